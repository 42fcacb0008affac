/*
 * On each action, asks the detail page to discover the user, passing the page's wizard cast to
 * ApplicationWizard; the cast throws if the wizard is of another type.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.linux.application.ApplicationWizard;

class DiscoverUserListener implements ActionListener {

    final ApplicationDetailPage page;

    DiscoverUserListener(ApplicationDetailPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        page.discoverUser((ApplicationWizard) ApplicationDetailPage.wizard(this.page));
    }
}
