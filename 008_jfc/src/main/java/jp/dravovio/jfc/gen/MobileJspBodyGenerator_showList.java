/*
 * Generates the JSP body for a mobile list screen. For the normal model it emits a Dojo mobile
 * EdgeToEdgeList with one ListItem per row; for a child model it emits a scrollable table whose
 * header row appears only on the first loop pass. Both paths wrap each row in a c:forEach over the
 * match target's items. Header rows, grouped rows and table closing are delegated to an inner
 * JspBodyGenerator_showList built from the same inputs. When tplman is non-null, fragments are
 * registered as named template blocks and its result is appended once at the end; otherwise markup
 * goes straight into the caller's StringBuilder. The isChildModel flag selects the path in gBody,
 * gModelitem, gStartElement, gBeginTable and gEndTable.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MobileJspBodyGenerator_showList extends
		MobileJspBodyGenerator_show {

	/**
	 * Receives the scroll-height parse failure at debug level; missing keys and items are logged
	 * at error level.
	 */
	protected Logger logger = LogManager
			.getLogger(MobileJspBodyGenerator_showList.class.getName());

	/**
	 * May be null, as the shorter constructor passes null; gForward then receives true, otherwise
	 * it receives the negation of the panel's single-form setting.
	 */
	protected Panel panel;

	/**
	 * Markup that gLastRow emits only on the last loop pass; while it is empty, gLastRow writes
	 * nothing.
	 */
	protected StringBuilder lastRow = new StringBuilder();

	/**
	 * Helper that renders header rows, grouped rows and closing tags for the child-model table; it
	 * is always built with isOutputJSTL false, whatever this generator was given.
	 */
	JspBodyGenerator_showList jspBodyGeneratorShowList;

	/**
	 * Filled by createMultiColumnList in gBodyChildModel; gBody_tr reads one entry per
	 * multi-layout group, indexed by the running group row count.
	 */
	List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();

	/**
	 * Both stay zero until gBodyChildModel sets them; max_row is the size of multiColumnList, and
	 * a value above 1 switches the CSS classes to their "_multi" forms.
	 */
	int max_column;
	int max_row;

	/**
	 * Copied from the helper generator right after it is created.
	 */
	String childId;

	/**
	 * Set to false by the constructor; every branch that chooses between the ListItem output and
	 * the table output reads it.
	 */
	boolean isChildModel;

	/**
	 * Same as the full constructor but without a panel, so link forwarding behaves as if there
	 * were no single form.
	 */
	public MobileJspBodyGenerator_showList(Project project, Action action,
			Presentation presentation, Model pmodel, String idref,
			Displaymodel displaymodel, boolean isOutputJSTL) {
		this(project, action, presentation, pmodel, idref, displaymodel, null,
				isOutputJSTL);
	}

	public MobileJspBodyGenerator_showList(Project project, Action action,
			Presentation presentation, Model pmodel, String idref,
			Displaymodel displaymodel, Panel panel, boolean isOutputJSTL) {

		// The superclass must be set up first, because the helper below reuses the same project,
		// action and model inputs.
		super(project, action, presentation, pmodel, idref, displaymodel,
				isOutputJSTL);

		this.panel = panel;

		jspBodyGeneratorShowList = new JspBodyGenerator_showList(project,
				action, presentation, pmodel, idref, displaymodel, false);

		this.childId = jspBodyGeneratorShowList.getChildId();
		this.isChildModel = false;
	}

	/**
	 * Compared against "showList" in the radio branch of gModelitemNormal and against "updateList"
	 * in gHiddenlistValue, and passed to the style lookup in gStartElementNormal.
	 */
	protected String getActionType() {
		return "showList";
	}

	/**
	 * Returning false makes the checkbox cell use align="center" instead of the display_field
	 * class.
	 */
	protected boolean isSetClassOnTD() {
		return false;
	}

	/**
	 * Presentations whose idref starts with "searchList" get no per-row checkbox; every other
	 * idref gets one.
	 */
	protected boolean isAddCheckboxElementInRow() {
		String idref = presentation.getIdref();
		if (idref.startsWith("searchList")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void gBody(StringBuilder sb) {
		// Chooses the ListItem rendering or the scrollable table rendering; the constructor sets
		// the flag to false.
		if (!this.isChildModel) {
			gBodyModel(sb);
		} else {
			gBodyChildModel(sb);
		}
	}

	/**
	 * Writes the list opening, the forEach, one ListItem built from all display items, the
	 * optional last row and then the closing tags; in template mode only the tplman result is
	 * appended.
	 */
	protected void gBodyModel(StringBuilder sb) {

		if (tplman == null) {
			sb.append(comment("gBody"));
		}

		// With no model content the method returns before the list is opened, so no unbalanced
		// tags are written.
		IModelChoice[] pimc = pmodel.getContent();
		if (pimc == null)
			return;

		Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
		// The empty map is merged with the display model's own attributes, and the result is
		// passed on to every item.
		Map<String, Object> attrMap2 = createAttrMap(displaymodel, attrMap);

		gBeginTable(sb, attrMap2);

		// Opens the c:forEach over the items; the matching close is written by gEndTable.
		gTemplate(sb);

		// Collects the content of a single row; it is wrapped in a ListItem only when output goes
		// directly to sb.
		StringBuilder tb0 = new StringBuilder();
		this.gBeforeItem(tb0);

		Set<String> name_set = new HashSet<String>();
		IDisplaymodelChoice[] idmc = displaymodel.getContent();

		Link clickLink = null;
		// The loop does not break, so when several non-ignored "button" links exist, the last one
		// becomes the row's forward link.
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				Link link = (Link) idmc[i];
				if (isIgnoreItem(link)) {
				} else {
					String _type = link.getType();
					if ("button".equals(_type)) {
						clickLink = link;
					}
				}
			} else if (idmc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
				// Items inside a group are rendered one after another into the same row, exactly
				// like top-level items.
				gDisplayitemgroup(ditemg, attrMap2, tb0);

			} else if (idmc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc[i];
				gDisplayitem(ditem, attrMap2, tb0);
			}
		}

		this.gAfterItem(tb0);

		// The ListItem element carries the data-dojo-props href from setForwardLink; in template
		// mode each item already went to its own tplman block, so no wrapper is written.
		if (tplman == null) {
			sb.append("<li data-dojo-type=\"dojox/mobile/ListItem\"")
					.append(setForwardLink(clickLink, pmodel, "item"))
					.append(">");
			sb.append(tb0.toString());
			sb.append("</li>");
		}

		// Called inside the loop body, so its __position.last test refers to the current row.
		gLastRow(sb);

		if (tplman == null) {
			gEndTable(sb);
		}

		// In template mode this is the only output, and it is appended after all blocks have been
		// registered.
		if (tplman != null) {
			sb.append(this.tplman.getResult());
		}
	}

	/**
	 * Only Displayitem choices are rendered; any other kind of group entry is skipped.
	 */
	private void gDisplayitemgroup(Displayitemgroup ditemg,
			Map<String, Object> attrMap, StringBuilder sb) {

		IDisplayitemgroupChoice[] idgc = ditemg.getContent();

		for (IDisplayitemgroupChoice itemgroupChoice : idgc) {
			if (itemgroupChoice instanceof Displayitem) {
				Displayitem ditem = (Displayitem) itemgroupChoice;
				gDisplayitem(ditem, attrMap, sb);
			}
		}
	}

	/**
	 * Wraps one item's value in up to five ordered blocks: pre_iflogon, pre_control, the value
	 * itself, post_control and post_iflogon. Each block is named matchTarget + "." + cname +
	 * ".value." + suffix; for example a target "t" and item "price" give
	 * "t.price.value.pre_iflogon".
	 */
	private void gDisplayitem(Displayitem ditem,
			Map<String, Object> attrMap, StringBuilder sb) {

		if (isIgnoreItem(ditem)) {
			return;
		}

		// Hidden items are collected in the inherited hiddenlist to be output elsewhere, and
		// produce no visible markup here.
		if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
			this.hiddenlist.add(ditem);
			return;
		}

		StringBuilder sb0 = new StringBuilder();

		Map<String, Object> attrMap3 = createAttrMap(ditem, attrMap);

		String fname = ditem.getName();
		// May be null when the name is not in the parent model; in that case the hidden-control
		// wrapping is skipped.
		Modelitem pitem = AppSchemaUtil.getModelitem(fname, pmodel);

		String cname = fname;

		// For compound names only the child part goes into the block names.
		if (AppSchemaUtil.hasChildPart(fname)) {
			cname = AppSchemaUtil.getChildPart(fname);
		}

		// ログイン権限によるタグの凸凹
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(
				ditem.getPrincipals(), ditem.getPermname(),
				ditem.getPermclass(), ditem.getPermactions(),
				ditem.getLabel(), idref, this);

		// The before and after fragments are each emitted only when non-empty, so an item with no
		// permission markup gets no extra tags.
		String jcl_src0 = jcl.getBeforePart("");
		String jcl_src1 = jcl.getAfterPart("");

		if (jcl_src0 != null && jcl_src0.length() > 0) {
			StringBuilder _sb0 = new StringBuilder();
			_sb0.append(jcl_src0);
			// In direct mode the block is marked with insertWagbyBlockTag and appended to the row;
			// in template mode it gets a template comment and is registered with tplman under the
			// same name.
			if (tplman == null) {

				insertWagbyBlockTag(getMatchTarget() + "." + cname
						+ ".value" + "." + "pre_iflogon", _sb0);
				sb0.append(_sb0.toString());
			} else {

				insertWagbyCommentInTemplate(_sb0);

				tplman.addContent(getMatchTarget() + "."
						+ cname + ".value" + "." + "pre_iflogon", _sb0
						.toString());
			}
		}

		boolean isOutputControlHidden = false;
		if (pitem != null) {
			// When the model item has a hidden control, the value is placed in a c:choose whose
			// first c:when tests the hidden expression; the rest of the choose is written after
			// gModelitem.
			Control control_hidden = AppSchemaUtil
					.getControlTypeIsHidden(pitem);
			if (control_hidden != null) {
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append("<c:choose>");
				_sb0.append("<c:when test=\"${");
				_sb0.append(AppSchemaUtil.getHiddenJspExpression(
						pmodel, pitem));
				_sb0.append("}\">");
				if (tplman == null) {

					insertWagbyBlockTag(getMatchTarget() + "." + cname
							+ ".value" + "." + "pre_control", _sb0);

					sb0.append(_sb0.toString());
				} else {

					insertWagbyCommentInTemplate(_sb0);

					tplman.addContent(getMatchTarget() + "."
							+ cname + ".value" + "." + "pre_control", _sb0
							.toString());
				}
				// Remembers that the choose was opened, so the closing part is written only in
				// that case and the tags stay balanced.
				isOutputControlHidden = true;
			}
		}

		// 個別の設定を出力する
		gModelitem(sb0, ditem, pmodel, attrMap3);

		if (pitem != null) {
			if (isOutputControlHidden) {
				// Ends the hidden-expression branch, then adds a second branch that shows only the
				// label and an empty value span when the __display_ variable is non-null.
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append("</c:when>");
				_sb0.append("<c:when test=\"${")
						.append(createDisplayVarname(ditem.getName()))
						.append(" != null").append("}\">");
				// The forced flag makes the element shell render even in template mode, because it
				// is part of the post_control block rather than the main output.
				gStartElementNormal(_sb0, ditem, null, attrMap3, true);
				gFinishElement(_sb0, attrMap3, true);
				_sb0.append("</c:when>");
				_sb0.append("</c:choose>");
				if (tplman == null) {

					insertWagbyBlockTag(getMatchTarget() + "." + cname
							+ ".value" + "." + "post_control", _sb0);

					sb0.append(_sb0.toString());
				} else {

					insertWagbyCommentInTemplate(_sb0);

					tplman.addContent(getMatchTarget() + "."
							+ cname + ".value" + "." + "post_control", _sb0
							.toString());
				}
			}
		}

		// The after-permission fragment closes what the before fragment opened, and it comes last
		// so it encloses both control blocks.
		if (jcl_src1 != null && jcl_src1.length() > 0) {
			StringBuilder _sb0 = new StringBuilder();
			_sb0.append(jcl_src1);

			if (tplman == null) {

				insertWagbyBlockTag(getMatchTarget() + "." + cname
						+ ".value" + "." + "post_iflogon", _sb0);
				sb0.append(_sb0.toString());
			} else {

				insertWagbyCommentInTemplate(_sb0);

				tplman.addContent(getMatchTarget() + "."
						+ cname + ".value" + "." + "post_iflogon", _sb0
						.toString());
			}
		}


		// Only direct mode appends the assembled item; in template mode every part is already in
		// tplman.
		if (tplman == null) {
			sb.append(sb0.toString());
		}

	}

	/**
	 * Renders the table variant. It opens the wrapper divs, then the table and forEach, writes the
	 * header on the first pass only, then the rows, and finally closes the tables and divs in
	 * reverse order. It also registers the table prefix for fixed-header JavaScript when the
	 * layout needs it.
	 */
	protected void gBodyChildModel(StringBuilder sb) {

		if (tplman == null) {
			sb.append(comment("gBody"));
		}

		IModelChoice[] pimc = pmodel.getContent();
		if (pimc == null) {
			return;
		}

		// The returned value is the widest row's column count; the list gains one entry per layout
		// row.
		max_column = JspBodyGenerator_multi_base.createMultiColumnList(
				displaymodel, multiColumnList);
		max_row = multiColumnList.size();

		// Used as the prefix of every div and table id written below, and as the key registered
		// with jsman.
		String fixTableIdPrefix = action.getIdref();
		// Compared with equals directly, so the display model must supply a non-null scroll type.
		String showListScrollType = displaymodel.getShowListScrollType();

		if (tplman == null) {

			// header表示の分割
			String display_table_showlist = null;
			// The wrapper gets a class only when no row is fixed; for example, overflow "auto"
			// gives "display_table_showlistdiv_auto".
			if ("none".equals(displaymodel.getRowfix())) {
				display_table_showlist = "display_table_showlistdiv" + "_"
						+ displaymodel.getOverflow();
			}

			sb.append("<div");
			if (StringUtils.isNotBlank(display_table_showlist)) {
				sb.append(" class=\"" + display_table_showlist + "\"");
			}

			StringBuilder ssb = new StringBuilder();

			// 固定行あり
			if (!"none".equals(displaymodel.getRowfix())) {
				// With fixed rows the wrapper floats left with no margin or padding, optionally
				// using the model's width.
				ssb.append("display:block;float:left;margin:0px;padding:0px;");

				String width_ = displaymodel.getWidth();

				// width指定があれば適用する
				if (StringUtils.isNotBlank(width_)) {
					ssb.append("width:").append(width_).append(";");
				}
			}

			if (showListScrollType.equals("scrollrow")) {
				ssb.append("text-align:left");
			}

			// The style attribute is written only if something was collected above.
			if (ssb.length() > 0) {
				sb.append(" style=\"");
				sb.append(ssb);
				sb.append("\"");
			}

			sb.append(">");

			// ヘッダー表示の分割
			if ((showListScrollType.equals("scrollrow") || "none"
					.equals(displaymodel.getRowfix()))) {
				// do nothing
			} else {

				// Without scrollrow but with fixed rows, two nested scroll divs are opened; for
				// prefix "act" their ids are "act_body0" and "act_body1", with "_left" added when
				// rowfixscroll is "none". They are closed near the end of this method.
				StringBuilder cssid0 = new StringBuilder();
				StringBuilder cssid1 = new StringBuilder();

				cssid0.append(fixTableIdPrefix).append("_body0");
				cssid1.append(fixTableIdPrefix).append("_body1");

				if ("none".equals(displaymodel.getRowfixscroll())) {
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

		Map<String, Object> attrMap = new LinkedHashMap<String, Object>();

		// Scrollrow or unfixed layouts use the plain table class; otherwise the left or right
		// scroll class is chosen by rowfixscroll.
		if ((showListScrollType.equals("scrollrow") || "none".equals(displaymodel
				.getRowfix()))) {
			attrMap.put("class", "display_table");
		} else {
			if ("none".equals(displaymodel.getRowfixscroll())) {
				attrMap.put("class", "display_table scroll_table_left");
			} else {
				attrMap.put("class", "display_table scroll_table_right");
			}
		}

		// table layout fixed 用設定
		if ("fixed".equals(displaymodel.getLayout())) {
			// The fixed-layout class is appended only when a class is already present.
			String v = (String) attrMap.get("class");
			if (StringUtils.isNotBlank(v)) {
				v = v + " display_table_layout_fixed";
				attrMap.put("class", v);
			}
		}

		// These defaults are set before the display model's attributes are merged; for fixed rows
		// the width is set to 100% again after the merge.
		attrMap.put("width", "100%");
		attrMap.put("cellspacing", "1");

		Map<String, Object> attrMap2 = createAttrMap(displaymodel, attrMap);

		if (!"none".equals(displaymodel.getRowfix())) {
			// 固定行が指定された場合は table width を 100% にする
			attrMap2.put("width", "100%");
		}

		gBeginTable(sb, attrMap2);

		// The before and after template hooks surround gTemplate, which opens the forEach.
		gBeforeTemplate(sb);
		gTemplate(sb);
		gAfterTemplate(sb);

		// Stays null unless the scroll type is scrollrow, and it is only appended inside scrollrow
		// branches.
		String scrollRowTableClass = null;
		if (showListScrollType.equals("scrollrow")) {
			if (isUpdateList()) {
				scrollRowTableClass = " display_table_ul";
			} else {
				scrollRowTableClass = " display_table_sl";
			}
		}

		// タイトルの分割
		if (tplman == null) {

			// Opens a c:if on __position.first so that the header block is written only on the
			// first loop pass; it is closed after the body table opening below.
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("<c:if test=\"${__position.first}\">");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");

			// In scrollrow mode the table from gBeginTable is closed so that the header can sit in
			// its own div, whose overflow is hidden.
			if (showListScrollType.equals("scrollrow")) {
				sb.append("</table>");
			}

			if (showListScrollType.equals("scrollrow")) {

				StringBuilder css_id = new StringBuilder();
				css_id.append(fixTableIdPrefix).append("_header1");
				String css_class = "display_table";

				// Headers for layouts with several rows use "display_table_multi".
				if (max_row > 1) {
					css_class = css_class + "_multi";
				}

				String scrollRowTableClassHeader = "";

				// A left-fixed header gets the "_left" id suffix; otherwise the class depends only
				// on whether rows are fixed.
				if (!"none".equals(displaymodel.getRowfix())
						&& "none".equals(displaymodel.getRowfixscroll())) {
					css_id.append("_left");
					scrollRowTableClassHeader = " scroll_table_header_left";
				} else if ("none".equals(displaymodel.getRowfix())) {
					// 固定行なし
					scrollRowTableClassHeader = " scroll_table_header";
				} else {
					// 固定行あり
					scrollRowTableClassHeader = " scroll_table_header_right";
				}

				// header表示分割
				sb.append("<div id=\"").append(css_id.toString()).append(
						"\" style=\"width:100%;overflow:hidden\">");

				sb.append("<table class=\"").append(css_class)
						.append(scrollRowTableClass).append(
								scrollRowTableClassHeader).append(
								"\" cellspacing=\"1\">");
			}
		} else {
			// Template mode renders the title through gTableTitle instead of writing header markup
			// here.
			gTableTitle(null);
		}

		// 表示用の名前出力判定
		JspBodyGenerator_showList.DisplayRowNameStatus displayRowNameStatus = jspBodyGeneratorShowList
				.gDisplayRowName(sb, pimc);

		// The height defaults to 240px. A value such as " 300px" becomes 300 and "300px". A value
		// such as "20em" fails to parse, is logged, leaves the number at -1 and keeps the original
		// text.
		int showListScrollHeight = -1;
		String showListScrollHeightStr = displaymodel
				.getShowListScrollHeight();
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
				showListScrollHeightStr = Integer
						.toString(showListScrollHeight)
						+ "px";
			} catch (NumberFormatException e) {
				logger.debug("height " + showListScrollHeightStr
						+ " is not number", e);
			}
		}

		if (tplman == null) {

			sb
					.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");

			// Closes the header table and its div before the scrolling body opens.
			if (showListScrollType.equals("scrollrow")) {
				sb.append("</table>");
				sb.append("</div>");
			}

			if (showListScrollType.equals("scrollrow")) {

				StringBuilder css_id0 = new StringBuilder();
				StringBuilder css_id1 = new StringBuilder();

				css_id0.append(fixTableIdPrefix).append("_body0");
				css_id1.append(fixTableIdPrefix).append("_body1");

				String overflow = "auto";

				String css_table = "display_table";
				if (max_row > 1) {
					css_table = css_table + "_multi";
				}

				String scrollRowTableClassBody = "";

				// Left-fixed bodies get "_left" ids; only a rowfix of "left" also switches to the
				// wide table and the left body class.
				if (!"none".equals(displaymodel.getRowfix())
						&& "none".equals(displaymodel.getRowfixscroll())) {
					css_id0.append("_left");
					css_id1.append("_left");

					if ("left".equals(displaymodel.getRowfix())) {
						css_table = "display_table_wide";
						scrollRowTableClassBody = " scroll_table_body_left";
					}

				} else if ("none".equals(displaymodel.getRowfix())) {
					// 固定行なし
					scrollRowTableClassBody = " scroll_table_body";

				} else {
					// 固定行あり
					scrollRowTableClassBody = " scroll_table_body_right";
				}

				// An aggregate list gets an outer div that scrolls, with max-height only when the
				// height parsed, plus an inner div with hidden overflow. Otherwise a single div
				// always carries max-height, even when the unparsed text is used. The helper's
				// close method is given isAggregateList so it can close the matching number of
				// divs.
				if (displayRowNameStatus.isAggregateList) {
					sb.append("<div id=\"").append(css_id0.toString()).append(
							"\" style=\"");
					if (showListScrollHeight >= 0) {
						sb.append("max-height:").append(showListScrollHeightStr)
								.append(";");
					}
					sb.append("width:100%;overflow:").append(overflow)
							.append(";\">");

					sb.append("<div id=\"").append(css_id1.toString()).append(
							"\" style=\"width:100%;overflow:hidden;\">");

				} else {
					sb.append("<div id=\"").append(css_id1.toString()).append(
							"\" style=\"max-height:").append(
							showListScrollHeightStr).append(
							";width:100%;overflow:").append(overflow).append(
							";\">");
				}

				sb.append("<table class=\"").append(css_table).append(
						scrollRowTableClass).append(scrollRowTableClassBody)
						.append("\" cellspacing=\"1\">");
			}

			// Closes the first-pass-only block, so the header and body openings are written only
			// once.
			sb
					.append("</c:if>");
			sb
					.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}

		// Builds the markup of one row; the table is assumed to be open here.
		StringBuilder tb0 = gBody_tr(sb, displayRowNameStatus.condition4jsh_cb,
				attrMap2);

		if (tplman == null) {
			sb.append(tb0.toString());
		}

		// Order matters: the last row, the helper's after-template part and the forEach close are
		// written inside the loop before the table is closed.
		gLastRow(sb);
		jspBodyGeneratorShowList.gAfterTemplate2(sb);
		if (tplman == null) {
			jspBodyGeneratorShowList.gEndTable_closeForEach(sb); // </c:forEach>
		}

		// These closing tags are written in both modes; the markers around them keep this code in
		// place.
		sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
		jspBodyGeneratorShowList.gEndTable_closeTable(sb); // </table>
		jspBodyGeneratorShowList.gBody_closeDivWhenItemSizeMoreThanZero(sb,
				showListScrollType, displayRowNameStatus.isAggregateList);
		sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");

		if (tplman == null) {
			// Closes the two scroll divs opened only in the fixed-row, non-scrollrow case, then
			// closes the outer wrapper div.
			if (!(showListScrollType.equals("scrollrow") || "none"
					.equals(displaymodel.getRowfix()))) {
				sb.append("</div>").append(CR);
				sb.append("</div>").append(CR);
			}
			sb.append("</div>").append(CR);
		}


		// Fixed-header JavaScript is registered only for non-grid lists that use a fixed layout,
		// scrollrow, or a left-fixed row.
		if (!"grid".equals(displaymodel.getShowListDisplayType())
				&& ("fixed".equals(displaymodel.getLayout())
						|| showListScrollType.equals("scrollrow") || "left"
						.equals(displaymodel.getRowfix()))) {
			jsman.addFixTableHeaderRowColumnTarget(fixTableIdPrefix);
		}

		if (tplman != null) {
			sb.append(this.tplman.getResult());
		}
	}

	/**
	 * Builds the markup of one row: the row's style and onClick attribute text, then each link,
	 * grouped row and display item in display-model order. It returns the row so that the caller
	 * can append it in direct mode.
	 */
	protected StringBuilder gBody_tr(StringBuilder sb, String condition4jsh_cb,
			Map<String, Object> attrMap2) {

		StringBuilder tb0 = new StringBuilder();
		StringBuilder trelement = new StringBuilder();

		// ModelのStore判定
		AppSchemaUtil.getStoreModel(pmodel);

		// Makes the row layout reachable through attrMap2, which is passed on, directly or through
		// createAttrMap, to the element renderers.
		attrMap2.put("#multiColumnList", multiColumnList);

		this.gBeforeItem(tb0);

		Link clickLink = null;
		// 【displaymodel | displaymodelgroup】の要素からLinkを取得
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		// Unlike the button search in gBodyModel, this takes the first "click" link that has a
		// non-blank forward and stops.
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				Link link = (Link) idmc[i];
				if ("click".equals(link.getType())
						&& StringUtils.isNotBlank(link.getForward())) {
					clickLink = link;
					break;
				}
			}
		}

		// add to <tr
		boolean isOutputShowButtonControlStatement = false;
		String height_ = displaymodel.getHeight();
		if (StringUtils.isNotBlank(height_)) {
			// Adds a separating space unless the previous text already ends with one.
			if (tb0.length() > 0 && tb0.charAt(tb0.length() - 1) != ' ') {
				tb0.append(" ");
			}
			tb0.append("style=\"height:").append(height_).append(";\"");
		}

		// linkを追加する
		// ただし onClick が定義済みの場合は追加しない

		boolean isOutputOnClick = false;
		if (clickLink != null) {
			StringBuilder _sb = new StringBuilder();


			// The fifth argument is false here and true for the other links rendered later in this
			// method.
			gForward(_sb, clickLink, pmodel,
					createAttrMap(clickLink, attrMap2), false,
					panel != null ? !panel.getSingleForm() : true, "item"); // forward
			String _str = _sb.toString();
			// Counts as handled only if gForward produced visible text; otherwise the
			// setValueToOpener fallback runs.
			if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
				isOutputOnClick = true;
				// The block is named after the link name, or after its forward when the name is
				// blank.
				String _name = clickLink.getName();
				if (_name == null || _name.length() == 0) {
					_name = clickLink.getForward();
				}

				if (tplman == null) {

					insertWagbyBlockTag(getMatchTarget() + "." + _name
							+ ".link", _sb);

					tb0.append(_str);
				} else {

					insertWagbyCommentInTemplate(_sb);

					tplman.addContent(getMatchTarget() + "." + _name
							+ ".link", _sb.toString());
				}
			}
		}

		if (!isOutputOnClick) {
			// linkがない場合、setValueToOpenerがある場合のみclickイベントを追加

			StringBuilder _sb0 = new StringBuilder();
			// Builds an if/else chain over the setValueToOpener items; for items "a" and "b" the
			// result is "if (target_name == 'a') {target_id = '…';} else if (target_name == 'b')
			// {…}".
			List<Displayitem> displayitems = AppSchemaUtil
					.getDisplayitems(displaymodel);

			for (int i = 0; i < displayitems.size(); i++) {
				Displayitem ditem = displayitems.get(i);

				if ("setValueToOpener".equals(ditem.getType())) {
					if (_sb0.length() > 0) {
						_sb0.append(" else ");
					}
					_sb0.append("if (target_name == '" + ditem.getName() + "')");
					_sb0.append(" {");
					_sb0.append("target_id = '");
					_sb0.append(AppSchemaUtil.createNameAttribute(project,
							ditem.getName(), pmodel));
					_sb0.append("';");
					_sb0.append("}");
				}
			}

			if (_sb0.length() > 0) {
				StringBuilder _sb = new StringBuilder();

				// Opens the onClick attribute; the closing quote is appended after the script
				// body.
				_sb.append(gAttrTag("onClick")); // onClick="
				// Does nothing when the click came from an inner clickable tag, and stops when the
				// opener window is closed.
				_sb
						.append("if (includeClickTag(getEventSrc(event), this)) {return true;};");

				_sb
						.append("if (win_closed(window.opener)) {return false;};");

				_sb.append("var target_id;");
				_sb.append("var target_name = window.opener.");
				_sb.append("getSearchListTarget");
				_sb.append("();");

				_sb.append(_sb0.toString());

				_sb.append("if (target_id != null) {");
				// Triggers the click handler of the element whose id is 'a_' plus the chosen name
				// attribute.
				_sb.append("getLayOj('a_'+target_id).onclick();");
				_sb.append("}");

				_sb.append("\""); // "

				String block_name = getMatchTarget() + ".setValueToOpener"
						+ ".link";
				if (tplman == null) {

					insertWagbyBlockTag(block_name, _sb);

					tb0.append(_sb.toString());
				} else {

					insertWagbyCommentInTemplate(_sb);

					tplman.addContent(block_name, _sb.toString());
				}
			}
		}

		// Counts the multi-layout group rows written so far; it chooses the placeholder suffix and
		// the multiColumnList entry for each group.
		int ditemg_row = 0;
		// Keeps the row-start text with the placeholder intact, so that later grouped rows can
		// reuse it with their own suffix.
		trelement.append(tb0.toString());

		// The first row gets "_0" in place of the placeholder; later group rows get "_1", "_2" and
		// so on.
		if (max_row > 0) {
			String tmp = tb0.toString();
			tmp = StringUtil.replace(tmp, "$$DETAILROW_FOR_MULTIROWS$$", "_0");
			tb0 = new StringBuilder(tmp);
		}

		if (idmc.length == 0) {
			// do nothing
		} else {
			// Integer division splits the width evenly; 3 entries give 33%. The width stays only
			// when autoalignment is true and is removed otherwise.
			int width = 100 / idmc.length;
			Boolean b = (Boolean) attrMap2.get("autoalignment");
			if (b != null && b == true) {
				attrMap2.put("width", width + "%");
			} else {
				attrMap2.remove("width");
			}
		}

		// Keeps link block names unique within a row; a repeated name "edit" at index 4 becomes
		// "edit_5".
		Set<String> processedLinkNameSet = new HashSet<String>();

		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				Link link = (Link) idmc[i];

				if (isIgnoreItem(link)) {
				} else {
					String _type = link.getType();
					// Every click-type link is skipped here, including one that was not picked
					// above or whose forward output was empty.
					if ("click".equals(_type)) {
						// すでに onClickを出力済み
					} else {
						StringBuilder _sb = new StringBuilder();

						gForward(_sb, link, pmodel, createAttrMap(link,
								attrMap2), true, panel != null ? !panel
								.getSingleForm() : true, "item"); // forward
						String _str = _sb.toString();

						if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
							String _name = link.getName();
							if (_name == null || _name.length() == 0) {
								_name = link.getForward();
							}

							if (processedLinkNameSet.contains(_name)) {
								_name = _name + "_" + (i + 1);
							}
							processedLinkNameSet.add(_name);

							if (tplman == null) {

								insertWagbyBlockTag(getMatchTarget() + "."
										+ _name + ".link", _sb);
								tb0.append(_sb.toString());
							} else {

								insertWagbyCommentInTemplate(_sb);

								tplman.addContent(getMatchTarget() + "."
										+ _name + ".link", _sb.toString());
							}
						}
					}
				}

			} else if (idmc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
				// Only groups with multiple layout are rendered; each one closes its own row with
				// </tr>.
				if (ditemg.getUseMultipleLayout()) {
					// In direct mode, every group after the first starts a new row by reusing the
					// saved row-start text with its suffix.
					if (tplman == null && ditemg_row > 0) {
						String tr = trelement.toString();
						tr = StringUtil.replace(tr,
								"$$DETAILROW_FOR_MULTIROWS$$", "_" + ditemg_row);
						tb0.append(tr);
					}
					// Requires multiColumnList to hold an entry for every multi-layout group
					// reached, or get fails.
					jspBodyGeneratorShowList.gBody_Displayitemgroup(ditemg,
							multiColumnList.get(ditemg_row), max_row, tb0,
							pmodel, createAttrMap(ditemg, attrMap2),
							ditemg_row);

					ditemg_row++;
					if (tplman == null) {
						tb0.append("</tr>");
					}
				}
			} else if (idmc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc[i];
				// Plain items are rendered in the current row by the inherited gBody_Displayitem.
				this.gBody_Displayitem(ditem, tb0, pmodel,
						createAttrMap(ditem, attrMap2));

			} else {
				// 何も処理しない
			}
		}
		this.gAfterItem(tb0);

		if (tplman == null) {
			// When no group closed a row, the single row is closed here.
			if (ditemg_row == 0) {
				tb0.append("</tr>");
			}
		}
		return tb0;
	}

	/**
	 * リスト項目の遷移先リンク (data-dojo-props) を作成する。
	 */
	protected String setForwardLink(Link link, Model pmodel, String id) {
		// Returns an empty string when there is no forward or the model has no primary key; the
		// missing-key case is also logged as an error.
		if (link == null || link.getForward() == null) {
			return "";
		}

		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		if (pkeys == null || pkeys.length == 0) {
			Object[] o = { action.getId(), link.getAction(), pmodel.getIdref() };
			logger.error(rman.getValue("value.null.link.pkey", o));
			return "";
		}

		StringBuilder sb = new StringBuilder();
		if (tplman == null) {
			sb.append(comment("setForwardLink"));
		}

		// gBodyModel passes "item", so the match target is used only when a caller passes null.
		if (id == null) {
			id = getMatchTarget();
		}

		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

		List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

		String action_name = "action_" + link.getAction();

		// Builds the query string for the link's action from the primary key items, for example
		// forward "showFoo" gives href:'showFoo.do?' followed by that string.
		StringBuilder nsb = getSendActionName(pmodel, action_name, pkeys,
				pkey_name, mitemList, id);

		String jcl_src0;
		String jcl_src1;
		// Everything below runs only in direct mode, so in template mode the result is an empty
		// string.
		if (tplman == null) {
			// Workstate models guard the props with a test that item.showurl is non-empty, instead
			// of the permission tags.
			if (isWorkstateLpModel(pmodel)) {
				jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
				jcl_src1 = "</c:if>";
			} else {
				// ログイン権限によるタグの凸凹
				JspComponent_ifLogon jcl = new JspComponent_ifLogon(link
						.getPrincipals(), link.getPermname(), link
						.getPermclass(), link.getPermactions(), link.getLabel(),
						idref, this);
				jcl_src0 = jcl.getBeforePart("");
				jcl_src1 = jcl.getAfterPart("");
			}

			if (StringUtils.isNotBlank(jcl_src0)) {
				sb.append(jcl_src0);
			}

			sb.append(" data-dojo-props=\"variableHeight:true, href:'")
					.append(link.getForward()).append(".do?").append(
							nsb.toString()).append("'\"");

			// The after fragment is appended only when a before fragment exists as well, so the
			// tags stay paired.
			if (StringUtils.isNotBlank(jcl_src0)
					&& StringUtils.isNotBlank(jcl_src1)) {
				sb.append(jcl_src1);
			}
		}

		return sb.toString();
	}

	/**
	 * ログイン権限のタグで tb0 の内容を囲む。
	 */
	protected String setJcl(StringBuilder tb0, Link link, Model pmodel) {

		// Template mode returns the row unchanged without any guard tags.
		if (tplman != null) {
			return tb0.toString();
		}

		StringBuilder sb = new StringBuilder();

		String jcl_src0;
		String jcl_src1;
		// Uses the same guard choice as setForwardLink: the showurl test for workstate models,
		// otherwise the link's permission fragments.
		if (isWorkstateLpModel(pmodel)) {
			jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
			jcl_src1 = "</c:if>";
		} else {
			// ログイン権限によるタグの凸凹
			JspComponent_ifLogon jcl = new JspComponent_ifLogon(link
					.getPrincipals(), link.getPermname(), link.getPermclass(),
					link.getPermactions(), link.getLabel(), idref, this);
			jcl_src0 = jcl.getBeforePart("");
			jcl_src1 = jcl.getAfterPart("");
		}

		if (jcl_src0 != null && jcl_src0.length() > 0) {
			sb.append(jcl_src0);
		}
		sb.append(tb0.toString());
		if ((jcl_src0 != null && jcl_src0.length() > 0)
				&& (jcl_src1 != null && jcl_src1.length() > 0)) {
			sb.append(jcl_src1);
		}

		return sb.toString();
	}

	protected void gTemplate(StringBuilder sb) {

		// Template mode writes nothing here, and gEndTable writes no closing tag in that mode
		// either, so the pair stays consistent.
		if (tplman != null) {
			return;
		}

		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String sid = smodel != null ? smodel.getId() : "";

		sb.append(comment("gTemplate"));

		// Loops with var "item" and status "__position"; the first, last and index tests used
		// elsewhere in this class depend on these names.
		sb.append("<c:forEach var=\"item\" varStatus=\"__position\" items=\"${")
				.append(convertELId(getMatchTarget()) + "." + "item").append(
						"}\">");
		// Exposes the current row of datas_<model id> under the store model's id in request scope,
		// for markup that refers to it by that name.
		sb.append("<c:set var=\"").append(sid).append(
				"\" scope=\"request\" value=\"${datas_").append(pmodel.getId())
				.append("[__position.index]}\"/>");

	}

	private String createDisplayVarname(String name) {
		// For example "order/qty" gives "__display_order_qty".
		return "__display_" + StringUtil.replace(name, "/", "_");
	}

	/**
	 * <p>
	 * <h1>do nothing</h1>
	 */
	protected void gBeforeItem(StringBuilder sb) {

	}

	/**
	 * An empty hook that runs after a row's items.
	 */
	protected void gAfterItem(StringBuilder sb) {

	}

	/**
	 * The attribute map is not written into the tags emitted here.
	 */
	protected void gBeginTable(StringBuilder sb, Map<String, Object> attrMap) {

		if (tplman != null) {
			return;
		}

		sb.append(comment("gBeginTable"));

		if (!this.isChildModel) {
			sb.append("<ul data-dojo-type=\"dojox/mobile/EdgeToEdgeList\">")
					.append(CR);
		} else {
			// For a child table the view height is "auto" when there are no items; otherwise it is
			// count × row height + header height in px, for example 5 × 40 + 30 gives "230px".
			sb.append("<c:choose>");
			sb.append("<c:when test=\"${fn:length(").append(
					displaymodel.getIdref()).append(".item) == 0}\">");
			sb.append("<c:set var=\"scrollViewHeight\" value=\"auto\"/>");
			sb.append("</c:when>");
			sb.append("<c:otherwise>");
			sb.append("<c:set var=\"scrollViewHeight\" value=\"${fn:length(")
			.append(displaymodel.getIdref()).append(
			".item) * ").append(mobileScrollViewRowHeight).append(
			" + ").append(mobileScrollViewHeaderHeight).append(
			"}\"/>");
			sb.append(
					"<c:set var=\"scrollViewHeight\" value=\"${scrollViewHeight}px\"/>");
			sb.append("</c:otherwise>");
			sb.append("</c:choose>");
			sb
					.append(
							"<div data-dojo-type=\"dojox/mobile/ScrollableView\"")
					.append(
							" data-dojo-props=\"scrollDir: 'vh', height: '${scrollViewHeight}'\" style=\"padding-bottom: 20px;\">")
					.append(CR);

			sb.append("<table>").append(CR);
		}
	}

	protected void gEndTable(StringBuilder sb) {

		if (tplman != null) {
			return;
		}

		sb.append(comment("gEndTable"));

		// Closes the forEach opened by gTemplate, then closes the ul, or the table and
		// ScrollableView div, opened by gBeginTable.
		sb.append("</c:forEach>").append(CR);

		if (!this.isChildModel) {
			sb.append("</ul>").append(CR);
		} else {
			sb.append("</table>").append(CR);
			sb.append("</div>").append(CR);
		}

		return;
	}

	protected void gLastRow(StringBuilder sb) {

		// In direct mode the extra markup is guarded by __position.last, so it appears once after
		// the final item.
		if (lastRow.length() == 0)
			return;

		if (tplman == null) {
			sb.append("<c:if test=\"${__position.last}\">");
		}

		sb.append(lastRow);

		if (tplman == null) {
			sb.append("</c:if>");
		}
	}

	/**
	 * チェックボックスをテーブルの各行に表示するためのタグを追加する。
	 */
	protected void gAddCheckboxElementInRow(StringBuilder sb, Model model) {

		// The keys come from the given model, taking composite keys into account, while the item
		// types are looked up in pmodel.
		PrimaryKey[] pkeys = AppSchemaUtil
				.getPrimaryKeyConsideringCompositeKey(model, this.project);
		if (pkeys == null || pkeys.length == 0) {
			return;
		}

		List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

		// The checkbox name is the combined primary key name plus "_jsh_cb".
		String cbid = AppSchemaUtil.createPrimaryKeyName(pkeys)
				+ "_jsh_cb";

		if (tplman == null) {

			sb.append("<td");

			if (this.isSetClassOnTD()) {
				sb.append(gAttrTag("class", "display_field"));
			} else {
				sb.append(gAttrTag("align", "center"));
			}

			sb.append(">");
		}

		String selecttype = action.getSelecttype();
		// Selecttype "all" adds a hidden _SELECTLIST field per row, indexed by the loop position,
		// that records the row's selection change.
		if ("all".equals(selecttype)) {
			sb
					.append("<input")
					.append(gAttrTag("type", "hidden"))
					.append(
							gAttrTag("name",
									"_SELECTLIST${__position.index}"))
					.append("/>");
		}

		// The checked c:if is placed inside the input tag, so checked="checked" becomes an
		// attribute only when item.check is 'true'.
		sb.append("<input").append(gAttrTag("type", "checkbox")).append(
				gAttrTag("name", cbid)).append(
				gAttrTag("value", createEncodePrimaryKeyExpression(pkeys,
						mitemList))).append("<c:if test=\"${item.check == 'true'}\">").append(
				"checked=\"checked\"").append("</c:if>");

		// all selecttype の場合は選択状態も保持する
		if ("all".equals(selecttype)) {

			// In UNSELECT mode an unchecked box stores its key in the hidden field; otherwise a
			// checked box does. In both modes the field is renamed to SELECTLIST_ plus the key.
			StringBuilder js = new StringBuilder();
			// jfc_selectModeがUNSELECTの場合はチェックを外した行を記録する
			js
					.append(
							"<c:choose>")
					.append("<c:when test=\"${requestScope.")
					.append("jfc_selectMode").append(" == '").append(
							"UNSELECT").append("'}\">")
					.append("onClick=\"").append("if (!this.checked) { ")
					.append("this.form._SELECTLIST${__position.index}.value='")
					.append(
							createEncodePrimaryKeyExpression(pkeys, mitemList))
					.append("'; } ").append(
							"else { this.form._SELECTLIST${__position.index}.value='';} ").append(
							"this.form._SELECTLIST${__position.index}.name =").append(
							"'SELECTLIST_").append(
							createEncodePrimaryKeyExpression(pkeys, mitemList))
					.append("';").append("\"").append("</c:when>").append(
							"<c:otherwise>").append("onClick=\"").append(
							"if (this.checked) { ").append(
							"this.form._SELECTLIST${__position.index}.value='")
					.append(
							createEncodePrimaryKeyExpression(pkeys, mitemList))
					.append("'; } ").append(
							"else { this.form._SELECTLIST${__position.index}.value='';} ").append(
							"this.form._SELECTLIST${__position.index}.name =").append(
							"'SELECTLIST_").append(
							createEncodePrimaryKeyExpression(pkeys, mitemList))
					.append("';").append("\"").append("</c:otherwise>").append(
							"</c:choose>");

			sb.append(js.toString());
		}

		sb.append("/>");

		if (tplman == null) {
			sb.append("</td>");
		}
	}

	private String createEncodePrimaryKeyExpression(PrimaryKey[] pkeys,
			List<Modelitem> mitemList) {

		StringBuilder sb = new StringBuilder();
		// One encodePrimaryKey tag is written per key, joined by the separator; keys "id" and "no"
		// give a tag for ${item.id}, the separator, then a tag for ${item.no}.
		for (int i = 0; i < pkeys.length; i++) {
			PrimaryKey pkey = pkeys[i];

			if (i > 0) {
				sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
			sb.append("<jfc:encodePrimaryKey key='${item.");
			sb.append(convertELProperty(createProperPrimaryKeyName(pkey,
					mitemList)));
			sb.append("}'/>");
		}

		return sb.toString();
	}

	/**
	 * <h1>Modelitemと対応しないkeyの対応を考慮して作成する</h1>
	 *
	 * @param pkey
	 * @return
	 */
	private String createProperPrimaryKeyName(PrimaryKey pkey,
			List<Modelitem> mitemList) {
		// The refname is preferred over the name; if the name matches a masterref or storeref
		// item, "[0].id" is appended, so "customer" becomes "customer[0].id". Names with no
		// matching item are left as they are.
		String pkey_name = StringUtils.isNotBlank(pkey.getRefname()) ? pkey
				.getRefname() : pkey.getName();

		String type = null;
		int size = mitemList.size();
		Modelitem mitem = null;
		for (int i = 0; i < size; i++) {
			mitem = mitemList.get(i);
			if (mitem.getName().equals(pkey_name)) {
				type = mitem.getType();
				break;
			}
		}

		if ("masterref".equals(type) || "storeref".equals(type)) {
			// take an idref id(collection)
			pkey_name = pkey_name + "[0].id";
		}

		return pkey_name;
	}

	protected int gDisplayRowName_addinfo(StringBuilder sb, IModelChoice[] imc) {
		// Always returns 100, whatever the input.
		return 100;
	}

	protected String getLabel(Displayitem ditem) {
		// Without a label name, falls back to the model item's label and then its name, so the
		// item must exist in pmodel. The label is registered as a resource and referenced through
		// fmt:message.
		String label = ditem.getLabelname();
		if (StringUtils.isBlank(label)) {
			// 指定なしの場合は pitem を取得してから pitem の label属性 -> name属性の順に確認

			Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), this.pmodel);
			label = pitem.getLabel();
			if (StringUtils.isBlank(label)) {
				label = pitem.getName();
			}
		}

		String rkey = createResourceKey(ditem.getName(), label);
		JFCAppResourceGenerator.put(rkey, label);

		StringBuilder sb = new StringBuilder();
		sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
		return sb.toString();
	}

	/**
	 * 追加のラベルを出力する。ここでは何もしない。
	 */
	protected void outputAdditionalLabel(StringBuilder sb) {

	}

	protected void gOutputSortableAnchor(StringBuilder sb, String name,
			String label, String id) {
		// The URL base is the presentation filename, or its idref when the filename is empty; for
		// example idref "list1", an empty header and name "price" give
		// "list1.do?action_Sort=price".
		String url = presentation.getFilename();
		if (url == null || url.length() == 0) {
			url = presentation.getIdref();
		}
		url = url + ".do";
		String actionHeader = displaymodel.getActionheader();
		if (actionHeader == null) {
			actionHeader = "";
		}

		sb.append("<c:choose>");
		// The test looks for the name followed by a space in the sortable list; when it fails, a
		// plain label is shown with no link.
		sb.append("<c:when test=\"${fn:contains(");
		sb.append(id);
		sb.append(".sortable, '");
		sb.append(name);
		sb.append(" ");
		sb.append("')}\">");

		sb.append("<a href=\"");
		sb.append(url);

		sb.append("?action_" + actionHeader + "Sort=");
		sb.append(name);
		sb.append("\"");

		sb.append(">");

		String rkey = createResourceKey(name, label);
		JFCAppResourceGenerator.put(rkey, label);

		sb.append("<fmt:message key=\"");
		sb.append(rkey);
		sb.append("\"/>");
		// A sort mark is shown only on the current sort column, using the normal image when the
		// order is 'normal' and the reverse image otherwise.
		sb.append("<c:if test=\"${");
		sb.append(id);
		sb.append(".sort");
		sb.append(" == '");
		sb.append(name);
		sb.append("'}\">");
		sb.append("<c:choose>");
		sb.append("<c:when test=\"${");
		sb.append(id);
		sb.append(".order == 'normal'}\">");
		sb
				.append("<img src=\"img/sortmarkNormal.png\" border=\"0\"/>");
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		sb
				.append("<img src=\"img/sortmarkReverse.png\" border=\"0\"/>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
		sb.append("</c:if>");
		sb.append("</a>");

		sb.append("</c:when>");
		sb.append("<c:otherwise>");

		sb.append("<fmt:message key=\"");
		sb.append(rkey);
		sb.append("\"/>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	}

	protected int gHeaderLink(Link link, String _label, String _type,
			String _name, String _width, boolean _isLabelNoWrap,
			boolean _isNoWrap,
			List<JspBodyGenerator_showList.ElementNode> labelList, Model pmodel) {

		// Adds a header node and returns 1 for a named column, or 0 for an unnamed node that
		// carries only the link's action.
		int ret = 0;
		Modelitem _pitem = AppSchemaUtil.getModelitem(_name, pmodel);

		// The label falls back to the model item's label, then the item's name, then the given
		// name.
		if ((_label == null || _label.length() == 0) && _pitem != null) {
			_label = _pitem.getLabel();
			if (_label == null || _label.length() == 0) {
				_label = _pitem.getName();
			}
		}

		if (_label == null || _label.length() == 0) {
			_label = _name;
		}

		if ((_name == null || _name.length() == 0) && _pitem != null) {
			_name = _pitem.getName();
		}

		// An empty width is turned into null, so the node gets no width.
		if (_width == null || _width.length() == 0) {
			_width = null;
		}

		if (_name == null || _name.length() == 0) {
			JspBodyGenerator_showList.LNode lnode = jspBodyGeneratorShowList.new LNode(
					"", _label, _width, false, false);
			lnode.setAction(link.getAction());

			labelList.add(lnode);
			ret = 0;
		} else {
			labelList.add(jspBodyGeneratorShowList.new LNode(_name, _label,
					_width, _isLabelNoWrap, _isNoWrap));
			ret = 1;
		}

		return ret;
	}

	@Override
	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap) {
		// The child path uses the helper's renderer; otherwise the mobile label and value form is
		// used.
		if (this.isChildModel) {
			jspBodyGeneratorShowList.gModelitem(sb, ditem, pmodel, attrMap);
		} else {
			gModelitemNormal(sb, ditem, pmodel, attrMap);
		}
	}

	/**
	 * Finds the item in the parent model and then in the store model, writes the element opening,
	 * picks a renderer from the item type and relation, and closes the element.
	 */
	protected void gModelitemNormal(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap) {

		if (tplman == null) {
			sb.append(comment("gModelitem"));
		}

		boolean isFinishElement = true;

		String name = ditem.getName();

		IModelChoice[] pimc = pmodel.getContent();

		Modelitem ptarget = null;
		for (int i = 0; i < pimc.length; i++) {
			if (pimc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem) pimc[i];

				if (mitem.getName().equals(name)) {
					ptarget = mitem;
					break;
				}
			}
		}

		// When the name is missing from the parent model, only an error is logged and no element
		// is opened, so none needs closing.
		if (ptarget == null) {
			// 指定された名前のitemがない場合
			Object[] o = { action.getId(), name, pmodel.getId() };
			logger.error(rman.getValue("value.null.displayitem.pmodel", o));
			return;
		}

		Modelitem starget = null;
		// The store model is the parent's idref model; when that is a "list" model, the lookup
		// follows one more idref hop.
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model smodel = (Model) node;

			if ("list".equals(smodel.getType())) {
				Model lmodel = smodel;
				node = lmodel.getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					smodel = (Model) node;
				}
			}

			IModelChoice[] simc = smodel.getContent();
			for (int i = 0; i < simc.length; i++) {
				if (simc[i] instanceof Modelitem) {
					Modelitem mitem0 = (Modelitem) simc[i];
					if (mitem0.getName().equals(name)) {
						starget = mitem0;
						break;
					}
				}
			}
		}

		isFinishElement = gStartElement(sb, ditem, starget, attrMap);

		// Without a store item, the error is logged and a placeholder comment and empty closing
		// are written, so the start and finish stay balanced.
		if (starget == null) {
			Object[] o = { action.getId(), pmodel.getId(), pmodel.getIdref(),
					name };
			logger.error(rman.getValue("value.null.show.starget", o));
			if (tplman == null) {
				sb.append("<%-- No proper element is found. --%>");
			}
			gFinishElement(sb, attrMap);
			return;
		}

		String type = starget.getType();

		Relation relation = null;
		// For storeref the type and relation come from the related model item; a resolved type
		// that is not a reference falls through to the plain gValueOf.
		if ("storeref".equals(type)) {

			Modelitem _mitem = AppSchemaUtil
					.getRelatedModelitemInCaseofTypeRef(project, pmodel
							.getIdref(), starget);
			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);

		} else if ("masterref".equals(type)) {

			relation = AppSchemaUtil.getRelationTypeExceptRef(starget);

		} else {
			// do nothing
		}

		if ("masterref".equals(type) || "storeref".equals(type)) {

			type = getRelationType(ditem, relation);

			// The relation type is matched by prefix, so any variant of combo, search, check or
			// radio uses that renderer.
			if (type.startsWith("combo")) {
				gValueOf_combo(sb, ditem, starget, ptarget, "item", false);

			} else if (type.startsWith("search")) {
				gValueOf_search(sb, ditem, starget, ptarget, "item", false);

			} else if (type.startsWith("check")) {
				gValueOf_check(sb, ditem, starget, ptarget, "item", false);

			} else if (type.startsWith("radio")) {

				// On showList, a radio relation that displays unchecked items is rendered as check
				// marks with radio images instead of as a single value.
				if (relation.getDisplaynotcheckeditem()
						&& "showList".equals(getActionType())) {
					gValueOf_check(sb, ditem, starget, ptarget, "item", false,
							new ImageContainer() {
								String getYesImage() {
									return "img/radio_Y.gif";
								}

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

		gFinishElement(sb, attrMap);
	}

	@Override
	protected boolean gStartElement(StringBuilder sb, Displayitem ditem,
			Modelitem mitem, Map<String, Object> attrMap) {
		if (this.isChildModel) {
			return jspBodyGeneratorShowList.gStartElement(sb, ditem, mitem,
					attrMap, false);
		} else {
			return gStartElementNormal(sb, ditem, mitem, attrMap, false);
		}
	}

	/**
	 * Opens a div with the label span and an unclosed value span, which gFinishElement closes. In
	 * template mode nothing is written and false is returned, unless output is forced.
	 */
	protected boolean gStartElementNormal(StringBuilder sb,
			Displayitem ditem, Modelitem mitem, Map<String, Object> attrMap, boolean isForceOutputFlag) {

		if (!isForceOutputFlag && tplman != null) {
			return false;
		}

		sb.append(comment("gStartElement"));

		sb.append("<div>");

		sb.append("<span class=\"itemLabel\">");
		sb.append(getLabel(ditem));
		sb.append("</span>");
		sb.append("<span class=\"itemValue\"");

		String style = getStyle(pmodel, ditem, getActionType(),
				"field");
		if (StringUtils.isNotBlank(style)) {
			sb.append(gAttrTag("style", style));
		}

		sb.append(">");

		return true;
	}

	@Override
	protected void gValueOf_single(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, String name) {

		if (name == null) {
			name = (sitem == null) ? ditem.getName() : sitem.getName();
		}

		// Drops everything up to and including the first "/" when it is not at the start, so
		// "order/qty" becomes "qty".
		if (name.indexOf("/") > 0) {
			name = name.substring(name.indexOf("/") + 1);
		}

		gValueOf_single0(sb, ditem, sitem, pitem, id, name);
	}

	@Override
	protected void gValueOf_multi(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id) {

		// Uses the store item's name when there is one, and trims it the same way as
		// gValueOf_single.
		String name = (sitem == null) ? ditem.getName() : sitem.getName();

		if (name.indexOf("/") > 0) {
			name = name.substring(name.indexOf("/") + 1);
		}

		gValueOf_multi0(sb, ditem, sitem, pitem, name, id, null);
	}

	@Override
	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag, ImageContainer imageContainer) {

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}

		StringBuilder sb0 = new StringBuilder();

		String fname = ditem.getName();

		String pname = null;
		String cname = null;
		boolean containerFlag = false;

		// 親/子の項目名を持つ場合はコンテナとして扱う
		if (AppSchemaUtil.hasChildPart(ditem.getName())
				&& this.isListModelProcess()) {

			containerFlag = true;
		}

		if (containerFlag) {
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
		}

		String relax_name = null;
		// Builds the EL path of the values, for example id "item" and name "price" give item.price
		// after property conversion.
		if (AppSchemaUtil.hasChildPart(fname)) {
			if (containerFlag) {
				relax_name = id + "." + convertELProperty(pname) + "."
				+ convertELProperty(cname);
				id = id + "." + AppSchemaUtil.getChildPart(fname);
			} else {
				relax_name = id + "."
						+ convertELProperty(AppSchemaUtil.getChildPart(fname));
				id = id + "." + AppSchemaUtil.getChildPart(fname);
			}
		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}

		boolean isMasterref = sitem != null && "masterref".equals(sitem.getType());

		// Every value span gets 16px of right padding ahead of any item style.
		String style = createStyle(pmodel, ditem, "c");

		if (style != null && style.length() > 0) {
			style = "padding-right:16px;"
					+ style;
		} else {
			style = "padding-right:16px;";
		}

		if (!containerFlag) {
			// item check only
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${fn:length(");
			sb0.append(relax_name);
			sb0.append(") == 1}\">");
			sb0.append("<c:if test=\"${fn:length(").append(relax_name).append(
					"[0].content) > 0}\">");
			sb0.append("<span class=\"plain\" style=\"" + style + "\"");
			sb0.append(">");

			if (ditem.getUseCheckYNimage()) {

				sb0.append("<c:choose>");
				sb0.append("<c:when test=\"${" + relax_name
						+ "[0].choose == 'true'}\">");

				sb0.append("<img");
				sb0.append(gAttrTag("src", imageContainer.getYesImage()));
				sb0.append(gAttrTag("style",
				"vertical-align:middle;padding-right:2px;"));
				sb0.append("/>");
				sb0.append("</c:when>");
				sb0.append("<c:otherwise>");

				sb0.append("<img");
				sb0.append(gAttrTag("src", imageContainer.getNoImage()));
				sb0.append(gAttrTag("style",
				"vertical-align:middle;padding-right:2px;"));
				sb0.append("/>");
				sb0.append("</c:otherwise>");
				sb0.append("</c:choose>");
			}

			// escapeXmlの為out使用
			sb0.append("<c:out value=\"${").append(relax_name).append(
					"[0].content}\"/>");

			sb0.append("</span>");
			sb0.append("</c:if>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
		}

		// Containers loop over the parent collection and then each child collection; the inner
		// loop sits inside c:catch, so an error while evaluating it is caught instead of failing
		// the page.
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
			sb0.append(relax_name);
			sb0.append("}\">");
		}
		// For masterref items without Y/N images, only entries whose choose flag is true are
		// shown.
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("<c:if test=\"${c.choose == true}\">");
		}

		sb0.append("<c:if test=\"${fn:length(c.content) > 0}\">");
		sb0.append("<span class=\"plain\" style=\"" + style + "\"");

		sb0.append(">");

		if (ditem.getUseCheckYNimage()) {

			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${c.choose == 'true'}\">");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style",
			"vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");

			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style",
			"vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}

		// escapeXmlの為out使用
		sb0.append("<c:out value=\"${c.content}\"/>");

		// The reference link is added only for storeref items when the action type is "show".
		if (action != null && "show".equals(action.getType()) && sitem != null
				&& "storeref".equals(sitem.getType())) {
			gRefLink(sb0, ditem, sitem, pitem, "c");
		}

		sb0.append("</span>"); // タグ</span>

		int size = ditem.getColumnsize();
		// A column size of 0 is treated as 4.
		if (size == 0) {
			size = 4;
		}

		sb0.append("<c:if test=\"${__pos.count % ").append(size).append(
				" == 0}\">").append("</c:if>");
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("</c:if>");
		}

		sb0.append("</c:if>");

		if (containerFlag) {
			sb0.append("</c:forEach>");
			sb0.append("</c:catch>");
		}
		sb0.append("</c:forEach>");

		if (!containerFlag) {
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}


		// The whole block is named matchTarget plus the item name.
		if (tplman == null) {

			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(),
					sb0);

			sb.append(sb0.toString());
		} else {

			insertWagbyCommentInTemplate(sb0);

			tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0
					.toString());
		}
	}

	protected boolean isIgnoreItem(Link link) {
		// 帳票印字の場合はリンクは出力しない
		if ("PrintScreen".equals(link.getAction())) {
			return true;
		} else {
			return false;
		}
	}

	protected boolean isIgnoreItem(Displayitem ditem) {
		// No display item is ignored here; subclasses can override this check.
		return false;
	}

	@Override
	protected boolean isListModelProcess() {
		// Makes gValueOf_check treat compound item names as containers.
		return true;
	}

	protected JspGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
		return JspGenerator.ParsePlaceHolderMode.ShowList;
	}

	@Override
	protected String gHiddenlistKey(String pname, String sname) {
		// The parent name is ignored, so the key is always "item." plus the converted store name.
		return ("item." + convertELProperty(sname));
	}

	@Override
	protected String gHiddenlistValue(String pname, String sname, Modelitem sitem) {
		String value = gHiddenlistKey(pname, sname);
		// ".content" is added only for updateList; with this class's "showList" the value equals
		// the key.
		if ("updateList".equals(this.getActionType())) {
			value = value + ".content";
		}
		return value;
	}

	@Override
	protected void gFinishElement(StringBuilder sb, Map<String, Object> attrMap, boolean isForceOutputFlag) {

		// Closes the two elements opened by gStartElementNormal, and is skipped under the same
		// template-mode rule so the pair stays matched.
		if (!isForceOutputFlag && tplman != null) {
			return;
		}
		sb.append(comment("gFinishElement"));

		sb.append("</span>");
		sb.append("</div>");
	}
}
