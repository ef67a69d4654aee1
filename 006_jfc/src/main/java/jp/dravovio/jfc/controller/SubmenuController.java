/*
 * Builds a flattened menu tree for the current user as a JSON-ready list and serves it under
 * /rest/submenu. perform_db fetches the user's menubar, emits a root entry with id all, then walks
 * each menu depth first, sorting children by getOrder and linking every entry to its parent by id.
 * The list is left in a request attribute, and get reads that attribute into the response body
 * once callRest returns OK, so the two methods share state only through the request.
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

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class SubmenuController extends DbBaseController<Object>{
	/**
	 * Request attribute key through which perform_db hands the menu list to get.
	 */
	private static final String MenubarJsonRequestName =  "__jfc_SubmenuController_menubarjson";

	@Override
	public boolean isClearPageMap() {
		return false;
	}

	@RequestMapping("/rest/submenu")
	public ResponseEntity<Map<String,Object>> get(HttpServletRequest request,HttpServletResponse response)throws IOException,ServletException{
		ResponseEntity<Map<String,Object>> re = callRest(request,response,null);
		// Any non-OK response is returned untouched, without the submenu entry.
		if(re.getStatusCode() != HttpStatus.OK) {
			return re;
		}
		Map<String,Object> s = re.getBody();
		s.put("submenu",request.getAttribute(MenubarJsonRequestName));
		return re;
	}

	@Override
	public String perform_db(ActionParameter p)throws IOException,ServletException{
		JFCAppMenu ap = JFCAppMenu.getInstance(this.getAppmenu());
		Menubar menubar = ap.getMenubar(p.user,this.getJfcConfig().getJspEncoding(),p.locale);

		List<MenuItem> list = new ArrayList<>();
		MenuItem menuitem = new MenuItem("all","all",MenuItemType.menu,null,null,null);
		list.add(menuitem);

		// Top-level ids run menu1, menu2 and so on in sorted order; nested ids extend the parent's
		// id, e.g. the third child of menu2 is menu2_3.
		int id = 1;
		Menu[] menus = menubar.getMenu();
		sort(menus);
		for(Menu menu : menus){
			String cmenuitemid = "menu" + id++;
			addMenu(list,menuitem,cmenuitemid,menu,p!=null?p.request:null);
		}
		p.request.setAttribute(MenubarJsonRequestName,list);
		return "success";
	}

	public void addMenu(List<MenuItem> list,MenuItem parent,String menuitemid,Menu menu,HttpServletRequest request){
		// Menu entries carry a trailing ellipsis on the title and a null url; only items get
		// links.
		String title = menu.getTitle() + "...";
		String url = null;
		MenuItem menuitem = new MenuItem(menuitemid,title,MenuItemType.menu,url,parent.getId(),null);
		list.add(menuitem);

		int id = 1;
		IMenuChoice[] items = menu.getContent();
		// Sorting happens in place on the array from getContent.
		sort(items);
		for(IMenuChoice item : items){
			// Adding the menu before recursing into its children puts each parent ahead of its
			// children in the flat list.
			String cmenuitemid = menuitem.getId() + "_" + id++;
			if(item instanceof Menu) {
				addMenu(list,menuitem,cmenuitemid,(Menu)item,request);
			}else
			if(item instanceof Item) {
				addItem(list,menuitem,cmenuitemid,(Item)item,request);
			}
		}
	}
	public void addItem(List<MenuItem> list,MenuItem parent,String menuitemid,Item item,HttpServletRequest request){
		String url = item.getUrl();
		// Items without a url fall back to mainMenu.do keyed by the item name; given urls go
		// through MenuUtils.replaceSpecialExpr with the request.
		if(url == null){
			url = "mainMenu.do?name=" + item.getName();
		}else{
			url = MenuUtils.replaceSpecialExpr(url,request);
		}
		MenuItem menuitem = new MenuItem(menuitemid,item.getDesc(),MenuItemType.model,url,parent.getId(),item.getTarget());
		list.add(menuitem);
	}
	/**
	 * Ascending by getOrder; Arrays.sort on objects is stable, so entries with equal orders keep
	 * their original sequence.
	 */
	public void sort(IMenuChoice[] items){
		Arrays.sort(items,new Comparator<IMenuChoice>(){
			@Override
			public int compare(IMenuChoice o1,IMenuChoice o2){
				return Integer.compare(o1.getOrder(),o2.getOrder());
			}
		});
	}

	public enum MenuItemType{model,menu};

	/**
	 * One row of the flattened tree; parent holds the parent's id and is null only for the root
	 * all entry.
	 */
	public static class MenuItem{
		private String id;
		private String name;
		private MenuItemType type;
		private String url;
		private String parent;
		private String target;

		public MenuItem(String id,String name,MenuItemType type,String url,String parent,String target){
			this.id = id;

			// Line-break tags are stripped from the display name before it is passed to
			// WebStringEncodeUtilities.replaceUnCharEntity.
			if(StringUtils.contains(name,"<br/>")){
				name = StringUtils.remove(name,"<br/>");
			}
			name = WebStringEncodeUtilities.replaceUnCharEntity(name);
			this.name = name;

			this.type = type;
			this.url = url;
			this.parent = parent;
			this.target = target;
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
		public String getTarget() {
			return target;
		}

	}
}
