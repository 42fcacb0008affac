package vrts.vxcs.wizards.linux.application.lib;

import java.util.Vector;

import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;

/**
 * One application of the group: its Application resource, new or already in the cluster, and
 * the values of the type's attributes.
 */
public class Application
{
    /** the attributes the wizard sets, in the order toString shows them */
    public static final String[] ATTRS = { AttributeLite.USER, AttributeLite.STARTPROGRAM,
	    AttributeLite.STOPPROGRAM, AttributeLite.CLEANPROGRAM, AttributeLite.MONITORPROGRAM,
	    ApplicationUtils.PIDFILES, ApplicationUtils.MONITORPROCESSES };

    protected ResourceLite m_res;
    protected boolean m_isResource;

    public Application(ResourceLite res, boolean isResource)
    {
	m_res = res;
	m_isResource = isResource;
    }

    /** the resource name, which follows a rename on the summary page */
    public String appName()
    {
	return m_res.getName();
    }

    /** true when the Application resource is already in the cluster */
    public boolean isResource()
    {
	return m_isResource;
    }

    public ResourceLite getResource()
    {
	return m_res;
    }

    public String getValue(String attrName)
    {
	return ApplicationUtils.getValue(m_res, attrName);
    }

    public void setValue(String attrName, String value)
    {
	ApplicationUtils.setValue(m_res, attrName, value);
    }

    public Vector getValues(String attrName)
    {
	return ApplicationUtils.getValues(m_res, attrName);
    }

    public void setValues(String attrName, Vector values)
    {
	ApplicationUtils.setValues(m_res, attrName, AttributeLite.DIM_VECTOR, values);
    }

    /**
     * The agent needs a start program and a way to monitor: a monitor program, PID files or
     * processes.
     */
    public boolean isComplete()
    {
	// An empty string counts as unset for the start and monitor programs.
	return getValue(AttributeLite.STARTPROGRAM).length() > 0
		&& (getValue(AttributeLite.MONITORPROGRAM).length() > 0
			|| !getValues(ApplicationUtils.PIDFILES).isEmpty()
			|| !getValues(ApplicationUtils.MONITORPROCESSES).isEmpty());
    }

    /**
     * One "Attribute = value" line for each attribute set; the lists as { a, b }.
     */
    public String toString()
    {
	String lineSep = System.getProperty("line.separator");
	StringBuffer buf = new StringBuffer();
	for (int i = 0; i < ATTRS.length; i++)
	{
	    Vector v = getValues(ATTRS[i]);
	    // Attributes without a value are skipped, and the separator goes only between lines, so
	    // there is no trailing newline.
	    if (ApplicationUtils.isEmpty(v))
	    {
		continue;
	    }
	    if (buf.length() > 0)
	    {
		buf.append(lineSep);
	    }
	    buf.append(ATTRS[i]).append(" = ");
	    // The first five ATTRS are single values, shown by their first element; the last two are
	    // lists. Moving an entry in ATTRS moves this boundary.
	    if (i < 5)
	    {
		buf.append(v.firstElement());
	    }
	    else
	    {
		String list = v.toString();
		// Vector.toString gives [x, y]; the brackets are cut off and braces added, so it becomes {
		// x, y }.
		buf.append("{ ").append(list.substring(1, list.length() - 1)).append(" }");
	    }
	}
	return buf.toString();
    }
}
