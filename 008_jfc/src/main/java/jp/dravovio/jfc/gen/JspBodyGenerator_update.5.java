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

/**
 * Generates the update-screen JSP markup for a search-type input item: hidden id fields, an
 * optional text-search suggest widget, the search button and the related JavaScript.
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base {
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_update.class.getName());
    protected Model smodel;

    /**
     * 検索条件を表す入力項目です。
     * 
     * @param sitem 入力項目を表すmodelitem
     * @param pitem pmodelの構成要素としてのmodelitem
     */
    @Override
    protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag) {
        // Keep the caller's id. When it is null, id is replaced with the match target below, but
        // createSearchButton must still receive the original value.
        String searchButtonId = id;

        // Try a non-ref relation first. A ref relation is followed through smodel to the relation
        // it points at. If either step finds nothing, return without appending anything to sb.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation == null) {
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (relation == null) {
                Object[] errobj = { null, sitem.getName() };
                logger.error(rman.getValue("value.null.relation", errobj));
                return;
            } else {
                relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
                if (relation == null) {
                    return;
                }
            }
        }

        String type = (ditem != null) ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        // A readonly display type, the readonly flag, or a confirm presentation all render the
        // item as read-only text. Returning early means no hidden inputs, suggest widget or
        // JavaScript functions are generated.
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) || AppSchemaUtil.isConfirm(presentation)) {
            isReadOnlyFlag = true;
        }

        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }

        boolean isCondition = false;
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        // isCondition is true only when pmodel's idref resolves to a Model of type "condition".
        if (_node != null && _node instanceof Model) {
            refmodel = (Model) _node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }
        }
        // The explanatory comment is emitted only when writing directly to sb.
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));
        }

        StringBuilder sbBody = new StringBuilder();

        String sname = createSelectName(ditem, sitem);
        // In child rows outside condition screens, the value name comes from createValueOfName.
        // Otherwise it is the Java-variable form of the select name.
        String vname = (isChildFlag && !isCondition) ? createValueOfName(ditem, sitem) : convertJavaVariableString(sname);

        String label_id = "";
        String label_content = "";
        String label_content_displayed = "_displayed";
        // With no id the names come from vname. With an id, ${__position.count} is built into the
        // names so that each repeated row gets distinct id and content names.
        if (id == null) {
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        } else {
            label_id = createNameAttributeValue_id(getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
            label_content = createNameAttributeValue_content(getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
        }
        String label_id4index = addSpecialIdentifier(label_id);

        String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
        String sname_copyRolecontent = null;
        // When copyRolecontent is set, the content label is replaced and the property is the part
        // after the first "/". For example, "m/name" gives "name", and a value with no slash is
        // used whole.
        if (label_copyRolecontent != null) {
            label_content = label_copyRolecontent;

            String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
            int ptr = copyRolecontentName.indexOf("/");
            sname_copyRolecontent = (ptr>=0) ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
        }

        // For an sname of "foo" the JSP variables are "_fooId" and "_fooContent".
        String variableNameId = "_" + sname + "Id";
        String variableNameContent = "_" + sname + "Content";

        xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

        /**
         * 選択中の項目のidとcontentを変数に設定する
         */
        sbBody.append("<c:set var=\"");
        sbBody.append(StringUtil.convertXslVariableString(variableNameId));
        sbBody.append("\"/>");

        sbBody.append("<c:set var=\"");
        sbBody.append(StringUtil.convertXslVariableString(variableNameContent));
        if (label_copyRolecontent != null) {
            sbBody.append("\" ");
            sbBody.append("value=\"${");
            sbBody.append(convertELId(id) + ".");
            sbBody.append(convertELProperty(sname_copyRolecontent));
            sbBody.append(".content}");
        }
        sbBody.append("\"/>");

        sbBody.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sbBody.append(convertELId(id) + ".");
        sbBody.append(convertELProperty(sname));
        sbBody.append("}\">");
        sbBody.append("<c:if test=\"${c.choose == 'true'}\">");

        sbBody.append("<c:set var=\"");
        sbBody.append(StringUtil.convertXslVariableString(variableNameId));
        sbBody.append("\" value=\"${c.id}");
        gAppendCompositeKeyParameterInOnePart(sitem, sbBody);
        sbBody.append("\"/>");
        if (label_copyRolecontent == null) {
            sbBody.append("<c:set var=\"");
            sbBody.append(StringUtil.convertXslVariableString(variableNameContent));
            sbBody.append("\" value=\"${c.content}\"/>");
        }
        sbBody.append("</c:if>");
        sbBody.append("</c:forEach>");

        String label_name;
        // For a search relation of type check, the hidden field name addresses the chosen element
        // by its id. For example, it takes the form target/name[<id>]/@id, with the id written out
        // at runtime.
        boolean isRelationTypeSearchAndCheck = ((ditem != null) && ("search".equals(ditem.getRelationtype())) && ("check".equals(relation.getType())));
        if (isRelationTypeSearchAndCheck) {
            label_name = convertJavaVariableString(getMatchTarget() + "/");
            label_name += createValueOfName(ditem, sitem, "${__position.count}");
            label_name += convertJavaVariableString("[");
            label_name += "<c:out value=\"${";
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

        boolean isDisplayRoleid = (ditem != null) && (! isRelationTypeSearchAndCheck) && ditem.getDisplayRoleid();
        // displayRoleid requires the relation's rolecontent to equal its roleid. A mismatch is
        // only logged, and generation continues.
        if (isDisplayRoleid && (!(relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))))) {
            Object[] errobj = { presentation.getIdref(), getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent() };
            logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
        }
        boolean isControlTypeReadOnly = false;
        // At runtime a readonly controlType prints the content as plain text. Any other value
        // falls through to the editable input. A dotted expression gets [0] so that the first
        // element's controlType is tested.
        if ((control != null && "readonly".equals(control.getType()))
                || AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {

            String tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(sname);
            String controlType_value = JspBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
            if (controlType_value.indexOf(".") > 0) {
                controlType_value += "[0]";
            }

            isControlTypeReadOnly = true;
            sbBody.append("<c:choose>");
            sbBody.append("<c:when test=\"${");
            sbBody.append(controlType_value).append(".controlType == 'readonly'}\">");
            sbBody.append("<c:out value=\"${");
            sbBody.append(StringUtil.convertXslVariableString(variableNameContent));
            sbBody.append("}\"/>");
            sbBody.append("</c:when>");
            sbBody.append("<c:otherwise>");
            isControlTypeReadOnly = true;
        }
        sbBody.append("<input");

        // With displayRoleid the user types the id into a visible text box. Otherwise a hidden
        // TextBox carries the chosen id.
        if (isDisplayRoleid) {
            sbBody.append(getDisplayRoleidDojoType(refmodel, sitem)).append(gAttrTag("type", "text"));
            if (ditem != null) {
                String style4size = null;
                if (ditem.getSize() > 0) {
                    style4size = "width: " + ditem.getSize() + "em;";
                }
                if (ditem.getMaxlength() > 0) {
                    sbBody.append(gAttrTag("maxlength", ditem.getMaxlength()));
                }
                if (! ditem.getAutocomplete()) {
                    sbBody.append(gAttrTag("autocomplete", "off"));
                }
                String style = createStyle(pmodel, ditem, getActionType());
                String stylePlace = ditem.getStylePlace();
                // The size becomes a width only when the style does not already set one. For
                // example, size 10 and "color:red;" give "width: 10em;color:red;".
                if (StringUtils.isEmpty(style) && style4size != null) {
                    style = style4size;
                } else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
                    style = style4size + style;
                }
                // The style is applied only when stylePlace is empty, "centerfield" or "all".
                if (style != null && style.length() > 0
                        && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
                    sbBody.append(gAttrTag("style", style));
                }
            }
        } else {
            sbBody.append(gAttrTag("data-dojo-type", "wagby/TextBox")).append(gAttrTag("type", "hidden"));
        }
        sbBody.append(gAttrTag("name", label_name));
        sbBody.append(gAttrTag("id", label_id4index));
        sbBody.append(gAttrTag("value",
                "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));

        // doSearch呼び出し
        StringBuilder _onChange = new StringBuilder();
        if (isDisplayRoleid) {
            // Set the idElement and contentElement targets before calling the search function with
            // the typed value.
            _onChange.append("idElement = '").append(addSpecialIdentifier(label_id)).append("'; ");
            _onChange.append("contentElement = '").append(label_content).append("'; ");
            _onChange.append(createJsFunctionName_search(relation.getRolecontent()));
            _onChange.append("(this.get('value'), '');");

            boolean __isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sbBody, false, true);
            // When the control helper reports readonly, the readonly attribute and a closing c:if
            // are appended here.
            if (__isControlTypeReadOnly) {
                sbBody.append(gAttrTag("readonly", "readonly"));
                sbBody.append("</c:if>");
            }

        }
        _onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));

        if (ditem != null) {
            if (isDisplayRoleid) {
                ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
                scriptPropertyCreator.setProperty("onChange", _onChange.toString());

                String ime = ditem.getIme();
                if (StringUtils.isNotBlank(ime)) {
                    // "auto" leaves imeMode unset. Any other value is passed quoted.
                    if ("auto".equals(ime)) {
                        // do nothing
                    } else {
                        StringBuilder imeMode = new StringBuilder();
                        imeMode.append("'").append(ditem.getIme()).append("'");
                        scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
                    }
                }

                scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

                String cursorPosition = ditem.getCursorPosition();
                if (StringUtils.isNotBlank(cursorPosition)) {
                    scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
                }

                if (isDisplayRoleidNumber(refmodel, sitem)) {
                    scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
                }

                sbBody.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

                sbBody.append(getPlaceholder(id, ditem, getActionType()));
            }
        }
        sbBody.append("/>");

        String _search_jsId = null;
        String _search_url = null;
        String _suggestMethod = null;
        int _suggestPageSize = 20;
        String _search_searchAttr = null;

        StringBuilder searchOnChange = new StringBuilder();
        String _search_onBlur = null;
        Modelitem _targetitem = null;
        Model _rmodel = null;
        // Find the item whose text search drives the suggest list. A non-ref relation uses its
        // name when its type is ref and its rolecontent otherwise. A ref relation is followed to
        // the related item, and to that item's own relation if it has one.
        Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (_sitem_rel != null) {
            _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
            if ("ref".equals(_sitem_rel.getType())) {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getName(), _rmodel);
            }
            else {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
            }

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
        // テキスト検索のサジェスト処理
        if (_targetitem != null && _targetitem.getTextsearch()) {
            Action _rmodel_showListAction = null;
            Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");

            /**
             * 非同期データストアのURLを決定
             */
            for (Action _action : _rmodel_showListActions) {
                if (_action.getIsClearPageMap() ||
                        _action.getPankuzu()) {
                    continue;
                }
                // 検索モデルのshowListの中のsearchListの一部だけが対象
                if (_action.getId().startsWith("searchList")) {
                    _rmodel_showListAction = _action;
                    break;
                }
            }

            if (_rmodel_showListAction == null) {
                Object[] o = { _rmodel.getId() };
                logger.error(rman.getValue("jsp.error.nosearchlist", o));
            }

            Modelitem __refitem = null;
            // __refitem is the first ref-related item for which both it and sitem are child parts.
            // It decides whether doClear receives the row position and whether reloading submits
            // the form.
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
            if (refitems != null) {
                for (int k = 0; k < refitems.length; k++) {
                    if (AppSchemaUtil.hasChildPart(sitem.getName()) && AppSchemaUtil.hasChildPart(refitems[k].getName())) {
                        __refitem = refitems[k];
                        break;
                    }
                }
            }
            _search_jsId = _rmodel.getId() + "_list";
            _search_searchAttr = _sitem_rel.getRolecontent();
            // When the relation has no rolecontent, its name is used as the search attribute.
            if (_search_searchAttr == null) {
                _search_searchAttr = _sitem_rel.getName();
            }
            String doClearCode = null;
            boolean isNeedCallUpdateContent = false;

            // The update-content reset is skipped only when a reload is needed and there is no
            // __refitem.
            if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                if (__refitem != null) {
                    isNeedCallUpdateContent = true;
                }
            } else {
                isNeedCallUpdateContent = true;
            }
            String functionName = "doClear" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)));
            if (__refitem != null && !isCondition) {
                // The clear function runs on blur only once the textbox is empty. It gets the row
                // position in child rows outside condition screens.
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form," + "${__position.count}" + ");";
            } else {
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form);";
            }
            if (isNeedCallUpdateContent) {
                doClearCode += "if (changeelem != null && this._lastDisplayedValue !== dojo.byId('"
                        + label_id + "').value) {this._lastDisplayedValue = '';}";
            }
            _search_onBlur = doClearCode;

            String update_code = null;
            // If a reload is needed and there is no __refitem, the form submits at once. If no
            // reload is needed but the item's own onChange contains "submit", the form submits
            // after a 500 ms delay.
            if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                if (__refitem == null) {
                    update_code = "setScrollPosition(this.id);buttonOff();this.textbox.form.submit();";
                }
            }
            else {
                String ditemOnChangeCode = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
                if (StringUtils.contains(ditemOnChangeCode, "submit")
                        && _search_jsId != null) {
                    update_code = "var that=this;setTimeout(function(){that.textbox.form.submit();},500);";
                }
            }

            // Copy the suggested item's roleid into the hidden id field, defaulting to '' when no
            // item is selected. The update code runs only when that id actually changed.
            searchOnChange.append("var id = dijit.byId('").append(label_id).append("').get('value');")
                    .append("var suggestId = this.item && this.item.i.").append(AppSchemaUtil.getRoleid(_sitem_rel, project))
                    .append(" || '';")
                    .append("if (id !== suggestId) { dijit.byId('").append(label_id).append("').set('value', suggestId);");
            if (StringUtils.isNotBlank(update_code)) {
                searchOnChange.append(update_code);
            }

            searchOnChange.append("}");

            _suggestMethod = _targetitem.getTextsearchSuggestMethod();
            // The page size defaults to 20 unless the target item sets a positive value.
            if (_targetitem.getTextsearchSuggestPageSize() > 0) {
                _suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
            }

            String suggestItemName = label_id4index;
            // For example, this gives
            // "searchListX.do?action_GetJson=&targetname=name&idname=id&TEXTSEARCH_SUGGEST_ITEMNAME=<label>&TEXTSEARCH_QMODE=index".
            _search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" + _search_searchAttr
                    + "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel, project) + "&TEXTSEARCH_SUGGEST_ITEMNAME="
                    + suggestItemName + "&TEXTSEARCH_QMODE=index";

        }

        int _size = (ditem != null) ? ditem.getSize() : 0;

        String style4size = null;
        if (_size > 0) {
            style4size = "width: " + _size + "em;";
        }
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();

        if (StringUtils.isEmpty(style) && style4size != null) {
            style = style4size;
        } else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
            style = style4size + style;
        }

        // With suggest enabled, a QueryReadStore feeds a FilteringSelectEx. The select's id has
        // "_displayed" added so it does not collide with the id-holding input. Without suggest, a
        // read-only box shows the content.
        if (_search_jsId != null) {
            // データストア
            sbBody.append("<span");
            sbBody.append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));
            sbBody.append(gAttrTag("jsId", _search_jsId));
            // queryReadStoreのURL
            sbBody.append(gAttrTag("url", _search_url
                    + JspBodyGenerator_updateList.gValueOf_search_SetSuggestMethod(_suggestMethod)));
            // 選択項目
            sbBody.append("></span>");
            sbBody.append("<input");
            sbBody.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));

            sbBody.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));
            sbBody.append(gAttrTag("required", "false"));

            sbBody.append(gAttrTag("id", label_content + label_content_displayed));
            sbBody.append(gAttrTag("name", label_content));

            if (style != null && style.length() > 0
                    && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
                sbBody.append(gAttrTag("style", style));
            }
            // placeholder
            sbBody.append(getPlaceholder(id, ditem, getActionType()));

            // data-dojo-propsタグを追加
            sbBody.append(" data-dojo-props=\"");
            // The id and content values are passed through escapeXml twice before being placed in
            // the quoted props.
            sbBody.append("identity: '${fn:escapeXml(fn:escapeXml(")
                    .append(StringUtil.convertXslVariableString(variableNameId)).append("))}',");
            sbBody.append("content: '${fn:escapeXml(fn:escapeXml(")
                    .append(StringUtil.convertXslVariableString(variableNameContent)).append("))}',");
            sbBody.append("autoComplete: false,");

            if (ditem.getMaxlength() > 0) {
                sbBody.append(" maxLength: ").append(ditem.getMaxlength()).append(",");
            }

            String enterKeyAction = ditem.getEnterKeyAction();
            if (StringUtils.isNotBlank(enterKeyAction)) {
                // 検索条件の場合、defaultはsearchとする
                if (isCondition && "default".equals(enterKeyAction)) {
                    enterKeyAction = "search";
                }
                sbBody.append(" enterKeyAction: '").append(enterKeyAction).append("',");
            }

            String imeMode = ditem.getIme();
            if (StringUtils.isNotBlank(imeMode)) {
                sbBody.append(" imeMode: '").append(imeMode).append("',");
            }

            String cursorPosition = ditem.getCursorPosition();
            if (StringUtils.isNotBlank(cursorPosition)) {
                sbBody.append(" cursorPosition: '").append(cursorPosition).append("',");
            }

            // Only positive tab indexes or -1 are emitted, so 0 is omitted.
            if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
                sbBody.append(" tabIndex: '").append(ditem.getTabindex()).append("',");
            }

            sbBody.append(" store: ").append(_search_jsId).append(",");
            sbBody.append(" searchAttr: '").append(_search_searchAttr).append("',");

            sbBody.append(" onFocus: function(e) {setScrollPosition(this.id);},");

            sbBody.append(" onChange: function(e) {").append(searchOnChange.toString()).append("},");
            sbBody.append(" onBlur: function(e) {").append(_search_onBlur).append("}");

            sbBody.append("\"/>").append(CR);

            JspBodyGenerator_updateList.gValue_search_SetSuggestRadioButtons(sbBody, _search_jsId, _search_url, _suggestMethod);
        } else {
            sbBody.append("<input");
            if (isDisplayRoleid) {
                sbBody.append(gAttrTag("type", "hidden"));
            }
            else {
                sbBody.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
                sbBody.append(gAttrTag("type", "text"));
            }
            sbBody.append(gAttrTag("readonly", "readonly"));
            sbBody.append(gAttrTag("tabIndex", "-1"));

            sbBody.append(gAttrTag("id", label_content));
            sbBody.append(gAttrTag("name", label_content));
            if (style != null && style.length() > 0
                    && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
                sbBody.append(gAttrTag("style", style));
            }
            sbBody.append(gAttrTag("value",
                            "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));
            ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            // Suppress the default action of Enter (0x0d) and Backspace (0x08) on this read-only
            // field.
            scriptPropertyCreator.setProperty("onKeyDown", "if (event.keyCode == 0x0d || event.keyCode == 0x08) event.preventDefault();");

            String cursorPosition = ditem.getCursorPosition();
            if (StringUtils.isNotBlank(cursorPosition)) {
                scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
            }

            sbBody.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()))
                    .append(getPlaceholder(id, ditem, getActionType())).append("/>");
        }

        String actionName;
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

        actionName = null;
        if (ditem != null) {
            actionName = ditem.getAction();
        }
        // Without an action name, everything built in sbBody is dropped and no JavaScript is
        // registered.
        if (actionName == null || actionName.length() == 0) {
            Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
            logger.error(rman.getValue("xsl.search.actionname.null", errobj));
            return;
        }

        jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sbBody);

        boolean isInvisible = false;
        // A hidden button is still generated but wrapped in a c:if test="false", so it never
        // renders.
        if (ditem.getActionbuttonvisible() == false) {
            sbBody.append("<c:if test=\"false\">");
            isInvisible = true;
        }
        sbBody.append(createSearchButton(ditem, sitem, searchButtonId, isChildFlag));

        if (isInvisible) {
            sbBody.append("</c:if>");
        }
        // These closing tags pair with the c:choose and c:otherwise opened at 178 and 185, and
        // with the c:if emitted by the gAppendControl_before_half call at 547. Keep them
        // conditional on the same flag, or the JSP tags will not nest correctly.
        if (isControlTypeReadOnly) {
            sbBody.append("</c:if>");
            sbBody.append("</c:otherwise>");
            sbBody.append("</c:choose>");
        }

        String functionName = createJsFunctionName_search(relation.getRolecontent());
        // The search function is registered once per name. Later items sharing the name only
        // modify the registered code.
        if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
            jsman.addJavaScriptFunctionCode(functionName, gJavaScript_search(id, vname, functionName, sitem));
        }

        // For search-and-check items, the registered code is replaced with a version that has the
        // check process appended.
        if (isRelationTypeSearchAndCheck) {
            String js = jsman.getJavaScriptFunctionCode(functionName);
            jsman.addJavaScriptFunctionCode(functionName,
                    appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
        }

        Model _smodel;

        IRNode _irNode = pmodel.getIdrefAsIRNode();
        _smodel = null;
        if ((_irNode != null) && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }

        // 入力フィールドのonChangeにsubmitの呼び出しが含まれるか
        String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem, sitem);
        boolean needsReload = false;
        // If the item's onChange already submits, neither the submit code nor the skip-submit code
        // is appended.
        if (StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
            needsReload = true;
        }

        if (!needsReload) {
            if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName,
                        appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
            }
            else if (!AppSchemaUtil.needsReload(project, _smodel, sitem)) {
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName,
                        appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
            }
        }



        appendPreAndPostString(ditem, label_id, sbBody);

        functionName = "updateContent_searchWindow";
        // updateContent_searchWindow is registered only when the model item uses the
        // update-content function.
        if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
            jsman.addJavaScriptFunctionCode(functionName,
                    gJavaScript_updateContent_searchWindow(id, vname, functionName));
        }

        addCancelOfConstraintElement(sitem, label_id, pitem, ditem);

        // Without a template manager the body goes straight into sb inside a block tag. Otherwise
        // it is stored in tplman under matchTarget.name.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sbBody);
            sb.append(sbBody.toString());
        } else {
            insertWagbyCommentInTemplate(sbBody);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sbBody.toString());

        }
    }
}
