/*
 * Draws each entry of a group list as a label whose icon shows that group's cluster state. For
 * every cell it reads the group name from the list's DefaultListModel at the cell's index, gets
 * that group from the cluster in the Repository, and maps CommonUtils.groupState to one of four
 * icons. It copies colours and the enabled flag from the list, so selected rows are highlighted
 * like a standard list.
 */
package vrts.vxcs.wizards.solaris.firedrill.pages;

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

class MyCellRenderer
extends JLabel
implements ListCellRenderer {
    /**
     * Each icon is taken from WizImages once per renderer and reused for every cell.
     */
    final ImageIcon on_grp;
    final ImageIcon off_grp;
    final ImageIcon part_grp;
    final ImageIcon fault_grp;
    /**
     * The cluster in this Repository is queried each time a cell is rendered, so each icon
     * reflects the group state at the moment of painting.
     */
    Repository rep;

    public MyCellRenderer(Repository repository) {
        this.on_grp = WizImages.GRP_ON;
        this.off_grp = WizImages.GRP_OFF;
        this.part_grp = WizImages.GRP_PART;
        this.fault_grp = WizImages.GRP_FAULT;
        this.rep = repository;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        new Dimension(15, 15);
        this.setText(value.toString());
        // The model must be a DefaultListModel, or this cast fails. The group name is read from
        // the model at the index, not from value.
        String groupName = ((DefaultListModel)list.getModel()).elementAt(index).toString();
        int groupState = CommonUtils.groupState(this.rep.getCluster().getGroup(groupName));
        // States 2, 3 and 1 each have their own icon. Any other value falls back to the off icon.
        if (2 == groupState) {
            this.setIcon(this.on_grp);
        } else if (3 == groupState) {
            this.setIcon(this.part_grp);
        } else if (1 == groupState) {
            this.setIcon(this.fault_grp);
        } else {
            this.setIcon(this.off_grp);
        }
        this.setIconTextGap(10);
        if (isSelected) {
            this.setBackground(list.getSelectionBackground());
            this.setForeground(list.getSelectionForeground());
        } else {
            this.setBackground(list.getBackground());
            this.setForeground(list.getForeground());
        }
        this.setEnabled(list.isEnabled());
        // A JLabel is not opaque by default; without this, the background colours set above would
        // not be painted.
        this.setOpaque(true);
        return this;
    }
}
