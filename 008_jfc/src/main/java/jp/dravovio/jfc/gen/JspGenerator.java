/*
 * Generates the text of one JSP page for a presentation and its optional action. The constructor
 * fixes the base file id (fid) and the layout flags, and process0 then joins four parts in order:
 * gHeader1 (page directive and JSTL setup), gHeader2 (DOCTYPE), gHeader3 (the head block) and
 * gBody. gHeader3 sets isLogonForm, which gBody reads, so the header parts must be built before
 * the body. A mobile layout still builds every part but keeps only the body. Static helpers turn
 * displayitem and link conditions into helper method names or EL calls for button control.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Css;
import jp.dravovio.jfc.gen.appschema.Csslist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * Abstract base for JSP generators. Subclasses can change single sections through the protected
 * hooks gBody1, outputCheckLogonTag and the gHeader and gBody methods.
 */
public abstract class JspGenerator extends JspSourceGenerator {

    /**
     * Mobileデバイス用のレイアウトかどうか。
     */
    protected boolean isMobileLayout = false;

    /**
     * サブウィンドウとして表示する画面か判断する。
     */
    protected boolean isSubwindow = false;

    /**
     * tilesを使う画面か判断する。
     */
    protected boolean isTilesFlag;

    protected enum ParsePlaceHolderMode {
        Show, ShowList;
    }

    /**
     * Passes a null cfid, so fid comes from the presentation filename or from the action id.
     */
    public JspGenerator(Project project, Action action, Presentation presentation) {
        this(project, action, presentation, null);
    }

    /**
     * @param project
     *            Project
     * @param action
     *            Action
     * @param presentation
     *            Presentation
     * @param cfid
     *            JSPのベースファイル名(拡張子を除く)
     */
    public JspGenerator(Project project, Action action, Presentation presentation, String cfid) {
        super(project, action, presentation);
        // rman has to be ready before the fid fallback below, because the error message for a
        // missing file name is looked up through it.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        // fid priority: an explicit cfid, then a non-empty presentation filename, then the action
        // id, and otherwise an empty string. For example, a null cfid, a filename of "" and an
        // action id "showX" give fid "showX".
        if (cfid != null) {
            fid = cfid;
        } else {

            String filename = presentation.getFilename();
            if (filename != null && filename.length() > 0) {
                fid = filename;
            } else if (action != null) {
                fid = action.getId();

            } else {
                // Leaves fid non-null so later string tests and getFilename still get a value. The
                // problem is only logged and generation goes on.
                fid = "";
                logger.error(rman.getValue("jsp.filename.null", presentation.getIdref()));
            }
        }

        Layout layout = presentation.getLayout();
        if (layout != null) {
            String layouttype = layout.getType();
            if (StringUtils.isNotBlank(layouttype)) {
                if (layouttype.startsWith("tiles:")) {
                    isTilesFlag = true;
                }
                // The test is exact and case-sensitive, so "Mobile" or "mobile2" leaves
                // isMobileLayout false. No value can set both this flag and the tiles flag,
                // because "mobile" does not start with "tiles:".
                if ("mobile".equals(layouttype)) {
                    isMobileLayout = true;
                }
            }

            if (layouttype != null && layouttype.startsWith("tiles:")) {
                isTilesFlag = true;
            }
        }
        // A missing action counts as not a subwindow.
        isSubwindow = action != null ? action.getSubwindow() : false;
    }

    @Override
    public String getFilename() {
        // The base name is convertJspFilename(fid), with "Mobile" added for mobile layouts. If
        // that call returns "showX", a mobile layout gives "showXMobile".
        StringBuilder filename = new StringBuilder(convertJspFilename(fid));
        if (isMobileLayout) {
            filename.append("Mobile");
        }
        return filename.toString();
    }

    @Override
    public boolean isTiles() {
        return isTilesFlag;
    }

    /**
     * jfc:ifLogonタグを出力するかの判定フラグ。
     *
     * @return trueの場合、jfc:ifLogonタグを出力する。falseの場合、出力しない。
     */
    public boolean outputCheckLogonTag() {
        // Returns true here. A subclass can return false to leave out the jfc:ifLogon redirect
        // block in gHeader1, even when the presentation asks for a logon check.
        return true;
    }

