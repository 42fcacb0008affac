/*
 * Moves keyboard focus to the Next button of the control bar reached through _access$000 whenever
 * the listened component fires an action.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplicationLoopPage$FocusNextListener implements ActionListener {
    final ApplicationLoopPage page;

    ApplicationLoopPage$FocusNextListener(final ApplicationLoopPage owner) {
        super();
        page = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        ApplicationLoopPage._access$000(page).getControlBar().getNextButton().requestFocus();
    }
}
