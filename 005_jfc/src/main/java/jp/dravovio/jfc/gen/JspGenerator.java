/*
 * Builds the text of one JSP page from an application-schema project, action and presentation.
 * process0 joins four parts: gHeader1 (page directive, logon check, locale and bundle setup),
 * gHeader2 (doctype), gHeader3 (the html head with stylesheets, scripts and title) and gBody
 * (layout output plus a startup script). The constructor fixes fid and the layout flags, which
 * later steps use to choose page-specific output. gHeader3 sets isLogonForm and gBody reads it, so
 * the headers must be built before the body. Subclasses supply getActionType and override hooks
 * such as gBody1, gJavaScript0 and gRequestFormBegin. Static helpers build helper-method names and
 * EL expressions for button show and enable conditions.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Css;
import jp.dravovio.jfc.gen.appschema.Csslist;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Javascript;
import jp.dravovio.jfc.gen.appschema.Javascriptlist;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * JSPファイルを作成する基本になるabstractクラス 
 *
 */
public abstract class JspGenerator extends JspSourceGenerator{
    /**
     * Base name of the JSP and the key for page-specific branches (logon, logoff, a searchList
     * prefix). It is set once in the constructor and never null, since the last fallback is "".
     */
    protected String fid;
    /**
     * True when the layout type begins with "tiles:"; isTiles reports it.
     */
    protected boolean isTilesFlag;
    /**
     * True only when the layout type is exactly "mobile". It makes process0 drop the headers,
     * makes gBody drop the body and html wrapper, and adds a "Mobile" suffix in getFilename.
     */
    protected boolean isMobileLayout = false;
    protected ResourceManager rman;
    /**
     * Form action name returned by getFormActionName; the constructor sets it to "".
     */
    protected String actionref;
    /**
     * Built in the constructor and read by gJavaScriptRef; gBody's mobile branch replaces it with
     * a fresh factory instance.
     */
    protected JavaScriptManager jsman;
    protected StyleSheetManager ssman;
    
    protected enum ParsePlaceHolderMode {
        Show,
        ShowList
    }
    
    /**
     * Stays false until gHeader3 sees fid "logon" or "logoff"; nothing here resets it. gBody reads
     * it afterwards, so gHeader3 must run first.
     */
    protected boolean isLogonForm = false;
    
    /**
     * Passes a null fid, so the four-argument constructor derives fid from the presentation or the
     * action.
     */
    public JspGenerator(Project project, Action action, Presentation presentation) {
        this(project, action, presentation, null);
    }
    
    /**
     * fid is chosen in this order: the explicit argument, the presentation filename if non-empty,
     * the action id, and finally "". Example: fid null, filename "" and action id "insertM01" give
     * fid "insertM01". With no action as well, fid becomes "" and an error naming the presentation
     * idref is logged.
     */
    public JspGenerator(Project project, Action action, Presentation presentation, String fid) {
        super(project, action, presentation);
        // The resource manager is created before fid is resolved because the error message in the
        // last fallback is looked up through it.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        if (fid != null) {
            this.fid = fid;
        } else {
            String filename = presentation.getFilename();
            if (filename != null
                    && filename.length() > 0) {
                this.fid = filename;
            } else {
                if (action != null) {
                    this.fid = action.getId();
                } else {
                    this.fid = "";
                    logger.error(rman.getValue("jsp.filename.null", presentation.getIdref()));
                }
            }
        }
        
        Layout layout = presentation.getLayout();
        if (layout != null) {
            String layouttype = layout.getType();
            // A blank type sets neither flag. A "tiles:" prefix sets the tiles flag, and only the
            // exact value "mobile" sets the mobile flag.
            if (StringUtils.isNotBlank(layouttype)) {
                if (layouttype.startsWith("tiles:")) isTilesFlag = true;
                if ("mobile".equals(layouttype)) {
                    isMobileLayout = true;
                }
            }
            if (layouttype != null
                    && layouttype.startsWith("tiles:")) {
                isTilesFlag = true;
            }
        }
        
        actionref = "";
        
