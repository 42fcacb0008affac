/*
 * Holds the Oracle wizard's working state: discovered Oracle instances and listeners, mount
 * points, IP details, the names of resources the wizard owns, group-to-group links and per-system
 * priorities, on top of the resource table inherited from Context. Resources are read from the
 * cluster configuration (restoreLinks, linkChildren) or from discovery (setDiscoveredInstances,
 * setDiscoveredListeners), then filtered, deduplicated and linked through the inherited
 * m_resTable. The write*Commands methods turn that state into cluster command strings (haconf,
 * hagrp, hares) appended to a caller's Vector. In repair mode they compare against the existing
 * group instead of creating it. init must run before the tables are used, and m_sqlChildren exists
 * only after clear().
 */
package vrts.vxcs.wizards.linux.oracle.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Dependency;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.LogWriter;
import vrts.vxcs.wizards.wizard.Context;

/**
 * This is the context class for the Oracle wizard. It extends
 * Context.
 */
public class OracleContext extends Context {

    /**
     * Context gets a null argument; init then builds every table, so the lookup methods below can
     * be called straight after construction.
     */
    public OracleContext() {
        super(null);
        init();
    }

    /*
     * init() - Initialize the Hashtables and Vectors.
     */
    public void init() {
        // Replaces every table with a new empty one, dropping all earlier discovery, ownership and
        // link data. m_sqlChildren is not created here; only clear() creates it.
        m_discMnt = new Hashtable();
	m_discIP  = new Hashtable();
        m_grplinks = new Hashtable();
	m_allowedChTypes = new Hashtable();
	m_myRes    = new Vector();
	m_discInst = new Hashtable();
	m_discLsnr = new Hashtable();
        m_priorityHash = new HashMap();
        m_data = new Hashtable();

    }

    /*
     * clear() - Clear the resource lists.
     */
    public void clear() {
        // Besides the parent's clear, this starts a new empty ownership list, so isMyResource is
        // false for every name until addToMyResources runs again. Group links, discovery tables
        // and priorities are kept.
        super.clear();
	m_myRes    = new Vector();
	m_sqlChildren = new Vector();
    }

    /**
     * Reset everything.
     */
    public void clearAll() {
        // Goes further than clear(): group links are emptied, undiscovered instances and listeners
        // are dropped, and discovered ones stay but lose their selections. m_sqlChildren is left
        // as it was.
        super.clear();
        m_myRes = new Vector();
        m_grplinks.clear();
	clearInstanceSelections();
	clearLsnrSelections();
    }

    /*
     * setGroupParallel - Set the group as parallel
     */
    public void setGroupParallel(boolean parallel) {
        // Read by writeCommands, which adds the group's "Parallel 1" setting only when this is
        // true.
        m_isParallel = parallel;
    }

    /*
     * isGroupParallel - Is this group parallel
     */
    public boolean isGroupParallel() {
        return m_isParallel;
    }

    /**
     * Check if an exsiting resource matches the passed in resource.
     * Criteria: The resources are the same if the attr names and values of
     * all the resource attrs match, or of those named in compareAttrs when it is given.
     **/
    public ResourceLite  checkDuplicateResource(ResourceLite resToCheck, String resType, Vector compareAttrs) {
	// Looks through the other resources of resType, in name order, and returns the first whose
	// compared attributes all contain resToCheck's values, or null if none does. Only scope 2
	// (GLOBAL) and scope 1 (per system) values are compared; other scopes count as matching. The
	// test checks containment, not equality: an existing GLOBAL list [a, b] matches a checked list
	// [a], but [a] does not match [a, b].
	Vector    resList = null;
	Vector    attrList;
	AttributeLite attrLite;
	AttributeLite resAttr;
	Hashtable res1Hash;
	Hashtable res2Hash;
	ResourceLite getRes;
	Vector    vect;
	Vector    idVect;
	boolean   bMatch;

	// No resources of this type means nothing can be a duplicate.
	resList = getResourcesOfType(resType);
	if (resList == null) {
	    return null;
	}

	for(int i=0; i<resList.size(); i++) {
	    getRes = (ResourceLite)resList.elementAt(i);

	    // If the name matches, do no more
	    if (getRes.getName().equals(resToCheck.getName())) {
		continue;
	    }

	    // Build vector of attr to compare
	    attrList = null;
	    // With no list given, every attribute of the existing resource is compared. Otherwise only
	    // the named attributes are looked up on the existing resource.
	    if (compareAttrs == null) {
		attrList = getRes.getAttrList();
	    } else {
		attrList = new Vector();
		String attrName2;
		for(int j=0; j< compareAttrs.size(); j++) {
		    attrName2 = compareAttrs.elementAt(j).toString();
		    attrList.addElement(getRes.getAttr(attrName2));
		}
	    }

	    // Check if each attr matches
	    bMatch = true;
	    for (int j=0; j<attrList.size(); j++) {
		attrLite = (AttributeLite)attrList.elementAt(j);
		resAttr  = resToCheck.getAttr(attrLite.name());

		res1Hash   = attrLite.getValue();
		res2Hash   = resAttr.getValue();

	    // Match cluster scoped strings.
		if ((resAttr.scope() == 2) &&  (attrLite.scope() == 2)) {
		    vect = (Vector)res1Hash.get("GLOBAL");
		    idVect = (Vector)res2Hash.get("GLOBAL");
		    for(int k=0; k<idVect.size(); k++) {
			if (!vect.contains((String)idVect.elementAt(k)) ) {
			    bMatch = false;
			    break;
			}
		    }
		} 

	    // Match system scoped vectors.
		if ((resAttr.scope() == 1) &&  (attrLite.scope() == 1)) { 
		    vect = getSystemList();
		    for (int k=0; k<vect.size(); k++) {
			Vector r1vect = (Vector)res1Hash.get(vect.elementAt(k));
			Vector r2vect = (Vector)res2Hash.get(vect.elementAt(k));
			for(int l=0; l<r2vect.size(); l++) {
			    if (!r1vect.contains((String)r2vect.elementAt(l)) ) {
				bMatch = false;
				break;
				}
			    }
			}
		    // This early exit is inside the scope 1 branch. A scope 2 mismatch lets the attribute
		    // loop go on, but the result does not change because bMatch is never set back to true.
		    if (!bMatch) {
			break;
		    }
	    }
	    
	    }

	    // If still match, return existing resource
	    if (bMatch) {
		 return getRes;
	     }
	}

	return null;
    }

    /**
     * Get the sorted hash table of discovered resources.
     */
    public Hashtable getSortedResList() {

	// Uses the group being configured.
	return getSortedResList(getGroupName());
    }

