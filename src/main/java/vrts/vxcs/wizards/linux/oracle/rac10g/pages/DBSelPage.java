/*
 * Lets the user pick one discovered database for the RAC 10g wizard. On first showing it builds a
 * read-only single-selection table and fills it from the context's discovered databases, one row
 * per database with its instances joined by commas. On Next, validateAll stores the chosen name as
 * the selected database and checks that each instance has info and that neither the database nor
 * its instances carry a discovery error. Only then are the instance, detail monitor, advanced,
 * monitor option and mount pages told to reload instance data for the new selection.
 */
package vrts.vxcs.wizards.linux.oracle.rac10g.pages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.oracle.rac.lib.DBInfo;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.pages.DetailMonitorPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.InstanceConfPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.MonitorOptionPage;
import vrts.vxcs.wizards.linux.oracle.rac.pages.OracleAdvancedPage;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

public class DBSelPage extends WizardPage {

    public static final String PAGE_ID = "DBSELPAGE";
    private RACContext m_wizContext;
    private JTable m_dbTable;
    private DefaultTableModel m_dbTableModel;
    private boolean m_firstShow = true;
    /**
     * Set false by updateTable and never reset in this class, so the table is filled only on the
     * first showing.
     */
    private boolean m_refresh = true;

    public DBSelPage() {
    }

    public DBSelPage(RACContext oursys, Wizard parHandle, String prevPage, String nextPage) {
        super(oursys, parHandle, prevPage, nextPage);
        m_wizContext = oursys;
    }
    
