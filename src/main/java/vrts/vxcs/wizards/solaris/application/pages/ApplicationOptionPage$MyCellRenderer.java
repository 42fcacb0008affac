/*
 * Renders each entry of the application list as a label with a state icon and text. An entry whose
 * application is an existing resource shows that cluster resource's state as online, faulted or
 * offline; other entries show as new. The tooltip holds the application's string form and the
 * state line as HTML preformatted text. One label instance serves all rows, so each call sets
 * text, tooltip and colors anew.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.solaris.application.lib.Application;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationUtils;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.WizImages;

public class ApplicationOptionPage$MyCellRenderer extends JLabel
        implements ListCellRenderer {
    /**
     * Repository whose cluster supplies the resource looked up for each row by name.
     */
    Repository rep;
    final ApplicationOptionPage page;

    /**
     * Constructor
     */
    public ApplicationOptionPage$MyCellRenderer(Repository rep, final ApplicationOptionPage owner) {
        this.rep = rep;
        page = owner;

        // Make the font plain
        Font theFont = getFont();
        // Keeps the name and size of the inherited font but forces the plain style.
        setFont(new Font(theFont.getName(), Font.PLAIN, theFont.getSize()));
    }

    /**
     * Implements ListCellRenderer's getListCellRendererComponent method
     */

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {

        Dimension size = new Dimension(15, 15);

        // Text shown before the state in parentheses.
        String appKey = value.toString();

        // Recover the corresponding resource name from the list model
        String appName = ((DefaultListModel) list.getModel()).
                elementAt(index).toString();

        // Recover the corresponding application object.
        Application app = ((ApplicationContext) ApplicationOptionPage._access$600(page)).applicationAt(index);

        // Recover the corresponding resource
        Resource res = rep.getCluster().getResource(appName);

        // The platform line separator splits the application text from the state line inside the
        // pre block.
        String html_end = System.getProperty("line.separator");
        String stateValue = "";

        // A state is only looked up for an existing resource; 2, 1 and 0 each choose a localized
        // word and a matching icon.
        if (app.isResource()) {
            int state = ApplicationUtils.resourceState(res);

            // 2: online, 1: faulted, 0: offline
            if (2 == state) {
                stateValue = GuiUtil.getLocalString("common.online");
                this.setIcon(WizImages.RES_ON);
            } else if (1 == state) {
                stateValue = GuiUtil.getLocalString("common.faulted");
                this.setIcon(WizImages.RES_FAULT);
            } else if (0 == state) {
                stateValue = GuiUtil.getLocalString("common.offline");
                this.setIcon(WizImages.RES_OFF);
            }
        } else {
            // For a new entry the text starts with a space, so an app key web gives the label web
            // ( new), with the localized word for new.
            stateValue = stateValue + " " + GuiUtil.getLocalString("common.new");
            this.setIcon(WizImages.RES_NEW);
        }

        // For an online resource keyed db this gives db followed by the localized online word in
        // parentheses.
        setText(appKey + " (" + stateValue + ")");

        // Recover the state value
        String stateKey = GuiUtil.getLocalString("common.state");
        // A state outside 0 to 2 leaves stateValue empty, so this line then holds only the
        // localized state label and a space.
        String tooltipText = stateKey + " " + stateValue;

        // Make the HTML for displaying the attribute-value pairs.
        String htmlText = "<html><pre>" + app + html_end + tooltipText + "</pre></html>";

        // The pre tag keeps the line breaks and spacing of the application's string form in the
        // tooltip.
        setToolTipText(htmlText);

        // Tweak appearance
        setIconTextGap(10);

        // Make the label's background to match that of list's
        // if the item is selected
        if (isSelected) {
            // Colors are taken from the list so that a selected row matches the list's own
            // selection look.
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // Opaque must be set for a JLabel to paint its background color.
        setEnabled(list.isEnabled());
        setOpaque(true);

        // The same label is returned for every row; the list only uses it to paint the cell.
        return this;
    }
}
