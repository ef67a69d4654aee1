/*
 * Generates the JSP fragment for a display panel that belongs to an upload-update action,
 * appending text to StringBuilders and returning it as a string. process picks one of two
 * generators, depending on whether the action has a message job. process_messageJob emits an
 * upload form, a status-refresh form and script variables for a client-side grid. process_pbean
 * emits a scriptlet that reads a progress monitor from the request and turns it into status
 * messages and session file attributes. It then emits hidden mirrors of that status and JSTL
 * blocks keyed on the lock status, each holding upload, stop or refresh forms built by the private
 * g* helpers. Every form's opening tag comes from outputFormBegin, and the helpers share jspgen,
 * CR and rman from the base class.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Uploadupdate;

import org.apache.log4j.Logger;

/**
 * <code>JspPanelContentBase</code>を継承した、直接JSPを出力するクラスです。
 * (<b>表示用パネルアクション</b>用).
 * 
 */
public class JspPanelContent_displayuploadupdate extends JspPanelContentBase 
{
	/** ロガーです。 */
	protected Logger logger = Logger.getLogger(
			JspPanelContent_displayuploadupdate.class.getName());

	/**
	 * コンストラクタです.
	 *
	 * @param ipc 「クラス処理パネル」選択オブジェクト。
	 * @param jspgen JspSourceGenを与える。
	 * @param pcontent JSPの生成結果を入れるバッファを与える
	 */
	public JspPanelContent_displayuploadupdate(IPanelChoice ipc,
		JspGenerator jspgen, StringBuilder pcontent)
	{
		// The base class keeps the generator and the output buffer; the ipc argument is not passed
		// on or stored here.
		super(jspgen,pcontent);
	}

	/**
	 * JSPのオプション属性等を設定します.
	 *
	 *	@param idref 関数参照名
	 */
	@Override
	protected void setUseBeanTagIntoPcontent(String idref) { }

	/**
	 * JSPの出力を処理します.
	 *
	 *	@param basetab 呼び出し元のインデント
	 */
	@Override
	public String process(String basetab)
	{
		/* アクション情報 */
		Action action = jspgen.getAction();

		/* ジョブタイプ */
		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		// A non-null message job selects the grid-based page; any other job kind, including none,
		// gets the monitor-driven page.
		if (messagejob != null)
		{
			/* メッセージジョブの場合の処理 */
			return process_messageJob(basetab);
		}
		else
		{
			/* パフォームジョブ、プロシージャーコールジョブの場合の処理 */
			return process_pbean(basetab);
		}

	}

	/**
	 * JSPの部分生成結果サービス.
	 * (パフォームジョブ、プロシージャーコールジョブ)
	 *	ソースの部分生成結果を得る。
	 *
	 *	@param basetab インデント(行の先頭のスペース)
	 *	@return 結果文字列
	 */
	public String process_pbean(String basetab)
	{
		// Output is built in a local buffer and returned, rather than being written into the
		// pcontent buffer given to the constructor.
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displayuploadupdate::process"));
		// In this class the override has an empty body, so the call adds nothing to any buffer.
		setUseBeanTagIntoPcontent(null);

		// The base name joins the action type with the idref as transformed by capFirst; suffixes
		// _1 to _4 are later added to it so that each generated form gets its own name.
		String name = jspgen.getActionType() + JspSourceGenerator.capFirst(
			jspgen.getActionIdref());

		// actionref is used with ".do" added, as the action URL of the non-multipart forms and as
		// the value of remove_status_url.
		String actionref = jspgen.calcFormActionName(name);

		/* フォームの送信時実行ジャバスクリプト */
		String code = jspgen.getJavaScriptOnFormSubmit();

		/* アクション情報 */
		Action action = jspgen.getAction();

		/* アップロード更新 */
		Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);

		/* ファイルタイプ */
		String filetype;
		// The file type falls back to "csv" when the action has no upload-update element or that
		// element has no type, so the value is always "csv" or "tsv" below.
		if (uu != null && uu.getType() != null)
		{
			filetype = uu.getType();
			// The check is case sensitive: "CSV" or "xls" is logged as an internal error and
			// replaced, so message keys built from filetype only ever use the csv or tsv variants.
			if (! filetype.equals("csv") && ! filetype.equals("tsv")) {
				logger.error("[Internal Error] Illegal filetype "
					+ filetype + " in presentation " + action.getId()
					+ " is found.");
				// For example, a type of "xls" on an action with id "a1" logs "Illegal filetype
				// xls in presentation a1 is found." and then continues as "csv".
				filetype = "csv";
			}
		}
		else {
			filetype = "csv";
		}

