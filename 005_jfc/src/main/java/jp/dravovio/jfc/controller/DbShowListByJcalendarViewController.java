/*
 * Serves calendar views of stored records as REST responses. The list, conditioned-list, next and
 * previous entry points set request attributes (action, target date, move step, condition) and
 * pass a listener to callRest. That listener fills the response map: it builds a new iCalendar or
 * JCalendar list presentation from the request's one, drops items with no calendar entries, and
 * can group the "data" entities by the last package segment of their class. A separate
 * GetModelsJson action builds a list of view-sync models, adding an insert URL where a subclass
 * supplies one.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.IJcalendarView;
import jp.dravovio.jfc.app.ConditionHelper;
import jp.dravovio.jfc.model.ConditionPresentationBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.model.icalendar_lp.Calendaritem;
import jp.dravovio.jfc.model.icalendar_lp.IcalendarLp;
import jp.dravovio.jfc.model.icalendar_lp.Item;
import jp.dravovio.jfc.model.jcalendar_lp.JcalendarLp;

import org.apache.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * カレンダー表示をREST形式で返すコントローラー基本クラス
 */
public abstract class DbShowListByJcalendarViewController<E extends ContainerBase<E>, EC, ECp extends ConditionPresentationBase<ECp>, PK extends Serializable> extends
		DbShowListByJcalendarViewBaseController<E, EC, PK> implements IJcalendarView {
	private static final Logger logger = Logger.getLogger(DbShowListByJcalendarViewController.class);

	private ConditionHelper<EC> condHelper;

	public void setConditionHelper(ConditionHelper<EC> helper) {
		this.condHelper = helper;
	}

	public ConditionHelper<EC> getConditionHelper() {
		return this.condHelper;
	}

	/**
	 * Request attribute key for the condition presentation, such as model id "schedule" giving
	 * "schedule_cp"; the listener reads it back under the same key as "conditionp".
	 */
	protected String getConditionPRequestName() {
		return getModelId() + "_cp";
	}

	public abstract EC newConditionModel();

	public abstract EC newConditionModel(EC conditionModel);

	/**
	 * Merges the data binding context built from the action parameter into the finder context
	 * before the entity service searches, so the search sees both.
	 */
	public List<E> find(FinderContext<EC> finderContext, ActionParameter p) {
		finderContext.absorb(getDataBindingContext(p));
		return getEntityService().find(finderContext);
	}

	/**
	 * Any action whose name starts with "GetModelsJson" is handled here: the view-sync list is put
	 * into the request and null is returned with isDeniedNullForward set to false. Every other
	 * action, including a null one, goes to the base class.
	 */
	public String perform_db(ActionParameter p) throws IOException, ServletException {
		if (p.action != null && p.action.startsWith("GetModelsJson")) {
			getModelsJson(p);
			p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);
			return null;
		}
		return super.perform_db(p);
	}

	public ResponseEntity<Map<String, Object>> listRest(HttpServletRequest request, HttpServletResponse response, String displaytype, String targetdate)
			throws IOException,
			ServletException {

		// A null display type leaves the action attribute as it is; an unknown one sets it to
		// null.
		if (displaytype != null) {
			request.setAttribute("action", getActionStringByDisplayType(displaytype));
		}
		request.setAttribute("targetdate", targetdate);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> listCondRest(HttpServletRequest request, HttpServletResponse response, ECp condp, String displaytype, String targetdate)
			throws IOException, ServletException {
		if (displaytype != null) {
			request.setAttribute("action", getActionStringByDisplayType(displaytype));
		}
		request.setAttribute("targetdate", targetdate);
		request.setAttribute(getConditionPRequestName(), condp);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Exact, case-sensitive match: "week" gives "Search_Week", while "Week" or any other value
	 * gives null. The argument must not be null because equals is called on it, so callers check
	 * first.
	 */
	public String getActionStringByDisplayType(String displaytype) {
		if (displaytype.equals("staffmonth")) {
			return "Search_StaffMonth";
		}
		if (displaytype.equals("staffweek")) {
			return "Search_StaffWeek";
		}
		if (displaytype.equals("month")) {
			return "Search_Month";
		}
		if (displaytype.equals("week")) {
			return "Search_Week";
		}
		if (displaytype.equals("day")) {
			return "Search_Day";
		}
		return null;
	}

	/**
	 * The step is passed as a string, so 1 becomes "1". The explicit target date, year and month
	 * are cleared so that only the move step is sent with Search_Next.
	 */
	public ResponseEntity<Map<String, Object>> nextRest(HttpServletRequest request, HttpServletResponse response, int step) throws IOException, ServletException {
		request.setAttribute("action", "Search_Next");
		request.setAttribute("__jfc_movestep", Integer.toString(step));
		request.setAttribute("targetdate", null);
		request.setAttribute("__jfc_targetyear", null);
		request.setAttribute("__jfc_targetmonth", null);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Same as nextRest but with Search_Prev.
	 */
	public ResponseEntity<Map<String, Object>> prevRest(HttpServletRequest request, HttpServletResponse response, int step) throws IOException, ServletException {
		request.setAttribute("action", "Search_Prev");
		request.setAttribute("__jfc_movestep", Integer.toString(step));
		request.setAttribute("targetdate", null);
		request.setAttribute("__jfc_targetyear", null);
		request.setAttribute("__jfc_targetmonth", null);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Runs GetModelsJson through callRest with no listener. A non-OK status is returned unchanged.
	 * If no viewsyncModelList attribute was set, which happens when getViewsyncModelList returns
	 * null, the answer is 404 with the original body and headers. Otherwise the list itself
	 * becomes the body.
	 */
	public ResponseEntity<?> getModelsJson(HttpServletRequest request, HttpServletResponse response) throws IOException,
			ServletException {
		request.setAttribute("action", "GetModelsJson");
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, null);
		if (ret.getStatusCode() != HttpStatus.OK) {
			return ret;
		}
		List<Map<String, String>> viewsyncModelList = (List<Map<String, String>>) request.getAttribute("viewsyncModelList");
		if (viewsyncModelList == null) {
			logger.error("nothing viewsync models");
			return new ResponseEntity<Map<String, Object>>(ret.getBody(), ret.getHeaders(), HttpStatus.NOT_FOUND);
		}
		HttpHeaders headers = new HttpHeaders();
		return new ResponseEntity<Object>(viewsyncModelList, headers, HttpStatus.OK);
	}

	/**
	 * If the subclass list is null, returns without setting the attribute. Entries with no
	 * "modelid" or no insert URL are added as they are. For the rest, a LinkedHashMap copy keeps
	 * the key order, adds "inserturl" and leaves the source map untouched.
	 */
	public void getModelsJson(ActionParameter p) {
		List<Map<String, String>> viewsyncModelList = new ArrayList<Map<String, String>>();
		List<Map<String, String>> modellist = getViewsyncModelList();
		if (modellist == null) {
			return;
		}
		for (Map<String, String> viewsyncModel : modellist) {
			String modelid = viewsyncModel.get("modelid");
			if (modelid == null) {
				viewsyncModelList.add(viewsyncModel);
			} else {
				String inserturl = getInserturl(modelid, p);
				if (inserturl == null) {
					viewsyncModelList.add(viewsyncModel);
				} else {
					Map<String, String> map = new LinkedHashMap<String, String>(viewsyncModel);
					map.put("inserturl", inserturl);
					viewsyncModelList.add(map);
				}
			}
		}
		p.request.setAttribute("viewsyncModelList", viewsyncModelList);
	}

	/**
	 * Null here means no view-sync models; subclasses override to supply them.
	 */
	public List<Map<String, String>> getViewsyncModelList() {
		return null;
	}

	/**
	 * Null here means no "inserturl" is added for any model.
	 */
	public String getInserturl(String modelid, ActionParameter p) {
		return null;
	}

	/**
	 * Writes the condition presentation, the filtered list presentation ("listp"), the optionally
	 * grouped entities and "cal_disptype" into the response map, then returns null.
	 */
	private class AppendResponseEntityMapCallRestListener implements
			CallRestListener {

		@Override
		public ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest request, HttpServletResponse response, Map<String, Object> map) {
			map.put("conditionp", request
					.getAttribute(DbShowListByJcalendarViewController.this.getConditionPRequestName()));
			if (isICal(request)) {
				IcalendarLp _listip = (IcalendarLp) request
						.getAttribute("icalendar_lp");
				_listip = new IcalendarLp(_listip);
				// Empty items are collected first and removed after the loop, so the item list is
				// not changed while it is being iterated.
				List<Item> removeitemsi = new ArrayList<Item>();
				for (Item item : _listip.getItem()) {
					if (item.sizeCalendaritem() == 0) {
						removeitemsi.add(item);
					}
					// The inner loop runs only when debug is on, to log each entry's start.
					if (logger.isDebugEnabled()) {
						for (Calendaritem citem : item.getCalendaritem()) {
							logger.debug("start=" + citem.getStart());
						}
					}
				}
				for (Item item : removeitemsi) {
					_listip.removeItem(item);
				}
				map.put("listp", _listip);
			} else {
				JcalendarLp _listp = (JcalendarLp) request
						.getAttribute("jcalendar_lp");
				_listp = new JcalendarLp(_listp);
				List<jp.dravovio.jfc.model.jcalendar_lp.Item> removeitems = new ArrayList<jp.dravovio.jfc.model.jcalendar_lp.Item>();
				for (jp.dravovio.jfc.model.jcalendar_lp.Item item : _listp.getItem()) {
					if (item.sizeCalendaritem() == 0) {
						removeitems.add(item);
					}
				}
				for (jp.dravovio.jfc.model.jcalendar_lp.Item item : removeitems) {
					_listp.removeItem(item);
				}
				map.put("listp", _listp);
			}
			Object[] entity = (Object[]) request.getAttribute("data");
			if (logger.isDebugEnabled())
				logger.debug("entity.size = " + entity.length);
			// Entities are grouped under the last package segment of their class; the TreeMap
			// keeps the keys sorted, and each list keeps the order of the "data" array.
			if (isRestEntityOutput(request)) {
				Map<String, List<Object>> entitymap = new TreeMap<String, List<Object>>();
				for (Object e : entity) {
					String key = getModelIdByStoreModel(e);
					List<Object> list = entitymap.get(key);
					if (list == null) {
						list = new ArrayList<Object>();
						entitymap.put(key, list);
					}
					list.add(e);
				}
				map.put("entity", entitymap);
			}
			map.put("cal_disptype", request.getAttribute("cal_disptype"));
			return null;
		}
	}

	protected boolean isRestEntityOutput(HttpServletRequest request) {
		// With the parameter unset, output is on. It is off when the parameter holds anything
		// other than "true" in any letter case, such as "false" or "no", because new Boolean(s) is
		// true only for "true".
		final String RestEntityOutput = "DbShowListByJcalendarViewController.RestEntityOutput";
		String s = request.getSession().getServletContext()
				.getInitParameter(RestEntityOutput);
		if (s != null && !new Boolean(s)) {
			logger.debug("isRestEntityOutput = false");
			return false;
		}
		logger.debug("isRestEntityOutput = true");
		return true;
	}

	/**
	 * cnt1 is the last dot and cnt2 the dot before it, so "a.b.schedule.Schedule" gives
	 * "schedule". For a one-level package such as "p.X", cnt2 is -1 and the result is "p".
	 */
	private String getModelIdByStoreModel(Object entity) {
		String classname = entity.getClass().getName();
		int cnt1 = classname.lastIndexOf('.');
		int cnt2 = classname.lastIndexOf('.', cnt1 - 1);
		return classname.substring(cnt2 + 1, cnt1);
	}

}
