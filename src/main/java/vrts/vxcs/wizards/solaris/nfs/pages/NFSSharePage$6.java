/*
 * Key listener that, when key code 32 (VK_SPACE) or 10 (VK_ENTER) is released, reruns share
 * discovery and then re-evaluates the Next button.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NFSSharePage$6
extends KeyAdapter {
    final NFSSharePage page;

    NFSSharePage$6(NFSSharePage page) {
        this.page = page;
    }

    public void keyReleased(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (32 != keyCode && 10 != keyCode) {
            return;
        }
        this.page.newShareDiscovery();
        this.page.enableDisableNextButton();
    }
}
