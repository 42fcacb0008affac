package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.nfs.NFSWizard;
import vrts.vxcs.wizards.linux.nfs.lib.NFSContext;
import vrts.vxcs.wizards.linux.nfs.lib.NFSIP;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The virtual IP the clients mount the shares through, and the NIC it is on for each system.
 * The address combo offers the group's IP and the addresses of this system: choosing one fills
 * the netmask and devices, and a new address is then typed in. The table has a row for each
 * system of the group (row i is system i), with the devices discovered on it.
 */
public class NFSIPPage extends WizardPage {

	public static final String PAGE_ID = "NFSIPPAGE";

	protected NFSContext m_ctx;
	protected NFSContext m_tableSysList;
	protected NFSWizard m_wiz;
	protected NFSWizard m_nicWiz;
	/** set while an IP or NIC discovery runs */
	protected boolean m_IPDiscoveryThreadProgress;
	/** the address combo */
	protected JComboBox m_nicListCombo;
	protected JTextField m_maskTextLabel;
	protected JTable m_nicTable;
	protected DefaultTableModel m_tableModel;
	protected JButton m_ipDiscovery;
	protected JButton m_nicDiscovery;

	public NFSIPPage(NFSContext ctx, NFSWizard wiz, String prev, String next) {
		super(ctx, wiz, prev, next);
		m_ctx = ctx;
		m_tableSysList = ctx;
		m_wiz = wiz;
		m_nicWiz = wiz;
		layoutComponents();
	}

	protected void layoutComponents() {
		setInfoText("nfsip.info");

		m_nicListCombo = new JComboBox();
		// Editable so an address that was not discovered can be typed in.
		m_nicListCombo.setEditable(true);
		m_maskTextLabel = new JTextField();
		m_ipDiscovery = new JButton(GuiUtil.getLocalString("nfsip.discoverip"), WizImages.DIS_IP);
		m_nicDiscovery = new JButton(GuiUtil.getLocalString("nfsip.discovernic"), WizImages.DIS_NIC);

		JLabel addressLabel = new JLabel(GuiUtil.getLocalString("nfsip.address"));
		addressLabel.setLabelFor(m_nicListCombo);
		JLabel maskLabel = new JLabel(GuiUtil.getLocalString("nfsip.netmask"));
		maskLabel.setLabelFor(m_maskTextLabel);
		InsetPanel labels = new InsetPanel(0, 0, 0, 10);
		labels.setLayout(new GridLayout(2, 1, 0, 5));
		labels.add(addressLabel);
		labels.add(maskLabel);
		InsetPanel fields = new InsetPanel(0, 0, 0, 10);
		fields.setLayout(new GridLayout(2, 1, 0, 5));
		fields.add(m_nicListCombo);
		fields.add(m_maskTextLabel);
		InsetPanel address = new InsetPanel(5, 5, 10, 5);
		address.setLayout(new BorderLayout());
		address.add("West", labels);
		address.add("Center", fields);
		InsetPanel ipButton = new InsetPanel(0, 0, 0, 0);
		ipButton.setLayout(new BorderLayout());
		ipButton.add("North", m_ipDiscovery);
		address.add("East", ipButton);

		Vector cols = new Vector();
		cols.addElement(GuiUtil.getLocalString("nfsip.col.system"));
		cols.addElement(GuiUtil.getLocalString("nfsip.col.device"));
		m_tableModel = createTableModel(cols);
		m_nicTable = new JTable(m_tableModel);
		m_nicTable.getTableHeader().setReorderingAllowed(false);
		Utils.setTableComboBoxRenderer(m_nicTable, 1);

		InsetPanel buttons = new InsetPanel(5, 0, 0, 0);
		buttons.setLayout(new BorderLayout());
		buttons.add("East", m_nicDiscovery);

		InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
		contents.setLayout(new BorderLayout());
		contents.add("North", address);
		contents.add("Center", new JScrollPane(m_nicTable));
		contents.add("South", buttons);
		add("Center", contents);
		addListeners();
	}

	protected DefaultTableModel createTableModel(Vector cols) {
		return new IPTableModel(this, cols, 0);
	}

	protected void addListeners() {
		m_nicListCombo.addActionListener(new IPSelectionListener(this));
		m_ipDiscovery.addActionListener(new NewIPDiscoveryListener(this));
		m_nicDiscovery.addActionListener(new NewNICDiscoveryListener(this));
	}

	public String getPageId() {
		return PAGE_ID;
	}

	/**
	 * Coming from the previous page: discovers the systems' devices, then the addresses, and
	 * shows the group's (or the earlier chosen) address.
	 */
	public boolean showing() {
		setHelpText("nfsip.moreinfo.hdr", "nfsip.moreinfo.msg");
		setButtons();
		// The flag is cleared so that coming back from the next page keeps what the user entered.
		// Discovery runs only when arriving from the previous page.
		if (fromPrevPage()) {
			setFromPrevPage(false);
			m_maskTextLabel.setText("");
			// Devices are discovered before the table is rebuilt, because resetTable fills each
			// row from the discovered devices.
			newNICDiscovery();
			resetTable();
			newIPDiscovery();
			// The earlier chosen address is applied after the rows get their first devices. Its
			// own devices then replace those defaults, but only on the systems it names.
			NFSIP chosen = m_ctx.getIP();
			if (null != chosen) {
				m_nicListCombo.getEditor().setItem(chosen.address());
				m_maskTextLabel.setText(chosen.nmask());
				setTableVals(chosen);
			}
		}
		return true;
	}

	/** a row for each system of the group, with its first device */
	protected void resetTable() {
		// A cell being edited is committed before the rows are removed.
		stopEditing();
		m_tableModel.setRowCount(0);
		Vector systems = m_tableSysList.getSystemList();
		for (int i = 0; i < systems.size(); i++) {
			Vector row = new Vector();
			row.addElement(systems.elementAt(i));
			row.addElement("");
			m_tableModel.addRow(row);
		}
		fillEmptyDevices();
	}

