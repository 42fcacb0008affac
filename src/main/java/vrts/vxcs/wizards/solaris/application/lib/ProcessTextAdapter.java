package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ProcessTextAdapter extends KeyAdapter {
  final ApplicationProcess process;

  ProcessTextAdapter(ApplicationProcess process) {
    this.process = process;
  }


  /**
   * OK is enabled only when the text has a non-whitespace character, so "  " keeps it disabled.
   * It is recomputed on release, once the key's change is in the text.
   */
  public void keyReleased(KeyEvent event) {
    String text = process.option.getText();
    if (null == text || text.equals("")) {
      process.ok.setEnabled(false);
    } else {
      if (0 < text.trim().length()) {
        process.ok.setEnabled(true);
      } else {
        process.ok.setEnabled(false);
      }
    }
    process.focusTextField();
  }


  /**
   * Enter stores and closes only while OK is enabled, and Escape closes without storing.
   */
  public void keyPressed(KeyEvent event) {
    int code = event.getKeyCode();
    if (KeyEvent.VK_ENTER == code) {
      if (process.ok.isEnabled()) {
        process.setText();
        process.dispose();
      }
    } else if (KeyEvent.VK_ESCAPE == code) {
      process.dispose();
    }
  }
}
