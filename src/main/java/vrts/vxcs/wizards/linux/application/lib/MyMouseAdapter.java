/*
 * Recomputes the panel's button states on every mouse click, press and release, so they track the
 * current list selection.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MyMouseAdapter extends MouseAdapter
{
    ApplicationDepManPanel panel;

    public MyMouseAdapter(ApplicationDepManPanel panel)
    {
	this.panel = panel;
    }

    public void mouseClicked(MouseEvent e)
    {
	panel.enableDisableButton();
    }

    public void mouseReleased(MouseEvent e)
    {
	panel.enableDisableButton();
    }

    public void mousePressed(MouseEvent e)
    {
	panel.enableDisableButton();
    }
}
