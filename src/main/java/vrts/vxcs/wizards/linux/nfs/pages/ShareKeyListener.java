package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape (27) cancels, Enter (10) runs share discovery, and any other key does nothing.
 */
class ShareKeyListener extends KeyAdapter {
	private final NFSSharePage page;

	ShareKeyListener(NFSSharePage page) {
		this.page = page;
	}

	public void keyReleased(KeyEvent e) {
		if (27 == e.getKeyCode()) {
			page.m_wiz.getControlBar().getCancelButton().doClick();
		} else if (10 == e.getKeyCode()) {
			// The Discover button hears only mouse and key listeners, which doClick does not
			// reach, so the discovery is run here.
			page.newShareDiscovery();
			page.enableDisableNextButton();
		}
	}
}
