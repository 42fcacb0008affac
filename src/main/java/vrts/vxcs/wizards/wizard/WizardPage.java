package vrts.vxcs.wizards.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.Strings;
import vrts.vxcs.wizards.util.WizImages;

/**
 * The base class that must be inherited by all wizard pages. This class
 * implements default implementations for all the methods that are described in
 * the IWizardPage interface. A user may make use of these methods or may choose
 * to override them with his or her own implementations.
 * 
 */
public abstract class WizardPage extends JPanel implements IWizardPage, Runnable, Strings
{
    /**
     * The wizard that contains this page.
     */
    protected Wizard m_parentHandle;

    /**
     * Set only by the four-argument constructor or init; pages built with the no-argument
     * constructor have it null until init runs.
     */
    protected Context m_wizContext;

    /*
     * The name of the page that this wizard must display when the previous
     * button is clicked.
     */
    protected String m_prevPage;

    /*
     * The name of the page that this wizard must display when the next button
     * is clicked.
     */
    protected String m_nextPage;

    public static final String LOCALHOST = "localhost";
    
    /**
     * Shared static cursors; pages can set them on themselves or on the wizard around long
     * operations.
     */
    public static Cursor WAIT_CURSOR=new Cursor(Cursor.WAIT_CURSOR); 
    public static Cursor NORMAL_CURSOR=new Cursor(Cursor.DEFAULT_CURSOR); 
    
    /**
     * A JLabel object used to hold additional information about the functionality of wizard page.
     */
    private JLabel      m_infoLabel;
    private InsetPanel  m_bottomPanel;
    
    protected boolean m_firstShow;

    /**
     * Public and written by setFromPrevPage; every constructor and init reset it to true.
     */
    public boolean m_frm_prev_page;

    private String fontName;

    private int fontSize;

    /**
     * Default constructor. The constructor essentially sets up the look and
     * feel of the page: an information label with an icon at the top and a
     * bottom panel.
     */
    public WizardPage()
    {
        setFromPrevPage(true);
        setLayout(new BorderLayout());
        
        m_infoLabel = new JLabel();
        Font f = m_infoLabel.getFont();
        // Keeps the label's current face and size but forces a plain style.
        Font f1 = new Font(f.getName(), java.awt.Font.PLAIN, f.getSize());
        m_infoLabel.setFont(f1);
        m_infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
                
        // Records the label's original font for later use by getFontFace and getFontSize.
        setFontFace(f.getName());
        setFontSize(f.getSize());
        
        
        JPanel top = new JPanel();
        top.setLayout(new BorderLayout());
        top.setBorder(BorderFactory.createEtchedBorder());
        
        top.setBackground(Color.white);
        JPanel leftpan = new JPanel();
        leftpan.setBackground(top.getBackground());
        top.add("West", leftpan);
        top.add("Center", m_infoLabel);
        
        JLabel iconLabel = new JLabel(WizImages.ICON);
        
        top.add("East",iconLabel);
                
        add("North", top);
        
        // Insets of 15, 5 and 5, with the right inset read from Wizard.RIGHTPADDING at the time
        // this page is built.
        m_bottomPanel = new InsetPanel(15, 5, 5, Wizard.RIGHTPADDING);
        m_bottomPanel.setLayout(new BorderLayout());
        add("South", m_bottomPanel);
        
        
        
    }
    

    /**
     * Constructor. Sets the page names for the previous and the next pages.
     * 
     * @param prev
     *                Name of the previous page.
     * @param next
     *                Name of the next page.
     */
    public WizardPage(Context wizContext, Wizard parentHandle, String prev,
            String next)
    {
        // The layout is built first; the page's neighbours, context and wizard are then assigned,
        // so setButtons and the action methods need this constructor or init.
        this();
        m_prevPage = prev;
        m_nextPage = next;
        m_wizContext = wizContext;
        m_parentHandle = parentHandle;

        m_firstShow = true;

        setFromPrevPage(true);
    }
    
    public void setInfoText(String info) {
        // Null or empty keys leave the current text in place rather than clearing it.
        if ( null == info || info.equals("") ) {
            return;
        }
        m_infoLabel.setText(GuiUtil.getLocalString(info));
    }

    /**
     * Initializes the page with its context, wizard and neighbouring pages.
     * 
     * @param wizContext,
     *                instance of Context type.
     * @param parentHandle,
     *                handle to Wizard type.
     * @param prev,
     *                previous page.
     * @param next,
     *                next page.
     * 
     * @return always true.
     */
    public boolean init(Context wizContext, Wizard parentHandle, String prev,
            String next)
    {
        // Lets pages made with the no-argument constructor be wired up later; it repeats the
        // four-argument constructor's assignments.
        m_prevPage = prev;
        m_nextPage = next;
        m_wizContext = wizContext;
        m_parentHandle = parentHandle;

        m_firstShow = true;

        setFromPrevPage(true);
        return true;
    }

