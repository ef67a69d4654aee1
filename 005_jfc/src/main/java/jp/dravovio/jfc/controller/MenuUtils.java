/*
 * Flattens a menubar's menu tree into one array and renders it as HTML: a desktop tabbed menu and
 * a Dojo mobile list. getAllMenu lists every Menu depth-first, with each parent before its
 * children. That array is passed to the other methods, and a menu's 1-based position in it becomes
 * its element id ("menuId3", "menuTab1") and its key for finding parents. createDojoTabMenu and
 * createMobileMenu are the entry points; they call createMenuContents for the buttons of one menu
 * and createChildMenuContents for the hidden panels of nested menus, each sorting children by
 * order and then desc. The array must come from the same menubar being rendered, or getMenuIndex
 * yields -1 in the ids.
 */
package jp.dravovio.jfc.controller;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.core.util.AbstractDomainSupport;
import jp.dravovio.jfc.menu.IMenuChoice;
import jp.dravovio.jfc.menu.Img;
import jp.dravovio.jfc.menu.Item;
import jp.dravovio.jfc.menu.Menu;
import jp.dravovio.jfc.menu.Menubar;
import jp.dravovio.util.StringUtil;

import net.arnx.jsonic.JSON;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.ComparatorChain;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

public class MenuUtils {

	/**全メニュー構造の取得 */
	public static final Menu[] getAllMenu (Menubar menubar) {
		// Example: a menubar with top menus A (holding B, which holds C) and D produces [A, B, C,
		// D], so getMenuIndex later gives A=1, B=2, C=3, D=4.
		List<Menu> mlist = new ArrayList<Menu>();
		Menu[] menus = menubar.getMenu();
		
		for (Menu menu : menus) {
			getAllMenu(menu, mlist);
		}
		return mlist.toArray(new Menu[0]);
	}
	
	/**全メニュー構造をJSONフォーマットに変換 */
	public static final String getAllMenuJSON(Menubar menubar) {
		// Serializes the flat pre-order array built above with JSONIC.
		return JSON.encode(getAllMenu(menubar));
	}
	
	/**
	 * Adds the menu before walking its content, which gives pre-order; Item entries are skipped,
	 * so only Menu nodes land in the list.
	 */
	private static final void getAllMenu(Menu menu, List<Menu> mlist) {
		mlist.add(menu);
		IMenuChoice[] imcs = menu.getContent();
		for (IMenuChoice imc : imcs) {
			if (imc instanceof Menu) {
				getAllMenu((Menu)imc, mlist);
			}
		}
	}
	
	/**
	 * 全メニュー一覧中での指定メニューのインデックス(1始まり)を取得する.
	 * @param menu 対象メニュー
	 * @param menus 全メニュー一覧
	 * @return インデックス. 見つからない場合は -1
	 */
	public static final int getMenuIndex(Menu menu, Menu[] menus) {
		// Comparison uses equals, so the first equal menu wins; the +1 makes ids start at 1, and a
		// menu not in the array gives -1.
		for (int i = 0; i < menus.length; i++) {
			if (menus[i].equals(menu)) {
				return i + 1;
			}
		}
		return -1;
	}
	
	/**
	 * Climbs one level per loop through findParentMenu until a menu is its own parent, which is
	 * how findParentMenu marks a top-level menu. The result is the index of the top-level
	 * ancestor, the same number createDojoTabMenu uses in that tab's id. Example with [A, B, C,
	 * D]: C goes to B, B to A, and A to A stops the loop, returning 1.
	 */
	public static int getAncestorMenuIndex (Menu menu, Menu[] menus) {
		Menu parent  = menu;
		Menu _parent = null;
		
		while (true) {
			_parent = findParentMenu(parent, menus);
			
			if (MenuUtils.getMenuIndex(parent, menus) ==
				MenuUtils.getMenuIndex(_parent, menus)) {
				break;
			}
			parent = _parent;
		}
		return MenuUtils.getMenuIndex(parent, menus);
	}
	
	/**
	 * 指定されたメニューの親メニューを取得する.
	 * @param menu 対象メニュー
	 * @param menus 全メニュー一覧
	 * @return 親メニュー. 親が無い場合は指定メニュー自身
	 */
	public static final Menu findParentMenu(Menu menu, Menu[] menus) {
		// Checks only the direct children of each candidate, in array order, and returns the first
		// container. Returning the menu itself for a top-level menu is what ends the loop in
		// getAncestorMenuIndex.
		for (Menu menu0 : menus) {
			if (isContainsMenu(menu0, menu)) {
				return menu0;
			}
		}
		return menu;
	}
	
