package vrts.vxcs.wizards.solaris.firedrill.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import vrts.vxcs.wizards.solaris.firedrill.lib.FireDrillContext;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Page choosing how the replicated devices are copied for the fire drill: a full copy (Clone) or
 * a snapshot onto a target device group, whose controls these two methods enable, or no copy
 * (Split). The radio buttons' listeners are FDSnapMethodsPage$1, $2 and $3, which reach the
 * target controls through _access$000, _access$100 and _access$200; this class must declare no
 * anonymous or nested class, whose compiled names would be theirs.
 */
public class FDSnapMethodsPage extends WizardPage {
    public static final String PAGE_ID = "FDSnapMethodsPage";

    private JRadioButton m_cloneButton;
    private JRadioButton m_snapshotButton;
    private JRadioButton m_splitButton;
    private JLabel m_targetLabel;
    private JTextField m_targetField;
    private JLabel m_targetNote;

    public FDSnapMethodsPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        layoutComponents();
    }

    /**
     * These static accessors let the listener objects, which are given only the page, reach the
     * private target controls.
     */
    static Component _access$000(FDSnapMethodsPage page) {
        return page.m_targetLabel;
    }

    static Component _access$100(FDSnapMethodsPage page) {
        return page.m_targetField;
    }

    static Component _access$200(FDSnapMethodsPage page) {
        return page.m_targetNote;
    }

    public String getPageId() {
        return PAGE_ID;
    }

    private void layoutComponents() {
        setInfoText("fdsnappage.info");
        m_cloneButton = new JRadioButton(GuiUtil.getLocalString("fdsnappage.clone"));
        // Each listener is constructed with this page.
        m_cloneButton.addActionListener(new FDSnapMethodsPage$1(this));
        m_snapshotButton = new JRadioButton(GuiUtil.getLocalString("fdsnappage.snapshot"));
        m_snapshotButton.addActionListener(new FDSnapMethodsPage$2(this));
        m_splitButton = new JRadioButton(GuiUtil.getLocalString("fdsnappage.split"));
        m_splitButton.addActionListener(new FDSnapMethodsPage$3(this));
        ButtonGroup group = new ButtonGroup();
        group.add(m_cloneButton);
        group.add(m_snapshotButton);
        group.add(m_splitButton);
        // Three rows, one per method, with 5 pixels between them.
        JPanel methods = new JPanel(new GridLayout(3, 1, 0, 5));
        methods.add(m_cloneButton);
        methods.add(m_snapshotButton);
        methods.add(m_splitButton);

        m_targetLabel = new JLabel(GuiUtil.getLocalString("fdsnappage.target"));
        m_targetField = new JTextField(20);
        m_targetLabel.setLabelFor(m_targetField);
        m_targetNote = new JLabel(GuiUtil.getLocalString("fdsnappage.targetnote"));
        InsetPanel target = new InsetPanel(25, 15, 5, 5);
        target.setLayout(new BorderLayout(5, 5));
        target.add("West", m_targetLabel);
        target.add("Center", m_targetField);
        target.add("South", m_targetNote);

        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 15, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout());
        contents.add("North", methods);
        contents.add("Center", target);
        // Putting contents at North of another BorderLayout keeps it at its preferred height
        // instead of stretching it over the page.
        InsetPanel top = new InsetPanel(0, 0, 0, 0);
        top.setLayout(new BorderLayout());
        top.add("North", contents);
        add("Center", top);
    }

    /**
     * Shows the method and target chosen before; the target controls are set here, as only the
     * newly selected radio button tells its listener.
     */
    public boolean showing() {
        setHelpText("fdsnappage.help.hdr", "fdsnappage.help.msg");
        if (fromPrevPage()) {
            setFromPrevPage(false);
            FireDrillContext ctx = (FireDrillContext) m_wizContext;
            String method = ctx.getSnapMethod();
            // Only the button that matches the method is selected; a method other than the three
            // leaves none selected and the target controls enabled.
            m_cloneButton.setSelected(FireDrillContext.CLONE.equals(method));
            m_snapshotButton.setSelected(FireDrillContext.SNAPSHOT.equals(method));
            m_splitButton.setSelected(FireDrillContext.SPLIT.equals(method));
            m_targetField.setText(ctx.getTargetDeviceGroup());
            // Split disables the target controls; Clone and Snapshot enable them.
            boolean copy = !m_splitButton.isSelected();
            m_targetLabel.setEnabled(copy);
            m_targetField.setEnabled(copy);
            m_targetNote.setEnabled(copy);
        }
        setButtons();
        return true;
    }

    public String actOnNext() {
        m_parentHandle.getControlBar().getNextButton().setEnabled(false);
        // Split is the fallback, so with no button selected the page acts as Split and needs no
        // target.
        String method = FireDrillContext.SPLIT;
        if (m_cloneButton.isSelected()) {
            method = FireDrillContext.CLONE;
        } else if (m_snapshotButton.isSelected()) {
            method = FireDrillContext.SNAPSHOT;
        }
        // Trimmed so that a target of only spaces counts as empty. For Split the text is still
        // stored, but createResources leaves it out.
        String target = m_targetField.getText().trim();
        if (!FireDrillContext.SPLIT.equals(method) && target.length() == 0) {
            DialogBox.showError(m_parentHandle, GuiUtil.getLocalString("fdsnappage.entertarget"), GuiUtil.getLocalString("common.error"));
            return getPageId();
        }
        FireDrillContext ctx = (FireDrillContext) m_wizContext;
        ctx.setSnapMethod(method, target);
        // The resource is rebuilt from the latest choices before the summary page shows them.
        ctx.createResources();
        return getNextPage();
    }
}