    /**
     * Group the resources in the resource list as application, network and
     * storage by resource type.
     */
    public Hashtable getSortedResList(String gName) {
        // Splits the resources of gName into storage, network and application vectors by type
        // name. Only resources the wizard owns and that are still required are included. For
        // example, a required owned "IP" resource goes to network, "Mount" to storage, and an
        // Oracle resource falls through to application.
        Vector storageVector = new Vector();
        Vector networkVector = new Vector();
        Vector applicationVector = new Vector();
        Hashtable retHash = new Hashtable();
        ResourceLite rlite;
        String key;
        String resType;

        Vector vect = new Vector();
        Enumeration enumeration = m_resTable.keys();
        while(enumeration.hasMoreElements()){
                vect.addElement(enumeration.nextElement());
        }
        // Sorting the keys puts each bucket in resource-name order. It also needs every key to be
        // a String so the keys can be compared.
        Collections.sort(vect);

        enumeration = vect.elements();
        while(enumeration.hasMoreElements()) {
            key = (String)enumeration.nextElement();
            rlite = (ResourceLite) m_resTable.get(key);
            if ((rlite.getGroupName().equals(gName)) && (isMyResource(key)) && (rlite.isResourceRequired())) {
                resType = rlite.getType();
                if (resType.equals("DiskReservation")
                    || resType.equals("Mount")
                    || resType.equals("CFSMount")
                    || resType.equals("Volume")
                    || resType.equals("DiskGroup")
                    || resType.equals("CVMVolDg")
                    || resType.equals("Share")
                    || resType.equals("LVMLogicalVolume")
                    || resType.equals("LVMVolumeGroup")) {
                    storageVector.addElement(rlite);
                } else if (resType.equals("IP") || resType.equals("NIC") || resType.equals("PrivNIC")) {
                    networkVector.addElement(rlite);
                } else {
                    applicationVector.addElement(rlite);
                }
            }
        }

        // All three keys are always present, with an empty vector when a category has no
        // resources.
        retHash.put("application", applicationVector);
        retHash.put("network", networkVector);
        retHash.put("storage", storageVector);
        return retHash;
       

    }

     /**
      * Returns the table's resources of this exact type in name order. The result is null, not an
      * empty vector, when the table is null or nothing matches, so callers must check for null.
      */
     public Vector getResourcesOfType(String typeName) {
        Vector retVector = null;
        Vector sortedVect = null;

        if (m_resTable != null) {
            // Create an array of keys
            sortedVect = new Vector();
            Enumeration enumeration = m_resTable.keys();
            while(enumeration.hasMoreElements()){
                sortedVect.addElement(enumeration.nextElement());
            }

            // Sort the key array
            Collections.sort(sortedVect);

            ResourceLite rlite;
            String rname;
            enumeration = sortedVect.elements();
            while(enumeration.hasMoreElements()) {
                rname = enumeration.nextElement().toString();
                rlite = (ResourceLite) m_resTable.get(rname);
		if (rlite.getType().equals(typeName)) {
		    if (retVector == null) {
			retVector = new Vector();
		    }
                    retVector.addElement(rlite);
		}
	    }
	}
	return retVector;

    }

    /**
     * Get EA name.
     */
    public String getEAName() {
	// Callers never get null; an unset name comes back as an empty string.
	if (m_eaName != null) {
	    return m_eaName;
	} else {
	    return "";
	}
    }

    /**
     * Make a resource dependency.
     */
    public void linkResources(String parent, String child, int resProp) {
    
        // Adds a dependency of type resProp to the parent's child list. Nothing happens if either
        // name is missing from the wizard's resource table.
        ResourceLite resource;

        resource = getResource(parent);
        if (resource != null) {
            ResourceLite resource2 = getResource(child);
            if (resource2 != null) {
                resource.addChild(new Dependency(resource2, resProp));
            }
        }
    }

    /**
     * Make a resource dependency.
     */
    public void linkGroups(String parent, String child, String depType) {

	// m_grplinks maps a parent group name to a Vector of GroupDependency, with one entry per child
	// group. Calling again for the same pair changes the dependency type instead of adding a
	// second entry.
	Vector vect = null;
	GroupDependency gDep = null;

	vect = (Vector)m_grplinks.get(parent);
	if (vect == null) {
	    vect = new Vector();
	}

	gDep =  getGroupDependency(vect, child);
	if (gDep == null) {
	    gDep = new GroupDependency(child, depType);
	    vect.addElement(gDep);
	} else {
	    gDep.setDependencyType(depType);
	}
	// Needed for a parent seen for the first time, whose new vector is not yet in the table.
	m_grplinks.put(parent, vect);
    }

    /**
     * Write out group links
     */
    public Vector writeGroupLinkCommands(Vector cmdVector) {
	Vector links = null;
	Enumeration enumeration;
	GroupDependency gDep;
	String parent;

	// An existing group being repaired gets no link commands. Otherwise there is one "hagrp -link
	// parent child type" per stored pair, in hashtable order rather than sorted order.
	if (!isRepairMode()) {
	    enumeration = m_grplinks.keys();
	    while(enumeration.hasMoreElements()){
		parent = (String)enumeration.nextElement();
		links = (Vector)m_grplinks.get(parent);
		for(int i=0; i< links.size(); i++) {
		    gDep = (GroupDependency)links.elementAt(i);
		    cmdVector.addElement("hagrp -link "+parent+" "+gDep.getChild()+" "+gDep.getDependencyType());
		}
	    }
	}

	return cmdVector;
    }

    /**
     * Get the group dependency for the named group.
     */
    public GroupDependency getGroupDependency(Vector links, String group) {

	// Linear search that returns the first entry for the child group. A null list gives null.
	GroupDependency gDep = null;

	if (links != null) {
	    Enumeration enum2 = links.elements();
	    while (enum2.hasMoreElements()) {
		gDep = (GroupDependency)enum2.nextElement();
		if (gDep.getChild().equals(group)) {
		    return gDep;
		}
	    }
	}

	return null;
    }

    /**
     * Write out commands to create this group.
     */
    public Vector writeCommands() {

        // Commands are built in order: make the config writable if needed, create and set up the
        // group (not in repair mode), set system and autostart lists, then write the resource
        // commands. setConfRO(true) records that the configuration was made writable here.
        Vector cmdVector = new Vector();
        ResourceLite rlite;
        String rname;

        // Check if the configuration is in read/write mode.
        if (!getRepository().getCluster().isConfigReadWrite()) {
            // It is not, so make it read/write and set the conf to be set read-only
            cmdVector.addElement("haconf -makerw");
            setConfRO(true);
        }

        // In repair mode the group already exists, so its creation, PreOnline and Parallel
        // commands are skipped.
        if (!isRepairMode()) {
            // Create the resource group in cluster config.
            cmdVector.addElement(new String("hagrp -add " + getGroupName()));

	    // Set the preonline trigger attribute.
            cmdVector.addElement("hagrp -modify "+getGroupName()+" PreOnline 1");

	    // Parallel
	    if (isGroupParallel()) {
		cmdVector.addElement("hagrp -modify "+getGroupName()+" Parallel 1");
	    }

        }

        // Set system list and AutoStartList in cluster config
        writeSystemListCommands(cmdVector);

        // get all discovered resources
        Enumeration enumeration = m_resTable.keys();
        // Resources are visited in hashtable order, so command order between resources is not
        // sorted. Each required resource writes its own commands through
        // ResourceLite.writeCommands.
        while (enumeration.hasMoreElements()) {
            rname  = enumeration.nextElement().toString();
            rlite  = (ResourceLite)m_resTable.get(rname);

	    // If this resource is unchanged, do not generate the commands.
	    if (rlite.isResourceRequired()) {
		rlite.writeCommands(getGroupName(), cmdVector);
	    }

	    // Make sure existing resources are enabled
	    if (rlite.isResourceNew()) {
		if (!rlite.getGroupName().equals(getGroupName())) {
		    // Write out the command to enable the resource.
		    cmdVector.addElement("hares -modify "+rlite.getName()+" Enabled 1");
		}
	    }
        }

        return cmdVector;

    }

