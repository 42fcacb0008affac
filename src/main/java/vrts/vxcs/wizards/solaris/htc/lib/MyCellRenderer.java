/*
 * Renders each entry of a system list as a plain-font label whose icon reflects that system's
 * state in the repository's cluster. One JLabel is reused for every cell, so each call resets its
 * text, icon and colours before returning itself.
 */
package vrts.vxcs.wizards.solaris.htc.lib;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * This class provides a CellRenderer for a list 
 * showing node icons and status in front.
 */
public class MyCellRenderer extends JLabel implements ListCellRenderer {
   Repository rep = null; 
   public MyCellRenderer( Repository r ){ 
      super();
      rep = r;
      Font f = getFont();
      // Keeps the current font's name and size but forces the plain style.
      setFont( new Font( f.getName() , f.PLAIN, f.getSize() ) );
   }
   
   /** This function takes care of provide 
	* Component for each cell in the list and set the icon and 
	* color status etc. 
	*/			
   public Component getListCellRendererComponent( JList list,
											      Object value,           
											      int index,              
											      boolean isSelected,    
											      boolean cellHasFocus){	                   
      Dimension d = new Dimension( 15, 15 );
      setText( value.toString());
      // The cast requires the list to be backed by a DefaultListModel; any other model throws
      // ClassCastException.
      DefaultListModel lm_tmp = (DefaultListModel)list.getModel();
      String nodenm = lm_tmp.elementAt(index).toString();
     int hl_state = Utils.systemState( rep.getCluster().getSystem( nodenm ) );
      // State 1 shows the off icon, 2 the partial icon and 11 the on icon; any other value shows
      // the fault icon.
      if( 1 == hl_state ) { 
		 setIcon( WizImages.SYS_OFF );
      } else if( 2 == hl_state ){
		 setIcon( WizImages.SYS_PART );              
	  } else if( 11 == hl_state ) {
	     setIcon( WizImages.SYS_ON );
	  } else {
		 setIcon( WizImages.SYS_FAULT );
      }
		
      if (isSelected) {
         setBackground(list.getSelectionBackground());
         setForeground(list.getSelectionForeground());
      } else {
         setBackground(list.getBackground());
         setForeground(list.getForeground());
      }
      setEnabled(list.isEnabled());
      // A JLabel is transparent by default, so without this the background colour set above would
      // not paint.
      setOpaque(true);
      return this; 
   } 
}
