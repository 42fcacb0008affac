package vrts.vxcs.wizards.util;

import vrts.vxcs.util.Bug;

/**
 * Whenever icons are to be added or retrieved from the IconTable, flags are
 * passed that govern how the icon will be created, if an appropriate icon instance
 * doesn't already exist.
 * 
 * 
 * @see IconTable
 */
public class IconFlags {
	// Icons created with flags other than STATE_NONE are recorded in the icon
	// table under the icon name with the flag string appended to it.

	public final static int STATE_NONE = -1;
	/**
	 * Properties default to 0, not PROP_NONE. IconTable treats 0 as "no properties".
	 */
	public final static int PROP_NONE = -1;

	int state;
	int properties = 0;

	public IconFlags(int state) {
		this.state = state;
	}

	public IconFlags(int state, int properties) {
		this.state = state;
		this.properties = properties;
	}

	public int getFlags() {
		return state;
	}

	public void setFlags(int state) {
		this.state = state;
	}

	public int getProperties() {
		return properties;
	}

	public void setProperties(int properties) {
		this.properties = properties;
	}

	/**
	 * This method returns the associated flags string, supplied to the icon
	 * table when an icon is stored. It is only non-empty if the flags are not
	 * "NONE" in which case its a blank string.
	 * 
	 * Takes a number of flags and returns a String that can be appended to a
	 * unique name in the icon table.
	 * 
	 */
	public String hashString() {
		// STATE_NONE gives an empty suffix, so such icons share the plain name key. Any other
		// state falls to Bug.fail, since no state case is handled.
		if (state == STATE_NONE)
			return "";
		String flagString = "|";

		switch (state) {
		
			
		default:
			Bug.fail("IconFlags.hashString: unknown state");
		}

		return flagString;
	}

	/**
	 *Returns a human readable description of the flags.
	 */
	public String toString() {
		return "IconFlags[state=" + state + "]";
	}
}
