package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Shows the hovered cell's text as the table tooltip.
 */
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
        // Off-table points give -1, which passes these checks, so getValueAt receives -1; a null
        // cell value throws in toString.
        if (row < rowCount && column < columnCount) {
            String text = NFSSharePage.getShareTable(this.page).getValueAt(row, column).toString();
            NFSSharePage.getShareTable(this.page).setToolTipText(text);
        } else {
            NFSSharePage.getShareTable(this.page).setToolTipText(null);
        }
    }
}
