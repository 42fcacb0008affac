package vrts.vxcs.wizards.linux.oracle.rac.lib;

import java.util.Collections;
import java.util.Vector;

import vrts.vxcs.wizards.linux.oracle.util.CommonInfo;

/**
 * This class stores the name of the database, the instances,
 * the resolved network address of the CRS database IP
 */
public class DBInfo extends CommonInfo
{
	protected String m_dbname;
	protected Vector m_instances;
	protected String m_crsip;

	public DBInfo()
	{
	}

	/**
	 * Set the database name
	 */
	public void setDBName(String dbname) {
		m_dbname = dbname;
	}

	/**
	 * Set the list of instances
	 *
	 * @param instances is a Vector of instance IDs
	 */
	public void setInstances(Vector instances) {
		m_instances = instances;
	}

	/**
	 * Get the database name
	 *
	 * @return database name
	 */
	public String getDBName() {
		return m_dbname;
	}

	/**
	 * Get the list of instances
	 *
	 * @return Vector of instance IDs
	 */
	public Vector getInstances() {
		// Sorts the stored vector in place on every call, so the caller and setInstances share a
		// sorted list; a null list throws.
		Collections.sort(m_instances);
		return m_instances;
	}

	/**
	 * Set the CRS IP address
	 *
	 * @param crsip is resolved network address of the CRS database space IP
	 */
	public void setCRSIP(String crsip) {
		m_crsip = crsip;
	}

	/**
	 * Get the CRS IP address
	 *
	 * @return resolved network address of the CRS database space IP
	 */
	public String getCRSIP() {
		return m_crsip;
	}
}
