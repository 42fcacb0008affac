/*
 * Shows a two-column table of mount points and mount options for the database selected in the RAC
 * context, and on Next turns those paths into CFSMount and CVMVolDg resources linked by
 * dependencies. showing lays out the table on the first visit, starts a thread on this page and
 * waits for it to finish, then rebuilds the rows with updateTable on every visit. updateTable
 * chooses the local instance (m_iInfo) from m_sidList, which updateInstanceInfo must set first.
 * actOnNext commits table edits, writes the options back into the context's MountInfo entries,
 * then runs processDBFiles, processOracleHome and processLsnrHome in that order, staying on this
 * page if any step fails. Each step finds an existing resource by key attribute, or creates and
 * validates a new one, then records it in the context.
 */
package vrts.vxcs.wizards.linux.oracle.rac.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.MountInfo;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Dependency;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.CustomTextField;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

// This class displays the page for mount points and CFS file systems and is used to construct the group.
public class MountPage extends WizardPage
{
    public static final String PAGE_ID = "ORACLEMOUNTPAGE";
    public static final String LOCALDGNAME = "rootdg";
    public static final String LOCALDISK = "/dev/dsk/c0";
    private RACContext m_wizContext;
    private boolean m_refresh = true;
	private boolean m_firstShow = true;
	private boolean m_vmControl;
    private boolean m_isInstOffline = false;
    private JTable m_mntTable;
    private DefaultTableModel m_mntTableModel;
	private CustomTextField m_mountOpt;
	private CustomTextField m_fsckOpt;
	private JButton m_mountOptBut;
	private JButton m_fsckOptBut;
    private Hashtable m_mountInfo;
    /**
     * Instance ids of the selected database, set by updateInstanceInfo; updateTable and the three
     * process steps all read it, so it must be set before the page is shown.
     */
    private Vector m_sidList;
    /**
     * The instance chosen by updateTable: the one on the local host, otherwise the first instance.
     * processDBFiles reads its mounts and its discovered flag.
     */
    private InstanceInfo m_iInfo;

    
	public MountPage() {
		
	}
	
	public MountPage(RACContext context, Wizard parentHandle,
			String next, String prev) {
		super(context,parentHandle,next,prev);
		// The context is kept with its RAC type so the RAC-specific lookups and resource calls
		// below can be made on it.
		m_wizContext = (RACContext)context;
		m_mountInfo = new Hashtable();
	}

	@Override
	public void actOnCancel() {
		// Closes the wizard frame and then ends the whole process with exit status 0.
		m_parentHandle.dispose();
		System.exit(0);
	}
    
	@Override
	public void actOnCustomAction(Object obj) {
		

	}
	
	@Override
	public void actOnFinish() {
		

	}
 
	@Override
	public void actOnFocus() {
		

	}

	@Override
	public void actOnHelp() {
		

	}
	
	@Override
	public String actOnSkip() {
		return null;
	}

	    
	@Override
	public String getNextPage() {
		return m_nextPage;
	}

	@Override
	public String getPrevPage() {
		return m_prevPage;
	}

	@Override
	public void setNextPage(String nextPage) {
		m_nextPage = nextPage;
	}

	@Override
	public void setPrevPage(String prevPage) {
		m_prevPage = prevPage;
	}

	public String getPageId() {
		return PAGE_ID;
	}

	@Override
	public void reset() {
		
	}

	/**
	 * Called only on the first showing; getMntTableScrollPane creates m_mntTableModel and
	 * m_mntTable, so this must run before updateTable.
	 */
	public void layoutComponents() {
		setInfoText(GuiUtil.getLocalString("oramntpage.infotext.rac"));

		InsetPanel pnlMntTable = new InsetPanel (11,11,1,11);
		pnlMntTable.setLayout (new BorderLayout ());
		pnlMntTable.add ("Center", getMntTableScrollPane ());
		this.add ("Center", pnlMntTable);
	}
		
	public boolean showing() {
		super.setHelpText ("racmntpage.help.title", "racmntpage.help.msg");
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		setButtons ();
		// On the first visit the layout is built once and the page's own run method is executed on
		// a new thread.
		if (m_firstShow) {
			layoutComponents ();
			m_firstShow = false;
			Thread thread = new Thread (this);
			thread.start ();
			try {
				// join blocks until that thread ends, so its work is done before updateTable reads
				// the context; an interrupt is swallowed and the table is filled anyway.
				thread.join ();
			} catch (Exception e) {
			}
		}
		else
			m_parentHandle.getControlBar().getNextButton().requestFocus();
		// Runs on every visit, so rows reflect the current database and instance choice even after
		// going back and forth.
		updateTable();
		return true;
	}

