/*
 * Table model for the IP table whose isCellEditable does more than answer. Each query moves focus
 * to a Next button, and each editable answer installs a combo box editor on column 1 listing the
 * devices discovered for that row's system.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.vxcs.wizards.solaris.nfs.NFSWizard;
import vrts.vxcs.wizards.solaris.nfs.lib.NFSIP;

class NFSIPPage$2
extends DefaultTableModel {
    final NFSIPPage page;

    NFSIPPage$2(NFSIPPage page, Vector vector, int columnCount) {
        super(vector, columnCount);
        this.page = page;
    }

    public boolean isCellEditable(int row, int column) {
        NFSIPPage.getIpPanel(this.page).getControlBar().getNextButton().requestFocus();
        // Column 0 holds the system name and is never editable.
        if (0 == column) {
            return false;
        }
        // Outside repair mode the row of the local system cannot be edited.
        if (!NFSIPPage.getRepairState(this.page).isRepairMode()) {
            NFSWizard wizard = (NFSWizard)NFSIPPage.getSysNameSource(this.page);
            // Assumes row i of the table matches element i of the system list; Vector.elementAt
            // throws ArrayIndexOutOfBoundsException past the list's end.
            String systemName = (String)NFSIPPage.getSystemSource(this.page).getSystemList().elementAt(row);
            if (wizard.getSysName().equals(systemName)) {
                return false;
            }
        }
        String system = (String)NFSIPPage.getIpTable(this.page).getValueAt(row, 0);
        JTable table = NFSIPPage.getIpTable(this.page);
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn deviceColumn = columnModel.getColumn(1);
        Vector devices = NFSIP.getDiscoveredDevicesOf(system);
        NFSIPPage$NFSComboBoxEditor editor = new NFSIPPage$NFSComboBoxEditor(devices);
        // A new editor replaces column 1's editor on every editable answer, so its choices follow
        // the row just asked about.
        deviceColumn.setCellEditor(editor);
        NFSIPPage.getEditorPanel(this.page).getControlBar().getNextButton().requestFocus();
        return true;
    }
}
