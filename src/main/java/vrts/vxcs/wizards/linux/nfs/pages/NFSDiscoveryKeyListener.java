/*
 * Key listener that starts a new NFS discovery on the page when Space or Enter is released, and
 * ignores every other key.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NFSDiscoveryKeyListener extends KeyAdapter {
	private final NFSPage page;

	NFSDiscoveryKeyListener(NFSPage page) {
		this.page = page;
	}

	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if( (keyCode != KeyEvent.VK_SPACE) && (keyCode != KeyEvent.VK_ENTER) ){
			return;
		}
		page.newNFSDiscovery();
	}
}
