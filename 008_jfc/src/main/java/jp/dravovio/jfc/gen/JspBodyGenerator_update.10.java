package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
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

/**
 * 更新系画面のJavaScriptを生成するクラスです。
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base {

    protected Logger logger = LogManager.getLogger(JspBodyGenerator_update.class.getName());
    protected Model smodel;

    /**
     * Builds a JavaScript function `functionName(f, i)` that turns the display item's search
     * params into a query string for `actionName`. It returns an empty string when the name,
     * action or item is missing, when the action has no condition-list parameter model, or when no
     * param yields code.
     */
    protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);
        if (StringUtils.isEmpty(functionName)) { return sb.toString(); }
        if (StringUtils.isEmpty(actionName)) { return sb.toString(); }
        if (ditem == null) { return sb.toString(); }

        Model cp_model = AppSchemaUtil.getConditionlistParameterModel(
            AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project, actionName))
        );
        if (cp_model == null) { return sb.toString(); }

        // Per-param lines collect here first, so the function wrapper is written only when at
        // least one param produced code.
        TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
        Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
        if (sparams == null || sparams.length == 0) { return sb.toString(); }
        for (int i=0; i<sparams.length; i++) {
            if (sparams[i] == null) { continue; }
            String cp_mitem_name = sparams[i].getTarget();
            String p_mitem_name = sparams[i].getSource();
            String fixvalue = sparams[i].getValue();

            if (StringUtils.isEmpty(cp_mitem_name)) { continue; }
            // A usable param needs a target plus either a source item name or a fixed value.
            if (StringUtils.isEmpty(p_mitem_name) &&
                StringUtils.isEmpty(fixvalue)) { continue; }

            Modelitem p_mitem = (p_mitem_name != null) ?
                AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null;
            Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);

            // An unknown target is logged only when the source resolved; otherwise the param is
            // dropped silently.
            if (cp_mitem == null) {
                if (p_mitem != null) {
                    Object[] o = { presentation.getIdref(), ditem.getName(), cp_mitem_name, cp_model.getId() };
                    logger.warn(rman.getValue("jsp.error.displayitem.searchparam.target", o));
                }
                continue;
            }
            // Reached only when a source name was given but not found and there is no fixed value
            // to fall back on.
            if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
                Object[] o = { AppSchemaUtil.getStoreModel(pmodel).getId(), ditem.getName(), p_mitem_name, pmodel.getId() };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
                continue;
            }

            // Multiplicity is read from the model that pmodel refers to, not from pmodel itself.
            boolean isMultiple_p_mitem = false;
            if (pmodel != null && p_mitem != null) {
                IRNode _node = pmodel.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _smodel = (Model) _node;
                    Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
                    if (s_mitem != null && s_mitem.getMultiple()) {
                        isMultiple_p_mitem = true;
                    }
                }
            }

            boolean isCheckbox_cp_mitem = false;
            if (cp_model != null) {
                IRNode _node = cp_model.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _cmodel = (Model) _node;
                    Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);
                    isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
                }
            }

            String cp_item_name_attribute = AppSchemaUtil.createNameAttribute(project, cp_mitem.getName(), cp_model, true);
            String p_item_name_attribute = (p_mitem != null) ? AppSchemaUtil.createNameAttribute(project, p_mitem.getName(), pmodel, true) : null;

            // 参照先が複合主キーの場合、対象キーの位置を求める
            int compositeKeyIndex = -1;

            // A composite-key index is set only when the source item has a non-ref relation to a
            // model with more than one primary key, one of which is named like the target. For
            // example, keys [a, b] with target b give `_tokens[1]`.
            Modelitem s_mitem = (p_mitem != null) ?
                AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null;
            Relation rel = (s_mitem != null) ?
                AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null;
            if (rel != null) {
                Model rmodel = (Model) rel.getIdrefAsIRNode();
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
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

            // For a multiple source item, the path is narrowed to the first entry's content
            // attribute.
            if (isMultiple_p_mitem && p_item_name_attribute != null) {
                p_item_name_attribute =
                    p_item_name_attribute + convertJavaVariableString("[1]/@content");
            }

            // `_param` is declared only for source-driven params. The split below can rely on it,
            // because a composite-key index needs a resolved source item.
            if (p_mitem != null) {
                _sb.indent();
                _sb.append("var _param = getElementValueByName");
                _sb.append("(f, \"" + p_item_name_attribute + "\");");
                _sb.cr();
                // For a checkbox target, a null source value makes the whole generated function
                // return "" rather than a partial query string.
                if (isCheckbox_cp_mitem) {
                    _sb.indent(); _sb.append("if (_param == null) { return \"\"; }");
                    _sb.cr();
                }
            }
            if (compositeKeyIndex >= 0) {
                _sb.indent();
                _sb.append("var _tokens = _param.split(\"" + PrimaryKeyUtils.PKEY_SEPARATOR() + "\");");
                _sb.cr();
            }

            _sb.indent();
            _sb.append("actionParam += createActionParam");
            // Checkbox targets use the `createActionParam_checkbox` variant.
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
                // With a composite key, only this target's token of the separator-joined source
                // value is passed.
                if (compositeKeyIndex >= 0) {
                    _sb.append("_tokens[");
                    _sb.append(compositeKeyIndex);
                    _sb.append("]");
                } else {
                    _sb.append("_param");
                }
            } else {
                // A fixed value is emitted as a quoted string literal, exactly as stored.
                _sb.append("\"");
                _sb.append(fixvalue);
                _sb.append("\"");
            }
            _sb.append(");");
            _sb.cr();

            // A blank line separates the code of consecutive params.
            _sb.cr();
        }

        // No param produced code, so no function is emitted at all.
        if (_sb.toString().length() == 0) { return sb.toString(); }
        sb.append("function "); sb.append(functionName); sb.append("(f, i) {");
        sb.cr(); sb.forward();
        sb.append("var actionParam = '?action_Search_Condition=';");
        sb.cr(); sb.indent();
        sb.append("var value = null;");
        sb.cr(); sb.indent();
        // The generated function treats a missing `i` as 1.
        sb.append("if (i == null) {");
        sb.cr(); sb.forward();
        sb.append("i = 1;");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr();
        sb.append(_sb.toString());
        // If nothing was appended, only "?firstresultjshparam=0" is returned. Otherwise the result
        // looks like "?action_Search_Condition=...&firstresultjshparam=0".
        sb.indent(); sb.append("if (actionParam == '?action_Search_Condition=') {");
        sb.cr(); sb.forward();
        sb.append("return \"?firstresultjshparam=0\";");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr();
        sb.indent(); sb.append("actionParam += '&firstresultjshparam=0';");
        sb.cr(); sb.indent(); sb.append("return actionParam;");
        sb.cr(); sb.back(); sb.append("}");
        sb.cr();
        return sb.toString();
    }

    protected String createJsFunctionName_actionParam(Displayitem ditem) {
        return JavaScriptManager.createJsFunctionName_actionParam(ditem);
    }

    /**
     * クリア関数を生成します。
     */
    protected String gJavaScript_doClear(String id, String type, String functionName) {
        // Same as the full form, with no content field and no related items.
        return gJavaScript_doClear(id, type, functionName, null, null);
    }

    /**
     * クリア関数を生成します。
     */
    protected String gJavaScript_doClear(String id, String type, String functionName, String content, List<String> refList) {
        // Closes the function left open by gJavaScript_doClearWithoutReturn so that it returns the
        // changed element, which may be null.
        TabBuffer sb = new TabBuffer();
        gJavaScript_doClearWithoutReturn(sb, id, type, functionName, content, refList);
        sb.indent(); sb.append("return changeelem;");
        sb.cr(); sb.back(); sb.append("}");
        sb.cr();
        return sb.toString();
    }

    /**
     * Writes the opening and body of the clear function but leaves it unclosed, so the caller must
     * append the return and closing brace.
     */
    protected void gJavaScript_doClearWithoutReturn(
        TabBuffer sb, String id, String type, String functionName,
        String content, List<String> refList
    ) {
        // This class returns false here, so the generated signature is `(f, clearRelatedItem)`.
        // When true, an `i` parameter is added.
        boolean isInContainerFlag = gJavaScript_doClear_inContainer();
        sb.setIndentSize(4);
        sb.append("function "); sb.append(functionName);
        sb.append("(f");
        if (isInContainerFlag) {
            sb.append(", i");
        }
        sb.append(", clearRelatedItem) {");
        sb.cr();

        sb.forward();
        sb.append("var elem, changeelem = null;");
        sb.cr();

        // Radios match the name exactly and are unchecked through their dijit widget, so
        // `changeelem` stays null. Checkboxes match by name prefix, and `changeelem` ends as the
        // last box that was checked.
        if ("radio".equals(type) || "checkbox".equals(type)) {
            sb.indent();
            sb.append("var s = \"" + id + "\";");
            sb.cr();
            sb.indent();
            sb.append("for (var i=0; i<f.length; i++) {");
            sb.cr(); sb.forward();
            sb.append("elem = f.elements[i];");
            sb.cr(); sb.indent();
            sb.append("if (");
            sb.append("elem.type == \""); sb.append(type); sb.append("\"");
            sb.append(" && ");
            sb.append("elem.name");
            if ("radio".equals(type)) {
                sb.append(" == s");
            } else if ("checkbox".equals(type)) {
                sb.append(".indexOf(s) == 0");
            }
            sb.append(") {");
            sb.cr(); sb.forward();
            if ("radio".equals(type)) {
                sb.append("dijit.byId(elem.id).set(\"checked\", false);");
            } else {
                sb.append("if (elem.checked) changeelem = elem;");
                sb.cr();
                sb.indent();
                sb.append("elem.checked = false;");
            }
            sb.cr();
            sb.back(); sb.append("}");
            sb.cr();
            sb.back(); sb.append("}");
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
            sb.indent();
            sb.append("require([\"dijit/registry\"], function(registry) {");
            sb.cr(); sb.forward();
            sb.indent(); sb.append("var widget = registry.byId(\"" + content + "_displayed\");");
            sb.cr();
            sb.indent(); sb.append("if (widget) {");
            sb.cr(); sb.forward();
            sb.indent(); sb.append("widget.set(\"_lastValueReported\", \"\");");
            sb.cr();
            sb.indent(); sb.append("widget.textbox.value = \"\";");
            sb.cr();
            sb.indent(); sb.append("widget.reset();");
            sb.cr(); sb.back();
            sb.indent(); sb.append("}");
            sb.cr();
            sb.indent(); sb.append("widget = registry.byId(\"" + id + "\");");
            sb.cr();
            sb.indent(); sb.append("if (widget) {");
            sb.cr(); sb.forward();
            // onChange is switched off around the reset so clearing does not trigger the widget's
            // change handling.
            sb.indent(); sb.append("widget.set(\"_onChangeActive\", false);");
            sb.cr();
            sb.indent(); sb.append("widget.set(\"value\", \"\");");
            sb.cr();
            sb.indent(); sb.append("widget.set(\"_onChangeActive\", true);");
            sb.cr(); sb.back();
            sb.indent(); sb.append("}");
            sb.cr();
            sb.indent(); sb.append("widget = registry.byId(\"" + content + "\");");
            sb.cr();
            sb.indent(); sb.append("if (widget) {");
            sb.cr(); sb.forward();
            sb.indent(); sb.append("widget.set(\"value\", \"\");");
            sb.cr(); sb.back();
            sb.indent(); sb.append("}");
            sb.cr();
            sb.back(); sb.indent(); sb.append("});");
            sb.cr();
        } else {
            sb.indent();
            sb.append("elem = f.elements[\"" + id + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) { changeelem = elem; }");
            sb.cr();
            sb.indent();
            sb.append("require([\"dijit/registry\"], function(registry) {");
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

        // Related display items are cleared only when the caller omits `clearRelatedItem`. Each
        // one is cleared through `clearHtmlValue(f, "content_" + id, id)`.
        if (refList != null && refList.size() > 0) {
            sb.indent(); sb.append("if (clearRelatedItem == null) {");
            sb.cr();
            if (refList.size() > 0) {
                sb.forward();
            }
            Iterator<String> it = refList.iterator();
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();
                sb.indent(); sb.append(functionName_clearHtmlValue); sb.append("(f,");
                sb.cr(); sb.indent(); sb.append("    \"content_" + _id + "\",");
                sb.cr(); sb.indent(); sb.append("    \"" + _id + "\");");
                sb.cr();
            }
            // The shared helper is registered with jsman only once, however many clear functions
            // use it.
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
    }

    protected boolean gJavaScript_doClear_inContainer() {
        return false;
    }

    /**
     * Builds a helper that blanks the text of the element with id `htmlkey` and the value of form
     * field `htmlinputkey`. Either key may be empty, and that part is then skipped.
     */
    protected String gJavaScript_clearHtmlValue(String functionName) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(4);
        sb.append("function "); sb.append(functionName); sb.append("(f, htmlkey, htmlinputkey) {");
        sb.cr(); sb.forward();
        sb.append("var htmlnode;");
        sb.cr(); sb.indent();
        sb.append("if (htmlkey) {");
        sb.cr(); sb.forward();
        sb.append("htmlnode = document.getElementById(htmlkey);");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr(); sb.indent();
        sb.append("if (htmlnode) {");
        sb.cr(); sb.forward();
        sb.append("// ");
        sb.append(rman.getValue("jsp.javascript.comment.changehtmlkey"));
        sb.cr(); sb.indent();
        // The existing text node is reused when present. Otherwise an empty one is appended, and
        // any error from appending is ignored.
        sb.append("if (htmlnode.firstChild) {");
        sb.cr(); sb.forward();
        sb.append("htmlnode.firstChild.nodeValue = '';");
        sb.cr(); sb.back();
        sb.append("} else {");
        sb.cr(); sb.forward();
        sb.append("try {");
        sb.cr(); sb.forward();
        sb.append("htmlnode.appendChild(document.createTextNode(''));");
        sb.cr(); sb.back();
        sb.append("} catch (e) {");
        sb.cr(); sb.indent();
        sb.append("}");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr();
        sb.cr(); sb.indent();
        sb.append("var htmlinputnode;");
        sb.cr(); sb.indent();
        sb.append("if (htmlinputkey) {");
        sb.cr(); sb.forward();
        sb.append("htmlinputnode = f.elements[htmlinputkey];");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr(); sb.indent();
        sb.append("if (htmlinputnode) {");
        sb.cr(); sb.forward();
        sb.append("// ");
        sb.append(rman.getValue("jsp.javascript.comment.changehtmlinputkey"));
        sb.cr(); sb.indent();
        sb.append("htmlinputnode.value = '';");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr();
        sb.cr();
        return sb.toString();
    }
}
