/*
 * Runs a paged search-list screen for one model: request input becomes a condition model (EC), a
 * FinderContext executes the find, and the entities become list and presentation models placed in
 * request, page and appMap storage. do_search builds or recovers the condition, optionally filters
 * and input-checks a presentation form through do_search_cond_p, then hands the condition and page
 * size to the finder context and saves it in appMap; do_setData runs find on a context from
 * getFinderContext and publishes the results. The four paging actions and do_recover share
 * do_common, which re-renders the stored condition. The REST entry points only set request
 * attributes or finder values and delegate to callRest; the inner listener then copies paging
 * state back into the condition presentation and assembles the JSON map. Subclasses supply the
 * model factories and item lists, and the helpers are injected through setters before the actions
 * use them.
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
 * 選択可能な検索リスト画面用のコントローラ。
 */
public abstract class DbShowListSelectableController<E extends ContainerBase<E>, EC, ECp extends ConditionPresentationBase<ECp>, EL, ELp, PK extends Serializable> extends DbShowListSelectableBaseController<E, EC, PK> {

    /**
     * Used only by getPrimarykey, which turns a key string into the PK type.
     */
    private EntityHelper<E, PK> entityHelper;

    /** 検索条件用のヘルパー */
    private ConditionHelper<EC> condHelper;

    /** 検索条件用のプレゼンテーションヘルパー */
    private PresentationPHelper<EC, ECp> condPHelper;

    /** 検索条件用のフィルターヘルパー */
    private FilterHelper<ECp> condFilterHelper;

    /** 検索条件用の入力チェックヘルパー */
    private IInputCheckHelper<EC, ECp> condInputCheckHelper;

    /**
     * Builds the condition presentation object from the request; while it is null, retrieveData
     * returns null at once and do_getxml starts from a new presentation model.
     */
    private CreateObjectHelper<ECp> condCreateObjectHelper;

    /** リストヘルパー */
    private IListHelper<E, EL> listHelper;

    /** リスト用のプレゼンテーションヘルパー */
    private IListPHelper<EL, ELp, E> listPHelper;
    
    /**
     * Optional; when set, the REST listener uses it to build "items", otherwise it calls getItem
     * on the list presentation by reflection.
     */
    protected RestDataConverter<ELp> restDataConverter;

    /**
     * Entityヘルパーを設定します。
     *
     * @param helper ヘルパー
     */
    public void setEntityHelper(EntityHelper<E, PK> helper) {
        this.entityHelper = helper;
    }

    /**
     * Entityヘルパーを返します。
     *
     * @return ヘルパー
     */
    public EntityHelper<E, PK> getEntityHelper() {
        return this.entityHelper;
    }

    /**
     * 検索条件用ヘルパーを設定します。
     *
     * @param helper ヘルパー
     */
    public void setConditionHelper(ConditionHelper<EC> helper) {
        this.condHelper = helper;
    }

    /**
     * 検索条件用ヘルパーを返します。
     *
     * @return ヘルパー
     */
    public ConditionHelper<EC> getConditionHelper() {
        return this.condHelper;
    }

    /**
     * 検索条件用プレゼンテーションヘルパーを設定します。
     *
     * @param helper ヘルパー
     */
    public void setConditionPHelper(PresentationPHelper<EC, ECp> helper) {
        this.condPHelper = helper;
    }

    /**
     * 検索条件用プレゼンテーションヘルパーを返します。
     *
     * @return ヘルパー
     */
    public PresentationPHelper<EC, ECp> getConditionPHelper() {
        return this.condPHelper;
    }

    /**
     * 検索条件用フィルターヘルパーを設定します。
     *
     * @param helper ヘルパー
     */
    public void setConditionFilterHelper(FilterHelper<ECp> helper) {
        this.condFilterHelper = helper;
    }

    /**
     * 検索条件用フィルターヘルパーを返します。
     *
     * @return ヘルパー
     */
    public FilterHelper<ECp> getConditionFilterHelper() {
        return this.condFilterHelper;
    }

    /**
     * 検索条件用入力チェックヘルパーを設定します。
     *
     * @param helper ヘルパー
     */
    public void setConditionInputCheckHelper(IInputCheckHelper<EC, ECp> helper) {
        this.condInputCheckHelper = helper;
    }

    /**
     * 検索条件用入力チェックヘルパーを返します。
     *
     * @return ヘルパー
     */
    public IInputCheckHelper<EC, ECp> getConditionInputCheckHelper() {
        return this.condInputCheckHelper;
    }

    public void setConditionCreateObjectHelper(CreateObjectHelper<ECp> helper) {
        this.condCreateObjectHelper = helper;
    }

