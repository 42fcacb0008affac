/*
 * Manages two lists of system names for a wizard page: systems available to a group, and the
 * systems the group is configured on, kept in order. The arrow buttons move the selected entry
 * between the two models or rotate it within the configured list. Every mouse or key event on
 * either list calls enableDisableButton, which recomputes which buttons can be used. Add and
 * remove moves also call each registered ActionListener with a null event, so owners can re-read
 * the lists through getSystemListString, getSystemName and getRowCount. Button states are only
 * recomputed while isGroupOffline is true, and setGroupOffline disables all four buttons outright.
 */
package vrts.vxcs.wizards.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.Strings;
import vrts.vxcs.wizards.util.WizImages;

public class SysManPanel extends    InsetPanel 
                         implements Strings 
{
    SystemPage parent_wiz;
    Context                   m_wizContext;
    private JList             m_AvailableSystemsList;         // List of available systems for this group
    private JList             m_SelectedSystemsList;          // List of systems that the group will be configured on
    private JButton           m_AddSystem;                    // Buttons to manipulate the list above
    private JButton           m_RemoveSystem;   
    private JButton           m_UpSystem;
    private JButton           m_DownSystem;
    private JLabel            m_AvailSysLabel;
    private JLabel            m_AppSysLabel;
    private JScrollPane       m_AvailableSystemsScroll;
    private JScrollPane       m_SelectedSystemsScroll;
    private DefaultListModel  m_AvailableListSysModel;        // Model for the systems list
    private DefaultListModel  m_SelectedListSysModel;         // Model for the systems list
    /**
     * Records what setTitledBorder last asked for; nothing else in this class reads it.
     */
    private boolean           m_ShowTitle              = false;
    /**
     * Holds the listeners registered by addActionListener; a Vector keeps insertion order and
     * allows duplicates, so a listener added twice is called twice per change.
     */
    private Vector            m_ChangeListeners        = new Vector();
    /**
     * Gates enableDisableButton: while false, button states stay exactly as they were last set.
     * The constructor starts it as true.
     */
    private boolean isGroupOffline;
    
    public SysManPanel(SystemPage wiz, Context context)
    {
       this.parent_wiz = wiz;
       this.m_wizContext = context;
       isGroupOffline = true;
       // layoutComponents reads m_wizContext to build the cell renderers, so the context must be
       // assigned before this call.
       layoutComponents();
    }


    private void layoutComponents()
    {
        // Uses fixed pixel sizes: each arrow button is 26 by 27, and each list's scroll area is
        // held at 200 by 125, so both lists keep the same size whatever the names.
        Dimension butSize               = new Dimension(26, 27);
        Dimension panelSize             = new Dimension(200, 125);
        // Both lists share one mouse adapter and one key adapter, so any event on either list
        // recomputes all four buttons, not just the pair beside that list.
        MyMouseAdapter mouseWatcher     = new MyMouseAdapter(this);
        MyKeyAdapter keyWatcher         = new MyKeyAdapter(this);
        //Available Systems Panel
        m_AvailSysLabel = new JLabel(GuiUtil.getLocalString("common.sysmanpanel.availsys"));
        m_AvailableListSysModel = new DefaultListModel();
        m_AvailableSystemsList = new JList(m_AvailableListSysModel);
        m_AvailableSystemsList.setBorder(BorderFactory.createLoweredBevelBorder());
        // Single selection lets the move listeners and enableDisableButton treat the first
        // selected index as the only one.
        m_AvailableSystemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each list gets its own renderer instance, because a renderer is a single JLabel that is
        // reconfigured for every cell it paints.
        m_AvailableSystemsList.setCellRenderer(new MyCellRenderer(m_wizContext.getRepository()));
        m_AvailableSystemsList.addMouseListener(mouseWatcher);
        m_AvailableSystemsList.addKeyListener(keyWatcher);
        m_AvailSysLabel.setLabelFor(m_AvailableSystemsList);
        m_AvailableSystemsScroll = new JScrollPane(m_AvailableSystemsList);
        m_AvailableSystemsScroll.setPreferredSize(panelSize);
        m_AvailableSystemsScroll.setMaximumSize(panelSize);
        m_AddSystem = new JButton(WizImages.ARROW_R);
        m_AddSystem.addActionListener(new AddSysListener());
        m_AddSystem.setPreferredSize(butSize);
        m_AddSystem.setMaximumSize(butSize);
        m_AddSystem.setToolTipText(GuiUtil.getLocalString("common.sysmanpanel.addsys"));
        m_AddSystem.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("common.sysmanpanel.addsys"));
                
        m_RemoveSystem = new JButton(WizImages.ARROW_L);
        m_RemoveSystem.addActionListener(new RemoveSysListener());
        m_RemoveSystem.setPreferredSize(butSize);
        m_RemoveSystem.setMaximumSize(butSize);
        m_RemoveSystem.setToolTipText(GuiUtil.getLocalString("common.sysmanpanel.delsys"));
        m_RemoveSystem.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("common.sysmanpanel.delsys"));
                
        //Assigned Systems Panel
        m_AppSysLabel = new JLabel(GuiUtil.getLocalString("common.sysmanpanel.appsys"));
        m_SelectedListSysModel = new DefaultListModel();
        m_SelectedSystemsList = new JList(m_SelectedListSysModel);
        m_SelectedSystemsList.setBorder(BorderFactory.createLoweredBevelBorder());
        m_SelectedSystemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_SelectedSystemsList.setCellRenderer(new MyCellRenderer(m_wizContext.getRepository()));
        m_SelectedSystemsList.addMouseListener(mouseWatcher);
        m_SelectedSystemsList.addKeyListener(keyWatcher);
	
        m_AppSysLabel.setLabelFor(m_SelectedSystemsList);
        m_SelectedSystemsScroll = new JScrollPane(m_SelectedSystemsList);
        m_SelectedSystemsScroll.setPreferredSize(panelSize);
        m_SelectedSystemsScroll.setMaximumSize(panelSize);
        m_UpSystem = new JButton(WizImages.ARROW_U);
        m_UpSystem.addActionListener(new UpSysListener());
        m_UpSystem.setPreferredSize(butSize);
        m_UpSystem.setMaximumSize(butSize);
        m_UpSystem.setToolTipText(GuiUtil.getLocalString("common.sysmanpanel.upsys"));
        m_UpSystem.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("common.sysmanpanel.upsys"));
                
        m_DownSystem = new JButton(WizImages.ARROW_D);
        m_DownSystem.addActionListener(new DownSysListener());
        m_DownSystem.setPreferredSize(butSize);
        m_DownSystem.setMaximumSize(butSize);
        m_DownSystem.setToolTipText(GuiUtil.getLocalString("common.sysmanpanel.downsys"));
        m_DownSystem.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("common.sysmanpanel.downsys"));
                
        InsetPanel availLabelPanel = new InsetPanel(5, 10, 5, 5);
        availLabelPanel.setLayout(new BorderLayout());
        availLabelPanel.add("North", m_AvailSysLabel);
        availLabelPanel.add("Center", m_AvailableSystemsScroll);

        InsetPanel addButtonPanel = new InsetPanel(15, 10, 5, 15);
        addButtonPanel.setLayout(new BorderLayout());
        addButtonPanel.add("South", m_AddSystem);

        InsetPanel rmButtonPanel = new InsetPanel(15, 10, 5, 15);
        rmButtonPanel.setLayout(new BorderLayout());
        rmButtonPanel.add("North", m_RemoveSystem);

        // A two-row grid splits the button column into equal halves. The add button sits at the
        // bottom of the top half and the remove button at the top of the bottom half, so the two
        // buttons meet near the middle of the list's height.
        JPanel addremovePanel = new JPanel(new GridLayout(2, 1));
        addremovePanel.add(addButtonPanel);
        addremovePanel.add(rmButtonPanel);

        JPanel leftside = new JPanel(new BorderLayout());
        leftside.add("Center", availLabelPanel);
        leftside.add("East", addremovePanel);

        InsetPanel appLabelPanel = new InsetPanel(15, 10, 5, 15);
        appLabelPanel.setLayout(new BorderLayout());
        appLabelPanel.add("North", m_AppSysLabel);
        appLabelPanel.add("Center", m_SelectedSystemsScroll);

        InsetPanel upButtonPanel = new InsetPanel(5, 10, 5, 5);
        upButtonPanel.setLayout(new BorderLayout());
        upButtonPanel.add("South", m_UpSystem);

        InsetPanel downButtonPanel = new InsetPanel(5, 10, 5, 5);
        downButtonPanel.setLayout(new BorderLayout());
        downButtonPanel.add("North", m_DownSystem);

        JPanel updownPanel = new JPanel(new GridLayout(2, 1));
        updownPanel.add(upButtonPanel);
        updownPanel.add(downButtonPanel);

        JPanel rightside = new JPanel(new BorderLayout());
        rightside.add("Center", appLabelPanel);
        rightside.add("East", updownPanel);

        // The available list with its add and remove buttons goes on the left, and the configured
        // list with its up and down buttons on the right, both inside an etched titled frame.
        this.setLayout(new BorderLayout());
        InsetPanel px2 = new InsetPanel(5, 20, 5, 5);
        px2.setLayout(new BorderLayout());
        px2.add("West", leftside);
        px2.add("East", rightside);

        px2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),GuiUtil.getLocalString("common.sysmanpanel.sysinfo")));

        this.add("Center", px2);
    }


    /**
     * Stores the flag but disables all four buttons whatever its value. If isOffline is true, the
     * next mouse or key event on a list lets enableDisableButton turn the right buttons back on;
     * if it is false, they stay off until a set or reset method enables them.
     */
    public void setGroupOffline(boolean isOffline)
    {
        isGroupOffline = isOffline;
        setAddButtonEnabled(false);
        setRemoveButtonEnabled(false);
        setUpButtonEnabled(false);
        setDownButtonEnabled(false);
    }


    public boolean isGroupOffline()
    {
       return isGroupOffline;
    }

    /**
     * True puts a titled border on this panel itself, outside the etched titled frame already
     * around the inner panel; false removes only this outer border.
     */
    public void setTitledBorder(boolean val)
    {
        m_ShowTitle = val;
        if(m_ShowTitle)
        {
            setBorder(new TitledBorder(GuiUtil.getLocalString("common.sysmanpanel.sysinfo")));
        }
        else
        {
            setBorder(null);
        }
    }


    //Adds a vector of system names to SystemListModel
    public void addGroupSystem(Vector systems)
    {
        String name = "";
        if(null == systems)
        {
            return;
        }

        // Names are appended in vector order after any existing entries, with no duplicate
        // filtering; a non-String element throws ClassCastException. A null vector returns before
        // the model is touched.
        for(int itr = 0; itr < systems.size(); itr ++)
        {
            name = (String)systems.elementAt(itr);
            m_SelectedListSysModel.addElement(name);
        }
    }


    //Adds a system to SystemListModel
    public void addGroupSystem(String system)
    {
        // Appends the name without a duplicate check, without recomputing the buttons and without
        // notifying listeners.
        m_SelectedListSysModel.addElement(system);
    }


    //Adds a vector of system names to AvailableListSysModel
    public void addAvailableSystem(Vector systems)
    {
        String name = "";
        if(null == systems)
        {
            return;
        }

        // Works like the configured-list version: it keeps the vector's order, does not filter
        // duplicates and does not notify listeners.
        for(int itr = 0; itr < systems.size(); itr ++)
        {
            name = (String)systems.elementAt(itr);
            m_AvailableListSysModel.addElement(name);
        }
    }


    // Adds a system to AvailableListSysModel
    public void addAvailableSystem(String system)
    {
        m_AvailableListSysModel.addElement(system);
    }


    //Returns a system name from sys model for the parameter position
    public String getSystemName(int position)
    {
        // Positions count from 0 in the configured list's current order, which the up and down
        // moves change; an index outside 0 to size-1 throws from the model.
        return (String)m_SelectedListSysModel.elementAt(position);
    }


    //Returns the count of the systems in the sys model.
    public int getRowCount()
    {
        // Gives the same count as getSelectedSystemsCount, but reads it straight from the model
        // instead of through the list.
        return m_SelectedListSysModel.size();
    }


    public class MyMouseAdapter extends MouseAdapter
    {
        SysManPanel parent;

        public MyMouseAdapter(SysManPanel parent)
        {
            this.parent = parent; 
        }
        
        /**
         * Every mouse callback, including enter and exit, re-runs enableDisableButton, so button
         * states follow selections made by clicking. The method gives the same result however
         * often it runs, so several calls per click do no harm.
         */
        public void mouseClicked(MouseEvent e)
        {
            parent.enableDisableButton();
        }
                
        public void mouseReleased(MouseEvent e)
        {
            //We have arrived when button1 is released
            parent.enableDisableButton();
        }
                
        public void mousePressed(MouseEvent e)
        {
            parent.enableDisableButton();
        }

        public void mouseEntered(MouseEvent e)
        {
            parent.enableDisableButton();
        }

        public void mouseExited(MouseEvent e)
        {
            parent.enableDisableButton();
        }
    }
   

        
    public class MyKeyAdapter extends KeyAdapter
    {
        SysManPanel parent;

        public MyKeyAdapter(SysManPanel parent)
        {
            this.parent = parent; 
        }

        /**
         * These callbacks catch selection changes made from the keyboard; all three recompute the
         * buttons.
         */
        public void keyPressed(KeyEvent e)
        {
            parent.enableDisableButton();
        }

        public void keyReleased(KeyEvent e)
        {
            parent.enableDisableButton();
        }

        public void keyTyped(KeyEvent e)
        {
            parent.enableDisableButton();
        }
    }
  
    
    public class AddSysListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // With nothing selected, the array is empty and the loop does nothing, but listeners
            // are still notified below.
            int selections[]  = m_AvailableSystemsList.getSelectedIndices();
            Object selobject  = null;
            if(selections == null)
            {   
                return;
            }
			
            // Walking from the highest index to the lowest keeps the lower indices valid after
            // each removeElementAt; with single selection there is at most one index. A moved
            // system is appended to the end of the configured list, so adding c to [a, b] gives
            // [a, b, c].
            for(int itr = selections.length - 1; itr >= 0; itr --)
            {
                int loc = selections[itr];

                if(loc != -1)
                {
                    selobject = m_AvailableListSysModel.elementAt(loc);
                    m_SelectedListSysModel.addElement(selobject);
                    m_AvailableListSysModel.removeElementAt(loc);
                }
            }

            enableDisableButton();
            // Listeners run after the button states are recomputed and receive a null ActionEvent,
            // so they must not dereference it.
            notifyListeners();
            // Focus moves to the list that received the system.
            m_SelectedSystemsList.requestFocus(); 
        }
    }
   
    
    public class RemoveSysListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // The local host name is fetched once per click and compared with each selected
            // entry's text. A match is skipped by the continue below, so it stays in the
            // configured list; other entries move to the end of the available list.
            String LocalHostName = Utils.getLocalHost();
            int selections[] = m_SelectedSystemsList.getSelectedIndices();
            Object selobject = null;
            for(int itr = selections.length - 1; itr >= 0; itr --)
            {
                int loc = selections[itr];

                if(loc != -1)
                {
                    selobject = m_SelectedListSysModel.elementAt(loc);
                    // The local host always stays in the group
                    if(LocalHostName.equals(selobject.toString()))
                    {
                        continue;
                    }
                    m_AvailableListSysModel.addElement(selobject);
                    m_SelectedListSysModel.removeElementAt(loc);
                }
            }
            enableDisableButton();
            notifyListeners();
            // Focus moves to the available list, where the returned system now sits.
            m_AvailableSystemsList.requestFocus(); 
        }
    }
   
    
    public class UpSysListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // This is the configured list's size, read before the move; a move is one remove
            // followed by one insert, so the size is the same afterwards.
            int selectedEnteries  = getSelectedSystemsCount();
            int selections[]      = m_SelectedSystemsList.getSelectedIndices();
            Object selobject      = null;

            for(int itr = selections.length - 1; itr >= 0; itr --)
            {
                int loc = selections[itr];

                if(loc != -1)
                {
                    selobject = m_SelectedListSysModel.elementAt(loc);
                    int move_loc = 0;
                    // The top entry wraps to the bottom. With [a, b, c] and a selected, removing
                    // index 0 leaves [b, c], and inserting at 3 - 1 = 2, the end, gives [b, c, a].
                    // Any other entry swaps with the one above it: b at 1 moves to 0, giving [b,
                    // a, c].
                    if(0 == loc)
                    {
                        move_loc = selectedEnteries -1;
                    }
                    else
                    {
                        move_loc = loc -1;
                    }

                    m_SelectedListSysModel.removeElementAt(loc);
                    m_SelectedListSysModel.insertElementAt(selobject, move_loc);
                }
            }
            // Reordering does not notify listeners; only add and remove moves do.
            enableDisableButton();
            m_SelectedSystemsList.requestFocus(); 
        }
    }
    
    
    public class DownSysListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            int selectedEnteries  = getSelectedSystemsCount();
            int selections[]      = m_SelectedSystemsList.getSelectedIndices();
            Object selobject      = null;

            for(int itr = selections.length - 1; itr >= 0; itr --)
            {
                int loc = selections[itr];

                if(loc != -1)
		{
                    selobject = m_SelectedListSysModel.elementAt(loc);
                    int move_loc = 0;
                    // The bottom entry wraps to the top. With [a, b, c] and c selected, removing
                    // index 2 leaves [a, b], and inserting at 0 gives [c, a, b]. Any other entry
                    // moves down one: b at 1 is removed and reinserted at 2, giving [a, c, b].
                    if(selectedEnteries -1 == loc)
                    {
                        move_loc = 0;
                    }
                    else
                    {
                        move_loc = loc + 1; 
                    }

                    m_SelectedListSysModel.removeElementAt(loc);
                    m_SelectedListSysModel.insertElementAt(selobject ,move_loc);
		}
            }
            enableDisableButton();
            m_SelectedSystemsList.requestFocus(); 
        }
    }
   

    /**
     * Draws each entry as its name with an icon picked from the state of the cluster system of
     * that name, which it looks up through the repository given at construction.
     */
    public class MyCellRenderer extends JLabel
                                implements ListCellRenderer 
    {
        Repository rep;

        public MyCellRenderer(Repository repos)
        {
            rep = repos;
            // Rebuilds the label font in plain style with the same family and size.
            Font font = getFont();
            Font boldFont = new Font(font.getName(), Font.PLAIN, font.getSize());
            setFont(boldFont);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            String val = null;
            Dimension dim = new Dimension(15, 15);
            setText(value.toString());

            // The text comes from value, while the state lookup uses the model element at index;
            // the cast to DefaultListModel holds for both lists here, since both are built on one.
            DefaultListModel mdl = (DefaultListModel)list.getModel();
            val = mdl.elementAt(index).toString();

            // Utils.systemState turns the repository's system into a code. 1 selects SYS_OFF, 2
            // selects SYS_PART, 11 selects SYS_ON, and any other code selects SYS_FAULT.
            int state_res   = Utils.systemState(rep.getCluster().getSystem(val));
            if(1 == state_res)
            {
                setIcon(WizImages.SYS_OFF);
            }
            else if(2 == state_res)
            {
                setIcon(WizImages.SYS_PART);
            }
            else if(11 == state_res)
            {
                setIcon(WizImages.SYS_ON);
            }
            else
            {
                setIcon(WizImages.SYS_FAULT);
            }

            // The same JLabel is reused for every cell, so its colours must be set on every call;
            // otherwise a selected cell's colours would carry into the next cell painted.
            if(isSelected)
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
            // Without opacity the background colour is not painted, because a JLabel is
            // transparent by default.
            setOpaque(true);

            return this;
        }
    }


    /**
     * Counts every entry in the configured list, not the rows currently highlighted.
     */
    public int getSelectedSystemsCount()
    {
        return m_SelectedSystemsList.getModel().getSize();
    }
   

    public int getAvailableSystemsCount()
    {
        return m_AvailableSystemsList.getModel().getSize();
    }


    public void addActionListener(ActionListener pl)
    {
       // Has no duplicate check; listeners are notified in the order they registered.
       m_ChangeListeners.addElement(pl);
    }


    private void notifyListeners()
    {
       Enumeration e = m_ChangeListeners.elements();

       // Only the add and remove moves call this, and each listener receives null as its event.
       while(e.hasMoreElements())
           ((ActionListener)e.nextElement()).actionPerformed(null);
    }


    /**
     * Joins the configured names in list order, each preceded by a space, so [a, b] gives " a b",
     * with a leading space and no trailing one. An empty list returns null, not an empty string.
     */
    public String getSystemListString()
    {
       int count      = getSelectedSystemsCount();
       String        result    = "";

       if(count == 0)
          return null;

       for(int i = 0; i < count;i++)
          result = result + (" " + getSystemName(i) );
       return result;
    }

    public void clearAvailableSystems()
    {
       // Clearing neither recomputes the buttons nor notifies listeners; button states stay as
       // they were until the next mouse or key event on a list.
       m_AvailableListSysModel.clear();
    }
    
    public void clearSelectedSystems()
    {
       m_SelectedListSysModel.clear();

    }
    
    public void setAddButtonEnabled(boolean enable)
    {
       m_AddSystem.setEnabled(enable);
    }


    public void setRemoveButtonEnabled(boolean enable)
    {
       m_RemoveSystem.setEnabled(enable);        
    }


    public void setUpButtonEnabled(boolean enable)
    {
       m_UpSystem.setEnabled(enable);
    }


    public void setDownButtonEnabled(boolean enable)
    {
       m_DownSystem.setEnabled(enable);
    }


    public void resetAddRemoveButtons()
    {
       // Sets a fixed starting state whatever the lists hold or select: add on, remove off.
       setAddButtonEnabled(true);
       setRemoveButtonEnabled(false);
    }


    public void resetUpDownButtons()
    {
       // Enables both move buttons regardless of list size; enableDisableButton turns them off
       // again when the configured list has one entry or none.
       setUpButtonEnabled(true);
       setDownButtonEnabled(true);
    }


    public void resetButtons()
    {
       resetAddRemoveButtons();
       resetUpDownButtons();
    }


    public void enableDisableButton()
    {
        // Recomputes all four buttons from the current selections, but while the group is not
        // offline it returns at once and changes nothing.
        if (!isGroupOffline())
           return;
        
		int selenties[] = m_AvailableSystemsList.getSelectedIndices();    
		// Add is enabled only when the available list is non-empty and has a selected entry.
		if(0 < getAvailableSystemsCount() && (null != selenties) && (0 != selenties.length))
		{
			setAddButtonEnabled(true);
		}
		else
		{
			setAddButtonEnabled(false);
		}

        selenties    = m_SelectedSystemsList.getSelectedIndices();
        
        if((null == selenties) || (0 == selenties.length))
        {
            setRemoveButtonEnabled(false); 
        }
        else
        {
            // With single selection, selenties[0] is the only selected entry. Remove is disabled
            // when that entry is the local host, in line with the skip in RemoveSysListener; a
            // null host name leaves remove enabled.
            String systemName     = getSystemName(selenties[0]);
            String LocalHostname  = Utils.getLocalHost();

            if((null != LocalHostname) && (LocalHostname.equals(systemName)))
            {
               setRemoveButtonEnabled(false);
            }
            else
            {
               setRemoveButtonEnabled(true);
            }
        }

        // With one entry or none there is nothing to reorder, so both move buttons go off whatever
        // is selected. For example, with [a] and a selected, remove stays enabled unless a is the
        // local host, while up and down are disabled.
        if(getSelectedSystemsCount() <= 1)
        {
           setUpButtonEnabled(false);
           setDownButtonEnabled(false);
           return;
        }

        // selenties still holds the configured list's selection from above. With two or more
        // entries, up and down are both on exactly when an entry is selected, including an entry
        // at either end, where the move wraps around.
        if((null == selenties) || (0 == selenties.length))
        {
           setUpButtonEnabled(false);
           setDownButtonEnabled(false);
        }
        else
        {
           setUpButtonEnabled(true);
           setDownButtonEnabled(true);
        }
    }
}
