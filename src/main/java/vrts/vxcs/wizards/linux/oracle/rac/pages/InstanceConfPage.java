/*
 * Builds and drives a wizard page that shows one table row per instance of the selected database
 * (instance name, parameter file, startup option, shutdown option), with check boxes for detail
 * monitoring and advanced options. The first time the page is shown, a background thread discovers
 * local mount points and stores them in the shared RACContext. The context also supplies the
 * instance list and the per-instance InstanceInfo records that the table reads from and writes
 * back to. On Next, the table is validated row by row, the Oracle and listener resources are found
 * or created and their per-system attributes are collapsed where possible, and the next page is
 * chosen from the two check boxes. updateInstanceInfo must run before the page is shown, because
 * the table and every later step iterate over the instance list it loads.
 */
package vrts.vxcs.wizards.linux.oracle.rac.pages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.rac.lib.IOracleWizard;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.MountDiscovery;
import vrts.vxcs.wizards.linux.oracle.util.MountInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 *
 * This is the Instance configuration page for the configuration of the instance
 */
public class InstanceConfPage extends WizardPage
{
    public static final String PAGE_ID = "INSTANCECONFPAGE";
    public static final String ORACLE8IVERSION = "8.1";
    public static final String ORACLE9IVERSION = "9.";
        
    private RACContext  m_wizContext;
    private Repository  m_repository;
    /**
     * Instance names of the selected database, in the order used to build the table rows;
     * validateAll reads table row i as instance i, so both must keep the same order.
     */
    private Vector      m_sidList;
    private String      m_hostName;    
    private JCheckBox   m_detMon;
    private JCheckBox   m_advOpt;
    

    private JTable      m_sidTable;    
    private DefaultTableModel m_sidTableModel;
    private boolean     m_isInstOffline = false;
    /**
     * When true, the next call to showing rebuilds the table from the context; updateInstanceInfo
     * sets it and updateTable clears it.
     */
    private boolean m_refresh = true;
    
    /**
     * True if first time displaying panel
     */
    private boolean m_firstShow = true;

    /**
     *
     *  Default constructor
     */
    public InstanceConfPage()
    {

    }

    /**
     * Sets the repository used by this page
     */
    public void setRepository( Repository repository )
    {
        m_repository = repository;        
    }

    public void setInstanceOffline( boolean isInstOffline )
    {
        m_isInstOffline = isInstOffline;
    }
        
        
    /**
     * Constructor
     * @param wizContext Wizard context
     * @param wizard Calling wizard
     * @param pageId Page identifier
     * @param pageName Page name
     */
    public InstanceConfPage( RACContext wizContext, Wizard wizard, String pageId, String pageName )
    {
        // The context is kept as a RACContext so the page can reach the RAC-specific queries
        // without casting.
        super( wizContext, wizard, pageId, pageName );
        m_wizContext = wizContext;
    }

    public void layoutComponents() 
    {
        setInfoText( GuiUtil.getLocalString( "instconfpage.infotext") );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;

        JPanel  panel = new JPanel( new GridBagLayout() );
        JScrollPane sidTable  = getSidTableScrollPane();
        
        gbc.weightx = 1.0;
        // A vertical weight of 8 against 0.2 for the check box row gives the table almost all
        // extra height when the dialog grows.
        gbc.weighty = 8.0;
        gbc.insets = new Insets( 11, 11, 2, 11 );
        // REMAINDER ends the row after the table, so the two check boxes below share the next row
        // side by side.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(sidTable, gbc);

        // Add Detail Monitor Checkbox
        gbc.gridwidth = 1;
        gbc.weighty = 0.2;
        gbc.weightx = 1.0;
        gbc.insets = new Insets( 1, 11, 0, 5 );
        m_detMon = new JCheckBox( GuiUtil.getLocalString( "instconfpage.enabledetmon"));
        panel.add( m_detMon, gbc );        
        
        gbc.gridwidth = 1;
        gbc.weighty = 0.2;
        gbc.weightx = 1.0;
        gbc.insets = new Insets( 1, 5, 0, 11 );
        m_advOpt = new JCheckBox( GuiUtil.getLocalString( "instconfpage.advoptions"));

        panel.add( m_advOpt, gbc);

        add( "Center", panel );
    }
    
