package vrts.vxcs.wizards.util;

import static org.junit.Assert.assertEquals;
import static vrts.vxcs.wizards.solaris.WizardDriver.find;
import static vrts.vxcs.wizards.solaris.WizardDriver.waitFor;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The error box that does not block: it closes itself after the time-out, or at once on OK. */
public class TimeOutDialogTest
{
	@Test
	public void dialogClosesItselfAfterTheTimeOutOrAtOnceOnOk() throws Exception
	{
		TimeOutDialog timeOut = new TimeOutDialog();
		timeOut.setTimeOut(2);
		try
		{
			JDialog first = show(timeOut, "Group not online", "First");
			assertEquals("Group not online", find(first, JTextArea.class, 0).getText().trim());
			waitFor(() -> !first.isDisplayable());

			timeOut.setTimeOut(60);
			JDialog second = show(new TimeOutDialog(), "Group faulted", "Second");
			SwingUtilities.invokeAndWait(() -> find(second, AbstractButton.class, 0).doClick());
			waitFor(() -> !second.isShowing());
		}
		finally
		{
			timeOut.setTimeOut(60);
		}
	}

	/* Shows the box on the event thread, and waits for the call to return while the box is showing. */
	private static JDialog show(TimeOutDialog timeOut, String message, String title) throws Exception
	{
		final boolean[] returned = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			timeOut.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
			returned[0] = true;
		});
		final JDialog[] dialog = new JDialog[1];
		waitFor(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && title.equals(((JDialog) window).getTitle()) && window.isShowing())
					dialog[0] = (JDialog) window;
			return returned[0] && dialog[0] != null;
		});
		return dialog[0];
	}
}
