package vrts.vxcs.wizards.linux.application.lib;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vrts.vxcs.wizards.util.WizImages;

/**
 * A path field with a folder button that opens a file chooser for it.
 */
public class PathEditor extends JPanel
{
    public JTextField m_path;
    public JButton m_editbutton;
    public JFileChooser filechooser;
    /** the parent of the file chooser */
    public Component m_parent;

    public PathEditor(Component parent, String path)
    {
	super(new BorderLayout(5, 0));
	m_parent = parent;
	m_path = new JTextField(path);
	m_editbutton = new JButton(WizImages.FOLDER_C);
	filechooser = new JFileChooser();
	// Called from the constructor, so an overriding browseListener runs before the subclass's own
	// fields are set.
	m_editbutton.addActionListener(browseListener());
	add(m_path, BorderLayout.CENTER);
	add(m_editbutton, BorderLayout.EAST);
    }

    /** what the folder button runs: the file chooser for the field */
    protected ActionListener browseListener()
    {
	// The listener is handed this editor, so it can reach the field, the chooser and m_parent.
	return new BrowseListener(this);
    }

    public String getPath()
    {
	// Trimmed, so surrounding spaces never count and a field holding only blanks reads as empty.
	return m_path.getText().trim();
    }

    public void setPath(String path)
    {
	m_path.setText(path);
    }
}
