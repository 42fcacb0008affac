package vrts.vxcs.ipm.ipm;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Vector;

import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.ipm.vss.VCSAuthenticator;
import vrts.vxcs.util.PlatformSpec;

public class GuiCmdClient {
    private String m_serverName = null;
    private int m_portNo;

    private boolean slaveCreated = false;

    private static final String TEMP_FILE_EXT = ".old";

    public static final int DEFAULT_PORTNO = 14150;

    public static final String DEFAULT_SIM_CMD_PORTNO = "14154";

    private Socket m_cmdClientSocket = null;
    private VListIO m_vIO = null;
    private IpmMaker m_ipmMaker = null;

    VCSAuthenticator authenticator = null;

    String credentials = null;

    private boolean isHandshake = false;

    /**
     * Every constructor connects at once, so an unreachable server fails construction with an
     * IOException.
     */
    public GuiCmdClient() throws UnknownHostException, IOException {
	m_serverName = InetAddress.getLocalHost().getHostName();
	m_portNo = DEFAULT_PORTNO;
	connectCmdServer();
    }

    public GuiCmdClient(String serverName) throws UnknownHostException, IOException {
	this(serverName, null, false);
    }

    public GuiCmdClient(String serverName, String credentials, boolean securedConnect) 
                                throws UnknownHostException, IOException {
	
	this.credentials = credentials;
	if (serverName == null) {
	    m_serverName = InetAddress.getLocalHost().getHostName();
	} else {
	    m_serverName = serverName;
	}
	m_portNo = DEFAULT_PORTNO;
	connectCmdServer(); 
    }

    public GuiCmdClient(String serverName, String portNo, String _credentials) 
                               throws UnknownHostException, IOException {
	
	credentials = _credentials;
	if (serverName == null) {
	    m_serverName = InetAddress.getLocalHost().getHostName();
	} else {
	    m_serverName = serverName;
	}
	if (portNo == null) {
	    m_portNo = DEFAULT_PORTNO;
	} else {
	    // A non-numeric portNo throws NumberFormatException from the constructor.
	    m_portNo = new Integer(portNo).intValue();
	}
	connectCmdServer();
    }

    public GuiCmdClient(String serverName, String portNo) throws UnknownHostException, IOException {
	this (serverName, portNo, null); 
    }

    public String getServer() {
	return m_serverName;
    }

    public CommandReturn sendCommand(String cmd, String stdIn, boolean keepSession) {
	
	CommandReturn cr = null;
	Vector args = new Vector();
	try {
	    if (null == m_vIO || null == m_ipmMaker) {
		if (false == connectCmdServer()) {
		    return null;
		}
	    }

	    // The first request on a session does the full handshake. Later requests only ping, and
	    // any failure returns null.
	    if (false == isHandshake) {
		if (false == handShakeServer()) {
		    return null;
		}
	    } else {
		if (false == pingServer()) {
		    return null;
		}
	    }

	    // Short-circuit: createSlave is sent only while slaveCreated is false. handShakeServer
	    // sets slaveCreated, and endServerSession clears it. 8210 is the only reply that lets the
	    // command go out.
	    if ((true == slaveCreated) || (8210 == createSlave())) {
		VList reqVL;

		args.addElement(cmd);
		reqVL = (VList) m_ipmMaker.genMessage(8197, false, args);
		m_vIO.sendVList(reqVL);

		if (stdIn != null) {
		    sendStdIn(stdIn);
		}
		
		//Get the response
		cr = getResponceFromServer(cmd, keepSession);
	    } else {
		return null;
	    }	     
	} catch (Exception ee) {
	    ee.printStackTrace();
	    return null;
	}

	return cr;
    }
   
    /**
     * cmds must hold at least one entry, because the last command is always sent after the loop.
     * Every command except the last keeps the session open; the last one ends it. With
     * stopOnFailure, a null result or a nonzero return value stops the run. The entry for the
     * failing command and every later entry are then set to null, and the session stays open.
     */
    public CommandReturn[] sendCommands(String[] cmds, String stdIn, 
	                                                        boolean stopOnFailure) {
	CommandReturn[] result = new CommandReturn[cmds.length];
	int i;
	boolean error = false;

	for (i = 0; i < cmds.length - 1; i++) {
	    result[i] = sendCommand(cmds[i], stdIn, true);
	    if ((null == result[i]) || (0 != result[i].getReturnValue())) {
		if(stopOnFailure){
		    error = true;
		    break;
		}
	    } 
	}
	if (!error) {
	    result[i] = sendCommand(cmds[i], stdIn, false);
	} else {
	    for (; i < cmds.length; i++) {
		result[i] = null;
	    }
	}

	return result;
    }

