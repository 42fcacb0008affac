/*
 * Talks to a cluster engine over a socket in VList request/reply messages. getClusterServerInfo
 * probes the server and keeps the opened socket in the ServerInfoObject it returns. The logon
 * helpers then use that socket, either with a user and password or through a VCSAuthenticator, and
 * the command helpers send one request and read one reply. A password logon can hand its live
 * streams to a SockDetails, which the caller then owns and must release with cleanup. Two routines
 * mangle names character by character, and getMsgHdrFld maps a value back to MsgHdr constant
 * names.
 */
package vrts.vxcs.ipm.ipm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.Vector;

import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.ipm.vss.VCSAuthenticator;

public class IpmUtils{

    public static int MAJORVERSION = 0;
	public static int MINORVERSION = 1;
	public static int SECURITYENABLED = 2;
	public static int BROKERIP = 3;
	public static int DOMAINTYPE = 4;

	/**
	 * Keeps a logged-on connection's streams, socket and message helpers after authenticateVCSUser
	 * returns, so further messages can go over the same connection.
	 */
	private static class SockDetails {
		OutputStream outStream = null;
		InputStream inStream = null;
		Socket socket = null;
		VListIO msgIO = null;
		IpmMaker ipmMaker = null;

		/**
		 * Closes output, input and socket in that order, so an IOException from an earlier close
		 * skips the later ones; every stream field must already be set.
		 */
		public void cleanup ()
		throws IOException{
			outStream.close();
			inStream.close();
			socket.close();
			msgIO =null;
			ipmMaker = null;
		}

    }

    // Result codes: 5 = success, 4 = failure, 3 = logon rejected
    public static int authenticateVCSUser( String ipStr, int port, String user, String pwd, SockDetails sockDetails) {
        Socket socket = null;

        // Missing input is reported as 3, the logon-rejected code, rather than 4.
        if( ipStr==null || user==null || pwd==null)
            return 3;

        try {
            // Any connection or I/O failure while opening the socket maps to 4.
            socket = new Socket( ipStr, port);
            return authenticateVCSUser( socket, user, pwd, sockDetails);
        } catch( UnknownHostException e ) {
            return 4;
        } catch( IOException e ) {
            return 4;
        }
     }

    /**
     * Sends user and password as message 3105 and maps the reply header: 3106 gives 5, 3107 gives
     * 3, and 3585, any other code or no reply gives 4. With a null sockDetails everything is
     * closed afterwards; otherwise the open socket, streams and helpers pass to sockDetails.
     */
    public static int authenticateVCSUser( Socket socket, String user, String pwd, SockDetails sockDetails) {
        OutputStream os = null;
        InputStream is = null;
		VListIO msg_io = null;
		IpmMaker ipm_maker = null;
        int lastState = 4;

        try {
             is = socket.getInputStream();
             os = socket.getOutputStream();
        } catch( UnknownHostException e ) {
            return 4;
        } catch( IOException e ) {
            return 4;
       }
       if( null == socket || null == is || null == os ) {
           return 4;
       }

        msg_io = new VListIO( is, os );
        ipm_maker = new IpmMaker();
        if( null == msg_io || null == ipm_maker ) {
           return 4;
        }

        Vector v = new Vector(2);

        v.addElement( user );
        v.addElement( pwd );
        VList msg = null;
        try {
            // Format errors while sending are only printed, so the code still waits for a reply;
            // only an IOException ends the logon here with 4.
            msg_io.sendVList( ipm_maker.genMessage(3105, false, v) );
        } catch( InvalidVListException e ) {
            e.printStackTrace();
        } catch( IOException e ) {
            return 4;
        } catch( IpmMsgFormatException e ) {
            e.printStackTrace();
        }
		try {
			msg = msg_io.getVList();

			if (msg != null) {
				if (MsgHdr.getMessage(msg.header())== 3106){
					lastState = 5;
				}
				else if (MsgHdr.getMessage(msg.header())== 3585){
					lastState = 4;
				}
				else if (MsgHdr.getMessage(msg.header())== 3107){
					lastState = 3;
				}
				else {
					lastState = 4;
				}
			}
			else{
				lastState = 4;
			}

			// Without a holder the connection is closed at once. With one, the holder gets the
			// connection whatever the state, so callers check both the state and the fields.
			if(sockDetails == null)
			{
				os.close();
				is.close();
				socket.close();
				os = null;
				is = null;
				socket = null;
				msg_io = null;
				ipm_maker = null;
			}
			else
			{
				sockDetails.outStream = os;
				sockDetails.inStream = is;
				sockDetails.socket = socket;
				sockDetails.msgIO = msg_io;
				sockDetails.ipmMaker = ipm_maker;
			}
        } catch( IOException
               | InvalidVListException e ) {
               // A failed read or close reports 4.
               lastState = 4;
        }
		return lastState;
    }