    /**
     * Write out the commands to create the group's assigned system list
     */
    private Vector writeSystemListCommands(Vector cmdVector) {
	// Without repair, each system gets a "SystemList -add" command whose priority comes from
	// m_priorityHash or, failing that, from the system's position. For example, systems [n1, n2]
	// with no priorities give "... SystemList -add n1 0 " and "... -add n2 1 ". In repair mode the
	// lists are compared instead: for cluster [n1, n2] and wizard [n2, n3], n1 is deleted, n2 is
	// updated and n3 is added with priority 1.
	String cmdString1 = "hagrp -modify " + getGroupName() + " SystemList -add "; 
	String cmdString2;
	Vector systemList;
	Vector clusSysList;
	Group grp;
	String clSystem;
	String  priority;

	if (!isRepairMode()) {

	    // Build the system list and autostart list for the new group.
	    for (int i=0; i< getSystemList().size(); i++ ) {
		 cmdString2 = cmdString1;
	         clSystem = getSystemList().elementAt(i).toString();
                 // getPriority returns null when no priority map is set or the system has no entry
                 // in it.
                 priority = getPriority(clSystem);
                 if (priority != null) {
		     cmdString2 = cmdString2 + clSystem + " " + priority + " ";
                 } else {
                     cmdString2 = cmdString2 + clSystem + " " + i + " ";
                 }

	        cmdVector.addElement(cmdString2);
	    }
    
	    // Set the autostart list.
	    String autoStartList = "hagrp -modify "+getGroupName()+" AutoStartList ";
	    // The autostart list names every selected system, in system-list order.
	    for (int i=0 ; i<getSystemList().size(); i++ ) {
		autoStartList += getSystemList().elementAt(i);
		autoStartList += " ";
	    }
	    cmdVector.addElement(autoStartList);

	} else {

                // Get the group from the cluster config.
                grp = getRepository().getCluster().getGroup(getGroupName());
                systemList = getSystemList();
                // Cluster-side systems of the existing group; the code below casts each element to
                // String.
                clusSysList   = CommonUtils.getGroupSystemList(grp);
               
                // Check if any systems need to be removed.
                // Add the commands to remove them
                for (int i=0; i< clusSysList.size(); i++ ) {
                    clSystem = (String)clusSysList.elementAt(i);
                    if (!systemList.contains(clSystem)) {
			cmdString2 = "hagrp -modify "+getGroupName();

			cmdString2 += " SystemList -delete ";
			cmdString2 += clSystem;
                        cmdVector.addElement(cmdString2);
                    }
                }
                // Now add any new systems.
                for (int i=0; i< systemList.size(); i++ ) {
                    clSystem = (String)systemList.elementAt(i);
                    if (!clusSysList.contains(clSystem)) {
			// Systems new to the group always get their position as priority; the priority map is
			// used only when updating systems already in the group.
			cmdString2 = cmdString1;
                        cmdString2 += clSystem;
                        cmdString2 += " " + i;
                        cmdVector.addElement(cmdString2);
		    } else {
			cmdString2 = "hagrp -modify "+getGroupName();

                         priority = getPriority(clSystem);
                         if (priority != null) {
                             cmdString2 += " SystemList -update " + clSystem + " " + priority;
                         } else {
                             cmdString2 += " SystemList -update ";  
                             cmdString2 += clSystem;
                             cmdString2 += " " + i;
                         }

                        cmdVector.addElement(cmdString2);
		    }
                }


		// Set the autostart list.
		String autoStartList = "hagrp -modify "+getGroupName()+" AutoStartList ";
		// Unlike the non-repair branch, each name here gets a leading space rather than a trailing
		// one.
		for (int i=0 ; i<systemList.size(); i++ ) {
		    autoStartList += " ";
		    clSystem = (String)systemList.elementAt(i);
		    autoStartList  += clSystem;
		}
		cmdVector.addElement(autoStartList);
    	       	

	}

	return cmdVector;
    }

    /**
     * Map values are cast to String, so setPriorities must supply String values.
     */
    private String getPriority(String sysName) {

        if (m_priorityHash != null) {
            return (String) m_priorityHash.get(sysName);
        }

        return null;
    }

    public void setPriorities(Map priorityHash) {
        // Replaces the whole map rather than merging into it. Passing null makes every system fall
        // back to its list position.
        m_priorityHash = priorityHash;
    }

    /**
     * For each resource's child dependencies: a NEW dependency missing from the cluster gives
     * "hares -link", but only when both ends are in the same group and the child is required. An
     * EXISTING dependency still present in the cluster gives "hares -unlink". Group link commands
     * are appended last. For example, NEW P→C, both in group G, C required, with no cluster link,
     * gives "hares -link P C".
     */
    public Vector writeLinkCommands(Vector cmdVector) {

	ResourceLite rlite;
	ResourceLite rlite2;
	String rname;
	Vector discChildList;
	Enumeration enumeration;
	boolean isExisting;
	Dependency dep;

	// For each resource, get it's list of children.  Compare the children
	// in the list with the child list in the cluster config.  If any 
	// children have changed, generate the link/unlink commands.

	enumeration = m_resTable.keys();
	while (enumeration.hasMoreElements()) {
	    rname = enumeration.nextElement().toString();
	    rlite = (ResourceLite)m_resTable.get(rname);
	    discChildList = rlite.getChildList();
	    if (discChildList != null) {
		// Check each child dependency against the cluster config
		Enumeration enum2 = discChildList.elements();
		while (enum2.hasMoreElements()) {
		    dep = (Dependency)enum2.nextElement();
		    rlite2 = dep.getChild();
		    // The table key is used for the cluster lookup, while the emitted command uses the
		    // ResourceLite's own name.
		    isExisting = isDependencyExisting(rname, rlite2.getName());
		    if ((dep.getDependencyType() == Dependency.DEP_TYPE_NEW) && !isExisting) {
			if (rlite2.getGroupName().equals(rlite.getGroupName()) && (rlite2.isResourceRequired())) {
			    cmdVector.addElement("hares -link "+rlite.getName()+" "+rlite2.getName());
			}
		    } else if ((dep.getDependencyType() == Dependency.DEP_TYPE_EXISTING) && isExisting) {
			cmdVector.addElement("hares -unlink "+rlite.getName()+" "+rlite2.getName());
		    }
		}

	    }

	}
	writeGroupLinkCommands(cmdVector);


	return cmdVector;

    }

