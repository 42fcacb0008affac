/*
 * Rebuilds the page's IP combo box from a fresh IP discovery while keeping the user's current
 * choice, then refreshes the netmask field and focuses the Next button.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.solaris.application.lib.AppIP;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;

class ApplicationIPPage$RefreshIPsListener implements ActionListener {
    final ApplicationIPPage page;

    ApplicationIPPage$RefreshIPsListener(final ApplicationIPPage owner) {
        super();
        page = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The selection is read before the combo is emptied, because removeAllItems clears it.
        String item = (String) ApplicationIPPage._access$100(page).getSelectedItem();

        ((ApplicationContext) ApplicationIPPage._access$2300(page)).discoverIP(ApplicationIPPage._access$2200(page));

        // Cleared so that addresses from an earlier discovery neither linger nor appear twice.
        ApplicationIPPage._access$100(page).removeAllItems();

        java.util.Vector availedIPs = ((ApplicationContext) ApplicationIPPage._access$2400(page)).getDiscoveredIPs();
        AppIP discoIP;

        // One combo entry for each discovered AppIP, in the vector's order, showing its address.
        for (int i = 0; i < availedIPs.size(); i++) {
            discoIP = (AppIP) availedIPs.elementAt(i);
            ApplicationIPPage._access$100(page).addItem(discoIP.address());
        }

        // Reselects the choice made before the refresh, so a refresh does not move the user to a
        // different address when the old one is still listed.
        ApplicationIPPage._access$100(page).setSelectedItem(item);

        // The netmask is looked up for the saved item, not for whatever entry the rebuild left
        // selected.
        ApplicationIPPage._access$200(page).setText(
                ((ApplicationContext) ApplicationIPPage._access$2500(page)).getNMaskOfIP(item));

        ApplicationIPPage._access$2600(page).
                getControlBar().getNextButton().
                requestFocus();
    }
}
