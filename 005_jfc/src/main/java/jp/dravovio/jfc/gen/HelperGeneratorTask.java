package jp.dravovio.jfc.gen;

/**
 * ヘルパ生成タスク
 */
public interface HelperGeneratorTask extends ISourceVariable {
	/**
	 * Flag setter; the process methods return generated helper code as text.
	 */
	void setMulti(boolean multi);

	/**
	 * ヘルパクラスのコードを生成する
	 * 
	 * @return ヘルパクラスのコード
	 */
	String process();

	/**
	 * ヘルパクラスのコードを生成する
	 * 
	 * @param optional
	 *            付加情報
	 * @return ヘルパクラスのコード
	 */
	String process(String optional);
}
