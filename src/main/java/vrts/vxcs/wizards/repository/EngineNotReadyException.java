/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package vrts.vxcs.wizards.repository;

public class EngineNotReadyException extends Exception	{
  public EngineNotReadyException ()	{
	}

	public EngineNotReadyException (String s)	{
	    super (s);
	}
}
