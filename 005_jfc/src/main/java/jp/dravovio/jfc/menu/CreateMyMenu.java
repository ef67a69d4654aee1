/*
 * Walks a complete menu tree as a visitor and builds a new Menubar holding only the entries the
 * given user may open. Menus and permitted items are copied onto a shared stack as they are
 * entered, and each menu copy is followed by a Sentinel. leave(Menu) pops back to that marker to
 * attach the collected children, dropping menus left empty, and leave(Menubar) moves the surviving
 * top-level menus into menubar, which getMenubar returns. While copying, resource keys in titles,
 * descriptions and tooltips are resolved for the chosen locale, and item URLs get placeholder
 * replacement and extra query parameters.
 */
package jp.dravovio.jfc.menu;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import jp.dravovio.jfc.CheckPermission;
import jp.dravovio.jfc.CheckPermissionFactory;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.core.util.AbstractDomainSupport;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.log4j.Logger;

/**
 * ログインユーザーのメニューリストを作成します。<br>
 * 全量のメニューリストを生成し、その中からログインユーザーがアクセス可能なメニューのみ
 * を新しいメニューリストとして再構築します。<br>
 * <p>アクセス権のないアイテムは除外されます。また、空のメニューも除外されます。
 */

public class CreateMyMenu extends RVisitorBase {
    private static final Logger logger = Logger.getLogger(CreateMyMenu.class);

    User user = null;
    String locale_str = null;
    Menubar menubar = null;
    /**
     * Holds menu copies, Sentinels and permitted items during the walk; it is set to null in
     * leave(Menubar), so an instance serves a single traversal.
     */
    Stack stack = null;
    /**
     * Permission checker taken once from the factory and asked for each permission in isPermit.
     */
    CheckPermission checkp = null;
    /**
     * Key/value pairs appended to every item URL; keys and values are cast to String.
     */
    Map paramMap = null;

    /**
     * URLに付加するGETパラメータの文字エンコード方式を記憶します。<br>
     * 指定がない場合はシステムデフォルトのエンコード方式を適用します。
     */
    String encoding;

    static int count = 0;
    /**
     * Marker pushed right after each menu copy so leave(Menu) knows where that menu's children
     * begin; toString keeps it readable in the debug dumps of the stack.
     */
    static class Sentinel {
        @Override
        public String toString() { return "<sentinel/>"; }
    }

    public CreateMyMenu(User user, String encoding, String locale, Map paramMap) {
        this.user = user;
        // The locale comes from the argument first, then the user's locale preference, and finally
        // the system default when neither gives a non-empty value; an empty argument also falls
        // through to the default.
        if (locale == null) {
            if (user != null) {
                jp.dravovio.jfc.model.preference.Item item = user.getPreferenceItem("locale");
                if (item != null) {
                    locale_str = item.getContent();
                }
            }
        } else {
            locale_str = locale;
        }
        if (locale_str == null || locale_str.length() == 0) {
            locale_str = JFCUtils.getLocaleString();
        }
        // A null encoding falls back to the JVM file.encoding property.
        if (encoding == null) {
            encoding = System.getProperty("file.encoding");
        }
        this.encoding = encoding;
        this.paramMap = paramMap;
        menubar = new Menubar();
        stack = new Stack();
        checkp = CheckPermissionFactory.getCheckPermission();
    }

    @Override
    public boolean enter(Menubar visitable) {
        return true;
    }
    @Override
    public void leave(Menubar visitable) {
        logger.debug("leave(Menubar), stack:" + stack);
        // Scans from bottom to top so menus keep their original order; only menus with at least
        // one child are added, and anything else left at this level is flagged and dumped at debug
        // level.
        int size = stack.size();
        boolean illegalFlag = false;
        for (int i = 0; i < size; i++) {
            Object o = stack.elementAt(i);
            if (o instanceof Menu) {
                Menu menu = (Menu) o;
                IMenuChoice[] choice = menu.getContent();
                if (choice != null && choice.length > 0) {
                    menubar.addMenu((Menu) o);
                }
            } else {
                illegalFlag = true;
            }
        }
        if (illegalFlag) {
            logger.debug(stack);
        }
        // Clearing and nulling the stack ends the walk, so this instance cannot be reused for
        // another tree.
        stack.clear();
        stack = null;
    }

