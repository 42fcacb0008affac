/*
 * Action listener that reruns NIC discovery on the page and then moves keyboard focus to the NIC
 * panel's Next button.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NFSIPPage$4
implements ActionListener {
    final NFSIPPage page;

    NFSIPPage$4(NFSIPPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent event) {
        this.page.newNICDiscovery();
        NFSIPPage.getNicPanel(this.page).getControlBar().getNextButton().requestFocus();
    }
}
