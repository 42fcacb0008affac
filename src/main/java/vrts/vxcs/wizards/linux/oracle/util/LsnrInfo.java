/*
 * Describes one listener: its name, TNS admin directory, IP entries, served instances and
 * password, plus a map of selection state by name. isSelected() is answered from that map rather
 * than from the inherited flag, and it becomes true once any name is marked selected. An init
 * overload must run first to create the vectors and the map.
 */
package vrts.vxcs.wizards.linux.oracle.util;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class LsnrInfo extends CommonInfo {
    protected String m_lsnrname;
    protected String m_tnsadmin;
    protected Vector m_ipvect;
    protected Vector m_instances;
    protected String m_lsnrpwd;
    protected TreeMap m_selectedState;
	
    public void init(String lsnrname, String owner, String home, 
		     String tnsadmin) {
	m_lsnrname = lsnrname;
	m_owner = owner;
	m_home = home;
	m_tnsadmin = tnsadmin;
	m_ipvect = new Vector();
	m_instances = new Vector();
	m_selectedState = new TreeMap();
	m_monscript = "";
    }
	
    /**
     * Unlike the first init, this one also resets m_envfile to an empty string.
     */
    public void init(String lsnrname, String owner, String home, 
		     String tnsadmin, String monscript) {
	m_lsnrname = lsnrname;
	m_owner = owner;
	m_home = home;
	m_lsnrname = lsnrname;
	m_tnsadmin = tnsadmin;
	m_envfile = "";
	m_ipvect = new Vector();
	m_instances = new Vector();
	m_selectedState = new TreeMap();
	m_monscript = monscript;
    }

    public String getListenerName() { 
	return m_lsnrname; 
    }
	
    public String getTnsAdmin() { 
	return m_tnsadmin; 
    }

    public void setTnsAdmin(String tnsadmin) { 
	m_tnsadmin = tnsadmin; 
    }
	
    public void setListenerIP(Vector ipvect) { 
	m_ipvect = ipvect; 
    }
	
    public Vector getListenerIP() { 
	return m_ipvect; 
    }
	
    public void setInstances(Vector instances) { 
	m_instances = instances; 
    }
	
    public Vector getInstances() { 
	return m_instances; 
    }
	
    /**
     * Names are keys in a TreeMap, so a null name throws NullPointerException; a name set again
     * overwrites its earlier state.
     */
    public void setSelected(String name, boolean selected) {
	m_selectedState.put(name, new Boolean(selected));
    }
	
    public boolean isSelected() {
	boolean selected = false;
	Iterator iter = m_selectedState.values().iterator();
	while (iter.hasNext()) {
	    Boolean state = (Boolean)iter.next();
	    if (state.equals(Boolean.TRUE)) {
		selected = true;
		break;
	    }
	}
	return selected;
    }
	
    /**
     * A name that was never set and a name set to false both read as not selected.
     */
    public boolean isSelected(String name) {
	boolean selected = false;
	Boolean state = (Boolean)m_selectedState.get(name);
	if (state != null && state.equals(Boolean.TRUE))
	    selected = true;
	return selected;
    }
	
    public void clearSelections() {
	m_selectedState.clear();
    }
	
    /**
     * Matches entries by equals and removes only the first equal entry from the Vector.
     */
    public void removeInstance(String instance) {
	if (m_instances.contains(instance))
	    m_instances.removeElement(instance);
    }

    public void setLsnrPwd(String lsnrpwd) { 
	m_lsnrpwd = lsnrpwd; 
    }
	
    public String getLsnrPwd() { 
	return (m_lsnrpwd == null)?"":m_lsnrpwd; 
    }
}
