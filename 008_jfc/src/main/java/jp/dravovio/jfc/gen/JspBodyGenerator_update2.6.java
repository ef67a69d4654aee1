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
 * Generates JSP fragments for update screens: read-only combo values, dual-input combo boxes, and
 * check lists with a search button.
 */
public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2 {
  
  protected Logger logger =
      LogManager.getLogger(JspBodyGenerator_update2.class.getName());

  /**
   * Used to resolve ref relations for search buttons and to detect the "juser" model.
   * gValueOf_check accepts it being null.
   */
  protected Model smodel;
  
  protected void gValueOf_combo_readonly(
      StringBuilder sb, Displayitem ditem, Modelitem pitem) {
    // Passes no select item and no id, so the id falls back to the match target and the item is
    // not treated as a child.
    gValueOf_combo_readonly(sb, ditem, null, pitem, null, false);
  }
  
  protected void gValueOf_combo_readonly(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {

    // The explanatory comment is emitted only for direct output. Template output carries its own
    // marker instead.
    if (tplman == null) {
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
    }

    String sname = createSelectName(ditem, sitem);
    if (id == null) {
      id = getMatchTarget();
    }

    String _name = (ditem != null) ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    StringBuilder sb0 = new StringBuilder();

    // isChoose records whether any entry is chosen, so the fallback at 85 can emit an empty field
    // when none is.
    sb0.append("<c:set var=\"isChoose\" value=\"${false}\"/>");
    sb0.append("<c:forEach var=\"").append(sname).append("\" items=\"${");
    sb0.append(convertELId(id)).append(".").append(convertELProperty(sname));
    sb0.append("}\">");
    sb0.append("<c:if test=\"${").append(sname).append(".choose == true}\">");
    sb0.append("<c:set var=\"isChoose\" value=\"${true}\"/>");
    sb0.append("<div");
    // The id attribute is written only when sname has no child part. Otherwise only the name
    // identifies the element.
    if (AppSchemaUtil.hasChildPart(sname) == false) {
      sb0.append(gAttrTag("id", "content_" + labelid));
    }
    sb0.append(gAttrTag("name", labelid));
    sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
    sb0.append(">");

    // handle prestring
    String prestring = ditem.getPrestring();
    if (StringUtils.isNotBlank(prestring)) {
      String rkey = JFCAppResourceGenerator.createMessageResourceKey(
          "prestring", prestring, this);
      JFCAppResourceGenerator.put(rkey, prestring);
      sb0.append("<fmt:message key=\"" + rkey + "\"/>");
    }
    
    sb0.append("<c:out value=\"${").append(sname).append(".content}\"/>");
    
    // handle poststring
    String poststring = ditem.getPoststring();
    if (StringUtils.isNotBlank(poststring)) {
      String rkey = JFCAppResourceGenerator.createMessageResourceKey(
          "poststring", poststring, this);
      JFCAppResourceGenerator.put(rkey, poststring);
      sb0.append("<fmt:message key=\"" + rkey + "\"/>");
    }
    
    sb0.append("</div>");

    // add the hidden element
    gHiddenElementConsideringCompositeKey(labelid, sitem, sb0);

    sb0.append("</c:if>");
    sb0.append("</c:forEach>");
    // This empty div repeats the attributes of the one at 50 so the field element exists even with
    // no chosen entry. Keep both in sync.
    sb0.append("<c:if test=\"${isChoose == false}\">");
    sb0.append("<div");
    if (AppSchemaUtil.hasChildPart(sname) == false) {
      sb0.append(gAttrTag("id", "content_" + labelid));
    }
    sb0.append(gAttrTag("name", labelid));
    sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
    sb0.append("></div>");
    sb0.append("</c:if>");

    // Without a template manager, the fragment is wrapped in a block tag and appended to sb. With
    // one, it is stored under "matchTarget.itemName".
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    }
    else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(
          getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }

  @Override
  protected void gValueOf_dualinput(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {

    String type = (ditem != null) ? ditem.getType() : "";
    boolean isReadOnlyFlag = false;
    // A null ditem gives type "" and is treated as editable.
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
    if (id == null) {
      id = getMatchTarget();
    }

    String _name = (ditem != null) ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    Control control = null;
    // For an item with a child part, the readonly control is taken from its container item.
    // Otherwise control stays null.
    if (AppSchemaUtil.hasChildPart(pitem.getName())) {
      String pname = AppSchemaUtil.getParentPart(pitem.getName());
      Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(container);
    }
    // When this returns true it has opened a JSTL condition around the editable select; the
    // "</c:if>" at 215 closes it, and the second call there opens the alternative branch that 225
    // closes. Keep this pairing and order intact or the generated JSP will not nest.
    boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(
        false, id, sname, pitem, control, true, sb0);

    // append the composite HTML element
    sb0.append("<div");
    sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
    sb0.append(">");
    sb0.append("<select data-dojo-type=\"dijit/form/ComboBox\" autoComplete=\"false\"");
    sb0.append(gAttrTag("id", labelid));
    sb0.append(gAttrTag("name", labelid));

    StringBuilder sb_idtmp = new StringBuilder();
    sb_idtmp.append(jspgen_ditem.gSetOnChangeEvent(ditem));
    ScriptPropertyCreator _spc = new ScriptPropertyCreator();
    _spc.setProperty("onChange", sb_idtmp.toString());

    // add Enter Key event handler
    _spc.setProperty("onKeyDown", getEnterKeyAction(ditem));
    
    // add tabIndex attribute
    if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
      _spc.setProperty("tabIndex", ditem.getTabindex());
    }

    sb0.append(gAttrTag("data-dojo-props", _spc.create()));

    // set default value of placeholder 
    String placeholder = ditem.getPlaceholder();
    if (StringUtils.isNotBlank(placeholder)) {
      String rkey =
          JFCAppResourceGenerator.createValueResourceKey(
              id, ditem.getName() + ".placeholder", placeholder);
      JFCAppResourceGenerator.put(rkey, placeholder);
      sb0.append(" placeholder=\"");
      // Single quotes are used because this tag sits inside the double-quoted placeholder
      // attribute.
      sb0.append("<fmt:message key='").append(rkey).append("'/>");
      sb0.append("\"");
    }

    // Example: size 10 gives "width: 10em;". With an empty style, that becomes the style. With a
    // style such as "color: red;", it is prepended as "width: 10em;color: red;". Any occurrence of
    // "width" in the style, including "max-width", suppresses the size.
    int _size = (ditem != null) ? ditem.getSize() : 0;
    String style4size = null;
    if (_size > 0) {
      style4size = "width: " + _size + "em;";
    }
    String style = createStyle(pmodel, ditem, getActionType());
    String stylePlace = ditem.getStylePlace();
    // compose the style, putting the width from the size first
    if (StringUtils.isEmpty(style) && (style4size != null)) {
      style = style4size;
    }
    else if (StringUtils.isNotEmpty(style) && (style4size != null) && (style.indexOf("width") < 0)) {
      style = style4size + style;
    }
    // The style is applied only when stylePlace is blank, "centerfield" or "all".
    if (StringUtils.isNotBlank(style)
        && (StringUtils.isBlank(stylePlace) ||
            "centerfield".equals(stylePlace) ||
            "all".equals(stylePlace))) {
      sb0.append(gAttrTag("style", style));
    }

    sb0.append(">");
    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
    sb0.append(convertELId(id) + ".");
    sb0.append(convertELProperty(sname)).append("}\">");
    sb0.append("<option ");
    sb0.append("value=\"<c:out value=\"${c.id}\"/>\" ");
    sb0.append("<c:if test=\"${c.choose == 'true'}\">");
    sb0.append("selected=\"selected\"");
    sb0.append("</c:if>");
    sb0.append("><c:out value=\"${c.content}\"/>");
    sb0.append("</option>");
    sb0.append("</c:forEach>");
    sb0.append("</select>");
    
    if (isControlTypeReadOnly) {
      sb0.append("</c:if>");
      jspgen_ditem.gAppendControl_before_half(
          false, id, sname, pitem, control, true, sb0, false, true);
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
      sb0.append(convertELId(id) + ".");
      sb0.append(convertELProperty(sname)).append("}\">");
      sb0.append("<c:if test=\"${c.choose == 'true'}\">");
      sb0.append("<c:out value=\"${c.content}\"/>");
      sb0.append("</c:if>");
      sb0.append("</c:forEach>");
      sb0.append("</c:if>");
    }
    
    appendPreAndPostString(ditem, labelid, sb0);
    sb0.append("</div>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    }
    else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(
          getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }
  
  protected void gValueOf_dualinput_readonly(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {

    if (tplman == null) {
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
    }

    StringBuilder sb0 = new StringBuilder();

    String sname = createSelectName(ditem, sitem);
    if (id == null) {
      id = getMatchTarget();
    }

    String _name = (ditem != null) ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    
    sb0.append("<c:forEach var=\"_d\" items=\"${");
    sb0.append(id).append(".");
    sb0.append(convertELProperty(sname)).append("}\">");
    sb0.append("<c:if test=\"${_d.choose == 'true'}\">");
    sb0.append("<c:out value=\"${_d.content}\"/>");
    sb0.append("</c:if>");
    sb0.append("</c:forEach>");
    appendPreAndPostString(ditem, labelid, sb0);

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    }
    else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(
          getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }
  
  @Override
  protected void gValueOf_check_search(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {
    
    // The check list and the search button are wrapped in inline-block divs so they render side by
    // side.
    sb.append("<div style=\"display: inline-block;\">");
    gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
    sb.append("</div>");
    
    sb.append("<div style=\"display: inline-block;\">");
    sb.append(createSearchButton(ditem, sitem, id, isChildFlag));
    sb.append("</div>");
  }
  
  protected String createSearchButton(
      Displayitem ditem, Modelitem sitem, String id, boolean isChildFlag) {
    
    // Without a display item there is no button, so an empty string is returned.
    if (ditem == null) {
      return "";
    }
    
    // A non-ref relation is preferred. For a ref relation, the related relation is resolved
    // through smodel. A missing relation logs an error, and an unresolved ref returns silently.
    // Both yield no button.
    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
    if (relation == null) {
      relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
      if (relation == null) {
        Object[] errobj = { null, sitem.getName() }; 
        logger.error(rman.getValue("value.null.relation", errobj));
        return "";
      }
      relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
      if (relation == null) {
        return "";
      }
    }
    
    // determine the search mode
    boolean isCheckboxMode = false;
    // In checkbox mode the action URL gets "jfc_use_cb=true", and no onclick is emitted on the
    // button (see 425), so the composed handler code is not attached.
    if ("check".equals(relation.getType()) && "search".equals(relation.getUi())) {
      isCheckboxMode = true;
    }
    
    // check whether the referenced model is a condition model
    boolean isCondition = false;
    Model refmodel = null;
    IRNode _node = pmodel.getIdrefAsIRNode();
    if (_node != null && _node instanceof Model) {
      refmodel = (Model)_node;
      if ("condition".equals(refmodel.getType())) {
        isCondition = true;
      }
    }
    
    // action of search
    String actionName = ditem.getAction();
    
    String functionName_actionParam = createJsFunctionName_actionParam(ditem);
    
    String label_id = "";
    String label_content = "";
    String label_content_displayed = "_displayed";
    
    // create the part name
    String sname = createSelectName(ditem, sitem);
    // Child items in a non-condition model use the value-of name. Otherwise the select name is
    // converted to a Java variable name.
    String vname = (isChildFlag && !isCondition) ? createValueOfName(ditem, sitem)
                                                 : convertJavaVariableString(sname);
    
    // composite label ID
    if (id == null) {
      id = getMatchTarget();
      label_id = createNameAttributeValue_id(id, vname);
      label_content = createNameAttributeValue_content(id, vname);
    }
    else {
      label_id =
          createNameAttributeValue_id(
              getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
      label_content =
          createNameAttributeValue_content(
              getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
    }

    // compose event handler code
    StringBuilder code = new StringBuilder();
    // Example: action "showList" in checkbox mode yields "var actionName =
    // 'showList.do?jfc_use_cb=true'".
    code.append("var actionName = '").append(actionName).append(".do");
    if (isCheckboxMode) {
      code.append("?").append("jfc_use_cb").append("=true");
    }
    code.append("'");
    
    // get the code of the action parameter for the JavaScript function
    String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
    // if js_code has a value, add event handler code as "+ parameter code + "
    if (!StringUtils.isEmpty(js_code)) {
      // call parameter function
      code.append(" + ").append(functionName_actionParam).append("(this.valueNode.form, ");
      // The parameter function receives the form and a row number: always 1 for condition models
      // or items without a child part, otherwise the current row position.
      if (isCondition || !AppSchemaUtil.hasChildPart(ditem.getName())) {
        code.append("1");
      }
      else {
        code.append("${__position.count}");
      }
      code.append(")");
      
      // check for duplicate call of the function & add the function if no duplicate
      if (jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam) == false) {
        jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
      }
    }
    
    code.append("; ");
    code.append("openSearchWindow");
    // Arguments are the action, "id_sname", the label and content element ids, the relation's role
    // content and the window size.
    code.append("(actionName, '").append(id).append("_").append(sname).append("', '");
    code.append(label_id).append("', '");
    code.append(label_content).append("', '");
    code.append(relation.getRolecontent()).append("', ");
    code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
    code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");
    
    // append the element
    String itemId = "btn_" + label_id;
    
    String actionbuttonlabel = (ditem != null) ? ditem.getActionbuttonlabel() : null;
    String actionbuttonlabel_key = null;
    // A null or empty label falls back to the common search link key. A custom label is registered
    // as a new resource.
    if (actionbuttonlabel == null || actionbuttonlabel.length() == 0) {
      actionbuttonlabel_key = "__jfc_common.search.link";
    }
    else {
      actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
      JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
    }
    
    String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction() : null;

    StringBuilder sb = new StringBuilder();
    // An exception thrown while rendering the button tag is printed, and the rest of the page
    // still renders.
    sb.append("<% try { %>");
    sb.append("<tags:display_button");
    sb.append(" name=\"").append(addSpecialIdentifier(itemId)).append("\"");
    sb.append(" messageKey=\"").append(actionbuttonlabel_key).append("\"");
    sb.append(" type=\"button\"");
    // add Enter Key action
    if (StringUtils.isNotBlank(enterKeyAction)) {
      sb.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
    }
    // add event handler
    if (isCheckboxMode == false) {
      sb.append(" onclick=\"").append(code.toString()).append("\"");
    }
    // add tabIndex attribute
    if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
      sb.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
    }
    sb.append("/>");
    sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
    
    // These helper functions are registered whenever a button is built, including in checkbox
    // mode.
    String functionName = "openSearchWindow";
    if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
      jsman.addJavaScriptFunctionCode(
          functionName, JavaScriptManager.gJavaScript_openSearchWindow());
    }
    
    functionName = "getSearchListTarget";
    if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
      jsman.addJavaScriptFunctionCode(
          functionName, JavaScriptManager.gJavaScript_getSearchListTarget());
    }
    
    return sb.toString();
  }
  
  @Override
  protected void gValueOf_check(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {

    if (id == null) {
      id = getMatchTarget();
    }

    // Only the jprincipalId item of the "juser" model gets the principal-specific rendering.
    // Everything else uses the regular check output.
    if (smodel != null && "juser".equals(smodel.getId())
      && ditem != null && "jprincipalId".equals(ditem.getName())) {
      gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag);
    }
    else {
      gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
    }
  }
  
}