	// Result codes: 5 = success, 6 = connect refused, 4 = missing input
	public static int vssAuthenticate(VCSAuthenticator auth, ServerInfoObject sObj){

		if(auth == null || sObj == null || sObj.socket == null) {
			return 4;
		}
		// connect runs over the socket that getClusterServerInfo left in sObj, so sObj must come
		// from that probe.
		if(auth.connect(sObj.socket) ) {
			return 5;
		}
		else
			return 6;
	}




    /**
     * Passes no holder, so the connection is closed and only the result code comes back.
     */
    public static int authenticateVCSUser(String brokerIp, int port, String user, String pwd) {
        return authenticateVCSUser(brokerIp, port, user, pwd, null);
    }

    /**
     * Wraps the socket's streams and delegates. Any exception is printed and gives false, and the
     * socket itself is not closed here.
     */
    public static boolean isLocalhostRunning(Socket s) {
          InputStream is = null;
          OutputStream os = null;
          VListIO msg_io = null;

          if( s == null)
             return false;

          try {
               is = s.getInputStream();
               os = s.getOutputStream();

               if( null == is || null == os ) {
                          return false;
                   }
                   msg_io = new VListIO( is, os );
                   return isLocalhostRunning(msg_io);
          } catch (Exception e) {
               e.printStackTrace( ) ; return false ;
          } finally {
               is = null;
               os = null;
               msg_io = null;
          }

     }

     /**
      * Makes three exchanges in order: 2314 for this node's name, 2306 for a system list, then
      * 2325 carrying that name. Returns true only if some list entry is a case-insensitive prefix
      * of the name and the last reply's contents contain "RUNNING".
      */
     public static boolean isLocalhostRunning(VListIO msg_io) {
       VList msg = null;
          IpmMaker ipm_maker =  null;

          try {
               ipm_maker = new IpmMaker( );
               if( null == msg_io || null == ipm_maker ) {
                   return false;
               }

             String localhost =  getLocalVCSName(msg_io, ipm_maker);
               if( localhost == null ) {
                   return false;
               }

               Vector v = new Vector( 2 );
               msg_io.sendVList(
                ipm_maker.genMessage( 2306,
                                     false,
                                     v ) );
               msg = msg_io.getVList( );
               if( msg != null ) {
                    boolean isLocalhost = false;

                    // Prefix match: local name "node1.example" matches entry "NODE1", because
                    // "NODE1.EXAMPLE" starts with "NODE1".
                    for(int i=0; i< msg.size();i++)	{
					String sysName = (msg.velemAt(i).value().toString()).trim();
                    	if( localhost.toUpperCase()
                                 .startsWith(sysName.toUpperCase()) ) {
                              isLocalhost = true;
                              break;
                       }
                    }
					if(isLocalhost == false){
						System.out.println("Couldn't find localhost name in the SYSLIST");
						return false;
	   					}
					System.out.println("Could find localhost name in the SYSLIST = "+ localhost);

					// The vector is reused so the 2325 request carries only the local name.
					v.removeAllElements();
					v.addElement(localhost);
					msg = ipm_maker.genMessage(2325, false, v);
					msg_io.sendVList( msg );
					msg = msg_io.getVList( );
                    if( msg != null ) {
						if( msg.contents().indexOf("RUNNING") !=-1 ) {
						return true;
						}
                    }
					return false;

               }
               System.out.println("SYSLIST received is NULL");
			   return false;

          } catch( UnknownHostException e ) {

               return false;
          } catch( InvalidVListException
                        | IpmMsgFormatException
                        | IOException e ) {

               return false;
          } finally {
               msg_io = null;
               ipm_maker = null;
               msg= null;
          }
     }

