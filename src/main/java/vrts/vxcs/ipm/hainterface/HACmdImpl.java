package vrts.vxcs.ipm.hainterface;

import java.util.Vector;

import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmMsgFormatException;
import vrts.vxcs.ipm.vlist.VList;

/**
 * Turns an haconf, hagrp or hares command line into the request the engine applies. A request
 * takes the code and layout of the update the engine sends back for it:
 * hagrp -add G: 257 [G]; -delete G: 260 [G]; -online G: 262 [G]; -link P C type: 273 [P, C,
 * category, location]; -unlink P C: 274 [P, C]; -enableresources G: 275 [G];
 * hares -add R T G: 769 [R, T, G]; -delete R: 777 [R]; -local R A: 775 [R, A]; -global R A v...:
 * 776 [R, A, v...]; -link P C: 779 [P, C]; -unlink P C: 780 [P, C]; -override R A: 805 [R, A];
 * -modify O A v... (hagrp 268, hares 770) [O, A, v...], plus 1 for -add, 2 for -update, 3 for
 * -delete and 4 for -delete -keys; haconf -makerw: 3079, -dump: 3080, -dump -makero: 3081.
 * "-sys S" moves to the end of the arguments and sets flag 4. Values may be quoted with form
 * feeds, as in "\fa value\f"; "\f\f" is an empty value.
 */
public class HACmdImpl
{
	/**
	 * Set in the request's flags when "-sys S" ends the arguments; the system name is then the
	 * last argument.
	 */
	public static final int SYS_FLAG = 4;

	/* Dependency words of hagrp -link: category = 3 * (online 0, offline 1) + (soft 0, firm 1, hard 2). */
	static final String[] CATEGORIES = { "soft", "firm", "hard" };
	static final String[] LOCATIONS = { "local", "global", "remote" };

	/**
	 * GROUP_CODES[i] is the code for GROUP_OPTIONS[i], so the two arrays must keep the same length
	 * and order.
	 */
	static final String[] GROUP_OPTIONS = { "-add", "-delete", "-online", "-unlink", "-enableresources" };
	static final int[] GROUP_CODES = { 257, 260, 262, 274, 275 };
	/**
	 * RESOURCE_CODES[i] is the code for RESOURCE_OPTIONS[i]; keep both arrays in step.
	 */
	static final String[] RESOURCE_OPTIONS = { "-add", "-local", "-global", "-delete", "-link", "-unlink", "-override" };
	static final int[] RESOURCE_CODES = { 769, 775, 776, 777, 779, 780, 805 };

	private IpmChannel ipm;

	public HACmdImpl(IpmChannel ipm)
	{
		this.ipm = ipm;
	}

	/**
	 * Parses the line and builds the request without sending it. Throws on fewer than two words,
	 * on an unknown command, or on an argument that is neither a string nor an integer.
	 */
	public VList haCmd(String cmdLine) throws HACmdSyntaxException
	{
		Vector args = tokenize(cmdLine);
		if (args.size() < 2)
			throw new HACmdSyntaxException("Incomplete command: " + cmdLine);
		String cmd = (String)args.remove(0);
		String option = (String)args.remove(0);
		int flags = 0;
		// -sys counts only as the second to last word. For example, "hares -add R T G -sys S"
		// becomes [R, T, G, S] with flag 4.
		int sys = args.indexOf("-sys");
		if (sys >= 0 && sys == args.size() - 2)
		{
			// The name moves to the end before -sys is removed, so sys + 1 still points at it.
			args.addElement(args.remove(sys + 1));
			args.remove(sys);
			flags = SYS_FLAG;
		}
		int code = requestCode(cmd, option, args);
		if (code < 0)
			throw new HACmdSyntaxException("Unknown command: " + cmdLine);
		try
		{
			return ipm.msg_sender.genMessage(code, false, args, flags);
		}
		catch (IpmMsgFormatException e)
		{
			throw new HACmdSyntaxException(e.getMessage());
		}
	}

