/*
 * Generates the Thymeleaf markup for a list-style table body from the app schema's displaymodel:
 * wrapper divs chosen by the rowfix and scroll settings, header rows, one or more detail rows per
 * record, optional aggregate rows, and closing markup with optional foreign-key pagination. gBody
 * drives the flow: it fills multiColumnList and max_row, calls gDisplayRowName for the headers,
 * calls gBody_tr for the row template, then gLastRow and gEndTable_closeTable. gDisplayRowName
 * must run before gBody_tr and gLastRow, because it sets the shared fields prefix_element_num,
 * labelMarkMap, multiColumnLabelList and lastRow that they read. Subclasses change the output by
 * overriding hooks such as getActionType, isSetClassOnTD, gTemplate and isListModelProcess.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JspGenerator;
import jp.dravovio.jfc.gen.ProcessBeanGenerator_aggregate;
import jp.dravovio.jfc.gen.SourceGenerator;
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
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * List-table generator built on ThBodyGenerator_show; both constructors pass false for the super
 * constructor's boolean flag. Instance fields carry layout state between the header pass and the
 * row pass, so one instance should generate one table.
 */
public class ThBodyGenerator_showList extends ThBodyGenerator_show {

	protected Logger logger = LogManager.getLogger(ThBodyGenerator_showList.class.getName());

	protected static final String TemplatefilenameBase = JavaScriptManager.TemplatefilenameBase;
	protected static final String TemplatefileCharEncoding = "UTF-8";
	/**
	 * May be null when the seven-argument constructor is used; getUseFormTag and getOnClickCode
	 * then fall back to using a form tag.
	 */
	protected Panel panel;
	/**
	 * Filled by gDisplayRowName with aggregate result rows. In scrollrow mode it also holds markup
	 * that closes the body table and opens a footer table. gLastRow appends it after the detail
	 * rows.
	 */
	protected StringBuilder lastRow = new StringBuilder();
	/**
	 * Maps a displayitem label mark to a column index found in an earlier header row.
	 * adjustLabelListLayout fills it and gBody_Displayitemgroup reads it to pad cells so that
	 * marked items line up across rows. Because it is a field, entries persist from row to row.
	 */
	Map<String, Integer> labelMarkMap = new HashMap<>();
	/**
	 * Count of header nodes in row 0 that come before the first displayitem column.
	 * gDisplayRowName computes it. adjustLabelListLayout and gBody_Displayitemgroup use it as the
	 * offset for rows after the first.
	 */
	protected int prefix_element_num;
	/**
	 * One list of header nodes per header row. Index 0 also holds the update-list button nodes,
	 * the checkbox node and the plain displayitems; later indexes come from the multiple-layout
	 * groups.
	 */
	List<List<ElementNode>> multiColumnLabelList = new ArrayList<>();
	/**
	 * Filled in gBody by ThBodyGenerator_multi_base.createMultiColumnList; entry n holds the
	 * displaymodel choices of detail row n. gBody_tr reads entry ditemg_row for each
	 * multiple-layout group, so the group count must not exceed its size.
	 */
	List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<>();
	int max_column;
	/**
	 * Set in gBody to the size of multiColumnList. A value above 1 means each record spans several
	 * table rows, which switches on rowspan attributes, the th:block wrapper around the rows and
	 * the "_multi" table classes.
	 */
	int max_row; //  maxColumnSize

	/**
	 * Set in gBody when there is more than one detail row and the presentation uses CSS layout.
	 * gBody_tr then adds th:data-rownum to each row.
	 */
	protected boolean isCSSLayoutMultipleLayout = false;

	/**
	 * Marker type that lets one header row mix LNode label cells with raw HTMLElementNode cells.
	 */
	protected interface ElementNode {
	}

	// header label node
	protected class LNode implements ElementNode {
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
		String thClass;
		String style;
		boolean isLabelNoWrap;
		boolean isNoWrap;
		boolean isZeroOrMore;
		boolean isNotnull;
		/**
		 * When set, its before and after parts are written around this node's th and aggregate
		 * cell.
		 */
		ThComponent_ifLogon jcl;
		/**
		 * colspan and rowspan are written only when greater than 1; 0 means no span.
		 */
		int colspan;
		int rowspan;
		/**
		 * Copied from the displayitem's label attribute. Equal marks in different rows make
		 * adjustLabelListLayout align those columns.
		 */
		String labelMark;
		/**
		 * When false, gDisplayRowName0 writes no th for the node, except a display:none th when
		 * isDisplayNone is true, which keeps the column count under left rowfix.
		 */
		boolean visible = true;
		boolean isDisplayNone;
		Modelitem pitem;
		Modelitem sitem;
		Displayitem ditem;

		/**
		 * Copies the display attributes of src, but not pitem, sitem, ditem or thClass.
		 * adjustLabelListLayout uses it to build a blank placeholder that keeps the source node's
		 * name, width and spans and then clears its label.
		 */
		LNode(LNode src) {
			name = src.name;
			label = src.label;
			labelstyle = src.labelstyle;
			labelHeight = src.labelHeight;
			width = src.width;
			height = src.height;
			action = src.action;
			displaycheck = src.displaycheck;
			thalign = src.thalign;
			thvalign = src.thvalign;
			style = src.style;
			isLabelNoWrap = src.isLabelNoWrap;
			isNoWrap = src.isNoWrap;
			isZeroOrMore = src.isZeroOrMore;
			isNotnull = src.isNotnull;
			jcl = src.jcl;
			colspan = src.colspan;
			rowspan = src.rowspan;
			labelMark = src.labelMark;
			visible = src.visible;
			isDisplayNone = src.isDisplayNone;
		}

		/**
		 * Shorthand for padding nodes: null width and no wrap flags. adjustLabelListLayout inserts
		 * nodes built with ("", "").
		 */
		LNode(String name, String label) {
			this(name, label, null, false, false);
		}

		LNode(String name, String label, String width, boolean isLabelNoWrap, boolean isNoWrap) {
			this(name, label, width, isLabelNoWrap, isNoWrap, false);
		}

		LNode(String name, String label, String width, boolean isLabelNoWrap, boolean isNoWrap, boolean isZeroOrMore) {
			this(name, label, width, isLabelNoWrap, isNoWrap, isZeroOrMore, false);
		}

		/**
		 * Main constructor. The shorter overloads chain to it, defaulting width to null and the
		 * trailing flags to false.
		 */
		LNode(String name, String label, String width, boolean isLabelNoWrap, boolean isNoWrap, boolean isZeroOrMore, boolean isNotnull) {
			this.name = name;
			this.label = label;
			this.width = width;
			this.isLabelNoWrap = isLabelNoWrap;
			this.isNoWrap = isNoWrap;
			this.isZeroOrMore = isZeroOrMore;
			this.isNotnull = isNotnull;
		}

		public void setLabelstyle(String _style) {
			labelstyle = _style;
		}

		public void setAction(String _action) {
			action = _action;
		}

		public void setDisplaycheck(String _displaycheck) {
			displaycheck = _displaycheck;
		}

		public void setThalign(String _thalign) {
			thalign = _thalign;
		}

		public void setThvalign(String _thvalign) {
			thvalign = _thvalign;
		}

		public void setStyle(String _style) {
			style = _style;
		}

		public void setLabelHeight(String _labelHeight) {
			labelHeight = _labelHeight;
		}

		public void setHeight(String _height) {
			height = _height;
		}

		public void setJspComponentIfLogon(ThComponent_ifLogon jcl) {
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

		/**
		 * These setters return this so gDisplayRowName_displayitem can chain setPitem, setSitem
		 * and setDitem in one statement.
		 */
		public LNode setPitem(Modelitem pitem) {
			this.pitem = pitem;
			return this;
		}

		public LNode setSitem(Modelitem sitem) {
			this.sitem = sitem;
			return this;
		}

		public LNode setDitem(Displayitem ditem) {
			this.ditem = ditem;
			return this;
		}

		public LNode setThClass(String thClass) {
			this.thClass = thClass;
			return this;
		}

		@Override
		public String toString() {
			// Debug text only. Unlike HTMLElementNode.toString, no generation logic depends on it.
			return "name:" + name + " label:" + label + "style:" + labelstyle + " displaycheck:" + displaycheck
				+ " action:" + action + " width:" + width + " isNoWrap:" + isNoWrap + " isZeroOrMore:"
				+ isZeroOrMore + " isNotnull:" + isNotnull + " colspan:" + colspan + " rowspan:" + rowspan
				+ " labelMark:" + labelMark + " visible:" + visible + " isDisplayNone:" + isDisplayNone;
		}
	}

	// raw html header node
	protected class HTMLElementNode implements ElementNode {
		/**
		 * Raw HTML placed inside the th (for example the toggle-all checkbox).
		 */
		String content;
		/**
		 * Written as the th style attribute when not blank.
		 */
		String style;
		/**
		 * Thymeleaf expression that gDisplayRowName0 and gAddAggregateResultsRow wrap into a
		 * th:if; null or blank means the cell is always shown.
		 */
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
			return content;
		}

		public String getStyle() {
			return style;
		}

		public String getCondition() {
			return condition;
		}

		@Override
		public String toString() {
			// gAddAggregateResultsRow searches this text for "\"checkbox\"" to detect the
			// selection checkbox column, so the content must stay in the output.
			return "content:" + content + " style=" + style + " condition:" + condition;
		}
	}

	// format settings of aggregate result cells, by item name
	protected class AggregateResultFormat {
		final String ALIGN = "align";
		final String VALIGN = "valign";
		final String NUMBER_FORMAT = "numberformat";
		final String NOWRAP = "nowrap";
		/**
		 * Outer key is the item name; inner key is one of the four constants above.
		 */
		Map<String, Map<String, String>> formatMap = new HashMap<>();

		public void setAlignment(String name, String align, String valign) {
			setFormatValueToFormatMap(name, ALIGN, align);
			setFormatValueToFormatMap(name, VALIGN, valign);
		}

		public void setNumberFormat(String name, String numberformat) {
			setFormatValueToFormatMap(name, NUMBER_FORMAT, numberformat);
		}

		public void setNowrap(String name, boolean nowrap) {
			// Stored as the text "true" or "false"; getNowrapByName parses it back.
			setFormatValueToFormatMap(name, NOWRAP, Boolean.valueOf(nowrap).toString());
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
		 * A missing or blank entry counts as false.
		 */
		public boolean getNowrapByName(String name) {
			String s = getFormatValueFromFormatMap(name, NOWRAP);
			if (StringUtils.isBlank(s)) {
				return false;
			}
			return Boolean.parseBoolean(s);
		}

		/**
		 * Creates the inner map on first use for a name; later calls add to the same map, and a
		 * repeated key overwrites the earlier value.
		 */
		private void setFormatValueToFormatMap(String name, String key, String value) {
			Map<String, String> map;
			if (formatMap.containsKey(name)) {
				map = formatMap.get(name);
			} else {
				map = new HashMap<>();
			}
			map.put(key, value);
			formatMap.put(name, map);
		}

		/**
		 * A null name, an unknown name or an unset key all yield null, which callers treat as "no
		 * setting".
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

	private Boolean isOutputUpdatelistButtons_;
	/**
	 * Uses the cached override when set. Otherwise it is true only for rowfix "none" or "left", so
	 * any other rowfix (for example "right") suppresses the first-insert button, the status column
	 * and the insert/delete/copy button column of an update list.
	 */
	public boolean isOutputUpdatelistButtons() {
		if (isOutputUpdatelistButtons_ != null) {
			return isOutputUpdatelistButtons_;
		}

		return "none".equals(displaymodel.getRowfix()) || "left".equals(displaymodel.getRowfix()) ? true : false;
	}

	/**
	 * Convenience constructor for a table without an owning panel; panel becomes null.
	 */
	public ThBodyGenerator_showList(Project project, Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel, CSSLayout cssLayout) {
		this(project, action, presentation, pmodel, idref, displaymodel, null, cssLayout);
	}

	public ThBodyGenerator_showList(Project project, Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel, Panel panel, CSSLayout cssLayout) {

		super(project, action, presentation, pmodel, idref, displaymodel, false, cssLayout);
		this.panel = panel;
	}

	protected Panel getPanel() {
		return panel;
	}

	/**
	 * Writes the table title using the displaymodel label, spanning the computed column count. It
	 * writes nothing when the displaymodel has no content.
	 */
	protected void gTableTitle(StringBuilder sb) {

		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		if (idmc == null) {return;}

		int colnum = getTableTitleColumnNum();
		gTableTitle0(displaymodel.getLabel(), sb, colnum);
	}

	/**
	 * calculates number of columns of table.
	 * @return number of columns of table
	 */
	protected int getTableTitleColumnNum() {
		// Counts table columns. An update list starts at 4 and ignores links; other lists add one
		// per button link except JFCPrintScreen. Each displayitem adds 1, and the items of the
		// first displayitemgroup add their colspan (or 1). Example, not an update list: 3
		// displayitems, one button link and a first group with items of colspan 2 and 1 give 3 + 1
		// + 3 = 7.
		IDisplaymodelChoice[] idmc = displaymodel.getContent();

		int colnum = 0;
		if (isUpdateList()) {
			colnum = colnum + 4;
		}

		// Only the first group is counted, since in the multiple layout further groups become
		// extra rows of the same record rather than extra columns.
		boolean isFirstDisplayitemgroupFound = true;
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitem) {
				colnum++;

			} else if (idmc[i] instanceof Link) {
				if (!isUpdateList()) {
					Link link = (Link)idmc[i];
					if (!"JFCPrintScreen".equals(link.getAction())) {
						if ("button".equals(link.getType())) { colnum++; }
					}
				}

			} else if (idmc[i] instanceof Displayitemgroup) {
				if (isFirstDisplayitemgroupFound) {
					isFirstDisplayitemgroupFound = false;
					Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
					IDisplayitemgroupChoice[] idgcs = ditemg.getContent();
					for (IDisplayitemgroupChoice idgc: idgcs) {
						if (idgc instanceof Displayitem) {
							Displayitem ditem = (Displayitem)idgc;
							int colspan = ditem.getColspan();
							if (colspan > 1) {
								colnum = colnum + colspan;
							} else {
								colnum++;
							}
						}
					}
				}
			}
		}
		// Same checkbox-column test as in gBody_tr and gDisplayRowName: a selectable model, a
		// checkbox allowed by isAddCheckboxElementInRow, the idref equal to the action idref plus
		// "_lp", and, for showList actions, a process-all checkbox present. The three places must
		// agree or the header and row column counts differ.
		if (pmodel.getSelectable()) {
			if (isAddCheckboxElementInRow()) {
				if (idref.equals(action.getIdref() + "_lp")) {
					boolean skip = false;
					if (action != null && action.getId().startsWith("showList")) {
						boolean isProcessAll = (AppSchemaUtil.isExistCheckbox4ProcessAll(presentation)) ? true : false;
						if (!isProcessAll) {
							skip = true;
						}
					}
					if (!skip) {
						colnum++;
					}
				}
			}
		}
		return colnum;
	}

	/**
	 * Action kind for this generator. gBody, gModelitem and gStartElement compare it with
	 * "showList" or "updateList" to choose markup.
	 */
	protected String getActionType() {
		// overridden by each child class
		return "showList";
	}

	/**
	 * When true (and no template manager is set), gBody_tr builds the opening tr with th:each, the
	 * alternating classes, the row id and the onClick.
	 */
	protected boolean isSetClassOnTR() {
		return true;
	}

	/**
	 * When true, td cells get fixed classes and mouse-over handlers instead of attributes expanded
	 * from attrMap.
	 */
	protected boolean isSetClassOnTD() {
		// overridden by each child class
		return false;
	}

