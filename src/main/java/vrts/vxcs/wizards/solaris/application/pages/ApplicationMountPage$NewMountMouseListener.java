/*
 * Any mouse click on the listened component starts new mount point discovery on the page, after
 * which keyboard focus moves to the Next button.
 */
package vrts.vxcs.wizards.solaris.application.pages;

class ApplicationMountPage$NewMountMouseListener extends java.awt.event.MouseAdapter {
    final ApplicationMountPage page;

    ApplicationMountPage$NewMountMouseListener(final ApplicationMountPage owner) {
        super();
        page = owner;
    }

    public void mouseClicked(java.awt.event.MouseEvent event) {
        // New Mount Point(s) Discovery
        page.newMountDiscovery();
        ApplicationMountPage._access$700(page).getControlBar().
                getNextButton().
                requestFocus();
    }
}
