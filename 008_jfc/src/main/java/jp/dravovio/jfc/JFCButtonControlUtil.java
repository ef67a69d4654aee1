/*
 * Provides static entry points that each build a fresh instance and pass a control kind ("show",
 * "enable", "label" or "cond") to the inherited invoke(), which takes the model names and an id.
 * The result is then converted: boolean controls default to true and labels default to null.
 * createMethodName turns the id into the helper method name, and getHelperClassname and
 * getAttributeKey4SaveIndex supply the other names this class needs.
 */
package jp.dravovio.jfc;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JFCButtonControlUtil extends JFCReflactionBasedControlUtilBase {
	private static final Logger logger = LogManager.getLogger(JFCButtonControlUtil.class);


	/**
	 * This overload passes the link id and -1 for the trailing index argument.
	 */
	public static boolean getButtonControl4show(HttpServletRequest request, String smodelname, String pmodelname, String linkId) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, smodelname, pmodelname, linkId, "show", -1));
	}

	/**
	 * This overload uses the longer invoke() form, which takes an item index and a trailing null
	 * argument.
	 */
	public static boolean getButtonControl4show(HttpServletRequest request, String smodelname, String pmodelname, int itemIndex, String linkId) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, smodelname, pmodelname, itemIndex, linkId, "show", -1, null));
	}

	/**
	 * Here itemIndex is fixed at -1 and the caller's index is passed as the last argument instead.
	 */
	public static boolean getButtonControl4show(HttpServletRequest request, String smodelname, String pmodelname, String linkId, int index) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, smodelname, pmodelname, -1, linkId, "show", index));
	}

	public static boolean getButtonControl4enable(HttpServletRequest request, String smodelname, String pmodelname, String linkId) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, smodelname, pmodelname, linkId, "enable", -1));
	}

	public static boolean getButtonControl4enable(HttpServletRequest request, String smodelname, String pmodelname, int itemIndex, String linkId) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, smodelname, pmodelname, itemIndex, linkId, "enable", -1, null));
	}

	public static boolean getButtonControl4enable(HttpServletRequest request, String smodelname, String pmodelname, String linkId, int index) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, smodelname, pmodelname, -1, linkId, "enable", index));
	}

	/**
	 * Returns null when the helper result is missing or is not a String.
	 */
	public static String getButtonControl4label(HttpServletRequest request, String smodelname, String pmodelname, String ditemId) {
		return toStr(new JFCButtonControlUtil().invoke(request, smodelname, pmodelname, ditemId, "label", -1));
	}

	public static boolean getButtonControl4condition(HttpServletRequest request, String smodelname, String pmodelname, String ditemId) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, smodelname, pmodelname, ditemId, "cond", -1));
	}

	public static boolean getButtonControl4condition(HttpServletRequest request, String smodelname, String pmodelname, String ditemId, int index) {
		return toBoolean(new JFCButtonControlUtil().invoke(request, smodelname, pmodelname, ditemId, "cond", index));
	}
	
	/**
	 * A missing or non-Boolean result counts as true, so a button stays shown or enabled unless a
	 * helper returns Boolean.FALSE.
	 */
	protected static boolean toBoolean(Object o) {
		if (o == null || !(o instanceof Boolean)) return true;
		Boolean _ret = (Boolean)o;
		return _ret.booleanValue();
	}

	protected static String toStr(Object o) {
		if (o == null || !(o instanceof String)) return null;
		String _ret = (String)o;
		return _ret;
	}

	/**
	 * The prefix keeps button index keys apart from those built with other prefixes.
	 */
	protected String getAttributeKey4SaveIndex(String pmodelname, String modelitemname) {
		return JFCUtils.getAttributeKey4SaveIndex("__jfc_button_control_", pmodelname, modelitemname);
	}

	protected String getHelperClassname() {
		return "ButtonControlHelper";
	}

	/**
	 * Ids that start with "getLinkLabel_" only get the method type appended, for example
	 * "getLinkLabel_x" becomes "getLinkLabel_x_show". Any other id gets the "getButtonControl_"
	 * prefix.
	 */
	protected String createMethodName(String id, String methodType, String screenType) {
		if (id.startsWith("getLinkLabel_")) {
			return id + "_" + methodType;
		}
		StringBuilder mname = new StringBuilder();
		mname.append("getButtonControl_").append(id);
		// The "_4<type>" suffix is added only when three things hold. The first "In" must not be
		// at index 0. The text after "In" must equal methodType, ignoring case. The last two
		// characters must parse to a positive int. For "btnInShow01" with "show", "In" is at 3,
		// substring(5,9) is "Show" and "01" parses to 1, giving
		// "getButtonControl_btnInShow01_4show".
		int ptr = id.indexOf("In");
		if (ptr > 0 && id.length() > ptr + 2 + methodType.length()) {
			String tmp = id.substring(ptr + 2, ptr + 2 + methodType.length());
			if (methodType.toLowerCase().equals(tmp.toLowerCase())) {
				String tmp2 = id.substring(id.length() - 2);
				// NumberUtils.toInt returns 0 for text that is not numeric, so a suffix like "ab"
				// or "00" skips the extra part.
				int n = NumberUtils.toInt(tmp2);
				if (n > 0) {
					mname.append("_4").append(methodType);
				}
			}
		}
		
		return mname.toString();
	}
}