    /**
     *  Shows the page
     */
    public boolean showing()
    {
        super.setHelpText( "instconfpage.help.title", "instconfpage.help.msg" );

        // Layout and the discovery thread run only on the first show; later shows only refresh the
        // table when m_refresh is set.
        setButtons();
        if ( m_firstShow ) {
            layoutComponents();
            m_firstShow = false;
            // The page itself is the Runnable, so run() does mount discovery off the calling
            // thread while Next and Previous stay disabled.
            Thread thread = new Thread( this );
            thread.start();
        }
        if ( m_refresh ) {
            updateTable();
        }
        
        m_parentHandle.getControlBar().getNextButton().requestFocus();  
        return true;      
    }

    public String getPageId() 
    {
        return PAGE_ID;
    }
    
    public void updateInstanceInfo()
    {
        String dbName       = m_wizContext.getSelectedDB();
        // Replaces the instance list that updateTable, validateAll and the resource methods all
        // iterate over.
        m_sidList           = m_wizContext.getDBInfo( dbName ).getInstances();
        
        // The check boxes are null until layoutComponents has run, so they are reset only once
        // they exist.
        if ( m_detMon != null )
            m_detMon.setSelected( false );
        
        if ( m_advOpt != null )
            m_advOpt.setSelected(false);
        
        // Forces the table to be rebuilt from the new instance list on the next show.
        m_refresh = true;
    }
    
    /**
     *  Gets the Instance List and puts in the table model
     */
    public void updateTable()
    {
        // The count is taken once and row 0 is removed that many times, because each removal
        // shifts the remaining rows up by one.
        int rows = m_sidTableModel.getRowCount();

        boolean enableDetailMonitor = false;
        
        for ( int i = 0; i < rows; i++ )
            m_sidTableModel.removeRow(0);

        // Each row's values are pulled from the context's InstanceInfo for that instance, so the
        // row order follows m_sidList.
        for ( int i = 0; i < m_sidList.size(); i++ ) {
            InstanceInfo    ii = m_wizContext.getInstanceInfo((String) m_sidList.elementAt(i));
            Vector          v = new Vector();
            String          startUpOptions, shutDownOptions;            

            v.addElement( ii.getSid() );
            v.addElement( ii.getPfile() );

            startUpOptions = ii.getStartUpOptions();
            // A missing or empty option falls back to a default by group type: for example, a
            // "RAC10g" group gets SRVCTLSTART and SRVCTLSTOP, and any other group gets
            // STARTUP_FORCE and IMMEDIATE.
            if ( startUpOptions == null || startUpOptions.length() == 0 ) {
                if ( "RAC10g".equals( m_wizContext.getGroupType()) ) {
                    startUpOptions = "SRVCTLSTART";
                } else {
                    startUpOptions = "STARTUP_FORCE";
                }
            }
            v.addElement( startUpOptions );

            shutDownOptions = ii.getShutDownOptions();
            if ( shutDownOptions ==  null || shutDownOptions.length() == 0 ) {
                if ( "RAC10g".equals( m_wizContext.getGroupType())) {
                    shutDownOptions = "SRVCTLSTOP";
                } else {
                    shutDownOptions = "IMMEDIATE";
                }
            }
            
            v.addElement( shutDownOptions );
            m_sidTableModel.addRow( v );
            // One instance with detail monitoring is enough to tick the box for the whole page.
            if ( OracleUtils.isDetailMonitoringEnabled( ii ) ) {
                enableDetailMonitor = true;
            }
        }

        // The box is only ever set here, never cleared; clearing is left to updateInstanceInfo.
        if ( enableDetailMonitor ) {
            m_detMon.setSelected( true );
        }
        m_refresh = false;
    }


