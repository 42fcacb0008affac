/*
 * Shows instance and listener tree nodes as checkboxes while they are edited, and flips a node's
 * selection each time editing of it starts. Instance nodes flip their own flag. Listener nodes
 * flip a flag keyed by the sid of their parent instance. The checkbox's action listener then
 * writes the box state back to the lead-selected node. The paired renderer supplies the colors, so
 * an edited cell matches the drawn cells.
 */
package vrts.vxcs.wizards.linux.oracle.oracle.lib;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreePath;

import vrts.vxcs.wizards.linux.oracle.util.CheckedTreeObject;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;

/**
 * Custom tree cell editor for multi-select during editing
 */
 
public class TreeCheckCellEditor extends DefaultTreeCellEditor 
	       		implements ActionListener {
  
    TreeCheckCellRenderer renderer;
    JCheckBox m_check;
    JTree m_tree;
    DefaultMutableTreeNode m_editedNode;
  
    /**
     * Constructor for a tree cell editor.
     */
    public TreeCheckCellEditor(JTree tree, TreeCheckCellRenderer renderer) {

	super(tree, renderer);

	this.renderer = renderer;
	this.m_tree = tree;

 	m_check = new JCheckBox();
	m_check.addActionListener((ActionListener)this);
    }


    /**
     * Every event starts editing, so any click on a row opens the editor and runs the toggle in
     * getTreeCellEditorComponent.
     */
    public boolean isCellEditable(EventObject event) {
        return true;
    }  

    /**
     * Configures the editor and toggles the selection of the edited node.
     */
    public Component getTreeCellEditorComponent(JTree tree, Object value, 
						boolean selected,
						boolean expanded, boolean leaf, 
						int row) { 

	// Validity check
	if(row == 0) {
	    // The root row is shown as a plain label, and its user object is neither cast nor changed.
	    return new JLabel(value.toString());
	}
	m_editedNode = (DefaultMutableTreeNode) value;
	Object obj = m_editedNode.getUserObject();

 	String compValue = "";
	boolean isSelected = false;
        
	if(row == 0) {
	    return new JLabel(value.toString());
	}
	// isSelected keeps the value read before the flip, and the checkbox below is given that value.
	if(obj instanceof InstanceInfo) {
	    InstanceInfo info = (InstanceInfo) obj;
	    compValue = info.getSid();
	    isSelected = info.isSelected();
 	    if(isSelected == true) {
	        info.setSelected(false); 
	    }else {
                info.setSelected(true); 
	    }
	    m_editedNode.setUserObject(info);
	}else if(obj instanceof LsnrInfo) {
	    LsnrInfo info = (LsnrInfo) obj;
	    compValue = info.getListenerName();
	    // Get parent node to get the selected sid
	    DefaultMutableTreeNode parNode = 
						(DefaultMutableTreeNode) 
			m_editedNode.getParent();
	    // Listener selection is held per instance. The parent's sid is the key, so one LsnrInfo
	    // can be checked under one instance and unchecked under another. The cast requires the
	    // parent's user object to be an InstanceInfo.
	    if(parNode != null) {
   		String parSid = ((InstanceInfo)parNode.getUserObject()).getSid();
	        isSelected = info.isSelected(parSid);	
 	        if(isSelected) {
	            info.setSelected(parSid, false); 
	        }else {
                    info.setSelected(parSid, true); 
	        }
	    }else {
		// Should not come here.
		isSelected = false;	
	    }
	    m_editedNode.setUserObject(info);
	}

	m_check.setText(compValue);
	m_check.setOpaque(false);
	m_check.setSelected(isSelected);

        // Set proper colors
	if(selected) {
	    m_check.setBackground(renderer.getBackgroundSelectionColor());
	    m_check.setForeground(renderer.getTextSelectionColor());    
	} else {
	    m_check.setBackground(renderer.getBackgroundNonSelectionColor());
	    m_check.setForeground(renderer.getTextNonSelectionColor());
	}
	
	return m_check;
    }
    
    /**
     * When editing is finished this retuns the value of the edited object
     */
    public Object getCellEditorValue() {

	// Before any node has been edited, m_editedNode is null and an empty string is returned.
	if(m_editedNode != null) {
	    return m_editedNode.getUserObject();
	}
	return "";
    }

    public void actionPerformed(ActionEvent e) {
        // The node to update is taken from the tree's lead selection path, not from m_editedNode.
        TreePath path = m_tree.getLeadSelectionPath();

	JCheckBox cBox = (JCheckBox) e.getSource();

        if(path == null) {
	    return;
        }

	// Set value for user object.
        DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode) path.getLastPathComponent();
 
	Object obj = node.getUserObject();

	// User objects of any other type are left unchanged.
	if(obj instanceof CheckedTreeObject) {
 	    CheckedTreeObject cto = (CheckedTreeObject) obj; 

	    if(cBox.isSelected()) {
	        cto.setSelected(true);
	    }else {
	        cto.setSelected(false);
	    }
	    node.setUserObject(obj);
	}
    }
}