    public String queryPlatform(boolean keepSession) {
	String platform = null;
	StringBuffer tmpSB = new StringBuffer();
	VList reqVL, respVL;
	Vector args = new Vector();
        
	try {	    
	    if (null == m_vIO || null == m_ipmMaker) {
		if (false == connectCmdServer()) {
		    return null;
		}
	    }

	    if (false == isHandshake) {
		if (false == beginSession() ) {
		    return null;
		}
	    }
	    
	    args.removeAllElements();
	    
	    reqVL = (VList) m_ipmMaker.genMessage(8206, false, args);
	    m_vIO.sendVList(reqVL);

	    respVL = m_vIO.getVList();
	    if (respVL != null) {
		if ((MsgHdr.getMessage(respVL.header())) == 8207) {
		    // Element 0 is skipped; the text is concatenated from element 1 onward.
		    int vv = respVL.size();
		    for (int i = 1; i < vv; i++) {
			tmpSB.append((String) respVL.velemAt(i).value());
		    } 
		    platform = tmpSB.toString();
		} 
	    }
	    
	    if(keepSession == false) {
		endServerSession();
	    }
	} catch (IpmMsgFormatException pfe) {
	} catch (IOException ec) {
	} catch (InvalidVListException ve) {
	} 
	
	return platform;
    }


    /**
     * Content of up to 4000 encoded bytes goes in a single create request. Larger content is
     * created with a first chunk of at most 3500 bytes and then appended chunk by chunk. Example:
     * 9000 ASCII characters are sent as a create of 0-3500, then appends of 3500-7000 and
     * 7000-9000. Any failed request returns false at once and leaves the session open. Only full
     * success ends it.
     */
    public boolean copyFile(String remoteFile, String content)
	    throws IpmMsgFormatException, IOException, InvalidVListException {
	boolean result = false;
	
	if (false == isHandshake)
	    if (false == beginSession())
		return result;
	
	// The byte count uses the platform default encoding, the same encoding chunkEnd measures with,
	// so the 4000 threshold and the chunk sizes agree.
	byte[] buffer = content.getBytes();
	
	if (buffer.length <= 4000)
	    return createFile(remoteFile, content);
	
	
	//Send num bytes as defined BELOW...
	int len = 0;
	int CHUNK_SIZE = 3500; 
	int end = chunkEnd(content, len, CHUNK_SIZE);
	
	//create file
	if (!createFile(remoteFile, content.substring(len, end)))
	    return result;
	
	len = end;
	
	// The loop stops once the next chunk would reach the end of the content. The last chunk, which
	// is never empty, is always sent by the append after the loop.
	for (end = chunkEnd(content, len, CHUNK_SIZE); end < content.length(); end = chunkEnd(content, len, CHUNK_SIZE)) {
	    if (!appendFile(remoteFile, content.substring(len, end)))
		return result;
	    len = end;
	}
	
	//send last Chunk
	if (!appendFile(remoteFile, content.substring(len)))
	    return result;
	
	result = true;
	endServerSession();
	
	return result;
    }
    
    /**
     * Returns the end index of a slice that starts at start and whose bytes in the platform
     * default encoding stay within maxBytes. It steps one code point at a time, so a surrogate
     * pair is never split. The end > start guard always takes at least one code point, so a single
     * code point larger than maxBytes still moves forward and the caller's loop cannot stall.
     * Example: with maxBytes 3500 and text of 2-byte characters, end = start + 1750.
     */
    private static int chunkEnd(String content, int start, int maxBytes) {
	int end = start;
	int bytes = 0;
	while (end < content.length()) {
	    int next = content.offsetByCodePoints(end, 1);
	    int size = content.substring(end, next).getBytes().length;
	    if (bytes + size > maxBytes && end > start)
		break;
	    bytes += size;
	    end = next;
	}
	return end;
    }

