/*
 * Generates the JSP body for a multi-row update screen, where the rows of a repeating container in
 * the parent model are rendered one per iteration with per-row action buttons. gTemplate opens the
 * permission guard and the hidden-control c:if. gAfterActionLink emits the header wrapper, an
 * empty-list placeholder and the opening c:forEach. gAfterContent and gHiddenIfEnd close these in
 * reverse order. The per-row add, clear, move, insert and remove buttons come from the
 * gStartElement_additional and gSetAutoKey hooks, and they depend on the loop status variable
 * __position. Each fragment is either appended to the output directly or, when tplman is set,
 * registered with the template manager under a key.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_update_multi2 extends JspBodyGenerator_update2 {

	/**
	 * Receives the errors logged when the container name does not match any model item of the
	 * parent model.
	 */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_update_multi2.class.getName());

	/**
	 * Passes every argument to the parent generator unchanged; this class adds no state of its own
	 * at construction.
	 */
	public JspBodyGenerator_update_multi2(Project project,
			Action action, Presentation presentation, Model pmodel,
			String idref, Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel,
				isOutputJSTL, cssLayout);
	}

	/**
	 * Set to true by gHeaderAppendButton when it writes an opening field_box or TitlePane div
	 * straight into the output. gAfterContent reads it so that it emits the matching closing div
	 * only when one was opened. It stays false in template-manager mode.
	 */
	private boolean isOutputDivForFieldBox = false;

	@Override
	protected String getFilenamePrefix() {
		// Fixed prefix reported to the parent generator for this multi-row update variant.
		return "updateMulti";
	}

	@Override
	protected boolean isChildNode() {
		// Always true, so inherited code that branches on isChildNode takes its child-node path
		// for this generator.
		return true;
	}
	
	@Override
	protected void gTemplate(StringBuilder sb) {

		// The container item must exist in the parent model. If it does not, nothing is emitted.
		// gHiddenIfEnd makes the same check and returns in the same way, so the opening and
		// closing wrappers are skipped together.
		String parentname = getParentName();
		Modelitem pitem = AppSchemaUtil.getModelitem(parentname,pmodel);
		if (pitem == null) {
			logger.error("Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
			return;
		}

		// The first display item's principals and permissions form a logon guard. Its before part
		// is opened here, and gHiddenIfEnd later emits the after part, so the guard encloses the
		// whole container.
		Displayitem ditem = getFirstDisplayitem();
		if (ditem != null) {
			JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(),ditem.getPermname(),
					ditem.getPermclass(),ditem.getPermactions(),ditem.getLabel(),idref, this);
			String jcl_src0 = jcl.getBeforePart("");
			if (jcl_src0 != null && jcl_src0.length() > 0) {
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src0);
				
				// Direct mode wraps the fragment in a block tag keyed
				// "<matchTarget>.<parentname>.pre_iflogon" and appends it. Template mode annotates
				// the fragment and stores it in tplman under that same key.
				if (tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".pre_iflogon",_sb0);
					sb.append(_sb0.toString());
				} else {
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0.toString());
				}
			}
		}

		// A hidden control on the container opens a c:if around everything that follows. It is
		// opened after the logon guard, and gHiddenIfEnd closes it before the guard's after part,
		// which keeps the two nested.
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		if (control_hidden != null) {
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<c:if test=\"${");
			sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, parentname));
			sb0.append("}\">");

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".pre_control",sb0);
				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + parentname + ".pre_control", sb0.toString());
			}
		}
	}

	@Override
	protected void gAfterActionLink(StringBuilder sb) {

		String parentname = getParentName();
		// The container item and its auto-key id item are looked up in smodel. The id item's
		// display item is then found in the display model, and stays null if there is no id item.
		Modelitem contitem = AppSchemaUtil.getModelitem(parentname,smodel);
		Modelitem contiditem = AppSchemaUtil.getContainerAutokeyModelitem(parentname, smodel);
		Displayitem d_contiditem = (contiditem != null) ?
				AppSchemaUtil.findDisplayitem(displaymodel, contiditem.getName()) : null;

		// Example: if the container id is displayed as "hidden" and the container's default size
		// evaluates to 0, then 0 < 1 and both the header wrapper and the empty-list table are
		// suppressed.
		boolean needsShow = true;
		// コンテナidが非表示かつ初期行数が0の場合は表示しない
		if (contitem != null && d_contiditem != null
				&& d_contiditem.getType().equals("hidden")) {
			if (StringUtil.intValue(contitem.getDefaultSize()) < 1) {
				needsShow = false;
			}
		}
		// ヘッダ追加ボタン生成処理
		if (needsShow) {
			// The true argument makes the header part depend on the auto-key rule for the first
			// display item.
			gHeaderAppendButton(sb, true);
		}

		// Only direct-output mode emits the placeholder and loop markup. With a template manager,
		// this method contributes only what gHeaderAppendButton produced.
		if (tplman == null) {

			//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
			// 1行も存在しない場合表示する
			//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
			if (useFieldSetFlagInModel) {
				sb.append("<c:choose>");
				sb.append("<c:when test=\"${fn:length(");
				sb.append(convertELId(getMatchTarget()) + ".");
				sb.append(convertELProperty(parentname));
				sb.append(") == 0}\">");

				Displayitemgroup ditemg = getFirstDisplayitemgroup();
				Displayitem ditem = getFirstDisplayitem(ditemg);

				// When needsShow is false, the when branch stays empty, so an empty list renders
				// nothing.
				if (needsShow) {
					String label = null;
					if (ditemg != null) label = getContainerLabel(ditemg, pmodel);

					Map<String, Object> attrMap = new LinkedHashMap<>();
					attrMap.put("class", "display_table");
					attrMap.put("width", "100%");
					attrMap.put("cellspacing", "1");
					// The placeholder table's base attributes are combined with the display model
					// by createAttrMap before the table is opened.
					gBeginTable(sb, createAttrMap(displaymodel, attrMap));

					String[] attrs = null;
					String labelwidth = null;

					sb.append("<tr>");
					// ラベルタグを出力
					sb.append("<th");
					// A labelClass that is already present in attrMap is kept; otherwise the
					// header cell gets the default class display_label.
					if (!attrMap.keySet().contains("labelClass")) {
						attrMap.put("labelClass", "display_label");
					}
					attrs = new String[] {
							"labelClass",
							"nowrap",
					};
					gExpandAttrMap(attrMap, attrs, sb);
					// The label width comes from the group first. If that is blank, it comes from
					// the first display item. If neither yields a value, no width attribute is
					// written.
					if (ditemg != null) labelwidth = ditemg.getLabelwidth();
					if (StringUtils.isBlank(labelwidth)) {
						labelwidth = (ditem != null) ? ditem.getLabelwidth() : null;
					}
					if (labelwidth != null && labelwidth.length() > 0) {
						sb.append(gAttrTag("width", labelwidth));
					}
					sb.append(">");
					// The container label is registered under a resource key and emitted as
					// fmt:message, so the header text is resolved from the message bundle at page
					// time.
					if (StringUtils.isNotBlank(label)) {
						String rkey = createResourceKey(label);
						JFCAppResourceGenerator.put(rkey, label);
						
						StringBuilder sb0 = new StringBuilder();
						sb0.append("<fmt:message key=\"");
						sb0.append(rkey);
						sb0.append("\"/>");
						
						if (tplman == null) {
							insertWagbyBlockTag(rkey + ".label",sb0,true);
							sb.append(sb0.toString());
						} else {
							insertWagbyCommentInTemplate(sb0);
							tplman.addContent(rkey + ".label", sb0.toString());
						}
					}
					// 追加ボタンを生成
					String ditemname = (ditem != null) ? ditem.getName() : null;
					Modelitem sitem = AppSchemaUtil.getModelitem(ditemname, smodel);
					Modelitem pitem = AppSchemaUtil.getModelitem(ditemname, pmodel);

					if (sitem != null) {
						gStartElement_additional_rule_autokey(sb,
								ditem, pitem, sitem, parentname, attrMap, null, "0");
					}

					sb.append("</th>");
					
					sb.append("<td");
					Map<String, Object> _attrMap = new LinkedHashMap<>();
					// The value cell stays empty; it only takes a width derived from the display
					// item and the label width, plus the noalign class.
					setProperWidth4AttrMap(ditem, labelwidth, _attrMap);
					_attrMap.put("valueClass", "display_field_noalign");
					attrs = new String[] {
							"valueClass",
							"width",
					};
					gExpandAttrMap(_attrMap, attrs, sb);
					sb.append(">");
					sb.append("</td>");

					sb.append("</tr>");

					sb.append("</table>");
				}

				sb.append("</c:when>");
				sb.append("<c:otherwise>");
			}

			//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
			// 行を1行ずつ表示する処理
			//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			// The loop variable is named after the container and iterates matchTarget.parentname.
			// Its varStatus __position supplies the index and count used by every per-row button
			// name and action.
			sb.append("<c:forEach var=\""+parentname+"\" ");
			sb.append("varStatus=\"__position\" ");
			sb.append("items=\"${"+convertELId(getMatchTarget())+".");
			sb.append(convertELProperty(parentname));
			sb.append("}\">");
			
			// Emitted first inside the loop body, so it runs once for each row before that row's
			// markup.
			setContainer2Request4getControlTypeMethod(parentname, sb);
			// Rows alternate styles by zero-based index: index 0 gets "cfield noalign", index 1
			// gets "cfield2 noalign", index 2 gets "cfield noalign" again.
			sb.append("<c:choose>");
			sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
			sb.append("<c:set var=\"valueClass\" value=\"cfield noalign\"/>");
			sb.append("</c:when>");
			sb.append("<c:otherwise>");
			sb.append("<c:set var=\"valueClass\" value=\"cfield2 noalign\"/>");
			sb.append("</c:otherwise>");
			sb.append("</c:choose>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}

	@Override
	protected boolean useHeaderAppendButton() {
		// Always true, so the header-append path is enabled for this generator.
		return true;
	}

	/**
	 * Emits the opening of the container's field-box wrapper and its label: either a plain div
	 * with an h4 heading, or a TitlePane div whose title holds the label. It returns early when
	 * there is no first display item. When the flag is set, it also returns early unless the
	 * auto-key rule holds.
	 */
	protected void gHeaderAppendButton(StringBuilder sb, boolean needsCheckAutokeyRule) {

		// FieldSet 追加ボタン生成処理
		Displayitem ditem = getFirstDisplayitem();
		if (ditem == null) return;

		String ditemname = ditem.getName();

		Modelitem sitem = AppSchemaUtil.getModelitem(ditemname, smodel);
		Modelitem pitem = AppSchemaUtil.getModelitem(ditemname, pmodel);
		
		// With the check requested, a non-auto-key item gets no wrapper, and
		// isOutputDivForFieldBox stays false, so gAfterContent emits no closing div.
		if (needsCheckAutokeyRule && !isRule_autokey(ditem, pitem, sitem)) return;

		Displayitemgroup ditemg = getFirstDisplayitemgroup();
		String label = null;
		if (ditemg != null) label = getContainerLabel(ditemg, pmodel);

		// The wrapper is emitted only in field-set mode and only when the display model does not
		// use tabs.
		if (useFieldSetFlagInModel && !displaymodel.getUseTab() ) {
			if (tplman == null) {
				// Both a titlePane group layout and a foldable display model take the TitlePane
				// path. Example id: action type "update" becomes "jfcUpdate", followed by the
				// transformed idref, the capitalized parent name and "TitlePane".
				if ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable()) {
					StringBuilder id = new StringBuilder();
					id.append("jfc").append(StringUtils.capitalize(action.getType()))
						.append(SourceGenerator.capFirst(action.getIdref()))
						.append(StringUtils.capitalize(getParentName()))
						.append("TitlePane");
					//折りたたみ可の場合、つまりタイトルペイン
					sb.append("<div id=\"")
						.append(id.toString())
						.append("\" data-dojo-type=\"wagby/TitlePane\"")
						.append(" data-dojo-props=\"title: '");
				} else {
					//折りたたみ不可の場合
					sb.append("<div class=\"field_box\">");
				}
				// Set in both layouts, because either one leaves a div that gAfterContent must
				// close.
				isOutputDivForFieldBox = true;
			}

			if (label != null) {
				if (tplman == null) {
					if (!("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable())) {
						sb.append("<h4 class=\"field_box_label\">");
					}
				}
				// The label is output as a bundle message: wrapped in an h4 in the plain layout,
				// or as the title text in the TitlePane layout.
				String rkey = createResourceKey(label);
				JFCAppResourceGenerator.put(rkey, label);
				
				StringBuilder sb0 = new StringBuilder();
				sb0.append("<fmt:message key=\"");
				sb0.append(rkey);
				sb0.append("\"/>");
				
				if (tplman == null) {
					insertWagbyBlockTag(rkey + ".label",sb0);
					sb.append(sb0.toString());
				} else {
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(rkey + ".label", sb0.toString());
				}
				
				if (tplman == null) {
					if (!("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable())) {
						sb.append("</h4>");
					} else {
						// open is the negation of the folded setting, so a folded display model
						// renders the pane closed.
						sb.append("', open: ").append(!displaymodel.getFolded())
							.append(", persist: true\">");
					}
				}
			} else if (tplman == null && ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable())) {
				sb.append("', open: ").append(!displaymodel.getFolded()).append(", persist: true\">");
			}
		}

		if (tplman == null) {
		}

	}

	@Override
	protected boolean gStartElement_has_additional(Displayitem ditem,
			Modelitem pitem, Modelitem sitem) {
		// Only the auto-key and clear rules make this report extra content.
		if (isRule_autokey(ditem,pitem,sitem)) return true;
		if (isRule_clear(ditem,pitem,sitem)) return true;
		return false;
	}

	protected boolean isRule_autokey(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		// All three must hold: the item exists in smodel, it is marked auto-key, and
		// getUseAutokeyitem agrees (it always returns true here but is overridable).
		if (sitem != null && sitem.getAutokey() && getUseAutokeyitem(ditem)) return true;
		return false;
	}

	protected boolean getUseAutokeyitem(Displayitem ditem) {
		return true;
	}

	@Override
	protected void gStartElement_additional(StringBuilder sb,
			Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String,Object> attrMap) {
		// The rules are checked independently, so a single item can emit several fragments, in the
		// order auto-key button, clear button, clear script.
		if (isRule_autokey(ditem,pitem,sitem)) {
			gStartElement_additional_rule_autokey(sb, ditem, pitem, sitem, id, attrMap);
		}
		if (isRule_clear(ditem,pitem,sitem)) {
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
		}
		if (isRule_clear_nobutton(ditem,pitem,sitem)) {
			gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
		}
	}
	/**
	 * Default overload: the label key is resolved from the display item, and the row mark is the
	 * 1-based ${__position.count}, so the button in the third row ends in [3].
	 */
	protected void gStartElement_additional_rule_autokey(StringBuilder sb,
			Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String,Object> attrMap) {

		String rkey = null;
		String multiplemark_outer = "${__position.count}";
		gStartElement_additional_rule_autokey(sb, ditem, pitem, sitem, id, attrMap, rkey, multiplemark_outer);
	}

	protected void gStartElement_additional_rule_autokey(StringBuilder sb,
			Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String,Object> attrMap,
			String rkey, String multiplemark_outer) {

		// Requires sitem's container to have an id item with a display item in the presentation,
		// because both are dereferenced without checks. An addbuttonshowcondition of "false", in
		// any case, suppresses the button entirely.
		Modelitem container_id = AppSchemaUtil.getContainerIdItem(sitem, smodel);
		Displayitem container_ditem = AppSchemaUtil.getDisplayitem(container_id.getName(), presentation);
		String showcondition = container_ditem.getAddbuttonshowcondition();
		if ("false".equalsIgnoreCase(showcondition)) return;
		
		String parentname = getParentName();
		Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);

		// The node name is the part of the name before the first slash; for example "items/price"
		// gives "items". A name without a slash makes indexOf return -1, and substring then
		// throws.
		String nodename =
				sitem.getName().substring(0,sitem.getName().indexOf("/"));
		StringBuilder sb0 = new StringBuilder();

		// The caller's id argument is replaced by the match target, so the value passed in is
		// never used for the button.
		id = getMatchTarget();
		
		Modelitem _pitem = AppSchemaUtil.getModelitem(nodename, pmodel);
		Control control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);

		// A label key supplied by the caller is kept. Otherwise an empty addbuttonlabel uses the
		// common add key, and a custom label gets a key built from the child part plus
		// ".addbutton" and is registered with the resource generator.
		if (rkey == null) {
			String addbuttonlabel = ditem.getAddbuttonlabel();
			if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
				rkey = "__jfc_common.link.button.add";
			} else {
				rkey = createResourceKey(AppSchemaUtil.getChildPart(sitem.getName()) + ".addbutton", addbuttonlabel);
				JFCAppResourceGenerator.put(rkey, addbuttonlabel);
			}
		}

		// A readonly control on the container node hides the button whenever that node's
		// controlType is 'readonly' at page time.
		if (control != null) {
			sb0.append("<c:if test=\"${");
			sb0.append(convertELId(nodename));
			sb0.append(".controlType != 'readonly'}\">");
		}
		
		boolean outputIfClauseAdd = false;
		// For a conditional show setting, the button is wrapped in a call to the EL function
		// buttonControl_conditionMulti, which takes the request, both model ids, the condition
		// method name and the row index. A blank method name leaves the button unconditional.
		if (isValidShowcondition(showcondition)) {
			String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(container_ditem, pmodel, presentation);
			if (StringUtils.isNotBlank(methodname)) {
				outputIfClauseAdd = true;
				sb0.append("<c:if test=\"");
				sb0.append("${jfc:buttonControl_conditionMulti");
				sb0.append("(pageContext.request,'");
				sb0.append(smodel.getId());
				sb0.append("','");
				sb0.append(pmodel.getId());
				sb0.append("','");
				sb0.append(methodname);
				sb0.append("',__position.index");
				sb0.append(")==true");
				sb0.append("}");
				sb0.append("\">");
			}
		}
		
		// データ追加の際に、コンテナにデータ数制限がある場合、ボタン無効化対応
		if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0) {
			sb0.append("<c:set var=\"disabled\" value=\"\"/>");
			sb0.append("<c:if test=\"${fn:length(");
			sb0.append(convertELId(getMatchTarget()));
			sb0.append(".");
			sb0.append(convertELProperty(parentname));
			sb0.append(") >= " +  parentsmitem.getMaxOccurs() + "}\">");
			sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
			sb0.append("</c:if>");
		}

		// idは ユニークである必要があるため indexを付ける
		StringBuilder elementId = new StringBuilder();
		elementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		elementId.append(convertJavaVariableString("["));
		elementId.append(multiplemark_outer);
		elementId.append(convertJavaVariableString("]"));

		// The scroll target is the add button where the new row will appear. The addfirst key
		// targets row 1, addlast targets length+1, and any other key targets the next row; for
		// example, a click in row 2 scrolls to [3].
		String nextMultipleMark;
		if ("__jfc_common.link.button.addfirst".equals(rkey)) {
			nextMultipleMark = "1"; // 行頭
		} else if ("__jfc_common.link.button.addlast".equals(rkey)) {
			nextMultipleMark = "${fn:length(" + id + "." + convertELProperty(nodename) + ") + 1}"; // 行末
		} else {
			nextMultipleMark = "${__position.count + 1}"; // 次の行
		}

		StringBuilder nextElementId = new StringBuilder();
		nextElementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		nextElementId.append(convertJavaVariableString("["));
		nextElementId.append(nextMultipleMark);
		nextElementId.append(convertJavaVariableString("]"));

		// The submitted action always carries "a:" plus the list length plus one, whichever row
		// the button is in. Example: with 2 rows the action ends in [a:3]. The scroll position is
		// then recorded for the page that comes back.
		StringBuilder onclickCode = new StringBuilder();
		onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Add_");
		onclickCode.append(convertJavaVariableString(id + "/" + nodename + "["));
		onclickCode.append(convertJavaVariableString("a:"));
		onclickCode.append("${fn:length(").append(convertELId(getMatchTarget())).append(".");
		onclickCode.append(convertELProperty(getParentName()));
		onclickCode.append(")+1}").append(convertJavaVariableString("]")).append("', true);");

		onclickCode.append("setScrollPosition('")
			.append(nextElementId.toString())
			.append("');");

		String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction() : null;

		// The scriptlet try/catch means an exception from the button tag prints a stack trace
		// instead of stopping the rest of the page from rendering.
		sb0.append("<% try { %>");
		sb0.append("<tags:display_button");
		sb0.append(" name=\"").append(elementId.toString()).append("\"");
		sb0.append(" messageKey=\"").append(rkey).append("\"");
		sb0.append(" type=\"button\"");
		sb0.append(" onclick=\"").append(onclickCode.toString()).append("\"");
		if (StringUtils.isNotBlank(enterKeyAction)) {
			sb0.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
		}
		// The attribute is only written when the matching c:set above was emitted, so ${disabled}
		// is always defined wherever it is referenced here.
		if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0) {
			sb0.append(" disabled=\"${disabled}\"");
		}
		// Only positive tab indexes and -1 are written; 0 and other negative values leave the
		// tag's default.
		if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
			sb0.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
		}
		sb0.append("/>");
		sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

		// The wrappers close in reverse order of opening: the show condition first, then the
		// readonly guard.
		if (outputIfClauseAdd) {
			sb0.append("</c:if>");
		}

		if (control != null) {
			sb0.append("</c:if>");
		}

		sb.append(sb0.toString());
	}

	@Override
	protected void gStartElement_additional_rule_clear(StringBuilder sb,
			Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String,Object> attrMap) {

		// A clear button is only made for items whose name has a child part and which have a
		// relation; otherwise nothing is emitted.
		if (!AppSchemaUtil.hasChildPart(sitem.getName())) return;
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) return;

		StringBuilder sb0 = new StringBuilder();

		String type = AppSchemaUtil.getRelationType(relation,project);
		// The relation type "check" is normalized to "checkbox", so the type checks below only
		// need to test for "checkbox".
		if ("check".equals(type)) type = "checkbox";
		String labelid = "";

		// With no id, the match target serves as both the EL root and the label id prefix. With an
		// id, the label id is prefixed by the match target while id is used in the readonly test
		// and for ref names.
		if (id == null) {
			id = getMatchTarget();
		} else {
			labelid = convertJavaVariableString(getMatchTarget() + "/");
		}
		String name = sitem.getName().substring(0,sitem.getName().indexOf("/"));
		String childname =
				sitem.getName().substring(sitem.getName().indexOf("/")+1);

		// The literal `" + i + "` splices the generated JavaScript function's runtime row variable
		// i into the element id string, giving ids such as <prefix>items[<i>]/code.
		labelid = labelid
				+ ("".equals(labelid) ? convertJavaVariableString(id+"/") : "" )
				+ name + convertJavaVariableString("[") + "\" + i + \"" + convertJavaVariableString("]/") + childname;
		String o_labelid = labelid;

		// Radio and search fields are addressed through their [1]/@id element, and checkbox ids
		// are left open with "[" for per-option suffixes. o_labelid keeps the unsuffixed base for
		// building ref ids.
		if ("radio".equals(type) || "search".equals(type)) {
			labelid = labelid + convertJavaVariableString("[1]/@id");
		} else if ("checkbox".equals(type)) {
			labelid = labelid + convertJavaVariableString("[");
		}

		// If the item itself is readonly, the test reads the first row's child controlType. If
		// only its container is readonly, the test reads the container's controlType directly.
		boolean readOnlyFlag = false;
		boolean readOnlyInContainerFlag = false;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		} else {
			Modelitem _pitem = AppSchemaUtil.getContainerItem(pitem, pmodel);
			if (_pitem != null) {
				control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);
				if (control != null) {
					readOnlyInContainerFlag = true;
				}
			}
		}

		if (readOnlyFlag || readOnlyInContainerFlag) {
			sb0.append("<c:if test=\"${");
			sb0.append(convertELId(id));
			if (!readOnlyInContainerFlag) {
				sb0.append(".");
				sb0.append(convertELProperty(childname));
				sb0.append("[0]");
			}
			sb0.append(".controlType != 'readonly'}\">");
		}

		String rkey = null;
		boolean useDefaultImage = false;

		// "__jfc_clearicon" makes an icon-only button and leaves rkey null. A blank or missing
		// label uses the common clear key. Any other text gets a key built from the child part
		// plus ".clearbutton".
		String clearbuttonlabel = (ditem != null) ? ditem.getClearbuttonlabel() : "";
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
		} else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.clear";
		} else {
			rkey = createResourceKey(AppSchemaUtil.getChildPart(sitem.getName()) + ".clearbutton", clearbuttonlabel);
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}

		// functionName ties the onClick markup to the JavaScript function registered with jsman
		// below; the same name is used for every row.
		String clearId = "Clear" + JavaSourceGenerator.capFirst(name) + JavaSourceGenerator.capFirst(childname);
		String functionName = "do" + clearId;

		// For search, radio and checkbox fields, a page reload is forced when the onchange script
		// calls submit() at any position after the first character, or when other items are
		// restricted by this one.
		boolean needsReload = false;
		if ("search".equals(type) || "radio".equals(type) || "checkbox".equals(type)) {
			String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
			if (StringUtils.isNotBlank(_onchange) && _onchange.indexOf("submit()") > 0) {
				needsReload = true;
			}
			if (!needsReload) {
				Modelitem[] _targetitems = AppSchemaUtil.getModelitem_InRestrict(smodel, sitem);
				if (_targetitems != null && _targetitems.length > 0) needsReload = true;
			}
		}

		gClearTipsMessage(ditem.getName(),ditem.getCleartips(),sb0);

		sb0.append("<button data-dojo-type=\"wagby/Button\"");
		sb0.append(gAttrTag("id", addSpecialIdentifier("btnClear_" + AppSchemaUtil.createNameAttribute_header(ditem.getName(), pmodel))));
		sb0.append(gAttrTag("name", "btnClear_" + AppSchemaUtil.createNameAttribute_header(ditem.getName(), pmodel)));
		sb0.append(gAttrTag("type", "button"));
		sb0.append(gAttrTag("onClick"));
		// The all-check variant neither calls the clear function nor triggers a reload or update.
		if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
			sb0.append("var changeelem = ");

			sb0.append(functionName + "(this.valueNode.form, ");
			sb0.append("${__position.count}");

			sb0.append(");");
		}
		boolean useConditionControl = AppSchemaUtil.hasConditionControl(smodel, pmodel);
		// A reload records the scroll position, names the clear action in SENDACTION and submits
		// the form. Otherwise, when the clear function returns an element, only that content is
		// refreshed, with a btnClear=<Name>_<row> parameter.
		if (!AppSchemaUtil.isUseAllCheckButton(ditem, type) && (AppSchemaUtil.needsReload(project, smodel, sitem)
			|| needsReload || useConditionControl)) {
			sb0.append("setScrollPosition(this.id);");
			sb0.append("this.valueNode.form.SENDACTION.name='action_" + clearId + "';");
			sb0.append("buttonOff();this.valueNode.form.submit();");
		} else if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
			sb0.append("if (changeelem != null) updateContent(null, changeelem");
			sb0.append(", 'btnClear=").append(JavaSourceGenerator.capFirst(name));
			sb0.append("_").append("${__position.count}");
			sb0.append("'").append(");");
		}
		sb0.append("\"");

		// Icon mode shows no label and uses a clear icon, or a checkbox icon for the all-check
		// variant.
		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
				sb0.append(gAttrTag("iconClass","clearButtonIcon"));
			} else {
				sb0.append(gAttrTag("iconClass", "dijitCheckBoxIcon"));
			}
			sb0.append(gAttrTag("showLabel", "false"));
		}
		sb0.append(" tabIndex=\"-1\"");
		sb0.append(">");

		if (!useDefaultImage) {
			sb0.append(createRValueStatement(rkey));
		}
		sb0.append("</button>");
		sb0.append("</span>");

		if (readOnlyFlag || readOnlyInContainerFlag) {
			sb0.append("</c:if>");
		}

		// The JavaScript function is generated only the first time its name is seen, so many rows
		// and items share one definition.
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			String vname = name + convertJavaVariableString("[") + "\" + i + \"" + convertJavaVariableString("]/")+childname;
			String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
			String content = null;
			// The copy-role value takes precedence; otherwise the content name is built from the
			// match target and the row-indexed name.
			if (copyRolecontent != null) {
				content = copyRolecontent;
			} else {
				content = createNameAttributeValue_content(getMatchTarget(), vname);
			}

			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
			List<String> refList = null;
			List<String> refClearList = null;
			if (refitems != null) {
				refList = new ArrayList<>();
				refClearList = new ArrayList<>();
				for (int k = 0; k < refitems.length; k++) {
					String _ref_name =
						refitems[k].getName().substring(0,refitems[k].getName().indexOf("/"));
					String _vname = null;
					
					// When both this item and the referenced item have child parts, they are
					// treated together. The ref id becomes o_labelid itself, and the referenced
					// item is also queued for its own clear function.
					if (AppSchemaUtil.hasChildPart(sitem.getName()) && AppSchemaUtil.hasChildPart(refitems[k].getName())) {
						_vname = "";
						refClearList.add(refitems[k].getName());
					} else {
						_vname = createNameAttributeValue(id, _ref_name);
						_vname = _vname + convertJavaVariableString("[") + "\" + i + \"" + convertJavaVariableString("]/") + childname;
					}
					
					String _ref_labelid = o_labelid + _vname;
					refList.add(_ref_labelid);
				}
			}
			
			TabBuffer __sb = new TabBuffer();
			gJavaScript_doClearWithoutReturn(__sb,labelid,type,functionName,content,refList);
			// 同じコンテナ内の参照元項目をクリアする関数の呼び出しと定義を追加する
			StringBuilder addCodeBuf = new StringBuilder();
			// Each same-container referenced item gets a call to its clear function inside the
			// main function, and that function's definition is appended after it. If a referenced
			// item has no ref relation, the method returns at once and emits neither the script
			// nor the button.
			if (refClearList != null && refClearList.size() > 0) {
				for (String refclearitemname : refClearList) {
					String a_functionName = "doClear" + JavaSourceGenerator.capFirst(name)
						+ JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(refclearitemname));

					__sb.indent();
					__sb.append(a_functionName + "(f,i);");
					__sb.cr();

					// 参照タイプクリア
					Modelitem a_item = AppSchemaUtil.getModelitem(refclearitemname, smodel);
					Relation a_relation = AppSchemaUtil.getRelationTypeIsRef(a_item);
					if (a_relation == null) return;

					String a_vname = name + convertJavaVariableString("[") + "\" + i + \"" + convertJavaVariableString("]/") + AppSchemaUtil.getChildPart(refclearitemname);
					String a_labelid = convertJavaVariableString(pmodel.getId() + "/") + a_vname + convertJavaVariableString("[1]/@id");
					String a_content = createNameAttributeValue_content(pmodel.getId(), a_vname);
					List<String> a_refList = new ArrayList<String>();
					a_refList.add(convertJavaVariableString(pmodel.getId() + "/") + a_vname);

					String addJsCode = gJavaScript_doClear(a_labelid, "search", a_functionName, a_content, a_refList);
					addCodeBuf.append(addJsCode);
				}
			}

			// The main function is closed by returning changeelem. The combined script is the main
			// function followed by the helper definitions, and it is registered under both the
			// label id and the function name.
			__sb.indent();
			__sb.append("return changeelem;");
			__sb.cr();
			__sb.back();
			__sb.append("}");
			__sb.cr();

			String jsCode = __sb.toString() + CR + addCodeBuf.toString();
			jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
		}
		
		// In icon mode rkey is null, so the fragment key ends in ".null".
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + "." + rkey,sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
		}
	}

	@Override
	protected boolean gJavaScript_doClear_inContainer() {
		// Always true, so inherited clear-script generation takes its in-container path.
		return true;
	}

	@Override
	protected void gSetAutoKey(String id, String pname,
			Modelitem mitem, Modelitem _pitem, Displayitem ditem,
			Control control, StringBuilder sb) {
	
		// Row buttons are produced only for auto-key items, and only when the display model allows
		// multiple add or remove buttons.
		if (!mitem.getAutokey()) {
			return;
		}
		
		if (!displaymodel.getMultipleAddButton() && !displaymodel.getMultipleRemoveButton()) return; // under conditon

		StringBuilder sb0 = new StringBuilder();

		// A non-warning notnull constraint on the parent item suppresses the whole button block on
		// the first row, through __position.first.
		boolean notNullFlag = false;
		if (_pitem != null) {
			IModelitemChoice[] pimic = _pitem.getContent();
			if (pimic != null) {
				for (int i = 0; i < pimic.length; i++) {
					if (pimic[i] instanceof Notnull && !((Notnull) pimic[i]).getWarning()) {
						notNullFlag = true;
						break;
					}
				}
			}
		}

		if (notNullFlag) {
			sb0.append("<c:if test=\"${__position.first != true}\">");
		}

		// A readonly control hides the buttons for any row whose container controlType is
		// 'readonly'.
		if (control != null && "readonly".equals(control.getType())) {
			sb0.append("<c:if test=\"${");
			sb0.append(convertELId(pname));
			sb0.append(".controlType != 'readonly'}\">");
		}
		
		// When every item in the container is transient, the move up and move down buttons are not
		// produced.
		boolean isAllTransient = AppSchemaUtil.isAllTransientInContainer(mitem, smodel);

		StringBuilder mvUp = new StringBuilder();
		StringBuilder moveUpElementId = new StringBuilder("btnMoveUp_");
		moveUpElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		moveUpElementId.append("${__position.count}");
		moveUpElementId.append(convertJavaVariableString("]"));
		StringBuilder moveUpScrollPosition = new StringBuilder();
		moveUpScrollPosition.append("btnMoveUp_");
		moveUpScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		moveUpScrollPosition.append("${__position.count}");
		moveUpScrollPosition.append(convertJavaVariableString("]"));
		
		String showcondition = ditem.getMovebuttonshowcondition();
		boolean outputIfClauseMove = false;
		// Move buttons are skipped when the condition is "false" or everything is transient. Up
		// and down use the same condition and method name, so they are wrapped in the same way.
		if (!"false".equalsIgnoreCase(showcondition) && !isAllTransient) {
			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlMoveCondition(ditem, pmodel, presentation);
				if(StringUtils.isNotBlank(methodname)){
					mvUp.append("<c:if test=\"");
					mvUp.append("${jfc:buttonControl_conditionMulti");
					mvUp.append("(pageContext.request,'");
					mvUp.append(smodel.getId());
					mvUp.append("','");
					mvUp.append(pmodel.getId());
					mvUp.append("','");
					mvUp.append(methodname);
					mvUp.append("',__position.index");
					mvUp.append(")==true");
					mvUp.append("}");
					mvUp.append("\">");
					outputIfClauseMove = true;
				}
			}

			// The onclick handler only sets the action name. The image input is a form control, so
			// clicking it submits the form, which carries action_MoveUp_ for this row.
			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("SENDACTION.name='action_MoveUp_");
			onclickCode.append(convertJavaVariableString(id+"/"+pname+"["));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("';");

			onclickCode.append("setScrollPosition('" + moveUpScrollPosition.toString() + "');");

			mvUp.append("<input type=\"image\"");
			mvUp.append(" id=\"").append(moveUpElementId.toString()).append("\"");
			mvUp.append(" name=\"").append(moveUpElementId.toString()).append("\"");
			mvUp.append(" src=\"img/sortmarkNormal.png\"");
			mvUp.append(" tabindex=\"-1\"");
			mvUp.append(" onclick=\"").append(onclickCode.toString()).append("\"");
			mvUp.append("/>");
			if (outputIfClauseMove) {
				mvUp.append("</c:if>");
			}
		}

		StringBuilder mvDown = new StringBuilder();
		StringBuilder moveDownElementId = new StringBuilder("btnMoveDown_");
		moveDownElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		moveDownElementId.append("${__position.count}");
		moveDownElementId.append(convertJavaVariableString("]"));
		StringBuilder moveDownScrollPosition = new StringBuilder();
		moveDownScrollPosition.append("btnMoveDown_");
		moveDownScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		moveDownScrollPosition.append("${__position.count}");
		moveDownScrollPosition.append(convertJavaVariableString("]"));

		showcondition = ditem.getMovebuttonshowcondition();
		if (!"false".equalsIgnoreCase(showcondition) && !isAllTransient) {
			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlMoveCondition(ditem, pmodel, presentation);
				if(StringUtils.isNotBlank(methodname)){
					mvDown.append("<c:if test=\"");
					mvDown.append("${jfc:buttonControl_conditionMulti");
					mvDown.append("(pageContext.request,'");
					mvDown.append(smodel.getId());
					mvDown.append("','");
					mvDown.append(pmodel.getId());
					mvDown.append("','");
					mvDown.append(methodname);
					mvDown.append("',__position.index");
					mvDown.append(")==true");
					mvDown.append("}");
					mvDown.append("\">");
					outputIfClauseMove = true;
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("SENDACTION.name='action_MoveDown_");
			onclickCode.append(convertJavaVariableString(id+"/"+pname+"["));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("';");

			onclickCode.append("setScrollPosition('"+moveDownScrollPosition.toString()+"');");

			mvDown.append("<input type=\"image\"");
			mvDown.append(" id=\"").append(moveDownElementId.toString()).append("\"");
			mvDown.append(" name=\"").append(moveDownElementId.toString()).append("\"");
			mvDown.append(" src=\"img/sortmarkReverse.png\"");
			mvDown.append(" tabindex=\"-1\"");
			mvDown.append(" onclick=\"").append(onclickCode.toString()).append("\"");
			mvDown.append("/>");
			if (outputIfClauseMove) {
				mvDown.append("</c:if>");
			}
		}

		// The wrapper div is emitted only when at least one move button was generated.
		if (mvUp.length() > 0 || mvDown.length() > 0) {
			sb0.append("<div style=\"margin-right: 4px; width: 16px;\">");

			if (mvUp.length() > 0) sb0.append(mvUp);
			if (mvDown.length() > 0) sb0.append(mvDown);

			sb0.append("</div>");
		}

		String rkey = null;

		StringBuilder addBtn = new StringBuilder();
		StringBuilder addElementId = new StringBuilder("btnInsert_");
		addElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		addElementId.append("${__position.count}");
		addElementId.append(convertJavaVariableString("]"));
		StringBuilder addScrollPosition = new StringBuilder();
		addScrollPosition.append("btnInsert_");
		addScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		addScrollPosition.append("${__position.count}");
		addScrollPosition.append(convertJavaVariableString("]"));
		
		boolean outoutIfClauseInsert = false;
		
		// The insert button submits "a:" plus this row's count. The header add button uses the
		// list length plus one instead, so a click in row 2 sends [a:2].
		showcondition = ditem.getInsertbuttonshowcondition();
		if (!"false".equalsIgnoreCase(showcondition)) {
			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlInsertCondition(ditem, pmodel, presentation);
				if (StringUtils.isNotBlank(methodname)) {
					addBtn.append("<c:if test=\"");
					addBtn.append("${jfc:buttonControl_conditionMulti");
					addBtn.append("(pageContext.request,'");
					addBtn.append(smodel.getId());
					addBtn.append("','");
					addBtn.append(pmodel.getId());
					addBtn.append("','");
					addBtn.append(methodname);
					addBtn.append("',__position.index");
					addBtn.append(")==true");
					addBtn.append("}");
					addBtn.append("\">");
					outoutIfClauseInsert = true;
				}
			}

			String parentname = getParentName();
			Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);

			String insertbuttonlabel = ditem.getInsertbuttonlabel();
			// A label containing an EL expression is used directly as the message key, and no
			// resource entry is registered for it.
			if (insertbuttonlabel == null || insertbuttonlabel.length() == 0) {
				rkey = "__jfc_common.link.button.insert";
			} else {
				// When the label contains an EL expression, no resource key is made and the label is
				// the key.
				if (!isIncludeELExpr(insertbuttonlabel)) { //EL式対応
					rkey = createResourceKey(AppSchemaUtil.getChildPart(mitem.getName()) + ".insertbutton", insertbuttonlabel);
	
					JFCAppResourceGenerator.put(rkey, insertbuttonlabel);
				} else {
					rkey = insertbuttonlabel;
				}
			}
			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Add_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "[a:"));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("', true);");

			//移動カーソルキャッシュ
			onclickCode.append("setScrollPosition('").append(addScrollPosition.toString()).append("');");

			String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction() : null;

			addBtn.append("<% try { %>");
			addBtn.append("<tags:display_button");
			addBtn.append(" name=\"").append(addElementId.toString()).append("\"");
			addBtn.append(" messageKey=\"").append(rkey).append("\"");
			addBtn.append(" type=\"button\"");
			addBtn.append(" style=\"margin: 0;\"");
			addBtn.append(" onclick=\"").append(onclickCode.toString()).append("\"");
			if (StringUtils.isNotBlank(enterKeyAction)) {
				addBtn.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
			}
			// This refers to the page variable disabled, which in this file is set only by the
			// maxOccurs check in gStartElement_additional_rule_autokey.
			if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0) {					
				addBtn.append(" disabled=\"${disabled}\"");
			}
			if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
				addBtn.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
			}
			addBtn.append("/>");
			addBtn.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
			
			if (outoutIfClauseInsert) {
				addBtn.append("</c:if>");
			}
		}

		StringBuilder removeBtn = new StringBuilder();
		StringBuilder removeElementId = new StringBuilder("btnRemove_");
		removeElementId.append(convertJavaVariableString(id + "/" + pname + "["));
		removeElementId.append("${__position.count}");
		removeElementId.append(convertJavaVariableString("]"));
		StringBuilder removeScrollPosition = new StringBuilder();
		removeScrollPosition.append("btnRemove_");
		removeScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
		// After a remove, the page scrolls to the previous row's remove button; removing row 3
		// targets [2], and removing row 1 targets [0].
		removeScrollPosition.append("${__position.count-1}");
		removeScrollPosition.append(convertJavaVariableString("]"));
		
		boolean outoutIfClauseRemove = false;

		showcondition = ditem.getRemovebuttonshowcondition();
		if (!"false".equalsIgnoreCase(showcondition)) {
			if (isValidShowcondition(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlRemoveCondition(ditem, pmodel, presentation);
				if (StringUtils.isNotBlank(methodname)) {
					removeBtn.append("<c:if test=\"");
					removeBtn.append("${jfc:buttonControl_conditionMulti");
					removeBtn.append("(pageContext.request,'");
					removeBtn.append(smodel.getId());
					removeBtn.append("','");
					removeBtn.append(pmodel.getId());
					removeBtn.append("','");
					removeBtn.append(methodname);
					removeBtn.append("',__position.index");
					removeBtn.append(")==true");
					removeBtn.append("}");
					removeBtn.append("\">");
					outoutIfClauseRemove = true;
				}
			}

			// rkey is reset here, so the fragment key uses the remove label's key when the remove
			// button is shown, the insert key when only insert is shown, and "null" when neither
			// is shown.
			rkey = null;
			String removebuttonlabel = ditem.getRemovebuttonlabel();
			if (removebuttonlabel == null || removebuttonlabel.length() == 0) {
				rkey = "__jfc_common.link.button.remove";
			} else {
				if (!isIncludeELExpr(removebuttonlabel)) { //EL式対応
					rkey = createResourceKey(AppSchemaUtil.getChildPart(mitem.getName()) + ".removebutton", removebuttonlabel);
	
					JFCAppResourceGenerator.put(rkey, removebuttonlabel);
				} else {
					rkey = removebuttonlabel;
				}
			}

			StringBuilder onclickCode = new StringBuilder();
			onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Remove_");
			onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
			onclickCode.append("${__position.count}");
			onclickCode.append(convertJavaVariableString("]")).append("', true);");

			onclickCode.append("setScrollPosition('").append(removeScrollPosition.toString()).append("');");

			String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction() : null;

			removeBtn.append("<% try { %>");
			removeBtn.append("<tags:display_button");
			removeBtn.append(" name=\"").append(removeElementId.toString()).append("\"");
			removeBtn.append(" messageKey=\"").append(rkey).append("\"");
			removeBtn.append(" type=\"button\"");
			removeBtn.append(" style=\"margin: 0;\"");
			removeBtn.append(" onclick=\"").append(onclickCode.toString()).append("\"");
			if (StringUtils.isNotBlank(enterKeyAction)) {
				removeBtn.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
			}
			if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
				removeBtn.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
			}
			removeBtn.append("/>");
			removeBtn.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
			
			if (outoutIfClauseRemove) {
				removeBtn.append("</c:if>");
			}
		}

		if (addBtn.length() > 0 || removeBtn.length() > 0) {
			sb0.append("<div style=\"white-space: nowrap;\">");

			if (addBtn.length() > 0) sb0.append(addBtn);
			if (removeBtn.length() > 0) sb0.append(removeBtn);

			sb0.append("</div>");

			// インデント整形の対象外とする目印
			sb0.append("<!--BEGIN_IGNORE_INDENT-->");
			sb0.append("<!--END_IGNORE_INDENT-->");
		}

		// The guards close in reverse order of opening: the notnull first-row test first, then the
		// readonly guard.
		if (notNullFlag) {
			sb0.append("</c:if>");
		}
		
		if (control != null && "readonly".equals(control.getType())) {
			sb0.append("</c:if>");
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + "." + rkey,sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
		}

	}

	@Override
	protected void gModelitem(StringBuilder sb,
			Displayitem ditem, Modelitem ptarget, Model pmodel, Map<String,Object> attrMap, String id, boolean isChildFlag) {
		// When no id is supplied, it defaults to the parent part of the target's name, or failing
		// that of the display item's name. If both are null, null is passed through.
		if (id == null) {
			if (ptarget != null) {
				id = AppSchemaUtil.getParentPart(ptarget.getName());
			} else if (ditem != null) {
				id = AppSchemaUtil.getParentPart(ditem.getName());
			}
		}

		super.gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
	}

	@Override
	protected void gAfterContent(StringBuilder sb) {
		// In direct mode this closes c:forEach, then otherwise and choose, then the field-box div
		// only if one was opened, mirroring gAfterActionLink and gHeaderAppendButton.
		if (tplman == null) {
			sb.append(comment("gAfterContent"));

			sb.append("</c:forEach>");

			if (useFieldSetFlagInModel) {
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");

				if (isOutputDivForFieldBox) {
					sb.append("</div>");
				}
			}
		}

		// Runs in both modes, so the hidden and logon wrappers from gTemplate are always closed.
		gHiddenIfEnd(sb);
	}

	/**
	 * Closes the hidden-control c:if before emitting the logon after part, the reverse of the
	 * order in which gTemplate opened them. It uses the same keys with a post_ prefix in place of
	 * pre_.
	 */
	protected void gHiddenIfEnd(StringBuilder sb) {
		String parentname = getParentName();
		Modelitem pitem = AppSchemaUtil.getModelitem(parentname,pmodel);
		if (pitem == null) {
			logger.error("[Internal Error] Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
			return;
		}

		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		if (control_hidden != null) {
			StringBuilder sb0 = new StringBuilder();
			sb0.append("</c:if>");

			if (tplman == null) { 
				insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".post_control",sb0);
				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + parentname + ".post_control",sb0.toString());
			}
		}
		Displayitem ditem = getFirstDisplayitem();
		if (ditem != null) {
			JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(),ditem.getPermname(),
					ditem.getPermclass(),ditem.getPermactions(),ditem.getLabel(),idref, this);
			String jcl_src1 = jcl.getAfterPart("");
			if (jcl_src1 != null && jcl_src1.length() > 0) {
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src1);
				
				if (tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".post_iflogon",_sb0);
					sb.append(_sb0.toString());
				} else {
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(getMatchTarget() + "." + parentname + ".post_iflogon", _sb0.toString());
				}
			}
		}
	}
	
	@Override
	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
		// Delegates to createValueOfName with the display and model items.
		return createValueOfName(ditem, mitem);
	}
	
	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem, String multiplemark) {
		// Variant that also passes a row mark through to createValueOfName.
		return createValueOfName(ditem, mitem, multiplemark);
	}
}
