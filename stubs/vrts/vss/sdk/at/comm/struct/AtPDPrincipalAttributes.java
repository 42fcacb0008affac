/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls. */
package vrts.vss.sdk.at.comm.struct;

public class AtPDPrincipalAttributes
{
	public AtPDPrincipalAttributes(String name, int type, int daysToExpire, int lockPassword, int lockAccount)
	{
	}
}
