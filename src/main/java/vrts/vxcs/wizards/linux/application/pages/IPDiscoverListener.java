/*
 * Reruns IP discovery for the selected interface and refills the IP combo box with the discovered
 * addresses. It then restores the previous selection, refreshes the netmask field and moves focus
 * to Next.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import vrts.vxcs.wizards.linux.application.lib.AppIP;
import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;

class IPDiscoverListener implements ActionListener {

    final ApplicationIPPage page;

    IPDiscoverListener(ApplicationIPPage page) {
        this.page = page;
    }

    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent e) {
        // Read before the combo box is cleared, because removeAllItems drops the selection; the
        // saved string is reselected below and used for the netmask lookup.
        String ipString = (String) ApplicationIPPage.ipComboBox(this.page).getSelectedItem();
        ((ApplicationContext) ApplicationIPPage.context(this.page)).discoverIP(ApplicationIPPage.selectedInterface(this.page));
        ApplicationIPPage.ipComboBox(this.page).removeAllItems();
        Vector<AppIP> iplist = ((ApplicationContext) ApplicationIPPage.context(this.page)).getDiscoveredIPs();
        for (int i = 0; i < iplist.size(); i++) {
            ApplicationIPPage.ipComboBox(this.page).addItem(((AppIP) iplist.elementAt(i)).address());
        }
        ApplicationIPPage.ipComboBox(this.page).setSelectedItem(ipString);

        // The netmask comes from the address selected before discovery, even if that address is no
        // longer in the list.
        ApplicationIPPage.netMaskField(this.page).setText(
                ((ApplicationContext) ApplicationIPPage.context(this.page))
                        .getNMaskOfIP(ipString));
        ApplicationIPPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
    }
}
