package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.Window;

import javax.swing.DefaultListModel;

/**
 * Modal dialog asking for one PID file, as on Linux; OK adds it to the list the dialog was given.
 */
public class ApplicationPidFile extends vrts.vxcs.wizards.linux.application.lib.ApplicationPidFile
{
    public ApplicationPidFile(Window owner, DefaultListModel target)
    {
	super(owner, target);
    }

    /**
     * OK and Cancel share one listener. Escape is caught on the dialog and on each button, because
     * key events go to whichever of them has focus.
     */
    protected void addListeners()
    {
	PidFileButtonListener buttons = new PidFileButtonListener(this);
	ok.addActionListener(buttons);
	cancel.addActionListener(buttons);
	option.addKeyListener(new PidFileTextAdapter(this));
	addFocusListener(new PidFileFocusAdapter(this));
	addKeyListener(new PidFileEscapeAdapter(this));
	ok.addKeyListener(new PidFileEscapeAdapter2(this));
	cancel.addKeyListener(new PidFileEscapeAdapter3(this));
    }
}
