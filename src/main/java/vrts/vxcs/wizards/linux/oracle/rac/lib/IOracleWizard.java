package vrts.vxcs.wizards.linux.oracle.rac.lib;

/**
 *	This class is an interface provided by the Oracle wizard for its
 *	pages to do certain operations.
 *
 */
public interface IOracleWizard
{

	/**
	*	This method is used to change page navigation flow dynamically.
	*	@param pageID to the page from which the navigation flow should be
	*	modified.
	*	@param nextPageID corresponds to the next page ID.
	*/
	public void setNextPageFor(String pageID, String nextPageID);

	/**
	*	This method is used to change page navigation flow dynamically.
	*	@param pageID to the page from which the navigation flow should be
	*	modified.
	*	@param prevPageID corresponds to the previous page ID.
	*/
	public void setPrevPageFor(String pageID, String prevPageID);

}
