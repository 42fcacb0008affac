package vrts.vxcs.wizards.linux.oracle.oracle;

import java.awt.Dimension;
import java.net.UnknownHostException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.SnapNotifyMsg;
import vrts.vxcs.wizards.linux.oracle.oracle.pages.DetailMonitorPage;
import vrts.vxcs.wizards.linux.oracle.oracle.pages.InstanceConfPage;
import vrts.vxcs.wizards.linux.oracle.oracle.pages.InstanceSelPage;
import vrts.vxcs.wizards.linux.oracle.oracle.pages.LsnrAdvancedPage;
import vrts.vxcs.wizards.linux.oracle.oracle.pages.MonitorOptionPage;
import vrts.vxcs.wizards.linux.oracle.oracle.pages.MountPage;
import vrts.vxcs.wizards.linux.oracle.oracle.pages.OraSelectGroupPage;
import vrts.vxcs.wizards.linux.oracle.oracle.pages.OracleAdvancedPage;
import vrts.vxcs.wizards.linux.oracle.oracle.pages.OracleIPPage;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.LogWriter;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.SystemPage;
import vrts.vxcs.wizards.wizard.WelcomePage;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * Main Oracle Agent Wizard class. It overrides the base class Wizard. It
 * creates the pages in the wizard creates wizard object and implements
 * the methods needed to link these pages and the context.
 *
 */

public class OracleWizard extends Wizard implements Observer, Runnable {
    /**
     * Holds the page registry, repository and allowed child types that every page reads and
     * writes.
     */
    private OracleContext 	 m_wizContext;
    private String        m_sysName;
    private String        m_uname;
    private String        m_pass ;
    private String        m_fontName;
    private Repository 		m_repository;
    /**
     * Kept so update() can drive the welcome page's progress bar while the cluster snapshot loads.
     */
    private WelcomePage       m_wp;


    /**
     * Contructor invoked to create the wizard.
     */
    public OracleWizard () {

	// Set the title for the wizard

	String[] strArr = new String[1];
	strArr[0] = GuiUtil.getLocalString("common.oracle");
	String str = GuiUtil.getLocalString("common.title.vcs", strArr);
	super.setTitle(str);

	// Get the system name and uname/pass
	 m_sysName = "localhost";
	 m_uname = "";
	 m_pass = "";

	// Runs before setSize, so getSize() may still be the default and the window may not end up
	// centred.
	centerOnScreen();

	// Size the wizard
	Dimension d = GuiUtil.getSizeFromProp("wizard.width", "wizard.height");
	setSize(d.width, d.height);

	// Create repository and cluster
	LogWriter.writeLogMsg("OracleWizard(): Connecting to system..... " +
							 m_sysName);
	// Created here but not connected; run() calls init on it so the constructor does not block the
	// event thread.
	m_repository	= new Repository();

	// The context and pages must exist before run() starts, because update() uses m_wp and
	// m_wizContext.
	init();

	// Next stays disabled until update() sees the snapshot finish or the cluster has no groups.
	getControlBar().getNextButton().setEnabled(false);

	// Start thread to connect to vx server and populate objects
	new Thread(this).start();

	setVisible(true);
	// getGraphics() returns null unless the frame is displayable, so this must follow
	// setVisible(true).
	m_fontName = getGraphics().getFont().getFontName();
    }


    public void init() {

	// Each call replaces the context, so pages built earlier keep the old one; init is meant to
	// run once.
	m_wizContext = new OracleContext();
	m_wizContext.setEAName(GuiUtil.getLocalString("common.vcs"));
	m_wizContext.setRepository(m_repository);
	m_wizContext.setGroupType("Oracle");
	m_wizContext.setClearAllResList(false);

	setAllowedChildTypes();
	addWizardPages();
    }

