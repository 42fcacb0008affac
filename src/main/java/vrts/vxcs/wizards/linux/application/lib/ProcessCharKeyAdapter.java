package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This class is for the KeyListener for the ApplicationProcess component.
 * 
 */
class ProcessCharKeyAdapter extends KeyAdapter
{

    final ApplicationProcess process;

    ProcessCharKeyAdapter(ApplicationProcess pro)
    {
	process = pro;
    }

    public void keyPressed(KeyEvent _ke)
    {
	// Matches the Escape character rather than the key code, closing the dialog without saving.
	if ((char) (KeyEvent.VK_ESCAPE) == _ke.getKeyChar())
	{
	    process.dispose();
	}
    } // END keyPressed()

} // END ProcessCharKeyAdapter
