package jp.dravovio.jfc.gen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Block;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JSPJava "show"タイプXSLジェネレータ。
 * <p>
 * @see    XslGenerator
 */
public class XslGenerator_show extends XslGenerator
{
  /**
   * An instance field built from this class's name, so subclasses that inherit it also log under
   * this class's name.
   */
  protected Logger logger =
    LogManager.getLogger(XslGenerator_show.class.getName());

  /**
   * Shared TipsManager singleton. gStartElement_addTips adds each tip under the match target and
   * an id, and gTips later reads the ids for that target and marks each one, so every tip must be
   * registered before gTips runs at the end of gBody.
   */
  protected TipsManager tipsman = TipsManager.getInstance();

  /**
   * When true, each top-level item group becomes a fieldset written outside the display table
   * rather than a row inside it. Fixed once in the constructor and read by gBody0 and
   * gBody_Displayitemgroup.
   */
  protected boolean useFieldSetFlag;

  /**
   * コンストラクタ。
   */
  public XslGenerator_show(Project project, Action action,
                           Presentation presentation, Model pmodel,
                           String idref, Displaymodel displaymodel)
  {
    super(project, action, presentation, pmodel, idref, displaymodel);
    // Falls back to false when no display model is passed, which means table layout.
    useFieldSetFlag = (displaymodel != null)
      ? displaymodel.getUseFieldSet() : false;
  }

  /**
   * 対応しているアクションタイプ。
   */
  protected String getActionType()
  {
    // gValueOf_normal compares this value with "showList" to pick a row-indexed download path, so
    // a subclass returning another type changes how file links are built.
    return "show";
  }

  protected boolean isChildNode()
  {
    // Passed as isChildFlag when gBody0 writes a top-level display item; false in this class.
    return false;
  }

  /**
   * XSL全体を記述するmainメソッド。
   */
  protected void gBody(TabBuffer sb)
  {
    // Presentationが参照しているPmodelitemをチェック
    IModelChoice[] pimc = pmodel.getContent();
    // A presentation model without content logs an error with the action id and the model id, and
    // returns before anything is appended, so the XSL body is left empty.
    if (pimc == null) {
      Object[] o = {action.getId(), pmodel.getId()};
      logger.error(rman.getValue("value.null.model.content", o));
      return;
    }

    // Presentationに記述されているDisplaymodelの記述内容をチェック
    IDisplaymodelChoice[] idmc = displaymodel.getContent();
    // The same applies to the display model: missing content logs the action id and the display
    // model's idref, and produces no output.
    if (idmc == null) {
      Object[] o = {action.getId(), displaymodel.getIdref()};
      logger.error(rman.getValue("value.null.displaymodel.content", o));
      return;
    }

    // テンプレートの処理とそのインスタンス生成
    String enc = JavaSourceGenerator.getWebEncoding(project);
    // The HTML template is read using the project's web encoding. Its result is appended after the
    // body entries, see below.
    FileTemplateManager tplman
      = new FileTemplateManager(displaymodel.getHtmltemplate(), enc);

    // The template hooks run first, then the link hooks, and only then the display model's
    // entries. Any change to this order moves the generated blocks on the page.
    sb.indent();
    sb.append(comment("gBody"));
    gBeforeTemplate(sb);
    gTemplate(sb);
    gAfterTemplate(sb);

    // リンクの生成
    gBeforeActionLink(sb);
    gActionLink(sb, tplman);
    gAfterActionLink(sb);

    // Returns true when the last entry left the display table open. That table is closed only
    // after the template result is appended, so template text lands inside the open table.
    boolean outputTableFlag = gBody0(sb, idmc);
    if (tplman != null) {
      // テンプレートに記述してある内容を出力する
      sb.append(tplman.getResult());
    }

    // Closes the table that gBody0 left open, so the hidden fields and the tips below are written
    // outside it.
    if (outputTableFlag == true) {
      gEndTable(sb);
      outputTableFlag = false;
    }

    // TABLEタグの終了後に 「type="hidden"」の項目を生成する
    gHiddenlist(sb);

    // tips script/divタグを生成
    gTips(sb);
  }

  /**
   * The display model's content, or a tab's. Returns whether the shared table is left open.
   */
  protected boolean gBody0(TabBuffer sb, Object[] idmc)
  {
    // Table要素のロジックを記述
    Map<String, Object> attrMap = new HashMap<String, Object>();
    // Default attributes for the display table. Each table this call opens passes them through
    // createAttrMap together with the display model.
    attrMap.put("class", "display_table");
    attrMap.put("width", "100%");
    attrMap.put("cellspacing", "1");
    // Tracks whether a display table is open. Each branch opens one only when needed. Fieldsets
    // and tab containers close it first, because they must not be nested in a table row.
    boolean outputTableFlag = false;
    for (int i = 0; i < idmc.length; i++) {
      if (idmc[i] instanceof Link) {
        if (outputTableFlag == false) {
          sb.indent();
          gBeginTable(sb, createAttrMap(displaymodel, attrMap));
          outputTableFlag = true;
        }

        Link link = (Link)idmc[i];
        // The link is rendered into a separate buffer that starts one indent level deeper. This
        // lets a link whose output is empty or only whitespace be dropped, instead of leaving an
        // empty tr in the table.
        TabBuffer _sb = new TabBuffer();
        _sb.setPosition(sb.getPosition() + sb.getIndentSize());
        _sb.setIndentSize(sb.getIndentSize());
        gForward(_sb, link, pmodel, createAttrMap(link));
        String _str = _sb.toString();
        if ((_str.length() > 0) && (StringUtil.isWhitespace(_str) == false)) {
          sb.indent();
          sb.append(gElemTag("tr"));
          sb.append(comment("begin link", false));
          sb.cr();
          sb.append(_str);
          sb.indent();
          sb.append(gElemTag("/tr"));
          sb.append(comment("end link", false));
          sb.cr();
        }

      } else if (getTabgroup(idmc[i]) != null) {
        // A tab: its tab group's container is written at the group's first tab, outside the table.
        if (isFirstTab(idmc, i)) {
          if (outputTableFlag == true) {
            gEndTable(sb);
            outputTableFlag = false;
          }
          gTabContainer(sb, idmc, getTabgroup(idmc[i]));
        }

      } else if (idmc[i] instanceof Displayitemgroup) {
        // In fieldset mode, an open table is closed so the fieldset stands alone. In table mode, a
        // table is opened so the group can be written as a row. With fieldsets and no open table,
        // neither branch applies.
        if ((useFieldSetFlag == true) && (outputTableFlag == true)) {
          // FieldSetを使うときにテーブルが残っていたら閉じる
          gEndTable(sb);
          outputTableFlag = false;
        } else if ((useFieldSetFlag == false) && (outputTableFlag == false)) {
          sb.indent();
          gBeginTable(sb, createAttrMap(displaymodel, attrMap));
          outputTableFlag = true;
        }

        Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
        // Only table mode wraps the group in an outer tr. In fieldset mode, gBody_Displayitemgroup
        // writes the fieldset directly at this level.
        if (useFieldSetFlag == false) {
          sb.indent();
          sb.append(gElemTag("tr"));
          sb.append(comment("begin outer ditemgroup", false));
          sb.cr();
          sb.forward();
        }
        gBody_Displayitemgroup(ditemg, sb, pmodel, createAttrMap(ditemg));
        if (useFieldSetFlag == false) {
          sb.back();
          sb.append(gElemTag("/tr"));
          sb.append(comment("end outer ditemgroup", false));
          sb.cr();
        }

      } else if (idmc[i] instanceof Displayitem) {
        if (outputTableFlag == false) {
          sb.indent();
          gBeginTable(sb, createAttrMap(displaymodel, attrMap));
          outputTableFlag = true;
        }

        Displayitem ditem = (Displayitem)idmc[i];
        // A hidden-type item writes no row. It is queued for gHiddenlist, which runs after the
        // table closes.
        if ("hidden".equals(ditem.getType()) == true) {
          // type属性がhiddenのときには、hiddenlistに登録する
          hiddenlist.add(ditem);

        } else {
          // コントロールタイプがhidden(非表示)のときには、xslで無出力とする
          Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
          boolean isHiddenFlag = false;
          if (pitem != null) {
            Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
            if (control != null) {
              sb.indent();
              sb.append("<xsl:if test=\"");
              sb.append(ditem.getName());
              sb.append_cr("\">");
              sb.forward();
              isHiddenFlag = true;
            }
          }

          sb.indent();
          sb.append(gElemTag("tr"));
          sb.append(comment("begin ditem", false));
          sb.cr();
          sb.forward();
          // This overload searches the presentation model for the item again by name. If nothing
          // matches, it logs an error and leaves the tr empty.
          gModelitem(sb, ditem, pmodel, createAttrMap(ditem), isChildNode());
          sb.back();
          sb.append(gElemTag("/tr"));
          sb.append(comment("end ditem", false));
          sb.cr();

          // コントロールタイプがhidden(非表示)のときには、xslで無出力とする
          if (isHiddenFlag == true) {
            // Steps back out of the xsl:if opened above, so the closing tag lines up with its
            // opening tag.
            sb.back();
            sb.append_cr("</xsl:if>");
          }
        }

      } else if (idmc[i] instanceof Displaytext) {
        // Presentationに<displaytext>が記述されていたら出力する
        if (outputTableFlag == false) {
          sb.indent();
          gBeginTable(sb, createAttrMap(displaymodel, attrMap));
          outputTableFlag = true;
        }

        Displaytext dtext = (Displaytext)idmc[i];
        sb.indent();
        sb.append(gElemTag("tr"));
        sb.append(comment("begin dtext", false));
        sb.cr();
        sb.forward();
        gBody_Displaytext(dtext, sb, createAttrMap(dtext));
        sb.back();
        sb.append(gElemTag("/tr"));
        sb.append(comment("end dtext", false));
        sb.cr();

      } else if (idmc[i] instanceof Displayimage) {
        // Presentationに<displayimage>が記述されていたら出力する
        if (outputTableFlag == false) {
          sb.indent();
          gBeginTable(sb, createAttrMap(displaymodel, attrMap));
          outputTableFlag = true;
        }

        Displayimage dimage = (Displayimage)idmc[i];
        sb.indent();
        sb.append(gElemTag("tr"));
        sb.append(comment("begin dimage", false));
        sb.cr();
        sb.forward();
        gBody_Displayimage(dimage, sb, createAttrMap(dimage));
        sb.back();
        sb.append(gElemTag("/tr"));
        sb.append(comment("end dimage", false));
        sb.cr();

      } else if (idmc[i] instanceof Block) {
        // Block entries produce no output in this generator.
        ;
      }
    }
    return outputTableFlag;
  }

  /**
   * The tab group of a group that is a tab (useTab, with an id), "0" where it names none; null for
   * anything else.
   */
  protected String getTabgroup(Object o)
  {
    // An entry counts as a tab only when it is a Displayitemgroup, has useTab set, and has a
    // non-blank id; that id becomes the pane id. A blank tab group maps to "0", so two tabs
    // without a group both return "0" and share one container.
    if (!(o instanceof Displayitemgroup) || !((Displayitemgroup)o).getUseTab()
        || StringUtils.isBlank(((Displayitemgroup)o).getId())) {
      return null;
    }
    String tabgroup = ((Displayitemgroup)o).getTabgroup();
    return StringUtils.isEmpty(tabgroup) ? "0" : tabgroup;
  }

  /**
   * Whether no tab of the same tab group comes before the i-th.
   */
  protected boolean isFirstTab(Object[] idmc, int i)
  {
    // Compares the i-th entry's group with each earlier entry. Earlier non-tab entries give null,
    // and equals(null) is false, so they never match. idmc[i] must itself be a tab, which gBody0
    // ensures before it calls this method.
    for (int j = 0; j < i; j++) {
      if (getTabgroup(idmc[i]).equals(getTabgroup(idmc[j]))) {
        return false;
      }
    }
    return true;
  }

  /**
   * A tab group's container (dijit's TabContainer "<store model>__<tab group>", which the page's
   * TabManager switches) with a pane of each of its tabs (the group's id, its title), which holds the
   * group's content as the display model's is written.
   */
  protected void gTabContainer(TabBuffer sb, Object[] idmc, String tabgroup)
  {
    // The container id joins the store model id and the group with "__". For example, store model
    // "order" and group "0" give "order__0". jsman uses the same id when it registers tab
    // visibility.
    String containerId = AppSchemaUtil.getStoreModel(pmodel).getId() + "__" + tabgroup;
    sb.indent();
    sb.append_cr(gElemTag("div"));
    sb.forward();
    sb.append_cr(gAttrTag("id", containerId));
    sb.indent();
    sb.append_cr(gAttrTag("data-dojo-type", "dijit/layout/TabContainer"));
    sb.indent();
    // With doLayout false, dijit's TabContainer sizes itself to the selected pane's content
    // instead of to a fixed height.
    sb.append_cr(gAttrTag("data-dojo-props", "doLayout: false"));
    // Walks the whole entry array, so the panes follow the order of the tabs in the display model,
    // including tabs that come after the first one.
    for (Object o : idmc) {
      if (tabgroup.equals(getTabgroup(o))) {
        Displayitemgroup tab = (Displayitemgroup)o;
        sb.indent();
        sb.append_cr(gElemTag("div"));
        sb.forward();
        sb.append_cr(gAttrTag("id", tab.getId()));
        sb.indent();
        sb.append_cr(gAttrTag("data-dojo-type", "dijit/layout/ContentPane"));
        if (StringUtils.isNotBlank(tab.getTitle())) {
          // A non-blank title is registered as a resource under a key built from "_tablayout.1"
          // and the title, and it is written as a title attribute containing the runtime lookup.
          String rkey = createResourceKey("_tablayout.1", tab.getTitle());
          JFCAppResourceGenerator.put(rkey, tab.getTitle());
          sb.indent();
          sb.append(gAttrTag("title"));
          sb.append(createRValueStatement(rkey));
          sb.append_cr(gAttrTag("/title"));
        }
        // The pane's content is laid out by gBody0 exactly like the display model's, so a pane can
        // hold its own tables, fieldsets or nested tab containers. A table left open is closed
        // inside the pane.
        if (gBody0(sb, tab.getContent()) == true) {
          gEndTable(sb);
        }
        if (StringUtils.isNotBlank(tab.getTabvisible())) {
          // Tabs that set tabvisible register their visibility under the container id and pane id,
          // so the page script can show or hide that pane.
          jsman.setTabVisibility(containerId, tab.getId(), tab);
        }
        sb.back();
        sb.append_cr(gElemTag("/div"));
      }
    }
    sb.back();
    sb.append_cr(gElemTag("/div"));
  }

