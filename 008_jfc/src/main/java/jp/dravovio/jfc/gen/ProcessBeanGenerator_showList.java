/*
 * Generates the Java source text of a list ("showList") process bean for one model and action, and
 * returns it as strings for a larger generator to assemble. The constructor scans the store
 * model's restrict-param lists and sets one flag that later adds an early workflow return to the
 * generated run() and turns off beforeShow on the Hibernate list. gRunMethod0 is the main path: it
 * emits run(), then queryByHQL, and for Hibernate also queryResultListWrapper and queryByHQLCount,
 * then prepareParamMap, createExpression, sortResults, the text search helpers and the DAO fields.
 * Most emitted code branches on storagetype: the value 5 produces Hibernate code built on
 * sessions, Query and ScrollableResults, and any other value produces JDBC code built on table
 * objects. The g* helpers are protected and overloaded with a basetab indent, so a subclass can
 * replace single pieces while the try, catch and finally fragments still join up.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_showList extends ProcessBeanGenerator_showListBase {
    
    /**
     * Imports returned by getDefaultImport for every storagetype except 5. java.sql.SQLException
     * is listed because the JDBC catch block and the table-closing finally block generated below
     * both name SQLException.
     */
    protected String[] defaultImportStatement = {
                                              "java.security.Permission",
                                              "java.sql.SQLException",
                                              "java.util.*",
                                              "org.apache.logging.log4j.Logger",
                                              "org.apache.logging.log4j.LogManager",
                                              "org.apache.commons.lang3.StringUtils",
                                              "jp.dravovio.jfc.*",
                                              "jp.dravovio.jfc.controller.BaseController",
                                              "jp.dravovio.jfc.service.JfcConfig",
                                              "jp.dravovio.util.*"
                                              };
    
    /**
     * Imports returned by getDefaultImport when storagetype is 5. They cover the names the
     * Hibernate branches and outputDao() write into the generated class: Session, Query,
     * ScrollableResults, HibernateUtil, CriteriaConverter, JFCGenericDao and the Spring Autowired
     * and Qualifier annotations.
     */
    protected String[] defaultHibernateImportStatement = {
                                              "java.security.Permission",
                                              "java.util.*",
                                              "org.apache.logging.log4j.Logger",
                                              "org.apache.logging.log4j.LogManager",
                                              "org.apache.commons.lang3.StringUtils",
                                              "org.springframework.beans.factory.annotation.Autowired",
                                              "org.springframework.beans.factory.annotation.Qualifier",
                                              "org.hibernate.Session",
                                              "org.hibernate.Query",
                                              "org.hibernate.Transaction",
                                              "org.hibernate.ScrollableResults",
                                              "jp.dravovio.jfc.*",
                                              "jp.dravovio.jfc.app.HibernateUtil",
                                              "jp.dravovio.jfc.controller.BaseController",
                                              "jp.dravovio.jfc.dao.CriteriaConverter",
                                              "jp.dravovio.jfc.dao.JFCGenericDao",
                                              "jp.dravovio.jfc.service.JfcConfig",
                                              "jp.dravovio.util.*"
                                              };
    
    protected String[] defaultPEXAImportStatement = {
                                              "java.security.Permission",
                                              "java.text.SimpleDateFormat",
                                              "java.util.*",
                                              "java.rmi.RemoteException",
                                              "javax.ejb.FinderException",
                                              "org.apache.logging.log4j.Logger",
                                              "org.apache.logging.log4j.LogManager",
                                              "org.apache.commons.lang3.StringUtils",
                                              "pexa.share.concept.Observable",
                                              "pexa.share.concept.ObservationException",
                                              "pexa.share.support.filter.Filter",
                                              "pexa.share.support.filter.factory.FilterFactory",
                                              "pexa.share.util.Key",
                                              "pexa.share.util.sort.SortRule",
                                              "jp.dravovio.jfc.*",
                                              "jp.dravovio.jfc.controller.BaseController",
                                              "jp.dravovio.jfc.service.JfcConfig",
                                              "jp.dravovio.util.*"
                                              };
    
    protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_showList.class.getName());
    
    /**
     * 対応するアクションが制限リストで、制限パラメータの source と target が
     * 同じ項目の場合は true となる。
     * この場合、生成コードでは beforeShow() を呼び出さない。
     */
    private boolean isRestrictedListMyself = false;

    /**
     * ProcessBeanGenerator_showListのコンストラクタ<BR>
     *
     * @param project jfcアプリスキーマJAXBオブジェクト
     * @param id 生成するクラスのID
     * @param type ステップタイプ
     * @param action jfcアプリスキーマのActionクラスのJAXBオブジェクト
     */
    public ProcessBeanGenerator_showList(Project project, String id, String type, Action action)
    {
        // The superclass constructor runs first and stores project, id, type and action.
        // getStoreModel() below reads state prepared there.
        super(project, id, type, action);
        // Only actions that AppSchemaUtil classes as restricted lists are scanned. For any other
        // action isRestrictedListMyself keeps its default of false.
        if (AppSchemaUtil.isActionIdRestrictedList(action)) {
            // Walks the store model's content in order and skips anything that is not a Modelitem.
            // Items with no restrict-param list, or with a list bound to another action id, are
            // skipped too.
            Model model = getStoreModel();
            for (IModelChoice imc : model.getContent()) {
                if (!(imc instanceof Modelitem)) {
                    continue;
                }
                Modelitem mitem = (Modelitem)imc;
                Restrictparamlist restrictparamlist =
                    AppSchemaUtil.getRestrictparamlist(mitem);
                // The null check comes before getActionId(), so an item without a restrict-param
                // list never reaches the id comparison.
                if (restrictparamlist == null ||
                        !restrictparamlist.getActionId().equals(action.getId())) {
                    continue;
                }
                Restrictparam[] restrictparams =
                    AppSchemaUtil.getRestrictparam(restrictparamlist);
                if (restrictparams == null) {
                    continue;
                }
                // A single param whose source equals its target sets the flag. For example, source
                // "owner" and target "owner" gives true. The break leaves only this inner loop.
                // The outer loop keeps scanning, but nothing resets the flag, so one match on any
                // item is enough.
                for (Restrictparam restrictparam : restrictparams) {
                    if (restrictparam.getSource().equals(restrictparam.getTarget())) {
                        isRestrictedListMyself = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * クラスの説明を取得する<BR>
     *
     * @return クラスの説明
     */
    @Override
    public String getClassExplanation() {
        // The explanation is a resource text looked up by key, with the bean id passed as its
        // argument.
        return rman.getValue("pbean.comment.getlistobject", __id);
    }

    /**
     * デフォルトで import すべき文字列の配列を取得する。
     * これらを最初に import すべきクラスとして設定する。<BR>
     *
     * @return デフォルトで import すべき文字列の配列
     */
    @Override
    public String[] getDefaultImport() {
        // storagetype 5 is the value for which this class emits Hibernate code everywhere else, so
        // here it selects the import list that matches that code.
        if (storagetype == 5) {
            return defaultHibernateImportStatement;
        } else {
            return defaultImportStatement;
        }
    }

    /**
     * コンストラクタ、setup、destroy メソッド以外で出力するべきメンバー変数を作成する<BR>
     *
     * @return メンバー変数の文字列
     */
    @Override
    protected String gVariableDefinition() {
        // With no sort on the action, no member variable is emitted. Otherwise the inherited
        // outputInitialSortKeyArray writes the initial sort key array declaration from the sort.
        Sort sort = AppSchemaUtil.getSort(action);
        if (!isSort(sort)) {
            // 固定ソートのない
            return "";
        }
        // Returns whatever the inherited helper produces for this sort. gOtherMethod then checks
        // the inherited isOutputInitialSortKeyArrayFlag to decide whether a getter is needed.
        return outputInitialSortKeyArray(sort);
    }
    
    /**
     * その他のメソッド(getInitialSortKey)を生成
     *
     * @return 生成したクラス文字列
     */
    @Override
    protected String gOtherMethod() {
        // Checks the inherited flag, not the sort itself. If no initialSortKeyArray was written
        // out, a getter that referred to it would not compile.
        if (!isOutputInitialSortKeyArrayFlag) {
            // 固定ソートのない
            return "";
        }

        // The getter is emitted with a resource-text Javadoc and @Override, so the superclass of
        // the generated bean must declare getInitialSortKey().
        StringBuilder sb = new StringBuilder();
        
        // getInitialSortKey() の生成
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.initsortkey"),
                null, rman.getValue("pbean.comment.initsortkey.retvalue")));
        sb.append("    ").append("@Override").append(CR);
        sb.append("    ").append("public String[] getInitialSortKey() {").append(CR);
        // The generated getter returns a clone, so a caller cannot change the field's contents.
        // When the field is null it returns an empty array, so callers never receive null.
        sb.append("        ").append("return (initialSortKeyArray != null)?")
        .append("initialSortKeyArray.clone():new String[0];").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * このProcessBeanがテキスト検索を利用するならtrue
     * @return true -> tsearch
     */
    @Override
    protected boolean isTextSearch() {
        // A generator-wide switch turns text search off for every bean, before any model or action
        // is looked at.
        if (!JFCAppGenerator.getIsTextSearch()) {
            return false;
        }
        // All of these must hold: the store model has text search enabled, the action type is
        // exactly showList, the action has no custom view (a null action passes this test) and the
        // action is not a restricted list. Failing any one returns false.
        if (getStoreModel().getTextsearch() && "showList".equals(getActionType()) &&
                (action == null || StringUtils.isBlank(action.getView())) &&
                !AppSchemaUtil.isActionIdRestrictedList(action)) {
            return true;
        }
        return false;
    }
    
    /**
     * テキスト検索で必要なimportをつくる
     * @param importSet import set
     */
    @Override
    protected void textSearchImportSet(Set<String> importSet) {
        // Lucene and textsearch imports are added only for beans whose generated code will call
        // into text search, so beans without it do not depend on those packages.
        if (!isTextSearch()) {
            return;
        }
        // Adds four imports to the shared set: the two textsearch package wildcards,
        // TextsearchUtil and the Lucene QueryParser. A Set ignores entries already present.
        importSet.add("jp.dravovio.jfc.textsearch.*");
        importSet.add("jp.dravovio.jfc.textsearch.app.*");
        importSet.add("jp.dravovio.jfc.textsearch.servlet.TextsearchUtil");
        importSet.add("org.apache.lucene.queryParser.QueryParser");
    }
    
    @Override
    protected String getTableclassname(Model model, Project project) {
        String tableclassname = null;
        // Models of type "store" resolve to the table wrapper class name. Every other model type,
        // null included, resolves to the plain table class name, because the equals call is made
        // on the literal.
        if ("store".equals(model.getType())) {
            tableclassname = AppSchemaUtil.getRelaxerTableWrapperclassname(model, project);
        } else {
            tableclassname = AppSchemaUtil.getRelaxerTableclassname(model, project);
        }
        return tableclassname;
    }
    
    
    
    /**
     * Same split as getTableclassname, but for the list class. The JDBC list declaration uses it
     * when neither result correction nor in-memory sorting applies.
     */
    public String createListclassname(Model model, Project project) {
        String ret = null;
        if ("store".equals(model.getType())) {
            ret = AppSchemaUtil.getRelaxerListWrapperclassname(model, project);
        } else {
            ret = AppSchemaUtil.getRelaxerListclassname(model, project);
        }
        return ret;
    }

    /**
     * run メソッドと、それが使う検索用メソッド群のソースを生成する<BR>
     *
     * @param model jfcアプリスキーマJAXBオブジェクトの対応するmodel
     * @return ソース文字列
     */
    @Override
    protected String gRunMethod0(Model model) {
        // Builds the whole search side of the bean. The order of the steps sets the order of
        // methods in the output, and several steps share the conditionlist, sort and
        // createExpression results worked out here.
        StringBuilder sb = new StringBuilder();

        // The model's class name feeds the Javadoc here and every generated method that names the
        // row type.
        String classname = AppSchemaUtil.getClassname(model);
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean"), null, 
                        rman.getValue("pbean.comment.dopbean.retlistvalue", classname)));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public Object run() {").append(CR);

        // Emits the workflow early return only when the restricted list points at itself.
        // Otherwise it writes nothing.
        gRunMethod0_start(sb, model);

        // paramMap is built before any branch because every generated query path below, text
        // search included, receives it.
        sb.append("        ").append("Map paramMap = prepareParamMap();").append(CR);
        
        // Read through an overridable method, so a subclass can change which conditions drive the
        // whole search.
        Conditionlist conditionlist = getConditionlist(action);
        
        // The index branch is generated only when text search applies and the action has
        // conditions. At runtime checkUseIndex decides per request. The database path first clears
        // any earlier text search result.
        if (isTextSearch() && conditionlist != null) {
            sb.append("        ").append("if (checkUseIndex(paramMap)) {").append(CR);
            sb.append("            ").append("return mergedQuery4Textsearch(paramMap);").append(CR);
            sb.append("        ").append("} else {").append(CR);
            sb.append("            ").append("resetTextsearchResult();").append(CR);
            sb.append("        ").append("}").append(CR);
        }

        // The return-type switch is emitted only for Hibernate storage.
        // isShowListReturnType_ResultListWrapper returns true in this class, so every Hibernate
        // bean gets it unless a subclass overrides that method.
        boolean isShowListReturnType_ResultListWrapper =
            (storagetype == 5 &&
             isShowListReturnType_ResultListWrapper());
        // The same boolean later decides whether queryResultListWrapper and queryByHQLCount are
        // generated. run() only calls methods that are emitted alongside it.
        if (isShowListReturnType_ResultListWrapper) {
            sb.append("        ").append("ShowListReturnType type =").append(CR);
            sb.append("            ").append("(ShowListReturnType)getParameter(ProcessBean.ShowListReturnTypeParamName);").append(CR);
            // A missing type parameter is treated like RHibernateList and falls back to the plain
            // list query.
            sb.append("        ").append("if (type == null || type == ShowListReturnType.RHibernateList) {").append(CR);
            sb.append("            ").append("return queryByHQL(paramMap);").append(CR);
            sb.append("        ").append("} else if (type == ShowListReturnType.ResultListWrapper) {").append(CR);
            sb.append("            ").append("return queryResultListWrapper(paramMap);").append(CR);
            sb.append("        ").append("}").append(CR);
            // An unknown return type is logged and then falls through to the unconditional
            // queryByHQL call below, so run() still returns a result.
            sb.append("        ").append("logger.error(\"unknown ShowListReturnType\");").append(CR);
        }

        // This is the only return when the switch is not emitted. When it is emitted, this line is
        // reached only by the unknown-type path.
        sb.append("        ").append("return queryByHQL(paramMap);").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        // Uses the same test as the text search block in run(), so the merged-query and
        // indexer-user helpers are emitted exactly when that block is.
        if (isTextSearch() && conditionlist != null) {
            gRunMethod0_mergedQuery4DB_mergeQuery4Textsearch(sb, model, conditionlist);
            gRunMethod0_getIndexerUsers(sb, model, conditionlist);
        }
        
        // A sort rejected by isSort is set to null, so every later step sees one consistent value.
        // In this class isSort only tests for null, but a subclass may tighten it.
        Sort sort = AppSchemaUtil.getSort(action);
        boolean isSort = isSort(sort);
        if (!isSort) {
            sort = null;
        }
        // Computed once from the normalised sort and then reused in the sortResults test below.
        // gQueryByHQL and its siblings recompute it from the same sort.
        boolean isOutputSortResultsMethod = isOutputSortResultsMethod(sort);
        // createExpression is generated before anything that calls it. An empty string means there
        // is no method and becomes null, so the two null-testing checks below agree with each
        // other.
        String createExpressionmethod_def = gCreateExpressionMethod(conditionlist, sort, model);
        if (createExpressionmethod_def.equals("")) {
            createExpressionmethod_def = null;
        }
        // This flag controls whether generated query code calls createExpression.
        // isOutputCreateExpressionMethod separately controls whether its definition is written.
        boolean isExistsCreateExpressionMethod = isExistsCreateExpressionMethod(createExpressionmethod_def);
        
        // queryByHQL is always emitted. The wrapper and count methods follow only on the Hibernate
        // return-type path that run() may call.
        sb.append(gQueryByHQL(model, classname, conditionlist, sort, isExistsCreateExpressionMethod));
        // queryResultListWrapper calls queryByHQLCount, so the two are emitted together.
        if (isShowListReturnType_ResultListWrapper) {
            sb.append(gQueryResultListWrapper(model, classname, conditionlist, sort, isExistsCreateExpressionMethod));
            sb.append(gQueryByHQLCount(model, classname, conditionlist, sort, isExistsCreateExpressionMethod));
        }
        sb.append(CR);

        // prepareParamMap is emitted for every bean because run() always calls it first.
        sb.append(preparePrepareMap(conditionlist, sort));
        // The definition is written only when the call was also generated, since both checks test
        // the same value for null in this class.
        if (isOutputCreateExpressionMethod(createExpressionmethod_def)) {
            // 検索条件に対応する createExpression メソッドの作成
            sb.append(CR);
            sb.append(createExpressionmethod_def);
        }
        // sortResults is emitted only when a sort survived normalisation and the inherited test
        // asks for a method. The JDBC try code calls it on the selected array under the same two
        // conditions.
        if (isSort && isOutputSortResultsMethod) {
            // ソート指定に対応する sortResults メソッドの作成
            sb.append(gSortResultsMethod(sort, classname));
            sb.append(CR);
        }

        // getTsearchItemList is empty unless isTextSearch holds. So the index query helpers appear
        // only for text search beans with conditions and at least one indexed item.
        if (getTsearchItemList(model).size() > 0 && conditionlist != null) {
            sb.append(CR);
            sb.append(gRunMethod0_queryByIndex(model, getTsearchItemList(model)));
        }
        // The DAO and criteria converter members are appended only when the generated text
        // contains the useCriteria check. In this class only the Hibernate try blocks emit that
        // line, so JDBC beans do not get the autowired fields.
        if (sb.toString().indexOf(USE_CRITERIA_IF_CODE) > 0) {
            sb.append(outputDao());
        }
        return sb.toString();
    }
    
    /**
     * Must match the useCriteria lines emitted by the try-code generators character for character.
     * If they differ, the search in gRunMethod0 fails and outputDao is not appended.
     */
    protected static final String USE_CRITERIA_IF_CODE = "if (useCriteria(paramMap)) {";
    
    /**
     * Emits two autowired fields with getter overrides: a criteria converter and a generic DAO.
     * Both are looked up by qualifier names built from the store model id.
     */
    protected String outputDao() {
        StringBuilder sb = new StringBuilder();
        // When capFirst turns the model id into Order, the qualifiers are
        // OrderMapBasedCriteriaConverter and OrderDao. Spring resolves the generated @Qualifier
        // values against bean names exactly.
        String modelid = JavaSourceGenerator.capFirst(getStoreModelId());
        String[] codes = new String[]{
                "@Autowired",
                "@Qualifier(\"" + modelid + "MapBasedCriteriaConverter\")",
                "private CriteriaConverter<?> mapBasedCriteriaConverter;",
                "",
                "@Override",
                "protected <T> CriteriaConverter<T> getCriteriaConverter(Map paramMap) {",
                "    return (CriteriaConverter<T>) mapBasedCriteriaConverter;",
                "}",
                "",
                "@Autowired",
                "@Qualifier(\"" + modelid + "Dao" + "\")",
                "private JFCGenericDao<?, ?> dao;",
                "",
                "@Override",
                "protected JFCGenericDao<?,?> getJFCGenericDao() {",
                "    return dao;",
                "}",
                ""
        };
        // Empty entries become bare line breaks, so blank separator lines carry no indent. Every
        // other entry gets four spaces of class-body indent.
        for (String code : codes) {
            if (code.equals("")) {
                sb.append(CR);
            } else {
                sb.append("    ").append(code).append(CR);
            }
        }
        return sb.toString();
    }

    /**
     * For a restricted list that points at itself, the generated run() returns null when the
     * request carries jfc_workflow_myModelId. The emitted code checks p and p.request for null
     * first, so a bean run without a request skips the test.
     */
    protected void gRunMethod0_start(StringBuilder sb, Model model) {
        if (!isRestrictedListMyself) {
            return;
        }
        // The guard is placed before prepareParamMap in run(), so a skipped run does no parameter
        // work.
        sb.append("        ").append("// Skip me in workflow process.").append(CR);
        sb.append("        ").append("if (p != null && p.request != null) {").append(CR);
        sb.append("            ").append("Object o = p.request.getAttribute("
                               + "\"jfc_workflow_myModelId\");").append(CR);
        sb.append("            ").append("if (o != null) {").append(CR);
        sb.append("                ").append("return null;").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("        ").append("}").append(CR);
        return;
    }

    /**
     * @param sb string builder
     * @param model model
     * @param conditionlist Conditionlist
     */
    private void gRunMethod0_getIndexerUsers(
            StringBuilder sb, Model model, Conditionlist conditionlist) {
        // The template receives the implicit user and group conditions, already split into groups,
        // under the key conditionsList.
        Map<String,Object> params = new HashMap<>();
        params.put("conditionsList", getImplicitUseridGroupidConditions(conditionlist));
        sb.append(VelocityUtils.mergeContent(
                "template/javasrc/textsearch/showlistjava_getindexerusers.vm",
                params));
    }

    /**
     * テキスト検索のタイトル項目を取得するメソッドを生成する
     * 
     * @param sb マージStringBuilder
     * @param tsearchList インデックス参照モデルアイテムのリスト
     */
    private void gRunMethod0_queryByIndex_getTextsearchTitle(
            StringBuilder sb, 
            List<Modelitem> tsearchList) {
        // The Javadoc text comes from resources, with no parameters and no return description.
        sb.append(CommentGenerator.gComment(
                        rman.getValue("pbean.comment.textsearch.gettextsearchtitle"), 
                        new String[0],
                        null));
        Map<String,Object> templateMap = new HashMap<>();
        // Only items flagged as text search titles become candidates. An empty filtered list gives
        // an empty candidate string.
        templateMap.put(
                "itemCandidates", 
                createTextsearchItemCandidates(
                        getTextsearchTitleCandidateMitem(tsearchList)));
        sb.append(
                VelocityUtils.mergeContent(
                        "template/javasrc/textsearch/showlistjava_gettextsearchtitle.vm", 
                        templateMap));
    }

    /**
     * Keeps the input order and returns a new list. The input list is not changed.
     */
    private List<Modelitem> getTextsearchTitleCandidateMitem(List<Modelitem> tsearchList) {
        List<Modelitem> list = new ArrayList<>();
        for (Modelitem mitem : tsearchList) {
            if (mitem.getTextsearchTitle()) {
                list.add(mitem);
            }
        }
        return list;
    }

    /**
     * @param conditionlist conditionlist
     * @return list of condition of implicit (=userid or jgroupid)
     */
    private List<List<Condition>> getImplicitUseridGroupidConditions(
            Conditionlist conditionlist) {
        // Flattens every nested condition into one array. A null result is treated as no
        // conditions, so the method then returns an empty list.
        Condition[] conditions = AppSchemaUtil.getAllInnerCondition(
                conditionlist);
        conditions = conditions == null ? new Condition[0] : conditions;
        
        // Holds one inner list per group. An inner list is added only when it is non-empty, so no
        // empty groups appear.
        List<List<Condition>> ret = new ArrayList<>();
        
        List<Condition> andCond = new ArrayList<>();
        // Non-implicit conditions are ignored entirely. They neither join a group nor split one.
        for (Condition condition : conditions) {
            if (!condition.checkImplicit()) {
                continue;
            }
            // Only two pairings count: type username with name useridjshparam, and type jgroupid
            // with name jgroupidjshparam. Any other implicit condition is skipped.
            if (("username".equals(condition.getType()) 
                            && "useridjshparam".equals(condition.getName()))
                    || ("jgroupid".equals(condition.getType()) 
                            && "jgroupidjshparam".equals(condition.getName()))) {
                // An OR operator, in any letter case, closes the current group and starts a new
                // one. For example, userid(AND), jgroupid(OR), userid(AND) gives
                // [[userid],[jgroupid,userid]]. An OR on the first kept condition starts no empty
                // group because andCond is still empty.
                if ("OR".equalsIgnoreCase(condition.getOperator()) 
                        && andCond.size() > 0) {
                    ret.add(andCond);
                    andCond = new ArrayList<>();
                }
                andCond.add(condition);
            }
        }
        // The last open group is added after the loop, because the loop only adds a group when an
        // OR closes it.
        if (andCond.size() > 0) {
            ret.add(andCond);
        }
        return ret;
    }

    /**
     * HQL に対してクエリを実行し、結果を list で戻す queryByHQL メソッドを生成する<BR>
     *
     * @param model modelオブジェクト
     * @param classname モデルのクラス名
     * @param conditionlist アクションに含まれる条件オブジェクト
     * @param sort アクションに含まれるソートオブジェクト
     * @param isExistsCreateExpressionMethod true：createExpressionメソッドが存在する
     * @return queryByHQL メソッド文字列
     */
    private String gQueryByHQL(Model model,
                            String classname,
                            Conditionlist conditionlist,
                            Sort sort,
                            boolean isExistsCreateExpressionMethod)
    {
        // Emits queryByHQL. It declares list, appends the storage-specific try, catch and finally
        // pieces, and returns either the collected error text or the list.
        StringBuilder sb = new StringBuilder();

        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.showlist.hql"), null,
                        rman.getValue("pbean.comment.dopbean.retlistvalue", classname)));

        sb.append("    ").append("protected Object queryByHQL(Map paramMap) {").append(CR);

        // The two flags are recomputed from the same inputs gRunMethod0 used, so the list
        // declaration and the try body agree on list's type.
        boolean isCorrectOneTimeSearchResults = isCorrectOneTimeSearchResults();
        boolean isOutputSortResultsMethod = isOutputSortResultsMethod(sort);
        // The declared type depends on the flags. For JDBC with both false it is the model's list
        // class, assigned from selectAsList. Otherwise it is java.util.List, because the try body
        // assigns Arrays.asList(_ary).
        sb.append(gCreateListInstanceCode(model, isCorrectOneTimeSearchResults, isOutputSortResultsMethod));

        sb.append("        ").append("StringBuilder errmsg = new StringBuilder();").append(CR);
        sb.append(CR);

        // The try, catch and finally pieces must be appended in this order. The catch piece opens
        // with the closing brace of the try, and the finally piece closes the catch.
        sb.append(gSearchTryCode(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod));
        sb.append(gSearchCatchCode(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod));
        sb.append(gSearchFinallyCode(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod));

        sb.append(CR);
        // The generated method returns a String on failure and the list on success, so its callers
        // must check the type of the Object result.
        sb.append("        ").append("if (errmsg.length() > 0)").append(CR);
        sb.append("            ").append("return errmsg.toString();").append(CR);
        sb.append(gSuccessReturnCode());

        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }


    /**
     * HQL に対してクエリを実行する 結果を ResultListWrapper に戻す
     * @param model modelオブジェクト
     * @param classname モデルのクラス名
     * @param conditionlist アクションに含まれる条件オブジェクト
     * @param sort アクションに含まれるソートオブジェクト
     * @param isExistsCreateExpressionMethod true：createExpressionメソッドが存在する
     * @return queryResultListWrapper メソッド文字列
     */
    private String gQueryResultListWrapper(Model model,
                            String classname,
                            Conditionlist conditionlist,
                            Sort sort,
                            boolean isExistsCreateExpressionMethod)
    {
        // Emits queryResultListWrapper, which returns one page of rows in a fixed list wrapper
        // along with the total count. It opens its own Hibernate session and passes it to
        // queryByHQLCount.
        StringBuilder sb = new StringBuilder();

        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.showlist.hql"), null,
                        rman.getValue("pbean.comment.dopbean.retlistvalue", classname)));

        sb.append("    ").append("protected Object queryResultListWrapper(Map paramMap) {").append(CR);

        // Base indent for every statement inside the generated method. The try-code helpers indent
        // their contents one further step.
        String basetab = "        ";

        boolean isCorrectOneTimeSearchResults = isCorrectOneTimeSearchResults();
        boolean isOutputSortResultsMethod = isOutputSortResultsMethod(sort);

        sb.append(basetab).append("StringBuilder errmsg = new StringBuilder();").append(CR);
        sb.append(CR);

        // Page bounds come from bean parameters. The page length is resultend minus resultstart,
        // so 20 and 40 give up to 20 rows starting at offset 20.
        sb.append(basetab).append("Number resultstart = (Number)getParameter(ProcessBean.ResultStartParamName);").append(CR);
        sb.append(basetab).append("Number resultend = (Number)getParameter(ProcessBean.ResultEndParamName);").append(CR);
        sb.append(basetab).append("Number resultsize = (Number)getParameter(ProcessBean.ResultSizeParamName);").append(CR);
        sb.append(CR);

        // Declared before the count and try code because both the count query path and the catch
        // and finally log lines refer to expression.
        sb.append(basetab).append("String expression = null;").append(CR);

        sb.append(basetab);

        // A session factory bean id other than sessionFactory is opened by name, with p passed
        // along. The default id uses the no-argument openSession.
        String sessionFactoryBeanId = new StoreModel(model).sessionFactoryBeanId();
        if (!"sessionFactory".equals(sessionFactoryBeanId)) {
            sb.append("org.hibernate.Session session").append(CR);
            sb.append(basetab + "        ").append("= HibernateUtil.openSession(\"")
            .append(sessionFactoryBeanId).append("\", p);");
        } else {
            sb.append("org.hibernate.Session session = HibernateUtil.openSession();");
        }
        sb.append(CR);

        sb.append(CR);
        sb.append(basetab).append("int size;").append(CR);
        // A count query runs only when the caller passes no size, ResultBean.INIT_RESULT_SIZE or a
        // negative size. Any other value is taken as the known total, which saves a second query per page.
        sb.append(basetab).append("if (resultsize == null || resultsize.intValue() == ResultBean.INIT_RESULT_SIZE || resultsize.intValue() < 0) {").append(CR);
        // The count helper reuses the session just opened. A result that is not a Number, meaning
        // error text or null, is returned to the caller as it is.
        sb.append(basetab + "    ").append("Object _size = queryByHQLCount(paramMap, session);").append(CR);
        sb.append(basetab + "    ").append("if (_size == null || !(_size instanceof Number)) {").append(CR);
        sb.append(basetab + "        ").append("return _size;").append(CR);
        sb.append(basetab + "    ").append("}").append(CR);
        sb.append(basetab + "    ").append("size = ((Number)_size).intValue();").append(CR);
        sb.append(basetab).append("} else {").append(CR);
        sb.append(basetab + "    ").append("size = resultsize.intValue();").append(CR);
        sb.append(basetab).append("}").append(CR);
        sb.append(CR);

        String modelclassname = AppSchemaUtil.getClassname(model);
        // When the total is zero or the page is empty, the session is closed at once and an empty
        // fixed list is returned with a null session, so the wrapper owns nothing that needs
        // closing.
        sb.append(basetab).append("if (size == 0 || resultend.intValue() - resultstart.intValue() == 0) {").append(CR);
        sb.append(basetab + "    ").append("session.close();").append(CR);
        sb.append(basetab + "    ").append("java.util.List<" + modelclassname + "> results1 = Collections.emptyList();").append(CR);
        sb.append(basetab + "    ").append("return new ResultListWrapperImpl_FixedList(").append(CR);
        sb.append(basetab + "            ").append("results1, resultstart.intValue(), resultend.intValue(),").append(CR);
        sb.append(basetab + "            ").append("size, null);").append(CR);
        sb.append(basetab).append("}").append(CR);


        // The try body always ends in a return, so code after the finally block runs only after
        // the catch block has run.
        sb.append(gSearchTryCode_queryResultListWrapper(
                model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, 
                isExistsCreateExpressionMethod, basetab));
        sb.append(this.gSearchCatchCode(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, 
                isExistsCreateExpressionMethod, basetab));
        sb.append(this.gSearchFinallyCode(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, 
                isExistsCreateExpressionMethod, basetab));

        sb.append(CR);
        sb.append(basetab).append("if (errmsg.length() > 0)").append(CR);
        sb.append(basetab + "    ").append("return errmsg.toString();").append(CR);

        // Reached only when the catch block ran. The caller then gets the error text, or null if
        // the converted message was empty.
        sb.append(basetab).append("return null;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * queryResultListWrapper の try 部分を生成する
     * @param model model
     * @param sort sort
     * @param isCorrectOneTimeSearchResults isCorrectOneTimeSearchResults
     * @param isOutputSortResultsMethod isOutputSortResultsMethod
     * @param isExistsCreateExpressionMethod isExistsCreateExpressionMethod
     * @param basetab インデント
     * @return code
     */
    private Object gSearchTryCode_queryResultListWrapper(Model model, Sort sort,
            boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod,
            boolean isExistsCreateExpressionMethod, String basetab) {
        // Produces the try body of queryResultListWrapper: query one page, post-process each row
        // and return the wrapper holding the live session.
        StringBuilder sb = new StringBuilder();
        String modelclassname = AppSchemaUtil.getClassname(model);
        sb.append(basetab).append("try {").append(CR);

        // On the criteria path, firstresult and maxresults default to -1 when a bound is missing.
        // For example, resultstart 20 and resultend 40 give firstresult 20 and maxresults 20.
        List<String> codes = new ArrayList<>(Arrays.asList(
            "java.util.List<" + modelclassname + "> results;",
            "if (useCriteria(paramMap)) {",
            "    int firstresult = -1, maxresults = -1;;",
            "    if (resultstart != null) {",
            "        firstresult = resultstart.intValue();",
            "    }",
            "    if (resultstart != null && resultend != null) {",
            "        maxresults = resultend.intValue() - resultstart.intValue();",
            "    }",
            "    results = (java.util.List<" + modelclassname
                + ">) find(paramMap, firstresult, maxresults);",
            "} else {"));
        // The createExpression call is generated with an empty base indent and split into lines,
        // so the shared loop below gives it this method's indent inside the else block.
        if (isExistsCreateExpressionMethod) {
            codes.addAll(Arrays.asList(gCallCreateExpressionMethod("").split("\\n")));
            codes.add("    Query query = createQuery(session, expression, paramMap);");
        } else {
            // Without a createExpression method the query selects every row of the model class,
            // aliased c, and is built without paramMap.
            codes.add("    expression = \"select c from " + modelclassname + " as c\";");
            codes.add("    Query query = createQuery(session, expression);");
        }
        // The HQL path applies the same paging as the criteria path, but calls setMaxResults only
        // when both bounds are present.
        codes.addAll(Arrays.asList(
            "    if (resultstart != null) {",
            "        query.setFirstResult(resultstart.intValue());",
            "    }",
            "    if (resultstart != null && resultend != null) {",
            "        query.setMaxResults(resultend.intValue()-resultstart.intValue());",
            "    }",
            "    results = (java.util.List<" + modelclassname + ">)query.list();",
            "}",
            ""));
        for (String code : codes) {
            if (code.equals("")) {
                sb.append(CR);
            } else {
                sb.append(basetab + "    ").append(code).append(CR);
            }
        }
        // Unless ReturnWrappedObject is passed as false, each row is replaced by a new model
        // instance built from it. A missing parameter means the rows are wrapped.
        sb.append(basetab + "    ").append("Boolean wrapobj =").append(CR);
        sb.append(basetab + "        ").append(
                  "(Boolean)getParameter(ProcessBean.ReturnWrappedObjectParamName);")
                  .append(CR);
        sb.append(basetab + "    ").append("if (wrapobj == null) {").append(CR);
        sb.append(basetab + "        ").append("wrapobj = Boolean.TRUE;").append(CR);
        sb.append(basetab + "    ").append("}").append(CR);
        
        sb.append(CR);
        sb.append(basetab + "    ").append("java.util.List<" + modelclassname + "> results1 =")
        .append(CR);
        sb.append(basetab + "        ")
        .append("new ArrayList<" + modelclassname + ">(results.size());").append(CR);
        sb.append(basetab + "    ").append("for (" + modelclassname + " _obj : results) {")
        .append(CR);
        sb.append(basetab + "        ").append("if (wrapobj == true) {").append(CR);
        sb.append(basetab + "            ").append("_obj = new " + modelclassname + "(_obj);")
        .append(CR);
        sb.append(basetab + "        ").append("}").append(CR);
        
        sb.append(CR);
        // When a request exists and no calc_process attribute is set, request attributes whose
        // names start with __jfc_control.skipResolvForeignKey_ are removed. They are gathered into
        // a set first, so the attributes are not changed while being enumerated.
        sb.append(basetab + "        ").append("if (p != null && p.request != null) {").append(CR);
        sb.append(basetab + "            ").append(
                "if (p.request.getAttribute(\"__jfc_control.calc_process\") == null) {")
                .append(CR);
        sb.append(basetab + "                ").append("java.util.Enumeration attrnameEnu = ")
        .append(CR);
        sb.append(basetab + "                    ").append("p.request.getAttributeNames();")
                .append(CR);
        sb.append(basetab + "                ")
                .append("Set<String> removeAttributeNameSet = new HashSet<String>();")
                .append(CR);
        sb.append(basetab + "                ").append("while (attrnameEnu.hasMoreElements()) {")
                .append(CR);
        sb.append(basetab + "                    ")
                .append("String name = (String)attrnameEnu.nextElement();").append(CR);
        sb.append(basetab + "                    ").append("if (!name.startsWith(")
                .append(CR);
        sb.append(basetab + "                        ")
                .append("\"__jfc_control.skipResolvForeignKey_\")) {")
                .append(CR);
        sb.append(basetab + "                        ").append("continue;").append(CR);
        sb.append(basetab + "                    ").append("}").append(CR);
        sb.append(basetab + "                    ").append(
                "removeAttributeNameSet.add(name);").append(CR);
        sb.append(basetab + "                ").append("}").append(CR);
        sb.append(basetab + "                ").append(
                "for (String name : removeAttributeNameSet) {").append(CR);
        sb.append(basetab + "                    ").append("p.request.removeAttribute(name);")
                .append(CR);
        sb.append(basetab + "                ").append("}").append(CR);
        sb.append(basetab + "            ").append("}").append(CR);
        
        // beforeShow gets the target item set from the bean parameters, which may be null, and its
        // two trailing flags are set to true. It runs only when a request is present.
        sb.append(basetab + "            ").append("Set _targetItemSet =").append(CR);
        sb.append(basetab + "                ").append(
                "(Set)getParameter(ProcessBean.TargetItemSetParamName);").append(CR);
        sb.append(basetab + "            ").append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".beforeShow(_obj, p, ").append("_targetItemSet").append(", true, true);").append(CR);

        // For models at risk of an infinite loop, the per-row callBeforeShowCount attribute is
        // removed after beforeShow. Its key is built from the model id and the row's primary key
        // string.
        if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
            String id = model.getId();
            String helperClassName = AppSchemaUtil.getHelperClassname(model);
            sb.append(basetab + "            ").append(
                    "p.request.removeAttribute(\"__jfc_control.callBeforeShowCount")
                  .append("_").append(id).append("_\" + ")
                  .append(helperClassName).append(".getPrimaryKeyAsString(").append("_obj").append(", p)")
                  .append(");").append(CR);
        }

        sb.append(basetab + "        ").append("}").append(CR);
        sb.append(basetab + "        ").append("results1.add(_obj);").append(CR);
        sb.append(basetab + "    ").append("}").append(CR);
        
        sb.append(CR);
        // On success the live session is handed to the wrapper instead of being closed here.
        sb.append(basetab + "    ")
        .append("return new ResultListWrapperImpl_FixedList(").append(CR);
        sb.append(basetab + "            ").append(
                "results1, resultstart.intValue(), resultend.intValue(),").append(CR);
        sb.append(basetab + "            ").append("size, session);").append(CR);
        return sb.toString();
    }

    /**
     * HQL に対してクエリを実行する 件数だけを戻す<BR>
     * @param model modelオブジェクト
     * @param classname モデルのクラス名
     * @param conditionlist アクションに含まれる条件オブジェクト
     * @param sort アクションに含まれるソートオブジェクト
     * @param isExistsCreateExpressionMethod true：createExpressionメソッドが存在する
     * @return queryByHQLCount メソッド文字列
     */
    protected String gQueryByHQLCount(Model model,
                            String classname,
                            Conditionlist conditionlist,
                            Sort sort,
                            boolean isExistsCreateExpressionMethod)
    {
        // Emits queryByHQLCount. Unlike the other query methods it opens no session; it takes one
        // as a parameter from queryResultListWrapper.
        StringBuilder sb = new StringBuilder();

        boolean isCorrectOneTimeSearchResults = isCorrectOneTimeSearchResults();
        boolean isOutputSortResultsMethod = isOutputSortResultsMethod(sort);
        String basetab = "        ";

        // The signature is split over two lines, with the opening brace on its own line.
        sb.append("    ").append("protected Object queryByHQLCount(").append(CR);
        sb.append("        ").append("Map paramMap, org.hibernate.Session session)").append(CR);
        sb.append("    ").append("{").append(CR);

        sb.append("        ").append("StringBuilder errmsg = new StringBuilder();").append(CR);
        sb.append(CR);
        sb.append("        ").append("String expression = null;").append(CR);

        sb.append(CR);
        // The same catch and finally generators as the list queries are used, so the count
        // method's error and debug logging matches theirs.
        sb.append(gSearchTryCode_queryCount(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));
        sb.append(gSearchCatchCode(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));
        sb.append(gSearchFinallyCode(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));

        // The generated method returns error text on failure. Its try body always returns the
        // count, so the final return null follows only a caught exception.
        sb.append("        ").append("if (errmsg.length() > 0)").append(CR);
        sb.append("            ").append("return errmsg.toString();").append(CR);

        sb.append("        ").append("return null;").append(CR);
        sb.append("    ").append("}").append(CR);
        
        return sb.toString();
    }

    /**
     * queryByHQLCount の try 部分を生成する
     * @param model model
     * @param sort sort
     * @param isCorrectOneTimeSearchResults isCorrectOneTimeSearchResults
     * @param isOutputSortResultsMethod isOutputSortResultsMethod
     * @param isExistsCreateExpressionMethod isExistsCreateExpressionMethod
     * @param basetab インデント
     * @return code
     */
    private Object gSearchTryCode_queryCount(Model model, Sort sort,
            boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod,
            boolean isExistsCreateExpressionMethod, String basetab)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("try {").append(CR);

        // The criteria path uses count(paramMap). The HQL path uses createCountExpression when a
        // createExpression method exists, and otherwise a count(*) over the model class.
        List<String> codes = new ArrayList<>(Arrays.asList(
              "Integer results;",
              "if (useCriteria(paramMap)) {",
              "    results = count(paramMap);",
              "} else {"));

        // createCountExpression is assumed to sit beside createExpression in the generated bean,
        // because only the existence of createExpression is checked here.
        if (isExistsCreateExpressionMethod) {
            codes.add("    expression = createCountExpression(paramMap);");
            codes.add("    Query query = createQuery(session, expression, paramMap);");
        } else {
            String modelclassname = AppSchemaUtil.getClassname(model);
            codes.add("    expression = \"select count(*) from " + modelclassname + " as c\";");
            codes.add("    Query query = createQuery(session, expression);");
        }
        // uniqueResult may come back as a Long or as an Integer. A Long is narrowed with
        // intValue(), so a count above Integer.MAX_VALUE would not keep its value.
        codes.addAll(Arrays.asList(
            "    Object obj = query.uniqueResult();",
            "    if (obj instanceof Long) {",
            "        results = Integer.valueOf(((Long)obj).intValue());",
            "    } else {",
            "        results = (Integer)obj;",
            "    }",
            "}",
            "return results;"));
        for (String code : codes) {
            if (code.equals("")) {
                sb.append(CR);
            } else {
                sb.append(basetab + "    ").append(code).append(CR);
            }
        }
        
        return sb.toString();
    }

    private void gRunMethod0_mergedQuery4DB_mergeQuery4Textsearch(
            StringBuilder sb, Model model, Conditionlist conditionlist) {
        // Fills the merged-query template with the Hibernate list class, the model class and the
        // helper class for this model.
        Map<String,Object> templateMap = new HashMap<>();
        templateMap.put("hibernateList",
                AppSchemaUtil.getHibernateListclassname(model, project));
        templateMap.put("modelClass",
                AppSchemaUtil.getClassname(model));
        templateMap.put("modelHelperClass",
                AppSchemaUtil.getHelperClassname(model));
        // mergeDBResult is fixed to true for this generator, so the template always gets that
        // value.
        templateMap.put("mergeDBResult",
                true);
        sb.append(VelocityUtils.mergeContent(
                "template/javasrc/textsearch/showlistjava_mergedquery.vm",
                templateMap));
    }

    /**
     * Returns the first condition whose name equals the item's name. It returns null for a null
     * array or when nothing matches.
     */
    static Condition findCondition(Condition[] conditions, Modelitem mitem) {
        if (conditions == null) {
            return null;
        }
        for (Condition condition : conditions) {
            if (condition.getName().equals(mitem.getName())) {
                return condition;
            }
        }
        return null;
    }

    /**
     * Empty unless isTextSearch holds. Otherwise it holds the model items that TextSearchUtil
     * marks for text search, in model order.
     */
    List<Modelitem> getTsearchItemList(Model model) {
        List<Modelitem> ret = new ArrayList<>();
        if (isTextSearch()) {
            for (IModelChoice imc : model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem _mitem = (Modelitem)imc;
                    if (TextSearchUtil.isModelitemForTextSearch(project, _mitem)) {
                        ret.add(_mitem);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The complement of getTsearchItemList within the model's items. It is also empty when text
     * search is off, not the full item list.
     */
    List<Modelitem> getNoTsearchItemList(Model model) {
        List<Modelitem> ret = new ArrayList<>();
        if (isTextSearch()) {
            for (IModelChoice imc : model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem _mitem = (Modelitem)imc;
                    if (!TextSearchUtil.isModelitemForTextSearch(project, _mitem)) {
                        ret.add(_mitem);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Emits prepareParamMap. The generated method prefers a non-null map from its superclass and
     * builds one from the action's conditions and sort only when that returns null.
     */
    private String preparePrepareMap(Conditionlist conditionlist, Sort sort) {

        StringBuilder sb = new StringBuilder();

        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.showlist.preparemap"), null,
                "Map"));

        sb.append("    ").append("@Override").append(CR);
        sb.append("    ").append("protected Map prepareParamMap() {").append(CR);

        // Returning the superclass map first means the generated condition code runs only when the
        // superclass supplies nothing.
        sb.append("        ").append("Map paramMap1 = super.prepareParamMap();").append(CR);
        sb.append("        ").append("if (paramMap1 != null) {").append(CR);
        sb.append("        ").append("    return paramMap1;").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);

        // The body declares a local paramMap, which the return below relies on. A non-blank result
        // always starts with that declaration in this class.
        String content = gCreateParamMapCode(conditionlist, sort);
        // With neither conditions nor a sort, the body is empty and the generated method returns
        // an empty TreeMap, so run() never receives null from here.
        if (StringUtils.isNotBlank(content)) {
            sb.append(content);

            sb.append("        ").append("return paramMap;").append(CR);
        } else {
            sb.append("        ").append("return new TreeMap();").append(CR);
        }
        
        sb.append("    ").append("}").append(CR);
        
        return sb.toString();
    }
    
    /**
     * list 変数を宣言する部分の生成
     * @param model model
     * @param isCorrectOneTimeSearchResults isCorrectOneTimeSearchResults
     * @param isOutputSortResultsMethod isOutputSortResultsMethod
     * @return code
     */
    protected String gCreateListInstanceCode(Model model, 
            boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod) {
        // The list declaration follows the same storagetype 5 split as the try code, so the type
        // declared here matches what the try body assigns.
        if (storagetype == 5) {
            return gCreateListInstanceCodeForHibernate(model, 
                    isCorrectOneTimeSearchResults, isOutputSortResultsMethod);
        } else {
            return gCreateListInstanceCodeForJDBC(model, 
                    isCorrectOneTimeSearchResults, isOutputSortResultsMethod);
        }
    }

    /**
     * Hibernate always declares the model's Hibernate list class, because the try body assigns a
     * new instance of it whatever the flags are.
     */
    protected String gCreateListInstanceCodeForHibernate(Model model, 
            boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod) {
        StringBuilder sb = new StringBuilder();
        sb.append("        ")
        .append(AppSchemaUtil.getHibernateListclassname(model, project))
        .append(" list = null;").append(CR);
        return sb.toString();
    }
    
    protected String gCreateListInstanceCodeForJDBC(Model model, 
            boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod) {
        // Both flags are accepted only to keep the overloads uniform and for subclasses.
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        // Only when neither correction nor sorting is active is list filled by a selectAsList
        // variant. Otherwise it receives Arrays.asList(_ary), which needs java.util.List.
        if (!isCorrectOneTimeSearchResults && !isOutputSortResultsMethod) {
            sb.append(createListclassname(model, project));
        } else {
            sb.append("java.util.List");
        }
        sb.append(" list = null;").append(CR);
        return sb.toString();
    }
    
    /**
     * A separate method, so subclasses can change what the generated queryByHQL returns on
     * success.
     */
    protected String gSuccessReturnCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("        ").append("return list").append(";").append(CR);
        return sb.toString();
    }
    
    /**
     * Convenience overload using the eight-space indent for a top-level statement in a generated
     * method.
     */
    protected String gSearchFinallyCode(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        return gSearchFinallyCode(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, "        ");
    }

    /**
     * Emits the finally block. It closes the catch block opened by the catch generator and always
     * writes a debug log of the search.
     */
    protected String gSearchFinallyCode(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("} finally {").append(CR);

        // The table close is emitted only when the inherited setting asks for it and the try body
        // took the array-based select path, meaning either flag is set.
        if (isCloseConintConnectionObjectForUnmodified() && (isCorrectOneTimeSearchResults || isOutputSortResultsMethod)) {
            sb.append(basetab + "    ");
            sb.append("if (table != null) {").append(CR);
            sb.append(basetab + "        ");
            sb.append("try {").append(CR);
            sb.append(basetab + "            ");
            sb.append("table.close();").append(CR);
            sb.append(basetab + "        ");
            sb.append("} catch (SQLException e) {").append(CR);
            sb.append(basetab + "            ");
            sb.append("logger.warn(\"Failed to close conint.\", e);").append(CR);
            sb.append(basetab + "        ");
            sb.append("}").append(CR);
            sb.append(basetab + "    ");
            sb.append("}").append(CR);
        }

        // debugmsg is declared in every generated finally block, even when no expression is
        // appended to it.
        sb.append(basetab + "    ");
        sb.append("StringBuilder debugmsg = new StringBuilder();").append(CR);

        // The expression is logged only where a variable of that name exists. JDBC declares it
        // only with a createExpression method, while every Hibernate method declares or assigns
        // it.
        if (isExistsCreateExpressionMethod || storagetype == 5) {
            sb.append(basetab + "    ");
            sb.append("debugmsg.append(\"expression:\");").append(CR);
            sb.append(basetab + "    ");
            sb.append("debugmsg.append(expression);").append(CR);
        }
        sb.append(basetab + "    ");
        sb.append("logger.debug(JFCUtils.logmsg(p, debugmsg.toString()));").append(CR);
        // Hook for subclasses; it is empty here. It receives the inner indent, so anything it
        // returns sits inside the finally block.
        sb.append(gSearchFinallyCode_end(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab + "    "));
        sb.append(basetab);
        sb.append("}").append(CR);
        return sb.toString();
    }
    
    /**
     * Returns an empty string in this class, so the generated finally block ends right after the
     * debug log.
     */
    protected String gSearchFinallyCode_end(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        return "";
    }

    /**
     * Shortcut overloads default isFirstFlag to true, so the try code declares its own local
     * variables.
     */
    protected String gSearchTryCode(Model model, Sort sort, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        return gSearchTryCode(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, true, "        ");
    }

    protected String gSearchTryCode(Model model, Sort sort, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        return gSearchTryCode(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, true, basetab);
    }

    /**
     * Dispatches on storagetype 5, like the catch generator, so a matching try and catch pair is
     * always produced for a given bean.
     */
    protected String gSearchTryCode(Model model, Sort sort, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, boolean isFirstFlag, String basetab) {
        if (storagetype == 5) {
            return gSearchTryCodeForHibernate(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, isFirstFlag, basetab);
        } else {
            return gSearchTryCodeForJDBC(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, isFirstFlag, basetab);
        }
    }
    protected String gSearchTryCodeForHibernate(Model model, Sort sort, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        return gSearchTryCodeForHibernate(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, true, "        ");
    }

    protected String gSearchTryCodeForHibernate(Model model, Sort sort, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        return gSearchTryCodeForHibernate(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, true, basetab);
    }

    /**
     * Emits the Hibernate search: open a session, run the criteria or HQL query as
     * ScrollableResults, wrap it in the model's Hibernate list and configure that list.
     */
    protected String gSearchTryCodeForHibernate(Model model, Sort sort, 
            boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, 
            boolean isExistsCreateExpressionMethod, boolean isFirstFlag, String basetab) {
        String classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder();
        // The session factory id is taken from the store model, so beans of different models can
        // open sessions on different factories.
        String sessionFactoryBeanId = new StoreModel(model).sessionFactoryBeanId();
        // When isFirstFlag is true, expression and session are declared. When false, they are only
        // assigned, reusing variables an earlier block declared in the same generated method.
        if (isFirstFlag) {
            sb.append(basetab).append("String expression = null;").append(CR);
            sb.append(basetab);
            if (!"sessionFactory".equals(sessionFactoryBeanId)) {
                sb.append("org.hibernate.Session session").append(CR);
                sb.append(basetab + "        ").append("= HibernateUtil.openSession(\"")
                .append(sessionFactoryBeanId).append("\", p);");
            } else {
                sb.append("org.hibernate.Session session = HibernateUtil.openSession();");
            }
            sb.append(CR);
        } else {
            sb.append(basetab).append("expression = null;").append(CR);
            sb.append(basetab);
            if (!"sessionFactory".equals(sessionFactoryBeanId)) {
                sb.append("session = HibernateUtil.openSession(\"")
                .append(sessionFactoryBeanId).append("\", p);");
            } else {
                sb.append("session = HibernateUtil.openSession();");
            }
            sb.append(CR);
        }

        // The session is opened before try, so the Hibernate catch block can close it on failure.
        sb.append(basetab).append("try {").append(CR);

        // scroll(paramMap, -1, -1) passes no paging limits on the criteria path, matching the
        // unpaged HQL scroll below.
        List<String> codes = new ArrayList<>(Arrays.asList(
              "ScrollableResults results;",
              "if (useCriteria(paramMap)) {",
              "    results = scroll(paramMap, -1, -1);",
              "} else {"));
        // The createExpression call is spliced in line by line, so it takes the indent of the else
        // block.
        if (isExistsCreateExpressionMethod) {
            codes.addAll(Arrays.asList(gCallCreateExpressionMethod("").split("\\n")));
            codes.add("    Query query = createQuery(session, expression, paramMap);");
        } else {
            codes.add("    expression = \"select c from " + classname + " as c\";");
            codes.add("    Query query = createQuery(session, expression);");
        }
        // A positive cache size from the action becomes the query fetch size. Zero or a negative
        // value adds no call.
        int cacheSize = JavaSourceGenerator.getCacheSize(action);
        if (cacheSize > 0) {
            codes.add("    query.setFetchSize(" + cacheSize +");");
        }
        // The Hibernate list receives the results, the session and the expression. The session is
        // not closed on success here; it is handed over to the list.
        codes.addAll(Arrays.asList(
            "    results = query.scroll();",
            "}",
            "list = new " + AppSchemaUtil.getHibernateListclassname(model, project) + "(results, session, expression);",
            ""));
        for (String code : codes) {
            if (code.equals("")) {
                sb.append(CR);
            } else {
                sb.append(basetab + "    ").append(code).append(CR);
            }
        }
        // Both settings are applied to list after it is created, so they must come after the codes
        // loop.
        sb.append(gSearchTryCodeForHibernate_setReturnWrappedObjectCode(model, basetab + "    "));
        sb.append(CR);
        sb.append(gSearchTryCodeForHibernate_setTargetItemSetCode(model, basetab + "    "));
        sb.append(CR);

        // Only store models whose action allows beforeShow, or when there is no action, pass the
        // action parameter p to the list.
        if ("store".equals(model.getType()) && (action == null || action.getBeforeShowMethod())) {
            sb.append(basetab + "    ").append("list.setActionParameter(p);").append(CR);
        }
        return sb.toString();
    }
    
    /**
     * A missing ReturnWrappedObject parameter means true, matching the per-row wrapping default in
     * queryResultListWrapper.
     */
    protected String gSearchTryCodeForHibernate_setReturnWrappedObjectCode(Model model, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("Boolean wrapobj =").append(CR);
        sb.append(basetab + "    ").append(
                "(Boolean)getParameter(ProcessBean.ReturnWrappedObjectParamName);").append(CR);
        sb.append(basetab).append("if (wrapobj == null) {").append(CR);
        sb.append(basetab + "    ").append("wrapobj = Boolean.TRUE;").append(CR);
        sb.append(basetab).append("}").append(CR);
        sb.append(basetab).append("list.setReturnWrappedObject(wrapobj.booleanValue());").append(CR);
        if (isRestrictedListMyself) {
            // 制限リストで自分の場合は、beforeShow()を呼び出さない。
            sb.append(basetab).append("list.setCallBeforeShowProcess(false);").append(CR);
        }
        return sb.toString();
    }
    
    /**
     * The target item set is passed to the list as read from the parameters, and may be null.
     */
    protected String gSearchTryCodeForHibernate_setTargetItemSetCode(Model model, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("Set targetItemSet =").append(CR);
        sb.append(basetab + "    ").append("(Set)getParameter(ProcessBean.TargetItemSetParamName);").append(CR);
        sb.append(basetab).append("list.setTargetItemSet(targetItemSet);").append(CR);
        return sb.toString();
    }

    protected String gSearchTryCodeForJDBC(Model model, Sort sort, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        return gSearchTryCodeForJDBC(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, true, "        ");
    }

    protected String gSearchTryCodeForJDBC(Model model, Sort sort, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        return gSearchTryCodeForJDBC(model, sort, isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, true, basetab);
    }
    
    /**
     * Emits the JDBC search. It builds a table object and then either selects straight into a
     * list, or selects into an array for sorting and beforeShow.
     */
    protected String gSearchTryCodeForJDBC(Model model, Sort sort, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, boolean isFirstFlag, String basetab) {
        String classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder();
        // expression is declared only when createExpression exists, since only then does the body
        // assign it.
        if (isExistsCreateExpressionMethod) {
            if (isFirstFlag) {
                sb.append(basetab).append("String expression = null;").append(CR);
            } else {
                sb.append(basetab).append("expression = null;").append(CR);
            }
        }
        sb.append(basetab);
        // The table creation code is inherited. Its first part comes before try so the finally
        // block and the createExpression call can refer to table.
        sb.append(gCreateTableObjectCode1(model)).append(CR);
        sb.append(basetab).append("try {").append(CR);
        sb.append(gCreateTableObjectCode2(model));
        sb.append(basetab + "    ").append("TableConfigManager.getInstance().configTableObject(table);").append(CR);
        // Direct path when neither correction nor a sort method applies: rows are selected
        // straight into a list. Store models that allow beforeShow use the wrapper variants and,
        // when the list is non-null, get p set on it.
        if (!isCorrectOneTimeSearchResults && !isOutputSortResultsMethod) {
            if (isExistsCreateExpressionMethod) {
                sb.append(gCallCreateExpressionMethod(basetab)).append(CR);
            }
            if ("store".equals(model.getType()) && (action == null || action.getBeforeShowMethod())) {
                sb.append(basetab + "    ");
                if (isExistsCreateExpressionMethod) {
                    sb.append("list = table.selectByExpressionAsListWrapper(expression);").append(CR);
                } else {
                    sb.append("list = table.selectAsListWrapper();").append(CR);
                }
                sb.append(basetab + "    ").append("if (list != null)").append(CR);
                sb.append(basetab + "        ").append("list.setActionParameter(p);").append(CR);
            } else {
                sb.append(basetab + "    ");
                if (isExistsCreateExpressionMethod) {
                    sb.append("list = table.selectByExpressionAsList(expression);").append(CR);
                } else {
                    sb.append("list = table.selectAsList();").append(CR);
                }
            }
        } else {
            // Otherwise rows go into an array first, so they can be sorted in memory and run
            // through beforeShow before being turned into a fixed-size list.
            if (isExistsCreateExpressionMethod) {
                sb.append(gCallCreateExpressionMethod(basetab)).append(CR);

                sb.append(basetab + "    ");
                sb.append(classname).append("[] _ary = table.selectByExpression(expression);").append(CR);
            } else {
                sb.append(basetab + "    ");
                sb.append(classname).append("[] _ary = table.select();").append(CR);
            }
            // Sorting is applied to the array before beforeShow, so beforeShow sees the rows in
            // their final order.
            if (isSort(sort) && isOutputSortResultsMethod) {
                sb.append(basetab + "    ").append("sortResults(_ary);").append(CR);
            }

            // The JDBC path calls beforeShow with a null target item set, unlike the Hibernate
            // wrapper path, which passes one from the parameters.
            if (action == null || action.getBeforeShowMethod() ||
                    AppSchemaUtil.hasAutocalc(model, project)) {
                // アクションが beforeShow を許可している、または自動計算項目があるなら
                sb.append(CR);
                sb.append(basetab + "    ").append("if (_ary != null && _ary.length > 0) {").append(CR);
                sb.append(basetab + "        ").append("for (int i=0; i<_ary.length; i++) {").append(CR);

                sb.append(basetab + "            ").append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".beforeShow(").append("_ary[i]").append(", p, null, true, true);").append(CR);
                if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
                    String id = model.getId();
                    String helperClassName = AppSchemaUtil.getHelperClassname(model);
                    sb.append(basetab + "        ").append(
                            "p.request.removeAttribute(\"__jfc_control.callBeforeShowCount")
                          .append("_").append(id).append("_\" + ")
                          .append(helperClassName).append(".getPrimaryKeyAsString(").append("_ary[i]").append(", p)")
                          .append(");").append(CR);
                }
                sb.append(basetab + "        ").append("}").append(CR);

                sb.append(basetab + "    ").append("}").append(CR);
            }

            // Arrays.asList wraps the array without copying, so the returned list is fixed-size.
            sb.append(basetab + "    ").append("list = java.util.Arrays.asList(_ary);").append(CR);
        }

        return sb.toString();
    }
    
    /**
     * Convenience overload using the eight-space base indent.
     */
    protected String gSearchCatchCode(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        return gSearchCatchCode(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, "        ");
    }

    /**
     * Every catch piece starts with the closing brace of the try, so it must be appended right
     * after the matching try code.
     */
    protected String gSearchCatchCode(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        if (storagetype == 5) {
            return gSearchCatchCodeForHibernate(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab);
        } else {
            return gSearchCatchCodeForJDBC(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab);
        }
    }

    protected String gSearchCatchCodeForHibernate(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        return gSearchCatchCodeForHibernate(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, "        ");
    }

    /**
     * The Hibernate catch catches any Exception, records the message and closes the session.
     */
    protected String gSearchCatchCodeForHibernate(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("} catch (Exception e) {").append(CR);
        sb.append(gSearchCatchCode_ErrorMessage(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));
        sb.append(basetab + "    ");
        // On success the session is handed to a list or wrapper instead. This close covers
        // failures only.
        sb.append("session.close();").append(CR);
        return sb.toString();
    }

    protected String gSearchCatchCodeForJDBC(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        return gSearchCatchCodeForJDBC(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, "        ");
    }

    /**
     * The JDBC catch catches only SQLException. Table cleanup is left to the finally block.
     */
    protected String gSearchCatchCodeForJDBC(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("} catch (SQLException e) {").append(CR);
        sb.append(gSearchCatchCode_ErrorMessage(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));
        return sb.toString();
    }

    protected String gSearchCatchCode_ErrorMessage(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        return gSearchCatchCode_ErrorMessage(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, "        ");
    }

    /**
     * errmsg receives the converted message. The expression is added to the warning only where a
     * variable of that name exists, under the same rule as the finally code.
     */
    protected String gSearchCatchCode_ErrorMessage(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab + "    ");
        sb.append("errmsg.append(convertErrorMessage(e));").append(CR);

        // The test matches the one in gSearchFinallyCode, so log lines never refer to an
        // undeclared expression.
        if (isExistsCreateExpressionMethod || storagetype == 5) {
            sb.append(basetab + "    ");
            sb.append("String errlogmsg = errmsg.toString() + \", expression:\" + expression;").append(CR);
            sb.append(basetab + "    ");
            sb.append("logger.warn(JFCUtils.logmsg(p, errlogmsg), e);").append(CR);
        } else {
            sb.append(basetab + "    ");
            sb.append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()), e);").append(CR);
        }
        return sb.toString();
    }

    protected String gCallCreateExpressionMethod() {
        return gCallCreateExpressionMethod("        ");
    }

    /**
     * The Hibernate createExpression takes only the parameter map. The JDBC variant also receives
     * the table object.
     */
    protected String gCallCreateExpressionMethod(String basetab) {
        StringBuilder sb = new StringBuilder();
        if (storagetype == 5) {
            sb.append(basetab + "    ").append("expression = createExpression(paramMap);").append(CR);
        } else {
            sb.append(basetab + "    ").append("expression = createExpression(paramMap, table);").append(CR);
        }
        return sb.toString();
    }

    /**
     * Tests only for null here. It decides whether generated queries call createExpression.
     */
    protected boolean isExistsCreateExpressionMethod(
          String createExpressionmethod_def) {
        return (createExpressionmethod_def != null);
    }

    /**
     * Tests only for null. Overriding it changes both the normalisation in gRunMethod0 and the
     * sorting choices in the JDBC try code.
     */
    protected boolean isSort(Sort sort) {
        return (sort != null);
    }

    /**
     * Same null test as isExistsCreateExpressionMethod, but it decides whether the method
     * definition is written.
     */
    protected boolean isOutputCreateExpressionMethod(String createExpressionmethod_def) {
        return (createExpressionmethod_def != null);
    }

    /**
     * Builds the paramMap body only when there are conditions or a sort. Condition parameters,
     * option parameters, internal-control logging and sort parameters are added in that order.
     */
    protected String gCreateParamMapCode(Conditionlist conditionlist, Sort sort) {
        StringBuilder sb = new StringBuilder();
        // With both null it returns an empty string, which preparePrepareMap turns into an empty
        // TreeMap.
        if (conditionlist != null || sort != null) {
            sb.append("        ").append("Map paramMap = new TreeMap();").append(CR);
            sb.append(CR);

            // 条件
            if (conditionlist != null) {
                sb.append(gSetparam4pbean(conditionlist));
            }

            // Option parameters and the internal-control log are emitted even when only a sort is
            // present.
            sb.append(gSetOptionParam4pbean());

            sb.append(gLogParam4InternalControl());

            // ソート条件
            if (isSort(sort)) {
                sb.append(gSetSortparam4pbean(conditionlist, sort));
            }
        }
        return sb.toString();
    }

    /**
     * Delegates to AppSchemaUtil. Subclasses can override it to supply other conditions.
     */
    protected Conditionlist getConditionlist(Action action) {
        return AppSchemaUtil.getConditionlist(action);
    }

    /**
     * Hook for subclasses; it adds no option parameters in this class.
     */
    protected String gSetOptionParam4pbean() {
        return "";
    }

    /**
     * Indexのターゲットアイテムを取得するメソッドを生成する
     * 
     * @param sb マージStringBuilder
     * @param tsearchList インデックス参照モデルアイテムのリスト
     */
    private void gRunMethod0_queryByIndex_getIndexTargetItems(
            StringBuilder sb, 
            List<Modelitem> tsearchList) {
        // The resource Javadoc takes an empty parameter list and no return description.
        sb.append(CommentGenerator.gComment(
                rman.getValue("pbean.comment.textsearch.getindextargetitems"), 
                new String[0], 
                null));
        Map<String,Object> templateMap = new HashMap<>();
        templateMap.put("itemCandidates", createTextsearchItemCandidates(tsearchList));
        sb.append(
                VelocityUtils.mergeContent(
                        "template/javasrc/textsearch/showlistjava_getindextargetitems.vm", 
                        templateMap));
    }

    /**
     * @param tsearchList tsearchList
     * @return item candidates
     */
    private Object createTextsearchItemCandidates(
            List<Modelitem> tsearchList) {
        // Builds comma-and-newline separated initialisers of three strings each: item name,
        // permission name and permission actions. An item named title with no child part and no
        // control gives {"title","",""}.
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<tsearchList.size(); i++) {
            Modelitem mitem = tsearchList.get(i);
            if (i > 0) {
                sb.append(",");
                sb.append(CR);
            }
            // Only the child part of a name is used when one exists. Otherwise the full item name
            // is used.
            sb.append("            ").append("{\"");
            if (AppSchemaUtil.hasChildPart(mitem.getName())) {
                sb.append(AppSchemaUtil.getChildPart(mitem.getName()));
            } else {
                sb.append(mitem.getName());
            }
            sb.append("\",\"");
            // Null permission fields, or no control at all, become empty strings, so every
            // initialiser always has three entries.
            Control cntrl = TextSearchUtil.getControl4Permission(project, getStoreModel(), mitem);
            if (cntrl != null) {
                sb.append(cntrl.getPermname() != null ? 
                        cntrl.getPermname() : "");
                sb.append("\",\"");
                sb.append(cntrl.getPermactions() != null ? 
                        cntrl.getPermactions() : "");
            } else {
                sb.append("\",\"");
            }
            sb.append("\"}");
        }
        return sb.toString();
    }

    /**
     * Emits the indexer accessor, the index target items and the text search title method, in that
     * order, into one string.
     */
    private String gRunMethod0_queryByIndex(Model model, List<Modelitem> tsearchList) {
        
        StringBuilder sb = new StringBuilder();
        gRunMethod0_getIndexer(model, sb);
        gRunMethod0_queryByIndex_getIndexTargetItems(sb, tsearchList);
        gRunMethod0_queryByIndex_getTextsearchTitle(sb, tsearchList);
        return sb.toString();
    }

    /**
     * hibernate用のListWrapper対応
     * @return true 対応する
     */
    protected boolean isShowListReturnType_ResultListWrapper() {
        // Returns true in this class, so every Hibernate bean gets the return-type switch and the
        // wrapper and count methods. Subclasses may override it to drop them.
        return true;
    }
}
