package vrts.vxcs.wizards.linux.oracle.rac10g.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.MountInfo;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Dependency;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

//This class is used for Mount Page template
public class MountPage extends WizardPage
{
	
	// Constants which can be visible to others
    public static final String PAGE_ID = "ORACLEMOUNTPAGE";
    public static final String LOCALDGNAME = "rootdg";
    public static final String LOCALDISK = "/dev/dsk/c0";
    
	//instance of RACContext class
	private RACContext m_wizContext;
	
	private boolean m_refresh = true;
	
	private boolean m_firstShow = true;

	private JTable m_mntTable;
	
	private DefaultTableModel m_mntTableModel;
	
	private Vector m_sidList;
	
	private InstanceInfo m_iInfo;
			
	//Default constructor
	public MountPage()
	{
		
	}

	//Constructor having 4 arguments
	//Used to set the reference to wizard dailog
	//Set the page id of the current page
	//Set the page title to current page.
	public MountPage(RACContext wizcontext,
			                 Wizard wizard,
			                 String pageid, 
			                 String pagetitle) 
	{
		super(wizcontext, wizard, pageid, pagetitle);  
		m_wizContext = wizcontext;
	}   
		   
	//This method is used to set the page UI properties 
	// and positioning all elements of the page
	//which will be invoked on 1st time of its showing.
	public void layoutComponents() 
	{
		setInfoText (GuiUtil.getLocalString("oramntpage.infotext.rac"));
		InsetPanel centerPanel = new InsetPanel(11, 11, 1, 11);
	    centerPanel.setLayout(new BorderLayout());
	    centerPanel.add(BorderLayout.CENTER, getMntTableScrollPane());
	    add(BorderLayout.CENTER, centerPanel);
	}
			
	//This method is invoked from page manager.
	//The current shown page will be hiding and 
	//will be called current page's show() method		
	public boolean showing() 
	{
		super.setHelpText("racmntpage.help.title","racmntpage.help.msg");
    	m_parentHandle.getControlBar().getNextButton().requestFocus();
    	setButtons();
		if(m_firstShow)
		{
			layoutComponents();
			m_firstShow = false;
			// The page runs itself as a Runnable on a new thread but join() blocks the caller
			// until run() finishes, so loading is synchronous; the empty catch swallows an
			// interrupted join and layout continues.
			Thread thread = new Thread(this);
			thread.start();
			try
			{
				thread.join();
			}
			catch(Exception ie){}
		}
		else
		{
			  m_parentHandle.getControlBar().getNextButton().requestFocus();
		}
		
		// Runs on every show, not only the first, so the table is rebuilt from the context each
		// time the page appears, discarding any option text typed before a Back.
		updateTable();		
	    return true;
	}
	
	//This method is used to store the instance list of the selected database
	//while loading the Mount Page
	public void updateInstanceInfo()
	{
		String db = m_wizContext.getSelectedDB();
		m_sidList = m_wizContext.getDBInfo(db).getInstances();
		//reset refresh flag
		m_refresh = true;
	}
	
