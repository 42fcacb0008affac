/*
 * Handles the PID-file dialog buttons: the "ok" command stores the text before the dialog closes,
 * and any other command closes it without storing.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidFileButtonListener implements ActionListener
{

    ApplicationPidFile parent = null;

    public PidFileButtonListener(ApplicationPidFile parent)
    {
	this.parent = parent;
    }

    public void actionPerformed(ActionEvent event)
    {
	if (event.getActionCommand().equals("ok"))
	{
	    parent.setText();
	}

	parent.dispose();

    }

}
