package vrts.vxcs.prime.resource;

import vrts.vxcs.prime.graphobj.ThorGraphObjectList;

/**
 * Resources in name order.
 */
public class ResourceList extends ThorGraphObjectList
{
}
