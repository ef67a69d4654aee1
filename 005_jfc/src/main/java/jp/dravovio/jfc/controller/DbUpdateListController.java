/*
 * REST-facing update-list controller that builds on the lock and transaction handling of
 * DbUpdateListBaseController. Each REST method stores an action name in the request attribute
 * "action" and calls callRest with a listener. Update-list actions use the "ULExecute",
 * "ULCancel", "ULInsert_" and "ULCopy_" prefixes matched by getCommand, while search and paging
 * use plain names. The listener copies the condition presentation, list presentation, entity data
 * and result bean from request attributes, whose names derive from the model id, into the response
 * map. find guards searches in update-list mode by rejecting a null or blank child condition.
 * getJfcdelete reads a row's delete flag from a multipart form, a JSON multi-value map or a
 * request parameter, in that order.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.ConditionHelper;
import jp.dravovio.jfc.app.ConditionPresentationBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.util.MultiPartForm;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

/**
 * 子ページを用いた動的データ更新機能を提供します。
 *
 * UpdateList機能のクラスとして <code>DbUpdateListBaseController</code>を拡張しています。
 * <p>
 * 検索、更新、キャンセル、行の挿入・コピー、ページ送りの各操作をREST用のメソッドとして提供します。
 *
 * @param <E>
 *            UpdateList機能のEntityホルダーのクラス。 (例) StockEntityHolder
 * @param <EC>
 *            UpdateList機能の検索条件のModelの型を示します。
 * @param <ECp>
 *            UpdateList機能の検索条件を保持するクラス。 (例) StockConditionPresentation
 * @param <PK>
 *            UpdateList機能の1レコード分のデータの主キーの型を指定します。(例) ISBN
 *
 * @see DbUpdateListBaseController
 */
