/*
 * Keeps the tooltip of the table returned by _access$300 showing the text of the cell under the
 * mouse pointer, updating on every mouse move.
 */
package vrts.vxcs.wizards.solaris.application.pages;

class ApplicationMountPage$MouseMoveTooltipListener extends java.awt.event.MouseMotionAdapter {
    final ApplicationMountPage page;

    ApplicationMountPage$MouseMoveTooltipListener(final ApplicationMountPage owner) {
        super();
        page = owner;
    }

    public void mouseMoved(java.awt.event.MouseEvent event) {
        int colIndex = -1;
        int rowIndex = -1;
        // These -1 starting values are all overwritten before any test uses them.
        int tblRowCnt = -1;
        int tblColCnt = -1;

        java.awt.Point p = event.getPoint();
        rowIndex = ApplicationMountPage._access$300(page).rowAtPoint(p);
        colIndex = ApplicationMountPage._access$300(page).columnAtPoint(p);

        // Counts are read on each move, so rows added or removed later are taken into account.
        tblRowCnt = ApplicationMountPage._access$300(page).getRowCount();
        tblColCnt = ApplicationMountPage._access$300(page).getColumnCount();
        String tipText = "";

        // rowAtPoint and columnAtPoint give -1 outside any cell; those points, any beyond the
        // counts and empty cells clear the tooltip.
        if (rowIndex >= 0 && colIndex >= 0 && rowIndex < tblRowCnt && colIndex < tblColCnt
                && ApplicationMountPage._access$300(page).getValueAt(rowIndex, colIndex) != null) {
            // The tooltip is the cell value's toString; for example a cell holding Boolean.TRUE
            // shows true.
            tipText = ApplicationMountPage._access$300(page).getValueAt(rowIndex, colIndex).toString();

            ApplicationMountPage._access$300(page).setToolTipText(tipText);
        } else {
            // Setting null removes the tooltip rather than showing an empty one.
            ApplicationMountPage._access$300(page).setToolTipText(null);
        }

    }
}
