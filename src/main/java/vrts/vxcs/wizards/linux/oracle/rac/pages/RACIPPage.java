/*
 * Collects, for each instance of the selected RAC database, the listener and the IP address and
 * NIC it should run on, then turns those choices into IP, NIC and listener resource settings in
 * the wizard context. On first display it runs NIC and IP discovery on every cluster system in a
 * worker thread and waits for it, so the per-system NIC lists and discovered IP data exist before
 * the table is filled. The table rows follow the order of m_sidList, and the validation and
 * configuration code reads row i as the instance at index i. Moving on runs validateIP,
 * validateListeners, configureIPResource, configureLsnrResource and setPageSequence in that order,
 * staying on the page at the first failed check.
 */
package vrts.vxcs.wizards.linux.oracle.rac.pages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.rac.RACWizard;
import vrts.vxcs.wizards.linux.oracle.rac.lib.IPCellEditor;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.IPInfo;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.NICDiscovery;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Dependency;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Page that is also its own discovery task: showing hands this object to a new Thread, so run
 * executes there.
 */
public class RACIPPage extends WizardPage implements ActionListener 
{

	public static final String PAGE_ID = "RACIPPAGE";
	private RACContext m_wizContext;
    JTable m_lsnrTable;
	DefaultTableModel m_lsnrTableModel;
	JComboBox m_nicCombo;
	ResourceLite m_ipres,m_nicres, m_sqlres;
	private JLabel m_tnsAdminLabel;
	private JCheckBox m_detMon, m_advOpt;
	/**
	 * SIDs of the selected database's instances, loaded by updateInstanceInfo; updateTable reads
	 * it on the first showing, so updateInstanceInfo must have run before then.
	 */
	Vector m_sidList;
	/**
	 * True until the first showing, which builds the components and runs discovery exactly once.
	 */
	boolean m_firstShow = true;
	/**
	 * Set by updateInstanceInfo and cleared by updateTable, so the table is rebuilt only after the
	 * instance list is reloaded.
	 */
	boolean m_refresh = true;
	/**
	 * Result of the last validateIP: true when every system has a listener on its base IP, in
	 * which case configureIPResource creates no IP or NIC resource.
	 */
	boolean m_allLsnrOnBaseIp = true;
	/**
	 * Lets the all-on-base-IP warning in validateIP be confirmed once; updateInstanceInfo re-arms
	 * it.
	 */
	boolean m_showBaseIPWarning = true;

	Hashtable m_ipinfo, m_nicinfo;
	/**
	 * Built anew by each validateIP: key is listener name + "_" + system, value is the base IP
	 * that listener uses, or "" for a discovered listener with no address.
	 */
	private Hashtable m_lsnrIPHash;
	/**
	 * System name to Vector of NIC names discovered there; filled by run through setNICs and read
	 * when a device cell is edited.
	 */
	private Hashtable m_nichash;
	Runnable m_thisRunnable;
    public RACIPPage()    	
    {	    		
    }
    
    /**
     * Keeps the context with its RAC type in m_wizContext for the lookups below.
     */
    public RACIPPage( RACContext wiz, Wizard parent, String id, String title )
	{
		super( wiz, parent, id, title );
		m_wizContext = wiz;
		m_thisRunnable = this;
		m_ipinfo = new Hashtable();
		m_nicinfo = new Hashtable();		
	}
	
	public void layoutComponents()
	{
        setInfoText(GuiUtil.getLocalString("racippage.infotext"));
		add("Center", getNetworkDetailPanel());
	}
	
	private JPanel getNetworkDetailPanel()
	{
		GridBagConstraints gbc = new GridBagConstraints();
	    gbc.fill = GridBagConstraints.BOTH;
		JPanel inputPanel = new JPanel( new GridBagLayout() );
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		// A weighty of 8.0 here against 0.2 for the check box row gives the table nearly all extra
		// height.
		gbc.weighty = 8.0;
		gbc.insets = new Insets(11, 11, 2, 11);
		gbc.gridwidth = GridBagConstraints.REMAINDER; //end row	
		inputPanel.add(getLsnrTableScrollPane(), gbc);
		
		gbc.gridwidth = 1;
		gbc.weighty = 0.2;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(1, 11, 1, 5);

		//Add additional fields to panel
    	m_detMon = new JCheckBox( GuiUtil.getLocalString("racippage.enabledetmon"));
		inputPanel.add( m_detMon, gbc );
		
		//Add additional fields to panel
    	gbc.gridwidth = 1;
		gbc.weighty = 0.2;
		gbc.weightx = 1.0;
		// Both check boxes have gridwidth 1, so they share one row; the mirrored insets keep the
		// 11-pixel outer margins.
		gbc.insets = new Insets(1, 5, 1, 11);
    	m_advOpt = new JCheckBox( GuiUtil.getLocalString("racippage.advoptions"));
		inputPanel.add( m_advOpt, gbc );
		
		return inputPanel;
	}
	
