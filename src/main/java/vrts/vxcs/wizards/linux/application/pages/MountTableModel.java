package vrts.vxcs.wizards.linux.application.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Mount table model. Editability depends on column index and on the row's selection flag.
 */
class MountTableModel extends DefaultTableModel {

    final ApplicationMountPage page;

    @SuppressWarnings("unchecked")
    MountTableModel(ApplicationMountPage page, Vector columnNames, int numRows) {
        super(columnNames, numRows);
        this.page = page;
    }

    /**
     *  Override called by JTable to determine whether a table cell is editable.
     */
    public boolean isCellEditable(int row, int column) {
        // column 0 holds the Boolean selection flag of the row
        // column 3 holds the file system type

        if ((4 == column) || (5 == column)) {
            // Columns 4 and 5 follow the selection flag. They return before the focus request
            // below, so editing them leaves focus alone.
            if (((Boolean) this.getValueAt(row, 0)).booleanValue())
                return true;
            else
                return false;
        }
        ApplicationMountPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
        // the selection flag is always editable
        if (0 == column)
            return true;
        // for non-editable column
        if ((1 == column) || (2 == column) || (3 == column))
            return false;
        // column 6 is editable only for selected vxfs rows
        if (6 == column) {
            if (!((Boolean) this.getValueAt(row, 0)).booleanValue()) {
                return false;
            }
            // Assumes column 3 holds a non-null String whenever the row is selected.
            String fstype = (String) this.getValueAt(row, 3);
            if (fstype.equals("vxfs")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
