package vrts.vxcs.wizards.solaris.htc;

import java.awt.Dimension;
import java.net.UnknownHostException;
import java.util.Observable;
import java.util.Observer;

import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.SnapNotifyMsg;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.solaris.htc.lib.HTCContext;
import vrts.vxcs.wizards.solaris.htc.pages.HTCSelectDeviceGroupPage;
import vrts.vxcs.wizards.solaris.htc.pages.HTCSelectDiskGroupPage;
import vrts.vxcs.wizards.solaris.htc.pages.HTCSelectGroupPage;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.LogWriter;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.WelcomePage;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * The HTC wizard: puts the volumes of an existing group on an HTC replicated device group.
 * It builds the pages and connects to the cluster engine of this system.
 */
public class HTCWizard extends Wizard implements Observer, Runnable {
    private HTCContext m_wizContext;
    private String m_sysName;
    private String m_uname;
    private String m_pass;
    private Repository m_repository;
    /**
     * Kept so update() can drive the welcome page's progress bar while the cluster snapshot loads.
     */
    private WelcomePage m_wp;

    public HTCWizard() {
	String[] strArr = new String[1];
	strArr[0] = GuiUtil.getLocalString("common.htc");
	super.setTitle(GuiUtil.getLocalString("common.title.vcs", strArr));

	m_sysName = "localhost";
	m_uname = "";
	m_pass = "";

	Dimension d = GuiUtil.getSizeFromProp("wizard.width", "wizard.height");
	setSize(d.width, d.height);
	setLocationRelativeTo(null);

	LogWriter.writeLogMsg("HTCWizard(): Connecting to system..... " + m_sysName);
	// Connected by run(), so that the constructor does not wait for the engine.
	m_repository = new Repository();

	m_wizContext = new HTCContext();
	m_wizContext.setRepository(m_repository);
	m_wizContext.setGroupType("HTC");
	m_wizContext.setClearAllResList(false);
	addWizardPages();

	// Next stays disabled until update() sees the snapshot loaded.
	getControlBar().getNextButton().setEnabled(false);

	new Thread(this).start();

	setVisible(true);
    }

    public void run() {
	try {
	    m_repository.init(m_sysName, m_uname, m_pass);
	} catch (IllegalArgumentException e) {
	    LogWriter.writeLogMsg("HTCWizard.run(): Wrong uname/pass");
	    DialogBox.showError(GuiUtil.getLocalString("common.wronguname"), GuiUtil.getLocalString("common.error"));
	    System.exit(0);
	} catch (UnknownHostException e) {
	    DialogBox.showError(GuiUtil.getLocalString("common.invsys"), GuiUtil.getLocalString("common.error"));
	    System.exit(0);
	}

	m_repository.getClusterUpdateHandler().addObserver(ClusterUpdateHandler.ALL_INT_SNAPSHOT, (Observer)this);
    }

    /**
     * Each snapshot step moves the progress bar on; the end of the snapshot (or its index 3 in a
     * cluster without groups) lets the user go on.
     */
    public void update(Observable o, Object arg) {
	NotifyMsg nMsg = (NotifyMsg)arg;
	switch (nMsg.act) {
	case 32:
	    if (nMsg.sub != null) {
		m_wp.setProgressBarValue(m_wp.getProgressBarValue() + 10);
		if (((SnapNotifyMsg)nMsg.sub).getIndex() == 3
			&& m_repository.getCluster().allGrpsList().count() == 0) {
		    snapshotLoaded();
		}
	    }
	    break;
	case 33:
	    snapshotLoaded();
	    break;
	default:
	    break;
	}
    }

    private void snapshotLoaded() {
	m_repository.getClusterUpdateHandler().deleteObserver((Observer)this);
	m_wp.setProgressBarValue(100);
	m_wp.removeProgressBar();
	getControlBar().getNextButton().setEnabled(true);
	getControlBar().getNextButton().requestFocus();
    }

    /**
     * Welcome, group and systems, device group, volumes, summary and final pages. The pages
     * that their previous page flags are registered in the context.
     */
    private void addWizardPages() {
	m_wp = new WelcomePage(m_wizContext, this, HTCSelectGroupPage.PAGE_ID);
	m_wp.setPrerequisites("infopage.wizinfotext.htc");
	HTCSelectGroupPage p1 = new HTCSelectGroupPage(m_wizContext, this,
			WelcomePage.PAGE_ID, HTCSelectDeviceGroupPage.PAGE_ID);
	HTCSelectDeviceGroupPage p2 = new HTCSelectDeviceGroupPage(m_wizContext, this,
			HTCSelectGroupPage.PAGE_ID, HTCSelectDiskGroupPage.PAGE_ID);
	HTCSelectDiskGroupPage p3 = new HTCSelectDiskGroupPage(m_wizContext, this,
			HTCSelectDeviceGroupPage.PAGE_ID, SummaryPage.PAGE_ID);
	SummaryPage p4 = new SummaryPage(m_wizContext, this, HTCSelectDiskGroupPage.PAGE_ID, FinalPage.PAGE_ID);
	FinalPage p5 = new FinalPage(m_wizContext, this);

	addWizardPage(m_wp, WelcomePage.PAGE_ID);
	addWizardPage(p1, HTCSelectGroupPage.PAGE_ID);
	addWizardPage(p2, HTCSelectDeviceGroupPage.PAGE_ID);
	addWizardPage(p3, HTCSelectDiskGroupPage.PAGE_ID);
	addWizardPage(p4, SummaryPage.PAGE_ID);
	addWizardPage(p5, FinalPage.PAGE_ID);

	m_wizContext.setPage(HTCSelectGroupPage.PAGE_ID, p1);
	m_wizContext.setPage(HTCSelectDeviceGroupPage.PAGE_ID, p2);
	m_wizContext.setPage(HTCSelectDiskGroupPage.PAGE_ID, p3);
    }

    /**
     * The properties file must be set before the constructor reads localized strings and sizes.
     */
    public static void main(String argv[]) {
	GuiUtil.setPropertiesFile("htc");
	new HTCWizard();
    }
}
