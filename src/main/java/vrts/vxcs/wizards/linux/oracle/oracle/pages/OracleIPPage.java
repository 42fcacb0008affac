/*
 * A wizard page that collects the virtual IP address, netmask and per-system network device for
 * the selected Oracle listeners, then creates or reuses IP, NIC and listener resources and links
 * them. On first show it lays out its editors and table, then runs NIC and local IP discovery on a
 * separate thread and waits for it to finish. updateInstanceInfo gathers the selected listeners
 * and sets m_refresh, so the next showing refills the table from the first listener's IP. On Next,
 * pending table edits are committed and the input is validated. The IP and NIC resources are
 * configured before the listener resources, because the listener links need m_ipres, and the
 * advanced-options checkbox picks the next page.
 */
package vrts.vxcs.wizards.linux.oracle.oracle.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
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

import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.oracle.oracle.OracleWizard;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.IPInfo;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.NICDiscovery;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Dependency;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.IPEditor;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

public class OracleIPPage extends WizardPage 
{
  public static final String PAGE_ID      = "ORACLEIPPAGE";
  public static final String ORACLE8IVERSION = "8.1";
  public static final String ORACLE9IVERSION = "9.";
  private OracleContext m_wizContext;
  private JPanel m_self;
  /**
   * Names of the selected listeners, rebuilt by updateInstanceInfo; updateTable and validateAll
   * read it, so updateInstanceInfo must run before the page is shown.
   */
  private Vector m_lsnrList;
  /**
   * Maps a system name to a Vector of device names discovered on it; filled by run and read for
   * the combo choices and default devices.
   */
  private Hashtable m_nichash;
  /**
   * IP resource chosen by configureIPResource; configureLsnrResources links every listener to it,
   * so it must be set first.
   */
  private ResourceLite m_ipres;
  private boolean m_isInstOffline = false;
  /**
   * True means the next showing refills the table; set by updateInstanceInfo and cleared by
   * updateTable.
   */
  private boolean m_refresh = true; 
  /**
   * Set by updateTable when the IP resource for the address already exists and its state is 2;
   * then no table cell is editable.
   */
  private boolean m_disableNicCol = false;
  private IPEditor ipeditor, nmaskeditor;
  private JTable  table_sys;
  private DefaultTableModel model_sys;
  private JCheckBox m_detMon;
  private JCheckBox m_advOpt;
  private boolean allowNICsToModify, showingDialog, ip_alive, isDetailMonitor;    
  /**
   * Guards the one-time layout and discovery in showing.
   */
  private boolean m_firstShow = true;

  public OracleIPPage()
  {	  
  }

  public OracleIPPage(OracleContext wizcontext,Wizard myhandle,String  pageid,String titlename)
  {  	
    super(wizcontext,myhandle,pageid,titlename);
    m_wizContext  = wizcontext;
  }

