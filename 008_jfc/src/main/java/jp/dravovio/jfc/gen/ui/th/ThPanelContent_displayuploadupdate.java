/*
 * Generates the Thymeleaf markup for an upload-update screen and returns it as a string. process
 * picks one of two layouts depending on whether the action has a message job. process_messageJob
 * emits an upload form, a redraw form and inline script values for a list grid. process_pbean
 * emits a hidden status block, then one section for each lock status (Wait, LockedOther,
 * LockedBegin, LockedOwn), each guarded by th:if, then a redraw form. Both paths build the form
 * name and resolve the file type the same way, and open every form through outputFormBegin, whose
 * hidden SENDACTION input is renamed by each button's onClick.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JspSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Uploadupdate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class ThPanelContent_displayuploadupdate.
 */
public class ThPanelContent_displayuploadupdate extends ThPanelContentBase 
{
    /** The logger. */
    protected Logger logger = LogManager.getLogger(ThPanelContent_displayuploadupdate.class
            .getName());

    //=======================================================================
    /* 
     * constructor
     */
    //=======================================================================
    /**
     * Instantiates a new jsp panel content_display uploadupdate.
     * 
     * @param ipc the ipc
     * @param thgen the thgen
     * @param pcontent the pcontent
     */
    public ThPanelContent_displayuploadupdate(IPanelChoice ipc, ThGenerator thgen,
            StringBuilder pcontent)
    {
        super(thgen, pcontent);
    }

    //-----------------------------------------------------------------------
    // overrides from ThPanelContentBase
    //-----------------------------------------------------------------------
    /* 
     * useBeanの挿入は行わない。
     */
    @Override
    protected void setUseBeanTagIntoPcontent(String idref)
    {
    }