    /**
     *  Scroll panel used to display the table
     */
    public JScrollPane getSidTableScrollPane()
    {
        // Column headers
        Vector colNames = new Vector();
        colNames.addElement( GuiUtil.getLocalString( "instconfpage.instance" ) );
        colNames.addElement( GuiUtil.getLocalString( "instconfpage.pfile" ) );        
        colNames.addElement( GuiUtil.getLocalString( "instconfpage.startopt" ) );
        colNames.addElement( GuiUtil.getLocalString( "instconfpage.stopopt" ) );

        m_sidTableModel = new DefaultTableModel( colNames, 0 ) {
            // Besides answering whether a cell is editable, this installs a fresh combo box editor
            // on the option columns each time Swing asks about column 2 or 3.
            public boolean isCellEditable( int row, int column ) {
                
                // Instance column is not editable
                if ( column == 0 )
                    return false;
                
                // The combo choices come from OracleUtils each time, so the editor always lists
                // its current startup or shutdown options.
                if ( column == 2 ) {
                    TableColumn startOptCol = m_sidTable.getColumnModel().getColumn( column );                    
                
                    Vector startUpOptions = OracleUtils.getStartUpOptions();
                    JComboBox  startOptionsComboBox  = new JComboBox( startUpOptions );
                    startOptCol.setCellEditor( new DefaultCellEditor( startOptionsComboBox) );
                } else if ( column == 3 ) {
                    TableColumn stopOptCol = m_sidTable.getColumnModel().getColumn( column );                    
                    Vector shutDownOptions = OracleUtils.getShutDownOptions();
                    JComboBox shutDownOptionsComboBox = new JComboBox( shutDownOptions );
                    stopOptCol.setCellEditor( new DefaultCellEditor( shutDownOptionsComboBox ));                
                }
                // Column 1, the parameter file, is editable as text through the custom editor
                // installed below.
                return true;
            }
        };

        m_sidTable = new JTable( m_sidTableModel );
        m_sidTable.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
        // Reordering is disabled because the code reads cells by fixed column index 0 to 3.
        m_sidTable.getTableHeader().setReorderingAllowed( false );
        m_sidTable.sizeColumnsToFit( JTable.AUTO_RESIZE_ALL_COLUMNS );

        Utils.setTableComboBoxRenderer( m_sidTable, 2 );
        Utils.setTableComboBoxRenderer( m_sidTable, 3 );
        AccessibleContext  ac = m_sidTable.getAccessibleContext();
        ac.setAccessibleName( GuiUtil.getLocalString("instconfpage.table.accessiblename") );

        // Fixed width for the Instance column
        TableColumn col = m_sidTable.getColumnModel().getColumn( 0 );
              // Equal minimum and maximum widths pin the instance column at 100 pixels, and
              // resizing goes to the other columns.
              col.setMinWidth( 100 );
           col.setMaxWidth( 100 );

        // Set up for editing the PFile Column
        Utils.setTableCustomTextEditor( m_sidTable, 1 );
        
        JScrollPane scrollPane = new JScrollPane( m_sidTable );

        return ( scrollPane );
    }

    public boolean hiding()
    {
        return true;
    }


    /**
     *
     *  Returns the previous page; in repair mode the group selection page
     */
    public String actOnPrevious()
    {
        super.actOnPrevious();        
        // Stops editing so that a half-typed parameter file is kept in the model when the user
        // comes back.
        stopTableEditing();        
        
        // In repair mode the database selection page is skipped, so Previous goes to the page
        // before it.
        if ( m_wizContext.isRepairMode() )
            return m_wizContext.getPage(DBSelPage.PAGE_ID).getPrevPage();
        else
            return getPrevPage();
    }

    /**
     *  Perform validations on entered field while moving next
     */
    public String actOnNext()
    {
        // Commits any cell still being typed in before validateAll reads the table.
        stopTableEditing();
        
        // On a failed check the page ID is returned, which keeps the wizard on this page.
        if ( !validateAll() ) {                        
            return PAGE_ID;
        }
        
        configureOracleResource();
                    
        // Listener resources are configured only for groups other than "RAC10g".
        if ( !"RAC10g".equals( m_wizContext.getGroupType()) ) {            
            configureLsnrResource();
        }            
        // Runs after both resource methods, so the detail monitoring settings it may clear are
        // dropped only after the resources have been configured.
        return setPageSequence();
        
    } // end actOnNext()

