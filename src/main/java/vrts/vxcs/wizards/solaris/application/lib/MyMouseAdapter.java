/*
 * Checks again which panel buttons should be enabled on mouse press, release and click, so
 * selections made with the mouse update the buttons. One click runs the check three times.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MyMouseAdapter extends MouseAdapter {
    
    ApplicationDepManPanel panel;

    public MyMouseAdapter (ApplicationDepManPanel panel) {
        this.panel = panel;
    }
    
    public void mouseClicked (MouseEvent e) {
        panel.enableDisableButton();
    }

    public void mouseReleased (MouseEvent e) {
        panel.enableDisableButton();
    }

    public void mousePressed (MouseEvent e) {
        panel.enableDisableButton();
    }
}
