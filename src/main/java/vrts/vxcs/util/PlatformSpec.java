package vrts.vxcs.util;

/**
 * Tells platforms apart by the names the command server and the JVM give them.
 */
public class PlatformSpec
{
	public static String LOCAL_SYS_OSNAME = System.getProperty("os.name");

	public static boolean isWindowsPlat(String platform)
	{
		return platform != null && platform.trim().toLowerCase().startsWith("windows");
	}

	public static boolean isUnixPlat(String platform)
	{
		// A null or blank name is neither Unix nor Windows; any other non-Windows name counts as
		// Unix.
		return platform != null && !isWindowsPlat(platform) && platform.trim().length() > 0;
	}

	/* The cluster software's install folder on Windows, from the VCS_HOME environment variable. */
	public static String getVCSHOMEPath()
	{
		return System.getenv("VCS_HOME");
	}
}
