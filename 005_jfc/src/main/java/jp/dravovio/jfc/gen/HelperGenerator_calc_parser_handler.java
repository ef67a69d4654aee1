package jp.dravovio.jfc.gen;

/**
 * Callbacks a formula parser drives, receiving each formula character, each variable name, parse
 * errors and the end of parsing.
 */
public interface HelperGenerator_calc_parser_handler {
	/**
	 * calculate_processにおいて、文字列を処理した時に呼び出されます。
	 * @param c
	 */
	public void process_formula_set(char c);
	/**
	 * 変数の設定時に呼び出されます。
	 * @param var
	 * @return
	 */
	public int process_var_set(String var);
	/**
	 * パース異常時に呼び出されます。
	 * @param err_index
	 * @param err_message
	 */
	public void process_parse_error(int err_index, String err_message);
	/**
	 * パース異常時に呼び出されます。
	 * @param err_message
	 */
	public void process_parse_error_whole(String err_message);
	/**
	 * 終了時に呼び出されます。
	 */
	public void process_finish();
}
