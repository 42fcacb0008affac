/*
 * Lets the user either add a new service group or choose an existing one from a list to modify,
 * and writes that choice into the shared wizard context. showing refills the list from the context
 * whenever the page is entered from the previous page, and setValues then decides which radio
 * button and which list are enabled. A radio listener enables the list only while Modify is
 * selected, and a custom renderer shows each group's state as an icon and text. actOnNext sets
 * repair mode, the group name, the system list and the Group object in the context before moving
 * on.
 */
package vrts.vxcs.wizards.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import vrts.vxcs.prime.group.Group;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;

public class GroupPage extends WizardPage
{

	public final static String PAGE_ID = "GroupPage";

	private JList m_grpList = null;
	private JRadioButton m_addgrp = null;
	private JRadioButton m_modgrp = null;
	/**
	 * Backs m_grpList; emptied by resetValues and refilled by setValues.
	 */
	private DefaultListModel listm = null;
	/**
	 * Both the constructor and init set this true; only when it is false does a non-empty list
	 * force Modify and disable Add.
	 */
	private boolean allow_mulitple_grps;

	public GroupPage(){
	}
	
	public GroupPage(Context prntc, Wizard mainhandle, String banner, String info) {

		super(prntc, mainhandle, banner, info);
		allowMultipleGroups(true);
		layoutComponents();
	}

	/**
	 * Sets up a page built with the no-argument constructor. The fields are assigned before
	 * layoutComponents, which reads the group type and repository from m_wizContext. Always
	 * returns true.
	 */
	public boolean init(Context prntc, Wizard mainhandle, String prevPage, String nextPage) {
		m_prevPage = prevPage;
		m_nextPage = nextPage;
		m_wizContext = prntc; 
		m_parentHandle = mainhandle;
		m_firstShow = true;
		// Makes the first showing fill the list.
		setFromPrevPage(true);
		allowMultipleGroups(true);
		layoutComponents();
		return true;
	}

	public boolean showing() {
		super.setHelpText("common.grp.moreinfo.hdr", "common.grp.moreinfo.msg");
		// Only entry from the previous page reloads the list, so returning from a later page keeps
		// the user's choice.
		if(fromPrevPage()) {
			setFromPrevPage(false);
			// Clearing first keeps setValues from adding the groups a second time.
			resetValues();
			setValues();
		}
		m_parentHandle.getControlBar().getNextButton().setEnabled(true);
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		setButtons();
		return true;
	}

	public String getPageId() {
		return PAGE_ID;
	}

	public String actOnNext(){ 
		Group grp = null;
		String sel_grp;
		m_parentHandle.getControlBar().getNextButton().setEnabled(false);

		sel_grp = getSelectedGroup();
		// getSelectedGroup is null when nothing is selected, which Modify refuses below.
		if( true == isModifySelected() ) {
			// While snap is on, modifying is refused and the page stays.
			if( true == m_wizContext.isSnapOn() ) {
				  DialogBox.showInfo(m_parentHandle, GuiUtil.getLocalString("common.snapon"), GuiUtil.getLocalString("common.warning"));
	                          return getPageId();
			}
			if( null == sel_grp ) {
				DialogBox.showError(GuiUtil.getLocalString("common.grp.nogrp"), GuiUtil.getLocalString("common.error"));
				return getPageId();
			}
			grp = m_wizContext.getRepository().getCluster().getGroup(sel_grp);
			// Choosing a group other than the one in the context drops all settings gathered so
			// far and loads that group's system list; reselecting the same group keeps them.
			if( false == sel_grp.equals(m_wizContext.getGroupName()) ) {
				m_wizContext.clear();
				m_wizContext.setRepairMode(true);
				// Checked after clear, so a missing group leaves the context cleared and repair
				// mode on.
				if( null == grp ) {
					DialogBox.showError(GuiUtil.getLocalString("common.grp.nogrp"), GuiUtil.getLocalString("common.error"));
					return getPageId();
				}
				Vector slist = Utils.getGroupSystemList(grp);
				// A null system list is not stored.
				if( null != slist ) {
					m_wizContext.setSystemList(slist);
				}
			}
			m_wizContext.setRepairMode(true);
		} else {
			// Switching from modify to add discards the data of the group that was being modified.
			if( m_wizContext.isRepairMode() ) {
				m_wizContext.clear();
			}
			m_wizContext.setRepairMode(false);
		}
		m_wizContext.setGroupName(sel_grp);
		// Tells the next page it is entered afresh, so it reloads from the updated context.
		m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
		// Must follow setGroupName, because setGroup looks the group up by that name.
		setGroup();
		return getNextPage();
	}

