package vrts.vxcs.wizards.util;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that can restrict what is typed or pasted into it. Built with a constructor it
 * takes any text; built by getVCSObjectNameTextField it takes only the characters valid in a
 * cluster object name (group or resource): ASCII letters, digits, '-' and '_'.
 */
public class CustomTextField extends JTextField {

	/** true if only object-name characters are accepted */
	private boolean objectName = false;

	/** true if the first character must be a letter or a digit */
	private boolean noSpecialCharInBeg = false;

	public CustomTextField() {
		super();
	}

	public CustomTextField(int columns) {
		super(columns);
	}

	/**
	 * Returns a field for a group or resource name; anything else typed or pasted is refused with
	 * a beep.
	 */
	public static CustomTextField getVCSObjectNameTextField(int columns) {
		CustomTextField field = new CustomTextField(columns);
		// The flag is set after construction. It still applies, because NameDocument reads it at
		// every insertion.
		field.objectName = true;
		return field;
	}

	/**
	 * Refuses '-' and '_' as the first character of the name.
	 */
	public void donotAllowSpecialCharInBeg() {
		// Only later insertions are checked; text already in the field is kept.
		noSpecialCharInBeg = true;
	}

	/**
	 * @return true if s has a character outside 7-bit ASCII; false for null
	 */
	public static boolean hasNonEnglishChar(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			// 0x7F is the highest 7-bit ASCII character.
			if (s.charAt(i) > 0x7F) {
				return true;
			}
		}
		return false;
	}

	/**
	 * JTextField calls this while it is built, so every field, restricted or not, gets a
	 * NameDocument.
	 */
	protected Document createDefaultModel() {
		return new NameDocument();
	}

	private static boolean isLetterOrDigit(char c) {
		// Character.isLetterOrDigit also accepts non-ASCII letters and digits; the limit keeps
		// only ASCII ones.
		return c <= 0x7F && Character.isLetterOrDigit(c);
	}

	/** true if str may be put at offset offs of the field's text */
	boolean isAccepted(int offs, String str) {
		if (!objectName) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!isLetterOrDigit(c) && c != '-' && c != '_') {
				return false;
			}
			// offs + i is where the character lands. For example, pasting "-a" at offset 0 puts
			// '-' first and is refused.
			if (noSpecialCharInBeg && offs + i == 0 && !isLetterOrDigit(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Document that applies the field's rules to every insertion, typed or pasted.
	 */
	class NameDocument extends PlainDocument {

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				return;
			}
			// One bad character refuses the whole insertion: pasting "ab!" inserts nothing.
			if (!isAccepted(offs, str)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			super.insertString(offs, str, a);
		}
	}
}
