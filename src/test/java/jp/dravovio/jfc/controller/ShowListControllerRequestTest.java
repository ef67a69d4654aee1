/*
 * Runs list-screen requests through ShowListItemController, whose do_search settles the search
 * condition and whose do_setData fills the request. The entity service is a proxy that filters,
 * sorts and pages an in-memory table. Every request of a test shares one session and one
 * application map. A condition that do_search stores under getConditionAppMapName can therefore be
 * recovered by a later request that posts no condition, and the controller's single FinderContext
 * keeps the condition, page size, sort key and row count between calls. In do_search, a posted
 * condition is trimmed by the filter helper, copied into the condition model and then checked. The
 * second test posts checkboxes to DbShowListSelectableAllBaseController in unselect mode and asks
 * which ids updateIdSet keeps.
 */
package jp.dravovio.jfc.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.FilterManager;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.app.ConditionHelper;
import jp.dravovio.jfc.app.CreateObjectHelper;
import jp.dravovio.jfc.app.FilterHelper;
import jp.dravovio.jfc.app.IInputCheckHelper;
import jp.dravovio.jfc.app.IListHelper;
import jp.dravovio.jfc.app.IListPHelper;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.jfc.controller.ShowControllerRequestTest.Item;
import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.ConditionPresentationBase;
import jp.dravovio.jfc.model.RPathList;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.jfc.service.JfcConfig;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * The list screen of the small model "item" (key id, item name): the controller and helpers a
 * generated application supplies for it, and requests run through DbShowListController's
 * perform_db: a search by name, paging, sorting, and a condition the input check refuses.
 */
class ShowListControllerRequestTest {

	/** The condition model. */
	public static class ItemC {
		/**
		 * The empty default makes the proxy's contains test match every row when no name is given.
		 * It also keeps the input check's length call off null.
		 */
		String name = "";
	}

	/** The condition presentation model. */
	public static class ItemCp extends ConditionPresentationBase<ItemCp> {
		String name = "";

		public void setup(RPathList paths) { }
		/**
		 * plGet returns the name whatever the path; the pl*0 setters do nothing.
		 */
		public Object plGet(String path) { return name; }
		public void plSet0(String path, Object value, boolean isLeaf, String contextName, int index, String nextPath) { }
		public void plAdd0(String path, Object value, boolean isLeaf, String contextName, int index, String nextPath) { }
		public void plSetByString0(String path, String value, boolean isLeaf, String contextName, int index, String nextPath) { }
		public void plAddByString0(String path, String value, boolean isLeaf, String contextName, int index, String nextPath) { }
	}

	static class ItemCpHelper extends PresentationPHelper<ItemC, ItemCp> {
		/**
		 * p2s writes the name into the existing condition model and returns that same object. s2p
		 * builds a new ItemCp and falls back to "" when s is null.
		 */
		public ItemC p2s(ItemCp pr, ActionParameter p, ItemC s, Set<String> ignoreSet) {
			s.name = pr.name;
			return s;
		}
		public ItemCp s2p(ItemC s, ActionParameter p, int mode, ItemCp pr) {
			ItemCp cp = new ItemCp();
			cp.name = s == null ? "" : s.name;
			return cp;
		}
		public ItemCp p2p(ItemCp pr, ActionParameter p) { return pr; }
		public String[] getModelitemsArray() { return new String[] { "name" }; }
	}

	static class ItemCpFilterHelper extends FilterHelper<ItemCp> {
		protected void filter0(ItemCp t, FilterManager filterman, Set<String> itemset) {
			// Trims in place, so " pen " becomes "pen"; the name must be non-null, which the ""
			// defaults and createObject ensure on the paths shown.
			t.name = t.name.trim();
		}
	}

	static class ItemCpInputCheckHelper implements IInputCheckHelper<ItemC, ItemCp> {
		public void input_check(ItemC store, ItemCp presen, ActionParameter p, JFCErrorManager myerrors, Set instances) {
			// A name longer than 10 characters adds an errors.maxlength error with arguments
			// "name" and 10. "a name too long" has 15 characters and fails; exactly 10 passes.
			if (store.name.length() > 10) {
				p.errors.addJfcerror(myerrors.getJfcerror("errors.maxlength", new Object[] { "name", 10 }, p));
			}
		}
		public void input_check(ItemC store, ItemCp presen, ActionParameter p, JFCErrorManager myerrors, Set instances, String functionName) {
			// The function name is ignored; both overloads run the same check.
			input_check(store, presen, p, myerrors, instances);
		}
	}

