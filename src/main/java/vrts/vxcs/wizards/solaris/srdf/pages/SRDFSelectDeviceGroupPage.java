package vrts.vxcs.wizards.solaris.srdf.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import vrts.vxcs.wizards.solaris.srdf.lib.SRDFContext;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Page choosing the device group to replicate: the user enters the home of the replication
 * software, whose device groups are discovered on the group's first system.
 */
public class SRDFSelectDeviceGroupPage extends WizardPage {
    public static final String PAGE_ID = "SRDFSelectDeviceGroupPage";

    String symHome;
    JTextField symHomeField;
    Component parentFrame;
    private DefaultListModel m_dgModel;
    private JList m_dgList;
    // the disk groups of each device group listed
    private Hashtable m_diskGroups;
    // the home the listed device groups were discovered under
    private String m_listedHome;

    public SRDFSelectDeviceGroupPage(Context ctx, Wizard wiz, String prev, String next) {
	super(ctx, wiz, prev, next);
	// Error dialogs are parented to the wizard frame.
	parentFrame = wiz;
	m_diskGroups = new Hashtable();
	layoutComponents();
    }

    public String getPageId() {
	return PAGE_ID;
    }

    private void layoutComponents() {
	setInfoText("seldgpage.info");
	DeviceGroupListener listener = new DeviceGroupListener(this);
	JLabel homeLabel = new JLabel(GuiUtil.getLocalString("seldgpage.symhome"));
	symHomeField = new JTextField(25);
	symHomeField.addActionListener(listener);
	homeLabel.setLabelFor(symHomeField);
	JButton discover = new JButton(GuiUtil.getLocalString("seldgpage.discover"));
	discover.addActionListener(listener);
	InsetPanel home = new InsetPanel(5, 5, 10, 5);
	home.setLayout(new BorderLayout(5, 0));
	home.add("West", homeLabel);
	home.add("Center", symHomeField);
	home.add("East", discover);

	m_dgModel = new DefaultListModel();
	m_dgList = new JList(m_dgModel);
	// One device group at a time, as the context keeps one.
	m_dgList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	JLabel dgLabel = new JLabel(GuiUtil.getLocalString("seldgpage.devicegroups"));
	dgLabel.setLabelFor(m_dgList);
	InsetPanel groups = new InsetPanel(5, 5, 5, 5);
	groups.setLayout(new BorderLayout());
	groups.add("North", dgLabel);
	groups.add("Center", new JScrollPane(m_dgList));

	InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
	contents.setLayout(new BorderLayout());
	contents.add("North", home);
	contents.add("Center", groups);
	add("Center", contents);
    }

    public boolean showing() {
	setHelpText("seldgpage.help.hdr", "seldgpage.help.msg");
	if (fromPrevPage()) {
	    // The flag is cleared, so coming back to this page from later pages keeps what is shown.
	    setFromPrevPage(false);
	    SRDFContext ctx = (SRDFContext)m_wizContext;
	    symHome = ctx.getSymHome();
	    symHomeField.setText(symHome);
	    m_dgModel.clear();
	    // With no home listed, actOnNext discovers again unless populateDeviceGroups below sets
	    // it.
	    m_listedHome = null;
	    // An empty home, as on the first visit, is not discovered.
	    if (symHome.length() > 0) {
		populateDeviceGroups();
		if (null != ctx.getDeviceGroup()) {
		    // Selects the device group chosen before, in place of the first item that
		    // populateDeviceGroups selects.
		    m_dgList.setSelectedValue(ctx.getDeviceGroup(), true);
		}
	    }
	}
	setButtons();
	symHomeField.requestFocus();
	return true;
    }

    /**
     * Lists the device groups that the software under symHome sees on the group's first system.
     */
    void populateDeviceGroups() {
	// The group needs at least one system, as firstElement throws on an empty list.
	String system = (String)m_wizContext.getSystemList().firstElement();
	String[] args = { symHome, system };
	m_dgModel.clear();
	m_diskGroups.clear();
	// Set before discovery, so after a failed discovery, Next with the same home shows the
	// no-device-group error instead of discovering again.
	m_listedHome = symHome;
	Vector values = null;
	setCursor(WAIT_CURSOR);
	try {
	    // The attribute carries the home; for example, home /sym asks for DeviceGroup:/sym.
	    AttributeDiscoverer discoverer = new AttributeDiscoverer("DeviceGroup:" + symHome,
		    SRDFContext.SRDF_TYPE, system, m_wizContext.getRepository());
	    discoverer.doDiscovery();
	    values = discoverer.getDiscoveredValues();
	} catch (Exception e) {
	    // The message becomes the first argument, or "null" when there is none.
	    args[0] = String.valueOf(e.getMessage());
	    DialogBox.showError(parentFrame, GuiUtil.getLocalString("seldgpage.discoveryfailed", args), GuiUtil.getLocalString("common.error"));
	    return;
	} finally {
	    // The cursor is restored on every outcome, including the early return.
	    setCursor(NORMAL_CURSOR);
	}
	// each value: the device group, then its disk groups
	for (int i = 0; null != values && i < values.size(); i++) {
	    // Example: "dg1 dga dgb" lists dg1 with disk groups dga and dgb. A blank value is skipped,
	    // and a repeated device group is listed twice, keeping the last disk groups.
	    StringTokenizer st = new StringTokenizer(values.elementAt(i).toString());
	    if (!st.hasMoreTokens()) {
		continue;
	    }
	    String dg = st.nextToken();
	    Vector diskGroups = new Vector();
	    while (st.hasMoreTokens()) {
		diskGroups.addElement(st.nextToken());
	    }
	    m_dgModel.addElement(dg);
	    m_diskGroups.put(dg, diskGroups);
	}
	if (m_dgModel.isEmpty()) {
	    // The message arguments are the home and the system that was searched.
	    DialogBox.showError(parentFrame, GuiUtil.getLocalString("seldgpage.nodevicegroups", args), GuiUtil.getLocalString("common.error"));
	} else {
	    m_dgList.setSelectedIndex(0);
	}
    }

    /**
     * The home is read again from its field (Enter may not have been pressed in it); a changed
     * home lists its device groups first.
     */
    public String actOnNext() {
	m_parentHandle.getControlBar().getNextButton().setEnabled(false);
	// Read from the field, as Enter may not have been pressed in it; surrounding blanks are
	// dropped.
	String text = symHomeField.getText().trim();
	if (text.length() == 0) {
	    DialogBox.showError(parentFrame, GuiUtil.getLocalString("seldgpage.entersymhome"), GuiUtil.getLocalString("common.error"));
	    return getPageId();
	}
	// A home not yet listed, including one edited after discovery, is discovered and the page
	// stays, so the new list is shown before going on.
	if (!text.equals(m_listedHome)) {
	    symHome = text;
	    populateDeviceGroups();
	    return getPageId();
	}
	String dg = (String)m_dgList.getSelectedValue();
	if (null == dg) {
	    DialogBox.showError(parentFrame, GuiUtil.getLocalString("seldgpage.nodevicegroup"), GuiUtil.getLocalString("common.error"));
	    return getPageId();
	}
	SRDFContext ctx = (SRDFContext)m_wizContext;
	ctx.setSymHome(text);
	// The device group and its disk groups are saved together; a different device group drops the
	// disk groups chosen before.
	ctx.setDeviceGroup(dg, (Vector)m_diskGroups.get(dg));
	// Flags the next page so it reloads from the context when shown.
	m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
	return getNextPage();
    }
}
