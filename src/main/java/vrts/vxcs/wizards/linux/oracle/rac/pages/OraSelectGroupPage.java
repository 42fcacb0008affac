/*
 * Runs the wizard page where an Oracle RAC user either names a new parallel service group or picks
 * an existing RAC group to modify. On first display it builds the widgets, lists the RAC groups
 * and starts `run` on a background thread while a wait dialog is up. `run` counts local instances
 * and listeners, asks for TnsAdmin values for listeners that need them, and stores the discovered
 * instances, listeners and RAC databases in the shared RACContext. On Next, `actOnNext` checks the
 * cluster nodes, the installed types and the CVM group. The modify path rebuilds info objects from
 * the configured resources and pushes them into the later pages. The add path relies on the counts
 * `run` left behind and links the new group to the CVM group.
 */
package vrts.vxcs.wizards.linux.oracle.rac.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.oracle.rac.lib.DBInfo;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.DiscoverWaitDialog;
import vrts.vxcs.wizards.linux.oracle.util.GroupDependency;
import vrts.vxcs.wizards.linux.oracle.util.IPInfo;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.MountInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleDiscovery;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.linux.oracle.util.TnsAdminDialog;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.CustomTextField;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.Strings;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Page state is split between widgets built once in layoutComponents and counters written by the
 * discovery thread. The RACContext is the channel through which all results reach later pages.
 */
public class OraSelectGroupPage extends WizardPage implements Strings
{
    /**
     * Returned by getPageId, and returned by actOnNext after any error so the wizard stays on this
     * page.
     */
    public static String PAGE_ID = "SELECTGROUPPAGE_RAC";
    protected RACContext m_wizContext;
    protected JPanel m_self;
    protected JList m_grpList;
    protected JRadioButton m_addgrp, m_modgrp;
    /**
     * Guards the one-time layout, list filling and discovery in showing; cleared at the end of the
     * first display.
     */
    protected boolean m_firstShow = true;
    protected String m_wizType;
    protected DefaultListModel m_listm;
    protected CustomTextField m_grpName;
	
	/**
	 * Local-node counts written by run; the add path in actOnNext refuses to continue while either
	 * is zero or less.
	 */
	private int m_instances;
	private int m_listeners;
	/**
	 * Number of RAC databases found by run; zero also blocks the add path.
	 */
	private int m_databases = 0;
	/**
	 * Captured in showing before the discovery thread starts, so run can iterate it.
	 */
	private Vector m_systems;
	/**
	 * Rebuilt by validateAll and filled by checkListenerIP with listener name to IP, or to "" when
	 * the listener has no IP.
	 */
	private Hashtable m_lsnrIPHash;
	/**
	 * Keys are the listener name plus "_" plus the system, for example "LSNR_n1", with the
	 * discovered object as the value.
	 */
	private Hashtable m_lsnrNames;
	/**
	 * Holds names in the same "name_system" form as the keys of m_lsnrNames, so the TnsAdmin
	 * dialog can match the two.
	 */
	private Vector m_nonDefTnsLNames;
	
	/**
	 * Shown by showing while discovery runs; run hides it when it finishes.
	 */
	private DiscoverWaitDialog m_DiscoverWaitDialog = null;
    
    public OraSelectGroupPage(RACContext Context, Wizard parent, String pageId, String pageTitle)
    {
	super(Context,parent, pageId, pageTitle);
	m_wizContext = Context;
	// Keeps a JPanel-typed handle to this page.
	m_self = this;
    }
    
    /**
     * Sets the help text and buttons on every display. Only the first display lays out the page
     * and runs discovery; every display then calls setFocus, which puts the page back into add
     * mode.
     */
    public boolean showing()
    {
	super.setHelpText("oraselgrppage.help.title", "oraselgrppage.help.msg");
	setButtons();
	if(m_firstShow)
	{
	    layoutComponents();
	    m_addgrp.setSelected(true);
        addGroupsToList();	    
	    
	    // Read before the thread starts, so run never sees a null system vector.
	    m_systems = RACUtils.getSystems(m_wizContext.getRepository());
	    
		// Zeroed first, so a discovery that fails early leaves the add path blocked.
		m_instances = 0;
		m_listeners = 0;
		
		m_DiscoverWaitDialog = new DiscoverWaitDialog( GuiUtil.getParentFrame(this),  GuiUtil.getLocalString("oraselgrppage.discoverywait.rac") );
		// This page is the thread's Runnable, so the discovery routine run executes off the event
		// thread.
		new Thread(this).start();
		
		//disable prev and next buttons
		m_parentHandle.getControlBar().getNextButton().setEnabled(false);
		m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
		m_DiscoverWaitDialog.setCursor(WAIT_CURSOR);
		m_DiscoverWaitDialog.setVisible(true);
		m_DiscoverWaitDialog.setCursor(NORMAL_CURSOR);
		//enable prev and next buttons	    
		m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		
	    // Puts the cursor in the name field, because add mode is preselected.
	    m_grpName.requestFocus();
	    m_firstShow = false;
	}
	//end if for firstshow
	setFocus();	
	return true;
    }
    
