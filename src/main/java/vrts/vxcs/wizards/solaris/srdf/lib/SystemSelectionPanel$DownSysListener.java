/*
 * Moves each selected system in the right list down one place, wrapping the last entry to the top.
 * It then refreshes the panel's buttons and returns focus to that list.
 */
package vrts.vxcs.wizards.solaris.srdf.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownSysListener implements ActionListener {
    SystemSelectionPanel panel;

    public DownSysListener(SystemSelectionPanel panel) {
	this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
	// The size is read once and stays correct, because each step removes one element and inserts
	// one.
	int count = panel.getRightSystemsCount();
	int[] ind = panel.rightList.getSelectedIndices();
	// Going from last to first keeps the selected items in order. For example, with four entries
	// and selection [1, 2], 2 moves to 3, then 1 moves to 2.
	for (int i = ind.length - 1; i >= 0; i--) {
	    int index = ind[i];
	    if (index != -1) {
		Object valToPutDown = panel.rightListModel.elementAt(index);
		int newVal;
		if ((count - 1) == index) {
		    newVal = 0;
		} else {
		    newVal = index + 1;
		}
		panel.rightListModel.removeElementAt(index);
		panel.rightListModel.insertElementAt(valToPutDown, newVal);
	    }
	}
	panel.enableDisableButton();
	panel.rightList.requestFocus();
    }
}