    public void run() {

	// A bad login or unknown host ends the process after the error dialog, so observers are never
	// registered.
	try {
	    // Connect to server. This is done in run() as
	    // it may take time
	    m_repository.init(m_sysName, m_uname, m_pass);
	}catch (IllegalArgumentException e){
	    LogWriter.writeLogMsg("OracleWizard.run(): Wrong uname/pass");
	    DialogBox.showError(GuiUtil.getLocalString("common.wronguname"),
							GuiUtil.getLocalString("common.error"));
	    // Exits with status 0 even though the connection failed.
	    System.exit(0);
	}catch(UnknownHostException e){
	    DialogBox.showError(GuiUtil.getLocalString("common.invsys"),
							GuiUtil.getLocalString("common.error"));
	    System.exit(0);
	}

	// Update the repository cluster object. This may take time
	// so be called in run()
	m_repository.getClusterUpdateHandler().addObserver(
			ClusterUpdateHandler.ALL_INT_SNAPSHOT,
			(Observer)this);
    }

    /**
     * Called from the notifier's thread for each snapshot message; arg must be a NotifyMsg or the
     * cast throws.
     */
    public void update(Observable o, Object arg){
	NotifyMsg	nMsg = (NotifyMsg) arg;
	nMsg.obj.thorTypeIndex();

	switch (nMsg.act){
	   // Each snapshot step adds 10 to the progress bar; reaching index 3 with no groups ends
	   // loading early.
	   case 32:
		if(nMsg.sub != null) {
		    int val = m_wp.getProgressBarValue();
		    m_wp.setProgressBarValue(val+10);
		    SnapNotifyMsg snMsg = (SnapNotifyMsg) nMsg.sub;
		    if(snMsg.getIndex() == 3
			    && m_wizContext.
				    getRepository().
					    getCluster().
						    allGrpsList().count() == 0) {
			m_repository.getClusterUpdateHandler().deleteObserver(
				(Observer)this);
			m_wp.setProgressBarValue(100);
			m_wp.removeProgressBar();
			getControlBar().getNextButton().setEnabled(true);
			getControlBar().getNextButton().requestFocus();
		    }
		}
		break;
	    // Completion: stop listening, fill and remove the bar, and let the user continue.
	    case 33:
		m_repository.getClusterUpdateHandler().deleteObserver(
				(Observer) this);
		m_wp.setProgressBarValue(100);
		m_wp.removeProgressBar();
		getControlBar().getNextButton().setEnabled(true);
		getControlBar().getNextButton().requestFocus();
		break;
	    default:
		break;
	}
    }


    /**
     * Records, for each resource type, which types may be its children, e.g. Oracle may depend on
     * Mount or Volume.
     */
    public void setAllowedChildTypes() {
	Vector vc = null;

	// NetLsnr -> IP, Oracle
	vc = new Vector();
	vc.addElement("IP");
	vc.addElement(OracleUtils.ORACLETYPE);
	m_wizContext.setAllowedChildTypes(OracleUtils.NETLSNRTYPE, vc);

	// IP -> NIC
	vc = new Vector();
	vc.addElement("NIC");
	m_wizContext.setAllowedChildTypes("IP", vc);

	// Oracle -> Mount, Volume
	vc = new Vector();
	vc.addElement("Mount");
	vc.addElement("Volume");
	m_wizContext.setAllowedChildTypes(OracleUtils.ORACLETYPE, vc);

	// Mount -> Volume, DiskReservation
	vc = new Vector();
	vc.addElement("Volume");
	vc.addElement("DiskReservation");
	m_wizContext.setAllowedChildTypes("Mount", vc);

	// Volume -> DiskGroup
	vc = new Vector();
	vc.addElement("DiskGroup");
	m_wizContext.setAllowedChildTypes("Volume", vc);
    }


