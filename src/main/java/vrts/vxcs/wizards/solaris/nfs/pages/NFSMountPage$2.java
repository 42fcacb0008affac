/*
 * Mouse motion listener that sets the mount table's tooltip to the text of the cell under the
 * pointer, updating it on every move so long values can be read in full.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class NFSMountPage$2
extends MouseMotionAdapter {
    final NFSMountPage page;

    NFSMountPage$2(NFSMountPage page) {
        this.page = page;
    }

    public void mouseMoved(MouseEvent event) {
        Point point = event.getPoint();
        int row = NFSMountPage.getMountTable(this.page).rowAtPoint(point);
        int column = NFSMountPage.getMountTable(this.page).columnAtPoint(point);
        int rowCount = NFSMountPage.getMountTable(this.page).getRowCount();
        int columnCount = NFSMountPage.getMountTable(this.page).getColumnCount();
        // rowAtPoint and columnAtPoint return -1 outside the table; such points and empty cells
        // get no tooltip.
        if (row >= 0 && column >= 0 && row < rowCount && column < columnCount
                && NFSMountPage.getMountTable(this.page).getValueAt(row, column) != null) {
            // Any non-null cell value is shown through its toString.
            String text = NFSMountPage.getMountTable(this.page).getValueAt(row, column).toString();
            NFSMountPage.getMountTable(this.page).setToolTipText(text);
        } else {
            // A null text turns the table's tooltip off, so the last cell's text is not left
            // showing.
            NFSMountPage.getMountTable(this.page).setToolTipText(null);
        }
    }
}
