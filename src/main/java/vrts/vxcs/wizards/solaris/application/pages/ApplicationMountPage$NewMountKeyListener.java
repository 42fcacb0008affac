/*
 * Starts new mount point discovery on the page when Enter or Space is released on the listened
 * component, then moves focus to the Next button.
 */
package vrts.vxcs.wizards.solaris.application.pages;

class ApplicationMountPage$NewMountKeyListener extends java.awt.event.KeyAdapter {
    final ApplicationMountPage page;

    ApplicationMountPage$NewMountKeyListener(final ApplicationMountPage owner) {
        super();
        page = owner;
    }

    public void keyReleased(java.awt.event.KeyEvent event) {
        int keyCode = event.getKeyCode();

        if ((java.awt.event.KeyEvent.VK_ENTER != keyCode) &&
                (java.awt.event.KeyEvent.VK_SPACE != keyCode)) {
            // Every other key is ignored, so ordinary typing never triggers discovery.
            return;
        }

        // New Mount Point(s) Discovery
        page.newMountDiscovery();
        ApplicationMountPage._access$800(page).getControlBar().
                getNextButton().
                requestFocus();
    }
}
