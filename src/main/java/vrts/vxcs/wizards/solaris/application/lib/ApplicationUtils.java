package vrts.vxcs.wizards.solaris.application.lib;

/**
 * Helpers of the Solaris Application wizard: those of the Linux one, and the type of the zone
 * resource.
 */
public class ApplicationUtils extends vrts.vxcs.wizards.linux.application.lib.ApplicationUtils
{
    /** the resource type that boots a zone; also the type its discovery is asked for */
    public static final String ZONE = "Zone";
}
