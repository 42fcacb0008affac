package vrts.vxcs.wizards.linux.application.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;

import vrts.vxcs.wizards.linux.application.lib.Application;
import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Lists the group's applications and lets the user add one (Create), change or remove the one
 * selected in the list (Modify), or go on to the group's other resources (Other).
 */
public class ApplicationOptionPage extends WizardPage implements ActionListener {

    /**
     * Returned by actOnNext to keep the wizard on this page after an error.
     */
    public static final String PAGE_ID = "APPOPTIONPAGE";

    protected DefaultListModel m_appModel;
    protected JList m_appList;
    protected JRadioButton m_createRadio;
    protected JRadioButton m_modifyRadio;
    protected JRadioButton m_otherRadio;
    protected JTextField m_nameField;
    protected JButton m_addButton;
    protected JButton m_removeButton;

    public ApplicationOptionPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        layoutComponents();
        addListeners();
    }

    /** the confirm action of the Add button (and of Enter in the name field) */
    static boolean reloadOptions(ApplicationOptionPage p) {
        // Returns false when the name is refused; the error has then been shown and the name field
        // has focus.
        return p.addApplication();
    }

    static AbstractButton confirmButton(ApplicationOptionPage p) {
        return p.m_addButton;
    }

    static JTextComponent nameField(ApplicationOptionPage p) {
        return p.m_nameField;
    }

    /** what Modify enables: the list the application is chosen from */
    static JComponent pathField(ApplicationOptionPage p) {
        return p.m_appList;
    }

    /** what Modify enables with the list: the button removing the selected application */
    static Component browseButton(ApplicationOptionPage p) {
        return p.m_removeButton;
    }

    static Wizard wizard(ApplicationOptionPage p) {
        return p.m_parentHandle;
    }

    static Context context(ApplicationOptionPage p) {
        return p.m_wizContext;
    }

    public String getPageId() {
        return PAGE_ID;
    }

    protected void layoutComponents() {
        setInfoText("application.option.info");
        m_createRadio = new JRadioButton(GuiUtil.getLocalString("application.option.create"));
        // The three radios share one listener, so each carries its own action command to tell its
        // events apart.
        m_createRadio.setActionCommand("Create");
        m_modifyRadio = new JRadioButton(GuiUtil.getLocalString("application.option.modify"));
        m_modifyRadio.setActionCommand("Modify");
        m_otherRadio = new JRadioButton(GuiUtil.getLocalString("application.option.other"));
        m_otherRadio.setActionCommand("Other");
        // The group keeps the three choices exclusive, so in actOnNext a choice that is neither
        // Create nor Modify is Other.
        ButtonGroup group = new ButtonGroup();
        group.add(m_createRadio);
        group.add(m_modifyRadio);
        group.add(m_otherRadio);
        m_nameField = new JTextField(15);
        m_addButton = new JButton(GuiUtil.getLocalString("application.option.add"));
        m_removeButton = new JButton(GuiUtil.getLocalString("application.option.remove"));

        JPanel create = new JPanel(new BorderLayout(5, 0));
        create.add(m_createRadio, BorderLayout.WEST);
        create.add(m_nameField, BorderLayout.CENTER);
        create.add(m_addButton, BorderLayout.EAST);
        JPanel modify = new JPanel(new BorderLayout(5, 0));
        modify.add(m_modifyRadio, BorderLayout.WEST);
        modify.add(m_removeButton, BorderLayout.EAST);
        JPanel radios = new JPanel(new GridLayout(3, 1, 0, 5));
        radios.add(create);
        radios.add(modify);
        radios.add(m_otherRadio);

        m_appModel = new DefaultListModel();
        m_appList = new JList(m_appModel);
        m_appList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JLabel lab = new JLabel(GuiUtil.getLocalString("application.option.list"));
        lab.setLabelFor(m_appList);
        InsetPanel list = new InsetPanel(0, 10, 0, 0);
        list.setLayout(new BorderLayout(0, 5));
        list.add(lab, BorderLayout.NORTH);
        list.add(new JScrollPane(m_appList), BorderLayout.CENTER);

        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 10, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout());
        contents.add(radios, BorderLayout.NORTH);
        contents.add(list, BorderLayout.CENTER);
        add(contents, BorderLayout.CENTER);
    }

    protected void addListeners() {
        RadioListener radio = new RadioListener(this);
        m_createRadio.addActionListener(radio);
        m_modifyRadio.addActionListener(radio);
        m_otherRadio.addActionListener(radio);
        m_nameField.addKeyListener(new OptionKeyListener(this));
        m_addButton.addActionListener(new OptionActionListener(this));
        // Only the Remove button has this page as its listener, so actionPerformed handles nothing
        // else.
        m_removeButton.addActionListener(this);
        m_appList.setCellRenderer(new MyCellRenderer(m_wizContext.getRepository(), this));
    }

    /**
     * Coming from the system page in modify mode, the group's resources are read first.
     */
    public boolean showing() {
        super.setHelpText("application.option.moreinfo.hdr", "application.option.moreinfo.msg");
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        // The flag is cleared at once, so coming back from a later page does not reload the group
        // or reset the choice.
        if (fromPrevPage()) {
            setFromPrevPage(false);
            if (ctx.isRepairMode()) {
                // Reads the group's resources before the list is filled, so the list shows what
                // the group holds.
                ctx.loadGroup();
            }
            reloadList();
            m_nameField.setText("");
            if (ctx.isRepairMode() && 0 != ctx.numApplications()) {
                // doClick fires the radio's listeners as a real click would, so the controls it
                // governs are updated too.
                m_modifyRadio.doClick();
            } else {
                m_createRadio.doClick();
            }
        } else {
            // Back from a later page keeps the choice and the typed name, and only refreshes the
            // list, whose applications may have changed.
            reloadList();
        }
        setButtons();
        return true;
    }

    /** the list in the context's order, with the current application selected */
    protected void reloadList() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        m_appModel.clear();
        // Row 0 is selected when the current application is not in the list, or when there is
        // none.
        int sel = 0;
        for (int i = 0; i < ctx.numApplications(); i++) {
            m_appModel.addElement(ctx.applicationAt(i).appName());
            // Compared by identity, not by name.
            if (ctx.applicationAt(i) == ctx.getCurrentApplication()) {
                sel = i;
            }
        }
        // An empty list keeps no selection, so Remove and Modify's Next both see index -1.
        if (0 != ctx.numApplications()) {
            m_appList.setSelectedIndex(sel);
        }
    }

    /**
     * Adds an application of the name typed, which must be a resource name not yet used: letters,
     * digits, '-' and '_', no blanks, not a reserved word.
     */
    protected boolean addApplication() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        String name = m_nameField.getText();
        String err = null;
        // The checks run in this order and the first that fails picks the message. A name of
        // blanks only counts as no name.
        if (0 == name.trim().length()) {
            err = "application.option.noname";
        } else if (!name.equals(ctx.replaceChars(name)) || !Character.isLetterOrDigit(name.charAt(0))) {
            err = "application.option.invalname";
        } else if (!Utils.isNameValid(name)) {
            err = "application.option.reserved";
        } else if (!ctx.isValidResName(name)) {
            err = "application.option.exists";
        }
        if (null != err) {
            DialogBox.showError(m_parentHandle, GuiUtil.getLocalString(err, new String[] { name }),
                    GuiUtil.getLocalString("common.error"));
            m_nameField.requestFocus();
            return false;
        }
        // The new application becomes current, so reloadList selects it and the next page shows
        // its details.
        ctx.setCurrentApplication(ctx.addApplication(name));
        m_nameField.setText("");
        reloadList();
        // Once the application is added, the choice moves to Modify, so a later Next does not add
        // it a second time.
        m_modifyRadio.doClick();
        return true;
    }

    /** the Remove button: drops the selected application once confirmed */
    public void actionPerformed(ActionEvent e) {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        int i = m_appList.getSelectedIndex();
        if (i < 0) {
            return;
        }
        // The list rows follow the context's order (see reloadList), so row i is applicationAt(i).
        Application app = ctx.applicationAt(i);
        if (JOptionPane.YES_OPTION != DialogBox.showYesNo(m_parentHandle,
                GuiUtil.getLocalString("application.option.confirmremove", new String[] { app.appName() }),
                GuiUtil.getLocalString("common.confirm"))) {
            return;
        }
        ctx.removeApplication(app);
        // The selection then falls back to the current application, or to row 0.
        reloadList();
    }

    /**
     * Create and Modify lead to the details of the application; Other, once every application
     * has its programs, to the mount page.
     */
    public String actOnNext() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        if (m_createRadio.isSelected()) {
            if (!addApplication()) {
                // addApplication has already shown its error.
                return PAGE_ID;
            }
        } else if (m_modifyRadio.isSelected()) {
            if (m_appList.getSelectedIndex() < 0) {
                return error("application.option.noselection", null);
            }
            ctx.setCurrentApplication(ctx.applicationAt(m_appList.getSelectedIndex()));
        } else {
            if (0 == ctx.numApplications()) {
                return error("application.option.noapp", null);
            }
            for (int i = 0; i < ctx.numApplications(); i++) {
                if (!ctx.applicationAt(i).isComplete()) {
                    return error("application.option.incomplete", ctx.applicationAt(i).appName());
                }
            }
            // The mount page's Back leads here, and the flag tells it that it was entered going
            // forward.
            m_wizContext.getPage(ApplicationMountPage.PAGE_ID).setPrevPage(PAGE_ID);
            m_wizContext.getPage(ApplicationMountPage.PAGE_ID).setFromPrevPage(true);
            return ApplicationMountPage.PAGE_ID;
        }
        // The flag tells the details page that it was entered going forward, so it shows the
        // current application afresh.
        m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
        return getNextPage();
    }

    /**
     * Returns PAGE_ID so that callers can write "return error(...)". A null arg is passed as a
     * one-element array holding null.
     */
    private String error(String key, String arg) {
        DialogBox.showError(m_parentHandle, GuiUtil.getLocalString(key, new String[] { arg }),
                GuiUtil.getLocalString("common.error"));
        return PAGE_ID;
    }
}
