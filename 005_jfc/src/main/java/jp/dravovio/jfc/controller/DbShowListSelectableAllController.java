/*
 * Abstract paged search-and-list controller for one model, generic over entity, condition,
 * condition presentation, list, list presentation and primary-key types. A search builds a
 * condition either from the copy kept in appMap or from a fresh initialized one, can merge it with
 * a request-filtered presentation object through the filter and input-check helpers, and then
 * places it in the shared FinderContext and back in appMap. do_setData later runs find with that
 * same context and turns the entities, through the list helpers, into request and pageMap
 * attributes. Every attribute key comes from getModelId, and that is how search, setData, paging,
 * refresh and the REST listener find each other's data. The REST methods only set request
 * attributes such as "action", page size and sort key before delegating to callRest, and the inner
 * listener builds the response map from the attributes the handlers left behind.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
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
 * 検索と選択処理(Pager対応)<br>
 * 
 */
public abstract class DbShowListSelectableAllController
		<E extends ContainerBase<E>,
		 EC,
		 ECp extends ConditionPresentationBase<ECp>,
		 EL,
		 ELp,
		 PK extends Serializable> extends DbShowListSelectableAllBaseController<E, EC, PK> {
	/**
	 * Used here only by getPrimarykey, to turn a primary-key string into a PK value.
	 */
	private EntityHelper<E, PK> entityHelper;
	private ConditionHelper<EC> condHelper;
	/**
	 * Converts between the stored condition EC and its presentation ECp (s2p, p2s, p2p);
	 * do_search, do_default and do_common call it with no null check.
	 */
	private PresentationPHelper<EC, ECp> condPHelper;
	/**
	 * do_search takes the presentation merge path only when both this filter helper and the
	 * input-check helper are set.
	 */
	private FilterHelper<ECp> condFilterHelper;
	private IInputCheckHelper<EC, ECp> condInputCheckHelper;
	/**
	 * When this is null, retrieveData returns null at once and skips both of its hooks.
	 */
	private CreateObjectHelper<ECp> condCreateObjectHelper;
	/**
	 * listHelper turns the entity array into EL, and listPHelper then turns EL into the ELp that
	 * views and REST read.
	 */
	private IListHelper<E, EL> listHelper;
	private IListPHelper<EL, ELp, E> listPHelper;
	/**
	 * When this is null, the REST listener gets "items" by calling getItem on the list
	 * presentation by reflection.
	 */
	protected RestDataConverter<ELp> restDataConverter;
	///////////////////////////////////////////////////////////////////////////

	public void setEntityHelper(EntityHelper<E, PK> helper) {
		this.entityHelper = helper;
	}

	public EntityHelper<E, PK> getEntityHelper() {
		return entityHelper;
	}

	public void setConditionHelper(ConditionHelper<EC> helper) {
		this.condHelper = helper;
	}

	public ConditionHelper<EC> getConditionHelper() {
		return this.condHelper;
	}

	public void setConditionPHelper(PresentationPHelper<EC, ECp> helper) {
		this.condPHelper = helper;
	}

	public PresentationPHelper<EC, ECp> getConditionPHelper() {
		return this.condPHelper;
	}

	public void setConditionFilterHelper(FilterHelper<ECp> helper) {
		this.condFilterHelper = helper;
	}

	public FilterHelper<ECp> getConditionFilterHelper() {
		return this.condFilterHelper;
	}

	public void setConditionInputCheckHelper(IInputCheckHelper<EC, ECp> helper) {
		this.condInputCheckHelper = helper;
	}

	public IInputCheckHelper<EC, ECp> getConditionInputCheckHelper() {
		return this.condInputCheckHelper;
	}

	public void setConditionCreateObjectHelper(CreateObjectHelper<ECp> helper) {
		this.condCreateObjectHelper = helper;
	}

	public CreateObjectHelper<ECp> getConditionCreateObjectHelper() {
		return this.condCreateObjectHelper;
	}

	public void setListHelper(IListHelper<E, EL> helper) {
		this.listHelper = helper;
	}

	public IListHelper<E, EL> getListHelper() {
		return this.listHelper;
	}

	public void setListPHelper(IListPHelper<EL, ELp, E> helper) {
		this.listPHelper = helper;
	}

	public IListPHelper<EL, ELp, E> getListPHelper() {
		return this.listPHelper;
	}
	
	public RestDataConverter<ELp> getRestDataConverter() {
		return this.restDataConverter;
	}

	public void setRestDataConverter(RestDataConverter<ELp> restDataConverter) {
		this.restDataConverter = restDataConverter;
	}
	///////////////////////////////////////////////////////////////////////////

	public abstract EC newConditionModel();

	/**
	 * do_getxml and do_refresh pass it the condition held in appMap and go on working with the
	 * object it returns.
	 */
	public abstract EC newConditionModel(EC cond);

	public abstract ECp newConditionPModel();

	public abstract ELp newListPModel();

	public abstract E[] newEntityArray(int length);

	/**
	 * Decides which request parameters getPankuzuNode records in the breadcrumb node's parameter
	 * map.
	 */
	public abstract boolean isPankuzuParameterItem(String paramName);
	
	/**
	 * do_search_cond_p passes a null target set to the filter and input check when this returns
	 * null, while do_getxml and do_refresh pass an empty set.
	 */
	public abstract String[] getTargetitems();	// List用のTargetitemと異なり、nullが返却される場合がある。
												// Condition用のフィルタクラス、IInputCheckHelperに渡される。
	
	public abstract String[] getListTargetitems();

	/**
	 * The ActionParameter is ignored, and parsing is left entirely to the entity helper.
	 */
	public PK getPrimarykey(String primarykey, ActionParameter p) {
		return getEntityHelper().getPrimarykey(primarykey);
	}
	
	/**
	 * The shared finder context first takes in the data-binding context, so the service query uses
	 * the condition and page size that do_search placed in it.
	 */
	public List<E> find(FinderContext<EC> finderContext, ActionParameter p) {
		finderContext.absorb(getDataBindingContext(p));
		return getEntityService().find(finderContext);
	}

	///////////////////////////////////////////////////////////////////////////

	@Override
	public String getDescriptionResourceKey(ActionParameter p) {
		return "__jfc_pankuzu.showList" + getModelIdDescriptionResourceKey();
	}

	/**
	 * Subclasses can override this to change the resource-key suffix while keeping the
	 * "__jfc_pankuzu.showList" prefix.
	 */
	protected String getModelIdDescriptionResourceKey() {
		return StringUtil.capFirst(getModelId());
	}

	@Override
	public Permission getPermission() {
		// The permission name is the model id and the action is "showlist"; override
		// getModelIdPermission to have several models share one permission.
		return new JFCAppPermission(getModelIdPermission(),"showlist");
	}

	protected String getModelIdPermission() {
		return getModelId();
	}

	@Override
	public abstract String getModelId();

	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p) {
		Map<String,String> paramMap = new HashMap<String,String>();
		String name = null;
		String value = null;
		// Only parameters accepted by isPankuzuParameterItem are copied, and getParameter returns
		// just the first value of a multi-valued parameter.
		Enumeration e = p.request.getParameterNames();
		while(e.hasMoreElements()){
		   name = (String)e.nextElement();
		   if(isPankuzuParameterItem(name)){
			   value = p.request.getParameter(name);
			   paramMap.put(name,value);
		   }
		}
		PankuzuNode pnode = new PankuzuNode(getDescription(p),"showList"+getModelIdPankuzu(),paramMap);
		return pnode;
	}

	protected String getModelIdPankuzu() {
		return StringUtil.capFirst(getModelId());
	}

	/**
	 * For model id "order", the keys are "order_c_preserve" and "order_cp_preserve" in appMap,
	 * "order_cp" and "order_lp" in the request, and "datas_order_lp" for the raw entity list.
	 */
	protected String getConditionAppMapName() {
		return getModelId() + "_c_preserve";
	}

	protected String getConditionPAppMapName() {
		return getModelId() + "_cp_preserve";
	}

	protected String getConditionPRequestName() {
		return getModelId() + "_cp";
	}

	protected String getListPRequestName() {
		return getModelId() + "_lp";
	}

	/**
	 * It returns the same string as getListPRequestName, but it is used as a pageMap key rather
	 * than a request key.
	 */
	protected String getListPPageMapName() {
		return getModelId() + "_lp";
	}

	protected String getDatasListPRequestName() {
		return "datas_" + getModelId() + "_lp";
	}

	protected String getDatasListPPageMapName() {
		return "datas_" + getModelId() + "_lp";
	}

	/**
	 * The name is fixed rather than taken per model; the REST listener reads it as "total" in
	 * count-only mode.
	 */
	protected String getCountRequestName() {
		return "ShowListController_count";
	}
	
	/**
	 * Passing false removes the attribute instead of storing FALSE, and isCountOnly treats a
	 * missing attribute as false.
	 */
	public void setCountOnly(HttpServletRequest request,boolean b) {
		if (!b) {
			request.removeAttribute("ShowListController_count_only");
			return;
		}
		request.setAttribute("ShowListController_count_only", Boolean.TRUE);
	}
	
	public boolean isCountOnly(HttpServletRequest request) {
		Boolean b = (Boolean)request.getAttribute("ShowListController_count_only");
		if (b == null) {
			return false;
		}
		return b.booleanValue();		
	}
	
	 @Override
	public String getForwardUrl(final String action) {
		 // Any action that begins with "Show" forwards to the header plus ".show"; every other
		 // action returns null.
		 if(action.startsWith("Show")){
			 return getForwardHeader() + ".show";
	     }
	     return null;
	 }

	 @Override
	public Object retrieveData(ActionParameter p) {
		if (getConditionCreateObjectHelper() == null) {
			return null;
		}
		retrieveData_first_hook(p);
		ECp condp = null;
		condp = getConditionCreateObjectHelper().createObject(p);
		// When the helper builds nothing, the presentation that listCondRest or an earlier step
		// put under the "_cp" request name is used instead.
		if (condp == null) {
			//_search.doで使うのでpまで
			condp = (ECp)p.request.getAttribute(getConditionPRequestName());
		}
		retrieveData_finish_hook(p);
		return condp;
	}

	@Override
	public int getDefaultSizePerPage() {
		// Used when no size per page has been chosen; this controller uses 10 rows.
		int size = 10;
		return size;
	}
	
	@Override
	public void do_search(ActionParameter p) throws IOException,ServletException {
		do_search_first_hook(p);
		do_search_after_preprocess_hook(p);
		do_search_before_setcondition_hook(p);
		EC cond = null;
		// Reset always skips recovery, and the appMap condition is reused only when
		// isRecoverCondition allows it; otherwise a freshly initialized condition is used.
		if ((!isCommand("Reset",p))) {
			if (isRecoverCondition(p)) {
				cond = (EC)p.appMap.get(getConditionAppMapName());
			}
		}
		if (cond == null) {
			cond = newConditionModel();
			getConditionHelper().initialize(cond,p);
		}
		
		if (getConditionFilterHelper() != null ) {
			if (getConditionInputCheckHelper() != null ) {
				cond = do_search_cond_p(p,cond);
				// A null result means reset-only, skip-search or input errors; in each case
				// do_search_cond_p has already set the view attributes, so the condition is
				// neither searched nor stored.
				if (cond == null) {
					return;
				}
				
			}
		}
		do_search_after_setcondition_hook(p);
		do_search_before_setparameter_hook(p);
		// Only the condition and page size are set here; the query itself runs later in do_setData
		// against this same context.
		FinderContext<EC> finderContext = getFinderContext();
		finderContext.setCondition(cond);
		finderContext.setPageSize(getSizePerPage(p));
		String[] _targetItem = getListTargetitems();
		Set<String> targetItemSet = new HashSet<String>(Arrays.asList(_targetItem));
		do_search_after_setparameter_hook(p);
		do_search_after_setrbean_hook(p);
		// Mode 2 presentation is shown to the view, and the condition is stored in appMap so that
		// default, paging and refresh can get it back.
		p.request.setAttribute(getConditionPRequestName(), getConditionPHelper().s2p(cond, p, 2));
		p.appMap.put(getConditionAppMapName(), cond);
		do_search_finish_hook(p);
	}
	
	private EC do_search_cond_p(ActionParameter p,EC cond) {
		Set<String> targetSet = null;	
		String[] targetitems = getTargetitems();
		if (targetitems != null){
			targetSet = new HashSet<String>(Arrays.asList(targetitems));								
		}
		
		ECp cond_p = null;
		// A presentation from the request is tried only when one is available and the command is
		// not Reset.
		if (	isAvailableCondPObject(p)
					&&
				(!isCommand("Reset",p))
					) {
			cond_p =(ECp) retrieveData(p);
		}
		if (cond_p == null) {
			// With no stored condition to recover, request form values are filtered into a new
			// presentation and merged into cond; otherwise the presentation is rebuilt from the
			// stored cond in mode 1 and then filtered.
			if (!isRecoverCondition(p)) {
				cond_p = newConditionPModel();
			
	           	getConditionFilterHelper().filter(cond_p, targetSet, p);
				//セッション/アプリケーション変数系に到着した最初のURLにはパラメータが含まれているので
				//FORM値を使う
	           	cond = getConditionPHelper().p2s(cond_p, p, cond);
			} else {
				//保存済みのconditionから復元する
	           	cond_p = getConditionPHelper().s2p(cond, p, 1);
				getConditionFilterHelper().filter(cond_p, targetSet, p);
			}
		} else {
			getConditionFilterHelper().filter(cond_p, targetSet, p);
			cond = getConditionPHelper().p2s(cond_p, p, cond);
		}
		// Reset-only or skip-search clears the finder context and shows the current condition;
		// only reset-only also drops the stored condition from appMap.
		if ( (isCommand("Reset",p) && isResetOnly(p) )|| isSkipSearch(p)) {
			FinderContext<EC> finderContext = getFinderContext();
			finderContext.reset();
			cond_p = getConditionPHelper().s2p(cond, p, 2);
			p.request.setAttribute(getConditionPRequestName(), cond_p);
			if (isCommand("Reset",p) && isResetOnly(p)) {
				p.appMap.remove(getConditionAppMapName());
			}
			return null;
		}
		// Input check sees the p2p result, and any errors are counted through
		// p.errors.sizeJfcerror.
		ECp condp = getConditionPHelper().p2p(cond_p, p);
		getConditionInputCheckHelper().input_check(cond,condp,p,getJFCErrorManager(),targetSet);
		if (p.errors.sizeJfcerror() == 0) {
			return cond;
		}
		// On errors the checked presentation is shown again with empty list presentations in both
		// request and pageMap, so no earlier results stay visible.
		ECp ncondp = getConditionPHelper().s2p(cond,p,2,condp);
		p.request.setAttribute(getConditionPRequestName(), ncondp);			
		p.request.setAttribute(getListPRequestName(), newListPModel());
		p.pageMap.put(getListPPageMapName(), newListPModel());
		return null;
	}
	
	@Override
	public void do_setData(ActionParameter p) throws IOException,ServletException {
		do_setData_first_hook(p); 
		do_setData_after_preprocess_hook(p);
		FinderContext<EC> finderContext = getFinderContext();
		List<E> coll = find(finderContext, p);
		do_setData_before_output_hook(coll,p);
		// An empty result still gets a list presentation, and a null result becomes an empty list
		// so the conversion below runs and the same attributes are set.
		if( coll == null || coll.size() == 0 )
		{
			ELp list = newListPModel();
			p.request.setAttribute(getListPRequestName(),list);
			if (coll == null) {
				coll = Collections.emptyList();
			}
		}

		// The zero-length typed array only fixes the element type, so toArray returns a new array
		// sized to the collection.
		E[] array =  coll.toArray(newEntityArray(0));
		EL list = getListHelper().s2l(array,p);
		ELp listp = getListPHelper().l2lp(list,p);
		p.request.setAttribute(getListPRequestName(),listp);
		// Raw entities go to both the request and the pageMap; the REST listener reads the request
		// copy as "entity".
		p.request.setAttribute(getDatasListPRequestName(),coll);
		p.pageMap.put(getDatasListPPageMapName(),coll);
		do_setData_after_output_hook(p);
		do_setData_finish_hook(p);
	}

	@Override
	public String do_default(ActionParameter p) throws IOException,ServletException {
		do_default_first_hook(p);
		do_default_after_preprocess_hook(p);
		do_default_before_getcondition_hook(p);
		EC cond = (EC)p.appMap.get(getConditionAppMapName());
		do_default_after_getcondition_hook(p);
		if(cond == null){
			cond = newConditionModel();
			getConditionHelper().initialize(cond,p);
			getConditionHelper().clear(cond,p);
		}
		p.request.setAttribute(getConditionPRequestName(), getConditionPHelper().s2p(cond,p,2));
		do_default_finish_hook(p);
		return getInputForward(p);
	}


	@Override
	public String do_getxml(ActionParameter p) throws IOException,ServletException {
		ECp cond_p = null;
		// JS-escaped creation is used here, and when nothing is created a new presentation takes
		// its place.
		if (getConditionCreateObjectHelper() != null) {
			cond_p = getConditionCreateObjectHelper().createObject_JSEscaped(p);
		}
		if (cond_p == null) {
			cond_p = newConditionPModel();
		}
		// The merged condition is only written out as XML and is never put back into appMap,
		// unlike in do_refresh.
		EC cond = (EC)p.appMap.get(getConditionAppMapName());
		if (cond != null) {
			cond = newConditionModel(cond);
		}
		if( cond == null){
			cond = newConditionModel();
			getConditionHelper().initialize(cond,p);
		}
		if (getConditionFilterHelper() != null ) {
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
		outputXml(p,cond_p);
		return null;
	}
	
	@Override
	public String do_refresh(ActionParameter p) throws IOException,ServletException {
		// The merge matches do_getxml, but this takes the presentation from retrieveData and
		// stores both the condition and its presentation in appMap for later requests.
		ECp cond_p = (ECp)retrieveData(p);
		if (cond_p == null) {
			cond_p = newConditionPModel();
		}
		EC cond = (EC)p.appMap.get(getConditionAppMapName());
		if (cond != null) {
			cond = newConditionModel(cond);
		}
		if( cond == null){
			cond = newConditionModel();
			getConditionHelper().initialize(cond,p);
		}
		if (getConditionFilterHelper() != null ) {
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
		p.request.setAttribute(getConditionPRequestName(), cond_p);
		p.appMap.put(getConditionAppMapName(), cond);
		p.appMap.put(getConditionPAppMapName(), cond_p);
		return null;
	}
	
	@Override
	public void do_next(ActionParameter p) throws IOException,ServletException {
		// Each paging handler only shows the stored condition again through do_common.
		do_common(p);
	}

	@Override
	public void do_prev(ActionParameter p) throws IOException,ServletException {
		do_common(p);
	}

	@Override
	public void do_first(ActionParameter p) throws IOException,ServletException {
		do_common(p);
	}

	@Override
	public void do_last(ActionParameter p) throws IOException,ServletException {
		do_common(p);
	}

	///////////////////////////////////////////////////////////////////////////////
	public void do_common(ActionParameter p) throws IOException,ServletException {
		do_common_first_hook(p);
		// When nothing is stored, cond is null and goes to s2p unchanged.
		EC cond = (EC)p.appMap.get(getConditionAppMapName());
		p.request.setAttribute(getConditionPRequestName(), getConditionPHelper().s2p(cond,p,2));
		do_common_finish_hook(p);
	}

	@Override
	public void do_recover(ActionParameter p) {
		do_recover_first_hook(p);

		// Any exception from do_common is ignored, so the empty list presentation and the finish
		// hook still happen.
		try {
			do_common(p);
		} catch (Exception e) {
		}

		p.request.setAttribute(getListPRequestName(), newListPModel());
		do_recover_finish_hook(p);
	}

	///////////////////////////////////////////////////////////////////////////

	/*	REST	*/
	
	public ResponseEntity<Map<String, Object>> listRest(HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException {
		// Any parameter other than the three paging parameters counts as a new condition; with
		// only those, or none at all, the search reuses the previous condition.
		final Enumeration<String> enu = request.getParameterNames();
		boolean isSetCondition = false;
		while(enu.hasMoreElements()) {
			String s = enu.nextElement();
			if (!s.equals("pagesizejshparam") && !s.equals("firstresultjshparam") && !s.equals("sortkeyjshparam")) {
				isSetCondition = true;
				break;
			}
		}
		// Conditionが指定されない場合は前回の検索条件を使いまわし
		if (!isSetCondition) {
			request.setAttribute("action", "Search_Condition");
		}
		final String pagesize = request.getParameter("pagesizejshparam");
		// Page size is taken only when numeric and positive: "20" sets "20", while "0", "-5" or
		// "2.5" are dropped because toInt returns 0 for a non-integer.
		if (NumberUtils.isNumber(pagesize)) {
			final int i = NumberUtils.toInt(pagesize);
			if (i > 0) {
				request.setAttribute("__jfc_rest_size_per_page", Integer.toString(i));
			}
		}
		final String firstresult = request.getParameter("firstresultjshparam");
		// Any numeric value goes straight into the finder context, including 0 and negatives, and
		// "2.5" becomes 0.
		if (NumberUtils.isNumber(firstresult)) {
			final FinderContext<EC> finderContext = getFinderContext();
			finderContext.setFirstResult(NumberUtils.toInt(firstresult));
		}
		final String sortkey = request.getParameter("sortkeyjshparam");
		// A blank sort key is ignored, so the listener falls back to the session sort key.
		if (sortkey != null && sortkey.trim().length() > 0) {
			request.setAttribute("__jfc_rest_sortkey", sortkey);
		}
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}
	
	public ResponseEntity<Map<String, Object>> listCondRest(HttpServletRequest request,HttpServletResponse response, ECp condp) throws IOException,ServletException {
		// Storing the body presentation under the "_cp" name lets retrieveData pick it up when the
		// create-object helper builds nothing.
		request.setAttribute(getConditionPRequestName(), condp);
		final int pagesize = condp.getPagesizejshparam();
		if (pagesize > 0) {
			request.setAttribute("__jfc_rest_size_per_page", Integer.toString(pagesize));
		}
		final int firstresult = condp.getFirstresultjshparam();
		// A negative first result, for example -1, leaves the context's first result as it was.
		if (firstresult >= 0) {
			final FinderContext<EC> finderContext = getFinderContext();
			finderContext.setFirstResult(firstresult);
		}
		final String sortkey = condp.getSortkeyjshparam();
		if (sortkey != null && sortkey.trim().length() > 0) {
			request.setAttribute("__jfc_rest_sortkey", sortkey);
		}
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}
	
	public ResponseEntity<Map<String, Object>> nextRest(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException {
		request.setAttribute("action", "Next");
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> prevRest(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException {
		request.setAttribute("action", "Prev");
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> firstRest(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException {
		request.setAttribute("action", "First");
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}
	
	public ResponseEntity<Map<String, Object>> lastRest(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException {
		request.setAttribute("action", "Last");
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> jumpRest(int page,HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException {
		// The page number is put in the action name, so page 3 becomes "Jump_3".
		request.setAttribute("action", "Jump_" + page);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}
	
	public ResponseEntity<Map<String, Object>> changeSizePerPageRest(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException {
		request.setAttribute("action", "SizePerPage");
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}
	
	/**
	 * Runs after callRest executes the action and fills the response map in place from the request
	 * and session attributes the handlers left.
	 */
	private class AppendResponseEntityMapCallRestListener implements BaseController.CallRestListener {
		@Override
		public ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest request,HttpServletResponse response, Map<String, Object> map) {
			final ECp condp = (ECp)request.getAttribute(getConditionPRequestName());
			if (condp != null) {
				// The returned condition carries the context's current page size and first result,
				// and the sort key from the request, or from the session under getSortKeyName when
				// the request has none.
				final FinderContext<EC> finderContext = getFinderContext();
				final int pagesize = finderContext.getPageSize();
				condp.setPagesizejshparam(pagesize);
				final int firstresult = finderContext.getFirstResult();
				condp.setFirstresultjshparam(firstresult);
				String sortkey = (String)request.getAttribute("__jfc_rest_sortkey");
				if (sortkey == null) {
					HttpSession session = request.getSession();
					sortkey = (String)session.getAttribute(getSortKeyName());
				}
				condp.setSortkeyjshparam(sortkey);
			}
			// "conditionp" is always written, even when null.
			map.put("conditionp", condp);
			// Count-only mode returns just the condition and the count attribute, without any list
			// data.
			if (isCountOnly(request)) {
				map.put("total", request.getAttribute(getCountRequestName()));
				return null;
			}
			map.put("listp", request.getAttribute(getListPRequestName()));
			map.put("entity",request.getAttribute(getDatasListPRequestName()));
			// This result bean must be present outside count-only mode, because its getSize
			// supplies "total".
			FinderContextResultBeanWrapper rbean = (FinderContextResultBeanWrapper)request.getAttribute("jfc_result");
			map.put("result", rbean);
			RestDataConverter<ELp> converter = getRestDataConverter();
			if (converter != null) {
				map.put("items", converter.convert((ELp) request.getAttribute(getListPRequestName())));
			} else {
				map.put("items", ReflectionUtils.invokePrivateMethod(request.getAttribute(getListPRequestName()),"getItem"));
			}
			map.put("total", rbean.getSize());
			// Session keys with the aggregate prefix map by their remainder:
			// "__jfc_aggregate_results_GetSumPrice" goes to "sum", a later key of the same kind
			// replaces an earlier one, and other remainders are ignored.
			Enumeration<String> em = request.getSession().getAttributeNames();
			while(em.hasMoreElements()) {
				String k = em.nextElement();
				if (k.startsWith("__jfc_aggregate_results_")) {
					Map rmap = (Map)request.getSession().getAttribute(k);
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
