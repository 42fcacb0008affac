/*
 * Implements the RAC 10g wizard page that either creates a new parallel Oracle service group or
 * reopens an existing one for repair. On first display it builds the radio-button form, fills the
 * list with existing RAC groups, and runs Oracle discovery on a background thread while a wait
 * dialog covers the page. Discovery fills the shared wizard context and the instance and database
 * counters. actOnNext later reads those counters together with the cluster state to choose the
 * next page. In repair mode it instead rebuilds instance, mount and database info from the group's
 * configured resources and pushes it into the later pages.
 */
package vrts.vxcs.wizards.linux.oracle.rac10g.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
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

import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.oracle.rac.lib.DBInfo;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.rac.pages.DetailMonitorPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.InstanceConfPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.MonitorOptionPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.OracleAdvancedPage;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.DiscoverWaitDialog;
import vrts.vxcs.wizards.linux.oracle.util.GroupDependency;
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

public class OraSelectGroupPage extends WizardPage implements Strings {

	/**
	 * Identifier returned from actOnNext to keep the wizard on this page after a failed check.
	 */
	public static String PAGE_ID = "SELECTGROUPPAGE_RAC10G";

	protected RACContext m_wizContext;
	
	protected JPanel 	m_self;

	protected JList 	m_grpList;

	protected JRadioButton   m_addgrp;
	
	protected JRadioButton	 m_modgrp;

	/**
	 * Set to false at the end of the first showing(), so layout, list filling and discovery run
	 * only once per page instance.
	 */
	protected boolean 	m_firstShow = true;

	protected String 	m_wizType;

	protected DefaultListModel m_listm;
	
	protected CustomTextField  m_grpName;

	/**
	 * Count of running Oracle instances on the local node, written by the discovery thread in
	 * run() and read by actOnNext, which refuses to add a group when it is zero or less.
	 */
	private int m_instances;
	private int m_listeners;
	/**
	 * Number of RAC databases found on the local node by run(); actOnNext blocks adding a group
	 * while it is zero or less.
	 */
	private int 	m_databases = 0;
	/**
	 * Cluster system names read in showing() before the discovery thread starts; run() walks them
	 * node by node.
	 */
	private Vector 	m_systems;
	/**
	 * Listener DiscoveredObjects found by run(), keyed "listener_node" so that listeners with the
	 * same name on different nodes stay distinct.
	 */
	private Hashtable m_lsnrNames;
	/**
	 * Keys in the same "listener_node" form for listeners that run with a non-default TnsAdmin;
	 * passed to the TnsAdmin dialog.
	 */
	private Vector	m_nonDefTnsLNames;
	
	/**
	 * Wait dialog shown by showing() during discovery; run() hides it when discovery finishes, and
	 * it is also the parent of the TnsAdmin dialog.
	 */
	private DiscoverWaitDialog m_DiscoverWaitDialog = null;	

	public OraSelectGroupPage(RACContext wizHandle, Wizard parentHandle,
			String pagename, String pagetitle) {

		super(wizHandle, parentHandle, pagename, pagetitle);

		m_wizContext = wizHandle;

		m_self = this;

	}

	public boolean showing() {

		super.setHelpText("oraselgrppage.help.title", "oraselgrppage.help.msg");

		setButtons();

		// Discovery and layout happen only on the first visit; later visits just reset the
		// selection through setFocus().
		if (m_firstShow) {

			layoutComponents();
			m_addgrp.setSelected(true);
			// The group list is filled only here, so groups created after the first visit do not
			// appear in it.
			addGroupsToList();
			
			//discovery
			m_systems = RACUtils.getSystems(m_wizContext.getRepository());
			m_instances = 0;
			m_listeners = 0;
			
			m_DiscoverWaitDialog = new DiscoverWaitDialog(
					GuiUtil.getParentFrame(this), 
					GuiUtil.getLocalString("oraselgrppage.discoverywait.rac"));
			
			
			//starting discovery thread
			new Thread(this).start();
			
			//disabling buttons
			m_parentHandle.getControlBar().getNextButton().setEnabled(false);
			m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);		
			
			//show discover wait dialog with wait cursor
			m_DiscoverWaitDialog.setCursor(WAIT_CURSOR);
			m_DiscoverWaitDialog.setVisible(true);		
			m_DiscoverWaitDialog.setCursor(NORMAL_CURSOR);
			
			//enabling buttons
			m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);		
			m_parentHandle.getControlBar().getNextButton().setEnabled(true);			
			