    /**
     * Scan the table to save and validate data
     */
    private boolean validateAll()
    {
        boolean isOk = true;
        
        // Rows are checked in order, and each row's values are saved before the next row is
        // checked, so a failure on a later row leaves earlier rows already written to their
        // InstanceInfo.
        for ( int i = 0; i < m_sidList.size(); i++ ) {            
            String sid              = (String) m_sidTable.getValueAt( i, 0 );
            String pfile            = (String) m_sidTable.getValueAt( i, 1 );
            String startUpOptions   = (String) m_sidTable.getValueAt( i, 2 );
            String shutDownOptions  = (String) m_sidTable.getValueAt( i, 3 );
            String pfileToUse;
            int ans;
            
            InstanceInfo ii = m_wizContext.getInstanceInfo(sid);            
                        
            // A non-blank parameter file is trimmed and must exist on the system that runs that
            // instance, as checked through the repository.
            if ( pfile != null && pfile.trim().length() != 0 ) {
                pfileToUse = pfile.trim();

                String  sys  = ii.getSystem();
                if ( !CommonUtils.checkIfPathExists( pfileToUse, sys, m_wizContext.getRepository()) ) {
                    DialogBox.showError( this, GuiUtil.getLocalString( "instconfpage.nopath",
                        new String[] { pfileToUse, sys }), GuiUtil.getLocalString( "common.error" ));
                    return false;
                }
                
            } else {                
                // A blank parameter file asks for confirmation: answer 1 keeps the user on the
                // page, and any other answer accepts an empty parameter file.
                ans = DialogBox.showYesNo( 
                    GuiUtil.getLocalString( "instconfpage.nopfile", new String[] { sid } ), 
                    GuiUtil.getLocalString( "common.warning") );
                if ( ans == 1 ) {                    
                    return false;
                } else {
                    pfileToUse = "";
                }
            }
            
            // Lets check if the listener corresponding to SID is already configured?
            String lsnrName = (String) m_wizContext.getListenersFor(sid).firstElement();
            // Only the first listener found for the instance is checked; if the context reports it
            // already used as a Listener resource attribute, the page refuses to go on.
            if ( m_wizContext.isResourceUsed( OracleUtils.NETLSNRTYPE, "Listener", lsnrName) ) {
                DialogBox.showError( this, GuiUtil.getLocalString( "instconfpage.lsnrconfigured",
                    new String[] { lsnrName, sid } ), GuiUtil.getLocalString( "common.error"));
                return false;
            }
            
            System.out.println( "setting pfile " + pfileToUse + " for sid " + sid );
            // The table values are stored back into the context's InstanceInfo, which the resource
            // methods later read.
            ii.setPfile( pfileToUse );
            ii.setStartUpOptions( startUpOptions );
            ii.setShutDownOptions( shutDownOptions );

        } // end for i
                
        return true;
    }
    
