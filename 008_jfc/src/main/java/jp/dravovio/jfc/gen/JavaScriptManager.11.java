package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates the JavaScript for a screen: chart helpers, remaining-character counters, fixed table
 * headers and grid/spreadsheet creation calls.
 */
public class JavaScriptManager extends PresentationSourceGenerator {

  /**
   * Relative path using the platform separator, resolved against the working directory.
   */
  public static final String TemplatefilenameBase = "template" + File.separator + "html" + File.separator;

  /** 各モデルや画面要素のid */
  protected String id;

  /** スクリーンが主とするモデル */
  protected Model smodel;
  /** prsentationのモデル */
  protected Model pmodel;

  /** 現在作成中の処理対象Action */
  protected String actiontype;

  /**
   * A TreeSet, so a model added twice gets one entry, and the generated object's keys come out in
   * sorted order.
   */
  protected TreeSet<String> fixTableHeaderRowColumnModels;

  protected List<Displaymodel> showListGridDisplaymodels = new ArrayList<Displaymodel>();

  protected List<Displaymodel> showListSpreadsheetDisplaymodels = new ArrayList<Displaymodel>();

  protected List<Displayitem> textareaWithRemainingChars;

  /**
   * 一覧画面用のグラフのラベル取得関数を生成する
   */
  protected String gDrawChartLabelsFuncForShowList(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("function ").append(getChartLabelsFuncName(displaychart)).append("(data) {").append(CR);
    if (StringUtils.isNotBlank(displaychart.getAxisLabel())) {
      sb.append("  ").append("return getEntityListData(data.entity, '")
        .append(displaychart.getAxisLabel()).append("');").append(CR);
    } else {
      sb.append("  ").append("var labels = [];").append(CR);
      // Without an axis label, the labels are 1-based row numbers. For example, 3 entities give
      // [1,2,3].
      sb.append("  ").append("for (var i=1,l=data.entity.length; i<=l; i++) {").append(CR);
      sb.append("    ").append("labels.push(i);").append(CR);
      sb.append("  ").append("}").append(CR);
      sb.append("  ").append("return labels;").append(CR);
    }
    sb.append("}").append(CR).append(CR);
    return sb.toString();
  }

  /**
   * 詳細画面用のグラフのラベル取得関数とデータ項目名取得関数を生成する
   */
  protected String gDrawChartLabelsFuncForShow(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append(getChartLabelsFunc(displaychart));
    sb.append(getChartDataItemNamesFunc(displaychart));
    return sb.toString();
  }

  /**
   * グラフのデータセット取得関数を生成する
   */
  protected String gChartDatasetFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();

    String label = displaychart.getLabel();
    if (label == null) {
      label = "";
    }

    sb.append("function ").append(getChartDatasetFuncName(displaychart)).append("(data) {").append(CR);
    sb.append("  ").append("return {").append(CR);

    sb.append("    ").append("label: ").append(getChartDatasetLabelFuncName(displaychart)).append("(data),").append(CR);

    sb.append("    ").append("data: ").append(gChartDatasetDataFuncForScreen(displaychart)).append(",").append(CR);

    sb.append("    ").append("backgroundColor: ").append(getChartDatasetBgColorFuncName(displaychart)).append("(),").append(CR);
    // Pie and doughnut datasets get no border color or width. Every other type gets both.
    if (!"pie".equals(displaychart.getType()) && !"doughnut".equals(displaychart.getType())) {
      sb.append("    ").append("borderColor: ").append(getChartDatasetBorderColorFuncName(displaychart)).append("(),").append(CR);
      sb.append("    ").append("borderWidth: getChartBorderWidth(),").append(CR);
    }

    // Only line charts turn off area fill.
    if ("line".equals(displaychart.getType())) {
      sb.append("    ").append("fill: false,").append(CR);
    }

    sb.append("  ").append("};").append(CR);
    sb.append("}").append(CR).append(CR);

