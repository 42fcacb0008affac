/*
 * When the editor's browse button fires, opens its file chooser and writes the chosen file's
 * canonical path into the editor's path field. The button shows an open-folder icon while the
 * dialog is up.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFileChooser;

import vrts.vxcs.wizards.util.WizImages;

class PathEditorBrowseListener implements ActionListener {
  final PathEditor editor;

  PathEditorBrowseListener(PathEditor editor) {
    this.editor = editor;
  }

  public void actionPerformed(ActionEvent event) {
    String path;
    editor.m_editbutton.setIcon(WizImages.FOLDER_O);
    // showOpenDialog is modal, so the icon is switched back only after the dialog closes.
    int ret = editor.filechooser.showOpenDialog(editor.m_parent);
    editor.m_editbutton.setIcon(WizImages.FOLDER_C);

    if (JFileChooser.APPROVE_OPTION == ret) {
      try {
        path = editor.filechooser.getSelectedFile().getCanonicalPath();
      } catch (IOException exception) {
        path = "";
        System.out.println(exception);
      }

      // A failed or blank canonical path becomes an empty string, which still overwrites the
      // field. Cancelling the dialog leaves the field unchanged.
      if ((null == path) || (0 == path.trim().length())) {
        path = "";
      }

      editor.m_path.setText(path);
    }
  }
}