	/**
	 * Returns false for a null container or empty content; grandchildren do not count, only
	 * immediate Menu children compared by equals.
	 */
	public static final boolean isContainsMenu(Menu menu0, Menu menu) {
		boolean ret = false;
		IMenuChoice[] imcs = menu0 != null ? menu0.getContent() : null;
		if (imcs != null && imcs.length > 0) {
			for (IMenuChoice imc : imcs) {
				if (imc instanceof Menu) {
					Menu _menu = (Menu) imc;
					if (_menu.equals(menu)) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Item children are ignored, so a menu with only items, or with no content, counts as a leaf
	 * and gets no hidden child panels.
	 */
	public static final boolean isLeafMenu(Menu menu) {
		boolean ret = true;
		IMenuChoice[] imcs = menu.getContent();
		for (IMenuChoice imc : imcs) {
			if (imc instanceof Menu) {
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * メニューをソートする. order の昇順、次に desc の順.
	 * @param imc ソートするメニュー
	 * @return ソート済みのメニュー
	 */
	public static final IMenuChoice[] sortMenuOrder(IMenuChoice[] imc) {
		return sortMenuOrder(imc, true);
	}
	
	/**
	 * メニューをソートする.
	 * @param imc ソートするメニュー
	 * @param isSortDesc desc を下位のソートキーに使うかどうか
	 * @return ソート済みのメニュー
	 */
	public static final IMenuChoice[] sortMenuOrder(IMenuChoice[] imc, boolean isSortDesc) {
		// BeanComparator reads the "order" and "desc" properties by reflection, and desc only
		// breaks ties in order. The array passed in is sorted in place and that same array is
		// returned.
		ComparatorChain comp = new ComparatorChain();
		comp.addComparator(new BeanComparator("order"));
		
		if (isSortDesc) {
			comp.addComparator(new BeanComparator("desc"));
		}
		
		// If a comparison throws, the exception is swallowed and the array is returned as it
		// stands.
		try {
			Arrays.sort(imc, comp);
		} catch (Exception e) {
			// ソートできない場合は元の順序のまま返す
		}
		return imc;
	}
	
	/**
	 * メニューURLの特殊表現を置換する。${username} はログオン中のユーザ名に、${ドメイン名} は
	 * Bean "DomainSupport" のドメインURLになる (CreateMyMenu と同じ置換)。
	 */
	public static String replaceSpecialExpr(String url, HttpServletRequest request) {
		// URLs without "${" skip the session and user lookup entirely.
		if (url.indexOf("${") < 0) {
			return url;
		}
		User user = JFCUtils.getUserInSession(request.getSession(), request);
		// Placeholders are matched literally; any "${...}" with no matching key stays in the URL.
		url = StringUtil.replaceAll(url, "${username}", user.getUsername());
		AbstractDomainSupport domainSupport = user.getApplicationContext().getBean("DomainSupport", AbstractDomainSupport.class);
		for (Map.Entry<String, String> entry : domainSupport.domainUrls().entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				url = url.replace("${" + entry.getKey() + "}", entry.getValue());
				try {
					url = (new URI(url)).normalize().toString();
				} catch (URISyntaxException e) {
					// 正規化できない場合は置換したURLのまま
				}
			}
		}
		return url;
	}

	/** サブメニューをすべて取得 */
	public static final String createChildMenuContents(Menu menu, Menu[] menus, boolean debug, String returnMsg) {
		// Renders one hidden nav per submenu at every depth. The navs are appended one after
		// another rather than nested, because the recursion runs after each closing nav tag, so
		// any panel can be addressed by id alone.
		StringBuilder childMenuContents = new StringBuilder();
		IMenuChoice[] imc = sortMenuOrder(menu.getContent());
		
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Menu) {
				Menu imenu = (Menu) imc[i];
				Menu _parent = MenuUtils.findParentMenu(imenu, menus);
				
				childMenuContents.append(
					"<nav id=\"menuId").append(MenuUtils.getMenuIndex(imenu, menus));
				childMenuContents.append("\" class=\"menuContainer\" style=\"display: none;\">").append (StringUtil.CR);
				
				// The back link passes the parent's id first and this menu's id second, the
				// reverse of the call that getLayerMenuClickCode builds for the button opening
				// this panel; preventDefault and stopPropagation keep the "#" href from
				// navigating.
				childMenuContents.append("<a href=\"#\" onClick=\"event.preventDefault();event.stopPropagation();showSubMenu('menuId")
					.append(MenuUtils.getMenuIndex(_parent, menus)).append("',");
				childMenuContents.append(" 'menuId").append(MenuUtils.getMenuIndex(imenu, menus)).append("');removeSubMenuCookies();return false;\"");
				childMenuContents.append(getTooltip(imenu));
				childMenuContents.append(" style=\"background: ").append(getMenuColor(imenu)).append(";\">").append(StringUtil.CR);
				// The back link always uses the up-arrow icon at 3x, whatever icon the submenu
				// configures.
				childMenuContents.append("<i class=\"").append(getMenuIconClassValue("fas fa-arrow-alt-circle-up")).append("\"></i>").append(StringUtil.CR);
				
				childMenuContents.append("<div class=\"menuDescription\"");
				if (StringUtils.isNotBlank(imenu.getLabelcolor())) {
					childMenuContents.append(" style=\"color: ").append(imenu.getLabelcolor()).append(";\"");
				}
				childMenuContents.append(">");
				// returnMsg is the label of every back link and is appended as given.
				childMenuContents.append(returnMsg)
					.append("</div>").append(StringUtil.CR);
				childMenuContents.append("</a>").append(StringUtil.CR);
				
				// Buttons for this submenu's own children go inside its nav.
				childMenuContents.append(MenuUtils.createMenuContents(imenu, menus, debug));
				
				childMenuContents.append("</nav>").append(StringUtil.CR);
				
				if (!MenuUtils.isLeafMenu(imenu)) {
					childMenuContents.append(MenuUtils.createChildMenuContents(imenu, menus, debug, returnMsg));
				}
			}
		}
		
		return childMenuContents.toString();
	}
	
	/** 指定された親メニューの子を取得 */
	public static final String createMenuContents (Menu menu, Menu[] menus, boolean debug) {
		// Builds the button row for one menu: Item children become navigation buttons, Menu
		// children become buttons that open their hidden panel, and any other kind of choice
		// produces nothing.
		StringBuilder menuContents = new StringBuilder();
		IMenuChoice[] imc = sortMenuOrder(menu.getContent());
		Img img = null;
		
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Item) {
				Item item = (Item) imc[i];
				img = item.getImg();
				
				// Carriage returns in the description become line breaks; with no description, the
				// raw name is the label.
				String desc = replaceCRtoBRTag(item.getDesc());
				if (desc == null) {
					desc = item.getName();
				}
				// escapeHtml4 returns null for a null URL, which isBlank then treats like an empty
				// one.
				String url = StringEscapeUtils.escapeHtml4(item.getUrl());
				if (StringUtils.isBlank(url)) {
					// When the URL is blank, the URL-encoded item name is used as a request parameter
					// instead.
					url = "mainMenu.do?name=" + encodeParam(item.getName());
				}
				
				// メニューボタンの表示判定
				if (img == null) {
					// Without an image the item gets an icon anchor, and with one it gets an image
					// button; both share the click code that performs the navigation.
					menuContents.append(
						MenuUtils.getIconMenuButton(
							item, url, desc, MenuUtils.getMenuClickCode(item, url)));
				} else {
					menuContents.append(
						MenuUtils.getImageMenuButton(
							desc, MenuUtils.getTooltip(item),
							MenuUtils.getMenuClickCode(item, url), img));
				}
			} else if (imc[i] instanceof Menu) {
				Menu imenu = (Menu) imc[i];
				// The parent id comes from findParentMenu over the whole list, not from the menu
				// being rendered.
				Menu _parent = MenuUtils.findParentMenu(imenu, menus);
				// The trailing "..." marks a button that opens a submenu rather than navigating;
				// its href is "#", so only the click code acts.
				img = imenu.getImg();
				
				// 遷移メニューの表示判定
				String title = replaceCRtoBRTag(imenu.getTitle())
					+ "...";
				
				if (img == null) {
					menuContents.append(
						MenuUtils.getIconMenuButton(
							imenu, "#", title,
							MenuUtils.getLayerMenuClickCode(imenu, _parent, menus)));
				} else {
					menuContents.append(
						MenuUtils.getImageMenuButton(
							title, MenuUtils.getTooltip(imenu),
							MenuUtils.getLayerMenuClickCode(imenu, _parent, menus), img));
				}
			}
		}
		return menuContents.toString();
	}
	
	/** mobile: サブメニューのリストをすべて作成 */
	public static String createChildMenuContents(Menu menu, Menu[] menus) {
		// The mobile variant turns each submenu at any depth into a flat RoundRectList appended
		// after its parent's list, filled by the two-argument createMenuContents.
		StringBuilder childMenuContents = new StringBuilder();
		IMenuChoice[] imc = sortMenuOrder(menu.getContent());
		
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Menu) {
				Menu imenu = (Menu) imc[i];
				MenuUtils.findParentMenu(imenu, menus);
				
				childMenuContents.append("<ul data-dojo-type=\"dojox/mobile/RoundRectList\">").append (StringUtil.CR);
				
				childMenuContents.append(MenuUtils.createMenuContents(imenu, menus));
				
				childMenuContents.append("</ul>").append(StringUtil.CR);
				
				if (!MenuUtils.isLeafMenu(imenu)) {
					childMenuContents.append(MenuUtils.createChildMenuContents(imenu, menus));
				}
			}
		}
		return childMenuContents.toString();
	}
	
