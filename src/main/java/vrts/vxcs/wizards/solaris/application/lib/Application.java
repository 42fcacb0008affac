package vrts.vxcs.wizards.solaris.application.lib;

import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;

/**
 * One application of the group, as on Linux, which may run in a non-global zone: its
 * ContainerName.
 */
public class Application extends vrts.vxcs.wizards.linux.application.lib.Application
{
    public Application(ResourceLite res, boolean isResource)
    {
	super(res, isResource);
    }

    /** the attributes, then the zone when it has one */
    public String toString()
    {
	String attrs = super.toString();
	String zone = getValue(AttributeLite.CONTAINERNAME);
	// An empty ContainerName is how setZoneOf stores the global zone, so it adds nothing to the
	// text.
	if (0 == zone.length())
	{
	    return attrs;
	}
	// The separator goes in only when attributes come before it; with none the text is just, e.g.,
	// "ContainerName = z1".
	return (attrs.length() > 0 ? attrs + System.getProperty("line.separator") : "")
		+ AttributeLite.CONTAINERNAME + " = " + zone;
    }
}
