/*
 * Action listener that starts a new device discovery on the page and then moves focus to the
 * wizard's Next button.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewNICDiscoveryListener implements ActionListener {
	private final NFSIPPage page;

	NewNICDiscoveryListener(NFSIPPage page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent ev) {

		page.newNICDiscovery();
		page.m_nicWiz.getControlBar().getNextButton().requestFocus();
	}
}
