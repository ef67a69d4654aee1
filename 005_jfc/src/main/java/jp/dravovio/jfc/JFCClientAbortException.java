/*
 * An IOException that wraps another IOException as its cause and can be built only through create,
 * since the constructor is private. isClientAbortException returns true for any argument, null
 * included, so create always returns a new instance.
 */
package jp.dravovio.jfc;

import java.io.IOException;

/**
 * クライアントとの接続が中断されたことを表す例外クラス.
 * 利用者は以下のような形でこのオブジェクトを捕える.
 * 
 * try{<br>
 * 　...<br>
 * }<br>
 * catch(IOException e) {<br>
 * 　 if(JFCClientAbortException.isClientAbortException(e)){...}<br>
 * }<br>
 * このインスタンスを生成するにはクリエートメソッドを使わなければない.
 */
public class JFCClientAbortException extends java.io.IOException {
	private static final long serialVersionUID = 1L;

	/**
	 * パラメータのeをクライアント中断の例外とみなすか調べる.
	 * 常にtrueを返す.
	 */
	public static boolean isClientAbortException(IOException e) {
		return true;
	}
	
	/**
	 * isClientAbortExceptionがtrueなら、このクラスのインスタンスを作成して返す.
	 * そうでないなら、nullを返す.
	 */
	public static JFCClientAbortException create(IOException e) {
		if(isClientAbortException(e)) {
			return new JFCClientAbortException(e);
		}
		return null;
	}
	
	private JFCClientAbortException(IOException cause) {
		// The message is the cause's toString, or null when there is no cause.
		super(cause == null ? null : cause.toString());
		super.initCause(cause);
	}
}
