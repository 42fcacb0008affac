package vrts.vxcs.wizards.solaris.htc.lib;

import java.util.Vector;

/**
 * A replicated device group as discovered: its name, the base directory of the replication
 * software that manages it and the instances of that software that do.
 */
public class DeviceGroupInfo {
   private String name;
   private String baseDir;
   private Vector instances;

   /**
    * The instances Vector is kept as given, not copied, so whoever holds it shares it with this
    * object.
    */
   public DeviceGroupInfo( String name, String baseDir, Vector instances ) {
      this.name = name;
      this.baseDir = baseDir;
      this.instances = instances;
   }

   public String getName() {
      return name;
   }

   public String getBaseDir() {
      return baseDir;
   }

   /**
    * The instance names (Strings), never null.
    */
   public Vector getInstances() {
      return instances;
   }
}
