/*
 * A named principal that takes its state from JFCBasePrincipal and equals only other
 * JFCDefaultPrincipal instances that the base comparison accepts.
 */
package jp.dravovio.jfc;

/**
 * JFCDefaultPrincipal
 */
public class JFCDefaultPrincipal extends JFCBasePrincipal {

	/**
	 * コンストラクタ。
	 * 
	 * @param name 
	 */
	public JFCDefaultPrincipal(String name) {
		super(name);
	}

	public String toString() {
		return "[JFCDefaultPrincipal " + super.toString() + " ]";
	}

	public boolean equals(Object o) {
		if (o != null && o instanceof JFCDefaultPrincipal) {
			return super.equals(o);
		} else {
			return false;
		}
	}
}
