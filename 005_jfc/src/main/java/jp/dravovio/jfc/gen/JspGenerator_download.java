/*
 * Generates the JSP for a download list screen on top of the list-screen generator. When
 * AppSchemaUtil.getMessagejob finds a message job for the action, the generated form is wrapped in
 * a JSTL c:choose block. That block shows a limit message instead of the form while the
 * application mode equals LimitBackgroundProcessStart. After the form it emits script variables
 * holding localized grid titles and a listgridDownload div, and listgridDownload.js is added to
 * the page's scripts. Without a message job, every override returns the superclass output
 * unchanged. gRequestFormBegin opens the c:choose and c:otherwise tags and gRequestFormEnd closes
 * them, so both must take the same branch.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_download extends JspGenerator_showList
{
    //-------------------------------------------------------------------------

    public JspGenerator_download(
            Project project,
            Action action,
            Presentation presentation
          )
    {
        super(project, action, presentation);
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    protected String getActionType() {
        // The base class reads this string as the action type this generator handles.
        return "download";
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    protected String gRequestFormBegin
                                      (
                                          String  name,
                                          String  actionref,
                                          String  code,
                                          String  style,
                                          String  basetab
                                      )
    {
        // 非同期ダウンロードジョブが定義されている場合
        final Messagejob messagejob = AppSchemaUtil.getMessagejob(action);

        // gRequestFormEnd repeats this same null test; both must agree, or the generated JSP ends
        // up with an unclosed or stray c:choose.
        if (messagejob != null) {
            final StringBuilder _sb = new StringBuilder();

            _sb.append(basetab);
            _sb.append("<c:choose>");
            _sb.append(CR);
            // The mode constant is concatenated in at generation time, so the EL test compares the
            // runtime mode against the constant's string form.
            _sb.append("<c:when test=\"${__jfc_applicationMode == '" + JFCAppMode.LimitBackgroundProcessStart + "'}\">"); // パブリッククラスを参照しJSPを生成する
            _sb.append(CR);
            _sb.append("<fmt:message key=\"__jfc_common.download.listgrid.limitBackgroundProcessStart\"/>");
            _sb.append(CR);
            _sb.append("</c:when>");
            _sb.append(CR);
            _sb.append(basetab);
            _sb.append("<c:otherwise>");
            _sb.append(CR);

            // The parent's form opening sits inside c:otherwise, so the form is rendered only when
            // the mode test fails.
            _sb.append(super.gRequestFormBegin(name, actionref, code, style, basetab));

            return _sb.toString();
        } else {
            return super.gRequestFormBegin(name, actionref, code, style, basetab);
        }
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    protected String gRequestFormEnd(String basetab) {
        // The parent's form end is produced first so that the closing c:otherwise and c:choose
        // come after the closing form tag.
        String _ret = super.gRequestFormEnd(basetab);

        // 非同期ダウンロードジョブが定義されている場合
        final Messagejob messagejob = AppSchemaUtil.getMessagejob(action);

        if (messagejob != null) {
            final StringBuilder _sb = new StringBuilder(_ret);

            _sb.append(basetab);
            _sb.append("</c:otherwise>");
            _sb.append(CR);
            _sb.append(basetab);
            _sb.append("</c:choose>");
            _sb.append(CR);
            // The script block and the div below are emitted after c:choose has closed, so they
            // appear in the page in both branches.
            _sb.append(basetab);
            _sb.append("<script language=\"JavaScript\">");
            _sb.append(CR);
            _sb.append(basetab);
            // The job name comes from the request at run time through c:out, which escapes XML
            // characters by default before it lands in the JavaScript string.
            _sb.append("var DownloadJobname='<c:out value=\"${jobname}\"/>';");
            _sb.append(CR);
            _sb.append(basetab);
            _sb.append("var TitleInsertdatetime='<fmt:message key=\"__jfc_common.download.listgrid.insertdatetime\"/>';");
            _sb.append(CR);
            _sb.append(basetab);
            _sb.append("var TitleStatustype='<fmt:message key=\"__jfc_common.download.listgrid.statustype\"/>';");
            _sb.append(CR);
            _sb.append(basetab);
            _sb.append("var TitleProgress='<fmt:message key=\"__jfc_common.download.listgrid.progress\"/>';");
            _sb.append(CR);
            _sb.append(basetab);
            _sb.append("var TitleMaximum='<fmt:message key=\"__jfc_common.download.listgrid.maximum\"/>';");
            _sb.append(CR);
            _sb.append(basetab);
            _sb.append("var ConfirmDownload='<fmt:message key=\"__jfc_common.download.listgrid.confirm_download\"/>';");
            _sb.append(CR);
            _sb.append(basetab);
            _sb.append("</script>");
            _sb.append(CR);
            _sb.append(basetab);
            _sb.append("<div id=\"listgridDownload\"></div>");
            _sb.append(CR);

            _ret = _sb.toString();
        }

        return _ret;
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    protected String[] gJavaScriptRef() {
        String[] _ret = super.gJavaScriptRef();

        // 非同期ダウンロードジョブが定義されている場合
        final Messagejob messagejob = AppSchemaUtil.getMessagejob(action);

        if (messagejob != null) {
            // The parent's list is copied into an array one slot longer, so a list of three
            // scripts becomes four with listgridDownload.js last. The parent's result must be
            // non-null.
            final String[] _sa = new String[_ret.length + 1];
            System.arraycopy(_ret, 0, _sa, 0, _ret.length);

            _sa[_ret.length] = "system/listgridDownload.js";
            _ret = _sa;
        }

        return _ret;
    }

    //-------------------------------------------------------------------------
}
