/*
 * Rediscovers zones through ApplicationContext.discoverZone, then empties the zone combo box and
 * refills it with the names from getDiscoveredZones, in list order. It then reselects the name
 * that was chosen before and moves focus to the Next button.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.solaris.util.ZoneInfo;

class ApplicationZonePage$4
implements ActionListener {
    final ApplicationZonePage this$0;

    ApplicationZonePage$4(ApplicationZonePage applicationZonePage) {
        this.this$0 = applicationZonePage;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The name is captured before removeAllItems clears the box, so the earlier choice can be
        // reapplied after repopulation.
        String selectedItem = (String)ApplicationZonePage._access$400(this.this$0).getSelectedItem();
        ((ApplicationContext)ApplicationZonePage._access$2100(this.this$0)).discoverZone(ApplicationZonePage._access$2000(this.this$0));
        ApplicationZonePage._access$400(this.this$0).removeAllItems();
        Vector discoveredZones = ((ApplicationContext)ApplicationZonePage._access$2200(this.this$0)).getDiscoveredZones();
        for (int i = 0; i < discoveredZones.size(); ++i) {
            ApplicationZonePage._access$400(this.this$0).addItem(((ZoneInfo)discoveredZones.elementAt(i)).getName());
        }
        // Restoring the saved name keeps the page showing the same zone when it was rediscovered.
        ApplicationZonePage._access$400(this.this$0).setSelectedItem(selectedItem);
        ApplicationZonePage._access$2300(this.this$0).getControlBar().getNextButton().requestFocus();
    }
}
