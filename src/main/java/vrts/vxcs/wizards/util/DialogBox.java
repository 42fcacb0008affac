package vrts.vxcs.wizards.util;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import vrts.vxcs.util.Bug;

/**
 * Modal message boxes for the wizards. Every box blocks its caller until the user dismisses it,
 * also when called from a thread other than the event thread (the box is then shown on the event
 * thread and the caller waits for it), so a caller may show an error and then exit.
 */
public class DialogBox {

	/** message lines longer than this many characters are wrapped */
	private static final int MAX_COLUMNS = 60;

	/** messages taller than this many pixels are shown in a scroll pane */
	private static final int MAX_HEIGHT = 300;

	public static void showError(String msg, String title) {
		showError(null, msg, title);
	}

	public static void showError(Component parent, String msg, String title) {
		showMessage(parent, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showInfo(Component parent, String msg, String title) {
		showMessage(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarning(Component parent, String msg, String title) {
		showMessage(parent, msg, title, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * @return JOptionPane.YES_OPTION (0), NO_OPTION (1), or CLOSED_OPTION (-1) when the box was
	 *         closed without an answer
	 */
	public static int showYesNo(String msg, String title) {
		return showYesNo(null, msg, title);
	}

	public static int showYesNo(final Component parent, final String msg, final String title) {
		// Stays CLOSED_OPTION if the box never returns an answer, for example when the wait is
		// interrupted.
		final int[] answer = { JOptionPane.CLOSED_OPTION };
		runAndWait(new Runnable() {
			public void run() {
				setRootFrameIcon(parent);
				answer[0] = JOptionPane.showConfirmDialog(parent, makeMessage(msg), title,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			}
		});
		return answer[0];
	}

	/**
	 * Shows an error box that does not block and closes itself after TimeOutDialog.TIME_OUT
	 * seconds.
	 */
	public static void showTimeOutError(String msg, String title) {
		new TimeOutDialog().showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	private static void showMessage(final Component parent, final String msg, final String title,
			final int messageType) {
		runAndWait(new Runnable() {
			public void run() {
				setRootFrameIcon(parent);
				JOptionPane.showMessageDialog(parent, makeMessage(msg), title, messageType);
			}
		});
	}

	/** runs the box on the event thread and waits until it is closed */
	private static void runAndWait(Runnable box) {
		// invokeAndWait throws when called on the event thread, so the box is run directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			box.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(box);
		} catch (InterruptedException e) {
			// Keeps the interrupt for the caller, which then returns without waiting for the box.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			// An exception thrown while showing the box is reported through Bug.fail.
			Bug.fail("DialogBox: " + e.getTargetException());
		}
	}

	/** a box without a parent is owned by the shared option pane frame, which gets our icon */
	private static void setRootFrameIcon(Component parent) {
		if (parent == null) {
			GuiUtil.setVCSFrameIcon(JOptionPane.getRootFrame());
		}
	}

	/**
	 * The message goes into a read-only text area that wraps long lines (engine output can be
	 * long) and can be selected and copied; a very long one scrolls.
	 */
	private static JComponent makeMessage(String msg) {
		if (msg == null) {
			msg = "";
		}
		// Starts at 1, so an empty message still gets a one-column area. StringTokenizer skips
		// empty lines.
		int columns = 1;
		StringTokenizer lines = new StringTokenizer(msg, "\n");
		while (lines.hasMoreTokens()) {
			columns = Math.max(columns, lines.nextToken().length());
		}
		JTextArea area = new JTextArea(msg);
		area.setEditable(false);
		area.setOpaque(false);
		area.setFont(UIManager.getFont("Label.font"));
		area.setTabSize(4);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		// For example, a longest line of 25 characters gives 25 columns; one of 200 characters
		// gives 60 and wraps.
		area.setColumns(Math.min(columns, MAX_COLUMNS));
		// With a width set, the preferred height is that of the wrapped text.
		area.setSize(area.getPreferredSize().width, Short.MAX_VALUE);
		Dimension size = area.getPreferredSize();
		if (size.height <= MAX_HEIGHT) {
			return area;
		}
		JScrollPane scroller = new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The area's width plus the scroll bar plus 4 pixels, so the text is not covered. The
		// height is capped at MAX_HEIGHT.
		scroller.setPreferredSize(new Dimension(size.width
				+ scroller.getVerticalScrollBar().getPreferredSize().width + 4, MAX_HEIGHT));
		return scroller;
	}
}
