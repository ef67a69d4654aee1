package jp.dravovio.jfc.gen.ui.th;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.TabBuffer;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_update.class
			.getName());

	protected Model smodel;

	protected String gJavaScript_actionParam(String functionName,
			Displayitem ditem, String actionName) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
		if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName)) {
			return sb.toString();
		}
		
		if (ditem == null) {
			return sb.toString();
		}
		
		Model cp_model = AppSchemaUtil
				.getConditionlistParameterModel(AppSchemaUtil
						.getConditionlist(AppSchemaUtil.getAction(project,
								actionName)));
		if (cp_model == null) {
			return sb.toString();
		}
		
		TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
		Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
		if (sparams == null || sparams.length == 0) {
			return sb.toString();
		}
		
		for (int i = 0; i < sparams.length; i++) {
			if (sparams[i] == null) {
				continue;
			}
			
			String cp_mitem_name = sparams[i].getTarget();
			String p_mitem_name = sparams[i].getSource();
			String fixvalue = sparams[i].getValue();
			if (StringUtils.isEmpty(cp_mitem_name)
					|| (StringUtils.isEmpty(p_mitem_name) && StringUtils
							.isEmpty(fixvalue))) {
				continue;
			}
			
			Modelitem p_mitem = p_mitem_name != null ? AppSchemaUtil
					.getModelitem(p_mitem_name, pmodel) : null;
			Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name,
					cp_model);
			
			// A target not found in the condition model is logged only when a source item exists;
			// a target fed by a fixed value alone is skipped silently.
			if (cp_mitem == null) {
				if (p_mitem != null) {
					Object[] o = { presentation.getIdref(),
							ditem.getName(), cp_mitem_name, cp_model.getId() };
					logger.warn(rman.getValue("jsp.error.displayitem."
							+ "searchparam.target", o));
				}
			} else {
				// The source name was given but not found in pmodel, and there is no fixed value
				// to fall back on, so this parameter is logged and left out.
				if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
					Object[] o = { AppSchemaUtil.getStoreModel(pmodel)
							.getId(), ditem.getName(), p_mitem_name,
							pmodel.getId() };
					logger.error(rman.getValue("jsp.error.displayitem."
							+ "searchparam.source", o));
				} else {
					// Multiplicity is read from the model that pmodel refers to, not from pmodel
					// itself.
					boolean isMultiple_p_mitem = false;
					if (pmodel != null && p_mitem != null) {
						IRNode _node = pmodel.getIdrefAsIRNode();
						if (_node != null && _node instanceof Model) {
							Model _smodel = (Model) _node;
							Modelitem s_mitem = AppSchemaUtil
									.getModelitem(p_mitem_name, _smodel);
							if (s_mitem != null) {
								if (s_mitem.getMultiple()) {
									isMultiple_p_mitem = true;
								}
							}
						}
					}
					
					// 維持用チェックボックスの場合
					boolean isCheckbox_cp_mitem = false;
					if (cp_model != null) {
						IRNode _node = cp_model.getIdrefAsIRNode();
						if (_node != null && _node instanceof Model) {
							Model _cmodel = (Model) _node;
							Modelitem c_mitem = AppSchemaUtil
									.getModelitem(cp_mitem_name, _cmodel);
							isCheckbox_cp_mitem = AppSchemaUtil
									.isCheckRelation(c_mitem);
						}
					}
					
					String cp_item_name_attribute = AppSchemaUtil
							.createNameAttribute_th(project, cp_mitem
									.getName(), cp_model, true);
					String p_item_name_attribute = p_mitem != null ? AppSchemaUtil
							.createNameAttribute_th(project, p_mitem.getName(),
									pmodel, true)
							: null;
					int compositeKeyIndex = -1;
					Modelitem s_mitem = p_mitem != null ? AppSchemaUtil
							.getModelitem(p_mitem.getName(), smodel) : null;
					Relation rel = s_mitem != null ? AppSchemaUtil
							.getRelationTypeExceptRef(s_mitem) : null;
					if (rel != null) {
						Model rmodel = (Model) rel.getIdrefAsIRNode();
						PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
						// A composite index is taken only when the related model has more than one
						// primary key; it is the position of the key named like the target item.
						// For keys [a, b] and target b it is 1, so the script passes _tokens[1] of
						// the separator-split source value.
						if (r_pkeys != null && r_pkeys.length > 1) {
							for (int k=0; k<r_pkeys.length; k++) {
								PrimaryKey r_pkey = r_pkeys[k];
								if (r_pkey.getName().equals(cp_mitem_name)) {
									compositeKeyIndex = k;
									break;
								}
							}
						}
					}
					// Applied only when a name attribute exists, so a fixed-value parameter is
					// never altered.
					if (isMultiple_p_mitem && p_item_name_attribute != null) {
						p_item_name_attribute += convertJavaVariableString("[1]/@content");
					}

					if (p_mitem != null) {
						_sb.indent();
						
						_sb.append("var _param = getElementValueByName");
						_sb.append("(f, \"" + p_item_name_attribute + "\");");
						_sb.cr();
						
						// For a checkbox target, a missing source value makes the whole generated
						// function return an empty string instead of a partial parameter list.
						if (isCheckbox_cp_mitem) {
							_sb.indent();
							_sb.append("if (_param == null) { return \"\"; }");
							_sb.cr();
						}
					}
					
					// compositeKeyIndex can only be set when p_mitem exists, so the _param that is
					// split here has always been declared above.
					if (compositeKeyIndex >= 0) {
						_sb.indent();
						_sb.append("var _tokens = _param.split(\"" + PrimaryKeyUtils.PKEY_SEPARATOR() + "\");");
						_sb.cr();
					}

					_sb.indent();
					_sb.append("actionParam += createActionParam");
					if (isCheckbox_cp_mitem) {
						_sb.append("_checkbox");
					}
					_sb.append("(");
					_sb.cr();
					_sb.indent();
					_sb.append("    \"");
					_sb.append(cp_item_name_attribute);
					_sb.append("\",");
					if (p_mitem != null) {
						if (compositeKeyIndex >= 0) {
							_sb.append("_tokens[");
							_sb.append(compositeKeyIndex);
							_sb.append("]");
						} else {
							_sb.append("_param");
						}
					} else {
						// Without a source item, the fixed value is written verbatim inside a
						// script string literal.
						_sb.append("\"");
						_sb.append(fixvalue);
						_sb.append("\"");
					}
					_sb.append(");");
					_sb.cr();
					_sb.cr();
				}
			}
		}
		
		// The function is emitted only if at least one parameter line was produced; otherwise the
		// caller gets an empty string.
		if (_sb.toString().length() == 0) {
			return sb.toString();
		}

		sb.append("function ");
		sb.append(functionName);
		sb.append("(f, i) {");
		sb.cr();
		sb.forward();

		sb.append("var actionParam = '?action_Search_Condition=';");
		sb.cr();

		sb.indent();
		sb.append("var value = null;");
		sb.cr();

		sb.indent();
		// Callers may omit the row index; it defaults to 1.
		sb.append("if (i == null) {");
		sb.cr();
		sb.forward();
		sb.append("i = 1;");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		sb.append(_sb.toString());
		
		// If no parameter was appended at run time, only the paging reset is returned and the
		// empty condition prefix is dropped.
		sb.indent();
		sb
				.append("if (actionParam == '?action_Search_Condition=') {");
		sb.cr();
		sb.forward();
		sb.append("return \"?firstresultjshparam=0\";");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		sb
				.indent();
		sb
				.append("actionParam += '&firstresultjshparam=0';");
		sb.cr();

		sb.indent();
		sb.append("return actionParam;");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		return sb.toString();
	}
	
	protected String createJsFunctionName_actionParam(Displayitem ditem) {
		return JavaScriptManager.createJsFunctionName_actionParam(ditem);
	}

	protected String gJavaScript_doClear(String id, String type, String functionName) {
		return gJavaScript_doClear(id, type, functionName, null, null);
	}
	
	protected String gJavaScript_doClear(String id, String type, String functionName, String content, List<String> refList) {
		TabBuffer sb = new TabBuffer();
		
		// The helper leaves the function body open; the return statement and closing brace must
		// follow it here.
		gJavaScript_doClearWithoutReturn(sb, id, type, functionName, content, refList);
		
		sb.indent();
		sb.append("return changeelem;");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		
		return sb.toString();
	}
	
	protected void gJavaScript_doClearWithoutReturn(TabBuffer sb, String id, String type, String functionName, String content, List<String> refList) {
		boolean isInContainerFlag = gJavaScript_doClear_inContainer();
		
		sb.setIndentSize(4);
		
		sb.append("function ");
		sb.append(functionName);
		sb.append("(f");
		// The row-index parameter is declared only when gJavaScript_doClear_inContainer returns
		// true, which it never does in this class.
		if (isInContainerFlag) {
			sb.append(", i");
		}
		sb.append(", clearRelatedItem) {");
		sb.cr();
		sb.forward();

		sb.append("var elem, changeelem = null;");
		sb.cr();

		if ("radio".equals(type) || "checkbox".equals(type)) {
			sb.indent();
			sb.append("var s = \"" + id + "\";");
			sb.cr();

			sb.indent();
			sb.append("for (var i=0; i<f.length; i++) {");
			sb.cr();
			sb.forward();

			sb.append("elem = f.elements[i];");
			sb.cr();

			sb.indent();
			sb.append("if (");
			sb.append("elem.type == \"");
			sb.append(type);
			sb.append("\" && ");
			sb.append("elem.name");
			if ("radio".equals(type)) {
				sb.append(" == s");
			} else if ("checkbox".equals(type)) {
				// Checkboxes match by name prefix, so every box whose name starts with id is
				// cleared, while radios need an exact name match.
				sb.append(".indexOf(s) == 0");
			}
			sb.append(") {");
			sb.cr();
			sb.forward();

			// For radios changeelem is never assigned, so the generated function returns null.
			if ("radio".equals(type)) {
				sb.append("dijit.byId(elem.id).set(\"checked\", false);");
			} else {
				sb.append("if (elem.checked) changeelem = elem;");
				sb.cr();

				sb.indent();
				sb.append("elem.checked = false;");
			}
			sb.cr();

			sb.back();
			sb.append("}");
			sb.cr();

			sb.back();
			sb.append("}");
			sb.cr();

		} else if ("search".equals(type)) {
			sb.indent();
			sb.append("elem = f.elements[\"" + id + "\"];");
			sb.cr();

			sb.indent();
			sb.append("if (elem) { changeelem = elem; elem.value = \"\"; }");
			sb.cr();

			sb.indent();
			sb.append("elem = f.elements[\"" + content + "\"];");
			sb.cr();
			sb.indent();
			sb.append("if (elem) elem.value = \"\";");
			sb.cr();

			sb
					.indent();
			sb
					.append("require([\"dijit/registry\"], function(registry) {");
			sb.cr();
			sb.forward();
			
			sb.indent();
			// The displayed companion widget keeps its last reported value; resetting it alongside
			// the text box stops the old text from coming back.
			sb.append("var widget = registry.byId(\"" + content + "_displayed\");");
			sb.cr();
			sb.indent();
			sb.append("if (widget) {");
			sb.cr();
			sb.forward();
			sb.indent();
			sb.append("widget.set(\"_lastValueReported\", \"\");");
			sb.cr();
			sb.indent();
			sb.append("widget.textbox.value = \"\";");
			sb.cr();
			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();

			sb.indent();
			sb.append("widget = registry.byId(\"" + id + "\");");
			sb.cr();
			sb.indent();
			sb.append("if (widget) {");
			sb.cr();
			sb.forward();
			sb.indent();
			// Change events are suspended while the value is reset, so clearing does not fire the
			// widget's own onChange handler.
			sb.append("widget.set(\"_onChangeActive\", false);");
			sb.cr();
			sb.indent();
			sb.append("widget.set(\"value\", \"\");");
			sb.cr();
			sb.indent();
			sb.append("widget.set(\"_onChangeActive\", true);");
			sb.cr();
			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();
			
			sb.indent();
			sb.append("widget = registry.byId(\"" + content + "\");");
			sb.cr();
			sb.indent();
			sb.append("if (widget) {");
			sb.cr();
			sb.forward();
			sb.indent();
			sb.append("widget.set(\"value\", \"\");");
			sb.cr();
			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();

			sb.back();
			sb.indent();
			sb.append("});");
			sb.cr();
		} else {
			sb.indent();
			sb.append("elem = f.elements[\"" + id + "\"];");
			sb.cr();

			sb.indent();
			sb.append("if (elem) { changeelem = elem; }");
			sb.cr();

			sb
			.indent();
			sb
			.append("require([\"dijit/registry\"], function(registry) {");
			sb.cr();
			
			sb.indent();
			sb.append("  var widget = registry.byId(\"");
			sb.append(id);
			sb.append("\");");
			sb.cr();
			
			sb.indent();
			sb.append("  if (widget) {");
			sb.cr();
			
			sb.indent();
			sb.append("    widget.set(\"value\", \"\");");
			sb.cr();

			sb.indent();
			sb.append("  }");
			sb.cr();
			
			sb.indent();
			sb.append("});");
			sb.cr();
		}
		sb.cr();
		
		//参照先の項目をクリア
		if(refList!=null && refList.size()>0) {			
			sb.indent();
			sb.append("if (clearRelatedItem == null) {");
			sb.cr();
	
			if (refList.size() >0) {
				sb.forward();
			}
	
			Iterator<String> it = refList.iterator();
			String functionName_clearHtmlValue = "clearHtmlValue";
			while (it.hasNext()) {
				String _id = it.next();
	
				sb.indent();
				sb.append(functionName_clearHtmlValue);
				sb.append("(f,");
				sb.cr();
				sb.indent();
				// Each related id clears both the text of the element "content_" + id and the form
				// input named id.
				sb.append("    \"content_" + _id + "\",");
				sb.cr();
				sb.indent();
				sb.append("    \"" + _id + "\");");
				sb.cr();
			}
	
			// clearHtmlValue関数の生成
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
				jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue,
						gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
			}
	
			if (refList.size() > 0) {
				sb.back();
			} else {
				sb.indent();
			}
	
			sb.append("}");
			sb.cr();
		}
		
		return;
	}
	
	protected boolean gJavaScript_doClear_inContainer() {
		return false;
	}

	/**
	 * Generates the helper called by the clear functions: it empties a node's text and a form
	 * input, and either key may be empty.
	 */
	protected String gJavaScript_clearHtmlValue(String functionName) {
		TabBuffer sb = new TabBuffer();
		
		sb.setIndentSize(4);
		
		sb.append("function ");
		sb.append(functionName);
		sb.append("(f, htmlkey, htmlinputkey) {");
		sb.cr();
		sb.forward();
		sb.append("var htmlnode;");
		sb.cr();
		sb.indent();
		sb.append("if (htmlkey) {");
		sb.cr();
		sb.forward();
		sb.append("htmlnode = document.getElementById(htmlkey);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		sb.append("if (htmlnode) {");
		sb.cr();
		sb.forward();
		sb.append("// ");
		sb.append(rman.getValue("jsp.javascript.comment.changehtmlkey"));
		sb.cr();
		sb.indent();
		// If the node has no child yet, an empty text node is appended instead; any error from
		// that is swallowed.
		sb.append("if (htmlnode.firstChild) {");
		sb.cr();
		sb.forward();
		sb.append("htmlnode.firstChild.nodeValue = '';");
		sb.cr();
		sb.back();
		sb.append("} else {");
		sb.cr();
		sb.forward();
		sb.append("try {");
		sb.cr();
		sb.forward();
		sb.append("htmlnode.appendChild(document.createTextNode(''));");
		sb.cr();
		sb.back();
		sb.append("} catch (e) {");
		sb.cr();
		sb.indent();
		sb.append("}");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.cr();
		sb.indent();
		sb.append("var htmlinputnode;");
		sb.cr();
		sb.indent();
		sb.append("if (htmlinputkey) {");
		sb.cr();
		sb.forward();
		sb.append("htmlinputnode = f.elements[htmlinputkey];");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		sb.append("if (htmlinputnode) {");
		sb.cr();
		sb.forward();
		sb.append("// ");
		sb.append(rman.getValue("jsp.javascript.comment.changehtmlinputkey"));
		sb.cr();
		sb.indent();
		sb.append("htmlinputnode.value = '';");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.cr();
		
		return sb.toString();
	}
}