	public void layoutComponents() {

        	setInfoText("common.grp.infotext");
		String args[] = new String[1]; args[0]=m_wizContext.getGroupType();

		// One ButtonGroup keeps Add and Modify mutually exclusive; Add starts selected.
		ButtonGroup group = new ButtonGroup();

		m_addgrp = new JRadioButton();
        	m_addgrp.setActionCommand("Add");
        	RadioListener myListener = new RadioListener();
        	m_addgrp.addActionListener(myListener);
        	m_addgrp.setSelected(true);
		group.add(m_addgrp);

        	m_modgrp = new JRadioButton();
        	// RadioListener tells the buttons apart by whether this command starts with "Modify".
        	m_modgrp.setActionCommand("Modify");
        	m_modgrp.addActionListener(myListener);
		group.add(m_modgrp);

		listm = new DefaultListModel();
		m_grpList = new JList( listm );
		// Single selection, so getSelectedGroup returns one name or null.
		m_grpList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		MyCellRenderer c = new MyCellRenderer(m_wizContext.getRepository());
		m_grpList.setCellRenderer(c);

		InsetPanel top = new InsetPanel(5,5,5,5);
		top.setLayout(new BorderLayout());
		top.add("Center", m_addgrp);

		InsetPanel bottom = new InsetPanel(5,5,5,5);
		bottom.setLayout(new BorderLayout());
		bottom.add("North", m_modgrp);
		JScrollPane scroller = new JScrollPane(m_grpList);
		InsetPanel s = new InsetPanel(17,0,0,17);
		s.setLayout(new BorderLayout());
		s.add(scroller, "Center");
		bottom.add("Center", s);
		InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
		contents.setLayout(new BorderLayout());
		contents.add(top, "North");	
		contents.add(bottom, "Center");	
		// Both labels take the group type as argument and are set after m_grpList exists, because
		// setModifyLabel also names the list for accessibility.
		setAddLabel("common.grp.addsg", args);
		setModifyLabel("common.grp.modgp", args);
		add(contents); 
	}

	public void setValues(){
		int num = 0;
		Vector tmp = m_wizContext.getWizardGroups();
		// A missing or empty group vector leaves num at zero and only Add usable.
		if ((null != tmp) && (0 != tmp.size())){
			for(Enumeration en = tmp.elements(); (null != en) && en.hasMoreElements();) {
				String val = (String)en.nextElement();
				// Null and empty names are skipped and not counted.
				if((null != val) && (!val.equals(""))) {
					listm.addElement(val);
					num++;
				}
			}
		}
		// Calling setSelected in code fires no ActionEvent, so RadioListener does not run and the
		// list's enabled state is set here directly. With groups "g1" and "g2" and multiple groups
		// allowed, Add stays selected, Modify is enabled, and g1 is preselected in a list that
		// stays disabled until Modify is clicked.
		m_addgrp.setEnabled(true);
		m_addgrp.setSelected(true);
		m_modgrp.setEnabled(false);
		m_grpList.setEnabled(false);
		if(0 != num) {
			m_modgrp.setEnabled(true);
			m_grpList.setSelectedIndex(0);
			// When multiple groups are not allowed and some exist, Add is disabled and Modify is
			// forced with the list enabled.
			if(!multipleGroupsAllowed()) {
				m_addgrp.setEnabled(false);
				m_modgrp.setSelected(true);
				m_grpList.setEnabled(true);
			}
		}
	}

	public void resetValues() {
		if( null != listm ) {
			listm.clear();
		}
	}

	public boolean isAddSelected() {
		return (m_addgrp.isSelected() ? true : false);
	}

	public boolean isModifySelected() {
		return (m_modgrp.isSelected() ? true : false);
	}

	public String getSelectedGroup() {
		// Null when nothing is selected; the cast holds because setValues adds only strings to the
		// model.
		String val = ((String)m_grpList.getSelectedValue());

		return val;
	}

	public void allowMultipleGroups(boolean allow) {
		allow_mulitple_grps = allow;
	}

	public boolean multipleGroupsAllowed() {
		return allow_mulitple_grps;
	}

        /**
         * Clicking a button in the group selects it, so the source is normally selected: Modify
         * enables the list and Add disables it, and the else branches cover an event from a
         * deselected button. Focus then returns to Next.
         */
        class RadioListener implements ActionListener {

