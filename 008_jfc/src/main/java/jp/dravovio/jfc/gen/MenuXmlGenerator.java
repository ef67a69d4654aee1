/*
 * Builds the text of a menu XML file (named menu with suffix .xml, placed under webpage/WEB-INF)
 * from the project's menubar and content. process0 first turns the menubar's nested Menu
 * definitions into a tree of MenuNode objects and records each node in a map keyed by menu id. It
 * then walks the project's Action and Menulinkaction entries and attaches each one as a
 * MenuContent leaf under the node its menuref names. createBody writes the tree depth-first as
 * indented menu and item elements, renumbering sibling order values as it goes. Titles, tooltips
 * and descriptions are written as resource keys, and the text itself is passed to
 * JFCAppResourceGenerator.put.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Menu;
import jp.dravovio.jfc.gen.appschema.Menubar;
import jp.dravovio.jfc.gen.appschema.Menulinkaction;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class MenuXmlGenerator extends ConfigGenerator {

    /**
     * Common view of a tree entry, either a submenu (MenuNode) or a leaf item (MenuContent), so
     * that both can share one child list and have their order rewritten during output.
     */
    interface MenuObject {
        public String getColor();

        public String getLabelcolor();

        public String getImgSrc();

        public String getImgStyle();

        public String getTooltip();

        public Integer getOrder();

        public void setOrder(Integer order);
    }

    /**
     * Submenu in the tree built by createMenuNode; its children, both submenus and items, are kept
     * in insertion order in list. The root is created with an empty title and no attributes.
     */
    class MenuNode implements MenuObject {

        String title;

        String color;

        String labelcolor;

        String imgSrc;

        String imgStyle;

        String tooltip;

        String iconClass;

        /**
         * Null when the Menu has no order; the parent's outputMenuObject replaces null with 100
         * before renumbering.
         */
        Integer order;

        List<MenuObject> list;

        MenuNode(String title) {
            this(title, null, null, null, null, null, null, null);
        }

        MenuNode(String title, String color, String labelcolor, String imgSrc,
            String imgStyle, String tooltip, Integer order, String iconClass) {
            this.title = title;
            this.color = color;
            this.labelcolor = labelcolor;
            this.imgSrc = imgSrc;
            this.imgStyle = imgStyle;
            this.tooltip = tooltip;
            this.order = order;
            this.iconClass = iconClass;
            this.list = new ArrayList<MenuObject>();
        }

        String getTitle() {
            return this.title;
        }

        public String getColor() {
            return this.color;
        }

        public String getLabelcolor() {
            return this.labelcolor;
        }

        public String getImgSrc() {
            return this.imgSrc;
        }

        public String getImgStyle() {
            return this.imgStyle;
        }

        public String getTooltip() {
            return this.tooltip;
        }

        public Integer getOrder() {
            return this.order;
        }

        public String getIconClass() {
            return this.iconClass;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        void addMenuObject(MenuObject mo) {
            this.list.add(mo);
        }

        /**
         * Returns a new array, so iterating it is not affected by later addMenuObject calls.
         */
        MenuObject[] getAll() {
            return this.list.toArray(new MenuObject[0]);
        }

        public String toString() {
            return this.title + " color:" + this.color + " labelcolor:"
                + this.labelcolor + " order:" + this.order + " child:"
                + this.list.size();
        }
    }

    /**
     * Leaf menu entry built from one Action or Menulinkaction. The two constructors limit the
     * source to those two types, and outputMenuObject(MenuContent) branches on the source's type
     * for the desc key, the name attribute and the permission.
     */
    class MenuContent implements MenuObject {

        String desc;

        String url;

        IProjectChoice source; // Action or Menulinkaction

        /**
         * Taken from the source's int menuorder, so unlike MenuNode.order it is never null before
         * renumbering.
         */
        Integer order;

        String color;

        String labelcolor;

        /**
         * Only the Menulinkaction path fills this; for an Action it is null and no target
         * attribute is written.
         */
        String target;

        String imgSrc;

        String imgStyle;

        String tooltip;

        String iconClass;

        MenuContent(String desc, String url, Action source, int order,
            String color, String labelcolor, String target, String imgSrc,
            String imgStyle, String tooltip, String iconClass) {
            init(desc, url, source, order, color, labelcolor, target, imgSrc,
                imgStyle, tooltip, iconClass);
        }

        MenuContent(String desc, String url, Menulinkaction source, int order,
            String color, String labelcolor, String target, String imgSrc,
            String imgStyle, String tooltip, String iconClass) {
            init(desc, url, source, order, color, labelcolor, target, imgSrc,
                imgStyle, tooltip, iconClass);
        }

        private void init(String desc, String url, IProjectChoice source, int order,
            String color, String labelcolor, String target, String imgSrc,
            String imgStyle, String tooltip, String iconClass) {
            this.desc = desc;
            this.url = url;
            this.source = source;
            this.order = order;
            this.color = color;
            this.labelcolor = labelcolor;
            this.target = target;
            this.imgSrc = imgSrc;
            this.imgStyle = imgStyle;
            this.tooltip = tooltip;
            this.iconClass = iconClass;
        }

        String getDescription() {
            return this.desc;
        }

        String getUrl() {
            return this.url;
        }

        IProjectChoice getSource() {
            return this.source;
        }

        public Integer getOrder() {
            return this.order;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public String getColor() {
            return this.color;
        }

        public String getLabelcolor() {
            return this.labelcolor;
        }

        String getTarget() {
            return this.target;
        }

        public String getImgSrc() {
            return this.imgSrc;
        }

        public String getImgStyle() {
            return this.imgStyle;
        }

        public String getTooltip() {
            return this.tooltip;
        }

        public String getIconClass() {
            return this.iconClass;
        }

        public String toString() {
            String s = "MenuContent " + this.desc + " url:" + this.url;
            if (source instanceof Action) {
                Action action = (Action) this.source;
                s = s + " action:" + action.getId();
            } else {
                s = s + this.source.getClass().getName();
            }
            s = s + " order:" + this.order + " color:" + this.color
                + " labelcolor:" + this.labelcolor + " target:" + this.target;
            return s;
        }
    }

    public MenuXmlGenerator(Project project) {
        super(project);
    }

    public String getFileSuffix() {
        return ".xml";
    }

    public String getFilename() {
        return "menu";
    }

    public String getSubpackageName() {
        return "webpage" + File.separator + "WEB-INF";
    }

    /**
     * Returns an empty string when the project has no menubar. The menu tree must be complete
     * before the content loop runs, because addMenuContent looks up each menuref in menuMap and
     * drops entries whose menu is not there. Content entries that are neither Action nor
     * Menulinkaction are ignored.
     */
    public String process0() {
        Menubar menubar = project.getMenubar();
        if (menubar == null)
            return "";
        Map<String,MenuNode> menuMap = new HashMap<String, MenuNode>();
        MenuNode root = createMenuNode(menubar, menuMap);
        IProjectChoice[] ipc = project.getContent();
        if (ipc != null) {
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Action) {
                    Action action = (Action) ipc[i];
                    // The userPreference action is left out only when its menuorder is 0; with any
                    // other order it goes on to the checks below.
                    if ("userPreference".equals(action.getId())
                        && action.getMenuorder() == 0)
                        continue; // skip
                    // An action without a menuref is skipped because it has no place in the tree.
                    // Actions that AppSchemaUtil judges to be mobile are also skipped, since this
                    // menu is for PC web.
                    boolean isMobile = AppSchemaUtil.isMobile(action, project);
                    if (StringUtils.isBlank(action.getMenuref())) {
                        logger.debug("menuref is null. skip to add menu. "
                            + action.getId());
                        continue;
                    } else if (isMobile) {
                        logger
                            .info("isMobile is true. skip to add menu for PC Web. "
                                + action.getId());
                        continue;
                    }
                    addMenuContent(action, menuMap);
                } else if (ipc[i] instanceof Menulinkaction) {
                    Menulinkaction mactn = (Menulinkaction) ipc[i];
                    // Menulinkactions flagged as mobile are skipped without logging, as are those
                    // without a menuref below.
                    if (mactn.getMobile())
                        continue;
                    if (StringUtils.isBlank(mactn.getMenuref())) {
                        logger
                            .debug("menulinkaction.menuref is null, skip to add menu. "
                                + mactn.getDescription());
                        continue;
                    }
                    addMenuContent(mactn, menuMap);
                }
            }
        }
        return createBody(root);
    }

    /**
     * Creates the untitled root and hangs each top-level Menu under it. A menubar with no menus
     * yields a root with no children, which createBody writes as an empty menubar element.
     */
    protected MenuNode createMenuNode(Menubar menubar,
        Map<String,MenuNode> menuMap) {
        MenuNode mn = new MenuNode("");
        Menu[] menus = menubar.getMenu();
        if (menus == null) {
            return mn;
        }
        for (int i = 0; i < menus.length; i++) {
            addMenuNode(mn, menus[i], menuMap);
        }
        return mn;
    }

    /**
     * Recursively mirrors a Menu and its submenus into MenuNodes and registers each one under its
     * id. Ids are shared across the whole menubar. When an id is already in menuMap, a warning is
     * logged and this menu is dropped together with all its submenus, so content that refers to
     * that id lands in the first menu that used it.
     */
    protected void addMenuNode(MenuNode parent, Menu menu,
        Map<String,MenuNode> menuMap) {
        if (menuMap.keySet().contains(menu.getId())) {
            logger.warn("found same menu id:" + menu.getId());
        } else {
            MenuNode mn = new MenuNode(menu.getTitle(), menu.getMenucolor(),
                menu.getMenulabelcolor(), menu.getMenuImgSrc(), menu
                    .getMenuImgStyle(), menu.getMenuTooltip(), menu
                    .getOrderAsInteger(), menu.getMenuIconClass());
            menuMap.put(menu.getId(), mn);
            parent.addMenuObject(mn);
            Menu[] menus = menu.getMenu();
            // A null or zero-length submenu array ends the recursion for this branch.
            if (ArrayUtils.isEmpty(menus))
                return;
            for (int i = 0; i < menus.length; i++) {
                addMenuNode(mn, menus[i], menuMap);
            }
        }
    }

    /**
     * The item label is the action's menutitle, or its description when menutitle is blank. A
     * menuref that matches no registered menu is logged as an error, and the action does not
     * appear in the menu.
     */
    protected void addMenuContent(Action action, Map<String,MenuNode> menuMap) {
        String menuref = action.getMenuref();
        String desc = action.getMenutitle();
        if (StringUtils.isBlank(desc))
            desc = action.getDescription();
        String menuurl = action.getMenuurl();
        int order = action.getMenuorder();
        String color = action.getMenucolor();
        String labelcolor = action.getMenulabelcolor();
        String imgSrc = action.getMenuImgSrc();
        String imgStyle = action.getMenuImgStyle();
        String tooltip = action.getMenuTooltip();
        String iconClass = action.getMenuIconClass();
        MenuNode node = menuMap.get(menuref);
        if (node == null) {
            logger.error("[Internal Error] Invalid menuref:" + menuref);
        } else {
            node.addMenuObject(new MenuContent(desc, menuurl, action, order,
                color, labelcolor, null, imgSrc, imgStyle, tooltip, iconClass));
        }
    }

    /**
     * Unlike the Action variant, the label comes only from the description, and the target is
     * carried over. A menuref with no matching menu is logged and the entry is dropped.
     */
    protected void addMenuContent(Menulinkaction mactn,
        Map<String,MenuNode> menuMap) {

        String menuref = mactn.getMenuref();
        String desc = mactn.getDescription();
        if (StringUtils.isNotBlank(desc)) {
            // The literal text "&#10;" becomes a newline after decoding. The text is escaped again
            // when stored as a resource.
            desc = StringUtil.decodeStringFromXML(desc);
            desc = desc.replaceAll("&#10;", "\n");
        }
        String menuurl = mactn.getMenuurl();
        int order = mactn.getMenuorder();
        String color = mactn.getMenucolor();
        String labelcolor = mactn.getMenulabelcolor();
        String target = mactn.getTarget();
        String imgSrc = mactn.getMenuImgSrc();
        String imgStyle = mactn.getMenuImgStyle();
        String tooltip = mactn.getMenuTooltip();
        String iconClass = mactn.getMenuIconClass();
        MenuNode node = menuMap.get(menuref);
        if (node == null) {
            logger.error("[Internal Error] Invalid menuref:" + menuref);
        } else {
            node.addMenuObject(new MenuContent(desc, menuurl, mactn, order,
                color, labelcolor, target, imgSrc, imgStyle, tooltip, iconClass));
        }
    }

    /**
     * The XML declaration uses the project's encoding from JavaSourceGenerator. Only the root's
     * children are written, starting from a two-space indent. The root itself gets no element, and
     * its direct children are not renumbered here, so a top-level menu without an order gets no
     * order attribute.
     */
    protected String createBody(MenuNode root) {
        StringBuilder sb = new StringBuilder();
        String enc = JavaSourceGenerator.getEncoding(project);
        sb.append("<?xml version=\"1.0\" encoding=\"").append(enc).append(
            "\" ?>").append(CR);
        sb.append("<menubar>").append(CR);
        MenuObject[] menus = root.getAll();
        for (int i = 0; i < menus.length; i++) {
            outputMenuObject(menus[i], "  ", sb);
        }
        sb.append("</menubar>").append(CR);
        return sb.toString();
    }

    /**
     * Dispatches on the runtime type; an object of neither kind writes nothing.
     */
    protected void outputMenuObject(MenuObject mObj, String basetab,
        StringBuilder sb) {
        if (mObj instanceof MenuNode)
            outputMenuObject((MenuNode) mObj, basetab, sb);
        else if (mObj instanceof MenuContent)
            outputMenuObject((MenuContent) mObj, basetab, sb);
    }

    /**
     * Writes a menu element at basetab plus two spaces, with its title and image one level deeper,
     * then writes its children with basetab extended by two spaces. Before the children are
     * written, each child's order is rewritten so that siblings get distinct, increasing values;
     * this changes the tree itself.
     */
    protected void outputMenuObject(MenuNode node, String basetab,
        StringBuilder sb) {
        sb.append(basetab).append("  ");
        sb.append("<menu");
        if (node.getColor() != null) {
            sb.append(" color=\"").append(node.getColor()).append("\"");
        }
        if (node.getLabelcolor() != null) {
            sb.append(" labelcolor=\"").append(node.getLabelcolor()).append("\"");
        }
        if (node.getOrder() != null) {
            sb.append(" order=\"").append(node.getOrder()).append("\"");
        }
        // The tooltip text is not written inline. A resource key derived from it goes into the
        // attribute, and the text is registered under that key.
        if (StringUtils.isNotBlank(node.getTooltip())) {
            String rkey = JFCAppResourceGenerator.createMenuTooltipResourceKey(node.getTooltip());
            JFCAppResourceGenerator.put(rkey, node.getTooltip());
            sb.append(" tooltip=\"").append(rkey).append("\"");
        }
        if (StringUtils.isNotBlank(node.getIconClass())) {
            sb.append(" iconClass=\"").append(node.getIconClass()).append("\"");
        }
        sb.append(">").append(CR);
        // A menu with a null title gets no title element; otherwise the title is written as a
        // resource key.
        if (node.getTitle() != null) {
            String rkey = JFCAppResourceGenerator.createMenuTitleResourceKey(node.getTitle());
            JFCAppResourceGenerator.put(rkey, node.getTitle());
            sb.append(basetab).append("    ");
            sb.append("<title>").append(rkey).append("</title>").append(CR);
        }
        if (StringUtils.isNotBlank(node.getImgSrc())) {
            outputImg(node, basetab, sb);
        }
        MenuObject[] menus = node.getAll();
        // A TreeMap with natural ordering rejects null keys, so a submenu without an order takes
        // 100 here, as menu.xml reads a menu without one.
        TreeMap<Integer,List<MenuObject>> orderMenuMap = new TreeMap<Integer,List<MenuObject>>();
        for (MenuObject menu : menus) {
            if (menu.getOrder() == null) {
                menu.setOrder(100);
            }
            List<MenuObject> list = orderMenuMap.get(menu.getOrder());
            if (list == null) {
                list = new ArrayList<MenuObject>();
                orderMenuMap.put(menu.getOrder(), list);
            }
            list.add(menu);
        }
        int order;
        int minorder = 0;
        // Walks the order groups in ascending key order and gives each member the larger of its
        // group key and the next free number, so equal orders are spread out and later groups move
        // up past them. Example: children ordered 5, null, 2, 5 get keys 5, 100, 2, 5, giving
        // groups {2:[c], 5:[a, d], 100:[b]}. Then c gets 2, a gets 5, d gets 6 and b gets 100.
        // Ties keep their insertion order.
        for (Map.Entry<Integer,List<MenuObject>> e : orderMenuMap.entrySet()) {
            order = e.getKey();
            List<MenuObject> list = e.getValue();
            if (order > minorder) {
                minorder = order;
            }
            for (MenuObject obj : list) {
                obj.setOrder(minorder++);
            }
        }
        // Children are written in insertion order, not in sorted order; only their order
        // attributes carry the renumbered values.
        for (int i = 0; i < menus.length; i++) {
            outputMenuObject(menus[i], basetab + "  ", sb);
        }
        sb.append(basetab).append("  ");
        sb.append("</menu>").append(CR).append(CR);
    }

    /**
     * Writes one item element. The desc key is built from an id that depends on the source: the
     * action's proper id, or the fixed text "menulinkaction" for link entries. The resource text
     * is stored XML-escaped.
     */
    private void outputMenuObject(MenuContent mcon, String basetab,
        StringBuilder sb) {
        sb.append(basetab + "  ");
        sb.append("<item");
        if (mcon.getDescription() != null) {
            String did = null;
            if (mcon.getSource() instanceof Action)
                did = JavaSourceGenerator.createProperId((Action) mcon
                    .getSource());
            else if (mcon.getSource() instanceof Menulinkaction)
                did = "menulinkaction";
            else {
                logger.error("[Internal Error] Not supported menu type."
                    + mcon.toString());
            }
            String rkey = JFCAppResourceGenerator
                .createMenuDescriptionResourceKey(did, mcon.getDescription());
            JFCAppResourceGenerator.put(rkey, StringUtil
                .escapeStringForXML(mcon.getDescription()));
            sb.append(" desc=\"").append(rkey).append("\"");
        }
        if (mcon.getUrl() != null) {
            sb.append(" url=\"").append(
                StringUtil.escapeStringForXML(mcon.getUrl())).append("\"");
        }
        if (mcon.getSource() instanceof Action) {
            Action _action = (Action) mcon.getSource();
            String pagenum = "";
            // Wizard actions get the suffix 1 appended to the name attribute.
            if (_action.getWizard()) {
                pagenum = "1";
            }
            sb.append(" name=\"").append(
                JavaSourceGenerator.createProperId(_action)).append(pagenum)
                .append("\"");
        }
        // Written without a null check because MenuContent orders come from an int and are set by
        // the parent's renumbering before this runs.
        sb.append(" order=\"").append(mcon.getOrder()).append("\"");
        if (mcon.getColor() != null)
            sb.append(" color=\"").append(mcon.getColor()).append("\"");
        if (mcon.getLabelcolor() != null)
            sb.append(" labelcolor=\"").append(mcon.getLabelcolor())
                .append("\"");
        if (mcon.getTarget() != null)
            sb.append(" target=\"").append(mcon.getTarget()).append("\"");
        if (StringUtils.isNotBlank(mcon.getTooltip())) {
            String rkey = JFCAppResourceGenerator.createMenuTooltipResourceKey(mcon.getTooltip());
            JFCAppResourceGenerator.put(rkey, mcon.getTooltip());
            sb.append(" tooltip=\"").append(rkey).append("\"");
        }
        if (StringUtils.isNotBlank(mcon.getIconClass())) {
            sb.append(" iconClass=\"").append(mcon.getIconClass()).append("\"");
        }
        // For an action, the permission is looked up through AppSchemaUtil; for a Menulinkaction,
        // it is read directly.
        Permission permission = null;
        if (mcon.getSource() instanceof Action)
            permission = AppSchemaUtil
                .getActionPermission((Action) mcon.getSource());
        else if (mcon.getSource() instanceof Menulinkaction)
            permission = ((Menulinkaction) mcon.getSource()).getPermission();
        // With neither a permission nor an image, the item is self-closing. Otherwise it gets img
        // and permission child elements, and each of those writes nothing when its value is
        // missing.
        if (permission == null && StringUtils.isBlank(mcon.getImgSrc()))
            sb.append("/>");
        else {
            sb.append(">").append(CR);
            outputImg(mcon, basetab, sb);
            outputPermission(permission, basetab, sb);
            sb.append(basetab).append("  ");
            sb.append("</item>");
        }
        sb.append(CR);
    }

    /**
     * Writes a permission element named after the permission, with one action child. The
     * menuaction value is used when present; a null or empty menuaction falls back to the
     * permission's action.
     */
    private void outputPermission(Permission permission, String basetab,
        StringBuilder sb) {
        if (permission == null) {
            return;
        }
        sb.append(basetab).append("    ");
        sb.append("<permission name=\"").append(permission.getName()).append(
            "\">").append(CR);
        sb.append(basetab).append("      ");
        sb.append("<action>");
        String menuaction = permission.getMenuaction();
        if (menuaction == null || (menuaction.length() == 0))
            menuaction = permission.getAction();
        sb.append(menuaction);
        sb.append("</action>").append(CR);
        sb.append(basetab).append("    ");
        sb.append("</permission>").append(CR);
    }

    private void outputImg(MenuNode mnode, String basetab, StringBuilder sb) {
        if (StringUtils.isBlank(mnode.getImgSrc())) {
            return;
        }
        outputImg(mnode.getImgSrc(), mnode.getImgStyle(), basetab, sb);
    }

    private void outputImg(MenuContent mcon, String basetab, StringBuilder sb) {
        if (StringUtils.isBlank(mcon.getImgSrc())) {
            return;
        }
        outputImg(mcon.getImgSrc(), mcon.getImgStyle(), basetab, sb);
    }

    /**
     * Source and style are XML-escaped, and the style attribute is left out when blank. The
     * element is indented two levels inside basetab.
     */
    private void outputImg(String imgSrc, String imgStyle, String basetab, StringBuilder sb) {
        sb.append(basetab).append("    ");
        sb.append("<img src=\"").append(StringUtil.escapeStringForXML(imgSrc)).append("\"");
        if (StringUtils.isNotBlank(imgStyle)) {
            sb.append(" style=\"").append(StringUtil.escapeStringForXML(imgStyle)).append("\"");
        }
        sb.append("/>").append(CR);
    }
}
