/*
 * Generates the JSP for a navigation bar, with one POST form per Link of the Navigationbar. Each
 * form's action is the link's forward wrapped in the jfc:AddSessionId tag, and its body (button,
 * guards and hidden fields) comes from getFormContent. When there is more than one link, each form
 * goes in a td and all forms in one table row. That table markup is wrapped in c:if tests on the
 * isFeaturePhone page variable set at the top of the output, so it renders only for feature
 * phones. getFormContent also registers the label and confirm texts as resource keys through
 * JFCAppResourceGenerator while it builds the button's event script.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * 携帯電話用ナビゲーションバー解析クラス。
 * 
 */
public class FeaturePhoneJspPanelContent_navigationbar_combo extends JspPanelContent_navigationbar_combo {
	protected Logger logger = Logger.getLogger(FeaturePhoneJspPanelContent_navigationbar_combo.class.getName());
	private Navigationbar navigationbar;

	/**
	 * コンストラクタ。
	 * 
	 * @param ipc ナビゲーションバー
	 * @param jspgen JSP生成クラス
	 */
	public FeaturePhoneJspPanelContent_navigationbar_combo(IPanelChoice ipc,
			JspGenerator jspgen) {
		super(ipc, jspgen);
		// The cast requires the panel choice to be a Navigationbar; any other IPanelChoice throws
		// ClassCastException at construction.
		navigationbar = (Navigationbar) ipc;
	}

	/**
	 * JSPソースを取得する。
	 * 
	 * @param basetab ベースとなるスペース
	 * @return JSPソース
	 */
	@Override
	public String process(String basetab) {
		StringBuilder content = new StringBuilder();
		content.append(jspgen.gComment("FeaturePhoneJspPanelContent_navigationbar_combo::process"));

		Link[] links = navigationbar.getLink();
		// With no links, the output holds only the debug comment from gComment: no page variables
		// and no forms.
		if(links == null || links.length == 0) return(content.toString());

		// These page variables are evaluated per request; the c:if wrappers added below test
		// isFeaturePhone.
		content.append(basetab).append("<c:set var=\"isFeaturePhone\" value=\"<%= BaseController.isFeaturePhone(request) %>\"/>").append(CR);
		content.append("<c:set var=\"isMobile\" value=\"<%= BaseController.isMobile(request) %>\"/>").append(CR);

		StringBuilder forms = new StringBuilder();
		for(Link link : links) {
			StringBuilder form = new StringBuilder();

			form.append("<form name=\"navigation\" action=\"<jfc:AddSessionId action=\"");
			String fwd = link.getForward();
			form.append(fwd);
			// ".do" is added unless the forward already names a page, so "menu" becomes "menu.do"
			// while "top.jsp" stays as is; a null forward is appended as the text "null" and then
			// gets ".do".
			if(fwd == null || (!fwd.endsWith(".html") && !fwd.endsWith(".htm") && !fwd.endsWith(".jsp"))) {
				form.append(".do");
			}
			form.append("\"/>");
			// The previous append closed the nested AddSessionId tag; this line closes the form's
			// action attribute itself.
			form.append("\" method=\"post\" target=\"_self\" novalidate>").append(CR);

			form.append(getFormContent(link));

			form.append("</form>").append(CR).append(CR);

			if(links.length > 1) {
				// The CR is inserted first so that the td opener inserted next at position 0 lands
				// before it, giving opener, line break, form.
				form.insert(0, CR);
				form.insert(0, "<c:if test=\"${isFeaturePhone}\"><td></c:if>");
				form.append("<c:if test=\"${isFeaturePhone}\"></td></c:if>").append(CR);
			}

			forms.append(form.toString());
		}

		if(links.length > 1) {
			// Same two-step insert at position 0 as for each form: the table opener ends up first,
			// followed by a line break and the joined forms.
			forms.insert(0, CR);
			forms.insert(0, "<c:if test=\"${isFeaturePhone}\"><table><tr></c:if>");
			forms.append("<c:if test=\"${isFeaturePhone}\"></tr></table></c:if>").append(CR);
		}

		content.append(forms.toString());

		return(content.toString());
	}

	/**
	 * Builds the form body for one link: the optional show-condition c:if, the ifLogon before
	 * part, the button carrying the event script, the matching after part, and then two hidden
	 * fields that are always emitted.
	 */
	protected String getFormContent(Link link) {
		StringBuilder sb = new StringBuilder();
		Button button = null;
		String rkey = null;
		StringBuilder eventCode = null;

		String forward = link.getForward();
		String action = link.getAction();
		String label = link.getLabel();

		//子フォームjspファイル名
		Model pmodel = getPresentationModelByForwardString(link);

		//ifLogon
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(),
				link.getPermname(), link.getPermclass(), link.getPermactions(), 
				label, null, jspgen);
		// The before and after parts from the ifLogon component are placed around the button
		// further down.
		String src0 = jcl.getBeforePart("");
		String src1 = jcl.getAfterPart("");

