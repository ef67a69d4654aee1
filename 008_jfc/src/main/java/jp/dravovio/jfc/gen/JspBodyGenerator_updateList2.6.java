package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_updateList2 extends JspBodyGenerator_showList2 {

    protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList2.class.getName());

    protected Model smodel;

    JspBodyGeneratorDisplayitem_update2 jspgen_ditem;
    JspBodyGenerator_update2 jspgen_update;

    /*--------------------------------------------------------------------
     * チェックボックスを出力します。
     *--------------------------------------------------------------------*/
    private void gValueOf_check_editable(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag,
            JspBodyGenerator_show2.ImageContainer imageContainer) {

        // The option list is read from id.sname at render time; when no id is given, the current
        // match target is used.
        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        Model refmodel = getRefModel();
        // A reference (linked) button is not supported for a checkbox, so only an error is logged
        // and the checkbox is still generated.
        if (refmodel != null) {
            String[] ret = getRefbuttonName(refmodel, pitem);
            if (ret != null) {
                String targetname = ret[1];
                if (targetname != null) {
                    Object[] o = {pmodel.getIdref(), targetname, pitem.getName()};
                    logger.error(rman.getValue("jsp.notsupport.rendo.check", o));
                }
            }
        }

        String labelid_header = AppSchemaUtil.createNameAttribute_header(pitem.getName(), pmodel);
        // The outer div is a one-row table. The first cell holds the reset control and the second
        // holds the options.
        sb0.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
        sb0.append(" style=\"display: table;\">");

        sb0.append("<div style=\"display: table-cell; vertical-align: middle;\">");
        // reset 生成処理
        if (isRule_clear(ditem, pitem, sitem)) {
            // The reset control is emitted only for editable rows whose option list is not empty.
            sb0.append("<c:if test=\"${item.jfceditable && fn:length(");
            sb0.append(id).append(".").append(convertELProperty(sname)).append(") > 0}\">");
            gValueOf_radio_clear(sb0, ditem, pitem, sitem, id);
            sb0.append("</c:if>");
        }
        sb0.append("</div>");

        sb0.append("<div style=\"display: table-cell; vertical-align: middle; white-space: nowrap; word-wrap: normal;\">");

        // <container />の全selectチェック
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        // When this returns true, the call has opened a c:choose/c:when around the checkbox
        // markup. The block after the c:forEach must then add the matching c:otherwise and close
        // both tags.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);

        // Rows that are not editable get the same output as the read-only checkbox. Only editable
        // rows get input elements.
        sb0.append("<c:choose>");
        sb0.append("<c:when test=\"${!item.jfceditable}\">");
        gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag,
                imageContainer);
        sb0.append("</c:when>");
        sb0.append("<c:otherwise>");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${").append(convertELId(id)).append(".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");
        sb0.append("<label for=\"").append(labelid).append("\">");
        if (getSpanClassForCheckItem() != null) {
            sb0.append("<span class=\"").append(getSpanClassForCheckItem()).append("\"");
        } else {
            sb0.append("<span class=\"plain\"");
        }
        // style プロパティ
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if ((style != null) && (style.length() > 0)
                && (StringUtils.isEmpty(stylePlace)
                || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
            sb0.append(" style=\"").append(style).append("\"");
        }
        sb0.append(">");
        
        StringBuilder _sb0 = new StringBuilder();
        _sb0.append("<input");
        _sb0.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
        _sb0.append(gAttrTag("type", "checkbox"));
        _sb0.append(gAttrTag("name", labelid));
        _sb0.append(gAttrTag("id", labelid));
        // The style is put on the input unconditionally. On the enclosing span it is subject to
        // stylePlace.
        if ((style != null) && (style.length() > 0)) {
            _sb0.append(gAttrTag("style", style));
        }
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        // A reload driven by restrictparam takes precedence over updating related values. Only one
        // of the two handlers is put into onClick.
        if (needsReloadByRestrictparam(smodel, sitem)) {
            gReloadJavaScriptCode(code, "this.focusNode.form");
        } else if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, smodel, sitem)) {
            jsman.gGetRelationValuesCode(code);
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onClick", code.toString());
        scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        _sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        // The value attribute is opened here. Composite-key parameters are appended inside the
        // same quoted value, and then the quote is closed.
        _sb0.append(" value=\"<c:out value=\"${c.id}\"/>");
        gAppendCompositeKeyParameter(sitem, _sb0);
        _sb0.append("\" ");
        // The checked attribute is decided at render time. The c:if sits inside the input tag, so
        // only options whose choose is 'true' are rendered checked.
        _sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        _sb0.append(gAttrTag("checked", "checked"));
        _sb0.append("</c:if>");
        _sb0.append("/>");
        _sb0.append("<c:out value=\"${c.content}\"/>");
        sb0.append(_sb0);
        sb0.append("</span>");
        sb0.append("</label>");

        // 詳細属性 columnsize プロパティ
        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        if (size == 0) {
            size = 4;
        }
        sb0.append("<c:if test=\"${__pos.count % ");
        sb0.append(size);
        sb0.append(" == 0}\">");
        sb0.append("<br/>");
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");

        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");

        if(isControlTypeReadOnly){
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag,
                    imageContainer);
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }
        sb0.append("</div>");
        sb0.append("</div>");

        // This must run after the markup is built, and it uses the same labelid as the inputs.
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    }

    /*--------------------------------------------------------------------
     * 読み取り専用のチェックボックス表現を出力します。
     *--------------------------------------------------------------------*/
    private void gValueOf_check_readonly(StringBuilder sb0,
            Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag, JspBodyGenerator_show2.ImageContainer imageContainer) {

        String sname = createSelectName(ditem, sitem);

        if (id == null) {
            id = getMatchTarget();
        }

        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // For a closure table, the options are laid out as table cells. Otherwise they are a flat
        // run of spans.
        boolean isClosureTable = isClosureTable();
        if(isClosureTable){
            sb0.append("<table style=\"border-spacing:0px\">");
            sb0.append("<tr>");
        }
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${").append(convertELId(id)).append(".")
                .append(convertELProperty(sname)).append("}\">");
        // Options with empty content are skipped. __pos.count still counts them, so a skipped
        // option still moves the point where a row is broken.
        sb0.append("<c:if test=\"${fn:length(c.content) > 0}\">");
        if(isClosureTable){
            sb0.append("<td style=\"");
            //nowrap対応
            if(ditem.getNowrap()){
                sb0.append("white-space: nowrap; word-wrap: normal;");
            }
            sb0.append(" border: 0px;\">");
        }
        sb0.append("<span class=\"plain\" style=\"padding-right:16px;\">");
        sb0.append("<c:choose>");
        // Only checked options submit their id, through the hidden input. Unchecked options show
        // the "no" image and submit nothing.
        sb0.append("<c:when test=\"${c.choose == 'true'}\">");
        sb0.append("<input").append(gAttrTag("type", "hidden"))
                .append(gAttrTag("name", labelid));
        sb0.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
        sb0.append("/>");
        sb0.append("<img").append(gAttrTag("src", imageContainer.getYesImage()));
        sb0.append(gAttrTag("style", "vertical-align: middle; padding-right: 2px;")).append("/>");
        sb0.append("</c:when>");
        sb0.append("<c:otherwise>");
        sb0.append("<img").append(gAttrTag("src", imageContainer.getNoImage()));
        sb0.append(gAttrTag("style", "vertical-align: middle; padding-right: 2px;")).append("/>");
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
        sb0.append("<c:out value=\"${c.content}\"/>");
        sb0.append("</span>");
        if(isClosureTable){
            sb0.append("</td>");
        }
        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        if (size == 0) {
            size = 4;
        }
        if(isClosureTable){
            sb0.append("<c:if test=\"${__pos.count % ").append(size);
            sb0.append(" == 0}\">");
            // The row boundary is written as text by c:out with escapeXml off. This keeps the c:if
            // body itself free of unbalanced tr tags.
            sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
            sb0.append("</c:if>");
        }
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");
        if(isClosureTable){
            sb0.append("</tr>");
            sb0.append("</table>");
        }
    }

    /*--------------------------------------------------------------------
     * ラジオボタンを出力します。
     *--------------------------------------------------------------------*/
    @Override
    protected void gValueOf_radio(StringBuilder sb, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

        // A null ditem counts as not read-only unless the readonly flag says so. The empty type
        // never matches "readonly".
        String type = (ditem != null) ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        StringBuilder sb0 = new StringBuilder();
        if (isReadOnlyFlag) {
            // If not every readonlytype applies, the read-only or editable choice is made at
            // render time. Otherwise the read-only combo form is always used.
            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
                }
                gValueOf_radio_readonly_insert_update(
                        sb0, ditem, sitem, pitem, id, isChildFlag);
            } else {
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
                }
                gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
            }
        } else {
            if (tplman == null) {
                sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
            }
            gValueOf_radio_editable(sb0, ditem, sitem, pitem, id);
        }

        // Without a template, the block is written into sb with a marker tag. With a template, the
        // block is registered under "<matchTarget>.<name>" and nothing is appended to sb.
        if (tplman == null) {
            // テンプレートを使わないモード
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem),
                    sb0.toString());
        }
    }

    /*--------------------------------------------------------------------
     * 挿入・更新画面のradioタイプdisplayitemを出力します。
     *--------------------------------------------------------------------*/
    private void gValueOf_radio_readonly_insert_update(StringBuilder sb0,
            Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, boolean isChildFlag) {
        sb0.append("<c:choose>");
        // The condition written by gOutputReadonlytypeCondition decides per request whether the
        // read-only form or the editable form is shown.
        sb0.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(sb0, ditem);
        sb0.append("}\">");

        gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);

        sb0.append("</c:when>");
        sb0.append("<c:otherwise>");

        gValueOf_radio_editable(sb0, ditem, sitem, pitem, id);

        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
    }

    /*--------------------------------------------------------------------
     * 編集可能（非readonlyタイプの）ラジオボタンを生成します。
     *--------------------------------------------------------------------*/
    private void gValueOf_radio_editable(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id) {

        String sname = createSelectName(ditem, sitem);
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid_use_index = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // This gives each option its own id by appending the escaped option id in brackets,
        // followed by /@id.
        labelid_use_index = labelid_use_index + convertJavaVariableString("[");
        labelid_use_index = labelid_use_index + "${fn:escapeXml(c.id)}";
        labelid_use_index = labelid_use_index + convertJavaVariableString("]/@id");

        //被参照ボタン化するかどうかのチェック（Modelitemから取得）
        Model refmodel = getRefModel();
        String targetname = null;
        if (refmodel != null) {
            String[] ret = getRefbuttonName(refmodel, pitem);
            if (ret == null) {
                targetname = null;
            } else {
                targetname = ret[1];
            }
        }

        boolean isPrimaryKey = false;
        if ((sitem != null) && (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()))) {
            isPrimaryKey = true;
        }

        String labelid_header = AppSchemaUtil.createNameAttribute_header(
                pitem.getName(), pmodel);
        sb0.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
        sb0.append(" style=\"display: table;\">");
        sb0.append("<div style=\"display: table-cell; vertical-align: middle;\">");

        // reset 生成処理
        if (isRule_clear(ditem, pitem, sitem)) {
            sb0.append("<c:if test=\"${item.jfceditable && fn:length(");
            sb0.append(id).append(".").append(convertELProperty(sname)).append(") > 0}\">");
            gValueOf_radio_clear(sb0, ditem, pitem, sitem, id);
            sb0.append("</c:if>");
        }
        sb0.append("</div>");

        sb0.append("<div style=\"display: table-cell; vertical-align: middle; white-space: nowrap; word-wrap: normal;\">");

        sb0.append("<c:choose>");
        // Rows that cannot be edited print the content of the chosen option(s).
        sb0.append("<c:when test=\"${item.jfceditable == false}\">");
        // c:catch stores any exception thrown while iterating in "exception". The scoped variable
        // is removed when nothing is thrown, so the test below is true only after a failure.
        sb0.append("<c:catch var=\"exception\">");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${");
        sb0.append(id + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("<c:out value=\"${c.content}\"/>");
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");
        sb0.append("</c:catch>");

        // 例外が発生した場合は１つ目のデータを出力する。
        sb0.append("<c:if test=\"${exception != null}\">");
        sb0.append("<c:out value=\"${");
        sb0.append(id + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("[0].content}\"/>");
        sb0.append("</c:if>");
        sb0.append("</c:when>");

        // For a primary key during an update (not insert or copy), the choice cannot be changed.
        // The chosen content is shown as text and its key is resubmitted through a hidden input.
        if (isPrimaryKey) {
            List<String> complexKeyList = null;
            Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
            if (pkey_rel != null) {
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey((Model) pkey_rel.getIdrefAsIRNode());
                // Only a related model with more than one primary key needs the extra key parts.
                if (r_pkeys != null && r_pkeys.length > 1) {
                    complexKeyList = new ArrayList<String>();
                    // Index 0 is covered by c.id, so collection starts at the second key. With
                    // keys a, b, c, the value becomes
                    // ${c.id}<sep>${c.b_jshpkey}<sep>${c.c_jshpkey}.
                    for (int k = 1; k < r_pkeys.length; k++) {
                        complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
                    }
                }
            }
            sb0.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\"");
            sb0.append(" items=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");
            sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("<c:out value=\"${c.content}\"/>");
            // The variable __<id>_<sname> is set only for a chosen option. If nothing is chosen,
            // it stays unset and the hidden value renders empty.
            sb0.append("<c:set var=\"");
            sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sb0.append("\" ");
            sb0.append("value=\"${c.id}");
            if (complexKeyList != null) {
                for (String r_pkey : complexKeyList) {
                    sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                    sb0.append("${c.");
                    sb0.append(convertELProperty(r_pkey));
                    sb0.append("}");
                }
            }
            sb0.append("\"/>");
            sb0.append("</c:if>");
            sb0.append("</c:forEach>");

            sb0.append("<input type=\"hidden\" ");
            sb0.append("name=\"").append(labelid).append("\" ");
            sb0.append("value=\"${");
            sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sb0.append("}\"/>");
            sb0.append("</c:when>");
        }
        sb0.append("<c:otherwise>");

        // <container />の全selectチェック
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(id + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        String style = createStyle(pmodel, ditem, getActionType());

        // stylePlace プロパティ
        String stylePlace = ditem.getStylePlace();
        boolean isOutputSpan = false;

        // A span is opened either for the configured radio span class or for a style that applies
        // to this stylePlace. isOutputSpan makes sure the closing tag matches.
        if (getSpanClassForRadioItem() != null) {
            sb0.append("<span class=\"" + getSpanClassForRadioItem() + "\"");
            isOutputSpan = true;
        } else if ((style != null) && (style.length() > 0)
                && (StringUtils.isEmpty(stylePlace)
                || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
            sb0.append("<span");
            isOutputSpan = true;
        }

        // style プロパティ
        if ((style != null) && (style.length() > 0)
                && (StringUtils.isEmpty(stylePlace)
                || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
            sb0.append(" style=\"").append(style).append("\"");
        }
        if (isOutputSpan) {
            sb0.append(">");
        }

        // The pseudo checkbox form is used only when a pseudo checkbox value is set. A blank value
        // falls back to a normal radio button.
        if (("pseudo_checkbox").equals(ditem.getType()) && (StringUtils.isNotBlank(ditem.getPseudoCheckboxValue()))) {
            // 疑似チェックボックスのタグ生成
            sb0.append(jspgen_update.getPseudoCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        } else {
            // 通常のラジオボタンのタグ生成
            sb0.append(jspgen_update.getRadioButtonCode(ditem, sitem, refmodel, labelid, labelid_use_index));
        }

        if (isOutputSpan) {
            sb0.append("</span>");
        }

        // 詳細属性 columnsize プロパティ
        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        // Unlike the checkbox, there is no default column count. Line breaks are added only when
        // the check is enabled and columnsize is positive, which also avoids a modulo by zero.
        if (isAvailableColumnSizeCheck() && size > 0) {
            sb0.append("<c:if test=\"${__pos.count % ").append(size);
            sb0.append(" == 0}\">");
            sb0.append("<br/>");
            sb0.append("</c:if>");
        }
        sb0.append("</c:forEach>");

        // This is the read-only branch for the container control: chosen options are shown as text
        // and resubmitted through hidden inputs.
        if (isControlTypeReadOnly_choose) {
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");
            sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("<c:out value=\"${c.content}\"/>");
            sb0.append("<input").append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("name", labelid));
            StringBuilder _sb1 = new StringBuilder();
            gAppendCompositeKeyParameter(sitem, _sb1);
            // An option flagged noId submits an empty value instead of its id and key parts.
            sb0.append(gAttrTag("value", "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>" + _sb1 + "</c:if>"));
            sb0.append("/>");
            sb0.append("</c:if>");
            sb0.append("</c:forEach>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
        sb0.append("</div>");
        sb0.append("</div>");

        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    }
}
