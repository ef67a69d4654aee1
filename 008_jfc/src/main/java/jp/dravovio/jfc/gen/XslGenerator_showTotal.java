/*
 * Generates an XSL stylesheet that renders a totals table for one view: each data row shows its
 * major values, rows are sorted by the dimension items, and optional column totals, row totals and
 * percentage ratios are added. The constructor splits the view's items into majors and dimensions,
 * and sorts the majors into plain numeric, master/store reference and non-numeric sets. The
 * overridden generation hooks of the list generator check those sets to choose a plain value, a
 * per-element loop or a sum. gBeforeTemplate declares the XSL variables that the total and ratio
 * cells later reference by name. gStartElement and gFinishElement share the masterrefMode flag, so
 * each start on the reference path must be followed by its finish.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Inherits the list layout and its hooks from XslGenerator_showList; after the constructor,
 * masterrefMode is the only field this class changes.
 */
public class XslGenerator_showTotal extends XslGenerator_showList {

	/**
	 * Target model: the model referenced by pmodel, or one hop further when that model itself
	 * references a model; stays null when pmodel's reference is not a Model.
	 */
	Model model = null;
	View view = null;
	/**
	 * View items named "major", in view order; these are the values summed and shown. Null when no
	 * view or no view items were found.
	 */
	Item[] majors = null;
	/**
	 * View items named "dimension", in view order; each becomes a sort key in gTemplate2.
	 */
	Item[] dimensions = null;
	/**
	 * Format pattern for combined totals (the column total and grand total cells), chosen by
	 * searchTotalNumberFormat.
	 */
	String total_numberformat = null;

	// major items of type masterref / storeref
	Set<String> masterItemSet = null;

	/**
	 * True from the point where gStartElement takes the reference/non-numeric path until the next
	 * gFinishElement, which closes the extra xsl:for-each and clears the flag.
	 */
	boolean masterrefMode = false;

	// major items whose type is not a basic (numeric) type
	Set<String> uncalculatableMajorItemSet = null;

	/**
	 * Set from the view's displaysum. isColumnTotal adds a total cell at the end of every data
	 * row, isRowTotal adds a bottom row of per-major totals, and both together also add a grand
	 * total cell.
	 */
	boolean isColumnTotal = false;
	boolean isRowTotal = false;

	protected Logger logger = LogManager.getLogger(XslGenerator_showTotal.class.getName());

	/**
	 * Resolves the model and view, splits view items into majors and dimensions, and reads
	 * displaysum here, so every generation hook sees finished sets and arrays.
	 */
	public XslGenerator_showTotal(Project project,
								  Action action,
								  Presentation presentation,
								  Model pmodel,
								  String idref,
								  Displaymodel displaymodel){

		super(project, action, presentation, pmodel, idref, displaymodel);

		// Created before the item loop fills them and left empty when the view has no items, so
		// later contains checks return false instead of failing.
		masterItemSet = new HashSet<String>();
		uncalculatableMajorItemSet = new HashSet<String>();

		// Resolve the model referenced by pmodel, following one further reference if present
		IRNode node = pmodel.getIdrefAsIRNode();

		if (node != null && node instanceof Model) {
			Model lmodel = (Model)node;
			if (lmodel != null) {

				// One extra hop: if pmodel points to A and A points to model B, B is used; if A
				// points to nothing that is a Model, A is used.
				node = lmodel.getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					model = (Model)node;
				}
				else {
					model = lmodel;
				}

			}
		}

		view = AppSchemaUtil.getView(action, idref);

