package jp.dravovio.jfc;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * パネルの操作可否制御で使用するユーティリティクラス。<br>
 *<br>
 * PanelControlHelperクラスの getPanelControl_{パネルID} メソッドを呼び出して、操作可否を判定します。<br>
 */
public class JFCPanelControlUtil extends JFCButtonControlUtil {
	private final static Logger logger = Logger.getLogger(JFCPanelControlUtil.class);


	/**
	 * パネルの操作可否を取得します。<br>
	 *
	 * @param request HttpServletRequestオブジェクト (必須)
	 * @param smodelname 画面名 (必須)
	 * @param pmodelname パネル名 (必須)
	 * @param panelId コントロールを制御するパネル名
	 * @return boolean true: 制御（Disable化）する
	 * 				false：制御しない
	 */
	public static boolean getPanelControl(HttpServletRequest request, String smodelname, String pmodelname, String panelId) {
		// The panel id is passed as the item id with no index (-1). A true result means the panel
		// is disabled.
		JFCPanelControlUtil util = new JFCPanelControlUtil();
		return toBoolean(util.invoke(request, smodelname, pmodelname, panelId, null, -1));
	}

	@Override
	protected String getAnotherTargetMethodNameSuffix() {
		return "_direct";
	}

	@Override
	protected String getAttributeKey4SaveIndex(String pmodelname, String modelitemname) {
		return null;
	}

	@Override
	protected String getHelperClassname() {
		return "PanelControlHelper";
	}

	/**
	 * The name depends on the id only; methodType and screenType are ignored. For example, id "p1"
	 * gives "getPanelControl_p1".
	 */
	@Override
	protected String createMethodName(String id, String methodType, String screenType) {
		StringBuilder mname = new StringBuilder();
		mname.append("getPanelControl_");
		mname.append(id);
		return mname.toString();
	}
}
