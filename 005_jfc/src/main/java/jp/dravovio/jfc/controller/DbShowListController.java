/*
 * Runs a paged database list screen. Request input becomes a condition presentation, which is
 * filtered, validated and merged into a condition model. do_search saves that model in the
 * application map and puts it, with the page size, into the FinderContext from getFinderContext();
 * do_setData passes that context to find and places the list presentation and entity list in
 * request and page scope. The helpers set through the setters do each conversion step. Paging
 * actions only re-expose the saved condition, and the REST methods set request attributes such as
 * "action" before calling callRest, whose listener builds the response map from those attributes.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.app.ConditionHelper;
import jp.dravovio.jfc.app.ConditionPresentationBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.CreateObjectHelper;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.FilterHelper;
import jp.dravovio.jfc.app.IInputCheckHelper;
import jp.dravovio.jfc.app.IListHelper;
import jp.dravovio.jfc.app.IListPHelper;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.rest.RestDataConverter;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.http.ResponseEntity;

/**
 * <p>
 * データ一覧のコントローラクラス
 * </p>
 * 
 * @param <E>
 *            メインエンティティの型
 * @param <EC>
 *            メインエンティティコンディション型
 * @param <ECp>
 *            メインエンティティコンディション Presentation型
 * @param <EL>
 *            メインエンティティリスト型
 * @param <ELp>
 *            メインエンティティリスト Presentation型
 * @param <PK>
 *            主キー型
 */
