/*
 * Renders a Menubar as HTML markup for Dojo dijit widgets and returns it as one string. create
 * emits a PopupMenuBarItem and a dijit/Menu for each top-level Menu, then sorts that menu's
 * entries by order. Items go to one process overload and nested Menus go to the other, which
 * recurses the same way for deeper levels. Each Item becomes a MenuItem div whose onClick calls
 * goPage or openPage with the item's location.
 */
package jp.dravovio.jfc.menu;

import java.util.Arrays;
import java.util.Comparator;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.log4j.Logger;

public class JFCAppSubmenu {
	/**
	 * Sorts in ascending getOrder; an Item with no order counts as 100, so it falls after an item
	 * ordered 50.
	 */
	static class MenuComparator<T extends IMenuChoice> implements Comparator<T> {
		@Override
		public int compare(T m1, T m2) {
			return(m1.getOrder() - m2.getOrder());
		}
	};
	private static JFCAppSubmenu _instance = new JFCAppSubmenu();
	public static final int DEFAULT_ITEMNUM_IN_1PAGE = 15;
	private final static Logger logger = Logger.getLogger(JFCAppSubmenu.class.getName());
	
	
	private JFCAppSubmenu() {
	}
	
	public static JFCAppSubmenu getInstance() {
		return _instance;
	}
	
	public String create(User user, Menubar menubar, String jfc_locale) {
		StringBuilder sb = new StringBuilder();
		
		Menu[] menus = menubar.getMenu();
		if(jfc_locale == null || jfc_locale.length() == 0) {
			jfc_locale = JFCUtils.getLocaleString();
		}
		int menuNo = 1;
		for(Menu menu : menus){
			// Ids are numbered per top-level menu starting from 1, so the second menu gets
			// submenu_parent2 and submenu_child_parent2.
			String parentId = "submenu_parent" + menuNo;
			String childId = "submenu_child_parent" + menuNo;

			sb.append("<div id=\"").append(parentId).append("\" data-dojo-type=\"dijit/PopupMenuBarItem\">");
			sb.append("<span>").append(menu.getTitle()).append("</span>");
			sb.append("<div id=\"").append(childId).append("\" data-dojo-type=\"dijit/Menu\">");
			{
				int subMenuNo = 1;
				IMenuChoice[] imcs = menu.getContent();
				if (imcs != null && imcs.length > 0) {
					Arrays.sort(imcs, new MenuComparator());
					for(IMenuChoice imc : imcs){
						if(imc instanceof Item) {
							process((Item)imc, menuNo, sb);												
						}
						else if(imc instanceof Menu) {
							Menu subMenu = (Menu)imc;
							process(subMenu, subMenu.getTitle(), 0, menuNo, subMenuNo ++, jfc_locale, sb);
						}
					}
				}
			}
			sb.append("</div></div>");
			menuNo++;
		}
		return(sb.toString());
	}
	
	/**
	 * This counter lives on the shared singleton and is never reset, so generated ids such as
	 * submenu_childurl_1 and submenu_childurl_2 stay distinct across calls. The lock keeps
	 * concurrent renders from taking the same number.
	 */
	private int countNullMenuItemId = 0;
	private void process(Item item, int menuNo, StringBuilder sb) {
		String location = null;
		String url = item.getUrl();
		String name = item.getName();
		String id;
		
		if(name == null) {
			synchronized(this) {
				id = "submenu_childurl_" + Long.toString(++countNullMenuItemId);
			}
		}
		else {
			id = "submenu_child_" + name;
		}
		// Without a URL, the item links to mainMenu.do by name, so the name report gives
		// mainMenu.do?name=report.
		if(url != null && url.length() > 0) {
			location = url;
		}
		else {
			location = "mainMenu.do?name=" + name;
		}
		sb.append("<div id=\"").append(id).append("\" data-dojo-type=\"dijit/MenuItem\" onClick=\"");
		if(item.getTarget() == null) {
			sb.append("goPage('");
			sb.append(WebStringEncodeUtilities.replaceHTMLCharEntity(location));
			sb.append("');");
		}
		else {
			sb.append("openPage('");
			sb.append(WebStringEncodeUtilities.replaceHTMLCharEntity(location));
			sb.append("', ");
			// _blank becomes a null second argument. Any other target is written unquoted as a
			// script expression, so _self yields openPage('location', _self).
			if(item.getTarget().equals("_blank")) {
				sb.append("null");
			}
			else {
				sb.append(item.getTarget());
			}
			sb.append(");");
		}
		
		sb.append("\">");
		String desc = item.getDesc();
		// The label falls back to the name when desc is empty; neither is escaped, unlike the
		// location.
		if(desc != null && desc.length() > 0) {
			sb.append(desc);
		}
		else {
			sb.append(name);
		}
		sb.append("</div>");
	}

	private void process(Menu menu, String title,
			int pagenum, int menuNo, int subMenuNo, String jfc_locale,
			StringBuilder sb) {
		sb.append("<div data-dojo-type=\"dijit/PopupMenuItem\">");
		sb.append("<span>").append(title).append("</span>");
		
		sb.append("<div data-dojo-type=\"dijit/Menu\">");
		{
			int nestedSubMenuNo = 1;
			int i;
			IMenuChoice[] imcs = menu.getContent();
			if(imcs != null && imcs.length > 0) {
				Arrays.sort(imcs, new MenuComparator());
				for(i = 0; i < imcs.length; i++) {
					// Entries before index pagenum are skipped; every call here passes 0, so
					// nothing is dropped.
					if(i < pagenum) {
						continue;
					}
					IMenuChoice imc = imcs[i];
					if(imc instanceof Item) {
						process((Item)imc, menuNo, sb);												
					}
					else if(imc instanceof Menu) {
						Menu subMenu = (Menu)imc;
						process(subMenu, subMenu.getTitle(), 0, menuNo, nestedSubMenuNo ++, jfc_locale, sb);
					}
				}
			}
		}
		sb.append("</div></div>");
	}

}
