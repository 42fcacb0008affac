package vrts.vxcs.wizards.linux.oracle.oracle.lib;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;

/**
 * Custom tree cell renderer for multi-select
 */
 
public class TreeCheckCellRenderer extends DefaultTreeCellRenderer {
  
    /**
     * One checkbox is reused for every row, so all its state is reset on each call.
     */
    JCheckBox m_check;
    boolean m_selected  = false;
    boolean m_focus = false;
    boolean m_checked = false;
  
    /**
     * Constructor for a tree cell renderer.
     */
    public TreeCheckCellRenderer() {
	super();
	// Check Box is used to show selections in the tree
 	m_check = new JCheckBox();
     }

    /**
     * Sets the value of the current tree cell to <code>value</code>.
     * If <code>selected</code> is true, the cell will be drawn as if
     * selected. If <code>expanded</code> is true the node is currently
     * expanded and if <code>leaf</code> is true the node represets a
     * leaf and if <code>hasFocus</code> is true the node currently has
     * focus. <code>tree</code> is the JTree the receiver
     * is being configured for. Returns the Component that the renderer
     * uses to draw the value.
     *
     * @return the Component that the renderer uses to draw the value.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, 
								boolean selected,
                				boolean expanded, boolean leaf, 
								int row, boolean hasFocus) { 

        // Obtain the user object that is represented by this node
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object obj = node.getUserObject();
 
 	String compValue = "";
	boolean isSelected = false;
        
	// Row 0 is the root and gets a plain label instead of a checkbox.
	if(row == 0) {
	    return new JLabel(value.toString());
	}
	// An instance node shows its SID and its own selection flag.
	if(obj instanceof InstanceInfo) {
	    InstanceInfo info = (InstanceInfo) obj;
	    compValue = info.getSid();
	    isSelected = info.isSelected();
	    node.setUserObject(info);
	}else if(obj instanceof LsnrInfo) {
            // Get parent node to get the selected sid
	    DefaultMutableTreeNode parNode = 
					(DefaultMutableTreeNode) node.getParent();
   	    LsnrInfo info = (LsnrInfo) obj;
	    if(parNode != null) {
   	        // A listener node's check state depends on the SID of its parent instance; the parent
   	        // must hold an InstanceInfo.
   	        isSelected = info.isSelected(((InstanceInfo)parNode.
					getUserObject()).getSid());
	    }else {
		// Should not come here.
		isSelected = false;	
	    }
	    compValue = info.getListenerName();
	    node.setUserObject(info);
	}

	m_check.setText(compValue);
	// Not opaque so the tree's own background shows behind the checkbox.
	m_check.setOpaque(false);
	m_check.setSelected(isSelected);

	// Set the corresponding colors.
	if(selected) {
	    m_check.setBackground(super.getBackgroundSelectionColor());
	    m_check.setForeground(super.getTextSelectionColor());    
	} else {
	    m_check.setBackground(super.getBackgroundNonSelectionColor());
	    m_check.setForeground(super.getTextNonSelectionColor());
	}
	
	return m_check;
    }  

    /**
     * Exposes the shared checkbox used for every row.
     */
    public JCheckBox getCheckBox() {

	return m_check;
    }
}
