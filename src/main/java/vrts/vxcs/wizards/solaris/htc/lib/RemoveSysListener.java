package vrts.vxcs.wizards.solaris.htc.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.vxcs.wizards.wizard.Utils;

/**
 * This class is ActionListener of Remove button in SystemSelectonPanel.
 * This class moves selected nodes form right list to left and updates lists.
 * 
 */
public class RemoveSysListener implements ActionListener {
   SystemSelectionPanel my_panel;
   /**
    * RemoveSysListener constructor.
    * @param syspanel SystemSelectionPanel in which remove button belongs.
    */
   public RemoveSysListener( SystemSelectionPanel syspanel ) {
      my_panel = syspanel;
   }
   /**
    * This function removes nodes from right list and moves to left list
    * and updates other lists.
    * @param ae ActionEvent to uniquely identify.
    */
   public void actionPerformed( ActionEvent ae ){
      String local_sys = Utils.getLocalHost();
      int[] indices = my_panel.rightList.getSelectedIndices();
      // Indices are walked from highest to lowest so earlier removals do not shift the positions
      // of selections still to be moved.
      for( int i = indices.length -1; i >= 0; i-- ) {
          if( -1 != indices[i] ){
             Object syselement = my_panel.rightModel.elementAt( indices[i] );
             // Moved nodes are appended at the end of the left list, not at their original
             // position.
             my_panel.leftModel.addElement( syselement );
             my_panel.rightModel.removeElementAt( indices[i] );
         }
      }
      my_panel.enableDisableButton();
      // updateLists runs after both models change, so it sees the final contents.
      my_panel.updateLists();
      my_panel.leftList.requestFocus();
      return;
   }//actionPerformed
}
