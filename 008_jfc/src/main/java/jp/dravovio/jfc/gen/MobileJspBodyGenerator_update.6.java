package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

public class MobileJspBodyGenerator_update extends MobileJspBodyGenerator_multi_base {
    JspBodyGeneratorDisplayitem_update jspgen_ditem;

    @Override
    protected void gValueOf_radio(StringBuilder sb, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        String type = ditem != null ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        // A readonly type or flag renders the value through the combo read-only path, and no radio
        // inputs are emitted.
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }

        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            if ("condition".equals(((Model) _node).getType())) {
                isCondition = true;
            }
        }

        String sname = createSelectName(ditem, sitem);
        String vname = (isChildFlag && !isCondition)
                ? createValueOfName(ditem, pitem)
                : convertJavaVariableString(sname);

        String labelid_use_index = "";

        // Without an id, the name is built from the match target. With an id, it carries the
        // "${__position.count}" placeholder so each repeated row gets its own name.
        if (id == null) {
            id = getMatchTarget();
            labelid_use_index = createNameAttributeValue(id, vname);
        }
        else {
            labelid_use_index = createNameAttributeValue_id(getMatchTarget(),
                    createValueOfName(ditem, sitem, "${__position.count}"));
        }

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name,
                pmodel);

        // リレーションシップの場合にはlabelidにパラメータが必要な場合があるので追加
        StringBuilder sb_labelid_use_index = new StringBuilder();
        sb_labelid_use_index.append(labelid_use_index);
        sb_labelid_use_index.append(convertJavaVariableString("["));
        sb_labelid_use_index.append("${fn:escapeXml(c.id)}");
        sb_labelid_use_index.append(convertJavaVariableString("]/@id"));
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if (rel != null) {
            Model _rmodel = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] _r_pkeys = AppSchemaUtil
                    .getPrimaryKeyConsideringCompositeKey(_rmodel, project);
            // Composite key parameters are added only when the related model has more than one
            // primary key column.
            if (_r_pkeys != null && _r_pkeys.length > 1) {
                gAppendCompositeKeyParameter4Label(sitem,
                    sb_labelid_use_index);
            }
        }
        labelid_use_index = sb_labelid_use_index.toString();

        String actionname = null;
        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model) {
            refmodel = (Model) _irNode;
        }
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
        }

        StringBuilder sbContent = new StringBuilder();

        Control control = null;
        // The read-only control is looked up only for child-part items, using the parent
        // container. For other items, null is passed.
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // When this returns true, the helper has already opened a choose/when in sbContent. The
        // matching "</c:when><c:otherwise>...</c:choose>" is written after the radio block.
        boolean isControlTypeReadOnly_choose = jspgen_ditem
                .gAppendControl_before_half_choose(false, id, sname,
                    pitem, control, true, sbContent);

        // A JSP flag named per model and item, for example "__order_status_selected", so separate
        // radio groups do not share it. It is only ever set to true and never cleared.
        String _isSelected_varname = "__"+pmodel.getId() +"_"+ sname + "_selected";
        // The first loop only sets the flag when some choice has non-empty content. The whole
        // radio block below is wrapped in a c:if on that flag and closed further down.
        sbContent.append("<c:forEach var=\"c\" varStatus=\"__pos\" ").append( "items=\"${" ).append(
            convertELId( id )).append(".").append(convertELProperty( sname )).append( "}\">" ).append(
            "<c:if test=\"${fn:length(c.content) > 0}\">" ).
            append( "<c:set var=\""+_isSelected_varname+"\" value=\"true\"/>" ).
            append( "</c:if>" ).append(
            "</c:forEach>" ).append(
                "<c:if test=\"${"+_isSelected_varname+"}\">" );

        sbContent.append("<div style=\"float: left; text-align: left;\">")
            .append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").
            append(id).append(".").append(convertELProperty(sname)).append(
                    "}\">");

        if(getSpanClassForRadioItem() != null) {
            sbContent.append("<span class=\""+getSpanClassForRadioItem()+"\">");
        }
        else {
            sbContent.append("<span class=\"plain\" style=\"padding-right: 10px");
            String style = createStyle(pmodel, ditem, getActionType());
            if(StringUtils.isNotBlank(style)){
                sbContent.append(";").append(style);
            }
            sbContent.append(";\">");
        }

        StringBuilder code = new StringBuilder();
        code.append( jspgen_ditem.gSetOnChangeEvent(ditem) );
        // A reload-triggering item saves the scroll position and submits the form on change.
        // Condition models first redirect the submit to action_Refresh.
        if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
            code.append("setScrollPosition(this.id);");

            if ("condition".equals(refmodel.getType())) {
                code.append("this.form.SENDACTION.name='action_Refresh';");
            }
            code.append( "buttonOff();this.form.submit();" );
        }

        StringBuilder sbInput = new StringBuilder();
        sbInput.append( "<input" ).append(gAttrTag("data-dojo-type", "dijit/form/RadioButton")).append(
                gAttrTag("type", "radio" )).append(
                        gAttrTag("id", labelid_use_index)).append(
                                gAttrTag("name", labelid)).append(
                                        gAttrTag("onFocus", "setScrollPosition(this.id);"));
        if (code.length() > 0) {
            sbInput.append(gAttrTag("onChange", code.toString()));
        }

        StringBuilder sbValueParam = new StringBuilder();
        gAppendCompositeKeyParameter(sitem, sbValueParam);
        // The value stays empty for choices flagged noId. The checked attribute is written only
        // for the choice marked choose == 'true'.
        sbInput.append(gAttrTag("value",
            "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>"
                    + sbValueParam+"</c:if>")).append(
                    " <c:if test=\"${c.choose == 'true'}\">").append(
                            gAttrTag("checked",
                                    "checked")).append("</c:if>").append("/>").append(
                                            "<c:out value=\"${c.content}\"/>");
        gLabel(sbContent, labelid_use_index, sbInput.toString());

        sbContent.append("</span>");
        int size = ditem != null ? ditem.getColumnsize() : 0;
        // Inserts a line break after every size-th choice. For example, size 3 breaks after items
        // 3, 6 and 9. A missing ditem gives size 0, which means no breaks.
        if (isAvailableColumnSizeCheck() && size > 0) {
            sbContent.append("<c:if test=\"${__pos.count % ").append(size).append(
                    " == 0}\">").append("<br/>").append("</c:if>");
        }

        sbContent.append("</c:forEach>")
            .append("</div>").append("<div style=\"clear: both;\"></div>");

        sbContent.append( "</c:if>" );
        // Closes the when branch the helper opened, and renders the otherwise branch for the
        // read-only case.
        if( isControlTypeReadOnly_choose ) {
            sbContent.append( "</c:when>" );
            sbContent.append( "<c:otherwise>" );
            // relationshipかつdisplaynotcheckeditem(選択されていない項目を表示するかどうか)=ONの場合
            // 読み取り専用にしてすべての値を表示
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef( sitem );
            // With displaynotcheckeditem on, every choice is shown as a disabled radio. Otherwise
            // only the content of the chosen choice is printed as text.
            if (relation != null && relation.getDisplaynotcheckeditem()) {
                sbContent.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").
                    append(id).append(".").append(convertELProperty(sname)).append(
                    "}\">");
                // The span here is opened and closed only when a custom span class exists. In the
                // editable loop the closing span is always written, because one of two opening
                // spans is always emitted.
                if(getSpanClassForRadioItem() != null) {
                    sbContent.append("<span class=\""+getSpanClassForRadioItem()+"\">");
                }
                sbContent.append("<input").
                    append(gAttrTag("type", "radio")).
                    append(gAttrTag("name", labelid)).
                    append(gAttrTag("id", labelid_use_index));
                sbValueParam = new StringBuilder();
                gAppendCompositeKeyParameter(sitem, sbValueParam);
                sbContent.append(gAttrTag("value",
                    "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>"
                            + sbValueParam+"</c:if>")).
                    append(gAttrTag("disabled", "true")).
                    append(" <c:if test=\"${c.choose == 'true'}\">").
                    append(gAttrTag("checked", "checked")).
                    append("</c:if>").
                    append("/>").
                    append("<c:out value=\"${c.content}\"/>");
                if(getSpanClassForRadioItem() != null) {
                    sbContent.append("</span>");
                }
                if (isAvailableColumnSizeCheck() && size > 0) {
                    sbContent.append("<c:if test=\"${__pos.count % ").append(size).append(
                            " == 0}\">").append("<br/>").append("</c:if>");
                }
                sbContent.append("</c:forEach>");
            }
            else {
                sbContent.append( "<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${" ).
                append( convertELId( id )).append(".").append(convertELProperty( sname )).append( "}\">" ).
                append( "<c:if test=\"${c.choose == 'true'}\">" ).
                append( "<c:out value=\"${c.content}\"/>" ).
                append( "</c:if>" ).
                append( "</c:forEach>" );
            }

            sbContent.append( "</c:otherwise>" ).append("</c:choose>");
        }


        addCancelOfConstraintElement( sitem, labelid, pitem, ditem);


        // Without a template manager the markup goes straight into sb, wrapped in a block tag.
        // With one, it is stored under "<match target>.<item name>".
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "."
                    + getName(ditem, pitem), sbContent);
            sb.append(sbContent.toString());
        }
        else {
            insertWagbyCommentInTemplate(sbContent);
            tplman.addContent(getMatchTarget() + "."
                    + getName(ditem, pitem), sbContent.toString());
        }
    }

    /**
     * Returns the display item name first, then the model item name, and an empty string when both
     * are null.
     */
    private String getName(Displayitem ditem, Modelitem pitem) {
        if (ditem != null) {
            return ditem.getName();
        }
        else if (pitem != null) {
            return pitem.getName();
        }
        else {
            return "";
        }
    }

    protected void gLabel(StringBuilder sb, String labelid) {
        gLabel(sb, labelid, null);
    }

    protected void gLabel(StringBuilder sb, String labelid, String content) {
      sb.append("<label");
      sb.append(gAttrTag("for", labelid));
      // Radio and checkbox content is recognised only by the exact double-quoted type attribute
      // text. Such labels get an empty onclick and an inline-block style.
      if (content != null) {
          if (StringUtils.contains(content, "type=\"radio\"") ||
                  StringUtils.contains(content, "type=\"checkbox\"")) {
              sb.append(" onclick=\"\"");
              sb.append(" style=\"display: inline-block;\"");
          }
          sb.append(">");
          sb.append(content);
          sb.append("</label>");
      }
      else {
          sb.append("></label>");
      }
  }

    /**
     * 検索リストの対象名を返すJavaScript関数を作成
     * @return
     */
    protected String gJavaScript_getSearchListTarget() {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        sb.append("function ");
        sb.append("getSearchListTarget");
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




    /**
     * サジェスト上で選択した文字列をコンボボックスの値にセットするJavaScriptを作成
     */
    protected String gJavaScript_search(String id, String vname,
            String functionName, Modelitem sitem) {
        return gJavaScript_search(id, vname, functionName, sitem, null);
    }


    /**
     * These initializers run after the superclass constructor, so rman must already be usable by
     * then. Each marker is emitted into the generated search function so later code can splice
     * JavaScript in right after it.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

    protected String gJavaScript_search(String id, String vname,
            String functionName, Modelitem sitem, String label_id) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);
        String actionid = createActionId();

        sb.append("function ");
        sb.append(functionName);
        sb.append("(value, displaystring) {");
        sb.cr();
        sb.forward();

        // The emitted function reads idElement and contentElement without declaring them, so the
        // page must define both before it is called.
        sb.append("require(['dijit/registry'], function(registry) {");
        sb.cr();
        sb.forward();
        sb.forward();
        sb.forward();

        // サジェストコンボに設定されている値をターゲットのコンボに代入するJSの追加
        sb.append("var suggestInput = registry.byId(\"_\" + idElement + \"_content_displayed\");");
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
        sb.indent();
        sb.append("suggestInput = registry.byId(idElement);");
        sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        // Turning _onChangeActive off around the set keeps this programmatic value change from
        // firing the widget's onChange. It is turned back on immediately afterwards.
        sb.append("suggestInput.set(\"_onChangeActive\", false);");
        sb.cr();
        sb.indent();
        sb.append("suggestInput.set(\"value\", value);");
        sb.cr();
        sb.indent();
        sb.append("suggestInput.set(\"_onChangeActive\", true);");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        sb.back();
        sb.append("});");
        sb.cr();
        sb.indent();
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[idElement].value = value;");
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
        //dojoの場合はcontentに直接値をセットすればOK
        sb.append("document.getElementById(contentElement+\"_displayed\")");
        sb.append(".value = displaystring;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.cr();

        // コンボボックスがリレーションシップの場合
        // 参照キーを持つコンボボックスを取得する
        Model _model = pmodel != null ? (Model) pmodel.getIdrefAsIRNode() : null;

        Modelitem[] refitems = AppSchemaUtil
                .getModelitem_InRefRelationWithRestrict(_model, sitem);
        List<String> refList = null;
        // Collects the name attributes of items that reference this one through a restricted
        // relation. They are cleared when this item's value changes.
        if (refitems != null) {
            refList = new ArrayList<String>();
            for (int k = 0; k < refitems.length; k++) {
                String _ref_labelid = AppSchemaUtil.createNameAttribute(project,
                    refitems[k].getName(), pmodel, true);
                refList.add(_ref_labelid);
            }
        }

        // 参照キーを持つコンボボックスがあった場合
        if (refList != null && refList.size() > 0) {
            sb.indent();
            sb.append("if (idElement === \"");
            sb.append(AppSchemaUtil.createNameAttribute(project,
                sitem.getName(), pmodel));
            sb.append("\") {");
            sb.cr();
            sb.forward();

            // 画面制御関数を生成
            String functionName_clearHtmlValue;
            sb.append("var f = document.forms['");
            sb.append(actionid);
            sb.append("'];");
            sb.cr();
            // イベントハンドラを指定せずclearHtmlValueを呼ぶ
            Iterator<String> it = refList.iterator();
            functionName_clearHtmlValue = "clearHtmlValue";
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
            // clearHtmlValue関数の追加
            if (!jsman
                    .checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
                jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue,
                    gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
            }
            sb.back();
            sb.indent();
            sb.append("}");
            sb.cr();
            sb.cr();
        }

        // AppendCodeMark以降に入れる
        sb.append( AppendCodeMark ); sb.cr();
        sb.cr();
        sb.append( SubmitCodeMark ); sb.cr();
        // SubmitCodeMarkの後に入れる

        IRNode _irNode = pmodel.getIdrefAsIRNode();
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }
        sb.indent();
        sb.append("setScrollPosition(contentElement);");
        sb.cr();
        if ("condition".equals(_smodel.getType())) {
            sb.indent();
            sb.append("document.");
            sb.append(actionid + ".");
            sb.append("SENDACTION.name='action_Refresh';");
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
     * label_idに一致するidElementを判定するJavaScriptのif文を作成
     * (インデックスを含む場合は正規表現で判定する)
     * @param label_id
     * @return
     */
    protected String gLabelIdIf( String label_id ) {
        // An indexed id becomes a regex, and other ids are compared literally. Example:
        // "x_${__position.count}_y" becomes /x_[0-9]*_y/ ("[0-9]*" also matches no digits). The
        // placeholder is replaced before "$" is escaped, so the placeholder's own "$" is never
        // escaped.
        if (label_id.indexOf("${__position.count}") >= 0) {
            String regex = label_id.replace("${__position.count}", "[0-9]*")
                    .replace("$", "\\$");
            return "if (idElement.match(/" + regex + "/)) {";
        }
        else {
            return "if (idElement == '" + label_id + "') {";
        }
    }


    protected String appendSearchAndCheckProcess_in_gJavaScript_search( String js, String functionName,
            String label_id, Displayitem ditem, Modelitem sitem ) {
        // AppendCodeMarkの次に入れる
        int cnt = js.indexOf( AppendCodeMark );
        String actionid = createActionId();

        StringBuilder sb = new StringBuilder();
        // Splices the new block directly after the first AppendCodeMark and keeps the marker, so
        // repeated calls stack their blocks right after the marker, the latest call's block first.
        // The input must contain the marker.
        sb.append( js.substring(0, cnt +AppendCodeMark.length() ));
        sb.append( CR );
        sb.append( "  " );
        sb.append( gLabelIdIf(label_id) );
        sb.append( CR );
        sb.append( "    " );

            sb.append( "document." );
            sb.append( actionid + "." );
            sb.append( "elements[idElement].name = " );
            sb.append( CR );
            sb.append( "        " );
            sb.append( "\"" );
            // Renames the hidden element to "<match target>/<value name>[<selected value>]/@id",
            // so the submitted parameter is tied to the chosen record's id.
            sb.append( convertJavaVariableString(getMatchTarget()+"/")+createValueOfName( ditem, sitem, "${__position.count}") + convertJavaVariableString("[") +"\"+value+\"" + convertJavaVariableString("]/@id"));
            sb.append( "\";" );
            sb.append( CR );
            sb.append( "  " );
        sb.append( "}" ); sb.append( CR );

        sb.append( js.substring( cnt + AppendCodeMark.length() ));
        return sb.toString();
    }

    protected String appendSubmitCode_in_gJavaScript_search( String js, String functionName,
            String label_id, Displayitem ditem, Modelitem sitem ) {
        // SubmitCodeMarkの次に入れる
        int cnt = js.indexOf( SubmitCodeMark );

        StringBuilder sb = new StringBuilder();
        // Code inserted after SubmitCodeMark runs before the scroll, buttonOff and submit lines,
        // so its early return stops the form submit for the matching element.
        sb.append( js.substring(0, cnt +SubmitCodeMark.length() ));
        sb.append( CR ); sb.append( CR );
        sb.append( "  " );
        sb.append( gLabelIdIf(label_id) );
        sb.append( CR );
        sb.append( "    " ).append("updateContent_searchWindow();").append(CR);
        sb.append( "    " ).append("return;").append(CR);
        sb.append( "  " );
        sb.append( "}" ); sb.append( CR );

        sb.append( js.substring( cnt + SubmitCodeMark.length() ));
        return sb.toString();
    }

    /**
     * label_idに一致する場合にサブミットをスキップするコードを挿入する
     * @param js
     * @param label_id
     * @return
     */
    protected String appendSkipSubmitCode_in_gJavaScript_search( String js,
            String label_id ) {
        // SubmitCodeMarkの次に入れる
        int cnt = js.indexOf( SubmitCodeMark );

        StringBuilder sb = new StringBuilder();
        // Same splice as above: the marker stays, and each call's block goes in front of blocks
        // added by earlier calls.
        sb.append( js.substring(0, cnt +SubmitCodeMark.length() ));
        sb.append( CR );
        sb.append( "  " );
        sb.append( gLabelIdIf(label_id) );
        sb.append( CR );
        sb.append( "    " );
        sb.append( "return;" );
        sb.append( CR );
        sb.append( "  " );
        sb.append( "}" ); sb.append( CR );

        sb.append( js.substring( cnt + SubmitCodeMark.length() ));
        return sb.toString();
    }

    protected String gJavaScript_updateContent_searchWindow(String id, String vname,
            String functionName) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        createActionId();

        // The timer variable is declared globally, outside the generated function.
        sb.append( "var updateContent_searchWindow_timerId;" ); sb.cr();
        sb.cr();

        sb.append("function ");
        sb.append(functionName);
        sb.append("() {");
        sb.cr();
        sb.indent();
        sb.append( "updateContent(null, dijit.byId(idElement));" ); sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }


}
