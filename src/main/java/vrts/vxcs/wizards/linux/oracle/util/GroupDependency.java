/*
 * Pairs the name of a child group with a dependency type string, normally one of the constants
 * here such as "online local firm".
 */
package vrts.vxcs.wizards.linux.oracle.util;

public class GroupDependency {
    public static String ONLINE_LOCAL_FIRM = "online local firm";
    public static String ONLINE_LOCAL_SOFT = "online local soft";
    public static String ONLINE_GLOBAL_FIRM = "online global firm";
    public static String ONLINE_GLOBAL_SOFT = "online global soft";
    public static String ONLINE_REMOTE_FIRM = "online remote firm";
    public static String ONLINE_REMOTE_SOFT = "online remote soft";
    public static String OFFLINE_REMOTE = "offline remote";
    String m_child;
    String m_depType;
	
    public GroupDependency(String child, String depType) {
	m_child = child; 
	m_depType = depType;
    }
    
    /**
     * Replaces the child and the type together, as the constructor does; setDependencyType changes
     * only the type and keeps the child.
     */
    public void setChild(String child, String depType) {
	m_child = child; 
	m_depType = depType;
    }
    
    public String getChild() { 
	return m_child; 
    }
    
    public String getDependencyType() { 
	return m_depType; 
    }
    
    public void setDependencyType(String depType) { 
	m_depType = depType; 
    }
}
