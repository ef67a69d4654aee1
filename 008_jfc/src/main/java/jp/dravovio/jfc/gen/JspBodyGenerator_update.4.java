package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates JSP markup for the zip code field and combo box, and overrides style and
 * prestring/poststring handling from JspBodyGenerator_multi_base.
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base
{
    /**
     * Consulted only by isConstraintTarget in the readonly branch of the combo; it is never
     * assigned in this class.
     */
    protected Model smodel;

    // 郵便番号に自動入力機能を追加する。
    protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
                                            String id)
    {
        // The debug comment is emitted only when writing directly to sb, not into a template.
        if (tplman == null)
        {
            sb.append(comment("gValueOf_zipcode_classic"));
        }

        StringBuilder sb0 = new StringBuilder();
        boolean hasChild = (mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false);
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model)
        {
            if ("condition".equals(((Model)_node).getType()))
            {
                isCondition = true;
            }
        }
        String name = createSelectName(ditem, mitem);
        String name0 = name + "_" + "jshzipcode";
        String vname =
            (hasChild && !isCondition ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name));
        String actionname = (ditem != null ? ditem.getAction() : "");
        if (actionname == null || actionname.length() == 0)
        {
            actionname = "Zipcode";
        }
        // With no action set, vname "addr" gives "Zipcode_addr". The button is then named
        // "btnZipcode_addr" and submits "action_Zipcode_addr".
        actionname = actionname + "_" + vname;

        if (id == null)
        {
            id = getMatchTarget();
        }
        String _name = (ditem != null ? ditem.getName() : pitem.getName());
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        String pname =
            (mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null);
        String cname =
            (mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null);
        Control control = null;
        if (hasChild)
        {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        // The field is treated as multiple only when the multiple-item option is enabled and the
        // master item itself is multiple.
        boolean isMultipleFlag = false;
        if (mitem != null)
        {
            // マスタアイテムの Multiple で判定する。
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag)
            {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly())
        {
            isReadOnlyFlag = true;
        }

        // gMultipleBegin replaces labelid, and the new value is used for every id and name below.
        // The wrapper it opens is closed by gMultipleEnd further down.
        if (isMultipleFlag)
        {
            labelid = gMultipleBegin(id, name, labelid, sb0);
        }

        sb0.append("<c:choose>"); // c:choose1

        // Zip candidates are read from the property name + "_jshzipcode". A non-empty list renders
        // a select; an empty list falls back to a plain text box.
        sb0.append("<c:when test=\"${fn:length(");
        sb0.append(convertELId(id) + ".");
        sb0.append(convertELProperty(name0));
        sb0.append(") > 0}\">"); // c:when1

        // 入力エラーが発生しているかをチェックする。
        sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${")
                .append(id).append(".").append(convertELProperty(name0))
                .append("}\">");
        sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sb0.append("</c:if>"); // c:if
        sb0.append("</c:forEach>");

        sb0.append("<select"); // select 開き
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));

        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if ((style != null) && (style.length() > 0)
                && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))
        {
            sb0.append(gAttrTag("style", style));
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("maxHeight", "-1");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        // Only a positive tabindex or -1 is emitted; 0 and other negative values add no tabIndex.
        if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1){
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }
        if(jspgen_ditem.isRequired(pitem)){
            scriptPropertyCreator.setProperty("required", "true");
        }
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()+ "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));
        sb0.append(">");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(id).append(".")
                .append(convertELProperty(name0));
        sb0.append("}\">");
        sb0.append("<option ");
        sb0.append("value=\"");
        // The rendered option value is a literal "$" followed by the candidate id.
        sb0.append("$");
        sb0.append("<c:out value=\"${c.id}\"/>\" ");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>"); // c:if
        sb0.append("><c:out value=\"${c.content}\"/>");
        sb0.append("</option>");
        sb0.append("</c:forEach>");
        sb0.append("</select>");
        sb0.append("</c:when>"); // c:when1

        sb0.append("<c:otherwise>"); // c:otherwise1

        boolean isOutputFieldClass = true;
        // A positive size suppresses the input field class and emits a size attribute instead.
        int _size = (ditem != null ? ditem.getSize() : 0);
        if (_size > 0)
        {
            isOutputFieldClass = false;
        }
        jspgen_ditem.gOutputInputFieldClass(sb0, id, (isMultipleFlag ? null : cname),
                                    isOutputFieldClass);

        sb0.append("<input"); // input 開き
        sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
        sb0.append(gAttrTag("type", "text"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));
        sb0.append(gAttrTag("class", "${__class}"));
        if ((style != null) && (style.length() > 0))
        {
            sb0.append(gAttrTag("style", style));
        }
        if ((_size > 0))
        {
            sb0.append(gAttrTag("size", Integer.toString(_size)));
        }
        boolean isAutocompleteFlag =
                (ditem != null ? ditem.getAutocomplete() : false);
        // Autocomplete is switched off unless the display item enables it.
        if (isAutocompleteFlag == false)
        {
            sb0.append(gAttrTag("autocomplete", "off"));
        }
        if (ditem.getMaxlength() > 0)
        {
            sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
        }

        String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder))
        {
            // The placeholder text goes into the resource bundle and is emitted as a message key,
            // not as literal text.
            String rkey = JFCAppResourceGenerator.createValueResourceKey(id,
                    ditem.getName() + "." + "placeholder", placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);

            sb0.append(" placeholder=\"");
            sb0.append("<fmt:message key='"
                    + rkey
                    + "'/>");
            sb0.append("\"");
        }

        sb0.append(" value=\"");
        sb0.append("<c:out value=\"${");
        sb0.append(getProperValueOfSelect(id, name));
        sb0.append("}\"/>\"");

        jspgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control,
                                    sb0);

        jspgen_ditem.gIMEStyle(ditem, sb0);

        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
            scriptPropertyCreator = new ScriptPropertyCreator();
            scriptPropertyCreator.setProperty("onChange", code.toString());
            scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
            if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            {
                scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
            }
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sb0.append("/>"); // input 終わり

        sb0.append("</c:otherwise>"); // c:otherwise1
        sb0.append("</c:choose>"); // c:choose1

        // The trailing </c:if> appended when this returns true closes a condition opened by this
        // call. The zip sync button therefore sits inside that condition.
        boolean isControlTypeReadOnly =
        jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

        // <create id: actionID>
        StringBuilder id0 = new StringBuilder();
        id0.append("btn");
        id0.append(actionname);

        // <create onclick code>
        StringBuilder onclickCode = new StringBuilder();
        onclickCode.append("doSubmitForm(this.valueNode.form, 'action_").
                append(actionname).append("', true);");
        onclickCode.append("setScrollPosition(this.id);");

        String enterKeyAction = (ditem != null ?
                ditem.getEnterKeyAction() : null);
        // 別ファイルでボタン作成処理
        sb0.append("<% try { %>");
        sb0.append("<tags:display_button "); // button 開き
        sb0.append("name=\"").append(id0.toString()).append("\" ");
        sb0.append("messageKey=\"").append(
                "__jfc_common.link.button.zipsync").append("\" ");
        sb0.append("type=\"button\" ");
        // enterKeyAction is passed to the button only when its value is "changetab".
        if (StringUtils.isNotBlank(enterKeyAction) && "changetab".equals(enterKeyAction))
        {
            sb0.append("enterKeyAction=\"").append(enterKeyAction).append("\" ");
        }
        sb0.append("onclick=\"").append(onclickCode.toString()).append("\" ");
        // -1許可
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
        {
            sb0.append("tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        }
        sb0.append("/>");
        sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

        if (isControlTypeReadOnly)
        {
            sb0.append("</c:if>"); // c:if < controlType="readonly" or visible="false" >
        }

        if (isMultipleFlag)
        {
            gMultipleEnd(sb0);
        }

        /*** 送信項目定義の作り込み ***/
        if (jsman != null)
        {
            // 必須チェック
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null)
            {
                for (int i = 0; i < imic.length; i++)
                {
                    // Each non-warning Notnull in the item's content registers a notnull submit
                    // parameter; warning-only Notnull adds nothing.
                    if (imic[i] instanceof Notnull && !((Notnull)imic[i]).getWarning())
                    {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }
        // Without a template manager the markup is wrapped and written straight to sb. Otherwise
        // it is registered under "<matchTarget>.<name>".
        if (tplman == null)
        {
            insertWagbyBlockTag(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        }
        else
        {
            // 生成内容をrendereにも伝搬させるために
            // テンプレートにコメント形式で埋め込み。
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0.toString());
        }
    }

    /**
     * Renders an editable select of candidates; when the control type is readonly it also renders
     * a text-only alternative.
     */
    @Override
    protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
                                  Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag)
    {
        // A readonly type or readonly flag delegates to gValueOf_combo_readonly and skips all
        // select generation here.
        String type = (ditem != null ? ditem.getType() : "");
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()))
        {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag)
        {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id,
                                    isChildFlag);
            return;
        }

        String sname = createSelectName(ditem, sitem);
        if (id == null)
        {
            id = getMatchTarget();
        }
        String _name = (ditem != null ? ditem.getName() : pitem.getName());
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model)
        {
            refmodel = (Model)_irNode;
        }

        if (tplman == null)
        {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
        }

        StringBuilder sb0 = new StringBuilder();

        /*** <c:choose> (1) ***/
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName()))
        {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // When this returns true it has opened a c:choose and c:when that this method never opens
        // itself. The closing tags appended under isControlTypeReadOnly_choose below must stay
        // paired with it.
        boolean isControlTypeReadOnly_choose=
            jspgen_ditem.gAppendControl_before_half_choose(
                            false, id, sname, pitem, control, true, sb0);
        /*** <select style="" ...> ***/
        sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${")
                .append(convertELId(id)).append(".")
                .append(convertELProperty(sname))
                .append("}\">");
        sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sb0.append("</c:if>"); // c:if
        sb0.append("</c:forEach>");
        sb0.append("<select"); // select 開き
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id", labelid));

        // The combo uses getStyle, so its style can carry a width derived from size; the zip code
        // select uses createStyle directly.
        String style = getStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style)
                && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))
        {
            sb0.append(gAttrTag("style", style));
        }

        // onchange=
        // Select要素のonChange属性にセット
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));

        String enterkeycode = getEnterKeyAction(ditem);
        // An enter-key handler is registered only when getEnterKeyAction returns non-null.
        if (enterkeycode != null)
        {
            jsman.addJavaScriptInputCode(sitem.getName(),
                    JavaScriptManager.InputCodeConfig.OnKeyDownCode,
                    "\"" + enterkeycode + "\"");
        }

        if (AppSchemaUtil.needsReload(project, refmodel, sitem))
        {
            // 当項目の属する Model が 検索条件の場合 REFRESH に設定する。
            if ("condition".equals(refmodel.getType()))
            {
                code.append("this.form.SENDACTION.name='action_Refresh';");
            }
            code.append("buttonOff();");
            // The submit is skipped if the onchange code already contains "submit" anywhere,
            // including doSubmitForm. This keeps a change from submitting the form twice.
            if (code.indexOf("submit") == -1)
            {
                code.append("setScrollPosition(this.id);");
                code.append("this.valueNode.form.submit();");
            }
        }

        // The onchange code is registered with the script manager only when non-empty. The
        // data-dojo-props onChange below is set either way.
        if (code.length() > 0)
        {
            jsman.addJavaScriptInputCode(sitem.getName(),
                    JavaScriptManager.InputCodeConfig.OnChangeCode,
                    "\"" + code.toString() + "\"");
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            scriptPropertyCreator.setProperty("onChange", code.toString());
            scriptPropertyCreator.setProperty("onKeyDown", enterkeycode);
            scriptPropertyCreator.setProperty("maxHeight", "-1");

            if(jspgen_ditem.isRequired(pitem))
            {
                scriptPropertyCreator.setProperty("required", "true");
            }
            if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1){
                scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
            }
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()
                    + "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));
        sb0.append(gAttrTag("name", labelid));
        sb0.append(">");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(convertELId(id)).append(".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        sb0.append("<option ");
        // A candidate with noId gets an empty value. The composite key parameters are written
        // inside the same test, so they are omitted too.
        sb0.append("value=\"<c:if test=\"${!c.noId}\">");
        sb0.append("<c:out value=\"${c.id}\"/>");
        gAppendCompositeKeyParameter(sitem, sb0);
        sb0.append("</c:if>\" ");

        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>"); // c:if
        sb0.append("><c:out value=\"${c.content}\"/>");
        sb0.append("</option>");

        sb0.append("</c:forEach>");

        sb0.append("</select>");

        if (isControlTypeReadOnly_choose)
        {
            /*** <c:when> (1) ***/
            sb0.append("</c:when>"); // </c:when> (1)

            /*** <c:otherwise> (1) ***/
            sb0.append("<c:otherwise>"); // <c:otherwise> (1)

            /*** <c:choose> (2) ***/
            sb0.append("<c:choose>"); //<c:choose> (2)
            /*** <c:when> (2) ***/
            sb0.append("<c:when test=\"${fn:length(");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            // With exactly one candidate, its content is shown whether or not it is marked chosen.
            // Otherwise only candidates with choose 'true' are printed, so nothing shows when none
            // is chosen.
            sb0.append(") == 1}\">"); // <c:when> (2)
            /*** <c:out> ***/
            sb0.append("<c:out value=\"${");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append("[0].content");
            sb0.append("}\"/>");
            // 制約項目定義
            if (AppSchemaUtil.isConstraintTarget(smodel, sitem))
            {
                // No select is rendered in this branch, so a constrained item sends its id through
                // a hidden input. The input reuses labelid, the name the select would have used.
                sb0.append("<input type=\"hidden\" name=\"").append(labelid).append("\"")
                   .append(" value=\"<c:out value=\"${");
                sb0.append(convertELId(id)).append(".").append(convertELProperty(sname));
                sb0.append("[0].id")
                   .append("}\"/>")
                   .append("\">");
            }
            sb0.append("</c:when>"); // </c:when> (2)

            sb0.append("<c:otherwise>"); // <c:otherwise> (2)
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");
            sb0.append("<c:if test=\"${c.choose == 'true'}\">");//c:if
            /*** <c:out> ***/
            sb0.append("<c:out value=\"${c.content}\"/>");

            // 制約項目定義
            if (AppSchemaUtil.isConstraintTarget(smodel, sitem))
            {
                sb0.append("<input type=\"hidden\" name=\"").append(labelid).append("\"")
                   .append(" value=\"<c:out value=\"${c.id}\"/>")
                   .append("\">");
            }
            sb0.append("</c:if>"); // c:if
            sb0.append("</c:forEach>");
            sb0.append("</c:otherwise>"); // <c:otherwise> (2)
            /*** </c:choose> (2) ***/
            sb0.append("</c:choose>"); // </c:choose> (2)

            /*** </c:otherwise> (1) ***/
            sb0.append("</c:otherwise>"); // </c:otherwise> (1)

            /*** </c:choose> (1) ***/
            sb0.append("</c:choose>"); // </c:choose> (1)
        }

        appendPreAndPostString(ditem, labelid, sb0);
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

        if (tplman == null)
        {
            insertWagbyBlockTag(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        }
        else
        {
            // 生成内容をrendereにも伝搬させるために
            // テンプレートにコメント形式で埋め込み。
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0.toString());
        }
    }

    protected String getStyle(Model pmodel, Displayitem ditem, String actionType)
    {
        // 戻り値のstyleがnullの場合は何もstyleが無い為にnullのまま返す。
        // style4size がnullの場合は、style しか設定されていない為にそのまま返す。
        // style4size と style の両方がある場合は、
        // style に width が含まれていれば style を優先し、
        // 含まれていなければ、そのまま組み合わせる。
        
        if (ditem == null){
            // A null display item yields no style at all.
            return null;
        }
        
        // Example: size 10 gives "width: 10em;". With style "color:red;" the result is "width:
        // 10em;color:red;". Any substring "width", such as "max-width", makes style win unchanged.
        StringBuilder style4size = null;
        if (ditem.getSize() > 0)
        {
            style4size = new StringBuilder();
            style4size.append("width: ").append(ditem.getSize()).append("em;");
        }
        String style = createStyle(pmodel, ditem, actionType);

        if (style4size == null)
        {
            return style;
        }
        if (StringUtils.isBlank(style))
        {
            return style4size.toString();
        }
        else
        {
            if (style.indexOf("width") < 0)
            {
                style4size.append(style);
                return style4size.toString();
            }
            else
            {
                return style;
            }
        }
    }

    /**
     * ${prestring} ditem子タグ ${poststring} ditem子タグ
     * 上記のそれぞれを中央項目の前後に付与する共通の手段を提供する。
     */
    @Override
    protected void appendPreAndPostString(Displayitem ditem, String labelid,
                                          StringBuilder sb0)
    {
        // 更新可能な hidden 項目には付与しない。
        if ("hidden".equals(ditem.getType()) && !ditem.getReadonly()){
            return;
        }
        String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring))
        {
            // The prestring span is built separately because appendPreAndPostString runs after the
            // field markup is complete. Inserting at index 0 places the span ahead of everything
            // already in sb0.
            StringBuilder sb1 = new StringBuilder();
            sb1.append("<span id=\"").append(labelid).append("_prestring").append("\">");

            // The key is registered with its text so the generated fmt:message resolves to the
            // prestring.
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            sb1.append("<fmt:message key=\""
                    + rkey
                    + "\"/>");

            sb1.append("</span>");
            // 開始しているタグに追記するために、一文字目で挿入
            sb0.insert(0, sb1);
        }
        // ファイル送信項目の場合には、
        // poststring を付与しません。
        if ("file".equals(ditem.getType()))
        {
            return;
        }

        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring))
        {
            sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");

            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            sb0.append("<fmt:message key=\""
                    + rkey
                    + "\"/>");

            sb0.append("</span>");
        }
    }

}
