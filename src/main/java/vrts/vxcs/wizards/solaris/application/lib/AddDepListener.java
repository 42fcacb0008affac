/*
 * When fired, moves the entries chosen in the panel's available list into its selected list and
 * tells the parent wizard to add each moved name as a child of the selected application. It then
 * refreshes the panel's buttons and lists.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddDepListener implements ActionListener {
    ApplicationDepManPanel panel;

    AddDepListener (ApplicationDepManPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed (ActionEvent e) {
        int[] items;
        items = panel.getAvailableList().getSelectedIndices();
        if (null == items) return;
        int k;
        // Walk backwards so removals do not shift the remaining indices
        for (int i = items.length - 1; i >= 0; i --) {
            k = items[i];
            if (k != -1) {
                Object o = panel.getAvailableItems().elementAt(k);
                panel.getSelectedItems().addElement(o);
                panel.getAvailableItems().removeElementAt(k);
                // The element is cast to String, so the available list model must hold only
                // strings or this throws ClassCastException.
                panel.parent_wiz.addChildOfSelectedApp((String)o);
            }
        }
        // Buttons and list views are updated once, after all moves are done.
        panel.enableDisableButton();
        panel.refreshLists();
    }
}
