/*
 * Handles a new choice in the IP combo box. It fills the netmask field and loads the address's
 * discovered entry into the device table. It locks the table when the address is an online cluster
 * resource, then enables Next and gives it focus.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.application.lib.AppIP;
import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.linux.application.lib.ApplicationUtils;

class IPSelectionListener implements ActionListener {

	final ApplicationIPPage page;

	IPSelectionListener(ApplicationIPPage page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent e) {
		String ipString = (String) ApplicationIPPage.ipComboBox(this.page).getSelectedItem();
		// A first netmask comes from the context, looked up by address; it is overwritten below
		// when a discovered entry exists and kept when the early return fires.
		ApplicationIPPage.netMaskField(this.page).setText(
				((ApplicationContext) ApplicationIPPage.context(this.page))
						.getNMaskOfIP(ipString));

		String ref = ((ApplicationContext) ApplicationIPPage.context(this.page))
				.getKeyOfIP(ipString);
		AppIP iptab = ((ApplicationContext) ApplicationIPPage.context(this.page))
				.getDiscoveredIP(ref);
		// Without a discovered entry, the table and the Next button are left exactly as they were.
		if (null == iptab)
			return;
		ApplicationIPPage.netMaskField(this.page).setText(iptab.nmask());
		this.page.setTableVals(iptab);
		if (iptab.isResource()) {
			Resource res = ApplicationIPPage.repository(this.page).getCluster().getResource(iptab.ipName());
			int state = ApplicationUtils.resourceState(res);
			// an online IP resource keeps its device table locked
			if (2 == state)
				ApplicationIPPage.ipTable(this.page).setEnabled(false);
			else
				ApplicationIPPage.ipTable(this.page).setEnabled(true);
		} else
			ApplicationIPPage.ipTable(this.page).setEnabled(true);
		ApplicationIPPage.wizard(this.page).getControlBar().getNextButton().setEnabled(true);
		ApplicationIPPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
	}
}
