package vrts.vxcs.wizards.solaris.htc.lib;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.wizard.Context;

/**
 * The choices of the HTC wizard for an existing group: its ordered systems, the base directory,
 * device group and instance of the replication, and the volumes on the device group.
 * createResources turns them into an HTC resource, required by a DiskGroup resource for each
 * disk group of the volumes, which each volume's Volume resource requires; a disk group or
 * volume the group already has a resource for keeps that resource.
 */
public class HTCContext extends Context {
   public static final String HTC_TYPE = DeviceGroupService.HTC_TYPE;
   public static final String DISKGROUP_TYPE = "DiskGroup";
   public static final String VOLUME_TYPE = "Volume";

   private DeviceGroupService deviceGroupService;
   private String baseDir;
   private String deviceGroup;
   // empty for all the instances of the device group
   private String instance;
   // the volumes chosen, each { volume, disk group }; null until the volume page is left
   private Vector volumes;

   public HTCContext() {
      super( null );
      clearChoices();
   }

   public void clear() {
      super.clear();
      clearChoices();
   }

   private void clearChoices() {
      baseDir = "";
      deviceGroup = null;
      instance = "";
      volumes = null;
   }

   /**
    * The discovery of the device groups, made once the repository is set.
    */
   public DeviceGroupService getDeviceGroupService() {
      // Made on the first call and kept, so it uses the repository set at that time.
      if( null == deviceGroupService ) {
         deviceGroupService = new DeviceGroupService( getRepository() );
      }
      return deviceGroupService;
   }

   public String getBaseDir() {
      return baseDir;
   }

   public String getDeviceGroup() {
      return deviceGroup;
   }

   public String getInstance() {
      return instance;
   }

   /**
    * Another device group than before also forgets the volumes chosen on it.
    */
   public void setReplication( String baseDir, String deviceGroup, String instance ) {
      // The new device group must not be null. With no device group chosen yet, this.deviceGroup
      // is null and the volumes are cleared too.
      if( !deviceGroup.equals( this.deviceGroup ) ) {
         volumes = null;
      }
      this.baseDir = baseDir;
      this.deviceGroup = deviceGroup;
      this.instance = instance;
   }

   public Vector getVolumes() {
      return volumes;
   }

   public void setVolumes( Vector volumes ) {
      this.volumes = volumes;
   }

   /**
    * The groups the wizard can replicate: all but ClusterService and those that already have an
    * HTC resource.
    */
   public Vector getWizardGroups() {
      Vector groups = new Vector();
      Iterator it = getRepository().getCluster().allGrpsList().valueIterator();
      while( it.hasNext() ) {
         String name = ( (Group) it.next() ).name();
         // With no attributes the value loop never runs, so values may be null and any HTC
         // resource in the group counts.
         if( !name.equals( "ClusterService" ) && null == findResource( name, HTC_TYPE, new String[0], null ) ) {
            groups.addElement( name );
         }
      }
      Collections.sort( groups );
      return groups;
   }

   /**
    * The first resource of the type in the group whose attributes have the values given.
    */
   public Resource findResource( String group, String type, String[] attrs, String[] values ) {
      ResourceList list = getRepository().getCluster().getGroupRes( group );
      // A group with no resource list has no match and gives null.
      for( int i = 0; null != list && i < list.count(); i++ ) {
         Resource res = (Resource) list.elementAt( i );
         boolean found = res.type().name().equals( type );
         // values must have at least as many entries as attrs, and none of them may be null. They
         // are compared as strings with each attribute's value.
         for( int j = 0; found && j < attrs.length; j++ ) {
            found = values[j].equals( res.getAttr( attrs[j] ).getValueOfAttribute() );
         }
         if( found ) {
            return res;
         }
      }
      return null;
   }

   /**
    * Rebuilds the resources from the choices.
    */
   public void createResources() {
      // Starts from an empty resource list, so calling this again after going back builds only
      // from the current choices.
      clearAllResList();
      String[] attrs = { "BaseDir", "DeviceGroup", "Instance" };
      // Named after the group, e.g. group "app" asks for "app_htc". It is always a new resource,
      // which is fine because the group page lists only groups without an HTC resource.
      ResourceLite htc = newResource( getGroupName() + "_htc", HTC_TYPE, attrs,
            new String[] { baseDir, deviceGroup, instance } );
      // Disk group name to its resource, so each disk group gets one resource and one link to the
      // HTC resource however many volumes it holds.
      Hashtable dgResources = new Hashtable();
      // volumes must have been set by setVolumes first. E.g. {v1,dg1}, {v2,dg1}, {v3,dg2} give two
      // DiskGroup resources linked to the HTC resource, and three Volume resources linked to dg1,
      // dg1 and dg2.
      for( int i = 0; i < volumes.size(); i++ ) {
         String[] volume = (String[]) volumes.elementAt( i );
         ResourceLite dgRes = (ResourceLite) dgResources.get( volume[1] );
         if( null == dgRes ) {
            dgRes = useResource( DISKGROUP_TYPE, new String[] { "DiskGroup" }, new String[] { volume[1] } );
            dgResources.put( volume[1], dgRes );
            linkResources( dgRes.getName(), htc.getName() );
         }
         // Each { volume, disk group } pair lines up with the Volume and DiskGroup attributes, so
         // a volume matches only in the same disk group.
         ResourceLite volRes = useResource( VOLUME_TYPE, new String[] { "Volume", "DiskGroup" }, volume );
         linkResources( volRes.getName(), dgRes.getName() );
      }
   }

