/*
 * Builds and launches the RAC 10g configuration wizard. The constructor sets the window title and
 * size, creates the Repository and, through init, fills one RACContext with the group type, the
 * allowed child types of each resource type and the chain of wizard pages that all share that
 * context. A background thread started from the constructor connects the repository to localhost
 * and then observes snapshot notifications. update advances the welcome page's progress bar and
 * enables Next once loading ends, so the user cannot leave the welcome page before cluster data is
 * in. setNextPageFor and setPrevPageFor let pages reroute navigation at run time.
 */
package vrts.vxcs.wizards.linux.oracle.rac10g;

import java.awt.Dimension;
import java.net.UnknownHostException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.SnapNotifyMsg;
import vrts.vxcs.wizards.linux.oracle.rac.lib.IOracleWizard;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.pages.DetailMonitorPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.InstanceConfPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.MonitorOptionPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.OracleAdvancedPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.RACSummaryPage;
import vrts.vxcs.wizards.linux.oracle.rac10g.pages.CRSDetailsPage;
import vrts.vxcs.wizards.linux.oracle.rac10g.pages.DBSelPage;
import vrts.vxcs.wizards.linux.oracle.rac10g.pages.MountPage;
import vrts.vxcs.wizards.linux.oracle.rac10g.pages.OraSelectGroupPage;
import vrts.vxcs.wizards.linux.oracle.rac10g.pages.PrivNICPage;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.LogWriter;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.WelcomePage;
import vrts.vxcs.wizards.wizard.Wizard;

