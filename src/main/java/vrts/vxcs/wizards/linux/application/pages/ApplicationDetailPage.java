package vrts.vxcs.wizards.linux.application.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vrts.vxcs.wizards.linux.application.ApplicationWizard;
import vrts.vxcs.wizards.linux.application.lib.Application;
import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.linux.application.lib.ApplicationPidFile;
import vrts.vxcs.wizards.linux.application.lib.ApplicationProcess;
import vrts.vxcs.wizards.linux.application.lib.ApplicationUtils;
import vrts.vxcs.wizards.linux.application.lib.PathEditor;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The attributes of the current application: the user it runs as, its programs, and the PID
 * files and processes that tell whether it runs.
 */
public class ApplicationDetailPage extends WizardPage implements ActionListener {

    public static final String PAGE_ID = "APPDETAILPAGE";
    /** the user the type runs programs as when none is given */
    public static final String DEFAULT_USER = "root";

    protected JComboBox m_userCombo;
    protected JButton m_discoverUserButton;
    protected PathEditor m_start;
    protected PathEditor m_stop;
    protected PathEditor m_clean;
    protected PathEditor m_monitor;
    protected DefaultListModel m_pidModel;
    protected DefaultListModel m_procModel;
    protected JList m_pidList;
    protected JList m_procList;
    /**
     * Set by discoverUser, so discovery runs on the first showing only; the button runs it again.
     */
    protected boolean m_usersDiscovered;

