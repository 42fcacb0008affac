/*
 * When Space or Enter is released, runs a new share discovery and then rechecks whether Next is
 * enabled; other keys do nothing.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ShareDiscoveryKeyListener extends KeyAdapter {
	private final NFSSharePage page;

	ShareDiscoveryKeyListener(NFSSharePage page) {
		this.page = page;
	}

	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if( (keyCode != KeyEvent.VK_SPACE) && (keyCode != KeyEvent.VK_ENTER) ){
			return;
		}
		page.newShareDiscovery();
		page.enableDisableNextButton();
	}
}