    /**
     * Checks only direct children of the parent in the cluster configuration. The result is false
     * when either resource is not in the cluster.
     */
    public boolean isDependencyExisting(String parentName, String childName) {

	Resource resource;
	boolean isDepend;

	isDepend = false;
	resource = getRepository().getCluster().getResource(parentName);
	if (resource == null) {
	    return isDepend;
	}

	Resource childRes = getRepository().getCluster().getResource(childName);
	if (childRes == null) {
	    return isDepend;
	}

	ThorGraphObject[] objects = resource.myChildren();
	for(int i=0; i<objects.length; i++) {
		Resource cres = (Resource)objects[i];
	    if (cres.name().equals(childName)) {
		isDepend = true;
		break;
	    }
	}

	return isDepend;
    }



    /**
     * Each element of the inherited m_unlinkPairs must be a Vector holding the parent name at
     * index 0 and the child at index 1.
     */
    public Vector writeUnlinkCommands(Vector cmdVector) {

	Vector nameVect;
	for (int i=0; i<m_unlinkPairs.size(); i++) {
	    nameVect = (Vector)m_unlinkPairs.elementAt(i);
	    String parent = (String)nameVect.elementAt(0);
	    String child  = (String)nameVect.elementAt(1);
	    cmdVector.addElement("hares -unlink "+parent+" "+child);
	}
	return cmdVector;
    }

    /**
     * Emits "hares -delete" only for resources that are already in the cluster, are owned by the
     * wizard and are no longer required. Resources not yet in the cluster are skipped.
     */
    public Vector writeDeleteCommands(Vector cmdVector) {

	// Delete resources that exist in the cluster, belong to us and
	// are no longer required.

	Enumeration enumeration;
	String rname;
	ResourceLite rlite;

	enumeration = m_resTable.keys();
	while (enumeration.hasMoreElements()) {
	    rname = enumeration.nextElement().toString();
	    Resource res = getRepository().getCluster().getResource(rname);
	    if (res == null) {
		continue;
	    }
	    rlite = (ResourceLite)m_resTable.get(rname);
	    if (isMyResource(rname)) {
		if (!rlite.isResourceRequired()) {
		    cmdVector.addElement("hares -delete "+rname);
		}
	    }
	}

	return cmdVector;
    }


    /**
     *
     * Set EA name.
     */
    public void setEAName(String eaName) {
	m_eaName =  eaName;
    }

    /**
     * 
     * Return true if the resource is already being used by another group.
     * Search all resources for type, attr name, and value.  If the attr has 
     * a scope of system, the comparison is done for each system.  The current
     * group is skipped over.
     */
     public boolean isResourceUsed(String resType, String attrName, String targetStr) {
	 // Skips the group being configured.
	 return isResourceUsed(resType, attrName, targetStr, getGroupName());
     }


    /**
     * 
     * Return true if the resource is already being used by another group.
     * Search all resources for type, attr name, and value.  If the attr has 
     * a scope of system, the comparison is done for each system.  The groupName
     * passed in is the group to skip over.
     */
    public boolean isResourceUsed(String resType, String attrName, String targetStr, String groupName) {

	 // Scans every cluster resource outside groupName that has type resType. Returns true when
	 // attrName's value equals targetStr (String), contains it (Vector), or, for a per-system
	 // Hashtable, holds it for any system in the wizard's system list. For example, value {n1:
	 // "/u01"}, system list [n1] and target "/u01" give true. Values of other kinds never match.
	 Hashtable hash;

	 hash = getRepository().getCluster().allResList();
	 if (hash == null) {
	     return false;
	 }

	 Resource rs;
	 Attribute attr;
	 String    key;
	 Enumeration enumeration;
	 
	 enumeration = hash.keys();
	 while(enumeration.hasMoreElements()) {
		key = (String)enumeration.nextElement();
		rs = (Resource)hash.get(key);

		// skip over the group we are creating
		if (rs.group().name().equals(groupName)) {
		    continue;
		}

		if (!rs.type().name().equals(resType)) {
		    continue;
		}

		attr = rs.getAttr(attrName);
		Object obj = attr.getValueOfAttribute();
		if (obj instanceof String) {
		    if (((String)obj).equals(targetStr)) {
			return true;
		    }
		} else if (obj instanceof Vector) {
		    if (((Vector)obj).contains(targetStr)) {
			return true;
		    }
		} else if (obj instanceof Hashtable) {
                    Vector clusVect = getSystemList();
                    for (int i=0; i<clusVect.size(); i++) {
                        String sysName = (String)clusVect.elementAt(i);
                        Object obj2 = ((Hashtable)obj).get(sysName);
                        if (obj2 instanceof String) {
                            if (((String)obj2).equals(targetStr)) {
                                return true;
                            }
                        } else if (obj2 instanceof Vector) {
                            if (((Vector)obj2).contains(targetStr)) {
                                return true;
                            }
                        }
                    }
		}
	     }

	 return false;
    }


    /**
     * 
     * Get name of the current machine.
     */
    public String  getLocalHostName() {
	// Cached after the first successful lookup. A failed lookup leaves it null, so the next call
	// tries again.
	if ( m_thisHost == null) {
	    try {
		m_thisHost = InetAddress.getLocalHost().getHostName();
	     } catch (UnknownHostException e) {
	        LogWriter.writeLogMsg("WizContext.getLocalHostName(): " + e.getMessage());
		e.printStackTrace();
	     }
	}

	return m_thisHost;
    }


    /**
     * 
     * Get base IP address of the current machine.
     */
    public String getBaseIPAddress() {
        // Null when the host name cannot be resolved to an address.
        return getBaseIPAddress(getLocalHostName());
    }

   /**
     * 
     * Get base IP address of the given machine.
     */
    public String getBaseIPAddress(String host) {
	// Returns the address text of the resolved host, or null after logging when resolution fails.
	String retStr = null;
	try {
	    retStr = InetAddress.getByName(host).getHostAddress();
	} catch (UnknownHostException e) {
	    LogWriter.writeLogMsg("WizContext.getBaseIPAddress(2): " + e.getMessage());
	    e.printStackTrace();
	}
	return retStr;
    }

    /**
     * Restore the links for the given group and resource type.
     */
    public void restoreLinks(String groupName, String topResType) {

	// Rebuilds ownership and dependencies from the cluster configuration. Each resource of
	// topResType in the group is marked as owned, and its child tree is linked below it.
	ResourceList resList;
	Resource res;

	resList = getRepository().getCluster().getGroupRes(groupName);
	for(int i=0; i<resList.count(); i++) {
	    res = (Resource)resList.elementAt(i);
	    if (res.type().name().equals(topResType)) {
		addToMyResources(res.name());
		linkChildren(res.name());
	    }
	}
    }

