package jp.dravovio.jfc;

/**
 * The screen modes that the hooks of the juser actions (as the Excel compiler writes them) put on
 * the request as __helper_input_check_mode before the input check.
 */
public interface MyJuserPHelper extends IPresentationHelper {

	public static final int INSERT = 5;   // 登録画面用の識別子
}
