/*
 * Keyboard shortcuts for the mount page: releasing Escape clicks the wizard's Cancel button, and
 * releasing Enter clicks the new-mount button, so each key runs that button's own action
 * listeners.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MountKeyListener extends KeyAdapter {

    final ApplicationMountPage page;

    MountKeyListener(ApplicationMountPage page) {
        this.page = page;
    }

    /**
     *  ESC and CR keys listener.
     */
    public void keyReleased(KeyEvent ke) {

        if (KeyEvent.VK_ESCAPE == ke.getKeyCode()) {
            ApplicationMountPage.wizard(this.page).getControlBar().getCancelButton().doClick();
        } else if (KeyEvent.VK_ENTER == ke.getKeyCode()) {
            ApplicationMountPage.newMountButton(this.page).doClick();
        } else {
            ApplicationMountPage.mountPanel(this.page);
        }
    }
}