	/**
	 * Decides whether each row gets a selection checkbox cell. The answer is false when
	 * outputfilename is "showList" plus the converted displaymodel idref followed by "In", and
	 * also when neither rowfix nor rowfixscroll is "none". Otherwise it is true.
	 */
	protected boolean isAddCheckboxElementInRow() {
		// for outputfilename='showListIn**' & rowfix != none
		String outputfilename = displaymodel.getOutputfilename();
		if (StringUtils.isNotBlank(outputfilename)) {
			String head = "showList" + SourceGenerator.convClassname4Relax(displaymodel.getIdref());
			if (outputfilename.startsWith(head)) {
				String rest = outputfilename.substring(head.length());
				if (rest.startsWith("In")) {
					return false;
				}
			}
		}

		if ("none".equals(displaymodel.getRowfix()) || "none".equals(displaymodel.getRowfixscroll())) {
			;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Anchor and id prefix for a child list. It is null for blank action ids and for showList,
	 * updateList and searchList actions. Other actions get the displaymodel idref with a trailing
	 * "_lp" or "_ulp" removed, so "order_lp" becomes "order".
	 */
	protected String getChildId() {
		String actionId = action != null ? action.getId() : null;
		String childId = null;
		if (StringUtils.isBlank(actionId)) {
			return childId;
		}
		if (actionId.startsWith("showList") || actionId.startsWith("updateList") || actionId.startsWith("searchList")) {

		} else {
			childId = displaymodel != null ? displaymodel.getIdref() : null;
			if (StringUtils.isBlank(childId)) {
				return childId;

			} else {
				if (childId.endsWith("_lp")) {
					childId = childId.substring(0, childId.length() - "_lp".length());

				} else if (childId.endsWith("_ulp")) {
					childId = childId.substring(0, childId.length() - "_ulp".length());
				}
			}
		}
		return childId;
	}

	/**
	 * Writes the whole list table. In order: wrapper divs, the table or the scrollrow header
	 * table, the header rows, the scrollrow body container, the row template, the aggregate rows,
	 * closing tags, scroll registration with the JavaScript manager, and, for searchList, hidden
	 * ids selected on other pages.
	 */
	protected void gBody(StringBuilder sb) {
		sb.append(comment("gBody"));

		IModelChoice[] pimc = pmodel.getContent();
		if (pimc == null) {return;}

		// Computes the detail-row layout first, because max_row drives the rowspan values, the
		// th:block wrapper and the "_multi" class choices below.
		max_column = ThBodyGenerator_multi_base.createMultiColumnList(displaymodel, multiColumnList);
		max_row = multiColumnList.size();

		if (max_row > 1) {
			if (AppSchemaUtil.isCSSLayout(presentation)) {
				jsman.setMultipleLayoutDefined(true);
				isCSSLayoutMultipleLayout = true;
			}
		}

		// The first-insert button appears only when the update list has no items, so that a first
		// row can be added.
		if (isUpdateList() && isOutputUpdatelistButtons()) {
			// add insert button for updateList
			gBody_updatelist_firstinsertbutton(sb);
		}

		// Element ids for the scroll divs and tables start with this prefix. A child id replaces
		// the action idref and also gets a named anchor.
		String fixTableIdPrefix = action.getIdref();
		String childId = getChildId();
		if (StringUtils.isNotBlank(childId)) {
			sb.append("<a name=\"").append(childId).append("\"></a>");
			fixTableIdPrefix = childId;
		}

		String showListScrollType = displaymodel.getShowListScrollType();
		if (("showList".equals(getActionType()) || "updateList".equals(getActionType())) && "left".equals(displaymodel.getRowfix())) {
			sb.append("<div style=\"display: flex;\">").append(CR);
		}

		String display_table_showlist = null;
		// The class name embeds the overflow value: overflow "auto" gives
		// "display_table_showlistdiv_auto".
		if ("none".equals(displaymodel.getRowfix())) {
			display_table_showlist = "display_table_showlistdiv_" + displaymodel.getOverflow();
		}

		sb.append("<div");
		if (StringUtils.isNotBlank(display_table_showlist)) {
			sb.append(" class=\"").append(display_table_showlist).append("\"");
		}

		StringBuilder ssb = new StringBuilder();
		// Inline style is collected first and written only when something was added, so an empty
		// style attribute never appears.
		if (!"none".equals(displaymodel.getRowfix())) {
			ssb.append("margin: 0px; padding: 0px;");

			// for width setting
			String width_ = displaymodel.getWidth();
			if (StringUtils.isNotBlank(width_)) {
				ssb.append(" width:").append(width_).append(";");
			}
		}
		if (showListScrollType.equals("scrollrow")) {
			ssb.append(" text-align: left;");
		}

		if (ssb.length() > 0) {
			sb.append(" style=\"").append(ssb).append("\"");
		}

		sb.append(">");

		// With fixed rows but no row scrolling, the table sits in two nested overflow divs,
		// prefix_body0 and prefix_body1. rowfixscroll "none" adds "_left", so prefix "order" gives
		// "order_body0_left". The matching closing tags are written after the table.
		if (!showListScrollType.equals("scrollrow") && !"none".equals(displaymodel.getRowfix())) {
			StringBuilder cssid0 = new StringBuilder();
			StringBuilder cssid1 = new StringBuilder();
			cssid0.append(fixTableIdPrefix).append("_body0");
			cssid1.append(fixTableIdPrefix).append("_body1");
			if ("none".equals(displaymodel.getRowfixscroll())) {
				// overflow is hidden on the left side table
				// add "-left" to the id attribute of the libnk table.
				cssid0.append("_left");
				cssid1.append("_left");
			}

			sb.append(CR);
			sb.append("<div id=\"").append(cssid0.toString()).append("\" style=\"overflow: auto;\">").append(CR);
			sb.append("<div id=\"").append(cssid1.toString()).append("\" style=\"overflow: auto;\">").append(CR);
		}

		// LinkedHashMap keeps attribute insertion order. createAttrMap merges the displaymodel's
		// own attributes into the defaults set here.
		Map<String, Object> attrMap = new LinkedHashMap<>();

		if (!showListScrollType.equals("scrollrow") && !"none".equals(displaymodel.getRowfix())) {
			if ("none".equals(displaymodel.getRowfixscroll())) {
				attrMap.put("class", "display_table scroll_table_left");
			} else {
				attrMap.put("class", "display_table scroll_table_right");
			}
		} else {
			attrMap.put("class", "display_table");
		}

		attrMap.put("cellspacing", "1");
		attrMap = createAttrMap(displaymodel, attrMap);

		if (!"none".equals(displaymodel.getRowfix())) {

		}

		// The outer table is opened here for a normal scroll type without rowfix, or for any
		// non-scrollrow type with rowfix. Scrollrow mode instead opens separate header and body
		// tables below.
		if ( ("none".equals(displaymodel.getRowfix()) && "normal".equals(displaymodel.getShowListScrollType())) ||
			(!"none".equals(displaymodel.getRowfix()) && !"scrollrow".equals(displaymodel.getShowListScrollType())) ) {

			gBeginTable(sb, attrMap);
		}

		gBeforeTemplate(sb);
		gTemplate(sb);
		gAfterTemplate(sb);

		String scrollRowTableClass = null;
		// The leading space lets the suffix follow the base class directly; update lists get "
		// display_table_ul", other lists " display_table_sl".
		if (showListScrollType.equals("scrollrow")) {
			if (isUpdateList()) {
				scrollRowTableClass = " display_table_ul";
			} else {
				scrollRowTableClass = " display_table_sl";
			}
		}

		// scroll ROW
		if (showListScrollType.equals("scrollrow")) {
			// Scrollrow header table, wrapped in an overflow-hidden div with id prefix_header1. It
			// carries the same emptiness check and th:with attributes as the body table so both
			// appear together.
			StringBuilder css_id = new StringBuilder();
			css_id.append(fixTableIdPrefix).append("_header1");

			String css_class = "display_table";

			if (max_row > 1) {
				css_class += "_multi";
			}
			String scrollRowTableClassHeader = "";
			if (!"none".equals(displaymodel.getRowfix()) && "none".equals(displaymodel.getRowfixscroll())) {
				// overflow is hidden on the left side table
				// add "-left" to the id attribute of the libnk table.
				css_id.append("_left");
				scrollRowTableClassHeader = " scroll_table_header_left";

			} else if ("none".equals(displaymodel.getRowfix())) {
				scrollRowTableClassHeader = " scroll_table_header";

			} else {
				scrollRowTableClassHeader = " scroll_table_header_right";
			}

			sb.append("<div id=\"").append(css_id.toString()).append("\" style=\"overflow: hidden;\">").append(
					"<table")
				.append(getTableNullCheckCode())
				.append(getWithAttrOfSort(gShowConditionBatchProcessCheckboxColumn())).append(" class=\"").append(css_class)
					.append(scrollRowTableClass).append(scrollRowTableClassHeader).append("\" cellspacing=\"1\">").append("<thead>");
		}

		// Writes the header rows and returns whether aggregate rows were produced and the th:if
		// condition for the checkbox cell in each row.
		DisplayRowNameStatus displayRowNameStatus = gDisplayRowName(sb, pimc);
		String condition4jsh_cb = displayRowNameStatus.condition4jsh_cb;

		// Height parsing: null becomes 240 and "240px"; "300" or "300px" becomes 300 and "300px".
		// A non-numeric value such as "50%" keeps its text while the number stays -1, so the
		// aggregate branch below omits max-height and the other branch uses the text as given.
		int showListScrollHeight = -1;
		String showListScrollHeightStr = displaymodel.getShowListScrollHeight();
		if (showListScrollHeightStr == null) {
			showListScrollHeight = 240;
			showListScrollHeightStr = "240px";

		} else {
			try {
				String s = showListScrollHeightStr.trim();
				if (s.endsWith("px")) {
					s = s.substring(0, s.length() - "px".length());
				}
				showListScrollHeight = Integer.parseInt(s);
				showListScrollHeightStr = Integer.toString(showListScrollHeight) + "px";

			} catch (NumberFormatException e) {
				// ignored, str is not integer
				this.logger.debug("height " + showListScrollHeightStr + " is not number", e);
			}
		}

		// scroll ROW
		if (showListScrollType.equals("scrollrow")) {
			// Closes the scrollrow header table opened above; the header rows were written
			// between.
			sb.append("</thead>");
			sb.append("</table>");
			sb.append("</div>");
		}

		// scroll ROW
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
			if (!"none".equals(displaymodel.getRowfix()) && "none".equals(displaymodel.getRowfixscroll())) {
				// overflow is hidden on the left side table
				// add "-left" to the id attribute of the libnk table.
				css_id0.append("_left");
				css_id1.append("_left");
				if ("left".equals(displaymodel.getRowfix())) {
					css_table = "display_table_wide";
					scrollRowTableClassBody = " scroll_table_body_left";
				}

			} else if ("none".equals(displaymodel.getRowfix())) {

				scrollRowTableClassBody = " scroll_table_body";
			} else {
				scrollRowTableClassBody = " scroll_table_body_right";
			}

			// With aggregate rows, body0 scrolls with the max height and body1 hides overflow; the
			// aggregate footer opened through lastRow then sits outside the scrolling area.
			// Without aggregate rows one body1 div both limits height and scrolls.
			if (displayRowNameStatus.isAggregateList) {

				sb.append("<div id=\"").append(css_id0.toString()).append("\" style=\"");
				if (showListScrollHeight >= 0) {
					sb.append("max-height: ").append(showListScrollHeightStr).append(";");
				}
				sb.append("overflow: ").append(overflow).append(";\">");

				sb.append("<div id=\"").append(css_id1.toString()).append("\" style=\"overflow: hidden;\">");

			} else {

				sb.append("<div id=\"").append(css_id1.toString()).append("\" style=\"max-height: ")
								.append(showListScrollHeightStr).append("; overflow: ").append(
										overflow).append(";\">");
			}

			// Body table for scrollrow mode, carrying the same checks and class suffixes as the
			// header table.
			sb.append("<table").append(getTableNullCheckCode()).append(getWithAttrOfSort(gShowConditionBatchProcessCheckboxColumn())).append(" class=\"").append(css_table)
				.append(scrollRowTableClass).append(scrollRowTableClassBody).append("\" cellspacing=\"1\">").append("<thead>");
		}

		// Closes thead and opens tbody before the row template.
		gTemplate2(sb);

		// table-tag --> each: item, anchor,
		StringBuilder tr = gBody_tr(sb, condition4jsh_cb, attrMap);

		// With several detail rows per record, th:each moves from the tr to a th:block around all
		// the rows of one record, so one iteration emits every row. getThEach leaves th:with's
		// quote open, which is why "\">" follows it.
		if (max_row > 1) {
			tr.insert(0, "<th:block" + getThEach(getClickLink(), attrMap) + "\">");
			tr.append("</th:block>");
		}
		sb.append(tr.toString());

		// Aggregate rows, or the scrollrow footer table, follow the row template inside the same
		// tbody.
		gLastRow(sb);
		gAfterTemplate2(sb);

		gEndTable_closeTable(sb);

		// scroll ROW
		gBody_closeDivWhenItemSizeMoreThanZero(sb, showListScrollType, displayRowNameStatus.isAggregateList);

		// scroll ROW
		if (!showListScrollType.equals("scrollrow") && !"none".equals(displaymodel.getRowfix())) {
			sb.append("</div>").append(CR);
			sb.append("</div>").append(CR);
		}

		if ("scroll".equals(displaymodel.getRowfixscroll()) && "right".equals(displaymodel.getRowfix())) {
			// right scroll
			sb.append("</div>").append(CR);

		}

		// Grid and spreadsheet displays are excluded from client-side fixing of the header row and
		// column; scrollrow and left rowfix are registered under the id prefix.
		if (!"grid".equals(displaymodel.getShowListDisplayType()) && !"spreadsheet".equals(displaymodel.getShowListDisplayType())) {
			if (showListScrollType.equals("scrollrow") || "left".equals(displaymodel.getRowfix())) {
				jsman.addFixTableHeaderRowColumnTarget(fixTableIdPrefix);
			}
		}

		// For searchList, hidden pkey_jsh_cb inputs carry ids selected earlier that are not in
		// currentIdSetInPage, so selections made on other pages are still submitted.
		if (action.getId().startsWith("searchList")) {
			String idSetKey = action.getId() + "_selectIdSet";
			sb.append("<div th:if=\"${").append(idSetKey).append(" ne null}\" id=\"jfc_lp_hidden_item\">").append(CR);
			sb.append("<input th:each=\"id : ${")
				.append(idSetKey)
				.append("}\" th:if=\"${!#sets.contains(currentIdSetInPage, id)}\" type=\"hidden\" name=\"pkey_jsh_cb\" th:value=\"${id}\"/>");
			sb.append("</div>").append(CR);
		}
	}

	/**
	 * th:if fragment that renders the element only when the list target is non-empty and has at
	 * least one item.
	 */
	protected String getTableNullCheckCode() {
		StringBuilder sb = new StringBuilder();
		sb.append(" th:if=\"${!#arrays.isEmpty(").append(convertELId(getMatchTarget())).append(")")
			.append(" and")
			.append(" #arrays.length(").append(convertELId(getMatchTarget())).append(".item) gt 0")
			.append("}\"");
		return sb.toString();
	}

	/**
	 * Builds the th:each over the target's items with iterStat, plus a th:with that defines
	 * jfcPrimaryKeys as a pipe literal and, when there is one, onClickCode. The th:with value is
	 * left without its closing double quote; callers append it.
	 */
	protected String getThEach(Link clickLink, Map<String, Object> attrMap) {
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

		String onClickCode = getOnClickCode(clickLink, attrMap);

		StringBuilder thEach = new StringBuilder();
		thEach.append(" th:each=\"item, iterStat : ${").append(convertELId(getMatchTarget())).append(".item}\"")
			.append(" th:with=\"jfcPrimaryKeys=|")
			.append(createPrimaryKeyExpr(pkeys, pkey_name, mitemList, "item", AppSchemaUtil.getStoreModel(pmodel)))
			.append("|");
		if (StringUtils.isNotBlank(onClickCode)) {
			thEach.append(",onClickCode=").append(onClickCode);
		}
		return thEach.toString();
	}


	protected void gBody_closeDivWhenItemSizeMoreThanZero(StringBuilder sb, String showListScrollType, boolean isAggregateList) {

		// scroll ROW
		if (showListScrollType.equals("scrollrow")) {
		}
	}

	/**
	 * Returns the first link of type "click" with a non-blank forward among the show-list
	 * displaymodels, or null. It drives both the row onClick and th:each's onClickCode.
	 */
	protected Link getClickLink() {
		for (Displaymodel displaymodel : getShowListDisplaymodels()) {
			IDisplaymodelChoice[] idmc = displaymodel.getContent();
			for (int i = 0; i < idmc.length; i++) {
				if (idmc[i] instanceof Link) {
					Link link = (Link)idmc[i];
					if ("click".equals(link.getType())) {
						if (StringUtils.isNotBlank(link.getForward())) {
							return link;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * For searchList presentations the click link comes from the displaymodels of the model's
	 * showList presentations (their body panels), so a search list reuses the list's row click.
	 * Otherwise only this displaymodel is searched. If no presentations are found, the result is
	 * empty.
	 */
	private List<Displaymodel> getShowListDisplaymodels() {
		List<Displaymodel> showListDisplaymodels = new ArrayList<Displaymodel>();

		// for searchList, use the displaymodels of the showList action
		if (StringUtils.startsWith(this.presentation.getIdref(), "searchList")) {
			Action showListAction = AppSchemaUtil.getActionByModelIdAndType(project, this.action.getIdref(), "showList");
			Presentation[] presentations = AppSchemaUtil.getPresentation(project, showListAction);
			if (presentations == null) {
				return showListDisplaymodels;
			}
			for (Presentation presentation : presentations) {
				if (StringUtils.startsWith(presentation.getIdref(), "showList")) {
					Panel panel = AppSchemaUtil.findBodyPanel(presentation);
					if (panel != null) {
						showListDisplaymodels.addAll(AppSchemaUtil.findDisplaymodel(panel, null));
					}
				}
			}

		} else {
			showListDisplaymodels.add(displaymodel);
		}

		return showListDisplaymodels;
	}

	/**
	 * Starts from the forward code of the click link. When any displayitem has type
	 * setValueToOpener, that code is discarded and replaced by a pipe-literal script that passes
	 * the value back to the opener window. For items a and b the script contains "if (target_name
	 * == 'a') {...} else if (target_name == 'b') {...}".
	 */
	protected String getOnClickCode(Link clickLink, Map<String, Object> attrMap) {

		StringBuilder onClickCode = new StringBuilder();
		if (clickLink != null) {
			gForward(onClickCode, clickLink, pmodel, createAttrMap(clickLink, attrMap), false,
				panel != null ? !panel.getSingleForm() : true, "item");
		}

		StringBuilder _sb0 = new StringBuilder();

		List<Displayitem> displayitems = AppSchemaUtil.getDisplayitems(displaymodel);
		for (int i = 0; i < displayitems.size(); i++) {
			Displayitem ditem = displayitems.get(i);
			if ("setValueToOpener".equals(ditem.getType())) {
				if (_sb0.length() > 0) {
					_sb0.append(" else ");
				}
				_sb0.append("if (target_name == '").append(ditem.getName()).append("') {");
				_sb0.append("target_id = '");
				_sb0.append(AppSchemaUtil.createNameAttribute_th(project, ditem.getName(), pmodel));
				_sb0.append("';");
				_sb0.append("}");

			}
		}

		if (_sb0.length() > 0) {
			// Clears the click-forward code so that only the opener script remains.
			onClickCode.setLength(0);
			onClickCode.append("|if (includeClickTag(getEventSrc(event), this)) {return true;};");
			onClickCode.append("if (win_closed(window.opener)) {return false;};");
			onClickCode.append("var target_id;");
			onClickCode.append("var target_name = window.opener.");
			onClickCode.append("getSearchListTarget"); // SEARCH_LIST_TARGET
			onClickCode.append("();");

			onClickCode.append(_sb0.toString());
			onClickCode.append("if (target_id != null) {");
			onClickCode.append("getLayOj('a_'+target_id).onclick();");
			onClickCode.append("}");
			onClickCode.append("|");
		}

		return onClickCode.toString();
	}

	/**
	 * Builds the row template and returns it. trelement keeps a copy of the opening tr, so later
	 * detail rows of a multiple layout can reuse it with their own row index.
	 */
	protected StringBuilder gBody_tr(StringBuilder sb, String condition4jsh_cb, Map<String, Object> attrMap) {

		StringBuilder tb0 = new StringBuilder();
		StringBuilder trelement = new StringBuilder();

		Model smodel = AppSchemaUtil.getStoreModel(pmodel);

		// attrMap is shared with the caller and mutated here; multiColumnList is stored under
		// "#multiColumnList".
		attrMap.put("#multiColumnList", multiColumnList);

		gBeforeItem(tb0);
		IDisplaymodelChoice[] idmc = displaymodel.getContent();

		Link clickLink = getClickLink();

		String onClickCode = getOnClickCode(clickLink, attrMap);
		boolean isOutputOnClick = false;

		String showCondition = null;
		boolean isOutputShowButtonControlStatement = false;
		if (isSetClassOnTR()) {
			if (tplman == null) {
				String _valueClass = (String)attrMap.get("valueClass");
				if (_valueClass == null || _valueClass.length() == 0) {
					_valueClass = "display_field_list,display_field2_list";
				}

				String evenCSS = "display_field_list";
				String oddCSS = "display_field2_list";
				// Because && binds tighter than ||, rows are clickable when the displaymodel has a
				// link and rowfix is "none", or when the presentation is a searchList.
				if (AppSchemaUtil.hasLink(displaymodel) && "none".equals(displaymodel.getRowfix())
						|| StringUtils.startsWith(presentation.getIdref(), "searchList")) {
					evenCSS += " clickable";
					oddCSS += " clickable";
				}

				tb0.append("<tr");

				// Without a multiple layout, or with a single detail row, the tr itself carries
				// th:each. With more than one detail row, gBody wraps all rows in a th:block that
				// carries it instead.
				if (max_row <= 1) {
					tb0.append(getThEach(clickLink, attrMap)).append("\"");
				}
				tb0.append(" th:class=\"${iterStat.even ? '").append(evenCSS).append("' : '").append(oddCSS).append("'}\"");

				if (smodel != null) {
					StringBuilder __sb = new StringBuilder();
					// Row ids such as "order_detail_row_${iterStat.index}" get a placeholder that
					// is later replaced with "_0", "_1" and so on per detail row, so each row of a
					// record has its own id for the mouse-over scripts.
					__sb.append(" th:id=\"|").append(smodel.getId()).append("_detail_row_${iterStat.index}");

					if (max_row > 0) {
						__sb.append("$$DETAILROW_FOR_MULTIROWS$$");
					}
					__sb.append("|\"");
					tb0.append(__sb.toString());
				}
				if (isCSSLayoutMultipleLayout) {
					tb0.append(" th:data-rownum=\"${iterStat.count}\"");
				}

				// Uses the first Show button only. When its show condition needs checking, that
				// condition also gates the row click. The "${" and "}" are stripped so the
				// condition can be embedded in the larger onClick expression.
				idmc = displaymodel.getContent();
				for (int i = 0; i < idmc.length; i++) {
					if (idmc[i] instanceof Link) {
						Link link = (Link)idmc[i];
						if ("Show".equals(link.getAction())) {
							if ("button".equals(link.getType())) {
								// the show condition of the Show button also controls the row click
								String showcondition = link.getShowcondition();
								if (JspGenerator.needsCheckCondiiton(showcondition)) {
									showCondition = ThGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, presentation);
									showCondition = showCondition.replace("${", "").replace("}", "");
									isOutputShowButtonControlStatement = true;
								}
								break;
							}
						}
					}
				}
			}
		}

		// for srollRow
		String height_ = displaymodel.getHeight();
		// Appends the row height. A space is inserted when the tag text does not end in one, so
		// `<tr th:class="..."` becomes `<tr th:class="..." style="height: 30px;"`.
		if (StringUtils.isNotBlank(height_)) {
			// <tr> --> <tr style="height: 30px;">

			if (tb0.length() > 0 && tb0.charAt(tb0.length() - 1) != ' ') {
				tb0.append(" ");
			}
			tb0.append("style=\"");
			tb0.append("height: ").append(height_).append(";");
			tb0.append("\"");
		}

		// Writes onClick through th:attr. Workstate list models require a non-empty item.showurl,
		// and the Show-button condition is joined with " and ". With no condition the row always
		// gets onClickCode.
		if (StringUtils.isNotBlank(onClickCode)) {
			StringBuilder condition = new StringBuilder();
			if (isWorkstateLpModel(pmodel)) {
				condition.append("!#strings.isEmpty(item.showurl)");
			} else if (isOutputOnClick) {
				ThComponent_ifLogon jcl = new ThComponent_ifLogon(
						clickLink.getPrincipals(),
						clickLink.getPermname(),
						clickLink.getPermclass(),
						clickLink.getPermactions(),
						clickLink.getLabel(),
						idref,
						this);

				condition.append("#jfc.ifLogon(#request, '").append(jcl.getCondition()).append("')");
			}
			if (isOutputShowButtonControlStatement) {
				if (condition.length() > 0) {
					condition.append(" and ");
				}
				condition.append(showCondition);
			}

			tb0.append(" th:attr=\"onClick=${");
			if (condition.length() > 0) {
				tb0.append(condition).append(" ? onClickCode : null");
			} else {
				tb0.append("onClickCode");
			}
			tb0.append("}\"");
		}

		// Closes the opening tr tag that was started above.
		if (isSetClassOnTR()) {
			if (tplman == null) {
				tb0.append(">");
			}
		}

		// support detail row mode
		int ditemg_row = 0;

		// Copied before any placeholder is replaced, so each later row substitutes its own index.
		trelement.append(tb0.toString());

		// The first detail row resolves its placeholders to row 0.
		if (max_row > 0) {
			String tmp = tb0.toString();
			tmp = StringUtil.replace(tmp, "$$DETAILROW_FOR_MULTIROWS$$", "_0");
			tmp = StringUtil.replace(tmp, "$$ONMOUSEOVER_FOR_MULTIROWS$$", gMouseOverJavaScriptInMultiRowMode(smodel.getId(), 0, max_row));
			tmp = StringUtil.replace(tmp, "$$ONMOUSEOUT_FOR_MULTIROWS$$", gMouseOutJavaScriptInMultiRowMode(smodel.getId(), 0, max_row));
			tb0 = new StringBuilder(tmp);
		}

		if (pmodel.getSelectable()) {
			if (isAddCheckboxElementInRow()) {
				if (idref.equals(action.getIdref() + "_lp")) {
					boolean skip = false;
					if (action != null && action.getId().startsWith("showList")) {
						boolean isProcessAll = (AppSchemaUtil.isExistCheckbox4ProcessAll(presentation)) ? true : false;
						if (!isProcessAll) {
							skip = true;
						}
					}
					if (!skip) {
						gAddCheckboxElementInRow(tb0, smodel, condition4jsh_cb, max_row);
					}
				}
			}
		}

		// Equal column width in percent, using integer division: 5 items give "20%", 3 give "33%".
		// The width is stored only when autoalignment is on and removed otherwise.
		if (idmc.length != 0) {
			int width = 100 / idmc.length;
			Boolean b = (Boolean)attrMap.get("autoalignment");
			if (b != null && b.booleanValue() == true) {
				attrMap.put("width", width+"%");
			} else {
				attrMap.remove("width");
			}
		}

		// Update lists get the status cell and the insert/delete/copy button cell before the data
		// cells.
		if (isUpdateList() && isOutputUpdatelistButtons()) {
			// for updatelist
			gBody_updatelist_header(sb, max_row, tb0);
		}

		Set<String> processedLinkNameSet = new HashSet<>();

		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				Link link = (Link)idmc[i];
				if (!isIgnoreItem(link)) {
					String _type = link.getType();
					// Click links are already handled by the row onClick, so only the other link
					// types become cells. ShowSubwindow never uses a form tag.
					if (!"click".equals(_type)) {
						boolean useFormTag = false;
						if (!"ShowSubwindow".equals(link.getAction())) {
							useFormTag = getUseFormTag();
						}
						StringBuilder _sb = new StringBuilder();
						gForward(_sb, link, pmodel, createAttrMap(link, attrMap), true, useFormTag, "item");

						String _str = _sb.toString();
						// Forward output that is empty or only whitespace is not appended.
						if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
							String _name = link.getName();
							if (_name == null || _name.length() == 0) {
								_name = link.getForward();
							}
							if (processedLinkNameSet.contains(_name)) {
								_name = _name + "_" + (i+1);
							}
							processedLinkNameSet.add(_name);

							tb0.append(_sb.toString());
						}
					}
				}
			} else if (idmc[i] instanceof Displayitemgroup) {

				Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
				if (ditemg.getUseMultipleLayout()) {
					if (tplman == null) {
						// Every multiple-layout group after the first starts a new tr from the
						// saved opening tag, with that row's index put into the id and mouse
						// scripts. Each group's row is closed after its cells.
						if (ditemg_row > 0) {
							String tr = trelement.toString();
							tr = StringUtil.replace(tr, "$$DETAILROW_FOR_MULTIROWS$$", "_" + ditemg_row);
							tr = StringUtil.replace(tr, "$$ONMOUSEOVER_FOR_MULTIROWS$$", gMouseOverJavaScriptInMultiRowMode(smodel.getId(), ditemg_row, max_row));
							tr = StringUtil.replace(tr, "$$ONMOUSEOUT_FOR_MULTIROWS$$", gMouseOutJavaScriptInMultiRowMode(smodel.getId(), ditemg_row, max_row));
							tb0.append(tr);
						}
					}

					gBody_Displayitemgroup(ditemg, multiColumnList.get(ditemg_row), max_row, tb0, pmodel, createAttrMap(ditemg, attrMap), ditemg_row);

					ditemg_row++;
					if (tplman == null) {
						tb0.append("</tr>");
					}
				}
			} else if (idmc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idmc[i];
				gBody_Displayitem(ditem, tb0, pmodel, createAttrMap(ditem, attrMap));
			}
		}

		// Hidden inputs collected from hidden displayitems are written inside the last row.
		gAfterItem(tb0);

		if (tplman == null) {
			// Without multiple-layout groups the single row is closed here; with groups each row
			// was already closed in the loop.
			if (ditemg_row == 0) {
				tb0.append("</tr>");
			}
		}
		return tb0;
	}

	/**
	 * Returns true when there is no panel or the panel is empty. Otherwise it is the negation of
	 * singleForm, taken from the panel itself or, when the first choice is a Panelgroup, from that
	 * group's first panel (true if the group has no panels).
	 */
	private boolean getUseFormTag() {
		if (panel == null) {
			return true;
		}
		IPanelChoice[] ipcs = panel.getContent();
		if (ipcs == null || ipcs.length == 0) return true;

		IPanelChoice ipc = ipcs[0];
		if (!(ipc instanceof Panelgroup)) {
			return !panel.getSingleForm();
		}

		Panelgroup pg = (Panelgroup)ipc;

		Panel[] panels = pg.getPanel();
		if (panels == null || panels.length == 0) {
			return true;
		}
		return !panels[0].getSingleForm();
	}

	/**
	 * For a link whose forward targets a model other than this one and whose hidden attribute
	 * references values as ${...}, primary keys are built from those references and the button,
	 * anchor or click generator is called. Every other case falls through to the superclass.
	 */
	protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap,
			boolean isContainTdFlag, boolean useFormTag, String id) {

		if (link == null) return;

		String _action = link.getAction();
		String _forward = link.getForward();

		if (StringUtils.isBlank(_action) || StringUtils.isBlank(_forward)) {
			;
		} else {
			if (_action.startsWith("Copy") && _forward.startsWith("copy")) {
				// the primary keys are not parsed for copy

			} else {
				// Action names are normalized before the target model is guessed: ShowSubwindow
				// and Print* become Show; search_condition, search and reset become showList.
				if (_action.toLowerCase().equals("showsubwindow")) {
					_action = "Show";
				}

				if (_action.toLowerCase().equals("search_condition") || _action.toLowerCase().equals("search") || _action.toLowerCase().equals("reset")) {
					_action = "showList";
				}

				if (_action.startsWith("Print")) {
					_action = "Show";
				}

				String targetModelId = guessModelIdFromForwardString(_forward, _action);
				if (targetModelId == null) {
					logger.error("[Internal Error] _forward=" + _forward + ",_action=" + _action + ",link=" + link);
					return;
				}

				// me is the store model id with its first letter capitalized, so "order" becomes
				// "Order"; a link to the same model goes to the superclass.
				Model smodel = AppSchemaUtil.getStoreModel((Model)pmodel.getIdrefAsIRNode());
				String me = StringUtil.capFirst(smodel.getIdAsString());
				if (!targetModelId.equals(me)) {
					String hidden = link.getHidden();

					List<PrimaryKey> pkeyList = new ArrayList<>();
					StringBuilder psb = new StringBuilder();
					if (hidden != null && hidden.length() > 0) {
						// hidden is split on commas and spaces into "name:value" tokens. Tokens
						// without a colon and the window-geometry names (__width, __height, __top,
						// __left, __wname) are skipped.
						StringTokenizer st = new StringTokenizer(hidden, ", ");
						String name = null;
						String value = null;
						l1:
						while (st.hasMoreTokens()) {
							String token = st.nextToken();
							name = null;
							value = null;

							int idx = token.indexOf(":");
							if (idx >= 0) {
								value = token.substring(idx +1);
								name = token.substring(0, idx);

								if (name.equals("__width") || name.equals("__height") || name.equals("__top") || name.equals("__left") || name.equals("__wname")) {
									continue;
								}
							} else {
								continue;
							}

							// Square brackets are stripped, so "[${id}]" becomes "${id}".
							if (value.startsWith("[") && value.endsWith("]")) {
			    				value = value.substring(1, value.length() - 1).trim();
			    			}

							// get primary key value
							List<String> _keys = new ArrayList<>();
							int len = value.length();
							for (int i = 0; i < len; i++) {
								char c = value.charAt(i);
								if (c == '$') {
									if ((i < len - 1) && (value.charAt(i + 1) == '{')) {
										String tmp = value.substring(i + 1);
										int ptr = tmp.indexOf("}");
										if (ptr < 0) {
											System.out.println("[ERROR] invalid expression, " + link);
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
								// A "#id" or "#content" suffix is removed when "#" is not the
								// first character, so "dept#id" becomes "dept".
								if (k.indexOf("#") > 0) {
									k = k.replace("#id", "");
									k = k.replace("#content", "");
								}
								n_pkey.setName(k);
								pkeyList.add(n_pkey);
							}
							// pkey_name joins the token names, not the referenced keys, with the
							// primary-key separator.
							if (psb.length() > 0) {
								psb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
							}
							psb.append(name);
						}
						// Keys were found, so exactly one of the three generators runs for
						// non-onlyOne links. onlyOne links and other types produce no output and
						// still return without reaching the superclass.
						if (pkeyList.size() > 0) {
							PrimaryKey[] pkeys = pkeyList.toArray(new PrimaryKey[pkeyList.size()]);
							String pkey_name = psb.toString();
							List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

							if ("button".equals(link.getType()) && !link.getOnlyOne()) {
								gForward_button(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, isContainTdFlag, useFormTag, id);

							} else if ("anchor".equals(link.getType()) && !link.getOnlyOne()) {
								gForward_anchor(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, isContainTdFlag, id);

							} else if ("click".equals(link.getType()) && !link.getOnlyOne()) {
								gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, useFormTag, id);
							}
							return;
						}
					}
				}
			}
		}

		super.gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, id);
	}

	/**
	 * Removes a leading action name, compared case-insensitively, from the forward. If none
	 * matches, it removes an "insert", "copy" or "update" prefix. If nothing matches, the whole
	 * forward is returned. Example: forward "insertOrder" with action "Copy" gives "Order";
	 * "showOrder" with "Show" also gives "Order".
	 */
	private String guessModelIdFromForwardString(String forward, String action) {
		String _forward = forward.toLowerCase();
		String _action = action.toLowerCase();

		int index = 0;
		if (_forward.startsWith(_action)) {
			index = _action.length();
		}

		if (index == 0) {
			if (_forward.startsWith("insert")) {
				index = "insert".length();

			} else if (_forward.startsWith("copy")) {
				index = "copy".length();

			} else if (_forward.startsWith("update")) {
				index = "update".length();
			}
		}
		if (_forward.length() >= index) {
			return forward.substring(index);
		}
		return null;
	}

	/**
	 * Builds a script that sets className 'display_field_selected' on every detail row of the
	 * current record. For size 2 it addresses the ids ending "_0" and "_1", using
	 * [[${iterStat.index}]] inline to pick the record.
	 */
	private String gMouseOverJavaScriptInMultiRowMode(String id, int target, int size) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			sb.append(";dojo.byId('").append(id).append("_detail_row_[[${iterStat.index}]]_").append(i).append("').className='display_field_selected'");
		}
		return sb.toString();
	}

	/**
	 * Counterpart of the mouse-over script: each row of the record gets back the class held in
	 * ${_onMouseOut}.
	 */
	private String gMouseOutJavaScriptInMultiRowMode(String id, int target, int size) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			sb.append(";dojo.byId('").append(id).append("_detail_row_[[${iterStat.index}]]_").append(i).append("').className=${_onMouseOut}");
		}
		return sb.toString();
	}

	/**
	 * Button rendered only when the target list exists, has zero items and is insertable. Its
	 * click opens the row-count dialog with the action prefix "action_<actionheader>ULInsert_".
	 */
	protected void gBody_updatelist_firstinsertbutton(StringBuilder sb) {
		String actionHeader = displaymodel.getActionheader();
		if (actionHeader == null) {actionHeader = "";}

		StringBuilder _sb = new StringBuilder();
		_sb.append("<button th:if=\"${")
			.append("!#arrays.isEmpty(").append(convertELId(getMatchTarget())).append(")")
			.append(" and #arrays.length(").append(convertELId(getMatchTarget())).append(".item) eq 0")
			.append(" and ").append(convertELId(getMatchTarget())).append(".jfcinsertable")
			.append("}\"")
			.append(" data-dojo-type=\"wagby/Button\" type=\"button\"")
			.append(" id=\"btnULInsert").append(actionHeader).append("0\"")
			.append(" name=\"btnULInsert").append(actionHeader).append("0\"")
			.append(" onClick=\"");
		_sb.append("showJfcAddRowNumInputDialog(this, 'action_").append(actionHeader).append("ULInsert_');\"")
			.append(" th:text=\"#{__jfc_common.updatelist.button.firstinsert}\"")
			.append(this._ButtonTabIndexPart)
			.append(">")
			.append("</button>").append(CR)
			.append(CR);
		sb.append(_sb.toString());
	}

	/**
	 * Writes two update-list cells per row. The first holds hidden key, group and editable fields,
	 * lock and status messages, and an error marker with a tooltip listing the errors. The second
	 * holds the insert, delete and copy buttons. Both span max_row rows when a record has several
	 * rows.
	 */
	protected void gBody_updatelist_header(StringBuilder sb, int max_row, StringBuilder tb0) {
		StringBuilder _sb = new StringBuilder();

		_sb.append("<td");
		if (isSetClassOnTD()) {
			_sb.append(gAttrTag("class", "display_field"));
		} else {
			_sb.append(gAttrTag("class", "display_field_button"));
		}
		if (max_row > 1) {
			_sb.append(" rowspan=\"").append(max_row).append("\"");
		}
		_sb.append(">");

		// Field names use iterStat.count (1-based), for example "<pmodel>/item[1]/@jfcpkey" after
		// conversion, while the button ids below use iterStat.index (0-based).
		String input_name = convertJavaVariableString(pmodel.getId() + "/item[") + "${iterStat.count}" + convertJavaVariableString("]/@");
		_sb.append("<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" th:name=\"|").append(input_name)
			.append("jfcpkey|\" th:value=\"${item.jfcpkey}\"/>").append(CR);
		_sb.append("<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" th:name=\"|").append(input_name)
			.append("jfcpkeygroupnum|\" th:value=\"${item.jfcpkeygroupnum}\"/>").append(CR);
		_sb.append("<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" th:name=\"|").append(input_name)
			.append("jfceditable|\" th:value=\"${item.jfceditable}\"/>").append(CR);
		_sb.append("<div th:id=\"|").append(input_name)
			.append("jfcstatus|\" style=\"white-space:nowrap;word-wrap: normal;\">").append(CR);

		_sb.append("<input th:if=\"${!item.jfclocked}\" data-dojo-type=\"wagby/TextBox\" type=\"hidden\" name=\"|")
			.append(input_name).append("jfclocked|\" value=\"false\"/>").append(CR);

		_sb.append("<span th:if=\"${!item.jfclocked}\" th:text=\"#{__jfc_common.updatelist.message.lockfailed}\"></span>").append(CR);

		_sb.append("<span th:if=\"${item.jfcedited}\" th:text=\"#{__jfc_common.updatelist.message.edited}\"></span>").append(CR);

		_sb.append("<span th:if=\"${item.jfcupdatetype eq 'insert'}\" th:text=\"#{__jfc_common.updatelist.message.insert}\"></span>").append(CR);

		_sb.append("<span th:if=\"${item.jfcupdatetype eq 'copy'}\" th:text=\"#{__jfc_common.updatelist.message.copy}\"></span>").append(CR);

		_sb.append("</div>").append(CR);

		_sb.append("<div th:id=\"|").append(input_name)
			.append("jfcerror|\" class=\"updatelist_div_error\" th:style=\"${#arrays.length(item.jfcerror) eq 0 ? 'display: none;' : ''}\"")
			.append(" th:text=\"#{__jfc_common.updatelist.message.error}\"></div>").append(CR);

		_sb.append("<div th:id=\"|").append(input_name)
			.append("jfcerrorTooltip|\" data-dojo-type=\"dijit/Tooltip\" th:data-dojo-props=\"|connectId: '")
			.append(input_name).append("jfcerror'|\">").append(CR);
		_sb.append("<div th:each=\"jfcerror : ${item.jfcerror}\" th:text=\"${jfcerror}\"></div>").append(CR);
		_sb.append("</div>").append(CR);

		_sb.append("</td>");

		tb0.append(_sb.toString());

		Model smodel = AppSchemaUtil.getStoreModel(pmodel);

		String actionHeader = displaymodel.getActionheader();
		// With a null action header the button ids use ":" as separator, giving "btnULInsert:0";
		// with header "A" they are "btnULInsertA0".
		String idDelimiter = actionHeader;
		if (actionHeader == null) {
			actionHeader = "";
			idDelimiter = ":";
		}

		_sb.setLength(0);

		// The button cell appears only when the list permits delete, insert or copy, which matches
		// the displaycheck on its header cell in gDisplayRowName.
		_sb.append("<td")
			.append(" th:if=\"${")
				.append(convertELId(getMatchTarget())).append(".jfcdeleteable")
				.append(" or ")
				.append(convertELId(getMatchTarget())).append(".jfcinsertable")
				.append(" or ")
				.append(convertELId(getMatchTarget())).append(".jfccopyable")
			.append("}\"")
			.append(" class=\"display_field_buttons\"");

		if (max_row > 1) {
			_sb.append(" rowspan=\"").append(max_row).append("\"");
		} else {
			_sb.append(" style=\"white-space: nowrap;\"");
		}
		_sb.append(">");

		// The delete checkbox is kept in a hidden div so its value is submitted with the form
		// while only the buttons show.
		_sb.append("<div style=\"display: none;\">");
		_sb.append("<input th:if=\"${item.jfcdeleteable}\" data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\"")
			.append(" th:id=\"|jfcdelete_").append(smodel.getId()).append(":${iterStat.index}|\"")
			.append(" th:name=\"|jfcdelete_").append(smodel.getId()).append("_${iterStat.index}|\"")
			.append(" th:checked=\"${item.jfcdelete}\">").append(CR);
		_sb.append("</div>");

		_sb.append("<button th:if=\"${item.jfcinsertable}\" data-dojo-type=\"wagby/Button\" type=\"button\"")
			.append(" th:id=\"|btnULInsert").append(idDelimiter).append("${iterStat.index}|\"")
			.append(" th:name=\"|btnULInsert").append(idDelimiter).append("${iterStat.index}|\"")
			.append(" th:data-dojo-props=\"|iconClass: 'fas fa-plus fa-fw', showLabel: false,");
			_sb.append(" onClick: function(e) {");
				_sb.append(" showJfcAddRowNumInputDialog(this, 'action_").append(actionHeader).append("ULInsert_${iterStat.index}'); }|\"")
			.append(_ButtonTabIndexPart)
			.append("></button>").append(CR);

		_sb.append("<button th:if=\"${item.jfcdeleteable}\" data-dojo-type=\"wagby/Button\" type=\"button\"")
			.append(" th:id=\"|btnULDelete").append(idDelimiter).append("${iterStat.index}|\"")
			.append(" th:name=\"|btnULDelete").append(idDelimiter).append("${iterStat.index}|\"")
			.append(" th:data-dojo-props=\"|iconClass: 'fas fa-minus fa-fw', showLabel: false|\"")
			.append(_ButtonTabIndexPart)
			.append("></button>").append(CR);

		_sb.append("<button th:if=\"${item.jfccopyable}\" data-dojo-type=\"wagby/Button\" type=\"button\"")
			.append(" th:id=\"|btnULCopy").append(idDelimiter).append("${iterStat.index}|\"")
			.append(" th:name=\"|btnULCopy").append(idDelimiter).append("${iterStat.index}|\"")
			.append(" th:data-dojo-props=\"|iconClass: 'fas fa-copy fa-fw', showLabel: false,")
			.append(" onClick: function(e) {");
			// When focus-first-element is enabled, the scroll position is saved before the copy
			// submit.
			if (presentation.getEnableFocusFirstElement()) {
				_sb.append("setScrollPosition(this.id);");
			}
			_sb.append("doSubmitForm(e.target.form, 'action_").append(actionHeader).append("ULCopy_${iterStat.index}', true);}|\"")
			.append(_ButtonTabIndexPart)
			.append("></button>").append(CR);

		_sb.append("</td>");
		tb0.append(_sb.toString());
	}

	protected void gTemplate(StringBuilder sb) {
		// overridden by each child class
	}

	/**
	 * Closes the thead that holds the header rows and opens the tbody for the row template;
	 * gAfterTemplate2 closes it.
	 */
	protected void gTemplate2(StringBuilder sb) {
		// overridden by each child class
		sb.append(comment("gTemplate2")).append("</thead>")	.append("<tbody>");
	}

	protected void gAfterTemplate2(StringBuilder sb) {
		// overridden by each child class
		sb.append("</tbody>");
	}

	protected void gBeforeItem(StringBuilder sb) {

	}

	/**
	 * Writes hidden inputs for the displayitems gBody_Displayitem put in hiddenlist, so they must
	 * be collected before this call.
	 */
	protected void gAfterItem(StringBuilder sb) {
		gHiddenlist(sb);
	}

	protected void gEndTable(StringBuilder sb) {
		gEndTable_closeTable(sb);
	}

	/**
	 * Closes the table and the extra divs used in scrollrow mode. When this displaymodel is a
	 * foreign-key child list already placed through a layoutid displayitem, it also writes the
	 * child pagination and an optional page-size selector. It always ends with the closing tag of
	 * the outer div gBody opened before the table.
	 */
	protected void gEndTable_closeTable(StringBuilder sb) {
		sb.append("</table>");
		
		if ("scrollrow".equals(displaymodel.getShowListScrollType())) {
			sb.append("</div>");
		}

		if ("right".equals(displaymodel.getRowfix()) && "none".equals(displaymodel.getRowfixscroll()) && "scrollrow".equals(displaymodel.getShowListScrollType())) {
			sb.append("</div>");
		}
		sb.append(getDisableDownloadButtonScript());
		
		// True when the presentation has a layoutid displayitem equal to this displaymodel's idref
		// without "_lp"/"_ulp". Lists with idref master_lp and grid or spreadsheet displays never
		// qualify.
		boolean bingo = false;

		if (StringUtils.isNotBlank(displaymodel.getForeignKeyIdref()) && presentation != null) {
			if (presentation.getIdref() != null) {
				if (!"master_lp".equals(displaymodel.getIdref())) {
					if (!"grid".equals(displaymodel.getShowListDisplayType())
						&& !"spreadsheet".equals(displaymodel.getShowListDisplayType())) {

						List<Displayitem> _dlist = AppSchemaUtil.getLayoutidItem(presentation);

						if (_dlist.size() > 0) {
							String refmodelid = displaymodel.getIdref();
							if (refmodelid.endsWith("_lp")) {
								refmodelid = refmodelid.substring(0, refmodelid.length() - "_lp".length());
							} else if (refmodelid.endsWith("_ulp")) {
								refmodelid = refmodelid.substring(0, refmodelid.length() - "_ulp".length());
							}

							for (Displayitem _ditem : _dlist) {
								if (_ditem.getLayoutid().equals(refmodelid)) {
									// 既にlayoutidに追加されている。
									bingo = true;
									break;
								}
							}
						}
					}
				}
			}

			if (bingo) {

				Displaypageindex displaypageindex = null;
				Displaypagesize displaypagesize = null;

				// If the content has several page-index or page-size entries, the last of each
				// kind is used.
				IDisplaymodelChoice[] idc = displaymodel.getContent();
				for (int i = 0; i < idc.length; i++) {
					if (idc[i] instanceof Displaypageindex) {
						displaypageindex = (Displaypageindex)idc[i];
					} else if (idc[i] instanceof Displaypagesize) {
						displaypagesize = (Displaypagesize)idc[i];
					}
				}
				if (displaypageindex != null) {
					if ("fkey".equals(displaypageindex.getType())) {

						String resultbean = displaypageindex.getResultbeanname();
						String actionheader = displaymodel.getActionheader();
						if (StringUtils.isBlank(actionheader)) {actionheader = "";}
						
						String actionfooter = displaypageindex.getActionfooter();
						if (StringUtils.isBlank(actionfooter)) {actionfooter = "";}
						
						Action action = (Action)presentation.getIdrefAsIRNode();
						Model smodel = (Model)action.getIdrefAsIRNode();
						String pmodelid = smodel.getId() + "_p";

						String formname = action.getType() + pmodelid;
						String url = calcFormActionName(null) + ".do";

						// The update-list generator writes no form and clears the footer. Other
						// list generators write a separate form named
						// "show<fkeymodel>_fkey_<smodel>" posting to the computed action URL.
						boolean createform = (this instanceof ThBodyGenerator_updateList) ? false : true;

						Model fkeymodel = AppSchemaUtil.getModel(project, displaymodel.getForeignKeyIdref());
						AppSchemaUtil.getStoreModel(fkeymodel);

						if (createform) {
							formname = "show" + fkeymodel.getId() + "_fkey_" + smodel.getId();
						} else {
							actionfooter = "";
						}

						if (createform) { // listの時だけはformを生成する。
							String[] codes = new String[] {
								"<form data-dojo-type=\"dijit/form/Form\" id=\"" + formname + "\" name=\"" + formname + "\"",
								 	"  action=\"" + url + "\" method=\"post\" onSubmit=\"buttonOff(); return true;\" novalidate>",
								"  <input type=\"hidden\" name=\"SENDACTION\"/>",
								"  <input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\"/>",
							"</form>"};

							for (String code : codes) {
								sb.append(code).append(CR);
							}
						}

						// 	<div class="submodel_pagenation_count" align="center">Page 1 of 1, 4 records.[1][2]</div>
						String code = "<th:block th:if=\"${" + resultbean + " ne null and " + resultbean + ".size gt 0}\"" 
								+ " th:insert=\"~{ jfc/parts/pagination_fkey :: pagelink('" + formname + "', '" 
								+ url + "', ${" + resultbean + "}, '" + actionheader + "', '" + actionfooter + "') }\"></th:block>";

						sb.append(code).append(CR);

						// The page size comes from the foreign model's showList action whose
						// updatelist flag matches the generator kind (updatelist is true only for
						// the update-list generator). Without one, the selector is skipped with a
						// warning.
						if (displaypagesize != null) {
							Page page = null;

							Action[] fkeyactions = AppSchemaUtil.getActionByModelId(project, displaymodel.getForeignKeyIdref());

							for (Action fkeyaction : fkeyactions) {
								if (fkeyaction.getType().equals("showList")) {
									if (fkeyaction.getUpdatelist() == !createform) {
										page = AppSchemaUtil.getPage(fkeyaction);
									}
								}
								if (page != null) {
									break;
								}
							}

							if (page == null) {
								logger.warn(displaymodel.getForeignKeyIdref() + " has no page setting. Skip displaypagesize.");
								
							} else {
								
								String option = page.getOption();
								int defaultsize = page.getSize();
								// Page size is clamped: negative values become 20 and values above
								// 10000 become 10000, so -1 gives 20.
								if (defaultsize < 0) {		// ノーページ機能
									defaultsize = 20;
								} else if (defaultsize > 10000) {
									defaultsize = 10000;
								}				
								
								String rkey = "__jfc_common.displaypagesize.defaultlabel2"; 
								String label = displaypagesize.getLabel();
								if (StringUtils.isNotBlank(label)) {
									rkey = JFCAppResourceGenerator.createMessageResourceKey("displaypagesize", label, this);
									JFCAppResourceGenerator.put(rkey, label);
								}
								StringBuilder psb = new StringBuilder();
								
								String fid = fkeymodel.getId();
								String options = ThPanelContent_displaypagesize.getOptionValues(option);
								
								// Default selection when the request has no saved size: options
								// "10,20,50" give "10"; a single option " 30 " gives "30".
								String firstoption = null;
								if (options.indexOf(",") < 0) {
									firstoption = options.trim();

								} else {
									firstoption = options.split(",")[0];
								}								
															
								psb.append("<div style=\"text-align:center\">")
								.append("<th:block th:if=\"${" + resultbean + " ne null and " + resultbean + ".size gt 0}\">")
								.append("<input type=\"hidden\" name=\"__jfc_size_per_page_fkey_").append(fid)
								.append("\"/>")
								.append("<select data-dojo-type=\"dijit/form/Select\" name=\"__jfc_size_per_page0_")
								.append(fid).append("\" onChange=\"this.valueNode.form.__jfc_size_per_page_fkey_")
								.append(fid)
								.append(".value=this.get('value');this.set('disabled', true);doSubmitForm(this.valueNode.form, 'action_SizePerPage');\" ")
								.append("th:with=\"selectedSize=${#request.getAttribute('__jfc_size_per_page_fkey_")
								.append(fid).append("') ?: '").append(firstoption).append("'}\">")
								.append("<option th:each=\"c, __pos : ${#strings.arraySplit('").append(options)
								.append("', ',')}\" th:value=\"${c}\" th:selected=\"${c eq selectedSize}\" th:text=\"${c}\"></option>")
								.append("</select>")
								.append("<label th:text=\"#{'").append(rkey).append("'}\"></label>")
								.append("</th:block>")
								.append("</div>").append(CR);
								sb.append(psb.toString());
							}
						}
					}
				}
			}
		}
		sb.append("</div>");
	}

	/**
	 * Emits the aggregate rows or footer markup prepared by gDisplayRowName; empty when none were
	 * made.
	 */
	protected void gLastRow(StringBuilder sb) {

		if (lastRow.length() == 0) {
			return;
		}
		sb.append(lastRow);
	}

	/**
	 * Selection checkbox for one row, keyed by jfcPrimaryKeys. Models without primary keys get no
	 * cell. The td wrapper is written only without a template manager and spans max_row rows when
	 * a record has several.
	 */
	protected void gAddCheckboxElementInRow(StringBuilder sb, Model model, String condition4jsh_cb, int max_row) {

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		if (pkeys == null || pkeys.length == 0) {return;}

		String cbid = AppSchemaUtil.createPrimaryKeyName(pkeys) + "_jsh_cb";

		if (tplman == null) {
			sb.append("<td");
			if (condition4jsh_cb != null) {
				sb.append(gAttrTag("th:if", wrapValueEl(condition4jsh_cb)));
			}
			if (max_row > 1) {
				sb.append(gAttrTag("rowspan", max_row));
			}

			if (isSetClassOnTD()) {
				sb.append(gAttrTag("class", "display_field"));
			} else {
				sb.append(gAttrTag("class", "display_field_checkbox"));
			}
			sb.append(">");
		}

		String selecttype = action.getSelecttype();

		// With selecttype "all", a hidden SELECTLIST field holds the row key when, in UNSELECT
		// mode, the row is unchecked, or, in other modes, the row is checked. The onclick below
		// keeps that field in step with the checkbox.
		if ("all".equals(selecttype)) {
			sb.append("<input type=\"hidden\" th:name=\"|SELECTLIST_${jfcPrimaryKeys}|\"")
				.append(" th:value=\"${#strings.equals(").append("jfc_selectMode").append(", '").append("UNSELECT").append("')")
				.append(" and !item.check or !#strings.equals(").append("jfc_selectMode").append(", '").append("UNSELECT").append("')")
				.append(" and item.check ? jfcPrimaryKeys : ''}\"/>");
		}

		sb.append("<input")
			.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"))
			.append(gAttrTag("type", "checkbox"))
			.append(gAttrTag("th:name", getThLiteralReplacement(cbid)))
			.append(gAttrTag("th:value", "${jfcPrimaryKeys}"))
			.append(" th:checked=\"${item.check}\"");

		if ("all".equals(selecttype)) {
			// In UNSELECT mode the test is negated, so unchecking stores the key and checking
			// clears it.
			sb.append(" th:attr=\"onclick=|var element = this.focusNode.form.elements['SELECTLIST_${jfcPrimaryKeys}'];")
				.append("if (${#strings.equals(").append("jfc_selectMode").append(", '").append("UNSELECT").append("') ? '!' : ''}")
					.append("this.checked) { element.value='${jfcPrimaryKeys}'; } else { element.value=''; }|\"");
		}
		sb.append("/>");
		if (tplman == null) {
			sb.append("</td>");
		}
	}

	/**
	 * Hook returning the total percentage (100) that gDisplayRowName0 splits among the labelled
	 * columns.
	 */
	protected int gDisplayRowName_addinfo(StringBuilder sb, IModelChoice[] imc) {
		int width_length = 100;
		return width_length;
	}

	/**
	 * Result of the header pass: whether aggregate rows were written to lastRow, and the
	 * checkbox-cell condition that gBody passes on to gBody_tr.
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
	 * Builds the header node lists for every row, then writes them only if at least one LNode has
	 * a label. It also prepares aggregate rows into lastRow and sets prefix_element_num and
	 * labelMarkMap for the row pass. rownum counts labelled columns and is used for equal widths.
	 */
	protected DisplayRowNameStatus gDisplayRowName(StringBuilder sb, IModelChoice[] imc) {
		if (tplman == null) {
			sb.append(comment("gDisplayRowName"));
		}

		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		if (idmc == null || idmc.length == 0) {return new DisplayRowNameStatus(false, null);}

		// convert labelList
		List<ElementNode> labelList = new ArrayList<>();
		int rownum = 0;

		// for updatelist
		if (isUpdateList() && isOutputUpdatelistButtons()) {
			LNode lnode = new LNode("", "", "", false, false);

			lnode.setThClass("display_label_button");
			labelList.add(lnode);

			String actionHeader = displaymodel.getActionheader();
			if (actionHeader == null) {actionHeader = "";}

			lnode = new LNode("", "", "", false, false);
			StringBuilder displayCheck = new StringBuilder();
			displayCheck.append("${")
				.append(convertELId(getMatchTarget())).append(".jfcdeleteable")
				.append(" or ")
				.append(convertELId(getMatchTarget())).append(".jfcinsertable")
				.append(" or ")
				.append(convertELId(getMatchTarget())).append(".jfccopyable")
			.append("}");

			lnode.setDisplaycheck(displayCheck.toString());

			AppSchemaUtil.getStoreModel(pmodel);
			StringBuilder label = new StringBuilder();

			label.append("<button th:if=\"${").append(convertELId(getMatchTarget())).append(".jfcinsertable}\"")
				.append(" data-dojo-type=\"wagby/Button\"")
				.append(" id=\"btnULInsert").append(actionHeader).append("\"")
				.append(" type=\"button\"")
				.append(" th:data-dojo-props=\"|iconClass: 'fas fa-plus fa-fw', showLabel: false,");
			label.append(" onClick: function(e) { showJfcAddRowNumInputDialog(this, 'action_").append(actionHeader).append("ULInsert_'); }|\"")
				.append(this._ButtonTabIndexPart)
				.append("></button>");
			lnode.label = label.toString();

			lnode.setThClass("display_field_buttons");
			labelList.add(lnode);
			rownum++;
		}

		// selectable
		String condition = null;
		if (pmodel.getSelectable()) {
			if (isAddCheckboxElementInRow()) {

				if (idref.equals(action.getIdref() + "_lp")) {

					// Collects the batch links (DeleteAll, SendMailAll, UpdateAll*) directly in
					// the content or in link groups. If any has a show condition, the checkbox
					// column depends on jfc_needsCheckboxFlag, which the table's th:with defines.
					List<Link> targetLink = new ArrayList<>();
					boolean useShowcondition = false;
					for (IDisplaymodelChoice idm: idmc) {
						if (idm instanceof Linkgroup) {
							Linkgroup linkgroup = (Linkgroup)idm;
							Link[] links = linkgroup.getLink();
							for (Link link: links) {
								useShowcondition |= addTargetLink(link, targetLink);
							}

						} else if (idm instanceof Link) {
							Link link = (Link)idm;
							useShowcondition |= addTargetLink(link, targetLink);
						}
					}
					StringBuilder csb = new StringBuilder();
					if (useShowcondition) {
						condition = "#bools.isTrue(jfc_needsCheckboxFlag)";
					}
					if (csb.toString().indexOf(" and ") > 0 ) {
						condition = condition + " or (" + csb.toString() + ")";
					}
					// searchList checkboxes are also shown when isJfcUseCb is true, combined with
					// " or ".
					if (action.getId().startsWith("searchList")) {
						if (condition == null || condition.length() == 0) {
							condition = "";
						} else {
							condition = condition + " or ";
						}
						condition = condition + "isJfcUseCb";
					}

					String cnt = null;
					// Header content: selecttype "all" submits action_CheckToggle (searchList
					// leaves the header empty). Otherwise a client-side toggle is used, which a
					// showList action without a process-all checkbox omits, and then no checkbox
					// header is added.
					if ("all".equals(action.getSelecttype())) {
						if (action.getId().startsWith("searchList")) {
							cnt = "";	
						} else {
							cnt = "<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" name=\"toggle_allcheck\"" +
									" onClick=\"this.focusNode.form.SENDACTION.name='action_CheckToggle';this.focusNode.form.submit();\"" +
									" th:checked=\"${#strings.equals(jfc_selectMode, 'UNSELECT')}\">";							
						}
					} else {

						boolean skip = false;
						if (action != null && action.getId().startsWith("showList")) {
							boolean isProcessAll = (AppSchemaUtil.isExistCheckbox4ProcessAll(presentation)) ? true : false;
							if (!isProcessAll) {
								skip = true;
							}
						}
						if (!skip) {
							cnt = "<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" name=\"toggle_allcheck\" onClick=\"toggleJshCheckBox(this.focusNode.form, this.checked);\">";
						}
					}

					if (cnt != null) {
						labelList.add(new HTMLElementNode(cnt, "text-align: center; width: 20px; min-width: 20px;max-width: 20px;", condition));
						rownum++;
					}
				}
			}
		}

		String _name = null;
		String _type = null;
		String _width = null;
		boolean _isLabelNoWrap = false;
		boolean _isNoWrap = false;

		AggregateResultFormat aggregateResultFormat = new AggregateResultFormat();

		int ditemg_row = 0;
		List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<>();

		// A local list is rebuilt from the same displaymodel; it shadows the field filled in
		// gBody, and its size is the local max_row used below.
		int max_row = ThBodyGenerator_multi_base.createMultiColumnList(displaymodel, multiColumnList);

		// Row 0's list is registered first, so group row 0 adds its labels after the leading
		// button and checkbox nodes.
		multiColumnLabelList.add(labelList);

		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitem) {
				Displayitem dmi = (Displayitem)idmc[i];
				rownum += gDisplayRowName_displayitem(dmi, imc, aggregateResultFormat, labelList);

			} else if (idmc[i] instanceof Link) {
				// Links get header cells only outside update lists and only when not click, not
				// onlyOne and not JFCPrintScreen.
				if (!isUpdateList()) {
					Link link = (Link)idmc[i];
					_type = link.getType();
					if (!"click".equals(_type)) {
						if (!link.getOnlyOne()) {
							if (!"JFCPrintScreen".equals(link.getAction())) {
								_name = link.getName();

								String _label = link.getHeader();

								rownum += gHeaderLink(link, _label, _type, _name, _width, _isLabelNoWrap, _isNoWrap, labelList, pmodel);
							}
						}
					}
				}

			} else if (idmc[i] instanceof Displayitemgroup) {

				Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
				if (ditemg.getUseMultipleLayout()) {
					List<ElementNode> _labelList = null;
					if (ditemg_row < multiColumnLabelList.size()) {
						_labelList = multiColumnLabelList.get(ditemg_row);
					} else {
						_labelList = new ArrayList<>();
						multiColumnLabelList.add(_labelList);
					}
					gDisplayRowName_displayitemgroup(ditemg, imc, multiColumnList.get(ditemg_row), aggregateResultFormat, _labelList);

					// specify number of elements in front of displayitem element
					if (ditemg_row == 0) {
						int tmp_num = 0;
						int _size = _labelList.size();
						for (int j = _size - 1; j >= 0; j--) {
							ElementNode _node = _labelList.get(j);
							if (_node instanceof LNode) {
								LNode ln = (LNode)_node;
								if (StringUtils.isBlank(ln.label) || StringUtils.isBlank(ln.name)) {
									// element before a displayitem element is found it.
									tmp_num = j + 1;
									break;
								}
							}
						}
						this.prefix_element_num = tmp_num;
					}
					// Rows after the first are padded and aligned against the rows already built.
					if (ditemg_row > 0) {
						adjustLabelListLayout(_labelList, multiColumnLabelList);
					}
					ditemg_row++;
				}
			}
		}

		boolean isOutputLabelFlag = false;
		LNode ln = null;
		l2:
		for (List<ElementNode> _labelList: multiColumnLabelList) {
			if (_labelList.size() > 0) {
				for (int i = 0; i < _labelList.size(); i++) {
					Object o = _labelList.get(i);
					if (o instanceof LNode) {
						ln = (LNode)o;
						// if there is ln.label, labelList is applied
						if (ln.label != null && ln.label.length() > 0) {
							isOutputLabelFlag = true;
							break l2;
						}
					}
				}
			}
		}

 		// If no LNode in any row has a label, no header row and no aggregate row is written, and
 		// the checkbox condition is still returned.
 		if (!isOutputLabelFlag) {
 			// when there is no label for all items, don't output row name.
 			return new DisplayRowNameStatus(false, condition);
 		}

 		int count = 0;
		// Each row is written with its index, so HTML nodes and blank-named nodes in row 0 span
		// all rows and are left out of later rows.
		for (List<ElementNode> _labelList: multiColumnLabelList) {
			gDisplayRowName0(sb, imc, rownum, count++, multiColumnLabelList.size(), _labelList, _width);
		}

		StringBuilder aggregateResultsRow = new StringBuilder();
		boolean ret = false;
		count = 0;

		for (List<ElementNode> _labelList: multiColumnLabelList) {
			ret |= gAddAggregateResultsRow(aggregateResultsRow, count++, _labelList, aggregateResultFormat);
		}

		if (ret) { // isAggregateResultsRow

			// In scrollrow mode the aggregate rows go into a separate footer table: lastRow first
			// closes the body table and its two divs, then opens a div with id prefix_footer1. The
			// "_left" suffix and the wide class follow the same rules as the body table.
			if (tplman == null) {
				String fixTableIdPrefix = action.getIdref();
				String childId = getChildId();
				if (StringUtils.isNotBlank(childId)) {
					fixTableIdPrefix = childId;
				}
				String showListScrollType = displaymodel.getShowListScrollType();
				if (showListScrollType.equals("scrollrow")) {

					String scrollRowTableClass = null;
					if (isUpdateList()) {
						scrollRowTableClass = "display_table_ul";
					} else {
						scrollRowTableClass = "display_table_sl";
					}

					lastRow.append("</table>")
						.append("</div>")
						.append("</div>");

					StringBuilder cssid = new StringBuilder();
					cssid.append(fixTableIdPrefix).append("_footer1");
					String css_table = "display_table";
					if (max_row > 1) {
						css_table += "_multi";
					}
					if (!"none".equals(displaymodel.getRowfix()) && "none".equals(displaymodel.getRowfixscroll())) {
						// overflow is hidden on the left side table
						// add "-left" to the id attribute of the libnk table.
						cssid.append("_left");
					}
					if ("left".equals(displaymodel.getRowfix())) {
						css_table = "display_table_wide";
					}
					lastRow.append("<div id=\"").append(cssid).append("\" style=\"margin-left: 2px; overflow: auto;\">")
						.append("<table").append(getTableNullCheckCode()).append(" class=\"").append(css_table).append(" ").append(scrollRowTableClass).append("\" cellspacing=\"1\">");
				}
			}

			lastRow.append(aggregateResultsRow);
		}
		return new DisplayRowNameStatus(ret, condition);
	}

	/**
	 * Adds DeleteAll, SendMailAll and UpdateAll* links to targetLink. It returns true only when
	 * such a link has a non-blank show condition.
	 */
	private boolean addTargetLink(Link link, List<Link> targetLink) {
		boolean useShowcondition = false;
		String laction = link.getAction();

		if (laction.equals("DeleteAll") || laction.equals("SendMailAll") || laction.startsWith("UpdateAll")) {

			targetLink.add(link);
			if (StringUtils.isNotBlank(link.getShowcondition())) {
				useShowcondition = true;
			}
		}

		return useShowcondition;
	}

	/**
	 * Aligns a later header row with row 0 and earlier rows. It inserts at the front one blank
	 * copy per node in row 0's first prefix_element_num positions. It records the label marks of
	 * every earlier row (the last list is the row being adjusted) with their indexes. Then, before
	 * the first marked node of this row, it inserts pos - i blank nodes: a node at index 2 whose
	 * mark was seen at index 4 gets two blanks and moves to index 4.
	 */
	private void adjustLabelListLayout(List<ElementNode> labelList, List<List<ElementNode>> srcListList) {
		int prepartBlankSize = prefix_element_num;

		List<ElementNode> srcList = srcListList.get(0);
		for (int i = 0; i < prepartBlankSize; i++) {
			ElementNode node = srcList.get(i);
			if (node instanceof HTMLElementNode) {
				HTMLElementNode n_hnode = new HTMLElementNode("", "", null);
				labelList.add(i, n_hnode);
			}
			if (node instanceof LNode) {
				LNode lnode = (LNode)node;
				LNode n_lnode = new LNode(lnode);
				n_lnode.label = "";
				labelList.add(i, n_lnode);
			}
		}

		// labelMarkMap add
		int size = srcListList.size();
		for (int i = 0; i < size - 1; i++) {
			List<ElementNode> _list = srcListList.get(i);
			int index = 0;
			for (ElementNode node: _list) {
				if (node instanceof LNode) {
					LNode lnode = (LNode)node;
					if (StringUtils.isNotBlank(lnode.labelMark)) {
						labelMarkMap.put(lnode.labelMark, index);
					}
				}
				index++;
			}
		}
		if (labelMarkMap.size() > 0) {
			int curr_size = labelList.size();
			for (int i = 0; i < curr_size;) {
				ElementNode node = labelList.get(i);
				if (node instanceof LNode) {
					LNode lnode = (LNode)node;

					// pad blank nodes up to the marked position
					if (StringUtils.isNotBlank(lnode.labelMark)) {
						Integer pos = labelMarkMap.get(lnode.labelMark);
						if (pos != null) {
							for (int j = i; j < pos; j++) {
								labelList.add(i, new LNode("", ""));
							}
						}

						// Only the first marked node in the row is aligned; the method stops after
						// it.
						return;
					}
				}
				i++;
			}
		}
	}

	/**
	 * Adds one header node per displayitem in this group's row list. Groups without the multiple
	 * layout are rejected with an error.
	 */
	private void gDisplayRowName_displayitemgroup(Displayitemgroup ditemg, IModelChoice[] imc, List<IDisplaymodelChoice> list
			, AggregateResultFormat aggregateResultFormat, List<ElementNode> labelList) {
		if (!ditemg.getUseMultipleLayout()) {
			logger.error("[Internal Error] illegal displayitemgroup element is detected, " + ditemg);
			return;
		}

		for (IDisplaymodelChoice idc: list) {
			if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idc;
				gDisplayRowName_displayitem(ditem, imc, aggregateResultFormat, labelList);
			}
		}
	}

	/**
	 * Adds the header node for one displayitem and returns 1 when a labelled node was added, else
	 * 0. A nameless item adds a blank node. A named item records its aggregate formatting, then
	 * looks for the model item with the same name. Hidden items add nothing. The label is the
	 * labelname, else the model item label, else the item name.
	 */
	protected int gDisplayRowName_displayitem(Displayitem dmi, IModelChoice[] imc, AggregateResultFormat aggregateResultFormat, List<ElementNode> labelList) {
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


		new ThComponent_ifLogon(dmi.getPrincipals(),
				dmi.getPermname(),
				dmi.getPermclass(),
				dmi.getPermactions(),
				dmi.getLabel(),
				idref,
				this);

		if (_name == null || _name.length() == 0) {

			LNode _lnode = new LNode(_name, "", _width, false, false);
			labelList.add(_lnode);

		} else {

			// Formatting is recorded for every named item, including hidden ones, so aggregate
			// cells can still be formatted.
			aggregateResultFormat.setAlignment(_name, dmi.getAlign(), dmi.getValign());
			aggregateResultFormat.setNumberFormat(_name, dmi.getNumberformat());
			aggregateResultFormat.setNowrap(_name, dmi.getNowrap());

			// pmodelitem
			for (int j = 0; j < imc.length; j++) {
				if (!(imc[j] instanceof Modelitem)) {
					continue;
				}

				Modelitem pitem = (Modelitem)imc[j];
				String name = pitem.getName();
				if (name == null) {continue;}

				String _label = dmi.getLabelname();
				if (StringUtils.isBlank(_label)) {
					_label = pitem.getLabel();
				}
				if (_label == null || _label.length() == 0) {
					_label = name;
				}

				if (!_name.equals("")) {
					if (name.equals(_name)) {
						if (!"hidden".equals(_type)) {
							if (!AppSchemaUtil.isHiddenDisplayitem(dmi)) {

								LNode _lnode = null;
								boolean isZeroOrMore = false;

								Model smodel = AppSchemaUtil.getStoreModel(pmodel);
								Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
								if (mitem == null) {
									// [Internal Error] mitemname is null. smodelid:search mitemname:__dummy
									logger.error("[Internal Error] mitemname is null. smodelid:" + smodel.getId() + " mitemname:" + pitem.getName());
									continue;
								}

								Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
								if (sitem == null) {
									// [Internal Error] sitem is null. smodelid:search mitem:null
									logger.error("[Internal Error] sitem is null. smodelid:" + smodel.getId() + " mitem:" + mitem);
									continue;
								}
								boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);

								Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
								boolean isRelation = (relation != null);

								// Multiple-valued or related items are marked isZeroOrMore.
								if (isMultiple || isRelation) {
									isZeroOrMore = true;
								}

								boolean isNotnull = AppSchemaUtil.hasNotnull(pitem, sitem);

								_lnode = new LNode(_name, _label, _width, _isLabelNoWrap, _isNoWrap, isZeroOrMore, isNotnull);
								_lnode.setThalign(_thalign);
								_lnode.setThvalign(_thvalign);

								_lnode.setLabelHeight(_labelHeight);
								_lnode.setHeight(_height);
								int colspan = dmi.getColspan();
								if (colspan > 1) {
									_lnode.setColspan(colspan);
								}
								int rowspan = dmi.getRowspan();
								if (rowspan > 1) {
									_lnode.setRowspan(rowspan);
								}
								// The label attribute acts as the cross-row alignment mark read by
								// adjustLabelListLayout.
								String labelMark = dmi.getLabel();
								if (StringUtils.isNotBlank(labelMark)) {
									_lnode.setLabelMark(labelMark);
								}

								String _labelstyle = dmi.getLabelstyle();
								if (StringUtils.isNotBlank(_labelstyle)) {
									_lnode.setLabelstyle(_labelstyle);
								}
								// The displaymodel's displayitem with the same name is attached,
								// or an empty Displayitem, so ditem on the node is never null.
								Displayitem ditem = AppSchemaUtil.getDisplayitems(displaymodel).stream()
										.filter(item -> pitem.getName().equals(item.getName())).findFirst().orElse(new Displayitem());
								_lnode.setPitem(pitem).setSitem(sitem).setDitem(ditem);

								labelList.add(_lnode);
								rownum++;
								break;
							}
						}
					}
				}
			}

		} // name=""

		return rownum;
	}

	/**
	 * Builds the class part of a header th. An update list with a not-null item returns
	 * "display_label_list_nowrap_notnull" at once. Otherwise "_nowrap", the thClass, a button
	 * class and "_readonly" may be added; for example a labelnowrap readonly item in a show list
	 * gives "display_label_list_nowrap_readonly".
	 */
	protected String getThLabelCSSClass(LNode ln) {
		StringBuilder className = new StringBuilder("display_label_list");
		if (isUpdateList() && AppSchemaUtil.hasNotnull(ln.pitem, ln.sitem)) {
			return gAttrTag("class", className.append("_nowrap_notnull").toString());
		}

		if (isUpdateList() || (ln.ditem != null && ln.ditem.getLabelnowrap())) {
			className.append("_nowrap");
		}

		if (isUpdateList() && StringUtils.isNotBlank(ln.thClass)) {
			className.append(" ").append(ln.thClass);
		}

		if (StringUtils.isBlank(ln.label)) {
			if ("Show".equals(ln.action) || "Update".equals(ln.action)) {
				className.append(" display_field_button");
			}
		}

		
		Control control_hidden = null;
		Control control_readonly = null;
		if (ln.pitem != null) {
			control_hidden = AppSchemaUtil.getControlTypeIsHidden(ln.pitem);
			control_readonly = AppSchemaUtil.getControlTypeIsReadonly(ln.pitem);
		}
		// With a hidden or readonly control on the item, the result is a th:if for visibility plus
		// a static readonly class or a th:class chosen at render time. pitem is non-null here
		// because the controls are looked up only when it is set.
		if (control_hidden == null && control_readonly == null) {
			if (ln.ditem != null) {
				if ("readonly".equals(ln.ditem.getType()) || ln.ditem.getReadonly()) {
					className.append("_readonly");
				}
			}
			return gAttrTag("class", className.toString());
			
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(" th:if=\"${")
				.append(AppSchemaUtil.getThHiddenJspExpression(pmodel, ln.pitem.getName()))
				.append("}\"");
			
			if (ln.ditem != null && ("readonly".equals(ln.ditem.getType()) || ln.ditem.getReadonly())) {
					sb.append(" class=\"display_label_list_readonly\"");
			} else {
				sb.append(" th:class=\"${")
				.append(AppSchemaUtil.getThReadonlyJspExpression(pmodel, ln.pitem.getName()))
				.append(" ? 'display_label_list' : 'display_label_list_readonly'")
				.append("}\"");
			}
			return sb.toString();
		}
	}

	/**
	 * Writes one header tr for row colnum out of maxColumnSize rows. rownum is the count of
	 * labelled columns used for equal widths: 100 / 3 gives "33%" when autoalignment is on.
	 */
	protected void gDisplayRowName0(StringBuilder sb, IModelChoice[] imc, int rownum, int colnum, int maxColumnSize, List<ElementNode> labelList, String _width) {
		sb.append("<tr>");

		// avoid to be divded by zero
		if (rownum == 0) {
			rownum = 1;
		}

		int width_length = gDisplayRowName_addinfo(sb, imc);
		int width_value = width_length / rownum;

		boolean isAutoalignment = displaymodel.getAutoalignment();
		LNode ln = null;

		for (int i = 0; i < labelList.size(); i++) {
			ElementNode o = labelList.get(i);
			if (o == null) {
				continue;
			}

			if (o instanceof HTMLElementNode) {
				HTMLElementNode element = (HTMLElementNode)o;
				if (tplman == null) {
					// HTML nodes appear only in the first row and span every row. ln here is the
					// last LNode seen earlier in the loop, if any, which decides the notnull
					// class.
					if (colnum == 0) {
						String condition = element.getCondition();
						sb.append("<th");
						if (StringUtils.isNotBlank(condition)) {
							sb.append(gAttrTag("th:if", wrapValueEl(condition)));
						}
						if (maxColumnSize > 1) {
							sb.append(gAttrTag("rowspan", maxColumnSize));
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
					}
				}

			} else {
				ln = (LNode)o;
				ThComponent_ifLogon jcl = ln.jcl;

				String jcl_src0 = null;
				String jcl_src1 = null;
				if (jcl != null) {
					jcl_src0 = jcl.getBeforePart("");
					jcl_src1 = jcl.getAfterPart("");
				}
				if (StringUtils.isNotBlank(jcl_src0)) {
					sb.append(jcl_src0);
				}

				if (ln.visible) {
					boolean isOutputThFlag = true;
					// In later rows blank-named nodes produce no th, because the matching row-0
					// cells already span all rows through rowspan.
					if (colnum > 0) {
						if (StringUtils.isBlank(ln.name)) {
							isOutputThFlag = false;
						}
					}

					if (isOutputThFlag) {
						boolean needsNowrapAsStyle = false;

						sb.append("<th");

						if (ln.displaycheck != null) {
							sb.append(" th:if=\"").append(ln.displaycheck).append("\"");
						}

						if ((colnum == 0) && (StringUtils.isBlank(ln.name))) {
							if (maxColumnSize > 1) {
								sb.append(" rowspan=\"").append(maxColumnSize).append("\"");
							}
						}
						sb.append(getThLabelCSSClass(ln));

						if (StringUtils.isNotBlank(ln.labelHeight)) {
							sb.append(gAttrTag("height", ln.labelHeight));
						}

						// Autoalignment replaces each node's own width with the equal share.
						if (isAutoalignment) {
							_width = width_value + "%";
						} else {
							_width = ln.width;
						}
						if (StringUtils.isNotBlank(_width)) {
							sb.append(gAttrTag("width", _width));
						}

						if (ln.labelstyle != null) {
							sb.append(gAttrTag("style", ln.labelstyle));
						} else if (needsNowrapAsStyle) {
							sb.append(gAttrTag("style", "white-space: nowrap; word-wrap: normal;"));
						}

						sb.append(this.gThAlignProperty(ln.thalign, ln.thvalign));

						if (ln.colspan > 1) {
							sb.append(gAttrTag("colspan", String.valueOf(ln.colspan)));
						}
						if (ln.rowspan > 1) {
							sb.append(gAttrTag("rowspan", String.valueOf(ln.rowspan)));
						}
						sb.append(">");

						sb.append(outputLabel(ln));

						sb.append("</th>");
					}
				} else {
					// An invisible node under left rowfix still gets a display:none th so the
					// column count matches the body.
					if (ln.isDisplayNone) {
						sb.append("<th").append(gAttrTag("style", "display: none;")).append("></th>");
					}
				}

				if (StringUtils.isNotBlank(jcl_src1)) {
					sb.append(jcl_src1);
				}

			} // HTMLElementNode
		} // for
		outputAdditionalLabel(sb);

		sb.append("</tr>");
	}

	/**
	 * Returns align and valign attributes for the non-blank values only; empty string when both
	 * are blank.
	 */
	protected String gThAlignProperty(String thalign, String thvalign) {
		StringBuilder alignProperty = new StringBuilder();
		if (StringUtils.isNotBlank(thalign)) {
			alignProperty.append(gAttrTag("align", thalign));
		}

		if (StringUtils.isNotBlank(thvalign)) {
			alignProperty.append(gAttrTag("valign", thvalign));
		}

		return alignProperty.toString();
	}

	/**
	 * Returns the inner markup of a header label. A "${path}" label becomes an escaped expression
	 * read from the first item of the list; SESSION and ATTRIBUTE labels read the named session or
	 * request attribute. Named, non-nested items get a message resource key and, when the action
	 * has a condition list, a sortable anchor. Unnamed labels are written raw, as a span, or
	 * through a "__dummy"-based resource key on a full build.
	 */
	protected String outputLabel(LNode ln) {
		StringBuilder sb = new StringBuilder();
		String _label = getLabelBodyPart(ln.label);

		String code = null;
		if (!_label.startsWith("SESSION") && !_label.startsWith("ATTRIBUTE")) {

			if (_label.startsWith("${") && _label.endsWith("}")) {
				// <th>${mname/name}</th>;

				String cntpart = _label.substring(2, _label.length() - 1);
				Modelitem dummy_mitem = new Modelitem();
				dummy_mitem.setName(cntpart);

				Modelitem dummy_pitem = new Modelitem();
				dummy_pitem.setName(cntpart);

				Displayitem dummy_ditem = new Displayitem();
				dummy_ditem.setName(cntpart);
				String el = gValueEl(pmodel, dummy_ditem, dummy_mitem, dummy_pitem);

				if (el.endsWith("}")) {
					el = el.substring(0, el.length() - 1); 
				}
				// Reads the child part of the path from item[0], with "&nbsp;" when the value is
				// null, so the header shows the first row's value.
				code = "|${#strings.escapeXml(" + convertJavaVariableString(pmodel.getId()) + ".item[0]." + convertELProperty(AppSchemaUtil.getChildPart(cntpart)) + ")?:'&nbsp;'}|";
			}

		} else {
			String keypart = AppSchemaUtil.retrieveKeyPartFromFormatString(_label);
			// outputfilename: SESSION.xxx_yyy or ATTRIBUTE.xxx_yyy ...

			if (_label.startsWith("SESSION")) {
				code = "|${#session.getAttribute('" + keypart + "')}|";
			} else {
				code = "|${#httpServletRequest.getAttribute('" + keypart + "')}|";
			}
		}

		// Named, non-nested items always register the label text under a resource key; the key is
		// used as the label only when no expression code was built.
		if (StringUtils.isNotBlank(ln.name) && !AppSchemaUtil.hasChildPart(ln.name)) {
			String rkey = createResourceKey(ln.name, _label);
			JFCAppResourceGenerator.put(rkey, _label);
			if (code == null) {
				code = "#{" + rkey + "}";
			}

			boolean outputSortableAnchor = false;
			// Sorting is offered whenever the action has a condition list, except for items
			// related to a model with a composite primary key when no subrogation sort key is set.
			Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
			if (conditionlist != null) {
				outputSortableAnchor = true;
				Sortkey sortkey = getSortkey(ln.name);
				if (sortkey == null || StringUtils.isBlank(sortkey.getSubrogation())) {
					Model smodel = AppSchemaUtil.getStoreModel(pmodel);
					Modelitem mitem = AppSchemaUtil.getModelitem(ln.name, smodel);
					Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (relation != null) {
						Model rmodel = (Model)relation.getIdrefAsIRNode();
						PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
						if (r_pkeys != null && r_pkeys.length > 1) {
							outputSortableAnchor = false; // 複合主キーの場合は、ソート無し
						}
					}
				}
			}
			if (outputSortableAnchor) {
				sb.append(gOutputSortableAnchor(ln.name, code, convertELId(getMatchTarget())));
			} else {
				sb.append("<span th:utext=\"")
					.append(code).append("\"></span>");
			}

		} else if (StringUtils.isNotBlank(ln.label)) {
			if ("display_field_buttons".equals(ln.thClass)) {
				sb.append(_label);

			} else {
				if (!JFCAppResourceGenerator.isFullBuild) {
					if (code != null && code.startsWith("|${")) {
						sb.append("<span th:utext=\"").append(code).append("\"></span>");
					} else {
						sb.append("<span>").append(_label).append("</span>");
					}
					
				} else {
					String key = StringUtils.isNotBlank(ln.name) ? ln.name : "__dummy";
					String rkey = createResourceKey(key, _label);
					JFCAppResourceGenerator.put(rkey, _label);
					if (code == null) {
						code = "#{" + rkey + "}";
					}
					sb.append("<span th:utext=\"")
						.append(code)
						.append("\"></span>");
				}
			}
		}
		return sb.toString();
	}

	protected void outputAdditionalLabel(StringBuilder sb) {
	}

	protected String gOutputSortableAnchor(String name, String code, String id) {
		String url = presentation.getFilename();
		if (StringUtils.isBlank(url)) {
			url = presentation.getIdref();
		}
        url = url + ".do";

		String actionHeader = displaymodel.getActionheader();
		if (actionHeader == null) {actionHeader = "";}

		// set sort url
		String sortkeyparameter = getSortkeyParameter(name);

        StringBuilder sb = new StringBuilder();
		sb.append("<a")
			.append(" th:if=\"${!#sets.isEmpty(sortKeys) and #sets.contains(sortKeys, '").append(name).append("')}\"")
			.append(" href=\"").append(url).append("?action_").append(actionHeader).append("Sort=").append(sortkeyparameter).append("\"")
			.append(">")
			.append("<span th:utext=\"").append(code).append("\"></span>")
			.append("<img th:if=\"${#strings.equals(sort, '").append(sortkeyparameter).append("')")
				.append(" and #strings.equals(order, 'normal')}\"")
				.append(" src=\"img/sortmarkNormal.png\" border=\"0\" />")
				.append("<!--BEGIN_IGNORE_INDENT-->")
				.append("<img th:if=\"${#strings.equals(sort, '").append(sortkeyparameter).append("')")
					.append(" and !#strings.equals(order, 'normal')}\"")
					.append(" src=\"img/sortmarkReverse.png\" border=\"0\" />")
				.append("<!--END_IGNORE_INDENT-->")
				.append("<!-- BACK_INDENT -->")
			.append("</a>")
			.append("<span")
				.append(" th:if=\"${#sets.isEmpty(sortKeys) or !#sets.contains(sortKeys, '").append(name).append("')}\"")
				.append(" th:utext=\"").append(code).append("\"")
				.append("></span>");
		return sb.toString();
	}

	// when the sortkey has a subrogation, it is used as the sort parameter.
	protected String getSortkeyParameter(String name) {

		Sortkey sortkey = getSortkey(name);
		String subrogation = null;
		if (sortkey != null && !StringUtils.isBlank(sortkey.getSubrogation())) {
			subrogation = sortkey.getSubrogation();
		}
		String sortkeyparameter = null;
		if (StringUtils.isBlank(subrogation)) {
			sortkeyparameter = name;
		} else {
			sortkeyparameter = subrogation;
		}
		return sortkeyparameter;
	}

	/**
	 * Returns the first sort key whose content equals name, or null when the action has no sort or
	 * no key matches.
	 */
	protected Sortkey getSortkey(String name) {

		Sort sort = AppSchemaUtil.getSort(action);
		if (sort == null) {return null;}

		Sortkey sortkey = Arrays.stream(sort.getSortkey()).filter(e -> e.getContent().equals(name)).findFirst().orElse(null);
		return sortkey;
	}

	/**
	 * Adds a header node for a link and returns 1 if it counts as a labelled column. The label
	 * falls back from the header to the model item label, the item name, then the link name.
	 * Nameless links add an uncounted node that keeps the action; if the link is invisible the
	 * node is hidden, and under left rowfix it becomes a display:none cell.
	 */
	protected int gHeaderLink(Link link, String _label, String _type, String _name, String _width, boolean _isLabelNoWrap, boolean _isNoWrap, List<ElementNode> labelList, Model pmodel) {
		int ret = 0;

		Modelitem _pitem = AppSchemaUtil.getModelitem(_name, pmodel);
		if (StringUtils.isBlank(_label)) {
			if (_pitem != null) {
				_label = _pitem.getLabel();
				if (StringUtils.isBlank(_label)) {
					_label = _pitem.getName();
				}
			}
		}
		if (StringUtils.isBlank(_label)) {
			_label = _name;
		}
		if (StringUtils.isBlank(_name)) {
			if (_pitem != null) {
				_name = _pitem.getName();
			}
		}
		if (StringUtils.isBlank(_width)) {_width = null;}

		if (StringUtils.isBlank(_name)) {
			LNode lnode = new LNode("", _label, _width, false, false);
			lnode.setAction(link.getAction());

			if (!link.getVisible()) {
				lnode.visible = false;
				if ("left".equals(displaymodel.getRowfix())) {
					lnode.isDisplayNone = true;
				}
			}
			labelList.add(lnode);
			ret = 0;

		} else {
			labelList.add(new LNode(_name, _label, _width, _isLabelNoWrap, _isNoWrap));
			ret = 1;
		}

		return ret;
	}

	/**
	 * Writes one data cell. It finds the presentation item by name and the store item in the model
	 * the presentation model refers to, following a "list" model one step further to its target.
	 * Relation items are drawn as combo, search, check or radio; other items go to gValueOf. If
	 * the presentation item is missing, the error is logged and nothing is written.
	 */
	protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap) {

		if (tplman == null) {
			sb.append(comment("gModelitem"));
		}

		boolean isFinishElement = true;

		String name = ditem.getName();

		IModelChoice[] pimc = pmodel.getContent();
		Modelitem ptarget = null;
		for (int i = 0; i < pimc.length; i++) {
			if (pimc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)pimc[i];
				if (mitem.getName().equals(name)) {
					ptarget = mitem;
					break;
				}
			}
		}
		if (ptarget == null) {
			Object[] o = {action.getId(), name, pmodel.getId()};
			logger.error(rman.getValue("value.null.displayitem.pmodel", o));
			return;
		}

		Modelitem starget = null;
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model smodel = (Model)node;

			if ("list".equals(smodel.getType())) {
				Model lmodel = smodel;
				node = lmodel.getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					smodel = (Model)node;
				}
			}
			IModelChoice[] simc = smodel.getContent();
			for (int i = 0; i < simc.length; i++) {
				if (simc[i] instanceof Modelitem) {
					Modelitem mitem0 = (Modelitem)simc[i];
					if (mitem0.getName().equals(name)) {
						starget = mitem0;
						break;
					}
				}
			}
		}

		// The cell is opened before the store-item check, so even a missing store item yields a
		// balanced td with a comment inside.
		isFinishElement = gStartElement(sb, ditem, pmodel, starget, attrMap);


		if (starget == null) {
			Object[] o = {
				action.getId(), pmodel.getId(), pmodel.getIdref(), name
			};
			logger.error(rman.getValue("value.null.show.starget", o));

			if (tplman == null) {
				sb.append("<!-- No proper element is found. -->");
			}
			if (isFinishElement) {
				gFinishElement(sb, ditem, attrMap);
			}
			return;
		}

		String type = starget.getType();
		Relation relation = null;

		// For storeref the related item's type and relation decide the rendering.
		if ("storeref".equals(type)) {
			Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, pmodel.getIdref(), starget);
			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		} else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
		}

		if ("masterref".equals(type) || "storeref".equals(type)) {
			type = getRelationType(ditem, relation);

			if (type.startsWith("combo")) {
				gValueOf_combo(sb, ditem, starget, ptarget, "item", false);

			} else if (type.startsWith("search")) {
				gValueOf_search(sb, ditem, starget, ptarget, "item", false);

			} else if (type.startsWith("check")) {
				gValueOf_check(sb, ditem, starget, ptarget, "item", false);

			} else if (type.startsWith("radio")) {
				// Radio relations that display unchecked items are drawn as check lists in
				// showList.
				if (relation.getDisplaynotcheckeditem() && "showList".equals(getActionType())) {
					gValueOf_check(sb, ditem, starget, ptarget, "item", false);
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

	protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Model pmodel,
					Modelitem mitem, Map<String, Object> attrMap) {
		return gStartElement(sb, ditem, pmodel, mitem, attrMap, false);
	}

	/**
	 * th:if fragment that hides the cell when the item has a hidden control; empty when the item
	 * or the control is missing.
	 */
	protected String gControlHiddenCondition(Displayitem ditem, Model pmodel) {
		Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
		if (pitem == null) {
			return "";
		}
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		if (control_hidden == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" th:if=\"${")
			.append(AppSchemaUtil.getThHiddenJspExpression(pmodel, pitem))
			.append("}\"");
		return sb.toString();
	}

	/**
	 * Opens a td unless a template manager is set and output is not forced, returning whether
	 * gFinishElement must close it. In TD-class mode the hover class is the first valueClass entry
	 * plus "_selected": "display_field_list,display_field2_list" gives
	 * "display_field_list_selected". Otherwise align, valign, height, spans, width and nowrap come
	 * from attrMap.
	 */
	protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Model pmodel,
					Modelitem mitem, Map<String, Object> attrMap, boolean isForceOutputFlag) {

		if (!isForceOutputFlag) {
			if (tplman != null) {
				return false;
			}
		}
		sb.append(comment("gStartElement"));

		if (isSetClassOnTD()) {
			String _valueClass = (String)attrMap.get("valueClass");
			if (_valueClass == null || _valueClass.length() == 0) {
				_valueClass = "display_field_list,display_field2_list";
			}

			String _selected_classname = null;
			int ptr = _valueClass.indexOf(",");
			if (ptr > 0) {
				_selected_classname = _valueClass.substring(0, ptr);
			} else {
				_selected_classname = _valueClass;
			}

			_selected_classname = _selected_classname + "_selected";
			sb.append("<td class=\"${__class}\" onMouseOut=\"${_onMouseOut}\" ");
			sb.append("onMouseOver=\"");
			sb.append("this.className='" + _selected_classname + "'");
			sb.append("\" ");
		} else {
			sb.append("<td");

			String[] attrs = new String[] {"align", "valign", "height", "colspan", "rowspan", "width"};
			// A textarea shown with a pre tag gets no nowrap attribute.
			if (!(ditem.getType().equals("textarea") && ditem.getUsePreTag())) {
				attrs = ArrayUtils.add(attrs, "nowrap");
			}
			gExpandAttrMap(attrMap, attrs, sb);
		}

		// Radio and check relations style each value separately, so the cell-level style is
		// skipped for them unless stylePlace is "around" or "all" or the action type is showList.
		boolean useStyle = true;
		Relation _relation = AppSchemaUtil.getRelation(mitem);
		if (_relation != null) {
			if ("radio".equals(_relation.getType()) || "check".equals(_relation.getType())) {
				// multiple item use displayitem style:suffix each element
				useStyle = false;
			}
		}
		String stylePlace = ditem.getStylePlace();
		if ((useStyle && StringUtils.isEmpty(stylePlace)) || getActionType().equals("showList") || "around".equals(stylePlace) || "all".equals(stylePlace)) {
			String style = createStyle(pmodel, ditem, getActionType());
			if (StringUtils.isNotBlank(style)) {
				// A style attribute already written to sb is removed and merged in front:
				// "color:red" becomes "color:red;" followed by the new style.
				String o_style = removeStyleAttribute(sb);
				if (StringUtils.isNotBlank(o_style)) {
					if (!o_style.endsWith(";")) {
						o_style = o_style + ";";
					}
					style = o_style + style;
				}
				sb.append(gAttrTag("th:style", getThLiteralReplacement(style)));
			}
		}
		sb.append(gControlHiddenCondition(ditem, pmodel));
		sb.append(">");

		// Registers the cell's content with the CSS layout under "<name>_field".
		cssLayout.addContentItem(pmodel, ditem, ditem.getName() + "_field", "style=\"display:flex\"");

		return true;
	}

	/**
	 * Runs the shared finish logic, then closes the td that gStartElement opened.
	 */
	protected void gFinishElement(StringBuilder sb, Displayitem ditem, Map<String, Object> attrMap) {
		gFinishElement(sb, ditem, attrMap, false);

		sb.append("</td>");
	}

	/**
	 * For list models with "parent/child" names only the child part is used, so "lines/price"
	 * becomes "price".
	 */
	protected void gValueOf_single(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
		if (name == null) {
			name = sitem == null ? ditem.getName() : sitem.getName();
		}
		// for list type, merge master and slave
		if (name.indexOf("/") > 0) {
			name = name.substring(name.indexOf("/") + 1);
		}
		this.gValueOf_single0(sb, ditem, sitem, pitem, id, name);
	}

	protected void gValueOf_multi(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		String name = sitem == null ? ditem.getName() : sitem.getName();
		// for list type, merge master and slave
		if (name.indexOf("/") > 0) {
			name = name.substring(name.indexOf("/") + 1);
		}
		this.gValueOf_multi0(sb, ditem, sitem, pitem, name, id, null);
	}

	/**
	 * Renders a multi-valued item as one span per value inside a checkContainer div. In container
	 * mode (nested name and list processing) it loops over the parent collection and then each
	 * child collection; otherwise it loops over the resolved path. Prestring and poststring wrap
	 * it in a flex div.
	 */
	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}

		StringBuilder sb0 = new StringBuilder();

		String fname = ditem.getName();
		String pname = null;
		String cname = null;

		boolean containerFlag = false;
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
			containerFlag = true;
		}
		if (containerFlag) {
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
		}

		String relax_name = null;

		if (AppSchemaUtil.hasChildPart(fname)) {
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

		String style = createStyle(pmodel, ditem, getActionType());
		if (style != null && style.length() > 0) {
			style = "padding-right: 16px;" + style;
		} else {
			style = "padding-right: 16px;";
		}

		String sep = ditem.getMultipleSeparator();

		StringBuilder fieldStyle = new StringBuilder();
		// grid列数をdisplayitemから取得
		int size = ditem.getColumnsize();
		if(size==0){
			size=4;
		}

		fieldStyle.append(gCheckRadioGridColumns(ditem, sitem)); 
		
		// take the div{...} part of the style as the field style
		String checkStyle = createStyle(pmodel, ditem, getActionType());
		if (StringUtils.isNotEmpty(checkStyle) && checkStyle.startsWith("div{")) {
			String dstyle = null;
			int ptr = checkStyle.indexOf("}");
			if (ptr > 0) {
				dstyle = checkStyle.substring("div{".length(), ptr);
			} else {
				dstyle = checkStyle.substring("div{".length());
			}
			fieldStyle.append(dstyle);
		}
		sb0.append("<div")
			.append(" class=\"checkContainer\"")
			.append(gStyleAttr(fieldStyle.toString()))
			.append(">");

		if (containerFlag) {
			sb0.append("<th:block th:each=\"cc, ccIterStat : ${item.").append(convertELProperty(pname)).append("}\">");
			sb0.append("<th:block th:each=\"c, cIterStat : ${cc.").append(convertELProperty(cname)).append("}\">");
		} else {
			sb0.append("<th:block th:each=\"c, cIterStat : ${").append(relax_name).append("}\">");
		}

		// c.content
		sb0.append("<span th:if=\"${!#strings.isEmpty(c.content) or !c.noId");
		Relation rel = AppSchemaUtil.getRelation(sitem);
		if (rel != null) {
			// composite primary key
			Model _rmodel = (Model)rel.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
			// With a composite-key relation, entries whose id is 0 are also hidden.
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				sb0.append(" and c.id ne 0");
			}
		}
		sb0.append("}\"")
			.append(gAttrTag("class", "plain checkboxLabelContainer"))
			.append(gAttrTag("th:style", getThLiteralReplacement(style)))
			.append(">")
			.append(getCheckYNimage(ditem, sitem, "c"))
			.append("[[${c.content}]]");

		if (this.action != null && "show".equals(action.getType())) {
			if (sitem != null && "storeref".equals(sitem.getType())) {
				sb0.append(gRefLink(ditem, sitem, pitem, "c"));
			}
		}

		// Separators that look like a tag are placed after the span, others inside it.
		if (StringUtils.isNotBlank(sep)) {
			if (sep.startsWith("<") && sep.endsWith(">")) {
				// a tag separator is output after the span
			} else {
				sb0.append(sep);
			}
		}

		sb0.append("</span>");
		if (StringUtils.isNotBlank(sep)) {
			if (sep.startsWith("<") && sep.endsWith(">")) {
				sb0.append(sep);
			}
		}
		if (containerFlag) {
			sb0.append("</th:block>");
		}
		sb0.append("</th:block>");

		sb0.append("</div>");

		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, "${cIterStat.count}");
		// The per-value id part is removed, so the label id depends only on the item name and the
		// iteration count.
		labelid = StringUtils.replace(labelid, "${#strings.escapeXml(c.id)}", "");

		boolean isPrePostStringNotBlank = false;
		if (StringUtils.isNotBlank(ditem.getPrestring())) {
			sb0.insert(0, getPreString(ditem, labelid, this));
			isPrePostStringNotBlank = true;
		}

		if (StringUtils.isNotBlank(ditem.getPoststring())) {
			sb0.append(getPostString(ditem, labelid, this));
			isPrePostStringNotBlank = true;
		}

		if (isPrePostStringNotBlank) {
			sb0.insert(0,"<div style=\"display: flex;\">").append("</div>");
		}
		sb.append(sb0.toString());
	}

	/**
	 * Hidden displayitems are only queued in hiddenlist for gHiddenlist. Visible ones are written
	 * through gModelitem, wrapped in the login-condition parts, and the text is kept only when no
	 * template manager is set. It always returns null.
	 */
	protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel, Map<String, Object> attrMap) {
		StringBuilder sb0 = new StringBuilder();
		if (isIgnoreItem(ditem)) {
			return null;
		}

		if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
			hiddenlist.add(ditem);
		} else {
			ThComponent_ifLogon jcl = new ThComponent_ifLogon(ditem.getPrincipals(),
					ditem.getPermname(),
					ditem.getPermclass(),
					ditem.getPermactions(),
					ditem.getLabel(),
					idref,
					this);

			String jcl_src0 = jcl.getBeforePart("");
			String jcl_src1 = jcl.getAfterPart("");

			if (StringUtils.isNotBlank(jcl_src0)) {
				sb0.append(jcl_src0);
			}
			gModelitem(sb0, ditem, pmodel, attrMap);
			if (StringUtils.isNotBlank(jcl_src1)) {
				sb0.append(jcl_src1);
			}
			if (tplman == null) {
				sb.append(sb0.toString());
			}
		}

		return null;
	}

	/**
	 * Writes the cells of one multiple-layout row. column starts at prefix_element_num. Before an
	 * item whose label mark was recorded further right, empty td cells are added until column
	 * reaches that position: with prefix 2 and a mark at 4, two empty cells are added. colspan and
	 * rowspan above 1 are put into a copy of attrMap for the item.
	 */
	protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, List<IDisplaymodelChoice> targetList, int max_row , StringBuilder sb, Model pmodel, Map<String, Object> attrMap, int ditemg_row) {
		if (!ditemg.getUseMultipleLayout()) {
			logger.error("[Internal Error] illegal displayitemgroup element is detected, " + ditemg);
			return null;
		}

		if (attrMap == null) {
			attrMap = new LinkedHashMap<>();
		}
		if (ditemg_row > 0) {

			List<ElementNode> list = multiColumnLabelList.get(0);
			LNode ln = null;
			for (int i = 0; i < this.prefix_element_num; i++) {
				ElementNode node = list.get(i);
				if (node instanceof LNode) {
					ln = (LNode)node;
					if (ln.displaycheck != null) {
						sb.append("<th:block th:if=\"").append(ln.displaycheck).append("\">");
					}
				}
				if (ln != null) {
					if (ln.displaycheck != null) {
						sb.append("</th:block>");
					}
				}
				ln = null;
			}
		}

		int column = this.prefix_element_num;
		for (IDisplaymodelChoice idc: targetList) {
			if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idc;
				String labelMark = ditem.getLabel();
				if (StringUtils.isNotBlank(labelMark)) {
					Integer mark_pos = this.labelMarkMap.get(labelMark);
					if (mark_pos != null) {
						while (mark_pos > column) {
							sb.append("<td>");
							sb.append("</td>");
							column++;
						}
					}
				}
				Map<String, Object> attrMap0 = createAttrMap(ditem, attrMap);
				int colspan = ditem.getColspan();
				if (colspan > 1) {
					attrMap0.put("colspan", String.valueOf(colspan));
					column = column + colspan - 1;
				} else {
					column++;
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
	 * JFCPrintScreen links get no cell in the rows.
	 */
	protected boolean isIgnoreItem(Link link) {
		if ("JFCPrintScreen".equals(link.getAction())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Hook; no displayitem is skipped here.
	 */
	protected boolean isIgnoreItem(Displayitem ditem) {
		return false;
	}

	protected boolean isListModelProcess() {
		// overridden by each child class
		return true;
	}

	/**
	 * True only when the displaymodel's idref resolves to a Model whose updatelist flag is set.
	 */
	protected boolean isUpdateList() {
		IRNode node = displaymodel.getIdrefAsIRNode();
		if (node instanceof Model) {
			Model model = (Model)node;
			return model.getUpdatelist();
		}
		return false;
	}

	/**
	 * Picks the action that owns the aggregate lists: show actions use the list model's plain
	 * showList, and copy, insert and update use its update-list showList. It then writes one row
	 * per aggregate type that has a list, returning true if any row was written.
	 */
	protected boolean gAddAggregateResultsRow(StringBuilder sb, int count, List<ElementNode> labelList, AggregateResultFormat aggregateResultFormat) {
		if (this.action == null) {
			return false;
		}

		Action _targetAction = this.action;

		if ("show".equals(action.getType())) {
			_targetAction = getTargetAction(_targetAction, false);

		} else if ("copy".equals(action.getType()) || "insert".equals(action.getType()) || "update".equals(action.getType())) {
			_targetAction = getTargetAction(_targetAction, true);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("action.id=" + action.getId() + " pmode.id=" + pmodel.getId() + " _targetAction.id=" + _targetAction.getId());
		}

		StringBuilder _sb = new StringBuilder();
		boolean isAggregateResultsRow = false;

		for (String aggregate_type: AppSchemaUtil.getAggregateTypeList()) {
			boolean b = gAddAggregateResultsRow(_sb, _targetAction, AppSchemaUtil.getAggregatelist(_targetAction, aggregate_type), labelList, aggregateResultFormat, count);
			if (b) {isAggregateResultsRow = true;}
		}

		sb.append(_sb);

		return isAggregateResultsRow;
	}

	/**
	 * Finds the datalist item for this target with type "array2list" (or "updateList") and strips
	 * "_lp" (or "_ulp") to get the model id, so "order_lp" gives "order". It returns that model's
	 * showList action with no view and the matching updatelist flag; otherwise the given action.
	 */
	private Action getTargetAction(Action _targetAction, boolean isupdatelist) {
		String dataitemType;
		String modelidSuffix;
		if (!isupdatelist) {
			dataitemType = "array2list";
			modelidSuffix = "_lp";

		} else {
			dataitemType = "updateList";
			modelidSuffix = "_ulp";
		}

		Datalist datalist = AppSchemaUtil.getDatalist(action);
		for (Dataitem dataitem: datalist.getDataitem()) {
			String _idref = dataitem.getIdref();
			if (_idref.equals(getMatchTarget()) && dataitemType.equals(dataitem.getType())) {
				String tid = _idref.substring(0, _idref.length() - modelidSuffix.length());
				Action[] _tactions = AppSchemaUtil.getActionByModelId(project, tid);
				if (_tactions != null && _tactions.length > 0) {
					for (Action _taction: _tactions) {
						if ("showList".equals(_taction.getType())) {
							if (!StringUtils.isNotBlank(_taction.getView())) {
								if (!isupdatelist) {
									if (!_taction.getUpdatelist()) {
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
		}
		return _targetAction;
	}

	/**
	 * Writes one aggregate row for a label row. The first row of the first header row gets a
	 * double top border. Under rowfix "none" the row is skipped if no label node names an
	 * aggregated item, and it is also skipped when no process bean name exists for the action.
	 */
	protected boolean gAddAggregateResultsRow(StringBuilder sb, Action action, Aggregatelist aggregatelist, List<ElementNode> labelList, AggregateResultFormat aggregateResultFormat, int count) {
		boolean isAggregateResultsRow = false;

		if (aggregatelist == null || labelList == null || labelList.size() == 0) {
			return isAggregateResultsRow;
		}

		boolean isBorderTopStyleDouble = false;
		if(sb.length() == 0 && count == 0) {
			isBorderTopStyleDouble = true;
		}
		String aggregate_type = aggregatelist.getType();
		Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();
		Set<String> nameSet = new HashSet<>();
		for (int i = 0; i < aggregateitems.length; i++) {
			nameSet.add(aggregateitems[i].getName());
		}

		String pbean_name = ProcessBeanGenerator_aggregate.getClassname(action, aggregate_type);

		if ("none".equals(displaymodel.getRowfix())) {
			boolean isValidList = false;
			for (int i = 0; i< labelList.size(); i++) {
				Object o = labelList.get(i);
				if (o instanceof LNode) {
					LNode ln = (LNode)o;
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
			return isAggregateResultsRow;
		}

		isAggregateResultsRow = true;

		if (tplman == null) {
			sb.append("<tr");
			String height = displaymodel.getHeight();
			if (StringUtils.isNotBlank(height)) {
				sb.append(" style=\"height:").append(height).append("\"");
			}
			sb.append(">");
		}

		boolean isHTMLElementNodeFirstFlag = false;
		boolean isOutputAggregateLabel = false;
		boolean hasCheckbox4Select = false;
		boolean isFoundLNodeWithLabel = false;

		StringBuilder labelsb = new StringBuilder();
		// Bold aggregate caption from the "__jfc_common.aggregate.<type>" message.
		labelsb.append("<span style=\"font-weight: bold; white-space: nowrap; word-wrap: normal;\"")
			.append(" th:text=\"#{").append("__jfc_common.aggregate.").append(aggregate_type).append("}\">")
			.append("</span>");

		for (int i = 0; i< labelList.size(); i++) {
			Object o = labelList.get(i);
			if (o instanceof HTMLElementNode) {
				HTMLElementNode hn = (HTMLElementNode)o;
				if (tplman == null) {
					String tmp = o.toString();
					// A checkbox header node is detected from its content text. Its cell gets a
					// "$$$LABEL$$$" placeholder that is later filled with the caption, or emptied
					// if the caption was placed elsewhere.
					if (tmp.indexOf("\"checkbox\"") > 0) {hasCheckbox4Select = true;}
					sb.append("<td");
					if (StringUtils.isNotBlank(hn.condition)) {
						sb.append(gAttrTag("th:if", wrapValueEl(hn.condition)));
					}
					sb.append(gAttrTag("class", "display_label_list"));

					if (hasCheckbox4Select && i == 0) {
						sb.append(gAttrTag("style", "width: 20px; min-width: 20px; max-width: 20px; border-top-style:double;"));
					}
					sb.append(">");
					if (hasCheckbox4Select) {
						sb.append("$$$LABEL$$$");
					}
					sb.append("</td>");
				}
				isHTMLElementNodeFirstFlag = true;
			} else {
				LNode ln = (LNode)o;
				ThComponent_ifLogon jcl = ln.jcl;

				String jcl_src0 = null;
				String jcl_src1 = null;
				if (jcl != null) {
					jcl_src0 = jcl.getBeforePart("");
					jcl_src1 = jcl.getAfterPart("");
				}
				if (StringUtils.isNotBlank(jcl_src0)) {
					sb.append(jcl_src0);
				}

				if (ln.isDisplayNone && tplman == null) {
					sb.append("<th").append(gAttrTag("style", "display: none;")).append(">").append("</th>");

				} else {
					StringBuilder sb0 = new StringBuilder();
					if (ln.displaycheck != null) {
						sb0.append("<th:block th:if=\"").append(ln.displaycheck).append("\">");
					}

					boolean isOutputControlHidden = false;
					Modelitem pitem = AppSchemaUtil.getModelitem(ln.name, pmodel);
					if (pitem != null) {
						Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
						if (control_hidden != null) {
							sb0.append("<th:block th:if=\"${");
							sb0.append(AppSchemaUtil.getThHiddenJspExpression(pmodel, ln.name));
							sb0.append("}\">");
							isOutputControlHidden = true;
						}
					}

					if (ln.displaycheck != null || pitem != null) {
						sb.append(sb0.toString());
					}

					if (tplman == null) {
						sb.append("<td").append(gAttrTag("class", "display_label_list"));

						String align = aggregateResultFormat.getAlignByName(ln.name);
						if (align != null && align.length() > 0) {
							sb.append(gAttrTag("align", align));
						} else {
							// first LNode == 0, second LNode == 1 or 2 and hasCheckbox4Select
							if (i == (!isHTMLElementNodeFirstFlag ? 0 : 1)) {
								sb.append(gAttrTag("align", "center"));
							}
						}

						String valign = aggregateResultFormat.getVAlignByName(ln.name);
						if (valign != null && valign.length() > 0) {
							sb.append(gAttrTag("valign", valign));
						}

						String style = null;
						if (isBorderTopStyleDouble) {
							style = "border-top-style: double;";
						}

						// nowrap is placed in front of any border style.
						boolean isNowrap = aggregateResultFormat.getNowrapByName(ln.name);
						if (isNowrap) {
							style = "white-space: nowrap; word-wrap: normal;" + (style != null ? style : "");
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
					// Aggregated values are read from the session map
					// "__jfc_aggregate_results_<bean>" by item name and formatted with the
					// aggregate item's format, else the displayitem's number format. "&nbsp;" is
					// shown when the attribute is absent.
					if (nameSet.contains(ln.name)) {
						String varName = "__jfc_aggregate_results_" + pbean_name;

						StringBuilder valueEl = new StringBuilder();
						valueEl.append("#session.getAttribute('").append(varName).append("')['").append(ln.name).append("']");

						sb1.append("<th:block th:switch=\"true\">");
						sb1.append("<th:block th:case=\"${#session.getAttribute('").append(varName).append("') ne null}\">");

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

						if (StringUtils.isNotBlank(numberFormat)) {
							sb1.append("[[${#jfc.formatNumber(").append(valueEl.toString()).append(", '").append(numberFormat).append("')}]]");
						} else {
							sb1.append("[[${").append(valueEl.toString()).append("}]]");
						}
						sb1.append("</th:block>");

						sb1.append("<th:block th:case=\"*\">");
						sb1.append("&nbsp;");
						sb1.append("</th:block>");
						sb1.append("</th:block>");

					} else {

						// Named non-aggregated columns show "-". Blank-named cells before the
						// first named column carry the caption; after it they get "&nbsp;".
						if (StringUtils.isNotBlank(ln.name)) {

							sb1.append("-");

							isFoundLNodeWithLabel = true;

						} else if (!isFoundLNodeWithLabel) {
							// For invisible blank nodes the td just opened is deleted so no cell
							// appears for them.
							if (hasCheckbox4Select && !ln.visible || (ln.action != null && !ln.visible) ) {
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
					}
					int ptr = sb.indexOf("$$$LABEL$$$");
					if (ptr > 0) {
						if (isOutputAggregateLabel) {
							sb.replace(ptr, ptr + "$$$LABEL$$$".length(), "");
						} else {
							sb.replace(ptr, ptr + "$$$LABEL$$$".length(), labelsb.toString());
						}
					}
					sb.append(sb1.toString());

					if (tplman == null) {
						sb.append("</td>");
					}

					// The closing blocks mirror the openings written before the td.
					sb0 = new StringBuilder();

					if (ln.displaycheck != null) {
						sb0.append("</th:block>");
					}

					if (pitem != null && isOutputControlHidden) {
						sb0.append("</th:block>");
					}

					if (ln.displaycheck != null || pitem != null) {
						sb.append(sb0.toString());
					}

					if (StringUtils.isNotBlank(jcl_src1)) {
						sb.append(jcl_src1);
					}
				}
			}
		}

		if (tplman == null) {
			sb.append("</tr>");
		}

		return isAggregateResultsRow;
	}

	@Override
	protected ThGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
		return ThGenerator.ParsePlaceHolderMode.ShowList;
	}

	/**
	 * Returns a th:if wrapping condition, or an empty string when the condition is blank.
	 */
	protected String getReadonlyTypeCondtion(Displayitem ditem, String condition) {
		if (StringUtils.isBlank(condition)) {
			return "";
		}
		return " th:if=\"${" + condition + "}\"";
	}

	/**
	 * Writes hidden inputs for each queued hidden displayitem, once per distinct label id.
	 * Relation and dual-input items get one input per chosen entry. Other single values get one
	 * input, and multiple values get one indexed input per entry. It ends by calling
	 * gHiddenlist_update for each item.
	 */
	protected void gHiddenlist(StringBuilder sb) {
		StringBuilder _sb = new StringBuilder();
		int size = this.hiddenlist.size();
		Set<String> processedItemSet = new HashSet<>();
		if (size > 0) {
			String id = getMatchTarget();
			for (int i = 0; i < size; i++) {
				Displayitem ditem = hiddenlist.get(i);

				String name = ditem.getName();

				Model smodel = AppSchemaUtil.getStoreModel(pmodel);
				Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);

				String sname = createSelectName(ditem, sitem);

				Modelitem _sitem = null;

				// sname ending in one or more 1/2 digits plus "jshparam" refers to a base item: 9
				// characters are cut from the name, so "date1jshparam" resolves "date".
				if (sname.matches(".*[12]+jshparam$")) {
					String org_name = name.substring(0, name.length() - "+jshparam".length());
					_sitem = AppSchemaUtil.getModelitem(org_name, smodel);
				} else {
					_sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), sitem);

				}

				if (_sitem != null) {
					String type = _sitem.getType();

					String pname = id;

					boolean containerFlag = AppSchemaUtil.hasChildPart(name);
					if (containerFlag) {
						pname = AppSchemaUtil.getParentPart(name);
					}

					String labelid = AppSchemaUtil.createNameAttribute_th(project, name, pmodel);
					if (processedItemSet.contains(labelid)) {
						continue;
					}
					processedItemSet.add(labelid);

					// Select, combo, search, checkbox and radio items submit each chosen entry's
					// id, or an empty value for entries with noId.
					if ("masterref".equals(type) || "storeref".equals(type) || StringUtils.isNotBlank(_sitem.getDualinputmethod())) {
					
						// Select, ComboBox, Search, CheckBox, Radio Button
						
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(_sitem);
						if (relation != null) {

							boolean isCombobox = false;
							if (relation != null && "combo".equals(relation.getType())
								|| "combo".equals(_sitem.getDualinputmethod())) {
								isCombobox = true;
							}

							boolean isCheckbox = false;
							if (relation != null && "check".equals(relation.getType())) {
								isCheckbox = true;
							}

							String _key = gHiddenlistKey(pname, sname);
							if (containerFlag) {
								_sb.append("<th:block th:each=\"c : ${item.").append(pname).append("}\">")
									.append("<th:block th:each=\"_c, cIterStat : ${c.").append(sname).append("}\">")
									.append("<input")
									.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))
									.append(gAttrTag("type", "hidden"))
									.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
									.append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
									.append(gAttrTag("th:value", "${!_c.noId ? " + getIdItemNames("_c", sitem) + " : ''}"))
									.append("/>")
									.append("</th:block>")
									.append("</th:block>");
							} else {
								_sb.append("<th:block th:each=\"c : ${").append(_key).append("}\">")
									.append("<input")
									.append(getReadonlyTypeCondtion(ditem, "c.choose"))
									.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))
									.append(gAttrTag("type", "hidden"))
									.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
									.append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
									.append(gAttrTag("th:value", "${!c.noId ? " + getIdItemNames("c", sitem) + " : ''}"))
									.append("/>")
									.append("</th:block>");

								// an empty value is sent when no item is selected
								if (!isCombobox && !isCheckbox) {
									_sb.append("<input")
										.append(getReadonlyTypeCondtion(ditem, "!#jfc.ifItemSelected(" + _key + ")"))
										.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))
										.append(gAttrTag("type", "hidden"))
										.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
										.append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
										.append(gAttrTag("value", ""))
										.append("/>");
								}
							}
						}

					} else {
						
						// Single, non-nested values get one input; rtextarea inputs get no value
						// attribute.
						if (!_sitem.getMultiple() && !containerFlag) {
							if ("rtextarea".equals(ditem.getType())) {
								_sb.append("<input")
									.append(getReadonlyTypeCondtion(ditem, ""))
									.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))
									.append(gAttrTag("type", "hidden"))
									.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
									.append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
									.append("/>");
							} else {
								_sb.append("<input")
									.append(getReadonlyTypeCondtion(ditem, ""))
									.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))
									.append(gAttrTag("type", "hidden"))
									.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
									.append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
									.append(gAttrTag("th:value", "${" + gHiddenlistValue(pname, sname, sitem) + "}"))
									.append("/>");
							}

						} else {
							// String, basic and date/time types submit the entry itself; other
							// types submit its content part.
							boolean useContentPart = true;
							String _type = _sitem.getType();
							if (JavaSourceGenerator.isStringType(_type)) {
								useContentPart = false;
							} else if (JavaSourceGenerator.isBasicType(_type)) {
								useContentPart = false;
							} else if (JavaSourceGenerator.isDateOrTimeType(_type)) {
								useContentPart = false;
							}
							
							String _key = containerFlag ? gHiddenlistKey(pname, pname) : gHiddenlistKey(pname, sname);
							String _content = containerFlag ? sname : "content";

							// Ids are indexed per entry, like "<labelid>[1]/@id" before
							// conversion, so each value is a separate field.
							String thid = labelid + convertJavaVariableString("[") + "${cIterStat.count}" + convertJavaVariableString("]/@id");
							
							_sb.append("<th:block th:each=\"c : ${").append(_key).append("}\">");
							_sb.append("<input");
							_sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
							_sb.append(gAttrTag("type", "hidden"));
							_sb.append(gAttrTag("th:name"));
							_sb.append("|").append(thid);
							_sb.append("|\"");
							_sb.append(gAttrTag("th:id"));
							_sb.append("|").append(thid);
							_sb.append("|\"");
							if (useContentPart) {
								_sb.append(gAttrTag("th:value", "${c." + convertELProperty(_content) + "}"));
							} else {
								_sb.append(gAttrTag("th:value", "${c}"));
							}
							_sb.append("/>");
							_sb.append("</th:block>");
						}
					}

					Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
					gHiddenlist_update(sitem, labelid, pitem);
				}
			}
			sb.append(_sb.toString());
		}
	}

	protected String gHiddenlistKey(String pname, String sname) {
		return "item." + convertELProperty(sname);
	}

	/**
	 * updateList reads the ".content" of the value.
	 */
	protected String gHiddenlistValue(String pname, String sname, Modelitem sitem) {
		String value = gHiddenlistKey(pname, sname);
		if ("updateList".equals(getActionType())) {
			value = value + ".content";
		}
		return value;
	}

	/**
	 * Returns the th:with fragment "jfc_needsCheckboxFlag=${cond}" for showList tables with a
	 * checkbox column, where cond is the show conditions of the batch links joined by " or ".
	 * Returns an empty string otherwise. The header checkbox cell tests this flag.
	 */
	protected String gShowConditionBatchProcessCheckboxColumn() {
		if (pmodel.getSelectable()) {
			if (isAddCheckboxElementInRow()) {
				if (idref.equals(action.getIdref() + "_lp")) {
					if (action.getId().startsWith("showList")) {
						String showCondition = getShowConditionBatchProcessCheckboxColumn();
						if (StringUtils.isBlank(showCondition)) {
							return "";
						}
						return "jfc_needsCheckboxFlag=${" + showCondition + "}";
					}
				}
			}
		}
		return "";
	}

	private String getShowConditionBatchProcessCheckboxColumn() {
		List<Link> batchProcessShowconditionLinks = getBatchProcessShowconditionLinks();

		if (batchProcessShowconditionLinks.size() == 0) {
			return "";
		}

		// Each condition loses its outer "${" and last "}", so "${x gt 0}" becomes "x gt 0" before
		// joining.
		return batchProcessShowconditionLinks.stream().map(l -> {
			String cond = parsePlaceHolder4ShowButtonControl(l, pmodel, presentation);
			cond = StringUtils.substringAfter(cond, "${");
			cond = StringUtils.substringBeforeLast(cond, "}");
			return cond;
		}).collect(Collectors.joining(" or "));
	}
	/**
	 * Returns the DeleteAll, SendMailAll and UpdateAll* links directly in the displaymodel content
	 * that have a show condition; links inside link groups are not included.
	 */
	private List<Link> getBatchProcessShowconditionLinks() {

		List<Link> batchProcessLinks = new ArrayList<Link>();

		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		if (idmc == null || idmc.length == 0) {return batchProcessLinks;}

		for (IDisplaymodelChoice idm: idmc) {
			if (idm instanceof Link) {
				Link link = (Link) idm;
				if ("DeleteAll".equals(link.getAction()) 
					|| "SendMailAll".equals(link.getAction())
					|| StringUtils.startsWith(link.getAction(), "UpdateAll")
					)
				{
					if (!StringUtils.isBlank(link.getShowcondition())) {
						batchProcessLinks.add(link);
					}
				}
			}
		}
		return batchProcessLinks;
	}

}
