/*
 * Drives an editable, paged list screen for entities of type E. The REST handlers tag the request
 * with an action name and pass it to callRest, and a listener fills the JSON response map with the
 * condition, list presentation, rows, result and grid columns. Pending edits live in the page map
 * under keys built from the model id: insert items with their source entities, grouped by the
 * primary-key string of the row they follow (null for the top), update items with their sources,
 * and delete items. On save, these maps and the current page are merged into fresh entity copies,
 * optionally adjusted first by a parent-update process.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.ConditionHelper;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.model.ConditionPresentationBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.UpdateListPresentation;
import jp.dravovio.jfc.model.UpdateListPresentationItem;
import jp.dravovio.util.MultiPartForm;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

/**
 * JFCデータベース一覧画面更新用基底コントローラ
 * 
 * @param <E>
 *            データモデルクラス
 * @param <EC>
 *            Finder条件モデルクラス
 * @param <ECp>
 *            Finder条件Presentationモデルクラス
 * @param <PK>
 *            主キーのデータ型のクラス
 */
public abstract class DbUpdateListController<E extends ContainerBase<E>, EC, ECp extends ConditionPresentationBase<ECp>, PK extends Serializable>
		extends DbUpdateListBaseController<E, EC, PK> {
	private static final Logger logger = LogManager.getLogger(DbUpdateListController.class);
	/**
	 * Request attribute marking update-list mode. find validates the condition whenever it is
	 * present with any value, and beforeParentUpdateTransaction reads its value as "insert",
	 * "copy" or "update".
	 */
	protected static final String UpdateListModeAttrName = "__jfc_updateList_mode";
	/**
	 * Turns primary keys to and from strings and initializes new entities; set it before any
	 * request that merges rows or adds insert items.
	 */
	private EntityHelper<E, PK> entityHelper;
	private ConditionHelper<EC> condHelper;
	/**
	 * Converts between entities and list items (s2p, p2s), builds grid columns and diffs parameter
	 * maps; nearly every update-list path casts and uses it.
	 */
	private PresentationPHelper<E, ?> ulpHelper;

	public void setEntityHelper(EntityHelper<E, PK> helper) {
		this.entityHelper = helper;
	}

	public EntityHelper<E, PK> getEntityHelper() {
		return this.entityHelper;
	}

	public void setConditionHelper(ConditionHelper<EC> helper) {
		this.condHelper = helper;
	}

	public ConditionHelper<EC> getConditionHelper() {
		return this.condHelper;
	}

	public void setUpdateListPHelper(PresentationPHelper<E, ?> ulpHelper) {
		this.ulpHelper = ulpHelper;
	}

	public PresentationPHelper<E, ?> getUpdateListPHelper() {
		return this.ulpHelper;
	}

	@Override
	protected String getConditionPRequestName() {
		// Request attribute names come from the model id; id "order" gives "order_cp", "order_ulp"
		// and "datas_order_ulp", and the ulp name also suffixes the page-map keys such as
		// "insert_order_ulp".
		return getModelId() + "_cp";
	}

	protected String getUlpRequestName() {
		return getModelId() + "_ulp";
	}

	protected String getDatasUlpRequestName() {
		return "datas_" + getModelId() + "_ulp";
	}

	abstract public EC newConditionModel();

	abstract public EC newConditionModel(EC cond);

	/**
	 * 親モデル更新用の子Finder条件Modelの条件をチェックします。<br>
	 * デフォルトは条件がnullまたは空の場合にエラーとします。<br>
	 * エラーの場合は、IllegalStateExceptionをスローしてください。<br>
	 * （しかるべきエラーメッセージが表示されます）
	 * 
	 * @param finderContext
	 *            Fincer条件
	 * @param p
	 * @throws IllegalStateException
	 */
	public void checkConditionForUpdateList(FinderContext<EC> finderContext, ActionParameter p)
			throws IllegalStateException {
		// A null condition and a blank one are reported with different messages, but find handles
		// both the same way.
		EC cond = finderContext.getCondition();
		if (cond == null) {
			throw new IllegalStateException("Child model condition is null");
		}
		if (finderContext.isBlankCondition()) {
			throw new IllegalStateException("Child model condition is empty. cond:" + cond);
		}
	}

	public List<E> find(FinderContext<EC> finderContext, ActionParameter p) {
		// The check runs only in update-list mode. On failure a localized error is added to
		// p.errors and an empty immutable list is returned without querying, so callers merging
		// rows see zero rows.
		if (p.request.getAttribute(UpdateListModeAttrName) != null) {
			try {
				checkConditionForUpdateList(finderContext, p);
			} catch (IllegalStateException e) {
				p.errors.addJfcerror(
						getJFCErrorManager().getJfcerror("error.updatelist.child_model_condition_empty", p.locale));
				logger.error(e.getMessage(), e);
				return Collections.emptyList();
			}
		}
		// The data-binding context is merged in before every query, including the all-rows
		// re-queries below.
		finderContext.absorb(getDataBindingContext(p));
		return getEntityService().find(finderContext);
	}

	public PK getPrimarykey(String pkey, ActionParameter p) {
		// Parsing is left to the entity helper; p is not consulted.
		return getEntityHelper().getPrimarykey(pkey);
	}

	/**
	 * jfcdeleteの値をjava.lang.Stringで返します。空文字の場合はnullを返します。
	 */
	public String getJfcdelete(String key, ActionParameter p) {
		// Looks in three places in order: a multipart form stored in the page map, then the
		// MultiValueMap that the params overload of executeRest puts on the request, then the
		// plain request parameter. Only the first value of a key is used.
		MultiPartForm multi = (MultiPartForm) p.pageMap.get("__jfc_multi");
		if (multi != null) {
			Object[] oa = multi.getContentsList(key);
			if (oa == null || oa.length == 0) {
				return null;
			}
			// A first value that is not a String, such as uploaded content, yields null.
			Object o = oa[0];
			if ((o instanceof String) == false) {
				return null;
			}
			String s = (String) o;
			if (s.equals("")) {
				return null;
			}
			return s;
		} else {
			@SuppressWarnings("unchecked")
			Map<String, List<String>> mvmap = (Map<String, List<String>>) p.request.getAttribute("createObject_multiValueMap");
			if (mvmap != null) {
				List<String> oa = mvmap.get(key);
				if (oa == null || oa.size() == 0) {
					return null;
				}
				Object o = oa.get(0);
				if ((o instanceof String) == false) {
					return null;
				}
				String s = (String) o;
				if (s.equals("")) {
					return null;
				}
				return s;
			} else {
				return p.request.getParameter(key);
			}
		}
	}

	public ResponseEntity<Map<String, Object>> beginUpdateRest(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		// Runs a search after the list parameters have been checked.
		request.setAttribute("action", "Search");
		checkParameterInListRest(request);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> executeRest(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// The client session id check is turned off for this action. Only an HTTP 200 result
		// clears the session's page map, so the pending insert, update and delete maps survive a
		// failed save for another try.
		request.setAttribute("action", "ULExecute");
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, new AppendResponseEntityMapCallRestListener());
		if (ret.getStatusCode() == HttpStatus.OK) {
			HttpSession session = request.getSession(false);
			clearPageMap(session);
		}
		return ret;
	}

	public ResponseEntity<Map<String, Object>> executeRest(HttpServletRequest request, HttpServletResponse response,
			MultiValueMap<String, String> params) throws IOException, ServletException {
		// Stored under the attribute name that getJfcdelete reads, so the delete flags come from
		// these form parameters.
		request.setAttribute("createObject_multiValueMap", params);
		request.setAttribute("action", "ULExecute");
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, new AppendResponseEntityMapCallRestListener());
		if (ret.getStatusCode() == HttpStatus.OK) {
			HttpSession session = request.getSession(false);
			clearPageMap(session);
		}
		return ret;
	}

	public ResponseEntity<Map<String, Object>> cancelRest(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// As with execute, only a 200 result drops the pending edits kept in the page map.
		request.setAttribute("action", "ULCancel");
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, new AppendResponseEntityMapCallRestListener());
		if (ret.getStatusCode() == HttpStatus.OK) {
			HttpSession session = request.getSession(false);
			clearPageMap(session);
		}
		return ret;
	}

	public ResponseEntity<Map<String, Object>> refreshRest(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// Unlike execute and cancel, refresh leaves the page map in place.
		request.setAttribute("action", "Refresh");
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> insertRest(int index, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		// An index of 0 gives "ULInsert_" with no number, while index 3 gives "ULInsert_3".
		String actionname = "ULInsert_";
		if (index != 0) {
			actionname += index;
		}
		request.setAttribute("action", actionname);
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> copyRest(int index, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		// Copy always appends the index, so index 0 gives "ULCopy_0".
		request.setAttribute("action", "ULCopy_" + index);
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> nextRest(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// The paging actions leave the client session id check in its default state, unlike the
		// editing actions above.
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
		// Page 5 gives the action "Jump_5".
		request.setAttribute("action", "Jump_" + page);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<?> putFileRest(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		request.setAttribute("action", "FileUpload");
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		// A null listener means no list data is added to the map. If the action left an object
		// under the key built from getClass() plus "_jsonret", that object becomes the body,
		// keeping callRest's headers and status.
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, null);
		Object jsonret = request.getAttribute(getClass() + "_jsonret");
		if (jsonret != null) {
			return new ResponseEntity<>(jsonret, ret.getHeaders(), ret.getStatusCode());
		} else {
			return ret;
		}
	}

	/**
	 * Builds the response map shared by the list endpoints; it works only by filling map in place
	 * and returns null.
	 */
	private class AppendResponseEntityMapCallRestListener implements CallRestListener {

		@Override
		public ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest request, HttpServletResponse response,
				Map<String, Object> map) {
			@SuppressWarnings("unchecked")
			ECp condp = (ECp) request.getAttribute(getConditionPRequestName());
			if (condp != null) {
				FinderContext<EC> finderContext = getFinderContext();
				// The current paging and sort state is copied into the condition presentation so
				// the client can send it back. The sort key comes from the request attribute if
				// set, otherwise from the session under getSortKeyName.
				int pagesize = finderContext.getPageSize();
				condp.setPagesizejshparam(pagesize);
				int firstresult = finderContext.getFirstResult();
				condp.setFirstresultjshparam(firstresult);
				String sortkey = (String) request.getAttribute("__jfc_rest_sortkey");
				if (sortkey == null) {
					HttpSession session = request.getSession();
					sortkey = (String) session.getAttribute(getSortKeyName());
				}
				condp.setSortkeyjshparam(sortkey);
			}
			// "conditionp" is put even when it is null.
			map.put("conditionp", condp);
			map.put("listulp", request.getAttribute(getUlpRequestName()));
			map.put("entity", request.getAttribute(getDatasUlpRequestName()));
			FinderContextResultBeanWrapper rbean = getFinderContextResultBeanWrapper(request);
			map.put("result", new ResultBeanWrapper(rbean));
			map.put("total", rbean.getSize());
			// The "gridColumns" entry is left out when the helper returns null.
			List<Map<String, Object>> gridColumns = getGridColumns(request, map);
			if (gridColumns != null) {
				map.put("gridColumns", gridColumns);
			}
			return null;
		}

	}

	public List<Map<String, Object>> getGridColumns(HttpServletRequest request, Map<String, Object> map) {
		return ulpHelper.getGridColumns(request, map);
	}

	/**
	 * 関係が指定されている親モデルの場合は、子モデルにより編集された各項目（不整合の確認のために）、変更扱いにします。
	 */
	@Override
	public String perform_db(ActionParameter p) throws IOException, ServletException {
		// A null attribute counts as false. The source snapshot must be taken before
		// super.perform_db runs, because the diff compares parameter maps from before and after
		// the update; the result is left under "__jfcrelation_diffmap".
		Boolean use = (Boolean) p.request.getAttribute("__jfcrelation_use");
		if (use != null && use) {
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

	/** {@inheritDoc} */
	@Override
	public int getUpdateListDatas(ActionParameter p, List<E> entityary) {
		FinderContext<EC> finderContext = getFinderContext();
		// 1ページのデータのみを編集対象にする
		if (finderContext.isNextPage() == false && finderContext.isPrevPage() == false) {
			return getUpdateListDatas1(p, entityary);
		}

		// 全件を検索して更新対象を取得
		FinderContext<EC> finderContext2 = new FinderContext<EC>(getFinderContext());
		finderContext2.setPageSize(Integer.MAX_VALUE);
		finderContext2.setFirstResult(0);
		List<E> coll = find(finderContext2, p);
		return getUpdateListDatas2(p, coll, entityary);
	}

	/**
	 * Pairs item i of the list presentation with element i of the request's datas. Deleted items
	 * are skipped silently, and live items with errors are counted instead of added. For items
	 * [ok, deleted, error, ok] it adds datas 0 and 3 and returns 1.
	 */
	private int getUpdateListDatas1(ActionParameter p, List<E> entityary) {
		logger.debug("getUpdateListDatas1");
		int cmodelerrorcnt = 0;
		@SuppressWarnings("unchecked")
		List<E> _datas = (List<E>) p.request.getAttribute(getDatasUlpRequestName());
		if (_datas == null) {
			return cmodelerrorcnt;
		}
		UpdateListPresentation _listp = (UpdateListPresentation) p.request.getAttribute(getUlpRequestName());
		for (int i = 0; i < _listp.sizeItem(); i++) {
			UpdateListPresentationItem updateitem = _listp.getItem(i);
			if (updateitem.getJfcdelete() == false) {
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
	 * E型のインスタンスのコピーインスタンスを生成して返します。<br>
	 * <br>
	 * これはコントローラ内部で使用されます。
	 * 
	 * @param entity
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected E newEntityInstance(E entity) {
		try {
			// Copies through the public constructor that takes the entity's own class. Each
			// reflection failure is logged and rethrown as IllegalStateException with the cause.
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

	@SuppressWarnings("unchecked")
	private int getUpdateListDatas2(ActionParameter p, List<E> coll, List<E> entityary) {
		logger.debug("getUpdateListDatas2");
		Map<String, UpdateListPresentationItem> updateMap = (Map<String, UpdateListPresentationItem>) p.pageMap
				.get("update_" + getUlpRequestName());
		if (updateMap == null) {
			updateMap = new HashMap<>();
		}
		Map<String, E> updateSrcMap = (Map<String, E>) p.pageMap.get("update_src_" + getUlpRequestName());
		if (updateSrcMap == null) {
			updateSrcMap = new HashMap<>();
		}
		Map<String, List<UpdateListPresentationItem>> insertMap = (Map<String, List<UpdateListPresentationItem>>) p.pageMap
				.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			insertMap = new HashMap<>();
		}
		Map<String, List<E>> insertSrcMap = (Map<String, List<E>>) p.pageMap.get("insert_src_" + getUlpRequestName());
		if (insertSrcMap == null) {
			insertSrcMap = new HashMap<>();
		}
		Map<String, UpdateListPresentationItem> deleteMap = (Map<String, UpdateListPresentationItem>) p.pageMap
				.get("delete_" + getUlpRequestName());
		if (deleteMap == null) {
			deleteMap = new HashMap<>();
		}
		EntityHelper<E, PK> shelper = getEntityHelper();
		Set<String> _targetItemSet = null;
		int cmodelerrorcnt = 0;
		// Tracks insert groups not yet placed; whatever remains after the row loop belongs to keys
		// with no matching row.
		Set<String> insertPkeySet = new HashSet<>(insertMap.keySet());

		{
			// The null-key group holds rows inserted above the first existing row, so it goes
			// first.
			String pkey = null;
			List<UpdateListPresentationItem> items = insertMap.get(pkey);
			if (items != null) {
				List<E> insertsrclist = insertSrcMap.get(pkey);
				cmodelerrorcnt += addEntityForInsert(p, entityary, _targetItemSet, items, insertsrclist);
				insertPkeySet.remove(pkey);
			}
		}

		// For each row: deleted rows are dropped, updated rows are rebuilt from their stored
		// source entity, and other rows are copied unchanged. Then the row's own insert group
		// follows, even if the row was deleted. With rows A and B, delete {B} and insert groups
		// {null:[x], "A":[y], "Z":[z]}, the result is x, A, y, z.
		for (E entity : coll) {
			String pkey = shelper.getPrimarykeyAsString(entity, p);
			if (deleteMap.containsKey(pkey) == false) {
				UpdateListPresentationItem updateitem = updateMap.get(pkey);
				if (updateitem != null) {
					// 更新対象
					E entity2 = updateSrcMap.get(pkey);
					cmodelerrorcnt += addEntityForUpdate(p, entityary, _targetItemSet, updateitem, entity2);
				} else {
					entityary.add(newEntityInstance(entity));
				}
			}
			// 追加対象
			List<UpdateListPresentationItem> items = insertMap.get(pkey);
			if (items != null) {
				List<E> insertsrclist = insertSrcMap.get(pkey);
				cmodelerrorcnt += addEntityForInsert(p, entityary, _targetItemSet, items, insertsrclist);
				insertPkeySet.remove(pkey);
			}
		}

		ArrayList<String> insertPkeyList = new ArrayList<>(insertPkeySet);
		// Leftover groups come out in key order, with null first.
		insertPkeyList.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
		for (String pkey : insertPkeyList) {
			// 追加対象
			List<E> insertsrclist = insertSrcMap.get(pkey);
			List<UpdateListPresentationItem> items = insertMap.get(pkey);
			cmodelerrorcnt += addEntityForInsert(p, entityary, _targetItemSet, items, insertsrclist);
		}
		return cmodelerrorcnt;
	}

	@SuppressWarnings("unchecked")
	private int getUpdateListDatas3(ActionParameter p, List<E> entityary) {
		logger.debug("getUpdateListDatas3");
		Map<String, List<UpdateListPresentationItem>> insertMap = (Map<String, List<UpdateListPresentationItem>>) p.pageMap
				.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			return 0;
		}
		Map<String, List<E>> insertSrcMap = (Map<String, List<E>>) p.pageMap.get("insert_src_" + getUlpRequestName());
		if (insertSrcMap == null) {
			insertSrcMap = new HashMap<>();
		}
		Set<String> _targetItemSet = null;
		int cmodelerrorcnt = 0;

		ArrayList<String> insertPkeyList = new ArrayList<>(insertMap.keySet());
		insertPkeyList.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
		for (String pkey : insertPkeyList) {
			// 追加対象
			List<E> insertsrclist = insertSrcMap.get(pkey);
			List<UpdateListPresentationItem> items = insertMap.get(pkey);
			cmodelerrorcnt += addEntityForInsert(p, entityary, _targetItemSet, items, insertsrclist);
		}
		return cmodelerrorcnt;
	}

	protected int addEntityForUpdate(ActionParameter p, List<E> entityary, Set<String> _targetItemSet,
			UpdateListPresentationItem updateitem, E entity) {
		// Returns 1 for an item with errors and adds nothing.
		if (updateitem.sizeJfcerror() != 0) {
			return 1;
		}
		if (updateitem.getJfcdelete()) {
			// 更新対象だが、削除となっているため更新は行わない 
			logger.warn("nothing deleteMap, but jfcdelete is true. " + updateitem);
			return 0;
		}
		@SuppressWarnings("unchecked")
		PresentationPHelper<E, UpdateListPresentationItem> ulphelper = (PresentationPHelper<E, UpdateListPresentationItem>) getUpdateListPHelper();
		// The stored source entity is copied before the item's values are applied, so the page-map
		// source stays as it was.
		E newobj = newEntityInstance(entity);
		ulphelper.p2s(updateitem, p, newobj, _targetItemSet);
		entityary.add(newobj);
		return 0;
	}

	protected int addEntityForInsert(ActionParameter p, List<E> entityary, Set<String> _targetItemSet,
			List<UpdateListPresentationItem> items, List<E> insertsrclist) {
		// Items and source entities are parallel lists matched by index. A length mismatch counts
		// as one error and adds nothing.
		if (items.size() != insertsrclist.size()) {
			logger.error("items.size != insertsrclist.size, " + items.size() + ", " + insertsrclist.size());
			return 1;
		}
		@SuppressWarnings("unchecked")
		PresentationPHelper<E, UpdateListPresentationItem> ulphelper = (PresentationPHelper<E, UpdateListPresentationItem>) getUpdateListPHelper();
		int cmodelerrorcnt = 0;
		for (int i = 0; i < items.size(); i++) {
			UpdateListPresentationItem updateitem = items.get(i);
			// An item with errors is counted even if it is also flagged deleted.
			if (updateitem.sizeJfcerror() != 0) {
				cmodelerrorcnt++;
			} else if (updateitem.getJfcdelete() == false) {
				E entity = insertsrclist.get(i);
				E newobj = newEntityInstance(entity);
				ulphelper.p2s(updateitem, p, newobj, _targetItemSet);
				entityary.add(newobj);
			}
		}
		return cmodelerrorcnt;
	}

	/**
	 * 親モデル関係がtrueの場合に、子モデルで編集および追加した内容 による親モデル更新前の更新内容の補正を行うためのメソッド<br>
	 */
	@Override
	public <I extends UpdateListPresentationItem> int beforeParentUpdateTransaction(ActionParameter p, List<E> entityary,
			BeforeParentUpdateTransactionProcess<E, I> proc) {
		// Without a process, or with child-item processing turned off, this behaves exactly like
		// getUpdateListDatas.
		if (proc == null || proc.isEnabledProcessChildItem() == false) {
			return getUpdateListDatas(p, entityary);
		}
		String updateList_mode = (String) p.request.getAttribute(UpdateListModeAttrName);
		// 1ページのデータのみを編集対象にする
		FinderContext<EC> finderContext = getFinderContext();
		// Single page in insert mode: only the insert items are adjusted and only inserts are
		// collected, skipping the all-rows query.
		if (finderContext.isNextPage() == false && finderContext.isPrevPage() == false
				&& // insertのみ
				updateList_mode != null && updateList_mode.equals("insert")) {
			// 1ページのデータのみを編集対象にする
			beforeParentUpdateTransactionInsert(p, proc);
			return getUpdateListDatas3(p, entityary);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("1 cond " + finderContext.getCondition());
		}
		// 全件を検索して更新対象を取得
		FinderContext<EC> finderContext2 = new FinderContext<EC>(getFinderContext());
		if (logger.isDebugEnabled()) {
			logger.debug("2 cond " + finderContext2.getCondition());
		}
		finderContext2.setPageSize(Integer.MAX_VALUE);
		finderContext2.setFirstResult(0);
		// The row list is queried once and used both for adjusting items and for the merge below,
		// which sees the maps as changed by the adjustment.
		List<E> coll = find(finderContext2, p);

		// A null or unknown mode only logs, so the merge runs without any adjustment.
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
	}

	@SuppressWarnings("unchecked")
	private <I extends UpdateListPresentationItem> void beforeParentUpdateTransactionInsert(ActionParameter p,
			BeforeParentUpdateTransactionProcess<E, I> proc) {
		// Each insert group is adjusted in key order, with null first; with no insert map nothing
		// changes.
		Map<String, List<I>> insertMap = (Map<String, List<I>>) p.pageMap.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			logger.info("insertMap is null");
			return;
		}

		ArrayList<String> insertPkeyList = new ArrayList<>(insertMap.keySet());
		insertPkeyList.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
		for (String pkey : insertPkeyList) {
			// 追加対象
			List<I> list = insertMap.get(pkey);
			beforeParentUpdateTransactionInsertList(proc, list);
		}
	}

	private <I extends UpdateListPresentationItem> void beforeParentUpdateTransactionInsertList(
			BeforeParentUpdateTransactionProcess<E, I> proc, List<I> list) {
		// Items already flagged deleted are left alone. Items the process rejects are flagged
		// deleted but stay in the list, so addEntityForInsert later skips them; the rest get
		// values from the process.
		if (list == null) {
			return;
		}
		for (I item : list) {
			if (item.getJfcdelete()) {
				continue;
			}
			if (proc.isDeleteChildItem(item)) {
				item.setJfcdelete(true);
				continue;
			}
			proc.setValueChildItem(item);
		}
	}

	@SuppressWarnings("unchecked")
	private <I extends UpdateListPresentationItem> void beforeParentUpdateTransactionUpdate(ActionParameter p,
			BeforeParentUpdateTransactionProcess<E, I> proc, List<E> coll) {
		// All four maps must exist; if any is missing, the method logs and returns without
		// changing anything.
		Map<String, I> updateMap = (Map<String, I>) p.pageMap.get("update_" + getUlpRequestName());
		if (updateMap == null) {
			logger.info("updateMap is null");
			return;
		}
		Map<String, E> updateSrcMap = (Map<String, E>) p.pageMap.get("update_src_" + getUlpRequestName());
		if (updateSrcMap == null) {
			logger.info("updateSrcMap is null");
			return;
		}
		Map<String, List<I>> insertMap = (Map<String, List<I>>) p.pageMap.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			logger.info("insertMap is null");
			return;
		}
		Map<String, I> deleteMap = (Map<String, I>) p.pageMap.get("delete_" + getUlpRequestName());
		if (deleteMap == null) {
			logger.info("deleteMap is null");
			return;
		}
		Set<String> insertPkeySet = new HashSet<>(insertMap.keySet());
		// The null-key group has no row to follow, so it is adjusted first and removed from the
		// remaining set.
		List<I> list = insertMap.get(null);
		insertPkeySet.remove(null);
		beforeParentUpdateTransactionInsertList(proc, list);
		EntityHelper<E, PK> entityHelper = getEntityHelper();
		PresentationPHelper<E, ?> ulpHelper = getUpdateListPHelper();
		// When a row's item is moved to the delete map, continue skips removing its key from
		// insertPkeySet, so that row's insert group is still adjusted in the leftover loop below.
		for (E entity : coll) {
			String pkey = entityHelper.getPrimarykeyAsString(entity, p);
			I item = updateMap.get(pkey);
			if (item != null) {
				// 更新対象
				if (item.getJfcdelete() == false) {
					if (proc.isDeleteChildItem(item)) {
						item.setJfcdelete(true);
						deleteMap.put(pkey, item);
						updateMap.remove(pkey);
						updateSrcMap.remove(pkey);
						continue;
					}
					proc.setValueChildItem(item);
					item.setJfcpkey(pkey);
				}
			} else {
				// A row with no pending update gets a fresh item (s2p mode 1). If the process
				// deletes it, it goes to the delete map. If the process asks to set values, it
				// becomes a pending update with this row as source. Otherwise the
				// nonSetValueChildItem callback gets it.
				I item2 = (I) ulpHelper.s2p(entity, p, 1);
				item = item2;
				if (proc.isDeleteChildItem(item)) {
					item.setJfcdelete(true);
					deleteMap.put(pkey, item);
					continue;
				}
				if (proc.isSetValueChildItem(entity, item)) {
					proc.setValueChildItem(item);
					item.setJfcpkey(pkey);
					updateMap.put(pkey, item);
					updateSrcMap.put(pkey, entity);
				} else {
					proc.nonSetValueChildItem(entity, item);
				}
			}
			list = insertMap.get(pkey);
			insertPkeySet.remove(pkey);
			beforeParentUpdateTransactionInsertList(proc, list);
		}

		ArrayList<String> insertPkeyList = new ArrayList<>(insertPkeySet);
		insertPkeyList.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
		for (String pkey : insertPkeyList) {
			// 追加対象
			list = insertMap.get(pkey);
			beforeParentUpdateTransactionInsertList(proc, list);
		}
	}

	@SuppressWarnings("unchecked")
	public void clearUlpItem(ActionParameter p) {
		// The insert maps are cleared, created first if missing, before the screen lists are
		// checked, so a missing list, datas or datasrc throws only after the pending inserts are
		// gone.
		Map<String, List<UpdateListPresentationItem>> insertMap = getInsertMap(p);
		insertMap.clear();
		Map<String, List<E>> insertSrcMap = getInsertSrcMap(p);
		insertSrcMap.clear();
		UpdateListPresentation _listp = (UpdateListPresentation) p.request.getAttribute(getUlpRequestName());
		// datas is read from the page map here, while getUpdateListDatas1 reads the same name from
		// the request attributes.
		List<E> datas = (List<E>) p.pageMap.get(getDatasUlpRequestName());
		List<E> datasrc = (List<E>) p.pageMap.get("datasrc_" + getUlpRequestName());
		if (_listp != null && datas != null && datasrc != null) {
			_listp.clearItem();
			datas.clear();
			datasrc.clear();
		} else {
			logger.error("_listp is null. check use updateList screen");
			throw new IllegalStateException("_listp is null. check use updateList screen");
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, List<UpdateListPresentationItem>> getInsertMap(ActionParameter p) {
		Map<String, List<UpdateListPresentationItem>> insertMap = (Map<String, List<UpdateListPresentationItem>>) p.pageMap
				.get("insert_" + getUlpRequestName());
		if (insertMap == null) {
			insertMap = new HashMap<>();
			p.pageMap.put("insert_" + getUlpRequestName(), insertMap);
		}
		return insertMap;
	}

	@SuppressWarnings("unchecked")
	private Map<String, List<E>> getInsertSrcMap(ActionParameter p) {
		Map<String, List<E>> insertSrcMap = (Map<String, List<E>>) p.pageMap.get("insert_src_" + getUlpRequestName());
		if (insertSrcMap == null) {
			insertSrcMap = new HashMap<>();
			p.pageMap.put("insert_src_" + getUlpRequestName(), insertSrcMap);
		}
		return insertSrcMap;
	}

	public <P> void addUlpItem(ActionParameter p, E obj) {
		// A null jfcpkey puts the item in the group shown above the first row.
		addUlpItem(p, obj, null);
	}

	/**
	 * insert用の項目を追加します。<br>
	 * 画面にはjfcpkeyが一致する最後の項目の次に追加されます。
	 * 
	 * @param p
	 * @param obj
	 * @param jfcpkey
	 */
	@SuppressWarnings("unchecked")
	public <P> void addUlpItem(ActionParameter p, E obj, String jfcpkey) {
		// First the pending insert is recorded. The item from s2p mode 1, with unchosen values
		// removed, gets group number size+1 (the third item in a group gets 3), and a copy of obj
		// goes into the source list. Only then, if the screen lists exist and agree in length, a
		// display item is added.
		if (logger.isDebugEnabled()) {
			logger.debug("jfcpkey " + jfcpkey);
		}
		Map<String, List<UpdateListPresentationItem>> insertMap = getInsertMap(p);
		Map<String, List<E>> insertSrcMap = getInsertSrcMap(p);

		List<UpdateListPresentationItem> insertitemlist = insertMap.get(jfcpkey);
		if (insertitemlist == null) {
			insertitemlist = new ArrayList<>();
			insertMap.put(jfcpkey, insertitemlist);
		}
		List<E> insertsrclist = insertSrcMap.get(jfcpkey);
		if (insertsrclist == null) {
			insertsrclist = new ArrayList<>();
			insertSrcMap.put(jfcpkey, insertsrclist);
		}

		PresentationPHelper<E, ?> ulphelper = getUpdateListPHelper();
		UpdateListPresentationItem newitem = (UpdateListPresentationItem) ulphelper.s2p(obj, p, 1);
		ulphelper.removeUnchooseValueULPItem(newitem, p, null);
		newitem.setJfcpkey(jfcpkey);
		newitem.setJfcpkeygroupnum(insertitemlist.size() + 1);
		newitem.setJfcupdatetype("insert");
		insertitemlist.add(newitem);
		if (logger.isDebugEnabled()) {
			logger.debug("newitem " + newitem);
		}
		// This same copy goes into both insertsrclist and datas.
		E valuec = newEntityInstance(obj);
		insertsrclist.add(valuec);
		if (logger.isDebugEnabled()) {
			logger.debug("valuec " + valuec);
		}
		UpdateListPresentation _listp = (UpdateListPresentation) p.request.getAttribute(getUlpRequestName());
		// Each early return below leaves the pending insert recorded but not shown on screen.
		if (_listp == null) {
			logger.error("_listp is null. check use updateList screen");
			return;
		}
		int itemslen = _listp.sizeItem();
		List<E> datas = (List<E>) p.pageMap.get(getDatasUlpRequestName());
		if (datas == null) {
			logger.error("datas is null. check use updateList screen");
			return;
		}
		if (itemslen != datas.size()) {
			logger.error("_listp.getItem().length != datas.size(). check use updateList screen");
			return;
		}

		List<E> datasrc = (List<E>) p.pageMap.get("datasrc_" + getUlpRequestName());
		if (datasrc == null) {
			logger.error("datasrc is null. check use updateList screen");
			return;
		}
		if (itemslen != datasrc.size()) {
			logger.error("_listp.getItem().length != datasrc.size(). check use updateList screen");
			return;
		}
		// A non-null key with no row on screen returns -1, so the insert stays pending without a
		// display row.
		int cnt = getInsertIndex(_listp, jfcpkey);
		if (cnt < 0) {
			logger.info("not found jfcpkey in _listp.item");
			return;
		}
		// The display item comes from s2p mode 2. It is locked, starts unedited and not deleted,
		// takes the list's insert, copy, update and delete flags, and shares the pending item's
		// group number.
		UpdateListPresentationItem newitem2 = (UpdateListPresentationItem) ulphelper.s2p(obj, p, 2);
		newitem2.setJfcpkey(jfcpkey);
		newitem2.setJfcpkeygroupnum(newitem.getJfcpkeygroupnum());
		newitem2.setJfcupdatetype("insert");
		newitem2.setJfcedited(false);
		newitem2.setJfcinsertable(_listp.getJfcinsertable());
		newitem2.setJfccopyable(_listp.getJfccopyable());
		newitem2.setJfclocked(true);
		newitem2.setJfceditable(_listp.getJfcupdateable());
		newitem2.setJfcdeleteable(_listp.getJfcdeleteable());
		newitem2.setJfcdelete(false);
		// The item, the copy and a freshly initialized entity go in at the same index cnt, so
		// _listp, datas and datasrc stay aligned.
		_listp.addItem(cnt, newitem2);

		datas.add(cnt, valuec);

		// datasrc receives a new initialized instance of obj's runtime class, not a copy of obj.
		E value = newInitializeEntityInstance(p, (Class<E>) obj.getClass());
		if (logger.isDebugEnabled()) {
			logger.debug("value " + value);
		}
		datasrc.add(cnt, value);
	}

	/**
	 * Returns the index after the last item whose jfcpkey equals the argument, with null matching
	 * null. For keys [null, "A", "A", "B"] and "A", endcnt is 2 and 3 is returned. With no match,
	 * a null key gives 0 (top of the list) and any other key gives -1.
	 */
	private int getInsertIndex(UpdateListPresentation _listp, String jfcpkey) {
		int itemslen = _listp.sizeItem();
		// jfcpkeyが一致する最後の項目の次の位置を求めます
		int endcnt = -1;
		for (int cnt = 0; cnt < itemslen; cnt++) {
			UpdateListPresentationItem item = _listp.getItem(cnt);
			if (logger.isDebugEnabled()) {
				logger.debug("cnt " + cnt);
				logger.debug("item " + item);
			}
			if ((jfcpkey == null && item.getJfcpkey() == null)
					|| (jfcpkey != null && jfcpkey.equals(item.getJfcpkey()))) {
				endcnt = cnt;
			}
		}
		if (endcnt < 0) {
			if (jfcpkey != null) {
				return -1;
			} else {
				return 0;
			}
		} else {
			return endcnt + 1;
		}
	}

	/**
	 * E型のインスタンスのinitializeInstanceインスタンスを生成して返します。<br>
	 * <br>
	 * これはコントローラ内部で使用されます。
	 * 
	 * @param p
	 * @param entitycls
	 * @return
	 */
	protected E newInitializeEntityInstance(ActionParameter p, Class<E> entitycls) {
		// Needs a public no-argument constructor; the entity helper then initializes the instance.
		// Any reflection failure is rethrown as IllegalStateException.
		try {
			E newentity = entitycls.getConstructor().newInstance();
			getEntityHelper().initialize(newentity, p);
			return newentity;
		} catch (SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException e) {
			logger.error("failed new entity obj", e);
			throw new IllegalStateException("failed new entity obj", e);
		}
	}
}
