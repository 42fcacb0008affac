package vrts.vxcs.wizards.solaris.htc.pages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.wizards.solaris.htc.lib.SystemSelectionPanel;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Page choosing the group whose volumes get replicated, and the systems it runs on in their
 * order of preference; choosing a group shows its systems.
 */
public class HTCSelectGroupPage extends WizardPage implements ListSelectionListener {
    public static final String PAGE_ID = "HTCSelectGroupPage";

    private DefaultListModel m_grpModel;
    private JList m_grpList;
    private SystemSelectionPanel m_sysPanel;

    public HTCSelectGroupPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        layoutComponents();
    }

    public String getPageId() {
        return PAGE_ID;
    }

    private void layoutComponents() {
        setInfoText("htcgrppage.info");
        m_grpModel = new DefaultListModel();
        m_grpList = new JList(m_grpModel);
        // A single group is replicated at a time.
        m_grpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_grpList.setCellRenderer(new MyCellRenderer(m_wizContext.getRepository()));
        m_grpList.addListSelectionListener(this);
        JLabel label = new JLabel(GuiUtil.getLocalString("htcgrppage.groups"));
        label.setLabelFor(m_grpList);
        JScrollPane scroller = new JScrollPane(m_grpList);
        scroller.setPreferredSize(new Dimension(200, 100));

        InsetPanel top = new InsetPanel(5, 5, 5, 5);
        top.setLayout(new BorderLayout());
        top.add("North", label);
        top.add("Center", scroller);
        m_sysPanel = new SystemSelectionPanel(m_wizContext.getRepository());
        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout());
        contents.add("North", top);
        contents.add("Center", m_sysPanel);
        add("Center", contents);
    }

    public boolean showing() {
        setHelpText("htcgrppage.help.hdr", "htcgrppage.help.msg");
        if (fromPrevPage()) {
            setFromPrevPage(false);
            m_grpModel.clear();
            Vector groups = m_wizContext.getWizardGroups();
            for (int i = 0; i < groups.size(); i++) {
                m_grpModel.addElement(groups.elementAt(i));
            }
            // The group chosen before is selected again, else the first one. On an empty list
            // JList ignores index 0, so Next then reports that no group was chosen.
            int index = groups.indexOf(m_wizContext.getGroupName());
            m_grpList.setSelectedIndex(index < 0 ? 0 : index);
        }
        setButtons();
        return true;
    }

    /**
     * Shows the chosen group's systems: the other systems of the cluster on the left.
     */
    public void valueChanged(ListSelectionEvent e) {
        String group = (String)m_grpList.getSelectedValue();
        // Only the final selection is handled, and a cleared selection changes nothing.
        if (e.getValueIsAdjusting() || null == group) {
            return;
        }
        Cluster cluster = m_wizContext.getRepository().getCluster();
        // Going back to the same group keeps the systems and order chosen before instead of the
        // group's current ones.
        Vector selected = group.equals(m_wizContext.getGroupName()) && null != m_wizContext.getSystemList()
                ? m_wizContext.getSystemList() : Utils.getGroupSystemList(cluster.getGroup(group));
        if (null == selected) {
            selected = new Vector();
        }
        Vector available = new Vector();
        ThorList systems = cluster.getSysList();
        for (int i = 0; i < systems.count(); i++) {
            // Available systems keep the cluster's order and leave out those already on the right.
            if (!selected.contains(systems.elementAt(i).name())) {
                available.addElement(systems.elementAt(i).name());
            }
        }
        m_sysPanel.setSystems(available, selected);
    }

    public String actOnNext() {
        m_parentHandle.getControlBar().getNextButton().setEnabled(false);
        String group = (String)m_grpList.getSelectedValue();
        Vector systems = m_sysPanel.getSelectedSystems();
        if (null == group) {
            DialogBox.showError(m_parentHandle, GuiUtil.getLocalString("htcgrppage.nogroup"), GuiUtil.getLocalString("common.error"));
            return getPageId();
        }
        if (systems.size() == 0) {
            DialogBox.showError(m_parentHandle, GuiUtil.getLocalString("htcgrppage.nosystem"), GuiUtil.getLocalString("common.error"));
            return getPageId();
        }
        // Stays on the page unless every chosen system and its command server are running.
        if (!Utils.allSysRunning(m_wizContext.getRepository(), systems) || !Utils.allCmdServerRunning(systems)) {
            return getPageId();
        }
        // Another group than before starts the choices afresh.
        if (!group.equals(m_wizContext.getGroupName())) {
            // Clearing also resets the replication and volume choices, since HTCContext.clear
            // calls clearChoices.
            m_wizContext.clear();
        }
        m_wizContext.setRepairMode(true);
        m_wizContext.setGroupName(group);
        m_wizContext.setGroup(m_wizContext.getRepository().getCluster().getGroup(group));
        m_wizContext.setSystemList(systems);
        // Makes the device group page discover again from the first of these systems.
        m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
        return getNextPage();
    }
}