    /**
     * Walks the parent's children depth-first, recording each as an EXISTING dependency. When the
     * parent type has an allowed-types list, children of other types are skipped entirely, and
     * allowed ones are marked as owned. With no list, every child is linked and descended into but
     * not marked as owned. Links only take effect for names already in the resource table.
     */
    public void linkChildren(String parent) {

	ThorGraphObject childList[];
	Resource resource;
	Resource childRes;
	Vector   allowedChTypes;

	resource = getRepository().getCluster().getResource(parent);
	allowedChTypes = getAllowedChildTypes(resource.type().name());

	childList = resource.myChildren();
	if (childList != null) {
	for(int i=0, length=childList.length; i<length; i++) {
	    childRes = (Resource)childList[i];
	    if (allowedChTypes != null) {
		if (!allowedChTypes.contains(childRes.type().name())) {
		    continue;
		} else {
		    addToMyResources(childRes.name());
		}
	    }
	    
	    linkResources(resource.name(), childRes.name(),  Dependency.DEP_TYPE_EXISTING);

	    if ((childRes.myChildren() != null) && (childRes.myChildren().length > 0 )) {
		linkChildren(childRes.name());
	    }
	}
	}
    }

    /**
     * Keeps the ownership list free of duplicates.
     */
    public void addToMyResources(String rName) {

	if (!m_myRes.contains(rName) ) {
	    m_myRes.addElement(rName);
	}
    }

    public boolean isMyResource(String rName) {
	// Ownership decides what getSortedResList shows, what writeDeleteCommands may delete and what
	// resetResourcesOfType resets.
	return m_myRes.contains(rName);
    }

    public Vector getAllowedChildTypes(String resType) {
	// Null means no restriction, and linkChildren then accepts every child type.
	return (Vector)m_allowedChTypes.get(resType);
    }


    public void setAllowedChildTypes(String resType,  Vector  typeList) {
	m_allowedChTypes.put(resType, typeList);
    }

    /**
     * m_data maps a resource type to a Vector of discovered objects. New objects are appended to
     * that type's vector, which is created on first use.
     */
    public void addDiscoveredObject(String resType, DiscoveredObject discObj) {

	Vector vect;

	vect = (Vector)m_data.get(resType);
	if (vect == null) {
	    vect = new Vector();
	}

	vect.addElement(discObj);
	m_data.put(resType, vect);

    }

    public void addDiscoveredObject(String resType, Vector objectVector) {

	Vector vect;

	vect = (Vector)m_data.get(resType);
	if (vect == null) {
	    vect = new Vector();
	}

	// Appends all of the given objects after any already stored for the type.
	vect.addAll(objectVector);
	m_data.put(resType, vect);

    }

     /**
      * Returns the stored vector itself, so changes made by the caller show up in the context.
      * Null for a type never added.
      */
     public Vector getDiscoveredObject(String name) {
	return (Vector)m_data.get(name);
    }

    /**
     * Set the discovered mount points.
     **/
    public void setDiscoveredMounts(Vector mountVector) {
	// Keyed by mount point; a later entry with the same mount point replaces an earlier one.
	// Existing entries are never removed here.
	for(int i=0; i<mountVector.size(); i++) {
	    MountInfo mntInfo = (MountInfo)mountVector.elementAt(i);
	    m_discMnt.put(mntInfo.getMountPoint(), mntInfo);
	}
    }

    /**
     * Get a vector of discovered mount points.
     **/
    public Vector getDiscoveredMounts() {
	// Returns mount point names in hashtable order; getMountPointFor sorts them itself.
	Vector vect = new Vector();
	Enumeration enumeration = m_discMnt.keys();
	
	while(enumeration.hasMoreElements()) {
	    vect.addElement((String)enumeration.nextElement());
	}
	return vect;
    }


    public MountInfo getMountInfo(String mntPoint) {
	return (MountInfo)m_discMnt.get(mntPoint);
    }

    /**
     * Keyed by address; a later entry with the same address replaces the earlier one.
     */
    public void setDiscoveredIPs(Vector ipVector) {
	for(int i=0; i<ipVector.size(); i++) {
	    IPInfo ipInfo = (IPInfo)ipVector.elementAt(i);
	    m_discIP.put(ipInfo.getIP(), ipInfo);
	}
    }

    public IPInfo  getIPInfo(String ipAddr) {
	return (IPInfo)m_discIP.get(ipAddr);
    }
 
    /**
     * Finds the deepest discovered mount containing the path, then asks CommonUtils whether that
     * mount point is listed for "localhost". The device buffer is handed to the callee and not
     * read here. False when no discovered mount contains the path.
     */
    public boolean isPathOnLocalDisk(String pathName) {
 
	Vector    hostVect;
	StringBuffer device;
	String    mountPoint;
	MountInfo mInfo;
 
	mInfo = getMountPointFor(pathName);
	if (mInfo != null) {
	   mountPoint = mInfo.getMountPoint();
	   hostVect = new Vector(1);
	   hostVect.addElement("localhost");
	   device   = new StringBuffer();
	   return CommonUtils.isPathInVfstab(mountPoint, hostVect, device, getRepository());
	} 
 
	return false;
 
    }

    /**
     * Longest-prefix match. After sorting, a longer mount point that prefixes the path sorts after
     * any shorter one that also does, so scanning from the end finds the deepest first. With
     * mounts ["/", "/u01", "/u01/app"], "/u01/app/data" returns "/u01/app". Adding "/" stops
     * "/u01" from matching "/u01x".
     */
    public MountInfo getMountPointFor(String resKey) {
 
        Vector  discMounts;
        MountInfo minfo;
        String  mntPointName;
        String  value;
        String   mName;    
 
        discMounts = getDiscoveredMounts();
	Collections.sort(discMounts);
        
	for(int i=discMounts.size()-1; i>=0; i--) {
            mName = (String)discMounts.elementAt(i);
            minfo = getMountInfo(mName);
            mntPointName = mName;
            value        = mntPointName;
            if (!mntPointName.endsWith("/")) {
	       mntPointName += "/";
            }
            if (resKey.equals(value) ||  (resKey.startsWith( mntPointName))) {
                return minfo;
            }
         }

	 return null;

    }


    /**
     * With a String value, returns the first resource of the type whose first GLOBAL value equals
     * it. With a Hashtable of system to value, every key's first value must match. For example,
     * {n1: "eth0", n2: "eth1"} matches a resource whose n1 list starts with eth0 and whose n2 list
     * starts with eth1. A candidate lacking the GLOBAL or system entry ends the search with null,
     * even if later candidates would match.
     */
    public ResourceLite getResourceWithAttr(String resType, String name, Object attrValue) {

	Vector vect;
	ResourceLite resLite;
	ResourceLite tResLite;

	tResLite = null;
	vect = getResourcesOfType(resType);
	if (vect != null) {
	    for(int i=0; i< vect.size(); i++) {
		resLite = (ResourceLite)vect.elementAt(i);
		Hashtable attrVal = resLite.getAttrValue(name);
		if (attrValue instanceof String) {
		    Vector vect2 = (Vector)attrVal.get("GLOBAL");
		    if (vect2 == null) {
			return null;
		    }
		    String scopeValue = (String)attrValue;
		    if (((String)vect2.firstElement()).equals(scopeValue)) {
			return resLite;
		    }
		} else if (attrValue instanceof Hashtable) {
                    tResLite = resLite;
                    Hashtable h2 = (Hashtable)attrValue;
                    Enumeration enumeration = h2.keys();
                    while(enumeration.hasMoreElements()) {
                        String key = (String)enumeration.nextElement();
                        Vector valVect = (Vector)attrVal.get(key);
                        if (valVect == null) {
                            return null;
                        }
                        String sysValue = (String)h2.get(key);
                        if (((String)valVect.firstElement()).equals(sysValue)) {
                            continue;
                        } else {
                            tResLite = null;
                            break;
			}
		    }

                    // All system values matched
                    if (tResLite != null) {
                        return tResLite;
                    }
		}
	    }
	}

	// Reached only when nothing matched, so this is null.
	return tResLite;
    }

