package vrts.vxcs.wizards.solaris.srdf.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpSysListener implements ActionListener {
    SystemSelectionPanel panel;

    public UpSysListener(SystemSelectionPanel panel) {
	this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
	// The count is read once before the loop. Every move removes one entry and then inserts one,
	// so the size stays the same.
	int count = panel.getRightSystemsCount();
	int[] ind = panel.rightList.getSelectedIndices();
	for (int i = ind.length - 1; i >= 0; i--) {
	    int index = ind[i];
	    if (index != -1) {
		Object valToPutUp = panel.rightListModel.elementAt(index);
		int newVal;
		// Moving the first entry up wraps it to the bottom. For example, with 4 entries, index 0
		// goes to 3 and index 2 goes to 1.
		if (0 == index) {
		    newVal = count - 1;
		} else {
		    newVal = index - 1;
		}
		panel.rightListModel.removeElementAt(index);
		panel.rightListModel.insertElementAt(valToPutUp, newVal);
	    }
	}
	panel.enableDisableButton();
	panel.rightList.requestFocus();
    }
}
