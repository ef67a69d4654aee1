package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.TabBuffer;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {

    protected Model smodel;

    
    protected String getCheckBoxCode(Displayitem ditem, Modelitem sitem, Modelitem pitem, Model refmodel, String labelid) {
        StringBuilder eventCode = new StringBuilder();

        // Only a positive tabindex or exactly -1 emits a tabIndex prop. Zero and other negatives
        // leave the widget in the default tab order.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            eventCode.append("tabIndex: '").append(ditem.getTabindex()).append("', ");
        }

        // onKeyDownエベントを設定
        String enterkeycode = getEnterKeyAction(ditem);
        if (enterkeycode != null) {
            eventCode.append("onKeyDown: function(event) {").append(enterkeycode).append("}");

            // The same Enter-key code is registered with jsman under the item name, wrapped in
            // double quotes.
            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.OnKeyDownCode, "\"" + enterkeycode + "\"");
        }


        // onClick event 追加
        StringBuilder clickEventCode = new StringBuilder();

        // onChange編集
        clickEventCode.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));
        
        // actionname is non-null only when refmodel is non-null and a reference button was found,
        // so refmodel.getType() below always has a model.
        String actionname = null;
        if (refmodel != null) {
            String ret[] = getRefbuttonName(refmodel, pitem);
            if (ret != null) {
                actionname = ret[0];
            }
        }

        if (actionname != null) {
            // 参照ボタンに応じてrefreshする場合
            
            // スクロール位置を保持
            clickEventCode.append("setScrollPosition(this.id);");

            // actionを上書き
            if ("condition".equals(refmodel.getType())) {
                // For condition models the submitted action is replaced by action_Refresh before
                // the form is posted.
                clickEventCode.append("this.focusNode.form.SENDACTION.name='action_Refresh';");
            }

            clickEventCode.append("buttonOff();this.focusNode.form.submit();");
        }

        // onChange is emitted only when there is click code. onFocus comes with it so the scroll
        // position is saved before the change handler submits.
        if (clickEventCode.length() > 0) {
            if (eventCode.length() > 0) {
                eventCode.append(", ");
            }

            eventCode.append("onChange: function() {").append(clickEventCode.toString()).append("}");
            eventCode.append(", onFocus: function() { setScrollPosition(this.id); }");

            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.OnClickCode, "\"" + clickEventCode.toString() + "\"");
        }


        // 項目名要素
        if (StringUtils.isNotBlank(labelid)) {
            // The JSP escape function is renamed to its Thymeleaf form before the literal
            // replacement, so that the replacement sees the final expression.
            labelid = getThLiteralReplacement(labelid.replace("fn:escapeXml", "#strings.escapeXml"));
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<input")
        .append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"))
        .append(gAttrTag("type", "checkbox"))
        .append(gAttrTag("th:name", labelid))
        .append(gAttrTag("th:id", labelid))
        .append(gAttrTag("th:value", getThLiteralReplacement("${c.id}" + gAppendCompositeKeyParameter(sitem))))
        .append(gAttrTag("th:checked", "${c.choose}"));
        if (eventCode.length() > 0) {
            sb.append(gAttrTag("data-dojo-props", eventCode.toString()));
        }
        sb.append("/>")
        .append(gLabel(labelid, " th:text=\"${c.content}\""));

        return sb.toString();
    }

    /**
     * Renders the checkbox only for the row whose c.id equals the pseudo checkbox value. That
     * value is inserted between single quotes as it stands.
     */
    protected String getPseudoCheckBoxCode(Displayitem ditem, Modelitem sitem, Modelitem pitem, Model refmodel, String labelid) {
        StringBuilder sb = new StringBuilder();
        sb.append("<th:block th:if=\"${#strings.equals(c.id, '").append(ditem.getPseudoCheckboxValue()).append("')}\">");
        sb.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        sb.append("</th:block>");
        return sb.toString();
    }

    /**
     * Read-only radio group: each option shows a selected or unselected image plus its content,
     * and only the chosen option carries hidden input values.
     */
    protected void gValueOf_radio_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio.readonly")));
        }

        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }

        String _name = (ditem != null) ? ditem.getName(): pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);

        // A column size of 0, or no display item, means 4 options per table row.
        int size = (ditem != null) ? ditem.getColumnsize(): 0;
        if (size == 0) {
            size = 4;
        }

        StringBuilder divBuffer = new StringBuilder();

        String style = createStyle(pmodel, ditem, getActionType());

        divBuffer.append("<div");
        // The content_ id is set only when sname has no child part.
        if (!AppSchemaUtil.hasChildPart(sname)) {
            divBuffer.append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)));
        }
        divBuffer.append(gAttrTag("th:name", labelid));
        divBuffer.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
        .append(getFieldContainerStyle(pmodel, ditem, getActionType()));

        // A leading "div{...}" block goes to the container's style attribute. For
        // "div{width:100px} color:red", the div gets "width:100px".
        if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
            String dstyle = null;
            int ptr = style.indexOf("}");
            if (ptr > 0) {
                dstyle = style.substring("div{".length(), ptr);
                style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
            } else {
                dstyle = style.substring("div{".length());
                style = "";
            }

            divBuffer.append(" style=\"").append(dstyle).append("\"");
        }

        divBuffer.append(">");

        if (isClosureTable()) {
            divBuffer.append("<table>");
            divBuffer.append("<tr>");
        }

        divBuffer.append("<th:block th:each=\"").append(sname).append(", iterStat : ${");
        divBuffer.append(convertELId(id)).append(".").append(convertELProperty(sname));
        divBuffer.append("}\">");

        if (isClosureTable()) {
            divBuffer.append("<td>");
        }
        
        // th:switch on "true" makes the first case match when the option's choose flag is true.
        // "*" is the fallback for every other option.
        divBuffer.append("<th:block th:switch=\"true\">");
        divBuffer.append("<th:block th:case=\"${").append(sname).append(".choose}\">");
        // Hidden inputs are written only for the chosen option, so only its value is submitted.
        gHiddenElementConsideringCompositeKey(labelid, sitem, divBuffer);
        divBuffer.append("<img src=\"img/radio_Y.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");
        divBuffer.append("</th:block>");
        divBuffer.append("<th:block th:case=\"*\">");
        divBuffer.append("<img src=\"img/radio_N.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");
        divBuffer.append("</th:block>");
        divBuffer.append("</th:block>");
        
        // gValueOf
        divBuffer.append("[[${").append(sname).append(".content}]]");

        if (isClosureTable()) {
            divBuffer.append("</td>");

            // iterStat.count starts at 1, so with size 4 a new row starts after options 4, 8, and
            // so on. When the option count is an exact multiple, the table ends with an empty row.
            divBuffer.append("<th:block th:if=\"${iterStat.count % ");
            divBuffer.append(size);
            divBuffer.append(" eq 0}\">");
            divBuffer.append("</tr><tr>");
            divBuffer.append("</th:block>");
        }

        divBuffer.append("</th:block>");

        if (isClosureTable()) {
            divBuffer.append("</tr>");
            divBuffer.append("</table>");
        }

        divBuffer.append("</div>");

        appendPreAndPostString(ditem, labelid, divBuffer);

        sb.append(divBuffer.toString());
    }
    
    /**
     * Returns "" when both items are null.
     */
    private String getName(Displayitem ditem, Modelitem pitem) {
        if (ditem != null) {
            return ditem.getName();
        } else if (pitem != null) {
            return pitem.getName();
        }

        return "";
    }

    protected void gLabel(StringBuilder sb, String labelid) {
        gLabel(sb, labelid, null);
    }

    protected void gLabel(StringBuilder sb, String labelid, String content) {
        // <label for=field>content</label>
        sb.append("<label");
        sb.append(gAttrTag("for", labelid));

        // A null content gives an empty label element.
        if (content != null) {
            sb.append(">");
            sb.append(content);
            sb.append("</label>");
        } else {
            sb.append("></label>");
        }
    }

    protected String gLabel(String labelid, String content) {
        return gLabel(labelid, content, null);
    }

    protected String gLabel(String labelid, String content, Displayitem ditem) {
        StringBuilder sb = new StringBuilder();

        sb.append("<label").append(gAttrTag("th:for", labelid));
        // With content present, the label is rendered only when the row's noId flag is false.
        if(StringUtils.isNotBlank(content)) {
            sb.append(gAttrTag("th:if", "${!c.noId}"));
        }

        sb.append(gAttrTag("class", "checkRadioLabel"));


        String style = getInputStyle(pmodel, ditem, getActionType());

        // checkbox, radioは常に領域の中央配置
        if (ditem != null && "centerfield".equals(ditem.getStylePlace())) {
            if (StringUtils.contains(style, "div{")) {
                style = StringUtil.removePreAndPostWhitespaceWithoutInside(StringUtils.substringAfterLast(style, "}"));
            }
        }

        if(StringUtils.isNotBlank(style)) {
            // A style that still starts with "div{" is not copied onto the label.
            if(StringUtils.startsWith(style, "div{")) {
                // style = "div{" ～ "}" が付いている場合はdivの部分を削除
                
            } else {
                sb.append(gAttrTag("th:style", getThLiteralReplacement(style)));
            }
        }

        // Content starting with " th:text" is an attribute and goes inside the tag. Any other
        // non-blank content becomes the label body. The two branches are mutually exclusive.
        if (StringUtils.startsWith(content, " th:text")) {
            sb.append(content);
        }

        sb.append(">");

        if (StringUtils.isNotBlank(content) && !StringUtils.startsWith(content, " th:text")) {
            sb.append(content);
        }

        sb.append("</label>");

        return sb.toString();
    }

    
    
    /* **********************************
     * gJavaScript_search
     * ********************************** */

    protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem) {
        return gJavaScript_search(id, vname, functionName, sitem, null);
    }

    /**
     * Marker lines written into the generated search function. The append methods below locate the
     * first occurrence with indexOf and insert code right after it, leaving the marker itself in
     * place.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");
    /**
     * SearchWindowやSearchListのJavaScriptSearch関数の文字列を作る.
     */
    protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem, String label_id) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        String actionid = createActionId();

        // A non-ref relation is followed to the last relation in its chain. Otherwise a ref
        // relation is resolved against smodel. sitem is expected to have one of the two, because
        // the role content read below dereferences the result.
        Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (_sitem_rel != null) {
            // 最後のRELATIONを取得する
            _sitem_rel = AppSchemaUtil.getRelatedLastRelation(_sitem_rel);
        } else {
            _sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (_sitem_rel != null) {
                _sitem_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            }
        }

        String roleId = AppSchemaUtil.getRoleid(_sitem_rel, project);
        // With no role id the generated object key becomes the literal '', so the emitted
        // JavaScript stays well formed.
        if (roleId == null) {
            roleId = "''";
        }
        String roleContent = _sitem_rel.getRolecontent();


        // ****************************************************************
        // ツリービューSearchWindow向け設定
        // ****************************************************************
        Displayitem displayitem = AppSchemaUtil.getDisplayitem(sitem.getName(), presentation);
        boolean isHierarchicalView = (displayitem != null && displayitem.getSearchListHierarchicalView());


        sb.append("function ");
        sb.append(functionName);
        // idElement and contentElement are not parameters. The generated function reads them from
        // the page scope.
        sb.append("(value, displaystring) {");
        sb.cr();
        sb.forward();
        
        // Dojo範囲外用のhiddenの値セット
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[idElement].value = value;");
        sb.cr();
        
        // suggestInputにSeachWindowの結果をセット
        sb.indent();
        sb.append("require([\"dijit/registry\"], function(registry) {");
        sb.cr();
        sb.forward();
        sb.forward();
        sb.forward();
        sb.append("var suggestInput = registry.byId(\"_\" + idElement + \"_content_displayed\");");
        sb.cr();

        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        
        sb.append("suggestInput.value = value;");
        sb.cr();

        sb.indent();
        sb.append("suggestInput.textbox.value = displaystring;");
        sb.cr();
        
        sb.indent();
        sb.append("suggestInput.item = {");
        sb.cr();
        sb.forward();
        sb.append("i: {");
        sb.cr();
        sb.forward();

        sb.append(roleId + ": value,");
        sb.cr();
        
        // roleId is never null here. The display string is stored under a second key only when the
        // content role differs from the id role.
        if (roleId != null && roleContent != null) {
            if (! roleId.equals(roleContent)) {
                sb.indent();
                sb.append(roleContent + ": displaystring,");
                sb.cr();
            }
        }
        sb.back();
        sb.append("}");
        sb.cr();
        sb.back();
        sb.append("};");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();


        sb.indent();
        sb.append("suggestInput = registry.byId(\"_\" + idElement + \"_content\");");
        sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        sb.append("suggestInput.set(\"value\", displaystring);");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        // pmodel's idref is expected to resolve to a Model. _smodel is dereferenced below without
        // a null check.
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }

        // dijitForm.registry.registry[idElemetの部分
        sb.indent();
        sb.append("suggestInput = registry.byId(idElement);");
        sb.cr();
        
        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        // For non-condition models, change events are switched off while the value is set, so
        // setting it does not fire the widget's onChange. The form is submitted explicitly at the
        // end instead.
        if (! "condition".equals(_smodel.getType())) {
            sb.append("suggestInput.set(\"_onChangeActive\", false);");
            sb.cr();
        }
        sb.indent();
        sb.append("suggestInput.set(\"value\", value);");
        sb.cr();
        if (! "condition".equals(_smodel.getType())) {
            sb.indent();
            sb.append("suggestInput.set(\"_onChangeActive\", true);");
            sb.cr();
        }
        sb.back();
        sb.append("}");
        sb.cr();
        
        sb.back();
        sb.append("});");
        sb.cr();
        
        
        
        sb.indent();
        sb.append("if (document.");
        sb.append(actionid + ".");
        sb.append("elements[contentElement]) {");
        sb.cr();
        sb.forward();
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[contentElement].value = displaystring;");
        
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        
        sb.indent();
        sb.append("if (document.getElementById(contentElement+\"_displayed\")) {");
        sb.cr();
        sb.forward();
        sb.append("document.getElementById(contentElement+\"_displayed\")");
        sb.append(".value = displaystring;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        
        sb.cr();
        Model _model =(pmodel!=null)? (Model)pmodel.getIdrefAsIRNode():null;
        Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model,sitem);
        List<String> refList = null;
        if (refitems != null) {
            refList = new ArrayList<String>();
            for (int k=0; k<refitems.length; k++) {
                String _ref_labelid = AppSchemaUtil.createNameAttribute_th(project, refitems[k].getName(), pmodel, true);
                refList.add(_ref_labelid);
            }
        }

        // When the edited element is this search item, every field in a ref relation with it is
        // cleared in the form.
        if (refList != null && refList.size() > 0) {
            sb.indent();
            sb.append("if (idElement === \"");
            sb.append(AppSchemaUtil.createNameAttribute_th(project, sitem.getName(), pmodel));
            sb.append("\") {");
            sb.cr();
            sb.forward();
            
            // Ref側SeachListの内容をクリア(HTMLベタ)
            sb.append("var f = document.forms['");
            sb.append(actionid);
            sb.append("'];");
            sb.cr();
            
            Iterator<String> it = refList.iterator();
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();

                sb.indent();
                sb.append(functionName_clearHtmlValue);
                sb.append("(f,");
                sb.cr();
                
                sb.indent();
                sb.append("    \"content_" + _id + "\",");
                sb.cr();

                sb.indent();
                sb.append("    \"" + _id + "\");");
                sb.cr();
            }

            // clearHtmlValue is registered only once per jsman, however many search functions use
            // it.
            if (! jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
                String content = gJavaScript_clearHtmlValue(functionName_clearHtmlValue);
                jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, content);
            }

            sb.back();
            sb.indent();
            sb.append("}");
            sb.cr();
            sb.cr();
        }


        // label_id != null の場合, チェックを挟む
        sb.indent();
        // appendSearchAndCheckProcess_in_gJavaScript_search inserts its label_id check after this
        // marker.
        sb.append(AppendCodeMark);
        sb.cr();
        sb.cr();

        sb.indent();
        // Code inserted after this marker runs before the scroll save and submit, so a return
        // placed there skips the submit.
        sb.append(SubmitCodeMark);
        sb.cr();
        
        sb.indent();
        sb.append("setScrollPosition(idElement);");
        sb.cr();

        if ("condition".equals(_smodel.getType())) {
            sb.indent();
            sb.append("document.");
            sb.append(actionid + ".");
            sb.append("SENDACTION.name='action_");
            // A hierarchical search list posts action_Search_Condition, and a flat one posts
            // action_Refresh.
            if (isHierarchicalView) {
                sb.append("Search_Condition");
            } else {
                sb.append("Refresh");
            }
            sb.append("';");
            sb.cr();
        }
        sb.indent();
        sb.append("buttonOff();");
        sb.cr();
        sb.indent();
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("submit();");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }
    
    /**
     * SearchListやSearchWindowのonClickなどを条件付きにするためのメソッド.
     * jsp.javascript.search.AppendCodeMarkの位置に、label_idのチェック付きで要素名を書き換える処理を挿入する
     * @param js String JavaScriptの本体
     * @param functionName String JavaScriptの関数名
     * @param label_id String チェック対象のラベルID
     * @param ditem
     * @param sitem
     * @return String
     */
    protected String appendSearchAndCheckProcess_in_gJavaScript_search(String js, String functionName, String label_id, Displayitem ditem, Modelitem sitem) {
        // The js passed in must contain AppendCodeMark. When the label_id check passes, the hidden
        // element is renamed to a path whose index predicate is the selected value.
        int cnt =js.indexOf(AppendCodeMark);

        String actionid = createActionId();
        StringBuilder sb = new StringBuilder();

        sb.append(js.substring(0, cnt + AppendCodeMark.length()));
        sb.append(CR);

        sb.append("  ");
        sb.append(gLabelIdIf(label_id));
        sb.append(CR);

        sb.append("    ");
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[idElement].name = ");
        sb.append(CR);

        sb.append("        ");
        sb.append("\"");
        sb.append(convertJavaVariableString(getMatchTarget() + "/"));
        sb.append(createValueOfName(ditem, sitem, "${iterStat.count}"));
        sb.append(convertJavaVariableString("["));
        sb.append("\"+value+\"");
        sb.append(convertJavaVariableString("]/@id"));
        sb.append("\";");
        sb.append(CR);

        sb.append("  ");
        sb.append("}");
        sb.append(CR);

        sb.append(js.substring(cnt + AppendCodeMark.length()));

        return sb.toString();
    }

    protected String appendSubmitCode_in_gJavaScript_search(String js, String functionName, String label_id, Displayitem ditem, Modelitem sitem) {
        // Hierarchical views keep the plain submit.
        if (ditem.getSearchListHierarchicalView()) {
            return js;
        }

        int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + SubmitCodeMark.length()));
        sb.append(CR);
        sb.append(CR);

        sb.append("  ");
        sb.append(gLabelIdIf(label_id));
        sb.append(CR);

        // When the label_id check passes, the content is updated in place and the function returns
        // before the scroll save and form submit.
        sb.append("    ").append("updateContent_searchWindow();").append(CR);
        sb.append("    ").append("return;").append(CR);

        sb.append("  ");
        sb.append("}");
        sb.append(CR);

        sb.append(js.substring(cnt + SubmitCodeMark.length()));

        return sb.toString();
    }

    /**
     * The js passed in must contain SubmitCodeMark. When the label_id check passes, the function
     * returns before submitting.
     */
    protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id) {
        int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + SubmitCodeMark.length()));
        sb.append(CR);

        sb.append("  ");
        sb.append(gLabelIdIf(label_id));
        sb.append(CR);

        sb.append("    ");
        sb.append("return;");
        sb.append(CR);

        sb.append("  ");
        sb.append("}");
        sb.append(CR);

        sb.append(js.substring(cnt + SubmitCodeMark.length()));

        return sb.toString();
    }

    
    
    /**
     * Emits a global timer variable and a function that calls updateContent with a null first
     * argument and the widget registered under idElement.
     */
    protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName) {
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
        sb.forward();
        sb.indent();
        sb.append("updateContent(null, dijit.byId(idElement));");
        sb.cr();
        
        sb.back();
        sb.append("}");
        sb.cr();
        
        return sb.toString();
    }
}
