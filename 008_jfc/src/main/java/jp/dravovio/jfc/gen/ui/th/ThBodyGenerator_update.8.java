package jp.dravovio.jfc.gen.ui.th;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;

/**
 * Builds the Thymeleaf markup for check and radio items. Each method collects its markup in a
 * local buffer and appends it to the caller's buffer once, at the end.
 */
public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {

    protected Model smodel;

    /*
      支配構造の場合は、理論上セレクト型同様、コントロールはくる可能性はあります。
     */
    protected void gValueOf_check_org(StringBuilder sb, Displayitem ditem, Modelitem sitem,
                                      Modelitem pitem, String id, boolean isChildFlag) {
        if (id == null) {
            id = getMatchTarget();
        }
        String type = (ditem != null) ? ditem.getType() : "";

        // 読み取り専用属性指定の場合は読み取り専用表示へ分岐
        boolean isReadOnlyFlag = false;
        // A missing ditem gives an empty type, so only a readonly type or flag leads to the
        // read-only branch. That branch returns before anything is appended.
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag) {
            gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }
        boolean isCheckSearch = false;
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if (rel != null && ("search").equals(rel.getUi())) {
            isCheckSearch = true;
        }

        String sname = createSelectName(ditem, sitem);
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        // 複合キーを持つ参照先の場合、ラベル（名前属性）に複合キーのパラメータを付加する
        if (rel != null) {
            Model _rmodel = (Model) rel.getIdrefAsIRNode();
            // Two or more primary keys in the referenced model mean the label gets the
            // composite-key parameters appended.
            PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
            if (_r_pkeys != null && _r_pkeys.length > 1) {
                StringBuilder sb_labelid = new StringBuilder(labelid);
                gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
                labelid = sb_labelid.toString();
            }
        }

        Model refmodel = (Model) pmodel.getIdrefAsIRNode();

        StringBuilder sb0 = new StringBuilder();
        Control control = null;
        // 支配構造の子制御コントロールのタイプ値を取得
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);

        sb0.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).
                append(".").append(convertELProperty(sname)).append("}\"");
        if (!isCheckSearch) {
            boolean hasComplexKey = false;
            if (rel != null) {
                Model _rmodel = (Model) rel.getIdrefAsIRNode();
                PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
                if (_r_pkeys != null && _r_pkeys.length > 1) {
                    hasComplexKey = true;
                }
            }
            sb0.append(" th:if=\"${!c.noId");
            // Entries whose id is 0 are also dropped for jprincipalId or a reference with a
            // composite key.
            if ("jprincipalId".equals(sname) || hasComplexKey) {
                sb0.append(" and c.id ne 0");
            }
            sb0.append("}\"");
        } else {
            // With a search-style relation, only chosen entries are rendered.
            sb0.append(" th:if=\"${!c.noId && c.choose}\"");
        }
        sb0.append(">");
        sb0.append("<span");
        String spanClass = "plain";
        if (this.getSpanClassForCheckItem() != null) {
            spanClass = this.getSpanClassForCheckItem();
        }
        sb0.append(gAttrTag("class", spanClass));
        String spanStyle = getCheckContainerStyle(ditem);
        if (StringUtils.isNotBlank(spanStyle)) {
            sb0.append(gAttrTag("th:style", getThLiteralReplacement(spanStyle)));
        }
        sb0.append(">");
        sb0.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid))
                .append("</span>")
                .append("</th:block>");

        // コントロールタイプ「読み取り専用」の場合、隠し項目相当の表示を行う。
        if (isControlTypeReadOnly) {
            // A true result means gAppendControl_before_half_choose has already opened blocks in
            // sb0. The first closing tag ends the editable case. The th:case="*" block holds the
            // read-only rendering, and the last tag closes the block that encloses the cases. Keep
            // these tags balanced with that call.
            sb0.append("</th:block>");
            sb0.append("<th:block th:case=\"*\">");
            gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag, false, isControlTypeReadOnly, false);
            sb0.append("</th:block>");
            sb0.append("</th:block>");
        }

        // 制約のキャンセルボタンのため、hiddenのform要素を追加する
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

        sb.append(sb0.toString());
    }

    protected void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
                                           String id, boolean isChildFlag) {
        // Defaults: the block-tag flag is true, the control-type read-only flag is false, and the
        // div flag is true.
        gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, true, false, true);
    }

    protected void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, boolean isChildFlag, boolean doCallInsertWagbyBlockTagFlag) {
        // The control-type read-only flag defaults to false and the div flag defaults to true.
        gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, doCallInsertWagbyBlockTagFlag, false, true);
    }

    protected void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
                                           String id, boolean isChildFlag, boolean doCallInsertWagbyBlockTagFlag, boolean isControlTypeReadOnly) {
        // The div flag defaults to true.
        gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, doCallInsertWagbyBlockTagFlag, isControlTypeReadOnly, true);

    }

    protected void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
                                           String id, boolean isChildFlag, boolean doCallInsertWagbyBlockTagFlag,
                                           boolean isControlTypeReadOnly, boolean isOutputDivTag) {
        if (tplman == null) {
            // The explanatory comment is emitted only when no template manager is set.
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }
        StringBuilder sb0 = new StringBuilder();

        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        if (size == 0) {
            size = 4; // 5列以上なら１行１要素表示されるらしいので４としておく
        }
        sb0.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).
                append(".").append(convertELProperty(sname)).append("}\">" );
        boolean displaynotcheckeditem = isDisplayNotCheckedItem(sitem);
        // Entries with empty content are always skipped. Unchecked entries are skipped too unless
        // unchecked items are to be displayed.
        sb0.append("<th:block th:if=\"${!#strings.isEmpty(c.content)");
        if (!displaynotcheckeditem) {
            sb0.append(" and c.choose");
        }
        sb0.append("}\">");
        sb0.append("<span class=\"plain checkboxLabelContainer\">")
                .append("<input");
        // When unchecked items are displayed, only chosen entries get the hidden input, so only
        // selected ids are submitted.
        if (displaynotcheckeditem) {
            sb0.append(" th:if=\"${c.choose}\"");
        }
        sb0.append(gAttrTag("type", "hidden"))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        StringBuilder idValue = new StringBuilder();
        idValue.append("${c.id}");
        gAppendCompositeKeyParameter(sitem, idValue);
        sb0.append(gAttrTag("th:value", getThLiteralReplacement(idValue.toString())))
                .append("/>")
                .append(getCheckYNimage(ditem, sitem, "c"))
                .append("[[${c.content}]]")
                .append("<!-- BACK_INDENT -->")
                .append("</span>");
        // The size reaches the script side as a string, for example "4" when no column size was
        // set.
        jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));
        // This is registered only when the flag is false, so the value passed is always "false".
        if (!displaynotcheckeditem) {
            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Displaynotcheckeditem,
                    Boolean.valueOf(displaynotcheckeditem).toString());
        }

        sb0.append("</th:block>")
                .append("</th:block>");
        sb.append(sb0.toString());
    }

    @Override
    protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem,
                                  Modelitem pitem, String id, boolean isChildFlag) {
        String type = (ditem != null) ? ditem.getType() : "";

        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            // Read-only radios render as radios only when the relation shows unchecked items.
            // Otherwise they render as combo text.
            if (relation != null && relation.getDisplaynotcheckeditem()) {
                gValueOf_radio_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            } else {
                gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            }
            return;
        }

        // 参照先が条件モデルかどうか
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            if ("condition".equals(((Model) _node).getType())) {
                isCondition = true;
            }
        }

        String sname = createSelectName(ditem, sitem);
        String vname = (isChildFlag && !isCondition) ? createValueOfName(ditem, pitem) :
                convertJavaVariableString(sname);
        String labelid_use_index = "";
        // id 指定があるときだけは引数に位置指定
        if (id == null) {
            id = getMatchTarget();
            labelid_use_index = createNameAttributeValue(id, vname);
        } else {
            labelid_use_index = createNameAttributeValue_id(getMatchTarget(),
                    createValueOfName(ditem, sitem, "${iterStat.count}"));
        }
        labelid_use_index = addSpecialIdentifier(labelid_use_index);
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String labelid_header = AppSchemaUtil.createNameAttribute_th_header(_name, pmodel);
        if (ditem != null && "pseudo_checkbox".equals(ditem.getType()) && StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
            // 疑似チェックボックスでは名前属性の添字を c.id に置き換える
            labelid = labelid.replace("005b1_005d_002f_0040id",
                    "005b${#strings.escapeXml(c.id)}_005d_002f_0040id");
        }
        StringBuilder sb_labelid_use_index = new StringBuilder();
        // Appends the per-entry index, for example "[2]/@id" for the second entry, in converted
        // form.
        sb_labelid_use_index.append(labelid_use_index).append(convertJavaVariableString("["))
                .append("${cIterStat.count}").append(convertJavaVariableString("]/@id"));

        // 複合キーを持つ参照先の場合、ラベル（名前属性）に複合キーのパラメータを付加する
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if (rel != null) {
            Model _rmodel = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
            if (_r_pkeys != null && _r_pkeys.length > 1) {
                gAppendCompositeKeyParameter4Label(sitem, sb_labelid_use_index);
            }
        }
        labelid_use_index = sb_labelid_use_index.toString();

        // 参照先
        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model) {
            refmodel = (Model) _irNode;
        }
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
        }
        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div").append(getFieldContainerId(labelid)).append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
                .append(getFieldContainerStyle(pmodel, ditem, getActionType())).append(">");

        // 支配構造の子部分
        if (!isCondition && AppSchemaUtil.hasChildPart(pitem.getName())) {
            gStartElement_additional_rule_clear(sb0, ditem, pitem, sitem, id, null);
        }
        if (StringUtils.isNotBlank(ditem.getPrestring())) {
            sb0.append(getPreString(ditem, labelid, this));
        }

        sb0.append("<div")
            .append(gAttrTag("th:id", getThLiteralReplacement(labelid_header)))
            .append(gAttrTag("class", "checkContainer"))
            .append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem)))
            .append(">");
        Control control = null;
        // 支配構造の子制御コントロールのタイプ値を取得
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        boolean isControlTypeReadOnly_choose = thgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);
        sb0.append("<th:block th:each=\"c, cIterStat : ${").append(id)
                .append(".").append(convertELProperty(sname)).append("}\">");
        // The span is opened and closed under the same condition, so both checks must stay in
        // step.
        if (getSpanClassForRadioItem() != null) {
            sb0.append("<span class=\"").append(this.getSpanClassForRadioItem()).append("\"");
            String style = getCheckContainerStyle(ditem);
            if (StringUtils.isNotBlank(style)) {
                sb0.append(gAttrTag("style", style));
            }
            sb0.append(">");
        }
        // 疑似チェックボックスの場合
        if ("pseudo_checkbox".equals(ditem.getType()) && StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
            sb0.append(getPseudoCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        } else {
            sb0.append(getRadioButtonCode(ditem, sitem, refmodel, labelid, labelid_use_index));
        }
        if (getSpanClassForRadioItem() != null) {
            sb0.append("</span>");
        }
        sb0.append("</th:block>");
        // コントロールタイプ「読み取り専用」の場合、隠し項目相当の表示を行う。
        if (isControlTypeReadOnly_choose) {
            // Same balancing as in the check variant. These closing tags match the blocks opened
            // by gAppendControl_before_half_choose when it returned true.
            sb0.append("</th:block>");
            sb0.append("<th:block th:case=\"*\">");
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            // When unchecked items are shown, every entry with an id becomes a disabled radio.
            // Disabled inputs are not posted with the form. Otherwise only the chosen entry's text
            // is printed.
            if (relation != null && relation.getDisplaynotcheckeditem()) {
                sb0.append("<th:block th:each=\"c, cIterStat : ${").append(id)
                        .append(".").append(convertELProperty(sname)).append("}\" th:if=\"${!c.noId}\">");
                if (this.getSpanClassForRadioItem() != null) {
                    sb0.append("<span class=\"").append(this.getSpanClassForRadioItem()).append("\">");
                }
                sb0.append("<input");
                sb0.append(gAttrTag("data-dojo-type", "dijit/form/RadioButton"));
                sb0.append(gAttrTag("type", "radio"));
                sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
                sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid_use_index)));
                StringBuilder _sb1 = new StringBuilder();
                gAppendCompositeKeyParameterString(sitem, _sb1);
                // An entry flagged noId gets an empty value rather than its id.
                sb0.append(gAttrTag("th:value", "|${!c.noId ? c.id" + _sb1 + " : ''}|"));
                sb0.append(gAttrTag("disabled", "true"));
                sb0.append(gAttrTag("th:checked", "${c.choose}"));
                sb0.append(">");
                sb0.append("<span th:text=\"${c.content}\"></span>");
                if (this.getSpanClassForRadioItem() != null) {
                    sb0.append("</span>");
                }
                sb0.append("</th:block>");
            } else {
                sb0.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).
                        append(".").append(convertELProperty(sname)).append("}\">"); // レコードループ
                sb0.append("<th:block th:if=\"${c.choose}\">");
                sb0.append("[[${c.content}]]");
                // Only constraint targets get the chosen id as a hidden input, so the value still
                // reaches the form.
                if (AppSchemaUtil.isConstraintTarget(smodel, sitem)) {
                    // 制約対象の場合、キャンセルボタンのため選択値を hidden で持っておく
                    sb0.append("<input type=\"hidden\" th:name=\"|").append(labelid).append("|\"").append(" th:value=\"${c.id}\">");
                }
                sb0.append("</th:block>");
                sb0.append("</th:block>"); // レコードループ
            }
            sb0.append("</th:block>");
            sb0.append("</th:block>");
        }
        sb0.append("</div>");
        if (StringUtils.isNotBlank(ditem.getPoststring())) {
            sb0.append(getPostString(ditem, labelid, this));
        }
        sb0.append("</div>");
        // 制約のキャンセルボタンのため、hiddenのform要素を追加する
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

        sb.append(sb0.toString());
    }

    protected String getCheckContainerStyle(Displayitem ditem) {
        StringBuilder checkBoxStyle = new StringBuilder();
        // The result always starts with "display: inline-block;", even when no style is defined.
        checkBoxStyle.append("display: inline-block;");
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        // Clean-up applies only when the style place is empty, "centerfield", or "all" on a
        // non-child node. Any other style is appended trimmed but otherwise unchanged.
        if (StringUtils.isNotBlank(style) && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) ||
                ("all".equals(stylePlace) && !isChildNode()))) {
            style = style.replaceAll("\"", "");
            // A leading "div{...}" rule is dropped. For example, "div{color:red}width:10px"
            // becomes "width:10px". If there is no closing brace, nothing is kept.
            if (StringUtils.startsWith(style, "div{")) {
                if (StringUtils.contains(style, "}")) {
                    style = StringUtils.substringAfter(style, "}");
                } else {
                    style = "";
                }
            }
        }
        style = style.trim();
        checkBoxStyle.append(style);
        return checkBoxStyle.toString();
    }

    protected String getRadioButtonCode(Displayitem ditem, Modelitem sitem, Model refmodel, String labelid, String labelid_use_index) {
        StringBuilder _sb1 = new StringBuilder();
        gAppendCompositeKeyParameter(sitem, _sb1);

        labelid_use_index += _sb1.toString();
        labelid_use_index += convertJavaVariableString("]/@id");

        StringBuilder _sb0 = new StringBuilder();
        _sb0.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/RadioButton"))
                .append(gAttrTag("type", "radio"))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                .append(gAttrTag("th:id", getThLiteralReplacement(labelid_use_index)))
                .append(gAttrTag("th:value", "|${c.id}" + _sb1 + "|"))
                .append(gAttrTag("th:checked", "${c.choose}"));
        String style = getInputStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            _sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
        }

        StringBuilder eventCode = new StringBuilder();
        // Only a positive tab index or -1 is emitted. Zero and other negative values are left out.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            eventCode.append("tabIndex: '").append(ditem.getTabindex()).append("', ");
        }
        String enterkeycode = getEnterKeyAction(ditem);
        if (enterkeycode != null) {
            eventCode.append("onKeyDown: function(event) {").append(enterkeycode).append("}");
            // The enter-key code goes both into the dojo props and, quoted, to the script manager.
            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.OnKeyDownCode,
                    "\"" + enterkeycode + "\"");
        }
        StringBuilder clickEventCode = new StringBuilder();
        clickEventCode.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));
        // On updateList presentations that use the update-content function, relation values are
        // fetched. Otherwise a reload submits the form.
        if (StringUtils.startsWith(presentation.getIdref(), "updateList") &&
                AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, refmodel, sitem)) {
            jsman.gGetRelationValuesCode(clickEventCode);
        } else if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
            clickEventCode.append("setScrollPosition(this.id);");
            // 条件モデルの場合、SENDACTION を action_Refresh にする
            if ("condition".equals(refmodel.getType())) {
                // For condition models, the submit is sent as action_Refresh.
                clickEventCode.append("this.focusNode.form.SENDACTION.name='action_Refresh';");
            }
            // buttonOff runs before submit.
            clickEventCode.append("buttonOff();this.focusNode.form.submit();");
        }
        if (clickEventCode.length() > 0) {
            if (eventCode.length() > 0) {
                eventCode.append(", ");
            }
            eventCode.append("onChange: function() {").append(clickEventCode.toString()).append("}");
            // フォーカス時にもスクロール位置を保存する
            eventCode.append(", onFocus: function() { setScrollPosition(this.id); }");
            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.OnClickCode,
                    "\"" + clickEventCode.toString() + "\"");
        }

        if (eventCode.length() > 0) {
            _sb0.append(gAttrTag("data-dojo-props", eventCode.toString()));
        }
        // The entry text goes on the input itself. gLabel then wraps it with a label tied to the
        // indexed id.
        _sb0.append(" th:text=\"${c.content}\">");

        return gLabel(getThLiteralReplacement(labelid_use_index), _sb0.toString(), ditem);
    }
}
