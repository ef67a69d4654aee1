package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

public class JavaScriptManager extends PresentationSourceGenerator {

  /** テンプレートファイル名 接頭語 */
  public static final String TemplatefilenameBase = "template" + File.separator + "html" + File.separator;

  /** スキーマモデル */
  protected Model smodel;
  /** プレゼンテーションモデル */
  protected Model pmodel;
  /** アクションの種類 */
  protected String actiontype;

  /** キャンセル時の拘束解除用 */
  protected Map<String, Modelitem> cancelConstraintMap;

  /** リセットボタン用 クリアメソッドマップ */
  protected Map<String, String> doClearMethodMap;

  /** 個別表示の中で「電話番号分割」指定がされている項目を含む displaycondition または displaymodel */
  protected List<IPanelChoice> displaymodelsContainingSeparatePhonenumberItem;

  /** ふりがな自動入力の関数が定義されている場合に true */
  protected boolean isAutofillFuriganaDefined = false;

  /**
   * A displaycondition always resolves its model by idref. A displaymodel with a blank idref uses
   * the presentation model. Emits one itemsId.push line per phone-number item, each ending in CR.
   * With no items, the joining suffix still yields a single CR.
   */
  protected String gSeparatePhonenumberItemsId() {
    List<String> itemNames = new ArrayList<String>();
    this.displaymodelsContainingSeparatePhonenumberItem
    .stream()
    .forEach(ipc -> {
      if (ipc instanceof Displaycondition) {
        final Displaycondition displaycondition = (Displaycondition)ipc;
        final Model model = AppSchemaUtil.getModel(project, displaycondition.getIdref());
        itemNames.addAll(Stream.of(displaycondition.getContent())
            .filter(idc -> idc instanceof Displayitem && ((Displayitem)idc).getSeparatePhonenumber())
            .map(idc -> AppSchemaUtil.createNameAttribute(project, ((Displayitem)idc).getName(), model))
            .collect(Collectors.toList()));
      } else if (ipc instanceof Displaymodel) {
        final Displaymodel displaymodel = (Displaymodel)ipc;
        final String idref = displaymodel.getIdref();
        final Model model =
            StringUtils.isBlank(idref) ? this.pmodel : AppSchemaUtil.getModel(project, idref);
        itemNames.addAll(Stream.of(displaymodel.getContent())
            .filter(idc -> idc instanceof Displayitem && ((Displayitem)idc).getSeparatePhonenumber())
            .map(idc -> AppSchemaUtil.createNameAttribute(project, ((Displayitem)idc).getName(), model))
            .collect(Collectors.toList()));
      }
    });

    return itemNames
        .stream()
        .map(itemName -> "    itemsId.push(\"" + itemName + "\");")
        .collect(Collectors.joining(SourceGenerator.CR, "", SourceGenerator.CR));
  }

  protected String gSetBtnSetValuesToParentClickEvent() {
    final String CR = SourceGenerator.CR;

    // Emitted only for searchList presentations; every other presentation gets "".
    if (this.presentation == null || !StringUtils.startsWith(presentation.getIdref(), "searchList")) {
      return "";
    }

    final StringBuilder sb = new StringBuilder();
    sb.append("function setBtnSetValuesToParentClickEvent() {").append(CR);
    sb.append("  ")
        .append("require([\"dijit/registry\", \"dojo/dom\", \"dojo/dom-attr\", \"dojo/query\"]"
            + ", function(registry, dom, domAttr, query) {")
        .append(CR);
    sb.append("    ")
        .append("var btn = registry.byId(\"btnSetValuesToParent\");")
        .append(CR);
    sb.append("    ").append("if (!btn) {").append(CR);
    sb.append("      ").append("return;").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append("    ")
        .append("var jfcLpHiddenItem = dom.byId(\"jfc_lp_hidden_item\");")
        .append(CR);
    sb.append("    ").append("btn.on(\"click\", function() {").append(CR);
    sb.append("      ").append("var selectedPkeys = {};").append(CR);
    // Checked checkboxes and the hidden carry-over inputs both end in _jsh_cb. Using the values as
    // object keys removes duplicates.
    sb.append("      ")
        .append("query(\"input[type='checkbox'][name$='_jsh_cb']:checked\")" + ".forEach(function(node) {")
        .append(CR);
    sb.append("        ").append("selectedPkeys[node.value] = true;").append(CR);
    sb.append("      ").append("});").append(CR);
    sb.append("      ").append("if (jfcLpHiddenItem) {").append(CR);
    sb.append("        ")
        .append("query(\"input[type='hidden'][name$='_jsh_cb']\", "
            + "jfcLpHiddenItem).forEach(function(node) {")
        .append(CR);
    sb.append("          ").append("selectedPkeys[node.value] = true;").append(CR);
    sb.append("        ").append("});").append(CR);
    sb.append("      ").append("}").append(CR);
    sb.append("      ")
        .append("window.opener.setCheckcboxSearchWindowSelectedValue(selectedPkeys);")
        .append(CR);
    sb.append("      ").append("self.close();").append(CR);
    sb.append("    ").append("});").append(CR);
    // Each non-empty header link gets jfc_use_cb=true appended, so navigating from it keeps the
    // checkbox mode.
    sb.append("    ")
        .append("query(\"table.display_table "
            + "> tbody > tr > th.display_label_list > a\").forEach(function(node) {")
        .append(CR);
    sb.append("      ").append("var href = domAttr.get(node, \"href\");").append(CR);
    sb.append("      ").append("if (href && href !== \"\") {").append(CR);
    sb.append("        ")
        .append("domAttr.set(node, \"href\", ")
        .append("href + \"&")
        .append("jfc_use_cb")
        .append("=true\");")
        .append(CR);
    sb.append("      ").append("}").append(CR);
    sb.append("    ").append("});").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR);