    /**
     * The request is sent before the local file is touched. An existing destination is moved to
     * dstFile + ".old" first. On success the backup is deleted; on failure the partial file is
     * deleted and the backup is renamed back. A missing destination is first created empty so the
     * rename always has a file to move.
     */
    public boolean downloadFile(String srcFile, String dstFile)
    throws IpmMsgFormatException, IOException, InvalidVListException {
	
	if (false == isHandshake) {
	    if (false == beginSession() ) {
		return false;
	    }
	}
	
	boolean error = false;
        
        Vector args = new Vector();
        args.addElement(srcFile);
        
        VList reqVL = 
            (VList)m_ipmMaker.genMessage(8219, false, args);
        m_vIO.sendVList(reqVL);
        
	try{
	    File localFile = new File(dstFile);
	    File tmpFile = new File(dstFile + TEMP_FILE_EXT);
	    if(!localFile.exists()){
		if(!localFile.getParentFile().exists()){
		    localFile.getParentFile().mkdirs();
		}		
		localFile.createNewFile();
	    }
	    if(tmpFile.exists()){
		tmpFile.delete();
	    }
	    localFile.renameTo(tmpFile);
	    File _file = new File(dstFile);
	    // The old file has been renamed away, so "rw" opens a fresh, empty file at dstFile.
	    RandomAccessFile out = new RandomAccessFile(_file, "rw");
	    error = !receiveDownloadedFiles(out, _file);
	    out.close();
		   
	    if(error == false){
		tmpFile = new File(dstFile + TEMP_FILE_EXT);
		if(tmpFile.exists()){
		    tmpFile.delete();
		}
	    }else {
		_file.delete();
		File oldFile = new File(dstFile + TEMP_FILE_EXT);
		oldFile.renameTo(new File(dstFile));
		tmpFile = new File(dstFile + TEMP_FILE_EXT);
		if(tmpFile.exists()){
		    tmpFile.delete();
		} 
	    }
	}catch(Exception ee){
	    System.err.println("FILE ERROR: "+ ee.getMessage());
	    error = true;
	}
	// The session is ended even when local file handling threw an exception.
	endServerSession();

	return(!error);
    }
    
    /**
     * Returns true only when an 8209 reply arrives with return value 0. Code 8220 writes at the
     * current position, and 8221 seeks to the end before writing. Code 8198, an unknown code or
     * any exception gives false. If the stream ends before 8209 arrives, eofReceived is returned,
     * and it is still false.
     */
    private boolean receiveDownloadedFiles(RandomAccessFile out, File localFile){
	VList respVL;
	int e;
	boolean eofReceived = false;
	try{
	    respVL = m_vIO.getVList();	
	    while (respVL != null) {
		e = (MsgHdr.getMessage(respVL.header()));
		
		switch (e) {
		    //If message type is some error message	    
		    case 8198:
		        return(false);
		    case 8220:
			try{
			    String remoteFileName = (String)respVL.velemAt(1).value(); //we get filenames even though, we need only data chunks
			    if(!localFile.exists())
				localFile.createNewFile();
			    if(!localFile.exists() || !localFile.canWrite()){
				return(false);
			    }
			    byte[] fileContents = respVL.velemAt(2).bytevalue();		    
			    out.write(fileContents);
			    fileContents = null;
			}catch(Exception ee){
			    respVL = null;
			    return(false);
			}
			break;
		    case 8221:
			try{
			    String remoteFileName = (String)respVL.velemAt(1).value();
			    if(!localFile.exists() || !localFile.canWrite()){
				return(false);
			    }
			    byte[] fileContents = respVL.velemAt(2).bytevalue();
			    out.seek(out.length());
			    out.write(fileContents);
			    remoteFileName = null;
			    fileContents = null;
			}catch(Exception ee){
			    respVL = null;
			    return(false);
			}
			break;
		    case 8209:
			Integer ret_val = (Integer)respVL.velemAt(1).value();
			return(ret_val.intValue() == 0);
                    default:
                        respVL = null;
			return(false);			
		}
		respVL = m_vIO.getVList();
	    }
	
	 }catch(Exception ee){
	    ee.printStackTrace();
	    return(false);
	} 

	return eofReceived;
    }

