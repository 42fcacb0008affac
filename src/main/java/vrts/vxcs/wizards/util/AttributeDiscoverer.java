/*
 * Runs the hadiscover command for one resource type and attribute, either as a local process or
 * through a GuiCmdClient on a remote server, and turns the tagged text it prints into a Vector of
 * discovered values. doDiscovery chooses local or remote, checks the return code, and passes
 * non-empty output to parse. parse finds the DISCOVERY block and the ATTR_NAME entry, then calls
 * processAttribute, which calls processVectorValue or processAssocValue for each DISCOVER_VALUE
 * block. All the parsers share one StringTokenizer and switch its delimiter set as they read.
 * Results go into m_attrDiscValue and m_attrComplete, and callers read them through
 * getDiscoveredValues.
 */
package vrts.vxcs.wizards.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.wizards.repository.Repository;

public class AttributeDiscoverer
{
    private static final String BEGIN_TAG_OPEN =  "<";
    private static final String END_TAG_OPEN =  "</";
    private static final String END_TAG = ">" ;

    private static final String DISCOVERY = "DISCOVERY" ;
    private static final String ATTR_NAME = "ATTR_NAME";
    private static final String DIS_VALUE = "DISCOVER_VALUE";
    private static final String SCALAR_VALUE = "SCALAR_VALUE";
    private static final String VECTOR_VALUE = "VECTOR_VALUE";
    private static final String ASSOC_VALUE  = "ASSOC_VALUE";
    private static final String KEY = "KEY";
    private static final String VALUE = "VALUE";
	private static final String VECTOR = "VECTOR";

    public static final String DISKNO_SIGNATURE = "DISKNO_SIGNATURE";

    /**
     * After processAttribute, each entry is a String for a scalar, a Vector of Strings for a
     * vector value, or an AssocList for an association value; it stays null if no DISCOVER_VALUE
     * block was parsed.
     */
    Vector m_attrDiscValue = null;

    String m_attrName;
    String m_attrType;
    String m_server;

    GuiCmdClient m_cmdClient ;

    /**
     * Set when a DISCOVERY closing tag is read. parse loops only while it is false, and nothing in
     * this class sets it back to false.
     */
    boolean m_attrComplete = false;
    private Repository m_repository;

    /**
     * Leaves the name, type and server null. m_server must be set, for example through
     * discoverAttr, before doDiscovery compares it with equalsIgnoreCase.
     */
    public AttributeDiscoverer()
    {
    }

    public AttributeDiscoverer(String attrName, String attrType,
				String server)
    {
	m_attrName = attrName;
	m_attrType = attrType;
	m_server = server;	
    }

    /**
     * The repository supplies the command server port and the credentials used for remote
     * discovery.
     */
    public AttributeDiscoverer(String attrName, String attrType,
				String server, Repository repository)
    {
	m_attrName = attrName;
	m_attrType = attrType;
	m_server = server;
	m_repository = repository;
    }

    /**
     * discover the resource's attribute
     */
    public void doDiscovery() 
	throws DiscoveryException, ConnectException, IOException 
    {
        CommandReturn ret = null;

        String cmd = null ;
	String localHostName = null;
		LogWriter.writeLogMsg("AttributeDiscoverer(): Executing discovery for resource type " + m_attrType + " attr " + m_attrName + " on server " + m_server);
		
		try{
			localHostName = InetAddress.getLocalHost().getHostName();
		}
		catch(UnknownHostException uhe){
			// If the host cannot be resolved, the name "localhost" is used, so only a server named
			// localhost is then run locally.
			localHostName = "localhost";
		}
		
		// Takes the first dot-separated label as the short name, so "node1.corp" also matches a
		// server given as "node1".
		StringTokenizer st = new StringTokenizer(localHostName, ".");
		String m_localhostName = st.nextToken();
	try {
            // A server that matches localhost, the full local name or the short name, ignoring
            // case, runs the command as a local process instead of over the network.
            if (m_server.equalsIgnoreCase("localhost")||m_server.equalsIgnoreCase(localHostName)||m_server.equalsIgnoreCase(m_localhostName)) {
                cmd = "/opt/VRTSvcs/bin/hadiscover -discover " + m_attrType + " "+ m_attrName ;
		ret = runLocally(cmd);
            } else {
   		
    // Without a repository the client is built from the server name alone; with one, the cluster's
    // command port and the stored credentials are used.
    if (m_repository == null) {
		    m_cmdClient = new GuiCmdClient(m_server);
		} else {
		    m_cmdClient = new GuiCmdClient(m_server,
				m_repository.getCluster().getCmdServerPort(),
				m_repository.getCmdClientCredentials());
		}
                String hostName = new String();

                cmd = "/opt/VRTSvcs/bin/hadiscover -discover "
				 + m_attrType + " "+ m_attrName ;

                ret = m_cmdClient.sendCommand(cmd, hostName, true);
            }
        } catch (NullPointerException ex) {
            throw ex;
        }
        // Return value 1 means the agent has no discovery for this attribute. Other values apart
        // from 0 leave the results unchanged and throw nothing.
        if(ret.getReturnValue() ==1) {
            LogWriter.writeLogMsg("AttributeDiscoverer(): Discovery not supported for attribute " + m_attrName + " for resource type " + m_attrType);
            throw new DiscoveryException("Discovery not supported for attribute " + m_attrName + " for resource type " + m_attrType );
        } else if(ret.getReturnValue() == 0) {
            String output = ret.getReturnBuffer();
            // Output that is only whitespace is not parsed, so m_attrDiscValue keeps its previous
            // value.
            if (output.trim().length() == 0) {
                return; // No discovery output
            }
            LogWriter.writeLogMsg("AttributeDiscoverer(): Discovery output is \n" + output);

            parse(output);
        }
    }

