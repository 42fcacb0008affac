/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls. */
package vrts.vss.sdk.at.comm.lang;

public class ServiceTypeConstants
{
	public static final int VRTSAT_COMM_VERIFY_NONE = 0;
}
