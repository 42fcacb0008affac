package vrts.vxcs.wizards.linux.application.pages;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Sets the table tooltip to the text of the cell under the mouse.
 */
class MountToolTipListener extends MouseMotionAdapter {

    final ApplicationMountPage page;

    MountToolTipListener(ApplicationMountPage page) {
        this.page = page;
    }

    /**
     * mouseMoved is called when the mouse is moved over a component. Determine
     * the column the mouse is over by getting the X (col) coordinate and
     * determine the Y coordinate (row). Then call the JTable.getValueAt() to
     * return the Object which is the value of the particular cell. That is used
     * to set the ToolTip for the cell.
     */
    public void mouseMoved(MouseEvent e) {
        int col;
        int row;
        Point p;
        p = e.getPoint();
        row = ApplicationMountPage.mountTable(this.page).rowAtPoint(p);
        col = ApplicationMountPage.mountTable(this.page).columnAtPoint(p);
        int rowCount = ApplicationMountPage.mountTable(this.page).getRowCount();
        int colCount = ApplicationMountPage.mountTable(this.page).getColumnCount();
        // Points outside the cells and empty cells clear the tooltip instead.
        if ((row < 0) || (col < 0) || (row >= rowCount) || (col >= colCount)
                || (ApplicationMountPage.mountTable(this.page).getValueAt(row, col) == null)) {
            ApplicationMountPage.mountTable(this.page).setToolTipText(null);
        } else {
            Object cellvalue = (Object) ApplicationMountPage.mountTable(this.page).getValueAt(row, col);
            String tttext = cellvalue.toString();
            ApplicationMountPage.mountTable(this.page).setToolTipText(tttext);
        }
    }
}
