package vrts.vxcs.wizards.solaris.htc.lib;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.AttributeDiscoverer;

/**
 * Discovers, on one system, the HTC device groups with the base directory and instances of the
 * replication software that manages them, and the volumes on a device group.
 */
public class DeviceGroupService {
   public static final String HTC_TYPE = "HTC";

   private Repository repository;
   private String system;
   /**
    * names keeps the discovery order and infos maps each name to its info; discover resets both.
    */
   private Vector names = new Vector();
   private Hashtable infos = new Hashtable();

   public DeviceGroupService( Repository repository ) {
      this.repository = repository;
   }

   /**
    * Lists the device groups seen on the system, each under the first base directory found.
    */
   public void discover( String system ) throws Exception {
      this.system = system;
      names.clear();
      infos.clear();
      Vector lines = discoverLines( "DeviceGroup" );
      for( int i = 0; i < lines.size(); i++ ) {
         DeviceGroupInfo info = toInfo( (Vector) lines.elementAt( i ) );
         // A device group seen again under another base directory keeps only its first entry.
         if( infos.containsKey( info.getName() ) ) {
            continue;
         }
         names.addElement( info.getName() );
         infos.put( info.getName(), info );
      }
   }

   public Vector getDeviceGroupNames() {
      return names;
   }

   public DeviceGroupInfo getDeviceGroupInfo( String deviceGroupName ) {
      return (DeviceGroupInfo) infos.get( deviceGroupName );
   }

   /**
    * The instances that manage the device group under the base directory; empty if none.
    */
   public Vector getInstances( String baseDir, String deviceGroupName ) throws Exception {
      // Discovery runs again on each call, restricted to the one base directory.
      Vector lines = discoverLines( "DeviceGroup:" + baseDir );
      for( int i = 0; i < lines.size(); i++ ) {
         DeviceGroupInfo info = toInfo( (Vector) lines.elementAt( i ) );
         if( info.getName().equals( deviceGroupName ) ) {
            return info.getInstances();
         }
      }
      return new Vector();
   }

   /**
    * The volumes on the device group, each as { volume, disk group }.
    */
   public Vector getVolumes( String deviceGroupName ) throws Exception {
      Vector lines = discoverLines( "Volume:" + deviceGroupName );
      Vector volumes = new Vector();
      for( int i = 0; i < lines.size(); i++ ) {
         Vector words = (Vector) lines.elementAt( i );
         if( words.size() >= 2 ) {
            // The disk group comes first, then the volume: "dg1 vol1" gives { vol1, dg1 }. Lines
            // with a single word are skipped.
            volumes.addElement( new String[] { (String) words.elementAt( 1 ), (String) words.elementAt( 0 ) } );
         }
      }
      return volumes;
   }

   // "DEVICEGROUP BASEDIR INSTANCE..."
   private DeviceGroupInfo toInfo( Vector words ) {
      // Words from the third on are the instances, so "dg1 /base inst0 inst1" gives base directory
      // /base and instances inst0 and inst1. With fewer than three words the instances are empty,
      // not null; a one-word line gets an empty base directory.
      Vector instances = new Vector( words.subList( Math.min( 2, words.size() ), words.size() ) );
      return new DeviceGroupInfo( (String) words.elementAt( 0 ),
            words.size() > 1 ? (String) words.elementAt( 1 ) : "", instances );
   }

   /**
    * The discovered values of the attribute, each split into its words; blank ones left out.
    */
   private Vector discoverLines( String attr ) throws Exception {
      AttributeDiscoverer discoverer = new AttributeDiscoverer( attr, HTC_TYPE, system, repository );
      discoverer.doDiscovery();
      Vector values = discoverer.getDiscoveredValues();
      Vector lines = new Vector();
      // When discovery returns null values, the result is an empty list.
      for( int i = 0; null != values && i < values.size(); i++ ) {
         Vector words = new Vector();
         // The default StringTokenizer splits on spaces, tabs and line breaks, so runs of blanks
         // give no empty words.
         StringTokenizer st = new StringTokenizer( values.elementAt( i ).toString() );
         while( st.hasMoreTokens() ) {
            words.addElement( st.nextToken() );
         }
         if( words.size() > 0 ) {
            lines.addElement( words );
         }
      }
      return lines;
   }
}
