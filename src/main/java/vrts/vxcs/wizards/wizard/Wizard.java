package vrts.vxcs.wizards.wizard;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EtchedBorder;

import vrts.vxcs.wizards.util.DescriptionWnd;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;

/**
 * The wizard class implements a generic wizard. A user of this class will have
 * to write his/her own pages by implementing the IWizardPage interface. Classes
 * that implement this interface can be added to the Wizard class using the
 * addWizardPage method. A page can then be shown directly by passing it or its
 * ID to the gotoPage method.
 * <br>
 * The wizard can have a custom button bar instead of the default bar that
 * comes with this class.
 * 
 */
public class Wizard extends JDialog implements MouseListener
{
    /**
     * Mutable and shared by every wizard: WizardPage reads it as the right inset of each page's
     * bottom panel when the page is constructed, so changing it only affects pages created
     * afterwards.
     */
    public static int RIGHTPADDING = 30;
    
    public static final int  LEFTPADDING  = 15;
    
    /*
     * A reference to the card layout panel that contains all the wizard pages.
     */
    private JPanel m_wpc;

    /*
     * A reference to the layout used to display the wizard pages.
     */
    private CardLayout m_cardLayout;

    /*
     * A reference to the vector of wizard pages that have been added to this
     * wizard.
     */
    private WizardPageList m_wpList;

    /*
     * A reference to the control bar that controls the movement from one page
     * to another.
     */
    private ControlBar m_cb;

    /*
     * A reference to the currently active wizard page object.
     */
    private IWizardPage m_currentPage;

    /*
     * The name of the wizard page currently being displayed.
     */
    private String m_currentPageID;

    /**
     * Declared but never assigned in this class; the page area and control bar are the only
     * components added to the content pane.
     */
    private JSeparator m_seperator;
    
    private GridBagLayout   m_gridBagLayout;
    
    private EtchedBorder m_etchedBorder;
    
    /**
     * Holds IPageShowing listeners in registration order; each is told the ID of every page that
     * becomes current, whatever route led there.
     */
    private Vector m_PageShowListeners=new Vector();
    
    /**
     * Static, so one help window is shared across all wizards in the process; a click anywhere on
     * a wizard dialog closes it and clears this reference.
     */
    public static DescriptionWnd m_helpWnd=null;        
   
    
    /**
     * A class that manages a collection of wizard pages. This class is used
     * internally by the Wizard class.
     */
    class WizardPageList
    {
      /**
         * This class contains the values that are associated with a wizard
         * page. The fields of this class include the ID and the actual page
         * reference.
         */
        class WizardPageData
        {
            /*
             * The ID of the page contained in this class.
             */
            String m_ID;

            /*
             * The wizard page held in this class.
             */
            IWizardPage m_page;

            /**
             * Constructor that initializes the object.
             * 
             * @param id
             *                The ID value for the page.
             * @param page
             *                The page object.
             */
            public WizardPageData(String id, IWizardPage page)
            {
                m_ID = id;
                m_page = page;
            }

            /**
             * Returns the ID of this wizard page.
             * 
             * @return The ID for this wizard page.
             */
            public String getID()
            {
                return m_ID;
            }

            /**
             * Returns the wizard page.
             * 
             * @return The wizard page object.
             */
            public IWizardPage getPage()
            {
                return m_page;
            }
        }

    /**
         * A reference to the Vector used by this class to manage a group of
         * wizard pages.
         */
    private Vector m_pageList;

    /**
     * Constructor that initializes the Vector used by this class. No parameters
     * are required.
     */
        public WizardPageList()
        {
            // Pages keep insertion order; that order is what nextPage and previousPage walk when a
            // page returns no explicit target ID.
            m_pageList = new Vector();
        }

        /**
         * Returns the number of pages in this collection.
         * 
         * @return The number of pages in this collection.
         */
        public int getSize()
        {
            return m_pageList.size();
        }

