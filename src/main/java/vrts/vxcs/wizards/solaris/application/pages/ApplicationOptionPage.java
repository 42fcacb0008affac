package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * The applications of the group, as on Linux; Next also records the page flow chosen (create,
 * modify or go on), which the mount page follows.
 */
public class ApplicationOptionPage extends vrts.vxcs.wizards.linux.application.pages.ApplicationOptionPage {

    public ApplicationOptionPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    /**
     * Accessors for this package's listener classes, which cannot read the Linux page's protected
     * fields directly.
     */
    static AbstractButton _access$000(ApplicationOptionPage p) {
        return p.m_addButton;
    }

    /** the confirm action of the Add button (and of Enter in the name field) */
    static boolean _access$100(ApplicationOptionPage p) {
        return p.addApplication();
    }

    static JTextComponent _access$200(ApplicationOptionPage p) {
        return p.m_nameField;
    }

    /** what Modify enables: the list the application is chosen from */
    static JComponent _access$300(ApplicationOptionPage p) {
        return p.m_appList;
    }

    /** what Modify enables with the list: the button removing the selected application */
    static Component _access$400(ApplicationOptionPage p) {
        return p.m_removeButton;
    }

    static Wizard _access$500(ApplicationOptionPage p) {
        return p.m_parentHandle;
    }

    static Context _access$600(ApplicationOptionPage p) {
        return p.m_wizContext;
    }

    /**
     * The three radios share one listener. Add and Enter in the name field both reach
     * addApplication through the accessor above.
     */
    protected void addListeners() {
        ApplicationOptionPage$RadioListener radio = new ApplicationOptionPage$RadioListener(this);
        m_createRadio.addActionListener(radio);
        m_modifyRadio.addActionListener(radio);
        m_otherRadio.addActionListener(radio);
        m_nameField.addKeyListener(new ApplicationOptionPage$OptionKeyListener(this));
        m_addButton.addActionListener(new ApplicationOptionPage$OptionActionListener(this));
        // The page itself handles Remove as an action listener.
        m_removeButton.addActionListener(this);
        m_appList.setCellRenderer(new ApplicationOptionPage$MyCellRenderer(m_wizContext.getRepository(), this));
    }

    /**
     * The flow is recorded before the Linux Next runs, so it holds whatever page that returns;
     * with neither create nor modify selected, it is go on.
     */
    public String actOnNext() {
        int flow = ApplicationContext.FLOW_OTHER;
        if (m_createRadio.isSelected()) {
            flow = ApplicationContext.FLOW_CREATE;
        } else if (m_modifyRadio.isSelected()) {
            flow = ApplicationContext.FLOW_MODIFY;
        }
        ((ApplicationContext) m_wizContext).setPageFlow(flow);
        return super.actOnNext();
    }
}
