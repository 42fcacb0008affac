/*
 * Holds the working state of a wizard that configures a cluster group. That state covers the pages
 * registered by name, the repository, the target group and systems, and an in-memory table of
 * ResourceLite objects keyed by resource name that the pages edit. Resources enter the table
 * through addResource or moveResource2ResourceLite and are linked and renamed in place there.
 * Deletions and unlink requests are only queued in m_deletedRes and m_unlinkPairs, and subclasses
 * turn them into commands through the abstract write methods. Name checks consult both the
 * cluster's resource list and the local table, so setRepository must run before setGroupName, the
 * name validators or deleteResource.
 */
package vrts.vxcs.wizards.wizard;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.Strings;

public abstract class Context implements Strings {


    // wizard pages registered by name
    private Hashtable pages;
    
    private boolean is_snap_on;
    private Repository m_repository;
    private String m_local_sys;
    private boolean m_repairMode = false;
    private String m_grpName;
    private String m_groupType;
    private Group m_curr_grp;
    private Vector m_sysList;
    // resources being configured, keyed by resource name
    protected Hashtable m_resTable;
    /**
     * Names of deleted resources that already exist in the cluster; setResourceDeleted keeps each
     * name at most once.
     */
    protected Vector m_deletedRes;
    /**
     * Each element is a two-element Vector holding the parent name and then the child name,
     * appended by unlinkResources.
     */
    protected Vector m_unlinkPairs;
    protected GuiCmdClient m_cmdClient;
    private boolean m_confWasRO; //set to true if config was originally RO
    /**
     * Starts true; this class only stores it and reports it through setClearAllResList and
     * shouldClearResList.
     */
    private boolean clear_res_list;



    /**
     * Repository, system list, local system, group and group type stay null until their setters
     * run, so any method reaching getRepository().getCluster() needs setRepository first.
     */
    public Context(GuiCmdClient cmdClnt)  {
        pages = new Hashtable();
        m_cmdClient = cmdClnt;
        m_resTable = new Hashtable();
        m_deletedRes = new Vector();
        m_unlinkPairs = new Vector();
        is_snap_on = false;
        m_grpName = new String("");
        clear_res_list = true;
        
    }


    /**
     * Resets the group name, repair mode, the resource table and both pending queues. The system
     * list is emptied in place, and only its reference was stored, so the Vector handed to
     * setSystemList is emptied too. Repository, snap flag, group, group type and the read-only
     * flag keep their values.
     */
    public void clear() {
    	m_grpName = "";
    	m_repairMode = false;
        m_resTable.clear();
        m_deletedRes.clear();
        m_unlinkPairs.clear();
        if(null != m_sysList) {
        	m_sysList.clear();
        }
    }

    public WizardPage getPage(String pageName) {
        return (WizardPage)pages.get(pageName);
    }
    
    
    public void setPage(String name, WizardPage page) {
        pages.put(name, page);
    }

  //getter and setter to repository
    public Repository getRepository() {
        return m_repository;
    }
    
    
    public void setRepository(Repository repository) {
        m_repository = repository;
    }
    
    
    //Getter and setter to SnapShot flag
    public boolean isSnapOn() {
        return is_snap_on;
    }
    
    
    public void setSnapOn(boolean value) {
        is_snap_on = value;
    }
    
    
    public String getLocalSystem() {
        return m_local_sys;
    } 
    
    
    public void setLocalSystem(String value) {
        m_local_sys = value;
    }
    
    
    public void setRepairMode(boolean repairMode) {
    	m_repairMode = repairMode;
    }
    
    
    public boolean isRepairMode() {
    	return m_repairMode;
    }
    
    
    public String getGroupType() {
    	return m_groupType;
    }
    
    
    public void setGroupType(String type) {
    	m_groupType = type;
    }
    
    
    public Group getGroup() {
    	return m_curr_grp;
    }
    
    
    public void setGroup(Group group) {
    	m_curr_grp = group;
    }
    
    
    //Use this function to query whether we need to make configuration read-only after wizard finishes
    public boolean shouldMakeConfRO() {
        // True only when setConfRO recorded true and the cluster now reports read-write; either
        // condition false gives false.
        if( m_confWasRO && getRepository().getCluster().isConfigReadWrite() == true) {
            return true;
        }
        return false;
    }
   
    
    
//Use this function from outside to record whether the configuration was originally read-only.
    public void setConfRO(boolean value) {
        m_confWasRO = value;
    }
    
    
    public String getGroupName() {
    	return m_grpName;
    }
    
    
    /**
     * Returns false and leaves m_grpName unchanged when any existing cluster group has this name;
     * in repair mode that check is skipped, so an existing group's name is accepted.
     */
    public boolean setGroupName(String jchName) {
        if(!isRepairMode()) {    
            Iterator gloop = getRepository().getCluster().allGrpsList().valueIterator();
            while(gloop.hasNext()) {
                Group grp = (Group)gloop.next();
                if(grp.name().equals(jchName)) {
                    return false;
                }
            }
        }    	
    	m_grpName = jchName;
    	return true;
    }
    
    
  //
    //Start: Implementation for getter and setter to System List
    public Vector getSystemList() {
        return m_sysList;
    }
    
    
    public void setSystemList(Vector sysList) {
        m_sysList = sysList;
    }
    //End
    
    
    // set / unset List clearance
    public void setClearAllResList(boolean indicator) {
    	clear_res_list = indicator;
    }
    
    
    public boolean shouldClearResList() {
    	return clear_res_list;
    }
    