        /**
         * Add a page to this collection with a specified ID.
         * 
         * @param id
         *                The ID of the page.
         * @param page
         *                The page object.
         */
        public void addPage(String id, IWizardPage page)
        {
            // Duplicate IDs are not rejected; lookups by ID always return the first match, so a
            // later page with the same ID cannot be reached by ID.
            m_pageList.addElement(new WizardPageData(id, page));
        }

        /**
         * Remove a page from this collection.
         * 
         * @param page
         *                The page object that has to be removed.
         * @throws Exception
         *                 If the object is not in this collection.
         */
        public void removePage(IWizardPage page) throws Exception
        {
            try {
                int index = getIndexForWPObj(page);
                // getIndexForWPObj throws when the page is absent, and that is reported through
                // the catch below as an improper page rather than an index error.
                m_pageList.removeElementAt(index);
            } catch (Exception e) {
                throw new Exception("WizardPageList:removePage" +
                    GuiUtil.sphyphensp+GuiUtil.getLocalString("excp.wizard.imprpage"));
            }
        }

        /**
         * Remove a page from this collection.
         * 
         * @param id
         *                The ID of the page to remove.
         * @throws Exception
         *                 If the ID is invalid.
         */
        public void removePage(String id) throws Exception
        {
            try {
                int index = getIndexForWPID(id);
                // Only the first entry with this ID is removed; any later duplicate stays in the
                // list.
                m_pageList.removeElementAt(index);
            } catch (Exception e) {
                throw new Exception("WizardPageList:removePage" +
                    GuiUtil.sphyphensp+GuiUtil.getLocalString("excp.wizard.imprpageid"));
            }
        }

        /**
         * Remove a page from this collection.
         * 
         * @param index
         *                The position at which the page should be removed.
         * @throws Exception
         *                 If the index is invalid.
         */
        public void removePage(int index) throws Exception
        {
            try {
                // Vector throws ArrayIndexOutOfBoundsException for an index below zero or at or
                // past the size; it is rethrown as a plain Exception with a localised message.
                m_pageList.removeElementAt(index);
            } catch (Exception e) {
                throw new Exception("WizardPageList:removePage" +
                    GuiUtil.sphyphensp+GuiUtil.getLocalString("excp.wizard.impridx"));
            }
        }

        /**
         * Returns the ID of a page in this class.
         * 
         * @param page
         *                The page whose ID is required.
         * @return The ID of the specified page object.
         * @throws Exception
         *                 If the page is not in this collection.
         */
        private String getIDForWP(IWizardPage page) throws Exception
        {
            try {
                int index = getIndexForWPObj(page);
                // Any failure, including a page that was never added, is reported as
                // page-not-found.
                return ((WizardPageData) m_pageList.elementAt(index)).getID();
            } catch (Exception e) {
                throw new Exception("WizardPageList:getIDForWP" +
                    GuiUtil.sphyphensp+GuiUtil.getLocalString("excp.wizard.pagenotfound"));
            }
        }

        /**
         * Returns the page object associated with a specified ID.
         * 
         * @param id
         *                The ID for which the page is required.
         * @return The page object.
         * @throws Exception
         *                 If the ID is invalid.
         */
        private IWizardPage getWPForID(String id) throws Exception
        {
            try {
                int index = getIndexForWPID(id);
                // Any failure, including a null ID, is reported as page-id-not-found.
                return ((WizardPageData) m_pageList.elementAt(index))
                        .getPage();
            } catch (Exception e) {
                throw new Exception("WizardPageList:getWPForID" +
                    GuiUtil.sphyphensp+GuiUtil.getLocalString("excp.wizard.pageidnotfound"));
            }
        }

