package vrts.vxcs.wizards.linux.oracle.oracle.pages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import vrts.vxcs.wizards.linux.oracle.oracle.lib.TreeCheckCellEditor;
import vrts.vxcs.wizards.linux.oracle.oracle.lib.TreeCheckCellRenderer;
import vrts.vxcs.wizards.linux.oracle.util.DiscoverWaitDialog;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleDiscovery;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.linux.oracle.util.TnsAdminDialog;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/*
 * This page lists disovered instances as well as
 * the listeners associated with them. User can then select one or more instance(s)
 * & the listeners associated with them. Different listeners associated to same
 * instance can also be chosen. But then care is taken that the same listener is
 * not selected with multiple instances. Also the listener IP address if any should
 * be same for selected listeners.
 */
public class InstanceSelPage extends WizardPage
{
    public static final String PAGE_ID = "INSTANCESELPAGE";

    public final static String ORACLE8VERSION  = "8.";
    public final static String ORACLE9IVERSION = "9.";
    public final static String ORACLE10GVERSION = "10.";
    public final static String ORACLE11GVERSION = "11.";

    private OracleContext m_wizContext = null;      // wizard's context
    private boolean m_firstShow = true;             // is the first time show
    private boolean m_refresh = true; // recreate tree even if page is already shown
    private boolean m_discAgain = true;             // do discovery again

    private Hashtable m_lsnrIPHash;
    private Hashtable m_lsnrNames;   // cache of running listeners on localhost

    /* counts to be reset each time we discover */
    private int m_instcnt = 0;                      // instances found on local node
    private int m_lsnrcnt = 0;                      // listeners found on local node

    private JTree m_instTree;                           // instance / listeners tree
    private DefaultTreeModel m_model;                   // tree model
    private DefaultMutableTreeNode m_rootNode;          // root node

    private JButton m_reDiscover;

    //DiscoverWaitDialog to show busy while discovery is on
    private DiscoverWaitDialog m_DiscoverWaitDialog = null;

    public InstanceSelPage( OracleContext wizContext,
                                Wizard parentHandle,
                                String pageId,
                                String pageTitle )
    {
        super( wizContext, parentHandle, pageId, pageTitle );
        m_wizContext = wizContext;          // keep context handle here
    }

    public void layoutComponents()
    {
        setInfoText(GuiUtil.getLocalString("instselpage.infotext"));

        // Create the instance tree
        m_rootNode = new DefaultMutableTreeNode( GuiUtil.getLocalString("instselpage.instances") );
        m_model = new DefaultTreeModel( m_rootNode );
        m_instTree = new JTree( m_model );
        m_instTree.putClientProperty("JTree.lineStyle", "Angled");
        m_instTree.setEditable(true);
        m_instTree.setShowsRootHandles(false);
        m_instTree.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("instselpage.tree.accessiblename"));

        TreeCheckCellRenderer renderer = new TreeCheckCellRenderer();
        TreeCheckCellEditor editor = new TreeCheckCellEditor( m_instTree, renderer );
        m_instTree.setCellEditor( editor );
        m_instTree.setCellRenderer( renderer );

        // Add the cell editor listener - refreshes the edited node in the model
        CellEditorListener cedListener = new TreeCellEditorListener();
        editor.addCellEditorListener( cedListener );

        // Put the tree in the middle of the panel
        JScrollPane scrollPane = new JScrollPane( m_instTree );
        InsetPanel treePanel = new InsetPanel( 11, 11, 5, 11 );
        treePanel.setLayout( new BorderLayout() );
        treePanel.add("Center", scrollPane );

        // Create the re-discover button
        InsetPanel buttonPanel = new InsetPanel( 11, 5, 5, 11 );
        buttonPanel.setLayout( new BorderLayout() );
        m_reDiscover = new JButton(GuiUtil.getLocalString("instselpage.discover.oracleconf"));

        //create the DiscoverWaitDialog
        m_DiscoverWaitDialog = new DiscoverWaitDialog(GuiUtil.getParentFrame(this),
                                           GuiUtil.getLocalString("instselpage.discoverywait.oracle"));
        