  //Start: Implementation for All-ResList
    public Vector getAllResList() {
        // Unlike getResources, this returns null rather than an empty Vector when the table holds
        // nothing.
        Vector vec = new Vector();
        Enumeration enumeration = m_resTable.keys();

        while (enumeration.hasMoreElements()) {
            String key = enumeration.nextElement().toString();
            vec.addElement(m_resTable.get(key));
        }
        if(vec.size() > 0)
            return vec;
        return null;
    }
    
    
    public boolean isResourceNameValid(String name) {
        // Matches are counted in both the cluster's resource list and the local table; a single
        // match in either makes the name invalid.
        int count = 0;
        Enumeration keys = getRepository().getCluster().allResList().keys();
        while(keys.hasMoreElements()) {
        	String key = (String)keys.nextElement();
        	if(key.equals(name)) {
        		count++;
        	}
        }
        keys = m_resTable.keys();
        while(keys.hasMoreElements()) {
        	String key = (String)keys.nextElement();
        	if(key.equals(name)) {
        		count++;
        	}
        }
        if(count > 0) {
        	return false;
        }
        return true;
    }
    
    
    /**
     * Same table and queue reset as clear(), but the group name, repair mode and system list are
     * left alone.
     */
    public void clearAllResList() {
        m_resTable.clear();
        m_deletedRes.clear();
        m_unlinkPairs.clear();
    }
    //End
  
    
    //Start ResourceList implementation section
    public ResourceLite getResource(String resourceName) {
        if(m_resTable.containsKey(resourceName))
            return (ResourceLite)m_resTable.get(resourceName);
        return null;
    }
    
    
    public Vector getResources() {
        // The order follows the Hashtable's enumeration, not the order in which resources were
        // added.
        Enumeration resources = m_resTable.elements();
        Vector resVec = new Vector();
        while(resources.hasMoreElements())
            resVec.addElement(resources.nextElement());
        return resVec;
    } 
    //End - Resource list implementation
    
    
    //Start - implemntation of Command Interpretor(cmdClient)
    public GuiCmdClient getCmdClient() {
        return m_cmdClient;
    }
    
    
    // LINKING AND UNLINKING RESOURCES  
    public void linkResources(String parentResName, String childResName) {
        // Both names must already be in the table; if either is missing nothing is linked and no
        // error is reported.
        ResourceLite parentRes = getResource(parentResName);
        if(parentRes != null) {
            ResourceLite childRes = getResource(childResName);
            if(childRes != null) {
                parentRes.addChild(childRes);
            }
        } 
    }
    
    
    public void unlinkResources(String parentResName, String childResName) {
        // Only queues the pair for later command generation; the parent's child list is not
        // changed here.
        Vector temp = new Vector();
        temp.addElement(parentResName);
        temp.addElement(childResName);
        m_unlinkPairs.addElement(temp);
    }
    
    
    public void setResourceName(String oldName, String newName) {
        // Re-keys the entry: the old key is removed, the object renamed, then stored under
        // newName. An unknown oldName is ignored, and unlike setNewResourceName, newName is not
        // made valid first.
        ResourceLite  resource = getResource(oldName);
        if(null != resource) {
            m_resTable.remove(oldName);
            resource.setName(newName);
            System.out.println("putting new resource " + resource.getName());
            m_resTable.put(newName, resource);
        }
    }
    
    
    public void changeChildName(String oldName, String newName){
        // Renames matching ResourceLite objects inside every child list; the keys of m_resTable
        // are not changed by this method.
        Vector resVec = getResources();
        if(null == resVec) {
            return;
        }
        for(int i = 0; i < resVec.size(); i++) {
            ResourceLite res = (ResourceLite)resVec.elementAt(i);
            Vector childListVec = res.getChildList();
            if(null != childListVec) {
                for(int j = 0; j < childListVec.size();j++) {
                    ResourceLite child = (ResourceLite)childListVec.elementAt(j);
                    if(child.getName().equals(oldName)){
                        child.setName(newName);
                    }
                }
            }
        }
    }
    
    
    /**
     * Builds a ResourceLite copy of a cluster resource carrying only the attributes named in
     * valid_attrs. A null or empty valid_attrs, or a resource without an argument attribute list,
     * yields a copy with only name and type. Attributes whose value is null are skipped entirely.
     */
    public ResourceLite moveResource2ResourceLite(Resource res, String[] valid_attrs) {
        if (null == res)
        {
            return null;
        }
        //create a resourcelite obj
        String name = res.name();
        String type = res.type().name();
        ResourceLite returnRes = new ResourceLite(name, type); 
        
        //for each valid attribute
        //      get each attr from resource
        //      add each attribute to local obj
        if (null == valid_attrs || 0 == valid_attrs.length)
            return returnRes;
        AttrList attrList = res.getArgAttrList();
        if(null == attrList )
            return returnRes;

        for(int i = 0; i < valid_attrs.length; i++) {
            
            Attribute attr = attrList.get(valid_attrs[i]);
            Object value = attr.getValueOfAttribute();
            if(null == value) {
                continue;
            }

            // Scope, dimension and type codes are copied when they are one of the listed values
            // and otherwise fall back to scope 2, dimension 5 and type 12. For example, a
            // dimension of 7 becomes 5, so with scope 2 its value is then wrapped in a one-element
            // Vector below.
            int scope = 0;
            switch(attr.scope()) {
            case 1:
                scope = 1;
                break;
            case 2:
                scope = 2;
                break;
            default:
                scope = 2;
                break;
            }

            int dimension = 0;
            switch(attr.dimension()) {
             case 5:
               dimension = 5;
               break;

            case 6:
                 dimension = 6;
                 break;

            case 8:  
                 dimension = 8;
                 break;

            default:
                dimension = 5;
            }
            
            int type_lm = 0;
            switch(attr.type()) {
            case  9:
                type_lm = 9;
                break;
            case  10:
                type_lm = 10;
                break;
            case  12:
                type_lm = 12;
                break;
            default:
                type_lm = 12;
            }
            
            //create attribute lite for current attr
            AttributeLite l_attr = new AttributeLite(valid_attrs[i], scope, dimension, type_lm);
            returnRes.addAttribute(l_attr);
            if(2 == scope) {

                // With scope 2, a dimension 5 value is wrapped in a one-element Vector and a
                // dimension 8 value is used as the Vector it already is. Dimension 6, the only
                // remaining case, is flattened into key, value, key, value order in the
                // AssocList's enumeration order, e.g. assocs a=1 and b=2 give [a, 1, b, 2].
                if(5 == dimension) {                    
                    Vector tempv = new Vector();
                    tempv.addElement(value);
                    l_attr.setValue(tempv);
                } else if(8 == dimension) {
                    l_attr.setValue((Vector)value);
                } else { // association list
                    //convert assocList into vector of keys and Values
                    Enumeration ele = (((AssocList)value).elements());
                    Vector temp = new Vector();
                    while(ele.hasMoreElements()) {
                        Assoc assoc = (Assoc)ele.nextElement();

                        temp.addElement(assoc.getKey());
                        temp.addElement(assoc.getValue());
                    }
                    l_attr.setValue(temp);
                }
            } else {
                // local attribute: the value is a Hashtable holding one value per key
                Hashtable hash = (Hashtable)value;
                // Keys are gathered first and registered with toLocal. Values from hash.elements()
                // are then paired with storeTo by position, which relies on keys() and elements()
                // of the same unmodified Hashtable enumerating entries in matching order.
                Enumeration keys = hash.keys();
                Vector storeTo = new Vector();
                //store keys in a vector for local case

                while(keys.hasMoreElements()) {
                    storeTo.addElement(keys.nextElement());
                }
                l_attr.toLocal(storeTo);

                Enumeration vals = hash.elements();
                int vecIndex = 0;
                // For each key, the same three dimension cases as the scope 2 branch apply: wrap
                // the value, pass the Vector through, or flatten the AssocList into key, value
                // pairs.
                if(5 == dimension) {
                    while(vals.hasMoreElements()) {
                        String k = (String)storeTo.elementAt(vecIndex++);
                        Vector tempo = new Vector();
                        tempo.addElement(vals.nextElement());
                        l_attr.setValue(k, tempo) ;                
                    }
                } else if(8 == dimension) {
                    while(vals.hasMoreElements()) {
                        l_attr.setValue((String)storeTo.elementAt(vecIndex++), (Vector)vals.nextElement());
                    }
                } else { // association list
                    while(vals.hasMoreElements()) {
                        String k = (String)storeTo.elementAt(vecIndex++);
                        Enumeration ele = ((AssocList)vals.nextElement()).elements();
                        Vector tempo = new Vector();

                        while(ele.hasMoreElements()) {
                            Assoc assoc = (Assoc)ele.nextElement();
                            tempo.addElement(assoc.getKey());
                            tempo.addElement(assoc.getValue());
                        }
                        l_attr.setValue(k, tempo) ;                
                    }
                }
            }// end of else
            // Done after all setValue calls, so the attribute ends in the not-dirty state whatever
            // those calls set.
            l_attr.setDirty(false);
        }
           return returnRes;
    }
    
    
    public void setResourceDeleted(String resName) {
        // Null is ignored and repeats are dropped, so each name is queued at most once.
        if( null == resName ) {
            return;
        }
        if(!m_deletedRes.contains(resName))
            m_deletedRes.addElement(resName);
    }