        /**
         * Returns the index of a page object in this collection.
         * 
         * @param page
         *                The page whose index is needed.
         * @return The index of the page object.
         * @throws Exception
         *                 If the object is not in this collection.
         */
        public int getIndexForWPObj(IWizardPage page) throws Exception
        {
            for (Enumeration e = m_pageList.elements(); e.hasMoreElements();) {
                WizardPageData wpd = (WizardPageData) e.nextElement();
                // Matches by equals on the stored page, so a null stored page throws
                // NullPointerException here, which the callers report as page-not-found.
                if (wpd.getPage().equals(page)) {
                    // indexOf searches again by identity of the wrapper; it gives the same
                    // position the enumeration has just reached.
                    return m_pageList.indexOf(wpd);
                }
            }
            throw new Exception("WizardPageList:getIndexForWPObj" +
                    GuiUtil.sphyphensp+GuiUtil.getLocalString("excp.wizard.pagenotfound"));
        }

        /**
         * Returns the index of a page in this collection.
         * 
         * @param id
         *                The ID of the page whose index is required.
         * @return The index of the page.
         * @throws Exception
         *                 If the ID is invalid.
         */
        public int getIndexForWPID(String id) throws Exception
        {
            for (Enumeration e = m_pageList.elements(); e.hasMoreElements();) {
                WizardPageData wpd = (WizardPageData) e.nextElement();
                // A null ID passed in never matches and ends in the exception below; a page stored
                // with a null ID throws NullPointerException here.
                if (wpd.getID().equals(id)) {
                    return m_pageList.indexOf(wpd);
                }
            }
            throw new Exception("WizardPageList:getIndexForWPID" +
                    GuiUtil.sphyphensp+GuiUtil.getLocalString("excp.wizard.pagenotfound"));
        }

        /**
         * Returns the ID of the page at a specified position.
         * 
         * @param index
         *                The index of the page.
         * @return The ID of the page at the specified index.
         * @throws Exception
         *                 If the index is invalid.
         */
        public String getIDForIndex(int index) throws Exception
        {
            try {
                // elementAt throws for an out-of-range index; for example index 3 in a list of
                // three pages fails, which is how nextPage reports stepping past the last page.
                return ((WizardPageData) m_pageList.elementAt(index)).getID();
            } catch (Exception e) {
                throw new Exception("WizardPageList:getIDForIndex" +
                    GuiUtil.sphyphensp+GuiUtil.getLocalString("excp.wizard.errindex"));
            }
        }
    }

    /**
     * Default constructor. Calls the Wizard constructor with an empty title
     * pane.
     */
    public Wizard()
    {
        this("");
    }

    /**
     * Constructor that sets the wizard window decorator.
     * 
     * @param title
     *                The title of the wizard window.
     */
    public Wizard(String title)
        
    {
        // A new hidden JFrame becomes the owner, so a wizard built without a parent still has one;
        // this dialog is non-modal.
        this( new JFrame() ,title,false);
                                            
    }