  /**
   * Displayitemgroup要素を処理するメソッド。
   */
  protected void gBody_Displayitemgroup(Displayitemgroup ditemg, TabBuffer sb,
                                        Model pmodel, Map<String, Object> attrMap)
  {
    // Top-level groups start at nesting level 0. That level decides whether the label goes in an
    // outer th or a fieldset legend, or, for nested groups, inside the inner table's row.
    gBody_Displayitemgroup(ditemg, sb, pmodel, attrMap, 0);
  }

  /**
   * Displayitemgroup要素を処理するメソッド。
   */
  protected void gBody_Displayitemgroup(Displayitemgroup ditemg, TabBuffer sb,
                              Model pmodel, Map<String, Object> attrMap, int nestlevel)
  {
    // 初期化
    if (attrMap == null) {
      // A null map is replaced with an empty one, because the label defaults below write into it.
      attrMap = new HashMap<String, Object>();
    }

    String label = ditemg.getLabel();
    if ((label == null) || (label.length() == 0)) {
      // An empty label is treated as no label. A label made only of whitespace stays non-null, but
      // the isWhitespace checks below skip it.
      label = null;
    }

    boolean hasInnerTableFlag = ditemg.getInnerTable();
    boolean isLineFeedFlag = false;
    String separate = ditemg.getSeparate();
    List<String> sepWidthList = null;
    // A separate value of "0" puts each child on its own row. Any other value is a list of widths,
    // split on commas and spaces and applied to the children by index. For example, "30%, 70%"
    // gives the first child 30% and the second 70%, and a third child gets no width from the list.
    if ((separate != null) && ("0".equals(separate) == true)) {
      isLineFeedFlag = true;
    } else if ((separate != null) && (separate.length() > 0)) {
      sepWidthList = new ArrayList<String>();
      StringTokenizer st = new StringTokenizer(separate, ", ");
      while (st.hasMoreTokens()) {
        sepWidthList.add(st.nextToken());
      }
    }

    IDisplayitemgroupChoice[] idgc = ditemg.getContent();
    if (idgc == null) {
      // A group without content writes nothing, not even its fieldset or td, so the outer tr that
      // gBody0 opened stays empty.
      return;
    }

    // Records whether this call opened a td, so that exactly one matching /td is written at the
    // end.
    boolean beginTdFlag = false;
    // Fieldsets are used only at nesting level 0. Without a usable label an empty legend is
    // written, so the fieldset always contains a legend.
    if ((useFieldSetFlag == true) && (nestlevel == 0)) {
      sb.append(gElemTag("fieldset"));
      sb.cr();
      sb.forward();
      if ((label != null) && (StringUtil.isWhitespace(label) == false)) {
        String rkey = createResourceKey(label);
        JFCAppResourceGenerator.put(rkey, label);
        sb.append(gElemTag("legend"));
        sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
        sb.append(rkey);
        sb.append("', $__jfc_locale)\"/>");
        sb.append_cr(gElemTag("/legend"));
      } else {
        sb.append_cr(gElemTag("legend/"));
      }

    } else {
      // In table mode, the label of a top-level group gets its own th before the value td. A
      // nested group's label is written later, inside the inner table's first row.
      if ((label != null) && (StringUtil.isWhitespace(label) == false)
          && (nestlevel == 0)) {
        sb.append(gElemTag("th"));
        sb.cr();
        sb.forward();
        // The put changes the map passed in. That map is also handed to createAttrMap for each
        // child below.
        if (attrMap.keySet().contains("labelClass") == false) {
          attrMap.put("labelClass", "display_label");
        }
        String[] attrs = { "labelClass", "nowrap" };
        gExpandAttrMap(attrMap, attrs, sb);

        String labelwidth = ditemg.getLabelwidth();
        if ((labelwidth != null) && (labelwidth.length() > 0)) {
          sb.indent();
          sb.append_cr(gAttrTag("width", labelwidth));
        }

        String rkey = createResourceKey(label);
        JFCAppResourceGenerator.put(rkey, label);
        sb.indent();
        sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
        sb.append(rkey);
        sb.append("', $__jfc_locale)\"/>");
        sb.back();
        sb.append_cr(gElemTag("/th"));
      }
      sb.indent();
      sb.append(gElemTag("td"));
      sb.cr();
      beginTdFlag = true;
      sb.forward();

      // With no label, an inner table and a width list, the td gets colspan 2 so it also covers
      // the empty label column.
      if ((label == null) && (hasInnerTableFlag == true)
          && (sepWidthList != null)) {
        sb.append_cr(gAttrTag("colspan", "2"));
      }

      // The value td always gets the class display_field_inner, from a fresh map, whatever
      // valueClass the caller's map holds.
      Map<String, Object> _attrMap = new HashMap<String, Object>();
      _attrMap.put("valueClass", "display_field_inner");
      String[] attrs = { "valueClass" };
      gExpandAttrMap(_attrMap, attrs, sb);
    }
    sb.indent();
    sb.append_cr(gElemTag("table"));
    sb.forward();
    // Only inner-table groups get the styled class and zero cell spacing. Otherwise the table is
    // written bare.
    if (hasInnerTableFlag == true) {
      sb.append_cr(gAttrTag("class", "display_inner_table"));
      sb.indent();
      sb.append_cr(gAttrTag("cellspacing", "0"));
      sb.indent();
    }

    sb.append_cr(gElemTag("tr"));
    sb.forward();
    // A nested group writes its label as the first cell of its own row. With more than one child,
    // the th spans a row count equal to the child count; for example, 3 children give rowspan 3,
    // whether or not the children are split into rows.
    if ((label != null) && (StringUtil.isWhitespace(label) == false)
        && (nestlevel > 0)) {
      sb.append(gElemTag("th"));
      sb.cr();
      sb.forward();

      if ((idgc != null) && (idgc.length > 1)) {
        sb.append_cr(gAttrTag("rowspan", Integer.toString(idgc.length)));
        sb.indent();
      }
      if (attrMap.keySet().contains("labelClass") == false) {
        attrMap.put("labelClass", "display_label");
      }
      String[] attrs = { "labelClass", "nowrap" };
      gExpandAttrMap(attrMap, attrs, sb);

      String labelwidth = ditemg.getLabelwidth();
      if ((labelwidth != null) && (labelwidth.length() > 0)) {
        sb.indent();
        sb.append_cr(gAttrTag("width", labelwidth));
      }

      String rkey = createResourceKey(label);
      JFCAppResourceGenerator.put(rkey, label);
      sb.indent();
      sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
      sb.append(rkey);
      sb.append("', $__jfc_locale)\"/>");
      sb.back();
      sb.append_cr(gElemTag("/th"));
      sb.indent();
    }

    // The share each child gets when autoalignment is on, by integer division. For example, 3
    // children give 33 (written as "33%"); an empty content array divides by 1 instead of 0.
    int width = 100 / ((idgc.length > 0) ? idgc.length : 1);
    // The first child moves the indent forward once and later children only re-indent. The closing
    // code checks this flag so it steps back only if a forward actually happened.
    boolean shiftTabFlag = true;
    for (int i = 0; i < idgc.length; i++) {
      if (shiftTabFlag == true) {
        sb.forward();
        shiftTabFlag = false;
      } else {
        sb.indent();
      }


      if (idgc[i] instanceof Link) {
        Link _link = (Link)idgc[i];
        Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);
        gForward(sb, _link, pmodel, attrMap2);
      } else if (idgc[i] instanceof Displayitemgroup) {
        Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
        Map<String, Object> attrMap2 = createAttrMap(_ditemg, attrMap);

        // A nested group takes its width from the separate list by index. If the list has fewer
        // entries than there are children, the remaining children keep the width from their own
        // attributes.
        if ((sepWidthList != null) && (i < sepWidthList.size())) {
          attrMap2.put("width", sepWidthList.get(i));
        }

        gBody_Displayitemgroup(_ditemg, sb, pmodel, attrMap2, nestlevel + 1);
      } else if (idgc[i] instanceof Displayitem) {
        Displayitem ditem = (Displayitem)idgc[i];
        Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);

        // 幅がautoalignment指定されている場合とsepWidthList指定時の処理の振り分け
        Boolean b = (Boolean)attrMap2.get("autoalignment");
        if ((b != null) && b.booleanValue() == true) {
          attrMap2.put("width", width + "%");
        } else if ((sepWidthList != null) && (i < sepWidthList.size())) {
          attrMap2.put("width", sepWidthList.get(i));
        } else {
          attrMap2.remove("width");
        }

        // Tells gBody_Displayitem whether to wrap the item in its own td and inner table. That
        // method treats a missing key as true.
        if (hasInnerTableFlag) {
          attrMap2.put("#innerTable", Boolean.TRUE);
        } else {
          attrMap2.put("#innerTable", Boolean.FALSE);
        }
        gBody_Displayitem(ditem, sb, pmodel, attrMap2, true);
      } else if (idgc[i] instanceof Displaytext) {
        Displaytext dtext = (Displaytext)idgc[i];
        Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);

        // 幅がautoalignment指定されている場合とsepWidthList指定時の処理の振り分け
        Boolean b = (Boolean)attrMap2.get("autoalignment");
        if ((b != null) && b.booleanValue() == true) {
          attrMap2.put("width", width + "%");
        } else if ((sepWidthList != null) && (i < sepWidthList.size())) {
          attrMap2.put("width", sepWidthList.get(i));
        } else {
          attrMap2.remove("width");
        }