     /**
      * Sends 2314 with an empty body and returns element 1 of the reply, trimmed. It returns null
      * when there is no reply or element 1 cannot be read. Send and receive exceptions propagate.
      */
     public static String getLocalVCSName(VListIO msg_io, IpmMaker ipm_maker)
          throws IpmMsgFormatException, IOException, InvalidVListException {
        VList msg = null;

          Vector sysname_vec = new Vector( 2 );
          msg_io.sendVList
               ( ipm_maker.genMessage
                 ( 2314,
                   false,
                   sysname_vec ) );
          msg = msg_io.getVList( );
          String localhost = null;

          if( msg != null) {
             try {
                 localhost = ( msg.velemAt( 1 ).value( ).toString( ) ).trim( ) ;
             } catch (Exception e) {
                 return null;
             }
          }
          return localhost;
     }

     /**
      * Logs on with a password, keeping the connection in a SockDetails. It then asks with 3121
      * for "ClusterName" and returns element 1 of the reply, trimmed. It returns null if the logon
      * is not 5.
      */
     public static String getClusterName(String brokerIp, int port, String user, String pwd)
          throws IpmMsgFormatException, IOException, InvalidVListException {



          SockDetails sockDetails = new SockDetails();
		String clustername = null;

          int logonState = IpmUtils.authenticateVCSUser(brokerIp, port, user, pwd, sockDetails);
          // All fields are checked as well as the state, because the holder is filled even when
          // the logon was refused.
          if(logonState != 5 ||
			  sockDetails.inStream == null || sockDetails.outStream == null ||
			   sockDetails.msgIO == null || sockDetails.socket == null || sockDetails.ipmMaker == null) {
               return clustername;
          }

		   Vector v = new Vector(1);
		   v.add("ClusterName");
		   VList msg = sockDetails.ipmMaker.genMessage(3121, false, v);
		   sockDetails.msgIO.sendVList(msg);



		   msg = sockDetails.msgIO.getVList();

		   if( msg != null ) {
			   try {
				   clustername = ( msg.velemAt( 1 ).value( ).toString( ) ).trim( ) ;
			   }catch( Exception e ) {
				   // The connection is released on both reply paths before returning.
				   sockDetails.cleanup();
				   sockDetails = null;
				   return null;
			   }
		   }

		   sockDetails.cleanup();
		   sockDetails = null;
		   return clustername;
     }

	 /**
	  * Secure variant: the probe must report security enabled. The authenticator is built from the
	  * broker IP, domain type and encryption type the server reported, plus sObj.port.
	  * getClusterServerInfo never sets that port, so it keeps the ServerInfoObject default.
	  */
	 public static String getClusterName(String brokerIp, int port, String pwd)
          throws IpmMsgFormatException, IOException, InvalidVListException {

		ServerInfoObject sObj = getClusterServerInfo(brokerIp, port);
		if (sObj==null || !sObj.securityEnabled) {
			System.err.println( "The cluster being connected to is not secure");
			return null;
		}
		VCSAuthenticator auth = new VCSAuthenticator(sObj.brokerIP, sObj.domaintype, sObj.port, sObj.encryptType);
		auth.setCredentials(pwd);

          int logonState = IpmUtils.vssAuthenticate(auth, sObj);
		  String name = null;

		  if(logonState != 5)
		  {
			System.err.println("Login to server failed with the passed credentials");
			return null;
		  }

		  // The message helper is built on the authenticator, which auth.close shuts afterwards.
		  VListIO msgIO = new VListIO(auth);
		  if(msgIO == null)
			return name;

		  IpmMaker ipmMaker =new IpmMaker();
		  Vector v = new Vector(1);
          v.add("ClusterName");
          VList msg = ipmMaker.genMessage(3121, false, v);
          msgIO.sendVList(msg);



          msg = msgIO.getVList();

          if( msg != null ) {
			   try {
					name = ( msg.velemAt( 1 ).value( ).toString( ) ).trim( ) ;
               } catch( Exception e ) {
                     auth.close();
                     auth = null;
                     return null;
               }
          }

		 auth.close();
		 auth = null;
         return name;
     }