    @Override
    public boolean enter(Menu visitable) {
        Menu menu = new Menu();
        String rkey = visitable.getTitle();
        // Titles starting with __jfc_menutitle are resource keys looked up for locale_str; other
        // titles are copied as literal text.
        if (rkey != null && rkey.startsWith("__jfc_menutitle")) {
            String rvalue = JFCUtils.getRValue(rkey,locale_str);
            menu.setTitle(JFCUtils.replaceCRExpression(rvalue));
        } else {
            menu.setTitle(rkey);
        }
        menu.setImg(visitable.getImg());
        menu.setOrder(visitable.getOrder());
        menu.setColor(visitable.getColor());
        menu.setLabelcolor(visitable.getLabelcolor());
        rkey = visitable.getTooltip();
        if (rkey != null && rkey.startsWith("__jfc_menutooltip")) {
            menu.setTooltip(JFCUtils.getRValue(rkey,locale_str));
        } else {
            menu.setTooltip(rkey);
        }
        menu.setIconClass(visitable.getIconClass());
        // The copy goes under a Sentinel; children pushed after it are gathered in leave(Menu).
        stack.push(menu);
        stack.push(new Sentinel());
        logger.debug("enter(Menu), stack:" + stack);
        return true;
    }
    @Override
    public void leave(Menu visitable) {
        logger.debug("leave(Menu), stack:" + stack);
        // Example: stack [MenuA, Sentinel, Item1, Item2] pops Item2, Item1 and the Sentinel into
        // list [Item2, Item1]; MenuA is then peeked and receives Item1 and Item2, and it stays on
        // the stack as a child of an enclosing menu or as a top-level menu.
        ArrayList list = new ArrayList();
        Object o = null;
        boolean validFlag = true;
        while (true) {
            try {
            o = stack.pop();
            } catch (EmptyStackException e) {
                //メニューのTreeがおかしい場合に発生する
                validFlag = false;
                break;
            }
            if (o instanceof Sentinel) {
                break;
            }
            list.add(o);
        }
        // Without a menu under the Sentinel, the popped children are discarded after a warning.
        if (! validFlag || stack.size() == 0) {
            logger.warn("Invalid. " + list);
            return;
        }
        // This cascades: an outer menu whose only child was an emptied menu also ends up with an
        // empty list and is dropped.
        if (list.size() == 0) {
            //空のメニューはスタックから取り除く
            o = stack.pop();
        } else {
            o = stack.peek();
            if (! (o instanceof Menu)) {
                logger.debug(o + " is not menu object.");
                return;
            }
            Menu menu = (Menu) o;
            // Iterating backwards restores the order in which the children were pushed.
            for (int i = list.size() - 1; i >= 0; i--) {
                menu.addContent((IMenuChoice) list.get(i));
            }
            list.clear();
        }
    }

    @Override
    public boolean enter(Img visitable) {
        return true;
    }
    @Override
    public void leave(Img visitable) {
    }

    @Override
    public boolean enter(Item visitable) {
        // Items the user may not open are not copied and never reach the stack; enter returns true
        // either way.
        Permission[] permission = visitable.getPermission();
        if (isPermit(permission)) {
            Item item = new Item();
            item.setName(visitable.getName());
            String rkey = visitable.getDesc();
            // Descriptions use the broader __jfc_menu prefix and, like titles, get
            // replaceCRExpression applied; tooltips are looked up without it.
            if (rkey != null && rkey.startsWith("__jfc_menu")) {
                String rvalue = JFCUtils.getRValue(rkey,locale_str);
                item.setDesc(JFCUtils.replaceCRExpression(rvalue));
            } else {
                item.setDesc(rkey);
            }
            item.setForward(visitable.getForward());
            item.setOrder(visitable.getOrder());
            item.setColor(visitable.getColor());
            item.setLabelcolor(visitable.getLabelcolor());
            item.setUrl(addParameter(visitable.getUrl()));
            // A null target is not copied, leaving the new Item's own default in place.
            if (visitable.getTarget() != null) {
                item.setTarget(visitable.getTarget());
            }
            rkey = visitable.getTooltip();
            if (rkey != null && rkey.startsWith("__jfc_menutooltip")) {
                item.setTooltip(JFCUtils.getRValue(rkey,locale_str));
            } else {
                item.setTooltip(rkey);
            }
            item.setImg(visitable.getImg());
            item.setIconClass(visitable.getIconClass());
            stack.push(item);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("enter(Item), stack:" + stack);
        }
        return true;
    }
    @Override
    public void leave(Item visitable) {
    }

