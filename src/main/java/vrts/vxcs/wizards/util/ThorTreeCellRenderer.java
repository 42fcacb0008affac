/*
 * Draws wizard tree nodes: the icon follows leaf or branch, except for clusters, and the text
 * colour depends on the node's type and selection. Colours are read from Prefs static fields on
 * every call, so a Prefs.updateTreeProfile takes effect at the next repaint. The selection and
 * focus flags saved while configuring are read later by paintComponent, which fills the area right
 * of the icon before the label itself is drawn.
 */
package vrts.vxcs.wizards.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.wizards.repository.ResourceLite;

public class ThorTreeCellRenderer extends DefaultTreeCellRenderer {

    boolean m_selected;

    boolean m_focus;

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {

        // A null user object would fail at toString below.
        Object aNode = ((DefaultMutableTreeNode) value).getUserObject();

        String sText;
        if (leaf) {
            this.setIcon(WizImages.RES_ON);
            sText = aNode.toString();
        } else {
            this.setIcon(WizImages.GRP_ON);
            sText = aNode.toString();
        }

        if (aNode instanceof ResourceLite) {

            if (((ResourceLite) aNode).isResourceNew()) {
                // A new Resource:
                this.setForeground(selected ? Prefs.treeTextSelectionColor
                        : Prefs.treeTextNonSelectionColor);
            } else {
                // Existing resources, like objects that are neither resources nor clusters, are
                // blue when unselected; only new resources and clusters use the tree text colour.
                this.setForeground(selected ? Prefs.treeTextSelectionColor
                        : Color.blue);
            }
        } else if (aNode instanceof Cluster) {
            this.setIcon(WizImages.CLUSTER);
            // A cluster's label is its ClusterName attribute value rather than its toString text.
            sText = (String) ((Cluster) aNode).getAttr("ClusterName")
                    .getValueOfAttribute();
            this.setForeground(selected ? Prefs.treeTextSelectionColor
                    : Prefs.treeTextNonSelectionColor);
        } else {
            this.setForeground(selected ? Prefs.treeTextSelectionColor
                    : Color.blue);
        }

        this.setText(" " + sText + " ");
        m_selected = selected;
        m_focus = hasFocus;
        return this;
    }

    // pnt the backgnd
    public void paintComponent(Graphics g) {

        Color fillColor;

        if (m_selected) {
            fillColor = Prefs.treeBkSelectionColor;
        } else {
            fillColor = Prefs.treeBkNonSelectionColor;
        }

        Icon icon = getIcon();
        g.setColor(fillColor);

        int offset = 0;
        if ((icon != null) && (getText() != null)) {
            // For example, a 16-pixel icon with a 4-pixel gap starts the fill at x 20, leaving the
            // icon area unpainted.
            offset = icon.getIconWidth() + getIconTextGap();
        }

        g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);

        if (m_focus) {
            g.setColor(Prefs.treeBorderSelectionColor);
            g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
        }

        // Painting the superclass last puts the icon and text over the fill.
        super.paintComponent(g);
    }

    public Icon getDefaultLeafIcon() {
        return WizImages.RES_ON;
    }

}