public class RACWizard 
      extends Wizard
      implements Observer, Runnable, IOracleWizard
{
    /**
     * Shared state for the whole wizard; every page built in addWizardPages gets this same
     * instance and reads or writes the user's choices through it.
     */
    private RACContext m_wizContext; 
    /**
     * Connection target and credentials passed to Repository.init in run; as set in the
     * constructor they are localhost with an empty user name and password.
     */
    private String m_sysName;
    private String m_uname;
    private String m_pass;
    private Repository m_repository;
    /**
     * Kept as a field because update drives this page's progress bar; it is assigned in
     * addWizardPages.
     */
    private WelcomePage m_wp;

    public RACWizard() {
	super.setTitle(GuiUtil.getLocalString("common.title.vcs.rac10g"));
	m_sysName = "localhost";
	m_uname = "";
	m_pass = "";
	centerOnScreen();
	Dimension dim = GuiUtil.getSizeFromProp("wizard.width", 
						"wizard.height");
	this.setSize(dim.width, dim.height);

	LogWriter.writeLogMsg("RACWizard(): Connecting to system..... " + 
					m_sysName);
	m_repository = new Repository();
	// init must run before the thread below starts, because update, which fires once run has
	// registered the observer, uses m_wp and m_wizContext, and init creates both.
	init();
	// Next stays disabled until update sees loading finish, which holds the user on the welcome
	// page meanwhile.
	getControlBar().getNextButton().setEnabled(false);
	// Connecting on a separate thread lets the window appear and show progress while
	// Repository.init is still running.
	Thread t = new Thread(this);
	t.start();
	this.setVisible(true);
    }

    public void init() {
	// Order matters: the context must exist before setAllowedChildTypes writes into it and before
	// addWizardPages hands it to every page.
	m_wizContext = new RACContext();
	m_wizContext.setEAName(GuiUtil.getLocalString("common.vcs"));
	m_wizContext.setRepository(m_repository);
	m_wizContext.setGroupType("RAC10g");
	m_wizContext.setClearAllResList(false);
	setAllowedChildTypes();
	addWizardPages(); 
    }

    /** 
     * Connects the repository and registers for snapshot notifications.
     * Runs on the thread started by the constructor.
     */
    public void run() {
	// A wrong user name or password, or an unknown host, shows an error dialog and ends the whole
	// program with exit status 0; the observer below is registered only after a successful
	// connect.
	try {
	    m_repository.init(m_sysName, m_uname, m_pass);
	} catch (IllegalArgumentException iae){
	    LogWriter.writeLogMsg("RACWizard.run(): Wrong uname/pass");
	    DialogBox.showError(GuiUtil.getLocalString("common.wronguname"), 
		    GuiUtil.getLocalString("common.error"));
	    System.exit(0);
	} catch (UnknownHostException uhe){
	    DialogBox.showError(GuiUtil.getLocalString("common.invsys"), 
		    GuiUtil.getLocalString("common.error"));
	    System.exit(0);
	}	
	((ClusterUpdateHandler)m_repository.getClusterUpdateHandler()).
			addObserver(ClusterUpdateHandler.ALL_INT_SNAPSHOT, this);
    }

    /**
     * Runs on the notifier's thread for each notification, and arg must be a NotifyMsg or the cast
     * throws. Action 32 with a sub-message adds 10 to the bar, so from 0 ten such messages reach
     * 100. Action 33 ends the wait outright. Both finishing paths drop the observer, force the bar
     * to 100, remove it, and enable and focus Next; other actions are ignored.
     */
    public void update(Observable o, Object arg)
    {   
        NotifyMsg msg = (NotifyMsg)arg;
        msg.obj.thorTypeIndex();
        switch(msg.act)
        {
            case 32:
                // Snapshot notification has come. Increment the
                // progress bar.
                if(msg.sub != null)
                {
		    int curPBar = m_wp.getProgressBarValue();
		    m_wp.setProgressBarValue((curPBar + 10));
                    // No groups in the cluster: the snapshot is as complete as it gets
                    if(((SnapNotifyMsg)msg.sub).getIndex() ==
                            3 &&
                            (m_wizContext.getRepository().getCluster().allGrpsList().count() == 0)){
			    ((ClusterUpdateHandler)m_repository.getClusterUpdateHandler()).deleteObserver(this);
		            m_wp.setProgressBarValue(100);
		            m_wp.removeProgressBar();
		            // now enable the next button
		            getControlBar().getNextButton().setEnabled(true);
		            getControlBar().getNextButton().requestFocus();
                    }
                }
                break;
            case 33:
		((ClusterUpdateHandler)m_repository.getClusterUpdateHandler()).deleteObserver(this);
		m_wp.setProgressBarValue(100);
		m_wp.removeProgressBar();
		// now enable the next button
		getControlBar().getNextButton().setEnabled(true);
		getControlBar().getNextButton().requestFocus();
                break;
            default:
		break;
        }
    }

    // This method is used to specify the allowed child types for each resources.
    public void setAllowedChildTypes()
    {
        // Set the allowed child types for Application
        Vector childTypes = new Vector();
        childTypes.addElement("CFSMount");
	childTypes.addElement("PrivNIC");
        m_wizContext.setAllowedChildTypes("Application", childTypes);
        // A new Vector is made before each call so the list already passed for the previous type
        // is not extended with the next type's entries.
        childTypes = new Vector();
        childTypes.addElement("CVMVolDg");
        childTypes.addElement("CFSfsckd");
        m_wizContext.setAllowedChildTypes("CFSMount", childTypes);

        childTypes = new Vector();
        childTypes.addElement("CVMVolDg");
        m_wizContext.setAllowedChildTypes("CVMCluster", childTypes);

        childTypes = new Vector();
        childTypes.addElement("CFSQlogckd");
        m_wizContext.setAllowedChildTypes("CFSfsckd", childTypes);

        childTypes = new Vector();
        childTypes.addElement("CFSMount");
        childTypes.addElement("CVMVolDg");
        m_wizContext.setAllowedChildTypes(OracleUtils.ORACLETYPE, childTypes);
    }

    public void addWizardPages()
    {
        // Each page gets its previous and next page IDs here, giving the forward chain welcome,
        // group selection, database selection, instance configuration, detail monitoring, Oracle
        // advanced, monitor options, PrivNIC, CRS details, mount, summary and final. The ID
        // strings used here must match the IDs given to addWizardPage below, or Next and Back lead
        // to no page.
        m_wp = new WelcomePage(m_wizContext, this, 
		OraSelectGroupPage.PAGE_ID);
	m_wp.setPrerequisites("infopage.wizinfotext.rac10g.vcs");
        OraSelectGroupPage selectGrp = new OraSelectGroupPage(m_wizContext, this , "WelcomePage", "DBSELPAGE");
	DBSelPage dbp = new DBSelPage(m_wizContext, this, 
			OraSelectGroupPage.PAGE_ID, "INSTANCECONFPAGE");
	InstanceConfPage instp = new InstanceConfPage(m_wizContext, this, 
			DBSelPage.PAGE_ID, "DETAILMONITORPAGE");
        DetailMonitorPage detailmp = new DetailMonitorPage(m_wizContext, this, "INSTANCECONFPAGE", "ORACLEADVPAGE");
        OracleAdvancedPage oracleadvp = new OracleAdvancedPage(m_wizContext, this, "DETAILMONITORPAGE", "MONITOROPTIONPAGE");
        MonitorOptionPage monitoroptionp = new MonitorOptionPage(m_wizContext, this, "ORACLEADVPAGE", "PRIVNICPAGE");
	PrivNICPage privnicp = new PrivNICPage(m_wizContext, this, 
			"MONITOROPTIONPAGE", "CRSDETAILSPAGE");
	CRSDetailsPage crsdp = new CRSDetailsPage(m_wizContext, this, 
			"PRIVNICPAGE", "ORACLEMOUNTPAGE");
	MountPage mountp = new MountPage(m_wizContext, this, 
			CRSDetailsPage.PAGE_ID, "RACSUMMARYPAGE");
	RACSummaryPage racsp = new RACSummaryPage(m_wizContext, this, 
			"ORACLEMOUNTPAGE", "FinalPage");
        FinalPage fp = new FinalPage(m_wizContext, this);

        // Registration follows the navigation chain; the pageid given to setNextPageFor or
        // setPrevPageFor must be one of these IDs.
        addWizardPage(m_wp,"WelcomePage");
        addWizardPage(selectGrp,OraSelectGroupPage.PAGE_ID);
        addWizardPage(dbp, DBSelPage.PAGE_ID);
        addWizardPage(instp, "INSTANCECONFPAGE");
        addWizardPage(detailmp, "DETAILMONITORPAGE");
        addWizardPage(oracleadvp, "ORACLEADVPAGE");
        addWizardPage(monitoroptionp, "MONITOROPTIONPAGE");
        addWizardPage(privnicp, "PRIVNICPAGE");
        addWizardPage(crsdp, CRSDetailsPage.PAGE_ID);
        addWizardPage(mountp, "ORACLEMOUNTPAGE");
        addWizardPage(racsp, "RACSUMMARYPAGE");
        addWizardPage(fp,"FinalPage");

        // Register the pages with the context so other pages can look them up
        m_wizContext.setPage(OraSelectGroupPage.PAGE_ID, selectGrp);
        m_wizContext.setPage(DBSelPage.PAGE_ID, dbp);
        // Only these three pages can be reached through the context; the other pages are looked up
        // through the wizard's getPage, as DBSelPage does.
        m_wizContext.setPage("RACSUMMARYPAGE", racsp);
    }

    /**
     * Puts the window's center at the screen center: for a 1280x1024 screen and an 800x600 window
     * the top-left corner goes to (240, 212). It uses whatever size the window has at the moment
     * of the call.
     */
    private void centerOnScreen() {
       Dimension scrDim = this.getToolkit().getScreenSize();
       int orgx = scrDim.width / 2;
       int orgy = scrDim.height / 2;
       Dimension dlgDim = this.getSize();
       this.setLocation(orgx-dlgDim.width/2,
		orgy-dlgDim.height/2);
   }

    /** 
     * Sets the next page for the page identified by 'pageid' to 'nextPageId'. 
     * Once it gets executed for a particular page 'X', the next page for page 'X' 
     * is 'nextPageId' instead of the default next page. 
     */
    public void setNextPageFor(String pageid, String nextPageId) {
        try {
                // A failed lookup or update is only printed, and that page's navigation stays as
                // it was.
                getPage(pageid).setNextPage(nextPageId);
        } catch (Exception e) {
                e.printStackTrace();
        }
    }       
    
    /** 
     * Sets the previous page for the page identified by 'pageid' to 'prevPageId'. 
     * Once it gets executed for a particular page 'X', the previous page for page 'X' 
     * is 'prevPageId' instead of the default previous page. 
     */
    public void setPrevPageFor(String pageid, String prevPageId) {
        try {
                getPage(pageid).setPrevPage(prevPageId);
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    public static void main( String args[] ) { 
	// The properties file is chosen before the constructor runs, because the constructor reads the
	// title, localized strings and window size through GuiUtil.
	GuiUtil.setPropertiesFile("oracle");
	new RACWizard();
    }

}
