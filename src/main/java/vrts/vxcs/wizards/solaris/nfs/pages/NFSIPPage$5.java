/*
 * Worker thread for IP discovery whose run calls the context's discoverIP with the wizard and the
 * group name. It then notifies the page and clears its busy flag, and closes the wait dialog last.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import vrts.vxcs.wizards.solaris.nfs.NFSWizard;
import vrts.vxcs.wizards.solaris.nfs.lib.NFSContext;

class NFSIPPage$5
extends Thread {
    final NFSIPPage page;

    NFSIPPage$5(NFSIPPage page, Runnable runnable) {
        super(runnable);
        this.page = page;
    }

    public void run() {
        ((NFSContext)NFSIPPage.getIpContext(this.page)).discoverIP((NFSWizard)NFSIPPage.getDiscoveryWizard(this.page), NFSIPPage.getGroupSource(this.page).getGroupName());
        NFSIPPage.notifyIpDiscovered(this.page);
        NFSIPPage.notifyDiscoveryDone(this.page);
        NFSIPPage.setDiscoveryBusy(this.page, false);
        ((NFSWizard)NFSIPPage.getWaitWizard(this.page)).disposeWaitDialog();
    }
}
