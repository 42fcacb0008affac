/*
 * Shows the final wizard page: a tree with the group name as root and one child per resource,
 * beside a one-column read-only table describing whichever node is selected. Each call to
 * showing() rebuilds the tree from the context's sorted resource lists and fills the table for the
 * root, and selecting a node calls updateTable to refill the table. Both the group and new
 * resources can be renamed in place. The TreeCellEditorListener checks each new name, writes it to
 * the context and sets m_nameChangeErr on a rejected name. actOnNext reads that flag after it
 * stops any open edit, and stays on this page while the flag is set.
 */
package vrts.vxcs.wizards.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.CustomTextField;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.ThorTreeCellEditor;
import vrts.vxcs.wizards.util.ThorTreeCellRenderer;
import vrts.vxcs.wizards.util.WizImages;

public class SummaryPage extends WizardPage {
	
    public static final String PAGE_ID = "SummaryPage";
    Repository m_repository;

    private JTable m_resTable;
    private DefaultTableModel m_resTableModel;
    private Vector m_resName;

    private JTree m_grpTree;
    private DefaultTreeModel m_model;
    private DefaultMutableTreeNode m_selNode;
    private CustomTextField m_editor;
    private Object m_prevObject;
    private DefaultMutableTreeNode m_rootNode;
    /**
     * Shared by actOnNext and TreeCellEditorListener: the listener sets it when a rename is
     * rejected, and actOnNext reads it after forcing an open edit to stop.
     */
    private boolean m_nameChangeErr = false;

	public SummaryPage() {
	}

	public SummaryPage(Context wizContext, Wizard parentHandle, 
	 String prevPage, String nextPage){
	 	// The layout is built once, here, after the superclass has stored the context and page
	 	// links that layoutComponents and the cell editor use.
	 	super(wizContext, parentHandle, prevPage, nextPage);
	 	m_repository = wizContext.getRepository();
	 	layoutComponents();
	 	this.m_parentHandle.getControlBar().getHelpButton().setEnabled(false);
	}

	/**
	 * Rebinds the page to a context and its neighbouring pages without rebuilding any components,
	 * and marks the next display as a first show.
	 */
	public boolean init(Context wizContext, Wizard parentHandle, 
	 String prevPage, String nextPage){
		m_firstShow = true;
		this.m_wizContext = wizContext;
		m_repository = wizContext.getRepository();
		this.m_prevPage = prevPage;
		this.m_nextPage = nextPage;
		this.m_parentHandle = parentHandle;
		this.m_parentHandle.getControlBar().getHelpButton().setEnabled(false);
		return true;
	}
	
	public String getPageId(){
		return PAGE_ID;
	}

	public boolean showing(){
		//change next button to finish on the summary page
		m_parentHandle.getControlBar().getNextButton().setText(GuiUtil.getLocalString("controlbar.finish"));

		//set help text for right pane
		String head = "common.summary.moreinfo.hdr";
		// The help body key depends on the mode, e.g. repair mode gives
		// "common.summary.moreinfo.modgrp" and otherwise "common.summary.moreinfo.newgrp".
		String info = "common.summary.moreinfo." + (m_wizContext.isRepairMode()?"modgrp":"newgrp");
		super.setHelpText(head, info);

		// The root keeps a String user object, which is how updateTable and the rename listener
		// tell the group node apart from resource nodes.
		m_rootNode.setUserObject(m_wizContext.getGroupName());
		//remove all children
		int childShow = m_model.getChildCount(m_rootNode);
		// Removing index 0 once per original child empties the root, because each removal shifts
		// the remaining children down by one.
		for (int i=0;i < childShow; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) m_model.getChild(m_rootNode, 0);
			m_model.removeNodeFromParent(child);
		}

		// Assumes the table holds a Vector under each of "application", "network" and "storage";
		// children are appended in that order, each group keeping its own vector order.
		Hashtable html = m_wizContext.getSortedResList();

		//add all children back in sorted order
		Enumeration ee = ((Vector)html.get("application")).elements();
		while (null != ee && ee.hasMoreElements() ) {
            ResourceLite resource = (ResourceLite) ee.nextElement();
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(resource.getName());
			// The node's user object is replaced by the resource itself, so a selection or a
			// rename can reach its attributes directly.
			child.setUserObject(resource);
			m_rootNode.add(child);
		}

