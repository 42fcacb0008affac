package vrts.vxcs.wizards.linux.application.pages;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.linux.application.lib.ApplicationDepManPanel;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Which applications each application depends on (requires to be online first).
 */
public class ApplicationDependPage extends WizardPage {

    public static final String PAGE_ID = "APPDEPENDPAGE";

    protected JComboBox m_appCombo;
    protected ApplicationDepManPanel m_depPanel;

    public ApplicationDependPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        layoutComponents();
        addListeners();
    }

    public String getPageId() {
        return PAGE_ID;
    }

    protected void layoutComponents() {
        setInfoText("application.depend.info");
        m_appCombo = new JComboBox();
        m_depPanel = createDepManPanel();
        JLabel lab = new JLabel(GuiUtil.getLocalString("application.depend.app"));
        lab.setLabelFor(m_appCombo);
        JPanel top = new JPanel(new BorderLayout(5, 0));
        top.add(lab, BorderLayout.WEST);
        top.add(m_appCombo, BorderLayout.CENTER);
        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 10, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout(0, 10));
        contents.add(top, BorderLayout.NORTH);
        contents.add(m_depPanel, BorderLayout.CENTER);
        add(contents, BorderLayout.CENTER);
    }

    /**
     * Runs from layoutComponents inside the constructor, so an override cannot rely on its
     * subclass's fields yet.
     */
    protected ApplicationDepManPanel createDepManPanel() {
        return new ApplicationDepManPanel(this, (ApplicationContext) m_wizContext);
    }

    protected void addListeners() {
        DependChangeListener change = new DependChangeListener(this);
        m_appCombo.addActionListener(change);
        m_depPanel.addActionListener(change);
    }

    public boolean showing() {
        super.setHelpText("application.depend.moreinfo.hdr", "application.depend.moreinfo.msg");
        // The list is rebuilt only when the page is reached with Next; coming back from a later
        // page keeps the selection.
        if (fromPrevPage()) {
            setFromPrevPage(false);
            ApplicationContext ctx = (ApplicationContext) m_wizContext;
            m_appCombo.removeAllItems();
            for (int i = 0; i < ctx.numApplications(); i++) {
                m_appCombo.addItem(ctx.applicationAt(i).appName());
            }
        }
        changeVals();
        setButtons();
        return true;
    }

    /**
     * Lists what the selected application depends on, and the applications it may depend on:
     * those not depending on it, so no cycle can be made.
     */
    public void changeVals() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        String sel = (String) m_appCombo.getSelectedItem();
        Vector avail = new Vector();
        Vector deps = new Vector();
        // With nothing selected (no applications), the loop does not run and both lists are set
        // empty.
        for (int i = 0; null != sel && i < ctx.numApplications(); i++) {
            String name = ctx.applicationAt(i).appName();
            if (name.equals(sel)) {
                continue;
            }
            // An existing link from the selected application goes to the dependencies first,
            // before the cycle test is made.
            if (ctx.isChildOf(sel, name)) {
                deps.addElement(name);
            } else if (!ctx.dependsOn(name, sel)) {
                avail.addElement(name);
            }
        }
        m_depPanel.setLists(avail, deps);
    }

    /** the links are in the context already */
    public String actOnNext() {
        return getNextPage();
    }

    /**
     * The parent is whatever the combo shows at the time of the call.
     */
    public void addChildOfSelectedApp(String name) {
        ((ApplicationContext) m_wizContext).addLink((String) m_appCombo.getSelectedItem(), name);
    }

    public void removeChildOfSelectedApp(String name) {
        ((ApplicationContext) m_wizContext).removeLink((String) m_appCombo.getSelectedItem(), name);
    }
}
