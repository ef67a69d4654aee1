/*
 * Generates the JSP markup for a list display of a model in a mobile layout. gBody drives the
 * output: outer divs, a table start preceded by a JSTL block that sizes a Dojo mobile
 * ScrollableView by item count, the header from gDisplayRowName, one item row built by gBody_tr,
 * then the closing tags. Link rendering is delegated to a MobileJspBodyGenerator_show built in the
 * constructor from the same inputs. When tplman is null, markup is appended to the builder
 * directly. Otherwise, link blocks are registered in tplman under "target.name.link" keys and its
 * result is appended once at the end. The "scrollrow" scroll type splits header and body into
 * separate tables, and rowfix and rowfixscroll choose element ids and CSS classes.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <pre>
 * 一覧のJSP部品生成クラス。
 * </pre>
 *
 */
public class MobileJspBodyGenerator_showList2 extends JspBodyGenerator_showList {
  /**
   * Logger named after this class; in this class it only records, at debug level, a scroll height
   * that could not be parsed as a number.
   */
  protected Logger logger = LogManager
      .getLogger(MobileJspBodyGenerator_showList2.class.getName());

  /**
   * Link renderer built with isOutputJSTL false whatever this generator's flag is; gForward and
   * gBody_tr delegate to it, and gBeginTable reads its row and header heights.
   */
  MobileJspBodyGenerator_show mobileJspBodyGeneratorShow;

  /**
   * Passes a null panel, so gBody_tr renders links with useFormTag true.
   */
  public MobileJspBodyGenerator_showList2(final Project project,
      final Action action, final Presentation presentation,
      final Model pmodel, final String idref,
      final Displaymodel displaymodel,
      final boolean isOutputJSTL) {
    this(project, action, presentation, pmodel, idref, displaymodel, null,
        isOutputJSTL);
  }

  public MobileJspBodyGenerator_showList2(final Project project,
      final Action action, final Presentation presentation,
      final Model pmodel, final String idref,
      final Displaymodel displaymodel, final Panel panel,
      final boolean isOutputJSTL) {
    super(project, action, presentation, pmodel, idref, displaymodel,
        isOutputJSTL);
    // Set after super() returns; gBody_tr passes !panel.getSingleForm() as useFormTag, so a
    // single-form panel renders links without their own form, and a null panel gives true.
    this.panel = panel;

    // Built with the same model, displaymodel and idref as this generator, so links render against
    // the same data.
    mobileJspBodyGeneratorShow = new MobileJspBodyGenerator_show(project,
        action, presentation, pmodel, idref, displaymodel, false);
  }