		ee = ((Vector)html.get("network")).elements();
		while (null != ee && ee.hasMoreElements() ) {
            ResourceLite resource = (ResourceLite) ee.nextElement();
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(resource.getName());
			child.setUserObject(resource);
			m_rootNode.add(child);
		}

		ee = ((Vector)html.get("storage")).elements();
		while (null != ee && ee.hasMoreElements() ) {
            ResourceLite resource = (ResourceLite) ee.nextElement();
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(resource.getName());
			child.setUserObject(resource);
			m_rootNode.add(child);
		}

		m_model.setRoot(m_rootNode);
		m_model.reload();

		//added to get the treenode state and table after coming back to summary page
		m_grpTree.setSelectionRow(0);
		updateTable(m_rootNode.getUserObject());

		//set buttons
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		setButtons();
		return true;
	}
	
	/**
	 * Stopping an open edit runs TreeCellEditorListener.editingStopped, which may set
	 * m_nameChangeErr; the flag is cleared first so only this edit's outcome decides whether to
	 * leave the page.
	 */
	public String actOnNext() {

		//disable the next button
		m_parentHandle.getControlBar().getNextButton().setEnabled(false);

		//set a flag 
		//this is to tell actOnNext() as to whether it has to proceed
		m_nameChangeErr = false;

		if (m_grpTree.isEditing()) {
			m_grpTree.stopEditing();
		}

		if (m_nameChangeErr){
			return getPageId();
		} else {
			return getNextPage();
		}
	}

	public String actOnPrevious() {
		// Restores the Next label that showing() replaced with Finish.
		m_parentHandle.getControlBar().getNextButton().setText(GuiUtil.getLocalString("controlbar.next"));

		//clear saved resource list if required
		if (m_wizContext.shouldClearResList())
			m_wizContext.clearAllResList();

		return getPrevPage();
	}


	public void layoutComponents() {
		GridLayout gl;
		super.setInfoText("common.summary.info");
		
		m_rootNode = new DefaultMutableTreeNode("");

		m_model = new DefaultTreeModel(m_rootNode);
		m_grpTree = new JTree(m_model);
		m_grpTree.putClientProperty("JTree.lineStyle", "Angled");
		// Every new lead selection refills the table from the selected node's user object; a null
		// path, such as a cleared selection, leaves the table as it is.
		m_grpTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                TreePath path = e.getNewLeadSelectionPath();
                if (null != path) {
					m_selNode = (DefaultMutableTreeNode) path.getLastPathComponent();
					Object obj = m_selNode.getUserObject();
					m_prevObject = obj;
					updateTable(obj);
                }
            }
        });

		ThorTreeCellRenderer renderer = new ThorTreeCellRenderer();
		renderer.setLeafIcon(WizImages.RES_ON);
		renderer.setOpenIcon(WizImages.GRP_ON);
		renderer.setClosedIcon(WizImages.GRP_ON);
		m_grpTree.setCellRenderer(renderer);
		m_grpTree.setEditable(true);

		m_editor = CustomTextField.getVCSObjectNameTextField(10);
		//we donot need to check for invalid entries here. Rather it is
		//represented in message dialog box
		m_editor.donotAllowSpecialCharInBeg();
		m_editor.setBorder(BorderFactory.createLineBorder (Color.black, 1));
		ThorTreeCellEditor editor = new ThorTreeCellEditor(m_grpTree, m_editor);
		editor.setContext(m_wizContext);

		// The tree editor pairs the shared renderer with the name text field, and the listener
		// added next receives each finished edit.
		m_grpTree.setCellEditor(new DefaultTreeCellEditor( m_grpTree, renderer, editor));
		m_grpTree.getCellEditor().addCellEditorListener(new TreeCellEditorListener());

		JScrollPane sp1 = new JScrollPane(m_grpTree);

		final JPanel p1 = new JPanel();

		Vector colName = new Vector();
		colName.addElement(GuiUtil.getLocalString("common.summary.attributes"));
		// All cells are read-only, so the table only displays; names are changed in the tree.
		m_resTableModel = new DefaultTableModel(colName, 0 ) {
                public boolean isCellEditable(int row,int column) {
                	return false;
                }
		};

    	m_resTable = new JTable(m_resTableModel);
    	m_resTable.getTableHeader().setReorderingAllowed(false);
    	TableColumn tc = m_resTable.getColumnModel().getColumn(0);
        tc.setCellRenderer(new DescRenderer());
        tc.setWidth(100);
        tc.setMinWidth(100);
        tc.setPreferredWidth(100);
    	m_resTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	m_resTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    	JScrollPane sp = new JScrollPane(m_resTable);	

		//add everything to the container pane
		InsetPanel insetPanel = new InsetPanel(11, 11, 5, 11);
		gl = new GridLayout(1, 1);
		insetPanel.setLayout(gl);

		sp1.setPreferredSize(new Dimension(250, 200));
		// The tree's 250-pixel preferred width matches the divider location, so the tree pane
		// opens at full width beside the table.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sp1, sp);
		splitPane.setDividerLocation(250);
		insetPanel.add(splitPane);

		this.add("Center", insetPanel);
	}

	/**
	 * Builds a plain-text description of a resource looked up by name: the name on its own line,
	 * then an "Attribute Name" and "Value" pair per attribute. For example, one attribute Path of
	 * scope 2 and dimension 5 holding "/a" gives "\nname \n\nAttribute Name : Path\nValue : /a".
	 */
	public String getDescText (String name) {
		String desc = new String("");
		ResourceLite res = (ResourceLite) m_wizContext.getResource(name);
		Vector tempVec = res.getAttrList();

		desc += "\n" + name + " " + "\n";

		//get description and set the html
		Enumeration elemEnum = tempVec.elements();
		while (elemEnum.hasMoreElements()) {
			AttributeLite attr = (AttributeLite) elemEnum.nextElement();
			desc += "\nAttribute Name : " + attr.name() + "\n";
			desc += "Value : ";

            Hashtable vals = attr.getValue();
            
            // Scope 2 reads the single value vector under the "GLOBAL" key; scope 1 starts a new
            // line for each system key, in the Hashtable's unspecified key order.
            if (attr.scope() == 2) {
            	Enumeration vale_Enum;
            	Vector values = attr.getValue("GLOBAL");

            	// Dimension 5 prints only the first value, dimension 8 prints every value followed
            	// by a space, and dimension 6 prints nothing after "Value : ".
            	if (attr.dimension() == 5) {
					desc += values.firstElement().toString();
                } else if (attr.dimension() == 8) {
                	vale_Enum = values.elements();
                    while (vale_Enum.hasMoreElements()) { 
						desc += vale_Enum.nextElement().toString() + " ";
                    }
                } else if (attr.dimension() == 6) {
						//TODO: dimension association is not handled
                }
            } else if (attr.scope() == 1) {
            	Enumeration key_Enum = vals.keys(); 
                while (key_Enum.hasMoreElements()) {
                    String systemName = key_Enum.nextElement().toString();
                    desc += "\n" + systemName + " ";
                    Vector values = attr.getValue(systemName);

                    if (attr.dimension() == 5) {
						desc += values.firstElement().toString();
                    } else if (attr.dimension() == 8) {
                        Enumeration en = values.elements();
                       while (en.hasMoreElements()) { 
							desc += en.nextElement().toString() + " ";
                       }
					} else if (attr.dimension() == 6) {
						//TODO: dimension association is not handled
                    }
                }  // while(key_Enum.hasMoreElements())
            } // if else scope local, global
		} //while(elemEnum.hasMoreElements())
		return desc;
	} //public String getDescText(String)

	/**
	 * Renders every cell with the same JLabel, reset on each call; each row added by updateTable
	 * holds a String, so value.toString() always has a value to read.
	 */
	public class DescRenderer implements TableCellRenderer {

		public DescRenderer() {
		}

        JLabel m_lbl = new JLabel();

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            m_lbl.setText(value.toString() );
            m_lbl.setEnabled(true);
            return m_lbl;
        }   
    }

	/**
	 * Clears the table, then fills it for a resource (its type row, one row per attribute value
	 * set, and its children) or for the group name (type, SystemList, AutoStartList and
	 * SystemZones). Any other object, such as null, leaves the table empty.
	 */
	public void updateTable(Object obj) {

		//first clear the table
		int numRows = m_resTableModel.getRowCount();
		// Removing row 0 once per original row empties the model, as each removal moves the next
		// row up.
		for (int i=0;i < numRows; i++) {
            m_resTableModel.removeRow(0);
        }

		if (obj instanceof ResourceLite) {
			//add the type at head of table
			ResourceLite resource = (ResourceLite) obj;
			Vector name = new Vector();
			name.addElement(resource.getType() + " " + GuiUtil.getLocalString("common.summary.vcsres"));

			//add a new row
			m_resTableModel.addRow(name);

            // A resource without an attribute list shows only its type row, and its children are
            // then not listed either.
            Vector attrList = resource.getAttrList(); 
            if (null == attrList) {
            	return;
           	}

            String attrName, valueName;
            Vector attrVals;
            Hashtable valueTable;

            Enumeration attrEnum = attrList.elements();
            while(attrEnum.hasMoreElements()) {
            	Vector tempVec = new Vector();
				AttributeLite attr = (AttributeLite) attrEnum.nextElement();
				valueTable = attr.getValue();
				attrName = new String();
				attrName += attr.name();

				// Scope 2 gives one row from the "GLOBAL" vector. For example, dimension 5 gives
				// "Name = v", and dimension 8 or 7 with values a and b gives Name = { "a", "b" };
				// any other dimension shows the bare name.
				if(attr.scope() == 2) {
					attrVals = (Vector) valueTable.get("GLOBAL");

					if (attr.dimension() == 5) {
						attrName += " = " + attrVals.firstElement().toString();
					} else if (attr.dimension() == 8 || attr.dimension() == 7) {
						boolean firstPair = true;
						String exp = attrName + " = {";
						Enumeration global_Enum = attrVals.elements();
						while (global_Enum.hasMoreElements()) {
							if (!firstPair)
								exp += ",";
							else 
								firstPair = false;
							exp += " \"" + global_Enum.nextElement().toString() + "\"";
						}
						String temp = " }";
						attrName = exp + temp;
					} else if (attr.dimension() == 6) {
						// Dimension 6 takes values two at a time as key and value, so it assumes
						// an even count. For example, k1, v1, k2, v2 gives "Name = { k1 = v1,  k2
						// = v2 }", with the ", " separator plus the leading space.
						boolean firstPair = true;
						String exp = attrName + " = {";
						Enumeration global_Enum = attrVals.elements();
						while (global_Enum.hasMoreElements()) {
							if (!firstPair)
								exp += ", ";
							else 
								firstPair = false;
							exp += " " + global_Enum.nextElement().toString() + " = " + global_Enum.nextElement().toString();
						}
						String temp = " }";
						attrName = exp + temp;
					}

					tempVec.addElement(attrName);
					m_resTableModel.addRow(tempVec);
				} else if(attr.scope() == 1) {
					// for each tuple in the backing store
					Enumeration valueTableEnum = valueTable.keys();
					while (valueTableEnum.hasMoreElements()) { 
						tempVec = new Vector();
						attrName = new String();
						valueName = valueTableEnum.nextElement().toString();
						attrVals = (Vector) valueTable.get(valueName);

						attrName += attr.name() + " @ " + valueName;
                    	if (attr.dimension() == 5) {
							attrName += " = " + attrVals.firstElement().toString();
						} else if (attr.dimension() == 8 || attr.dimension() == 7) {
						boolean firstPair = true;
						String exp = attrName + " = {";
						Enumeration local_Enum = attrVals.elements();
						while (local_Enum.hasMoreElements()) {
							if (!firstPair)
								exp += ",";
							else 
								firstPair = false;
							exp += " \"" + local_Enum.nextElement().toString() + "\"";
						}
						String temp = " }";
						attrName = exp + temp;
						} else if (attr.dimension() == 6) {
						boolean firstPair = true;
						String exp = attrName + " = {";
						Enumeration local_Enum = attrVals.elements();
						while (local_Enum.hasMoreElements()) {
							if (!firstPair)
								exp += ", ";
							else 
								firstPair = false;
							exp += " " + local_Enum.nextElement().toString() + " = " + local_Enum.nextElement().toString();
						}
						String temp = " }";
						attrName = exp + temp;
						}

						tempVec.addElement(attrName);
						m_resTableModel.addRow(tempVec);
					} //while
				} //else if scope local
            } //while(attrEnum.hasMoreElements())

			//add requires children if any
			Vector depResList = m_wizContext.getChildrenOf((ResourceLite)obj);
			if (null == depResList || depResList.size() == 0)
				return;

			//first add a blank line between attribute and children
			Vector blank = new Vector();
			blank.addElement("");
			m_resTableModel.addRow(blank);

			//add 'requires' text
			Vector require = new Vector();
			require.addElement(GuiUtil.getLocalString("common.summary.requires"));
			m_resTableModel.addRow(require);

			for (int i=0;i<depResList.size();i++) {
				String child = (String) depResList.elementAt(i);
				Vector table = new Vector();
				table.addElement(child);
				m_resTableModel.addRow(table);
			}
		} else if (obj instanceof String) {
			//above test is to see if obj is a group name/resource 

			//update the table with group attributes
			Vector type = new Vector();

			String exp;

            // The group branch reads the system list with lastElement, so it assumes the list
            // holds at least one system.
            type.addElement(GuiUtil.getLocalString("common.summary.type", new String[]{m_wizContext.getGroupType()}));
			m_resTableModel.addRow(type);

			//now update the SystemList 
			exp = "SystemList = { ";
			//every node but the last is followed by a comma
			for (int i = 0;i < m_wizContext.getSystemList().size() - 1; i++) {
				exp += m_wizContext.getSystemList().elementAt(i);
				exp += ", ";
			}
			exp += m_wizContext.getSystemList().lastElement();
			String systemList = exp + " }";

			Vector sysVec = new Vector();
			sysVec.addElement(systemList);
			m_resTableModel.addRow(sysVec);

			//now update the AutoStartList
			exp = "AutoStartList = { ";

			//if Fire Drill, then leave the AutoStartList empty
			if (!m_wizContext.isFireDrillGroup()) {
				for (int i = 0;i < m_wizContext.getSystemList().size() - 1; i++) {
					exp += m_wizContext.getSystemList().elementAt(i);
					exp += ", ";
				}
				exp += m_wizContext.getSystemList().lastElement();
			}
			String autoStartList = exp + " }";

			Vector autoVec = new Vector();
			autoVec.addElement(autoStartList);
			m_resTableModel.addRow(autoVec);

			//display systemzones, if there.
			Hashtable systemZones = m_wizContext.getSystemZones();
			int numberOfZones = 0;
			// The SystemZones row appears only for a non-null, non-empty map; numberOfZones just
			// marks whether a comma is needed, e.g. "SystemZones = { s1 = 0, s2 = 1 }" in the
			// Hashtable's key order.
			if(systemZones != null && systemZones.keySet().size() != 0) {
				String sysZones = "";
				StringBuffer buff = new StringBuffer(); 
	            buff.append("SystemZones = { ");
				for( Iterator iter = ( systemZones.keySet().iterator() ); iter.hasNext();  ){
					String systemName = (String)iter.next();
					int zoneNumber = ((Integer)systemZones.get(systemName)).intValue();
					if( numberOfZones != 0 ) {
 		    			buff.append(", ");
					}
					buff.append(systemName);
					buff.append(" = ");
					buff.append(zoneNumber);
					numberOfZones++;
				}
				buff.append(" }");
				sysZones = buff.toString();

				Vector sysZoneVec = new Vector();
				sysZoneVec.addElement(sysZones);
				m_resTableModel.addRow(sysZoneVec);
			}
		}
	}

	/**
     * CellEditorListener for editing the node name
	 * left it as internal class as it accesses SummaryPage instance
     */
    class TreeCellEditorListener implements CellEditorListener {
        String m_value;

		public void editingCanceled(ChangeEvent e) {
        }

        /**
         * Validates and applies a finished rename of the lead-selected node. Each rejection
         * cancels the edit, and m_nameChangeErr tells actOnNext whether to stay on the page.
         */
        public void editingStopped(ChangeEvent e) {

			TreePath path = m_grpTree.getLeadSelectionPath();
			m_nameChangeErr = false;


            if (null != path) {
				m_selNode = (DefaultMutableTreeNode) path.getLastPathComponent();

				Object obj = m_selNode.getUserObject();
				if (obj instanceof ResourceLite) {
					ResourceLite res = (ResourceLite) obj;
					// Only resources still marked new can be renamed; editing any other resource
					// is cancelled without setting the error flag.
					if(!res.isResourceNew()) {
						m_grpTree.cancelEditing();
						return;
					}
					String oldName = res.getName();

					//specify that content needs to be re-rendered
					m_model.nodeChanged(m_selNode);
			
					//get the current name
					String newName = ((DefaultCellEditor)e.getSource()).getCellEditorValue().toString();
	
					//if the name is empty or has not changed, just return
					if (null == newName || 0 == newName.trim().length() || oldName.equals(newName))	{
						m_grpTree.cancelEditing();
						// An unchanged name is not an error, but an empty or blank one is, since
						// it never equals the old name; e.g. "db1" to "  " sets the flag.
						m_nameChangeErr = !oldName.equals(newName);
						return;
					}
					//reject reserved or otherwise invalid names
					String trimmedName = newName.trim();
					if (!Utils.isNameValid(trimmedName)) {
						DialogBox.showError(GuiUtil.getLocalString("common.summary.resname.keyword"), GuiUtil.getLocalString("common.error"));
						m_nameChangeErr = true;
						m_grpTree.cancelEditing();
						return;
					}
					//check if the resource name is already in use
					//if yes, alert and cancel editing
					if (!m_wizContext.isResourceNameValid(trimmedName)) {
						String msg = GuiUtil.getLocalString("common.summary.resexists", new String[]{trimmedName});
						DialogBox.showError(m_parentHandle, msg, GuiUtil.getLocalString("common.error"));
						m_nameChangeErr = true;
						m_grpTree.cancelEditing();
						return;
					}
					//get previous index so that the viewed index becomes current
					int row = m_model.getIndexOfChild(m_rootNode, m_selNode);

					// The resource is renamed in the context, and then every child that referred
					// to the old name is updated, so the "requires" rows show the new name.
					m_wizContext.setResourceName(oldName, trimmedName);
					//if this is a parent update all children with new parent name
					m_wizContext.changeChildName(oldName, trimmedName);
					// The same resource object is set on the node again before the reload redraws
					// the tree with its new name.
					m_selNode.setUserObject(res);

					m_model.reload();

					updateTable(res);
					m_grpTree.setLeadSelectionPath(path);

					//reselect the renamed resource (row 0 is the group)
					m_grpTree.setSelectionRow(row + 1);
				} else if (obj instanceof String) {
	            	m_selNode = (DefaultMutableTreeNode) path.getLastPathComponent();
					String newName = ((DefaultCellEditor)e.getSource()).getCellEditorValue().toString();
					
					// An empty group name is reverted; an invalid one also sets the error flag.
					if (null == newName || 0 == newName.trim().length()) {
						m_grpTree.cancelEditing();
						return;
					}

					String trimmedName = newName.trim();

					if (!Utils.isNameValid(trimmedName)) {
						DialogBox.showError(GuiUtil.getLocalString("common.summary.grpname.keyword"), GuiUtil.getLocalString("common.error"));
						m_nameChangeErr = true;
						m_grpTree.cancelEditing();
						return;
					}

					// The group name is stored in the context and on the root node, so the next
					// showing() and the table both use the trimmed name.
					m_wizContext.setGroupName(trimmedName);
					m_selNode.setUserObject(trimmedName);

					m_model.reload();
					updateTable(trimmedName);

					m_grpTree.setLeadSelectionPath(path);
					// Row 0 is reselected after the reload so the table keeps showing the group
					// attributes that updateTable has just written.
					m_grpTree.setSelectionRow(0);
				}
            }
		}
	}
}
