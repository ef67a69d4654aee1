/*
 * Checked exception that carries one forward target, kept both as its message and in a final field
 * that getForward returns.
 */
package jp.dravovio.jfc.service;

/**
 * メニューを表示せずに別の画面へ遷移する場合に投げられる。
 */
public class ForwardMenubarException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String forward;

	/**
	 * @param forward 遷移先
	 */
	public ForwardMenubarException(String forward) {
		super(forward);
		this.forward = forward;
	}

	/**
	 * @return 遷移先
	 */
	public String getForward() {
		return forward;
	}
}
