/*
 * Describes one database instance on top of the shared fields in CommonInfo: its SID, mount list,
 * parameter files, monitoring login, startup and shutdown options, and monitoring settings. One of
 * the two init overloads must be called before use, because init creates the mount Vector and
 * derives the default parameter file path; until then getMounts returns null.
 */
package vrts.vxcs.wizards.linux.oracle.util;

import java.util.Vector;

public class InstanceInfo extends CommonInfo {
    protected String m_sid;
    protected Vector m_mounts;
    protected String m_pfile;
    protected String m_spfile;
    protected String m_user;
    protected String m_table;
    protected String m_pass;
    protected String m_version;
    protected String m_startupopt;
    protected String m_shutdownopt;
    protected boolean m_autoendbkup;
    protected boolean m_detmonenabled;
    /**
     * m_monitoroption and m_tolerance start at 0 and 3 from either init; the setters store any int
     * without range checks.
     */
    protected int m_monitoroption;
    protected int m_tolerance;
	
    public void init(String sid, String owner, String home) {
	m_sid = sid;
	m_owner = owner;
	m_home = home;
	m_mounts = new Vector();
	m_monscript = "";
	// m_home must be set first. With home "/u01/app/oracle" and SID "ORCL" this gives
	// "/u01/app/oracle/dbs/initORCL.ora", and a null home gives text that begins "null/dbs/".
	// setPfile can replace the path later.
	m_pfile = m_home + "/dbs/init" + m_sid + ".ora";
	m_envfile = "";
	m_detmonenabled = false;
	m_autoendbkup = true;
	m_monitoroption = 0;
	m_tolerance = 3;
    }
	
    /**
     * Works like the short init but also takes the monitoring user, table, password and monitor
     * script; unlike the short init, it leaves m_envfile untouched, so getEnvFile falls back to ""
     * only through its null check.
     */
    public void init(String sid, String owner, String home, String user,
		     String table, String monscript, String pass) {
	m_sid = sid;
	m_owner = owner;
	m_home = home;
	m_mounts = new Vector();
	m_pfile = m_home + "/dbs/init" + m_sid + ".ora";
	m_user = user;
	m_table = table;
	m_monscript = monscript;
	m_pass = pass;
	m_detmonenabled = false;
	m_autoendbkup = true;
	m_monitoroption = 0;
	m_tolerance = 3;
    }
	
    public String getSid() { 
	return m_sid; 
    }

    public String getPfile() { 
	return m_pfile; 
    }
	
    public void setPfile(String pfile) { 
	m_pfile = pfile; 
    }
	
    public String getSpfile() { 
	return m_spfile; 
    }
	
    public void setSpfile(String spfile) { 
	m_spfile = spfile; 
    }
	
    /**
     * Returns the live Vector, so a caller that adds or removes entries changes this instance's
     * mount list directly.
     */
    public Vector getMounts() { 
	return m_mounts; 
    }
	
    public String getUser() { 
	return (m_user == null)?"":m_user;
    }
	
    public String getTable() { 
	return (m_table == null)?"":m_table;
    }
	
    public String getPass() {
	return (m_pass == null)?"":m_pass; 
    }
	
    public void setMounts(Vector mounts) { 
	m_mounts = mounts; 
    }

    public void setVersion(String visver) { 
	m_version = visver; 
    }
	
    public String getVersion() { 
	return m_version; 
    }
	
    public void setAutoEndBkup(boolean autoendbkup) {
	m_autoendbkup = autoendbkup; 
    }
	
    public boolean getAutoEndBkup() { 
	return m_autoendbkup; 
    }
	
    public void setStartUpOptions(String sopt) { 
	m_startupopt = sopt;
    }
	
    public String getStartUpOptions() { 
	return m_startupopt; 
    }
	
    public void setShutDownOptions(String sopt) { 
	m_shutdownopt = sopt; 
    }
	
    public String getShutDownOptions() { 
	return m_shutdownopt;
    }

    public void setUser(String user) { 
	m_user = user; 
    }
	
    public void setTable(String table) {
	m_table = table; 
    }
	
    public void setPass(String pass) { 
	m_pass = pass; 
    }
	
    public void setDetailMonitorEnabled(boolean detmon) { 
	m_detmonenabled = detmon; 
    }
	
    public boolean isDetailMonitorEnabled() { 
	return m_detmonenabled; 
    }
	
    public int getMonitorOption() { 
	return m_monitoroption; 
    }
	
    public void setMonitorOption(int opt) { 
	m_monitoroption = opt; 
    }
	
    public int getTolerance() { 
	return m_tolerance; 
    }
	
    public void setTolerance(int t) { 
	m_tolerance = t; 
    }
}
