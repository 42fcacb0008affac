/*
 * Moves the selected systems from the right list back to the end of the left list. It then
 * refreshes the panel's buttons and focus, ending with focus on the left list.
 */
package vrts.vxcs.wizards.solaris.srdf.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.wizard.Utils;

class RemoveSysListener implements ActionListener {
    SystemSelectionPanel panel;

    public RemoveSysListener(SystemSelectionPanel panel) {
	this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
	Utils.getLocalHost();

	int[] ind = panel.rightList.getSelectedIndices();
	// Going in descending order keeps the remaining selected indices valid after each removal. The
	// moved systems are appended to the left list in reverse of their order on the right.
	for (int i = ind.length - 1; i >= 0; i--) {
	    int index = ind[i];
	    if (index != -1) {
		Object valToPutLeft = panel.rightListModel.elementAt(index);
		panel.leftListModel.addElement(valToPutLeft);
		panel.rightListModel.removeElementAt(index);
	    }
	}
	panel.enableDisableButton();
	panel.setFocusOnLeftComponent();
	panel.leftList.requestFocus();
    }
}
