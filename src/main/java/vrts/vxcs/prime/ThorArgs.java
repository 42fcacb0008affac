package vrts.vxcs.prime;

/**
 * Names indexed by the attribute scope codes (1 = local, 2 = global). An attribute of global scope
 * keeps its one value in Attribute.values() under argString[2].
 */
public class ThorArgs
{
	/**
	 * Index 0 holds no scope, so the scope codes index the array directly.
	 */
	public static final String[] argString = { "", "LOCAL", "GLOBAL" };
}
