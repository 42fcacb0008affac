/*
 * Key listener for the mount page: Escape (27) clicks Cancel, Enter (10) clicks the discovery
 * button, and any other released key rechecks whether Next is enabled.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MountKeyListener extends KeyAdapter {
	private final NFSMountPage page;

	MountKeyListener(NFSMountPage page) {
		this.page = page;
	}

	public void keyReleased(KeyEvent e) {
		if (27 == e.getKeyCode()) {
			page.m_nfsWiz.getControlBar().getCancelButton().doClick();
		} else if (10 == e.getKeyCode()) {
			page.m_mountDiscovery.doClick();
		}else {
			page.enableDisableNextButton();
		}		
	}
}
