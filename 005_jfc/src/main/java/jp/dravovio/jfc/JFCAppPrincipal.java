/*
 * A JFCBasePrincipal subtype whose equals first requires the other object to be a JFCAppPrincipal
 * and then defers to the base comparison; toString wraps the base text with the class name.
 */
package jp.dravovio.jfc;

/**
 * 認証ユーザを判別するクラス.
 * @see Subject, Principalインターフェース 
 */
public class JFCAppPrincipal extends JFCBasePrincipal {

	/**
	 * コンストラクタ
	 * @param name
	 */
	public JFCAppPrincipal(String name) {
		super(name);
	}
	
	/**
	 * 自分のクラス名称をappend及び呼び出すベースクラスのtoStringメソッドの結果を
	 * 返す.
	 */
	@Override
	public String toString() {
		return "[JFCAppPrincipal " + super.toString() + " ]";
	}
	
	/**
	 * equalsも自分のクラスであるかを判定し、ベースクラスのequalsメソッドを呼び出す.
	 */
	@Override
	public boolean equals(Object o) {
		if(null != o && (o instanceof JFCAppPrincipal)) {
			return super.equals(o);
		}
		return false;
	}
	
}
