/*
 * Holds one selection flag for an item shown with a check box; a new object starts unselected.
 */
package vrts.vxcs.wizards.linux.oracle.util;

public class CheckedTreeObject {
    protected boolean m_isSelected;
	
    public CheckedTreeObject() { 
	m_isSelected = false; 
    }
	
    public void setSelected(boolean isSelected) { 
	m_isSelected = isSelected; 
    }
	
    public boolean isSelected() { 
	return m_isSelected; 
    }
}
