package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

public class PUtils {

  private static final ResourceManager ropt = ResourceManager
      .getInstance("options");

  /**
   * Builds the list-body displaymodel for one list screen. idreftype selects the variant, such as
   * showList, showListInParent, updateList, updateListInParent or a searchList* type. When
   * separateName is non-null, this call builds one half of a split list and paramMap4FixRow says
   * which half.
   */
  private static Displaymodel setShowListBodyResult(String modelId, int wizNum, ElementContainer con,
      String idreftype, boolean isSearchListForRefgroup, String separateName,
      Map<String, String> paramMap4FixRow, Project project, String capid, int minwizard) {

    Displaymodel displaymodel = new Displaymodel();
    displaymodel.setAutoalignment(false);

    String showListDisplayType = con.getModelValue(modelId,
        "presentation/displaymodel/@showListDisplayType");
    // The mobile check comes first, so every mobile searchList* type becomes grid. Otherwise a
    // blank type or plain "searchList" falls back to table.
    if (Utils.isMobile(modelId, con) && StringUtils.startsWith(idreftype, "searchList")) {
      showListDisplayType = "grid";
    } else if (StringUtils.isBlank(showListDisplayType) || ("searchList".equals(idreftype))) {
      showListDisplayType = "table";
    }
    String showListScrollType;
    String showListScrollHeight;
    // Update lists read the updateList* scroll attributes instead of the showList* ones. Selected,
    // grid and spreadsheet display types always get scroll option 1.
    if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
      showListScrollType = con.getModelValue(modelId,
          "presentation/displaymodel/@updateListScrollType");
      showListScrollHeight = con.getModelValue(modelId,
          "presentation/displaymodel/@updateListScrollHeight");

      if ((Utils.isSelectedValue(showListDisplayType) || "grid".equals(showListDisplayType)
          || "spreadsheet".equals(showListDisplayType))) {
        showListScrollType = ropt
            .getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
      }
    } else {
      showListScrollType = con.getModelValue(modelId,
          "presentation/displaymodel/@showListScrollType");
      showListScrollHeight = con.getModelValue(modelId,
          "presentation/displaymodel/@showListScrollHeight");
      // Plain "searchList" is exempt from forcing option 1, but "searchListMobile" always gets
      // option 1.
      if ((!"searchList".equals(idreftype) && (Utils.isSelectedValue(showListDisplayType)
          || "grid".equals(showListDisplayType)
          || "spreadsheet".equals(showListDisplayType)))
          || "searchListMobile".equals(idreftype)) {
        showListScrollType = ropt
            .getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
      }
    }

    displaymodel.setShowListDisplayType(showListDisplayType);

    setSpreadsheetAttr(modelId, showListDisplayType, displaymodel, con);

