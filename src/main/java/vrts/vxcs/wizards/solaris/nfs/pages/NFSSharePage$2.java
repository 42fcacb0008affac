/*
 * Mouse motion listener that sets the share table's tooltip to the text of the cell under the
 * pointer, updating it on every move so long values can be read in full.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class NFSSharePage$2
extends MouseMotionAdapter {
    final NFSSharePage page;

    NFSSharePage$2(NFSSharePage page) {
        this.page = page;
    }

    public void mouseMoved(MouseEvent event) {
        Point point = event.getPoint();
        int row = NFSSharePage.getShareTable(this.page).rowAtPoint(point);
        int column = NFSSharePage.getShareTable(this.page).columnAtPoint(point);
        int rowCount = NFSSharePage.getShareTable(this.page).getRowCount();
        int columnCount = NFSSharePage.getShareTable(this.page).getColumnCount();
        // Off-table points give -1; they and empty cells get no tooltip.
        if (row >= 0 && column >= 0 && row < rowCount && column < columnCount
                && NFSSharePage.getShareTable(this.page).getValueAt(row, column) != null) {
            // Any non-null cell value is shown through its toString.
            String text = NFSSharePage.getShareTable(this.page).getValueAt(row, column).toString();
            NFSSharePage.getShareTable(this.page).setToolTipText(text);
        } else {
            // A null text turns the table's tooltip off, so the previous cell's text does not
            // linger.
            NFSSharePage.getShareTable(this.page).setToolTipText(null);
        }
    }
}
