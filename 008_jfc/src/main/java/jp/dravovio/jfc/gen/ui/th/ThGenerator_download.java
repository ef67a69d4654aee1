/*
 * Extends the list-screen generator for download pages. When the action has a message job, the
 * form is wrapped in a Thymeleaf switch: in the background-process limit mode a localized message
 * replaces the form, otherwise the normal form is rendered inside the catch-all case.
 * gRequestFormBegin opens the switch and the catch-all case, and gRequestFormEnd closes both after
 * the inherited form end, so the two must be called as a pair. With a message job the end also
 * emits script variables with localized grid titles, a grid container div, and an extra script
 * reference.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Download画面用ファイル生成器
 */
public class ThGenerator_download extends ThGenerator_showList {

    public ThGenerator_download(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "download";
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator#gRequestFormBegin(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String gRequestFormBegin(String name, String actionref, String code,
            String style, String basetab) {
        // Without a message job the inherited update and showList form logic is used unchanged.
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob == null) {
            return super.gRequestFormBegin(name, actionref, code, style, basetab);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(basetab).append("<th:block th:switch=\"true\">").append(CR);
            // The first case matches when __jfc_applicationMode equals
            // JFCAppMode.LimitBackgroundProcessStart and prints only the localized message, so no
            // form is rendered in that mode.
            sb.append("<th:block th:case=\"${").append("__jfc_applicationMode").append(" eq '").append(JFCAppMode.LimitBackgroundProcessStart).append("'}\">").append(CR);
            sb.append("[[#{__jfc_common.download.listgrid.limitBackgroundProcessStart}]]").append(CR);
            sb.append("</th:block>").append(CR);
            sb.append(basetab).append("<th:block th:case=\"*\">").append(CR);
            // The ordinary form start sits inside the catch-all case and both blocks are left open
            // here; gRequestFormEnd closes them.
            sb.append(super.gRequestFormBegin(name, actionref, code, style, basetab));
            return sb.toString();
        }
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator_showList#gRequestFormEnd(java.lang.String)
     */
    @Override
    protected String gRequestFormEnd(String basetab) {
        // The inherited end comes first so the closing block tags follow the form close; it can be
        // empty for an update list, leaving only the block closes and script.
        String ret = super.gRequestFormEnd(basetab);
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob == null) {
            return ret;
        } else {
            StringBuilder sb = new StringBuilder(ret);
            sb.append(basetab).append("</th:block>").append(CR); // 4. case: 利用可の対応 終了
            sb.append(basetab).append("</th:block>").append(CR); // 2. switch文 終了

            // Globals for the download grid script, inlined by Thymeleaf from the jobname model
            // attribute and the download listgrid message keys.
            sb.append(basetab).append("<script type=\"text/javascript\" th:inline=\"javascript\">").append(CR);
            sb.append(basetab).append("var DownloadJobname=[[${jobname}]];").append(CR);
            sb.append(basetab).append("var TitleInsertdatetime=[[#{__jfc_common.download.listgrid.insertdatetime}]];").append(CR);
            sb.append(basetab).append("var TitleStatustype=[[#{__jfc_common.download.listgrid.statustype}]];").append(CR);
            sb.append(basetab).append("var TitleProgress=[[#{__jfc_common.download.listgrid.progress}]];").append(CR);
            sb.append(basetab).append("var TitleMaximum=[[#{__jfc_common.download.listgrid.maximum}]];").append(CR);
            sb.append(basetab).append("var ConfirmDownload=[[#{__jfc_common.download.listgrid.confirm_download}]];").append(CR);
            sb.append(basetab).append("</script>").append(CR);
            sb.append(basetab).append("<div id=\"listgridDownload\"></div>").append(CR);
            return sb.toString();
        }
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator#gJavaScriptRef()
     */
    @Override
    protected String[] gJavaScriptRef() {
        String[] ret = super.gJavaScriptRef();
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null) {
            // Grows the array by one and copies the inherited references so the download script
            // comes last; e.g. two inherited entries give three, with system/listgridDownload.js
            // at index 2.
            String[] sa = new String[ret.length + 1];
            System.arraycopy(ret, 0, sa, 0, ret.length);
            sa[ret.length] = "system/listgridDownload.js";
            ret = sa;
        }
        return ret;
    }
}
