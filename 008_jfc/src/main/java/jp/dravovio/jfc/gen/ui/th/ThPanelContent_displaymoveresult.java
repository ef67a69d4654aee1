/*
 * Generates the Thymeleaf markup for a move-result status panel: a div bound to jfc_result holding
 * a status message that shows only when moveresultnum is above zero. getResultCount chooses the
 * form of that message. In text-search mode it also adds a notice. The Resultcase helpers turn
 * each Link entry into either a posting form with a submit button or a plain anchor. First they
 * resolve the link's label to a resource key, and they log an error and emit nothing for a link
 * they cannot render.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IResultcaseChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Resultcase;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThPanelContent_displaymoveresult extends ThPanelContentBase
{
    protected Logger logger = LogManager.getLogger(ThPanelContent_displaymoveresult.class.getName());

    /**
     * Only the generator is handed to the base class; the panel choice argument is not kept.
     */
    public ThPanelContent_displaymoveresult (IPanelChoice ipc, ThGenerator thgen)
    {
        super(thgen);
    }

    @Override
    public String process(String basetab)
    {
        StringBuilder sb = new StringBuilder();
        String rbeanName = "jfc_result";
            // The Elvis fallback makes the data attribute read 0 when jfc_result is null, and
            // th:object lets the *{size}, *{current} and *{next} expressions in the inner markup
            // resolve against jfc_result.
            sb.append(thgen.gComment("JspPanelContent_displaymoveresult::process"))
            .append(basetab).append("<div th:data-jfc_resultcount_size=\"${").append(rbeanName).append("?.size ?: 0}\" class=\"display_resultcount\" th:object=\"${").append("jfc_result").append("}\">").append(CR)
                    .append(getResultCount(basetab, rbeanName))
            .append(basetab).append("</div>").append(CR);
        return sb.toString();
    }

    protected String getResultCount(String basetab, String rbeanName) {
        // The message under this key is filled with four arguments in order: result size, current
        // position, next position and moveresultnum.
        String rkey = "__jfc_common.show.moveresult.status";
        if (isTextSearch()) {
            return outputTextSearchResultCount(basetab, rkey, rbeanName);
        } else {
            return outputNormalResultCount(basetab, rkey, rbeanName);
        }
    }

    protected String outputTextSearchResultCount(String basetab, String rkey, String rbeanName) {
        StringBuilder sb = new StringBuilder();
        // Wrapping both divs in one th:block makes the status and the no-index-mode notice appear
        // together or not at all.
        sb.append(basetab).append("  ").append("<th:block th:if=\"${moveresultnum gt 0}\">").append(CR)
          .append(basetab).append("    ").append("<div th:text=\"#{").append(rkey).append("(*{size}, *{current}, *{next}, ${moveresultnum})}\"></div>").append(CR)
          .append(basetab).append("    ").append("<div th:text=\"#{__jfc_common.textsearch.noindexmode}\"></div>").append(CR)
          .append(basetab).append("  ").append("</th:block>").append(CR);
        return sb.toString();
    }

    protected String outputNormalResultCount(String basetab, String rkey, String rbeanName) {
        StringBuilder sb = new StringBuilder();
        // Same condition and message arguments as the text-search variant, but only the single
        // status div.
        sb.append(basetab).append("  ").append("<div th:if=\"${moveresultnum gt 0}\" th:text=\"#{").append(rkey).append("(*{size}, *{current}, *{next}, ${moveresultnum})}\"></div>").append(CR);
        return sb.toString();
    }

    /**
     * Entries are visited in array order and only Link entries produce markup; other choices, a
     * null content array or a null Resultcase all yield an empty string.
     */
    protected String gResultcaseContent(Resultcase rcase, String basetab)
    {
        if (rcase == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        IResultcaseChoice[] irc = rcase.getContent();
        if (irc != null) {
            for (int i=0; i<irc.length; i++) {
                if (irc[i] instanceof Link) {
                    sb.append(gResultcaseContent_link((Link)irc[i], basetab));
                }
            }
        }
        return sb.toString();
    }

    protected String gResultcaseContent_link(Link link, String basetab)
    {
        if (link == null) {
            return "";
        }
        String forward = link.getForward();
        // Without a forward target there is no action to point at, so the link is dropped and
        // reported instead of rendering an href of just ".do".
        if (forward == null || forward.length() == 0) {
            Object[] o = { link.makeTextDocument() };
            logger.error(rman.getValue("jsp.illegal.link.forward", o));
            return "";
        }
        // label属性の未記述を認める (既定のリソースキーを使用)
        String rkey = null;
        String label = link.getLabel();
        // A label that already has a common resource key reuses it; otherwise a new key is created
        // and the label text is registered as its message.
        if (label != null && label.length() != 0) {
            rkey = JFCAppResourceGenerator.getCommonKey(label);
            if (rkey == null) {
                rkey = JFCAppResourceGenerator.createLinkResourceKey("addmessage", null, forward, link.getAction(), label, thgen);
                JFCAppResourceGenerator.put(rkey, label);
            }
        } else {
            rkey = "__jfc_common.link.default";
        }

        String type = link.getType();
        // Type matching is case-sensitive; any other value, including null, is logged and produces
        // no markup.
        if ("button".equals(type)) {
            return gResultcaseContent_link_button(forward, rkey, link, basetab);
        }
        if ("anchor".equals(type)) {
            return gResultcaseContent_link_anchor(forward, rkey, link, basetab);
        }
        Object[] o = { link.makeTextDocument(), type };
        logger.error(rman.getValue("jsp.illegal.link.type", o));
        return "";
    }

    protected String gResultcaseContent_link_button(String forward, String rkey, Link link, String basetab) {
        StringBuilder sb = new StringBuilder();
        // For a forward of "showFoo" the form is named showFoo and posts to "showFoo.do". On click
        // the hidden SENDACTION field is renamed to action_Search, so the request carries that
        // parameter. The sessionId field carries an MD5 hash of the session id.
        sb.append(basetab).append("<form name=\"").append(forward).append("\"").append(" action=\"").append(forward).append(".do\" method=\"post\"").append(" onSubmit=\"buttonOff(); return true;\" novalidate>").append(CR)
                .append(basetab).append("  ").append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(basetab).append("  ").append("<input type=\"hidden\" name=\"").append("sessionId").append("\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR).append(basetab).append("  ").append(CR)
                .append("<button type=\"submit\"").append(" name=\"btn").append(forward).append("\"").append(" data-dojo-type=\"wagby/Button\"").append(" onClick=\"this.valueNode.form.SENDACTION.name='action_Search';\"").append(gThText(wrapMessageEl(rkey))).append(">")
                .append("</button>").append(CR)
                .append(basetab).append("</form>").append(CR);
        return sb.toString();
    }

    protected String gResultcaseContent_link_anchor(String forward, String rkey, Link link, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        // The anchor points at the forward target plus ".do", and the class attribute is written
        // only when the link defines a non-blank class.
        sb.append("<a href=\"").append(forward).append(".do\"");
        String linkClass = link.getLinkClass();
        if (StringUtils.isNotBlank(linkClass)) {
            sb.append(" class=\"").append(linkClass).append("\"");
        }
        sb.append(gThText(wrapMessageEl(rkey))).append("></a>").append(CR);
        return sb.toString();
    }
}
