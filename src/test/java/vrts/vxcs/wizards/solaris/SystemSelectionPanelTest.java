package vrts.vxcs.wizards.solaris;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.junit.Test;

/**
 * The Up button of the HTC and SRDF wizards' system lists: the selected systems move up one place
 * together, and the first system wraps to the bottom once the others have moved.
 */
public class SystemSelectionPanelTest
{
	private static Vector values(String... v)
	{
		return new Vector(Arrays.asList(v));
	}

	@Test
	public void upMovesTheSelectedSystemsTogether()
	{
		vrts.vxcs.wizards.solaris.htc.lib.SystemSelectionPanel htc = new vrts.vxcs.wizards.solaris.htc.lib.SystemSelectionPanel(null);
		htc.setSystems(new Vector(), values("A", "B", "C", "D"));
		// B and C each move up one place, and A, displaced, ends up below them.
		assertEquals(values("B", "C", "A", "D"), up(htc, 1, 2));
		htc.setSystems(new Vector(), values("A", "B", "C", "D"));
		// C moves above B (A C B D), then A, with no place above it, wraps to the bottom.
		assertEquals(values("C", "B", "D", "A"), up(htc, 0, 2));

		vrts.vxcs.wizards.solaris.srdf.lib.SystemSelectionPanel srdf = new vrts.vxcs.wizards.solaris.srdf.lib.SystemSelectionPanel(null);
		srdf.setSystems(new Vector(), values("A", "B", "C", "D"));
		assertEquals(values("B", "C", "A", "D"), up(srdf, 1, 2));
		srdf.setSystems(new Vector(), values("A", "B", "C", "D"));
		assertEquals(values("C", "B", "D", "A"), up(srdf, 0, 2));
	}

	/* Selects the rows of the right-hand list, presses Up and gives the list's order. */
	private static Vector up(Container panel, int... rows)
	{
		// The right-hand list is the second JList on the panel.
		JList right = WizardDriver.find(panel, JList.class, 1);
		right.setCellRenderer(new DefaultListCellRenderer());
		right.setSelectedIndices(rows);
		// as a click does once the selection has enabled the button
		for (ActionListener l : WizardDriver.button(panel, "common.sysmanpanel.upsys").getActionListeners())
			l.actionPerformed(null);
		Vector order = new Vector();
		for (int i = 0; i < right.getModel().getSize(); i++)
			order.addElement(right.getModel().getElementAt(i));
		return order;
	}
}
