/*
 * Moves keyboard focus to the wizard's Next button on every action from the loop page and ignores
 * the event itself.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoopFocusListener implements ActionListener {

    final ApplicationLoopPage page;

    LoopFocusListener(ApplicationLoopPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent arg0) {
        ApplicationLoopPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
    }
}
