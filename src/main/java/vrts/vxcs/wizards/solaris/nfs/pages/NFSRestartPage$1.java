/*
 * Action listener for the restart check box that keeps the page's restart-enabled state and
 * restart flag equal to the box's selection.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NFSRestartPage$1
implements ActionListener {
    final NFSRestartPage page;

    NFSRestartPage$1(NFSRestartPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent event) {
        if (NFSRestartPage.getRestartCheck(this.page).isSelected()) {
            NFSRestartPage.setRestartEnabled(this.page, true);
            NFSRestartPage.getRestartPanel(this.page).getControlBar().getNextButton().setEnabled(true);
            NFSRestartPage.setRestartFlag(this.page, true);
        } else {
            // Clearing the box leaves the Next button in whatever state it had; only selecting it
            // enables Next.
            NFSRestartPage.setRestartEnabled(this.page, false);
            NFSRestartPage.setRestartFlag(this.page, false);
        }
    }
}
