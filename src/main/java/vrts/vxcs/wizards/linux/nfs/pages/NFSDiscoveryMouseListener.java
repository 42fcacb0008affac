/*
 * Mouse listener that starts a new NFS discovery on the page on every click.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NFSDiscoveryMouseListener extends MouseAdapter {
	private final NFSPage page;

	NFSDiscoveryMouseListener(NFSPage page) {
		this.page = page;
	}

	public void mouseClicked(MouseEvent e) {
		page.newNFSDiscovery();
	}
}
