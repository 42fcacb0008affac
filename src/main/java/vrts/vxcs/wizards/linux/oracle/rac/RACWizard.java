package vrts.vxcs.wizards.linux.oracle.rac;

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
import vrts.vxcs.wizards.linux.oracle.rac.pages.DBSelPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.DetailMonitorPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.InstanceConfPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.LsnrAdvancedPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.MonitorOptionPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.MountPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.OraSelectGroupPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.OracleAdvancedPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.RACIPPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.RACSummaryPage;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.LogWriter;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.WelcomePage;
import vrts.vxcs.wizards.wizard.Wizard;

/**

The <b>RACWizard</b> class extends the {@link Wizard Wizard} class, and implements
the <code>Observer</code> and <code>Runnable</code> interfaces. This class is responsible
for comprising many pages to create wizards that guides users to perform some operations
like creating a RAC service group.
*/
public class RACWizard extends Wizard implements Observer, Runnable, IOracleWizard
{
	private RACContext m_wizContext;

	private String m_sysName;
	private String m_uname;
	private String m_pass;
	private String m_fontName;
	private Repository m_repository;
	private WelcomePage m_wp;

	/**
	*	Class constructor.
	*/
	public RACWizard()
	{
		super.setTitle(GuiUtil.getLocalString("common.title.vcs.rac"));

		m_sysName = "localhost";
		m_uname = "";
		m_pass = "";

		centerOnScreen();

		Dimension wizSize=GuiUtil.getSizeFromProp("wizard.width",
			"wizard.height");
		setSize (wizSize.width, wizSize.height);

		LogWriter.writeLogMsg("RACWizard(): Connecting to system..... " +
			m_sysName);
		m_repository = new Repository();

		init();

		getControlBar().getNextButton().setEnabled(false);
		Thread th = new Thread (this);
		// The repository is loaded on a separate thread so the window can show and paint its
		// progress bar; Next stays disabled until update() sees the snapshot complete.
		th.start ();

		setVisible(true);

		// getGraphics() only returns a usable context after setVisible(true), so this line must
		// stay after it.
		m_fontName = getGraphics().getFont().getFontName();
	}

	public void init ()
	{
		m_wizContext = new RACContext();
		m_wizContext.setEAName(GuiUtil.getLocalString("common.vcs"));
		m_wizContext.setRepository(m_repository);
		m_wizContext.setGroupType("RAC");

		setAllowedChildTypes();
		addWizardPages();
	}

	/**
	* This is a convenience method used to initialize the repository for the
	* cluster and the system.
	*/
	public void run()
	{
		try {
			// Any failure here ends the whole process, since the wizard cannot run without a
			// connected repository.
			m_repository.init(m_sysName, m_uname, m_pass);
		} catch (IllegalArgumentException ae) {
			LogWriter.writeLogMsg("RACWizard.run(): Wrong uname/pass");
			DialogBox.showError(GuiUtil.getLocalString("common.wronguname"),
				GuiUtil.getLocalString("common.error"));
			System.exit(0);
		} catch (UnknownHostException she) {
			DialogBox.showError(GuiUtil.getLocalString("common.invsys"),
				GuiUtil.getLocalString("common.error"));
			System.exit(0);
		}
		// The observer is registered only after init succeeds, so update() never runs against an
		// uninitialized repository.
		m_repository.getClusterUpdateHandler().addObserver(
			ClusterUpdateHandler.ALL_INT_SNAPSHOT, this);
	}

	/**
	*  Implementation of method defined in Observer interface.
	*/
	public void update(Observable o, Object dta)
	{
		// Every notification is assumed to be a NotifyMsg; other payloads would throw
		// ClassCastException.
		NotifyMsg msg = (NotifyMsg)dta;
		msg.obj.thorTypeIndex();
		int progValue, newValue;
		switch( msg.act )
		{
			// Action 33 ends loading: the wizard stops listening, fills the bar and lets the user
			// proceed.
			case 33 :
				// we know we got all stuff from server
				m_repository.getClusterUpdateHandler().deleteObserver(this);

				m_wp.setProgressBarValue(100);
				m_wp.removeProgressBar();
				getControlBar().getNextButton().setEnabled(true);
				getControlBar().getNextButton().requestFocus();
				break;
			case 32 :

				// advance the progress bar by 10 for each snapshot step
				if (msg.sub != null) {
					progValue = m_wp.getProgressBarValue();
					// Each step adds 10 with no cap, so more than ten steps before completion
					// would push the value past 100.
					newValue = progValue + 10;
					m_wp.setProgressBarValue(newValue);
					// snapshot index 3 with no groups in the cluster: nothing more to wait for
					if ( ((SnapNotifyMsg)msg.sub).getIndex() == 3 &&
						m_wizContext.getRepository().getCluster().
						allGrpsList().count() == 0 ) {
						// This repeats the completion handling of action 33, because an empty
						// cluster may never produce it.
						m_repository.getClusterUpdateHandler().
							deleteObserver(this);

						m_wp.setProgressBarValue(100);
						m_wp.removeProgressBar();
						getControlBar().getNextButton().setEnabled(true);
						getControlBar().getNextButton().requestFocus();
					}
				}
				break;
		}
	}

