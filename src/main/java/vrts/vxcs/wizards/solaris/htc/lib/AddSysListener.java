package vrts.vxcs.wizards.solaris.htc.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is the ActionListener for Add button in SystemSelectonPanel.
 * This class moves selected nodes form left list to right and updates lists.
 * 
 */
public class AddSysListener implements ActionListener {
   SystemSelectionPanel my_panel;
   /**
    * AddSysListener constructor.
    * @param syspanel SystemSelectionPanel in which add button belongs.
    */
   public AddSysListener( SystemSelectionPanel syspanel ) {
      my_panel = syspanel;
   }
   /**
    * This function removes nodes from left list and moves to right
    * and updates other lists.
    * @param ae ActionEvent to uniquely identify.
    */
   public void actionPerformed(ActionEvent ae){
      int[] indices = my_panel.leftList.getSelectedIndices();
      if( null == indices ) return;
      // Indices are walked from highest to lowest so that removing one element does not shift the
      // positions of the selected elements still to be moved.
      for( int i = indices.length -1; i >= 0; i-- ) {
         if( -1 != indices[i] ){
            Object syselement = my_panel.leftModel.elementAt( indices[i] );
            my_panel.rightModel.addElement( syselement );
            my_panel.leftModel.removeElementAt( indices[i] );
         }
      }
      // Buttons are refreshed before updateLists so their state reflects the new counts in both
      // models.
      my_panel.enableDisableButton();
      my_panel.updateLists();
      my_panel.rightList.requestFocus();
      return;
   }//actionPerformed
}
