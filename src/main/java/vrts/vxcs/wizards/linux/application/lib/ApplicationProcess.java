package vrts.vxcs.wizards.linux.application.lib;

import java.awt.Window;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import vrts.vxcs.wizards.util.GuiUtil;

/**
 * Modal dialog asking for one process to monitor (its command line as the process table shows
 * it); OK adds it to the list the dialog was given.
 */
public class ApplicationProcess extends JDialog
{
    public JTextField option;
    public JButton ok;
    protected JButton cancel;
    protected DefaultListModel m_target;

    public ApplicationProcess(Window owner, DefaultListModel target)
    {
	super(owner, GuiUtil.getLocalString("application.process.title"), ModalityType.APPLICATION_MODAL);
	m_target = target;
	option = new JTextField(30);
	ok = new JButton(GuiUtil.getLocalString("common.ok"));
	ok.setActionCommand("ok");
	ok.setEnabled(false);
	cancel = new JButton(GuiUtil.getLocalString("common.cancel"));
	cancel.setActionCommand("cancel");
	addListeners();
	ApplicationPidFile.layoutDialog(this, GuiUtil.getLocalString("application.process.label"), option, ok,
		cancel);
    }

    protected void addListeners()
    {
	ProcessButtonListener buttons = new ProcessButtonListener(this);
	ok.addActionListener(buttons);
	cancel.addActionListener(buttons);
	option.addKeyListener(new ProcessTextKeyAdapter(this));
	addFocusListener(new ProcessFocusAdapter(this));
	addKeyListener(new ProcessCharKeyAdapter(this));
	ok.addKeyListener(new ProcessEscapeKeyAdapter(this));
	cancel.addKeyListener(new ProcessDisposeKeyAdapter(this));
    }

    /**
     * Adds the text typed (trimmed) unless it is blank or listed already.
     */
    public void setText()
    {
	String proc = option.getText().trim();
	if (proc.length() > 0 && !m_target.contains(proc))
	{
	    m_target.addElement(proc);
	}
    }

    public void focusTextField()
    {
	option.requestFocus();
    }
}
