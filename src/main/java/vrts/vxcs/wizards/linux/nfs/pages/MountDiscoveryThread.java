/*
 * Background worker that runs mount discovery for the page's group and enables and focuses Next
 * only when at least one mount was found. It then clears the page's mount in-progress flag and
 * closes the wait dialog.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.util.Vector;

class MountDiscoveryThread extends Thread {
	private final NFSRestartPage page;

	public MountDiscoveryThread(NFSRestartPage page, Runnable r) {
		super(r);
		this.page = page;
	}
	public void run() {
		
		page.m_ctx.discoverMount(page.m_wiz,page.m_tableSysList.getGroupName());
		Vector mounts = page.m_ctx.getDiscoveredMounts();
		// A null or empty result disables Next.
		if (null != mounts && mounts.size() > 0) {			
			page.m_mountWiz.getControlBar().getNextButton().setEnabled(true);
			page.m_mountWiz.getControlBar().getNextButton().requestFocus();
		}
		else {
			page.m_mountWiz.getControlBar().getNextButton().setEnabled(false);
		}
		page.m_mountDiscoveryThreadProgress = false;
		page.m_wiz.disposeWaitDialog();
	}
}
