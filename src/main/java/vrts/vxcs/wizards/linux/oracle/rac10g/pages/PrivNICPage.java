package vrts.vxcs.wizards.linux.oracle.rac10g.pages;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.DiscoverWaitDialog;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Dependency;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.CheckCellEditor;
import vrts.vxcs.wizards.util.CheckCellRenderer;
import vrts.vxcs.wizards.util.CustomTextField;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The <code>PrivNICPage</code> page is the wizard page to configure the
 * Private NIC resource for the application.
 *
 */

public class PrivNICPage extends WizardPage implements ListSelectionListener {

    // Page ID
    public final static String PAGE_ID = "PRIVNICPAGE";

    // wizard context
    private RACContext  m_wizContext;

    // table for loading the nic info
    private JTable m_nicTable;
    private DefaultTableModel m_nicTableModel;

    // for the first time the page is shown
    private boolean m_firstShow = true;
    private boolean m_refresh = true;

    private DiscoverWaitDialog m_DiscoverWaitDialog = null;
    private JList             m_sysList;
    private CustomTextField   m_crsIP;

    private CustomTextField m_netmask;

    // hashtable to store the configured nics for system
    private Hashtable m_selNICs;
    private String    m_selSys;
    private ResourceLite m_privnicres;

    public PrivNICPage() {

    }

    public PrivNICPage(RACContext wizcontext, Wizard wizard,String pageid,
            String title) {
        super(wizcontext, wizard, pageid, title);
        this.m_wizContext = wizcontext;
    }

    /**
     * lays out all the components of the page
     */
    public void layoutComponents() {

        setInfoText(GuiUtil.getLocalString("privnicpage.infotext"));

        // main panel with border layout

        InsetPanel sysPanel = new InsetPanel(10,10,10,10);
        sysPanel.setLayout (new BorderLayout() );

        // system panel
        JLabel systemLabel = new JLabel(
                GuiUtil.getLocalString("privnicpage.systems"));

        // system list
        m_sysList = new JList();
        m_sysList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_sysList.addListSelectionListener(this);

        JScrollPane sysScrollPane = new JScrollPane(m_sysList);

        // create a table to load the NICS
        Vector columns = new Vector();
        columns.addElement(GuiUtil.getLocalString("privnicpage.select"));
        columns.addElement(GuiUtil.getLocalString("privnicpage.device"));

        m_nicTableModel = new DefaultTableModel(columns, 0) {
            public boolean isCellEditable(int row, int col) {
                // Only the checkbox column can be edited. Device names are shown for reading only.
                if (col == 0) {
                        return true;
                } else {
                        return false;
                }
            }
        };
        m_nicTable = new JTable(m_nicTableModel);

        m_nicTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_nicTable.getTableHeader().setReorderingAllowed(false);
        m_nicTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_nicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


        JScrollPane nicsScrollPane = new JScrollPane(m_nicTable);

        TableColumn column = m_nicTable.getColumnModel().getColumn(0);
        column.setCellEditor(new CheckCellEditor(m_nicTable));
        column.setCellRenderer(new CheckCellRenderer());
        column.setPreferredWidth(50);
        column.setMaxWidth(50);

        // add the comps to the panel
        JPanel sysListP = new JPanel( new BorderLayout());
        sysListP.add("North", systemLabel);
        sysListP.add("Center", sysScrollPane);

        // crs ip address
        JLabel crsIPLabel   = new JLabel(GuiUtil.getLocalString(
                                        "privnicpage.address"));
        m_crsIP = new CustomTextField( 20);
        crsIPLabel.setLabelFor(m_crsIP);

        // crs netmask
        JLabel netMaskLabel   = new JLabel(GuiUtil.getLocalString(
                                        "privnicpage.netmask"));
        m_netmask = new CustomTextField( 20);
        // This is the default mask. The user can overwrite it.
        m_netmask.setText("255.255.255.0");
        netMaskLabel.setLabelFor(m_netmask);
        // create a panel for ip and netmask
        JPanel crsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill    = GridBagConstraints.BOTH;

        // RELATIVE puts the label next to the last cell, and REMAINDER then ends the row with the
        // field.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0,2,5,0);
        crsPanel.add( crsIPLabel, gbc);

        gbc.weightx = 8;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The right inset of 100 keeps the field from stretching to the panel edge.
        gbc.insets = new Insets(0,2,5,100);
        crsPanel.add( m_crsIP, gbc);

        JPanel netMaskPanel = new JPanel( new GridBagLayout());
        GridBagConstraints gbc1 = new GridBagConstraints();

        gbc1.weightx = 1;
        gbc1.weighty = 1;
        gbc1.fill    = GridBagConstraints.BOTH;

        gbc1.gridwidth = GridBagConstraints.RELATIVE;
        gbc1.insets = new Insets(5,2,2,2);
        netMaskPanel.add( netMaskLabel, gbc1);

        gbc1.weightx = 8;
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.insets = new Insets(5,2,2,100);
        netMaskPanel.add( m_netmask, gbc1);


        // Add comps to the nics panel
        InsetPanel nicsPanel = new InsetPanel(10, 2, 2, 2);
        nicsPanel.setLayout(new BorderLayout());
        nicsPanel.add("North", crsPanel);
        nicsPanel.add("Center", nicsScrollPane);
        sysPanel.add( "West", sysListP );
        sysPanel.add( "Center", nicsPanel);
        sysPanel.add ("South", netMaskPanel);
        add("Center", sysPanel);


    }

