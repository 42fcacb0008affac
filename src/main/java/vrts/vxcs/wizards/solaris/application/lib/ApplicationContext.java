package vrts.vxcs.wizards.solaris.application.lib;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.solaris.util.ZoneInfo;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * The context of the Solaris Application wizard: that of the Linux one, plus the zone the
 * applications run in (their ContainerName), the group's Zone resource on the NIC the zone uses,
 * the zones discovered on the local system, and the page flow the option page took.
 */
public class ApplicationContext extends vrts.vxcs.wizards.linux.application.lib.ApplicationContext
{
    /** the page flows the option page leads into: adding an application, changing one, going on */
    public static final int FLOW_CREATE = 0;
    public static final int FLOW_MODIFY = 1;
    public static final int FLOW_OTHER = 2;
    /**
     * The only attribute of a Zone resource the wizard sets; attrsOf gives it for that type.
     */
    public static final String[] ZONE_ATTRS = { AttributeLite.ZONENAME };

    /**
     * Set by the option page's Next; clear resets it to create.
     */
    protected int m_pageFlow = FLOW_CREATE;
    /** the zone the applications run in */
    protected String m_zone = ZoneInfo.GLOBAL;
    /** zone name to ZoneInfo, and the ZoneInfos in the order found */
    protected Hashtable m_discZones = new Hashtable();
    protected Vector m_discZoneList = new Vector();

    /**
     * Resets what this class adds to the values the fields start with, after the Linux state.
     */
    public void clear()
    {
        super.clear();
        m_pageFlow = FLOW_CREATE;
        m_zone = ZoneInfo.GLOBAL;
        m_discZones.clear();
        m_discZoneList.clear();
    }

    public Application applicationAt(int i)
    {
        return (Application) super.applicationAt(i);
    }

    public AppIP getDiscoveredIP(String key)
    {
        return (AppIP) super.getDiscoveredIP(key);
    }

    /**
     * A new application runs in the chosen zone; one of the cluster keeps its ContainerName (not in
     * the type's ArgList, so read apart), which is the group's zone.
     */
    protected Application newApplication(ResourceLite res, boolean isResource)
    {
        Application app = new Application(res, isResource);
        // An application the user adds takes the zone already chosen and a link to the group's
        // Zone resource.
        if (!isResource)
        {
            setZoneOf(app);
            return app;
        }
        // A missing cluster resource, a missing attribute or an empty value each leaves the zone
        // as the resource was read.
        Resource clusRes = getRepository().getCluster().getResource(res.getName());
        Attribute attr = (null == clusRes) ? null : clusRes.getAttr(AttributeLite.CONTAINERNAME);
        Object zone = (null == attr) ? null : attr.getValueOfAttribute();
        if (null != zone && zone.toString().length() > 0)
        {
            app.setValue(AttributeLite.CONTAINERNAME, zone.toString());
            // Marked clean, so the zone read from the cluster is not treated as a change.
            ApplicationUtils.getAttr(res, AttributeLite.CONTAINERNAME).setDirty(false);
            // Each application read with a zone overwrites the group's zone, so the last one read
            // wins.
            m_zone = zone.toString();
        }
        return app;
    }

    protected vrts.vxcs.wizards.linux.application.lib.AppIP newAppIP(String address, String nmask, String ipName)
    {
        return new AppIP(address, nmask, ipName);
    }

    protected String[] attrsOf(String type)
    {
        // A Zone resource gets only ZoneName; every other type gets what the Linux wizard gives
        // it.
        return ApplicationUtils.ZONE.equals(type) ? ZONE_ATTRS : super.attrsOf(type);
    }

    // Zone

    public String getZone()
    {
        return m_zone;
    }

    /**
     * The applications run in the zone (no ContainerName for the global zone). With a resource,
     * every application requires the group's Zone resource of the zone, which requires a NIC of the
     * devices (system name to device); without, the group's Zone resource goes.
     */
    public void configureZone(String zone, boolean resource, Hashtable devices)
    {
        m_zone = zone;
        // The delete loop runs only without a resource; with one it does nothing.
        Vector zones = getResourcesOfType(ApplicationUtils.ZONE);
        for (int i = 0; !resource && i < zones.size(); i++)
        {
            deleteResource(((ResourceLite) zones.elementAt(i)).getName());
        }
        if (resource)
        {
            // Each call with a resource adds a Zone resource and a NIC; linking Zone to NIC makes
            // the Zone resource require the NIC.
            ResourceLite res = addTypedResource(ApplicationUtils.ZONE);
            ApplicationUtils.setValue(res, AttributeLite.ZONENAME, zone);
            ResourceLite nic = addTypedResource(ApplicationUtils.NIC);
            setDevice(nic, devices);
            addLink(res.getName(), nic.getName());
        }
        // Done after the resources change, so every application takes the new ContainerName and
        // links to the Zone resource just added.
        for (int i = 0; i < numApplications(); i++)
        {
            setZoneOf(applicationAt(i));
        }
    }