	/** gives a row without a device the first device discovered on its system */
	protected void fillEmptyDevices() {
		for (int i = 0; i < m_tableModel.getRowCount(); i++) {
			Object device = m_tableModel.getValueAt(i, 1);
			Vector devices = NFSIP.getDiscoveredDevicesOf((String)m_tableModel.getValueAt(i, 0));
			// Only empty rows are filled, so a device the user picked stays. A system with no
			// discovered device stays empty, and actOnNext refuses it.
			if ((null == device || device.toString().length() == 0) && !devices.isEmpty()) {
				m_tableModel.setValueAt(devices.firstElement(), i, 1);
			}
		}
	}

	/** the devices of the address, on the systems it names */
	public void setTableVals(NFSIP ip) {
		stopEditing();
		for (int i = 0; i < m_tableModel.getRowCount(); i++) {
			String device = ip.deviceOf((String)m_tableModel.getValueAt(i, 0));
			if (null != device && device.length() > 0) {
				m_tableModel.setValueAt(device, i, 1);
			}
		}
	}

	/** called by the discovery thread: the discovered addresses into the combo */
	protected void loadDiscoveredIPs() {
		// The addresses are copied on the discovery thread; the combo itself is changed only on
		// the event thread.
		final Vector keys = new Vector(m_ctx.getDiscoveredIPs());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_nicListCombo.removeAllItems();
				for (int i = 0; i < keys.size(); i++) {
					m_nicListCombo.addItem(keys.elementAt(i));
				}
			}
		});
	}

	/** called by the discovery thread: the first address is chosen */
	protected void selectDefaultIP() {
		// invokeLater runs tasks in order. Called after loadDiscoveredIPs, this sees the combo
		// already refilled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (m_nicListCombo.getItemCount() > 0) {
					// Selecting fires the combo's action listener, which fills the netmask and
					// devices for that address.
					m_nicListCombo.setSelectedIndex(0);
				}
			}
		});
	}

	public void newIPDiscovery() {
		// One flag covers both discoveries: while either runs, a request for the other is dropped,
		// not queued.
		if (m_IPDiscoveryThreadProgress) {
			return;
		}
		m_IPDiscoveryThreadProgress = true;
		createIPDiscoveryThread().start();
		m_wiz.showWaitDialog(GuiUtil.getLocalString("nfsip.discovering.ip"));
	}

	public void newNICDiscovery() {
		if (m_IPDiscoveryThreadProgress) {
			return;
		}
		m_IPDiscoveryThreadProgress = true;
		createNICDiscoveryThread().start();
		m_nicWiz.showWaitDialog(GuiUtil.getLocalString("nfsip.discovering.nic"));
		fillEmptyDevices();
	}

	protected Thread createIPDiscoveryThread() {
		return new IPDiscoveryThread(this, this);
	}

	protected Thread createNICDiscoveryThread() {
		return new NICDiscoveryThread(this, this);
	}

	protected void stopEditing() {
		if (m_nicTable.isEditing()) {
			m_nicTable.getCellEditor().stopCellEditing();
		}
	}

	/** four numbers from 0 to 255, separated by dots */
	protected boolean isIPAddress(String address) {
		if (!Utils.isIPAddress(address) || address.endsWith(".")) {
			return false;
		}
		StringTokenizer st = new StringTokenizer(address, ".");
		while (st.hasMoreTokens()) {
			int part = Integer.parseInt(st.nextToken());
			if (part < 0 || part > 255) {
				return false;
			}
		}
		return true;
	}

	protected void showError(String key, String arg) {
		DialogBox.showError(m_wiz, GuiUtil.getLocalString(key, new String[] { arg }),
				GuiUtil.getLocalString("common.error"));
	}

	/**
	 * Refuses an address or netmask that is not valid, an address this system already has (other
	 * than the group's own), and a system without a device.
	 */
	public String actOnNext() {
		// A device typed in a cell is committed before the rows are read.
		stopEditing();
		Object item = m_nicListCombo.getEditor().getItem();
		// The editor's text is read, not the selected item, so a typed address counts even when it
		// is not in the list.
		String address = (null == item) ? "" : item.toString().trim();
		String mask = m_maskTextLabel.getText().trim();
		if (!isIPAddress(address)) {
			showError("nfsip.err.address", address);
			return getPageId();
		}
		if (!isIPAddress(mask)) {
			showError("nfsip.err.netmask", mask);
			return getPageId();
		}
		NFSIP discovered = m_ctx.getDiscoveredIPOf(address);
		// An address read from the group's IP resource may be used again. Any other address
		// discovered on this system is refused.
		if (null != discovered && !discovered.isResource()) {
			showError("nfsip.err.inuse", address);
			return getPageId();
		}
		NFSIP ip = new NFSIP(address, mask);
		for (int i = 0; i < m_tableModel.getRowCount(); i++) {
			String sys = (String)m_tableModel.getValueAt(i, 0);
			Object device = m_tableModel.getValueAt(i, 1);
			// Every system needs a device; the first empty row stops the page, with its system
			// named.
			if (null == device || device.toString().trim().length() == 0) {
				showError("nfsip.err.nodevice", sys);
				return getPageId();
			}
			ip.setDevice(sys, device.toString().trim());
		}
		// The stored address is new, so it carries no resource name, even when it matches the
		// group's IP.
		m_ctx.setIP(ip);
		// Marks the next page so that its showing() starts afresh, as this page does.
		m_ctx.getPage(getNextPage()).setFromPrevPage(true);
		return getNextPage();
	}
}