        m_reDiscover.addActionListener( new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        // first reset all the discovery related parameters
                        m_wizContext.resetDiscoveredFlag();
                        m_wizContext.removeInstances();
                        m_wizContext.removeListeners();

                        // Forces run() to rebuild the tree from the fresh results.
                        m_refresh = true;  // recreate the tree

                        // create new thread for discovery
                        Thread t = new Thread( InstanceSelPage.this );
                        t.start();

                        //show busy dialog
                        m_DiscoverWaitDialog.setCursor(WAIT_CURSOR);
                        // Blocks until run() hides the dialog at the end of discovery.
                        m_DiscoverWaitDialog.setVisible(true);
                        m_DiscoverWaitDialog.setCursor(NORMAL_CURSOR);
                    }
                }
        );
        buttonPanel.add("East", m_reDiscover );

        // Adjust the layout
        add( "Center", treePanel );
        add( "South", buttonPanel );
    }


    /* Lays out the page on first show and starts discovery if needed */
    public boolean showing()
    {
        super.setHelpText(  "instselpage.help.title", "instselpage.help.msg" );
        // reset the Control Buttons
        setButtons();

        // Components are built only once; later shows reuse them.
        if ( m_firstShow == true )
        {
            layoutComponents();
            m_firstShow = false;
        }

        // discover again if needed
        if( m_discAgain )
        {
            Thread t = new Thread( this );
            t.start();
            m_DiscoverWaitDialog.setCursor(WAIT_CURSOR);
            m_DiscoverWaitDialog.setVisible( true );
            m_DiscoverWaitDialog.setCursor(NORMAL_CURSOR);
    }

    return true;
    }

    public String getPageId()
    {
        return PAGE_ID;
    }

    public void refreshPage()
    {
        m_refresh = true;
    }

    //method to adjust the value of the discover again
    public void setDiscoverAgain(boolean flag)
    {
        m_discAgain = flag;
    }

    /* Updates the instance listener tree with instance/listeners discovered */
    public void updateTree()
    {
        int numOfNodesSelected = 0;         // # of nodes to expand for tree

        // stop any previous editing first
        if ( m_instTree.isEditing() )
        {
            m_instTree.stopEditing();
        }

        // Clear the previous root if there's any
        int childCount = m_model.getChildCount( m_rootNode );
        for ( int i=0; i < childCount; i++ )
        {
            // Always takes child 0 because each removal shifts the remaining children down;
            // indexing by i would skip every other node and run past the end once half are gone.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_model.getChild( m_rootNode, 0 );
            m_model.removeNodeFromParent( node );
        }  // remove all children in root node

        // Populate all discovered instances into tree
        Vector insts = m_wizContext.getDiscoveredInstances();
        for ( int i=0; i < insts.size(); i++ )
        {
            // Counts every node so expandTree covers them all. For 2 instances with 3 listeners
            // each, that is 8 rows.
            numOfNodesSelected++;                               // one more instance node
            String inst = (String) insts.elementAt(i);
            InstanceInfo instInfo = m_wizContext.getInstanceInfo( inst );
            DefaultMutableTreeNode node = new DefaultMutableTreeNode( inst );
            node.setUserObject( instInfo );
            m_rootNode.add( node );

            // Get the listeners for the added instance
            Vector lsnrs = m_wizContext.getListenersFor( inst );
            for ( int j=0; j < lsnrs.size(); j++ )
            {
                numOfNodesSelected++;                           // one more listener node
                String lsnr = (String) lsnrs.elementAt(j);
                LsnrInfo lsnrInfo = m_wizContext.getLsnrInfo( lsnr );
                DefaultMutableTreeNode node1 = new DefaultMutableTreeNode( lsnr );
                node1.setUserObject( lsnrInfo );
                node.add( node1 );
            }
        }  // populate instances in tree

        m_model.setRoot( m_rootNode );
        m_model.reload();

        // Set default selection to root instance
        m_instTree.setSelectionRow(0);

        // Expand whole tree rooted at first instance node (all nodes)
        expandTree( numOfNodesSelected );
        m_refresh = false;
    }

    /* Expands the tree for given number of nodes */
    public void expandTree( int numOfNodes )
    {
        for ( int i=0; i < numOfNodes; i++ )
        {
            m_instTree.expandRow(i);
        }
    }

    /* Hiding */
    public boolean hiding()
    {
        return true;
    }

    public String actOnPrevious()
    {
        super.actOnPrevious();

        // stop any previous editing first
        if ( m_instTree.isEditing() )
        {
            m_instTree.stopEditing();
        }
        return getPrevPage();
    }
    /* Updates all the global oracle context info required for future pages */
    public String actOnNext()
    {
        // stop any previous editing first
        if ( m_instTree.isEditing() )
        {
            m_instTree.stopEditing();
        }

        if( !validateAll() )
        {
            // Staying on this page keeps the wizard here after a failed validation.
            return PAGE_ID;
        }

        // Each later page rebuilds its instance-dependent data from the selections validated
        // above. A failure is only printed, and navigation still proceeds.
        try
        {
            // Set # of instances and listeners in instance/listener page
            InstanceConfPage icpPage = (InstanceConfPage)
                                       m_parentHandle.getPage("INSTANCECONFPAGE");
            icpPage.updateInstanceInfo();

            // Set instances in detail monitoring page - both
            // health monitor as well as user scripts.
            DetailMonitorPage dmPage = (DetailMonitorPage)
                                       m_parentHandle.getPage("DETAILMONITORPAGE");
            dmPage.updateInstanceInfo();

            // set instances in the Oracle advanced page
            OracleAdvancedPage oadvPage = (OracleAdvancedPage)
                                          m_parentHandle.getPage("ORACLEADVPAGE");
            oadvPage.updateInstanceInfo();

            // set instances in monitor options page
            MonitorOptionPage mpPage = (MonitorOptionPage)
                                        m_parentHandle.getPage("MONITOROPTIONPAGE");
            mpPage.updateInstanceInfo();

            // Get the oracle mount page and add the selected instances'
            // SIDs to the shared disk/mount points tree.
            MountPage omPage = ( ( MountPage )
                                 m_parentHandle.getPage( "ORACLEMOUNTPAGE" ) );
            omPage.updateInstanceInfo();

            // Get the oracle IP page and add the selected instances'
            // SIDs to the IP table.
            OracleIPPage oipPage = ( ( OracleIPPage ) m_parentHandle.getPage( "ORACLEIPPAGE" ) );
            oipPage.updateInstanceInfo();

            // Get the Listener advanced page and set the Listeners.
            LsnrAdvancedPage lsnrAdvPage = ( ( LsnrAdvancedPage ) m_parentHandle.getPage( "LSNRADVPAGE" ) );
            lsnrAdvPage.updateInstanceInfo();

        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return m_nextPage;
    }

    /* Validate selections for instances and listeners. */
    public boolean validateAll()
    {
        boolean bRet = true;

        // Rebuilt on every validation so IPs of listeners deselected since the last attempt do not
        // linger; checkListenerIP fills it as a side effect and must run after this.
        m_lsnrIPHash = new Hashtable();
        // get the instances discovered
        m_wizContext.getDiscoveredInstances();

        // check if instances are discovered first
        if ( ! m_wizContext.isRepairMode() && m_instcnt == 0 )
        {
            // No instance discovered, warn and fail
            DialogBox.showError( this, GuiUtil.getLocalString("instselpage.instnotdiscovered"),
                                    GuiUtil.getLocalString("common.error") );
            return false;
        }

        // check if at least one instance is selected, fail if not the case
        Vector instSelected = getSelectedInstances();
        if ( instSelected.size() == 0 )
        {
            // No instance selected, warn and fail
            DialogBox.showError( this, GuiUtil.getLocalString("instselpage.instnotselected"),
                                    GuiUtil.getLocalString("common.error") );
            return false;
        }

        // Check if the instances selected are not already in clusters
        // blow up if this is the case
        for ( int i=0; i < instSelected.size(); i++ )
        {
            String tmpInstance = (String) instSelected.elementAt(i);
            if ( m_wizContext.isResourceUsed(OracleUtils.ORACLETYPE, "Sid", tmpInstance) )
            {
                // Instance already used in some other cluster service group, error
                DialogBox.showError( this, GuiUtil.getLocalString("instselpage.instconfigured",
                                           new String[] { tmpInstance }),
                                           GuiUtil.getLocalString("common.error") );
                return false;
            }

            // check if there's any discovery error for instance
            InstanceInfo instanceInfo = m_wizContext.getInstanceInfo( tmpInstance );
            String errorString = instanceInfo.getErrorString();
            if ( errorString != null && errorString.length() != 0 )
            {
                // discovery reported an error for the instance
                DialogBox.showError( this, GuiUtil.getLocalString("instselpage.oradiscwarn." +
                            errorString.toLowerCase(), new String[] { tmpInstance }),
                                    GuiUtil.getLocalString("common.error") );
                return false;
            }

			// check if the instance is of a version not supported
			if (instanceInfo.isDiscovered())
			{
				String version = instanceInfo.getVersion();

				// This is a prefix match with the trailing dot, so "10.2.0" passes while "1.x" and
				// "12." are rejected.
				if  ( ! ( version.startsWith(ORACLE8VERSION) ||
                      version.startsWith(ORACLE9IVERSION) ||
                      version.startsWith(ORACLE10GVERSION) ||
                      version.startsWith(ORACLE11GVERSION) )
					)
				{
					// only oracle 8.x, 9.x, 10.x and 11.x are supported
					DialogBox.showError(this, GuiUtil.getLocalString("instselpage.unsupported.version",
                        new String[] { tmpInstance, version }), GuiUtil.getLocalString("common.error"));
					return false;
				}

			}

            // check if there is atleast onelistener associated with instance
            // If none is found, then simply don't configure the instance
            Vector lsnrs = m_wizContext.getListenersFor( tmpInstance );
            if ( lsnrs.size() == 0 )
            {
                // listener not discovered for instance, fail
                DialogBox.showError( this, GuiUtil.getLocalString("instselpage.lsnrnotdiscovered", new String[] { tmpInstance }),
                                    GuiUtil.getLocalString("common.error") );
                return false;
            }

            // check if at least one listener is selected, fail if not the case
            Vector lsnrSelected = getSelectedListeners( lsnrs, tmpInstance );
            if ( lsnrSelected.size() == 0 )
            {
                // No listener selected, warn and fail
                DialogBox.showError( this, GuiUtil.getLocalString("instselpage.lsnrnotselected", new String[] { tmpInstance }),
                                    GuiUtil.getLocalString("common.error") );
                return false;
            }

            // Check if the listeners selected are not already in clusters
            // blow up if this is the case

            for ( int j=0; j < lsnrSelected.size(); j++ )
            {
                String tmpListener = (String) lsnrSelected.elementAt(j);
                if ( m_wizContext.isResourceUsed(OracleUtils.NETLSNRTYPE,
                            "Listener", tmpListener ) )
                {
                    // Listener already used in some other cluster service group, error
                    DialogBox.showError( this, GuiUtil.getLocalString("instselpage.lsnrconfigured", new String[] { tmpListener } ),
                                            GuiUtil.getLocalString("common.error") );
                    return false;
                }
                String errmsg = checkListenerIP(m_wizContext.getLsnrInfo( tmpListener ));
                if (errmsg.length() != 0){
                    DialogBox.showError( this, errmsg, GuiUtil.getLocalString("common.error") );
                    return false;
                }
            }

            // Now check if for selected listeners the instances needed are selected.
            Vector discoveredInstances = m_wizContext.getDiscoveredInstances();
            if (discoveredInstances != null) {
                for (int tmpIndex = 0; tmpIndex < discoveredInstances.size(); tmpIndex++) {
                    String otherInstance = (String)discoveredInstances.elementAt(tmpIndex);
                    InstanceInfo instInfo = m_wizContext.getInstanceInfo(otherInstance);
                    // This catches a listener that is selected for an instance the user left
                    // unselected, since that listener would then need an instance that is not
                    // configured.
                    if (!instInfo.isSelected()) { // only check for non-selected instances.
                        // check if any of the listener selected needs this instanace
                        Vector lsnList = m_wizContext.getListenersFor(otherInstance);
                        if (lsnList != null) {
                            for (int lsnrIndex= 0; lsnrIndex < lsnList.size(); lsnrIndex++) {
                                String tmpListener = (String) lsnList.elementAt(lsnrIndex);
                                LsnrInfo tmpListenerInfo = m_wizContext.getLsnrInfo(tmpListener);
                                if (tmpListenerInfo.isSelected(otherInstance)) { // Instance needed
                                    // some other instance selected needed by the listener chosen above
                                    DialogBox.showError( this,
                                                         GuiUtil.getLocalString("instselpage.noinstselforlsnr",
                                                                                new String[] { tmpListener, otherInstance }),
                                                         GuiUtil.getLocalString("common.error"));
                                    return false;
                                }
                            }
                        }
                    }
                }
            }

            // now check if the listener ip is same if not null
            boolean dupFound = false;
            String tmpStr = "";
            String str = "";
            StringBuffer infoStr = new StringBuffer();
            // Hashtable key order is unspecified, so each IP is only compared with the one visited
            // just before it. Any mismatch still flips dupFound, because equal IPs would all chain
            // equal; with two IPs A,B,A the A-B step alone is enough.
            for (Enumeration en = m_lsnrIPHash.keys(); en.hasMoreElements();) {
                String tmpKey = (String)en.nextElement();
                tmpStr = (String)m_lsnrIPHash.get(tmpKey);
                // An empty str means no IP has been seen yet, so the first entry is never
                // compared.
                if (str.length() != 0 && !(str.equals(tmpStr)) ) {
                    dupFound = true;
                }
                str = tmpStr;
                if (infoStr.length() != 0)
                    infoStr.append("\n");
                infoStr.append("    ");
                infoStr.append(tmpKey + " - " + tmpStr);
            }
            if ( dupFound ) {
                // Listener IP not same
                DialogBox.showError( this, GuiUtil.getLocalString("instselpage.lsnrip.notsame", new String[] { infoStr.toString() } ),
                                            GuiUtil.getLocalString("common.error") );
                return false;
            }
        }
        return bRet;
    } // validateAll


    /**
     * Returns an empty string when the listener passes, otherwise a localized message. Callers
     * test length(), so this must never return null. Only a listener with exactly one IP that
     * differs from the base IP is recorded in m_lsnrIPHash for the cross-listener comparison.
     */
    public String checkListenerIP(LsnrInfo lsnrInfo) {
        // Check if the listener IP is not equal to baseip.
        String errorStr = "";
        String tmpLsnrName = lsnrInfo.getListenerName();
        Vector lsnrIPs = lsnrInfo.getListenerIP();
        // No IP at all reports the same message as using the base IP.
        if (lsnrIPs == null || lsnrIPs.size() == 0) {
            errorStr = GuiUtil.getLocalString("instselpage.lsnr.baseip",
                                    new String[] { tmpLsnrName } );
        } else if (lsnrIPs.size() == 1) {
            String tmpStr = (String) lsnrIPs.firstElement();
            if (tmpStr.equals(m_wizContext.getBaseIPAddress())) {
                // listener IP specified is same as cluster base ip
                errorStr = GuiUtil.getLocalString("instselpage.lsnr.baseip", new String[] { tmpLsnrName } );
            }
            else {
                // Keyed by listener name, so a listener selected under several instances is
                // recorded once.
                m_lsnrIPHash.put((String)tmpLsnrName, (String)tmpStr);
            }
        }
        else if (lsnrIPs.size() > 0) {
            errorStr = GuiUtil.getLocalString("instselpage.lsnr.multipleip", new String[] { tmpLsnrName } );
        }
        return errorStr;
    }

    /* Returns the list of instances selected in the tree */
    public Vector getSelectedInstances()
    {
        // Get all the discovered instances in the tree
        Vector discInsts = m_wizContext.getDiscoveredInstances();

        Vector selInsts = new Vector();
        for ( int i=0; i < discInsts.size(); i++ )
        {
            // check if instance is selected
            String inst = (String) discInsts.elementAt(i);
            InstanceInfo ii = m_wizContext.getInstanceInfo( inst );

            // if selected, then add to the result
            if ( ii.isSelected() )
            {
                selInsts.addElement( inst );
            }
        }
        return selInsts;
    }

    /* Returns list of listeners selected in the tree */
    public Vector getSelectedListeners(Vector lsnsInst, String instNode)
    {
        Vector selLsns = new Vector();
        for ( int j=0; j < lsnsInst.size(); j++ )
        {
            // check if listener is selected
            String tmplsn = (String) lsnsInst.elementAt(j);
            LsnrInfo lsinfo = m_wizContext.getLsnrInfo( tmplsn );

            // if selected, then add to the result
            if ( lsinfo.isSelected(instNode) )
            {
                selLsns.addElement( tmplsn );
            }
        }
        return selLsns;
    }

    /* discovers instances and listeners - runs as a separate thread */
    public void run()
    {
        System.out.println("starting discovery...");
        m_parentHandle.getControlBar().getNextButton().setEnabled( false );
        m_parentHandle.getControlBar().getPreviousButton().setEnabled( false );
        try
        {

            // check if the number of listeners running on localhost
            System.out.println("---------------------------------------------------------");
            System.out.println("checking no of running oracle listeners on local node");
            // The listener count gates listener discovery; with zero running listeners the context
            // marks every listener offline instead of discovering.
            m_lsnrcnt = OracleUtils.checkOracleConf("lcnt");
            System.out.println("no of running oracle listeners = " + m_lsnrcnt);
            System.out.println("---------------------------------------------------------");
            
            if ( m_lsnrcnt > 0 )
            {
                //first get the listener names running on localhost
                System.out.println("now finding listeners with non-default TnsAdmin on local node");
                System.out.println("discovering names of running listeners");
                Vector discoveredLsnrNames = OracleDiscovery.discoverListenerNames("localhost", m_wizContext.getRepository());
                if (discoveredLsnrNames != null) {
                    System.out.println("discovered " + discoveredLsnrNames.size() + " running listeners");
                }
                m_lsnrNames = new Hashtable();
                // The null check is repeated in the loop condition so a failed name discovery
                // leaves m_lsnrNames empty rather than throwing.
                for ( int i=0; discoveredLsnrNames != null && i < discoveredLsnrNames.size(); i++ )
                {
                     DiscoveredObject discoveredObject =
                        (DiscoveredObject) discoveredLsnrNames.elementAt(i);
                     String listener = (String) discoveredObject.getAttrValue("Listener");
                     System.out.println("listener name " + listener );
                     m_lsnrNames.put( listener, discoveredObject );
                }
                if (discoveredLsnrNames == null) {
                    System.out.println("could not discover names of running listeners");
                }
                //hardcode local machine name as "localhost"
                String nonDefTnsAdmin = "";
                System.out.println("discovering listeners with non default TnsAdmin");
                Vector nonDefTnsAdminLsnrs =  
                    OracleDiscovery.discoverLsnrsWithNonDefTnsAdmin("localhost", m_wizContext.getRepository());
                if (nonDefTnsAdminLsnrs != null) {
                    System.out.println("discovered " + nonDefTnsAdminLsnrs.size() + " such listeners");
                    System.out.println("showing TnsAdmin dialog");
                    // The wait dialog is the owner, so this dialog shows above the busy indicator
                    // while discovery waits on the user's answer.
                    TnsAdminDialog dialog = new TnsAdminDialog(m_DiscoverWaitDialog,false);
                    dialog.setContext(m_wizContext);
                    dialog.fillData(m_lsnrNames, nonDefTnsAdminLsnrs);
                    dialog.setVisible(true);
                    if (!dialog.isCancelPressed()) {
                        nonDefTnsAdmin = (String)dialog.getData().get("localhost");
                        if ( nonDefTnsAdmin == null)
                            nonDefTnsAdmin = "";
                    }
                } else {
                    System.out.println("could not discover listeners with non default TnsAdmin");
                }
	         System.out.println("-----------------------------------------------------------------");    
                System.out.println("now actually discovering oracle instances and listeners");
                // start the actual discovery
                System.out.println("discovering listener details");
                Vector discoveredLsnrs = OracleDiscovery.discoverListener_Home_Owner(
                "localhost",
                nonDefTnsAdmin /* TNSADMIN */ ,
                m_wizContext.getRepository() /* repository */);

                System.out.println("saving listener details to context");
                // Set the discovered Listeners into context
                setListeners( discoveredLsnrs );
            } else {
                // No listeners running on localhost, mark all listeners offline
                m_wizContext.setAllListenersOffline(true);
                
            }


            System.out.println("checking no of running oracle instances");
            // check if the number of instances running on localhost
            m_instcnt = OracleUtils.checkOracleConf("icnt");
            System.out.println("no of running oracle instances = " + m_instcnt);

            if ( m_instcnt > 0 )
            {
                //now discover instances - hardcode local machine name as "localhost"
                System.out.println("discovering instance details");
                Vector discoveredSids = OracleDiscovery.discoverSid_Home_Owner("localhost",
                                                                               m_wizContext.getRepository());
                // Set the discovered Instances into context
                
                System.out.println("saving instance details to context");
                setInstances( discoveredSids );
            }

            System.out.println("-----------------------------------------------------------------");

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        System.out.println("discovery done..."); 
        // Hiding the dialog must come before updateTree, so the modal call in the launching thread
        // returns.
        m_DiscoverWaitDialog.setVisible(false);
        
        // The tree is only rebuilt when a refresh was requested; a plain re-discovery otherwise
        // keeps the tree as it is.
        if ( m_refresh )
        {
            updateTree();
        }
        m_refresh = false;
        // Cleared so later shows of this page skip discovery until setDiscoverAgain(true) or the
        // re-discover button asks for it.
        m_discAgain = false;
        // reset all buttons
        m_parentHandle.getControlBar().getNextButton().setEnabled( true );
        m_parentHandle.getControlBar().getPreviousButton().setEnabled( true );
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        
    }

    /* Sets the discovered instances - keeps them into a context */
    public void setInstances( Vector discovered )
    {
        // A null result from discovery leaves the context's instances unchanged.
        if ( discovered != null )
        {
            Vector discoveredInsts = new Vector();

            for ( int i=0; i < discovered.size(); i++ )
            {
                DiscoveredObject discoveredObject =
                                 (DiscoveredObject) discovered.elementAt(i);
                
             System.out.println("saving oracle instance");
	     System.out.println("-----------------------------------------------------------");
	     System.out.println(discoveredObject);
	     System.out.println("-----------------------------------------------------------");

                InstanceInfo instanceInfo = OracleUtils.getInstanceInfo(discoveredObject);
                discoveredInsts.addElement(instanceInfo);
            }



            // Set the discovered instances into context
            m_wizContext.setDiscoveredInstances( discoveredInsts );
        }
    }

    public void setListeners( Vector discovered )
    {
        // A null result from discovery leaves the context's listeners unchanged.
        if ( discovered != null )
        {
            Vector discoveredLsns = new Vector();
            for ( int i=0; i < discovered.size(); i++ )
            {
                DiscoveredObject discoveredObject =
                                 (DiscoveredObject)  discovered.elementAt(i);
             System.out.println("saving oracle listener");
	     System.out.println("-----------------------------------------------------------");
	     System.out.println(discoveredObject);
	     System.out.println("-----------------------------------------------------------");

                LsnrInfo lsnrInfo = OracleUtils.getListenerInfo( discoveredObject );
                discoveredLsns.addElement( lsnrInfo );
            }

            // Set the discovered listeners into context
            m_wizContext.setDiscoveredListeners( discoveredLsns );
        }
    }

    /***************************************************************************
        Inner classes
    ***************************************************************************/

    /* Listener for cell editor changes - used for corrections */
    class TreeCellEditorListener implements CellEditorListener
    {
        /* Invoked when editing is canceled */
        public void editingCanceled( ChangeEvent e )
        {

        }

        /* Invoke when editing is finished */
        public void editingStopped( ChangeEvent e )
        {
            // Notify the model that the edited tree node has changed
            TreePath selectedPath = m_instTree.getLeadSelectionPath();
            // The lead selection is taken to be the node just toggled. Notifying the model
            // repaints its checkbox to match the updated user object.
            if ( selectedPath != null )
            {
                DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode)
                                                          selectedPath.getLastPathComponent();
                m_model.nodeChanged( selectedTreeNode );
            }
        }
    }
}
