/*
 * When the watched component gains focus, it hands focus to the PID-file dialog's text field
 * through focusTextField.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PidFileFocusAdapter extends FocusAdapter
{
    final ApplicationPidFile pidFile;

    PidFileFocusAdapter(ApplicationPidFile pidF)
    {
	pidFile = pidF;
    }

    public void focusGained(FocusEvent _fe)
    {
	pidFile.focusTextField();
    }

}