    /**
     * Builds the add section, a radio button over the name field, stacked above the modify
     * section, a radio button over a scrolling group list. Label keys end in the lower-cased group
     * type, so for a type "X" the add label key is "selgrppage.addgrp.x".
     */
    public void layoutComponents()
    {
	setInfoText( GuiUtil.getLocalString("oraselgrppage.infotext"));
        ButtonGroup BG = new ButtonGroup();
//Add Selection
        m_addgrp = new JRadioButton ( GuiUtil.getLocalString("selgrppage.addgrp." + m_wizContext.getGroupType().toLowerCase()) ); 
        m_addgrp.setActionCommand("Add");
        m_addgrp.addActionListener(new RadioListener());

        JLabel grpNameLabel = new JLabel( GuiUtil.getLocalString("selgrppage.grpname"), SwingConstants.RIGHT );
        // The VCS object name field is 12 columns wide and refuses special characters at its
        // start.
        m_grpName = CustomTextField.getVCSObjectNameTextField( 12 );
		m_grpName.donotAllowSpecialCharInBeg();
        m_grpName.setMaximumSize(new Dimension(200,25));
        m_grpName.setBorder(BorderFactory.createLoweredBevelBorder());
		
		// Whitespace keystrokes are consumed, so a typed name never contains spaces. Escape clicks
		// the wizard's Cancel button, and Enter calls doClick on the parent wizard.
		m_grpName.addKeyListener(new KeyListener() 
			{
				public void keyTyped(KeyEvent ke)
				{
					if (Character.isWhitespace(ke.getKeyChar()))
					{
						ke.consume();
						return;
					}
				}
				
				public void keyPressed(KeyEvent ke) { }
				public void keyReleased(KeyEvent ke) 
				{
					if ( ke.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						m_parentHandle.getControlBar().getCancelButton().doClick();
					}
					else if ( ke.getKeyCode() == KeyEvent.VK_ENTER )
					{
						m_parentHandle.doClick();
					}				
				}
			}
		);
		
        InsetPanel grpNamePanel = new InsetPanel(50,0,0,0);
        grpNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        ((FlowLayout)grpNamePanel.getLayout()).setVgap(0);
        grpNamePanel.add(grpNameLabel);
        grpNamePanel.add(m_grpName);
        
        grpNameLabel.setForeground(m_grpName.getForeground());
        grpNameLabel.setLabelFor(m_grpName);
        
        JPanel addPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)) ;
        addPanel.add(m_addgrp);
        
        InsetPanel addgrpPanel = new InsetPanel(0,10,5,0);
        addgrpPanel.setLayout(new BorderLayout());
        addgrpPanel.add(addPanel,BorderLayout.NORTH);
        addgrpPanel.add(grpNamePanel,BorderLayout.CENTER);
        