    return sb.toString();
  }

  /**
   * 画面種別に応じたデータセットのデータ部分を生成する
   */
  protected String gChartDatasetDataFuncForScreen(Displaychart displaychart) {
    // Screen types other than showList and show get an empty string.
    if ("showList".equals(actiontype)) {
      return gChartDatasetDataFuncForShowList(displaychart);
    } else if ("show".equals(actiontype)) {
      return gChartDatasetDataFuncForShow(displaychart);
    }
    return "";
  }

  /**
   * 一覧画面用のデータセットのデータ部分を生成する
   */
  protected String gChartDatasetDataFuncForShowList(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    if ("scatter".equals(displaychart.getType())) {
      // The chart name is passed for both arguments.
      sb.append("getScatterData(data.entity, \"").append(displaychart.getName()).append("\", \"").append(displaychart.getName()).append("\")");
    } else {
      sb.append("getEntityListData(data.entity, '").append(displaychart.getName()).append("')");
    }
    return sb.toString();
  }

  /**
   * 詳細画面用のデータセットのデータ部分を生成する
   */
  protected String gChartDatasetDataFuncForShow(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    // The data follows the item order returned by getChartDataItemNames.
    sb.append("getEntityData(data.entity, ").append(getChartDataItemNamesFuncName(displaychart)).append("())");
    return sb.toString();
  }

  /**
   * 画面種別ごとのテンプレートからグラフ描画処理を生成する
   * @param formId
   * @param drawChartFunctions
   */
  protected String gChartFunctionsForScreen(String formId, String drawChartFunctions) {

    StringBuilder templatefilename = new StringBuilder();
    // The template file depends on actiontype, so each screen type that draws charts needs its own
    // template.
    templatefilename.append(TemplatefilenameBase).append("__javascript_drawChartFor").append(SourceGenerator.capFirst(actiontype)).append(".html");
    FileTemplateManager tplman = new FileTemplateManager(templatefilename.toString(), "UTF-8");
    tplman.setContent("modelId", action.getIdref());

    tplman.setContent("primaryKeys", AppSchemaUtil.createPrimaryKeyName(AppSchemaUtil.getPrimaryKeys(smodel)));

    tplman.setContent("formId", formId);

    tplman.setContent("drawChartFunctions", drawChartFunctions);

    return tplman.getResult();
  }

  /**
   * グラフ共通関数をテンプレートから生成する
   */
  protected String gCommonChartFunctions() {
    String templatefilename = TemplatefilenameBase + "__javascript_commonChartFunctions.html";
    FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
    tplman.setContent("modelId", action.getIdref());
    return tplman.getResult();
  }

  protected String getCreateChartFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    // The generated code passes a matching afterCreate<id>Chart callback, which must exist in the
    // script.
    sb.append("      ").append("charts.push(create").append(displaychart.getId()).append("Chart(data, dom, domAttr, domClass, domConstruct, domStyle, query, Button, registry, request, afterCreate")
    .append(displaychart.getId()).append("Chart));").append(CR);
    return sb.toString();
  }

  protected String getDatasetFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    // datasets.push(get015HistoryChartDataset(data));
    sb.append("  ").append("datasets.push(get")
    .append(displaychart.getId())
    .append(SourceGenerator.capFirst(displaychart.getName()))
    .append("ChartDataset(data));").append(CR);
    // Keep in step with getChartDatasetFuncName.
    return sb.toString();
  }

  /**
   * グラフ描画用canvasのidを返す
   */
  protected String getChartCanvasId(Displaychart displaychart) {
    // The canvas id combines the action id and the chart id, so the same chart on two actions gets
    // distinct ids.
    return action.getId() + "_" + displaychart.getId() + "_chart";
  }

  protected String getChartLabelsFuncName(Displaychart displaychart) {
    return "get" + displaychart.getId() + "ChartLabels";
  }

  /**
   * 詳細画面用のグラフのラベル取得関数を生成する
   */
  protected String getChartLabelsFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("function ").append(getChartLabelsFuncName(displaychart)).append("(data) {").append(CR);
    sb.append("  ").append("return ");
    String axisLabel = displaychart.getAxisLabel();
    if (StringUtils.isBlank(axisLabel)) {
      // i counts emitted labels so a comma goes before every label but the first. No items gives
      // [].
      int i = 1;
      sb.append("[");
      for (Item item : displaychart.getItem()) {
        final String label;
        Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), this.pmodel);
        // An item not found in pmodel falls back to its own name as the label.
        if (pitem == null) {
          label = item.getName();
        } else {
          label = pitem.getLabel();
        }
        if (i > 1) {
          sb.append(",");
        }
        sb.append("\"").append(label).append("\"");
        i++;
      }
      sb.append("]");
    } else {
      // The axis label is read as one field of the single entity.
      sb.append("getEntityData(data.entity, [\"").append(axisLabel).append("\"])");
    }
    sb.append(";").append(CR);
    sb.append("}").append(CR).append(CR);
    return sb.toString();
  }

  protected String getChartDataItemNamesFuncName(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("get").append(displaychart.getId()).append("ChartDataItemNames");
    return sb.toString();
  }

  /**
   * グラフのデータ項目名の配列を返す関数を生成する
   */
  protected String getChartDataItemNamesFunc(Displaychart displaychart) {
    StringBuilder sb = new StringBuilder();
    sb.append("function ").append(getChartDataItemNamesFuncName(displaychart)).append("() {").append(CR);
    sb.append("  ").append("return [");
    int i = 1;
    for (Item item : displaychart.getItem()) {
      if (i > 1) {
        sb.append(",");
      }
      sb.append("\"").append(item.getName()).append("\"");
      i++;
    }
    sb.append("];").append(CR);
    sb.append("}").append(CR).append(CR);
    return sb.toString();
  }

  protected String getChartDatasetFuncName(Displaychart displaychart) {
    // Must produce the same name as getDatasetFunc, or the pushed call has no matching function.
    // For example, id "015" and name "history" give "get015HistoryChartDataset".
    return "get" + displaychart.getId() + SourceGenerator.capFirst(displaychart.getName()) + "ChartDataset";
  }

  /**
   * getChartDatasetFuncName を参照
   */
  protected String getChartDatasetLabelFuncName(Displaychart displaychart) {
    return getChartDatasetFuncName(displaychart) + "Label";
  }

  /**
   * getChartDatasetFuncName を参照
   */
  protected String getChartDatasetColorFuncName(Displaychart displaychart) {
    return getChartDatasetFuncName(displaychart) + "Color";
  }

  /**
   * getChartDatasetFuncName を参照
   */
  protected String getChartDatasetBgColorFuncName(Displaychart displaychart) {
    return getChartDatasetFuncName(displaychart) + "BgColor";
  }

  /**
   * getChartDatasetFuncName を参照
   */
  protected String getChartDatasetBorderColorFuncName(Displaychart displaychart) {
    return getChartDatasetFuncName(displaychart) + "BorderColor";
  }

  /**
   * 文字数のうち、残文字数を表示する機能
   */
  protected String gSetShowNumOfRemainingCharEvent() {
    // Null or empty means no textarea needs a counter, so no function is defined.
    if (textareaWithRemainingChars == null
        || textareaWithRemainingChars.isEmpty()) {
      return "";
    }

    final List<String> textareaLabelId = new ArrayList<>();
    final List<String> textareaLabelIdInContainer = new ArrayList<>();
    for (Displayitem displayitem : textareaWithRemainingChars) {
      // Items with a child part, and every item on an updateList presentation, are repeated per
      // row. They need the prefix/suffix form instead of a fixed name.
      if (AppSchemaUtil.hasChildPart(displayitem.getName())
          || StringUtils.startsWith(this.presentation.getIdref(), "updateList")) {
        textareaLabelIdInContainer.add(displayitem.getName());
      } else {
        textareaLabelId.add(displayitem.getName());
      }
    }

    StringBuilder sb = new StringBuilder();
    sb.append("function setShowNumOfRemainingCharEvent() {").append(CR);
    // Each group's call is emitted only when that group has names.
    if (!textareaLabelId.isEmpty()) {
      sb.append("  ").append("setShowNumOfRemainingCharEventToItems([").append(CR);
      for (String name : textareaLabelId) {
        sb.append("    ").append("\"").append(AppSchemaUtil.createNameAttribute(this.project, name, this.pmodel))
          .append("\",").append(CR);
      }
      sb.append("  ").append("]);").append(CR);
    }
    if (!textareaLabelIdInContainer.isEmpty()) {
      Model presentationModel = this.pmodel;
      // A showList action with updatelist set gets its row names from the model whose id is the
      // action's idref plus "_ulp", not from pmodel.
      if ("showList".equals(actiontype) && this.action.getUpdatelist()) {
        presentationModel = AppSchemaUtil.getModel(this.project, this.action.getIdref() + "_ulp");
      }
      sb.append("  ").append("setShowNumOfRemainingCharEventToContainerItems([").append(CR);
      for (String name : textareaLabelIdInContainer) {
        final String labelId = AppSchemaUtil.createNameAttribute(this.project, name, presentationModel);
        // The name attribute is split around the row-position placeholder so the script can
        // rebuild it per row. For example, "x_${__position.count}_y" gives prefix "x_" and suffix
        // "_y". Without the placeholder, the prefix is the whole name and the suffix is empty.
        final String prefix = StringUtils.substringBefore(labelId, "${__position.count}");
        final String suffix = StringUtils.substringAfter(labelId, "${__position.count}");
        sb.append("    ").append("{\"prefix\": \"").append(prefix).append("\", ")
          .append("\"suffix\": \"").append(suffix).append("\"},").append(CR);
      }
      sb.append("  ").append("]);").append(CR);
    }
    sb.append("}").append(CR);
    return sb.toString();
  }

  /**
   * ヘッダ行と先頭列を固定する処理の呼び出しを生成する
   *
   * @param sb
   * @param tab
   */
  public void gInit_FixTableHeaderRowColumn(StringBuilder sb, String tab) {
    // isPrintListScreenGrid runs only when no model is registered yet, and it can register one as
    // a side effect. This call must therefore come before gFixTableHeaderRowColumnFunc, or the
    // function it calls is never defined. fixTableHeaderRowColumnModels must be set before any
    // method here uses it.
    if (this.fixTableHeaderRowColumnModels.size() == 0 && !this.isPrintListScreenGrid()) {
      return;
    }
    sb.append(tab).append("fixTableHeaderRowColumn();").append(CR);
  }

  /**
   * 印刷用一覧画面の元となる一覧画面がグリッド表示または行スクロールかを判定し、
   * 該当する場合はヘッダ行と先頭列を固定する処理の対象モデルに加える
   */
  public boolean isPrintListScreenGrid() {
    if (!StringUtils.startsWith(this.presentation.getFilename(), "printListScreen")) {
      return false;
    }
    final Action showListAction = AppSchemaUtil.getAction(this.project, this.presentation.getIdref());
    final Presentation[] presentations = AppSchemaUtil.getPresentation(this.project, showListAction);
    for (Presentation presentation : presentations) {
      final Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
      for (Displaymodel displaymodel : displaymodels) {
        if ("grid".equals(displaymodel.getShowListDisplayType()) || "scrollrow".equals(displaymodel.getShowListScrollType())) {
          // A check that also changes state: the showList action's idref is added to the fix
          // targets, so the print screen reuses the list model's fixed header.
          this.addFixTableHeaderRowColumnTarget(showListAction.getIdref());
          return true;
        }
      }
    }
    return false;
  }

  /**
   * ヘッダ行と先頭列を固定する処理の対象モデルを設定する
   *
   * @param modelId
   */
  public void addFixTableHeaderRowColumnTarget(String modelId) {
    if (StringUtils.isBlank(modelId)) {
      return;
    }
    this.fixTableHeaderRowColumnModels.add(modelId);
  }

  /**
   * ヘッダ行と先頭列を固定する処理を定義する
   */
  public String gFixTableHeaderRowColumnFunc() {
    // No targets means no fixTableHeaderRowColumn function is defined.
    if (this.fixTableHeaderRowColumnModels.size() == 0) {
      return "";
    }

    final StringBuilder fixTableObject = new StringBuilder();
    for (String modelId : this.fixTableHeaderRowColumnModels) {
      fixTableObject.append("    ").append("\"").append(modelId).append("\":")
        .append(" new FixTableHeaderRowColumn({modelId: \"").append(modelId).append("\"}),").append(CR);
    }

    // The header is inserted only after the loop, so the entries are wrapped in one object
    // literal. The trailing comma after the last entry is allowed in JavaScript.
    fixTableObject.insert(0, "  window.fixTableHeaderRowColumnFuncs = {" + CR);
    fixTableObject.append("  ").append("};").append(CR);
    fixTableObject
      .append("  ").append("Object.values(window.fixTableHeaderRowColumnFuncs)").append(CR)
      .append("    ").append(".forEach((fixTableHeaderRowColumnFunc) => fixTableHeaderRowColumnFunc.init());").append(CR);

    final StringBuilder sb = new StringBuilder();
    sb.append("function fixTableHeaderRowColumn() {").append(CR)
      .append(fixTableObject.toString())
      .append("}").append(CR).append(CR);
    return sb.toString();
  }

  /**
   * グリッド表示の Displaymodel がある場合、グリッド作成関数の呼び出しを出力
   * @param sb
   * @param tab
   */
  public void gInit_createShowListGrid(StringBuilder sb, String tab) {
    // Grid and spreadsheet creation apply only to showList and show actions.
    if (!"showList".equals(actiontype) && !"show".equals(actiontype)) {
      return;
    }
    Panel bodyPanel = AppSchemaUtil.findBodyPanel(presentation);
    if (bodyPanel == null) {
      return;
    }
    Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(bodyPanel);

    if (StringUtils.startsWith(this.id, "searchList")) {
      // モバイル対応
      final Displaymodel[] searchListMobileDisplaymodels = AppSchemaUtil.getSearchListMobileDisplaymodel(this.project, this.id);
      if (searchListMobileDisplaymodels != null) {
        List<Displaymodel> displaymodelList = new ArrayList<>(Arrays.asList(displaymodels));
        displaymodelList.addAll(Arrays.asList(searchListMobileDisplaymodels));
        displaymodels = displaymodelList.toArray(new Displaymodel[0]);
      }
    }

    if (displaymodels == null || displaymodels.length == 0) {
      return;
    }

    for (Displaymodel displaymodel : displaymodels) {
      if ("grid".equals(displaymodel.getShowListDisplayType())) {
        IDisplaymodelChoice[] idc = displaymodel.getContent();
        if (idc != null) {
          // Only grid models with content are collected. The list grows across calls and is not
          // cleared here.
          this.showListGridDisplaymodels.add(displaymodel);
        }
      }
    }

    if (this.showListGridDisplaymodels.isEmpty()) {
      return;
    }

    // A single call is emitted however many grid models were found.
    sb.append(tab).append(getGridFuncName()).append(";").append(CR);
  }

  protected String getGridFuncName() {
    StringBuilder sb = new StringBuilder();
    sb.append("create");
    // An idref starting with none of these prefixes gives "createGrid()". For example, "showListX"
    // gives "createShowListGrid()".
    if (StringUtils.startsWith(this.presentation.getIdref(), "showList")
        || StringUtils.startsWith(this.presentation.getIdref(), "searchList")) {
      sb.append("ShowList");
    } else if (StringUtils.startsWith(this.presentation.getIdref(), "updateList")) {
      sb.append("UpdateList");
    }
    sb.append("Grid()");
    return sb.toString();
  }

  /**
   * スプレッドシート表示の Displaymodel がある場合、スプレッドシート作成関数の呼び出しを出力
   * @param sb
   * @param tab
   */
  public void gInit_createShowListSpreadsheet(StringBuilder sb, String tab) {
    if (!"showList".equals(actiontype) && !"show".equals(actiontype)) {
      return;
    }
    Displaymodel spreadsheetDisplaymodel = getSpreadsheetDisplaymodel(presentation);
    if (spreadsheetDisplaymodel == null) {
      return;
    }
    this.showListSpreadsheetDisplaymodels.add(spreadsheetDisplaymodel);
    sb.append(tab).append(getSpreadsheetFuncName()).append(";").append(CR);
  }

  private Displaymodel getSpreadsheetDisplaymodel(Presentation presentation) {
    Panel bodyPanel = AppSchemaUtil.findBodyPanel(presentation);

    if (bodyPanel == null) {
      return null;
    }

    Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(bodyPanel);

    if (StringUtils.startsWith(this.id, "searchList")) {
      // モバイル対応
      final Displaymodel[] searchListMobileDisplaymodels = AppSchemaUtil.getSearchListMobileDisplaymodel(this.project, this.id);
      if (searchListMobileDisplaymodels != null) {
        List<Displaymodel> displaymodelList = new ArrayList<>(Arrays.asList(displaymodels));
        displaymodelList.addAll(Arrays.asList(searchListMobileDisplaymodels));
        displaymodels = displaymodelList.toArray(new Displaymodel[0]);
      }
    }

    if (displaymodels == null || displaymodels.length == 0) {
      return null;
    }

    // The first spreadsheet model with content wins. Body panel models come before the mobile ones
    // appended above.
    for (Displaymodel displaymodel : displaymodels) {
      if ("spreadsheet".equals(displaymodel.getShowListDisplayType())) {
        IDisplaymodelChoice[] idc = displaymodel.getContent();
        if (idc != null) {
          return displaymodel;
        }
      }
    }
    return null;
  }

  protected String getSpreadsheetFuncName() {
    StringBuilder sb = new StringBuilder();
    sb.append("create");
    // Same prefix rules as getGridFuncName. For example, "updateListX" gives
    // "createUpdateListSpreadsheet()".
    if (StringUtils.startsWith(this.presentation.getIdref(), "showList")
        || StringUtils.startsWith(this.presentation.getIdref(), "searchList")) {
      sb.append("ShowList");
    } else if (StringUtils.startsWith(this.presentation.getIdref(), "updateList")) {
      sb.append("UpdateList");
    }
    sb.append("Spreadsheet()");
    return sb.toString();
  }

  protected Set<String> getSortKeyItems() {
    Set<String> sortKeyItems = new HashSet<String>();
    // Sort keys come from smodel's showList action. When there is no sort or no keys, the set is
    // empty and every grid column ends up non-sortable.
    Sort sort = AppSchemaUtil.getSort(AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList"));
    if (sort == null) {
      return sortKeyItems;
    }
    Sortkey[] sortKeys = sort.getSortkey();
    if (sortKeys == null) {
      return sortKeyItems;
    }
    for (int i = 0; i < sortKeys.length; i++) {
      sortKeyItems.add(sortKeys[i].getContent());
    }

    return sortKeyItems;
  }

  protected void setGridItemSortable(Displayitem displayitem, Modelitem storeModelitem, Set<String> sortKeyItems, StringBuilder sb) {

    // Nothing is written for a sortable column. A column is marked non-sortable if it is not a
    // sort key, has no store item, or is transient.
    if (!sortKeyItems.contains(displayitem.getName()) || storeModelitem == null || storeModelitem.getTransient()) {
      sb.append("      ").append("sortable: false,").append(CR);
    }
  }

  protected boolean isUpdateListGridNeedsRefresh(Project project, Model smodel,
      Modelitem storeModelitem, Displayitem displayitem) {
    // A grid refresh is needed when a reload or an auto-calculation depends on the item, or when
    // other items reference it.
    if (AppSchemaUtil.isNeedReload(project, smodel, storeModelitem, displayitem) ||
        AppSchemaUtil.hasAutocalcUsingModelitem(smodel, storeModelitem, project)) {
      return true;
    }

    Modelitem[] ref_mitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, storeModelitem);
    return ref_mitems != null && ref_mitems.length > 0;
  }
}
