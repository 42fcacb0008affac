/*
 * Draws each system in a list with its name, an icon chosen from that system's state in the
 * repository's cluster, and the list's selection or normal colours.
 */
package vrts.vxcs.wizards.solaris.srdf.lib;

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

class MyCellRenderer extends JLabel implements ListCellRenderer {
    Repository rep;

    public MyCellRenderer(Repository rep) {
	this.rep = rep;
	Font f = getFont();
	// Replaces the label font with a plain-style font of the same name and size.
	setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
    }

    public Component getListCellRendererComponent(JList list, 
    			Object value, int index, boolean isSelected, 
				boolean cellHasFocus) {
	Dimension d=new Dimension(15,15);
	setText(value.toString());
		DefaultListModel model=(DefaultListModel)list.getModel();
	// The list model must be a DefaultListModel, or this cast throws a ClassCastException. The
	// system is looked up by the name stored at index, not by value.
	String sysName=model.elementAt(index).toString();
	int state=Utils.systemState(rep.getCluster().getSystem(sysName));
	// State 1 gives the offline icon, 2 the partial icon, 11 the online icon, and any other value
	// the fault icon.
	if(1==state){
		setIcon(WizImages.SYS_OFF);
	}else if(2==state){
		setIcon(WizImages.SYS_PART);
	}else if(11==state){
		setIcon(WizImages.SYS_ON);
	}
	else{
		setIcon(WizImages.SYS_FAULT);
	}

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
