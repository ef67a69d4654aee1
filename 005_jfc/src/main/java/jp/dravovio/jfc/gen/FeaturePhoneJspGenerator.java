/*
 * Base class for feature-phone JSP generators. process0 joins the three header parts and the body
 * in a fixed order. gHeader3 builds the html head: stylesheets, inline CSS, scripts and a
 * localized title. gBody joins gBody0 and gBody1. The class reports itself as mobile but not a
 * smartphone, and turns off tips.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Css;
import jp.dravovio.jfc.gen.appschema.Csslist;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 携帯電話用ＪＳＰを出力します。
 */
public abstract class FeaturePhoneJspGenerator extends JspGenerator {

    // -----------------------
    // constructor

    /**
     * 構築します。
     *
     * @param project
     * @param action
     * @param presentation
     */
    public FeaturePhoneJspGenerator(Project project,
                                    Action action,
                                    Presentation presentation) {
        // No form id is given, so the logon check in gHeader3 does not match.
        super(project, action, presentation, null);
    }

    /**
     * 構築します。
     *
     * @param project
     * @param action
     * @param presentation
     * @param fid
     */
    public FeaturePhoneJspGenerator(Project project,
                                    Action action,
                                    Presentation presentation,
                                    String fid) {
        // The fid decides in gHeader3 whether the page is treated as the logon form.
        super(project, action, presentation, fid);
    }

    // -----------------------
    // functions