    /**
     * Sets the page sequence depending on whether detail monitoring
     * and advanced options are selected; clears detail monitoring
     * settings when it is not selected
     */
    private String setPageSequence()
    {
        // The four branches below cover every combination of the two boxes, so this initial value
        // is always replaced.
        String  nextPage = PAGE_ID;
        
        if ( !m_detMon.isSelected() ) {
            // Unticking detail monitoring wipes every instance's detail monitoring settings before
            // the path is chosen.
            disableDetailMonitoring();                     
        }
        
        // With neither box ticked, the wizard goes straight to the monitor option page and
        // Previous from there returns here.
        if ( m_detMon.isSelected() == false && 
            m_advOpt.isSelected() == false ) {
            
            ((IOracleWizard)m_parentHandle).setPrevPageFor( "MONITOROPTIONPAGE", PAGE_ID );
            nextPage = "MONITOROPTIONPAGE";
            
        } else if ( m_detMon.isSelected() == true && 
            m_advOpt.isSelected() == true ) {
            
            ((IOracleWizard)m_parentHandle).setPrevPageFor( "MONITOROPTIONPAGE", "ORACLEADVPAGE" );
            ((IOracleWizard)m_parentHandle).setPrevPageFor( "ORACLEADVPAGE", "DETAILMONITORPAGE" );
            ((IOracleWizard)m_parentHandle).setPrevPageFor( "DETAILMONITORPAGE", PAGE_ID );
            ((IOracleWizard)m_parentHandle).setNextPageFor( "DETAILMONITORPAGE", "ORACLEADVPAGE" );
            ((IOracleWizard)m_parentHandle).setNextPageFor( "ORACLEADVPAGE", "MONITOROPTIONPAGE" );
            
            // Both ticked gives the chain detail monitor, then advanced options, then monitor
            // options, with Previous links set to run the same chain backwards.
            nextPage = "DETAILMONITORPAGE";
            
        } else if ( m_detMon.isSelected() == true && 
            m_advOpt.isSelected() == false ) {
                        
            ((IOracleWizard)m_parentHandle).setPrevPageFor( "MONITOROPTIONPAGE", "DETAILMONITORPAGE" );
            ((IOracleWizard)m_parentHandle).setPrevPageFor( "DETAILMONITORPAGE", PAGE_ID );
            ((IOracleWizard)m_parentHandle).setNextPageFor( "DETAILMONITORPAGE", "MONITOROPTIONPAGE" );
            
            // Only detail monitoring goes detail monitor, then monitor options.
            nextPage = "DETAILMONITORPAGE";
                
        } else if ( m_detMon.isSelected() == false && 
            m_advOpt.isSelected() == true ) {            
            
            ((IOracleWizard)m_parentHandle).setPrevPageFor( "MONITOROPTIONPAGE", "ORACLEADVPAGE" );
            ((IOracleWizard)m_parentHandle).setPrevPageFor( "ORACLEADVPAGE", PAGE_ID );
            ((IOracleWizard)m_parentHandle).setNextPageFor( "ORACLEADVPAGE", "MONITOROPTIONPAGE" );
            
            // Only advanced options goes advanced options, then monitor options.
            nextPage = "ORACLEADVPAGE";
        }
        
        return nextPage;
    }
        

    /**
     *  Disables detail monitoring for every instance and clears
     *  its detail monitoring settings
     */  
    private void disableDetailMonitoring()
    {
        
        for( int i = 0; i < m_sidList.size(); i++ ) {
            Object  o    = m_sidList.elementAt( i );
            String  sid = (String) o;

            InstanceInfo ii = m_wizContext.getInstanceInfo( sid );
            ii.setDetailMonitorEnabled( false );
            
            // Clear the detail monitoring settings
            ii.setMonScript("");
            ii.setUser("");
            ii.setPass("");
            ii.setTable("");            
        } 
    }

    
    /**
     * Finds or creates the Oracle resource for the instances and
     * updates its attributes
     */
    private void configureOracleResource()
    {        
        // Clears the context's earlier choice of Oracle-type resources before one is found or
        // created again, so repeated Next clicks do not pile up stale resources.
        m_wizContext.resetResourcesOfType( OracleUtils.ORACLETYPE );
                
        Hashtable       systemProps = new Hashtable(); 
        ResourceLite    oraRes = null;
        InstanceInfo    instance = null;
        
        for ( int i = 0; i < m_sidList.size(); i++ ) {
            String  sid = (String) m_sidList.elementAt(i);                
            instance  = m_wizContext.getInstanceInfo( sid );
            // Builds a system-to-instance map; if two instances were on the same system, the later
            // one would overwrite the earlier.
            systemProps.put( instance.getSystem(), instance.getSid() ); 
        }
        
        // An existing Oracle resource is reused when its Sid attribute matches this
        // system-to-instance map.
        oraRes = m_wizContext.getResourceWithAttr( OracleUtils.ORACLETYPE, "Sid", systemProps );
        
        if ( oraRes == null ) {
            
            // A new resource is seeded from the last InstanceInfo read in the loop above.
            oraRes = OracleUtils.createOracleResource( instance );
            
            // set the name of resource and set the group name
            String resName = "Ora-" + m_wizContext.getSelectedDB();
            
            // The name is "Ora-" plus the database name, passed through the context, which may
            // change it.
            resName = m_wizContext.getValidResourceName( resName );
            
            oraRes.setName( resName );
            oraRes.setResourceNew( true );            
            oraRes.setCritical( false );
            oraRes.setGroupName( m_wizContext.getGroupName() );
            m_wizContext.addResource( oraRes );
            
        } else {
            // A resource found in the configuration is kept and marked as required.
            oraRes.setResourceRequired( true );
        }
        m_wizContext.addToMyResources( oraRes.getName() );
        
        // The updated resource returned here replaces the reference, and that returned object is
        // what the context stores.
        oraRes = RACUtils.updateOracleResource( oraRes, m_wizContext );
        
        String[]   localAttrs = { "Pfile", "StartUpOpt", "ShutDownOpt", "User", "Pword", 
                                "Table", "MonScript", "EnvFile", "Encoding", 
                                "AutoEndBkup", "DetailMonitor" };
        // Any of these per-system attributes that has the same value on every system is turned
        // into a single global value.
        checkLocalAttributes( oraRes, localAttrs );
        m_wizContext.setOracleResource( oraRes );        
    }

