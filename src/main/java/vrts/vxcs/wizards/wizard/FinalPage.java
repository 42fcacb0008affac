/*
 * Runs the wizard's final step. The first time the page is shown, it builds the cluster command
 * list from the shared context and starts a background thread. That thread fires the commands,
 * then any delete commands, then enables the group's resources and saves the configuration,
 * advancing a progress bar throughout. The first failure is reported in a dialog and later ones on
 * standard error, after which the page shows a success or error summary and re-enables Next.
 * Pressing Next, relabelled Close, may bring the group online and then ends the process.
 */
package vrts.vxcs.wizards.wizard;

import java.util.Enumeration;
import java.util.Vector;

import vrts.vxcs.prime.group.Group;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;

public class FinalPage extends BannerPage implements Runnable 
{

	/**
	 * Returned by getPageId; actOnNext returns it to keep the wizard on this page.
	 */
	public final static String PAGE_ID = "FinalPage";

	/**
	 * Set at the very end of run; once true, showing returns early, so the commands are fired only
	 * once.
	 */
	boolean m_cmdsFired;
	String [] m_strcmds;
 	/**
 	 * Created once in the constructor and started from showing; a Java thread can be started only
 	 * once.
 	 */
 	Thread m_cmdsFiringThread;	
	/**
	 * Failures counted so far: only the first is shown in a dialog, and the rest are printed to
	 * standard error.
	 */
	int errCount=0;
	/**
	 * Size of dglist, or zero if the context returned none; each disk group adds one progress
	 * step.
	 */
	int numdg = 0;
	String dgs_with_autoimport = "";
	/**
	 * Set by run when any listed disk group is auto-imported; it skips enableResources and
	 * replaces the online-group checkbox with an explanation.
	 */
	boolean dg_is_autoimported = false;
	Vector dglist;

	public FinalPage(){
	}

	public FinalPage(Context prntc, Wizard mainhandle) {
		this(prntc, mainhandle, null, null);
	}

	public FinalPage(Context prntc, Wizard mainhandle, String banner, String info) {

		super(prntc, mainhandle, banner, info);

		m_cmdsFired = false;
	
		// The page itself is the Runnable, so this thread executes run.
		m_cmdsFiringThread = new Thread(this);

		m_parentHandle.getControlBar().getHelpButton().setEnabled(false);

		layoutComponents();
	}

	public String getPageId() {
		return PAGE_ID;
	}

	public void layoutComponents() {

		// Picks the "mod" or "new" message key by repair mode; the info text becomes that message,
		// a space, the group name and a full stop.
		String firing = GuiUtil.getLocalString("common.final.firing." +
			(m_wizContext.isRepairMode() ? "mod" : "new"));
		String infoString = firing + " ";
		infoString += (m_wizContext.getGroupName());
		infoString += ".";
		setInfoText(infoString);
	}	
	
	public boolean showing() {
		m_parentHandle.getControlBar().removeMoreInfo();
		m_parentHandle.getControlBar().getNextButton().setText(GuiUtil.getLocalString("controlbar.close"));
		// Coming back to the page after the commands ran only relabels Next; nothing is fired
		// again.
		if(m_cmdsFired == true ) {
			return(true);
		}

		setProgressBarVisible(true);
		setProgressBarMinimum(0);
		prepareCommands();
		// dglist must be set before the thread starts, because run walks its first numdg entries.
		dglist = m_wizContext.getGroupDGList();

		if( null != dglist ) {
			numdg = dglist.size();
		}
		setProgressBarValue(0);
		setProgressBarStringPainted(true);
		// One step per command and per disk group, plus three; for 5 commands and 2 disk groups
		// the maximum is 10.
		setProgressBarMaximum(m_strcmds.length + numdg + 3);

			System.out.println("Wizard: About to start command firing thread");
			System.out.println("--------------------------------------------");

		// Firing runs off the caller's thread, so showing returns at once while run updates the
		// page.
		m_cmdsFiringThread.start();

		return(true);	
	}

	public void prepareCommands() {
			System.out.println("Wizard: About to start preparing commands from context");
			System.out.println("------------------------------------------------------");
	
		// The unlink and link writers are handed the vector writeCommands returned, and the array
		// below keeps that vector's order, which is the order run fires them in.
		Vector commands = m_wizContext.writeCommands();
		m_wizContext.writeUnlinkCommands(commands);	
		m_wizContext.writeLinkCommands(commands);

			System.out.println("Wizard: Prepared all commands from context");
			System.out.println("------------------------------------------");
		String [] cmds = new String[commands.size()];
		int i =0;
		for(Enumeration e=commands.elements(); e.hasMoreElements(); ){
			cmds[i] = e.nextElement().toString();
			i++;
		}
		m_strcmds = cmds;
	}

