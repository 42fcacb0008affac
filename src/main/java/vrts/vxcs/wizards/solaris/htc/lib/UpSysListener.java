package vrts.vxcs.wizards.solaris.htc.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * It moves selected node(s) one position up in the
 * right list.
 * 
 */
public class UpSysListener implements ActionListener {
   SystemSelectionPanel my_panel;
   /**
    * UpSysListener constructor
    * @param syspanel SystemSelectionPanel object
    */
   public UpSysListener( SystemSelectionPanel syspanel ) {
      my_panel = syspanel;
   }
   /**
    * This function moves selected node(s) up in the right list by exchanging
    * with preceding node. It inserts the selected node(s) above the 
    * current node and deletes them.
    * @param ae ActionEvent object to uniquely identify.
    */
   public void actionPerformed(ActionEvent ae){
     int size = my_panel.getRightSystemsCount();
     int[] indices = my_panel.rightList.getSelectedIndices();
      // Indices are processed from the highest down.
      for( int i = indices.length -1; i >= 0; i-- ) {
         if( -1 != indices[i] ){
            Object syselement = my_panel.rightModel.elementAt( indices[i] );
            int add_index = indices[i];                
            // The first element wraps to the bottom. With 4 systems and index 0 selected, it is
            // removed and then inserted at 3.
            if( 0 == indices[i] ) add_index = size -1;
            else add_index--;
            // Removal comes before insertion. Index 2 is removed and reinserted at 1, which swaps
            // it with its predecessor.
            my_panel.rightModel.removeElementAt( indices[i] );
            my_panel.rightModel.insertElementAt( syselement, add_index );
         }
      }
	  my_panel.enableDisableButton();
      my_panel.rightList.requestFocus();
      return;
   }//actionPerformed
}
