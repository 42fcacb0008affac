/*
 * Restricts the PID-file entry to an absolute path. Typed whitespace is discarded, and so is a
 * first character other than '/'. After each key release, OK is enabled only when the text starts
 * with '/'. A pressed Enter stores the text and closes the dialog only while OK is enabled, and
 * Escape closes it without storing.
 */
package vrts.vxcs.wizards.linux.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PidFileTextKeyAdapter extends KeyAdapter
{
    final ApplicationPidFile pidFile;

    PidFileTextKeyAdapter(ApplicationPidFile pidF)
    {
	pidFile = pidF;
    }

    public void keyTyped(KeyEvent e)
    {

	char ch = e.getKeyChar();
	String stText = pidFile.option.getText();
	// Reject whitespace, and require the path to start with '/'
	if (Character.isWhitespace(ch) || (0 == stText.length() && ('/' != ch)))
	{
	    e.consume();
	}
	else
	{
	    if (KeyEvent.VK_ENTER == e.getKeyCode() && pidFile.ok.isEnabled())
	    {
		pidFile.setText();
		pidFile.dispose();
		return;
	    }
	}
    }

    public void keyPressed(KeyEvent e)
    {
	int code = e.getKeyCode();

	if (KeyEvent.VK_ENTER == code)
	{
	    if (pidFile.ok.isEnabled())
	    {
		pidFile.setText();
		pidFile.dispose();
	    }
	}
	else if (KeyEvent.VK_ESCAPE == code)
	{
	    pidFile.dispose();
	}
    }

    /**
     * Enables the OK button only when the text field holds a path starting with '/'.
     */
    public void keyReleased(KeyEvent e)
    {
	String str = pidFile.option.getText();

	if (null == str || str.equals("") || '/' != str.charAt(0))
	{
	    pidFile.ok.setEnabled(false);

	}
	else
	{
	    pidFile.ok.setEnabled(true);
	}

	// Focus is returned to the text field after every release, so typing continues there.
	pidFile.focusTextField();
    }

}