    /**
     * 文字列を出力します。
     * @return
     */
    @Override
    public String process0() {
        // The parts are produced in the order header1, header2, header3, body, and joined
        // unchanged with no separators.
        StringBuilder sb = new StringBuilder();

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

    ///////////////////////////////////////////////////////////////////////
    //
    // HTML <head>～</head> の生成を行います。
    //
    ///////////////////////////////////////////////////////////////////////
    /**
     * JSP sample を生成します。
     *
     * @return header3 に含まれるJSP sample
     */
    @Override
    protected String gHeader3() {
    	// Only a form id of exactly logon counts; a null fid gives false.
    	boolean isLogonForm = "logon".equals(fid);
    	
        StringBuilder sb = new StringBuilder();

        sb.append("<html>"); //DO_NOT_EDIT
        sb.append(CR); //DO_NOT_EDIT
        sb.append("<head>"); //DO_NOT_EDIT
        sb.append(CR); //DO_NOT_EDIT

        // gJavaScript is always called, but its output is kept only for pages that are not
        // redirects.
        String cnt_javascript = gJavaScript();
        if (!isRedirectJspFlag && (cnt_javascript != null)) {
            sb.append(cnt_javascript);
        }
        //--ここ以降はすべてhead部分

        if (isRedirectJspFlag) {
            // Redirect pages end right after the opened head and scripts, so they get no
            // stylesheets, title or closing head tag.
            return sb.toString();
        }

            // The stylesheet name comes from the session attribute __jfc_cssfilename, chosen when
            // the page is requested.
            sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
            sb.append("css/" + "<c:out value='${sessionScope.");
            sb.append("__jfc_cssfilename");
            sb.append("}'/>" + ".css");
            sb.append("\">");
            sb.append(CR);

        // The logon form also imports the presentation's own CSS file. For example, a css value of
        // main gives @import "css/main.css".
        if(isLogonForm){
            sb.append("<style type=\"text/css\">").append(CR);
            sb.append("@import \"css/").append(presentation.getCss()).append(".css").append("\"").append(CR);
            sb.append("</style>").append(CR);
        }
        
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/common.css\">").append(CR);
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/<c:out value='${sessionScope.__jfc_cssfilename}'/>.css\">").append(CR);
        // A locale-specific variant, named by __jfc_cssfilename_with_locale, loads after the plain
        // one.
        sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/<c:out value='${sessionScope.__jfc_cssfilename_with_locale}'/>.css\">").append(CR);

            // CSS held in __jfc_csscontent is written inline, inside HTML comment markers.
            sb.append("<style type=\"text/css\">");
            sb.append(CR);
            sb.append("<!--");
            sb.append(CR);
            sb.append("${__jfc_csscontent}");
            sb.append(CR);
            sb.append("-->");
            sb.append(CR);
            sb.append("</style>");
            sb.append(CR);

        // Maps the v: namespace prefix to the VML behavior.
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

        // Dojo is loaded for every page that is not a redirect, because the script below calls it.
        if (!isRedirectJspFlag) {
            sb.append("<script type=\"text/javascript\" src=\"<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dojo/dojo.js\"></script>");
            sb.append(CR);
            sb.append("<script type=\"text/javascript\" src=\"<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dijit/dijit.js\"></script>");
            sb.append(CR);
        }

        sb.append("<script type=\"text/javascript\">");
        sb.append(CR);
        sb.append("  dojo.require(\"dojo.cookie\");");
        sb.append(CR);
        // Except on the logon form, every function in Initializer.initList runs on page load and
        // every function in Initializer.finList on unload.
        if (!isLogonForm && !isRedirectJspFlag) {

            sb.append("  dojo.addOnLoad(function(){" + CR +
                      "    for (i in Initializer.initList) {" + CR +
                      "      (Initializer.initList[i])();" + CR +
                      "    }" + CR +
                      "  });" + CR);
            sb.append("  dojo.addOnUnload(function(){" + CR +
                      "    for (i in Initializer.finList) {" + CR +
                      "      (Initializer.finList[i])();" + CR +
                      "    }" + CR +
                      "  });" + CR);

        }
        sb.append("</script>");
        sb.append(CR);

        // Unless the title is fixed, a page description is added after the project title. The
        // action's description is used, or else the presentation's. For example, App and Detail
        // give App Detail.
        String title = AppSchemaUtil.getTitle(project);
        if (!project.getFixedtitle()) {
			String pagetitle = null;
			if (action != null) {
				pagetitle = action.getDescription();
			}
			if ((pagetitle == null) || (pagetitle.length() == 0)) {
	            pagetitle = presentation.getDescription();
			}
            if ((pagetitle != null) && (pagetitle.length() > 0)) {
                title = title + " " + pagetitle;
            }
        }
        // The title is XML-escaped before it is stored under a resource key, and it is output
        // through fmt:message.
        String rkey = JFCAppResourceGenerator.createTitleResourceKey(
                "title", StringUtil.escapeStringForXML(title), this);

        sb.append("<!-- begin title -->");

        sb.append(CR);

        Csslist csslist = presentation.getCsslist();
        // Extra stylesheets from the presentation's css list are linked in list order, each with
        // its media attribute when one is given.
        if (csslist != null) {
            Css[] css_ary = csslist.getCss();
            for (Css css : css_ary) {
                String cssfilename = css.getContent();
                String media = css.getMedia();
                sb.append("<link href=\"");
                sb.append(cssfilename);
                sb.append("\" rel=\"stylesheet\" type=\"text/css\"");
                if ((media != null) && (media.length() > 0)) {
                    sb.append(" media=\"" + media + "\"");
                }
                sb.append("/>");
                sb.append(CR);
            }
        }

        sb.append("<title>");
        sb.append("<fmt:message key=\"" + rkey + "\"/>");
        sb.append("</title>");
        sb.append(CR);
        sb.append("<!-- end title -->");
        sb.append(CR);

        sb.append("</head>");
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gBody() {
        // The body is gBody0 followed by gBody1.
        StringBuilder sb = new StringBuilder();
        sb.append(gBody0());
        sb.append(gBody1());
        return sb.toString();
    }

    /**
     * Tipsを出力するかを返します。
     * 携帯電話用では、出力をさせません。
     */
    @Override
    protected boolean hasTips() {
        // Feature-phone pages never show tips.
        return false;
    }

    @Override
    public boolean isMobile() {
        // isMobile is true and isSmartPhone is false, which marks these pages as feature-phone
        // output.
        return true;
    }
    
    @Override
    public boolean isSmartPhone() {
        return false;
    }
}
