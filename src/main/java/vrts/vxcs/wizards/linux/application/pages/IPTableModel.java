/*
 * Table model for the IP page's device table. JTable asks it, cell by cell, whether editing is
 * allowed, and each allowed query also installs a fresh drop-down editor on column 1.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.application.ApplicationWizard;
import vrts.vxcs.wizards.linux.application.lib.AppIP;

class IPTableModel extends DefaultTableModel {

    final ApplicationIPPage page;

    IPTableModel(ApplicationIPPage page, Vector columnNames, int numRows) {
        super(columnNames, numRows);
        this.page = page;
    }

    @SuppressWarnings("unchecked")
    public boolean isCellEditable(int row, int col) {
        ApplicationIPPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
        // Column 0 holds the system name and is never editable; the next check assumes table rows
        // follow the order of the context's system list.
        if (0 == col)
            return false;
        // outside repair mode the row of the local system stays read-only
        if (!ApplicationIPPage.context(this.page).isRepairMode()
                && ((ApplicationWizard) ApplicationIPPage.wizard(this.page)).getSysName().equals(
                (String) ApplicationIPPage.context(this.page).getSystemList().elementAt(row)))
            return false;
        else {
            // Every allowed query, whatever its column, rebuilds column 1's editor from the
            // devices discovered on this row's system, so the drop-down matches the row being
            // edited.
            String sysname = (String) ApplicationIPPage.ipTable(this.page).getValueAt(row, 0);
            ApplicationIPPage.ipTable(this.page).getColumnModel().getColumn(1).setCellEditor(
                    new IPComboBoxEditor(AppIP.getDiscoveredDevicesOf(sysname)));
        }
        ApplicationIPPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
        return true;
    }
}