  /**
   * Writes the whole list, in order: table open, header (first loop pass only), item row, loop and
   * table close, closing divs, then fixed-header registration.
   */
  @Override
  protected void gBody(final StringBuilder sb) {
    if (tplman == null) {
      sb.append(comment("gBody"));
    }
    // With no model content, nothing past the optional marker comment is written.
    final IModelChoice[] pimc = pmodel.getContent();
    if (pimc == null) {
      return;
    }

    // Fills multiColumnList and returns the column count; max_row is its size. gBody_tr indexes
    // that list by multi-layout group number, so it must be filled before gBody_tr runs.
    max_column = JspBodyGenerator_multi_base.createMultiColumnList(
        displaymodel, multiColumnList);
    max_row = multiColumnList.size();

    if (isUpdateList() && isOutputUpdatelistButtons()) {
      sb.append("<%-- MobileJspBodyGenerator_showList2 --%>");
      gBody_updatelist_firstinsertbutton(sb);
    }

    // Prefix for every element id written here (body0, body1, header1) and for the fixed-table
    // registration at the end.
    final String fixTableIdPrefix = action.getIdref();
    getChildId();
    // Must not be null, since it is compared with equals(...) on this variable throughout.
    final String showListScrollType = displaymodel.getShowListScrollType();
    if (tplman == null) {
      String display_table_showlist = null;
      // Only an unfixed row gets a class on the outer div; for example, overflow "auto" gives
      // display_table_showlistdiv_auto.
      if ("none".equals(displaymodel.getRowfix())) {
        display_table_showlist = "display_table_showlistdiv_"
            + displaymodel.getOverflow();
      }
      sb.append("<div");
      if (StringUtils.isNotBlank(display_table_showlist)) {
        sb.append(" class=\"" + display_table_showlist + "\"");
      }

      final StringBuilder ssb = new StringBuilder();

      // A fixed row makes the outer div float left at the displaymodel width; width "300px" gives
      // "display:block;float:left;margin:0px;padding:0px;width:300px;".
      if (!"none".equals(displaymodel.getRowfix())) {
        ssb.append("display:block;float:left;margin:0px;padding:0px;");
        final String width_ = displaymodel.getWidth();
        if (StringUtils.isNotBlank(width_)) {
          ssb.append("width:").append(width_).append(";");
        }
      }
      if (showListScrollType.equals("scrollrow")) {
        ssb.append("text-align:left");
      }
      // The style attribute is written only when some style text was collected, so an unfixed,
      // non-scrollrow list gets a bare div.
      if (ssb.length() > 0) {
        sb.append(" style=\"");
        sb.append(ssb);
        sb.append("\"");
      }
      sb.append(">");

      // A fixed-row list that is not scrollrow wraps the table in two nested scrolling divs, id
      // prefix_body0 and prefix_body1, plus "_left" when rowfixscroll is "none". The pair is
      // closed by the two extra </div> near the end of this method.
      if (!showListScrollType.equals("scrollrow")
          && !"none".equals(displaymodel.getRowfix())) {
        final StringBuilder cssid0 = new StringBuilder();
        final StringBuilder cssid1 = new StringBuilder();
        cssid0.append(fixTableIdPrefix).append("_body0");
        cssid1.append(fixTableIdPrefix).append("_body1");
        if ("none".equals(displaymodel.getRowfixscroll())) {
          cssid0.append("_left");
          cssid1.append("_left");
        }

        sb.append(CR);
        sb.append("<div id=\"").append(cssid0.toString())
            .append("\" style=\"width:100%;overflow:auto;\">").append(CR);
        sb.append("<div id=\"").append(cssid1.toString())
            .append("\" style=\"width:100%;overflow:auto;\">").append(CR);
      }
    }
    // LinkedHashMap keeps the attributes in the order they are put.
    final Map<String, Object> attrMap = new LinkedHashMap<String, Object>();

    // The fixed side picks the table class: rowfixscroll "none" means the left part, anything else
    // the right part. Scrollrow and unfixed lists get plain display_table.
    if (!showListScrollType.equals("scrollrow")
        && !"none".equals(displaymodel.getRowfix())) {
      if ("none".equals(displaymodel.getRowfixscroll())) {
        attrMap.put("class", "display_table scroll_table_left");
      } else {
        attrMap.put("class", "display_table scroll_table_right");
      }
    } else {
      attrMap.put("class", "display_table");
    }

    // layoutがfixedの場合は固定レイアウト用のクラスを追加する。
    if ("fixed".equals(displaymodel.getLayout())) {
      // The class is never blank after the branches above, so fixed layout always yields, for
      // example, "display_table display_table_layout_fixed".
      String v = (String) attrMap.get("class");
      if (StringUtils.isNotBlank(v)) {
        v = v + " display_table_layout_fixed";
        attrMap.put("class", v);
      }
    }
    attrMap.put("width", "100%");
    attrMap.put("cellspacing", "1");
    final Map<String, Object> attrMap2 = createAttrMap(displaymodel,
        attrMap);
    // Re-putting width after createAttrMap makes a fixed-row table 100% wide whatever
    // createAttrMap put there.
    if (!"none".equals(displaymodel.getRowfix())) {
      attrMap2.put("width", "100%");
    }

    // The overridden gBeginTable writes the ScrollableView sizing and div before the inherited
    // table start, and writes nothing in template mode.
    gBeginTable(sb, attrMap2);
    gBeforeTemplate(sb);
    gTemplate(sb);
    gAfterTemplate(sb);

    // Leading space lets it be appended to another class; it stays null outside scrollrow, where
    // it is never read.
    String scrollRowTableClass = null;
    if (showListScrollType.equals("scrollrow")) {
      if (isUpdateList()) {
        scrollRowTableClass = " display_table_ul";
      } else {
        scrollRowTableClass = " display_table_sl";
      }
    }
    // This c:if stays open until the matching </c:if> below, so at run time the header markup
    // between them is output only when __position.first is true.
    if (tplman == null) {
      sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
      sb.append("<c:if test=\"${__position.first}\">");
      sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");

      // Scrollrow closes the table begun by gBeginTable so that the header sits in its own table
      // inside a div with overflow hidden.
      if (showListScrollType.equals("scrollrow")) {
        sb.append("</table>");
      }

      // Example: max_row 2, rowfix "left", rowfixscroll "none" on an update list gives id
      // prefix_header1_left and class "display_table_multi display_table_ul
      // scroll_table_header_left".
      if (showListScrollType.equals("scrollrow")) {
        // 一覧のheader部を出力
        final StringBuilder css_id = new StringBuilder();
        css_id.append(fixTableIdPrefix).append("_header1");
        String css_class = "display_table";
        if (max_row > 1) {
          css_class += "_multi";
        }
        String scrollRowTableClassHeader = "";
        if (!"none".equals(displaymodel.getRowfix())
            && "none".equals(displaymodel.getRowfixscroll())) {
          css_id.append("_left");
          scrollRowTableClassHeader = " scroll_table_header_left";
        } else if ("none".equals(displaymodel.getRowfix())) {
          scrollRowTableClassHeader = " scroll_table_header";
        } else {
          scrollRowTableClassHeader = " scroll_table_header_right";
        }

        sb.append(
            "<div id=\"").append(css_id.toString()).append(
                "\" style=\"width:100%;overflow:hidden\">");
        sb.append("<table class=\"").append(css_class).append(
            scrollRowTableClass).append(scrollRowTableClassHeader).append(
                "\" cellspacing=\"1\">");
      }
    } else {
      gTableTitle(null);
    }

    // Writes the header row and returns the status used below: isAggregateList picks the body
    // scroll divs, and condition4jsh_cb goes to gBody_tr.
    final DisplayRowNameStatus displayRowNameStatus = gDisplayRowName(sb,
        pimc);

    // Null gives 240 and "240px". "300px" or " 300 " gives 300 and "300px". A non-number such as
    // "50%" keeps the string as given and leaves the number at -1.
    int showListScrollHeight = -1;
    String showListScrollHeightStr = displaymodel.getShowListScrollHeight();
    if (showListScrollHeightStr == null) {
      showListScrollHeight = 240;
      showListScrollHeightStr = "240px";
    } else {
      try {
        String s = showListScrollHeightStr.trim();
        if (s.endsWith("px")) {
          s = s.substring(0, s.length() - 2);
        }
        showListScrollHeight = Integer.parseInt(s);
        showListScrollHeightStr = Integer.toString(showListScrollHeight)
            + "px";
      } catch (final NumberFormatException e) {
        logger.debug("height " + showListScrollHeightStr
            + " is not number", e);
      }
    }

    if (tplman == null) {
      sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");

      // Closes the header table and its div so that the body can open its own.
      if (showListScrollType.equals("scrollrow")) {
        sb.append("</table>");
        sb.append("</div>");
      }

      // Body ids mirror the header ones; only rowfix "left" with rowfixscroll "none" switches to
      // display_table_wide. A different fixed side with rowfixscroll "none" keeps the class and
      // adds no scroll class.
      if (showListScrollType.equals("scrollrow")) {
        // 一覧のbody部を出力
        final StringBuilder css_id0 = new StringBuilder();
        final StringBuilder css_id1 = new StringBuilder();
        css_id0.append(fixTableIdPrefix).append("_body0");
        css_id1.append(fixTableIdPrefix).append("_body1");
        String overflow = "auto";
        String css_table = "display_table";

        if (max_row > 1) {
          css_table += "_multi";
        }
        String scrollRowTableClassBody = "";
        if (!"none".equals(displaymodel.getRowfix())
            && "none".equals(displaymodel.getRowfixscroll())) {
          css_id0.append("_left");
          css_id1.append("_left");
          if ("left".equals(displaymodel.getRowfix())) {
            css_table = "display_table_wide";
            scrollRowTableClassBody = " scroll_table_body_left";
          }
        } else if ("none".equals(displaymodel.getRowfix())) {
          scrollRowTableClassBody = " scroll_table_body";
        } else {
          scrollRowTableClassBody = " scroll_table_body_right";
        }

        // Aggregate lists scroll on an outer div that has a max-height only when the height
        // parsed. Other lists use a single div whose max-height is always written, even when it is
        // the unparsed string.
        if (displayRowNameStatus.isAggregateList) {
          // 一覧が集約一覧の場合は外側のdivでスクロールする
          sb.append(
              "<div id=\"").append(css_id0.toString()).append(
                  "\" style=\"");
          if (showListScrollHeight >= 0) {
            sb.append("max-height:").append(showListScrollHeightStr).append(
                ";");
          }
          sb.append("width:100%;").append("overflow:").append(overflow)
              .append(
                  ";\">");
          sb.append(
              "<div id=\"").append(css_id1.toString()).append(
                  "\" style=\"width:100%;overflow:hidden;\">");
        } else {
          sb.append(
              "<div id=\"").append(css_id1.toString()).append(
                  "\" style=\"max-height:").append(showListScrollHeightStr)
              .append(
                  ";width:100%;overflow:").append(overflow).append(
                      ";\">");
        }

        sb.append("<table class=\"").append(css_table).append(
            scrollRowTableClass).append(scrollRowTableClassBody).append(
                "\" cellspacing=\"1\">");
      }
      // Ends the first-pass-only block opened before the header.
      sb.append("</c:if>");
      sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
    }

    // gBody_tr returns the item row markup; in template mode its links were already registered in
    // tplman, so the row is appended only without one.
    gTemplate2(sb);
    final StringBuilder tb0 = gBody_tr(sb,
        displayRowNameStatus.condition4jsh_cb, attrMap2);
    if (tplman == null) {
      sb.append(tb0.toString());
    }
    gLastRow(sb);
    gAfterTemplate2(sb);
    if (tplman == null) {
      gEndTable_closeForEach(sb);
    }
    sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
    // The </div> written here pairs with the ScrollableView div opened in gBeginTable.
    gEndTable_closeTable(sb);
    gBody_closeDivWhenItemSizeMoreThanZero(sb, showListScrollType,
        displayRowNameStatus.isAggregateList);

    sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
    if (tplman == null) {
      // Closes the two nested body divs opened for fixed, non-scrollrow lists, then the outer div
      // opened at the start.
      if (!showListScrollType.equals("scrollrow")
          && !"none".equals(displaymodel.getRowfix())) {
        sb.append("</div>").append(CR);
        sb.append("</div>").append(CR);
      }
      sb.append("</div>").append(CR);
    }

    // Grid lists never register. Others register the id prefix with jsman when the layout is
    // fixed, the scroll type is scrollrow, or the left side is fixed.
    if (!"grid".equals(displaymodel.getShowListDisplayType())) {
      if ("fixed".equals(displaymodel.getLayout())
          || // 固定幅設定
          showListScrollType.equals("scrollrow") || // 行ヘッダ固定
          "left".equals(displaymodel.getRowfix()) // 左を固定
      ) {
        jsman.addFixTableHeaderRowColumnTarget(fixTableIdPrefix);
      }
    }
    // In template mode every block went through tplman, so its assembled result is appended once,
    // last.
    if (tplman != null) {
      sb.append(tplman.getResult());
    }
  }