	/* The code for the command, with args made into its layout; -1 when it is not known. */
	private int requestCode(String cmd, String option, Vector args)
	{
		if (cmd.equals("haconf"))
		{
			// -makero may appear anywhere after the option but is accepted only with -dump. Any
			// other leftover word makes the command unknown.
			boolean makero = args.removeElement("-makero");
			if (!args.isEmpty())
				return -1;
			if (option.equals("-makerw"))
				return makero ? -1 : 3079;
			return option.equals("-dump") ? (makero ? 3081 : 3080) : -1;
		}
		boolean group = cmd.equals("hagrp");
		if (!group && !cmd.equals("hares"))
			return -1;
		if (option.equals("-modify"))
			return args.size() < 2 ? -1 : (group ? 268 : 770) + modifyOp(args);
		if (group && option.equals("-link"))
			return groupLink(args) ? 273 : -1;
		String[] options = group ? GROUP_OPTIONS : RESOURCE_OPTIONS;
		int[] codes = group ? GROUP_CODES : RESOURCE_CODES;
		int i = indexOf(options, option);
		// -any is dropped wherever it appears, and at least one argument must remain.
		args.removeElement("-any");
		return i < 0 || args.isEmpty() ? -1 : codes[i];
	}

	/* Takes -add, -update, -delete or -delete -keys off the values: 1, 2, 3 or 4; 0 for none. */
	private int modifyOp(Vector args)
	{
		// The operation word counts only right after the object and attribute; anywhere else it
		// stays as a value.
		String op = args.size() > 2 ? (String)args.elementAt(2) : "";
		int n = op.equals("-add") ? 1 : op.equals("-update") ? 2 : op.equals("-delete") ? 3 : 0;
		if (n > 0)
			args.remove(2);
		// -keys counts only directly after -delete.
		if (n == 3 && args.size() > 2 && args.elementAt(2).equals("-keys"))
		{
			args.remove(2);
			n = 4;
		}
		return n;
	}

	/* [P, C, online|offline, local|global|remote, soft|firm|hard] into [P, C, category, location]. */
	private boolean groupLink(Vector args)
	{
		if (args.size() != 5)
			return false;
		int kind = args.elementAt(2).equals("online") ? 0 : args.elementAt(2).equals("offline") ? 1 : -1;
		int location = indexOf(LOCATIONS, (String)args.elementAt(3));
		int category = indexOf(CATEGORIES, (String)args.elementAt(4));
		if (kind < 0 || location < 0 || category < 0)
			return false;
		// For example, "offline remote hard" gives category 3 * 1 + 2 = 5 and location 2.
		args.setSize(2);
		args.addElement(new Integer(3 * kind + category));
		args.addElement(new Integer(location));
		return true;
	}

	private static int indexOf(String[] words, String word)
	{
		for (int i = 0; i < words.length; i++)
			if (words[i].equals(word))
				return i;
		return -1;
	}

	/* Splits at blanks; a form feed starts and ends a quoted part that may hold blanks or be empty. */
	public static Vector tokenize(String line)
	{
		Vector tokens = new Vector();
		StringBuffer token = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++)
		{
			char c = line.charAt(i);
			// Each form feed toggles quoting and opens a token even if nothing follows, so "\f\f"
			// gives an empty token.
			if (c == '\f')
			{
				// Blanks inside quotes are kept. An unclosed quote runs to the end of the line.
				quoted = !quoted;
				if (token == null)
					token = new StringBuffer();
			}
			else if (!quoted && Character.isWhitespace(c))
			{
				if (token != null)
					tokens.addElement(token.toString());
				token = null;
			}
			else
			{
				if (token == null)
					token = new StringBuffer();
				token.append(c);
			}
		}
		if (token != null)
			tokens.addElement(token.toString());
		return tokens;
	}
}