    /**
     *
     * Finds or creates the listener resource for the listeners of the
     * instances and updates its attributes
     */
    public void configureLsnrResource()
    {       
        String  lsnrName; 
        
        m_wizContext.resetResourcesOfType( OracleUtils.NETLSNRTYPE );
                
        Hashtable       systemProps = new Hashtable();
        ResourceLite    lsnrRes = null;
        LsnrInfo        lsnrInfo = null;
                
        for ( int i = 0; i < m_sidList.size(); i++ ) {
            String  sid = (String) m_sidList.elementAt(i);                                
            // Each instance contributes only its first listener, keyed by the listener's system;
            // the last LsnrInfo read seeds a new resource below.
            lsnrName = (String)m_wizContext.getListenersFor( sid ).firstElement();            
            m_wizContext.getInstanceInfo( sid );
            lsnrInfo = m_wizContext.getLsnrInfo( lsnrName );
            systemProps.put( lsnrInfo.getSystem(), lsnrInfo.getListenerName() );
        }
                        
        // Matching works as for the Oracle resource, but on the Listener attribute.
        lsnrRes = m_wizContext.getResourceWithAttr( OracleUtils.NETLSNRTYPE, "Listener", systemProps );
        
        if ( lsnrRes == null ) {
            lsnrRes = OracleUtils.createSqlnetResource( lsnrInfo );
            
            // Name the resource properly            
            String resName = OracleUtils.NETLSNRTYPE + "-" + m_wizContext.getSelectedDB();
            
            resName = m_wizContext.getValidResourceName( resName );
            
            lsnrRes.setName( resName );
            lsnrRes.setResourceNew( true );        
            // The listener resource goes into the CVM group, not the group that holds the Oracle
            // resource.
            lsnrRes.setGroupName( m_wizContext.getCVMGroupName() );
            
            m_wizContext.addResource( lsnrRes );
            
        } else {
            lsnrRes.setResourceRequired( true );
        }
        m_wizContext.addToMyResources( lsnrRes.getName() );
        
        lsnrRes = RACUtils.updateSqlnetResource( lsnrRes, m_wizContext); 
        
        // A shorter attribute list than the Oracle resource, but it is collapsed to global values
        // in the same way.
        String[]   localAttrs = { "LsnrPwd", "EnvFile", "Encoding" };
        checkLocalAttributes( lsnrRes, localAttrs );
        m_wizContext.setLsnrResource( lsnrRes );
    }

    
    /**
     * If given attrs of a resource have the same value on all systems
     * then make the attribute global
     */
    public void checkLocalAttributes( ResourceLite r, String[] attrs )
    {
        AttributeLite       a;
        // Systems are taken in the context's order; each one is compared with the system just
        // before it.
        Vector              sysList = m_wizContext.getSystemList();
        String              value = null;
        boolean             allSame;
        
        for ( int i = 0; i < attrs.length; i++ ) {            
            allSame = true;
            a = r.getAttr( attrs[i] );
            for ( int j = 0; j < sysList.size(); j++ ) {
                // Only the first value of each system's list is compared.
                String sysValue = (String)a.getValue( sysList.elementAt(j).toString() ).firstElement();
                // The comparison ignores case: for example, "init1.ora" on the first system and
                // "INIT1.ORA" on the second still count as the same.
                if ( j > 0 && !value.equalsIgnoreCase( sysValue )) {
                    allSame = false;
                }
                // Carries the value forward, so when the values match, the global value is the one
                // from the last system.
                value = sysValue;
            }
            
            if ( allSame ) {
                // The attribute is made global and given a one-element list with that shared
                // value.
                a.toGlobal();                
                Vector  gv = new Vector();
                gv.addElement( value );
                a.setValue( gv );                
            } 
        }   
    }