			//setting focus
			m_grpName.requestFocus();
			m_firstShow = false;
		}

		// Runs on every show, so returning to this page always puts it back in "add" mode with the
		// name field enabled.
		setFocus();

		return true;
	}

	public void layoutComponents() {

		setInfoText(GuiUtil.getLocalString("oraselgrppage.infotext"));

		// add Radio Panel
		ButtonGroup grp = new ButtonGroup();
		
		// The label key is built from the context's group type in lower case, so each group type
		// needs its own "selgrppage.addgrp.*" resource.
		m_addgrp = new JRadioButton(GuiUtil.getLocalString("selgrppage.addgrp."+m_wizContext.getGroupType().toLowerCase()));
		m_addgrp.setActionCommand("Add");
		m_addgrp.addActionListener(new RadioListener());
		
		JLabel tempLabel = new JLabel(GuiUtil
				.getLocalString("selgrppage.grpname"), JLabel.RIGHT);
		
		m_grpName = CustomTextField.getVCSObjectNameTextField(12);
		
		// Group names are typed into a VCS object-name field that blocks special characters at the
		// start.
		m_grpName.donotAllowSpecialCharInBeg();
		
		m_grpName.setMaximumSize(new Dimension(200, 25));
		m_grpName.setBorder(BorderFactory.createLoweredBevelBorder());
		m_grpName.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
                
                // Whitespace keystrokes are consumed, so spaces cannot be typed into a group name.
                if(Character.isWhitespace(e.getKeyChar()))
                {
                    e.consume();
                    return;
                }
                
            }

            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                
                // Escape triggers the wizard's Cancel button; Enter is passed on to the parent
                // wizard's doClick().
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    m_parentHandle.getControlBar().getCancelButton().doClick();
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    m_parentHandle.doClick();
                }
            }
        });
		
		 InsetPanel tempInsetPanel = new InsetPanel(50, 0, 0, 0);
         tempInsetPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
         ((FlowLayout) tempInsetPanel.getLayout()).setVgap(0);
         tempInsetPanel.add(tempLabel);
         tempInsetPanel.add(m_grpName);
		 tempLabel.setForeground(m_grpName.getForeground());
		 tempLabel.setLabelFor(m_grpName);		 

		 JPanel tempp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		 tempp.add(m_addgrp);
		 InsetPanel addgrpPanel = new InsetPanel(0,10,5,0);
         addgrpPanel.setLayout(new BorderLayout());
         addgrpPanel.add(tempp,BorderLayout.NORTH);
         addgrpPanel.add(tempInsetPanel,BorderLayout.CENTER);
		
		 m_modgrp = new JRadioButton(GuiUtil.getLocalString("selgrppage.modgrp."+m_wizContext.getGroupType().toLowerCase()));
		 m_modgrp.setActionCommand("Modify");
		 m_modgrp.addActionListener(new RadioListener());
		 
		 grp.add(m_addgrp);
		 grp.add(m_modgrp);

		 m_listm = new DefaultListModel();

		 m_grpList = new JList(m_listm);
		 m_grpList.setMaximumSize(new Dimension(200, 25));
		 m_grpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		 m_grpList.getAccessibleContext().setAccessibleName(
				GuiUtil.getLocalString("oraselgrppage.grplist.accessiblename"));
		 
		 MyCellRenderer cellR = new MyCellRenderer(m_wizContext.getRepository());
		 m_grpList.setCellRenderer(cellR);
		 
		 InsetPanel tempInsetPanel2 = new InsetPanel(5, 0, 0, 0);
		 tempInsetPanel2.setLayout(new BorderLayout());
		 
		 InsetPanel tempInsetPanel3 = new InsetPanel(20, 5, 0, 30);
		 tempInsetPanel3.setLayout(new BorderLayout());
		 tempInsetPanel3.add(new JScrollPane(m_grpList), BorderLayout.CENTER);
		
		 tempInsetPanel2.add(m_modgrp, BorderLayout.NORTH);
		 tempInsetPanel2.add(tempInsetPanel3, BorderLayout.CENTER);		 

		
		 InsetPanel finalgrp = new InsetPanel(15, 2, 2, 15);
		
		 finalgrp.setLayout(new BorderLayout());
		 finalgrp.add(addgrpPanel, BorderLayout.NORTH);
		 finalgrp.add(tempInsetPanel2, BorderLayout.CENTER);				

		 add(finalgrp);
		 
		 // Wizard.RIGHTPADDING is static, so this setting is seen by every reader of that field,
		 // not only by this page.
		 Wizard.RIGHTPADDING = 5;
		 
	}

	/**
	 * Called to keep Next in step with the name field. In add mode Next is disabled when the
	 * trimmed name is empty, fails CommonUtils.isNameValid, or is rejected by the context's
	 * setGroupName. In repair mode the name is not checked, and Next is enabled whenever a next
	 * page is set.
	 */
	public void enableDisableNextButton() {
		
		if (false == m_wizContext.isRepairMode())
		{
			String tempString = m_grpName.getText().trim();
			
            // setGroupName is evaluated only after the other tests pass; it also stores the name
            // in the context and its false result disables Next.
            if (null == tempString || tempString.length() <= 0 
            		|| false == CommonUtils.isNameValid(tempString) || false == m_wizContext.setGroupName(tempString))
            {	
            	m_parentHandle.getControlBar().getNextButton().setEnabled(false);
            	return;
            }
		}
		if ( m_nextPage!= null)
			m_parentHandle.getControlBar().getNextButton().setEnabled(true);
	}
	
	public void addGroupNameToList(String grpName) {


		m_listm.addElement(grpName);
	}

	public void clearGroupList() {
		m_listm.removeAllElements();
	}

	/**
	 * Keeps the name field and the group list mutually exclusive: the chosen mode's control is
	 * enabled and the other one is disabled.
	 */
	class RadioListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			
			String	choice = e.getActionCommand();
			JRadioButton rd = (JRadioButton)e.getSource();
			// The command string set in layoutComponents ("Add" or "Modify") decides which branch
			// runs; any command other than Modify is handled as the Add button.
			if(choice.startsWith("Modify")){
				if(rd.isSelected() == true){
					//this is Modify Selection
					m_grpList.setEnabled(true);
					m_grpName.setEnabled(false);
					// Repair mode needs no typed name, so Next is enabled as soon as Modify is
					// chosen.
					m_parentHandle.getControlBar().getNextButton().setEnabled(true);					
				} else {
					m_grpList.setEnabled(false);
					m_grpName.setEnabled(true);					
				}
			}else if(rd.isSelected()==true){
				//acton for add radio button
				m_grpName.setEnabled(true);
				m_grpList.setEnabled(false);					
			} else {
				//selected=false
				//this is Modify Selection
				m_grpList.setEnabled(true);
				m_grpName.setEnabled(false);
				m_parentHandle.getControlBar().getNextButton().setEnabled(true);		
			}
		}
	}

	public boolean hiding() {

		return true;

	}

	public String getPageId() {

		return PAGE_ID;
	}
	
	/**
	 * Validates cluster preconditions and then prepares the context for add or repair mode. It
	 * returns PAGE_ID to stay on this page after any failed check. A repair goes to
	 * INSTANCECONFPAGE, and an add goes to the default next page. The context is cleared first, so
	 * every press of Next rebuilds the context from scratch.
	 */
	public String actOnNext(){
		
		// Default destination, returned unchanged for an add, and also when neither radio button
		// is selected.
		String retstr = getNextPage();
		
		m_wizContext.clearAll();
		
		// Must run before the checks below and before createInstanceInfoFromConf, all of which
		// read the context's system list.
		setSystemList();

		Vector vector = m_wizContext.getSystemList();
		String errMsg = CommonUtils.allSysRunning(m_wizContext.getRepository(), vector);
		
		if (!errMsg.equals("")) {
			DialogBox.showError(this, errMsg, GuiUtil.getLocalString("common.error"));
			return PAGE_ID;
		}
		
		errMsg = CommonUtils.allCmdServerRunning(vector);
		
		if (!errMsg.equals("")) {
			DialogBox.showError(this, errMsg, GuiUtil.getLocalString("common.error"));
			return PAGE_ID;
		}
		
		errMsg = m_wizContext.areTypesInstalled();
		
		if (!errMsg.equals("")) {
			DialogBox.showError(this, errMsg, GuiUtil.getLocalString("common.error"));
			return PAGE_ID;
		}

		//getting cvm group, if not available then error
		String cvmgrp = RACUtils.getCVMGroup(m_wizContext.getRepository());
		if (cvmgrp == null) {
			DialogBox.showError(this, 
					GuiUtil.getLocalString("selgrppage.nocvmgrp"), 
					GuiUtil.getLocalString("common.error"));
			return PAGE_ID;
		}
		m_wizContext.setCVMGroupName(cvmgrp);
		//getting cvm info
		CommonUtils.getGroupInformation(m_wizContext, m_wizContext
				.getCVMGroupName());
		//discover dependency tree of cvm group
		m_wizContext.restoreLinks(m_wizContext.getCVMGroupName(), 
				"Application");
		
		//if repairing
		if (m_modgrp.isSelected()) {
			
			String selected = (String)m_grpList.getSelectedValue();
			
	        if (selected == null || selected.length() == 0) {	        	
	            DialogBox.showError(this, 
	            		GuiUtil.getLocalString("selgrppage.selectgrp"),
	                GuiUtil.getLocalString("common.error"));
	            return PAGE_ID;                	        	
	        }
	        
	        m_wizContext.setRepairMode(true);
	        m_wizContext.setGroupName(selected);
	        //discover attributes of existing group
	        CommonUtils.getGroupInformation(m_wizContext, selected);
			//discover dependency tree of group
	        m_wizContext.restoreLinks(selected, OracleUtils.ORACLETYPE);
			//create instance info list from discovered info
	        Vector ins = createInstanceInfoFromConf();        
	        m_wizContext.setDiscoveredInstances(ins);
			//create mount info list from discovered info
	        Vector mounts = createMountInfoFromConf();		
	        m_wizContext.setDiscoveredMounts(mounts);				

		    // Refreshes the later pages so they show the rebuilt info. Any exception, such as a
		    // missing page or a cast failure, is printed and the page continues.
		    try {
			    InstanceConfPage insPage = (InstanceConfPage)m_parentHandle.getPage("INSTANCECONFPAGE");
			    insPage.updateInstanceInfo();		    
			    DetailMonitorPage dtPage = (DetailMonitorPage)m_parentHandle.getPage("DETAILMONITORPAGE");
			    dtPage.updateInstanceInfo();		    
			    OracleAdvancedPage orPage = (OracleAdvancedPage)m_parentHandle.getPage("ORACLEADVPAGE");
			    orPage.updateInstanceInfo();
			    MonitorOptionPage monPage = (MonitorOptionPage)m_parentHandle.getPage("MONITOROPTIONPAGE");
			    monPage.updateInstanceInfo();
			    MountPage mPage = (MountPage)m_parentHandle.getPage("ORACLEMOUNTPAGE");
			    mPage.updateInstanceInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		    
		    if (!validateAll())
		    	return PAGE_ID;
		    
   		 	retstr = "INSTANCECONFPAGE";
	        
		} else if (m_addgrp.isSelected()) {

			m_wizContext.setRepairMode(false);
			
			if (!isValidGroupName())
				return getPageId();
			
	        // m_instances and m_databases come from run() on the local node only, so adding a
	        // group requires a running instance and a RAC database on this machine.
	        if (m_instances <= 0) {
	    		DialogBox.showError(
	    				GuiUtil.getLocalString("oraselgrppage.noinst"),
	                	GuiUtil.getLocalString("common.error"));
	    		return PAGE_ID;
	       	} else if (m_databases <= 0) {
	       		DialogBox.showError(
	       				GuiUtil.getLocalString("oraselgrppage.noparallel"),
	                	GuiUtil.getLocalString("common.error"));
	    		return PAGE_ID;
	       	}
			
		    String grpname = m_grpName.getText();		    
		    
		    m_wizContext.setRepairMode(false);
	        m_wizContext.setGroupName(grpname);
	        m_wizContext.setRepairMode(false);
	        // New groups are always created as parallel groups.
	        m_wizContext.setGroupParallel(true);
	        
		    //link group to cvm
	        m_wizContext.linkGroups(m_wizContext.getGroupName(), 
					m_wizContext.getCVMGroupName(), 
					GroupDependency.ONLINE_LOCAL_FIRM);	
		}
	    
		return retstr; 
		
	}
	
	/**
	 * Always returns true, so the repair path above never stops at this step.
	 */
	private boolean validateAll() {		
		return true;
	}

	/**
	 * Checks the typed name only outside repair mode: it must be non-blank, pass
	 * Utils.isNameValid, and be accepted by setGroupName, which rejects existing group names. Each
	 * failure shows its own error and returns false; in repair mode it always returns true.
	 */
	public boolean isValidGroupName() {

        if (false == m_wizContext.isRepairMode()) {
            //checking groupName attribute

            String name = m_grpName.getText();
            
            //the name is null
            if (null == name || name.trim().length() <= 0) {
                DialogBox.showError(this, 
                		GuiUtil.getLocalString("common.sys.noname"),
                                GuiUtil.getLocalString("common.error"));
                return false;
            }

            //the name is invalid
            if (false == Utils.isNameValid(name)) {
                DialogBox
                        .showError(
                                m_parentHandle,
                                GuiUtil
                                        .getLocalString("common.sys.invalname"),
                                GuiUtil.getLocalString("common.error"));
                return false;
            }

            if (false == m_wizContext.setGroupName(name)){
            	DialogBox.showError(m_parentHandle, 
            			GuiUtil.getLocalString("common.sys.grpexists"), 
            			GuiUtil.getLocalString("common.error"));
            	return false;
            }           
        }
        return true;
	}

    /**
     * Copies every cluster system name into the context, together with failover priorities taken
     * from the CVM group's SystemList. For example, a SystemList of {sysA=0, sysB=1} gives the map
     * sysA→0, sysB→1. When there is no CVM group or its SystemList is empty, the priorities stay
     * Collections.EMPTY_MAP, which is immutable.
     */
    private void setSystemList() {
        Vector sysList = new Vector();
        Map priorities = new HashMap();
        
        ThorList thorSysList = m_wizContext.getRepository().getCluster().getSysList();
        
        //getting priorities from cvm group
        String cvmgrp = RACUtils.getCVMGroup(m_wizContext.getRepository());
        priorities = Collections.EMPTY_MAP;
        if (cvmgrp != null) {
	        Group cvmgroup = m_wizContext.getRepository().getCluster().getGroup(cvmgrp);
	        if (cvmgroup != null) { 
		        Attribute attr = cvmgroup.getAttr("SystemList");
		        AssocList assoclist = (AssocList)attr.getValueOfAttribute();
		        if (assoclist != null && assoclist.size() > 0) {
		        	priorities = new HashMap();	        	
			        for(int i=0; i< assoclist.size(); i++){
			        	Assoc assoc = assoclist.elementAt(i);
			        	priorities.put(assoc.getKey(), assoc.getValue());
			        }
		        }
	        }
        }

        // The system list holds all cluster systems, not only those in the CVM group's SystemList.
        for (int i = 0; i < thorSysList.count(); i++) {
            String sysname = thorSysList.elementAt(i).name();
            System.out.println("system list " + sysname);
        	sysList.addElement(sysname);
        }
        m_wizContext.setSystemList(sysList);
        m_wizContext.setPriorities(priorities);
	}

	private void setFocus() {

		m_addgrp.setSelected(true);
		m_grpName.setEnabled(true);
		
		m_grpList.setEnabled(false);
		
		m_grpName.requestFocus();
		// Preselects the first RAC group so that switching to Modify already has a selection.
		if (RACUtils.getRACGroups(m_wizContext.getRepository()).size() > 0) {
			m_grpList.setSelectedIndex(0);
		}
	}

	public void addGroupsToList() {
		Vector vector = RACUtils.getRACGroups(m_wizContext.getRepository());
		for (int i = 0; i < vector.size(); i++) {
			addGroupNameToList((String)vector.elementAt(i));
		}
	}
    /**
     * Builds one InstanceInfo for each pair of configured Oracle resource and context system,
     * reading each attribute's per-system value through getArgs. For example, 2 resources and 3
     * systems give 6 entries and 6 SIDs in names, and the SIDs may repeat. It also stores a single
     * DBInfo for those SIDs as the discovered and selected database. It needs the system list set
     * by setSystemList.
     */
    public Vector createInstanceInfoFromConf() {

        Vector instances = new Vector();
        Vector names = new Vector();
        Vector dpRes = m_wizContext.getResourcesOfType(OracleUtils.ORACLETYPE);
        Vector systems = m_wizContext.getSystemList();

        if (dpRes == null) {
            return instances;
        }

		for (int i = 0; i < dpRes.size(); i++) {
		    String insname = ((ResourceLite)dpRes.elementAt(i)).getName();
		    Resource dpresource = m_wizContext.getRepository().getCluster().
		                        getResource(insname);
		    if (dpresource != null) {
		        
			    for (int j = 0; j < systems.size(); j++) {
			        String sys = (String)systems.elementAt(j);
			        String sid = getArgs(dpresource.getAttr("Sid"), sys);
			        String owner = getArgs(dpresource.getAttr("Owner"), sys);
			        String home = getArgs(dpresource.getAttr("Home"), sys);
			        String encoding = getArgs(dpresource.getAttr("Encoding"), sys);
			        String pfile = getArgs(dpresource.getAttr("Pfile"), sys);
			        String envFile = getArgs(dpresource.getAttr("EnvFile"), sys);
			        String user = getArgs(dpresource.getAttr("User"), sys);
			        String table = getArgs(dpresource.getAttr("Table"), sys);
			        String script = getArgs(dpresource.getAttr("MonScript"), sys);
			        String password = getArgs(dpresource.getAttr("Pword"), sys);
			        String startop = getArgs(dpresource.getAttr("StartUpOpt"), sys);
			        String stopop = getArgs(dpresource.getAttr("ShutDownOpt"), sys);
			        Boolean autoend = CommonUtils.getBooleanValue(getArgs(dpresource.getAttr("AutoEndBkup"), sys));
			        Boolean detailmon = CommonUtils.getBooleanValue(getArgs(dpresource.getAttr("DetailMonitor"), sys));
			        
			        InstanceInfo instance = new InstanceInfo();
			        instance.init(sid, owner, home, user, table, script, password);
			        instance.setPfile(pfile);
			        instance.setStartUpOptions(startop);
			        instance.setShutDownOptions(stopop);
			        instance.setAutoEndBkup(autoend);
			        instance.setDetailMonitorEnabled(detailmon);
			        instance.setEncoding(encoding);
			        instance.setEnvFile(envFile);
			        instance.setSystem(sys);
			        // Marked as configured rather than discovered and preselected, so later pages
			        // treat it as existing configuration.
			        instance.setDiscovered(false);
			        instance.setInVCSConf(true);
			        instance.setSelected(true);
			        instance.setMounts(m_wizContext.getChildMounts(insname));
			        
			        names.addElement(sid);
			        instances.addElement(instance);
			    }			    
		    }
		 }
		 // create dbinfo from the instanceinfo list

	     DBInfo dbInfo = m_wizContext.getDBInfo(names);
	     if (dbInfo == null) {
		        dbInfo = new DBInfo();
		        dbInfo.setDBName("vx_temp_dbname");
		        dbInfo.setDiscovered(false);
		        dbInfo.setInVCSConf(true);
		        dbInfo.setInstances(names);
	     }	       	     
	     Vector dbs = new Vector();
	     dbs.addElement(dbInfo);
	     m_wizContext.setDiscoveredDatabases(dbs);
	     m_wizContext.setSelectedDB(dbInfo.getDBName());
		 
		 return instances;
    }
    
    /**
     * Builds one MountInfo per configured CFSMount resource from the first element of each
     * attribute's "GLOBAL" value. Each resource must have MountPoint, BlockDevice and MountOpt
     * with a GLOBAL entry. The filesystem type is always "vxfs", and a null MountOpt becomes "".
     */
    public Vector createMountInfoFromConf() {
    	
    	Vector mounts = new Vector();
    	
	    Vector mcRes = m_wizContext.getResourcesOfType("CFSMount");
	    
	    if (mcRes == null) {
	        return mounts;
	    }
	    
	    for (int i = 0; i < mcRes.size(); i++) {
		    Resource mpresource= null;
		    ResourceLite temp = (ResourceLite)mcRes.elementAt(i);
		    String loc = (String)((Vector)temp.getAttrValue("MountPoint").get("GLOBAL")).firstElement();    
		    String blk = (String)((Vector)temp.getAttrValue("BlockDevice").get("GLOBAL")).firstElement();    
		    String opt = (String)((Vector)temp.getAttrValue("MountOpt").get("GLOBAL")).firstElement();  
		    if (opt == null)
		    	opt = "";
		    MountInfo info = new MountInfo(loc, blk, "vxfs");
		    info.setMountOpt(opt);
			mounts.addElement(info);
		}
	    return mounts;
    }
    
    /**
     * Resolves an attribute value for one system. A plain String is a global value and is returned
     * for every system. Any other value is treated as a Hashtable keyed by system name, for
     * example {n1=ORA1, n2=ORA2} with sys "n2" gives "ORA2", and a system missing from it gives
     * null. A null value gives "".
     */
    private String getArgs(Attribute at, String sys) {
		
		Object o = null;
		String res = "";
		
		o = at.getValueOfAttribute();
		
		if (o != null) {
			if (o instanceof String) {
				res = (String)o;
			} else {
				res = (String)((Hashtable)at.getValueOfAttribute()).get(sys);
			}
		} 
		return res;	
    }	
    
	/**
	 * Discovery body run on the background thread started in showing(). It counts local instances
	 * and listeners and collects listener names and non-default TnsAdmin listeners on every node.
	 * If needed, it asks the user for TnsAdmin paths, then discovers instances, listeners and RAC
	 * databases, storing them in the context. After any Exception it still hides the wait dialog,
	 * which lets showing() continue.
	 */
	public void run() {
		System.out.println("starting discovery...");
		try {
			
			System.out.println("---------------------------------------------------------");
			System.out.println("checking no of running oracle instances on local node");
			// These local counts feed the add-group checks in actOnNext.
			m_instances = OracleUtils.checkOracleConf("icnt");
			System.out.println("no of running oracle instances = " + m_instances);
	
			System.out.println("checking no of running oracle listeners on local node");
			m_listeners = OracleUtils.checkOracleConf("lcnt");
			System.out.println("no of running oracle listeners = " + m_listeners);
			System.out.println("---------------------------------------------------------");

			m_lsnrNames = new Hashtable();	
			m_nonDefTnsLNames = new Vector();
			boolean show = false;
			//finding listeners using non default tns admin
	        System.out.println("now finding listeners with non-default TnsAdmin on all nodes");
			for(int j=0;j<m_systems.size();j++){
				
				String name = (String)m_systems.elementAt(j);
				System.out.println("discovering listeners on node " + name);
				
				System.out.println("checking no of running oracle listeners");
				int listeners = RACUtils.checkOracleConf("lcnt", name, m_wizContext.getRepository());			
				System.out.println("no of running oracle listeners = " + listeners);
				
				// Listener names and TnsAdmin checks are gathered only on nodes with at least one
				// running listener.
				if (listeners > 0) {
					System.out.println("discovering names of running listeners");
					Vector lsnrNames = OracleDiscovery.discoverListenerNames(name, m_wizContext.getRepository());
					if (lsnrNames != null) {
						System.out.println("discovered " + lsnrNames.size() + " running listeners");
						for(int i=0;i<lsnrNames.size();i++){
						    
						    DiscoveredObject obj = (DiscoveredObject)lsnrNames.elementAt(i);
						    String lsnr = (String)obj.getAttrValue("Listener");
							System.out.println("listener name " + lsnr);
						    String key = lsnr + "_" + name;
						    m_lsnrNames.put(key, obj);
						}
						
					} else 
						System.out.println("could not discover names of running listeners");
					
					String sep = ":";
				    System.out.println("discovering listeners with non default TnsAdmin");
					Vector tmp = OracleDiscovery.discoverLsnrsWithNonDefTnsAdmin(name, m_wizContext.getRepository());
					if (tmp != null) {
						System.out.println("discovered " + tmp.size() + " such listeners");
						for(int i=0;i<tmp.size();i++){
						    
						    String listener = (String)tmp.elementAt(i);
							System.out.println("discovered listener with nondef TnsAdmin " + listener);
						    String key = listener + "_" + name;
						    // Each entry is replaced in place with its "listener_node" key,
						    // matching the key form used in m_lsnrNames.
						    tmp.removeElementAt(i);
						    tmp.insertElementAt(key, i);
						}
						// Set whenever any node returns a list, even an empty one, so the dialog
						// may appear with no non-default listeners.
						show = true;
						m_nonDefTnsLNames.addAll(tmp);
						
					} else 
						System.out.println("could not discover listeners with non default TnsAdmin");
				}
			}
				
			Hashtable ret = new Hashtable();
			// The dialog's data is used only when it is not cancelled; otherwise ret stays empty
			// and every node uses an empty TnsAdmin.
			if (show) {
				System.out.println("showing TnsAdmin dialog");
				//showing dialog to get tnsadmin info from the user
				TnsAdminDialog dialog = new TnsAdminDialog(m_DiscoverWaitDialog, true);
				dialog.setContext(m_wizContext);
				dialog.fillData(m_lsnrNames, m_nonDefTnsLNames);
				dialog.setVisible(true);
				if (!dialog.isCancelPressed()) {
					ret = dialog.getData();
				}
			}
			
			System.out.println("-----------------------------------------------------------------");
			System.out.println("now actually discovering oracle instances and listeners on all nodes");
			// Second pass over the nodes, done after the TnsAdmin answers, because listener
			// discovery needs each node's TnsAdmin value.
			for(int j=0;j<m_systems.size();j++){
			
				//now finding all instances with the discovered listener info
				String name = (String)m_systems.elementAt(j);
				
				System.out.println("discovering instances on " + name);
				System.out.println("checking no of running oracle instances");
				
				int inst = RACUtils.checkOracleConf("icnt", name, m_wizContext.getRepository());
				System.out.println("no of running oracle instances = " + inst);

				if (inst > 0) {
					System.out.println("discovering instance details");
					
					Vector instances = OracleDiscovery.discoverSid_Home_Owner(
							name, 
							m_wizContext.getRepository());
					
					System.out.println("saving instance details to context");
					// Called once per node, with that node's instances.
					setInstances(instances);
				}
				
				System.out.println("discovering listeners on " + name); 
				System.out.println("checking no of running oracle listeners");
				
				int lsnrs = RACUtils.checkOracleConf("lcnt", name, m_wizContext.getRepository());			
				System.out.println("no of running oracle listeners = " + lsnrs);
				
				if (lsnrs > 0) {
					String tnsadm = "";
					// ret is looked up by node name; a node without an entry uses "".
					if ((tnsadm = (String)ret.get(name)) == null) 
						tnsadm = "";
	
					System.out.println("discovering listener details");

					Vector listeners = OracleDiscovery.discoverListener_Home_Owner(
							name, 
							tnsadm, 
							m_wizContext.getRepository());
					
					System.out.println("saving listener details to context");					
					setListeners(listeners);
					
				}
			}
			System.out.println("-----------------------------------------------------------------");

			System.out.println("discovering RAC databases on local node");
			// RAC databases are discovered on "localhost" only, and their count becomes
			// m_databases.
			Vector dbs = RACUtils.discoverRACDatabases("localhost", m_wizContext.getRepository());
			if (dbs != null) {
				System.out.println("no of RAC databases found " + dbs.size());
				System.out.println("saving rac db details to context");
				setRACDatabases(dbs);
				m_databases = dbs.size();
			} else
				m_databases = 0;
				System.out.println("-----------------------------------------------------------------");
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("discovery done...");
		m_DiscoverWaitDialog.setVisible(false);
	}
	
	/**
	 * Converts discovered instance objects to InstanceInfo and passes the list to the context; a
	 * null input leaves the context unchanged.
	 */
	public void setInstances(Vector instances) {
		
		if (instances == null)
			return;
		
		Vector instanceinfos = new Vector();
		for(int i=0;i<instances.size();i++){
			
			DiscoveredObject obj = (DiscoveredObject)instances.elementAt(i);
			System.out.println("saving oracle instance");
			System.out.println("-----------------------------------------------------------");
			System.out.println(obj);
			System.out.println("-----------------------------------------------------------");
			instanceinfos.addElement(OracleUtils.getInstanceInfo(obj));
		}
		m_wizContext.setDiscoveredInstances(instanceinfos);		
	}
	
	/**
	 * Converts discovered database objects to DBInfo and stores them in the context; a null input
	 * leaves it unchanged.
	 */
	public void setRACDatabases(Vector dbs) {
		
		if (dbs == null)
			return;
		
		Vector dbinfos = new Vector();
		for(int i=0;i<dbs.size();i++){
			
			DiscoveredObject obj = (DiscoveredObject)dbs.elementAt(i);
			System.out.println("saving rac database");
			System.out.println("-----------------------------------------------------------");
			System.out.println(obj);
			System.out.println("-----------------------------------------------------------");
			dbinfos.addElement(RACUtils.getDBInfo(obj));
		}
		m_wizContext.setDiscoveredDatabases(dbinfos);		
	}	
	
	/**
	 * Converts discovered listener objects to LsnrInfo and stores them in the context. A listener
	 * with no IP address gets its system's base IP, so every stored listener has at least one
	 * address.
	 */
	public void setListeners(Vector listeners) {
		
		if (listeners == null)
			return;
		
		Vector listenerinfos = new Vector();
		for(int j=0;j<listeners.size();j++){
			
			DiscoveredObject obj = (DiscoveredObject)listeners.elementAt(j);
			System.out.println("saving oracle listener");
			System.out.println("-----------------------------------------------------------");
			System.out.println(obj);
			System.out.println("-----------------------------------------------------------");
			LsnrInfo info = OracleUtils.getListenerInfo(obj);
			Vector vec = info.getListenerIP();
			if (vec == null)
				vec = new Vector();
			if (vec.size() == 0) 
				vec.addElement(m_wizContext.getBaseIPAddress(info.getSystem()));
			
			info.setListenerIP(vec);
				
			listenerinfos.addElement(info);
		}
		m_wizContext.setDiscoveredListeners(listenerinfos);
	}

	/**
	 * Renders each group name with an icon for the group's current state, looked up in the
	 * repository on every repaint.
	 */
	public class MyCellRenderer extends JLabel implements ListCellRenderer {

	    final ImageIcon on_grp = WizImages.GRP_ON;
	    final ImageIcon off_grp = WizImages.GRP_OFF;
	    final ImageIcon part_grp = WizImages.GRP_PART;
	    final ImageIcon fault_grp = WizImages.GRP_FAULT;
	    Repository rep;
	    
	    public MyCellRenderer(Repository r){
	    	rep = r;
	    }
	    
	    public Component getListCellRendererComponent(
	                JList list,
	                Object value,
	                int index,
	                boolean isSelected,
	                boolean cellHasFocus) {
	    	
	    	// PREFDIM is created on each call but not applied to the label.
	    	Dimension PREFDIM = new Dimension(15,15);
	    	
	    	setText(value.toString());
	    	
			
			// The group name is read from the model at the given index rather than from value, so
			// the model must be a DefaultListModel.
			String grpname = ((DefaultListModel)list.getModel()).elementAt(index).toString();
			int i = CommonUtils.groupState(rep.getCluster().getGroup(grpname));
			
			// group states: 2 online, 3 partial, 1 faulted, otherwise offline
			if (2 == i) {
				setIcon(on_grp);
			} else if (3 == i) {
				setIcon(part_grp);
			} else if (1 == i) {
				setIcon(fault_grp);
			} else {
				setIcon(off_grp);
			}
	    	
	        setIconTextGap(10);
	
	        if (isSelected) {
	            setBackground(list.getSelectionBackground());
	            setForeground(list.getSelectionForeground());
	        } else {
	            setBackground(list.getBackground());
	            setForeground(list.getForeground());
	        }
	        // The label follows the list's enabled state, so names appear greyed while add mode
	        // disables the list.
	        setEnabled(list.isEnabled());
	        // Opaque is required for the selection background set above to be painted.
	        setOpaque(true);
	        return this;
	    }
	}
}
