/*
 * Key listener for the mount page that acts on key release. Key code 27 (VK_ESCAPE) clicks the
 * Cancel button, 10 (VK_ENTER) clicks the page's default button, and any other key refreshes the
 * page's mount state.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NFSMountPage$3
extends KeyAdapter {
    final NFSMountPage page;

    NFSMountPage$3(NFSMountPage page) {
        this.page = page;
    }

    public void keyReleased(KeyEvent event) {
        if (27 == event.getKeyCode()) {
            NFSMountPage.getMountControlPage(this.page).getControlBar().getCancelButton().doClick();
        } else if (10 == event.getKeyCode()) {
            NFSMountPage.getMountDefaultButton(this.page).doClick();
        } else {
            NFSMountPage.refreshMountState(this.page);
        }
    }
}
