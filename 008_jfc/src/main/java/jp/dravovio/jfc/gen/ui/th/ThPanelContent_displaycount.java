/*
 * Generates a Thymeleaf fragment that shows a result count, driven by a Displaycount schema
 * element. process wraps the output in a div and a th:switch block bound to a result bean. It then
 * picks one of three branches: the normal count, a text-search count that separates index and
 * in-memory search, or a fixed text-search tab block. The normal and generic text-search branches
 * also get a "not found" case and a catch-all prompt case after the count case. Message texts from
 * the schema are resolved to a common resource key or registered under a newly created key, and
 * Link children of resultcases become buttons or anchors.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IResultcaseChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Resultcase;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThPanelContent_displaycount extends ThPanelContentBase {
  protected Logger logger =
      LogManager.getLogger(ThPanelContent_displaycount.class.getName());

  /**
   * The constructor's IPanelChoice cast to Displaycount; every generator method reads its messages
   * and resultcase children from here.
   */
  private Displaycount displaycount;
  /**
   * When false, button ids get the suffix BOTTOM (btnfoo becomes btnfooBOTTOM), so blocks built
   * with different flags on one page emit distinct ids.
   */
  private boolean firstDisplayCountFlag;

  public ThPanelContent_displaycount(IPanelChoice ipc, boolean firstDisplayCountFlag, ThGenerator thgen) {
    super(thgen);
    this.firstDisplayCountFlag = firstDisplayCountFlag;
    // Throws ClassCastException unless the caller passes a Displaycount.
    displaycount = (Displaycount)ipc;
  }

  @Override
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();
    String rbeanName = displaycount.getResultbeanname();
    boolean isOutputNormalResult;

    // With no bean name the default jfc_result bean is used and the text-search settings choose
    // the branch; a named bean always takes the normal count branch.
    if (rbeanName == null) {
      rbeanName = "jfc_result";
      isOutputNormalResult = false;
    } else {
      isOutputNormalResult = true;
    }

    sb.append(thgen.gComment("JspPanelContent_displaycount::process"));
    // The data attribute reads jfc_result whatever rbeanName is, and falls back to 0 through the
    // Elvis operator when it is null.
    sb.append(basetab).append("<div th:data-jfc_resultcount_size=\"${jfc_result?.size ?: 0}\" class=\"display_resultcount\">").append(CR);

    // With th:switch="true" each th:case is a boolean test and the first true one wins, so the
    // appended case order matters; th:object lets *{size}, *{current} and *{next} refer to the
    // bean.
    sb.append(basetab).append("<th:block th:switch=\"true\" th:object=\"${").append(rbeanName).append("}\">").append(CR);

    // The tab branch writes its own complete case set, so it leaves this false and the shared
    // not-found and prompt cases are skipped.
    boolean isOutputResultcase = false;
    if (isOutputNormalResult) {
      sb.append(outputNormalResultCount(basetab, rbeanName));
      isOutputResultcase = true;
    } else {
      if (displaycount.getTextsearch()) { // テキスト検索モードで、専用のWeb-UIを使う場合
        outputTextsearchTabResultCount(basetab, sb, rbeanName);
      } else {
        if (isTextSearch()) { // テキスト検索モードで、汎用のWeb-UIを使う場合
          outputTextsearchResultCount(basetab, sb, rbeanName);
          isOutputResultcase = true;
        } else {
          sb.append(outputNormalResultCount(basetab, rbeanName));
          isOutputResultcase = true;
        }
      }
    }

    // Beans named with the jfc_result_fkey_ prefix get only the count case, without the not-found
    // and prompt cases.
    if (isOutputResultcase && !rbeanName.startsWith("jfc_result_fkey_")) {
      Resultcase[] rcases = displaycount.getResultcase();
      // The size-eq-0 case must come before the th:case="*" fallback, otherwise the fallback would
      // catch empty results.
      sb.append(this.gNotFoundMsg(basetab, rcases, rbeanName));
      sb.append(this.gInputSearchConditionMsg(basetab, rcases));
    }

    sb.append(basetab).append("</th:block>").append(CR);
    sb.append(basetab).append("</div>").append(CR);

    return sb.toString();
  }

  protected String gNotFoundMsg(String basetab, Resultcase[] rcases, String rbeanName) {

    String msg = null;
    String additional_msg = null;

    // Without resultcase children the nodata attribute supplies the text; otherwise the loop does
    // not break, so the last resultcase of type nodata supplies both message and links.
    if (rcases == null) {
      msg = this.displaycount.getNodata();
    } else {
      for (Resultcase rcase : rcases) {
        if ("nodata".equals(rcase.getType())) {
          msg = rcase.getMsg();
          additional_msg = this.gResultcaseContent(rcase, basetab + "          ");
        }
      }
    }

    String rkey = null;
    // Blank text uses the shared not-found key; otherwise a common key matching the text is
    // reused, or a new search.notfound key is created and registered with the text.
    if (StringUtils.isBlank(msg)) {
      rkey = "__jfc_common.search.notfound";
    } else {
      rkey = JFCAppResourceGenerator.getCommonKey(msg);
      if (rkey == null) {
        rkey = JFCAppResourceGenerator.createMessageResourceKey("search.notfound", msg, thgen);
        JFCAppResourceGenerator.put(rkey, msg);
      }
    }

    StringBuilder sb = new StringBuilder();
    sb.append(basetab).append("  ").append("<th:block th:case=\"${").append(rbeanName).append(".size eq 0}\">").append(CR);
    sb.append(basetab).append("    ").append("<div").append(gThText(wrapMessageEl(rkey))).append("></div>").append(CR);

    if (StringUtils.isNotBlank(additional_msg)) {
      sb.append(additional_msg).append(CR);
    }

    sb.append(basetab).append("  ").append("</th:block>").append(CR);

    return sb.toString();

  }

  /**
   * Builds the th:case="*" block, which renders when no earlier case in the switch matched.
   */
  protected String gInputSearchConditionMsg(String basetab, Resultcase[] rcases) {
    String msg = null;
    String additional_msg = null;

    // Same selection as gNotFoundMsg, but using the noaction attribute, resultcases of type
    // noaction and search.action keys.
    if (rcases == null) {
      msg = this.displaycount.getNoaction();
    } else {
      Resultcase rcase = null;
      for (int i = 0; i < rcases.length; ++i) {
        rcase = rcases[i];
        if ("noaction".equals(rcase.getType())) {
          msg = rcase.getMsg();
          additional_msg = this.gResultcaseContent(rcase, basetab + "          ");
        }
      }
    }

    String rkey = null;
    if (StringUtils.isBlank(msg)) {
      rkey = "__jfc_common.search.action";
    } else {
      rkey = JFCAppResourceGenerator.getCommonKey(msg);
      if (rkey == null) {
        rkey = JFCAppResourceGenerator.createMessageResourceKey("search.action", msg, thgen);
        JFCAppResourceGenerator.put(rkey, msg);
      }
    }

    StringBuilder sb = new StringBuilder();
    sb.append(basetab).append("  ").append("<th:block th:case=\"*\"").append(">").append(CR);
    sb.append(basetab).append("    ").append("<div").append(this.gThText(wrapMessageEl(rkey))).append("></div>").append(CR);

    if (StringUtils.isNotBlank(additional_msg)) {
      sb.append(additional_msg).append(CR);
    }

    sb.append(basetab).append("  ").append("</th:block>").append(CR);

    return sb.toString();
  }

  /**
   * テキスト検索モードでのresultcount.jsp専用タブ
   */
  protected void outputTextsearchTabResultCount(String basetab, StringBuilder sb, String rbeanName) {
    // Uses fixed common keys and the TEXTSEARCH_RESULT and TEXTSEARCH_RESULT_SIZE variables,
    // ignoring rbeanName and basetab: a null result shows the prompt, a non-empty size array shows
    // not-found or the count, and anything else shows the prompt.
    sb.append("  ").append("<div th:case=\"${TEXTSEARCH_RESULT == null}\" th:text=\"#{__jfc_common.search.action}\"></div>").append(CR);
    sb.append("  ").append("<th:block th:case=\"${!#arrays.isEmpty(TEXTSEARCH_RESULT_SIZE)}\">").append(CR);
    sb.append("    ").append("<div th:if=\"${#arrays.length(TEXTSEARCH_RESULT) eq 0}\" th:text=\"#{__jfc_common.search.notfound}\"></div>").append(CR);
    sb.append("    ").append("<div th:if=\"${#arrays.length(TEXTSEARCH_RESULT) gt 0}\" th:text=\"#{__jfc_common.search.count(${TEXTSEARCH_RESULT_SIZE})}\"></div>").append(CR);
    sb.append("  ").append("</th:block>").append(CR);
    sb.append("  ").append("<div th:case=\"*\" th:text=\"#{__jfc_common.search.action}\"></div>").append(CR);
  }

  // テキスト検索モードで初期化処理を出力
  protected void process_tsearch_init(StringBuilder sb) {
    // Appends the merged output of the Velocity template, passing a null context.
    sb.append(VelocityUtils.mergeContent("template/javasrc/textsearch/showlistjsp_init.vm", null));
  }

  protected void outputTextsearchResultCount(String basetab, StringBuilder sb, String rbeanName) {
    sb.append("<th:block th:case=\"${").append(rbeanName).append(".size gt 0}\">").append(CR);
    sb.append(basetab).append("    ").append("<th:block th:switch=\"true\">").append(CR);
    // The nested switch shows the index-mode message when the session attribute
    // SESSION_PARAM_MATCH_SIZE, taken as 0 when null, is positive; otherwise the th:case="*"
    // in-memory branch below uses the bean's own size.
    sb.append(basetab).append("      ").append("<th:block th:case=\"${#objects.nullSafe(#session.getAttribute('SESSION_PARAM_MATCH_SIZE'), 0) gt 0}\">").append(CR);

    String msg = null;
    String additional_msg = null;
    Resultcase[] rcases = this.displaycount.getResultcase();
    // Same choice as the normal count: the msg attribute when there are no resultcases, otherwise
    // the last resultcase of type found.
    if (rcases == null) {
      msg = this.displaycount.getMsg();
    } else {
      Resultcase rcase = null;
      for (int i = 0; i < rcases.length; ++i) {
        rcase = rcases[i];
        if ("found".equals(rcase.getType())) {
          msg = rcase.getMsg();
          additional_msg = this.gResultcaseContent(rcase, basetab + "          ");
        }
      }
    }

    String rkey;
    if (msg == null || msg.length() == 0) {
      rkey = "__jfc_common.search.status";
    } else {
      // $all, $start and $end become {0}, {1} and {2}, matching the three message arguments; "$all
      // hits ($start-$end)" becomes "{0} hits ({1}-{2})" and renders with the size, current and
      // next values.
      msg = StringUtil.replace(msg, "$all", "{0}");
      msg = StringUtil.replace(msg, "$start", "{1}");
      msg = StringUtil.replace(msg, "$end", "{2}");

      rkey = JFCAppResourceGenerator.getCommonKey(msg);
      if (rkey == null) {
        rkey = JFCAppResourceGenerator.createMessageResourceKey("search.status", msg, thgen);
        JFCAppResourceGenerator.put(rkey, msg);
      }
    }
    // Both branches use the same rkey and differ only in the first argument: the session match
    // size here, *{size} below.
    sb.append(basetab).append("        ").append("<div th:text=\"#{").append(rkey).append("(${#session.getAttribute('SESSION_PARAM_MATCH_SIZE')}, *{current}, *{next})}\"></div>").append(CR);
    sb.append(basetab).append("        ").append("<div th:text=\"#{").append("__jfc_common.textsearch.indexmode").append("}\"></div>").append(CR);
    // The resultcase links are appended in both branches, so they appear in either search mode.
    if (StringUtils.isNotBlank(additional_msg)) {
      sb.append(additional_msg).append(CR);
    }
    sb.append(basetab).append("      ").append("</th:block>").append(CR);

    // メモリ上でのテキスト検索
    sb.append(basetab).append("      ").append("<th:block th:case=\"*\">").append(CR);
    sb.append(basetab).append("        ").append("<div th:text=\"#{").append(rkey).append("(*{size}, *{current}, *{next})}\"></div>").append(CR);
    sb.append(basetab).append("        ").append("<div th:text=\"#{").append("__jfc_common.textsearch.noindexmode").append("}\"></div>").append(CR);
    if (StringUtils.isNotBlank(additional_msg)) {
      sb.append(additional_msg).append(CR);
    }
    sb.append(basetab).append("      ").append("</th:block>").append(CR);
    sb.append(basetab).append("    ").append("</th:block>").append(CR);
    sb.append(basetab).append("  ").append("</th:block>").append(CR);
  }

  protected String outputNormalResultCount(String basetab, String rbeanName) {
    String msg = null;
    String additional_msg = null;
    Resultcase[] rcases = this.displaycount.getResultcase();
    if (rcases == null) {
      msg = this.displaycount.getMsg();
    } else {
      for (Resultcase rcase : rcases) {
        if ("found".equals(rcase.getType())) {
          msg = rcase.getMsg();
          // Links are indented four spaces past basetab here, against ten in the other builders,
          // because this case sits one switch level shallower.
          additional_msg = this.gResultcaseContent(rcase, basetab + "    ");
        }
      }
    }

    String rkey;
    // Blank text falls back to the shared status key; otherwise the placeholders are rewritten and
    // the key is reused or registered as in the text-search branch.
    if (msg == null || msg.length() == 0) {
      rkey = "__jfc_common.search.status";
    } else {
      msg = StringUtil.replace(msg, "$all", "{0}");
      msg = StringUtil.replace(msg, "$start", "{1}");
      msg = StringUtil.replace(msg, "$end", "{2}");

      rkey = JFCAppResourceGenerator.getCommonKey(msg);
      if (rkey == null) {
        rkey = JFCAppResourceGenerator.createMessageResourceKey("search.status", msg, thgen);
        JFCAppResourceGenerator.put(rkey, msg);
      }
    }
    StringBuilder sb = new StringBuilder();
    sb.append(basetab).append("  ").append("<th:block th:case=\"${").append(rbeanName).append(".size gt 0}\">").append(CR);
    sb.append(basetab).append("    ").append("<div th:text=\"#{").append(rkey).append("(*{size}, *{current}, *{next})}\"></div>").append(CR);
    if (StringUtils.isNotBlank(additional_msg)) {
      sb.append(additional_msg).append(CR);
    }
    sb.append(basetab).append("  ").append("</th:block>").append(CR);
    return sb.toString();
  }

  /**
   * Only Link children produce output and other IResultcaseChoice kinds are skipped; a null
   * resultcase or null content gives an empty string.
   */
  protected String gResultcaseContent(Resultcase rcase, String basetab) {
    if (rcase == null) {
      return "";
    }
    IResultcaseChoice[] ircs = rcase.getContent();
    if (ircs == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (IResultcaseChoice irc : ircs) {
      if (irc instanceof Link) {
        sb.append(this.gResultcaseContent_link((Link)irc, basetab));
      }
    }
    return sb.toString();
  }

  protected String gResultcaseContent_link(Link link, String basetab) {
    if (link == null) {
      return "";
    }
    String forward = link.getForward();
    // A link without a forward is logged with its text form and dropped, so generation goes on
    // without it.
    if (forward == null || forward.length() == 0) {
      Object[] o = {link.makeTextDocument()};
      logger.error(rman.getValue("jsp.illegal.link.forward", o));
      return "";
    }

    String rkey = null;
    String label = link.getLabel();
    // A blank label uses the shared default link key; otherwise a key matching the label is
    // reused, or one is built from forward, action and label and then registered.
    if (label == null || label.length() == 0) {
      rkey = "__jfc_common.link.default";
    } else {
      rkey = JFCAppResourceGenerator.getCommonKey(label);
      if (rkey == null) {
        rkey = JFCAppResourceGenerator.createLinkResourceKey("addmessage", null, forward, link.getAction(), label, thgen);
        JFCAppResourceGenerator.put(rkey, label);
      }
    }

    String type = link.getType();
    // The type must equal button or anchor exactly; any other value, null included, is logged and
    // yields an empty string.
    if ("button".equals(type)) {
      return this.gResultcaseContent_link_button(forward, rkey, link, basetab);
    }

    if ("anchor".equals(type)) {
      return this.gResultcaseContent_link_anchor(forward, rkey, link, basetab);
    }

    Object[] o = {link.makeTextDocument(), type};
    logger.error(rman.getValue("jsp.illegal.link.type", o));
    return "";
  }


  /**
   * Resultcaseタグの内部にあるlinkタグをbuttonにする.
   */
  protected String gResultcaseContent_link_button(String forward, String rkey, Link link, String basetab) {
    // Buttons are left out entirely for mobile output, while anchors still render.
    if (this.thgen.isMobile()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    // The forward serves as form name, as the target of the post to forward plus ".do", and in the
    // button id and name.
    sb.append(basetab).append("<form name=\"").append(forward).append("\"")
        .append(" action=\"").append(forward).append(".do\" method=\"post\"")
        .append(" onSubmit=\"buttonOff(); return true;\" novalidate>")
        .append(CR);
    sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
    sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR);
    // Passes the jfc_use_cb request parameter through to the submitted form.
    sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"").append("jfc_use_cb").append("\"").append(" th:value=\"${param['")
        .append("jfc_use_cb").append("']}\"/>").append(CR);

    sb.append(basetab).append("  ").append("<button type=\"submit\"");
    sb.append(" id=\"btn").append(forward);
    if (!this.firstDisplayCountFlag) {
      sb.append("BOTTOM");
    }
    sb.append("\" name=\"btn").append(forward).append("\"");
    sb.append(" data-dojo-type=\"wagby/Button\"");

    if (StringUtils.isNotBlank(link.getIconClass())) {
      sb.append(" faIconClass=\"").append(link.getIconClass()).append("\"");
    }

    // Before submit the click handler renames the hidden SENDACTION input to action_Search, so the
    // request carries a parameter under that name.
    sb.append(" onClick=\"this.valueNode.form.SENDACTION.name='action_Search';\"").append(gThText(wrapMessageEl(rkey)))
        .append(">").append("</button>").append(CR);
    sb.append(basetab).append("</form>");
    return sb.toString();
  }

  /**
   * Resultcaseタグの内部にあるlinkタグをanchorタグ(html)にする.
   */
  protected String gResultcaseContent_link_anchor(String forward, String rkey, Link link, String basetab) {
    StringBuilder sb = new StringBuilder();
    // Anchors are plain GET links to forward plus ".do" with no form, indentation or mobile check;
    // the optional link class becomes the class attribute.
    sb.append("<a href=\"").append(forward).append(".do\"");

    String linkClass = link.getLinkClass();
    if (StringUtils.isNotBlank(linkClass)) {
      sb.append(" class=\"").append(linkClass).append("\"");
    }
    sb.append(gThText(wrapMessageEl(rkey))).append("></a>");
    return sb.toString();
  }

}