    /** Process an event generated.
     */
    public void valueChanged( ListSelectionEvent e) {

        int numnics         = m_nicTableModel.getRowCount();
        int numapps         = 0;

        // When the selection changes, the ticked NICs and IP of the system being left are saved
        // before the table is reloaded for the new one.
        if ( m_selSys != null) {
            Vector selnics = new Vector();
            // add the nics to the selected nics
            for ( int i =0; i < numnics; i++ ) {

                if ((Boolean ) m_nicTable.getValueAt(i,0) == Boolean.TRUE ) {
                    selnics.addElement ( (String)m_nicTable.getValueAt( i, 1));
                }
                // The stored vector replaces any earlier selection for this system.
                m_selNICs.put (m_selSys, selnics);
            }

            // store the crs ip address
            String crsIP = m_crsIP.getText();
            if ( crsIP != null ) {
                crsIP = crsIP.trim ( );
            } else {
                // A null text is stored as an empty string, so validation reports it as a missing
                // IP.
                crsIP = "";
            }
            m_wizContext.setCRSIP ( m_selSys, crsIP );

        }
        // clear the nics selects based on the node
        m_selSys            = (String) m_sysList.getSelectedValue();

        if ( m_selSys != null ) {
            String crsip =  m_wizContext.getCRSIP ( m_selSys );

            m_crsIP.setText ( crsip );
            // get a list of links for the system
            Vector linkslist = m_wizContext.getLLTLinks(m_selSys);
            // With no discovered links, the table is emptied, so the previous system's rows are not
            // kept for this one.
            if ( linkslist == null ) {
                linkslist = new Vector();
            }

            // check if any nics were selected
            Vector selnics  = (Vector) m_selNICs.get(m_selSys);

            // The row count is read once and row 0 is removed that many times, because each
            // removal shifts the remaining rows up.
            numapps = m_nicTableModel.getRowCount();
            for ( int i = 0; i < numapps; i++ ) {
                m_nicTableModel.removeRow(0);
            }

            // update the table with nic info
            Vector row = null;
            for ( int i = 0;  i < linkslist.size() ; i++ ) {
                row = new Vector();
                String linkname = (String)  linkslist.elementAt(i);
                // check if the nic was selected for the grp
                if ( selnics != null && selnics.contains (linkname)) {
                    row.addElement(Boolean.TRUE);
                } else {
                    row.addElement(Boolean.FALSE);
                }
                // add the interface name
                row.addElement (linkname);

                m_nicTableModel.addRow(row);
            }

        }
    }