    public ResourceLite addResource(String resName, String resType) {
        // An existing entry with this name is returned as is, and resType is then ignored.
        if(m_resTable.containsKey(resName))
            return (ResourceLite)m_resTable.get(resName);
        ResourceLite newRes = new ResourceLite(resName, resType);
        m_resTable.put(resName, newRes);
        return newRes;
    }
    

    public ResourceLite addResource(ResourceLite res) {
        // If the name is taken, the stored object is returned instead of res, so callers must work
        // with the return value.
        if(m_resTable.containsKey(res.getName()))
            return (ResourceLite)m_resTable.get(res.getName());
        m_resTable.put(res.getName(), res);
        return res;
    }


    public Vector getChildrenOf(ResourceLite parentRes) {
        // Returns the children's names in child-list order, or null for a null parent or when
        // there are no children.
        if(null == parentRes) {
            return null;
        }
        Vector childVec = parentRes.getChildList();
        if( null == childVec || childVec.size() == 0)
            return null;
        Vector childsName = new Vector(); 

        for(int i = 0; i < childVec.size(); i++) {
            childsName.addElement(((ResourceLite)childVec.elementAt(i)).getName());
        }
        return childsName;
    }


    public String getValidResourceName(String resName) {
        // Spaces, dots and every other character that is not a letter, digit, '-' or '_' become
        // '_'. Then '_1' is appended until the name is free in both the cluster and the local
        // table. For example, 'my disk.1' gives 'my_disk_1'; if that is taken, 'my_disk_1_1', then
        // 'my_disk_1_1_1'.
        String nName = resName.replace( ' ', '_');
        nName = nName.replace('.', '_');
        nName= replaceChars(nName);

        nName = nName.trim();
        while(!isValidResName(nName)) {
            nName += "_1";
        }
        return nName;
    }

    
    /**
     * Same derivation, but the candidate must also not be a key of tmpResList.
     */
    public String getValidResourceName(String resName, Hashtable tmpResList ) {
        
        String nName = resName.replace( ' ', '_');
        nName = nName.replace('.', '_');
        nName= replaceChars(nName);

        nName = nName.trim();
        while(!isValidResName(nName, tmpResList)) {
            nName += "_1";
        }
        return nName;
    }
    
    
    /**
     * A name is valid only if neither the cluster's resource list nor the local table has it as a
     * key.
     */
    public boolean isValidResName(String name) {
        if(getRepository().getCluster().allResList().containsKey(name) ||
           m_resTable.containsKey(name) )
            return false;
        return true;
    }
    
    
    public boolean isValidResName(String name, Hashtable tempResList) {
        
        if(getRepository().getCluster().allResList().containsKey(name) ||
                m_resTable.containsKey(name)   )
            return false;
        
        // Linear scan of the tempResList keys using equals; tempResList must not be null.
        Enumeration tempEnumTable = tempResList.keys();
        while(tempEnumTable.hasMoreElements()) {
            if(name.equals((String)tempEnumTable.nextElement())) {
                return false;
            }
        }
        return true;
    }
    //End Resource list implemenatation
    
