/*
 * Lets the user pick a monitor option for each instance of the selected database and stores the
 * choices in the context and the Oracle cluster resource. showing builds the table once and
 * refills it after updateInstanceInfo loads the instance list, with table row i matching element i
 * of m_sidList. Options are shown as entries of OracleUtils.getMonitorOptions() and kept on each
 * InstanceInfo as their index in that vector. On Next the chosen indexes are saved; the Oracle
 * resource is then fetched and updated, its shared values are made global, and it is handed back
 * to the context.
 */
package vrts.vxcs.wizards.linux.oracle.rac.pages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * This is the page which collects information about the database about
 * database monitor option configuration
 */ 
public class MonitorOptionPage extends WizardPage 
{
	
	//global attributes
	public static final String PAGE_ID = "MONITOROPTIONPAGE";

    public static final String ORACLE8IVERSION  = "8.1";
    public static final String ORACLE9IVERSION  = "9.";
    public static final String ORACLE10GVERSION  = "10.";
    public static final int MAX_INT = 65535;  /* largest unsigned 16 bit value */

	private RACContext m_wizContext;


	private Repository m_repository = null;
	private Vector m_sidList; // Locally maintained list of SIDs for this DB
	private String  m_hostName;
	private JTable m_sidTable;
	private DefaultTableModel  m_sidTableModel;
	private boolean m_isInstOffline = false;
	/**
	 * Cleared by updateTable and set by updateInstanceInfo; showing rebuilds the rows only while
	 * it is true.
	 */
	private boolean m_refresh = true;
	private boolean m_firstShow = true;

	public MonitorOptionPage() {
	} 

	public void setRepository(Repository repos) {
		m_repository = repos;
	}

	public void setInstanceOffline(boolean instOffline) {
		m_isInstOffline = instOffline;
	}

	//Constructor: it expects the wizContext
	public MonitorOptionPage(RACContext wizContext, Wizard parent, 
					String pageId, String title){
		super(wizContext, parent, pageId, title);
		m_wizContext = wizContext;
	}

	//layout page components
	public void layoutComponents() {

        // set text area
        setInfoText(GuiUtil.getLocalString("monitoroption.page.infotext"));
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
		JPanel innerpanel  = new JPanel(new GridBagLayout());

		JScrollPane dbscroller = getSidTableScrollPane();
		
		c.weightx = 1.0;
        c.weighty = 8;
        c.insets = new Insets(11, 11, 2, 11); 
    	c.gridwidth = GridBagConstraints.REMAINDER;

    	innerpanel.add(dbscroller,c);		
    	this.add("Center", innerpanel);
	}

	//refresh pages contents
    public boolean showing() {
        super.setHelpText("monitoroption.help.title", "monitoroption.help.msg");
        setButtons();

		if (m_firstShow == true) {
			layoutComponents();
			m_firstShow = false;
		}

		if (m_refresh == true)
			updateTable();

		m_parentHandle.getControlBar().getNextButton().requestFocus();
        return true;
    }

	public String getPageId() {
		return PAGE_ID;
	}

	/**
	 * Must run before the page is first shown, since updateTable and validateAll walk m_sidList.
	 */
	public void updateInstanceInfo() {
        // Retrieve instances information
        String dbName = m_wizContext.getSelectedDB();
		m_sidList = m_wizContext.getDBInfo(dbName).getInstances();
		m_refresh = true;
	}

	//update the page content dynamically
	public void updateTable() {

		/* Populate the table with the SIDs. */
		int rowCount = m_sidTableModel.getRowCount();

        // Row 0 is removed rowCount times because each removal shifts the remaining rows up.
        for (int j = 0; j < rowCount; j++)
			m_sidTableModel.removeRow(0);

		//add a row per instance with its current monitor option
		for(int i = 0; i < m_sidList.size(); i++) {
			InstanceInfo instanceinfo = 
				m_wizContext.getInstanceInfo((String)m_sidList.elementAt(i));
			Vector rows = new Vector();
			rows.addElement(instanceinfo.getSid());
			// The stored monitor option is an index into getMonitorOptions(), turned here into its
			// display value.
			rows.addElement(OracleUtils.getMonitorOptions().
				elementAt(instanceinfo.getMonitorOption()));
			m_sidTableModel.addRow(rows);
		}
		m_refresh = false;
	}


