package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;

import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2 {

    protected Model smodel;

    protected void gValueOf_autokey(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem mitem,
                                    Modelitem pitem,
                                    String id) {
        if (id == null) {
            id = getMatchTarget();
        }

        // When ditem is null, pitem must be non-null because its name is used instead.
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;

        Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
        Control control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);

        if (tplman == null) {
            sb.append(comment("gValueOf (autokey)"));
        }

        StringBuilder sb0 = new StringBuilder();

        sb0.append("<input");
        sb0.append(gAttrTag("type", "hidden"));
        sb0.append(gAttrTag("name", labelid));
        // The hidden input's value is produced by a nested c:out tag, which JSP evaluates before
        // the page is sent.
        sb0.append(" value=\"<c:out value=\"${");
        sb0.append(convertELId(pname));
        sb0.append(".");
        sb0.append(convertELProperty(cname));
        sb0.append(".content}\"/>\"");
        sb0.append("/>");

        sb0.append("<div style=\"display: flex; align-items: center; justify-content: center;\">");
        sb0.append("<div");
        // Styles from createStyle are appended after the fixed width, so a repeated property there
        // overrides it under normal CSS rules.
        String style = "margin-right:4px; text-align:left; width: 2.0em;";

        String style0 = createStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style0)) {
            style += style0;
        }

        sb0.append(gAttrTag("style", style));
        sb0.append(">");

        sb0.append("<c:out value=\"${");

        sb0.append(convertELId(pname));
        sb0.append(".");
        sb0.append(convertELProperty(cname));
        sb0.append(".content}\"/>");

        sb0.append("</div>");

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }

        gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);

        // This closes the flex wrapper opened in sb0, but it is appended to sb after the
        // gSetAutoKey output, so that output lies inside the wrapper only when sb0 was appended to
        // sb first.
        sb.append("</div>");
    }

    @Override
    protected void gValueOf_textarea(StringBuilder sb,
                                     Displayitem ditem,
                                     Modelitem mitem,
                                     Modelitem pitem,
                                     String id) {

        if (tplman == null) {
            sb.append(comment("gValueOf_textarea"));
        }

        StringBuilder sb0 = new StringBuilder();

        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

        String name = createSelectName(ditem, mitem);

        if (id == null) {
            id = getMatchTarget();
        }

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

        // For a child item the parent item's read-only control is used only when the item itself
        // has none.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (control == null && hasChild) {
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
            if (ditem.getReadonly()) {
                isReadOnlyFlag = true;
            }
        }

        if (isMultipleFlag) {
            labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
        }

        // ditem is dereferenced here without a null check, so this method needs a non-null ditem
        // even though earlier lines allow null.
        if (!"rtextarea".equals(ditem.getType())) {
            String prestring = ditem.getPrestring();
            if (StringUtils.isNotBlank(prestring)) {
                StringBuilder sb1 = new StringBuilder();
                appendDiv4PreAndPostString(ditem, sb1);

                sb1.append("<span");
                sb1.append(">");
                String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
                JFCAppResourceGenerator.put(rkey, prestring);
                sb1.append("<fmt:message key=\"" + rkey + "\"/>");
                sb1.append("</span>");

                // Inserted at index 0 so the prestring comes before any multiple-item markup
                // already in sb0.
                sb0.insert(0, sb1);
            }
        }

        String formname = action.getType() + action.getIdref() + "_p";

        // Only a read-only rtextarea uses the superclass rendering. An editable rtextarea and a
        // plain textarea go through jspgen_ditem.
        if ("rtextarea".equals(ditem.getType())&& isReadOnlyFlag) {
            super.gValueOf_rtextarea(sb0, ditem, mitem, pitem, id);
        } else {
            jspgen_ditem.gValueOf_textarea(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag,
                                           control, formname, hiddenlist);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        if (!"rtextarea".equals(ditem.getType())) {
            String prestring = ditem.getPrestring();
            String poststring = ditem.getPoststring();
            if (StringUtils.isNotBlank(poststring)) {
                // The pre/post wrapper div is opened once. If there is no prestring, it is opened
                // here for the poststring alone, and it is closed below when either string is
                // present.
                if (StringUtils.isBlank(prestring)) {
                    StringBuilder sb1 = new StringBuilder();
                    appendDiv4PreAndPostString(ditem, sb1);
                    sb0.insert(0, sb1);
                }

                sb0.append("<span");
                sb0.append(">");
                String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
                JFCAppResourceGenerator.put(rkey, poststring);
                sb0.append("<fmt:message key=\"" + rkey + "\"/>");
                sb0.append("</span>");
            }

            if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
                sb0.append("</div>");
            }
        }

        // A notnull submit check is registered for each Notnull constraint without the warning
        // flag. Warning-only constraints add no submit check.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (((Notnull)imic[i]).getWarning() == false) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);
                        }
                    }
                }
            }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        // rtextarea items are recorded in hiddenlist after their markup is built.
        if ("rtextarea".equals(ditem.getType())) {
            hiddenlist.add(ditem);
        }

        if ("textarea".equals(ditem.getType())) {
            Fbutton[] fbuttons =
                AppSchemaUtil.getFbutton(ditem);
            LinkedList<Fbutton> leftButtons = null;
            Map<String, String> leftButtonContent = null;

            for (Fbutton fbutton : fbuttons) {
                String uifunctionid =
                    fbutton.getId();
                if (StringUtils.isNotBlank(uifunctionid)) {
                    String position = null;

                    String uifunction_layout =
                    fbutton.getLayout();
                    if (StringUtils.isNotBlank(uifunction_layout)) {
                        // "field-left" and "group-left" both give position "left". A layout with
                        // neither prefix leaves position null, and the button is skipped.
                        if (uifunction_layout.startsWith("field-")) {
                            position =
                                    uifunction_layout.substring("field-".length());
                        } else if (uifunction_layout.startsWith("group-")) {
                            position =
                                    uifunction_layout.substring("group-".length());
                        }
                    }

                    if (position != null) {
                        // Left buttons are pushed with addFirst and later each is inserted at
                        // index 0, so the two reversals cancel. For example, with A then B
                        // declared, the list is [B, A], inserting B then A gives "A B", which
                        // keeps the declared order.
                        if ("left".equals(position)) {
                            if (leftButtons == null) {
                                leftButtons = new LinkedList<Fbutton>();
                                leftButtonContent = new HashMap<String, String>();
                            }

                            leftButtons.addFirst(fbutton);
                        }

                        Uifunction uifunction =
                            AppSchemaUtil.getUifunction(action, uifunctionid);
                        String itemname =
                            getItemnameFromFbutton(uifunctionid);
                        // Only buttons whose item name matches this display item are rendered.
                        // Others are skipped here, though a left one was already added to
                        // leftButtons.
                        if (itemname.equals(ditem.getName())) {
                            String bid =
                                uifunctionid;

                            // For child items the id gets ${__position.count} appended so each
                            // repeated row's button has its own id.
                            if (AppSchemaUtil.hasChildPart(bid)) {
                                bid = bid.replace("/", convertJavaVariableString("/"));
                                bid = bid + "_${__position.count}";
                            }

                            String bname =
                                fbutton.getName();

                            StringBuilder ssb = new StringBuilder();
                            ssb.append("<button data-dojo-type=\"wagby/Button\"");

                            ssb.append(gAttrTag("id", bid));
                            ssb.append(gAttrTag("type", "button"));
                            ssb.append(gAttrTag("name", "btn_" + bid));

                            String script =
                                createUifunctionScript(pitem, pmodel, uifunction);
                            if (script != null) {
                                ssb.append(gAttrTag("onClick", script));
                            }

                            ssb.append(">");

                            String rkey =
                                JFCAppResourceGenerator.createModelResourceKey(smodel.getId(),
                                                                               itemname + "." + uifunctionid.substring(itemname.length() + 1), ditem.getName());
                            JFCAppResourceGenerator.put(rkey, bname);
                            ssb.append("<fmt:message key=\"");
                            ssb.append(rkey);
                            ssb.append("\"/>");
                            ssb.append("</button>");

                            if ("right".equals(position)) {
                                sb0.append(ssb);
                            } else {
                                if ("left".equals(position)) {
                                    leftButtonContent.put(uifunctionid, ssb.toString());
                                } else {
                                    // Any other position is collected in the shared
                                    // buttonLayoutMap under a placeholder key, e.g. "top" gives
                                    // "$$$EXPAND_top_$$$". Buttons from several items accumulate
                                    // under the same key.
                                    String key =
                                        "$$$EXPAND_" + position + "_$$$";
                                    StringBuilder _sb = buttonLayoutMap.get(key);
                                    if (_sb == null) {
                                        _sb = new StringBuilder();

                                        buttonLayoutMap.put(key, _sb);
                                    }

                                    _sb.append(ssb);
                                }
                            }
                        }
                    }
                }
            }

            if (leftButtons != null) {
                for (Fbutton fbutton : leftButtons) {
                    String uifunctionid =
                        fbutton.getId();
                    String content = leftButtonContent.get(uifunctionid);

                    // Each insert goes at position 0, ahead of the prestring block and the field,
                    // so left buttons end up before everything else in this field.
                    sb0.insert(0, content);
                }
            }
        }

        // Without a template manager the markup is written inline inside a block tag. Otherwise it
        // is stored under "target.name".
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    protected void gValueOf_zipcode(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem mitem,
                                    Modelitem pitem,
                                    Zipcodeinfo zipcodeinfo,
                                    String id) {

        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode"));
        }

        StringBuilder sb0 = new StringBuilder();

        sb0.append("<div");
        sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
        sb0.append(">");

        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null) {
            if (_node instanceof Model) {
                if ("condition".equals(((Model)_node).getType())) {
                    isCondition = true;
                }
            }
        }

        String name = createSelectName(ditem, mitem);
        // Child items outside a condition model get a per-row name with ${__position.count}.
        // Condition models always use the plain converted name.
        String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);

        String actionname = ditem != null ? ditem.getAction() : "";
        if (actionname == null || actionname.length() == 0) {
            actionname = "Zipcode";
        }
        actionname += "_" + vname;

        if (id == null) {
            id = getMatchTarget();
        }

        // When ditem is null, pitem must be non-null because its name is used instead.
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

        // Only child items take the read-only control from their parent item. Otherwise control
        // stays null.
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
            if (ditem.getReadonly()) {
                isReadOnlyFlag = true;
            }
        }

        if (isMultipleFlag) {
            labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
        }

        StringBuilder cout_stmt = new StringBuilder("<c:out value=\"${");
        // A child item uses the parent part name as is, while a top-level item uses the converted
        // model id as the EL root.
        if (hasChild) {
            cout_stmt.append(pname);
        } else {
            cout_stmt.append(convertJavaVariableString(pmodel.getId()));
        }

        cout_stmt.append(".");
        cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
        cout_stmt.append(".content");
        cout_stmt.append("}\"/>");

        // In read-only mode the value is shown as text and still submitted through a hidden input.
        if (isReadOnlyFlag) {
            sb0.append(cout_stmt);
            sb0.append("<input");
            sb0.append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("name", labelid));
            // The value is single-quoted because cout_stmt itself contains double quotes.
            sb0.append(" value='");
            sb0.append(cout_stmt);
            sb0.append("' >");
        } else {
            gValueOf_zipcode_editable(ditem, pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag,
                                      cout_stmt);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (((Notnull)imic[i]).getWarning() == false) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);
                        }
                    }
                }
            }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        // Closes the field div opened at the start of sb0.
        sb0.append("</div>");
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    private void gValueOf_zipcode_editable(Displayitem ditem, Modelitem pitem,
                                           Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0, String name,
                                           String labelid, Control control, boolean isMultipleFlag,
                                           StringBuilder cout_stmt) {
        boolean isReadOnlyFlag = false;

        jspgen_ditem.gAppendControl(false, isMultipleFlag,
                                    id, name, pitem, control, false, cout_stmt.toString(), null, false, sb0);

        String addressfieldlabelid = AppSchemaUtil.createNameAttribute(this.project, zipcodeinfo.getAddressfield(), this.pmodel);

        // The closing </c:if> at the end is appended only when this returns true.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem,
                                                                                control, sb0);

        sb0.append("<div");
        sb0.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("target", "'" + addressfieldlabelid + "'");
        scriptPropertyCreator.setProperty("value", "'" + cout_stmt.toString() + "'");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

        // tabIndex is passed only for positive values or -1. Zero and other negatives leave the
        // browser default.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }

        if (jspgen_ditem.isRequired(pitem)) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        String style = createStyle(pmodel, ditem, getActionType());

        // placeをチェックする
        String stylePlace = ditem.getStylePlace();

        // The style goes on the combo box only when no place is set, or the place is "centerfield"
        // or "all".
        if (style != null && style.length() > 0 &&
            (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("style", style));
        }

        sb0.append("></div>");

        if (isControlTypeReadOnly) {
            sb0.append("</c:if>");
        }
    }

}
