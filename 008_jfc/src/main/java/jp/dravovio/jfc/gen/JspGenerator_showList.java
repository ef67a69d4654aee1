/*
 * Generates the JSP of a list screen on top of the update-screen generator, adding list-specific
 * parts around the request form and the body. For report lists whose action has a message job, the
 * form is wrapped in a c:choose that shows a limit message while background processing is limited,
 * and a job panel with its script follows the form. Update lists defer the closing form tag to
 * gBody0, which also appends a script that disables the download button when a download or
 * list-print button exists. A PrintAll action link adds a hidden __jfc_choice field to the form.
 */
package jp.dravovio.jfc.gen;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 情報一覧画面のJspファイル生成
 */
public class JspGenerator_showList extends JspGenerator_update {

	/**
	 * コンストラクタ
	 * @param project プロジェクト
	 * @param action 対象のアクション
	 * @param presentation 画面要素
	 */
	public JspGenerator_showList(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
	}

	@Override
	protected String getActionType() {
		return "showList";
	}

	/**
	 * request用form要素の開始タグを生成する。
	 *
	 * @param name 名前
	 * @param actionref 送信先Javaクラスの名前
	 * @param code 送信メソッド
	 * @param style スタイル
	 * @param basetab \tの数
	 * @return 生成したテキスト
	 */
	@Override
	public String gRequestFormBegin(String name, String actionref, String code, String style, String basetab) {

		// Report lists without a message job, and all other lists, get the inherited form start
		// unchanged.
		if (AppSchemaUtil.isReportList(action, project)) {
			Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
			if (messagejob != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(basetab);
				sb.append("<c:choose>");
				sb.append(CR);

				sb.append("<c:when test=\""+  "${__jfc_applicationMode == '"+JFCAppMode.LimitBackgroundProcessStart+"'}" + "\">");
				sb.append(CR);
				sb.append("<fmt:message key=\"__jfc_common.reportlist.listgrid.limitBackgroundProcessStart\"/>");
				sb.append(CR);
				sb.append("</c:when>");
				sb.append(CR);

				sb.append(basetab);
				sb.append("<c:otherwise>");
				sb.append(CR);

				// The inherited form start goes inside c:otherwise, which gRequestFormEnd closes
				// after the form.
				sb.append(super.gRequestFormBegin(name, actionref, code, style, basetab));
				return sb.toString();
			} else {
				return super.gRequestFormBegin(name, actionref, code, style, basetab);
			}
		} else {
			return super.gRequestFormBegin(name, actionref, code, style, basetab);
		}
	}

	@Override
	public void gRequestFormBegin_optional(String name, String actionref, String code, String style, String basetab, StringBuilder sb) {
		Link[] links = AppSchemaUtil.findLink(presentation);
		for (Link link : links) {
			// Only links of type action whose action is PrintAll count; a PrintAll link of any
			// other type adds nothing.
			if ("action".equals(link.getType()) && "PrintAll".equals(link.getAction())) {
				sb.append(basetab + "  ");
				sb.append("<input type=\"hidden\" name=\"__jfc_choice\" value=\"\"/>").append(CR);
				// Stopping at the first match means several PrintAll links still yield a single
				// __jfc_choice field.
				break;
			}
		}
	}

