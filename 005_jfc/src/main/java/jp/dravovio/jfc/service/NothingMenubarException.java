/*
 * Signals that a user has no usable menu; as a ForwardMenubarException subclass it carries an
 * action name along the same forward path.
 */
package jp.dravovio.jfc.service;

/**
 *  有効なメニューがない発生場合用
 */
public class NothingMenubarException extends ForwardMenubarException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param actionName JFCActionマッピング名
	 */
	public NothingMenubarException(String actionName) {
		super(actionName);
	}
}
