package vrts.vxcs.wizards.solaris.htc.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This class is used as KeyListener to enable/disable
 * buttons as and when user makes any selection using keyboard.
 * 
 */
public class MyKeyAdapter extends KeyAdapter {
   SystemSelectionPanel obj;
   public MyKeyAdapter ( SystemSelectionPanel syspanel ) {
      obj = syspanel;
   }
   /**
    * This function is used on keyboard press event
    */
   public void keyPressed( KeyEvent me ) {
      obj.enableDisableButton();
   }
   /**
    * This function is used on keyboard release event
    */
   public void keyReleased( KeyEvent me ) {
      obj.enableDisableButton();
   }
   /**
    * This function is used on keyboard typed event
    */
   public void keyTyped( KeyEvent me ) {
      obj.enableDisableButton();
   }
}