    @Override
    public boolean enter(Permission visitable) {
        return true;
    }
    @Override
    public void leave(Permission visitable) {
    }

    /**
     * A null array permits, and so does an empty one, since the loop never runs and ret stays
     * true. Otherwise permissions are tried in order and the first one granted permits the item,
     * e.g. [p1 refused, p2 granted] gives true after two checks; false results only when every one
     * is refused.
     */
    private boolean isPermit(Permission[] permission) {
        boolean ret = true;

        // permissionが指定されていない場合は許可する
        if (permission == null) {
            return ret;
        }

        for (int i = 0; i < permission.length; i++) {
            String name = permission[i].getName();
            String[] action = permission[i].getAction();
            // The HashSet drops duplicate actions; its iteration order, and so the order in the
            // joined string, is not fixed.
            Set set = new HashSet();
            if (action != null) {
                for (int j = 0; j < action.length; j++) {
                    set.add(action[j]);
                }
            }

            // actionsはカンマ区切りの文字列として指定する。
            StringBuffer sb = new StringBuffer();
            String[] as = (String[]) set.toArray(new String[0]);
            for (int k = 0; k < as.length; k++) {
                sb.append(as[k]);
                if (k < (as.length - 1)) {
                    sb.append(",");
                }
            }
            String actions = sb.toString();

            JFCAppPermission perm = new JFCAppPermission(name,actions);

            ret = checkp.process(user,perm);
            if (ret) {
                break;
            }
        }
        return ret;
    }

    /**
     * URLにパラメータを付加します。
     * @param url URL
     * @return パラメータ付きURL
     */
    private String addParameter(String url) {
        // Example: url list.do with paramMap {mode=1} gives list.do?mode=1, and list.do?a=2 gives
        // list.do?a=2&mode=1; null or empty keys are skipped and a null value becomes an empty
        // string.
        if (url == null) return null;
        url = replaceSpecificPattern(url);
        if (paramMap == null || paramMap.size() == 0) {
            return url;
        }

        StringBuffer sb = new StringBuffer(url);
        sb.append(url.indexOf('?') < 0 ? "?" : "&");
        // Suppresses the & before the first pair, because the ? or & separator has already been
        // added.
        boolean firstFlag = true;
        for (Iterator it = paramMap.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            String value = (String) paramMap.get(key);
            if (key == null || key.length() <= 0) {
                continue;
            }
            if (! firstFlag) {
                sb.append("&");
            } else {
                firstFlag = false;
            }
            // If the encoding is unsupported, the exception is swallowed and the finally block
            // appends the key unencoded; the value is handled the same way.
            try {
                key = WebStringEncodeUtilities.
                        encodeString(key,encoding);
            } catch (UnsupportedEncodingException e) {
            } finally {
                sb.append(key);
            }
            sb.append("=");
            value = value == null ? "" : value;
            try {
                value = WebStringEncodeUtilities.
                        encodeString(value,encoding);
            } catch (UnsupportedEncodingException e) {
            } finally {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * 特殊パターンを検出し置換します。
     */
    private String replaceSpecificPattern(String url) {
        // Only URLs containing ${ are rewritten; these require a non-null user whose application
        // context provides a DomainSupport bean.
        if (url.indexOf("${") < 0) {
            return url;
        }
        url = StringUtil.replaceAll(url,"${username}",user.getUsername());
        AbstractDomainSupport domainSupport = user.getApplicationContext().getBean("DomainSupport",AbstractDomainSupport.class);
        // Each domain entry with a non-null key and value replaces ${key} with its URL, and the
        // result is normalised after every such entry, removing . and .. segments; a URL that
        // fails to parse is kept as is and logged.
        for (Map.Entry<String, String> entry : domainSupport.domainUrls().entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                String temp = url.replace("${" + entry.getKey() + "}",entry.getValue());
                url = temp;
                try {
                    url = (new URI(url)).normalize().toString();
                } catch (URISyntaxException e) {
                    logger.warn("Failed to nomalize url: " + url);
                }
            }
        }
        return url;
    }
    /**
     * Filled only once leave(Menubar) has run; before that it is an empty Menubar.
     */
    public Menubar getMenubar() {
        return menubar;
    }
}
