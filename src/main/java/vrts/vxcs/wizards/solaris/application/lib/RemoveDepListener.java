/*
 * When fired, moves the entries chosen in the panel's selected list back into its available list
 * and tells the parent wizard to remove each name from the selected application's children. It
 * then refreshes the panel's buttons and lists.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RemoveDepListener implements ActionListener {

    ApplicationDepManPanel panel;

    RemoveDepListener (ApplicationDepManPanel panel) {
        this.panel = panel;
    }
    
    public void actionPerformed (ActionEvent e) {
        int[] items;
        items = panel.getSelectedList().getSelectedIndices();
        if (null == items) return;
        int k;
        // Walk backwards so removals do not shift the remaining indices
        for (int i = items.length - 1; i >= 0; i --) {
            k = items[i];
            if (k != -1) {
                Object o = panel.getSelectedItems().elementAt(k);
                panel.getAvailableItems().addElement(o);
                panel.getSelectedItems().removeElementAt(k);
                // The element is cast to String, so the selected list model must hold only strings
                // or this throws ClassCastException.
                panel.parent_wiz.removeChildOfSelectedApp((String)o);
            }
        }
        // Buttons and list views are updated once, after every chosen entry has been moved back.
        panel.enableDisableButton();
        panel.refreshLists();
    }
}
