package jp.dravovio.jfc;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

/**
 * Each static helper builds a fresh instance and makes one reflective call. The method type passed
 * is "show", "enable", "label" or "cond".
 */
public class JFCButtonControlUtil extends JFCReflactionBasedControlUtilBase {

	private static final Logger logger = Logger.getLogger(JFCButtonControlUtil.class);

	/**
	 * ボタンを表示するか否かを取得する.
	 * @param request サーブレットリクエストオブジェクト
	 * @param smodelname 画面生成に使うＪＳＰのモデル名称
	 * @param pmodelname 親モデル名称
	 * @param linkId ボタンＩＤ
	 * @return true=表示する false=しない
	 */
	public static boolean getButtonControl4show(HttpServletRequest request, 
			String smodelname, String pmodelname, String linkId) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, 
				smodelname, pmodelname, linkId, "show", -1 ,null));
	}
	/**
	 * ボタンを表示するか否かを取得する.
	 * @param request サーブレットリクエストオブジェクト
	 * @param smodelname 画面生成に使うＪＳＰのモデル名称
	 * @param pmodelname 親モデル名称
	 * @param linkId ボタンＩＤ
	 * @param index モデルインデックス（−１は未設定）
	 * @return true=表示する false=しない
	 */
	public static boolean getButtonControl4show(HttpServletRequest request, 
			String smodelname, String pmodelname, String linkId, int index) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, 
				smodelname, pmodelname, linkId, "show", index, null));
	}

	/**
	 * ボタンを有効にするかの可否を取得する.
	 * @param request サーブレットリクエストオブジェクト
	 * @param smodelname 画面生成に使うＪＳＰのモデル名称
	 * @param pmodelname 親モデル名称
	 * @param linkId ボタンＩＤ
	 * @return true=有効 false=無効
	 */
	public static boolean getButtonControl4enable(HttpServletRequest request, 
			String smodelname, String pmodelname, String linkId) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, 
				smodelname, pmodelname, linkId, "enable", -1));
	}
	/**
	 * ボタンを有効にするかの可否を取得する.
	 * @param request サーブレットリクエストオブジェクト
	 * @param smodelname 画面生成に使うＪＳＰのモデル名称
	 * @param pmodelname 親モデル名称
	 * @param linkId ボタンＩＤ
	 * @param index モデルインデックス（−１は未設定）
	 * @return true=有効 false=無効
	 */
	public static boolean getButtonControl4enable(HttpServletRequest request, 
			String smodelname, String pmodelname, String linkId, int index) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, 
				smodelname, pmodelname, linkId, "enable", index));
	}

	/**
	 * ボタンラベル取得する
	 * @param request
	 * @param smodelname 画面生成に使うＪＳＰのモデル名称
	 * @param pmodelname 親モデル名
	 * @param ditemId ボタンラベルＩＤ
	 * @return
	 */
	public static String getButtonControl4label(HttpServletRequest request, 
			String smodelname, String pmodelname, String ditemId) {
		return toStr(new JFCButtonControlUtil().invoke(request, 
				smodelname, pmodelname, ditemId, "label", -1));
	}
	
	/**
	 * ボタンの条件処理を取得する.
	 * @param request
	 * @param smodelname 画面生成に使うＪＳＰのモデル名称
	 * @param pmodelname 親モデル名称
	 * @param ditemId 条件ＩＤ
	 * @return true=条件処理を通過する false=しない
	 */
	public static boolean getButtonControl4condition(HttpServletRequest request, 
			String smodelname, String pmodelname, String ditemId) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, 
				smodelname, pmodelname, ditemId, "cond", -1));
	}
	/**
	 * ボタンの条件処理を取得する.
	 * @param request
	 * @param smodelname 画面生成に使うＪＳＰのモデル名称
	 * @param pmodelname 親モデル名称
	 * @param ditemId 条件ＩＤ
	 * @param index モデルインデックス（−１は未設定）
	 * @return true=条件処理を通過する false=しない
	 */
	public static boolean getButtonControl4condition(HttpServletRequest request, 
			String smodelname, String pmodelname, String ditemId, int index) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, 
				smodelname, pmodelname, ditemId, "cond", index));
	}
	
	/**
     * リターン結果をBoolean型にキャストする.<br>
     * Boolean以外の場合はtrueを返す.
     * @param o
     * @return
     */
	protected static boolean toBoolean(Object o) {
		// A null or non-Boolean result counts as true, so the button is shown, enabled or passes
		// its condition.
		if(o != null && o instanceof Boolean) {
			Boolean _ret = (Boolean)o;
			return _ret.booleanValue();
		}
		return true; 
	}
	
	/**
	 * リターン結果を文字列にキャストする.
	 * ボタンラベルで返す値に使う.
	 * @param o
	 * @return
	 */
	protected static String toStr(Object o) {
		// A null or non-String result gives a null label.
		if(null != o && o instanceof String) {
			String _ret = (String)o;
			return _ret;
		}
		return null;
	}

	@Override
	protected String getAttributeKey4SaveIndex(String pmodelname, String modelitemname) {
		return JFCUtils.getAttributeKey4SaveIndex(
			"__jfc_button_control_", pmodelname, modelitemname);
	}
	
	@Override
	protected String getHelperClassname() {
		return "ButtonControlHelper";
	}
	
	@Override
	protected String createMethodName(String id, String methodType,
			String screenType) {
		// Ids starting with "getLinkLabel_" are used as they are, with "_" and the type added. For
		// example, "getLinkLabel_x" with "show" gives "getLinkLabel_x_show".
		if(id.startsWith("getLinkLabel_")) {
			return id + "_" + methodType;
		}
		StringBuilder mname = new StringBuilder();
		mname.append("getButtonControl_").append(id);

		//"In"+methodTypeを含み、末尾2桁が正の数ならメソッドタイプ付きの名前にする
		int ptr = id.indexOf("In");
		if(ptr > 0 && id.length() > ptr + 2+methodType.length()) {
			String tmp = id.substring(ptr + 2, ptr+2+methodType.length());
			if(methodType.toLowerCase().equals(tmp.toLowerCase())) {
				String tmp2 = id.substring(id.length() - 2);
				int n = NumberUtils.toInt(tmp2);
				if(n > 0) {
					mname.append("_4").append(methodType);
				}
			}
		}
		return mname.toString();
	}
}
