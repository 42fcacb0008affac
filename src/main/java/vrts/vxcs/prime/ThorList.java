package vrts.vxcs.prime;

import vrts.vxcs.prime.graphobj.ThorGraphObjectList;

/**
 * The systems of a cluster or of a group's SystemList, in name order.
 */
public class ThorList extends ThorGraphObjectList
{
}
