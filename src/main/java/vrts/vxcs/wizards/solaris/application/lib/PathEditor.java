package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.Component;
import java.awt.event.ActionListener;

/**
 * A path field with a folder button that opens a file chooser for it, as on Linux.
 */
public class PathEditor extends vrts.vxcs.wizards.linux.application.lib.PathEditor
{
    public PathEditor(Component parent, String path)
    {
	super(parent, path);
    }

    /**
     * The folder button opens the chooser through this package's listener.
     */
    protected ActionListener browseListener()
    {
	return new PathEditorBrowseListener(this);
    }
}
