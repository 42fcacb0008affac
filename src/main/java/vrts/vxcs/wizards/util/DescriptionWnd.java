package vrts.vxcs.wizards.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.UIManager;

/**
 * The "more info" pop-up of a wizard: a borderless window with a bold title and a wrapped
 * description. It is shown next to the info button and hidden again by the button, by the
 * navigation buttons or by a click inside it; the same window is reused for every page.
 */
public class DescriptionWnd extends JWindow {

	/** width of the description text, in characters */
	private static final int COLUMNS = 40;

	private JLabel titleLabel;
	private JTextArea textArea;

	public DescriptionWnd(Window owner) {
		super(owner);

		titleLabel = new JLabel();
		Font font = titleLabel.getFont();
		// The bold form of the label's own font.
		titleLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

		textArea = new JTextArea();
		textArea.setEditable(false);
		// Not focusable, so showing the pop-up and clicking in it do not take the keyboard focus.
		textArea.setFocusable(false);
		// Transparent, so the panel's tooltip colour shows behind the text.
		textArea.setOpaque(false);
		textArea.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// The column count fixes the preferred width, and the text wraps within it.
		textArea.setColumns(COLUMNS);

		JPanel panel = new JPanel(new BorderLayout(0, 6));
		Color background = UIManager.getColor("ToolTip.background");
		// Without a tooltip colour in the look and feel, the panel keeps its default background.
		if (background != null) {
			panel.setBackground(background);
		}
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.black),
				BorderFactory.createEmptyBorder(6, 8, 8, 8)));
		panel.add(titleLabel, BorderLayout.NORTH);
		panel.add(textArea, BorderLayout.CENTER);
		getContentPane().add(panel);

		MouseAdapter closer = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				close();
			}
		};
		panel.addMouseListener(closer);
		// The text area takes the clicks on its own area, so it needs the closer too.
		textArea.addMouseListener(closer);
	}

	/**
	 * @param title the heading, shown in bold
	 * @param description the text below it, wrapped
	 */
	public void setText(String title, String description) {
		titleLabel.setText(title);
		textArea.setText(description);
		textArea.setCaretPosition(0);
		// A hidden window is sized by showDialog instead.
		if (isShowing()) {
			fitSize();
		}
	}

	/**
	 * Shows the window with its top left corner at the given screen point, moved as needed to
	 * stay on the screen.
	 */
	public void showDialog(int x, int y) {
		fitSize();
		Rectangle screen = getGraphicsConfiguration().getBounds();
		Dimension size = getSize();
		// For example, on a 1280-pixel-wide screen a 300-pixel window asked for at x = 1100 moves
		// to x = 980.
		if (x + size.width > screen.x + screen.width) {
			x = screen.x + screen.width - size.width;
		}
		if (y + size.height > screen.y + screen.height) {
			y = screen.y + screen.height - size.height;
		}
		// When the window is bigger than the screen, the top left corner stays on the screen.
		setLocation(Math.max(x, screen.x), Math.max(y, screen.y));
		setVisible(true);
	}

	/** hides the window; it can be shown again */
	public void close() {
		setVisible(false);
	}

	private void fitSize() {
		// With a width set, the text area's preferred height is that of the wrapped text.
		textArea.setSize(textArea.getPreferredSize().width, Short.MAX_VALUE);
		pack();
	}
}