    public String replaceChars(String path) {
        // String.replace swaps every occurrence of ch at once and keeps the length, so the index
        // stays aligned. For example, 'a/b/c:d' becomes 'a_b_c_d' once the first '/' and the ':'
        // are reached.
        String npath = path;
        char ch;
        for(int i = 0;i < npath.length();i++) {
            ch =  npath.charAt(i);
            if( !Character.isLetterOrDigit(ch) && ch != '-' && ch != '_') {
                    npath = npath.replace(ch, '_');
                }
        }
        return npath;
    }
    
    
    public void deleteResource(String name) {
        // remove this resource from the child list of every parent
        // then delete this resource
        
        ResourceLite cRes = (ResourceLite)m_resTable.get(name);        
          
        Enumeration e = m_resTable.keys();
        while(e.hasMoreElements()) {
            Object obj = e.nextElement();
            ResourceLite r = (ResourceLite)m_resTable.get(obj);
            Vector temp = r.getChildList();
            if(null == temp) {
                continue;
            }
            boolean bleh = temp.contains(cRes);
            if (true == bleh) {
                temp.removeElement(cRes);
            } else {
                continue;
            }
        }
        // Only a resource that already exists in the cluster is queued for deletion; one added
        // only in this wizard just leaves the table.
        m_resTable.remove(name);
        if(null != m_repository.getCluster().getResource(name)) {
            setResourceDeleted(name); // record deletion of a resource that already exists in the cluster
        }
    }


