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

/**
 * Generates JSP body fragments for the update list screen. Each field is switched per row by
 * item.jfcupdatetype and by __jfc_updateList_mode.
 */
public class JspBodyGenerator_updateList extends JspBodyGenerator_showList {

    /**
     * 親のModel 要素
     */
    protected Model smodel;
    /**
     * Dereferenced without null checks, so it must be set before any field is generated.
     */
    JspBodyGeneratorDisplayitem_update jspgen_ditem;
    /**
     * Must be set before a combo is generated, because getStyle is called on it without a check.
     */
    JspBodyGenerator_update jspgen_update;


    /**
     * 郵便番号フィールドを更新一覧画面向けに生成提供します。
     */
    private void gValueOf_zipcode_classic_editable(
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, StringBuilder sbPart,
        boolean hasChild, String name, String name0, String actionname, String labelid, String cname, Control control,
        boolean isMultipleFlag, boolean isReadOnlyFlag
    ) {
        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }

        sbPart.append("<c:choose>");
        // An existing row that is neither inserted nor copied shows the zip code as text plus a
        // hidden input, so the key cannot be edited.
        if (isPrimaryKey) {
            sbPart.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy'"
                    + " && __jfc_updateList_mode != 'copy'}\">");
            gValueOf_normal_noblock(sbPart, ditem, mitem, pitem, id, name, false, false);
            String poststring = gValueOf_inputtext(sbPart, ditem, mitem, pitem, id, name, labelid, hasChild,
                    isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
            sbPart.append(poststring);
            sbPart.append("</c:when>");
        }
        // When the candidate list for name0 has entries, the choices are shown as a select.
        // Otherwise a text box is rendered.
        sbPart.append("<c:when test=\"${fn:length(");
        sbPart.append(convertELId(id) + "." );
        sbPart.append(convertELProperty(name0));
        sbPart.append(") > 0}\">");
        sbPart.append("<select");
        sbPart.append(gAttrTag("name", labelid));
        sbPart.append(">");
        sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" "
                + "items=\"${" + id + "." + convertELProperty(name0) + "}\">");
        sbPart.append("<option ");
        sbPart.append("value=\"");
        // The Java literal writes a backslash and a dollar sign. In JSP template text that escapes
        // EL, so each option value starts with a literal "$" before the id.
        sbPart.append("\\$");
        sbPart.append("<c:out value=\"${c.id}\"/>\" ");
        sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
        sbPart.append("selected=\"selected\"");
        sbPart.append("</c:if>");
        sbPart.append("><c:out value=\"${c.content}\"/>");
        sbPart.append("</option>");
        sbPart.append("</c:forEach>");
        sbPart.append("</select>");
        sbPart.append("</c:when>");
        sbPart.append("<c:otherwise>");

        // attribute制御
        boolean isOutputFieldClass = true;
        // An explicit size (greater than 0) replaces the field class.
        int _size = (ditem != null)? ditem.getSize() : 0;
        if (_size > 0) {
            isOutputFieldClass = false;
        }
        jspgen_ditem.gOutputInputFieldClass(sbPart, id, isMultipleFlag? null : cname, isOutputFieldClass);
        // JSPタグ編集
        sbPart.append("<input");
        sbPart.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
        sbPart.append(gAttrTag("type", "text"));
        sbPart.append(gAttrTag("id", labelid));
        sbPart.append(gAttrTag("name", labelid));
        sbPart.append(gAttrTag("class", "${__class}"));

        if (_size > 0) {
            sbPart.append(gAttrTag("size", Integer.toString(_size)));
        }
        // オートコンプリートを抑止
        boolean isAutocompleteFlag = (ditem!=null)? ditem.getAutocomplete() : false;
        if (!isAutocompleteFlag) {
            sbPart.append(gAttrTag("autocomplete", "off"));
        }
        // 既存データ属性保持
        sbPart.append(" value=\"");
        sbPart.append("<c:out value=\"${");
        sbPart.append(getProperValueOfSelect(id, name));
        sbPart.append("}\"/>\"");
        // control制御
        jspgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, sbPart);

        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        // The reload script is appended after the display item's own onChange code.
        if (needsReload(smodel, mitem)) {
            gReloadJavaScriptCode(code, "this.textbox.form");
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        // IME制御
        if (StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme())) {
            StringBuilder imeMode = new StringBuilder();
            imeMode.append("'").append(ditem.getIme()).append("'");
            scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
        }
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

        sbPart.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sbPart.append("/>");
        sbPart.append("</c:otherwise>");
        sbPart.append("</c:choose>");
        // A true result means a c:if was opened before the button. It is closed after </button> so
        // the button is hidden under read-only control.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem,
            control, sbPart);
        StringBuilder elementId = new StringBuilder();
        // The button id and name are "btn" + actionname, and the button submits "action_" +
        // actionname. For actionname "zip" that gives btnzip and action_zip.
        elementId.append("btn").append(actionname);
        sbPart.append("<button data-dojo-type=\"wagby/Button\"");
        sbPart.append(gAttrTag("id", elementId.toString()));
        sbPart.append(gAttrTag("type", "button"));
        sbPart.append(gAttrTag("name", elementId.toString()));
        sbPart.append(gAttrTag("onClick"));
        // The scroll position is saved before the form is submitted for the zip code lookup.
        sbPart.append("doSubmitForm(this.valueNode.form, 'action_").append(actionname).append("', true);");
        sbPart.append("setScrollPosition(this.id);");

        sbPart.append("\"");
        sbPart.append(">");

        sbPart.append(createRValueStatement("__jfc_common.link.button.zipsync"));
        sbPart.append("</button>");
        if (isControlTypeReadOnly) {
            sbPart.append("</c:if>");
        }
    }

    /**
     * コンボボックス系統項目の表示処理を開始します。
     * @param sb 表示処理を格納するStringBuilder
     * @param ditem サーチェネレータから渡された画面表示項目
     * @param sitem サーチェネレータから渡された共通モデル
     * @param pitem サーチェネレータから渡された画面モデル
     * @param id 検索対象のコンテキスト
     * @param isChildFlag 子項目からの処理かを示すフラグ
     */
    @Override
    protected void gValueOf_combo(
            StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
        String id, boolean isChildFlag
    ) {
        String type = (ditem)!=null? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem!=null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        StringBuilder sbPart = new StringBuilder();

        // A read-only item that is not read-only for every update type gets a runtime switch
        // between the read-only and editable renderings.
        if (isReadOnlyFlag) {

            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
                if (tplman == null) {
                    sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo")));
                }
                this.gValueOf_combo_readonly_insert_update(sbPart, ditem, sitem, pitem, id, isChildFlag);
            }
            else {
                if (tplman == null) {
                    sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo.readonly")));
                }
                this.gValueOf_combo_readonly(sbPart, ditem, sitem, pitem, id, isChildFlag);
            }

        } else {
            if (tplman == null) {
                sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo")));
            }
            this.gValueOf_combo_editable(sbPart, ditem, sitem, pitem, id);
        }
        // Without a template manager, the part is wrapped in a block tag and appended inline. With
        // one, it is registered under "<match target>.<name>".
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sbPart);
            sb.append(sbPart.toString());
        }
        else {
            insertWagbyCommentInTemplate(sbPart);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sbPart.toString());
        }
    }

    /**
     * Emits a c:choose that shows the read-only combo when the read-only-type condition holds, and
     * the editable one for insert, update and copy.
     */
    private void gValueOf_combo_readonly_insert_update(
        StringBuilder sbPart, Displayitem ditem, Modelitem sitem, Modelitem pitem,
        String id, boolean isChildFlag
    ) {
        // 読み取り専用＝read、挿入処理＝insert、更新処理＝update、複写処理＝copy
        // 読み取り専用の場合は確認画面のみ。insert、update、copyの場合は入力画面。
        sbPart.append("<c:choose>");
        sbPart.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(sbPart, ditem);
        sbPart.append("}\">");
        // 読み取り専用の場合
        gValueOf_combo_readonly(sbPart, ditem, sitem, pitem, id, isChildFlag);
        sbPart.append("</c:when>");

        sbPart.append("<c:otherwise>");
        // 挿入処理、更新処理、複写処理の場合
        gValueOf_combo_editable(sbPart, ditem, sitem, pitem, id);
        sbPart.append("</c:otherwise>");
        sbPart.append("</c:choose>");
    }

    /**
     * 挿入処理、更新処理、複写処理の場合のコンボボックス、リスト項目用
     * @param sbPart 項目の装飾等を追加したらこの変数へ追加していく
     */
    private void gValueOf_combo_editable(StringBuilder sbPart, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
        String sname = this.createSelectName(ditem, sitem);
        // A null id falls back to the match target as the EL context.
        if (id == null) {
            id = getMatchTarget();
        }
        // The name comes from the display item when present, otherwise from the screen item.
        String _name = (ditem != null)? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);


        Model refmodel = getRefModel();
        boolean isPrimaryKey = false;
        if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
            isPrimaryKey = true;
        }
        sbPart.append("<c:choose>");
        // Rows that are not editable show only the chosen option's content.
        sbPart.append("<c:when test=\"${item.jfceditable == false}\">");
        // If walking the option list throws, c:catch stores the exception and the first option's
        // content is shown instead.
        sbPart.append("<c:catch var=\"exception\">");
        sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sbPart.append(convertELId(id) + "." );
        sbPart.append(convertELProperty(sname));
        sbPart.append("}\">");
        sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
        sbPart.append("<c:out value=\"${c.content}\"/>");
        sbPart.append("</c:if>");
        sbPart.append("</c:forEach>");
        sbPart.append("</c:catch>");

        sbPart.append("<c:if test=\"${exception != null}\">");
        sbPart.append("<c:out value=\"${" + convertELId(id) + "." + convertELProperty(sname) + "[0].content}\"/>");
        sbPart.append("</c:if>");

        sbPart.append("</c:when>");

        // =========================
        if (isPrimaryKey) {
            // For a relation to a model with a composite key, every key after the first is read
            // from the option as "<name>_jshpkey", while the first comes from its id. For keys a,
            // b, c the list holds b_jshpkey and c_jshpkey.
            List<String> complexKeyList = null;
            Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
            if (pkey_rel != null) {
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey((Model)pkey_rel.getIdrefAsIRNode());
                if (r_pkeys != null && r_pkeys.length > 1) {
                    complexKeyList =  new ArrayList<>();
                    for (int k = 1; k < r_pkeys.length; k ++) {
                        complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
                    }
                }
            }

            // Existing rows must not change their primary key, so the key is shown as text and
            // submitted through a hidden input. Inserted or copied rows, and the whole list in
            // copy mode, fall through to the editable select.
            sbPart.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy'"
                + " && __jfc_updateList_mode != 'copy'}\">");
            sbPart.append("<c:choose>");
            sbPart.append("<c:when test=\"${fn:length(");
            sbPart.append(convertELId(id) + "." );
            sbPart.append(convertELProperty(sname));
            // With exactly one option, that option is taken whether or not it is flagged as
            // chosen.
            sbPart.append(") == 1}\">");

            sbPart.append("<c:out value=\"${" + convertELId(id) + "." + convertELProperty(sname) + "[0].content}\"/>");
            // The page variable is named "__" + id + "_" + select name. Its value joins the option
            // id and the extra key parts with PrimaryKeyUtils.PKEY_SEPARATOR(), and the hidden
            // input below reads it back under the same name.
            sbPart.append("<c:set var=\"");
            sbPart.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sbPart.append("\" ");
            sbPart.append("value=\"${" + convertELId(id) + "." + convertELProperty(sname) + "[0].id");
            sbPart.append("}");
            if (complexKeyList != null) {
                for (String r_pkey : complexKeyList) {
                    sbPart.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                    sbPart.append("${").append(convertELId(id));
                    sbPart.append(".").append(convertELProperty(sname)).append("[0].");
                    sbPart.append(convertELProperty(r_pkey));
                    sbPart.append("}");
                }
            }
            sbPart.append("\"/>");
            sbPart.append("</c:when>");
            sbPart.append("<c:otherwise>");
            sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sbPart.append(convertELId(id) + "." );
            sbPart.append(convertELProperty(sname));
            sbPart.append("}\">");
            sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
            sbPart.append("<c:out value=\"${c.content}\"/>");
            // The variable is set only from the option marked as chosen, so the hidden input below
            // carries that option's key.
            sbPart.append("<c:set var=\"");
            sbPart.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sbPart.append("\" ");
            sbPart.append("value=\"${c.id}");
            if (complexKeyList != null) {
                for (String r_pkey : complexKeyList) {
                    sbPart.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                    sbPart.append("${c.").append(convertELProperty(r_pkey)).append("}");
                }
            }
            sbPart.append("\"/>");
            sbPart.append("</c:if>");
            sbPart.append("</c:forEach>");
            sbPart.append("</c:otherwise>");
            sbPart.append("</c:choose>");
            sbPart.append("<input type=\"hidden\" ");
            sbPart.append("name=\"").append(labelid).append("\" ");
            sbPart.append("value=\"${");
            sbPart.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sbPart.append("}\"/>");
            sbPart.append("</c:when>");
        }
        // =========================
        sbPart.append("<c:otherwise>");

        // For an item inside a child part, the read-only control comes from the container item,
        // not from the item itself.
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        // A true result means a c:choose/c:when was opened for read-only control. The block after
        // the select closes it and adds a text-only fallback.
        boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem,
            control, true, sbPart);
        // isInputError is a page variable shared by every row, so it is reset here before the
        // options are scanned. Any option with a non-empty error code sets it, and the
        // data-dojo-props below then gain "inputError: true".
        sbPart.append("<c:set var=\"isInputError\" value=\"false\"/>");
        sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(convertELId(id)).append(".")
            .append(convertELProperty(sname)).append("}\">");
        sbPart.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sbPart.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sbPart.append("</c:if>");
        sbPart.append("</c:forEach>");
        sbPart.append("<select");
        sbPart.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sbPart.append(gAttrTag("id", labelid));

        // style制御
        String style = this.jspgen_update.getStyle(pmodel, ditem, this.getActionType());
        // The style is applied only when the style place is empty, "centerfield" or "all".
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style) &&
            (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sbPart.append(gAttrTag("style", style));
        }
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));
        // A reload is added only when the choice restricts other items' options and the onChange
        // code does not already submit the form. This prevents a second submit.
        if ((needsReloadByRestrictparam(refmodel, sitem) && !StringUtils.contains(code.toString(), "submit"))) {
            // 選択内容により他項目の選択肢が変わる場合は再読込する
            gReloadJavaScriptCode3(code, "this.valueNode.form");
        }
        else if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, smodel, sitem)) {
            this.jsman.gGetRelationValuesCode(code);
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange",
            code.toString()
        );
        // Focusing the select records the scroll position so it can be restored after a submit.
        scriptPropertyCreator.setProperty("onFocus",
            "setScrollPosition(this.id);");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        if (jspgen_ditem.isRequired(pitem)) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        // The c:if is written inside the attribute, so inputError is decided per row at runtime.
        sbPart.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create() +
            "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));

        sbPart.append(gAttrTag("name", labelid));
        sbPart.append(">");
        sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sbPart.append(convertELId(id)).append(".");
        sbPart.append(convertELProperty(sname));
        sbPart.append("}\">");
        sbPart.append("<option ");
        // Options flagged noId submit an empty value. Otherwise the id is followed by any
        // composite key parts.
        sbPart.append("value=\"<c:if test=\"${!c.noId}\">");
        sbPart.append("<c:out value=\"${c.id}\"/>");
        gAppendCompositeKeyParameter(sitem, sbPart);
        sbPart.append("</c:if>\" ");
        sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
        sbPart.append("selected=\"selected\"");
        sbPart.append("</c:if>");
        sbPart.append("><c:out value=\"${c.content}\"/>");
        sbPart.append("</option>");
        sbPart.append("</c:forEach>");
        sbPart.append("</select>");

        if (isControlTypeReadOnly_choose) {
                sbPart.append("</c:when>");
                sbPart.append("<c:otherwise>");
                sbPart.append("<c:choose>");
                // In the read-only fallback, a single option is shown directly; otherwise the
                // chosen ones are listed.
                sbPart.append("<c:when test=\"${fn:length(");
                sbPart.append(convertELId(id)).append(".");
                sbPart.append(convertELProperty(sname));
                sbPart.append(") == 1}\">");
                sbPart.append("<c:out value=\"${").append(convertELId(id)).append(".");
                sbPart.append(convertELProperty(sname)).append("[0].content");

                sbPart.append("}\"/>");
                sbPart.append("</c:when>");
                sbPart.append("<c:otherwise>");
                sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
                sbPart.append(convertELId(id)).append(".");
                sbPart.append(convertELProperty(sname));
                sbPart.append("}\">");
                sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
                sbPart.append("<c:out value=\"${c.content}\"/>");
                sbPart.append("</c:if>");
                sbPart.append("</c:forEach>");
                sbPart.append("</c:otherwise>");
                sbPart.append("</c:choose>");
                sbPart.append("</c:otherwise>");
                sbPart.append("</c:choose>");
        }
        sbPart.append("</c:otherwise>");
        sbPart.append("</c:choose>");

        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

    }

    /**
     * 複合キーの場合にキーを連結させるロジックを追加します。
     * @param sitem
     */
    @Override
    protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sbPart) {
        // Delegates to the show generator with this project.
        JspBodyGenerator_show.gAppendCompositeKeyParameter(sitem, sbPart, this.project);
    }


    @Override
    protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sbPart) {
        JspBodyGenerator_show.gAppendCompositeKeyParameterInOnePart(sitem, sbPart, this.project);
    }

    /**
     * 検索フィールド系統項目の表示処理を開始します。
     * @param sb 表示処理を格納するStringBuilder
     * @param ditem サーチェネレータから渡された画面表示項目
     * @param sitem サーチェネレータから渡された共通モデル
     * @param pitem サーチェネレータから渡された画面モデル
     * @param id 検索対象のコンテキスト
     * @param isChildFlag 子項目からの処理かを示すフラグ
     */
    @Override
    protected void gValueOf_search(
            StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
        String id, boolean isChildFlag
    ) {
        String type = (ditem)!=null? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem!=null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        StringBuilder sbPart = new StringBuilder();
        // An IllegalStateException discards only sbPart. A heading comment already appended to sb
        // stays there.
        try {
            if (isReadOnlyFlag) {
                if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
                    if (tplman == null) {
                        sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.search")));
                    }
                    this.gValueOf_search_readonly_insert_update(sbPart, ditem, sitem, pitem, id, isChildFlag);
                }
                else {
                    if (tplman == null) {
                        // A fully read-only search field is rendered as a read-only combo and uses
                        // the combo heading comment.
                        sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo.readonly")));
                    }
                    this.gValueOf_combo_readonly(sbPart, ditem, sitem, pitem, id, isChildFlag);
                }

            } else {
                if (tplman == null) {
                    sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.search")));
                }
                this.gValueOf_search_editable(sbPart, ditem, sitem, pitem, id, isChildFlag);
            }
        }
        catch (IllegalStateException e) {
            // 生成できない項目は何も出力しない
            return;
        }
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sbPart);
            sb.append(sbPart.toString());
        }
        else {
            insertWagbyCommentInTemplate(sbPart);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sbPart.toString());
        }
    }

    /**
     * Same runtime read-only/editable switch as the combo version, with the search field as the
     * editable branch.
     */
    private void gValueOf_search_readonly_insert_update(
        StringBuilder sbPart, Displayitem ditem, Modelitem sitem, Modelitem pitem,
        String id, boolean isChildFlag
    ) {
        // 読み取り専用＝read、挿入処理＝insert、更新処理＝update、複写処理＝copy
        // 読み取り専用の場合は確認画面のみ。insert、update、copyの場合は入力画面。
        sbPart.append("<c:choose>");
        sbPart.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(sbPart, ditem);
        sbPart.append("}\">");
        // 読み取り専用の場合
        this.gValueOf_combo_readonly(sbPart, ditem, sitem, pitem, id, isChildFlag);
        sbPart.append("</c:when>");

        sbPart.append("<c:otherwise>");
        // 挿入処理、更新処理、複写処理の場合
        this.gValueOf_search_editable(sbPart, ditem, sitem, pitem, id, isChildFlag);
        sbPart.append("</c:otherwise>");
        sbPart.append("</c:choose>");
    }

}
