/*
 * Maps released keys to buttons: Escape clicks the wizard's Cancel button, Enter clicks the button
 * _access$500 returns, and any other key calls _access$600 on the page.
 */
package vrts.vxcs.wizards.solaris.application.pages;

class ApplicationMountPage$CancelEnterKeyListener extends java.awt.event.KeyAdapter {
    final ApplicationMountPage page;

    ApplicationMountPage$CancelEnterKeyListener(final ApplicationMountPage owner) {
        super();
        page = owner;
    }

    public void keyReleased(java.awt.event.KeyEvent event) {
        if (java.awt.event.KeyEvent.VK_ESCAPE == event.getKeyCode()) {
            // doClick fires the button's listeners just as a real click would.
            ApplicationMountPage._access$400(page).getControlBar().
                    getCancelButton().doClick();
        } else if (java.awt.event.KeyEvent.VK_ENTER == event.getKeyCode()) {
            (ApplicationMountPage._access$500(page)).doClick();
        } else {
            ApplicationMountPage._access$600(page);
        }

    }
}