    /**
     * Marks the wizard's owned resources of the type as not required. They then leave
     * getSortedResList and the create commands, and those already in the cluster get delete
     * commands.
     */
    public void resetResourcesOfType(String resType) {
        Vector vect;
        ResourceLite resLite;
        vect = getResourcesOfType(resType);
        if (vect != null) {
            for(int i=0; i< vect.size(); i++) {
                resLite = (ResourceLite)vect.elementAt(i);
		if (isMyResource(resLite.getName())) {
		    resLite.setResourceRequired(false);
		}
	    }
        }
        return;

    }



    /**
     * Clear all the selections of instances.
     */
    public void clearInstanceSelections() {
	
	// Entries that came only from the configuration (not discovered) are dropped. Discovered ones
	// stay but are unselected.
	String instName;
	InstanceInfo iInfo;
	Enumeration enumeration = m_discInst.keys();

	while(enumeration.hasMoreElements()) {
	    instName = (String)enumeration.nextElement();
	    iInfo = getInstanceInfo(instName);
	    if (!iInfo.isDiscovered()) {
		m_discInst.remove(instName);;
	    } else {
		iInfo.setSelected(false);
	    }
	}
    }

    /**
     * Clear all the selections of listeners.
     */
    public void clearLsnrSelections() {
	
	// Undiscovered listeners are dropped; discovered ones keep their entry but lose their
	// selections.
	Vector    instList = new Vector();
	String lsnrName;
	LsnrInfo iInfo;
	Enumeration enumeration = m_discLsnr.keys();

	while(enumeration.hasMoreElements()) {
	    lsnrName = (String)enumeration.nextElement();
	    iInfo = getLsnrInfo(lsnrName);
	    if (!iInfo.isDiscovered()) {
		m_discLsnr.remove(lsnrName);;
	    } else {
		iInfo.clearSelections();
	    }
	}
    }

    /**
     * Reset the discovered flag of all all instances and listeners.
     **/
    public void resetDiscoveredFlag() {

	// Marks every instance and listener as not discovered. Entries that a later
	// setDiscoveredInstances or setDiscoveredListeners replaces with discovered info become
	// discovered again. The rest can be removed by removeInstances or removeListeners unless they
	// are in the configuration.
	String sName;
	Enumeration enumeration = m_discLsnr.keys();
	while(enumeration.hasMoreElements()) {
	    sName = (String)enumeration.nextElement();
	    getLsnrInfo(sName).setDiscovered(false);
	}
	
	enumeration = m_discInst.keys();
	while(enumeration.hasMoreElements()) {
	    sName = (String)enumeration.nextElement();
	    getInstanceInfo(sName).setDiscovered(false);
	}
    }

    public void clearOracleDiscoveryInfo() {
	
	// Drops all instance and listener entries, including those from the configuration.
	m_discInst.clear();
	m_discLsnr.clear();
    }

    /**
     * Remove any instances from our instance pool that were not discovered
     * and were not in VCS configs.
     */
    public void removeInstances() {

	// Applies to instances not in the configuration. Such an instance is first detached from
	// undiscovered listeners on its system, then removed itself if it was not discovered.
	// Detaching must come first because getListenersFor reads the instance's own entry to learn
	// its system.
	String instName;
	InstanceInfo iInfo;
	LsnrInfo     lInfo;
	Vector       lista;
	Enumeration enumeration = m_discInst.keys();

	while(enumeration.hasMoreElements()) {
	    instName = (String)enumeration.nextElement();
	    iInfo = getInstanceInfo(instName);
	    if (!iInfo.isInVCSConf()) {
		// Remove the Instance from any discovered listener
		lista = getListenersFor(instName);
		for (int i=0; i<lista.size(); i++) {
		    lInfo = getLsnrInfo((String)lista.elementAt(i));
		    if (!lInfo.isDiscovered()) {
			lInfo.removeInstance(instName);
		    }
		}

		// Remove the Instance if it had not been discovered
		if (!iInfo.isDiscovered()) {
		    m_discInst.remove(instName);
		}
	    }
	}
    }

    /**
     * Remove any Listeners that are not discovered and are not in the
     * VCS config
     */
    public void removeListeners() {
 
        // A listener is removed only when it is neither in the configuration nor discovered.
        LsnrInfo     lInfo;
        Enumeration enumeration = m_discLsnr.keys();
	String lsnrName;

	while(enumeration.hasMoreElements()) {
	    lsnrName = (String)enumeration.nextElement();
	    lInfo = getLsnrInfo(lsnrName);
	    if (!lInfo.isInVCSConf()) {
		if (!lInfo.isDiscovered()) {
	            m_discLsnr.remove(lsnrName);
		}
	    }
	}
    }

    /**
     * Set an Oracle resource
     **/
    public void setOracleResource(ResourceLite resLite) {
	// The Oracle resource currently being edited, read back by getOracleResource.
	m_currentOraRes = resLite;
    }

    /**
     * Get the Oracle resource
     * @return the Oracle resource
     **/
    public ResourceLite getOracleResource() {
	return m_currentOraRes;
    }

    public void  setRootSQLResource(ResourceLite rootSQLLite) {
	m_rootSQLRes = rootSQLLite;
    }

    public ResourceLite getRootSQLResource() { 
	return m_rootSQLRes;
    }

    public void addToSQLLinks(String sqlRes) {
	// m_sqlChildren is created only by clear(), so clear must have run before this is called.
	m_sqlChildren.addElement(sqlRes);
    }

    public void checkIfEncodingEnabled() {

         // The flag is true only when the Oracle type is installed and its ArgList names
         // "Encoding". A missing type or missing entry leaves it false.
         Type type = getRepository().getCluster().getType(OracleUtils.ORACLETYPE);
         if (type == null) {
             m_isEncEnabled = false;
         } else {
             Vector vect = (Vector)type.getAttr("ArgList").getValueOfAttribute();
             if ((vect != null) && (vect.contains("Encoding"))) {
                 m_isEncEnabled = true;
             } else {
                 m_isEncEnabled = false;
             }
    }
    }



