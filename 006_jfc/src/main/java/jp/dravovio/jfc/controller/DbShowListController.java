/*
 * An abstract base for list-screen controllers. Concrete subclasses supply the model id, the model
 * factories and the target item names. Injected helpers turn the user's search form into a
 * condition, check it and fill the request for the list view. The REST entry points set request
 * attributes and call callRest, and a listener packs the resulting request attributes into the
 * JSON map. Every request, page-map and app-map key is built from getModelId, so subclasses must
 * return a stable id. When the per-request session wrapper closes, preserved search conditions are
 * copied into the application map.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.security.Permission;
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
import jp.dravovio.jfc.app.CreateObjectHelper;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.FilterHelper;
import jp.dravovio.jfc.app.IInputCheckHelper;
import jp.dravovio.jfc.app.IListHelper;
import jp.dravovio.jfc.app.IListPHelper;
import jp.dravovio.jfc.app.PresentationHelper;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.model.ConditionPresentationBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.rest.RestDataConverter;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.ResponseEntity;

public abstract class DbShowListController<E extends ContainerBase<E>, EC, ECp extends ConditionPresentationBase<ECp>, EL, ELp, PK extends Serializable> extends DbShowListBaseController<E, EC, PK> {
	/**
	 * This logger is static and named after this base class, so log lines from every subclass
	 * appear under this one name.
	 */
	protected static final Logger logger = LogManager.getLogger(DbShowListController.class);

	public void setEntityHelper(EntityHelper<E, PK> helper) {
		entityHelper = helper;
	}

	public EntityHelper<E, PK> getEntityHelper() {
		return entityHelper;
	}

	public void setConditionHelper(ConditionHelper<EC> helper) {
		condHelper = helper;
	}

	public ConditionHelper<EC> getConditionHelper() {
		return condHelper;
	}

	public void setConditionPHelper(PresentationPHelper<EC, ECp> helper) {
		condPHelper = helper;
	}

	public PresentationPHelper<EC, ECp> getConditionPHelper() {
		return condPHelper;
	}

	public void setConditionFilterHelper(FilterHelper<ECp> helper) {
		condFilterHelper = helper;
	}

	public FilterHelper<ECp> getConditionFilterHelper() {
		return condFilterHelper;
	}

	public void setConditionInputCheckHelper(IInputCheckHelper<EC, ECp> helper) {
		condInputCheckHelper = helper;
	}

	public IInputCheckHelper<EC, ECp> getConditionInputCheckHelper() {
		return condInputCheckHelper;
	}

	public void setConditionCreateObjectHelper(CreateObjectHelper<ECp> helper) {
		condCreateObjectHelper = helper;
	}

	public CreateObjectHelper<ECp> getConditionCreateObjectHelper() {
		return condCreateObjectHelper;
	}

	public void setListHelper(IListHelper<E, EL> helper) {
		listHelper = helper;
	}

	public IListHelper<E, EL> getListHelper() {
		return listHelper;
	}

	public void setListPHelper(IListPHelper<EL, ELp, E> helper) {
		this.listPHelper = helper;
	}

	public IListPHelper<EL, ELp, E> getListPHelper() {
		return listPHelper;
	}

	public RestDataConverter<ELp> getRestDataConverter() {
		return restDataConverter;
	}

	public void setRestDataConverter(RestDataConverter<ELp> restDataConverter) {
		this.restDataConverter = restDataConverter;
	}

	public RestDataConverter<ELp> getScheduleViewRestDataConverter() {
		return scheduleViewRestDataConverter;
	}

	public void setScheduleViewRestDataConverter(RestDataConverter<ELp> scheduleViewRestDataConverter) {
		this.scheduleViewRestDataConverter = scheduleViewRestDataConverter;
	}

	/**
	 * The helper fields stay null until their setters run. retrieveData checks only the
	 * create-object helper for null; the filter, presentation and input-check helpers are
	 * dereferenced directly, so they must be set before a search condition is assembled.
	 */
	private EntityHelper<E, PK> entityHelper;
	private ConditionHelper<EC> condHelper;
	private PresentationPHelper<EC, ECp> condPHelper;
	private FilterHelper<ECp> condFilterHelper;
	private IInputCheckHelper<EC, ECp> condInputCheckHelper;
	private CreateObjectHelper<ECp> condCreateObjectHelper;
	private IListHelper<E, EL> listHelper;
	private IListPHelper<EL, ELp, E> listPHelper;
	/**
	 * When set, this converter builds the REST "items" list; otherwise the listener calls getItem
	 * on the list presentation object by reflection.
	 */
	protected RestDataConverter<ELp> restDataConverter;
	protected RestDataConverter<ELp> scheduleViewRestDataConverter;

	/**
	 * The breadcrumb label key is a fixed prefix plus the model id as returned by
	 * StringUtil.capFirst, so the prefix and the model id name the resource entry together.
	 */
	public String getDescriptionResourceKey(ActionParameter p) {
		return "__jfc_pankuzu.showList" + this.getModelIdDescriptionResourceKey();
	}

	/**
	 * A new permission object is built on each call, with "showlist" as its action and the model
	 * id as its target unless getModelIdPermission is overridden.
	 */
	public Permission getPermission() {
		return new JFCAppPermission(this.getModelIdPermission(), "showlist");
	}

	public abstract String getModelId();

	/**
	 * Only request parameters accepted by isPankuzuParameterItem are copied into the breadcrumb.
	 * For a parameter sent several times, getParameter keeps only the first value, so the crumb
	 * link replays one value per name.
	 */
	public PankuzuNode getPankuzuNode(ActionParameter p) {
		Map<String, String> paramMap = new HashMap<>();
		String name = null;
		String value = null;

		Enumeration e = p.request.getParameterNames();
		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			if (this.isPankuzuParameterItem(name)) {
				value = p.request.getParameter(name);
				paramMap.put(name, value);
			}
		}

		PankuzuNode pnode = new PankuzuNode(this.getDescription(p), "showList" + this.getModelIdPankuzu(), paramMap);
		return pnode;
	}

	/**
	 * The match is case-sensitive and by prefix. "ShowDetail" forwards to the header plus ".show",
	 * while "show" or "Next" yields null.
	 */
	public String getForwardUrl(String action) {
		if (action.startsWith("Show")) {
			return this.getForwardHeader() + ".show";
		} else {
			return null;
		}
	}

	/**
	 * The result is null when no create-object helper is set. If the helper builds nothing, the
	 * object stored under "<modelId>_cp" is used instead, such as the one listCondRest stores. The
	 * finish hook runs even when both sources are null.
	 */
	public Object retrieveData(ActionParameter p) {
		if (this.getConditionCreateObjectHelper() == null) {
			return null;
		}

		this.retrieveData_first_hook(p);

		ECp condp = null;
		condp = this.getConditionCreateObjectHelper().createObject(p);

		if (condp == null) {
			condp = (ECp) p.request.getAttribute(this.getConditionPRequestName());
		}

		this.retrieveData_finish_hook(p);

		return condp;
	}

	/**
	 * Fixed at 10 rows; subclasses override this to change the default page size.
	 */
	public int getDefaultSizePerPage() {
		int size = 10;
		return size;
	}

	public void do_search(ActionParameter p) throws IOException, ServletException {
	}

	/**
	 * Works out the search condition for this request in three ways. A condition object taken from
	 * the form is filtered and converted into the condition. With no form object and no recovery,
	 * a fresh empty presentation model is filtered and converted. When recovering, the stored
	 * condition is turned back into a presentation object with mode 1. A null result means the
	 * caller must not search.
	 */
	private EC do_search_cond_p(ActionParameter p, EC cond) {
		Set<String> targetSet = null;
		// A null target list leaves targetSet null, and null is then passed to the filter and
		// input-check helpers.
		String targetitems[] = this.getTargetitems();
		if (targetitems != null) {
			targetSet = new HashSet<>(Arrays.asList(targetitems));
		}

		ECp cond_p = null;
		// On the Reset command the form contents are never read, so the condition rebuilds from an
		// empty model or from recovery.
		if (this.isAvailableCondPObject(p) && (!this.isCommand("Reset", p))) {
			cond_p = (ECp) this.retrieveData(p);
		}

		if (cond_p == null) {
			if (!this.isRecoverCondition(p)) {
				cond_p = this.newConditionPModel();
				this.getConditionFilterHelper().filter(cond_p, targetSet, p);
				cond = this.getConditionPHelper().p2s(cond_p, p, cond);
			} else {
				cond_p = this.getConditionPHelper().s2p(cond, p, 1);
				this.getConditionFilterHelper().filter(cond_p, targetSet, p);
			}
		} else {
			this.getConditionFilterHelper().filter(cond_p, targetSet, p);
			cond = this.getConditionPHelper().p2s(cond_p, p, cond);
		}

		// Because && binds tighter than ||, this reads as (Reset and reset-only) or skip-search. A
		// skip-search request resets the finder context even without Reset.
		if (this.isCommand("Reset", p) && this.isResetOnly(p) || this.isSkipSearch(p)) {
			FinderContext<EC> finderContext = this.getFinderContext();
			finderContext.reset();
			// Mode 2 builds the presentation object that the screen shows again when no search
			// runs.
			p.request.setAttribute(this.getConditionPRequestName(), this.getConditionPHelper().s2p(cond, p, 2));
			if (this.isCommand("Reset", p) && this.isResetOnly(p)) {
				// The preserved condition under "<modelId>_c_preserve" is dropped only for
				// reset-only, so skip-search keeps it for later recovery.
				p.appMap.remove(this.getConditionAppMapName());
			}
			return null;
		}

		// The input check receives both the condition and a p2p copy of the presentation object,
		// and errors are collected in the JFC error manager.
		ECp condp = this.getConditionPHelper().p2p(cond_p, p);
		this.getConditionInputCheckHelper().input_check(cond, condp, p, this.getJFCErrorManager(), targetSet);

		// On any validation error, the four-argument s2p builds the condition shown again from
		// both the condition and the checked copy. An empty list model is stored under
		// "<modelId>_lp" in the request and in the page map, so the view renders no rows.
		if (p.errors.sizeJfcerror() > 0) {
			ECp ncondp = this.getConditionPHelper().s2p(cond, p, 2, condp);
			p.request.setAttribute(this.getConditionPRequestName(), ncondp);
			p.request.setAttribute(this.getListPRequestName(), this.newListPModel());
			p.pageMap.put(this.getListPPageMapName(), this.newListPModel());
			return null;
		}

		// This may be a different object from the cond argument, because p2s returns the condition
		// it fills.
		return cond;
	}

	public void do_setData(ActionParameter p) throws IOException, ServletException {
	}

	/**
	 * With no recognized command, control forwards to the input screen.
	 */
	public String do_default(ActionParameter p) throws IOException, ServletException {
		return getInputForward(p);
	}

	public String do_getxml(ActionParameter p) throws IOException, ServletException {
		return null;
	}

	public String do_refresh(ActionParameter p) throws IOException, ServletException {
		return null;
	}

	/**
	 * Next, Prev, First and Last all share do_common, which does nothing here; paging behaviour
	 * comes from subclasses overriding do_common.
	 */
	public void do_next(ActionParameter p) throws IOException, ServletException {
		this.do_common(p);
	}

	public void do_prev(ActionParameter p) throws IOException, ServletException {
		this.do_common(p);
	}

	public void do_first(ActionParameter p) throws IOException, ServletException {
		this.do_common(p);
	}

	public void do_last(ActionParameter p) throws IOException, ServletException {
		this.do_common(p);
	}

	public void do_common(ActionParameter p) throws IOException, ServletException {
	}

	public void do_recover(ActionParameter p) {
	}

	protected String getModelIdDescriptionResourceKey() {
		return StringUtil.capFirst(this.getModelId());
	}

	protected String getModelIdPermission() {
		return this.getModelId();
	}

	protected String getModelIdPankuzu() {
		return StringUtil.capFirst(this.getModelId());
	}

	/**
	 * For model id "order", the keys are "order_c_preserve", "order_cp_preserve", "order_cp",
	 * "order_lp" and "datas_order_lp". The request and the page map use the same "_lp" and
	 * "datas_" names.
	 */
	protected String getConditionAppMapName() {
		return this.getModelId() + "_c_preserve";
	}

	protected String getConditionPAppMapName() {
		return this.getModelId() + "_cp_preserve";
	}

	protected String getConditionPRequestName() {
		return this.getModelId() + "_cp";
	}

	protected String getListPRequestName() {
		return this.getModelId() + "_lp";
	}

	protected String getListPPageMapName() {
		return this.getModelId() + "_lp";
	}

	protected String getDatasListPRequestName() {
		return "datas_" + this.getModelId() + "_lp";
	}

	protected String getDatasListPPageMapName() {
		return "datas_" + this.getModelId() + "_lp";
	}

	/**
	 * This count key does not include the model id, so every list controller shares the same
	 * request attribute.
	 */
	protected String getCountRequestName() {
		return "ShowListController_count";
	}

	/**
	 * Passing false removes the attribute instead of storing FALSE, and isCountOnly then reads
	 * null as false.
	 */
	public void setCountOnly(HttpServletRequest request, boolean b) {
		if (!b) {
			request.removeAttribute("ShowListController_count_only");
		} else {
			request.setAttribute("ShowListController_count_only", Boolean.TRUE);
		}
	}

	public boolean isCountOnly(HttpServletRequest request) {
		Boolean b = (Boolean) request.getAttribute("ShowListController_count_only");
		if (b == null) {
			return false;
		}
		return b.booleanValue();
	}

	// 抽象
	abstract public EC newConditionModel();

	abstract public EC newConditionModel(EC cond);

	abstract public ECp newConditionPModel();

	abstract public ELp newListPModel();

	abstract public E[] newEntityArray(int n);

	abstract public boolean isPankuzuParameterItem(String name);

	abstract public String[] getTargetitems();

	abstract public String[] getListTargetitems();

	// 検索条件からentity BeanのPKを取得する文
	public PK getPrimarykey(String pkey, ActionParameter p) {
		return this.getEntityHelper().getPrimarykey(pkey);
	}

	// 検索
	public List<E> find(FinderContext<EC> finderContext, ActionParameter p) {
		finderContext.absorb(getDataBindingContext(p));
		return getEntityService().find(finderContext);
	}

	/**
	 * Both checks run before callRest and may prepare or validate request state for it.
	 */
	public ResponseEntity<Map<String, Object>> listRest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		checkSetConditionInListRest(request);
		checkParameterInListRest(request);
		return this.callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Each paging value is applied only when meaningful. A page size of 0 or less is ignored, a
	 * first result of 0 is valid and also goes straight into the finder context, and a blank or
	 * whitespace sort key is ignored.
	 */
	public ResponseEntity<Map<String, Object>> listCondRest(HttpServletRequest request, HttpServletResponse response, ECp condp) throws IOException, ServletException {
		request.setAttribute(this.getConditionPRequestName(), condp);
		int pagesize = condp.getPagesizejshparam();

		if (pagesize > 0) {
			request.setAttribute("__jfc_rest_size_per_page", Integer.toString(pagesize));
		}
		int firstresult = condp.getFirstresultjshparam();
		if (firstresult >= 0) {
			FinderContext<EC> finderContext = this.getFinderContext();
			finderContext.setFirstResult(firstresult);
			request.setAttribute("__jfc_rest_firstresult", Integer.toString(firstresult));
		}
		String sortkey = condp.getSortkeyjshparam();
		if (sortkey != null && sortkey.trim().length() > 0) {
			request.setAttribute("__jfc_rest_sortkey", sortkey);
		}

		return this.callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Each paging endpoint only sets the "action" request attribute and shares the same response
	 * listener. jumpRest(3, ...) sets "Jump_3".
	 */
	public ResponseEntity<Map<String, Object>> nextRest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("action", "Next");
		return this.callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> prevRest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("action", "Prev");
		return this.callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> firstRest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("action", "First");
		return this.callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> lastRest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("action", "Last");
		return this.callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> jumpRest(int page, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("action", "Jump_" + page);
		return this.callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> changeSizePerPageRest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("action", "SizePerPage");
		return this.callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Builds the REST response map from request and session attributes and returns null on every
	 * path. Paging and sort values are copied back into the condition object so the client can
	 * send them again on its next call.
	 */
	private class AppendResponseEntityMapCallRestListener implements CallRestListener {
		@Override
		public ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest request, HttpServletResponse response, Map<String, Object> map) {
			ECp condp = (ECp) request.getAttribute(DbShowListController.this.getConditionPRequestName());

			FinderContextResultBeanWrapper rbean = getFinderContextResultBeanWrapper(request);
			if (condp != null) {
				if (rbean != null) {
					int pagesize = rbean.getPageSize();
					condp.setPagesizejshparam(pagesize);
					int firstresult = rbean.getFirstResult();
					condp.setFirstresultjshparam(firstresult);
				}
				String sortkey = (String) request.getAttribute("__jfc_rest_sortkey");
				// If no sort key came with this request, the one remembered in the session under
				// getSortKeyName is returned.
				if (sortkey == null) {
					HttpSession session = request.getSession();
					sortkey = (String) session.getAttribute(getSortKeyName());
				}
				condp.setSortkeyjshparam(sortkey);
				if (logger.isDebugEnabled()) {
					logger.debug("ConditionP object with pagesize " + condp.getPagesizejshparam() + ", firstresult " + condp.getFirstresultjshparam() + ", sortkey "
							+ condp.getSortkeyjshparam() + " is included in the response under the '" + DbShowListController.this.getConditionPRequestName() + "' field.");
				}
			}
			// "conditionp" is put even when null, so the key is always present.
			map.put("conditionp", condp);

			// In count-only mode the response holds just "conditionp" and "total", where total
			// comes from the shared count attribute and not from the result wrapper.
			if (isCountOnly(request)) {
				map.put("total", request.getAttribute(getCountRequestName()));
				return null;
			}

			map.put("listp", request.getAttribute(DbShowListController.this.getListPRequestName()));
			map.put("entity", request.getAttribute(DbShowListController.this.getDatasListPRequestName()));

			// A wrapper is built even when rbean is null, so "result" is never absent.
			map.put("result", new ResultBeanWrapper(rbean));
			if (logger.isDebugEnabled()) {

				if (rbean == null) {
					logger.debug(
								"FinderContextResultBeanWrapper is null. This may cause an error if the client expects the 'result' field in the response.");
				} else {
					logger.debug("rbean " + rbean.toString() + " is included in the response under the 'result' field.");

				}
			}

			// Schedule用
			if (request.getAttribute("__jfc_rest_scheduleView") == Boolean.TRUE) {
				// Schedule用
				RestDataConverter<ELp> viewRestDataConverter = getScheduleViewRestDataConverter();
				// Only the first map returned by the converter is merged into the top level of the
				// response, so its keys can overwrite keys such as "listp" or "result".
				if (viewRestDataConverter != null) {
					map.putAll(viewRestDataConverter.convert((ELp) request.getAttribute(DbShowListController.this.getListPRequestName()))[0]);
				}
			}

			// レコードごとに情報を制御するときは、クライアント指定のデータコンバータを使う
			RestDataConverter<ELp> converter = getRestDataConverter();
			if (converter != null) {
				map.put("items", converter.convert((ELp) request.getAttribute(DbShowListController.this.getListPRequestName())));
			} else {
				map.put("items", ReflectionUtils.invokePrivateMethod(request.getAttribute(DbShowListController.this.getListPRequestName()), "getItem"));
			}

			// Total falls back to 0 when no result wrapper exists.
			map.put("total", (rbean != null) ? rbean.getSize() : 0);

			// The list presentation helper must also be a PresentationHelper; otherwise this cast
			// throws ClassCastException.
			List<Map<String, Object>> gridColumns = getGridColumns(request, map);
			if (gridColumns != null) {
				map.put("gridColumns", gridColumns);
			}

			// sum, count, avg, max, minを追加する
			Enumeration<String> em = request.getSession().getAttributeNames();
			while (em.hasMoreElements()) {
				String k = em.nextElement();
				if (k.startsWith("__jfc_aggregate_results_")) {
					Map rmap = (Map) request.getSession().getAttribute(k);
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

	public List<Map<String, Object>> getGridColumns(HttpServletRequest request, Map<String, Object> map) {
		return ((PresentationHelper) this.listPHelper).getGridColumns(request, map);
	}

	public ResponseEntity<Map<String, Object>> scheduleViewRest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("__jfc_rest_scheduleView", true);
		return listRest(request, response);
	}

	/**
	 * This behaves exactly like scheduleViewRest: it sets the same flag and calls listRest.
	 */
	public ResponseEntity<Map<String, Object>> scheduleViewCondRest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("__jfc_rest_scheduleView", true);
		return listRest(request, response);
	}

	/**
	 * The parent cleanup runs first. Then only entries whose key ends in "_c_preserve" are copied
	 * from the wrapper's "__jfc_app" map into the application map. A "order_cp_preserve" key does
	 * not match, because the character before "_preserve" is "p", not "c". The loop runs over a
	 * copy of the wrapper map.
	 */
	protected void closeRequestSessionInfoWrapper(HttpServletRequest request) {
		super.closeRequestSessionInfoWrapper(request);
		SessionInfoWrapper wrapper = getRequestSessionInfoWrapper(request);
		if (wrapper != null) {
			Map<String, Object> appMap = getAppMap(getApplicationContext());
			Map<String, Object> requestAppMap = wrapper.getSessionInfo("__jfc_app");
			if (requestAppMap == null || requestAppMap.isEmpty()) {
				return;
			}
			Map<String, Object> tmpMap = new HashMap<>();
			Map<String, Object> snapshot = new HashMap<>(requestAppMap);
			for (Map.Entry<String, Object> entry : snapshot.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				if ((key != null) && (key.endsWith("_c_preserve"))) {
					tmpMap.put(key, value);
					logger.debug("Saved " + key + " in RequestSessionInfoWrapper's appMap to session with key " + key + " value: "  + value);
				}
			}
			if (!tmpMap.isEmpty()) {
				appMap.putAll(tmpMap);
			}
		}
	}
}
