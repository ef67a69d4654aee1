/*
 * Generates the JSP markup for an upload-update panel as a string. process chooses between two
 * layouts based on whether the action has a message job. process_pbean builds a status-driven
 * page: the status values are exposed as HTML comments and hidden divs, and JSTL branches switch
 * on the lock status (Wait, LockedOther, LockedBegin, LockedOwn). process_messageJob emits only
 * the upload and redraw forms, plus script variables for a grid. Both layouts derive the file type
 * from the action's Uploadupdate and open every form through outputFormBegin, so the forms share a
 * hidden SENDACTION field that each button renames before submitting.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Uploadupdate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_displayuploadupdate extends JspPanelContentBase {
	protected Logger logger = LogManager.getLogger(JspPanelContent_displayuploadupdate.class.getName());
	
	/**
	 * ipc is not stored; only jspgen and pcontent reach the base class.
	 */
	public JspPanelContent_displayuploadupdate(IPanelChoice ipc, JspGenerator jspgen, StringBuilder pcontent) {
		super(jspgen, pcontent);
	}

	/**
	 * Emits no use-bean tag, so the setUseBeanTagIntoPcontent(null) calls in both process methods
	 * add nothing to the panel content.
	 */
	@Override
	protected void setUseBeanTagIntoPcontent(String idref) {
		// do nothing
	}
	
	@Override
	public String process(String basetab) {
		Action action = jspgen.getAction();
		// A non-null message job selects the job layout; otherwise the full status-driven page is
		// produced.
		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		if (messagejob != null)
			return process_messageJob(basetab);
		else
			return process_pbean(basetab);
	}

	public String process_pbean(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displayuploadupdate::process"));

		setUseBeanTagIntoPcontent(null);

		// name is the action type joined to the idref after it passes through capFirst. It is the
		// base for each form name (suffixes _1 to _4) and is also passed to calcFormActionName to
		// get the form action.
		String name = jspgen.getActionType() + JspSourceGenerator.capFirst(jspgen.getActionIdref());
		String actionref = jspgen.calcFormActionName(name);
		String code = jspgen.getJavaScriptOnFormSubmit();
		
		// 実際にアップロードするファイルのフォーマットをアクションから求める。
		Action action = jspgen.getAction();
		Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);
		// Resolves the file type, defaulting to csv. A null Uploadupdate, a null type or
		// "unspecified" gives csv, "tsv" gives tsv, and a type such as "xml" is logged and reset
		// to csv. The result is spliced into message keys such as
		// __jfc_common.uploadupdate.tsv.sendmsg, so only csv and tsv keys are ever looked up.
		String filetype = "csv";
		if (uu != null
			&& uu.getType() != null
			&& !uu.getType().equals("unspecified")) {
			filetype = uu.getType();
			if (!(filetype.equals("csv") || filetype.equals("tsv"))) {
				logger.error("[Internal Error] Illegal filetype "+filetype+" in presentation "+ action.getId() +" is found.");
				filetype = "csv"; // エラーは起こるが、適当に動作させる。ただし、これは必須パターンであり、本来ならばここに来ないはず。
			}
		}
		// Decides in gProcessUploadForm whether the upload form posts multipart data to the REST
		// URL or posts to the .do action.
		boolean isMultiPartFlag = action.getMultipart();

		sb.append(basetab); sb.append("<!-- ATTENTION: Biz/Browser use This comment -->");
		sb.append(CR);
		sb.append(basetab); sb.append("<!-- __jfc_DbUploadUpdateAction_lock_status=\"<c:out value=\"${__jfc_DbUploadUpdateAction_lock_status}\"/>\" -->");
		sb.append(CR);
		sb.append(basetab); sb.append("<!-- __jfc_DbUploadUpdateAction_process_status=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_status}\"/>\" -->");
		sb.append(CR);
		sb.append(basetab); sb.append("<!-- __jfc_DbUploadUpdateAction_process_monitor.processCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.processCount}\"/>\" -->");
		sb.append(CR);
		sb.append(basetab); sb.append("<!-- __jfc_DbUploadUpdateAction_process_monitor.insertProcessCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.insertProcessCount}\"/>\" -->");
		sb.append(CR);
		sb.append(basetab); sb.append("<!-- __jfc_DbUploadUpdateAction_process_monitor.updateProcessCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.updateProcessCount}\"/>\" -->");
		sb.append(CR);
		sb.append(basetab); sb.append("<!-- __jfc_DbUploadUpdateAction_process_monitor.deleteProcessCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.deleteProcessCount}\"/>\" -->");
		sb.append(CR);
		sb.append(basetab); sb.append("<!-- __jfc_DbUploadUpdateAction_process_monitor.failedProcessCount=\"<c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.failedProcessCount}\"/>\" -->");
		sb.append(CR);
		sb.append(basetab); sb.append("<!-- __jfc_DbUploadUpdateAction_process_monitor.processFile=\"<c:out value=\"${processFileName}\"/>\" -->");
		sb.append(CR);
		sb.append(basetab); sb.append("<!-- __jfc_DbUploadUpdateAction_process_monitor.errorFile=\"<c:out value=\"${errorFileName}\"/>\" -->");
		sb.append(CR);
		sb.append(CR);

		// display:none keeps these values off the screen while leaving each one addressable in the
		// DOM by its id.
		sb.append(basetab); sb.append("<div id=\"__jfc_DbUploadUpdateAction\" style=\"display:none\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<div id=\"lock_status\"><c:out value=\"${__jfc_DbUploadUpdateAction_lock_status}\"/></div>");
		sb.append(CR);
		sb.append(basetab); sb.append("<div id=\"process_status\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_status}\"/></div>");
		sb.append(CR);
		sb.append(basetab); sb.append("<div id=\"process_monitor.processCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.processCount}\"/></div>");
		sb.append(CR);
		sb.append(basetab); sb.append("<div id=\"process_monitor.insertProcessCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.insertProcessCount}\"/></div>");
		sb.append(CR);
		sb.append(basetab); sb.append("<div id=\"process_monitor.updateProcessCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.updateProcessCount}\"/></div>");
		sb.append(CR);
		sb.append(basetab); sb.append("<div id=\"process_monitor.deleteProcessCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.deleteProcessCount}\"/></div>");
		sb.append(CR);
		sb.append(basetab); sb.append("<div id=\"process_monitor.failedProcessCount\"><c:out value=\"${__jfc_DbUploadUpdateAction_process_monitor.failedProcessCount}\"/></div>");
		sb.append(CR);
		sb.append(basetab); sb.append("<div id=\"process_monitor.processFile\"><c:out value=\"${processFileName}\"/></div>");
		sb.append(CR);
		sb.append(basetab); sb.append("<div id=\"process_monitor.errorFile\"><c:out value=\"${errorFileName}\"/></div>");
		sb.append(CR);
		sb.append(basetab); sb.append("</div>");
		sb.append(CR);
		sb.append(CR);

		// Wait case. When a previous process status exists, it shows the status message, the
		// status include, the download links and the error parts. The upload form is then emitted
		// inside this same c:if, so uploading is offered only while the lock status is Wait.
		sb.append(basetab); sb.append("<c:if test=\"${__jfc_DbUploadUpdateAction_lock_status == 'Wait'}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<%-- Case : waiting... --%>");
		sb.append(CR);
		sb.append(basetab); sb.append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status != 'Nothing'}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<c:out value=\"${process_status_message}\"/><br/>");
		sb.append(CR);
		sb.append(basetab); sb.append("<c:set var=\"remove_status_url\" value=\"");

		sb.append(actionref+".do");
		sb.append("\" scope=\"request\" />");
		sb.append(CR);
		sb.append(basetab); sb.append("<br/><jsp:include page=\"/system/showUploadUpdateStatus.jsp\"/>");
		sb.append(CR);
		sb.append(basetab); sb.append("<c:if test=\"${processFilePath != null and processFileName != null}\">");
		sb.append(CR);
		// The query string carries the literal attribute names processFilePath and
		// processFileName, not their values.
		sb.append(basetab); sb.append("<a href=\"wagbyDownload.do?path=processFilePath&fname=processFileName\" target=\"_blank\"><fmt:message key=\"__jfc_common.uploadupdate.download_processfile\"/></a><br/>");
		sb.append(CR);
		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);
		sb.append(basetab); sb.append("<c:if test=\"${errorFilePath != null and errorFileName != null}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<a href=\"wagbyDownload.do?path=errorFilePath&fname=errorFileName\" target=\"_blank\"><fmt:message key=\"__jfc_common.uploadupdate.download_errorfile\"/></a><br/>");
		sb.append(CR);
		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);
		sb.append(basetab); sb.append("<jsp:include page=\"/parts/errormsgUploadUpdate.jsp\"/>");
		sb.append(CR);
		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);
		sb.append(CR);

		gProcessUploadForm(basetab, sb, name+"_1", actionref, code, filetype, isMultiPartFlag);

		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);

		// LockedOther case: only a message, with no forms.
		sb.append(basetab); sb.append("<c:if test=\"${__jfc_DbUploadUpdateAction_lock_status == 'LockedOther'}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<%-- Case : locked by another process. --%>");
		sb.append(CR);
		sb.append(basetab); sb.append("<fmt:message key=\"__jfc_common.uploadupdate.updatebyanotherprocess\"/>");
		sb.append(CR);
		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);

		// LockedBegin case: a start message, plus the stop form unless the process status is
		// already Stopping.
		sb.append(basetab); sb.append("<c:if test=\"${__jfc_DbUploadUpdateAction_lock_status == 'LockedBegin'}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<%-- Case : starting process. --%>");
		sb.append(CR);
		sb.append(basetab); sb.append("<fmt:message key=\"__jfc_common.uploadupdate.msg.start\"/>");
		sb.append(CR);
		// Emits basetab followed by CR, which gives an indented blank line.
		sb.append(basetab);
		sb.append(CR);
		sb.append(basetab); sb.append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status != 'Stopping'}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<%-- Case : Show stop button. --%>");
		sb.append(CR);
		sb.append(basetab); sb.append("<br/>");
		sb.append(CR);
		sb.append(CR);

		gProcessStopForm(basetab, sb, name+"_2", actionref, code);

		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);
		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);

		// LockedOwn case. The two inner tests, == 'Nothing' and != 'Nothing', are complementary,
		// so exactly one of the two messages appears. The stop form follows unless the status is
		// Stopping.
		sb.append(basetab); sb.append("<c:if test=\"${__jfc_DbUploadUpdateAction_lock_status == 'LockedOwn'}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status == 'Nothing'}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<%-- Case : Failed to get status. --%>");
		sb.append(CR);
		sb.append(basetab); sb.append("<fmt:message key=\"__jfc_common.uploadupdate.under_running\"/>");
		sb.append(CR);
		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);

		sb.append(basetab); sb.append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status != 'Nothing'}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<%-- Case : Under lock by this process. --%>");
		sb.append(CR);
		sb.append(basetab); sb.append("<c:out value=\"${process_status_message}\"/><br/>");
		sb.append(CR);
		sb.append(basetab); sb.append("<br/><jsp:include page=\"/system/showUploadUpdateStatus.jsp\"/>");
		sb.append(CR);
		sb.append(basetab); sb.append("<jsp:include page=\"/parts/errormsgUploadUpdate.jsp\"/>");
		sb.append(CR);
		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);
		sb.append(CR);

		sb.append(basetab); sb.append("<c:if test=\"${__jfc_DbUploadUpdateAction_process_status != 'Stopping'}\">");
		sb.append(CR);
		sb.append(basetab); sb.append("<%-- Show stop button. --%>");
		sb.append(CR);
		sb.append(basetab); sb.append("<br/>");
		sb.append(CR);
		sb.append(CR);

		// Suffix _3 keeps this stop form's name distinct from the _2 form in the LockedBegin
		// block.
		gProcessStopForm(basetab, sb, name+"_3", actionref, code);

		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);
		sb.append(basetab); sb.append("</c:if>");
		sb.append(CR);
		sb.append(CR);
		sb.append(basetab); sb.append("<br/>");
		sb.append(CR);

		// The redraw form sits outside every lock branch, so it is emitted for any lock status,
		// including one matched by no branch above.
		gProcessShowStatusForm(basetab, sb, name+"_4", actionref, code);

		return sb.toString();
	}
	
	/**
	 * Emits a complete, non-multipart form posting to actionref.do. The button renames the hidden
	 * SENDACTION input to action_Stop before submit, so the server receives a parameter with that
	 * name.
	 */
	private void gProcessStopForm(String basetab, StringBuilder sb, String name, String actionref, String code) {
		sb.append(outputFormBegin(name, actionref+".do", code, basetab, false));
		sb.append(basetab); sb.append("<table width=\"90%\" class=\"condition_table\" cellspacing=\"1\">");
		sb.append(CR);
		sb.append(basetab); sb.append("  <tr>");
		sb.append(CR);
		sb.append(basetab); sb.append("    <td colspan=\"2\" class=\"button_field\">");
		sb.append(CR);
		sb.append(basetab); sb.append("      <button data-dojo-type=\"wagby/Button\" type=\"submit\" name=\"btnStop\"");
		sb.append(CR);
		sb.append(basetab); sb.append("            onClick=\"this.valueNode.form.SENDACTION.name='action_Stop'\">");
		sb.append(CR);
		sb.append(basetab); sb.append("        <fmt:message key=\"__jfc_common.uploadupdate.stopbutton\"/>");
		sb.append(CR);
		sb.append(basetab); sb.append("      </button>");
		sb.append(CR);
		sb.append(basetab); sb.append("    </td>");
		sb.append(CR);
		sb.append(basetab); sb.append("  </tr>");
		sb.append(CR);
		sb.append(basetab); sb.append("</table>");
		sb.append(CR);
		sb.append(basetab); sb.append("</form>");
		sb.append(CR);
	}

	// アップロード用のフォームの部分を出力する。
	private void gProcessUploadForm(String basetab, StringBuilder sb, String name, String actionref, String code,
			String filetype, boolean isMultiPartFlag) {
		// isMultiPartFlagを参照し、呼び出し先REST APIを生成する
		if (isMultiPartFlag) {
			// Multipart path. For a store model with id "customer" the URL becomes
			// "rest/customer/uploadUpdate". The file input comes from the included
			// showUploadUpdateForm.jsp, which receives filetype through request scope.
			Model smodel = AppSchemaUtil.getStoreModelByAction(jspgen.getAction());
			String actionurl = "rest/" + smodel.getId() + "/uploadUpdate";
			sb.append(outputFormBegin(name, actionurl, code, basetab, isMultiPartFlag));
			sb.append(basetab);
			sb.append("<c:set var=\"filetype\" value=\"");
			sb.append(filetype);
			sb.append("\" scope=\"request\" />");
			sb.append(CR);
			sb.append(basetab);
			sb.append("<jsp:include page=\"/system/showUploadUpdateForm.jsp\"/>");
			sb.append(CR);
		} else {
			// Non-multipart path: posts to actionref.do. Its message and button keys are built
			// from filetype, for example __jfc_common.uploadupdate.csv.beginbutton.
			sb.append(outputFormBegin(name, actionref+".do", code, basetab, isMultiPartFlag));
			sb.append(basetab).append("<fmt:message key=\"__jfc_common.uploadupdate.").append(filetype).append(".sendmsg\"/>").append(CR);
			sb.append(basetab);
			sb.append("<table width=\"90%\" class=\"condition_table\" cellspacing=\"1\">");
			sb.append(CR);
			sb.append(basetab); sb.append("  <tr>");
			sb.append(CR);
			sb.append(basetab); sb.append("    <td colspan=\"2\" class=\"button_field\">");
			sb.append(CR);
			sb.append(basetab); sb.append("      <button data-dojo-type=\"wagby/Button\" type=\"submit\" name=\"btnUpload\"");
			sb.append(CR);
			sb.append(basetab); sb.append("            onClick=\"this.valueNode.form.SENDACTION.name='action_Upload'\">");
			sb.append(CR);
			sb.append(basetab); sb.append("        <fmt:message key=\"__jfc_common.uploadupdate." + filetype + ".beginbutton\"/>");
			sb.append(CR);
			sb.append(basetab); sb.append("      </button>");
			sb.append(CR);
			sb.append(basetab); sb.append("    </td>");
			sb.append(CR);
			sb.append(basetab); sb.append("  </tr>");
			sb.append(CR);
			sb.append(basetab); sb.append("</table>");
			sb.append(CR);
		}
		// Shared closing tag for both branches, because outputFormBegin opens the form but never
		// closes it.
		sb.append(basetab); sb.append("</form>");
		sb.append(CR);
	}
	
	
	/**
	 * Emits a complete redraw form. Its button renames SENDACTION to action_ShowStatus and, unlike
	 * the other buttons, also carries an id.
	 */
	private void gProcessShowStatusForm(String basetab, StringBuilder sb, String name, String actionref, String code) {
		sb.append(outputFormBegin(name, actionref+".do", code, basetab, false));
		sb.append(basetab);
		sb.append("<table width=\"90%\" class=\"condition_table\" cellspacing=\"1\">");
		sb.append(CR);
		sb.append(basetab); sb.append("  <tr>");
		sb.append(CR);
		sb.append(basetab); sb.append("    <td colspan=\"2\" class=\"button_field\">");
		sb.append(CR);
		sb.append(basetab); sb.append("      <button data-dojo-type=\"wagby/Button\" type=\"submit\" id=\"btnShowStatus\" name=\"btnShowStatus\"");
		sb.append(CR);
		sb.append(basetab); sb.append("            onClick=\"this.valueNode.form.SENDACTION.name='action_ShowStatus'\" faIconClass=\"fas fa-redo-alt\">");
		sb.append(CR);
		sb.append(basetab); sb.append("        <fmt:message key=\"__jfc_common.uploadupdate.redraw\"/>");
		sb.append(CR);
		sb.append(basetab); sb.append("      </button>");
		sb.append(CR);
		sb.append("    </td>");
		sb.append(CR);
		sb.append(basetab); sb.append("  </tr>");
		sb.append(CR);
		sb.append(basetab); sb.append("</table>");
		sb.append(CR);
		sb.append(basetab); sb.append("</form>");
		sb.append(CR);
		sb.append(CR);
	}
	
	/**
	 * Uses the same name, action and file-type derivation as process_pbean but emits no status
	 * branches or hidden status values. It produces only the upload form (_1) and the redraw form
	 * (_4), then script globals and a grid container.
	 */
	public String process_messageJob(String basetab) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displayuploadupdate::process"));

		setUseBeanTagIntoPcontent(null);

		String name = jspgen.getActionType() + JspSourceGenerator.capFirst(jspgen.getActionIdref());
		String actionref = jspgen.calcFormActionName(name);
		String code = jspgen.getJavaScriptOnFormSubmit();
		
		
		// 実際にアップロードするファイルのフォーマットをアクションから求める。
		Action action = jspgen.getAction();
		Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);
		String filetype = "csv";
		if (uu != null
			&& uu.getType() != null
			&& !uu.getType().equals("unspecified")) {
			filetype = uu.getType();
			if (!(filetype.equals("csv") || filetype.equals("tsv"))) {
				logger.error("[Internal Error] Illegal filetype "+filetype+" in presentation "+ action.getId() +" is found.");
				filetype = "csv"; // エラーは起こるが、適当に動作させる。ただし、これは必須パターンであり、本来ならばここに来ないはず。
			}
		}
		boolean isMultiPartFlag = action.getMultipart();

		gProcessUploadForm(basetab, sb, name+"_1", actionref, code, filetype, isMultiPartFlag);

		gProcessShowStatusForm(basetab, sb, name+"_4", actionref, code);
		
		
		// JOB連携で使用する際のグリッドのみを出力する。（エラーメッセージ等が表示されるパーツ類は必要ない）
		sb.append(basetab); sb.append("<script language=\"JavaScript\">");
		sb.append(CR);
		sb.append(basetab); sb.append("var UploadUpdateJobname='<c:out value=\"${jobname}\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var TitleInsertdatetime='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.insertdatetime\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var TitleStatustype='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.statustype\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var TitleProgress='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.progress\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var TitleMaximum='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.maximum\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var TitleInsert='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.insert\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var TitleUpdate='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.update\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var TitleDelete='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.delete\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var TitleFailed='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.failed\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var ConfirmDownloadProcessfile='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.confirm_download_processfile\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("var ConfirmDownloadErrorfile='<fmt:message key=\"__jfc_common.uploadupdate.listgrid.confirm_download_errorfile\"/>';");
		sb.append(CR);
		sb.append(basetab); sb.append("</script>");
		sb.append(CR);
		// An empty container div; nothing emitted in this method fills it.
		sb.append(basetab); sb.append("<div id=\"listgridUploadUpdate\"></div>");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Returns only the opening of a form, and callers must append the body and </form>. The
	 * enctype is added only for multipart, onSubmit only when code is non-empty, and novalidate
	 * always. For name "f", URL "a.do" and empty code it yields <form name="f", then action="a.do"
	 * method="post"  novalidate>, followed by the hidden SENDACTION input, which has no value, and
	 * the sessionId input filled by jfc:MD5Hash.
	 */
	private String outputFormBegin(String name, String actionurl, String code, String basetab, boolean isMultiPartFlag) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("<form ");
		sb.append("name=\"");
		sb.append(name);
		sb.append("\"");	
		if (isMultiPartFlag) {
			sb.append(" enctype=\"multipart/form-data\"");
		}
		sb.append(CR);
		sb.append(basetab + "  ");
		sb.append("action=\"");
		sb.append(actionurl); // actionurl を連結する。
		sb.append("\" method=\"post\" ");
		
		if (code != null && code.length() > 0) {
			sb.append("onSubmit=\"");
			sb.append(code);
			sb.append("\"");
		}
		sb.append(" novalidate>");
		sb.append(CR);
		sb.append(basetab + "  ");
		sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>");
		sb.append(CR);
		sb.append(basetab + "  ");
		sb.append("<input type=\"hidden\" name=\"sessionId\" ");
		sb.append("value=\"<jfc:MD5Hash/>\"/>");
		sb.append(CR);
		return sb.toString();
	}
}
