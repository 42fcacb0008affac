/*
 * Key listener for the share page that acts on key release. Key code 27 (VK_ESCAPE) clicks the
 * Cancel button, 10 (VK_ENTER) clicks the default button, and any other key refreshes the page's
 * share state.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NFSSharePage$4
extends KeyAdapter {
    final NFSSharePage page;

    NFSSharePage$4(NFSSharePage page) {
        this.page = page;
    }

    public void keyReleased(KeyEvent event) {
        if (27 == event.getKeyCode()) {
            NFSSharePage.getShareCancelPage(this.page).getControlBar().getCancelButton().doClick();
        } else if (10 == event.getKeyCode()) {
            NFSSharePage.getShareDefaultButton(this.page).doClick();
        } else {
            NFSSharePage.refreshShareState(this.page);
        }
    }
}
