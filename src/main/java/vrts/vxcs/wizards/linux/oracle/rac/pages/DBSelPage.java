/*
 * Wizard page that lists the discovered databases with their instances and lets the user pick one
 * whose instances are then configured. showing lays the table out on first display and fills it
 * from the context's discovered databases. actOnNext runs validateAll, which stores the chosen
 * name in the shared RACContext and checks each of its instances. It then tells the later pages to
 * reload their instance data, so those pages read the selection from the context rather than from
 * this table.
 */
package vrts.vxcs.wizards.linux.oracle.rac.pages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.oracle.rac.lib.DBInfo;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The DBSelPage is used to
 * - Select a database for which instance should be configured.
 */
public class DBSelPage extends WizardPage {

    /**
     * Unique ID for this page
     */
    final static public String PAGE_ID = "DBSELPAGE";

    final static public String ORACLE8IVERSION = "8.1";

    final static public String ORACLE9IVERSION = "9.";

    /**
     * Handle to wizard context objects
     */
    private RACContext m_wizContext;

    /**
     * Reference to self
     */
    private JPanel m_self;

    /**
     * repository object to the model in memory
     */
    private Repository m_repository;

    /**
     * List of discovered databases
     */
    private Vector m_dbList;

    /**
     * Name of the host
     */
    private String m_hostName;

	/**
	 * Hash table that will store the listener IP address
	 */
	 private Hashtable m_lsnrIPHash;

    /**
     * Table listing the discovered databases
     */
    private JTable m_dbTable;
    /**
     * Model behind m_dbTable: column 0 holds the database name, which validateAll reads back, and
     * column 1 holds a comma-separated instance list.
     */
    private DefaultTableModel m_dbTableModel;

    /**
     * Flag that indicates whether we are showing this page for the first time
     */
    private boolean m_firstShow = true;

    /**
     * Flag indicating whether the system is changed and the list has to be redisplayed
     */
    private boolean m_refresh = true;

    /**
     * Default constructor.
     */
    public DBSelPage() {
    }

    /**
     * Keeps the context both through the superclass and as the typed RACContext, and reads the
     * local host name once here.
     */
    public DBSelPage(RACContext wizardObj,
        Wizard wizardParent,
        String panelName,
        String pageTitle) {

        super(wizardObj, wizardParent, panelName, pageTitle);

        m_wizContext = wizardObj;
        m_self = this;

        m_hostName = m_wizContext.getLocalHostName();
    }

