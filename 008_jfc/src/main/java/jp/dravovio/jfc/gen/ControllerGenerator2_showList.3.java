package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_showList extends ControllerGenerator2 {
protected Logger logger = LogManager.getLogger(ControllerGenerator2_showList.class.getName());
    private boolean isSearchListMode;

    /**
   * 検索メソッドを返します。
   * 
   * @param model Model
   * @return 検索メソッド
   */
  protected String gDoSearch(Model model){
    // A null result means the action has no data list or no data items; the error is already
    // logged, and do_search is then left out entirely rather than generated half-formed.
    Boolean isUpdateList = isUpdateList();
    if(isUpdateList == null){
      return "";
    }
    
    StringBuilder sb = new StringBuilder();
    // コメント
    String[] msg_param = new String[]{"p " + getActionParameterClassname()};
    String[] msg_exception = new String[]{"IOException","ServletException"};
    sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.search"),
                              msg_param,null,msg_exception));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public void do_search(");
    sb.append(getActionParameterClassname() + " p) ");
    sb.append(CR);
    // throws
    sb.append("        ");
    sb.append("throws ");
    // This joins the exception names with ", " and puts the last one after the loop, giving
    // "throws IOException, ServletException". It assumes at least one name.
    for(int i=0;i<msg_exception.length-1;i++){
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length - 1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    // hookのメソッド
    sb.append(gHook("do_search", "first", "        ", hsb));

    // updateListの場合(データ登録後)
    // 検索を行わない（検索結果を無視できるようにする）
    if(isUpdateList.booleanValue()) {
      sb.append("        ");
      // In updateList mode, a request marked "insert" (right after registering data) resets the
      // finder context and returns early. Preprocess, conditions, aggregation and process beans
      // are all skipped for that request.
      sb.append("if (\"insert\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
      sb.append(CR);
      Model cmodel = AppSchemaUtil.getConditionModel(this.project,this.action);
      String cclassname = AppSchemaUtil.getClassname(cmodel);
      sb.append("            ");
      sb.append("FinderContext<" + cclassname +"> finderContext = getFinderContext();");
      sb.append(CR);
      sb.append("            ");
      sb.append("finderContext.reset();");
      sb.append(CR);
      sb.append("            ");
      sb.append("return;");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
    }
    
    // preprocessの記述
    sb.append(gCallDoPreprocessMethod("        "));
    // hookの記述
    sb.append(gHook("do_search", "after_preprocess", "        ", hsb));

    // 利用条件
    Conditionlist conditionlist = AppSchemaUtil
        .getConditionlist(this.action);
    if (conditionlist != null) {
      // hookのメソッド
      sb.append(gHook("do_search", "before_setcondition", "        ", hsb));
      sb.append(gPreConditionProcess(conditionlist, model));
      // hookのメソッド
      sb.append(gHook("do_search", "after_setcondition", "        ", hsb));
    }
    // hookのメソッド
    sb.append(gHook("do_search", "before_setparameter", "        ", hsb));
    // 条件モデルに項目がある場合はそのクラス名を取得する
    String cond_classname = null;
    if (conditionlist != null) {
      String cond_id = conditionlist.getIdref();
      jp.dravovio.jfc.gen.appschema.IRNode node = conditionlist
          .getIdrefAsIRNode();
      // cond_classname is set only when the idref resolves to a Model with content. An empty
      // condition model leaves it null.
      if (cond_id != null && node != null && node instanceof Model) {
        Model _model = (jp.dravovio.jfc.gen.appschema.Model) node;
        IModelChoice[] _imc = _model.getContent();
        if (_imc != null && _imc.length > 0) {
          cond_classname = AppSchemaUtil.getClassname(_model);
        }
      }
    }
    // hookのメソッド
    sb.append(gHook("do_search", "after_setparameter", "        ", hsb));

    sb.append(CR);
    sb.append("        ");
    sb.append("// " + rman.getValue("struts.comment.dopbean"));
    sb.append(CR);
    // 検索を実行する
    Model cmodel = AppSchemaUtil.getConditionModel(project,action);
    String cclassname = AppSchemaUtil.getClassname(cmodel);
    // The finder context is bound to cond in every case except search-list mode with neither a
    // non-empty condition model nor a static model. isSearchListMode is never set in this class,
    // so it stays false unless a subclass or caller changes it.
    if ((isSearchListMode && cond_classname != null) || (!isSearchListMode) || (isSearchListMode && model.getStatic())) {
      sb.append("        ");
      sb.append("FinderContext<" + cclassname +"> finderContext = getFinderContext();");
      sb.append(CR);
      sb.append("        ");
      sb.append("finderContext.setCondition(cond);");
      sb.append(CR);
    }
    // 集計ビーンの呼び出し
    if(!isUpdateList.booleanValue() && AppSchemaUtil.hasAggregatelist(this.action)) {
      sb.append(CR);
      sb.append("        ");
      if(conditionlist != null) {
        sb.append("do_calcAggregate(p, cond);");
      } else {
        sb.append("do_calcAggregate(p);");
      }
      sb.append(CR);
      sb.append(CR);
    }
    // コンディション後処理
    sb.append(gPostConditionProcess(conditionlist));

    // プロセスビーンの呼び出し
    ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(this.action);
    if(pbeans != null) {
      for(int i = 0; i < pbeans.length; i++) {
        // hookのメソッド
        sb.append(gHook("do_search", "before_pbean_"+pbeans[i].getClassname(), "        ", hsb));
        sb.append(callAnotherProcessBean(pbeans[i],"        "));
        // hookのメソッド
        sb.append(gHook("do_search", "after_pbean_"+pbeans[i].getClassname(), "        ", hsb));
      }
    }

    // hookのメソッド
    sb.append(gHook("do_search", "finish", "        ", hsb));

    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * データ項目のモデルにupdateList属性が設定されているかどうかを返します。
   * @return true:updateList属性が設定されている。 false:設定されていない。
   *         データリストまたはデータ項目がない場合はnull。
   */
  private Boolean isUpdateList(){
    // データリストを取得する
    Datalist datalist = AppSchemaUtil.getDatalist(this.action);
    if(datalist == null) {
      logger.error(rman.getValue("value.null.datalist",this.action.getId()));
      return null;
    }
    // データ項目を取得する
    Dataitem[] dataitems = datalist.getDataitem();
    if(dataitems == null || dataitems.length == 0) {
      logger.error(rman.getValue("value.null.dataitems",this.action.getId()));
      return null;
    }
    return isUpdateList(dataitems);
  }
  /**
   * データ項目のモデルにupdateList属性が設定されているかどうかを判断します。
   * @param dataitems データ項目リスト
   * @return true:updateList属性が設定されている。 false:updateList属性が設定されていない。
   */
  private boolean isUpdateList(Dataitem[] dataitems) {
    // updateListの判断
    boolean isUpdateList = false;
    // A single item whose model has updatelist set makes the result true. The loop does not stop
    // early, but the result is the same.
    for(int i = 0;i < dataitems.length;i++) {
      Dataitem dataitem = dataitems[i];
      IRNode node = dataitem.getIdrefAsIRNode();
      if(node != null && node instanceof Model) {
        Model rmodel = (Model)node;
        if(rmodel.getUpdatelist()) {
          isUpdateList = true;
        }
      }
    }
    return isUpdateList;
  }
  /**
   * 集計メソッドを返します。
   * 
   * @param model Model
   * @return 集計メソッド
   */
  protected String gDoCalcAggregate(Model model) {
    StringBuilder sb = new StringBuilder();
    // コメント
    String[] msg_param = new String[]{"p " + getActionParameterClassname()};
    String[] msg_exception = new String[]{"IOException","ServletException"};
    // 集計処理呼び出し用のメソッドを作成する(条件モデルの指定がある場合)
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(this.action);
    // The updateList check runs again here and may log the same error again. A null result is
    // treated as false below.
    Boolean isUpdateList = isUpdateList();
    String cond_classname = null;
    // With a condition list, this emits a one-argument overload that loads cond from appMap and
    // delegates to the two-argument form.
    if(conditionlist != null) {
      sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.search"),
          msg_param,null,msg_exception));
      sb.append("    ");
      sb.append("public void do_calcAggregate(");
      sb.append(getActionParameterClassname() + " p");
      sb.append(") ");
      sb.append(CR);
      // throws
      sb.append("        ");
      sb.append("throws ");
      for(int i=0;i<msg_exception.length-1;i++){
        sb.append(msg_exception[i] + ", ");
      }
      sb.append(msg_exception[msg_exception.length - 1]);
      sb.append(CR);
      sb.append("    ");
      sb.append("{");
      sb.append(CR);
      Model cond_model = AppSchemaUtil.getConditionlistIdrefModel(conditionlist);
      cond_classname = AppSchemaUtil.getClassname(cond_model);
      String cond_id = conditionlist.getIdref();
      // 更新時
      if(isUpdateList != null && isUpdateList.booleanValue()) {
        sb.append("        ");
        sb.append(cond_classname);
        sb.append(" cond = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (! \"insert\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("cond = (");
        sb.append(cond_classname);
        sb.append(")p.appMap.get(");
        sb.append(getPreserveId(cond_id));
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
      } else {
        sb.append("        ");
        sb.append(cond_classname);
        sb.append(" cond = (");
        sb.append(cond_classname);
        sb.append(")p.appMap.get(");
        sb.append(getPreserveId(cond_id));
        sb.append(");");
        sb.append(CR);
      }
      sb.append("        ");
      sb.append("do_calcAggregate(p, cond);");
      sb.append(CR);
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
    } // end conditionidlist
    
    sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.search"),
                              msg_param,null,msg_exception));
    sb.append("    ");
    sb.append("public void do_calcAggregate(");
    sb.append(getActionParameterClassname() + " p");
    if(conditionlist != null) {
      sb.append(", ");
      sb.append(cond_classname);
      sb.append(" cond");
    }
    sb.append(") ");
    sb.append(CR);
    // throws
    sb.append("        ");
    sb.append("throws ");
    for(int i=0;i<msg_exception.length-1;i++){
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length - 1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    // hookのメソッド
    sb.append(gHook("do_calcAggregate", "first", "        ", hsb));
    // 更新時
    if(isUpdateList != null && isUpdateList.booleanValue()) {
      sb.append("        ");
      sb.append("boolean isSearch = true;");
      sb.append(CR);
      sb.append("        ");
      sb.append("if (\"insert\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
      sb.append(CR);
      sb.append("            ");
      sb.append("isSearch = false;");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
    }
    // 集計ビーンの呼び出し
    sb.append(gCallAggregateProcessBean(this.action,"        "));

    // hookのメソッド
    sb.append(gHook("do_calcAggregate", "finish", "        ", hsb));

    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * 1ページに表示する件数をセットする記述を返します。
   * 
   * @param basetab 基準となるタブ
   * @return 1ページに表示する件数をセットする記述
   */
  protected String get_setSizePerPage_str(String basetab) {
    // The emitted line expects finderContext and p to be in scope wherever it is inserted.
    StringBuilder sb = new StringBuilder();
    sb.append(basetab);
    sb.append("finderContext.setPageSize(");
    sb.append("getSizePerPage(p)");
    sb.append(");");
    sb.append(CR);
    return sb.toString();
  }

  /**
   * 検索コンディション情報をリクエストとappMapに設定する記述、及び検索最大件数をチェックする記述を返します。
   * 
   * @param conditionlist
   *            コンディションリスト
   * @return jspへの検索コンディション情報を設定する記述
   */
  protected String gPostConditionProcess(Conditionlist conditionlist) {
    StringBuilder sb = new StringBuilder();
    // No condition list means no post-processing, so the result is an empty string.
    if(conditionlist == null) {
      return sb.toString();
    }
    String cond_id = conditionlist.getIdref();

    // idrefで指定したモデルに対してIModelChoiceの指定がない場合
    boolean isEmptyCondModel = false;
    IRNode node = conditionlist.getIdrefAsIRNode();
    Model cond_model = null;
    // isEmptyCondModel becomes true only when the idref resolves to a Model with no content. An
    // unresolved idref leaves it false.
    if (cond_id != null && node != null && node instanceof Model) {
      cond_model = (Model) node;
      IModelChoice[] _imc = cond_model.getContent();
      if (_imc == null || _imc.length == 0) {
        isEmptyCondModel = true;
      }
    }

    // パラメータモデルの取得
    String cond_p_id = conditionlist.getParameter();
    String cond_p_classname = null;
    node = conditionlist.getParameterAsIRNode();
    Model cond_p_model = null;
    if (cond_p_id != null && node != null && node instanceof Model) {
      cond_p_model = (Model) node;
      cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
    }
    // 検索処理を継続する場合はインデントを深くする
    String mtab = "";
    // The extra four spaces apply only when the search continues and the condition model is not
    // empty. The closing brace below is emitted under the same two tests, so the two checks must
    // stay in step.
    if (continueSearchProcess()) {
      // 条件モデルの指定がある場合
      if(!isEmptyCondModel){
        mtab = "    ";
      }
    }

    // Request attributes and appMap saving need both the parameter id and a resolved parameter
    // model. If either is missing, none of this block is emitted.
    if (cond_p_id != null && cond_p_classname != null) {
      sb.append("        " + mtab);
      sb.append("p.request.setAttribute(\"");
      sb.append(cond_p_id);
      sb.append("\"," );
      sb.append(CR);
      sb.append("            " + mtab);
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model,this.project));
      sb.append(".s2p(cond, p, ");
      sb.append(AppSchemaUtil.getHelperClassname(cond_p_model,this.project));
      sb.append(".UPDATE");
      sb.append("));");
      sb.append(CR);
      sb.append("        " + mtab);
      sb.append("p.request.setAttribute(\"");
      sb.append(cond_p_id);
      sb.append(".SHOW" );
      sb.append("\"," );
      sb.append(CR);
      sb.append("            " + mtab);
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model,this.project));
      sb.append(".s2p(cond, p, ");
      sb.append(AppSchemaUtil.getHelperClassname(cond_p_model,this.project));
      sb.append(".SHOW");
      sb.append("));");
      sb.append(CR);
      sb.append(CR);
      sb.append("        " + mtab);
      sb.append("// " + rman.getValue("struts.comment.savecondition"));
      sb.append(CR);
      sb.append("        " + mtab);
      sb.append("p.appMap.put(");
      sb.append(getPreserveId(cond_id));
      sb.append(", cond);");
      sb.append(CR);
      sb.append(gPutAppMapSearchedCondition(cond_id,conditionlist,"        " + mtab));
      
      // ユーザ設定検索条件の保存
      if(conditionlist.getUseUserDefaultConditionSetting()){
        sb.append("        " + mtab);
        sb.append("saveUserDefaultConditionSetting(p, (");
        sb.append(cond_p_classname);
        sb.append(") p.request.getAttribute(\"");
        sb.append(cond_p_id);
        sb.append(".SHOW");
        sb.append("\"));");
        sb.append(CR);
      }
      // 個人設定検索条件の保存
      if(conditionlist.getUseConditionSetting()){
        sb.append("        " + mtab);
        sb.append("saveConditionSetting(p, (");
        sb.append(cond_p_classname);
        sb.append(") p.request.getAttribute(\"");
        sb.append(cond_p_id);
        sb.append(".SHOW");
        sb.append("\"));");
        sb.append(CR);
      }
    }

    // 検索最大件数を超えた時の挙動設定
    long limit = conditionlist.getLimit();
    // The limit check runs only for a positive limit and never for "download" actions. With limit
    // 1000 and a count of 1200, the generated code adds an error with arguments {1000, 1200}.
    if (limit > 0 && !"download".equals(action.getType())) {
      sb.append(CR).append("        " + mtab).append("// ")
          .append(rman.getValue("struts.comment.checklimit"))
          .append(CR);
      sb.append("        " + mtab)
          .append("int _count = getEntityService().count(finderContext)")
          .append(";").append(CR);
      sb.append("        " + mtab).append("if (_count > ").append(limit)
          .append(") {").append(CR);
      sb.append("            " + mtab)
          .append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"");
      // The message key is the model id followed by ".error.showlist.limit".
      sb.append(this.modelId + ".error.showlist.limit\", ").append(CR);
      sb.append("                " + mtab).append("new Object[]{").append(limit)
          .append(", Integer.valueOf(_count)}, p.locale));").append(CR);
      sb.append("        " + mtab).append("}").append(CR);
    }
    
    // 検索処理を継続する場合はブロックを閉じる
    if (continueSearchProcess()) {
      if(!isEmptyCondModel){
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
      }
    }
    return sb.toString();
  }

  /**
   * 依存関連のセットメソッド名を返します。
   * do_setData(P p)
   * @return 依存関連のセットメソッド名
   */
  protected String getMethodName_do_setData(){
    return "do_setData";
  }
}
