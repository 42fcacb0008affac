/*
 * Holds one server probe result: versions, security settings, server state and the open socket.
 * Fields the reply did not set keep their defaults: -1, null, false or port 2821.
 */
package vrts.vxcs.ipm.ipm;

import java.net.Socket;

public class ServerInfoObject{

    //Security states
    public static int SECURITY_DISABLED = 0;
    public static int SECURITY_ENABLED =1;
    public static int SERVER_SECURITY_DISABLED =2;

    //server states
    public static int SERVER_STATE_NOT_RUNNING = 3;

	public int majorversion = -1;
	public int minorversion = -1;
  	public int pointPatchVersion = -1;
  	public int maintainancePatchVersion = -1;
	public int port = 2821;
	public boolean securityEnabled = false;
	public int serverState = -1;
	public int securityState = -1;
	public String brokerIP = null;
	public String domaintype = null;
	public int encryptType = -1;
	public Socket socket = null;
}