    return sb.toString();
  }

  protected String gDoTipsArray(Map<String, String> tmap) {
    return gDoTipsArray(tmap, true);
  }

  protected String gDoTipsArray(Map<String, String> tmap, boolean isOutputCommentFlag) {

    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();
    boolean isOutputTipsArray = false;
    for (Iterator<String> it = tmap.keySet().iterator(); it.hasNext();) {
      String key = it.next();
      // Only tips whose key ends with the current action type are written.
      if (!key.endsWith(this.actiontype))
        continue;
      String comment = tmap.get(key);
      // The key is HTML-escaped while the tip text is unescaped, so markup in the tip text reaches
      // the page.
      sb.append("tips[\"")
          .append(StringEscapeUtils.escapeHtml4(key))
          .append("\"]=\"");
      sb.append(WebStringEncodeUtilities.unescapeHtmlTag(comment));
      sb.append("\";");
      sb.append(CR);
      isOutputTipsArray = true;
    }
    // The header and trailing blank line are added only when at least one tip was written.
    if (isOutputCommentFlag && isOutputTipsArray) {
      sb.insert(0, "// Tips array" + CR);
      sb.append(CR);
    }
    return sb.toString();
  }

  protected String gDoSubmit() {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();

    sb.append("DoSubmitList = new Array();");
    sb.append(CR);
    sb.append("function addDoSubmit(fnc) {");
    sb.append(CR);
    sb.append("   DoSubmitList.push(fnc);");
    sb.append(CR);
    sb.append("}");
    sb.append(CR);
    sb.append("function fireDoSubmit() {");
    sb.append(CR);
    sb.append("   for (i in DoSubmitList) {");
    sb.append(CR);
    sb.append("      (DoSubmitList[i])();");
    sb.append(CR);
    sb.append("   }");
    sb.append(CR);
    sb.append("} ");

    sb.append(CR);
    sb.append(CR);

    // A truthy isNoValidate skips validation. Any exception from a registered submit handler
    // cancels the submit by returning false.
    sb.append("function doSubmit(f, isNoValidate) {").append(CR);
    sb.append("  if (!isNoValidate && !isFormValid(f)) {").append(CR);
    sb.append("    return false;").append(CR);
    sb.append("  }").append(CR);
    sb.append("  try {").append(CR);
    sb.append("    fireDoSubmit();").append(CR);
    sb.append("  } catch (e) {").append(CR);
    sb.append("    return false;").append(CR);
    sb.append("  }").append(CR);
    boolean isNeedEnableWidgetsOnSubmitFunction = false;
    // Re-enabling is emitted only when some widget was registered for cancel-time unlocking, and
    // only for insert, copy or update actions, or showList with updatelist. The null check on
    // actiontype must precede startsWith. cancelConstraintMap itself must not be null.
    if (this.cancelConstraintMap.size() > 0
        && this.actiontype != null
        && (this.actiontype.startsWith("insert")
            || this.actiontype.startsWith("copy")
            || this.actiontype.startsWith("update")
            || (this.actiontype.startsWith("showList")
                && this.action.getUpdatelist()))) {
      sb.append("  ").append("enableWidgetsOnSubmit();").append(CR);
      isNeedEnableWidgetsOnSubmitFunction = true;
    }
    sb.append("  ");
    sb.append("return true;");
    sb.append(CR);
    sb.append("}");
    sb.append(CR);

    if (isNeedEnableWidgetsOnSubmitFunction) {
      sb.append(CR)
          .append(gEnableWidgetsOnSubmitFunction())
          .append(CR);
    }

    sb.append(gEndsWithFunction());

    return sb.toString();
  }

  /**
   * cancelConstraintMap に登録されているwidgetをすべて有効化する関数を生成します。<br>
   * この関数は doSubmitから呼び出されます。
   * (disabled の widget は submit で値が送信されないため)
   * @return JavaScriptのソースコード文字列
   */
  protected String gEnableWidgetsOnSubmitFunction() {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();
    sb.append("function enableWidgetsOnSubmit() {").append(CR);
    sb.append("  ").append("var widgets = getAllWidgets();").append(CR);
    sb.append("  ").append("if (!widgets || widgets.length === 0) {").append(CR);
    sb.append("    ").append("return;").append(CR);
    sb.append("  ").append("}").append(CR);
    sb.append("  ")
        .append("require([\"dojo/_base/array\"], function(array) {")
        .append(CR);
    Iterator<String> it = this.cancelConstraintMap.keySet().iterator();

    // Same condition as in doSubmit. Update-list rows carry row numbers in their names, so they
    // are matched by RegExp instead of by exact name.
    if (this.actiontype.startsWith("showList")
        && this.action.getUpdatelist()) {
      sb.append(gUpdateListWidgetName(it));
    } else {
      // This opens the array.some callback, and gNormalWidgetName emits the matching "});". The
      // two must stay paired. gUpdateListWidgetName emits both halves itself.
      sb.append("    ").append("array.some(widgets, function(widget) {").append(CR);
      sb.append("      ").append("if (!widget.name) {").append(CR);
      sb.append("        ").append("return false;").append(CR);
      sb.append("      ").append("}").append(CR);
      sb.append(gNormalWidgetName(it));
    }
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR);

    return sb.toString();
  }

  /**
   * updateListのアクション用
   * @param it cancelConstraintMap のキーのイテレータ
   * @return JavaScriptのソースコード文字列
   */
  protected String gUpdateListWidgetName(Iterator<String> it) {
    StringBuilder sb = new StringBuilder();
    final String CR = SourceGenerator.CR;

    sb.append("    ").append("var regExps = [];").append(CR);
    String name = null;
    while (it.hasNext()) {
      name = it.next();
      // Replace the backslash-escaped placeholder before the plain one, or the plain replacement
      // would leave its backslash behind. The Java text "\\\\d+" becomes \\d+ in the JavaScript
      // string literal and \d+ in the RegExp, so any row number matches.
      name = StringUtils.replace(name, "\\${__position.count}", "\\\\d+");
      name = StringUtils.replace(name, "${__position.count}", "\\\\d+");
      name = StringUtils.replace(name, "\\${iterStat.count}", "\\\\d+");
      name = StringUtils.replace(name, "${iterStat.count}", "\\\\d+");
      sb.append("    ").append("regExps.push(new RegExp(\"");
      if (StringUtils.startsWith(name, "/") && StringUtils.endsWith(name, "/")) {
        // Expects the /^...$/ form. The delimiters are stripped because the RegExp is built from a
        // string.
        name = StringUtils.substringBefore(StringUtils.substringAfter(name, "/^"), "$/");
        // \w must be doubled so it survives the JavaScript string literal.
        name = StringUtils.replace(name, "\\w", "\\\\w");
        sb.append(StringUtils.replace(name, "$", "\\$"));
      } else {
        // For plain names, $ becomes \\$ in the JavaScript literal, so the RegExp matches a
        // literal dollar sign.
        sb.append(StringUtils.replace(name, "$", "\\\\$"));
      }
      sb.append("\"));").append(CR);
    }
    sb.append("    ").append("array.some(widgets, function(widget) {").append(CR);
    sb.append("      ").append("if (!widget.name) {").append(CR);
    sb.append("        ").append("return false;").append(CR);
    sb.append("      ").append("}").append(CR);
    sb.append("      ").append("for (var i=0; i<regExps.length; i++) {").append(CR);
    sb.append("        ").append("if (regExps[i].test(widget.name)) {").append(CR);
    sb.append("          ").append("widget.set(\"disabled\", false);").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append("      ").append("}").append(CR);
    sb.append("    ").append("});").append(CR);

    return sb.toString();
  }

  protected String gNormalWidgetName(Iterator<String> it) {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();
    String name = null;
    String jspIteratorCount = "${__position.count}"; // JSP 2.0 EL
    String thIteratorCount = "${iterStat.count}"; // TH EL

    while (it.hasNext()) {
      name = it.next();
      sb.append("      ").append("if (widget.name");
      if (StringUtils.startsWith(name, "/") && StringUtils.endsWith(name, "/")) {
        sb.append(".match(").append(getCheckboxNameRegExp(name)).append(")");
      } else if (name.indexOf(jspIteratorCount) > 0) {
        sb.append(getRepeatItemWidgetNameCondition(name, jspIteratorCount));
      } else if (name.indexOf(thIteratorCount) > 0) {
        sb.append(getRepeatItemWidgetNameCondition(name, thIteratorCount));
      } else {
        sb.append(" === \"").append(name).append("\"");
      }
      sb.append(") {").append(CR);
      sb.append("        ").append("widget.set(\"disabled\", false);").append(CR);
      sb.append("      ").append("}").append(CR);
    }
    sb.append("    ").append("});").append(CR);

    return sb.toString();
  }

  /**
   * Only the backslash-escaped placeholder is replaced, and only one kind: iterStat wins when both
   * are present. The result goes straight into a JavaScript regex literal, so "\\d+" here is \d+.
   * For example, "/^cb_\${iterStat.count}$/" becomes "/^cb_\d+$/".
   */
  protected String getCheckboxNameRegExp(String name) {
    if (!StringUtils.contains(name, "\\${iterStat.count}")
        && !StringUtils.contains(name, "\\${__position.count}")) {
      return name;
    }
    if (StringUtils.contains(name, "\\${iterStat.count}")) {
      return StringUtils.replace(name, "\\${iterStat.count}", "\\d+");
    } else {
      return StringUtils.replace(name, "\\${__position.count}", "\\d+");
    }
  }

  /**
   * Splits the name around the placeholder into a prefix and a suffix. For example,
   * "item_${iterStat.count}_name" gives "item_" and "_name", and the test becomes: the name starts
   * with "item_" and contains "_name" after position 0. There must be text after the placeholder,
   * because split drops a trailing empty piece and names[1] would then not exist.
   */
  protected String getRepeatItemWidgetNameCondition(String name, String iteratorCount) {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();
    String[] names = name.split(Pattern.quote(iteratorCount));
    sb.append(".lastIndexOf(\"")
        .append(names[0])
        .append("\", 0) === 0 &&")
        .append(CR);
    sb.append("          ")
        .append("widget.name.indexOf(\"")
        .append(names[1])
        .append("\") > 0");

    return sb.toString();
  }

  /**
   * 「__javascript_endsWith.html」を返す。
   * @return String
   */
  protected String gEndsWithFunction() {
    // The template is read on every call, as UTF-8.
    String templatefilename = TemplatefilenameBase + "__javascript_endsWith.html";
    FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
    return tplman.getResult();
  }

  /**
   * CodeMapからJavaScriptのコードを抽出する。
   * @param codeMap コードのマップ
   * @return JavaScriptのコード
   */
  private String getCode(Map<String, String> codeMap) {
    // Returns null, not "", when the map is empty.
    if (codeMap.size() == 0)
      return null;
    final String CR = SourceGenerator.CR;
    StringBuilder sb = new StringBuilder();
    Iterator<String> it = codeMap.values().iterator();
    for (; it.hasNext();) {
      sb.append(it.next());
      sb.append(CR);
    }
    return sb.toString();
  }

  /**
   * <p>Init()関数を生成します。
   * @return Init()関数
   */
  protected String gInit() {
    final String CR = SourceGenerator.CR;
    String tab = "  ";
    boolean isSearchListHierarchicalView = false;

    // This call also fills treeWidgetItemSettings, which gShowTreeWidgetCode reads.
    // gTreeWidgetOnClickFunc returns "" until it has been filled.
    if (isSearchListHierarchicalView()) {
      tab = "    ";
      isSearchListHierarchicalView = true;
    }

    StringBuilder sb = new StringBuilder();
    gInit_setListeners(sb, tab);
    gInit_createDisableCtrlManager(sb, tab);
    gInit_tabSettings(sb, tab); // タブコントロールの設定
    gInit_createClearToggleButton(sb, tab);
    gInit_createEnter2TabHandler(sb, tab);
    gInit_createTabManager(sb, tab);
    gInit_getDisableNoUseAnchor(sb, tab);
    gInit_FixTableHeaderRowColumn(sb, tab);
    gInit_createShowListGrid(sb, tab);
    gInit_createShowListSpreadsheet(sb, tab);
    gInit_mobileFunc(sb, tab);
    gInit_createCheckboxSearchButtonEvent(sb, tab);
    gInit_createSetBtnSetValuesToParentClickEvent(sb, tab);
    gInit_createUpdateListDeleteCheckboxEvent(sb, tab);
    gInit_createUpdateListInitFunc(sb, tab);
    gInit_createShowNumOfRemainingCharEvent(sb, tab);
    gInit_createDisplaychart(sb, tab);
    gInit_setBatchBtnDisabledEvent(sb, tab);
    gInit_setJgroupnodeOrgChartButtonEvent(sb, tab);
    gInit_setSeparatePhonenumberEvent(sb, tab);
    gInit_setUifunctionEvent(sb, tab);
    gInit_setAutofillFuriganaEvent(sb, tab); // ふりがな自動入力
    gInit_createRelationValuesFunc(sb, tab);
    gInit_setTableRowHoverEvent(sb, tab);
    gInit_setInputCheckRegexpFunc(sb, tab);
    gInit_setCalendarViewAllDayItemEvent(sb, tab);
    gInit_setDirectcopyEvent(sb, tab);

    if (!this.isAutofillFuriganaDefined) {
      // ふりがな自動入力の関数が定義されていない場合のみ、先頭要素にフォーカスする
      gInit_focusFirstElement(sb, tab);
    }

    // The normal init steps run only when setSubWindowHierarchicalView returns false; otherwise
    // the tree widget is shown instead. This wrap must happen before the function header is
    // inserted below.
    if (isSearchListHierarchicalView) {
      sb.insert(0, "  if (!setSubWindowHierarchicalView(window.location.href)) {" + CR)
          .append("  } else {")
          .append(CR)
          .append(gShowTreeWidgetCode())
          .append("  }")
          .append(CR);
    }

    sb.insert(0, "function init() {" + CR)
        .append("}")
        .append(CR);
    // Registers init so Initializer runs it rather than calling it directly.
    sb.append("Initializer.addInit(init);")
        .append(CR)
        .append(CR);

    return sb.toString();
  }

  protected boolean isSearchListHierarchicalView() {
    // True only for a searchList presentation whose schema model has a relation pointing back to
    // the model itself. The first such relation wins.
    if (this.presentation != null
        && StringUtils.startsWith(this.presentation.getIdref(), "searchList")) {
      // 自己参照のIDがある場合のみtrue
      final Optional<Relation> selfReferenceRelation =
          Arrays.stream(AppSchemaUtil.getModelitem(this.smodel))
          .map(mitem -> AppSchemaUtil.getRelationTypeExceptRef(mitem))
          .filter(Objects::nonNull)
          .filter(r -> this.smodel.getId().equals(r.getIdref()))
          .findFirst();
      if (!selfReferenceRelation.isPresent()) {
        return false;
      }

      // Primary key names quoted and comma-joined. For example, keys id and branch give "'id',
      // 'branch'".
      final String pkeys =
          Arrays.stream(AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(this.smodel, this.project))
          .map(p -> StringUtils.wrap(p.getName(), "'"))
          .collect(Collectors.joining(", "));
      final Modelitem selfReferenceModelitem = (Modelitem)selfReferenceRelation.get().rGetParentRNode();
      this.treeWidgetItemSettings = new HashMap<String, String>();
      this.treeWidgetItemSettings.put("pkeys", pkeys);
      this.treeWidgetItemSettings.put("parent", selfReferenceModelitem.getName());
      this.treeWidgetItemSettings.put("content", selfReferenceRelation.get().getRolecontent());
      return true;
    }
    return false;
  }

  /**
   * True if any showList action of the model has a presentation whose display item for this name
   * is flagged for hierarchical view.
   */
  protected boolean isModelReferenceSearchHierarchicalView(final String modelId, final String modelitemName) {
    final Action[] actions = AppSchemaUtil.getActionByModelId(this.project, modelId);
    for (Action action : actions) {
      if (!"showList".equals(action.getType())) {
        continue;
      }

      final Presentation[] presentations = AppSchemaUtil.getPresentation(this.project, action);
      if (presentations == null) {
        continue;
      }

      for (Presentation presentation : presentations) {
        final Displayitem displayitem = AppSchemaUtil.getDisplayitem(modelitemName, presentation);
        if (displayitem != null && displayitem.getSearchListHierarchicalView()) {
          return true;
        }
      }
    }
    return false;
  }

