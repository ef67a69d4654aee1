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

public class MobileJspBodyGenerator_update extends MobileJspBodyGenerator_multi_base {

    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_update.class.getName());

    /**
     * Model in which the source item is looked up to find its relation when detecting composite
     * keys.
     */
    protected Model smodel;

    /**
     * Builds a JavaScript function functionName(f, i) that returns a query string for the search
     * action, one createActionParam call per usable search param. Returns "" when a name, the
     * display item, the condition model or every search param is missing.
     */
    protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName)) { return sb.toString(); }

        if (ditem == null) { return sb.toString(); }

        /* 検索処理の引数を作成 */
        Model cp_model = AppSchemaUtil.getConditionlistParameterModel(AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project,
                actionName)));
        if (cp_model == null) { return sb.toString(); }
        TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
        Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
        if (sparams == null || sparams.length == 0) { return sb.toString(); }
        for (int i = 0; i < sparams.length; i++) {
            if (sparams[i] == null) {
                continue;
            }

            String cp_mitem_name = sparams[i].getTarget();
            String p_mitem_name = sparams[i].getSource();
            String fixvalue = sparams[i].getValue();

            if (StringUtils.isEmpty(cp_mitem_name)) {
                continue;
            }

            if (StringUtils.isEmpty(p_mitem_name) && StringUtils.isEmpty(fixvalue)) {
                continue;
            }

            /* modelitemを取得 */
            Modelitem p_mitem = (p_mitem_name != null) ? AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null;
            Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);
            if (cp_mitem == null) {
                // A target item missing from the condition model is logged and only this search
                // param is skipped. The others are still generated.
                Object[] o = { AppSchemaUtil.getStoreModel(pmodel).getId(), ditem.getName(), cp_mitem_name, cp_model.getId() };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.target", o));
                continue;
            }
            // A param with neither a resolvable source item nor a fixed value is logged and
            // skipped.
            if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
                Object[] o = { AppSchemaUtil.getStoreModel(pmodel).getId(), ditem.getName(), p_mitem_name, pmodel.getId() };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
                continue;
            }

            // pmodel.p_mitemがmultipleかどうか取得する
            boolean isMultiple_p_mitem = false;
            // Whether the item is multiple is read from the model referenced by pmodel, not from
            // pmodel itself.
            if (pmodel != null && p_mitem != null) {
                IRNode _node = pmodel.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _smodel = (Model) _node;
                    Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
                    if (s_mitem != null) {
                        isMultiple_p_mitem = s_mitem.getMultiple();
                    }
                }
            }
            // cmodel.cp_mitemがcheckboxかどうか取得する
            boolean isCheckbox_cp_mitem = false;
            if (cp_model != null) {
                IRNode _node = cp_model.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _cmodel = (Model) _node;
                    Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);
                    isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
                }
            }

            String cp_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
                    cp_mitem.getName(), cp_model, true);
            String p_item_name_attribute = (p_mitem != null) ? AppSchemaUtil.createNameAttribute(project, p_mitem
                    .getName(), pmodel, true)
                    : null;

            /* 複合キー対応 */
            int compositeKeyIndex = -1;

            // 固定値のみの場合は参照元項目が無いため関連を調べない
            Modelitem s_mitem = (p_mitem != null) ? AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null;
            // Only a source item has a relation to follow. A fixed value alone leaves rel null and
            // the index at -1.
            Relation rel = (p_mitem != null) ? AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null;
            if (rel != null) {
                Model rmodel = (Model)rel.getIdrefAsIRNode();
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                // The index is looked up only for keys with more than one part. A single key, or a
                // target name that matches no key part, leaves the index at -1, and the whole
                // _param is passed.
                if (r_pkeys != null && r_pkeys.length > 1) {
                    //複合キー
                    for (int k = 0; k < r_pkeys.length; k++) {
                        PrimaryKey r_pkey = r_pkeys[k];
                        // The target item must carry the same name as the related model's key
                        // part. The first match wins.
                        if (r_pkey.getName().equals(cp_mitem_name)) {
                            compositeKeyIndex = k;
                            break;
                        }
                    }
                }
            }

            // A multiple source item is read from its first occurrence, so "[1]/@content"
            // (converted to a JavaScript-safe name) is appended to the name attribute.
            if (isMultiple_p_mitem && p_item_name_attribute != null) {
                //[1]を付加
                p_item_name_attribute += convertJavaVariableString("[1]/@content");
            }

            if (p_mitem != null) {
                _sb.indent();
                _sb.append("var _param = getElementValueByName");
                _sb.append("(f, \"" + p_item_name_attribute + "\");");
                _sb.cr();
                // For a checkbox target, the generated function returns "" as soon as the source
                // value is missing. The caller then gets no action parameter at all, not a partial
                // one.
                if (isCheckbox_cp_mitem) { // チェックボックス
                    _sb.indent();
                    _sb.append("if (_param == null) { return \"\"; }");
                    _sb.cr();
                }
            }
            // Composite keys: the source value holds every key part joined by
            // PrimaryKeyUtils.PKEY_SEPARATOR(). The generated code splits it and passes only the
            // part at this key's position. This index is only set when p_mitem exists, so the
            // emitted _param is always declared first.
            if (compositeKeyIndex >= 0) {
                _sb.indent();
                _sb.append("var _tokens = _param.split(\"" + PrimaryKeyUtils.PKEY_SEPARATOR() + "\");");
                _sb.cr();
            }
            _sb.indent();
            _sb.append("actionParam += createActionParam");
            if (isCheckbox_cp_mitem) { // チェックボックス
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
            }
            _sb.append(");");
            _sb.cr();
            _sb.cr();
        }

        // If no search param produced any code, no function is emitted and the result is "". That
        // is why the body is built in _sb before the header is written.
        if (_sb.toString().length() == 0) { return sb.toString(); }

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

        // A call without an index defaults to the first row.
        sb.append("if (i == null) {");
        sb.cr();
        sb.forward();
        sb.append("i = 1;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.append(_sb.toString());
        sb.indent();

        // This literal must match the initial value set above exactly. If nothing was appended,
        // only the paging parameter is returned.
        sb.append("if (actionParam == '?action_Search_Condition=') {");
        sb.cr();
        sb.forward();
        sb.append("return \"?firstresultjshparam=0\";");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        sb.indent();
        sb.append("actionParam += '&firstresultjshparam=0';");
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

    /**
     * Clears without a content element or related items.
     */
    protected String gJavaScript_doClear(String id, String type, String functionName) {
        return gJavaScript_doClear(id, type, functionName, null, null);
    }

    /**
     * 選択値をクリアするjsを生成する
     * @param id クリア対象の要素名
     * @param type 要素の種類(radio, checkbox, search など)
     * @param functionName 関数名
     * @param content search の場合に併せてクリアする要素名
     * @param refList 併せて表示をクリアする関連項目のidのリスト
     * @return 生成した関数の文字列
     */
    protected String gJavaScript_doClear(String id, String type, String functionName, String content, List<String> refList) {
        boolean isInContainerFlag = gJavaScript_doClear_inContainer();

        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(4);

        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        if (isInContainerFlag) {
            sb.append(", i");
        }
        sb.append(", clearRelatedItem) {");
        sb.cr();
        sb.forward();

        sb.append("var elem, changeelem = null;");
        sb.cr();
        // A radio matches the element name exactly. A checkbox matches by prefix, so every
        // checkbox whose name starts with id is cleared.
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
            sb.append("if (!(elem.type === \"");
            sb.append(type);
            sb.append("\" && elem.name");
            if ("radio".equals(type)) {
                sb.append(" == s");
            } else if ("checkbox".equals(type)) {
                sb.append(".indexOf(s) == 0");
            }
            sb.append(")) {");
            sb.cr();
            sb.forward();

            sb.append("continue;");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            sb.indent();
            // Only checked elements are cleared. changeelem ends up as the last checked one, or
            // null if none was checked.
            sb.append("if (!elem.checked) {");
            sb.cr();
            sb.forward();

            sb.append("continue;");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            sb.indent();
            sb.append("changeelem = elem;");
            sb.cr();

            sb.indent();
            // The checked state is cleared through the dijit widget registered under the element
            // id, if one exists, and not by setting elem.checked.
            sb.append("require(['dijit/registry'], function(registry) {");
            sb.cr();
            sb.forward();

            sb.append("var widget = registry.byId(elem.id);");
            sb.cr();

            sb.indent();
            sb.append("if (widget) {");
            sb.cr();
            sb.forward();
            sb.append("widget.set('checked', false);");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            sb.back();
            sb.append("});");
            sb.cr();

            sb.back();
            sb.append("}");
            sb.cr();
        } else if ("search".equals(type)){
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
            sb.append("elem = document.getElementById(\"" + content + "_displayed\");");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");
            sb.cr();
        } else {
            sb.indent();
            sb.append("elem = f.elements[\"" + id + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) { changeelem = elem; elem.value = \"\"; }");
            sb.cr();
        }
        sb.cr();

        // A null refList emits no block. An empty list still emits an empty if block, which is why
        // the indentation below depends on its size.
        if (refList != null) {
            sb.indent();
            // Related items are cleared only when clearRelatedItem is omitted or null, so a caller
            // can suppress it.
            sb.append("if (clearRelatedItem == null) {");
            sb.cr();
            if (refList.size() > 0) {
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
                // Each related id clears the display node "content_<id>" and the input named <id>.
                sb.append("    \"content_" + _id + "\",");
                sb.cr();
                sb.indent();
                sb.append("    \"" + _id + "\");");
                sb.cr();
            }

            // clearHtmlValue is registered with jsman only once, however many clear functions use
            // it.
            if (! jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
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

        sb.indent();
        sb.append("return changeelem;");
        sb.cr();

        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    /**
     * Subclasses return true to add the row index parameter i to the generated clear function.
     */
    protected boolean gJavaScript_doClear_inContainer() {
        return false;
    }

    /**
     * 選択値の表示をクリアするjs関数(f, htmlkey, htmlinputkey)を生成する
     * @param functionName 関数名
     * @return 生成した関数の文字列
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
        // The node is emptied by blanking its first child's text, or by giving it an empty text
        // node when it has none.
        sb.append("if (htmlnode.firstChild) {");
        sb.cr();
        sb.forward();
        sb.append("htmlnode.firstChild.nodeValue = '';");
        sb.cr();
        sb.back();
        sb.append("} else {");
        sb.cr();
        sb.forward();
        sb.append("htmlnode.appendChild(document.createTextNode(''));");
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
