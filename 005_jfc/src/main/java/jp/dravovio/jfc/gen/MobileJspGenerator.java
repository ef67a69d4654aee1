/*
 * Base for the mobile JSP page generators. process0 joins three header parts and the body into one
 * JSP string. gHeader3 writes the html head: JavaScript, stylesheet links, inline session CSS, a
 * VML style rule, dojo.js for logon and searchList pages, the Initializer load and unload hooks,
 * and the page title. gBody writes the body tag, the layout header from gBody0, gBody1 and, on
 * logon and searchList pages, a trailing common script. Redirect JSPs stop right after the
 * JavaScript. Tips are turned off, and isMobile always answers true.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Css;
import jp.dravovio.jfc.gen.appschema.Csslist;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * モバイル用JspGeneratorの基底クラス<br>
 * 
 */
public abstract class MobileJspGenerator extends JspGenerator {

    /**
     * コンストラクタ<br>
     */
    public MobileJspGenerator(Project project, Action action,
            Presentation presentation) {
        // Passes a null fid, so fid-based checks such as the logon test are false for pages built
        // this way.
        super(project, action, presentation, null);
    }

    /**
     * コンストラクタ<br>
     */
    public MobileJspGenerator(Project project, Action action,
            Presentation presentation, String fid) {
        super(project, action, presentation, fid);
    }

    @Override
    public String process0() {
        StringBuilder sb = new StringBuilder();

        // ヘッダー生成
        String cnt_header1 = gHeader1();
        String cnt_header2 = gHeader2();
        String cnt_header3 = gHeader3();
        String cnt_body = gBody();

        sb.append(cnt_header1);
        sb.append(cnt_header2);
        sb.append(cnt_header3);
        sb.append(cnt_body);
        return sb.toString();
    }

    @Override
    protected String gHeader3() {
        // A fid of logon adds an @import of the presentation CSS and the dojo.js script, and
        // leaves out the Initializer hooks.
        boolean isLogonForm = ("logon".equals(fid));
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append(CR);
        sb.append("<head>");
        sb.append(CR);

        /*
         * JavaScript nodeのcontentを生成して埋め込む
         */
        String cnt_javascript = gJavaScript();
        // On a redirect JSP the JavaScript is skipped and the method returns with only the html
        // and head opening tags written.
        if (!isRedirectJspFlag && cnt_javascript != null)
            sb.append(cnt_javascript);

        // リダイレクト先jspの場合ここで終わる
        if (isRedirectJspFlag)
            return sb.toString();

        // cssとjavascriptの指定
        // -----------------------------------------------------------------------

        // 個別CSS
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=");
        // The file name comes from the session-scoped EL variable __jfc_cssfilename, resolved when
        // the page renders.
        sb.append("\"css/${sessionScope.");
        sb.append("__jfc_cssfilename");
        sb.append("}.css");
        sb.append("\">");
        sb.append(CR);
        // Logon pages also pull in the presentation's own CSS file through an inline @import.
        if (isLogonForm) {
            sb.append("<style type=\"text/css\">").append(CR);
            sb.append("@import \"css/").append(presentation.getCss()).append(
                    ".css").append("\"").append(CR);
            sb.append("</style>").append(CR);
        }

        // 共通CSS
        sb.append(
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/common.css\">")
                .append(CR);
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=");
        // Points at the same session CSS file again, this time through c:out, which escapes the
        // value as XML by default in JSTL.
        sb.append(
                "\"css/<c:out value='${sessionScope.__jfc_cssfilename}'/>.css\">")
                .append(CR);

        // css with locale
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=");
        sb.append("\"css/<c:out value='${sessionScope.");
        sb.append("__jfc_cssfilename_with_locale");
        // A second session variable names a locale-specific stylesheet, linked the same way.
        sb.append("}'/>.css\">").append(CR);

        // __jfc_csscontentのCSSを埋め込む
        sb.append("<style type=\"text/css\">");
        sb.append(CR);
        sb.append("<!--");
        sb.append(CR);
        // The request-time EL value __jfc_csscontent is placed inside an HTML comment within the
        // style element.
        sb.append("${__jfc_csscontent}");
        sb.append(CR);
        sb.append("-->");
        sb.append(CR);
        sb.append("</style>");
        sb.append(CR);

        // VML用スタイル
        sb.append("<style type=\"text/css\">");
        sb.append(CR);
        // The doubled backslash in Java yields v\:* in the output, the selector that binds VML
        // elements to the default VML behavior.
        sb.append("  v\\:*{");
        sb.append(CR);
        sb.append("     behavior:url(#default#VML);");
        sb.append(CR);
        sb.append("  }");
        sb.append(CR);
        sb.append("</style>");
        sb.append(CR);
        // END -----------------------------------------------------------------------

        // dojo,javascript関連の指定
        // -----------------------------------------------------------------------
        if (isLogonForm || StringUtils.startsWith(fid, "searchList")) {
            sb
                    .append(
                            "<script type=\"text/javascript\" src=\"<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dojo/dojo.js\">")
                    .append("</script>");
            sb.append(CR);
        }

        // 以下のコードは、Initializerに登録されたinit, finish関数を呼び出すためのコード。
        sb.append("<script type=\"text/javascript\">").append(CR);
        // On other pages, every function in Initializer.initList runs on dojo load and every
        // function in finList runs on unload. Logon pages get an empty script element.
        if (!isLogonForm && !isRedirectJspFlag) {
            sb.append("  dojo.addOnLoad(function(){").append(CR);
            sb.append("    for (i in Initializer.initList) {").append(CR);
            sb.append("      (Initializer.initList[i])();").append(CR);
            sb.append("    }").append(CR);
            sb.append("  });").append(CR);
            sb.append("  dojo.addOnUnload(function(){").append(CR);
            sb.append("    for (i in Initializer.finList) {").append(CR);
            sb.append("      (Initializer.finList[i])();").append(CR);
            sb.append("    }").append(CR);
            sb.append("  });").append(CR);
        }
        sb.append("</script>").append(CR);
        // END -----------------------------------------------------------------------

        // ページタイトルを得る
        String title = AppSchemaUtil.getTitle(project);
        // Unless the project fixes its title, a description is appended. For example, project
        // title App plus a blank action description and presentation description Edit gives App
        // Edit. A null action falls straight to the presentation description.
        if (!project.getFixedtitle()) {
            String pagetitle = null;
            if (action != null)
                pagetitle = action.getDescription();
            if (pagetitle == null || pagetitle.length() == 0)
                pagetitle = presentation.getDescription();
            if (pagetitle != null && pagetitle.length() > 0)
                title += " " + pagetitle;
        }
        // The title is XML-escaped and turned into a resource key, and the page shows it through
        // fmt:message.
        String rkey = JFCAppResourceGenerator.createTitleResourceKey("title",
                StringUtil.escapeStringForXML(title), this);

        sb.append("<!-- begin title -->");
        sb.append(CR);
        Csslist csslist = presentation.getCsslist();
        // Each Css entry becomes a link element; the media attribute is written only when it is
        // non-empty.
        if (csslist != null) {
            Css[] css_ary = csslist.getCss();
            for (Css css : css_ary) {
                String cssfilename = css.getContent();
                String media = css.getMedia();
                sb.append("<link href=\"").append(cssfilename).append(
                        "\" rel=\"stylesheet\" type=\"text/css\"");
                if (media != null && media.length() > 0)
                    sb.append(" media=\"" + media + "\"");
                sb.append("/>").append(CR);
            }
        }
        sb.append("<title>");
        sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
        sb.append("</title>").append(CR);
        sb.append("<!-- end title -->").append(CR);

        sb.append("</head>").append(CR);
        return sb.toString();
    }