     /**
      * Probes the server, then logs on with user and password and sends inData unchanged,
      * returning one reply. It returns null if the logon fails. For a non-secure server that
      * answered, serverState must be 11 and the password is mangled by getSanketikName before the
      * logon.
      */
     public static VList fireVCSCommand(String brokerIp, int port, String user, String pwd, VList inData)
				throws IpmMsgFormatException, IOException, InvalidVListException {
            SockDetails sockDetails = new SockDetails();
            VList msg = inData;
    		int logonState = -1;

            ServerInfoObject sObj = getClusterServerInfo(brokerIp, port);

            // When the probe gave null, the password stays as given and a fresh socket is opened
            // below.
            if( null != sObj &&  sObj.securityEnabled == false )
            {
                if( sObj.serverState != 11 )
                {

                    return null;
                }
                else
                {
                    pwd = getSanketikName( pwd );
                }
            }

                // Reuses the probe's socket when there is one, so probing and logon share a
                // connection.
                if( null != sObj  && sObj.socket != null)
                {
    		        logonState = IpmUtils.authenticateVCSUser( sObj.socket, user, pwd, sockDetails );
                }
                else
                {
                    logonState = IpmUtils.authenticateVCSUser(brokerIp, port, user, pwd, sockDetails);
                }

    		// Any logon failure releases what was opened; exceptions from cleanup are ignored
    		// because the result is null anyway.
    		if(logonState != 5 ||  sockDetails.inStream == null || sockDetails.outStream == null ||
    			   sockDetails.msgIO == null || sockDetails.socket == null || sockDetails.ipmMaker == null) {
                    msg = null;
                    try
                    {
    		    	sockDetails.cleanup();
                    }
                    catch( Exception e )
                    {
                    }
                    sockDetails = null;
                   return msg;
            }

    		// inData goes out as is, so it must already be a complete message, for example built
    		// by IpmMaker.genMessage as main does.
    		sockDetails.msgIO.sendVList(inData);
            msg = sockDetails.msgIO.getVList();
    		sockDetails.cleanup();
            sockDetails = null;
          	return msg;
     }

	  /**
	   * Secure variant where the user string is the only credential handed to the authenticator;
	   * every failure path closes it before returning null.
	   */
	  public static VList fireVCSCommand(String brokerIp, int port, String user, VList inData)
				throws IpmMsgFormatException, IOException, InvalidVListException {

		ServerInfoObject sObj = getClusterServerInfo(brokerIp, port);
		VCSAuthenticator auth = null;
		if (sObj==null || !sObj.securityEnabled)
		{
			System.err.println( "The cluster being connected to is not secure");
			return null;
		}

		auth = new VCSAuthenticator(sObj.brokerIP, sObj.domaintype, sObj.port, sObj.encryptType);
		auth.setCredentials(user);

          int logonState = IpmUtils.vssAuthenticate(auth, sObj);
		  if(logonState !=  5)
		  {
			System.err.println("Login to server failed with the passed credentials");
			try
            {
                auth.close();
            }
            catch( Exception e )
            {
            }
            auth = null;
            return null;
		  }

		  VListIO msgIO = new VListIO(auth);
		  if(msgIO == null)
		  {
               try
               {
                   auth.close();
               }
               catch( Exception e )
               {
               }
               auth = null;
               return null;
		  }
		  VList msg = null;
          msgIO.sendVList(inData);
          msg = msgIO.getVList();
		  auth.close();
		  auth = null;
		  return msg;

     }

