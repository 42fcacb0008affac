/*
 * Background worker that runs sharefsid0 discovery for the page's group. It then clears the page's
 * mount in-progress flag and closes the wait dialog.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

class Sharefsid0DiscoveryThread extends Thread {
	private final NFSRestartPage page;

	public Sharefsid0DiscoveryThread(NFSRestartPage page, Runnable r) {
		super(r);
		this.page = page;
	}

	public void run() {
		page.m_ctx.discoverSharefsid0(page.m_wiz,page.m_tableSysList.getGroupName());
	
		page.m_mountDiscoveryThreadProgress = false;
		page.m_wiz.disposeWaitDialog();
	}
}
