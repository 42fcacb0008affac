package vrts.vxcs.wizards.solaris.application.lib;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import vrts.vxcs.wizards.solaris.application.pages.ApplicationDependPage;

/**
 * The two lists of the depend page, as on Linux, which this package's listeners reach through
 * getters; after a move they have the page list again what the selected application may depend
 * on.
 */
public class ApplicationDepManPanel extends vrts.vxcs.wizards.linux.application.lib.ApplicationDepManPanel
{
    /** the page and the context, of this package's types */
    ApplicationDependPage parent_wiz;
    /**
     * Kept as this package's types next to what the Linux constructor keeps, so this package's
     * listeners reach them without casts.
     */
    ApplicationContext m_wizContext;

    public ApplicationDepManPanel(ApplicationDependPage page, ApplicationContext context)
    {
	super(page, context);
	parent_wiz = page;
	m_wizContext = context;
    }

    protected void layoutComponents()
    {
	// The renderer and listeners are this package's, each given this panel so it can reach the
	// lists through the getters below.
	layoutComponents(new MyCellRenderer(this), new MyMouseAdapter(this), new MyKeyAdapter(this),
		new AddDepListener(this), new RemoveDepListener(this));
    }

    JList getAvailableList()
    {
	return jListAvail;
    }

    JList getSelectedList()
    {
	return listSelec;
    }

    DefaultListModel getAvailableItems()
    {
	return listAvail;
    }

    DefaultListModel getSelectedItems()
    {
	return listDep;
    }

    void refreshLists()
    {
	notifyChanges();
    }
}