    /**
     * Get a vector of discovered instances.
     **/
    public Vector getDiscoveredInstances() {
	// Instance SIDs in sorted order.
	Vector    vect = new Vector();
	Enumeration enumeration = m_discInst.keys();
	
	while(enumeration.hasMoreElements()) {
	    vect.addElement((String)enumeration.nextElement());
	}

	Collections.sort(vect);
	return vect;
    }

    /**
     * Get a vector of discovered listeners.
     **/
    public Vector getDiscoveredListeners() {
	// Listener names in sorted order.
	Vector vect = new Vector();
	Enumeration enumeration = m_discLsnr.keys();
	
	while(enumeration.hasMoreElements()) {
	    vect.addElement((String)enumeration.nextElement());
	}

	Collections.sort(vect);
	return vect;
    }


    /**
     * Get a list of  listeners that can serve this instance.
     **/
    public Vector getListenersFor(String sid) {
	// Returns, in sorted order, the listeners that list this SID among their instances and run on
	// the instance's system. The SID must be in the instance table, since its system is read from
	// there.
	Vector rVect = new Vector();
	Vector lista = getDiscoveredListeners();

	InstanceInfo iInfo = getInstanceInfo(sid);

	for(int i=0; i<lista.size(); i++) {
	    String listenerName = (String)lista.elementAt(i);
	    LsnrInfo lInfo = getLsnrInfo(listenerName);
	    if (lInfo.getInstances().contains(sid)) {
		if (lInfo.getSystem().equals(iInfo.getSystem()) ) {
		    rVect.addElement(listenerName);
		}
	    }
	}

	Collections.sort(rVect);
	return rVect;
    }

    /**
     * Set a list of discovered Oracle instances.  If an instnace with the
     * same SID is already in the list, the old entry is kept, but any values
     * specified by the discovery are take.  The currently selected
     * instance is not removed from the list.
     **/
    public void setDiscoveredInstances(Vector instVect) {

	// Merges incoming instance info by SID; an unknown SID is simply stored. In both merge
	// branches the incoming object replaces the old one after values are copied across. Discovered
	// input keeps the user's selection, configuration flag and entered settings from the old
	// entry. Input from the configuration keeps the old entry's mounts, spfile, version and
	// discovered flag. For example, a discovered entry with an spfile that later gets
	// configuration-based info keeps its spfile and stays discovered.
	for(int i=0; i<instVect.size(); i++) {

	    InstanceInfo iInfo = (InstanceInfo)instVect.elementAt(i);
	    InstanceInfo rInfo = (InstanceInfo)m_discInst.get(iInfo.getSid());
	    if (rInfo == null) {
		m_discInst.put(iInfo.getSid(), iInfo);
		continue;
	    }

	    // If the instance info was discovered, then it reflects the current
	    // state.  Get rid of the old to get the new.

	    if (iInfo.isDiscovered()) {
		iInfo.setSelected(rInfo.isSelected());
		iInfo.setInVCSConf(rInfo.isInVCSConf());

		// True values will override what is discovered
		iInfo.setPfile(rInfo.getPfile());
		iInfo.setDetailMonitorEnabled(rInfo.isDetailMonitorEnabled());
		iInfo.setUser(rInfo.getUser());
		iInfo.setPass(rInfo.getPass());
		iInfo.setTable(rInfo.getTable());
		iInfo.setEncoding(rInfo.getEncoding());
		iInfo.setEnvFile(rInfo.getEnvFile());
		iInfo.setAutoEndBkup(rInfo.getAutoEndBkup());
		iInfo.setMonScript(rInfo.getMonScript());
		iInfo.setStartUpOptions(rInfo.getStartUpOptions());
		iInfo.setShutDownOptions(rInfo.getShutDownOptions());

	    } else {
		// If the instance info came from vcs config, then we keep the 
		// values in the config.
		iInfo.setMounts(rInfo.getMounts());
		iInfo.setSpfile(rInfo.getSpfile());
		iInfo.setVersion(rInfo.getVersion());
		iInfo.setDiscovered(rInfo.isDiscovered());

	    }
	    m_discInst.put(iInfo.getSid(), iInfo);
	}
    }

    /**
     * Set a list of discovered Oracle listeners.  If an instnace with the
     * same name is already in the list, the old entry is kept, but any values
     * specified by the discovery are take.  The currently selected
     * instance is not removed from the list.
     **/
    public void setDiscoveredListeners(Vector lsnrVect) {

	// Merges listeners by name in the same way as setDiscoveredInstances. Discovered input keeps
	// the old selection, configuration flag, encoding, env file, monitor script and password.
	// Configuration input keeps the old instance list, IP, TNS admin setting and discovered flag.
	for(int i=0; i<lsnrVect.size(); i++) {

	    LsnrInfo iInfo = (LsnrInfo)lsnrVect.elementAt(i);
	    LsnrInfo rInfo = (LsnrInfo)m_discLsnr.get(iInfo.getListenerName());
	    if (rInfo == null) {
		m_discLsnr.put(iInfo.getListenerName(), iInfo);
		continue;
	    }

	    if (iInfo.isDiscovered()) {
		iInfo.setSelected(rInfo.isSelected());
		iInfo.setInVCSConf(rInfo.isInVCSConf());

		// True values will override what is discovered
		iInfo.setEncoding(rInfo.getEncoding());
		iInfo.setEnvFile(rInfo.getEnvFile());
		iInfo.setMonScript(rInfo.getMonScript());
		iInfo.setLsnrPwd(rInfo.getLsnrPwd());
	    } else {
		iInfo.setInstances(rInfo.getInstances());
		iInfo.setListenerIP(rInfo.getListenerIP());
		iInfo.setTnsAdmin(rInfo.getTnsAdmin());
		iInfo.setDiscovered(rInfo.isDiscovered());
	    }

	    // Per-instance selections are copied for every instance the old listener served. Instances
	    // only in the new list keep whatever selection they arrived with.
	    Vector instVect = rInfo.getInstances();
	    for(int j=0; j<instVect.size(); j++) {
		String instName = (String)instVect.elementAt(j);
		iInfo.setSelected(instName, rInfo.isSelected(instName));
	    }

	    m_discLsnr.put(iInfo.getListenerName(), iInfo);
	}
    }


    public InstanceInfo getInstanceInfo(String sid) {
	// Null for an unknown SID.
	return (InstanceInfo)m_discInst.get(sid);
    }

    public LsnrInfo getLsnrInfo(String sid) {
	// Keyed by listener name despite the parameter name; null when unknown.
	return (LsnrInfo)m_discLsnr.get(sid);
    }

    public String areTypesInstalled() {
        // Returns an empty string when both Oracle resource types are installed. Otherwise it
        // returns a localized message naming each missing type on its own tab-indented line.
        StringBuffer buf = new StringBuffer();

        if (getRepository().getCluster().getType(OracleUtils.ORACLETYPE) == null) {
	    buf.append("\t");
            buf.append(OracleUtils.ORACLETYPE);
        }
        if (getRepository().getCluster().getType(OracleUtils.NETLSNRTYPE) == null) {
            if (buf.length() != 0) {
                buf.append("\n");
            }
	    buf.append("\t");
            buf.append(OracleUtils.NETLSNRTYPE);
        }

        String dest = "";
        // These types are required before we can continue
        if (buf.length() != 0) {
            dest = GuiUtil.getLocalString("orawiz.notypes", new String[] {buf.toString()});
        }

        return dest;
    }


