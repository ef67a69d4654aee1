package jp.dravovio.jfc.gen.ui.th;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates Thymeleaf markup for updateList table cells. Per row, item.jfceditable and
 * item.jfcupdatetype decide at render time whether a value is shown as text or as an input.
 */
public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {

    /** このジェネレータで処理しているListのSelectModel */
    protected Model smodel;

    /** 表示項目の出力に使う ThBodyGeneratorDisplayitem_update */
    ThBodyGeneratorDisplayitem_update thgen_ditem;

    /**
     * inputtext用の値を出力します<br />
     * 引数のsb0はこのメソッドで直接appendされます.<br />
     *
     * @param sb0 出力ライン形成用バッファ
     * @param ditem Displayitem
     * @param mitem Modelitem
     * @param pitem Parent Modelitem
     * @param id valueofid
     * @param name inputtextのHTML上のnameアトリビュート
     * @param labelid
     * @param hasChild 子要素を持つ場合はtrue
     * @param isReadOnlyFlag 読み取り専用にする場合はtrue
     * @param isMultipleFlag 複数項目として扱う場合は true
     * @param control Controlオブジェクト
     * @param type inputtextのタイプ
     * @return ps 出力される文字列
     */
    private String gValueOf_inputtext(StringBuilder sb0,
            Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id, String name,
            String labelid, boolean hasChild,
            boolean isReadOnlyFlag, boolean isMultipleFlag,
            Control control, String type) {
        // Shortcut that always outputs the pre and post strings.
        return gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid,
                hasChild, isReadOnlyFlag, isMultipleFlag, control, type, true);
    }

    /**
     * inputtext用の値を出力します<br />
     * 引数のsb0はこのメソッドで直接appendされます.<br />
     *
     * @param sb0 出力ライン形成用バッファ
     * @param ditem Displayitem
     * @param mitem Modelitem
     * @param pitem Parent Modelitem
     * @param id valueofid
     * @param name inputtextのHTML上のnameアトリビュート
     * @param labelid
     * @param hasChild 子要素を持つ場合はtrue
     * @param isReadOnlyFlag 読み取り専用にする場合はtrue
     * @param isMultipleFlag 複数項目として扱う場合は true
     * @param control Controlオブジェクト
     * @param type inputtextのタイプ
     * @param isOutputPreAndPostString pre/post を出力する場合は true
     * @return ps 出力される文字列
     */
    private String gValueOf_inputtext(StringBuilder sb0,
            Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id, String name,
            String labelid, boolean hasChild,
            boolean isReadOnlyFlag, boolean isMultipleFlag,
            Control control, String type,
            boolean isOutputPreAndPostString) {

        StringBuilder code = new StringBuilder();
        if(needsReload(smodel, mitem)){
            gReloadJavaScriptCode(code, "this.textbox.form");
        }
        // This stays null rather than empty when no reload script is needed, so the control gets
        // no onchange handler.
        String onchange = code.length() > 0 ? code.toString() : null;

        boolean subformatnowrap = true;
        // A read-only file item gets no visible control. File items always get the hidden output
        // from the superclass below.
        if (! ("file".equals(type) && isReadOnlyFlag)) {
            thgen_ditem.gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, onchange, subformatnowrap, this.hiddenlist);
        }

        //add hidden
        if ("file".equals(type)) {
            super.gValueOf(sb0, ditem, mitem, pitem, id);
        }

        StringBuilder ps = new StringBuilder();
        if (isReadOnlyFlag || ! "hidden".equals(type)) {

            String prestring = ditem.getPrestring();
            String poststring = ditem.getPoststring();

            if (isOutputPreAndPostString) {
                sb0.insert(0, getPreString(ditem, labelid, this));
            }

            // This is inserted at position 0 after the pre string, so the marker ends up ahead of
            // it. Swapping these two inserts would leave the pre string outside the ignored
            // region.
            sb0.insert(0, "<!--BEGIN_IGNORE_INDENT-->");

            if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
                int ptr;
                // This scans the whole of sb0, so it also empties "&nbsp;" placeholders that the
                // caller appended before this call, not only the ones just written. It runs only
                // when a pre or post string is set.
                while ( (ptr = sb0.indexOf("<c:otherwise>&nbsp;</c:otherwise>")) >= 0 ) {
                    sb0.replace(ptr, ptr + "<c:otherwise>&nbsp;</c:otherwise>".length(), "<c:otherwise></c:otherwise>");
                }
            }

            if (isOutputPreAndPostString) {
                ps.append(getPostString(ditem, labelid, this));
            }
            // The closing marker is returned to the caller, not appended to sb0, so the caller
            // must append the result. When type is "hidden" and the field is not read-only,
            // neither marker is written and an empty string is returned.
            ps.append("<!--END_IGNORE_INDENT-->");
        }

        return ps.toString();
    }

    /**
     * Generate value in table of showList (for autokey)
     */
    protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem, Modelitem mitem,
            Modelitem pitem, String id) {

        if (id == null) {
            id = getMatchTarget();
        }
        // Either ditem or pitem must be non-null to derive the label name.
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);

        if (tplman == null) {
            sb.append(comment("gValueOf (autokey)"));
        }

        StringBuilder sb0 = new StringBuilder();
        sb0.append("<input");
        sb0.append(gAttrTag("type", "hidden"));
        sb0.append(gAttrTag("th:name", labelid));
        // The hidden input submits the auto key and the span beside it displays it. Both read the
        // same "${parent.child.content}" expression.
        sb0.append(" th:value=\"${" + convertELId(pname) + "." + convertELProperty(cname) + ".content}\"");
        sb0.append(">");

        sb0.append("<span th:text=\"${");
        sb0.append(convertELId(pname) + ".");
        sb0.append(convertELProperty(cname) + ".content}\"></span>");
        sb.append(sb0.toString());

        Control control = AppSchemaUtil.getControlTypeIsHidden(parent_pitem);

        // The match target is passed here rather than id, so a caller-supplied id does not reach
        // the auto-key script.
        gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);
    }

    @Override
    protected void gValueOf_textarea(StringBuilder sb,
            Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {

        if (tplman == null) {
            sb.append(comment("gValueOf_textarea"));
        }
        StringBuilder sb0 = new StringBuilder();

        // For a child part the readonly control comes from the parent model item, otherwise from
        // pitem itself.
        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        String name = createSelectName(ditem, mitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }
        else {
            control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        }

        //javascript-multiple
        boolean isMultipleFlag = false;
        if (mitem != null) {
            // Multiple handling applies only when both the global setting and the item's own
            // multiple flag are on.
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        if (isMultipleFlag) {
            labelid = gMultipleBegin(id, name, labelid, sb0);
        }

        // The pre string goes in at position 0, so it precedes the multiple-item wrapper already
        // opened in sb0.
        sb0.insert(0, getPreString(ditem, labelid, this));

        if (isReadOnlyFlag) {

            // When every readonly type applies, the read-only form is emitted unconditionally.
            // Otherwise the render-time switch picks between read-only and editable.
            if ( ! AppSchemaUtil.isAllReadonlytype(ditem) ) {
                gValueOf_textarea_readonly_insert_update(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag);
            }
            else {
                gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
            }
        }
        else {

            gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        sb0.append(getPostString(ditem, labelid, this));

        // ditem is dereferenced here without a null check, so this method needs a non-null ditem
        // even though earlier lines allow null.
        if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(ditem.getPoststring())) {

            //改行を削除
            String tmp = StringUtil.replaceAll(sb0.toString(), CR, "");
            tmp = StringUtil.replaceAll(tmp, "<c:otherwise>&nbsp;</c:otherwise>", "<c:otherwise></c:otherwise>");
            sb0 = new StringBuilder(tmp);
        }
        sb0.append("<!--END_IGNORE_INDENT-->");

        //javascript : NotnullElement
        if (jsman != null) {
            // pitem must be non-null whenever jsman is set. The submit parameter is added once for
            // each non-warning Notnull entry, so repeated entries add it repeatedly.
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull && ! ((Notnull)imic[i]).getWarning()) {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        sb.append(sb0.toString());
    }

    /**
     * 読み取り専用条件に合う場合は読み取り専用表示を、それ以外は編集用表示を出力します。
     */
    private void gValueOf_textarea_readonly_insert_update(Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id, StringBuilder sb0,
            boolean hasChild, String name, String labelid,
            Control control, boolean isMultipleFlag) {

        // In Thymeleaf, th:switch="true" matches the first case whose expression evaluates to
        // true, and "*" is the fallback. Both variants are generated, and the read-only one is
        // chosen at render time when the readonly-type condition holds.
        sb0.append("<th:block th:switch=\"true\">");

        sb0.append("<th:block th:case=\"${");
        gOutputReadonlytypeCondition(sb0, ditem);
        sb0.append("}\">");
        gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, true);
        sb0.append("</th:block>");

        sb0.append("<th:block th:case=\"*\">");
        gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, false);
        sb0.append("</th:block>");

        sb0.append("</th:block>");
    }

    /**
     * read-only, editable両方の実装
     */
    private void gValueOf_textarea_editable(Displayitem ditem, Modelitem mitem,
            Modelitem pitem, String id, StringBuilder sb0,
            boolean hasChild, String name, String labelid,
            Control control, boolean isMultipleFlag, boolean isReadOnlyFlag) {

        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }

        // This inserts at position 0 of the shared buffer, ahead of anything the caller already
        // wrote, including the pre string.
        sb0.insert(0, "<!--BEGIN_IGNORE_INDENT-->");
        sb0.append("<th:block th:switch=\"true\">");
        {

            sb0.append("<th:block th:case=\"${!item.jfceditable}\">");
            {
                // The pre tag is used only for read-only output, never while editing.
                boolean isPreFormat = isReadOnlyFlag && ditem.getUsePreTag();
                gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false, isPreFormat);
            }
            sb0.append("</th:block>");

            if (isPrimaryKey) {
                // Stored rows show the primary key as text. Rows being inserted or copied, and
                // copy mode, fall through to the editable case so the key can be entered. Case
                // order matters: non-editable rows are caught by the first case before this one.
                sb0.append("<th:block th:case=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
                {
                    boolean isPreFormat = isReadOnlyFlag && ditem.getUsePreTag();
                    gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false, isPreFormat);
                    if (! isReadOnlyFlag) {
                        // type "hidden" with pre/post output off. The returned closing marker is
                        // appended right after, so the hidden input keeps the key in the submitted
                        // form.
                        String poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
                        sb0.append(poststring);
                    }
                }
                sb0.append("</th:block>");
            }

            sb0.append("<th:block th:case=\"*\">");
            {

                // The form name is action type, then idref, then "_ulp". For example, type "a" and
                // idref "b" give "ab_ulp".
                String formname = action.getType() + action.getIdref() +  "_ulp";
                // Only textarea and rtextarea produce editable output here. In the read-only
                // variant, and for any other type, the fallback case stays empty.
                if ("textarea".equals(ditem.getType()) && ! isReadOnlyFlag) {
                    sb0.append(thgen_ditem.gValueOf_textarea(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, this.hiddenlist));
                }
                else if ("rtextarea".equals(ditem.getType()) && ! isReadOnlyFlag) {
                    sb0.append(thgen_ditem.gValueOf_rtextarea(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, this.hiddenlist));
                }
            }
            sb0.append("</th:block>");
        }
        sb0.append("</th:block>");

    }

    /**
     * modelitemのタイプがzipcodeの場合 (read-only, edit用の共通化部)
     *
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     * @param zipcodeinfo
     * @param id
     */
    @SuppressWarnings("unused")
    protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {

        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode"));
        }
        StringBuilder sb0 = new StringBuilder();

        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        //検索条件モデルかどうかを調べる
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model && "condition".equals(((Model)_node).getType())) {
            isCondition = true;
        }
        String name = createSelectName(ditem, mitem);
        // Child items outside a condition model get a per-row name built from the loop counter, so
        // each row's value is distinct.
        String vname = (hasChild && ! isCondition) ?
                createValueOfName(ditem, mitem, "${iterStat.count}") :
                    convertJavaVariableString(name);

        String actionname = (ditem != null) ? ditem.getAction() : "";
        // A missing or empty action falls back to "Zipcode". For example, vname "zip" yields
        // "Zipcode_zip".
        if (actionname == null || actionname.length() == 0) {
            actionname = "Zipcode";
        }
        actionname = actionname + "_" + vname;

        if (id == null) {
            id = getMatchTarget();
        }
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        //javascript-multiple
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        if (isMultipleFlag) {
            labelid = gMultipleBegin(id, name, labelid, sb0);
        }

        if (isReadOnlyFlag) {

            if ( ! AppSchemaUtil.isAllReadonlytype(ditem) ) {
                gValueOf_zipcode_readonly_insert_update(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag);
            }
            else {
                gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
            }
        }
        else {

            gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        //javascript : NotnullElement
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull && ! ((Notnull)imic[i]).getWarning()) {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        sb.append(sb0.toString());
    }

    /**
     * 読み取り専用条件に合う場合は読み取り専用表示を、それ以外は編集用表示を出力します。
     */
    private void gValueOf_zipcode_readonly_insert_update(Displayitem ditem,
            Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0,
            boolean hasChild, String name, String labelid,
            Control control, boolean isMultipleFlag) {

        sb0.append("<th:block th:switch=\"true\">");

        sb0.append("<th:block th:case=\"${");
        gOutputReadonlytypeCondition(sb0, ditem);
        sb0.append("}\">");
        gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, true);
        sb0.append("</th:block>");

        sb0.append("<th:block th:case=\"*\">");
        gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, false);
        sb0.append("</th:block>");

        sb0.append("</th:block>");

    }

    /**
     * read-only, editable両方の実装
     */
    private void gValueOf_zipcode_editable(Displayitem ditem,
            Modelitem mitem, Modelitem pitem,
            Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0,
            boolean hasChild, String name, String labelid,
            Control control, boolean isMultipleFlag,
            boolean isReadOnlyFlag) {

        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }


        if (isPrimaryKey) {

            // This is th:if, not a switch case as in the textarea path. For existing rows the key
            // text and hidden input are emitted, and the span or control below is still produced
            // as well.
            sb0.append("<th:block th:if=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">");
            {
                gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);
                String poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
                sb0.append(poststring);
            }
            sb0.append("</th:block>");
        }

        StringBuilder cout_stmt = new StringBuilder();
        cout_stmt.append("item");
        cout_stmt.append(".");
        // This yields "item.<child part>.content", the row's value expression shared by the span,
        // the hidden input and the control.
        cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
        cout_stmt.append(".content");

        if (isReadOnlyFlag) {
            // The span only displays the value. The hidden input that follows carries it in the
            // submitted form.
            sb0.append("<span th:text=\"${").append(cout_stmt).append("}\"></span>");
            sb0.append("<input");
            sb0.append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
            sb0.append(" th:value=\"").append(wrapValueEl(cout_stmt.toString())).append("\">");
        }
        else {

            gValueOf_zipcode_editable(pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag, cout_stmt);
        }

    }

    /**
     * Zipcode(edit)
     *
     * @param pitem
     * @param zipcodeinfo
     * @param id
     * @param sb0
     * @param name
     * @param labelid
     * @param control
     * @param isMultipleFlag
     * @param cout_stmt
     */
    private void gValueOf_zipcode_editable(Modelitem pitem,
            Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0, String name,
            String labelid, Control control, boolean isMultipleFlag,
            StringBuilder cout_stmt) {

        String actionname;
        boolean isReadOnlyFlag = false;
        boolean isFilename = false;
        actionname = null;

        // The control is always written as editable, with no action name and not as a file name.
        this.thgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem, control, isReadOnlyFlag, "${" + cout_stmt.toString() + "}", actionname, isFilename, sb0);

        // A true result means an opening th:if was written to sb0. It must be closed by the
        // "</th:if>" appended at the end of this method.
        boolean isControlTypeReadOnly = this.thgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

        String addressfieldlabelid = AppSchemaUtil.createNameAttribute_th(project, zipcodeinfo.getAddressfield(), pmodel);

        StringBuilder props = new StringBuilder();
        // For an address label id "addr", the props read "target: 'addr', value: '${zipCode}'".
        // The |...| literal in th:attr makes Thymeleaf substitute ${zipCode} when it builds
        // data-dojo-props.
        props.append("target: '").append(addressfieldlabelid).append("'");
        props.append(", value: '${zipCode}'");
        sb0.append("<div");
        sb0.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
        sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        // This binds zipCode for the element, defaulting to an empty string when the content is
        // null. The props below can then embed it as text.
        sb0.append(gAttrTag("th:with", "zipCode=${" + cout_stmt.toString() + " ?: ''}"));
        sb0.append(gAttrTag("th:attr", "data-dojo-props=|" + props.toString() + "|"));
        sb0.append("></div>");

        if (isControlTypeReadOnly) {
            sb0.append("</th:if>");
        }
    }

    /**
     * Zipcode(classic)
     *
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     * @param id
     */
    @SuppressWarnings("unused")
    protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id) {

        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode_classic"));
        }
        StringBuilder sb0 = new StringBuilder();

        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        //検索条件モデルかどうかを調べる
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model && "condition".equals(((Model)_node).getType())) {
            isCondition = true;
        }
        String name = createSelectName(ditem, mitem);
        // Companion field name, for example "zip" becomes "zip_jshzipcode".
        String name0 = name + "_" + "jshzipcode";
        String vname = (hasChild && ! isCondition) ?
                createValueOfName(ditem, mitem, "${iterStat.count}") :
                    convertJavaVariableString(name);

        String actionname = (ditem != null) ? ditem.getAction() : "";
        // A null ditem yields "" here, which is blank and so also falls back to "Zipcode".
        if (StringUtils.isBlank(actionname)) {
            actionname = "Zipcode";
        }
        actionname = actionname + "_" + vname;

        if (id == null) {
            id = getMatchTarget();
        }
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        //javascript-multiple
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        if (isMultipleFlag) {
            labelid = gMultipleBegin(id, name, labelid, sb0);
        }

        if (isReadOnlyFlag) {

            if ( ! AppSchemaUtil.isAllReadonlytype(ditem) ) {
                gValueOf_zipcode_classic_readonly_insert_update(ditem, mitem, pitem, id, sb0, hasChild, name,  name0, actionname, labelid, cname, control, isMultipleFlag);
            }
            else {
                gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
            }
        }
        else {

            gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }


        //javascript : NotnullElement
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull && ! ((Notnull)imic[i]).getWarning()) {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        sb.append(sb0.toString());
    }
}
