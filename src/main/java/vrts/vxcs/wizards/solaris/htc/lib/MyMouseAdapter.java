package vrts.vxcs.wizards.solaris.htc.lib;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class is used as MouseListener to enable/disable
 * buttons as and when user makes any selection using mouse.
 * 
 */

public class MyMouseAdapter extends MouseAdapter {
   SystemSelectionPanel obj;
   public MyMouseAdapter ( SystemSelectionPanel syspanel ) {
      obj = syspanel;
   }
   /**
    * This function is used on mouse click event
    */
   public void mouseClicked( MouseEvent me ) {
      obj.enableDisableButton();
   }
   /**
    * This function is used on mouse releasing event 
    */
   public void mouseReleased( MouseEvent me ) {
      obj.enableDisableButton();
   }
   /**
    * This function is used on mouse pressed event
    */
   public void mousePressed( MouseEvent me ) {
      obj.enableDisableButton();
   }
   /**
    * This function is used on mouse entered event
    */
   public void mouseEntered( MouseEvent me ) {
      obj.enableDisableButton();
   }
   /**
    * This function is used on mouse exited event
    */
   public void mouseExited( MouseEvent me ) {
      obj.enableDisableButton();
   }
}