   /**
    * The group's resource of the type with these attribute values, or else a new one named after
    * the first value.
    */
   private ResourceLite useResource( String type, String[] attrs, String[] values ) {
      Resource res = findResource( getGroupName(), type, attrs, values );
      if( null != res ) {
         // A matching resource of the group is used as it is rather than created again.
         return addResource( moveResource2ResourceLite( res, attrs ) );
      }
      // E.g. disk group "dg1" gives a DiskGroup resource based on the name "dg1", and volume "v1"
      // gives a Volume resource based on "v1".
      return newResource( values[0], type, attrs, values );
   }

   private ResourceLite newResource( String name, String type, String[] attrs, String[] values ) {
      ResourceLite res = addResource( getValidResourceName( name ), type );
      res.setResourceNew( true );
      for( int i = 0; i < attrs.length; i++ ) {
         // Each attribute gets a one-element vector holding its value.
         Vector value = new Vector();
         value.addElement( values[i] );
         res.addAttribute( attrs[i] ).setValue( value );
      }
      return res;
   }

   /**
    * All the resources are storage, in name order.
    */
   public Hashtable getSortedResList() {
      // Sorting requires the resource table's keys to be comparable with one another.
      Vector names = new Vector( m_resTable.keySet() );
      Collections.sort( names );
      Vector storage = new Vector();
      for( int i = 0; i < names.size(); i++ ) {
         storage.addElement( m_resTable.get( names.elementAt( i ) ) );
      }
      Hashtable sorted = new Hashtable();
      // The application and network entries are empty but present, so readers of the map find a
      // vector under all three keys.
      sorted.put( "application", new Vector() );
      sorted.put( "network", new Vector() );
      sorted.put( "storage", storage );
      return sorted;
   }

   /**
    * The group's systems in their new order, which also start it, then the new resources.
    */
   public Vector writeCommands() {
      Vector cmds = new Vector();
      // The commands below modify the configuration, so haconf -makerw goes first whenever it is
      // read-only.
      if( !getRepository().getCluster().isConfigReadWrite() ) {
         cmds.addElement( "haconf -makerw" );
         setConfRO( true );
      }
      String systems = "";
      String autoStart = "";
      for( int i = 0; i < getSystemList().size(); i++ ) {
         // Priority is the list position. E.g. systems [a, b] give "SystemList a 0 b 1" and
         // "AutoStartList a b".
         systems += " " + getSystemList().elementAt( i ) + " " + i;
         autoStart += " " + getSystemList().elementAt( i );
      }
      cmds.addElement( "hagrp -modify " + getGroupName() + " SystemList" + systems );
      cmds.addElement( "hagrp -modify " + getGroupName() + " AutoStartList" + autoStart );
      // The table's enumeration order is not fixed, so resource commands come in no set order.
      // Only the required resources write any.
      Enumeration e = m_resTable.elements();
      while( e.hasMoreElements() ) {
         ResourceLite res = (ResourceLite) e.nextElement();
         if( res.isResourceRequired() ) {
            res.writeCommands( getGroupName(), cmds );
         }
      }
      return cmds;
   }

   /**
    * Links each resource to the children it does not have yet in the cluster.
    */
   public Vector writeLinkCommands( Vector cmds ) {
      Enumeration e = m_resTable.elements();
      while( e.hasMoreElements() ) {
         ResourceLite parent = (ResourceLite) e.nextElement();
         Vector children = parent.getChildList();
         for( int i = 0; null != children && i < children.size(); i++ ) {
            String child = ( (ResourceLite) children.elementAt( i ) ).getName();
            // Links the cluster already has are skipped, so a reused, already-linked resource adds
            // no command.
            if( !isLinked( parent.getName(), child ) ) {
               cmds.addElement( "hares -link " + parent.getName() + " " + child );
            }
         }
      }
      return cmds;
   }

   private boolean isLinked( String parent, String child ) {
      Resource res = getRepository().getCluster().getResource( parent );
      // A resource not yet in the cluster has no children, so all of its links are written.
      ThorGraphObject[] children = null == res ? new ThorGraphObject[0] : res.myChildren();
      for( int i = 0; i < children.length; i++ ) {
         if( children[i].name().equals( child ) ) {
            return true;
         }
      }
      return false;
   }

   // The wizard unlinks and deletes nothing.
   public Vector writeUnlinkCommands( Vector cmds ) {
      return cmds;
   }

   public Vector writeDeleteCommands( Vector cmds ) {
      return cmds;
   }
}
