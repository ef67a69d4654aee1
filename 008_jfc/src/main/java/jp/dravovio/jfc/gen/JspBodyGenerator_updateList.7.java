package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Control;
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
 * 更新一覧ページ生成クラス.
 */
public class JspBodyGenerator_updateList extends JspBodyGenerator_showList {
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList.class.getName());
    protected Model smodel;

    /**クリアボタン生成.
     *@param sb 生成箇所
     *@param ditem 生成対象の表示要素情報クラス
     *@param pitem 親モデル項目
     *@param sitem 当該モデル項目
     *@param id 当該ラベルの id
     */
    protected void gValueOf_radio_clear(StringBuilder sb, Displayitem ditem,
            Modelitem pitem, Modelitem sitem, String id)
    {
        { // Relation に基づく gValueOf の処理
            Relation relation = AppSchemaUtil.getRelation(sitem);
            // No relation or a pseudo_checkbox means no clear button is emitted at all.
            if (relation == null) return;
            if ("pseudo_checkbox".equals(ditem.getType())) return;
            String type = getRelationType(ditem, relation);
            // A "ref" relation takes the type of the relation it refers to, so the radio check
            // below sees the real type.
            if ("ref".equals(type)) {
                Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
                type = rel.getType();
            }
            // "check" becomes the HTML input type name, since it is compared to elem.type.
            if ("check".equals(type)) type = "checkbox";
            if (id == null) id = getMatchTarget();
            String name = convertJavaVariableString(createSelectName(ditem, sitem));
            String _name = (ditem != null) ? ditem.getName() : sitem.getName();
            String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);
            boolean readOnlyFlag = false;
            Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (control != null) readOnlyFlag = true;
            // For a read-only control the button is emitted inside a JSTL test on the first
            // element's controlType, so the page decides at run time.
            if (readOnlyFlag) {
                sb.append("<c:if test=\"${");
                sb.append(convertELId(id) + ".");
                sb.append(convertELProperty(name));
                sb.append("[0].controlType != 'readonly'}\">");
            }
            String rkey = null;
            boolean useDefaultImage = false;
            String clearbuttonlabel = (ditem != null) ? ditem.getClearbuttonlabel() : "";
            // "__jfc_clearicon" asks for the icon-only button with no label text; an empty label
            // uses the common clear resource key; any other label is registered under a key
            // derived from the item name.
            if ("__jfc_clearicon".equals(clearbuttonlabel)) {
                // デフォルトアイコン使用
                useDefaultImage = true;
            } else {
                if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
                    rkey = "__jfc_common.link.button.clear";
                } else {
                    rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
                    JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
                }
            }
            gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb);
            String idValue = addSpecialIdentifier("btnClear_" + labelid);
            sb.append("<button");
            sb.append(gAttrTag("id", idValue));
            sb.append(gAttrTag("name", idValue));
            sb.append(gAttrTag("type", "button"));
            // Only radio groups get a click handler: it unchecks every form element of that type
            // whose name is labelid, through its dijit widget.
            if ("radio".equals(type)) {
                sb.append(gAttrTag("onClick"));
                String thisForm = "this.valueNode.form";
                sb.append("var s = '").append(labelid).append("';");
                sb.append("for (var i=0; i<").append(thisForm)
                        .append(".length; i++) { var elem = ").append(thisForm).append(".elements[i];");
                sb.append("if (elem.type == '").append(type).append("' && elem.name == s)");
                sb.append("{require(['dijit/registry'], function(registry){var widget=registry.byId(elem.id);widget.set('checked', false);");
                String code = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
                // A clear on an item whose onChange submits must submit too, because a change made
                // by the script is expected to behave the same.
                if (StringUtils.isNotBlank(code) && StringUtils.contains(code, "submit")) {
                    // onChange に submit が含まれている場合、
                    // onClick 内に JavaScript による submit を実装
                    sb.append("widget.focusNode.form.submit();");
                }
                sb.append("});").append("}}");
                Model refmodel = getRefModel();
                // Reload code goes inside the onClick attribute, before its closing quote.
                if (needsReload(refmodel, sitem)) {
                    gReloadJavaScriptCode3(sb, thisForm);
                }
                sb.append("\"");
            }
            sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
            if (useDefaultImage) {
                // デフォルトアイコン使用
                sb.append(gAttrTag("class", "btnClear"));
                sb.append(gAttrTag("iconClass", "clearButtonIcon"));
                sb.append(gAttrTag("showLabel", "false"));
            }
            // tabIndex -1 keeps the button out of keyboard tab order.
            sb.append(" tabIndex=\"-1\"");
            sb.append(">");
            if (!useDefaultImage) sb.append(createRValueStatement(rkey));
            sb.append("</button>");

            // In the read-only case this span close is inside the c:if as well, so it is emitted
            // only when the button is shown.
            sb.append("</span>");

            if (readOnlyFlag) sb.append("</c:if>");
        } // Relation に基づく gValueOf の処理
    }

    /**表示要素またはモデル項目の名前を返す.
     */
    private String getName(Displayitem ditem, Modelitem pitem) {
        // Falls back to an empty string when both are null.
        if (ditem != null) return ditem.getName();
        else if (pitem != null) return pitem.getName();
        else return "";
    }

    protected void gLabel(StringBuilder sb, String labelid) {
        gLabel(sb, labelid, null);
    }

    /**
     * A null content gives an empty label element.
     */
    protected void gLabel(StringBuilder sb, String labelid, String content) {
        sb.append("<label");
        sb.append(gAttrTag("for", labelid));
        if(content != null) {
            sb.append(">");
            sb.append(content);
            sb.append("</label>");
        } else {
            sb.append("></label>");
        }
    }
    protected String gJavaScript_getSearchListTarget()
    {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        String functionName = "getSearchListTarget";
        sb.append("function ");
        sb.append(functionName);
        sb.append("() {");
        sb.cr();
        sb.forward();
        sb.append("return searchListTargetName;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    protected String gJavaScript_search(String id,
            String vname, String functionName, Modelitem sitem) {
        return gJavaScript_search(id, vname, functionName, sitem, null);
    }

    /**
     * Field initializers run after the superclass constructor, so rman must already be usable
     * then; both marks are fixed once per instance.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

    protected String gJavaScript_search(String id,
            String vname, String functionName, Modelitem sitem, String label_id)
    {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        String actionid = createActionId();

        sb.append("function ");
        sb.append(functionName);
        sb.append("(value, displaystring) {");
        sb.cr();
        sb.forward();

        // The "_displayed" widget is tried first and "_content" is the fallback; either may be
        // missing, hence the checks.
        sb.append("var suggestInput = dijit.byId(\"_\" + idElement + \"_content_displayed\") || dijit.byId(\"_\" + idElement + \"_content\");"); sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {"); sb.cr();
        sb.forward();
        sb.append("suggestInput.set(\"value\", displaystring);"); sb.cr();
        sb.back();
        sb.append("}"); sb.cr();
        sb.indent();
        sb.append("suggestInput = dijit.byId(idElement);"); sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {"); sb.cr();
        sb.forward();
        // Outside grid display onChange is turned off while the value is set and turned back on
        // afterwards; the form is then submitted explicitly further down.
        if (!"grid".equals(displaymodel.getShowListDisplayType())) {
            sb.append("suggestInput.set(\"_onChangeActive\", false);"); sb.cr();
        }
        sb.indent();

        sb.append("suggestInput.set(\"value\", value);"); sb.cr();
        if (!"grid".equals(displaymodel.getShowListDisplayType())) {
            sb.indent();
            sb.append("suggestInput.set(\"_onChangeActive\", true);"); sb.cr();
            sb.back();
        } else {
            sb.back();
        }
        sb.append("}"); sb.cr();

        sb.indent();
        sb.append("document."); sb.append(actionid + "."); sb.append("elements[idElement].value = value;"); sb.cr();
        sb.indent();
        sb.append("if (document."); sb.append(actionid + ".");
        sb.append("elements[contentElement]) {"); sb.cr();
        sb.forward();
        sb.append("document."); sb.append(actionid + ".");
        sb.append("elements[contentElement].value = displaystring;"); sb.cr();
        sb.back();
        sb.append("}"); sb.cr();
        sb.indent();
        sb.append("if (document.getElementById(contentElement+\"_displayed\")) {"); sb.cr();
        sb.forward();
        sb.append("document.getElementById(contentElement+\"_displayed\")");
        sb.append(".value = displaystring;"); sb.cr();
        sb.back();
        sb.append("}"); sb.cr();
        sb.cr();

        // 参照関係にある項目の値をクリアする
        Model _model = (pmodel != null) ?(Model) pmodel.getIdrefAsIRNode(): null;
        Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);
        List<String> refList = null;
        if (refitems != null) {
            refList = new ArrayList<String>();
            for (int k=0; k<refitems.length; k++) {
                String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
                refList.add(_ref_labelid);
            }
        }
        if (refList != null && refList.size() > 0) {
            sb.indent();
            sb.append("if (idElement === \""); sb.append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), pmodel)); sb.append("\") {"); sb.cr();
            sb.forward();
            sb.append("var f = document.forms['"); sb.append(actionid); sb.append("'];"); sb.cr();
            Iterator<String> it = refList.iterator();
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();
                sb.indent(); sb.append(functionName_clearHtmlValue); sb.append("(f,");
                sb.cr();
                sb.indent(); sb.append("    \"content_"+_id+"\",");
                sb.cr();
                sb.indent(); sb.append("    \""+_id+"\");");
                sb.cr();
            }
            // clearHtmlValue is registered once per jsman, however many fields use it.
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
                jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue,
                        this.gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
            }
            sb.back();
            sb.indent(); sb.append("}"); sb.cr();
            sb.cr();
        }
        // The two marks are placeholders that the append*_in_gJavaScript_search methods search
        // for; extra checks land before the submit code because AppendCodeMark comes first.
        sb.append(AppendCodeMark);
        sb.cr();

        sb.cr();

        sb.append(SubmitCodeMark);
        sb.cr();
        // When the relation-values function exists it takes over and no submit code is emitted; in
        // grid display neither runs.
        if (jsman.isCreateRelationValuesFunc) {
            sb.indent();
            sb.append("getRelationValues();");sb.cr();
        } else if (!"grid".equals(displaymodel.getShowListDisplayType())) {
            sb.indent();
            sb.append("setScrollPosition(idElement);");sb.cr();
            sb.indent();
            sb.append("buttonOff();");sb.cr();
            sb.indent();
            sb.append("doSubmitForm(document."); sb.append(actionid); sb.append(", '', true);");
            sb.cr();
        }

        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    protected String appendSearchAndCheckProcess_in_gJavaScript_search(String js, String functionName,
            String label_id, Displayitem ditem, Modelitem sitem) {
        // js must contain AppendCodeMark, as emitted by gJavaScript_search; the code is spliced in
        // right after its first occurrence and the mark is kept, so further splices can find it
        // again.
        int cnt = js.indexOf(AppendCodeMark);
        String actionid = createActionId();

        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + AppendCodeMark.length()));
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {"); sb.append(CR);
        sb.append("    ");
        sb.append("document."); sb.append(actionid + ".");
        sb.append("elements[idElement].name = "); sb.append(CR);
        sb.append("        ");
        sb.append("\"");
        sb.append(convertJavaVariableString(getMatchTarget()+"/"));
        sb.append(createValueOfName(ditem, sitem, "${__position.count}"));
        sb.append(convertJavaVariableString("["));
        sb.append("\"+value+\"");
        sb.append(convertJavaVariableString("]/@id"));
        sb.append("\";");sb.append(CR);
        sb.append("  ");
        sb.append("}");sb.append(CR);
        sb.append(js.substring(cnt + AppendCodeMark.length()));
        return sb.toString();
    }

    protected String appendSubmitCode_in_gJavaScript_search(String js, String functionName,
            String label_id, Displayitem ditem, Modelitem sitem) {
        // js must contain SubmitCodeMark. The block goes right after the mark, ahead of
        // getRelationValues or doSubmitForm, so for label_id the search window is updated and the
        // function returns before any submit.
        int cnt = js.indexOf(SubmitCodeMark);

        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + SubmitCodeMark.length()));
        sb.append(CR);
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
        sb.append("    ").append("updateContent_searchWindow();").append(CR);
        sb.append("    ").append("return;").append(CR);
        sb.append("  ");
        sb.append("}");sb.append(CR);
        sb.append(js.substring(cnt + SubmitCodeMark.length()));
        return sb.toString();
    }

    protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id) {
        // Same splice as appendSubmitCode_in_gJavaScript_search, but the label only returns, so
        // picking a value for label_id never submits.
        int cnt = js.indexOf(SubmitCodeMark);

        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + SubmitCodeMark.length()));
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
        sb.append("    ");
        sb.append("return;");sb.append(CR);
        sb.append("  ");
        sb.append("}");sb.append(CR);
        sb.append(js.substring(cnt + SubmitCodeMark.length()));

        return sb.toString();
    }

    protected String gJavaScript_updateContent_searchWindow(String id,
            String vname, String functionName)
    {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        createActionId();

        sb.append("var updateContent_searchWindow_timerId;");
        sb.cr();
        sb.cr();
        sb.append("function ");
        sb.append(functionName);
        sb.append("() {");
        sb.cr();
        sb.indent();
        sb.append("updateContent(null, dijit.byId(idElement));");sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName)
    {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // Each early return yields an empty string, the same result as "nothing to generate".
        if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName)) {
            return sb.toString();
        }

        if (ditem == null) return sb.toString();

        Model cp_model = AppSchemaUtil.getConditionlistParameterModel(
                AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project, actionName)));
        if (cp_model == null) return sb.toString();

        TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
        Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
        if (sparams == null || sparams.length == 0) {
            return sb.toString();
        }

        for (int i=0; i<sparams.length; i++) {
            if (sparams[i] == null) continue;
            String cp_mitem_name = sparams[i].getTarget();
            String p_mitem_name = sparams[i].getSource();
            String fixvalue = sparams[i].getValue();

            // A parameter needs a target and either a source item or a fixed value. When the
            // source item resolves it wins over the fixed value; an unresolved source name falls
            // back to the fixed value.
            if (StringUtils.isEmpty(cp_mitem_name) || (StringUtils.isEmpty(p_mitem_name) && StringUtils.isEmpty(fixvalue))) {
                continue;
            }

            Modelitem p_mitem = (p_mitem_name != null) ? AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null;
            Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);
            // An unknown target or source is logged and that parameter alone is skipped; the
            // others are still generated.
            if (cp_mitem == null) {
                Object[] o = new Object[] {
                        AppSchemaUtil.getStoreModel(pmodel).getId(),
                        ditem.getName(),
                        cp_mitem_name,
                        cp_model.getId()
                };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.target", o));
                continue;
            }

            if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
                Object[] o = new Object[] {
                        AppSchemaUtil.getStoreModel(pmodel).getId(),
                        ditem.getName(),
                        p_mitem_name,
                        pmodel.getId()
                };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
                continue;
            }

            // 検索パラメータの元項目が繰り返し項目か？
            boolean isMultiple_p_mitem = false;
            if (pmodel != null && p_mitem != null) {
                IRNode _node = pmodel.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _smodel = (Model) _node;
                    Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
                    if (s_mitem != null && s_mitem.getMultiple()) isMultiple_p_mitem = true;
                }
            }

            // 条件のサーチパラメータターゲットがcheck relation か？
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
            String p_item_name_attribute = (p_mitem != null) ?
                    AppSchemaUtil.createNameAttribute(project, p_mitem.getName(), pmodel, true) : null;

            // Position of the search target among the related model's primary keys, set only for
            // composite keys (more than one). With keys [a, b] and target b, the index is 1 and
            // the script sends _tokens[1] from the value split on PKEY_SEPARATOR.
            int compositeKeyIndex = -1;

            Modelitem s_mitem = (p_mitem != null) ?
                    AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null;
            Relation rel = (s_mitem != null) ? AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null;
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

            // For a repeated source item the first entry's content is read, e.g. name +
            // "[1]/@content".
            if (isMultiple_p_mitem && p_item_name_attribute != null) {
                p_item_name_attribute = p_item_name_attribute + convertJavaVariableString("[1]/@content");
            }

            if (p_mitem != null) {
                _sb.indent(); _sb.append("var _param = getElementValueByName");
                _sb.append("(f, \"");
                // ${__position.count} becomes a JavaScript concatenation with i, so the row comes
                // from the function argument, which defaults to 1.
                _sb.append(p_item_name_attribute.replace("${__position.count}","\"+i+\""));
                _sb.append("\");");
                _sb.cr();

                // For a check-relation target a missing source value makes the whole function
                // return an empty string, not just skip this parameter.
                if (isCheckbox_cp_mitem) {
                    _sb.indent(); _sb.append("if (_param == null) { return \"\"; }");_sb.cr();
                }
            }

            // compositeKeyIndex is only set when p_mitem exists, so _param is always declared
            // before this split.
            if (compositeKeyIndex >= 0) {
                _sb.indent(); _sb.append("var _tokens = _param.split(\""+PrimaryKeyUtils.PKEY_SEPARATOR()+"\");");_sb.cr();
            }

            _sb.indent(); _sb.append("actionParam += createActionParam");
            if (isCheckbox_cp_mitem) _sb.append("_checkbox");
            _sb.append("(");_sb.cr();
            _sb.indent(); _sb.append("    \"");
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
            else {
                _sb.append("\"");
                _sb.append(fixvalue);
                _sb.append("\"");
            }
            _sb.append(");");
            _sb.cr();
            _sb.cr();
        }

        // No usable parameter leaves _sb empty, and then no function is emitted and the caller
        // gets an empty string.
        if (_sb.toString().length() == 0)
        {
            // 生成する条件が無い場合は関数を出力しない
            return sb.toString();
        }

        sb.append("function ");
        sb.append(functionName); sb.append("(f, i) {");
        sb.cr();
        sb.forward();
        sb.append("var actionParam = '?action_Search_Condition=';");sb.cr();
        sb.indent(); sb.append("var value = null;");sb.cr();
        sb.indent(); sb.append("if (i == null) {");sb.cr();
        sb.forward();
        sb.append("i = 1;");sb.cr();
        sb.back();
        sb.append("}");sb.cr();
        sb.append(_sb.toString());

        // If createActionParam added nothing, only the paging parameter is returned, without
        // action_Search_Condition.
        sb.indent(); sb.append("if (actionParam == '?action_Search_Condition=') {");sb.cr();
        sb.forward();
        sb.append("return \"?firstresultjshparam=0\";");sb.cr();
        sb.back();
        sb.append("}");sb.cr();

        sb.indent(); sb.append("actionParam += '&firstresultjshparam=0';");sb.cr();

        sb.indent(); sb.append("return actionParam;");sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }
}
