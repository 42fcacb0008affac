package vrts.vxcs.wizards.linux.oracle.oracle.pages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.oracle.OracleWizard;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.MountDiscovery;
import vrts.vxcs.wizards.linux.oracle.util.MountInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The class is responsible for instance information and some 
 * related configuration for the instances. It presents a table on which user
 * will configure oracle instances.
 */

public class InstanceConfPage extends WizardPage  {

    /**
     * Page ID
     */
    public static final String PAGE_ID="INSTANCECONFPAGE";

    public static final String ORACLE8IVERSION = "8.1";
    public static final String ORACLE9IVERSION = "9.";
    
    /**
     * Reference to the Wizard Context
     */
    private OracleContext m_wizContext;
    
    /**
     * Repository object
     */
    private Repository m_repository;

    /**
     * List of instances
     */
    private Vector m_sidList;

    /**
     * Table model for storing instance informations
     */
    private DefaultTableModel m_sidTableModel;

    /**
     * Table for displaying instance informations
     */
    private JTable m_sidTable;

    /**
     * Check box to enable/disable detail monitoring
     */
    private JCheckBox m_detMon;

    /**
     * Check box for Oracle resource advanced options
     */
    private JCheckBox m_advOpt;

    /**
     * Field for Host Name
     */
    private String m_hostName;

    /**
     * This will be set true by external classes
     */
    private boolean m_isInstOffline = false;

    /**
     * Set when the table has to be refreshed on the next show
     */
    private boolean m_refresh = true;

    /**
     * True until the page has been shown for the first time; used to lay out
     * the components and start the mount discovery only once
     */
    private boolean m_firstShow = true;

    /**
     * Default constructor
     */
    public InstanceConfPage() {
        super();
    }

    /**
     * Method to set the repository object
     * @param repository Repository object
     */
    public void setRepository(Repository repository) {
        m_repository = repository;
    }

    /**
     * Method to set whether the instance is offline or not
     */
    public void setInstanceOffline(boolean flag) {
        m_isInstOffline = flag;
    }

    /**
     * Constructor
     * Creates a page with page name and page title specified.
     *
     * @param pageName  Name of the page
     * @param pageTitle Title of the page.
     */
    public InstanceConfPage(OracleContext wizContext,Wizard parentHandle,
                            String pageName,String pageTitle) {
        super(wizContext,parentHandle,pageName,pageTitle);
        m_wizContext = wizContext;
    }

