/*
 * On each click, runs a new share discovery and then rechecks whether the share page's Next button
 * is enabled.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShareDiscoveryMouseListener extends MouseAdapter {
	private final NFSSharePage page;

	ShareDiscoveryMouseListener(NFSSharePage page) {
		this.page = page;
	}

	public void mouseClicked(MouseEvent e) {
		page.newShareDiscovery();
		page.enableDisableNextButton();
	}
}