	static class ItemCpCreateObjectHelper extends CreateObjectHelper<ItemCp> {
		public ItemCp createObject(Map<String, Object[]> params, ActionParameter p) {
			// Without a "name" parameter no presentation condition is built. With one, its first
			// value is taken.
			if (!params.containsKey("name")) {
				return null;
			}
			ItemCp cp = new ItemCp();
			cp.name = (String) params.get("name")[0];
			return cp;
		}
		/**
		 * "item_cp" is the request attribute under which the test later finds the presentation
		 * condition.
		 */
		protected String getPModelId() { return "item_cp"; }
		protected String getPRefModelType() { return "condition"; }
		protected ItemCp newPresentationInstance() { return new ItemCp(); }
	}

	/** The list model is the array as a list, its presentation the item names. */
	static class ItemLHelper implements IListHelper<Item, List<Item>> {
		public List<Item> s2l(Item[] sarr, ActionParameter p) { return Arrays.asList(sarr); }
		/**
		 * The limit form keeps the first limit rows; a limit above the array's length throws
		 * IndexOutOfBoundsException from subList.
		 */
		public List<Item> s2l(Item[] sarr, int limit, ActionParameter p) { return Arrays.asList(sarr).subList(0, limit); }
	}

	static class ItemLpHelper implements IListPHelper<List<Item>, List<String>, Item> {
		/**
		 * The list presentation is the row names in row order; the selectlist overload ignores the
		 * selection.
		 */
		public List<String> l2lp(List<Item> list, ActionParameter p) { return list.stream().map(i -> i.name).collect(Collectors.toList()); }
		public List<String> l2lp(List<Item> list, List<Item> selectlist, ActionParameter p) { return l2lp(list, p); }
	}

	/**
	 * The map and the session are shared by every request of one test method. JUnit's default
	 * lifecycle makes a new test instance, and so fresh ones, for each method.
	 */
	private final Map<String, Object> appMap = new HashMap<>();
	private final MockHttpSession session = new MockHttpSession();
	private GenericApplicationContext appctx;

	/**
	 * params are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException. The
	 * action is passed as given, "showListItem" goes in beside it only when an action is named,
	 * and perform_db's view name is kept in the "forward" attribute.
	 */
	private ActionParameter request(ShowListItemController controller, String action, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/showListItem.do");
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		ActionParameter p = new ActionParameter(request, new MockHttpServletResponse(), appMap, new HashMap<>(), new HashMap<>(),
				new Jfcerrors(), null, "test", action, null, action == null ? null : "showListItem",
				Logger.getLogger(ShowListItemController.class), null, "en", appctx);
		p.request.setAttribute("forward", controller.perform_db(p));
		return p;
	}

	@SuppressWarnings("unchecked")
	private static List<String> names(ActionParameter p) {
		// Returns null when the request ran without do_setData putting a list in it.
		return (List<String>) p.request.getAttribute("item_lp");
	}

	@SuppressWarnings("unchecked")
	@Test
	void searchesPagesSortsAndRefusesAWrongCondition() throws Exception {
		List<Item> table = new ArrayList<>();
		for (String name : new String[] { "pencil", "pen", "eraser", "pencil case", "ruler" }) {
			// table.size() + 1 is read before each add, so the ids run 1 to 5: pencil, pen,
			// eraser, pencil case, ruler.
			table.add(new Item(table.size() + 1, name));
		}
		// The entity service over a table: the condition's name as a part, the sort key, one page.
		List<Set<String>> targetItemSets = new ArrayList<>();
		// Every call is treated as a finder call with a FinderContext first. The handler records
		// the target item set, keeps rows whose name contains the condition's name, and sorts by
		// name in the direction of the first sort item. It then reports the count and returns one
		// page. Math.min keeps the last page inside the list: with 3 rows, first result 2 and page
		// size 2, it returns subList(2, 3).
		JFCEntityService<Item, Integer> service = (JFCEntityService<Item, Integer>) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { JFCEntityService.class }, (proxy, method, args) -> {
					FinderContext<ItemC> fc = (FinderContext<ItemC>) args[0];
					targetItemSets.add(fc.getTargetItemSet());
					List<Item> rows = table.stream().filter(i -> i.name.contains(fc.getCondition().name)).collect(Collectors.toList());
					if (fc.getSortKey() != null) {
						Comparator<Item> byName = Comparator.comparing(i -> i.name);
						rows.sort(fc.getSortKey().getSortItems()[0].isAscending() ? byName : byName.reversed());
					}
					fc.updateCount(rows.size());
					return rows.subList(fc.getFirstResult(), Math.min(rows.size(), fc.getFirstResult() + fc.getPageSize()));
				});
		appctx = new GenericApplicationContext();
		appctx.registerBean("filterManager", FilterManager.class);
		appctx.refresh();
		ShowListItemController controller = new ShowListItemController();
		controller.setEntityService(service);
		controller.setConditionHelper(new ConditionHelper<>());
		controller.setConditionPHelper(new ItemCpHelper());
		controller.setConditionFilterHelper(new ItemCpFilterHelper());
		controller.setConditionInputCheckHelper(new ItemCpInputCheckHelper());
		controller.setConditionCreateObjectHelper(new ItemCpCreateObjectHelper());
		controller.setListHelper(new ItemLHelper());
		controller.setListPHelper(new ItemLpHelper());
		controller.setJFCErrorManager(ClassUtils.newInstance(JFCErrorManager.class));
		JfcConfig config = new JfcConfig() {
		};
		JFCUtils.setJfcConfig(config);
		controller.setJfcConfig(config);

