/*
 * Table model for the mount table where column 4 is always editable, column 5 only when the row's
 * column 2 value equals "vxfs", and every other column is read-only.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class NFSMountPage$1
extends DefaultTableModel {
    final NFSMountPage page;

    NFSMountPage$1(NFSMountPage page, Vector vector, int columnCount) {
        super(vector, columnCount);
        this.page = page;
    }

    public boolean isCellEditable(int row, int column) {
        // Column 4 returns before the focus move, so only queries for other columns pull focus to
        // the Next button.
        if (4 == column) {
            return true;
        }
        NFSMountPage.getMountPanel(this.page).getControlBar().getNextButton().requestFocus();
        if (5 == column) {
            String fsType = (String)this.getValueAt(row, 2);
            if (fsType.equals("vxfs")) {
                return true;
            }
        }
        return false;
    }
}
