package vrts.vxcs.wizards.solaris.application.lib;

/**
 * An IP address the IP page offers, as on Linux.
 */
public class AppIP extends vrts.vxcs.wizards.linux.application.lib.AppIP
{
    /**
     * Takes the address, its netmask and the name, as the Linux one does.
     */
    public AppIP(String address, String nmask, String ipName)
    {
	super(address, nmask, ipName);
    }
}
