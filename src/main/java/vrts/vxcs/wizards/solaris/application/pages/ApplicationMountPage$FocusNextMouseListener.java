/*
 * On any mouse click on the listened component, moves keyboard focus to the Next button of the
 * control bar reached via _access$900.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.MouseEvent;

class ApplicationMountPage$FocusNextMouseListener extends java.awt.event.MouseAdapter {
    final ApplicationMountPage page;

    ApplicationMountPage$FocusNextMouseListener(final ApplicationMountPage owner) {
        super();
        page = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        ApplicationMountPage._access$900(page).getControlBar().
                getNextButton().
                requestFocus();
    }
}
