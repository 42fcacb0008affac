/*
 * Recomputes the panel's button states on every key press and release, so they follow selection
 * changes made from the keyboard.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class MyKeyAdapter extends KeyAdapter
{
    ApplicationDepManPanel panel;

    public MyKeyAdapter(ApplicationDepManPanel panel)
    {
	this.panel = panel;
    }

    public void keyPressed(KeyEvent e)
    {
	panel.enableDisableButton();
    }

    public void keyReleased(KeyEvent e)
    {
	panel.enableDisableButton();
    }

}