    public JScrollPane getSidTableScrollPane() {
        Vector    columnNames = new Vector();

        // Create the table of SIDs for this DB.
        columnNames.addElement(GuiUtil.getLocalString("instconfpage.instance"));
		columnNames.addElement(
				GuiUtil.getLocalString("monitoroption.monitoroption"));
		
        // Before column 1 is edited, this builds a fresh combo box editor for that column from the
        // row's instance version. A version starting with 10. gets every monitor option, and any
        // other version gets only the first; for example, 9.2 can pick nothing but entry 0. Column
        // 0, the SID used to look up the instance, stays read-only.
        m_sidTableModel = new DefaultTableModel(columnNames, 0) {
            public boolean isCellEditable(int row, int col) {
                if (col == 0) {
                    return false;
                }
                else if (col == 1) {
                    TableColumn tabCol = m_sidTable.getColumnModel().getColumn(1);
                    Vector choices = OracleUtils.getMonitorOptions();
                    String s = (String)(m_sidTable.getValueAt(row, 0));
                    InstanceInfo iinfo = m_wizContext.getInstanceInfo(s);
					String version = iinfo.getVersion(); 
                    JComboBox comboBox = null;
					//set the combox based on version
                    if (version.startsWith(ORACLE10GVERSION)) {
                        comboBox = new JComboBox(choices);
                    }else {
                        comboBox = new JComboBox();
                        comboBox.addItem(choices.elementAt(0));
                    }
                    // The editor is set on the whole column, so it is replaced each time a cell in
                    // column 1 is checked for editability.
                    tabCol.setCellEditor(new DefaultCellEditor(comboBox));
                }
                return true;
            }
        };

        m_sidTable = new JTable(m_sidTableModel);

        // Resize the columns following a resized one.
        m_sidTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        m_sidTable.getTableHeader().setReorderingAllowed(false);
        m_sidTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
		m_sidTable.getAccessibleContext().setAccessibleName(
				GuiUtil.getLocalString("monitoroption.table.accessiblename"));
        //set monitor option combo box 
        Utils.setTableComboBoxRenderer( m_sidTable, 1);
		
        JScrollPane scrollPane = new JScrollPane(m_sidTable);

        return scrollPane;
    }



    //method to be called when hiding the page
    public boolean hiding() {
        return true;
    }

	/**
	 * Going back commits the open combo choice to the table without storing it in InstanceInfo.
	 */
	public String actOnPrevious() {
        super.actOnPrevious();
		stopTableEditing();
        return getPrevPage();
	}


	/**
	 * validateAll always returns true, so Next always configures the resource.
	 */
	public String actOnNext() {
		stopTableEditing();
		if (!validateAll()) return PAGE_ID;  
		configureOracleResource();
        return getNextPage();
	}

	/**
	 * Saves each row's choice as its index in getMonitorOptions(); indexOf stores -1 for a value
	 * that is not in that vector.
	 */
	private boolean validateAll() {

		String sid;
		int sidcnt = 1;	

		/* Now we're ready to retrieve the info out of the table. */
		for (int i = 0; i < m_sidList.size(); i++) {
			// The SID is taken from the table rather than from m_sidList, and it is used to find
			// the InstanceInfo to update.
			sid = (String)(m_sidTable.getValueAt(i, 0));
			InstanceInfo iinfo = m_wizContext.getInstanceInfo(sid);
			iinfo.setMonitorOption(OracleUtils.getMonitorOptions().
				indexOf(m_sidTable.getValueAt(i, 1)));
		}
		return true;
	}

	/**
	 * Builds a system-to-SID map, finds the Oracle resource whose Sid attribute matches it, and
	 * updates that resource from the context before folding equal per-system values into global
	 * ones.
	 */
	private void configureOracleResource() {
		//oracle attributes should be moved to global attributes
		Hashtable resourceList = new Hashtable();
        String sid = null;
		ResourceLite resource = null;
		InstanceInfo instanceinfo = null;
		String [] attrs = { "Pfile", "StartUpOpt", "ShutDownOpt",
                    "User", "Pword", "Table", "MonScript", "EnvFile",
                    "Encoding","AutoEndBkup", "DetailMonitor","MonitorOption"
        };
        for (int i = 0; i < m_sidList.size(); i++) {
            sid  = (String)m_sidList.elementAt(i);
			instanceinfo = m_wizContext.getInstanceInfo(sid);
            // Keyed by system, so a second instance on the same system replaces the first.
            resourceList.put(instanceinfo.getSystem(), instanceinfo.getSid());
        }
        resource = m_wizContext.getResourceWithAttr(OracleUtils.ORACLETYPE,
            "Sid",resourceList);
		resource = RACUtils.updateOracleResource(resource,m_wizContext);
 		checkLocalAttributes(resource, attrs);
        m_wizContext.setOracleResource(resource);
	}

	/**
	 * For each named attribute, compares the first per-system value across the context's system
	 * list, ignoring case. If all agree, the attribute is made global holding the last system's
	 * value; for example, init1.ora and INIT1.ORA become a global INIT1.ORA.
	 */
	public void checkLocalAttributes (ResourceLite resource, String [] attrs)
    {	
		Vector systems = m_wizContext.getSystemList();
		String value = null;
		String prevvalue = null;
		for (int i = 0; i < attrs.length; i++) {
			boolean isTheSame = true;
            AttributeLite attr = resource.getAttr(attrs[i]);
            for (int j = 0; j < systems.size(); j++) {
                String system = systems.elementAt(j).toString();
				value = ((String)attr.getValue(system).firstElement());
                // The j > 0 test skips the comparison for the first system, which only seeds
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
	 * Writes the open combo box's selected item, as text, into the model and removes the editor
	 * without stopping it, so validateAll reads the committed choice.
	 */
	private void stopTableEditing() {
        // Stop any editing that is in progress.
        if(m_sidTable.isEditing()) {
            Component c1 = m_sidTable.getEditorComponent();
             if(c1!= null && (c1 instanceof JComboBox)) {
                JComboBox temp = (JComboBox)c1;
                String value = temp.getSelectedItem().toString();
                m_sidTable.getModel().setValueAt(value,
                    m_sidTable.getEditingRow(),
                    m_sidTable.getEditingColumn());
				m_sidTable.removeEditor();
            }
        }
    }
}