	/**
	 * Help text and Next button state are set on every display; the one-time work and the table
	 * rebuild are guarded by m_firstShow and m_refresh.
	 */
	public boolean showing()
	{	
		super.setHelpText( "racippage.help.title","racippage.help.msg" );
        m_parentHandle.getControlBar().getNextButton().setText(GuiUtil.getLocalString("controlbar.next"));
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        setButtons();
		if ( m_firstShow  ) // do it the first time.
		{
			layoutComponents();
			m_firstShow = false;
			// Discovery runs on its own thread, but join blocks until it ends, so updateTable
			// below sees the NIC lists and discovered IPs; an interrupted join is ignored.
			Thread thread = new Thread(this);
			thread.start();
			try
			{
				thread.join();
			}
			catch(Exception e){}
		}
		else {
             m_parentHandle.getControlBar().getNextButton().requestFocus();
          }
		// updateTable sets m_detMon, which exists only after layoutComponents, so this must stay
		// after the first-show block.
		if ( m_refresh )
			updateTable();
		return true;
	}
	
	public JScrollPane getLsnrTableScrollPane()
	{
		Vector columnNames = new Vector();
		columnNames.addElement(GuiUtil.getLocalString("racippage.sid"));
		columnNames.addElement(GuiUtil.getLocalString("racippage.listener"));
		columnNames.addElement(GuiUtil.getLocalString("racippage.address"));
		columnNames.addElement(GuiUtil.getLocalString("racippage.device"));

		m_lsnrTableModel = new DefaultTableModel(columnNames, 0)
        {
            // Rows of discovered listeners are read-only as a whole; otherwise only the address
            // and device columns are editable.
            public boolean isCellEditable(int row, int column)
            {
				String sid = (String) m_lsnrTableModel.getValueAt(row, 0);
	            InstanceInfo info = m_wizContext.getInstanceInfo(sid );
				String sys = info.getSystem();
				
				String listener = (String)m_lsnrTableModel.getValueAt(row, 1);
				/// Check if given listener is discovered		
				String key = listener+"_"+sys;
				// Keys are listener + "_" + system, e.g. LISTENER on node1 gives "LISTENER_node1";
				// validateIP and checkListenerIP build the same format.
				LsnrInfo linfo = m_wizContext.getLsnrInfo(key);
				
				if(linfo.isDiscovered())
				{
					return false;				
				}
				
                if ((column == 0) || (column == 1))
				{
                    return false;
                } 
				else 
				{
					// One column editor is shared by all rows, so a new editable combo holding
					// this row's system NICs is installed each time a device cell is checked; a
					// system with no discovered NICs gets an empty list the user can type into.
					if (column == 3)
					{
						TableColumn col = m_lsnrTable.getColumnModel().getColumn(3);						
						Vector nicv = (Vector)m_nichash.get(sys); 
						if (nicv == null) nicv = new Vector();
						JComboBox nicCombo = new JComboBox(nicv);
						nicCombo.setEditable(true);
						col.setCellEditor(new DefaultCellEditor(nicCombo));
					}					
					return true;
				}
			}
		};

		m_lsnrTable = new JTable( m_lsnrTableModel );
		m_lsnrTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("racippage.table.accessiblename"));
		TableColumn col = m_lsnrTable.getColumnModel().getColumn( 0 );
		col.setMinWidth( 100 );
		col.setMaxWidth( 100 );
		col.setPreferredWidth( 100 );
	
		TableColumn col1 = m_lsnrTable.getColumnModel().getColumn( 1 );
		col1.setMinWidth( 100 );
		col1.setMaxWidth( 100 );
		col1.setPreferredWidth( 100 );
		
