/*
 * Table model for the per-system device table. It decides which cells can be edited, and for an
 * editable row it installs a combo box editor in column 1. That editor lists the devices
 * discovered on the system named in column 0 of the row.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.nfs.NFSWizard;
import vrts.vxcs.wizards.linux.nfs.lib.NFSIP;

class IPTableModel extends DefaultTableModel {
	private final NFSIPPage page;

	public IPTableModel(NFSIPPage page, Vector dataVector, int columnNr) {
		super(dataVector, columnNr);
		this.page = page;
	}

	public boolean isCellEditable(int row, int col) {

		// Next takes focus on every check, including checks that return false.
		page.m_nicWiz.getControlBar().getNextButton().requestFocus();
		if ( 0 == col) {
			return false;
		}
		
		// Outside repair mode, the row whose system list entry matches the wizard's own system
		// name stays read-only; in repair mode every column past 0 is editable.
		if (false == page.m_wiz.isRepairMode() && ((NFSWizard)page.m_nicWiz).getSysName()
				.equals(((String)page.m_tableSysList.getSystemList().elementAt(row)))) {
			return false;
		}

				// offer the devices discovered on this row's system
				String sysName = (String) page.m_nicTable.getValueAt(row,0);
				// The editor is replaced on each check, so column 1 always offers the device list
				// of the row being asked about.
				page.m_nicTable.getColumnModel().getColumn(1)
				.setCellEditor(new IPComboBoxEditor(NFSIP.getDiscoveredDevicesOf(sysName)));

		page.m_nicWiz.getControlBar().getNextButton().requestFocus();
		return true;
	}
}
