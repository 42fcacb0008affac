package vrts.vxcs.wizards.linux.application.pages;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Asks whether to configure another application or go on to the mounts.
 */
public class ApplicationLoopPage extends WizardPage {

    public static final String PAGE_ID = "APPLOOPPAGE";

    protected JRadioButton m_anotherRadio;
    protected JRadioButton m_doneRadio;

    public ApplicationLoopPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        layoutComponents();
        addListeners();
    }

    static Wizard wizard(ApplicationLoopPage p) {
        return p.m_parentHandle;
    }

    public String getPageId() {
        return PAGE_ID;
    }

    protected void layoutComponents() {
        setInfoText("application.loop.info");
        m_anotherRadio = new JRadioButton(GuiUtil.getLocalString("application.loop.another"));
        m_doneRadio = new JRadioButton(GuiUtil.getLocalString("application.loop.done"));
        ButtonGroup group = new ButtonGroup();
        group.add(m_anotherRadio);
        group.add(m_doneRadio);
        // Finishing is the default, so Next alone moves on to the mounts.
        m_doneRadio.setSelected(true);
        JPanel radios = new JPanel(new GridLayout(2, 1, 0, 10));
        radios.add(m_anotherRadio);
        radios.add(m_doneRadio);
        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 20, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout());
        contents.add(radios, BorderLayout.NORTH);
        add(contents, BorderLayout.CENTER);
    }

    protected void addListeners() {
        LoopFocusListener focus = new LoopFocusListener(this);
        m_anotherRadio.addActionListener(focus);
        m_doneRadio.addActionListener(focus);
    }

    public boolean showing() {
        super.setHelpText("application.loop.moreinfo.hdr", "application.loop.moreinfo.msg");
        if (fromPrevPage()) {
            setFromPrevPage(false);
            // Reset on every forward arrival, so a choice of "another" left from an earlier loop
            // does not carry over.
            m_doneRadio.setSelected(true);
        }
        setButtons();
        // Focus goes to Next, so the keyboard acts on it straight away.
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        return true;
    }

    public String actOnNext() {
        // "Another" loops back to the option page without changing that page's previous page.
        String next = m_anotherRadio.isSelected() ? ApplicationOptionPage.PAGE_ID : getNextPage();
        if (!m_anotherRadio.isSelected()) {
            // Only when the loop ends does the next page's Back come here.
            m_wizContext.getPage(next).setPrevPage(PAGE_ID);
        }
        m_wizContext.getPage(next).setFromPrevPage(true);
        return next;
    }
}
