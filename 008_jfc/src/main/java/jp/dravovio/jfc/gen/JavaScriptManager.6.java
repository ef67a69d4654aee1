package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.ui.th.ThBodyGenerator;
import jp.dravovio.jfc.gen.ui.th.ThBodyGeneratorDisplayitem_update;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class JavaScriptManager extends PresentationSourceGenerator {
  /**
   * This is a relative path built with the platform file separator.
   */
  public static final String TemplatefilenameBase = "template" + File.separator + "html" + File.separator;

  protected Model pmodel;
  protected Model cmodel;
  protected String actiontype;
  protected Map<String, ChangeSelectMethod> changeSelectMethodMap;

  /** 入力項目の不活性化制御マップ  */
  protected Map<String, DisableCtrlManager> dcmMap;

  class ChangeSelectMethod {
    String functionName;
    String labelid;
    String labelid2;
    boolean isContainer;
    public ChangeSelectMethod(String functionName, String labelid,
                              String labelid2, boolean isContainer) {
      this.functionName = functionName;
      this.labelid = labelid;
      this.labelid2 = labelid2;
      this.isContainer = isContainer;
    }
  }

  /**
   * 表示項目の onChange に submit が含まれるか判定する
   * @param presentation プレゼンテーション
   * @return true: onChange=submitがある
   */
  private boolean isOnChangeSubmit(Presentation presentation) {
    if (pmodel == null) {
      return false;
    }
    for (IModelChoice o : pmodel.getContent()) {
      if (o instanceof Modelitem) {
        Modelitem p_mitem = (Modelitem) o;
        Displayitem ditem = AppSchemaUtil.getDisplayitem(p_mitem.getName(),
                                                          presentation);
        // A null onChange counts as empty. Any onChange containing "submit", such as
        // "this.form.submit()", returns true.
        String _onchange = (ditem == null || ditem.getOnChange() == null)? "" : ditem.getOnChange();
        if (StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * init に書き出す ChangeSelectMethod を呼び出すコード
   * @param sb 書き出し先
   */
  protected void gInit_changeSelectMethod(StringBuilder sb) {
    // changeSelectMethodMap must be non-null. The generated loop calls every method once for each
    // form in the document.
    int size = this.changeSelectMethodMap.size();
    if (size == 0) {
      return;
    }

    sb.append("  ");
    sb.append("var f = document.forms;");
    sb.append(CR);
    sb.append("  ");
    sb.append("for (var i=0; i<f.length; i++) {");
    sb.append(CR);
    Iterator<String> it = changeSelectMethodMap.keySet().iterator();
    while (it.hasNext()) {
      String methodname = (String) it.next();
      ChangeSelectMethod csm = (ChangeSelectMethod) changeSelectMethodMap
          .get(methodname);
      // Container methods are called once per row position instead of once per form.
      if (!csm.isContainer) {
        sb.append("    ");
        sb.append(methodname);
        sb.append("(f[i]);");
        sb.append(CR);
      } else { // Nested labels in container
        gCallFuncInContainer(methodname, csm.labelid, csm.labelid2,
                             sb, "f[i]");
      }
    }
    sb.append("  ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
  }

  /**
   * init に書き出す setListeners を呼び出すコード
   * @param sb 書き出し先
   */
  protected void gInit_setListeners(StringBuilder sb, String tab) {
    // Listeners are set up only for insert, update, copy, showList and download actions. They are
    // also skipped when no model item is a call source.
    if (this.actiontype == null ||
        !"insert".equals(this.actiontype) &&
        !"update".equals(this.actiontype) &&
        !"copy".equals(this.actiontype) &&
        !"showList".equals(this.actiontype) &&
        !"download".equals(this.actiontype)) {
      return;
    }
    List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.
            getIncludedModelitemInUpdateContent(this.project, this.cmodel));
    if (sitem_list.size() == 0) {
      return;
    }
    Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(
            this.project, this.cmodel, this.action, sitem_list);
    if (callsrc_sitem_set.size() == 0) {
      return;
    }

    sb.append(tab).append("if (window.setListeners) {").append(CR);
    sb.append(tab).append("  setListeners();").append(CR);
    sb.append(tab).append("}").append(CR);
  }

  /**
   * 入力項目の不活性化を制御するcreateCtrlDisableManager()呼び出しを書き出す
   * createCtrlDisableManager()は不活性化制御が存在するときのみ書き出される
   * @param sb 書き出し先
   */
  protected void gInit_createDisableCtrlManager(StringBuilder sb, String tab) {
    // Besides insert, update and copy, list-update actions also get the disable manager.
    if (!"insert".equals(this.actiontype) &&
        !"update".equals(this.actiontype) &&
        !"copy".equals(this.actiontype) &&
        !(this.action != null && this.action.getUpdatelist())) {
      return;
    }
    createDcmMap();
    if (dcmMap.size() == 0) {
      return;
    }

    sb.append(tab).append("createCtrlDisableManager();").append(CR);
  }

  /**
   * 入力項目の不活性化ルールのmapを作成する
   */
  protected void createDcmMap() {
    // Entries are added to dcmMap and it is not cleared here, so dcmMap must already exist. Data
    // items or model items without constraints add nothing.
    Optional.ofNullable(AppSchemaUtil.getDataitems(this.action))
        .map(Arrays::stream).orElse(Stream.empty())
        .forEach(d -> {
          Panel bodyPanel = getBodyPanelIncludeConstraintItem(d);
          Model presentationModel = AppSchemaUtil.getModel(project, d.getIdref());
          Optional.ofNullable(getStoreModelIncludeConstraintItem(presentationModel))
              .ifPresent(m -> Optional.ofNullable(AppSchemaUtil.getModelitem(m))
                  .map(Arrays::stream).orElse(Stream.empty())
                  .forEach(i -> Optional.ofNullable(AppSchemaUtil.getConstraint(i))
                      .filter(c -> c != null && c.length > 0)
                      .map(Arrays::stream).orElse(Stream.empty())
                      .forEach(c -> addContstraint(presentationModel, i, c, bodyPanel))));
        });
  }

  /**
   * 制約の存在する項目を含むモデルを取得する
   * idref が _l で終わる場合はそれを除いた ID のモデルを取得する
   * @param presentationModel プレゼンテーションモデル
   * @return 制約の存在するモデル
   */
  protected Model getStoreModelIncludeConstraintItem(Model presentationModel) {
    // Only a trailing "_l" is removed. For example, idref "order_l" looks up model "order", and
    // "a_l_l" looks up "a_l".
    String id = presentationModel.getIdref();
    if (StringUtils.endsWith(id, "_l")) {
      id = StringUtils.substringBeforeLast(id, "_l");
    }
    return AppSchemaUtil.getModel(project, id);
  }

  /**
   * 制約の存在する項目が含まれているボディパネルを取得する
   * @param dataitem データ項目
   * @return 制約の存在する項目が含まれているボディパネル
   */
  protected Panel getBodyPanelIncludeConstraintItem(Dataitem dataitem) {
    // Falls back to the current presentation when the data item has no actionid or the target
    // action has no presentations. Otherwise only the first presentation is used.
    Presentation targetPresentation = this.presentation;
    if (StringUtils.isNotBlank(dataitem.getActionid())) {
      Action targetAction = AppSchemaUtil.getAction(project, dataitem.getActionid());
      Presentation[] presentations = AppSchemaUtil.getPresentation(project, targetAction);
      if (presentations != null && presentations.length > 0) {
        targetPresentation = presentations[0];
      }
    }
    return AppSchemaUtil.findBodyPanel(targetPresentation);
  }

  /**
   * 制約をマップに追加する
   * @param presentationModel プレゼンテーションモデル
   * @param modelitem モデル項目
   * @param constraint 制約指定
   * @param bodyPanel ボディパネル
   */
  protected void addContstraint(Model presentationModel, Modelitem modelitem,
                              Constraint constraint, Panel bodyPanel) {
    Displayitem displayitem = AppSchemaUtil.findDisplayitem(bodyPanel.getContent(),
                                                            modelitem.getName());
    // A model item that is not shown in the body panel gets no disable control.
    if (displayitem == null) {
      return;
    }
    String itemname;
    // Item names are built differently for CSS layout and JSP layout, so the rule targets the name
    // the page actually renders.
    if (AppSchemaUtil.isCSSLayout(this.presentation)) {
      itemname = ThBodyGeneratorDisplayitem_update.getCheckboxREName(
          this.project, modelitem, presentationModel, displayitem);
    } else {
      itemname = JspBodyGeneratorDisplayitem_update.getCheckboxREName(
          this.project, modelitem, presentationModel, displayitem);
    }
    // 制約をセットする（共通）
    if ("date".equals(modelitem.getType()) || "dateTime".equals(modelitem.getType())
        || "time".equals(modelitem.getType()) || "file".equals(displayitem.getType())) {
      addDateTimeFileContstraint(presentationModel, modelitem, constraint, displayitem, itemname);
    } else {
      addDisableCtrl(constraint, presentationModel, itemname);
    }
    // 参照フィールド系の場合、参照関連の制約をセットする
    if ("storeref".equals(modelitem.getType()) || "masterref".equals(modelitem.getType())) {
      addRelationContstraint(presentationModel, modelitem, constraint, displayitem);
    } else if ("zipcode".equals(displayitem.getType())) {
      addDisableCtrl(constraint, presentationModel, "btnZipcode_"+modelitem.getName());
    }
  }

  /**
   * 日時・ファイルの制約を追加する
   * @param presentationModel プレゼンテーションモデル
   * @param modelitem 画面項目
   * @param constraint 制約
   * @param displayitem 入力項目定義
   * @param itemname 画面項目名
   */
  protected void addDateTimeFileContstraint(Model presentationModel, Modelitem modelitem,
                                            Constraint constraint, Displayitem displayitem, String itemname) {
      String selectinput;
      // プレゼンテーションモデルから対応する項目を取得
      Modelitem pmodelitem = AppSchemaUtil.getModelitem(modelitem.getName(), presentationModel);
      if (pmodelitem != null) {
        selectinput = pmodelitem.getSelectinput();
      } else {
        selectinput = null;
      }
      // Only in non-CSS layout with a selectinput does the item render as separate inputs. Each of
      // those inputs gets the rule, and the main item gets it only when the constraint does not
      // keep its value.
      if (!AppSchemaUtil.isCSSLayout(this.presentation) && StringUtils.isNotBlank(selectinput)) {
        if (!constraint.getKeep()) {
          addDisableCtrl(constraint, presentationModel, itemname);
        }
        for (String selectinputName : ThBodyGenerator.getSelectinputItemName(itemname, selectinput)) {
          addDisableCtrl(constraint, presentationModel, selectinputName);
        }
      } else {
        addDisableCtrl(constraint, presentationModel, itemname);
      }
  }

  /**
   * 参照フィールドの制約を追加する
   * @param presentationModel プレゼンテーションモデル
   * @param modelitem 画面項目
   * @param constraint 制約
   * @param displayitem 入力項目定義
   */
  protected void addRelationContstraint(Model presentationModel, Modelitem modelitem,
                                        Constraint constraint, Displayitem displayitem) {
      Relation relation = AppSchemaUtil.getRelation(modelitem);
      String relationType = AppSchemaUtil.getRelationType(relation, project);
      String targetName = AppSchemaUtil.createNameAttribute_th(this.project, modelitem.getName(), presentationModel, true);
      String btnId = null;
      // ポップアップ参照styleの場合はボタンの制御も追加する
      if ("search".equals(AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(modelitem), this.project))) {
        btnId = "btn_"+targetName;
      } else if ("check".equals(relationType) && "search".equals(relation.getUi())) {
        // The button id keeps the "${__position.count}" placeholder, so it names the button of
        // each repeated row.
        btnId = "btn_" + ThBodyGenerator.createNameAttributeValue_id(presentationModel.getId(),
                                                                     ThBodyGenerator.createValueOfName(displayitem, modelitem, "${__position.count}"));
      }
      if (StringUtils.isNotBlank(btnId)) {
        addDisableCtrl(constraint, presentationModel, btnId);
      }
      if (displayitem.getClear()) {
        // For child-part items, that suffix is removed so the clear-button id is built from the
        // base name.
        if (AppSchemaUtil.hasChildPart(displayitem.getName())) {
          targetName = StringUtils.replace(targetName, "_005b1_005d_002f_0040id", "");
        }
        addDisableCtrl(constraint, presentationModel, "btnClear_"+targetName);
      }
  }

  /**
   * 入力項目の不活性化を制御するcreateCtrlDisableManager()メソッドを作成する
   */
  protected String gCreateDisableCtrlManager() {
    // dcmMap is filled by createDcmMap(), which gInit_createDisableCtrlManager() calls. If that
    // has not run first, this returns an empty string.
    if (dcmMap.size() == 0) {
      return "";
    }

    boolean isSrcTargetContainerItem = false;
    boolean isKeepValue = false;
    boolean isSrcNodeReadonly = false;
    StringBuilder sb = new StringBuilder();
    StringBuilder dcmJsCode = new StringBuilder();

    sb.append("function createCtrlDisableManager() {").append(CR);
    sb.append("  ").append("require([\"dojo/aspect\", \"dojo/dom\", \"dojo/query\", \"dojo/ready\"], function(aspect, dom, query, ready) {").append(CR);
    sb.append("    ").append("ready(function() {").append(CR);
    // this.action is dereferenced here, so this method needs a non-null action.
    if (this.action.getUpdatelist()) {
      sb.append("      ").append("var srcCtrlNameSet;").append(CR);
    }
    // Rules are numbered from 1 in dcmMap iteration order. The number is passed to each rule's
    // code generator.
    int count = 1;
    Iterator<String> it = dcmMap.keySet().iterator();
    while (it.hasNext()) {
      String key = it.next();
      DisableCtrlManager dcm = dcmMap.get(key);
      // Rule code is collected separately because the variable declarations written before it
      // depend on flags gathered across every rule.
      dcmJsCode.append(dcm.getJavaScriptCode(String.valueOf(count++)));
      if (dcm.isContainerItem) {
        isSrcTargetContainerItem = true;
      }
      if (dcm.isKeepValue()) {
        isKeepValue = true;
      }
      if (dcm.ditem != null && dcm.ditem.getReadonly()) {
        isSrcNodeReadonly = true;
      }
    }
    // 変数宣言
    if (isSrcTargetContainerItem) {
      sb.append("      ").append("var name");
      if (isSrcNodeReadonly) {
          sb.append(", id");
      }
      sb.append(";").append(CR);  // "var name;" or "var name, id;"
    }
    // JavaScriptコード作成
    sb.append(dcmJsCode.toString());
    // 必ずsubmitする不活性項目の処理
    if (isKeepValue) {
        // Added only when at least one rule keeps its value on submit.
        sb.append(gKeepValueDisableCtrlBeforeSubmit());
    }
    sb.append("    ").append("});").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR).append(CR);

    return sb.toString();
  }

  /**
   * 必ずsubmitする不活性項目の処理
   * @return 処理コード
   */
  protected String gKeepValueDisableCtrlBeforeSubmit() {
    // The form id is the action id plus "_p". The generated code does nothing if no element has
    // that id.
    String formName = JspPanelContentBase.createActionId(this.action, this.action.getIdref()) + "_p";
    StringBuilder sb = new StringBuilder();
    sb.append(CR);
    sb.append("      ").append("var form = dom.byId(\"").append(formName).append("\");").append(CR);
    sb.append("      ").append("if (!form) {").append(CR);
    sb.append("        ").append("return;").append(CR);
    sb.append("      ").append("}").append(CR);
    // Before each submit of the form, doSubmit(form, true) is called if the submitting control is
    // named SENDACTION or starts with "action_Clear". It is also called if a hidden input named
    // with that prefix exists. lastIndexOf(x, 0) === 0 is a prefix test.
    sb.append("      ").append("aspect.before(form, \"submit\", function() {").append(CR);
    sb.append("        ").append("if (form.SENDACTION && form.SENDACTION.name && (form.SENDACTION.name === \"SENDACTION\" ||").append(CR);
    sb.append("            ").append("form.SENDACTION.name.lastIndexOf(\"action_Clear\", 0) === 0) ||").append(CR);
    sb.append("            ").append("document.querySelector(\"input[type='hidden'][name^='action_Clear']\")) {").append(CR);
    sb.append("          ").append("doSubmit(form, true);").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append("      ").append("});").append(CR);

    return sb.toString();
  }

  /**
   * init に書き出すTabManager作成コード
   * @param sb 書き出し先
   */
  protected void gInit_createTabManager(StringBuilder sb, String tab) {
    // This method and gCreateTabManager() use the same check, so the call is emitted only when the
    // function definition is also emitted.
    if (!isTabLayoutUsed()) {
      return;
    }

    sb.append(tab).append("createTabManager(tabSettings);").append(CR);
  }

  /**
   * TabManager作成メソッドを作成する
   */
  protected String gCreateTabManager() {
    if (!isTabLayoutUsed()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    sb.append("function createTabManager(tabSettings) {").append(CR);
    sb.append("  ").append("require([\"dojo/ready\", \"wagby/TabManager\"], function(ready, TabManager) {").append(CR);
    sb.append("    ").append("ready(function() {").append(CR);
    sb.append("      ").append("(new TabManager(tabSettings)).init();").append(CR);
    sb.append("    ").append("});").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR);

    return sb.toString();
  }

  /**
   * タブレイアウト（タブ項目が設定されてる）画面か判定
   * @return true: タブレイアウトで使用
   */
  protected boolean isTabLayoutUsed() {
    if (this.action == null) {
      return false;
    }
    // Tabs apply only to insert, update, copy and show actions.
    if (!"insert".equals(this.action.getType()) &&
        !"update".equals(this.action.getType()) &&
        !"copy".equals(this.action.getType()) &&
        !"show".equals(this.action.getType())) {
      return false;
    }
    return AppSchemaUtil.isTablayoutUsed(this.action.getIdref(), this.project);
  }

  private void gInit_focusFirstElement(StringBuilder sb, String tab) {
    String labelid = null;
    if (this.pmodel != null) {
      for (IModelChoice o : this.pmodel.getContent()) {
        if (o instanceof Modelitem) {
          Modelitem p_mitem = (Modelitem) o;
          Displayitem ditem = AppSchemaUtil.getDisplayitem(p_mitem.getName(),
                                                           this.presentation);
          if (ditem != null && ditem.getFocusFirstElement()) {
            labelid = AppSchemaUtil.createNameAttribute(this.project, p_mitem.getName(),
                                                        this.pmodel);
            // Repeated rows carry a "${__position.count}" placeholder in their name. It is
            // replaced with "1" so the id points at the first row's element.
            if (labelid.indexOf("${__position.count}") > 0) {
              labelid = StringUtil.replace(labelid, "${__position.count}", "1");
            }
            break;
          }
        }
      }
    }

    // With no item marked for focus, focusFirstElement() is emitted only when the presentation
    // enables it. Otherwise nothing is written.
    if (labelid == null) {
      if (this.presentation.getEnableFocusFirstElement()) {
        sb.append(tab).append("focusFirstElement();").append(CR);
      } else {
        return;
      }
    } else {
      // A marked item gets focus if it exists in the page. If it does not, this falls back to
      // focusFirstElement().
      sb.append(tab).append("var e = document.getElementById('").append(labelid).append("');").append(CR);
      sb.append(tab).append("if (e != null) {").append(CR);
      sb.append(tab).append("  ").append("e.focus();").append(CR);
      sb.append(tab).append("} else {").append(CR);
      sb.append(tab).append("  ").append("focusFirstElement();").append(CR);
      sb.append(tab).append("}").append(CR);
    }
  }


  /**
   * Generates JavaScript that counts the form's elements whose name starts with label1 and ends
   * with label2, then calls methodname(form, pos) for each position. The counter starts at 1 and
   * the second loop runs while pos < count + 1, so pos begins at 1.
   */
  private void gCallFuncInContainer(String methodname, String label1,
                                    String label2, StringBuilder sb,
                                    String formvariable) {
    sb.append("    ");
    sb.append("var count_"+methodname+" = 1;");
    sb.append(CR);

    sb.append("    ");
    sb.append("for (var j=0; j<"+formvariable+".length; j++) {");
    sb.append(CR);
    sb.append("      ");
    sb.append("var e = "+formvariable+".elements[j];");
    sb.append(CR);
    sb.append("      ");
    sb.append("if (e.name != null && e.name.indexOf(\""+label1+"\") == 0 && ");
    sb.append("endsWith(e.name, \""+label2+"\"))");
    sb.append(CR);
    sb.append("        ");
    sb.append("count_"+methodname+"++;");
    sb.append(CR);

    sb.append("    ");
    sb.append("}");
    sb.append(CR);

    sb.append("    ");
    sb.append("for (var pos=1; pos<count_"+methodname+"+1; pos++) {");
    sb.append(CR);
    sb.append("      ");
    sb.append(methodname);
    sb.append("("+formvariable+", pos);");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
  }

  /**
   * テンプレートから updateContent (empty) を作成する
   * @return 生成されたJavaScript
   */
  protected String gUpdateContent_empty() {
    StringBuilder sb   = new StringBuilder();
    String templatefilename = JavaScriptManager.TemplatefilenameBase
        + "__javascript_updateContent_empty.html";
    // The template file is read as UTF-8.
    FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
    sb.append(tplman.getResult());

    return sb.toString();
  }

  private boolean isChangeAjaxElement() {
    boolean isChangeAjaxElement = false;
    Environment env = this.project.getEnvironment();
    if (env != null) {
      // This is false when the project has no environment.
      isChangeAjaxElement = env.getChangeAjaxElement();
    }
    return isChangeAjaxElement;
  }

}