	public void updateInstanceInfo()
    {
        String dbName = m_wizContext.getSelectedDB();
        m_sidList = m_wizContext.getDBInfo(dbName).getInstances();
        // m_sidList is replaced with the new database's instances; updateTable uses it the next
        // time the page is shown.
        m_refresh = true;
    }

	public void updateTable()
    {
        // The count is taken first and row 0 is removed each time, because every removal shifts
        // the remaining rows up.
        int rowCount = m_mntTableModel.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            m_mntTableModel.removeRow(0);
		}
        String hName = m_wizContext.getLocalHostName();
        StringTokenizer st = new StringTokenizer(hName, ".");
        // Only the short host name is compared, so "node1.example" matches an instance whose
        // system is "node1". If no instance matches, the first instance of the database is taken.
        hName = st.nextToken();
        InstanceInfo iInfo;
        m_iInfo = null;
        for (int i = 0; i < m_sidList.size(); i++) {
            String id = (String)m_sidList.elementAt(i);
            iInfo = (InstanceInfo)m_wizContext.getInstanceInfo(id);
            if (iInfo.getSystem().equals(hName)) {
				m_iInfo = iInfo;
				break;
			}
		}
		// m_iInfo must be non-null after this step, so the selected database needs at least one
		// instance.
		if (m_iInfo == null && m_sidList.size() > 0)
			m_iInfo = m_wizContext.getInstanceInfo((String)m_sidList.firstElement());
		