	//This method is used to update the Mount  table
	//with the mount pooint details
	public void updateTable()
	{
		//Remove all he rows from table.
		int rowCount = m_mntTableModel.getRowCount();
		// Always removes row 0 a fixed number of times; the count is read once before the loop
		// because it shrinks with each removal.
		for(int i=0; i < rowCount; i++)
		{
			m_mntTableModel.removeRow(0);
		}
		//get the local machine name
		String myHost = m_wizContext.getLocalHostName();
		//get the short name
		StringTokenizer st = new StringTokenizer(myHost, ".");
		// Keeps only the part before the first dot, e.g. "node1.example" gives "node1", to match
		// InstanceInfo.getSystem(). An empty host name makes nextToken() throw.
		String myShortName = st.nextToken();
		//get the my InstanceInfo
		m_iInfo = null;
		for(int i=0; i< m_sidList.size(); i++)
		{			
			String sid = (String)m_sidList.elementAt(i);
			InstanceInfo iInfo = m_wizContext.getInstanceInfo(sid);
			// Picks the first instance whose system is this host. If none matches, the first
			// instance of the database is taken.
			if(iInfo.getSystem().equals(myShortName))
			{
				//set my instance info
				m_iInfo = iInfo;
				break;
			}
		}
		if(m_iInfo == null && m_sidList.size() > 0)
			m_iInfo = m_wizContext.getInstanceInfo((String)m_sidList.firstElement());
		
		//get the mount details from minstance info.
		Vector mounts = new Vector();		
		
		// The table lists this host's instance mounts, then the home mount when it is on CFS, then
		// each instance's pfile and spfile paths when they sit on CFS or, for spfile, are raw
		// volume paths.
		mounts.addAll(m_iInfo.getMounts());
		//append home mount
		MountInfo mnt = m_wizContext.getMountPointFor(m_iInfo.getHome());
		if((RACUtils.isCFSMount(mnt.getMountPoint())))
		{
			mounts.addElement(mnt.getMountPoint());
		}
		
		//storing mount point of PFILE and SPFILE in case oif CFS 
        for (int i=0; i< m_sidList.size(); i++)
        {
            String sid = (String)m_sidList.elementAt(i);
            InstanceInfo temp = m_wizContext.getInstanceInfo(sid);  
            String pfile = temp.getPfile();
            //if pfile mount point is non- null
            if(pfile != null && pfile.trim().length() != 0)
            {
            	mnt = m_wizContext.getMountPointFor(pfile);
            	if(RACUtils.isCFSMount(mnt.getMountPoint()))
            	{
            		mounts.addElement(pfile);
            	}
            }       
             
            String spfile = temp.getSpfile();
            if(spfile != null)
            {
            	// Paths under /dev/vx/rdsk are raw volumes; they are kept without a mount lookup
            	// because they have no file system mount point.
            	if(spfile.startsWith("/dev/vx/rdsk"))
            	{
            		mounts.addElement(spfile);
            	}
            	else
            	{
	            	mnt = m_wizContext.getMountPointFor(spfile);
	        	
	            	if(RACUtils.isCFSMount(mnt.getMountPoint()))
	            	{
	            		mounts.addElement(spfile);
	            	}
            	}
            }
        }         
		Vector shownMnts = new Vector();
		for(int i=0; i < mounts.size(); i++)
		{
			String mntPt = (String)mounts.elementAt(i);
			String mntOpt="";
			// For a discovered instance a file path is replaced by the mount point that holds it,
			// so several files on one file system collapse to one row; raw paths are left as they
			// are.
			if(m_iInfo.isDiscovered() && !mntPt.startsWith("/dev/vx/rdsk/"))
			{
				//query the mount point options
				MountInfo _mnt = m_wizContext.getMountPointFor(mntPt);
				mntPt = _mnt.getMountPoint();
				mntOpt = _mnt.getMountOpt();
			}

			if(!mntPt.startsWith("/dev/vx/rdsk/"))
			{
				// An existing CFSMount resource for the same mount point overrides the discovered
				// options with the first value of its GLOBAL MountOpt; if that value is absent the
				// option shown is empty.
				ResourceLite mRes = m_wizContext.getResourceWithAttr("CFSMount","MountPoint",mntPt);
				if(mRes != null)
	    		{
					Vector mOpts = (Vector)mRes.getAttrValue("MountOpt").get("GLOBAL");
					if(mOpts != null)
						mntOpt = (String)mOpts.firstElement();
					else
						mntOpt = "";
	    			
	    		}	    		
			}
			
			// Rows are unique by mount point; a later duplicate is skipped, so its options are
			// never shown.
			if(!shownMnts.contains(mntPt))
			{
				shownMnts.addElement(mntPt);				
				Vector row = new Vector();
				row.addElement(mntPt);
				row.addElement(mntOpt);
				m_mntTableModel.addRow(row);	
			}
		}
		
		 m_refresh = false;
	}
	   
	//This method is used to stop the table editing by retriving the data in text field of table
	// cell and setting it table cell
	private void stopTableEditing()
	{
		// Commits text still in an open cell editor into the model so a value typed without
		// pressing Enter is not lost when leaving the page.
		if(m_mntTable.isEditing())
		{
			//get the editor string
			Component c = m_mntTable.getEditorComponent();
			if(c != null && (c instanceof JTextField))
			{			
				String val = ((JTextField)c).getText();
				//get the table model
				m_mntTable.getModel().setValueAt(val, m_mntTable.getEditingRow(),m_mntTable.getEditingColumn());
				m_mntTable.removeEditor();
			}
		}
	}
	    
	//This method is used for creating JTable to display the Mount points 
	//of selected databases and Mount options.
	public JScrollPane getMntTableScrollPane() 
	{
		Vector columns = new Vector();
		columns.addElement(GuiUtil.getLocalString("oramntpage.mountpoint"));
		columns.addElement(GuiUtil.getLocalString("oramntpage.mountopt"));				
		m_mntTableModel = new DefaultTableModel(columns, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				// Only the options column can be edited, and never for raw volume rows, which have
				// no mount options.
				if (column == 0)
					return false;

				String mount = (String)m_mntTable.getValueAt(row, 0);
				
				if(mount.startsWith("/dev/vx/rdsk"))
				{
					return false;
				}
				return true;
			}
		};
		