    public void parse(String output) throws DiscoveryException
    {
        // Splitting on newlines and '>' removes the closing bracket of every tag, so tags arrive
        // as tokens such as "<DISCOVERY" and "</ATTR_NAME", and each value line is its own token.
        StringTokenizer st = new StringTokenizer(output, "\n\r>", false) ;
        String buf;
        String value;
        int i = 0;
        int nextToken = 1;

        buf = st.nextToken();
        // Discard all lines till DISCOVERY tag
        while (st.hasMoreTokens() && !getTag(buf).equalsIgnoreCase(DISCOVERY))
            buf = st.nextToken();

        if (!getTag(buf).equalsIgnoreCase(DISCOVERY)) {
            return; // No DISCOVERY tag in the output
        }
        buf = st.nextToken(); // Get first token of DISCOVERY
        while (!m_attrComplete) {
            // Empty tokens and lines reporting "Invalid argument" are skipped without changing
            // state.
            if (buf.indexOf("Invalid argument") >= 0 || buf.length() == 0) {
                buf = st.nextToken();
                continue;
            }

            value = getTag(buf);
            // getTag strips both "<" and "</", so the closing DISCOVERY tag also ends the loop
            // here.
            if (value.equalsIgnoreCase(DISCOVERY)) {
                m_attrComplete = true;
                break;
            } else if (value == null) {
                continue;
            } else if (value.equalsIgnoreCase(ATTR_NAME)) {
                // Switching the delimiter to '<' reads everything from the '>' of the opening tag
                // up to the next tag. The first three and last two characters are cut from that
                // text before getTag cleans it.
                buf = st.nextToken("<");
                value = getTag(buf.substring(3, buf.length()-2));
                if (isValidAttribute(value) == true) {
                    m_attrName = new String(value);
                } else {
                    System.out.println("invalid tag error");
                    break;
                }
            } else {
                System.out.println("tag null error");
                break;
            }

            // This call restores the newline and '>' delimiters for the rest of the parse. The
            // next token must be a closing tag, so a second name inside one ATTR_NAME is rejected.
            buf= st.nextToken("\n\r>");

            if (!buf.startsWith(END_TAG_OPEN)) {
                System.out.println("Multiple attributes error");
                break;
            }

            if (getTag(buf).equalsIgnoreCase(ATTR_NAME)) {
                if (!processAttribute(st)) {
                    System.out.println("Process attribute error");
                    break;
                }
            }
        }
        // Reaching this point without a DISCOVERY closing tag, whether by a break or otherwise, is
        // reported as a parse failure.
        if (!m_attrComplete) {
            LogWriter.writeLogMsg("AttributeDiscoverer.parse(): Error in parsing output of discovery for " + m_attrName + " for resource type " + m_attrType);
            throw new DiscoveryException("Error in parsing output of discovery for " + m_attrName + " for resource type " + m_attrType);
        }
    }