    /**
     * Stop the current table editing if any
     */
    private void stopTableEditing()
    {
        // If we are currently editing a cell, we need to handle this
        // so that we receive the last typed character.                
        if ( m_sidTable.isEditing() ) {
            // Only text field editors are committed by hand; other editors, such as the option
            // combo boxes, are left as they are.
            Component c = m_sidTable.getEditorComponent();
            if ( c != null && c instanceof JTextField ) {
                String str = ((JTextField) c).getText();                    
                // The typed text is written straight into the model at the edited cell, and then
                // the editor is removed so the cell shows that value.
                m_sidTable.getModel().setValueAt( str,  m_sidTable.getEditingRow(), m_sidTable.getEditingColumn() );
                m_sidTable.removeEditor();
            }
        }
    }
        
    public void run()
    {                
        m_parentHandle.getControlBar().getNextButton().setEnabled( false );
        m_parentHandle.getControlBar().getPreviousButton().setEnabled( false );
        // The wait cursor and disabled buttons keep the user from leaving the page while discovery
        // runs.
        m_parentHandle.setCursor( WAIT_CURSOR );
        
        try {        
            Vector mounts = MountDiscovery.discoverMountPoint_BlockDevice_FSType( "localhost", m_wizContext.getRepository());
            setMounts( mounts );
            
        } catch ( Exception e ) {
            // Any discovery failure is only printed, and the buttons and cursor are restored below
            // either way.
            e.printStackTrace();    
        }
                
        m_parentHandle.getControlBar().getNextButton().setEnabled( true );
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        m_parentHandle.getControlBar().getPreviousButton().setEnabled( true );
        m_parentHandle.setCursor( NORMAL_CURSOR );        
    }
    
    /**
     * Converts the discovered objects into MountInfo records and replaces the context's list of
     * discovered mounts with them.
     */
    public void setMounts( Vector mountList )
    {    
        Vector  mounts = new Vector();
        
        for ( int i = 0; i < mountList.size(); i++ ) {
            DiscoveredObject    o = (DiscoveredObject)mountList.elementAt( i );            
            String              mountPoint = (String)o.getAttrValue( "MountPoint" );
            String              blkDev = (String)o.getAttrValue( "BlockDevice" );
            String              fsType = (String)o.getAttrValue( "FSType" );
            String              mountOpt = (String)o.getAttrValue( "MountOptions" );

            MountInfo m = new MountInfo( mountPoint, blkDev, fsType );
                            
            // When a Mount resource for this mount point already exists, its options take priority
            // over the discovered ones.
            ResourceLite r = m_wizContext.getResourceWithAttr( "Mount", "MountPoint", mountPoint );            
            if ( r != null ) {
                Hashtable vals;
                
                vals = r.getAttrValue( "MountOpt" );
                if ( vals != null ) {
                    // Only the first element of the GLOBAL value is used; a resource with no
                    // GLOBAL value leaves that option unset.
                    Vector   v = (Vector)vals.get( "GLOBAL" );                    
                    if ( v != null && v.size() > 0 )
                        m.setMountOpt( (String)v.firstElement() );
                }
                vals = r.getAttrValue( "FsckOpt" );
                if ( vals != null ) {
                    Vector   v = (Vector)vals.get( "GLOBAL" );             
                    if ( v != null && v.size() > 0 )
                        m.setFsckOpt( (String)v.firstElement() );
                }                
            } else {
                // With no existing resource, the mount options come from discovery, and fsck
                // options are not set.
                m.setMountOpt( mountOpt );
            }            
            mounts.addElement( m );
        }
        m_wizContext.setDiscoveredMounts( mounts );
    }
}