//Modify Selection
        m_modgrp = new JRadioButton( GuiUtil.getLocalString("selgrppage.modgrp." + m_wizContext.getGroupType().toLowerCase()) ); 
        m_modgrp.setActionCommand("Modify");
        m_modgrp.addActionListener(new RadioListener());

        BG.add(m_addgrp);
        BG.add(m_modgrp);
        // The same model is appended to by addGroupNameToList and emptied by clearGroupList.
        m_listm = new DefaultListModel();
	m_grpList = new JList(m_listm);
        m_grpList.setMaximumSize(new Dimension(200,25));
	// Single selection makes getSelectedValue in actOnNext name exactly one group.
	m_grpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	m_grpList.getAccessibleContext().setAccessibleName(
						GuiUtil.getLocalString("oraselgrppage.grplist.accessiblename"));
	// The renderer looks up each group's live state in the repository when it paints.
	MyCellRenderer r = new MyCellRenderer( m_wizContext.getRepository() );
	m_grpList.setCellRenderer(r);

	InsetPanel modPanel = new InsetPanel(5,0,0,0);
	modPanel.setLayout(new BorderLayout());
	InsetPanel modgrpPanel = new InsetPanel(20, 5, 0, 30);
        modgrpPanel.setLayout(new BorderLayout());
	JScrollPane jscp = new JScrollPane(m_grpList);
        modgrpPanel.add(jscp,BorderLayout.CENTER);
	    modPanel.add(m_modgrp, BorderLayout.NORTH); 
	    modPanel.add(modgrpPanel, BorderLayout.CENTER);

        InsetPanel totalPanel = new InsetPanel(15,2,2,15);
        totalPanel.setLayout(new BorderLayout());
            totalPanel.add(addgrpPanel,BorderLayout.NORTH);
            totalPanel.add(modPanel,BorderLayout.CENTER);
	    add(totalPanel);
            // This is a static field of Wizard, so the value applies wherever that field is read,
            // not only on this page.
            Wizard.RIGHTPADDING = 5;
    }
    
    /**
     * In repair mode, Next depends only on whether a next page exists. Otherwise the trimmed name
     * must be non-empty, pass CommonUtils.isNameValid and be accepted by setGroupName, which also
     * stores the name in the context as a side effect.
     */
    public void enableDisableNextButton()
    {
	if( m_wizContext.isRepairMode() )
	{
	    if ( m_nextPage != null )
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		
	    return;
	}
    
        String newGroupName = m_grpName.getText().trim();
        // setGroupName returning false is the same result that isValidGroupName reports with the
        // group-exists message.
        if(newGroupName == null || newGroupName.length() <= 0 || 
			    false == CommonUtils.isNameValid(newGroupName) || 
			false == m_wizContext.setGroupName(newGroupName) )
        {
	    m_parentHandle.getControlBar().getNextButton().setEnabled(false);
	    return;
        }
	//if no next page then don't enable next button
	if ( m_nextPage != null )
	    m_parentHandle.getControlBar().getNextButton().setEnabled(true);
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addGroupNameToList(String name)
    {
	m_listm.addElement(name);
    }
    public void clearGroupList() 
    {
	m_listm.removeAllElements();
    }
    
    //This class handles the radio button selections:
    //when an action is performed on a radio button
    //it enables the group name field or the group list accordingly
    class RadioListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			JRadioButton radiobutton = (JRadioButton) e.getSource();

			if ( command.startsWith("Modify") )
			{
				if ( radiobutton.isSelected() )
				{
					m_grpList.setEnabled(true);
					m_grpName.setEnabled(false);
					
					m_parentHandle.getControlBar().getNextButton().setEnabled(true);
				}
				else
				{
					m_grpList.setEnabled(false);
					m_grpName.setEnabled(true);
				}
			}
			else
			{
				if (radiobutton.isSelected())
				{
					m_grpName.setEnabled(true);
					m_grpList.setEnabled(false);
				}
				else
				{
					m_grpList.setEnabled(true);
					m_grpName.setEnabled(false);
					
					m_parentHandle.getControlBar().getNextButton().setEnabled(true);
				}
			}
        }
	}

    /**
     * Never blocks leaving the page.
     */
    public boolean hiding()
    {
	return true;
    }
    
    public String getPageId()
    {
        return PAGE_ID;
    }
    
    //what to execute when Next button is pressed for this panel
    public String actOnNext()
    {
	// The next page id is fetched before clearAll wipes the context.
	String nextPageId = getNextPage();
	
	//clear all data gathered from various pages
	m_wizContext.clearAll();
	
	//find out systems part of the cluster
	setSystemList();
	
	//if not all systems are running return to this page
	Vector systems = m_wizContext.getSystemList();
	// An empty result means every system passed; anything else is the error text shown to the
	// user.
	String rsystems = CommonUtils.allSysRunning( m_wizContext.getRepository(), systems );

	if ( !rsystems.equals("") ) 
	{
		DialogBox.showError(this, rsystems, 
								GuiUtil.getLocalString("common.error"));

		return PAGE_ID;
	}

	String machines = CommonUtils.allCmdServerRunning(systems);

	if ( !machines.equals("") ) 
	{
		DialogBox.showError(this, machines, 
								GuiUtil.getLocalString("common.error"));

		return PAGE_ID;
	}

	// Check if the oracle kit is installed on all the nodes.
	String err = m_wizContext.areTypesInstalled();
	if (!err.equals(""))
	{
		DialogBox.showError(this, err,
			GuiUtil.getLocalString("common.error"));

		return PAGE_ID;
	}
	
	// Instead of prompting the user to select the cvm framework,
	// the CVM group is figured out automatically.
	String mycvmgrp = RACUtils.getCVMGroup(m_wizContext.getRepository());
	
	if (mycvmgrp == null)
	{
		DialogBox.showError(this, 
			GuiUtil.getLocalString("selgrppage.nocvmgrp"),
			GuiUtil.getLocalString("common.error"));

		return PAGE_ID;
	}

	m_wizContext.setCVMGroupName(mycvmgrp);
	
	//Get the links between the resources within the group.
	CommonUtils.getGroupInformation(m_wizContext, m_wizContext.getCVMGroupName());
	// Loads the CVM group's resources and restores its links for the listener type before either
	// path runs.
	m_wizContext.restoreLinks(m_wizContext.getCVMGroupName(), OracleUtils.NETLSNRTYPE);
	
	//for modify group go to the next page for data gathering with data filled in
	if (m_modgrp.isSelected())
	{
			String grpName = (String) m_grpList.getSelectedValue();
			if (grpName == null || grpName.length() == 0)
			{
				DialogBox.showError(this, 
					GuiUtil.getLocalString("selgrppage.selectgrp"),
					GuiUtil.getLocalString("common.error"));

				return PAGE_ID;
			}
				m_wizContext.setRepairMode(true);
				
				m_wizContext.setGroupName(grpName);

				//Get the links between the resources within the group.
				CommonUtils.getGroupInformation(m_wizContext, grpName);
				
				m_wizContext.restoreLinks(grpName, OracleUtils.ORACLETYPE);

				// Instances are rebuilt first because createInstanceInfoFromConf sets the selected
				// database that validateAll reads below.
				Vector instanceInfos = createInstanceInfoFromConf();
				m_wizContext.setDiscoveredInstances(instanceInfos);
				
				Vector lsnrInfos = createLsnrInfoFromConf();
				m_wizContext.setDiscoveredListeners(lsnrInfos);
				
				Vector mountInfos = createMountInfoFromConf();
				m_wizContext.setDiscoveredMounts(mountInfos);
				
				Vector ipInfos = createIPInfoFromConf();
				m_wizContext.setDiscoveredIPs(ipInfos);
				
		                //calling update methods to fill from configuration
				 try {
			           ((InstanceConfPage) m_parentHandle.getPage ("INSTANCECONFPAGE")).updateInstanceInfo() ;
				   ((DetailMonitorPage) m_parentHandle.getPage ("DETAILMONITORPAGE")).updateInstanceInfo() ;
				   ((OracleAdvancedPage) m_parentHandle.getPage ("ORACLEADVPAGE")).updateInstanceInfo() ;
				   ((MonitorOptionPage) m_parentHandle.getPage ("MONITOROPTIONPAGE")).updateInstanceInfo() ;
				   ((MountPage) m_parentHandle.getPage("ORACLEMOUNTPAGE")).updateInstanceInfo();
		                   ((RACIPPage) m_parentHandle.getPage("RACIPPAGE")).updateInstanceInfo();
		                   ((LsnrAdvancedPage) m_parentHandle.getPage("LSNRADVPAGE")).updateInstanceInfo();
				 }catch( Exception ex){ ex.printStackTrace();}
			  				
				//Make sure that each instance has exactly one listener
				if (!validateAll())
				    return PAGE_ID;
				
				// Repair mode jumps straight to the instance configuration page instead of
				// nextPageId.
				return "INSTANCECONFPAGE";
	}
	// The add path clears repair mode before validating, because isValidGroupName skips its checks
	// in repair mode.
	if (m_addgrp.isSelected()) 
	{
	    m_wizContext.setRepairMode(false);
	    
	    if ( !isValidGroupName() ) return getPageId();
	    
	    // These counts come from run. If discovery threw an exception before setting them, they
	    // are still zero from showing.
	    if (m_instances <= 0)
	    {
			DialogBox.showError( GuiUtil.getLocalString("oraselgrppage.noinst"),
								 GuiUtil.getLocalString("common.error"));
			return PAGE_ID;
	    }
	    if (m_listeners <= 0)
	    {
			DialogBox.showError( GuiUtil.getLocalString("oraselgrppage.nolisteners"),
								 GuiUtil.getLocalString("common.error"));
			return PAGE_ID;
	    }
	    
	    if (m_databases <= 0)
	    {
			DialogBox.showError( GuiUtil.getLocalString("oraselgrppage.noparallel"),
								 GuiUtil.getLocalString("common.error"));
			return PAGE_ID;
	    }
	    
	    // The untrimmed text is stored here; isValidGroupName has already rejected an empty or
	    // invalid name.
	    String temp = m_grpName.getText();
	    m_wizContext.setRepairMode(false);
	    
	    m_wizContext.setGroupName(temp);
	    
	    m_wizContext.setRepairMode(false);
	    m_wizContext.setGroupParallel(true);
	    	
		// Links the new group and the CVM group with an online-local-firm group dependency.
		m_wizContext.linkGroups( m_wizContext.getGroupName(), 
					 m_wizContext.getCVMGroupName(),
					 GroupDependency.ONLINE_LOCAL_FIRM);
	}
	//return to the next page in all cases setup or add group
	return nextPageId;
    }
    
    /**
     * Walks the instance names of the selected database and stops at the first instance with no
     * listener or with more than one. For example, with instances a and b, where b has two
     * listeners, the multiple-listener error names b and false is returned.
     */
    private boolean validateAll()
    {
	//every instance must have exactly one listener assigned to it.
	m_lsnrIPHash = new Hashtable();
	String dbName = m_wizContext.getSelectedDB();
	// The selected database name was set by createInstanceInfoFromConf during the modify path.
	Vector InstanceNames = (m_wizContext.getDBInfo(dbName)).getInstances();
	for(int i = 0; i< InstanceNames.size(); i++)
	{
	   String instanceName = (String)InstanceNames.elementAt(i);
	   Vector listeners = m_wizContext.getListenersFor(instanceName);
	   if (listeners.size() == 0)
	   {
	      DialogBox.showError(
		this,
		GuiUtil.getLocalString ("dbselpage.lsnrnotdiscovered", new String []{ instanceName }),
		GuiUtil.getLocalString ("common.error")
		);
		return false;
	   }
	   if (listeners.size() > 1)
	   {
	      DialogBox.showError(
		this,
		GuiUtil.getLocalString ("dbselpage.multiple.lsnr", new String []{ instanceName }),
		GuiUtil.getLocalString ("common.error")
		);
		return false;
	   }
	}
	return true;
    }
    
    /**
     * Repair mode skips every check and returns true. Otherwise the name must be non-blank, pass
     * Utils.isNameValid and be accepted by setGroupName, which also stores it. The first error
     * dialog is parented to this page, the later two to the wizard.
     */
    public boolean isValidGroupName()
    {
	if( !m_wizContext.isRepairMode() )
	{
            String name = m_grpName.getText();
            if(name == null || name.trim().length() <= 0)
            {
		DialogBox.showError(this, GuiUtil.getLocalString ("common.sys.noname"),
								GuiUtil.getLocalString("common.error"));
		return false;
            }
	    if ( false == Utils.isNameValid(name) )
	    {
		DialogBox.showError(m_parentHandle, 
			GuiUtil.getLocalString("common.sys.invalname"), 
			GuiUtil.getLocalString("common.error"));
		return false;
	    }

	    if ( false == m_wizContext.setGroupName(name) )
	    {
		DialogBox.showError(m_parentHandle,
			GuiUtil.getLocalString("common.sys.grpexists"),
			GuiUtil.getLocalString("common.error"));
		return false;
	    }
	}
	return true;
    }
    
	/**
	 * Returns "" or a multiple-IP message naming the listener, and records IPs in m_lsnrIPHash. No
	 * IPs records name to "". A single IP is recorded only if it equals the context's base IP
	 * address; a different single IP records nothing and still returns "". Two or more IPs return
	 * the message.
	 */
	public String checkListenerIP( LsnrInfo LI )
	{
	       String returnStr= "";
	       String lName = LI.getListenerName();
	      
	       //dont check on any listener whose IP is not set
	       Vector ips = LI.getListenerIP();
	       if ( ips == null || ips.size() == 0 )
	       {
		       m_lsnrIPHash.put(lName, "");
		       return returnStr;
	       }
	       
	       if ( ips.size()==1 ) 
	       {
		       String IP = (String) ips.firstElement();
		       if (IP.equals(m_wizContext.getBaseIPAddress()))
		       {
		           m_lsnrIPHash.put(lName, IP);
		       }
	       }
		   else if ( ips.size() > 0 )
		   {
		           returnStr = GuiUtil.getLocalString("dbselpage.lsnr.multipleip", new String[]{lName});
		   }
		return returnStr;
	}
	
	//iterates thru all Systems and gets system string to be entered 
	//in SystemList Attribute
	private void setSystemList()
	{
        // Systems are added in the cluster list's order; systemIndex receives their positions as
        // strings "0", "1", and so on.
        Vector systemName = new Vector();
        Vector systemIndex = new Vector();
        ThorList sysList = m_wizContext.getRepository().getCluster().getSysList();

        for (int i = 0; i < sysList.count(); i++)
        {
            String sysName = sysList.elementAt(i).name();
	    	System.out.println("system list " + sysName);
			
			systemName.addElement(sysName);
			systemIndex.addElement("" + i);
        }
	//set systems list in wizard shared context
	m_wizContext.setSystemList(systemName);
	
    }

    /**
     * Forces add mode: the field is enabled, the list disabled and the field focused. If the
     * repository has any RAC groups, the first list row is preselected so switching to modify has
     * a default.
     */
    private void setFocus(){
		m_addgrp.setSelected(true);
		m_grpName.setEnabled(true);
		m_grpList.setEnabled(false);
		m_grpName.requestFocus();

		Vector clustergrps = RACUtils.getRACGroups(
				m_wizContext.getRepository());
	
		// The size comes from a fresh repository query rather than from the list model.
		if (clustergrps.size() > 0) m_grpList.setSelectedIndex(0);
    }
    
    //gets the list of RAC groups to be displayed in this window
    //adds these to list
    public void addGroupsToList()
    {
	Vector grps = RACUtils.getRACGroups(m_wizContext.getRepository());
	for(int i =0; i< grps.size(); i++)
	{
	    String grpName = (String)grps.elementAt(i);
	    addGroupNameToList(grpName);
	}
    }
    
    /**
     * Builds one InstanceInfo per Oracle resource and system pair, so two resources on three
     * systems give six entries and six Sids. It then resolves a database from those Sids, falling
     * back to a placeholder DBInfo, and makes that database the only discovered and the selected
     * one.
     */
    public Vector createInstanceInfoFromConf() 
    {
	//get Oracle Resources using context
	//then get options from them
	Vector retVal = new Vector();
	Vector instances = new Vector();
	Vector oracles = m_wizContext.getResourcesOfType(OracleUtils.ORACLETYPE);
	Vector systems = m_wizContext.getSystemList();
	// With no Oracle resources it returns early and leaves the discovered and selected database
	// untouched.
	if (oracles == null) return retVal;

	for (int i = 0; i < oracles.size(); i++) 
	{
	    String name = ((ResourceLite)oracles.elementAt(i)).getName();
	    Resource oracle = m_wizContext.getRepository().getCluster().getResource(name);
	    if (oracle != null) 
	    {
		for (int j = 0; j < systems.size(); j++) 
		{
		    String system = (String)systems.elementAt(j);
		
		    //oracle
		    String Sid = getArgs(oracle.getAttr("Sid"),system);
		    String Owner = getArgs(oracle.getAttr("Owner"),system);
		    String Home = getArgs(oracle.getAttr("Home"),system);

		    //encoding of the oracle resource
		    String encoding = getArgs(oracle.getAttr("Encoding"),system);

		    String Pfile = getArgs(oracle.getAttr("Pfile"),system);
		    String EnvFile = getArgs(oracle.getAttr("EnvFile"),system);
		    String User = getArgs(oracle.getAttr("User"),system);
		    String Table = getArgs(oracle.getAttr("Table"),system);
		    String MonScript = getArgs(oracle.getAttr("MonScript"),system);
		    String Pword = getArgs(oracle.getAttr("Pword"),system);
		    String StartUpOpt = getArgs(oracle.getAttr("StartUpOpt"),system);
		    String ShutDownOpt = getArgs(oracle.getAttr("ShutDownOpt"),system);
		    Boolean AutoEndBkup = CommonUtils.getBooleanValue(getArgs(oracle.getAttr("AutoEndBkup"),system));
		    Boolean DetailMon = CommonUtils.getBooleanValue(getArgs(oracle.getAttr("DetailMonitor"),system));
		    
		    InstanceInfo II = new InstanceInfo();
		    II.init(Sid, Owner, Home, User, Table, MonScript, Pword );
		    II.setPfile(Pfile);
		    II.setStartUpOptions(StartUpOpt);
		    II.setShutDownOptions(ShutDownOpt);
		    II.setAutoEndBkup(AutoEndBkup);
		    II.setDetailMonitorEnabled(DetailMon);

		    II.setEncoding(encoding);
		    II.setEnvFile(EnvFile);
		    II.setSystem(system);
		    // Marks the entry as taken from configuration and already selected, rather than
		    // discovered.
		    II.setDiscovered(false);
		    II.setInVCSConf(true);
		    II.setSelected(true);
		    II.setMounts(m_wizContext.getChildMounts(name));
		    
		    instances.addElement(Sid);
		    retVal.addElement(II);
		}
	    }
	}

	//create a database object & set data
	DBInfo db = m_wizContext.getDBInfo(instances);
	if (db == null)
	{
	   db = new DBInfo();
	   // Placeholder name used when no database matched; it also becomes the selected database
	   // name.
	   db.setDBName("vx_temp_dbname");
	   db.setDiscovered(false);
	   db.setInVCSConf(true);
	   db.setInstances(instances);
	}
	
	Vector vDB = new Vector();
	vDB.addElement(db);
	m_wizContext.setDiscoveredDatabases(vDB);
	m_wizContext.setSelectedDB(db.getDBName());

	return retVal;
    }

    /**
     * Builds one LsnrInfo per NetLsnr resource and system pair. The listener's IPs are the Address
     * values of its child IP resources on that system, or the system's base IP when there are
     * none.
     */
    public Vector createLsnrInfoFromConf()
    {
	//get NetLsnr Resources using context
	//then get options from them
	Vector retVal = new Vector();
	Vector systems = m_wizContext.getSystemList();
	Vector lsnrs = m_wizContext.getResourcesOfType(OracleUtils.NETLSNRTYPE);
	if (lsnrs == null) return retVal;
	for (int i = 0; i < lsnrs.size(); i++) {
	    String name = ((ResourceLite)lsnrs.elementAt(i)).getName();
	    Resource lsnr = m_wizContext.getRepository().getCluster().getResource(name);
	    if (lsnr != null) {
		for (int j = 0; j < systems.size(); j++) {
		    String system = (String)systems.elementAt(j);

		    //listener
		    String Lsnr = getArgs(lsnr.getAttr("Listener"),system);
		    String Home = getArgs(lsnr.getAttr("Home"),system);
		    String Owner = getArgs(lsnr.getAttr("Owner"),system);
		    String TnsAdmin = getArgs(lsnr.getAttr("TnsAdmin"),system);
		    String MonScript = getArgs(lsnr.getAttr("MonScript"),system);
		    String EnvFile = getArgs(lsnr.getAttr("EnvFile"),system);

		    //encoding of the netlsnr resource
		    String encoding = getArgs(lsnr.getAttr("Encoding"),system);

		    String LsnrPwd = getArgs(lsnr.getAttr("LsnrPwd"),system);

		    LsnrInfo LI = new LsnrInfo();
		    LI.init(Lsnr, Owner, Home, TnsAdmin, MonScript);

		    LI.setEncoding(encoding);
		    LI.setEnvFile(EnvFile);
		    LI.setLsnrPwd(LsnrPwd);
		    LI.setDiscovered(false);
		    LI.setInVCSConf(true);
		    LI.setSystem(system);
		    LI.setSelected(true);

		    // The instance list comes from the child Oracle resources for this system, not from
		    // this particular listener.
		    LI.setInstances(m_wizContext.getChildOracleResources(system));
		    //get IP add by looking in child of the NetLsnr 
		    //resource, and  getting IPAddress 
		    //in case no ip address set then use the base IP of the system
		    Vector IPadds = m_wizContext.getChildResourcesForLsnr(name, "IP", "Address", system);
		    if (IPadds == null) IPadds = new Vector();
		
		    // After the null replacement only the empty case remains, and that case gets the
		    // system's base IP.
		    if (IPadds == null || IPadds.size() == 0)
		    {
				IPadds.addElement
				    (m_wizContext.getBaseIPAddress(LI.getSystem()));
		    }
		    LI.setListenerIP(IPadds);

		    retVal.addElement(LI);
		}
	    }
	}

	return retVal;
    }

    /**
     * Builds one MountInfo per CFSMount resource, not per system. Values are read from the first
     * element under the "GLOBAL" key, the type is fixed to vxfs, and a null MountOpt becomes "".
     */
    public Vector createMountInfoFromConf()
    {
	//get CFSMount Resources using context
	//then get options from them
	Vector retVal = new Vector();
	Vector mounts = m_wizContext.getResourcesOfType("CFSMount");
	if (mounts == null) return retVal;
	for (int i = 0; i < mounts.size(); i++) {
	    MountInfo MI = null; 
	    ResourceLite mount = (ResourceLite)mounts.elementAt(i);
	    String MPoint = (String)((Vector)mount.getAttrValue("MountPoint").get("GLOBAL")).firstElement();
	    String BDevice = (String)((Vector)mount.getAttrValue("BlockDevice").get("GLOBAL")).firstElement();
	    String MountType = "vxfs";
	    String MountOpt = (String)((Vector)mount.getAttrValue("MountOpt").get("GLOBAL")).firstElement();
	    if (MountOpt == null) MountOpt = "";
	    MI = new MountInfo(MPoint, BDevice, MountType);
	    MI.setMountOpt(MountOpt);
	    retVal.addElement(MI);
	}
	return retVal;
    }
    
    /**
     * Builds one IPInfo per IP resource and system pair, reading Address, Device and NetMask for
     * each system.
     */
    public Vector createIPInfoFromConf()
    {
	Vector retVal = new Vector();
	Vector IPs = m_wizContext.getResourcesOfType("IP");
	Vector systems = m_wizContext.getSystemList();
	if (IPs == null) return retVal;
	for (int i = 0; i < IPs.size(); i++) 
	{
	    IPInfo IPI = null; 
	    ResourceLite ip = (ResourceLite)IPs.elementAt(i);
	    Resource ipres = m_wizContext.getRepository().getCluster().getResource(ip.getName());
	    for (int k=0; k<systems.size(); k++)
	    {
	    
	    String system = (String)systems.elementAt(k);
	    String Address = getArgs(ipres.getAttr("Address"), system);
	    String Device = getArgs(ipres.getAttr("Device"), system);
	    String netMask = getArgs(ipres.getAttr("NetMask"), system);
		
	    IPI = new IPInfo();
	    IPI.setIP(Address);
	    IPI.setNIC(Device);
	    IPI.setNetMask(netMask);

	    retVal.addElement(IPI);
	    }
	}
	return retVal;
    }
    
    /**
     * A String value applies to every system as is. Any other value is cast to a Hashtable keyed
     * by system name; for example, {"n1"="a","n2"="b"} gives "b" for n2. A missing key gives null,
     * and a null value gives "".
     */
    private String getArgs( Attribute attr, String system )
	{
	
	String Options = "";
	Object tt = attr.getValueOfAttribute();
	if( tt!=null ){
	if(tt instanceof String )
	{
		
		Options = (String)tt;
		
	}
	else
	{

		Hashtable hh = (Hashtable)attr.getValueOfAttribute();
		Options = (String)hh.get(system);
		
	}
	}
	
	return Options;
    }
    
	/**
	 * Discovery runs in three phases. Phase one counts and names listeners on every node and
	 * collects those with a non-default TnsAdmin. Phase two discovers instance and listener
	 * details per node using any TnsAdmin values the user entered. Phase three discovers RAC
	 * databases on the local node.
	 */
	public void run() {
	    
	    System.out.println("starting discovery...");
	    
		try
		{
			
			System.out.println("---------------------------------------------------------");
			System.out.println("checking no of running oracle instances on local node");
			// Counts are taken on the local node only; they feed the add-path checks in actOnNext.
			m_instances = OracleUtils.checkOracleConf("icnt");
			System.out.println("no of running oracle instances = " + m_instances);
			
			System.out.println("checking no of running oracle listeners on local node");
			m_listeners = OracleUtils.checkOracleConf("lcnt");
			System.out.println("no of running oracle listeners = " + m_listeners);
			System.out.println("---------------------------------------------------------");
			
			m_lsnrNames = new Hashtable();
			m_nonDefTnsLNames = new Vector();
			boolean found = false;
			
			System.out.println("now finding listeners with non-default TnsAdmin on all nodes");
			// Phase one, per node: only nodes with at least one running listener are queried for
			// names and for non-default TnsAdmin listeners.
			for (int i = 0; i < m_systems.size(); i++) {
			    String system = (String)m_systems.elementAt(i);
			    
			    System.out.println("discovering listeners on node " + system);
				System.out.println("checking no of running oracle listeners");
				int lcnt = RACUtils.checkOracleConf("lcnt", system, m_wizContext.getRepository());
				System.out.println("no of running oracle listeners = " + lcnt);
				
				if (lcnt > 0) 
				{
					//discovering listeners
					System.out.println("discovering names of running listeners");

				    Vector lsnrs = OracleDiscovery.discoverListenerNames(system, m_wizContext.getRepository());

				    if (lsnrs != null)
				    {
					//listeners found
					//remember them by name and system
				    	System.out.println("discovered " + lsnrs.size() + " running listeners");
					for (int j = 0; j < lsnrs.size(); j++) {
					    DiscoveredObject lsnr = (DiscoveredObject)lsnrs.elementAt(j);
					    String name = (String)lsnr.getAttrValue("Listener");
					
					    System.out.println( "listener name " + name );
					    // The system suffix keeps equally named listeners on different nodes
					    // apart.
					    String name1 = name + "_" + system;
					    m_lsnrNames.put(name1, lsnr);
					}
				    }
				    else
				    {
					    System.out.println("could not discover names of running listeners");
				    }
					    
					//discovering listeners with nondef TnsAdmin
					Vector nonDefTnses;
					String pat = ":";
					
					System.out.println("discovering listeners with non default TnsAdmin");
				    nonDefTnses = OracleDiscovery.discoverLsnrsWithNonDefTnsAdmin(system, m_wizContext.getRepository());
				    if (nonDefTnses != null)
				    {
					System.out.println("discovered " + nonDefTnses.size() + " such listeners");
					//listeners with nondef tnsadmin found
					//suffix their names with the system
					for (int k = 0; k < nonDefTnses.size(); k++) 
					{
					    String name = (String)nonDefTnses.elementAt(k);
					    System.out.println( "discovered listener with nondef TnsAdmin " + name );
					    String name1 = name + "_" + system;
					    nonDefTnses.removeElementAt(k);
					    nonDefTnses.insertElementAt(name1, k);
					}
					// Set as soon as any node returns a non-null list, even an empty one, which is
					// enough to trigger the dialog.
					found = true;
					
					m_nonDefTnsLNames.addAll(nonDefTnses);
				    }
				    else
				    {
					    System.out.println("could not discover listeners with non default TnsAdmin");
				    }
					
				}
			}
			
			//correlate m_lsnrNames & m_nonDefTnsLNames
			//show a TnsAdmin dialog to prompt user to enter tns admin
			//values for listener with nondef tns admin values
			Hashtable AdditionalInfos = new Hashtable();
			// The dialog is shown only when found is true. Cancel leaves AdditionalInfos empty, so
			// every node then uses "" as its TnsAdmin.
			if (found)
			{
				System.out.println("showing TnsAdmin dialog");
				TnsAdminDialog tns = new TnsAdminDialog(m_DiscoverWaitDialog, true);
				tns.setContext(m_wizContext);
				tns.fillData(m_lsnrNames, m_nonDefTnsLNames);
				tns.setVisible(true);
				
				if( !tns.isCancelPressed() )
					AdditionalInfos = tns.getData();
			}
			
			System.out.println("-----------------------------------------------------------------");
			System.out.println("now actually discovering oracle instances and listeners on all nodes");
		    // Phase two, per node: instance details are fetched only when instances are running,
		    // and listener details only when listeners are running.
		    for (int i = 0; i < m_systems.size(); i++) 
		    {
				String system = (String)m_systems.elementAt(i);

				System.out.println("discovering instances on " + system);
				System.out.println("checking no of running oracle instances");
				int ucnt = RACUtils.checkOracleConf("icnt", system, m_wizContext.getRepository());
				System.out.println("no of running oracle instances = " + ucnt);
				
				if (ucnt > 0) 
				{
					System.out.println("discovering instance details");
				    Vector instances =
					OracleDiscovery.discoverSid_Home_Owner(system, m_wizContext.getRepository());
					
					System.out.println("saving instance details to context");
					// Each call hands only this node's instances to setDiscoveredInstances.
					setInstances(instances);
		        }

				System.out.println("discovering listeners on " + system);
				System.out.println("checking no of running oracle listeners");
				int lcnt = RACUtils.checkOracleConf("lcnt", system, m_wizContext.getRepository());
				System.out.println("no of running oracle listeners = " + lcnt);
				
				if (lcnt > 0) 
				{
					// The dialog's data is keyed by system name; a node without an entry uses "".
					String tnsadmin = (String)AdditionalInfos.get(system);
				    if (tnsadmin == null) tnsadmin = "";
					
					System.out.println("discovering listener details");
				    Vector lsnrs =
					OracleDiscovery.discoverListener_Home_Owner(system, tnsadmin, m_wizContext.getRepository());
					
					System.out.println("saving listener details to context");
					setListeners(lsnrs);
				}
			}
		    
		    System.out.println("-----------------------------------------------------------------");
		    System.out.println("discovering RAC databases on local node");
		    
			//discovering databases
			Vector dbs = OracleDiscovery.discoverRACDatabases( "localhost", m_wizContext.getRepository());
			if (dbs != null)
			{
				System.out.println("no of RAC databases found " + dbs.size());
				System.out.println("saving rac db details to context");
				setRACDatabases(dbs);
				m_databases = dbs.size();
			}
			//no databases found
			else
			{
				// With no result the count is zero, which blocks the add path.
				m_databases = 0;
			}

			System.out.println("-----------------------------------------------------------------");
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		System.out.println("discovery done...");
		// Hiding the dialog lets showing continue and re-enable the navigation buttons.
		m_DiscoverWaitDialog.setVisible(false);
	}

	/**
	 * A null vector leaves the context unchanged; otherwise each discovered object is converted
	 * and the whole list is stored in one call.
	 */
	public void setInstances(Vector instances)
    {
        if (instances == null) return;

        Vector oracles = new Vector();
        for (int i = 0; i < instances.size(); i++) 
        {
            DiscoveredObject instance = (DiscoveredObject)instances.elementAt(i);

			System.out.println( "saving oracle instance");
			System.out.println( "-----------------------------------------------------------");
			System.out.println( instance );
			System.out.println( "-----------------------------------------------------------");
			
            InstanceInfo II = OracleUtils.getInstanceInfo(instance);
            oracles.addElement(II);

        }
        m_wizContext.setDiscoveredInstances(oracles);
    }

    /**
     * Converts each discovered database with RACUtils.getDBInfo and stores the list as the
     * context's discovered databases; null changes nothing.
     */
    public void setRACDatabases(Vector dbs)
    {
	if (dbs == null) return;
	
	Vector db = new Vector();
	for (int i = 0; i < dbs.size(); i++) 
	{
		DiscoveredObject obj = (DiscoveredObject)dbs.elementAt(i);
		System.out.println( "saving rac database");
		System.out.println( "-----------------------------------------------------------");
		System.out.println( obj );
		System.out.println( "-----------------------------------------------------------");
		
		DBInfo DI = RACUtils.getDBInfo(obj);
		db.addElement(DI);
	}
	m_wizContext.setDiscoveredDatabases(db);
    }	

    /**
     * Converts each discovered listener. A listener with a null or empty IP list gets its own
     * system's base IP, so every stored listener has at least one IP.
     */
    public void setListeners(Vector lsnrs)
    {
        if (lsnrs == null) return;
        
		Vector lsnrInfos = new Vector();
        for (int i = 0; i < lsnrs.size(); i++) 
        {
            DiscoveredObject lsnr = (DiscoveredObject)lsnrs.elementAt(i);

			System.out.println( "saving oracle listener");
			System.out.println( "-----------------------------------------------------------");
			System.out.println( lsnr );
			System.out.println( "-----------------------------------------------------------");
            LsnrInfo LI = OracleUtils.getListenerInfo(lsnr);

			//add base ip to lsnr ip if no ip provided
            Vector ips = LI.getListenerIP();
            if (ips == null)
            {
				ips = new Vector();
            }
            if (ips.size() == 0)
            {
				{
					ips.addElement(
						m_wizContext.getBaseIPAddress(LI.getSystem()));
				}
            }
            LI.setListenerIP(ips);
		
            lsnrInfos.addElement(LI);
        }
        
		m_wizContext.setDiscoveredListeners(lsnrInfos);
    }

	/**
	 * A single label is reconfigured and returned for every cell, so each call must set the text,
	 * icon, colors and enabled state again.
	 */
	public class MyCellRenderer extends JLabel implements ListCellRenderer {
		final ImageIcon on_grp  = WizImages.GRP_ON;
		final ImageIcon off_grp = WizImages.GRP_OFF;
		final ImageIcon part_grp = WizImages.GRP_PART;
		final ImageIcon fault_grp = WizImages.GRP_FAULT;

		Repository rep;
		public MyCellRenderer(Repository rp) 
		{ 
			super(); 
			rep = rp;
		}

		public Component getListCellRendererComponent
		(
			JList list,				// the list
			Object value,			// value to display
			int index,				// cell index
			boolean isSelected,		// is the cell selected
			boolean cellHasFocus	// does the cell have focus
		) 
		{
			Dimension dim = new Dimension(15,15);
			
			setText(value.toString());
			// The group name is read from the list model at this index rather than from value.
			String grpnm = ((DefaultListModel)list.getModel()).elementAt(index).toString();
			
			// The state is queried from the repository on every paint. A value of 2 picks the on
			// icon, 3 the partial icon, 1 the fault icon, and anything else the off icon.
			int grpstate = CommonUtils.groupState( rep.getCluster().getGroup(grpnm ) );
			
			if ( 2 == grpstate )
				setIcon(on_grp);
			else if ( 3 == grpstate )
				setIcon(part_grp);
			else if ( 1 == grpstate )
				setIcon(fault_grp);
			else 
				setIcon(off_grp);

			setIconTextGap(10);

			if (isSelected) 
			{ 
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// Enable or disable based on whether the list is enabled
			setEnabled(list.isEnabled());
			// Opaque is required for the background colors set above to be painted.
			setOpaque(true);
			return this;
		}
	} //end of MyCellRenderer
}