	 public static ServerInfoObject getClusterServerInfo(String brokerIp, int port)
	 throws IpmMsgFormatException, InvalidVListException, IOException {
		 Socket s = new Socket(brokerIp, port);
		 IpmMaker ipm_maker = null;
		 VListIO msgIO = null;

		 try {
			ipm_maker = new IpmMaker();
			msgIO =new VListIO(s.getInputStream(), s.getOutputStream());
			Vector v = new Vector();
           	v.addElement("VERSION");
           	v.addElement(
                IpmChannel.getInvokingApplicationVersion());
           	v.addElement("PROGNAME");
           	v.addElement(
                IpmChannel.getInvokingApplicationName());
           	v.addElement("PID");
           	v.addElement(
                IpmChannel.getInvokingApplicationPID());

            // The local-only check is repeated below for the read timeout and the challenge file.
            if( brokerIp.equalsIgnoreCase( "localhost" )
			 || brokerIp.equals( "127.0.0.1" ) )
            {
                v.addElement( "ISROOT" );
                v.addElement( "1" );
            }
           	msgIO.sendVList(
                ipm_maker.genMessage(
                3137,
                false, v));
			v = null;
			VList msg = null;

            if( brokerIp.equalsIgnoreCase( "localhost" )
			 || brokerIp.equals( "127.0.0.1" ) )
            {    
                // Local connections read with a 15000 limit passed to getVList; remote ones use
                // the plain read.
                msg = msgIO.getVList( 15000 );
            }
            else
            {
                msg = msgIO.getVList();
            }
            
			if(msg==null) return null;

			try
			{
				ServerInfoObject serversInfo =  new ServerInfoObject();
				// 3585 or 3586 means not running; the object is returned without the socket.
				if( MsgHdr.getMessage
					( msg.header( ) ) == 3585
				 || MsgHdr.getMessage
                  	( msg.header( ) ) == 3586 )
                {
						serversInfo.serverState =
                            serversInfo.SERVER_STATE_NOT_RUNNING;
						return serversInfo;
                }				

				// Any code other than 3330 or 3329 is printed, and the object comes back with
				// defaults and no socket.
				if( MsgHdr.getMessage( msg.header( ) ) != 
					3330 
					&& MsgHdr.getMessage( msg.header( ) ) !=
					3329 )
				{
					System.err.println("Unknown message received from engine: " + MsgHdr.getMessage( msg.header( ) ) );
				}
				else
				{
					// A reply shorter than four elements is treated as not running, but the socket
					// is still handed back.
					if( msg.size() < 4 )
					{
 						serversInfo.socket = s;
                        serversInfo.serverState = serversInfo.SERVER_STATE_NOT_RUNNING;
						return serversInfo;
					}

                    serversInfo.majorversion = ((Integer)msg.velemAt(1).value()).intValue( );
                    serversInfo.minorversion = ((Integer)msg.velemAt(2).value()).intValue( );

                    // A non-zero reserved header overrides the element versions with four packed
                    // bytes, from highest to lowest: major, minor, maintenance, point. Example:
                    // 0x05010203 gives major 5, minor 1, maintenance 2, point 3.
                    int reserved = MsgHdr.getReserved( msg.header() );
                    if( reserved != 0 )
                    {
                        serversInfo.maintainancePatchVersion =
						    (( reserved >>> 8 ) & 0xFF );
                        serversInfo.pointPatchVersion =
						    ( reserved & 0xFF);
                        serversInfo.majorversion =
						    (( reserved >>> 24 ) & 0xFF );
                        serversInfo.minorversion =
						    (( reserved >>> 16 ) & 0xFF );
                    }

                   	// Only value 1 counts as enabled; 2 (SERVER_SECURITY_DISABLED) or 0 leave
                   	// securityEnabled false, while securityState keeps the raw value.
                   	serversInfo.securityEnabled = ((Integer)
						msg.velemAt(3).value()).intValue() == 1;

					serversInfo.securityState = ((Integer)
						msg.velemAt(3).value()).intValue();
					serversInfo.brokerIP = null;
					serversInfo.domaintype = null;
					// A secure reply must carry elements 4 to 6. A failure reading them lands in
					// the catch below and gives null.
					if(serversInfo.securityEnabled) {
						serversInfo.brokerIP = (msg.velemAt( 4 ).value().toString()).trim();
						serversInfo.domaintype = (msg.velemAt( 5 ).value().toString()).trim();
						serversInfo.encryptType = ((Integer)msg.velemAt(6).value()).intValue();
					}
                    else
                    {
                        if( msg.size() > 4 )
                        {
                            // This state is what fireVCSCommand compares against 11.
                            serversInfo.serverState = ((Integer)( msg.velemAt(4).value())).intValue();
                        }
                        // For local connections element 5 names a file that is deleted on receipt;
                        // the outcome is only logged and never fails the probe.
                        if( msg.size() > 5
                         && ( brokerIp.equalsIgnoreCase( "localhost" )
                         || brokerIp.equals( "127.0.0.1" ) ) )
                        {
						    String fname = msg.velemAt(5).value().toString();
						    try{
							    if(fname != null) {

								    File f= new File(fname);
								    if(f.exists()){
									    boolean success= f.delete();
									    if (success) System.out.println("Authentication challenge : file deleted");
									    else System.err.println("Authentication challenge : file delete failed");
								    } else
									    System.err.println("Authentication challenge file not found");
							    }else
								    System.err.println("Authentication challenge file name not received");

						    } catch (Exception ex){
							    ex.printStackTrace();
						    }
                        }
                        else if( brokerIp.equalsIgnoreCase( "localhost" )
                         || brokerIp.equals( "127.0.0.1" ) )
                        {
                            System.err.println("Authentication challenge file name not received");
                        }
                    }
   					serversInfo.socket = s;

				}
				return serversInfo;

			}
		 	catch (Exception e){
                // Any decoding exception is printed and gives null.
                e.printStackTrace();
                return null;
			}
 		 }
         catch (IOException e){ // catch exception when socket is obtained successfully but communication over the socket fails. 
            System.err.println("Cluster is a pre 4.0 cluster!");
            // An I/O failure after connecting closes the socket before null is returned.
            try
            {
                if( s != null )
                {
                    s.close();
                    s = null;
                }
            }
            catch( Exception e1 )
            {
                e1.printStackTrace();
            }
         }
         return null;
	}

