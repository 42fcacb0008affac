package vrts.vxcs.wizards.solaris;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.BindException;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import cmdserver.CmdServer;
import engine.Engine;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.wizards.linux.application.lib.ApplicationProcess;
import vrts.vxcs.wizards.linux.oracle.util.DiscoverWaitDialog;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * Runs a wizard from its start as a user clicks through it, against the stand-in engine (where
 * the wizard looks for it: Utils.getVCSPort) and command server (port 14150) in this JVM.
 */
public class WizardDriver
{
	public final Engine engine;
	private CmdServer cmdServer;
	private Wizard wizard;
	/* the ids of the pages shown since start, in turn */
	private final Vector shown = new Vector();

	public WizardDriver() throws Exception
	{
		engine = new Engine(Utils.getVCSPort(), "stubs/engine/cluster", false);
		engine.start();
		try
		{
			cmdServer = new CmdServer(14150, "stubs/cmdserver/messages", "/opt/VRTSvcs", "/etc/VRTSvcs/conf");
			cmdServer.start();
		}
		catch (BindException e)
		{
			// another stand-in command server already serves this machine
		}
	}

	/* Waits for the wizard to load the cluster, then leaves the Welcome page. */
	public void start(Wizard wizard) throws Exception
	{
		this.wizard = wizard;
		shown.removeAllElements();
		wizard.addPageShowingListener(id -> shown.addElement(id));
		next();
	}

	/* Holds the event thread where a page disables Next after starting its discovery, until that
	 * discovery thread ends: the page then shows its wait dialog once discovery is done. */
	public static void showWaitAfterDiscovery(Wizard wizard)
	{
		wizard.getControlBar().getNextButton().addPropertyChangeListener("enabled", e -> {
			boolean waiting = false;
			for (Window w : Window.getWindows())
				waiting |= w instanceof DiscoverWaitDialog && !w.isDisplayable();
			for (long end = System.currentTimeMillis() + 200; waiting && SwingUtilities.isEventDispatchThread()
				&& Boolean.FALSE.equals(e.getNewValue()) && System.currentTimeMillis() < end;)
				for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
					for (StackTraceElement frame : t.getValue())
						if (frame.getMethodName().equals("run") && frame.getClassName().endsWith("Page"))
						{
							try
							{
								t.getKey().join(20000);
							}
							catch (InterruptedException x)
							{
							}
							return;
						}
		});
	}

	/* Adds a process with the page's Add button: types the first character of the text as the
	 * keyboard gives it, then the rest, and presses OK; gives whether the first key enabled OK. */
	public boolean addProcess(Object page, String text) throws Exception
	{
		Vector found = new Vector();
		collect((Container)page, JButton.class, found);
		for (Object button : found)
			if ("addproc".equals(((JButton)button).getActionCommand()))
				SwingUtilities.invokeLater(() -> ((JButton)button).doClick());
		ApplicationProcess[] dialog = new ApplicationProcess[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ApplicationProcess && w.isShowing())
					dialog[0] = (ApplicationProcess)w;
			return dialog[0] != null;
		});
		JTextField option = dialog[0].option;
		boolean[] enabled = new boolean[1];
		edt(() -> {
			for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED })
				option.dispatchEvent(new KeyEvent(option, id, System.currentTimeMillis(), 0, id == KeyEvent.KEY_TYPED
					? KeyEvent.VK_UNDEFINED : KeyEvent.getExtendedKeyCodeForChar(text.charAt(0)), text.charAt(0)));
			enabled[0] = dialog[0].ok.isEnabled();
			option.setText(text);
			dialog[0].ok.doClick();
		});
		return enabled[0];
	}

	/* Waits for the page with that id to be the one last shown. */
	public void shown(String id) throws InterruptedException
	{
		waitFor(() -> !shown.isEmpty() && id.equals(shown.lastElement()));
	}

	/* Presses Next for each id, waiting for the page with that id. */
	public void next(String... ids) throws Exception
	{
		for (String id : ids)
		{
			next();
			shown(id);
		}
	}

	/* Presses Next, expecting an error box: closes it and gives its message. */
	public String refusedNext() throws Exception
	{
		SwingUtilities.invokeLater(() -> wizard.getControlBar().getNextButton().doClick());
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog)w).getContentPane().getComponentCount() > 0
					&& ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
					pane[0] = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
			return pane[0] != null;
		});
		String msg = find(pane[0], JTextArea.class, 0).getText();
		edt(() -> pane[0].setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
		waitFor(() -> !pane[0].isShowing());
		return msg;
	}

	public void close() throws Exception
	{
		if (wizard != null)
			wizard.dispose();
		if (cmdServer != null)
			cmdServer.shutdown();
		engine.shutdown();
	}

	public void edt(Runnable action) throws Exception
	{
		SwingUtilities.invokeAndWait(action);
	}

	public void next() throws Exception
	{
		final JButton next = wizard.getControlBar().getNextButton();
		waitFor(() -> next.isEnabled());
		edt(() -> next.doClick());
	}

	/* Clicks the row of the list, as the mouse does (the lists' mouse listeners see it). */
	public void click(final JList list, final int row) throws Exception
	{
		edt(() -> {
			Rectangle cell = list.getCellBounds(row, row);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
					cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1));
		});
	}

	/* The n-th component of the type (in layout order) on the page, or in a component of it. */
	public static <T> T find(Object page, Class<T> type, int n)
	{
		Vector found = new Vector();
		collect((Container)page, type, found);
		return type.cast(found.elementAt(n));
	}

	/* The button whose tool tip is the text of the key. */
	public static JButton button(Object page, String tipKey)
	{
		Vector found = new Vector();
		collect((Container)page, JButton.class, found);
		for (int i = 0; i < found.size(); i++)
			if (GuiUtil.getLocalString(tipKey).equals(((JButton)found.elementAt(i)).getToolTipText()))
				return (JButton)found.elementAt(i);
		return null;
	}

	private static void collect(Container parent, Class type, Vector found)
	{
		for (Component c : parent.getComponents())
		{
			if (type.isInstance(c))
				found.addElement(c);
			if (c instanceof Container)
				collect((Container)c, type, found);
		}
	}

	public Object page(String id) throws Exception
	{
		return wizard.getPage(id);
	}

	/* Clicks Finish and waits for the final page to have run every command. */
	public void finish() throws Exception
	{
		next();
		final JButton close = wizard.getControlBar().getNextButton();
		// Close is enabled before the firing thread starts; Cancel is disabled once it is done
		final JButton cancel = wizard.getControlBar().getCancelButton();
		waitFor(() -> !cancel.isEnabled() && close.isEnabled() && close.getText().equals(GuiUtil.getLocalString("controlbar.close")));
	}

	public Object value(String resource, String attr)
	{
		return engine.getCluster().getResource(resource).getAttr(attr).getValueOfAttribute();
	}

	public String children(String resource)
	{
		String names = "";
		for (ThorGraphObject child : engine.getCluster().getResource(resource).myChildren())
			names += (names.length() > 0 ? " " : "") + child.name();
		return names;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 200; i++)
		{
			if (condition.getAsBoolean())
				return;
			Thread.sleep(100);
		}
		fail("timed out");
	}
}
