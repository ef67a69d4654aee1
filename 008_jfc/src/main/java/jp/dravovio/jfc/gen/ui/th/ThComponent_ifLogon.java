/*
 * Builds the Thymeleaf opening and closing tags that show content only to users who pass a login
 * check by principals or by permission. The constructor sets isPrincipal or isPermission from a
 * non-blank principals value or permname. getCondition turns these into the argument of
 * #jfc.ifLogon, getBeforePart wraps that argument in an opening th:block, and getAfterPart returns
 * the matching closing tag. Principals take precedence when both are set.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.ISourceVariable;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThComponent_ifLogon implements ISourceVariable {

	protected Logger logger = LogManager.getLogger(ThComponent_ifLogon.class.getName());

	protected ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

	private String 		principals;
	private String 		permname;
	private String 		permclass;
	private String 		permactions;

	private String		label;				// メッセージ表示に使用する
	private String		idref;

	private boolean 	isPrincipal;
	private boolean 	isPermission;

	/**
	 * Leaves every setting null, so both flags stay false and every part is empty.
	 */
	public ThComponent_ifLogon(ThGenerator thgen) {
		this(null, null, null, null, null, null, thgen);
	}

	public ThComponent_ifLogon(
		final String principals,
		final String permname,
		final String permclass,
		final String permactions,
		final String label,
		final String idref,
		final ThGenerator thgen) {

			this.principals = principals;
			this.permname = permname;
			this.permclass = permclass;
			this.permactions = permactions;

			this.label = label;
			this.idref = idref;


		if(StringUtils.isNotBlank(principals)) {
			this.isPrincipal = true;
		}
		if(StringUtils.isNotBlank(permname)) {
			this.isPermission = true;
		}
	}

	//-----------------------------------------------------------------------
	public String getBeforePart() {
		return getBeforePart("");
	}

	/**
	 * For principals "admin, user" this yields basetab + <th:block th:if="${#jfc.ifLogon(#request,
	 * 'principals=admin user')}"> followed by CR. A blank condition gives an empty string.
	 */
	public String getBeforePart(String basetab) {
		String condition = getCondition();
		if (StringUtils.isBlank(condition)) return "";

		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append("<th:block th:if=\"${#jfc.ifLogon(#request, '").append(condition).append("')}\">").append(CR);
		return sb.toString();
	}

	//-----------------------------------------------------------------------
	public String getSpaceDelimitedAttr(String attrs) {
		StringBuilder sb = new StringBuilder();
		// Commas and spaces are both delimiters, so "a, b,c" becomes "a b c", and empty tokens
		// between adjacent delimiters are dropped.
		StringTokenizer st = new StringTokenizer(attrs, ", ");
		int j = 0;
		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			if(j > 0) {
				sb.append(" ");
			}
			sb.append(token);
			j++;
		}
		return sb.toString();
	}

	//-----------------------------------------------------------------------
	public String getAfterPart() {
		return getAfterPart("");
	}

	public String getAfterPart(String basetab) {
		// Depends only on the flags, so it returns the closing tag whenever either flag was set at
		// construction and has not since been cleared by getCondition.
		if(this.isPrincipal == false && this.isPermission == false) return "";

		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append("</th:block>").append(CR);
		return sb.toString();
	}

	//-----------------------------------------------------------------------
	public String getCondition() {
		if(this.isPrincipal == false && this.isPermission == false) return "";

		StringBuilder sb = new StringBuilder();
		if(isPrincipal) {
			sb.append("principals").append("=").append(this.getSpaceDelimitedAttr(this.principals));
		}
		else if(isPermission) {
			// null の場合には、勝手にデフォルトを補う
			if(StringUtils.isBlank(this.permclass)) {
				// The default class is stored in the field, so later calls reuse it.
				this.permclass = "jp.dravovio.jfc.JFCAppPermission";
			}
			// PermActionsがnullの場合には判定しない
			if(StringUtils.isBlank(this.permactions)) {
				// Clearing both flags makes this and every later getCondition or getAfterPart call
				// on this instance return an empty string. An error naming idref, label and
				// permname is also logged.
				isPrincipal = false;
				isPermission = false;
				Object[] o = {this.idref, this.label, permname};
				logger.error(rman.getValue("value.null.link.permactions", o));
			} else {
				// Produces, for example, "permclassname=C, permname=N, permactions=read write".
				sb.append("permclassname").append("=").append(this.permclass).append(", ")
					.append("permname").append("=").append(this.permname).append(", ")
					.append("permactions").append("=").append(this.getSpaceDelimitedAttr(this.permactions));
			}
		}
		return sb.toString();
	}
}
