package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.Window;

import javax.swing.DefaultListModel;

/**
 * Modal dialog asking for one process to monitor, as on Linux; OK adds it to the list the dialog
 * was given.
 */
public class ApplicationProcess extends vrts.vxcs.wizards.linux.application.lib.ApplicationProcess
{
    public ApplicationProcess(Window owner, DefaultListModel target)
    {
	super(owner, target);
    }

    /**
     * OK and Cancel share one listener. Escape is caught on the dialog and on each button, because
     * key events go to whichever of them has focus.
     */
    protected void addListeners()
    {
	ProcessButtonListener buttons = new ProcessButtonListener(this);
	ok.addActionListener(buttons);
	cancel.addActionListener(buttons);
	option.addKeyListener(new ProcessTextAdapter(this));
	addFocusListener(new ProcessFocusAdapter(this));
	addKeyListener(new ProcessEscapeAdapter3(this));
	ok.addKeyListener(new ProcessEscapeAdapter(this));
	cancel.addKeyListener(new ProcessEscapeAdapter2(this));
    }
}
