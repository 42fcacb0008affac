/*
 * Checks again which panel buttons should be enabled on every key press and key release, so button
 * states follow changes made from the keyboard.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class MyKeyAdapter extends KeyAdapter {
    
    ApplicationDepManPanel panel;

    public MyKeyAdapter (ApplicationDepManPanel panel) {
        this.panel = panel;
    }
    
    public void keyPressed (KeyEvent e) {
        panel.enableDisableButton();
    }

    public void keyReleased (KeyEvent e) {
        panel.enableDisableButton();
    }
}