    public void layoutComponents() {
        setInfoText(GuiUtil.getLocalString("dbselpage.infotext"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 8.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(11, 11, 1, 11);

        JPanel jp = new JPanel(new GridBagLayout());

        Vector columnNames = new Vector();
        columnNames.addElement(GuiUtil.getLocalString("dbselpage.database"));
        columnNames.addElement(GuiUtil.getLocalString("dbselpage.instances"));
        // isCellEditable always returns false, so the table shows discovered values only and the
        // user can select but not edit.
        m_dbTableModel = new DefaultTableModel(columnNames, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
		    return false;
		}
	    };
        m_dbTable = new JTable(m_dbTableModel);
        m_dbTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Column reordering is off so view column 0 stays the database name that validateAll reads
        // with getValueAt.
        m_dbTable.getTableHeader().setReorderingAllowed(false);
        m_dbTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_dbTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        jp.add(new JScrollPane(m_dbTable), gbc);

        add("Center", jp);
    }

    public boolean showing() {
        super.setHelpText("dbselpage.help.title", "dbselpage.help.msg");
        setButtons();
	if (m_firstShow) {
	    layoutComponents();
	    m_firstShow = false;
	}
	if (m_refresh) {
	    updateTable();
	}
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        return true;
    }

    public void updateTable() {
	// fill the table from the context's discoveredDatabases
	// first clear up the table
	int nrows = m_dbTableModel.getRowCount();
	for (int i = 0; i < nrows; i++) {
	    m_dbTableModel.removeRow(0);
	}

	// now fill up from the discoveredDatabases
	Vector discoveredDatabases = m_wizContext.getDiscoveredDatabases();
	for (int i = 0; i < discoveredDatabases.size(); i++) {
	    Vector data = new Vector();
	    String dbname = (String)discoveredDatabases.elementAt(i);
	    // Each discovered name is expected to have a DBInfo in the context. Instances are joined
	    // with a comma and a space, so orcl1 and orcl2 give orcl1, orcl2, and a database with no
	    // instances gets an empty cell.
	    DBInfo dbinfo = (DBInfo)m_wizContext.getDBInfo(dbname);
	    data.addElement(dbinfo.getDBName());
	    Vector insts = dbinfo.getInstances();
	    StringBuffer insbuf = new StringBuffer();
	    for (int j = 0; j < insts.size(); j++) {
	        String instName = (String)insts.elementAt(j);
		if (j > 0) {
		    insbuf.append(", ");
		}
		insbuf.append(instName);
	    }
	    data.addElement(insbuf.toString());
	    m_dbTableModel.addRow(data);
	}
	// Pre-selecting the first row means validateAll's no-selection error appears only when the
	// table is empty or the selection was cleared.
	if (m_dbTableModel.getRowCount() > 0) {
	    m_dbTable.setRowSelectionInterval(0,0);
	}
	
	m_refresh = false;
    }

    /** 
     * hiding can be overridden to perform some action, 
     * before hiding this wizard page. returning false from
     * this method will prevent the hiding of this page 
     */
    @Override
    public boolean hiding() {
        // This method can be overridden to perform some action,
        // before hiding this wizard page.
        // returning false from this method will prevent
        // the wizard from leaving this panel.
        return true;
    }

    /** 
     * actOnNext method will be called when the "Next" button of a 
     * wizard page is clicked. this methods returns the Page ID to 
     * which this page will lead when 'Next' button is clicked.
     */
    public String actOnNext() {
	if (!validateAll()) {
	    return getPageId();
	} else {
	    // first update the instance info in next pages
	    try {
	        // Each later page reloads instance data for the newly selected database; if a lookup
	        // or update throws, the rest of these updates are skipped, the exception is printed
	        // and the wizard still moves on.
	        InstanceConfPage instp = (InstanceConfPage)m_parentHandle.getPage("INSTANCECONFPAGE");
	        instp.updateInstanceInfo();
	        DetailMonitorPage dmonp = (DetailMonitorPage)m_parentHandle.getPage("DETAILMONITORPAGE");
	        dmonp.updateInstanceInfo();
	        OracleAdvancedPage oadvp = (OracleAdvancedPage)m_parentHandle.getPage("ORACLEADVPAGE");
	        oadvp.updateInstanceInfo();
	        MonitorOptionPage monoptionp = (MonitorOptionPage)m_parentHandle.getPage("MONITOROPTIONPAGE");
	        monoptionp.updateInstanceInfo();
	        MountPage mountp = (MountPage)m_parentHandle.getPage("ORACLEMOUNTPAGE");
	        mountp.updateInstanceInfo();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return getNextPage();
    }

    private boolean validateAll() {

	int sel = m_dbTable.getSelectedRow();
	// getSelectedRow returns -1 when no row is selected.
	if (sel == -1) {
            DialogBox.showError(this,
                GuiUtil.getLocalString("dbselpage.selectdb"),
                GuiUtil.getLocalString("common.error"));
            return false;
	}
	String dbname = (String)m_dbTable.getValueAt(sel, 0);
	System.out.println("selected db is " + dbname);
	// The selection is stored before the checks because checkInstances reads it back from the
	// context; it stays stored even if a later check fails.
	m_wizContext.setSelectedDB(dbname);

	// checkInstances must run before the instance loop below, which calls getErrorString on
	// getInstanceInfo and so needs info for every instance.
	if (!checkInstances()) {
	    return false;
	}

	dbname = m_wizContext.getSelectedDB();
	DBInfo dbinfo = m_wizContext.getDBInfo(dbname);
	String dbdiscerror = dbinfo.getErrorString();
	// A null, empty or parallel error in any letter case counts as no error. Any other value picks
	// the message key from its lower-cased text: error Foo on database db1 looks up
	// dbselpage.dbdiscwarn.foo with db1 as the argument.
	if (dbdiscerror != null && dbdiscerror.length() != 0 &&
		!dbdiscerror.equalsIgnoreCase("parallel")) {
            DialogBox.showError(this,
                GuiUtil.getLocalString("dbselpage.dbdiscwarn." +
				dbdiscerror.toLowerCase(), new String[] {dbname}),
                GuiUtil.getLocalString("common.error"));
            return false;
        }

	// now validate instances of this db
	Vector insts = dbinfo.getInstances();
	// The first instance with a discovery error stops validation, under the same rules and key
	// scheme as the database check.
	for (int i = 0; i < insts.size(); i++) {
		String inst = (String)insts.elementAt(i);
		String instdiscerror = m_wizContext.getInstanceInfo(inst).getErrorString();
		if (instdiscerror != null && instdiscerror.length() != 0
			&& !instdiscerror.equalsIgnoreCase("parallel")) {
		    DialogBox.showError(this,
			GuiUtil.getLocalString("dbselpage.instdiscwarn." +
				instdiscerror.toLowerCase(), new String[] {inst}),
			GuiUtil.getLocalString("common.error"));
		    return false;
		}
	}

        return true;
    }

    /**
     * Reads the selected database from the context, so setSelectedDB must be called first; the
     * first instance without info shows an error naming that instance and the database, and
     * returns false.
     */
    public boolean checkInstances() {
	// now check whether all the instances are up
	String dbname = m_wizContext.getSelectedDB();
	DBInfo dbinfo = m_wizContext.getDBInfo(dbname);

	Vector insts = dbinfo.getInstances();
	for (int i = 0; i < insts.size(); i++) {
	    String inst = (String)insts.elementAt(i);
	    if (m_wizContext.getInstanceInfo(inst) == null) {
		DialogBox.showError(
			GuiUtil.getLocalString("dbselpage.instnotrunning", new String[] {inst, dbname}),
			GuiUtil.getLocalString("common.error"));
		return false;
	    }
	}
	return true;
    }

    
    /** 
     * Returns the ID of this page. 
     */
    public String getPageId() {
        return this.PAGE_ID;
    }
    
    @Override
    public void reset() {
    }
}