		// The first request searches with the condition of the form, trimmed by the filter.
		ActionParameter p = request(controller, null, "name", " pen ");
		// " pen " is trimmed to "pen", which matches pencil, pen and pencil case, 3 rows in all.
		// The page size of 2 shows the first two in table order, and the condition comes back
		// trimmed.
		assertEquals("showListItem.input", p.request.getAttribute("forward"));
		assertEquals(Arrays.asList("pencil", "pen"), names(p));
		// The set is {"id", "name"} from getDataBindingContext, not the {"name"} of targetitems.
		assertEquals(new HashSet<>(Arrays.asList("id", "name")), targetItemSets.get(0), "the data binding context reaches the search");
		FinderContextResultBeanWrapper result = (FinderContextResultBeanWrapper) p.request.getAttribute("jfc_result");
		assertEquals(3, result.getSize());
		assertEquals("pen", ((ItemCp) p.request.getAttribute("item_cp")).name);

		// The next page keeps the condition.
		p = request(controller, "Next");
		// "Next" posts no name, so the condition "pen" is recovered from the application map; the
		// second page starts at row 2 and holds only pencil case.
		assertEquals(Arrays.asList("pencil case"), names(p));
		// Sorting by a column starts again at the first page; the same column again reverses it.
		p = request(controller, "Sort", "action_Sort", "name");
		// Ascending by name gives pen, pencil, pencil case, and the page starts over, so the first
		// two show. The second Sort on the same column gives pencil case, pencil, pen.
		assertEquals(Arrays.asList("pen", "pencil"), names(p));
		assertEquals("name", p.request.getAttribute("__jfc_sortkey"));
		p = request(controller, "Sort", "action_Sort", "name");
		assertEquals(Arrays.asList("pencil case", "pencil"), names(p));
		assertEquals("name:DESC", p.request.getAttribute("__jfc_sortkey"));

		// A condition the input check refuses: an error, and no list.
		p = request(controller, "Search", "name", "a name too long");
		// Fifteen characters fail the check, so do_search returns before storing the condition and
		// the request gets no list.
		assertEquals(1, p.errors.sizeJfcerror());
		assertNull(names(p));
		assertEquals(0, controller.getFinderContext().getRowCount());

		// A row's Show link goes to the view that "forward" names, or to the list's own show view when it names no plain view.
		assertEquals("showItem.show", request(controller, "Show", "forward", "showItem.show").request.getAttribute("forward"));
		assertEquals("showListItem.show", request(controller, "Show", "forward", "forward:/x").request.getAttribute("forward"));
	}

	@Test
	void checkboxesPostedAfterAToggleToAllSelectedKeepTheUncheckedRowsApart() {
		// Only the checkbox bookkeeping of the base controller is used, so no helpers or service
		// are wired in.
		DbShowListSelectableAllBaseController<Item, ItemC, Integer> controller = new DbShowListSelectableAllBaseController<Item, ItemC, Integer>() {
		};
		// After the toggle all rows read checked; the user unchecks row 3 and posts rows 1 and 2.
		appMap.put(controller.getSelectModeKeyName(), DbShowListSelectableAllBaseController.SELECTMODE_UNSELECT);
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/searchListItem.do");
		// Rows 1 and 2 come back checked in id_jsh_cb. Each shown row also has a SELECTLIST
		// parameter: empty for rows 1 and 2, and "3" for row 3.
		request.setParameter("jfc_use_cb", "true");
		request.setParameter("id_jsh_cb", "1", "2");
		request.setParameter("SELECTLIST_1", "");
		request.setParameter("SELECTLIST_2", "");
		request.setParameter("SELECTLIST_3", "3");
		ActionParameter p = new ActionParameter(request, new MockHttpServletResponse(), appMap, new HashMap<>(), new HashMap<>(),
				new Jfcerrors(), null, "test", null, null, null, Logger.getLogger(ShowListItemController.class), null, "en", appctx);

		// After updateIdSet in unselect mode, the checked ids 1 and 2 count as contained and the
		// unchecked row 3 does not.
		controller.updateIdSet(p);
		assertTrue(controller.isContainsId("1", p));
		assertTrue(controller.isContainsId("2", p));
		assertFalse(controller.isContainsId("3", p));
	}
}