    /**
     * Constructor. The Wizard constructor initializes the panels and layout
     * managers used during the operation. It also described the format in which
     * the wizard pages and the bar with the buttons will be arranged.
     * 
     * @param parent
     *                The owner frame of the wizard dialog.
     * @param title
     *                The title of the wizard window.
     * @param modal
     *                Whether the wizard dialog is modal.
     */
    public Wizard(JFrame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        // Set the correct icon
        GuiUtil.setVCSDialogIcon(this);
        
        m_etchedBorder = new EtchedBorder();

        m_cb = new ControlBar(this);
        m_currentPage = null;
        m_currentPageID = null;

        // Set up the WizardPage container
        m_wpc = new JPanel();
        m_cardLayout = new CardLayout();
        m_wpc.setLayout(m_cardLayout);
        
        // This border replaces any border the panel had; the EtchedBorder field above is not
        // applied to any component here.
        m_wpc.setBorder(BorderFactory.createEtchedBorder());
        // Initialize the WizardPageList
        m_wpList = new WizardPageList();
        
        m_gridBagLayout=new GridBagLayout();
        getContentPane().setLayout(m_gridBagLayout);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        //This component is last on the row
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //Contribute more than other components towards extra space
        gbc.weightx = 1.0;
        // The page area takes all spare height except what the control bar's 0.1 weight claims;
        // 6.0 against 0.1 gives the pages about 98% of any extra space.
        gbc.weighty = 6.0;
        // Padding
        gbc.insets=new Insets (0,0,0,0);
        getContentPane().add(m_wpc,gbc);        
       
        
        // These three blocks set up constraints for the control bar; only the last weights, 1.0
        // and 0.1, are in effect when it is added.
        gbc.fill = GridBagConstraints.BOTH;
        
        //Controls that define height and width of controlbar
        
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        
        // Padding
        gbc.insets=new Insets (0,0,0,0);

        gbc.fill = GridBagConstraints.BOTH;
        
        
        gbc.weightx = 1.0;
        gbc.weighty = 0.1;
        
       
        getContentPane().add(m_cb,gbc);

        // Initial size only; the dialog is not packed, so pages must fit 600 by 400 or rely on the
        // user resizing.
        setSize(600, 400);

        // Add a Focus listener
        addFocusListener(new WizardFocusListener());

        // The close box must not dispose the dialog directly; the window listener below asks first
        // and, on yes, ends the whole JVM.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Create a window closing listener
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Any answer other than No, including closing the confirmation box, goes on to
                // exit.
                if ((DialogBox.showYesNo(GuiUtil.getLocalString("common.exitquestion"), 
                    GuiUtil.getLocalString("common.confirm"))) == JOptionPane.NO_OPTION)
                    return;
                // Ends the process rather than just this dialog; page actOnCancel is not called on
                // this path.
                System.exit(0);                
             }
        });
    // Clicks on the dialog itself close the shared help window; clicks consumed by child
    // components do not reach this listener.
    addMouseListener(this);
    }
    
    public void addPageShowingListener(IPageShowing i)
    {
      m_PageShowListeners.addElement(i);
    }
    
    public void removePageShowingListener(IPageShowing i)
    {
      m_PageShowListeners.removeElement(i);
    }
    
    
    /**
     * Runs after the new page's showing() and before the card is switched, so listeners see the
     * new ID while the old card is still displayed.
     */
    private void notifyPageShowListeners(String pageID)
    {
      Enumeration e=m_PageShowListeners.elements();
      IPageShowing l;
      while(e.hasMoreElements())
      {
        l=(IPageShowing)e.nextElement();
        l.showingPage(pageID);
      }
    }
    

    /**
     * Adds a wizard page. If this happens to be the first page to be added to
     * the wizard, it automatically gets activated. If not, the wizard remains
     * on the same page.
     * 
     * @param page
     *                The page to be added.
     * @param id
     *                The ID of the page.
     */
    public void addWizardPage(IWizardPage page, String id)
    {
        // The emptiness check must happen before adding, because after addPage the size is never
        // zero.
        boolean isFirst = false;

        // Check if this is the first page to be added
        if (m_wpList.getSize() == 0)
            isFirst = true;

        // Add this page to the list of wizard pages
        m_wpList.addPage(id, page);

        // Add this to the container panel
        m_wpc.add((Component) page, id);

        // If it is the first page, jump to this page
        if (isFirst) {
            try {
                // Errors are swallowed so adding a page never throws; if the first page's
                // showing() fails, the card may still be unshown.
                gotoPage(page);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes an existing wizard page from the collection of wizard pages.
     * 
     * @param id
     *                The ID of the WizardPage object to remove.
     * @throws Exception
     *                 If the page is not found.
     */
    public void removeWizardPage(String id) throws Exception
    {
        // Get the page associated with this id
        IWizardPage page = m_wpList.getWPForID(id);

        // Remove it from the list
        m_wpList.removePage(id);

        // Remove it from the container
        m_wpc.remove((Component) page);
    }

    /**
     * Removes an existing wizard page from the collection of wizard pages. The
     * argument is the WizardPage object itself.
     * 
     * @param page
     *                The WizardPage object to remove.
     * @throws Exception
     *                 If the page is not found.
     */
    public void removeWizardPage(IWizardPage page) throws Exception
    {
        // Remove it from the list
        m_wpList.removePage(page);

        // Remove it from the container
        m_wpc.remove((Component) page);
    }

    /**
     * Returns a handle to a WizardPage object given the ID of the object. This
     * handle can be used to jump directly to this wizard page. Passing in the
     * handle to methods such as gotoPage avoids getting the ID of the page. The
     * getPage method essentially provides an indirect reference using the ID.
     * 
     * @param id
     *                The ID of the WizardPage object whose handle is required.
     * @return The handle of the WizardPage object.
     * @throws Exception
     *                 If the page is not found.
     */
    public IWizardPage getPage(String id) throws Exception
    {
        return m_wpList.getWPForID(id);
    }

    /**
     * Returns the ID of a WizardPage object given the handle of the object.
     * 
     * @param page
     *                The handle of the WizardPage object whose ID is required.
     * @return The ID of the WizardPage object.
     * @throws Exception
     *                 If the page is not found.
     */
    public String getPage(IWizardPage page) throws Exception
    {
        return m_wpList.getIDForWP(page);
    }

    /**
     * Jumps to a specified page in the sequence of pages. The parameter is the
     * ID of the wizard page to display. This method always forces a jump to the
     * specified page. It does not call the actions for next, skip etc.
     * 
     * @param id
     *                The ID of the wizard page to display.
     * @throws Exception
     *                 If the page is not found.
     */
    public void gotoPage(String id) throws Exception
    {

        // this block of code checks whether the hiding method in the page is
        // true, which checks the validity of the fields in the hiding method
        if (null != m_currentPage) {
            // A page that refuses to hide blocks the jump; the wizard stays on it without any
            // error.
            if (!m_currentPage.hiding())
                return;
        }

        // Set the next page as current and display it
        m_currentPage = m_wpList.getWPForID(id);
        // If the ID is unknown, getWPForID throws before this line, so the current page and ID are
        // left unchanged.
        m_currentPageID = id;

        m_currentPage.showing();
        this.notifyPageShowListeners(m_currentPageID);
        // The card is selected by ID, so the ID passed to addWizardPage must match the one held in
        // the page list.
        m_cardLayout.show(m_wpc, m_currentPageID);
    }

    /**
     * Jumps to a specified page in the sequence of pages. The parameter is the
     * handle of the wizard page to display. This method always forces a jump to
     * the specified page. It does not call the actions for next, skip etc.
     * 
     * @param page
     *                The handle of the wizard page to display.
     * @throws Exception
     *                 If the page is not found.
     */
    public void gotoPage(IWizardPage page) throws Exception
    {
        // this block of code checks whether the hiding method in the page is
        // true, which checks the validity of the fields in the hiding method
        if (null != this.m_currentPage) {
            // The old page's hiding() is consulted before the target is checked, so an unknown
            // target page is only detected after the old page has agreed to hide.
            if (!this.m_currentPage.hiding())
                return;
        }

        // Set the next page as current and display it
        this.m_currentPage = page;

        // If page is not in the list this throws, but m_currentPage has already been replaced,
        // leaving page and ID out of step.
        this.m_currentPageID = m_wpList.getIDForWP(page);

        this.m_currentPage.showing();
        this.notifyPageShowListeners(m_currentPageID);
        m_cardLayout.show(m_wpc, m_currentPageID);
    }

    /**
     * Moves the wizard to the next wizard page.
     * 
     * @throws Exception
     *                 If the page is not found.
     */
    public void nextPage() throws Exception
    {
        // Do the action for next
        String id = m_currentPage.actOnNext();

        // this block of code checks whether the hiding method in the page is
        // true, which checks the validity of the fields in the hiding method
        if (null != m_currentPage) {
            // actOnNext runs before this veto, so its side effects happen even when the page then
            // refuses to hide.
            if (!m_currentPage.hiding())
                return;
        }

        // Set the next page as current and display it
        if (id == null) {
            // With no explicit target, moves one place forward in insertion order; on the last
            // page the index equals the size and getIDForIndex throws, leaving m_currentPageID
            // unchanged.
            int pos = m_wpList.getIndexForWPID(m_currentPageID) + 1;
            m_currentPageID = m_wpList.getIDForIndex(pos);
        } else {
            // The ID is stored before it is checked; an unknown ID makes getWPForID throw and
            // leaves m_currentPageID naming a page that is not shown.
            m_currentPageID = id;
        }

        m_currentPage = m_wpList.getWPForID(m_currentPageID);

        m_currentPage.showing();
        this.notifyPageShowListeners(m_currentPageID);
        m_cardLayout.show(m_wpc, m_currentPageID);
    }

    /**
     * Moves the wizard to the previous wizard page.
     * 
     * @throws Exception
     *                 If the page cannot be accessed.
     */
    public void previousPage() throws Exception
    {
        // Do the action for previous
        String id = m_currentPage.actOnPrevious();

        // this block of code checks whether the hiding method in the page is
        // true, which checks the validity of the fields in the hiding method
        if (null != m_currentPage) {
            if (!m_currentPage.hiding())
                return;
        }

        // Set the previous page as current and display it
        if (id == null) {
            // On the first page this gives -1, which getIDForIndex rejects, so Previous there
            // fails with an error and the page stays put.
            int pos = m_wpList.getIndexForWPID(m_currentPageID) - 1;
            m_currentPageID = m_wpList.getIDForIndex(pos);
        } else {
            // The ID is stored before it is checked, so an unknown ID leaves the ID and the
            // current page out of step after the exception.
            m_currentPageID = id;
        }

        m_currentPage = m_wpList.getWPForID(m_currentPageID);

        m_currentPage.showing();
        this.notifyPageShowListeners(m_currentPageID);
        m_cardLayout.show(m_wpc, m_currentPageID);
    }

    /**
     * Skips the current page. Calls the actOnSkip method of the WizardPage
     * object and then jumps to the returned page.
     * 
     * @throws Exception
     *                 If the page cannot be accessed.
     */
    public void skipPage() throws Exception
    {
        // A null result from actOnSkip, which is the WizardPage default, is looked up as an ID,
        // finds no page and throws after the current page's hiding() has already been consulted.
        gotoPage(m_currentPage.actOnSkip());
    }

    /**
     * Called when the Help menu is selected. Calls the actOnHelp method of the
     * associated WizardPage object.
     * 
     * @throws Exception
     *                 If the page cannot be accessed.
     */
    public void help() throws Exception
    {
        m_currentPage.actOnHelp();
    }

    /**
     * Called when the Cancel button or menu item is selected. Asks for
     * confirmation and then calls the actOnCancel method of the associated
     * WizardPage object.
     * 
     * @throws Exception
     *                 If the page cannot be accessed.
     */
    public void cancel() throws Exception
    {
        if ((DialogBox.showYesNo(GuiUtil.getLocalString("common.exitquestion"), 
            GuiUtil.getLocalString("common.confirm"))) == JOptionPane.YES_OPTION) {
            // Only Yes reaches the page; the default WizardPage actOnCancel disposes the wizard
            // and exits the JVM.
            m_currentPage.actOnCancel();
        }
    }

    /**
     * Called when the Finish menu item is selected. Calls the actOnFinish
     * method of the associated WizardPage object.
     * 
     * @throws Exception
     *                 If the page cannot be accessed.
     */
    public void finish() throws Exception
    {
        m_currentPage.actOnFinish();
    }

    /**
     * Called when a custom menu item is selected. Calls the actOnCustomAction
     * method of the associated WizardPage object.
     * 
     * @throws Exception
     *                 If the page cannot be accessed.
     */
    public void doCustomAction(Object data) throws Exception
    {
        m_currentPage.actOnCustomAction(data);
    }

    /**
     * Returns a handle to the control bar.
     * 
     * @return A handle to the control bar.
     */
    public ControlBar getControlBar()
    {
        return m_cb;
    }

    /**
     * Use this method if you plan to use a custom button panel.
     * 
     * @param bar
     *                Takes as input the reference of the custom button bar
     *                panel.
     */
    public void getControlBar(ControlBar bar)
    {
        // Remove the existing control bar
        getContentPane().remove(m_cb);

        // Set the new bar as the control bar
        m_cb = bar;

        // Add this to the container
        getContentPane().add(m_cb);
    }

    /**
     * Listener for next action.
     * 
     * @return The action listener for the action.
     */
    public ActionListener getActionForNext()
    {
        // Each call returns a new listener, and every listener acts on whichever page is current
        // when it fires.
        return new NextAction();
    }

    /**
     * Listener for previous action.
     * 
     * @return The action listener for the action.
     */
    public ActionListener getActionForPrevious()
    {
        return new PreviousAction();
    }

    /**
     * Listener for skip action.
     * 
     * @return The action listener for the action.
     */
    public ActionListener getActionForSkip()
    {
        return new SkipAction();
    }

    /**
     * Listener for help action.
     * 
     * @return The action listener for the action.
     */
    public ActionListener getActionForHelp()
    {
        return new HelpAction();
    }

    /**
     * Listener for cancel action.
     * 
     * @return The action listener for the action.
     */
    public ActionListener getActionForCancel()
    {
        return new CancelAction();
    }

    /**
     * Listener for finish action.
     * 
     * @return The action listener for the action.
     */
    public ActionListener getActionForFinish()
    {
        return new FinishAction();
    }

    /*
     * Listener class for the next action.
     */
    class NextAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try {
                nextPage();
            } catch (Exception see) {
                // Navigation failures, such as stepping past either end, are only logged; the user
                // gets no dialog.
                System.out.println("nextPage failed - " + see.getMessage());
                see.printStackTrace();
            }
        }
    }

    /*
     * Listener class for the previous action.
     */
    class PreviousAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try {
                previousPage();
            } catch (Exception see) {
                System.out.println("previousPage failed - " + see.getMessage());
                see.printStackTrace();
            }
        }
    }

    /**
     * Listener class for the skip action.
     */
    class SkipAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try {
                skipPage();
            } catch (Exception see) {
                System.out.println("skipPage failed - " + see.getMessage());
                see.printStackTrace();
            }
        }
    }

    /**
     * Listener class for the help action.
     */
    class HelpAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try {
                help();
            } catch (Exception see) {
                System.out.println("Help failed - " + see.getMessage());
                see.printStackTrace();
            }
        }
    }

    /**
     * Listener class for the cancel action.
     */
    class CancelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try {
                cancel();
            } catch (Exception see) {
                System.out.println("Cancel failed - " + see.getMessage());
                see.printStackTrace();
            }
        }
    }

    /**
     * Listener class for the finish action.
     */
    class FinishAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try {
                finish();
            } catch (Exception see) {
                System.out.println("Finish failed - " + see.getMessage());
                see.printStackTrace();
            }
        }
    }

    /**
     * Lets the current page refresh itself when the dialog regains focus; before the first page is
     * added there is nothing to notify.
     */
    class WizardFocusListener implements FocusListener
    {
        public void focusGained(FocusEvent e)
        {
            if (null != m_currentPage)
                m_currentPage.actOnFocus();
        }

        public void focusLost(FocusEvent e)
        {
        }
    }
    /**
     * Clicks the next button if it is enabled.
     */
    public void doClick()
    {
        JButton btn=getControlBar().getNextButton();

        // Disabled means the current page has no next page, so a programmatic click cannot bypass
        // that rule.
        if ( btn.isEnabled() )
            btn.doClick();
    }

    public void mouseClicked(MouseEvent e)
    {
      if(m_helpWnd!=null)
      {
          m_helpWnd.close();
          m_helpWnd=null;
      }
    }
    
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){} 
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}

}
