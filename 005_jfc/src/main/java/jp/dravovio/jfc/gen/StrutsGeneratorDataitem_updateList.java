/*
 * Generates Java source fragments for a controller page, one per updateList data item, each of
 * which delegates work to a separate list-display action. Each public gOutputData* method resolves
 * that list action through getUpdateListAction and emits code that declares or reassigns a shared
 * local variable ulaction. It then opens a block guarded by ulaction.checkPermission(p) and
 * creates an ActionParameter dp. Private helpers append condition, foreign-key, perform_db and
 * error-copy statements to the same StringBuilder. The first updateList item in a datalist
 * declares ulaction and later ones only reassign it, so cnt must give the item's position in its
 * datalist; an unresolved action or id makes a method log and return an empty string.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IDataitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relatedkey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * updateList型のプロパティを制御するコードを生成する。
 */
public class StrutsGeneratorDataitem_updateList
    implements StrutsGeneratorDataitem, ISourceVariable
{
    /** ロガー。 */
    private static Logger logger =
        Logger.getLogger(StrutsGeneratorDataitem_updateList.class);
    
    /** このページ型宣言
     * */
    public final static String DataitemType = "updateList";
    
    /** リソースマネージャ。
     * */
    protected ResourceManager rman = 
        ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");    

    /** プロジェクト情報。
     * */
    private Project project;
    
    /** 親アクション情報。 */ 
    private Action action;
    
    /** さらにアクションのコントローラを出力するかどうかのコントロール。 */
    private static final boolean isGenerateController = true;

    /**
     * コンストラクタ。
     */
    public StrutsGeneratorDataitem_updateList(Project project,
            Action action, ControllerGenerator2 sgen) {
        super();
        // The project is used later to resolve package, class and helper names. The parent
        // action's type decides the insert and copy handling in the read, execute and mode logic.
        this.project = project;
        this.action = action;
    }
    
    /**
     * 更新リストの一覧表示アクションを取得する。
     * 見つからずnullを返した場合は配下の各出力メソッドは、メソッドの先頭で
     * 空文字列を返さなければならない。不具合に関するログも出力すること。
     * @param dataitem 当該 dataitem。
     * @return 更新リスト一覧アクション。見つからない場合 null。
     */
    private Action getUpdateListAction(Dataitem dataitem) {
        // The dataitem's actionid is resolved to a schema node. Only an Action can be used; any
        // other node, including null because instanceof is false for null, is logged with the
        // actionid and the parent action id, and null is returned.
        IRNode updateListIRNode = dataitem.getActionidAsIRNode();
        if (!(updateListIRNode instanceof Action)) {
            // actionid がアクションを指していない場合エラー。
            Object[] oa = { dataitem.getActionid(), action.getId() };
            logger.error(rman.getValue(
                    "StrutsGenerator_updateList.error.mismatch.action", oa));
            return null;
        }
        
        Action updateListAction = (Action) updateListIRNode;
        // An Action is still rejected unless its type is exactly showList and its updatelist flag
        // is set. Every caller treats null as the signal to emit nothing.
        if (!"showList".equals(updateListAction.getType()) ||
                !updateListAction.getUpdatelist()) {
            // updateListAction アクションが更新リスト用の showList ではない場合エラー。
            Object[] oa = { dataitem.getActionid(), action.getId() };
            logger.error(rman.getValue(
                "StrutsGenerator_updateList.error.notshowlist.action", oa));
            return null;
        }
        return updateListAction;
    }
    
    /**
     * 当該 updateList型 dataitem が datalist 内で先頭の
     * updateList型 dataitemかどうかを判別する。
     * @param datalist datalist情報。
     * @param cnt updateList型 dataitemのカウンタ。
     * @return 当該 updateList型 dataitem が先頭の
     * updateList型 dataitem なら true。
     */
    private boolean isFirstUpdateListDataitem(Datalist datalist,
            int cnt) {
        // Only the entries before position cnt are scanned, so cnt works as an index into the
        // datalist's dataitem array and must not exceed its length. Example: items [text,
        // updateList, updateList] with cnt 2 finds an updateList at index 1 and returns false;
        // with cnt 1 it returns true.
        Dataitem[] dataitem = datalist.getDataitem();
        for (int i = 0; i < cnt; i++) {
            if (DataitemType.equals(dataitem[i].getType())) {
                return false;
            }
        }
        // Returns true when no earlier entry has type updateList, which includes cnt 0.
        return true;
    }
    
    /** 更新リスト一覧表示アクションのクラスをインスタンス化するためのコード。
     * @param dataitem 当該 dataitem。
     * @param datalist data list(親)。
     * @param cnt 同一 datalist 内の ulist型 dataitem に通し番号をふったもの。
     * @param tab タブ。
     * @return java ソース断片。
     */
    private String gCreateUpdateListActionCode(Dataitem dataitem,
            Datalist datalist, int cnt, String tab) {
        // The action is resolved again here. An unresolved action yields an empty string, which
        // every caller checks with isEmpty before abandoning its whole fragment.
        Action updateListAction = getUpdateListAction(dataitem);
        if (updateListAction == null) { return ""; }
        
        String updateListActionId =
            JavaSourceGenerator.createProperId(updateListAction);
        // createProperId gives the id used to name the controller bean or class. A null id is
        // logged with the list action id and the parent action id, and empty code is returned.
        if (updateListActionId == null) {
            Object[] oa = { updateListAction.getId(), action.getId() };
            logger.error(rman.getValue(
                    "StrutsGenerator_updateList.error.null.updatelist.actionid",
                    oa));
            return "";
        }
        
        StringBuilder sb;
        // The static flag chooses between fetching a controller bean from p.appctx and
        // instantiating the derived controller class directly. Both forms follow the same
        // declare-or-reassign rule.
        if (isGenerateController) {
            sb = gCreateUpdateListActionCodeController(
                datalist, cnt, tab, updateListActionId);
        } else {
            sb = gCreateUpdateListActionCodeAction(datalist, cnt,
                tab, updateListActionId, updateListAction);
        }
        return sb.toString();
    }

    /** 更新リスト一覧表示アクションのクラスをインスタンス化するためのコード。
     * @param datalist data list(親)。
     * @param cnt 同一 datalist 内の ulist型 dataitem に通し番号をふったもの。
     * @param tab タブ。
     * @param updateListActionId 一覧表示アクションID。
     * @param updateListAction 一覧表示アクション情報
     * @return JavaソースコードのStringBuilder。
     */
    private StringBuilder gCreateUpdateListActionCodeAction(Datalist datalist,
        int cnt, String tab, String updateListActionId,
        Action updateListAction) {
        String updateListActionClassname =
            JavaSourceGenerator.createControllerClassname(
                updateListActionId, updateListAction, project);
        StringBuilder sb = new StringBuilder();
        // All updateList items in one generated method share one local named ulaction. Only the
        // first may declare it, because a second declaration of the same name in that scope would
        // not compile; later items reassign it.
        if (isFirstUpdateListDataitem(datalist, cnt)) {
            // 先頭の dataitem の場合 DbUpdateListController 変数を定義する。
            sb.append(tab);
            sb.append("DbUpdateListController ulaction =");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("new ");
            sb.append(updateListActionClassname);
            sb.append("();");
            sb.append(CR);
        } else {
            // ２つ目以降の dataitem はすでに定義された ulaction 変数に
            // 再アサインする。
            sb.append(tab);
            sb.append("ulaction = new ");
            sb.append(updateListActionClassname);
            sb.append("();");
            sb.append(CR);
        }
        return sb;
    }

    /** 更新リスト一覧表示アクションのコントローラを取得するためのコード。
     * @param datalist data list(親)。
     * @param cnt 同一 datalist 内の ulist型 dataitem に通し番号をふったもの。
     * @param tab タブ。
     * @param updateListActionId 一覧表示アクションID。
     * @return JavaソースコードのStringBuilder。
     */
    private StringBuilder gCreateUpdateListActionCodeController(Datalist datalist,
            int cnt, String tab, String updateListActionId) {
        StringBuilder sb = new StringBuilder();
        // Same declare-or-reassign rule as the direct-instantiation form. The bean name is the
        // proper id followed by Controller, so an id orderList emits
        // getBean("orderListController"). The emitted cast lets the result be used as
        // DbUpdateListBaseController.
        if (isFirstUpdateListDataitem(datalist, cnt)) {
            // 先頭の dataitem の場合 DbUpdateListBaseController 変数を定義する。
            sb.append(tab);
            sb.append("DbUpdateListBaseController<?, ?, ?> ulaction =");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("(DbUpdateListBaseController<?, ?, ?>) p.appctx.getBean(\"");
            sb.append(updateListActionId);
            sb.append("Controller\");");
            sb.append(CR);
        } else {
            // ２つ目以降の dataitem はすでに定義された ulaction 変数に
            // 再アサインする。
            sb.append(tab);
            sb.append("ulaction = ");
            sb.append("(DbUpdateListBaseController<?, ?, ?>) p.appctx.getBean(\"");
            sb.append(updateListActionId);
            sb.append("Controller\");");
            sb.append(CR);
        }
        return sb;
    }
    
    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.StrutsGeneratorDataitem
     * #gOutputDataRead(
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Dataitem,
     *  jp.dravovio.jfc.gen.appschema.Datalist,
     *  int, java.lang.String)
     */
    @Override
    public String gOutputDataRead(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        StringBuilder sb = new StringBuilder();
        // The action is resolved before anything is appended, so an unresolvable action leaves no
        // output at all.
        Action updateListAction = getUpdateListAction(dataitem);
        if (updateListAction == null) { return ""; }
        
        sb.append(tab);
        // The emitted comment text is a resource message filled with the list action's idref.
        sb.append("// " + rman.getValue(
                "StrutsGeneratorDataitem_updateList.gOutputDataRead",
                updateListAction.getIdref()));
        sb.append(CR);

        // ulactionを取得する（もしくは再アサインする)
        String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
        // Empty code means the id could not be derived. Returning an empty string drops the header
        // comment already placed in sb.
        if (code.isEmpty()) { return ""; }
        sb.append(code);
        
        // if ブロックを書く
        sb.append(tab);
        // Everything after this is emitted inside the permission check, one level deeper at tab
        // plus four spaces, until the closing brace at the end.
        sb.append("if (ulaction.checkPermission(p)) {");
        sb.append(CR);
        
        // ActionParameter クラスのインスタンス化
        sb.append(tab + "    ");
        sb.append("ActionParameter dp = new ActionParameter(p);");
        sb.append(CR);
        
        // dp.action に Search指定する。
        sb.append(tab + "    ");
        // The read fragment always starts dp.action as Search. It is switched to ULInsert_ later
        // only when default child rows are generated.
        sb.append("dp.action = \"Search\";");
        sb.append(CR);
        sb.append(CR); // 空行
        
        // 検索条件セットの生成
        String actiontype = getActionType(dataitem, updateListAction);
        // For a copy parent, getActionType may turn the type into insert. Search conditions are
        // built only when the resulting type is not insert.
        if (!"insert".equals(actiontype)) {
            boolean b = gSetConditionObject(sb, tab + "    ", model,
                    updateListAction, dataitem);
            // A missing conditionlist or condition model aborts the whole fragment, not just the
            // condition part.
            if (!b) { return ""; }
        }
        
        // 外部キー値をセットする。
        gSetForeignKeyValue(sb, tab + "    ", model, dataitem);
        
        // ulact.perform_dbを呼び出す。
        gCallUlactionPerformDb(sb, tab + "    ", model, dataitem,
                updateListAction);
        
        // defaultSize holds an expression from the schema. When the parent action is insert or
        // copy and the expression is non-blank, extra statements generate that many child rows
        // after the search call.
        String defaultSizeExpr = dataitem.getDefaultSize();
        if (("insert".equals(action.getType()) ||
                "copy".equals(action.getType()))
                && StringUtils.isNotBlank(defaultSizeExpr)) {
            //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            // デフォルト件数分の子データを生成する
            //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("// " + rman.getValue(
                    "struts.comment.updateList.setDefaultChild"))
                    .append(CR);
            sb.append(tab + "    ");
            // The row count comes from the list model's helper class method getDefaultSize_
            // followed by the parent model id. It is called with the parent model variable, p and
            // false, so model id order gives getDefaultSize_order(order, p, false).
            sb.append("int _defaultSize = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model,
                    project));
            sb.append(".getDefaultSize_").append(model.getId()).append("(");
            sb.append(model.getId()).append(", p, false);").append(CR);
            sb.append(CR);
            sb.append(tab + "    ");
            // Each loop iteration reruns perform_db with dp.action set to ULInsert_. Before each
            // call, the request attribute _<list model id>_index is set to the iteration index.
            sb.append("dp.action = \"ULInsert_\";").append(CR);
            sb.append(tab + "    ");
            sb.append("for (int i=0; i<_defaultSize; i++) {").append(CR);
            sb.append(tab + "        ");
            sb.append("p.request.setAttribute(\"_").append(ulp_model.getId())
                    .append("_index\", i);")
                    .append(CR);
            sb.append(tab + "        ");
            sb.append("ulaction.perform_db(dp);").append(CR);
            sb.append(tab + "    ");
            sb.append("}").append(CR);
            sb.append(tab + "    ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model,
                    project));
            // After the loop, setRelationToParent receives the row count, the parent model
            // variable, the parent action type as a quoted literal and dp. Example: (3, order,
            // "copy", dp).
            sb.append(".setRelationToParent(_defaultSize, ")
                    .append(model.getId())
                    .append(", ")
                    .append("\"").append(action.getType()).append("\", dp);");
            sb.append(CR);
            sb.append(CR);
        }
        
        // エラーのセット。
        gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);

        // if ブロックを閉じる。
        sb.append(tab);
        // Closes the permission block; the trailing blank line separates this fragment from the
        // next.
        sb.append("}");
        sb.append(CR);
        sb.append(CR); // 空行
        return sb.toString();
    }
    
    /** 検索条件セットを生成して値を設定し、p.appMapに入れるコードを出力する。
     * @param sb StringBuilder文字列。
     * @param tab タブ。
     * @param model モデル要素。
     * @param updateListAction updatelist actionの情報。
     * @param dataitem 当該 dataitem。
     * @return 検索条件セット生成に成功した場合 true。
     */
    private boolean gSetConditionObject(
            StringBuilder sb, String tab, Model model,
            Action updateListAction, Dataitem dataitem) {
        // Without a conditionlist on the list action, relatedkeys have nothing to map onto. The
        // failure is logged and false makes the caller emit nothing.
        Conditionlist conditionlist =
            AppSchemaUtil.getConditionlist(updateListAction);
        if (conditionlist == null) {
            Object[] oa = { updateListAction.getId() };
            logger.error(rman.getValue(
                "struts.invalid.updatelist.noconditionlist", oa));
            return false;
        }
                
        // conditionModel の取得。
        Model conditionModel = AppSchemaUtil.getConditionModel(
                project, updateListAction);
        // The condition model supplies the class that the generated code instantiates and fills.
        if (conditionModel == null) {
            Object[] oa = { updateListAction.getId() };
            logger.error(rman.getValue(
                "struts.invalid.updatelist.conditionmodel", oa));
            return false;
        }

        // 検索条件セットクラスをインスタンス化する。
        
        String conditionClassname =
            AppSchemaUtil.getPackagename(conditionModel, project)
            + AppSchemaUtil.getClassname(conditionModel);
        // The condition variable is named after the condition model id and the value source after
        // the parent model id. Both ids are written into the source as identifiers, so they must
        // be valid Java names.
        String conditionId =
            conditionModel.getId(); // "sample1_c"
        String modelId = model.getId(); // "sample1"
        sb.append(tab);
        sb.append(conditionClassname);
        sb.append(" ");
        sb.append(conditionId);
        sb.append(" =");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("new ");
        sb.append(conditionClassname);
        sb.append("();");
        sb.append(CR);
        
        // model の主キー名を集める。
        PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKey(  model);
        // A relatedkey can only be mapped when its foreign key points at a primary key of the
        // parent model. The parent's key names are collected into a set so each target can be
        // checked.
        HashSet<String> pkeynameSet   = new HashSet<String>();
        for (int i = 0; i < pkey.length; i++) {
            pkeynameSet.add(pkey[i].getName());
        }

        // updateList型 dataitem が持つ relatedkey を取り出す。
        IRNode node = dataitem.getIdrefAsIRNode();
        // The dataitem's idref must resolve to a Model. Foreign keys named by relatedkeys are
        // looked up in that model's store model.
        Model lpmodel = (Model) node;
        Model fmodel = AppSchemaUtil.getStoreModel(lpmodel);

        // Only Relatedkey children of the dataitem content are kept. A null or empty content
        // array, or one with no Relatedkey, sets no conditions, but the empty condition object is
        // still stored in p.appMap.
        List<Relatedkey> _list = new ArrayList<Relatedkey>();
        IDataitemChoice[] idcs = dataitem.getContent();
        if (idcs != null && idcs.length > 0) {
            for (IDataitemChoice idc : idcs) {
                if (idc instanceof Relatedkey) {
                    _list.add((Relatedkey) idc);
                }
            }
        }
        Relatedkey[] relatedkeys =
            _list.toArray(new Relatedkey[_list.size()]);
        
        for (int i = 0; i < relatedkeys.length; i++) {
            // A relatedkey's text names a foreign-key item in the store model.
            // getForeignKeyTargetItemName returns the parent-side item that this key references.
            String mitemname = relatedkeys[i].getContent();
            ForeignKey fkey =
                        AppSchemaUtil.getForeignKey(mitemname, fmodel);
            String ref_name
                = AppSchemaUtil.getForeignKeyTargetItemName(mitemname, fkey);
            // A key whose target is not a parent primary key is logged and skipped. The loop
            // continues with the other keys, and the method still returns true.
            if (!pkeynameSet.contains(ref_name)) {
                // 外部キーの参照先が model の主キーでなければ設定できない。
                Object[] oa = { model.getId(), ref_name };
                String msg = rman.getValue(
                "StrutsGenerator_updateList.error.not_pkey_item_in_fkey", oa);
                logger.error(msg);
                continue;
            }
            
            // 参照先の modelitem と外部キーの modelitem の型を得る。
            Modelitem _modelitem =
                AppSchemaUtil.getModelitem(ref_name, model);
            Modelitem _fmodelitem =
                AppSchemaUtil.getModelitem(mitemname, fmodel);
            String _modelitem_type =
                AppSchemaUtil.getModelitemType(
                    project, model.getId(), _modelitem, "roleid");
            // Both sides are typed with getModelitemType using roleid as the last argument. The
            // two type strings must be equal, otherwise an error is logged and no setter is
            // emitted for this key.
            String _fmodelitem_type =
                AppSchemaUtil.getModelitemType(
                    project, fmodel.getId(), _fmodelitem, "roleid");
            if (!_modelitem_type.equals(_fmodelitem_type)) {
                // 型が一致しない場合エラー。
                Object[] oa = { model.getId(), _modelitem.getName(),
                        _modelitem_type,
                        fmodel.getId(), _fmodelitem.getName(),
                        _fmodelitem_type };
                logger.error(rman.getValue(
                    "StrutsGenerator_updateList.error.mismatch.type", oa));
            } else {
                String _f_refname = mitemname;
                List<String> mitemnameList = null; // 複合キーの場合は、複数の項目名を持つ。

                // 型が複合キーを表す場合、リレーション先の主キーごとの項目名を求める。
                if (_modelitem_type
                    .indexOf("$SEP$") > 0)
                {
                    // A type containing $SEP$ anywhere after its first character marks a composite
                    // key. One condition property per primary key of the related model is then
                    // named item_pkey. Example: item cust whose related model is keyed by id and
                    // branch gives cust_id and cust_branch.
                    mitemnameList = new ArrayList<String>();
                    Relation rel = AppSchemaUtil.getRelation(_modelitem);
                    Model r_model = (Model)rel.getIdrefAsIRNode();
                    PrimaryKey[] r_pkeys
                        = AppSchemaUtil.getPrimaryKey(r_model);
                    for (int j = 0; j < r_pkeys.length; j++) {
                        PrimaryKey r_pkey = r_pkeys[j];
                        _f_refname = mitemname + "_" + r_pkey.getName();
                        mitemnameList.add(_f_refname);
                    }
                    
                }
                
                // 対応する condition を取得して検索条件セットに値を設定する。
                Condition condition =
                    AppSchemaUtil.getCondition(conditionlist, mitemname);
                // A relatedkey with no matching condition in the conditionlist only produces a
                // warning, and the key is skipped.
                if (condition == null) {
                    // updatelist.conditionlist 要素内に対応する condition要素が無い場合
                    Object[] oa = { updateListAction.getId(), mitemname };
                    logger.warn(rman.getValue(
                        "struts.invalid.updatelist.nocondition", oa));
                } else {
                    String[] mitemnames = null;
                    // A plain key gives one property named as the relatedkey itself; a composite
                    // key gives the derived names in primary-key order.
                    if (mitemnameList == null) {
                        mitemnames = new String[1];
                        mitemnames[0] = mitemname;
                    } else {
                        mitemnames = mitemnameList.toArray(new String[0]);
                    }
                    for (String mitemname_ : mitemnames) {
                        // For EQ, each property's setter on the condition object is given the
                        // parent model's getter value. The source is the referenced parent item
                        // for a single property but the derived name itself for composite keys.
                        if ("EQ".equals(condition.getCond())) {
                            String str =
                                mitemnames.length == 1 ? ref_name : mitemname_;
                            sb.append(tab);
                            sb.append(conditionId);
                            sb.append(".");
                            sb.append(JavaSourceGenerator.setterMethod(mitemname_));
                            sb.append("(");
                            sb.append(modelId);
                            sb.append(JavaSourceGenerator.getterFullMethod(str));
                            sb.append(");");
                            sb.append(CR);
                        } else if ("BETWEEN".equals(condition.getCond())) {
                            String str =
                                mitemnames.length == 1 ? ref_name : mitemname_;
                            sb.append(tab);
                            sb.append(conditionId);
                            sb.append(".");
                            sb.append(JavaSourceGenerator.setterMethod(
                                    mitemname_ + condition.getStartPrefix()));
                            sb.append("(");
                            sb.append(modelId);
                            sb.append(JavaSourceGenerator.getterFullMethod(str));
                            sb.append(");");
                            sb.append(CR);
                            sb.append(tab);
                            sb.append(conditionId);
                            sb.append(".");
                            sb.append(JavaSourceGenerator.setterMethod(
                                    mitemname_ + condition.getEndPrefix()));
                            sb.append("(");
                            sb.append(modelId);
                            sb.append(JavaSourceGenerator.getterFullMethod(str));
                            sb.append(");");
                            sb.append(CR);
                        } else {
                            // condition の cond に "EQ" や "BETWEEN" 以外が設定されている場合。
                            Object[] oa = { updateListAction.getId(), mitemname_, condition.getCond() };
                            logger.error(rman.getValue(
                                    "struts.invalid.updatelist.cond.type", oa));
                        }
                    }
                }
            }
        }

        // 条件セットを p.appMapに入れる。
        sb.append(tab);
        // The key from getUpdateListPreserveId is appended verbatim as the first argument of the
        // generated put call, so the returned text is used as a Java expression.
        sb.append("p.appMap.put(");
        sb.append(ControllerGenerator2_updateList.
                getUpdateListPreserveId(conditionId));
        sb.append(", ");
        sb.append(conditionId);
        sb.append(");");
        sb.append(CR);
        sb.append(CR); // 空行
        
        // Returns true even when some keys were skipped with logged errors; only the two
        // missing-definition cases return false.
        return true;
    }

    /**
     * 更新リストに渡すアクション種別を取得する。
     * 親アクションがコピーで、子モデルのコピーを使わない場合は挿入とする。
     * @param dataitem dataitem要素。
     * @param updateListAction 更新一覧表示アクション要素。
     * @return アクション種別。
     */
     private String getActionType(Dataitem dataitem, Action updateListAction) {
        // The result starts as the parent action's type, and only copy can be changed.
        String actiontype = action.getType();
        if ("copy".equals(actiontype)) {
            IRNode node = dataitem.getIdrefAsIRNode();
            Model lpmodel = (Model) node;
            Model smodel = AppSchemaUtil.getStoreModel(lpmodel);
            // If the child store model is not set to be copied along with the parent, copy becomes
            // insert. For example, a copy parent with child copy off passes insert as the mode,
            // and the read fragment then skips search conditions.
            if (!ControllerGenerator2_updateList.
                    isUseCopyAtParentModelCopy(smodel, project, updateListAction)) {
                actiontype = "insert";
            }
        }
        
        return actiontype;
    }

    /**
     * ulactionの perform_dbメソッドを呼び出すコードを書く。
     * 引数 sb の文字列バッファの情報に追記する。
     * @param sb StringBuilder文字列。
     * @param tab タブ。
     * @param model 当該 model。
     * @param dataitem 当該 dataitem。
     * @param updateListAction 更新一覧表示アクション情報。
     */
    private void gCallUlactionPerformDb(StringBuilder sb, String tab, Model model,
            Dataitem dataitem, Action updateListAction) {
        
        // The mode comes from the same getActionType call that the read fragment uses to decide on
        // search conditions.
        String actiontype = getActionType(dataitem, updateListAction);
        // エラー格納用オブジェクトを生成し、モードを設定して呼び出す。
        sb.append(tab);
        // dp.errors gets a new Jfcerrors before the call. The error-copy step later moves its
        // contents into p.errors.
        sb.append("dp.errors = new jp.dravovio.jfc.error.Jfcerrors();");
        sb.append(CR);
        sb.append(tab);
        // The mode reaches the list action through the request attribute __jfc_updateList_mode;
        // for example, insert for a copy parent whose child is not copied.
        sb.append("p.request.setAttribute(\"__jfc_updateList_mode\", \"");
        sb.append(actiontype);
        sb.append("\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("ulaction.perform_db(dp);");
        sb.append(CR);
    }
    
    /**
     * １）ulactionの errors内容を jfcerrors、jfcwarn、jfcinfo、jfcdebug それぞれ
     * 取り出してp.errors要素に設定し直す。
     * ２）さらにエラーの無いデータのみを画面表示用に再セットする。
     * @param sb StringBuilder文字列。
     * @param tab タブ。
     * @param model 当該 model。
     * @param dataitem 当該 dataitem。
     */
    private void gCallUlactionSetErrors(StringBuilder sb, String tab, Model model,
            Dataitem dataitem) {
        // The short form copies all four message levels and re-sets only the error-free rows, but
        // does not count failed rows.
        gCallUlactionSetErrors(sb, tab, model, dataitem, true, false);
    }
    
    /**
     * ulactionの errors内容を p.errors に設定し直し、指定があれば
     * エラーの無いデータのみを画面表示用に再セットする。
     * @param sb StringBuilder文字列。
     * @param tab タブ。
     * @param model 当該 model。
     * @param dataitem 当該 dataitem。
     * @param isOutputSetDatasToRequest datas_ 要素を request に再セットする文を出力するか。
     * @param isCmodelerrorcnt エラーのあるデータを cmodelerrorcnt に数える文を出力するか。
     */
    private void gCallUlactionSetErrors(StringBuilder sb, String tab, Model model,
            Dataitem dataitem, boolean isOutputSetDatasToRequest, boolean isCmodelerrorcnt) {
        // ulactionの errors内をアプリ側エラーメッセージとして設定する。
        sb.append(tab);
        // Messages from the list call's container are copied into the page-level p.errors, level
        // by level: error, warning, info, then debug.
        sb.append("p.errors.addJfcerror(dp.errors.getJfcerror());");
        sb.append(CR);
        sb.append(tab);
        sb.append("p.errors.addJfcwarn(dp.errors.getJfcwarn());");
        sb.append(CR);
        sb.append(tab);
        sb.append("p.errors.addJfcinfo(dp.errors.getJfcinfo());");
        sb.append(CR);
        sb.append(tab);
        sb.append("p.errors.addJfcdebug(dp.errors.getJfcdebug());");
        sb.append(CR);
        
        // Cancel passes false here, so no datas_ filtering or _ary variable is emitted for it.
        if (isOutputSetDatasToRequest) {
            gCallUlactionPerformDb_setDatasToRequest(sb, tab, model, dataitem, isCmodelerrorcnt);
        }
    }

    /**
     * 一覧表示データのうちエラーの無いデータを配列にして、
     * request の属性にセットするコードを出力する。
     * @param sb StringBuilder文字列。
     * @param tab タブ。
     * @param model 当該 model。
     * @param dataitem 当該 dataitem。
     * @param isCmodelerrorcnt エラーのあるデータを cmodelerrorcnt に数える文を出力するか。
     */
    private void gCallUlactionPerformDb_setDatasToRequest(StringBuilder sb, String tab, Model model, Dataitem dataitem,
            boolean isCmodelerrorcnt) {
        // ulp_id is the dataitem's idref, which names the list model; cmodel is that model's store
        // model. The generated code reads the request attributes datas_<ulp_id> and <ulp_id>.
        String ulp_id = dataitem.getIdref();
        Model ulp_model = (Model) dataitem.getIdrefAsIRNode();
        Model cmodel = AppSchemaUtil.getStoreModel(ulp_model);
        String cmodel_id = cmodel.getId();
        String packagename = AppSchemaUtil.getPackagename(cmodel, project);
        String classname = AppSchemaUtil.getClassname(cmodel);
        String packagename_ulp = AppSchemaUtil.getPackagename(ulp_model, project);
        String classname_ulp = AppSchemaUtil.getClassname(ulp_model);
        sb.append(tab);
        // Declares _datas from the request attribute datas_<ulp_id>, cast to a List of the store
        // class.
        sb.append("List<").append(packagename).append(classname).append("> ");
        sb.append("_datas =");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("(List<").append(packagename).append(classname).append(">)");
        sb.append("p.request.getAttribute(\"datas_"+ulp_id+"\");");
        sb.append(CR);
        sb.append(tab);
        // The array local is named _ followed by the store model id and _ary. gStoreToLpConvert
        // emits code that reads the same name, so print fragments depend on this step running
        // first.
        sb.append(packagename).append(classname).append("[] ");
        sb.append("_"+cmodel_id+"_ary");
        sb.append(" = null;");
        sb.append(CR);

        sb.append(tab);
        // When datas_ is absent, the array is set to a zero-length array, not left null.
        sb.append("if (_datas != null) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(packagename_ulp).append(classname_ulp).append(" _listp =").append(CR);
        sb.append(tab + "        ");
        sb.append("(").append(packagename_ulp).append(classname_ulp).append(")p.request.getAttribute(\"");
        sb.append(ulp_id).append("\");").append(CR);
        sb.append(tab + "    ");
        sb.append("List<").append(packagename).append(classname).append("> _newdatas =").append(CR);
        sb.append(tab + "        ");
        sb.append("new ArrayList<").append(packagename).append(classname).append(">();").append(CR);
        sb.append(tab + "    ");
        // Rows are matched by position: item i of the list-model object is paired with element i
        // of _datas. Only rows whose item reports zero errors are kept; for example, with three
        // rows and an error on row 1, rows 0 and 2 remain.
        sb.append("for (int i=0; i<_listp.sizeItem(); i++) {").append(CR);
        sb.append(tab + "        ");
        // The item type is written as the list model's package name immediately followed by Item.
        sb.append(packagename_ulp).append("Item _item = _listp.getItem(i);").append(CR);
        sb.append(tab + "        ");
        sb.append("if (_item.sizeJfcerror() == 0) {").append(CR);
        sb.append(tab + "            ");
        sb.append("_newdatas.add(_datas.get(i));").append(CR);
        // When counting is on, an else branch increments cmodelerrorcnt. gOutputDataContinue
        // declares that variable earlier in the same generated block.
        if (isCmodelerrorcnt) {
            sb.append(tab + "        ");
            sb.append("} else {").append(CR);
            sb.append(tab + "            ");
            sb.append("cmodelerrorcnt++;").append(CR);
        }
        sb.append(tab + "        ");
        sb.append("}").append(CR);
        sb.append(tab + "    ");
        sb.append("}").append(CR);
        sb.append(tab + "    ");
        sb.append("_"+cmodel_id+"_ary");
        sb.append(" = ");
        sb.append(CR);
        sb.append(tab + "        ");
        // The presized toArray argument makes the result an array of the store class rather than
        // Object[], which the cast and the typed local require.
        sb.append("(").append(packagename).append(classname).append("[])");
        sb.append("_newdatas.toArray");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("(new ").append(packagename).append(classname);
        sb.append("[_newdatas.size()]);");
        sb.append(CR);
        sb.append(tab).append("} else {").append(CR);
        sb.append(tab + "    ");
        sb.append("_"+cmodel_id+"_ary");
        sb.append(" = new ").append(packagename).append(classname).append("[0];");
        sb.append(CR);
        sb.append(tab).append("}").append(CR);
        sb.append(tab);
        // The filtered array is published as the request attribute <store model id>_ary, without
        // the leading underscore that the local variable has.
        sb.append("p.request.setAttribute(\"");
        sb.append(cmodel_id+"_ary");
        sb.append("\", ");
        sb.append("_"+cmodel_id+"_ary");
        sb.append(");");
        sb.append(CR);
        sb.append(tab);
        // Also sets __jfc_control.update_mode.<parent model id> to TRUE in the request.
        sb.append("p.request.setAttribute(\"__jfc_control.update_mode.").append(model.getId()).append("\", Boolean.TRUE);");
        sb.append(CR);
   }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.StrutsGeneratorDataitem
     * #gOutputDataExecute(
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Dataitem,
     *  jp.dravovio.jfc.gen.appschema.Datalist,
     *  int, java.lang.String)
     */
    @Override
    public String gOutputDataExecute(
            Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        StringBuilder sb = new StringBuilder();
        // As in the read fragment, an unresolvable list action produces no output at all.
        Action updateListAction = getUpdateListAction(dataitem);
        if (updateListAction == null) { return ""; }
        
        sb.append(tab);
        sb.append("// " + rman.getValue(
                "StrutsGeneratorDataitem_updateList.gOutputDataExecute",
                updateListAction.getIdref()));
        sb.append(CR);

        // ulactionを取得する（もしくは再アサインする)
        String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
        if (code.isEmpty()) { return ""; }
        
        // Update-mode-off code for the parent model is placed before the ulaction code. The
        // matching on code is placed after the permission block closes, so the pair brackets the
        // whole execute block.
        JFCControl_updateModeFlag.gOutputControl_updateMode_Off_ifAvailable(model, tab, sb);
        
        sb.append(code);
        // if ブロックを書く
        sb.append(tab);
        sb.append("if (ulaction.checkPermission(p)) {");
        sb.append(CR);
        
        // ActionParameter クラスのインスタンス化
        sb.append(tab + "    ");
        sb.append("ActionParameter dp = new ActionParameter(p);");
        sb.append(CR);
        String defaultSizeExpr = dataitem.getDefaultSize();
        // For insert or copy parents with a default size, the child rows are linked to the parent
        // before execution. Unlike the read fragment, the call is made without a row count.
        if (("insert".equals(action.getType()) ||
                "copy".equals(action.getType()))
                && StringUtils.isNotBlank(defaultSizeExpr)) {
            //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            // 親子リレーション設定
            //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
            sb.append(tab + "    ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model,
                    project));
            sb.append(".setRelationToParent(")
                    .append(model.getId())
                    .append(", ")
                    .append("\"").append(action.getType()).append("\", dp);");
            sb.append(CR);
        }
        // dp.action に ULExecute指定する。
        sb.append(tab + "    ");
        // ULExecute is the action name passed for the execute step.
        sb.append("dp.action = \"ULExecute\";");
        sb.append(CR);
        sb.append(CR); // 空行

        // 外部キーが無い場合は何も出力しない。
        boolean b = checkForeignKeyValue(model, dataitem);
        // When the list model's store model has no foreign keys, nothing is emitted, including the
        // header and ulaction code already built. Other fragments instead just get no fkeyvalue
        // statements in that case.
        if (!b) { return ""; }
        
        //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        // session とファイルリストの管理マップを ulactionから引けるように渡す
        //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        Updatelist ul = AppSchemaUtil.getUpdatelist(updateListAction);
        // Unless the updatelist is marked to ignore error saving, the generated method's session
        // and filelistmap variables are passed through request attributes. A null updatelist skips
        // this.
        if (ul != null &&
                !ul.getIgnoredErrorSave()) {
            sb.append(tab + "    ");
            sb.append("p.request.setAttribute(\"__jfc_updateList_session\", session);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("p.request.setAttribute(\"__jfc_updateList_filelistmap\", filelistmap);");
            sb.append(CR);
        }

        // Update mode is switched on for the child store model around the foreign-key, perform_db
        // and error statements, and switched off again before the block closes.
        Model ulp_model = (Model) dataitem.getIdrefAsIRNode();
        Model smodel = AppSchemaUtil.getStoreModel(ulp_model);
        JFCControl_updateModeFlag.gOutputControl_updateMode_On(smodel, tab + "    ", sb);
        
        // 外部キー値をセットする。
        gSetForeignKeyValue(sb, tab + "    ", model, dataitem);

        // ulact.perform_dbを呼び出す。
        gCallUlactionPerformDb(sb, tab + "    ", model, dataitem,
                updateListAction);

        // ulactionの errors内をアプリ側エラーメッセージとして設定する。
        gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);
        
        JFCControl_updateModeFlag.gOutputControl_updateMode_Off(smodel, tab + "    ", sb);

        // if ブロックを閉じる。
        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        JFCControl_updateModeFlag.gOutputControl_updateMode_On_ifAvailable(model, tab, sb);
        
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * dataitem が参照する model の格納モデルが外部キーを持っているかをチェックする。
     * @param model model要素。
     * @param dataitem 当該 dataitem。
     * @return 外部キーを持っているなら true、そうでないなら false。
     */
    private boolean checkForeignKeyValue(Model model, Dataitem dataitem) {
        // Returns false for a missing or non-Model idref, a null store model, or a null or empty
        // foreign-key array. These are the same guards that start gSetForeignKeyValue.
        IRNode node = dataitem.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) { return false; }
        Model lpmodel = (Model) node;
        Model smodel = AppSchemaUtil.getStoreModel(lpmodel);
        if (smodel == null) { return false; }
        ForeignKey[] fkeys =
            AppSchemaUtil.getForeignKey(smodel);
        if (fkeys == null ||
                fkeys.length == 0) { return false; }
        return true;
    }

    /**
     * ulact に外部キー値を渡すコードを出力する。出力は引数 sb に追記する。
     * @param sb StringBuilder文字列。
     * @param tab タブ。
     * @param model 当該 model。
     * @param dataitem 当該 dataitem。
     * @return コードを出力した場合 true。
     */
    private boolean gSetForeignKeyValue(StringBuilder sb, String tab,
            Model model, Dataitem dataitem) {
        String modelId = model.getId();
        IRNode node = dataitem.getIdrefAsIRNode();
        // On these guards nothing is appended and false is returned. The callers ignore the result
        // and go on to emit perform_db without fkeyvalue statements.
        if (node == null || !(node instanceof Model)) { return false; }
        Model lpmodel = (Model) node;
        Model smodel = AppSchemaUtil.getStoreModel(lpmodel);
        if (smodel == null) { return false; }
        ForeignKey[] fkeys =
            AppSchemaUtil.getForeignKey(smodel);
        if (fkeys == null ||
                fkeys.length == 0) { return false; }

        // 配列長は後で置き換える。
        sb.append(tab);
        // The array length is unknown until composite keys are expanded, so a placeholder is
        // written here and replaced once all slots are counted.
        sb.append("String[] fkeyvalue = new String[$$$FKEYLENGTH$$$];");
        sb.append(CR);
        
        // 複合キーの外部キーでは要素が増えるので、その分を bias で数える。
        int bias = 0;
        // bias counts the extra slots added by composite keys. Each value goes to slot i+bias, and
        // the final length is fkeys.length+bias.
        PrimaryKey[] s_pkeys = AppSchemaUtil.getPrimaryKey(smodel);
        for (int i = 0; i < fkeys.length; i++) {
            // 外部キーの参照先 modelitem を求める。
            String mitemname
                = AppSchemaUtil.getForeignKeyTargetItemName(fkeys[i]);
            // fkeymitem is the store-model item that the foreign key targets by name; it can be
            // null, which turns off the primary-key check.
            Modelitem fkeymitem = AppSchemaUtil.getModelitem(mitemname, smodel);
            boolean outputCode = false;
            boolean isForeignKeyPrimaryKey = false;
            
            // 外部キーが格納モデルの主キーの一つかを判断する。
            if ((s_pkeys != null && s_pkeys.length > 0) &&
                    fkeymitem != null) {
                // A foreign key counts as part of the store model's primary key when some primary
                // key there has the same name as the foreign key.
                for (PrimaryKey s_pkey : s_pkeys) {
                    if (s_pkey.getName().equals(fkeys[i].getName())) {
                        isForeignKeyPrimaryKey = true;
                        break;
                    }
                }
            }
            
            // Only a primary-key foreign key whose target item has a relation can expand. The
            // related model's primary keys decide whether it does.
            if (isForeignKeyPrimaryKey &&
                    AppSchemaUtil.getRelation(fkeymitem) != null) {
                Relation rel = AppSchemaUtil.getRelation(fkeymitem);
                // リレーション先が複合主キーの場合は、主キーごとに値を設定する。
                Model r_model = (Model)rel.getIdrefAsIRNode();
                PrimaryKey[] r_pkeys
                    = AppSchemaUtil.getPrimaryKey(r_model);
                // With more than one related primary key, each gets a slot filled from the parent
                // property refname_pkey, or name_pkey when refname is null, typed by that key's
                // item. Example: fkeys [cust, item], cust related to keys id and branch, fill
                // slots 0, 1 and 2, so length 3.
                if (r_pkeys != null && r_pkeys.length > 1) {
                    for (int j = 0; j < r_pkeys.length; j++) {
                        PrimaryKey r_pkey = r_pkeys[j];
                        Modelitem ritem_pkey
                            = AppSchemaUtil.getModelitem(r_pkey.getName(), r_model);
                        String _fname
                            = fkeys[i].getRefname() != null ?
                                    fkeys[i].getRefname() : fkeys[i].getName();
                        String _f_refname = _fname + "_" + r_pkey.getName();
                        String _f_reftype
                            = AppSchemaUtil.getModelitemType(
                                project, r_model.getId(), ritem_pkey, "roleid");
                        sb.append(tab);
                        sb.append("fkeyvalue["+(i+bias)+"] = ");
                        sb.append(JavaSourceGenerator
                                .getterFullMethodAsObject(
                                modelId, _f_refname, _f_reftype));
                        sb.append(";");
                        sb.append(CR);
                        // bias grows by one less than the number of related keys, because the
                        // first slot is the one this foreign key would have used anyway.
                        if (j < r_pkeys.length - 1) { bias++; }
                        outputCode = true;
                    }
                }
            }
            
            // Every other key, and a relation whose model has only one primary key, takes one slot
            // filled from the parent getter of the target item as a string-typed object.
            if (!outputCode) {
                sb.append(tab);
                sb.append("fkeyvalue["+(i+bias)+"] = ");
                sb.append(JavaSourceGenerator
                    .getterFullMethodAsObject(modelId, mitemname, "string"));
                sb.append(";");
                sb.append(CR);
            }
        }
        // 配列長のプレースホルダを実際の要素数で置き換える。
        int ptr = sb.indexOf("$$$FKEYLENGTH$$$");
        // indexOf searches the whole buffer shared with the caller. It finds this call's
        // placeholder because each earlier call replaced its own before returning.
        sb.replace(ptr, ptr+"$$$FKEYLENGTH$$$".length(), String.valueOf(fkeys.length+bias));

        // p.appMap に外部キー値を保管する。
        sb.append(tab);
        // The values go to p.appMap under __jfc_fkeyvalue, and the parent model object goes to the
        // request attribute __jfc_fkeyparent.
        sb.append("p.appMap.put(\"__jfc_fkeyvalue\", fkeyvalue);");
        sb.append(CR);
        sb.append(tab);
        sb.append("p.request.setAttribute(\"__jfc_fkeyparent\", "+modelId+");");
        sb.append(CR);
        sb.append(CR); // 空行
        return true;
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.StrutsGeneratorDataitem
     * #gOutputDataCancel(
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Dataitem,
     *  jp.dravovio.jfc.gen.appschema.Datalist,
     *  int, java.lang.String)
     */
    @Override
    public String gOutputDataCancel(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        // The cancel fragment has the same shape as read, with no conditions and no default rows.
        StringBuilder sb = new StringBuilder();
        Action updateListAction = getUpdateListAction(dataitem);
        if (updateListAction == null) { return ""; }
        
        sb.append(tab);
        sb.append("// " + rman.getValue(
                "StrutsGeneratorDataitem_updateList.gOutputDataCancel",
                updateListAction.getIdref()));
        sb.append(CR);

        // ulactionを取得する（もしくは再アサインする)
        String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
        if (code.isEmpty()) { return ""; }
        sb.append(code);
        
        // if ブロックを書く
        sb.append(tab);
        sb.append("if (ulaction.checkPermission(p)) {");
        sb.append(CR);
        
        // ActionParameter クラスのインスタンス化
        sb.append(tab);
        sb.append("    ActionParameter dp = new ActionParameter(p);");
        sb.append(CR);
        
        // dp.action に ULCancel指定する。
        sb.append(tab);
        // ULCancel is the action name for cancelling. The later error copy passes false, false, so
        // messages are copied but the request data is not filtered.
        sb.append("    dp.action = \"ULCancel\";");
        sb.append(CR);
        
        // 外部キー値をセットする。
        gSetForeignKeyValue(sb, tab + "    ", model, dataitem);

        // ulact.perform_dbを呼び出す。
        gCallUlactionPerformDb(sb, tab + "    ", model, dataitem,
                updateListAction);

        // ulactionの errors内をアプリ側エラーメッセージとして設定する。
        gCallUlactionSetErrors(sb, tab + "    ", model, dataitem, false, false);

        sb.append(CR); // 空行
        // if ブロックを閉じる。
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR); // 空行
        return sb.toString();
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.StrutsGeneratorDataitem#
     * gOutputDataContinue(
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Dataitem,
     *  jp.dravovio.jfc.gen.appschema.Datalist,
     *  int, java.lang.String)
     */
    @Override
    public String gOutputDataContinue(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        // The plain continue variant does not count failed child rows.
        return gOutputDataContinue(model, rmodel, dataitem, datalist, cnt, tab, false);
    }
    
    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.StrutsGeneratorDataitem#
     * gOutputDataContinueInputCheck(
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Dataitem,
     *  jp.dravovio.jfc.gen.appschema.Datalist,
     *  int, java.lang.String)
     */
    @Override
    public String gOutputDataContinueInputCheck(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        // The input-check variant also counts child rows that failed validation and reports them
        // as one error.
        return gOutputDataContinue(model, rmodel, dataitem, datalist, cnt, tab, true);
    }

    /**
     * 継続処理のコードを出力する。
     * isCmodelerrorcnt が true の場合、子モデルのエラー件数を数えて
     * エラーメッセージを追加するコードも出力する。
     */
    private String gOutputDataContinue(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab, boolean isCmodelerrorcnt) {
        StringBuilder sb = new StringBuilder();
        Action updateListAction = getUpdateListAction(dataitem);
        if (updateListAction == null) { return ""; }
        
        sb.append(tab);
        sb.append("// " + rman.getValue(
                "StrutsGeneratorDataitem_updateList.gOutputDataContinue",
                updateListAction.getIdref()));
        sb.append(CR);

        // ulactionを取得する（もしくは再アサインする)
        String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
        if (code.isEmpty()) { return ""; }
        sb.append(code);
        
        // if ブロックを書く
        sb.append(tab);
        sb.append("if (ulaction.checkPermission(p)) {");
        sb.append(CR);
        
        if (isCmodelerrorcnt) {
            // The table name comes from the store model of rmodel, not of the list model, and is
            // looked up at runtime through a resource key with p.locale.
            Model rsmodel = AppSchemaUtil.getStoreModel(rmodel);
            String variablename = TablenameGenerator.
                createTableVariableName(rsmodel);
            String desc = rsmodel.getDescription();
            // A null or empty description falls back to the model id when building the resource
            // key.
            if (desc == null || desc.length() == 0) {
                desc = rsmodel.getId();
            }
            String rkey = JFCAppResourceGenerator.createTablenameResourceKey(
                variablename, desc);
            sb.append(tab + "    ");
            sb.append("String desc =");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("JFCUtils.getRValue(\""+rkey+"\", p.locale);");
            sb.append(CR);
            sb.append(tab + "    ");
            // cmodelerrorcnt must be declared here, before the filtering code, because the else
            // branch emitted by the filtering helper increments it.
            sb.append("int cmodelerrorcnt = 0;");
            sb.append(CR);
        }
        
        // ActionParameter クラスのインスタンス化
        sb.append(tab);
        sb.append("    ActionParameter dp = new ActionParameter(p);");
        sb.append(CR);
        
        // dp.action に空文字列を指定する。
        sb.append(tab);
        // Continue passes an empty action name to the list action.
        sb.append("    dp.action = \"\";");
        sb.append(CR);
        
        // 外部キー値をセットする。
        gSetForeignKeyValue(sb, tab + "    ", model, dataitem);
        
        // ulact.perform_dbを呼び出す。
        gCallUlactionPerformDb(sb, tab + "    ", model, dataitem,
                updateListAction);

        // ulactionの errors内をアプリ側エラーメッセージとして設定する。
        gCallUlactionSetErrors(sb, tab + "    ", model, dataitem, true, isCmodelerrorcnt);

        // After filtering, a nonzero count adds one error with key <model
        // id>.error.updatelist.child_model_input_check_at_save, passing the count and desc as
        // arguments. For example, 2 failing rows give arguments {2, desc}.
        if (isCmodelerrorcnt) {
            sb.append(tab + "    ");
            sb.append("if (cmodelerrorcnt > 0) {");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("Object[] ep = { Integer.valueOf(cmodelerrorcnt), desc };");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("p.errors.addJfcerror(");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("getJFCErrorManager().getJfcerror(\""+model.getId()+".error.updatelist.child_model_input_check_at_save\", ep, p.locale));");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
        }

        // if ブロックを閉じる。
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR); // 空行
        return sb.toString();
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.StrutsGeneratorDataitem
     * #gOutputDataUserDefined(
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Dataitem,
     *  jp.dravovio.jfc.gen.appschema.Datalist,
     *  int, java.lang.String)
     */
    @Override
    public String gOutputDataUserDefined(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        StringBuilder sb = new StringBuilder();
        Action updateListAction = getUpdateListAction(dataitem);
        if (updateListAction == null) { return ""; }
        
        sb.append(tab);
        sb.append("// " + rman.getValue(
                "StrutsGeneratorDataitem_updateList.gOutputDataUserDefined",
                updateListAction.getIdref()));
        sb.append(CR);

        // ulactionを取得する（もしくは再アサインする)
        String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
        if (code.isEmpty()) { return ""; }
        sb.append(code);
        
        // if ブロックを書く
        sb.append(tab);
        sb.append("if (ulaction.checkPermission(p)) {");
        sb.append(CR);
        
        // ActionParameter クラスのインスタンス化
        sb.append(tab + "    ");
        sb.append("ActionParameter dp = new ActionParameter(p);");
        sb.append(CR);
        
        // dp.action を用意する。
        // actionheader で始まる場合は、そのあとの部分だけとする。
        sb.append(tab + "    ");
        // The actionheader is inserted into a Java string literal as is. If p.action starts with
        // it, dp.action gets the rest; otherwise it is empty. Example: header ul1_ and action
        // ul1_Add give Add.
        sb.append("if (p.action.startsWith(\"" + dataitem.getActionheader() + "\")) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("dp.action = p.action.substring(\"" + dataitem.getActionheader()
                + "\".length());");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("dp.action = \"\";");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);

        // 外部キー値をセットする。
        gSetForeignKeyValue(sb, tab + "    ", model, dataitem);
        
        // ulact.perform_dbを呼び出す。
        gCallUlactionPerformDb(sb, tab + "    ", model, dataitem,
                updateListAction);

        // ulactionの errors内をアプリ側エラーメッセージとして設定する。
        gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);

        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR); // 空行
        return sb.toString();
    }
    

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.StrutsGeneratorDataitem
     * #gOutputDataDefinition(
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Dataitem,
     *  jp.dravovio.jfc.gen.appschema.Datalist,
     *  int, java.lang.String)
     */
    @Override
    public String gOutputDataDefinition(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        // The updateList type contributes no definition code.
        return "";
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.StrutsGeneratorDataitem
     * #gOutputDataUpdatePrint(
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Dataitem,
     *  jp.dravovio.jfc.gen.appschema.Datalist,
     *  int, java.lang.String)
     */
    @Override
    public String gOutputDataUpdatePrint(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        StringBuilder sb = new StringBuilder();
        Action updateListAction = getUpdateListAction(dataitem);
        if (updateListAction == null) { return ""; }
        
        sb.append(tab);
        sb.append("// " + rman.getValue(
                "StrutsGeneratorDataitem_updateList.gOutputDataUpdatePrint",
                updateListAction.getIdref()));
        sb.append(CR);

        // ulactionを取得する（もしくは再アサインする)
        String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
        if (code.isEmpty()) { return ""; }
        sb.append(code);
        
        // LP 変数を定義（null で初期化）する。
        gLpVarDef(dataitem, tab, sb);
        
        // if ブロックを書く
        sb.append(tab);
        // The lp variable was declared just before this block at the outer level. It stays in
        // scope after the block and remains null when permission is denied.
        sb.append("if (ulaction.checkPermission(p)) {");
        sb.append(CR);
        
        // ActionParameter クラスのインスタンス化
        sb.append(tab);
        sb.append("    ActionParameter dp = new ActionParameter(p);");
        sb.append(CR);
        
        // dp.action に空文字列を指定する。
        sb.append(tab);
        sb.append("    dp.action = \"\";");
        sb.append(CR);
        
        // 外部キー値をセットする。
        gSetForeignKeyValue(sb, tab + "    ", model, dataitem);

        // ulact.perform_dbを呼び出す。
        gCallUlactionPerformDb(sb, tab + "    ", model, dataitem,
                updateListAction);

        // ulactionの errors内をアプリ側エラーメッセージとして設定する。
        gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);

        // 格納型データの配列を l 型に変換し、さらに lp 型に変換する。
        gStoreToLpConvert(dataitem, tab + "    ", sb);

        // if ブロックを閉じる。
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR); // 空行
        return sb.toString();
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.StrutsGeneratorDataitem
     * #gOutputDataSuccessTransaction(
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Model,
     *  jp.dravovio.jfc.gen.appschema.Dataitem,
     *  jp.dravovio.jfc.gen.appschema.Datalist,
     *  int, java.lang.String)
     */
    @Override
    public String gOutputDataSuccessTransaction(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        StringBuilder sb = new StringBuilder();
        Action updateListAction = getUpdateListAction(dataitem);
        if (updateListAction == null) { return ""; }
        
        sb.append(tab);
        sb.append("// " + rman.getValue(
                "StrutsGeneratorDataitem_updateList.gOutputDataSuccessTransaction",
                updateListAction.getIdref()));
        sb.append(CR);

        // ulactionを取得する（もしくは再アサインする)
        String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
        if (code.isEmpty()) { return ""; }
        sb.append(code);
        
        // if ブロックを書く
        sb.append(tab);
        sb.append("if (ulaction.checkPermission(p)) {");
        sb.append(CR);
        
        // ulact.successTransaction を呼び出す。
        sb.append(tab);
        // Only successTransaction(p) is emitted; there is no ActionParameter, foreign key or error
        // handling in this fragment.
        sb.append("    ulaction.successTransaction(p);");
        sb.append(CR);
        
        // if ブロックを閉じる。
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR); // 空行
        return sb.toString();
    }

    /**
     * lp モデルの変数を null で宣言するコードを出力する。
     * @param dataitem dataitem 要素。
     * @param tab タブ。
     * @param sb java ソース文字列バッファ
     */
    private void gLpVarDef(Dataitem dataitem, String tab, StringBuilder sb) {
        // The lp model is found by the naming rule store model id plus _lp, and the variable uses
        // that same name. Example: store model order gives the variable order_lp.
        Model ulp_model = (Model) dataitem.getIdrefAsIRNode();
        Model cmodel = AppSchemaUtil.getStoreModel(ulp_model);
        String cmodel_id = cmodel.getId();
        // クラスを取得する。
        String lpmodel_id = cmodel_id + "_lp";
        Model lpmodel =
            AppSchemaUtil.getModel(project, lpmodel_id);
        String lppackagename = AppSchemaUtil.getPackagename(lpmodel, project);
        String lpclassname = AppSchemaUtil.getClassname(lpmodel);
        
        // 変数を宣言する。
        sb.append(tab);
        sb.append(lppackagename);
        sb.append(lpclassname);
        sb.append(" ");
        sb.append(lpmodel_id + " = null;");
        sb.append(CR);
    }

    /**
     * 格納型データの配列から l 型、さらに lp 型へ変換するコードを出力する。
     * @param dataitem dataitem 要素。
     * @param tab タブ。
     * @param sb java ソース文字列バッファ
     */
    private void gStoreToLpConvert(Dataitem dataitem, String tab, StringBuilder sb) {
        Model ulp_model = (Model) dataitem.getIdrefAsIRNode();
        Model cmodel = AppSchemaUtil.getStoreModel(ulp_model);
        String cmodel_id = cmodel.getId();
        // l モデル要素を取得する。
        String lmodel_id = cmodel_id + "_l";
        // The l model is found as store model id plus _l. Its helper's s2l converts the filtered
        // _<store id>_ary array, and the lp helper's l2lp turns the result into the variable
        // declared by gLpVarDef.
        Model lmodel = AppSchemaUtil.getModel(project, lmodel_id);
        String lpackagename = AppSchemaUtil.getPackagename(lmodel, project);
        String lclassname = AppSchemaUtil.getClassname(lmodel);
        
        // lp モデル要素を取得し、変換コードを出力する。
        String lpmodel_id = cmodel_id + "_lp";
        Model lpmodel = AppSchemaUtil.getModel(project, lpmodel_id);
        sb.append(tab);
        sb.append(lpackagename);
        sb.append(lclassname);
        sb.append(" _litems =");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(lmodel, project));
        sb.append(".s2l(");
        sb.append("_"+cmodel_id+"_ary");
        sb.append(", p);");
        sb.append(CR);
        sb.append(tab);
        sb.append(lpmodel_id + " = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(lpmodel, project));
        sb.append(".l2lp(_litems, p);");
        sb.append(CR);
    }

}