	/**
	 * request用form要素の最後のタグを出力する。
	 *
	 * <p>
	 * 修正リスト(updateList)の場合、&lt;/form&gt;を出力しない
	 * </p>
	 *
	 * @param basetab \tの数
	 * @return 生成したテキスト
	 */
	@Override
	protected String gRequestFormEnd(String basetab) {
		// For update lists nothing is written here; gBody0 inserts the closing form tag before the
		// end-body marker instead.
		if (action != null && action.getUpdatelist()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append(gComment("gRequestFormEnd"));
		sb.append("</form>").append(CR);

		// The report-list job panel follows the closing form tag and closes the c:choose opened in
		// gRequestFormBegin.
		if (AppSchemaUtil.isReportList(action, project)) {
			gRequestFormEnd_reportListMessageJob(basetab, sb);
		}

		return sb.toString();
	}

	/**
	 * Only when the action has a message job, this writes the tags that close the c:choose, the
	 * page-level JavaScript variables holding the job name and localized titles, and the
	 * listgridReportList container.
	 */
	private void gRequestFormEnd_reportListMessageJob(String basetab, StringBuilder sb) {
		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		if (messagejob != null) {
			sb.append(basetab);
			sb.append("</c:otherwise>");
			sb.append(CR);
			sb.append(basetab);
			sb.append("</c:choose>");
			sb.append(CR);

			sb.append(basetab);
			sb.append("<script language=\"JavaScript\">");
			sb.append(CR);

			// 表示用データ
			sb.append(basetab);
			sb.append("var ReportListJobname='<c:out value=\"${jobname}\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var TitleInsertdatetime='<fmt:message key=\"__jfc_common.reportlist.listgrid.insertdatetime\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var TitleStatustype='<fmt:message key=\"__jfc_common.reportlist.listgrid.statustype\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var TitleProgress='<fmt:message key=\"__jfc_common.reportlist.listgrid.progress\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var TitleMaximum='<fmt:message key=\"__jfc_common.reportlist.listgrid.maximum\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("var ConfirmReportList='<fmt:message key=\"__jfc_common.reportlist.listgrid.confirm_reportlist\"/>';");
			sb.append(CR);

			sb.append(basetab);
			sb.append("</script>");
			sb.append(CR);

			sb.append(basetab);
			sb.append("<div id=\"listgridReportList\"></div>");
			sb.append(CR);
		}
	}

	@Override
	protected String[] gJavaScriptRef() {
		String[] ret = super.gJavaScriptRef();

		if (AppSchemaUtil.isReportList(action, project)) {
			ret = gJavaScriptRef_messageJob(ret);
		}

		return ret;
	}

	/**
	 * Appends listgridReportList.js after the inherited scripts when a message job exists; for
	 * example, three inherited entries become four, with this one at index 3. Without a job the
	 * array comes back unchanged.
	 */
	protected String[] gJavaScriptRef_messageJob(String[] ret) {
		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		if (messagejob != null) {
			String[] sa = new String[ret.length + 1];
			System.arraycopy(ret, 0, sa, 0, ret.length);
			sa[ret.length] = "system/listgridReportList.js";
			ret = sa;
		}

		return ret;
	}

	/**
	 * formのonSubmit時に呼ばれるJavaScriptを返す。
	 * @return Submit時に呼ばれるJavaScript
	 */
	@Override
	public String getJavaScriptOnFormSubmit() {
		return "buttonOff(); return true;";
	}

	/**
	 * body部を返す。
	 */
	@Override
	protected String gBody0() {
		String body = super.gBody0();

		// 修正リスト(updateList)の場合、gRequestFormEndで出力しなかった</form>をbody末尾の直前に挿入する。
		if (action != null && action.getUpdatelist()) {
			// indexOf finds the first end-body marker, and the closing form tag is placed just
			// before it so that the form closes inside the body.
			int ptr = body.indexOf("<!-- end body -->");
			if (ptr > 0) {
				String pre_s = body.substring(0, ptr);
				String post_s = body.substring(ptr);
				body = pre_s + "</form>" + CR + post_s;
			}
		}

		Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
		if (displaycondition != null && (downloadButtonExists(displaycondition) || printShowListButtonExists())) {
			// 挿入位置
			int ptr = body.lastIndexOf("<!-- end body -->");
			if (ptr > 0) {
				// The script template receives the display-condition form name as cpmodel.
				String cpmodelname = JspPanelContent_displaycondition.createFormName(displaycondition.getIdref());
				Map<String,Object> m = new HashMap<>();
				m.put("cpmodel", cpmodelname);
				String code = VelocityUtils
						.mergeContent("template/javascriptsrc/disableDownloadButton.vm", m);

				// Everything from the marker onward is replaced by the script, the marker and a
				// line break, so text after the last marker is not kept.
				StringBuilder sb = new StringBuilder(body.substring(0, ptr));
				sb.append(code);
				sb.append("<!-- end body -->").append(CR);
				body = sb.toString();
			}
		}

		return body;
	}

	protected boolean downloadButtonExists(Displaycondition displaycondition) {
		IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
		if (downloadactionidref_irnode != null && downloadactionidref_irnode instanceof Action) {
			String showcondition = displaycondition.getDownloadshowcondition();
			String enablecondition = displaycondition.getDownloadenablecondition();
			// A download button counts only when its action resolves to an Action and a show or
			// enable condition is set; when both are blank this returns false.
			if (StringUtils.isBlank(showcondition) && StringUtils.isBlank(enablecondition)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * 一覧印刷ボタンが存在するか否か
	 *
	 * @return 一覧印刷ボタンが存在する場合はtrue
	 */
	protected boolean printShowListButtonExists() {
		// nullチェック
		if (!StringUtils.startsWith(getPresentation().getIdref(), "showList")) {
			// The idref must begin with showList, and startsWith is false for a null idref, so a
			// missing idref also ends here. Otherwise the result is true when any navigationbar
			// link's action starts with Print, such as PrintAll.
			return false;
		}

		// (1) Print...アクションリンクがある。
		return Arrays.stream(AppSchemaUtil.findLink(getPresentation(), "navigationbar")).anyMatch(l -> StringUtils.startsWith(l.getAction(), "Print"));
	}
}