		/* マルチパートフラグ */
		boolean isMultiPartFlag = action.getMultipart();

		// From here the generated code is a scriptlet that runs on each request to the page; the
		// lines below are Java for the JSP, not code run by the generator.
		sb.append(basetab).append("<%").append(CR);
		sb.append(basetab).append("    String locale = (String)session.getAttribute(\"__jfc_locale\");").append(CR);
		// Both status messages are first set to empty, so a page with no monitor, or with a status
		// that matches none of the five branches below, shows blank messages.
		sb.append(basetab).append("    request.setAttribute(\"process_status_message\", \"\");").append(CR);
		sb.append(basetab).append("    request.setAttribute(\"process_status_message1\", \"\");").append(CR);
		// The four file attributes are removed from the session before the monitor is read, so
		// download links from an earlier request do not appear when the current monitor has no
		// such file.
		sb.append(basetab).append("    session.removeAttribute(\"processFilePath\");").append(CR);
		sb.append(basetab).append("    session.removeAttribute(\"processFileName\");").append(CR);
		sb.append(basetab).append("    session.removeAttribute(\"errorFilePath\");").append(CR);
		sb.append(basetab).append("    session.removeAttribute(\"errorFileName\");").append(CR);
		sb.append(CR);
		// The monitor is read from a request attribute and is expected to be placed there by the
		// action handling the request; when it is absent the whole block is skipped.
		sb.append(basetab).append("    DbUploadUpdateRunnableMonitor monitor =").append(CR);
		sb.append(basetab).append("        (DbUploadUpdateRunnableMonitor)request.getAttribute(").append(CR);
		sb.append(basetab).append("            \"__jfc_DbUploadUpdateAction_process_monitor\");").append(CR);
		sb.append(CR);
		sb.append(basetab).append("    if (monitor != null) {").append(CR);
		sb.append(basetab).append("        int status = monitor.getStatus();").append(CR);
		sb.append(CR);
		// The ep array holds five counts boxed as Integer, the start and end dates and the
		// uploaded file name, and is passed as the arguments of every status message except the
		// NotExecute one.
		sb.append(basetab).append("        Object[] ep = new Object[] {").append(CR);
		// The trailing Java comment in each generated line is a localized label taken from the
		// resource manager under a displayuploadupdate.comment key.
		sb.append(basetab).append("            Integer.valueOf(monitor.getProcessCount()), // ").append(rman.getValue("displayuploadupdate.comment.processcount")).append(CR);
		sb.append(basetab).append("            Integer.valueOf(monitor.getInsertProcessCount()), // ").append(rman.getValue("displayuploadupdate.comment.insertprocesscount")).append(CR);
		sb.append(basetab).append("            Integer.valueOf(monitor.getUpdateProcessCount()), // ").append(rman.getValue("displayuploadupdate.comment.updateprocesscount")).append(CR);
		sb.append(basetab).append("            Integer.valueOf(monitor.getDeleteProcessCount()), // ").append(rman.getValue("displayuploadupdate.comment.deleteprocesscount")).append(CR);
		sb.append(basetab).append("            Integer.valueOf(monitor.getFailedProcessCount()), // ").append(rman.getValue("displayuploadupdate.comment.failedprocesscount")).append(CR);
		sb.append(basetab).append("            monitor.getStartDate(), // ").append(rman.getValue("displayuploadupdate.comment.startdate")).append(CR);
		sb.append(basetab).append("            monitor.getEndDate(), // ").append(rman.getValue("displayuploadupdate.comment.enddate")).append(CR);
		sb.append(basetab).append("            monitor.getUploadFilename()").append(CR);
		sb.append(basetab).append("        };").append(CR);
		sb.append(CR);
		// The status is compared against the monitor's constants one at a time; NotExecute uses
		// the ready message with no arguments and an empty second message.
		sb.append(basetab).append("        if (status == DbUploadUpdateRunnableMonitor.NotExecute) {").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message\",").append(CR);
		sb.append(basetab).append("                JFCUtils.getRValue(\"__jfc_common.uploadupdate.ready\", locale));").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message1\", \"\");").append(CR);
		// Processing and Stopping share the startmsg text as the second message and differ only in
		// the first.
		sb.append(basetab).append("        } else if (status == DbUploadUpdateRunnableMonitor.Processing) {").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message\",").append(CR);
		sb.append(basetab).append("                JFCUtils.getRValue(\"__jfc_common.uploadupdate.running\", ep, locale));").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message1\",").append(CR);
		sb.append(basetab).append("                JFCUtils.getRValue(\"__jfc_common.uploadupdate.startmsg\", ep, locale));").append(CR);
		sb.append(basetab).append("        } else if (status == DbUploadUpdateRunnableMonitor.Stopping) {").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message\",").append(CR);
		sb.append(basetab).append("                JFCUtils.getRValue(\"__jfc_common.uploadupdate.stopping\", ep, locale));").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message1\",").append(CR);
		sb.append(basetab).append("                JFCUtils.getRValue(\"__jfc_common.uploadupdate.startmsg\", ep, locale));").append(CR);
		// Aborted and End share the endmsg text as the second message; only the first message
		// tells them apart.
		sb.append(basetab).append("        } else if (status == DbUploadUpdateRunnableMonitor.Aborted) {").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message\",").append(CR);
		sb.append(basetab).append("                JFCUtils.getRValue(\"__jfc_common.uploadupdate.stop\", ep, locale));").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message1\",").append(CR);
		sb.append(basetab).append("                JFCUtils.getRValue(\"__jfc_common.uploadupdate.endmsg\", ep, locale));").append(CR);
		sb.append(basetab).append("        } else if (status == DbUploadUpdateRunnableMonitor.End) {").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message\",").append(CR);
		sb.append(basetab).append("                JFCUtils.getRValue(\"__jfc_common.uploadupdate.finish\", ep, locale));").append(CR);
		sb.append(basetab).append("            request.setAttribute(\"process_status_message1\",").append(CR);
		sb.append(basetab).append("                JFCUtils.getRValue(\"__jfc_common.uploadupdate.endmsg\", ep, locale));").append(CR);
		sb.append(basetab).append("        }").append(CR);
		sb.append(CR);
		// The process file and the error file are handled the same way: the path string and the
		// bare file name go into the session under separate keys, each only when the monitor
		// returns a non-null file.
		sb.append(basetab).append("        java.io.File file = monitor.getProcessFile();").append(CR);
		sb.append(basetab).append("        if (file != null) {").append(CR);
		sb.append(basetab).append("            session.setAttribute(\"processFilePath\", file.toString());").append(CR);
		sb.append(basetab).append("            session.setAttribute(\"processFileName\", file.getName());").append(CR);
		// Along with each path, a Boolean.TRUE flag is stored under a key ending in that path
		// attribute's name.
		sb.append(basetab).append("            session.setAttribute(\"__jfc_DownloadFileController_disableCheckFile_processFilePath\", Boolean.TRUE);").append(CR);
		sb.append(basetab).append("        }").append(CR);
		sb.append(basetab).append("        file = monitor.getErrorFile();").append(CR);
		sb.append(basetab).append("        if (file != null) {").append(CR);
		sb.append(basetab).append("            session.setAttribute(\"errorFilePath\", file.toString());").append(CR);
		sb.append(basetab).append("            session.setAttribute(\"errorFileName\", file.getName());").append(CR);
		sb.append(basetab).append("            session.setAttribute(\"__jfc_DownloadFileController_disableCheckFile_errorFilePath\", Boolean.TRUE);").append(CR);
		sb.append(basetab).append("        }").append(CR);
		sb.append(basetab).append("    }").append(CR);
		sb.append(basetab).append("%>").append(CR);
		// The status values are repeated inside HTML comments, in the form key="value"; the
		// generated note says Biz/Browser reads these comments.
		sb.append(basetab).append("<!-- ATTENTION: Biz/Browser use This comment -->").append(CR);
		sb.append(basetab).append("<!-- __jfc_DbUploadUpdateAction_lock_status=\"<c:out value=\"${__jfc_DbUploadUpdateAction_lock_status}\"/>\" -->").append(CR);
		sb.append(basetab).append("<!-- __jfc_DbUploadUpdateAction_process_status=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_status}\"/>\" -->").append(CR);
		sb.append(basetab).append("<!-- __jfc_DbUploadUpdateAction_process_monitor.processCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.processCount}\"/>\" -->").append(CR);
		sb.append(basetab).append("<!-- __jfc_DbUploadUpdateAction_process_monitor.insertProcessCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.insertProcessCount}\"/>\" -->").append(CR);
		sb.append(basetab).append("<!-- __jfc_DbUploadUpdateAction_process_monitor.updateProcessCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.updateProcessCount}\"/>\" -->").append(CR);
		sb.append(basetab).append("<!-- __jfc_DbUploadUpdateAction_process_monitor.deleteProcessCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.deleteProcessCount}\"/>\" -->").append(CR);
		sb.append(basetab).append("<!-- __jfc_DbUploadUpdateAction_process_monitor.failedProcessCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.failedProcessCount}\"/>\" -->").append(CR);
		// The file entries print the session file names set by the scriptlet, not values read
		// directly from the monitor.
		sb.append(basetab).append("<!-- __jfc_DbUploadUpdateAction_process_monitor.processFile=\"<c:out value=\"${processFileName}\"/>\" -->").append(CR);
		sb.append(basetab).append("<!-- __jfc_DbUploadUpdateAction_process_monitor.errorFile=\"<c:out value=\"${errorFileName}\"/>\" -->").append(CR);
		sb.append(CR);
		// A hidden div carries the same values again, each in a child div with its own id, so page
		// scripts can read them from the document.
		sb.append(basetab).append("<div id=\"__jfc_DbUploadUpdateAction\" style=\"display:none\">").append(CR);
		sb.append(basetab).append("<div id=\"lock_status\"><c:out value=\"${__jfc_DbUploadUpdateAction_lock_status}\"/></div>").append(CR);
		sb.append(basetab).append("<div id=\"process_status\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_status}\"/></div>").append(CR);
		sb.append(basetab).append("<div id=\"process_monitor.processCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.processCount}\"/></div>").append(CR);
		sb.append(basetab).append("<div id=\"process_monitor.insertProcessCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.insertProcessCount}\"/></div>").append(CR);
		sb.append(basetab).append("<div id=\"process_monitor.updateProcessCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.updateProcessCount}\"/></div>").append(CR);
		sb.append(basetab).append("<div id=\"process_monitor.deleteProcessCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.deleteProcessCount}\"/></div>").append(CR);
		sb.append(basetab).append("<div id=\"process_monitor.failedProcessCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.failedProcessCount}\"/></div>").append(CR);
		sb.append(basetab).append("<div id=\"process_monitor.processFile\"><c:out value=\"${processFileName}\"/></div>").append(CR);
		sb.append(basetab).append("<div id=\"process_monitor.errorFile\"><c:out value=\"${errorFileName}\"/></div>").append(CR);
		sb.append(basetab).append("</div>").append(CR);
		sb.append(CR);

		/* 待機 */
		sb.append(basetab).append("<c:if test=\"${__jfc_DbUploadUpdateAction_lock_status == 'Wait'}\">").append(CR);
		// Inside the Wait case, the status text, the status include and the download links appear
		// only when the process status is anything other than Nothing.
		sb.append(basetab).append("<%-- Case : waiting... --%>").append(CR);
		sb.append(basetab).append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status != 'Nothing'}\">").append(CR);
		sb.append(basetab).append("<c:out value=\"${process_status_message}\"/><br/>").append(CR);
		// remove_status_url is stored in request scope so that the included status page can use
		// the action URL.
		sb.append(basetab).append("<c:set var=\"remove_status_url\" value=\"").append(actionref + ".do").append("\" scope=\"request\" />").append(CR);
		sb.append(basetab).append("<br/><jsp:include page=\"/system/showUploadUpdateStatus.jsp\"/>").append(CR);
		// The links pass the session attribute names, not the file paths, as the path and fname
		// parameters; both the path and the name must be present for a link to be shown.
		sb.append(basetab).append("<c:if test=\"${processFilePath != null and processFileName != null}\">").append(CR);
		sb.append(basetab).append("<a href=\"wagbyDownload.do?path=processFilePath&fname=processFileName\" target=\"_blank\"><fmt:message key=\"__jfc_common.uploadupdate.download_processfile\"/></a><br/>").append(CR);
		sb.append(basetab).append("</c:if>").append(CR);
		sb.append(basetab).append("<c:if test=\"${errorFilePath != null and errorFileName != null}\">").append(CR);
		sb.append(basetab).append("<a href=\"wagbyDownload.do?path=errorFilePath&fname=errorFileName\" target=\"_blank\"><fmt:message key=\"__jfc_common.uploadupdate.download_errorfile\"/></a><br/>").append(CR);
		sb.append(basetab).append("</c:if>").append(CR);
		// This include is emitted once in the Wait case and once in the LockedOwn case.
		sb.append(basetab).append("<jsp:include page=\"/parts/errormsgUploadUpdate.jsp\"/>").append(CR);
		sb.append(basetab).append("</c:if>").append(CR);
		sb.append(CR);

		/* アップロードフォームの出力 */
		gProcessUploadForm(basetab, sb, name + "_1", actionref, code, filetype, isMultiPartFlag);

		// This closes the Wait block opened before the status section, so the upload form is
		// rendered only while the lock status is Wait.
		sb.append(basetab).append("</c:if>").append(CR);

		/* 他プロセスによるロック */
		sb.append(basetab).append("<c:if test=\"${__jfc_DbUploadUpdateAction_lock_status == 'LockedOther'}\">").append(CR);
		// When another process holds the lock, only a fixed message is shown, with no forms.
		sb.append(basetab).append("<%-- Case : locked by another process. --%>").append(CR);
		sb.append(basetab).append("<fmt:message key=\"__jfc_common.uploadupdate.updatebyanotherprocess\"/>").append(CR);
		sb.append(basetab).append("</c:if>").append(CR);

		/* 処理開始 */
		sb.append(basetab).append("<c:if test=\"${__jfc_DbUploadUpdateAction_lock_status == 'LockedBegin'}\">").append(CR);
		// In LockedBegin the start message is always shown, and the stop form named _2 is added
		// only while the process status is not Stopping.
		sb.append(basetab).append("<%-- Case : starting process. --%>").append(CR);
		sb.append(basetab).append("<fmt:message key=\"__jfc_common.uploadupdate.msg.start\"/>").append(CR);
		sb.append(basetab).append("").append(CR);
		sb.append(basetab).append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status != 'Stopping'}\">").append(CR);
		sb.append(basetab).append("<%-- Case : Show stop button. --%>").append(CR);
		sb.append(basetab).append("<br/>").append(CR);
		sb.append(CR);

		/* サービス中止フォームの出力 */
		gProcessStopForm(basetab, sb, name + "_2", actionref, code);

		// The two closing tags end the Stopping test and then the LockedBegin block, in that
		// order.
		sb.append(basetab).append("</c:if>").append(CR);
		sb.append(basetab).append("</c:if>").append(CR);

		/* 自分自身によるロック */
		sb.append(basetab).append("<c:if test=\"${__jfc_DbUploadUpdateAction_lock_status == 'LockedOwn'}\">").append(CR);
		// In the LockedOwn case the two tests on Nothing are complementary, so exactly one of the
		// two messages is rendered.
		sb.append(basetab).append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status == 'Nothing'}\">").append(CR);
		sb.append(basetab).append("<%-- Case : Failed to get status. --%>").append(CR);
		sb.append(basetab).append("<fmt:message key=\"__jfc_common.uploadupdate.under_running\"/>").append(CR);
		sb.append(basetab).append("</c:if>").append(CR);
		sb.append(basetab).append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status != 'Nothing'}\">").append(CR);
		sb.append(basetab).append("<%-- Case : Under lock by this process. --%>").append(CR);
		sb.append(basetab).append("<c:out value=\"${process_status_message}\"/><br/>").append(CR);
		sb.append(basetab).append("<br/><jsp:include page=\"/system/showUploadUpdateStatus.jsp\"/>").append(CR);
		sb.append(basetab).append("<jsp:include page=\"/parts/errormsgUploadUpdate.jsp\"/>").append(CR);
		sb.append(basetab).append("</c:if>").append(CR);
		sb.append(CR);
		// As in LockedBegin, the stop form, named _3 here, is hidden once the process is stopping.
		sb.append(basetab).append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status != 'Stopping'}\">").append(CR);
		sb.append(basetab).append("<%-- Show stop button. --%>").append(CR);
		sb.append(basetab).append("<br/>").append(CR);
		sb.append(CR);

		/* サービス中止フォームの出力 */
		gProcessStopForm(basetab, sb, name + "_3", actionref, code);

		sb.append(basetab).append("</c:if>").append(CR);
		sb.append(basetab).append("</c:if>").append(CR);
		sb.append(CR);
		// The refresh form is emitted after every lock-status block and so appears whatever the
		// lock status is.
		sb.append(basetab).append("<br/>").append(CR);
		gProcessShowStatusForm(basetab, sb, name + "_4", actionref, code);
		return sb.toString();
	}

	/**
	 * JSPの部分生成結果サービス.
	 * (パフォームジョブ、プロシージャーコールジョブ専用サービス)
	 *	「サービス中止」ボタンの出力。
	 *
	 *	@param basetab インデント(行の先頭のスペース)
	 *	@param sb ソース出力先
	 *	@param name フォーム名
	 *	@param actionref フォームアクション参照名
	 *	@param code JavaScriptOnFormSubmit情報
	 */
	private void gProcessStopForm(String basetab, 
		StringBuilder sb, String name, String actionref, String code)
	{
		// Each stop form posts to the same action URL; the button's onClick renames the hidden
		// SENDACTION field to action_Stop, so the submitted parameter name tells the server which
		// button was pressed.
		sb.append(outputFormBegin(name, actionref + ".do", code, basetab, false));
		sb.append(basetab).append("<table width=\"90%\" class=\"condition_table\" cellspacing=\"1\">").append(CR);
		sb.append(basetab).append("  <tr>").append(CR);
		sb.append(basetab).append("    <td colspan=\"2\" class=\"button_field\">").append(CR);
		sb.append(basetab).append("      <button data-dojo-type=\"wagby/Button\" type=\"submit\" name=\"btnStop\"").append(CR);
		sb.append(basetab).append("            onClick=\"this.valueNode.form.SENDACTION.name='action_Stop'\">").append(CR);
		sb.append(basetab).append("        <fmt:message key=\"__jfc_common.uploadupdate.stopbutton\"/>").append(CR);
		sb.append(basetab).append("      </button>").append(CR);
		sb.append(basetab).append("    </td>").append(CR);
		sb.append(basetab).append("  </tr>").append(CR);
		sb.append(basetab).append("</table>").append(CR);
		sb.append(basetab).append("</form>").append(CR);
	}

	/**
	 * JSPの部分生成結果サービス.
	 * (パフォームジョブ、プロシージャーコールジョブ専用サービス)
	 *	"アップロード実行"ボタンの出力。
	 *
	 *	@param basetab インデント(行の先頭のスペース)
	 *	@param sb ソース出力先
	 *	@param name フォーム名
	 *	@param actionref フォームアクション参照名
	 *	@param code JavaScriptOnFormSubmit情報
	 *	@param filetype ファイルタイプ("csv", "tsv")
	 *	@param isMultiPartFlag マルチパートか否か
	 */
	private void gProcessUploadForm(String basetab, 
		StringBuilder sb, String name, String actionref, String code,
		String filetype, boolean isMultiPartFlag)
	{
		// The multipart branch posts to a REST URL and leaves the form body to an included JSP;
		// the other branch posts to the .do action and builds its own button.
		if (isMultiPartFlag)
		{
			// For multipart actions, a store model must be found for the action, because its id
			// forms the URL.
			Model smodel = AppSchemaUtil.getStoreModelByAction(jspgen.getAction());
			// For example, a store model id of "item" gives the action URL
			// "rest/item/uploadUpdate".
			String actionurl = "rest/" + smodel.getId() + "/uploadUpdate";

			// Only this call passes true, so only the multipart upload form gets the
			// multipart/form-data enctype.
			sb.append(outputFormBegin(name, actionurl, code, basetab, isMultiPartFlag));

			// filetype is placed in request scope before the include, so the included form JSP can
			// read it.
			sb.append(basetab).append("<c:set var=\"filetype\" value=\"");
			sb.append(filetype).append("\" scope=\"request\" />").append(CR);

			sb.append(basetab).append("<jsp:include page=\"/system/showUploadUpdateForm.jsp\"/>").append(CR);
		}
		else
		{
			// Here outputFormBegin is called with false and the form is not multipart.
			sb.append(outputFormBegin(name, actionref + ".do", code, basetab, false));

			// Message keys are built from the file type, so with "tsv" the key is
			// __jfc_common.uploadupdate.tsv.sendmsg; the same applies to the button label below.
			sb.append(basetab).append("<fmt:message key=\"__jfc_common.uploadupdate.")
				.append(filetype).append(".sendmsg\"/>").append(CR);

			sb.append(basetab).append("<table width=\"90%\" class=\"condition_table\" cellspacing=\"1\">").append(CR);
			sb.append(basetab).append("  <tr>").append(CR);
			sb.append(basetab).append("    <td colspan=\"2\" class=\"button_field\">").append(CR);
			sb.append(basetab).append("      <button data-dojo-type=\"wagby/Button\" type=\"submit\" name=\"btnUpload\"").append(CR);
			// The upload button renames SENDACTION to action_Upload in the same way as the stop
			// and refresh buttons.
			sb.append(basetab).append("            onClick=\"this.valueNode.form.SENDACTION.name='action_Upload'\">").append(CR);
			sb.append(basetab).append("        <fmt:message key=\"__jfc_common.uploadupdate." + filetype + ".beginbutton\"/>").append(CR);
			sb.append(basetab).append("      </button>").append(CR);
			sb.append(basetab).append("    </td>").append(CR);
			sb.append(basetab).append("  </tr>").append(CR);
			sb.append(basetab).append("</table>").append(CR);
		}
		// The closing form tag is shared by both branches, matching the opening tag written by
		// outputFormBegin in each.
		sb.append(basetab).append("</form>").append(CR);
	}

	/**
	 * JSPの部分生成結果サービス.
	 * (パフォームジョブ、プロシージャーコールジョブ専用サービス)
	 *	"ステータス再取得"ボタンの出力。
	 *
	 *	@param basetab インデント(行の先頭のスペース)
	 *	@param sb ソース出力先
	 *	@param name フォーム名
	 *	@param actionref フォームアクション参照名
	 *	@param code JavaScriptOnFormSubmit情報
	 */
	private void gProcessShowStatusForm(String basetab, 
		StringBuilder sb, String name, String actionref, String code)
	{
		// The refresh form renames SENDACTION to action_ShowStatus and is emitted under the same
		// _4 name by both page generators.
		sb.append(outputFormBegin(name, actionref + ".do", code, basetab, false));
		sb.append(basetab).append("<table width=\"90%\" class=\"condition_table\" cellspacing=\"1\">").append(CR);
		sb.append(basetab).append("  <tr>").append(CR);
		sb.append(basetab).append("    <td colspan=\"2\" class=\"button_field\">").append(CR);
		sb.append(basetab).append("      <button data-dojo-type=\"wagby/Button\" type=\"submit\" name=\"btnShowStatus\"").append(CR);
		sb.append(basetab).append("            onClick=\"this.valueNode.form.SENDACTION.name='action_ShowStatus'\">").append(CR);
		sb.append(basetab).append("        <fmt:message key=\"__jfc_common.uploadupdate.redraw\"/>").append(CR);
		sb.append(basetab).append("      </button>").append(CR);
		sb.append("    </td>").append(CR);
		sb.append(basetab).append("  </tr>").append(CR);
		sb.append(basetab).append("</table>").append(CR);
		sb.append(basetab).append("</form>").append(CR);
		sb.append(CR);
	}

	/**
	 * JSPの部分生成結果サービス.
	 * (メッセージジョブ)
	 *	ソースの部分生成結果を得る。
	 *
	 *	@param basetab インデント(行の先頭のスペース)
	 *	@return 結果文字列
	 */
	public String process_messageJob(String basetab)
	{
		// The setup below, up to isMultiPartFlag, repeats process_pbean step for step, including
		// the fallback of filetype to "csv".
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displayuploadupdate::process"));
		setUseBeanTagIntoPcontent(null);

		// Only the _1 and _4 form names are used on this page, since it has no stop forms.
		String name = jspgen.getActionType() + JspSourceGenerator.capFirst(
			jspgen.getActionIdref());

		String actionref = jspgen.calcFormActionName(name);

		/* フォームの送信時実行ジャバスクリプト */
		String code = jspgen.getJavaScriptOnFormSubmit();

		/* アクション情報 */
		Action action = jspgen.getAction();

		/* アップロード更新 */
		Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);

		/* ファイルタイプ */
		String filetype;
		// Same rule as in process_pbean: an absent or unknown type becomes "csv", and an unknown
		// one is logged first.
		if (uu != null && uu.getType() != null)
		{
			filetype = uu.getType();
			if (! filetype.equals("csv") && ! filetype.equals("tsv")) {
				logger.error("[Internal Error] Illegal filetype "
					+ filetype + " in presentation " + action.getId()
					+ " is found.");
				filetype = "csv";
			}
		}
		else {
			filetype = "csv";
		}

		/* マルチパートフラグ */
		boolean isMultiPartFlag = action.getMultipart();

		/* アップロードフォームの出力 */
		gProcessUploadForm(basetab, sb, name + "_1", actionref, code, filetype, isMultiPartFlag);

		/* ステータス再取得フォームの出力 */
		gProcessShowStatusForm(basetab, sb, name + "_4", actionref, code);

		// The script sets page-level JavaScript variables: the job name from the jobname
		// attribute, and localized column titles and confirmation texts resolved by fmt:message
		// when the JSP renders.
		sb.append(basetab).append("<script language=\"JavaScript\">").append(CR);
		sb.append(basetab).append("var UploadUpdateJobname='<c:out value=\"${jobname}\"/>';").append(CR);
		sb.append(basetab).append("var TitleInsertdatetime='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.insertdatetime\"/>';").append(CR);
		sb.append(basetab).append("var TitleStatustype='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.statustype\"/>';").append(CR);
		sb.append(basetab).append("var TitleProgress='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.progress\"/>';").append(CR);
		sb.append(basetab).append("var TitleMaximum='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.maximum\"/>';").append(CR);
		sb.append(basetab).append("var TitleInsert='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.insert\"/>';").append(CR);
		sb.append(basetab).append("var TitleUpdate='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.update\"/>';").append(CR);
		sb.append(basetab).append("var TitleDelete='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.delete\"/>';").append(CR);
		sb.append(basetab).append("var TitleFailed='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.failed\"/>';").append(CR);
		sb.append(basetab).append("var ConfirmDownloadProcessfile='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.confirm_download_processfile\"/>';").append(CR);
		sb.append(basetab).append("var ConfirmDownloadErrorfile='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.confirm_download_errorfile\"/>';").append(CR);
		sb.append(basetab).append("</script>").append(CR);

		// An empty div with the id listgridUploadUpdate is emitted as the container for the grid
		// those variables label; this generator adds nothing to it.
		sb.append(basetab).append("<div id=\"listgridUploadUpdate\"></div>").append(CR);

		return sb.toString();
	}

	/**
	 * フォームの開始部を出力します.
	 *
	 *	@param name フォーム名
	 *	@param actionurl フォームアクションURL(拡張子付き)
	 *	@param code JavaScriptOnFormSubmit情報
	 *	@param basetab インデント(行の先頭のスペース)
	 *	@param isMultiPartFlag マルチパートを指定するか
	 *	@return フォーム開始部の文字列
	 */
	private String outputFormBegin(String name, 
		String actionurl, String code, String basetab, boolean isMultiPartFlag)
	{
		// The form opens with the name attribute on the first line and the action, method and
		// options on a second line indented two more spaces.
		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append("<form ").append("name=\"").append(name)
				.append("\"");
		// The enctype attribute is written only when the flag is true.
		if (isMultiPartFlag) {
			sb.append(" enctype=\"multipart/form-data\"");
		}
		sb.append(CR);
		sb.append(basetab + "  ").append("action=\"").append(actionurl)
				.append("\" method=\"post\" ");
		// A null or empty code leaves out the onSubmit attribute, so the form submits with no
		// script hook.
		if (code != null && code.length() > 0)
		{
			sb.append("onSubmit=\"").append(code).append("\"");
		}
		// novalidate is always added, which turns off the browser's built-in form validation for
		// every form this class generates.
		sb.append(" novalidate>").append(CR);

		// SENDACTION starts with no value; each button's onClick changes its name before
		// submission, so it must be present in every form.
		sb.append(basetab + "  ").append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
		// The sessionId value is produced by the jfc:MD5Hash tag when the JSP renders, not by the
		// generator.
		sb.append(basetab + "  ").append("<input type=\"hidden\" name=\"sessionId\" ")
				.append("value=\"<jfc:MD5Hash/>\"/>").append(CR);
		return sb.toString();
	}

}
