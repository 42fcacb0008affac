/*
 * Whenever the watched component gains focus, passes focus on to the process dialog's text field
 * through focusTextField.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ProcessFocusAdapter extends FocusAdapter {
  final ApplicationProcess process;

  ProcessFocusAdapter(ApplicationProcess process) {
    this.process = process;
  }

  public void focusGained(FocusEvent event) {
    process.focusTextField();
  }
}