	public void setAllowedChildTypes()
	{
		// Child types are keyed by parent type: listener takes IP, IP takes NIC, Oracle takes
		// CFSMount or CVMVolDg, and CFSMount takes CVMVolDg.
		Vector v = new Vector();
		v.addElement("IP");
		m_wizContext.setAllowedChildTypes(OracleUtils.NETLSNRTYPE, v);

		v = new Vector();
		v.addElement("NIC");
		m_wizContext.setAllowedChildTypes("IP", v);

		v = new Vector();
		v.addElement("CFSMount");
		v.addElement("CVMVolDg");
		m_wizContext.setAllowedChildTypes(OracleUtils.ORACLETYPE, v);

		v = new Vector();
		v.addElement("CVMVolDg");
		m_wizContext.setAllowedChildTypes("CFSMount", v);
	}

	/**
	*	This method is invoked from init().
	*/
	public void addWizardPages()
	{
		// Page IDs passed as previous and next must match the IDs registered below, or navigation
		// resolves to no page.
		m_wp  = new WelcomePage(m_wizContext, this, OraSelectGroupPage.PAGE_ID);
		m_wp.setPrerequisites("infopage.wizinfotext.rac.vcs");

		OraSelectGroupPage sgp = new OraSelectGroupPage(
			m_wizContext, this, "WelcomePage", "DBSELPAGE");
		DBSelPage dbp = new DBSelPage(
			m_wizContext, this, OraSelectGroupPage.PAGE_ID, "INSTANCECONFPAGE");
		InstanceConfPage icp = new InstanceConfPage(
			m_wizContext, this, "DBSELPAGE", "DETAILMONITORPAGE");
		DetailMonitorPage dmp = new DetailMonitorPage(
			m_wizContext, this, "INSTANCECONFPAGE", "ORACLEADVPAGE");
		OracleAdvancedPage oap = new OracleAdvancedPage(
			m_wizContext, this, "DETAILMONITORPAGE", "MONITOROPTIONPAGE");
		MonitorOptionPage mop = new MonitorOptionPage(
			m_wizContext, this, "ORACLEADVPAGE", "ORACLEMOUNTPAGE");
		MountPage mp = new MountPage(
			m_wizContext, this, "MONITOROPTIONPAGE", "RACIPPAGE");
		RACIPPage rip = new RACIPPage(
			m_wizContext, this, "ORACLEMOUNTPAGE", "LSNRADVPAGE");
		LsnrAdvancedPage lap = new LsnrAdvancedPage(
			m_wizContext, this, "RACIPPAGE", "RACSUMMARYPAGE");
		RACSummaryPage rsp = new RACSummaryPage(
			m_wizContext, this, "LSNRADVPAGE", "FinalPage");
		FinalPage fp  = new FinalPage(m_wizContext, this);

		addWizardPage(m_wp, "WelcomePage");
		addWizardPage(sgp, OraSelectGroupPage.PAGE_ID);
		addWizardPage(dbp, "DBSELPAGE");
		addWizardPage(icp, "INSTANCECONFPAGE");
		addWizardPage(dmp, "DETAILMONITORPAGE");
		addWizardPage(oap, "ORACLEADVPAGE");
		addWizardPage(mop, "MONITOROPTIONPAGE");
		addWizardPage(mp, "ORACLEMOUNTPAGE");
		addWizardPage(rip, "RACIPPAGE");
		addWizardPage(lap, "LSNRADVPAGE");
		addWizardPage(rsp, "RACSUMMARYPAGE");
		addWizardPage(fp, "FinalPage");

		// Only these three pages are published in the context, so pages can look each other up by
		// ID only for these.
		m_wizContext.setPage(OraSelectGroupPage.PAGE_ID, sgp);
		m_wizContext.setPage("DBSELPAGE", dbp);
		m_wizContext.setPage("RACSUMMARYPAGE", rsp);
	}

	private void centerOnScreen()
	{
		Dimension d=getToolkit().getScreenSize();

		int w=(int)(d.width / 2);
		int h=(int)(d.height / 2);

		Dimension dth=getSize();

		// This runs before setSize in the constructor, so it centers using the size the frame had
		// at that point. For example, a 1280x1024 screen and a 0x0 frame give the location (640,
		// 512).
		setLocation(w-(dth.width / 2), h-(dth.height / 2));
	}

	/**
	*	This implementation of the interface changes the next page at runtime.
	*	@param pageID ID of the page whose next page is changed.
	*	@param nextPageID ID of the page that follows it.
	*/
	public void setNextPageFor(String pageID, String nextPageID)
	{
		// An unknown page ID is logged and ignored, so a bad ID leaves the navigation unchanged.
		try {
			getPage(pageID).setNextPage(nextPageID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	*	This implementation of the interface changes the previous page at runtime.
	*	@param pageID ID of the page whose previous page is changed.
	*	@param prevPageID ID of the page that precedes it.
	*/
	public void setPrevPageFor(String pageID, String prevPageID)
	{
		try {
			getPage(pageID).setPrevPage(prevPageID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String []args)
	{
		GuiUtil.setPropertiesFile ("oracle");
		new RACWizard();
	}


}