	public String actOnNext(){ 
		// Onlining is tried only when the checkbox was offered, left checked and still enabled;
		// run disables it when the group is already online.
		if( true == isCheckBoxSelected() && true == isCheckBoxEnabled() && false == dg_is_autoimported ) {
                    // Unprobed resources keep the wizard on this page with an error instead of
                    // onlining.
                    if (Utils.allResProbed(m_wizContext) == false) {
                        DialogBox.showError(m_parentHandle, GuiUtil.getLocalString("common.final.resnotprobed"), GuiUtil.getLocalString("common.error"));
                        return getPageId();
                    }
                    m_wizContext.getSystemList().firstElement().toString();
                    String command = "hagrp -online "+ m_wizContext.getGroupName() + " -any";
                    StringBuffer output = new StringBuffer();
                    m_wizContext.getRepository().fireCommand(command, output);
		}

		// Close ends the whole process; System.exit does not return normally, so the null below is
		// never reached.
		m_parentHandle.dispose();
		System.exit(0);
		return null;
	}
	public void showWarning(String[] args){
		DialogBox.showWarning(m_parentHandle,
					GuiUtil.getLocalString("common.final.cmd.error", args),
					GuiUtil.getLocalString("common.final.cmd.failed"));		
	}

	/**
	 * Runs hagrp -enableresources and then haconf -dump, adding -makero when the context asks for
	 * a read-only configuration, with the same reporting rule as run. errCnt is a copy, so its
	 * increments only choose dialog or stderr between these two commands and never change
	 * errCount. Returns success, which becomes true if either command fails.
	 */
	public boolean enableResources(int errCnt, boolean success){
		StringBuffer output= new StringBuffer();
		String command = "hagrp -enableresources " + m_wizContext.getGroupName();

		if( false == (m_wizContext.getRepository().fireCommand(command, output)) ){
			
			if( 0 == errCnt){
				String args[] = new String[1]; args[0] = output.toString();			
				showWarning(args);		
			}
			else{
				System.err.println("Error: "+output.toString());	
			}
			errCnt = errCnt + 1;
			success = true;
		}
		
		command = "haconf -dump";
		if( m_wizContext.shouldMakeConfRO() )
			command = command + " -makero";

		if( false == (m_wizContext.getRepository().fireCommand(command, output)) ){
			if( 0 == errCnt){
				String args[] = new String[1]; args[0] = output.toString();			
				showWarning(args);		
			}
			else{
				System.err.println("Error: "+output.toString());	
			}
			errCnt = errCnt + 1;
			success = true;
		}
                try{
                    // Waits three seconds before returning; an interrupt ends the wait early and
                    // is swallowed.
                    Thread.sleep(3000);
                }catch (Exception e) {
                }
		return success;
	}
	/**
	 * Fires everything prepared by showing, in order: the disk group scan, the main commands, the
	 * delete commands, then enableResources. Here success means a failure occurred: it starts
	 * false and is set true by any failed command, so the false branch below is the all-passed
	 * path. Next and Previous stay disabled until the outcome is shown.
	 */
	public void run() {
	
		StringBuffer output= new StringBuffer();
		boolean success = false;
		String args[] = null;
		Group grp = null;
		
			System.out.println("Wizard: Started command firing thread");
			System.out.println("-------------------------------------");

		m_parentHandle.getControlBar().getNextButton().setEnabled(false);
		m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);

			System.out.println("Wizard: About to start firing modify commands");
			System.out.println("---------------------------------------------");

		// Only inspects disk groups and fires nothing, but each one still advances the progress
		// bar by one.
		for(int j = 0; j < numdg; j++ ) {
			String grpname = ( String ) dglist.elementAt(j);
			if( true ==  Utils.isDGAutoImported( grpname ) ) {
				dg_is_autoimported = true;
				// The first name starts the list and later ones follow a comma, giving for example
				// "dgA, dgB".
				if( "".equals( dgs_with_autoimport ) ) {
					dgs_with_autoimport = grpname;
				} else {
					dgs_with_autoimport = dgs_with_autoimport + ", " + grpname; 
				}
			} 
			setProgressBarValue(getProgressBarValue() + 1);
		}

