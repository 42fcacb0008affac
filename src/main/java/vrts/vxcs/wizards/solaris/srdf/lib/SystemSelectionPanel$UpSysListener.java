package vrts.vxcs.wizards.solaris.srdf.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpSysListener implements ActionListener {
    SystemSelectionPanel panel;

    public UpSysListener(SystemSelectionPanel panel) {
	this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
	int[] ind = panel.rightList.getSelectedIndices();
	Object wrapped = null;
	for (int i = 0; i < ind.length; i++) {
	    int index = ind[i];
	    if (index != -1) {
		Object valToPutUp = panel.rightListModel.elementAt(index);
		// Moving the first entry up wraps it to the bottom once the others have moved. For
		// example, with 4 entries, index 0 goes to 3 and index 2 goes to 1.
		if (0 == index) {
		    wrapped = valToPutUp;
		    continue;
		}
		panel.rightListModel.removeElementAt(index);
		panel.rightListModel.insertElementAt(valToPutUp, index - 1);
	    }
	}
	if (wrapped != null) {
	    panel.rightListModel.removeElement(wrapped);
	    panel.rightListModel.addElement(wrapped);
	}
	panel.enableDisableButton();
	panel.rightList.requestFocus();
    }
}