    /**
     * With credentials, setCmdSocket decides between a secure and a plain connection. If it
     * reports the server as not secured, the plain-stream branch below is used with the socket it
     * opened. Without credentials, a plain socket is always opened.
     */
    private boolean connectCmdServer() throws IOException {
	if (null == m_serverName)
	    return false;
	boolean connectSecurely = false;
        if(credentials != null){
	    connectSecurely = setCmdSocket(m_serverName, m_portNo);
	}else{
	    m_cmdClientSocket = new Socket(m_serverName, m_portNo);
        }
	
	if(null == m_cmdClientSocket)
	    return false;
	
	if(connectSecurely){
	    if (credentials == null){
		System.err.println("Credentials not found while connecting to command server");
		return false;
	    }
	    authenticator.setCredentials(credentials);
	    if(authenticator.connect(m_cmdClientSocket)){
		m_vIO = new VListIO(authenticator);
		m_ipmMaker = new IpmMaker();
	    } else {
		System.err.println("Client rejected by Command server");
		throw new IOException("Could not connect to the CmdServer securely.");
	    }
	    if((null == m_vIO) || (null == m_ipmMaker))
		return false;
	}else {
	    m_vIO = new VListIO(m_cmdClientSocket.getInputStream(), 
	    		                           m_cmdClientSocket.getOutputStream());
	    m_ipmMaker = new IpmMaker();
	    if((null == m_vIO) || (null == m_ipmMaker))
		return false;
        }
	return true;
    }

    public Socket getCmdSocket(){
	    return m_cmdClientSocket;
    }

    /**
     * Returns true only when the server reports SECURITY_ENABLED; in that case the authenticator
     * is built from the returned broker details. SECURITY_DISABLED reuses the returned socket as a
     * plain connection. Any other state throws IOException. If no server info comes back, a new
     * plain socket is opened to the same host and port.
     */
    private boolean setCmdSocket(String serverName, int m_portNo) throws IOException {
	
	ServerInfoObject serverInfoObject = null;
	try {
	    serverInfoObject = IpmUtils.getClusterServerInfo(serverName, m_portNo);
	} catch(IpmMsgFormatException mfe){
	    mfe.printStackTrace();
	    serverInfoObject = null;
	} catch (InvalidVListException ive){
	    ive.printStackTrace();
	    serverInfoObject = null;
	} 
	
	if (null != serverInfoObject && null != serverInfoObject.socket){
	    m_cmdClientSocket = serverInfoObject.socket;
	    if (serverInfoObject.securityState == ServerInfoObject.SECURITY_DISABLED) {
		return false;
	    } else if (serverInfoObject.securityState == ServerInfoObject.SECURITY_ENABLED) {
		authenticator = new VCSAuthenticator(serverInfoObject.brokerIP, 
			                                    serverInfoObject.domaintype,  
				                                    serverInfoObject.port, 
				                                    serverInfoObject.encryptType);
		return true;
	    }else{    
		System.err.println("Command server on system " + serverName + " is not in RUNNING state.");
		throw new IOException("Command server on system " + serverName + " is not in RUNNING state.");
	    }
	}else{
	    m_cmdClientSocket = new Socket(serverName, m_portNo);
	    return false;
	}
    }


    /**
     * Sends the same 8193 message as handShakeServer but reads no reply and never runs
     * createSlave. It marks the session as started unconditionally.
     */
    private boolean beginSession() 
	throws IpmMsgFormatException, IOException, InvalidVListException {
	
	VList reqVL;
	
	String LocalHostName = m_cmdClientSocket.getLocalAddress().getHostName();
	Vector args = new Vector();
	args.addElement(LocalHostName);
	reqVL = (VList) m_ipmMaker.genMessage(8193, false, args, 262144);
	m_vIO.sendVList(reqVL);
	
	isHandshake = true;
	return true;
    }
	

    /**
     * Marks the session as started only when createSlave answers 8210. On any other code both
     * flags are left false.
     */
    private boolean handShakeServer() 
	throws IpmMsgFormatException, IOException,  InvalidVListException
    {
	int e;
	VList reqVL;
	
	String LocalHostName = m_cmdClientSocket.getLocalAddress().getHostName();
	Vector args = new Vector();
	args.addElement(LocalHostName);
	reqVL = (VList) 
	    m_ipmMaker.genMessage(8193, false, args, 262144);
        m_vIO.sendVList(reqVL);
	
	e = createSlave();
	if (e == 8210) {
	    isHandshake = true;
	    slaveCreated = true;
	    return true;
	} else if (e == 8230) {
	    System.err.println("Insufficient privileges to connect to the command server");
	    slaveCreated = false;
	    return false;
	} else  {
	    return false;
	}
    }

