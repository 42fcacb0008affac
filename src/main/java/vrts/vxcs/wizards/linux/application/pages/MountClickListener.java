package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse click starts a fresh mount discovery, then returns focus to Next.
 */
class MountClickListener extends MouseAdapter {

    final ApplicationMountPage page;

    MountClickListener(ApplicationMountPage page) {
        this.page = page;
    }

    /**
     * Event handler for the mouse click: runs a new mount discovery and moves
     * the focus to the 'Next' button.
     */
    public void mouseClicked(MouseEvent me) {
        this.page.newMountDiscovery();
        ApplicationMountPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
    }
}
