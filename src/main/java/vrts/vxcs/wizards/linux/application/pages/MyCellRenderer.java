/*
 * Renders each application in the list as a label with its name, a localized state and a state
 * icon, plus a tooltip that adds the application's text form. The same label is returned for every
 * cell and set up again on each call. The state comes from the cluster resource when the
 * application already is one; otherwise the application is marked new.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.application.lib.Application;
import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.linux.application.lib.ApplicationUtils;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.WizImages;

public class MyCellRenderer extends JLabel implements ListCellRenderer {

  Repository rep;

  final ApplicationOptionPage page;

  public MyCellRenderer(Repository r, ApplicationOptionPage page) {
    this.rep = r;
    this.page = page;
    Font f = getFont();
    setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean hasFocus) {
    String name;
    String state = "";
    Dimension preferredSize = new Dimension(15, 15);

    name = value.toString();
    // The list must use a DefaultListModel, and each index must name the same application in the
    // model and in the context's application list.
    DefaultListModel model = (DefaultListModel) list.getModel();
    String topelement = model.elementAt(index).toString();
    Application app = ((ApplicationContext) ApplicationOptionPage.context(this.page)).applicationAt(index);

    Resource res = rep.getCluster().getResource(topelement);
    String lineSep = System.getProperty("line.separator");

    if (app.isResource()) {
      int resstate = ApplicationUtils.resourceState(res);
      // 2 = online, 1 = faulted, 0 = offline
      if (2 == resstate) {
        state = GuiUtil.getLocalString("common.online");
        setIcon(WizImages.RES_ON);
      } else if (1 == resstate) {
        state = GuiUtil.getLocalString("common.faulted");
        setIcon(WizImages.RES_FAULT);
      } else if (0 == resstate) {
        state = GuiUtil.getLocalString("common.offline");
        setIcon(WizImages.RES_OFF);
      }
    }

    else {
      // Because state starts empty, the text becomes the name, then " ( ", the localized label and
      // ")", so there is a space after the opening parenthesis.
      state += " " + GuiUtil.getLocalString("common.new");
      setIcon(WizImages.RES_NEW);
    }

    setText(name + " (" + state + ")");
    String temp1 = GuiUtil.getLocalString("common.state");
    String temp = temp1 + " " + state;
    // The pre block keeps the line break between the application text and the state line inside
    // the HTML tooltip.
    String tooltip = "<html><pre>" + app + lineSep + temp + "</pre></html>";
    setToolTipText(tooltip);

    setIconTextGap(10);

    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    setEnabled(list.isEnabled());
    // JLabel is not opaque by default, so without this call the selection background would not be
    // painted.
    setOpaque(true);

    return this;
  }
}
