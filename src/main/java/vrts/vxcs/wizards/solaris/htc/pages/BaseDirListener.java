package vrts.vxcs.wizards.solaris.htc.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;

/**
 * This class is used as event listener on BaseDir field in
 * SelectDeviceGroup Page. Code gets invoked when an action is
 * performed on the BaseDir field.
 */
class BaseDirListener implements ActionListener {
    /**
     * Class instance of the calling HTCSelectDeviceGroupPage
     */
    private final HTCSelectDeviceGroupPage page;

    /**
     * BaseDirListener
     * @param page HTCSelectDeviceGroupPage Page which is carrying the target
     *			   contenets.
     */
    BaseDirListener(HTCSelectDeviceGroupPage page) {
        this.page = page;
    }

    /**
     * This function is invoked when an action is performed on the
     * BaseDir field.
     * @param ae ActionEvent to uniquely identify.
     */
    public void actionPerformed(ActionEvent ae) {
        // The field text is stored before validation, so a blank value still overwrites baseDir
        // even when the error is shown.
        this.page.baseDir = this.page.baseDirField.getText();
        // A null or all-whitespace entry shows an error, and instances are not updated.
        if(this.page.baseDir == null || this.page.baseDir.trim().length() == 0) {
            DialogBox.showError(this.page.dialogParent, GuiUtil.getLocalString("seldgpage.enterbasedir"),GuiUtil.getLocalString("common.error"));
        } else {
            // The value is trimmed before updateInstances, so surrounding whitespace never reaches
            // the instance lookup.
            this.page.baseDir = this.page.baseDir.trim();
            this.page.updateInstances();
        }
    }
}