	public static void main(String args[]) throws Exception
	{
		  	VList msg = null;
          	IpmMaker ipm_maker = new IpmMaker();
          	Vector sysname_vec = new Vector(  );

		  	// Builds a 3090 request with an empty body and fires it at the host named by the
		  	// engine.host property, port 14141.
		  	msg = ipm_maker.genMessage(3090, false, sysname_vec);
			IpmUtils ip = new IpmUtils();
			msg = ip.fireVCSCommand(System.getProperty("engine.host", "cluster-node.example"), 14141,"admin", "password", msg);
			System.out.println(msg.contents());
	}

    /**
     * Each char becomes two: controlCh plus its high nibble, then controlCh plus its low nibble.
     * Only the low 8 bits are used. Two header chars are prepended: a random one from arr and
     * controlCh+6. Every index not divisible by 3 then flips case and adds one. Output length is
     * 2n+2, and it differs between calls. Example "A" with controlCh 'a': before the last pass it
     * is r,'g','e','b'; after it, r,'H','F','b'.
     */
    public static String getSanketikName( String name )
    {
        char[ ] mangled_name = new char[ name.length( ) * 2 ];
        char[ ] final_name = new char[ ( name.length( ) * 2 ) + 2 ];
        char originalHigh = '\0';
        char hutuHigh = '\0';
        char hutuLow = '\0';
        char controlCh = '\0';
        char shifted = '\0';
        char mugle = '\0';
        char[] arr = { 'a', 'b', 'c', 'd', 'e',
                        'f', 'g', 'h', 'i', 'j',
                        'A', 'B', 'C', 'D', 'F',
                        'E', 'G', 'H', 'I', 'J' };
        Random rndGen = new Random( );

        controlCh = arr[rndGen.nextInt( arr.length-1 )];

        for( int i =0; i< name.length( );i++ )
        {
            originalHigh = name.charAt( i );
            hutuHigh = (char)( controlCh + ((originalHigh & 0xF0 ) >>>4) );
            hutuLow = (char)( controlCh + (originalHigh & 0x0F ) );

            mangled_name[ 2 * i  ] = hutuHigh;
            mangled_name[ ( 2 * i ) + 1  ] = hutuLow;
        }

        final_name[ 0  ] = arr[rndGen.nextInt( arr.length-1 )];
        final_name[ 1  ] = (char)(controlCh + 6);

        for( int i =0; i< mangled_name.length; i++ )
        {
            final_name[ i+2 ]  = mangled_name[ i ];
        }
        
        for( int i =0; i< final_name.length; i++ )
        {
            if( i % 3 > 0 )
            {
                mugle =final_name[ i ];
                shifted = mugle;
                if( Character.isUpperCase(mugle) ) 
                {
                    shifted = Character.toLowerCase( mugle );
                }
                else if( Character.isLowerCase( mugle ) ) 
                {
                    shifted = Character.toUpperCase( mugle );
                }
                final_name[ i ] = (char)( shifted + 1 );
            }
        }
        
        return new String( final_name, 0, final_name.length );
    }

