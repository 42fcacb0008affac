/*
 * Builds a wizard page where the user names a group and picks systems through a SysManPanel, then
 * checks the name and saves the choices into the shared Context. When the page is shown after
 * being reached from the previous page, it clears the panel and refills it from the cluster's
 * system list and from the group name and systems already stored in the Context. Next checks the
 * name, stores the name and the selected systems, and moves on only when every selected system and
 * its command server are running. Previous stores the same values without any check. In repair
 * mode the name field is read-only and the name checks are skipped.
 */
package vrts.vxcs.wizards.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import vrts.vxcs.prime.ThorList;
import vrts.vxcs.wizards.util.CustomTextField;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;

/**
 * Wizard page holding the group name field and the SysManPanel panel
 * which helps the user to select available systems and move them to a
 * selected system list.
 */

public class SystemPage extends WizardPage {


    //page id of this page
    public static final String PAGE_ID = "SystemPage";
    // SysManPanel instance
    private SysManPanel m_SysManager;
    private JLabel grpNameLabel;
    private CustomTextField m_GrpName;

    public SystemPage() {
    }

    public SystemPage (Context wizContext, Wizard parentHandle, String prevPage, String nextPage) {
	super(wizContext, parentHandle, prevPage, nextPage);
	m_parentHandle.getControlBar().getHelpButton().setEnabled(false);//Help is not allowed for this page
	layoutComponents();
    }

    /**
     * Counterpart to the four-argument constructor for a page built with the no-argument one: it
     * sets the same fields directly, then lays out the components, and it always returns true.
     */
    public boolean init(Context wizContext, Wizard parentHandle, String prevPage, String nextPage) {
	m_wizContext = wizContext;
        m_parentHandle = parentHandle;
        m_prevPage = prevPage;
        m_nextPage = nextPage;
	m_parentHandle.getControlBar().getHelpButton().setEnabled(false);//Help is not allowed for this page
	layoutComponents();
	return true;
    }

    public String getPageId() {
	return PAGE_ID;
    }

    /**
     * This function creates various panel which appears on this page of the
     * wizard.
     */
    public void layoutComponents()
    {
    // The argument is a resource key, not display text.
    setInfoText("common.sys.info");
	InsetPanel wizardPanel = new InsetPanel( 0, 0, 0, 0 );
	wizardPanel.setLayout(new BorderLayout());
	// The panel gets a reference back to this page along with the Context.
	m_SysManager = new SysManPanel(this, m_wizContext);
	m_GrpName = CustomTextField.getVCSObjectNameTextField(17);
	m_GrpName.donotAllowSpecialCharInBeg();
	m_GrpName.setBorder(BorderFactory.createLoweredBevelBorder());
	//disallow whitespace in text
	m_GrpName.addKeyListener(new KeyListener() {
	    public void keyPressed(KeyEvent e) {
	    }

	    // Consuming the typed event keeps whitespace characters such as spaces and tabs from being
	    // typed into the name.
	    public void keyTyped(KeyEvent e) {
		if (Character.isWhitespace(e.getKeyChar())) {
		    e.consume();
		}
	    }

	    public void keyReleased(KeyEvent e) {
		// Enter is acted on when the key is released, and is handed to the wizard's doClick.
		if (e.getKeyCode()== KeyEvent.VK_ENTER) {
		    m_parentHandle.doClick();
		}
	    }
	});
	InsetPanel grpNamePnl = new InsetPanel( 5, 5, 5, 5 );
	grpNamePnl.setLayout( new BorderLayout() );

	// One row and two columns give the label and the field equal-width cells, and the wide right
	// inset narrows the field.
	InsetPanel FNameP = new InsetPanel( 10, 5, 10, 120 );
	FNameP.setLayout( new GridLayout( 1, 2 ) );

	grpNameLabel = new JLabel(GuiUtil.getLocalString("common.sys.grpname"));
	grpNameLabel.setLabelFor(m_GrpName);
	FNameP.add(grpNameLabel);
	FNameP.add(m_GrpName);
	
	grpNamePnl.add("North", FNameP);
	grpNamePnl.add("Center" ,m_SysManager);

	wizardPanel.add("Center", grpNamePnl);
	InsetPanel infoPanel = new InsetPanel(35, 5, 5, 35);
	infoPanel.setLayout(new BorderLayout());
	infoPanel.add("Center", wizardPanel);
	add("Center", infoPanel);
    }


