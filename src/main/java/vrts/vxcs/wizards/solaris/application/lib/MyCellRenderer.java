/*
 * Draws each list entry as a plain-font label with an application icon. Its tooltip shows the
 * string form of the application in the panel's wizard context whose name equals the entry's text.
 * One label instance is reused for every cell.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import vrts.vxcs.wizards.util.WizImages;

public class MyCellRenderer extends JLabel
    implements ListCellRenderer {

    ApplicationDepManPanel panel;

    public MyCellRenderer(ApplicationDepManPanel panel) {
    this.panel = panel;
    Font font = getFont();
    // Builds a non-bold copy of the inherited font that keeps its family and size.
    setFont(new Font(font.getName(), font.PLAIN, font.getSize()));
    }
        
    public Component getListCellRendererComponent(
    JList list,
    Object value,
    int index,
    boolean isSelected,
    boolean cellHasFocus) {

    String name = value.toString();
    setText(name);
    Application app = null;

    // Linear search of the wizard context by name; it stops at the first application whose appName
    // equals the cell text.
    for (int i = 0; i < panel.m_wizContext.numApplications(); i++) {
        app = panel.m_wizContext.applicationAt(i);
        if (name.equals(app.appName())) {
        break;
        }
    }

    String NL = System.getProperty("line.separator");
    setIcon(WizImages.APP);
    // The pre element keeps the line breaks and spacing of the application's toString output in
    // the HTML tooltip.
    setToolTipText("<html><pre>" + app + "</pre></html>");
    setIconTextGap(10);

    if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
    }
    else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
    }

    setEnabled(list.isEnabled());
    // JLabel is transparent by default, so without this the selection background set above would
    // not be painted.
    setOpaque(true);
    return this;
    }
}
