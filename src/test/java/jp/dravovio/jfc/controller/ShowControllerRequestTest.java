/*
 * Runs a show-screen request through DbShowController by way of ShowItemController, a thin
 * subclass that names only the model id and its key. The test first wires into the controller the
 * key and presentation helpers, an entity service, an error manager and a JfcConfig. The entity
 * service is a dynamic proxy over a map of two rows. Each request gets a fresh ActionParameter,
 * and the test reads the outcome from perform_db's returned view name, the request attributes
 * "item" and "item_p", and the error list. ShowOrderlineController, whose key has two parts, is
 * used only to build a breadcrumb node.
 */
package jp.dravovio.jfc.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.jfc.service.JfcConfig;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The show screen of a small model "item" (key id, item name), as a generated controller
 * subclasses DbShowController and runs a request through it.
 */
class ShowControllerRequestTest {

	public static class Item extends ContainerBase<Item> {
		Integer id;
		String name;

		Item(Integer id, String name) {
			this.id = id;
			this.name = name;
		}

		/**
		 * Copies both fields from orig; a field added to Item and left out here is not carried
		 * over by setup.
		 */
		@Override
		public void setup(Item orig) {
			id = orig.id;
			name = orig.name;
		}
	}

	/**
	 * Only the key methods return anything; every insert, update and delete hook does nothing.
	 */
	static class ItemHelper extends EntityHelper<Item, Integer> {
		public Integer getPrimarykey(Item entity) { return entity.id; }
		/**
		 * Integer.valueOf turns "2" into 2 and throws NumberFormatException on a key that is not a
		 * number, such as "abc".
		 */
		public Integer getPrimarykey(String pkey) { return Integer.valueOf(pkey); }
		public void beforeInsert(Item entity, ActionParameter p) { }
		public void clearCacheAfterInsert(Item entity, ActionParameter p) { }
		public void beforeUpdate(Item entity, ActionParameter p) { }
		public void clearCacheAfterUpdate(Item entity, ActionParameter p) { }
		public void clearCacheAfterDelete(Item entity, ActionParameter p) { }
		public String getPrimarykeyAsString(Item entity, ActionParameter p) { return String.valueOf(entity.id); }
		/**
		 * The blank entity has a null id and a null name.
		 */
		public ContainerBase<Item> initialize(ActionParameter p) { return new Item(null, null); }
		public void initialize(Item entity, ActionParameter p) { }
	}

	/**
	 * p2s and p2p hand back their input unchanged; only s2p builds something, the map the test
	 * later reads under "item_p".
	 */
	static class ItemPHelper extends PresentationPHelper<Item, Map<String, Object>> {
		public Item p2s(Map<String, Object> pr, ActionParameter p, Item s, Set<String> ignoreSet) { return s; }
		/**
		 * mode is ignored; Item(2, "eraser") becomes a new map {id=2, name=eraser}, never the pr
		 * passed in.
		 */
		public Map<String, Object> s2p(Item s, ActionParameter p, int mode, Map<String, Object> pr) {
			Map<String, Object> m = new HashMap<>();
			m.put("id", s.id);
			m.put("name", s.name);
			return m;
		}
		public Map<String, Object> p2p(Map<String, Object> pr, ActionParameter p) { return pr; }
		public String[] getModelitemsArray() { return new String[] { "id", "name" }; }
	}

