/*
 * Generates list screens on top of the update-screen form. It adds a hidden __jfc_choice input
 * when a PrintAll action link exists. It also changes how the form closes: for update lists gBody0
 * moves the closing tag into the page body instead of gRequestFormEnd writing it. Report lists
 * with a message job get inline script variables, a grid div and the listgridReportList.js
 * reference, and submission runs buttonOff before returning true.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 一覧表示画面用ファイル生成器
 */
public class ThGenerator_showList extends ThGenerator_update {

    public ThGenerator_showList(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "showList";
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator_update#gRequestFormBegin_optional(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.StringBuilder)
     */
    @Override
    public void gRequestFormBegin_optional(String name, String actionref,
            String code, String style, String basetab, StringBuilder sb) {
        // PrintAll用、隠し項目を追加
        Link[] links = AppSchemaUtil.findLink(presentation);
        // Both type "action" and action "PrintAll" must match, and the loop stops at the first
        // match, so several PrintAll links still produce a single __jfc_choice input.
        for (Link link : links) {
            // <link type="action" action="PrintAll" />
            if ("action".equals(link.getType())
                    && "PrintAll".equals(link.getAction())) {
                sb.append(basetab).append("  ").append(
                "<input type=\"hidden\" name=\"__jfc_choice\" value=\"\"/>").append(
                        CR);
                break;
            }
        }
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator_update#gRequestFormEnd(java.lang.String)
     */
    @Override
    protected String gRequestFormEnd(String basetab) {
        // For update lists the form must span the list body, so no close tag is written here;
        // gBody0 inserts it instead.
        if (action != null && action.getUpdatelist()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(basetab).append(gComment("gRequestFormEnd")).append("</form>").append(CR);
            // The report-list extras are written after the closing form tag, outside the form.
            if (AppSchemaUtil.isReportList(action, project) == true) {
                gRequestFormEnd_reportListMessageJob(basetab, sb);
            }
            return sb.toString();
        }
    }

    private void gRequestFormEnd_reportListMessageJob(String basetab,
            StringBuilder sb) {
        // Nothing is added when the action has no message job, even for a report list.
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null) {
            sb.append(basetab).append("<script type=\"text/javascript\" th:inline=\"javascript\">").append(CR);
            // CDATA markers keep the inline script valid as XML; each value is a quoted string
            // filled from the jobname model attribute or a reportlist message key.
            sb.append(basetab).append("/*<![CDATA[*/").append(CR);
            sb.append(basetab).append("var ReportListJobname='[[${jobname}]]';").append(CR);
            sb.append(basetab).append(
                    "var TitleInsertdatetime='[[#{__jfc_common.reportlist.listgrid.insertdatetime}]]';").append(CR);
            sb.append(basetab).append(
                    "var TitleStatustype='[[#{__jfc_common.reportlist.listgrid.statustype}]]';").append(CR);
            sb.append(basetab).append(
                    "var TitleProgress='[[#{__jfc_common.reportlist.listgrid.progress}]]';").append(CR);
            sb.append(basetab).append(
                    "var TitleMaximum='[[#{__jfc_common.reportlist.listgrid.maximum}]]';").append(CR);
            sb.append(basetab).append(
                    "var ConfirmReportList='[[#{__jfc_common.reportlist.listgrid.confirm_reportlist}]]';").append(CR);
            sb.append(basetab).append("/*]]>*/").append(CR);
            sb.append(basetab).append("</script>").append(CR);
            sb.append(basetab).append("<div id=\"listgridReportList\"></div>").append(CR);
        }
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator#gJavaScriptRef()
     */
    @Override
    protected String[] gJavaScriptRef() {
        String[] ret = super.gJavaScriptRef();
        // Lists that are not report lists return the inherited references unchanged.
        if (AppSchemaUtil.isReportList(action, project) == true) {
            ret = gJavaScriptRef_messageJob(ret);
        }
        return ret;
    }

    protected String[] gJavaScriptRef_messageJob(String[] ret) {
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null) {
            // Appends one entry at the end; e.g. three inherited references give a four-element
            // array with system/listgridReportList.js at index 3.
            String[] sa = new String[ret.length + 1];
            System.arraycopy(ret, 0, sa, 0, ret.length);
            sa[ret.length] = "system/listgridReportList.js";
            ret = sa;
        }
        return ret;
    }

    @Override
    public String getJavaScriptOnFormSubmit() {
        return "buttonOff(); return true;";
    }

    @Override
    protected String gBody0() {
        String body = super.gBody0();
        // For an update list, the form must be closed inside the body div, just before the marker
        // that ends it.
        if(action != null && action.getUpdatelist()){
            // 更新リストの場合
            // ~<div id="body">//end body~に</form>をくくる。
            String targetString = "</div>" + CR + "<!-- end body -->";
            int ptr = body.indexOf(targetString);
            // The marker must be found after position 0, or the body is returned without a form
            // close; e.g. "A</div>"+CR+"<!-- end body -->" becomes "A</form>"+CR+"</div>"+CR+"<!--
            // end body -->".
            if(ptr > 0){
                String pre_s = body.substring(0,ptr);
                String post_s = body.substring(ptr);
                body = pre_s + "</form>" + CR + post_s;
            }
        }
        return body;
    }
}
