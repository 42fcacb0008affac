/*
 * Renders each list entry as an opaque label with the application icon and the entry's text. The
 * tooltip shows the Application found by name, and the colors follow the list's selection state.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import vrts.vxcs.wizards.util.WizImages;

public class MyCellRenderer extends JLabel implements ListCellRenderer
{

    private final ApplicationDepManPanel panel;

    public MyCellRenderer(ApplicationDepManPanel c)
    {
	super();
	panel = c;
	Font f = getFont();
	setFont(new Font(f.getName(), f.LAYOUT_LEFT_TO_RIGHT, f.getSize()));
    }

    public Component getListCellRendererComponent(JList list, Object value, // value to
								       // display
	    int index, // cell index
	    boolean iss, // is the cell selected
	    boolean chf) // the list and the cell have the focus
    {
	String s = value.toString();
	setText(s);

	Application app = null;
	// Linear search by name; the loop stops at the first application whose name equals the cell
	// text, leaving it in app for the tooltip.
	for (int i = 0; i < panel.m_wizContext.numApplications(); i++)
	{
	    app = panel.m_wizContext.applicationAt(i);
	    if (s.equals(app.appName()))
	    {
		break;
	    }
	}
	System.getProperty("line.separator");
	setIcon(WizImages.APP);
	setToolTipText("<html><pre>" + app + "</pre></html>");
	setIconTextGap(10);
	if (iss)
	{
	    setBackground(list.getSelectionBackground());
	    setForeground(list.getSelectionForeground());
	}
	else
	{
	    setBackground(list.getBackground());
	    setForeground(list.getForeground());
	}
	setEnabled(list.isEnabled());
	// JLabel is not opaque by default, and without this the selection background would not be
	// painted.
	setOpaque(true);
	return this;
    }
}