    /**
     * Same scheme, with differences. The high nibble is shifted by 3, so it adds 0, 2, up to 30. A
     * single header char is controlCh with its case flipped. The last pass flips case without
     * adding one. Output length is 2n+1. Example "A" with controlCh 'a': 'A','i','b' becomes
     * "AIB".
     */
    public static String getSanketikAGName( String name )
    {
        char[ ] mangled_name = new char[ name.length( ) * 2 ];
        char[ ] final_name = new char[ ( name.length( ) * 2 ) + 1 ];
        char originalHigh = '\0';
        char hutuHigh = '\0';
        char hutuLow = '\0';
        char controlCh = '\0';

        char[] arr = { 'a', 'b', 'c', 'd', 'e',
                        'f', 'g', 'h', 'i', 'j',
                        'A', 'B', 'C', 'D', 'F',
                        'E', 'G', 'H', 'I', 'J' };
        Random rndGen = new Random( );

        controlCh = arr[rndGen.nextInt( arr.length-1 )];
        
        for( int i =0; i< name.length( );i++ )
        {
            originalHigh = name.charAt( i );
            hutuHigh = (char)( controlCh + ((originalHigh & 0xF0 ) >>>3) );
            hutuLow = (char)( controlCh + (originalHigh & 0x0F ) );

            mangled_name[ 2 * i  ] = hutuHigh;
            mangled_name[ ( 2 * i ) + 1  ] = hutuLow;
        }

        char shifted = controlCh;
        if( Character.isUpperCase( controlCh ) ) {
             shifted = Character.toLowerCase( controlCh );
        }
        else if( Character.isLowerCase( controlCh ) ) {
             shifted = Character.toUpperCase( controlCh );
        }
        final_name[ 0  ] = shifted;

        for( int i =0; i< mangled_name.length; i++ )
        {
            final_name[ i+1 ]  = mangled_name[ i ];
        }

        for( int i =0; i< final_name.length; i++ )
        {
            if( i % 3 > 0 ) {
				char mugle = final_name[ i ];
				char flippedCase = mugle;
				if( Character.isUpperCase(mugle) )
				{
					flippedCase = Character.toLowerCase( mugle );
				}
				else if( Character.isLowerCase( mugle ) )
				{
					flippedCase = Character.toUpperCase( mugle );
				}
				final_name[ i ] = flippedCase ;
			}
        }
        return new String( final_name, 0, final_name.length );
    }
    
/**
 * MsgHdr's declared fields, read once when the class loads.
 */
static Field[] mH = ( new MsgHdr( ) ).getClass( ).getDeclaredFields( );

/**
 * Collects the names of int fields of MsgHdr whose static value equals val, formatted as "(A / B )
 * ". With no match it returns the hex text, so 255 gives "ff". On a reflection failure it returns
 * the decimal text.
 */
public static String getMsgHdrFld(int val) {
try {
  String sT = "(";
      for(int i = 0; i < mH.length; i++) {
        if((mH[i].getType( )).toString( ).equals("int") &&
         (mH[i].get(null)).equals(new Integer(val))) {
            sT+= ((sT.equals("(") ? (mH[i].getName( ) + " " ) : ("/ " + mH[i].getName( ) + " ")));
        }
      }

  if(sT.equals("("))
      return   Integer.toHexString(val);

  else
      return sT+")" + " ";
    } catch( Exception e ) {
      e.printStackTrace();
        return val+"";
    }
}
}
