/*
 * Background worker that runs device discovery, then clears the same in-progress flag the IP
 * discovery uses and closes the wait dialog.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

class NICDiscoveryThread extends Thread {
	private final NFSIPPage page;

	public NICDiscoveryThread(NFSIPPage page, Runnable r) {
		super(r);
		this.page = page;
	}

	public void run() {
		page.m_ctx.discoverNIC(page.m_nicWiz);
		page.m_IPDiscoveryThreadProgress = false;	
		page.m_nicWiz.disposeWaitDialog();
	}
}