        // The action may be null here; both managers come from factories keyed on project,
        // presentation and action.
        jsman = JavaScriptManagerFactory.getInstance(project, presentation, action);
        ssman = StyleSheetManagerFactory.getInstance(project, presentation, action);
    }

    /**
     * Presentationのインスタンス取得メソッド.
     * Actionを構成する要素のひとつ.
     * @return Presentationのインスタンス.
     */
    public Presentation getPresentation() { return presentation; }

    /**
     * Actionのインスタンス取得メソッド.
     * Actionを構成する要素のひとつ.
     * @return Actionのインスタンス.
     */
    public Action getAction() { return action; }

    /**
     * {@inheritDoc}.
     */
    public String getFilename() {
        // Converts fid with convertJspFilename and appends "Mobile" for a mobile layout, so the
        // mobile and regular pages get separate files.
        StringBuilder filename = new StringBuilder(convertJspFilename(fid));
        if (isMobileLayout) filename.append("Mobile");
        return filename.toString();
    }

    /**
     * {@inheritDoc}.
     */
    public boolean isTiles() { return isTilesFlag; }

    /**
     * {@inheritDoc}.
     */
    public boolean outputCheckLogonTag() { return true; }

    /**
     * {@inheritDoc}.
     */
    public String gTaglibInit() { return null; }

    /**
     * {@inheritDoc}.
     */
    public String process0() {
        // All four parts are built before the layout decides which to emit, so gHeader3 still sets
        // isLogonForm in a mobile layout before gBody reads it.
        StringBuilder sb = new StringBuilder();
        String cnt_header1 = gHeader1();
        String cnt_header2 = gHeader2();
        String cnt_header3 = gHeader3();
        String cnt_body = gBody();

        // A mobile layout emits only the body part, with no directive, doctype or head.
        if (!isMobileLayout) {
            sb.append(cnt_header1);
            sb.append(cnt_header2);
            sb.append(cnt_header3);
        }
        sb.append(cnt_body);
        
        return sb.toString();
    }

    // header1の作成
    protected String gHeader1() {
        // Opens the page directive here and closes it at " %>"; the import list and errorPage
        // attribute go in between.
        StringBuilder sb = new StringBuilder();
        boolean useCVSFlag = project.getUseCVS();
        if (useCVSFlag) {
            // CVSのキーワードはここでは""を付加しないと、
            // CVSリポジトリーにファイル追加した時、そのキーワードが展開される!!
            sb.append("<%--");
            sb.append(CR);
            sb.append(" ");
            sb.append("$Id:");
            sb.append("$");
            sb.append(CR);
            sb.append("--%>");
            sb.append(CR);
            sb.append(""); // CVSキーワード
            sb.append(CR);
        }

        sb.append("<%@ page pageEncoding=\"");
        sb.append(getEncoding());
        sb.append("\"");

        // Imports are joined with commas and no spaces; for example {"java.util.*", "a.B"} gives
        // import="java.util.*,a.B". A null or empty list omits the attribute.
        String[] importlist = getImportList();
        if (importlist != null
                && importlist.length > 0) {
            sb.append(CR);
            sb.append("    import=\"");
            for (int i = 0; i < importlist.length; i++) {
                sb.append(importlist[i]);
                if (i+1 < importlist.length) sb.append(",");
            }
            sb.append("\"");
        }
        
        // The errorPage value is written as given, with no escaping, and only when it is
        // non-empty.
        String errorpage = presentation.getErrorpage();
        if (errorpage != null
                && errorpage.length() > 0) {
            sb.append(" errorPage=\"" + errorpage + "\"");
        }
        
        sb.append(" %>");
        sb.append(CR);
        
        // A redirect JSP stops after the page directive, so it gets no mobile flags, logon check,
        // locale, bundle or stylesheet variable.
        if (isRedirectJspFlag) return sb.toString();
        
        // Sets isFeaturePhone and isMobile as page-scope variables, computed per request by
        // BaseController.
        if (AppSchemaUtil.isMobile(presentation)) {
            sb.append("<c:set var=\"isFeaturePhone\" value=\"<%= BaseController.isFeaturePhone(request) %>\"/>");
            sb.append("<c:set var=\"isMobile\" value=\"<%= BaseController.isMobile(request) %>\"/>");
        }
        
        // Both conditions must hold; a subclass can return false from outputCheckLogonTag to skip
        // the check. A user who is not logged on is redirected to /system/iflogonerror.jsp.
        if (presentation.getCheckLogon()
                && outputCheckLogonTag()) {
            sb.append("<jfc:ifLogon not=\"true\">");
            sb.append(CR);
            sb.append("<c:redirect url=\"/system/iflogonerror.jsp\"/>");
            sb.append(CR);
            sb.append("</jfc:ifLogon>");
            sb.append(CR);
        }
        
        // With a configured locale, the session locale is worked out per request from the
        // Accept-Language header, with the configured value passed as the second argument.
        // Otherwise only searchList pages and standard layouts copy the session's __jfc_locale
        // into request scope; other pages set no locale.
        String locale = presentation.getLocale();
        if (locale != null
                && locale.length() > 0) {
            sb.append("<fmt:setLocale value=\"<%= jp.dravovio.jfc.JFCUtils.getLocaleStringByAcceptLanguage(request.getHeader(\"accept-language\"), \"" + locale + "\") %>\" scope=\"session\"/>");
            sb.append(CR);
        } else {
            Layout layout = presentation.getLayout();
            if (StringUtils.startsWith(fid, "searchList")
                || (layout != null && "standard".equals(layout.getType()))) {
                sb.append("<fmt:setLocale value=\"${sessionScope.__jfc_locale}\" scope=\"request\"/>").append(CR);
            }
        }
        
        sb.append("<fmt:setBundle basename=\"jfcapp\"/>");
        sb.append(CR);
        
        // Stores the stylesheet name in session scope as __jfc_cssfilename. gHeader3 uses it for
        // the theme path and gBody uses it for the body class.
        String cssfilename = presentation.getCss();
        if (cssfilename != null
                && cssfilename.length() > 0) {
            sb.append("<c:set var=\"");
            sb.append("__jfc_cssfilename");
            sb.append("\" scope=\"session\" ");
            sb.append("value=\"" + cssfilename + "\"/>");
            sb.append(CR);
        }
        
        return sb.toString();
    }
    
    // header2の作成
    protected String gHeader2() {
        StringBuilder sb = new StringBuilder();
        // Emits only the HTML5 doctype.
        sb.append("<!DOCTYPE html>").append(CR);
        return sb.toString();
    }

    // header3の作成
    protected String gHeader3() {
        // Marks logon and logoff pages. This side effect changes which stylesheets and scripts are
        // written below, and whether gBody adds its startup script.
        if ("logon".equals(fid)
                || "logoff".equals(fid)) {
            isLogonForm = true;
        }
        Layout layout = presentation.getLayout();
        
        StringBuilder sb = new StringBuilder();
        
        sb.append("<html>").append(CR);
        sb.append("<head>").append(CR);
        sb.append("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">").append(CR);
        sb.append("<meta charset=\"utf-8\">").append(CR);
        
        // A redirect JSP returns here with only the opening html and head tags and two meta tags;
        // no title or closing head is written.
        if (isRedirectJspFlag) return sb.toString();

        sb.append("<link rel=\"icon\" href=\"favicon.ico\" type=\"image/vnd.microsoft.icon\">").append(CR);
        sb.append("<link rel=\"shortcut icon\" href=\"favicon.ico\" type=\"image/vnd.microsoft.icon\">").append(CR);
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/normalize.css?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\">").append(CR);
        
        // Logon and logoff pages link the presentation's own css file directly. Other pages build
        // the theme path from the session variable, used twice for directory and file: with
        // __jfc_cssfilename "blue" the href ends in /dijit/themes/blue/blue.css.
        if (isLogonForm) {
            sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/");
            sb.append(presentation.getCss()).append(".css");
            sb.append("?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>");
            sb.append("\">").append(CR);
        } else {
            sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
            sb.append("<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dijit/themes/${sessionScope.");
            sb.append("__jfc_cssfilename");
            sb.append("}/${sessionScope.");
            sb.append("__jfc_cssfilename");
            sb.append("}.css\">").append(CR);
        }
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/common.css?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\">").append(CR);
        // Non-logon pages add the font-size sheet and the theme sheet, both named by session
        // variables; logon pages add a touch icon link instead.
        if (!isLogonForm) {
            sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/");
            sb.append("<c:out value='${sessionScope.__jfc_fontsizefilename}'/>");
            sb.append(".css?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\">").append(CR);
            sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/");
            sb.append("<c:out value='${sessionScope.__jfc_cssfilename}'/>");
            sb.append(".css?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\">").append(CR);
        } else {
            sb.append("<link rel=\"apple-touch-icon\" href=\"wagby-touch-icon.png\">").append(CR);
        }
        
        // mycommon.css is linked after common.css and the session sheets, so its rules come later
        // in the cascade.
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/mycommon.css?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\">").append(CR);

        // The grouping matters: a searchList fid always qualifies, while a standard layout
        // qualifies only outside a subwindow, and a null action counts as outside one. The include
        // also needs an action idref; for example idref "m05" includes
        // "searchListM05_stylesheet.jsp".
        if (StringUtils.startsWith(fid, "searchList")
            || (layout != null && "standard".equals(layout.getType())
                && (action == null || !action.getSubwindow()))) {
            String mid = action != null ? action.getIdref() : null;
            if (mid != null) {
                String filename = "searchList" + SourceGenerator.capFirst(mid) + "_stylesheet.jsp";
                sb.append("<jsp:include page=\"").append(filename).append("\" flush=\"true\"/>").append(CR);
            }   
        }
        // The request-time EL ${__jfc_csscontent} is placed inside the style block after a fixed
        // body padding rule.
        sb.append("<style type=\"text/css\">");
        sb.append(CR);
        sb.append("<!--"); 
        sb.append(CR);
        sb.append("body { padding: 0 5px; overflow: auto; }");
        sb.append(CR);
        sb.append("${");
        sb.append("__jfc_csscontent");
        sb.append("}");
        sb.append(CR);
        sb.append("-->");
        sb.append(CR);
        sb.append("</style>");
        sb.append(CR);
        // The Java "\\:" writes "\:", the CSS escape that lets the selector match elements
        // prefixed "v:" and attach the VML behavior.
        sb.append("<style type=\"text/css\">");
        sb.append(CR);
        sb.append("  v\\:*{");
        sb.append(CR);
        sb.append("     behavior:url(#default#VML);");
        sb.append(CR);
        sb.append("  }");
        sb.append(CR);
        sb.append("</style>");
        sb.append(CR);
        // The Dojo loader, common.js and jQuery are added only for logon, logoff, searchList and
        // standard-layout pages. The loader config maps 'apphome' to '../..' and takes its locale
        // from the session; gBody's require of "apphome/nls/common" relies on that path alias.
        if (isLogonForm
                || StringUtils.startsWith(fid, "searchList")
                || (layout != null && "standard".equals(layout.getType()))) {
            sb.append("<script type=\"text/javascript\" src=\"<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dojo/dojo.js\" data-dojo-config=\"async: true, parseOnLoad: false, paths:{'apphome':'../..'}, locale: '<c:out value='${sessionScope.__jfc_browserLocale}'/>'\"></script>").append(CR);
            sb.append("<script type=\"text/javascript\" src=\"system/common.js\"></script>").append(CR);
            sb.append("<script type=\"text/javascript\" src=\"system/jquery.min.js\"></script>").append(CR);
        }
        
        // Adds the script tags and inline code from gJavaScript before the title.
        String cnt_javascript = gJavaScript();
        if (!isRedirectJspFlag && cnt_javascript != null) {
            sb.append(cnt_javascript);  // gJavaScriptが必要な時だけ追加!
        }
        // Unless the project fixes the title, the page description is appended: the action's
        // first, else the presentation's, XML-escaped. Example: project title "Sales" with action
        // description "Order list" gives "Sales Order list".
        String title = AppSchemaUtil.getTitle(project);
        if (!project.getFixedtitle()) {
            String pagetitle = null;
            if (action != null) pagetitle = action.getDescription();
            if (pagetitle == null || pagetitle.length() == 0) pagetitle = presentation.getDescription();
            if (pagetitle != null && pagetitle.length() > 0) {
                title += " " + StringUtil.escapeStringForXML(pagetitle);
            }
        } 
        // The title text is registered under a resource key and written as fmt:message, so the
        // page shows the bundle's value for that key.
        String rkey = JFCAppResourceGenerator.createTitleResourceKey("title", title, this);
        sb.append("<!-- begin title -->").append(CR);
        
        // Each extra stylesheet from the presentation gets the release-timestamp query and, when
        // given, a media attribute. These links go before the title element.
        Csslist csslist = presentation.getCsslist();
        if (csslist != null) {
            Css[] css_ary = csslist.getCss();
            for (Css css : css_ary) {
                String cssfilename = css.getContent();
                String media = css.getMedia();
                sb.append("<link href=\"");
                sb.append(cssfilename).append("?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>");
                sb.append("\" rel=\"stylesheet\" type=\"text/css\"");
                if (media != null && media.length() > 0) sb.append(" media=\"" + media + "\"");
                sb.append("/>");
                sb.append(CR);
            }
        }
        
        sb.append("<title>");
        sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
        sb.append("</title>").append(CR);
        sb.append("<!-- end title -->").append(CR);
        sb.append("</head>").append(CR);
        
        return sb.toString();
    }

    // tipsを表示するかどうか (insert, update, copy のみ)
    protected boolean hasTips() {
        if (action != null && presentation != null) {
            Layout layout = presentation.getLayout();
            if (layout == null) return false;
            
            String type = action.getType();
            if (type == null) return false;
            
            if (!(type.equals("insert") || type.equals("update") || type.equals("copy"))) return false;
            
            return true;
        } 
        return false;
    }

    // bodyの作成
    protected String gBody() {
        StringBuilder sb = new StringBuilder();
        

        // The body class comes from the session stylesheet name. Only logon and logoff pages get
        // onload="init()".
        if (!isMobileLayout) {
            sb.append("<body class=\"${sessionScope.").append("__jfc_cssfilename").append("}\"");
            
            // onLoadの処理がbody部に最初に待ってくる
            if ("logon".equals(fid)
                    || "logoff".equals(fid)) {
                sb.append(" onload=\"init()\"");
            }
    
            sb.append(">").append(CR);
        }
        // Layout output comes first, then the subclass hook gBody1.
        sb.append(gBody0());
        sb.append(gBody1());
        
        if (!isMobileLayout) {
            sb.append("<br>").append(CR);
            
            // The startup script needs the Dojo loader on the page. It loads the parser and the
            // common messages, publishes browser_locale and res on window, parses declarative
            // widgets, and then on ready runs every Initializer.initList entry before every
            // finList entry. searchList pages first make "bodyarea" visible.
            if (!isLogonForm && !isRedirectJspFlag) {
                sb.append("<script type=\"text/javascript\">").append(CR);
                sb.append("  require([\"dojo/parser\", \"dojo/dom-style\", \"dojo/ready\", \"dojo/i18n!apphome/nls/common\"], function(parser, domStyle, ready, res) {").append(CR);
                sb.append("    window.browser_locale = \"<c:out value='${sessionScope.__jfc_browserLocale}'/>\";").append(CR);
                sb.append("    window.res = res;").append(CR);
                sb.append("    parser.parse();").append(CR);           // <div data-dojo-type=**> のような記述を公式にするための呪文
                sb.append("    ready(function() {").append(CR);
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
            sb.append("</body>").append(CR);
            sb.append("</html>");
        } else if (action != null) {
            jsman = JavaScriptManagerFactory.getInstance(project, presentation, action);
            String jsFilename = jsman.getFilename() + jsman.getFileSuffix();
            sb.append("<script type=\"text/javascript\" src=\"").append(action.getIdref()).append("/").append(jsFilename);
            sb.append("?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\" charset=\"UTF-8\"></script>").append(CR);
            sb.append("<script type=\"text/javascript\">").append(CR);
            sb.append("require(['dojo/ready'], function(ready) {").append(CR);
            sb.append("ready(function() {").append(CR);
            sb.append("try {").append(CR);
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
    
    // bodyの作成
    protected String gBody0() {
        StringBuilder sb = new StringBuilder();

        // A missing layout, or a factory that gives no manager, yields an empty string.
        Layout layout = presentation.getLayout();
        if (layout == null) return sb.toString();

        JspLayoutManager lman = JspLayoutManagerFactory.create(layout, this);
        if (lman == null) return "";
        
        lman.setPagetitle(presentation.getDescription());
        // process runs before getPreparedContent, yet the prepared head content is written before
        // the body, each only when non-empty.
        String _body = lman.process();
        String _head = lman.getPreparedContent();

        // layoutの作成
        if (_head != null
                && _head.length() > 0) {
            sb.append(_head);
            sb.append(CR);
        }
        if (_body != null
                && _body.length() > 0) {
            sb.append(_body);
        }
        
        return sb.toString();
    }
    /**
     * Hook for extra body content after the layout; the base adds nothing.
     */
    protected String gBody1() { return ""; }
    
    // javascriptで記述される；
    protected String getJavaScriptOnFormSubmit() {
        // Default onsubmit code that hands the form to a client-side doSubmit.
        return "return doSubmit(this);";
    }

    public String getFormActionName() {
        return actionref;
    }
    
    /**
     * Each empty value falls through to the next candidate: the argument, the presentation
     * filename, the presentation idref, then the action type plus the capitalised action idref.
     * Example: all empty, type "show" and idref "m01" give "showM01". Only the parameter is
     * reassigned; the actionref field is unchanged.
     */
    protected String calcFormActionName(String actionref) {
        if (actionref == null || actionref.length() == 0) actionref = presentation.getFilename();
        if (actionref == null || actionref.length() == 0) actionref = presentation.getIdref();
        if (actionref == null || actionref.length() == 0) actionref = getActionType() + capFirst(getActionIdref());
        return actionref;
    }
    
    // name, onSubmit指定の FormBegin
    protected String gRequestFormBegin(String name, String basetab) {
        return gRequestFormBegin(name, null, getJavaScriptOnFormSubmit(), null, basetab);
    }

    protected String gRequestFormBegin(String name, String code, String basetab) {
        return gRequestFormBegin(name, null, code, null, basetab);
    }

    protected String gRequestFormBegin(String name, String actionref, String code, String basetab) {
        return gRequestFormBegin(name, actionref, code, null, basetab);
    }

    protected String gRequestFormBegin(String name, String actionref, String code, String style, String basetab) {
        return "";
    }
    
    protected String gRequestFormEnd(String basetab) { return ""; }

    /**
     * Supplied by each subclass. It is the last fallback in calcFormActionName and the default
     * XSLT and JSP prefix.
     */
    protected abstract String getActionType();
    
    /**
     * Requires a non-null action.
     */
    protected String getActionIdref() { return action.getIdref(); }
    protected String getXsltPrefix() { return getActionType(); }
    protected String getJspPrefix() { return getActionType(); }
    
    /**
     * Writes a JSP comment with the runtime class name only when the project debug flag is set.
     * Such a comment is dropped when the JSP is compiled, so it never reaches the browser.
     */
    protected String gComment(String comment) {
        if (!project.getDebug()) return "";
        StringBuilder sb = new StringBuilder();
        sb.append("<%-- " + getClass().getName() + "::");
        sb.append(comment);
        sb.append(" --%>");
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * Writes a script tag for each reference from gJavaScriptRef, then optional inline code from
     * gJavaScript0. The inline opening tag is left without its closing '>', so the code returned
     * must begin with it.
     */
    protected String gJavaScript() {
        StringBuilder sb = new StringBuilder();
        sb.append(gComment("gJavaScript"));
        String[] ref = gJavaScriptRef();
        String code = gJavaScript0();
        if (ref != null) {
            for (int i = 0; i < ref.length; i++) {
                sb.append("<script type=\"text/javascript\" src=\"").append(ref[i]);
                // Files ending in calendarlay.js get the release-timestamp query; all other
                // scripts get the build timestamp.
                if (StringUtils.endsWith(ref[i], "calendarlay.js")) {
                    sb.append("?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>");
                } else {
                    sb.append("?<c:out value='${applicationScope.__jfc_buildTimestamp}'/>");
                }
                sb.append("\" charset=\"" + getEncoding() + "\"");
                sb.append("></script>");
                sb.append(CR);
            }
        }
        if (code != null
                && code.length() > 0) {
            sb.append("<script type=\"text/javascript\"");
            sb.append(code);
            sb.append(CR);
            sb.append("</script>");
            sb.append(CR);
        }
        return sb.toString();
    }
    
    protected String gJavaScript0() {
        return "";
    }
    
    protected String[] gJavaScriptRef() {
        // Collects, in this order: system scripts for this action type, every presentation script,
        // the generated script, system/mycommon.js, and with an action also My.js and the
        // My-prefixed generated file. It then drops removed names and sorts by order.
        List<Javascript> list = new ArrayList<Javascript>();
        
        Javascript js = null;
        // With no action the type is "", so only system scripts whose type is null or empty are
        // chosen.
        String type = action != null ? action.getType() : "";
        
        // System
        Javascriptlist jlist = project.getJavascriptlist();
        if (jlist != null) {
            Javascript[] jsa = jlist.getJavascript();
            if (jsa != null && jsa.length > 0) {
                for (int i = 0; i < jsa.length; i++) {
                    js = jsa[i];
                    if (type.equals(js.getType())
                            || js.getType() == null
                            || js.getType().length() == 0) {
                        list.add(js);  // systemは順番ではなくactionTypeで決まる
                    }
                }
            }
        }

        // Presentation
        jlist = presentation.getJavascriptlist();
        if (jlist != null) {
            Javascript[] jsa = jlist.getJavascript();
            if (jsa != null && jsa.length > 0) {
                for (int i = 0; i < jsa.length; i++) {
                    js = jsa[i];
                    list.add(js);  // presentationは順番で決まる
                }
            }
        }
        
        if (jsman != null) {
            String s = null;
            String my_s = null;
            String myJs = null;
            if (action != null) {
                String jsfilename = jsman.getFilename();
                s = action.getIdref() + "/" + jsfilename + jsman.getFileSuffix();
                myJs = action.getIdref() + "/My.js";
                // Example: idref "m01", generated name "showList" and suffix ".js" give
                // "m01/showList.js", "m01/My.js" and "m01/MyShowList.js".
                my_s = action.getIdref() + "/My" + jsfilename.substring(0, 1).toUpperCase() + jsfilename.substring(1) + jsman.getFileSuffix();
                
            } else {
                s = jsman.getFilename() + jsman.getFileSuffix();
            }
            // These generated entries are added after all schema entries and carry whatever order
            // and remove values a new Javascript has by default.
            js = new Javascript();
            js.setContent(s);
            list.add(js);
            
            js = new Javascript();
            js.setContent("system/mycommon.js");            
            list.add(js);

            if (my_s != null) {
                js = new Javascript();
                js.setContent(myJs);            
                list.add(js);
                js = new Javascript();
                js.setContent(my_s);            
                list.add(js);
            }
        }
        
        // The removal set is built over the whole list first, so an entry marked remove also drops
        // every entry with the same content, including ones listed earlier.
        Set removeRef = new HashSet();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            js = list.get(i);
            if (js.getRemove()) {
                removeRef.add(js.getContent());
            }
        }
        
        // The TreeMap gives ascending order keys. Within one key the LinkedHashSet keeps
        // first-seen order and drops repeated names. Example: a(order 1), b(order 0), a(order 1)
        // yields b, a.
        Map map = new TreeMap();
        for (int i = 0; i < size; i++) {
            js = list.get(i);
            String filename = js.getContent();
            if (removeRef.contains(filename)) continue;
            Integer order = js.getOrder();
            Set set = (Set)map.get(order);
            if (set == null) {
                set = new LinkedHashSet();
                map.put(order, set);
            }
            set.add(filename);
        }
        
        List<String> rlist = new ArrayList<String>();
        Iterator<Integer> it = map.keySet().iterator();
        while (it.hasNext()) {
            Integer order = it.next();
            Set set = (Set) map.get(order);
            Iterator its = set.iterator();
            while (its.hasNext()) {
                String s = (String) its.next();
                rlist.add(s);
            } 
        }
        return rlist.toArray(new String[0]);
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JspSourceGenerator#gStyleSheetRef()
     */
    protected String gStyleSheetRef() {
        // Returns null without an action or a stylesheet manager.
        if (action == null || ssman == null) return null;
        
        String ssfilename = ssman.getFilename();
        // A "printScreen" prefix is replaced by "show" for the base sheet only; for example
        // "printScreenM01" becomes "showM01".
        String ssfilename2 = (ssfilename != null && ssfilename.startsWith("printScreen")) ? "show" + ssfilename.substring("printScreen".length()) : ssfilename;
        StringBuilder sb = new StringBuilder();
        String id = action.getIdref();
        sb.append(getStyleSheetTag(id + "/" + ssfilename2  + ssman.getFileSuffix()));
        sb.append(getStyleSheetTag(id + "/My.css"));
        // The My-prefixed sheet uses the unreplaced name. Example: id "m01", name "printScreenM01"
        // and ".css" give m01/showM01.css, m01/My.css and m01/MyPrintScreenM01.css.
        if (ssfilename != null) sb.append(getStyleSheetTag(id + "/My" + ssfilename.substring(0, 1).toUpperCase() + ssfilename.substring(1) + ssman.getFileSuffix()));

        return sb.toString();
    }
    
    /*
     * @param String src
     *   :"css/searchListM05_stylesheet.css"
     * @return string
     *   :"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/searchListM05_stylesheet.css?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\" />"
     */  
    protected String getStyleSheetTag(String src) {
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + src + "?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\" />" + CR;
    }
    
    /**
     * Returns the helper method name for the add-button show condition only when the attribute is
     * an expression by JavaSourceGenerator.isUseExpression; otherwise null. The name is built from
     * the display item, the presentation idref and the attribute name.
     */
    public static String getMethodName4ButtonControlAddCondition(Displayitem ditem, Model pmodel, Presentation presentation) {
        String addbuttonshowcondition = ditem.getAddbuttonshowcondition();
        String methodname = null;
        if (JavaSourceGenerator.isUseExpression(addbuttonshowcondition)) {
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(), "addbuttonshowcondition");
        }
        return methodname;
    }
    
    /**
     * Same rule for the remove-button show condition.
     */
    public static String getMethodName4ButtonControlRemoveCondition(Displayitem ditem, Model pmodel, Presentation presentation) {
        String removebuttonshowcondition = ditem.getRemovebuttonshowcondition();
        String methodname = null;
        if (JavaSourceGenerator.isUseExpression(removebuttonshowcondition)) {
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(), "removebuttonshowcondition");
        }
        return methodname;
    }

    /**
     * Same rule for the move-button show condition.
     */
    public static String getMethodName4ButtonControlMoveCondition(Displayitem ditem, Model pmodel, Presentation presentation) {
        String movebuttonshowcondition = ditem.getMovebuttonshowcondition();
        String methodname = null;
        if (JavaSourceGenerator.isUseExpression(movebuttonshowcondition)) {
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(), "movebuttonshowcondition");
        }
        return methodname;
    }

    /**
     * Same rule for the insert-button show condition.
     */
    public static String getMethodName4ButtonControlInsertCondition(Displayitem ditem, Model pmodel, Presentation presentation) {
        String insertbuttonshowcondition = ditem.getInsertbuttonshowcondition();
        String methodname = null;
        if (JavaSourceGenerator.isUseExpression(insertbuttonshowcondition)) {
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(), "insertbuttonshowcondition");
        }
        return methodname;
    }

    /**
     * Same rule for the add-button label.
     */
    public static String getMethodName4ButtonControlAddButtonLabel(Displayitem ditem, Model pmodel, Presentation presentation) {
        String addbuttonlabel = ditem.getAddbuttonlabel();
        String methodname = null;
        if (JavaSourceGenerator.isUseExpression(addbuttonlabel)) {
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(), "addbuttonlabel");
        }
        return methodname;
    }

    /**
     * Same rule for the remove-button label.
     */
    public static String getMethodName4ButtonControlRemoveButtonLabel(Displayitem ditem, Model pmodel, Presentation presentation) {
        String removebuttonlabel = ditem.getRemovebuttonlabel();
        String methodname = null;
        if (JavaSourceGenerator.isUseExpression(removebuttonlabel)) {
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(), "removebuttonlabel");
        }
        return methodname;
    }

    /**
     * Same rule for the insert-button label.
     */
    public static String getMethodName4ButtonControlInsertButtonLabel(Displayitem ditem, Model pmodel, Presentation presentation) {
        String insertbuttonlabel = ditem.getInsertbuttonlabel();
        String methodname = null;
        if (JavaSourceGenerator.isUseExpression(insertbuttonlabel)) {
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(), "insertbuttonlabel");
        }
        return methodname;
    }

    /**
     * Same rule for the clear-button label.
     */
    public static String getMethodName4ButtonControlClearButtonLabel(Displayitem ditem, Model pmodel, Presentation presentation) {
        String clearbuttonlabel = ditem.getClearbuttonlabel();
        String methodname = null;
        if (JavaSourceGenerator.isUseExpression(clearbuttonlabel)) {
            methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem, presentation.getIdref(), "clearbuttonlabel");
        }
        return methodname;
    }
    
    /**
     * A blank condition gives null, and an EL or TEXTSEARCH_ value is returned unchanged. Anything
     * else becomes a call to jfc:buttonControl_show with the request, store model id, model id and
     * link id. Example: ids "m01s", "m01" and link "L" give
     * ${jfc:buttonControl_show(pageContext.request,'m01s','m01','L')==true}.
     */
    public static String parsePlaceHolder4ShowButtonControl(Link link, Model pmodel, Presentation presentation) {
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        String showcondition = link.getShowcondition();
        String methodName = null;
        if (StringUtils.isNotBlank(showcondition)) {
            if (isUseEL_Expression(showcondition)) {
                return showcondition;
            }
        
            methodName = "buttonControl_show";
            StringBuilder sb = new StringBuilder();
            sb.append("${jfc:").append(methodName).append("(pageContext.request,");
            sb.append("'");
            sb.append(smodel.getId());
            sb.append("'");
            sb.append(",");
            sb.append("'");
            sb.append(pmodel.getId());
            sb.append("'");
            sb.append(",");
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
     * Same shape as the show variant, but it reads the enable condition and calls
     * jfc:buttonControl_enable with the enable helper's link id.
     */
    public static String parsePlaceHolder4EnableButtonControl(Link link, Model pmodel, Presentation presentation) {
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
            sb.append("'");
            sb.append(smodel.getId());
            sb.append("'");
            sb.append(",");
            sb.append("'");
            sb.append(pmodel.getId());
            sb.append("'");
            sb.append(",");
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
	 * Trims first, so "  ${a} " counts. A "TEXTSEARCH_" prefix also counts, and such values are
	 * passed through as they are by the placeholder builders.
	 */
	public static boolean isUseEL_Expression(String s) {
        s = s.trim();
        if (s.startsWith("${") && s.endsWith("}")) return true;
        if (s.startsWith("TEXTSEARCH_")) return true;
        return false;
	}
    
	/**
	 * Emits a scriptlet that reads the attribute name stored under __jfc_keyname, then the Integer
	 * page stored under that name. A hidden input carrying both is written only when both are
	 * present. basetab indents every line.
	 */
	protected void gWizardHiddenPageAttribute(String basetab, StringBuilder sb) {
        sb.append(basetab);
        sb.append("<%");
        sb.append(CR);
        sb.append(basetab + "  ");
        sb.append("if ((String)request.getAttribute(\"");
        sb.append("__jfc_keyname");
        sb.append("\") != null) {");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("String _key = (String)request.getAttribute(\"");
        sb.append("__jfc_keyname");
        sb.append("\");");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("Integer _page = (Integer)request.getAttribute(_key);");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("if (_page != null) {");
        sb.append(CR);
        sb.append(basetab);
        sb.append("%>");
        sb.append(CR);
        sb.append(basetab + "  ");
        sb.append("<input type=\"hidden\" name=\"<%= _key %>\" value=\"<%= _page %>\">");
        sb.append(CR);
        sb.append(basetab);
        sb.append("<%");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "  ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab);
        sb.append("%>");
        sb.append(CR);
	}

    /**
     * showconditionが有効なPlaceHolderであればtrueを戻す
     * @param condition showconditionの内容
     * @return condtionが有効なものであればtrue
     */
    public static boolean isValidShowcondition(String condition) {
        // Blank, "true" in any case, and the literal "○" count as no condition; anything else is
        // valid.
        if (StringUtils.isBlank(condition)) return false;
        if ("true".equalsIgnoreCase(condition)) return false;
        if ("○".equals(condition)) return false;
        return true;
    }
    
    /**
     * True for any non-blank value except "false" in any case, so unlike isValidShowcondition,
     * "true" returns true here.
     */
    public static boolean needsCheckCondiiton(String condition) {
        if (StringUtils.isNotBlank(condition)
            && !("false".equals(condition.toLowerCase()))) {
            return true;
        }
        return false;
    }
    
    public static boolean isIncludeELExpr(String str) {
        return JavaSourceGenerator.isUseExpression(str);
    }

	/**
	 * The base class always reports false, whatever the layout; the phone checks defer to
	 * AppSchemaUtil.
	 */
	public boolean isMobile() {
		return false;
	}
	
	public boolean isFeaturePhone() {
	    return AppSchemaUtil.isFeaturePhone(presentation);
	}
	
	public boolean isSmartPhone() {
	    return AppSchemaUtil.isSmartPhone(presentation);
	}

    /**
     * Returns "" without an action. A non-null title is registered under a model resource key and
     * shown through fmt:message; a null title leaves the heading empty. The canvas id joins the
     * action id and chart id: "showM01" and "c1" give "showM01_c1_chart".
     */
    protected String gDisplaychart(Displaychart displaychart) {
        StringBuilder sb = new StringBuilder();
        Action action = getAction();
        if (action == null) return "";

        String title = displaychart.getTitle();
        if (title == null) {
            title = "";
        } else {
            String rkey = JFCAppResourceGenerator.createModelResourceKey(action.getIdref(), "chart." + displaychart.getId() + ".title", title);
            JFCAppResourceGenerator.put(rkey, title);
            title = "<fmt:message key=\"" + rkey  + "\"/>";
        }
        sb.append("<div style=\"margin: 0 10px;\">").append(CR);
        sb.append("<h4 style=\"margin: 0; text-align: center;\">").append(title).append("</h4>").append(CR);
        sb.append("<canvas id=\"").append(action.getId()).append("_").append(displaychart.getId()).append("_chart").append("\"");
        sb.append(" height=\"").append(displaychart.getHeight()).append("\"");
        sb.append(" width=\"").append(displaychart.getWidth()).append("\"/>").append(CR);
        sb.append("</div>").append(CR);
        
        return sb.toString();
    }
}