    /**
     * We want our own initialization, so we override showing().
     * @return is component ready to be shown?
     */
    public boolean showing() {


        // set the dynamic help
        super.setHelpText("privnicpage.help.title", "privnicpage.help.msg");

        // set the navigation buttons
        setButtons();


        // Layout and discovery happen once, on the first showing of the page. Later showings only
        // refresh the table when discovery has set m_refresh.
        if (m_firstShow) {
            // create the hashtable to store the selected nics for system
            m_selNICs = new Hashtable();
            // lay out the comps on the screen
            layoutComponents();
            m_firstShow = false;

            m_DiscoverWaitDialog = new DiscoverWaitDialog(
                GuiUtil.getParentFrame(this), GuiUtil.getLocalString(
                "oraselgrppage.discoverywait.rac"));

            // Discovery runs on its own thread through run(). The lines after setVisible only run
            // once the wait dialog is hidden again, and run() hides it when discovery ends.
            new Thread(this).start();
            // disable navigation while discovery runs
            m_parentHandle.getControlBar().getNextButton().setEnabled(false);
            m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);

            m_DiscoverWaitDialog.setCursor(WAIT_CURSOR);
            m_DiscoverWaitDialog.setVisible(true);

            m_DiscoverWaitDialog.setCursor(NORMAL_CURSOR);
            m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
            m_parentHandle.getControlBar().getNextButton().setEnabled(true);

        }

        if ( m_refresh ) {
            updateTable();
        }

        // Focus goes to Next so the page can be accepted from the keyboard.
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        return (true);

    }

    public void updateTable() {

        int      numapps    = m_nicTableModel.getRowCount();

        // clear the nics table
        for ( int i = numapps-1; i >= 0; i-- ) {
            m_nicTableModel.removeRow(0);
        }

        // update the sys list
        m_sysList.removeAll();
        // The list gets a copy of the system list as its data.
        Vector systems =new Vector(m_wizContext.getSystemList());
        m_sysList.setListData(systems);

        // Selecting the first system fires valueChanged, which fills the NIC table for it.
        if ( m_sysList.getModel().getSize() > 0 ) {
                m_sysList.setSelectedIndex(0);
            }
        // Further showings keep the user's edits until discovery sets the flag again.
        m_refresh = false;
    }
    /**
     * We want our own teardown, so we override hiding().
     * @return is component ready to be hidden?
     */

    public boolean hiding() {
               return true ;
    }

    /**
     * handle the next button and store the data into the context
     * and validate all of the data
     */
    public String actOnNext() {

        // validate all screen data
        if ( !validateAll() ) {
            // Returning this page's own id keeps the wizard on the page after a validation error.
            return this.getPageId();
        }


        ResourceLite crsres = m_wizContext.getCRSResource ( );
        // The CRS resource must exist before configurePrivNICResource, which reads it from the
        // context and links to it.
        if ( crsres == null ) {
            // create a new crs resource first
            ResourceLite cssdres = null;

            cssdres = RACUtils.createCRSResource ( );
            String defaultname = "cssd-resource";
            defaultname = m_wizContext.getValidResourceName ( defaultname);
            cssdres.setName ( defaultname );
            // The new resource is marked new and non-critical and is placed in the CVM group.
            cssdres.setResourceNew(true);
            cssdres.setGroupName ( m_wizContext.getCVMGroupName () );
            cssdres.setCritical (false);


            // mark the vcs resources
            m_wizContext.addToMyResources ( defaultname );



            // now add the resource to the context
            m_wizContext.addResource ( cssdres );

            // now set the crs resource into the context
            System.out.println ( "setting crs res "+cssdres.getName() );

            m_wizContext.setCRSResource (cssdres);
        } else {
            // An existing CRS resource is only recorded as one of ours and marked required.
            m_wizContext.addToMyResources ( crsres.getName() );
            crsres.setResourceRequired ( true );
        }

        // configure the private nic resource
        configurePrivNICResource ( );



        // return the next page
        return this.m_nextPage;
    }



    /**
     * validates all of the data in the page. Returns false if the page is invalid.
     */
    private boolean validateAll() {

        int numnics         = m_nicTableModel.getRowCount();

            // add the nics to the selected nics and store it
            m_selSys = (String)m_sysList.getSelectedValue();
            if ( m_selSys != null ) {
                Vector selnics = new Vector();
                // add the nics to the selected nics
                for ( int j =0; j < numnics; j++ ) {

                    if ((Boolean ) m_nicTable.getValueAt(j,0) == Boolean.TRUE ) {
                        selnics.addElement ( (String)m_nicTable.getValueAt( j, 1));
                    }
                    m_selNICs.put (m_selSys, selnics);
                    }


                // store the crs ip address
                String crsIP = m_crsIP.getText();
                if ( crsIP != null ) {
                    crsIP = crsIP.trim ( );
                } else {
                    crsIP = "";
                }
                m_wizContext.setCRSIP ( m_selSys, crsIP );

            }

        // get the number of nics selected
        Enumeration tmpenum = m_selNICs.keys();
        // This holds the NIC count of the previous system while the loop walks the table.
        int numnics1 = -1;

        while ( tmpenum.hasMoreElements() ) {
            String sysname = (String)tmpenum.nextElement();
            Vector selnics = (Vector)m_selNICs.get(sysname);

            numnics = selnics.size();

            // A system with no NIC ticked stops validation, and the system is named in the error.
            if ( numnics == 0 ) {

                 DialogBox.showError(this,
                    GuiUtil.getLocalString("privnicpage.selectnic",
                    new String [] { sysname }),
                    GuiUtil.getLocalString( "common.error"));
                 return   false;
            }
            // numnics1 starts at -1, so the first system only sets the baseline. Every later
            // system must have the same count, so 2 NICs followed by 3 fails.
            if ( numnics1 > 0 ) {
                // check if the number of nics selected for each system is same
                if ( numnics != numnics1 ) {
                     DialogBox.showError(this,
                        GuiUtil.getLocalString("privnicpage.selectsamenics"),
                        GuiUtil.getLocalString( "common.error"));
                     return   false;
                }
            }
            numnics1 = numnics;
        }

        Vector sysnames = m_wizContext.getSystemList ( );
        // Every system in the context needs an IP address, including systems that were never
        // selected in the list.
        for ( int i = 0 ; i < sysnames.size() ; i++ ) {

            //check if the crsip is valid
            String crsip = (String) m_wizContext.getCRSIP( (String)sysnames.elementAt(i) );
            if ( crsip == null  || crsip.equals("") ) {
                DialogBox.showError ( this ,
                  GuiUtil.getLocalString ("privnicpage.specifycrsip",
                      new String [] { (String) sysnames.elementAt(i) } ),
                    GuiUtil.getLocalString ( "common.error" ) );
                return false ;
            } else {
                if ( ! ( RACUtils.isIPAddress ( crsip ) ) ) {
                        DialogBox.showError ( this ,
                      GuiUtil.getLocalString ("privnicpage.invaildip",
                      new String [] { crsip, (String) sysnames.elementAt(i) } ),
                        GuiUtil.getLocalString ( "common.error" ) );
                    return false ;
              }
            }
        }

        String netmask = m_netmask.getText ( );
        if ( netmask != null ) {
            netmask = netmask.trim ( );
        } else {
            netmask = "";
        }

                // Only one netmask applies to all systems, unlike the address, which is kept per
                // system.
                if ( netmask.equals("") ) {
                    DialogBox.showError ( this ,
                      GuiUtil.getLocalString ("privnicpage.specifynetmask"),
                    GuiUtil.getLocalString ( "common.error" ) );
                    return false ;
                } else {
                    if ( ! ( RACUtils.isIPAddress ( netmask) ) ) {
                            DialogBox.showError ( this ,
                      GuiUtil.getLocalString ("privnicpage.invaildnetmask",
                      new String [] { netmask } ),
                        GuiUtil.getLocalString ( "common.error" ) );
                             return false ;
                      }
                }

            // all validations sucessfull
        return true;
    }


    public String getPageId() {
        return PAGE_ID;
    }

    public void reset() {

    }

