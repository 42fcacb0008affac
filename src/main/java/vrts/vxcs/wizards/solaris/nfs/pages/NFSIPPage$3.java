/*
 * Action listener that asks the owning page to run a fresh IP discovery each time the action
 * fires.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NFSIPPage$3
implements ActionListener {
    final NFSIPPage page;

    NFSIPPage$3(NFSIPPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent event) {
        String selectedItem = (String)NFSIPPage.getIpCombo(this.page).getSelectedItem();
        this.page.newIPDiscovery();
    }
}
