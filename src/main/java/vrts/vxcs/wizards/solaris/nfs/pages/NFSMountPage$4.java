/*
 * Mouse listener that moves keyboard focus to the mount list panel's Next button on every click it
 * receives.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NFSMountPage$4
extends MouseAdapter {
    final NFSMountPage page;

    NFSMountPage$4(NFSMountPage page) {
        this.page = page;
    }

    public void mouseClicked(MouseEvent event) {
        NFSMountPage.getMountListPanel(this.page).getControlBar().getNextButton().requestFocus();
    }
}
