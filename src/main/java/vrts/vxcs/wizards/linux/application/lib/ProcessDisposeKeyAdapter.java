package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This class is for the KeyListener for the ApplicationProcess component.
 * 
 */
class ProcessDisposeKeyAdapter extends KeyAdapter
{

    final ApplicationProcess process;

    ProcessDisposeKeyAdapter(ApplicationProcess pro)
    {
	process = pro;
    }

    public void keyPressed(KeyEvent _ke)
    {
	// Escape closes the dialog and leaves the stored value unchanged.
	if (KeyEvent.VK_ESCAPE == _ke.getKeyCode())
	{
	    process.dispose();
	}
    } // END keyPressed()

} // END ProcessDisposeKeyAdapter