    public CreateObjectHelper<ECp> getConditionCreateObjectHelper() {
        return this.condCreateObjectHelper;
    }

    /**
     * リスト用ヘルパーを設定します。
     *
     * @param helper ヘルパー
     */
    public void setListHelper(IListHelper<E, EL> helper) {
        this.listHelper = helper;
    }

    /**
     * リスト用ヘルパーを返します。
     *
     * @return ヘルパー
     */
    public IListHelper<E, EL> getListHelper() {
        return this.listHelper;
    }

    /**
     * リスト用プレゼンテーションヘルパーを設定します。
     *
     * @param helper ヘルパー
     */
    public void setListPHelper(IListPHelper<EL, ELp, E> helper) {
        this.listPHelper = helper;
    }

    /**
     * リスト用プレゼンテーションヘルパーを返します。
     *
     * @return ヘルパー
     */
    public IListPHelper<EL, ELp, E> getListPHelper() {
        return this.listPHelper;
    }
    
    /**
     * @return restのデータコンバーター
     */
    public RestDataConverter<ELp> getRestDataConverter() {
        return restDataConverter;
    }
    
    /**
     * @param restDataConverter restデータコンバーター
     */ 
    public void setRestDataConverter(RestDataConverter<ELp> restDataConverter) {
        this.restDataConverter = restDataConverter;
    }

    /**
     * リスト画面のパンくずのdescription用のresourceKeyを返します
     *
     * @param p ActionParameter
     * @return resourceKey
     */
    @Override
    public String getDescriptionResourceKey(ActionParameter p) {
        // The suffix comes from getModelIdDescriptionResourceKey, which is the model id passed
        // through StringUtil.capFirst unless a subclass overrides it.
        return "__jfc_pankuzu.showList" + this.getModelIdDescriptionResourceKey();
    }

    /**
     * パーミッションを返す
     *
     * @return パーミッション
     */
    @Override
    public Permission getPermission() {

        // Uses the raw model id from getModelIdPermission with the fixed action "showlist", so
        // every list controller for the same id shares one permission.
        return new JFCAppPermission(this.getModelIdPermission(), "showlist");
    }

    /**
     * Every key this class builds for appMap, request, page map, permission and breadcrumb starts
     * from this id, so two controllers returning the same id would read and overwrite each other's
     * saved conditions.
     */
    @Override
    public abstract String getModelId();

    /**
     * パンくずノードを返します。<br />
     *
     * @param p ActionParameterオブジェクト
     * @return パンくずノード
     */
    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        // Only parameters accepted by isPankuzuParameterItem are kept, so the breadcrumb link can
        // replay the search; getParameter keeps just the first value of a multi-valued parameter.
        Map<String, String> paramMap = new HashMap<String, String>();

        String name = null;
        String value = null;
        for (Enumeration e = p.request.getParameterNames(); e.hasMoreElements();) {
            name = (String) e.nextElement();

            // 検索条件に関係のないパラメータは記録しない
            if (!isPankuzuParameterItem(name)) {
                continue;
            }

            value = p.request.getParameter(name);

            paramMap.put(name, value);
        }