    @Override
    protected boolean hasTips() {
        return false;
    }

    @Override
    protected String gBody() {
        StringBuilder sb = new StringBuilder();
        sb.append("<body class=\"tundra\"");
        // Only logon and logoff pages call init() from the body onload attribute.
        if ("logon".equals(fid) || "logoff".equals(fid)) {
            sb.append(" onload=\"init()\"");
        }
        sb.append(">").append(CR);

        sb.append(gBody0());
        sb.append(gBody1());
        sb.append("<br>").append(CR);
        // Uses the same condition as the dojo.js script in gHeader3, but reads the isLogonForm
        // field. The release timestamp query string changes the script URL whenever the timestamp
        // changes.
        if (isLogonForm || StringUtils.startsWith(fid, "searchList"))
            sb.append(
                    "<script type=\"text/javascript\" src=\"system/mycommon.js?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\" charset=\"UTF-8\"></script>")
                    .append(CR);
        sb.append("</body>").append(CR);
        sb.append("</html>");
        return sb.toString();
    }

    /**
     * ヘッダー部のレイアウト指定を生成いたします。<br>
     * 
     */
    @Override
    protected String gBody0() {
        StringBuilder sb = new StringBuilder();
        sb.append(gComment("gBody0"));
        // With no layout only the marker comment is returned. With no layout manager an empty
        // string is returned, which drops even the comment.
        Layout layout = presentation.getLayout();
        if (layout == null)
            return sb.toString();
        JspLayoutManager lman = JspLayoutManagerFactory.create(layout, this);
        if (lman == null)
            return "";
        // The page title is set before process runs. The prepared content is read after process
        // and written ahead of the body, and empty parts are skipped.
        lman.setPagetitle(presentation.getDescription());
        String _body = lman.process();
        String _head = lman.getPreparedContent();
        if (_head != null && _head.length() > 0) {
            sb.append(_head);
            sb.append(CR);
        }
        if (_body != null && _body.length() > 0) {
            sb.append(_body);
        }
        return sb.toString();
    }

    /**
     * MOBILEモードであるかを判定します。(このクラスを継承するクラスは無条件でtrue)
     */
    @Override
    public boolean isMobile() {
        return true;
    }
}
