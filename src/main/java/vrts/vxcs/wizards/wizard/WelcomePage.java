/*
 * Shows the opening wizard page, whose banner text is filled from the context's group type and
 * localized resource strings. On display it disables Previous and focuses Next; on Next it
 * disables that button, flags the following page as entered from its predecessor, and returns that
 * page's id.
 */
package vrts.vxcs.wizards.wizard;

import vrts.vxcs.wizards.util.GuiUtil;

/**
 *
 * Welcome Page for generic wizard
 * to perform initial assumptions, pre-requisites verifications etc
 */
public class WelcomePage extends BannerPage {

	public static final String PAGE_ID = "WelcomePage";

	public WelcomePage() {}

	public WelcomePage (Context wizContext, Wizard parentHandle, String nextPageId) {
		this(wizContext, parentHandle, null, nextPageId);
	}

	public WelcomePage (Context wizContext, Wizard parentHandle, String iconFile, String nextPageId) {
	super(wizContext, parentHandle, iconFile, nextPageId);


	String args[] = new String[1];
	// Requires the super call to have set m_wizContext; the group type is the only argument
	// substituted into the info text.
	args[0] = m_wizContext.getGroupType();
	setInfoText(GuiUtil.getLocalString("common.info.infotext", args));
	setProgressBarString(GuiUtil.getLocalString("common.info.init"));
	}

	public boolean showing(){
	// hide more info
	m_parentHandle.getControlBar().removeMoreInfo();
	m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
	m_parentHandle.getControlBar().getNextButton().requestFocus();
	setButtons();
	return true;
	}

	public String actOnNext(){
	// disable next button
	m_parentHandle.getControlBar().getNextButton().setEnabled(false);

	// Must run before returning, so the next page sees the flag when it is shown.
	m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
	return getNextPage();
	}

	public String getPageId() {
	return PAGE_ID;
	}

	@Override
	public void removeProgressBar()
	{
		// Remove the progress bar
		super.removeProgressBar("common.info.continue");
	}

	@Override
	public void setPrerequisites(String preReq)
	{
		// A null key leaves prerequisites unchanged; otherwise preReq is a resource key, not
		// display text.
		if (null == preReq)
			return;
		preReq = GuiUtil.getLocalString(preReq);
		super.setPrerequisites(preReq);
	}

}
