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
     int[] indices = my_panel.rightList.getSelectedIndices();
     Object wrapped = null;
      // Indices are processed from the lowest up.
      for( int i = 0; i < indices.length; i++ ) {
         if( -1 != indices[i] ){
            Object syselement = my_panel.rightModel.elementAt( indices[i] );
            // The first element wraps to the bottom once the others have moved. With 4 systems
            // and index 0 selected, it is removed and then added at 3.
            if( 0 == indices[i] ) {
               wrapped = syselement;
               continue;
            }
            // Removal comes before insertion. Index 2 is removed and reinserted at 1, which swaps
            // it with its predecessor.
            my_panel.rightModel.removeElementAt( indices[i] );
            my_panel.rightModel.insertElementAt( syselement, indices[i] - 1 );
         }
      }
      if( null != wrapped ) {
         my_panel.rightModel.removeElement( wrapped );
         my_panel.rightModel.addElement( wrapped );
      }
	  my_panel.enableDisableButton();
      my_panel.rightList.requestFocus();
      return;
   }//actionPerformed
}
