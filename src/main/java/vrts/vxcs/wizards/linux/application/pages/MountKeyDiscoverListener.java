/*
 * Starts a new mount discovery when Space or Enter is released on the watched component, then
 * moves focus to Next; every other key is ignored.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MountKeyDiscoverListener extends KeyAdapter {

    final ApplicationMountPage page;

    MountKeyDiscoverListener(ApplicationMountPage page) {
        this.page = page;
    }

    /**
     * Spacebar and CR keys listener.
     */
    public void keyReleased(KeyEvent ke) {
        // Key codes are filled in only for pressed and released events, not for typed ones, so the
        // check runs on release.
        int keychar = ke.getKeyCode();
        if ((KeyEvent.VK_SPACE == keychar) || (KeyEvent.VK_ENTER == keychar)) {
            this.page.newMountDiscovery();
            ApplicationMountPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
        } else
            return;
    }
}
