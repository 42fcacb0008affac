/*
 * When the action fires, reads the symhome text field into the page and shows an error dialog and
 * stops if the value is blank. Otherwise it stores the trimmed value and asks the page to load its
 * device groups.
 */
package vrts.vxcs.wizards.solaris.srdf.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;

class DeviceGroupListener implements ActionListener {
    final SRDFSelectDeviceGroupPage page;

    DeviceGroupListener(final SRDFSelectDeviceGroupPage page) {
        this.page = page;
    }

	public void actionPerformed(ActionEvent actionevent) {
		// The field value is stored before it is checked, so blank input still overwrites the
		// page's previous value.
		page.symHome = page.symHomeField.getText();
		if(page.symHome==null || page.symHome.trim().length() == 0) {
			DialogBox.showError(page.parentFrame, GuiUtil.getLocalString("seldgpage.entersymhome"), GuiUtil.getLocalString("common.error")); // NO I18N
			return;
		}
		page.symHome = page.symHome.trim();
		page.populateDeviceGroups();
	}
}
