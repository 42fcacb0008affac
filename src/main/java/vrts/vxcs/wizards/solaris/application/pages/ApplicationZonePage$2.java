/*
 * Handles a change in the zone combo box. Outside repair mode it first sets the toggle from
 * _access$100 and its two dependent controls from the chosen name. It then follows the same path
 * as the toggle listener: it looks up the zone, refreshes the table with setTableVals, sets the
 * _access$300 control from the zone resource's state, and enables and focuses Next. Choosing
 * "global" turns the toggle off and disables it along with both dependents.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationUtils;
import vrts.vxcs.wizards.solaris.util.ZoneInfo;

class ApplicationZonePage$2
implements ActionListener {
    final ApplicationZonePage this$0;

    ApplicationZonePage$2(ApplicationZonePage applicationZonePage) {
        this.this$0 = applicationZonePage;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (ApplicationZonePage._access$1000(this.this$0).isRepairMode()) {
            return;
        }
        String selectedItem = (String)ApplicationZonePage._access$400(this.this$0).getSelectedItem();
        // A null or empty selection returns before any control is changed, so the controls keep
        // their previous states.
        if (null == selectedItem || selectedItem.equals("")) {
            return;
        }
        // The global zone returns here, so neither the table refresh nor the Next button update
        // runs for it.
        if (selectedItem.equals("global")) {
            ApplicationZonePage._access$100(this.this$0).setSelected(false);
            ApplicationZonePage._access$100(this.this$0).setEnabled(false);
            ApplicationZonePage._access$300(this.this$0).setEnabled(false);
            ApplicationZonePage._access$200(this.this$0).setEnabled(false);
            return;
        }
        ApplicationZonePage._access$100(this.this$0).setEnabled(true);
        // The dependent controls mirror the toggle's current state. That state is kept as the user
        // left it when moving between non-global zones.
        if (ApplicationZonePage._access$100(this.this$0).isSelected()) {
            ApplicationZonePage._access$300(this.this$0).setEnabled(true);
            ApplicationZonePage._access$200(this.this$0).setEnabled(true);
        } else {
            ApplicationZonePage._access$300(this.this$0).setEnabled(false);
            ApplicationZonePage._access$200(this.this$0).setEnabled(false);
        }
        String keyOfZone = ((ApplicationContext)ApplicationZonePage._access$1100(this.this$0)).getKeyOfZone(selectedItem);
        ZoneInfo zoneInfo = ((ApplicationContext)ApplicationZonePage._access$1200(this.this$0)).getDiscoveredZone(keyOfZone);
        // If the zone is not among the discovered zones, the method stops after the enablement
        // above, without refreshing the table or touching Next.
        if (null == zoneInfo) {
            return;
        }
        this.this$0.setTableVals();
        if (zoneInfo.isResource()) {
            // This is the same rule as in the toggle listener: a resourceState of 2 disables the
            // _access$300 control, and any other value enables it.
            if (2 == ApplicationUtils.resourceState(ApplicationZonePage._access$700(this.this$0).getCluster().getResource(zoneInfo.zoneName()))) {
                ApplicationZonePage._access$300(this.this$0).setEnabled(false);
            } else {
                ApplicationZonePage._access$300(this.this$0).setEnabled(true);
            }
        } else {
            ApplicationZonePage._access$300(this.this$0).setEnabled(true);
        }
        ApplicationZonePage._access$1300(this.this$0).getControlBar().getNextButton().setEnabled(true);
        ApplicationZonePage._access$1400(this.this$0).getControlBar().getNextButton().requestFocus();
    }
}
