/*
 * Holds a lightweight in-memory model of one cluster resource (name, type, optional group,
 * attributes, child and parent links, and new, required and critical flags) and turns it into
 * engine command strings. Callers build it with addAttribute, addChild and addParent, mark changed
 * attributes dirty, then call writeCommands, which appends hares commands to a caller-supplied
 * Vector. Each list is created lazily on its first add, so the list getters return null until
 * then. The child list can hold Dependency objects or ResourceLite objects, depending on which
 * addChild overload filled it; getDependency treats every entry as a Dependency.
 */
package vrts.vxcs.wizards.repository;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResourceLite
  {
  String m_resName;
  String m_typeName;
  String m_groupName;
  /**
   * Filled by either addChild overload; entries are Dependency or ResourceLite objects, and the
   * list stays null until the first add.
   */
  Vector m_childResList;
  Vector m_parentResList;
  /**
   * Holds AttributeLite entries and is null until the first addAttribute, so getAttr and the
   * get/setAttrValue methods need at least one attribute added first.
   */
  Vector m_attrList;
  /**
   * When true, writeCommands emits the hares -add and the Critical modify before any attribute
   * commands.
   */
  boolean m_resIsNew = false;
  boolean m_resRequired = false;
  /**
   * Defaults to true and is read only when writeCommands handles a new resource.
   */
  private boolean m_critical = true;

  /**
   * Leaves the group null, so writeCommands falls back to its defaultGroup argument.
   */
  public ResourceLite(String newName, String typeName)
    {
    m_resName = newName;
    m_typeName = typeName;
    }

  public ResourceLite(String newName, String typeName, String groupName)
    {
    m_resName = newName;
    m_typeName = typeName;
    m_groupName = groupName;
    }

  /**
   * Sets both flags together, so clearing "new" also clears "required"; a later
   * setResourceRequired can still change required on its own.
   */
  public void setResourceNew(boolean isNew)
    {
    m_resIsNew = isNew;
    m_resRequired = isNew; //A new resource is also required
    }

  public boolean isResourceNew()
    {
    return m_resIsNew;
    }

  public void setGroupName(String groupName)
    {
    m_groupName = groupName;
    }

  public String getGroupName()
    {
    return m_groupName;
    }

  /**
   * Returns null instead of a new attribute when isNewAttr finds an existing entry with the same
   * name, so the caller must handle null for duplicates.
   */
  public AttributeLite addAttribute(String attrName)
    {
    if (m_attrList == null)
      {
      m_attrList = new Vector();
      }

    if (isNewAttr(attrName) == true)
      {
      AttributeLite newAttr = new AttributeLite(attrName);
      m_attrList.addElement(newAttr);
      return newAttr;
      }
    return null;
    }

  public AttributeLite addAttribute(String name, int dimension,
                                     int type, int flags)
    {
    if (m_attrList == null)
      {
      m_attrList = new Vector();
      }

    if (isNewAttr(name) == true)
      {
      AttributeLite newAttr = new AttributeLite(name, dimension, type, flags);
      m_attrList.addElement(newAttr);
      return newAttr;
      }
    return null;
    }

  /**
   * Unlike the other two overloads, this one adds the given object without a duplicate-name check.
   */
  public AttributeLite addAttribute(AttributeLite attr)
    {
    if (m_attrList == null)
      {
      m_attrList = new Vector();
      }

    m_attrList.addElement(attr);
    return attr;
    }

  public String getName()
    {
    return m_resName;
    }

  public String getType()
    {
    return m_typeName;
    }

  /**
   * Returns the first entry whose name() matches exactly (case-sensitive), or null when none
   * matches.
   */
  public AttributeLite getAttr(String attrName)
    {
    for (Enumeration e = m_attrList.elements(); e.hasMoreElements(); )
      {
      AttributeLite attr = (AttributeLite)(e.nextElement());
      if (attr.name().equals(attrName))
        {
        return attr;
        }
      }
    return null;
    }

  /**
   * When a Dependency on a child of the same name is already present, only its dependency type is
   * replaced, so this path keeps one Dependency per child name.
   */
  public void addChild(Dependency child)
    {
    if (m_childResList == null)
      {
      m_childResList = new Vector();
      }

    Dependency dep = getDependency(child.getChild().getName());
    if(dep ==null)
      {
      m_childResList.addElement(child);
      }
    else
      {
      dep.setDependencyType(child.getDependencyType());
      }
    }

  /**
   * The duplicate test goes through isChild, which compares each entry's toString with the name;
   * for ResourceLite entries that is the resource name.
   */
  public void addChild(ResourceLite child)
    {
    if (m_childResList == null)
      {
      m_childResList = new Vector();
      }

    if (isChild(child.getName()) == false)
      {
      m_childResList.addElement(child);
      }
    }

  /**
   * Casts every child entry to Dependency and matches on the child's name.
   */
  public Dependency getDependency(String resName)
    {
    if (m_childResList == null)
      {
      return null;
      }
    for (Enumeration e = m_childResList.elements(); e.hasMoreElements(); )
      {
      Dependency dep = (Dependency)(e.nextElement());
      if(dep.getChild().getName().equals(resName))
        {
        return dep;
        }
      }
    return null;
    }

  public void clearChildList()
    {
    if (m_childResList != null)
      {
      m_childResList.removeAllElements();
      }
    }

  public void addParent(ResourceLite parent)
    {
    if (m_parentResList == null)
      {
      m_parentResList = new Vector();
      }

    if (isParent(parent.getName()) == false)
      {
      m_parentResList.addElement(parent);
      }
    }

  public void clearParentList()
    {
    if (m_parentResList != null)
      {
      m_parentResList.removeAllElements();
      }
    }

  /**
   * getAttr returns null for an unknown name, so this needs the attribute to exist.
   */
  public Hashtable getAttrValue(String name)
    {
    return getAttr(name).getValue();
    }

  public Vector getAttrValue(String name, String local)
    {
    return getAttr(name).getValue(local);
    }

  public Vector getAttrList()
    {
    return m_attrList;
    }

  public Vector getChildList()
    {
    return m_childResList;
    }

  public Vector getParentList()
    {
    return m_parentResList;
    }

  /**
   * Like the getters, this requires the named attribute to have been added.
   */
  public void setAttrValue(String name, Vector values)
    {
    getAttr(name).setValue(values);
    }

  public void setAttrValue(String name, Vector values, String local)
    {
    getAttr(name).setValue(local, values);
    }

  public void setName(String newName)
    {
    m_resName = newName;
    }

  /**
   * Matches on toString of each entry, which for ResourceLite is the resource name.
   */
  public boolean isChild(String resName)
    {
    if (m_childResList == null)
      {
      return false;
      }
    for (Enumeration e = m_childResList.elements(); e.hasMoreElements(); )
      {
      if (e.nextElement().toString().equals(resName) == true)
        {
        return true;
        }
      }
    return false;
    }

  public boolean isParent(String resName)
    {
    if (m_parentResList == null)
      {
      return false;
      }
    for (Enumeration e = m_parentResList.elements(); e.hasMoreElements(); )
      {
      if (e.nextElement().toString().equals(resName) == true)
        {
        return true;
        }
      }
    return false;
    }

  /**
   * Returns true when no list exists yet, because nothing can clash with the name.
   */
  public boolean isNewAttr(String attrName)
    {
    if (m_attrList == null)
      {
      return true;
      }
    for (Enumeration e = m_attrList.elements(); e.hasMoreElements(); )
      {
      if (e.nextElement().toString().equals(attrName) == true)
        {
        return false;
        }
      }
    return true;
    }

  /**
   * Appends to and returns the same cmdVec. A new resource comes first, then each dirty attribute.
   * Example: new resource r1 of type T with no group and defaultGroup g gives "hares -add r1 T g"
   * then "hares -modify r1 Critical 1".
   */
  public Vector writeCommands(String defaultGroup,Vector cmdVec) 
    {
    String cmd = new String();
 
    //Add the resource to the current group by writing the command
    if(m_resIsNew)
      {
      String grName = defaultGroup;
      // An explicit group name set on this resource overrides the default group passed in.
      if(m_groupName !=null)
        {
        grName = m_groupName;
        }
      cmdVec.addElement(new String("hares -add "+this.m_resName+" "+this.m_typeName+" "+grName));
      if(isCritical()){
          //Critical is the default, but set it explicitly
          cmd = "hares -modify "+m_resName+" Critical 1";
      }else {
          //modify to Not Critical
          cmd = "hares -modify "+m_resName+" Critical 0";
      }
      cmdVec.addElement(cmd);
      }

    // With no attributes only the add and Critical commands, if any, are produced.
    if (null == m_attrList)
      {
      return cmdVec;
      }
       for (Enumeration e = m_attrList.elements();
             null != e && e.hasMoreElements(); )
      {
      AttributeLite attr = (AttributeLite)(e.nextElement());
      // Attributes that are not dirty produce no commands at all.
      if(!attr.isDirty())
        {
          continue;
        }
      // Every dirty attribute first gets a -local line, whatever its scope, before its
      // scope-specific commands.
      cmdVec.addElement(new String("hares -local "+this.m_resName+" "+attr.name()));
      //dimension 5: single value, 6: key list, 7 and 8: value lists
      if(attr.dimension()==5)
        {
          // Scope 2 keeps its values under the key "GLOBAL"; the -global line with an empty value
          // is emitted before the value is set.
          if(attr.scope()==2) // global
            {
          //Write the default value first
          cmdVec.addElement(new String("hares -global "+this.m_resName+" "+attr.name()+" \f\f"));
          Vector vec = (Vector)attr.getValue().get("GLOBAL");
          if(null == vec)
            {
              continue;
            }
          if(0 == vec.size())
            {
            cmd = new String("hares -modify "+this.m_resName+" "+attr.name()+" \f"+""+"\f");
            continue;
            }
          cmd = new String("hares -modify "+this.m_resName+" "+attr.name());
          // A single-value attribute uses only the first element. Example: attribute A with value
          // x gives "hares -modify r1 A \fx\f".
          cmd = cmd + " \f"+vec.firstElement().toString()+"\f";
          cmdVec.addElement(cmd);
          }              
        else if(attr.scope()==1) // local
          {
              // Scope 1 keys the table by system name, and each system gets its own command ending
              // in -sys; Hashtable key order is not defined, so the order of these per-system
              // commands is not fixed.
              Hashtable hTbl = attr.getValue();
          //Dont set the default value here, that should be taken care of by the engine
          for (Enumeration elem = hTbl.keys();
                elem.hasMoreElements(); )
            {
            String sysName = elem.nextElement().toString();
            Vector vec = (Vector)hTbl.get(sysName);
                  
            if(null == vec)
              {
              continue;
              }
            if(0 == vec.size())
              {
              //Write the null value for this particular system
              cmd = new String("hares -modify "+this.m_resName+" "+attr.name()+
				    " \f"+""+"\f -sys "+sysName);
              // An empty list writes an empty value for just this system rather than skipping it.
              cmdVec.addElement(cmd);
              continue;
              }
            cmd = new String("hares -modify "+this.m_resName+" "+attr.name());
            cmd = cmd + " \f"+vec.firstElement().toString();
            cmd = cmd + "\f -sys "+sysName;
            cmdVec.addElement(cmd);
            }
            }
        }
      else if(attr.dimension()==6)
        {
          // Dimension 6 writes a list of keys; an empty list removes all keys instead of writing
          // values.
          if(attr.scope() == 2) // global
            {
          //Null out the default value
          cmdVec.addElement(new String("hares -global "+this.m_resName+" "+attr.name()+" \f\f \f\f"));
          Vector vec = (Vector)attr.getValue().get("GLOBAL");
          if(null == vec)
            {
              continue;
            }
          if(0 == vec.size())
            {
              cmd = new String("hares -modify "+this.m_resName+" "+attr.name()+" -delete -keys");
            }
          else
            {
              // Each key is wrapped in \f markers. Example: keys k1 and k2 give "hares -modify r1
              // A \fk1\f \fk2\f".
              cmd = new String("hares -modify "+this.m_resName+" "+attr.name());
              for (Enumeration elems = vec.elements();
	                elems.hasMoreElements(); )
                {
                    cmd = cmd + " \f"+elems.nextElement().toString()+"\f";
                }
            }
          cmdVec.addElement(cmd);
          }
        else if(attr.scope() == 1) // local
          {
              Hashtable hTbl = attr.getValue();
          //Dont set the default value here, that should be taken care of by the engine
          for (Enumeration elem = hTbl.keys();
                        elem.hasMoreElements(); )
              {
              String sysName = elem.nextElement().toString();
              Vector vec = (Vector)hTbl.get(sysName);
                  
              if(null == vec)
                {
                    continue;
                }
              // Per-system key removal names the system with -sys so other systems keep their
              // keys.
              if(0 == vec.size())
                {
                  cmd = new String("hares -modify "+this.m_resName+" "+attr.name()+" -delete -keys -sys "+sysName);
                }
              else
                {
                  cmd = new String("hares -modify "+this.m_resName+" "+attr.name());
                  for (Enumeration elems = vec.elements();
		         elems.hasMoreElements(); )
                    {
                    cmd = cmd +" \f"+elems.nextElement().toString()+"\f";
                    }
                  cmd = cmd + " -sys "+sysName;
                }
              cmdVec.addElement(cmd);
              }
            }
        }
      else if((attr.dimension()==8)||(attr.dimension()==7))
        {
          // Dimensions 7 and 8 follow the same steps as dimension 6; only the -global reset line
          // differs, with one empty value instead of two.
          if(attr.scope() == 2) // global
            {
          //Null out the default value
          cmdVec.addElement(new String("hares -global "+this.m_resName+" "+attr.name()+" \f\f"));
          Vector vec = (Vector)attr.getValue().get("GLOBAL");
          if(null == vec)
            {
              continue;
            }
          if(0 == vec.size())
            {
              cmd = new String("hares -modify "+this.m_resName+" "+attr.name()+" -delete -keys");
            }
          else
            {
              cmd = new String("hares -modify "+this.m_resName+" "+attr.name());
              for (Enumeration elems = vec.elements();
	                elems.hasMoreElements(); )
                {
                    cmd = cmd + " \f"+elems.nextElement().toString()+"\f";
                }
            }
          cmdVec.addElement(cmd);
          }
        else if(attr.scope() == 1) // local
          {
              Hashtable hTbl = attr.getValue();
          //Dont set the default value here, that should be taken care of by the engine
          for (Enumeration elem = hTbl.keys();
                        elem.hasMoreElements(); )
              {
              String sysName = elem.nextElement().toString();
              Vector vec = (Vector)hTbl.get(sysName);
                  
              if(null == vec)
                {
                    continue;
                }
              if(0 == vec.size())
                {
                  // The delete names the system with -sys, as the dimension-6 local
                  // branch does.
                  cmd = new String("hares -modify "+this.m_resName+" "+attr.name()+" -delete -keys -sys "+sysName);
                }
              else
                {
                  cmd = new String("hares -modify "+this.m_resName+" "+attr.name());
                  for (Enumeration elems = vec.elements();
		         elems.hasMoreElements(); )
                    {
                    // Each value is wrapped as " \fvalue\f", and -sys follows the last one.
                    // For values a and b this gives " \fa\f \fb\f -sys".
                    cmd = cmd +" \f"+elems.nextElement().toString()+"\f";
                    }
                  cmd = cmd + " -sys "+sysName;
                }
              cmdVec.addElement(cmd);
              }
            }
        }
      }
    return cmdVec;
    }

  /**
   * Empties the list but keeps the object, so later addAttribute calls reuse it.
   */
  public void removeAllAttrs()
    {
    if (m_attrList != null)
        m_attrList.removeAllElements();
    }

  /**
   * Lets a caller mark an existing resource as required, or un-require a new one, after
   * setResourceNew.
   */
  public void setResourceRequired(boolean isRequired)
    {
    m_resRequired = isRequired;
    }

  public boolean isResourceRequired()
    {
    return m_resRequired;
    }

  /**
   * The name doubles as the string form, which isChild and isParent rely on for matching.
   */
  public String toString()
    {
    return (m_resName);
    }
    
    
    /**
     * @param critical The critical to set.
     */
    public void setCritical(boolean critical) {
        this.m_critical = critical;
    }
    
    /**
     * @return Returns the critical.
     */
    private boolean isCritical() {
        return m_critical;
    }
  }
