/*
 * Lets the user review and edit the listener's environment file, encoding and password for each
 * instance of the selected database, then writes them into the wizard context and the listener
 * cluster resource. showing lays the table out on first display and refills it whenever
 * updateInstanceInfo has marked the instance list as changed, so updateInstanceInfo must run
 * before the page is first shown. updateTable fills the table so that row i stands for element i
 * of m_sidList, and validateAll and configureResources read rows by that index. On Next, pending
 * edits are committed, values are checked and copied into each LsnrInfo, and, when found, the
 * listener resource is updated and its values that all systems share are made global.
 */
package vrts.vxcs.wizards.linux.oracle.rac.pages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.linux.oracle.util.PasswordCellEditor;
import vrts.vxcs.wizards.linux.oracle.util.PasswordCellRenderer;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.Strings;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * This is listener advanced configuration page
 */

public class LsnrAdvancedPage extends WizardPage 
				implements Strings, CellEditorListener
{
	//global attributes
	public static final String PAGE_ID = "LSNRADVPAGE";

	private RACContext m_wizContext = null;
	private Vector m_sidList;
	private String  m_hostName;
	private JPanel m_self;
	private JTable m_lsnrTable;
	private DefaultTableModel  m_lsnrTableModel;
	/**
	 * Cleared once layoutComponents has run, so the table and its editors are built only once per
	 * page instance.
	 */
	private boolean m_firstShow = true;
	/**
	 * Cleared when updateTable has rebuilt the rows; updateInstanceInfo sets it again so the next
	 * showing reloads them.
	 */
	private boolean m_refresh = true;

    public static final String ORACLE8IVERSION  = "8.1";
    public static final String ORACLE9IVERSION  = "9.";

	public LsnrAdvancedPage() {
	}

	public LsnrAdvancedPage(RACContext wizContext, Wizard parent, 
							String pageId, String title) {
		super(wizContext, parent, pageId, title);
		m_wizContext = wizContext;
		m_self = this;
        m_hostName = m_wizContext.getLocalHostName();
	}

	//layout page components
	public void layoutComponents() {

        // set text area
        setInfoText(GuiUtil.getLocalString("lsnradvpage.infotext"));
		
        GridBagConstraints c = new GridBagConstraints();

		c.weightx = 1.0;
		c.weighty = 8;
		c.fill    = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(11, 11, 1, 11);

   		JPanel innerpanel = new JPanel(new GridBagLayout());

		Vector columnNames = new Vector();
		columnNames.addElement(GuiUtil.getLocalString("lsnradvpage.lsnr"));
		columnNames.addElement(GuiUtil.getLocalString("lsnradvpage.envfile"));
		columnNames.addElement(GuiUtil.getLocalString("lsnradvpage.encoding"));
		columnNames.addElement(GuiUtil.getLocalString("lsnradvpage.lsnrpwd"));

		// Column 0 holds the listener name, which also forms part of the LsnrInfo lookup key in
		// validateAll and configureResources, so only the other three columns can be edited.
		m_lsnrTableModel = new DefaultTableModel(columnNames, 0) {
            public boolean isCellEditable(int row, int col) {
                if (col == 0)return false;
                else return true;
            }
        };

		m_lsnrTable = new JTable(m_lsnrTableModel);

        // Resize all columns proportionally when the table is resized.
        m_lsnrTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_lsnrTable.getTableHeader().setReorderingAllowed(false);
        m_lsnrTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
		m_lsnrTable.getAccessibleContext().setAccessibleName(
				GuiUtil.getLocalString("lsnradvpage.table.accessiblename"));
        //set listener column width
        TableColumn column = m_lsnrTable.getColumnModel().getColumn(0);
        // Min, max and preferred width are all 100, which pins the listener column at that width
        // while the other columns share the rest of the space.
        column.setMinWidth(100);
        column.setMaxWidth(100);
        column.setPreferredWidth(100);

		//set encrypt password field editor
        column = m_lsnrTable.getColumnModel().getColumn(3);
        PasswordCellEditor editor = new PasswordCellEditor();
        // Registering the page lets editingStopped replace a typed password with its encrypted
        // form once the editor closes.
        editor.addCellEditorListener(this);
        column.setCellEditor(editor);
        column.setCellRenderer(new PasswordCellRenderer());

		// Set TextFieldEditor for the EnvFile and Encoding columns
		int[] textCellEdtrColNumArray = {1, 2};
        Utils.setTableCustomTextEditor(m_lsnrTable, textCellEdtrColNumArray);
    	// Shows each cell's full text as a tooltip, so values cut off by the column width can
    	// still be read.
    	m_lsnrTable.addMouseMotionListener(new MouseMotionAdapter() {
        	public void mouseMoved(MouseEvent e) {
            	Point p = e.getPoint();
            	int row = m_lsnrTable.rowAtPoint(p);
            	int col = m_lsnrTable.columnAtPoint(p);
            	int numRows = m_lsnrTable.getRowCount();
            	int numCols = m_lsnrTable.getColumnCount();
            	// rowAtPoint and columnAtPoint return -1 outside the cells; such points and
            	// empty cells get no tooltip.
            	if (row < 0 || col < 0 || row >= numRows || col >= numCols
            			|| m_lsnrTable.getValueAt(row, col) == null) {
                	m_lsnrTable.setToolTipText(null);
            	} else {
                	String s =
                    	m_lsnrTable.getValueAt(row, col).toString();
                	m_lsnrTable.setToolTipText(s);
            	}
        	}
    	});    


       	innerpanel.add(new JScrollPane(m_lsnrTable),c);

    	//Add the panels in to this page
    	this.add("Center", innerpanel);
	}

	//refresh pages contents
    public boolean showing() {
        super.setHelpText("lsnradvpage.help.title", 
			"lsnradvpage.help.msg");
        setButtons();
		// The Next button belongs to the parent wizard's shared control bar, so its label is reset
		// on every display, not only the first.
		m_parentHandle.getControlBar().getNextButton().setText(
			GuiUtil.getLocalString("controlbar.next"));

		// Components are created on first display; layoutComponents also creates m_lsnrTableModel,
		// which updateTable needs.
		if (m_firstShow == true) {
			layoutComponents();
			m_firstShow = false;
		}

		if (m_refresh == true)
			updateTable();

		m_parentHandle.getControlBar().getNextButton().requestFocus();
        return true;
    }

	/**
	 * Reloads the instance list for the database currently selected in the context and flags the
	 * table for rebuilding at the next showing; the table itself is not touched here.
	 */
	public void updateInstanceInfo() {
		//get sid list
        String dbName = m_wizContext.getSelectedDB();
		m_sidList = m_wizContext.getDBInfo(dbName).getInstances();
		m_refresh = true;
	}

	//update the page content dynamically
	public void updateTable() {
		// The row count is read once and row 0 is removed that many times, since each removal
		// shifts the later rows up.
		int rowCount = m_lsnrTableModel.getRowCount();
        for (int j = 0; j < rowCount; j++)
			m_lsnrTableModel.removeRow(0);

		for(int i = 0; i < m_sidList.size(); i++) {
			InstanceInfo instanceinfo = 
				m_wizContext.getInstanceInfo((String)m_sidList.elementAt(i));

			Vector rows = new Vector();
			//get listener list for instance
			Vector lsnrlist = m_wizContext.getListenersFor(instanceinfo.getSid());
			// Only the first listener key returned for the instance is used, so each instance
			// gives exactly one row.
			String lsnrkey = (String) lsnrlist.firstElement();
			LsnrInfo listenerinfo = m_wizContext.getLsnrInfo(lsnrkey);
			rows.addElement(listenerinfo.getListenerName());
			rows.addElement(listenerinfo.getEnvFile());
			rows.addElement(listenerinfo.getEncoding());
			// The password column shows whatever LsnrInfo stores; stopTableEditing and
			// editingStopped put encrypted text there, and validateAll copies it back.
			rows.addElement(listenerinfo.getLsnrPwd());
			
			m_lsnrTableModel.addRow(rows);
		}

		m_refresh = false;
	}

    //method to be called when hiding the page
    public boolean hiding() {
        return true;
    }

	/**
	 * Going back commits any open edit to the table but skips validation, so those values reach
	 * LsnrInfo only on a later Next.
	 */
	public String actOnPrevious() {
        super.actOnPrevious();
		stopTableEditing();
        return getPrevPage();
	}

	/**
	 * Returning PAGE_ID keeps the wizard on this page when a check fails; the resource is
	 * configured only after every row has passed.
	 */
	public String actOnNext() {
		stopTableEditing();
		if (!validateAll()) return PAGE_ID;  
		configureResources();
        return m_nextPage;
	}

	/**
	 * Walks the rows in m_sidList order, trimming each editable value and treating null as the
	 * empty string, then checks the environment file and stores the values in that row's LsnrInfo.
	 * Rows before a failing one have already been stored when false is returned.
	 */
	private boolean validateAll() {
        for(int i = 0; i < m_sidList.size(); i++) {
            String sid = (String)m_sidList.elementAt(i);
            String lsnrname = (String) m_lsnrTable.getValueAt(i, 0);
            String envfile = (String) m_lsnrTable.getValueAt(i, 1);
            String encoding = (String) m_lsnrTable.getValueAt(i, 2);
            String lsnrpwd = (String) m_lsnrTable.getValueAt(i, 3);
            if (envfile != null)
                envfile = envfile.trim();
            else
                envfile = "";
            if (encoding != null)
                encoding = encoding.trim();
            else
                encoding = "";
            if (lsnrpwd != null)
                lsnrpwd = lsnrpwd.trim();
            else
                lsnrpwd = "";
                
			// An empty environment file is not checked and is stored as the empty string.
			if (envfile.length() != 0) {
				// A path on local disk must exist on every system in the context's list; the first
				// system lacking it produces an error naming the path and that system, and ends
				// validation.
				if (m_wizContext.isPathOnLocalDisk(envfile)) {
            		// Verify if EnvFile exists on all systems.
            		Vector systemList = m_wizContext.getSystemList();
            		for (int i1 = 0; i1 < systemList.size(); i1++) {
                		String systemName = (String)systemList.elementAt(i1);
                		if (!CommonUtils.checkIfPathExists(envfile, systemName, 
						m_wizContext.getRepository())) {
                    		DialogBox.showError(this,
                    			GuiUtil.getLocalString("lsnradvpage.nopath",
                    			new String[]{envfile, systemName}), GuiUtil.getLocalString("common.error"));
                    			return false;
                			}
            		}
         		} else {
            			// Check for validity of the EnvFile file path name.
            			if (!CommonUtils.checkIfPathExists(envfile)) {
                			// Paths not on local disk are checked only once, so the error names
                			// the local host instead of a cluster system.
                			DialogBox.showError(this,
                    		GuiUtil.getLocalString("lsnradvpage.nopath",
                    		new String[]{envfile, m_wizContext.getLocalHostName()})
							, GuiUtil.getLocalString("common.error"));
                    		return false;
            			}
        			}	
				}
			InstanceInfo instanceinfo = m_wizContext.getInstanceInfo(sid);
			// The key is listener name, underscore, instance system; for example, listener
			// LISTENER on system sysA gives LISTENER_sysA.
			String lsnrkey = lsnrname + "_" + instanceinfo.getSystem();
            LsnrInfo listenerinfo = m_wizContext.getLsnrInfo(lsnrkey);
            listenerinfo.setEnvFile(envfile);
            listenerinfo.setEncoding(encoding);
            listenerinfo.setLsnrPwd(lsnrpwd);
   			}
		return true;
	}

	/**
	 * Maps each instance's system to its listener name and fetches the listener resource whose
	 * Listener attribute matches that map; nothing further happens when no such resource is found.
	 */
	private void configureResources() {
		Hashtable resourceList = new Hashtable();
		String sid, lsnrname, key; 
		LsnrInfo lsnrinfo; 
		ResourceLite resource = null;
		InstanceInfo instanceinfo = null;
        for (int i = 0; i < m_sidList.size(); i++) {
            sid  = (String)m_sidList.elementAt(i);
            lsnrname = (String) m_lsnrTable.getValueAt(i, 0);
			instanceinfo = m_wizContext.getInstanceInfo(sid);
			key = lsnrname + "_" + instanceinfo.getSystem();
			lsnrinfo = m_wizContext.getLsnrInfo(key);
            // Keyed by system, so two instances on one system leave only the later listener name
            // in the map.
            resourceList.put(lsnrinfo.getSystem(), 
				lsnrinfo.getListenerName());
        }
        resource = m_wizContext.getResourceWithAttr(OracleUtils.NETLSNRTYPE,
				"Listener",resourceList);
		System.out.println("got netlsnr res "+resource);
		
		if ( resource != null ) {
			resource = RACUtils.updateSqlnetResource(resource,m_wizContext);
			//make attributes global where all systems share the same value
			checkLocalAttributes(resource);
		}
	}

	/**
	 * For LsnrPwd, EnvFile and Encoding, compares the first value of each system's entry, ignoring
	 * case, in system list order. If all match, the attribute becomes global with the last
	 * system's value; for example, abc on sysA and ABC on sysB give a global ABC. A single system
	 * always yields a global value.
	 */
	public void checkLocalAttributes (ResourceLite resource)
    {
        Vector systems = m_wizContext.getSystemList();
        String [] attrs = {"LsnrPwd", "EnvFile", "Encoding"};
        String value = null;
        String prevvalue = null;
        for (int i = 0; i < attrs.length; i++) {
            boolean isTheSame = true;
            AttributeLite attr = resource.getAttr(attrs[i]);
            for (int j = 0; j < systems.size(); j++) {
                String system = systems.elementAt(j).toString();
                value = ((String)attr.getValue(system).firstElement());
                // The j > 0 test skips the comparison for the first system, whose value only seeds
                // prevvalue.
                if ( j > 0 && !prevvalue.equalsIgnoreCase(value) ) {
                    isTheSame = false;
                }
                prevvalue = value;
            }
            if ( isTheSame ) {
                attr.toGlobal();
                Vector newvalue = new Vector();
                newvalue.addElement(prevvalue);
                attr.setValue(newvalue);
            }
        }
    }

	/**
	 * Copies the text from an open text-field editor into the model before the page is left,
	 * encrypting it when the password column is being edited; an empty password is stored as the
	 * empty string instead of being encrypted.
	 */
	private void stopTableEditing()	{
		// Stop any editing that is in progress.
		if(m_lsnrTable.isEditing()) {
			Component c1 = m_lsnrTable.getEditorComponent();
			if(c1!= null && (c1 instanceof JTextField)) {
				JTextField tf = (JTextField)c1;
				String value = tf.getText();
				if(m_lsnrTable.getEditingColumn() == 3) {
					String encrypted = "";
					if(!value.equals("")) {
						encrypted = 
						 	Utils.encryptVCSAgPassword(value);
					}
					m_lsnrTable.getModel().setValueAt(encrypted, 
 					m_lsnrTable.getEditingRow(),
    				m_lsnrTable.getEditingColumn());
				} else {
            			m_lsnrTable.getModel().setValueAt((Object)value,
                		m_lsnrTable.getEditingRow(),
                		m_lsnrTable.getEditingColumn());
            	   }
				// removeEditor drops the editor without stopping it, so the value just written is
				// not overwritten by the editor's own commit.
				m_lsnrTable.removeEditor();
			}
		}
    }

	public String getPageId() {
		return PAGE_ID;
	}

	/**
	 * Called by the password editor when editing ends; encrypts the value in the selected cell in
	 * place, and leaves it unchanged when nothing is selected or encryption returns null.
	 */
	public void editingStopped(ChangeEvent e) {
        // Determine which cell was edited.
        int row = m_lsnrTable.getSelectedRow();
        int col = m_lsnrTable.getSelectedColumn();
        if (row < 0 || col < 0) return;
        // Retrieve the entered password from the selected cell.
        String epass = (String)m_lsnrTable.getValueAt(row, col);
        // Encrypt the entered password.
        String strng = Utils.encryptVCSAgPassword(epass);
        if (strng != null) {
            m_lsnrTable.setValueAt(strng, row, col);
        }
    }

    public void editingCanceled(ChangeEvent e) {
    }

}
