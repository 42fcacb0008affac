/*
 * Records a child resource together with a code for the state of the dependency on it: existing
 * (0), new (1) or to be deleted (2).
 */
package vrts.vxcs.wizards.repository;

public class Dependency {
	/**
	 * The codes are non-final, so code that assigns to them changes their values for every user.
	 */
	public static int DEP_TYPE_EXISTING = 0;
	public static int DEP_TYPE_NEW      = 1;
	public static int DEP_TYPE_DELETE   = 2;

	ResourceLite m_childRes;

	int          m_depType;

	public Dependency(ResourceLite childRes, int depType) {
		m_childRes = childRes;
		m_depType = depType;
	}

	public void setChild(ResourceLite childRes, int depType) {
		m_childRes = childRes;
		m_depType = depType;
	}

	public ResourceLite getChild() {
		return m_childRes;
	}

	public int getDependencyType() {
		return m_depType;
	}

	public void setDependencyType(int type) {
		m_depType = type;
	}
}
