package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;

import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2
{
    protected Model smodel;

    /**
     * This builds the zipcode field: a select of candidates, or a text box, followed by a sync
     * button. The result goes to sb when there is no template manager, and to tplman otherwise.
     */
    protected void gValueOf_zipcode_classic(StringBuilder sb,Displayitem ditem
                                           ,Modelitem mitem,Modelitem pitem,String id){
        if (tplman == null)
            sb.append(comment("gValueOf_zipcode_classic"));

        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div");
        sb0.append(gAttrTag("class",getFieldClass(cssLayout,ditem)));
        sb0.append(">");

        //mitemのnameが子の部分を持つ場合にtrue
        boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        //pmodelがcondition用の場合にtrueにする
        boolean isCondition = false;
        // A condition model is one that pmodel refers to and whose type is "condition".
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            if ("condition".equals(((Model)_node).getType()))
                isCondition = true;
        }
        String name = createSelectName(ditem,mitem);
        String name0 = name + "_jshzipcode";
        // The "${__position.count}" placeholder is used only for child parts outside condition
        // models, so each row gets its own action name.
        String vname = ((hasChild) && (!isCondition)) ?
            createValueOfName(ditem,mitem,"${__position.count}")
                : convertJavaVariableString(name);

        String actionname = (ditem != null) ? ditem.getAction() : "";
        if (actionname == null || actionname.length() == 0)
            actionname = "Zipcode";
        // For example, with no action set, this gives "Zipcode_" plus vname, and the button posts
        // "action_" plus that.
        actionname += "_" + vname;

        if (id == null)
            id = getMatchTarget();

        // When ditem is null, pitem's name is used, so pitem must be non-null.
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project,_name,pmodel);

        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;

        Control control = null;
        // control stays null unless the item name has a child part. In that case it comes from the
        // parent item.
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname,pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        // Multiple stays false unless the generator allows multiple items and the item itself is
        // marked multiple. It is always false when mitem is null.
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag)
                isMultipleFlag = mitem.getMultiple();
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly())
            isReadOnlyFlag = true;

        if (isMultipleFlag) {
            // gMultipleBegin may replace labelid, and everything after this uses the returned
            // value. gMultipleEnd at line 215 must stay paired with it.
            labelid = gMultipleBegin(ditem,id,name,labelid,sb0);
        }

        sb0.append("<c:choose>");

        // When the candidate list is not empty, a select is rendered. Otherwise a plain text box
        // is rendered.
        sb0.append("<c:when test=\"${fn:length(");
        sb0.append(convertELId(id) + ".");
        sb0.append(convertELProperty(name0));
        sb0.append(") > 0}\">");

        // エラーコードの取得
        sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(id).append(".").append(convertELProperty(name0)).append("}\">");
        sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");

        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id",labelid));
        sb0.append(gAttrTag("name",labelid));

        final String style = createStyle(pmodel, ditem, getActionType());
        // ditem is dereferenced without a check from here on, so this method needs a non-null
        // ditem.
        final String stylePlace = ditem.getStylePlace();
        // The select gets the style only when stylePlace is empty, "centerfield" or "all". The
        // text box at line 149 gets it in every case.
        if (style != null && style.length() > 0 
                && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("style",style));
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("maxHeight", "-1");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        // tabIndex is emitted only for positive values or -1. Zero and other negative values leave
        // it out.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());

        if (jspgen_ditem.isRequired(pitem))
            scriptPropertyCreator.setProperty("required", "true");

        // The inputError flag is added by a JSP c:if, so the check happens at render time, not
        // when the page is built.
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create() + "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));

        sb0.append(">");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(id).append(".").append(convertELProperty(name0));
        sb0.append("}\">");

        sb0.append("<option ");
        sb0.append("value=\"");
        sb0.append("$");
        sb0.append("<c:out value=\"${c.id}\"/>\" ");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>");
        sb0.append("><c:out value=\"${c.content}\"/>");
        sb0.append("</option>");

        sb0.append("</c:forEach>");
        sb0.append("</select>");
        sb0.append("</c:when>");

        sb0.append("<c:otherwise>");

        // A positive size adds a size attribute and stops the field class from being output.
        boolean isOutputFieldClass = true;
        int _size = (ditem != null) ? ditem.getSize() : 0;
        if (_size > 0)
            isOutputFieldClass = false;
        jspgen_ditem.gOutputInputFieldClass(sb0,id,((isMultipleFlag) ? null : cname),ditem,isOutputFieldClass);

        sb0.append("<input");
        sb0.append(gAttrTag("data-dojo-type","wagby/TextBox"));
        sb0.append(gAttrTag("type","text"));
        sb0.append(gAttrTag("id",labelid));
        sb0.append(gAttrTag("name",labelid));
        sb0.append(gAttrTag("class", "${__class}"));
        if (style != null && style.length() > 0)
            sb0.append(gAttrTag("style",style));
        if (_size > 0)
            sb0.append(gAttrTag("size",Integer.toString(_size)));
        boolean isAutocompleteFlag = (ditem != null) ? ditem.getAutocomplete() : false;
        if (!isAutocompleteFlag)
            sb0.append(gAttrTag("autocomplete","off"));
        if (ditem.getMaxlength() > 0) {
            sb0.append(gAttrTag("maxlength",ditem.getMaxlength()));
        }
        String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder)) {
            // The placeholder is stored as a resource and emitted as a message key.
            String rkey = JFCAppResourceGenerator.createValueResourceKey(id, ditem.getName() + ".placeholder", placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);
            sb0.append(" placeholder=\"");
            sb0.append("<fmt:message key='").append(rkey).append("'/>");
            sb0.append("\"");
        }
        sb0.append(" value=\"");
        sb0.append("<c:out value=\"${");
        sb0.append(getProperValueOfSelect(id, name));
        sb0.append("}\"/>\"");
        jspgen_ditem.gAppendControl(isReadOnlyFlag,isMultipleFlag,id,name,pitem,control,sb0);
        jspgen_ditem.gIMEStyle(ditem,sb0);

        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

        // A new creator is used so that maxHeight and required, set for the select, do not carry
        // over to the text box.
        scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sb0.append("/>");
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");

        // A true result means an open c:if now encloses the button; line 212 closes it, so the two
        // must stay paired.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag,id,name,pitem,control,sb0);

        StringBuilder elementId = new StringBuilder();
        elementId.append("btn");
        elementId.append(actionname);

        StringBuilder onclickCode = new StringBuilder();
        onclickCode.append("doSubmitForm(this.valueNode.form, 'action_").append(actionname).append("', true);");
        onclickCode.append("setScrollPosition(this.id);");

        final String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;
        // If the button tag throws, the stack trace is printed and the rest of the page still
        // renders.
        sb0.append("<% try { %>");
        sb0.append("<tags:display_button ");
        sb0.append("name=\"").append(elementId.toString()).append("\" ");
        sb0.append("messageKey=\"").append("__jfc_common.link.button.zipsync").append("\" ");
        sb0.append("type=\"button\" ");
        // enterKeyAction is passed to the button only when it is "changetab".
        if (StringUtils.isNotBlank(enterKeyAction) && "changetab".equals(enterKeyAction))
            sb0.append("enterKeyAction=\"").append(enterKeyAction).append("\" ");
        sb0.append("onclick=\"").append(onclickCode.toString()).append("\" ");
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            sb0.append("tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        sb0.append("/>");
        sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

        if (isControlTypeReadOnly) {
            sb0.append("</c:if>");
        }
        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        // Only notnull constraints without the warning flag are registered for submit checking.
        // pitem must be non-null here.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0;i < imic.length;i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull)imic[i]).getWarning())
                            jsman.addDoSubmitParameter("notnull",labelid,pitem);
                    }
                }
            }
            addCancelOfConstraintElement(mitem,labelid,pitem,ditem);
        }

        sb0.append("</div>");

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem),sb0);
            sb.append(sb0.toString());
        }
        else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),sb0.toString());
        }
    }

    @Override
    protected void gValueOf_combo(StringBuilder sb,Displayitem ditem,Modelitem sitem
                                ,Modelitem pitem,String id,boolean isChildFlag){
        String type = (ditem != null) ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        // Read-only items, whether by type or by flag, are handled entirely by
        // gValueOf_combo_readonly.
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()))
            isReadOnlyFlag = true;

        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb,ditem,sitem,pitem,id,isChildFlag);
            return;
        }

        String sname = createSelectName(ditem,sitem);

        if (id == null)
            id = getMatchTarget();

        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project,_name,pmodel);

        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model)
            refmodel = (Model)_irNode;

        if (tplman == null)
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));

        StringBuilder sb0 = new StringBuilder();

        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname,pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // A true result leaves a c:choose/c:when open; the block at line 359 closes it with the
        // read-only rendering in c:otherwise.
        boolean isControlTypeReadOnly_choose
                 = jspgen_ditem.gAppendControl_before_half_choose(false,id,sname,pitem,control,true,sb0);

        sb0.append("<div");
        // The field class goes on this div only when there is no pre or post string. Otherwise
        // appendPreAndPostString wraps the field in its own div.
        if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring()))
            sb0.append(gAttrTag("class",getFieldClass(cssLayout,ditem)));
        sb0.append(">");

        // エラーコードの取得
        sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\">");
        sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");

        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id",labelid));
        final String style = getStyle(pmodel, ditem, getActionType());
        final String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style) 
                && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("style", style));
        }

        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        String enterkeycode = getEnterKeyAction(ditem);
        // jsman is used here without a null check, so it must be set for combo output.
        if (enterkeycode != null)
            jsman.addJavaScriptInputCode(sitem.getName(),JavaScriptManager.InputCodeConfig.OnKeyDownCode, "\"" + enterkeycode + "\"");
        // When a reload is needed, a change submits the form. Condition models first switch
        // SENDACTION to action_Refresh.
        if (AppSchemaUtil.needsReload(project,refmodel,sitem)) {
            if ("condition".equals(refmodel.getType()))
                code.append("this.form.SENDACTION.name='action_Refresh';");
            code.append("buttonOff();");
            // Submit code is appended only if the onChange code does not already contain "submit".
            if (code.indexOf("submit") == -1)
                code.append("setScrollPosition(this.id);")
                    .append("this.valueNode.form.submit();");
        }
        if (code.length() > 0)
            jsman.addJavaScriptInputCode(sitem.getName(),JavaScriptManager.InputCodeConfig.OnChangeCode, "\"" + code.toString() + "\"");
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown", enterkeycode);
        scriptPropertyCreator.setProperty("maxHeight", "-1");

        if (jspgen_ditem.isRequired(pitem))
            scriptPropertyCreator.setProperty("required", "true");

        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());

        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create() + "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));

        sb0.append(gAttrTag("name",labelid));
        sb0.append(">");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(convertELId(id)).append(".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        sb0.append("<option ");
        // Options flagged noId get an empty value. Otherwise composite key parameters follow the
        // id.
        sb0.append("value=\"<c:if test=\"${!c.noId}\">");
        sb0.append("<c:out value=\"${c.id}\"/>");
        gAppendCompositeKeyParameter(sitem,sb0);
        sb0.append("</c:if>\" ");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>");
        sb0.append("><c:out value=\"${c.content}\"/>");
        sb0.append("</option>");

        sb0.append("</c:forEach>");
        sb0.append("</select>");
        sb0.append("</div>");

        if (isControlTypeReadOnly_choose) {
            sb0.append("</c:when>");

            sb0.append("<c:otherwise>");
            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${fn:length(");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            // With exactly one candidate, its content is shown as text. Otherwise only the chosen
            // candidates are shown.
            sb0.append(") == 1}\">");
            sb0.append("<c:out value=\"${");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append("[0].content");
            sb0.append("}\"/>"); 
            // The hidden input is emitted only for constraint targets, so the id is still posted.
            if (AppSchemaUtil.isConstraintTarget(smodel,sitem)) {
                sb0.append("<input type=\"hidden\" name=\"").append(labelid).append("\"")
                   .append(" value=\"<c:out value=\"${");
                sb0.append(convertELId(id)).append(".").append(convertELProperty(sname));
                sb0.append("[0].id").append("}\"/>").append("\">");
            }
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");
            sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("<c:out value=\"${c.content}\"/>");
            if (AppSchemaUtil.isConstraintTarget(smodel,sitem)) {
                sb0.append("<input type=\"hidden\" name=\"").append(labelid).append("\"")
                   .append(" value=\"<c:out value=\"${c.id}\"/>").append("\">");
            }
            sb0.append("</c:if>");
            sb0.append("</c:forEach>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }

        // This must run after the markup is complete, because it inserts the wrapper div at
        // position 0 and appends the closing div.
        appendPreAndPostString(ditem,labelid,sb0);

        addCancelOfConstraintElement(sitem,labelid,pitem,ditem);
 
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem),sb0);
            sb.append(sb0.toString());
        }
        else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),sb0.toString());
        }

    }

    /**
     * This returns null when ditem is null. A positive size becomes a width in em, placed before
     * the created style unless that style already contains "width". For example, size 10 with
     * "color:red;" gives "width: 10em;color:red;".
     */
    protected String getStyle(Model pmodel,Displayitem ditem,String actionType) {
        if (ditem == null)
            return null;

        StringBuilder style4size = null;
        if (ditem.getSize() > 0) {
            style4size = new StringBuilder();
            style4size.append("width: ").append(ditem.getSize()).append("em;");
        }

        String style = createStyle(pmodel, ditem, actionType);
        if (style4size == null)
            return style;
        if (StringUtils.isBlank(style))
            return style4size.toString();

        // Any occurrence of "width", including in "min-width", keeps the created style unchanged
        // and drops the size-based width.
        if (style.indexOf("width") < 0) {
            style4size.append(style);
            return style4size.toString();
        }
        return style;
    }

    @Override
    protected void appendPreAndPostString(Displayitem ditem, String labelid, StringBuilder sb0) {
        // Hidden items that are not read-only get neither string.
        if ("hidden".equals(ditem.getType())
         && !ditem.getReadonly())
            return;

        String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder sb1 = new StringBuilder();
            appendDiv4PreAndPostString(ditem, sb1);
            sb1.append("<span id=\"").append(labelid).append("_prestring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            sb1.append("<fmt:message key=\"" + rkey + "\"/>");
            sb1.append("</span>");
            // Inserting at 0 puts the wrapper div and prestring span ahead of everything built so
            // far.
            sb0.insert(0, sb1);
        }

        // File items get no poststring.
        if ("file".equals(ditem.getType()))
            return;

        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            // The wrapper div is inserted only once: by the prestring branch, or here when there
            // is no prestring.
            if (StringUtils.isBlank(prestring)) {
                StringBuilder sb1 = new StringBuilder();
                appendDiv4PreAndPostString(ditem, sb1);
                sb0.insert(0, sb1);
            }
            sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            sb0.append("<fmt:message key=\"" + rkey + "\"/>");
            sb0.append("</span>");
        }
        // This closes the wrapper div opened by either branch above.
        if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
            sb0.append("</div>");
        }
    }
}
