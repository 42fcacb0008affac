/*
 * Reacts to the IP checkbox on the IP page. When the box is checked, it enables the IP inputs,
 * loads the selected address's discovered details into the device table, and locks the table if
 * that address is an online cluster resource. When the box is unchecked, it disables all of these
 * inputs. Both branches that run to the end enable the Next button and give it focus.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.application.lib.AppIP;
import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.linux.application.lib.ApplicationUtils;

class IPCheckListener implements ActionListener {

    final ApplicationIPPage page;

    IPCheckListener(ApplicationIPPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        if (ApplicationIPPage.ipCheckBox(this.page).isSelected()) {
            ApplicationIPPage.ipComboBox(this.page).setEnabled(true);
            ApplicationIPPage.netMaskField(this.page).setEnabled(true);
            ApplicationIPPage.broadcastField(this.page).setEnabled(true);
            ApplicationIPPage.interfaceField(this.page).setEnabled(true);
            ApplicationIPPage.ipTable(this.page).setEnabled(true);

            String ipString = (String) ApplicationIPPage.ipComboBox(this.page).getSelectedItem();
            // With no address chosen, the table stays off and Next is disabled; this return skips
            // the last lines, so Next stays disabled until another event enables it.
            if (null == ipString || ipString.equals("")) {
                ApplicationIPPage.ipTable(this.page).setEnabled(false);
                ApplicationIPPage.wizard(this.page).getControlBar().getNextButton().setEnabled(false);
                return;
            }

            // The address is first mapped to its key in the context, and that key is then mapped
            // to the discovered entry.
            String ref = ((ApplicationContext) ApplicationIPPage.context(this.page))
                    .getKeyOfIP(ipString);
            AppIP iptab = ((ApplicationContext) ApplicationIPPage.context(this.page))
                    .getDiscoveredIP(ref);
            // If no discovered entry matches the key, the listener stops here; the inputs stay
            // enabled, and the Next button and focus stay as they were.
            if (null == iptab)
                return;
            this.page.setTableVals(iptab);

            if (iptab.isResource()) {
                Resource res = ApplicationIPPage.repository(this.page).getCluster().getResource(iptab.ipName());
                // For an entry that is already a cluster resource, the resource is looked up by
                // the entry's name; for other entries the table stays editable.
                int state = ApplicationUtils.resourceState(res);
                // an online IP resource keeps its device table locked
                if (2 == state) {
                    ApplicationIPPage.ipTable(this.page).setEnabled(false);
                } else {
                    ApplicationIPPage.ipTable(this.page).setEnabled(true);
                }
            }
            else {
                ApplicationIPPage.ipTable(this.page).setEnabled(true);
            }
        } else {
            ApplicationIPPage.ipComboBox(this.page).setEnabled(false);
            ApplicationIPPage.netMaskField(this.page).setEnabled(false);
            ApplicationIPPage.broadcastField(this.page).setEnabled(false);
            ApplicationIPPage.interfaceField(this.page).setEnabled(false);
            ApplicationIPPage.ipTable(this.page).setEnabled(false);
        }
        ApplicationIPPage.wizard(this.page).getControlBar().getNextButton().setEnabled(true);
        ApplicationIPPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
    }
}
