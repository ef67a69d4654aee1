/*
 * Drives an editable list bound to one model: each REST method records an action name in the
 * request, runs the shared callRest flow, and has the private listener copy the condition, list
 * presentation, entity list, paging and grid columns into the response map. Row edits are held
 * between requests in pageMap maps whose keys are "insert_", "insert_src_", "update_",
 * "update_src_" or "delete_" plus getUlpRequestName(). Inside each map, entries are keyed by the
 * anchor row's primary-key string, with null for rows at the head. The insert maps hold two
 * parallel lists per key, presentation items and entity copies, which the row-editing methods
 * extend at the same index. At save time getUpdateListDatas or beforeParentUpdateTransaction
 * merges these maps with an unpaged search into the entities to persist and returns the number of
 * rows with errors. input_check revalidates every pending item, and countCorrectdatanum publishes
 * the per-kind totals as request attributes.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.app.ConditionHelper;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.InputCheckHelper;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.jfc.app.PresentationUlpHelper;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.model.ConditionPresentationBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.UpdateListPresentation;
import jp.dravovio.jfc.model.UpdateListPresentationItem;
import jp.dravovio.util.MultiPartForm;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.HtmlUtils;

/**
 * データベース更新機能があるUpdateListモデルのController.
 * 
 * <p>
 * このControllerが管理する、ひとつのUpdateListモデルに対して更新対象となるデータを組み立てる処理を担う。
 * </p>
 * 
 */
