package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JavaScriptManager extends PresentationSourceGenerator {
    
  class ChangeSelectMethod {
    String functionName;
    
    String labelid;
    
    String labelid2;
    
    boolean isContainer;
    
    public ChangeSelectMethod(String functionName, String labelid, String labelid2, boolean isContainer) {
      this.functionName = functionName;
      this.labelid = labelid;
      this.labelid2 = labelid2;
      this.isContainer = isContainer;
    }
  }
  
  class TabManager {
    Map<String, Set<String>> selectTabCondition;
    
    /** 条件に応じたタブ表示条件 e.g. {"ctrlName1": ["value1:tabId"]} */
    Map<String, Set<String>> tabVisibilityCondition;
    
    String defaultTabId;
    
    String srcCtrlName;
    
    public TabManager() {
      selectTabCondition = new TreeMap<String, Set<String>>();
      tabVisibilityCondition = new TreeMap<String, Set<String>>();
    }
    
    /**
     * @param defaultTabId
     */
    public void setDefaultTabId(String defaultTabId) {
      this.defaultTabId = defaultTabId;
    }
    
    public String getDefaultTabId() {
      return defaultTabId;
    }
    
    /**
     * 内部保持用のmapに条件を追加する。
     * @param ctrlId コントロールID(valueの取得・比較に使う)
     * @param condition 条件 例）"value:tabID"
     */
    public void addSelectTabCondition(String ctrlId, String condition) {
      Set<String> conditionSet = selectTabCondition.get(ctrlId);
      if(conditionSet == null) {
        conditionSet = new TreeSet<String>();
      }
      conditionSet.add(condition);
      selectTabCondition.put(ctrlId, conditionSet);
    }
    
    /**
     * 内部保持用のmapに条件を追加する。
     * @param ctrlId コントロールID(valueの取得・比較に使う)
     * @param condition 条件 例）"value:tabID"
     */
    public void addTabVisibilityCondition(String ctrlId, String condition) {
      Set<String> conditionSet = tabVisibilityCondition.get(ctrlId);
      if(conditionSet == null) {
        conditionSet = new TreeSet<String>();
      }
      conditionSet.add(condition);
      tabVisibilityCondition.put(ctrlId, conditionSet);
    }
    
    /** タブ切り替え条件記述文字列を返す */
    public String getSelectTabConditions() {
      // Each condition must have the form "value:tabId". Only the first two ':' parts are read, so
      // a value that contains ':' would split wrongly. The TreeSet sorts conditions and drops
      // duplicates, and the LinkedHashMap keeps values in that sorted order. For example,
      // {"1:tabA","1:tabB","2:tabC"} under key "c" gives "c":{ "1": ["tabA",<CR>"tabB"], "2":
      // ["tabC"], }.
      StringBuilder sb = new StringBuilder();
      for(Map.Entry<String, Set<String>> entry : selectTabCondition.entrySet()) {
        /* --- 同じ値の条件を集めておく --- */
        Map<String, List<String>> conditionMap = new LinkedHashMap<String, List<String>>();
        sb.append("        ").append("\"").append(entry.getKey()).append("\":{").append(ISourceVariable.CR);
        for (String condition : entry.getValue()) {
          String[] valueTabId = condition.split(":");
          String value = valueTabId[0];
          String tabId = valueTabId[1];
          List<String> tabIds = conditionMap.get(value);
          if(tabIds == null) {
            tabIds = new ArrayList<String>();
          }
          tabIds.add(tabId);
          conditionMap.put(value, tabIds);
        }
        for (String value : conditionMap.keySet()) {
          int count = 0;   //カンマ記述のために必要
          sb.append("          ").append("\"").append(value).append("\": [");
          for (String tabId : conditionMap.get(value)) {
            if(count > 0) {
              sb.append(",").append(ISourceVariable.CR);
            }
            sb.append("\"").append(tabId).append("\"");
            count++;
          }
          sb.append("],").append(ISourceVariable.CR);
        }
        sb.append("        ").append("},").append(ISourceVariable.CR);
      }
      return sb.toString();
    }
    
    /** 表示・非表示記述文字列を返す */
    public String getTabVisibilityConditions() {
      StringBuilder sb = new StringBuilder();
      for(Map.Entry<String, Set<String>> entry : tabVisibilityCondition.entrySet()) {
        Map<String, List<String>> conditionMap = new LinkedHashMap<String, List<String>>();
        sb.append("        ").append("\"").append(entry.getKey()).append("\":{").append(ISourceVariable.CR);
        for (String condition : entry.getValue()) {
          String[] valueTabId = condition.split(":");
          String value = valueTabId[0];
          String tabId = valueTabId[1];
          List<String> tabIds = conditionMap.get(value);
          if(tabIds == null) {
            tabIds = new ArrayList<String>();
          }
          tabIds.add(tabId);
          conditionMap.put(value, tabIds);
        }
        for (String value : conditionMap.keySet()) {
          int count = 0;   //カンマ記述のために必要
          sb.append("          ").append("\"").append(value).append("\": [");
          for (String tabId : conditionMap.get(value)) {
            if(count > 0) {
              // Unlike getSelectTabConditions, tab ids here are joined without a line break. Every
              // object and array is followed by a comma, including the last one.
              sb.append(",");
            }
            sb.append("\"").append(tabId).append("\"");
            count++;
          }
          sb.append("],").append(ISourceVariable.CR);
        }
        sb.append("        ").append("},").append(ISourceVariable.CR);
      }
      return sb.toString();
    }
    
  }
  
  protected String id;
  
  protected String filename;
  
  /** ストアモデル */
  protected Model smodel;
  
  /** プレゼンテーションモデル */
  protected Model pmodel;
  
  /** ストアモデル(showList/download時はConditionModel, 普通は自身のModel) */
  protected Model cmodel;
  
  /** プレゼンテーションモデル(showList/download時はConditionPModel, 普通は自身のPModel) */
  protected Model cpmodel;
  
  protected static Logger logger = LogManager.getLogger(JavaScriptManager.class.getName());
  
  protected static ResourceManager rman = ResourceManagerFactory
    .getInstance("jp.dravovio.jfc.gen.appschema");
  
  protected String actiontype;
  
  /** この画面で使用されているJSメソッド名 */
  protected Set<String> methodSet;
  
  /** doSubmit時に必須入力チェックの対象となるModelitemのマップ */
  protected Map<String, Modelitem> nullCheckMap;
  
  /** doSubmit時,制約をキャンセルするエレメント群 */
  protected Map<String, Modelitem> cancelConstraintMap;
  
  /** 項目のツールチップ生成用 */
  protected TipsManager tipsman;
  
  /** 関数名と関数コードのマップ */
  protected Map<String, String> functionCodeMap;
  
  /** select要素のマスタCodeMap変更用Method */
  protected Map<String, ChangeSelectMethod> changeSelectMethodMap;
  
  /** 個別クリア関数名とlabelidのマップ */
  protected Map<String, String> doClearMethodMap;
  
  /** コントロールを無効化するマネージャマップ<アンカーエレメントの名前, DisableCtrlManager> */
  protected Map<String, DisableCtrlManager> dcmMap;
  
  /** タブの表示状態を切り替えるマネージャマップ<コンテナID, TabManager> */
  protected Map<String, TabManager> tabManagerMap;
  
  /** ヘッダ行・列を固定するModelのSet */
  protected TreeSet<String> fixTableHeaderRowColumnModels;
  
  /** モバイルホーム、検索画面での参照検索(storeref)が画面定義されたか判定する */
  protected boolean isMobileRefSearchDefined = false;
  
  /**
   * @param project
   * @param presentation
   * @param id
   * @param filename
   */
  protected JavaScriptManager(Project project, Presentation presentation, String id, String filename) {
    super(project, null, presentation);
    this.id = id;
    this.filename = filename;
    init();
  }
  
  protected void init() {
    // The collections are created before the early returns, so the add/set methods work even when
    // no action or presentation model is found. Those cases leave actiontype and the models null.
    methodSet = new HashSet<String>();
    nullCheckMap = new TreeMap<String, Modelitem>();
    cancelConstraintMap = new TreeMap<String, Modelitem>();
    tipsman = TipsManager.getInstance();
    functionCodeMap = new TreeMap<String, String>();
    changeSelectMethodMap = new TreeMap<String, ChangeSelectMethod>();
    doClearMethodMap = new TreeMap<String, String>();
    dcmMap = new TreeMap<String, DisableCtrlManager>();
    tabManagerMap = new TreeMap<String, TabManager>();
    fixTableHeaderRowColumnModels = new TreeSet<String>();
    
    action = AppSchemaUtil.getAction(project, id);
    if(action == null) {
      return;
    }
    actiontype = action.getType();
    
    /* --- 画面のIdrefからストアモデルを取得 ---- */
    String idref = action.getIdref();
    smodel = AppSchemaUtil.getModel(project, idref);
    
    /* --- 画面のIdrefから対応するプレゼンテーションモデルを取得 ---- */
    pmodel = AppSchemaUtil.getModel(project, idref, "presentation");
    
    // For showList and download screens, cmodel/cpmodel point to the related condition models.
    // Every other screen uses its own models.
    if(!"showList".equals(actiontype) && !"download".equals(actiontype)) {
      // cmodelは自身のModel
      cmodel = smodel;
      cpmodel = pmodel;
    } else {
      // cmodelは関係のあるcondition
      cmodel = AppSchemaUtil.getConditionModel(project, action);
      cpmodel = AppSchemaUtil.getConditionPModel(project, action);
    }
    
    if(pmodel == null) {
      return;
    }
  }
  
  @Override
  public String getEncoding() {
    return JavaSourceGenerator.getWebEncoding(project);
  }
  
  /**
   * この画面で使用するJSメソッド名を登録する
   * 
   * @param methodName
   */
  public void setAvailableMethod(String methodName) {
    methodSet.add(methodName);
  }
  
  /**
   * @return methodSetの件数
   */
  public int getAvailableMethodSize() {
    return this.methodSet.size();
  }
  
  public String getFilename() {
    return filename;
  }
  
  @Override
  public String getFileSuffix() {
    return ".js";
  }
  
  /**
   * Builds the whole script, names it after the store model id ("system" when there is no store
   * model), moves top-level var lines first, and writes it only if the result is non-empty.
   */
  @Override
  public void process() {
    
    String content = process0();
    String filename = getFilename();
    String modelid = (smodel != null) ? smodel.getId() : null;
    if(modelid == null) {
      modelid = "system";
    }
    filename = addModelidToFilename(modelid, filename);
    
    // 生成コードのvar文を先頭に集める
    content = balanceGeneratedCode(content);
    if(StringUtils.isEmpty(content)) {
      return;
    }
    
    createSource(getGeneratorClassName() + content, filename, getPackageName(), false);
  }
  
  // var文を先頭に、それ以外の行をその後に並べ替える
  private String balanceGeneratedCode(String content) {
    StringBuilder vardef = new StringBuilder();
    StringBuilder rest = new StringBuilder();
    String[] lines = content.split(CR);
    if(lines == null || lines.length == 0) {
      return content;
    }
    //var文は先頭にあてるのでvar文とそれ以外を2つのバッファに分ける。
    for(String s : lines) {
      if(s.startsWith("var ")) {
        vardef.append(s).append(CR);
      } else {
        rest.append(s).append(CR);
      }
    }
    if(vardef.length() > 0) {
      //var文の後に空行を入れて残りを連結する。
      vardef.append(CR).append(rest.toString());
      return vardef.toString();
      
    } else {
      return rest.toString();
    }
  }
  
  /**
   * @param type
   * @param name
   * @param pitem
   */
  public void addDoSubmitParameter(String type, String name, Modelitem pitem) {
    // Only "notnull" is recorded; other types are ignored. A repeated name replaces the earlier
    // item.
    if("notnull".equals(type)) {
      nullCheckMap.put(name, pitem);
    }
  }
  
  /**
   * name, pitemのペアを渡し、cancelConstraintMapに追加する。
   * 
   * @param name
   *          制約をキャンセルするエレメントの名前
   * @param pitem
   *          modelitem
   */
  public void addCancelOfConstraintElement(String name, Modelitem pitem) {
    cancelConstraintMap.put(name, pitem);
  }
  
  public void addJavaScriptDoClearFunctionCode(String labelid, String functionName, String code) {
    // The function code and its labelid are keyed by function name, so registering the same name
    // again replaces both.
    functionCodeMap.put(functionName, code);
    doClearMethodMap.put(functionName, labelid);
  }
  
  /**
   * Registering an existing name overwrites its code; checkForDuplicateJavaScriptFunction can be
   * used first to avoid that.
   */
  public void addJavaScriptFunctionCode(String functionName, String code) {
    functionCodeMap.put(functionName, code);
  }
  
  public String getJavaScriptFunctionCode(String functionName) {
    return functionCodeMap.get(functionName);
  }
  
  /**
   * JavaScript上の関数として指定の名前が存在するかを調べる
   * 
   * @param functionName
   *          function名
   * @return boolean 指定の名前のfunctionが既に登録されている場合はtrue
   */
  public boolean checkForDuplicateJavaScriptFunction(String functionName) {
    return functionCodeMap.containsKey(functionName);
  }
  
  /**
   * check要素やradioに対応するcode値とラベルを変更するメソッド変更のメソッドを使用する旨のフラッグのセット。
   * 
   * @param functionName
   *          code値を変更するメソッド名
   * @param labelid
   *          check要素のlabelid(変更するcode値の親要素)
   * @param labelid2
   *          check要素のlabelid2(変更するcode値の親要素のラベルid)
   * @param isContainer
   */
  public void addChangeSelectMethod(String functionName, String labelid, String labelid2, boolean isContainer) {
    // Keyed by function name; a later call with the same name replaces the earlier entry.
    changeSelectMethodMap.put(functionName, new ChangeSelectMethod(functionName, labelid, labelid2, isContainer));
  }
  
  public void addDisableCtrl(Constraint c, Model pmodel2, String targetCtrlName) {
    // There is one DisableCtrlManager per source control name, created on first use. A null value
    // becomes "". If the source item or displayitem cannot be found, the constraint is dropped,
    // nothing is stored, and the next call for the same source tries again and logs again.
    String srcCtrlName = c.getTarget();
    String value = (c.getValue() == null) ? "" : c.getValue();
    DisableCtrlManager dcm;
    
    if(!dcmMap.containsKey(srcCtrlName)) {
      // dcmを作成する
      dcm = createDisableCtrlManager(pmodel2, srcCtrlName);
    } else {
      // dcmを取得する
      dcm = dcmMap.get(srcCtrlName);
    }
    if(dcm == null) {
      return;
    }
    
    // dcmにターゲットコントロールの情報を追加する
    dcm.addTargetCtrl(targetCtrlName, c.getType(), value);
    // The keep flag is set on the shared manager. Once any constraint for this source sets it, it
    // stays set.
    if(c.getKeep()) {
      dcm.setKeepValue();
    }
    
    // dcmMapにセットする
    dcmMap.put(srcCtrlName, dcm);
  }
  
  /**
   * アンカーエレメント(srcCtrlName)の情報を生成する
   * 
   * @param pmodel2
   * @param srcCtrlName
   * @return DisableCtrlManager、項目が見つからない場合はnull
   */
  public DisableCtrlManager createDisableCtrlManager(Model pmodel2, String srcCtrlName) {
    Model smodel2 = AppSchemaUtil.getStoreModel(pmodel2);
    Modelitem srcModelitem = AppSchemaUtil.getModelitem(srcCtrlName, smodel2);
    if(srcModelitem == null) {
      Object[] o = { srcCtrlName, smodel.getId(), pmodel2.getId(), presentation.getIdref() };
      logger.error(rman.getValue("js.disableCtrlManager.srcCtrlName.notfound", o));
      return null;
    }
    //showListで@updatelist=falseのとき、pmodelのかわりにcondition_pmodelを使う
    if("showList".equals(action.getType()) && !action.getUpdatelist()) {
      Conditionlist cl = AppSchemaUtil.getConditionlist(action);
      Model cpmodel2 = (Model)cl.getParameterAsIRNode();
      if(cpmodel2 != null) {
        pmodel2 = cpmodel2;
      }
    }
    
    Displayitem srcDisplyitem = AppSchemaUtil.getDisplayitem(srcCtrlName, presentation);
    if(srcDisplyitem == null) {
      Object[] o = { srcCtrlName, presentation.getIdref() };
      logger.error(rman.getValue("js.disableCtrlManager.srcDisplayitem.notfound", o));
      return null;
    }
    String name = JspBodyGeneratorDisplayitem_update.getCheckboxREName(project, srcModelitem, pmodel2, srcDisplyitem);
    return new DisableCtrlManager(name, pmodel2, srcDisplyitem);
  }
  
  /**
   * 条件に応じたタブ表示 タブのコントロール表示・非表示判定用JavaScriptを生成するための情報を保持する（TabContainer対応）
   * @param tabContainerId TabContainerのID
   * @param targetTabId タブのID(例：cont_tab1)
   * @param displayitemgroup タブ定義用のdispalyitemgroup(tabcontrolと連携するcontrolを持つ）
   */
  public void setTabVisibility(String tabContainerId, String targetTabId, Displayitemgroup displayitemgroup) {
    // displayitemgroupのtabvisible属性から条件を1つずつ取り出す
    String[] conditions = displayitemgroup.getTabvisible().split(",");
    // The tabvisible format is "ctrl:value,ctrl:value". A bare ":" splits to an empty array and is
    // skipped. Anything after the second ':' is ignored.
    for (String condition : conditions) {
      String[] conditionValues = condition.split(":");
      if(conditionValues == null || conditionValues.length == 0) {
        continue;
      }
      //srcModelitemのmodelitemを取得. これが.check/.radioであるかどうかを判定する
      Modelitem srcModelitem = AppSchemaUtil.getModelitem(conditionValues[0], smodel);
      String srcModelitemType = null;
      if(srcModelitem != null) {
        Relation relation = AppSchemaUtil.getRelation(srcModelitem);
        if(relation != null) {
          srcModelitemType = relation.getType();
        }
      }
      String srcCtrlName;
      // Check and radio relations use the checkbox/radio element name. All other items use the
      // ordinary name attribute.
      if("check".equals(srcModelitemType) || "radio".equals(srcModelitemType)) {
        srcCtrlName = JspBodyGeneratorDisplayitem_update.getCheckboxRadioREName(project, srcModelitem, pmodel);
      } else {
        srcCtrlName = AppSchemaUtil.createNameAttribute(project, conditionValues[0], pmodel, true);
      }
      String value = conditionValues[1];
      
      TabManager tabManager = tabManagerMap.get(tabContainerId);
      if(tabManager == null) {
        tabManager = new TabManager();
      }
      // The value and tab id are joined with ':' again and split back out in
      // getTabVisibilityConditions.
      tabManager.addTabVisibilityCondition(srcCtrlName, value + ":" + targetTabId);
      tabManagerMap.put(tabContainerId, tabManager);
    }
  }
  
  public String process0() {
    StringBuilder sb = new StringBuilder();
    Map<String, String> tmap;
    
    if(pmodel != null) {
      String pm_id = pmodel.getId();
      tmap = tipsman.getTipsMap(pm_id);
      if(tmap != null) {
        sb.append(gDoTipsArray(tmap));
      }
    }
    
    // Condition-model tips are added only when that model is a different object from pmodel, so
    // the same tips are never emitted twice.
    if(cpmodel != null && cpmodel != pmodel) {
      String cpm_id = cpmodel.getId();
      tmap = tipsman.getTipsMap(cpm_id);
      if(tmap != null) {
        sb.append(gDoTipsArray(tmap, false));
      }
    }
    
    if(methodSet.contains("doSubmit")) {
      sb.append(gDoSubmit());
    }
    
    String code;
    code = getCode(functionCodeMap);
    if(code != null) {
      sb.append(code);
    }
    
    // Individual clear functions and the mobile search overlay are generated only for these input
    // and list screen types.
    if(actiontype != null &&
       ("insert".equals(actiontype) ||
       "update".equals(actiontype) ||
       "showList".equals(actiontype) ||
       "download".equals(actiontype) ||
       "copy".equals(actiontype))) {
      sb.append(gIndividualClearFunction());
      sb.append(gSetOpenSearchListOverlayFunc());
    }
    
    sb.append(gInit());
    sb.append(gCreateDisableCtrlManager());
    sb.append(gCreateCheckboxToggleButtonEventFunc());
    sb.append(gCreateTabManager());
    sb.append(gFixTableHeaderRowColumnFunc());
    sb.append(gCreateShowListGridFunc());
    sb.append(gCreateShowListSpreadsheetFunc());
    sb.append(gUpdateContent());
    sb.append(gSetCheckboxSearchButtonClickEvent());
    sb.append(gSetBtnSetValuesToParentClickEvent());
    sb.append(gSetShowNumOfRemainingCharEvent()); //残り文字数表示用
    sb.append(gDrawChartsFunc());//グラフ描画関数
    sb.append(gSetJgroupnodeOrgChartButtonClickEvent());//組織チャート用ボタン クリックイベント
    sb.append(gSeparatePhonenumberEvent());// 電話番号分割イベント
    sb.append(gAutofillFuriganaEvent());// フリガナ自動入力のJS生成
    sb.append(gUifunctionEvent());
    sb.append(gInputCheckRegexpFunc());
    sb.append(gTreeWidgetOnClickFunc());
    sb.append(gDirectcopyFunc());// 即時複写のJavaScript生成
    
    return sb.toString();
  }
  
  /**
   * モバイルサイトで参照検索オーバーレイを開くボタンのクリックイベントを設定する
   * 関数setOpenSearchListOverlayFuncを生成する。
   * @return JavaScript全体または空文字
   */
  protected String gSetOpenSearchListOverlayFunc() {
    // The flag is reset on every call and set to true only after a function body is produced.
    // Because process0 calls this before gInit and the later generators, the flag is current when
    // they run.
    this.isMobileRefSearchDefined = false;
    
    //モバイルサイトではない場合、空を返す
    if(!AppSchemaUtil.isMobile(presentation)) {
      return "";
    }
    //参照検索が設定されたmodelitem
    List<Modelitem> modelitems = AppSchemaUtil.getStorerefSearchModelitems(smodel);
    //参照検索設定が存在しないとき、空を返す
    if(modelitems == null || modelitems.isEmpty()) {
      return "";
    }
    
    List<Modelitem> searchModelitems = new ArrayList<Modelitem>();
    Model presentationModel = pmodel;
    //検索一覧表示画面(Type=showList or type=download)の場合、pmodelではなくcpmodelを取得すべき
    if("showList".equals(actiontype) || "download".equals(actiontype)) {
      presentationModel = AppSchemaUtil.getConditionPModel(project, action);
      //displayitemはpresentationのcondition要素から取得する
      Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
      for(Modelitem mitem : modelitems) {
        Displayitem displayitem = AppSchemaUtil.getDisplayitem(mitem.getName(), displaycondition);
        if(displayitem == null) {
          continue;
        }
        if(AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
          // hiddenは生成対象外
          continue;
        }
        searchModelitems.add(mitem);
      }
    } else {
      for(Modelitem mitem : modelitems) {
        Displayitem displayitem = AppSchemaUtil.getDisplayitem(mitem.getName(), presentation);
        if(displayitem == null) {
          continue;
        }
        if(AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
          // hiddenは生成対象外
          continue;
        }
        searchModelitems.add(mitem);
      }
    }
    //画面定義されなかった場合、空を返す
    if(searchModelitems.isEmpty()) {
      return "";
    }
    
    boolean isContainerItemExists = false;
    StringBuilder onClickCode = new StringBuilder();
    for(Modelitem searchModelitem : searchModelitems) {
      // Each search item is expected to carry a non-ref relation, because its idref and
      // rolecontent are read directly.
      Relation rel = AppSchemaUtil.getRelationTypeExceptRef(searchModelitem);
      String relationIdref = rel.getIdref();
      String idElement = AppSchemaUtil.createNameAttribute(project, searchModelitem.getName(), presentationModel);
      if(StringUtils.contains(idElement, "${__position.count}")) {
        isContainerItemExists = true;
      }
      onClickCode.append(getOpenSearchListOnClickCode(idElement, SourceGenerator
        .capFirst(relationIdref), AppSchemaUtil.getPrimaryKeyName(AppSchemaUtil
          .getModel(project, relationIdref)), rel.getRolecontent()));
    }
    if(onClickCode.length() == 0) {
      return "";
    }
    this.isMobileRefSearchDefined = true;
    StringBuilder sb = new StringBuilder();
    sb.append("function setOpenSearchListOverlayFunc() {").append(CR);
    sb.append("  ").append("var button;").append(CR);
    sb.append("  ").append("require(['dijit/registry', 'dojo/ready'], function(registry, ready) {").append(CR);
    sb.append("    ").append("ready(function() {").append(CR);
    // This must agree with the "${__position.count}" test in getOpenSearchListOnClickCode, which
    // emits "i = 1;" and the while loop.
    if(isContainerItemExists) {
      sb.append("      ").append("var i;").append(CR);
    }
    sb.append(onClickCode.toString());
    sb.append("    ").append("});").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("}").append(CR);
    return sb.toString();
  }
  
  /**
   * 参照検索ボタンのクリックイベント設定コードを生成する。
   * 繰り返しグループ内の項目の場合はボタンが見つかる間繰り返して設定する。
   * 
   * @param idElement
   * @param capitalizedRelationModelId
   * @param relationId
   * @param relationRolecontent
   * @return JavaScriptコード
   */
  protected String getOpenSearchListOnClickCode(String idElement, String capitalizedRelationModelId,
      String relationId, String relationRolecontent) {
    // A repeated-group id holds "${__position.count}", which becomes "' + i + '" so the JS string
    // picks up the loop counter. For example, 'a_${__position.count}' yields 'btn_a_' + i + ''.
    // The loop stops at the first missing button or at i = 999. The caller must declare "var i;"
    // whenever this branch can be taken.
    StringBuilder sb = new StringBuilder();
    
    String BASETAB = "      ";
    String id = idElement;
    boolean isContainerItem = false;
    if(StringUtils.contains(idElement, "${__position.count}")) {
      id = StringUtils.replace(id, "${__position.count}", "' + i + '");
      isContainerItem = true;
    }
    if(isContainerItem) {
      sb.append(BASETAB).append("i = 1;").append(CR);
      sb.append(BASETAB).append("while(i < 1000) {").append(CR); //Groupの繰り返し数は1000まで対応
      BASETAB = "        ";
    }
    sb.append(BASETAB).append("button = registry.byId('btn_").append(id).append("');").append(CR);
    if(!isContainerItem) {
      sb.append(BASETAB).append("if (button) {").append(CR);
    } else {
      sb.append(BASETAB).append("if (!button) {").append(CR);
      sb.append(BASETAB).append("  ").append("break;").append(CR);
      sb.append(BASETAB).append("}").append(CR);
    }
    sb.append(BASETAB).append("button.on('click', getOpenSearchListOverlayFunc({").append(CR);
    sb.append(BASETAB).append("  ").append("idElement: '").append(id).append("',").append(CR);
    sb.append(BASETAB).append("  ").append("contentElement: '_").append(id).append("_content',").append(CR);
    sb.append(BASETAB).append("  ").append("getGridFunc: get").append(capitalizedRelationModelId)
          .append("ShowListGrid(),").append(CR);
    sb.append(BASETAB).append("  ").append("overlayId: '").append("searchList")
          .append(capitalizedRelationModelId).append("Overlay',").append(CR);
    sb.append(BASETAB).append("  ").append("setValueFunc: set").append(
          StringUtil.capFirst(relationRolecontent)).append("Value,").append(CR);
    sb.append(BASETAB).append("  ").append("valueId: '").append(relationId).append("',").append(CR);
    sb.append(BASETAB).append("  ").append("contentId: '").append(relationRolecontent).append("'").append(CR);
    sb.append(BASETAB).append("}));").append(CR);
    if(isContainerItem) {
      sb.append(BASETAB).append("i = i + 1;").append(CR);
    }
    // This single closing brace ends the "if (button)" block for a plain item, or the while loop
    // for a repeated item. Both branches open exactly one block, so this one brace closes either.
    sb.append("      ").append("}").append(CR);
    return sb.toString();
  }
  
}
