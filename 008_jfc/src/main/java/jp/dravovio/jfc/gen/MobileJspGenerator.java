/*
 * Abstract base that assembles a mobile JSP page from four generated strings: header1, header2,
 * the head section and the body. gHeader3 writes the head: stylesheets chosen by session
 * attributes, inline session CSS, the Dojo loader and a require block that parses widgets and runs
 * the Initializer lists, and finally a localized title. gBody opens the body, then appends the
 * layout-manager output of gBody0 and then gBody1. Subclasses supply the action type and form
 * markup, and the fid passed in selects logon, logoff or searchList variants.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Css;
import jp.dravovio.jfc.gen.appschema.Csslist;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public abstract class MobileJspGenerator extends JspGenerator {

  public MobileJspGenerator(Project project, Action action, Presentation presentation) {
    super(project, action, presentation, null);
  }

  public MobileJspGenerator(Project project, Action action, Presentation presentation,
      String fid) {
    super(project, action, presentation, fid);
  }

  @Override
  public String process0() {

    StringBuilder sb = new StringBuilder();

    String cnt_header1 = gHeader1(); /* jspfのimport文 */
    String cnt_header2 = gHeader2(); /* XML Declaration + DOCTYPE */
    String cnt_header3 = gHeader3(); /* javascript */
    String cnt_body = gBody(); /* 画面タイル*/

    sb.append(cnt_header1);
    sb.append(cnt_header2);
    sb.append(cnt_header3);
    sb.append(cnt_body);

    return sb.toString();
  }

  @Override
  protected String gHeader3() {

    // The first constructor passes a null fid, so the constant-first equals and
    // StringUtils.startsWith below return false instead of throwing.
    final boolean isLogonForm = "logon".equals(fid);
    StringBuilder sb = new StringBuilder();
    sb.append("<html>");
    sb.append(JspGenerator.CR);
    sb.append("<head>");
    sb.append(JspGenerator.CR);

    String cnt_javascript = gJavaScriptTag();

    if (!isRedirectJspFlag && cnt_javascript != null) {
      sb.append(cnt_javascript);
    }

    // Redirect JSPs get only the opening html and head tags, with no script. The method returns
    // here before any stylesheet, title or closing head tag is written.
    if (isRedirectJspFlag) {
      return sb.toString();
    }

    // The stylesheet name is resolved at request time from the session attribute
    // __jfc_cssfilename, not fixed at generation time.
    sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
    sb.append("css/${sessionScope.");
    sb.append("__jfc_cssfilename");
    sb.append("}.css");
    sb.append("\">");
    sb.append(JspGenerator.CR);

    // Only the logon form also imports the presentation's own CSS file through an @import rule.
    if (isLogonForm) {
      // ログイン画面ではCSSを@importで読み込む
      sb.append("<style type=\"text/css\">").append(JspGenerator.CR);
      sb.append("@import \"css/").append(presentation.getCss()).append(".css").append("\"").append(JspGenerator.CR);
      sb.append("</style>").append(JspGenerator.CR);
    }

    sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/common.css\">").append(CR);
    sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/<c:out value='${sessionScope.__jfc_cssfilename}'/>.css\">")
        .append(CR);
    sb.append(
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/<c:out value='${sessionScope.__jfc_cssfilename_with_locale}'/>.css\">")
        .append(CR);

    sb.append("<style type=\"text/css\">");
    sb.append(JspGenerator.CR);
    sb.append("<!--");
    sb.append(JspGenerator.CR);

    // This EL expression inserts the CSS text held in __jfc_csscontent at request time, wrapped in
    // an HTML comment inside the style element.
    sb.append("${__jfc_csscontent}");
    sb.append(JspGenerator.CR);

    sb.append("-->");
    sb.append(JspGenerator.CR);
    sb.append("</style>");
    sb.append(JspGenerator.CR);

    sb.append("<style type=\"text/css\">");
    sb.append(JspGenerator.CR);
    sb.append("  v\\:*{");
    sb.append(JspGenerator.CR);
    sb.append("     behavior:url(#default#VML);");
    sb.append(JspGenerator.CR);
    sb.append("  }");
    sb.append(JspGenerator.CR);
    sb.append("</style>");
    sb.append(JspGenerator.CR);

    // The Dojo loader is written only for logon and searchList forms. It is configured with
    // parseOnLoad false, an apphome path and the session browser locale, so widget parsing waits
    // for the explicit parser.parse() call.
    if (isLogonForm || StringUtils.startsWith(fid, "searchList")) {
      sb.append(
          "<script type=\"text/javascript\" src=\"<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dojo/dojo.js\" data-dojo-config=\"async: true, parseOnLoad: false, paths:{'apphome':'../..'}, locale: '<c:out value='${sessionScope.__jfc_browserLocale}'/>'\"></script>")
          .append(CR);
    }
    sb.append("<script type=\"text/javascript\">").append(JspGenerator.CR);

    // Except on logon and redirect pages, the common i18n bundle is loaded and exposed as
    // window.res, and the markup is parsed. Each function in Initializer.initList runs when the
    // page is ready, and each in Initializer.finList runs on unload.
    if (!isLogonForm && !isRedirectJspFlag) {
      sb.append("  require([\"dojo/parser\", \"dojo/dom-style\", \"dojo/ready\", \"dojo/i18n!apphome/nls/common\"], function(parser, domStyle, ready, res) {")
          .append(JspGenerator.CR);
      sb.append("    window.browser_locale = \"<c:out value='${sessionScope.__jfc_browserLocale}'/>\";")
          .append(JspGenerator.CR);
      sb.append("    window.res = res;").append(JspGenerator.CR);
      sb.append("    parser.parse();").append(JspGenerator.CR);
      sb.append("    ready(function() {").append(JspGenerator.CR);
      sb.append("      for (i in Initializer.initList) {").append(JspGenerator.CR);
      sb.append("        (Initializer.initList[i])();").append(JspGenerator.CR);
      sb.append("      }").append(JspGenerator.CR);
      sb.append("    });").append(JspGenerator.CR);
      sb.append("    dojo.addOnUnload(function(){").append(JspGenerator.CR);
      sb.append("      for (i in Initializer.finList) {").append(JspGenerator.CR);
      sb.append("        (Initializer.finList[i])();").append(JspGenerator.CR);
      sb.append("      }").append(JspGenerator.CR);
      sb.append("    });").append(JspGenerator.CR);
      sb.append("  });").append(JspGenerator.CR);
    }
    sb.append("</script>").append(JspGenerator.CR);

    /* titleの作成 */
    String title = AppSchemaUtil.getTitle(project);
    // Unless the title is fixed, the action description, or else the presentation description, is
    // appended after a space. For example, project title "Sales" with action description "Orders"
    // gives "Sales Orders".
    if (!project.getFixedtitle()) {
      /* pagetitleの作成。pagetitleはアプリケーションの補足でしかなく、必須項目ではない。 */
      String pagetitle = null;
      if (action != null) {
        pagetitle = action.getDescription();
      }
      if (pagetitle == null || pagetitle.length() == 0) {
        pagetitle = presentation.getDescription();
      }
      if (pagetitle != null && pagetitle.length() > 0) {
        title = title + " " + pagetitle;
      }
    }
    // The escaped title is registered as a resource key, and the title element below prints it
    // through fmt:message so it is localized.
    String rkey = JFCAppResourceGenerator
        .createTitleResourceKey("title", StringUtil.escapeStringForXML(title), this);

    sb.append("<!-- begin title -->");
    sb.append(JspGenerator.CR);
    Csslist csslist = presentation.getCsslist();
    if (csslist != null) {
      Css[] css_ary = csslist.getCss();
      for (Css css : css_ary) {
        final String cssfilename = css.getContent();
        final String media = css.getMedia();

        sb.append("<link href=\"").append(cssfilename).append("\" rel=\"stylesheet\" type=\"text/css\"");

        // The media attribute is written only when the Css entry has a non-empty media value.
        if(media != null && media.length() > 0) {
          sb.append(" media=\"" + media + "\"");
        }

        sb.append("/>").append(JspGenerator.CR);
      }
    }
    sb.append("<title>");
    sb.append("<fmt:message key=\"").append(rkey).append("\"/>"); // タイトルはFMTタグで
    sb.append("</title>").append(JspGenerator.CR);
    sb.append("<!-- end title -->").append(JspGenerator.CR);
    sb.append("</head>").append(JspGenerator.CR);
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

    if ("logon".equals(fid)
        || "logoff".equals(fid)) { // ログオン・ログオフ画面ではonloadでinit()を呼ぶ
      sb.append(" onload=\"init()\"");
    }
    sb.append(">").append(JspGenerator.CR);

    sb.append(gBody0());
    sb.append(gBody1());

    sb.append("<br>").append(JspGenerator.CR);

    // isLogonForm here is an inherited member, not the local variable of gHeader3. The release
    // timestamp added as a query string changes the script URL each release.
    if (isLogonForm || StringUtils.startsWith(fid, "searchList")) {
      sb.append(
          "<script type=\"text/javascript\" "
              + "src=\"system/mycommon.js?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\""
              + " charset=\"UTF-8\"></script>")
          .append(CR);
    }
    sb.append("</body>").append(JspGenerator.CR);
    sb.append("</html>");

    return sb.toString();
  }

  @Override
  protected String gBody0() {

    StringBuilder sb = new StringBuilder();

    sb.append(gComment("gBody0"));

    Layout layout = presentation.getLayout();

    // With no layout, only the gBody0 marker comment is returned. If the factory yields no
    // manager, the result is empty and even that comment is dropped.
    if (layout == null) {
      return sb.toString();
    }

    JspLayoutManager lman = JspLayoutManagerFactory.create(layout, this);
    if (lman == null) {
      return "";
    }
    lman.setPagetitle(presentation.getDescription());

    String _body = lman.process();
    // The prepared content is read only after process() has run, and it is placed ahead of the
    // body output.
    String _head = lman.getPreparedContent();
    if (_head != null && _head.length() > 0) {
      sb.append(_head);
      sb.append(JspGenerator.CR);
    }

    if (_body != null && _body.length() > 0) {
      sb.append(_body);
    }
    return sb.toString();
  }

  @Override
  public boolean isMobile() {
    return true;
  }

}