		col = m_lsnrTable.getColumnModel().getColumn( 2 );
		// Address cells use IPCellEditor; device cells get their editor from isCellEditable.
		col.setCellEditor( new IPCellEditor() );
		// Add tool tip functionality to the table - to display cell value on mouse over
		m_lsnrTable.addMouseMotionListener( new MouseMotionAdapter()
			{
				public void mouseMoved(MouseEvent e)
				{
					Point mloc = e.getPoint();
					int row = m_lsnrTable.rowAtPoint(mloc);
					int col = m_lsnrTable.columnAtPoint(mloc);
					int rows,cols;
					
					rows = m_lsnrTable.getRowCount();
					cols = m_lsnrTable.getColumnCount();
					// rowAtPoint and columnAtPoint return -1 outside the cells; such points and
					// empty cells get no tooltip.
					if ( (row >= 0) && (col >= 0) && (row < rows) && (col < cols)
						&& (m_lsnrTable.getValueAt(row, col) != null) )
					{
						Object obj = m_lsnrTable.getValueAt(row, col);
						String ttip = obj.toString();
						m_lsnrTable.setToolTipText(ttip);
					}
					else
						m_lsnrTable.setToolTipText(null);
				}
			}		
			);
		// Renders column 3 as a combo box to match its editor.
		Utils.setTableComboBoxRenderer( m_lsnrTable, 3 ); // set combobox renderer
		return new JScrollPane( m_lsnrTable );
	}
	
	/**
	 * Reloads the instance list of the selected database and clears state from an earlier
	 * selection: the table is marked for rebuild, the base-IP warning re-armed and both check
	 * boxes unchecked. The null checks cover calls made before the first showing has built the
	 * check boxes.
	 */
	public void updateInstanceInfo()
	{
		String dbName = m_wizContext.getSelectedDB(); 
		m_sidList = m_wizContext.getDBInfo(dbName).getInstances();			
		m_refresh = true;		
		m_showBaseIPWarning = true;
		// reset check boxes
		if ( m_detMon != null )
			m_detMon.setSelected(false);
		if ( m_advOpt != null )
			m_advOpt.setSelected(false);
	}	
		
	public void updateTable()
	{
		// remove existing rows
		var oldrows = m_lsnrTableModel.getRowCount();
		// Always removing row 0 keeps the index valid while the model shrinks.
		for (var i=0; i<oldrows; i++ )
			m_lsnrTableModel.removeRow(0);

		// Rows are added in m_sidList order; configureIPResource relies on row i matching
		// m_sidList element i.
		for (var i=0; i<m_sidList.size(); i++ )
		{	
			// Only the first listener of each instance is shown and configured; getListenersFor
			// must return at least one key, or firstElement throws.
			InstanceInfo iinfo = m_wizContext.getInstanceInfo((String)m_sidList.elementAt(i));
			Vector row = new Vector();
			row.addElement( iinfo.getSid() );

			//only 1 listener 
			Vector temp = m_wizContext.getListenersFor( iinfo.getSid() );
			///Get first element from listener information
			String key = (String)temp.firstElement();
			LsnrInfo linfo = (LsnrInfo)m_wizContext.getLsnrInfo(key);
			String lsnrname = linfo.getListenerName();
			row.addElement(lsnrname);

			String defaddr = "";
			Vector lsnips = linfo.getListenerIP();			
			// A listener without a known address defaults to the base IP of its system; the device
			// is the NIC recorded for that address, or empty when the address is not in the IP
			// data.
			if(lsnips == null || lsnips.size() == 0)
			{
				defaddr = m_wizContext.getBaseIPAddress(linfo.getSystem());
				row.addElement(defaddr); 
				IPInfo ipinfo = (IPInfo)m_wizContext.getIPInfo(defaddr);
				row.addElement(ipinfo == null ? "" : ipinfo.getNIC());
			}
			else 
			{	
				String addr = (String)lsnips.firstElement();		
				row.addElement( addr );
				IPInfo ipinfo = (IPInfo)m_wizContext.getIPInfo(addr);
				row.addElement( ipinfo == null ? "" : ipinfo.getNIC() );
			}	

			// Enable detail monitoring if the listener already has a monitor script
			String script = linfo.getMonScript();
			// The box is only ever turned on here, by any listener with a non-blank monitor
			// script; updateInstanceInfo is what clears it.
			if((script != null) && (script.trim().length() != 0))
				m_detMon.setSelected(true);

			m_lsnrTableModel.addRow(row);
		}		
		m_refresh = false;
	}

	public boolean hiding()
	{ 
		return true;
	}

	/**
	 * Editing is stopped so a value typed into a cell is kept in the model when the user comes
	 * back.
	 */
	public String actOnPrevious()
	{
		super.actOnPrevious( );
		stopTableEditing();
		return getPrevPage();
	}

	/**
	 * Each failed check returns this page's ID, which keeps the wizard here; configuration runs
	 * only after both validators pass.
	 */
	public String actOnNext()
	{
		stopTableEditing();
		boolean rval = validateIP();
		if(rval == false)
			return PAGE_ID;
		 
		rval = validateListeners();
		if(rval == false)
			return PAGE_ID;

		// IP resources are built first because configureIPResource links the listener resource to
		// the new IP resource.
		configureIPResource();
		configureLsnrResource();
		
		return setPageSequence();
	}

	/**
	 * Commits an edit still open in the table so validation reads the typed value rather than the
	 * old one.
	 */
	private void stopTableEditing()
	{
		// A text field editor's text is written straight to the model and the editor removed;
		// other editors, such as the NIC combo, are asked to stop normally.
		if ( m_lsnrTable.isEditing() )
		{
			Component comp =m_lsnrTable.getEditorComponent();
			if ( (comp != null)  && (comp instanceof JTextField) )
			{
				String editedVal=null;
				if ( comp instanceof JTextField )
					editedVal =  ((JTextField)comp).getText();		
				if ( editedVal != null )		
					m_lsnrTable.getModel().setValueAt( editedVal, m_lsnrTable.getEditingRow(), m_lsnrTable.getEditingColumn() );
				m_lsnrTable.removeEditor();
			}
			else if ( m_lsnrTable.getCellEditor() != null )
				m_lsnrTable.getCellEditor().stopCellEditing();
		}		
	}

    /**
     * Without advanced options the summary page follows this one directly; with them the chain
     * becomes this page, LSNRADVPAGE, then RACSUMMARYPAGE, and the summary's previous page is set
     * to match so Back retraces the same route.
     */
    private String setPageSequence()
    {
        String nextPage = PAGE_ID;
        if(m_advOpt.isSelected() == false) 
        {
            ( (RACWizard) m_parentHandle ).setPrevPageFor( "RACSUMMARYPAGE", PAGE_ID );
            nextPage = "RACSUMMARYPAGE";
        }
		else 
		{			
			( (RACWizard)m_parentHandle  ).setPrevPageFor( "RACSUMMARYPAGE", "LSNRADVPAGE" );
			( (RACWizard)m_parentHandle  ).setNextPageFor( "LSNRADVPAGE", "RACSUMMARYPAGE");
			nextPage = "LSNRADVPAGE";
		}
		return nextPage;	
    }

	/**
	 * Checks each row's address and records which listeners sit on base IPs in m_lsnrIPHash, then
	 * enforces an all-or-none rule across systems; the first failing row shows an error and
	 * returns false.
	 */
	public boolean validateIP()
	{
		m_lsnrIPHash = new Hashtable();

		int nrows = m_lsnrTableModel.getRowCount();
		for(int i=0; i<nrows; i++)
		{
			String sid = (String)m_lsnrTable.getValueAt(i,0);
			String lsnr = (String)m_lsnrTable.getValueAt(i,1);
	
			InstanceInfo info = m_wizContext.getInstanceInfo(sid);
			String key = lsnr+"_"+info.getSystem();			
			LsnrInfo linfo = (LsnrInfo)m_wizContext.getLsnrInfo(key);
						
			String addr = (String)m_lsnrTable.getValueAt(i,2);
			// Rejected here, before the comparisons below call equals on it.
			if( addr == null )
			{
				DialogBox.showError( this, GuiUtil.getLocalString("racippage.enterip" , new String[]{lsnr}), GuiUtil.getLocalString("common.error") );
				return false; 
			}
			
			/// Check if given listener is discovered		
			if(linfo.isDiscovered() && linfo.getListenerIP() != null && linfo.getListenerIP().size() != 0)
			{
				// A discovered listener must keep the first address it was discovered with.
				String discoveredIP = (String)linfo.getListenerIP().firstElement();			
				if(addr.equals(discoveredIP) == false)
				{
					DialogBox.showError( this, GuiUtil.getLocalString("racippage.not.lsnrip" ,new String[]{addr,discoveredIP}), GuiUtil.getLocalString("common.error") );
					return false;
				}
			}
			
			// checkListenerIP fills m_lsnrIPHash as a side effect and returns an empty string when
			// the row is acceptable.
			String errmsg = checkListenerIP(linfo, addr);			
			if ( errmsg.length() > 0 )
			{
				DialogBox.showError( this, errmsg, GuiUtil.getLocalString("common.error"));
				return false;
			}			
	
			// The address is refused if the context reports an IP resource already using it, given
			// the CVM group name; an address absent from the IP data is also refused when
			// CommonUtils.isAddressUsed reports it in use.
			if (m_wizContext.isResourceUsed("IP","Address",addr,m_wizContext.getCVMGroupName()) )
			{
				DialogBox.showError( this, GuiUtil.getLocalString("oraippage.addrused",new String[]{addr}), GuiUtil.getLocalString("common.error"));
				return false; 
			}
			else if ( (m_wizContext.getIPInfo(addr) == null) && CommonUtils.isAddressUsed(addr) )
			{
				DialogBox.showError( this, GuiUtil.getLocalString("racippage.ipalive",new String[]{addr}), GuiUtil.getLocalString("common.error"));
				return false; 
			}
		}

		// Listeners on base IPs must either be none or one per system in the cluster
		m_allLsnrOnBaseIp = false;
		
		// Example with two systems: one listener on a base IP gives size 1, neither 0 nor 2, so
		// the error lists that listener; both on base IPs gives size 2 and the warning below.
		if( (m_lsnrIPHash.size() > 0) && ( m_lsnrIPHash.size() != m_wizContext.getSystemList().size()))
		{
			StringBuffer lsnrList = new StringBuffer();

			Enumeration e = m_lsnrIPHash.keys();
			while ( e.hasMoreElements() )
			{
				String key = (String)e.nextElement();
				String tempIp = (String)m_lsnrIPHash.get(key);
				LsnrInfo linfo = (LsnrInfo)m_wizContext.getLsnrInfo(key);
				if ( lsnrList.length() != 0 )
					lsnrList.append( "\n" );
				lsnrList.append( "    " );
				lsnrList.append( linfo.getListenerName() );
			}
			DialogBox.showError( this, GuiUtil.getLocalString("racippage.baseiperror", new String[]{lsnrList.toString()}), GuiUtil.getLocalString("common.error"));
			return false;
		}
		else if( m_lsnrIPHash.size() == m_wizContext.getSystemList().size())
		{
			if (m_showBaseIPWarning)
			{
				// A result of 1 leaves the user on the page; any other answer is remembered so the
				// warning is not shown again until updateInstanceInfo re-arms it.
				if ( DialogBox.showYesNo( this, GuiUtil.getLocalString("racippage.allsnr.baseip"), GuiUtil.getLocalString("common.warning")) == 1 )
					return( false );
				m_showBaseIPWarning	= false;
			}
			m_allLsnrOnBaseIp = true;
		}

		return true;
	}

	public boolean validateListeners()
	{
		int nrows = m_lsnrTableModel.getRowCount();
		for(int i=0; i<nrows; i++)
		{
			String sid = (String)m_lsnrTable.getValueAt(i,0);
			String lsnr = (String)m_lsnrTable.getValueAt(i,1);
	
			InstanceInfo info = m_wizContext.getInstanceInfo(sid);
			String key = lsnr+"_"+info.getSystem();			
			LsnrInfo linfo = (LsnrInfo)m_wizContext.getLsnrInfo(key);

			// The check box applies to every listener: selected sets the LsnrTest.pl monitor
			// script, unselected clears it, and rows before a later failure keep the change.
			if ( m_detMon.isSelected() )
					linfo.setMonScript("/opt/VRTSvcs/bin/Netlsnr/LsnrTest.pl");
			else
				linfo.setMonScript("");

			// Fails when the context reports a Netlsnr resource using this listener name, given
			// the CVM group name.
			if (m_wizContext.isResourceUsed(OracleUtils.NETLSNRTYPE,"Listener",lsnr,m_wizContext.getCVMGroupName()) )
			{
				DialogBox.showError( this, GuiUtil.getLocalString("racippage.lsnrused",new Object[] {lsnr}), 
					GuiUtil.getLocalString("common.error"));
					return false; 
			}	
		}
		return true;
	}

	/**
	 * Returns an error text or "" and, as a side effect, records base-IP listeners in
	 * m_lsnrIPHash, which validateIP must have created first.
	 */
	public String checkListenerIP( LsnrInfo linfo, String addr )
	{
		String tempIp, errorMsg = "";
		String lsnr = linfo.getListenerName();
		String sys = linfo.getSystem();
		String key = lsnr+"_"+sys;

		// For a discovered listener the discovered addresses count, not the typed one: a single
		// address equal to the system's base IP is recorded, more than one is an error, and none
		// at all is recorded as "", which still counts toward the base-IP total.
		if(linfo.isDiscovered())
		{
			Vector lsnrAddrV = linfo.getListenerIP();
			if(lsnrAddrV != null && lsnrAddrV.size() !=0)
			{
				if(lsnrAddrV.size() == 1)
				{
					tempIp = (String)lsnrAddrV.firstElement();
					if ( tempIp.equals(m_wizContext.getBaseIPAddress(linfo.getSystem())) )
						m_lsnrIPHash.put(key, tempIp);
				}
				// Listener with multiple IPs
				else if(lsnrAddrV.size() > 0)
					errorMsg = GuiUtil.getLocalString("racippage.lsnr.multipleip", new String[]{lsnr});			
			}
			else 
				m_lsnrIPHash.put(key, "");			
		}
		else
		{
			// For other listeners the typed address is compared with the system's base IP.
			if(addr.equals(m_wizContext.getBaseIPAddress(linfo.getSystem())))
				m_lsnrIPHash.put(key, addr);
		}
		return errorMsg;
	}

	/**
	 * Rebuilds the IP and NIC resources for the listeners from the table; nothing is created when
	 * every listener uses its base IP.
	 */
	private void configureIPResource()
	{
		// Done before the early return, so the all-on-base-IP case also starts from a reset of
		// both types.
		m_wizContext.resetResourcesOfType( "IP" );
		m_wizContext.resetResourcesOfType( "NIC" );
		if ( m_allLsnrOnBaseIp )
			return;

		boolean ipsOnSameNic = true;
		Hashtable sysipt = new Hashtable();
 		String ip = null, nic = null, prevNic = null, netmask = null, sys;
		for(int i=0; i<m_sidList.size(); i++)
		{
			String sid = (String)m_lsnrTable.getValueAt(i,0);
			InstanceInfo info = m_wizContext.getInstanceInfo(sid);
			ip = (String)m_lsnrTable.getValueAt(i, 2);
			nic = (String)m_lsnrTable.getValueAt(i, 3);
			sysipt.put(info.getSystem(), ip);
		}
	
		m_ipres = m_wizContext.getResourceWithAttr("IP", "Address",sysipt);
		
		if(m_ipres == null)
		{
			IPInfo ipinfo = m_wizContext.getIPInfo(ip);
			if ( ipinfo == null )
			{
				ipinfo = new IPInfo();
				ipinfo.setIP(ip);
				ipinfo.setNetMask("255.255.255.0");  //default 
				ipinfo.setNIC(nic);
			}
			m_ipres = CommonUtils.createIPResource(ipinfo);
			String newRes = "IP-"+m_wizContext.getGroupName();
			String validResName = m_wizContext.getValidResourceName(newRes);
			m_ipres.setName(validResName);
			m_ipres.setResourceNew(true);
			m_ipres.setGroupName(m_wizContext.getCVMGroupName());
			m_wizContext.addResource(m_ipres);			
		}
		else 
			m_ipres.setResourceRequired(true);

		m_wizContext.addToMyResources(m_ipres.getName());

		// Get NIC res
		Object nicDevice = getNICValues();		
		// getNICValues gives one name when all rows agree and a system-to-NIC map otherwise.
		m_nicres = m_wizContext.getResourceWithAttr("NIC", "Device",nicDevice);
		if ( m_nicres == null )
		{
				//create new
				m_nicres = new ResourceLite("nic", "NIC");
				String newRes = "NIC-"+m_wizContext.getGroupName();
				String validResName = m_wizContext.getValidResourceName(newRes);
				m_nicres.setName(validResName);
				m_nicres.setResourceNew(true);
				m_nicres.setGroupName(m_wizContext.getCVMGroupName());
				// A new NIC resource copies the IP resource's Device attribute; both are then
				// overwritten per system below.
				AttributeLite oAttr = m_ipres.getAttr("Device");
				m_nicres.addAttribute(oAttr.duplicate());
				m_wizContext.addResource(m_nicres);			
		}
		else
			m_nicres.setResourceRequired(true);
		
		m_wizContext.addToMyResources(m_nicres.getName());
		
		//now configure nic and ip resource
		Vector v = m_wizContext.getSystemList();

		// Address and both Device attributes become per-system; NetMask stays a single value, so
		// the last row's netmask is the one kept.
		AttributeLite ipa = m_ipres.getAttr("Address");
		ipa.toLocal(v);
		AttributeLite iphh = m_ipres.getAttr("NetMask");
		AttributeLite nicd = m_nicres.getAttr("Device");
		nicd.toLocal(v);
		AttributeLite iprd = m_ipres.getAttr("Device");
		iprd.toLocal(v);

		ipsOnSameNic = true;
		prevNic = null;
		for(int i=0; i<m_sidList.size(); i++)
		{
			String sid = (String)m_sidList.elementAt(i);
			sys = m_wizContext.getInstanceInfo(sid).getSystem();

			ip = (String)m_lsnrTable.getValueAt(i, 2);
			nic = (String)m_lsnrTable.getValueAt(i, 3);
			IPInfo ipinfo = m_wizContext.getIPInfo(ip);
			if ( ipinfo == null )
				netmask = "255.255.255.0"; // default mask
			else
				netmask = ipinfo.getNetMask();

			Vector allValues = new Vector();
			allValues.addElement(ip);
			ipa.setValue(sys, allValues);

			allValues = new Vector();
			allValues.addElement(netmask);
			iphh.setValue(allValues);
			
			allValues = new Vector();
			allValues.addElement(nic);
			nicd.setValue(sys, allValues);
			iprd.setValue(sys, allValues);

			// NIC names are compared ignoring case; e.g. eth0 and ETH0 keep ipsOnSameNic true, and
			// the last row's spelling becomes the global value.
			if ( (i > 0) && (!prevNic.equalsIgnoreCase(nic)) )
				ipsOnSameNic = false;
			prevNic = nic;
		}

		// When all rows share a NIC, both Device attributes are turned back into one global value.
		if ( ipsOnSameNic )
		{
			Vector allValues = new Vector();
			allValues.addElement(prevNic);
			nicd.toGlobal();
			nicd.setValue(allValues);
			
			iprd.toGlobal();
			iprd.setValue(allValues);
		}

		// Both resources move into the listener resource's group and are linked IP to NIC and
		// listener to IP, so a listener resource must already exist in the context.
		ResourceLite lres = m_wizContext.getLsnrResource();
		System.out.println("changing group for ip/nic resources to "+lres.getGroupName() );		
		m_ipres.setGroupName(lres.getGroupName());
		m_nicres.setGroupName(lres.getGroupName());
		
		m_wizContext.linkResources(m_ipres.getName(), m_nicres.getName(), Dependency.DEP_TYPE_NEW);
		m_wizContext.linkResources(lres.getName(), m_ipres.getName(), Dependency.DEP_TYPE_NEW);
	}

	/**
	 * Updates an existing listener resource whose per-system listener names match the instances;
	 * if none matches, nothing is changed here.
	 */
	private void configureLsnrResource()
	{
		Hashtable sysLsnrt = new Hashtable();
		String sysHost = null, lsnr = null;
		InstanceInfo info = null;
		LsnrInfo linfo = null;

		// Maps each system to the first listener name of its instance, the same listener shown in
		// the table.
		for(int i=0; i<m_sidList.size(); i++)
		{
			String sid = (String)m_sidList.elementAt(i);
			Vector temp = m_wizContext.getListenersFor( sid );
			String key = (String)temp.firstElement();
			info = (InstanceInfo)m_wizContext.getInstanceInfo(sid);
			linfo = (LsnrInfo)m_wizContext.getLsnrInfo(key);
			sysLsnrt.put(linfo.getSystem(), linfo.getListenerName());
		}

		ResourceLite resToConfig = m_wizContext.getResourceWithAttr(OracleUtils.NETLSNRTYPE,"Listener", sysLsnrt);		
		if( resToConfig != null )
		{
			RACUtils.updateSqlnetResource( resToConfig, m_wizContext );			
			
			// Each of these attributes is collapsed to one global value where all systems agree.
			String names[] = new String[] {"MonScript", "LsnrPwd", "EnvFile", "Encoding", "TnsAdmin"};
			checkLocalAttributes( resToConfig, names );
		}
	}

	/**
	 * For each named attribute, reads the first value on every system and, when all match ignoring
	 * case, replaces the per-system values with one global value. Example: MonScript "x" on both
	 * nodes becomes global "x", while "x" and "" stay per-system. Every system must hold at least
	 * one value, since firstElement is read.
	 */
	public void checkLocalAttributes( ResourceLite resToConfig, String attrNames[] )
	{
		Vector systems = m_wizContext.getSystemList();
		String lastValue = null, tempValue = null;
		boolean hasSameValues = true;
				
		for ( int j=0; j<attrNames.length; j++ )
		{
			hasSameValues = true;
			AttributeLite attr = resToConfig.getAttr( attrNames[j] );

			for (int i=0; i<systems.size(); i++ )
			{
				Vector vect = attr.getValue(systems.elementAt(i).toString());
				tempValue = (String)vect.firstElement();
				
				if ( (i > 0) && !lastValue.equalsIgnoreCase(tempValue) )
					hasSameValues = false;
				lastValue = tempValue;
			}
			
			if ( hasSameValues )
			{
				attr.toGlobal();	
				Vector vect = new Vector();
				vect.addElement(lastValue);
				attr.setValue(vect);		
			}
		}
	}

	/**
	 * Returns the single NIC name when every row has the same name (compared case-sensitively),
	 * else a Hashtable of system to NIC; e.g. eth0/eth0 gives "eth0", eth0/eth1 gives {node1=eth0,
	 * node2=eth1}. With no rows it returns null.
	 */
	private Object getNICValues()
	{
		Hashtable retVal = new Hashtable();
		String nic =null, prevNic = null;
		InstanceInfo info = null;
		boolean theSame =true;

		for(int i=0; i<m_lsnrTableModel.getRowCount(); i++)
		{
			String sid = (String)m_lsnrTable.getValueAt(i,0);
			info = (InstanceInfo)m_wizContext.getInstanceInfo(sid);
			nic = (String)m_lsnrTable.getValueAt(i,3);

			if(i > 0) {
				if(prevNic.equals(nic) == false)
					theSame = false;
			}
			prevNic = nic;
			retVal.put(info.getSystem(), nic);
		}

		if(theSame)
			return prevNic;

		return retVal;
	}

	/**
	 * Same shape as getNICValues for the address column: one address when all rows match, else a
	 * system-to-address map.
	 */
	private Object getIPValues()
	{
		Hashtable retVal = new Hashtable();
		String ip =null, prevIp = null;
		InstanceInfo info = null;
		boolean same = true;

		for(int i=0; i<m_lsnrTableModel.getRowCount(); i++)
		{
			String sid = (String)m_lsnrTable.getValueAt(i,0);
			info = (InstanceInfo)m_wizContext.getInstanceInfo(sid);
			ip = (String)m_lsnrTable.getValueAt(i,2);
			if(i>0) {
				if(prevIp.equals(ip) == false)
					same = false;
			}
			prevIp = ip;
			retVal.put(info.getSystem(), ip);
		}

		if(same)
			return prevIp;

		return retVal;
	}

	public String actOnSkip() 
	{	
		return null;
	}

	/**
	 * Cancel closes the wizard window and ends the JVM.
	 */
	public void actOnCancel()
	{
		m_parentHandle.dispose();
		System.exit(0);
	}

	public void actOnFinish() 
	{
	}

	public void actOnHelp() 
	{
	}

	public void actOnFocus() 
	{
	}

	public void actOnCustomAction(Object source) 
	{
	}

	public String getNextPage()
	{
		return m_nextPage;
	}

	public String getPrevPage()
	{
		return m_prevPage;
	}

	public void setNextPage(String sNextPage)
	{
		m_nextPage = sNextPage;
	}

	public void setPrevPage(String sPrevPage)
	{
		m_prevPage = sPrevPage;
	}

	public String getPageId()
	{
		return PAGE_ID;
	}

	public void reset()
	{
	}

	public void actionPerformed(ActionEvent e)
	{
	}

	/**
	 * Next and Previous are disabled and a wait cursor shown while each system is queried for NICs
	 * and for device, IP and netmask data; a failure on one system is printed and the loop moves
	 * on, so that system may end up with no NIC list.
	 */
	public void run()
	{
		m_parentHandle.getControlBar().getNextButton().setEnabled(false);
		m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
		m_parentHandle.setCursor( WAIT_CURSOR );
		m_nichash = new Hashtable();
			
		Vector v = m_wizContext.getSystemList();
		for(int i=0; i<v.size(); i++)
		{
			String h1 = (String)v.elementAt(i);
			System.out.println("discovering on "+h1);
			try
			{	
				Vector disc = CommonUtils.discoverAttr("Oracle", "nic", h1, m_wizContext.getRepository());				
				setNICs(h1, disc);
			}catch(Exception rexp){rexp.printStackTrace();}

			try
			{	
				Vector disc = NICDiscovery.discoverDevice_IP_NetMask(h1, m_wizContext.getRepository());				
				setIPs(disc);
			}catch(Exception rexp){rexp.printStackTrace();}
		}

		// Buttons and cursor are restored only after every system has been queried.
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
		m_parentHandle.setCursor( NORMAL_CURSOR );
		// setting focus back to NEXT button
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		}

	/**
	 * Keeps only the "nic" attribute of each discovered object and replaces any earlier list for
	 * that system.
	 */
	public void setNICs(String sys, Vector data)
	{
		Vector nicv = new Vector();
		DiscoveredObject dobj;
		for(int i=0; i<data.size(); i++)
		{
			dobj = (DiscoveredObject)data.elementAt(i);
			String nname = (String)dobj.getAttrValue("nic");
			nicv.addElement(nname);
		}
		m_nichash.put(sys, nicv);
	}

	/**
	 * Converts discovered Address, Device and NetMask values into IPInfo objects and hands them to
	 * the context; run calls this once per system.
	 */
	public void setIPs(Vector data)
	{
		Vector infov = new Vector();
		DiscoveredObject dobj;
		for(int i=0; i<data.size(); i++)
		{
			dobj = (DiscoveredObject)data.elementAt(i);
			String ip = (String)dobj.getAttrValue("Address");
			String nic = (String)dobj.getAttrValue("Device");
			String netmask = (String)dobj.getAttrValue("NetMask");

			IPInfo info = new IPInfo();
			info.setNIC(nic);
			info.setIP(ip);
			info.setNetMask(netmask);
			infov.addElement(info);
		}
		m_wizContext.setDiscoveredIPs(infov);
	}
	
	/**
	 * Combo-box cell editor with no behaviour beyond DefaultCellEditor.
	 */
	class ComboCellEditor extends DefaultCellEditor
	{
		public ComboCellEditor(JComboBox combo)
		{
			super(combo);	
		}
	}

}
