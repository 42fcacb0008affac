package vrts.vxcs.wizards.solaris.htc.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is used as actionlistener to move nodes down in the 
 * right list.It removes the selected node(s) and add that below
 * its successive node.If no successive node then gets added at top.
 * 
 */ 
public class DownSysListener implements ActionListener {
   SystemSelectionPanel my_panel;
   /**
    * DownSysListener constructor.
    * @param syspanel SystemSelectionPanel object.
    */
   public DownSysListener( SystemSelectionPanel syspanel ) {
      my_panel = syspanel;
   }
   /**
    * This function moves selected node(s) down in the right list by exchanging
    * with successive node. It inserts the selected node(s) below the 
    * current node and deletes them.
    * @param ae ActionEvent object to uniquely identify.
    */
   public void actionPerformed(ActionEvent ae){
      int size = my_panel.getRightSystemsCount();
      int[] indices = my_panel.rightList.getSelectedIndices();
      // Processing from the bottom up lets a lower selected node move before a higher one reaches
      // its slot.
      for( int i = indices.length -1; i >= 0; i-- ) {
         if( -1 != indices[i] ){
            Object syselement = my_panel.rightModel.elementAt( indices[i] );
            int add_index = indices[i];                
            // The last element wraps to the top. With 4 systems and index 3 selected, add_index
            // becomes 0 and the node moves to the front.
            if( size-1 == indices[i] ) add_index = 0;
			else add_index++;
            // Removal comes before insertion, so add_index is a position in the shortened list.
            // Index 1 of 4 is removed and then inserted at 2, which puts it after its old
            // successor.
            my_panel.rightModel.removeElementAt( indices[i] );
            my_panel.rightModel.insertElementAt( syselement, add_index );
         }
      }
      my_panel.enableDisableButton();
      my_panel.rightList.requestFocus();
      return;
   }//actionPerformed
}
