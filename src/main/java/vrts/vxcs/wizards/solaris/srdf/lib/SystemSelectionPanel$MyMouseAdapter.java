/*
 * Calls the panel's enableDisableButton on every mouse click, press, release, enter and exit.
 * Button states are therefore recomputed whenever the mouse touches the component this adapter is
 * attached to.
 */
package vrts.vxcs.wizards.solaris.srdf.lib;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MyMouseAdapter extends MouseAdapter {
    SystemSelectionPanel obj;

    public MyMouseAdapter(SystemSelectionPanel obj) {
	this.obj = obj;
    }

    public void mouseClicked(MouseEvent e) {
	obj.enableDisableButton();
    }

    public void mouseReleased(MouseEvent e) {
	obj.enableDisableButton();
    }

    public void mousePressed(MouseEvent e) {
	obj.enableDisableButton();
    }

    public void mouseEntered(MouseEvent e) {
	obj.enableDisableButton();
    }

    public void mouseExited(MouseEvent e) {
	obj.enableDisableButton();
    }
}
