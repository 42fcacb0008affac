package vrts.vxcs.wizards.linux.application.lib;

import java.awt.BorderLayout;
import java.awt.Component;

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
    protected JTextField m_path;
    protected JButton m_editbutton;
    protected JFileChooser filechooser;
    /** the parent of the file chooser */
    protected Component m_parent;

    public PathEditor(Component parent, String path)
    {
	super(new BorderLayout(5, 0));
	m_parent = parent;
	m_path = new JTextField(path);
	m_editbutton = new JButton(WizImages.FOLDER_C);
	filechooser = new JFileChooser();
	m_editbutton.addActionListener(new BrowseListener(this));
	add(m_path, BorderLayout.CENTER);
	add(m_editbutton, BorderLayout.EAST);
    }

    public String getPath()
    {
	return m_path.getText().trim();
    }

    public void setPath(String path)
    {
	m_path.setText(path);
    }
}
