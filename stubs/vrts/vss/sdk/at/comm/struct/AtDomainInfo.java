/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls. */
package vrts.vss.sdk.at.comm.struct;

public class AtDomainInfo
{
	private String name;

	public AtDomainInfo(String name, String type)
	{
		this.name = name;
	}

	public String getDomainName()
	{
		return name;
	}
}
