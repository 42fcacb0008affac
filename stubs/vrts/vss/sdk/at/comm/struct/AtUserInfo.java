/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls. */
package vrts.vss.sdk.at.comm.struct;

public class AtUserInfo
{
	private AtDomainInfo domain;
	private String user;

	public AtUserInfo(AtDomainInfo domain, String user, String password)
	{
		this.domain = domain;
		this.user = user;
	}

	public String getUserName()
	{
		return user;
	}

	public AtDomainInfo getDomainInfo()
	{
		return domain;
	}

	public void setPassword(String password)
	{
	}
}
