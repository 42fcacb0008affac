package vrts.vxcs.wizards.solaris.application.pages;

import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;

/**
 * Columns 4 and 5, and column 6 for vxfs rows, are editable only while the row's column 0 checkbox
 * is ticked.
 */
class ApplicationMountPage$MountTableModel extends DefaultTableModel {
    final ApplicationMountPage page;

    ApplicationMountPage$MountTableModel(final ApplicationMountPage owner, java.util.Vector vector, int i) {
        super(vector, i);
        page = owner;
    }

    public boolean isCellEditable(int row, int col) {

        // Focus moves to Next only for queries on columns other than 4 and 5.
        if ((4 != col)
                && (5 != col)) {
            // Setting focus on the next button
            // when mount page is shown
            ApplicationMountPage._access$000(page).getControlBar().
                    getNextButton().
                    requestFocus();

            // In the repair flow the first column is not editable
            if ((1 == ((ApplicationContext) ApplicationMountPage._access$100(page)).getPageFlow()) &&
                    ApplicationMountPage._access$200(page).isRepairMode() && 0 == col) {
                return false;
            }

            if (0 == col) {
                return true;
            }

            if ((1 != col) && (2 != col) && (3 != col)) {
                // Editable only for an enabled row whose file system is vxfs
                if (6 == col) {
                    // Column 0 must hold a Boolean, otherwise this cast throws.
                    boolean fsEnable = ((Boolean) this.getValueAt(row, 0)).booleanValue();
                    if (!fsEnable) {
                        return false;
                    }

                    // Column 6 is editable only when column 3 is exactly "vxfs".
                    if (((String) this.getValueAt(row, 3)).equals("vxfs")) {
                        return true;
                    }
                }
                return false;
            }

            // Columns 1 to 3 are not editable
            return false;
        } else {
            // Make the columns 4 and 5 sensitive if corresponding
            // checkbox for enable field is checked
            if (((Boolean) this.getValueAt(row, 0)).booleanValue()) {
                return true;
            } else {
                return false;
            }
        }

    }
}
