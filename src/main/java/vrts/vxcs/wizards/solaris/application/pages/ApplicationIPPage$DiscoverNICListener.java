/*
 * On an action, asks the page's ApplicationContext to discover NICs for the value _access$2700
 * returns, then moves keyboard focus to the wizard's Next button.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;

class ApplicationIPPage$DiscoverNICListener implements ActionListener {
    final ApplicationIPPage page;

    ApplicationIPPage$DiscoverNICListener(final ApplicationIPPage owner) {
        super();
        page = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ((ApplicationContext) ApplicationIPPage._access$2800(page)).discoverNIC(ApplicationIPPage._access$2700(page));

        // Focus moves only after discoverNIC has returned, so the Next button is focused once
        // discovery has run on this thread.
        ApplicationIPPage._access$2900(page).
                getControlBar().getNextButton().
                requestFocus();
    }
}