public abstract class DbUpdateListController<E extends ContainerBase<E>, EC, ECp extends ConditionPresentationBase<ECp>, PK extends Serializable>
	extends DbUpdateListBaseController<E, EC, PK> {

	private static final Logger logger = LogManager.getLogger(DbUpdateListController.class);
	/**
	 * Request attribute whose presence makes find validate the condition first; its string value
	 * ("insert", "copy" or "update") selects the branch in beforeParentUpdateTransaction.
	 */
	protected static final String UpdateListModeAttrName = "__jfc_updateList_mode";

	/**
	 * Helpers injected through the setters below and used without null checks, so each must be set
	 * before the code that reads it runs.
	 */
	private EntityHelper<E, PK> entityHelper;
	private ConditionHelper<EC> condHelper;
	/**
	 * Converts between entities and list items (s2p entity→item, p2s item→entity). getGridColumns
	 * reads this field directly, so it must be set before any REST call reaches the response
	 * listener.
	 */
	private PresentationUlpHelper<E, UpdateListPresentationItem> ulpHelper;
	private InputCheckHelper<E, UpdateListPresentationItem> ulpInputCheckHelper;

	/**
	 * EntityHelperオブジェクトを設定する。
	 * @param helper
	 */
	public void setEntityHelper(EntityHelper<E, PK> helper) {
		this.entityHelper = helper;
	}

	/**
	 * EntityHelperオブジェクトを取得する。
	 * @return
	 */
	public EntityHelper<E, PK> getEntityHelper() {
		return entityHelper;
	}

	/**
	 * ConditionHelperオブジェクトを設定する。
	 * @param helper
	 */
	public void setConditionHelper(ConditionHelper<EC> helper) {
		this.condHelper = helper;
	}

	/**
	 * ConditionHelperオブジェクトを取得する。
	 * @return
	 */
	public ConditionHelper<EC> getConditionHelper() {
		return condHelper;
	}

	/**
	 * S2P変換/P2S変換処理実行時に必要なアプリケーションに依存した処理を行うHelperオブジェクトを設定する。
	 * @param ulpHelper
	 */
	public void setUpdateListPHelper(
		PresentationUlpHelper<E, UpdateListPresentationItem> ulpHelper) {

		this.ulpHelper = ulpHelper;
	}

	/**
	 * Returns the same helper as getUpdateListPHelper2, typed more loosely; perform_db uses it
	 * only for getParameterMap and diffMap.
	 */
	public PresentationPHelper<E, ?> getUpdateListPHelper() {
	    return ulpHelper;
	}

	/**
	 * S2P変換/P2S変換処理実行時に必要なアプリケーションに依存した処理を行うHelperオブジェクトを取得する。
	 * @return
	 */
	public PresentationUlpHelper<E, UpdateListPresentationItem> getUpdateListPHelper2() {
		return ulpHelper;
	}

	/**
	 * 入力チェックで使用するInputCheckHelperオブジェクトを設定する。
	 * @param ulpInputCheckHelper
	 */
	public void setUpdateListPInputCheckHelper(
		InputCheckHelper<E, UpdateListPresentationItem> ulpInputCheckHelper) {

		this.ulpInputCheckHelper = ulpInputCheckHelper;
	}

	/**
	 * 入力チェックで使用するInputCheckHelperオブジェクトを取得する。
	 * @return
	 */
	public InputCheckHelper<E, UpdateListPresentationItem> getUpdateListPInputCheckHelper() {
		return ulpInputCheckHelper;
	}

	/** 入力チェックのタイミング */
	public enum InputCheckTiming {
		/** 常に入力チェックを行う */
		ANYTIME,
		/** 登録/更新時のみ入力チェックを行う */
		AT_UPDATE_ONLY
	}

	/**
	 * 入力チェックのタイミングを取得する。
	 * 
	 * <p>
	 * デフォルト値は{@link InputCheckTiming#ANYTIME}である。<br>
	 * 必要に応じてオーバーライドすること。<br>
	 * </p>
	 * @return 入力チェックのタイミング
	 */
	public InputCheckTiming getInputCheckTiming() {
		// With ANYTIME, setValueInStoreUpdateXXXUlp checks input on every call; with
		// AT_UPDATE_ONLY it checks only when the parent command is DoInsert or DoUpdate, and
		// inputCheckInDoUpdate then runs input_check.
		return InputCheckTiming.ANYTIME;
	}

	/**
	 * 検索条件プレゼンテーションモデルのリクエスト属性名を取得する。
	 * @return
	 */
	@Override
	protected String getConditionPRequestName() {
		// With a model id of "order" the three names are "order_cp", "order_ulp" and
		// "datas_order_ulp"; the ULP name is also the suffix of every pageMap key used below, so
		// those keys depend on getModelId() alone.
		return getModelId() + "_cp";
	}

	protected String getUlpRequestName() {
		return getModelId() + "_ulp";
	}

	protected String getDatasUlpRequestName() {
		return "datas_" + getModelId() + "_ulp";
	}

	/**
	 * 新しい検索条件を生成して返す。
	 * 
	 * @return 新しい検索条件
	 */
	public abstract EC newConditionModel();

	/**
	 * 引数の検索条件をもとに検索条件を生成して返す。
	 * 
	 * @param condition
	 * @return 加工した検索条件
	 */
	public abstract EC newConditionModel(EC condition);

	/**
	 * find メソッドが実行される前に、検索条件 context が妥当か否かを判断する。<br>
	 * 
	 * <p>
	 * 条件がnullまたは空の状態である場合にはIllegalStateExceptionをthrowする。<br>
	 * </p>
	 * 
	 * @param finderContext
	 * @param p
	 * @throws IllegalStateException
	 */
	public void checkConditionForUpdateList(FinderContext<EC> finderContext, ActionParameter p)
		throws IllegalStateException {

		// find catches the IllegalStateException thrown here and turns it into a user error, so a
		// null or blank condition never reaches the query.
		EC cond = finderContext.getCondition();
		if (cond == null) {
			throw new IllegalStateException("Child model condition is null");
		}
		if (finderContext.isBlankCondition()) {
			throw new IllegalStateException("Child model condition is empty. cond:" + cond);
		}
	}

	/**
	 * 指定された条件を検索条件としてデータベースを検索する。
	 * 
	 * <p>
	 * 更新リストモードの場合は検索条件を検査し、不正な場合はエラーを追加して空のリストを返す。
	 * </p>
	 * 
	 * @param finderContext 対象のモデルに対応した検索条件クラスのオブジェクト
	 * @param p パラメータ名をキーとしたリクエストパラメータ群
	 * @return 検索結果を収めたデータリスト
	 */
	public List<E> find(FinderContext<EC> finderContext, ActionParameter p) {
		// The condition is validated only while the update-list mode attribute is set; on failure
		// an error is added to p.errors, no query runs, and an empty immutable list is returned.
		if (p.request.getAttribute(UpdateListModeAttrName) != null) {
			try {
				checkConditionForUpdateList(finderContext, p);
			} catch (IllegalStateException e) {
				p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
					"error.updatelist.child_model_condition_empty",
					p.locale));
				logger.error(e.getMessage(), e);
				return Collections.emptyList();
			}
		}

		// absorb changes the caller's finderContext in place before the service search, so any
		// context passed in carries the binding values afterwards.
		finderContext.absorb(getDataBindingContext(p));
		return getEntityService().find(finderContext);
	}

	public PK getPrimarykey(String pkey, ActionParameter p) {
		// p is not used; the string is converted by the entity helper alone.
		return getEntityHelper().getPrimarykey(pkey);
	}

	/**
	 * リクエストパラメータのkey（キー名称）に対応する値を取得する。
	 * <p>
	 * マルチパートフォームまたはマルチバリューマップの場合は先頭の要素を返す。
	 * </p>
	 * @param key
	 *            リクエストパラメータの名前
	 * @param p
	 * @return 値が無い場合、空文字列の場合、または文字列でない場合にはnullを返す。
	 */
	public String getJfcdelete(String key, ActionParameter p) {
		// Looks in three sources in order: a multipart form stored in pageMap, then the
		// multi-value map that the three-argument executeRest puts in the request, then the plain
		// request parameter. Only the first value is read, and an empty string becomes null in
		// every branch.
		MultiPartForm multi = (MultiPartForm) p.pageMap.get("__jfc_multi");
		if (multi != null) {
			// マルチパートフォームの場合
			Object[] oa = multi.getContentsList(key);
			if (oa == null || oa.length == 0) {
				return null;
			}

			Object o = oa[0];
			// A non-String part, for example an uploaded file, counts as no value.
			if (!(o instanceof String)) {
				return null;
			}

			String s = (String) o;
			if (s.equals("")) {
				return null;
			}

			return s;
		} else {
			// リクエストをマルチバリューマップ化している場合
			Map<String, List<String>> mvmap = (Map<String, List<String>>) p.request.getAttribute("createObject_multiValueMap");
			if (mvmap != null) {
				List<String> oa = mvmap.get(key);
				if (oa == null || oa.size() == 0) {
					return null;
				}

				Object o = oa.get(0);
				if (!(o instanceof String)) {
					return null;
				}

				String s = (String) o;
				if (s.equals("")) {
					return null;
				}

				return s;
			} else {
				// defaultIfEmpty maps "" to null, which keeps this branch consistent with the two
				// map branches above.
				return StringUtils.defaultIfEmpty(p.request.getParameter(key), null);
			}
		}
	}

	// 以下、RESTメソッド

	/**
	 * 一覧での更新用ULPを作成して取得する。
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> beginUpdateRest(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// Actionには"Search"をセットする。
		request.setAttribute("action", "Search");

		// パラメータのチェックを行う。
		checkParameterInListRest(request);

		// Listの取得を行う
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * 一覧での更新内容を登録する。
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> executeRest(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// 更新内容の登録を行う
		request.setAttribute("action", "ULExecute");
		// Set before callRest so the shared flow reads it during this request, as in every
		// mutating REST method below.
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);

		// Listの取得を行う
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, new AppendResponseEntityMapCallRestListener());

		// 正常な処理が終了した場合以外は、pageMapのクリアを行わない。
		if (ret.getStatusCode() == HttpStatus.OK) {
			clearPageMap(request);
		}

		return ret;
	}

	/**
	 * 一覧での更新内容を登録する。
	 * (リクエストパラメータをマルチバリューマップで受け取る場合)
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> executeRest(HttpServletRequest request, HttpServletResponse response,
		MultiValueMap<String, String> params)
		throws IOException, ServletException {

		// 更新内容の登録を行う
		request.setAttribute("createObject_multiValueMap", params);
		// Stored before callRest so that getJfcdelete and any other reader of
		// "createObject_multiValueMap" take row values from params instead of request parameters.
		request.setAttribute("action", "ULExecute");
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);

		// Listの取得を行う
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, new AppendResponseEntityMapCallRestListener());

		// 正常な処理が終了した場合以外は、pageMapのクリアを行わない。
		if (ret.getStatusCode() == HttpStatus.OK) {
			clearPageMap(request);
		}

		return ret;
	}

	/**
	 * 一覧での更新内容を取り消す。
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> cancelRest(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// 更新キャンセル処理を行う
		request.setAttribute("action", "ULCancel");
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);

		// Listの取得を行う
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, new AppendResponseEntityMapCallRestListener());

		// 正常な処理が終了した場合以外は、pageMapのクリアを行わない。
		if (ret.getStatusCode() == HttpStatus.OK) {
			clearPageMap(request);
		}

		return ret;
	}

	/**
	 * 更新リストモデルの再読み込み処理を行い、更新画面情報を取得する。
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> refreshRest(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// The Refresh action keeps pageMap; unlike executeRest and cancelRest, nothing is cleared
		// afterwards.
		request.setAttribute("action", "Refresh");
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);

		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * 新規入力行を追加する。
	 * 
	 * @param index
	 *            追加する新規入力行の位置情報
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> insertRest(int index, HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// Index 0 produces "ULInsert_", which do_insert treats as an insertion at the head (null
		// key, group position 0); index 4 produces "ULInsert_4", meaning after the 0-based row 4.
		// A negative index produces "ULInsert_-2", which do_insert rejects as out of range.
		String actionname = "ULInsert_";
		if (index != 0) {
			actionname = actionname + index;
		}

		// 挿入処理を行う
		request.setAttribute("action", actionname);
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);

		// Listの取得を行う
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * 既存入力行をコピーする。
	 * 
	 * @param index
	 *            コピーする入力行の位置情報
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> copyRest(int index, HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// コピー処理を行う
		request.setAttribute("action", "ULCopy_" + index);
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);

		// Listの取得を行う
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * 一覧の次ページの内容を取得する。
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> nextRest(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// 次ページへの移動を行う
		request.setAttribute("action", "Next");

		// Listの取得を行う
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * 一覧の前ページの内容を取得する。
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> prevRest(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {
		// 前ページへの移動を行う
		request.setAttribute("action", "Prev");

		// Listの取得を行う
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * 一覧の先頭ページの内容を取得する。
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> firstRest(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// 先頭ページへの移動を行う
		request.setAttribute("action", "First");

		// Listの取得を行う
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * 一覧の最終ページの内容を取得する。
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> lastRest(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// 最終ページへの移動を行う
		request.setAttribute("action", "Last");

		// Listの取得を行う
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * 一覧の引数で指定されたページの内容を取得する。
	 * 
	 * @param page
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ResponseEntity<Map<String, Object>> jumpRest(int page, HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// 指定ページへの移動を行う
		request.setAttribute("action", "Jump_" + page);

		// Listの取得を行う
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * ファイルのアップロード処理を行う。
	 * <p>
	 * 処理結果のJSONがリクエスト属性に設定されている場合は、それをレスポンスとして返す。
	 * </p>
	 */
	public ResponseEntity<?> putFileRest(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		// The suffix is always appended, so "ULCopy_0" copies the first row, unlike insertRest
		// where 0 means the head.
		request.setAttribute("action", "FileUpload");
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);

		// Listの取得を行う
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, null);

		// Class.toString gives "class " plus the qualified name, so the code that stores the JSON
		// result must build the key exactly this way, for example "class
		// a.b.FooController_jsonret".
		final String attrname = this.getClass() + "_jsonret";
		Object jsonret = request.getAttribute(attrname);
		// A stored JSON value replaces the body but keeps the headers and status of the callRest
		// response; callRest gets a null listener here, so the standard map is not filled.
		if (jsonret != null) { return new ResponseEntity(jsonret, ret.getHeaders(), ret.getStatusCode()); }

		return ret;
	}

	/**
	 * Fills the response map in place and returns null; the map receives "conditionp", "listulp",
	 * "entity", "result", "total" and, if available, "gridColumns".
	 */
	private class AppendResponseEntityMapCallRestListener implements CallRestListener {
		@Override
		public ResponseEntity<Map<String, Object>> afterExecute(
			HttpServletRequest request,
			HttpServletResponse response,
			Map<String, Object> map) {

			// 検索条件プレゼンテーションの取得を行う
			ECp condp = (ECp) request.getAttribute(getConditionPRequestName());
			// When no condition presentation is in the request, "conditionp" is still put, with a
			// null value.
			if (condp != null) {
				// ページサイズを設定する
				FinderContext<EC> finderContext = getFinderContext();
				// Page size and first result come from the controller's current finder context, so
				// the client sees the paging actually used for this request.
				int pagesize = finderContext.getPageSize();
				condp.setPagesizejshparam(pagesize);

				// 頁に表示される初結果を設定する
				int firstresult = finderContext.getFirstResult();
				condp.setFirstresultjshparam(firstresult);

				// ソートキー取得を行う
				String sortkey = (String) request.getAttribute("__jfc_rest_sortkey");
				if (sortkey == null) {
					HttpSession session = request.getSession();
					sortkey = (String) session.getAttribute(getSortKeyName());
				}
				condp.setSortkeyjshparam(sortkey);
			}
			map.put("conditionp", condp);
			map.put("listulp", request.getAttribute(getUlpRequestName()));
			map.put("entity", request.getAttribute(getDatasUlpRequestName()));
			// The same result wrapper supplies both the wrapped result and the "total" count, so
			// the two stay consistent.
			FinderContextResultBeanWrapper rbean = getFinderContextResultBeanWrapper(request);
			map.put("result", new ResultBeanWrapper(rbean));
			map.put("total", rbean.getSize());

			List<Map<String, Object>> gridColumns = getGridColumns(request, map);
			if (gridColumns != null) {
				map.put("gridColumns", gridColumns);
			}

			return null;
		}
	}

	/**
	 * グリッドの列情報を取得する。
	 * 
	 * nullを返した場合はレスポンスに列情報を含めない。
	 * 
	 * @param request
	 * @param map
	 * @return
	 */
    public List<Map<String, Object>> getGridColumns(HttpServletRequest request, Map<String, Object> map) {
    	// Returning null from an override leaves "gridColumns" out of the response; by default the
    	// list helper decides.
    	return ulpHelper.getGridColumns(request, map);
	}

	/**
	 * データベースの更新処理を行う。
	 * <p>
	 * 関連モデル呼び出しが有効な場合は、処理前後のパラメータの差分をリクエスト属性に設定する。
	 * </p>
	 * 
	 * @param p パラメータ名をキーとしたリクエストパラメータ群
	 * @return 遷移先
	 */
	@Override
	public String perform_db(ActionParameter p) throws IOException, ServletException {

		// A null attribute counts as false; the null check comes first so the unboxing cannot
		// fail.
		Boolean use = (Boolean) p.request.getAttribute("__jfcrelation_use");
		if (use != null && use) {
			// Parameters are captured before and after the base update, and the difference is left
			// in "__jfcrelation_diffmap" for related-model processing; this snapshot must come
			// before super.perform_db.
			Map<String, Object> srcmap = getUpdateListPHelper().getParameterMap(p);
			String forward = super.perform_db(p);
			Map<String, Object> dstmap = getUpdateListPHelper().getParameterMap(p);
			Map<String, Object> diffmap = getUpdateListPHelper().diffMap(srcmap, dstmap);
			p.request.setAttribute("__jfcrelation_diffmap", diffmap);
			return forward;
		} else {
			return super.perform_db(p);
		}
	}

	/**
	 * 更新対象のデータリストを組み立てる。
	 * <p>
	 * ページ移動がない場合はリクエスト上のデータから、ある場合は全件検索の結果から組み立てる。
	 * </p>
	 * 
	 * @param p パラメータ名をキーとしたリクエストパラメータ群
	 * @param entityary 更新対象のデータを格納するリスト
	 * @return エラーのあった件数
	 */
	@Override
	public int getUpdateListDatas(ActionParameter p, List<E> entityary) {

		// Without a page move, only the rows in the current request are used. After a page move
		// the pending maps may span several pages, so every row is searched again on a copy of the
		// context (page size Integer.MAX_VALUE, first result 0), which leaves the real paging
		// untouched.
		FinderContext<EC> finderContext = getFinderContext();
		if (!finderContext.isNextPage() && !finderContext.isPrevPage()) {
			return getUpdateListDatas1(p, entityary);
		} else {
			FinderContext<EC> finderContext2 = new FinderContext<EC>(getFinderContext());
			finderContext2.setPageSize(Integer.MAX_VALUE);
			finderContext2.setFirstResult(0);

			List<E> coll = find(finderContext2, p);
			return getUpdateListDatas2(p, coll, entityary);
		}
	}

	/**
	 * Pairs list items with the request's entity list by index, so that list must be at least as
	 * long as the items whenever it is present.
	 */
	private int getUpdateListDatas1(ActionParameter p, List<E> entityary) {
		logger.debug("getUpdateListDatas1");

		int cmodelerrorcnt = 0;

		List<E> _datas = (List<E>) p.request
			.getAttribute(getDatasUlpRequestName());
		if (_datas == null) { return cmodelerrorcnt; }

		UpdateListPresentation _listp = (UpdateListPresentation) p.request
			.getAttribute(getUlpRequestName());

		// Example: with three items where the second is marked deleted and the third has an error,
		// only the first entity is added and 1 is returned.
		for (int i = 0; i < _listp.sizeItem(); i++) {
			UpdateListPresentationItem updateitem = _listp.getItem(i);
			if (!updateitem.getJfcdelete()) {
				if (updateitem.sizeJfcerror() == 0) {
					entityary.add(_datas.get(i));
				} else {
					cmodelerrorcnt++;
				}
			}
		}

		return cmodelerrorcnt;
	}

	/**
	 * Reflection looks up a public constructor whose single parameter is exactly the entity's
	 * runtime class, so every entity type used here needs that copy constructor.
	 */
	protected E newEntityInstance(E entity) {
		try {
			Constructor<E> constructor = (Constructor<E>) entity.getClass().getConstructor(entity.getClass());
			E newentity = constructor.newInstance(entity);
			return newentity;
		} catch (NoSuchMethodException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException(e);
		} catch (SecurityException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException(e);
		} catch (InstantiationException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Absent maps are replaced by local empty maps that are not stored in pageMap, so reading
	 * never creates state.
	 */
	private int getUpdateListDatas2(ActionParameter p, List<E> coll, List<E> entityary) {
		logger.debug("getUpdateListDatas2");

		Map<String, UpdateListPresentationItem> updateMap = (Map<String, UpdateListPresentationItem>) p.pageMap
			.get("update_" + getUlpRequestName());
		if (updateMap == null) {
			updateMap = new HashMap<String, UpdateListPresentationItem>();
		}

		Map<String, E> updateSrcMap = (Map<String, E>) p.pageMap
			.get("update_src_" + getUlpRequestName());
		if (updateSrcMap == null) {
			updateSrcMap = new HashMap<String, E>();
		}

		Map<String, List<UpdateListPresentationItem>> insertMap = (Map<String, List<UpdateListPresentationItem>>) p.pageMap
			.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			insertMap = new HashMap<String, List<UpdateListPresentationItem>>();
		}

		Map<String, List<E>> insertSrcMap = (Map<String, List<E>>) p.pageMap
			.get("insert_src_" + getUlpRequestName());
		if (insertSrcMap == null) {
			insertSrcMap = new HashMap<String, List<E>>();
		}

		Map<String, UpdateListPresentationItem> deleteMap = (Map<String, UpdateListPresentationItem>) p.pageMap
			.get("delete_" + getUlpRequestName());
		if (deleteMap == null) {
			deleteMap = new HashMap<String, UpdateListPresentationItem>();
		}

		EntityHelper<E, PK> shelper = getEntityHelper();

		Set<String> _targetItemSet = null;

		int cmodelerrorcnt = 0;

		// A copy of the keys, so that removing the anchors already handled leaves insertMap itself
		// unchanged.
		Set<String> insertPkeySet = new HashSet<String>(insertMap.keySet());

		// 先頭挿入処理
		List<UpdateListPresentationItem> items = insertMap.get(null);
		if (items != null) {
			String pkey = null;
			List<E> insertsrclist = insertSrcMap.get(pkey);
			cmodelerrorcnt += addEntityForInsert(p, entityary, _targetItemSet,
				items, insertsrclist);
			insertPkeySet.remove(pkey);
		}

		// Output order: head inserts; then, for each searched row, its edited copy (update item)
		// or an unchanged copy, unless the row is in deleteMap; then the inserts anchored to that
		// row. Example: rows A and B, B deleted, A edited, inserts {null:[x], B:[y]} give x, A',
		// y.
		for (E entity : coll) {
			String pkey = shelper.getPrimarykeyAsString(entity, p);

			if (!deleteMap.containsKey(pkey)) {

				UpdateListPresentationItem updateitem = updateMap.get(pkey);

				if (updateitem != null) {
					// 更新処理
					E entity2 = updateSrcMap.get(pkey);
					cmodelerrorcnt += addEntityForUpdate(p, entityary,
						_targetItemSet, updateitem, entity2);
				} else {
					// 未変更のデータ
					E newobj = newEntityInstance(entity);
					entityary.add(newobj);
				}
			}

			// 挿入処理
			items = insertMap.get(pkey);
			// This runs even when the anchor row is in deleteMap, so inserts placed after a
			// deleted row are still kept.
			if (items != null) {
				List<E> insertsrclist = insertSrcMap.get(pkey);
				cmodelerrorcnt += addEntityForInsert(p, entityary,
					_targetItemSet, items, insertsrclist);
				insertPkeySet.remove(pkey);
			}
		}

		{
			// Inserts whose anchor key did not occur among the searched rows are added last,
			// ordered with null first and then by natural string order.
			ArrayList<String> insertPkeyList = new ArrayList<String>(
				insertPkeySet);
			insertPkeyList.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
			for (String pkey : insertPkeyList) {
				// 挿入処理
				List<E> insertsrclist = insertSrcMap.get(pkey);
				items = insertMap.get(pkey);
				cmodelerrorcnt += addEntityForInsert(p, entityary,
					_targetItemSet, items, insertsrclist);
			}
		}

		return cmodelerrorcnt;
	}

	/**
	 * Builds the list from pending inserts alone, without any search; if there is no insert map, 0
	 * is returned and nothing is added.
	 */
	private int getUpdateListDatas3(ActionParameter p, List<E> entityary) {
		logger.debug("getUpdateListDatas3");

		Map<String, List<UpdateListPresentationItem>> insertMap = (Map<String, List<UpdateListPresentationItem>>) p.pageMap
			.get("insert_" + getUlpRequestName());
		if (insertMap == null) { return 0; }

		Map<String, List<E>> insertSrcMap = (Map<String, List<E>>) p.pageMap
			.get("insert_src_" + getUlpRequestName());
		if (insertSrcMap == null) {
			insertSrcMap = new HashMap<String, List<E>>();
		}

		Set<String> _targetItemSet = null;

		int cmodelerrorcnt = 0;

		ArrayList<String> insertPkeyList = new ArrayList<String>(
			insertMap.keySet());
		insertPkeyList.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
		for (String pkey : insertPkeyList) {
			// 挿入処理
			List<E> insertsrclist = insertSrcMap.get(pkey);
			List<UpdateListPresentationItem> items = insertMap.get(pkey);
			cmodelerrorcnt += addEntityForInsert(p, entityary, _targetItemSet,
				items, insertsrclist);
		}

		return cmodelerrorcnt;
	}

	protected int addEntityForUpdate(ActionParameter p, List<E> entityary,
		Set<String> _targetItemSet,
		UpdateListPresentationItem updateitem, E entity) {

		// A row with errors counts as one error and contributes no entity.
		if (updateitem.sizeJfcerror() != 0) { return 1; }

		// A delete flag without a deleteMap entry is logged and the row is left out without being
		// counted as an error.
		if (updateitem.getJfcdelete()) {
			logger.warn("nothing deleteMap, but jfcdelete is true. " + updateitem);
			return 0;
		}

		PresentationUlpHelper<E, UpdateListPresentationItem> ulphelper = getUpdateListPHelper2();

		// The update source entity is copied before the item's values are applied, so updateSrcMap
		// keeps the values as loaded.
		E newobj = newEntityInstance(entity);

		ulphelper.p2s(updateitem, p, newobj, _targetItemSet);

		entityary.add(newobj);

		return 0;
	}

	protected int addEntityForInsert(ActionParameter p, List<E> entityary,
		Set<String> _targetItemSet,
		List<UpdateListPresentationItem> items, List<E> insertsrclist) {

		// The two lists are parallel by index; a size mismatch counts the whole group as one error
		// and adds none of its rows.
		if (items.size() != insertsrclist.size()) {
			logger.error("items.size != insertsrclist.size, " + items.size() + ", " + insertsrclist.size());
			return 1;
		}

		PresentationUlpHelper<E, UpdateListPresentationItem> ulphelper = getUpdateListPHelper2();

		int cmodelerrorcnt = 0;
		for (int i = 0; i < items.size(); i++) {
			UpdateListPresentationItem updateitem = items.get(i);
			// The error check comes first, so an item that has errors is counted even if it is
			// also marked deleted; deleted rows without errors are skipped silently.
			if (updateitem.sizeJfcerror() == 0) {
				if (!updateitem.getJfcdelete()) {
					E entity = insertsrclist.get(i);
					E newobj = newEntityInstance(entity);
					ulphelper.p2s(updateitem, p, newobj, _targetItemSet);

					entityary.add(newobj);
				}
			} else {
				cmodelerrorcnt++;
			}
		}

		return cmodelerrorcnt;
	}

	@Override
	public <I extends UpdateListPresentationItem> int beforeParentUpdateTransaction(ActionParameter p,
		List<E> entityary,
		BeforeParentUpdateTransactionProcess<E, I> proc) {

		// With no process, or one that does not handle child items, this is exactly
		// getUpdateListDatas.
		if (proc == null || proc.isEnabledProcessChildItem() == false) { return getUpdateListDatas(p, entityary); }

		String updateList_mode = (String) p.request.getAttribute(UpdateListModeAttrName);

		FinderContext<EC> finderContext = getFinderContext();
		// Only the "insert" mode without a page move avoids a search; every other case, including
		// a missing mode, searches all rows so existing rows can be processed and merged.
		if (finderContext.isNextPage() || finderContext.isPrevPage()
			|| updateList_mode == null || !updateList_mode.equals("insert")) {
			if (logger.isDebugEnabled()) {
				logger.debug("1 cond " + finderContext.getCondition());
			}
			FinderContext<EC> finderContext2 = new FinderContext<EC>(getFinderContext());
			if (logger.isDebugEnabled()) {
				logger.debug("2 cond " + finderContext2.getCondition());
			}
			finderContext2.setPageSize(Integer.MAX_VALUE);
			finderContext2.setFirstResult(0);

			// すべてのデータの取得を行う
			List<E> coll = find(finderContext2, p);

			// The same unpaged result feeds both the process step and getUpdateListDatas2, so both
			// see the same rows in the same order.
			if (updateList_mode == null) {
				logger.warn("updatelist_mode is null");
			} else if (updateList_mode.equals("insert")) {
				beforeParentUpdateTransactionInsert(p, proc);
			} else if (updateList_mode.equals("copy") || updateList_mode.equals("update")) {
				beforeParentUpdateTransactionUpdate(p, proc, coll);
			} else {
				logger.warn("updatelist_mode is unknown. " + updateList_mode);
			}

			return getUpdateListDatas2(p, coll, entityary);
		} else {
			// In plain insert mode only the pending inserts exist, so the process runs on them and
			// getUpdateListDatas3 builds the list without a search.
			beforeParentUpdateTransactionInsert(p, proc);
			return getUpdateListDatas3(p, entityary);
		}
	}

	private <I extends UpdateListPresentationItem> void beforeParentUpdateTransactionInsert(ActionParameter p,
		BeforeParentUpdateTransactionProcess<E, I> proc) {

		Map<String, List<I>> insertMap = (Map<String, List<I>>) p.pageMap
			.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			logger.info("insertMap is null");
			return;
		}

		ArrayList<String> insertPkeyList = new ArrayList<String>(
			insertMap.keySet());
		// Keys are sorted (null first) so the process sees groups in a stable order that does not
		// depend on HashMap iteration.
		insertPkeyList.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
		for (String pkey : insertPkeyList) {
			List<I> list = insertMap.get(pkey);

			beforeParentUpdateTransactionInsertList(proc, list);
		}
	}

	private <I extends UpdateListPresentationItem> void beforeParentUpdateTransactionInsertList(BeforeParentUpdateTransactionProcess<E, I> proc,
		List<I> list) {
		if (list == null) { return; }

		for (I item : list) {
			// Rows already marked deleted are not passed to the process.
			if (item.getJfcdelete()) {
				continue;
			}

			if (proc.isDeleteChildItem(item)) {
				// A row deleted by the process stays in its list with the flag set, which keeps
				// the item and source lists parallel; addEntityForInsert then skips it.
				item.setJfcdelete(true);
				continue;
			}

			proc.setValueChildItem(item);
		}
	}

	private <I extends UpdateListPresentationItem> void beforeParentUpdateTransactionUpdate(ActionParameter p,
		BeforeParentUpdateTransactionProcess<E, I> proc, List<E> coll) {

		Map<String, I> updateMap = (Map<String, I>) p.pageMap
			.get("update_" + getUlpRequestName());
		// If any of the four maps is missing the method returns before the backup, so nothing is
		// changed and restoreUpdateListMap has nothing to restore.
		if (updateMap == null) {
			logger.info("updateMap is null");
			return;
		}

		Map<String, E> updateSrcMap = (Map<String, E>) p.pageMap
			.get("update_src_" + getUlpRequestName());
		if (updateSrcMap == null) {
			logger.info("updateSrcMap is null");
			return;
		}

		Map<String, List<I>> insertMap = (Map<String, List<I>>) p.pageMap
			.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			logger.info("insertMap is null");
			return;
		}


		Map<String, I> deleteMap = (Map<String, I>) p.pageMap
			.get("delete_" + getUlpRequestName());
		if (deleteMap == null) {
			logger.info("deleteMap is null");
			return;
		}

		// The backup is taken before any map is changed, so restoreUpdateListMap can undo
		// everything done below.
		backupUpdaetListMap(p);

		Set<String> insertPkeySet = new HashSet<String>(insertMap.keySet());

		// 先頭挿入処理
		List<I> list = insertMap.get(null);
		// Removed here in advance because the head group is handled now, whether or not a null-key
		// list exists.
		insertPkeySet.remove(null);
		beforeParentUpdateTransactionInsertList(proc, list);

		EntityHelper<E, PK> entityHelper = getEntityHelper();
		getUpdateListPHelper2();

		for (E entity : coll) {
			String pkey = entityHelper.getPrimarykeyAsString(entity, p);

			I item = updateMap.get(pkey);
			if (item != null) {
				// Rows already marked deleted are left as they are. A row the process deletes
				// moves from the two update maps into deleteMap; any other row gets its values set
				// and its key restated.
				if (!item.getJfcdelete()) {
					if (proc.isDeleteChildItem(item)) {
						item.setJfcdelete(true);
						deleteMap.put(pkey, item);

						updateMap.remove(pkey);
						updateSrcMap.remove(pkey);
						continue;
					}
					proc.setValueChildItem(item);
					((UpdateListPresentationItem) item).setJfcpkey(pkey);
				}

			} else {
				// Rows with no pending edit are converted to a fresh item in mode 1 so the process
				// can judge them like edited rows.
				item = (I) ulpHelper.s2p(entity, p, 1);

				if (proc.isDeleteChildItem(item)) {
					item.setJfcdelete(true);
					deleteMap.put(pkey, item);
					continue;
				} else if (proc.isSetValueChildItem(entity, item)) {
					proc.setValueChildItem(item);

					((UpdateListPresentationItem) item).setJfcpkey(pkey);
					updateMap.put(pkey, item);
					updateSrcMap.put(pkey, entity);
				} else {
					proc.nonSetValueChildItem(entity, item);
				}
			}

			// 挿入処理
			list = insertMap.get(pkey);
			insertPkeySet.remove(pkey);
			beforeParentUpdateTransactionInsertList(proc, list);
		}

		{
			// Groups whose anchor did not appear in the search are processed last, in the same
			// sorted order as the merge.
			ArrayList<String> insertPkeyList = new ArrayList<String>(
				insertPkeySet);
			insertPkeyList.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
			for (String pkey : insertPkeyList) {
				// 挿入処理
				list = insertMap.get(pkey);

				beforeParentUpdateTransactionInsertList(proc, list);
			}
		}
	}

	/**
	 * 一時リストマップのバックアップを取る。
	 * <p>
	 * バックアップは{@link #restoreUpdateListMap(ActionParameter)}で復帰される。<br>
	 * いずれかのマップが存在しない場合はバックアップを取らない。
	 * </p>
	 * 
	 * @param p
	 */
	private <I extends UpdateListPresentationItem> void backupUpdaetListMap(ActionParameter p) {
		Map<String, I> updateMap = (Map<String, I>) p.pageMap
			.get("update_" + getUlpRequestName());
		if (updateMap == null) {
			logger.info("updateMap is null");
			return;
		}

		Map<String, E> updateSrcMap = (Map<String, E>) p.pageMap
			.get("update_src_" + getUlpRequestName());
		if (updateSrcMap == null) {
			logger.info("updateSrcMap is null");
			return;
		}

		Map<String, List<I>> insertMap = (Map<String, List<I>>) p.pageMap
			.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			logger.info("insertMap is null");
			return;
		}


		Map<String, I> deleteMap = (Map<String, I>) p.pageMap
			.get("delete_" + getUlpRequestName());
		if (deleteMap == null) {
			logger.info("deleteMap is null");
			return;
		}

		// The backup is kept as request attributes, so it lives only for the current request. The
		// maps are shallow copies whose items are shared, which is why the delete flags have to be
		// reset on restore.
		p.request.setAttribute("backupMap_update_" + getUlpRequestName(),
			new HashMap<String, I>(
				updateMap));
		p.request.setAttribute("backupMap_update_src_" + getUlpRequestName(),
			new HashMap<String, E>(
				updateSrcMap));
		p.request.setAttribute("backupMap_insert_" + getUlpRequestName(),
			new HashMap<String, List<I>>(
				insertMap));
		// Records which insert items were live when the backup was taken; the insert lists are
		// shared, so restore can only undo the process's delete marks by clearing the flag on
		// these items.
		List<I> insertLiveItems = new ArrayList<I>();
		for (List<I> list : insertMap.values()) {
			if (list == null) {
				continue;
			}
			for (I item : list) {
				if (!item.getJfcdelete()) {
					insertLiveItems.add(item);
				}
			}
		}
		p.request.setAttribute("backupList_insert_live_" + getUlpRequestName(), insertLiveItems);
		p.request.setAttribute("backupMap_delete_" + getUlpRequestName(),
			new HashMap<String, I>(
				deleteMap));
	}

	/**
	 * 一時リストマップのバックアップを復帰する。
	 * <p>
	 * 本メソッドは、{@link #backupUpdaetListMap(ActionParameter)}によって保存されたバックアップを復帰する。<br>
	 * updateMapの各アイテムは、Jfcdelete = false に戻して復帰する。
	 * </p>
	 * 
	 * @param p
	 */
	@Override
	public void restoreUpdateListMap(ActionParameter p) {
		// Each map is restored on its own if its backup exists; the backup copies themselves
		// become the pageMap maps.
		Map<String, UpdateListPresentationItem> updateMap = (Map<String, UpdateListPresentationItem>) p.request
			.getAttribute("backupMap_update_"
				+ getUlpRequestName());
		if (updateMap != null) {
			p.pageMap.put("update_" + getUlpRequestName(), updateMap);

			// Every item in the restored update map is unflagged, including any that already had
			// the delete flag before the backup.
			for (UpdateListPresentationItem item : updateMap.values()) {
				item.setJfcdelete(false);
			}
		}
		Map<String, E> updateSrcMap = (Map<String, E>) p.request
			.getAttribute("backupMap_update_src_" + getUlpRequestName());
		if (updateSrcMap != null) {
			p.pageMap.put("update_src_" + getUlpRequestName(), updateSrcMap);
		}
		Map<String, List<UpdateListPresentationItem>> insertMap = (Map<String, List<UpdateListPresentationItem>>) p.request
			.getAttribute("backupMap_insert_"
				+ getUlpRequestName());
		if (insertMap != null) {
			p.pageMap.put("insert_" + getUlpRequestName(), insertMap);

			List<UpdateListPresentationItem> insertLiveItems = (List<UpdateListPresentationItem>) p.request
				.getAttribute("backupList_insert_live_" + getUlpRequestName());
			if (insertLiveItems != null) {
				for (UpdateListPresentationItem item : insertLiveItems) {
					item.setJfcdelete(false);
				}
			}
		}
		Map<String, UpdateListPresentationItem> deleteMap = (Map<String, UpdateListPresentationItem>) p.request
			.getAttribute("backupMap_delete_"
				+ getUlpRequestName());
		if (deleteMap != null) {
			p.pageMap.put("delete_" + getUlpRequestName(), deleteMap);
		}
	}

	/**
	 * ULPアイテムをクリアする。
	 * 
	 * 既存のアイテムは、データ、リクエスト共にクリアされるので注意すること。
	 * 
	 * @param p
	 */
	public void clearUlpItem(ActionParameter p) {
		// Empties the pending inserts, the request's list items and the page data lists; the
		// pending update and delete maps are kept. It throws if the request list or either data
		// list is missing.
		clearInsertUlpItem(p);
		cleaUlpItemRequest(p);

		cleaUlpItemData(p, true);
	}

	protected void clearAllUlpItem(ActionParameter p) {
		// Empties every pending map, including "update_src2_", and any data lists that exist, but
		// leaves the request's list items in place and never throws for a missing list.
		clearInsertUlpItem(p);
		clearUpdateUlpItem(p);
		clearDeleteUlpItem(p);

		cleaUlpItemData(p, false);
	}

	protected void clearInsertUlpItem(ActionParameter p) {
		// The getters create missing maps, so clearing always works and leaves empty maps in
		// pageMap.
		Map<String, List<UpdateListPresentationItem>> insertMap = getInsertMap(p);
		insertMap.clear();

		Map<String, List<E>> insertSrcMap = getInsertSrcMap(p);
		insertSrcMap.clear();
	}

	protected void clearUpdateUlpItem(ActionParameter p) {
		Map<String, UpdateListPresentationItem> updateMap = getUpdateMap(p);
		updateMap.clear();

		Map<String, E> updateSrcMap = getUpdateSrcMap(p);
		updateSrcMap.clear();

		Map<String, E> updateSrc2Map = getUpdateSrc2Map(p);
		updateSrc2Map.clear();
	}

	protected void clearDeleteUlpItem(ActionParameter p) {
		Map<String, UpdateListPresentationItem> deleteMap = getDeleteMap(p);
		deleteMap.clear();
	}

	protected void cleaUlpItemRequest(ActionParameter p) {
		UpdateListPresentation _listp = (UpdateListPresentation) p.request
			.getAttribute(getUlpRequestName());

		// Throws instead of returning, because clearing was requested for a screen without list
		// items.
		if (_listp == null) {
			logger.error("_listp is null. check use updateList screen");
			throw new IllegalStateException(
				"_listp is null. check use updateList screen");
		}

		_listp.clearItem();
	}

	protected void cleaUlpItemData(ActionParameter p, boolean emptycheck) {
		List<E> datas = (List<E>) p.pageMap
			.get(getDatasUlpRequestName());

		List<E> datasrc = (List<E>) p.pageMap
			.get("datasrc_" + getUlpRequestName());

		// When emptycheck is true both pageMap lists must exist; when false, whichever lists exist
		// are emptied.
		if (emptycheck && (datas == null || datasrc == null)) {
			logger.error("datas is null. check use updateList screen");
			throw new IllegalStateException(
				"datas is null. check use updateList screen");
		}

		if (datas != null) {
			datas.clear();
		}

		if (datasrc != null) {
			datasrc.clear();
		}
	}

	public Map<String, List<UpdateListPresentationItem>> getInsertMap(ActionParameter p) {
		// Each of these getters creates the map and stores it in pageMap when it is absent, so
		// later calls in the same page share the same instance, unlike the local empty maps used
		// in getUpdateListDatas2.
		Map<String, List<UpdateListPresentationItem>> insertMap = (Map<String, List<UpdateListPresentationItem>>) p.pageMap
			.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			insertMap = new HashMap<String, List<UpdateListPresentationItem>>();
			p.pageMap.put("insert_" + getUlpRequestName(), insertMap);
		}
		return insertMap;
	}

	public Map<String, List<E>> getInsertSrcMap(ActionParameter p) {
		Map<String, List<E>> insertSrcMap = (Map<String, List<E>>) p.pageMap
			.get("insert_src_" + getUlpRequestName());
		if (insertSrcMap == null) {
			insertSrcMap = new HashMap<String, List<E>>();
			p.pageMap.put("insert_src_" + getUlpRequestName(), insertSrcMap);
		}
		return insertSrcMap;
	}

	public Map<String, UpdateListPresentationItem> getUpdateMap(ActionParameter p) {
		Map<String, UpdateListPresentationItem> updateMap = (Map<String, UpdateListPresentationItem>) p.pageMap
			.get("update_" + getUlpRequestName());
		if (updateMap == null) {
			updateMap = new HashMap<String, UpdateListPresentationItem>();
			p.pageMap.put("update_" + getUlpRequestName(), updateMap);
		}
		return updateMap;
	}

	public Map<String, E> getUpdateSrcMap(ActionParameter p) {
		Map<String, E> updateSrcMap = (Map<String, E>) p.pageMap
			.get("update_src_" + getUlpRequestName());
		if (updateSrcMap == null) {
			updateSrcMap = new HashMap<String, E>();
			p.pageMap.put("update_src_" + getUlpRequestName(),
				updateSrcMap);
		}
		return updateSrcMap;
	}

	public Map<String, E> getUpdateSrc2Map(ActionParameter p) {
		Map<String, E> updateSrc2Map = (Map<String, E>) p.pageMap
			.get("update_src2_" + getUlpRequestName());
		if (updateSrc2Map == null) {
			updateSrc2Map = new HashMap<String, E>();
			p.pageMap.put("update_src2_" + getUlpRequestName(),
				updateSrc2Map);
		}
		return updateSrc2Map;
	}

	public Map<String, UpdateListPresentationItem> getDeleteMap(ActionParameter p) {
		Map<String, UpdateListPresentationItem> deleteMap = (Map<String, UpdateListPresentationItem>) p.pageMap
			.get("delete_" + getUlpRequestName());
		if (deleteMap == null) {
			deleteMap = new HashMap<String, UpdateListPresentationItem>();
			p.pageMap.put("delete_" + getUlpRequestName(), deleteMap);
		}
		return deleteMap;
	}

	/**
	 * ULPアイテムを追加する。
	 * 
	 * 初期化した新規データを一行追加する。
	 * 
	 * @param p
	 */
	public void addUlpItem(ActionParameter p) {

		// Creates one entity initialized for this model and adds it as a head row (null key) at
		// the end of that group.
		E obj = newInitializeEntityInstance(p);

		addUlpItem(p, obj);
	}

	public void addUlpItem(ActionParameter p, E obj) {

		List<E> objs = new ArrayList<E>();
		objs.add(obj);
		addUlpItem(p, objs);
	}

	/**
	 * ULPアイテムを追加する。
	 * 
	 * objsの要素数だけ行を追加する。
	 * 
	 * @param p
	 * @param objs
	 */
	public void addUlpItem(ActionParameter p, List<E> objs) {

		// Null key, -1 group position and -1 row make the private overload append to the head
		// group and look up the screen position itself.
		addUlpItem(p, objs, null, -1, -1);
	}

	/**
	 * ULPアイテムを追加する。
	 * 
	 * 指定した行番号の行の後に行を追加する。
	 * 
	 * @param p
	 * @param objs
	 * @param gyobango
	 *            先頭行は1
	 */
	public void addUlpItem(ActionParameter p, List<E> objs, int gyobango) {

		// The row number is 1-based and read from the list in pageMap; only the upper bound is
		// checked. The new rows join that row's key group at an index equal to its group number,
		// and appear on screen directly below it.
		UpdateListPresentation _listp = (UpdateListPresentation) p.pageMap.get(getUlpRequestName());
		if (_listp == null) {
			logger.error("_listp is null. check use updateList screen");
			return;
		}

		int itemslen = _listp.sizeItem();
		if (itemslen < gyobango) {
			logger.error("illegal gyobango " + gyobango
				+ ", _listp.sizeItem "
				+ itemslen
				+ " is lower");
			return;
		}

		UpdateListPresentationItem item = _listp.getItem(gyobango - 1);

		String jfcpkey = item.getJfcpkey();
		int pkeygroupnum = item.getJfcpkeygroupnum();

		addUlpItem(p, objs, jfcpkey, pkeygroupnum, gyobango);
	}

	/**
	 * Always updates the pending maps; the screen list and the two pageMap data lists are also
	 * changed only when all three are present, have the same length, and a screen position can be
	 * found.
	 */
	private void addUlpItem(ActionParameter p, List<E> objs, String jfcpkey, int insertitemnum, int gyobango) {

		if (logger.isDebugEnabled()) {
			logger.debug("jfcpkey " + jfcpkey);
		}

		Map<String, List<UpdateListPresentationItem>> insertMap = getInsertMap(p);
		Map<String, List<E>> insertSrcMap = getInsertSrcMap(p);

		// Missing key groups are created in both maps at once, so the item and source lists start
		// parallel.
		List<UpdateListPresentationItem> insertitemlist = insertMap.get(jfcpkey);
		if (insertitemlist == null) {
			insertitemlist = new ArrayList<UpdateListPresentationItem>();
			insertMap.put(jfcpkey, insertitemlist);
		}

		List<E> insertsrclist = insertSrcMap.get(jfcpkey);
		if (insertsrclist == null) {
			insertsrclist = new ArrayList<E>();
			insertSrcMap.put(jfcpkey, insertsrclist);
		}

		List<E> datas = null;
		List<E> datasrc = null;

		UpdateListPresentation _listp = (UpdateListPresentation) p.request.getAttribute(getUlpRequestName());
		if (_listp == null) {
			logger.debug("_listp is null. check use updateList screen");
		} else {
			int itemslen = _listp.sizeItem();

			datas = (List<E>) p.pageMap
				.get(getDatasUlpRequestName());
			if (datas == null) {
				logger.error("datas is null. check use updateList screen");
				_listp = null;
			} else if (itemslen != datas.size()) {
				logger.error("_listp.getItem().length != datas.size(). check use updateList screen");
				_listp = null;
				datas = null;
			}

			datasrc = (List<E>) p.pageMap
            		.get("datasrc_" + getUlpRequestName());
			if (datasrc == null) {
				logger.error("datasrc is null. check use updateList screen");
				_listp = null;
				datas = null;
			} else if (itemslen != datasrc.size()) {
				logger.error("_listp.getItem().length != datasrc.size(). check use updateList screen");
				_listp = null;
				datas = null;
				datasrc = null;
			}

			if (_listp != null && gyobango < 0) {
				// Example: screen keys [null, "A", "A", "B"] with key "A" return 3, so the new
				// rows follow the last "A" row.
				gyobango = getInsertIndex(_listp, jfcpkey);
				if (gyobango < 0) {
					logger.info("not found jfcpkey in _listp.item");
					_listp = null;
				}
			}
		}

		PresentationUlpHelper<E, UpdateListPresentationItem> ulphelper = getUpdateListPHelper2();

		int startJfcpkeygroupnum;
		// A negative position appends to the end of the group; otherwise the rows are inserted at
		// the given 0-based index.
		if (insertitemnum < 0) {
			startJfcpkeygroupnum = insertitemlist.size();
		} else {
			startJfcpkeygroupnum = insertitemnum;
		}
		int cnt = startJfcpkeygroupnum;

		// 新規アイテム一覧を先に残しておく
		List<E> valuecList = new ArrayList<E>();

		// 更新リストマップへ追加
		for (E obj : objs) {
			// The pending item is built in mode 1 and the screen item separately in mode 2 below;
			// each uses its own object, and both are numbered from cnt + 1.
			UpdateListPresentationItem newitem = ulphelper.s2p(obj, p,
				1);
			ulphelper.removeUnchooseValueULPItem(newitem, p, null);
			newitem.setJfcpkey(jfcpkey);
			newitem
				.setJfcpkeygroupnum(cnt + 1);
			newitem
				.setJfcupdatetype("insert");

			E valuec = newEntityInstance(obj);

			valuecList.add(valuec);

			// Item and entity copy go in at the same index, which keeps the two insert lists
			// parallel.
			insertitemlist.add(cnt, newitem);
			insertsrclist.add(cnt, valuec);

			cnt++;

			if (logger.isDebugEnabled()) {
				logger.debug("newitem " + newitem);
				logger.debug("valuec " + valuec);
			}

		}

		// マップのpkeygroupnumを再設定
		if (insertitemnum >= 0) {
			cnt = 1;
			for (UpdateListPresentationItem newitem : insertitemlist) {
				newitem.setJfcpkeygroupnum(cnt++);
			}
		}

		if (_listp == null) { return; }

		// 画面表示用のULPアイテム等を追加
		cnt = startJfcpkeygroupnum;
		Iterator<E> valuecIt = valuecList.iterator();
		for (E obj : objs) {
			UpdateListPresentationItem newitem = ulphelper.s2p(obj, p, 2);
			newitem.setJfcpkey(jfcpkey);
			newitem
				.setJfcpkeygroupnum(cnt + 1);
			cnt++;
			newitem
				.setJfcupdatetype("insert");
			newitem.setJfcedited(false);

			// Permissions come from the list; the row is locked and not yet edited.
			newitem.setJfcinsertable(_listp.getJfcinsertable());
			newitem.setJfccopyable(_listp.getJfccopyable());
			newitem.setJfclocked(true);
			newitem.setJfceditable(_listp.getJfcupdateable());
			newitem.setJfcdeleteable(_listp.getJfcdeleteable());
			newitem.setJfcdelete(false);

			_listp.addItem(gyobango, newitem);

			// The screen data list receives the same entity instance that is stored in the insert
			// source list, so edits to one are seen by the other.
			E valuec = valuecIt.next();
			datas.add(gyobango, valuec);

			// The datasrc list gets a freshly initialized entity of the same class rather than the
			// copied values.
			E value = newInitializeEntityInstance(p, (Class<E>) obj.getClass());

			if (logger.isDebugEnabled()) {
				logger.debug("value " + value);
			}

			datasrc.add(gyobango, value);

			// Incremented so that the rows of one batch keep their order on screen.
			gyobango++;
		}

		// 画面のpkeygroupnumを再設定
		if (insertitemnum >= 0) {
			// Renumbers the screen rows of the affected key in screen order so they match the
			// renumbered pending list; head rows are matched by a null key.
			if (jfcpkey == null) {
				cnt = 1;
				for (int i = 0; i < _listp.sizeItem(); i++) {
					UpdateListPresentationItem newitem = _listp.getItem(i);
					String s = newitem.getJfcpkey();
					if (s == null) {
						newitem.setJfcpkeygroupnum(cnt++);
					}
				}
			} else {
				cnt = 1;
				for (int i = 0; i < _listp.sizeItem(); i++) {
					UpdateListPresentationItem newitem = _listp.getItem(i);
					String s = newitem.getJfcpkey();
					if (jfcpkey.equals(s)) {
						newitem.setJfcpkeygroupnum(cnt++);
					}
				}
			}
		}
	}

	/**
	 * Returns the index just after the last screen row with the given key (null matches null). If
	 * none matches, the result is 0 for the null key (top of the list) and -1 for any other key.
	 */
	private int getInsertIndex(UpdateListPresentation _listp, String jfcpkey) {
		int itemslen = _listp.sizeItem();

		int endcnt = -1;
		for (int cnt = 0; cnt < itemslen; cnt++) {
			UpdateListPresentationItem item = _listp.getItem(cnt);
			if (logger.isDebugEnabled()) {
				logger.debug("cnt " + cnt);
				logger.debug("item " + item);
			}
			if (jfcpkey == null && item.getJfcpkey() == null) {
				endcnt = cnt;
			} else if (jfcpkey != null && jfcpkey.equals(item.getJfcpkey())) {
				endcnt = cnt;
			}
		}

		if (endcnt < 0) {
			if (jfcpkey != null) { return -1; }
			return 0;
		} else {
			return endcnt + 1;
		}
	}

	protected E newInitializeEntityInstance(ActionParameter p) {

		// The entity class comes from the model metadata for getModelId().
		EntityMeta<E> meta = StoreModelUtils.meta(getModelId(), p);
		E obj = newInitializeEntityInstance(p, meta.entityClass());
		return obj;
	}

	protected E newInitializeEntityInstance(ActionParameter p, Class<E> entitycls) {
		try {
			// A public no-argument constructor is required, and the entity helper then applies its
			// initial values; reflective failures become IllegalStateException.
			E newentity = entitycls.getConstructor().newInstance();
			getEntityHelper().initialize(newentity, p);
			return newentity;
		} catch (SecurityException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException("failed new entity obj", e);
		} catch (InstantiationException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException("failed new entity obj", e);
		} catch (IllegalAccessException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException("failed new entity obj", e);
		} catch (IllegalArgumentException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException("failed new entity obj", e);
		} catch (InvocationTargetException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException("failed new entity obj", e);
		} catch (NoSuchMethodException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException("failed new entity obj", e);
		}
	}

	/**
	 * ULPアイテムを削除する。
	 * 
	 * @param p
	 * @param gyobango
	 *            先頭は1
	 */
	public void deleteUlpItem(ActionParameter p, int gyobango) {
		setJfcdeleteUlpItem(p, gyobango, true);
	}

	/**
	 * ULPアイテムの削除フラグを設定する。
	 * 
	 * @param p
	 * @param gyobango
	 *            先頭は1
	 * @param jfcdelete
	 */
	public void setJfcdeleteUlpItem(ActionParameter p, int gyobango, boolean jfcdelete) {

		// The row number is 1-based and read from the list in pageMap; each row kind keeps its
		// pending state in a different map.
		UpdateListPresentation _listp = (UpdateListPresentation) p.pageMap.get(getUlpRequestName());
		if (_listp == null) {
			logger.error("_listp is null. check use updateList screen");
			return;
		}

		int itemslen = _listp.sizeItem();
		if (itemslen < gyobango) {
			logger.error("illegal gyobango " + gyobango
				+ ", _listp.sizeItem "
				+ itemslen
				+ " is lower");
			return;
		}

		UpdateListPresentationItem item = _listp.getItem(gyobango - 1);

		String updatetype = item.getJfcupdatetype();
		String jfcpkey = item.getJfcpkey();
		int pkeygroupnum = item.getJfcpkeygroupnum();

		if (updatetype == null) {
			logger.error("updatetype is null. gyobango " + gyobango
				+ ", item "
				+ item);
		} else if (updatetype.equals("update")) {

			// Existing rows: the flag is set on both the screen item and the pending update item.
			// deleteMap receives the screen item when deleting and loses the key when undeleting.
			item.setJfcdelete(jfcdelete);

			Map<String, UpdateListPresentationItem> updateMap = getUpdateMap(p);
			UpdateListPresentationItem item2 = updateMap
				.get(jfcpkey);
			if (item2 != null) {
				item2.setJfcdelete(jfcdelete);
			} else {
				logger.debug("Nothing updateMap value. gyobango "
					+ gyobango
					+ ", item "
					+ item);
			}

			Map<String, UpdateListPresentationItem> deleteMap = getDeleteMap(p);
			UpdateListPresentationItem item3 = deleteMap.get(jfcpkey);
			if (jfcdelete) {
				deleteMap.put(jfcpkey, item);
			} else {
				deleteMap.remove(jfcpkey);
			}
		} else if (updatetype.equals("insert") || updatetype.equals("copy")) {

			// New and copied rows are found by their 1-based group number. Example: key "A" with
			// number 2 sets the flag on the second entry of insertMap["A"].
			item.setJfcdelete(jfcdelete);

			Map<String, List<UpdateListPresentationItem>> insertMap = getInsertMap(p);
			List<UpdateListPresentationItem> list = insertMap.get(jfcpkey);
			// pkeygroupnumは1始まり
			if (list == null || pkeygroupnum < 1 || list.size() < pkeygroupnum) {
				logger
					.error("Nothing insertMap value. gyobango " + gyobango + ", item " + item);
			} else {
				UpdateListPresentationItem item2 = list.get(pkeygroupnum - 1);
				if (item2 != null) {
					item2.setJfcdelete(jfcdelete);
				} else {
					logger.error("Nothing pkeygroupnum item. gyobango " + gyobango + ", item " + item);
				}
			}
		} else {
			logger.error("Unknown updatetype. gyobango " + gyobango + ", item " + item);
		}
	}

	protected boolean isInputCheckItem(int i, UpdateListPresentationItem item, UpdateListPresentationItem _item2, E entity, ActionParameter p) {
		// By default deleted rows are not checked; input_check passes -1 as the index.
		return !item.getJfcdelete();
	}

	protected <I extends UpdateListPresentationItem> void setValueInStoreUpdateXXXUlp(int i, I item, I item2,
		E entity, Set<String> _targetItemSet, ActionParameter p) {

		// The check is on when the timing is ANYTIME, or when a parent model is running DoInsert
		// or DoUpdate.
		boolean enableInputCheck = (getInputCheckTiming() == InputCheckTiming.ANYTIME
			|| isParentModelCommandtypeUpdate(p));

		setValue(i, item, item2, entity, _targetItemSet, p, enableInputCheck);
	}

	private boolean isParentModelCommandtypeUpdate(ActionParameter p) {
		// Without a foreign-key parent in the request there is no parent command to test.
		if (p.request.getAttribute("__jfc_fkeyparent") == null) { return false; }

		// The parent's action parameter is read from the ActionParameterContainer bean in the
		// application context.
		ActionParameterContainer container = p.appctx.getBean(ActionParameterContainer.class);
		ActionParameter parentActionParameter = container.get();

		if (parentActionParameter.cmd != CommandType.DoInsert && parentActionParameter.cmd != CommandType.DoUpdate) { return false; }

		return true;
	}

	protected void setValue(int i, UpdateListPresentationItem item, UpdateListPresentationItem item2, E entity, Set<String> _targetItemSet, ActionParameter p, boolean enableInputCheck) {

		PresentationUlpHelper<E, UpdateListPresentationItem> ulphelper = getUpdateListPHelper2();
		InputCheckHelper<E, UpdateListPresentationItem> ulpInputCheckHelper = getUpdateListPInputCheckHelper();

		Jfcerrors errors = p.errors;
		try {
			// A fresh error list collects only this row's errors; the finally block always puts
			// the caller's list back, even on an exception.
			p.errors = new Jfcerrors();

			// All work happens on a converted copy of item2 and a copy of the entity, so nothing
			// in the pending maps changes until the results are copied back.
			UpdateListPresentationItem _item2 = ulphelper.p2p(item2, p);

			E _entity = newEntityInstance(entity);

			_entity = ulphelper.p2s(_item2, p, _entity, _targetItemSet);

			if (enableInputCheck && isInputCheckItem(i, item, _item2, _entity, p)) {
				ulphelper.copyUlpitemAttribute(item, _item2, p);

				// The working item is exposed as a request attribute while the check runs.
				p.request.setAttribute("__script_setUpdateUlp_Ulpitem", _item2);
				ulpInputCheckHelper.input_check(_entity, _item2, p, getJFCErrorManager(), _targetItemSet, getStatus());
			}

			// Converting the entity back in mode 2 puts values derived during p2s and the check
			// into the working item.
			ulphelper.s2p(_entity, p, 2, _item2);

			if (p.errors.sizeJfcerror() > 0) {
				Jfcerror[] error = p.errors.getJfcerror();
				String[] sa = new String[error.length];
				for (int j = 0; j < sa.length; j++) {
					sa[j] = error[j].getContent();
					// Only messages flagged for sanitizing are HTML-escaped before being stored on
					// the item.
					if (error[j].getSanitize()) {
						sa[j] = HtmlUtils.htmlEscape(sa[j]);
					}
				}
				_item2.setJfcerror(sa);
			}

			// When item and item2 are the same object, as in input_check, the values are not
			// copied back and only the errors are set.
			if (item != item2) {
				ulphelper.setValue(_item2, 2, item, 1, p,
					_targetItemSet, _entity);
			}
			item.setJfcerror(_item2.getJfcerror());
		} finally {
			p.errors = errors;
		}
	}

	/**
	 * 必要に応じて登録/修正時の入力チェックを動作させる。
	 */
	protected void inputCheckInDoUpdate(Set<String> _targetItemSet, ActionParameter p) {
		if (getInputCheckTiming() == InputCheckTiming.AT_UPDATE_ONLY) {
			input_check(_targetItemSet, p);
		}
	}

	protected void input_check(Set<String> _targetItemSet, ActionParameter p) {
		boolean enableInputCheck = true;
		Map<String, List<UpdateListPresentationItem>> insertMap = getInsertMap(p);

		Map<String, List<E>> insertSrcMap = getInsertSrcMap(p);

		// Items and source entities are paired by index; a group without a source list is skipped.
		for (String key : insertMap.keySet()) {
			List<UpdateListPresentationItem> items = insertMap.get(key);

			List<E> entitys = insertSrcMap.get(key);
			if (entitys == null) { continue; }

			for (int i = 0; i < items.size(); i++) {
				UpdateListPresentationItem item = items.get(i);
				E entity = entitys.get(i);

				// The item is passed twice, so only its error list is refreshed.
				setValue(-1, item, item, entity, _targetItemSet, p,
					enableInputCheck);
			}
		}

		Map<String, UpdateListPresentationItem> updateMap = getUpdateMap(p);

		Map<String, E> updateSrcMap = getUpdateSrcMap(p);

		getUpdateSrc2Map(p);

		for (String key : updateMap.keySet()) {
			UpdateListPresentationItem item = updateMap.get(key);

			E entity = updateSrcMap.get(key);
			// Pending updates whose source entity is missing are skipped without a check.
			if (entity == null) {
				continue;
			}

			setValue(-1, item, item, entity, _targetItemSet, p,
				enableInputCheck);
		}

		Map<String, UpdateListPresentationItem> deleteMap = getDeleteMap(p);

		countCorrectdatanum(p, deleteMap, updateMap, insertMap);
	}

	/**
	 * 入力されているULPアイテムを確認して登録/修正/削除/コピー/エラーの対象数をリクエスト属性に記録する。<br>
	 * 属性名は "deletedatanum", "updatedatanum", "insertdatanum", "copydatanum", "errordatanum" である。
	 * 
	 * @param p
	 */
	protected void countCorrectdatanum(ActionParameter p) {
		Map<String, UpdateListPresentationItem> deleteMap = getDeleteMap(p);

		Map<String, UpdateListPresentationItem> updateMap = getUpdateMap(p);

		Map<String, List<UpdateListPresentationItem>> insertMap = getInsertMap(p);

		countCorrectdatanum(p, deleteMap, updateMap, insertMap);
	}

	protected void countCorrectdatanum(ActionParameter p,
		Map<String, UpdateListPresentationItem> deleteMap,
		Map<String, UpdateListPresentationItem> updateMap,
		Map<String, List<UpdateListPresentationItem>> insertMap) {

		// Deletes are the size of deleteMap. A pending update with errors counts as an error;
		// otherwise it counts as an update only if it is not also deleted.
		int deletedatanum = deleteMap.size();
		int updatedatanum = 0;
		int insertdatanum = 0;
		int copydatanum = 0;
		int errordatanum = 0;

		for (Iterator it = updateMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();

			String pkey = (String) entry.getKey();
			UpdateListPresentationItem item = (UpdateListPresentationItem) entry.getValue();

			if (item.sizeJfcerror() > 0) {
				errordatanum++;
				continue;
			}

			if (!deleteMap.containsKey(pkey)) {
				updatedatanum++;
			}
		}

		for (Iterator it = insertMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();

			String pkey = (String) entry.getKey();

			List list = (List) entry.getValue();
			for (Iterator it2 = list.iterator(); it2.hasNext();) {
				UpdateListPresentationItem item = (UpdateListPresentationItem) it2.next();
				// For inserts, deleted rows are ignored and errors take precedence. Example:
				// [insert, copy with error, deleted copy] adds 1 insert and 1 error.
				if (item.getJfcdelete()) {
					continue;
				}

				if (item.sizeJfcerror() > 0) {
					errordatanum++;
					continue;
				}

				if ("insert".equals(item.getJfcupdatetype())) {
					insertdatanum++;
				} else if ("copy".equals(item.getJfcupdatetype())) {
					copydatanum++;
				}
			}
		}

		p.request.setAttribute("deletedatanum", deletedatanum);
		p.request.setAttribute("updatedatanum", updatedatanum);
		p.request.setAttribute("insertdatanum", insertdatanum);
		p.request.setAttribute("copydatanum", copydatanum);
		p.request.setAttribute("errordatanum", errordatanum);
	}

	/**
	 * 独立更新対応リスト向けのメソッド
	 * 
	 * @param p
	 * @param _targetItemSet
	 * @throws IOException
	 * @throws ServletException
	 */
	protected void do_insert(ActionParameter p, HashSet<String> _targetItemSet)
		throws IOException, ServletException {

		// Works on the list in pageMap; if it is missing nothing happens and the counts are not
		// refreshed.
		UpdateListPresentation _listp = (UpdateListPresentation) p.pageMap.get(getUlpRequestName());
		if (_listp == null) {
			logger.debug("_listp is null");
			return;
		}

		String pkey;
		int pkeygroupnum;

		if (!p.action.startsWith("ULInsert_")) {
			logger.error("illegal action " + p.action);
			return;
		} else {
			String numstr = p.action.substring("ULInsert_".length());
			// "ULInsert_" means the head group at position 0. "ULInsert_n" takes the key and group
			// number of the 0-based row n, so the new rows go into that row's group right after
			// it.
			if (numstr.equals("")) {
				pkey = null;
				pkeygroupnum = 0;
			} else {
				int num;
				try {
					num = Integer.parseInt(numstr);
				} catch (NumberFormatException e) {
					logger.error("illegal number " + numstr);
					return;
				}

				if (num < 0 || num >= _listp.sizeItem()) {
					logger.error("illegal number range " + num + " size:"
						+ _listp.sizeItem());
					return;
				}

				UpdateListPresentationItem item = _listp.getItem(num);
				pkey = item.getJfcpkey();
				pkeygroupnum = item.getJfcpkeygroupnum();
			}

			String sinsertcnt;
			MultiPartForm multi = getMultiPartForm(p);
			if (multi != null) {
				sinsertcnt = multi.getTextContents("jfcupdatelistinsertcnt");
			} else {
				sinsertcnt = p.request
					.getParameter("jfcupdatelistinsertcnt");
			}

			// The count comes from "jfcupdatelistinsertcnt" and defaults to 1 when blank; a value
			// that cannot be parsed aborts the whole insertion, and a count of 0 or less inserts
			// nothing.
			int count = 1;
            if (StringUtils.isNotBlank(sinsertcnt)) {
				try {
					count = Integer.parseInt(sinsertcnt);
				} catch (NumberFormatException e) {
					logger.error("illegal insertcnt " + sinsertcnt);
					return;
				}
			}
			logger.debug("count " + count);

			for (int i = 0; i < count; i++) {
				insertItem(p, pkey, pkeygroupnum, _targetItemSet);

				// Each row goes one position further, so a batch keeps its order. Example: group
				// number 2 and a count of 2 insert at indexes 2 and 3.
				pkeygroupnum++;
			}
		}

		countCorrectdatanum(p);
	}

	protected void insertItem(ActionParameter p, String pkey, int pkeygroupnum, HashSet<String> _targetItemSet) {
		Map<String, List<UpdateListPresentationItem>> insertMap = getInsertMap(p);


		Map<String, List<E>> insertSrcMap = getInsertSrcMap(p);

		PresentationUlpHelper<E, UpdateListPresentationItem> ulphelper = getUpdateListPHelper2();

		// The entity is initialized, passed through calc, and then converted in mode 1; the entity
		// itself, not a copy, becomes the insert source.
		E value = newInitializeEntityInstance(p);

		calc(value, p);

		UpdateListPresentationItem newitem = ulphelper.s2p(value, p, 1);
		// Unlike addUlpItem, only the pending maps are changed here; no screen row is added, no
		// group number is set on the new item, and the group is not renumbered.
		ulphelper.removeUnchooseValue(newitem, p, null);
		newitem.setJfcpkey(pkey);
		newitem
			.setJfcupdatetype("insert");

		List<UpdateListPresentationItem> insertitemlist = insertMap.get(pkey);
		if (insertitemlist == null) {
			insertitemlist = new ArrayList<UpdateListPresentationItem>();
			insertMap.put(pkey, insertitemlist);
		}

		// An out-of-range position appends to the group; the item and the entity then use the same
		// index, so the lists stay parallel.
		if (pkeygroupnum < 0 || pkeygroupnum > insertitemlist.size()) {
			pkeygroupnum = insertitemlist.size();
		}
		insertitemlist.add(pkeygroupnum, newitem);

		List<E> insertsrclist = insertSrcMap.get(pkey);
		if (insertsrclist == null) {
			insertsrclist = new ArrayList<E>();
			insertSrcMap.put(pkey, insertsrclist);
		}

		insertsrclist.add(pkeygroupnum, value);
	}

	/**
	 * Does nothing here; insertItem calls it on every new entity before conversion.
	 */
	public void calc(E obj, ActionParameter p) {
	}

	protected void do_copy(ActionParameter p, Set<String> _targetItemSet) throws IOException, ServletException {

		UpdateListPresentation _listp = (UpdateListPresentation) p.pageMap.get(getUlpRequestName());
		if (_listp == null) {
			logger.debug("_listp is null");
			return;
		}

		// The entity to copy is taken from the pageMap data list at the same index as the row, so
		// that list must be aligned with the list items.
		List<E> datas = (List<E>) p.pageMap.get(getDatasUlpRequestName());
		if (datas == null) {
			logger.debug("datas is null");
			return;
		}

		String pkey;
		int pkeygroupnum;

		if (!p.action.startsWith("ULCopy_")) {
			logger.error("illegal action " + p.action);
			return;
		}

		String numstr = p.action.substring("ULCopy_".length());
		int num;
		try {
			num = Integer.parseInt(numstr);
		} catch (NumberFormatException e) {
			logger.error("illegal number " + numstr);
			return;
		}

		// The 0-based row must lie within the list; otherwise the copy is abandoned without
		// refreshing the counts.
		if (num < 0 || num >= _listp.sizeItem()) {
			logger.error("illegal number range " + num + " size:" + _listp.sizeItem());
			return;
		}

		UpdateListPresentationItem item = _listp.getItem(num);
		pkey = item.getJfcpkey();
		pkeygroupnum = item.getJfcpkeygroupnum();

		E value = datas.get(num);

		copyItem(p, pkey, pkeygroupnum, _targetItemSet, item, value);

		countCorrectdatanum(p);
	}

	protected void copyItem(ActionParameter p, String pkey, int pkeygroupnum, Set<String> _targetItemSet, UpdateListPresentationItem item,
		E value) {
		Map<String, List<UpdateListPresentationItem>> insertMap = getInsertMap(p);

		Map<String, List<E>> insertSrcMap = getInsertSrcMap(p);

		getUpdateListPHelper2();

		UpdateListPresentationItem newitem = copyItem(p, item, _targetItemSet);

		newitem.setJfcpkey(pkey);
		// Copying a row that is itself a new insert yields another insert; copying an existing row
		// yields "copy", which countCorrectdatanum counts separately.
		if ("insert".equals(item.getJfcupdatetype())) {
			newitem.setJfcupdatetype("insert");
		} else {
			newitem.setJfcupdatetype("copy");
		}

		List insertitemlist = (List) insertMap.get(pkey);
		if (insertitemlist == null) {
			insertitemlist = new ArrayList();
			insertMap.put(pkey, insertitemlist);
		}

		if (pkeygroupnum < 0 || pkeygroupnum > insertitemlist.size()) {
			pkeygroupnum = insertitemlist.size();
		}
		insertitemlist.add(pkeygroupnum, newitem);

		// Copying the entity means later edits to the copy do not reach the screen's data list.
		value = newEntityInstance(value);

		List<E> insertsrclist = insertSrcMap.get(pkey);
		if (insertsrclist == null) {
			insertsrclist = new ArrayList<E>();
			insertSrcMap.put(pkey, insertsrclist);
		}

		insertsrclist.add(pkeygroupnum, value);
	}

	protected UpdateListPresentationItem copyItem(ActionParameter p, UpdateListPresentationItem item, Set<String> _targetItemSet) {

		return null;
	}

}
