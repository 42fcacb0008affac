/*
 * On any mouse click the page reruns mount discovery and then, if restart is checked and
 * available, selects the first restart entry.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NFSRestartPage$2
extends MouseAdapter {
    final NFSRestartPage page;

    NFSRestartPage$2(NFSRestartPage page) {
        this.page = page;
    }

    public void mouseClicked(MouseEvent event) {
        this.page.newMountDiscovery();
        if (NFSRestartPage.getRestartCheck(this.page).isSelected()) {
            if (NFSRestartPage.isRestartAvailable(this.page)) {
                // JComboBox rejects index 0 with IllegalArgumentException when the combo is empty.
                NFSRestartPage.getRestartIndexCombo(this.page).setSelectedIndex(0);
            }
        }
    }
}
