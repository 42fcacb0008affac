package vrts.vxcs.prime.attr;

import java.util.Vector;

/**
 * The value of an association attribute: its pairs in order.
 */
public class AssocList extends Vector<Assoc>
{
}
