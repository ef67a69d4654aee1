package jp.dravovio.jfc.gen.ui.th;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.jfc.gen.ui.dojo.Button;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.jfc.gen.ui.dojo.ZipCodeComboBox;
import org.apache.commons.lang3.StringUtils;

/**
 * Generates Thymeleaf markup for the update screen: zip code fields and combo box (select) fields.
 * Each generator builds its markup in a local buffer and appends it to the caller's buffer only at
 * the end.
 */
public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {

    /**
     * Model passed to AppSchemaUtil.isConstraintTarget. It decides whether a read-only combo also
     * submits its selected value as a hidden input.
     */
    protected Model smodel;

    /**
     * クラシック表示用の &lt;select&gt;, &lt;input&gt;, 検索ボタンを生成する.
     * 
     * @param sb
     *            生成したCodeの格納先.
     * @param ditem
     *            Displayitemインスタンス.
     * @param mitem
     *            Modelitemインスタンス.
     * @param pitem
     *            Modelitemインスタンス.
     * @param id
     *            エレメントID.
     */
    protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id) {
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode_classic"));
        }
        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div");
        sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)));
        sb0.append(">");
        boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem
                .getName()) : false;
        // 参照先が条件(condition)モデルかどうか
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model
                && "condition".equals(((Model) _node).getType())) {
            isCondition = true;
        }
        String name = createSelectName(ditem, mitem);
        String name0 = name + "_jshzipcode";
        // Nested items outside a condition model add the row counter ${iterStat.count} to the
        // name. This keeps the action name of each repeated row distinct.
        String vname = (hasChild && !isCondition) ? createValueOfName(ditem,
                mitem, "${iterStat.count}") : convertJavaVariableString(name);
        String actionname = (ditem != null) ? ditem.getAction() : "";
        if (actionname == null || actionname.length() == 0) {
            actionname = "Zipcode";
        }
        // The same action name feeds both the button id and the submitted action. With no action
        // set and vname "x", the id is "btnZipcode_x" and the action is "action_Zipcode_x".
        actionname += "_" + vname;
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name,
                pmodel);

        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem
                .getName()) : null;
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem
                .getName()) : null;

        // Control stays null unless the item name has a child part. In that case it comes from the
        // parent item.
        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        // Multiple layout applies only when both the generator-wide flag and the item's own
        // multiple flag are true.
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null) {
            isReadOnlyFlag = ditem.getReadonly();
        }

        // <div nested1_message>
        if (isMultipleFlag) {
            // gMultipleBegin may replace labelid. It has to run before labelid goes into any id or
            // name attribute below.
            labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
        }

        // create selectbox
        sb0.append("<th:block th:switch=\"true\">");
        sb0.append("<th:block th:case=\"${#arrays.length(");
        sb0.append(convertELId(id)).append(".")
                .append(convertELProperty(name0));
        sb0.append(") gt 0}\">");
        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if (style != null && style.length() > 0) {
            if (StringUtils.isEmpty(stylePlace)
                    || "centerfield".equals(stylePlace)
                    || "all".equals(stylePlace)) {
                sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
            }
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        scriptPropertyCreator.setProperty("maxHeight", "-1");
        scriptPropertyCreator.setProperty("onKeyDown",
                getEnterKeyAction(ditem));
        // tabIndex is emitted only for positive values or -1. Zero and other negative values leave
        // it unset.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }
        if (thgen_ditem.getRequired(pitem.getContent())) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        // body
        sb0.append(">");
        sb0.append("<option th:each=\"c, cIterStat : ${").append(id)
                .append(".").append(convertELProperty(name0)).append("}\"");
        sb0.append(" th:value=\"${|$c.id|}\"");
        sb0.append(" th:selected=\"${c.choose}\"");
        sb0.append(" th:text=\"${c.content}\"></option>");
        sb0.append("</select>");
        sb0.append("</th:block>");
        sb0.append("<th:block th:case=\"*\">");
        // input
        boolean isOutputFieldClass = true;
        int _size = (ditem != null) ? ditem.getSize() : 0;

        // size属性を指定した場合はフィールドクラスを出力しない
        if (_size > 0) {
            isOutputFieldClass = false;
        }

        thgen_ditem.gOutputInputFieldClass(sb0, id, isMultipleFlag ? null
                : cname, ditem, isOutputFieldClass);

        sb0.append("<input");
        sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
        sb0.append(gAttrTag("type", "text"));
        sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        sb0.append(gAttrTag("class", "${__class}"));
        if (style != null && style.length() > 0) {
            sb0.append(gAttrTag("style", style));
        }
        if (_size > 0) {
            sb0.append(gAttrTag("size", Integer.toString(_size)));
        }
        boolean isAutocompleteFlag = (ditem != null) ? ditem
                .getAutocomplete() : false;
        // Browser autocomplete is switched off unless the display item enables it.
        if (!isAutocompleteFlag) {
            sb0.append(gAttrTag("autocomplete", "off"));
        }
        if (ditem.getMaxlength() > 0) {
            sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
        }
        // プレースホルダー
        String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder)) {
            // The placeholder text is registered as a resource and referenced through a #{...}
            // message expression, not written inline.
            String rkey = JFCAppResourceGenerator
                    .createValueResourceKey(id, ditem.getName()
                            + ".placeholder", placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);
            sb0.append(" th:placeholder=\"#{").append(rkey).append("}\"");
        }

        sb0.append(" th:value=\"${")
                .append(
                        getProperValueOfSelect(id,
                                name))
                .append("}\"");
        thgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name,
                pitem, control, sb0);

        // IME スタイル
        thgen_ditem.gIMEStyle(ditem, sb0);

        StringBuilder code = new StringBuilder();
        code.append(thgen_ditem.gSetOnChangeEvent(ditem));

        // A fresh creator keeps the select's maxHeight and required settings off the text input.
        scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown",
                getEnterKeyAction(ditem));
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }

        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        sb0.append("/>");

        // These close the th:case="*" branch and the th:switch opened for the select.
        sb0.append("</th:block>");
        sb0.append("</th:block>");

        // Returns true when it opened a th:block. That block is closed after the search button.
        boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(
                isMultipleFlag, id, name, pitem, control, sb0);

        // 検索ボタン
        StringBuilder elementId = new StringBuilder();
        elementId.append("btn");
        elementId.append(actionname);
        // ――　ウィジェットを起動するためのスクリプト　–－
        StringBuilder onclickCode = new StringBuilder();
        // The button submits the action built above and then records the scroll position.
        onclickCode
                .append("doSubmitForm(this.valueNode.form, 'action_")
                .append(
                        actionname)
                .append("', true);");
        onclickCode.append("setScrollPosition(this.id);");

        WidgetProps<CommonProps> widgetProps = new CommonProps()
                .setId(elementId.toString())
                .setLabel(
                        wrapMessageEl("__jfc_common.link.button.zipsync"))
                .setOnClick(onclickCode.toString());
        // TabIndex
        if (ThBodyGenerator_show._ButtonTabIndex.intValue() == -1) {
            widgetProps.setTabIndex(-1);
        } else {
            widgetProps.setTabIndex(ditem.getTabindex()); // 無しの場合はそのまま無し
        }
        // エンターキー動作
        String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction()
                : null;
        // Only the "changetab" behaviour is passed to the button.
        if (StringUtils.isNotBlank(enterKeyAction)
                && "changetab".equals(enterKeyAction)) {
            widgetProps.setEnterKeyAction(enterKeyAction);
        }

        sb0.append(new Button(widgetProps));
        if (isControlTypeReadOnly) {
            sb0.append("</th:block>");
        }
        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }
        // Each non-warning Notnull constraint registers a notnull check on submit. Warning-only
        // ones register nothing.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman
                                    .addDoSubmitParameter(
                                            "notnull",
                                            labelid, pitem);
                        }
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }
        sb0.append("</div>");
        sb.append(sb0.toString());
    }

    private String gValueOf_zipcode_editable(Displayitem ditem,
            Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo,
            String id, String name, String labelId, Control control,
            boolean isMultipleFlag, StringBuilder cout_stmt) {
        StringBuilder sb = new StringBuilder();
        boolean isReadOnlyFlag = false;

        thgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem,
                control, false, cout_stmt.toString(), null, false, sb);

        String addressfieldlabelid = AppSchemaUtil.createNameAttribute_th(
                project, zipcodeinfo.getAddressfield(), pmodel);

        boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(
                isMultipleFlag, id, name, pitem, control, sb);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        // The target is quoted so the widget props receive a string literal. An address label id
        // of "addr" becomes 'addr'.
        scriptPropertyCreator.setProperty("target", "'" + addressfieldlabelid
                + "'");
        scriptPropertyCreator.setProperty("onKeyDown",
                getEnterKeyAction(ditem));
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }
        // The required check here is isRequired(pitem), while the classic select uses getRequired
        // on its content.
        if (thgen_ditem.isRequired(pitem)) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        WidgetProps<CommonProps> commonProps = new CommonProps().setId(
                labelId).setDojoProps(scriptPropertyCreator.create())
                .setStyle(getDivStyle(pmodel, ditem, getActionType()))
                .setValueEl(gValueEl(pmodel, ditem, mitem, pitem));

        // The combo box gets its value from gValueEl. cout_stmt is used only for the control
        // markup above.
        sb.append(new ZipCodeComboBox(commonProps));

        if (isControlTypeReadOnly) {
            sb.append("</th:block>");
        }
        return sb.toString();
    }

    /**
     * 郵便番号検索データを使用した<div>フィールド（入力）のXML生成
     * 
     * @param sb
     *            StringBuilder
     * @param ditem
     *            DisplayitemのIpart
     * @param mitem
     *            DisplayitemのMultiemitem
     * @param pitem
     *            DisplayitemのModelitem
     * @param zipcodeinfo
     *            Zipcodeinfo
     * @param id
     *            codes要素のid
     */
    protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo,
            String id) {
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode"));
        }
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name,
                pmodel);

        // 画面出力用
        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div").append(getFieldContainerId(labelid))
                .append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
                .append(getFieldContainerStyle(pmodel, ditem, getActionType()))
                .append(gThTitle(id, ditem, getActionType()))
                .append(">");

        boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem
                .getName()) : false;

        String name = createSelectName(ditem, mitem);

        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem
                .getName()) : null;

        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null) {
            isReadOnlyFlag = ditem.getReadonly();
        }

        // <div nested1_message>
        if (isMultipleFlag) {
            labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
        }

        // Builds an expression of the form ${<parent>.<child>.content}. Nested items use the
        // parent part of the item name; single-level items use the processed model's id.
        StringBuilder cout_stmt = new StringBuilder("${");
        if (hasChild) { // 2重以上のネストのエンティティの場合
            cout_stmt.append(pname);
        } else { // 1重のネストのエンティティの場合は処理対象モデルが渡されるので
            cout_stmt.append(convertJavaVariableString(pmodel.getId()))
                    .toString();
        }
        cout_stmt.append(".").append(
                convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())))
                .append(".content").append("}");

        // A read-only field shows the value as inline text. It also sends the same value as a
        // hidden input, so the value is still submitted.
        if (isReadOnlyFlag) {
            sb0.append("[[").append(cout_stmt).append("]]");
            // 表示値と同じ値を hidden で送信する。
            sb0.append("<input");
            sb0.append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("name", labelid));
            sb0.append(gAttrTag("th:value", cout_stmt.toString()));
            sb0.append(">");
        } else {
            sb0.append(gValueOf_zipcode_editable(ditem, mitem, pitem,
                    zipcodeinfo, id, name, labelid, control, isMultipleFlag,
                    cout_stmt));
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        // Notnullをここに挿入
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman
                                    .addDoSubmitParameter(
                                            "notnull",
                                            labelid, pitem);
                        }
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }
        sb0.append("</div>");

        // 出力
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget()
                    + "." + getName(ditem, pitem), sb0
                    .toString());
        }
    }

    /**
     * コンボボックス(select)フィールドの生成
     * 
     * @param sb
     *            StringBuilder
     * @param ditem
     *            DisplayitemのIpart
     * @param sitem
     *            Displayitemのselect
     * @param pitem
     *            DisplayitemのModelitem
     * @param id
     *            codes要素のid
     * @param isChildFlag
     *            isChildPartフラグ
     */
    @Override
    protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        String type = (ditem != null) ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type)
                || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        // Read-only combos are fully handled elsewhere; nothing, not even the comment, is written
        // here.
        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }

        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name,
                pmodel);

        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model) {
            refmodel = (Model) _irNode;
        }

        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
        }
        // 出力
        StringBuilder sb0 = new StringBuilder();

        sb0.append("<div").append(getFieldContainerId(labelid));

        String divClass = getDivClass(cssLayout, ditem, pmodel);
        if (StringUtils.isNotBlank(divClass)) {
            sb0.append(gAttrTag("class", divClass));
        }

        sb0.append(">");

        Control control = null;
        // The read-only control comes from the container item, and only when the item name has a
        // child part.
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        boolean isControlTypeReadOnly_choose = thgen_ditem
                .gAppendControl_before_half_choose(false, id, sname, pitem,
                        control, true, sb0);
        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));

        String style = getStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style)
                && (StringUtils.isEmpty(stylePlace)
                        || "centerfield".equals(stylePlace)
                        || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
        }

        StringBuilder valueKey = new StringBuilder();
        valueKey.append(convertELId(id)).append(".").append(
                convertELProperty(sname));

        StringBuilder code = new StringBuilder();
        code.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));

        String enterkeycode = getEnterKeyAction(ditem);
        if (enterkeycode != null) {
            jsman.addJavaScriptInputCode(sitem.getName(),
                    JavaScriptManager.InputCodeConfig.OnKeyDownCode, "\""
                            + enterkeycode + "\"");
        }

        // A reload submits the form on change. Condition models first switch the action to
        // Refresh.
        if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
            // 条件モデルの場合は Refresh アクションを送信する
            if ("condition".equals(refmodel.getType())) {
                code.append("this.form.SENDACTION.name='action_Refresh';");
            }
            code.append("buttonOff();");
            // submit がまだ含まれていなければ送信処理を追加
            if (code.indexOf("submit") == -1) {
                code
                        .append(
                                "setScrollPosition(this.id);this.valueNode.form.submit();")
                        .toString();
            }
        }

        // The onChange handler is registered only when there is code to run.
        if (code.length() > 0) {
            jsman.addJavaScriptInputCode(sitem.getName(),
                    JavaScriptManager.InputCodeConfig.OnChangeCode, "\""
                            + code.toString() + "\"");
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        scriptPropertyCreator.setProperty("inputError", thgen_ditem
                .getInputErrorUtil(valueKey.toString()));
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown", enterkeycode);
        scriptPropertyCreator.setProperty("maxHeight", "-1");
        if (thgen_ditem.getRequired(pitem.getContent())) {
            scriptPropertyCreator.setProperty("required", "true");
        }
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }

        // data-dojo-props goes through th:attr so the generated props pass through Thymeleaf
        // literal replacement.
        sb0.append(gAttrTag("th:attr", "data-dojo-props="
                + getThLiteralReplacement(scriptPropertyCreator.create())));

        sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        sb0.append(">");
        sb0.append("<option th:each=\"c, cIterStat : ${").append(
                valueKey.toString()).append("}\"");

        // Entries with noId submit an empty value. Other entries submit their id followed by any
        // composite key parameters.
        sb0.append(" th:value=\"|${!c.noId ? c.id");
        StringBuilder pkeyStr = new StringBuilder();
        gAppendCompositeKeyParameterString(sitem, pkeyStr);
        sb0.append(pkeyStr);

        sb0.append(" : ''}|\"");
        sb0.append(" th:selected=\"${c.choose}\"");
        sb0.append(" th:text=\"${c.content}\">");
        sb0.append("</option>");
        sb0.append("</select>");
        // This closes the editable branch opened by gAppendControl_before_half_choose and adds the
        // read-only "*" branch. With exactly one candidate, its content is shown. Otherwise the
        // content of each chosen candidate is shown.
        if (isControlTypeReadOnly_choose) {
            // @formatter:off
            sb0.append("</th:block>");
            sb0.append("<th:block th:case=\"*\">");
                sb0.append("<th:block th:switch=\"true\">");
                    sb0.append("<th:block th:case=\"${#arrays.length(");
                    sb0.append(convertELId(id)).append(".").append(convertELProperty(sname));
                    sb0.append(") eq 1}\">");
                        sb0.append("[[${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("[0].content}]]");
                        // 制約対象の場合は選択値を hidden で送信する
                        if (AppSchemaUtil.isConstraintTarget(smodel, sitem)) {
                            sb0.append("<input type=\"hidden\" th:name=\"").append(getThLiteralReplacement(labelid)).append("\"");
                            sb0.append(" th:value=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("[0].id").append("}\"/>");
                        }
                    sb0.append("</th:block>");
                    sb0.append("<th:block th:case=\"*\">");
                        sb0.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\">");
                            sb0.append("<th:block th:if=\"${c.choose}\">");
                                sb0.append("[[${c.content}]]");
                                // 制約対象の場合は選択値を hidden で送信する
                                if (AppSchemaUtil.isConstraintTarget(smodel, sitem)) {
                                    sb0.append("<input type=\"hidden\" th:name=\"").append(getThLiteralReplacement(labelid)).append("\"");
                                    sb0.append(" th:value=\"${c.id}\"/>");
                                }
                            sb0.append("</th:block>");
                        sb0.append("</th:block>");
                    sb0.append("</th:block>");
                sb0.append("</th:block>");
            // The last two tags close the th:case="*" branch opened above and the block opened by
            // gAppendControl_before_half_choose.
            sb0.append("</th:block>");
            sb0.append("</th:block>");
            // @formatter:on 
        }
        appendPreAndPostString(ditem, labelid, sb0);
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
        sb0.append("</div>");
        sb.append(sb0.toString());
    }
}
