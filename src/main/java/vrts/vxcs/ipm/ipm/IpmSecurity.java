package vrts.vxcs.ipm.ipm;

import java.io.IOException;
import java.util.Vector;

import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;

/**
 * Logs a user in to the engine and remembers who, so that a lost connection can log in again.
 */
public class IpmSecurity
{
	String user = null;
	String password = null;

	/**
	 * Sends the login request and reads the reply: 5 logged in, 3 wrong user name or password,
	 * 4 refused or no answer.
	 */
	public int IpmLogin(VListIO io, String user, String password)
	{
		Vector args = new Vector(2);
		// A null user or password is sent as an empty string but remembered as given.
		args.addElement(user == null ? "" : user);
		args.addElement(password == null ? "" : password);
		try
		{
			// A fresh maker always builds the small header, whatever the channel's maker is set
			// to.
			io.sendVList(new IpmMaker().genMessage(3105, false, args));
			VList reply = io.getVList();
			if (reply == null)
				return 4;
			switch (MsgHdr.getMessage(reply.header()))
			{
				case 3106:
					// Only a successful login is remembered, so that login(true) can reuse it.
					this.user = user;
					this.password = password;
					return 5;
				case 3107:
					return 3;
				default:
					return 4;
			}
		}
		catch (IOException | InvalidVListException | IpmMsgFormatException e)
		{
			return 4;
		}
	}

	public void reset()
	{
		user = null;
		password = null;
	}
}
