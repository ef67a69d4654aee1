package jp.dravovio.jfc;

import java.io.Serializable;
import java.security.Principal;

/**
 * The base of the principals of the application: a principal known by its name. Two principals
 * are equal when their names are; the subclasses also require the same kind.
 */
public abstract class JFCBasePrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public JFCBasePrincipal(String name) {
		if (name == null) {
			throw new NullPointerException("name");
		}
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof JFCBasePrincipal && name.equals(((JFCBasePrincipal) o).getName());
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