  /**
   * <pre>
   * 1行追加(表示可能なdisplayitemがある行のみ)
   * </pre>
   */
  @Override
  @SuppressWarnings("unused")
  protected StringBuilder gBody_tr(final StringBuilder sb,
      final String condition4jsh_cb, final Map<String, Object> attrMap2) {
    // tb0 collects the item row. trelement keeps a copy of the tr opening so multi-layout groups
    // can reopen it.
    StringBuilder tb0 = new StringBuilder();
    final StringBuilder trelement = new StringBuilder();
    AppSchemaUtil.getStoreModel(pmodel);
    // Stored in the caller's map object itself, so attrMap2 keeps the "#multiColumnList" entry
    // after this call.
    attrMap2.put("#multiColumnList", multiColumnList);

    gBeforeItem(tb0);
    Link clickLink = null;

    // 遷移先が設定されたclickリンクを探す
    IDisplaymodelChoice[] idmc = displaymodel.getContent();
    for (int i = 0; i < idmc.length; i++) {
      if (idmc[i] instanceof Link) {
        final Link link = (Link) idmc[i]; // displaymodelのLink
        if ("click".equals(link.getType())
            && StringUtils.isNotBlank(link.getForward())) {
          clickLink = link;
          break;
        }
      }
    }
    boolean isOutputShowButtonControlStatement = false;
    if (isSetClassOnTR() && tplman == null) {
      String _valueClass = (String) attrMap2.get("valueClass");
      // An empty or missing valueClass falls back to two comma-separated class names.
      if (_valueClass == null || _valueClass.length() == 0) { // 未設定の場合はDefaultを使用する
        _valueClass = "display_field_list,display_field2_list";
      }
      gExpandAttrMap0("c:set var=\"__class\"", "value", _valueClass,
          "__position.index", tb0);
      String _selected_classname = null;
      String _valueClass_onMouseOut = null;
      final int ptr = _valueClass.indexOf(",");
      if (ptr > 0) {
        _selected_classname = _valueClass.substring(0, ptr);
        _valueClass_onMouseOut = "this.className='"
            + _valueClass.substring(0, ptr) + "',this.className='"
            + _valueClass.substring(ptr + 1) + "'";
      } else {
        _selected_classname = _valueClass;
        _valueClass_onMouseOut = _valueClass;
      }
      _selected_classname = _selected_classname + "_selected";

      // The tr tag is left open so that the condition, height style and onClick below land inside
      // it; it is closed before the row's cells.
      tb0.append("<tr class=\"${__class}\"");

      idmc = displaymodel.getContent();
      // Only the first Show button link is examined. If its showcondition needs a check, the
      // attributes written after this point, up to the closing </c:if>, are output only when the
      // condition holds.
      for (int i = 0; i < idmc.length; i++) {
        if (idmc[i] instanceof Link) {
          final Link link = (Link) idmc[i];
          if ("Show".equals(link.getAction())
              && "button".equals(link.getType())) {
            final String showcondition = link.getShowcondition();
            if (JspGenerator.needsCheckCondiiton(showcondition)) {
              final String expr = JspGenerator
                  .parsePlaceHolder4ShowButtonControl(link, pmodel,
                      presentation);
              final StringBuilder tsb = new StringBuilder();
              tsb.append("<c:if test=\"");
              tsb.append(expr);
              tsb.append("\">");
              tb0.append(tsb.toString());
              isOutputShowButtonControlStatement = true;
            }
            break;
          }
        }
      }
    }

    final String height_ = displaymodel.getHeight();
    if (StringUtils.isNotBlank(height_)) {
      // A space is added only when the buffer does not already end in one, so the style attribute
      // never runs into the previous text.
      if (tb0.length() > 0 && tb0.charAt(tb0.length() - 1) != ' ') {
        tb0.append(" ");
      }
      tb0.append("style=\"height:").append(height_).append(";\"");
    }

    boolean isOutputOnClick = false;
    // Rendered without a td (isContainTdFlag false) so the link markup goes on the row itself.
    // Blank output is dropped, and a nameless link uses its forward in the block name, for example
    // "target.detail.link".
    if (clickLink != null) {
      final StringBuilder _sb = new StringBuilder();
      mobileJspBodyGeneratorShow.gForward(_sb, clickLink, pmodel,
          createAttrMap(clickLink, attrMap2), false,
          panel != null ? !panel.getSingleForm() : true,
          "item");
      final String _str = _sb.toString();

      if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
        isOutputOnClick = true;
        String _name = clickLink.getName();
        if (_name == null || _name.length() == 0) {
          _name = clickLink.getForward();
        }
        if (tplman == null) {
          insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link",
              _sb);
          tb0.append(_str);
        } else {
          insertWagbyCommentInTemplate(_sb);
          tplman.addContent(
              getMatchTarget() + "." + _name + ".link", _sb.toString());
        }
      }
    }

    // Without a click link, setValueToOpener items build an onClick that picks the opener field by
    // name. Items "a" and "b" give "if (target_name == 'a') {...} else if (target_name == 'b')
    // {...}", and no such item gives no onClick.
    if (!isOutputOnClick) {
      final StringBuilder _sb0 = new StringBuilder();
      final List<Displayitem> displayitems = AppSchemaUtil
          .getDisplayitems(displaymodel);
      for (int i = 0; i < displayitems.size(); i++) {
        final Displayitem ditem = displayitems.get(i);
        if ("setValueToOpener".equals(ditem.getType())) {
          if (_sb0.length() > 0) {
            _sb0.append(" else ");
          }
          _sb0.append("if (target_name == '" + ditem.getName() + "') {");
          _sb0.append("target_id = '");
          _sb0.append(AppSchemaUtil.createNameAttribute(project, ditem
              .getName(), pmodel));
          _sb0.append("';");
          _sb0.append("}");
        }
      }
      if (_sb0.length() > 0) {
        final StringBuilder _sb = new StringBuilder();
        _sb.append(gAttrTag("onClick"));
        _sb
            .append(
                "if (includeClickTag(getEventSrc(event), this)) {return true;};");
        _sb.append("if (win_closed(window.opener)) {return false;};");
        _sb.append("var target_id;");
        _sb.append("var target_name = window.opener.");
        _sb.append("getSearchListTarget");
        _sb.append("();");
        _sb.append(_sb0.toString());
        _sb.append("if (target_id != null) {");
        _sb.append("getLayOj('a_'+target_id).onclick();");
        _sb.append("}");

        _sb.append("\""); // 属性値を閉じるダブルクォート

        final
        String block_name = getMatchTarget() + "."
            + "setValueToOpener" + ".link";
        if (tplman == null) {
          insertWagbyBlockTag(block_name, _sb);
          tb0.append(_sb.toString());
        } else {
          insertWagbyCommentInTemplate(_sb);
          tplman.addContent(block_name, _sb.toString());
        }
      }

    }
    // Closes the Show-button condition before ending the tr tag, since the condition opened inside
    // the tag.
    if (isSetClassOnTR() && tplman == null) {
      if (isOutputShowButtonControlStatement) {
        tb0.append("</c:if>");
      }
      tb0.append(">");
    }

    // Counts the multi-layout groups written; each one after the first reopens a row from
    // trelement.
    int ditemg_row = 0;
    // 行の開始部分を複数行表示用に保持する
    trelement.append(tb0.toString());

    // The first row's tr gets placeholder suffix "_0"; later groups get "_1", "_2" and so on from
    // the untouched copy in trelement.
    if (max_row > 0) {
      // 1行目のプレースホルダを置き換える
      String tmp = tb0.toString();
      tmp = StringUtil.replace(tmp, "$$DETAILROW_FOR_MULTIROWS$$", "_0");

      tb0 = new StringBuilder(tmp);
    }

    // Integer share per content entry: three entries give "33%". It is set only when autoalignment
    // is Boolean TRUE and is removed otherwise, so this shared map changes for every item below.
    if (idmc.length != 0) {
      final int width = 100 / idmc.length;
      final Boolean b = (Boolean) attrMap2.get("autoalignment");
      if (b != null && b) {
        attrMap2.put("width", width + "%");
      } else {
        attrMap2.remove("width");
      }
    }

    if (isUpdateList() && isOutputUpdatelistButtons()) {
      gBody_updatelist_header(sb, max_row, tb0);
    }

    // Repeated names get the 1-based position appended: two links named "edit" at indexes 1 and 4
    // become "edit" and "edit_5", keeping block names unique.
    final Set<String> processedLinkNameSet = new HashSet<String>();
    for (int i = 0; i < idmc.length; i++) {
      if (idmc[i] instanceof Link) {
        final Link link = (Link) idmc[i];
        if (!isIgnoreItem(link)) {
          final String _type = link.getType();
          // Click links were handled on the tr; the rest are rendered inside their own td
          // (isContainTdFlag true).
          if (!"click".equals(_type)) {
            final StringBuilder _sb = new StringBuilder();
            mobileJspBodyGeneratorShow.gForward(_sb, link, pmodel,
                createAttrMap(link, attrMap2), true, // TD必要
                panel != null ? !panel.getSingleForm() : true,
                "item");
            final String _str = _sb.toString();
            if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
              String _name = link.getName();
              if (_name == null || _name.length() == 0) {
                _name = link.getForward();
              }
              // 同名のリンクはブロック名が重複しないよう添字を付ける
              if (processedLinkNameSet.contains(_name)) {
                _name = _name + "_" + (i + 1);
              }
              processedLinkNameSet.add(_name);
              if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + _name
                    + ".link", _sb);
                tb0.append(_sb.toString());
              } else {
                insertWagbyCommentInTemplate(_sb);
                tplman.addContent(
                    getMatchTarget() + "." + _name + ".link", _sb
                        .toString());
              }
            }
          }
        }
      } else if (idmc[i] instanceof Displayitemgroup) { // Detail Row
        final Displayitemgroup ditemg = (Displayitemgroup) idmc[i];

        // 複数行表示でない態様の出力はサポートしない。
        if (ditemg.getUseMultipleLayout()) {
          if (tplman == null) {
            // The first group's tr is already in tb0; later groups append a fresh copy with their
            // row suffix.
            if (ditemg_row > 0) {
              String tr = trelement.toString();
              tr = StringUtil.replace(tr,
                  "$$DETAILROW_FOR_MULTIROWS$$", "_" + ditemg_row);
              tb0.append(tr);
            }
          }

          // multiColumnList must have an entry for each multi-layout group, or get(ditemg_row)
          // throws.
          gBody_Displayitemgroup(ditemg,
              multiColumnList.get(ditemg_row), max_row, tb0, pmodel,
              createAttrMap(ditemg, attrMap2), ditemg_row);
          ditemg_row++;
          if (tplman == null) {
            // Each multi-layout group closes its own row.
            tb0.append("</tr>");
          }
        }
      } else if (idmc[i] instanceof Displayitem) {
        // A plain display item is written into the current row.
        final Displayitem ditem = (Displayitem) idmc[i];
        gBody_Displayitem(ditem, tb0, pmodel, createAttrMap(ditem,
            attrMap2));
      }
    }
    gAfterItem(tb0);
    if (tplman == null) {
      // Without multi-layout groups the single row is closed here; with them, each group already
      // closed its own.
      if (ditemg_row == 0) {
        tb0.append("</tr>");
      }
    }
    return tb0;
  }

  /**
   * Routes inherited link rendering through the mobile show generator.
   */
  @Override
  protected void gForward(final StringBuilder sb, final Link link,
      final Model pmodel, final Map<String, Object> attrMap,
      final boolean isContainTdFlag, final boolean useFormTag,
      final String id) {
    mobileJspBodyGeneratorShow.gForward(sb, link, pmodel, attrMap,
        isContainTdFlag, useFormTag, id);
  }

  /**
   * In template mode neither tag is written.
   */
  @Override
  protected void gEndTable_closeTable(final StringBuilder sb) {
    if (tplman == null) {
      sb.append("</table>");
      sb.append("</div>");
    }
  }

  /**
   * In template mode nothing is written, including the inherited table start.
   */
  @Override
  protected void gBeginTable(final StringBuilder sb,
      final Map<String, Object> attrMap) {
    if (tplman != null) {
      return;
    }
    // 件数に応じてScrollableViewの高さを決める
    sb.append("<c:choose>");
    // An empty list gets height "auto". Otherwise the height in px is the item count times the
    // show generator's row height plus its header height, computed in the JSP at run time.
    sb.append("<c:when test=\"${fn:length(")
        .append(displaymodel.getIdref()).append(".item) == 0}\">");
    sb.append("<c:set var=\"scrollViewHeight\" value=\"auto\"/>");
    sb.append("</c:when>");
    sb.append("<c:otherwise>");
    sb.append("<c:set var=\"scrollViewHeight\" value=\"${fn:length(")
        .append(displaymodel.getIdref()).append(".item) * ")
        .append(mobileJspBodyGeneratorShow.mobileScrollViewRowHeight)
        .append(" + ")
        .append(mobileJspBodyGeneratorShow.mobileScrollViewHeaderHeight)
        .append("}\"/>");
    sb
        .append(
            "<c:set var=\"scrollViewHeight\" value=\"${scrollViewHeight}px\"/>");
    sb.append("</c:otherwise>");
    sb.append("</c:choose>");
    // Scrolls in both directions at the computed height; the div is closed by
    // gEndTable_closeTable.
    sb
        .append(
            "<div data-dojo-type=\"dojox/mobile/ScrollableView\"")
        .append(
            " data-dojo-props=\"scrollDir: 'vh', height: '${scrollViewHeight}'\" style=\"padding-bottom: 20px;\">")
        .append(CR);
    super.gBeginTable(sb, attrMap);
  }

}
