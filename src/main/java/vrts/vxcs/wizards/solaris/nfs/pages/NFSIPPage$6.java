/*
 * Worker thread for NIC discovery whose run calls the context's discoverNIC for the wizard, then
 * clears the page's busy flag and closes the wait dialog.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import vrts.vxcs.wizards.solaris.nfs.NFSWizard;
import vrts.vxcs.wizards.solaris.nfs.lib.NFSContext;

class NFSIPPage$6
extends Thread {
    final NFSIPPage page;

    NFSIPPage$6(NFSIPPage page, Runnable runnable) {
        super(runnable);
        this.page = page;
    }

    /**
     * Blocks until discoverNIC returns; only then are the busy flag cleared and the wait dialog
     * closed.
     */
    public void run() {
        ((NFSContext)NFSIPPage.getNicContext(this.page)).discoverNIC((NFSWizard)NFSIPPage.getNicWizard(this.page));
        NFSIPPage.setDiscoveryBusy(this.page, false);
        ((NFSWizard)NFSIPPage.getNicWaitWizard(this.page)).disposeWaitDialog();
    }
}
