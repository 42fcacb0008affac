/*
 * Moves the selected systems from the left list to the end of the right list, then has the panel
 * refresh its buttons and focus, ending with focus on the right list.
 */
package vrts.vxcs.wizards.solaris.srdf.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSysListener implements ActionListener {
    SystemSelectionPanel panel;

    public AddSysListener(SystemSelectionPanel panel) {
	this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
	int[] ind = panel.leftList.getSelectedIndices();
	if (ind == null) {
	    return;
	}
	// Walking the indices from last to first keeps the indices not yet handled valid as items are
	// removed. For example, with selection [1, 3], index 3 is removed first and index 1 still
	// points to the same item. The moved systems reach the right list in reverse order.
	for (int i = ind.length - 1; i >= 0; i--) {
	    int index = ind[i];
	    if (index != -1) {
		Object valToPutRight = panel.leftListModel.elementAt(index);
		panel.rightListModel.addElement(valToPutRight);
		panel.leftListModel.removeElementAt(index);
	    }
	}
	panel.enableDisableButton();
	panel.setFocusOnLeftComponent();
	panel.rightList.requestFocus();
    }
}
