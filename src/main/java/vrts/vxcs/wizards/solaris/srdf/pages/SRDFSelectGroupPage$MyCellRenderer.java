/*
 * Draws each group in a list with its name, an icon chosen from that group's state in the
 * repository's cluster, and the list's selection or normal colours.
 */
package vrts.vxcs.wizards.solaris.srdf.pages;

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

class MyCellRenderer extends JLabel implements ListCellRenderer {

    /**
     * The four icons are read from WizImages once, when each renderer is created.
     */
    final ImageIcon on_grp = WizImages.GRP_ON;
    final ImageIcon off_grp = WizImages.GRP_OFF;
    final ImageIcon part_grp = WizImages.GRP_PART;
    final ImageIcon fault_grp = WizImages.GRP_FAULT;
    Repository rep;

    public MyCellRenderer(Repository rep) {
	this.rep = rep;
    }

    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
	Dimension d=new Dimension(15,15);
	setText(value.toString());
		DefaultListModel model=(DefaultListModel)list.getModel();
	// The list model must be a DefaultListModel, or this cast throws a ClassCastException. The
	// group is looked up by the name stored at index.
	String groupName=model.elementAt(index).toString();
	int state=CommonUtils.groupState(rep.getCluster().getGroup(groupName));
	// State 3 gives the partial icon, 1 the fault icon, 2 the online icon, and any other value the
	// offline icon.
	if(3==state){
		setIcon(part_grp);

	}else if(1==state){
		setIcon(fault_grp);

	}
	else if(2==state){
		setIcon(on_grp);
	}
	else{
		setIcon(off_grp);

	}
	
	setIconTextGap(10);


	if ( isSelected) {
	    setBackground(list.getSelectionBackground());
	    setForeground(list.getSelectionForeground());
	} else {
	    setBackground(list.getBackground());
	    setForeground(list.getForeground());
	}

	setEnabled(list.isEnabled());
	// A JLabel is transparent by default, so it must be opaque for the background colours set
	// above to be painted.
	setOpaque(true);
	return this;
    }
}
