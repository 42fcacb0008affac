/*
 * Contract for a wizard page: show and hide hooks, handlers for Next, Previous, Skip, Cancel,
 * Finish, Help, focus and custom actions, neighbour page ids and its own id.
 */
package vrts.vxcs.wizards.wizard;

public interface IWizardPage { 

	public boolean hiding();
	public boolean showing();

	public String actOnNext();
	public String actOnPrevious();
	public String actOnSkip();
	public void actOnCancel();
	public void actOnFinish();
	public void actOnHelp();
	public void actOnCustomAction(Object source);
	public void actOnFocus();

	public String getNextPage();	
	public String getPrevPage();	
	public void setNextPage(String id);	
	public void setPrevPage(String id);	

	public String getPageId();
}
