package jp.dravovio.jfc.gen;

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

public class JspBodyGenerator_updateList
    extends JspBodyGenerator_showList
{

    /**
     * Model used to decide whether an item is part of the primary key.
     */
    protected Model smodel;
    /**
     * Renders the final input control for the editable branch.
     */
    JspBodyGeneratorDisplayitem_update jspgen_ditem;

    /**
     * 更新一覧画面用のtextareaメソッド
     */
    @Override
    protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
        if (tplman == null) {
            sb.append(comment("gValueOf_textarea"));
        }

        StringBuilder buf = new StringBuilder();
        boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        String name = createSelectName(ditem, mitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String itemName = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);

        //child parts
        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        Control control = null;
        // For a child item, the read-only control type comes from its parent item; otherwise it
        // comes from pitem.
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        } else {
            control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        }
        //multiple use
        // mitemがnullの場合は除外
        boolean isMultipleFlag = false;
        if (mitem != null) {
            // A field is treated as multiple only when this generator uses multiple items and
            // mitem is marked multiple. When mitem is null it is never multiple.
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        //is readonly label ?
        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        // Generate multiple markers.
        if (isMultipleFlag) {
            // gMultipleBegin may return a different labelid, and every later step uses it,
            // including the notnull registration.
            labelid = gMultipleBegin(id, name, labelid, buf);
        }

        // begin prestring.
        String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder prefixBuf = new StringBuilder();
            prefixBuf.append("<span");
            prefixBuf.append(">");
            // The key is registered with the resource generator so that the fmt:message below
            // resolves to the prestring text.
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            prefixBuf.append("<fmt:message key=\"" + rkey + "\"/>");
            prefixBuf.append("</span>");
            // Inserted at index 0, so the prestring lands before any multiple-item marker already
            // in buf.
            buf.insert(0, prefixBuf);
        }

        if (isReadOnlyFlag) {

            // 入力可能かの条件表現もすべてReadOnlyな場合はinsert/updateの区別なくReadOnlyで構築する
            // if every readonlytype specification is "readonly"
            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {

                // テキストエリアの読み取り専用版を生成
                // generate html of readonly textarea
                gValueOf_textarea_readonly_insert_update(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag);

            } else {

                // テキストエリアのすべてが読み取り専用の場合
                // generate html of only readonly textarea
                gValueOf_textarea_editable(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);

            }

        } else {

            // テキストエリアの編集可能版を生成
            // generate html of editable textarea
            gValueOf_textarea_editable(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
        }

        // Close the multiple item.
        if (isMultipleFlag) {

            gMultipleEnd(buf);
        }

        //poststring
        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            buf.append("<span");
            buf.append(">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            buf.append("<fmt:message key=\"" + rkey + "\"/>");
            buf.append("</span>");
        }

        // 改行と&nbsp;だけのc:otherwiseをまとめて削除
        if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
            // Carriage returns are removed first so the single-line pattern below can match an
            // otherwise branch whose content was split across lines. The cleanup runs only when a
            // prestring or poststring was added.
            String tmp = StringUtil.replaceAll(buf.toString(), CR, "");
            tmp = StringUtil.replaceAll(tmp, "<c:otherwise>&nbsp;</c:otherwise>", "<c:otherwise></c:otherwise>");
            buf = new StringBuilder(tmp);
        }

        // Closes the region opened by the BEGIN_IGNORE_INDENT marker that
        // gValueOf_textarea_editable inserts at the start of buf.
        buf.append("<!--END_IGNORE_INDENT-->");

        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    // Only Notnull constraints without the warning flag register a submit-time
                    // notnull check. Each such Notnull registers again, so duplicates register
                    // more than once.
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);

                        }
                    }
                }
            }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        // Without a template manager the markup goes straight into sb inside a block tag.
        // Otherwise it is stored under the key "<matchTarget>.<item name>".
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }

    /**
     * Wraps the field in c:choose. Rows where the readonlytype condition from
     * gOutputReadonlytypeCondition holds get the read-only variant; all others get the editable
     * one.
     */
    private void gValueOf_textarea_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
            StringBuilder buf, boolean hasChild, String name, String labelid, Control control, boolean isMultipleFlag) {

        buf.append("<c:choose>");
        buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");

        gValueOf_textarea_editable(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag, true);

        buf.append("</c:when>");

        buf.append("<c:otherwise>");

        gValueOf_textarea_editable(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag, false);

        buf.append("</c:otherwise>");
        buf.append("</c:choose>");
    }

    /**
     * Builds one c:choose with up to three branches. Rows whose item.jfceditable is false show the
     * plain value. For a primary key on an existing row (not insert, not copy, and the list not in
     * copy mode), the value is shown and cannot be edited. All other rows get the textarea from
     * jspgen_ditem.
     */
    private void gValueOf_textarea_editable(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, StringBuilder buf, boolean hasChild,
            String name, String labelid, Control control, boolean isMultipleFlag, boolean isReadOnlyFlag) {

        // params
        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;

        }

        // テキストエリアの編集可能版を生成する(入力不可設定の場合は入力不可設定でも対応する)
        buf.insert(0, "<!--BEGIN_IGNORE_INDENT-->");

        // begin choose
        buf.append("<c:choose>");

        // 入力不可なら
        buf.append("<c:when test=\"${item.jfceditable == false}\">");

        // The pre tag is only used for the read-only variant; the editable variant always passes
        // false.
        boolean isPreFormat = isReadOnlyFlag && ditem.getUsePreTag();
        gValueOf_normal_noblock(buf, ditem, mitem, pitem, id, name, false, false, isPreFormat);

        buf.append("</c:when>");

        // 主キーの場合
        if (isPrimaryKey) {

            // when
            buf.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");

            gValueOf_normal_noblock(buf, ditem, mitem, pitem, id, name, false, false, isPreFormat);

            // The hidden input is only emitted for the editable variant. It carries the primary
            // key value back on submit while the key is shown as text.
            if (!isReadOnlyFlag) {

                String poststring = gValueOf_inputtext(buf, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control,
                        "hidden", false);
                buf.append(poststring);
            }

            buf.append("</c:when>");

        }

        // else
        buf.append("<c:otherwise>");

        // config
        String formname = action.getType() + action.getIdref() + "_ulp";

        // display item
        jspgen_ditem.gValueOf_textarea(buf, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);

        buf.append("</c:otherwise>");

        // end choose
        buf.append("</c:choose>");
    }

    /**
     * 更新一覧画面用のzipcodeメソッド
     */
    protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode"));
        }

        StringBuilder buf = new StringBuilder();
        boolean hasChild = (mitem != null) ? (AppSchemaUtil.hasChildPart(mitem.getName())) : false;
        boolean isCondition = false;
        IRNode refNode = pmodel.getIdrefAsIRNode();
        // isCondition is true only when pmodel's idref refers to a Model whose type is
        // "condition".
        if (refNode != null && refNode instanceof Model) {
            if ("condition".equals(((Model) refNode).getType())) {
                isCondition = true;
            }
        }
        String name = createSelectName(ditem, mitem);
        // For child items outside a condition model, the name includes ${__position.count}, so
        // each row in the list gets its own name.
        String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
        String actionname = ditem != null ? ditem.getAction() : "";
        // An empty or null action falls back to "Zipcode", which then gets "_" plus vname
        // appended, e.g. "Zipcode_" + vname.
        if (actionname == null || actionname.length() == 0)
            actionname = "Zipcode";
        actionname += "_" + vname;
        if (id == null)
            id = getMatchTarget();
        String itemName = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);

        //child parts
        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        // Unlike the textarea, control stays null for items without a child part.
        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }
        //multiple use
        //mitemがnullの場合は除外
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        //is readonly label ?
        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly())
            isReadOnlyFlag = true;

        //Generate the multiple item.
        if (isMultipleFlag) {

            labelid = gMultipleBegin(id, name, labelid, buf);
        }

        if (isReadOnlyFlag) {

            // 入力可能かの条件表現もすべてReadOnlyな場合はinsert/updateの区別なくReadOnlyで構築する
            // if every readonlytype specification is "readonly"
            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {

                // 郵便番号の読み取り専用版を生成
                // generate html of readonly zipcode
                gValueOf_zipcode_readonly_insert_update(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag);

            } else {

                // 郵便番号のすべてが読み取り専用の場合
                // generate html of only readonly zipcode
                gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);

            }
        } else {

            gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(buf);
        }

        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null)
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);

                        }
                    }
                }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }

    private void gValueOf_zipcode_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id,
            StringBuilder buf, boolean hasChild, String name, String labelid, Control control, boolean isMultipleFlag) {

        buf.append("<c:choose>");

        buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");

        gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag, true);

        buf.append("</c:when>");

        buf.append("<c:otherwise>");

        gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag, false);

        buf.append("</c:otherwise>");

        buf.append("</c:choose>");

    }

    private void gValueOf_zipcode_editable(Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder buf,
            boolean hasChild, String name, String labelid, Control control, boolean isMultipleFlag, boolean isReadOnlyFlag) {

        // params
        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }

        // 主キーの場合
        if (isPrimaryKey) {

            // Existing rows show the primary key value plus a hidden copy of it. The output after
            // this block is emitted for every row regardless.
            buf.append("<c:if test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
            gValueOf_normal_noblock(buf, ditem, mitem, pitem, id, name, false, false);

            String poststring = gValueOf_inputtext(buf, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden",
                    false);
            buf.append(poststring);

            buf.append("</c:if>");
        }

        // 値の出力式
        StringBuilder cout_stmt = new StringBuilder("<c:out value=\"${");
        cout_stmt.append("item");
        cout_stmt.append(".");
        cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
        cout_stmt.append(".content");
        cout_stmt.append("}\"/>");

        if (isReadOnlyFlag) {

            buf.append(cout_stmt);

            // 非表示のhiddenを必ず作る
            buf.append("<input");
            buf.append(gAttrTag("type", "hidden"));
            buf.append(gAttrTag("name", labelid));
            buf.append(" value='");
            buf.append(cout_stmt);
            buf.append("' >");

        } else {
            gValueOf_zipcode_editable(pitem, zipcodeinfo, id, buf, name, labelid, control, isMultipleFlag, cout_stmt);
        }
    }

    /**
     * Renders the zipcode combo box. Its target is the name attribute of the configured address
     * field.
     */
    private void gValueOf_zipcode_editable(Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder buf, String name, String labelid,
            Control control, boolean isMultipleFlag, StringBuilder cout_stmt) {

        boolean isReadOnlyFlag = false;

        jspgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem, control, false, cout_stmt.toString(), null, false, buf);

        String addressfieldlabelid = AppSchemaUtil.createNameAttribute(project, zipcodeinfo.getAddressfield(), pmodel);
        // When this returns true it has opened a c:if, and that c:if is closed at the end of this
        // method.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, buf);

        // input zip code
        buf.append("<div");
        buf.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
        buf.append(gAttrTag("id", labelid));
        buf.append(gAttrTag("name", labelid));
        StringBuilder props = new StringBuilder();
        props.append("target: '").append(addressfieldlabelid).append("'");
        props.append(", value: '").append(cout_stmt.toString()).append("'");
        buf.append(gAttrTag("data-dojo-props", props.toString()));
        buf.append("></div>"); // </input>はつけてはいけない!!

        if (isControlTypeReadOnly) {
            buf.append("</c:if>");
        }

    }

    protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode_classic"));
        }

        StringBuilder buf = new StringBuilder();
        boolean hasChild = (mitem != null) ? (AppSchemaUtil.hasChildPart(mitem.getName())) : false;
        boolean isCondition = false;
        IRNode refNode = pmodel.getIdrefAsIRNode();
        if (refNode != null && refNode instanceof Model) {
            if ("condition".equals(((Model) refNode).getType())) {
                isCondition = true;
            }
        }
        String name = createSelectName(ditem, mitem);
        // Name used for the classic zipcode input, formed by adding "_jshzipcode" to the select
        // name.
        String name0 = name + "_jshzipcode";
        String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
        String actionname = ditem != null ? ditem.getAction() : "";
        if (actionname == null || actionname.length() == 0)
            actionname = "Zipcode";
        actionname += "_" + vname;
        if (id == null)
            id = getMatchTarget();
        String itemName = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);

        //child parts
        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }
        //multiple use
        //mitemがnullの場合は除外
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        //is readonly label ?
        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly())
            isReadOnlyFlag = true;

        //Generate the multiple item.
        if (isMultipleFlag) {

            labelid = gMultipleBegin(id, name, labelid, buf);
        }

        if (isReadOnlyFlag) {

            // 入力可能かの条件表現もすべてReadOnlyな場合はinsert/updateの区別なくReadOnlyで構築する
            // if every readonlytype specification is "readonly"
            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {

                // 郵便番号の読み取り専用版を生成
                // generate html of readonly zipcode
                gValueOf_zipcode_classic_readonly_insert_update(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag);

            } else {

                // 郵便番号のすべてが読み取り専用の場合
                // generate html of only readonly zipcode
                gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);

            }
        } else {

            gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(buf);
        }

        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null)
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);

                        }
                    }
                }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }

    /**
     * Same c:choose as the textarea version: the readonlytype condition picks read-only, otherwise
     * editable.
     */
    private void gValueOf_zipcode_classic_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, StringBuilder buf,
            boolean hasChild, String name, String name0, String actionname, String labelid, String cname, Control control, boolean isMultipleFlag) {

        buf.append("<c:choose>");
        buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");

        gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, true);
        buf.append("</c:when>");

        buf.append("<c:otherwise>");

        gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, false);

        buf.append("</c:otherwise>");
        buf.append("</c:choose>");
    }

}
