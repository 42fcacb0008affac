/*
 * Dismisses the PID-file dialog when the pressed key is Escape, without storing any text; other
 * keys have no effect.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PidFileEscapeKeyAdapter extends KeyAdapter
{
    final ApplicationPidFile pidFile;

    PidFileEscapeKeyAdapter(ApplicationPidFile pidF)
    {
	pidFile = pidF;
    }

    public void keyPressed(KeyEvent _ke)
    {
	if (KeyEvent.VK_ESCAPE == _ke.getKeyCode())
	{
	    pidFile.dispose();
	}
    }

}
