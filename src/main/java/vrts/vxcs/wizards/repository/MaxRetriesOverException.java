/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package vrts.vxcs.wizards.repository;

public class MaxRetriesOverException extends Exception	{
   public MaxRetriesOverException ()	{
	}

	public MaxRetriesOverException (String s)	{
	    super (s);
	}
}