		m_mntTable = new JTable(m_mntTableModel);
		m_mntTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);	    	
		m_mntTable.getTableHeader().setReorderingAllowed(false);
		m_mntTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
		m_mntTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("oramntpage.table.accessiblename"));
		
		//set the cell editor
		Utils.setTableCustomTextEditor(m_mntTable, 1);		
		return new JScrollPane(m_mntTable);
	}
	
	
	 //This method is invoked from page manager. This will be when
	 //user clicks on the Back button from next page.
	 //The current shown page will be hiding and will be called
	 //next page's hide() method.
	 //If any data entered by the user while proceeding from the current page
	 //to next page need to be read on clicking of back button
	 //returns true
	 public boolean hiding() 
	 {
		   return true;
	 }
	
	
	//This method is called from the page manager when previous button is clicked
	//Returns the previous page id.
	public String actOnPrevious() 
	{
		super.actOnPrevious();
		stopTableEditing();     	
		return getPrevPage();               
	}

	//This method is called from the page manager when Next button is clicked from this page.
	//Returns the next page id.
	public String actOnNext()
	{
		// Order matters: edits are committed, then copied into the context, before any resource is
		// built from that context.
		stopTableEditing();
		updateOptions();
		//process the DB files path
		if(!processDBFiles())
		{
			// Any failure keeps the wizard on this page; an error dialog has already been shown by
			// the failing step. Resources created before the failure stay in the context.
			return PAGE_ID;
		}
		
		//process the Oracle HOME CFS
		if(!processOracleHome())
		{
			return PAGE_ID;
		}
		
		//process the CRS paths
		if(!processCRSPaths())
		{
			return PAGE_ID;
		}		
		return m_nextPage;
	}

	//This method is used to process the DB files paths (CFS Raw devices)
	private boolean processDBFiles()
	{
		// For discovered instances the CFSMount and CVMVolDg resources are reset first, so
		// pressing Next again rebuilds them instead of stacking onto the previous pass.
		if (m_iInfo.isDiscovered())
		{
			resetResources();
		}					
		
		ResourceLite oracle = m_wizContext.getOracleResource();
		m_wizContext.getCRSResource();
	
		boolean addMntRes = true;
    	ResourceLite cfsMount = null;
    	ResourceLite cvmVolDg = null;
    	
    	int x;
    	Vector dbfiles = new Vector();
     	//storing mount point from mount point attributes
    	dbfiles.addAll(m_iInfo.getMounts());
    	
    	//storing mount point of PFILE and SPFILE in case oif CFS 
        for (int i=0; i< m_sidList.size(); i++)
        {
            String sid = (String)m_sidList.elementAt(i);
            InstanceInfo temp = m_wizContext.getInstanceInfo(sid);
            String home = temp.getHome();
        	MountInfo mnt = m_wizContext.getMountPointFor(home);
        	String homeMnt = mnt.getMountPoint();        	
            String pfile = temp.getPfile();
            //if pfile
            if(pfile != null && pfile.trim().length() != 0)
            {
            	mnt = m_wizContext.getMountPointFor(pfile);
            	if(RACUtils.isCFSMount(mnt.getMountPoint())
            			&& !(mnt.getMountPoint().equals(homeMnt)))
            	{
            		dbfiles.addElement(pfile);
            	}
            }       
             
            String spfile = temp.getSpfile();
            if(spfile != null)
            {
            	if(spfile.startsWith("/dev/vx/rdsk"))
            	{
            		dbfiles.addElement(spfile);
            	}
            	else
            	{
	            	mnt = m_wizContext.getMountPointFor(spfile);
	        	
	            	if(RACUtils.isCFSMount(mnt.getMountPoint())
	            			&& !(mnt.getMountPoint().equals(homeMnt)))
	            	{
	            		dbfiles.addElement(spfile);
	            	}
            	}
            }
        }
                
        //clear the volumes associated with cvmvoldg resources
    	clearCVMVolDgResources();
    	MountInfo mntInfo;
    	
    	if(!m_iInfo.isDiscovered()
    			&& (RACUtils.isCFSMount(m_wizContext.getMountPointFor(m_iInfo.getHome()).getMountPoint())))
		{
    		dbfiles.addElement(m_iInfo.getHome());
		}
    	
		for(x=0; x < dbfiles.size(); x++)
		{
			String dbFile = (String)dbfiles.elementAt(x);
			// A raw volume needs only a CVMVolDg resource, linked straight to Oracle; a file path
			// needs a CFSMount under Oracle and a CVMVolDg under that mount.
			if(dbFile.startsWith("/dev/vx/rdsk"))
			{
				addMntRes = false;
				//create the mountinfo with raw path
				mntInfo = new MountInfo("",dbFile,"");
			}
			else
			{
				addMntRes = true;
				//It will give rid of mountinfo from db info object or form 
				mntInfo = m_wizContext.getMountPointFor(dbFile);
				// All database files go into the database service group; only the home mount may
				// instead go into the CVM group.
				cfsMount = processCFSMountResource(mntInfo, m_wizContext.getGroupName());
				if(cfsMount == null)
				{
					return false;
				}
			}
			
			
			//process the cvmVolDg resource
			cvmVolDg = processCVMVolDgResource(mntInfo, m_wizContext.getGroupName());
			if(cvmVolDg == null)
			{
				return false;
			}
			
			//create the dependencies between resources
			if(addMntRes)
			{
				m_wizContext.linkResources(cfsMount.getName(),
	                    cvmVolDg.getName(), Dependency.DEP_TYPE_NEW);
				m_wizContext.linkResources(oracle.getName(),
						cfsMount.getName(), Dependency.DEP_TYPE_NEW);
			}
			else
			{
				m_wizContext.linkResources(oracle.getName(),
						cvmVolDg.getName(), Dependency.DEP_TYPE_NEW);
			}
		}
		return true;

	}
	
	//This method is used to process the Oracle home mount of the first discovered instance
	private boolean processOracleHome()
	{
		// Only the first discovered instance is used; the break below ends the search after it
		// even when its home is not on CFS.
		for (int i=0; i< m_sidList.size(); i++)
		{
			InstanceInfo iinfo = null;
			
			String sid = (String)m_sidList.elementAt(i);
			iinfo = m_wizContext.getInstanceInfo(sid);
			
			if (iinfo.isDiscovered())
			{
				boolean sameDg = true;
				String groupName = null;
		    	ResourceLite cfsMount = null;
		    	ResourceLite voldg = null;
		    	ResourceLite cfsfsckd = null;   
		    	ResourceLite cvmCluster = null;
		    	ResourceLite oracle = null;
                        	
		    	int x;
		    	Vector homes = new Vector();		    	
		    	if(RACUtils.isCFSMount(m_wizContext.getMountPointFor(iinfo.getHome()).getMountPoint()))
		    	{
		    		homes.addElement(iinfo.getHome());
		    	}
	        	
		    	for(x=0; x < homes.size(); x++)
		    	{
					String home = (String)homes.elementAt(x);
					MountInfo mntInfo = null;
					//It will give rid of mountinfo from db info object or form 
					mntInfo = m_wizContext.getMountPointFor(home);
					// When the home's disk group already has a CVMVolDg resource in the database
					// group, the home resources join that group and hang under Oracle; otherwise
					// they go in the CVM group and hang under the cfsfsckd and CVM cluster
					// resources when those exist.
					sameDg = checkCommonDiskGroup(mntInfo);
					groupName = m_wizContext.getCVMGroupName();
					if(sameDg)
					{
						System.out.println("add mnt and dg resources for "+mntInfo.getMountPoint()+ " to db group");
						groupName = m_wizContext.getGroupName();						 
					}
					else
					{
						System.out.println("add mnt and dg resources for "+mntInfo.getMountPoint()+ " to cvm group");
						}
					cfsMount = processCFSMountResource(mntInfo, groupName);
					if(cfsMount == null)
					{
						return false;
					}
					
					//process the cvmVolDg resource
					voldg = processCVMVolDgResource(mntInfo, groupName);
					if(voldg == null)
					{
						return false;
					}
					
					//create the dependencies between resources
					m_wizContext.linkResources(cfsMount.getName(), voldg.getName(),
									          Dependency.DEP_TYPE_NEW);
					
					//link new resources to cvm framework if not a sharable disk group
					if(!sameDg)
					{
						System.out.println("link new resources to cvm and cfs resources");
						cfsfsckd = m_wizContext.getCFSfsckdResource();
						if(cfsfsckd != null)
						{
							m_wizContext.linkResources(cfsMount.getName(),  cfsfsckd.getName(), Dependency.DEP_TYPE_NEW);
						}
						
						cvmCluster = m_wizContext.getCVMClusterResource();
						if(cvmCluster != null)
						{
							m_wizContext.linkResources(voldg.getName(), cvmCluster.getName(), Dependency.DEP_TYPE_NEW);
						}
					}
					else
					{
						System.out.println("link new resources to oracle resource");
						oracle = m_wizContext.getOracleResource();
						m_wizContext.linkResources(oracle.getName(),
													cfsMount.getName(), Dependency.DEP_TYPE_NEW);
					}
		    	}
		    	break;
		    }
		}
		return true;
	}

	//This method is used to process the crs paths (CFS Raw devices)
	private boolean processCRSPaths()
	{
		boolean addMntRes = true;
    	ResourceLite cfsMount = null;
    	ResourceLite cvmVolDg = null;
    	ResourceLite cvmCluster = null;
    	ResourceLite cfsfsckd = null;    
		
    	
    	int x;   
		ResourceLite crs = m_wizContext.getCRSResource();
		Iterator crsPaths = m_wizContext.getCRSMounts().keySet().iterator();
		
	
    	Vector cfsMounts = new Vector();
    	
    	// CRS paths come from the keys of getCRSMounts(), so their order follows that map. Paths
    	// that are neither raw volumes nor on CFS are silently ignored.
    	while (crsPaths.hasNext())
    	{
    		String path = (String)crsPaths.next();
    		
    		if(path.startsWith("/dev/vx/rdsk"))
    		{
    			cfsMounts.addElement(path);
    		}
    		else if(RACUtils.isCFSMount(m_wizContext.getMountPointFor(path).getMountPoint()))
    		{
    			cfsMounts.addElement(path);
    		}   		
    		
    	}
    	for(x=0; x < cfsMounts.size(); x++)
    	{
			String crsPath = (String)cfsMounts.get(x);
			System.out.println("processing path "+crsPath);
			MountInfo mntInfo =null;
			if(crsPath.startsWith("/dev/vx/rdsk"))
			{
				addMntRes = false;
				//create the mountinfo with raw path
				mntInfo = new MountInfo("", crsPath, "");
			}
			else
			{
				addMntRes = true;
				mntInfo = m_wizContext.getMountPointFor(crsPath);
				// CRS storage always goes into the CVM group, never the database group.
				cfsMount = processCFSMountResource(mntInfo, m_wizContext.getCVMGroupName());
				if(cfsMount == null)
				{
					return false;
				}
			}
			
			//process the cvmVolDg resource
			cvmVolDg = processCVMVolDgResource(mntInfo, m_wizContext.getCVMGroupName());
			if(cvmVolDg == null)
			{
				return false;
			}
			//create the dependencies between resources for cvmvoldg with parent cvmCluster resource
			cvmCluster = m_wizContext.getCVMClusterResource();
			if(cvmCluster != null)
				m_wizContext.linkResources(cvmVolDg.getName(), cvmCluster.getName(), Dependency.DEP_TYPE_NEW);
			
			//create the dependencies between resources
			if(addMntRes)
			{
				m_wizContext.linkResources(crs.getName(),
										   cfsMount.getName(), Dependency.DEP_TYPE_NEW);
				m_wizContext.linkResources(cfsMount.getName(),
										   cvmVolDg.getName(), Dependency.DEP_TYPE_NEW);
				cfsfsckd = m_wizContext.getCFSfsckdResource();
				if(cfsfsckd != null)
					m_wizContext.linkResources(cfsMount.getName(), cfsfsckd.getName(), Dependency.DEP_TYPE_NEW);
			}
			else
			{
				m_wizContext.linkResources(crs.getName(),
						                     cvmVolDg.getName(), Dependency.DEP_TYPE_NEW);
			}
		}
		
		return true;
	}
	
	private boolean checkCommonDiskGroup(MountInfo mnt)
	{
		System.out.println("checking if dg is same as that of datafiles "+mnt.getMountPoint());
		ResourceLite mntResource = RACUtils.createCVMVolDgResource(mnt); 
		Vector compareAttrs = new Vector();
		compareAttrs.addElement("CVMDiskGroup");
		// Two mounts share a disk group when a CVMVolDg resource with the same CVMDiskGroup value
		// exists; only one in the database group counts as the same group.
		ResourceLite mount = m_wizContext.checkDuplicateResource(mntResource,"CVMVolDg",compareAttrs);
		if(mount != null)
		{
			System.out.println("resource corresponding to diskgroup for "+mnt.getMountPoint()+" already exists in group "+mount.getGroupName());
			if((mount.getGroupName()).equals(m_wizContext.getGroupName()))
			{
				System.out.println("dg is same");
				return true;
			}
		}
		System.out.println("dg is not same");
		return false;		
	}
	
	//This method is used to Process the
	// CFSMount resources.
	private ResourceLite processCFSMountResource(MountInfo mInfo, String grp)
	{
		//Create the CFSMount resource
		ResourceLite mntResource = RACUtils.createCFSMountResource(mInfo);
		
		//Check any existing mount resource with same MountPoint
		Vector compareAttrs = new Vector();
		compareAttrs.addElement("MountPoint");
		// Reuse is keyed only on MountPoint; the candidate built here is discarded when a match is
		// found.
		ResourceLite mount = m_wizContext.checkDuplicateResource(mntResource,"CFSMount",compareAttrs);
		
		//If duplicate resource not found
		if(mount == null)
		{
			//validate path if it is a CFS and if not a fstab path
			if(!validateMountPoint(mntResource, grp))
			{
				return null;
			}
			//If new resource
			mntResource.setResourceNew(true);
			mntResource.setGroupName(grp);
			//Set the validated CFSMount resource name
			setMntResName(mntResource);
			//Add new CFSMount resource to context
			m_wizContext.addResource(mntResource);
		}
		else
		{
			//Resource with same name already exists and is used
			if(mount.isResourceRequired() && 
					!mount.getGroupName().equals(grp))
			{
				DialogBox.showError(this,
			            GuiUtil.getLocalString("oramntpage.mount.used", 
			            		new String[]{mInfo.getMountPoint()}),
			            GuiUtil.getLocalString("common.error"));
				return null;
			}
			//CFSMount resource createed by user. (resource being reused)
			RACUtils.updateCFSMountResource(mount, mInfo);
			mount.setGroupName(grp);
			mntResource = mount;
			//Mark the resource to be used by Oracle resource
			mntResource.setResourceRequired(true);
			
		}
		//add CFSMount to my resource list
		m_wizContext.addToMyResources(mntResource.getName());
		return mntResource;
	}
	
	//This method is used to Process the
	// CVMVolDg resources.
	private ResourceLite processCVMVolDgResource(MountInfo mInfo, String grp)
	{
		//Create the CVMVolDg resource
		ResourceLite vResource = RACUtils.createCVMVolDgResource(mInfo);
		
		//get Volume and DiskGroup name
		String volume = (String)((Vector)vResource.getAttrValue("CVMVolume")
				 .get("GLOBAL")).firstElement();
		String diskGrp = (String)((Vector)vResource.getAttrValue("CVMDiskGroup")
				 .get("GLOBAL")).firstElement();

		//Check any existing CVMVolDg resource with same DiskGroup
		Vector compareAttrs = new Vector();
		compareAttrs.addElement("CVMDiskGroup");
		// Reuse is keyed only on the disk group, so several volumes of one disk group share one
		// CVMVolDg resource and its CVMVolume list grows by one entry per new volume.
		ResourceLite vres = m_wizContext.checkDuplicateResource(vResource,"CVMVolDg",compareAttrs);

		//If duplicate resource not found
		if(vres == null)
		{
			//validate the disk group in case of cluster
				if(!validateDiskGroup(vResource, grp))
				{
					return null;
				}
			//Set the validated CVMVolDg resource name
			vResource.setResourceNew(true);
			setVolResName(vResource);
			vResource.setGroupName(grp);	
			//Add new CVMVolDg resource to context
			m_wizContext.addResource(vResource);
		}
		else
		{
			//Resource with same name already exists and is used
			if(vres.isResourceRequired() && 
					!vres.getGroupName().equals(grp))
			{
				DialogBox.showError(this,
			            GuiUtil.getLocalString("oramntpage.diskgroup.used", 
			            		new String[]{diskGrp}),
			            GuiUtil.getLocalString("common.error"));
				return null;
			}
			vResource = vres;
			vres.setGroupName(grp);
			//Consider resource will be used
			vResource.setResourceRequired(true);
			
			//update the volume name
			AttributeLite volAttr = vResource.getAttr("CVMVolume");
			Vector volAttrVal = (Vector)volAttr.getValue().get("GLOBAL");
			// The value is copied into a new Vector and set back through setValue instead of being
			// appended in place; duplicates are never added.
			if(!volAttrVal.contains(volume))
			{
				Vector attrVal = new Vector();
				attrVal.addAll(volAttrVal);
				attrVal.addElement(volume);
				volAttr.setValue(attrVal);
			}
		}
		//add CVMVolDg to my resource list
		m_wizContext.addToMyResources(vResource.getName());
		return vResource;
	}

	//This method is used to update the mount options values from table to
	// runtime 
	private void updateOptions()
	{
		int cnt = m_mntTableModel.getRowCount();

		for(int i=0; i<cnt; i++)
		{
			// Reads through the view, which matches the model row order because the table neither
			// sorts nor filters.
			String mnt = (String)m_mntTable.getValueAt(i,0);
			
			if(mnt.startsWith("/dev/vx/rdsk"))
			{
				continue;
			}
			
			String mOpts = (String)m_mntTable.getValueAt(i,1);
			if(mOpts == null)
				mOpts = "";
			mOpts = mOpts.trim();
			// Options are stored per mount point in the context; a blank cell stores an empty
			// string.
			m_wizContext.getMountInfo(mnt).setMountOpt(mOpts);		
		}
	}
	
	//This method will invoked on click of next
	//This will reset the runtime resources of CFSMount and CVMVolDg
	private void resetResources()
	{
		m_wizContext.resetResourcesOfType("CFSMount");
		m_wizContext.resetResourcesOfType("CVMVolDg");
	}
	
	//This method is used to validate the mount point
	//mount point 1) should be a CFS
	//2) Should not be a part of FSTAB
	//3) Should not be used by other instance in database
	// returns true on if all above conditions satisfied
	// return false otherwise
	private boolean validateMountPoint(ResourceLite mntResource, String grp)
	{
		//Get the mount point name
		String mnt = (String)((Vector)mntResource.getAttrValue("MountPoint")
				 .get("GLOBAL")).firstElement();
		//Check the MountPoint name is valid CFS
		if(!RACUtils.isCFSMount(mnt))
		{
			DialogBox.showError(this,
		            GuiUtil.getLocalString("oramntpage.notcfsmount", 
		            		new String[]{mnt}),
		            GuiUtil.getLocalString("common.error"));
			return false;
		}
		
		//Check mount point is already an entry in VFSTAB
		Vector systems = m_wizContext.getSystemList();
		StringBuffer othersys = new StringBuffer();
		// Rejects a mount point already listed in a system's fstab; othersys is filled with the
		// names of the systems where it was found, for the message.
		if(CommonUtils.isPathInVfstab(mnt, systems,othersys, m_wizContext.getRepository()))
		{
			DialogBox.showError(this,
		            GuiUtil.getLocalString("oramntpage.pathinvfstab", 
		            		new String[]{mnt,othersys.toString()}),
		            GuiUtil.getLocalString("common.error"));
			return false;			
		}
		
		//check the mount point is already used in cluster
		if(m_wizContext.isResourceUsed("CFSMount", "MountPoint",
                mnt, grp))	    
	   	{
			DialogBox.showError(this,
		            GuiUtil.getLocalString("oramntpage.mount.used", 
		            		new String[]{mnt}),
		            GuiUtil.getLocalString("common.error"));
			return false;			
	   	}
		return true;
	}

	//This method is used to validate the disk group for 2 conditions
	//1) should be a shared disk group ( test for cluster ) 
	//2) Should not be used by other instance in database
	// returns true on if all above conditions satisfied
	// return false otherwise
	private boolean validateDiskGroup(ResourceLite vResource, String grp)
	{
		//get the disk group name;
		String diskGrp = (String)((Vector)vResource.getAttrValue("CVMDiskGroup")
							 .get("GLOBAL")).firstElement();
		
		//Check if the disk group is used by other instance of database
		if(m_wizContext.isResourceUsed("CVMVolDg", "CVMDiskGroup",
				diskGrp, grp))
		{
			DialogBox.showError(this,
		            GuiUtil.getLocalString("oramntpage.diskgroup.used", 
		            		new String[]{diskGrp}),
		            GuiUtil.getLocalString("common.error"));
			return false;						
		}
		
		//Check the disk group is shareable to cluster
		if(!RACUtils.isDGShared(diskGrp))
		{
			DialogBox.showError(this,
		            GuiUtil.getLocalString("oramntpage.diskgroup.notshared", 
		            		new String[]{diskGrp}),
		            GuiUtil.getLocalString("common.error"));
			return false;						
		}
		
		return true;
	}
	
	
    
    //Purpose; Set the CFSMount resource name 
    //generated from mount point
    public void setMntResName(ResourceLite resource)
    {
        // Get the MountPoint attribute value 
        String mnt = (String)((Vector)resource.getAttrValue("MountPoint")
								.get("GLOBAL")).firstElement();
				
		//replace all / with -
		mnt = mnt.replace('/', '-');
		
		//crate the resource name by adding CFSMount
		String resName = "CFSMount"+mnt;
		
		//a name in use or not allowed is adjusted
		resName = m_wizContext.getValidResourceName(resName);
		
		//set the resource name in context
		resource.setName(resName);
    }
    
    //Purpose; Set the CVMVolDg resource name 
    //generated from DiskGroup name
    public void setVolResName(ResourceLite resource)
    {
        // Get the DiskGroup name attribute value 
        String diskGrp = (String)((Vector)resource.getAttrValue("CVMDiskGroup")
								.get("GLOBAL")).firstElement();
				
		//Add "CVMVolDg-" with disk group name
		String resName = "CVMVolDg-"+diskGrp;
		
		//a name in use or not allowed is adjusted, e.g. "CVMVolDg-oradg_1"
		resName = m_wizContext.getValidResourceName(resName);
		
		//set the resource name in context
		resource.setName(resName);
    }
	
	      
    //This method is used for removing the all volume names
    // associated with CVMVolDg resources
    public void clearCVMVolDgResources()
    {
    	//Get the CVMVolDg resources
    	Vector volResList = m_wizContext.getResourcesOfType("CVMVolDg");
    	
    	if(volResList != null)
    	{
    		ResourceLite volRes = null;
    		
    		Enumeration en = volResList.elements();
    		
    		while(en.hasMoreElements())
    		{
    			volRes = (ResourceLite) en.nextElement();
        		AttributeLite volAttribute = volRes.getAttr("CVMVolume");
        		Vector volAttrVal = (Vector)volAttribute.getValue().get("GLOBAL");
        		// Empties the GLOBAL volume list in place, for every CVMVolDg resource in the
        		// context, not only those this page created.
        		volAttrVal.removeAllElements();
    		}
    	}
    }

		/*
		    Name     : actOnCancel
		    Purpose  : This overridden method is called on click of cancel button of wizard. Need to override this if
		               wizard specific operations need to be performed on click of cancel button.
		    Overrides: WizardPage.actOnCancel
		    Called In: This will be called from cancel triggering event of wizard 
		    Return   : None
		*/
		
		public void actOnCancel()
		{
			
			m_parentHandle.dispose();
	    // Cancel ends the whole JVM right after closing the wizard window; nothing after this line
	    // runs.
	    System.exit(0);
		
				
		}
	    
	    
		/*
		    Name     : actOnFinish
		    Purpose  : This overridden method is called on click of finish button of wizard. Need to override this if
		               wizard specific operations need to be performed on click of finish button.
		    Overrides: WizardPage.actOnFinish
		    Called In:  This will be called from finish triggering event of wizard 
		    Return   : None
		*/
		
		public void actOnFinish()
		{
			
			
		}

		/*
		    Name     : actOnHelp
		    Purpose  : This overridden method is called on click of help button of wizard. Need to override this if
		               wizard specific operations need to be performed on click of help button.
		    Overrides: WizardPage.actOnHelp
		    Called In:  This will be called from help triggering event of wizard 
		    Return   : None
		*/
		public void actOnHelp()
		{
			
		}

	
		/*
		    Name     : actOnFocus
		    Purpose  : This method is called when page is hidden using showCard 
		               or next/previous/finish buttons are hit.
		    Overrides: WizardPage.actOnFocus
		*/
		
		public void actOnFocus()
		{
			
		}
		
		
		/*
		    Name     : actOnCustomAction
		    Purpose  : This method is called when wizard custom button is pressed.
		    Overrides: WizardPage.actOnCustomAction
		*/
	    
		public void actOnCustomAction(Object source)
		{
			
		}
	    
		/*
		    Name     : actOnSkip
		    Purpose  : This method is called when skip button is pressed in wizard.
		    Overrides: WizardPage.actOnSkip
		*/
		
		public String actOnSkip()
		{
			return null;
	    }
	    

		public void reset()
		{
			
		}
			
		//Returns the next page id.
	    public String getNextPage()
	    {
	    	return m_nextPage;
	    }
								
	    public String getPrevPage()
	    {
	    	return m_prevPage;
	    }
	    
		public void setNextPage(String nextpage)
		{
			this.m_nextPage = nextpage;
		}
		public void setPrevPage(String prevpage)
		{
			this.m_prevPage = prevpage;
		}

    
		public String getPageId()
		{
			return PAGE_ID;
		}
	    
}
