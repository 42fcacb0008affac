package vrts.vxcs.wizards.solaris.application.pages;

import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.solaris.application.ApplicationWizard;
import vrts.vxcs.wizards.solaris.application.lib.AppIP;

/**
 * Table model for the per-system rows; column 0 holds the system name and is never editable.
 */
class ApplicationIPPage$IPTableModel extends DefaultTableModel {
    final ApplicationIPPage page;

    ApplicationIPPage$IPTableModel(final ApplicationIPPage owner, java.util.Vector vector, int i) {
        super(vector, i);
        page = owner;
    }

    // The row is the index of the system shown in the page's table,
    // the col is the index of the table's column.
    public boolean isCellEditable(int row, int col) {

        // Called on every editability query, so focus returns to Next even when the edit is
        // refused.
        page._access$1700(page).getControlBar().getNextButton().requestFocus();

        if (0 == col) {
            return false;
        }

        // Outside repair mode the row of the local system stays fixed
        if (false == ApplicationIPPage._access$1800(page).isRepairMode() &&
                ((ApplicationWizard) ApplicationIPPage._access$2000(page)).getSysName().
                        equals((String) ApplicationIPPage._access$1900(page).getSystemList().elementAt(row))) {
            return false;
        }

        String sysName = (String) ApplicationIPPage._access$500(page).getValueAt(row, 0);

        // Put the combo box in the second column and seed it
        // with the devices discovered on the row's system
        ApplicationIPPage._access$500(page).getColumnModel().getColumn(1).
                setCellEditor(new ApplicationIPPage$ApplicationComboBoxEditor(AppIP.getDiscoveredDevicesOf(sysName)));

        ApplicationIPPage._access$2100(page).
                getControlBar().getNextButton().
                requestFocus();

        return true;
    }
}