	private static MockHttpServletRequest request(String id) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/showItem.do");
		request.setParameter("id", id);
		return request;
	}

	/**
	 * The GenericApplicationContext is refreshed because Spring refuses bean lookups on a context
	 * that has not been refreshed. The three maps are empty, the Jfcerrors list is fresh and the
	 * locale is "en".
	 */
	private static ActionParameter actionParameter(MockHttpServletRequest request) {
		GenericApplicationContext appctx = new GenericApplicationContext();
		appctx.refresh();
		return new ActionParameter(request, new MockHttpServletResponse(), new HashMap<>(), new HashMap<>(),
				new HashMap<>(), new Jfcerrors(), null, "test", null, null, null, Logger.getLogger(ShowItemController.class),
				null, "en", appctx);
	}

	@SuppressWarnings("unchecked")
	@Test
	void showsTheEntityTheRequestNames() throws Exception {
		Map<Integer, Item> table = new HashMap<>();
		table.put(1, new Item(1, "pencil"));
		table.put(2, new Item(2, "eraser"));
		// The handler answers findById with a lookup in table, so a key with no row, such as 9,
		// gives null. Every other method of the service returns null, which would throw
		// NullPointerException for any method declared with a primitive return type.
		JFCEntityService<Item, Integer> service = (JFCEntityService<Item, Integer>) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { JFCEntityService.class },
				(proxy, method, args) -> method.getName().equals("findById") ? table.get(args[0]) : null);

		ShowItemController controller = new ShowItemController();
		controller.setEntityHelper(new ItemHelper());
		controller.setPHelper(new ItemPHelper());
		controller.setEntityService(service);
		controller.setJFCErrorManager(ClassUtils.newInstance(JFCErrorManager.class));
		JfcConfig config = new JfcConfig() {
		};
		// One JfcConfig instance goes both to the static JFCUtils setter and to the controller, so
		// the two see the same settings.
		JFCUtils.setJfcConfig(config);
		controller.setJfcConfig(config);

		MockHttpServletRequest request = request("2");
		// The id "2" selects the eraser row. The entity is put into the request as the very object
		// from table (assertSame), and its presentation map is put in beside it.
		assertEquals("showItem.input", controller.perform_db(actionParameter(request)));
		assertSame(table.get(2), request.getAttribute("item"));
		assertEquals("eraser", ((Map<String, Object>) request.getAttribute("item_p")).get("name"));

		// An id with no row shows no item and reports one error.
		MockHttpServletRequest missing = request("9");
		ActionParameter p = actionParameter(missing);
		// The id "9" has no row, so the view is "globalerror", no presentation is put in the
		// request, and exactly one error is recorded.
		assertEquals("globalerror", controller.perform_db(p));
		assertEquals(null, missing.getAttribute("item_p"));
		assertEquals(1, p.errors.sizeJfcerror());
	}

	@Test
	void givesTheBreadcrumbOfACompositeKey() throws Exception {
		// An order line, keyed by order id and line number, shown with both key parts.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/showOrderline.do");
		// The two key parts are sent as parameters that join the reference name and the key item
		// name: orderline_orderid=7 and orderline_no=2.
		request.setParameter("orderline_orderid", "7");
		request.setParameter("orderline_no", "2");
		PankuzuNode node = new ShowOrderlineController().getPankuzuNode(actionParameter(request));
		// Only the node's URL is checked: the model id after "show", with no ".do" and no key
		// parameters.
		assertEquals("showOrderline", node.getUrl());
	}
}

/** The controller the generator writes for the show screen of model "item". */
class ShowItemController extends DbShowController<ShowControllerRequestTest.Item, Map<String, Object>, Integer> {
	public String getModelId() { return "item"; }
	/**
	 * The three key arrays line up index by index; the single entry here is the key "id", of type
	 * Integer.
	 */
	public String[] getPrimaryKeyModelitemName() { return new String[] { "id" }; }
	public String[] getPrimaryKeyRefName() { return new String[] { "item" }; }
	protected String[] getPrimaryKeyType() { return new String[] { "Integer" }; }
}

/**
 * The controller the generator writes for the show screen of model "orderline", whose key has two
 * parts.
 */
class ShowOrderlineController extends DbShowController<ShowControllerRequestTest.Item, Map<String, Object>, Integer> {
	public String getModelId() { return "orderline"; }
	/**
	 * Both key parts sit in the same order in all three arrays: orderid first, then no.
	 */
	public String[] getPrimaryKeyModelitemName() { return new String[] { "orderid", "no" }; }
	public String[] getPrimaryKeyRefName() { return new String[] { "orderline", "orderline" }; }
	protected String[] getPrimaryKeyType() { return new String[] { "Integer", "Integer" }; }
	// The title the application's resources give the screen.
	public String getDescription(ActionParameter p) { return "Order line"; }
}