    /**
     * Returns whether this page was called from the previous page
     * 
     * @return boolean value signifying true, if it is the case, else false
     */
    public boolean fromPrevPage()
    {
        return m_frm_prev_page;
    }

    /**
     * Returns the font face of the page.
     * 
     * @return the font name.
     */
    public String getFontFace()
    {
        return fontName;
    }

    /**
     * Returns the font size of the page.
     * 
     * @return the integer value corresponding to the font size.
     */
    public int getFontSize()
    {
        return fontSize;
    }

    /**
     * Sets the font face for the page.
     * 
     * @param fontName
     */
    public void setFontFace(String fontName)
    {
        this.fontName = fontName;
    }

    /**
     * Sets the font size for each page
     * 
     * @param fontSize
     */
    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    /**
     * Sets a flag to specify whether the page was reached by clicking the next
     * button or a jump.
     * 
     * @param fromPrevPage
     *                true if the page is reached via the next button, false if
     *                it was invoked by calling gotoPage(), nextPage() etc.
     */
    public void setFromPrevPage(boolean fromPrevPage)
    {
        m_frm_prev_page = fromPrevPage;
    }

    /**
     * Enables or disables the next and previous buttons as required and
     * also makes the next button default capable.
     */
    public void setButtons()
    {
        ControlBar cBar = m_parentHandle.getControlBar();

        // A null previous page name disables Previous; any non-null name, even one not in the
        // wizard, enables it.
        cBar.getPreviousButton().setEnabled(null != m_prevPage);

        if (null != m_nextPage) {
            cBar.getNextButton().setEnabled(true);
            cBar.getNextButton().setDefaultCapable(true);
        } else
            cBar.getNextButton().setEnabled(false);

        // Next stays default-capable even while disabled.
        cBar.getNextButton().setDefaultCapable(true);
    }

    /**
     * Method implemented dummy since WizardPage implements Runnable
     */
    public void run()
    {
    }

    /**
     * This method does the cleanup work just before another page is shown. If
     * any verification has to be done before a page can be replaced, the
     * developer can implement that here.
     * 
     * @return Returns true if it is alright for this page to be hidden. If it
     *         is not alright to hide this page, returns false.
     */
    public boolean hiding()
    {
        return true;
    }

    /**
     * Returns the page to display when the previous button is clicked. By
     * default this is the page specified when the page is created.
     * 
     * @return The page to display when the previous button is clicked.
     */
    public String actOnPrevious()
    {
        // Make sure the next button is enabled
        (m_parentHandle.getControlBar()).getNextButton().setEnabled(true);

        // Return the previous page
        return getPrevPage();
    }

    /**
     * Returns the page to display when the skip button is clicked. By default
     * this is null, indicating that no action was specified.
     * 
     * @return The page to display when the skip button is clicked.
     */
    public String actOnSkip()
    {
        return null;
    }

    /**
     * Closes the wizard and ends the application.
     */
    public void actOnCancel()
    {
        // Disposes only the parent wizard and then ends the JVM, so any cleanup a subclass needs
        // must happen before calling this.
        m_parentHandle.dispose();
        System.exit(0);
    }

    /**
     * This Method should be overridden by the object which needs to make use of
     * this Action
     */
    public void actOnFinish()
    {
        // leave it empty!
    }

    /**
     * Displays some help for this page. By default, no action is taken.
     */
    public void actOnHelp()
    {
        // leave it empty!
    }

    /**
     * Called when the wizard gains focus. By default, no action is taken.
     */
    public void actOnFocus()
    {
        // leave it empty!
    }

    /**
     * This method does nothing by default. The developer can override this
     * method if desired.
     * 
     * @param data
     *                The control for which an action was invoked.
     */
    public void actOnCustomAction(Object data)
    {
    }

    public String getNextPage()
    {
        return m_nextPage;
    }

    public String getPrevPage()
    {
        return m_prevPage;
    }

    public void setNextPage(String nextPage)
    {
        m_nextPage = nextPage;
    }

    public void setPrevPage(String prevPage)
    {
        m_prevPage = prevPage;
    }

    public void reset()
    {
    }
    
    public InsetPanel getBottomPanel() {
        return m_bottomPanel;
    }
    
    public void removeBottomPanel() {
        remove(m_bottomPanel);
    }
    
    /**
     * Adds more information to the control bar, using the localized
     * strings for the given heading and body keys.
     *
     * @param heading the heading to display
     * @param body the body to display.
     */
    
    public void setHelpText(String heading, String body) {
        // The body must be non-empty, but an empty heading is passed through and localised as is.
        if ( null == heading || null == body || body.equals("")) {
            return;
        }
        
        // m_parentHandle must be set, via the four-argument constructor or init, before help text
        // can be added or removed.
        m_parentHandle.getControlBar().addMoreInfo(GuiUtil.getLocalString(heading), GuiUtil.getLocalString(body));  
    }
    
    public void removeHelpText() 
    {
        m_parentHandle.getControlBar().removeMoreInfo();
    }
    
    
}