    /**
     * Pages form a chain through previous and next ids passed to each constructor; each id must
     * match the one given to addWizardPage.
     */
    public void addWizardPages() {

	// Create the welcome page, followed by the group selection page
	m_wp = new WelcomePage(m_wizContext,this,
				OraSelectGroupPage.PAGE_ID);

	// Set the prerequisites for the agent
	m_wp.setPrerequisites("infopage.wizinfotext.oracle.vcs");

	// Create the pages and assign next page ids
	OraSelectGroupPage p = new OraSelectGroupPage(m_wizContext,
						this,
						"WelcomePage",
						"SystemPage");

	SystemPage p1 = new SystemPage(m_wizContext,
					this,
					OraSelectGroupPage.PAGE_ID,
					"INSTANCESELPAGE");

	InstanceSelPage p2 = new InstanceSelPage(m_wizContext,
					this,
					"SystemPage",
					"INSTANCECONFPAGE");

	InstanceConfPage p3 = new InstanceConfPage(m_wizContext,
					this,
					"INSTANCESELPAGE",
					"DETAILMONITORPAGE");

	DetailMonitorPage p4 = new DetailMonitorPage(m_wizContext,
					this,
					"INSTANCECONFPAGE",
					"ORACLEADVPAGE");

	OracleAdvancedPage p5 = new OracleAdvancedPage(m_wizContext,
					 this,
					 "DETAILMONITORPAGE",
					 "MONITOROPTIONPAGE");

	MonitorOptionPage p6 = new MonitorOptionPage(m_wizContext,
					 this,
					 "ORACLEADVPAGE",
					 "ORACLEMOUNTPAGE");
	MountPage p7 = new MountPage(m_wizContext,
					 this,
					 "MONITOROPTIONPAGE",
					 "ORACLEIPPAGE");
	OracleIPPage p8 = new OracleIPPage(m_wizContext,
					 this,
					 "ORACLEMOUNTPAGE",
					 "LSNRADVPAGE");
	LsnrAdvancedPage p9 = new LsnrAdvancedPage(m_wizContext,
					 this,
					 "ORACLEIPPAGE",
					 "SummaryPage");

	SummaryPage p10 = new SummaryPage(m_wizContext,
					 this,
					 "LSNRADVPAGE",
					 "FinalPage");
	// The final page takes no neighbour ids.
	FinalPage p11 = new FinalPage(m_wizContext,
                                        this);



	// Add all pages to the wizard
	addWizardPage(m_wp, 	"WelcomePage");
	addWizardPage(p, 	OraSelectGroupPage.PAGE_ID);
	addWizardPage(p1,	"SystemPage");
	addWizardPage(p2,	"INSTANCESELPAGE");
	addWizardPage(p3,	"INSTANCECONFPAGE");
	addWizardPage(p4,	"DETAILMONITORPAGE");
	addWizardPage(p5,	"ORACLEADVPAGE");
	addWizardPage(p6,	"MONITOROPTIONPAGE");
	addWizardPage(p7,	"ORACLEMOUNTPAGE");
	addWizardPage(p8,	"ORACLEIPPAGE");
	addWizardPage(p9,	"LSNRADVPAGE");
	addWizardPage(p10,	"SummaryPage");
	addWizardPage(p11,	"FinalPage");

	// Set the pages in the context for future references
	m_wizContext.setPage(OraSelectGroupPage.PAGE_ID, p);
	m_wizContext.setPage("SystemPage", p1);
	m_wizContext.setPage("INSTANCESELPAGE", p2);
	m_wizContext.setPage("SummaryPage", p10);
    }

    private void centerOnScreen() {
	Dimension d = this.getToolkit().getScreenSize();
	int centerX = d.width/2;
	int centerY = d.height/2;

	Dimension wD  = getSize();
	// For a 1024x768 screen and an 800x600 window the origin is (112, 84).
	setLocation(centerX - wD.width/2, centerY - wD.height/2);
    }


    /**
     * Sets next page id for the page with specified page id.
     */
    public void setNextPageFor(String page1,String nextPage){
	try {
	    // A missing page id fails here and is only printed, so the chain is left unchanged.
	    getPage(page1).setNextPage(nextPage);
	}catch(Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Sets previous page id for the page with specified page id.
     */
    public void setPrevPageFor(String page1,String prevPage){
	try {
	    getPage(page1).setPrevPage(prevPage);
	}catch(Exception e) {
	    e.printStackTrace();
	}
    }


    /**
     * The properties file must be set before the constructor reads localized strings and sizes.
     */
    public static void main(String argv[]) {

	 GuiUtil.setPropertiesFile("oracle");

	 new OracleWizard();
    }
}
