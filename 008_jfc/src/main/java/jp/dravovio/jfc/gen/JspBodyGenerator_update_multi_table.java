/*
 * Generates the JSP body of an update screen whose displaymodel repeats a container as a table: a
 * header of label cells, a c:forEach with one row per element, then a second loop that carries the
 * hidden items. gBody orders the steps and calls the inherited createHeader and createContent,
 * while the methods here supply the header frame and cells, the row cells, the add button and the
 * sort links; gEndTable closes what gDisplayRowNameContainer and gTemplate2 opened. Each fragment
 * takes one of two paths: with tplman null it is marked by insertWagbyBlockTag and written
 * straight into the builder, otherwise it is registered with tplman under a key such as
 * target.item.pre_control, and tplman's result is appended at the end. Hidden displayitems collect
 * in the shared hiddenlist while rows are built and are rendered after the table.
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
 * Holds no state of its own beyond its logger; tplman, pmodel, displaymodel, hiddenlist, action
 * and presentation are inherited fields read by every method here.
 */
public class JspBodyGenerator_update_multi_table extends JspBodyGenerator_update_multi {
	/** for log {@link org.apache.logging.log4j.Logger ロガー} */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_update_multi_table.class.getName());

	/**
	 * Adds no setup of its own; every argument goes unchanged to the superclass constructor.
	 */
	public JspBodyGenerator_update_multi_table(Project project, Action action, Presentation presentation,
			Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
	}

	/**
	 * Builds the body in a fixed order: template and action-link parts into the side buffer fsb,
	 * the header, the c:forEach and its rows, the table end, then the hidden-item loop. A null
	 * content array on the page model ends the method before anything but the marker comment is
	 * written. The first non-null result of createContent is taken as the element name of the
	 * repeating container; when none comes back, the forEach close and gEndTable are left out.
	 */
	@Override
	protected void gBody(StringBuilder sb) {
		// The comment() marker tagged with the method name is written only in raw mode; template
		// output carries none.
		if (tplman == null) {
			sb.append(comment("gBody"));
		}
		IModelChoice[] pimc = pmodel.getContent();
		if (pimc == null) {
			return;
		}
		// insertPoint is the length of sb before any body markup is added; it and fsb are passed
		// to createHeader rather than appended here.
		int insertPoint = sb.length();
		StringBuilder fsb = new StringBuilder();
		// These parts go into fsb, not sb; gAfterActionLink is empty in this class, so nothing
		// follows the action links.
		gBeforeTemplate(fsb);
		gTemplate(fsb);
		gAfterTemplate(fsb);
		gBeforeActionLink(fsb);
		gActionLink(fsb, tplman);
		gAfterActionLink(fsb);
		// columnごとのdisplayitemリストを作成
		List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
		// Fills multiColumnList with the grouped choices of the displaymodel and returns
		// maxColumn; zero or less sends control to the single-list branch below.
		int maxColumn = createMultiColumnList(displaymodel, multiColumnList);
		// The layout array sees hiddenlist as it stands now, before the column branch adds the
		// hidden items at its end.
		String[] layoutArray = createLayoutArray(multiColumnList, maxColumn, hiddenlist);
		// create attribute map
		Map<String, Object> attrMap = createAttrMap(displaymodel);
		String parentname = null;
		// displaymodel.columnが設定されていて、maxColumnの値がある場合はレイアウトを崩してでもヘッダ部、コンテンツ部ともに繰り返す
		if (maxColumn > 0) {
			// Stays true only if every group consists solely of hidden displayitems. Example:
			// groups of sizes 2 and 3 with 2 and 1 hidden items clear the flag at the second
			// group.
			boolean isAllHiddenFlag = true;
			int loopCount = 0;
			int size = multiColumnList.size();
			// Records whether any createHeader call reported writing the c:forEach opening itself;
			// if one did, gTemplate2 is not called later, so the loop is opened once.
			boolean isOutputBeginForEachElement = false;
			// ヘッダ部
			for (Iterator<List<IDisplaymodelChoice>> it = multiColumnList.iterator(); it.hasNext(); ) {
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);
				// Each group gets its index loopCount and the group count size; the |= keeps a
				// true from an earlier group.
				isOutputBeginForEachElement |= createHeader(idmc, sb, insertPoint, fsb, pimc, loopCount, size, layoutArray);
				loopCount++;
				int numOfHiddenDisplayitem = 0;
				for (int i = 0; i < idmc.length; i++) {
					if (idmc[i] instanceof Displayitem) {
						Displayitem ditem = (Displayitem) idmc[i];
						if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
							numOfHiddenDisplayitem ++;
						}
					}
				}
				// The length also counts links and other non-displayitem choices, so a group
				// holding any of them clears the flag even if its displayitems are all hidden.
				if (idmc.length != numOfHiddenDisplayitem) {
					isAllHiddenFlag = false;
				}
			}
			// コンテンツ部
			StringBuilder tsb = new StringBuilder();
			// Rows go into the separate buffer tsb so that the loop opening from gTemplate2, which
			// needs parentname from these calls, can still be written to sb ahead of them;
			// loopCount restarts at 0 so each group gets the same index as in the header pass.
			loopCount = 0;
			for (Iterator<List<IDisplaymodelChoice>> it = multiColumnList.iterator(); it.hasNext(); ) {
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);
				String ret = createContent(idmc, tsb, pimc, attrMap, loopCount, size, layoutArray);
				// Only the first non-null name is kept; later groups cannot change the element
				// name used for the loop.
				if (ret != null && parentname == null) {
					parentname = ret;
				}
				loopCount++;
			}
			// The loop is opened here only when no header call opened it and at least one group
			// has a visible item; when every group is hidden nothing is opened here.
			if (! isOutputBeginForEachElement && ! isAllHiddenFlag) {
				// 先頭の共有領域にc:forEachを記述する
				gTemplate2(sb, parentname);
			}
			// The buffered rows follow the loop opening, so the forEach encloses them.
			sb.append(tsb);
			// hiddenitemをhiddenlistに登録
			for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
				if (idmc instanceof Displayitem) {
					Displayitem _ditem = (Displayitem) idmc;
					if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
						hiddenlist.add(_ditem);
					}
				}
			}
		} else {
			// Without groups the whole content array forms one header pass and one content pass,
			// as index 0 of 1 group; this createHeader overload takes no layout array and its
			// result is not used, and rows go straight into sb.
			IDisplaymodelChoice[] idmc = displaymodel.getContent();
			createHeader(idmc, sb, insertPoint, fsb, pimc, 0, 1);
			parentname = createContent(idmc, sb, pimc, attrMap, 0, 1);
		}
		// The forEach close and the table end are written only when createContent reported an
		// element name; gEndTable itself runs in both modes for its gHiddenIfEnd call.
		if (parentname != null) {
			if (tplman == null) {
				// The DO NOT REMOVE markers and END_IGNORE_INDENT lines bracket the close of the
				// c:forEach opened earlier in this method's output.
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("<!--END_IGNORE_INDENT-->");
				sb.append("</c:forEach>");
				sb.append("<!--END_IGNORE_INDENT-->");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
				sb.append("<!--END_IGNORE_INDENT-->");
			}
			gEndTable(sb);
		}

		// Hidden items are rendered into a scratch buffer first so that their own loop is written
		// only if gHiddenlist produced output.
		StringBuilder sb_hiddenlist = new StringBuilder();
		gHiddenlist(sb_hiddenlist);
		if (sb_hiddenlist.length() > 0) {
			if (tplman == null) {
				// A second c:forEach over the same collection, using the same __position status
				// name, repeats the hidden fields once per element after the table.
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

		// In template mode the result of tplman is appended last, after any hidden-item markup.
		if (tplman != null) {
			sb.append(tplman.getResult());
		}
	}

	/**
	 * Emits nothing, so fsb ends with the action links.
	 */
	@Override
	protected void gAfterActionLink(StringBuilder sb) {}

	/**
	 * Ends the header section and opens the row loop: </thead>, <tbody>, then a c:forEach whose
	 * var is the element name, whose status is __position and whose items are that property,
	 * converted by convertELProperty, of the match target's EL id. The output of
	 * setContainer2Request4getControlTypeMethod is placed inside the same DO NOT REMOVE markers.
	 * Template mode writes nothing here.
	 */
	@Override
	protected void gTemplate2(StringBuilder sb, String elementname) {
		if (tplman == null) {
			sb.append(comment("gTemplate2"));
		}
		if (tplman == null) {
			sb.append("</thead>");
			sb.append("<tbody>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("<c:forEach var=\"").append(elementname).append("\" ");
			sb.append("varStatus=\"__position\" items=\"${");
			sb.append(convertELId(getMatchTarget())).append(".").append(convertELProperty(elementname));
			sb.append("}\">");
			setContainer2Request4getControlTypeMethod(elementname, sb);
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}

	/**
	 * Writes the cells of one row into tb0 by walking the choices in order. A link becomes forward
	 * markup keyed by its name or, when that is empty, by its forward; a hidden displayitem goes
	 * to hiddenlist; a displayitem with a blank name gives an empty cell; any other displayitem is
	 * wrapped in its ifLogon parts and a null-check c:if around the control from gModelitem. Each
	 * rendered displayitem is appended to processedDisplayitemList, and attrMap goes with each
	 * item through createAttrMap.
	 */
	@Override
	protected void createContent0(
			IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc,
			Map<String, Object> attrMap, List<Displayitem> processedDisplayitemList, StringBuilder tb0) {
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				Link link = (Link) idmc[i];
				StringBuilder _sb = new StringBuilder();
				gForward(_sb, link, pmodel, createAttrMap(link, attrMap));
				String _str = _sb.toString();
				// Forward markup that is empty or only whitespace is dropped, so a link with
				// nothing to show leaves no fragment.
				if (_str.length() > 0 && ! StringUtil.isWhitespace(_str)) {
					String _name = link.getName();
					if (_name == null || _name.length() == 0) {
						_name = link.getForward();
					}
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
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					hiddenlist.add(ditem);
				} else {
					String name = ditem.getName();
					if (StringUtils.isBlank(name)) {
						if (tplman == null) {
							// A blank-named item still takes a column in raw mode, matching the
							// &nbsp; header cell written for it by gDisplayRowNameMain; template
							// mode emits nothing for it.
							tb0.append("<td>&nbsp;</td>");
						}
					} else {
						Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
						if (pitem == null) {
							// An unknown name is logged and the item skipped, leaving no cell for
							// it in the row.
							logger.error("Illegal displayitem, model " + pmodel.getId() + " has no modelitem " + name + ".");
						} else {
							// _name, not the displayitem name, keys the fragments and the EL
							// property tested below.
							String _name = createSelectName(ditem, pitem);
							JspComponent_ifLogon jcl = new JspComponent_ifLogon(
									ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
									ditem.getLabel(), idref, this);
							// The ifLogon parts wrap the whole cell: the before part precedes the
							// null check and the after part follows its close.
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
									tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon", _sb0.toString());
								}
							}
							// Decides whether the guard also needs fn:length(...) > 0. It is true
							// only for a store item that is multiple, masterref or storeref and
							// has a hidden or readonly control. It is then cleared when a non-ref
							// relation of type search exists with a readonly but no hidden
							// control, or when that relation is missing or of another type but a
							// ref relation exists. Example: a multiple item with a hidden control
							// and a search relation keeps the check; the same item with only a
							// readonly control drops it.
							boolean needsLengthCheck = false;
							// The store model's item of the same name decides the check, not the
							// page model item.
							Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(), AppSchemaUtil.getStoreModel(pmodel));
							if (mitem != null && (mitem.getMultiple() || "masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType()))) {
								needsLengthCheck = true;
								Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
								Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
								if (control_hidden == null && control_readonly == null) {
									needsLengthCheck = false;
								} else {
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
								}
							}
							StringBuilder _sb0 = new StringBuilder();
							StringBuilder _sb1 = new StringBuilder();
							// The cell is emitted only when the row's property, read from the loop
							// variable named by getParentName(), is non-null; _sb1 holds the
							// matching close.
							_sb0.append("<c:if test=\"${");
							_sb0.append(getParentName());
							_sb0.append(".");
							_sb0.append(convertELProperty(_name));
							_sb0.append(" != null");
							_sb1.append("</c:if>");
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
								tplman.addContent(getMatchTarget() + "." + _name + ".pre_control", _sb0.toString());
							}
							String id = AppSchemaUtil.getParentPart(pitem.getName());
							// The item is recorded before the colspan skip, so only the spanning
							// item, not the blanks it absorbs, appears in the list.
							processedDisplayitemList.add(ditem);
							int colspan = ditem.getColspan();
							// A colspan above 1 may swallow the following colspan - 1 choices, but
							// only when each of them that exists is a displayitem with a blank
							// name; any link or named item cancels the skip, while positions past
							// the array end do not. Example: colspan 3 at i = 2 checks i = 3 and
							// 4; if both are blank, i becomes 4 and the loop resumes at 5.
							if (colspan > 0) {
								boolean useSkip = true;
								int skip = colspan - 1;
								for (int k = i + 1, limit = i + colspan; k < limit; k++) {
									if (k < idmc.length) {
										if (! (idmc[k] instanceof Displayitem)) {
											useSkip = false;
											break;
										}
										Displayitem n_ditem = (Displayitem) idmc[k];
										if (StringUtils.isNotBlank(n_ditem.getName())) {
											useSkip = false;
											break;
										}
									}
								}
								if (useSkip) {
									i += skip;
								}
							}
							// The control is written after the skip is decided; id is the parent
							// part of the model item name.
							gModelitem(tb0, ditem, pmodel, createAttrMap(ditem, attrMap), id);
							if (tplman == null) {
								insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_control", _sb1);
								tb0.append(_sb1.toString());
							} else {
								insertWagbyCommentInTemplate(_sb1);
								tplman.addContent(getMatchTarget() + "." + _name + ".post_control", _sb1.toString());
							}
							// The after part closes the ifLogon block opened before the null
							// check, outside the c:if.
							if (jcl_src1 != null && jcl_src1.length() > 0) {
								_sb0 = new StringBuilder();
								_sb0.append(jcl_src1);
								if (tplman == null) {
									insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon", _sb0);
									tb0.append(_sb0.toString());
								} else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon", _sb0.toString());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the frame around the header. In raw mode it first sets _<element> from the match
	 * target and request-scoped __<element> from its store model, falling back to the literal
	 * value null when evaluation throws. Then it writes an anchor, the label block and the
	 * container table up to <thead>. With a field set the frame is a field box or TitlePane, or
	 * nothing at all when tabs are used; otherwise it is an outer display_table row with a label
	 * th and a td.
	 */
	@Override
	protected void gDisplayRowNameContainer(
			StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel, String elementname) {
		if (tplman == null) {
			String target = convertELId(getMatchTarget());
			sb.append(comment("gDisplayRowName"));
			// c:catch turns an EL error into _exception, so a missing property sets the fallback
			// instead of failing the page.
			sb.append("<c:catch var=\"_exception\">");
			sb.append("<c:set var=\"_").append(elementname).append("\" value=\"${");
			sb.append(target).append(".").append(convertELProperty(elementname));
			sb.append("}\"/>");
			sb.append("</c:catch>");
			sb.append("<c:if test=\"${_exception != null}\">");
			sb.append("<c:set var=\"_").append(elementname).append("\" value=\"null\"/>");
			sb.append("</c:if>");
			sb.append("<c:catch var=\"__exception\">");
			sb.append("<c:set var=\"__").append(elementname).append("\" value=\"${");
			// __<element> takes the first element, index [0], of the property on the store model
			// id and is request scoped, unlike _<element>.
			sb.append(AppSchemaUtil.getStoreModelId(target)).append(".").append(convertELProperty(elementname));
			sb.append("[0]}\" scope=\"request\"/>");
			sb.append("</c:catch>");
			sb.append("<c:if test=\"${__exception != null}\">");
			sb.append("<c:set var=\"__").append(elementname).append("\" value=\"null\" scope=\"request\"/>");
			sb.append("</c:if>");
		}
		// search model id
		Model smodel = null;
		// smodel here is the model that the page model's idref resolves to; its id, or an empty
		// string when there is none, is the first argument of jfc:getControlType2.
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model) node;
		}
		String sid = smodel != null ? smodel.getId() : "";
		Modelitem pitem = null;
		String plabel = displaymodel.getLabel();
		if (plabel == null || plabel.length() == 0) {
			// With no display model label, the label of the modelitem named like the element is
			// used. The label key below uses the element name.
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

		// The anchor is named after the parent part of the first displayitem's name; no anchor is
		// written when there is no displayitem.
		Displayitem ditem = getFirstDisplayitem();
		if (tplman == null) {
			if (ditem != null) {
				sb.append("<a name=\"").append(AppSchemaUtil.getParentPart(ditem.getName())).append("\"></a>");
			}
		}
		if (displaymodel.getUseFieldSet()) {
			// With tabs nothing is written for the label and no resource key is registered.
			if (displaymodel.getUseTab()) {
			} else {
				// The key comes from the label alone here, while the table layout below builds it
				// from elementname and the label.
				String rkey = createResourceKey(plabel);
				JFCAppResourceGenerator.put(rkey, plabel);
				if (tplman == null) {
					// A plain field box is used unless groupLayout is titlePane or the model is
					// foldable; the TitlePane opening stops inside its title attribute so the
					// label message lands in it, and is completed after the label.
					if (! "titlePane".equals(displaymodel.getGroupLayout()) && ! displaymodel.getFoldable()) {
						sb.append("<div class=\"field_box\">");
						sb.append("<h4 class=\"field_box_label\">");
					} else {
						StringBuilder id = new StringBuilder();
						// The pane id joins jfc, the capitalised action type, capFirst of the
						// action idref, the capitalised parent name and TitlePane.
						id.append("jfc")
							.append(StringUtils.capitalize(action.getType()))
							.append(SourceGenerator.capFirst(action.getIdref()))
							.append(StringUtils.capitalize(getParentName()))
							.append("TitlePane");
						sb.append("<div id=\"").append(id.toString()).append("\" data-dojo-type=\"wagby/TitlePane\"")
								.append(" data-dojo-props=\"title: '");
					}
				}
				StringBuilder sb0 = new StringBuilder();
				sb0.append("<fmt:message key=\"");
				sb0.append(rkey);
				sb0.append("\"/>");
				if (tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
					sb.append(sb0.toString());
				}
				else {
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(getMatchTarget() + "." + elementname + ".label", sb0.toString());
				}
				if (tplman == null) {
					if (! "titlePane".equals(displaymodel.getGroupLayout()) && ! displaymodel.getFoldable()) {
						sb.append("</h4>");
					} else {
						// The pane starts open unless the displaymodel is folded.
						sb.append("', open: ").append(! displaymodel.getFolded()).append(", persist: true")
							.append("\" style=\"margin-top: 3px;\">");
					}
				}
			}
		} else {
			if (tplman == null) {
				// gBeginTable gets these defaults together with the displaymodel through
				// createAttrMap.
				attrMap.put("class", "display_table");
				attrMap.put("width", "100%");
				attrMap.put("cellspacing", "1");
				gBeginTable(sb, createAttrMap(displaymodel, attrMap));
				sb.append("<tr>");
				// <th> : BEGIN
				sb.append("<c:choose>");
				// thclass is chosen at request time: display_label_readonly when the container's
				// control type is Readonly, otherwise display_label; later header cells read this
				// same page variable, which gDisplayRowName_item overwrites per item.
				sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
				sb.append(sid);
				sb.append("','");
				sb.append(pmodel.getId());
				sb.append("','");
				sb.append(elementname);
				sb.append("'");
				sb.append(") == 'Readonly'}\">");
				sb.append("<c:set var=\"thclass\" value=\"").append(labelclass).append("_readonly\"/>");
				sb.append("</c:when>");
				sb.append("<c:otherwise>");
				sb.append("<c:set var=\"thclass\" value=\"").append(labelclass).append("\"/>");
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");
				sb.append("<th");
				sb.append(gAttrTag("class", "${thclass}"));
				sb.append(">");
			}
			String rkey = createResourceKey(elementname, plabel);
			JFCAppResourceGenerator.put(rkey, plabel);
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<fmt:message key=\"");
			sb0.append(rkey);
			sb0.append("\"/>");
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + elementname + ".label", sb0.toString());
			}
			if (tplman == null) {
				sb.append("</th>");
				// <td> : BEGIN
				sb.append("<td");
				sb.append(gAttrTag("class", "display_field_inner"));
				sb.append(">");
			}
		}
		if (tplman == null) {
			// The container div class ends with the displaymodel's overflow value, and the size
			// from getDisplaymodelSize becomes an inline style only when non-blank; the inner
			// table's <thead> stays open for the header rows.
			String display_container = "display_container_div_" + displaymodel.getOverflow();
			sb.append("<div class=\"").append(display_container).append("\"");
			String size = getDisplaymodelSize(displaymodel);
			if (StringUtils.isNotBlank(size)) {
				sb.append(" style=\"").append(size).append("\"");
			}
			sb.append(">").append(CR);
			sb.append("<table");
			sb.append(gAttrTag("cellspacing", "1"));
			sb.append(gAttrTag("width", "100%"));
			sb.append(gAttrTag("class", "display_container_table"));
			sb.append(">");
			sb.append("<thead>");
		}
	}

	/**
	 * Writes the header rows for the given displayitems. Labels in brackets such as [Group/Name]
	 * form a grouped header: a first pass records, per first segment, the length of the run of
	 * consecutive bracketed items with that segment, and finds depth. The first row comes from
	 * gDisplayRowName_item per item and rows 1 to depth - 1 from gDisplayRowNameMain2nd. Without
	 * bracketed labels headerMap stays null and only one row is written.
	 */
	protected void gDisplayRowNameMain(
			StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel, String elementname) {
		gDisplayRowName_item_status status = new gDisplayRowName_item_status();
		Map<String, Integer> headerMap = null;
		int depth = 0;
		for (int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			// A label counts as grouped only when, after trimming, it starts with [ and ends with
			// ].
			if (labelname != null && labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
				String content = labelname.substring(1, labelname.length() - 1);
				if (headerMap == null) {
					headerMap = new LinkedHashMap<String, Integer>();
				}
				String s = null;
				// The group key is the text before the first slash; a label without a slash, or
				// with a slash in first place, uses its whole content.
				int ptr = content.indexOf("/");
				if (ptr > 0) {
					s = content.substring(0, ptr);
				} else {
					s = content;
				}
				// Only the first run of a key is counted; a later run with the same key is not
				// recounted. Example: [Price/Net], [Price/Tax], Name gives Price = 2, the count
				// stopping at Name because it is not bracketed.
				if (! headerMap.containsKey(s)) {
					int count = 1;
					for (int j = i + 1; j < ditems.length; j++) {
						Displayitem n_ditem = ditems[j];
						String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
						if (n_labelname != null && n_labelname.charAt(0) == '[' && n_labelname.charAt(n_labelname.length() - 1) == ']') {
							String n_content = n_labelname.substring(1, n_labelname.length() - 1);
							String n_s = null;
							int n_ptr = n_content.indexOf("/");
							if (n_ptr > 0) {
								n_s = n_content.substring(0, n_ptr);
							} else {
								n_s = n_content;
							}
							if (s.equals(n_s)) {
								count++;
							} else {
								break;
							}
						} else {
							break;
						}
					}
					headerMap.put(s, count);
				}
				// depth keeps the largest level count over all bracketed labels.
				depth = Math.max(depth, ptr > 0 ? ExcelFunction.PATTERN(content, "/") + 1 : 0);
			}
		}
		if (tplman == null) {
			sb.append("<tr>");
		}
		for (int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];
			if (StringUtils.isBlank(ditem.getName())) {
				if (tplman == null) {
					sb.append("<th");
					sb.append(gAttrTag("class", "${thclass}"));
					sb.append(">");
					sb.append("&nbsp;");
					sb.append("</th>");
				}
			} else {
				for (int j = 0; j < imc.length; j++) {
					if (imc[j] instanceof Modelitem) {
						Modelitem _pitem = (Modelitem) imc[j];
						if (_pitem.getName().equals(ditem.getName())) {
							// skip is the number of extra columns the header cell spans.
							int skip = gDisplayRowName_item(sb, smodel, _pitem, ditem, elementname, status, headerMap, depth);
							if (skip > 0) {
								boolean useSkip = true;
								// Without grouping the skip is applied only if none of the covered
								// items has a name, so named items keep their own header cells;
								// with grouping the span is always skipped. Example: skip 1 at i =
								// 0 with item 1 blank moves i to 1 and the loop goes on at 2.
								if (headerMap == null) {
									for (int k = i + 1, limit = i + (skip + 1); k < limit; k++) {
										if (k < ditems.length) {
											Displayitem n_ditem = ditems[k];
											if (StringUtils.isNotBlank(n_ditem.getName())) {
												useSkip = false;
											}
										}
									}
								}
								if (useSkip) {
									i += skip;
								}
							}
						}
					}
				}
			}
		}
		if (tplman == null) {
			sb.append("</tr>");
		}
		if (headerMap != null) {
			// Rows 1 through depth - 1 follow, and only the last is flagged so that it alone gets
			// tips, text and sort links. Example: depth 3 writes rows 1 and 2, with row 2 marked
			// last.
			for (int d = 1; d < depth; d++) {
				gDisplayRowNameMain2nd(sb, smodel, imc, ditems, displaymodel, elementname, d, (d == depth - 1));
			}
		}
	}

	/**
	 * One instance is shared by all gDisplayRowName_item calls of a single gDisplayRowNameMain
	 * call, so the add button is written at most once per such call.
	 */
	private class gDisplayRowName_item_status {
		boolean addButtonOutputFlag = false;
	}

	/**
	 * Writes one header cell for a model item and returns how many following items its colspan
	 * covers. The order is the ifLogon before part, an optional c:if for a hidden control, the
	 * thclass choice and th attributes, the label with tips and sort links, the add button, then
	 * the closes in reverse. skip is colspan - 1 when colspan exceeds 1, else 0, and it is
	 * computed only in raw mode, so template mode always returns 0.
	 */
	protected int gDisplayRowName_item(
			StringBuilder sb, Model smodel, Modelitem mitem, Displayitem ditem, String elementname,
			gDisplayRowName_item_status status, Map<String, Integer> headerMap, int depth) {
		int skip = 0;
		String sid = smodel != null ? smodel.getId() : "";
		IModelChoice[] simc = smodel.getContent();
		String id = getMatchTarget();
		Modelitem _pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
		Modelitem smitem = null;
		// smitem stays null when no store modelitem has the displayitem's name.
		for (int k = 0; k < simc.length; k++) {
			if (simc[k] instanceof Modelitem && ((Modelitem) simc[k]).getName().equals(ditem.getName())) {
				smitem = (Modelitem) simc[k];
				break;
			}
		}
		String _pname = AppSchemaUtil.getParentPart(mitem.getName());
		String _cname = AppSchemaUtil.getChildPart(mitem.getName());
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(
				ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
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
		// A hidden control wraps the whole cell in a c:if on the expression from
		// getHiddenJspExpression; isOutputControlHidden makes sure it is closed after </th>.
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
		// The header text falls back from the first value of labelname to the model item label and
		// then to its name; the last argument to getNthValue is true when no grouped labels exist.
		String th_label = ditem.getLabelname();
		if (th_label != null) {
			th_label = getNthValue(th_label, 0, (headerMap == null));
		}
		if (StringUtils.isBlank(th_label)) {
			th_label = mitem.getLabel();
		}
		if (th_label == null || th_label.length() == 0) {
			th_label = mitem.getName();
		}
		// Width comes from the first labelwidth value, else the displayitem width.
		String th_width = getNthValue(ditem.getLabelwidth(), 0, (headerMap == null));
		if (th_width == null || th_width.length() == 0) {
			th_width = ditem.getWidth();
		}
		String th_class = null;
		if (ditem.getLabelnowrap()) {
			th_class = "display_label_nowrap";
		} else {
			th_class = "display_label";
		}
		// Each Notnull child appends _notnull, and hasNotnull then appends it only if the class
		// does not already end with it. Example: display_label with one Notnull child becomes
		// display_label_notnull.
		IModelitemChoice[] imic = mitem.getContent();
		if (imic != null) {
			for (int k = 0; k < imic.length; k++) {
				if (imic[k] instanceof Notnull) {
					th_class += "_notnull";
				}
			}
		}
		Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), smodel);
		if (AppSchemaUtil.hasNotnull(_pitem, sitem)) {
			if (! th_class.endsWith("_notnull")) {
				th_class += "_notnull";
			}
		}
		if (tplman == null) {
			// A displayitem that is readonly by type or flag gets the _readonly class at
			// generation time; otherwise the class is chosen at request time and is _readonly when
			// either the container or this item has control type Readonly.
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
				sb.append("') == 'Readonly' or ");
				sb.append("jfc:getControlType2(pageContext.request,'");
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
			// The cell spans the larger of the displayitem colspan and, for a label [Group/...],
			// the run length counted for Group. Example: colspan 1 with Group counted 3 gives
			// colspan 3 and skip 2.
			int colspan = ditem.getColspan();
			int headerMapColspan = -1;
			if (headerMap != null) {
				String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
				if (labelname != null && labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
					String content = labelname.substring(1, labelname.length() - 1);
					String s = null;
					int ptr = content.indexOf("/");
					if (ptr > 0) {
						s = content.substring(0, ptr);
						headerMapColspan = headerMap.get(s);
						if (headerMapColspan > colspan) {
							colspan = headerMapColspan;
						}
					}
				}
			}
			if (colspan > 1) {
				sb.append(gAttrTag("colspan", Integer.toString(colspan)));
				skip = colspan - 1;
			}
			int rowspan = ditem.getRowspan();
			// With grouping, an item that does not head a group span, including one without a
			// slash group, spans all depth header rows; an item whose group count sets its colspan
			// keeps its own rowspan, as the lower rows hold its sub-labels. Example: depth 2 and a
			// plain Name label give rowspan 2.
			if (headerMap != null && (headerMapColspan == -1 || headerMapColspan < colspan)) {
				rowspan = depth;
			}
			if (rowspan > 1) {
				sb.append(gAttrTag("rowspan", Integer.toString(rowspan)));
			}
			String labelheight_ = getNthValue(ditem.getLabelheight(), 0, (headerMap == null));
			// A negative label height drops the attribute; NumberUtils.toInt gives 0 for text that
			// is not a number, so such text is kept.
			if (StringUtils.isNotEmpty(labelheight_)) {
				int n = NumberUtils.toInt(labelheight_);
				if (n < 0) {
					labelheight_ = null;
				}
			}
			if (labelheight_ != null) {
				sb.append(gAttrTag("height", labelheight_));
			}
			String labelAlign = getNthValue(ditem.getThalign(), 0, (headerMap == null));
			if (StringUtils.isNotBlank(labelAlign)) {
				sb.append(gAttrTag("align", labelAlign));
			}
			String labelVAlign = getNthValue(ditem.getThvalign(), 0, (headerMap == null));
			if (StringUtils.isNotBlank(labelVAlign)) {
				sb.append(gAttrTag("valign", labelVAlign));
			}
			String labelstyle = ditem.getLabelstyle();
			if (StringUtils.isNotBlank(labelstyle)) {
				sb.append(gAttrTag("style", labelstyle));
			}
			sb.append(">");
		}

		sb0 = new StringBuilder();
		// Autokey items get an empty label; their cell can hold only the add button below.
		if (smitem == null || ! smitem.getAutokey()) {
			String rkey = createResourceKey(_cname, th_label);
			JFCAppResourceGenerator.put(rkey, th_label);
			StringBuilder sb1 = new StringBuilder();
			sb1.append("<fmt:message key=\"");
			sb1.append(rkey);
			sb1.append("\"/>");
			boolean isLayouted = false;
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			// Bracketed labels skip tips, text and sort links on this row; gDisplayRowNameMain2nd
			// adds them on the last lower row.
			if (labelname != null && labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
				isLayouted = true;
			}
			if (! isLayouted) {
				gStartElement_addTips(sb1, ditem, mitem);
				gStartElement_addText(sb1, ditem, mitem);
			}
			// The label message is written only in raw mode, so the .label fragment registered
			// below holds just the sort-link markup.
			if (tplman == null) {
				sb.append(sb1.toString());
			}
			if (! isLayouted) {
				// The item's sortbutton setting is used only for a store item that is not
				// auto-calculated and not all transient in its container; the none setting makes
				// gOutputSortableAnchor return without output, and an all-transient item gets no
				// call at all. The sort state is read from element [0] of the parent container
				// property.
				if (smitem != null && ! AppSchemaUtil.hasAutocalc(smitem, true)) {
					boolean isAllTransient = AppSchemaUtil.isAllTransientInContainer(smitem, smodel);
					if (! isAllTransient) {
						gOutputSortableAnchor(sb0, _cname, th_label, _pname, convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]", ditem.getSortbutton());
					}
				} else {
					gOutputSortableAnchor(sb0, _cname, th_label, _pname, convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]", "none");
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

		// Only the first autokey item of the pass gets the button, and only when multipleAddButton
		// is set and the show condition is not false. The message key is the common add key, a
		// resource key made from a plain label or, for a label holding an EL expression, a
		// jfc:buttonControl_label expression when a method name for it exists.
		if (smitem != null && smitem.getAutokey() && ! status.addButtonOutputFlag) {
			if (displaymodel.getMultipleAddButton()) {
				String showcondition = ditem.getAddbuttonshowcondition();
				if (! "false".equalsIgnoreCase(showcondition)) {
					String rkey = null;
					String addbuttonlabel = ditem.getAddbuttonlabel();
					if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
						rkey = "__jfc_common.link.button.add";
					} else {
						if (! isIncludeELExpr(addbuttonlabel)) {
							rkey = createResourceKey(_cname + ".addbutton", addbuttonlabel);
							JFCAppResourceGenerator.put(rkey, addbuttonlabel);
						}
						else {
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
						// The fragment key ends with the message key, so different labels give
						// different keys.
						insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + "." + rkey, sb0);
						sb.append(sb0.toString());
					} else {
						insertWagbyCommentInTemplate(sb0);
						tplman.addContent(getMatchTarget() + "." + mitem.getName() + "." + rkey, sb0.toString());
					}
				}
			}
		}

		// <th> : END
		if (tplman == null) {
			sb.append("</th>");
		}
		// Closes the hidden-control c:if outside </th>, mirroring its opening before the thclass
		// choice.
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
	 * Writes header row number depth of a grouped header; here depth is the row index, not the
	 * total used by gDisplayRowNameMain. For each bracketed label with a slash and more than depth
	 * segments, the segment at depth becomes the cell text, and consecutive items sharing it are
	 * merged by colspan and skipped. Items with too few segments get no cell in this row.
	 */
	protected void gDisplayRowNameMain2nd(
			StringBuilder sb, Model smodel, IModelChoice[] imc, Displayitem[] ditems,
			Displaymodel displaymodel, String elementname, int depth, boolean isLast) {
		IModelChoice[] simc = smodel.getContent();
		Modelitem pitem = null;
		if (elementname != null && imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					pitem = (Modelitem) imc[i];
					if (elementname.equals(pitem.getName())) {
						break;
					}
				}
			}
		}
		if (tplman == null) {
			sb.append("<tr>");
		}
		for (int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			if (labelname != null && labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
				String content = labelname.substring(1, labelname.length() - 1);
				int ptr = content.indexOf("/");
				if (ptr > 0) {
					// Example: [Price/Tax/Rate] gives Tax at depth 1 and Rate at depth 2.
					String[] tokens = content.split("/");
					if (tokens.length > depth) {
						labelname = tokens[depth];
						if (tplman == null) {
							sb.append("<th");
						}
						for (int j = 0; j < imc.length; j++) {
							if (imc[j] instanceof Modelitem) {
								Modelitem _pitem = (Modelitem) imc[j];
								if (_pitem.getName().equals(ditem.getName())) {
									String _pname = AppSchemaUtil.getParentPart(_pitem.getName());
									String _cname = AppSchemaUtil.getChildPart(_pitem.getName());
									Modelitem smitem = null;
									for (int k = 0; k < simc.length; k++) {
										if (simc[k] instanceof Modelitem && ((Modelitem) simc[k]).getName().equals(_pitem.getName())) {
											smitem = (Modelitem) simc[k];
											break;
										}
									}
									String th_width = getNthValue(ditem.getLabelwidth(), depth, isLast);
									if (th_width == null || th_width.length() == 0) {
										th_width = getNthValue(ditem.getWidth(), depth, isLast);
									}
									String th_class = null;
									if (ditem.getLabelnowrap()) {
										th_class = "display_label_nowrap";
									} else {
										th_class = "display_label";
									}
									IModelitemChoice[] imic = _pitem.getContent();
									if (imic != null) {
										for (int k = 0; k < imic.length; k++) {
											if (imic[k] instanceof Notnull) {
												th_class += "_notnull";
											}
										}
									}
									Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), smodel);
									if (AppSchemaUtil.hasNotnull(_pitem, sitem)) {
										if (! th_class.endsWith("_notnull")) {
											th_class += "_notnull";
										}
									}
									sb.append(gAttrTag("class", th_class));
									if (th_width != null && th_width.length() > 0) {
										sb.append(gAttrTag("width", th_width));
									}
									int colspan = 0;
									// The span starts at the current item and counts later
									// bracketed items whose segment at this depth matches; a
									// bracketed item without a slash or with another segment ends
									// it, while unbracketed items are passed over. Example:
									// [A/B/X], [A/B/Y] at depth 1 both give B, so colspan is 2 and
									// i advances past the second.
									for (int k = i; k < ditems.length; k++) {
										Displayitem n_ditem = ditems[k];
										String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
										if (n_labelname != null && n_labelname.charAt(0) == '[' && n_labelname.charAt(n_labelname.length() - 1) == ']') {
											String n_content = n_labelname.substring(1, n_labelname.length() - 1);
											int n_ptr = n_content.indexOf("/");
											if (n_ptr > 0) {
												String[] n_tokens = n_content.split("/");
												if (n_tokens.length > depth && labelname.equals(n_tokens[depth])) {
													colspan ++;
												}
												else {
													break;
												}
											}
											else {
												break;
											}
										}
									}
									if (colspan > 1) {
										sb.append(gAttrTag("colspan", Integer.toString(colspan)));
										i += colspan - 1;
									}
									String labelheight_ = getNthValue(ditem.getLabelheight(), depth, isLast);
									if (StringUtils.isNotEmpty(labelheight_)) {
										int n = NumberUtils.toInt(labelheight_);
										if (n < 0) {
											labelheight_ = null;
										}
									}
									if (labelheight_ != null) {
										sb.append(gAttrTag("height", labelheight_));
									}
									String labelAlign = getNthValue(ditem.getThalign(), depth, isLast);
									if (StringUtils.isNotBlank(labelAlign)) {
										sb.append(gAttrTag("align", labelAlign));
									}
									String labelVAlign = getNthValue(ditem.getThvalign(), depth, isLast);
									if (StringUtils.isNotBlank(labelVAlign)) {
										sb.append(gAttrTag("valign", labelVAlign));
									}
									sb.append(">");

									// The resource key uses the full item name plus this level's
									// label, so each level has its own message.
									String rkey = createResourceKey(_pitem.getName(), labelname);
									JFCAppResourceGenerator.put(rkey, labelname);
									StringBuilder sb0 = new StringBuilder();
									sb0.append("<fmt:message key=\"");
									sb0.append(rkey);
									sb0.append("\"/>");
									// Tips, text and sort links appear only on the last lower row,
									// under the leaf label.
									if (isLast) {
										gStartElement_addTips(sb0, ditem, _pitem);
										gStartElement_addText(sb0, ditem, _pitem);
										if (smitem != null && ! AppSchemaUtil.hasAutocalc(smitem, true)) {
											gOutputSortableAnchor(sb0, _cname, labelname, _pname, convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]", ditem.getSortbutton());
										} else {
											gOutputSortableAnchor(sb0, _cname, labelname, _pname, convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]", "none");
										}
									}
									if (tplman == null) {
										insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".label", sb0);
										sb.append(sb0.toString());
									} else {
										insertWagbyCommentInTemplate(sb0);
										tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".label", sb0.toString());
									}
									// Stops at the first model item with the displayitem's name.
									break;
								}
							}
						}
						if (tplman == null) {
							sb.append("</th>");
						}
					}
				}
			}
		}
		if (tplman == null) {
			sb.append("</tr>");
		}
	}

	/**
	 * Writes the add button for a new row inside a c:if that requires both the container and the
	 * item to be not Readonly, preceded by a show condition joined with and when one is set. That
	 * condition is a jfc:buttonControl_conditionMulti call with the current __position.index when
	 * a method name is found, or else the raw condition text. smitem's name must contain a slash,
	 * and the part before the first one is the node name.
	 */
	protected void gOutputAddButton(StringBuilder sb0, Model smodel, Modelitem smitem, Modelitem mitem, Displayitem ditem, String elementname, String id, String rkey, String addbuttonlabel) {
		String sid = smodel != null ? smodel.getId() : "";
		String parentname = getParentName();
		Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);
		String nodename = smitem.getName().substring(0, smitem.getName().indexOf("/"));
		sb0.append("<c:if test=\"");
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
		sb0.append("') != 'Readonly'");
		sb0.append(" and ");
		sb0.append("jfc:getControlType2(pageContext.request,'");
		sb0.append(sid);
		sb0.append("','");
		sb0.append(pmodel.getId());
		sb0.append("','");
		sb0.append(mitem.getName());
		sb0.append("'");
		sb0.append(") != 'Readonly'");
		sb0.append("}");
		sb0.append("\">");
		// With a positive maxOccurs on the parent container, disabled is set once the current
		// length reaches that maximum. Example: maxOccurs 5 with 5 rows disables the button.
		if (parentsmitem.getMaxOccurs() > 0) {
			sb0.append("<c:set var=\"disabled\" value=\"\"/>");
			sb0.append("<c:if test=\"${fn:length(");
			sb0.append(convertELId(getMatchTarget()));
			sb0.append(".");
			sb0.append(convertELProperty(parentname));
			sb0.append(") >= " + parentsmitem.getMaxOccurs() + "}\">");
			sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
			sb0.append("</c:if>");
		}

		StringBuilder elementId = new StringBuilder();
		// The button name is btnAdd_, the id, a slash, the node name and [0] passed through
		// convertJavaVariableString, and setScrollPosition gets the same name.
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

		StringBuilder onclickCode = new StringBuilder();
		// The action name carries a: and the next index, length + 1, computed in EL at request
		// time. Example: with 2 rows the index part is a:3.
		onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Add_");
		onclickCode.append(convertJavaVariableString(id + "/" + nodename + "["));
		onclickCode.append(convertJavaVariableString("a:"));
		onclickCode.append("${fn:length(").append(convertELId(getMatchTarget())).append(".");
		onclickCode.append(convertELProperty(parentname)).append(")+1}");
		onclickCode.append(convertJavaVariableString("]")).append("', true);");
		onclickCode.append("setScrollPosition('").append(elementId.toString()).append("');");

		String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction() : null;
		// The tag call sits in a scriptlet try/catch that prints the stack trace, so an exception
		// from the tag does not end the page.
		sb0.append("<% try { %>");
		sb0.append("<tags:display_button");
		sb0.append(" name=\"").append(elementId.toString()).append("\"");
		// A key that is an EL expression goes in message to be evaluated; a plain key goes in
		// messageKey.
		if (rkey.startsWith("${")) {
			sb0.append(" message=\"").append(rkey).append("\"");
		} else {
			sb0.append(" messageKey=\"").append(rkey).append("\"");
		}
		sb0.append(" type=\"button\"");
		sb0.append(" onclick=\"").append(onclickCode.toString()).append("\"");
		if (StringUtils.isNotBlank(enterKeyAction)) {
			sb0.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
		}
		if (parentsmitem.getMaxOccurs() > 0) {
			sb0.append(" disabled=\"${disabled}\"");
		}
		// The tab index is written for positive values and for -1; 0 and other negatives leave it
		// out.
		if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
			sb0.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
		}
		sb0.append("/>");
		sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
		sb0.append("</c:if>");
	}

	/**
	 * Writes the sort controls for column name. id is an EL path whose sortable property is a
	 * space-separated list of names and whose order property is compared with normal. When name is
	 * in that list, the current direction shows as a plain image and the other as a clickable one;
	 * otherwise both are clickable. Each clickable image sets SENDACTION.name to action_Sort_ plus
	 * the name, with :DESC for reverse, points the form at the presentation URL and records the
	 * scroll position.
	 */
	protected void gOutputSortableAnchor(
			StringBuilder sb, String name, String label, String pname, String id, String sortbutton) {
		// The URL is the presentation filename, or its idref when that is empty, plus .do; for
		// example, x gives x.do.
		String url = presentation.getFilename();
		if (url == null || url.length() == 0) {
			url = presentation.getIdref();
		}
		url = url + ".do";
		// A null sortbutton counts as both; any other value, such as none, writes nothing.
		if (sortbutton != null && ! "both".equals(sortbutton)) {
			return;
		}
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
		String sortNormalId = "sortNormal_" + name; // default order
		String sortReverseId = "sortReverse_" + name; // desc order
		sb.append("<c:when test=\"${__display_sortlink == 'true'}\">");
		sb.append("<c:choose>");
		// normal sort is clicked
		sb.append("<c:when test=\"${").append(id).append(".order == 'normal'}\">");
		sb.append("<img id=\"").append(sortNormalId).append("\" src=\"img/sortmarkNormal.png\" border=\"0\"/>");
		// provide reverse sort link
		sb.append("<input type=\"image\" id=\"").append(sortReverseId).append("\" name=\"").append(sortReverseId).append("\" src=\"img/sortmarkReverse.png\"");
		sb.append(" tabindex=\"-1\" onClick=\"SENDACTION.name='action_Sort_").append(name).append(":DESC").append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
		sb.append("</c:when>");
		// reverse sort is clicked
		sb.append("<c:otherwise>");
		// provide noraml sort link
		sb.append("<input type=\"image\" id=\"").append(sortNormalId).append("\" name=\"").append(sortNormalId).append("\" src=\"img/sortmarkNormal.png\"");
		sb.append(" tabindex=\"-1\" onClick=\"SENDACTION.name='action_Sort_").append(name).append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
		sb.append("<img id=\"").append(sortReverseId).append("\" src=\"img/sortmarkReverse.png\" border=\"0\"/>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
		sb.append("</c:when>");
		// no sort is clicked
		sb.append("<c:otherwise>");
		// provide both sort link
		sb.append("<input type=\"image\" id=\"").append(sortNormalId).append("\" name=\"").append(sortNormalId).append("\" src=\"img/sortmarkNormal.png\"");
		sb.append(" tabindex=\"-1\" onClick=\"SENDACTION.name='action_Sort_").append(name).append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
		sb.append("<input type=\"image\" id=\"").append(sortReverseId).append("\" name=\"").append(sortReverseId).append("\" src=\"img/sortmarkReverse.png\"");
		sb.append(" tabindex=\"-1\" onClick=\"SENDACTION.name='action_Sort_").append(name).append(":DESC").append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	}

	/**
	 * Closes, in reverse order, what gDisplayRowNameContainer and gTemplate2 opened: tbody, the
	 * inner table and container div, then the field box or TitlePane div, or else the outer td, tr
	 * and table. The tab case closes nothing more, matching its empty opening, and gHiddenIfEnd
	 * runs in both modes.
	 */
	@Override
	protected void gEndTable(StringBuilder sb) {
		if (tplman == null) {
			sb.append("</tbody>");
			// field inner : BEGIN
			sb.append("</table>");
			sb.append("</div>");
			// field inner : END
			if (displaymodel.getUseFieldSet()) {
				if (displaymodel.getUseTab()) {
				} else {
					sb.append("</div>");
				}
			} else {
				sb.append("</td>");
				sb.append("</tr>");
				// <tr> : END
				sb.append("</table>");
			}
		}
		gHiddenIfEnd(sb);
	}

	/**
	 * Opens the data cell for one displayitem and always returns true. On insert, update and copy
	 * screens an item with a readonly control may take the look of the show screen: the first show
	 * presentation holding a displayitem of the same name supplies align and valign. When these
	 * differ from this item's, a c:choose writes a td with the show values when the control type
	 * is Readonly at request time and a td with this item's values otherwise; only one branch
	 * runs, and both get the same style and title.
	 */
	@Override
	protected boolean gStartElement(
			StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id,
			Map<String, Object> attrMap) {
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		boolean needsChangeAlign = false;
		String n_align = ditem.getAlign();
		String n_valign = ditem.getValign();
		String s_align = null;
		String s_valign = null;
		String actionType = getActionType();
		if (control != null && ("insert".equals(actionType) || "update".equals(actionType) || "copy".equals(actionType))) {
			Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, pmodel.getIdref(), "show");
			if (showAction != null) {
				Presentation[] _presentations = AppSchemaUtil.getPresentation(project, showAction);
				if (_presentations != null) {
					Displayitem s_ditem = null;
					for (Presentation _presentation : _presentations) {
						s_ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
						if (s_ditem != null) {
							break;
						}
					}
					if (s_ditem != null) {
						s_align = s_ditem.getAlign();
						s_valign = s_ditem.getValign();
						if (! StringUtils.equals(n_align, s_align) || ! StringUtils.equals(n_valign, s_valign)) {
							needsChangeAlign = true;
						}
					}
				}
			}
		}
		// A copy of attrMap is edited, so the defaults below do not change the caller's map.
		Map<String, Object> attrMap2 = new LinkedHashMap<String, Object>(attrMap);
		if (tplman == null) {
			sb.append(comment("gStartElement"));
			if (needsChangeAlign) {
				Model smodel = AppSchemaUtil.getStoreModel(pmodel);
				String sid = smodel != null ? smodel.getId() : "";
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
		// Center is the default only when no align key is present; in the switched case the show
		// value, even if null, is already present.
		if (! attrMap2.keySet().contains("align")) {
			attrMap2.put("align", "center");
		}
		// width always comes from the displayitem, replacing any width in attrMap.
		attrMap2.put("width", ditem.getWidth());
		final String[] attrs = new String[]{
				"width", "height", "valign", "align", "nowrap", "colspan", "rowspan"
		};
		String rkey4tooltip = null;
		String tooltip = ditem.getTooltip();
		if (StringUtils.isNotBlank(tooltip)) {
			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
			// The tooltip key is built from the store model id, the item name and the action type,
			// so each screen type keeps its own tooltip text.
			rkey4tooltip = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(), ditem.getName() + ".tooltip." + getActionType(), tooltip);
			JFCAppResourceGenerator.put(rkey4tooltip, tooltip);
		}
		if (tplman == null) {
			StringBuilder sb_attrs = new StringBuilder();
			// The attributes are written directly to sb; sb_attrs holds only style and title so
			// both alternative cells can reuse them.
			gExpandAttrMap(attrMap2, attrs, sb);

			// 設定されたstyleプロパティを出力
			String stylePlace = ditem.getStylePlace();
			// Style goes on the cell when stylePlace is empty, around or all.
			if (StringUtils.isEmpty(stylePlace) || "around".equals(stylePlace) || "all".equals(stylePlace)) {
				String style = createStyle(pmodel, ditem, getActionType());
				if (style != null && style.length() > 0) {
					sb_attrs.append(gAttrTag("style", style));
				}
			}

			// The style and title attributes go on both alternative cells.
			if (rkey4tooltip != null) {
				sb_attrs.append(" title=\"<fmt:message key='").append(rkey4tooltip).append("'/>\"");
			}
			sb.append(sb_attrs);

			sb.append(">");
			// The second cell reverts align and valign to this item's own values, and
			// gStartElement_additional then receives these values.
			if (needsChangeAlign) {
				attrMap2.put("align", n_align);
				attrMap2.put("valign", n_valign);
				sb.append("</c:when>");
				sb.append("<c:otherwise>");

				// td start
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
	 * Autokey items are used only when the displayitem's addbutton is everyline; any other value,
	 * or null, gives false.
	 */
	@Override
	protected boolean getUseAutokeyitem(Displayitem ditem) {
		String addbutton = ditem.getAddbutton();
		if (addbutton != null && "everyline".equals(addbutton)) {
			return true;
		}
		return false;
	}
}