		if (view != null) {
			Item _items[] = view.getItem();
			if (_items != null) {
				List<Item> mlist = new ArrayList<Item>();
				List<Item> dlist = new ArrayList<Item>();
				for (int i = 0; i < _items.length; i++) {
					Item _item = _items[i];

					// Looks up the model item whose name equals the view item's content. A major
					// whose content is not in the model joins neither set below and is handled as
					// a plain numeric value.
					Modelitem _sitem = AppSchemaUtil.getModelitem(_item.getContent(), model);

					// classify major items by the type of the (possibly referenced) model item
					if (_sitem != null && "major".equals(_item.getName())) {

						// The type is taken from the item that getRelatedModelitemInCaseofTypeRef
						// returns for this model item, not from _sitem itself.
						Modelitem _sitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
																								  model.getId(),
																								  _sitem);
						String type = _sitem2.getType();
						// masterref/storeref majors go to masterItemSet and are later summed
						// through their @content attribute. Other types that
						// JavaSourceGenerator.isBasicType rejects go to uncalculatableMajorItemSet
						// and are summed on element text. Basic types go to neither set.
						if (!"masterref".equals(type) && !"storeref".equals(type)) {
							if (!JavaSourceGenerator.isBasicType(type)) {
								uncalculatableMajorItemSet.add(_item.getContent());
							}
						}
						else {
							masterItemSet.add(_item.getContent());
						}

					}

					// Items named neither "major" nor "dimension" are left out of both arrays,
					// though gHeader_option still sees their aggregate type.
					if ("major".equals(_item.getName())) {
						mlist.add(_item);
					}
					else if ("dimension".equals(_item.getName())) {
						dlist.add(_item);
					}

				} // of for

				majors = mlist.toArray(new Item[0]);
				dimensions = dlist.toArray(new Item[0]);

				// Only computed when the view has items; otherwise total_numberformat stays null.
				total_numberformat = searchTotalNumberFormat();

			}

		}

		// Logs but does not abort, so majors may be null or empty afterwards; the total-generating
		// methods check majors != null.
		if (majors == null || majors.length == 0) {
			Object o[] = {action.getId()};
			logger.error(rman.getValue("xslt.total.major.zero", o));
		}


		// displaysum is a comma separated list of "col" and/or "row"
		String displaysum = (view != null) ? view.getDisplaysum() : null;
		if (StringUtils.isNotBlank(displaysum)) {
			// Entries are compared exactly, without trimming: "col,row" sets both flags, while
			// "col, row" sets only isColumnTotal because " row" matches nothing. Unknown entries
			// are ignored.
			String rules[] = displaysum.split(",");
			for (String rule : rules) {
				if ("col".equals(rule)) {
					isColumnTotal = true;
				}
				else if ("row".equals(rule)) {
					isRowTotal = true;
				}
			}
		}


	}



	// Declare the xalan extension functions needed by the aggregate types in use
	@Override
	protected void gHeader_option(TabBuffer sb) {

		// Collects the distinct non-blank aggregate types of every view item, majors and
		// dimensions alike. sum and count need no extension, because getProperFunction maps them
		// to the built-in sum().
		Set<String> typeSet = new HashSet<String>();
		Item[] _items = view.getItem();
		for (Item _item : _items) {
			String type = _item.getType();
			if (StringUtils.isNotBlank(type)) {
				typeSet.add(type);
			}
		}

		// Each type present emits its own lxslt:component binding one XMLUtil function under the
		// xmlutils prefix. For example, types {max, avg} give two blocks, AVERAGE then MAX, in the
		// fixed order of these checks whatever the view order.
		if (typeSet.contains("avg")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"AVERAGE\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		if (typeSet.contains("multi")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"MULTI\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		if (typeSet.contains("max")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"MAX\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		if (typeSet.contains("min")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"MIN\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		if (typeSet.contains("median")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"MEDIAN\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		if (typeSet.contains("mode")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"MODE\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		if (typeSet.contains("stdev")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"STDEV\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		if (typeSet.contains("stdevp")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"STDEVP\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		if (typeSet.contains("var")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"VAR\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		if (typeSet.contains("varp")) {
			sb.append_cr("<lxslt:component prefix=\"xmlutils\"");
			sb.append_cr("                 functions=\"VARP\">");
			sb.append_cr("  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
			sb.append_cr("</lxslt:component>");
		}

		// The blank line is added whenever any type was found, including sum-only views that
		// emitted no block.
		if (typeSet.size() > 0) {
			sb.cr();
		}

	}


	/**
	 * Adds two top-level parameters after the parent's header. __jfc_ratio_show, default false,
	 * gates every ratio output. In __jfc_ratio_number_format the quoted parentheses are literal,
	 * so a ratio of 0.256 prints as (25.6%). Being xsl:param, both can be overridden when the
	 * transform is run.
	 */
	@Override
	protected void gHeader(TabBuffer sb) {
		super.gHeader(sb);

		sb.append("<xsl:param name=\"__jfc_ratio_show\">false</xsl:param>");
		sb.cr();

		sb.append("<xsl:param name=\"__jfc_ratio_number_format\">'('##0.0%')'</xsl:param>");
		sb.cr();

		sb.cr();
	}


	/**
	 * Style classes go on cells, not rows; gStartElement_total_masterref checks isSetClassOnTD to
	 * decide whether to add valueClass.
	 */
	@Override
	protected boolean isSetClassOnTR() {
		return false;
	}

	@Override
	protected boolean isSetClassOnTD() {
		return true;
	}






	@Override
	protected void gTableTitle(TabBuffer sb) {
		// no table title for totals
	}


	// Declare the aggregate variables ($type_item, $total_type_item, $total_sum_all)
	@Override
	protected void gBeforeTemplate(TabBuffer sb) {
		sb.append(this.comment("gBeforeTemplate"));


		// Nothing is declared when majors is null or neither total is requested; the $total_ names
		// referenced by the ratio outputs come only from here.
		if (majors != null && (isRowTotal || isColumnTotal)) {

			for (int i = 0; i < majors.length; i++) {
				Item _item = majors[i];

				// Example: a major with type "sum" and content "amount" under idref "list" yields
				// a variable named from "sum_amount" (through StringUtil.convertXslVariableString)
				// with select="sum(/list/item/amount)". A masterref major selects
				// /list/item/amount/@content instead. The path is absolute, so the aggregate spans
				// every item row.
				String var_name = StringUtil.convertXslVariableString(_item.getType() + "_" + _item.getContent());
				sb.append("<xsl:variable name=\"");
				sb.append(var_name);
				sb.append("\" select=\"");
				sb.append(getProperFunction(_item));
				sb.append("(");
				sb.append("/");
				sb.append(idref);
				sb.append("/item/");
				sb.append(_item.getContent());
				if (masterItemSet.contains(_item.getContent())) {
					sb.append("/@content");
				}
				sb.append(")\"/>");
				sb.cr();


				// The total_ alias holds the same value. gRowTotal_normal, gValueOf_single0 and
				// gValueOf_normal_number divide by it for ratios, so the type and content they use
				// must match the name built here.
				String total_func_varname = StringUtil.convertXslVariableString("total_" + _item.getType() + "_" + _item.getContent());

				sb.append("<xsl:variable name=\"");
				sb.append(total_func_varname);
				sb.append("\" select=\"");
				sb.append("$" + var_name);
				sb.append("\"/>");
				sb.cr();

			}

			sb.cr();


			// Grand denominator: all major aggregates added together. For majors sum/a and avg/b
			// the select joins their two converted names with "+". The grand, column and masterref
			// row total ratios divide by it.
			sb.append("<xsl:variable name=\"total_sum_all");
			sb.append("\" select=\"");
			for (int i = 0; i < majors.length; i++) {
				Item _item = majors[i];

				sb.append("$" + StringUtil.convertXslVariableString(_item.getType() + "_" + _item.getContent()));
				if (i < majors.length - 1) {
					sb.append("+");
				}
			}
			sb.append("\"/>");
			sb.cr();

		}

	}// of gBeforeTemplate






	/**
	   getProperFunction<br>
	   Returns the XPath function for the aggregate type of the item (sum, avg, min, max ...).
	 */
	protected String getProperFunction(Item item) {
		String type = item.getType();

		// count, and any unlisted or null type, fall back to the built-in sum(). Every other
		// listed type names an xmlutils function, which gHeader_option declares only when that
		// type occurs in the view.
		if ("sum".equals(type)) {
			return "sum";
		}
		else if ("avg".equals(type)) {
			return "xmlutils:AVERAGE";
		}
		else if ("max".equals(type)) {
			return "xmlutils:MAX";
		}
		else if ("min".equals(type)) {
			return "xmlutils:MIN";
		}
		else if ("count".equals(type)) {
			return "sum";
		}

		else if ("multi".equals(type)) {
			return "xmlutils:MULTI";
		}

		else if ("median".equals(type)) {
			return "xmlutils:MEDIAN";
		}
		else if ("mode".equals(type)) {
			return "xmlutils:MODE";
		}

		else if ("stdev".equals(type)) {
			return "xmlutils:STDEV";
		}
		else if ("stdevp".equals(type)) {
			return "xmlutils:STDEVP";
		}
		else if ("var".equals(type)) {
			return "xmlutils:VAR";
		}
		else if ("varp".equals(type)) {
			return "xmlutils:VARP";
		}

		return "sum";
	}




	/*
	  Applies the item templates sorted by the dimensions and, when
	  col or row totals are requested, appends the total row.
	 */
	@Override
	protected void gTemplate2(TabBuffer sb) {

		sb.indent();
		sb.append(this.comment("gTemplate2"));
		sb.append_cr("<xsl:apply-templates select=\"item\">");

		// Tracks whether the last sort rule call wrote an xsl:sort line, which decides how the
		// closing tag is indented. gOutputSortRule returns true on both of its paths, so the flag
		// stays false only when there are no dimensions or none has a model item.
		boolean isOutputSortElement = false;
		if (dimensions != null) {
			for (int i = 0; i < dimensions.length; i++) {

				// The first sort line goes one level deeper than apply-templates; later ones reuse
				// that level.
				if (i == 0) {
					sb.forward();
				}
				else {
					sb.indent();
				}


				Item item = dimensions[i];
				String itemname = item.getContent();
				Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
				// A dimension missing from the model is logged and skipped, so the rows are not
				// sorted by it.
				if (mitem == null) { 
					Object o[] = {action.getId(), model.getId(), itemname};
					logger.error(rman.getValue("xslt.total.modelitem.null", o));
				}
				else {
					isOutputSortElement = gOutputSortRule(mitem, 0, sb);
				}

			}
		}
		// back() undoes the forward() done for the first sort line, so the closing tag lines up
		// with the opening one.
		if (isOutputSortElement) {
			sb.back();
		}
		else {
			sb.indent();
		}
		sb.append_cr("</xsl:apply-templates>");




		sb.indent();
		// total row, only when col or row totals are requested
		if (isRowTotal || isColumnTotal) {

			sb.append_cr(gElemTag("tr"));
			sb.forward();


			// row total: leading label cell
			if (isRowTotal) {

				sb.append_cr(gElemTag("th"));
				sb.forward();

				sb.append_cr(gAttrTag("class", "display_label_total"));
				sb.indent();


				// The label text comes from the resource key returned by getResourceKeyAsRowTotal,
				// which subclasses can override.
				sb.append_cr(createRValueStatement(getResourceKeyAsRowTotal(majors)));
				sb.back();
				sb.append_cr(gElemTag("/th"));

			}


			if (majors != null) {

				// row total: one cell per major item
				if (isRowTotal) {
					for (int i = 0; i < majors.length; i++) {

						Item _item = majors[i];
						// Plain numeric majors reuse the document-wide variable from
						// gBeforeTemplate. Reference and non-numeric majors can hold several
						// elements per item, so they get one cell per element, summed by position.
						if (!masterItemSet.contains(_item.getContent()) &&
							!uncalculatableMajorItemSet.contains(_item.getContent())
							) {
							gRowTotal_normal(sb, _item);
						}
						else  {
							String target = null;

							// masterref/storeref majors sum the @content attribute; non-numeric
							// majors get an empty target and sum the element text.
							if (masterItemSet.contains(_item.getContent())) {
								target = "/@content";
							}
							else if (uncalculatableMajorItemSet.contains(_item.getContent())) {
								target = "";
							}

							gRowTotal_masterref(sb, _item, target);
						}

					} // of for

				}



				// col and row total: grand total cell
				if (isColumnTotal && isRowTotal) {

					sb.indent();
					sb.append_cr(gElemTag("td"));
					sb.forward();


					sb.append_cr(gAttrTag("class", "display_field_total"));
					sb.indent();


					// The span and the opening of the variable are written for the first major
					// only, and the closing quote after the last one. With a single major, the
					// select is "$" plus its converted name with no "+".
					boolean isOutputStyle = false;
					for (int i = 0; i < majors.length; i++) {

						Item _item = majors[i];

						if (i == 0) {
							// A style shared by all display items, if any, wraps the value in a
							// span; a blank style adds no span.
							String style = AppSchemaUtil.getCommonStyleInAllDisplayitems(presentation);
							if (StringUtils.isNotBlank(style)) {
								sb.indent();
								sb.append_cr("<xsl:element name=\"span\">");
								sb.forward();
								sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
								sb.indent();
								isOutputStyle = true;
							}

							sb.append("<xsl:variable name=\"total_sum_major\" select=\"");
						}

						sb.append("$");
						sb.append(StringUtil.convertXslVariableString(_item.getType() + "_" + _item.getContent()));
						if (i < majors.length - 1) {
							sb.append("+");
						}
						if (i == majors.length - 1) {
							sb.append("\"/>");
							sb.cr();
						}

					}

					sb.indent();
					// Uses total_numberformat rather than a per-item format, because the value
					// mixes several majors.
					sb.append("<xsl:value-of select=\"format-number($total_sum_major, '" + total_numberformat + "')\"/>");
					sb.cr();


					sb.indent();
					sb.append("<xsl:if test=\"$__jfc_ratio_show = 'true'\">");
					sb.cr();

					sb.forward();
					sb.append("<xsl:value-of select=\"format-number($total_sum_major div $total_sum_all, $__jfc_ratio_number_format)\"/>");
					sb.cr();
					sb.back();

					sb.append("</xsl:if>");
					sb.cr();


					if (isOutputStyle) {
						sb.indent();
						sb.append_cr("</xsl:element><!-- span -->");
					}


					sb.back();
					sb.append_cr(gElemTag("/td"));

				}


			} // of if( major  null )

			sb.back();
			sb.append_cr(gElemTag("/tr"));

		} // of if 



	}// of gTemplate2




	/**
	 * Both labels resolve the same common resource key; these are hooks a subclass can override.
	 */
	protected String getResourceKeyAsRowTotal(Item[] items) {
		return "__jfc_common.total";
	}
	protected String getResourceKeyAsColumnTotal(Item[] items) {
		return "__jfc_common.total";
	}


	protected boolean gOutputSortRule(Modelitem sitem, int num, TabBuffer sb) {

		boolean isOutputSortElement = false;

		Relation relation = AppSchemaUtil.getRelation(sitem);

		// items that are not storeref / masterref (or are transient) sort on their own value
		if (!("storeref".equals(sitem.getType()) ||
			"masterref".equals(sitem.getType())
			) ||
			sitem.getTransient() )  
		{

			sb.append("<xsl:sort select=\"");
			sb.append(AppSchemaUtil.getChildPart(sitem.getName()));

			// A combo dual-input item keeps its value in @content. A ref relation whose
			// getRelatedLastRelation result is not of type ref sorts on @id.
			if ("combo".equals(sitem.getDualinputmethod())) {
				sb.append("/@content");
			}
			else if (relation != null &&
					 "ref".equals( relation.getType() )
					 ) {

				Relation last_rel =
					AppSchemaUtil.getRelatedLastRelation(relation);
				if ( last_rel != null && !("ref".equals(last_rel.getType())) ) {
					sb.append("/@id");
				}

			}


			sb.append("\"");

			// Basic types sort numerically, so 9 comes before 10; the default text order would put
			// "10" first.
			if ( JavaSourceGenerator.isBasicType(sitem.getType()) ) {
				sb.append(" data-type=\"number\"");
			}

			sb.append_cr("/>");

			isOutputSortElement = true;

		}
		else {

			// This branch needs a non-null relation and a sort rule of at least four characters. A
			// missing relation throws NullPointerException, and a shorter rule throws
			// StringIndexOutOfBoundsException.
			String order = relation.getOrder();
			// the sort rule carries a "role" prefix, e.g. "rolecontent" -> "content"
			String sortRule = relation.getSortrule().
				substring("role".length());

			String type = null;
			sb.append("<xsl:sort select=\"");
			sb.append(AppSchemaUtil.getChildPart(sitem.getName()));
			sb.append("/@");

			// storeref uses the stripped rule directly as the attribute name. masterref differs
			// only for content, which maps to label, so "rolecontent" sorts masterref rows on
			// @label and storeref rows on @content.
			if ("storeref".equals(sitem.getType())) {
				sb.append(sortRule); 
			}
			else {
				// masterref exposes its content as the "label" attribute
				if ("content".equals(sortRule)) {
					sb.append("label"); 
				}
				else {
					sb.append(sortRule); 
				}

			}
			sb.append("\" ");


			// priority always sorts numerically. id is numeric for masterref, and for storeref
			// only when the target model item's type is basic. Any other rule sorts as text.
			if ("priority".equals(sortRule)) {
				type = "number";
			}
			else if ("id".equals(sortRule)) {

				if ("masterref".equals(sitem.getType())) {
					type = "number";
				}
				else {
					// The target item name comes from the role id, falling back to the relation's
					// name when that is blank.
					Model _r_model = (Model)relation.getIdrefAsIRNode();
					String targetitemname = 
						AppSchemaUtil.getRoleid(relation, project);

					if (StringUtils.isBlank(targetitemname)) {
						targetitemname = relation.getName();
					}

					if (StringUtils.isNotBlank(targetitemname)) {
						Modelitem _r_mitem = 
							AppSchemaUtil.getModelitem(targetitemname, _r_model);
						String __r_type =
							AppSchemaUtil.getModelitemType(project,
														   _r_model.getId(),
														   _r_mitem);
						if ( JavaSourceGenerator.isBasicType(__r_type) ) {
							type = "number";
						}
					}
				}

			}
			else {
				type = null;
			}


			if (type != null) {
				sb.append("data-type=\"" + type + "\" ");
			}

			// order is copied verbatim from the relation; when it is absent, the XSLT default of
			// ascending applies.
			if (order != null) {
				sb.append("order=\"" + order + "\"");
			}


			sb.append_cr("/>");
			isOutputSortElement = true;

			// secondary sort on the id
			if (num == 0) {
				if (!"id".equals(sortRule)) {
					Model _r_model = (Model)relation.getIdrefAsIRNode();

					// For ref relations the target item is the relation's name; otherwise it is
					// the role id, again falling back to the name when blank.
					String targetitemname = null;
					if ("ref".equals(relation.getType())) {
						targetitemname = relation.getName();
					}
					else {
						targetitemname = 
							AppSchemaUtil.getRoleid(relation, project);
					}
					String __r_type = null;

					if (StringUtils.isBlank(targetitemname)) {
						targetitemname = relation.getName();
					}

					if (StringUtils.isNotBlank(targetitemname)) {
						Modelitem _r_mitem = 
							AppSchemaUtil.getModelitem(targetitemname, _r_model);
						__r_type =
							AppSchemaUtil.getModelitemType(project,
														   _r_model.getId(),
														   _r_mitem);
					}


					sb.indent();
					sb.append("<xsl:sort select=\"");
					sb.append(AppSchemaUtil.getChildPart(sitem.getName()));
					sb.append("/@id\" ");

					if ( JavaSourceGenerator.isBasicType(__r_type) ) {
						sb.append("data-type=\"number\"");
					}


					sb.append_cr("/>");
				}
			}

		}



		return isOutputSortElement;
	}




	protected void gRowTotal_masterref(TabBuffer sb, Item item) {
		gRowTotal_masterref(sb, item, "/@content");
	}
	protected void gRowTotal_masterref(TabBuffer sb, Item item, String target) {
		String name = item.getContent();
		String numberformat = searchNumberFormat(name);

		sb.indent();
		sb.append("<xsl:for-each select=\"item[1]/");
		sb.append(name);
		sb.append_cr("\">");
		sb.forward();
		// $p is captured outside the td so the absolute sum below can refer to this loop's
		// position.
		sb.append_cr("<xsl:variable name=\"p\" select=\"position()\"/>");


		sb.indent();
		sb.append_cr(gElemTag("td"));
		sb.forward();

		sb.append_cr(gAttrTag("class", "display_field_total"));
		sb.indent();


		boolean isOutputStyle = false;
		String style = AppSchemaUtil.getCommonStyleInAllDisplayitems(presentation);
		if (StringUtils.isNotBlank(style)) {
			sb.indent();
			sb.append_cr("<xsl:element name=\"span\">");
			sb.forward();
			sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
			sb.indent();
			isOutputStyle = true;
		}


		sb.append("<xsl:variable name=\"total_sum_major\" select=\"sum(");
		sb.append("/");
		sb.append(idref);
		sb.append("/item/");
		sb.append(name);
		sb.append("[position() = $p]");

		sb.append(target);

		sb.append(")\"/>");
		sb.cr();



		sb.indent();
		// Each cell uses the format of the display item with this name, defaulting to #,##0.
		sb.append("<xsl:value-of select=\"format-number($total_sum_major, ");
		sb.append("'" + numberformat + "')\"/>");
		sb.cr();


		sb.indent();
		sb.append("<xsl:if test=\"$__jfc_ratio_show = 'true'\">");
		sb.cr();

		sb.forward();
		// The ratio is taken against $total_sum_all, the sum of all major aggregates.
		sb.append("<xsl:value-of select=\"format-number($total_sum_major div $total_sum_all, $__jfc_ratio_number_format)\"/>");
		sb.cr();
		sb.back();

		sb.append("</xsl:if>");
		sb.cr();


		sb.back();

		if (isOutputStyle) {
			sb.append_cr("</xsl:element><!-- span -->");
		}


		sb.append_cr(gElemTag("/td"));

		sb.back();
		sb.append_cr("</xsl:for-each>");

	}




	// row total cell for a calculatable major item
	protected void gRowTotal_normal(TabBuffer sb, Item item) {

		// The output references the $type_name variable from gBeforeTemplate. gTemplate2 calls
		// this method only when isRowTotal is set, and in that case the variable is declared.
		String name = item.getContent();
		String type = item.getType();
		String numberformat = searchNumberFormat(name);

		sb.indent();
		sb.append_cr(gElemTag("td"));
		sb.forward();


		sb.append_cr(gAttrTag("class", "display_field_total"));
		sb.indent();


		boolean isOutputStyle = false;
		// Unlike the other total cells, the span style here is the item's own display style, not
		// the common one.
		Displayitem ditem = AppSchemaUtil.getDisplayitem(name, presentation);
		if (ditem != null) {
			String style = ditem.getStyle();
			if (StringUtils.isNotBlank(style)) {
				sb.append_cr("<xsl:element name=\"span\">");
				sb.forward();
				sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
				sb.indent();
				isOutputStyle = true;
			}
		}


		sb.append("<xsl:value-of select=\"format-number(");
		sb.append("$");
		sb.append(StringUtil.convertXslVariableString(type + "_" + name));
		sb.append(", '" + numberformat + "')\"/>");
		sb.cr();

		sb.indent();
		sb.append("<xsl:if test=\"$__jfc_ratio_show = 'true'\">");
		sb.cr();

		sb.forward();
		// The ratio divides by the matching $total_ alias declared in gBeforeTemplate.
		sb.append("<xsl:value-of select=\"format-number($");
		sb.append(StringUtil.convertXslVariableString(type + "_" + name));
		sb.append(" div " + "$total_" + StringUtil.convertXslVariableString(type + "_" + name) + ", $__jfc_ratio_number_format)\"/>");
		sb.cr();
		sb.back();

		sb.append("</xsl:if>");
		sb.cr();


		if (isOutputStyle) {
			sb.back();
			sb.append_cr("</xsl:element><!-- span -->");
		}


		sb.back();
		sb.append_cr(gElemTag("/td"));

	}



	// column total cell at the end of each row
	@Override
	protected void gAfterItem(TabBuffer sb) {

		if (majors != null &&
			majors.length > 0) {

			if (isColumnTotal) {

				sb.indent();
				sb.append_cr(gElemTag("td"));
				sb.forward();

				sb.append_cr(gAttrTag("class", "display_field_total"));
				sb.indent();


			    boolean isOutputStyle = false;
			    for (int i = 0; i < majors.length; i++) {

				    Item _item = majors[i];
				    String name = _item.getContent();

				    // The span and the opening of the variable are written once, before the first
				    // term.
				    if (i == 0) {
    				    String style = AppSchemaUtil.getCommonStyleInAllDisplayitems(presentation);
    				    if (StringUtils.isNotBlank(style)) {
                            sb.indent();
    	    				sb.append_cr("<xsl:element name=\"span\">");
		    		    	sb.forward();
        					sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
	        				sb.indent();
		        			isOutputStyle = true;
			        	}

                        sb.append("<xsl:variable name=\"total_sum_major\" select=\"");
                    }



					// Inside a row the context is the item element, so plain majors are added by
					// bare child name, while reference and non-numeric majors sum every one of
					// their elements. Example: plain a and masterref b give the select
					// "a+sum(b/@content)".
					if (!masterItemSet.contains(name) &&
						!uncalculatableMajorItemSet.contains(name)) {

						sb.append(name);

					}
					else {

						sb.append("sum(");
						sb.append(name);
						if (masterItemSet.contains(name)) {
							sb.append("/@content");
						}
						sb.append(")");

					}

					if (i < majors.length - 1) {
						sb.append("+");
					}


				}
				sb.append_cr("\"/>");



				sb.indent();
				// Formatted with total_numberformat because the value mixes majors. The ratio
				// compares this row's total to $total_sum_all, which gBeforeTemplate declares
				// because isColumnTotal is set.
				sb.append("<xsl:value-of select=\"format-number($total_sum_major, '" + total_numberformat + "')\"/>");
				sb.cr();


				sb.indent();
				sb.append("<xsl:if test=\"$__jfc_ratio_show = 'true'\">");
				sb.cr();

				sb.forward();
				sb.append("<xsl:value-of select=\"format-number($total_sum_major div $total_sum_all, $__jfc_ratio_number_format)\"/>");
				sb.cr();
				sb.back();

				sb.append("</xsl:if>");
				sb.cr();


				if (isOutputStyle) {
					sb.back();
					sb.append_cr("</xsl:element><!-- span -->");
				}


				sb.back();
				sb.append_cr(gElemTag("/td"));

			}

		}

	}// of gAfterItem



	/**
	 * Writes the header row: leading extra cells from gDisplayRowName_addinfo, one th per label,
	 * and, with column totals, a trailing total label.
	 */
	@Override
			protected void gDisplayRowName0(TabBuffer sb,
											IModelChoice imc[],
											int rownum,
											List<LNode> labelList,
											String _width) {

		sb.indent();
		sb.append_cr(gElemTag("tr"));
		sb.forward();


		int width_length = gDisplayRowName_addinfo(sb, imc);

		// rownum 0 is treated as 1 so the division below cannot fail. Integer division truncates:
		// a width_length of 100 with rownum 3 gives 33.
		if (rownum == 0) {
			rownum = 1;
		}
		int width_value = width_length/rownum; // width in %

		boolean isAutoalignment = displaymodel.getAutoalignment();

		LNode ln = null;
		for (int i = 0; i < labelList.size(); i++) {

			ln = labelList.get(i);

			sb.indent();

			// Hidden labels are emitted only when some item has that child, via xsl:if.
			if (ln.isHidden) {
				sb.append("<xsl:if test=\"item/");
				sb.append(ln.name);
				sb.append_cr("\">");
				sb.forward();
			}

			// masterref / uncalculatable items get one label per element of the first item
			if (masterItemSet.contains(ln.name) || uncalculatableMajorItemSet.contains(ln.name)) {
				sb.append("<xsl:for-each select=\"item[1]/");
				sb.append(ln.name);
				sb.append_cr("\">");
				sb.forward();
			}

			sb.append_cr(gElemTag("th"));
			sb.forward();


			sb.append_cr(gAttrTag("class", "display_label"));

			// Auto-alignment gives every label the same computed width, overriding the label's own
			// width. Without it the label's width is used; when that is null, no width attribute
			// is written.
			if (isAutoalignment) {
				_width = width_value + "%";
			}
			else {
				_width = ln.width;
			}

			if ( _width != null ) {
				sb.indent();
				sb.append_cr( gAttrTag("width", _width) );
			}

			if (ln.isNoWrap) {
				sb.indent();
				sb.append_cr(gAttrTag("nowrap", "nowrap"));
			}

			if (!masterItemSet.contains(ln.name) &&
				!uncalculatableMajorItemSet.contains(ln.name) ) {
				outputLabel(ln, sb);
				sb.cr();
			}
			else {
				// Inside the for-each the context is each element of item[1], whose label
				// attribute supplies the header text instead of a resource key.
				sb.indent();
				sb.append_cr("<xsl:value-of select=\"@label\"/>");
			}

			sb.back();
			sb.append_cr(gElemTag("/th"));


			if (masterItemSet.contains(ln.name) || uncalculatableMajorItemSet.contains(ln.name)) {
				sb.back();
				sb.append_cr("</xsl:for-each>");
			}


			if (ln.isHidden) {
				sb.back();
				sb.append_cr("</xsl:if>");
			}

		}//  of for .... 


		// column total label
		outputAdditionalLabel(sb);


		sb.back();
		sb.append_cr(gElemTag("/tr"));

	}//  of gDisplayRowName0



	/**
	 * Registers the label text under a generated resource key and emits a lookup of that key for
	 * the current locale, so header text is resolved at transform time. Output escaping is
	 * disabled, so markup in the label passes through. Without a span, the value-of line has no
	 * trailing newline; gDisplayRowName0 ends it with cr().
	 */
	@Override
	protected void  outputLabel(LNode ln, TabBuffer sb) {

		String rkey = createResourceKey(ln.label);
        JFCAppResourceGenerator.put(rkey, ln.label);

		boolean isOutputStyle = false;
		Displayitem ditem = AppSchemaUtil.getDisplayitem(ln.name, presentation);
		if (ditem != null) {
			String style = ditem.getStyle();
			if (StringUtils.isNotBlank(style)) {
				sb.indent();
				sb.append_cr("<xsl:element name=\"span\">");
				sb.forward();
				sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
				sb.indent();
				isOutputStyle = true;
			}
		}

		sb.indent();
		sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
		sb.append(rkey);
		sb.append("', $__jfc_locale)\" disable-output-escaping=\"yes\"/>");


		if (isOutputStyle) {
			sb.cr();
			sb.back();
			sb.append_cr("</xsl:element><!-- span -->");
		}


	}



	/**
	   Outputs the label cell of the column total (col_total).
	*/
	@Override
	protected void outputAdditionalLabel(TabBuffer sb) {


		// Without column totals there is no total column, so no label cell is written.
		if (!isColumnTotal) {
			return;
		}


		sb.indent();
		sb.append_cr(gElemTag("th"));
		sb.forward();

		sb.append_cr(gAttrTag("class", "display_label_total"));
		sb.indent();


		boolean isOutputStyle = false;
		String style = AppSchemaUtil.getCommonStyleInAllDisplayitems(presentation);
		if (StringUtils.isNotBlank(style)) {
			sb.indent();
			sb.append_cr("<xsl:element name=\"span\">");
			sb.forward();
			sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
			sb.indent();
			isOutputStyle = true;
		}


		sb.append_cr(createRValueStatement(getResourceKeyAsColumnTotal(majors)));

		if (isOutputStyle) {
			sb.back();
			sb.append_cr("</xsl:element><!-- span -->");
		}


		sb.back();
		sb.append_cr(gElemTag("/th"));

	}





	/**
	 * Reference and non-numeric majors switch to the per-element path and set masterrefMode, which
	 * gFinishElement uses to close the extra for-each. Other items keep the list behaviour
	 * unchanged.
	 */
	@Override
	protected boolean gStartElement(TabBuffer sb,
									Displayitem ditem, Modelitem mitem,
									Map<String, Object> attrMap) {

		if (masterItemSet.contains(mitem.getName()) ||
			uncalculatableMajorItemSet.contains(mitem.getName()) ) {
			masterrefMode = true;
			boolean b = gStartElement_total_masterref(sb, ditem, mitem, attrMap);
			return b;
		}
		else {
			return super.gStartElement(sb, ditem, mitem, attrMap);
		}

	}


	// opens a for-each over the item's elements; closed in gFinishElement
	protected boolean 
		gStartElement_total_masterref(TabBuffer sb,
									  Displayitem ditem, Modelitem mitem,
									  Map<String, Object> attrMap) {

		sb.indent();
		sb.append_cr(this.comment("gStartElement"));


		sb.indent();
		// $pos keeps the row's position from before the for-each, where position() would refer to
		// the child element; it is passed to gExpandAttrMap.
		sb.append_cr("<xsl:variable name=\"pos\" select=\"position()\"/>");


		sb.indent();
		sb.append("<xsl:for-each select=\"");
		sb.append(mitem.getName());
		sb.append_cr("\">");
		sb.forward();


		// The td is left open; gFinishElement closes it and then the for-each.
		sb.append_cr(gElemTag("td"));
		sb.forward();

		if (isSetClassOnTD()) {
			// valueClass defaults to display_field only when the map lacks it, so an existing
			// class is kept.
			if ( attrMap != null &&
				 !attrMap.keySet().contains("valueClass") ) {

				attrMap.put("valueClass", "display_field");
			}
			String attrs[] = {"valueClass", "align",  "nowrap"};
			gExpandAttrMap(attrMap, attrs, "$pos", sb);
		}
		else {
			String attrs[] = {"align",  "nowrap"};
			gExpandAttrMap(attrMap, attrs, "$pos", sb);
		}
		return true;

	}




	@Override
	protected void  gValueOf_single0(TabBuffer sb, Displayitem ditem,
									 Modelitem sitem,
									 Modelitem pitem, String name) {


		// For reference and non-numeric majors the context is one element inside the for-each from
		// gStartElement_total_masterref, so @content or . is formatted directly.
		if (masterItemSet.contains(name) ||
			uncalculatableMajorItemSet.contains(name)) {

			// The format is looked up by the display item's name, not by name.
			String numberformat = searchNumberFormat(ditem.getName());
			sb.indent();
			sb.append("<xsl:value-of select=\"format-number(");


			if (masterItemSet.contains(name)) {
				sb.append("@content");
			}
			else if (uncalculatableMajorItemSet.contains(name)) {
				sb.append(".");
			}

			sb.append(", '");
			sb.append(numberformat);
			sb.append_cr("')\"/>");


			sb.indent();
			sb.append("<xsl:if test=\"$__jfc_ratio_show = 'true'\">");
			sb.cr();

			sb.forward();
			sb.append("<xsl:value-of select=\"format-number(");
			if (masterItemSet.contains(name)) {
				sb.append("@content");
			}
			else if (uncalculatableMajorItemSet.contains(name)) {
				sb.append(".");
			}
			// The ratio denominator uses the matching major's aggregate type, so an avg major "x"
			// divides by the $total_ variable built from "avg_x". If no major has this content,
			// sum is assumed.
			String majorType = "sum";
			for (Item _major : majors) {
				if (_major.getContent().equals(name)) {
					majorType = _major.getType();
					break;
				}
			}
			sb.append(" div " + "$total_" + StringUtil.convertXslVariableString(majorType + "_" + name) + ", $__jfc_ratio_number_format)\"/>");
			sb.cr();
			sb.back();

			sb.append("</xsl:if>");
			sb.cr();


		}
		else {
			// dimension items of type masterref / storeref show their label / content
			if (dimensions != null) {
				for (int i = 0; i < dimensions.length; i++) {
					if (dimensions[i].getContent().equals(name)) {
						Modelitem _sitem = AppSchemaUtil.getModelitem(name, model);
						// masterref dimensions show their @label. storeref ones show @content when
						// they have a non-ref relation or resolve to a storeref item, and the bare
						// name otherwise. The loop stops at the first matching dimension of either
						// type.
						if (_sitem != null && "masterref".equals(_sitem.getType())) {
							name = name + "/@label";
							break;
						}
						if (_sitem != null && "storeref".equals(_sitem.getType())) {
							boolean needsContentSearch = false;
							Relation _rel = AppSchemaUtil.getRelationTypeExceptRef(_sitem);
							if (_rel != null) {
								needsContentSearch = true;
							}
							else {
								Modelitem _rritem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
																									  model.getId(),
																									  _sitem);
								if ("storeref".equals(_rritem.getType())) {
									needsContentSearch = true;
								}
							}
							if (needsContentSearch) {
								name = name + "/@content";
							}
							break;
						}
					}
				}
			}
			// name may now carry an attribute step; the parent renders it.
			super.gValueOf_single0(sb, ditem, sitem, pitem, name);
		}

	}



	@Override
	protected void  gValueOf_normal_number(TabBuffer sb,
										   Modelitem sitem,
										   String name, String numberformat, String altcontent,
										   boolean containerFlag,
										   boolean isCountType,
										   String pname){


		// The parent writes the value first; the ratio is appended after it, only when a number
		// format is given.
		super.gValueOf_normal_number(sb, sitem, name, numberformat, altcontent,
									 containerFlag,
									 isCountType, pname);


		// ratio output for number formatted values
		if (numberformat != null && numberformat.length() > 0) {

			// The type comes from the first view item with this content, defaulting to sum, to
			// match the $total_ names that gBeforeTemplate builds for majors.
			String type = null;

			// aggregate type of the matching view item, defaulting to sum
			Item _items[] = view.getItem();
			for (Item _item : _items) {
				if (_item.getContent().equals(name)) {
					type = _item.getType();
					break;
				}
			}
			if (type == null) {
				type = "sum";
			}


			sb.indent();
			sb.append("<xsl:if test=\"$__jfc_ratio_show = 'true'\">");
			sb.cr();

			sb.forward();
			sb.append("<xsl:value-of select=\"format-number(");

			// name is relative to the current item, so the ratio is the row value over the
			// document-wide aggregate.
			sb.append(name);

			sb.append(" div " + "$total_" + StringUtil.convertXslVariableString(type + "_" + name) + ", $__jfc_ratio_number_format)\"/>");


			sb.cr();
			sb.back();

			sb.append("</xsl:if>");
			sb.cr();


		}

	}



	@Override
	protected void gFinishElement(TabBuffer sb){
		// back() comes first so the closing td sits at the level where gStartElement opened it.
		sb.back();
		sb.append(this.comment("gFinishElement"));
		sb.append_cr(gElemTag("/td"));

		// close the for-each opened by gStartElement_total_masterref
		if (masterrefMode) {
			sb.back();
			sb.append_cr("</xsl:for-each>");
			// Reset so that the next element, if plain, does not close a for-each it never opened.
			masterrefMode = false;
		}


	}




	/**
	   Returns the number format of the display item with the given name, or "#,##0".
	*/
	protected String searchNumberFormat(String name) {
		String numberformat = null;
		IDisplaymodelChoice[] idmc = displaymodel.getContent();

		if (idmc != null) {
			for (int j = 0; j < idmc.length; j++) {
				// A display item with this name but an empty format is skipped and the search
				// continues; the first non-empty format wins.
				if (idmc[j] instanceof Displayitem) {
					Displayitem ditem = (Displayitem)idmc[j];
					if (ditem.getName().equals(name)) {
						String _numberformat = ditem.getNumberformat();
						if (_numberformat != null &&
							_numberformat.length() > 0) {
							numberformat = _numberformat;
							break;
						}
					}
				}
			}
		}

		if (numberformat == null ||
			numberformat.length() == 0) {

			// Default when nothing matches: #,##0, so 1234.6 prints as 1,235.
			numberformat = "#,##0";
		}

		return numberformat;
	}



	/**
	   Returns the longest number format among all display items, or the default total format.
	*/
	protected String searchTotalNumberFormat() {

		// Collects the distinct non-empty formats of every display item, not only the majors.
		Set<String> nfSet = new HashSet<String>();

		IDisplaymodelChoice[] idmc = displaymodel.getContent();

		if (idmc != null) {
			for (int j = 0; j < idmc.length; j++) {
				if (idmc[j] instanceof Displayitem) {
					Displayitem ditem = (Displayitem)idmc[j];
					String _numberformat = ditem.getNumberformat();
					if (_numberformat != null &&
						_numberformat.length() > 0) {
						nfSet.add(_numberformat);
					}
				}
			}
		}


		String total_numberformat = null;
		Iterator<String> it = nfSet.iterator();
		// The longest pattern wins: #,##0 against #,##0.00 picks #,##0.00. Among equal lengths,
		// the first in HashSet iteration order is kept, and that order is not fixed.
		while (it.hasNext()) {
			String nf = it.next();
			if (total_numberformat == null) {
				total_numberformat = nf;
			}
			else {
				if (total_numberformat.length() < nf.length()) {
					total_numberformat = nf;
				}
			}
		}


		if (total_numberformat == null ||
			total_numberformat.length() == 0) {

			// When no display item has a format, the resource default is used.
			total_numberformat = rman.getValue("xslt.total.defaultformat");
		}

		return total_numberformat;
	}




} // class end.
