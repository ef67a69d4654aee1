/*
 * Runtime exception that carries a message resource key and its parameters for the caller to build
 * the text; getMessage stays null.
 */
package jp.dravovio.jfc.tools.repository.processor;

/**
 * 不正な処理を行った場合の例外
 */
public class IllegalProcessException extends RuntimeException {
	
	private String res_key;
	private String[] params;
	
	public IllegalProcessException() {
	}
	
	/**
	 * @param res_key メッセージIDを指定
	 */
	public IllegalProcessException( String res_key ) {
		// A call with only a key resolves to this constructor, so getParameters returns null.
		this.res_key =  res_key;
	}
	
	/**
	 * @param res_key メッセージIDを指定
	 * @param params メッセージIDに対するパラメータを設定
	 */
	public IllegalProcessException( String res_key, String...params ) {
		this.res_key =  res_key;
		this.params = params;
	}
	
	public String getResourceKey() {
		return this.res_key;
	}
	
	public String[] getParameters() {
		return this.params;
	}
}
