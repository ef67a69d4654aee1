package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MobileJspBodyGenerator_update extends MobileJspBodyGenerator_multi_base {

    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_update.class.getName());
    protected Model smodel;
    JspBodyGeneratorDisplayitem_update jspgen_ditem;

    /**
     * Model Search用タグを生成します。
     *
     * @param sb
     * @param sitem Modelitem of search='true'
     * @param isChildFlag
     */
    @Override
    protected void gValueOf_search(StringBuilder sb, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

        {
            String type = (ditem != null) ? ditem.getType() : "";
            boolean isReadOnlyFlag = false;
            // A confirm presentation is treated like a read-only item. All three cases render
            // through the read-only combo output and skip the editable search widget entirely.
            if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) || AppSchemaUtil.isConfirm(presentation)) {
                isReadOnlyFlag = true;
            }
            if (isReadOnlyFlag) {
                gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
                return;
            }
        }

        // Mをリファレンスしているか調べます。リファレンスされている場合は
        // その対象のModelを返します。
        boolean isCondition = false;
        Model refmodel = null;
        // For a condition model, vname comes from the select name even for child items, so the
        // hidden field name matches the search name.
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            refmodel = (Model) _node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }
        }

        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));
        }

        StringBuilder sb0 = new StringBuilder();

        // searchのname属性値を作成
        String sname = this.createSelectName(ditem, sitem);
        // hiddenのname属性値を作成
        String vname = ((isChildFlag && !isCondition)) ? this.createValueOfName(ditem, sitem) : convertJavaVariableString(sname);
        // ラベルのid属性値とname属性値を作成
        String label_id = "";
        String label_content = "";
        String label_content_displayed = "_displayed";
        // Without an id, the match target is used and the labels are built from vname. With an id,
        // the labels embed ${__position.count}, so each repeated row gets its own element id.
        if (id == null) {
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        } else {
            label_id = createNameAttributeValue_id(getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
            label_content = createNameAttributeValue_content(getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
        }
        String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
        String sname_copyRolecontent = null;
        if (label_copyRolecontent != null) {
            // contentの値はcopyRolecontentで指定したリレーション情報から取得する
            label_content = label_copyRolecontent;
            String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
            // Keep only the part after the first "/". For example, "rel/name" gives "name". A
            // value without "/" is used whole.
            int ptr = copyRolecontentName.indexOf("/");
            sname_copyRolecontent = (ptr >= 0) ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
        }

        // For example, sname "foo" gives the page variables "_fooId" and "_fooContent".
        String variableNameId = "_" + sname + "Id";
        String variableNameContent = "_" + sname + "Content";

        xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

        // Prefer a non-ref relation. A ref relation is only checked for existence and is then
        // replaced by the relation it points to through smodel. If either lookup fails, the method
        // returns before sb0 reaches sb, so at most the comment from above has been written.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation == null) {
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (relation == null) {
                Object[] errobj = {null, sitem.getName()};
                logger.error(rman.getValue("value.null.relation", errobj));
                return;
            }
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            if (relation == null) {
                return;
            }
        }

        // テンプレートに現在選択されている選択肢のidと名称を設定
        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameId));
        sb0.append("\"/>");
        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameContent));
        if (label_copyRolecontent != null) {
            sb0.append("\" ");
            // idの値はとりあえす同じとし、nameについて基底モデルの値と違うものを参照させるという動きにする
            sb0.append("value=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname_copyRolecontent));
            sb0.append(".content}");
        }
        sb0.append("\"/>");

        // 現在XMLに記述されている選択肢のIdからテンプレート上に表現する値を決定
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(convertELId(id) + "." + convertELProperty(sname));
        sb0.append("}\">");
        // Only chosen entries assign the variables. If several are chosen, the last one wins. If
        // none is chosen, the id stays as set above.
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameId));
        sb0.append("\" value=\"${c.id}");
        gAppendCompositeKeyParameterInOnePart(sitem, sb0);
        sb0.append("\"/>");
        if (label_copyRolecontent == null) {
            sb0.append("<c:set var=\"");
            sb0.append(StringUtil.convertXslVariableString(variableNameContent));
            sb0.append("\" value=\"${c.content}\"/>");
        }
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");

        // テンプレート上に表現する情報を含む選択アイテムを変更可能なinput要素を描画
        String label_name = null;
        // For search plus check, the name is a path ending in "[<current id>]/@id", with the id
        // written in by c:out at render time.
        boolean isRelationTypeSearchAndCheck =
                ditem != null && "search".equals(ditem.getRelationtype()) && "check".equals(relation.getType());
        if (isRelationTypeSearchAndCheck) {
            label_name = convertJavaVariableString(getMatchTarget() + "/");
            label_name += createValueOfName(ditem, sitem, "${__position.count}");
            label_name += convertJavaVariableString("[");
            label_name +="<c:out value=\"${";
            label_name += StringUtil.convertXslVariableString(variableNameId);
            label_name += "}\"/>";
            label_name += convertJavaVariableString("]/@id");
        } else {
            label_name = label_id;
        }

        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }


        boolean isDisplayRoleid = ditem != null && !isRelationTypeSearchAndCheck && ditem.getDisplayRoleid();
        if (isDisplayRoleid) {
            if (!relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))) {
                Object[] errobj = {
                    presentation.getIdref(),
                    getName(ditem, pitem),
                    AppSchemaUtil.getRoleid(relation, project),
                    relation.getRolecontent()};
                logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
            }
        }
        boolean isControlTypeReadOnly = false;
        // A read-only control wraps the input in c:choose, so the page shows only the content text
        // when controlType is 'readonly' at runtime. The matching closing tags are appended only
        // in the action-name branch below.
        if ((control != null && "readonly".equals(control.getType())) ||
                (AppSchemaUtil.getControlTypeIsReadonly(pitem) != null)) {
            String tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(sname);
            String controlType_value = JspBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
            // A dotted path refers to a list, so the first element is indexed. For example, "a.b"
            // becomes "a.b[0]". A leading dot (index 0) is left as is.
            if (controlType_value.indexOf(".") > 0) {
                controlType_value = controlType_value + "[0]";
            }
            isControlTypeReadOnly = true;
            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${");
            sb0.append(controlType_value);
            sb0.append(".controlType == 'readonly'}\">");
            sb0.append("<c:out value=\"${");
            sb0.append(StringUtil.convertXslVariableString(variableNameContent));
            sb0.append("}\"/>");
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            isControlTypeReadOnly = true;
        }
        sb0.append("<div style=\"white-space: nowrap;\">");
        sb0.append("<input");
        // Showing the role id makes this a visible text input. Otherwise it is a hidden TextBox
        // that carries only the selected id.
        if (isDisplayRoleid) {
            sb0.append(getDisplayRoleidDojoType(refmodel, sitem)).append(gAttrTag("type", "text"));
            if (ditem != null) {
                if (ditem.getSize() > 0) {
                    sb0.append(gAttrTag("size", ditem.getSize()));
                }
                if (ditem.getMaxlength() > 0) {
                    sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
                }
                if (!ditem.getAutocomplete()) {
                    sb0.append(gAttrTag("autocomplete", "off"));
                }
                jspgen_ditem.gIMEStyle(ditem, sb0);
            }
        }
        else {
            sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox")).append(gAttrTag("type", "hidden"));
        }
        sb0.append(gAttrTag("name", label_name));
        sb0.append(gAttrTag("id", label_id));
        sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));
        StringBuilder _onChange = new StringBuilder();
        if (isDisplayRoleid) {
            // The search function reads idElement and contentElement to know which fields to fill,
            // so both must be set before it is called with the typed value.
            _onChange.append("idElement = '").append(label_id).append("'; ");
            _onChange.append("contentElement = '").append(label_content).append("'; ");
            _onChange.append(createJsFunctionName_search(relation.getRolecontent()));
            _onChange.append("(this.get('value'), '');");
            boolean __isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0, false, true);
            if (__isControlTypeReadOnly) {
                sb0.append(gAttrTag("readonly", "readonly"));
                sb0.append("</c:if>");
            }
        }

        _onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem));

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        if (_onChange.length() > 0) {
            scriptPropertyCreator.setProperty("onChange", _onChange.toString());
            // Key code 13 (Enter) triggers the same handler as a change.
            scriptPropertyCreator.setProperty("onKeyPress", "if (event.charOrCode === 13) { this.onChange(event); }");
        }
        if (isDisplayRoleidNumber(refmodel, sitem)) {
            scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
        }
        if (!scriptPropertyCreator.isEmpty()) {
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }

        sb0.append("/>");

        String _search_jsId = null;
        String _search_url = null;
        String _suggestMethod = null;
        // The page size stays 20 unless the target item sets a positive size.
        int _suggestPageSize = 20;
        String _search_searchAttr = null;
        String _search_onChange = null;
        String _search_onBlur = null;
        String _search_varname_flg_change = null;
        String _search_varname_flg_blur = null;
        {
            Modelitem _targetitem = null;
            Model _rmodel = null;
            // Resolve the item searched by the suggest box. For a ref relation, follow it to the
            // related item, and if that item has a non-ref relation, use that relation's model and
            // rolecontent instead.
            Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            if (_sitem_rel != null) {
                _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
            } else {
                _sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
                if (_sitem_rel != null) {
                    _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
                    _targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);
                    Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
                    if (_sitem_rel2 != null) {
                        _sitem_rel = _sitem_rel2;
                        _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
                        _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
                    }
                }
            }
            if (_targetitem != null && _targetitem.getTextsearch()) {
                Action _rmodel_showListAction = null;
                Action[] _rmodel_showListActions =
                        AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
                for (Action _action : _rmodel_showListActions) {
                    if (!_action.getIsClearPageMap() && !_action.getPankuzu() && _action.getId().startsWith("searchList")) {
                        // ページマップをクリアせず、パンくずも無い、名前がsearchListで始まるshowListを
                        // suggestの対象として使う。
                        _rmodel_showListAction = _action;
                        break;
                    }
                }
                if (_rmodel_showListAction == null) {
                    Object[] o = {_rmodel.getId()};
                    logger.error(rman.getValue("jsp.error.nosearchlist", o));
                }

                Modelitem __refitem = null;
                Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
                if (refitems != null) {
                    // A ref item is picked only when both it and sitem have child parts. That
                    // makes the clear call pass the row position.
                    for (int k = 0; k < refitems.length; k++) {
                        if (AppSchemaUtil.hasChildPart(sitem.getName()) &&
                                AppSchemaUtil.hasChildPart(refitems[k].getName())) {
                            __refitem = refitems[k];
                            break;
                        }
                    }
                }

                _search_jsId = _rmodel.getId() + "_list";
                _search_searchAttr = _sitem_rel.getRolecontent();
                String doClearCode = null;
                String functionName = "doClear" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)));
                if (__refitem == null) {
                    // Copy the selected item's role id into the id element. An empty id calls the
                    // doClear function for the form.
                    doClearCode = "var id=(this.item) ? this.item.i." +
                            AppSchemaUtil.getRoleid(_sitem_rel, project) +
                            " : ''; dojo.byId('" + label_id + "').value=id; if (id=='') {" +
                            functionName + "(dojo.byId(this.id).form);}";
                } else {
                    doClearCode = "var id=(this.item) ? this.item.i." +
                            AppSchemaUtil.getRoleid(_sitem_rel, project) +
                            " : ''; dojo.byId('" + label_id + "').value=id; if (id=='') {" +
                            functionName + "(dojo.byId(this.id).form,${__position.count});}";
                }
                String update_code;
                // A reload either submits the form (single item) or updates content without a
                // source widget (repeated row). Without a reload, the update starts from this
                // widget.
                if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                    if (__refitem == null) {
                        update_code = "setScrollPosition(this.id);buttonOff();dojo.byId(this.id).form.submit()";
                    } else {
                        update_code = "updateContent(null, dojo.byId('" + label_id + "'))";
                    }
                } else {
                    update_code = "updateContent(this, dojo.byId('" + label_id + "'))";
                }
                // The two flags make the update run once, on whichever of onChange and onBlur
                // fires second. The first event only raises its own flag, and the second runs
                // update_code and clears both. An empty selection always takes the doClear path
                // instead.
                _search_varname_flg_change = "flg_change_" + label_id;
                _search_varname_flg_blur = "flg_blur_" + label_id;
                _search_onChange = doClearCode + " else if (" + _search_varname_flg_blur + ") {" +
                        update_code + ";" + _search_varname_flg_change + "=false;" + _search_varname_flg_blur +
                        "=false;} else {" + _search_varname_flg_change + "=true;}";
                _search_onBlur = "if (" + _search_varname_flg_change + ") {" +
                        update_code + ";" + _search_varname_flg_change + "=false;" + _search_varname_flg_blur +
                        "=false;} else {" + doClearCode + _search_varname_flg_blur + " = true;}";
                _suggestMethod = _targetitem.getTextsearchSuggestMethod();
                if (_targetitem.getTextsearchSuggestPageSize() > 0) {
                    _suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
                }
                String suggestItemName = label_id;
                _search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" +
                        _search_searchAttr + "&idname=" +
                        AppSchemaUtil.getRoleid(_sitem_rel, project) +
                        "&TEXTSEARCH_SUGGEST_ITEMNAME=" + suggestItemName + "&TEXTSEARCH_QMODE=index";
            }
        }

        if (_search_jsId != null) {
            sb0.append("<span");
            sb0.append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));
            sb0.append(gAttrTag("jsId", _search_jsId));
            sb0.append(gAttrTag("url", _search_url + JspBodyGenerator_updateList.gValueOf_search_SetSuggestMethod(_suggestMethod)));
            sb0.append("></span>");
            sb0.append("<input");
            sb0.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
            sb0.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));
            sb0.append(gAttrTag("required", "false"));
            // The "_displayed" suffix keeps the visible widget's id apart from label_content,
            // which is used as its name.
            sb0.append(gAttrTag("id", label_content + label_content_displayed));
            sb0.append(gAttrTag("name", label_content));
            sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));
            if (ditem != null && ditem.getSize() > 0) {
                sb0.append(gAttrTag("style", "width: " + ditem.getSize() + "em;"));
            }
            if (ditem != null && ditem.getMaxlength() > 0) {
                sb0.append(gAttrTag("maxLength", ditem.getMaxlength()));
            }
            sb0.append(gAttrTag("autocomplete", "false"));
            sb0.append(" data-dojo-props=\" store: ").append(_search_jsId).append(", ");
            sb0.append("searchAttr: '").append(_search_searchAttr).append("', ");
            sb0.append("onChange: function(e) {").append(_search_onChange).append("}, ");
            sb0.append("onBlur: function(e) {").append(_search_onBlur).append("}\"");
            sb0.append("/>");

            sb0.append(CR);
            sb0.append("<script type=\"text/javascript\">");
            sb0.append(CR);
            sb0.append("<!--");
            sb0.append(CR);
            // The flags are page globals named after label_id, so each search item has its own
            // pair, and both start false.
            sb0.append("var " + _search_varname_flg_change + "=false;");
            sb0.append(CR);
            sb0.append("var " + _search_varname_flg_blur + "=false;");
            sb0.append(CR);
            sb0.append("-->");
            sb0.append(CR);
            sb0.append("</script>");
            sb0.append(CR);

            JspBodyGenerator_updateList.gValue_search_SetSuggestRadioButtons(sb0, _search_jsId, _search_url, _suggestMethod);
        } else {
            // This is a read-only text box showing the content. It is hidden when the role id
            // input is the visible field.
            sb0.append("<input").append(gAttrTag("data-dojo-type", "wagby/TextBox")).append(gAttrTag("id", label_content)).append(gAttrTag("name", label_content));
            if (isDisplayRoleid) {
                sb0.append(gAttrTag("type", "hidden"));
            }
            else {
                sb0.append(gAttrTag("type", "text"));
            }
            sb0.append(gAttrTag("readonly", "readonly"));

            int _size = (ditem != null) ? ditem.getSize() : 0;
            if (_size > 0) {
                sb0.append(gAttrTag("size", Integer.toString(_size)));
            }
            String submitOnChange = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
            if (StringUtils.isNotBlank(submitOnChange)) {
                sb0.append(gAttrTag("onChange", submitOnChange));
            }
            sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));
            sb0.append("/>");
        }

        String label = null;
        if (pitem != null) {
            label = pitem.getLabel();
            if (label == null || label.length() == 0) {
                label = pitem.getName();
            }
            if (label == null || label.length() == 0) {
                label = getName(ditem, pitem);
            }
        }

        String actionName = null;
        // An item's action takes precedence. The "searchList" name is derived from the relation
        // only when there is no item. An item with an empty action goes to the error branch.
        if (ditem != null) {
            actionName = ditem.getAction();
        } else if (relation != null) {
            actionName = "searchList" + SourceGenerator.capFirst(relation.getIdref());
        }
        if (actionName != null && actionName.length() != 0) {
            jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

            boolean isInvisible = false;
            if (ditem != null && !ditem.getActionbuttonvisible()) {
                // A constant-false c:if keeps the button markup in the page but never renders it.
                sb0.append("<c:if test=\"false\">");
                isInvisible = true;
            }
            sb0.append("<button").append(gAttrTag("data-dojo-type", "dojox/mobile/Button"))
                    .append(gAttrTag("type", "button"))
                    .append(gAttrTag("id", "btn_" + label_id))
                    .append(gAttrTag("name", "btn_" + label_id))
                    .append(gAttrTag("style", "height: auto;"))
                    .append(">");
            String actionbuttonlabel = (ditem != null) ? ditem.getActionbuttonlabel() : null;
            String actionbuttonlabel_key = null;
            if (actionbuttonlabel != null && actionbuttonlabel.length() != 0) {
                actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
                JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
            } else {
                // This is the shared default key used when the item gives no button label.
                actionbuttonlabel_key = "__jfc_common.search.link";
            }
            sb0.append(this.createRValueStatement(actionbuttonlabel_key));
            sb0.append("</button>");
            // This closes the div opened before the input. The div, and the c:choose for read-only
            // controls, are closed only when an action name exists.
            sb0.append("</div>");
            if (isInvisible) {
                sb0.append("</c:if>");
            }
            if (isControlTypeReadOnly) {
                sb0.append("</c:if>");
                sb0.append("</c:otherwise>");
                sb0.append("</c:choose>");
            }

            // JavaScript intenal function code: search window
            String functionName = "openSearchWindow";
            // Shared functions are registered only once, however many search items the page has.
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
            }
            // JavaScript intenal function code: getSearchListTarget
            functionName = "getSearchListTarget";
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                jsman.addJavaScriptFunctionCode(functionName, gJavaScript_getSearchListTarget());
            }

            // JavaScript intenal function code: search
            functionName = createJsFunctionName_search(relation.getRolecontent());
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                jsman.addJavaScriptFunctionCode(functionName,
                        gJavaScript_search(id, vname, functionName, sitem));
            }
            // The search function already registered is extended here with the check-specific step
            // for this item.
            if (isRelationTypeSearchAndCheck) {
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName,
                        appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
            }
            IRNode _irNode = pmodel.getIdrefAsIRNode();
            Model _smodel = null;
            if (_irNode != null && _irNode instanceof Model) {
                _smodel = (Model) _irNode;
            }
            String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
            boolean needsReload = false;
            // An onChange handler that submits already reloads the page, so no submit or skip code
            // is appended to the search function.
            if (StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
                needsReload = true;
            }
            if (!needsReload) {
                if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName,
                            appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
                } else if (!AppSchemaUtil.needsReload(project, _smodel, sitem)) {
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName,
                            appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
                }
            }

            functionName = "updateContent_searchWindow";
            // This function is added without the duplicate check used for the shared functions
            // above.
            if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                jsman.addJavaScriptFunctionCode(functionName,
                        gJavaScript_updateContent_searchWindow(id, vname, functionName));
            }

            // 以下searchCancel用の処理
            addCancelOfConstraintElement(sitem, label_id, pitem, ditem);

            // Without a template manager, the markup goes straight into sb. Otherwise it is stored
            // under "<match target>.<item name>".
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
            }

        } else {
            // Nothing from sb0 is written when no action name can be found.
            Object[] errobj = {presentation.getIdref(), getName(ditem, pitem)};
            logger.error(rman.getValue("xsl.search.actionname.null", errobj));
        }


    }

}