    /**
     * This funtion discovers all the systems in a cluster
     * @return vector with all system names
     */
    private Vector discoverSystemsInCluster()
    {
	ThorList  machList = m_wizContext.getRepository().getCluster().getSysList();
	Vector  systemNames = new Vector();
	int num=0;
	// If the cluster has no system list, the loop never runs and an empty Vector is returned.
	while (null != machList && num < machList.count()) {
	    systemNames.addElement(machList.elementAt(num).name());
	    num++;
	}
	return systemNames;
    }


    /**
     * In repair mode this returns true without reading the field. Otherwise it checks, in order,
     * that the text is not blank, that Utils.isNameValid accepts it, and that the Context's
     * setGroupName returns true. The first failing check shows an error dialog and returns false.
     */
    public boolean isValidGroupName()
    {
	if(!m_wizContext.isRepairMode()) {
        String text = m_GrpName.getText();
	// A name made only of spaces trims to length 0, so it gets the no-name error rather than the
	// invalid-name one.
	if(null!=text  && (text.trim().length() > 0)) {
	  if(false == Utils.isNameValid(text)) {
	    DialogBox.showError(m_parentHandle,
                                GuiUtil.getLocalString("common.sys.invalname"),
                                GuiUtil.getLocalString("common.error"));
		return false;
	  }
	  // check if same group name exists at highest auth level in any
	  // accessible cluster
	  if(false == m_wizContext.setGroupName(text)) {
	    DialogBox.showError(m_parentHandle,
                                GuiUtil.getLocalString("common.sys.grpexists"),
                                GuiUtil.getLocalString("common.error"));
		return false;
	  }
	}
	else {
	  DialogBox.showError(this,
                              GuiUtil.getLocalString("common.sys.noname"),
                              GuiUtil.getLocalString("common.error"));
	  return false;
	}
	}
	return true;
    }

    /**
     * Runs the same checks as isValidGroupName but shows no dialogs; any failure disables Next.
     */
    public void enableDisableNextButton() {

	if(!m_wizContext.isRepairMode()) {
      String text = m_GrpName.getText();
      if(null == text 
	 || text.trim().length() <= 0 
	 || false == Utils.isNameValid(text)
	 || false == m_wizContext.setGroupName(text))//check if same group name exists at highest auth level in any accessible cluster
	  {
	m_parentHandle.getControlBar().getNextButton().setEnabled(false);
	return;
      }
	}
	// With no next page id, the button is left as it was rather than disabled.
	if (m_nextPage != null) {
	    m_parentHandle.getControlBar().getNextButton().setEnabled(true);
	}
    }


    /**
     * This function sets the info text
     * of this page
     * @param str key of the text to display
     */
    public void setInfoText(String str) {
	super.setInfoText(str);
    }

    public boolean showing() {
	super.setHelpText("common.sys.moreinfo.hdr", "common.sys.moreinfo.msg");

	// The values are rebuilt only when the flag set by the previous page's actOnNext is present.
	// Clearing the flag first means later showings keep the panel's current contents unless the
	// flag is set again.
	if (fromPrevPage()) {
        setFromPrevPage(false);
	    resetValues();
	    setValues();
	}
	setButtons();
	if(!m_wizContext.isRepairMode()) {
	   m_GrpName.requestFocus();
	}
	return true;
    }


    /**
     * The returned page id decides where the wizard goes; returning this page's own id keeps the
     * wizard here.
     */
    public String actOnNext() {

// Disable Next button to avoid double
// clicking on Next button.
	    m_parentHandle.getControlBar().getNextButton().setEnabled(false);
	    if(!isValidGroupName()) {
		return getPageId();
	    }
	// In repair mode isValidGroupName never calls setGroupName, so this call is what records the
	// field's text there.
	m_wizContext.setGroupName(m_GrpName.getText());
	storeSysInformation();

	//move on only if all selected systems and their command servers are running
	if(Utils.allSysRunning(m_wizContext.getRepository(),m_wizContext.getSystemList()) && Utils.allCmdServerRunning(m_wizContext.getSystemList()))
	{
	    // Marking the next page makes its showing() reload its values from the Context.
	    m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
	    return getNextPage();
	}
	else
	{
	    return getPageId();
	}
    }


