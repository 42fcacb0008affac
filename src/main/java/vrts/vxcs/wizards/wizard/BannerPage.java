package vrts.vxcs.wizards.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.Strings;
import vrts.vxcs.wizards.util.WizImages;

/**
 * Standard Wizard panel with bannerlabel, progress bar, and information label
 */

public abstract class BannerPage extends JPanel implements IWizardPage, Strings {
	/* Public Members */
	public Context m_wizContext;
	public Wizard m_parentHandle;
	public String m_prevPage = null;
	public String m_nextPage = null;

	private JLabel	m_infoLabel;		// information label
	private JLabel m_infoArea;
	private JProgressBar m_pb;
	private JPanel pbPanel;
	private InsetPanel rightPanel;
	private JCheckBox m_onlinegrp;
	private InsetPanel cbPanel;

	private InsetPanel commonPanel;


	/*
	 * makes a skeletal panel for the wizard
	 *
	 * @param c Context object for a client-local data store
	 * @param h handler for dispatching assistant level events
	 * @param prevPage name of the previous page
	 * @param nextPage name of the next page
	 */

	public BannerPage() {}

	/**
	 * Builds the banner image on the west and a right panel with the info label on top, the body
	 * area in the centre and the progress bar at the bottom.
	 */
	public BannerPage(Context c, Wizard h, String prevPage, String nextPage) {

		m_prevPage = prevPage;
		m_nextPage = nextPage;
		m_wizContext = c;
		m_parentHandle = h;

		setLayout (new BorderLayout ());

		//	sets up layout
		m_infoLabel = new JLabel ();

		Font labelFont = m_infoLabel.getFont ();
		// The same plain font is reused for the prerequisites label, so both match the info label
		// size.
		Font newFont = new Font (labelFont.getName (),Font.PLAIN , labelFont.getSize ());
		m_infoLabel.setFont(newFont);
		m_infoLabel.setHorizontalAlignment (SwingConstants.LEFT);
		InsetPanel seperatorPanel = new InsetPanel (0, 7, 0, 0);
		seperatorPanel.setLayout (new BorderLayout ());
		seperatorPanel.setBackground(Color.white);
		seperatorPanel.add (BorderLayout.CENTER, new JSeparator ());

		InsetPanel labelPanel = new InsetPanel (9, 12, 0, 9);
		labelPanel.setLayout (new BorderLayout ());
		labelPanel.setBackground(Color.white);
		labelPanel.add (BorderLayout.CENTER, m_infoLabel);
		labelPanel.add (BorderLayout.SOUTH, seperatorPanel);

		//commonPanel accommodates the body of the wizard pane
		commonPanel = new InsetPanel (10, 5, 2, 10);
		commonPanel.setBackground(Color.white);
		commonPanel.setLayout(new BorderLayout());
		m_infoArea = new JLabel();
		Font infoAreaFont = m_infoArea.getFont ();
		m_infoArea.setFont(newFont);
		m_infoArea.setBackground(getBackground());

		m_onlinegrp = new JCheckBox();
		m_onlinegrp.setBackground(Color.white);
		// Hidden until setCheckBoxVisible(true), even after setCheckBox puts its panel into the
		// layout.
		m_onlinegrp.setVisible(false);
		cbPanel = new InsetPanel (20, 40, 0, 0);
		cbPanel.setLayout(new BorderLayout());
		cbPanel.setBackground(Color.white);
		cbPanel.add(m_onlinegrp);

		//right panel has the labelPanel which has the information label
		rightPanel = new InsetPanel (15, 0, 0, 0);
		rightPanel.setLayout (new BorderLayout ());
		rightPanel.add(BorderLayout.NORTH, labelPanel);
		rightPanel.add(BorderLayout.CENTER,commonPanel);
		rightPanel.setBackground(Color.white);

		//  sets up progress bar panel
		m_pb = new JProgressBar(0, 100);
		m_pb.setBorderPainted(true);
		m_pb.setStringPainted(true);
		m_pb.setPreferredSize(new Dimension(400,25));
		m_pb.setBackground(Color.white);
		pbPanel = new JPanel();
		pbPanel.setBackground(Color.white);
		pbPanel.add(m_pb);
		rightPanel.add(BorderLayout.SOUTH, pbPanel);

		//  assembles contents
		add (BorderLayout.WEST, new JLabel (WizImages.BANNER));
		add (BorderLayout.CENTER, rightPanel);

	}

	/**
	 * enables the 'previous' and 'next' buttons according to whether
	 * a previous and a next page exist
	 */

