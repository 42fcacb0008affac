/*
 * Re-checks the panel's button states on every key press, key release and typed key. Button
 * enabling therefore follows keyboard changes to the lists.
 */
package vrts.vxcs.wizards.solaris.srdf.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MyKeyAdapter extends KeyAdapter {
    SystemSelectionPanel obj;

    public MyKeyAdapter(SystemSelectionPanel obj) {
	this.obj = obj;
    }

    public void keyPressed(KeyEvent e) {
	obj.enableDisableButton();
    }

    public void keyReleased(KeyEvent e) {
	obj.enableDisableButton();
    }

    public void keyTyped(KeyEvent e) {
	obj.enableDisableButton();
    }
}
