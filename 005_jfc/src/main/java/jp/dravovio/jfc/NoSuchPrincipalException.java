/*
 * Unchecked exception with an optional message and no extra fields or behaviour.
 */
package jp.dravovio.jfc;

/**
 * 利用者が見つからない場合に発生する例外クラス
 *
 */
public class NoSuchPrincipalException extends RuntimeException {

	public NoSuchPrincipalException() {
		super();
	}

	public NoSuchPrincipalException(String s) {
		super(s);
	}


}
