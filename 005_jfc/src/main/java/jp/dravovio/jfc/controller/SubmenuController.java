/*
 * Builds the current user's menu bar as a flat list of MenuItem records and returns it in a REST
 * response under "submenu". perform_db walks the menus recursively and stores the list in a
 * request attribute. get reads that attribute back into the response body. Parent links are given
 * as parent ids, so the tree can be rebuilt from the list.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.menu.IMenuChoice;
import jp.dravovio.jfc.menu.Item;
import jp.dravovio.jfc.menu.JFCAppMenu;
import jp.dravovio.jfc.menu.Menu;
import jp.dravovio.jfc.menu.Menubar;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * サブメニューのController
 *
 */
@Controller
public class SubmenuController extends DbBaseController<Object> {
	private static final String MenubarJsonRequestName = "__jfc_SubmenuController_menubarjson";
	
	@Override
	public boolean isClearPageMap(){
		return false;
	}
	
	@RequestMapping("/rest/submenu")
	public ResponseEntity<Map<String, Object>> get(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		ResponseEntity<Map<String, Object>> re = callRest(request, response, null);
		// A response whose status is not OK is returned unchanged, without a submenu entry.
		if(re.getStatusCode() != HttpStatus.OK){
			return re;
		}
		Map<String, Object> map = re.getBody();
		map.put("submenu", request.getAttribute(MenubarJsonRequestName));
		return re;
	}
	
	@Override
	public String perform_db(ActionParameter p) throws IOException, ServletException {
		JFCAppMenu ap = JFCAppMenu.getInstance(getAppmenu());
		Menubar menubar = ap.getMenubar(p.user, getJfcConfig().getJspEncoding(), p.locale);
		List<MenuItem> list = new ArrayList<>();
		
		// The root entry "all" has a null parent, and every top-level menu uses it as its parent.
		MenuItem menuitem = new MenuItem("all", "all", MenuItemType.menu, null, null);
		list.add(menuitem);
		int id = 1;
		
		Menu[] menus = menubar.getMenu();
		sort(menus);
		for(Menu menu: menus) {
			// Top-level ids count up from menu1. Children add "_n" to their parent's id, so the
			// second child of menu1's first submenu is menu1_1_2.
			String cmenuitemid = "menu" + id++;
			addMenu(list, menuitem, cmenuitemid, menu);
		}
		p.request.setAttribute(MenubarJsonRequestName, list);
		return "success";
	}
	
	public void addMenu(List<MenuItem> list, MenuItem parent, String menuitemid, Menu menu) {
		// Submenu entries get "..." added to their title and have no URL.
		String title = menu.getTitle() + "...";
		String url = null;
		MenuItem menuitem = new MenuItem(menuitemid, title, MenuItemType.menu, url, parent.getId());
		list.add(menuitem);
		int id = 1;
		
		IMenuChoice[] items = menu.getContent();
		// Children are ordered by getOrder before ids are assigned, so the ids follow the sorted
		// order.
		sort(items);
		for(IMenuChoice item: items) {
			String cmenuitemid = menuitem.getId() + "_" + id++;
			if(item instanceof Menu) {
				addMenu(list, menuitem, cmenuitemid, (Menu)item);
			} else if(item instanceof Item) {
				addItem(list, menuitem, cmenuitemid, (Item)item);
			}
		}
	}
	
	public void addItem(List<MenuItem> list, MenuItem parent, String menuitemid, Item item) {
		String url = item.getUrl();
		// An item without its own URL links to mainMenu.do with the item's name as the name
		// parameter.
		if(url == null) {
			url = "mainMenu.do?name=" + item.getName();
		}
		MenuItem menuitem = new MenuItem(menuitemid, item.getDesc(), MenuItemType.model, url, parent.getId());
		list.add(menuitem);
	}
	
	public void sort(IMenuChoice[] items) {
		Arrays.sort(items, new Comparator<IMenuChoice>(){
			@Override
			public int compare(IMenuChoice x, IMenuChoice y) {
				// Ascending by order; Arrays.sort on objects is stable, so choices with equal
				// order keep their original sequence.
				return Integer.compare(x.getOrder(), y.getOrder());
			}
			
		});
	}
	
	public enum MenuItemType {
		model,
		menu,
	}
	
	/**
	 * メニューアイテムを表現する
	 */
	public static class MenuItem {
		private String id; // id
		private String name; // 名前
		private MenuItemType type; // type
		private String url; // URL
		private String parent; // 親ID

		/**
		 * Only the name is changed here: legacy line breaks are removed, then entity references
		 * are turned into characters; the other values are stored as given.
		 */
		public MenuItem(String id, String name, MenuItemType type, String url, String parent) {
			super();
			this.id = id;

			// Legacyのformatがある場合、除去
			if (StringUtils.contains(name, "<br/>")) {
				name = StringUtils.remove(name, "<br/>");
			}
			// Entity表示があった場合、１文字の表示に変換
			name = WebStringEncodeUtilities.replaceUnCharEntity(name);
			
			this.name = name;
			this.type = type;
			this.url = url;
			this.parent = parent;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public MenuItemType getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getParent() {
			return parent;
		}
	}
}
