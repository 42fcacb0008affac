/*
 * Mouse listener that rechecks whether the share page's Next button should be enabled after every
 * click.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShareClickListener extends MouseAdapter {
	private final NFSSharePage page;

	ShareClickListener(NFSSharePage page) {
		this.page = page;
	}

	public void mouseClicked(MouseEvent e) {
		page.enableDisableNextButton();
	}
}