public abstract class DbUpdateListController<E extends ContainerBase<E>, EC, ECp extends ConditionPresentationBase<ECp>, PK extends Serializable>
        extends DbUpdateListBaseController<E, EC, PK> {
    private final static Logger logger = Logger.getLogger(DbUpdateListController.class);

    /**
     * Any non-null value of this request attribute puts find into update-list mode and enables the
     * child-condition check.
     */
    protected static final String UpdateListModeAttrName = "__jfc_updateList_mode";

    /**
     * getPrimarykey delegates to this helper, so it must be set before edit-mode keys are parsed.
     */
    private EntityHelper<E, PK> entityHelper;

    private ConditionHelper<EC> condHelper;

    /**
     * EntityHelperを設定します。
     *
     * @param helper
     *            DIされるEntityHelper
     * @see EntityHelper
     */
    public void setEntityHelper(EntityHelper<E, PK> helper) {
        entityHelper = helper;
    }

    /**
     * 設定されたEntityHelperを取得します。
     *
     * @return EntityHelper
     * @see #setEntityHelper(EntityHelper)
     */
    public EntityHelper<E, PK> getEntityHelper() {
        return entityHelper;
    }

    /**
     * ConditionHelperを設定します。
     *
     * @param helper
     *            DIされるConditionHelper
     * @see ConditionHelper
     */
    public void setConditionHelper(ConditionHelper<EC> helper) {
        condHelper = helper;
    }

    /**
     * 設定されたConditionHelperを取得します。
     *
     * @return ConditionHelper
     * @see #setConditionHelper(ConditionHelper)
     */
    public ConditionHelper<EC> getConditionHelper() {
        return condHelper;
    }

    /**
     * 検索条件を保持するクラスのリクエスト属性名を返します。
     *
     * @return モデルIDに"_cp"を付けた名前
     */
    protected String getConditionPRequestName() {
        // With a model id of "stock" this gives "stock_cp"; the listener reads the condition
        // presentation back under this name.
        return getModelId() + "_cp";
    }

    /**
     * UpdateListの表示情報のリクエスト属性名を返します。
     *
     * @return モデルIDに"_ulp"を付けた名前
     */
    protected String getUlpRequestName() {
        // With a model id of "stock" this gives "stock_ulp", published as "listulp" in the REST
        // map.
        return getModelId() + "_ulp";
    }

    /**
     * UpdateListのデータのリクエスト属性名を返します。
     *
     * @return "datas_"とモデルIDと"_ulp"をつなげた名前
     */
    protected String getDatasUlpRequestName() {
        // With a model id of "stock" this gives "datas_stock_ulp", published as "entity" in the
        // REST map.
        return "datas_" + getModelId() + "_ulp";
    }

    /**
     * Conditionクラスの新しいインスタンスを作成します。<br>
     * Conditionオブジェクトはfindメソッドのアクセスのために用意されます。
     *
     * @return EC Conditionクラスの新しいインスタンス
     */
    public abstract EC newConditionModel();

    /**
     * 引数の条件をもとにConditionクラスの新しいインスタンスを作成します。
     *
     * @param condition
     *            元となるCondition
     * @return EC Conditionクラスの新しいインスタンス
     */
    public abstract EC newConditionModel(EC condition);

    /**
     * 子モデルの検索条件をチェックします。<br>
     * 検索条件がnullまたは空の場合、処理継続不可としてIllegalStateExceptionを投げます。
     *
     * @param finderContext FinderContext
     * @param p ActionParameter
     * @throws IllegalStateException 子モデルの検索条件がnullまたは空の場合
     */
    public void checkConditionForUpdateList(FinderContext<EC> finderContext, ActionParameter p)
            throws IllegalStateException {
        // A null condition and a blank condition throw with different messages; find catches both
        // and reports the same error.
        EC cond = finderContext.getCondition();
        if (cond == null) {
            throw new IllegalStateException("Child model condition is null");
        }

        if (finderContext.isBlankCondition()) {
            throw new IllegalStateException("Child model condition is empty. cond:" + cond);
        }
    }

    /**
     * UpdateList機能用の検索処理を行います。 <br>
     * UpdateListモードの場合は子モデルの検索条件をチェックし、
     * 条件が不正な場合はエラーを設定して空のリストを返します。
     *
     * @param finderContext FinderContext
     * @param p actionParameter
     * @return 検索結果
     */
    public List<E> find(FinderContext<EC> finderContext, ActionParameter p) {
        // UpdateListモードで検索する場合
        if (p.request.getAttribute(UpdateListModeAttrName) != null) {
            // On a failed check the error is recorded and an empty list is returned without
            // absorbing the binding context or calling the entity service.
            try {
                checkConditionForUpdateList(finderContext, p);
            } catch (IllegalStateException e) {
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.updatelist.child_model_condition_empty",
                        p.locale));
                logger.error(e.getMessage(), e);
                return Collections.emptyList(); // 空の結果で終らせる
            }
        }

        // データバインディングコンテキストをFinderContextに取り込む
        finderContext.absorb(getDataBindingContext(p));

        // Binding context is absorbed only after the mode check passes, so the service sees the
        // merged condition.
        return getEntityService().find(finderContext);
    }

    /**
     * 編集モードの子ページのパラメータ値からPrimarykeyを求めます。 デフォルトでは EntityHelperのgetPrimarykeyを呼び出します。
     */
    public PK getPrimarykey(String primarykey_string, ActionParameter p) {
        return getEntityHelper().getPrimarykey(primarykey_string);
    }

    /**
     * データを除去するか（更新対象）の判別を行うパラメータの値を取得します。
     *
     * @param key
     *            パラメータ名
     * @param p
     *            ActionParameter
     * @return パラメータの値
     */
    public String getJfcdelete(String key, ActionParameter p) {
        // Sources are tried in order and the first one present decides: multipart form, then the
        // JSON map, then the plain parameter. Example: form contents ["1", "0"] give "1"; a
        // missing key, a non-String value or "" gives null.
        MultiPartForm multi = (MultiPartForm) p.pageMap.get("__jfc_multi");
        Object oa[] = null;
        if (multi != null) {
            oa = multi.getContentsList(key);

            // When a multipart form exists but lacks the key, null is returned without consulting
            // the other two sources.
            if (oa != null && oa.length != 0) {
                Object o = oa[0];
                if (!(o instanceof String)) {
                    return null;
                }

                String s = (String) o;
                if (s.equals("")) {
                    return null;
                }

                return s;

            } else {
                return null;
            }
        }

        // jsonのmultiValueMapの対応
        Map mvmap = (Map) p.request.getAttribute("createObject_multiValueMap");
        // This map is stored by the executeRest overload that takes params; only the first value
        // of the key is used.
        if (mvmap != null) {

            List<String> oacollection = (List<String>) mvmap.get(key);

            if (oacollection != null && oacollection.size() != 0) {
                Object o = oacollection.get(0);
                if (!(o instanceof String)) {
                    return null;
                }

                String s = (String) o;
                if (s.equals("")) {
                    return null;
                }

                return s;

            } else {
                return null;
            }
        }

        // Unlike the other two sources, an empty parameter is returned as "" rather than null.
        return p.request.getParameter(key);
    }

    public ResponseEntity<Map<String, Object>> beginUpdateRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // Runs as a search and passes page size, first result and sort key on through request
        // attributes and the FinderContext.
        request.setAttribute("action", "Search"); // 一旦Searchとして呼び出す
        String pagesize = request.getParameter("pagesizejshparam");
        // Only positive integers are used: "20" is stored, "0" is dropped, and "2.5" passes
        // isNumber but toInt gives 0, so it is dropped too.
        if (NumberUtils.isNumber(pagesize)) {
            int i = NumberUtils.toInt(pagesize);
            if (i > 0) {
                request.setAttribute("__jfc_rest_size_per_page", Integer.toString(i));
            }
        }
        String firstresult = request.getParameter("firstresultjshparam");
        if (NumberUtils.isNumber(firstresult)) {
            FinderContext<EC> finderContext = getFinderContext();
            finderContext.setFirstResult(NumberUtils.toInt(firstresult));
        }
        String sortkey = request.getParameter("sortkeyjshparam");
        // Blank sort keys are ignored; a non-blank one is stored untrimmed and later echoed by the
        // listener in place of the session value.
        if (sortkey != null && sortkey.trim().length() > 0) {
            request.setAttribute("__jfc_rest_sortkey", sortkey);
        }

        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    public ResponseEntity<Map<String, Object>> executeRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        request.setAttribute("action", "ULExecute");

        // Disables the client session id check for this execution.
        request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);

        ResponseEntity<Map<String, Object>> ret = callRest(request, response,
                new AppendResponseEntityMapCallRestListener());
        // The page map of the existing session is cleared only on HTTP 200; other statuses keep it
        // so the user can correct and retry.
        if (ret.getStatusCode() == HttpStatus.OK) {
            HttpSession session = request.getSession(false);
            clearPageMap(session);
        }
        return ret;
    }

    public ResponseEntity<Map<String, Object>> executeRest(HttpServletRequest request, HttpServletResponse response,
            MultiValueMap<String, String> params)
            throws IOException, ServletException {
        // Makes the posted values visible to getJfcdelete's JSON branch for this request.
        request.setAttribute("createObject_multiValueMap", params);
        request.setAttribute("action", "ULExecute");

        // クライアントセッションIDのチェックを行わない
        request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);

        ResponseEntity<Map<String, Object>> ret = callRest(request, response,
                new AppendResponseEntityMapCallRestListener());
        if (ret.getStatusCode() == HttpStatus.OK) {
            HttpSession session = request.getSession(false);
            clearPageMap(session);
        }
        return ret;
    }

    public ResponseEntity<Map<String, Object>> cancelRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // On success the page map is cleared as in executeRest.
        request.setAttribute("action", "ULCancel");

        ResponseEntity<Map<String, Object>> ret = callRest(request, response,
                new AppendResponseEntityMapCallRestListener());
        if (ret.getStatusCode() == HttpStatus.OK) {
            HttpSession session = request.getSession(false);
            clearPageMap(session);
        }
        return ret;
    }

    public ResponseEntity<Map<String, Object>> refreshRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        request.setAttribute("action", "Refresh");
        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    public ResponseEntity<Map<String, Object>> insertRest(int number,
            HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        String actionname = "ULInsert_";
        // 0 gives "ULInsert_" and 3 gives "ULInsert_3"; both match the "ULInsert" prefix.
        if (number != 0) {
            actionname = actionname + number;
        }

        request.setAttribute("action", actionname);
        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    public ResponseEntity<Map<String, Object>> copyRest(int number, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        // The number is always appended, so 0 gives "ULCopy_0".
        request.setAttribute("action", "ULCopy_" + (number));
        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    public ResponseEntity<Map<String, Object>> nextRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        request.setAttribute("action", "Next");
        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    public ResponseEntity<Map<String, Object>> prevRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        request.setAttribute("action", "Prev");
        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    public ResponseEntity<Map<String, Object>> firstRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        request.setAttribute("action", "First");
        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    public ResponseEntity<Map<String, Object>> lastRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        request.setAttribute("action", "Last");
        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    public ResponseEntity<Map<String, Object>> jumpRest(int page, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        // The page number is appended to the action name, so page 4 gives "Jump_4".
        request.setAttribute("action", "Jump_" + page);
        return callRest(request, response, new AppendResponseEntityMapCallRestListener());
    }

    /**
     * Builds the JSON body from request attributes left by the run; it only fills map and returns
     * null.
     */
    private class AppendResponseEntityMapCallRestListener implements BaseController.CallRestListener {

        @Override
        @SuppressWarnings("unchecked")
        public ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest request,
                HttpServletResponse response, Map<String, Object> map) {

            // The condition presentation is refreshed with the FinderContext's page size and first
            // result after the run, so the client can echo them on the next request.
            ECp condp = (ECp) request.getAttribute(getConditionPRequestName());
            if (condp != null) {
                FinderContext<EC> finderContext = getFinderContext();
                int pagesize = finderContext.getPageSize();
                condp.setPagesizejshparam(pagesize);
                int firstresult = finderContext.getFirstResult();
                condp.setFirstresultjshparam(firstresult);
                String sortkey = (String) request.getAttribute("__jfc_rest_sortkey");
                if (sortkey == null) {
                    // Without a sort key from beginUpdateRest, the session's stored sort key is
                    // used; getSession() creates a session if none exists.
                    HttpSession session = request.getSession();
                    sortkey = (String) session.getAttribute(getSortKeyName());

                }
                condp.setSortkeyjshparam(sortkey);
            }
            // "conditionp" is added even when the presentation is null.
            map.put("conditionp", condp);

            map.put("listulp", request.getAttribute(getUlpRequestName()));
            map.put("entity", request.getAttribute(getDatasUlpRequestName()));

            FinderContextResultBeanWrapper rbean = (FinderContextResultBeanWrapper) request
                    .getAttribute("jfc_result");
            map.put("result", rbean);
            // Requires "jfc_result" to be set by the run. getSize() is called on it without a
            // null check.
            map.put("total", rbean.getSize());

            return null;
        }

    }

}
