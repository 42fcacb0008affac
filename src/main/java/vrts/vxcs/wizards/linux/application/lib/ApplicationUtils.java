package vrts.vxcs.wizards.linux.application.lib;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.DiscoveryException;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * Helpers of the Application wizard: resource state, discovery on a system and attribute values
 * of the resources it builds.
 */
public class ApplicationUtils
{
    /** the resource type the wizard configures; also the type its discovery is asked for */
    public static final String APPLICATION = "Application";
    public static final String MOUNT = "Mount";
    public static final String IP = "IP";
    public static final String NIC = "NIC";

    public static final String PIDFILES = "PidFiles";
    public static final String MONITORPROCESSES = "MonitorProcesses";
    /** the vxfs-only attribute of Mount the mount page offers */
    public static final String CKPTUMOUNT = "CkptUmount";

    /**
     * 2 = online, 1 = faulted, 0 = offline; a resource no longer in the cluster (null) counts as
     * offline.
     */
    public static int resourceState(Resource res)
    {
	if (null == res)
	{
	    return 0;
	}
	return Utils.resourceState(res);
    }

    /**
     * Runs hadiscover for an attribute of a type on a system (locally, or through the system's
     * command server) and gives the values found, one trimmed line each; never null.
     */
    public static Vector discover(String attrType, String attrName, String system, Repository repository)
	throws ConnectException, IOException, DiscoveryException
    {
	AttributeDiscoverer ad = new AttributeDiscoverer(attrName, attrType, system, repository);
	ad.doDiscovery();
	Vector found = new Vector();
	Vector values = ad.getDiscoveredValues();
	// A null result from the discoverer gives an empty vector; blank lines are dropped.
	for (int i = 0; null != values && i < values.size(); i++)
	{
	    String line = values.elementAt(i).toString().trim();
	    if (line.length() > 0)
	    {
		found.addElement(line);
	    }
	}
	return found;
    }

    /** the rows of a system and device table: each system, with the first device found on it */
    public static void setDeviceRows(DefaultTableModel model, Vector systems)
    {
	// Clears the old rows so a repeated call replaces the table.
	model.setRowCount(0);
	for (int i = 0; i < systems.size(); i++)
	{
	    Vector row = new Vector();
	    Vector devices = AppIP.getDiscoveredDevicesOf((String) systems.elementAt(i));
	    row.addElement(systems.elementAt(i));
	    // A system with no device gets "", which getDevices then reports as missing.
	    row.addElement(devices.isEmpty() ? "" : devices.firstElement());
	    model.addRow(row);
	}
    }

    /**
     * Puts each system of a system and device table with its device (trimmed) into devices;
     * gives the first system without a device, null when every one has one.
     */
    public static String getDevices(DefaultTableModel model, Hashtable devices)
    {
	// Stops at the first row without a device; rows before it are already in devices, and later
	// rows are not.
	for (int row = 0; row < model.getRowCount(); row++)
	{
	    Object value = model.getValueAt(row, 1);
	    String dev = (null == value) ? "" : value.toString().trim();
	    if (0 == dev.length())
	    {
		// Column 0 holds the system and column 1 holds the device.
		return (String) model.getValueAt(row, 0);
	    }
	    // Hashtable rejects a null key, so a row whose system cell is null throws here.
	    devices.put(model.getValueAt(row, 0), dev);
	}
	return null;
    }

    /**
     * Sets a global scalar string attribute of a resource, adding it when missing. An unset value
     * of an attribute the resource does not hold is left out, so nothing is written for it.
     */
    public static void setValue(ResourceLite res, String attrName, String value)
    {
	Vector v = new Vector();
	// A null value becomes "", so the emptiness check in setValues applies to it.
	v.addElement(null == value ? "" : value.trim());
	setValues(res, attrName, AttributeLite.DIM_SCALAR, v);
    }

    /**
     * Sets a global attribute of the given dimension to the values; an attribute that was local is
     * made global first.
     */
    public static void setValues(ResourceLite res, String attrName, int dimension, Vector values)
    {
	AttributeLite attr = getAttr(res, attrName);
	// Empty values still overwrite an attribute that holds a global value. For example, setting ""
	// on an attribute holding "x" clears it, while setting "" on a missing attribute writes
	// nothing.
	if (isEmpty(values) && (null == attr || isEmpty(attr.getValue(AttributeLite.GLOBAL))))
	{
	    return;
	}
	if (null == attr)
	{
	    // A missing attribute is created global with the caller's dimension and string type.
	    attr = res.addAttribute(new AttributeLite(attrName, AttributeLite.SCOPE_GLOBAL, dimension,
		    AttributeLite.TYPE_STRING));
	}
	if (AttributeLite.SCOPE_LOCAL == attr.scope())
	{
	    attr.toGlobal();
	}
	attr.setValue(values);
    }

    /**
     * The global value of a scalar attribute, "" when it has none.
     */
    public static String getValue(ResourceLite res, String attrName)
    {
	Vector v = getValues(res, attrName);
	return v.isEmpty() ? "" : v.firstElement().toString();
    }

    /**
     * A copy of the global values of an attribute; empty when it has none.
     */
    public static Vector getValues(ResourceLite res, String attrName)
    {
	AttributeLite attr = getAttr(res, attrName);
	Vector v = (null == attr) ? null : attr.getValue(AttributeLite.GLOBAL);
	// Returns a copy, so a caller changing it does not change the attribute.
	return null == v ? new Vector() : new Vector(v);
    }

    /**
     * The resource's attribute of that name, null when it has none (ResourceLite.isNewAttr
     * compares names with AttributeLite.toString, which is not the name, so it is not used).
     */
    public static AttributeLite getAttr(ResourceLite res, String attrName)
    {
	// With no attribute list, returns null without calling getAttr.
	return (null == res.getAttrList()) ? null : res.getAttr(attrName);
    }

    /** no value, or only an empty one */
    static boolean isEmpty(Vector v)
    {
	if (null == v || 0 == v.size())
	{
	    return true;
	}
	for (Enumeration e = v.elements(); e.hasMoreElements();)
	{
	    // Values are not trimmed here: ["", ""] is empty, but ["", " "] is not.
	    if (e.nextElement().toString().length() > 0)
	    {
		return false;
	    }
	}
	return true;
    }
}