    /* 
     * アップロード更新画面の内容を生成して返す。
     */
    @Override
    public String process(String basetab)
    {
        // A message job on the action selects the list-grid layout; without one, the lock-status
        // layout is generated.
        Action action = thgen.getAction();
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null) {
            return process_messageJob(basetab);
        }
        else {
            return process_pbean(basetab);
        }
    }

    /**
     * Builds the lock-status layout: a hidden status block, then four sections whose th:if
     * conditions compare the lock status to a different literal each, followed by an
     * always-present redraw form.
     */
    public String process_pbean(String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(thgen.gComment("JspPanelContent_displayuploadupdate::process")) ;
        // The override above does nothing, so this call adds nothing to pcontent.
        setUseBeanTagIntoPcontent(null) ;
        // The form name is the action type joined to the idref after JspSourceGenerator.capFirst;
        // the suffixes _1 to _4 added later keep the names of the four generated forms distinct.
        String name = thgen.getActionType() + JspSourceGenerator.capFirst(thgen.getActionIdref()) ;
        String actionref = thgen.calcFormActionName(name) ;
        String code = thgen.getJavaScriptOnFormSubmit() ;
        String filetype = "csv" ;
        Action action = thgen.getAction() ;
        Uploadupdate uu = AppSchemaUtil.getUploadupdate(action) ;
        // A null Uploadupdate, a null type or "unspecified" gives csv. Only csv and tsv are
        // accepted as given; any other value, such as "xlsx", is logged and replaced with csv.
        if (uu != null && uu.getType() != null && !uu.getType().equals("unspecified")) {
            filetype = uu.getType() ;
            if (!filetype.equals("csv") && !filetype.equals("tsv")) {
                logger.error("[Internal Error] Illegal filetype " + filetype + " in presentation " + action.getId() +" is found.");
                filetype = "csv" ;
            }
        }
        else {
            filetype = "csv" ;
        }
        // The multipart flag decides whether the upload form posts a file to the REST endpoint or
        // submits a plain form to the .do action.
        boolean isMultiPartFlag = action.getMultipart();

        // 処理ステータス表示用
        sb.append(basetab).append("<div id=\"__jfc_DbUploadUpdateAction\" style=\"display:none\" th:with=\"monitor=${jfc_DbUploadUpdateAction_process_monitor}\">").append(CR);
        sb.append(basetab).append("<div id=\"lock_status\" th:text=\"${__jfc_DbUploadUpdateAction_lock_status}\"></div>").append(CR);
        sb.append(basetab).append("<div id=\"process_status\" th:text=\"${jfc_DbUploadUpdateAction_process_status}\"></div>").append(CR);
        sb.append(basetab).append("<th:block th:if=\"${monitor ne null}\">");
        sb.append(basetab).append("<div id=\"process_monitor.processCount\" th:text=\"${monitor.processCount}\"></div>").append(CR);
        sb.append(basetab).append("<div id=\"process_monitor.insertProcessCount\" th:text=\"${monitor.insertProcessCount}\"></div>").append(CR);
        sb.append(basetab).append("<div id=\"process_monitor.updateProcessCount\" th:text=\"${monitor.updateProcessCount}\"></div>").append(CR);
        sb.append(basetab).append("<div id=\"process_monitor.deleteProcessCount\" th:text=\"${monitor.deleteProcessCount}\"></div>").append(CR);
        sb.append(basetab).append("<div id=\"process_monitor.failedProcessCount\" th:text=\"${monitor.failedProcessCount}\"></div>").append(CR);
        sb.append(basetab).append("</th:block>");
        sb.append(basetab).append("<div id=\"process_monitor.processFile\" th:text=\"${session.processFileName}\"></div>").append(CR);
        sb.append(basetab).append("<div id=\"process_monitor.errorFile\" th:text=\"${session.errorFileName}\"></div>").append(CR);
        sb.append(basetab).append("</div>").append(CR);
        sb.append(CR);

        //---処理開始待ち
        sb.append(basetab).append("<th:block th:if=\"${__jfc_DbUploadUpdateAction_lock_status eq 'Wait'}\">").append(CR);
        sb.append(basetab).append("<!--/* Case : waiting... */-->").append(CR);
        sb.append(basetab).append("<th:block th:if=\"${jfc_DbUploadUpdateAction_process_status ne 'Nothing'}\">").append(CR);
        sb.append(basetab).append("<div th:text=\"${process_status_message}\"></div>").append(CR);
        sb.append(basetab).append("<th:block th:insert=\"~{ jfc/uploadUpdate/status :: show('").append(actionref).append(".do").append("') }\"></th:block>").append(CR);
        sb.append(basetab).append("<th:block th:if=\"${session.processFilePath ne null and session.processFileName ne null}\">").append(CR);
        // The link passes the names of the session attributes, not their values. The surrounding
        // th:if shows it only when both path and name are set in the session.
        sb.append(basetab).append("<a href=\"wagbyDownload.do?path=processFilePath&fname=processFileName\" target=\"_blank\" th:text=\"#{__jfc_common.uploadupdate.download_processfile}\"></a><br/>").append(CR);
        sb.append(basetab).append("</th:block>").append(CR);
        sb.append(basetab).append("<th:block th:if=\"${session.errorFilePath ne null and session.errorFileName ne null}\">").append(CR);
        sb.append(basetab).append("<a href=\"wagbyDownload.do?path=errorFilePath&fname=errorFileName\" target=\"_blank\" th:text=\"#{__jfc_common.uploadupdate.download_errorfile}\"></a><br/>").append(CR);
        sb.append(basetab).append("</th:block>").append(CR);
        sb.append(basetab).append("<th:block th:insert=\"~{ jfc/uploadUpdate/errormsg :: show }\"></th:block>").append(CR);
        sb.append(basetab).append("</th:block>").append(CR);
        sb.append(CR);
        // Upload form for the Wait state, named with the _1 suffix.
        gProcessUploadForm(basetab, sb, name + "_1", actionref, code, filetype, isMultiPartFlag);
        sb.append(basetab).append("</th:block>").append(CR);

        //---ロック中のため
        sb.append(basetab).append("<!--/* Case : locked by another process. */-->").append(CR);
        // When another process holds the lock, only a message is shown and no form is generated.
        sb.append(basetab).append("<div th:if=\"${__jfc_DbUploadUpdateAction_lock_status eq 'LockedOther'}\" th:text=\"#{__jfc_common.uploadupdate.updatebyanotherprocess}\"></div>").append(CR);

        //---処理を開始
        sb.append(basetab).append("<!--/* Case : starting process. */-->").append(CR);
        // When processing has just begun, a start message is shown, plus a stop button unless the
        // status is already 'Stopping'.
        sb.append(basetab).append("<th:block th:if=\"${__jfc_DbUploadUpdateAction_lock_status eq 'LockedBegin'}\">").append(CR);
        sb.append(basetab).append("<div th:text=\"#{__jfc_common.uploadupdate.msg.start}\"></div>").append(CR);
        sb.append(CR);
        sb.append(basetab).append("<th:block th:if=\"${__jfc_DbUploadUpdateAction_process_status ne 'Stopping'}\">").append(CR);
        sb.append(basetab).append("<!--/* Case : Show stop button. */-->").append(CR);
        sb.append(basetab).append("<br/>").append(CR);
        sb.append(CR);
        gProcessStopForm(basetab, sb, name + "_2", actionref, code);
        sb.append(basetab).append("</th:block>").append(CR);
        sb.append(basetab).append("</th:block>").append(CR);

        //---本プロセスでロック中
        sb.append(basetab).append("<th:block th:if=\"${__jfc_DbUploadUpdateAction_lock_status eq 'LockedOwn'}\">").append(CR);
        sb.append(basetab).append("<!--/* Case : Failed to get status. */-->").append(CR);
        sb.append(basetab).append("<div th:if=\"${__jfc_DbUploadUpdateAction_process_status eq 'Nothing'}\" th:text=\"#{__jfc_common.uploadupdate.under_running}\"></div>").append(CR);
        sb.append(basetab).append("<th:block th:if=\"${__jfc_DbUploadUpdateAction_process_status ne 'Nothing'}\">").append(CR);
        sb.append(basetab).append("<!--/* Case : Under lock by this process. */-->").append(CR);
        sb.append(basetab).append("<div th:text=\"${process_status_message}\"></div>").append(CR);
        sb.append(basetab).append("<th:block th:insert=\"~{ jfc/uploadUpdate/status :: show('").append(actionref).append(".do").append("') }\"></th:block>").append(CR);
        sb.append(basetab).append("<th:block th:insert=\"~{ jfc/uploadUpdate/errormsg :: show }\"></th:block>").append(CR);
        sb.append(basetab).append("</th:block>").append(CR);
        sb.append(CR);
        sb.append(basetab).append("<th:block th:if=\"${__jfc_DbUploadUpdateAction_process_status ne 'Stopping'}\">").append(CR);
        sb.append(basetab).append("<!--/* Show stop button. */-->").append(CR);
        sb.append(basetab).append("<br/>").append(CR);
        sb.append(CR);
        gProcessStopForm(basetab, sb, name + "_3", actionref, code);
        sb.append(basetab).append("</th:block>").append(CR);
        sb.append(basetab).append("</th:block>").append(CR);
        sb.append(CR);
        sb.append(basetab).append("<br/>").append(CR);
        // The redraw form sits outside every lock-status block, so it is generated whatever the
        // state.
        gProcessShowStatusForm(basetab, sb, name + "_4", actionref, code);
        return sb.toString();
    }

    /**
     * Stop form posting to the .do action; clicking renames the hidden SENDACTION input to
     * action_Stop, so the submitted parameter name tells the server which button was pressed.
     */
    private void gProcessStopForm(String basetab, StringBuilder sb, String name, String actionref, String code) {
        sb.append(outputFormBegin(name, actionref + ".do", code, basetab, false)) ;
        sb.append(basetab).append("<button data-dojo-type=\"wagby/Button\" type=\"submit\" name=\"btnStop\"") ;
        sb.append(CR);
        sb.append(basetab).append(" onClick=\"this.valueNode.form.SENDACTION.name='action_Stop'\"") ;
        sb.append(CR);
        sb.append(basetab).append(" th:text=\"#{__jfc_common.uploadupdate.stopbutton}\"></button>") ;
        sb.append(CR);
        sb.append("</form>").append(CR);
    }

    /**
     * With multipart, the form posts to rest/<store model id>/uploadUpdate and inserts the upload
     * fragment with the file type as its argument. Otherwise it posts to the .do action and builds
     * message keys from the file type; for example, tsv gives
     * __jfc_common.uploadupdate.tsv.sendmsg and __jfc_common.uploadupdate.tsv.beginbutton.
     */
    private void gProcessUploadForm(String basetab, StringBuilder sb, String name, String actionref, String code, String filetype, boolean isMultiPartFlag) {
        if (isMultiPartFlag) {
            // getId is called without a null check, so a multipart action needs a store model.
            Model smodel = AppSchemaUtil.getStoreModelByAction(thgen.getAction()) ;
            String actionurl = "rest/" + smodel.getId() + "/uploadUpdate" ;
            sb.append(outputFormBegin(name, actionurl, code, basetab, isMultiPartFlag));
            sb.append(basetab).append("<th:block th:insert=\"~{ jfc/uploadUpdate/form :: show('").append(filetype).append("') }\"></th:block>").append(CR) ;
        }
        else {
            sb.append(outputFormBegin(name, actionref + ".do", code, basetab, false)) ;
            sb.append(basetab).append("<div th:text=\"#{__jfc_common.uploadupdate.").append(filetype).append(".sendmsg}\"></div>").append(CR) ;
            sb.append(basetab).append("<button data-dojo-type=\"wagby/Button\" type=\"submit\" name=\"btnUpload\"") ;
            sb.append(CR);
            sb.append(basetab).append(" onClick=\"this.valueNode.form.SENDACTION.name='action_Upload'\"") ;
            sb.append(CR);
            sb.append(basetab).append(" th:text=\"#{__jfc_common.uploadupdate.").append(filetype).append(".beginbutton}\"></button>").append(CR) ;
        }
        sb.append(basetab).append("</form>").append(CR);
    }

    /**
     * Redraw form whose button sets SENDACTION to action_ShowStatus. The button has the fixed id
     * btnShowStatus, so each generated page holds only one of these forms.
     */
    private void gProcessShowStatusForm(String basetab, StringBuilder sb, String name, String actionref, String code) {
        sb.append(outputFormBegin(name, actionref + ".do", code, basetab, false));
        sb.append(basetab).append("<button data-dojo-type=\"wagby/Button\" type=\"submit\" id=\"btnShowStatus\" name=\"btnShowStatus\"") ;
        sb.append(CR);
        sb.append(basetab).append(" onClick=\"this.valueNode.form.SENDACTION.name='action_ShowStatus'\" faIconClass=\"fas fa-redo-alt\"") ;
        sb.append(CR);
        sb.append(basetab).append(" th:text=\"#{__jfc_common.uploadupdate.redraw}\"></button>").append(CR) ;
        sb.append(basetab).append("</form>").append(CR).append(CR);
    }

    /**
     * Builds the list-grid layout. The form name and file type are derived exactly as in
     * process_pbean, then the upload form and the redraw form are emitted, followed by the script
     * values and an empty container div with the id listgridUploadUpdate.
     */
    public String process_messageJob(String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(thgen.gComment("JspPanelContent_displayuploadupdate::process")) ;
        setUseBeanTagIntoPcontent(null) ;
        String name = thgen.getActionType() + JspSourceGenerator.capFirst(thgen.getActionIdref()) ;
        String actionref = thgen.calcFormActionName(name) ;
        String code = thgen.getJavaScriptOnFormSubmit() ;
        String filetype = "csv" ;
        Action action = thgen.getAction() ;
        Uploadupdate uu = AppSchemaUtil.getUploadupdate(action) ;
        if (uu != null && uu.getType() != null && !uu.getType().equals("unspecified")) {
            filetype = uu.getType() ;
            if (!filetype.equals("csv") && !filetype.equals("tsv")) {
                logger.error("[Internal Error] Illegal filetype " + filetype + " in presentation " + action.getId() +" is found.");
                filetype = "csv" ;
            }
        }
        else {
            filetype = "csv" ;
        }
        boolean isMultiPartFlag = action.getMultipart();

        gProcessUploadForm(basetab, sb, name + "_1", actionref, code, filetype, isMultiPartFlag);
        gProcessShowStatusForm(basetab, sb, name + "_4", actionref, code);
       
        // th:inline="javascript" makes Thymeleaf write each [[...]] expression as a JavaScript
        // literal. The CDATA markers keep the script body from being read as markup.
        sb.append(basetab).append("<script type=\"text/javascript\" th:inline=\"javascript\">").append(CR);
        sb.append(basetab).append("/*<![CDATA[*/").append(CR);
        sb.append(basetab).append("var UploadUpdateJobname=[[${jobname}]];").append(CR);
        sb.append(basetab).append("var TitleInsertdatetime=[[#{__jfc_common.uploadupdate.listgrid.insertdatetime}]];").append(CR);
        sb.append(basetab).append("var TitleStatustype=[[#{__jfc_common.uploadupdate.listgrid.statustype}]];").append(CR);
        sb.append(basetab).append("var TitleProgress=[[#{__jfc_common.uploadupdate.listgrid.progress}]];").append(CR);
        sb.append(basetab).append("var TitleMaximum=[[#{__jfc_common.uploadupdate.listgrid.maximum}]];").append(CR);
        sb.append(basetab).append("var TitleInsert=[[#{__jfc_common.uploadupdate.listgrid.insert}]];").append(CR);
        sb.append(basetab).append("var TitleUpdate=[[#{__jfc_common.uploadupdate.listgrid.update}]];").append(CR);
        sb.append(basetab).append("var TitleDelete=[[#{__jfc_common.uploadupdate.listgrid.delete}]];").append(CR);
        sb.append(basetab).append("var TitleFailed=[[#{__jfc_common.uploadupdate.listgrid.failed}]];").append(CR);
        sb.append(basetab).append("var ConfirmDownloadProcessfile=[[#{__jfc_common.uploadupdate.listgrid.confirm_download_processfile}]];").append(CR);
        sb.append(basetab).append("var ConfirmDownloadErrorfile=[[#{__jfc_common.uploadupdate.listgrid.confirm_download_errorfile}]];").append(CR);
        sb.append(basetab).append("/*]]>*/").append(CR);
        sb.append(basetab).append("</script>").append(CR);
        sb.append(basetab).append("<div id=\"listgridUploadUpdate\"></div>").append(CR);
        return sb.toString();
    }

    /**
     * Writes the opening form tag and two hidden inputs. enctype is added only for multipart, and
     * onSubmit only when code is non-null and non-empty. SENDACTION starts without a name until a
     * button's onClick assigns one. sessionId carries the session id hashed by #jfc.md5Hash.
     * Callers append their own closing </form>.
     */
    private String outputFormBegin(String name, String actionurl, String code, String basetab, boolean isMultiPartFlag) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("<form name=\"").append(name).append("\"");
        if (isMultiPartFlag) {
            sb.append(" enctype=\"multipart/form-data\"");
        }
        sb.append(CR);
        sb.append(basetab).append("  ").append("action=\"").append(actionurl).append("\"").append(" method=\"post\"");
        if (code != null && code.length() > 0) {
            sb.append(" onSubmit=\"").append(code).append("\"");
        }
        sb.append(" novalidate>").append(CR);
        sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
        sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"sessionId\"")
          .append(" th:value=\"${#jfc.md5Hash(#session.getId())}\"/>").append(CR);
        return sb.toString();
    }

}
