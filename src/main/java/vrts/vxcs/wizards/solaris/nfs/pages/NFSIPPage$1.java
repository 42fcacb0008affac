/*
 * Action listener for the IP combo box that looks up the selected address among the IPs discovered
 * in the page's context. When one is found, it fills the netmask field and the table and sets
 * whether the table can be edited. It then enables the setup panel's Next button and moves focus
 * to the detail panel's Next button.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.solaris.nfs.lib.NFSContext;
import vrts.vxcs.wizards.solaris.nfs.lib.NFSIP;
import vrts.vxcs.wizards.solaris.nfs.lib.NFSUtils;

class NFSIPPage$1
implements ActionListener {
    final NFSIPPage page;

    NFSIPPage$1(NFSIPPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent event) {
        String selectedItem = (String)NFSIPPage.getIpCombo(this.page).getSelectedItem();
        NFSIP discoveredIP = ((NFSContext)NFSIPPage.getContext(this.page)).getDiscoveredIPOf(selectedItem);
        // A selection with no discovered IP leaves every field, the table and the Next button as
        // they were.
        if (null == discoveredIP) {
            return;
        }
        NFSIPPage.getMaskField(this.page).setText(discoveredIP.nmask());
        this.page.setTableVals(discoveredIP);
        if (discoveredIP.isResource()) {
            // For an IP that is already a cluster resource, the table is locked only when
            // NFSUtils.resourceState returns 2; any other state, or an IP that is not a resource,
            // leaves it editable.
            int state = NFSUtils.resourceState(NFSIPPage.getClusterHolder(this.page).getCluster().getResource(discoveredIP.ipName()));
            if (2 == state) {
                NFSIPPage.getIpTable(this.page).setEnabled(false);
            } else {
                NFSIPPage.getIpTable(this.page).setEnabled(true);
            }
        } else {
            NFSIPPage.getIpTable(this.page).setEnabled(true);
        }
        NFSIPPage.getSetupPanel(this.page).getControlBar().getNextButton().setEnabled(true);
        NFSIPPage.getDetailPanel(this.page).getControlBar().getNextButton().requestFocus();
    }
}
