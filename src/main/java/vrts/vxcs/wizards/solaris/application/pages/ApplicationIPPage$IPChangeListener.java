package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.solaris.application.lib.AppIP;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationUtils;

/**
 * Refreshes netmask, table and field state whenever a different IP is selected in the combo.
 */
class ApplicationIPPage$IPChangeListener implements ActionListener {
    final ApplicationIPPage page;

    ApplicationIPPage$IPChangeListener(final ApplicationIPPage owner) {
        super();
        page = owner;
    }

    public void actionPerformed(ActionEvent evt) {

        // Text currently selected in the IP combo
        String ip = (String) ApplicationIPPage._access$100(page).getSelectedItem();

        // Pick up the corresponding netmask
        ApplicationIPPage._access$200(page).
                setText(((ApplicationContext) ApplicationIPPage._access$1200(page)).getNMaskOfIP(ip));

        String ip_key = ((ApplicationContext) ApplicationIPPage._access$1300(page)).getKeyOfIP(ip);
        AppIP discoveredIp = ((ApplicationContext) ApplicationIPPage._access$1400(page)).getDiscoveredIP(ip_key);

        // An IP unknown to discovery keeps the context netmask and leaves table, field and Next
        // untouched.
        if (null == discoveredIp) {
            return;
        }

        // The discovered entry's netmask overrides the one set above from the context lookup.
        ApplicationIPPage._access$200(page).setText(discoveredIp.nmask());

        // Put the AppIp object's contents in the table
        page.setTableVals(discoveredIp);

        // Now see if the AppIp object represents a resource in VCS cluster or not.
        if (discoveredIp.isResource()) {
            Resource res = ApplicationIPPage._access$900(page).getCluster().getResource(discoveredIp.ipName());

            // 2: the resource is online
            if (2 == ApplicationUtils.resourceState(res)) {
                ApplicationIPPage._access$500(page).setEnabled(false);
            } else {
                ApplicationIPPage._access$500(page).setEnabled(true);
            }
        } else {
            // This is a new IP resource to be created.
            ApplicationIPPage._access$500(page).setEnabled(true);
        }

        ApplicationIPPage._access$1500(page).
                getControlBar().getNextButton().
                setEnabled(true);
        ApplicationIPPage._access$1600(page).getControlBar().
                getNextButton().
                requestFocus();

    }
}
