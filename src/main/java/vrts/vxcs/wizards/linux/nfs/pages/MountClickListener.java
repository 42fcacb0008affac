/*
 * Mouse listener that moves keyboard focus to the mount wizard's Next button on every click.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MountClickListener extends MouseAdapter {
	private final NFSMountPage page;

	MountClickListener(NFSMountPage page) {
		this.page = page;
	}

	public void mouseClicked(MouseEvent e) {
		page.m_wiz.getControlBar().getNextButton().requestFocus();
	}
}
