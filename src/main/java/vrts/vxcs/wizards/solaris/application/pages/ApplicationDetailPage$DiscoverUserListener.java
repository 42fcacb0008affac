/*
 * Handles an action by calling the page's discoverUser with what _access$000 returns for the page,
 * cast to ApplicationWizard; a ClassCastException follows if that object is not one.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.solaris.application.ApplicationWizard;

class ApplicationDetailPage$DiscoverUserListener implements ActionListener {
    final ApplicationDetailPage page;

    ApplicationDetailPage$DiscoverUserListener(final ApplicationDetailPage owner) {
        super();
        page = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        page.discoverUser((ApplicationWizard) ApplicationDetailPage._access$000(page));
    }
}
