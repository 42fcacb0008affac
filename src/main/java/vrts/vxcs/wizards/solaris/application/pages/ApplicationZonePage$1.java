/*
 * Keeps the zone page's controls in step with the toggle returned by _access$100. In repair mode
 * it does nothing at all. Otherwise the controls from _access$200 and _access$300 follow the
 * toggle's selection. When the toggle is selected, the zone named in the combo box is looked up
 * through ApplicationContext.getKeyOfZone and getDiscoveredZone, the table is refreshed with
 * setTableVals, and the resource state decides whether the _access$300 control stays enabled.
 * Finally the Next button is enabled and given focus.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationUtils;
import vrts.vxcs.wizards.solaris.util.ZoneInfo;

class ApplicationZonePage$1
implements ActionListener {
    /**
     * The enclosing page, set once by the constructor. Every branch reads its controls and context
     * through it.
     */
    final ApplicationZonePage this$0;

    ApplicationZonePage$1(ApplicationZonePage applicationZonePage) {
        this.this$0 = applicationZonePage;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // This return comes before the final two lines, so in repair mode not even the Next button
        // is touched.
        if (ApplicationZonePage._access$000(this.this$0).isRepairMode()) {
            return;
        }
        if (ApplicationZonePage._access$100(this.this$0).isSelected()) {
            ApplicationZonePage._access$200(this.this$0).setEnabled(true);
            ApplicationZonePage._access$300(this.this$0).setEnabled(true);
            String selectedItem = (String)ApplicationZonePage._access$400(this.this$0).getSelectedItem();
            String keyOfZone = ((ApplicationContext)ApplicationZonePage._access$500(this.this$0)).getKeyOfZone(selectedItem);
            ZoneInfo zoneInfo = ((ApplicationContext)ApplicationZonePage._access$600(this.this$0)).getDiscoveredZone(keyOfZone);
            // A name with no discovered zone leaves both controls enabled but skips the table
            // refresh and the Next button lines below.
            if (null == zoneInfo) {
                return;
            }
            this.this$0.setTableVals();
            if (zoneInfo.isResource()) {
                // For a zone that is itself a cluster resource, the _access$300 control is
                // disabled only when resourceState returns 2. Any other state, or a zone that is
                // not a resource, keeps it enabled.
                if (2 == ApplicationUtils.resourceState(ApplicationZonePage._access$700(this.this$0).getCluster().getResource(zoneInfo.zoneName()))) {
                    ApplicationZonePage._access$300(this.this$0).setEnabled(false);
                } else {
                    ApplicationZonePage._access$300(this.this$0).setEnabled(true);
                }
            } else {
                ApplicationZonePage._access$300(this.this$0).setEnabled(true);
            }
        } else {
            // Clearing the toggle disables both dependent controls whatever zone is chosen.
            // Execution still falls through to enable the Next button.
            ApplicationZonePage._access$200(this.this$0).setEnabled(false);
            ApplicationZonePage._access$300(this.this$0).setEnabled(false);
        }
        ApplicationZonePage._access$800(this.this$0).getControlBar().getNextButton().setEnabled(true);
        ApplicationZonePage._access$900(this.this$0).getControlBar().getNextButton().requestFocus();
    }
}