    /**
     * Create and and layout dialog components
     */
    public void layoutComponents() {
        setInfoText(GuiUtil.getLocalString("instconfpage.infotext"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        JPanel p1 = new JPanel(new GridBagLayout());

        // Instance table
        JScrollPane sidTableSP = getSidTableScrollPane();
        gbc.weightx = 1;
        gbc.weighty = 8;
        gbc.insets = new Insets(11,11,2,11);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p1.add(sidTableSP,gbc);

        gbc.gridwidth = 1;
        gbc.weighty = 0.2;
        gbc.weightx = 1;
        gbc.insets = new Insets(1 , 11, 1,11);
        m_detMon = new JCheckBox(GuiUtil.getLocalString("instconfpage.enabledetmon"));
        p1.add(m_detMon, gbc);

        gbc.gridwidth = 1;
        gbc.weighty = 0.2;
        gbc.weightx = 1;
        gbc.insets = new Insets(1 , 11, 1,11);
        m_advOpt = new JCheckBox(GuiUtil.getLocalString("instconfpage.advoptions"));
        p1.add(m_advOpt, gbc);

        add("Center",p1);
    }

    /**
     * Invoked whenever this page is made visible.
     */
    public boolean showing()        {
        super.setHelpText("instconfpage.help.title","instconfpage.help.msg");
        setButtons();
        // Layout and mount discovery happen only on the first show. Discovery runs on a separate
        // thread, through this page's run method, so the page can appear while it runs.
        if(m_firstShow) {
            layoutComponents();
            m_firstShow = false;
            // start mount discovery
            new Thread(this).start();
        }
        // m_refresh is set by updateInstanceInfo and cleared by updateTable, so the rows are
        // rebuilt only after the instance selection has been read again.
        if(m_refresh) {
            // show Table and its contents
            updateTable();
        }
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        return true;
    }

    /**
     * Returns the page id
     */
    public String getPageId() {
        return PAGE_ID;
    }

    /**
     * Updates instance information from the wizard context
     */
    public void updateInstanceInfo() { 
        // get list of instances user has selected earlier
		m_sidList = new Vector();
		// Only instances whose InstanceInfo is marked selected are kept, in discovery order, and
		// that order later decides the table's row order.
		Vector inst = m_wizContext.getDiscoveredInstances();
		for(int x = 0; x < inst.size(); x++){
			String oraSid = (String)inst.elementAt(x);
			InstanceInfo instInfo = m_wizContext.getInstanceInfo(oraSid);
			if(instInfo.isSelected())
				m_sidList.addElement(oraSid);
		}
		// reset and refresh the contents
        if (m_detMon!=null)
            m_detMon.setSelected(false);
        if (m_advOpt!=null)
            m_advOpt.setSelected(false);
        m_refresh=true;
	}

    /**
     * For updating the table using instance informations
     * Information is taken from wizard context
     */
    public void updateTable() {
        // remove all the rows
	    int r = m_sidTableModel.getRowCount();
        boolean detMonTemp = false;
        for(int x = 0; x < r; x++) {
            // Always removes index 0 because each removal shifts the remaining rows up; the count
            // is read once beforehand, so every existing row goes regardless of how many there
            // were.
            m_sidTableModel.removeRow(0);
        }

        //to check detail monitoring is enabled before
        for(int x = 0; x < m_sidList.size(); x++) {
            InstanceInfo instanceInfo = 
                m_wizContext.getInstanceInfo((String)m_sidList.elementAt(x));
            Vector v = new Vector();
            v.addElement(instanceInfo.getSid());

            //Adding pfile if it is not set then it will be blank
            v.addElement(instanceInfo.getPfile());

            // Setting the start up option
            String s = instanceInfo.getStartUpOptions();
            // An empty or missing option gets a default of STARTUP_FORCE or IMMEDIATE. Only the
            // table shows the default; the context receives it when validateAll copies the row
            // back.
            if(s == null || s.length() == 0)
                s="STARTUP_FORCE";
            v.addElement(s);

            //Setting the shutdown option
            s = instanceInfo.getShutDownOptions();
            if(s == null || s.length() == 0)
                s="IMMEDIATE";
            v.addElement(s);
            m_sidTableModel.addRow(v);

            if(OracleUtils.isDetailMonitoringEnabled(instanceInfo)) {
                detMonTemp = true;
            }
        }

        // The check box is only ever set here, never cleared, so it stays ticked if any single
        // instance already has detail monitoring; updateInstanceInfo does the clearing.
        if(detMonTemp) {
            m_detMon.setSelected(true);
        }
        m_refresh = false;
    }


    /**
     * The method will return JScrollPane which holds the instance table
     * @return JScrollPane panel holding the instance table
     */
    public JScrollPane getSidTableScrollPane() {
        // The names of the columns to be submitted to the table model.
        Vector cols = new Vector();
        cols.addElement(GuiUtil.getLocalString("instconfpage.instance"));
        cols.addElement(GuiUtil.getLocalString("instconfpage.pfile"));
        cols.addElement(GuiUtil.getLocalString("instconfpage.startopt"));
        cols.addElement(GuiUtil.getLocalString("instconfpage.stopopt"));

        // create a table model in which only the instance column is not editable.
        m_sidTableModel = new DefaultTableModel(cols,0) {
			// Besides answering editability, this installs a fresh combo box editor on column 2 or
			// 3 each time the cell is asked about, so the choices come from OracleUtils at edit
			// time. It reads m_sidTable, so it relies on the table being assigned before any cell
			// is edited.
			public boolean isCellEditable(int row,int col) {
				if (col==0)	// disable instance SID column
					return false;
                else if(col == 2) {
				    //Creating Combo box for Start up options
                    TableColumn column =
                        m_sidTable.getColumnModel().getColumn(2);
                    Vector startUpOpt = OracleUtils.getStartUpOptions();
                    JComboBox startUpOptCombo = new JComboBox(startUpOpt);
                    column.setCellEditor(new DefaultCellEditor(startUpOptCombo));
                } else if(col == 3) {
				    //Creating Combo box for Shut down options
                    TableColumn column =
                        m_sidTable.getColumnModel().getColumn(3);
                    Vector shutDownOpt = OracleUtils.getShutDownOptions();
                    JComboBox shutDownOptCombo = new JComboBox(shutDownOpt);
                    column.setCellEditor(new DefaultCellEditor(shutDownOptCombo));
                }
                return true;
            }
        };
        m_sidTable = new JTable(m_sidTableModel);
        m_sidTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        m_sidTable.getTableHeader().setReorderingAllowed(false);
        m_sidTable.sizeColumnsToFit(4);

        //Adding comboBox for Start up and Shut down Options
        Utils.setTableComboBoxRenderer(m_sidTable,2);
        Utils.setTableComboBoxRenderer(m_sidTable,3);

        m_sidTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("instconfpage.table.accessiblename"));

        //Setting Instance column width
        TableColumn column = m_sidTable.getColumnModel().getColumn(0);
        // Setting the same minimum and maximum fixes the instance column at 100 pixels, and the
        // resize mode spreads the other columns over what is left.
        column.setMinWidth(100);
        column.setMaxWidth(100); 

        //Setting PFile column editor
        Utils.setTableCustomTextEditor(m_sidTable, 1);

        JScrollPane sidTableSP = new JScrollPane(m_sidTable);
        return sidTableSP;
    }

    /**
     * Invoked whenever the panel is beneath hidden by another.
     */
    public boolean hiding() {
        return true;
    }

    /**
     * Invoke the next required action on 'previous' button.
     */
    public String actOnPrevious()        {
        super.actOnPrevious();
        stopTableEditing();
        return this.getPrevPage();
    }

    /**
     * Invoke the next required action on 'next' button.
     */
    public String actOnNext() {
        // The page's own ID is returned when validation fails, so the wizard stays here; resources
        // and page order are only updated after every row passes.
        String nextPage = "INSTANCECONFPAGE";
        stopTableEditing();
        boolean pass=validateAll();

        if (pass)	{
            configureResources();
            nextPage = setPageSequence();
        }
        else{
            nextPage ="INSTANCECONFPAGE";
        }

        return nextPage;
    }


    /**
     * Validates information provided by user
     */
    private boolean validateAll() {
        String pfile="";
        String startUpOpt="";
        String shutDownOpt="";
        String sid="";

        // Row x of the table is assumed to match entry x of m_sidList, which holds because
        // updateTable adds one row per list entry in the same order and column reordering is
        // disabled; a refresh of the list without updateTable would break this pairing.
        for(int x = 0; x < m_sidList.size(); x++) {

            //Get sid, pfile , startup option, shutdown option
            sid = ((String)m_sidTable.getValueAt(x, 0));
            pfile = ((String)m_sidTable.getValueAt(x, 1));
            startUpOpt = ((String)m_sidTable.getValueAt(x, 2));
            shutDownOpt = ((String)m_sidTable.getValueAt(x, 3));

			if (pfile == null || pfile.trim().length () == 0)	{
				int res = DialogBox.showYesNo (
						GuiUtil.getLocalString ("instconfpage.nopfile",
                            new String[] { sid }),
						GuiUtil.getLocalString ("common.warning"));
				// A result of 1 is taken as "No": validation stops and the user stays on this
				// page. Any other answer keeps going with an empty pfile for this instance.
				if (res == 1)	// user answered "No"
					return false;
				else	
					pfile = "";	// will be picked up from init.file at the start-up
			}	else	{

                //check whether the file specified by is valid or not
                pfile = pfile.trim();

                // A pfile on a local disk has to exist on every system in the list, and the first
                // system missing it stops validation. Any other path is only checked through the
                // single-argument call, and its error message names the local host.
                if(m_wizContext.isPathOnLocalDisk(pfile)) {
                    //Get list of systems
                    Vector systemList = m_wizContext.getSystemList();
                    for (int i = 0; i < systemList.size();i++)	{
                        String cluster_node = (String)systemList.elementAt (i);
                        if(!CommonUtils.checkIfPathExists(pfile,cluster_node,
                                                        m_wizContext.getRepository())) {
                            DialogBox.showError(InstanceConfPage.this,
                                        GuiUtil.getLocalString("instconfpage.nopath", 
                                            new String[] { pfile, cluster_node }),
                                        GuiUtil.getLocalString("common.error"));
                            return false;
                        }
                    }
                } else if(!CommonUtils.checkIfPathExists(pfile)) {
                    String localNode = m_wizContext.getLocalHostName();
                    DialogBox.showError(InstanceConfPage.this,
                            GuiUtil.getLocalString("instconfpage.nopath",
                                new String[] { pfile, localNode }),
                            GuiUtil.getLocalString("common.error"));
                    return false;
                }
			}
            //update wizContext
            InstanceInfo instanceInfo = m_wizContext.getInstanceInfo(sid);
            instanceInfo.setPfile(pfile);
            instanceInfo.setStartUpOptions(startUpOpt);
            instanceInfo.setShutDownOptions(shutDownOpt);
		}
        return true;

    }

    /**
     * Next Page sequence logic for the wizard
     */
    private String setPageSequence() {
        String nextPage = "INSTANCECONFPAGE";

        // The four branches cover every combination of the two check boxes, so one of them always
        // replaces the default. Each one also rewires previous and next links so that Back
        // retraces the same path: detail monitoring first, then advanced options, then monitor
        // options.
        if(!m_detMon.isSelected()&&!m_advOpt.isSelected()) {
            ((OracleWizard)m_parentHandle).setPrevPageFor("MONITOROPTIONPAGE",
                                                        "INSTANCECONFPAGE");
            nextPage = "MONITOROPTIONPAGE";
        } else if(m_detMon.isSelected()&&m_advOpt.isSelected()) {
            ((OracleWizard)m_parentHandle).setPrevPageFor("MONITOROPTIONPAGE",
                                                        "ORACLEADVPAGE");
            ((OracleWizard)m_parentHandle).setPrevPageFor("ORACLEADVPAGE",
                                                        "DETAILMONITORPAGE");
            ((OracleWizard)m_parentHandle).setPrevPageFor("DETAILMONITORPAGE",
                                                        "INSTANCECONFPAGE");

            ((OracleWizard)m_parentHandle).setNextPageFor("DETAILMONITORPAGE",
                    "ORACLEADVPAGE");
            ((OracleWizard)m_parentHandle).setNextPageFor("ORACLEADVPAGE",
                    "MONITOROPTIONPAGE");
            nextPage = "DETAILMONITORPAGE";
        } else if(m_detMon.isSelected()&&!m_advOpt.isSelected()) {
            ((OracleWizard)m_parentHandle).setPrevPageFor("MONITOROPTIONPAGE",
                                                            "DETAILMONITORPAGE");
            ((OracleWizard)m_parentHandle).setPrevPageFor("DETAILMONITORPAGE",
                                                            "INSTANCECONFPAGE");
            ((OracleWizard)m_parentHandle).setNextPageFor("DETAILMONITORPAGE",
                                                        "MONITOROPTIONPAGE");
            nextPage = "DETAILMONITORPAGE";
        } else if(!m_detMon.isSelected()&&m_advOpt.isSelected()) {
            ((OracleWizard)m_parentHandle).setPrevPageFor("MONITOROPTIONPAGE",
                                                            "ORACLEADVPAGE");
            ((OracleWizard)m_parentHandle).setPrevPageFor("ORACLEADVPAGE",
                                                            "INSTANCECONFPAGE");
            ((OracleWizard)m_parentHandle).setNextPageFor("ORACLEADVPAGE",
                                                        "MONITOROPTIONPAGE");
            nextPage = "ORACLEADVPAGE";
        }

        return nextPage;
    }

    /**
     * Configures the resources for the instance information
     * user provided in earlier pages
     */
    private void configureResources() {
        // reset only oracle resources
        m_wizContext.resetResourcesOfType(OracleUtils.ORACLETYPE);
        for(int x = 0; x < m_sidList.size(); x++) {
            String sid = (String)m_sidList.elementAt(x);
            InstanceInfo instanceInfo = m_wizContext.getInstanceInfo(sid);

            ResourceLite r =  m_wizContext.getResourceWithAttr(OracleUtils.ORACLETYPE,
                            "Sid", sid);
            // A resource found by its Sid attribute is reused and marked required. Otherwise a new
            // one named "Ora-" plus the SID is created, for example "Ora-PROD", and that name is
            // passed through getValidResourceName before it is set.
            if (r == null)	{
                r = OracleUtils.createOracleResource (instanceInfo);
                String tmpRName = "Ora-"+sid;
                tmpRName =  m_wizContext.getValidResourceName (tmpRName);
                r.setName (tmpRName);
                r.setResourceNew (true);
                r.setGroupName (m_wizContext.getGroupName ());	
                m_wizContext.addResource (r);
            }	else	{	
                r.setResourceRequired (true);
                OracleUtils.updateOracleResource(r, instanceInfo);
            }
            // Every instance in the list ends up in the context's own resource names, whether its
            // resource is new or existing.
            m_wizContext.addToMyResources (r.getName ());
        }
    }

    /**
     * Stops the editor of the table and saves the value of the component
     */
    private void stopTableEditing() {
        // Only a text field editor is committed by hand here; a combo box editor in the option
        // columns returns early, leaving the table still editing.
        if(m_sidTable.isEditing()) {
            Component comp = m_sidTable.getEditorComponent();
            if(comp == null || !(comp instanceof JTextField))
                return ;
            String newValue = ((JTextField)comp).getText();
            (m_sidTable.getModel()).setValueAt(newValue,
                m_sidTable.getEditingRow(), m_sidTable.getEditingColumn());
            m_sidTable.removeEditor();
        }
    }

    /**
     * Discovers the local mount points in the background while the
     * navigation buttons are disabled.
     */
    public void run()	{

        // Next and Previous stay disabled during discovery so the user cannot leave the page
        // before the mounts are stored in the context. They are enabled again even if discovery
        // throws, because the exception is caught.
        m_parentHandle.getControlBar().getNextButton().setEnabled(false);
        m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
        m_parentHandle.setCursor(WAIT_CURSOR);            

        try{
        setMounts(MountDiscovery.
                    discoverMountPoint_BlockDevice_FSType("localhost",
                                                        m_wizContext.
                                                        getRepository()));
        }catch (Exception e) {
            e.printStackTrace ();
        }

        m_parentHandle.getControlBar().getNextButton().setEnabled(true);
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
        m_parentHandle.setCursor(NORMAL_CURSOR);
    }


    public void setMounts (Vector v) {
        // vector consists of DiscoveredObjects; each representing a mount point.
        // Each stores the properties MountPoint, BlockDevice, FSType,
        // MountOptions and disks.

        Vector toAddlist = new Vector();

		System.out.println ("adding tocontext " + v.size ());
        for (int i=0; i< v.size (); i++)	{
            DiscoveredObject dob = (DiscoveredObject) v.elementAt (i);
            String mountPoint = (String)
                dob.getAttrValue ("MountPoint");
            String blockDevice = (String) 
                dob.getAttrValue ("BlockDevice");
            String fstype = (String)
                dob.getAttrValue ("FSType");
            String opts = (String)
                dob.getAttrValue ("MountOptions");
            Vector disks = (Vector)
                dob.getAttrValue ("disks");

            MountInfo mInfo = 
                    new MountInfo (mountPoint, blockDevice, fstype);
            ResourceLite r = m_wizContext.
                    getResourceWithAttr ("Mount", "MountPoint", mountPoint);
            // For a mount point that already has a Mount resource, its first GLOBAL MountOpt and
            // FsckOpt values take the place of the discovered options; a missing or empty value
            // leaves that option unset. Mount points without a resource use the discovered
            // MountOptions.
            if (r != null)	{
                Hashtable ht = (Hashtable) r.getAttrValue ("MountOpt");
                if (ht != null)	{
                    Vector globalMo = (Vector) ht.get ("GLOBAL");
                    if (globalMo != null && globalMo.size () > 0)
                        mInfo.setMountOpt ((String)globalMo.firstElement ());
                }
                ht = (Hashtable) r.getAttrValue ("FsckOpt");
                if (ht != null)	{
                    Vector globalMo = (Vector) ht.get ("GLOBAL");
                    if (globalMo != null && globalMo.size () > 0)
                        mInfo.setFsckOpt ((String)globalMo.firstElement ());
                }
            }	else	{
                mInfo.setMountOpt (opts);
            }
            mInfo.setLVMDisks (disks);
            System.out.println ("adding mount " + mInfo);
            toAddlist.addElement (mInfo);
        }
        // The whole set of discovered mounts is handed over at once after the loop, so the context
        // never sees a partly built list.
        m_wizContext.setDiscoveredMounts (toAddlist);
    }
}
