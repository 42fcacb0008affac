package vrts.vxcs.ipm.ipm;

/**
 * Hears the connection events of an IpmChannel: 0 connected, 1 protocol version not supported,
 * 2 connection retries used up, 3 wrong user or password, 4 engine not ready, 5 logged in,
 * 6 secure and credentials needed, 7 server state 7, 8 about to authenticate.
 */
public interface IpmListener
{
	/**
	 * login calls this on its own thread, before login returns.
	 */
	void receiveIpmMsg(int msg_id);
}
