package jp.dravovio.jfc.gen.ui.th;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.FilteringSelect;
import jp.dravovio.jfc.gen.ui.dojo.Input;
import jp.dravovio.jfc.gen.ui.dojo.QueryReadStore;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the Thymeleaf markup for a suggest-style reference field on an update screen. It emits
 * an id input, an optional text-search store and FilteringSelect, and a search button, and
 * registers the JavaScript functions they call.
 */
public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {
    protected Logger logger = LogManager.getLogger(ThBodyGenerator_update.class.getName());

    protected Model smodel;

    @Override
    protected void gValueOf_suggest(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        // Keeps the id as passed in, possibly null, because id is replaced by the match target
        // further down while the search button still needs the original.
        String searchButtonId = id;
        // A non-ref relation is preferred; a ref relation is resolved through smodel to its
        // related relation. If neither exists an error is logged, but an unresolved ref relation
        // returns silently.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation == null) {
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (relation == null) {
                Object[] errobj = { null, sitem.getName() };
                logger.error(rman.getValue("value.null.relation", errobj));
                return;
            }
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            if (relation == null) return;
        }
        // 確認表示 かつ readonly
        String type = ditem != null ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        // Read-only display, read-only items and confirm presentations all render through the
        // read-only combo instead of an editable suggest field.
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) || AppSchemaUtil.isConfirm(presentation)) {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }
        // 参照先モデルが condition 型かどうか
        boolean isCondition = false;
        Model refmodel = null;
        // isCondition and refmodel come only from pmodel's idref, and only when it is a Model.
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && (_node instanceof Model)) {
            refmodel = (Model)_node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }
        }
        // The explanatory comment is written only when no template manager is set.
        if (tplman == null) sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));

        StringBuilder sbElement = new StringBuilder();
        String sname = createSelectName(ditem, sitem);
        // Child items outside condition models use the value-of name; everything else uses the
        // Java variable form of the select name.
        String vname = isChildFlag && !isCondition ? createValueOfName(ditem, sitem) : convertJavaVariableString(sname);
        String label_id = "";
        String label_content = "";
        String label_content_displayed = "_displayed";
        // A null id means a top-level field named from vname. Otherwise the names embed
        // ${iterStat.count}, so each row of a Thymeleaf iteration gets distinct names.
        if (id == null) {
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        } else {
            label_id = createNameAttributeValue_id(getMatchTarget(), createValueOfName(ditem, sitem, "${iterStat.count}"));
            label_content = createNameAttributeValue_content(getMatchTarget(), createValueOfName(ditem, sitem, "${iterStat.count}"));
        }
        String label_id4index = addSpecialIdentifier(label_id);
        String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
        String sname_copyRolecontent = null;
        if (label_copyRolecontent != null) {
            label_content = label_copyRolecontent;
            String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
            // Drops the model prefix up to the first slash, so "Model/item" becomes "item"; a
            // value without a slash is kept whole.
            int ptr = copyRolecontentName.indexOf("/"); // モデル名を除いた値を格納する
            sname_copyRolecontent = ptr >= 0 ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
        }
        // 変数名の生成
        String variableNameId = "_" + sname + "Id";
        String variableNameContent = "_" + sname + "Content";

        // The element name is registered before the action check below, so it stays registered
        // even when that check returns.
        xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

        sbElement.append("<div").append(getFieldContainerId(label_id4index));
        // Container class and style go on the div only when there is no pre or post string; those
        // are handled by appendPreAndPostString.
        if ( StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring()) ) {
            sbElement.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel))).append(getFieldContainerStyle(pmodel, ditem, getActionType()));
        }
        sbElement.append(gThTitle(id, ditem, getActionType()));
        sbElement.append(">");

        if (!isCondition) {
            if (AppSchemaUtil.hasChildPart(pitem.getName())) {
                gStartElement_additional_rule_clear(sbElement, ditem, pitem, sitem, id, null);
            }
        }

        String elSname = convertELProperty(sname);
        // Binds a local list, for example _customer=${form.customer}, which valueEl and the store
        // props read. The span is closed just before the closing div.
        sbElement.append("<span th:with=\"_").append(elSname).append("=").append("${").append(convertELId(id)).append(".").append(elSname).append("}").append("\">");

        // 検索画面で連動してダイアログがチェックされる場合はidentityName（ラベル名）を変更するために処理を分岐
        boolean isRelationTypeSearchAndCheck = (ditem != null && "search".equals(ditem.getRelationtype()) && "check".equals(relation.getType()));
        StringBuilder label_name = new StringBuilder();
        if (isRelationTypeSearchAndCheck) {
            label_name.append(convertJavaVariableString(getMatchTarget())).append("/").append(createValueOfName(ditem, sitem, "${iterStat.count}")).append(convertJavaVariableString("[")).append("${").append(StringUtil.convertXslVariableString(variableNameId)).append("}").append(convertJavaVariableString("]/@id"));
        } else {
            label_name.append(label_id);
        }

        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        boolean isDisplayRoleid = ditem != null && !isRelationTypeSearchAndCheck && ditem.getDisplayRoleid();
        // A role-id mismatch is only logged; rendering continues.
        if (isDisplayRoleid && !relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))) {
            Object[] errobj = { presentation.getIdref(), getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent() };
            logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
        }
        boolean isControlTypeReadOnly = false;
        // Opens a th:switch whose readonly case shows the chosen content, and whose default case
        // wraps the editable widgets. Both blocks are closed after the search button.
        if ((control != null && "readonly".equals(control.getType())) || AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {
            String tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(sname);
            String controlTypeItemName = ThBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
            StringBuilder checkNullCode = new StringBuilder();
            String controlType_value = controlTypeItemName;
            // A dotted expression such as "a.b" is a list, so the case guards it with
            // !#arrays.isEmpty(a.b) and reads a.b[0].
            if (controlType_value.indexOf(".") > 0) {
                checkNullCode.append("!#arrays.isEmpty(").append(controlTypeItemName).append(") and ");
                controlType_value = controlType_value + "[0]";
            }
            isControlTypeReadOnly = true;
            sbElement.append("<th:block th:switch=\"true\">")
            .append("<th:block th:case=\"${").append(checkNullCode).append(controlType_value).append(".controlType eq 'readonly'}\">")
            .append("<span th:if=\"${").append(controlType_value).append(".choose}\"").append(" th:text=\"${").append(controlType_value).append(".content}\"></span>")
            .append("</th:block>")
            .append("<th:block th:case=\"*\">");
            isControlTypeReadOnly = true;
        }
        StringBuilder itemValueEl = new StringBuilder();
        itemValueEl.append("_").append(elSname).append("[0]");
        StringBuilder valueEl = new StringBuilder();
        // An empty list or an entry flagged noId yields ''. Otherwise the id item names are used,
        // joined with a delimiter when there are several.
        valueEl.append("${!(#arrays.isEmpty(_").append(elSname).append(") or ").append(itemValueEl.toString()).append(".noId) ? ").append(getIdItemNames(itemValueEl.toString(), sitem)).append(" : ''}"); // ID項目名が複数ある場合は、区切り文字連結したものを設定
        WidgetProps<CommonProps> widgetProps = ((CommonProps) new CommonProps().setId(label_id4index).setName(label_name.toString())).setValueEl(valueEl.toString());
        // With a displayed role id the id field is a visible text box; otherwise it is hidden and
        // only carries the id.
        if (isDisplayRoleid) {
            widgetProps.setType("text");
            if (ditem != null) {
                String style4size = null;
                // The size becomes a width in em and is prepended unless the style already names a
                // width. For example, size 10 with "color:red;" gives "width: 10em;color:red;".
                if(ditem.getSize() > 0) {
                    style4size = "width: " + ditem.getSize() + "em;";
                }
                widgetProps.setMaxlength(ditem.getMaxlength());
                widgetProps.setAutocomplete(ditem);
                String style = createStyle(pmodel, ditem, getActionType());
                String stylePlace = ditem.getStylePlace();
                if(StringUtils.isEmpty(style) && style4size != null) {
                    style = style4size;
                } else if(StringUtils.isNotEmpty(style) && style4size != null) {
                    if(style.indexOf("width") < 0) {
                        style = style4size + style;
                    }
                }
                if (StringUtils.isNotBlank(style)) {
                    // Style is applied only when stylePlace is empty, "centerfield" or "all".
                    if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
                        widgetProps.setStyle(style);
                    }
                }
            }
        } else {
            widgetProps.setType("hidden");
        }

        StringBuilder _onChange = new StringBuilder();
        if (isDisplayRoleid) {
            // Sets the page-level idElement and contentElement before calling the search function
            // with the typed value.
            _onChange.append("idElement = '").append(addSpecialIdentifier(label_id)).append("'; ");
            _onChange.append("contentElement = '").append(label_content).append("'; ");
            _onChange.append(createJsFunctionName_search(relation.getRolecontent()));
            _onChange.append("(this.get('value'), '');");

            boolean __isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sbElement, false, true);
            if (__isControlTypeReadOnly) {
                sbElement.append(gAttrTag("readonly", "readonly"));
                sbElement.append("</th:block>");
            }
        }
        _onChange.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));
        // Dojo props are attached only to the visible role-id box; the hidden input gets none.
        if (ditem != null && isDisplayRoleid) {
            ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            scriptPropertyCreator.setProperty("onChange", _onChange.toString());

            // "auto" means no explicit IME mode is set.
            if ( StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme()) ) {
                StringBuilder imeMode = new StringBuilder();
                imeMode.append("'").append(ditem.getIme()).append("'");
                scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
            }
            
            // イベント設定
            String eventScripts = getEnterKeyAction(ditem);
            scriptPropertyCreator.setProperty("onKeyDown", eventScripts);

            String cursorPosition = ditem.getCursorPosition();
            if ( StringUtils.isNotBlank(cursorPosition) ) {
                scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
            }

            widgetProps.setDojoProps(scriptPropertyCreator.create());
        }
        sbElement.append(new Input(widgetProps));

        String _search_jsId = null;
        String _search_url = null;
        String _suggestMethod = null;
        int _suggestPageSize = 20;
        String _search_searchAttr = null;
        StringBuilder searchOnChange = new StringBuilder();
        String _search_onBlur = null;
        Modelitem _targetitem = null;
        Model _rmodel = null;
        // Finds the model item the text search runs against. A non-ref relation looks it up by
        // name for type "ref" and by role content otherwise. A ref relation follows the related
        // item, switching to that item's own non-ref relation when it has one.
        Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (_sitem_rel != null) {
            _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
            if ("ref".equals(_sitem_rel.getType())) {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getName(), _rmodel);
            } else {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
            }
        } else {
            _sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (_sitem_rel != null) {
                _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
                _targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);
                Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
                if (_sitem_rel2 != null) {
                    _sitem_rel = _sitem_rel2;
                    _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
                    _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
                }
            }
        }
        // The store and FilteringSelect are built only for text-search targets; a non-null
        // _search_jsId later signals this.
        if (_targetitem != null && _targetitem.getTextsearch() == true) {
            Action _rmodel_showListAction = null;
            // 属性値から検索対象機能を取得する
            Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
            for (Action _action : _rmodel_showListActions) {
                // The first showList action that keeps the page map, is not a breadcrumb action
                // and has an id starting with "searchList" serves the suggestions.
                if ((_action.getIsClearPageMap() == false) && (_action.getPankuzu() == false) && (_action.getId().startsWith("searchList"))) {
                    _rmodel_showListAction = _action;
                    break;
                }
            }
            if (_rmodel_showListAction == null) {
                Object[] o = { _rmodel.getId() };
                logger.error(rman.getValue("jsp.error.nosearchlist", o)); // 参照先のモデルに対応する一覧検索機能が見つかりません
            }
            Modelitem __refitem = null;
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
            // Only a parent-child pairing counts: the first ref item where both names have a child
            // part.
            if (refitems != null) {
                for (int k = 0; k < refitems.length; k++) {
                    /* 親-子モデルの場合の対応 */
                    if (AppSchemaUtil.hasChildPart(sitem.getName()) && AppSchemaUtil.hasChildPart(refitems[k].getName())) {
                        __refitem = refitems[k];
                        break;
                    }
                }
            }
            _search_jsId = _rmodel.getId() + "_list";
            _search_searchAttr = _sitem_rel.getRolecontent();
            // Falls back to the relation name when no role content is defined.
            if (_search_searchAttr == null) {
                _search_searchAttr = _sitem_rel.getName();
            }
            String doClearCode = null;
            String functionName = null;
            // updateContent を呼ぶ必要がある場合に設定
            boolean isNeedCallUpdateContent = false;
            // updateContent must run when no reload is needed, or when a reload is needed but the
            // item is parent-child.
            if(AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                if(__refitem != null) {
                    isNeedCallUpdateContent = true;
                }
            } else {
                isNeedCallUpdateContent = true;
            }

            // For parent-child items, the clear function name includes the parent part and
            // receives the row index.
            if (__refitem != null && !isCondition) { // 親-子の場合
                functionName = "doClear" + JavaSourceGenerator.capFirst(AppSchemaUtil.getParentPart(__refitem.getName())) + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)));
                // The blur handler clears only when the text box has been emptied.
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form," + "${iterStat.count});";
            } else {
                functionName = "doClear" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)));
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form);";
            }
            if (isNeedCallUpdateContent) {
                // Resets _lastDisplayedValue when clearing changed an element and the id field no
                // longer matches, so the FilteringSelect reports the next selection again.
                doClearCode = doClearCode + "if (changeelem != null && this._lastDisplayedValue !== dojo.byId('" + label_id + "').value) {this._lastDisplayedValue = '';}";
            }
            _search_onBlur = doClearCode;

            String update_code = null;
            // A reload outside parent-child submits the form and keeps the scroll position.
            // Without a reload, a display-item onChange containing "submit" triggers a submit
            // delayed by 500 ms.
            if(AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                if (__refitem == null) {
                    update_code = "setScrollPosition(this.id);buttonOff();this.textbox.form.submit();";
                }
            } else {
                String ditemOnChangeCode = (ditem != null && ditem.getOnChange() != null ? ditem.getOnChange() : "");
                if (StringUtils.contains(ditemOnChangeCode, "submit") && _search_jsId != null) {
                    update_code = "var that=this;setTimeout(function(){that.textbox.form.submit();},500);";
                }
            }
            // Copies the selected item's role id into the id field only when it differs; no
            // selection yields ''.
            searchOnChange.append("var id = dijit.byId('").append(label_id).append("').get('value');")
                          .append("var suggestId = this.item && this.item.i.").append(AppSchemaUtil.getRoleid(_sitem_rel, project)).append("; ")
                          .append("if (!suggestId) { suggestId = ''; } ")
                          .append("if (id !== suggestId) { ")
                          .append("dijit.byId('").append(label_id).append("').set('value', suggestId);");
            if (StringUtils.isNotBlank(update_code)) {
                searchOnChange.append(update_code);
            }
            searchOnChange.append("}"); // end of if

            _suggestMethod = _targetitem.getTextsearchSuggestMethod();
            // The page size stays 20 unless a positive value is configured.
            if (_targetitem.getTextsearchSuggestPageSize() > 0) {
                _suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
            }

            String suggestItemName = label_id4index;

            _search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" + _search_searchAttr + "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel, project) + "&TEXTSEARCH_SUGGEST_ITEMNAME=" + suggestItemName + "&TEXTSEARCH_QMODE=index";
        }

        int _size = ditem != null ? ditem.getSize(): 0;
        String style4size = null;
        if (_size > 0) {
            style4size = "width: " + _size + "em;";
        }
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if(StringUtils.isEmpty(style) && style4size != null) {
            style = style4size;
        } else if(StringUtils.isNotEmpty(style) && style4size != null) {
            if(style.indexOf("width") < 0) {
                style = style4size + style;
            }
        }

        if (_search_jsId != null) {
            WidgetProps<CommonProps> queryReadStoreProps = ((CommonProps) new CommonProps().setId(_search_jsId)).setSrc(_search_url + ThBodyGenerator_updateList.gValueOf_search_SetSuggestMethod(_suggestMethod));
            sbElement.append(new QueryReadStore(queryReadStoreProps));

            StringBuilder dojoProps = new StringBuilder();
            dojoProps.append("pageSize: ").append(Integer.toString(_suggestPageSize));
            dojoProps.append(", required: false");
            // Identity and content come from the first list entry, XML-escaped. emptyString is
            // declared by the th:with set on this widget.
            dojoProps.append(", identity: '").append("${!#arrays.isEmpty(_").append(elSname).append(") ? #strings.escapeXml(_").append(elSname).append("[0].id) : emptyString}").append("'");
            dojoProps.append(", content: '").append("${!#arrays.isEmpty(_").append(elSname).append(") ? #strings.escapeXml(_").append(elSname).append("[0].content) : emptyString}").append("'");
            dojoProps.append(", autoComplete: false");
            // 文字数制限を設定
            if(ditem.getMaxlength() > 0) {
                dojoProps.append(", maxLength: ").append(ditem.getMaxlength()).append("");
            }
            // エンターキー押下時のアクションを設定
            String enterKeyAction = ditem.getEnterKeyAction();
            if ( StringUtils.isNotBlank(enterKeyAction) ) {
                // if sub-Display .condition model 
                if ( isCondition && "default".equals(enterKeyAction) ) {
                    // action is 'default', but model.type is 'condition' then force set to 'search'
                    enterKeyAction = "search";
                }
                dojoProps.append(", enterKeyAction: '").append(enterKeyAction).append("'");
            }
            String imeMode = ditem.getIme();
            if ( StringUtils.isNotBlank(imeMode) ) {
                dojoProps.append(", imeMode: '").append(imeMode).append("'");
            }
            String cursorPosition = ditem.getCursorPosition();
            if ( StringUtils.isNotBlank(cursorPosition) ) {
                dojoProps.append(", cursorPosition: '").append(cursorPosition).append("'");
            }
            // tabindex属性を設定（正の値、もしくは-1が設定されている場合）
            if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
                dojoProps.append(", tabIndex: '").append(ditem.getTabindex()).append("'");
            }
            dojoProps.append(", store: ").append(_search_jsId).append("");
            dojoProps.append(", searchAttr: '").append(_search_searchAttr).append("'");

            dojoProps.append(", onFocus: function(e) { setScrollPosition(this.id); }");
            dojoProps.append(", onBlur: function(e) { ").append(_search_onBlur).append(" }");
            dojoProps.append(", onChange: function(e) {").append(searchOnChange).append(" }");

            // The visible widget's id is the content name plus "_displayed"; the id itself travels
            // in the separate input.
            WidgetProps<CommonProps> filteringSelectProps = ((CommonProps) new CommonProps().setId(label_content + label_content_displayed).setName(label_content).setWith("emptyString=''")).setDojoProps(dojoProps.toString());
            String placeholder = getPlaceholder(id, ditem, getActionType());
            if(StringUtils.isNotBlank(placeholder)) {
                filteringSelectProps.setPlaceholder(placeholder);
            }
            if(StringUtils.isNotBlank(style)) {
                if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
                    filteringSelectProps.setStyle(style);
                }
            }
            sbElement.append(new FilteringSelect(filteringSelectProps));

            ThBodyGenerator_updateList.gValue_search_SetSuggestRadioButtons(sbElement, _search_jsId, _search_url, _suggestMethod);
        }

        // 構造項目としての「ラベル」属性が定義されている場合は、それを出力し、ない場合は「名前」属性を参照
        // 最上位構造の場合は null になる
        String label = null;
        if (pitem != null) {
            label = pitem.getLabel();
            if (label == null || label.length() == 0) label = pitem.getName();
            if (label == null || label.length() == 0) label = getName(ditem, pitem);
        }
        String actionName = null;
        if(ditem != null) {
            actionName = ditem.getAction();
        }
        // 操作がない（参照ではない）場合はエラー
        if (actionName == null || actionName.length() == 0) {
            Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
            logger.error(rman.getValue("xsl.search.actionname.null", errobj));
            return;
        } else {
            boolean isInvisible = false;
            // th:if="false" drops the button at render time.
            if (!ditem.getActionbuttonvisible()) {
                sbElement.append("<th:block th:if=\"false\">");
                isInvisible = true;
            }
            sbElement.append(createSearchButton(ditem, sitem, searchButtonId, isChildFlag));
            if (isInvisible) {
                sbElement.append("</th:block>");
            }

            // Closes the default case, then the switch, mirroring the order they were opened.
            if (isControlTypeReadOnly) {
                sbElement.append("</th:block>");
                sbElement.append("</th:block>"); // end of switch tag
            }

            sbElement.append("</span>").append("</div>");

            String functionName = createJsFunctionName_search(relation.getRolecontent());
            // The search function is generated once per function name and shared by fields with
            // the same role content. The additions below fetch it, extend it and store it back.
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                jsman.addJavaScriptFunctionCode(functionName, gJavaScript_search(id, vname, functionName, sitem));
            }

            if (isRelationTypeSearchAndCheck) {
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName, appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
            }

            IRNode _irNode = pmodel.getIdrefAsIRNode();
            Model _smodel = null;
            if (_irNode != null && (_irNode instanceof Model)) {
                _smodel = (Model)_irNode;
            }

            String _onchange = thgen_ditem.gSetOnChangeEvent(ditem, sitem);
            boolean needsReload = false;
            // When onChange already submits, neither submit nor skip-submit code is added to the
            // search function.
            if(StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
                needsReload = true;
            }
            if(!needsReload) {
                if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName, appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
                } else if (!AppSchemaUtil.needsReload(project, _smodel, sitem)) {
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName, appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
                }
            }

            appendPreAndPostString(ditem, label_id, sbElement);

            functionName = "updateContent_searchWindow";
            if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                jsman.addJavaScriptFunctionCode(functionName, gJavaScript_updateContent_searchWindow(id, vname, functionName));
            }

            addCancelOfConstraintElement(sitem, label_id, pitem, ditem);
            // Only here does the generated markup reach the caller's buffer.
            sb.append(sbElement.toString());
        }
    }
}