    public String actOnPrevious() {
	    // An empty or invalid name is stored here as typed, since going back does no checks.
	    m_wizContext.setGroupName(m_GrpName.getText());
	    storeSysInformation();
	    return getPrevPage();
    }

    public void setValues(){
	m_GrpName.setText(m_wizContext.getGroupName());
	// Next is enabled for any non-empty stored name; the name itself is not checked here.
	if( null==m_wizContext.getGroupName() || m_wizContext.getGroupName().equals("") ) {
	    m_parentHandle.getControlBar().getNextButton().setEnabled(false //not allowed Next until valid grpname 
);
	}
	else {
	    m_parentHandle.getControlBar().getNextButton().setEnabled(true);
	    m_parentHandle.getControlBar().getNextButton().requestFocus();
	}
	if(m_wizContext.isRepairMode()) {
	    m_GrpName.setEditable(false);
	}
	else {
	    m_GrpName.setEditable(true);
	    m_GrpName.requestFocus();
	}
	// This adds to the panel's lists without clearing them; showing() calls resetValues first.
	addSysInSysManPanel();

    // In repair mode the offline state comes from the cluster's group with the stored name.
    // Outside repair mode the panel always treats the group as offline.
    if(m_wizContext.isRepairMode()){
	if(false == Utils.isGroupOffline(m_wizContext.getRepository().getCluster().getGroup(m_wizContext.getGroupName()))) {
	    m_SysManager.setGroupOffline(false);
	}
	else
	{
	    m_SysManager.setGroupOffline(true);
	}
    }
	else
	{
	    m_SysManager.setGroupOffline(true);
	}
    }


    public void resetValues() {
	// The panel is created only in layoutComponents, so it may still be null here.
	if(null!= m_SysManager) {
	    m_SysManager.clearAvailableSystems();
	    m_SysManager.clearSelectedSystems();
	}
    }


    /**
     * Copies the selected system names in panel order, from index 0 to count minus 1, into a new
     * Vector that replaces the Context's list.
     */
    private void storeSysInformation() {
	Vector sysList = new Vector();

        for(int i=0; i<m_SysManager.getSelectedSystemsCount(); i++) {
	    sysList.addElement(m_SysManager.getSystemName(i));
        }

	m_wizContext.setSystemList(sysList);
    }


    /**
     * Discovered systems that are not already in the Context's selection go to the available list,
     * except the local host, which goes straight to the selected list. Then every previously
     * selected system is added as a group system, including any that were not discovered. For
     * example, with discovered systems a, b and c, local host b, and stored selection c: a becomes
     * available, b is selected, c is skipped in the first loop, and the selected list ends up as b
     * and c.
     */
    private void addSysInSysManPanel() {

	int index = 0;

        String localHostName = Utils.getLocalHost();

        Vector discoveredSysNames = discoverSystemsInCluster();
     	String systemName;

        if ( null == discoveredSysNames )
            return;

	/* Add values to system manager panel	*/
	Vector currentSelectedSys;

	currentSelectedSys = m_wizContext.getSystemList();

        for (int index2 = 0; index2 < discoveredSysNames.size(); index2++)  {

            boolean isSysAlreadySelected = false;

	    systemName = discoveredSysNames.elementAt(index2).toString();

	    for(int i=0;null != currentSelectedSys && i<currentSelectedSys.size();i++) {
        	if(systemName.equals(currentSelectedSys.elementAt(i))) {
    	      	   isSysAlreadySelected = true;
                   break;
                }
            }


            if( ! isSysAlreadySelected ) {
                if( localHostName.equals( systemName))
                    m_SysManager.addGroupSystem( systemName);
                else
                    m_SysManager.addAvailableSystem(systemName);
            }
        }

        // Elements of the stored system list are cast to String, so that list must hold only
        // Strings.
        for(index = 0; null != currentSelectedSys && index<currentSelectedSys.size(); index++) {
    	    systemName = (String)currentSelectedSys.elementAt(index);
	    m_SysManager.addGroupSystem(systemName);
        }


        // Enable/disable ADD and REMOVE button
        m_SysManager.enableDisableButton();

    }

}