    public void setNewResourceName(String oldName, String newName) {
        // The new name is made valid first, while oldName is still in the table, so renaming 'db'
        // to 'db' yields 'db_1'. oldName must be a key of the table.
        String nName = getValidResourceName(newName);
        ResourceLite  resource = getResource(oldName);
        System.out.println("Old name " + oldName + " new name " + newName);
        m_resTable.remove(oldName);           
        resource.setName(nName);
        m_resTable.put(nName, resource);
    }


    // collects the DiskGroup attribute values of all DiskGroup resources
    public Vector getGroupDGList() {
        // Null rather than an empty Vector when no DiskGroup resource is held. For each DiskGroup
        // resource it takes the first element of the Vector stored under 'GLOBAL' in its DiskGroup
        // attribute value.
        Vector dgList = null;
        if(m_resTable != null) {
            Enumeration keys = m_resTable.keys();
            while(keys.hasMoreElements()) {
                String key = keys.nextElement().toString();
                ResourceLite res = (ResourceLite)m_resTable.get(key);
                if(res.getType().equals("DiskGroup")) {
                    if(null == dgList) {
                        dgList = new Vector();
                    }
                    dgList.addElement(((Vector)res.getAttr("DiskGroup").getValue().get("GLOBAL")).elementAt(0));
                }
            }
        }
        return dgList;
    }
        
 
    /**
     * No-op here, and getSystemZones returns null unless a subclass overrides it.
     */
    public void setSystemZones(Hashtable zoneAttr) {
        // This Method should be overridden in the derived class
        // to provide custom implementatin
    }

    
    public Hashtable getSystemZones() {
        return null;
    }


   
    //Start: abstract methosd
    public abstract Vector getWizardGroups();
    public abstract Hashtable getSortedResList();
    public abstract Vector writeCommands();
    
    public abstract Vector writeLinkCommands(Vector vec);
    
    public abstract Vector writeUnlinkCommands(Vector vec);
    
    public abstract Vector writeDeleteCommands(Vector vec);
    //End
    
    
    public boolean isFireDrillGroup() {
    	// The base answer is always false; subclasses may override it.
    	return false;
    }
    
    public void postConfiguration() {
    	// This default hook only prints a trace line and configures nothing.
    	System.out.println("This is in Context.java");
    }
}