    /**
     * Removes one leading '>', or else drops any text before the first '<', then strips a leading
     * "</" or "<". For example, "</SCALAR_VALUE" gives "SCALAR_VALUE", "  <KEY" gives "KEY", and
     * value text without '<' comes back unchanged.
     */
    public String getTag(String tag)
    {
	String returnBuffer = tag;
	if(returnBuffer.startsWith(END_TAG)) {
		returnBuffer = returnBuffer.substring(1,returnBuffer.length());
	} else {
		int index = returnBuffer.indexOf(BEGIN_TAG_OPEN);
		if (index >= 0)
			returnBuffer = returnBuffer.substring(index);
	}
	returnBuffer.replace('\n','\0');
	if(returnBuffer.startsWith(END_TAG_OPEN)) {
		returnBuffer = returnBuffer.substring(2,returnBuffer.length());
	} else if(returnBuffer.startsWith(BEGIN_TAG_OPEN))
		returnBuffer = returnBuffer.substring(1,returnBuffer.length());
	    
   return returnBuffer;
    }

    /**
     * Reads consecutive DISCOVER_VALUE blocks and returns true when some other token ends them. It
     * returns false if the tokens run out or a scalar block is malformed. Only the first read in
     * each pass is guarded, so input that ends in the middle of a block throws
     * NoSuchElementException to the caller.
     */
    public boolean processAttribute(StringTokenizer st)
    {
	String nextToken = new String();
	String nextValue;
	String value = null;
	Vector temp = null;
	boolean complete = false;

	while (complete == false) {
		try {
			nextToken = st.nextToken();
		} catch (NoSuchElementException n) {
			break;
		}
		nextValue = getTag(nextToken);
		// The tag must open the token, so a line indented before "<DISCOVER_VALUE" counts as the
		// end of the attribute.
		if (!nextToken.startsWith(BEGIN_TAG_OPEN) ||
                		!nextValue.equalsIgnoreCase(DIS_VALUE)) {
			complete = true;
			if (nextToken.startsWith(END_TAG_OPEN) && 
				nextValue.equalsIgnoreCase(DISCOVERY)) {
				m_attrComplete = true;
			}
			continue;
		}
		// Reads the value-kind tag that follows DISCOVER_VALUE. A kind other than scalar, vector
		// or assoc adds nothing to the result.
		nextValue = getTag(st.nextToken());
                if (m_attrDiscValue == null)
                        m_attrDiscValue = new Vector();

		if (nextValue.equalsIgnoreCase(SCALAR_VALUE)) {
			if (temp == null)
				temp = new Vector();
			// A scalar block must be exactly the value line, then "</SCALAR_VALUE", then
			// "</DISCOVER_VALUE"; any other order stops with false.
			value = st.nextToken();
			temp.addElement(new String(value));
			value = st.nextToken();
			nextValue = getTag(value);
			if (value.startsWith(END_TAG_OPEN) && 
					nextValue.equalsIgnoreCase(SCALAR_VALUE)) {
				value = st.nextToken();
				nextValue = getTag(value);
				if (!value.startsWith(END_TAG_OPEN) || 
						!nextValue.equalsIgnoreCase(DIS_VALUE)) {
					break;
				}
			} else {
				break;
			}
		} else {
			if (temp == null)
				temp = new Vector();
			if (nextValue.equalsIgnoreCase(VECTOR_VALUE)) {
				temp.addElement(processVectorValue(st));
			} else if (nextValue.equalsIgnoreCase(ASSOC_VALUE)) {
				temp.addElement(processAssocValue(st));
			}
		}
	}

	// On success the values from this call replace anything stored before. This can be null when
	// the attribute has no DISCOVER_VALUE blocks.
	if (complete) 
		m_attrDiscValue = temp;
        return complete;
    }

    /**
     * Flat variant: scalars from every DISCOVER_VALUE block are appended straight to
     * m_attrDiscValue as Strings, and one block may hold several SCALAR_VALUE entries. A malformed
     * entry leaves its block and moves on to the next token.
     */
    public boolean processAttributeLists(StringTokenizer st)
    {
	String nextToken = new String();
	String nextValue;
        boolean complete = false;
	String value = null;

	if (m_attrDiscValue == null)
		m_attrDiscValue = new Vector();
	while (complete == false) {
		try {
			nextToken = st.nextToken();
		} catch (NoSuchElementException n) {
			break;
		}
		nextValue = getTag(nextToken);
		if (nextToken.startsWith(BEGIN_TAG_OPEN) && 
			nextValue.equalsIgnoreCase(DIS_VALUE)) {
			boolean endTag = false;
			while (endTag == false) {
				nextToken = st.nextToken();
				nextValue = getTag(nextToken);
				if (nextValue.equalsIgnoreCase(SCALAR_VALUE)) {
					value = st.nextToken();
					String temp = new String(value);
					value = st.nextToken();
					nextValue = getTag(value);
					if (value.startsWith(END_TAG_OPEN) && 
						nextValue.equalsIgnoreCase(SCALAR_VALUE)) {
						m_attrDiscValue.addElement(temp);
					} else {
						break;
					}
				} else if (nextToken.startsWith(END_TAG_OPEN) && 
						nextValue.equalsIgnoreCase(DIS_VALUE)) {
						endTag = true;
				} else {
					break;
				}
			}
		} else {
			complete = true;
			if (nextToken.startsWith(END_TAG_OPEN) && nextValue.equalsIgnoreCase(DISCOVERY)) {
				m_attrComplete = true;
			}
		}

	}

	return complete;
    }

