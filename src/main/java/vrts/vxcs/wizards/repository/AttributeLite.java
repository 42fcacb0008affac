/*
 * A named attribute with scope, dimension and type codes, whose values sit in a Hashtable that
 * maps a system name, or the key "GLOBAL", to a Vector. The setters compare the old and new values
 * and raise a dirty flag, which only setDirty or a constructor lowers. toLocal and toGlobal move
 * between per-system entries and a single global entry. The string constants are the attribute
 * names used as keys elsewhere, such as the Listener and Home lookups.
 */
package vrts.vxcs.wizards.repository;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AttributeLite {
	/**
	 * Scope, dimension and type are plain int codes, stored as given and not checked by the
	 * constructors.
	 */
	public static final int SCOPE_LOCAL  = 1;
	public static final int SCOPE_GLOBAL = 2;
	public static final int DIM_SCALAR   = 5;
	public static final int DIM_ASSOC    = 6;
	public static final int DIM_KEYLIST  = 7;
	public static final int DIM_VECTOR   = 8;
	public static final int TYPE_INTEGER = 9;
	public static final int TYPE_BOOLEAN = 10;
	public static final int TYPE_STRING  = 12;

	public static final String GLOBAL = "GLOBAL";

	// General attributes
	public static final String DEVICE          = "Device";
	public static final String DEVICE_IP       = "Device_IP";
	public static final String ADDRESS         = "Address";
	public static final String NETMASK         = "NetMask";
	public static final String PATHNAME        = "PathName";
	public static final String OPTIONS         = "Options";
	public static final String MOUNTPOINT      = "MountPoint";
	public static final String FSCKOPT         = "FsckOpt";
	public static final String MOUNTOPT        = "MountOpt";
	public static final String BLOCKDEVICE     = "BlockDevice";
	public static final String DISKS           = "Disks";
	public static final String FSTYPE          = "FSType";
	public static final String PARTITION       = "Partition";
	public static final String NSERVERS        = "Nservers";
	public static final String VOLUME          = "Volume";
	public static final String DISKGROUP       = "DiskGroup";
	public static final String CVMDISKGROUP    = "CVMDiskGroup";          
	public static final String CVMVOLUME       = "CVMVolume"; 
	public static final String CVMACTIVATION   = "CVMActivation";

	// Oracle specific
	public static final String HOME            = "Home";
	public static final String OWNER           = "Owner";
	public static final String SID             = "Sid";
	public static final String PFILE           = "Pfile";
	public static final String STARTUPOPT      = "StartUpOpt";
	public static final String SHUTDOWNOPT     = "ShutDownOpt";
	public static final String AUTOENDBKUP     = "AutoEndBkup";
	public static final String DETAILMONITORING= "DetailMonitor";
	public static final String LISTENER        = "Listener";
	public static final String TNSADMIN        = "TnsAdmin";
	public static final String ENVFILE         = "EnvFile";
	public static final String ENCODING        = "Encoding";
	public static final String LSNRPWD         = "LsnrPwd";
	public static final String STARTPROGRAM    = "StartProgram";
	public static final String STOPPROGRAM     = "StopProgram";
	public static final String CLEANPROGRAM    = "CleanProgram";
	public static final String MONITORPROGRAM  = "MonitorProgram";
	public static final String USER            = "User";
	public static final String MONSCRIPT       = "MonScript";
	public static final String TABLE           = "Table";
	public static final String PWORD           = "Pword";

	// multi version specific
	public static final String SMTPSERVER      = "SmtpServer";
	public static final String SMTPRECIPIENTS  = "SmtpRecipients";
	public static final String SNMPDTRAPPORT   = "SnmpdTrapPort";
	public static final String SNMPCONSOLES    = "SnmpConsoles";
	public static final String ZONENAME        = "ZoneName";
	public static final String CONTAINERNAME   = "ContainerName";
	public static final String MONITOROPTION   = "MonitorOption";

	String m_attrName;
	int m_scope;
	int m_dim;
	/**
	 * Maps "GLOBAL" or a system name to a Vector of values.
	 */
	Hashtable m_attrValue;
	boolean m_isDiscoverable;
	boolean m_isDirty;
	int m_type;

	/**
	 * Defaults are global scope, scalar dimension and string type; the value map starts with no
	 * GLOBAL entry until a setter adds one.
	 */
	public AttributeLite(String name) {
		m_attrValue = new Hashtable();
		m_isDiscoverable = false;
		m_isDirty = false;
		m_attrName = name;
		m_scope = SCOPE_GLOBAL;
		m_dim = DIM_SCALAR;
		m_type = TYPE_STRING;
	}

	public AttributeLite(String name, int scope, int dim, int type) {
		m_attrValue = new Hashtable();
		m_isDiscoverable = false;
		m_isDirty = false;

		m_attrName = name;
		m_scope = scope;
		m_dim = dim;
		m_type = type;
	}

	public void setDirty(boolean dirty) {
		m_isDirty = dirty;
	}

	public boolean isDirty() {
		return m_isDirty;
	}

	/**
	 * Returns null when the key has no entry.
	 */
	public Vector getValue(String key) {
		if (m_attrValue.containsKey(key)) {
			return (Vector)m_attrValue.get(key);
		}
		else {
			return null;
		}
	}

	/**
	 * Returns the stored map itself, so changes the caller makes to it show up in this attribute.
	 */
	public Hashtable getValue() {
		return m_attrValue;
	}

	public String name() {
		return m_attrName;
	}

	public int scope() {
		return m_scope;
	}

	public int dimension() {
		return m_dim;
	}

	public int type() {
		return m_type;
	}

	/**
	 * Drops any GLOBAL entry and adds an empty Vector placeholder for each system.
	 */
	public void toLocal(Vector sysList) {
		// setting it to local scope involves breaking down the global
		// value to local.
		if (m_attrValue.containsKey(this.GLOBAL)) {
			m_attrValue.remove(this.GLOBAL);
		}

		Enumeration e = sysList.elements();
		while (e.hasMoreElements()) {
			// Every listed system gets a fresh empty Vector, replacing any value it had; keys for
			// systems not in sysList are kept.
			String key = e.nextElement().toString();
			m_attrValue.put(key, new Vector());
		}

		m_scope = SCOPE_LOCAL;
	}

	public void toGlobal() {
		// All per-system values are dropped, leaving only an empty GLOBAL vector.
		m_attrValue.clear();
		m_attrValue.put(this.GLOBAL,	new Vector());

		m_scope = SCOPE_GLOBAL;
	}

	/**
	 * Marks dirty when the old global vector is missing or empty, when the sizes differ, or when
	 * any element differs. For example, [a,b] to [a,c] is dirty, but [a,b] to [a,b] is not. The
	 * new vector is stored in both cases.
	 */
	public void setValue(Vector attrValue) {
		Vector val = (Vector)m_attrValue.get(this.GLOBAL);
		if (val == null || 0 == val.size()) {
			m_isDirty = true;
		} else {
			if (attrValue.size() != val.size()) {
				m_isDirty = true;
			} else {
				try {
					for (int i = 0; i < val.size(); i++) {
						if (!val.elementAt(i).equals(attrValue.elementAt(i))) {
							m_isDirty = true;
							break;
						}
					}
				} catch (Exception e) {
					m_isDirty = true;
				}
			}
		}
		m_attrValue.put(this.GLOBAL, attrValue);
	}

	public void setValue(String sysName, Vector attrValue) {
		if (m_attrValue.containsKey(sysName)) {
			// Vector.equals compares the elements in order, so an identical list leaves the entry
			// and the flag unchanged; a system not yet present is always added as dirty.
			if (!attrValue.equals(m_attrValue.get(sysName))) {
				m_attrValue.put(sysName, attrValue);
				m_isDirty = true;
			}
		}
		else {
			m_attrValue.put(sysName, attrValue);
			m_isDirty = true;
		}
	}

	/**
	 * Only the GLOBAL entries are compared, and per-system differences do not affect the flag; if
	 * either side lacks a GLOBAL entry, the attribute becomes dirty.
	 */
	public void setValue(Hashtable attrValue) {
		Vector val = (Vector)m_attrValue.get(this.GLOBAL);
		Vector gval = null;

		if (attrValue != null) {
			gval = (Vector)attrValue.get(this.GLOBAL);
		}
		
		if (val == null || gval == null) {
			m_isDirty = true;
		} else {
			if (gval.size() != val.size()) {
				m_isDirty = true;
			} else {
				try {
					for (int i = 0; i < val.size(); i++) {
						if (!val.elementAt(i).equals(gval.elementAt(i))) {
							m_isDirty = true;
							break;
						}
					}
				} catch (Exception e) {
					m_isDirty = true;
				}
			}
		}	
		// The caller's map replaces the current one and is kept as given, so later changes to it
		// show up here.
		m_attrValue = attrValue;
	}

	public void setDiscoverable(boolean discover) {
		m_isDiscoverable = discover;
	}

	public boolean isDiscoverable() {
		return m_isDiscoverable;
	}

	/**
	 * The copy gets its own value Hashtable, so replacing values in one does not change the other.
	 */
	public AttributeLite duplicate() {
		AttributeLite newattr = new AttributeLite(m_attrName, m_scope, m_dim, m_type);
		newattr.setDiscoverable(m_isDiscoverable);
		// Hashtable.clone is shallow: the Vectors stay shared, so changing one in place affects
		// both attributes. The copy always starts dirty, because it has no GLOBAL entry yet when
		// setValue compares.
		newattr.setValue((Hashtable)m_attrValue.clone());
		return newattr;
	}

	/**
	 * The global vector holds alternating key and value pairs, e.g. [a,1,b,2] gives 2 for key b;
	 * it throws if no vector is stored under GLOBAL.
	 */
	public Object getAssocValue(String key) {
		Vector values = this.getValue(GLOBAL);
		
		// iterate through the vector looking for a key that matches input.
		// Then return the next object
		int size = values.size();
		// Stepping by 2 visits only the key slots. If a matching key is the last element and has
		// no value after it, elementAt throws and null is returned.
		for (int i = 0; i < size; i+=2) {
			String val = (String)values.elementAt(i);
			if (val.equals(key)) {
				try {
					return values.elementAt(i + 1);
				}
				catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}
}
