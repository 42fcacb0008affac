package vrts.vxcs.wizards.solaris.firedrill.pages;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import vrts.vxcs.wizards.solaris.firedrill.lib.FireDrillContext;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Page choosing the replicated group to build a fire-drill group for. The fire-drill group is
 * named after it with "_fd" and runs on its systems.
 */
public class FDSelectGroupPage extends WizardPage {
    public static final String PAGE_ID = "FDSelectGroupPage";

    private DefaultListModel m_grpModel;
    private JList m_grpList;

    public FDSelectGroupPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        layoutComponents();
    }

    public String getPageId() {
        return PAGE_ID;
    }

    private void layoutComponents() {
        setInfoText("fdgrppage.info");
        m_grpModel = new DefaultListModel();
        m_grpList = new JList(m_grpModel);
        m_grpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_grpList.setCellRenderer(new MyCellRenderer(m_wizContext.getRepository()));
        JLabel label = new JLabel(GuiUtil.getLocalString("fdgrppage.groups"));
        label.setLabelFor(m_grpList);
        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout());
        contents.add("North", label);
        contents.add("Center", new JScrollPane(m_grpList));
        add("Center", contents);
    }

    public boolean showing() {
        setHelpText("fdgrppage.help.hdr", "fdgrppage.help.msg");
        // The list is rebuilt only when arriving from the previous page, so coming back from the
        // next page keeps the current selection.
        if (fromPrevPage()) {
            setFromPrevPage(false);
            m_grpModel.clear();
            Vector groups = m_wizContext.getWizardGroups();
            for (int i = 0; i < groups.size(); i++) {
                m_grpModel.addElement(groups.elementAt(i));
            }
            int index = groups.indexOf(((FireDrillContext) m_wizContext).getSourceGroup());
            // The earlier group is selected again; if there was none or it no longer qualifies,
            // the first entry is. On an empty list nothing is selected, and Next then reports that
            // no group was chosen.
            m_grpList.setSelectedIndex(index < 0 ? 0 : index);
        }
        setButtons();
        return true;
    }

    public String actOnNext() {
        // Next stays disabled during the checks; returning this page's ID keeps the wizard on this
        // page.
        m_parentHandle.getControlBar().getNextButton().setEnabled(false);
        String group = (String) m_grpList.getSelectedValue();
        if (null == group) {
            DialogBox.showError(m_parentHandle, GuiUtil.getLocalString("fdgrppage.nogroup"), GuiUtil.getLocalString("common.error"));
            return getPageId();
        }
        FireDrillContext ctx = (FireDrillContext) m_wizContext;
        // Another group than before starts the choices afresh.
        if (!group.equals(ctx.getSourceGroup())) {
            ctx.clear();
            // This comes after clear(), which resets the source group along with the method and
            // target.
            ctx.setSourceGroup(group);
        }
        ctx.setRepairMode(false);
        String fdGroup = group + "_fd";
        // A false return is reported as the fire-drill group already existing: for the group app,
        // the name tried is app_fd.
        if (!ctx.setGroupName(fdGroup)) {
            DialogBox.showError(m_parentHandle, GuiUtil.getLocalString("fdgrppage.fdexists", new String[] { group, fdGroup }), GuiUtil.getLocalString("common.error"));
            return getPageId();
        }
        ctx.setSystemList(Utils.getGroupSystemList(ctx.getRepository().getCluster().getGroup(group)));
        // The next page reloads its controls from the context only when flagged here.
        ctx.getPage(getNextPage()).setFromPrevPage(true);
        return getNextPage();
    }
}