    public ApplicationDetailPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        layoutComponents();
        addListeners();
    }

    /**
     * Package access to the wizard for the listeners, which do not extend this page.
     */
    static Wizard wizard(ApplicationDetailPage p) {
        return p.m_parentHandle;
    }

    public String getPageId() {
        return PAGE_ID;
    }

    protected void layoutComponents() {
        m_userCombo = new JComboBox();
        // Editable so that a user who was not discovered can be typed; actOnNext reads the
        // editor's text, not the list selection.
        m_userCombo.setEditable(true);
        m_discoverUserButton = new JButton(GuiUtil.getLocalString("application.detail.discoveruser"),
                WizImages.DIS_USR);
        JPanel user = new JPanel(new BorderLayout(5, 0));
        user.add(m_userCombo, BorderLayout.CENTER);
        user.add(m_discoverUserButton, BorderLayout.EAST);
        m_start = createPathEditor();
        m_stop = createPathEditor();
        m_clean = createPathEditor();
        m_monitor = createPathEditor();

        JPanel form = new JPanel(new GridBagLayout());
        addRow(form, 0, "application.detail.user", user);
        addRow(form, 1, "application.detail.start", m_start);
        addRow(form, 2, "application.detail.stop", m_stop);
        addRow(form, 3, "application.detail.clean", m_clean);
        addRow(form, 4, "application.detail.monitor", m_monitor);

        m_pidModel = new DefaultListModel();
        m_pidList = new JList(m_pidModel);
        m_procModel = new DefaultListModel();
        m_procList = new JList(m_procModel);
        JPanel lists = new JPanel(new GridLayout(1, 2, 10, 0));
        lists.add(listPanel("application.detail.pidfiles", m_pidList, WizImages.PID_FILE, "pid"));
        lists.add(listPanel("application.detail.processes", m_procList, WizImages.PROCESS, "proc"));

        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 0, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout(0, 5));
        contents.add(form, BorderLayout.NORTH);
        contents.add(lists, BorderLayout.CENTER);
        add(contents, BorderLayout.CENTER);
    }

    protected PathEditor createPathEditor() {
        return new PathEditor(m_parentHandle, "");
    }

    /**
     * The same constraints serve both cells; weight and fill are set only after the label is
     * added, so only the component stretches.
     */
    private void addRow(JPanel form, int row, String labelKey, Component c) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = row;
        gbc.insets = new Insets(2, 0, 2, 5);
        gbc.anchor = GridBagConstraints.WEST;
        JLabel lab = new JLabel(GuiUtil.getLocalString(labelKey));
        lab.setLabelFor(c);
        form.add(lab, gbc);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        form.add(c, gbc);
    }

    /** a labelled list with Add and Remove buttons whose commands are add+kind and remove+kind */
    private JPanel listPanel(String labelKey, JList list, Icon icon, String kind) {
        JLabel lab = new JLabel(GuiUtil.getLocalString(labelKey), icon, JLabel.LEFT);
        lab.setLabelFor(list);
        JButton add = new JButton(WizImages.ADD);
        add.setToolTipText(GuiUtil.getLocalString("application.detail.add"));
        add.setActionCommand("add" + kind);
        add.addActionListener(this);
        JButton remove = new JButton(WizImages.REMOVE);
        remove.setToolTipText(GuiUtil.getLocalString("application.detail.remove"));
        remove.setActionCommand("remove" + kind);
        remove.addActionListener(this);
        JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 5));
        buttons.add(add);
        buttons.add(remove);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        JScrollPane sp = new JScrollPane(list);
        // A preferred size only; the 1x2 GridLayout gives the two lists equal width.
        sp.setPreferredSize(new Dimension(150, 60));
        JPanel p = new JPanel(new BorderLayout(5, 2));
        p.add(lab, BorderLayout.NORTH);
        p.add(sp, BorderLayout.CENTER);
        p.add(east, BorderLayout.EAST);
        return p;
    }

    protected void addListeners() {
        m_discoverUserButton.addActionListener(new DiscoverUserListener(this));
    }

    /** the Add and Remove buttons of the two lists */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // The commands come from listPanel ("add"/"remove" + "pid"/"proc"); any other command
        // falls to the else branch and removes from the process list.
        if (cmd.equals("addpid")) {
            createPidFileDialog().setVisible(true);
        } else if (cmd.equals("addproc")) {
            createProcessDialog().setVisible(true);
        } else {
            JList list = cmd.equals("removepid") ? m_pidList : m_procList;
            int[] sel = list.getSelectedIndices();
            // Removed from last to first, since indices are ascending: with {1, 3} selected,
            // removing 1 first would move 3 to index 2.
            for (int i = sel.length - 1; i >= 0; i--) {
                ((DefaultListModel) list.getModel()).removeElementAt(sel[i]);
            }
        }
    }

    /** the dialog adding a PID file to the list */
    protected JDialog createPidFileDialog() {
        return new ApplicationPidFile(m_parentHandle, m_pidModel);
    }

    /** the dialog adding a process to the list */
    protected JDialog createProcessDialog() {
        return new ApplicationProcess(m_parentHandle, m_procModel);
    }

    /** fills the user list with the users found on the local system, keeping the one shown */
    public void discoverUser(ApplicationWizard wiz) {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        // Kept before discovery, because emptying and refilling the combo changes what it shows.
        Object user = m_userCombo.getEditor().getItem();
        ctx.discoverUsers(wiz);
        Vector users = new Vector(ctx.getDiscoveredUsers());
        // The discovered users must be mutually Comparable, or the sort throws ClassCastException.
        Collections.sort(users);
        m_userCombo.removeAllItems();
        for (int i = 0; i < users.size(); i++) {
            m_userCombo.addItem(users.elementAt(i));
        }
        // An editable combo can show an item that is not in its list, so a typed user survives the
        // refill.
        m_userCombo.setSelectedItem(user);
        m_usersDiscovered = true;
    }

    public boolean showing() {
        super.setHelpText("application.detail.moreinfo.hdr", "application.detail.moreinfo.msg");
        Application app = ((ApplicationContext) m_wizContext).getCurrentApplication();
        setInfoText(GuiUtil.getLocalString("application.detail.info", new String[] { app.appName() }));
        // Values are loaded from the application only when the page is reached with Next, so edits
        // survive a return from a later page.
        if (fromPrevPage()) {
            setFromPrevPage(false);
            String user = app.getValue(AttributeLite.USER);
            // An empty USER shows DEFAULT_USER; getValue must not return null here.
            m_userCombo.setSelectedItem(user.length() > 0 ? user : DEFAULT_USER);
            m_start.setPath(app.getValue(AttributeLite.STARTPROGRAM));
            m_stop.setPath(app.getValue(AttributeLite.STOPPROGRAM));
            m_clean.setPath(app.getValue(AttributeLite.CLEANPROGRAM));
            m_monitor.setPath(app.getValue(AttributeLite.MONITORPROGRAM));
            fill(m_pidModel, app.getValues(ApplicationUtils.PIDFILES));
            fill(m_procModel, app.getValues(ApplicationUtils.MONITORPROCESSES));
        }
        // Runs after loading, so discoverUser keeps the user just loaded rather than replacing it.
        if (!m_usersDiscovered) {
            discoverUser((ApplicationWizard) m_parentHandle);
        }
        setButtons();
        return true;
    }

    private static void fill(DefaultListModel model, Vector values) {
        model.clear();
        for (int i = 0; i < values.size(); i++) {
            model.addElement(values.elementAt(i));
        }
    }

    private static Vector valuesOf(DefaultListModel model) {
        Vector v = new Vector();
        for (int i = 0; i < model.size(); i++) {
            v.addElement(model.elementAt(i));
        }
        return v;
    }

    /**
     * The application needs a user and a start program; every program is an absolute path; and
     * it needs a monitor program, a PID file or a process to be monitored.
     */
    public String actOnNext() {
        String user = String.valueOf(m_userCombo.getEditor().getItem()).trim();
        PathEditor[] programs = { m_start, m_stop, m_clean, m_monitor };
        if (0 == user.length()) {
            return error("application.detail.nouser", null);
        }
        if (0 == m_start.getPath().length()) {
            return error("application.detail.nostart", null);
        }
        for (int i = 0; i < programs.length; i++) {
            String path = programs[i].getPath();
            // A path counts as absolute only when it starts with "/": "bin/start" is rejected, and
            // empty optional programs are allowed.
            if (path.length() > 0 && !path.startsWith("/")) {
                return error("application.detail.notabs", path);
            }
        }
        // At least one of the three ways to monitor must be given.
        if (0 == m_monitor.getPath().length() && m_pidModel.isEmpty() && m_procModel.isEmpty()) {
            return error("application.detail.nomonitor", null);
        }
        Application app = ((ApplicationContext) m_wizContext).getCurrentApplication();
        // Values are stored only after every check has passed, so a rejected Next leaves the
        // application unchanged.
        app.setValue(AttributeLite.USER, user);
        app.setValue(AttributeLite.STARTPROGRAM, m_start.getPath());
        app.setValue(AttributeLite.STOPPROGRAM, m_stop.getPath());
        app.setValue(AttributeLite.CLEANPROGRAM, m_clean.getPath());
        app.setValue(AttributeLite.MONITORPROGRAM, m_monitor.getPath());
        app.setValues(ApplicationUtils.PIDFILES, valuesOf(m_pidModel));
        app.setValues(ApplicationUtils.MONITORPROCESSES, valuesOf(m_procModel));
        // Makes the next page reload from the context when it is shown.
        m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
        return getNextPage();
    }

    /**
     * Returning PAGE_ID keeps the wizard on this page; a null arg is still passed as a one-element
     * array.
     */
    private String error(String key, String arg) {
        DialogBox.showError(m_parentHandle, GuiUtil.getLocalString(key, new String[] { arg }),
                GuiUtil.getLocalString("common.error"));
        return PAGE_ID;
    }
}
