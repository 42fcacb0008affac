/*
 * Runs NIC discovery by passing the value from _access$2400 to ApplicationContext.discoverNIC,
 * then returns keyboard focus to the wizard's Next button. Unlike the zone listeners, it does not
 * check repair mode and changes no page controls.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;

class ApplicationZonePage$5
implements ActionListener {
    final ApplicationZonePage this$0;

    ApplicationZonePage$5(ApplicationZonePage applicationZonePage) {
        this.this$0 = applicationZonePage;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        ((ApplicationContext)ApplicationZonePage._access$2500(this.this$0)).discoverNIC(ApplicationZonePage._access$2400(this.this$0));
        ApplicationZonePage._access$2600(this.this$0).getControlBar().getNextButton().requestFocus();
    }
}
