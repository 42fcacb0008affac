package vrts.vxcs.wizards.solaris.util;

import vrts.vxcs.prime.group.Group;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * Utility methods shared by the pages of the Solaris wizards.
 */
public class CommonUtils {

	/**
	 * The overall state of a group, as the group lists show it: 2 online, 3 partial, 1 faulted,
	 * anything else (also for a null group) offline.
	 */
	public static int groupState(Group grp) {
		// Same state codes as Utils.groupState, to which it delegates.
		return Utils.groupState(grp);
	}
}