    /**
     * Set the listener IP.
     **/
    public void setLsnrIP(String ip) {

	// Listener IP kept for the wizard pages, read back by getLsnrIP.
	m_lsnrIP = ip;
    }

    public String getLsnrIP() {
	return m_lsnrIP;
    }

    /**
     * For each direct child of the given type, collects attrName's value: a plain String as is, or
     * the entry keyed by listenerName when the value is per key. A child whose lookup throws is
     * reported and skipped. resName must name an existing cluster resource.
     */
    public Vector getChildResourcesForLsnr(String resName, String childType, String attrName, String listenerName) {
	Resource resource;
	Vector   values;
	ThorGraphObject childList[];
	Resource  res;

	values = new Vector();

	resource = getRepository().getCluster().getResource(resName);
	childList = resource.myChildren();
	if (childList != null) {
	for(int i=0, length=childList.length; i<length; i++) {
	    if (((Resource)childList[i]).type().name().equals(childType)) {
		res = (Resource)childList[i];
		try {
		    values.addElement(getArgs(res.getAttr(attrName), listenerName));
		} catch (Exception e) {
                    e.printStackTrace();
 		}
            }
	}
	}
	return values;
    }

    /**
     * A String value is returned as is; any other non-null value is treated as a Hashtable keyed
     * by resName, which gives null for a missing key. A null value gives an empty string.
     */
    public String getArgs(Attribute attr, String resName) {

	String retStr = "";
	Object obj = attr.getValueOfAttribute();
	if (obj != null) {
	    if (obj instanceof String) {
		retStr = (String)obj;
	    } else {
	        retStr = (String)((Hashtable)attr.getValueOfAttribute()).get(resName);
	    }
	}

	return retStr;
    }

    /**
     * Collects storage paths under a resource: a Mount child gives its MountPoint, and a Volume
     * child gives a raw device path. For example, DiskGroup "oradg" and Volume "vol1" give
     * "/dev/vx/rdsk/oradg/vol1". Other child types are ignored, and a child whose attributes
     * cannot be read is reported and skipped.
     */
    public Vector getChildMounts(String parentName) {

	ThorGraphObject childList[];
	Resource resource;
	String   resType;
	String   mountPoint;
	String   dgName;
	String   volName;
	Resource childRes;
	Vector   mVector;

	mVector = new Vector();
	resource = getRepository().getCluster().getResource(parentName);

	childList = resource.myChildren();
	if (childList == null) {
	    return mVector;
	} 

	for(int i=0; i<childList.length; i++) {
	    childRes = (Resource)childList[i];
	    resType = childRes.type().name();
	    if (resType.equals("Mount")) {
		try {
		    mountPoint = (String)childRes.getAttr("MountPoint").getValueOfAttribute();
		    mVector.addElement(mountPoint);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    } else if (resType.equals("Volume")) {
                try {
                    volName = (String)childRes.getAttr("Volume").getValueOfAttribute();
		    dgName  = (String)childRes.getAttr("DiskGroup").getValueOfAttribute();
                    mVector.addElement("/dev/vx/rdsk/"+dgName+"/"+volName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
	    }

	}
	return mVector;
    }

    public void setAllListenersOffline(boolean b) {
	// Listener-offline flag, read back by areAllListenersOffline.
	m_allLsnrOffline = b;
    }

    public boolean areAllListenersOffline() {
	return m_allLsnrOffline;
    }

    public Vector getWizardGroups() {

	// Uses OracleUtils to pick the Oracle groups from the repository.
	return OracleUtils.getOracleGroups(getRepository());
    }


    /**
     * Names of children with a NEW dependency that are in the same group and still required. These
     * are the same conditions writeLinkCommands uses to emit a link.
     */
    public Vector getChildrenOf(ResourceLite rl) {
	Vector newChildren;
	Vector childList;
	ResourceLite child;
	Dependency  dep;

	newChildren = new Vector();
	//get list of children 
	childList = rl.getChildList();
        if ((null == childList) || (childList.size() == 0)) {
            return newChildren;
        }

	for (int j=0; j<childList.size(); j++) {
	    dep = (Dependency)childList.elementAt(j);
	    if (dep.getDependencyType() == Dependency.DEP_TYPE_NEW) {
		child = dep.getChild();
		if ((child.getGroupName().equals(rl.getGroupName()))  
		    && (child.isResourceRequired())){
		        newChildren.addElement(child.getName());
		}
	     }
	 }
	return newChildren;
    }


    /**
     * Renames, through setName, the child object of every dependency whose child is called
     * oldName. The resource table's keys are not changed here.
     */
    public void changeChildName(String oldName, String newName) {

	Vector rList;
	Vector chList;
	ResourceLite rLite;
	ResourceLite childLite;
	Dependency   dep;

	rList = getResources();
        if (null == rList) {
            return;
        }
	for (int i=0; i< rList.size(); i++) {
	    rLite = (ResourceLite)rList.elementAt(i);
	    chList = rLite.getChildList();
            if (null == chList ) {
                continue;
            }
	    for (int j=0; j<chList.size(); j++) {
		dep = (Dependency)chList.elementAt(j);
		childLite = dep.getChild();
		if (childLite.getName().equals(oldName)) {
		    childLite.setName(newName);
		}
	    }
	}
	return;

     }


    /**
     * Resource type name mapped to a Vector of DiscoveredObject entries.
     */
    protected Hashtable m_data;
    protected boolean		m_isParallel = false;
    /**
     * Parent group name mapped to a Vector of GroupDependency; used by linkGroups and
     * writeGroupLinkCommands.
     */
    protected Hashtable m_grplinks;
    /**
     * Mount point mapped to MountInfo.
     */
    protected Hashtable   m_discMnt;
    /**
     * Address mapped to IPInfo.
     */
    protected Hashtable   m_discIP;
    /**
     * Parent resource type mapped to a Vector of the child type names linkChildren may follow.
     */
    protected Hashtable   m_allowedChTypes;
    /**
     * Names of resources the wizard owns and may reset or delete.
     */
    protected Vector      m_myRes;
    protected ResourceLite	m_rootSQLRes;
    protected ResourceLite 	m_currentOraRes;
    protected Vector      m_sqlChildren;
    /**
     * Oracle SID mapped to InstanceInfo.
     */
    protected Hashtable	m_discInst;
    /**
     * Listener name mapped to LsnrInfo.
     */
    protected Hashtable	m_discLsnr;
    protected boolean     m_isEncEnabled = false;
    protected boolean     m_allLsnrOffline = false;
    protected String      m_lsnrIP;

    // Name of EA. 
    protected String		m_eaName;
    
    protected Vector    m_discMounts;

    // String for our local host
    protected String	m_thisHost = null;

    // Priority map
    private Map  m_priorityHash;
	    
}
