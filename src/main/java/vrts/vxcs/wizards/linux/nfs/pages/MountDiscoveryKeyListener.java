/*
 * Key listener that starts a new mount discovery on the restart page when Space or Enter is
 * released, and ignores every other key.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MountDiscoveryKeyListener extends KeyAdapter {
	private final NFSRestartPage page;

	MountDiscoveryKeyListener(NFSRestartPage page) {
		this.page = page;
	}

	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if( (keyCode != KeyEvent.VK_SPACE) && (keyCode != KeyEvent.VK_ENTER) ){
			return;
		}
		page.newMountDiscovery();
	}
}
