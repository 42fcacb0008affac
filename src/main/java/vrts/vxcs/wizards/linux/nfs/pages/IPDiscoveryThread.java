/*
 * Background worker that runs IP discovery for the group named by the page's system list, loads
 * the results into the page and picks a default. It then clears the page's IP in-progress flag and
 * closes the wait dialog.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

class IPDiscoveryThread extends Thread {
	private final NFSIPPage page;

	public IPDiscoveryThread(NFSIPPage page, Runnable r) {
		super(r);
		this.page = page;
	}

	public void run() {
		page.m_ctx.discoverIP(page.m_wiz,page.m_tableSysList.getGroupName());
		
		page.loadDiscoveredIPs();
		page.selectDefaultIP();
			page.m_IPDiscoveryThreadProgress = false;
		page.m_wiz.disposeWaitDialog();
			
	}
}