/** プレゼンテーションモデルが searchList のときの配下の構造体で本体のモデルを参照しているものの情報 */
  protected Map<String, String> treeWidgetItemSettings = null;

  protected String gShowTreeWidgetCode() {
    final String CR = SourceGenerator.CR;
    final String content = this.treeWidgetItemSettings.get("content");

    final StringBuilder sb = new StringBuilder();
    sb.append("    ")
    .append("showTreeWidget(")
    .append(StringUtils.wrap(this.smodel.getId(), "'"))
    .append(", 'jfcTreeWidget', {")
    .append(CR)
    .append("      ").append("pkeys: [")
    .append(this.treeWidgetItemSettings.get("pkeys"))
    .append("],")
    .append(CR)
    .append("      ").append("content: ")
    .append(StringUtils.wrap(content, "'"))
    .append(",")
    .append(CR)
    .append("      ").append("parent: ")
    .append(StringUtils.wrap(this.treeWidgetItemSettings.get("parent"), "'"))
    .append(",")
    .append(CR)
    .append("    ").append("}, jfcTreeWidgetOnClick);")
    .append(CR);

    return sb.toString();
  }

  protected String gTreeWidgetOnClickFunc() {
    if (this.treeWidgetItemSettings == null) {
      return "";
    }

    final String CR = SourceGenerator.CR;

    final String content = this.treeWidgetItemSettings.get("content");
    final StringBuilder sb = new StringBuilder();
    sb.append("function jfcTreeWidgetOnClick(id, name) {").append(CR)
    .append("  ").append("window.opener.set").append(SourceGenerator.capFirst(content)).append("Value(id, name);").append(CR)
    .append("}")
    .append(CR);

    return sb.toString();
  }

  /**
   * <p>個別表示に存在するリセットボタン用の関数を生成します。
   * @return リセットボタン用関数
   */
  protected String gIndividualClearFunction() {
    final String CR = SourceGenerator.CR;

    StringBuilder sb = new StringBuilder();

    sb.append("function individualClear(formname) {");
    sb.append(CR);
    sb.append("  ");
    sb.append("var f = document.forms[formname];");
    sb.append(CR);

    // clearメソッドを呼ぶ
    for (Iterator<String> it = this.doClearMethodMap.keySet().iterator(); it.hasNext();) {
      String functionName = it.next();
      String labelid = this.doClearMethodMap.get(functionName);
      // A label id containing " + i + " marks an item inside a repeated container. The part before
      // it is the container id and the part after it is the child id. One character on each side
      // of the separator is dropped. For example, row" + i + "col gives "row" and "col".
      String sep = " + i + ";
      if (labelid.indexOf(sep) < 0) {
        sb.append("  ");
        sb.append(functionName);
        sb.append("(f);");
        sb.append(CR);
      } else {
        String p_labelid = labelid.substring(0, labelid.indexOf(sep) - 1);
        String c_labelid = labelid.substring(labelid.indexOf(sep) + sep.length() + 1);
        gCallFuncInContainer(functionName, p_labelid, c_labelid, sb, "f");
      }
    }
    // Models that reload, auto-calculate or have condition controls, or that submit on change,
    // need a real submit after clearing. Other models are refreshed in place.
    boolean isSubmit = AppSchemaUtil.needsReload(project, this.smodel)
        || AppSchemaUtil.hasAutocalc(smodel, project)
        || AppSchemaUtil.hasConditionControl(this.smodel, this.pmodel);
    if (!isSubmit) {
      isSubmit = isOnChangeSubmit();
    }
    if (isSubmit) {
      sb.append("  ");
      sb.append("buttonOff();");
      sb.append(CR);
      sb.append("  ");
      sb.append("f.submit();");
      sb.append(CR);
    } else {
      sb.append("  ");
      sb.append("updateContentForm(f);");
      sb.append(CR);
    }
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * <p>このモデルの個別表示にonChangeSubmitが存在するかどうかを調べる。
   * @return ある場合 true
   */
  private boolean isOnChangeSubmit() {
    // No presentations means no onChangeSubmit.
    Presentation[] presentations = AppSchemaUtil.getPresentation(this.project, this.action);
    if (presentations == null) {
      return false;
    }
    for (Presentation presentation : presentations) {
      if (isOnChangeSubmit(presentation)) {
        return true;
      }
    }
    return false;
  }

}
