/*
 * Renders each entry of a group list as a label whose icon reflects that group's state in the
 * repository's cluster. The icon sits 10 pixels from the text, and the colours follow the list's
 * selection. The same JLabel is returned for every cell, so each call resets its text, icon and
 * colours.
 */
package vrts.vxcs.wizards.solaris.htc.pages;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.solaris.util.CommonUtils;
import vrts.vxcs.wizards.util.WizImages;

/**
 * Implementing the renderer of each item in the list. 
 * It's getListCellRendererComponent returns a label with text and icon
 * set as required.
 * 
 */
public class MyCellRenderer extends JLabel implements ListCellRenderer {
    /**
     * The four group icons are read once per renderer and then picked by state on each render
     * call.
     */
    final ImageIcon on_grp = WizImages.GRP_ON;
    final ImageIcon off_grp = WizImages.GRP_OFF;
    final ImageIcon part_grp = WizImages.GRP_PART;
    final ImageIcon fault_grp = WizImages.GRP_FAULT;
    Repository rep = null; 
    public MyCellRenderer ( Repository r ){ 
        super(); 
        rep = r;
    }
   
    public Component getListCellRendererComponent(
                                    JList list,
                                    Object value,           
                                    int index,              
                                    boolean isSelected,     
                                    boolean cellHasFocus) {	                   
        Dimension d = new Dimension( 15, 15 );
        setText( value.toString() );        
        // The list must be backed by a DefaultListModel, or the cast throws ClassCastException.
        // The name used for the lookup is the model element at this index.
        DefaultListModel lm_tmp = (DefaultListModel) list.getModel();
        String dgnm = lm_tmp.elementAt(index).toString();
        int hl_state = CommonUtils.groupState( rep.getCluster().getGroup( dgnm ) );        
        
        // group states: 2 online, 3 partially online, 1 faulted
        if( 3 == hl_state ) {
            setIcon( part_grp );
        }
        else {
            if( 2 == hl_state ) {
                setIcon( on_grp ); 
            }
            else {
                if( 1 == hl_state ) {
                    setIcon( fault_grp );
                } else {
                    // Any state other than 3, 2 or 1 falls through to the off icon.
                    setIcon( off_grp );     
                }
            }
   
        }
        setIconTextGap( 10 );
        if( isSelected ) {
            setBackground( list.getSelectionBackground() );			
            setForeground( list.getSelectionForeground() );
        } else {
            setBackground( list.getBackground() );
            setForeground( list.getForeground() );
        }
        setEnabled( list.isEnabled() );
        // Without opacity the JLabel would not paint the background colour set above.
        setOpaque(true);
        return this; 
	} 
}
