package vrts.vxcs.wizards.linux.application.lib;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;

/**
 * Modal dialog asking for one PID file; OK adds it to the list the dialog was given.
 */
public class ApplicationPidFile extends JDialog
{
    public JTextField option;
    public JButton ok;
    protected JButton cancel;
    protected DefaultListModel m_target;

    public ApplicationPidFile(Window owner, DefaultListModel target)
    {
	// APPLICATION_MODAL blocks input to every other window of the application until this dialog
	// closes.
	super(owner, GuiUtil.getLocalString("application.pidfile.title"), ModalityType.APPLICATION_MODAL);
	m_target = target;
	option = new JTextField(30);
	ok = new JButton(GuiUtil.getLocalString("common.ok"));
	// One listener serves both buttons, so it tells them apart by these action commands.
	ok.setActionCommand("ok");
	// OK starts disabled while the field is empty.
	ok.setEnabled(false);
	cancel = new JButton(GuiUtil.getLocalString("common.cancel"));
	cancel.setActionCommand("cancel");
	addListeners();
	layoutDialog(this, GuiUtil.getLocalString("application.pidfile.label"), option, ok, cancel);
    }

    protected void addListeners()
    {
	PidFileButtonListener buttons = new PidFileButtonListener(this);
	ok.addActionListener(buttons);
	cancel.addActionListener(buttons);
	option.addKeyListener(new PidFileTextKeyAdapter(this));
	addFocusListener(new PidFileFocusAdapter(this));
	addKeyListener(new PidFileCloseKeyAdapter(this));
	ok.addKeyListener(new PidFileDisposeKeyAdapter(this));
	cancel.addKeyListener(new PidFileEscapeKeyAdapter(this));
    }

    /** label and field over the OK and Cancel buttons, centred on the owner */
    static void layoutDialog(JDialog dlg, String label, JTextField field, JButton ok, JButton cancel)
    {
	InsetPanel top = new InsetPanel(10, 10, 5, 10);
	top.setLayout(new BorderLayout(0, 5));
	JLabel lab = new JLabel(label);
	lab.setLabelFor(field);
	top.add(lab, BorderLayout.NORTH);
	top.add(field, BorderLayout.CENTER);
	JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttons.add(ok);
	buttons.add(cancel);
	dlg.getContentPane().add(top, BorderLayout.CENTER);
	dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
	// pack() comes before centring, so the position is worked out from the final size.
	dlg.pack();
	dlg.setLocationRelativeTo(dlg.getOwner());
    }

    /** adds the path typed (trimmed) unless it is not absolute or is listed already */
    public void setText()
    {
	String path = option.getText().trim();
	// Anything else is dropped without notice. For example, " /var/run/a.pid " is added as
	// "/var/run/a.pid", while "run/a.pid" and "/var/my file" are ignored. Trimming first means a
	// copy that differs only in outer spaces counts as a duplicate.
	if (path.startsWith("/") && path.indexOf(' ') < 0 && !m_target.contains(path))
	{
	    m_target.addElement(path);
	}
    }

    public void focusTextField()
    {
	option.requestFocus();
    }
}