    private int createSlave() 
	throws IpmMsgFormatException, IOException, InvalidVListException
    {
	int e;
	VList reqVL, respVL;
		
	Vector args = new Vector();
	
	reqVL = (VList) 
	    m_ipmMaker.genMessage(8213, false, args);
        m_vIO.sendVList(reqVL);
	
	
        respVL = m_vIO.getVList();
	args.removeAllElements();	
	if (null != respVL) {
	    e = (MsgHdr.getMessage(respVL.header()));
	} else {
	    return -1;
	}
	
	return e;
    }

    private boolean pingServer() 
	throws IpmMsgFormatException, IOException, InvalidVListException {
	VList reqVL, respVL;
	Vector args = new Vector();
	
	reqVL = (VList) 
	    m_ipmMaker.genMessage(8204, false, args);
        m_vIO.sendVList(reqVL);
        
	respVL = m_vIO.getVList();       
        if (null == respVL) {
	    return false;
	} else if((MsgHdr.getMessage(respVL.header())) != 8205) {
            return false;
	}

	return true;
    }

    /**
     * Does nothing when no session is open. Both flags are cleared, so the next request handshakes
     * again and sends createSlave again.
     */
    private void endServerSession() throws IpmMsgFormatException, IOException, InvalidVListException {
	VList reqVL;
	if (true == isHandshake ) {	    
	    Vector args = new Vector();
	    reqVL = (VList) 
		m_ipmMaker.genMessage(8199, false, args);
            m_vIO.sendVList(reqVL);

	    isHandshake = false;
	    slaveCreated = false;
	}
    }
    
    /**
     * Chunks are counted in characters, not bytes. Each full 8000-character piece goes in its own
     * 8215 message, the rest goes in one more 8215, and 8201 closes the input. Example: 20000
     * characters are sent as 0-8000, 8000-16000 and then 16000-20000. At exactly 16000 the final
     * 8215 carries an empty string. At exactly 8000, len > MAX_CHUNK is false, so the whole text
     * goes as the final piece.
     */
    private void sendStdIn(String stdIn) throws IpmMsgFormatException, IOException, InvalidVListException {
	
	VList reqVL;
	Vector args = new Vector();

	int len = stdIn.length();
	int MAX_CHUNK = 8000;
	int startIndex = 0; 
	int no_of_chunk = 0;
	if(len > MAX_CHUNK){
	    no_of_chunk = len/MAX_CHUNK;
	}
	
	for(int i = 0; i < no_of_chunk; i++){
	    args.addElement(stdIn.substring(startIndex, (startIndex + MAX_CHUNK)));
	    reqVL = (VList) m_ipmMaker.genMessage(8215, false, args);
	    m_vIO.sendVList(reqVL);
	    startIndex += MAX_CHUNK;
	    args.removeAllElements();
	}

	args.removeAllElements();
	args.addElement(stdIn.substring(startIndex));
	reqVL = (VList) m_ipmMaker.genMessage(8215, false, args);
	m_vIO.sendVList(reqVL);
		
	// signal end of the standard input
	args.removeAllElements();
	reqVL = (VList) 
	    m_ipmMaker.genMessage(8201, 
		    false, args);
        m_vIO.sendVList(reqVL);

    }
    

