/*
 * Moves the entries selected in jListAvail from the available list model to the dependency list
 * model. The wizard is told to add each one as a child of the selected application, then button
 * states are refreshed and changes are announced.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddDepListener implements ActionListener
{

    private final ApplicationDepManPanel panel;

    public AddDepListener(ApplicationDepManPanel c)
    {
	panel = c;
    }

    public void actionPerformed(ActionEvent ae)
    {
	int indices[] = panel.jListAvail.getSelectedIndices();
	if (null == indices)
	{
	    return;
	}

	// Indices are handled from highest to lowest, so removing one never shifts those still to
	// come. With [1, 3], index 3 goes first and index 1 stays valid.
	for (int i = (indices.length - 1); i >= 0; i--)
	{
	    int index = indices[i];
	    if (-1 != index)
	    {
		Object obj = panel.listAvail.elementAt(index);
		panel.listDep.addElement(obj);
		panel.listAvail.removeElementAt(index);

		panel.parent_wiz.addChildOfSelectedApp((String) obj);
	    }
	}

	panel.enableDisableButton();
	panel.notifyChanges();
    }
}