	/** MobileMenu用: 指定された親メニューに属する子のリスト項目を作成 */
	public static String createMenuContents(Menu menu, Menu[] menus) {
		// Each choice becomes a Dojo ListItem. Items carry the slide transition and href in
		// data-dojo-props, while a Menu entry shows only its title inside an anchor with no href.
		StringBuilder menuContents = new StringBuilder();
		IMenuChoice[] imc = sortMenuOrder(menu.getContent());
		
		for (int i = 0; i < imc.length; i++) {
			menuContents.append("<li data-dojo-type=\"dojox/mobile/ListItem\"");
			
			if (imc[i] instanceof Item) {
				Item item = (Item) imc[i];
				
				String url = StringEscapeUtils.escapeHtml4(item.getUrl());
				if (StringUtils.isBlank(url)) {
					// Blank URLs fall back to the mobile controller with the encoded item name,
					// the counterpart of mainMenu.do on desktop.
					url = "mobileMenu.do?name=" + encodeParam(item.getName());
				}
				StringBuilder props = new StringBuilder();
				props.append("transition: 'slide'").append(", ");
				
				props.append("href: '").append(url).append("'");
				// Only the exact target "_blank" is passed on as hrefTarget; other targets are
				// dropped.
				if ("_blank".equals(item.getTarget())) {
					props.append(", hrefTarget: '").append(item.getTarget()).append("'");
				}
				
				menuContents.append(" data-dojo-props=\"").append(props.toString()).append("\">");
				// Unlike the desktop label, desc is used here without converting carriage returns.
				String desc = item.getDesc();
				if (desc != null) {
					menuContents.append(desc);
				} else {
					menuContents.append(item.getName());
				}
			} else if (imc[i] instanceof Menu) {
				Menu imenu = (Menu) imc[i];
				menuContents.append("><a>");
				menuContents.append(imenu.getTitle()).append("</a>");
			}
			menuContents.append("</li>").append(StringUtil.CR);
		}
		return menuContents.toString();
	}
	
