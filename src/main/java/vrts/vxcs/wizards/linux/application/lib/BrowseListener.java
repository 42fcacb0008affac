/*
 * Lets the user pick a file for a path editor. While the file chooser is open, the button shows
 * the open-folder icon. Afterwards the chosen file's canonical path is written into the editor's
 * text field.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import vrts.vxcs.wizards.util.WizImages;

class BrowseListener implements ActionListener {

	final PathEditor editor;

	BrowseListener(final PathEditor editor) {
		this.editor = editor;

	}

	public void actionPerformed(ActionEvent e) {
		this.editor.m_editbutton.setIcon(WizImages.FOLDER_O);
		int answer = 0;
		String path = "";
		answer = this.editor.filechooser.showOpenDialog(this.editor.m_parent);
		this.editor.m_editbutton.setIcon(WizImages.FOLDER_C);
		// 0 is JFileChooser.APPROVE_OPTION, so cancelling or closing the dialog leaves the text
		// field unchanged; a failed canonical lookup writes an empty path.
		if (0 == answer) {
			File file = this.editor.filechooser.getSelectedFile();
			try {
				path = file.getCanonicalPath();
			} catch (IOException ioex) {
				System.out.println(ioex);
				path = "";
			}
			if (null == path || path.trim().length() == 0)
				path = "";
			this.editor.m_path.setText(path);
		}
	}
}