        // The breadcrumb's target action is "showList" plus getModelIdPankuzu, paired with the
        // parameters collected above.
        PankuzuNode pnode = new PankuzuNode(this.getDescription(p), "showList" + this.getModelIdPankuzu(), paramMap);
        return pnode;

    }

    /**
     * リストから詳細画面を呼び出すための内部フォワードのURLを返します
     *
     * @param action アクション
     * @return URL
     */
    @Override
    public String getForwardUrl(String action) {
        // The match is case-sensitive on the prefix: an action such as "ShowDetail" forwards to
        // the header plus ".show", and any other action gives null.
        if (action.startsWith("Show")) {
            return this.getForwardHeader() + ".show";
        }
        return null;
    }

    @Override
    public Object retrieveData(ActionParameter p) {
        // Without a create helper, neither hook runs and callers receive null.
        if (this.getConditionCreateObjectHelper() == null) {
            return null;
        }

        this.retrieveData_first_hook(p);

        ECp condp = null;
        condp = this.getConditionCreateObjectHelper().createObject(p);

        // Falls back to an object already stored in the request under the "_cp" key, such as the
        // one listCondRest places there.
        if (condp == null) {
            condp = (ECp) p.request.getAttribute(this.getConditionPRequestName());
        }

        this.retrieveData_finish_hook(p);

        return condp;
    }

    /**
     * 1ページ毎の表示数のデフォルト値を返します。
     *
     * @return 1ページ毎の表示数
     */
    @Override
    public int getDefaultSizePerPage() {
        // Ten rows per page unless a subclass overrides this.
        int size = 10;
        return size;
    }

    /**
     * 検索条件を設定し、検索条件をリクエストスコープとセッションに保存する
     *
     * @param p ActionParameter
     * @throws IOException デフォルトアクション呼び出しの例外
     * @throws ServletException デフォルトアクション呼び出しの例外
     */
    @Override
    public void do_search(ActionParameter p) throws IOException, ServletException {
        this.do_search_first_hook(p);

        // do_search前段処理
        this.do_search_after_preprocess_hook(p);

        // 検索条件取得前ロジック
        this.do_search_before_setcondition_hook(p);

        // 検索条件まわり
        EC cond = null;

        // The condition is taken from appMap only when the command is not Reset and
        // isRecoverCondition is true; otherwise cond stays null and a new model is built below.
        if (!((this.isCommand("Reset", p)) || (!this.isRecoverCondition(p)))) {
            // セッションスコープからリカバーする場合
            cond = (EC) p.appMap.get(this.getConditionAppMapName());
        }

        // A new condition is initialized but not cleared, unlike the one do_default creates.
        if (cond == null) {
            cond = this.newConditionModel();
            this.getConditionHelper().initialize(cond, p);
        }

        // 検索条件のヘルパー系が両方設定されている場合のみ条件の入力チェックを行う
        if ((this.getConditionFilterHelper() != null) && (this.getConditionInputCheckHelper() != null)) {
            // A null result means reset-only, skip or input errors; do_search_cond_p has already
            // set the request attributes for those cases, so returning here leaves the finder
            // context and appMap untouched.
            cond = this.do_search_cond_p(p, cond);
            if (cond == null) {
                // 条件検索に失敗した場合、処理を終了
                return;
            }

        }

        // 検索条件取得後ロジック
        this.do_search_after_setcondition_hook(p);

        // parameters
        this.do_search_before_setparameter_hook(p);

        // The finder gets the condition and the page size resolved by getSizePerPage; do_setData
        // obtains its context through getFinderContext as well when it runs the find.
        FinderContext<EC> finderContext = getFinderContext();
        finderContext.setCondition(cond);
        finderContext.setPageSize(this.getSizePerPage(p));

        final String _targetItem[] = this.getListTargetitems();
        final Set<String> targetSet;
        targetSet = new HashSet<String>(Arrays.asList(_targetItem));

        // parameters
        this.do_search_after_setparameter_hook(p);

        // do_search後段処理
        this.do_search_after_setrbean_hook(p);

        // condition bean を request に貼る
        p.request.setAttribute(this.getConditionPRequestName(), this.getConditionPHelper().s2p(cond, p, 2));

        // 検索条件をセッションに保持
        p.appMap.put(this.getConditionAppMapName(), cond);

        this.do_search_finish_hook(p);
    }

    /**
     * submitされたConditionPをフィルター/入力チェックにかけてConditionに変換。
     *
     * @param p ActionParameter
     * @param cond 元の検索条件
     * @return 変換後の検索条件 エラーの場合にはnullを返す。
     */
    private EC do_search_cond_p(ActionParameter p, EC cond) {
        // targetSet is null when getTargetitems returns null, and it is passed on as null to
        // filter and input_check; do_getxml and do_refresh use an empty set instead.
        final Set<String> targetSet;
        {
            final String _targetItem[] = this.getTargetitems();
            if (_targetItem != null) {
                targetSet = new HashSet<String>(Arrays.asList(_targetItem));
            } else {
                targetSet = null;
            }
        }

        final ECp cond_p;
        {
            ECp _cond_p = null;
            // A posted form object is used only when isAvailableCondPObject allows it and the
            // command is not Reset, so a Reset ignores submitted values.
            if (this.isAvailableCondPObject(p) && !this.isCommand("Reset", p)) {
                _cond_p = (ECp) this.retrieveData(p);
            }

            if (_cond_p == null) {
                // WebObjectを受け取らない実装の場合は、Conditionからフィルター済みのWebObjectを生成
                if (!this.isRecoverCondition(p)) {
                    _cond_p = this.newConditionPModel();
                    this.getConditionFilterHelper().filter(_cond_p, targetSet, p);

                    cond = this.getConditionPHelper().p2s(_cond_p, p, cond);
                } else {
                    // 検索条件はデフォルト値、もしくはセッションから取得します。
                    _cond_p = this.getConditionPHelper().s2p(cond, p, 1);
                    this.getConditionFilterHelper().filter(_cond_p, targetSet, p);
                }

            } else {
                // WebObjectをそのまま返す場合
                this.getConditionFilterHelper().filter(_cond_p, targetSet, p);
                // 検索条件にフォームのWebObjectの値を設定
                cond = this.getConditionPHelper().p2s(_cond_p, p, cond);
            }
            // cond_p is whichever presentation the chosen branch produced; it feeds p2p below.
            cond_p = _cond_p;
        }

        // Reset-only and skip both reset the finder and render the condition, but only reset-only
        // removes the saved condition from appMap, so a skipped search keeps it for the next
        // request.
        if ((this.isCommand("Reset", p) && this.isResetOnly(p)) || this.isSkipSearch(p)) {
            // リセットのみ、または検索をスキップする場合
            FinderContext<EC> finderContext = getFinderContext();
            finderContext.reset();
            p.request.setAttribute(this.getConditionPRequestName(), this.getConditionPHelper().s2p(cond, p, 2));
            if (this.isCommand("Reset", p) && this.isResetOnly(p)) {
                p.appMap.remove(this.getConditionAppMapName());
            }

            return null;
        }

        final ECp condp;
        // p2p derives the presentation that input_check validates alongside cond; errors go to the
        // manager from getJFCErrorManager and are read back through p.errors.
        condp = this.getConditionPHelper().p2p(cond_p, p);
        // 入力チェック ここでエラーが出た場合は、処理を終了
        this.getConditionInputCheckHelper().input_check(cond, condp, p, this.getJFCErrorManager(), targetSet);

        // On any error the four-argument s2p overload receives condp, and an empty list model is
        // stored in both the request and the page map so the view has a list object with no rows.
        if (p.errors.sizeJfcerror() > 0) {
            // エラーがあれば条件表示用の検索条件プレゼンテーションはベースを使用
            final ECp ncondp;
            ncondp = this.getConditionPHelper().s2p(cond, p, 2, condp);
            p.request.setAttribute(this.getConditionPRequestName(), ncondp);
            // 空のリストを設定
            p.request.setAttribute(this.getListPRequestName(), this.newListPModel());
            p.pageMap.put(this.getListPPageMapName(), this.newListPModel());

            return null;

        }

        // Success returns cond as updated by p2s in whichever branch ran above.
        return cond;

    }

    /**
     * 検索を実行し、検索結果をリクエストスコープに保存する
     *
     * @param p ActionParameter
     * @throws IOException デフォルトアクション呼び出しの例外
     * @throws ServletException デフォルトアクション呼び出しの例外
     */
    @Override
    public void do_setData(ActionParameter p) throws IOException, ServletException {
        this.do_setData_first_hook(p);

        this.do_setData_after_preprocess_hook(p);

        FinderContext<EC> finderContext = this.getFinderContext();
        // find first lets the finder context absorb the data binding context, then asks the entity
        // service.
        List<E> coll = this.find(finderContext, p);

        this.do_setData_before_output_hook(coll, p);

        // For no results an empty list model is published, and a null result is replaced with an
        // empty list so toArray and the "datas_" attributes below still work; the list
        // presentation set here is then replaced by the one from l2lp.
        if ((coll == null) || (coll.size() == 0)) {
            // 結果データ０件
            ELp listp = this.newListPModel();
            p.request.setAttribute(this.getListPRequestName(), listp);
            if (coll == null) {
                coll = new ArrayList<E>();
            }
        }

        // newEntityArray(0) only supplies the runtime array type; toArray allocates an array of
        // the list's size.
        E[] array = coll.toArray(newEntityArray(0));
        EL list = this.getListHelper().s2l(array, p);

        ELp listp = this.getListPHelper().l2lp(list, p);
        p.request.setAttribute(this.getListPRequestName(), listp);

        // The raw entity list goes under the "datas_" key in both the request and the page map;
        // the REST listener returns the request copy as "entity".
        p.request.setAttribute(this.getDatasListPRequestName(), coll);
        p.pageMap.put(this.getDatasListPPageMapName(), coll);

        this.do_setData_after_output_hook(p);

        this.do_setData_finish_hook(p);

    }

    /**
     * default アクション
     *
     * @param p ActionParameter
     * @return 次に表示したいフォワード名
     * @throws IOException デフォルトアクション呼び出しの例外
     * @throws ServletException デフォルトアクション呼び出しの例外
     */
    @Override
    public String do_default(ActionParameter p) throws IOException, ServletException {

        this.do_default_first_hook(p);

        this.do_default_after_preprocess_hook(p);

        this.do_default_before_getcondition_hook(p);

        // Unlike do_search, this reads appMap without looking at the Reset command or
        // isRecoverCondition.
        EC cond = (EC) p.appMap.get(this.getConditionAppMapName());

        this.do_default_after_getcondition_hook(p);

        // A missing condition is initialized and then cleared through the condition helper.
        if (cond == null) {
            cond = this.newConditionModel();
            this.getConditionHelper().initialize(cond, p);
            this.getConditionHelper().clear(cond, p);
        }

        // condition bean
        p.request.setAttribute(this.getConditionPRequestName(), this.getConditionPHelper().s2p(cond, p, 2));

        this.do_default_finish_hook(p);

        // The forward name comes from getInputForward, so this action shows the condition form.
        return this.getInputForward(p);
    }

    /**
     * XML形式で検索結果を返します
     *
     * @param p ActionParameter
     * @return 次に表示したいフォワード名
     * @throws IOException デフォルトアクション呼び出しの例外
     * @throws ServletException デフォルトアクション呼び出しの例外
     */
    @Override
    public String do_getxml(ActionParameter p) throws IOException, ServletException {

        ECp cond_p = null;

        if (this.getConditionCreateObjectHelper() != null) {
            // Uses the JS-escaped creation variant; with no helper or a null result a new
            // presentation model is used.
            cond_p = this.getConditionCreateObjectHelper().createObject_JSEscaped(p);
        }

        if (cond_p == null) {
            // WebObjectから検索条件が取れなかった場合、新規に作成
            cond_p = this.newConditionPModel();
        }

        // 検索条件取得前ロジック
        EC cond = (EC) p.appMap.get(this.getConditionAppMapName());
        if (cond != null) {
            // The stored condition passes through newConditionModel(cond) before filtering, and
            // this method never writes a condition back to appMap.
            cond = this.newConditionModel(cond);
        }

        if (cond == null) {
            cond = this.newConditionModel();
            this.getConditionHelper().initialize(cond, p);
        }

        // フィルタヘルパーが設定されている場合にフィルタリングを行う
        if (this.getConditionFilterHelper() != null) {

            final Set<String> targetSet;
            {
                final String targetitems[] = this.getTargetitems();
                if (targetitems != null) {
                    targetSet = new HashSet<String>(Arrays.asList(targetitems));
                } else {
                    // An empty set is used when no target items are defined, where
                    // do_search_cond_p would pass null.
                    targetSet = new HashSet<String>();
                }
            }

            this.getConditionFilterHelper().filter(cond_p, targetSet, p);

            // The four-argument p2s receives the target set, unlike the three-argument call in
            // do_search_cond_p.
            cond = this.getConditionPHelper().p2s(cond_p, p, cond, targetSet);
        }

        cond_p = this.getConditionPHelper().s2p(cond, p, 2);

        // XMLの出力
        this.outputXml(p, cond_p);

        // Returns no forward name; the response is produced by outputXml.
        return null;
    }

    /**
     * 強制的に検索を行います
     *
     * @param p ActionParameter
     * @return 次に表示したいフォワード名
     * @throws IOException デフォルトアクション呼び出しの例外
     * @throws ServletException デフォルトアクション呼び出しの例外
     */
    @Override
    public String do_refresh(ActionParameter p) throws IOException, ServletException {

        // 検索条件を取得
        ECp cond_p;
        {
            // retrieveData returns null when no create helper is set, which leads to a new
            // presentation model.
            ECp _cond_p = (ECp) this.retrieveData(p);

            // 取得できなかった場合は新規に作成
            if (_cond_p == null) {
                _cond_p = this.newConditionPModel();
            }
            cond_p = _cond_p;
        }

        // 検索条件取得前ロジック
        EC cond = (EC) p.appMap.get(this.getConditionAppMapName());
        if (cond != null) {
            cond = this.newConditionModel(cond);
        }

        if (cond == null) {
            cond = this.newConditionModel();
            this.getConditionHelper().initialize(cond, p);
        }

        // フィルタヘルパーが設定されている場合にフィルタリングを行う
        if (this.getConditionFilterHelper() != null) {
            final Set<String> targetSet;
            {
                final String targetitems[] = this.getTargetitems();
                if (targetitems != null) {
                    targetSet = new HashSet<String>(Arrays.asList(targetitems));
                } else {
                    targetSet = new HashSet<String>();
                }
            }

            this.getConditionFilterHelper().filter(cond_p, targetSet, p);

            cond = this.getConditionPHelper().p2s(cond_p, p, cond, targetSet);
        }

        cond_p = this.getConditionPHelper().s2p(cond, p, 2);

        // The condition presentation is stored in the request and, together with cond, in appMap.
        p.request.setAttribute(this.getConditionPRequestName(), cond_p);

        {
            // セッションの更新
            p.appMap.put(this.getConditionAppMapName(), cond);
            // The "_cp_preserve" entry is written only here in this class, while cond goes under
            // "_c_preserve" like in do_search.
            p.appMap.put(this.getConditionPAppMapName(), cond_p);
        }

        // Returns no forward name.
        return null;
    }

    /**
     * 次ページ表示メソッド
     *
     * @param p ActionParameter
     * @throws IOException デフォルトアクション呼び出しの例外
     * @throws ServletException デフォルトアクション呼び出しの例外
     */
    @Override
    public void do_next(ActionParameter p) throws IOException, ServletException {
        // All four paging actions share do_common, which only re-renders the stored condition and
        // runs its hooks; none of them passes a direction.
        this.do_common(p);
    }

    /**
     * 前ページ表示メソッド
     *
     * @param p ActionParameter
     * @throws IOException デフォルトアクション呼び出しの例外
     * @throws ServletException デフォルトアクション呼び出しの例外
     */
    @Override
    public void do_prev(ActionParameter p) throws IOException, ServletException {
        this.do_common(p);
    }

    /**
     * 先頭ページ表示メソッド
     *
     * @param p ActionParameter
     * @throws IOException デフォルトアクション呼び出しの例外
     * @throws ServletException デフォルトアクション呼び出しの例外
     */
    @Override
    public void do_first(ActionParameter p) throws IOException, ServletException {
        this.do_common(p);
    }

    /**
     * 最終ページ表示メソッド
     *
     * @param p ActionParameter
     * @throws IOException デフォルトアクション呼び出しの例外
     * @throws ServletException デフォルトアクション呼び出しの例外
     */
    @Override
    public void do_last(ActionParameter p) throws IOException, ServletException {
        this.do_common(p);
    }

    public void do_common(ActionParameter p) throws IOException, ServletException {

        this.do_common_first_hook(p);

        // Reads the condition last saved by do_search or do_refresh; nothing here changes it.
        EC cond = (EC) p.appMap.get(this.getConditionAppMapName());

        // condition bean
        p.request.setAttribute(this.getConditionPRequestName(), this.getConditionPHelper().s2p(cond, p, 2));

        this.do_common_finish_hook(p);

    }

    /**
     * リカバーメソッド
     *
     * @param p ActionParameter
     */
    @Override
    public void do_recover(ActionParameter p) {

        this.do_recover_first_hook(p);

        // Any exception from do_common is caught and dropped, so the empty list below is still
        // stored and the finish hook still runs.
        try {
            this.do_common(p);
        } catch (Exception e) {
        }

        // The list attribute is set to an empty model whatever do_common did.
        p.request.setAttribute(this.getListPRequestName(), this.newListPModel());

        this.do_recover_finish_hook(p);
    }

    /**
     * 説明文のリソースキーに使うモデルIDを返します
     *
     * @return リソースキー
     */
    protected String getModelIdDescriptionResourceKey() {
        return StringUtil.capFirst(this.getModelId());
    }

    /**
     * パーミッションに使うモデルIDを返します
     *
     * @return リソースキー
     */
    protected String getModelIdPermission() {
        return this.getModelId();
    }

    /**
     * パンくずに使うモデルIDを返します
     *
     * @return リソースキー
     */
    protected String getModelIdPankuzu() {
        return StringUtil.capFirst(this.getModelId());
    }

    /**
     * セッションスコープに保存される検索条件のキーを返します
     *
     * @return キー
     */
    protected String getConditionAppMapName() {
        // With model id "item" the key is "item_c_preserve".
        return this.getModelId() + "_c_preserve";
    }

    /**
     * セッションスコープに保存される検索条件プレゼンテーションのキーを返します。
     * 
     * @return キー。
     */
    protected String getConditionPAppMapName() {
        return this.getModelId() + "_cp_preserve";
    }

    /**
     * リクエストスコープに保存される検索条件プレゼンテーションのキーを返します
     *
     * @return キー
     */
    protected String getConditionPRequestName() {
        return this.getModelId() + "_cp";
    }

    /**
     * The request key and the page map key both resolve to the same string, for example "item_lp".
     */
    protected String getListPRequestName() {
        return this.getModelId() + "_lp";
    }

    protected String getListPPageMapName() {
        return this.getModelId() + "_lp";
    }

    /**
     * For model id "item" this gives "datas_item_lp", also used as the page map key.
     */
    protected String getDatasListPRequestName() {
        return "datas_" + this.getModelId() + "_lp";
    }

    protected String getDatasListPPageMapName() {
        return "datas_" + this.getModelId() + "_lp";
    }

    /**
     * Fixed and independent of the model id, so every list controller in one request shares this
     * count attribute.
     */
    protected String getCountRequestName() {
        return "ShowListController_count";
    }

    /**
     * false removes the attribute rather than storing Boolean.FALSE; isCountOnly treats a missing
     * attribute as false.
     */
    public void setCountOnly(HttpServletRequest request, boolean b) {
        if (!b) {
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

    public abstract EC newConditionModel();

    /**
     * Used by do_getxml and do_refresh to derive a working condition from the one stored in
     * appMap.
     */
    public abstract EC newConditionModel(EC cond);

    public abstract ECp newConditionPModel();

    public abstract ELp newListPModel();

    /**
     * Lets do_setData turn the generic result list into a correctly typed E array.
     */
    public abstract E[] newEntityArray(int size);

    public abstract boolean isPankuzuParameterItem(String name);

    /**
     * May return null; do_search_cond_p then passes null while do_getxml and do_refresh use an
     * empty set.
     */
    public abstract String[] getTargetitems();

    /**
     * Read by do_search when it builds its list target set.
     */
    public abstract String[] getListTargetitems();
    
    /**
     * The ActionParameter is not used; the conversion is left to the entity helper.
     */
    public PK getPrimarykey(String pkey, ActionParameter p) {
        return getEntityHelper().getPrimarykey(pkey);
    }

    /**
     * This changes the passed finder context by absorbing the binding context before the query.
     */
    public List<E> find(FinderContext<EC> finderContext, ActionParameter p) {
        finderContext.absorb(getDataBindingContext(p));
        return getEntityService().find(finderContext);
    }
    
    /**
     * リストを運ぶJSONデータオブジェクトを返します.
     * @param req servlet request
     * @param res servlet response
     * @return Map<String, Object>
     * @throws IOException
     * @throws ServletException
     */
    public ResponseEntity<Map<String, Object>> listRest(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        
        // The scan stops at the first parameter that is not one of the three paging names; if none
        // is found, including when there are no parameters at all, the action is set to
        // "Search_Condition".
        Enumeration<String> enu = req.getParameterNames();
        boolean isSetCondition = false;
        while (enu.hasMoreElements()) {
            String s = enu.nextElement();
            if (s.equals("pagesizejshparam") || s.equals("firstresultjshparam") || s.equals("sortkeyjshparam")) {
                continue;
            } else {
                isSetCondition = true;
                break;
            }
        }
        if (!isSetCondition) {
            req.setAttribute("action", "Search_Condition");
        }
                
        String pagesize = req.getParameter("pagesizejshparam");
        // Only positive sizes are applied: "20" becomes the attribute "20", while "0" is dropped,
        // and so is "2.5", which isNumber accepts but toInt turns into 0 because parsing it as an
        // int fails.
        if (NumberUtils.isNumber(pagesize)) {
            int i = NumberUtils.toInt(pagesize);
            if (i > 0) {
                req.setAttribute("__jfc_rest_size_per_page", Integer.toString(i));
            }
        }

        String firstresult = req.getParameter("firstresultjshparam");
        // Any value that isNumber accepts is put straight onto the finder context without a range
        // check.
        if (NumberUtils.isNumber(firstresult)) {
            FinderContext<EC> finderContext = getFinderContext();
            finderContext.setFirstResult(NumberUtils.toInt(firstresult));
        }
        
        String sortkey = req.getParameter("sortkeyjshparam");
        // Blank or whitespace-only sort keys are ignored, so the listener later takes the key from
        // the session instead.
        if (sortkey != null && sortkey.trim().length() > 0) {
            req.setAttribute("__jfc_rest_sortkey", sortkey);
        }
        
        // callRest runs the action chosen from the request and then hands the result map to the
        // listener below.
        return callRest(req, res, new AppendResponseEntityMapCallRestListener());
    }
    
    /**
     * The caller's presentation object is placed under the "_cp" request key, where retrieveData
     * finds it when the create helper returns null.
     */
    public ResponseEntity<Map<String, Object>> listCondRest(HttpServletRequest req, HttpServletResponse res, ECp condp) throws IOException, ServletException {
        // 検索条件
        req.setAttribute(getConditionPRequestName(), condp);
        
        int pagesize = condp.getPagesizejshparam();
        // A page size of zero or less leaves the default page size in place.
        if (pagesize > 0) {
            req.setAttribute("__jfc_rest_size_per_page", Integer.toString(pagesize));
        }
        
        int firstresult = condp.getFirstresultjshparam();
        // Zero is accepted as a first result, while negative values leave the finder context
        // unchanged.
        if (firstresult >= 0) {
            FinderContext<EC> finderContext = getFinderContext();
            finderContext.setFirstResult(firstresult);
        }

        String sortkey = condp.getSortkeyjshparam();
        if (sortkey != null && sortkey.trim().length() > 0) {
            req.setAttribute("__jfc_rest_sortkey", sortkey);
        }
        
        return callRest(req, res, new AppendResponseEntityMapCallRestListener());
    }
    
    public ResponseEntity<Map<String, Object>> nextRest(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        // Each paging endpoint only sets the action name that callRest dispatches, here "Next".
        req.setAttribute("action", "Next");
        return callRest(req, res, new AppendResponseEntityMapCallRestListener());
    }
    
    public ResponseEntity<Map<String, Object>> prevRest(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        req.setAttribute("action", "Prev");
        return callRest(req, res, new AppendResponseEntityMapCallRestListener());
    }
    
    public ResponseEntity<Map<String, Object>> firstRest(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        req.setAttribute("action", "First");
        return callRest(req, res, new AppendResponseEntityMapCallRestListener());
    }
    
    public ResponseEntity<Map<String, Object>> lastRest(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        req.setAttribute("action", "Last");
        return callRest(req, res, new AppendResponseEntityMapCallRestListener());
    }
    
    public ResponseEntity<Map<String, Object>> jumpRest(int page, HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        // The page number is appended to the action name, so page 3 becomes "Jump_3".
        req.setAttribute("action", "Jump_" + page);
        return callRest(req, res, new AppendResponseEntityMapCallRestListener());
    }
    
    public ResponseEntity<Map<String, Object>> changeSizePerPageRest(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        req.setAttribute("action", "SizePerPage");
        return callRest(req, res, new AppendResponseEntityMapCallRestListener());
    }
    
    /**
     * Runs after callRest has executed the action and fills the JSON map from request and session
     * attributes.
     */
    private class AppendResponseEntityMapCallRestListener implements BaseController.CallRestListener {
        
        @Override
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest req, HttpServletResponse res, Map<String, Object> map) {
            // The finder's current page size, first result and sort key are copied into the
            // condition presentation, which is returned to the client as "conditionp".
            ECp condp = (ECp) req.getAttribute(getConditionPRequestName());
            if (condp != null) {
                FinderContext<EC> finderContext = getFinderContext();
                int pagesize = finderContext.getPageSize();
                condp.setPagesizejshparam(pagesize);
                int firstresult = finderContext.getFirstResult();
                condp.setFirstresultjshparam(firstresult);
                // A sort key sent with this request takes priority; otherwise the one stored in
                // the session under getSortKeyName is used.
                String sortkey = (String) req.getAttribute("__jfc_rest_sortkey");
                if (sortkey == null) {
                    HttpSession session = req.getSession();
                    sortkey = (String) session.getAttribute(getSortKeyName());
                }
                condp.setSortkeyjshparam(sortkey); 
            }
            // "conditionp" is put even when no presentation was found in the request, so it can be
            // null.
            map.put("conditionp", condp);

            // In count-only mode the map holds just "conditionp" and "total" from the count
            // attribute, and no list, entity or aggregate entries are added.
            if (isCountOnly(req)) {
                map.put("total", req.getAttribute(getCountRequestName()));
                
                return null;
            }
            
            map.put("listp", req.getAttribute(getListPRequestName()));
            map.put("entity", req.getAttribute(getDatasListPRequestName()));

            // The result bean read from "jfc_result" also provides "total" below.
            FinderContextResultBeanWrapper rbean = (FinderContextResultBeanWrapper) req.getAttribute("jfc_result");
            
            map.put("result", rbean);
            
            // A configured converter builds "items"; without one the list presentation's getItem
            // method is invoked by reflection.
            RestDataConverter<ELp> converter = getRestDataConverter();
            if (converter != null) {
                map.put("items", converter.convert((ELp) req.getAttribute(getListPRequestName())));
            } else {
                map.put("items", ReflectionUtils.invokePrivateMethod(
                        (ELp) req.getAttribute(getListPRequestName()), "getItem"));
            }
            // The total comes from the result bean found in the "jfc_result" request attribute.
            map.put("total", rbean.getSize());
            
            // 集計結果を探す
            for (Enumeration<String> em = req.getSession().getAttributeNames(); em.hasMoreElements(); ) {
                String k = em.nextElement();
                // Every session attribute is scanned: a key such as
                // "__jfc_aggregate_results_GetSumPrice" leaves "GetSumPrice" and goes under "sum";
                // later matches in the same category replace earlier ones, and other suffixes are
                // ignored.
                if (k.startsWith("__jfc_aggregate_results_")) {
                    Map rmap = (Map)req.getSession().getAttribute(k);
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
            
            // Both exits of the listener return null after filling the map.
            return null;
        }
    }
}