	public static final String getIconMenuButton(
		IMenuChoice imc, String href, String label, String onClickCode) {
		
		// Produces an anchor with an optional title, an inline colour style, a Font Awesome icon
		// and the label div; label and href go in as given.
		StringBuilder sb = new StringBuilder();
		sb.append("<a href=\"").append(href).append("\" onClick=\"").append(onClickCode)
			.append("\"");
		sb.append(getTooltip(imc)).append(getIconMenuStyle(imc)).append(">").append(StringUtil.CR);
		
		sb.append("<i class=\"").append(getMenuIconClass(imc)).append("\"></i>").append(StringUtil.CR);
		
		sb.append("<div class=\"menuDescription\"").append(getIconMenuFontColorStyle(imc)).append(">");
		sb.append(label).append("</div>").append(StringUtil.CR);
		sb.append("</a>").append(StringUtil.CR);
		return sb.toString();
	}
	
	public static final String getImageMenuButton
		(String label, String tooltip,
		String onClickCode, Img img) {
		
		// tooltip must already be a formatted attribute string such as getTooltip returns, with a
		// leading space or empty. label fills both data-label and the image alt text.
		StringBuilder sb = new StringBuilder();
		sb.append("<button type=\"button\" class=\"menuButtonImage\" data-label=\"")
			.append(label).append("\"");
		sb.append(tooltip);
		sb.append(" onClick=\"").append(onClickCode).append("\">").append(StringUtil.CR);
		sb.append("<img src=\"").append(img.getSrc())
			.append("\" alt=\"").append(label).append("\"");
		// A blank image style adds no style attribute.
		if (StringUtils.isNotBlank(img.getStyle())) {
			sb.append(" style=\"").append(img.getStyle()).append("\"");
		}
		sb.append("/>").append(StringUtil.CR);
		sb.append("</button>").append(StringUtil.CR);
		return sb.toString();
	}
	
