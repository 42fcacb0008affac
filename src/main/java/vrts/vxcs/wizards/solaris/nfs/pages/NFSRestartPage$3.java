/*
 * Key listener that reruns mount discovery when key code 32 (VK_SPACE) or 10 (VK_ENTER) is
 * released and ignores every other key.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NFSRestartPage$3
extends KeyAdapter {
    final NFSRestartPage page;

    NFSRestartPage$3(NFSRestartPage page) {
        this.page = page;
    }

    public void keyReleased(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (32 != keyCode && 10 != keyCode) {
            return;
        }
        this.page.newMountDiscovery();
    }
}