  public void layoutComponents() 
  {
    setInfoText(GuiUtil.getLocalString("oraippage.infotext"));
    setBorder(null);
    JPanel pkg = new JPanel( new BorderLayout() );
    JLabel lab = new JLabel(GuiUtil.getLocalString("oraippage.address"));
    ipeditor = new IPEditor(m_parentHandle);
    ipeditor.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("oraippage.ipeditor.accessiblename"));
    lab.setLabelFor(ipeditor);
    JLabel lab1 = new JLabel(GuiUtil.getLocalString("oraippage.netmask"));
    nmaskeditor = new IPEditor(m_parentHandle);
    nmaskeditor.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("oraippage.nmaskeditor.accessiblename"));
    lab1.setLabelFor(nmaskeditor);
    InsetPanel panel = new InsetPanel(25,11,5,200);
    panel.setLayout(new GridLayout(2,2));
    panel.add(lab);panel.add(ipeditor);
    panel.add(lab1);panel.add(nmaskeditor);
    pkg.add("North",panel);
    Vector vec = new Vector();
    vec.addElement(GuiUtil.getLocalString("oraippage.system"));     
    vec.addElement(GuiUtil.getLocalString("oraippage.device"));     
    // Asking whether a device cell is editable installs a fresh editable combo for column 1,
    // filled with that row's system's NICs, so the choices follow the row being edited and typed
    // values are allowed. Column 0 never edits, and each call moves focus to the Next button.
    model_sys = new DefaultTableModel(vec,0) {
    	public boolean isCellEditable(int row, int col)
    	{     		
			m_parentHandle.getControlBar().getNextButton().requestFocus();
    		if(m_disableNicCol == true)
    			return false;
    		if(col ==0)
    			return false;
    		else
    		{  	String s = (String) table_sys.getValueAt(row,0);
    		   	TableColumn tc = table_sys.getColumnModel().getColumn(1);
    			Vector nicvec = (Vector)m_nichash.get(s);
    			// A system with no discovered NICs gets an empty combo, which can still take a
    			// typed device.
    			if(nicvec == null) nicvec = new Vector();
    		  	JComboBox cmbox = new JComboBox(nicvec);
    		  	cmbox.setEditable(true);
    		  	tc.setCellEditor(new DefaultCellEditor(cmbox));    		  	
    			m_parentHandle.getControlBar().getNextButton().requestFocus();
    			return(true);
    		}
    	}
    };    
    table_sys      = new JTable(model_sys);
    table_sys.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table_sys.getTableHeader().setReorderingAllowed(false);
    table_sys.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table_sys.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("oraippage.nictable.accessiblename"));
	// Column 1 is drawn as a combo box even when it is not being edited.
	Utils.setTableComboBoxRenderer(table_sys, 1);
    JScrollPane sp = new JScrollPane(table_sys);
    sp.setPreferredSize(new Dimension(150,50));
    InsetPanel ipanel = new InsetPanel(25,5,2,25);
    ipanel.setLayout(new BorderLayout());
    ipanel.add("Center",sp);
    pkg.add("Center",ipanel);
    InsetPanel sysIp = new InsetPanel(25,3,1,25);
    sysIp.setLayout(new GridLayout(1,2));
    m_detMon = new JCheckBox(GuiUtil.getLocalString("oraippage.enabledetmon"));
    m_advOpt = new JCheckBox(GuiUtil.getLocalString("oraippage.advoptions"));
    sysIp.add(m_detMon);
    sysIp.add(m_advOpt);
    pkg.add("South",sysIp);
    add("Center",pkg);
  }

  public boolean showing()
  {      
	super.setHelpText("oraippage.help.title","oraippage.help.msg");
	setButtons();
    // Only on the first show: the join blocks until run finishes, so m_nichash and the discovered
    // IPs exist before updateTable reads them. Any exception from join is ignored.
    if(m_firstShow)
    {
      layoutComponents();
      m_firstShow = false;
      Thread resThread = new Thread(this);          
      resThread.start(); 
      try{resThread.join();} catch(Exception e) { }
    }
    if(m_refresh)
      updateTable();
    m_parentHandle.getControlBar().getNextButton().requestFocus();
    return true;
  }

  public String getPageId()
  {
    return PAGE_ID;
  }

  public void updateInstanceInfo()
  {
    // isDetailMonitor is set if any discovered listener has a non-blank monitor script, not only a
    // selected one.
    m_lsnrList = new Vector();
    Vector vec = m_wizContext.getDiscoveredListeners();
    int sz = vec.size();
    isDetailMonitor =  false;
    LsnrInfo linfo = null;
    for(int i=0;i<sz;i++)
    {
      String s = (String)vec.elementAt(i);
      linfo = m_wizContext.getLsnrInfo(s);
      if(linfo.isSelected()) m_lsnrList.addElement(s);
      String mpath = linfo.getMonScript();
      if(mpath != null && mpath.trim().length() != 0)isDetailMonitor = true;
    }
    // The checkboxes may not exist yet if this runs before the first layout, hence the null
    // checks.
    if(m_detMon != null) m_detMon.setSelected(false);
    if(m_advOpt != null) m_advOpt.setSelected(false);
    m_refresh = true;
  }

  public void updateTable()
  { 
	int k =0;
    String ipaddr ="";
    String nic  = "";
    Resource res = null;    
    // k stays 0, so only the first selected listener supplies the address, namely the first entry
    // of its listener IP list. With no selected listener the editors stay unchanged and res stays
    // null.
    if(k < m_lsnrList.size())
    {
     String tempList = (String) m_lsnrList.elementAt(k);
     ipaddr = (String)m_wizContext.getLsnrInfo(tempList).getListenerIP().firstElement();          
     // An IP not among the discovered local IPs leaves the netmask and NIC as they are.
     IPInfo ipinfo = m_wizContext.getIPInfo(ipaddr);
     ipeditor.setIP(ipaddr);
     if(ipinfo != null)
     {
      nmaskeditor.setIP(ipinfo.getNetMask());
      nic = ipinfo.getNIC();
     }
     // The recorded address is what validateAll compares against while any listener is online.
     m_wizContext.setLsnrIP(ipaddr);              
     ResourceLite nres = m_wizContext.getResourceWithAttr("IP","Address",ipaddr);
     m_disableNicCol = false;
     if(nres != null)
     {      
       res = (m_wizContext.getRepository()).getCluster().getResource(nres.getName());
       // the device column is locked while the IP resource is online
       if(res != null && res.getConsolidatedState() == 2 )
       {
	m_disableNicCol = true; 
       }
     }
    }
    int rcount = model_sys.getRowCount();
    // Removing row 0 rcount times empties the table.
    for(int i=0; i<rcount;i++) model_sys.removeRow(0);              
    Attribute attr = null;
    if(res!=null)
     attr = res.getAttr("Device");
    Vector systems = m_wizContext.getSystemList();
    int slen = systems.size();
    for(int s=0;s<slen;s++)
    {
      String csys =(String) systems.elementAt(s);
      String currnic = "";
      // With an existing resource, each system's device comes from its Device attribute; otherwise
      // it is the first discovered NIC, or empty. Example: no resource, m_nichash A->[eth0,eth1],
      // B->[] gives rows A/eth0 and B/"".
      if(attr != null)
      {
        currnic = getArgs(attr,csys);
      } else 
      {
        Vector nvec = (Vector)m_nichash.get(csys);
        if(nvec != null && nvec.size()!=0)
        {
          currnic = (String) nvec.firstElement();
        }
      }      
      Vector rvec = new Vector();
      rvec.addElement(csys);
      // The local host row shows the NIC the IP was discovered on, when known, even over an existing
      // resource's value.
      if(nic != null && nic.length() != 0 && csys.equalsIgnoreCase(m_wizContext.getLocalHostName()))          
        rvec.addElement(nic);
      else
        rvec.addElement(currnic);
      model_sys.addRow(rvec);
    }
    // The detail-monitor box starts from the discovered scripts each time the table is rebuilt.
    m_detMon.setSelected(isDetailMonitor);
    m_refresh = false;
  }

  /**
   * Device is either one global String or a Hashtable of system name to device; a system missing
   * from the table yields an empty string.
   */
  private String getArgs(Attribute attr,String csys)
  {
    String retVal = "";
    Object obj = attr.getValueOfAttribute();
    if(obj != null)
    {
      // Any value that is not a String is cast to a Hashtable. Example: {A=eth0} gives "eth0" for
      // A and "" for B.
      if(obj instanceof String)
        retVal = (String) obj;
      else
      {
        Hashtable h = (Hashtable) attr.getValueOfAttribute();
        retVal = (String) h.get(csys);
        if(retVal == null) retVal = "";
      }
    }   
    return retVal;
  }

  public boolean hiding()
  {
    return true;
  }

  public String actOnPrevious()
  {
    super.actOnPrevious();
    // Ends any open cell edit so the typed device is kept in the model when the user returns.
    stopTableEditing();
    return getPrevPage();
  }

  public String actOnNext()
  {
    // Commits an open edit first so the table values read below are current.
    stopTableEditing();
    if(!validateAll())
    {
      // Staying on this page keeps the user here after an error dialog.
      return PAGE_ID;
    } 
    // The IP resource must exist before the listener resources link to it.
    configureIPResource();
    configureLsnrResources();
    return setPageSequence();
  }

  /**
   * Checks run in order, and the first failure shows an error dialog and returns false.
   */
  public boolean validateAll() 
  {         
    String ipaddr = ipeditor.getIP();
    // A null value from the editor is treated as no address entered.
    if(ipaddr == null)
    {     
      DialogBox.showError(this,GuiUtil.getLocalString("oraippage.enterip"),GuiUtil.getLocalString("common.error"));
      return (false);
    }
    String nmask = nmaskeditor.getIP();
    if(nmask == null)
    {     
      DialogBox.showError(this,GuiUtil.getLocalString("oraippage.enternetmask"),GuiUtil.getLocalString("common.error"));
      return (false);
    }
    // While any listener is online, the address must equal the listener IP that updateTable
    // recorded.
    if(!m_wizContext.areAllListenersOffline())
      if(!ipaddr.equals(m_wizContext.getLsnrIP()))
      {
        DialogBox.showError(this,GuiUtil.getLocalString("oraippage.not.lsnrip"), GuiUtil.getLocalString("common.error"));
        return false;
      }
    // Rejects an address that another IP resource already uses.
    if(m_wizContext.isResourceUsed("IP", "Address", ipaddr))
    {
      DialogBox.showError(this,GuiUtil.getLocalString("oraippage.addrused",
				  new String[]{ipaddr}),
			    GuiUtil.getLocalString("common.error"));
      return false;
    }
    
    // An address that is not among the discovered local IPs must not already be in use on the
    // network.
    if(m_wizContext.getIPInfo(ipaddr)==null
      && CommonUtils.isAddressUsed(ipaddr))
    {
    	    	
      DialogBox.showError(this,GuiUtil.getLocalString("oraippage.ipalive",
	  							new String[]{ipaddr}),
			    GuiUtil.getLocalString("common.error"));
      return false;
    }
    
    for(int i=0;i<m_lsnrList.size();i++)
      {
        String lsnrname = (String)m_lsnrList.elementAt(i);
        LsnrInfo linfo = m_wizContext.getLsnrInfo(lsnrname);
        // Example: TnsAdmin "/u01/net" gives "/u01/net/listener.ora".
        String lpath = linfo.getTnsAdmin()+"/listener.ora";
        // A file on local disk must exist on every system in the list; any other path is checked
        // once from this host.
        if(m_wizContext.isPathOnLocalDisk(lpath))
        {
          Vector svec = m_wizContext.getSystemList();
          int ssz = svec.size();
          for(int j=0;j<ssz;j++)
          {
            String sname = (String)svec.elementAt(j);
            if(!CommonUtils.checkIfPathExists(lpath,sname,m_wizContext.getRepository()))
            {
                DialogBox.showError(this,
		                GuiUtil.getLocalString("oraippage.nolsnrfile",
				  			 new String[]{lpath,lsnrname,sname}),
		                GuiUtil.getLocalString("common.error"));
		        return false;
            }
          }
        } else if(!CommonUtils.checkIfPathExists(lpath))
        {
          DialogBox.showError(this,
	                  GuiUtil.getLocalString("oraippage.nolsnrfile",
				  	  new String[]{lpath,lsnrname,m_wizContext.getLocalHostName()}),
	                  GuiUtil.getLocalString("common.error"));
	          return false;
        }

      }    
     
    return (true);     
  }

  private void configureLsnrResources() 
  {
  	// The reset runs before the loop; each listener resource this pass uses is then either added
  	// as new or marked required.
  	m_wizContext.resetResourcesOfType(OracleUtils.NETLSNRTYPE);
    for(int i=0;i<m_lsnrList.size();i++)
    {
      String lsnrname = (String)m_lsnrList.elementAt(i);
      LsnrInfo linfo = m_wizContext.getLsnrInfo(lsnrname);
      // The checkbox sets or clears the monitor script on every selected listener, and the empty
      // string clears it.
      if(m_detMon.isSelected())
        linfo.setMonScript("/opt/VRTSvcs/bin/Netlsnr/LsnrTest.pl");
      else
        linfo.setMonScript("");

      ResourceLite lres = m_wizContext.getResourceWithAttr(OracleUtils.NETLSNRTYPE,"Listener",lsnrname);
      if(lres == null)
      {
       // A new resource is named from the type and the listener, made unique by the context, and
       // placed in the wizard's group.
       lres = OracleUtils.createSqlnetResource(linfo);
       String resname = OracleUtils.NETLSNRTYPE+"-"+lsnrname;
       lres.setName(m_wizContext.getValidResourceName(resname));
	   lres.setResourceNew(true);
	   lres.setGroupName(m_wizContext.getGroupName());
       m_wizContext.addResource(lres);
      } else
      {
       OracleUtils.updateSqlnetResource(lres,linfo);	
       lres.setResourceRequired(true);
      }

      m_wizContext.addToMyResources(lres.getName());
      // Each listener resource depends on the IP resource.
      m_wizContext.linkResources(lres.getName(),m_ipres.getName(),Dependency.DEP_TYPE_NEW);
      Vector instvec = linfo.getInstances();
      int sz = instvec.size();
      for(int j=0;j<sz;j++)
      {
        String instance = (String)instvec.elementAt(j);
        InstanceInfo iinfo = m_wizContext.getInstanceInfo(instance);
        if(iinfo != null)
        {
          ResourceLite iresource = m_wizContext.getResourceWithAttr(OracleUtils.ORACLETYPE,"Sid",instance);

          // The listener is linked to an instance only when the instance is selected and the
          // listener is selected for that instance; the instance resource is found by its Sid.
          if(iinfo.isSelected() && linfo.isSelected(instance))       
          {              
              m_wizContext.linkResources(lres.getName(),iresource.getName(),Dependency.DEP_TYPE_NEW);
          }
        }
      }

    }
  }

  private void configureIPResource()
  {        
	// Both types are reset before the existing resources are looked up again below.
	m_wizContext.resetResourcesOfType("IP");
	m_wizContext.resetResourcesOfType("NIC");
    String s = ipeditor.getIP();    
    m_ipres = m_wizContext.getResourceWithAttr("IP","Address",s);
    if(m_ipres == null)
    {
      // A discovered local address reuses its discovered info; otherwise the info is built from
      // the two editors.
      IPInfo ipinfo = m_wizContext.getIPInfo(s);
      if(ipinfo == null)
      {
        ipinfo = new IPInfo();
        ipinfo.setIP(s);
        ipinfo.setNetMask(nmaskeditor.getIP());
      }
      m_ipres = CommonUtils.createIPResource(ipinfo);
      String ipname = "IP-"+s;      
      String vname  = m_wizContext.getValidResourceName(ipname);
      m_ipres.setName(vname);
	  m_ipres.setResourceNew(true);
	  m_ipres.setGroupName(m_wizContext.getGroupName());
      m_wizContext.addResource(m_ipres);
    } else
	  m_ipres.setResourceRequired(true);	

    m_wizContext.addToMyResources(m_ipres.getName()); 
    AttributeLite ipattr = m_ipres.getAttr("Device");
    Vector svec = m_wizContext.getSystemList();
    // The Device attribute is first made per-system, and each row's device is stored as a
    // one-element Vector.
    ipattr.toLocal(svec);
    String firstdev  = null;
    boolean same = true;
    for(int i=0;i<model_sys.getRowCount();i++)
    {
      String key  = (String)table_sys.getValueAt(i,0);
      String val  = (String)table_sys.getValueAt(i,1);         
      Vector nvec = new Vector();
      nvec.addElement(val);
      ipattr.setValue(key,nvec);
      // firstdev holds the previous row's value, so each row is compared with the one before it;
      // equal neighbours mean all rows are equal. Example: eth0,eth0 stays same; eth0,eth1 clears
      // it.
      if((i>0)&&(firstdev.equals(val)==false)) same = false;
      firstdev = val;
    }
    // all systems use the same device: store it as a global value
    if(same)
    {
      ipattr.toGlobal();
      Vector nvec = new Vector();
      nvec.addElement(firstdev);
      ipattr.setValue(nvec);
    }

    // The NIC lookup uses the same shape as the IP Device value, either one String or a per-system
    // Hashtable.
    Object val  = getNICValues();
    ResourceLite nres = m_wizContext.getResourceWithAttr("NIC","Device",val);
    if(nres == null)
    {      
      nres = new ResourceLite("nic","NIC");
      String resname = "NIC-"+m_wizContext.getGroupName();
      nres.setName(m_wizContext.getValidResourceName(resname));
	  nres.setResourceNew(true);
	  nres.setGroupName(m_wizContext.getGroupName());

      // A new NIC resource takes a copy of the IP resource's Device attribute, so both name the
      // same devices.
      nres.addAttribute(m_ipres.getAttr("Device").duplicate());
      m_wizContext.addResource(nres);
    } else
      nres.setResourceRequired(true);

    m_wizContext.addToMyResources(nres.getName()); 
    // The IP resource depends on the NIC resource.
    m_wizContext.linkResources(m_ipres.getName(),nres.getName(),Dependency.DEP_TYPE_NEW);
  }

  /**
   * Returns the common device String when every row agrees, or else a Hashtable of system to
   * device. Example: rows A/eth0, B/eth1 give {A=eth0, B=eth1}; rows A/eth0, B/eth0 give "eth0".
   */
  private Object getNICValues()
  {
    Object retVal = null;
    boolean same = true;
    String firstdev = null;    
    Hashtable h = new Hashtable();    
    for(int i=0;i<model_sys.getRowCount();i++)
    {
      String key  = (String)table_sys.getValueAt(i,0);
      String val  = (String)table_sys.getValueAt(i,1);
      if((i>0)&&(firstdev.equals(val)==false)) same = false;
      firstdev = val;
      h.put(key,val);      
    }
    if(same)
    {
      retVal = firstdev;
    }
    else
    {
      retVal = h;
    }
    return retVal;
  }

  /**
   * Without advanced options the Summary page follows directly and Back returns here; with them,
   * the flow passes through LSNRADVPAGE, which becomes Summary's previous page.
   */
  private String setPageSequence()
  {
    String nextPage = PAGE_ID;
    if(m_advOpt.isSelected() == false)
    {
      ((OracleWizard)m_parentHandle).setPrevPageFor("SummaryPage",PAGE_ID);
      nextPage = "SummaryPage";
    } else
    {
      ((OracleWizard)m_parentHandle).setPrevPageFor("SummaryPage","LSNRADVPAGE");
      ((OracleWizard)m_parentHandle).setNextPageFor("LSNRADVPAGE","SummaryPage");
      nextPage = "LSNRADVPAGE";
    }
    return nextPage;
  }

  private void stopTableEditing()
  {
    // Only an open edit needs committing; otherwise the model already holds the values.
    if(table_sys.isEditing())
    {
              Component obj = table_sys.getEditorComponent();
              // A text field editor is committed by hand; other editors are stopped through the cell editor.
              if(obj != null && obj instanceof JTextField)
              {
            	  String inputValue = ((JTextField)obj).getText(); 
            	  table_sys.getModel().setValueAt(inputValue,table_sys.getEditingRow(),table_sys.getEditingColumn());
                  table_sys.removeEditor();
              }
              else if(table_sys.getCellEditor() != null)
                  table_sys.getCellEditor().stopCellEditing();
    }	
  }

  /**
   * Runs on the thread started by showing: navigation is disabled and a wait cursor shown until
   * discovery ends.
   */
  public void run()
  {
    m_parentHandle.getControlBar().getNextButton().setEnabled(false);
    m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
    m_parentHandle.setCursor(WAIT_CURSOR);    
    m_nichash = new Hashtable();
    Vector systemvec = m_wizContext.getSystemList();   
    for(int i=0;i<systemvec.size();i++)    
    {     
      String system = (String)systemvec.elementAt(i);
      try 
      {
    	  
         // A failure on one system is printed and skipped, so that system gets no m_nichash entry
         // and its combo is empty.
         setNICs(system,CommonUtils.discoverAttr("Oracle","nic",system,m_wizContext.getRepository()));      
      } catch(Exception e)
      {     
        e.printStackTrace();
      }
    }
    try
    {
	    // IPs are discovered only on the local host, so getIPInfo matches only local addresses.
	    Vector vec = NICDiscovery.discoverDevice_IP_NetMask("localhost",m_wizContext.getRepository());
	    setIPs(vec); 
    } catch (Exception e)
    {
	    e.printStackTrace(); 
    }
    m_parentHandle.getControlBar().getNextButton().setEnabled(true);
    m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
    m_parentHandle.setCursor(NORMAL_CURSOR);
    m_parentHandle.getControlBar().getNextButton().requestFocus();
  }

  /**
   * Collects the "nic" attribute of each discovered object and replaces any earlier list for the
   * system.
   */
  public void setNICs(String sysname, Vector vec)
  {
    Vector v = new Vector();
    System.out.println("setting nics size "+vec.size());
    for(int i=0;i<vec.size();i++)
    {
      DiscoveredObject dobj    = (DiscoveredObject)vec.elementAt(i);
      String device = (String)dobj.getAttrValue("nic");
      System.out.println("setting nics "+sysname+" device "+device);
      v.addElement(device);
    }
    m_nichash.put(sysname,v);
  }

  /**
   * Turns each discovered object's Address, Device and NetMask into an IPInfo and replaces the
   * context's discovered IP list.
   */
  public void setIPs(Vector vec)
  {
    Vector v = new Vector();
    for(int i=0;i<vec.size();i++)
    {
        DiscoveredObject dobj    = (DiscoveredObject)vec.elementAt(i);
        String ip = (String)dobj.getAttrValue("Address");
        String nic = (String)dobj.getAttrValue("Device");
        String netmask = (String)dobj.getAttrValue("NetMask");        
        IPInfo ipinfo = new IPInfo();
        ipinfo.setNIC(nic);
        ipinfo.setIP(ip);
        ipinfo.setNetMask(netmask);
        v.addElement(ipinfo);    
        
    }
    m_wizContext.setDiscoveredIPs(v);
  }
}