                public void actionPerformed(ActionEvent e) {
                    String name = e.getActionCommand();
                    JRadioButton r = (JRadioButton)e.getSource();
                    if(name.startsWith("Modify")){
                        if(r.isSelected()) {
                            m_grpList.setEnabled(true);
                        } else {
                            m_grpList.setEnabled(false);
                        }
                    } else {
                        if(r.isSelected()) {
                            m_grpList.setEnabled(false);
                        } else {
                            m_grpList.setEnabled(true);
                        }
                    }
		    m_parentHandle.getControlBar().getNextButton().requestFocus();
			

                }
        }

    /**
     * One label is reconfigured and returned for every cell, as Swing renderers are, so each call
     * must reset the icon, text and colours left over from the previous cell.
     */
    public class MyCellRenderer extends JLabel implements ListCellRenderer {
		Repository rep;

        public MyCellRenderer(Repository r) {
		    rep = r;
            Font f = getFont();
            // The plain variant of the default font keeps the cell text from appearing bold.
            setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,            // value to display
                int index,               // cell index
                boolean isSelected,      // is the cell selected
                boolean cellHasFocus)    // the list and the cell have the focus
        {
            Dimension d = new Dimension(15, 15);
			// The text is set again below with the status appended.
			String stValue = value.toString();
            setText(stValue);

			// Get the group name. Already stValue contains group name
			String group_name = ((DefaultListModel) list.getModel()).elementAt(index).toString();

			// 2 = online, 3 = partial, 1 = faulted, anything else offline
            int state=Utils.groupState(rep.getCluster().getGroup(group_name));
			String status = null;

			if ( state ==  2 ){
				setIcon(WizImages.GRP_ON);
				status = GuiUtil.getLocalString("common.online");
			}
			else if ( state ==  3 ){
				setIcon(WizImages.GRP_PART);
				status = GuiUtil.getLocalString("common.partial");
			}
			else if ( state ==  1 ){
				setIcon(WizImages.GRP_FAULT);
				status = GuiUtil.getLocalString("common.faulted");
			}
			else{
				setIcon(WizImages.GRP_OFF);
				status = GuiUtil.getLocalString("common.offline");
			}

			// For a group named g1, the text is "g1 (" followed by the localized status and ")",
			// and the status alone becomes the tooltip.
			setText(stValue + " " + "(" + status + ")");
			setToolTipText(status);
			setIconTextGap(10);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // Cells look disabled while the list is disabled, which is while Add is selected.
            setEnabled(list.isEnabled());
            // Opaque is required for the label to paint the background colours set above.
            setOpaque(true);
            return this;
        }
    }

	public void setInfoText(String info) {
		super.setInfoText(info);
	}

	public void setAddLabel(String label) {
		// A null key leaves the current text unchanged.
		if(null == label) {
			return;
		}
		m_addgrp.setText(GuiUtil.getLocalString(label));
	}

	public void setAddLabel(String label, String[] args) {
		if((null == label) || (null == args)) {
			return;
		}
		m_addgrp.setText(GuiUtil.getLocalString(label, args));
	}

	public void setModifyLabel(String label) {
		if(null == label) {
			return;
		}
		// The same text also becomes the list's accessible name, so assistive tools announce the
		// list with the Modify label.
		String lc = GuiUtil.getLocalString(label);
		m_modgrp.setText(lc);
		m_grpList.getAccessibleContext().setAccessibleName(lc);
	}

	public void setAddEnabled(boolean flag) {
		m_addgrp.setEnabled(flag);
	}
	
	public void setModifyEnabled(boolean flag) {
		m_modgrp.setEnabled(flag);
	}

	public void setModifyLabel(String label, String[] args) {
		if((null == label) || (null == args)) {
			return;
		}
		String lc = GuiUtil.getLocalString(label, args);
		m_modgrp.setText(lc);
		m_grpList.getAccessibleContext().setAccessibleName(lc);
	}

	/**
	 * Add mode stores no Group. Repair mode stores whatever the cluster lookup returns for the
	 * context's group name.
	 */
	public void setGroup() {
		if( ! m_wizContext.isRepairMode() ) {
			m_wizContext.setGroup(null);
		} else {
			Group grp;
			grp = m_wizContext.getRepository().getCluster().getGroup(
				m_wizContext.getGroupName());
			m_wizContext.setGroup(grp);
		}
	}

}
