/*
 * Builds the bottom strip of a wizard window. On the left, an info button and label toggle a
 * DescriptionWnd; on the right are the navigation buttons. Each navigation button is wired to the
 * matching action fetched from the Wizard passed in, plus a shared listener that closes the
 * description window if it is open. addMoreInfo and removeMoreInfo let callers set the popup text
 * and show or hide the info controls. CustomAction forwards a component id back to the Wizard.
 */
package vrts.vxcs.wizards.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.vxcs.wizards.util.DescriptionWnd;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.Strings;
import vrts.vxcs.wizards.util.WizImages;

public class ControlBar extends JPanel implements Strings 
{

  public final static int DEFAULT_INSET = 6;


  protected JButton     m_moreInfo;
  protected JLabel      info_label;
  protected InsetPanel  info_panel;
  protected DescriptionWnd infoWnd;

  protected JButton    m_butPrevious;
  protected JButton    m_butNext;
  protected JButton    m_butCancel;
  protected JButton    m_butHelp;
 
  protected GridBagLayout  m_gridBagLayout;
  protected GridBagConstraints m_gbc;

  protected Wizard         m_wiz;

  // panel for default button
  private JPanel m_defaultPanel;
  // panel for custom buttons
  private JPanel m_customPanel;
  private JButton m_dividerButton;


  /**
   * The Wizard must already supply its previous, next, cancel and help actions, because each is
   * fetched once here and attached to its button.
   */
  ControlBar(Wizard wiz)
  {
  	m_wiz = wiz;
  	
    infoWnd = new DescriptionWnd(m_wiz);

    // create the details buttons and put it into a panel
    // label the panel.    
    // associate those details in that panel with the desription window

    Dimension dim = new Dimension(25,25);
    // The same 25 by 25 size is set as both preferred and maximum, which keeps the icon button
    // square.
    m_moreInfo = new JButton(WizImages.MORE_INFO);
    m_moreInfo.setPreferredSize(dim);
    m_moreInfo.setMaximumSize(dim);

    m_moreInfo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A second click closes the open window; otherwise the window opens 12 pixels right of and
        // below the button's top-left screen corner.
        if(infoWnd.isShowing())
        {
          infoWnd.close();
        }
        else
        {
          Point p = m_moreInfo.getLocationOnScreen();
          infoWnd.showDialog(p.x+12, p.y+12);
        }
      }
    });

    info_label = new JLabel(GuiUtil.getLocalString("controlbar.info"));
    info_panel = new InsetPanel(DEFAULT_INSET,0,0,0);
    info_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    info_panel.add(m_moreInfo);
    info_panel.add(info_label);

	
  	// create a panel for default buttons
  	m_defaultPanel = new JPanel();
    m_gridBagLayout = new GridBagLayout();
    m_defaultPanel.setLayout(m_gridBagLayout);

    // create the navigation buttons
    m_butPrevious  = new JButton(GuiUtil.getLocalString("controlbar.previous"));
    m_butNext      = new JButton(GuiUtil.getLocalString("controlbar.next"));
    m_butCancel    = new JButton(GuiUtil.getLocalString("controlbar.cancel"));
    m_butHelp      = new JButton(GuiUtil.getLocalString("controlbar.help"));

	// Shared by all four buttons, so pressing any of them also hides the description window.
	ActionListener closeWndAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
				if(infoWnd.isShowing())
          			infoWnd.close();
			}
		};
		
    m_butPrevious.addActionListener(m_wiz.getActionForPrevious());
    m_butNext.addActionListener(m_wiz.getActionForNext());
    m_butCancel.addActionListener(m_wiz.getActionForCancel());
    m_butHelp.addActionListener(m_wiz.getActionForHelp());
    
    //add a wind close action listener to all these buttons
    m_butPrevious.addActionListener(closeWndAction);
    m_butNext.addActionListener(closeWndAction);
    m_butCancel.addActionListener(closeWndAction);
    m_butHelp.addActionListener(closeWndAction);

    // add them to a panel here
    m_gbc = new GridBagConstraints();
    // Insets start at 6 on every side, then each button overrides left and right: Previous 6/0,
    // Next 0/5, Cancel 5/12. Previous and Next therefore touch, Next and Cancel are 10 pixels
    // apart, and Cancel sits 12 pixels from the edge.
    m_gbc.fill = GridBagConstraints.NONE;

    m_gbc.insets = new Insets(6,6,6,6);

    // Mutating m_gbc between adds works because GridBagLayout copies the constraints when each
    // component is added.
    m_gbc.insets.right = 0;
    m_defaultPanel.add(m_butPrevious, m_gbc);

    m_gbc.insets.left  = 0;
    m_gbc.insets.right = 5;
    m_defaultPanel.add(m_butNext, m_gbc);
    
    m_gbc.insets.left  = 5;
    m_gbc.insets.right = 12;
    m_defaultPanel.add(m_butCancel, m_gbc);
    

    // initialize the panel and add the two panels in it
    setLayout(new BorderLayout());
    this.add("West", info_panel);
    this.add("East", m_defaultPanel);
  }

  
  /**
   * Replaces the popup text and shows the button and label; removeMoreInfo only hides them and
   * keeps the last text.
   */
  public void addMoreInfo(String title, String description)
  {
    infoWnd.setText(title, description);
    m_moreInfo.setVisible(true);
    info_label.setVisible(true);
  }

  public void removeMoreInfo()
  {
    m_moreInfo.setVisible(false);
    info_label.setVisible(false);
  }

  public JButton getPreviousButton()
  {
  	return m_butPrevious;
  }

    
  public JButton getNextButton()
  {
  	return m_butNext;
  }
    
    
  public JButton getCancelButton()
  {
  	return m_butCancel;
  }
    
    
  public  JButton getHelpButton()
  {
  	return m_butHelp;
  }


    /**
     * Forwards its stored component id to the wizard's doCustomAction; any exception is printed
     * and not rethrown, so the event thread carries on.
     */
    class CustomAction extends AbstractAction
    {
        private Object m_componentID;

        public CustomAction(Object compID_) {
            m_componentID = compID_;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                m_wiz.doCustomAction(m_componentID);
            } catch(Exception ex) {
                System.out.println("doCustomAction failed - " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

}