public abstract class DbShowListController<E extends ContainerBase<E>, EC, ECp extends ConditionPresentationBase<ECp>, EL, ELp, PK extends Serializable>
        extends DbShowListBaseController<E, EC, PK> {

    /** データベースに対するエンティティヘルパ */
    private EntityHelper<E, PK> entityHelper;

    /** 入力 エンティティモデル用ヘルパ */
    private ConditionHelper<EC> condHelper;

    /** 入力 PEntityモデル用ヘルパ */
    private PresentationPHelper<EC, ECp> condPHelper;

    /** 入力 条件presentation専用フィルタ */
    private FilterHelper<ECp> condFilterHelper;

    /** 入力 条件presentation専用入力チェック */
    private IInputCheckHelper<EC, ECp> condInputCheckHelper;

    /** 入力 条件presentationオブジェクト作成 */
    private CreateObjectHelper<ECp> condCreateObjectHelper;

    /** 検索リスト用モデル用ヘルパ */
    private IListHelper<E, EL> listHelper;

    /** 検索リスト用 Presentationモデル用ヘルパクラス */
    private IListPHelper<EL, ELp> listPHelper;

    /** REST Convert */
    protected RestDataConverter<ELp> restDataConverter;

    /**
     * コンストラクタ
     */
    public DbShowListController() {
    }

    /**
     * Every read of a helper in this class goes through its getter rather than the field, so a
     * subclass can override a getter to supply a different helper.
     */
    public void setEntityHelper(EntityHelper<E, PK> helper) {
        this.entityHelper = helper;
    }

    public EntityHelper<E, PK> getEntityHelper() {
        return entityHelper;
    }

    /**
     * The condition helper initializes a new condition whenever no saved one is used, in
     * do_search, do_default, do_getxml and do_refresh, and none of them check it for null.
     */
    public void setConditionHelper(ConditionHelper<EC> helper) {
        this.condHelper = helper;
    }

    public ConditionHelper<EC> getConditionHelper() {
        return condHelper;
    }

    /**
     * s2p, p2s and p2p convert between condition model and presentation; do_search, do_default and
     * do_common call s2p without a null check, so this helper must be set.
     */
    public void setConditionPHelper(PresentationPHelper<EC, ECp> helper) {
        this.condPHelper = helper;
    }

    public PresentationPHelper<EC, ECp> getConditionPHelper() {
        return condPHelper;
    }

    /**
     * When the filter helper is null, do_getxml and do_refresh skip filtering and p2s, and
     * do_search skips do_search_cond_p unless the input check helper is also set.
     */
    public void setConditionFilterHelper(FilterHelper<ECp> helper) {
        this.condFilterHelper = helper;
    }

    public FilterHelper<ECp> getConditionFilterHelper() {
        return condFilterHelper;
    }

    public void setConditionInputCheckHelper(IInputCheckHelper<EC, ECp> helper) {
        this.condInputCheckHelper = helper;
    }

    public IInputCheckHelper<EC, ECp> getConditionInputCheckHelper() {
        return condInputCheckHelper;
    }

    /**
     * Without this helper retrieveData returns null before its hooks run, and do_getxml falls back
     * to a blank condition presentation.
     */
    public void setConditionCreateObjectHelper(CreateObjectHelper<ECp> helper) {
        this.condCreateObjectHelper = helper;
    }

    public CreateObjectHelper<ECp> getConditionCreateObjectHelper() {
        return condCreateObjectHelper;
    }

    /**
     * do_setData calls the list helper and the list P helper one after the other, turning the
     * found entity array into EL and then into ELp.
     */
    public void setListHelper(IListHelper<E, EL> helper) {
        this.listHelper = helper;
    }

    public IListHelper<E, EL> getListHelper() {
        return listHelper;
    }

    public void setListPHelper(IListPHelper<EL, ELp> helper) {
        this.listPHelper = helper;
    }

    public IListPHelper<EL, ELp> getListPHelper() {
        return listPHelper;
    }

    /**
     * When a converter is set, the REST listener builds "items" with it; otherwise it calls
     * getItem on the list presentation by reflection.
     */
    public RestDataConverter<ELp> getRestDataConverter() {
        return restDataConverter;
    }

    public void setRestDataConverter(RestDataConverter<ELp> restDataConverter) {
        this.restDataConverter = restDataConverter;
    }

    /**
     * パンくずのdescriptionリソースキーを取得します。
     * 
     * @param p
     *            ActionParameter
     * @return Pankuzu Name.
     */
    @Override
    public String getDescriptionResourceKey(ActionParameter p) {
        // With the default mapping, model ID "order" gives the key "__jfc_pankuzu.showListOrder".
        return "__jfc_pankuzu.showList" + getModelIdDescriptionResourceKey();
    }

    /**
     * モデルに対するパーミッションを JFCAppPermission で返します。<br>
     * name値は getModelIdPermission()、アクションは "showlist" です。
     * 
     * @return パーミッションクラス
     */
    @Override
    public Permission getPermission() {
        // Only the name part varies per model, through getModelIdPermission(); the action string
        // is the same for every list controller.
        return new JFCAppPermission(getModelIdPermission(), "showlist");
    }

    /**
     * モデルIDを返します。
     * 
     * @return モデルID
     */
    @Override
    public abstract String getModelId();

    /**
     * パンくず情報を取得します。isPankuzuParameterItem で採用されたリクエストパラメータをPankuzuNodeオブジェクト内のMapに引き継ぎます。<br>
     * 
     * @param p
     *            ActionParameter
     * @return パンくずノード
     */
    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        // Only parameters accepted by isPankuzuParameterItem are copied; for a repeated parameter
        // getParameter returns just its first value, so later values are not carried into the
        // node.
        Map<String, String> paramMap = new HashMap<String, String>();
        String name = null;
        String value = null;

        Enumeration e = p.request.getParameterNames();
        while (e.hasMoreElements()) {
            name = (String) e.nextElement();
            if (isPankuzuParameterItem(name)) {
                value = p.request.getParameter(name);
                paramMap.put(name, value);
            }
        }
        // The node action is "showList" plus getModelIdPankuzu(), e.g. "showListOrder" for model
        // ID "order", and its label comes from getDescription(p).
        PankuzuNode pnode = new PankuzuNode(getDescription(p),
                "showList" + getModelIdPankuzu(), paramMap);

        return pnode;

    }

    /**
     * アクションによって遷移先をURLで指定するためのメソッドです。 "Show" で始まるアクションのみ指定し、それ以外はnullを返します。
     * 
     * @param action
     *            アクション名
     * @return ForwardのURL
     */
    @Override
    public String getForwardUrl(String action) {
        // The test is a case-sensitive prefix match: "Show" and "ShowList" forward to
        // getForwardHeader() + ".show", while "show" or "Search" return null.
        if (action.startsWith("Show")) {
            return getForwardHeader() + ".show";
        }

        return null;
    }

    /**
     * リクエストから条件プレゼンテーションオブジェクトを構築します。
     * <p>
     * オブジェクトを作成できなかった場合は、リクエストスコープに設定された条件プレゼンテーションを返します。
     * </p>
     * 
     * @param p
     *            ActionParameter
     * @return リクエストから復帰したConditionPオブジェクト
     */
    @Override
    public Object retrieveData(ActionParameter p) {
        // With no create-object helper there is nothing to build, so null is returned before
        // either hook is called.
        if (getConditionCreateObjectHelper() == null) {
            return null;
        }

        retrieveData_first_hook(p);

        ECp condp = null;

        condp = getConditionCreateObjectHelper().createObject(p);

        // If createObject yields nothing, the presentation already in request scope under
        // getConditionPRequestName() is returned instead, and it may itself be null.
        if (condp == null) {
            condp = (ECp) p.request
                    .getAttribute(getConditionPRequestName());
        }

        retrieveData_finish_hook(p);

        return condp;
    }

    /**
     * デフォルト表示件数を指定します
     * 
     * @return 表示件数
     */
    @Override
    public int getDefaultSizePerPage() {
        final int size = 10;
        return 10;
    }

    /**
     * 検索処理を行います
     * 
     * @param p
     *            ActionParameter
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @Override
    public void do_search(ActionParameter p) throws IOException,
            ServletException {
        // The hooks run in a fixed order around each step, so subclasses can act before and after
        // the condition and the finder parameters are set.
        do_search_first_hook(p);
        do_search_after_preprocess_hook(p);

        do_search_before_setcondition_hook(p);

        EC cond = null;

        // A saved condition is reused only when the command is not Reset and isRecoverCondition
        // allows it; after a Reset the condition is always built fresh and initialized.
        if (!isCommand("Reset", p) && isRecoverCondition(p)) {
            cond = (EC) p.appMap.get(getConditionAppMapName());
        }

        if (cond == null) {
            cond = newConditionModel();

            getConditionHelper().initialize(cond, p);
        }

        // Both helpers must exist for filtering and checking to run. A null result means
        // reset-only, skip-search or input errors, and do_search_cond_p has already set the
        // request attributes for those cases, so nothing is searched or saved.
        if (getConditionFilterHelper() != null
                && getConditionInputCheckHelper() != null) {
            cond = do_search_cond_p(p, cond);
            if (cond == null) {
                return;
            }
        }

        do_search_after_setcondition_hook(p);

        do_search_before_setparameter_hook(p);

        // The condition and the page size from getSizePerPage are stored in the FinderContext,
        // which do_setData passes to find.
        FinderContext<EC> finderContext = getFinderContext();
        finderContext.setCondition(cond);
        finderContext.setPageSize(getSizePerPage(p));

        do_search_after_setparameter_hook(p);

        do_search_after_setrbean_hook(p);

        // The condition is shown to the view as a presentation and saved in the application map,
        // where do_default and do_common read it back.
        p.request.setAttribute(this.getConditionPRequestName(),
                getConditionPHelper().s2p(cond, p, 2));
        p.appMap.put(this.getConditionAppMapName(), cond);

        do_search_finish_hook(p);
    }

    /**
     * 条件プレゼンテーションから検索条件を組み立て、入力チェックを行います。
     * 
     * @param p
     *            ActionParameter
     * @param cond
     *            現在の検索条件
     * @return 検索条件。リセットのみ・検索スキップ・入力エラーの場合はnull
     */
    private EC do_search_cond_p(ActionParameter p, EC cond) {
        // A null target list leaves targetSet null here, whereas do_getxml and do_refresh pass an
        // empty set; the filter and check helpers receive whichever value results.
        Set<String> targetSet = null;
        String[] targetitems = getTargetitems();
        if (targetitems != null) {
            targetSet = new HashSet<String>(Arrays.asList(targetitems));
        }

        ECp cond_p = null;
        // The request is read into a presentation only when isAvailableCondPObject allows it and
        // the command is not Reset, so after a Reset cond_p starts as null.
        if (isAvailableCondPObject(p) && !isCommand("Reset", p)) {
            cond_p = (ECp) retrieveData(p);
        }

        // With no request object and no recovery, a blank presentation is filtered and merged into
        // cond by p2s. With recovery, cond_p is derived from the saved cond by s2p with argument 1
        // and only filtered, so cond is unchanged. With a request object, it is filtered and
        // merged into cond.
        if (cond_p == null) {
            if (!isRecoverCondition(p)) {
                cond_p = newConditionPModel();

                getConditionFilterHelper().filter(cond_p, targetSet, p);

                cond = getConditionPHelper().p2s(cond_p, p, cond);
            } else {
                cond_p = (ECp) getConditionPHelper().s2p(cond, p,
                        1);
                getConditionFilterHelper().filter(cond_p, targetSet, p);
            }
        } else {
            getConditionFilterHelper().filter(cond_p, targetSet, p);

            cond = getConditionPHelper().p2s(cond_p, p, cond);
        }

        // Reset-only and skip-search requests reset the finder and show the condition without
        // searching; reset-only also removes the saved condition, so do_default will build a fresh
        // one next time.
        if ((isCommand("Reset", p) && isResetOnly(p)) || isSkipSearch(p)) {
            FinderContext<EC> finderContext = getFinderContext();
            finderContext.reset();

            p.request.setAttribute(this.getConditionPRequestName(),
                    getConditionPHelper().s2p(cond, p, 2));
            if ((isCommand("Reset", p) && isResetOnly(p))) {
                p.appMap.remove(this.getConditionAppMapName());
            }

            return null;
        }

        // The check receives both the model cond and a p2p copy of cond_p, reports into the JFC
        // error manager, and is given the target field set from getTargetitems.
        ECp condp = getConditionPHelper().p2p(cond_p, p);
        getConditionInputCheckHelper().input_check(cond, condp, p, getJFCErrorManager(), targetSet);

        // On any error the condition presentation is rebuilt by s2p with condp passed in, and
        // blank list presentations go into both request and page scope, so the view shows no rows;
        // cond is not saved to the application map.
        if (p.errors.sizeJfcerror() > 0) {
            ECp ncondp = getConditionPHelper().s2p(cond, p,
                    2, condp);

            p.request.setAttribute(this.getConditionPRequestName(), ncondp);
            
            p.request
                    .setAttribute(this.getListPRequestName(), newListPModel());
            p.pageMap
                    .put(getListPPageMapName(), newListPModel());
            
            return null;
        }
        return cond;
    }

    /**
     * 検索を実行し、一覧プレゼンテーションとデータリストをリクエストに設定します。データリストはページMapにも保存します。
     * 
     * @param p
     *            ActionParameter
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @Override
    public void do_setData(ActionParameter p) throws IOException,
            ServletException {
        // find first absorbs this request's data binding context into the FinderContext and then
        // queries through the entity service.
        do_setData_first_hook(p);
        do_setData_after_preprocess_hook(p);

        FinderContext<EC> finderContext = getFinderContext();

        List<E> coll = find(finderContext, p);

        do_setData_before_output_hook(coll, p);

        if (coll == null || coll.size() == 0) {
            ELp listp = newListPModel();
            p.request.setAttribute(getListPRequestName(), listp);
            if (coll == null) {
                coll = new ArrayList<E>();
            }
        }

        // toArray uses the runtime type of the array from newEntityArray(0) to allocate the
        // result, e.g. three entities produce a new E[3], so the subclass must return a correctly
        // typed array.
        E[] array = coll.toArray(newEntityArray(0));
        EL list = getListHelper().s2l(array, p);
        ELp listp = getListPHelper().l2lp(list, p);

        // The converted presentation goes to request scope, while the raw entity list goes to both
        // request and page scope under the datas_ names; the REST listener returns it as "entity".
        p.request.setAttribute(getListPRequestName(), listp);
        p.request.setAttribute(getDatasListPRequestName(), coll);
        p.pageMap.put(getDatasListPPageMapName(), coll);

        do_setData_after_output_hook(p);
        do_setData_finish_hook(p);
    }

    /**
     * デフォルト処理を実行します。保存済みの条件、なければ初期化した条件をリクエストに設定します。
     * 
     * @param p
     *            ActionParameter
     * @return フォワード先
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @Override
    public String do_default(ActionParameter p) throws IOException,
            ServletException {

        do_default_first_hook(p);
        do_default_after_preprocess_hook(p);
        do_default_before_getcondition_hook(p);

        // A saved condition is used as it is; only when none exists is a new one initialized and
        // then cleared, in that order.
        EC cond = (EC) p.appMap.get(getConditionAppMapName());
        do_default_after_getcondition_hook(p);

        if (cond == null) {
            cond = newConditionModel();
            getConditionHelper().initialize(cond, p);
            getConditionHelper().clear(cond, p);
        }

        p.request.setAttribute(this.getConditionPRequestName(),
                getConditionPHelper().s2p(cond, p, 2));

        do_default_finish_hook(p);

        return getInputForward(p);
    }

    /**
     * JavaScript用エスケープを介して作成した条件プレゼンテーションから条件を組み立て、XMLとして出力します。
     * 
     * @param p
     *            ActionParameter
     * @return null
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @Override
    public String do_getxml(ActionParameter p) throws IOException,
            ServletException {
        // The presentation is built from request input escaped for JavaScript; if there is no
        // helper or it returns nothing, a blank presentation is used.
        ECp cond_p = null;
        if (getConditionCreateObjectHelper() != null) {
            cond_p = getConditionCreateObjectHelper()
                    .createObject_JSEscaped(p);
        }

        if (cond_p == null) {
            cond_p = newConditionPModel();
        }

        EC cond = (EC) p.appMap.get(getConditionAppMapName());

        // The saved condition is copied with newConditionModel(cond), so the merge below works on
        // the copy, and do_getxml never writes a condition back to the application map.
        if (cond != null) {
            cond = newConditionModel(cond);
        }

        if (cond == null) {
            cond = newConditionModel();
            getConditionHelper().initialize(cond, p);
        }

        // A null target list becomes an empty set here, and the same set goes to both the filter
        // and the four-argument p2s.
        if (getConditionFilterHelper() != null) {
            Set<String> targetSet = null;
            String[] targetitems = getTargetitems();
            if (targetitems != null) {
                targetSet = new HashSet<String>(Arrays.asList(targetitems));
            } else {
                targetSet = new HashSet<String>();
            }
            getConditionFilterHelper().filter(cond_p, targetSet, p);
            cond = getConditionPHelper().p2s(cond_p, p, cond, targetSet);
        }

        // The merged condition is converted again with s2p argument 2 and passed to outputXml; the
        // method then returns null.
        cond_p = getConditionPHelper().s2p(cond, p, 2);

        outputXml(p, cond_p);

        return null;
    }

    /**
     * リクエストから条件を再構築し、リクエストとアプリケーションMapに保存します。
     * 
     * @param p
     *            ActionParameter
     * @return null
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @Override
    public String do_refresh(ActionParameter p) throws IOException,
            ServletException {
        // Unlike do_getxml, the input comes from retrieveData, so its hooks and its fallback to
        // the request-scope presentation apply.
        ECp cond_p = (ECp) retrieveData(p);

        if (cond_p == null) {
            cond_p = newConditionPModel();
        }

        EC cond = (EC) p.appMap.get(getConditionAppMapName());

        if (cond != null) {
            cond = newConditionModel(cond);
        }

        if (cond == null) {
            cond = newConditionModel();
            getConditionHelper().initialize(cond, p);
        }

        if (getConditionFilterHelper() != null) {
            Set<String> targetSet = null;
            String[] targetitems = getTargetitems();
            if (targetitems != null) {
                targetSet = new HashSet<String>(Arrays.asList(targetitems));
            } else {
                targetSet = new HashSet<String>();
            }
            getConditionFilterHelper().filter(cond_p, targetSet, p);
            cond = getConditionPHelper().p2s(cond_p, p, cond, targetSet);
        }

        cond_p = getConditionPHelper().s2p(cond, p, 2);

        p.request.setAttribute(this.getConditionPRequestName(), cond_p);
        // Both the refreshed condition and its presentation are saved, by default under
        // "_c_preserve" and "_cp_preserve" keys; this is the only write to the presentation key in
        // this class.
        p.appMap.put(this.getConditionAppMapName(), cond);
        p.appMap.put(this.getConditionPAppMapName(), cond_p);

        return null;
    }

    /**
     * 次ページ表示時の処理です。
     * 
     * @param p
     *            ActionParameter
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @Override
    public void do_next(ActionParameter p) throws IOException, ServletException {
        // next, prev, first and last share do_common, which only re-exposes the saved condition;
        // none of them changes the condition itself.
        do_common(p);
    }

    /**
     * 前ページ表示時の処理です。
     * 
     * @param p
     *            ActionParameter
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @Override
    public void do_prev(ActionParameter p) throws IOException, ServletException {
        do_common(p);
    }

    /**
     * 最初のページ表示時の処理です。
     * 
     * @param p
     *            ActionParameter
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @Override
    public void do_first(ActionParameter p) throws IOException, ServletException {
        do_common(p);
    }

    /**
     * 最後のページ表示時の処理です。
     * 
     * @param p
     *            ActionParameter
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @Override
    public void do_last(ActionParameter p) throws IOException, ServletException {
        do_common(p);
    }

    /**
     * next / prev / first / last 共通の処理です。保存済みの条件をプレゼンテーションに変換してリクエストに設定します。
     * 
     * @param p
     *            ActionParameter
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    public void do_common(ActionParameter p) throws IOException,
            ServletException {
        do_common_first_hook(p);

        // cond is null if no search has saved a condition yet, and it is passed to s2p as it is.
        EC cond = (EC) p.appMap.get(getConditionAppMapName());
        p.request.setAttribute(this.getConditionPRequestName(),
                getConditionPHelper().s2p(cond, p, 2));

        do_common_finish_hook(p);
    }

    /**
     * リカバリ時の処理です。条件を復元し、空の一覧プレゼンテーションを設定します。
     * 
     * @param p
     *            ActionParameter
     */
    @Override
    public void do_recover(ActionParameter p) {
        do_recover_first_hook(p);

        // Any exception from do_common is swallowed, so recovery still sets a blank list
        // presentation and runs the finish hook.
        try {
            do_common(p);
        } catch (Exception e) {
            ; // 失敗しても処理を続行する
        }

        p.request.setAttribute(getListPRequestName(),
                newListPModel());

        do_recover_finish_hook(p);
    }

    // ////////////////////////////////////////////////////////////////
    //
    // アプリ実装時に override するメソッド
    //
    // ////////////////////////////////////////////////////////////////

    /**
     * descriptionリソースキーに使うモデルIDの表現をもとめます。<br>
     * デフォルトではgetModelId()の先頭を大文字にして返します。
     * 
     * @return リソースキー用のモデルID
     */
    protected String getModelIdDescriptionResourceKey() {
        // With the default, model ID "order" becomes "Order".
        return StringUtil.capFirst(getModelId());
    }

    /**
     * モデルIDのPermission値の表現をもとめます。<br>
     * デフォルトではgetModelId()をそのまま返します。<br>
     * 
     * @return Permission値
     */
    protected String getModelIdPermission() {
        return getModelId();
    }

    /**
     * モデルIDのPankuzu値の表現をもとめます。<br>
     * デフォルトではgetModelIdの先頭を大文字にして返します。
     * 
     * @return Pankuzu値
     */
    protected String getModelIdPankuzu() {
        return StringUtil.capFirst(getModelId());
    }

    /**
     * 条件保持のアプリケーションMapの格納キーを返します。<br>
     * デフォルトの実装では getModelId() + "_c_preserve" を返します。
     * 
     * @return アプリケーションMapの格納キー
     */
    protected String getConditionAppMapName() {
        // e.g. "order_c_preserve"; do_search, do_cond_p, do_default, do_getxml, do_refresh and
        // do_common all share the saved condition through this key.
        return getModelId() + "_c_preserve";
    }

    /**
     * 条件保持 プレゼンテーション のアプリケーションMapの格納キーを返します。<br>
     * デフォルトの実装では getModelId() + "_cp_preserve" を返します。
     * 
     * @return アプリケーションMapの格納キー
     */
    protected String getConditionPAppMapName() {
        return getModelId() + "_cp_preserve";
    }

    /**
     * 条件保持 プレゼンテーションオブジェクトのリクエスト名を返します。
     * <p>
     * デフォルトの実装では「モデルID + _cp」を返します。
     * </p>
     * 
     * @return リクエストスコープの格納キー
     */
    protected String getConditionPRequestName() {
        // e.g. "order_cp"; the REST listener reads the presentation back from this attribute and
        // returns it as "conditionp".
        return getModelId() + "_cp";
    }

    /**
     * 一覧保持用 プレゼンテーションリストのリクエスト名を返します。<br>
     * デフォルトの実装では getModelId() + "_lp" を返します。
     * 
     * @return リクエストスコープの格納キー
     */
    protected String getListPRequestName() {
        // Request and page names are the same by default, e.g. "order_lp", but each can be
        // overridden on its own.
        return getModelId() + "_lp";
    }

    /**
     * 一覧保持用 プレゼンテーションリストのPageMap名を返します。<br>
     * デフォルトの実装では getModelId() + "_lp" を返します。
     * 
     * @return ページスコープの格納キー
     */
    protected String getListPPageMapName() {
        return getModelId() + "_lp";
    }

    /**
     * 一覧保持のデータリストのリクエスト名を返します。<br>
     * デフォルトの実装では "datas_" + getModelId() + "_lp" を返します。
     * 
     * @return リクエストスコープの格納キー
     */
    protected String getDatasListPRequestName() {
        // e.g. "datas_order_lp"; the REST listener returns this attribute as "entity".
        return "datas_" + getModelId() + "_lp";
    }

    /**
     * 一覧保持のデータリストのPageMap名を返します。<br>
     * デフォルトの実装では "datas_" + getModelId() + "_lp" を返します。
     * 
     * @return ページスコープの格納キー
     */
    protected String getDatasListPPageMapName() {
        return "datas_" + getModelId() + "_lp";
    }

    /**
     * 件数を格納するリクエスト属性名を返します。
     * 
     * @return リクエストスコープの格納キー
     */
    protected String getCountRequestName() {
        // Unlike the other names this one does not depend on the model ID; in count-only mode the
        // REST listener returns its value as "total".
        return "ShowListController_count";
    }

    /**
     * 件数のみを取得するフラグを設定します。
     * 
     * @param request
     *            リクエスト
     * @param b
     *            true ( 件数のみ取得)
     */
    public void setCountOnly(HttpServletRequest request, boolean b) {
        // false removes the attribute rather than storing FALSE, and isCountOnly reads a missing
        // attribute as false.
        if ( !b ) {
            request.removeAttribute("ShowListController_count_only");
            return;
        }

        request.setAttribute("ShowListController_count_only", Boolean.TRUE);
    }

    public boolean isCountOnly(HttpServletRequest request) {
        Boolean b = (Boolean) request.getAttribute("ShowListController_count_only");
        if (b == null) {
            return false;
        }

        return b;
    }

    /**
     * 条件エンティティモデルを作成します。
     * 
     * @return 新規エンティティモデルオブジェクト
     */
    public abstract EC newConditionModel();

    /**
     * 条件エンティティモデルのコピーを作成します。
     * 
     * @param cond
     *            コピー元エンティティモデル
     * @return 新規エンティティモデルオブジェクト(copy)
     */
    public abstract EC newConditionModel(EC cond);

    /**
     * 条件プレゼンテーションモデルを作成します。
     * 
     * @return 新規プレゼンテーションモデルオブジェクト
     */
    public abstract ECp newConditionPModel();

    /**
     * 一覧プレゼンテーションモデルを作成します。
     * 
     * @return 新規プレゼンテーションモデルオブジェクト
     */
    public abstract ELp newListPModel();

    /**
     * 配列生成用factoryメソッドです。<br>
     * 空配列を生成する newEntityArray(0) というcallが存在するので、これに対応する必要があります
     * 
     * @param capacity
     *            配列数
     * @return 生成された配列
     */
    public abstract E[] newEntityArray(int capacity);

    /**
     * pankuzuユニット作成時、パラメータとして採用するリクエスト項目を調べるメソッドです。
     * 
     * @param name
     *            リクエストの項目名
     * @return リクエストの項目が条件対象か
     */
    public abstract boolean isPankuzuParameterItem(String name);

    /**
     * 条件プレゼンテーションのフィルタ・入力チェック対象となるフィールド名を返します。
     * 
     * @return 対象フィールド名
     */
    public abstract String[] getTargetitems();

    /**
     * 一覧の対象となるフィールド名を返します。
     * 
     * @return 対象フィールド名
     */
    public abstract String[] getListTargetitems();

    /**
     * キー文字列から主キーを組み立てます。独自に主キーを組み立てる場合にオーバーライドします。
     * 
     * @param keyString
     *            主キーとして組み立てられているString
     * @param p
     *            ActionParameter
     * @return 主キー
     */
    public PK getPrimarykey(String keyString, ActionParameter p) {
        // The default delegates to the entity helper, so that helper must be set unless this
        // method is overridden.
        return getEntityHelper().getPrimarykey(keyString);
    }

    /**
     * 
     * フレームワーク内部ではこちらの方法で結果を取得します。
     * 
     * @param finderContext
     *            Finderコンテキスト
     * @param p
     *            ActionParameter
     * @return 結果リスト
     */
    public List<E> find(FinderContext<EC> finderContext, ActionParameter p) {
        // Absorbing the binding context before the query lets the service see it together with the
        // condition and paging settings.
        finderContext.absorb(getDataBindingContext(p));
        return getEntityService().find(finderContext);
    }

    // ////////////////////////////////////////////////////////////////
    //
    // JSPからRESTを利用してAJAXするもの
    //
    // ////////////////////////////////////////////////////////////////

    /**
     * 一覧をRESTで取得します。<br>
     * 
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @return 実行結果ModelMap
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @SuppressWarnings("unchecked")
    public ResponseEntity<Map<String, Object>> listRest(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {

        // Any parameter other than these three counts as a search condition; if only they are
        // present, or none at all, the action is set to "Search_Condition".
        final Enumeration<String> enu = (Enumeration<String>) request.getParameterNames();
        boolean isSetCondition = false;
        while (enu.hasMoreElements()) {
            String s = enu.nextElement();
            if ( ( !s.equals("pagesizejshparam")) && ( !s.equals("firstresultjshparam")) && ( !s.equals("sortkeyjshparam")) ) {
                isSetCondition = true;
                break;
            }
        }
        
        if (!isSetCondition) {
            request.setAttribute("action", "Search_Condition");
        }
        
        String pagesize = request.getParameter("pagesizejshparam");
        // The page size must be numeric and positive: "20" stores "20" under
        // __jfc_rest_size_per_page, while "0", "-5", "abc" or "1.5" (which toInt turns into its
        // default 0) are ignored.
        if (NumberUtils.isNumber(pagesize)) {
            final int i = NumberUtils.toInt(pagesize);
            if (i > 0) {
                request.setAttribute("__jfc_rest_size_per_page", Integer.toString(i));
            }
        }

        String firstresult = request.getParameter("firstresultjshparam");
        // The first result goes straight into the FinderContext; a non-integer numeric string such
        // as "1.5" becomes 0 through toInt's default.
        if (NumberUtils.isNumber(firstresult)) {
            FinderContext<EC> finderContext = getFinderContext();
            finderContext.setFirstResult(NumberUtils.toInt(firstresult));
        }

        String sortkey = request.getParameter("sortkeyjshparam");
        // A missing, blank or whitespace-only sort key is ignored.
        if ((sortkey != null) && (sortkey.trim().length() > 0)) {
            request.setAttribute("__jfc_rest_sortkey", sortkey);
        }

        // The listener fills the response map from the request attributes left by the action.
        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    @SuppressWarnings("unchecked")
    public ResponseEntity<Map<String, Object>> listCondRest(HttpServletRequest request, HttpServletResponse response,
            ECp condp) throws IOException, ServletException {

        // Paging and sort come from the supplied condition presentation rather than from request
        // parameters, and the presentation is put in request scope, where the listener reads it.
        request.setAttribute(getConditionPRequestName(), condp);

        int pagesize = condp.getPagesizejshparam();
        if (pagesize > 0) {
            request.setAttribute("__jfc_rest_size_per_page", Integer.toString(pagesize));
        }

        int firstresult = condp.getFirstresultjshparam();
        // Zero is a valid first result here, while the page size above must exceed zero; the value
        // is also recorded as __jfc_rest_firstresult.
        if (firstresult >= 0) {
            FinderContext<EC> finderContext = getFinderContext();
            finderContext.setFirstResult(firstresult);
            request.setAttribute("__jfc_rest_firstresult", Integer.toString(firstresult));
        }

        String sortkey = condp.getSortkeyjshparam();
        if ((sortkey != null) && (sortkey.trim().length() > 0)) {
            request.setAttribute("__jfc_rest_sortkey", sortkey);
        }

        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    /**
     * 
     * 次ページをRESTで取得します。
     * 
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @return 実行結果ModelMap
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @SuppressWarnings("unchecked")
    public ResponseEntity<Map<String, Object>> nextRest(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {

        // Each paging REST method differs only in the "action" attribute it sets before callRest.
        request.setAttribute("action", "Next");

        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    /**
     * 前ページをRESTで取得します。
     * 
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @return 実行結果ModelMap
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @SuppressWarnings("unchecked")
    public ResponseEntity<Map<String, Object>> prevRest(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {

        request.setAttribute("action", "Prev");

        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    /**
     * 最初のページをRESTで取得します。
     * 
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @return 実行結果ModelMap
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @SuppressWarnings("unchecked")
    public ResponseEntity<Map<String, Object>> firstRest(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {

        request.setAttribute("action", "First");

        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    /**
     * 最後のページをRESTで取得します。
     * 
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @return 実行結果ModelMap
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @SuppressWarnings("unchecked")
    public ResponseEntity<Map<String, Object>> lastRest(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {

        request.setAttribute("action", "Last");

        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    /**
     * 
     * 指定ページをRESTで取得します。
     * 
     * @param pagenum
     *            移動先ページ番号
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @return 実行結果ModelMap
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @SuppressWarnings("unchecked")
    public ResponseEntity<Map<String, Object>> jumpRest(int pagenum, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {

        // e.g. pagenum 3 sets the action "Jump_3".
        request.setAttribute("action", "Jump_" + pagenum);

        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    /**
     * 表示件数を変更して一覧をRESTで取得します。<br>
     * 
     * 
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @return 実行結果ModelMap
     * @throws IOException
     *             入出力エラー
     * @throws ServletException
     *             サーブレットエラー
     */
    @SuppressWarnings("unchecked")
    public ResponseEntity<Map<String, Object>> changeSizePerPageRest(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
        request.setAttribute("action", "SizePerPage");

        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    /**
     * ResponseEntityを作成するBaseControllerのCallRestListenerです。
     */
    private class AppendResponseEntityMapCallRestListener implements BaseController.CallRestListener {
        /**
         * Builds the response from request attributes written during the action; the results go
         * into the given map, and both return paths return null.
         */
        @Override
        @SuppressWarnings("unchecked")
        public ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest request, HttpServletResponse response,
                Map<String, Object> map) {

            // When a condition presentation is present, its paging fields are overwritten with the
            // FinderContext's actual page size and first result, so the client gets the values
            // that were applied.
            ECp condp = (ECp) request.getAttribute(getConditionPRequestName());
            if (condp != null) {
                FinderContext<EC> finderContext = getFinderContext();

                int pagesize = finderContext.getPageSize();
                condp.setPagesizejshparam(pagesize);

                int firstresult = finderContext.getFirstResult();
                condp.setFirstresultjshparam(firstresult);

                // A sort key from this request takes precedence; otherwise the one stored in the
                // session under getSortKeyName() is reported.
                String sortkey = (String) request.getAttribute("__jfc_rest_sortkey");
                if (sortkey == null) {
                    HttpSession session = request.getSession();
                    sortkey = (String) session.getAttribute(getSortKeyName());
                }

                condp.setSortkeyjshparam(sortkey);
            }

            // "conditionp" is put even when no presentation was found, so the key may map to null.
            map.put("conditionp", condp);

            // Count-only requests return just "conditionp" and "total", with no list conversion or
            // aggregates.
            if (isCountOnly(request)) {
                map.put("total", request.getAttribute(getCountRequestName()));
                return null;
            }

            map.put("listp", request.getAttribute(getListPRequestName()));

            map.put("entity", request.getAttribute(getDatasListPRequestName()));

            FinderContextResultBeanWrapper rbean = (FinderContextResultBeanWrapper) request.getAttribute("jfc_result");

            map.put("result", rbean);

            // The items come from the list presentation stored under getListPRequestName(), the
            // same object put as "listp".
            RestDataConverter<ELp> converter = getRestDataConverter();
            if (converter != null) {
                map.put("items", converter.convert(request.getAttribute(getListPRequestName())));
            } else {
                map.put("items", ReflectionUtils.invokePrivateMethod(request.getAttribute(getListPRequestName()), "getItem"));
            }
            // When not count-only, a FinderContextResultBeanWrapper must be stored under
            // "jfc_result", because getSize() is called on it directly.
            map.put("total", rbean.getSize());

            // Session attributes starting with __jfc_aggregate_results_ are matched on the rest of
            // their name, e.g. "__jfc_aggregate_results_GetSumPrice" goes in as "sum". Names not
            // starting with GetSum, GetCount, GetAvg, GetMax or GetMin are skipped, and a later
            // match of the same kind replaces an earlier one.
            @SuppressWarnings("unchecked")
            Enumeration<String> em = (Enumeration<String>) request.getSession().getAttributeNames();
            while (em.hasMoreElements()) {
                String k = em.nextElement();
                if (k.startsWith("__jfc_aggregate_results_")) {
                    Map rmap = (Map) (request.getSession().getAttribute(k));
                    k = k.substring("__jfc_aggregate_results_".length());
                    if (k.startsWith("GetSum")) {
                        map.put("sum", rmap);
                    } else if (k.startsWith("GetCount")) {
                        map.put("count", rmap);
                    } else if (k.startsWith("GetAvg")) {
                        map.put("avg", rmap);
                    } else if (k.startsWith("GetMax")) {
                        map.put("max", rmap);
                    } else if (k.startsWith("GetMin")) {
                        map.put("min", rmap);
                    }
                }
            }

            return null;
        }
    }
}