    // Only scroll options 1, 2 and 3 take this branch. Any other value, including null, sizes the
    // model through setDisplaymodelWidth instead.
    if (showListScrollType != null
        && (showListScrollType
            .equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value"))
            || showListScrollType.equals(
                ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_2_value"))
            || showListScrollType.equals(ropt
                .getValue("OPTION_presentation_displaymodel_showListScrollType_3_value")))) {

      // Options 1 and 3 enable row scrolling. Option 3 also passes the next check, so it gets both
      // row scrolling and a fixed row.
      if (showListScrollType
          .equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value"))
          || showListScrollType.equals(
              ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value"))) {
        displaymodel.setShowListScrollType("scrollrow");
        if (showListScrollHeight != null && showListScrollHeight.length() > 0) {
          displaymodel.setShowListScrollHeight(showListScrollHeight);
        }
      }

      if (showListScrollType
          .equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_2_value"))
          || showListScrollType.equals(
              ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value"))) {
        // A split call that has #ignoreBeforeItemName builds the right half. Every other call is
        // pinned left.
        if (separateName != null && paramMap4FixRow.get("#ignoreBeforeItemName") != null) {
          displaymodel.setRowfix("right");
        } else {
          displaymodel.setRowfix("left");
        }
        displaymodel.setWidth(paramMap4FixRow.get("#width"));
        displaymodel.setRowfixscroll(paramMap4FixRow.get("#scrolltype"));
      }
    } else { // default
      setDisplaymodelWidth(modelId, idreftype, displaymodel, con);
    }

    // 表示値に適用するクラスを設定する
    displaymodel.setValueClass(
        "display_field_list" + "," + "display_field2_list");

    // The label is set only while rowfix is "none", which means the fixed-row branch above did not
    // set it to left or right.
    if (!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)) {
      // 通常一覧表示 or 拠点登録用一覧表示
      if ("none".equals(displaymodel.getRowfix())) {
        displaymodel.setLabel(getProperLabelResource("project/message/@showlist.label.showlist",
            "showlist.label.showlist", con));
      }
      displaymodel.setIdref(modelId + "_lp");
    } else {
      // 更新用一覧
      if ("none".equals(displaymodel.getRowfix())) {
        displaymodel.setLabel(getProperLabelResource("project/message/@showlist.label.updatelist",
            "showlist.label.updatelist", con));
      }
      displaymodel.setIdref(modelId + "_ulp");
    }

    // スクロール設定の追加
    if ("showList".equals(idreftype) || "updateList".equals(idreftype)
        || "updateListInParent".equals(idreftype)) {
      String overflow = Utils.getOverflow(modelId, con);
      if (StringUtils.isNotBlank(overflow)) {
        displaymodel.setOverflow(overflow);
      }
    }

    // 拠点一覧画面の場合outputfilenameを変更
    {
      // Examples with capid "Foo": a searchListMobile call gives "searchListFooBody$2", with
      // getCapid("_jshparam") inserted before "Body$2" for refgroup lists and "r" appended for the
      // right half. A fixed-row showList gives "showListFooLp", or "showListFooLp2" for the right
      // half. A showList with rowfix "none" sets no output file name here.
      StringBuilder outputfilename = new StringBuilder();
      if (StringUtils.startsWith(idreftype, "searchList")) {
        outputfilename.append("searchList");
      } else {
        outputfilename.append(idreftype);
      }
      // モデルID（大文字）
      outputfilename.append(capid);

      if (StringUtils.startsWith(idreftype, "searchList")) {
        // 拠点一覧画面の場合
        if (isSearchListForRefgroup) {
          outputfilename.append(Utils.getCapid("_jshparam"));
        }
        outputfilename.append("Body$2");
        if ("right".equals(displaymodel.getRowfix())) {
          outputfilename.append("r");
        }
        displaymodel.setOutputfilename(outputfilename.toString());
      } else {
        // 一覧表示画面の場合
        if (!"none".equals(displaymodel.getRowfix())
            && ("showList".equals(idreftype) || "showListInParent".equals(idreftype))) {
          // 左右一覧は別のファイルで出力する。
          outputfilename.append("Lp"); // left or rightのために
          if (separateName != null && paramMap4FixRow.get("#ignoreBeforeItemName") != null) {
            outputfilename.append("2");
          }
          displaymodel.setOutputfilename(outputfilename.toString());
        } else if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
          // 左右一覧は別のファイルで出力する。
          outputfilename.append("Ulp"); // left or rightのために
          if (separateName != null && paramMap4FixRow.get("#ignoreBeforeItemName") != null) {
            outputfilename.append("2");
          }
          displaymodel.setOutputfilename(outputfilename.toString());
        }
      }
    }

    // Upper links and per-row links go to every unsplit list and to the half that has
    // #skipAfterItemName. An empty separateName matches neither condition, so no links are added.
    if (separateName == null
        || (StringUtils.isNotEmpty(separateName) && paramMap4FixRow.get("#skipAfterItemName") != null)) {

      if ((!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)
          && Utils.isLinkPosition(modelId, con, "ShowList", "upper"))
          || (("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
              && Utils.isLinkPosition(modelId, con, "updateList", "upper"))) {
        setLinksForShowList(modelId, con, idreftype, minwizard, displaymodel,
            isSearchListForRefgroup, showListDisplayType);
      }

      if (!StringUtils.startsWith(idreftype, "searchList")) {
        if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
          setLinkUpdateListRows(modelId, con, displaymodel);
        } else {
          setLinkShowListRows(modelId, con, displaymodel);
        }
      }

    }

    // Content order follows the order of addContent calls: links, then display items, then page
    // index and page size.
    setDisplayitemsList(modelId, wizNum, con, idreftype, displaymodel,
        paramMap4FixRow.get("#ignoreBeforeItemName"), paramMap4FixRow.get("#skipAfterItemName"),
        project);