    /**
     * Reads replies until one ends the command. Code 8209 carries the integer return value and
     * builds the result. Codes 8214 and 8216 add text from element 1 onward. Codes 8200, 8202,
     * 8203 and 8212 are skipped, and reading goes on. Codes 8198, 8211, 8230 and any unknown code
     * return null. If the stream yields null, this returns null without ending the session.
     */
    private CommandReturn getResponceFromServer(String cmd, boolean keepSession) 
                                      throws IOException, InvalidVListException, 
                                                      IpmMsgFormatException { 
	VList respVL;
	int e;
	respVL = m_vIO.getVList();
	StringBuffer out = new StringBuffer();
		
	while (respVL != null) {
	    e = (MsgHdr.getMessage(respVL.header()));
	    
	    switch (e) {
	    case  8200:
		break;

	    case  8198:
		System.err.println("Command "+ cmd + " execution failed on the server");
		if(keepSession == false) {
		    endServerSession();
		}
		return null;

	    // command output chunks
	    case 8214:
	    case 8216: {
		int vv = respVL.size();
		for (int i = 1; i < vv; i++)
		    out.append((String) respVL.velemAt(i).value());
		break;
	    }
	    case  8202 :
		break;
	    case  8211 :
		System.err.println("CmdSlave got killed on the Server");
		if(keepSession == false) {
		    endServerSession();
		}
		return null;
	    case  8212 :
		System.err.println("CmdSlave could not be executed on the Server");
		break;
	    case 8203:
		break;
	    case 8209:
		Integer ret_val = (Integer)respVL.velemAt(1).value();
		CommandReturn cmdReturn = 
		    new CommandReturn(out.toString(), ret_val);
		if(keepSession == false) {
		    endServerSession();
		}
		return cmdReturn;
	    case 8230:
		System.err.println("User did not have sufficient privileges on server to run the command " + cmd);
		if(keepSession == false) {
		    endServerSession();
		}
		return null;
	    default:
		if(keepSession == false) {
		    endServerSession();
		}
		return null;
	    }
	    respVL = m_vIO.getVList();
	}
	
	return null;
    }

    private boolean createFile(String file, String content) throws IpmMsgFormatException, IOException, InvalidVListException {
	VList reqVL, respVL;
	
	Vector args = new Vector();
	args.addElement(file);
	args.addElement(content);
	reqVL = (VList) m_ipmMaker.genMessage(8217, false, args);
	m_vIO.sendVList(reqVL);

	respVL = m_vIO.getVList();
	if (null == respVL) {
	    return false;
	} else if((MsgHdr.getMessage(respVL.header())) == 8209) {
            return true;
	} else if((MsgHdr.getMessage(respVL.header())) == 8230) {
        System.err.println("Insufficient privileges to run the copy command on command server");
        return false;
	}

	return false;
    }

    private boolean appendFile(String file, String content) throws IpmMsgFormatException, IOException, InvalidVListException{
	VList reqVL, respVL;
	
	Vector args = new Vector();
	args.addElement(file);
	args.addElement(content);
	reqVL = (VList) m_ipmMaker.genMessage(8218, false, args);
	m_vIO.sendVList(reqVL);

	respVL = m_vIO.getVList();
	if (null == respVL) {
	    return false;
	} else if((MsgHdr.getMessage(respVL.header())) == 8209) {
            return true;
	} 

	return false;    
    }

    /**
     * Clearing m_vIO and m_ipmMaker makes the next request reconnect through the null check at its
     * start.
     */
    public void cleanup() throws IpmMsgFormatException, IOException, InvalidVListException {
	if (isHandshake) {
	    endServerSession();
	}	
	if(m_cmdClientSocket != null)
	    m_cmdClientSocket.close();
	
	m_vIO = null;
	m_ipmMaker = null;
    }

    @Override
    public void finalize() throws Throwable {

	try { cleanup(); } catch (Exception ee) { }
	super.finalize();
    }

    public boolean getAgentInventoryFile(String srcFile, String dstFile) 
                                    throws  IpmMsgFormatException, 
                                        IOException, InvalidVListException {
	
	if (false == isHandshake) {
	    if (false == beginSession() ) {
		return false;
	    }
	}

	boolean error = false;

        Vector args = new Vector();
        args.addElement(srcFile);
        
        VList reqVL = 
            (VList)m_ipmMaker.genMessage(8224, false, args);
        m_vIO.sendVList(reqVL);
        
	try {
	    File r = new File(dstFile);
	    File oldFile = new File(dstFile + TEMP_FILE_EXT);
	    if(!r.getParentFile().exists()){
		r.getParentFile().mkdirs();
	    }
	    if(!r.exists()){
		r.createNewFile();
	    }
	    if(oldFile.exists()){
		oldFile.delete();
	    }
	    r.renameTo(oldFile);
	    File _file = new File(dstFile);
	    RandomAccessFile out = new RandomAccessFile(_file, "rw");

	    error = !receiveDownloadedFiles(out,_file);
	    out.close();
		   
	    if(error == false){
		oldFile = new File(dstFile + TEMP_FILE_EXT);
		if(oldFile.exists()){
		    oldFile.delete();
		}
	    }else{
		_file.delete();
		File _oldFile = new File(dstFile + TEMP_FILE_EXT);
		_oldFile.renameTo(new File(dstFile));
		oldFile = new File(dstFile + TEMP_FILE_EXT);
		if(oldFile.exists()){
		    oldFile.delete();
		} 
		}
	}catch(Exception ee){
	    error = true;
	}

	endServerSession();
	
	return(!error);
    }