    protected void setZoneOf(Application app)
    {
        // The global zone is stored as an empty ContainerName.
        app.setValue(AttributeLite.CONTAINERNAME, ZoneInfo.GLOBAL.equals(m_zone) ? "" : m_zone);
        Vector zones = getResourcesOfType(ApplicationUtils.ZONE);
        if (!zones.isEmpty())
        {
            // Only the first Zone resource of the group is linked.
            addLink(app.appName(), ((ResourceLite) zones.firstElement()).getName());
        }
    }

    /** the device of the group's NIC (the zone's network) on the system, null when it has none */
    public String getNICDevice(String sys)
    {
        Vector nics = getResourcesOfType(ApplicationUtils.NIC);
        // The group's first NIC is taken as the zone's.
        return nics.isEmpty() ? null : deviceOf((ResourceLite) nics.firstElement(), sys);
    }

    /** the group gets no IP: its IP resources go, and its NIC unless its Zone resource requires it */
    public void removeIP()
    {
        // With no Zone resource, the Linux removal runs. With one, only the IP resources go, so
        // the Zone resource keeps the NIC it requires.
        if (getResourcesOfType(ApplicationUtils.ZONE).isEmpty())
        {
            super.removeIP();
            return;
        }
        Vector v = getResourcesOfType(ApplicationUtils.IP);
        for (int i = 0; i < v.size(); i++)
        {
            deleteResource(((ResourceLite) v.elementAt(i)).getName());
        }
    }

    /**
     * The zones of the local system (the global zone first), after the zone of the group's Zone
     * resource with the devices of the NIC it requires.
     */
    public void discoverZone(Wizard wiz)
    {
        // Rebuilt on each call, so nothing stale stays. The group's zones go in before the locally
        // discovered ones.
        m_discZones.clear();
        m_discZoneList.clear();
        Vector zones = getResourcesOfType(ApplicationUtils.ZONE);
        for (int i = 0; i < zones.size(); i++)
        {
            ResourceLite res = (ResourceLite) zones.elementAt(i);
            // A Zone resource not yet in the cluster, such as one this wizard just added, is
            // skipped.
            if (null == getRepository().getCluster().getResource(res.getName()))
            {
                continue;
            }
            ZoneInfo zone = new ZoneInfo(ApplicationUtils.getValue(res, AttributeLite.ZONENAME), res.getName());
            Vector children = res.getChildList();
            for (int j = 0; null != children && j < children.size(); j++)
            {
                ResourceLite child = (ResourceLite) children.elementAt(j);
                // Only NIC children give devices: one for each system of the group.
                for (int k = 0; ApplicationUtils.NIC.equals(child.getType()) && k < getSystemList().size(); k++)
                {
                    String sys = (String) getSystemList().elementAt(k);
                    zone.setDevice(sys, deviceOf(child, sys));
                }
            }
            addDiscoveredZone(zone);
        }
        // Each line must hold a zone name, optionally followed by the zone's device on the local
        // system; an empty line has no first token.
        Vector lines = discover(wiz, ApplicationUtils.ZONE, "zone", getLocalSystem());
        for (int i = 0; i < lines.size(); i++)
        {
            StringTokenizer st = new StringTokenizer((String) lines.elementAt(i));
            ZoneInfo zone = new ZoneInfo(st.nextToken(), null);
            if (st.hasMoreTokens())
            {
                zone.setDevice(getLocalSystem(), st.nextToken());
            }
            addDiscoveredZone(zone);
        }
    }

    protected void addDiscoveredZone(ZoneInfo zone)
    {
        // The first ZoneInfo of a name wins, so a zone from the group's resource, with its
        // devices, is not replaced by the same zone found locally.
        if (!m_discZones.containsKey(zone.getName()))
        {
            m_discZones.put(zone.getName(), zone);
            m_discZoneList.addElement(zone);
        }
    }

    public String getKeyOfZone(String zone)
    {
        // Keys are zone names; a zone that was not discovered gives null.
        return (null != zone && m_discZones.containsKey(zone)) ? zone : null;
    }

    public ZoneInfo getDiscoveredZone(String key)
    {
        return (null == key) ? null : (ZoneInfo) m_discZones.get(key);
    }

    public Vector getDiscoveredZones()
    {
        // The field itself is returned, so the next discoverZone changes what callers hold.
        return m_discZoneList;
    }

    // Page flow

    public int getPageFlow()
    {
        return m_pageFlow;
    }

    public void setPageFlow(int flow)
    {
        m_pageFlow = flow;
    }
}
