/*
 * Table model for the share table in which only column 0 accepts edits and every other column is
 * read-only.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class NFSSharePage$1
extends DefaultTableModel {
    final NFSSharePage page;

    NFSSharePage$1(NFSSharePage page, Vector vector, int columnCount) {
        super(vector, columnCount);
        this.page = page;
    }

    public boolean isCellEditable(int row, int column) {
        if (0 == column) {
            return true;
        }
        return false;
    }
}
