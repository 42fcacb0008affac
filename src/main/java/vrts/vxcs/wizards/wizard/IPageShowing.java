/*
 * Callback that receives the id of a wizard page being shown.
 */
package vrts.vxcs.wizards.wizard;

public interface IPageShowing {
	public void showingPage(String wizardPageId);
}