    @Override
    public String process0() {

        StringBuilder sb = new StringBuilder();

        // All four parts are built even for mobile layouts, and in this order. gHeader3 sets
        // isLogonForm before gBody reads it to decide on the dojo boot script.
        String cnt_header1 = gHeader1();
        String cnt_header2 = gHeader2();
        String cnt_header3 = gHeader3();
        String cnt_body = gBody();

        // A mobile page gets no page directive, no DOCTYPE and no head. Only the body text is
        // emitted.
        if (!isMobileLayout) {
            sb.append(cnt_header1);
            sb.append(cnt_header2);
            sb.append(cnt_header3);
        }
        sb.append(cnt_body);
        return sb.toString();
    }

    /**
     * JSPの先頭部分の生成を行う。
     */
    protected String gHeader1() {

        StringBuilder sb = new StringBuilder();

        // When the project uses CVS, a JSP comment holding the literal " $Id:$" keyword line goes
        // first. It is assembled from pieces, and the emitted text is the joined marker.
        boolean useCVSFlag = project.getUseCVS();
        if (useCVSFlag) {
            sb.append("<%--").append(CR).append(" $").append("Id:").append("$").append(CR).append("--%>")
                    .append(CR).append(CR);
        }

        // The page directive stays open until " %>" is appended below, so the import and errorPage
        // attributes go inside it.
        sb.append("<%@ page pageEncoding=\"").append(getEncoding()).append("\"");

        // Imports are joined with commas and no trailing comma. For example, ["a.B", "c.D"] gives
        // import="a.B,c.D" on its own indented line. A null or empty list adds no import
        // attribute.
        String[] importlist = getImportList();
        if (importlist != null && importlist.length > 0) {
            sb.append(CR);
            sb.append("    import=\"");
            for (int i = 0; i < importlist.length; i++) {
                sb.append(importlist[i]);
                if (i + 1 < importlist.length) {
                    sb.append(",");
                }
            }
            sb.append("\"");
        }
        String errorpage = presentation.getErrorpage();
        if (StringUtils.isNotBlank(errorpage)) {
            sb.append(" errorPage=\"").append(errorpage).append("\"");
        }
        sb.append(" %>").append(CR); // <%@ タグ終了

        // A redirect JSP stops after the page directive. It gets no mobile flag, logon check,
        // locale, bundle or css session variable.
        if (isRedirectJspFlag) {
            return sb.toString();
        }

        // jfc
        if (isMobile()) {
            // isMobile() is a test separate from isMobileLayout. It exposes the request-time
            // BaseController.isMobile result as the page variable isMobile.
            sb.append("<c:set var=\"isMobile\" value=\"<%= BaseController.isMobile(request) %>\"/>");
        }
        // The redirect to /system/iflogonerror.jsp for users who are not logged on is emitted only
        // when the presentation asks for a logon check and outputCheckLogonTag() agrees.
        if (presentation.getCheckLogon()) {
            // jfc:ifLogon出力出来る場合のみ
            if (outputCheckLogonTag()) {
                sb.append("<jfc:ifLogon not=\"true\">")
                        .append(CR)
                        .append("<c:redirect url=\"/system/iflogonerror.jsp\"/>")
                        .append(CR)
                        .append("</jfc:ifLogon>")
                        .append(CR);
            }
        }

        // ページ単位のlocale設定を行う場合
        String locale = presentation.getLocale();
        // An explicit page locale sets a session-scope locale chosen from the Accept-Language
        // header, with the configured locale as the second argument. Without one, only searchList
        // pages and standard layouts copy the session locale into request scope. Other pages set
        // no locale here.
        if (StringUtils.isNotBlank(locale)) {

            sb.append(
                    "<fmt:setLocale value=\"<%= jp.dravovio.jfc.JFCUtils.getLocaleStringByAcceptLanguage(request.getHeader(\"accept-language\"), \"")
                    .append(locale).append("\") %>\" scope=\"session\"/>")
                    .append(CR);
        } else {
            Layout layout = presentation.getLayout();
            // Since && binds tighter than ||, this reads: fid starts with "searchList", or the
            // layout exists and its type is "standard". StringUtils.startsWith returns false for a
            // null fid.
            if (StringUtils.startsWith(fid, "searchList") || layout != null && "standard".equals(layout.getType())) {
                // searchList画面または標準レイアウトではセッションのロケールをrequestスコープにセット
                sb.append("<fmt:setLocale value=\"${sessionScope.__jfc_locale}\" scope=\"request\"/>")
                        .append(CR);
            }
        }

        // bundle basename
        sb.append("<fmt:setBundle basename=\"jfcapp\"/>").append(CR);

        // HTMLを囲む要素に埋め込むcss
        String cssfilename = presentation.getCss();
        // The session attribute __jfc_cssfilename set here is read by gHeader3 for the theme and
        // style links and by gBody for the body class. With no css it is not set, and the page
        // uses whatever the session already holds.
        if (cssfilename != null && cssfilename.length() > 0) {
            sb.append("<c:set var=\"").append("__jfc_cssfilename")
                    .append("\" scope=\"session\"")
                    .append(" value=\"").append(cssfilename).append("\"/>").append(CR);
        }
        return sb.toString();
    }

