/*
 * Generates the JSP body of a mobile update screen that edits a repeating container as a table,
 * with one header row, one or more content rows per element, and hidden inputs after them. gBody
 * drives the process: it builds headers and row content through inherited helpers, then closes the
 * loop and table and appends the hidden items. The header is built by gDisplayRowNameContainer,
 * gDisplayRowNameMain and gDisplayRowName_item, and cells are opened by gStartElement. Every
 * fragment goes either straight into the StringBuilder, when tplman is null, or into tplman under
 * a key of the form "<matchTarget>.<name>.<suffix>". Row templates and the second and later header
 * levels are delegated to a JspBodyGenerator_update_multi_table built with the same arguments.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shares the super class's fields (project, pmodel, displaymodel, tplman, hiddenlist and others)
 * with the methods below, so output depends on them being set before any generation call.
 */
public class MobileJspBodyGenerator_update_multi_table extends MobileJspBodyGenerator_update_multi {

	protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_update_multi_table.class
			.getName());

	/**
	 * Field initializers run after the superclass constructor returns, so these helpers receive
	 * whatever values the superclass constructor stored in project, action, presentation and the
	 * other fields.
	 */
	protected JspBodyGenerator_show jspBodyGeneratorShow = new JspBodyGenerator_show(project,
			action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
	/**
	 * Delegate used for gTemplate2 and for the header rows below the first when labels are
	 * grouped.
	 */
	protected JspBodyGenerator_update_multi_table jspBodyGeneratorUpdateMultiTable = 
			new JspBodyGenerator_update_multi_table(project, action, presentation, pmodel, idref,
					displaymodel, isOutputJSTL);


	/**
	 * Adds no state of its own; all arguments go to the superclass, and the two helper fields are
	 * built from the stored values right after.
	 */
	public MobileJspBodyGenerator_update_multi_table(Project project, Action action, Presentation presentation,
			Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
	}


	/**
	 * Output order is: header and template sections, the optional row template, the content rows,
	 * the closing of the loop and table, the hidden-item loop, and finally the template manager
	 * result when one is in use.
	 */
	@Override
	protected void gBody(StringBuilder sb) {
		// The debug marker is written only when output goes directly into sb.
		if (tplman == null) {
			sb.append(comment("gBody"));
		}

		// A model with no content produces no output at all, not even closing tags.
		IModelChoice[] pimc = pmodel.getContent();
		if (pimc == null)
			return;

		// Records where the body begins in sb; it is passed with fsb to createHeader rather than
		// fsb being appended here.
		int insertPoint = sb.length();
		// Template and action-link sections are collected in this separate buffer in a fixed order
		// and handed to createHeader.
		StringBuilder fsb = new StringBuilder();
		gBeforeTemplate(fsb);
		gTemplate(fsb);
		gAfterTemplate(fsb);
		gBeforeActionLink(fsb);
		gActionLink(fsb, tplman);
		gAfterActionLink(fsb);

		// createMultiColumnList fills the list with one group of cells per layout row and returns
		// the widest column count; 0 selects the single-layout branch below.
		List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<>();
		int maxColumn = createMultiColumnList(displaymodel, multiColumnList);
		String[] layoutArray = createLayoutArray(multiColumnList, maxColumn, hiddenlist);
		Map<String, Object> attrMap = createAttrMap(displaymodel);
		String parentname = null;

		// The first pass writes headers group by group and ORs together whether any group opened
		// the per-element loop itself. It also clears isAllHiddenFlag as soon as a group contains
		// anything other than hidden display items.
		if (maxColumn > 0) {
			boolean isAllHiddenFlag = true;
			int loopCount = 0;
			int size = multiColumnList.size();
			Iterator<List<IDisplaymodelChoice>> it = multiColumnList.iterator();
			boolean isOutputBeginForEachElement = false;

			while (it.hasNext()) {
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);
				isOutputBeginForEachElement |= createHeader(idmc, sb, insertPoint, fsb, pimc,
						loopCount, size, layoutArray);
				loopCount++;

				int numOfHiddenDisplayitem = 0;
				for (int i = 0; i < idmc.length; i++) {
					if (idmc[i] instanceof Displayitem) {
						Displayitem ditem = (Displayitem) idmc[i];
						if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
							numOfHiddenDisplayitem++;
						}
					}
				}
				// Only hidden Displayitems are counted, so a group holding a Link never counts as
				// all hidden. Example: a group of 2 items with 2 hidden keeps the flag, while a
				// group with 1 hidden of 2 clears it.
				if (idmc.length != numOfHiddenDisplayitem) {
					isAllHiddenFlag = false;
				}
			}

			// Content is built in its own buffer so that gTemplate2 can be written into sb ahead
			// of it.
			StringBuilder tsb = new StringBuilder();
			loopCount = 0;
			it = multiColumnList.iterator();
			while (it.hasNext()) {
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);
				String ret = createContent(idmc, tsb, pimc, attrMap, loopCount, size, layoutArray);
				// Only the first non-null parent name returned by any group is kept; it decides
				// below whether the loop and table get closed.
				if (ret != null && parentname == null) {
					parentname = ret;
				}
				loopCount++;
			}

			// The row template is written only when no header already opened the per-element loop
			// and at least one group has a visible cell.
			if (!isOutputBeginForEachElement && !isAllHiddenFlag) {
				gTemplate2(sb, parentname);
			}
			sb.append(tsb);

		} else {

			// Without a multi-column layout the whole displaymodel content is treated as one
			// group, index 0 of 1.
			IDisplaymodelChoice[] idmc = displaymodel.getContent();
			createHeader(idmc, sb, insertPoint, fsb, pimc, 0, 1);
			parentname = createContent(idmc, sb, pimc, attrMap, 0, 1);
		}

		// A non-null parentname means content generation opened a row loop and table, so both are
		// closed here. The loop end tag is needed only in direct output.
		if (parentname != null) {
			if (tplman == null) {
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("</c:forEach>");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}
			gEndTable(sb);
		}

		// Hidden items are gathered into hiddenlist by createContent0 during content generation,
		// so they can only be rendered after the content passes.
		StringBuilder sb_hiddenlist  = new StringBuilder();
		gHiddenlist(sb_hiddenlist );
		if (sb_hiddenlist.length() > 0) {
			if (tplman == null) {
				// Hidden inputs get their own loop over the same container collection, with
				// __position as the status variable, so that each element carries its hidden
				// values.
				String elementname = getParentName();
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("<c:forEach var=\"" + elementname + "\" ");
				sb.append("varStatus=\"__position\" items=\"${");
				sb.append(convertELId(getMatchTarget()) + "." + convertELProperty(elementname));
				sb.append("}\">");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}
			sb.append(sb_hiddenlist);
			if (tplman == null) {
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("</c:forEach>");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}
		}

		// In template mode all registered fragments are merged into the body at the very end.
		if (tplman != null) {
			sb.append(tplman.getResult());
		}
	}


	/**
	 * The row template is identical to the non-mobile table generator's, so the call is forwarded
	 * unchanged.
	 */
	@Override
	protected void gTemplate2(StringBuilder sb, String elementname) {
		jspBodyGeneratorUpdateMultiTable.gTemplate2(sb, elementname);
	}

	/**
	 * Emits the cells of one layout row into tb0, or registers them with tplman. Links become link
	 * blocks, hidden items are deferred to hiddenlist, and named items become cells guarded by
	 * login, null and length checks. Every item rendered as a cell is added to
	 * processedDisplayitemList.
	 */
	@Override
	protected void createContent0(IDisplaymodelChoice[] idmc, StringBuilder sb,
			IModelChoice[] pimc, Map<String, Object> attrMap,
			List<Displayitem> processedDisplayitemList, StringBuilder tb0) {
		for (int i = 0; i < idmc.length; i++) {

			// The link is rendered into a scratch buffer first, so that whitespace-only output can
			// be dropped without leaving an empty block behind.
			if (idmc[i] instanceof Link) {
				Link link = (Link) idmc[i];
				StringBuilder _sb = new StringBuilder();
				gForward(_sb, link, pmodel, createAttrMap(link, attrMap));
				String _str = _sb.toString();
				if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
					String _name = link.getName();
					// The block key falls back to the forward target when the link has no name.
					if (_name == null || _name.length() == 0) {
						_name = link.getForward();
					}

					// Direct output wraps the fragment in a block tag and appends it; template
					// mode registers it under "<target>.<name>.link".
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
						tb0.append(_str);
					} else {
						insertWagbyCommentInTemplate(_sb);
						tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
					}
				}
			} else if (idmc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc[i];

				// Hidden items produce no cell here; gBody renders them later inside their own
				// loop.
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					hiddenlist.add(ditem);
				} else {

					String name = ditem.getName();
					// A display item without a name keeps its column as an empty cell in direct
					// output and adds nothing in template mode.
					if (StringUtils.isBlank(name)) {
						if (tplman == null) {
							tb0.append("<td>&nbsp;</td>");
						}
						continue;
					}

					// An item missing from the model is logged and produces no cell, which leaves
					// the row one column short.
					Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
					if (pitem == null) {
						logger.error("Illegal displayitem, model " + pmodel.getId()
								 + " has no modelitem " + name + ".");
						continue;
					}
					String _name = createSelectName(ditem, pitem);

					// The permission wrapper's before and after parts enclose everything emitted
					// for this cell, each under its own pre_iflogon and post_iflogon key.
					JspComponent_ifLogon jcl = new JspComponent_ifLogon(
							ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(),
							ditem.getPermactions(), ditem.getLabel(), idref, this);
					String jcl_src0 = jcl.getBeforePart("");
					String jcl_src1 = jcl.getAfterPart("");

					if (jcl_src0 != null && jcl_src0.length() > 0) {
						StringBuilder _sb0 = new StringBuilder();
						_sb0.append(jcl_src0);

						if (tplman == null) {
							insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_iflogon", _sb0);
							tb0.append(_sb0.toString());
						} else {
							insertWagbyCommentInTemplate(_sb0);
							tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon",
									_sb0.toString());
						}
					}

					// Multiple values and references also need an empty-collection check
					boolean needsLengthCheck = false;
					// The storage model decides whether the value is a collection: multiple,
					// masterref and storeref items can be present but empty.
					Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(),
							AppSchemaUtil.getStoreModel(pmodel));
					// The length check survives only for such items that have a hidden or readonly
					// control. With a search relation it is dropped when the control is readonly
					// and not hidden. Without a search relation it is dropped when a ref relation
					// exists. Example: a multiple item with a readonly control and no relation
					// keeps the check.
					if (mitem != null && (
							mitem.getMultiple() || "masterref".equals(mitem.getType())
							|| "storeref".equals(mitem.getType()))) {
						needsLengthCheck = true;

						Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
						Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
						if (control_hidden != null || control_readonly != null) {
							Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
							if (relation != null && "search".equals(relation.getType())) {
								if (control_readonly != null && control_hidden == null) {
									needsLengthCheck = false;
								}
							} else {
								relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
								if (relation != null) {
									needsLengthCheck = false;
								}
							}
						} else {
							needsLengthCheck = false;
						}
					}

					// The cell is wrapped in a c:if that requires the element's property to be
					// non-null, with the matching close tag prepared alongside.
					StringBuilder _sb0 = new StringBuilder();
					StringBuilder _sb1 = new StringBuilder();
					_sb0.append("<c:if test=\"${");
					_sb0.append(getParentName());
					_sb0.append(".");
					_sb0.append(convertELProperty(_name));
					_sb0.append(" != null");
					_sb1.append("</c:if>");
					
					// For parent p and a converted property x, the test becomes "${p.x != null and
					// fn:length(p.x) > 0}".
					if (needsLengthCheck) {
						_sb0.append(" and fn:length(");
						_sb0.append(getParentName());
						_sb0.append(".");
						_sb0.append(convertELProperty(_name));
						_sb0.append(") > 0");
					}
					
					_sb0.append("}\">");

					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_control", _sb0);
						tb0.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(
								getMatchTarget() + "." + _name + ".pre_control", _sb0.toString());
					}

					// The parent part of the item path is passed to gModelitem as the id of the
					// cell.
					String id = AppSchemaUtil.getParentPart(pitem.getName());
					processedDisplayitemList.add(ditem);
					// A colspan swallows the next colspan-1 entries only when every one of them
					// that exists is a Displayitem with a blank name. Example: colspan 3 at i=2
					// with blank items at 3 and 4 moves i to 4, and the loop continues at 5. A
					// Link or a named item in between cancels the skip entirely.
					int colspan = ditem.getColspan();
					if (colspan > 0) {
						boolean useSkip = true;
						int skip = colspan - 1;
						int limit = i + colspan;
						for (int k = i + 1; k < limit; k++) {
							if (k < idmc.length) {
								if (idmc[k] instanceof Displayitem) {
									Displayitem n_ditem = (Displayitem) idmc[k];
									if (StringUtils.isNotBlank(n_ditem.getName())) {
										useSkip = false;
										break;
									}
								} else {
									useSkip = false;
									break;
								}
							}
						}
						if (useSkip) {
							i+= skip;
						}
					}

					// The cell body is generated with this item's attributes merged over the
					// shared row attributes.
					gModelitem(tb0, ditem, pmodel, createAttrMap(ditem, attrMap), id);

					// The close tag pairs with the pre_control c:if, so it has to be emitted even
					// when gModelitem writes nothing.
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_control", _sb1);
						tb0.append(_sb1.toString());
					} else {
						insertWagbyCommentInTemplate(_sb1);
						tplman.addContent(getMatchTarget() + "." + _name + ".post_control", _sb1.toString());
					}

					if (jcl_src1 != null && jcl_src1.length() > 0) {
						_sb0 = new StringBuilder();
						_sb0.append(jcl_src1);

						if (tplman == null) {
							insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon", _sb0);
							tb0.append(_sb0.toString());
						} else {
							insertWagbyCommentInTemplate(_sb0);
							tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon",
									_sb0.toString());
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the opening markup before the header row. It stores the container collection and the
	 * storage model's first element in variables, with exceptions mapped to null. When a first
	 * display item exists it adds a category heading and a scroll view sized to the row count.
	 * Unless a field set is used it wraps everything in a labelled outer table, and it always
	 * opens the container div and inner table that gEndTable closes.
	 */
	@Override
	protected void gDisplayRowNameContainer(StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems,
			Displaymodel displaymodel, String elementname) {
		// c:catch protects the page when the property cannot be read. In that case _<element> is
		// page-scoped null and __<element> is request-scoped null.
		if (tplman == null) {
			String target = convertELId(getMatchTarget());
			sb.append(comment("gDisplayRowName"));
			sb.append("<c:catch var=\"_exception\">");
			sb.append("<c:set var=\"_" + elementname + "\" value=\"${");
			sb.append(target + "." + convertELProperty(elementname));
			sb.append("}\"/>");
			sb.append("</c:catch>");
			sb.append("<c:if test=\"${_exception != null}\">");
			sb.append("<c:set var=\"_" + elementname + "\" value=\"null\"/>");
			sb.append("</c:if>");
			sb.append("<c:catch var=\"__exception\">");
			sb.append("<c:set var=\"__" + elementname + "\" value=\"${");
			sb.append(AppSchemaUtil.getStoreModelId(target) + "." + convertELProperty(elementname));
			sb.append("[0]}\" scope=\"request\"/>");
			sb.append("</c:catch>");
			sb.append("<c:if test=\"${__exception != null}\">");
			sb.append("<c:set var=\"__" + elementname + "\" value=\"null\" scope=\"request\"/>");
			sb.append("</c:if>");
		}

		// sid stays empty unless the idref resolves to a Model; it is embedded in the
		// getControlType2 calls below.
		Model smodel = null;
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null) {
			if (node instanceof Model) {
				smodel = (Model) node;
			}
		}
		String sid = (smodel != null) ? smodel.getId() : "";
		Modelitem pitem = null;

		// The label comes from the displaymodel first, then from the model item whose name equals
		// the element name; without either it stays null.
		String plabel = displaymodel.getLabel();
		if (plabel == null || plabel.length() == 0) {
			if (elementname != null && imc != null) {
				for (int i = 0; i < imc.length; i++) {
					if (imc[i] instanceof Modelitem) {
						pitem = (Modelitem) imc[i];

						if (elementname.equals(pitem.getName())) {
							plabel = pitem.getLabel();
							break;
						}
					}
				}
			}
		}

		String labelclass = "display_label";

		Map<String, Object> attrMap = new LinkedHashMap<String, Object>();

		// The heading and scroll view are emitted only when a first display item exists, and
		// gEndTable closes the two extra divs under the same condition, keeping them paired.
		Displayitem ditem = getFirstDisplayitem();

		if (tplman == null) {
			if (ditem != null) {
				sb.append("<h2 data-dojo-type=\"dojox/mobile/RoundRectCategory\">");
	
				// The label text is registered as a resource and referenced through fmt:message
				// instead of being written literally.
				String rkey = createResourceKey(plabel);
				JFCAppResourceGenerator.put(rkey, plabel);
				StringBuilder sb0 = new StringBuilder();
				sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");
	
				if (tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
					sb.append(sb0.toString());
				} else {
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(getMatchTarget() + "." + elementname + ".label", sb0.toString());
				}
	
				if (tplman == null) {
					sb.append("</h2>");
				}
	
				sb.append("<c:choose>");
				sb.append("<c:when test=\"${fn:length(").append(convertELId(getMatchTarget())).append(".")
						.append(convertELProperty(elementname)).append(") == 0}\">");
				sb.append("<c:set var=\"scrollViewHeight\" value=\"auto\"/>");
				sb.append("</c:when>");
				sb.append("<c:otherwise>");
				sb.append("<c:set var=\"scrollViewHeight\" value=\"${fn:length(")
						.append(convertELId(getMatchTarget())).append(".")
						.append(convertELProperty(elementname)).append(") * ")
						.append(mobileScrollViewRowHeight).append(" + ")
						.append(mobileScrollViewHeaderHeight).append("}\"/>");
				sb.append("<c:set var=\"scrollViewHeight\" value=\"${scrollViewHeight}px\"/>");
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");
	
				sb.append("<div data-dojo-type=\"dojox/mobile/RoundRect\">");
				sb.append("<div data-dojo-type=\"dojox/mobile/ScrollableView\"")
						.append(" data-dojo-props=\"scrollDir: 'vh', height: '${scrollViewHeight}'\" style=\"padding-bottom: 20px;\">");
			}
		}

		// Without a field set, the container sits in a two-column table whose header cell class
		// becomes display_label_readonly at runtime when getControlType2 reports 'Readonly' for
		// the element.
		if (!displaymodel.getUseFieldSet()) {
			if (tplman == null) {
				attrMap.put("class", "display_table");
				attrMap.put("width", "100%");
				attrMap.put("cellspacing", "1");
				gBeginTable(sb, createAttrMap(displaymodel, attrMap));
				sb.append("<tr>");
	
				sb.append("<c:choose>");
				sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
				sb.append(sid);
				sb.append("','");
				sb.append(pmodel.getId());
				sb.append("','");
				sb.append(elementname);
				sb.append("'");
				sb.append(") == 'Readonly'}\">");
				sb.append("<c:set var=\"thclass\" value=\"" + labelclass + "_readonly\"/>");
				sb.append("</c:when>");
				sb.append("<c:otherwise>");
				sb.append("<c:set var=\"thclass\" value=\"" + labelclass + "\"/>");
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");
	
				sb.append("<th");
				sb.append(gAttrTag("class", "${thclass}"));
				sb.append(">");
			}

			// This key includes the element name, unlike the heading key above, and is registered
			// in both output modes.
			String rkey = createResourceKey(elementname, plabel);
			JFCAppResourceGenerator.put(rkey, plabel);
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + elementname + ".label", sb0.toString());
			}

			if (tplman == null) {
				sb.append("</th>");
				sb.append("<td").append(gAttrTag("class", "display_field_inner")).append(">");
			}
		}
		
		// The container div's class is suffixed with the displaymodel overflow value, and the size
		// style is added only when non-blank.
		if (tplman == null) {
			String display_container = "display_container_div_" + displaymodel.getOverflow();
			sb.append("<div class=\"").append(display_container).append("\"");
			String size = getDisplaymodelSize(displaymodel);
			if (StringUtils.isNotBlank(size)) {
				sb.append(" style=\"").append(size).append("\"");
			}
			sb.append(">");
	
			sb.append("<table")
				.append(gAttrTag("cellspacing", "1"))
				.append(gAttrTag("width", "100%"))
				.append(gAttrTag("class", "display_container_table"))
				.append(">");
		}
	}

	/**
	 * Renders an autokey value inside a flex div. A hidden input carries the value under the form
	 * name, and a styled span shows the same value. gSetAutoKey then adds its own markup before
	 * the div is closed.
	 */
	@Override
	protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id) {
		if (id == null) {
			id = getMatchTarget();
		}
		// When ditem is null the name comes from pitem, so at least one of the two must be
		// non-null.
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		// The parent and child parts of mitem's name build the EL path "<parent>.<child>.content"
		// for both the input and the span.
		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
		Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);

		// The parent item's readonly control is passed on so that gSetAutoKey can respect it.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);

		if (tplman == null) {
			sb.append(comment("gValueOf (autokey)"));
		}
		StringBuilder sb0 = new StringBuilder();
		sb0.append("<div style=\"display: flex;\">");
		
		sb0.append("<input");
		sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(" value=\"<c:out value=\"${");
		sb0.append(convertELId(pname));
		sb0.append(".");
		sb0.append(convertELProperty(cname));
		sb0.append(".content}\"/>\"");
		sb0.append("/>");
		
		sb0.append("<span");
		
		// The fixed margins come first and any computed style is appended after them.
		String style = "margin-right:8px;margin-top:0px;margin-left:4px;";
		String style0 = createStyle(pmodel, ditem, getActionType());
		if (StringUtils.isNotBlank(style0)) {
			style += style0;
		}
		sb0.append(gAttrTag("style", style));
		sb0.append(">");
		sb0.append("<c:out value=\"${");
		sb0.append(convertELId(pname));
		sb0.append(".");
		sb0.append(convertELProperty(cname));
		sb0.append(".content}\"/>");
		sb0.append("</span>");

		// The block key uses getName, so it still forms when ditem is null.
		if (tplman == null) {
			insertWagbyBlockTag(
				getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(
					getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
		
		gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);

		sb.append("</div>");
	}

	/**
	 * Returns the display item's name, else the model item's name, else an empty string, so block
	 * keys never contain "null".
	 */
	protected String getName(Displayitem ditem, Modelitem pitem) {
		if (ditem != null) {
			return ditem.getName();
		}
		if (pitem != null) {
			return pitem.getName();
		}
		return "";
	}

	/**
	 * Builds the header rows. A first pass groups labels written as "[group/sub]" into headerMap
	 * and computes the header depth. A second pass emits one header cell per display item,
	 * skipping the columns a cell spans. With grouping, the delegate then emits the lower header
	 * levels.
	 */
	@Override
	protected void gDisplayRowNameMain(StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems,
			Displaymodel displaymodel, String elementname) {
		gDisplayRowName_item_status status = new gDisplayRowName_item_status();
		
		Map<String, Integer> headerMap = null;
		int depth = 0;
		
		// Label names of the form "[group/sub]" build a multi-level header
		for (int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			if (labelname != null && labelname.charAt(0) == '['
					&& labelname.charAt(labelname.length() - 1) == ']') {
				String content = labelname.substring(1, labelname.length() - 1);
				// headerMap maps each group's first segment to the number of consecutive bracketed
				// items that share it, counted from the group's first occurrence. Example:
				// "[Size/W]", "[Size/H]", "Name" gives {Size=2}. Counting stops at the first
				// non-bracketed label or a different group.
				if (headerMap == null) {
					headerMap = new LinkedHashMap<String, Integer>();
				}
				String s = null;
				int ptr = content.indexOf("/");
				if (ptr > 0) {
					s = content.substring(0, ptr);
				} else {
					s = content;
				}
				if (!headerMap.containsKey(s)) {
					int count = 1;
					for (int j = i + 1; j < ditems.length; j++) {
						Displayitem n_ditem = ditems[j];
						String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
						if (!(n_labelname != null && n_labelname.charAt(0) == '['
								&& n_labelname.charAt(n_labelname.length() - 1) == ']')) {
							break;
						}
						String n_content = n_labelname.substring(1, n_labelname.length() - 1);
						
						String n_s = null;
						int n_ptr = n_content.indexOf("/");
						if (n_ptr > 0) {
							n_s = n_content.substring(0, n_ptr);
						} else {
							n_s = n_content;
						}
						if (!s.equals(n_s)) {
							break;
						}
						
						count++;
					}

					headerMap.put(s, count);
				}
				
				// Only bracketed labels containing a slash raise the depth; a label like "[Size]"
				// still enters headerMap but adds no level.
				depth = Math.max(depth, (ptr > 0) ? ExcelFunction.PATTERN(content, "/") + 1 : 0);
			}
		}

		// The first header row's tr is written only in direct output.
		if (tplman == null) {
			sb.append("<tr>");
		}
		for (int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];

			// A nameless item keeps its column as an empty header cell styled with the thclass set
			// earlier.
			if (StringUtils.isBlank(ditem.getName())) {
				if (tplman == null) {
					sb.append("<th");
					sb.append(gAttrTag("class", "${thclass}"));
					sb.append(">");
					sb.append("&nbsp;");
					sb.append("</th>");
				}
				continue;
			}

			// Each display item is matched to the model item of the same name, and the returned
			// skip is the number of extra columns its header spans.
			for (int j = 0; j < imc.length; j++) {
				if (imc[j] instanceof Modelitem) {
					Modelitem _pitem = (Modelitem) imc[j];

					if (_pitem.getName().equals(ditem.getName())) {
						int skip = gDisplayRowName_item(sb, smodel, _pitem, ditem, elementname, status, headerMap, depth);
						if (skip > 0) {
							boolean useSkip = true;
							// Without grouping, the skip applies only when every following item it
							// covers has a blank name; with grouping it always applies. Example:
							// skip 2 at i=1 moves i to 3.
							if (headerMap == null) {
								int limit = i + (skip + 1);
								for (int k = i + 1; k < limit; k++) {
									if (k < ditems.length) {
										Displayitem n_ditem = ditems[k];
										if (StringUtils.isNotBlank(n_ditem.getName())) {
											useSkip = false;
										}
									}
								}
							}
							if (useSkip) {
								i+= skip;
							}
						}
					}
				}
			}
		}
		if (tplman == null) {
			sb.append("</tr>");
		}
		
		// Levels 1 through depth-1 are emitted by the delegate, and the last flag is true only for
		// the final level. Example: depth 3 emits level 1 and then level 2 marked last.
		if (headerMap != null) {
	        for (int d = 1; d < depth; d++) {
	        	jspBodyGeneratorUpdateMultiTable.gDisplayRowNameMain2nd(sb, smodel, imc, ditems, displaymodel,
	        			elementname, d, d == (depth - 1));
	        }
		}
	}

	/**
	 * Shared by all cells of one header row, so the add button is emitted at most once per row.
	 */
	private class gDisplayRowName_item_status {
		boolean addButtonOutputFlag = false;
	}
	
	/**
	 * Emits one header cell. It applies the permission wrapper and hidden-control c:if, picks the
	 * label, class, spans and sizing, and writes the label with a sort anchor or, for an autokey
	 * column, the add button. Returns colspan-1, or 0 when no colspan is set.
	 */
	protected int gDisplayRowName_item(StringBuilder sb, Model smodel, Modelitem mitem,
				Displayitem ditem, String elementname, gDisplayRowName_item_status status,
				Map<String, Integer> headerMap, int depth) {
		int skip = 0;
		String sid = (smodel != null) ? smodel.getId() : "";
		IModelChoice[] simc = smodel.getContent();
		String id = getMatchTarget();
		Modelitem _pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
		Modelitem smitem = null;
		// Scans the storage model for the item whose name equals the display item's name; its
		// autokey and autocalc flags decide the cell content below.
		for (int k = 0; k < simc.length; k++) {
			if (simc[k] instanceof Modelitem) {
				smitem = (Modelitem) simc[k];
				if (smitem.getName().equals(ditem.getName())) {
					break;
				}
			}
		}
		String _pname = AppSchemaUtil.getParentPart(mitem.getName());
		String _cname = AppSchemaUtil.getChildPart(mitem.getName());
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(),
				ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
				ditem.getLabel(), idref, this);
		String jcl_src0 = jcl.getBeforePart("");
		String jcl_src1 = jcl.getAfterPart("");

		if (jcl_src0 != null && jcl_src0.length() > 0) {
			StringBuilder _sb0 = new StringBuilder();
			_sb0.append(jcl_src0);

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".pre_iflogon", _sb0);
				sb.append(_sb0.toString());
			} else {
				insertWagbyCommentInTemplate(_sb0);
				tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".pre_iflogon", _sb0.toString());
			}
		}

		StringBuilder sb0 = null;

		boolean isOutputControlHidden = false;

		// A hidden control wraps the whole cell in a c:if on the item's hidden expression, which
		// is closed at the end of this method.
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(_pitem);
		if (control_hidden != null) {
			sb0 = new StringBuilder();
			sb0.append("<c:if test=\"${");
			sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, mitem));
			sb0.append("}\">");

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".pre_control", sb0);
				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".pre_control", sb0.toString());
			}

			isOutputControlHidden = true;
		}

		// Label precedence: the first value from the display item's label name, then the model
		// item's label, then the model item's name.
		String th_label = ditem.getLabelname();
		if (th_label != null) {
			th_label = getNthValue(th_label, 0, headerMap == null);
		}
		if (StringUtils.isBlank(th_label)) {
			th_label = mitem.getLabel();
		}
		if (th_label == null || th_label.length() == 0) {
			th_label = mitem.getName();
		}

		String th_width = getNthValue(ditem.getLabelwidth(), 0, headerMap == null);
		if (th_width == null || th_width.length() == 0) {
			th_width = ditem.getWidth();
		}

		// "_notnull" is appended once for each Notnull child. Example: one Notnull gives
		// display_label_notnull, and display_label_notnull_readonly when read-only.
		String th_class;
		if (ditem.getLabelnowrap()) {
			th_class = "display_label_nowrap";
		} else {
			th_class = "display_label";
		}
		IModelitemChoice[] imic = mitem.getContent();
		if (imic != null) {
			for (int k = 0; k < imic.length; k++) {
				if (imic[k] instanceof Notnull) {
					th_class += "_notnull";
				}
			}
		}

		// A display item typed or flagged readonly fixes the class at generation time. Otherwise
		// the page decides at runtime, treating either the container or the item being 'Readonly'
		// as read-only.
		if (tplman == null) {
			if (ditem != null && ("readonly".equals(ditem.getType()) || ditem.getReadonly())) {
				sb.append("<c:set var=\"thclass\" value=\"" + th_class + "_readonly\"/>");
			} else {
				sb.append("<c:choose>");
				sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
				sb.append(sid);
				sb.append("','");
				sb.append(pmodel.getId());
				sb.append("','");
				sb.append(elementname);
				sb.append("') == 'Readonly' or jfc:getControlType2(pageContext.request,'");
				sb.append(sid);
				sb.append("','");
				sb.append(pmodel.getId());
				sb.append("','");
				sb.append(mitem.getName());
				sb.append("'");
				sb.append(") == 'Readonly'}\">");
				sb.append("<c:set var=\"thclass\" value=\"" + th_class + "_readonly\"/>");
				sb.append("</c:when>");
				sb.append("<c:otherwise>");
				sb.append("<c:set var=\"thclass\" value=\"" + th_class + "\"/>");
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");
			}

			sb.append("<th");
			sb.append(gAttrTag("class", "${thclass}"));

			if (th_width != null && th_width.length() > 0) {
				sb.append(gAttrTag("width", th_width));
			}

			// For a grouped label such as "[Size/W]" with Size=2 in headerMap, a colspan of 0
			// widens to 2 and the method returns skip 1.
			int colspan = ditem.getColspan();
			int headerMapColspan = -1;
			if (headerMap != null) {
				String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
				if (labelname != null && labelname.charAt(0) == '['
						&& labelname.charAt(labelname.length() - 1) == ']') {
					String content = labelname.substring(1, labelname.length() - 1);
	
					int ptr = content.indexOf("/");
					if (ptr > 0) {
						String s = content.substring(0, ptr);
						headerMapColspan = headerMap.get(s);
						if (headerMapColspan > colspan) {
							colspan = headerMapColspan;
						}
					}
				}
			}

			if (colspan > 0) {
				sb.append(gAttrTag("colspan", Integer.toString(colspan)));
				skip =  colspan - 1;
			}

			// With grouping, an ungrouped cell, or one whose group is narrower than its colspan,
			// spans all header levels. Example: "Name" at depth 2 gets rowspan 2.
			int rowspan = ditem.getRowspan();
			if (headerMap != null) {
				if (headerMapColspan == -1 || headerMapColspan < colspan) {
					rowspan = depth;
				}
			}
			if (rowspan > 1) {
				sb.append(gAttrTag("rowspan", Integer.toString(rowspan)));
			}
			
			// A negative label height is dropped. NumberUtils.toInt returns 0 for text that does
			// not parse, so such text is kept as written.
			String labelheight_ = getNthValue(ditem.getLabelheight(), 0, headerMap == null);
			if (StringUtils.isNotEmpty(labelheight_)) {
				int n = NumberUtils.toInt(labelheight_);
				if (n < 0) {
					labelheight_ = null;
				}
			}
			if (labelheight_ != null) {
				sb.append(gAttrTag("height", labelheight_));
			}

			String labelAlign = getNthValue(ditem.getThalign(), 0, headerMap == null);
			if (StringUtils.isNotBlank(labelAlign)) {
				sb.append(gAttrTag("align", labelAlign));
			}

			String labelVAlign = getNthValue(ditem.getThvalign(), 0, headerMap == null);
			if (StringUtils.isNotBlank(labelVAlign)) {
				sb.append(gAttrTag("valign", labelVAlign));
			}

			String labelstyle = ditem.getLabelstyle();
			if (StringUtils.isNotBlank(labelstyle)){
				sb.append(gAttrTag("style", labelstyle));
			}

			sb.append(">");
		}

		// Only non-autokey columns get a label and sort anchor; an autokey column instead gets the
		// add button further down.
		sb0 = new StringBuilder();
		if (!smitem.getAutokey()) {
			String rkey = createResourceKey(_cname, th_label);
			JFCAppResourceGenerator.put(rkey, th_label);
			StringBuilder sb1 = new StringBuilder();
			sb1.append("<fmt:message key=\"");
			sb1.append(rkey);
			sb1.append("\"/>");

			// Bracketed labels skip the extra label text and the sort anchor in this row.
			boolean isLayouted = false; 
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			if (labelname != null && labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
				isLayouted = true;
			}

			if (!isLayouted) {
				gStartElement_addText(sb1, ditem, mitem);
			}

			// The label message is written only in direct output; only sb0, holding the sort
			// anchor, goes through the block tag or tplman.
			if (tplman == null) {
				sb.append(sb1.toString());
			}

			// Items with an autocalc get sortbutton "none", which makes gOutputSortableAnchor
			// return without output. Other items get an anchor only when the container is not made
			// up entirely of transient items.
			if (!isLayouted) {
				if (!AppSchemaUtil.hasAutocalc(smitem, true)) {
					boolean isAllTransient = AppSchemaUtil.isAllTransientInContainer(smitem, smodel);
	
					if (!isAllTransient) {
						gOutputSortableAnchor(sb0, _cname, th_label, _pname,
								convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]",
								ditem.getSortbutton());
					}
				} else {
					gOutputSortableAnchor(sb0, _cname, th_label, _pname,
							convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]",
							"none");
				}
			}
		}
		
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".label", sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".label", sb0.toString());
		}
		
		// The add button needs an autokey store item, the displaymodel's multiple-add-button flag,
		// a show condition other than "false" in any case, and no button emitted earlier in this
		// row.
		if (smitem != null && smitem.getAutokey() && !status.addButtonOutputFlag) {
			if (displaymodel.getMultipleAddButton()) {
				String showcondition = ditem.getAddbuttonshowcondition();
				if (!"false".equalsIgnoreCase(showcondition)) {
					String rkey = null;
					String addbuttonlabel = ditem.getAddbuttonlabel();
					// Key choice: an empty label uses the common add-button key, and plain text
					// gets its own resource key. A label containing EL becomes a
					// jfc:buttonControl_label expression when a method name is found, and
					// otherwise rkey stays null.
					if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
						rkey = "__jfc_common.link.button.add";
					} else {
						if (!isIncludeELExpr(addbuttonlabel)) {
							rkey = createResourceKey(_cname + ".addbutton", addbuttonlabel);
							JFCAppResourceGenerator.put(rkey, addbuttonlabel);
						} else {
							StringBuilder sb1 = new StringBuilder();
							String methodname = JspGenerator.getMethodName4ButtonControlAddButtonLabel(ditem, pmodel, presentation);
							if (StringUtils.isNotBlank(methodname)) {
								sb1.append("${jfc:buttonControl_label");
								sb1.append("(pageContext.request,'");
								sb1.append(sid);
								sb1.append("','");
								sb1.append(pmodel.getId());
								sb1.append("','");
								sb1.append(methodname);
								sb1.append("')");
								sb1.append("}");
								rkey = sb1.toString();
							}
						}
					}
					
					sb0 = new StringBuilder();
					gOutputAddButton(sb0, smodel, smitem, mitem, ditem, elementname, id, rkey, addbuttonlabel);
					status.addButtonOutputFlag = true;
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + "." + rkey, sb0);
						sb.append(sb0.toString());
					} else {
						insertWagbyCommentInTemplate(sb0);
						tplman.addContent(getMatchTarget() + "." + mitem.getName() + "." + rkey, sb0.toString());
					}
				}
			}
		}

		if (tplman == null) {
			sb.append("</th>");
		}
		
		// Closes the hidden-control c:if opened above, after the th is closed, so the whole cell
		// is conditional.
		if (isOutputControlHidden) {
			sb0 = new StringBuilder();
			sb0.append("</c:if>");
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".post_control", sb0);
				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".post_control", sb0.toString());
			}
		}

		// The permission wrapper closes last, mirroring its opening at the start of the method.
		if (jcl_src1 != null && jcl_src1.length() > 0) {
			StringBuilder _sb0 = new StringBuilder();
			_sb0.append(jcl_src1);

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".post_iflogon", _sb0);
				sb.append(_sb0.toString());
			} else {
				insertWagbyCommentInTemplate(_sb0);
				tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".post_iflogon", _sb0.toString());
			}
		}
		
		return skip;
	}

	/**
	 * Writes the add button inside a c:if. The condition requires the optional show condition and
	 * that neither the container nor the item is 'Readonly' at runtime. The button submits an add
	 * action for the next index, and when a maximum occurrence count is set it is disabled once
	 * that count is reached.
	 */
	protected void gOutputAddButton(StringBuilder sb0, Model smodel, Modelitem smitem, Modelitem mitem, Displayitem ditem, String elementname, String id, 
			String rkey, String addbuttonlabel) {
		String sid = (smodel != null) ? smodel.getId() : "";
		String parentname = getParentName();
		Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);
		// nodename is the part of the store item name before the first "/", used in the button id
		// and in the action name.
		String nodename = smitem.getName().substring(0, smitem.getName().indexOf("/"));
		sb0.append("<c:if test=\"");
		// A show condition with a generated method name becomes a buttonControl_conditionMulti
		// call for the current row index. Otherwise the raw condition is placed in the EL, in both
		// cases followed by " and " before the read-only checks.
		if (StringUtils.isNotBlank(ditem.getAddbuttonshowcondition())) {
			
			String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(ditem, pmodel, presentation);
			if (StringUtils.isNotBlank(methodname)) {
				sb0.append("${jfc:buttonControl_conditionMulti");
				sb0.append("(pageContext.request,'");
				sb0.append(sid);
				sb0.append("','");
				sb0.append(pmodel.getId());
				sb0.append("','");
				sb0.append(methodname);
				sb0.append("',__position.index");
				sb0.append(")==true");
				
			} else {
				sb0.append("${").append(ditem.getAddbuttonshowcondition());
			}
			sb0.append(" and ");
		} else {
			sb0.append("${");
		}
		
		sb0.append("jfc:getControlType2(pageContext.request,'");
		sb0.append(sid);
		sb0.append("','");
		sb0.append(pmodel.getId());
		sb0.append("','");
		sb0.append(elementname);
		sb0.append("') != 'Readonly' and jfc:getControlType2(pageContext.request,'");
		sb0.append(sid);
		sb0.append("','");
		sb0.append(pmodel.getId());
		sb0.append("','");
		sb0.append(mitem.getName());
		sb0.append("'");
		sb0.append(") != 'Readonly'}");
		sb0.append("\">");

		// With a maximum count of 5 and 5 elements, the test "length >= 5" sets disabled to true.
		if (parentsmitem.getMaxOccurs() > 0) {
			sb0.append("<c:set var=\"disabled\" value=\"false\"/>");
			sb0.append("<c:if test=\"${fn:length(");
			sb0.append(convertELId(getMatchTarget()));
			sb0.append(".");
			sb0.append(convertELProperty(parentname));
			sb0.append(") >= " + parentsmitem.getMaxOccurs() + "}\">");
			sb0.append("<c:set var=\"disabled\" value=\"true\"/>");
			sb0.append("</c:if>");
		}

		// The button id is the converted form of "btnAdd_<id>/<nodename>[0]" and also serves as
		// its name and as the scroll anchor.
		StringBuilder elementId = new StringBuilder();
		elementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		elementId.append(convertJavaVariableString("["));
		elementId.append("0");
		elementId.append(convertJavaVariableString("]"));
		
		StringBuilder nextElementId = new StringBuilder();
		nextElementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		nextElementId.append(convertJavaVariableString("["));
		nextElementId.append("${fn:length(");
		nextElementId.append(convertELId(getMatchTarget()));
		nextElementId.append(".");
		nextElementId.append(convertELProperty(parentname));
		nextElementId.append(")+1}");
		nextElementId.append(convertJavaVariableString("]"));

		// The click submits "action_Add_<id>/<nodename>[a:N+1]", where N is the current element
		// count. Example: 2 elements submit index a:3.
		StringBuilder onclickCode = new StringBuilder();
		onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Add_");
		onclickCode.append(convertJavaVariableString(id + "/" + nodename + "["));
		onclickCode.append(convertJavaVariableString("a:"));
		onclickCode.append("${fn:length(").append(convertELId(getMatchTarget()));
		onclickCode.append(".");
		onclickCode.append(convertELProperty(parentname)).append(")+1}");
		onclickCode.append(convertJavaVariableString("]")).append("', true);");
		onclickCode.append("setScrollPosition('").append(elementId.toString()).append("');");
		
		sb0.append("<button data-dojo-type=\"dijit/form/Button\" type=\"submit\"")
			.append(" id=\"").append(elementId.toString()).append("\"")
			.append(" name=\"").append(elementId.toString()).append("\"")
			.append(" data-dojo-props=\"onClick: function(e) {")
				.append(onclickCode.toString()).append("},");
		
		// The disabled property refers to the variable set above, so it is emitted only under the
		// same maxOccurs condition.
		if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0) {
			sb0.append(" disabled: ${disabled},");
		}
		sb0.append(" iconClass:'imagePlus', showLabel:false\"></button>");
		
		sb0.append("</c:if>");
	}

	/**
	 * Writes sort controls for one column. The target URL is the presentation file name or idref
	 * plus ".do". Only a sortbutton of null or "both" produces output. At runtime the column's
	 * name is looked up in the space-separated "<id>.sortable" list to choose which arrows are
	 * clickable.
	 */
	protected void gOutputSortableAnchor(StringBuilder sb, String name, String label, String pname, String id, String sortbutton) {
		String url = presentation.getFilename();
		if (url == null || url.length() == 0) {
			url = presentation.getIdref();
		}
		url = url + ".do";

		if (sortbutton != null && !"both".equals(sortbutton)) {
			return;
		}

		// __display_sortlink becomes "true" when the column name appears among the sortable keys.
		sb.append("<c:set var=\"__display_sortlink\" value=\"false\"/>");
		sb.append("<c:forEach var=\"__sortkey\" items=\"${fn:split(");
		sb.append(id);
		sb.append(".sortable, ' ')}\">");
		sb.append("<c:if test=\"${__sortkey == '");
		sb.append(name);
		sb.append("'}\">");
		sb.append("<c:set var=\"__display_sortlink\" value=\"true\"/>");
		sb.append("</c:if>");
		sb.append("</c:forEach>");
		sb.append("<c:choose>");

		String sortNormalId = "sortNormal_" + name;
		String sortReverseId = "sortReverse_" + name;

		// For the column currently sorted, the active direction shows as a plain image and only
		// the other arrow is clickable: reverse sends ":DESC" when order is 'normal', and normal
		// is offered otherwise.
		sb.append("<c:when test=\"${__display_sortlink == 'true'}\">");

		sb.append("<c:choose>");
		sb.append("<c:when test=\"${").append(id).append(".order == 'normal'}\">");
		sb.append("<img id=\"").append(sortNormalId).append("\" src=\"img/sortmarkNormal.png\" border=\"0\"/>");
		sb.append("<input type=\"image\" id=\"").append(sortReverseId).append("\" name=\"")
			.append(sortReverseId).append("\" src=\"img/sortmarkReverse.png\"");
		sb.append(" tabindex=\"-1\" onClick=\"SENDACTION.name='action_Sort_").append(name).append(":DESC")
			.append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
		sb.append("</c:when>");

		sb.append("<c:otherwise>");
		sb.append("<input type=\"image\" id=\"").append(sortNormalId).append("\" name=\"")
			.append(sortNormalId).append("\" src=\"img/sortmarkNormal.png\"");
		sb.append(" tabindex=\"-1\" onClick=\"SENDACTION.name='action_Sort_").append(name)
			.append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
		sb.append("<img id=\"").append(sortReverseId).append("\" src=\"img/sortmarkReverse.png\" border=\"0\"/>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
		sb.append("</c:when>");

		// When the column is not the current sort key, both arrows are clickable, the reverse one
		// sending ":DESC".
		sb.append("<c:otherwise>");
		sb.append("<input type=\"image\" id=\"").append(sortNormalId).append("\" name=\"")
			.append(sortNormalId).append("\" src=\"img/sortmarkNormal.png\"");
		sb.append(" tabindex=\"-1\" onClick=\"SENDACTION.name='action_Sort_").append(name)
			.append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
		sb.append("<input type=\"image\" id=\"").append(sortReverseId).append("\" name=\"")
			.append(sortReverseId).append("\" src=\"img/sortmarkReverse.png\"");
		sb.append(" tabindex=\"-1\" onClick=\"SENDACTION.name='action_Sort_").append(name).append(":DESC")
				.append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	}

	/**
	 * Closes the inner table and container div from gDisplayRowNameContainer, plus the scroll view
	 * and rounded box when a first display item exists. gHiddenIfEnd runs in both output modes.
	 */
	@Override
	protected void gEndTable(StringBuilder sb) {
		if (tplman == null) {
			sb.append("</table>");
			sb.append("</div>");
			if (getFirstDisplayitem() != null) {
				sb.append("</div>");
				sb.append("</div>");
			}
		}
		gHiddenIfEnd(sb);
	}

	/**
	 * Opens a content cell. For a readonly-controlled item on an insert, update or copy screen it
	 * looks up the same item on the model's show screen. If that item's alignment differs, the td
	 * is emitted twice in a c:choose, using the show alignment when the item is 'Readonly' at
	 * runtime and its own alignment otherwise.
	 */
	@Override
	protected boolean gStartElement(StringBuilder sb, Displayitem ditem,
			Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		
		// A read-only item uses the alignment of the show screen when it differs
		boolean needsChangeAlign = false;
		String n_align = ditem.getAlign();
		String n_valign = ditem.getValign();
		String s_align = null;
		String s_valign = null;
		String actionType = getActionType();
		if (control != null && ("insert".equals(actionType) || "update".equals(actionType)
				|| "copy".equals(actionType))) {
			Action showAction = AppSchemaUtil.getActionByModelIdAndType(
					project, pmodel.getIdref(), "show");
			if (showAction != null) {
				Presentation[] _presentations = 
						AppSchemaUtil.getPresentation(project, showAction);
				if (_presentations != null) {
					Displayitem s_ditem = null;
					// The first show presentation that contains an item of the same name supplies
					// the comparison alignment.
					for (Presentation _presentation : _presentations) {
						s_ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
						if (s_ditem != null) {
							break;
						}
					}
					if (s_ditem != null) {
						s_align = s_ditem.getAlign();
						s_valign = s_ditem.getValign();
						if (!StringUtils.equals(n_align, s_align) 
								|| !StringUtils.equals(n_valign, s_valign)) {
							needsChangeAlign = true;
						}
					}
				}
			}
		}

		// The attributes are copied so that the alignment overrides below do not alter the
		// caller's map.
		Map<String, Object> attrMap2 = new LinkedHashMap<String, Object>(attrMap);

		if (tplman == null) {
			sb.append(comment("gStartElement"));
			
			if (needsChangeAlign) {
				Model smodel = AppSchemaUtil.getStoreModel(pmodel);
				String sid = (smodel != null) ? smodel.getId() : "";
				sb.append("<c:choose>");
				sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
				sb.append(sid);
				sb.append("','");
				sb.append(pmodel.getId());
				sb.append("','");
				sb.append(pitem.getName());
				sb.append("'");
				sb.append(") == 'Readonly'}\">");
				
				attrMap2.put("align", s_align);
				attrMap2.put("valign", s_valign);
			}

			sb.append("<td");
		}

		// Alignment defaults to center only when no align key is present; width is always taken
		// from the display item.
		if (!attrMap2.keySet().contains("align")) {
			attrMap2.put("align", "center");
		}
		attrMap2.put("width", ditem.getWidth());
		String[] attrs = {
				"width",
				"height",
				"valign",
				"align",
				"nowrap",
				"colspan",
				"rowspan"
		};
		// The tooltip resource key is built and registered in both output modes, but the title
		// attribute is written only in direct output.
		String rkey4tooltip = null;
		String tooltip = ditem.getTooltip();
		if (StringUtils.isNotBlank(tooltip)) {
			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
			rkey4tooltip = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(),
					ditem.getName() + ".tooltip." + getActionType(), tooltip);
			JFCAppResourceGenerator.put(rkey4tooltip, tooltip);
		}

		if (tplman == null) {
			StringBuilder sb_attrs = new StringBuilder();

			// Attributes from the map go straight into sb, and style and title follow from
			// sb_attrs so the same text can be reused for the second td.
			gExpandAttrMap(attrMap2, attrs, sb);
	
			// The computed style goes on the cell only when the style place is empty, "around" or
			// "all".
			String stylePlace = ditem.getStylePlace();
			if (StringUtils.isEmpty(stylePlace) || "around".equals(stylePlace) || "all".equals(stylePlace)) {
				String style = createStyle(pmodel, ditem, getActionType());
				if (style != null && style.length() > 0) {
					sb_attrs.append(gAttrTag("style", style));
				}
			}
	
			if (rkey4tooltip != null) {
				sb_attrs.append(" title=\"");
				sb_attrs.append("<fmt:message key='");
				sb_attrs.append(rkey4tooltip);
				sb_attrs.append("'/>\"");
			}
			sb.append(sb_attrs);
			sb.append(">");
			
			// The map is reset to the item's own alignment before the otherwise branch, so that
			// branch and gStartElement_additional both see it.
			if (needsChangeAlign) {
				attrMap2.put("align", n_align);
				attrMap2.put("valign", n_valign);
				
				sb.append("</c:when>");
				sb.append("<c:otherwise>");
				
				sb.append("<td");
				gExpandAttrMap(attrMap2, attrs, sb);
				sb.append(sb_attrs);
				sb.append(">");
				
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");
			}
		}
		
		gStartElement_additional(sb, ditem, pitem, sitem, id, attrMap2);

		return true;
	}

	/**
	 * Returns false for every display item in this generator.
	 */
	@Override
	protected boolean getUseAutokeyitem(Displayitem ditem) {
		return false;
	}
}
