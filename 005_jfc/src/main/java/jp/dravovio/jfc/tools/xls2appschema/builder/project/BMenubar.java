/*
 * Builds the project's menubar tree from menurefs gathered from store and master models,
 * outer-link actions, menu category settings and numbered menutab settings. A menuref is a path of
 * levels joined by SUBMENU_SEPARATOR. process0 first fills menurefAndMinMenuorderMap with the
 * smallest order seen for each menuref and its ancestors. It then adds missing parents, maps
 * parents to children and builds Menu objects from the roots down, sorted by order, before setting
 * titles and renumbering unordered children. The instance maps are the working state shared by all
 * of these steps, and process loads menuMap before calling process0.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Menu;
import jp.dravovio.jfc.gen.appschema.Menubar;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.ProjectOuterlinkContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("BMenubar")
public class BMenubar extends AppSchemaBuilder {

	protected Log log = LogFactory.getLog(BMenubar.class);

	// 外部リンクアクションを格納するManagerクラス.
	@Autowired(required = true)
	protected ProjectOuterlinkContainer pcon_;

	/**
	 * Type tags passed to getMenurefAndMenuorder to choose between the single master menuref and
	 * the per-action store menurefs.
	 */
	private final String TYPE_STORE = "store";
	private final String TYPE_MASTER = "master";

	/**
	 * Joins the levels of a hierarchical menuref; for example, a$MENUSEP$b$MENUSEP$c is menu c
	 * under b under a. Splitting uses the whole string, not single characters.
	 */
	public static final String SUBMENU_SEPARATOR = "$MENUSEP$";

	/**
	 * Maps a menu category key to its display title; filled in process0 and read by
	 * changeMenuorder and getMenuTitle.
	 */
	private Map<String, String> menuCategoryMap = new HashMap<String, String>();

	/**
	 * Maps each full separator-joined menuref to its smallest menuorder; read and written by every
	 * step of process0, including changeMenuorder and changeMenuTitle.
	 */
	private HashMap<String, Integer> menurefAndMinMenuorderMap = new HashMap<String, Integer>();

	/**
	 * Holds the display attributes from the menutab settings, keyed by adjusted menuref; read by
	 * createMenu and, through its order entry, by changeMenuTitle.
	 */
	private Map<String, Map<String, String>> menurefAttrMap = new HashMap<String, Map<String, String>>();

	/**
	 * Holds override values loaded by RepositoryIO in process; getValueFromMenuMap prefers them
	 * over values from the project repository.
	 */
	private Map<String, String> menuMap = new HashMap<String, String>();

	public BMenubar() {
	}

	/**
	 * メニューバーを生成する.
	 */
	@Override
	public void process(Project project) {

		Menubar menubar = null;

		RepositoryIO rio = RepositoryIO.getInstance();
		// menuMap is filled before process0 runs so that getValueFromMenuMap sees the overrides.
		rio.loadMenu(menuMap);

		menubar = process0();

		project.setMenubar(menubar);
	}

	public Menubar process0() {

		// 1. 各Store, Master, 外部プログラムアクションから生成した全てのmenurefを抽出し、その最小のmenuorderを格納する.
		// ex) store2: title1>title2, menuorder=10, master1: title1, menuorder=20 -> title1:10, title2:10

		// Storeモジュールのアクションから、menurefとmenuorderを抽出する.
		String[] storeModelIds = con_.getAllStoreModelId();
		// Each extractor min-merges an order and pushes it up to every ancestor, so after these
		// three calls no parent has a larger order than a child recorded by them.
		getMenurefAndMenuorderFromStore(menurefAndMinMenuorderMap, storeModelIds);

		// Masterモジュールのアクションから、menurefとmenuorderを抽出する.
		String[] masterModelIds = con_.getAllMasterModelId();
		getMenurefAndMenuorderFromMaster(menurefAndMinMenuorderMap, masterModelIds);

		// 外部リンクアクションから、menurefとmenuorderを抽出する.
		getMenurefAndMenuorderFromOuterlink(menurefAndMinMenuorderMap);

		// Becomes true once any category key is found; while it stays false, the four default
		// categories below are used instead.
		boolean isAfterR67Flag = false;
		Map<String, String> projectMap = con_.getProjectRepositoryAsMap();
		for (Map.Entry<String, String> e : projectMap.entrySet()) {
			String key = e.getKey();

			// Category settings come in pairs: @key holds the title and @key_2 holds its order,
			// and the _2 entry itself is skipped below.
			if (key.startsWith("project/environment/menu/@")) {
				String name = con_.getProjectValue(key);
				String order = con_.getProjectValue(key + "_2");//order値は_2に格納されている.

				// For project/environment/menu/@admin the category key is admin, and admin_2
				// supplies its order. That order is put directly, replacing any smaller order
				// collected above.
				String c_key = key.substring(("project/environment/menu/@").length());
				//_2がついている場合は、orderの値なので、処理しない.
				if (!c_key.endsWith("_2")) {
					// メニューカテゴリのタイトルを格納する.
					menuCategoryMap.put(c_key, name);
					// メニューカテゴリのmenuref, orderを格納する.
					menurefAndMinMenuorderMap.put(c_key, StringUtil.intValue(order));
					isAfterR67Flag = true;
				}
			}
		}

		// メニュータブの設定を、番号順に存在する限り読み込む.
		for (int i = 1; i <= Integer.MAX_VALUE; i++) {
			// The loop ends only at the first index with no name entry, so menutab numbering must
			// have no gaps; a gap hides every later tab.
			String keyheader = "menutab[" + i + "]/@";
			if (!projectMap.containsKey(keyheader + "name")) {
				break;
			} else {

				// Each value comes from menuMap when it holds a nonblank entry under the same key,
				// and otherwise from the project repository.
				String name = getValueFromMenuMap(keyheader + "name", projectMap.get(keyheader + "name"));
				String order = getValueFromMenuMap(keyheader + "order", projectMap.get(keyheader + "order"));
				String color = getValueFromMenuMap(keyheader + "color", projectMap.get(keyheader + "color"));
				String labelcolor = getValueFromMenuMap(keyheader + "labelcolor", projectMap.get(keyheader + "labelcolor"));

				// menuに対してスタイル設定を行う.
				String menuImgSrc = getValueFromMenuMap(keyheader + "menuImgSrc", projectMap.get(keyheader + "menuImgSrc"));
				String menuImgStyle = getValueFromMenuMap(keyheader + "menuImgStyle", projectMap.get(keyheader + "menuImgStyle"));
				String tooltip = getValueFromMenuMap(keyheader + "menuTooltip", projectMap.get(keyheader + "menuTooltip"));
				String iconClass = getValueFromMenuMap(keyheader + "menuIconClass", projectMap.get(keyheader + "menuIconClass"));
				
				String menuref1 = Utils.adjustProperMenuref(name);
				// A menutab order replaces the stored order instead of min-merging with it, so an
				// explicit tab order wins over orders taken from modules.
				menurefAndMinMenuorderMap.put(menuref1, StringUtil.intValue(order));

				Map<String, String> attrMap = menurefAttrMap.get(menuref1);
				if (attrMap == null) {
					attrMap = new HashMap<String, String>();
					menurefAttrMap.put(menuref1, attrMap);
				}

				// Storing order marks the menu as explicitly ordered; changeMenuTitle keeps such
				// children at this order instead of renumbering them.
				attrMap.put("order", order);
				attrMap.put("color", color);
				attrMap.put("labelcolor", labelcolor);
				
				attrMap.put("menuImgSrc", menuImgSrc);
				attrMap.put("menuImgStyle", menuImgStyle);
				attrMap.put("menuTooltip", tooltip);
				attrMap.put("menuIconClass", iconClass);

			}
		}
		// Without category settings, the fixed categories admin, mastermenu, appmenu and common
		// take their titles from resources and get orders 1000, 2000, 3000 and 4000.
		if (!isAfterR67Flag) {
			// メニューカテゴリのタイトルを格納する.
			menuCategoryMap.put("admin", rman.getValue("r.project.menu.admin"));
			menuCategoryMap.put("mastermenu", rman.getValue("r.project.menu.mastermenu"));
			menuCategoryMap.put("appmenu", rman.getValue("r.project.menu.appmenu"));
			menuCategoryMap.put("common", rman.getValue("r.project.menu.common"));
			// メニューカテゴリのmenuref, orderを格納する.
			menurefAndMinMenuorderMap.put("admin", 1000);
			menurefAndMinMenuorderMap.put("mastermenu", 2000);
			menurefAndMinMenuorderMap.put("appmenu", 3000);
			menurefAndMinMenuorderMap.put("common", 4000);
		}
		// メニューカテゴリのタイトルを格納する.
		menuCategoryMap.put("jfcNoneOfMenuCategory", "");

		// 2. 親はいるが子がいない(作成中である)menurefも列挙し、列挙したmenurefの親からその最小のmenuorderを遡って格納する.
		// ex) title1>title2>title3, menuorder=100 -> title1:100, title1>title2:100

		// ルートメニューの列挙.
		HashSet<String> rootSet = createRootMenu(menurefAndMinMenuorderMap);

		// 親が子をマップするMapの作成.
		// ex) title1>title3, title1>title2 -> {title1=[title3, title2]}
		HashMap<String, HashSet<String>> parentChildMap = createParentChildMap(menurefAndMinMenuorderMap);

		// ルートメニューを生成して、全ての階層に対してメニューを生成する.
		Menu[] menu_arr = createRootMenuSet(menurefAndMinMenuorderMap, rootSet, parentChildMap);

		// 3. 一定の間隔で各親以下のmenuにmenuorderをつけ直す.
		Menubar menubar = new Menubar();
		menubar.setId("menubar");
		// Titles are set only after the tree is complete, because changeMenuTitle renumbers
		// children relative to each parent's final minimum order.
		for (int i = 0; i < menu_arr.length; i++) {
			changeMenuTitle(menu_arr[i]);
		}
		menubar.addMenu(menu_arr);

		return menubar;
	}

	/**
	 * A blank override counts as missing: null, empty or whitespace falls back to defaultValue,
	 * which may itself be null.
	 */
	private String getValueFromMenuMap(final String key, String defaultValue) {
		String value = menuMap.get(key);
		if (StringUtils.isBlank(value)) {
			value = defaultValue;
		}
		return value;
	}

	private void getMenurefAndMenuorderFromOuterlink(HashMap<String, Integer> menurefAndMinMenuorderMap) {
		for (Map<String, String> map : pcon_.getOuterlinkInfoMaps()) {
			String desc = map.get("menulinkaction/@description");
			String menuref = map.get("menulinkaction/@menuref");
			menuref = Utils.adjustProperMenuref(menuref);

			// An outer-link action whose adjusted menuref is null or empty adds no menu.
			if (menuref == null || "".equals(menuref)) {
				continue;
			}

			String menuorder = map.get("menulinkaction/@menuorder");
			// A missing or non-numeric menuorder makes parseInt throw, so the order stays 100 and
			// a warning naming the action's description is issued.
			int menuorderInt = 100;
			try {
				menuorderInt = changeMenuorder(menuref, Integer.parseInt(menuorder));
			} catch (NumberFormatException e) {
				getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BMenubar.getMenurefAndMenuorderFromOuterlink", new Object[] {desc}));
			}

			// Keeps the smaller of the new order and any stored one; for example, stored 20 and
			// new 50 keeps 20.
			int minMenuorder = menuorderInt;
			if (menurefAndMinMenuorderMap.containsKey(menuref)) {
				int tmp_menuorder = menurefAndMinMenuorderMap.get(menuref);
				if (tmp_menuorder < minMenuorder) {
					minMenuorder = tmp_menuorder;
				}
			}
			menurefAndMinMenuorderMap.put(menuref, minMenuorder);

			// 親メニューにも最小のmenuorderを遡って格納する.
			getParentMenurefAndMenuorderFromOuterlink(menuref, minMenuorder, menurefAndMinMenuorderMap);
		}
	}

	/**
	 * Walks up one level per call and min-merges into each ancestor until it reaches a menuref
	 * with no separator. The smaller value is passed on, so a stored 10 at a$MENUSEP$b also lowers
	 * a to at most 10. A top-level menuref returns at once, since getParent would give the menuref
	 * itself.
	 */
	private void getParentMenurefAndMenuorderFromOuterlink(String menuref, int menuorder, HashMap<String, Integer> menurefAndMinMenuorderMap) {
		if (!menuref.contains(SUBMENU_SEPARATOR)) {
			return;
		}

		String parent = getParent(menuref);
		int minMenuorder = menuorder;
		if (menurefAndMinMenuorderMap.containsKey(parent)) {
			int tmp_menuorder = menurefAndMinMenuorderMap.get(parent);
			if (tmp_menuorder < minMenuorder) {
				minMenuorder = tmp_menuorder;
			}
		}
		menurefAndMinMenuorderMap.put(parent, minMenuorder);

		getParentMenurefAndMenuorderFromOuterlink(parent, minMenuorder, menurefAndMinMenuorderMap);
	}

	/**
	 * Returns the top-level menurefs and gives an order to every ancestor that lacks one, by
	 * walking each menuref up to its root.
	 */
	private HashSet<String> createRootMenu(HashMap<String, Integer> menurefAndMinMenuorderMap) {
		HashSet<String> rootSet = new HashSet<String>();

		// 一度すべてのmenurefをチェックして初めて、各メニューの最小のmenuorderを探すことができる.
		HashMap<String, Integer> parentMap = new HashMap<String, Integer>();

		for (String menuref : menurefAndMinMenuorderMap.keySet()) {
			checkAllMenurefAndMinMenuorder(menuref, Integer.MIN_VALUE, menurefAndMinMenuorderMap, rootSet, parentMap);
		}
		// Ancestor orders are staged in parentMap and merged only after the loop, because putting
		// into the map while iterating its keySet would throw ConcurrentModificationException.
		menurefAndMinMenuorderMap.putAll(parentMap);

		return rootSet;
	}

	/**
	 * Maps each parent menuref to the full menurefs directly under it. A top-level menuref always
	 * gets an entry, empty when it has no children, and an existing set is never replaced, so key
	 * order does not matter.
	 */
	private HashMap<String, HashSet<String>> createParentChildMap(HashMap<String, Integer> menurefAndMinMenuorderMap) {
		HashMap<String, HashSet<String>> parentChildMap = new HashMap<String, HashSet<String>>();

		for (String menuref : menurefAndMinMenuorderMap.keySet().toArray(new String[0])) {
			if (!menuref.contains(SUBMENU_SEPARATOR)) {
				if (!parentChildMap.containsKey(menuref)) {
					HashSet<String> children = new HashSet<String>();
					parentChildMap.put(menuref, children);
				}
				continue;
			}

			String parent = getParent(menuref);
			String child = menuref;
			if (!parentChildMap.containsKey(parent)) {
				HashSet<String> children = new HashSet<String>();
				children.add(child);
				parentChildMap.put(parent, children);
			} else {
				HashSet<String> children = parentChildMap.get(parent);
				children.add(child);
			}
		}
		return parentChildMap;
	}

	private void getMenurefAndMenuorderFromStore(HashMap<String, Integer> menurefAndMinMenuorderMap, String[] modelIds) {
		getMenurefAndMenuorder(TYPE_STORE, menurefAndMinMenuorderMap, modelIds);
	}

	private void getMenurefAndMenuorderFromMaster(HashMap<String, Integer> menurefAndMinMenuorderMap, String[] modelIds) {
		getMenurefAndMenuorder(TYPE_MASTER, menurefAndMinMenuorderMap, modelIds);
	}

	/**
	 * A master model yields one menuref and order. Each of a store model's 17 action menu-name
	 * keys yields its own menuref, so one store model can place actions under several menus.
	 */
	private void getMenurefAndMenuorder(String type, HashMap<String, Integer> menurefAndMinMenuorderMap, String[] modelIds) {

		for (String modelId : modelIds) {

			if (TYPE_MASTER.equals(type)) {
				String menuref = Utils.getMasterModelMenuref(modelId, con_);
				Integer menuorder = Utils.getMasterModelMenuorder(modelId, con_);
				setMenurefAndMenuorder(modelId, menuref, menuorder, menurefAndMinMenuorderMap);
			} else {
				String[] keys = {"action/@menuNameSelect", "action/@menuNameInsert", "action/@menuNameUpdatelist", "action/@menuNameReportlist", "action/@menuNameCalendarView", "action/@menuNameTotalview", "action/@menuNameTotalview2", "action/@menuNameTotalview3", "action/@menuNameTotalview4", "action/@menuNameTotalview5", "action/@menuNameTotalview6", "action/@menuNameTotalview7", "action/@menuNameTotalview8", "action/@menuNameTotalview9", "action/@menuNameTotalview10", "action/@menuNameDownload", "action/@menuNameUploadupdate"};
				for (String key : keys) {
					String menuref = Utils.getStoreModelMenuref(modelId, key, con_);
					// The order key is derived from the name key; for example,
					// action/@menuNameInsert becomes action/@menuorderInsert.
					Integer menuorder = Utils.getStoreModelMenuorder(modelId, key.replaceAll("action/@menuName", "action/@menuorder"), con_);
					setMenurefAndMenuorder(modelId, menuref, menuorder, menurefAndMinMenuorderMap);
				}
			}
		}
	}

	/**
	 * Uses order 100 when none is given and maps a menuref that names a category to that
	 * category's order. It then min-merges the order and propagates it to all ancestors.
	 */
	private void setMenurefAndMenuorder(String modelId, String menuref, Integer menuorder, HashMap<String, Integer> menurefAndMinMenuorderMap) {
		int menuorderInt = 100;
		if (menuorder != null) {
			menuorderInt = menuorder;
		}

		// メニューカテゴリに一致する場合は、そのカテゴリのmenuorderに置き換える.
		menuorderInt = changeMenuorder(menuref, menuorderInt);

		// A negative order is rejected with a warning naming the model, and the menuref is not
		// recorded.
		if (menuorderInt < 0) {
			this.getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BMenubar.setMenurefAndMenuorder", new Object[] {modelId}));
			return;
		}

		int minMenuorder = menuorderInt;
		if (menurefAndMinMenuorderMap.containsKey(menuref)) {
			int tmp_menuorder = menurefAndMinMenuorderMap.get(menuref);
			if (tmp_menuorder < minMenuorder) {
				minMenuorder = tmp_menuorder;
			}
		}
		menurefAndMinMenuorderMap.put(menuref, minMenuorder);

		getParentMenurefAndMenuorderFromOuterlink(menuref, minMenuorder, menurefAndMinMenuorderMap);
	}

	/**
	 * Builds one Menu per root with its whole subtree and returns the roots sorted by
	 * MenuComparator.
	 */
	private Menu[] createRootMenuSet(HashMap<String, Integer> menurefAndMinMenuorderMap, HashSet<String> rootSet, HashMap<String, HashSet<String>> parentChildMap) {
		HashSet<Menu> menuSet = new HashSet<Menu>();
		Iterator<String> rootSetIte = rootSet.iterator();
		while (rootSetIte.hasNext()) {
			String root = rootSetIte.next();
			Integer menuorder = menurefAndMinMenuorderMap.get(root);

			// Roots contain no separator, so getChild returns the root unchanged here.
			String childNormalName = getChild(root);

			Menu rootMenu = createMenu(childNormalName, menuorder);

			menuSet.add(rootMenu);

			HashSet<String> children = parentChildMap.get(root);
			if (children == null) {
				continue;
			}

			// 子メニューの生成ここから.
			createChildrenMenu(menurefAndMinMenuorderMap, parentChildMap, rootMenu, root);
		}
		Menu[] menu_arr = menuSet.toArray(new Menu[0]);
		Arrays.sort(menu_arr, new MenuComparator());
		return menu_arr;
	}

	/**
	 * Works depth-first: it builds each child of parentFullMenuTitle, recurses into that child's
	 * children, then attaches the children to parentMenu sorted by MenuComparator. Submenus keep
	 * the full menuref as id, which createMenu and changeMenuTitle use as their lookup key.
	 */
	private void createChildrenMenu(HashMap<String, Integer> menurefAndMinMenuorderMap, HashMap<String, HashSet<String>> parentChildMap, Menu parentMenu,
			String parentFullMenuTitle) {

		HashSet<String> childSet = parentChildMap.get(parentFullMenuTitle);
		if (childSet == null) {
			return;
		}

		HashSet<Menu> menuSet = new HashSet<Menu>();
		Iterator<String> childIte = childSet.iterator();
		while (childIte.hasNext()) {
			String child = childIte.next();
			Integer menuorder = menurefAndMinMenuorderMap.get(child);

			Menu childMenu = createMenu(child, menuorder);

			menuSet.add(childMenu);

			HashSet<String> children = parentChildMap.get(child);
			if (children == null) {
				continue;
			}

			// 再帰呼び出し.
			createChildrenMenu(menurefAndMinMenuorderMap, parentChildMap, childMenu, child);
		}

		Menu[] menu_arr = menuSet.toArray(new Menu[0]);
		Arrays.sort(menu_arr, new MenuComparator());
		parentMenu.addMenu(menu_arr);
	}

	/**
	 * Returns the last level of a menuref, or the menuref itself when it has one level; for
	 * example, a$MENUSEP$b gives b.
	 */
	private String getChild(String menuref) {

		String child = null;
		String[] menurefSplit = StringUtils.splitByWholeSeparator(menuref, SUBMENU_SEPARATOR);

		if (menurefSplit.length > 1) {
			child = menurefSplit[menurefSplit.length - 1];
		} else {
			child = menurefSplit[0];
		}
		return child;
	}

	/**
	 * Walks from menuref toward its root, giving each ancestor an order and adding the top-level
	 * name to rootSet. For a top-level menuref the parent is the menuref itself, so the only
	 * effect is adding it to rootSet. minMenuorderOfChildren carries the order found one level
	 * below, for an ancestor with no entry of its own.
	 */
	private void checkAllMenurefAndMinMenuorder(String menuref, int minMenuorderOfChildren, HashMap<String, Integer> menurefAndMinMenuorderMap, HashSet<String> rootSet,
			HashMap<String, Integer> parentMap) {
		String parent = getParent(menuref);

		int minMenuorder;
		// When the parent has an entry, a child order below it is staged in parentMap to lower the
		// parent.
		if (menurefAndMinMenuorderMap.containsKey(parent)) {
			minMenuorder = menurefAndMinMenuorderMap.get(parent);
			int menuorder = menurefAndMinMenuorderMap.get(menuref);
			if (menuorder < minMenuorder) {
				minMenuorder = menuorder;
				parentMap.put(parent, minMenuorder);
			}
		} else {
			// 子メニューにmenuorderを持っている場合は、その値をとる.
			if (menurefAndMinMenuorderMap.containsKey(menuref)) {
				// A parent with no entry takes the child's order, or the order carried up from
				// below when the child has none either; for example, x$MENUSEP$y with 30 and no x
				// gives x the order 30.
				minMenuorder = menurefAndMinMenuorderMap.get(menuref);
			} else {
				minMenuorder = minMenuorderOfChildren;
			}
			parentMap.put(parent, minMenuorder);
		}

		// The walk stops at a top-level name, which is recorded as a root.
		if (!parent.contains(SUBMENU_SEPARATOR)) {
			// 親がいないため、親の親はない.
			rootSet.add(parent);
			return;
		}

		checkAllMenurefAndMinMenuorder(parent, minMenuorder, menurefAndMinMenuorderMap, rootSet, parentMap);
	}

	/**
	 * Drops the last level and rejoins the rest with the separator; for example,
	 * a$MENUSEP$b$MENUSEP$c gives a$MENUSEP$b, and a one-level menuref is returned as is.
	 */
	private String getParent(String menuref) {

		if (!menuref.contains(SUBMENU_SEPARATOR)) {
			return menuref;
		}

		String parent = "";
		String[] menurefSplit = StringUtils.splitByWholeSeparator(menuref, SUBMENU_SEPARATOR);
		for (int i = 0; i < menurefSplit.length - 1; i++) {
			parent += menurefSplit[i];
			if (i < menurefSplit.length - 2) {
				parent += SUBMENU_SEPARATOR;
			}
		}
		return parent;
	}

	/**
	 * Returns the category's stored order when menuref equals a category key or its title, and
	 * otherwise the given order. The first match in HashMap iteration order wins.
	 */
	private int changeMenuorder(String menuref, int menuorder) {

		int ret = menuorder;

		for (Map.Entry<String, String> e : menuCategoryMap.entrySet()) {
			if (menuref.equals(e.getKey()) || menuref.equals(e.getValue())) {
				ret = menurefAndMinMenuorderMap.get(e.getKey());
				break;
			}
		}
		return ret;
	}

	/**
	 * Copies only the nonblank display attributes that a menutab entry set for this exact id.
	 */
	private Menu createMenu(String id, Integer order) {
		Map<String, String> attrMap = menurefAttrMap.get(id);

		Menu menu = new Menu();
		menu.setId(id);
		menu.setOrder(order);

		if (attrMap != null) {

			String color = attrMap.get("color");
			if (StringUtils.isNotBlank(color)) {
				menu.setMenucolor(color);
			}

			String labelcolor = attrMap.get("labelcolor");
			if (StringUtils.isNotBlank(labelcolor)) {
				menu.setMenulabelcolor(labelcolor);
			}

			String menuImgSrc = attrMap.get("menuImgSrc");
			if (StringUtils.isNotBlank(menuImgSrc)) {
				menu.setMenuImgSrc(menuImgSrc);
			}
			
			String menuImgStyle = attrMap.get("menuImgStyle");
			if (StringUtils.isNotBlank(menuImgStyle)) {
				menu.setMenuImgStyle(menuImgStyle);
			}
			
			String menuTooltip = attrMap.get("menuTooltip");
			if (StringUtils.isNotBlank(menuTooltip)) {
				menu.setMenuTooltip(menuTooltip);
			}
			
			String menuIconClass = attrMap.get("menuIconClass");
			if (StringUtils.isNotBlank(menuIconClass)) {
				menu.setMenuIconClass(menuIconClass);
			}
		}

		return menu;
	}

	/**
	 * Sets the titles of menu and all its descendants, then renumbers the children that have no
	 * explicit menutab order so they sit just below this menu's minimum order.
	 */
	private void changeMenuTitle(Menu menu) {

		Menu[] child_arr = menu.getMenu();
		menu.setTitle(getMenuTitle(menu.getId()));

		if (child_arr.length == 0) {
			return;
		}

		ArrayList<Menu> list = new ArrayList<Menu>();

		for (int i = 0; i < child_arr.length; i++) {
			Menu childmenu = child_arr[i];

			// Only children without an order attribute from menutab are renumbered.
			Map<String, String> attrMap = menurefAttrMap.get(childmenu.getId());
			if (attrMap == null || attrMap.get("order") == null) {
				list.add(childmenu);
			}

			changeMenuTitle(childmenu);
		}

		// The menu id is the full menuref for submenus and the plain name for roots, which matches
		// the map keys.
		Integer minmenuorder = menurefAndMinMenuorderMap.get(menu.getId());

		int order = minmenuorder.intValue();
		// Reversing the list and counting down from the parent's minimum keeps the list's relative
		// order; for example, minimum 10 and children c1, c2, c3 give c3 9, c2 8, c1 7.
		Collections.reverse(list);

		for (Menu childmenu : list) {
			order--;
			childmenu.setOrder(order);
		}
	}

	/**
	 * Sorts menus by ascending order and breaks ties by id, so equal orders still sort the same
	 * way on every run.
	 */
	static class MenuComparator implements Comparator<Menu> {
		@Override
		public int compare(Menu o1, Menu o2) {
			int ret = o1.getOrder() - o2.getOrder();
			if (ret == 0) {
				ret = o1.getId().compareTo(o2.getId());
			}
			return ret;
		}
	}

	// if a menu category, return its title, and if a submenu, return the last part of the menuref.
	private String getMenuTitle(String menutitle) {

		String ret = menutitle;
		if (menuCategoryMap.containsKey(menutitle)) {
			ret = menuCategoryMap.get(menutitle);
		}

		// Checked after the category lookup, so for a multi-level name the last level always wins
		// over a category title.
		String[] menutitleSplit = StringUtils.splitByWholeSeparator(menutitle, SUBMENU_SEPARATOR);
		if (menutitleSplit.length > 1) {
			ret = menutitleSplit[menutitleSplit.length - 1];
		}
		return ret;
	}

}