	public void setButtons() {
		ControlBar bar = m_parentHandle.getControlBar();
		bar.getPreviousButton().setEnabled (m_prevPage != null);
		// Next is enabled only when a next page name is set; Previous likewise depends on
		// m_prevPage.
		if(null!=m_nextPage){
			bar.getNextButton().setEnabled(true);
			(bar.getNextButton()).setDefaultCapable(true);
		}else{
			bar.getNextButton().setEnabled(false);
		}
		(bar.getNextButton()).setDefaultCapable(true);

	}

	/**
	 * sets information label below banner
	 *
	 * @param bannerLabelID banner label text
	 */

	public void setInfoText (String bannerLabelID) {

		m_infoLabel.setText (bannerLabelID);
	}

	public int getProgressBarValue(){

		return m_pb.getValue();
	}

	public void setProgressBarValue(int value){
		// Negative values are ignored, so the bar keeps its last value.
		if (value < 0){
			return;
		}
		m_pb.setValue(value);
		// Repaints right away so progress shows even when called from a long task on the event
		// thread.
		m_pb.paintImmediately(m_pb.getVisibleRect());
		update(getGraphics());
	}

	public void setProgressBarString(String str){
		if (null == str){
			str = "";
		}
		m_pb.setString(str);
	}

	public void setProgressBarVisible(boolean flag){

		m_pb.setVisible(flag);
	}

	public void setProgressBarMinimum(int val){
		m_pb.setMinimum(val);
	}

	public void setProgressBarMaximum(int val){
		m_pb.setMaximum(val);
	}

	public void setProgressBarStringPainted(boolean flag){
		m_pb.setStringPainted(flag);
	}

	public void setPrerequisites(String s){
		// Null or empty text leaves the body unchanged.
		if (null == s || s.equals("")){

			return;
		}
		m_infoArea.setText(s);
		// Both this and setCheckBox use the NORTH slot of commonPanel, so whichever is called last
		// replaces the other.
		commonPanel.add(BorderLayout.NORTH,m_infoArea);
	}

	public void setCheckBox(String s){
		if (null == s){
			s = "";
		}
		m_onlinegrp.setText(s);
		commonPanel.add(BorderLayout.NORTH,cbPanel);
	}

	public void setCheckBoxVisible(boolean flag){
		m_onlinegrp.setVisible(flag);
	}

	public void setCheckBoxSelected(boolean flag){
		m_onlinegrp.setSelected(flag);
	}
	public void setCheckBoxEnabled(boolean flag){
		m_onlinegrp.setEnabled(flag);
	}

	public boolean isCheckBoxSelected(){
		return m_onlinegrp.isSelected();
	}
	public boolean isCheckBoxEnabled(){
		return m_onlinegrp.isEnabled();
	}

	public void removeProgressBar(){

		rightPanel.remove(pbPanel);
		updateUI();
	}

	public void removeProgressBar(String s){

		// Null or empty text removes the bar without putting a label in its place.
		if (null == s || s.equals("")){
			removeProgressBar();
			return;
		}

		rightPanel.remove(pbPanel);
		// s is a key passed through GuiUtil.getLocalString, not text shown as given.
		JLabel label = new JLabel (GuiUtil.getLocalString(s));
		InsetPanel p = new InsetPanel (10, 0, 15, 0);
		p.setLayout (new BorderLayout ());
		p.add (BorderLayout.WEST, label);
		p.setBackground(Color.white);
		rightPanel.add(BorderLayout.SOUTH, p);
		updateUI();
	}

	/* ------------------------------------------------------------------ */
	//  default implementations for IWizardPage
	/* ------------------------------------------------------------------ */

	/** Hiding logic */
	public boolean hiding() { return true; }

	/** Handle 'previous' button press to return the previous page */
	public String actOnPrevious () {
		return getPrevPage();
	}

	/** Handle 'skip' button press; no page to skip to by default */
	public String actOnSkip () {
		return null;
	}

	/** Handle 'cancel' button press */
	public void actOnCancel () {
		// Cancel disposes the wizard and ends the whole JVM, so nothing runs after it.
		m_parentHandle.dispose();
		System.exit(0);
	}


	/** Handle 'finish' button press */
	public void actOnFinish () {
	}

	/** Handle 'help' button press */
	public void actOnHelp () {
	}

	/** Handle 'focus' event calls */
	public void actOnFocus () {
	}

	public void actOnCustomAction (Object o) {
	}

	public String getNextPage () {
		return m_nextPage;
	}

	public String getPrevPage () {
		return m_prevPage;
	}

	public void setNextPage (String nextPage) {
		m_nextPage = nextPage;
	}

	public void setPrevPage (String prevPage) {
		m_prevPage = prevPage;
	}

	public void reset () {}
}