		// Candidate paths, in order: the chosen instance's mounts, the Oracle home's mount point
		// when it is on CFS, then each instance's pfile and spfile when on CFS, plus any spfile on
		// a raw volume.
		Vector iPaths = new Vector();
		iPaths.addAll(m_iInfo.getMounts());
		//add oracle home 
		MountInfo mInfo = m_wizContext.getMountPointFor(m_iInfo.getHome());
		// The mount point itself is added here, not the home path, so the row shows the file
		// system that holds the home.
		if(RACUtils.isCFSMount(mInfo.getMountPoint()))
			iPaths.addElement(mInfo.getMountPoint());
		
		
		for(int i = 0; i < m_sidList.size(); i++) {
			String id = (String)m_sidList.elementAt(i);
			iInfo = (InstanceInfo)m_wizContext.getInstanceInfo(id);
			String path = iInfo.getPfile();
			// A blank or null pfile is skipped, while the spfile is skipped only when null.
			if(path != null && path.trim().length() != 0) {
				mInfo = m_wizContext.getMountPointFor(path);
				if(RACUtils.isCFSMount(mInfo.getMountPoint()))
				iPaths.addElement(path);
			}
			path = iInfo.getSpfile();
			if(path != null) {
				if(path.startsWith("/dev/vx/rdsk") == true) {
					//spfile on a raw volume
					iPaths.addElement(path);
				}
				else {
					mInfo = m_wizContext.getMountPointFor(path);
					if(RACUtils.isCFSMount(mInfo.getMountPoint()))
						iPaths.addElement(path);
				}	
			}					
		}
		// Rows are unique by their first-column value. For a discovered instance, /oradata/a.ora
		// and /oradata/b.ora on mount /oradata both map to /oradata and give one row.
		Vector uniqueList = new Vector();
		for(int i = 0; i < iPaths.size(); i++) {
			String path = (String)iPaths.elementAt(i);
			String mntPt = "";
			String mnOpt = "";
		
			// Only a discovered instance's file paths are resolved to their mount point and
			// current mount options; for a new instance, or for a raw volume, the path itself
			// becomes the row key with an empty option.
			if(m_iInfo.isDiscovered() == true && 
				path.startsWith("/dev/vx/rdsk/") == false) {
				//discovered instance - either state offline or state online
				mInfo = m_wizContext.getMountPointFor(path);
				mntPt = mInfo.getMountPoint();
				mnOpt = mInfo.getMountOpt();
			}
			else
				//new instance or raw volume
				mntPt = path;
			
			// If a CFSMount resource with this mount point already exists, its first GLOBAL
			// MountOpt value takes precedence over the discovered option, and an empty string is
			// used when it has none.
			if(path.startsWith("/dev/vx/rdsk/") == false) {	
				ResourceLite resource = m_wizContext.getResourceWithAttr
					("CFSMount", "MountPoint", mntPt);
				if(resource != null) {
					Hashtable mountOptHash = resource.getAttrValue("MountOpt");
					Vector v = (Vector)mountOptHash.get("GLOBAL");
					if(v != null)
						mnOpt = (String)v.firstElement();
					else
						mnOpt = "";
				}
			}
			if(uniqueList.contains(mntPt) == false) {
				uniqueList.addElement(mntPt);
            	Vector rowItems = new Vector();
            	rowItems.addElement(mntPt);
				rowItems.addElement(mnOpt);
            	m_mntTableModel.addRow(rowItems);
			}	
		}
        // Marks the table as current; updateInstanceInfo sets this flag back to true.
        m_refresh = false;
    }
    
    private void stopTableEditing()
    {
        // Text still in an active JTextField editor is written straight into the model and the
        // editor removed, so a value typed but not yet committed is read by updateOptions. Editors
        // of other component types are left untouched.
        if (m_mntTable.isEditing())        {
            Component comp = m_mntTable.getEditorComponent();
            if ((comp != null) && (comp instanceof JTextField))            {
                JTextField edit = (JTextField)comp;
                String val = edit.getText();
                m_mntTable.getModel().setValueAt(val, m_mntTable.getEditingRow(), m_mntTable.getEditingColumn());
                m_mntTable.removeEditor();
            }
        }    
    }

    public JScrollPane getMntTableScrollPane ()
    {
        Vector column = new Vector();
        column.addElement (GuiUtil.getLocalString ("oramntpage.mountpoint"));
        column.addElement (GuiUtil.getLocalString ("oramntpage.mountopt"));

        // The model starts with the two localized column headers and no rows; updateTable fills
        // it.
        m_mntTableModel  = new  DefaultTableModel (column, 0) {
			public boolean isCellEditable (int row, int col) {
				// The mount point column is never editable, and the option column is read-only for
				// raw volume rows, whose value starts with /dev/vx/rdsk.
				if (col == 0)
						return false;
				// m_mntTable is assigned below before any cell can be edited, so this lookup runs
				// against the built table.
				if(((String)m_mntTable.getValueAt(row, 0)).startsWith("/dev/vx/rdsk"))
					return false;
				return true;
			}
		};
        m_mntTable = new JTable (m_mntTableModel);
        m_mntTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        m_mntTable.getTableHeader().setReorderingAllowed(false);
        m_mntTable.sizeColumnsToFit (JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_mntTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("oramntpage.table.accessiblename"));
		Utils.setTableCustomTextEditor(m_mntTable,1);
        return new JScrollPane (m_mntTable);
    }
		
    public boolean hiding ()
    {
        return true;
    }
 
    /**
     * The pending edit is committed to the model here, but updateOptions is not called, so options
     * go into the context only on Next.
     */
    public String actOnPrevious ()
    {
		super.actOnPrevious();
		stopTableEditing();
        return (getPrevPage ());
    }
    
    /**
     * Order matters: the editor is flushed before values are read, and options reach the context
     * before resources are built. Returning PAGE_ID keeps the wizard on this page; a step that
     * already succeeded is not undone in this method.
     */
    public String actOnNext ()
    {
        //flush table editor 
        stopTableEditing();
        updateOptions();
		
		if(processDBFiles() == false)
			return PAGE_ID;	
		if(processOracleHome() == false)
			return PAGE_ID;
		if(processLsnrHome() == false)
			return PAGE_ID;
		return (m_nextPage);
	}

	// This method handles the resources for the DB files including spfile and pfile
	private boolean processDBFiles() {
		//add cfs and volume mount resources for datafiles/spfile/pfile.
		if(m_iInfo.isDiscovered() == true) {
		    // For a discovered instance, the context's CFSMount and CVMVolDg resources are reset
		    // before they are rebuilt from the current paths.
		    resetResources();
		}
		
		ResourceLite oraRes = m_wizContext.getOracleResource();
		ResourceLite cfsRes = null;
        ResourceLite volRes = null;
        boolean fromCfs = true;
        InstanceInfo iInfo;

		// Same path gathering as updateTable, except that a pfile or spfile on the same mount as
		// that instance's Oracle home is left out; processOracleHome handles that mount.
		Vector iPaths = new Vector();
		iPaths.addAll(m_iInfo.getMounts());
		for(int i = 0; i < m_sidList.size(); i++) {
            String id = (String)m_sidList.elementAt(i);
            iInfo = (InstanceInfo)m_wizContext.getInstanceInfo(id);
			String path;
			MountInfo oraHomeMInfo = m_wizContext.getMountPointFor(iInfo.getHome());
			String oraHomeMountPath = oraHomeMInfo.getMountPoint();
            path = iInfo.getPfile();
            if(path != null && path.trim().length() != 0) {
				MountInfo mInfo = m_wizContext.getMountPointFor(path);
				String mountPath = mInfo.getMountPoint();
				if(RACUtils.isCFSMount(mountPath) == true && (mountPath.equals(oraHomeMountPath) == false))
					iPaths.addElement(path);
			}
            path = iInfo.getSpfile();
            if(path != null) {
				if(path.startsWith("/dev/vx/rdsk") == true) {
					//spfile on a raw volume
					iPaths.addElement(path);
				}
				else {
					MountInfo mInfo = m_wizContext.getMountPointFor(path);
					String mountPath = mInfo.getMountPoint();
					if(RACUtils.isCFSMount(mountPath) == true && (mountPath.equals(oraHomeMountPath) == false))
						iPaths.addElement(path);
				}        
        	}
   		}

		//clear the volume lists of existing cvmvoldg resources
		clearCVMVolDgResources();	

		for(int i = 0; i < iPaths.size(); i++) {
			String path = (String)iPaths.elementAt(i);
			MountInfo mInfo;
			// A raw volume path has no mount, so its MountInfo is built straight from the path and
			// only a CVMVolDg resource results.
			if(path.startsWith("/dev/vx/rdsk") == true) {
				fromCfs = false;
				mInfo = new MountInfo("", path, "");
			}
			else {
				//from cfs filesystem
				fromCfs = true;
                mInfo = m_wizContext.getMountPointFor(path);
                //add/update cfs mount resource
                cfsRes = processCFSMountResource(mInfo, m_wizContext.getGroupName());
                if(cfsRes == null)
               		return false;
            }
            //add/update cvm voldg resource
            volRes = processCVMVolDgResource(mInfo, m_wizContext.getGroupName());
            if(volRes == null) 
            	return false;

            // Resulting chains: oracle -> CFSMount -> CVMVolDg for a file system path, and oracle
            // -> CVMVolDg for a raw volume.
            if(fromCfs == true) {
                //create dependency cfs resource -> vol resource
                m_wizContext.linkResources(cfsRes.getName(), volRes.getName(), Dependency.DEP_TYPE_NEW);

				//create dependency oracle resource -> cfs resource
				m_wizContext.linkResources(oraRes.getName(), cfsRes.getName(), Dependency.DEP_TYPE_NEW);
			}
			else {
        		//create dependency oracle resource -> volume resource
				m_wizContext.linkResources(oraRes.getName(), volRes.getName(), Dependency.DEP_TYPE_NEW);
        	}
		}
		return true;
	}	
	
	// This method handles the resources and linking for Oracle Home
	private boolean processOracleHome() {
		//add cfs and volume mount resources for the oracle home and the srvm volume
		for(int k = 0; k < m_sidList.size(); k++) {
			boolean sameDG = true;
			String id = (String)m_sidList.elementAt(k);
			InstanceInfo iInfo = (InstanceInfo)m_wizContext.getInstanceInfo(id);
			if(iInfo.isDiscovered() == false)
				continue;
			ResourceLite cvmRes = null;	
			ResourceLite cfsRes1 = null;

			Vector iPaths = new Vector();
			MountInfo oraHomeMInfo = m_wizContext.getMountPointFor(iInfo.getHome());
			String path = oraHomeMInfo.getMountPoint();
			if(RACUtils.isCFSMount(path) == true)		
				iPaths.addElement(iInfo.getHome());
			// The SRVM volume path, when RACUtils finds one, is handled the same way as the home.
			String srvmPath = RACUtils.discoverSRVMVolume();
			if(srvmPath != null)
				iPaths.addElement(srvmPath);

			for(int i = 0; i < iPaths.size(); i++) {
				path = (String)iPaths.elementAt(i);
				MountInfo mInfo = m_wizContext.getMountPointFor(path);
				// A disk group already used by a resource in the database group keeps the new
				// resources in that group; otherwise they go to the CVM group.
				sameDG = checkCommonDiskGroup(mInfo);
				String grpName = m_wizContext.getCVMGroupName();

				if(sameDG == true) {
					System.out.println("add mnt and dg resources for " + mInfo.getMountPoint()+ " to db group");
					grpName = m_wizContext.getGroupName();
				}
				else
					System.out.println("add mnt and dg resources for " + mInfo.getMountPoint()+ " to cvm group");

				//add/update cfs mount resource
				cfsRes1 = processCFSMountResource(mInfo, grpName);
				if(cfsRes1 == null)
						return false;
				//add/update cvm voldg resource
				cvmRes = processCVMVolDgResource(mInfo, grpName);
				if(cvmRes == null)
					return false;
					//create dep cfs res->voldg res	
				m_wizContext.linkResources(cfsRes1.getName(), cvmRes.getName(), Dependency.DEP_TYPE_NEW);

			
				// In the CVM group the mount depends on the cfsfsckd resource and the volume on
				// the CVM cluster resource, whenever those exist; in the database group the Oracle
				// resource depends on the mount instead.
				if(sameDG == false) {
					System.out.println("link new resources to cvm and cfs resources");
					//create dep cfs res->cfsfsckd res	

					ResourceLite cfsfsck = m_wizContext.getCFSfsckdResource();
					if(cfsfsck != null)
						m_wizContext.linkResources(cfsRes1.getName(), cfsfsck.getName(), Dependency.DEP_TYPE_NEW);
					ResourceLite cvmCl = m_wizContext.getCVMClusterResource();
					if(cvmCl != null)
						m_wizContext.linkResources(cvmRes.getName(), cvmCl.getName(), Dependency.DEP_TYPE_NEW);
				}
				else {
					// link cfs mount to oracle
					System.out.println("link new resources to oracle resource");
					ResourceLite oraRes = m_wizContext.getOracleResource();
					m_wizContext.linkResources(oraRes.getName(), cfsRes1.getName(), Dependency.DEP_TYPE_NEW);
				}
			}
			break;
		}
		return true;
	}

	// This method handles the resources and linking for Listener Home
	private boolean processLsnrHome() {
		//add cfs and volume mount resources for the listener home
		InstanceInfo iInfo;
		
		// As in processOracleHome, only the first discovered instance is handled, because of the
		// break at the end of the loop.
		for(int k = 0; k < m_sidList.size(); k++) {
			String id = (String)m_sidList.elementAt(k);
			ResourceLite lsnrRes = m_wizContext.getLsnrResource();
			iInfo = (InstanceInfo)m_wizContext.getInstanceInfo(id);
			if (iInfo.isDiscovered() == false)
				continue;

			ResourceLite cfsRes = null;			
			ResourceLite cvmRes = null;			
				
			boolean sameDG = true;
			String path;
			Vector iPaths = new Vector();
			//listener home
			Vector lsnrs = m_wizContext.getListenersFor(iInfo.getSid());
			//considering single listener for now
			String lsnr = (String)lsnrs.firstElement();
			LsnrInfo lInfo = m_wizContext.getLsnrInfo(lsnr);
			MountInfo mInfo = m_wizContext.getMountPointFor(lInfo.getHome());
			String mountPath = mInfo.getMountPoint();
			if(RACUtils.isCFSMount(mountPath) == true)
				iPaths.addElement(lInfo.getHome());
			
			// iPaths holds at most the listener home, added only when it is on CFS, so the loop
			// runs zero or one times.
			for(int i = 0; i < iPaths.size(); i++) {
				path = (String)iPaths.elementAt(i);
				String grpName = m_wizContext.getCVMGroupName();
				boolean fromCfs = !path.startsWith("/dev/vx/rdsk");
				if(fromCfs) { // a cfs path
					//cfs file system check
					mInfo = m_wizContext.getMountPointFor(path);
					sameDG = checkCommonDiskGroup(mInfo);

					if(sameDG == true) {
						System.out.println("add mnt and dg resources for lsnr home to db group");
						grpName = m_wizContext.getGroupName();
					}
					else
						System.out.println("add mnt and dg resources for lsnr home to cvm group");

					//add/update cfs resource
					cfsRes = processCFSMountResource(mInfo, grpName);	
					if(cfsRes == null)
                			return false;
				}
				else { //will have vxvm path
					mInfo = new MountInfo("", path, "");
					sameDG = checkCommonDiskGroup(mInfo);

					if(sameDG == true) {
						System.out.println("add mnt and dg resources for lsnr home to db group");
						grpName = m_wizContext.getGroupName();
					}	
					else
						System.out.println("add mnt and dg resources for lsnr home to cvm group");
				}
				//add/update cvm voldg resource
				cvmRes = processCVMVolDgResource(mInfo, grpName);
				if(cvmRes == null)
					return false;

				//change group of lsnr resource to group (if diff group)
				if(sameDG == true) {
					System.out.println("change listener resource's group to " + grpName);
					//change group of lsnr res to group
					lsnrRes.setGroupName(grpName);
				}	
				else {
					System.out.println("listener resource's group will be cvm");
					ResourceLite cfsfsck = m_wizContext.getCFSfsckdResource();
					if(cfsfsck != null)
						m_wizContext.linkResources(cfsRes.getName(), cfsfsck.getName(), Dependency.DEP_TYPE_NEW);
					ResourceLite cvmCl = m_wizContext.getCVMClusterResource();
					if(cvmCl != null)
						m_wizContext.linkResources(cvmRes.getName(), cvmCl.getName(), Dependency.DEP_TYPE_NEW);
				}

				// Chains: listener -> CFSMount -> CVMVolDg for a CFS home, and listener ->
				// CVMVolDg for a raw volume path.
				if(fromCfs) {
					//link cfs resource to listener resource
					m_wizContext.linkResources(lsnrRes.getName(), cfsRes.getName(), Dependency.DEP_TYPE_NEW);
					//link cvm vol resource to cfs resource
					m_wizContext.linkResources(cfsRes.getName(), cvmRes.getName(), Dependency.DEP_TYPE_NEW);
				}
				else
					//link cvm resource to listener resource
					m_wizContext.linkResources(lsnrRes.getName(), cvmRes.getName(), Dependency.DEP_TYPE_NEW);
			}
			break;
		}
		return true;
	}

	// This method checks whether the disk group already belongs to the database group
    private boolean checkCommonDiskGroup(MountInfo mInfo) {
		//check if this disk group is same as that of the datafiles
		System.out.println("checking if dg is same as that of datafiles " + mInfo.getMountPoint());
		ResourceLite volRes = RACUtils.createCVMVolDgResource(mInfo);
		Vector v = new Vector();
		v.addElement("CVMDiskGroup");
		ResourceLite dRes = m_wizContext.checkDuplicateResource(volRes, "CVMVolDg", v);
		if(dRes != null) { 
			System.out.println("resource corresponding to diskgroup for " + mInfo.getMountPoint() + " already exists in group " + dRes.getGroupName());
			String grp = dRes.getGroupName();
			if(grp.equals(m_wizContext.getGroupName())) {
				System.out.println("dg is same");
				return true;
			}
		}
		System.out.println("dg is not same");
		return false;
    }

    // This method processes the CFS Mount resource
    private ResourceLite processCFSMountResource(MountInfo mInfo, String groupName) {
		//create resource	
		ResourceLite cfsRes = RACUtils.createCFSMountResource(mInfo);

		//look for an existing resource with the same mount point
		Vector v = new Vector();
		v.addElement("MountPoint");
		ResourceLite dRes = m_wizContext.checkDuplicateResource(cfsRes, "CFSMount", v);
		if(dRes == null) {
			//add new resource
			boolean ret = validateMountPoint(cfsRes, groupName);
			if(ret == false)
				return null;

			cfsRes.setResourceNew(true);
			cfsRes.setGroupName(groupName);
			setMntResName(cfsRes);
			m_wizContext.addResource(cfsRes);
		}
		else {
			//update existing resource
			//if used and repository resource required flag is set, error out
			if(dRes.isResourceRequired() == true) {
				String groupname= dRes.getGroupName();
				if(groupname.equals(groupName) == false) {
					//error out
					String s = GuiUtil.getLocalString("oramntpage.mount.used", 
						new String[] {mInfo.getMountPoint()});
					String title = GuiUtil.getLocalString("common.error");
					DialogBox.showError(this, s, title);
					return null;
				}
			}
			RACUtils.updateCFSMountResource(dRes, mInfo);
			dRes.setGroupName(groupName);
			cfsRes = dRes;
			cfsRes.setResourceRequired(true);
		}
		// Both the new and the reused resource are recorded by name in the context's own resource
		// list.
		m_wizContext.addToMyResources(cfsRes.getName());
		return cfsRes;
	}

    // This method processes the CVM Volume Disk Group resource
    private ResourceLite processCVMVolDgResource(MountInfo mInfo, String groupName) {
		// The template's first GLOBAL CVMVolume and CVMDiskGroup values are the volume to add and
		// the disk group named in errors.
		ResourceLite volRes = RACUtils.createCVMVolDgResource(mInfo);

		Hashtable attrHash = volRes.getAttrValue("CVMVolume");
		Vector volsInfo = (Vector)attrHash.get("GLOBAL");
		String vItem = (String)volsInfo.firstElement();	

		attrHash = volRes.getAttrValue("CVMDiskGroup");
		volsInfo = (Vector)attrHash.get("GLOBAL");
		String dItem = (String)volsInfo.firstElement();	
  
		//look for an existing resource with the same disk group
		Vector v = new Vector();
		v.addElement("CVMDiskGroup");
		ResourceLite dRes = m_wizContext.checkDuplicateResource(volRes, "CVMVolDg", v);
		// A disk group with no existing resource gets a new one, validated, named and added;
		// otherwise the existing one is reused, which is why several volumes can share one
		// resource.
		if(dRes == null) {
			//new resource
			boolean ret = validateDiskGroup(volRes, groupName);
			if(ret == false)
				return null;

			volRes.setResourceNew(true);
			setVolResName(volRes);
			volRes.setGroupName(groupName);
			m_wizContext.addResource(volRes);
		}
		else { //resource with disk group exists
			if(dRes.isResourceRequired() == true) {
				String groupname = dRes.getGroupName();
				if(groupname.equals(groupName) == false) {
					//error out
					String s = GuiUtil.getLocalString("oramntpage.diskgroup.used", 
									new String[] {dItem});
					String title = GuiUtil.getLocalString("common.error");
					DialogBox.showError(this, s, title);
					return null;
				}
			}
			volRes = dRes;
			dRes.setGroupName(groupName);
			volRes.setResourceRequired(true);
			AttributeLite attr = volRes.getAttr("CVMVolume");
			volsInfo = (Vector)attr.getValue().get("GLOBAL");
			// The volume is appended only if missing; for example, a list [oravol] and volume
			// datavol become [oravol, datavol]. A fresh vector is passed to setValue.
			if(volsInfo.contains(vItem) == false) {
				Vector newV = new Vector();
				newV.addAll(volsInfo);
				newV.addElement(vItem);
				attr.setValue(newV);
			}
		}
		m_wizContext.addToMyResources(volRes.getName());
		return volRes;
	}

    /**
     * Raw volume rows are skipped because their option is not editable. A null option becomes an
     * empty string and surrounding spaces are trimmed before the value is stored in the context's
     * MountInfo for that row's key.
     */
    private void updateOptions()
    {
        int rowCount = m_mntTableModel.getRowCount();
        for (int i = 0; i < rowCount; i++)        {
			String mntpoint = (String) m_mntTable.getValueAt(i, 0);
			if(mntpoint.startsWith("/dev/vx/rdsk"))
				continue;
            String mntopt = (String) m_mntTable.getValueAt(i, 1);
            if (mntopt == null)
                mntopt = "";
            mntopt = mntopt.trim();
            MountInfo mnt = m_wizContext.getMountInfo(mntpoint);
            mnt.setMountOpt(mntopt);
        }
    }    
	    
	/**
	 * Called from processDBFiles for a discovered instance, before its resources are rebuilt.
	 */
	private void resetResources() {
		m_wizContext.resetResourcesOfType("CFSMount");
		m_wizContext.resetResourcesOfType("CVMVolDg");
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own error dialog: the mount
	 * point must be a CFS mount, must not be in vfstab on any cluster system, and must not already
	 * be used by a CFSMount resource, as isResourceUsed reports for grpName.
	 */
	private boolean validateMountPoint(ResourceLite cfsRes, String grpName) {
		Hashtable nsv = cfsRes.getAttrValue("MountPoint");
		Vector v = (Vector)nsv.get("GLOBAL");
		String mntpoint = (String)v.firstElement();

		//1. CHECK for cfs mount
		if (RACUtils.isCFSMount(mntpoint) == false) {
			String errMsg = GuiUtil.getLocalString("oramntpage.notcfsmount",
								new String[] {mntpoint});
			String title = GuiUtil.getLocalString("common.error");
			DialogBox.showError(this, errMsg, title);
			return false;
		}

		//2. Check whether path in vfstab
		Vector systems = m_wizContext.getSystemList();
		StringBuffer buffer = new StringBuffer();
		// isPathInVfstab fills buffer with text that goes into the error message.
		if (CommonUtils.isPathInVfstab(mntpoint, systems, buffer, m_wizContext.getRepository()) == true) {
			String title = GuiUtil.getLocalString("common.error");
			String errMsg = GuiUtil.getLocalString("oramntpage.pathinvfstab",
								new String[] {mntpoint, buffer.toString()});
			DialogBox.showError (this, errMsg, title);
			return false;
		}

		//3. check uniqueness of the resource
		boolean ok = m_wizContext.isResourceUsed("CFSMount", "MountPoint", mntpoint, grpName);
		if (ok == true) {
			//Already used
			String errMsg = GuiUtil.getLocalString("oramntpage.mount.used",
								new String[] {mntpoint});
			String title = GuiUtil.getLocalString("common.error");
			DialogBox.showError(this, errMsg, title);
			return false;
		}
		return true;
	}

	/**
	 * The disk group must not already be used by a CVMVolDg resource, as isResourceUsed reports
	 * for grpName, and must be a shared disk group; the first failed check shows an error and
	 * returns false.
	 */
	private boolean validateDiskGroup(ResourceLite volRes, String grpName) {
		Hashtable nsv = volRes.getAttrValue("CVMDiskGroup");
		Vector v = (Vector)nsv.get("GLOBAL");
		String item = (String)v.firstElement();

		boolean ok = m_wizContext.isResourceUsed("CVMVolDg", "CVMDiskGroup", item, grpName);
		if (ok == true) {
			//Already used
			String errMsg = GuiUtil.getLocalString("oramntpage.diskgroup.used", 
								new String[] {item});
			String title = GuiUtil.getLocalString("common.error");
			DialogBox.showError(this, errMsg, title);
			return false;
		}

		ok =  RACUtils.isDGShared(item);
		if(ok == false) {
			String errMsg = GuiUtil.getLocalString("oramntpage.diskgroup.notshared",
								new String[] {item});
			String title = GuiUtil.getLocalString("common.error");
			DialogBox.showError(this, errMsg, title);
			return false;
		}
		return true;
	}

    public void setMntResName(ResourceLite res)
    {
	    Hashtable nsv = res.getAttrValue("MountPoint");
	    Vector v = (Vector)nsv.get("GLOBAL");
	    String item = (String)v.firstElement();
		// The name comes from the mount point with slashes turned into dashes, so "/oradata" gives
		// "CFSMount-oradata", adjusted by getValidResourceName when in use or not allowed.
		String temp = item.replace('/','-');
	    // The mount point begins with '/', so temp begins with '-' and needs no separator.
	    item = "CFSMount" + temp;    
		item = m_wizContext.getValidResourceName(item);
	    res.setName(item);
    }

    public void setVolResName(ResourceLite res)
    {
	    Hashtable nsv = res.getAttrValue("CVMDiskGroup");
	    Vector v = (Vector)nsv.get("GLOBAL");
	    String item = (String)v.firstElement();
	    // For example, disk group "oradg" gives the name "CVMVolDg-oradg", adjusted as in
	    // setMntResName.
	    item = "CVMVolDg-" + item; 
		item = m_wizContext.getValidResourceName(item);
	    res.setName(item);
    }

	/**
	 * Empties the GLOBAL CVMVolume vector of every CVMVolDg resource in place; a null result from
	 * the context means there is nothing to clear.
	 */
	public void clearCVMVolDgResources() {
	    Vector cvmvolRes = m_wizContext.getResourcesOfType("CVMVolDg");
		if(cvmvolRes == null)
			return;
		Enumeration e = cvmvolRes.elements();
		Vector vols;
		while(e.hasMoreElements()) {
			ResourceLite r = (ResourceLite)e.nextElement();
			Hashtable vHash = r.getAttr("CVMVolume").getValue();
			vols = (Vector)vHash.get("GLOBAL");
			vols.removeAllElements();
		}
	}
}
