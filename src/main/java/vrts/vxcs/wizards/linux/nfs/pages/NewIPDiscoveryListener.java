/*
 * Action listener that starts a new IP discovery on the page each time its action fires.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewIPDiscoveryListener implements ActionListener {
	private final NFSIPPage page;

	NewIPDiscoveryListener(NFSIPPage page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent ev) {

		String name = (String) page.m_nicListCombo.getSelectedItem();
	
		page.newIPDiscovery();
	}
}
