/*
 * Holds the settings shared by a discovered database instance and a listener: owner, home,
 * environment file, encoding, monitor script and system, flags for discovery and for presence in
 * the VCS configuration, and an error message.
 */
package vrts.vxcs.wizards.linux.oracle.util;

public class CommonInfo extends CheckedTreeObject {
    protected String m_owner;
    protected String m_home;
    protected String m_envfile;
    protected String m_encoding = "";
    protected String m_monscript;
    protected String m_system;
    protected boolean m_isdiscovered;
    protected boolean m_invcsconf = false;
    protected boolean m_discoveryErr = false;
    protected String m_errstr;
	
    public String getOwner() {
	return m_owner;
    }

    public String getHome() {
	return m_home;
    }
	
    /**
     * The environment file, monitor script and encoding getters turn null into an empty string;
     * owner, home, system and the error string are returned as stored, so they can be null.
     */
    public String getEnvFile() {
	return (m_envfile == null)?"":m_envfile;
    }
    
    public void setEnvFile(String envFile) { 
	m_envfile = envFile; 
    }
	
    public String getMonScript() {
	return (m_monscript == null)?"":m_monscript;
    }

    public void setMonScript(String monscript) { 
	m_monscript = monscript; 
    }	
    
    public void setEncoding(String encoding) { 
	m_encoding = encoding; 
    }
	
    public String getEncoding() { 
	return (m_encoding == null)?"":m_encoding;
    }
	
    public void setSystem(String system) { 
	m_system = system; 
    }
	
    public String getSystem() { 
	return m_system; 
    }
	
    public void setDiscovered(boolean isDiscovered) { 
	m_isdiscovered = isDiscovered; 
    }
	
    public boolean isDiscovered() { 
	return m_isdiscovered; 
    }
	
    public void setInVCSConf(boolean invcsconf) { 
	m_invcsconf = invcsconf; 
    }
	
    public boolean isInVCSConf() { 
	return m_invcsconf; 
    }
	
    /**
     * Stores only the message that getErrorString returns; the discovered flag is set separately
     * through setDiscovered.
     */
    public void setDiscoveryError(String errstr) { 
	m_errstr = errstr; 
    }
	
    public String getErrorString() { 
	return m_errstr; 
    }
}
