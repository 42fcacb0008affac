package vrts.vxcs.util;

/**
 * Debug messages: test() prints only when DEBUGTEST is on, fail() always reports and returns.
 */
public class Bug
{
	/**
	 * Read once, when the class loads, from the system property debugtest, e.g. -Ddebugtest=true.
	 */
	public static boolean DEBUGTEST = Boolean.getBoolean("debugtest");

	public static void test(String msg)
	{
		if (DEBUGTEST)
			System.out.println(msg);
	}

	public static void fail(String msg)
	{
		System.err.println(msg);
	}
}
