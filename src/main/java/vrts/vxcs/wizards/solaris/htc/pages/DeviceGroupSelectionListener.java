package vrts.vxcs.wizards.solaris.htc.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import vrts.vxcs.wizards.solaris.htc.lib.DeviceGroupInfo;

/**
 * This class is used as event listener on Select DeviceGroup
 * Combo. Code gets invoked when there is any change in
 * this combo box.
 *
 */
class DeviceGroupSelectionListener implements ActionListener {
    /**
     * Class instance of the calling HTCSelectDeviceGroupPage
     */
    private final HTCSelectDeviceGroupPage page;

    /**
     * DeviceGroupSelectionListener
     * @param page HTCSelectDeviceGroupPage which is carrying the target
     *			   contents.
     */
    DeviceGroupSelectionListener(HTCSelectDeviceGroupPage page) {
        this.page = page;
    }

    /**
     * This function is invoked when there is any change in
     * deviceGroupCombo box.
     * @param ae ActionEvent to uniquely identify.
     */
    public void actionPerformed(ActionEvent ae) {
        String selectedDG = (String) this.page.deviceGroupCombo.getSelectedItem();
        // A null selection happens when the combo is emptied, and then the instance combo is left
        // untouched.
        if(selectedDG != null) {
            // Old instances are cleared first, so entries from the previously selected group never
            // remain.
            this.page.instanceCombo.removeAllItems();

            DeviceGroupInfo dgInfo = this.page.deviceGroupService.getDeviceGroupInfo(selectedDG);

            this.page.baseDirField.setText(dgInfo.getBaseDir());
            this.page.baseDir = dgInfo.getBaseDir();

            Vector instances = dgInfo.getInstances();
            for(int i = 0; i < instances.size(); i++) {
                String instance = (String) instances.elementAt(i);
                this.page.instanceCombo.addItem(instance);
            }

            // The all-instances entry is added only when there are two or more instances. It goes
            // at index 0, so the selection below picks it.
            if(instances.size() > 1) {
                this.page.instanceCombo.insertItemAt(HTCSelectDeviceGroupPage.ALL_INSTANCES, 0);
            }

            // With zero instances, no selection is set, because setSelectedIndex(0) on an empty
            // combo would fail.
            if(instances.size() > 0) {
                this.page.instanceCombo.setSelectedIndex(0);
            }

        }
    }
}
