package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.solaris.application.lib.AppIP;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationUtils;

/**
 * Toggles the IP page fields with the checkbox and decides whether Next and the field reached by
 * _access$500 may be used.
 */
class ApplicationIPPage$EnableFieldsListener implements ActionListener {
    final ApplicationIPPage page;

    ApplicationIPPage$EnableFieldsListener(final ApplicationIPPage owner) {
        super();
        page = owner;
    }

    public void actionPerformed(ActionEvent e) {
        /**
         * Enable the other components once the user
         * selects the checkbox.
         */

        if (ApplicationIPPage._access$000(page).isSelected()) {

            ApplicationIPPage._access$100(page).setEnabled(true);
            ApplicationIPPage._access$200(page).setEnabled(true);
            ApplicationIPPage._access$300(page).setEnabled(true);
            ApplicationIPPage._access$400(page).setEnabled(true);
            ApplicationIPPage._access$500(page).setEnabled(true);

            // See if the selected item is a complete
            // IP address or just a blank (no previous selections).
            String item = (String) ApplicationIPPage._access$100(page).getSelectedItem();
            // A null or empty selection means no IP has been chosen yet, so Next stays disabled
            // until one is picked.
            if ((null == item) || (item.equals(""))) {
                ApplicationIPPage._access$500(page).setEnabled(false);

                ApplicationIPPage._access$600(page).
                        getControlBar().getNextButton().
                        setEnabled(false);

                // Returning here skips the final lines that would re-enable Next.
                return;
            }

            // Recover the ip key
            String ip_key = ((ApplicationContext) ApplicationIPPage._access$700(page)).getKeyOfIP(item);

            // Get the discovered IP info
            AppIP discoveredIp = ((ApplicationContext) ApplicationIPPage._access$800(page)).getDiscoveredIP(ip_key);

            // With no discovered entry for the key the table is left as it was and Next keeps its
            // current state.
            if (null == discoveredIp) {
                return;
            }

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
        } else {
            ApplicationIPPage._access$100(page).setEnabled(false);
            ApplicationIPPage._access$200(page).setEnabled(false);
            ApplicationIPPage._access$300(page).setEnabled(false);
            ApplicationIPPage._access$400(page).setEnabled(false);
            ApplicationIPPage._access$500(page).setEnabled(false);
        }

        // Reached both when the checkbox is cleared and when a known IP is selected, so Next is
        // usable in either case.
        ApplicationIPPage._access$1000(page).getControlBar().
                getNextButton().
                setEnabled(true);
        ApplicationIPPage._access$1100(page).getControlBar().
                getNextButton().
                requestFocus();

    }
}
