/*
 * Unchecked exception with an optional message and no extra state.
 */
package jp.dravovio.jfc;

/**
 * ユーザアカウントが見つからない場合に発生する例外クラス
 *
 */
public class NoSuchUserException extends RuntimeException {

	public NoSuchUserException() {
	}

	public NoSuchUserException(String s) {
		super(s);
	}

}
