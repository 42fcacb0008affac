package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Any click only moves focus to Next. Discovery is not run.
 */
class MountFocusClickListener extends MouseAdapter {

    final ApplicationMountPage page;

    MountFocusClickListener(ApplicationMountPage page) {
        this.page = page;
    }

    /**
     * mouseClicked Event handler. When the mouse is clicked the focus is set to
     * the 'Next' button.
     */
    public void mouseClicked(MouseEvent me) {
        ApplicationMountPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
    }
}