    /**
     * Builds an AssocList from KEY/VALUE pairs until "</DISCOVER_VALUE", consuming that tag. Each
     * read passes its delimiters, and the last read always uses newline and '>', so the caller's
     * plain nextToken calls keep that set.
     */
    public Object processAssocValue(StringTokenizer st)
    {
	AssocList temp = new AssocList();	
	String nextToken;
	String nextValue;

	boolean endSeen = false;
	while (endSeen == false) {
		try {
			nextToken = st.nextToken("\n\r>");
		} catch (NoSuchElementException n) {
			break;
		}
		nextValue = getTag(nextToken);
		if (nextValue.equalsIgnoreCase(KEY)) {
			// Read with '<' as delimiter, the token is ">text..." up to the next tag, and getTag
			// drops the leading '>'. A pair is added only when "</KEY" and then a VALUE tag
			// follow.
			String key = new String(getTag(st.nextToken("<")));
			nextToken = st.nextToken("\n\r>");
			nextValue = getTag(nextToken);
			if (nextValue != null && nextToken.startsWith(END_TAG_OPEN) &&  
					nextValue.equalsIgnoreCase(KEY)) {
				if (getTag(st.nextToken("\n\r>")).equalsIgnoreCase(VALUE)) { 
					String value = new String(getTag(st.nextToken("<")));
					temp.addElement(new Assoc(key,value));
					nextToken = st.nextToken("\n\r>");
					nextValue = getTag(nextToken);
					if (nextToken.startsWith(END_TAG_OPEN)) {
						if (!nextValue.equalsIgnoreCase(VALUE)) { 
						}
					}
				}
			}
		} else if (nextToken.startsWith(END_TAG_OPEN) && nextValue.equalsIgnoreCase(DIS_VALUE)) {	
			endSeen = true;
		} 
	}

	return temp;	
    }

    /**
     * Called just after "<VECTOR_VALUE". For the tokens "a", "</VECTOR_VALUE", "<VECTOR_VALUE",
     * "b", "</VECTOR_VALUE", "</DISCOVER_VALUE", it returns the Vector [a, b] and consumes the
     * final closing tag.
     */
    public Object processVectorValue(StringTokenizer st)
    {
 		Vector temp = null;
		String nextToken;
		boolean complete = false;
        String nextValue;
    	String nextValue2;

		if(temp == null)
			temp = new Vector();

		// The first element is taken without checks, and the token after it is read as its closing
		// tag.
		temp.addElement(st.nextToken());

		nextToken = st.nextToken();
		nextValue = getTag(nextToken);
		if (nextToken.startsWith(END_TAG_OPEN) && !nextValue.equalsIgnoreCase(VECTOR_VALUE)) {
		}

        while (!complete) {

            	try {
            	    nextToken = st.nextToken();
				} catch (NoSuchElementException n) {
					break;
        		}

        		nextValue = getTag(nextToken);

        		// Matches both the opening and the closing VECTOR_VALUE tag. A following token
        		// that is itself a tag is skipped rather than stored.
        		if (nextValue.equalsIgnoreCase(VECTOR_VALUE)) {
					String value= st.nextToken();
 					nextValue2 = getTag(value);
					if( value.startsWith(BEGIN_TAG_OPEN))
						continue;

					temp.addElement(value);
                    value = st.nextToken();
            
                	nextValue2 = getTag(value);
	                if(value.startsWith(END_TAG_OPEN)) {
    					if (!nextValue2.equalsIgnoreCase(VECTOR_VALUE)) continue;
                	
    
                } 
    			} else if (nextToken.startsWith(END_TAG_OPEN) && nextValue.equalsIgnoreCase(DIS_VALUE)) {
                    complete = true;
    			}
    
		}

		return temp;
    }
	
