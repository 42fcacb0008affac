package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This class is for the KeyListener for the ApplicationProcess component.
 * 
 */
class ProcessTextKeyAdapter extends KeyAdapter
{

    final ApplicationProcess process;

    ProcessTextKeyAdapter(ApplicationProcess pro)
    {
	process = pro;
    }

    /**
     * This method is to detect the events on the text field. According to the key event it will <br>
     * do the specific functionality.
     * 
     */
    public void keyReleased(KeyEvent _ke)
    {
	// Read on release, once the key's change is in the text.
	String str = process.option.getText();

	// OK stays disabled for empty or all-blank text.
	if (null == str || str.equals(""))
	{
	    process.ok.setEnabled(false);
	    process.focusTextField();
	    return;
	}
	else if (str.trim().length() > 0)
	{
	    process.ok.setEnabled(true);
	}
	else
	{
	    process.ok.setEnabled(false);
	}

	process.focusTextField();

    } // END keyReleased()

    /**
     * This method is to detect the events on the text field. According to the key event it will <br>
     * do the specific functionality.
     * 
     */
    public void keyPressed(KeyEvent _ke)
    {
	int code = _ke.getKeyCode();

	// Enter saves and closes only while OK is enabled, so blank text is never saved.
	if (KeyEvent.VK_ENTER == code)
	{
	    if (process.ok.isEnabled())
	    {
		process.setText();
		process.dispose();
	    }
	}
	else if (KeyEvent.VK_ESCAPE == code)
	{
	    process.dispose();
	}
    } // END keyPressed()

} // END ProcessTextKeyAdapter
