package vrts.vxcs.wizards.solaris.nfs;

import vrts.vxcs.wizards.solaris.nfs.lib.NFSContext;
import vrts.vxcs.wizards.solaris.nfs.pages.NFSIPPage;
import vrts.vxcs.wizards.solaris.nfs.pages.NFSMountPage;
import vrts.vxcs.wizards.solaris.nfs.pages.NFSRestartPage;
import vrts.vxcs.wizards.solaris.nfs.pages.NFSSharePage;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.SystemPage;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The NFS wizard of Solaris: the Linux wizard without its NFS server page (the group's NFS
 * resource keeps the type's settings), with the shares of the system's sharetab, whose options
 * name their clients, and no NFS version 4 root.
 */
public class NFSWizard extends vrts.vxcs.wizards.linux.nfs.NFSWizard {

	/**
	 * The pages cast the context to the Solaris type, so this must return the Solaris context or
	 * the cast in createNFSPages fails.
	 */
	protected vrts.vxcs.wizards.linux.nfs.lib.NFSContext createContext() {
		return new NFSContext();
	}

	public void addWizardPages() {
		super.addWizardPages();
		// Called after the Linux pages are added, so the welcome page ends up with the Solaris
		// prerequisites text.
		m_wp.setPrerequisites("infopage.wizinfotext.nfs.solaris");
	}

	/** the shares, mounts, IP and restart pages */
	protected WizardPage[] createNFSPages() {
		NFSContext ctx = (NFSContext)m_wizContext;
		// Each page names its previous and next page: the shares follow the systems page and the
		// restart page leads to the summary, with no NFS server page between.
		return new WizardPage[] {
			new NFSSharePage(ctx, this, SystemPage.PAGE_ID, NFSMountPage.PAGE_ID),
			new NFSMountPage(ctx, this, NFSSharePage.PAGE_ID, NFSIPPage.PAGE_ID),
			new NFSIPPage(ctx, this, NFSMountPage.PAGE_ID, NFSRestartPage.PAGE_ID),
			new NFSRestartPage(ctx, this, NFSIPPage.PAGE_ID, SummaryPage.PAGE_ID) };
	}

	public static void main(String argv[]) {
		// the Linux wizard's strings, which hold the few of Solaris too
		GuiUtil.setPropertiesFile("nfs");

		new NFSWizard();
	}
}