/// discovery interface for discovering the link names
public void run() {

        Vector systems =m_wizContext.getSystemList();

        for(int i =0; i < systems.size(); i++) {
            String sys = (String) systems.elementAt(i);
        // discover the llt links of the system
        System.out.println("discovering links on " + sys);
        AttributeDiscoverer appdisc = null;
        try {
            appdisc = new AttributeDiscoverer("lltlinks", "Oracle",
                            sys,
                            m_wizContext.getRepository() );

            appdisc.doDiscovery();
            Vector discapps = appdisc.getDiscoveredValues();


        Vector linkslist = new Vector();

        if ( discapps != null) {
            for ( int k =0; k < discapps.size(); k++) {
                String discapp = (String) discapps.elementAt(k);
                System.out.println("discovered link " + discapp);
                StringTokenizer tokens = new StringTokenizer(discapp);
                // the link name is the second token
                String linkname = tokens.nextToken();
                // Each discovered value is split on whitespace. The first token is dropped and the
                // second is kept as the link name, so "x eth1" gives "eth1". A value with fewer
                // than two tokens throws. That is caught below, and that system then gets no
                // stored link list.
                linkname = tokens.nextToken();
                linkslist.addElement(linkname);
            }
        }

        // The links are stored per system. A system whose discovery failed has no entry, and
        // valueChanged shows an empty table for it.
        m_wizContext.setLLTLinks(sys, linkslist);
    } catch (Exception ex) {
           // A failure only skips the current system. The loop goes on with the next one.
           ex.printStackTrace();
        }
    }
    // set the flag of refresh to true
    m_refresh = true;
    // close the wait dialog
    m_DiscoverWaitDialog.setVisible(false);

    }

    // configure the privnic resource
    private void configurePrivNICResource() {

        ResourceLite crsres = null;
        AttributeLite devattr = null;
        AttributeLite mandattr = null;
        AttributeLite optattr = null;

        // check if privnic already exists. if yes.....
        m_privnicres = m_wizContext.getPrivNICResource ( );

        // if the res does not exist, create it with the new flags and criticality
        if ( m_privnicres == null ) {
            m_privnicres  = new ResourceLite ( "privnic","PrivNIC");
            //set the default name
            String resname = "ora_priv";
            // The default name passes through getValidResourceName before use.
            resname = m_wizContext.getValidResourceName ( resname );
            m_privnicres.setName (resname);
            m_privnicres.setGroupName ( m_wizContext.getCVMGroupName( ) );
            // set the resource to new
            m_privnicres.setResourceNew(true);
            // by default priv nic s non critical
            m_privnicres.setCritical (false);

            // mark the vcs resources by tracking the res added
            m_wizContext.addToMyResources ( resname );
            // add this to the context
            m_wizContext.addResource ( m_privnicres );

            // The resource is stored in the context, so a later Next reuses it instead of adding
            // another.
            m_wizContext.setPrivNICResource ( m_privnicres );
            // add needed attrs for the resource
            devattr = m_privnicres.addAttribute ( "Device", 1, 6, 12 );
            mandattr = m_privnicres.addAttribute ( "Address", 1, 5, 12 );
            optattr = m_privnicres.addAttribute ( "NetMask", 2, 5, 12 );
        } else {
            // For an existing resource, the three attributes are looked up by name and overwritten
            // below.
            devattr = m_privnicres.getAttr("Device");
            mandattr = m_privnicres.getAttr("Address");
            optattr = m_privnicres.getAttr("NetMask");
            m_wizContext.addToMyResources ( m_privnicres.getName() );
            m_privnicres.setResourceRequired ( true );
        }

        // loop through each system and add the values
        Vector sysnames = m_wizContext.getSystemList ( );
        for ( int i = 0 ; i < sysnames.size() ; i++ ) {

            String sysname = (String) sysnames.elementAt(i);
            // The address is set per system from the IP saved for that system.
            String crsip = (String) m_wizContext.getCRSIP( (String)sysnames.elementAt(i) );
            Vector crsattrvalue = new Vector();
            crsattrvalue.addElement ( crsip );
            mandattr.setValue ( sysname, crsattrvalue );

            Vector selnics = (Vector) m_selNICs.get ( (String)sysname );
            Vector devattrvalue = new Vector();
            int nicind = 0;
            for ( int j =0 ; j <selnics.size() ; j++ ) {
                String nic = (String) selnics.elementAt(j);
                devattrvalue.addElement ( nic );
                // Each selected NIC is followed by its position in the selection. For example,
                // eth1 and eth2 give [eth1, 0, eth2, 1].
                devattrvalue.addElement ( Integer.toString(nicind));

                // increment the nic ind
                nicind++;
            }
            devattr.setValue ( sysname, devattrvalue );

        }

        Vector values = new Vector();

        // The netmask is a single value for the whole resource, taken from the field text as
        // entered.
        values.addElement ( m_netmask.getText() );
        optattr.setValue ( values );

        // This relies on actOnNext having set the CRS resource first.
        crsres  = m_wizContext.getCRSResource ( );

        System.out.println ( "crs res is "+ crsres.getName() );
        System.out.println ( "privnic res is "+ m_privnicres.getName() );

        // The PrivNIC resource is linked to the CRS resource as a new dependency.
        m_wizContext.linkResources ( crsres.getName(),m_privnicres.getName( ),
                        Dependency.DEP_TYPE_NEW );

        return;
    }


}