    public boolean getAttributeDescriptionFile(Locale locale,String desFile,String platform, String agentName)
            throws IpmMsgFormatException, IOException, InvalidVListException
	    {  
	return downloadFile(getAttrDescPath(platform) + agentName + "_" + 
		                                   locale.getLanguage() + ".properties", desFile);
    }
    
    /**
     * Returns "" for a blank path or when nothing matches, and null if connecting or starting the
     * session fails. The session is always ended.
     */
    public String getAgentXMLFileSizes(String agentXMLFileDirecoryPath){
	if(agentXMLFileDirecoryPath == null || agentXMLFileDirecoryPath.trim().length() == 0)
	    return "";

	VList reqVL, respVL;
	StringBuffer tmpSB = new StringBuffer();

	try {
	    if (null == m_vIO || null == m_ipmMaker) {
		if (false == connectCmdServer()) {
		    return null;
		}
	    }

	    if (false == isHandshake) {
		if (beginSession() == false) {
		    return null;
		}
	    } else {
		if (pingServer() == false) {
		    return null;
		}
	    }

	    
    	    Vector args = new Vector();
	    args.removeAllElements();
	    args.addElement(agentXMLFileDirecoryPath);
	    
	    reqVL = (VList)m_ipmMaker.genMessage(8227, 
        	    false, args);
	    m_vIO.sendVList(reqVL);
	    
	    respVL = m_vIO.getVList();
	    if (respVL != null) {
		if (MsgHdr.getMessage(respVL.header()) == 8227) {
		    int vv = respVL.size();
		    for (int i = 1; i < vv; i++) {
			tmpSB.append((String) respVL.velemAt(i).value());
		    } 
		} 
	    }    
	    endServerSession();
	    
    	} catch (IpmMsgFormatException pfe) {
    	} catch (IOException ec) {
    	} catch (InvalidVListException ve) {
    	} 
	return tmpSB.toString();
    }

    public String getVCSHome(){
	return getVCSHome(false);
    }

    public String getVCSHome(boolean keepSession) {
	String vcsHome = null;
	VList reqVL, respVL;
        StringBuffer tmpSB = new StringBuffer();

	try{
	    if (null == m_vIO || null == m_ipmMaker) {
		if (false == connectCmdServer()) {
		    return null;
		}
	    }

	    if (false == isHandshake) {
		if ( beginSession() == false) {
		    return null;
		}
	    } else {
		if ( pingServer() == false) {
		    return null;
		}
	    }

	    Vector args = new Vector();
	    args.removeAllElements();

	    reqVL = (VList) m_ipmMaker.genMessage( 8226, 
		                                                            false, args);
	    m_vIO.sendVList(reqVL);

	    
	    respVL = m_vIO.getVList();
	    if (respVL != null) {
		if ((MsgHdr.getMessage(respVL.header())) == 8226) {
		    // Only a reply carrying the same code as the request, 8226, is read. Any other reply
		    // leaves the result null.
		    int vv = respVL.size();
		    for (int i = 1; i < vv; i++) {
			tmpSB.append((String) respVL.velemAt(i).value());
		    } 
		    vcsHome = tmpSB.toString();
		} 
	    }

	    if(keepSession == false) {
		endServerSession();
	    }
	} catch (IpmMsgFormatException pfe) {
	} catch (IOException ec) {
	} catch (InvalidVListException ve) {
	}

	return vcsHome;
    }

