package vrts.vxcs.wizards.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import vrts.vxcs.util.Bug;

public class TimeOutDialog {

	/** time-out period in seconds */
	
	public static int TIME_OUT = 60;

	private JOptionPane optionPane;
	private JDialog dialog;
	/** text area in the dialog */

	private JTextArea textArea;

	/** mouse listener for the dialog */

	private MouseAdapter mouseListener;
	
	/** true if time-out is disabled */
	
	private boolean disableTimeOut = false;

	/** true if mouse click listener is enabled */

	private boolean enableMouseClick = false;
	/** timeout thread (helps the dialog disappear after TIME_OUT seconds) */
	
	private TimeOutThread timeOutThread;
	
	/** dialog title */
	
	String dialogTitle = "";
	

	public TimeOutDialog() {
		// A click anywhere on the dialog keeps it open, but the listener is attached only when
		// enableMouseClick is true.
		mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				disableTimeOut = true;
			}
		};
		optionPane = new JOptionPane();
	}

	/** implementation similar to JOptionPane.showMessageDialog */

	public void showMessageDialog(Component parentComponent, Object message) {
		showMessageDialog(parentComponent, message, "", -1, null);
	}

	/** implementation similar to JOptionPane.showMessageDialog */

	public void showMessageDialog(Component parentComponent, Object message, String title, int messageType) {
		showMessageDialog(parentComponent, message, title, messageType, null);
	}

	/** implementation similar to JOptionPane.showMessageDialog */

	public void showMessageDialog(Component parentComponent, Object message, String title, int messageType, Icon icon) {
		// Clears disableTimeOut before the timer starts, so the timer thread disposes the dialog
		// unless it was closed first.
		disableTimeOut = false;
		optionPane = new JOptionPane();
		GuiUtil.setVCSFrameIcon(JOptionPane.getRootFrame());
		timeOutThread = new TimeOutThread();
		timeOutThread.start();
		// The cast requires message to be a String; any other type throws ClassCastException
		// before the dialog is built.
		String textMsg = GuiUtil.parseForTabs((String) message);
		textArea = new JTextArea(textMsg);
		textArea.setBackground(optionPane.getBackground());
		textArea.setFont(optionPane.getFont());
		textArea.setEditable(false);

		optionPane.setMessage(textArea);
		if (icon != null) {
			optionPane.setIcon(icon);
		}
		// -1 is the marker the two-argument overload passes for "no type given", and it maps to an
		// information message.
		if (messageType == -1) {
			optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		} else {
			optionPane.setMessageType(messageType);
		}
		dialogTitle = title;
		dialog = optionPane.createDialog(parentComponent, title);
		// Non-modal, so setVisible returns at once and the caller and timer thread go on while the
		// dialog is shown.
		dialog.setModal(false);
		if (enableMouseClick){
			dialog.addMouseListener(mouseListener);
		}
		// When the dialog closes early, setting the flag keeps a still-sleeping timer from
		// disposing it again.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent evt) {
				try {
					if (timeOutThread != null && timeOutThread.isAlive()) {
						disableTimeOut = true;
					}
				} catch (Exception e) {
					Bug.fail("Exception : stopping timeout thread = "+e);
				}	
			}
		});
		dialog.setVisible(true);
	}
	
	
	/** override the default timeout period.
	 * 	@param timeout number of seconds of timeout
	 */
	 
	 public void setTimeOut(int timeout){
	 	// Writes the static field, not a per-dialog value, so it affects all instances and dialogs
	 	// created afterward.
	 	TIME_OUT = timeout;
	 }
	

	/** clean up */
	
	protected void dispose(){
		// Must match the check in showMessageDialog so the listener is removed only if it was
		// added; dialog is null until a message has been shown.
		if (enableMouseClick){
			dialog.removeMouseListener(mouseListener);
		}
		dialog.dispose();
	}
	

	/** inner class : TimeOutThread, makes the dialog disappear after TIME_OUT seconds */

	class TimeOutThread extends Thread {

		public void run() {
			try {
				// TIME_OUT is a shared static read when the sleep starts, so setTimeOut on any
				// instance changes the period of every later dialog; 60 gives 60000 ms.
				sleep(TimeOutDialog.TIME_OUT * 1000);
			} catch (Exception e) {
				Bug.fail("TimeOutDialog : " + e);
			}

			// Closes the dialog only if nothing set disableTimeOut while sleeping; the flag is
			// read after the whole sleep, so the dialog stays open until the full period ends.
			if (!disableTimeOut) {
				dispose();
				return;
			}
		}
	}
	

	/** dummy main method */

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		JButton button = new JButton("Hello");
		frame.getContentPane().add(button, BorderLayout.CENTER);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String message = "10440 Cannot online group on c:\\user1\template. Restart is set. Group will be brought online if fault on persistent resource clears. If group is brought online anywhere else from autostarlist or manually! ";
				DialogBox.showTimeOutError(message, "Title");
			}
		});
		frame.setBounds(0, 0, 300, 150);
		frame.setVisible(true);
	}

}