    /**
     * Method to layout the page components.
     */
    public void layoutComponents() {
        setInfoText(GuiUtil.getLocalString("dbselpage.infotext"));

        // A single cell that fills the panel in both directions, so the scroll pane grows with the
        // page.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.weighty = 8;
        gbc.fill = gbc.BOTH;
        gbc.gridwidth = gbc.REMAINDER;
        gbc.insets = new Insets(11, 11, 1, 11);

        JPanel listSelPanel = new JPanel(new GridBagLayout());

        final Vector columnNames = new Vector();
        columnNames.addElement(GuiUtil.getLocalString("dbselpage.database"));
        columnNames.addElement(GuiUtil.getLocalString("dbselpage.instances"));

        // The anonymous subclass makes every cell read-only, so the table is used only for
        // choosing a row.
        m_dbTableModel = new DefaultTableModel(columnNames, 0) {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        m_dbTable = new JTable(m_dbTableModel);
        m_dbTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // A fixed column order keeps view column 0 the database name when validateAll reads it by
        // view index.
        m_dbTable.getTableHeader().setReorderingAllowed(false);
        m_dbTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Single selection gives validateAll exactly one database to work with.
        m_dbTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listSelPanel.add(new JScrollPane(m_dbTable), gbc);

        add("Center", listSelPanel);
    }

    /**
     * Performs actions when this panel becomes visible.
     *
     * @return always true.
     */
    public boolean showing() {
        super.setHelpText("dbselpage.help.title", "dbselpage.help.msg");

        setButtons();

        // Components are built only once; later visits reuse the same table.
        if (m_firstShow) {
            layoutComponents();
            m_firstShow = false;
        }

        // m_refresh starts true and is cleared only by updateTable, so the list is loaded on the
        // first showing and kept on later visits unless updateTable is called directly.
        if (m_refresh) {
            updateTable();
        }

        m_parentHandle.getControlBar().getNextButton().requestFocus();

        return true;
    }

    /**
     * Updates the database list in UI.
     */
    public void updateTable() {
        // Removing index 0 as many times as there were rows empties the model; with 3 rows, row 0
        // is removed three times.
        int rows = m_dbTableModel.getRowCount();
        for (int i = 0; i < rows; i++)
            m_dbTableModel.removeRow(0);

        Vector dbNames = m_wizContext.getDiscoveredDatabases();
        for (int i = 0; i < dbNames.size(); i++) {
            String dbName = (String) dbNames.elementAt(i);
            DBInfo dbInfo = m_wizContext.getDBInfo(dbName);

            Vector rowData = new Vector();
            rowData.addElement(dbInfo.getDBName());

            // Instance names are joined with a comma and a space, so instances a and b give "a,
            // b".
            Vector sids = dbInfo.getInstances();
            StringBuffer instanceBuf = new StringBuffer();
            for (int j = 0; j < sids.size(); j++) {
                String sid = (String) sids.elementAt(j);
                if (j > 0)
                    instanceBuf.append(", ");
                instanceBuf.append(sid);
            }

            rowData.addElement(instanceBuf.toString());
            m_dbTableModel.addRow(rowData);
        }
        // Preselecting the first row lets the user press Next without clicking whenever at least
        // one database was found.
        if (m_dbTableModel.getRowCount() > 0)
            m_dbTable.setRowSelectionInterval(0, 0);
        m_refresh = false;
    }

    /**
     * Performs actions when this panel becomes hidden.
     *
     * @return always true.
     */
    public boolean hiding() {

        return true;
    }

    /**
     * Method called when the next button is pressed on the panel. Validates
     * the selected database and refreshes the instance data of the following pages.
     */
    public String actOnNext() {

        // On failure the page's own ID is returned so the wizard stays here; validateAll has
        // already shown the error.
        if (!validateAll()) {
             return this.PAGE_ID;
        }

        // Each later page reloads its instance data for the database just stored in the context.
        // Any exception, such as a ClassCastException from a page of another type, is printed,
        // skips the updates after it, and still lets navigation go on to m_nextPage.
        try { 
            InstanceConfPage icp = (InstanceConfPage) m_parentHandle.getPage("INSTANCECONFPAGE");
            icp.updateInstanceInfo();

            DetailMonitorPage dmp = (DetailMonitorPage) m_parentHandle.getPage(DetailMonitorPage.PAGE_ID);
            dmp.updateInstanceInfo();

            OracleAdvancedPage oap = (OracleAdvancedPage) m_parentHandle.getPage("ORACLEADVPAGE");
            oap.updateInstanceInfo();

			MonitorOptionPage mtp = (MonitorOptionPage) m_parentHandle.getPage("MONITOROPTIONPAGE");
            mtp.updateInstanceInfo();

            MountPage defmp = (MountPage) m_parentHandle.getPage("ORACLEMOUNTPAGE");
            defmp.updateInstanceInfo();

            RACIPPage racipp = (RACIPPage) m_parentHandle.getPage("RACIPPAGE");
            racipp.updateInstanceInfo();

			LsnrAdvancedPage lap = (LsnrAdvancedPage) m_parentHandle.getPage("LSNRADVPAGE");
			lap.updateInstanceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (String) m_nextPage;
    }


    /**
     * Performs validation for all the entries on this panel.
     */
    private boolean validateAll() {

        String errMsg = "";
        int selRow = m_dbTable.getSelectedRow();
        // -1 means no row is selected.
        if (selRow == -1) {
             DialogBox.showError(this, GuiUtil.getLocalString("dbselpage.selectdb"), GuiUtil.getLocalString("common.error"));
             return false;
        }

        String selectedDB = (String) m_dbTable.getValueAt(selRow, 0);
        System.out.println("selected db is " + selectedDB);

        // The choice must be stored before checkInstances runs, because that method reads the
        // selected database back from the context.
        m_wizContext.setSelectedDB(selectedDB);
		// The listener IP map is recreated on each validation, so checkListenerIP starts from an
		// empty map for the newly chosen database.
		m_lsnrIPHash = new Hashtable();

		// This runs before the per-instance loop below, which calls getErrorString on each
		// InstanceInfo and so needs none of them to be null.
		if (!checkInstances()) {
			return false;
		}

        String dbName = m_wizContext.getSelectedDB();
        DBInfo dInfo = m_wizContext.getDBInfo(dbName);

        String status = dInfo.getErrorString();
        // A status of "parallel", in any case, counts as no error. Any other non-empty status
        // picks a message key by lower-casing it, so a status of Foo selects
        // dbselpage.dbdiscwarn.foo.
        if (status != null && status.length() != 0 && 
            !status.equalsIgnoreCase("parallel")) {
            String err = GuiUtil.getLocalString("dbselpage.dbdiscwarn." + status.toLowerCase(), new String[] {dbName});
            DialogBox.showError(this, err, GuiUtil.getLocalString("common.error"));
            return false;
        }

        Vector sids = dInfo.getInstances();
        for (int i = 0; i < sids.size(); i++) {
            String sid = (String) sids.elementAt(i);

            // An instance whose Sid is already used by an Oracle resource blocks the choice.
            if (m_wizContext.isResourceUsed(OracleUtils.ORACLETYPE, "Sid", sid)) {
                DialogBox.showError(this, GuiUtil.getLocalString("dbselpage.instconfigured", 
                    new String[] {sid}), GuiUtil.getLocalString("common.error"));
                return false;
            }

            InstanceInfo iInfo =  m_wizContext.getInstanceInfo(sid);
            status = iInfo.getErrorString();
            if (status != null && status.length() != 0 && 
                !status.equalsIgnoreCase("parallel")) {
                String err = GuiUtil.getLocalString("dbselpage.instdiscwarn." + status.toLowerCase(),
                    new String[] {sid});
                DialogBox.showError(this, err, GuiUtil.getLocalString("common.error"));
                return false;
            }

            // Exactly one listener per instance is accepted; none and more than one each stop
            // validation with their own message.
            Vector lsnrList = m_wizContext.getListenersFor(sid);
            if (lsnrList.size() == 0) {
                DialogBox.showError(this, GuiUtil.getLocalString("dbselpage.lsnrnotdiscovered", 
                    new String[] {sid}), GuiUtil.getLocalString("common.error"));
                return false;
            }

            if (lsnrList.size() > 1) {
                errMsg = GuiUtil.getLocalString("dbselpage.multiple.lsnr", new String[] {sid});
                DialogBox.showError(this, errMsg, GuiUtil.getLocalString("common.error"));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false, after showing an error that names the instance and the database, at the first
     * instance of the selected database that has no InstanceInfo in the context. An empty instance
     * list passes.
     */
    public boolean checkInstances() {

        String errMsg;
        String dbName = m_wizContext.getSelectedDB();

        DBInfo dInfo = m_wizContext.getDBInfo(dbName);
        Vector sids = dInfo.getInstances();

        for (int i = 0; i < sids.size(); i++) {
            String sid =  (String) sids.elementAt(i);
            InstanceInfo inst = m_wizContext.getInstanceInfo(sid);
            if (inst == null) {
                errMsg = GuiUtil.getLocalString("dbselpage.instnotrunning", 
                    new String[] {sid, dbName});
                DialogBox.showError(errMsg, GuiUtil.getLocalString("common.error"));
                return false;
            }
        } 
        return true;
    }

    /**
     * Records a listener's IP in m_lsnrIPHash and returns an error message, which is empty when
     * there is none. With no IP an empty string is stored. With one IP it is stored only when it
     * equals the base IP of the listener's system, and otherwise nothing is stored. Two or more
     * IPs return the multiple-IP message and store nothing. m_lsnrIPHash is created in
     * validateAll, so that method must have run first.
     */
    public String checkListenerIP(LsnrInfo lInfo) {

        String errMsg = "";
		String lName = lInfo.getListenerName();
		Vector lIP = lInfo.getListenerIP();
		if (lIP == null || lIP.size() == 0) {
			m_lsnrIPHash.put(lName, "");
		} else if (lIP.size() == 1){
			String ip = (String) lIP.firstElement();
			if (ip.equals(m_wizContext.getBaseIPAddress(lInfo.getSystem()))) {
				m_lsnrIPHash.put(lName, ip);
			}
		} else if (lIP.size() > 0){
			errMsg = GuiUtil.getLocalString("dbselpage.lsnr.multipleip", new String[] {lName});
		}
		return errMsg;
    }

    /**
     * Returns the ID for this page.
     *
     * @return the Page Name for the Page.
     */
    public String getPageId() {
        return PAGE_ID;
    }


    /**
     * Nothing is cleared here; the table and the flags keep their state.
     */
    public void reset() {
    }
}
