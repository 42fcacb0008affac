/*
 * Reacts to a choice in the device combo box by looking up the discovered IP record for the chosen
 * name. It shows that record's netmask, fills the table from it, and decides from the record's
 * resource state whether the table can be edited. It then enables the wizard's Next button and
 * gives it focus.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.linux.nfs.lib.NFSIP;
import vrts.vxcs.wizards.linux.nfs.lib.NFSUtils;

class IPSelectionListener implements ActionListener {
	private final NFSIPPage page;

	IPSelectionListener(NFSIPPage page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent ev) {

		String name = (String) page.m_nicListCombo.getSelectedItem();
		NFSIP nicList = page.m_ctx.getDiscoveredIPOf(name);

		// A name with no discovered record leaves the mask, the table and the Next button as they
		// were.
		if (null == nicList) {
			return;
		}
		page.m_maskTextLabel.setText(nicList.nmask());

		page.setTableVals(nicList);

		if (nicList.isResource()) {
			int resState = NFSUtils.resourceState(page.m_wiz.getCluster().getResource(nicList.ipName()));
			// A resource state of 2 locks the table; any other state, and any record that is not a
			// resource, leaves the table editable.
			if (2 == resState) {
				page.m_nicTable.setEnabled(false);
			}else {
				page.m_nicTable.setEnabled(true);
			}
		}else {
			page.m_nicTable.setEnabled(true);
		}
		
		page.m_nicWiz.getControlBar().getNextButton().setEnabled(true);
		page.m_nicWiz.getControlBar().getNextButton().requestFocus();

	}
}
