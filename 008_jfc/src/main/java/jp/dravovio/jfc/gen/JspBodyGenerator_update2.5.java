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

public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2 {

    protected Logger logger = LogManager.getLogger(JspBodyGenerator_update2.class.getName());

    protected Model smodel;

    /**
     * Generates the JSP markup and JavaScript for a search-type related item on an update screen:
     * an id input, a suggest box or readonly content field, and a search button.
     */
    @Override
    protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
                                   String id, boolean isChildFlag) {

        // The caller's id is kept here because id is replaced by the match target below when it is
        // null, while the search button must still receive the value that was passed in.
        String searchButtonId = id;
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation == null) {
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (relation == null) {
                Object[] errobj = { null, sitem.getName() };
                logger.error(rman.getValue("value.null.relation",errobj));
                return;
            }

            //relatinタイプがrelationであるとき
            //関連先でsearchがない場合はvalueofにしない
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
            if (relation == null) {
                return;
            }
        }

        // A missing display item is treated as an empty type.
        String type = ditem != null ? ditem.getType() : "";

        boolean isReadOnlyFlag = false;
        // Readonly display types, readonly items and confirm screens are all delegated to the
        // readonly combo output.
        if ("readonly".equals(type) ||
            (ditem != null && ditem.getReadonly()) ||
            AppSchemaUtil.isConfirm(presentation)) {
            isReadOnlyFlag = true;
        }
        if(isReadOnlyFlag){
            gValueOf_combo_readonly(sb, ditem,sitem,pitem,id,isChildFlag);
            return;
        }

        // Condition screens use the select name as the variable name even for child items, and
        // they change the clear call and the Enter key action.
        boolean isCondition = false;
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            refmodel = (Model)_node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }
        }

        if(tplman==null){
            //コメントを埋め込む
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));
        }

        StringBuilder sb0 = new StringBuilder();

        String sname = createSelectName(ditem,sitem);
        String vname = isChildFlag && !isCondition ? createValueOfName(ditem,sitem) :
            convertJavaVariableString(sname);

        String label_id = "";
        String label_content = "";
        String label_content_displayed = "_displayed";

        // Outside a grid, names are built from the match target; inside a grid, they include the
        // row index ${__position.count}.
        if (id == null) {
            // グリッドで使用されないとき
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        }
        else {
            // グリッドで使用されているとき
            label_id = createNameAttributeValue_id(getMatchTarget(),
                createValueOfName(ditem,sitem,"${__position.count}"));
            label_content = createNameAttributeValue_content(getMatchTarget(),
                createValueOfName(ditem,sitem,"${__position.count}"));
        }

        String label_id4index = addSpecialIdentifier(label_id);

        String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
        String sname_copyRolecontent = null;
        if (label_copyRolecontent != null) {
            label_content = label_copyRolecontent;
            String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
            int ptr = copyRolecontentName.indexOf("/");
            // Only the part after the first "/" is used as the property name, e.g. "a/b" gives
            // "b"; without a slash the whole name is used.
            sname_copyRolecontent = ptr >= 0 ? copyRolecontentName.substring(ptr + 1) :copyRolecontentName;
        }

        // 選択中のIDと内容を保持するJSTL変数名
        String variableNameId = "_" + sname + "Id";
        String variableNameContent = "_" + sname + "Content";

        // 要素名を登録する
        xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

        // The id and content variables are reset before the loop, so a choice set by an earlier
        // item on the same page does not remain when no choice is marked as chosen.
        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameId));
        sb0.append("\"/>");

        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameContent));
        // With a copy-role content, the content variable is taken directly from that property and
        // is not set inside the loop below.
        if (label_copyRolecontent != null) {
            sb0.append("\" ");
            sb0.append("value=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname_copyRolecontent));
            sb0.append(".content}");
        }
        sb0.append("\"/>");

        // Every choice with choose == 'true' overwrites the two variables, so if several are
        // marked, the last one in the list wins.
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(convertELId(id) + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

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

        sb0.append("<div");
        // 前文字列・後文字列がない場合だけ、class指定を付ける
        if(StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())){
            sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
        }
        sb0.append(">");

        boolean isRelationTypeSearchAndCheck = ditem != null &&
            "search".equals(ditem.getRelationtype()) &&
            "check".equals(relation.getType());

        // For a search-and-check relation, the form name addresses the row's entry by the selected
        // id, e.g. match/item[<id>]/@id, instead of the plain label id.
        String label_name;
        if(isRelationTypeSearchAndCheck){
            label_name = convertJavaVariableString(getMatchTarget() + "/");
            label_name += createValueOfName(ditem,sitem,"${__position.count}");
            label_name += convertJavaVariableString("[");
            label_name += "<c:out value=\"${";
            label_name += StringUtil.convertXslVariableString(variableNameId);
            label_name += "}\"/>";
            label_name += convertJavaVariableString("]/@id");
        }else{
            label_name = label_id;
        }

        Control control = null;
        if(AppSchemaUtil.hasChildPart(pitem.getName())){
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname,pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        boolean isDisplayRoleid =
            (ditem!=null && !isRelationTypeSearchAndCheck && ditem.getDisplayRoleid());
        // A role id that differs from the relation's rolecontent is only logged; generation
        // continues.
        if(isDisplayRoleid &&
            !relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))){
            Object[] errobj = { presentation.getIdref(), getName(ditem,pitem),
                AppSchemaUtil.getRoleid(relation, project),relation.getRolecontent() };
            logger.error(rman.getValue("xsl.search.displayRoleid.mismatch",errobj));
        }

        boolean isControlTypeReadOnly = false;
        if ((control != null && "readonly".equals(control.getType())) ||
            AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {
            String tag_value = SourceGenerator.convertELId(id) + "." +
                SourceGenerator.convertELProperty(sname);
            String controlType_value = JspBodyGeneratorDisplayitem_update2.
                createControlTypeValue(pitem,id,tag_value);
            // A value whose first dot is past the first character is read as a list, so its first
            // element's controlType is tested.
            if(controlType_value.indexOf(".") > 0){
                controlType_value += "[0]";
            }
            isControlTypeReadOnly = true;

            // This opens a c:choose that shows plain content text when the control is readonly;
            // the otherwise branch stays open until after the search button is emitted.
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

        // The first input holds the related id. It is a visible text box only when the role id is
        // displayed, so the user can type the id; otherwise it is hidden.
        sb0.append("<input");
        if(isDisplayRoleid){
            sb0.append(gAttrTag("data-dojo-type","wagby/TextBox"));
            sb0.append(gAttrTag("type", "text"));

            if (ditem != null) {
                String style4size = null;
                if (ditem.getSize() > 0) {
                    style4size = "width: " + ditem.getSize() + "em;";
                }
                if (ditem.getMaxlength() > 0) {
                    sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
                }
                if (!ditem.getAutocomplete()) {
                    sb0.append(gAttrTag("autocomplete", "off"));
                }

                String style = createStyle(pmodel, ditem,getActionType());
                String stylePlace = ditem.getStylePlace();
                // A size of 10 gives "width: 10em;". It is prepended to the style unless the style
                // already sets a width.
                if (StringUtils.isEmpty(style) && style4size != null) {
                    style = style4size;
                } else if (StringUtils.isNotEmpty(style) && style4size != null &&
                    style.indexOf("width") < 0) {
                    style = style4size + style;
                }
                // パラメータ（styleParam）のスタイルシートを適用状況
                if (style != null && style.length() > 0 &&
                    (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) ||
                    "all".equals(stylePlace))) {
                    sb0.append(gAttrTag("style", style));
                }
            }
        }else{
            // RefIDはtype=hiddenで保持する
            sb0.append(gAttrTag("data-dojo-type","dijit/form/TextBox"));
            sb0.append(gAttrTag("type", "hidden"));
        }
        sb0.append(gAttrTag("name", label_name));
        sb0.append(gAttrTag("id", label_id4index));
        sb0.append(gAttrTag("value", // 初期表示時に関連先で保持されたIdが設定される
            "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));

        StringBuilder _onChange = new StringBuilder();
        // The typed id is validated first, then written into the id and content elements through
        // the search function.
        if (isDisplayRoleid) {
            if(refmodel != null){
                // IDが数値型の場合は入力値を検証する
                String _type = AppSchemaUtil.getModelitemType(project,
                    refmodel.getId(),sitem,"roleid");
                if(JavaSourceGenerator.isBasicType(_type)){
                    _onChange.append("var obj = getLayOj('" + label_id + "');");
                    // Rejects non-numeric text, hex notation and embedded spaces, including
                    // full-width spaces and tabs, and clears the field.
                    _onChange.append("if(isNaN(obj.value) || " +
                        "obj.value.toLowerCase().indexOf('x') != -1 || " +
                        "obj.value.indexOf(' ') != -1 || " +
                        "obj.value.indexOf(String.fromCharCode(12288)) != -1 || " +
                        "obj.value.indexOf(String.fromCharCode(9)) != -1) {");
                    _onChange.append("showAlertDialog('");
                    _onChange.append("<fmt:message key=\"");
                    _onChange.append("__jfc_common.isNaN");
                    _onChange.append("\"/>");
                    _onChange.append("');obj.value = '';return false;}");

                    // Integer id types additionally reject a decimal point and exponent notation.
                    if(!"float".equals(_type) && !"double".equals(_type)){
                        _onChange.append(" else if (obj.value.indexOf('.') >= 0 || " +
                            "obj.value.toLowerCase().indexOf('e') != -1) {");
                        _onChange.append("showAlertDialog('");
                        _onChange.append("<fmt:message key=\"");
                        _onChange.append("__jfc_common.notIncludeDot");
                        _onChange.append("\"/>");
                        _onChange.append("');obj.value = '';return false;};");
                    }
                }
            }
            _onChange.append("idElement = '"+addSpecialIdentifier(label_id)+"'; ");
            _onChange.append("contentElement = '"+label_content+"';");

            // RefIDを上書きする
            _onChange.append(createJsFunctionName_search(relation.getRolecontent()));
            _onChange.append("(");
            _onChange.append("document.");
            _onChange.append(createActionId() + ".");
            _onChange.append("elements['" + addSpecialIdentifier(label_id) + "'].value");
            _onChange.append(", '');");

            // When this returns true, a c:if has been left open, and it is closed right after the
            // readonly attribute is written.
            boolean __isControlTypeReadOnly =
                jspgen_ditem.gAppendControl_before_half(
                    false,id,sname,pitem,control,true,sb0,false,true);
            if(__isControlTypeReadOnly){
                sb0.append(gAttrTag("readonly", "readonly"));
                sb0.append("</c:if>");
            }
        }

        // 入力要素に対するイベントを追加する（onchangeなど）
        _onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        // Script properties are attached only to the visible id text box.
        if (ditem != null && isDisplayRoleid) {

            ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            scriptPropertyCreator.setProperty("onChange", _onChange.toString());
            if (StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme())) {
                StringBuilder imeMode = new StringBuilder();
                imeMode.append("'").append(ditem.getIme()).append("'");
                scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
            }
            scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));


            String cursorPosition = ditem.getCursorPosition();
            if (StringUtils.isNotBlank(cursorPosition)) {
            	scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
            }
            
            sb0.append(gAttrTag("data-dojo-props",
                scriptPropertyCreator.create()));
        }
        sb0.append("/>");

        // テキストサーチ（自動補完）の設定
        String _search_jsId = null;
        String _search_url = null;
        String _suggestMethod = null;
        int _suggestPageSize = 20;
        String _search_searchAttr = null;
        StringBuilder searchOnChange = new StringBuilder();
        String _search_onBlur = null;
        Modelitem _targetitem = null;
        Model _rmodel = null;
        // Finds the item whose text search settings drive the suggest box. A non-ref relation
        // targets its own relation name for type "ref", or its rolecontent otherwise.
        Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (_sitem_rel != null) {
            // 直接のrelation
            _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
            if ("ref".equals(_sitem_rel.getType())) {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getName(), _rmodel);
            }else{
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
            }
        }else{
            // Refのrelationは関連先の項目をたどる
           _sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
           if(_sitem_rel != null){
               _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
               // For a ref relation the related item is followed, and if that item has a non-ref
               // relation of its own, that relation and its target are used instead.
               _targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
                   refmodel.getId(),sitem);
                Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
                if (_sitem_rel2 != null) {
                    _sitem_rel = _sitem_rel2;
                    _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
                    _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
                }
            }
        }

        if(_targetitem != null && _targetitem.getTextsearch()){
            Action _rmodel_showListAction = null;
            Action[] _rmodel_showListActions =
                AppSchemaUtil.getActionsByModelIdAndType(project,
                _rmodel.getId(),
                "showList");
            // The suggest list uses the first showList action that neither clears the page map nor
            // shows a breadcrumb and whose id starts with "searchList".
            for(Action _action:_rmodel_showListActions){
                if(!_action.getIsClearPageMap()&&
                    !_action.getPankuzu() &&
                    _action.getId().startsWith("searchList")){
                    _rmodel_showListAction = _action;
                    break;
                }
            }
            if(_rmodel_showListAction==null){
                Object[] o = { _rmodel.getId() };
                logger.error(rman.getValue("jsp.error.nosearchlist",o));
            }

            // 子項目同士のRefリレーションを探す
            Modelitem __refitem = null;
            // A ref partner counts only when both items are child parts; when one is found, the
            // clear call receives the grid row index.
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel,sitem);
            if (refitems != null) {
                for (int k = 0; k < refitems.length; k++) {
                    if (AppSchemaUtil.hasChildPart(sitem.getName()) &&
                            AppSchemaUtil.hasChildPart(refitems[k].getName()) ) {
                        __refitem = refitems[k];
                        break;
                    }
                }
            }

            _search_jsId = _rmodel.getId() + "_list";
            // Falls back to the relation name when no rolecontent is set.
            _search_searchAttr = _sitem_rel.getRolecontent();
            if(_search_searchAttr == null){
                _search_searchAttr = _sitem_rel.getName();
            }

            String doClearCode = null;

            // The displayed value is reset after a clear when no reload is needed, or when a
            // reload is needed but a child ref partner exists.
            boolean isNeedCallUpdateContent = false;
            if (AppSchemaUtil.needsReload(project, refmodel,sitem)) {
                if (__refitem != null) {
                    isNeedCallUpdateContent = true;
                }
            } else {
                isNeedCallUpdateContent = true;
            }

            String functionName = "doClear" +
                JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem,sitem)));
            if(__refitem != null && !isCondition){
                // The clear function runs only when the textbox has been emptied. Condition
                // screens never pass a row index.
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form,${__position.count});";
            }else{
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form);";
            }
            if (isNeedCallUpdateContent) {
                doClearCode += "if (changeelem != null && this._lastDisplayedValue !== dojo.byId('"+label_id+"').value) {this._lastDisplayedValue = '';}";
            }
            _search_onBlur = doClearCode;

            String update_code = null;
            // On reload, the chosen value is submitted at once after the scroll position is saved.
            // Otherwise a submit in the item's own onChange is delayed by 500 ms.
            if (AppSchemaUtil.needsReload(project, refmodel,sitem)) {
                if(__refitem == null){
                    // changeを反映して画面をリロードさせる
                    update_code =
                        "setScrollPosition(this.id);" +
                        "buttonOff();" +
                        "this.textbox.form.submit();";
                }
            }else{
                // onChangeにsubmitが含まれていれば遅延してサブミットする
                String ditemOnChangeCode = ditem != null && ditem.getOnChange() != null ? ditem.getOnChange() : "";
                if (StringUtils.contains(ditemOnChangeCode, "submit")&&
                    _search_jsId != null) {
                    update_code = "var that=this;setTimeout(function(){that.textbox.form.submit();},500);";
                }
            }
            // Copies the selected suggestion's role id into the id input only when it differs from
            // the current value, so update_code runs only on a real change.
            searchOnChange.append(
                "var id = dijit.byId('").append(label_id).append("').get('value');" +
                "var suggestId = this.item && this.item.i.").
                append(AppSchemaUtil.getRoleid(_sitem_rel, project)).
                append(" || '';" +
                "if (id !== suggestId) { " +
                "dijit.byId('").append(label_id).
                append("').set('value', suggestId);");
            if (StringUtils.isNotBlank(update_code)) {
                searchOnChange.append(update_code);
            }
            searchOnChange.append("}");

            // サーチ候補の最大表示数と動作の宣言を設定する
            _suggestMethod = _targetitem.getTextsearchSuggestMethod();

            // A page size of zero or less keeps the default of 20 suggestions.
            if(_targetitem.getTextsearchSuggestPageSize() > 0){
                _suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
            }

            String suggestItemName = label_id4index;
            _search_url = _rmodel_showListAction.getId()+
                ".do?action_GetJson=" +
                "&targetname="  + _search_searchAttr +
                "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel,project) +
                "&TEXTSEARCH_SUGGEST_ITEMNAME="+suggestItemName +
                "&TEXTSEARCH_QMODE=index";
        }

        int _size = ditem != null ? ditem.getSize() : 0;
        String style4size = null;
        if (_size > 0) {
            style4size = "width: " + _size + "em;";
        }

        String style = createStyle(pmodel, ditem,getActionType());
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isEmpty(style) && style4size != null) {
            style = style4size;
        } else if (StringUtils.isNotEmpty(style) && style4size != null &&
            style.indexOf("width") < 0) {
            style = style4size + style;
        }

        // In suggest mode the content field is a FilteringSelectEx fed by a QueryReadStore. Its id
        // gets the "_displayed" suffix while its name stays label_content.
        if(_search_jsId!=null){
            sb0.append("<span");
            sb0.append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));
            sb0.append(gAttrTag("jsId",_search_jsId));
            sb0.append(gAttrTag("url",_search_url +
                JspBodyGenerator_updateList.gValueOf_search_SetSuggestMethod(_suggestMethod)));
            sb0.append("></span>");

            sb0.append("<input");
            sb0.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
            sb0.append(gAttrTag("pageSize",Integer.toString(_suggestPageSize)));
            sb0.append(gAttrTag("required","false"));
            sb0.append(gAttrTag("id",label_content+label_content_displayed));
            sb0.append(gAttrTag("name",label_content));

            // パラメータ（styleParam）のスタイルシートを適用状況
            if (style != null && style.length() > 0 &&
                (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) ||
                "all".equals(stylePlace))) {
                sb0.append(gAttrTag("style", style));
            }

            sb0.append(" data-dojo-props=\"");
            sb0.append("identity: '<c:out value=\"${").
                append(StringUtil.convertXslVariableString(variableNameId)).append("}\"/>',");
            sb0.append("content: '<c:out value=\"${").
                append(StringUtil.convertXslVariableString(variableNameContent)).
                append("}\"/>',");
            sb0.append("autoComplete: false,");

            if (ditem.getMaxlength() > 0) {
                sb0.append(" maxLength: ").append(ditem.getMaxlength()).append(",");
            }
            String enterKeyAction = ditem.getEnterKeyAction();
            if (StringUtils.isNotBlank(enterKeyAction)) {
                // In condition screens the "default" Enter key action is turned into "search".
                if (isCondition && "default".equals(enterKeyAction)) {
                    enterKeyAction = "search";
                }
                sb0.append(" enterKeyAction: '").append(enterKeyAction).append("',");
            }

            String imeMode = ditem.getIme();
            if (StringUtils.isNotBlank(imeMode)) {
                sb0.append(" imeMode: '").append(imeMode).append("',");
            }

            String cursorPosition = ditem.getCursorPosition();
            if (StringUtils.isNotBlank(cursorPosition)) {
            	sb0.append(" cursorPosition: '").append(cursorPosition).append("',");
            }
            // A tab index of 0 is left out; only positive values and -1 are emitted.
            if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
                sb0.append(" tabIndex: '").append(ditem.getTabindex()).append("',");
            }

            sb0.append(" store: ").append(_search_jsId).append(",");
            sb0.append(" searchAttr: '").append(_search_searchAttr).append("',");
            sb0.append(" onFocus: function(e) {setScrollPosition(this.id);},");
            sb0.append(" onChange: function(e) {").append(searchOnChange.toString()).append("},");
            sb0.append(" onBlur: function(e) {").append(_search_onBlur).append("}");
            sb0.append("\"/>").append(CR);

            JspBodyGenerator_updateList.gValue_search_SetSuggestRadioButtons(
                sb0,_search_jsId,_search_url,_suggestMethod
                );
        } else {
            // Without a suggest box the content field is readonly and skipped by tab order; it is
            // hidden when the id input is the visible text box.
            sb0.append("<input");

            if(isDisplayRoleid){
                sb0.append(gAttrTag("type","hidden"));
            }else{
                sb0.append(gAttrTag("data-dojo-type","wagby/TextBox"));
                sb0.append(gAttrTag("type", "text"));
            }

            sb0.append(gAttrTag("readonly","readonly"));
            sb0.append(gAttrTag("tabIndex","-1"));
            sb0.append(gAttrTag("id",label_content));
            sb0.append(gAttrTag("name",label_content));

            // パラメータ（styleParam）のスタイルシートを適用状況
            if (style != null && style.length() > 0 &&
                (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) ||
                "all".equals(stylePlace))) {
                sb0.append(gAttrTag("style", style));
            }

            sb0.append(gAttrTag("value","<c:out value=\"${" +
                StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));

            ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            // Enter (0x0d) and Backspace (0x08) are blocked so the readonly field neither submits
            // the form nor navigates back.
            scriptPropertyCreator.setProperty("onKeyDown", "if (event.keyCode == 0x0d || event.keyCode == 0x08) event.preventDefault();");
            String cursorPosition = ditem.getCursorPosition();
            if (StringUtils.isNotBlank(cursorPosition)) {
            	scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
            }

            sb0.append(gAttrTag("data-dojo-props",
                scriptPropertyCreator.create()));

            sb0.append("/>");
        }

        String label = null;
        if(pitem != null){
            label = pitem.getLabel();
            if(label == null || label.length()==0){
                label = pitem.getName();
            }
            if(label == null || label.length()==0){
                label = getName(ditem,pitem);
            }
        }

        String actionName = null;
        if(ditem != null){
            actionName = ditem.getAction();
        }

        // Without an action name, nothing built in sb0 is written out and no JavaScript is
        // registered, though the element name was already added above.
        if(actionName == null || actionName.length() == 0) {
            Object[] errobj = { presentation.getIdref(), getName(ditem,pitem) };
            logger.error(rman.getValue("xsl.search.actionname.null",errobj));
            return;
        }

        jspgen_ditem.gAppendControl_before_half(false,id,sname,pitem,control,true,sb0);

        boolean isInvisible = false;
        // A hidden button is still generated but wrapped in an always-false c:if, so it never
        // renders.
        if (!ditem.getActionbuttonvisible()) {
            sb0.append("<c:if test=\"false\">");
            isInvisible = true;
        }

        sb0.append(createSearchButton(ditem, sitem, searchButtonId,isChildFlag));

        if (isInvisible) {
            sb0.append("</c:if>");
        }
        // Closes, in reverse order, the c:if, c:otherwise and c:choose that were left open for a
        // readonly control.
        if (isControlTypeReadOnly) {
            sb0.append("</c:if>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }

        sb0.append("</div>");

        // JavaScriptの追加
        String functionName = createJsFunctionName_search(relation.getRolecontent());
        // The search function is keyed by rolecontent and is registered only once; later items
        // with the same rolecontent reuse it.
        if(!jsman.checkForDuplicateJavaScriptFunction(functionName)){
            jsman.addJavaScriptFunctionCode(functionName, // RefIDを上書きする
                gJavaScript_search(id,vname,functionName,sitem));
        }

        // Search-and-check code is appended to the stored function each time this runs, including
        // when the function already existed.
        if(isRelationTypeSearchAndCheck){
            String js = jsman.getJavaScriptFunctionCode(functionName);
            jsman.addJavaScriptFunctionCode(functionName,
                appendSearchAndCheckProcess_in_gJavaScript_search(
                    js,functionName,label_id,ditem,sitem));
        }

        IRNode _irNode = pmodel.getIdrefAsIRNode();
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model)_irNode;
        }

        String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
        boolean needsReload = false;
        if (StringUtils.isNotBlank(_onchange) && _onchange.indexOf("submit()") > 0) {
            needsReload = true;
        }

        // When the item's onChange submits the form, the search function is left as it is;
        // otherwise update-content or skip-submit code is appended to it.
        if (!needsReload) {
            if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project,_smodel,sitem)){
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName,
                    appendSubmitCode_in_gJavaScript_search(
                        js,functionName,label_id,ditem,sitem));
            }else{
                if (!AppSchemaUtil.needsReload(project, _smodel,sitem)) {
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName,
                        appendSkipSubmitCode_in_gJavaScript_search(
                            js,label_id));
                }
            }
        }

        appendPreAndPostString(ditem,label_id,sb0);

        // All items share a single updateContent_searchWindow function name.
        functionName = "updateContent_searchWindow";

        if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project,_smodel,sitem)){
            jsman.addJavaScriptFunctionCode(functionName,
                gJavaScript_updateContent_searchWindow(id,vname,functionName));
        }

        addCancelOfConstraintElement(sitem,label_id,pitem,ditem);

        // Without a template manager the markup goes straight into sb inside a block tag;
        // otherwise it is stored under "<matchTarget>.<name>".
        if(tplman==null){
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), sb0);
            sb.append(sb0.toString());
        }else{
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem), sb0.toString());
        }
    }
}
