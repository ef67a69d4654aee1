package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregateitem;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Errormsg;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_showList2
                extends JspBodyGenerator_show2 {

    /**
     * Logger created per instance; in this class it receives debug output for unparsable scroll
     * heights, the target action trace for aggregate rows, and the internal-error messages for
     * malformed links, missing model items and item groups without multiple layout.
     */
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_showList2.class.getName());

    protected static final String TemplatefilenameBase = JavaScriptManager.TemplatefilenameBase;
    protected static final String TemplatefileCharEncoding = "UTF-8";

    /**
     * Panel this list is placed in; may be null, since the shorter constructor passes null. Its
     * single-form flag decides whether row clicks and forward links get their own form tag:
     * useFormTag is true unless the panel is non-null and uses a single form.
     */
    protected Panel panel;
    /**
     * Markup written after the last item by gLastRow inside a __position.last test.
     * gDisplayRowName appends to it only when at least one aggregate row was produced; for the
     * scrollrow type it first closes the body table and its divs and opens a footer div and table,
     * so the aggregate rows sit in a table of their own.
     */
    protected StringBuilder lastRow = new StringBuilder();
    /**
     * Maps a displayitem's label mark (its label attribute) to the index its header node holds in
     * an earlier header row. adjustLabelListLayout fills it and pads later header rows with it,
     * and gBody_Displayitemgroup reads it to pad body cells so marked items line up under the same
     * column.
     */
    Map<String, Integer> labelMarkMap = new HashMap<String, Integer>();
    /**
     * Number of leading header nodes in the first header row that come before the item-group
     * columns, such as the update-list button columns and blank-labelled nodes. Set by
     * gDisplayRowName while it handles the first item group; adjustLabelListLayout copies that
     * many blank nodes to the front of later header rows and gBody_Displayitemgroup starts its
     * column count there.
     */
    protected int prefix_element_num;
    /**
     * One header node list per header row. Entry 0 gathers update-list buttons, the checkbox cell,
     * plain items, links and the first item group's items; each further multi-layout item group
     * adds one entry. gDisplayRowName0 writes one tr per entry and gAddAggregateResultsRow one set
     * of aggregate rows per entry.
     */
    List<List<ElementNode>> multiColumnLabelList = new ArrayList<List<ElementNode>>();
    /**
     * Display model entries grouped per body row, filled by
     * JspBodyGenerator_multi_base.createMultiColumnList at the start of gBody. gBody_tr hands
     * entry n to the n-th multi-layout item group and also puts the whole list into the shared
     * attribute map under the key "#multiColumnList".
     */
    List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
    int max_column;
    /**
     * Number of body rows one item spans, set to multiColumnList.size() in gBody. Values above 1
     * add rowspan to the leading cells and "_multi" to the scroll table classes; values above 0
     * make the tr start tag carry placeholders that are later replaced with per-row ids and
     * mouse-over scripts.
     */
    int max_row;

    /**
     * Marker type for the two kinds of header cell kept in a header row list: LNode for an item,
     * link or spacer column, and HTMLElementNode for a cell whose HTML is prepared in advance,
     * such as the select-all checkbox.
     */
    protected static interface ElementNode {
    }

    /**
     * Header cell of one column. name is the model item name and is blank for button and spacer
     * columns; label is turned into a resource key when written. The other fields carry layout
     * (widths, heights, alignment, spans), wrapping flags, the iflogon wrapper jcl, a displaycheck
     * EL test, and labelMark, which lines up columns across header rows. visible false suppresses
     * the th; isDisplayNone then writes an empty th hidden with display:none instead.
     */
    protected
                    class LNode
                    implements ElementNode {

        String name;
        String label;
        String labelstyle;
        String labelHeight;
        String width;
        String height;
        String action;
        String displaycheck;
        String thalign;
        String thvalign;
        String style;
        boolean isLabelNoWrap;
        boolean isNoWrap;
        boolean isZeroOrMore;
        boolean isNotnull;
        JspComponent_ifLogon jcl;
        int colspan;
        int rowspan;
        String labelMark;
        boolean visible = true;
        boolean isDisplayNone;

        /**
         * Copies every field one to one, so the JspComponent_ifLogon reference is shared with the
         * source. adjustLabelListLayout clones the leading nodes of the first header row this way
         * and then empties the label, keeping width, display check and other settings.
         */
        LNode(LNode src) {
            this.name = src.name;
            this.label = src.label;
            this.labelstyle = src.labelstyle;
            this.labelHeight = src.labelHeight;
            this.width = src.width;
            this.height = src.height;
            this.action = src.action;
            this.displaycheck = src.displaycheck;
            this.thalign = src.thalign;
            this.thvalign = src.thvalign;
            this.style = src.style;
            this.isLabelNoWrap = src.isLabelNoWrap;
            this.isNoWrap = src.isNoWrap;
            this.isZeroOrMore = src.isZeroOrMore;
            this.isNotnull = src.isNotnull;
            this.jcl = src.jcl;
            this.colspan = src.colspan;
            this.rowspan = src.rowspan;
            this.labelMark = src.labelMark;
            this.visible = src.visible;
            this.isDisplayNone = src.isDisplayNone;
        }

        /**
         * Telescoping constructors: each shorter form passes null for the width and false for the
         * missing flags down to the seven-argument constructor. Span, style, mark and check fields
         * start at 0 or null, and visible starts true.
         */
        LNode(String name, String label) {
            this(name, label, null, false, false);
        }

        LNode(String name, String label, String width, boolean isLabelNoWrap, boolean isNoWrap) {
            this(name, label, width, isLabelNoWrap, isNoWrap, false);
        }

        LNode(String name, String label, String width, boolean isLabelNoWrap, boolean isNoWrap,
                        boolean isZeroOrMore) {
            this(name, label, width, isLabelNoWrap, isNoWrap, isZeroOrMore, false);
        }

        LNode(String name, String label, String width, boolean isLabelNoWrap, boolean isNoWrap,
                        boolean isZeroOrMore, boolean isNotnull) {
            this.name = name;
            this.label = label;
            this.width = width;
            this.isLabelNoWrap = isLabelNoWrap;
            this.isNoWrap = isNoWrap;
            this.isZeroOrMore = isZeroOrMore;
            this.isNotnull = isNotnull;
        }

        public void setLabelstyle(String _style) {
            this.labelstyle = _style;
        }

        public void setAction(String _action) {
            this.action = _action;
        }

        public void setDisplaycheck(String _displaycheck) {
            this.displaycheck = _displaycheck;
        }

        public void setThalign(String _thalign) {
            this.thalign = _thalign;
        }

        public void setThvalign(String _thvalign) {
            this.thvalign = _thvalign;
        }

        public void setStyle(String _style) {
            this.style = _style;
        }

        public void setLabelHeight(String _labelHeight) {
            this.labelHeight = _labelHeight;
        }

        public void setHeight(String _height) {
            this.height = _height;
        }

        public void setJspComponentIfLogon(JspComponent_ifLogon jcl) {
            this.jcl = jcl;
        }

        public void setColspan(int colspan) {
            this.colspan = colspan;
        }

        public void setRowspan(int rowspan) {
            this.rowspan = rowspan;
        }

        public void setLabelMark(String labelMark) {
            this.labelMark = labelMark;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public String toString() {
            return "name:" + name + " label:" + label + "style:" + labelstyle + " displaycheck:"
                            + displaycheck + " action:" + action + " width:" + width
                            + " isNoWrap:" + isNoWrap + " isZeroOrMore:" + isZeroOrMore
                            + " isNotnull:" + isNotnull + " colspan:" + colspan + " rowspan:"
                            + rowspan + " labelMark:" + labelMark + " visible:" + visible
                            + " isDisplayNone:" + isDisplayNone;

        }

    }

    /**
     * Header cell whose content is raw HTML written as is between th tags. condition, when not
     * blank, is an EL expression wrapped around the cell as a c:if, so the cell only appears when
     * it holds. The checkbox column uses it, and gAddAggregateResultsRow recognises such cells by
     * their content.
     */
    protected class HTMLElementNode
                    implements ElementNode {

        String content;
        String style;
        String condition;

        HTMLElementNode(String content, String style, String condition) {
            this.content = content;
            this.style = style;
            this.condition = condition;
        }

        HTMLElementNode(HTMLElementNode src) {
            this(src.content, src.style, src.condition);
        }

        public String getContent() {
            return this.content;
        }

        public String getStyle() {
            return this.style;
        }

        public String getCondition() {
            return this.condition;
        }

        @Override
        public String toString() {
            return "content:" + this.content + " style=" + this.style + " condition:"
                            + this.condition;
        }
    }

    /**
     * Per-item formatting for aggregate rows, keyed first by display item name and then by one of
     * the four attribute keys. gDisplayRowName_displayitem records align, valign, number format
     * and nowrap for every named item, and gAddAggregateResultsRow reads them back when writing
     * the cell for that item in a total row.
     */
    protected class AggregateResultFormat {

        final String ALIGN = "align";
        final String VALIGN = "valign";
        final String NUMBER_FORMAT = "numberformat";
        final String NOWRAP = "nowrap";
        Map<String, Map<String, String>> formatMap = new HashMap<String, Map<String, String>>();

        public void setAlignment(String name, String align, String valign) {
            setFormatValueToFormatMap(name, ALIGN, align);
            setFormatValueToFormatMap(name, VALIGN, valign);
        }

        public void setNumberFormat(String name, String numberformat) {
            setFormatValueToFormatMap(name, NUMBER_FORMAT, numberformat);
        }

        /**
         * Stored as the text "true" or "false" so that all four attributes can share one string
         * map.
         */
        public void setNowrap(String name, boolean nowrap) {
            setFormatValueToFormatMap(name, NOWRAP, (new Boolean(nowrap)).toString());
        }

        public String getAlignByName(String name) {
            return getFormatValueFromFormatMap(name, ALIGN);
        }

        public String getVAlignByName(String name) {
            return getFormatValueFromFormatMap(name, VALIGN);
        }

        public String getNumberFormatByName(String name) {
            return getFormatValueFromFormatMap(name, NUMBER_FORMAT);
        }

        /**
         * A missing name or an unset entry reads as false, so nowrap is only applied when the item
         * itself asked for it.
         */
        public boolean getNowrapByName(String name) {
            String s = getFormatValueFromFormatMap(name, NOWRAP);
            if (StringUtils.isBlank(s)) {
                return false; // デフォルトはnowrap="nowrap" をつけない
            }
            return Boolean.parseBoolean(s);
        }

        /**
         * Creates the inner map on the first write for a name; later writes for the same name add
         * keys to it, and writing a key again replaces its value.
         */
        private void setFormatValueToFormatMap(String name, String key, String value) {
            Map<String, String> map;
            if (formatMap.containsKey(name)) {
                map = formatMap.get(name);
            } else {
                map = new HashMap<String, String>();
            }
            map.put(key, value);
            formatMap.put(name, map);
        }

        /**
         * Returns null for a null name, an unknown name or an unset key, so callers treat all
         * three cases as "not specified".
         */
        private String getFormatValueFromFormatMap(String name, String key) {
            if (name == null) {
                return null;
            }
            if (!formatMap.containsKey(name)) {
                return null;
            }
            Map<String, String> map = formatMap.get(name);
            if (map.containsKey(key)) {
                return map.get(key);
            }
            return null;
        }

    }

    /**
     * Cache for isOutputUpdatelistButtons; null until the first call computes it.
     */
    private Boolean isOutputUpdatelistButtons_;

    /**
     * Computed on the first call and cached: true when the display model has rowfix "none" or
     * holds a Movebutton entry anywhere in its content, false otherwise. Callers always pair it
     * with isUpdateList, so the four update-list columns (status, delete, copy, insert) and the
     * first-insert button appear only when both hold. The title column count, the header nodes and
     * the row cells all use the same pair of tests, which keeps their column counts equal.
     */
    public boolean isOutputUpdatelistButtons() {
        if (this.isOutputUpdatelistButtons_ != null) {
            return isOutputUpdatelistButtons_.booleanValue();
        }

        IDisplaymodelChoice[] idc = displaymodel.getContent();
        Movebutton movebutton = null;

        if (idc != null) {
            for (int i = 0; i < idc.length; i++) {
                if (idc[i] instanceof Movebutton) {
                    movebutton = (Movebutton) idc[i];
                    break;
                }
            }
        }

        if ("none".equals(displaymodel.getRowfix()) || movebutton != null) {
            isOutputUpdatelistButtons_ = Boolean.TRUE;
        } else {
            isOutputUpdatelistButtons_ = Boolean.FALSE;
        }

        return isOutputUpdatelistButtons_.booleanValue();
    }

    /**
     * Form without a surrounding panel; panel stays null, so row clicks and links are generated
     * with their own form tags.
     */
    public JspBodyGenerator_showList2(Project project, Action action, Presentation presentation,
                    Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL,
                    CSSLayout cssLayout) {
        this(project, action, presentation, pmodel, idref, displaymodel, null, isOutputJSTL,
                        cssLayout);
    }

    public JspBodyGenerator_showList2(Project project, Action action, Presentation presentation,
                    Model pmodel, String idref, Displaymodel displaymodel, Panel panel,
                    boolean isOutputJSTL, CSSLayout cssLayout) {
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
        this.panel = panel;
    }

    /**
     * Writes nothing when the display model has no content; otherwise writes the table title with
     * the display model's label, spanning the column count from getTableTitleColumnNum.
     */
    @Override
    protected void gTableTitle(StringBuilder sb) {
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        if (idmc == null) {
            return;
        }

        int colnum = getTableTitleColumnNum();

        gTableTitle0(this.displaymodel.getLabel(), sb, colnum);
    }

    /**
     * Counts table columns for the title span. Example: an update list with buttons starts at 4;
     * three displayitems add 3; links add nothing because update lists skip them; the first item
     * group with items of colspan 2 and 1 adds 3; total 10. Outside update lists, only button
     * links count and JFCPrintScreen links never do. Only the first Displayitemgroup counts,
     * because later groups are written as further rows of the same item. A selection checkbox
     * column adds one under the same test used by the row.
     */
    protected int getTableTitleColumnNum() {
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        int colnum = 0;
        if (isUpdateList() && isOutputUpdatelistButtons()) {
            colnum += 4; // 更新一覧用のボタン列
        }
        boolean isFirstDisplayitemgroupFound = true;

        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitem) {
                colnum = colnum + 1;
            } else if (idmc[i] instanceof Link) {
                if (isUpdateList()) {
                    continue;
                }
                Link link = (Link) idmc[i];
                if (("JFCPrintScreen".equals(link.getAction()))) {
                    continue;
                } else if (("button".equals(link.getType()))) {
                    colnum = colnum + 1;
                }
            } else if (idmc[i] instanceof Displayitemgroup) {
                if (!isFirstDisplayitemgroupFound) {
                    continue;
                }
                isFirstDisplayitemgroupFound = false;
                Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
                IDisplayitemgroupChoice[] idgcs = ditemg.getContent();

                for (IDisplayitemgroupChoice idgc : idgcs) {
                    if (idgc instanceof Displayitem) {
                        Displayitem ditem = (Displayitem) idgc;
                        int colspan = ditem.getColspan();
                        if (colspan > 1) {
                            colnum += colspan;
                        } else {
                            colnum++;
                        }
                    }
                }
            }
        }

        /* addColumnStaticCheckbox */
        if (pmodel.getSelectable() && isAddCheckboxElementInRow() &&
                        idref.equals(action.getIdref() + "_lp")) {
            // Same rule as in gBody_tr and gDisplayRowName: a showList action gets the checkbox
            // column only when the presentation has a checkbox for process-all; other actions
            // always get it once the selectable, row-checkbox and "_lp" idref tests pass. Keeping
            // the three places alike keeps title span, header and row cells equal in number.
            boolean skip = false;
            if (action != null && action.getId().startsWith("showList")) {
                boolean isProcessAll =
                                AppSchemaUtil.isExistCheckbox4ProcessAll(this.presentation);
                if (!isProcessAll) {
                    skip = true;
                }
            }
            if (!skip) {
                colnum = colnum + 1;
            }
        }

        /* end: addColumnStaticCheckbox */

        return colnum;
    }

    /**
     * Fixed to "showList" here; gStartElement, gModelitem and gHiddenlistValue compare against it,
     * so a subclass returning another type changes their branches.
     */
    @Override
    protected String getActionType() {
        return "showList";
    }

    /**
     * Hook for where row classes go: true here makes gBody_tr write the alternating class, mouse
     * handlers and id on the tr. Together with isSetClassOnTD returning false, value cells take
     * the plain td path in gStartElement and checkbox and button cells get their own classes.
     */
    protected boolean isSetClassOnTR() {
        return true;
    }

    protected boolean isSetClassOnTD() {
        return false;
    }

    /**
     * Decides whether each row gets a selection checkbox. The answer is false when the output file
     * name starts with "showList" plus the converted model idref and the rest starts with "In", or
     * when rowfix and rowfixscroll are both set to something other than "none". Otherwise true;
     * callers still require a selectable model and an idref equal to the action's idref plus
     * "_lp".
     */
    protected boolean isAddCheckboxElementInRow() {

        String outputfilename = this.displaymodel.getOutputfilename();
        if (StringUtils.isNotBlank(outputfilename)) {
            String head = "showList" + SourceGenerator.convClassname4Relax(this.displaymodel.getIdref());
            if (outputfilename.startsWith(head)){
                String rest = outputfilename.substring(head.length());
                if (rest.startsWith("In")) {
                    // outputfilenameがshowList<モデル>Inで始まる場合、行にチェックボックスを出力しない
                    return false;
                }
            }
        }

        if (!"none".equals(this.displaymodel.getRowfix()) &&
                        !"none".equals(this.displaymodel.getRowfixscroll())) {
            // 行固定で右側がスクロールする場合、行にチェックボックスを出力しない
            return false;
        }
        return true;
    }

    /**
     * Returns null for a blank action id and for actions whose id starts with showList, updateList
     * or searchList. For other actions it returns the display model's idref minus a trailing "_lp"
     * or "_ulp": "order_lp" and "order_ulp" both give "order", while "order" stays as is. gBody
     * writes it as an anchor and uses it instead of the action idref as the prefix of div and
     * table ids.
     */
    protected String getChildId() {
        String actionId = (action != null ? action.getId() : null);
        String childId = null;

        if (StringUtils.isBlank(actionId)) {
            return childId;
        }

        if (actionId.startsWith("showList") || actionId.startsWith("updateList") ||
                        actionId.startsWith("searchList")) {
            return childId;
        }

        childId = (displaymodel != null ? displaymodel.getIdref() : null);
        if (StringUtils.isBlank(childId)) {
            return childId;
        }
        // chilIdの末尾が_lp(_ulp) を切り取る
        if (childId.endsWith("_lp")) {
            childId = childId.substring(0, childId.length() - "_lp".length());
        } else if (childId.endsWith("_ulp")) {
            childId = childId.substring(0, childId.length() - "_ulp".length());
        }
        return childId;
    }

    /**
     * Writes the whole list block in a fixed order: row grouping, optional first-insert button,
     * anchor, wrapper divs, table start, the two template loops, header rows on the first
     * iteration, the repeated row, aggregate rows on the last iteration, hidden inputs, then
     * closing tags in reverse order. When the presentation model has no content nothing but the
     * leading comment is written.
     */
    @Override
    protected void gBody(StringBuilder sb) {

        if (this.tplman == null) {
            sb.append(comment("gBody"));
        }

        IModelChoice[] pimc = pmodel.getContent();
        if (pimc == null) {
            return;
        }

        // Fills multiColumnList with the body-row grouping of the display model; its size,
        // max_row, drives rowspans, "_multi" classes and per-row ids further down.
        max_column = JspBodyGenerator_multi_base.createMultiColumnList(displaymodel, multiColumnList);
        max_row = multiColumnList.size();

        if (this.isUpdateList() && this.isOutputUpdatelistButtons()) {
            // updatelistの場合、まず先頭に「最初のデータを挿入」ボタンを表示する
            // - 表示内容が1件もない場合のみ表示
            gBody_updatelist_firstinsertbutton(sb);
        }

        // Prefix for the ids of scroll divs and of the header, body and footer tables, and the
        // name registered with addFixTableHeaderRowColumnTarget. For non-list actions the child id
        // replaces it, so several lists on one page get distinct ids.
        String fixTableIdPrefix = action.getIdref();
        String childId = getChildId();
        if (StringUtils.isNotBlank(childId)) {
            sb.append("<a name=\"").append(childId).append("\"></a>");

            fixTableIdPrefix = childId;
        }

        String showListScrollType = this.displaymodel.getShowListScrollType();

        // Wrapper div: with rowfix "none" it gets class display_table_showlistdiv_ plus the
        // overflow setting; with rowfix set it floats left with the display model's width;
        // scrollrow adds left text alignment. The style attribute is left out when none of these
        // apply.
        if (this.tplman == null) {

            String display_table_showlist = null;
            if ("none".equals(this.displaymodel.getRowfix())) {
                display_table_showlist =
                                "display_table_showlistdiv_" + this.displaymodel.getOverflow();
            }

            sb.append("<div");
            if (StringUtils.isNotBlank(display_table_showlist)) {
                sb.append(" class=\"" + display_table_showlist + "\"");
            }

            StringBuilder ssb = new StringBuilder();
            if (!"none".equals(this.displaymodel.getRowfix())) {
                ssb.append("display:block;float:left;margin:0px;padding:0px;");
                String width_ = displaymodel.getWidth();
                if (StringUtils.isNotBlank(width_)) {
                    ssb.append("width:").append(width_).append(";");
                }
            }

            if (showListScrollType.equals("scrollrow")) {
                ssb.append("text-align:left");
            }
            if (ssb.length() > 0) {
                sb.append(" style=\"");
                sb.append(ssb);
                sb.append("\"");
            }

            sb.append(">");

            // 行固定で行方向スクロールでない場合、divで囲む
            if (!showListScrollType.equals("scrollrow") && !"none".equals(displaymodel.getRowfix())) {
                // For rowfix lists that do not scroll by row, two nested scroll divs named
                // prefix_body0 and prefix_body1 are opened, with "_left" added when rowfixscroll
                // is "none"; the two matching "</div>" tags near the end of gBody close them.
                StringBuilder cssid0 = new StringBuilder();
                StringBuilder cssid1 = new StringBuilder();
                cssid0.append(fixTableIdPrefix).append("_body0");
                cssid1.append(fixTableIdPrefix).append("_body1");
                if ("none".equals(this.displaymodel.getRowfixscroll())) {
                    cssid0.append("_left");
                    cssid1.append("_left");
                }

                sb.append(CR);

                sb.append("<div id=\"").append(cssid0.toString()).append(
                        "\" style=\"width:100%;overflow:auto;\">").append(CR);

                sb.append("<div id=\"").append(cssid1.toString()).append(
                        "\" style=\"width:100%;overflow:auto;\">").append(CR);
            }
        }

        // Table class: rowfix lists that do not scroll by row use scroll_table_left when
        // rowfixscroll is "none" and scroll_table_right otherwise; every other case uses plain
        // display_table.
        Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
        if (!showListScrollType.equals("scrollrow") &&
                        !"none".equals(this.displaymodel.getRowfix())) {
            if ("none".equals(this.displaymodel.getRowfixscroll())) {
                attrMap.put("class", "display_table scroll_table_left");
            } else {
                attrMap.put("class", "display_table scroll_table_right");
            }
        } else {
            attrMap.put("class", "display_table");
        }

        attrMap.put("width", "100%");

        attrMap.put("cellspacing", "1");

        // attrMap2 is also handed to gBody_tr, which adds the row grouping to it and reads
        // valueClass and autoalignment from it.
        Map<String, Object> attrMap2 = createAttrMap(displaymodel, attrMap);

        // Rowfix lists get a full-width table whatever the display model set.
        if (!"none".equals(this.displaymodel.getRowfix())) {
            attrMap2.put("width", "100%");
        }

        gBeginTable(sb, attrMap2);

        // gTemplate writes two c:forEach loops over the same items: the first only sets display
        // class variables and closes at once, the second is the row loop and stays open until
        // gEndTable_closeForEach.
        gBeforeTemplate(sb);
        gTemplate(sb); // 一旦sbへ出力する
        gAfterTemplate(sb);
        // Extra class for the scrollrow header and body tables: display_table_ul for update lists
        // and display_table_sl otherwise.
        String scrollRowTableClass = null;
        if (showListScrollType.equals("scrollrow")) {
            if (isUpdateList()) {
                scrollRowTableClass = " display_table_ul";
            } else {
                scrollRowTableClass = " display_table_sl";
            }
        }

        // What follows, up to the matching "</c:if>", runs only on the first loop iteration, so
        // header rows, and for scrollrow the switch to separate header and body tables, are
        // written once per page from inside the row loop. For scrollrow the table opened by
        // gBeginTable is closed first and the header goes into div prefix_header1, with "_left"
        // added for rowfix lists whose rowfixscroll is "none".
        if (this.tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("<c:if test=\"${__position.first}\">");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");

            if (showListScrollType.equals("scrollrow")) {
                sb.append("</table>");
            }

            if (showListScrollType.equals("scrollrow")) {
                StringBuilder css_id = new StringBuilder();
                css_id.append(fixTableIdPrefix).append("_header1");
                String css_class = "display_table";
                if (max_row > 1) {
                    css_class += "_multi";
                }

                String scrollRowTableClassHeader = "";
                if (!"none".equals(this.displaymodel.getRowfix()) &&
                                "none".equals(this.displaymodel.getRowfixscroll())) {
                    css_id.append("_left");
                    scrollRowTableClassHeader = " scroll_table_header_left";
                } else if ("none".equals(this.displaymodel.getRowfix())) {
                    scrollRowTableClassHeader = " scroll_table_header";
                } else {
                    scrollRowTableClassHeader = " scroll_table_header_right";
                }
                sb.append("<div id=\"").append(css_id.toString()).append(
                                "\" style=\"width:100%;overflow:hidden\">");

                sb.append("<table class=\"").append(css_class).append(scrollRowTableClass).append(
                                scrollRowTableClassHeader).append(
                                "\" cellspacing=\"1\">");
            }
        } else {
            // テンプレート生成時の対応
            gTableTitle(null); // テーブルタイトルを出力(sbにはnullを指定することで出力しない)
        }

        // Writes the header rows and returns whether aggregate rows were generated and the EL
        // condition for the checkbox column; the first chooses the body scroll divs and the second
        // is passed to gBody_tr.
        DisplayRowNameStatus displayRowNameStatus = this.gDisplayRowName(sb, pimc);

        // スクロールの高さの設定を取得
        // 異常値の場合は、ここでデフォルトを設定
        int showListScrollHeight = -1;
        // Scroll height in pixels, 240 when unset. Spaces and a trailing "px" are removed before
        // parsing: " 300px " gives 300 and "300px". A value that does not parse leaves the number
        // at -1 and the text as given, so the two-div branch below leaves out max-height while the
        // single-div branch still writes the text.
        String showListScrollHeightStr = displaymodel.getShowListScrollHeight();
        if (showListScrollHeightStr == null) {
            showListScrollHeight = 240;
            showListScrollHeightStr = "240px";
        } else {
            try {
                String s = showListScrollHeightStr.trim();
                if (s.endsWith("px")) {
                    s = s.substring(0, s.length() - 2);
                }
                showListScrollHeight = Integer.parseInt(s);
                showListScrollHeightStr = Integer.toString(showListScrollHeight) + "px";
            } catch (NumberFormatException e) {
                logger.debug("height " + showListScrollHeightStr + " is not number", e);
            }
        }

        if (this.tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");

            if (showListScrollType.equals("scrollrow")) {
                sb.append("</table>");
                sb.append("</div>");
            }

            // After the header table closes, the body gets div prefix_body1 (and prefix_body0 when
            // aggregate rows exist) and a table whose classes are chosen like the header's. rowfix
            // "left" with rowfixscroll "none" switches the table to display_table_wide.
            if (showListScrollType.equals("scrollrow")) {
                StringBuilder css_id0 = new StringBuilder();
                StringBuilder css_id1 = new StringBuilder();

                css_id0.append(fixTableIdPrefix).append("_body0");
                css_id1.append(fixTableIdPrefix).append("_body1");

                String overflow = "auto";
                String css_table = "display_table";
                if (max_row > 1) {
                    css_table += "_multi";
                }

                String scrollRowTableClassBody = "";
                if (!"none".equals(this.displaymodel.getRowfix()) &&
                                "none".equals(this.displaymodel.getRowfixscroll())) {
                    css_id0.append("_left");
                    css_id1.append("_left");
                    if ("left".equals(this.displaymodel.getRowfix())) {
                        css_table = "display_table_wide";
                        scrollRowTableClassBody = " scroll_table_body_left";
                    }
                } else if ("none".equals(this.displaymodel.getRowfix())) {
                    scrollRowTableClassBody = " scroll_table_body";
                } else {
                    scrollRowTableClassBody = " scroll_table_body_right";
                }

                // 集計行がある場合は外側のdivでスクロールさせる
                if (displayRowNameStatus.isAggregateList) {
                    // With aggregate rows, the outer div scrolls and carries max-height while the
                    // inner one hides overflow; lastRow later closes both before opening the
                    // footer table, keeping the total rows outside the scrolling area. Without
                    // aggregate rows a single scrolling div is used.
                    sb.append("<div id=\"").append(css_id0.toString()).append("\" style=\"");
                    if (showListScrollHeight >= 0) {
                        sb.append("max-height:").append(showListScrollHeightStr).append(";");
                    }
                    sb.append("width:100%;overflow:").append(overflow).append(";\">");

                    sb.append("<div id=\"").append(css_id1.toString()).append(
                                    "\" style=\"width:100%;overflow:hidden;\">");
                } else {
                    sb.append("<div id=\"").append(css_id1.toString()).append(
                                    "\" style=\"max-height:").append(showListScrollHeightStr).append(
                                    ";").append("width:100%;overflow:").append(overflow).append(
                                    ";\">");
                }

                sb.append("<table class=\"").append(css_table).append(scrollRowTableClass).append(
                                scrollRowTableClassBody).append("\" cellspacing=\"1\">");
            }
            sb.append("</c:if>");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }

        // gBody_tr builds the repeated row into its own buffer and may also generate subwindow
        // pages while doing so; the buffer is copied into the output only without a template
        // manager, because with one the row parts were already handed to it.
        gTemplate2(sb);

        // gForEachの内側を処理する
        StringBuilder tb0 =
                        gBody_tr(sb, displayRowNameStatus.condition4jsh_cb, attrMap2);

        if (this.tplman == null) {
            sb.append(tb0.toString());
        }

        // Aggregate rows from lastRow are written here, inside the loop but guarded by
        // __position.last; then gAfterTemplate2 writes the hidden inputs collected while building
        // the row, once for every item.
        gLastRow(sb);

        gAfterTemplate2(sb);
        if (this.tplman == null) {
            // Closes the row loop; the table and the scroll body div are closed next, each method
            // skipping its tag when a template manager is set, while the BEGIN and END markers are
            // always written.
            gEndTable_closeForEach(sb);
        }

        sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
        gEndTable_closeTable(sb);
        gBody_closeDivWhenItemSizeMoreThanZero(sb, showListScrollType,
                        displayRowNameStatus.isAggregateList);
        sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");

        // Closes the two rowfix scroll divs opened near the start, then the outer wrapper div.
        if (this.tplman == null) {
            if (!showListScrollType.equals("scrollrow") &&
                            !"none".equals(this.displaymodel.getRowfix())) {
                sb.append("</div>").append(CR);
                sb.append("</div>").append(CR);
            }
            sb.append("</div>").append(CR);
        }

        // Lists that scroll by row or have rowfix "left", and are not shown as a grid, are
        // registered with the JavaScript manager under the id prefix.
        if (!"grid".equals(this.displaymodel.getShowListDisplayType()) &&
                        (showListScrollType.equals("scrollrow") ||
                        "left".equals(this.displaymodel.getRowfix()))) {
            // ヘッダ行、列固定の対象として登録する
            jsman.addFixTableHeaderRowColumnTarget(fixTableIdPrefix);
        }

        // searchListのみ、見えていないがサーバに存在する選択済み情報をsubmit対象とする
        if (action.getId().startsWith("searchList")) {
            // For searchList a scriptlet writes one hidden "<keyName>_jsh_cb" input per id in the
            // request attribute "<actionId>_selectIdSet" that is not in "currentIdSetInPage", so
            // selections made on other pages are submitted along with this page. The name matches
            // the one gAddCheckboxElementInRow gives the visible checkboxes.
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            PrimaryKey[] pkeys =
                            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
            String cbid = AppSchemaUtil.createPrimaryKeyName(pkeys) + "_jsh_cb";
            sb.append("<div id=\"jfc_lp_hidden_item\">").append(CR);
            sb.append("<%").append(CR);

            sb
                            .append(
                                            "  java.util.Set currentIdSetInPage = (java.util.Set)request.getAttribute(\"currentIdSetInPage\");")
                            .append(CR);
            // リクエストスコープから取得する
            sb
                            .append("  java.util.Set idSet = (java.util.Set)request.getAttribute(\"")
                            .append(action.getId()).append("_selectIdSet\");").append(CR);
            sb.append("  if (idSet != null) {").append(CR);
            sb.append("    for (Object id : idSet) {").append(CR);
            sb.append("      if (!currentIdSetInPage.contains(id)) {").append(CR);
            sb.append("%>").append(CR);
            sb.append("  <input type=\"hidden\" name=\"").append(cbid).append("\" value=\"<%= id %>\"/>")
                            .append(CR); // 現在のページにない選択済みのもののみ出力する
            sb.append("<%").append(CR);
            sb.append("      }").append(CR);
            sb.append("    }").append(CR);
            sb.append("  }").append(CR);
            sb.append("%>").append(CR);
            sb.append("</div>").append(CR);
        }
        if (this.tplman != null) {
            sb.append(this.tplman.getResult());
        }
    }

    /**
     * The scroll body div is opened inside the first loop iteration, so it exists only when the
     * item list is non-empty; its close tag is therefore guarded by the same length test. Applies
     * only to scrollrow lists without a template manager.
     */
    protected void gBody_closeDivWhenItemSizeMoreThanZero(StringBuilder sb,
                    String showListScrollType, boolean isAggregateList) {
        if (this.tplman == null && showListScrollType.equals("scrollrow")) {
            // 項目数が0の場合、scroll_table_bodyのdivを閉じない
            sb.append("<c:if test=\"${fn:length(");
            sb.append(convertELId(getMatchTarget())).append(".item) > 0}\">");
            sb.append("</div>");
            sb.append("</c:if>");
        }
    }

    /**
     * Builds one item's markup: the tr start tag with class, mouse handlers, id and click handler,
     * then the checkbox cell, the update-list cells, link cells, and value cells for plain items
     * or for each multi-layout item group, which close and open their own tr. The first "click"
     * link with a forward becomes the click action of the whole row. Returns the buffer.
     */
    protected StringBuilder gBody_tr(StringBuilder sb, String condition4jsh_cb,
                    Map<String, Object> attrMap2) {

        StringBuilder tb0 = new StringBuilder();
        StringBuilder trelement = new StringBuilder();
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        attrMap2.put("#multiColumnList", multiColumnList);

        gBeforeItem(tb0);

        Link clickLink = null;

        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Link) {
                Link link = (Link) idmc[i];
                if ("click".equals(link.getType()) &&
                                StringUtils.isNotBlank(link.getForward())) {
                    clickLink = link;
                    break;
                }
            }
        }

        boolean isOutputShowButtonControlStatement = false;
        if (isSetClassOnTR() && this.tplman == null) {

            // valueClass lists row classes separated by a comma, defaulting to two alternating
            // ones. For the default the hover class is "display_field_list_selected" and the
            // mouse-out script
            // "this.className='display_field_list',this.className='display_field2_list'". Without
            // a comma the single class serves both roles.
            String _valueClass = (String) attrMap2.get("valueClass"); // 行ごとの色のバリエーションを処理するのに利用できるエントリ
            if (_valueClass == null || _valueClass.length() == 0) {
                _valueClass = "display_field_list,display_field2_list"; // 交互に表示
            }
            gExpandAttrMap0("c:set var=\"__class\"", "value", _valueClass, "__position.index", tb0);

            String _selected_classname = null;
            String _valueClass_onMouseOut = null;
            int ptr = _valueClass.indexOf(",");
            if (ptr > 0) {
                _selected_classname = _valueClass.substring(0, ptr);
                _valueClass_onMouseOut =
                                "this.className='" + _valueClass.substring(0, ptr) +
                                                "',this.className='" +
                                                _valueClass.substring(ptr + 1) + "'";
            } else {
                _selected_classname = _valueClass;
                _valueClass_onMouseOut = _valueClass;
            }
            _selected_classname = _selected_classname + "_selected";
            gExpandAttrMap0("c:set var=\"_onMouseOut\"", "value", _valueClass_onMouseOut,
                            "__position.index", tb0);

            tb0.append("<tr class=\"${__class}\"");
            // Mouse handlers are written when the list has a link and rowfix is "none", or when
            // the presentation idref starts with "searchList"; && binds tighter than || here.
            // cursorPointer is added to the hover class only when there is a row click link or for
            // searchList.
            if (AppSchemaUtil.hasLink(displaymodel) &&
                            "none".equals(this.displaymodel.getRowfix()) ||
                            StringUtils.startsWith(
                                            this.presentation.getIdref(), "searchList")) {
                tb0.append(" onMouseOut=\"${_onMouseOut}");
                // The $$...$$ placeholders are filled after the tag is complete: right away for
                // row 0, and for each later item-group row from an unfilled copy of the tag, so
                // every tr of one item gets its own id suffix and a script that highlights all
                // rows of that item together.
                if (max_row > 0) {
                    tb0.append("$$ONMOUSEOUT_FOR_MULTIROWS$$");
                }
                tb0.append("\" ");
                tb0.append("onMouseOver=\"");
                tb0.append("this.className='" + _selected_classname);
                if (clickLink != null ||
                                StringUtils.startsWith(
                                                this.presentation.getIdref(),
                                                "searchList")) {
                    tb0.append(" cursorPointer");
                }
                tb0.append("'");
                if (max_row > 0) {
                    tb0.append("$$ONMOUSEOVER_FOR_MULTIROWS$$");
                }
                tb0.append("\"");
            }

            // Row id is "<storeModelId>_detail_row_<index>", with "_<rowNumber>" added through the
            // placeholder in multi-row mode; the multi-row mouse scripts look rows up by these
            // ids.
            if (smodel != null) {
                StringBuilder __sb = new StringBuilder();
                __sb.append(" id=\"").append(
                                smodel.getId()).append(
                                "_detail_row_<c:out value='${__position.index}'/>");
                if (max_row > 0) {
                    __sb.append("$$DETAILROW_FOR_MULTIROWS$$");
                }
                __sb.append("\" ");

                tb0.append(__sb.toString());
            }

            idmc = displaymodel.getContent();

            // The first "Show" button link with a show condition opens a c:if inside the tr start
            // tag, before its closing ">"; the c:if is closed just before that ">", so the click
            // handler written between them appears only when the condition holds.
            for (int i = 0; i < idmc.length; i++) {
                if (idmc[i] instanceof Link) {
                    Link link = (Link) idmc[i];
                    if ("Show".equals(link.getAction()) && "button".equals(link.getType())) {
                        String showcondition = link.getShowcondition();
                        if (JspGenerator.needsCheckCondiiton(showcondition)) {
                            String expr =
                                            JspGenerator.parsePlaceHolder4ShowButtonControl(
                                                            link, this.pmodel, this.presentation);
                            StringBuilder tsb = new StringBuilder();
                            tsb.append("<c:if test=\"");
                            tsb.append(expr);
                            tsb.append("\">");
                            tb0.append(tsb.toString());

                            isOutputShowButtonControlStatement = true;
                        }
                        break;
                    }
                }
            }
        }

        // Row height goes onto the tr as an inline style; a space is added first so the attribute
        // does not run into the preceding text.
        String height_ = this.displaymodel.getHeight();
        if (StringUtils.isNotBlank(height_)) {
            if (tb0.length() > 0) {
                if (tb0.charAt(tb0.length() - 1) != ' ') {
                    tb0.append(" ");
                }
            }
            tb0.append("style=\"").append("height:").append(height_).append(";").append("\"");
        }

        // 行単位でクリック
        boolean isOutputOnClick = false;

        // The click link is rendered without a td (isContainTdFlag false), so its output lands
        // inside the tr start tag; empty or whitespace-only output is dropped. The block is named
        // after the link's name or, when that is empty, its forward.
        if (clickLink != null) {
            StringBuilder _sb = new StringBuilder();
            gForward(_sb, clickLink, pmodel, createAttrMap(clickLink, attrMap2), false,
                            (panel != null ? !panel.getSingleForm() : true), "item");

            String _str = _sb.toString();
            if (_str.length() > 0 && (!StringUtil.isWhitespace(_str))) {
                isOutputOnClick = true;
                String _name = clickLink.getName();
                if (_name == null || _name.length() == 0) {
                    _name = clickLink.getForward();
                }

                if (this.tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
                    tb0.append(_str);
                } else {
                    insertWagbyCommentInTemplate(_sb);
                    tplman.addContent(getMatchTarget() + "." + _name + ".link",
                                    _sb.toString());
                }
            }
        }

        if (!isOutputOnClick) {
            // setValueToOpener項目がある場合、
            // 行のクリックで親ウインドウの対象項目へ値を設定する

            StringBuilder _sb0 = new StringBuilder();
            // Without a row click, setValueToOpener items give the row a click handler that hands
            // a value to the opener window. The script chain maps each item name to its generated
            // name attribute: items "a" and "b" give "if (target_name == 'a') {target_id = '...';}
            // else if (target_name == 'b') {target_id = '...';}".
            List<Displayitem> displayitems = AppSchemaUtil.getDisplayitems(displaymodel);
            for (int i = 0; i < displayitems.size(); i++) {
                Displayitem ditem = displayitems.get(i);
                if ("setValueToOpener".equals(ditem.getType())) {
                    if (_sb0.length() > 0) {
                        _sb0.append(" else ");
                    }
                    _sb0.append("if (target_name == '" + ditem.getName() + "') {");
                    _sb0.append("target_id = '");
                    _sb0.append(AppSchemaUtil.createNameAttribute(project, ditem.getName(),
                                    pmodel));
                    _sb0.append("';");
                    _sb0.append("}");
                }
            }

            if (_sb0.length() > 0) {
                StringBuilder _sb = new StringBuilder();

                // Clicks on tagged elements inside the row are left to those elements; nothing
                // happens when the opener is closed; otherwise the opener supplies the target name
                // and the element with id 'a_' plus target_id is clicked. The final quote closes
                // the attribute value started by gAttrTag("onClick").
                _sb.append(gAttrTag("onClick"));
                _sb
                                .append("if (includeClickTag(getEventSrc(event), this)) {return true;};");
                // 親ウインドウが閉じられている場合は何もしない
                _sb.append("if (win_closed(window.opener)) {return false;};");
                // 親ウインドウから対象項目の名前を取得する
                _sb.append("var target_id;");
                _sb.append("var target_name = window.opener.");
                _sb.append("getSearchListTarget");
                _sb.append("();");

                _sb.append(_sb0.toString());

                // 対象項目のリンクのonclickを実行する
                _sb.append("if (target_id != null) {");
                _sb.append("getLayOj('a_'+target_id).onclick();");
                _sb.append("}");
                _sb.append("\"");

                String block_name = getMatchTarget() + "." + "setValueToOpener" + ".link";
                if (this.tplman == null) {
                    insertWagbyBlockTag(block_name, _sb);
                    tb0.append(_sb.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb);
                    tplman.addContent(block_name, _sb.toString());
                }
            }
        }

        // Closes the Show-button condition and then the tr start tag; done only when this class
        // puts classes on the tr and no template manager is set.
        if (isSetClassOnTR() && this.tplman == null) {
            if (isOutputShowButtonControlStatement) {
                tb0.append("</c:if>");
            }

            tb0.append(">");
        }

        // Counts multi-layout item groups written so far; each is a separate tr of the same item,
        // and a count of 0 at the end means the single tr is still open.
        int ditemg_row = 0;

        // trelement keeps the unfilled start tag so later item-group rows can be produced from it
        // with their own row number, while tb0 gets the row-0 values.
        trelement.append(tb0.toString());
        if (max_row > 0) {
            String tmp = tb0.toString();
            tmp =
                            StringUtil.replace(tmp, "$$DETAILROW_FOR_MULTIROWS$$", "_" +
                                            0);
            tmp =
                            StringUtil.replace(tmp,
                                            "$$ONMOUSEOVER_FOR_MULTIROWS$$",
                                            gMouseOverJavaScriptInMultiRowMode(smodel.getId(),
                                                            0, max_row));
            tmp =
                            StringUtil.replace(tmp, "$$ONMOUSEOUT_FOR_MULTIROWS$$",
                                            gMouseOutJavaScriptInMultiRowMode(smodel.getId(), 0,
                                                            max_row));

            tb0 = new StringBuilder(tmp);
        }

        // Checkbox cell under the same rule as in getTableTitleColumnNum and gDisplayRowName, so
        // title, header and body agree on the column count; the cell spans all rows of the item
        // when max_row exceeds 1.
        if (pmodel.getSelectable() &&
                        isAddCheckboxElementInRow() &&
                        idref.equals(action.getIdref() + "_lp")) {
            boolean skip = false;
            if (action != null && action.getId().startsWith("showList")) {
                boolean isProcessAll =
                                AppSchemaUtil.isExistCheckbox4ProcessAll(this.presentation);
                if (!isProcessAll) {
                    skip = true;
                }
            }
            if (!skip) {
                /* addColumnStaticCheckbox */
                gAddCheckboxElementInRow(tb0, smodel, condition4jsh_cb, max_row);
                /* end: addColumnStaticCheckbox */
            }
        }

        /* addColumnStatic */
        if (idmc.length != 0) {
            // 幅は等分割する
            int width = 100 / idmc.length;

            // Equal share per display model entry: 7 entries give 100 / 7 = 14, so "14%" is used
            // when autoalignment is set; otherwise the width is removed from the shared map so
            // value cells do not inherit the table's width.
            Boolean b = (Boolean) attrMap2.get("autoalignment");
            if (b != null && b == true) {
                attrMap2.put("width", width + "%");
            } else {
                attrMap2.remove("width");
            }
        }
        /* end:addColumnStatic */

        if (this.isUpdateList() && this.isOutputUpdatelistButtons()) {
            // The four update-list cells follow the checkbox cell, in the same order as the four
            // header nodes gDisplayRowName adds for them.
            gBody_updatelist_header(sb, max_row, tb0);
        }

        // リンクのブロック名が重複しないようにする
        Set<String> processedLinkNameSet = new HashSet<String>();

        // Link entries become link cells, except row-click links used above and JFCPrintScreen
        // links ignored through isIgnoreItem; item groups and plain items become value cells.
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Link) {
                Link link = (Link) idmc[i];

                if (!isIgnoreItem(link)) {

                    String _type = link.getType();
                    if ("click".equals(_type)) {
                        continue;
                    }

                    // ShowSubwindow links never get a form tag; other links get one unless the
                    // panel uses a single form.
                    boolean useFormTag = false;
                    if (!("ShowSubwindow".equals(link.getAction()))) {
                        useFormTag = (panel != null ? !panel.getSingleForm() : true);
                    }

                    StringBuilder _sb = new StringBuilder();
                    gForward(_sb, link, pmodel, createAttrMap(link, attrMap2), true,
                                    useFormTag, "item");

                    String _str = _sb.toString();
                    if (_str.length() > 0 && (!StringUtil.isWhitespace(_str))) {
                        String _name = link.getName();
                        if (_name == null || _name.length() == 0) {
                            _name = link.getForward();
                        }

                        // Block names must stay unique: a second link named "detail" at entry
                        // index 4 becomes "detail_5".
                        if (processedLinkNameSet.contains(_name)) {
                            _name = _name + "_" + (i + 1);
                        }
                        processedLinkNameSet.add(_name);
                        if (this.tplman == null) {
                            insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link",
                                            _sb);
                            tb0.append(_sb.toString());
                        } else {
                            insertWagbyCommentInTemplate(_sb);
                            tplman.addContent(getMatchTarget() + "." + _name + ".link",
                                            _sb.toString());
                        }
                    }

                    // A ShowSubwindow link also generates its subwindow page. The title is taken
                    // from the "pagetitle" panel of the target action's first presentation, or the
                    // forward name when none is found. The page has four panels: title, error
                    // messages, a body importing "<forward>P.jsp", and a static "closewindow.html"
                    // part. Inside this block panel names a local variable, not the field.
                    if ("ShowSubwindow".equals(link.getAction())) {
                        // サブウインドウ用のJSPを生成する

                        String pagetitlestr = null;

                        Action showAction =
                                        AppSchemaUtil.getAction(project, link.getForward());
                        Presentation[] showPresentations =
                                        AppSchemaUtil.getPresentation(project, showAction);
                        if (ArrayUtils.isNotEmpty(showPresentations)) {
                            Layout layout = showPresentations[0].getLayout();
                            for (Panel panel : layout.getPanel()) {
                                if ("pagetitle".equals(panel.getName())) {
                                    pagetitlestr =
                                                    ((Pagetitle) panel.getContent()[0]).getContent();
                                }
                            }
                        }

                        Presentation presentation = new Presentation();
                        presentation.setIdref(link.getForward());
                        presentation.setFilename(link.getForward());
                        Layout layout = new Layout();
                        layout.setType("standard");
                        Panel panel = new Panel();
                        panel.setName("pagetitle");
                        Pagetitle pagetitle = new Pagetitle();
                        pagetitle
                                        .setContent((pagetitlestr != null ? pagetitlestr
                                                        : link.getForward()));
                        panel.setContent(pagetitle);
                        layout.addPanel(panel);
                        panel = new Panel();
                        panel.setAlign("center");
                        panel.setContent(new Errormsg());
                        layout.addPanel(panel);
                        panel = new Panel();
                        panel.setAlign("center");
                        panel.setName("body");
                        Include include = new Include();
                        include.setType("import");
                        include.setContent(link.getForward() + "P.jsp");
                        panel.setContent(include);
                        layout.addPanel(panel);
                        panel = new Panel();
                        panel.setAlign("center");
                        include = new Include();
                        include.setType("static");
                        include.setContent("closewindow.html");
                        panel.setContent(include);
                        layout.addPanel(panel);
                        presentation.setLayout(layout);
                        JspGenerator jspgen =
                                        new JspGenerator_free(project, showAction, presentation);
                        jspgen.process();
                    }
                }
            } else if (idmc[i] instanceof Displayitemgroup) {
                // Groups without multiple layout are skipped; each multi-layout group writes one
                // tr whose cells come from multiColumnList at the group's row number, so the n-th
                // group and the n-th list must correspond.
                Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
                if (!ditemg.getUseMultipleLayout()) {
                    continue;
                }

                if (this.tplman == null) {
                    // Row 0 uses the start tag already in tb0; a later row n gets a copy of
                    // trelement with "_n" in the id and the mouse-over and mouse-out scripts for
                    // row n.
                    if (ditemg_row > 0) {
                        // tr要素開始タグの出力
                        String tr = trelement.toString();
                        tr = StringUtil.replace(tr, "$$DETAILROW_FOR_MULTIROWS$$", "_" + ditemg_row);
                        tr = StringUtil.replace(tr, "$$ONMOUSEOVER_FOR_MULTIROWS$$", gMouseOverJavaScriptInMultiRowMode(smodel.getId(), ditemg_row, max_row));
                        tr = StringUtil.replace(tr, "$$ONMOUSEOUT_FOR_MULTIROWS$$", gMouseOutJavaScriptInMultiRowMode(smodel.getId(), ditemg_row, max_row));

                        tb0.append(tr);
                    }
                }
                // td要素
                gBody_Displayitemgroup(ditemg, multiColumnList.get(ditemg_row), max_row, tb0, pmodel,
                                createAttrMap(ditemg, attrMap2), ditemg_row);
                ditemg_row++;

                if (this.tplman == null) {
                    // tr要素終了タグの出力
                    tb0.append("</tr>");
                }
            } else if (idmc[i] instanceof Displayitem) {
                Displayitem ditem =
                                (Displayitem) (idmc[i]);
                gBody_Displayitem(ditem, tb0, pmodel, createAttrMap(ditem, attrMap2));
            }

        }// for

        gAfterItem(tb0);

        if (this.tplman == null) {
            // With no multi-layout group the single tr is still open and is closed here; groups
            // close their own rows.
            if (ditemg_row == 0) {
                tb0.append("</tr>");
            }
        }
        return tb0;
    }

    @Override
    protected
                    void
                    gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap,
                                    boolean isContainTdFlag, boolean useFormTag, String id) {
        // Adds handling for links to another model, whose hidden attribute names the key values. A
        // null link writes nothing; links with a blank action or forward, or whose action starts
        // with "Copy" and forward with "copy", go straight to the inherited gForward.
        if (link == null) {
            return;
        }

        String _action = link.getAction();
        String _forward = link.getForward();

        // 複写のリンクは独自処理をしない
        if (StringUtils.isNotBlank(_action) && StringUtils.isNotBlank(_forward)
                        && (!_action.startsWith("Copy") || !_forward.startsWith("copy"))) {

            // Actions are normalised before the forward is split: ShowSubwindow and anything
            // starting with Print become Show, and search_condition, search and reset become
            // showList.
            if (_action.toLowerCase().equals("showsubwindow")) { //Showと同じように表示できるようにする
                _action = "Show";
            }

            if (_action.toLowerCase().equals("search_condition") ||
                            _action.toLowerCase().equals("search") ||
                            _action.toLowerCase().equals("reset")) {
                // Search_condition->showList
                _action = "showList";
            }

            if (_action.startsWith("Print")) {
                _action = "Show";
            }

            // The forward must start with the action name; a forward shorter than the action is
            // logged as an internal error and nothing is written.
            if (_forward.length() < _action.length()) {
                logger.error("[Internal Error] _forward=" + _forward + ",_action=" + _action +
                                ",link=" + link);
                return;
            }

            // Example: action "Show" and forward "ShowCustomer" give "Customer", compared with the
            // store model id with a capital first letter; links to the same model take the
            // inherited path.
            String targetModelId = _forward.substring(_action.length());
            Model smodel = AppSchemaUtil.getStoreModel((Model) pmodel.getIdrefAsIRNode());
            String me = StringUtil.capFirst(smodel.getIdAsString());

            if (!targetModelId.equals(me)) {
                // hiddenを解析して、キー項目を取得する

                String hidden = link.getHidden();
                // Parses hidden as name:value pairs separated by commas or spaces. Window entries
                // (__width, __height, __top, __left, __wname) are skipped. Each ${key} in a value
                // adds a PrimaryKey named key, and the pair name is appended to pkey_name,
                // separated by the key separator. Example: "__width:600,custId:${id}" gives one
                // key "id" and pkey_name "custId". Tokens without a colon are ignored.
                List<PrimaryKey> pkeyList = new ArrayList<PrimaryKey>();
                StringBuilder psb = new StringBuilder();

                if (hidden != null && hidden.length() > 0) {
                    StringTokenizer st = new StringTokenizer(hidden, ", ");

                    String name = null;
                    String value = null;
                    String token = null;
                    l1: while (st.hasMoreTokens()) {
                        token = st.nextToken();
                        name = null;
                        value = null;
                        int idx = token.indexOf(":");
                        if (idx >= 0) {
                            value = token.substring(idx + 1);
                            name = token.substring(0, idx);
                            if (name.equals("__width") || name.equals("__height") ||
                                            name.equals("__top") || name.equals("__left") ||
                                            name.equals("__wname")) {
                                continue;
                            }

                            // []で囲われている場合
                            if (value.startsWith("[") && value.endsWith("]")) {
                                // Square brackets around a value are removed before its ${...}
                                // parts are collected.
                                value = value.substring(1, value.length() - 1).trim();
                            }

                            List<String> _keys = new ArrayList<String>();
                            int len = value.length();
                            for (int i = 0; i < len; i++) {
                                char c = value.charAt(i);
                                // Scans for "${": on "${a}" at i 0, tmp is "{a}", the brace closes
                                // at 2, "a" is collected and i moves past it. A missing closing
                                // brace prints an error and stops parsing the whole hidden string,
                                // keeping the keys gathered so far.
                                if (c == '$' && i < len - 1) {
                                    if (value.charAt(i + 1) == '{') {
                                        String tmp = value.substring(i + 1);
                                        int ptr = tmp.indexOf("}");
                                        if (ptr < 0) {
                                            System.out.println(
                                                            "[ERROR] invalid expression, " +
                                                                            link);
                                            break l1;
                                        }
                                        String _name = tmp.substring(1, ptr);
                                        _keys.add(_name);
                                        i = i + 1 + _name.length();

                                    }
                                }
                            }

                            for (String k : _keys) {
                                PrimaryKey n_pkey = new PrimaryKey();
                                n_pkey.setName(k);
                                pkeyList.add(n_pkey);

                            }

                            if (psb.length() > 0) {
                                psb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                            }
                            psb.append(name);
                        }
                    }

                    // When keys were found the link is rendered as a button, anchor or row click
                    // by its type, skipping onlyOne links, and the method returns in every case,
                    // so the inherited gForward is not reached for these links.
                    if (pkeyList.size() > 0) {

                        PrimaryKey[] pkeys = pkeyList.toArray(new PrimaryKey[pkeyList.size()]);
                        String pkey_name = psb.toString();

                        List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

                        if ("button".equals(link.getType()) && !link.getOnlyOne()) {

                            gForward_button(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel,
                                            isContainTdFlag, useFormTag, id);

                        } else if ("anchor".equals(link.getType()) && !link.getOnlyOne()) {

                            gForward_anchor(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel,
                                            isContainTdFlag, id);

                        } else if ("click".equals(link.getType()) && !link.getOnlyOne()) {

                            gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel,
                                            useFormTag, id);
                        }

                        return;
                    }

                }
            }
        }

        super.gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, id);
    }

    /**
     * Builds one script statement per row of the current item, each setting that row (found by the
     * detail row id with suffix _0, _1 and so on) to class display_field_selected. Example size 2:
     * two ";dojo.byId(...).className='display_field_selected'" statements, for suffixes _0 and _1.
     */
    private String gMouseOverJavaScriptInMultiRowMode(String id, int target, int size) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(";dojo.byId('").append(id).append("_detail_row_<c:out value='${__position.index}'/>_").append(i).append("').className='display_field_selected'");
        }
        return sb.toString();
    }

    /**
     * Same loop as the mouse-over script, giving each row of the item the class from the
     * _onMouseOut variable set earlier in the row.
     */
    private String gMouseOutJavaScriptInMultiRowMode(String id, int target, int size) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < size; i++) {
            sb.append(";dojo.byId('").append(id).append("_detail_row_<c:out value='${__position.index}'/>_").append(i).append("').className=${_onMouseOut}");
        }
        return sb.toString();
    }

    /**
     * Emits a first-insert button shown only when the item list is empty and the target allows
     * insertion. Its id and name end in "0", and it submits "action_<header>ULInsert_". A
     * blank-to-empty action header keeps the name well formed; for rowfix lists a clear:both div
     * follows the button.
     */
    protected void gBody_updatelist_firstinsertbutton(StringBuilder sb) {
        String actionHeader = this.displaymodel.getActionheader();
        if (actionHeader == null) {
            actionHeader = "";
        }
        StringBuilder _sb = new StringBuilder();
        _sb.append("<c:if test=\"${fn:length(");
        _sb.append(convertELId(getMatchTarget())).append(
                        ".item) == 0 && ").append(convertELId(getMatchTarget()))
                        .append(".jfcinsertable}\">").append(CR);

        _sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
        _sb.append(" id=\"btnULInsert").append(actionHeader).append("0\"");
        _sb.append(" name=\"btnULInsert").append(actionHeader).append("0\"");
        _sb.append(" onClick=\"");
        if (presentation.getEnableFocusFirstElement()) {
            // scrollPosition記憶処理
            _sb.append("setScrollPosition(this.id);");
        }
        _sb
                        .append("doSubmitForm(this.valueNode.form, 'action_")
                        .append(actionHeader)
                        .append("ULInsert_', true);\">");
        _sb.append("<fmt:message key=\"")
                        .append("__jfc_common.updatelist.button.firstinsert").append("\"/>");
        _sb.append("</button>").append(CR);

        if (!"none".equals(this.displaymodel.getRowfix())) {
            _sb.append("<div style=\"clear:both;\"></div>").append(CR);
        }

        _sb.append("</c:if>");
        _sb.append(CR);

        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListFirstInsertButton", _sb);
            sb.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListFirstInsertButton",
                            _sb.toString());
        }
    }

    /**
     * Writes the four update-list cells of a row into tb0; the sb argument is not written to.
     * First a status cell with hidden key, group and editable fields, lock, edit, insert and copy
     * messages, and an error box with tooltip; then delete, copy and insert cells, each wrapped in
     * a c:if on the target's deleteable, copyable or insertable flag. Each cell spans all rows of
     * the item when max_row exceeds 1.
     */
    protected void gBody_updatelist_header(StringBuilder sb, int max_row, StringBuilder tb0) {
        StringBuilder _sb = new StringBuilder();

        if (this.tplman == null) {
            _sb.append("<td");
            if (isSetClassOnTD()) {
                _sb.append(gAttrTag("class", "display_field"));
            } else {
                _sb.append(gAttrTag("class", "display_field_button"));
            }
            if (max_row > 1) { // rowspan属性
                _sb.append(" rowspan=\"" + max_row + "\"");
            }
            _sb.append(">");
        }
        // Field names have the form "<modelId>/item[<count>]/@<field>" after Java-variable
        // conversion, with the 1-based __position.count, while button ids and the delete checkbox
        // use the 0-based __position.index.
        String input_name =
                        convertJavaVariableString(pmodel.getId() + "/item[") +
                                        "${__position.count}" + convertJavaVariableString("]/@");
        _sb
                        .append(
                                        "<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" name=\"")
                        .append(input_name).append("jfcpkey\" value=\"${item.jfcpkey}\"/>")
                        .append(CR);

        _sb
                        .append(
                                        "<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" name=\"")
                        .append(input_name).append("jfcpkeygroupnum\" value=\"${item.jfcpkeygroupnum}\"/>")
                        .append(CR);

        _sb
                        .append(
                                        "<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" name=\"")
                        .append(input_name).append(
                                        "jfceditable\" value=\"${item.jfceditable}\"/>").append(CR);

        _sb.append("<div id=\"").append(input_name).append(
                        "jfcstatus\" style=\"white-space:nowrap;word-wrap: normal;\">").append(CR);
        _sb.append("<c:if test=\"${item.jfclocked == false}\">").append(CR);
        _sb
                        .append(
                                        "<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" name=\"")
                        .append(input_name).append("jfclocked\" value=\"false\"/>")
                        .append(CR);
        _sb.append("<fmt:message key=\"").append(
                        "__jfc_common.updatelist.message.lockfailed").append("\"/>").append(CR);
        _sb.append("</c:if>").append(CR);
        _sb.append("<c:if test=\"${item.jfcedited == true}\">").append(CR);
        _sb.append("<fmt:message key=\"").append(
                        "__jfc_common.updatelist.message.edited").append("\"/>").append(CR);
        _sb.append("</c:if>").append(CR);
        _sb.append("<c:if test=\"${item.jfcupdatetype == 'insert'}\">").append(CR);
        _sb.append("<fmt:message key=\"").append(
                        "__jfc_common.updatelist.message.insert").append("\"/>").append(CR);
        _sb.append("</c:if>").append(CR);
        _sb.append("<c:if test=\"${item.jfcupdatetype == 'copy'}\">").append(CR);
        _sb.append("<fmt:message key=\"").append(
                        "__jfc_common.updatelist.message.copy").append("\"/>").append(CR);
        _sb.append("</c:if>").append(CR);
        _sb.append("</div>").append(CR);
        // The error box is hidden with display:none when the item has no errors; the tooltip
        // attaches to it by id and lists each error message.
        _sb.append("<div id=\"").append(input_name).append(
                        "jfcerror\" class=\"updatelist_div_error\"<c:if test=\"${fn:length(item.jfcerror) == 0}\"> style=\"display: none;\"</c:if>>").append(
                        CR);
        _sb.append("<fmt:message key=\"").append(
                        "__jfc_common.updatelist.message.error").append("\"/>").append(CR);
        _sb.append("</div>").append(CR);
        _sb.append("<div id=\"").append(input_name).append(
                        "jfcerrorTooltip\" data-dojo-type=\"dijit/Tooltip\" data-dojo-props=\"connectId: '").append(
                        input_name).append("jfcerror'\">").append(CR);
        _sb.append("<c:forEach var=\"jfcerror\" varStatus=\"__position2\" items=\"${item.jfcerror}\">").append(CR);
        _sb.append("<div><c:out value=\"${jfcerror}\"/></div>").append(CR);
        _sb.append("</c:forEach>").append(CR);
        _sb.append("</div>").append(CR);
        if (this.tplman == null) {
            _sb.append("</td>");
        }

        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListHeader", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListHeader", _sb.toString());
        }

        _sb = new StringBuilder();
        _sb.append("<c:if test=\"${");
        _sb.append(convertELId(getMatchTarget())).append(".jfcdeleteable}\">");

        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListDeleteCheckbox.pre_control",
                            _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListDeleteCheckbox.pre_control",
                            _sb.toString());
        }

        _sb = new StringBuilder();
        if (this.tplman == null) {
            _sb.append("<td style=\"text-align:center;vertical-align:middle;width:35px;\"");
            if (max_row > 1) { // rowspan属性
                _sb.append(" rowspan=\"" + max_row + "\"");
            }
            _sb.append(">");
        }
        _sb.append("<c:if test=\"${item.jfcdeleteable}\">").append(CR);
        _sb
                        .append(
                                        "<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" name=\"")
                        .append("jfcdelete_");
        // Delete checkboxes are named "jfcdelete_<storeModelId>_<index>" and start checked when
        // the item is already marked for deletion.
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        _sb.append(smodel.getId()).append("_");
        _sb
                        .append(
                                        "${__position.index}\" ${(item.jfcdelete) ? 'checked=\"checked\"' : ''}>")
                        .append(CR);
        _sb.append("</c:if>").append(CR);
        if (this.tplman == null) {
            _sb.append("</td>");
        }

        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListDeleteCheckbox", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListDeleteCheckbox",
                            _sb.toString());
        }

        _sb = new StringBuilder();
        _sb.append("</c:if>");
        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListDeleteCheckbox.post_control",
                            _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListDeleteCheckbox.post_control",
                            _sb.toString());
        }

        _sb = new StringBuilder();
        _sb.append("<c:if test=\"${");
        _sb.append(convertELId(getMatchTarget())).append(".jfccopyable}\">");
        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListCopyButton.pre_control", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListCopyButton.pre_control",
                            _sb.toString());
        }

        String actionHeader = this.displaymodel.getActionheader();
        if (actionHeader == null) {
            actionHeader = "";
        }

        _sb = new StringBuilder();
        if (this.tplman == null) {
            _sb.append("<td style=\"text-align:center;vertical-align:middle;width:62px;\"");
            if (max_row > 1) { // rowspan属性
                _sb.append(" rowspan=\"" + max_row + "\"");
            }
            _sb.append(">");
        }
        _sb.append("<c:if test=\"${item.jfccopyable}\">").append(CR);

        _sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
        _sb.append(" id=\"btnULCopy").append(actionHeader).append("_${__position.index}\"");
        _sb.append(" name=\"btnULCopy").append(actionHeader).append("_${__position.index}\"");

        _sb.append(" data-dojo-props=\"");
        _sb.append("onClick: function(e) {");
        if (presentation.getEnableFocusFirstElement()) {
            // scrollPosition記憶処理
            _sb.append("setScrollPosition(this.id);");
        }
        // The copy button submits "action_<header>ULCopy_<index>"; on mobile it shows only an
        // icon.
        _sb.append("doSubmitForm(e.target.form, 'action_").append(actionHeader).append("ULCopy_${__position.index}', true);}");

        if (AppSchemaUtil.isMobile(action, project)) {
            _sb.append(", iconClass: 'dijitIconCopy', showLabel: false");
        }
        _sb.append("\">");

        _sb.append("<fmt:message key=\"").append("__jfc_common.updatelist.button.copy").append("\"/>");
        _sb.append("</button>").append(CR);

        _sb.append("</c:if>").append(CR);
        if (this.tplman == null) {
            _sb.append("</td>");
        }

        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListCopyButton", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListCopyButton", _sb.toString());
        }

        _sb = new StringBuilder();
        _sb.append("</c:if>");
        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListCopyButton.post_control", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListCopyButton.post_control",
                            _sb.toString());
        }

        _sb = new StringBuilder();
        _sb.append("<c:if test=\"${");
        _sb.append(convertELId(getMatchTarget())).append(".jfcinsertable}\">");
        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListInsertButton.pre_control", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListInsertButton.pre_control",
                            _sb.toString());
        }

        _sb = new StringBuilder();
        if (this.tplman == null) {
            _sb.append("<td style=\"text-align:center;vertical-align:middle;width:48px;\"");
            if (max_row > 1) { // rowspan属性
                _sb.append(" rowspan=\"" + max_row + "\"");
            }
            _sb.append(">");
        }
        _sb.append("<c:if test=\"${item.jfcinsertable}\">").append(CR);

        _sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
        _sb.append(" id=\"btnULInsert").append(actionHeader).append(
                        "${__position.index}\"");
        _sb.append(" name=\"btnULInsert").append(actionHeader).append(
                        "${__position.index}\"");
        _sb.append(" data-dojo-props=\"");

        _sb.append("onClick: function(e) {");
        if (presentation.getEnableFocusFirstElement()) {
            // scrollPosition記憶処理
            _sb.append("setScrollPosition(this.id);");
        }
        _sb
                        .append("doSubmitForm(e.target.form, 'action_")
                        .append(actionHeader)
                        .append("ULInsert_${__position.index}', true);}");

        // The insert button submits "action_<header>ULInsert_<index>"; on mobile it shows only a
        // plus icon.
        if (AppSchemaUtil.isMobile(action, project)) {
            _sb.append(", iconClass: 'imagePlus', showLabel: false");
        }
        _sb.append("\">");
        _sb.append("<fmt:message key='").append("__jfc_common.updatelist.button.insert").append("'/>");
        _sb.append("</button>");
        _sb.append(CR);

        _sb.append("</c:if>").append(CR);
        if (this.tplman == null) {
            _sb.append("</td>");
        }

        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListInsertButton", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListInsertButton", _sb
                            .toString());
        }

        _sb = new StringBuilder();
        _sb.append("</c:if>");
        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListInsertButton.post_control",
                            _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListInsertButton.post_control",
                            _sb.toString());
        }
    }

    @Override
    protected void gTemplate(StringBuilder sb) {
        // Opens the loops the row markup lives in: first a loop that only sets display class
        // variables, then the row loop, which stays open.
        gTemplate_setDisplayVarname(sb);
        gTemplate_forEach2DisplayItem(sb);
    }

    /**
     * First pass over the items, closed right away. For each model item shown in the list it sets
     * __display_<name>: display_label_list for items without hidden or readonly control, and for
     * controlled items only inside the hidden test, so the variable stays unset while hidden.
     * Header and value cells test these variables for null; as page-scope variables they keep the
     * last value set in the loop.
     */
    protected void gTemplate_setDisplayVarname(StringBuilder sb) {
        if (this.tplman == null) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            String sid = (smodel != null ? smodel.getId() : "");
            sb.append(comment("gTemplate"));
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("<c:forEach var=\"item\" varStatus=\"__position\" items=\"${");
            sb.append(convertELId(getMatchTarget()) + ".item");
            sb.append("}\">");
            // Each iteration also publishes the current row as a request attribute named by the
            // store model id, read from "<sid>_ary_rev" for targets ending "_lp_rev" and from
            // "datas_<modelId>" otherwise.
            if (getMatchTarget().endsWith("_lp_rev")) {
                sb.append(
                                "<c:set var=\"" +
                                                sid + "\" scope=\"request\" value=\"${" + sid +
                                                "_ary_rev[__position.index]}\"/>");
            } else {
                sb.append(
                                "<c:set var=\"" +
                                                sid + "\" scope=\"request\" value=\"${datas_" +
                                                pmodel.getId() + "[__position.index]}\"/>");
            }

            Map<String, Displayitem> itemNameMap = new HashMap<String, Displayitem>();
            for (Displayitem ditem_ : AppSchemaUtil.getDisplayitems(this.displaymodel)) {
                itemNameMap.put(ditem_.getName(), ditem_);
            }

            for (IModelChoice imc : this.pmodel.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem _pitem = (Modelitem) imc;
                    if (itemNameMap.containsKey(_pitem.getName())) {
                        Displayitem ditem = itemNameMap.get(_pitem.getName());
                        String varname = createDisplayVarname(_pitem.getName());

                        Control control_hidden =
                                        AppSchemaUtil.getControlTypeIsHidden(_pitem);

                        // 制御項目(hidden/readonly)の場合のみ、属性変更を行う
                        Control control_readonly =
                                        AppSchemaUtil.getControlTypeIsReadonly(_pitem);
                        if (control_hidden == null && control_readonly == null) {
                            // 制御項目でない場合は常にdisplay_label_listを設定する
                            sb.append("<c:set var=\"");
                            sb.append(varname);
                            sb.append("\" value=\"display_label_list\"/>");

                        } else {
                            sb
                                            .append("<c:if test=\"${").append(
                                                            AppSchemaUtil.getHiddenJspExpression(
                                                                            pmodel,
                                                                            _pitem.getName()))
                                            .append("}\">");

                            // A display item of type readonly or with the readonly flag gets the
                            // readonly class directly; other controlled items choose between the
                            // two classes with a c:choose on the readonly expression.
                            if ((ditem != null) &&
                                            (("readonly".equals(ditem.getType()) ||
                                                            ditem.getReadonly()))) {
                                // 強制的にtype=readonly属性、または、readonly属性ありなので、
                                // if条件を読まない
                                sb.append("<c:set var=\"");
                                sb.append(varname);
                                sb.append("\" value=\"display_label_list_readonly\"/>");

                            } else {
                                sb.append("<c:choose>");
                                sb.append("<c:when test=\"${").append(
                                                AppSchemaUtil.getReadonlyJspExpression(
                                                                pmodel,
                                                                _pitem.getName()))
                                                .append("}\">");
                                sb.append("<c:set var=\"");
                                sb.append(varname);
                                sb.append("\" value=\"display_label_list\"/>");
                                sb.append("</c:when>");
                                sb.append("<c:otherwise>");
                                sb.append("<c:set var=\"");
                                sb.append(varname);
                                sb
                                                .append("\" value=\"display_label_list_readonly\"/>");
                                sb.append("</c:otherwise>");
                                sb.append("</c:choose>");

                            }
                            sb.append("</c:if>");
                        }
                    }

                }
            } // for

            sb.append("</c:forEach>");
        }
    }

    /**
     * Opens the row loop, which stays open until gEndTable_closeForEach; the END marker pairs with
     * the BEGIN written by gTemplate_setDisplayVarname.
     */
    protected void gTemplate_forEach2DisplayItem(StringBuilder sb) {
        if (this.tplman == null) {

            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            String sid = (smodel != null ? smodel.getId() : "");
            sb.append("<c:forEach var=\"item\" varStatus=\"__position\" items=\"${");
            sb.append(convertELId(getMatchTarget()) + ".item");
            sb.append("}\">");
            if (getMatchTarget().endsWith("_lp_rev")) {
                sb.append("<c:set var=\"" +
                                sid +
                                "\" scope=\"request\" value=\"${" +
                                sid + "_ary_rev[__position.index]}\"/>");
            } else {
                sb.append(
                                "<c:set var=\"" +
                                                sid + "\" scope=\"request\" value=\"${datas_" +
                                                pmodel.getId() + "[__position.index]}\"/>");
            }

            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
    }

    /**
     * Slashes become underscores: "a/b" gives "__display_a_b".
     */
    private String createDisplayVarname(String name) {
        return "__display_" + StringUtil.replace(name, "/", "_");
    }

    protected void gTemplate2(StringBuilder sb) {
        sb.append(comment("gTemplate2"));
    }

    /**
     * Hidden items collected by gBody_Displayitem are written here, inside the loop after the row,
     * so this must run after gBody_tr.
     */
    protected void gAfterTemplate2(StringBuilder sb) {
        // 隠し項目取得
        gHiddenlist(sb);
    }

    protected void gBeforeItem(StringBuilder sb) {
        // サブクラスでオーバライド
    }

    protected void gAfterItem(StringBuilder sb) {
        // サブクラスでオーバライド
    }

    @Override
    protected void gEndTable(StringBuilder sb) {
        // gBody does not use this method; it calls the two parts itself so the scroll body div can
        // be closed between the table close and its closing marker.
        gEndTable_closeForEach(sb);
        gEndTable_closeTable(sb);
    }

    protected void gEndTable_closeForEach(StringBuilder sb) {
        if (this.tplman == null) {
            sb.append(comment("gEndTable"));
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("</c:forEach>");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
    }

    protected void gEndTable_closeTable(StringBuilder sb) {
        if (this.tplman == null) {
            sb.append("</table>");
        }
    }

    /**
     * Writes nothing when no aggregate row was generated; otherwise lastRow is written once, on
     * the final iteration.
     */
    protected void gLastRow(StringBuilder sb) {
        if (lastRow.length() == 0) {
            return;
        }
        if (this.tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("<c:if test=\"${__position.last}\">");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }

        sb.append(lastRow);

        if (this.tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("</c:if>");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
    }

    /**
     * Writes the selection checkbox cell, or nothing when the model has no primary key. The box's
     * value is the item's encoded key and its name "<keyName>_jsh_cb"; it starts checked when
     * item.check is 'true'. With condition4jsh_cb the whole cell is wrapped in that test, matching
     * the header cell's condition.
     */
    protected void gAddCheckboxElementInRow(StringBuilder sb, Model model,
                    String condition4jsh_cb, int max_row) {

        // 行のチェックボックス
        // プライマリーキーがなければ何もやらない
        PrimaryKey[] pkeys =
                        AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        if (pkeys == null || pkeys.length == 0) {
            return;
        }

        List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

        String cbid = AppSchemaUtil.createPrimaryKeyName(pkeys) + "_jsh_cb";

        if (this.tplman == null) {
            if (condition4jsh_cb != null) {
                sb.append("<c:if test=\"${");
                sb.append(condition4jsh_cb);
                sb.append("}\">");
            }
            sb.append("<td");

            if (max_row > 1) {
                sb.append(" rowspan=\"" + max_row + "\"");
            }

            if (isSetClassOnTD()) {
                sb.append(gAttrTag("class", "display_field"));
            } else {
                sb.append(gAttrTag("class", "display_field_checkbox"));
            }
            sb.append(">");
        }

        // For selecttype "all" a hidden SELECTLIST_<key> input records exceptions: in __UNSELECT
        // mode it holds the key for unchecked items, otherwise for checked items, and is empty
        // else. The box's click handler keeps the value in step when it changes.
        String selecttype = action.getSelecttype();
        if ("all".equals(selecttype)) {
            sb.append("<c:set var=\"jfcSELECTLIST_VALUE\" value=\"\"/>");
            sb
                            .append("<c:if test=\"${requestScope.__jfc_selectMode == '__UNSELECT' && item.check != 'true' ||");
            sb
                            .append(" requestScope.__jfc_selectMode != '__UNSELECT' && item.check == 'true'}\">");
            sb
                            .append(
                                            "<c:set var=\"jfcSELECTLIST_VALUE\" value=\"").append(
                                            createEncodePrimaryKeyExpression(pkeys, mitemList,
                                                            model)).append("\"/>");
            sb.append("</c:if>");
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", "SELECTLIST_" +
                            createEncodePrimaryKeyExpression(pkeys, mitemList, model)));
            sb.append(gAttrTag("value", "${jfcSELECTLIST_VALUE}"));
            sb.append("/>");
        }

        sb.append("<input");
        sb.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
        sb.append(gAttrTag("type", "checkbox"));
        sb.append(gAttrTag("name", cbid));
        sb.append(gAttrTag("value",
                        createEncodePrimaryKeyExpression(pkeys, mitemList, model)));

        sb.append("<c:if test=\"${item.check == 'true'}\">");
        sb.append("checked=\"checked\"");
        sb.append("</c:if>");
        if ("all".equals(selecttype)) {
            StringBuilder js = new StringBuilder();
            js.append("<c:choose>");
            js
                            .append("<c:when test=\"${requestScope.__jfc_selectMode=='__UNSELECT'}\">");
            js.append("onClick=\"");
            js.append("if (!this.checked) { ");
            js.append("this.focusNode.form.elements['SELECTLIST_").append(
                            createEncodePrimaryKeyExpression(pkeys, mitemList, model)).append(
                            "'].value='");
            js.append(createEncodePrimaryKeyExpression(pkeys, mitemList, model));
            js.append("'; } ");
            js.append("else { this.focusNode.form.elements['SELECTLIST_").append(
                            createEncodePrimaryKeyExpression(pkeys, mitemList, model)).append(
                            "'].value='';}\"");
            js.append("</c:when>");
            js.append("<c:otherwise>");
            js.append("onClick=\"");
            js.append("if (this.checked) { ");
            js.append("this.focusNode.form.elements['SELECTLIST_").append(
                            createEncodePrimaryKeyExpression(pkeys, mitemList, model)).append(
                            "'].value='");
            js.append(createEncodePrimaryKeyExpression(pkeys, mitemList, model));
            js.append("'; } ");
            js.append("else { this.focusNode.form.elements['SELECTLIST_").append(
                            createEncodePrimaryKeyExpression(pkeys, mitemList, model)).append(
                            "'].value='';}\"");
            js.append("</c:otherwise>");
            js.append("</c:choose>");
            sb.append(js.toString());
        }
        sb.append("/>");

        if (this.tplman == null) {
            sb.append("</td>");

            if (condition4jsh_cb != null) {
                sb.append("</c:if>");
            }
        }
    }

    /**
     * Key expression for the loop variable "item"; called repeatedly with the same arguments, so
     * every place gets the same expression.
     */
    private String createEncodePrimaryKeyExpression(PrimaryKey[] pkeys,
                    List<Modelitem> mitemList, Model smodel) {
        return gValueOfMultiPrimaryKey(pkeys, mitemList, "item", smodel);
    }

    /**
     * Total width in percent shared among header columns when autoalignment is on; subclasses may
     * write extra header content here.
     */
    protected int gDisplayRowName_addinfo(StringBuilder sb, IModelChoice[] imc) {
        // サブクラスでオーバライド
        return 100;
    }

    /**
     * Result of gDisplayRowName: whether aggregate rows were generated, which switches the scroll
     * body to two divs, and the EL condition for the checkbox column, or null when the column is
     * unconditional.
     */
    protected class DisplayRowNameStatus {
        boolean isAggregateList;
        String condition4jsh_cb;

        DisplayRowNameStatus(boolean isAggregateList, String condition4jsh_cb) {
            this.isAggregateList = isAggregateList;
            this.condition4jsh_cb = condition4jsh_cb;
        }
    }

    /**
     * Builds the header node lists, writes one header tr per list and prepares aggregate rows in
     * lastRow. rownum counts labelled columns and sets the auto-aligned width share. Also fills
     * multiColumnLabelList, prefix_element_num and labelMarkMap, which the row code reads later.
     * Apart from its comment it writes nothing when the display model is empty or no node has a
     * label.
     */
    protected DisplayRowNameStatus gDisplayRowName(StringBuilder sb, IModelChoice[] imc) {

        if (this.tplman == null) {
            sb.append(comment("gDisplayRowName"));
        }

        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        if (idmc == null || idmc.length == 0) {
            // 表項目はなし
            return new DisplayRowNameStatus(false, null);
        }

        List<ElementNode> labelList = new ArrayList<ElementNode>();
        int rownum = 0;

        if (this.isUpdateList() && this.isOutputUpdatelistButtons()) {
            // 更新一覧用のボタン列のスペースを出す
            LNode lnode = new LNode("", "", "25", false, false);
            // Four header nodes for the cells written by gBody_updatelist_header, in the same
            // order; the last three show only when the target allows delete, copy or insert.
            // Together they count as one column for the width share.
            labelList.add(lnode);

            lnode =
                            new LNode("",
                                            rman.getValue("jsp.showlist.label.delete"), "35",
                                            false, false);
            lnode.setDisplaycheck(("${" +
                            convertELId(getMatchTarget()) + ".jfcdeleteable}"));
            lnode.setThalign("center");
            labelList.add(lnode);

            lnode = new LNode("", "", "62", false, false);
            lnode.setDisplaycheck(("${" +
                            convertELId(getMatchTarget()) + ".jfccopyable}"));
            labelList.add(lnode);

            lnode = new LNode("", "", "48", false, false);
            lnode.setDisplaycheck(("${" +
                            convertELId(getMatchTarget()) + ".jfcinsertable}"));
            labelList.add(lnode);
            rownum++;

        }

        /* addColumnStaticCheckbox */
        String condition = null;
        // Checkbox condition from bulk links (DeleteAll, SendMailAll, UpdateAll...) with a show
        // condition and a showflag. Flags f1 and f2 give "f1==true or f2==true or (!f1 and !f2)";
        // a single flag f1 gives only "f1==true", as "!f1" has no " and ". searchList adds "not
        // empty param['jfc_use_cb']" with "or". Null means no condition.
        if (pmodel.getSelectable() && isAddCheckboxElementInRow() &&
                        idref.equals(action.getIdref() + "_lp")) {

            // 一括処理のリンクの表示条件からチェックボックスの表示条件を作成する
            StringBuilder csb = new StringBuilder();
            for (IDisplaymodelChoice idm : idmc) {
                if (idm instanceof Link) {
                    Link link = (Link) idm;
                    String laction = link.getAction();
                    if ((laction.equals("DeleteAll") ||
                                    laction.equals("SendMailAll") || laction.startsWith("UpdateAll")) &&
                                    StringUtils.isNotBlank(link.getShowcondition())) {
                        String showflag = link.getShowflag();
                        if (StringUtils.isNotBlank(showflag)) {
                            if (condition == null) {
                                condition = "";
                            } else {
                                condition += " or ";
                            }
                            condition += (showflag + "==true");

                            if (csb.length() > 0) {
                                csb.append(" and ");
                            }
                            csb.append("!").append(showflag);
                        }
                    }
                }
            }

            if (csb.toString().indexOf(" and ") > 0) {
                condition = condition + " or (" + csb.toString() + ")";
            }

            if (action.getId().startsWith("searchList")) { // jfc_use_cb
                                                            // がパラメータで渡された場合、
                                                            // チェックボックスを出力する
                if (condition == null || condition.length() == 0) {
                    condition = "";
                } else {
                    condition += " or ";
                }
                condition += "not empty param['jfc_use_cb']";
            }

            // ヘッダの全選択用checkbox
            String cnt = null;
            // Header checkbox: selecttype "all" gives a box that submits action_CheckToggle and
            // starts checked in __UNSELECT mode, except for searchList, where the cell is empty.
            // Other select types get a box that toggles all row boxes on the client, unless the
            // showList process-all rule removes the column.
            if ("all".equals(action.getSelecttype())) {
                if (action.getId().startsWith("searchList")) {
                    cnt = "";
                } else {
                    cnt =
                                    "<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" name=\"toggle_allcheck\" onClick=\"this.focusNode.form.SENDACTION.name='action_CheckToggle';"
                                                    +
                                                    "this.focusNode.form.submit();\" <c:if test=\"${requestScope.__jfc_selectMode=='__UNSELECT'}\">checked=\"checked\"</c:if> >";
                }
            } else {
                boolean skip = false;
                if (action != null && action.getId().startsWith("showList")) {
                    boolean isProcessAll =
                                    AppSchemaUtil
                                                    .isExistCheckbox4ProcessAll(this.presentation);
                    if (!isProcessAll) {

                        skip = true;
                    }
                }
                if (!skip) {
                    cnt =
                                    "<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" name=\"toggle_allcheck\" onClick=\"toggleJshCheckBox("
                                                    + "this.focusNode.form"
                                                    + ", this.checked);\">";
                }
            }

            // A null cnt adds no header cell, while an empty string still adds one, so header and
            // row keep the same column count.
            if (cnt != null) {
                labelList.add(new HTMLElementNode(cnt,
                                "text-align: center; width: 20px; min-width: 20px;"
                                                + "max-width: 20px;", condition));
                rownum++;
            }
        }
        /* end:addColumnStaticCheckbox */

        String _name = null;
        String _type = null;
        String _width = null;
        boolean _isLabelNoWrap = false;
        boolean _isNoWrap = false;

        // 総計行用
        AggregateResultFormat aggregateResultFormat = new AggregateResultFormat();

        // Item-group counter for this pass; the local multiColumnList is rebuilt here from the
        // display model and read per group, and the local max_row holds the value
        // createMultiColumnList returns for the footer table class.
        int ditemg_row = 0;
        List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
        int max_row = JspBodyGenerator_multi_base.createMultiColumnList(displaymodel, multiColumnList);

        // List 0 is registered before the loop, so it gathers buttons, checkbox, plain items,
        // links and the first group's items, and later groups append after it.
        multiColumnLabelList.add(labelList);

        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitem) {
                Displayitem dmi = (Displayitem) idmc[i];
                // Plain items and links add to rownum only when they produce a labelled column;
                // item-group items do not count.
                rownum += gDisplayRowName_displayitem(dmi, imc, aggregateResultFormat, labelList);

            } else if (idmc[i] instanceof Link) {
                // Update lists show no link columns; row-click links, onlyOne links and
                // JFCPrintScreen links get no header either.
                if (isUpdateList()) {
                    continue;
                }

                Link link = (Link) idmc[i];
                _type = link.getType();
                if ("click".equals(_type)) { // 表では利用しない
                    continue;
                }
                if (link.getOnlyOne()) {
                    continue;
                }

                if ("JFCPrintScreen".equals(link.getAction())) {
                    continue;
                }

                _name = link.getName();
                String _label = link.getHeader();

                rownum += gHeaderLink(link, _label, _type, _name, _width, _isLabelNoWrap, _isNoWrap, labelList, pmodel);
            } else if (idmc[i] instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
                if (!ditemg.getUseMultipleLayout()) {
                    continue;
                }

                // Group n writes into list n, creating it when missing; group 0 shares list 0 with
                // the earlier columns.
                List<ElementNode> _labelList = null;
                if (ditemg_row < multiColumnLabelList.size()) {
                    _labelList = multiColumnLabelList.get(ditemg_row);
                } else {
                    _labelList = new ArrayList<ElementNode>();
                    multiColumnLabelList.add(_labelList);
                }

                gDisplayRowName_displayitemgroup(ditemg, imc, multiColumnList.get(ditemg_row), aggregateResultFormat, _labelList);

                // For the first group, prefix_element_num is one past the last node with a blank
                // label or name. Example: four update-list nodes, the checkbox cell, then items
                // "a" and "b": scanning from the end, "b" and "a" have labels, the checkbox is not
                // an LNode, and index 3 is blank, so the value is 4. With no such node it is 0.
                if (ditemg_row == 0) {

                    int tmp_num = 0;
                    int _size = _labelList.size();

                    for (int j = _size - 1; j >= 0; j--) {
                        ElementNode _node = _labelList.get(j);

                        if (_node instanceof LNode) {
                            LNode ln = (LNode) _node;
                            if (StringUtils.isBlank(ln.label) ||
                                            StringUtils.isBlank(ln.name)) {
                                tmp_num = j + 1; // 次から本体
                                break;
                            }
                        }
                    }

                    prefix_element_num = tmp_num;
                }

                if (ditemg_row > 0) {
                    // Later header rows get blank nodes in front and padding before their marked
                    // item so they line up with row 0.
                    adjustLabelListLayout(_labelList, multiColumnLabelList);

                }

                ditemg_row++;
            }
        }

        // ヘッダが一つも実装されていない場合、何も出力しない
        boolean isOutputLabelFlag = false;
        // Header rows are written only if some LNode has a non-empty label; otherwise the checkbox
        // condition is still returned so the row cells can use it.
        LNode ln = null;

        l2: for (List<ElementNode> _labelList : multiColumnLabelList) {
            if (_labelList.size() > 0) {
                for (int i = 0; i < _labelList.size(); i++) {
                    Object o = _labelList.get(i);
                    if (o instanceof LNode) {
                        ln = (LNode) o;
                        if (ln.label != null && ln.label.length() > 0) {
                            isOutputLabelFlag = true;
                            break l2;
                        }
                    }
                }
            }
        }

        if (!isOutputLabelFlag) {
            return new DisplayRowNameStatus(false, condition);
        }

        int count = 0;
        for (List<ElementNode> _labelList : multiColumnLabelList) {
            // Each list becomes one tr; count is its row number and the list count sets the
            // rowspan of the leading cells.
            gDisplayRowName0(sb, imc, rownum, count++, multiColumnLabelList.size(), _labelList, _width);
        }

        StringBuilder aggregateResultsRow = new StringBuilder();
        boolean ret = false;

        count = 0;
        for (List<ElementNode> _labelList : multiColumnLabelList) {
            // Each header row may produce aggregate rows; ret is true if any did.
            ret |= gAddAggregateResultsRow(aggregateResultsRow, count++, _labelList, aggregateResultFormat);
        }

        if (ret) {
            if (this.tplman == null) {
                String fixTableIdPrefix = action.getIdref();
                String childId = getChildId();
                if (StringUtils.isNotBlank(childId)) {
                    fixTableIdPrefix = childId;
                }

                String showListScrollType = this.displaymodel.getShowListScrollType();

                // For scrollrow lists the aggregate rows go into a footer: the body table and its
                // two divs are closed and div prefix_footer1 (with "_left" when rowfix is set and
                // rowfixscroll is "none") opens a table for them. Two divs are closed because
                // gBody opens two body divs whenever aggregate rows exist.
                if (showListScrollType.equals("scrollrow")) {
                    // 行方向にスクロールする場合、集計行はフッタ用のdivに出力する
                    // 集計行はsbではなくlastRowにappendする。

                    String scrollRowTableClass = null;
                    if (isUpdateList()) {
                        scrollRowTableClass = "display_table_ul";
                    } else {
                        scrollRowTableClass = "display_table_sl";
                    }

                    // 集計行のためにテーブルを閉じる

                    lastRow.append("</table>");

                    lastRow.append("</div>");
                    lastRow.append("</div>");

                    StringBuilder cssid = new StringBuilder();
                    cssid.append(fixTableIdPrefix).append("_footer1");

                    String css_table = "display_table";
                    if (max_row > 1) {
                        css_table += "_multi";
                    }

                    if (!"none".equals(this.displaymodel.getRowfix()) &&
                                    "none".equals(this.displaymodel.getRowfixscroll())) {
                        cssid.append("_left");

                    }

                    if ("left".equals(this.displaymodel.getRowfix())) {
                        css_table = "display_table_wide";
                    }

                    lastRow.append("<div id=\"").append(cssid).append(
                                    "\" style=\"width:100%;overflow:auto\">");

                    lastRow.append("<table class=\"" + css_table + " " +
                                    scrollRowTableClass + "\" cellspacing=\"1\">");
                }

            }
            lastRow.append(aggregateResultsRow);

        }
        return new DisplayRowNameStatus(ret, condition);
    }

    /**
     * Brings a later header row into line with row 0. First it inserts at the front one blank copy
     * of each of row 0's leading nodes (prefix_element_num of them): an empty HTML cell for an
     * HTML node, a label-less clone for an LNode. Then it records in labelMarkMap the index of
     * every marked node in every row except the last, which is the current list, since
     * gDisplayRowName registers it before calling. Finally blank nodes are inserted before the
     * first marked node so it reaches its recorded index.
     */
    private
                    void adjustLabelListLayout(List<ElementNode> labelList,
                                    List<List<ElementNode>> srcListList) {
        // 最初の部分の空白だけ調整
        int prepartBlankSize = prefix_element_num;
        List<ElementNode> srcList = srcListList.get(0);
        for (int i = 0; i < prepartBlankSize; i++) {
            ElementNode node = srcList.get(i);
            if (node instanceof HTMLElementNode) {
                HTMLElementNode n_hnode = new HTMLElementNode("", "", null);
                labelList.add(i, n_hnode);

            }
            if (node instanceof LNode) {
                LNode lnode = (LNode) node;

                LNode n_lnode = new LNode(lnode);
                n_lnode.label = "";
                labelList.add(i, n_lnode);
            }
        }

        // labelMarkを使って、次のリストの必要な空セルを追加する

        int index;
        int size = srcListList.size();
        // ラベルマークの位置をmapへ格納する
        for (int i = 0; i < size - 1; i++) {
            List<ElementNode> _list = srcListList.get(i);
            index = 0;
            for (ElementNode node : _list) {
                if (node instanceof LNode) {
                    LNode lnode = (LNode) node;

                    if (StringUtils.isNotBlank(lnode.labelMark)) {
                        labelMarkMap.put(lnode.labelMark, index);
                    }
                }
                index++;
            }
        }

        if (labelMarkMap.size() > 0) {
            // ラベルマークが設定されているので、位置を調べる
            ElementNode node;
            Integer pos;
            int curr_size = labelList.size();
            for (int i = 0; i < curr_size; i++) {
                node = labelList.get(i);
                if (node instanceof LNode) {
                    LNode lnode = (LNode) node;
                    if (StringUtils.isNotBlank(lnode.labelMark)) {
                        pos = labelMarkMap.get(lnode.labelMark);
                        if (pos != null) {
                            // Example: mark "x" recorded at index 5 and found here at index 3
                            // gives 5 - 3 = 2 blank nodes inserted at 3, which moves it to index
                            // 5. Only the first marked node of the row is adjusted, and a mark
                            // recorded at or before its current index adds nothing.
                            for (int j = i; j < pos.intValue(); j++) {
                                labelList.add(i, new LNode("", ""));
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    private
                    void gDisplayRowName_displayitemgroup(Displayitemgroup ditemg,
                                    IModelChoice[] imc, List<IDisplaymodelChoice> list,
                                    AggregateResultFormat aggregateResultFormat, List<ElementNode> labelList) {

        // Adds a header node for each displayitem in the group's column list; other entries are
        // ignored. Only multi-layout groups reach here.
        if (!ditemg.getUseMultipleLayout()) {
            logger.error("[Internal Error] illegal displayitemgroup element is detected, " + ditemg);
            return;
        }

        for (IDisplaymodelChoice idc : list) {
            if (idc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idc;
                gDisplayRowName_displayitem(ditem, imc, aggregateResultFormat, labelList);
            }
        }
    }

    protected
                    int gDisplayRowName_displayitem(Displayitem dmi, IModelChoice[] imc,
                                    AggregateResultFormat aggregateResultFormat, List<ElementNode> labelList) {

        // Adds at most one header node for dmi and returns 1 for a labelled item column, else 0. A
        // blank name gives an empty spacer node. Otherwise the aggregate format is recorded, and
        // the first model item with that name adds a node unless the display type is "hidden" or
        // the item is hidden. The label is the display item's label name, else the model label,
        // else the name. Items whose store or related model item cannot be found are logged and
        // skipped.
        int rownum = 0;
        String _name = dmi.getName();

        String _type = dmi.getType();

        String _width = dmi.getLabelwidth();
        if (_width == null || _width.length() == 0) {
            _width = null;
        }

        String _height = dmi.getHeight();
        String _labelHeight = dmi.getLabelheight();

        boolean _isLabelNoWrap = dmi.getLabelnowrap();
        boolean _isNoWrap = dmi.getNowrap();

        String _thalign = dmi.getThalign();
        String _thvalign = dmi.getThvalign();

        JspComponent_ifLogon jcl =
                        new JspComponent_ifLogon(dmi.getPrincipals(), dmi.getPermname(), dmi
                                        .getPermclass(), dmi.getPermactions(), dmi.getLabel(),
                                        idref, this);

        if (_name == null || _name.length() == 0) {
            // name属性値なしの場合、空のラベルとする

            LNode _lnode = new LNode(_name, "", _width, false, false);
            _lnode.setJspComponentIfLogon(jcl);

            labelList.add(_lnode);

        } else {

            // 総計行の書式設定
            aggregateResultFormat.setAlignment(_name, dmi.getAlign(), dmi.getValign());
            aggregateResultFormat.setNumberFormat(_name, dmi.getNumberformat());
            aggregateResultFormat.setNowrap(_name, dmi.getNowrap());

            for (int j = 0; j < imc.length; j++) {
                if (imc[j] instanceof Modelitem) {
                    Modelitem pitem = (Modelitem) imc[j];
                    String name = pitem.getName();
                    if (name == null) {
                        continue;
                    }

                    String _label = dmi.getLabelname();
                    if(StringUtils.isBlank(_label)) {
                    	_label = pitem.getLabel();
                    }
                    if (_label == null || _label.length() == 0) {
                        _label = name;
                    }

                    if (!_name.equals("") && name.equals(_name) &&
                                    !("hidden".equals(_type)) &&
                                    !AppSchemaUtil.isHiddenDisplayitem(dmi)) {

                        LNode _lnode = null;
                        boolean isZeroOrMore = false;

                        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                        Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
                        if (mitem == null) {
                            logger.error("[Internal Error] mitemname is null. smodelid:" + smodel.getId() +
                                            " mitemname:" + pitem.getName());
                            continue;
                        }

                        Modelitem sitem =
                                        AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                                                        project, smodel.getId(), mitem);
                        if (sitem == null) {
                            logger.error("[Internal Error] sitem is null. smodelid:" + smodel.getId() +
                                            " mitem:" + mitem);
                            continue;
                        }

                        boolean isMultiple = AppSchemaUtil.isMultiple(this.project, sitem);
                        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                        boolean isRelation = !(relation == null);

                        // Multiple-valued or related items are flagged zero-or-more, and the
                        // not-null flag comes from the presentation item and the related item; the
                        // update-list header uses it to pick the not-null class.
                        if (isMultiple || isRelation) {
                            isZeroOrMore = true;
                        }

                        boolean isNotnull = AppSchemaUtil.hasNotnull(pitem, sitem);
                        _lnode =
                                        new LNode(_name, _label, _width, _isLabelNoWrap,
                                                        _isNoWrap, isZeroOrMore, isNotnull);

                        _lnode.setThalign(_thalign);
                        _lnode.setThvalign(_thvalign);

                        _lnode.setLabelHeight(_labelHeight);
                        _lnode.setHeight(_height);
                        _lnode.setJspComponentIfLogon(jcl);

                        int colspan = dmi.getColspan();
                        if (colspan > 1) {
                            _lnode.setColspan(colspan);
                        }

                        int rowspan = dmi.getRowspan();
                        if (rowspan > 1) {
                            _lnode.setRowspan(rowspan);
                        }

                        // The displayitem's label attribute acts as a mark shared by items that
                        // should sit in the same column across header rows; adjustLabelListLayout
                        // and gBody_Displayitemgroup align by it.
                        String labelMark = dmi.getLabel();

                        if (StringUtils.isNotBlank(labelMark)) {
                            _lnode.setLabelMark(labelMark);
                        }

                        String _labelstyle = dmi.getLabelstyle();
                        if (StringUtils.isNotBlank(_labelstyle)) {
                            _lnode.setLabelstyle(_labelstyle);
                        }

                        labelList.add(_lnode);

                        rownum++;

                        return rownum;
                    } // if
                }
            } // for
        }
        return rownum;
    }
    
    /**
     * Writes one header tr from labelList. HTML cells are written only in row 0 and span all
     * header rows. Each LNode is wrapped in its iflogon parts, its displaycheck test and, for
     * model items, a test that __display_<name> is not null. In rows after the first, blank-name
     * LNodes are skipped, since row 0's blank cells already span them. Fragment names are
     * "<target>.<name>_<index>_<row>.header" plus a suffix, unique per cell.
     */
    protected
                    void gDisplayRowName0(StringBuilder sb, IModelChoice[] imc, int rownum,
                                    int colnum, int maxColumnSize, List<ElementNode> labelList, String _width) {

        if (this.tplman == null) {
            sb.append("<tr>");
        }

        if (rownum == 0) {
            rownum = 1;
        }

        // rownum 0 is raised to 1 before dividing: 4 labelled columns give 100 / 4 = 25, so each
        // auto-aligned column gets "25%".
        int width_length = gDisplayRowName_addinfo(sb, imc);
        int width_value = width_length / rownum;

        // 自動調整設定(=ラベル幅を一意に決めるのではなく、全体幅で決める指定)
        boolean isAutoalignment = displaymodel.getAutoalignment();

        LNode ln = null;

        for (int i = 0; i < labelList.size(); i++) {
            Object o = labelList.get(i);
            if (o instanceof HTMLElementNode) {
                HTMLElementNode element = (HTMLElementNode) o;

                if (this.tplman == null) {
                    if (colnum == 0) {
                        // 複数列の場合、一番左端以外thは出力しない

                        String condition = element.getCondition();
                        if (StringUtils.isNotBlank(condition)) {
                            sb.append("<c:if test=\"${");
                            sb.append(condition);
                            sb.append("}\">");
                        }
                        sb.append("<th");

                        if (maxColumnSize > 1) {
                            sb.append(" rowspan=\"" + maxColumnSize + "\"");
                        }

                        if (isUpdateList() && ln != null && ln.isNotnull) {
                            sb.append(gAttrTag("class", "display_label_list_notnull"));
                        } else {
                            sb.append(gAttrTag("class", "display_label_list"));
                        }

                        String style = element.getStyle();
                        if (StringUtils.isNotBlank(style)) {
                            sb.append(gAttrTag("style", style));
                        }
                        sb.append(">");

                        sb.append(element.getContent());
                        sb.append("</th>");

                        if (StringUtils.isNotBlank(condition)) {
                            sb.append("</c:if>");
                        }
                    }
                }
                continue;
            }

            ln = (LNode) o;

            // Index and row number in the block name keep it unique even when the same item name
            // or a blank name appears in several cells.
            String block_name =
                            getMatchTarget() + "." + ln.name + "_" + i + "_" + colnum +
                                            ".header";
            // 権限による出力のコントロール for iflogon JSP component
            JspComponent_ifLogon jcl = ln.jcl;
            String jcl_src0 = null;
            String jcl_src1 = null;

            if (jcl != null) {
                jcl_src0 = jcl.getBeforePart("");
                jcl_src1 = jcl.getAfterPart("");
            }

            if (jcl_src0 != null && jcl_src0.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src0);

                if (this.tplman == null) {
                    insertWagbyBlockTag(block_name + ".pre_iflogon", _sb0);
                    sb.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(block_name + ".pre_iflogon", _sb0.toString());
                }
            }

            StringBuilder sb0 = new StringBuilder();

            if (ln.displaycheck != null) {
                sb0.append("<c:if test=\"").append(ln.displaycheck).append(
                                "\">");
            }

            Modelitem pitem = AppSchemaUtil.getModelitem(ln.name, this.pmodel);

            String displayVarnameAsLabelClass = createDisplayVarname(ln.name);

            if (pitem != null) {
                // フィールド制御による出力の抑制
                sb0.append("<c:if test=\"${");
                sb0.append(displayVarnameAsLabelClass).append(" != null"); 
                sb0.append("}\">");
            }

            if ((ln.displaycheck != null) || (pitem != null)) {
                if (this.tplman == null) {
                    insertWagbyBlockTag(block_name + ".pre_control", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(block_name + ".pre_control", sb0.toString());
                }
            }

            if (ln.visible) {
                boolean isOutputThFlag = true;
                if (colnum > 0 && StringUtils.isBlank(ln.name)) {
                    isOutputThFlag = false;
                }

                if (isOutputThFlag == true) {
                    if (this.tplman == null) {
                        boolean needsNowrapAsStyle = false;
                        sb.append("<th");

                        if (colnum == 0 && StringUtils.isBlank(ln.name) &&
                                        maxColumnSize > 1) {
                            sb.append(" rowspan=\"" + maxColumnSize + "\"");
                        }

                        // Class: in update lists, not-null and blank-name columns get fixed nowrap
                        // classes and other columns the __display_<name> variable plus an inline
                        // nowrap style. Elsewhere blank-name columns are button columns at width
                        // 1%, and named columns take the variable class, with a nowrap style when
                        // labelnowrap is set.
                        if (isUpdateList()) {
                            if (ln.isNotnull) {
                                // nowrap
                                sb.append(gAttrTag("class", "display_label_list_nowrap_notnull"));
                            } else if (StringUtils.isBlank(ln.name)) {
                                // nowrap
                                sb.append(gAttrTag("class", "display_label_list_nowrap"));
                            } else {
                                sb.append(gAttrTag("class", "<c:out value='${" + displayVarnameAsLabelClass + "}'/>"));
                                needsNowrapAsStyle = true;
                            }
                        } else if (StringUtils.isBlank(ln.name)) {
                            String cssClass = "display_label_list";
                            if (ln.isLabelNoWrap) {
                                cssClass += "_nowrap";
                            }
                            sb.append(gAttrTag("class", cssClass +
                                            " display_label_button"));
                            sb.append(gAttrTag("style", "width:1%;"));
                        } else {
                            sb.append(gAttrTag("class", "<c:out value='${" + displayVarnameAsLabelClass + "}'/>"));
                            if (ln.isLabelNoWrap) {
                                needsNowrapAsStyle = true;
                            }
                        }

                        if (ln.labelHeight != null && ln.labelHeight.length() > 0 && this.tplman == null) {
                            sb.append(gAttrTag("height", ln.labelHeight));
                        }

                        // 項目の幅の割当
                        if (isAutoalignment) {
                            _width = width_value + "%";
                        } else {
                            _width = ln.width;
                        }

                        if (StringUtils.isNotBlank(_width)) {
                            sb.append(gAttrTag("width", _width));

                        } else if (StringUtils.isBlank(ln.name)) {

                        }

                        
                        if (ln.labelstyle != null) {
                            sb.append(gAttrTag("style", ln.labelstyle));
                        } else if (needsNowrapAsStyle) {
                            sb.append(gAttrTag("style", "white-space: nowrap; word-wrap: normal;"));
                        }
                        sb.append(gThAlignProperty(ln.thalign, ln.thvalign));

                        if (ln.colspan > 1) {
                            sb.append(gAttrTag("colspan", String.valueOf(ln.colspan)));
                        }

                        if (ln.rowspan > 1) {
                            sb.append(gAttrTag("rowspan", String.valueOf(ln.rowspan)));
                        }

                        sb.append(">");
                    }

                    // Label text is written even with a template manager, where the th tags
                    // themselves are left out.
                    outputLabel(ln, sb);

                    if (this.tplman == null) {
                        sb.append("</th>");
                    }
                }

            } else if (ln.isDisplayNone && this.tplman == null) {
                sb.append("<th");
                sb.append(gAttrTag("style", "display:none"));
                sb.append(">");

                sb.append("</th>");
            }

            sb0 = new StringBuilder();

            // フィールド制御による出力の抑制
            if (pitem != null) {
                sb0.append("</c:if>");
            }

            if (ln.displaycheck != null) {
                sb0.append("</c:if>");
            }

            if ((ln.displaycheck != null) || (pitem != null)) {
                if (this.tplman == null) {
                    insertWagbyBlockTag(block_name + ".post_control", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(block_name + ".post_control", sb0.toString());
                }
            }

            if (jcl_src1 != null && jcl_src1.length() > 0) {

                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src1);

                if (this.tplman == null) {
                    insertWagbyBlockTag(block_name + ".post_iflogon", _sb0);
                    sb.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(block_name + ".post_iflogon", _sb0.toString());
                }
            }
        }

        outputAdditionalLabel(sb);

        if (this.tplman == null) {
            sb.append("</tr>");
        }
    }

    /**
     * Named, non-child columns get a sort link when the action has a condition list, unless the
     * item relates to a model with a composite key. Otherwise, and for unnamed labels, a resource
     * key is built from the name (or "__dummy") and the label, registered with
     * JFCAppResourceGenerator and written as a fmt:message. An unnamed node with an empty label
     * writes nothing.
     */
    protected void outputLabel(LNode ln, StringBuilder sb) {
        if (ln.name != null && ln.name.length() > 0 &&
                        !AppSchemaUtil.hasChildPart(ln.name)) {

            // 検索条件がある場合、ラベルをソート用のリンクにする
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);

            StringBuilder sb0 = new StringBuilder();

            boolean outputSortableAnchor = false;
            if (conditionlist != null) {
                outputSortableAnchor = true;

                Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                Modelitem mitem = AppSchemaUtil.getModelitem(ln.name, smodel);
                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if (relation != null) {
                    Model rmodel = (Model) (relation.getIdrefAsIRNode());
                    PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                    if (r_pkeys != null && r_pkeys.length > 1) {
                        // 参照先が複合キーの場合はソートリンクにしない
                        outputSortableAnchor = false;
                    }
                }
            }

            if (outputSortableAnchor) {
                gOutputSortableAnchor(sb0, ln.name, ln.label, convertELId(getMatchTarget()));
            } else {
                // ラベル属性からリソース属性を生成
                String _label = getLabelBodyPart(ln.label);
                String rkey = createResourceKey(ln.name, _label);
                JFCAppResourceGenerator.put(rkey, _label);

                // メッセージタグのキー文字列を生成
                sb0.append("<fmt:message key=\"");
                sb0.append(rkey); // 表示されるラベル属性
                sb0.append("\"/>");
            }

            if (this.tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + ln.name + ".label", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + ln.name + ".label", sb0
                                .toString());
            }
        } else {
            if (ln.label == null || ln.label.length() <= 0) {
                return;
            }

            String _label = getLabelBodyPart(ln.label);
            String key = (ln.name != null && ln.name.length() > 0 ? ln.name : "__dummy");
            String rkey = createResourceKey(key, _label);
            JFCAppResourceGenerator.put(rkey, _label);

            StringBuilder sb0 = new StringBuilder();
            sb0.append("<fmt:message key=\"");
            sb0.append(rkey);
            sb0.append("\"/>");

            if (this.tplman == null) {
                insertWagbyBlockTag(rkey + ".label", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(rkey + ".label", sb0.toString());
            }

        }
    }

    protected void outputAdditionalLabel(StringBuilder sb) {
        // サブクラスで追加処理の実装可能
    }

    /**
     * Writes a sort link shown only when name is in the space-separated sortable list of id. The
     * URL is the presentation file name, else its idref, plus ".do": "showListCustomer" gives
     * "showListCustomer.do?action_<header>Sort=<name>". When this column is the current sort key
     * an image shows normal or reverse order; otherwise only the plain label is shown.
     */
    protected void gOutputSortableAnchor(StringBuilder sb, String name, String label, String id) {
        String url = presentation.getFilename();
        if (url == null || url.length() == 0) {
            url = presentation.getIdref();
        }
        url = url + ".do";

        String actionHeader = this.displaymodel.getActionheader();
        if (actionHeader == null) {
            actionHeader = "";
        }

        sb.append("<c:set var=\"__display_sortlink\" value=\"false\"/>");
        sb.append("<c:forEach var=\"__sortkey\" items=\"${fn:split(");
        sb.append(id).append(".sortable, ' ')}\">");
        sb.append("<c:if test=\"${__sortkey == '").append(name).append("'}\">");
        sb.append("<c:set var=\"__display_sortlink\" value=\"true\"/>");
        sb.append("</c:if>");
        sb.append("</c:forEach>");
        sb.append("<c:choose>");
        sb.append("<c:when test=\"${__display_sortlink == 'true'}\">");

        sb.append("<a href=\"").append(url).append("?action_" + actionHeader +
                        "Sort=").append(name).append("\"");
        sb.append(">");

        // ラベル属性からリソース属性を生成
        String _label = getLabelBodyPart(label);
        String rkey = createResourceKey(name, _label);
        JFCAppResourceGenerator.put(rkey, _label);

        // メッセージタグのキー文字列を生成
        sb.append("<fmt:message key=\"").append(rkey).append("\"/>");

        // ソートマークの出力
        sb.append("<c:if test=\"${").append(id).append(".sort").append(
                        " == '").append(name).append("'}\">");
        sb.append("<c:choose>");
        sb.append("<c:when test=\"${").append(id).append(".order == 'normal'}\">");
        sb.append("<img src=\"img/sortmarkNormal.png\" border=\"0\"/>");
        sb.append("</c:when>");
        sb.append("<c:otherwise>");
        sb.append("<img src=\"img/sortmarkReverse.png\" border=\"0\"/>");
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
        sb.append("</c:if>");

        sb.append("</a>");
        sb.append("</c:when>");
        sb.append("<c:otherwise>");
        sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
    }

    /**
     * Adds the header node for a link column and returns 1 when it has a name. The label falls
     * back to the model item's label, then its name, then the link name. Unnamed links give a
     * blank-name node carrying the link action; invisible ones are not drawn and, on lists with
     * rowfix "left", get a hidden th.
     */
    protected int gHeaderLink(Link link, String _label, String _type,
                    String _name, String _width, boolean _isLabelNoWrap, boolean _isNoWrap,
                    List<ElementNode> labelList, Model pmodel) {
        int ret = 0;

        Modelitem _pitem = AppSchemaUtil.getModelitem(_name, pmodel);

        if ((_label == null || _label.length() == 0) && (_pitem != null)) {
            // モデルより持ってくる
            _label = _pitem.getLabel();
            if (_label == null || _label.length() == 0) {
                _label = _pitem.getName();
            }
        }
        if (_label == null || _label.length() == 0) {
            _label = _name;
        }

        if ((_name == null || _name.length() == 0) && (_pitem != null)) {
            _name = _pitem.getName();
        }

        if (_width == null || _width.length() == 0) {
            _width = null;
        }

        if (!(_name == null || _name.length() == 0)) {
            labelList.add(new LNode(_name, _label, _width, _isLabelNoWrap, _isNoWrap));
            ret = 1;
        } else {
            LNode lnode = new LNode("", _label, _width, false, false);
            lnode.setAction(link.getAction());

            if (!link.getVisible()) {
                lnode.visible = false; // ラベルを持っているが出力しない
                if ("left".equals(displaymodel.getRowfix())) {
                    lnode.isDisplayNone = true; // thにdisplay:none属性を追加する
                }
            }

            labelList.add(lnode);

            ret = 0;
        }

        return ret;
    }

    @Override
    protected
                    void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
                                    Map<String, Object> attrMap) {
        // Writes the value cell of one item. It looks the item up by name in the presentation
        // model and in the store model (for a "list" model, in the model it refers to). A missing
        // presentation item logs an error and writes nothing; a missing store item logs, writes a
        // placeholder comment and closes the cell. storeref items take the type and relation of
        // the item they refer to.
        if (this.tplman == null) {
            sb.append(comment("gModelitem"));
        } 

        boolean isFinishElement = true;

        String name = ditem.getName();

        IModelChoice[] pimc = pmodel.getContent();
        Modelitem ptarget = null;
        for (int i = 0; i < pimc.length; i++) {
            if (!(pimc[i] instanceof Modelitem)) {
                continue;
            }
            Modelitem mitem = (Modelitem) pimc[i];
            if (mitem.getName().equals(name)) {
                ptarget = mitem;
                break;
            }
        }

        if (ptarget == null) {
            Object[] o =
                            {action.getId(), name, pmodel.getId() };
            logger.error(rman.getValue("value.null.displayitem.pmodel", o));
            return;
        }

        Modelitem starget = null;

        IRNode node = pmodel.getIdrefAsIRNode();

        if (node != null && (node instanceof Model)) {

            Model smodel = (Model) node;
            if ("list".equals(smodel.getType())) {
                // listモデルの場合、参照先のモデルを利用する
                Model lmodel = smodel;

                node = lmodel.getIdrefAsIRNode();
                if (node != null && (node instanceof Model)) {
                    smodel = (Model) node;
                }
            }

            IModelChoice[] simc = smodel.getContent();

            for (int i = 0; i < simc.length; i++) {
                if (!(simc[i] instanceof Modelitem)) {
                    continue;
                }

                Modelitem mitem = (Modelitem) simc[i];
                if (mitem.getName().equals(name)) {
                    starget = mitem;
                    break;
                }
            }
        }

        isFinishElement = gStartElement(sb, ditem, starget, attrMap);

        if (starget == null) {
            Object[] o = {action.getId(), pmodel.getId(), pmodel.getIdref(), name };
            logger.error(rman.getValue("value.null.show.starget", o));
            if (this.tplman == null) {
                sb.append("<%-- No proper element is found. --%>");
            } 
            if (isFinishElement) {
                gFinishElement(sb, ditem, attrMap);
            }
            return;
        }

        String type = starget.getType();

        Relation relation = null;
        if ("storeref".equals(type)) {

            Modelitem _mitem =
                            AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, pmodel
                                            .getIdref(), starget);

            type = _mitem.getType();
            relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);

        } else if ("masterref".equals(type)) {

            relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
        }

        // Related items are rendered by relation type prefix: combo, search, check or radio; any
        // other type is logged and no value is written, though the cell is still closed.
        if ("masterref".equals(type) || "storeref".equals(type)) {
            type = getRelationType(ditem, relation);
            if (type.startsWith("combo")) {
                gValueOf_combo(sb, ditem, starget, ptarget, "item", false);
            } else if (type.startsWith("search")) {
                gValueOf_search(sb, ditem, starget, ptarget, "item", false);
            } else if (type.startsWith("check")) {
                gValueOf_check(sb, ditem, starget, ptarget, "item", false);
            } else if (type.startsWith("radio")) {
                // Radio relations that also show unchecked options are drawn on showList as a
                // checklist with radio images for the chosen and unchosen states.
                if (relation.getDisplaynotcheckeditem() &&
                                "showList".equals(getActionType())) {

                    gValueOf_check(sb, ditem, starget, ptarget, "item", false, new ImageContainer() {
                        @Override
                        String getYesImage() {

                            return "img/radio_Y.gif";
                        }

                        @Override
                        String getNoImage() {

                            return "img/radio_N.gif";
                        }

                    });

                } else {
                    gValueOf_radio(sb, ditem, starget, ptarget, "item", false);
                }
            } else {
                logger.error("Unknown type:" + type + "," + ditem);
            }
        } else {
            gValueOf(sb, ditem, starget, ptarget, "item");
        }

        if (isFinishElement) {
            gFinishElement(sb, ditem, attrMap);
        }
    }

    @Override
    protected
                    boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem mitem,
                                    Map<String, Object> attrMap) {
        return gStartElement(sb, ditem, mitem, attrMap, false);
    }

    /**
     * Opens the value cell. With a template manager nothing is written and false is returned, so
     * callers skip gFinishElement, unless isForceOutputFlag is set. On the td path layout
     * attributes come from attrMap; nowrap is added unless the item is a textarea using a pre tag.
     */
    protected
                    boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem mitem,
                                    Map<String, Object> attrMap, boolean isForceOutputFlag) {

        if (!isForceOutputFlag && this.tplman != null) {
            return false;
        }

        sb.append(comment("gStartElement"));
        if (isSetClassOnTD()) {

            String _valueClass = (String) attrMap.get("valueClass"); // 行ごとの色のバリエーションを処理するのに利用できるエントリ
            if (_valueClass == null || _valueClass.length() == 0) {
                _valueClass = "display_field_list,display_field2_list"; // 交互に表示
            }
            gExpandAttrMap0("c:set var=\"__class\"", "value", _valueClass, "__position.index", sb);

            String _selected_classname = null;
            String _valueClass_onMouseOut = null;
            int ptr = _valueClass.indexOf(",");
            if (ptr > 0) {
                _selected_classname = _valueClass.substring(0, ptr);
                _valueClass_onMouseOut =
                                "this.className='" + _valueClass.substring(0, ptr) +
                                                "',this.className='" +
                                                _valueClass.substring(ptr + 1) + "'";
            } else {
                _selected_classname = _valueClass;
                _valueClass_onMouseOut = _valueClass;
            }
            _selected_classname = _selected_classname + "_selected";
            gExpandAttrMap0("c:set var=\"_onMouseOut\"", "value", _valueClass_onMouseOut,
                            "__position.index", sb);

            sb.append("<td class=\"${__class}\" onMouseOut=\"${_onMouseOut}\" ");
            sb.append("onMouseOver=\"");
            sb.append("this.className='" + _selected_classname + "'");
            sb.append("\" ");
        } else {
            sb.append("<td");

            String[] attrs = new String[]{"align", "valign", "height", "colspan", "rowspan", "width"};
            if ((!ditem.getType().equals("textarea")) || (!ditem.getUsePreTag())) {
                // preタグを利用する複数行項目の場合は、nowrapを出さない
                attrs = ArrayUtils.add(attrs, "nowrap");
            }
            gExpandAttrMap(attrMap, attrs, sb);
        }

        // Radio and check relations skip the item style unless stylePlace is "around" or "all";
        // since getActionType returns "showList" here, the style branch is taken anyway unless a
        // subclass changes it. The style returned by removeStyleAttribute goes in front:
        // "color:red" and "width:10px" give "color:red;width:10px".
        boolean useStyle = true;
        Relation _relation = AppSchemaUtil.getRelation(mitem);
        if ((_relation != null) &&
                        (("radio".equals(_relation.getType())) || ("check"
                                        .equals(_relation.getType())))) {
            useStyle = false;
        }

        String stylePlace = ditem.getStylePlace();
        if ((useStyle && StringUtils.isEmpty(stylePlace)) ||
                        (getActionType().equals("showList")) || ("around".equals(stylePlace)) ||
                        ("all".equals(stylePlace))) {

            String style = createStyle(pmodel, ditem, getActionType());
            if (style != null && style.length() > 0) {

                String o_style = removeStyleAttribute(sb);
                if (StringUtils.isNotBlank(o_style)) {
                    if (!o_style.endsWith(";")) {
                        o_style = o_style + ";";
                    }
                    style = o_style + style;
                }
                sb.append(gAttrTag("style", style));
            }

        }

        sb.append(">");

        return true;
    }

    @Override
    protected
                    void gValueOf_single(StringBuilder sb, Displayitem ditem, Modelitem sitem,
                                    Modelitem pitem, String id, String name) {
        // Only the part after the first slash is kept: "parent/child" gives "child"; a slash at
        // position 0 is left in place.
        if (name == null) {
            name = (sitem == null ? ditem.getName() : sitem.getName());
        }
        if (name.indexOf("/") > 0) {

            name = name.substring(name.indexOf("/") + 1);
        }

        gValueOf_single0(sb, ditem, sitem, pitem, id, name);
    }

    @Override
    protected
                    void gValueOf_multi(StringBuilder sb, Displayitem ditem, Modelitem sitem,
                                    Modelitem pitem, String id) {
        String name = (sitem == null ? ditem.getName() : sitem.getName());
        if (name.indexOf("/") > 0) {
            name = name.substring(name.indexOf("/") + 1);
        }

        gValueOf_multi0(sb, ditem, sitem, pitem, name, id, null);
    }

    @Override
    protected
    void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem,
                    Modelitem pitem, String id, boolean isChildFlag, ImageContainer imageContainer) {
        // Renders a check-type relation value. A non-container value with exactly one entry is
        // shown as a plain span; otherwise entries go in a table of columnsize columns (4 when 0),
        // or run inline when a separator is set. Container items loop over parent entries and then
        // their child entries inside c:catch. Masterref items show only chosen entries unless
        // yes/no images are on; entries need content or an id.
        if (this.tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }
        StringBuilder sb0 = new StringBuilder();
        String fname = ditem.getName();

        String pname = null; // 親コンテナ名
        String cname = null; // 子ども名
        boolean containerFlag = false; // コンテナフラグ

        if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;

        }

        if (containerFlag) {
            pname = AppSchemaUtil.getParentPart(fname);
            cname = AppSchemaUtil.getChildPart(fname);
        }

        // relax_name is the EL path to the entry list: "item." plus the converted name, or the
        // converted parent and child parts for container items, or the converted child part for
        // other names with a child part.
        String relax_name = null;
        if (AppSchemaUtil.hasChildPart(ditem.getName())) {

            if (containerFlag) {
                relax_name = id + "." + convertELProperty(pname) + "." + convertELProperty(cname);

                id = id + "." + AppSchemaUtil.getChildPart(fname);
            } else {

                relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
                id = id + "." + AppSchemaUtil.getChildPart(fname);
            }
        } else {

            relax_name = id + "." + convertELProperty(fname);
            id = id + "." + fname;
        }


        boolean isMasterref =
                        ((sitem != null) && ("masterref".equals(sitem.getType())));

        // Each entry's span gets 16px of right padding in front of the item style, separating
        // neighbouring entries.
        String style = createStyle(pmodel, ditem, getActionType());
        if (style != null && style.length() > 0) {
            style = "padding-right:16px;"+style;
        } else {
            style = "padding-right:16px;";
        }

        // 1件のみの場合は表にしない
        if (!containerFlag) {
            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${fn:length(");
            sb0.append(relax_name).append(
                            ") == 1}\">");
            sb0
                            .append("<c:if test=\"${fn:length(").append(relax_name).append(
                                            "[0].content) > 0 or ").append(relax_name).append("[0].noId == 'false'}\">");

            sb0.append("<span class=\"plain\" style=\""+style+"\">");
            if (ditem.getUseCheckYNimage()) {
                sb0.append("<c:choose>");
                sb0
                                .append("<c:when test=\"${" + relax_name +
                                                "[0].choose == 'true'}\">");
                sb0.append("<img");
                sb0.append(gAttrTag("src", imageContainer.getYesImage()));
                sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
                sb0.append("/>");
                sb0.append("</c:when>");
                sb0.append("<c:otherwise>");
                sb0.append("<img");
                sb0.append(gAttrTag("src", imageContainer.getNoImage()));
                sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
                sb0.append("/>");
                sb0.append("</c:otherwise>");
                sb0.append("</c:choose>");

            }

            sb0.append("<c:out value=\"${");
            sb0.append(relax_name).append("[0].content}\"/>");
            sb0.append("</span>");
            sb0.append("</c:if>");
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
        }

        // 区切り文字が指定された場合は表にしない
        boolean useTable = true;
        // Separator: plain text is added inside each entry's span; a value that looks like a tag
        // (starts with "<" and ends with ">") is written after the entry instead.
        String sep = ditem.getMultipleSeparator();
        if (StringUtils.isNotBlank(sep)) {
            useTable = false;
        }

        if (useTable) {
            sb0.append("<table>");
            sb0.append("<tr>");
        }

        if (containerFlag) {
            sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
            sb0.append("items=\"${item.").append(convertELProperty(pname))
                            .append("}\">");

            sb0.append("<c:catch var=\"exception\">");
            
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            sb0.append("items=\"${cc.").append(convertELProperty(cname))
                            .append("}\">");

        } else {

            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(relax_name).append("}\">");
        }

        // masterref属性の場合だけ、chooseのチェックをする
        if (isMasterref && !ditem.getUseCheckYNimage()) {
            sb0.append("<c:if test=\"${c.choose == true}\">");
        }

        sb0.append("<c:if test=\"${fn:length(c.content) > 0 or c.noId == 'false'}\">"); // noid対応

        if (useTable) {
            sb0.append("<td ");
            sb0.append("style=\"");
            if (ditem.getNowrap()) {
                sb0.append("white-space: nowrap; word-wrap: normal;");
            }
            sb0.append("border:0px;\">");
        }

        sb0.append("<span class=\"plain\" style=\"" + style + "\">");

        if (ditem.getUseCheckYNimage()) {
            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${c.choose == 'true'}\">");
            sb0.append("<img");
            sb0.append(gAttrTag("src", imageContainer.getYesImage()));
            sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
            sb0.append("/>");
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            sb0.append("<img");
            sb0.append(gAttrTag("src", imageContainer.getNoImage()));
            sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
            sb0.append("/>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");

        }

        sb0.append("<c:out value=\"${c.content}\"/>");
        // storeref属性のリンク対応
        if (action != null && "show".equals(action.getType()) && sitem != null &&
                        ("storeref".equals(sitem.getType()))) {

            gRefLink(sb0, ditem, sitem, pitem, "c");
        }

        // separator
        if (StringUtils.isNotBlank(sep)) {
            if (!(sep.startsWith("<") && sep.endsWith(">"))) {
                sb0.append(sep);
            }

        }
        sb0.append("</span>");

        if (useTable) {
            sb0.append("</td>");

            // After every size-th entry the table row is broken by writing "</tr><tr>" as
            // unescaped text; with size 4 that happens after entries 4, 8, 12 and so on.
            int size = ditem.getColumnsize();
            if (size == 0) {
                size = 4;
            }
            sb0.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");

            sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
            sb0.append("</c:if>");
        }

        if (isMasterref && !ditem.getUseCheckYNimage()) {
            sb0.append("</c:if>");
        }

        // separator
        if (StringUtils.isNotBlank(sep)) {
            if ((sep.startsWith("<") && sep.endsWith(">"))) {
                sb0.append(sep);
            }
        }
        sb0.append("</c:if>");
        if (containerFlag) {
            sb0.append("</c:forEach>");
            sb0.append("</c:catch>");
        }

        sb0.append("</c:forEach>");

        if (useTable) {
            sb0.append("</tr>");
            sb0.append("</table>");
        }

        if (!containerFlag) {
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }

        // The pre and post strings get a label id built from the item name with the 1-based entry
        // count.
        String _name = (ditem != null ? ditem.getName() : pitem.getName());
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, "${__pos.count}");

        appendPreAndPostString(ditem, labelid, sb0);

        if (this.tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
        }

    }

    @Override
    protected
                    List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb,
                                    Model pmodel, Map<String, Object> attrMap) {
        // Adds the value cell for one item, or defers hidden items to hiddenlist for gHiddenlist.
        // A hidden-controlled item becomes a c:choose: when the hidden expression holds the value
        // is shown, otherwise, if __display_<name> is set, an empty cell keeps the column. iflogon
        // parts wrap it all. Always returns null; with a template manager the parts go to it and
        // nothing is appended to sb.
        StringBuilder sb0 = new StringBuilder();
        if (isIgnoreItem(ditem)) {
            return null;
        }

        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {

            hiddenlist.add(ditem);
        } else {
            String fname = ditem.getName();
            Modelitem pitem = AppSchemaUtil.getModelitem(fname, pmodel);
            String cname = fname;
            if (AppSchemaUtil.hasChildPart(fname)) {
                cname = AppSchemaUtil.getChildPart(fname);
            }

            JspComponent_ifLogon jcl =
                            new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(),
                                            ditem.getPermclass(), ditem.getPermactions(), ditem
                                                            .getLabel(), idref, this);

            String jcl_src0 = jcl.getBeforePart("");
            String jcl_src1 = jcl.getAfterPart("");

            if (jcl_src0 != null && jcl_src0.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src0);
                if (this.tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.pre_iflogon", _sb0);
                    sb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + cname + ".value.pre_iflogon", _sb0
                                    .toString());
                }

            }

            boolean isOutputControlHidden = false;
            if (pitem != null) {

                Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);

                // 項目制御で非表示の場合、値を出力しない
                if (control_hidden != null) {
                    StringBuilder _sb0 = new StringBuilder();

                    _sb0.append("<c:choose>");

                    _sb0.append("<c:when test=\"${");
                    _sb0.append(
                                    AppSchemaUtil.getHiddenJspExpression(pmodel,
                                                    pitem)).append("}\">");
                    if (this.tplman == null) {
                        insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.pre_control",
                                        _sb0);
                        sb0.append(_sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(_sb0);
                        tplman.addContent(getMatchTarget() + "." + cname + ".value.pre_control", _sb0
                                        .toString());
                    }

                    isOutputControlHidden = true;
                }

            }


            gModelitem(sb0, ditem, pmodel, attrMap);

            if (pitem != null && isOutputControlHidden) {
                StringBuilder _sb0 = new StringBuilder();

                _sb0.append("</c:when>");
                _sb0.append("<c:when test=\"${");
                _sb0.append(createDisplayVarname(ditem.getName())).append(" != null");
                _sb0.append("}\">");

                gStartElement(_sb0, ditem, null, attrMap, true);
                gFinishElement(_sb0, ditem, attrMap, true);

                _sb0.append("</c:when>");
                _sb0.append("</c:choose>");

                if (this.tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.post_control", _sb0);
                    sb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + cname + ".value.post_control", _sb0
                                    .toString());
                }
            }

            if (jcl_src1 != null && jcl_src1.length() > 0) {

                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src1);
                if (this.tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.post_iflogon", _sb0);
                    sb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + cname + ".value.post_iflogon", _sb0
                                    .toString());
                }
            }

            if (this.tplman == null) {
                sb.append(sb0.toString());
            }
        }

        return null;
    }

    protected
                    List<String> gBody_Displayitemgroup(Displayitemgroup ditemg,
                                    List<IDisplaymodelChoice> targetList, int max_row, StringBuilder sb,
                                    Model pmodel, Map<String, Object> attrMap, int ditemg_row) {
        // Writes the cells of one item-group row. column starts at prefix_element_num; before a
        // marked item whose recorded column is greater, empty td cells are written until the two
        // match, so prefix 2 and a mark at 5 give three empty cells. Colspan and rowspan above 1
        // are passed on as cell attributes.
        if (!ditemg.getUseMultipleLayout()) {
            logger.error("[Internal Error] illegal displayitemgroup element is detected, " + ditemg);
            return null;
        }

        if (attrMap == null) {
            attrMap = new LinkedHashMap<String, Object>();
        }

        if (ditemg_row > 0) {
            List<ElementNode> list = multiColumnLabelList.get(0);
            LNode ln = null;
            ElementNode node = null;
            for (int i = 0; i < prefix_element_num; i++) {
                node = list.get(i);

                if (node instanceof LNode) {
                    ln = (LNode) node;
                    if (ln.displaycheck != null) {
                        sb.append("<c:if test=\"");
                        sb.append(ln.displaycheck).append("\">");
                    }
                }

                if (ln != null && ln.displaycheck != null) {
                    sb.append("</c:if>");
                }

                ln = null;
            }
        }
        
        int column = prefix_element_num;
        for (IDisplaymodelChoice idc : targetList) {

            if (idc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idc;
                String labelMark = ditem.getLabel();
                Integer mark_pos = null;
                if (StringUtils.isNotBlank(labelMark)) {
                    mark_pos = labelMarkMap.get(labelMark);
                    if (mark_pos != null) {
                        for (; mark_pos .intValue() > column; column++) {
                            // 指定数分空の要素を挿入する
                            sb.append("<td>");
                            sb.append("</td>");
                        }
                    }
                }

                Map<String, Object> attrMap0 = createAttrMap(ditem, attrMap);
                int colspan = ditem.getColspan();
                if (colspan > 1) {
                    attrMap0.put("colspan", String.valueOf(colspan));
                    column += colspan - 1;
                } else {
                    column++;//列の移動
                }
                
                int rowspan = ditem.getRowspan();
                if (rowspan > 1) {
                    attrMap0.put("rowspan", Integer.toString(rowspan));
                }
                gBody_Displayitem(ditem, sb, pmodel, attrMap0);

            }
        }
        return null;
    }


    /**
     * Print-screen links get no column in a table.
     */
    protected boolean isIgnoreItem(Link link) {
        if ("JFCPrintScreen".equals(link.getAction())) {
            // 表なので利用しない
            return true;
        }

        return false;
    }

    protected boolean isIgnoreItem(Displayitem ditem) {
        return false;
    }

    @Override
    protected boolean isListModelProcess() {
        return true;
    }

    @Override
    protected boolean isUpdateList() {
        // True when the display model refers to a model with the updatelist flag set; any other
        // idref counts as an ordinary list.
        IRNode node = displaymodel.getIdrefAsIRNode();
        if (node instanceof Model) {
            Model model = (Model) node;
            return model.getUpdatelist();
        }
        return false;
    }

    protected
                    boolean gAddAggregateResultsRow(StringBuilder sb, int count, List<ElementNode> labelList,
                                    AggregateResultFormat aggregateResultFormat) {
        // Writes aggregate rows for one header row, one per aggregate type known to AppSchemaUtil,
        // and returns whether any was written. Show actions take the aggregates of the related
        // showList action, copy, insert and update actions those of the related update list
        // action, other actions their own. No action means no rows.
        if (action == null) {
            return false;
        }

        Action _targetAction = action;
        if ("show".equals(action.getType())) {
            _targetAction = getTargetAction(_targetAction, false);
            
        } else if ("copy".equals(action.getType()) ||
                        "insert".equals(action.getType()) ||
                        "update".equals(action.getType())) {
            _targetAction = getTargetAction(_targetAction, true);
        } 
        if (logger.isDebugEnabled()) {
            logger.debug("action.id=" + action.getId() + " pmode.id="
                            + pmodel.getId() + " _targetAction.id=" + _targetAction.getId());
        }

        StringBuilder _sb = new StringBuilder();
        boolean isAggregateResultsRow = false;
        for (String aggregate_type : AppSchemaUtil.getAggregateTypeList()) {
            boolean b =
                            gAddAggregateResultsRow(_sb, _targetAction, 
                                            AppSchemaUtil.getAggregatelist(
                                                            _targetAction,
                                                            aggregate_type),
                                            labelList, aggregateResultFormat, count);
            if (b) {
                isAggregateResultsRow = true;
            }
        }
        sb.append(_sb);
        return isAggregateResultsRow;
    }


    /**
     * Finds the list action whose aggregates apply. In this action's data list it looks for an
     * item of the given type ("array2list", or "updateList") whose idref is the current target,
     * strips "_lp" or "_ulp" ("customer_lp" gives "customer"), and returns the first showList
     * action for that model with a blank view and the matching updatelist flag. Falls back to the
     * action passed in.
     */
    private Action getTargetAction(Action _targetAction, boolean isupdatelist) {
        String dataitemType;
        String modelidSuffix;
        if (! isupdatelist) {
            dataitemType = "array2list";
            modelidSuffix = "_lp";
        } else {
            dataitemType = "updateList";
            modelidSuffix = "_ulp";
        }

        Datalist datalist = AppSchemaUtil.getDatalist(action);
        for (Dataitem dataitem : datalist.getDataitem()) {
            String _idref = dataitem.getIdref();
            if (_idref.equals(getMatchTarget()) && dataitemType.equals(dataitem.getType())) {
                String tid = _idref.substring(0, _idref.length() - modelidSuffix.length());
                Action[] _tactions = AppSchemaUtil.getActionByModelId(project, tid);
                if (_tactions != null && _tactions.length > 0) {
                    for (Action _taction : _tactions) {
                        if ("showList".equals(_taction.getType())
                                        && ! StringUtils.isNotBlank(_taction.getView())) {
                            if (! isupdatelist) {
                                if (! _taction.getUpdatelist()) {
                                    return _taction;
                                }
                            } else {
                                if (_taction.getUpdatelist()) {
                                    return _taction;
                                }
                            }
                        }
                    }
                }
            }
        }
        return _targetAction;

    }

    /*
     * 集計行表示
     */
    protected
                    boolean gAddAggregateResultsRow(StringBuilder sb, Action action, Aggregatelist aggregatelist,
                                    List<ElementNode> labelList, AggregateResultFormat aggregateResultFormat, int count) {
        // Writes one aggregate row of the list's type for labelList. Nothing is written without an
        // aggregate list or labels, without a process bean class name, or, when rowfix is "none",
        // when no column of this header row is aggregated.
        boolean isAggregateResultsRow = false;
        if (aggregatelist == null) {
            return isAggregateResultsRow;
        }
        if (labelList == null || labelList.size() == 0) {
            return isAggregateResultsRow;
        }

        // Only the first aggregate row of all, written when the shared buffer is still empty and
        // the header row is the first, gets a double top border.
        boolean isBorderTopStyleDouble = false;
        if (sb.length() == 0 && count == 0 ) {
            // 最初の集計行のときのみtop線を二重線にする
            isBorderTopStyleDouble = true;
        }

        String aggregate_type = aggregatelist.getType();

        Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();
        Set<String> nameSet = new HashSet<String>();
        for (int i = 0; i < aggregateitems.length; i++) {
            nameSet.add(aggregateitems[i].getName());
        }

        String pbean_name = null;

        pbean_name = ProcessBeanGenerator_aggregate.getClassname(
                        action, aggregate_type);

        if ("none".equals(this.displaymodel.getRowfix())) {
            // 行固定なしの場合、集計項目を1つも持たない行は出力しない
            boolean isValidList = false;
            for (int i = 0; i < labelList.size(); i++) {
                ElementNode o = labelList.get(i);
                if (o instanceof LNode) {
                    LNode ln = (LNode) o;
                    if (nameSet.contains(ln.name)) {
                        isValidList = true;
                        break;
                    }
                }
            }
            if (!isValidList) {
                return isAggregateResultsRow;
            }
        }
        if (pbean_name == null) {
            // 集計指定なし
            return isAggregateResultsRow;
        }

        isAggregateResultsRow = true;

        if (this.tplman == null) {
            sb.append("<tr");
            // 行の高さを設定
            String height = this.displaymodel.getHeight();
            if (StringUtils.isNotBlank(height)) {
                sb.append(" style=\"").append("height:").append(height).append("\"");
            }
            sb.append(">");
        }

        boolean isHTMLElementNodeFirstFlag = false;
        boolean isOutputAggregateLabel = false;
        boolean hasCheckbox4Select = false;

        StringBuilder labelsb = new StringBuilder();
        labelsb.append("<span style=\"font-weight:bold;white-space:nowrap;word-wrap: normal;");
        // 国際化対応
        labelsb.append("\">");
        labelsb.append("<fmt:message key=\"").append(
                        "__jfc_common.aggregate." + aggregate_type).append("\"/>");
        labelsb.append("</span>");

        // Cells follow the header nodes: HTML cells other than select-all become empty cells, the
        // checkbox cell getting a placeholder for the label. Aggregated columns show the result,
        // the first unnamed column shows the label, other unnamed columns a blank, other named
        // columns "-".
        for (int i = 0; i < labelList.size(); i++) {
            ElementNode o = labelList.get(i);
            if (o instanceof HTMLElementNode) {

                HTMLElementNode hn = (HTMLElementNode) o;

                if (hn.getContent().indexOf("toggle_allcheck") > 0) {
                    continue;
                }

                if (this.tplman == null) {
                    if (StringUtils.isNotBlank(hn.condition)) {
                        sb.append("<c:if test=\"${").append(hn.condition).append("}\">");
                    }
                    sb.append("<td");

                    sb.append(gAttrTag("class", "display_label_list"));
                    sb.append(">");

                    String tmp = o.toString();
                    if (tmp.indexOf("\"checkbox\"") > 0) {
                        // チェックボックス列の場合、後で集計ラベルに置き換える
                        sb.append("$$$LABEL$$$");
                        hasCheckbox4Select = true;
                    }

                    sb.append("</td>");
                    if (StringUtils.isNotBlank(hn.condition)) {
                        sb.append("</c:if>");
                    }
                }
                isHTMLElementNodeFirstFlag = true;
                continue;
            }

            LNode ln = (LNode) o;

            String block_name =
                            getMatchTarget() + "." + ln.name + "_" + i + "_" + count +
                                            ".aggregate." + aggregate_type;
            // 権限による出力のコントロール for iflogon JSP component
            JspComponent_ifLogon jcl = ln.jcl;
            String jcl_src0 = null;
            String jcl_src1 = null;

            if (jcl != null) {
                jcl_src0 = jcl.getBeforePart("");
                jcl_src1 = jcl.getAfterPart("");
            }

            if (jcl_src0 != null && jcl_src0.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src0);

                if (this.tplman == null) {
                    insertWagbyBlockTag(block_name + ".pre_iflogon", _sb0);
                    sb.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(block_name + ".pre_iflogon", _sb0.toString());
                }
            }

            // Hidden columns on lists with rowfix "left" get a hidden th here too, so the
            // aggregate row keeps the header's column count.
            if (ln.isDisplayNone && this.tplman == null) {
                sb.append("<th");
                sb.append(gAttrTag("style", "display:none"));
                sb.append(">");

                sb.append("</th>");
            } else {

                StringBuilder sb0 = new StringBuilder();

                if (ln.displaycheck != null) {
                    sb0.append("<c:if test=\"").append(ln.displaycheck).append("\">");
                }

                boolean isOutputControlHidden = false;

                Modelitem pitem = AppSchemaUtil.getModelitem(ln.name, this.pmodel);

                if (pitem != null) {

                    Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);

                    // 項目制御で非表示の場合、値を出力しない
                    if (control_hidden != null) {
                        sb0.append("<c:if test=\"${");
                        sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, ln.name)).append("}\">");

                        isOutputControlHidden = true;
                    }
                }

                if ((ln.displaycheck != null) || (pitem != null)) {
                    if (this.tplman == null) {
                        insertWagbyBlockTag(block_name + ".pre_control", sb0);
                        sb.append(sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(sb0);
                        tplman.addContent(block_name + ".pre_control", sb0.toString());
                    }
                }

                if (this.tplman == null) {
                    sb.append("<td");

                    sb.append(gAttrTag("class", "display_label_list"));

                    // Without an explicit align, only the first column, or the second when an HTML
                    // cell comes first, is centred.
                    String align = aggregateResultFormat.getAlignByName(ln.name);
                    if (align != null && align.length() > 0) {
                        sb.append(gAttrTag("align", align));
                    } else {
                        if (i == (isHTMLElementNodeFirstFlag ? 1 : 0)) {
                            // align未指定の場合、最初の項目のみ中央揃えにする
                            sb.append(gAttrTag("align", "center"));
                        }
                    }

                    String valign = aggregateResultFormat.getVAlignByName(ln.name);
                    if (valign != null && valign.length() > 0) {
                        sb.append(gAttrTag("valign", valign));
                    }

                    String style = null;

                    if (isBorderTopStyleDouble) {
                        style = "border-top-style:double";
                    }

                    // Nowrap style goes in front of the border style when both apply.
                    boolean isNowrap = aggregateResultFormat.getNowrapByName(ln.name);
                    if (isNowrap) {
                        style = "white-space: nowrap; word-wrap: normal;" +
                                        (style != null ? style : "");
                    }

                    if (style != null) {
                        sb.append(gAttrTag("style", style));
                    }

                    if (ln.colspan > 1) {
                        sb.append(gAttrTag("colspan", String.valueOf(ln.colspan)));
                    }

                    if (ln.rowspan > 1) {
                        sb.append(gAttrTag("rowspan", String.valueOf(ln.rowspan)));
                    }

                    sb.append(">");
                }

                StringBuilder sb1 = new StringBuilder();

                if (nameSet.contains(ln.name)) {
                    // The result comes from the request map "__jfc_aggregate_results_<bean>" by
                    // item name. Format: the aggregate item's format, else the display item's
                    // number format; a formatting error falls back to the raw value, and a null
                    // result shows a blank.
                    String el = "__jfc_aggregate_results_" + pbean_name + "['" + ln.name + "']";

                    sb1.append("<c:choose>");
                    sb1.append("<c:when test=\"${" + el + " != null}\">");

                    String numberFormat = null;
                    for (Aggregateitem aggregateitem : aggregateitems) {
                        if (aggregateitem.getName().equals(ln.name)) {
                            numberFormat = aggregateitem.getFormat();
                            break;
                        }
                    }

                    if (StringUtils.isBlank(numberFormat)) {
                        numberFormat = aggregateResultFormat.getNumberFormatByName(ln.name);
                    }

                    if (numberFormat != null && numberFormat.length() > 0) {
                        sb1.append("<c:catch var=\"exception\">");
                        sb1.append("    <fmt:formatNumber value=\"${");
                        sb1.append(el);
                        sb1.append("}\" pattern=\"");
                        sb1.append(numberFormat);
                        sb1.append("\" var=\"__value\"/>");
                        sb1.append("</c:catch>");
                        sb1.append("<c:if test=\"${exception != null}\">");
                        sb1.append("    <c:set var=\"__value\" value=\"${");
                        sb1.append(el);
                        sb1.append("}\"/>");
                        sb1.append("</c:if>");
                        sb1.append("<c:out value=\"${__value}\"/>");
                    } else {
                        sb1.append("<c:out value=\"${" + el + "}\"/>");
                    }

                    sb1.append("</c:when>");
                    sb1.append("<c:otherwise>");
                    sb1.append("&nbsp;");
                    sb1.append("</c:otherwise>");
                    sb1.append("</c:choose>");

                } else if (ln.name == null || (ln.name).length() == 0) {
                    // When the label column is hidden (a hidden link column, or any hidden column
                    // while a checkbox placeholder exists), the td just opened is removed and the
                    // node skipped, leaving the label to the checkbox cell.
                    if (i == (isHTMLElementNodeFirstFlag ? 1 : 0)) {
                        // name属性を持っていない最初の項目列に集計ラベルを出力する

                        if ((hasCheckbox4Select && !ln.visible) ||
                                        (ln.action != null && !ln.visible)) {
                            // 非表示の列の場合、出力したtdを削除する
                            int ptr = sb.lastIndexOf("<td");
                            if (ptr > 0) {
                                sb.delete(ptr, sb.length());
                                continue;
                            }
                        } else {
                            sb1.append(labelsb);
                            isOutputAggregateLabel = true;
                        }

                    } else {
                        sb1.append("&nbsp;");
                    }
                } else {
                    sb1.append("-");
                }

                // "$$$LABEL$$$"を探す
                int ptr = sb.indexOf("$$$LABEL$$$");
                // The checkbox placeholder becomes the label unless the label was already written
                // in another cell, in which case it is removed.
                if (ptr > 0) {
                    if (isOutputAggregateLabel) {
                        sb.replace(ptr, ptr + "$$$LABEL$$$".length(), "");
                    } else {
                        sb.replace(ptr, ptr + "$$$LABEL$$$".length(), labelsb.toString());
                    }
                }

                if (this.tplman == null) {
                    insertWagbyBlockTag(block_name, sb1);
                    sb.append(sb1.toString());
                } else {
                    insertWagbyCommentInTemplate(sb1);
                    tplman.addContent(block_name, sb1.toString());
                }

                if (this.tplman == null) {
                    sb.append("</td>");
                }

                sb0 = new StringBuilder();

                if (ln.displaycheck != null) {
                    sb0.append("</c:if>");
                }

                // フィールド制御による出力の抑制
                if (pitem != null && isOutputControlHidden) {
                    sb0.append("</c:if>");
                }

                if ((ln.displaycheck != null) || (pitem != null)) {
                    if (this.tplman == null) {
                        insertWagbyBlockTag(block_name + ".post_control", sb0);
                        sb.append(sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(sb0);
                        tplman.addContent(block_name + ".post_control", sb0.toString());
                    }
                }

                if (jcl_src1 != null && jcl_src1.length() > 0) {

                    StringBuilder _sb0 = new StringBuilder();
                    _sb0.append(jcl_src1);
                    if (this.tplman == null) {
                        insertWagbyBlockTag(block_name + ".post_iflogon", _sb0);
                        sb.append(_sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(_sb0);
                        tplman.addContent(block_name + ".post_iflogon", _sb0.toString());
                    }
                }
            }
        }

        if (this.tplman == null) {
            String showListScrollType = this.displaymodel.getShowListScrollType();
            // Scrollrow lists, except those with rowfix set and rowfixscroll "none", end the row
            // with a zero-width th.
            if (showListScrollType.equals("scrollrow") &&
                            ("none".equals(this.displaymodel.getRowfix()) ||
                                            !"none".equals(this.displaymodel.getRowfix()) &&
                                            !"none".equals(this.displaymodel.getRowfixscroll()))) {
                sb.append("<th style=\"width:0px\"></th>");
            }
            sb.append("</tr>");
        }
        return isAggregateResultsRow;
    }

    @Override
    protected JspGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
        return JspGenerator.ParsePlaceHolderMode.ShowList;
    }

    @Override
    protected void gHiddenlist(StringBuilder sb) {

        // Writes hidden inputs for the items collected in hiddenlist, once per generated name.
        // Related items post the chosen option ids: every chosen one for checks, and for other
        // relations, when none is chosen, the first option's id for combos or an empty value
        // otherwise. Multiple or container items post indexed "<labelid>[n]/@content" fields;
        // rtextarea items get an input without value; the rest post the item value.
        StringBuilder _sb = new StringBuilder();

        int size = hiddenlist.size();
        Set<String> processedItemSet = new HashSet<String>();

        if (size > 0) {
            _sb.append("<%-- Hidden item process started. --%>");

            String id = getMatchTarget();

            for (int i = 0; i < size; i++) {

                Displayitem ditem = hiddenlist.get(i);
                String name = ditem.getName();

                Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
                String sname = createSelectName(ditem, sitem);

                Modelitem _sitem = null;
                // When the select name matches ".*[12]+jshparam$", the model item is looked up by
                // the name without its last nine characters, the length of "+jshparam":
                // "a+jshparam" gives "a". Otherwise the related item of the store item is used;
                // items with neither are skipped.
                if (sname.matches(".*[12]+jshparam$")) {
                    // +jshparamが追加された場合にここに来る
                    String org_name =
                                    name.substring(0, name.length() + "+jshparam".length() * -1);

                    _sitem = AppSchemaUtil.getModelitem(org_name, smodel);
                } else {
                    _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                                    project, smodel.getId(), sitem);
                }

                if (_sitem == null) {
                    continue;
                }

                String type = _sitem.getType();
                String pname = id;
                String cname = sname;
                boolean containerFlag = AppSchemaUtil.hasChildPart(name);

                if (containerFlag) {
                    pname = AppSchemaUtil.getParentPart(name);
                }

                String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

                // Items yielding the same name attribute are written once; later duplicates are
                // skipped.
                if (processedItemSet.contains(labelid)) {
                    continue;
                }

                processedItemSet.add(labelid);

                if (("masterref".equals(type)) || ("storeref".equals(type)) ||
                                StringUtils.isNotBlank(_sitem.getDualinputmethod())) {

                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(_sitem);

                    if (relation != null) {

                        boolean isCombobox = false;
                        if ((relation != null && "combo".equals(relation.getType())) ||
                                        "combo".equals(_sitem.getDualinputmethod())) {
                            isCombobox = true;
                        }

                        boolean isCheckbox = false;
                        if (relation != null && "check".equals(relation.getType())) {
                            isCheckbox = true;
                        }

                        String _key = gHiddenlistKey(pname, cname);
                        if (containerFlag) {

                            _sb.append("<c:if test=\"${fn:length(item.").append(pname).append(") > 0}\">");
                            _sb.append("<c:forEach var=\"c\" items=\"${item.").append(pname).append("}\" varStatus=\"__pos\">");
                            _sb.append("<c:forEach var=\"__c\" items=\"${c.").append(convertELProperty(cname)).append("}\">");
                            _sb.append("<input");
                            _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                            _sb.append(gAttrTag("type", "hidden"));
                            _sb.append(gAttrTag("name", labelid));

                            _sb.append(gAttrTag("value", "<c:if test=\"${!__c.noId}\"><c:out value=\"${__c.id}\"/></c:if>"));
                            _sb.append("/>");
                            _sb.append("</c:forEach>");
                            _sb.append("</c:forEach>");
                            _sb.append("</c:if>");

                        } else {
                            if (!isCheckbox) {
                                _sb.append("<c:set var=\"selected\" value=\"false\" scope=\"page\"/>");
                            }
                            _sb.append("<c:forEach var=\"c\" items=\"${").append(_key).append("}\">");
                            _sb.append("<c:if test=\"${c.choose == true}\">");
                            _sb.append("<input");
                            _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                            _sb.append(gAttrTag("type", "hidden"));
                            _sb.append(gAttrTag("name", labelid));

                            _sb.append(gAttrTag("value", "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/></c:if>"));
                            _sb.append("/>");
                            if (!isCheckbox) {
                                _sb.append("<c:set var=\"selected\" value=\"true\" scope=\"page\"/>");
                            }
                            _sb.append("</c:if>");
                            _sb.append("</c:forEach>");

                            if (isCombobox) {
                                _sb.append("<c:if test=\"${selected != true && fn:length(").append(_key).append(") > 0}\">");
                                _sb.append("<c:set var=\"c\" value=\"${").append(_key).append("[0]");
                                _sb.append("}\"/>");
                                _sb.append("<input");
                                _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                                _sb.append(gAttrTag("type", "hidden"));
                                _sb.append(gAttrTag("name", labelid));

                                _sb.append(gAttrTag("value", "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/></c:if>"));
                                _sb.append("/>");
                                _sb.append("</c:if>");
                            } else if (!isCheckbox) {
                                _sb.append("<c:if test=\"${selected != true}\">");
                                _sb.append("<input");
                                _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                                _sb.append(gAttrTag("type", "hidden"));
                                _sb.append(gAttrTag("name", labelid));

                                _sb.append(gAttrTag("value", ""));
                                _sb.append("/>");
                                _sb.append("</c:if>");

                            }
                        }
                    }
                } else {

                    if (_sitem.getMultiple() || containerFlag) {

                        boolean useContentPart = true;
                        String _type = _sitem.getType();

                        // String, basic and date or time items post each element itself; other
                        // types post the element's content property, or the child name's property
                        // for container items.
                        if (JavaSourceGenerator.isStringType(_type) ||
                                        JavaSourceGenerator.isBasicType(_type) ||
                                        JavaSourceGenerator.isDateOrTimeType(_type)) {
                            useContentPart = false;
                        }

                        String _key =
                                        (containerFlag ? gHiddenlistKey(pname, pname) : gHiddenlistKey(pname,
                                                        sname));
                        String _content = (containerFlag ? sname : "content");

                        // forEach文展開
                        _sb.append("<c:forEach var=\"c\" varStatus=\"__pos\"");
                        _sb.append(" items=\"${").append(_key).append("}\">");

                        _sb.append("<input");
                        _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                        _sb.append(gAttrTag("type", "hidden"));
                        // gAttrTag with one argument starts the name attribute; the quote appended
                        // after the indexed name closes it.
                        _sb.append(gAttrTag("name"));
                        _sb.append(labelid);
                        _sb.append(convertJavaVariableString("["));
                        _sb.append("${__pos.count}");
                        _sb.append(convertJavaVariableString("]/@content"));
                        _sb.append("\"");

                        if (useContentPart) {
                            _sb
                                            .append(gAttrTag(
                                                            "value",
                                                            "<c:out value=\"${c." +
                                                                            convertELProperty(
                                                                                            _content) +
                                                                                            "}\"/>"));
                        } else {
                            _sb.append(gAttrTag(
                                            "value", 
"<c:out value=\"${c}\"/>"));
                        }

                        _sb.append("/>");
                        _sb.append("</c:forEach>");

                    } else if ("rtextarea".equals(ditem.getType())) {
                        _sb.append("<input");
                        _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                        _sb.append(gAttrTag("type", "hidden"));
                        _sb.append(gAttrTag("name", labelid));
                        _sb.append(gAttrTag("id", labelid));
                        _sb.append("/>");
                    } else {
                        String _value = gHiddenlistValue(pname, cname, sitem);

                        _sb.append("<input");
                        _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                        _sb.append(gAttrTag("type", "hidden"));
                        _sb.append(gAttrTag("name", labelid));
                        _sb.append(gAttrTag("id", labelid));
                        _sb.append(gAttrTag("value"));

                        _sb.append("<c:out value=\"${").append(_value).append(
                                        "}\"/>\"/>");
                    }
                }

                Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);

                gHiddenlist_update(sitem, labelid, pitem);
            }
            _sb.append("<%-- Hidden item process finished. --%>");

            if (this.tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + ".hiddenlist", _sb);
                sb.append(_sb.toString());
            } else {
                insertWagbyCommentInTemplate(_sb);
                tplman.addContent(getMatchTarget() + ".hiddenlist", _sb.toString());
            }
        }
    }

    @Override
    protected String gHiddenlistKey(String pname, String sname) {
        return ("item." + convertELProperty(sname));
    }

    @Override
    protected String gHiddenlistValue(String pname, String sname, Modelitem sitem) {
        // ".content" is appended only when getActionType returns "updateList", which needs a
        // subclass, as this class returns "showList".
        String value = gHiddenlistKey(pname, sname);
        if ("updateList".equals(getActionType())) {
            // 更新一覧の場合はcontent部分を値とする
            value = value + ".content";
        }

        return value;
    }

}
