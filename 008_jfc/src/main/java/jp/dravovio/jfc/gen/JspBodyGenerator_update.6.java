package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the JSP body fragments for update-style value displays: combo boxes,
 * dual inputs and search buttons, along with the check handling that chooses
 * between organization and principal logic.
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base {

    protected Logger logger = LogManager.getLogger(JspBodyGenerator_update.class.getName());
    /**
     * This is read by createSearchButton and gValueOf_check, and must be assigned before either
     * runs.
     */
    protected Model smodel;

    protected void gValueOf_combo_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem pitem) {
        // This passes a null sitem and id, so id falls back to getMatchTarget().
        gValueOf_combo_readonly(sb, ditem, null, pitem, null, false);
    }

    protected void gValueOf_combo_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag) {
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
        }

        String sname = createSelectName(ditem, sitem);
        if (id == null) id = getMatchTarget();
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // set sb0
        StringBuilder sb0 = new StringBuilder();

        // isChoose is reset before the loop, and the fallback div below relies on it.
        sb0.append("<c:set var=\"isChoose\" value=\"${false}\"/>");
        sb0.append("<c:forEach var=\"" + sname + "\" items=\"${");
        sb0.append(convertELId(id) + "." + convertELProperty(sname));
        sb0.append("}\">");
        sb0.append("<c:if test=\"${");
        sb0.append(sname);
        sb0.append(".choose == true}\">");
        sb0.append("<c:set var=\"isChoose\" value=\"${true}\"/>");
        sb0.append("<div");
        // The id attribute is written only when sname has no child part. The name attribute is
        // always written.
        if (AppSchemaUtil.hasChildPart(sname) == false) {
            sb0.append(gAttrTag("id", "content_" + labelid));
        }
        sb0.append(gAttrTag("name", labelid));
        sb0.append(">");

        final String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            final String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            sb0.append("<fmt:message key=\"" + rkey + "\"/>");
        }
        sb0.append("<c:out value=\"${");
        sb0.append(sname + ".content}\"/>");
        final String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            final String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            sb0.append("<fmt:message key=\"" + rkey + "\"/>");
        }
        sb0.append("</div>");

        // This sits inside the choose test, so the hidden element is output only for the chosen
        // entry.
        gHiddenElementConsideringCompositeKey(labelid, sitem, sb0);

        sb0.append("</c:if>");

        sb0.append("</c:forEach>");

        // If no option is chosen, an empty div with the same id and name is still emitted, so the
        // element exists either way.
        sb0.append("<c:if test=\"${isChoose == false}\">");
        sb0.append("<div");
        if (AppSchemaUtil.hasChildPart(sname) == false) {
            sb0.append(gAttrTag("id", "content_" + labelid));
        }
        sb0.append(gAttrTag("name", labelid));
        sb0.append(">");
        sb0.append("</div>");
        sb0.append("</c:if>");

        // Without a template manager, the fragment is inlined into sb with a block tag. With one,
        // it is registered under "matchTarget.name" instead of being appended.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    @Override
    protected void gValueOf_dualinput(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem sitem,
                                    Modelitem pitem,
                                    String id,
                                    boolean isChildFlag) {
        String type = (ditem != null) ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        // An item counts as readonly if its type is "readonly" or its readonly flag is set.
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag) {
            gValueOf_dualinput_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }

        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
        }

        StringBuilder sb0 = new StringBuilder();

        String sname = createSelectName(ditem, sitem);
        if (id == null) id = getMatchTarget();
        final String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        final String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        Control control = null;
        // A control is looked up only for child items, taken from the readonly control of the
        // parent container item.
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            final String pname = AppSchemaUtil.getParentPart(pitem.getName());
            final Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // A true result means the before-half output opened a c:if around the editable select. The
        // branch after the select must close it, so the two calls have to stay paired.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

        sb0.append("<select data-dojo-type=\"dijit/form/ComboBox\" autoComplete=\"false\"");
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));

        // onChange
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

        // TABインデックス属性出力
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        // placeholder
        final String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder)) {
            final String rkey = JFCAppResourceGenerator.createValueResourceKey(id, ditem.getName() + ".placeholder", placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);
            sb0.append(" placeholder=\"")
                    .append("<fmt:message key='").append(rkey).append("'/>")
                    .append("\"");
        }

        // サイズ(横幅はスタイル属性に出力)
        int _size = (ditem != null) ? ditem.getSize() : 0;
        String style4size = null;
        if (_size > 0) style4size = "width: " + _size + "em;";
        String style = createStyle(pmodel, ditem, getActionType());
        final String stylePlace = ditem.getStylePlace();

        // The width from size is prepended only when the style has no "width" of its own. For
        // example, size 10 with style "color:red;" gives "width: 10em;color:red;". An empty style
        // becomes just the width.
        if (StringUtils.isEmpty(style) && style4size != null) {
            style = style4size;
        } else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
            style = style4size + style;
        }

        // サイズ・スタイル属性出力
        if (StringUtils.isNotBlank(style) && (StringUtils.isBlank(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("style", style));
        }
        sb0.append(">");

        // option
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(convertELId(id) + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        sb0.append("<option ");
        sb0.append("value=\"<c:out value=\"${c.id}\"/>\" ");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>");
        sb0.append(">");

        sb0.append("<c:out value=\"${c.content}\"/>");
        sb0.append("</option>");

        sb0.append("</c:forEach>");

        sb0.append("</select>");

        // 使用可否を表示ティブに連動
        if (isControlTypeReadOnly) {
            sb0.append("</c:if>");
            jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0, false, true);

            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");

            sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("<c:out value=\"${c.content}\"/>");
            sb0.append("</c:if>");

            sb0.append("</c:forEach>");
            sb0.append("</c:if>");
        }
        appendPreAndPostString(ditem, labelid, sb0);

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    protected void gValueOf_dualinput_readonly(StringBuilder sb,
                                             Displayitem ditem,
                                             Modelitem sitem,
                                             Modelitem pitem,
                                             String id,
                                             boolean isChildFlag) {
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
        }

        StringBuilder sb0 = new StringBuilder();

        String sname = createSelectName(ditem, sitem);
        if (id == null) id = getMatchTarget();
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // Every entry whose choose is 'true' is printed, one after another.
        sb0.append("<c:forEach var=\"_d\" items=\"${");
        sb0.append(id);
        sb0.append(".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        sb0.append("<c:if test=\"${_d.choose == 'true'}\">");
        sb0.append("<c:out value=\"${_d.content}\"/>");
        sb0.append("</c:if>");

        sb0.append("</c:forEach>");

        appendPreAndPostString(ditem, labelid, sb0);

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    @Override
    protected void gValueOf_check_search(StringBuilder sb,
                                       Displayitem ditem,
                                       Modelitem sitem,
                                       Modelitem pitem,
                                       String id,
    boolean isChildFlag) {

        // The checkbox output comes first, and the search button is appended after it.
        gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
        sb.append(createSearchButton(ditem, sitem, id, isChildFlag));
    }

    protected String createSearchButton(Displayitem ditem,
                                      Modelitem sitem,
                                      String id,
                                      boolean isChildFlag) {

        // With no display item, no button is produced.
        if (ditem == null) return "";

        boolean isRef = false;
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        // If there is no non-ref relation, the ref relation is used to set isRef, and is then
        // replaced by its related relation through smodel. The method returns "" if either lookup
        // finds nothing.
        if (relation == null) {
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);

            if (relation == null) {
                Object[] errobj = {null, sitem.getName()};
                logger.error(rman.getValue("value.null.relation", errobj));
                return "";
            }

            if ("ref".equals(relation.getType())) {
                isRef = true;
            }

            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            if (relation == null) return "";
        }

        // 選択単位をチェックボックスにするかどうか
        boolean isCheckboxMode = false;
        // Because && binds tighter than ||, checkbox mode applies when the relation type is
        // "check", or when the item is jgroupidjshparam and its UI is "search".
        if ("check".equals(relation.getType()) ||
                "jgroupidjshparam".equals(sitem.getName()) && "search".equals(relation.getUi())) {
            isCheckboxMode = true;
        }//of if

        // A ref relation in checkbox mode yields no search button.
        if (isRef && isCheckboxMode) {
            // ref Relationかつチェックボックス形式の場合は検索ボタンを出力しない
            return "";
        }//of if

        boolean isCondition = false;
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        // isCondition is set only when pmodel's idref resolves to a Model of type "condition".
        if (_node != null && _node instanceof Model) {
            refmodel = (Model) _node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }//of if
        }//of if

        String actionName = ditem.getAction();

        String functionName_actionParam = createJsFunctionName_actionParam(ditem);

        String label_id = "";
        String label_content = "";
        String label_content_displayed = "_displayed";

        String sname = createSelectName(ditem, sitem);
        // The child value name is used only for child items outside condition models. Otherwise
        // sname is converted to a Java variable name.
        String vname = (isChildFlag && !isCondition)//
                ? createValueOfName(ditem, sitem)//
                : convertJavaVariableString(sname);

        // 「ID」を保持する要素の名前属性の値
        if (id == null) {
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        } else {
            label_id = createNameAttributeValue_id(
                    getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
            label_content = createNameAttributeValue_content(
                    getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
        }//of if

        StringBuilder code = new StringBuilder();
        code.append("var actionName = '").append(actionName).append(".do");
        // The checkbox-mode flag is appended to the action URL. However, the onclick carrying this
        // code is attached only outside checkbox mode.
        if (isCheckboxMode) {
            code.append("?").append("jfc_use_cb").append("=true");
        }//of if
        code.append("'");

        String js_code = gJavaScript_actionParam(
                functionName_actionParam, ditem, actionName);

        // When an action-param function exists, its return value is concatenated to the URL, and
        // the function code is registered only once per name.
        if (StringUtils.isEmpty(js_code) == false) {
            code.append(" + ").append(functionName_actionParam).append("(this.valueNode.form, ");
            // The action-param function receives the row counter for child items outside condition
            // models, and 1 otherwise.
            if (isCondition == false && AppSchemaUtil.hasChildPart(ditem.getName())) {
                code.append("${__position.count}");
            } else {
                code.append("1");
            }//of if
            code.append(")");

            // JS関数コード追加
            if (jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam) == false) {
                jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
            }//of if
        }//of if
        code.append("; ");

        // openSearchWindow(actionName, targetNodeName, idField, displayField, columnName, properties)
        code.append("openSearchWindow");
        // The arguments are the target node name (id_sname), the id field name, the content field
        // name, the relation's rolecontent, and the window size.
        code.append("(actionName, '").append(id).append("_").append(sname).append("', '");
        code.append(label_id).append("', '");
        code.append(label_content).append("', '");
        code.append(relation.getRolecontent()).append("', ");
        code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
        code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");

        final String itemId = "btn_" + label_id;
        final String actionbuttonlabel = (ditem != null) ? ditem.getActionbuttonlabel() : null;
        String actionbuttonlabel_key = null;
        // A null or empty label falls back to the common search-link key. A custom label gets its
        // own resource entry.
        if (actionbuttonlabel == null || actionbuttonlabel.length() == 0) {
            actionbuttonlabel_key = "__jfc_common.search.link";
        } else {
            actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
            JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
        }

        final String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction() : null;
        StringBuilder sb = new StringBuilder();
        // A scriptlet try/catch wraps the button tag, so an exception while rendering it prints a
        // stack trace instead of propagating out of the scriptlet.
        sb.append("<% try { %>").append("<tags:display_button");
        sb.append(" name=\"").append(addSpecialIdentifier(itemId)).append("\"");
        sb.append(" messageKey=\"").append(actionbuttonlabel_key).append("\"");
        sb.append(" type=\"button\"");

        // ENTERキー処理
        if (StringUtils.isNotBlank(enterKeyAction)) {
            sb.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
        }

        if (!isCheckboxMode) {
            sb.append(" onclick=\"").append(code.toString()).append("\"");
        }//of if

        // TABインデックス属性出力
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            sb.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        }

        sb.append(" iconClass=\"fas fa-search\"");
        sb.append(" showLabel=\"false\"");
        sb.append("/>")
                .append("<% } catch (Exception e) { e.printStackTrace(); } %>");

        // The shared search-window helpers are registered once per name, whatever mode the button
        // is in.
        String functionName = "openSearchWindow";
        // JS関数コード追加
        if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
            jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
        }//of process

        functionName = "getSearchListTarget";
        if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
            jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_getSearchListTarget());
        }//of process

        return sb.toString();
    }

    @Override
    protected void gValueOf_check(StringBuilder sb,
                                Displayitem ditem,
                                Modelitem sitem,
                                Modelitem pitem,
                                String id,
    boolean isChildFlag) {
        if (id == null) id = getMatchTarget();
        // The model id is mainmodelidref when that is not blank, and otherwise smodel's own id.
        // smodel is dereferenced here, so it must be set before this call.
        final String mid = (StringUtils.isBlank(smodel.getMainmodelidref())) ? smodel.getId() : smodel.getMainmodelidref();
        // Only the jprincipalId item of a juser-based model takes the principal branch. Every
        // other item takes the org branch.
        if (smodel != null && "juser".equals(mid) && ditem != null && "jprincipalId".equals(ditem.getName())) {
            gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag);
        } else {
            gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
        }
    }
}