    // This is the complement of the link block above. Paging controls go to unsplit lists and to
    // the half without #skipAfterItemName.
    if (separateName == null
        || (StringUtils.isNotEmpty(separateName) && paramMap4FixRow.get("#skipAfterItemName") == null)) {

      // This branch covers the update lists and showListInParent. The else branch covers showList
      // and every searchList* type except searchListMobile.
      if (!StringUtils.startsWith(idreftype, "searchList") && !"showList".equals(idreftype)) {
        // 更新用一覧のジャンプリンク
        if (Utils.isUseJumplinkForUpdateList(modelId, con)) {
          Displaypageindex displaypageindex = new Displaypageindex();
          displaymodel.addContent(displaypageindex);
        }
      } else {
        // 一覧表示・拠点一覧のジャンプリンク
        if ((Utils.isUseJumplinkForShowList(modelId, con))
            && (!"searchListMobile".equals(idreftype))) {
          Displaypageindex displaypageindex = new Displaypageindex();
          displaymodel.addContent(displaypageindex);
        }
      }

      String displayPageSize = con.getModelValue(modelId, "model/@actionUpdateListPageOption");
      // The page size selector is added only when the option lists several sizes (contains a
      // comma), and only for update lists that are not shown as grid or spreadsheet.
      if (StringUtils.isNotBlank(displayPageSize) && StringUtils.contains(displayPageSize, ",")
          && ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
          && !"grid"
              .equals(con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))
          && !"spreadsheet".equals(
              con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))) {
        Panel pageSizePanel = new Panel();
        Displaypagesize displaypagesize = new Displaypagesize();

        String buttonname = con.getProjectValue("presentation/displaypagesize/button");
        if (StringUtils.isNotBlank(buttonname)) {
          displaypagesize.setButton(buttonname);
        }

        pageSizePanel.setPanelClass("display_pagesize");
        pageSizePanel.addContent(displaypagesize);
        displaymodel.addContent(pageSizePanel);
      }
    }

    // This must run after setDisplayitemsList, because it walks the display items added there.
    checkSpreadsheetItemUseRest(modelId, showListDisplayType, displaymodel, project, con);

    return displaymodel;
  }

  /**
   * The spreadsheet prevent flags apply only when the list is a spreadsheet, an update list page
   * is selected, and the update list is also a spreadsheet.
   */
  private static void setSpreadsheetAttr(String modelId, String showListDisplayType,
      Displaymodel displaymodel, ElementContainer con) {
    if (!("spreadsheet".equals(showListDisplayType)
        && Utils.isSelectedValue(con.getModelValue(modelId, "action/@updateListPage"))
        && "spreadsheet".equals(
            con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType")))) {
      return;
    }

    displaymodel
        .setSpreadsheetPreventInsert(Utils.isSelectedValue(con.getModelValue(modelId, // NOPMD
            "presentation/displaymodel/spreadsheet/prevent/@insert")));

    displaymodel
        .setSpreadsheetPreventDelete(Utils.isSelectedValue(con.getModelValue(modelId, // NOPMD
            "presentation/displaymodel/spreadsheet/prevent/@delete")));
  }

  /**
   * Under the same three conditions, every model referenced by a storeref item in this spreadsheet
   * is marked setRestV3(true). Relations that resolve to null are skipped.
   */
  private static void checkSpreadsheetItemUseRest(String modelId, String showListDisplayType,
      Displaymodel displaymodel, Project project, ElementContainer con) {

    if (!("spreadsheet".equals(showListDisplayType)
        && Utils.isSelectedValue(con.getModelValue(modelId, "action/@updateListPage"))
        && "spreadsheet".equals(
            con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType")))) {
      return;
    }

    final Model model = AppSchemaUtil.getModel(project, modelId);
    for (final Displayitem ditem : AppSchemaUtil.getDisplayitems(displaymodel)) {
      final Modelitem mitem = AppSchemaUtil.getModelitem(ditem.getName(), model);
      if ("storeref".equals(mitem.getType())) {
        final Relation relation = AppSchemaUtil.getRelation(mitem);
        if (relation != null) {
          final Model rmodel = (Model) (Object) relation.getIdrefAsIRNode();
          rmodel.setRestV3(true);
        }
      }
    }
  }

  /**
   * Uses a throwaway displaymodel with idref modelId + "_lp", so that user-defined button idrefs
   * resolve as they would on the list page. Only Link entries are returned.
   */
  public static List<Link> getLinkShowListRows(String modelId, ElementContainer con) {
    Displaymodel displaymodel = new Displaymodel();
    displaymodel.setIdref(modelId + "_lp");
    setLinkShowListRows(modelId, con, displaymodel);

    List<Link> list = new ArrayList<Link>();
    for (IDisplaymodelChoice idc : displaymodel.getContent()) {
      if (idc instanceof Link) {
        list.add((Link) idc);
      }
    }

    return list;
  }

  private static void setLinkShowListRows(String modelId, ElementContainer con,
      Displaymodel displaymodel) {

    if (Utils.isUpdateShowList(modelId, con)) {
      Link link = getLinkUpdateShowList(modelId, con, displaymodel);
      displaymodel.addContent(link);
    }

    if (Utils.isCopyInsertShowList(modelId, con)) {
      setLinkCopyShowList(modelId, con, displaymodel);
    }

    if (Utils.isShowPage(modelId, con)) {
      setLinkShowShowList(modelId, con, displaymodel);
    }

    // For user-defined buttons, the idref is the store model of the displaymodel idref, or of
    // modelId when that idref is blank.
    Link[] olinks = getOriginalButton(con, modelId,
        ropt.getValue("OPTION_action_userDefinedButton1_actiontype_3_value"), "showList");
    if (olinks.length > 0) {
      for (Link olink : olinks) {
        olink.setIdref(
            AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        displaymodel.addContent(olink);
      }
    }
  }

  private static void setLinkUpdateListRows(String modelId, ElementContainer con,
      Displaymodel displaymodel) {

    Link[] olinks = getOriginalButton(con, modelId,
        ropt.getValue("OPTION_action_userDefinedButton1_actiontype_10_value"), "updateList");
    if (olinks.length > 0) {
      for (Link olink : olinks) {
        olink.setIdref(
            AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        displaymodel.addContent(olink);
      }
    }
  }

  /**
   * Same as setLinkUpdateListRows, but each button also gets the given forward.
   */
  private static void setLinkUpdateListInParentRows(String fmodelId, ElementContainer con,
      Displaymodel displaymodel, String forward) {

    Link[] olinks = getOriginalButton(con, fmodelId,
        ropt.getValue("OPTION_action_userDefinedButton1_actiontype_10_value"), "updateList");
    if (olinks.length > 0) {
      for (Link olink : olinks) {
        olink.setIdref(
            AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), fmodelId)));
        olink.setForward(forward);
        displaymodel.addContent(olink);
      }
    }
  }

  /**
   * 一覧画面:参照ボタン/リンクの出力
   */
  private static void setLinkShowShowList(String modelId, ElementContainer con,
      Displaymodel displaymodel) {

    String capid = Utils.getCapid(modelId);

    boolean isOutputShowButton = true;
    String showcondition = null;
    String label = getProperLabelResource("project/message/@showlist.link.show",
        "showlist.link.show", con);

    // A showcondition of "false" hides the show button. If click links are still enabled, the
    // non-workstate button is still emitted, with visible set to false.
    if (con.existsKeyInModel(modelId, "presentation/layout/panel/link/@action=Show")) {
      // .wag内に参照ボタンが定義されている場合。動的表示条件を設定する。
      showcondition = Utils.convertProperShowconditionForShow(
          con.getModelValue(modelId, "presentation/layout/panel/link/@action=Show"));
      if ("false".equals(showcondition)) {
        isOutputShowButton = false;
      }
    }

    // A non-blank custom label replaces the message resource label, but only for the non-workstate
    // button.
    if (con.existsKeyInModel(modelId, "model/@showshowlistLabel")) {
      String showshowlistLabel = con.getModelValue(modelId, "model/@showshowlistLabel");
      if (StringUtils.isNotBlank(showshowlistLabel)) {
        label = showshowlistLabel;
      }
    }

    boolean isOutputClickLink = true;
    // Click links stay on unless clickLink is present and not selected.
    if (con.existsKeyInModel(modelId, "presentation/displaymodel/@clickLink")) {
      String str = con.getModelValue(modelId, "presentation/displaymodel/@clickLink");
      if (!Utils.isSelectedValue(str)) {
        isOutputClickLink = false;
      }
    }

    StringBuilder forward = new StringBuilder();
    String modelId2 = modelId;
    String capid2 = capid;

    // The mapping redirects forward and permname to another model, but only if that model exists.
    // For example, nid "bar" gives forward "showBar".
    String nid = con.getModelValue(modelId, "model/showshowlist/@mapping");
    if (StringUtils.isNotBlank(nid) && con.existsModel(nid)) {
      modelId2 = nid;
      capid2 = StringUtil.capFirst(nid);
    }

    // リンクの出力
    if (isOutputShowButton || isOutputClickLink) {
      forward.append("show").append(capid2);

      // P1をつける
      if (Utils.isWizardModel(modelId2, con)) {
        // Wizard models start at page 1, for example "showFooP1".
        forward.append("P1");
      }

      // Workstate models get a click link without a forward and a button without a permname. The
      // button always uses the resource label.
      if (isWorkstateStoreModel(modelId2)) {
        // ワークステート系のモデルはクリックリンクと参照ボタンを別々に出力する
        Link link = new Link();
        link.setType("click");
        link.setAction("Show");
        displaymodel.addContent(link);

        link = new Link();
        link.setType("button");
        link.setForward(forward.toString());
        link.setHeader("");
        link.setLabel(getProperLabelResource("project/message/@showlist.link.show",
            "showlist.link.show", con));
        // カスタムクラス設定
        setLinkIconClass(link, "project/message/@showlist.link.show.iconClass", con);
        link.setAction("Show");
        displaymodel.addContent(link);
      } else {
        // 参照ボタン
        Link link = new Link();
        link.setType("button");
        link.setHeader("");
        link.setLabel(label);
        // カスタムクラス設定
        setLinkIconClass(link, "project/message/@showlist.link.show.iconClass", con);
        link.setAction("Show");
        link.setForward(forward.toString());
        link.setPermname(modelId2);
        link.setPermactions("select");

        if (StringUtils.isNotBlank(showcondition)) {
          link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId2));
        }
        if (!isOutputShowButton) {
          link.setVisible(false);
        }
        displaymodel.addContent(link);
      }
    }

    // Emitted in addition to the links above, so a workstate model with click links enabled gets
    // two click links.
    if (isOutputClickLink) {
      Link clickLink = new Link();
      clickLink.setType("click");
      clickLink.setAction("Show");
      clickLink.setForward(forward.toString());
      clickLink.setPermname(modelId2);
      clickLink.setPermactions("select");
      displaymodel.addContent(clickLink);
    }
  }

  /**
   * 一覧画面:更新ボタンの出力
   */
  private static Link getLinkUpdateShowList(String modelId, ElementContainer con,
      Displaymodel displaymodel) {

    String capid = Utils.getCapid(modelId);
    // A minwizard of 2 with capid "Foo" gives forward "updateFooP2". A value of 0 or less adds no
    // suffix.
    int minwizard = Utils.getMinWizardNumber(modelId, con);

    Link link = new Link();
    link.setIdref(
        AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
    link.setType("button");
    link.setHeader("");
    String label = getProperLabelResource("project/message/@showlist.link.update",
        "showlist.link.update", con);
    if (con.existsKeyInModel(modelId, "model/@updateshowlistLabel")) {
      String updateshowlistLabel = con.getModelValue(modelId, "model/@updateshowlistLabel");
      if (StringUtils.isNotBlank(updateshowlistLabel)) {
        label = updateshowlistLabel;
      }
    }
    link.setLabel(label);
    // カスタムクラスを設定
    setLinkIconClass(link, "project/message/@showlist.link.update.iconClass", con);
    link.setAction("Update");
    StringBuilder forward = new StringBuilder();
    forward.append("update").append(capid);
    // ウィザードモデルの場合、最小ウィザードステップを表す文字列をモデルID文字列の後に追加する
    if (minwizard > 0) {
      forward.append("P").append(minwizard);
    }
    link.setForward(forward.toString());
    link.setPermname(modelId);
    link.setPermactions("update");

    String showcondition = null;
    // Definition files older than "6.5.Update09" convert the condition with the older rules. The
    // same attribute is read in both cases.
    if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),
        "6.5.Update09")) {
      // 旧タイプの動的表示条件の処理
      showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, // NOPMD
          "model/@updateshowlist"));
    } else {
      // 最新の動的表示条件の処理
      showcondition = Utils.convertProperShowconditionForShow(con.getModelValue(modelId, // NOPMD
          "model/@updateshowlist"));

    }

    if (StringUtils.isNotBlank(showcondition)) {
      link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
    }

    return link;
  }

}
