package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is for the ActionListener for the ApplicationProcess component.
 * 
 */
class ProcessButtonListener implements ActionListener
{

    ApplicationProcess parent = null;

    public ProcessButtonListener(ApplicationProcess all)
    {
	parent = all;
    }

    /**
     * This method is to detect the events on each of the buttons.
     * 
     */
    public void actionPerformed(ActionEvent ae)
    {
	// Only "ok" saves the text; any other button, such as cancel, just closes the dialog.
	if (ae.getActionCommand().equals("ok"))
	{
	    parent.setText();
	}

	parent.dispose();

    } // END actionPerformed()

} // END ProcessButtonListener