        gBody_Displaytext(dtext, sb, attrMap2);
        
      } else if (idgc[i] instanceof Displayimage) {
        Displayimage dimage = (Displayimage)idgc[i];
        Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);

        gBody_Displayimage(dimage, sb, attrMap2);

      }

      // Line-feed mode closes the row and opens a new one between children, but not after the
      // last. For example, 3 children produce 2 row breaks and 3 rows.
      if (isLineFeedFlag && i < idgc.length - 1) {
        sb.back();
        sb.append_cr(gElemTag("/tr"));
        sb.indent();
        sb.append_cr(gElemTag("tr"));
        sb.forward();
      }
    }

    // With no children the indent was never moved forward, so it only re-indents; otherwise it
    // undoes the forward made for the first child.
    if (shiftTabFlag == true) {
      sb.indent();
    } else {
      sb.back();
    }

    sb.append_cr(gElemTag("/tr"));
    sb.back();

    sb.append(gElemTag("/table"));
    sb.cr();
    sb.back();
    // The fieldset is closed only where it was opened: in fieldset mode at nesting level 0.
    if ((useFieldSetFlag == true) && (nestlevel == 0)) {
      sb.append(gElemTag("/fieldset"));
      sb.cr();
      sb.back();
    }
    // Closes the td opened in table mode. Fieldset groups and nested groups that opened no td skip
    // this.
    if (beginTdFlag) {
      sb.append(gElemTag("/td"));
      sb.cr();
    }
  }

  /**
   * Displayitem要素を処理するメソッド。
   */
  protected void gBody_Displayitem(Displayitem ditem, TabBuffer sb,
                                   Model pmodel, Map<String, Object> attrMap)
  {
    // Top-level callers are not children, so isChildFlag is false.
    gBody_Displayitem(ditem, sb, pmodel, attrMap, false);
  }

  /**
   * Displayitem要素を処理するメソッド
   */
  protected void gBody_Displayitem(Displayitem ditem, TabBuffer sb,
                                   Model pmodel, Map<String, Object> attrMap, boolean isChildFlag)
  {
    // type属性がhiddenのときには、hiddenlistに登録するのでここでは何もしない
    if ("hidden".equals(ditem.getType()) == true) {
      // Hidden-type items are queued for gHiddenlist and produce no cell, as they do in gBody0.
      hiddenlist.add(ditem);
      return;
    }

    String name = ditem.getName();
    
    // Pmodelitemを1項目検索
    IModelChoice[] pimc = pmodel.getContent();
    Modelitem ptarget = null;
    // A linear search by name over the presentation model; the first Modelitem with that name
    // wins. If nothing matches, ptarget stays null and gModelitem logs the missing item.
    for (int i = 0; i < pimc.length; i++) {
      if (pimc[i] instanceof Modelitem) {
        Modelitem mitem = (Modelitem)pimc[i];
        if (mitem.getName().equals(name)) {
          ptarget = mitem;
          break;
        }
      }
    }

    boolean isHiddenFlag = false;
    if (ptarget != null) {
      // controlタグのtype="hidden"の場合はxsl:ifを設けて無出力にする
      Control control = AppSchemaUtil.getControlTypeIsHidden(ptarget);
      // A hidden control wraps the whole cell in an xsl:if on the item name, so nothing appears
      // when the input XML has no value for it.
      if (control != null) {
        sb.indent();
        sb.append("<xsl:if test=\"");
        sb.append(name);
        sb.append_cr("\">");
        sb.forward();
        isHiddenFlag = true;
      }
    }

    boolean hasInnerTableFlag = true;
    // The key is missing when the caller did not come through gBody_Displayitemgroup; in that case
    // the item gets its own td and inner table.
    Boolean _b = (Boolean)attrMap.get("#innerTable");
    if (_b != null) {
       hasInnerTableFlag = _b.booleanValue();
    }
    // Gives the item its own td, which carries the width, and an inner table whose row holds the
    // label th and value td that gModelitem writes.
    if (hasInnerTableFlag == true) {
      String _width = (String)attrMap.get("width");
      sb.append_cr(gElemTag("td"));
      sb.forward();
      if ((_width != null) && (_width.length() > 0)) {
        sb.append_cr(gAttrTag("width", _width));
      }

      sb.indent();
      sb.append_cr(gElemTag("table"));
      sb.forward();
      sb.append_cr(gAttrTag("class", "display_inner_table"));
      sb.indent();
      sb.append_cr(gAttrTag("cellspacing", "0"));
      sb.indent();
      sb.append(gElemTag("tr"));
      sb.append(comment("begin ditem", false));
      sb.cr();
    }
    sb.forward();
    // Passes the ptarget found above so gModelitem does not search again. If ptarget is null it
    // writes nothing, and the wrapper stays empty.
    gModelitem(sb, ditem, ptarget, pmodel, attrMap, isChildFlag);
    sb.back();
    if (hasInnerTableFlag == true) {
      sb.append(gElemTag("/tr"));
      sb.append(comment("end ditem", false));
      sb.cr();
      sb.back();
      sb.append_cr(gElemTag("/table"));
      sb.back();
      sb.append_cr(gElemTag("/td"));
    }

    // controlタグのtype="hidden"の場合はxsl:ifで閉じる
    if (isHiddenFlag == true) {
      sb.back();
      sb.append_cr("</xsl:if>");
    }
  }

  /**
   * Displayitem内のDisplaytext要素を処理するメソッド。
   */
  protected void gBody_Displaytext(Displaytext dtext, TabBuffer sb,
                                   Map<String, Object> attrMap)
  {
    gBody_Displaytext(dtext, sb, attrMap, false);
  }


  /**
   * Displayitem内のDisplaytext要素を処理するメソッド。
   */
  protected void gBody_Displaytext(Displaytext dtext, TabBuffer sb,
                                   Map<String, Object> attrMap, boolean containerFlag)
  {
    String _width = (String)attrMap.get("width");
    sb.indent();
    // A text positioned in the field, when not inside an item's cell, gets its own td spanning the
    // label and value columns. Every other case writes a div: label-position texts placed in the
    // th, and field texts that gModelitem appends in the value td.
    if (("field".equals(dtext.getPosition()) == true)
	&& (containerFlag == false)) {
      sb.append_cr(gElemTag("td"));
    } else {
      sb.append_cr(gElemTag("div"));
    }
    sb.forward();
    // Only the standalone td gets a width, because a div inside another cell takes its size from
    // that cell.
    if ((_width != null) && (_width.length() > 0) && 
	(containerFlag == false)) {
      sb.append_cr(gAttrTag("width", _width));
    }

    // Adds a default class and left alignment unless the caller set them. The changes are made to
    // the caller's map.
    if (attrMap != null) {
      if (attrMap.keySet().contains("valueClass") == false) {
        attrMap.put("valueClass", "display_field_noalign");
      }
      if (attrMap.keySet().contains("align") == false) {
        attrMap.put("align", "left");
      }
    }
    if (("field".equals(dtext.getPosition())) && (containerFlag == false)) {
      attrMap.put("colspan", "2");
    }
    String[] attrs = { "valueClass", "nowrap", "align", "valign", "colspan" };
    gExpandAttrMap(attrMap, attrs, sb);

    String cnt = dtext.getContent();
    // The text content is registered as a resource and written as a runtime lookup by key and
    // locale, so the page shows the translated text.
    String rkey = createResourceKey(cnt);
    JFCAppResourceGenerator.put(rkey, cnt);
    sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
    sb.append(rkey);
    sb.append("', $__jfc_locale)\"/>");
    sb.back();
    if ("field".equals(dtext.getPosition()) &&
	(containerFlag == false)) {
      sb.append_cr(gElemTag("/td"));
    } else {
      sb.append_cr(gElemTag("/div"));
    }
  }

  /**
   * Displayitem内のDisplayimage要素を処理するメソッド。
   */
  protected void gBody_Displayimage(Displayimage dimage, TabBuffer sb,
                                    Map<String, Object> attrMap)
  {
    gBody_Displayimage(dimage, sb, attrMap, false);
  }

  /**
   * Displayitem内のDisplayimage要素を処理するメソッド。
   */
  protected void gBody_Displayimage(Displayimage dimage, TabBuffer sb,
                                    Map<String, Object> attrMap, boolean containerFlag)
  {
    // Like texts, an image gets its own td spanning the label and value columns only when it is
    // outside a container and positioned in the field. In every other case the img is written
    // directly at the current position.
    sb.indent();
    if (("field".equals(dimage.getPosition())) && (containerFlag == false)) {
      sb.append_cr(gElemTag("td"));
    }
    sb.forward();
    if (("field".equals(dimage.getPosition())) && (containerFlag == false)) {
      sb.append_cr(gAttrTag("colspan", "2"));
      sb.indent();
    }
    // The image attributes come from attrMap by name; only the six listed keys are written.
    sb.append_cr(gElemTag("img"));
    sb.forward();
    String[] attrs = { "src", "alt", "width", "height", "vspace", "hspace" };
    gExpandAttrMap(attrMap, attrs, sb, false);
    sb.back();
    sb.append_cr(gElemTag("/img"));
    if (("field".equals(dimage.getPosition())) && (containerFlag == false)) {
      sb.back();
      sb.append_cr(gElemTag("/td"));
    }
  }

  /**
   * Displayitem要素の内容を記述するメソッド１。
   */
  protected void gModelitem(TabBuffer sb, Displayitem ditem, Model pmodel)
  {
    // Delegates with no attribute map, as a top-level item.
    gModelitem(sb, ditem, pmodel, null, false);
  }

  /**
   * Displayitem要素の内容を記述するメソッド２。
   */
  protected void gModelitem(TabBuffer sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap)
  {
    // Delegates as a top-level item, so isChildFlag is false.
    gModelitem(sb, ditem, pmodel, attrMap, false);
  }

  /**
   * Displayitem要素の内容を記述するメソッド３。
   */
  protected void gModelitem(TabBuffer sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap, boolean isChildFlag)
  {
    // Finds the presentation model item by name, using the same first-match search as
    // gBody_Displayitem, and passes it on. A null result is logged by the next overload.
    String name = ditem.getName();

    // 該当するPmodelitemを探す
    IModelChoice[] pimc = pmodel.getContent();
    Modelitem ptarget = null;
    for (int i = 0; i < pimc.length; i++) {
      if (pimc[i] instanceof Modelitem) {
        Modelitem mitem = (Modelitem)pimc[i];
        if (mitem.getName().equals(name)) {
          ptarget = mitem;
          break;
        }
      }
    }
    gModelitem(sb, ditem, ptarget, pmodel, attrMap, isChildFlag);
  }

  /**
   * Displayitem要素の内容を記述するメソッド４。
   */
  protected void gModelitem(TabBuffer sb, Displayitem ditem, Modelitem ptarget, Model pmodel,
                            Map<String, Object> attrMap, boolean isChildFlag)
  {
    // Set from gStartElement's result, and decides whether gFinishElement closes the value td at
    // the end.
    boolean isFinishElement = true;
    String name = ditem.getName();
    // A display item with no presentation model item logs the action, item and model ids, and
    // writes no th or td.
    if (ptarget == null) {
      Object[] o = {action.getId(), name, pmodel.getId()};
      logger.error(rman.getValue("value.null.displayitem.pmodel", o));
      return;
    }

    // Collects the texts positioned in the field. They are written in the value td after the
    // value, and their count divides the derived value width below.
    Displaytext[] dtexts = null;
    List<Displaytext> _l1 = new ArrayList<Displaytext>();
    IDisplayitemChoice[] idic = ditem.getContent();
    if (idic != null) {
      for (int i = 0; i < idic.length; i++) {
        if (idic[i] instanceof Displaytext) {
          Displaytext dtext = (Displaytext)idic[i];
          if ("field".equals(dtext.getPosition()) == true) {
            _l1.add(dtext);
          }
        }
      }
    }
    dtexts = _l1.toArray(new Displaytext[0]);

    // Collects the images positioned in the field, which are written in the value td after the
    // value and the field texts.
    Displayimage[] dimages = null;
    List<Displayimage> _l2 = new ArrayList<Displayimage>();
    idic = ditem.getContent();
    if (idic != null) {
      for (int i = 0; i < idic.length; i++) {
        if (idic[i] instanceof Displayimage) {
          Displayimage dimage = (Displayimage)idic[i];
          if ("field".equals(dimage.getPosition()) == true) {
            _l2.add(dimage);
          }
        }
      }
    }
    dimages = _l2.toArray(new Displayimage[0]);

    // ラベル幅だけ明示的に指定を行った場合には、
    // 値の幅を残りの幅から算出して設定する
    int _labelwidth = 0;
    int _width = 0;
    String __labelwidth = ditem.getLabelwidth();
    if ((__labelwidth != null) && (__labelwidth.length() > 0)
        && (__labelwidth.endsWith("%") == true)) {
      __labelwidth  = __labelwidth.substring(0, __labelwidth.length()-1);
      _labelwidth = StringUtil.intValue(__labelwidth);
    }
    String __width = ditem.getWidth();
    if ((__width != null) && (__width.length() > 0)
        && (__width.endsWith("%") == true)) {
      __width  = __width.substring(0, __width.length()-1);
      _width = StringUtil.intValue(__width);
    }
    if ((_labelwidth > 0) && (_width == 0)) {
      if ((dtexts != null) && (dtexts.length > 0)) {
        _width = (100 - _labelwidth)/dtexts.length;
      } else {
        _width = 100 - _labelwidth;
      }
      attrMap.put("width", Integer.toString(_width) + "%");
    }

    // 該当するStoremodel,Modelitem,_Storemodelを探す
    Model smodel = null, _smodel = null;
    Modelitem starget = null;
    IRNode node = pmodel.getIdrefAsIRNode();
    if ((node != null) && (node instanceof Model)) {
      smodel = (Model)node;
      IModelChoice[] simc = smodel.getContent();
      node = smodel.getIdrefAsIRNode();
      if ((node != null) && (node instanceof Model)) {
        _smodel = (Model)node;
      }
      IModelChoice[] _simc
        = (_smodel != null) ? _smodel.getContent() : null;

      // Finds the item by name in smodel. A non-string item, or any item when _smodel is missing,
      // is used directly. A string item is instead looked up by the same name in _smodel; if it is
      // not found there, starget stays null unless a later same-named item in smodel matches.
      search:
      for (int i = 0; i < simc.length; i++) {
        if (simc[i] instanceof Modelitem) {
          Modelitem mitem0 = (Modelitem)simc[i];
          if (mitem0.getName().equals(name)) {
            if (("string".equals(mitem0.getType()) == false)
                || (_simc == null)) {
              starget = mitem0;
              break;
            }

            for (int j = 0; j < _simc.length; j++) {
              if (_simc[j] instanceof Modelitem) {
                Modelitem _mitem0 = (Modelitem)_simc[j];
                if (_mitem0.getName().equals(name)) {
                  starget = _mitem0;
                  break search;
                }
              }
            }
          }
        }
      }
    }

    // Modelitem要素の開始部分を出力
    isFinishElement = gStartElement(sb, ditem, ptarget, starget, attrMap);

    // Modelitem要素のvalue部を記述する
    if (ptarget == null) {
      gValueOf(sb, ditem, null, null);

    } else {
      boolean warningFlag = false;
      // A missing store item is reported unless the presentation model marks the item standalone,
      // or some item there has a Same element naming it; both cases legitimately have no store
      // counterpart.
      if (starget == null) {
        // 単に存在しないケースと、standalone属性が指定されている場合がある
        // これの場合は警告メッセージを出さない
        warningFlag = true;

        IModelChoice[] _imc = pmodel.getContent();
        if (_imc != null) {
          for (int j = 0; j < _imc.length; j++) {
            if (_imc[j] instanceof Modelitem) {
               Modelitem __mitem = (Modelitem)_imc[j];
               if (ptarget.getName().equals(__mitem.getName())) {
                 if (__mitem.getStandalone() == true) {
                   warningFlag = false;
                   break;
                 }
               }

               IModelitemChoice[] _imic = __mitem.getContent();
               if (_imic != null) {
                 for (int k = 0; k < _imic.length; k++) {
                   if (_imic[k] instanceof Same) {
                     Same _same = (Same)_imic[k];
                     if (_same.getContent().equals(ptarget.getName())) {
                       warningFlag = false;
                       break;
                     }
                   }
                 }
               }
            }
          }
        }
      }
      String type = null;
      if (starget != null) {
        type = starget.getType();
      }
      Relation relation = null;
      // A storeref item takes its type and relation from the model item it refers to. A masterref
      // item takes its relation from the store item itself, and its type stays "masterref".
      if ("storeref".equals(type) == true) {
        Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef
          (project, smodel.getId(), starget);
        type = _mitem.getType();
        relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
      } else if ("masterref".equals(type) == true) {
        relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
      }

      // A reported item writes an XML comment in place of its value, so the td is still closed and
      // the page layout stays intact.
      if (warningFlag) {
        Object[] o = {action.getId(), pmodel.getId(), pmodel.getIdref(), name};
        logger.error(rman.getValue("value.null.show.starget", o));
        sb.append_cr("<!-- No proper element is found. -->");

      } else if ((starget != null)
          && ("combo".equals(starget.getDualinputmethod()))) {
        if ("store".equals(smodel.getType())) {
          // dualinputmethodのコンボ指定が行われているときの表示
          gValueOf_dualinput(sb, ditem, starget, ptarget, isChildFlag);
        } else {
          gValueOf(sb, ditem, starget, ptarget);
        }

      } else if ((starget != null)
                 && (("masterref".equals(type) == true)
                     || "storeref".equals(type))) {
        String rel_type = null;
        if (relation != null) {
          rel_type = relation.getType();
        }
        if ("combo".equals(rel_type) == true) {
          gValueOf_combo(sb, ditem, starget, ptarget, isChildFlag);
        } else if (("check".equals(rel_type) == true)
                   || "checkbox".equals(rel_type)) {
          // check, checkboxの場合を同じ処理で処理する
          gValueOf_check(sb, ditem, starget, ptarget, isChildFlag);
        } else if ("radio".equals(rel_type) == true) {
          gValueOf_radio(sb, ditem, starget, ptarget, isChildFlag);
        } else if ("search".equals(rel_type) == true) {
          if ((action == null)
              || ("show".equals(action.getType()) == false)) {
            gValueOf_search(sb, ditem, starget, ptarget, isChildFlag);
          } else {
            gValueOf_combo(sb, ditem, starget, ptarget, isChildFlag);
          }
        } else {
          gValueOf(sb, ditem, starget, ptarget);
        }

      } else {
        gValueOf(sb, ditem, starget, ptarget);
      }
    }

    // Field-position texts and images follow the value inside the same td. The container flag
    // makes them divs and inline imgs rather than separate cells.
    if ((dtexts != null) && (dtexts.length > 0)) {
      sb.indent();
      for (int i = 0; i < dtexts.length; i++) {
        gBody_Displaytext(dtexts[i], sb, createAttrMap(dtexts[i]), true);
      }
    }

    if ((dimages != null) && (dimages.length > 0)) {
      sb.indent();
      for (int i = 0; i < dimages.length; i++) {
        gBody_Displayimage(dimages[i], sb, createAttrMap(dimages[i]), true);
      }
    }

    // タグの終了部分を出力
    if (isFinishElement == true) {
      // Closes the value td that gStartElement opened, stepping back from its forward.
      gFinishElement(sb);
    }
  }

  /**
   * リンクを生成するメソッド。
   * pmodelがStoremodelの参照を行っている場合などはこのメソッドを
   * 用いるとDisplaymodelの場合検索する際に望ましい情報が得られない
   * ことがある。
   */
  protected void gForward(TabBuffer sb, Link link)
  {
    // Passes a null presentation model, so the key lookup in the full overload starts from null.
    gForward(sb, link, null, null, true, true);
  }

  /**
   * リンクを生成するメソッド。
   * pmodelがStoremodelの参照を行っている場合などはこのメソッドを
   * 用いるとDisplaymodelの場合検索する際に望ましい情報が得られない
   * ことがある。
   */
  protected void gForward(TabBuffer sb, Link link, Map<String, Object> attrMap)
  {
    gForward(sb, link, null, attrMap, true, true);
  }

  /**
   * リンクを生成するメソッド。
   * pmodelがStoremodelの参照を行っている場合など
   * このメソッドは必ずpmodelを指定して下さいこと。
   */
  protected void gForward(TabBuffer sb, Link link, Model pmodel, Map<String, Object> attrMap)
  {
    // The common entry point: the link gets its own td and, for buttons, its own form.
    gForward(sb, link, pmodel, attrMap, true, true);
  }

  /**
   * リンクを生成するメソッド。
   * pmodelがStoremodelの参照を行っている場合など
   * このメソッドは必ずpmodelを指定して下さいこと。
   */
  protected void gForward(TabBuffer sb, Link link, Model pmodel,
                          Map<String, Object> attrMap, boolean isContainTdFlag)
  {
    gForward(sb, link, pmodel, attrMap, isContainTdFlag, true);
  }

  /**
   * リンクを生成するメソッド。
   * pmodelがStoremodelの参照を行っている場合など
   * このメソッドは必ずpmodelを指定して下さいこと。
   */
  protected void gForward(TabBuffer sb, Link link, Model pmodel,
                          Map<String, Object> attrMap,
                          boolean isContainTdFlag, boolean useFormTag)
  {
    // The indent and marker comment are written before the checks, so even an early return leaves
    // them in sb.
    sb.indent();
    sb.append(comment("gForward"));
    if (link == null) {
      return;
    }
    String _action = link.getAction();
    if ((_action == null) || (_action.length() == 0)) {
      return;
    }
    // Without any primary key there is no value to put in the link, so an error is logged and no
    // link is written.
    PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
    if ((pkeys == null) || (pkeys.length == 0)) {
      Object[] o = {action.getId(), link.getAction(), pmodel.getIdref()};
      logger.error(rman.getValue("value.null.link.pkey", o));
      return;
    }
    // The key name built from all key parts. It is used in resource keys and in the action string
    // that names the button.
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

    List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

    // Links marked onlyOne write nothing in this generator. Types other than button, anchor and
    // click also write nothing.
    if ("button".equals(link.getType()) == true) {
      if (link.getOnlyOne() == false) {
        gForward_button(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, isContainTdFlag, useFormTag);
      }
    } else if ("anchor".equals(link.getType()) == true) {
      if (link.getOnlyOne() == false) {
        gForward_anchor(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, isContainTdFlag);
      }
    } else if ("click".equals(link.getType()) == true) {
      if (link.getOnlyOne() == false) {
        gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel);
      }
    }
  }

  /**
   * 主キーを取得する。
   */
  protected PrimaryKey[] getPrimaryKeys(Model pmodel)
  {
    // Looks for a key on pmodel, then on the model it refers to, then one level further (a model
    // without one gives an empty array). Returns null when none of the three has one.
    PrimaryKey[] pkey
      = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(pmodel, project);
    if (pkey == null || pkey.length == 0) {
      IRNode node = pmodel.getIdrefAsIRNode();
      if ((node != null) && (node instanceof Model)) {
        Model _model = (Model)node;
        pkey = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey
          (_model, project);
        if (pkey == null || pkey.length == 0) {
          node = _model.getIdrefAsIRNode();
          if ((node != null) && (node instanceof Model)) {
            Model __model = (Model)node;
            pkey = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey
              (__model, project);
            if (pkey == null || pkey.length == 0) {
              return null;
            }
          } else {
            return null;
          }
        }
      } else {
        return null;
      }
    }

    return pkey;
  }

  /**
   * Pmodelから主キーに相当するPmodelitem要素を取得する。
   */
  protected List<Modelitem> getPrimaryKeyModelitem(Model pmodel, PrimaryKey[] pkey)
  {
    // The list is filled from the referenced store model's items. A list-type model is followed
    // one step further to its own referenced model.
    List<Modelitem> mitemList = new ArrayList<Modelitem>();
    if (pkey != null) {
      IRNode node = pmodel.getIdrefAsIRNode();
      if ((node != null) && (node instanceof Model)) {
        Model smodel = (Model)node;

        if ("list".equals(smodel.getType()) == true) {	
          node = smodel.getIdrefAsIRNode();
          if ((node != null) && (node instanceof Model)) {
            smodel = (Model)node;
          }
        }
        IModelChoice[] imc = smodel.getContent();

        // The list follows the order of the model's items, not the order of the keys. For example,
        // keys [b, a] over items a, b give [a, b]. It is empty when pkey is null or no referenced
        // model exists.
        if (imc != null) {
          for (int i = 0; i < imc.length; i++) {
            if (imc[i] instanceof Modelitem) {
              Modelitem mitem = (Modelitem)imc[i];
              for (int j = 0; j < pkey.length; j++) {
                if (pkey[j].getName().equals(mitem.getName()) == true) {
                  mitemList.add(mitem);
                  break;
                }
              }
            }
          }
        }
      }
    }
    return mitemList;
  }

  /**
   * 個別リンク処理を行う。
   */
  protected void gForward_button(TabBuffer sb, Link link,
      Map<String, Object> attrMap, PrimaryKey[] pkey, String pkey_name,
      List<Modelitem> mitemList, Model pmodel, boolean isContainTdFlag, boolean useFormTag)
  {
    sb.indent();
    sb.append(comment("gForward_button"));

    String forward = link.getForward();
    // Prefixes the action with "action_" so the request names the action to run; the same string
    // starts the button name below.
    String action_name = "action_" + link.getAction();

    String rkey = null;
    String label = link.getLabel();
    // A link without a label uses the shared default button key. Otherwise the label is stored
    // under a key built from the key name and the label.
    if ((label == null) || (label.length() == 0)) {
      rkey = "__jfc_common.link.button.default";
    } else {
      rkey = createResourceKey(pkey_name, label);
      JFCAppResourceGenerator.put(rkey, label);
    }

    String confirm = link.getConfirm();
    String rkey_confirm = null;
    // A non-blank confirm text gets its own resource key; forwards whose name starts with delete
    // use the shared key when no confirm text is set.
    if ((confirm != null) && (confirm.length() > 0)
        && (StringUtil.isFullOf(confirm, ' ') == false)) {
      rkey_confirm = createResourceKey(link.getAction(), confirm);
      JFCAppResourceGenerator.put(rkey_confirm, confirm);
    } else if ((forward != null) && (forward.startsWith("delete") == true)) {
      rkey_confirm = "__jfc_common.confirm";
    }

    // The submit script depends only on the confirm text. A delete forward without confirm text
    // still gets the plain buttonOff handler, while confirm text makes the submit depend on
    // doConfirm with the translated message.
    String submitcnt = null;
    if ((confirm == null) || (confirm.length() <= 0)
        || (StringUtil.isFullOf(confirm, ' ') == true)) {
      submitcnt = "buttonOff(); return true;";
    } else {
      submitcnt
        = "return doConfirm(this, '"
          + createRValueStatement(rkey_confirm)
          + "');";
    }

    if (isContainTdFlag) {
      sb.indent();
      sb.append_cr(gElemTag("td"));
      sb.forward();
    }

    // Buttons are centred unless an alignment was set; the default is written into the caller's
    // map.
    if ((attrMap != null) && (attrMap.keySet().contains("align") == false)) {
      attrMap.put("align", "center");
    }
    String[] attrs = { "nowrap", "align" };
    gExpandAttrMap(attrMap, attrs, sb);

    // Builds the action string "action_<action>:<key name>:" followed by the XSL that outputs the
    // encoded key value. For example, action "edit" with key "id" starts "action_edit:id:". Single
    // masterref or storeref keys select their [1]/@id.
    StringBuilder nsb = new StringBuilder();
    nsb.append(action_name + ":" + pkey_name + ":");
    if ((pkey != null) && (pkey.length == 1)) {
      String type = null;
      int size = mitemList.size();
      Modelitem mitem = null;
      for (int i = 0; i < size; i++) {
        mitem = mitemList.get(i);
        if (mitem.getName().equals(pkey_name) == true) {
          type = mitem.getType();
          break;
        }
      }

      nsb.append("<xsl:value-of select=\"");
      nsb.append("jfcutils:encodePrimaryKey(");
      nsb.append(pkey_name);
      if ("masterref".equals(type)) {
        nsb.append("[1]/@id");
      } else if ("storeref".equals(type)) {
        Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (mitem_rel != null) {
          nsb.append("[1]/@id");
        } else {
          nsb.append("[1]/@id");
        }
      }
      nsb.append(")");
      nsb.append("\"/>");	
    } else {
      // Composite keys output each key item's encoded value, with the key separator placed between
      // them.
      nsb.append(gValueOfMultiPrimaryKey(pkey, mitemList));
    }
    // Names ending in .html, .htm or .jsp are posted to as given; any other name gets ".do"
    // appended, so "showOrder" becomes "showOrder.do". The form is written only when a forward
    // exists and useFormTag is true.
    if ((forward != null)&&(useFormTag)) {
      String _forward = forward;
      if ((forward.endsWith(".html") == true)
          || (forward.endsWith(".htm") == true)
          || (forward.endsWith(".jsp") == true)) {
        ;
      } else {
        _forward = forward + ".do";
      }
      sb.indent();
      sb.append_cr(gElemTag("form"));
      sb.forward();
      sb.append_cr(gAttrTag("name", nsb.toString()));
      sb.indent();
      sb.append_cr(gAttrTag("action", _forward));
      sb.indent();
      sb.append_cr(gAttrTag("method", "post"));
      sb.indent();
      sb.append_cr(gAttrTag("onSubmit", submitcnt));
      sb.indent();
      // The hidden SENDACTION field carries the request's action. The button's onClick renames it
      // to the action string so the server learns which action and key were chosen.
      sb.append_cr(gElemTag("input"));
      sb.forward();
      sb.append_cr(gAttrTag("type", "hidden"));
      sb.indent();
      sb.append_cr(gAttrTag("name", "SENDACTION"));
      sb.back();
      sb.append_cr(gElemTag("/input"));
    }

    sb.indent();
    sb.append_cr(gElemTag("input"));
    sb.forward();
    sb.append_cr(gAttrTag("type", "submit"));
    sb.indent();
    // The button name is "btn_" followed by the action string, so each button on a page with
    // several keys has a distinct name.
    sb.append(gAttrTag("name"));
    sb.append("btn_" + nsb.toString());
    sb.append_cr(gAttrTag("/name"));

    sb.indent();

    // リンクのスタイル指定を行う
    String linkClass = link.getLinkClass();
    if (linkClass != null && linkClass.length() > 0) {
      sb.append_cr(gAttrTag("class", linkClass));
      sb.indent();
    }

    sb.append_cr(gAttrTag("onClick", "SENDACTION.name='" + nsb.toString() + "'"));
    sb.indent();
    sb.append_cr(gAttrTag("value", createRValueStatement(rkey)));
    sb.back();
    sb.append_cr(gElemTag("/input"));
    // Closes the form only under the same condition that opened it.
    if ((forward != null)&&(useFormTag)) {
      sb.back();
      sb.append_cr(gElemTag("/form"));
    }

    if (isContainTdFlag) {
      sb.back();
      sb.append_cr(gElemTag("/td"));
    }
  }

  protected String gValueOfMultiPrimaryKey(PrimaryKey[] pkey,
      List<Modelitem> mitemList)
  {
    StringBuilder nsb = new StringBuilder();
    int size = mitemList.size();
    for (int i = 0; i < size; i++) {
      nsb.append("<xsl:value-of select=\"");
      Modelitem mitem = mitemList.get(i);
      String type = mitem.getType();
      nsb.append("jfcutils:encodePrimaryKey(");
      nsb.append(mitem.getName());
      if ("masterref".equals(type)) {
        nsb.append("[1]/@id");
      } else if ("storeref".equals(type)) {
        Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (mitem_rel != null) {
          nsb.append("[1]/@id");
        } else {
          nsb.append("[1]/@id");
        }
      }
      nsb.append(")");
      nsb.append("\"/>");
      if (i < size - 1) {
        nsb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
      }
    }
    return nsb.toString();
  }

  /**
   * Modes for createPkeyInfo. HREF_MODE builds query parameters of the form "&name=value"; ID_MODE
   * builds "name_value" for use in element ids.
   */
  private static int HREF_MODE = 0x01;
  private static int ID_MODE = 0x00;

  /**
   * リンク処理を行う。
   */
  protected void gForward_anchor(TabBuffer sb, Link link,
      Map<String, Object> attrMap, PrimaryKey[] pkey, String pkey_name,
      List<Modelitem> mitemList, Model pmodel, boolean isContainTdFlag)
  {
    sb.indent();
    sb.append(comment("gForward_anchor"));

    String forward = link.getForward();
    String action_name = "action_" + link.getAction();

    String label = null;
    String name = link.getName();
    // The label is used only when the link has no name, and defaults to "Button" when it is null.
    // A named link shows the named item's value instead.
    if ((name == null) || (name.length() == 0)) {
      label = link.getLabel();
      if (label == null) {
        label = "Button";
      }
    }

    if (isContainTdFlag) {
      sb.indent();
      sb.append_cr(gElemTag("td"));
      sb.forward();
    }

    String[] attrs = { "align", "nowrap" };
    gExpandAttrMap(attrMap, attrs, sb);

    // Without a forward, no anchor is written, and only the td wrapper and its attributes remain.
    if (forward != null) {
      String _forward = forward;
      if ((forward.endsWith(".html") == true)
          || (forward.endsWith(".htm") == true)
          || (forward.endsWith(".jsp") == true)) {
        ;
      } else {
        _forward = forward + ".do";
      }
      sb.indent();
      sb.append_cr(gElemTag("a"));
      // The anchor id joins "_item_link_" with key names and values in ID mode. For example, key
      // "id" gives "_item_link_id_" followed by the encoded value.
      String idinfo = "_item_link_" + createPkeyInfo(pkey, pkey_name, pmodel, mitemList, ID_MODE);
      sb.forward();
      sb.append_cr(gAttrTag("id", idinfo));
      sb.indent();

      // リンクのスタイル指定を行う
      String linkClass = link.getLinkClass();
      if (linkClass != null && linkClass.length() > 0) {
        sb.append_cr(gAttrTag("class", linkClass));
        sb.indent();
      }

      // For example, forward "showOrder", action "show" and key "id" give
      // showOrder.do?action=action_show&id= followed by the encoded value. The & is written
      // through disable-output-escaping text.
      sb.append(gAttrTag("href"));
        sb.append(
          _forward + "?action=" + action_name +
          createPkeyInfo(pkey, pkey_name, pmodel, mitemList, HREF_MODE)
        );
      sb.append_cr(gAttrTag("/href"));

      boolean isListModel = false;
      // A name that refers to a masterref or storeref item shows the referenced content. In a list
      // model it becomes name/@content, otherwise name[1]/@content. Names of other types stay
      // unchanged.
      if (name != null) {
        Model smodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if ((_node != null) && (_node instanceof Model)) {
          Model _model = (Model)_node;
          if ("list".equals(_model.getType()) == true) {
            isListModel = true;
            _node = _model.getIdrefAsIRNode();
            if ((_node != null) && (_node instanceof Model)) {
              smodel = (Model)_node;
            }
          } else {
            smodel = (Model)_node;
          }
        }
        if (smodel != null) {
          IModelChoice[] simc = smodel.getContent();
          if (simc != null) {
            for (int i = 0; i < simc.length; i ++) {
              if (simc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)simc[i];
                if (name.equals(mitem.getName())) {
                  if (!("masterref".equals(mitem.getType())
                        || "storeref".equals(mitem.getType()))) {
                    break;
                  }

                  if (isListModel) {
                    name = name + "/@content";
                  } else {
                    name = name + "[1]/@content";
                  }
                  break;
                }
              }
            }
          }
        }
      }

      if ((name != null) && (name.length() > 0)) {
        sb.indent();
        sb.append("<xsl:value-of select=\"");
        sb.append("jfcutils:encodePrimaryKey(");
        // In a list model, a path that does not end in @content is cut to the part after its first
        // slash. For example, "lines/amount" becomes "amount", because the value is read in the
        // context of each row.
        if ((isListModel == true)&&(name.indexOf("/")>0)
            &&(name.endsWith("@content") != true)) {
          name = name.substring(name.indexOf("/")+1);
        }
        sb.append(name);
        sb.append(")");
        sb.append("\"/>");
      } else if (label != null) {
        // With no name, the literal label becomes the anchor text.
        sb.append(label);
      }
      sb.cr();

      sb.back();
      sb.append_cr(gElemTag("/a"));
    }

    if (isContainTdFlag) {
      sb.back();
      sb.append_cr(gElemTag("/td"));
    }
  }

  /**
   * クリック処理を行う。
   */
  protected void gForward_click(TabBuffer sb, Link link,
      Map<String, Object> attrMap, PrimaryKey[] pkey, String pkey_name,
      List<Modelitem> mitemList, Model pmodel)
  {
    sb.indent();
    sb.append(comment("gForward_click"));

    String action_name = "action_" + link.getAction();

    // Builds the same action string as gForward_button, with the encoded key value or values.
    StringBuilder nsb = new StringBuilder();
    nsb.append(action_name + ":" + pkey_name + ":");
    if ((pkey != null) && (pkey.length == 1)) {
      String type = null;
      int size = mitemList.size();
      Modelitem mitem = null;
      for (int i = 0; i < size; i++) {
        mitem = mitemList.get(i);
        if (mitem.getName().equals(pkey_name) == true) {
          type = mitem.getType();
          break;
        }
      }

      nsb.append("<xsl:value-of select=\"");
      nsb.append("jfcutils:encodePrimaryKey(");
      nsb.append(pkey_name);
      if ("masterref".equals(type)) {
        nsb.append("[1]/@id");
      } else if ("storeref".equals(type)) {
        Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (mitem_rel != null) {
          nsb.append("[1]/@id");
        } else {
          nsb.append("[1]/@id");
        }
      }
      nsb.append(")");
      nsb.append("\"/>");	
    } else {
      nsb.append(gValueOfMultiPrimaryKey(pkey, mitemList));
    }

    // The form that row clicks submit is named after the action id and idref, so this handler only
    // works on a page where that form exists.
    String formname = JspPanelContentBase.createActionId(action, idref);

    sb.indent();
    sb.append("<xsl:attribute name=\"onClick\">");
    // Clicks on inputs, links and images return at once, so those elements keep their own
    // behaviour. Any other click in the row renames the form's SENDACTION field to the action
    // string and submits the form. The user agent check picks which event object holds the target.
    sb.append("var tag=null; " +
      "if (navigator.userAgent.indexOf(\"MSIE\") != -1) { tag=window.event.srcElement.tagName; } " +
      "else { tag=event.target.tagName; } " +
      "if (tag == 'INPUT' || tag == 'A' || tag == 'IMG') { return true;} "
    );
    sb.append("var f=");
    sb.append("document.forms[\"");
    sb.append(formname);
    sb.append("\"]; f.SENDACTION.name='");
    sb.append(nsb.toString());
    sb.append("';");
    sb.append("f.submit();");
    sb.append_cr("</xsl:attribute>");
  }

  private String createPkeyInfo(PrimaryKey[] pkey, String pkey_name,
      Model pmodel, List<Modelitem> mitemList, int mode)
  {
    // Key names are URL-encoded with the project's web encoding. If that encoding is not
    // supported, the raw name is written.
    String enc = project.getWebencoding();
    StringBuilder sb = new StringBuilder();
    if ((pkey != null) && (pkey.length == 1)) {
      if (mode == HREF_MODE) {
        sb.append("<xsl:text disable-output-escaping=\"yes\">&amp;</xsl:text>");
      }
      try {
        sb.append(WebStringEncodeUtilities.encodeString(pkey_name, enc));
      } catch(UnsupportedEncodingException e) {
        sb.append(pkey_name);
      }

      if (mode == HREF_MODE) {
        sb.append("=");
      } else if (mode == ID_MODE) {
        sb.append("_");
      }
    
      // A single masterref or storeref key shows its content, selecting name[1]/@content, while
      // composite reference keys below select [1]/@id.
      if (pkey_name != null) {
        Model smodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if ((_node != null) && (_node instanceof Model)) {
          Model _model = (Model)_node;
          if ("list".equals(_model.getType()) == true) {
            _node = _model.getIdrefAsIRNode();
            if ((_node != null) && (_node instanceof Model)) {
              smodel = (Model)_node;
            }
          } else {
            smodel = (Model)_node;
          }
        }
        if (smodel != null) {
          IModelChoice[] simc = smodel.getContent();
          if (simc != null) {
            for (int i = 0; i < simc.length; i ++) {
              if (simc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)simc[i];
	        if (pkey_name.equals(mitem.getName())) {
                  if (!("masterref".equals(mitem.getType())
                        || "storeref".equals(mitem.getType()))) {
                    break;
                  }
                  pkey_name = pkey_name + "[1]/@content";
                  break;
                }
              }
            }
          }
        }
      }

      sb.append("<xsl:value-of select=\"");
      sb.append("jfcutils:encodePrimaryKey(");
      sb.append(pkey_name);
      sb.append(")");
      sb.append("\"/>");
    } else {
      // Each composite key item adds its own separator (ampersand or nothing), its name, a joiner,
      // and its encoded value, in the order of mitemList.
      int size = mitemList.size();
      for (int i = 0; i < size; i++) {
        Modelitem mitem = mitemList.get(i);
        if (mode == HREF_MODE) {
          sb.append("<xsl:text disable-output-escaping=\"yes\">&amp;</xsl:text>");
        }
        try {
          sb.append(WebStringEncodeUtilities.encodeString(mitem.getName(), enc));
        } catch(UnsupportedEncodingException e) {
          sb.append(mitem.getName());
        }
        if (mode == HREF_MODE) {
          sb.append("=");
        } else if (mode == ID_MODE) {
          sb.append("_");
        }

        sb.append("<xsl:value-of select=\"");
        sb.append("jfcutils:encodePrimaryKey(");
        sb.append(mitem.getName());
        if ("masterref".equals(mitem.getType()) ||
            "storeref".equals(mitem.getType())) {
          sb.append("[1]/@id");
        }
        sb.append(")");
        sb.append("\"/>");
      }
    }
    return sb.toString();
  }

  /**
   * Modelitem要素の開始部分を出力するメソッド１。
   */
  protected boolean gStartElement(TabBuffer sb, Displayitem ditem, Modelitem pitem)
  {
    // Passes no store item and no attribute map, so the label class falls back to the default and
    // no readonly relation check can match.
    return gStartElement(sb, ditem, pitem, null, null);
  }

  /**
   * Modelitem要素の開始部分を出力するメソッド２。
   */
  protected boolean gStartElement(TabBuffer sb, Displayitem ditem, Modelitem pitem, Map<String, Object> attrMap)
  {
    return gStartElement(sb, ditem, pitem, null, attrMap);
  }

  /**
   * Modelitem要素の開始部分を出力するメソッド３。
   */
  protected boolean gStartElement(TabBuffer sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, Map<String, Object> attrMap)
  {
    sb.indent();
    sb.append(comment("gStartElement"));

    // The XPath used in the readonly test below, derived from the display item and the store item.
    String name = createSelectName(ditem, sitem);

    // 属性値を設定
    String labelclass = ditem.getLabelClass();
    if ((labelclass == null) || (labelclass.length() == 0)) {
      if (attrMap != null) {
        labelclass = (String)attrMap.get("labelClass");
        
      } 
    }
    if ((labelclass == null) || (labelclass.length() == 0)) {
      labelclass = "display_label";
    }

    String labelwidth = ditem.getLabelwidth();
    if ((labelwidth == null) || (labelwidth.length() == 0)) {
      if (attrMap != null) {
        labelwidth = (String)attrMap.get("labelwidth");
      } 
    }

    if (ditem.getLabelnowrap() == true) {
      labelclass = "display_label_nowrap";
    }

    // The label th is written when the item asks for a label, when the hook below requests one, or
    // when the item has tips, because the tips button is placed in the th.
    boolean isDisplayLabel = ditem.getDisplaylabel();
    if (isDisplayLabel == false) {
      boolean b = gStartElement_has_additional(ditem, pitem, sitem);
      if (b == true) { // use default label, make 'th' tag
        isDisplayLabel = true;
      }
    }
    if (isDisplayLabel == false) {
      // TIPSがある場合もラベル表示をするよう無理やり表示させる
      String tips = ditem.getTips();
      if ((tips != null) && (tips.length() > 0)) {
        isDisplayLabel = true;
      }
    }

    // Column alignment puts the label on its own row above the value. The parent is looked up only
    // in this case, because only a direct child of the display model gets colspan 2.
    boolean isColumn = "column".equals(ditem.getLabelalign());
    Object parent = null;
    if (isColumn) {
      parent = getParentNode(ditem);
    }

    // 要素を出力
    if (isDisplayLabel) {
      // The label text falls back from the presentation item's label, to its name, to the display
      // item's name. A not-null item adds "_notnull" to the class once.
      String label = null;
      if (pitem != null) {
        label = pitem.getLabel();
        if ((label == null) || (label.length() == 0)) {
          label = pitem.getName();
        }
        if ((label == null) || (label.length() == 0)) {
          label = ditem.getName();
        }
      
        // not null
        if (AppSchemaUtil.hasNotnull(pitem, sitem)) {
          if (labelclass.endsWith("_notnull") == false) {
            labelclass = labelclass + "_notnull";
          }
        }
      }
  
      sb.indent();
      sb.append_cr(gElemTag("th"));
      sb.forward();
      // readonly処理
      Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
      if (control != null) {
        sb.append_cr("<xsl:choose>");
        sb.forward();
        sb.append("<xsl:when test=\"");
        sb.append(name);
        Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if ((_relation != null) && "check".equals(_relation.getType())) {
          sb.append("[1]");
        }
        sb.append_cr("/@controlType = 'readonly'\">");
        sb.forward();
        sb.append_cr
          (gAttrTag("class", ((labelclass.endsWith("_readonly") == false)
                              ? (labelclass + "_readonly") : labelclass)));
        sb.back();
        sb.append_cr("</xsl:when>");
        sb.indent();
        sb.append_cr("<xsl:otherwise>");
        sb.forward();
        sb.append_cr(gAttrTag("class", labelclass));
        sb.back();
        sb.append_cr("</xsl:otherwise>");
        sb.back();
        sb.append_cr("</xsl:choose>");
      } else {
        sb.append_cr(gAttrTag("class", labelclass));
      }

      if ((labelwidth != null) && (labelwidth.length() > 0)) {
        sb.indent();
        sb.append_cr(gAttrTag("width", labelwidth));
      }

      if (ditem.getTabindex() > 0) {
        sb.indent();
        sb.append_cr(gAttrTag("tabindex", Integer.toString(ditem.getTabindex())));
      }

      if (isColumn && (parent != null) && (parent instanceof Displaymodel)) {
        sb.indent();
        sb.append_cr(gAttrTag("colspan", "2"));
      }

      // The label is stored under a key built from the item name and the label, and written as a
      // locale lookup, so the same label on two items gets separate keys.
      if ((label != null) && (label.length() > 0)) {
        String rkey = createResourceKey(ditem.getName(), label);
        JFCAppResourceGenerator.put(rkey, label);
        sb.indent();
        sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
        sb.append(rkey);
        sb.append("', $__jfc_locale)\"/>");
        sb.cr();
      }

      // Images come before texts and the tips button last, all inside the th after the label.
      gStartElement_additional(sb, ditem, pitem, sitem, attrMap);
  
      // label-side images
      gStartElement_addImage(sb, ditem, pitem);
  
      // label-side texts
      gStartElement_addText(sb, ditem, pitem);
  
      // tips button
      gStartElement_addTips(sb, ditem, pitem);

      sb.back();
      sb.append_cr(gElemTag("/th"));
    }

    // In column alignment the label row is closed and a new row opened, so the value td starts a
    // second row.
    if (isColumn) {
      sb.back();
      sb.append_cr(gElemTag("/tr"));
      sb.indent();
      sb.append_cr(gElemTag("tr"));
      sb.forward();
    }

    // 上で開始のtrのインデントはしておくが、td側をインクリメントする。
    sb.indent();
    sb.append_cr(gElemTag("td"));
    sb.forward();

    // Adds the default value class to the caller's map when none is set.
    if ((attrMap != null) && (attrMap.containsKey("valueClass") == false)) {
      attrMap.put("valueClass", "display_field_noalign");
    }
    String[] attrs = { "valueClass", "width", "nowrap", "align", "valign" };
    gExpandAttrMap(attrMap, attrs, sb);

    if (isColumn && (parent != null) && (parent instanceof Displaymodel)) {
      sb.indent();
      sb.append_cr(gAttrTag("colspan", "2"));
    }

    // Always true here, so gModelitem always closes the td; subclasses can return false to keep it
    // open.
    return true;
  }

  /**
   * Modelitem要素の開始部分を出力する際に、追加処理がある場合の補完メソッド。
   */
  protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem)
  {
    // Returning true would force a label th even when the item hides its label; always false in
    // this class.
    return false;
  }

  /**
   * Modelitem要素の開始部分を出力する際に、追加処理がある場合の補完メソッド。
   */
  protected void gStartElement_additional(TabBuffer sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, Map<String, Object> attrMap)
  {
  }

  /**
   * テキストプラス機能を追加する。
   */
  protected void gStartElement_addText(TabBuffer sb, Displayitem ditem, Modelitem pitem)
  {
    List<Displaytext> _l = new ArrayList<Displaytext>();
    IDisplayitemChoice[] idic = ditem.getContent();
    if (idic != null) {
      for (int i = 0; i < idic.length; i++) {
        if (idic[i] instanceof Displaytext) {
          Displaytext dtext = (Displaytext)idic[i];
          // Only label-position texts are written here. They go through the three-argument
          // gBody_Displaytext; since their position is not "field", each becomes a div inside the
          // th.
          if ("label".equals(dtext.getPosition())) {
            _l.add(dtext);
          }
        }
      }
    }

    int size = _l.size();
    if (size == 0) {
      return;
    }

    for (int i = 0; i < size; i++) {
      Displaytext dtext = _l.get(i);
      gBody_Displaytext(dtext, sb, createAttrMap(dtext));
    }
  }

  /**
   * イメージプラス機能を追加する。
   */
  protected void gStartElement_addImage(TabBuffer sb, Displayitem ditem, Modelitem pitem)
  {
    List<Displayimage> _l = new ArrayList<Displayimage>();
    IDisplayitemChoice[] idic = ditem.getContent();
    if (idic != null) {
      for (int i = 0; i < idic.length; i++) {
        if (idic[i] instanceof Displayimage) {
          Displayimage dimage = (Displayimage)idic[i];
          // Only label-position images are written here; because their position is not "field",
          // each img goes straight into the th without its own td.
          if ("label".equals(dimage.getPosition())) {
            _l.add(dimage);
          }
        }
      }
    }

    int size = _l.size();
    if (size == 0) {
      return;
    }

    for (int i = 0; i < size; i++) {
      Displayimage dimage = _l.get(i);
      gBody_Displayimage(dimage, sb, createAttrMap(dimage));
    }
  }

  /**
   * Tips表示機能を追加する。
   */
  protected void gStartElement_addTips(TabBuffer sb, Displayitem ditem, Modelitem pitem)
  {
    // TIPS情報を登録
    String tips = ditem.getTips();
    if ((tips != null) && (tips.length() > 0)) {
      // The tip id joins the match target and the item name, using the presentation item's name
      // when one exists. gTips later writes a div with this same id, which the button's scripts
      // address.
      String name = pitem == null ? ditem.getName() : pitem.getName();
      String target = getMatchTarget();
      String id = target + "_" + name;

      boolean imagetype = false;

      // TipsLabel
      String rkey_tips = null;
      String tipslabel = ditem.getTipslabel();
      // No tips label uses the shared default key. A given label is stored under its own key, or,
      // if it is graphic data, used as the image source of an image button.
      if ((tipslabel == null) || (tipslabel.length() == 0)) {
        rkey_tips = "__jfc_common.tipslabel";
      } else {
        rkey_tips = createResourceKey("tipslabel", tipslabel);
        JFCAppResourceGenerator.put(rkey_tips, tipslabel);
      }

      if (JavaSourceGenerator.isGraphicData(tipslabel)) {
        imagetype = true;
      }

      sb.indent();
      sb.append_cr(gElemTag("input"));
      sb.forward();
      if (imagetype) {
        sb.append_cr(gAttrTag("type", "image"));
      } else {
        sb.append_cr(gAttrTag("type", "button"));
      }
      sb.indent();

      if (imagetype) {
        sb.append_cr(gAttrTag("src", tipslabel));
      } else {
        sb.append_cr(gAttrTag("value", createRValueStatement(rkey_tips)));
      }
      sb.indent();
      sb.append_cr(gAttrTag("onClick", "showTipsMessage('" + id + "');"));
      sb.indent();
      sb.append_cr(gAttrTag("onMouseOver", "displayHTML(event,'" + id + "',getTipsMessage('" + id + "'))"));
      sb.indent();
      sb.append_cr(gAttrTag("onMouseOut", "hideLAYER('" + id + "')"));
      sb.back();
      sb.append_cr(gElemTag("/input"));
      // Registers the tip under the match target so gTips can write its div when gBody ends.
      tipsman.add(target, id, tips);
    }
  }

  /**
   * Modelitem要素の終了部分を出力するメソッド。
   */
  protected void gFinishElement(TabBuffer sb)
  {
    // Undoes the forward made after opening the value td in gStartElement, so the closing tag
    // lines up with it.
    sb.back();
    sb.append(comment("gFinishElement"));
    sb.append_cr(gElemTag("/td"));
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem)
  {
    // A multiple store item, when multiple items are enabled, is written as a list of values, or
    // as their count for count-type items. Everything else goes to the single writer.
    if ((sitem != null) && (sitem.getMultiple() == true) && getUseMultipleitem()) {
      if ("count".equals(ditem.getType())) {
        gValueOf_multi_count(sb, ditem, sitem, pitem);
      } else {
        gValueOf_multi(sb, ditem, sitem, pitem);
      }
    } else {
      gValueOf_single(sb, ditem, sitem, pitem, null);
    }
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_single(TabBuffer sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem, String name)
  {
	// A null name is derived from the display and store items. gValueOf_multi0 passes "@content"
	// instead, so each loop pass reads the current node's content.
	if (name == null) {
      name = createSelectName(ditem, sitem);
	}
    gValueOf_single0(sb, ditem, sitem, pitem, name);
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_single0(TabBuffer sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem, String name)
  {
    String type = ditem.getType();

    // Text areas have their own writer and skip the forward and marker below.
    if ("textarea".equals(type) == true) {
      gValueOf_textarea(sb, ditem, sitem, pitem);
      return;
    }

    sb.forward();
    sb.append(comment("gValueOf"));
    gValueOf_normal(sb, ditem, sitem, pitem, name);
  }

  protected void gValueOf_normal(TabBuffer sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem, String name)
  {
    gValueOf_normal(sb, ditem, sitem, pitem, name, true);
  }

  /**
   * Where the store model names a footer, the show controller registers the stored file under the
   * item's key plus the footer and the name to save under under the item's key, as the JSP pages
   * link them: the part of the download link after the path.
   */
  private String gDownloadFname(String path) {
    // Example: footer "_f" and path P give "_f&amp;fname=P", which is appended right after the
    // path, so the link reads path=P_f&fname=P. With no footer, nothing is added.
    String footer = AppSchemaUtil.getStoreModel(pmodel).getRealFilenameRefModelitemFooter();
    return (footer == null || footer.length() == 0) ? "" : footer + "&amp;fname=" + path;
  }

  protected void gValueOf_normal(TabBuffer sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem, String name,
      boolean isOutputValueOfSelectClause)
  {
    String type = ditem.getType();

    String numberformat = ditem.getNumberformat();

    // ditemのpreformat属性を取得
    boolean isPreFormat = false;
    if (ditem.getPreformat() == true) {
      isPreFormat = true;
    }

    // A preformatted value is wrapped in pre and ignores any number format. Link wrappers are
    // skipped for it below.
    if (isPreFormat) {
      // preformat出力の場合は number format指定があっても無視する。
      numberformat = null;
      sb.indent(); sb.append(gElemTag("pre"));
      sb.forward();
    }

    boolean isImage = false;
    String alttype = ditem.getAlttype();
    if ("image".equals(alttype) == true) {
      isImage = true;
    }

    String altcontent = ditem.getAltcontent();
    if ((altcontent == null) || (altcontent.length() == 0)) {
      altcontent = null;
    }

    boolean isLinkFile = false; // a-href=wagbyDownload.do?path=..
    boolean isLinkUrl = false; // a-href=url
    boolean isLinkEmail = false; // a-href=mailto
    boolean isSetValueToOpener = false;
    String prefix = null;
    String winPrefix = null;

    String id = getMatchTarget();

    // Only one link kind applies per item type; each one wraps the value in an anchor below.
    if ("file".equals(type)) {
      isLinkFile = true;
    } else if ("url".equals(type)) {
      isLinkUrl = true;
    } else if ("email".equals(type)) {
      isLinkEmail = true;
    } else if ("setValueToOpener".equals(type)) {
      isSetValueToOpener = true;
    }

    if (isPreFormat == false) {
      StringBuilder href = new StringBuilder();
      if (isLinkFile){
        // A prefix directory gets a trailing slash. For example, "docs" becomes "docs/", and the
        // Windows form becomes "docs\". Both are later removed from the displayed file name.
        prefix = ditem.getPrefixdir();
        if ((prefix == null) || (prefix.length() == 0)) {
          prefix = "";
	} else {
          prefix = prefix + "/";
	}
        winPrefix = prefix.replaceAll("/","\\\\");
        if ((winPrefix == null) || (winPrefix.length() == 0)) {
          winPrefix = "";
	}

	href.append("wagbyDownload.do?path=");
        // The path names the file's node in the form data. A showList page uses
        // item[position()-1], counted from 0; a child item such as "lines/file" uses
        // lines[position()], counted from 1; any other item uses id/name.
        if ("showList".equals(getActionType()) == true) {
          href.append(convertJavaVariableString(id + "/item["));
          href.append("<xsl:value-of select=\"position()-1\"/>");
          href.append(convertJavaVariableString("]/" + name));
        } else if (ditem.getName().indexOf('/') > 0) {
          // A child item's file is in its row of the container, counted from 1 as the forms name it.
          href.append(convertJavaVariableString(id + "/" + ditem.getName().substring(0, ditem.getName().lastIndexOf('/')) + "["));
          href.append("<xsl:value-of select=\"position()\"/>");
          href.append(convertJavaVariableString("]/" + name));
        } else {
          href.append(convertJavaVariableString(id + "/" + name));
        }
        // The fname part reuses the path written so far, which is everything after the download
        // action's prefix.
        href.append(gDownloadFname(href.substring("wagbyDownload.do?path=".length())));
      } else if (isLinkUrl || isLinkEmail) {
	if (isLinkEmail) {
          href.append("mailto:");
        }

        // A url value is written only when it is relative (no colon) or its scheme is http, https,
        // ftp or mailto; any other value leaves the href empty.
        if (isLinkUrl) {
          // translate lowercases ASCII letters only, so a scheme such as "HTTPS:" still passes the
          // check.
          String lower = "translate(normalize-space(" + name + "), 'ABCDEFGHIJKLMNOPQRSTUVWXYZ', 'abcdefghijklmnopqrstuvwxyz')";
          href.append("<xsl:if test=\"not(contains(" + name + ", ':')) or starts-with(" + lower + ", 'http:') or starts-with("
              + lower + ", 'https:') or starts-with(" + lower + ", 'ftp:') or starts-with(" + lower + ", 'mailto:')\">");
        }
        href.append("<xsl:value-of select='");
        href.append(name);
        href.append("'/>");
        if (isLinkUrl) {
          href.append("</xsl:if>");
        }
      }

      // The anchor is wrapped in an xsl:if on the value, so empty values produce no link. URL and
      // file links open in a new window.
      if (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener) {
        sb.indent();
        sb.append("<xsl:if test=\"");
        sb.append(name);
        sb.append_cr("\">");
        sb.forward();
        sb.append_cr(gElemTag("a"));
        sb.forward();
        if (isLinkFile || isLinkUrl || isLinkEmail) {
          sb.append_cr(gAttrTag("href",href.toString()));
        } else if (isSetValueToOpener) {
          sb.append_cr(gAttrTag("href","#"));
        }

        if (isLinkUrl || isLinkFile) {
          sb.indent();
          sb.append_cr(gAttrTag("target","_blank"));
        }

      }

      if (isSetValueToOpener) {
        gOnClick_setValueToOpener(sb, pmodel, sitem, name);
      }
    }

    // 文字数制限の処理
    int maxlength = ditem.getMaxlength();
    if (maxlength > 0) {
      sb.indent();
      sb.append_cr("<xsl:choose>");
      sb.forward();
      sb.append("<xsl:when test=\"string-length(");
      sb.append(name);
      sb.append(") > ");
      sb.append(maxlength);
      sb.append_cr("\">");
      sb.forward();
      sb.append("<xsl:value-of select=\"substring(");
      sb.append(name);
      sb.append(", 1, ");
      sb.append(maxlength);
      sb.append_cr(")\"/>");
      sb.indent();
      sb.append_cr("<xsl:text>...</xsl:text>");
      sb.back();
      sb.append_cr("</xsl:when>");
      sb.indent();
      sb.append_cr("<xsl:otherwise>");
      sb.forward();
    }

    // 値持ち込み部分の記述
    if (isImage) {
      sb.indent(); sb.append_cr("<xsl:if test=\"" + name + " != ''\">");
      sb.forward();

      sb.append_cr(gElemTag("img"));
      sb.forward();
      sb.append_cr("<xsl:attribute name='src'>");
      sb.forward();
      sb.append_cr("<xsl:choose>");
      sb.forward();
      sb.append("<xsl:when test=\"contains(" + name + ", '.jpg')");
      sb.append(" or contains(" + name + ", '.JPG')");
      sb.append(" or contains(" + name + ", '.jpeg')");
      sb.append(" or contains(" + name + ", '.JPEG')");
      sb.append(" or contains(" + name + ", '.png')");
      sb.append(" or contains(" + name + ", '.PNG')");
      sb.append(" or contains(" + name + ", '.gif')");
      sb.append(" or contains(" + name + ", '.GIF')");
      sb.append(" or contains(" + name + ", '.bmp')");
      sb.append(" or contains(" + name + ", '.BMP')");
      sb.append(" or contains(" + name + ", '.tif')");
      sb.append(" or contains(" + name + ", '.TIF')");
      sb.append(" or contains(" + name + ", '.tiff')");
      sb.append(" or contains(" + name + ", '.TIFF')");
      sb.append_cr("\">");
      sb.forward();
      sb.append("<xsl:text>wagbyDownload.do?path=");
      if ("showList".equals(getActionType()) == true) {
        sb.append(convertJavaVariableString(id + "/item["));
        sb.append("</xsl:text>");
        sb.append("<xsl:value-of select=\"position() -1\"/>");
        sb.append("<xsl:text>");
        sb.append(convertJavaVariableString("]/" + name));
        sb.append(gDownloadFname(convertJavaVariableString(id + "/item[") + "</xsl:text><xsl:value-of select=\"position() -1\"/><xsl:text>"
            + convertJavaVariableString("]/" + name)));
        sb.append_cr("</xsl:text>");
      } else {
        sb.append(convertJavaVariableString(id + "/" + name));
        sb.append(gDownloadFname(convertJavaVariableString(id + "/" + name)));
        sb.append_cr("</xsl:text>");
      }
      sb.back();
      sb.append_cr("</xsl:when>");
      sb.indent();
      sb.append("<xsl:when test=\"contains(" + name + ", '.zip')");
      sb.append(" or contains(" + name + ", '.ZIP')");
      sb.append(" or contains(" + name + ", '.lzh')");
      sb.append(" or contains(" + name + ", '.LZH')");
      sb.append(" or contains(" + name + ", '.tgz')");
      sb.append(" or contains(" + name + ", '.TGZ')");
      sb.append(" or contains(" + name + ", '.tar')");
      sb.append_cr("\">");
      sb.forward();
      sb.append_cr("<xsl:text>img/archiveicon.png</xsl:text>");
      sb.back();
      sb.append_cr("</xsl:when>");
      sb.indent();
      sb.append_cr("<xsl:when test=\"contains(" + name
                   + ", '.pdf') or contains(" + name + ", '.PDF')\">");
      sb.forward();
      sb.append_cr("<xsl:text>img/pdficon.png</xsl:text>");
      sb.back();
      sb.append_cr("</xsl:when>");
      sb.indent();
      sb.append_cr("<xsl:when test=\"contains(" + name
                   + ", '.doc') or contains(" + name + ", '.DOC')\">");
      sb.forward();
      sb.append_cr("<xsl:text>img/wordicon.png</xsl:text>");
      sb.back();
      sb.append_cr("</xsl:when>");
      sb.indent();
      sb.append_cr("<xsl:when test=\"contains(" + name
                   + ", '.xls') or contains(" + name + ", '.XLS')\">");
      sb.forward();
      sb.append_cr("<xsl:text>img/excelicon.png</xsl:text>");
      sb.back();
      sb.append_cr("</xsl:when>");
      sb.indent();
      sb.append_cr("<xsl:when test=\"contains(" + name
                   + ", '.ppt') or contains(" + name + ", '.PPT')\">");
      sb.forward();
      sb.append_cr("<xsl:text>img/ppticon.png</xsl:text>");
      sb.back();
      sb.append_cr("</xsl:when>");
      sb.indent();
      sb.append_cr("<xsl:otherwise>");
      sb.forward();
      sb.append_cr("<xsl:text>img/unknownicon.png</xsl:text>");
      sb.back();
      sb.append_cr("</xsl:otherwise>");
      sb.back();
      sb.append_cr("</xsl:choose>");
      sb.back();
      sb.append_cr("</xsl:attribute>");

      sb.indent();
      sb.append_cr(gAttrTag("border", "0"));
      sb.indent();
      sb.append_cr(gAttrTag("width", "32"));
      sb.back();
      sb.append_cr(gElemTag("/img"));
      sb.indent();
      // The file name is shown with the prefix removed. A second value-of handles the backslash
      // form of the prefix, and is written only when a prefix exists.
      sb.append_cr("<xsl:value-of select=\"substring-after(" + name
                   + ", '" + prefix + "')\"/>");
      if (!"".equals(winPrefix)) {
        sb.indent();
        sb.append_cr("<xsl:value-of select=\"substring-after(" + name
                     + ", '" + winPrefix + "')\"/>");
      }
      sb.back(); sb.append_cr("</xsl:if>");
    } else {
      boolean containerFlag = false;
      // Child items in list-model processing loop over their parent nodes; isListModelProcess is
      // false in this class, so that branch never runs here. Count-type items skip the loop and
      // output the count of parents instead.
      if (AppSchemaUtil.hasChildPart(ditem.getName())
          && isListModelProcess()) {
        containerFlag = true;
      }
      boolean isCountType = "count".equals(ditem.getType());

      String pname = null;
      if (containerFlag) {
        pname = AppSchemaUtil.getParentPart(ditem.getName());
        if (isCountType == false) {
          sb.indent();
          sb.append("<xsl:for-each select=\"");
          sb.append(pname);
          sb.append("\">");
          sb.cr();
          sb.forward();
        }
      }

      // An empty value is skipped when a number format is set, because format-number on an empty
      // string would print NaN.
      if (numberformat != null && numberformat.length() > 0) {
        sb.append("<xsl:if test=\"");
        sb.append(name);
        sb.append_cr(" != ''\">");
        sb.forward();
      }

      String labelid
        = convertJavaVariableString(id + "/" + name);
      // Single-valued items get a div named after the match target and path. Only names without a
      // slash get an id; child items, which repeat per row, get none.
      if ((sitem == null) || (sitem.getMultiple() == false)) {
        sb.append_cr(gElemTag("div"));
        sb.forward();
			if ((sitem == null ? ditem.getName() : sitem.getName()).indexOf('/') < 0){
            	sb.append(gAttrTag("id", "content_" + labelid));    	
			}
        sb.append_cr(gAttrTag("name", labelid));
        String style = ditem.getStyle();
        if (StringUtils.isNotBlank(style)) {
          sb.indent();
          sb.append_cr(
              "<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
        }
      }

      gValueOf_normal_number(
          sb, sitem, name, numberformat, altcontent,
          containerFlag, isCountType, pname);
      // a date's subformat follows its value, as on the JSP pages (tags:show_text)
      if (ditem.getSubformat() != null) {
        sb.append_cr("<xsl:value-of select=\"jfcutils:formatSubformat(string(" + name + "), '" + ditem.getSubformat() + "')\"/>");
      }
      if (containerFlag && (isCountType == false)) {
        gOutputComma(sb);
      }

      if ((sitem == null) || (sitem.getMultiple() == false)) {
        sb.back();
        sb.append_cr(gElemTag("/div"));
      }

      // Closing tags are written in the reverse order of opening: number-format if, then the
      // container loop, then the maxlength choose, then the link wrapper.
      if (numberformat != null && numberformat.length() > 0) {
        sb.back();
        sb.append_cr("</xsl:if>");
      }

      if (containerFlag && (isCountType == false)) {
        sb.back();
        sb.append_cr("</xsl:for-each>");
      }
    }

    if (maxlength > 0) {
      sb.cr();
      sb.back();
      sb.append_cr("</xsl:otherwise>");
      sb.back();
      sb.append("</xsl:choose>");
    }

    if (isPreFormat == false) {
      if (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener) {
        sb.cr();
        sb.back();
        sb.append_cr(gElemTag("/a"));
        sb.back();
        sb.append("</xsl:if>");
      }
    }

    if (isPreFormat == true) {
      sb.cr();
      sb.back();
      sb.append(gElemTag("/pre"));
    }
  }

  protected void gValueOf_normal_number(TabBuffer sb, Modelitem sitem,
      String name, String numberformat, String altcontent,
      boolean containerFlag, boolean isCountType, String pname)
  {
    sb.indent(); sb.append("<xsl:value-of select=\"");
    // The value expression is chosen in this order: formatted number, then alternative content,
    // then the count of parents for container count items, and finally the path itself.
    if ((numberformat != null) && (numberformat.length() > 0)) {
      sb.append("format-number(");
      sb.append(name);
      sb.append(", '");
      sb.append(numberformat);
      sb.append("')");
    } else if (altcontent != null) {
      sb.append(altcontent);
    } else if (containerFlag && isCountType) {
      sb.append("count(" + pname + ")");
    } else {
      sb.append(name);
    }

    // Reference items whose relation type is combo, radio, check or search select their /@label,
    // unless the buffer already ends with /@content. For example, "customer" becomes
    // "customer/@label".
    Model smodel = AppSchemaUtil.getStoreModel(pmodel);
    Modelitem __sitem = (sitem == null) ? null : AppSchemaUtil.getModelitem(sitem.getName(), smodel);
    Relation ref_relation = (sitem == null) ? null : AppSchemaUtil.getRelationTypeIsRef(__sitem);
    if (ref_relation != null) {
      String type = AppSchemaUtil.getRelationType(ref_relation, project);
      if (("combo".equals(type)
           || ("radio".equals(type) || "check".equals(type)
               || "search".equals(type)))
          && (sb.toString().endsWith("/@content") != true)) {
        sb.append("/@label");
      }
    }

    sb.append_cr("\"/>");
  }

  protected String createJsFunctionName_search(String name)
  {
    // Forms the opener function name that gOnClick_setValueToOpener calls on the parent window.
    return "set" + capFirst(name) + "Value";
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_textarea(TabBuffer sb, Displayitem ditem, Modelitem mitem, Modelitem pitem)
  {
    sb.forward();
    sb.append(comment("gValueOf_textarea"));

    String name = createSelectName(ditem, mitem);
    String id = getMatchTarget();

    String labelid
      = convertJavaVariableString(id + "/" + name);

    // A multiple item reads @content from the current node, since it is written inside a loop over
    // the values; a single item reads its path.
    boolean isMultipleFlag = (mitem != null) && mitem.getMultiple();

    sb.append_cr(gElemTag("textarea"));
    sb.forward();
    sb.append_cr(gAttrTag("name", labelid));
    sb.indent();
    sb.append_cr(gAttrTag("rows", ditem.getRows()));
    sb.indent();
    sb.append_cr(gAttrTag("cols", ditem.getCols()));
    sb.indent();
    sb.append_cr(gAttrTag("wrap", ditem.getWrap()));
    sb.indent();
    // The text area is read-only, because this page only displays the value.
    sb.append_cr(gAttrTag("readonly", "readonly"));
    sb.indent();
    sb.append("<xsl:value-of select=\"");
    if (isMultipleFlag) {
      sb.append("@content");
    } else {
      sb.append(name);
    }
    sb.append("\"/>");
    sb.cr();
    sb.back();
    sb.append_cr(gElemTag("/textarea"));
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_multi(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem)
  {
    String name = sitem == null ? ditem.getName() : sitem.getName();
    gValueOf_multi0(sb, ditem, sitem, pitem, name);
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_multi0(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String name)
  {
    gValueOf_multi0(sb, ditem, sitem, pitem, name, "@content");
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_multi0(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String name, String content)
  {
    sb.forward();
    sb.append(comment("gValueOf_multi0"));

    String id = getMatchTarget();

    String labelid = convertJavaVariableString(id + "/" + name);

    sb.append_cr(gElemTag("div"));
    sb.forward();
    sb.append_cr(gAttrTag("name", labelid));
    sb.indent();
    // Loops over each value of the item, writes it through the single writer with the content
    // path, and puts commas between values.
    sb.append_cr("<xsl:for-each select=\"" + name + "\">");

    gValueOf_single(sb, ditem, sitem, pitem, content);

    gOutputComma(sb);

    sb.back();
    sb.append_cr("</xsl:for-each>");
    sb.back();
    sb.append_cr(gElemTag("/div"));
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_multi_count(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem)
  {
    String name = sitem == null ? ditem.getName() : sitem.getName();
    sb.forward();
    sb.append(comment("gValueOf_multi_count"));

    String id = getMatchTarget();
    String labelid = convertJavaVariableString(id + "/" + name);

    sb.append_cr(gElemTag("div"));
    sb.forward();
    sb.append_cr(gAttrTag("name", labelid));
    sb.indent();

    // Shows how many values exist with thousands grouping; for example, 1234 values give "1,234".
    sb.append_cr("<xsl:value-of select=\"format-number(count("
                 + name + "), '#,###')\"/>");

    sb.back();
    sb.append_cr(gElemTag("/div"));
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_dualinput(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem)
  {
    gValueOf_dualinput(sb, ditem, sitem, pitem, false);
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_dualinput(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag)
  {
    sb.forward(); sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));

    String name = createSelectName(ditem, sitem);
    String id = getMatchTarget();

    String labelid
      = convertJavaVariableString(id + "/" + name);

    sb.append_cr(gElemTag("div"));
    sb.forward();
    sb.append_cr(gAttrTag("name", labelid));

    // The value is the first option's content, or, for container children, the joined list of
    // contents.
    createValueOfContentAttribute(ditem, name, sb);

    sb.back();
    sb.append_cr(gElemTag("/div"));

    sb.cr();
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_combo(TabBuffer sb, Displayitem ditem, Modelitem pitem)
  {
    gValueOf_combo(sb, ditem, null, pitem, false);
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_combo(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag)
  {
    sb.forward(); sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.combo")));

    String name = createSelectName(ditem, sitem);

    // A setValueToOpener item wraps the value in a link whose click passes the selected key and
    // content back to the opener window. Its xsl:if makes sure an empty first option writes no
    // link.
    if ("setValueToOpener".equals(ditem.getType())) {
      sb.indent();
      sb.append("<xsl:if test=\"");
      sb.append(name);
      sb.append("[1]/@content");
      sb.append_cr("\">");
      sb.forward(); sb.append_cr(gElemTag("a"));
      sb.forward(); sb.append_cr(gAttrTag("href", "#"));
      gOnClick_setValueToOpener(sb, pmodel, sitem, name, true);
      sb.indent();
    }

    createValueOfContentAttribute(ditem, name, sb);

    if ("setValueToOpener".equals(ditem.getType())) {
      sb.back();
      sb.append_cr(gElemTag("/a"));
      sb.back();
      sb.append("</xsl:if>");
      sb.cr();
    }

    // 参照先へのリンクが必要な場合の処理
    // showアクションで、参照先がstorerefの場合のみ。
    // navigation属性の判定はgRefLinkで行う。
    if ((action != null) && "show".equals(action.getType())
        && (sitem != null) && ("storeref".equals(sitem.getType()))) {
      gRefLink(sb, ditem, sitem, pitem, name + "[1]/@id");
    }
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_search(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag)
  {
    // Searches are shown like combos on this page.
    gValueOf_combo(sb, ditem, sitem, pitem, isChildFlag);
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_check(TabBuffer sb, Displayitem ditem, Modelitem pitem)
  {
    gValueOf_check(sb, ditem, null, pitem, false);
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_check(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag)
  {
    sb.forward(); sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.check")));

    String itemname = pitem == null ? ditem.getName() : pitem.getName();
    String name = createSelectName(ditem, sitem);
    String datatype = getDataType(sitem);

    sb.append_cr(gElemTag("table"));
    sb.forward();
    sb.append_cr(gElemTag("tr"));
    sb.indent();
    // Child items store the row position before the option loop, because inside the loop
    // position() counts options. $pos then alternates the row class between even and odd rows.
    if (itemname.indexOf('/') >= 0) {
      sb.append_cr("<xsl:variable name=\"pos\" select=\"position()\"/>");
      sb.indent();
    }

    sb.append("<xsl:for-each select=\"");
    sb.append(name);
    sb.append("\">");
    sb.cr();
    sb.indent();
    // Options are sorted by priority, highest first, and then by id using the key's data type.
    sb.append("<xsl:sort select=\"@priority\" ");
    sb.append("data-type=\"number\" order=\"descending\"/>");
    sb.cr();
    sb.indent();
    sb.append("<xsl:sort select=\"@id\" ");
    sb.append("data-type=\""+datatype+"\"/>");
    sb.cr();

    sb.forward();
    sb.append_cr(gElemTag("td"));
    sb.forward();
    sb.append_cr(gElemTag("table"));
    sb.forward();
    sb.append_cr(gElemTag("tr"));
    sb.forward();
    sb.append_cr(gElemTag("td"));
    sb.forward();

    // チェックの有無を画像で出す
    sb.append_cr("<xsl:choose>");
    sb.forward();
    sb.append_cr("<xsl:when test=\"@choose='true'\">");
    sb.forward();
    sb.append_cr(gElemTag("img"));
    sb.forward();
    sb.append_cr(gAttrTag("src", "img/check_Y.gif"));
    sb.back();
    sb.append_cr(gElemTag("/img"));
    sb.back();
    sb.append_cr("</xsl:when>");
    sb.indent();
    sb.append_cr("<xsl:otherwise>");
    sb.forward();
    sb.append_cr(gElemTag("img"));
    sb.forward();
    sb.append_cr(gAttrTag("src", "img/check_N.gif"));
    sb.back();
    sb.append_cr(gElemTag("/img"));
    sb.back();
    sb.append_cr("</xsl:otherwise>");
    sb.back();
    sb.append_cr("</xsl:choose>");
    sb.back();
    sb.append_cr(gElemTag("/td"));

    // チェック項目を出力
    sb.indent();
    sb.append_cr(gElemTag("td"));
    sb.forward();
    if (itemname.indexOf('/') < 0) {
      sb.append_cr(gAttrTag("class", "display_field"));
      sb.indent();
    } else {
      sb.append_cr("<xsl:choose>");
      sb.indent();
      sb.append_cr("<xsl:when test=\"$pos mod 2 = 0\">");
      sb.forward();
      sb.append_cr("<xsl:attribute name=\"class\">display_field_center</xsl:attribute>");
      sb.back();
      sb.append_cr("</xsl:when>");
      sb.indent();
      sb.append_cr("<xsl:otherwise>");
      sb.forward();
      sb.append_cr("<xsl:attribute name=\"class\">display_field2_center</xsl:attribute>");
      sb.back();
      sb.append_cr("</xsl:otherwise>");
      sb.indent();
      sb.append_cr("</xsl:choose>");
      sb.indent();
    }
    sb.append_cr("<xsl:value-of select=\"@content\"/>");

    // 参照先へのリンクが必要な場合の処理
    // showアクションで、参照先がstorerefの場合のみ。
    // navigation属性の判定はgRefLinkで行う。
    if ((action != null) && "show".equals(action.getType())
        && (sitem != null) && ("storeref".equals(sitem.getType()))) {
      gRefLink(sb, ditem, sitem, pitem, "@id");
    }

    // チェック項目出力終了
    sb.back();
    sb.append_cr(gElemTag("/td"));
    sb.back();
    sb.append_cr(gElemTag("/tr"));
    sb.back();
    sb.append_cr(gElemTag("/table"));
    sb.back();
    sb.append_cr(gElemTag("/td"));

    // 空白コラムを作成
    sb.indent();
    sb.append_cr(gElemTag("td"));
    sb.forward();
    sb.append_cr(gAttrTag("width", "4"));
    sb.back();
    sb.append_cr(gElemTag("/td"));

    // 改行処理
    int size = ditem.getColumnsize();
    if (size == 0) {
      size = 4;
    }
    sb.indent(); 
    sb.append("<xsl:if test=\"position() mod ");
    sb.append(size);
    sb.append(" = 0\">");
    sb.cr();
    sb.forward();
    sb.append("<xsl:text disable-output-escaping=\"yes\">");
    sb.append("&lt;/tr&gt;");
    sb.append("</xsl:text>");
    sb.cr();
    sb.indent();
    sb.append("<xsl:text disable-output-escaping=\"yes\">");
    sb.append("&lt;tr&gt;");
    sb.append("</xsl:text>");
    sb.cr();
    sb.back();
    sb.append_cr("</xsl:if>");

    // 共通テーブルを閉じる
    sb.back();
    sb.append_cr("</xsl:for-each>");
    sb.indent();
    sb.append_cr(gElemTag("/tr"));
    sb.back();
    sb.append_cr(gElemTag("/table"));
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_radio(TabBuffer sb, Displayitem ditem, Modelitem pitem)
  {
    gValueOf_radio(sb, ditem, null, pitem, false);
  }

  /**
   * Modelitem要素のvalue部を記述するメソッド。
   */
  protected void gValueOf_radio(TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag)
  {
    sb.forward(); sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.radio")));

    String name = createSelectName(ditem, sitem);

    // リスト表示対象かどうかのチェック
    String datatype = getDataType(sitem);
    boolean containerFlag = false;
    if (AppSchemaUtil.hasChildPart(ditem.getName())
        && isListModelProcess()) {
      containerFlag = true;
    }
    boolean isCountType = "count".equals(ditem.getType());

    // Unlike check boxes, only the chosen option is shown, in sorted order. Container children get
    // commas between options.
    sb.append("<xsl:for-each select=\"");
    sb.append(name);
    sb.append("\">");
    sb.cr();
    sb.indent();
    sb.append("<xsl:sort select=\"@priority\" ");
    sb.append("data-type=\"number\" order=\"descending\"/>");
    sb.cr();
    sb.indent();
    sb.append("<xsl:sort select=\"@id\" ");
    sb.append("data-type=\"" + datatype + "\"/>");
    sb.cr();

    sb.forward();
    sb.append_cr("<xsl:choose>");
    sb.forward();
    sb.append_cr("<xsl:when test=\"@choose='true'\">");
    sb.forward();
    sb.append_cr("<xsl:value-of select=\"@content\"/>");
    if ((action != null) && "show".equals(action.getType())
        && (sitem != null) && ("storeref".equals(sitem.getType()))) {
      gRefLink(sb, ditem, sitem, pitem, "@id");
    }
    sb.back();
    sb.append_cr("</xsl:when>");
    sb.back();
    sb.append_cr("</xsl:choose>");
    if (containerFlag && (isCountType == false)) {
      gOutputComma(sb);
    }

    sb.back();
    sb.append_cr("</xsl:for-each>");
  }

  /**
   * 画面間連携のためのリンク発行を行う処理
   */
  protected void gRefLink(TabBuffer sb, Displayitem ditem, Modelitem sitem,
                          Modelitem pitem, String target)
  {
    // 複数項目の場合はリンクを出力しない
    if ((sitem != null)
        && (sitem.getMultiple() == true)
        && getUseMultipleitem()) {
      return;
    }

    if ((target == null) || (target.length() == 0)) {
      return;
    }

    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
    if (relation == null) {
      return;
    }
    if (relation.getNavigation() == false) {
      return;
    }

    IRNode node = relation.getIdrefAsIRNode();
    if ((node != null) && (node instanceof Model)) {
      Model rmodel = (Model)node;
      // The link points to the referenced model's show action, with ".do" added when missing. If
      // that model has no show action, no link is written.
      Action raction
        = AppSchemaUtil.getActionByModelIdAndType(project, rmodel.getId(), "show");
      if (raction == null) {
          return;
      }
      String actionname = raction.getId();
      if (actionname == null) {
        return;
      } else {
        if (actionname.endsWith(".do") != true) {
          actionname = actionname + ".do";
        }
      }

      PrimaryKey[] pkeys
        = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
      if ((pkeys == null) || (pkeys.length == 0)) {
        return;
      }
      // Only the first key part is used. Composite keys therefore link with their first part only.
      String pkeyname = pkeys[0].getName();

      String pkeytype
        = AppSchemaUtil.getPkeyType(rmodel, pkeyname, pkeys[0].getType(),
            project);
      // The user show action never gets a reference link.
      if ("showJuser.do".equals(actionname)) {
        return;
      }

      String imagesrc = "img/icon_yajirushi.gif";
      StringBuilder url = new StringBuilder();
      url.append(actionname);
      // Written as &amp; because the URL goes into an XML attribute; the browser receives a plain
      // &.
      url.append("?action_Show=&amp;"); // URL用エディット
      url.append(pkeyname);
      url.append("=");
      url.append("<xsl:value-of select=\""); // XSLエディット
      url.append(target);
      url.append("\"/>");

        sb.indent(); sb.append("<xsl:if test=\"" + target);
        // A basic key type also requires the value to be greater than 0, so an id of 0 gets no
        // link. For example, the URL reads showCustomer.do?action_Show=&id= followed by the target
        // value.
        if (JavaSourceGenerator.isBasicType(pkeytype)) {
          sb.append(" and " + target + " &gt; 0");
        }
        sb.append_cr("\">");
        sb.forward(); sb.append_cr(gElemTag("a"));
        sb.forward(); sb.append_cr(gAttrTag("href", url.toString()));
        sb.indent(); sb.append_cr(gElemTag("img"));
        sb.forward(); sb.append_cr(gAttrTag("src", imagesrc));
        sb.indent(); sb.append_cr(gAttrTag("border", "0"));
        sb.back(); sb.append_cr(gElemTag("/img"));
        sb.back(); sb.append_cr(gElemTag("/a"));
        sb.back(); sb.append_cr("</xsl:if>");
      }
  }

  /**
   * ツールチップを記述するメソッド。
   */
  protected void gTips(TabBuffer sb)
  {
    String target = getMatchTarget();
    String[] ids = tipsman.getTipsID(target);
    // With no tips registered for this target, nothing is written.
    if ((ids == null) || (ids.length == 0)) {
      return;
    }
    Model smodel = (pmodel != null)
      ? AppSchemaUtil.getModel(project, pmodel.getIdref()) : null;

   sb.indent();
   sb.append_cr("<!-- HELP TIPS -->");
    for (int i = 0; i < ids.length; i++) {
      String id = ids[i];
      boolean multiFlag = false;
      if (smodel != null) {
        String name = null;
        // The item name is the tip id after the presentation model's id and one separator. An item
        // whose name contains a slash is a child item; its div is wrapped in position() = 1 so
        // that it is written only once in the repeated context.
        if (id.startsWith(pmodel.getId())) {
          name = id.substring(pmodel.getId().length() + 1);
        }
        Modelitem mitem = AppSchemaUtil.getModelitem(name, smodel);
        if (mitem != null && name.indexOf("/") > 0) {
          multiFlag = true;
        }
      }
      if (multiFlag) {
        sb.indent();
        sb.append_cr("<xsl:if test=\"position() = 1\">");
        sb.forward();
      }
      sb.indent();sb.append_cr(gElemTag("div"));
      sb.forward();sb.append_cr(gAttrTag("id", id));
      sb.indent();sb.append_cr(gAttrTag("class", "wrd"));
      sb.indent();sb.append_cr(gAttrTag("align", "left"));
      sb.indent();sb.append_cr(gElemTag("font"));
      sb.forward();sb.append_cr(gAttrTag("color", "#FFFFFF"));
      sb.indent();sb.append_cr(gElemTag("script"));
      sb.forward();sb.append_cr(gAttrTag("language", "JavaScript"));
      sb.indent();sb.append("document.write(getTipsMessage('");
      sb.append(id);
      sb.append("'));");
      sb.cr();
      sb.back();sb.append_cr(gElemTag("/script"));
      sb.back();sb.append_cr(gElemTag("/font"));
      sb.back();sb.append_cr(gElemTag("/div"));
      if (multiFlag) {
        sb.back();
        sb.append_cr("</xsl:if>");
      }
      // Marks the tip as written for this target in the shared TipsManager.
      tipsman.mark(target, id);
    }
  }

  protected void createValueOfContentAttribute(Displayitem ditem, String name, TabBuffer sb)
  {
    boolean containerFlag = false;
    boolean isCountType = "count".equals(ditem.getType());
    String fname = ditem.getName();
    String pname = null;
    // Child items in list-model processing are written per node with commas, or as a count of
    // their parent nodes for count types. Other items select name[1]/@content; for example,
    // "customer" gives "customer[1]/@content".
    if (isListModelProcess() && AppSchemaUtil.hasChildPart(fname)) {
      containerFlag = true;
      pname = AppSchemaUtil.getParentPart(fname);
    }

    if (containerFlag == true && (isCountType == false)) {
      sb.indent();
      sb.append("<xsl:for-each select=\"");
      sb.append(fname);
      sb.append("\">");
      sb.cr();
      sb.forward();
    }
    sb.append("<xsl:value-of select=\"");
    if (containerFlag && isCountType) {
      sb.append("count(" + pname + ")");
    } else if (!containerFlag) {
      sb.append(name);
    }
    if (containerFlag) {
      if (isCountType == false) {
        sb.append_cr("@content\"/>");
        gOutputComma(sb);
      } else {
        sb.append_cr("\"/>");
      }
    } else {
      sb.append_cr("[1]/@content\"/>");
    }

    if (containerFlag && (isCountType == false)) {
      sb.back();
      sb.append_cr("</xsl:for-each>");
    }
  }

  protected void gOutputComma(TabBuffer sb)
  {
    // Writes a comma after each node except the last, so three values read "a,b,c".
    sb.indent(); sb.append_cr("<xsl:if test=\"position() != last()\">");
    sb.forward(); sb.append_cr("<xsl:text>,</xsl:text>");
    sb.back(); sb.append_cr("</xsl:if>");
  }

  protected boolean getUseMultipleitem()
  {
    // Always true here, so multiple store items use the list writers and skip reference links.
    return true;
  }

  protected boolean getUseClearitem()
  {
    return true;
  }

  /**
   * リストモデルでの処理を行うかどうか判断する
   */
  protected boolean isListModelProcess()
  {
    // False in this class, so the container branches in the value writers never run here.
    return false;
  }

  protected void gOnClick_setValueToOpener(TabBuffer sb, Model pmodel,
      Modelitem sitem, String name)
  {
    gOnClick_setValueToOpener(sb, pmodel, sitem, name, false);
  }

  protected void gOnClick_setValueToOpener(TabBuffer sb, Model pmodel,
      Modelitem sitem, String name, boolean isStoreref)
  {
    // Without primary keys no onClick is written, so the link does nothing when clicked.
    PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
    if (pkeys != null) {
      String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

      StringBuilder valueOfPrimarykey = new StringBuilder();
      // A single key is written as its encoded value. A storeref item selects the key's
      // [1]/@content, while composite keys are joined by gValueOfMultiPrimaryKey.
      if (pkeys.length == 1) {
        // PkeyをXSLTのvalue-ofで展開するための指定
        valueOfPrimarykey.append("<xsl:value-of select=\"jfcutils:encodePrimaryKey(");
        valueOfPrimarykey.append(pkey_name);
        if (isStoreref) {
          valueOfPrimarykey.append("[1]/@content");
        }
        valueOfPrimarykey.append(")\"/>");
      } else {
        List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
        valueOfPrimarykey.append(gValueOfMultiPrimaryKey(pkeys, mitemList));
      }

      String content_name;
      if (isStoreref) {
        content_name = name + "[1]/@content";
      } else {
        content_name = name;
      }
      String functionName = this.createJsFunctionName_search(sitem.getName());
      // If the opener window has closed, shows the translated error. Otherwise calls the opener's
      // set function with the key and the encoded content, then closes this window. Returning
      // false stops the anchor from following its href.
      String script
          = "if (win_closed(window.opener)){window.alert('"
            + this.createRValueStatement("__jfc_common.errormsg.setvaluetoopener")
            + "');} else {window.opener."+functionName
            + "('" + valueOfPrimarykey.toString()
            + "', '<xsl:value-of select=\"jfcutils:encodePrimaryKey("
            + content_name + ")\" />');self.close();};return false;";
      sb.indent();
      sb.append_cr(gAttrTag("onClick", script));
    }
  }
}