    /**
     * Accepts every name, so parse always stores the ATTR_NAME value in m_attrName.
     */
    public boolean isValidAttribute(String name)
    {
	return true;
    }

    /**
     * Returns the shared Vector itself; it is null when no discovery produced values.
     */
    public Vector getDiscoveredValues()
    {
	return m_attrDiscValue;
    }

    public static void main(String[] args)
    {
    }

    /* One string is a command line, split at white space; more are the program and its arguments,
     * each passed as it is. */
    public CommandReturn runLocally(String... cmd)
    {
		CommandReturn cmret = null;
        String outMsg = null;
        Process wizProcess = null;
        try {
            // Runtime.exec(String) splits one string on white space; several strings are passed as
            // the argument array.
            wizProcess = cmd.length == 1 ? Runtime.getRuntime().exec(cmd[0]) : Runtime.getRuntime().exec(cmd);
        } catch (IOException ex) {
            System.err.println("Exception in excecuting "+ String.join(" ", cmd) +" : " + ex.getMessage());
            // A command that cannot be started gives null rather than a CommandReturn.
            return null;
        }
		int estatus = 0;
        StringBuffer messageBuf = new StringBuffer();
        StringBuffer errorBuf = new StringBuffer();
        estatus = vcsWaitFor(wizProcess, messageBuf, errorBuf);
        // A non-zero exit returns the error-stream text as the buffer; exit 0 returns standard
        // output.
        if (estatus != 0) {
			outMsg = new String(errorBuf);
            cmret = new CommandReturn(outMsg, estatus);
        } else {
          	outMsg = new String(messageBuf);
            cmret = new CommandReturn(outMsg, 0);
        }	
		return cmret;
    }
    /**
     * Returns the process exit code, or -1 when proc is null or an exception stops the wait before
     * an exit code is read. Each byte is appended as one char, so multi-byte characters are not
     * decoded.
     */
    public int vcsWaitFor(Process proc, StringBuffer outMsg, StringBuffer errMsg)
    {

	int exitValue = -1;

	if(proc == null)
	    return exitValue;
	try{
	    InputStream eis =
		proc.getInputStream();
	    boolean error;
	    error = true;
	    while(error)
		{
		    try{
			// to see if there are characters available from the input
			while(eis.available() > 0){
			    outMsg.append((char)eis.read());
			} 
			// exitValue throws IllegalThreadStateException while the process is running, which
			// leads to a 500 ms sleep and another drain of whatever bytes are available.
			exitValue = proc.exitValue();
			error = false;
		    }
		    catch (IllegalThreadStateException ex){
			// process is still running
			Thread th = Thread.currentThread();
			th.sleep(500);
		    }
		}
	}
	catch(Exception io_ex){
	    System.err.println("vcsWaitFor(): unexpected exception - " + io_ex.getMessage());
	}
	
	// The error stream is read only after standard output has been polled until exit, so this loop
	// usually drains once and returns.
	try{
	    InputStream eis =
		proc.getErrorStream();
	    boolean error;
	    error = true;
	    while(error)
		{
		    try{
			// to see if there are characters available from the error stream
			while(eis.available() > 0){
			    errMsg.append((char)eis.read());
			} 
			exitValue = proc.exitValue();
			error = false;
		    }
		    catch (IllegalThreadStateException ex){
			// process is still running
			Thread th = Thread.currentThread();
			th.sleep(500);
		    }
		}
	}
	catch(Exception io_ex){
	    System.err.println("vcsWaitFor(): unexpected exception - " + io_ex.getMessage());
	}
	
	return exitValue;
    }
	
 	/**
 	 * Overwrites type, name, server and repository before running doDiscovery, so one instance can
 	 * be reused. The returned string is empty; the values found are read through
 	 * getDiscoveredValues.
 	 */
 	public String discoverAttr(String rtype, String attribute, String host, 
								Repository repository)
 		throws ConnectException, IOException, DiscoveryException 
 	{
		m_attrType = rtype;
		m_attrName = attribute;
		m_server = host;
		m_repository = repository;

		doDiscovery();
		String str = "";
		return str;	
	}
 
 	/**
 	 * A null repository means a remote server is contacted with only its name.
 	 */
 	public String discoverAttr(String rtype, String attribute, String host)
 		throws ConnectException, IOException, DiscoveryException 
 	{
		return discoverAttr(rtype, attribute, host, null);
		
	}
 
}