    /**
     * DOCTYPE宣言を生成する。
     */
    protected String gHeader2() {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>").append(CR);
        return sb.toString();
    }

    protected boolean isLogonForm = false;

    /**
     * <head>ブロックの生成を行う。
     */
    protected String gHeader3() {

        // mid is used only to name the per-model stylesheet JSP included further down.
        String mid;
        // isLogonForm is set only for the "logon" and "logoff" pages and is never reset in this
        // class. gBody reads it, so this method has to run first.
        if ("logon".equals(fid) || "logoff".equals(fid)) {
            isLogonForm = true;
        }
        Layout layout = presentation.getLayout();
        StringBuilder sb = new StringBuilder();

        // html open
        sb.append("<html>").append(CR);
        // head open
        sb.append("<head>").append(CR);
        // meta tag
        // disable browser compatibility mode
        sb.append("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">").append(CR);
        sb.append("<meta charset=\"utf-8\">").append(CR);

        // A redirect page gets only the opening html and head tags and the two meta tags. The head
        // is not closed here.
        if (isRedirectJspFlag) {
            return sb.toString();
        }

        // favicon
        sb.append("<link rel=\"icon\" href=\"favicon.ico\" type=\"image/vnd.microsoft.icon\">").append(CR);
        sb.append("<link rel=\"shortcut icon\" href=\"favicon.ico\" type=\"image/vnd.microsoft.icon\">").append(CR);

        // normalize
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/normalize.css?")
                .append("<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>")
                .append("\">").append(CR);

        // Logon and logoff pages link css/<presentation css>.css directly. Other pages load the
        // dijit theme named by the session __jfc_cssfilename, from the directory given by the
        // __jfc_common.dojo_webpage_dir message.
        if (isLogonForm) {
            sb.append("<link rel=\"stylesheet\" type=\"text/css\"")
                    .append(" href=\"");
            sb.append("css/").append(presentation.getCss()).append(".css");
            sb.append("?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>");
            sb.append("\">").append(CR);
        } else {
            sb.append("<link rel=\"stylesheet\" type=\"text/css\"")
                    .append(" href=\"");
            sb.append("<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dijit/themes/${sessionScope.")
                    .append("__jfc_cssfilename").append("}/${sessionScope.")
                    .append("__jfc_cssfilename").append("}.css\">")
                    .append(CR);
        }
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/common.css?")
                .append("<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>")
                .append("\">").append(CR);
        // Logon pages get a touch icon. All other pages get the font-size stylesheet and the theme
        // stylesheet, both named by session attributes.
        if (isLogonForm) {
            sb.append("<link rel=\"apple-touch-icon\" href=\"wagby-touch-icon.png\">").append(CR);
        } else {
            sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/<c:out value='${sessionScope.")
                    .append("__jfc_fontsizefilename")
                    .append("}'/>.css?")
                    .append("<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\">")
                    .append(CR);

            sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/<c:out value='${sessionScope.")
                    .append("__jfc_cssfilename").append("}'/>.css?")
                    .append("<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\">")
                    .append(CR);

        }

        // mycommon.css is versioned by the build timestamp, not the release timestamp that the
        // other stylesheets use.
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/mycommon.css?")
                .append("<c:out value='${applicationScope.__jfc_buildTimestamp}'/>\">").append(CR);

        // fontawesome
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/all.min.css?")
                .append("<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\">")
                .append(CR);

        if (isSubwindow) {
            sb.append(gStyleSheetRef());
        }

        // searchList画面または標準レイアウトの場合、モデルごとのスタイルシートJSPを取り込む
        if (StringUtils.startsWith(fid, "searchList") || layout != null && "standard".equals(layout.getType()) && (action == null || !action.getSubwindow())) {
            mid = action != null ? action.getIdref() : null;
            if (mid != null) {
                String filename = "searchList" + SourceGenerator.capFirst(mid) + "_stylesheet.jsp";
                sb.append("<jsp:include page=\"")
                        .append(filename)
                        .append("\" flush=\"true\"/>")
                        .append(CR);
            }
        }

        sb.append("<style type=\"text/css\">").append(CR);
        sb.append("<!--").append(CR);
        sb.append("body { padding: 0 5px; overflow: auto; }").append(CR);
        // The request-scope __jfc_csscontent value is placed inside the inline style block when
        // the page runs.
        sb.append("${__jfc_csscontent}").append(CR);
        sb.append("-->").append(CR);
        sb.append("</style>").append(CR);

        // for VML
        sb.append("<style type=\"text/css\">").append(CR);
        // The doubled backslash in the Java string emits the CSS selector v\:* used for VML
        // elements.
        sb.append("  v\\:*{").append(CR);
        sb.append("     behavior:url(#default#VML);").append(CR);
        sb.append("  }").append(CR);
        sb.append("</style>").append(CR);

        // dojo と共通スクリプト
        if (isLogonForm || StringUtils.startsWith(fid, "searchList") || layout != null && "standard".equals(layout.getType())) {
            sb.append("<script type=\"text/javascript\" src=\"<fmt:message key='")
                    .append("__jfc_common.dojo_webpage_dir")
                    .append("'/>/dojo/dojo.js\" data-dojo-config=\"async: true, parseOnLoad: false, paths:{'apphome':'../..'}, locale: '<c:out value='${sessionScope.__jfc_browserLocale}'/>'\"")
                    .append("></script>").append(CR);
            sb.append("<script type=\"text/javascript\" src=\"")
                    .append("system/common.js")
                    .append("\"></script>")
                    .append(CR);
            sb.append("<script type=\"text/javascript\" src=\"")
                    .append("system/jquery.min.js")
                    .append("\"></script>")
                    .append(CR);
        }

        // A null result from gJavaScriptTag adds nothing.
        String cnt_javascript = gJavaScriptTag();
        if (!isRedirectJspFlag && cnt_javascript != null) {
            sb.append(cnt_javascript);
        }

        String escapedTitle = getEscapedTitle();
        // The title resource key is built from the escaped title, and the title tag below looks it
        // up with fmt:message.
        String rkey = JFCAppResourceGenerator.createTitleResourceKey("title", escapedTitle, this);

        // title
        sb.append("<!-- begin title -->").append(CR);

        // css list
        Csslist csslist = presentation.getCsslist();
        // Extra stylesheets from the css list go between the title markers, each versioned by the
        // release timestamp. A media attribute is added only when it is not blank. For example,
        // content "css/print.css" with media "print" gives a link with media="print".
        if (csslist != null) {
            Css[] css_ary = csslist.getCss();
            for (Css css : css_ary) {
                String cssfilename = css.getContent();
                String media = css.getMedia();
                sb.append("<link href=\"").append(cssfilename).append("?")
                        .append("<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>")
                        .append("\" rel=\"stylesheet\" type=\"text/css\"");
                if (StringUtils.isNotBlank(media)) {
                    sb.append(" media=\"").append(media).append("\"");
                }
                sb.append("/>").append(CR);
            }
        }
        // The head closes here, but the html element stays open until gBody closes it.
        sb.append("<title>")
                .append("<fmt:message key=\"").append(rkey).append("\"/>")
                .append("</title>").append(CR)
                .append("<!-- end title -->").append(CR)
                .append("</head>").append(CR);

        return sb.toString();
    }

    /**
     * Non-mobile pages get a body tag whose class is the session css name, the layout output and
     * the gBody1 extras. Then, except on logon or redirect pages, a dojo boot script follows
     * before body and html close. Mobile pages get no body or html tags. With an action they get
     * the action's script and a grid-creation call, and without one only the gBody0 and gBody1
     * text.
     */
    protected String gBody() {

        StringBuilder sb = new StringBuilder();

        // body
        if (!isMobileLayout) {
            sb.append("<body class=\"${sessionScope.")
                    .append("__jfc_cssfilename").append("}\"");

            // onload
            if ("logon".equals(fid) || "logoff".equals(fid)) {
                sb.append(" onload=\"init()\"");
            }
            sb.append(">").append(CR);
        }

        sb.append(gBody0());

        sb.append(gBody1());
        if (!isMobileLayout) {
            sb.append("<br>").append(CR);

            // The boot script parses the dojo markup, puts the browser locale and the common
            // resource bundle on window, and on ready runs every Initializer.initList function and
            // then every Initializer.finList function.
            if (!isLogonForm && !isRedirectJspFlag) {
                sb.append("<script type=\"text/javascript\">").append(CR);
                sb.append(
                        "  require([\"dojo/parser\", \"dojo/dom-style\", \"dojo/ready\", \"dojo/i18n!apphome/nls/common\"], function(parser, domStyle, ready, res) {")
                        .append(CR);
                sb.append("    window.browser_locale = \"<c:out value='${sessionScope.__jfc_browserLocale}'/>\";")
                        .append(CR);
                sb.append("    window.res = res;").append(CR);
                sb.append("    parser.parse();").append(CR);
                sb.append("    ready(function() {").append(CR);

                // On searchList pages the element with id "bodyarea" is made visible once the page
                // is ready.
                if (StringUtils.startsWith(fid, "searchList")) {
                    sb.append("      domStyle.set(\"bodyarea\", \"visibility\", \"visible\");").append(CR);
                }
                sb.append("      for (i in Initializer.initList) {").append(CR);
                sb.append("        (Initializer.initList[i])();").append(CR);
                sb.append("      }").append(CR);
                sb.append("      for (i in Initializer.finList) {").append(CR);
                sb.append("        (Initializer.finList[i])();").append(CR);
                sb.append("      }").append(CR);

                sb.append("    });").append(CR);
                sb.append("  });").append(CR);
                sb.append("</script>").append(CR);
            }

            // body close
            sb.append("</body>").append(CR);
            // html close
            sb.append("</html>");
        } else if (action != null) {
            // The script manager is stored in the inherited jsman field. The script is loaded from
            // the action idref path plus the manager's file name and suffix, versioned by the
            // release timestamp.
            jsman = JavaScriptManagerFactory.getInstance(project, presentation, action);
            String jsFilename = jsman.getFilename() + jsman.getFileSuffix();

            // script include
            sb.append("<script type=\"text/javascript\" src=\"").append(action.getIdref()).append("/").append(jsFilename)
                    .append("?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\" charset=\"UTF-8\"></script>").append(CR);

            sb.append("<script type=\"text/javascript\">").append(CR);
            sb.append("require(['dojo/ready'], function(ready) {").append(CR);
            sb.append("ready(function() {").append(CR);
            sb.append("try {").append(CR);
            // The called function is "create" plus capFirst(idref) plus "ShowListGrid". Any error
            // is caught and logged to the browser console, so it does not escape the ready
            // callback.
            sb.append("create").append(capFirst(action.getIdref())).append("ShowListGrid();").append(CR);
            sb.append("} catch(e) {").append(CR);
            sb.append("console.log(e);").append(CR);
            sb.append("}").append(CR);
            sb.append("});").append(CR);
            sb.append("});").append(CR);
            sb.append("</script>").append(CR);
        }

        return sb.toString();
    }

    protected String gBody0() {

        StringBuilder sb = new StringBuilder();

        // =========================================================================
        // Layout Manager for jsp
        Layout layout = presentation.getLayout();
        // Without a layout there is no layout body, and a factory result of null also yields an
        // empty string.
        if (layout == null) {
            return sb.toString();
        }
        JspLayoutManager lman = JspLayoutManagerFactory.create(layout, this);
        if (lman == null) {
            return "";
        }

        // The page title is set before process(). getPreparedContent() is read after it, and its
        // text goes before the body text, followed by a line break.
        lman.setPagetitle(presentation.getDescription());
        String _body = lman.process();
        String _head = lman.getPreparedContent();

        // headerの出力
        if (_head != null && _head.length() > 0) {
            sb.append(_head);
            sb.append(CR);
        }

        // bodyの出力
        if (_body != null && _body.length() > 0) {
            sb.append(_body);
        }

        return sb.toString();
    }

    /**
     * body内の追加出力。既定では空文字を返す。
     */
    protected String gBody1() {

        // Subclass hook for extra body content. It is placed after the layout output and before
        // the closing script and tags.
        return "";
    }

    /**
     * XSLT変換ジェネレータを生成する際のprefixを返す。
     */
    protected String getXsltPrefix() {
        // The XSLT prefix is the action type unchanged.
        return getActionType();
    }

    /**
     * addbuttonshowcondition が式の場合、判定メソッド名を返す。
     *
     * @param ditem
     *            displayitem
     * @return メソッド名。式でない場合は null
     */
    public static String getMethodName4ButtonControlAddCondition(Displayitem ditem, Model pmodel,
            Presentation presentation) {

        String addbuttonshowcondition = ditem.getAddbuttonshowcondition();

        String methodname = null;
        // A name is returned only when the attribute counts as an expression under
        // JavaSourceGenerator.isUseExpression. It is built from the displayitem, the presentation
        // idref and the attribute name. A plain value gives null. pmodel plays no part in the
        // result.
        if (JavaSourceGenerator.isUseExpression(addbuttonshowcondition)) {
            // 式の場合
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(),
                    "addbuttonshowcondition");
        }

        return methodname;
    }