    /**
     * Always ends the session, unlike getVCSHome(boolean).
     */
    public String getVCSConfDir() {
	String vcsConfDir = null;
	VList reqVL, respVL; 
        StringBuffer tmpSB = new StringBuffer();
        
	try { 
	    if (null == m_vIO || null == m_ipmMaker) {
		if (false == connectCmdServer()) {
		    return null;
		}
	    }

            //If handshaking is not done with server, do it now, else ping the server
	    if (false == isHandshake) {
		if (handShakeServer() == false) {
		    return null;
		}
	    } else {
		if (pingServer() == false) {
		    return null;
		}
	    }
	    
	    Vector args = new Vector();
	    args.removeAllElements();
	    
	    reqVL = (VList) m_ipmMaker.genMessage(8229, 
		                                                            false, args);
	    m_vIO.sendVList(reqVL);
	    
	    
	    respVL = m_vIO.getVList();
	    if (respVL != null) {
		if ((MsgHdr.getMessage(respVL.header())) == 8229) {
		    int vv = respVL.size();
		    for (int i = 1; i < vv; i++) {
			tmpSB.append((String) respVL.velemAt(i).value());
		    } 
		    vcsConfDir = tmpSB.toString();
		} 
	    }
	    
	    endServerSession();
	} catch (IpmMsgFormatException pfe) {
	} catch (IOException ec) {
	} catch (InvalidVListException ve) {
	} 
	
	return vcsConfDir;
    }


    /**
     * On Windows the home directory is asked from the server through getVCSHome(), which ends any
     * open session. downloadFile then starts a new session.
     */
    public String getAttrDescPath(String platform){
	String fileLocation = null;

	String sep = "/";
	String vcsHome = null;
	if (PlatformSpec.isWindowsPlat(platform)) {	    
	    vcsHome = getVCSHome();
	    sep = "\\";
	    fileLocation = vcsHome + sep + "conf" + sep + "attributes" + sep;
	} else {
	    fileLocation = "/etc/VRTSvcs/conf/attributes/";
	}
	return fileLocation;
    }


    /**
     * Returns -1 for a blank path, a failed connect or handshake, or when no matching 8228 reply
     * arrives.
     */
    public int getFileSize(String filePath){
	if(filePath == null || filePath.trim().length() == 0)
	    return -1;
	
	int size = -1;
	VList reqVL, respVL;

	try {
	    if (null == m_vIO || null == m_ipmMaker) {
		if (false == connectCmdServer()) {
		    return -1;
		}
	    }

	    if (false == isHandshake) {
		if (false == handShakeServer()) {
		    return -1;
		}
	    } else {
		if (false == pingServer()) {
		    return -1;
		}
	    }
	    
    	    Vector args = new Vector();
	    args.removeAllElements();
	    args.addElement(filePath);
	    
	    reqVL = (VList)m_ipmMaker.genMessage(8228, 
        	    false, args);
	    m_vIO.sendVList(reqVL);
	    
	    respVL = m_vIO.getVList();
	    if (respVL != null) {
		if (MsgHdr.getMessage(respVL.header()) == 8228) {
		    String fileSize = (String) respVL.velemAt(1).value();
		    size = Integer.parseInt(fileSize); 
		} 
	    }    
	    endServerSession();
	    
    	} catch (IpmMsgFormatException pfe) {
    	} catch (IOException ec) {
    	} catch (InvalidVListException ve) {
    	} 
	return size;
    }

    public static void main(String[] args) throws Exception{
	GuiCmdClient client = null;
	
	System.out.println("Is Server running in secure mode? [y]");
	BufferedReader inp = new BufferedReader(new InputStreamReader(System.in));
	String response = inp.readLine();
	boolean isserverSecured = false;
	// An empty answer counts as yes.
	if (response.equals("") || response.equalsIgnoreCase("y")){
	    isserverSecured = true;
	}
	System.out.println("Enter hostname to connect to:");
	BufferedReader inp1 = 
	    new BufferedReader(new InputStreamReader(System.in));
	String hostName = inp1.readLine();
	if (isserverSecured){
	    System.out.println("Enter username, password and domain:");
	    inp1 = new BufferedReader(new InputStreamReader(System.in));
	    String userName = inp1.readLine();
	    inp1 = new BufferedReader(new InputStreamReader(System.in));
	    String password = inp1.readLine();
	    inp1 = new BufferedReader(new InputStreamReader(System.in));
	    String domain = inp1.readLine();
	    
	    VCSAuthenticator myauth = 
		new VCSAuthenticator(hostName, "nt", 2821, 2);
	    myauth.login(userName, password, domain); 
	    String cred = myauth.getCredentials();
	
	    client = new GuiCmdClient(hostName, cred, true);
	} else { 
	    client = new GuiCmdClient(hostName, "14150", null);
	}
    }
}