		//labelに nullが入っているための対処。
		if(label == null || label.length() == 0) {
			// The label falls back to the raw forward (without ".do", which is added only
			// afterwards) and then to "Button".
			label = link.getForward();
		}
		if(label == null || label.length() == 0) {
			label = "Button";
		}

		// 引数の扱い。
		Map<String, String> paramMap = new HashMap<String,String>();

		// Unlike process, a null forward stays null here, and the checks below then skip the
		// confirm handling.
		if(forward != null && 
				!forward.endsWith(".html") && !forward.endsWith(".htm") && !forward.endsWith(".jsp")) {
			forward = forward + ".do";
		}

		// フォーワードにリンクパラメタを連結する
		StringBuilder forwardWithParam = new StringBuilder();
		forwardWithParam.append(forward);
		Linkparam[] linkparams = AppSchemaUtil.getLinkparam(link);
		if(linkparams != null && linkparams.length > 0) {
			// For forward "menu" with params a=1 and b=2, the result is "menu.do?a=1&b=2"; names
			// and values go through StringUtil.convertJavaString.
			for(int j = 0; j < linkparams.length; ++j) {
				if(j == 0) // 最初のパラメタ
					forwardWithParam.append("?");
				else
					forwardWithParam.append("&");
				forwardWithParam.append(StringUtil.convertJavaString(linkparams[j].getName()));
				forwardWithParam.append("=");
				forwardWithParam.append(StringUtil.convertJavaString(linkparams[j].getValue()));
			}
		}

		paramMap.put("this.form.action", forwardWithParam.toString());
		paramMap.put("SENDACTION.name", "action_" + action);
		paramMap.put("this.form.target", link.getTarget());

		// A label containing an EL expression is not registered as a resource, so rkey stays null
		// and the button gets the raw label.
		if(!JspGenerator.isIncludeELExpr(label)) {
			rkey = JFCAppResourceGenerator.createLinkResourceKey(forward, null, forward, action, label, jspgen);
			JFCAppResourceGenerator.put(rkey, label);
		}

		eventCode = new StringBuilder();
		
		//同一リンクに対するスクリプト追加により、差し替え処理
		Linkscript linkscript = null; 
		// When a link has several Linkscript children, the last one wins and replaces the default
		// submit script.
		for(ILinkChoice ilc : link.getContent())if(ilc instanceof Linkscript)linkscript = (Linkscript)ilc;
		
		if(linkscript == null) {
			if(link.getSkipButtonOff()) {
				eventCode.append("submitNavigationCommand_skipButtonOff");
			} else {
				eventCode.append("submitNavigationCommand");
			}
			// Example default script: submitNavigationCommand('menu.do', 'menu.do?a=1',
			// 'action_save', '_self');
			eventCode.append("('").append(forward).append("', '");
			eventCode.append(forwardWithParam.toString());
			eventCode.append("', '");
			eventCode.append("action_" + action);
			eventCode.append("', '");
			eventCode.append(link.getTarget());
			eventCode.append("');");

		} else {
			eventCode.append(linkscript.getContent());
		}

		//-----------------------------------------------------------
		//リンク時にconfirm指定があるか
		String confirm = link.getConfirm();
		// The confirm prefix is inserted at position 0 so that the doConfirm check runs first and
		// returns before submitting. A blank or all-space confirm gives an empty prefix.
		if(forward != null && forward.length() > 0) {
			String submitcnt = null;
			if(confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
				String confirmKey = JFCAppResourceGenerator.createLinkResourceKey("confirm", null, forward, action, confirm, jspgen);
				JFCAppResourceGenerator.put(confirmKey, confirm);

				submitcnt = "if(doConfirm(this, '<fmt:message key=\"" + confirmKey + "\"/>') != true) {return;};";
			} else {
				submitcnt = "";
			}
			paramMap.put("$submitcnt", submitcnt);
			eventCode.insert(0, submitcnt);
		}

		String showcondition = link.getShowcondition();
		// The show-condition c:if wraps the logon parts and the button; it is closed by the
		// matching check further down.
		if(JspGenerator.needsCheckCondiiton(showcondition)) {
			String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, jspgen.presentation);
			sb.append("<c:if test=\"");
			sb.append(expr);
			sb.append("\">");
			sb.append(CR);
		}

		if(src0 != null && src0.length() > 0) {
			sb.append(src0);
			sb.append(CR);
		}

		// The confirm text uses its own key above, so the button keeps
		// the label key.
		button = new Button((rkey != null ? rkey : label), 
				link, pmodel);
		button.addEventCode(eventCode.toString());

		sb.append(button.toString());
		sb.append(CR);

		// The after part is written only when a before part was written, so the two always appear
		// as a pair.
		if(src0 != null && src0.length() > 0) {
			if(src1 != null && src1.length() > 0) {
				sb.append(src1);
				sb.append(CR);
			}
		}

		if(JspGenerator.needsCheckCondiiton(showcondition)) {
			sb.append("</c:if>");
			sb.append(CR);
		}

		// The hidden fields sit outside both guards, so they are present even when the button is
		// hidden.
		sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
		sb.append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>").append(CR).append(CR);

		return(sb.toString());
	}
}