    /**
     * removebuttonshowcondition が式の場合、判定メソッド名を返す。
     *
     * @param ditem
     *            displayitem
     * @return メソッド名。式でない場合は null
     */
    public static String getMethodName4ButtonControlRemoveCondition(Displayitem ditem, Model pmodel,
            Presentation presentation) {
        String removebuttonshowcondition = ditem.getRemovebuttonshowcondition();

        String methodname = null;
        // Same pattern as the add condition, using "removebuttonshowcondition" as the attribute
        // name.
        if (JavaSourceGenerator.isUseExpression(removebuttonshowcondition)) {
            // 式の場合
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(),
                    "removebuttonshowcondition");
        }
        return methodname;
    }

    /**
     * movebuttonshowcondition が式の場合、判定メソッド名を返す。
     *
     * @param ditem
     *            displayitem
     * @return メソッド名。式でない場合は null
     */
    public static String getMethodName4ButtonControlMoveCondition(Displayitem ditem, Model pmodel,
            Presentation presentation) {

        String movebuttonshowcondition = ditem.getMovebuttonshowcondition();

        String methodname = null;
        // Same pattern, using "movebuttonshowcondition" as the attribute name.
        if (JavaSourceGenerator.isUseExpression(movebuttonshowcondition)) {
            // 式の場合
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(),
                    "movebuttonshowcondition");
        }

        return methodname;
    }

    /**
     * insertbuttonshowcondition が式の場合、判定メソッド名を返す。
     *
     * @param ditem
     *            displayitem
     * @return メソッド名。式でない場合は null
     */
    public static String getMethodName4ButtonControlInsertCondition(Displayitem ditem, Model pmodel,
            Presentation presentation) {

        String insertbuttonshowcondition = ditem.getInsertbuttonshowcondition();

        String methodname = null;
        // Same pattern, using "insertbuttonshowcondition" as the attribute name.
        if (JavaSourceGenerator.isUseExpression(insertbuttonshowcondition)) {
            // 式の場合
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(),
                    "insertbuttonshowcondition");
        }
        return methodname;
    }

    /**
     * addbuttonlabel が式の場合、ラベル生成メソッド名を返す。
     *
     * @param ditem
     *            displayitem
     * @return メソッド名。式でない場合は null
     */
    public static String getMethodName4ButtonControlAddButtonLabel(Displayitem ditem, Model pmodel,
            Presentation presentation) {
        String addbuttonlabel = ditem.getAddbuttonlabel();

        String methodname = null;
        // Label variant of the same pattern: an expression label gets a helper method name, and a
        // literal label gives null.
        if (JavaSourceGenerator.isUseExpression(addbuttonlabel)) {
            // 式の場合
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(),
                    "addbuttonlabel");
        }

        return methodname;
    }

    /**
     * removebuttonlabel が式の場合、ラベル生成メソッド名を返す。
     *
     * @param ditem
     *            displayitem
     * @return メソッド名。式でない場合は null
     */
    public static String getMethodName4ButtonControlRemoveButtonLabel(Displayitem ditem, Model pmodel,
            Presentation presentation) {
        String removebuttonlabel = ditem.getRemovebuttonlabel();

        String methodname = null;
        // Same label pattern, for "removebuttonlabel".
        if (JavaSourceGenerator.isUseExpression(removebuttonlabel)) {
            // 式の場合
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(),
                    "removebuttonlabel");
        }

        return methodname;
    }

    /**
     * insertbuttonlabel が式の場合、ラベル生成メソッド名を返す。
     *
     * @param ditem
     *            displayitem
     * @return メソッド名。式でない場合は null
     */
    public static String getMethodName4ButtonControlInsertButtonLabel(Displayitem ditem, Model pmodel,
            Presentation presentation) {
        String insertbuttonlabel = ditem.getInsertbuttonlabel();

        String methodname = null;
        // Same label pattern, for "insertbuttonlabel".
        if (JavaSourceGenerator.isUseExpression(insertbuttonlabel)) {
            // 式の場合
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(),
                    "insertbuttonlabel");
        }

        return methodname;
    }

    /**
     * clearbuttonlabel が式の場合、ラベル生成メソッド名を返す。
     *
     * @param ditem
     *            displayitem
     * @return メソッド名。式でない場合は null
     */
    public static String getMethodName4ButtonControlClearButtonLabel(Displayitem ditem, Model pmodel,
            Presentation presentation) {

        String clearbuttonlabel = ditem.getClearbuttonlabel();

        String methodname = null;
        // Same label pattern, for "clearbuttonlabel".
        if (JavaSourceGenerator.isUseExpression(clearbuttonlabel)) {
            // 式の場合
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(),
                    "clearbuttonlabel");
        }

        return methodname;
    }

    /**
     * リンクの showcondition から表示判定用のEL式を生成する。
     *
     * @param link
     *            Link
     * @return EL式。showcondition が空の場合は null
     */
    public static String parsePlaceHolder4ShowButtonControl(Link link, Model pmodel, Presentation presentation) {
        // The store model is looked up before the blank check. A blank condition returns null. An
        // EL or TEXTSEARCH_ condition is returned as written, untrimmed. Any other condition
        // becomes a call to the buttonControl_show EL function with the store model id, the model
        // id and the link id. For ids "order", "orderView" and "b1" the result is
        // ${jfc:buttonControl_show(pageContext.request,'order','orderView','b1')==true}.
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        String showcondition = link.getShowcondition();
        String methodName = null;
        if (StringUtils.isNotBlank(showcondition)) {
            // isUseEL_Expression tests the trimmed text, but the original string, surrounding
            // spaces included, is what gets returned.
            if (isUseEL_Expression(showcondition)) {
                return showcondition;
            }

            methodName = "buttonControl_show";

            StringBuilder sb = new StringBuilder();
            sb.append("${jfc:").append(methodName).append("(pageContext.request,");
            // データモデルid
            sb.append("'");
            sb.append(smodel.getId());
            sb.append("',");
            // モデルid
            sb.append("'");
            sb.append(pmodel.getId());
            sb.append("',");
            // id
            sb.append("'");
            sb.append(HelperGenerator_buttonControl4show.createLinkIdWithControlPattern(link, presentation));

            sb.append("'");
            sb.append(")");
            sb.append("==true}");
            return sb.toString();
        }
        return null;
    }

    /**
     * リンクの enablecondition から有効判定用のEL式を生成する。
     *
     * @param link
     *            Link
     * @return EL式。enablecondition が空の場合は null
     */
    public static String parsePlaceHolder4EnableButtonControl(Link link, Model pmodel, Presentation presentation) {

        // Mirrors the show variant for enablecondition. The only differences are the EL function
        // buttonControl_enable and the link id from HelperGenerator_buttonControl4enable.
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        String enablecondition = link.getEnablecondition();
        String methodName = null;
        if (StringUtils.isNotBlank(enablecondition)) {

            if (isUseEL_Expression(enablecondition)) {
                return enablecondition;
            }

            methodName = "buttonControl_enable";

            StringBuilder sb = new StringBuilder();
            sb.append("${jfc:").append(methodName).append("(pageContext.request,");
            // データモデルid
            sb.append("'");
            sb.append(smodel.getId());
            sb.append("',");
            // モデルid
            sb.append("'");
            sb.append(pmodel.getId());
            sb.append("',");
            // id
            sb.append("'");
            sb.append(HelperGenerator_buttonControl4enable.createLinkIdWithControlPattern(link, presentation));
            sb.append("'");
            sb.append(")");
            sb.append("==true}");
            return sb.toString();
        }
        return null;
    }

    /**
     * 指定文字列がEL式、またはTEXTSEARCH_で始まる指定かどうかを判断する。
     *
     * @param s
     * @return EL式またはTEXTSEARCH_指定の場合 true
     */
    public static boolean isUseEL_Expression(String s) {
        // Null input throws NullPointerException at trim. Both callers in this class pass a string
        // already checked as not blank. For example, "  ${a}  " gives true, "${a" gives false and
        // "TEXTSEARCH_x" gives true.
        s = s.trim();
        if (s.startsWith("${") && s.endsWith("}")) {
            return true;
        }

        if (s.startsWith("TEXTSEARCH_")) {
            return true;
        }

        return false;
    }

    /**
     * Emits scriptlet code that reads the request attribute __jfc_keyname as the name of another
     * request attribute holding an Integer page. The hidden input sits between two scriptlets, so
     * it is output only when both values are present. For example, a key "wizpage" with the value
     * 2 gives <input type="hidden" name="wizpage" value="2">. basetab prefixes every line.
     */
    protected void gWizardHiddenPageAttribute(String basetab, StringBuilder sb) {

        sb.append(basetab).append("<%").append(CR);
        sb.append(basetab + "  ").append("if ((String)request.getAttribute(\"").append(
                "__jfc_keyname").append("\") != null) {").append(CR);
        sb.append(basetab + "    ").append("String _key = (String)request.getAttribute(\"").append(
                "__jfc_keyname").append("\");").append(CR);
        sb.append(basetab + "    ").append("Integer _page = (Integer)request.getAttribute(_key);").append(CR);
        sb.append(basetab + "    ").append("if (_page != null) {").append(CR);

        sb.append(basetab).append("%>").append(CR);

        sb.append(basetab + "  ")
                .append("<input type=\"hidden\" name=\"<%= _key %>\" value=\"<%= _page %>\">").append(CR);

        sb.append(basetab).append("<%").append(CR);
        sb.append(basetab + "    ").append("}").append(CR);
        sb.append(basetab + "  ").append("}").append(CR);

        sb.append(basetab).append("%>").append(CR);

    }

    /**
     * showconditionの指定の有効性を判断する。
     * 空、"true"、"○" の場合は無効とする。
     *
     * @param condition
     *            条件
     * @return 有効な条件指定の場合 true
     */
    public static boolean isValidShowcondition(String condition) {
        // Blank, "true" in any case and the exact "○" all mean "always show" and count as not
        // valid. Anything else, "false" included, counts as valid.
        if (StringUtils.isBlank(condition)) {
            return false;
        }
        // 常に真を意味する指定は無効とする
        if ("true".equalsIgnoreCase(condition) || "○".equals(condition)) {
            return false;
        }
        return true;
    }

    /**
     * 空と"false"を除き、判定メソッドを呼ぶべきかどうか判断する。
     *
     * @param condition
     * @return 判定が必要な場合 true
     */
    public static boolean needsCheckCondiiton(String condition) {
        // Blank or "false" in any case gives false, so "FALSE" gives false while "true" gives
        // true. This differs from isValidShowcondition, which rejects "true" and accepts "false".
        if (StringUtils.isNotBlank(condition) && !"false".equals(condition.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * ElExpressionが含まれているかどうかを判断する。
     *
     * @param str
     * @return true:含まれている
     */

    public static boolean isIncludeELExpr(String str) {
        // Returns JavaSourceGenerator.isUseExpression unchanged. This differs from
        // isUseEL_Expression, which requires the whole trimmed string to be wrapped in ${ }.
        return JavaSourceGenerator.isUseExpression(str);
    }

    /**
     * displayitem の placeholderから、placeholder属性文字列を生成する
     *
     * @param id
     *            コンポーネントID
     * @param ditem
     *            displayitem
     * @param type
     *            コンポーネントの種別
     * @return placeholder属性文字列
     */
    public String getPlaceholder(String id, Displayitem ditem, String type) {
        // A blank placeholder gives an empty string, so callers can append the result without
        // checking it.
        String placeholder = ditem.getPlaceholder();
        if (StringUtils.isBlank(placeholder)) {
            return "";
        }

        // The key base is the item name plus ".placeholder", plus "." and the type when the type
        // is not blank. For example, name "zip" and type "text" give "zip.placeholder.text", which
        // is combined with the component id into the resource key.
        StringBuilder key = new StringBuilder();
        key.append(ditem.getName())
                .append(".placeholder");
        if (StringUtils.isNotBlank(type)) {
            key.append(".").append(type);
        }

        String rkey = JFCAppResourceGenerator.createValueResourceKey(id, key.toString(), placeholder);
        // Registers the placeholder text under that key, so the fmt:message lookup in the emitted
        // attribute can find it. The attribute starts with a space so it can follow other
        // attributes directly.
        JFCAppResourceGenerator.put(rkey, placeholder);

        StringBuilder sb = new StringBuilder();
        sb.append(" placeholder=\"").append("<fmt:message key='").append(rkey).append("'/>").append("\"");

        return sb.toString();
    }
}
