/*
 * Moves the entries selected in listSelec from the dependency list model back to the available
 * list model. The wizard is told to remove each one as a child of the selected application, then
 * button states are refreshed and changes are announced.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RemoveDepListener implements ActionListener
{

    private final ApplicationDepManPanel panel;

    public RemoveDepListener(ApplicationDepManPanel c)
    {
	panel = c;
    }

    public void actionPerformed(ActionEvent ae)
    {
	int indices[] = panel.listSelec.getSelectedIndices();
	if (null == indices)
	{
	    return;
	}

	// Indices are processed from highest to lowest, so each removal leaves the remaining lower
	// indices pointing at the same elements.
	for (int i = indices.length - 1; i >= 0; i--)
	{
	    int index = indices[i];
	    if (-1 != index)
	    {
		Object obj = panel.listDep.elementAt(index);
		panel.listAvail.addElement(obj);
		panel.listDep.removeElementAt(index);

		panel.parent_wiz.removeChildOfSelectedApp((String) obj);
	    }
	}

	panel.enableDisableButton();
	panel.notifyChanges();
    }
}
