/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls. */
package vrts.vss.sdk.at.comm.lang;

public class SecurityLevelConstants
{
	public static final int HIGH_SECURITY_LEVEL = 2;
	public static final int MEDIUM_SECURITY_LEVEL = 1;
}