/**
 * The controller the generator writes for the list screen of model "item": the search and the
 * list it fills in the request come from the generated code, the rest from DbShowListController.
 */
class ShowListItemController extends DbShowListController<Item, ShowListControllerRequestTest.ItemC, ShowListControllerRequestTest.ItemCp, List<Item>, List<String>, Integer> {
	/**
	 * One FinderContext per controller, reused by every request; it carries page, sort and row
	 * count from one request to the next.
	 */
	private final FinderContext<ShowListControllerRequestTest.ItemC> finderContext = new FinderContext<>();
	/**
	 * {"name"} is used both as the filter and check set in do_search and as the answer of both
	 * target item getters.
	 */
	protected String[] targetitems = { "name" };

	public String getModelId() { return "item"; }
	public FinderContext<ShowListControllerRequestTest.ItemC> getFinderContext() { return finderContext; }
	/**
	 * Two rows a page, which the paging checks of the test rely on.
	 */
	public int getDefaultSizePerPage() { return 2; }
	public ShowListControllerRequestTest.ItemC newConditionModel() { return new ShowListControllerRequestTest.ItemC(); }
	/**
	 * Returns the given condition itself, not a copy.
	 */
	public ShowListControllerRequestTest.ItemC newConditionModel(ShowListControllerRequestTest.ItemC cond) { return cond; }
	public ShowListControllerRequestTest.ItemCp newConditionPModel() { return new ShowListControllerRequestTest.ItemCp(); }
	public List<String> newListPModel() { return new ArrayList<>(); }
	public Item[] newEntityArray(int n) { return new Item[n]; }
	public boolean isPankuzuParameterItem(String name) { return false; }
	public String[] getTargetitems() { return targetitems; }
	public String[] getListTargetitems() { return targetitems; }

	public void do_search(ActionParameter p) {
		ShowListControllerRequestTest.ItemC cond = null;
		// "Reset" skips recovery. Otherwise a condition kept in the application map by an earlier
		// request is used when isRecoverCondition allows it.
		if (!isCommand("Reset", p) && isRecoverCondition(p)) {
			cond = (ShowListControllerRequestTest.ItemC) p.appMap.get(getConditionAppMapName());
		}
		// With nothing recovered, a new condition with name "" is made and initialized by the
		// condition helper.
		if (cond == null) {
			cond = newConditionModel();
			getConditionHelper().initialize(cond, p);
		}
		Set<String> targetSet = new HashSet<>(Arrays.asList(targetitems));
		// Whatever retrieveData returns is cast to ItemCp, and only when isAvailableCondPObject is
		// true; otherwise the recovered or new condition is used as it is.
		ShowListControllerRequestTest.ItemCp cond_p = isAvailableCondPObject(p) ? (ShowListControllerRequestTest.ItemCp) retrieveData(p) : null;
		if (cond_p != null) {
			// The filter runs before p2s and the check, so the length is measured after trimming:
			// " pen " counts 3 characters, not 5.
			getConditionFilterHelper().filter(cond_p, targetSet, p);
			cond = getConditionPHelper().p2s(cond_p, p, cond);
			getConditionInputCheckHelper().input_check(cond, cond_p, p, getJFCErrorManager(), targetSet);
			// On an error nothing is stored. The application map and the finder context keep the
			// previous condition for later requests.
			if (p.errors.sizeJfcerror() > 0) {
				return;
			}
		}
		// Storing the condition lets later requests that post none, such as Next and Sort, search
		// with it again.
		p.appMap.put(getConditionAppMapName(), cond);
		getFinderContext().setCondition(cond);
	}

	public void do_setData(ActionParameter p) {
		// The page size is set before find, so the proxy pages with getSizePerPage's value.
		getFinderContext().setPageSize(getSizePerPage(p));
		List<Item> coll = find(getFinderContext(), p);
		// The rows pass through s2l and then l2lp into the list presentation, which the test reads
		// as "item_lp". The raw rows go in beside it.
		p.request.setAttribute(getListPRequestName(), getListPHelper().l2lp(getListHelper().s2l(coll.toArray(new Item[0]), p), p));
		p.request.setAttribute(getDatasListPRequestName(), coll);
		// The finder context's condition is turned back into a presentation with mode 2, which the
		// test reads as "item_cp".
		p.request.setAttribute(getConditionPRequestName(), getConditionPHelper().s2p(getFinderContext().getCondition(), p, 2));
	}

	/**
	 * A new context on each call, with target items {"id", "name"}, which the proxy records on
	 * each search.
	 */
	protected DataBindingContext getDataBindingContext(ActionParameter p) {
		DataBindingContext dataBindingContext = new DataBindingContext();
		dataBindingContext.setTargetItemSet(new HashSet<>(Arrays.asList("id", "name")));
		return dataBindingContext;
	}
}
