package jp.dravovio.jfc.gen.ui.th;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.TabBuffer;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the Thymeleaf body for the update-list screen. It overrides radio output and adds
 * editable and readonly check lists plus a clear button.
 */
public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {
    protected Logger logger = LogManager.getLogger(ThBodyGenerator_updateList.class.getName());

    protected Model smodel;

    ThBodyGeneratorDisplayitem_update thgen_ditem;
    ThBodyGenerator_update thgen_update;

    /**
     * チェックタイプの編集可能領域の値を出力します。<br>
     * チェックタイプの値を全てチェックボックスで出力します。
     */
    private void gValueOf_check_editable(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag) {
        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }

        // Falls back to the model item name when there is no display item.
        String itemName = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel);
        // check拡張参照・選択処理と拡張呼出補助機能は未対応
        Model refmodel = getRefModel();
        // Reference-model linkage is not supported for check items. The error is only logged and
        // generation continues.
        if (refmodel != null) {
            String[] ret = getRefbuttonName(refmodel, pitem);
            if (ret != null) {
                String targetname = ret[1];
                if (targetname != null) {
                    Object[] args = { pmodel.getIdref(), targetname, pitem.getName() };
                    logger.error(rman.getValue("jsp.notsupport.rendo.check", args));
                }
            }
        }

        String labelid_header = AppSchemaUtil.createNameAttribute_th_header(pitem.getName(), pmodel);
        buf.append("<div th:id=\"").append(getThLiteralReplacement(addSpecialIdentifier(labelid_header))).append("\"");
        buf.append(" style=\"display: table;\">");

        buf.append("<div style=\"display: table-cell; vertical-align: middle;\">");
        // The clear button is offered only on editable rows that have at least one option.
        if (isRule_clear(ditem, pitem, sitem)) {
            buf.append("<th:block th:if=\"${item.jfceditable and #arrays.length(");

            buf.append(id).append(".").append(convertELProperty(sname)).append(") gt 0}\">");
            gValueOf_radio_clear(buf, ditem, pitem, sitem, id);
            buf.append("</th:block>");
        }
        buf.append("</div>").append("<div style=\"display: table-cell;\">").append("<div class=\"checkContainer\"")
                .append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem))).append(">");

        Control control = null;
        // For an item with a child part, the readonly control is taken from its parent container
        // item.
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, buf);

        StringBuilder valueEl = new StringBuilder();
        valueEl.append(convertELId(id)).append(".").append(convertELProperty(sname));

        String condEl = "";
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if (rel != null) {
            Model rmodel = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] rPkeys = AppSchemaUtil.getPrimaryKey(rmodel);
            if (rPkeys != null && rPkeys.length > 1) {
                // 参照先エンティティのキーが複合キーの場合
                condEl = "}\" th:if=\"${!c.noId and c.id ne 0";
            }
        }

        // Non-editable rows print each option's text. Other rows get one checkbox per option, all
        // sharing one name.
        buf.append("<th:block th:switch=\"true\">");
        buf.append("<th:block th:case=\"${!item.jfceditable}\">")
                .append("<th:block th:each=\"c, cIterStat : ${").append(valueEl).append("}\">");
        if (ditem.getUseCheckYNimage()) {
            buf.append(getCheckYNimage(ditem, sitem, "c"));
        }
        buf.append("[[${c.content}]]");
        buf.append("</th:block>").append("</th:block>").append("<th:block th:case=\"*\">")
                .append("<th:block th:each=\"c, cIterStat : ${").append(valueEl).append(condEl).append("}\">");
        if (getSpanClassForCheckItem() != null) {
            buf.append("<span class=\"").append(getSpanClassForCheckItem()).append(" checkboxLabelContainer\"");
        } else {
            buf.append("<span class=\"plain checkboxLabelContainer\"");
        }
        String style = getInputStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            buf.append(" style=\"").append(style).append("\"");
        }
        buf.append(">");

        // チェック・ボックスを出力
        StringBuilder inputBuf = new StringBuilder();
        inputBuf.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"))
                .append(gAttrTag("type", "checkbox"))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                .append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        if (StringUtils.isNotBlank(style)) {
            inputBuf.append(gAttrTag("th:style", getThLiteralReplacement(style)));
        }

        StringBuilder code = new StringBuilder();
        code.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));
        // A reload takes precedence. Relation values are fetched only when no reload is needed for
        // the restriction parameters.
        if (needsReloadByRestrictparam(smodel, sitem)) {
            gReloadJavaScriptCode(code, "this.focusNode.form");
        } else if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, smodel, sitem)) {
            // 絞込み項目の同一モデル自動関連付け時の関連取得のスクリプト
            jsman.gGetRelationValuesCode(code);
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        // Records the scroll position so it can be restored after a reload or submit.
        scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        // th:value is a literal substitution, |${c.id}...|. The composite key parameters must be
        // appended before the closing pipe.
        inputBuf.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create())).append(" th:value=\"|${c.id}");
        gAppendCompositeKeyParameter(sitem, inputBuf);
        inputBuf.append("|\"").append(" th:checked=\"${c.choose}\"").append("/>");

        buf.append(inputBuf).append("<label th:for=\"").append(getThLiteralReplacement(labelid)).append("\"")
                .append(" th:text=\"${c.content}\"></label>").append("</span>");
        buf.append("</th:block>").append("</th:block>");

        // When the helper above reports a readonly control type, it has opened extra switch blocks
        // in buf. These tags close them and add a catch-all case that renders the readonly list.
        // The number of closing tags must stay in step with what that helper writes.
        if (isControlTypeReadOnly) {
            buf.append("</th:block>").append("</th:block>").append("<th:block th:case=\"*\">");
            gValueOf_check_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
            buf.append("</th:block>")
                    .append("</th:block>");
        }

        buf.append("</div>").append("</div>").append("</div>");
        // DDLconstraint対応
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    }

    /**
     * チェックタイプの読み取り専用領域の値を出力します。
     */
    private void gValueOf_check_readonly(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag) {
        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }

        String itemName = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel);

        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        if (size == 0) {
            size = 4;
        }
        boolean isDisplayNotChecked = isDisplayNotCheckedItem(sitem);
        buf.append("<div class=\"checkContainer\"").append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem))).append(">")
                .append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).append(".").append(convertELProperty(sname))
                .append("}\">")
                .append("<span th:if=\"${");
        // Unless not-checked items are to be displayed, only chosen options are listed. Options
        // with empty content and no id are never listed.
        if (!isDisplayNotChecked) {
            buf.append("c.choose and ");
        }
        buf.append("(!#strings.isEmpty(c.content) or !c.noId)}\" class=\"plain checkboxLabelContainer\">")
                .append("<input th:if=\"${c.choose}\"")
                .append(gAttrTag("type", "hidden"))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                .append(gAttrTag("th:value", "${c.id}")).append(">")
                .append(getCheckYNimage(ditem, sitem, "c"))
                .append("[[${c.content}]]")
                .append("</span>")
                .append("</th:block>")
                .append("</div>");
    }

    /**
     * ラジオボタン方式の値を編集可能タイプ・読取専用タイプに分けて出力します。
     */
    @Override
    protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag) {
        String type = (ditem != null) ? ditem.getType() : "";

        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }
        StringBuilder buf = new StringBuilder();

        if (isReadOnlyFlag) {
            // readonlytypeが全ての場合でなければ、条件に応じて読み取り専用と編集可能を切り替える
            if (AppSchemaUtil.isAllReadonlytype(ditem) == false) {
                // Explanatory comments are emitted only when no template manager is set.
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
                }
                gValueOf_radio_readonly_insert_update(buf, ditem, sitem, pitem, id, isChildFlag);
            } else {
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
                }
                gValueOf_combo_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
            }
        } else {
            if (tplman == null) {
                sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
            }
            gValueOf_radio_editable(buf, ditem, sitem, pitem, id);
        }

        // Markup is built in a separate buffer, so any comment lands in sb before it.
        sb.append(buf.toString());
    }

    /**
     * readonlytype指定の新規時と更新時のcase文
     */
    private void gValueOf_radio_readonly_insert_update(StringBuilder buf, Displayitem ditem, Modelitem sitem,
            Modelitem pitem, String id, boolean isChildFlag) {
        // th:switch takes the first matching case. So the readonlytype condition must come before
        // the "*" case that falls back to the editable radio buttons.
        buf.append("<th:block th:switch=\"true\">");
        buf.append("<th:block th:case=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");
        gValueOf_combo_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
        buf.append("</th:block>");
        buf.append("<th:block th:case=\"*\">");
        gValueOf_radio_editable(buf, ditem, sitem, pitem, id);
        buf.append("</th:block>");
        buf.append("</th:block>");
    }

    private void gValueOf_radio_editable(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
        String sname = createSelectName(ditem, sitem);
        String itemName = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel);

        String targetname = null;
        Model refmodel = getRefModel();
        if (refmodel != null) {
            String[] ret = getRefbuttonName(refmodel, pitem);
            if (ret != null) {
                targetname = ret[1];
            }
        }

        /* 主キー項目の場合、新規・コピー以外では選択値を表示し、hiddenで送る */
        boolean isPrimaryKey = false;
        if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
            isPrimaryKey = true;
        }

        String labelid_header = AppSchemaUtil.createNameAttribute_th_header(pitem.getName(), pmodel);
        buf.append("<div th:id=\"").append(getThLiteralReplacement(addSpecialIdentifier(labelid_header))).append("\"");
        buf.append(" style=\"display: table;\">");

        buf.append("<div style=\"display: table-cell; vertical-align: middle;\">");
        if (isRule_clear(ditem, pitem, sitem)) {
            buf.append("<th:block th:if=\"${item.jfceditable and #arrays.length(");
            buf.append(id).append(".");
            buf.append(convertELProperty(sname));
            buf.append(") gt 0}\">");
            gValueOf_radio_clear(buf, ditem, pitem, sitem, id);
            buf.append("</th:block>");
        }
        buf.append("</div>")
                .append("<div style=\"display: table-cell;\">")
                .append("<div class=\"checkContainer\"")
                .append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem))).append(">")
                .append("<th:block th:switch=\"true\">")
                .append("<th:block th:case=\"${!item.jfceditable}\">")
                .append("<span th:each=\"c, cIterStat : ${").append(id).append(".").append(convertELProperty(sname))
                .append("}\" th:if=\"${c.choose}\"").append(" th:text=\"${c.content}\"></span>").append("</th:block>");
        if (isPrimaryKey) {
            // Primary key items cannot be changed once stored. Outside insert and copy, the chosen
            // value is shown as text and sent back through a hidden input. This case must sit
            // between the non-editable case and the catch-all.
            buf.append("<th:block th:case=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">")
                    .append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).append(".")
                    .append(convertELProperty(sname)).append("}\">")
                    .append("<span th:if=\"${c.choose}\"")
                    .append(" th:text=\"${c.content}\"></span>")
                    .append("<input")
                    .append(gAttrTag("th:if", "${c.choose}"))
                    .append(gAttrTag("type", "hidden"))
                    .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                    .append(gAttrTag("th:value", wrapValueEl(getIdItemNames("c", sitem)))).append(">")
                    .append("</th:block>")
                    .append("</th:block>");
        }

        buf.append("<th:block th:case=\"*\">");
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        boolean isControlTypeReadOnly_choose = thgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, buf);

        buf.append("<th:block th:each=\"c, cIterStat : ${");

        buf.append(id).append(".").append(convertELProperty(sname)).append("}\">");

        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();

        boolean isOutputSpan = false;
        if (getSpanClassForRadioItem() != null) {
            buf.append("<span class=\"").append(getSpanClassForRadioItem()).append(" checkboxLabelContainer\"");
            isOutputSpan = true;
        } else if (style != null && style.length() > 0) {
            if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
                buf.append("<span");
                isOutputSpan = true;
            }
        }
        // The style is written only when a span was opened above. If there is a span class but
        // stylePlace excludes the center field, the span gets no style. Keep both conditions
        // alike.
        if (style != null && style.length() > 0) {
            if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
                buf.append(" style=\"").append(style).append("\"");
            }
        }
        if (isOutputSpan) {
            buf.append(">");
        }

        if ("pseudo_checkbox".equals(ditem.getType()) && StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
            buf.append(thgen_update.getPseudoCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        } else {
            // Each radio gets an id built from the header name and the escaped option id, so ids
            // stay distinct per option.
            String labelid_use_index = AppSchemaUtil.createNameAttribute_th_header(itemName, pmodel);
            labelid_use_index = labelid_use_index + convertJavaVariableString("[");
            labelid_use_index = labelid_use_index + "${#strings.escapeXml(c.id)}";
            buf.append(thgen_update.getRadioButtonCode(ditem, sitem, refmodel, labelid, labelid_use_index));
        }

        if (isOutputSpan) {
            buf.append("</span>");
        }

        buf.append("</th:block>");

        // Catch-all for a readonly control type: show only the chosen option's text. Post its id,
        // plus any composite key part, in a hidden input, but only when the option has an id.
        if (isControlTypeReadOnly_choose) {
            buf.append("</th:block>")
                    .append("<th:block th:case=\"*\">")
                    .append("<th:block th:each=\"c, cIterStat : ${");
            buf.append(convertELId(id)).append(".");
            buf.append(convertELProperty(sname));
            buf.append("}\"");
            buf.append(" th:if=\"${c.choose}\">");
            buf.append("[[${c.content}]]");

            buf.append("<input th:if=\"${!c.noId}\"");
            buf.append(gAttrTag("type", "hidden"));
            buf.append(gAttrTag("name", labelid));
            StringBuilder keyBuf = new StringBuilder();
            gAppendCompositeKeyParameter(sitem, keyBuf);
            buf.append(gAttrTag("th:value", getThLiteralReplacement("${c.id}" + keyBuf.toString())));
            buf.append("/>");
            buf.append("</th:block>")
                    .append("</th:block>")
                    .append("</th:block>");
        }

        buf.append("</th:block>")
                .append("</th:block>");
        buf.append("</div>").append("</div>").append("</div>");
        // DDLconstraint対応
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    }

    /**
     * ラジオ・ボタンの「クリア」ボタンを出力します。
     */
    protected void gValueOf_radio_clear(StringBuilder buf, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id) {

        Relation relation = AppSchemaUtil.getRelation(sitem);
        // No clear button is produced for items without a relation or for pseudo checkboxes.
        if (relation == null || "pseudo_checkbox".equals(ditem.getType())) {
            return;
        }
        String type = getRelationType(ditem, relation);
        // A reference relation carries no choice type of its own. The type of the relation it
        // points to is used instead.
        if ("ref".equals(type)) {
            // 参照リレーションの場合は関連先リレーションのtype属性を使用する
            Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            type = rel.getType();
        }

        // 「check」タイプの選択肢はcheckboxとして扱う
        if ("check".equals(type)) {
            type = "checkbox";
        }

        if (id == null) {
            id = getMatchTarget();
        }

        String name = convertJavaVariableString(createSelectName(ditem, sitem));

        String itemName = (ditem != null) ? ditem.getName() : sitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel, true);

        boolean readOnlyFlag = false;
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (control != null) {
            readOnlyFlag = true;
        }

        String rkey = null;
        boolean useDefaultImage = false;
        // クリアボタンのラベルの指定
        String clearbuttonlabel = (ditem != null) ? ditem.getClearbuttonlabel() : "";
        // Three label cases. "__jfc_clearicon" gives an icon-only button with no text. An empty or
        // null label uses the common clear-button resource. Any other text is registered under a
        // per-item resource key.
        if ("__jfc_clearicon".equals(clearbuttonlabel)) {
            useDefaultImage = true;
        } else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {

            rkey = "__jfc_common.link.button.clear";
        } else {

            rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
            JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
        }

        gClearTipsMessage(ditem.getName(), ditem.getCleartips(), buf);

        buf.append("<button");

        // The button is rendered only when the first option's controlType is not readonly. Callers
        // wrap this output in an "#arrays.length(...) gt 0" check, so [0] exists.
        if (readOnlyFlag) {
            buf.append(" th:if=\"${");
            buf.append(convertELId(id)).append(".").append(convertELProperty(name)).append("[0].controlType ne 'readonly'}\"");
        }

        String idValue = getThLiteralReplacement(addSpecialIdentifier("btnClear_" + labelid));
        buf.append(gAttrTag("th:id", idValue));
        buf.append(gAttrTag("th:name", idValue));
        buf.append(gAttrTag("type", "button"));

        // Only radio buttons get an onClick script. It unchecks every radio in the form with the
        // same name through the dijit registry. It submits the form when the item's onChange
        // contains "submit". "check" relations were mapped to "checkbox" above, so they get no
        // script.
        if ("radio".equals(type)) {
            buf.append(gAttrTag("th:onClick"));

            String thisForm = "this.valueNode.form";

            // The leading "|" opens a Thymeleaf literal substitution. It is closed by the "|\""
            // appended after the optional reload code.
            buf.append("|var s = '").append(labelid).append("';");
            buf.append("for (var i=0; i<").append(thisForm).append(".length; i++) { var elem = ").append(thisForm).append(".elements[i];");
            buf.append("if (elem.type == '").append(type).append("' && elem.name == s)");
            buf.append("{require(['dijit/registry'], function(registry){var widget=registry.byId(elem.id);widget.set('checked', false);");

            String code = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
            if (StringUtils.isNotBlank(code) && StringUtils.contains(code, "submit")) {
                buf.append("widget.focusNode.form.submit();");
            }
            buf.append("});").append("}}");

            Model refmodel = getRefModel();
            if (needsReload(refmodel, sitem)) {
                gReloadJavaScriptCode3(buf, thisForm);
            }
            buf.append("|\"");
        }
        buf.append(gAttrTag("data-dojo-type", "wagby/Button"));
        if (useDefaultImage) {
            buf.append(gAttrTag("class", "btnClear"));
            buf.append(gAttrTag("iconClass", "clearButtonIcon"));
            buf.append(gAttrTag("showLabel", "false"));
        }
        // tabIndex -1 keeps the clear button out of the keyboard tab order.
        buf.append(" tabIndex=\"-1\"").append(">");

        if (!useDefaultImage) {
            buf.append(createRValueStatement(rkey));
        }
        buf.append("</button>").append("</span>");
    }

    /**
     * Returns an empty string when both items are null.
     */
    private String getName(Displayitem ditem, Modelitem pitem) {
        String itemname = "";
        if (ditem != null) {
            itemname = ditem.getName();
        } else if (pitem != null) {
            itemname = pitem.getName();
        }
        return itemname;
    }

    protected void gLabel(StringBuilder sb, String labelid) {
        gLabel(sb, labelid, null);
    }

    /**
     * A blank content gives an empty label element.
     */
    protected void gLabel(StringBuilder sb, String labelid, String content) {
        sb.append("<label").append(gAttrTag("th:for", getThLiteralReplacement(labelid))).append(">");
        if (StringUtils.isNotBlank(content)) {
            sb.append(content);
        }
        sb.append("</label>");
    }

    /**
     * Emits a JavaScript function that returns searchListTargetName, indented by two spaces.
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

    protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem) {
        return gJavaScript_search(id, vname, functionName, sitem, null);
    }

    /**
     * Field initializers run after the superclass constructor, so rman must already be set by
     * then.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

}