	/**
	 * The style attribute is always emitted, and since getMenuColor never returns blank, the
	 * background is always present. Example: a Menu with label colour red and no colour yields '
	 * style="color: red;background: #696969;"'.
	 */
	public static final String getIconMenuStyle(IMenuChoice imc) {
		StringBuilder style = new StringBuilder();
		String colorStyle = getMenuFontColor(imc);
		if (StringUtils.isNotBlank(colorStyle)) {
			style.append(colorStyle);
		}
		String bgColorStyle = getMenuBackgroundColor(imc);
		if (StringUtils.isNotBlank(bgColorStyle)) {
			style.append(bgColorStyle);
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(" style=\"").append(style.toString()).append("\"");
		return sb.toString();
	}
	
	/**
	 * Returns an empty string rather than an empty style attribute when no label colour is set.
	 */
	public static final String getIconMenuFontColorStyle(IMenuChoice imc) {
		String color = getMenuFontColor(imc);
		if (StringUtils.isBlank(color)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" style=\"").append(color).append("\"");
		return sb.toString();
	}
	
	public static final String getMenuFontColor(IMenuChoice imc) {
		String color = imc.getLabelcolor();
		if (StringUtils.isBlank(color)) {
			return "";
		}
		return "color: " + color + ";";
	}
	
	public static final String getMenuBackgroundColor(IMenuChoice imc) {
		String color = getMenuColor(imc);
		if (StringUtils.isBlank(color)) {
			return "";
		}
		return "background: " + color + ";";
	}
	
	/**
	 * A blank colour falls back to one fixed value for menus and another for items, so every
	 * button gets a background.
	 */
	public static final String getMenuColor(IMenuChoice imc) {
		String menuColor = imc.getColor();
		if (StringUtils.isBlank(menuColor)) {
			if (imc instanceof Menu) {
				menuColor = "#696969";
			} else {
				menuColor = "#232B42";
			}
		}
		return menuColor;
	}
	
	/**
	 * With target "_blank" the URL opens in a new window with noopener. Otherwise the page-level
	 * flag clickedMenu lets only the first click navigate, and later clicks return false. The
	 * final return false stops the element's own default action.
	 */
	public static final String getMenuClickCode(Item item, String url) {
		StringBuilder sb = new StringBuilder();
		if (item.getTarget() != null &&
			"_blank".equals(item.getTarget())) {
			sb.append(" window.open('").append(url)
				.append("', '_blank', 'noopener');");
			
		} else {
			sb.append(" disablePankuzu(); if(clickedMenu) {return false;} clickedMenu=true;");
			sb.append(" location.href='").append(url).append("';");
		}
		sb.append(" return false;");
		return sb.toString();
	}
	
	/**
	 * Example: submenu 3 under menu 1 yields showSubMenu('menuId3', 'menuId1'), the menu's own
	 * panel id followed by its parent's.
	 */
	public static final String getLayerMenuClickCode(Menu imenu, Menu _parent, Menu[] menus) {
		StringBuilder sb = new StringBuilder();
		sb.append("event.preventDefault();event.stopPropagation();showSubMenu('menuId")
			.append(getMenuIndex(imenu, menus)).append("',")
			.append(" 'menuId").append(getMenuIndex(_parent, menus)).append("');return false;");
		return sb.toString();
	}
	
	/**
	 * Example: a Menu without iconClass gets "fas fa-folder fa-3x", and an Item gets "fas fa-cubes
	 * fa-3x".
	 */
	public static final String getMenuIconClass(IMenuChoice imc) {
		String iconClass = imc.getIconClass();
		if (StringUtils.isBlank(iconClass)) {
			if (imc instanceof Menu) {
				iconClass = "fas fa-folder";
			} else {
				iconClass = "fas fa-cubes";
			}
		}
		return getMenuIconClassValue(iconClass);
	}
	
	public static final String getTooltip(IMenuChoice imc) {
		if (StringUtils.isBlank(imc.getTooltip())) {
			return "";
		}
		// Spaces become &#13; so each word of the tooltip shows on its own line. Example: "Save
		// file" becomes "Save&#13;file". The leading space lets the result be appended directly
		// after another attribute.
		return " title=\"" + replaceSpaceToCR(imc.getTooltip()) + "\"";
	}
	
	/**
	 * Appends the Font Awesome 3x size modifier, so every icon built here is drawn at that size.
	 */
	public static final String getMenuIconClassValue(String iconClass) {
		return iconClass + " fa-3x";
	}
	
	/** PC: dojo DojoTabMenu用のメニューを作成 */
	public static final String createDojoTabMenu(Menubar menubar, Menu[] menus, boolean debug, String returnMsg) {
		// Each top-level menu becomes a ContentPane whose id, menuTab<n>, shares n with its
		// visible nav menuId<n>. The pane then holds the hidden panels of all its descendants.
		StringBuilder tabMenu = new StringBuilder();
		for (Menu menu : menubar.getMenu()) {
			tabMenu.append("<div data-dojo-type=\"dijit/layout/ContentPane\" ");
			tabMenu.append("id=\"menuTab");
			tabMenu.append(MenuUtils.getMenuIndex(menu, menus));
			tabMenu.append("\" ");
			
			tabMenu.append("style=\"background: hsla(210, 25%, 88%, 0.3);\" ");
			
			tabMenu.append("title=\"");
			tabMenu.append(menu.getTitle());
			// In debug mode the order value is appended straight onto the tab title, with no
			// separator.
			if (debug) {
				tabMenu.append(menu.getOrder());
			}
			tabMenu.append("\">").append(StringUtil.CR);
			
			tabMenu.append("<nav id=\"menuId").append(MenuUtils.getMenuIndex(menu, menus)).append("\" ").append("class=\"menuContainer\">").append(StringUtil.CR).append(StringUtil.CR);
			
			tabMenu.append(createMenuContents(menu, menus, debug)).append(StringUtil.CR);
			
			tabMenu.append("</nav>").append(StringUtil.CR);
			
			if (!MenuUtils.isLeafMenu(menu)) {
				tabMenu.append(MenuUtils.createChildMenuContents(menu, menus, debug, returnMsg));
			}
			
			tabMenu.append("</div>").append(StringUtil.CR);
		}
		
		return tabMenu.toString();
	}
	
	/** モバイル用のメニューを作成 */
	public static String createMobileMenu(Menubar menubar, Menu[] menus) {
		// Only top-level menus are listed, each under a category heading. The mobile
		// createChildMenuContents is not called here, so nested menus appear only as title
		// entries.
		StringBuilder mobileMenu = new StringBuilder();
		for (Menu menu : menubar.getMenu()) {
			mobileMenu.append("<h2 data-dojo-type=\"dojox/mobile/RoundRectCategory\">").append(menu.getTitle()).append("</h2>");
			mobileMenu.append("<ul data-dojo-type=\"dojox/mobile/RoundRectList\">").append(StringUtil.CR);
			
			mobileMenu.append(MenuUtils.createMenuContents(menu, menus));
			
			mobileMenu.append("</ul>").append(StringUtil.CR);
		}
		return mobileMenu.toString();
	}
	
	/** 入力値 \r をbrタグに置換 */
	public static final String replaceCRtoBRTag(final String value) {
		if (value == null) {
			return value;
		}
		// Only CR is matched: "a\r\nb" becomes "a<br/>\nb", and a lone "\n" stays unchanged.
		return value.replaceAll("\\r", "<br/>");
	}
	
	/** ツールチップの[空白]を改行文字参照(&#13;)に置換 */
	public static final String replaceSpaceToCR(final String value) {
		if (value == null) {
			return value;
		}
		// Every single space is replaced, so consecutive spaces give consecutive breaks.
		return value.replaceAll(" ", "&#13;");
	}
	
	/**
	 * URLEncoder uses form encoding, so "My Menu" becomes "My+Menu", and a null name yields the
	 * literal text "null". UTF-8 is always supported, so the wrapped exception is not expected to
	 * occur.
	 */
	private static String encodeParam(final String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