		for(int i = 0 ; i < m_strcmds.length;i++){
			if( false == (m_wizContext.getRepository().fireCommand(m_strcmds[i], output)) ){
				
				// Only the first failure in the whole run opens a dialog; later ones only print,
				// so a long failing batch shows one dialog.
				if( 0 == errCount){
					args = new String[1]; args[0] = output.toString();			
					showWarning(args);		
				}
				else{
					System.err.println("Error: "+output.toString());	
				}
				errCount = errCount + 1;
				success = true;
			}
			setProgressBarValue(getProgressBarValue() + 1);
		}

		System.out.println("Wizard: Finished firing modify commands");
		System.out.println("---------------------------------------");

			System.out.println("Wizard: About to start firing delete commands");
			System.out.println("---------------------------------------------");


		Vector delcmds = new Vector();
		// Delete commands are gathered only now, after the modify commands have run.
		m_wizContext.writeDeleteCommands(delcmds);

		for(int k = 0; k<delcmds.size();k++)
		{
		    try{
			// A 100 ms pause comes before each delete command; interrupts are ignored.
			Thread.sleep(100);			 
		    }
		    catch(Exception e){}
		    if( false == (m_wizContext.getRepository().fireCommand(delcmds.elementAt(k).toString(),output)) ){
			
		        if( 0 == errCount){
		        	args = new String[1]; args[0] = output.toString();			
		        	showWarning(args);		
		        }
		        else{
		        	System.err.println("Error: "+output.toString());	
		        }
		        errCount = errCount + 1;
			success = true; 
		    }
		}

		setProgressBarValue(m_strcmds.length + 2);

			System.out.println("Wizard: Finished firing delete commands");
			System.out.println("---------------------------------------");

		// Enable resources, make cluster configuration to be read only.
		if( ! dg_is_autoimported ) {
			// With an auto-imported disk group, enabling and dumping are skipped, so success
			// reflects only the earlier commands.
			success = enableResources( errCount, success );
		}
		setProgressBarValue(m_strcmds.length + 3);
		// Cancel is disabled once everything has been fired, whatever the outcome.
		m_parentHandle.getControlBar().getCancelButton().setEnabled(false);

		if(false == success){
			removeProgressBar("common.final.clicktocomplete");
			// ClusterService groups keep the info text from layoutComponents instead of the
			// success message.
			if (!m_wizContext.getGroupType().equals("ClusterService")) {
				args = new String[2]; 
				args[0] = m_wizContext.getGroupType();
				args[1] = m_wizContext.getGroupName();
				setInfoText(GuiUtil.getLocalString(
					"common.final.success."+( m_wizContext.isRepairMode()? "mod" : "new"), args));
			}
			if( dg_is_autoimported ) {
				args = new String[1];
				args[0] = dgs_with_autoimport;
				setPrerequisites(GuiUtil.getLocalString("common.final.dg.atimprt",args));
			} else {
				// The checkbox starts checked, so pressing Close onlines the group unless the user
				// unchecks it.
				setCheckBox(GuiUtil.getLocalString("common.final.onlinegrp"));
				setCheckBoxVisible(true);
				setCheckBoxSelected(true);
				grp = m_wizContext.getRepository().getCluster().getGroup(m_wizContext.getGroupName());
				// state 2 is online
				if ((null != grp) && grp.getConsolidatedState() == 2 ) {
					// A group that is already online gets a disabled checkbox, which actOnNext
					// treats as nothing to do.
					setCheckBoxEnabled(false);
					System.out.println("Group is online"); 
				}
			}
			m_parentHandle.getControlBar().getNextButton().setEnabled(true);

		}
		else{
			// After any failure only Close is usable; Previous stays disabled.
			removeProgressBar("common.final.clicktoquit");
			args = new String[1]; args[0] = m_wizContext.getGroupName();
			setInfoText(GuiUtil.getLocalString("common.final.errhdr", args));
			if( ! dg_is_autoimported ) {
				setPrerequisites(GuiUtil.getLocalString("common.final.errtext"));
			} else {
				args = new String[1];
				args[0] = dgs_with_autoimport;
				setPrerequisites(GuiUtil.getLocalString("common.final.errtext.atimprt",args));
			}
			m_parentHandle.getControlBar().getNextButton().setEnabled(true);
			m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
		}
		updateUI();
		m_parentHandle.getControlBar().getNextButton().requestFocus();
		m_cmdsFired = true;	
		// Context post-processing runs only after the page has shown its result.
		m_wizContext.postConfiguration();

		return;
	}
}
