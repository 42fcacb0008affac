/*
 * On each action, reruns NIC discovery in the shared application context for the NIC selected on
 * the IP page, then moves keyboard focus to the wizard's Next button.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;

class NICDiscoverListener implements ActionListener {

    final ApplicationIPPage page;

    NICDiscoverListener(ApplicationIPPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        ((ApplicationContext) ApplicationIPPage.context(this.page)).discoverNIC(ApplicationIPPage.selectedNic(this.page));
        ApplicationIPPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
    }
}
