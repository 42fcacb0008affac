package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * This class is for the FocusListener for the ApplicationProcess component.
 * 
 */
class ProcessFocusAdapter extends FocusAdapter
{

    final ApplicationProcess process;

    ProcessFocusAdapter(ApplicationProcess pro)
    {
	process = pro;
    }

    /**
     * This method is to set the focus when focusGained() event occurs.
     * 
     */
    public void focusGained(FocusEvent _fe)
    {
	// Sends focus to the text field whenever the dialog gains focus.
	process.focusTextField();
    } // END focusGained()

} // END ProcessFocusAdapter
