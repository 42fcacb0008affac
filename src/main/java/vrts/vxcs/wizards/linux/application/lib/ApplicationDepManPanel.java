package vrts.vxcs.wizards.linux.application.lib;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

import vrts.vxcs.wizards.linux.application.pages.ApplicationDependPage;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;

/**
 * Two lists: the applications the selected one may depend on, and those it depends on, with
 * arrow buttons that move entries between them and tell the depend page.
 */
public class ApplicationDepManPanel extends InsetPanel
{
    protected ApplicationDependPage parent_wiz;
    protected ApplicationContext m_wizContext;
    protected DefaultListModel listAvail;
    protected DefaultListModel listDep;
    protected JList jListAvail;
    protected JList listSelec;
    protected JButton m_addButton;
    protected JButton m_removeButton;
    protected Vector m_listeners = new Vector();

    public ApplicationDepManPanel(ApplicationDependPage page, ApplicationContext context)
    {
	// Runs layoutComponents() from the constructor, so an override must not rely on fields of a
	// subclass, which are not yet set at that point.
	super(0, 5, 5, 0);
	parent_wiz = page;
	m_wizContext = context;
	layoutComponents();
    }

    protected void layoutComponents()
    {
	// Builds the default renderer and listeners; subclasses can pass others through the overload
	// below.
	layoutComponents(new MyCellRenderer(this), new MyMouseAdapter(this), new MyKeyAdapter(this),
		new AddDepListener(this), new RemoveDepListener(this));
    }

    /** the lists and the arrow buttons, with the renderer and listeners given */
    protected void layoutComponents(ListCellRenderer renderer, MouseListener mouseWatcher, KeyListener keyWatcher,
	    ActionListener addListener, ActionListener removeListener)
    {
	listAvail = new DefaultListModel();
	listDep = new DefaultListModel();
	jListAvail = new JList(listAvail);
	listSelec = new JList(listDep);
	// Both lists share one renderer, one mouse listener and one key listener instance.
	JList[] lists = { jListAvail, listSelec };
	for (int i = 0; i < lists.length; i++)
	{
	    lists[i].setCellRenderer(renderer);
	    lists[i].addMouseListener(mouseWatcher);
	    lists[i].addKeyListener(keyWatcher);
	}

	m_addButton = new JButton(WizImages.ARROW_R);
	m_addButton.setToolTipText(GuiUtil.getLocalString("application.depend.add"));
	m_addButton.addActionListener(addListener);
	m_removeButton = new JButton(WizImages.ARROW_L);
	m_removeButton.setToolTipText(GuiUtil.getLocalString("application.depend.remove"));
	m_removeButton.addActionListener(removeListener);
	// Two rows in one column with a 10 px vertical gap, so the two arrow buttons are the same size
	// and stacked.
	JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 10));
	buttons.add(m_addButton);
	buttons.add(m_removeButton);
	InsetPanel middle = new InsetPanel(0, 40, 0, 0);
	// FlowLayout keeps the button column at its preferred size instead of letting the CENTER area
	// of BorderLayout stretch it.
	middle.setLayout(new FlowLayout());
	middle.add(buttons);

	setLayout(new BorderLayout());
	add(listPanel("application.depend.avail", jListAvail), BorderLayout.WEST);
	add(middle, BorderLayout.CENTER);
	add(listPanel("application.depend.deps", listSelec), BorderLayout.EAST);
	// Nothing can be selected yet, so both buttons start disabled.
	enableDisableButton();
    }

    private JPanel listPanel(String labelKey, JList list)
    {
	JPanel p = new JPanel(new BorderLayout(0, 5));
	JLabel lab = new JLabel(GuiUtil.getLocalString(labelKey));
	lab.setLabelFor(list);
	JScrollPane sp = new JScrollPane(list);
	// Both scroll panes get the same preferred size, so the WEST and EAST lists match.
	sp.setPreferredSize(new Dimension(220, 150));
	p.add(lab, BorderLayout.NORTH);
	p.add(sp, BorderLayout.CENTER);
	return p;
    }

    /** fills the two lists with application names */
    public void setLists(Vector avail, Vector deps)
    {
	// Clearing first makes each call replace the contents rather than append to them.
	listAvail.clear();
	listDep.clear();
	for (int i = 0; i < avail.size(); i++)
	{
	    listAvail.addElement(avail.elementAt(i));
	}
	for (int i = 0; i < deps.size(); i++)
	{
	    listDep.addElement(deps.elementAt(i));
	}
	// Clearing drops any selection, so both buttons end up disabled here.
	enableDisableButton();
    }

    /** each button is enabled while its list has a selection */
    public void enableDisableButton()
    {
	m_addButton.setEnabled(!jListAvail.isSelectionEmpty());
	m_removeButton.setEnabled(!listSelec.isSelectionEmpty());
    }

    public void addActionListener(ActionListener l)
    {
	// Duplicates are not checked; a listener added twice is notified twice.
	m_listeners.addElement(l);
    }

    /** tells the listeners that the lists changed */
    protected void notifyChanges()
    {
	// Listeners are called in the order they were added, each with its own event whose command is
	// "changed".
	for (int i = 0; i < m_listeners.size(); i++)
	{
	    ((ActionListener) m_listeners.elementAt(i)).actionPerformed(new ActionEvent(this,
		    ActionEvent.ACTION_PERFORMED, "changed"));
	}
    }
}
