package vrts.vxcs.wizards.linux.oracle.util;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;

public class DiscoverWaitDialog extends JDialog { 
    JLabel infoText;
	
    /**
     * The dialog is modal, so showing it blocks the caller until something else hides or disposes
     * it.
     */
    public DiscoverWaitDialog(JFrame parent, String info) {
	super(parent, GuiUtil.getLocalString("discoverwaitdlg.title"));
	// This button is never added to the layout.
	JButton cancelButton = new JButton();
	setModal(true);
	// The window close button is ignored, so the user cannot close the dialog while discovery
	// runs.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	// Width and height come from the two property keys, joined into one size.
	setSize(GuiUtil.getSizeFromProp("discoverwaitdlg.width", "discoverwaitdlg." +
					"height"));
	setLocationRelativeTo(parent);
	infoText = new JLabel(info);
	layoutComponents();
    }

    /**
     * A hide from a discovery thread is done on the event thread, which runs it only once the page
     * there has shown the dialog, so a discovery that ends before the show still closes it.
     */
    public void setVisible(boolean visible) {
	if (visible || SwingUtilities.isEventDispatchThread()) {
	    super.setVisible(visible);
	} else {
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    setVisible(false);
		}
	    });
	}
    }

    /**
     * Puts the info icon on the west side and the message text in the centre, each inside an inset
     * panel.
     */
    public void layoutComponents() {
	InsetPanel iconPanel = new InsetPanel(10, 2, 2, 10);
	iconPanel.setLayout(new BorderLayout());
	iconPanel.add("Center", new JLabel(WizImages.DLG_INFO));
	InsetPanel mainPanel = new InsetPanel(10, 2, 2, 10);
	mainPanel.setLayout(new BorderLayout());
	mainPanel.add("West", iconPanel);
	mainPanel.add("Center", infoText);
	getContentPane().add("Center", mainPanel);
    }
}
