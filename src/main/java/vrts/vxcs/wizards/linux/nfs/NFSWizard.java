package vrts.vxcs.wizards.linux.nfs;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.wizards.linux.nfs.lib.NFSContext;
import vrts.vxcs.wizards.linux.nfs.pages.NFSIPPage;
import vrts.vxcs.wizards.linux.nfs.pages.NFSMountPage;
import vrts.vxcs.wizards.linux.nfs.pages.NFSPage;
import vrts.vxcs.wizards.linux.nfs.pages.NFSRestartPage;
import vrts.vxcs.wizards.linux.nfs.pages.NFSSharePage;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.ClusterWizard;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.GroupPage;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.SystemPage;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.WelcomePage;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The NFS wizard: creates or modifies a service group that exports directories over NFS, with
 * the mounts under them, a virtual IP on a NIC and NFS restart. It builds the pages, connects to
 * the cluster engine of this system and shows the wait dialog of the pages' discoveries.
 */
public class NFSWizard extends ClusterWizard {

	protected NFSContext m_wizContext;
	protected JDialog m_waitDialog;

	public NFSWizard() {
		String[] strArr = new String[1];
		// The title is formatted with the localized NFS name as its only argument.
		strArr[0] = GuiUtil.getLocalString("common.nfs");
		super.setTitle(GuiUtil.getLocalString("common.title.vcs", strArr));

		Dimension d = GuiUtil.getSizeFromProp("wizard.width", "wizard.height");
		setSize(d.width, d.height);
		// With null the wizard is centred on the screen.
		setLocationRelativeTo(null);

		// init builds the context and all the pages before connect is called.
		init();
		connect();
	}

	public void init() {
		m_wizContext = createContext();
		m_wizContext.setRepository(m_repository);
		m_wizContext.setGroupType("NFS");
		m_wizContext.setLocalSystem(getSysName());
		m_wizContext.setClearAllResList(false);

		addWizardPages();
	}

	protected NFSContext createContext() {
		return new NFSContext();
	}

	/**
	 * Welcome, group, systems, then the NFS pages, the summary and the final page. The group,
	 * system and NFS pages are registered in the context, as each page flags the next one when it
	 * is left.
	 */
	public void addWizardPages() {
		m_wp = new WelcomePage(m_wizContext, this, GroupPage.PAGE_ID);
		m_wp.setPrerequisites("infopage.wizinfotext.nfs");

		WizardPage[] nfsPages = createNFSPages();
		GroupPage p1 = new GroupPage(m_wizContext, this, WelcomePage.PAGE_ID, SystemPage.PAGE_ID);
		// The systems page leads to whatever page createNFSPages puts first, and the summary page
		// goes back to the last one.
		SystemPage p2 = new SystemPage(m_wizContext, this, GroupPage.PAGE_ID, nfsPages[0].getPageId());
		SummaryPage p8 = new SummaryPage(m_wizContext, this, nfsPages[nfsPages.length - 1].getPageId(),
				FinalPage.PAGE_ID);
		FinalPage p9 = new FinalPage(m_wizContext, this);

		addWizardPage(m_wp, WelcomePage.PAGE_ID);
		addWizardPage(p1, GroupPage.PAGE_ID);
		addWizardPage(p2, SystemPage.PAGE_ID);
		for (int i = 0; i < nfsPages.length; i++) {
			addWizardPage(nfsPages[i], nfsPages[i].getPageId());
			// Registered in the context so that pages can find each other with getPage.
			m_wizContext.setPage(nfsPages[i].getPageId(), nfsPages[i]);
		}
		// "SummaryPage" is the id used here, in setPage below and as the restart page's next page,
		// so all three must stay the same.
		addWizardPage(p8, "SummaryPage");
		addWizardPage(p9, FinalPage.PAGE_ID);

		m_wizContext.setPage(GroupPage.PAGE_ID, p1);
		m_wizContext.setPage(SystemPage.PAGE_ID, p2);
		m_wizContext.setPage("SummaryPage", p8);
	}

	/** the pages between the systems and the summary: NFS server, shares, mounts, IP and restart */
	protected WizardPage[] createNFSPages() {
		return new WizardPage[] {
			new NFSPage(m_wizContext, this, SystemPage.PAGE_ID, NFSSharePage.PAGE_ID),
			new NFSSharePage(m_wizContext, this, NFSPage.PAGE_ID, NFSMountPage.PAGE_ID),
			new NFSMountPage(m_wizContext, this, NFSSharePage.PAGE_ID, NFSIPPage.PAGE_ID),
			new NFSIPPage(m_wizContext, this, NFSMountPage.PAGE_ID, NFSRestartPage.PAGE_ID),
			new NFSRestartPage(m_wizContext, this, NFSIPPage.PAGE_ID, "SummaryPage") };
	}

	/** this system's name as the cluster and a group's SystemList name it */
	public String getSysName() {
		return Utils.getLocalHost();
	}

	public Cluster getCluster() {
		return m_repository.getCluster();
	}

	public boolean isRepairMode() {
		return m_wizContext.isRepairMode();
	}

	/**
	 * Shows the modal "discovering" dialog until disposeWaitDialog closes it. Call it on the
	 * event thread, after starting the discovery thread: the thread's disposeWaitDialog then runs
	 * inside the dialog's modal loop, even when the discovery ends at once.
	 */
	public void showWaitDialog(String text) {
		// Modal, so setVisible blocks on the event thread until disposeWaitDialog closes it.
		m_waitDialog = new JDialog(this, GuiUtil.getLocalString("discoverwaitdlg.title"), true);
		// The user cannot close the dialog while a discovery runs.
		m_waitDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		InsetPanel panel = new InsetPanel(10, 10, 10, 10);
		panel.setLayout(new BorderLayout(10, 0));
		panel.add("West", new JLabel(WizImages.DLG_INFO));
		panel.add("Center", new JLabel(text));
		m_waitDialog.getContentPane().add("Center", panel);
		m_waitDialog.setSize(GuiUtil.getSizeFromProp("discoverwaitdlg.width", "discoverwaitdlg.height"));
		m_waitDialog.setLocationRelativeTo(this);
		m_waitDialog.setVisible(true);
	}

	/** closes the wait dialog; any thread may call it */
	public void disposeWaitDialog() {
		// invokeLater runs the dispose on the event thread, after setVisible has started the modal
		// loop. The null check makes a second call, or a call with no dialog shown, do nothing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (null != m_waitDialog) {
					m_waitDialog.dispose();
					m_waitDialog = null;
				}
			}
		});
	}

	public static void main(String argv[]) {
		// Must come before the constructor, which reads localized strings and sizes from these
		// properties.
		GuiUtil.setPropertiesFile("nfs");

		new NFSWizard();
	}
}
