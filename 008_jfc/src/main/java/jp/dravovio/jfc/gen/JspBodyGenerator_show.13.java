package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import org.apache.commons.lang3.StringUtils;

/**
 * Generates the JSP body for the show screen: rich text areas,
 * multiple-value output, dual inputs and combo or search values.
 */
public class JspBodyGenerator_show extends JspBodyGenerator {

  /**
   * <br>多行の情報を表示する
   */
  protected void gValueOf_rtextarea(StringBuilder sb, Displayitem ditem,
                                    Modelitem mitem, Modelitem pitem, String id){
    // The comment header is written only when no template manager is set, matching the output
    // routing at the end.
    if (tplman == null)
      sb.append(comment("gValueOf_rtextarea"));
    StringBuilder sb0 = new StringBuilder();

    String name = createSelectName(ditem, mitem);
    String relax_name = convertELProperty(name);
    
    if (id == null)
      id = getMatchTarget();

    String __name = (ditem!=null)? ditem.getName(): pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);

    boolean isMultipleFlag = mitem.getMultiple();
    // For multiple items the label id gets an index suffix taken from the JSTL varStatus count,
    // which starts at 1. The brackets pass through convertJavaVariableString, so the index is
    // wrapped in their converted form.
    if (isMultipleFlag) {
      StringBuilder buf = new StringBuilder(labelid);
      buf.append(convertJavaVariableString("["));
      buf.append("${__pos.count}");
      buf.append(convertJavaVariableString("]/@content"));
      labelid = buf.toString();
    }

    boolean containerFlag = false;
    if(AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()){
      containerFlag = true;
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
      sb0.append("}\">");
    }
    sb0.append("<div");
    sb0.append(gAttrTag("id", "content_" + labelid));
    sb0.append(gAttrTag("name", labelid));
    sb0.append(">");

    // Value path examples for relax_name "memo": in a container it is "c.memo", plus ".content"
    // when updating a list. For a multiple item it is "<id>.content". Otherwise it is
    // "<id>.memo.content".
    StringBuilder sb1 = new StringBuilder();
    if(containerFlag){
      sb1.append("c");
    }else{
      sb1.append(convertELId(id));
    }
    if(isListModelProcess()){
      sb1.append("."+relax_name);
      if (isUpdateList()) {
        sb1.append(".content");
      }
    }else if(isMultipleFlag){
      sb1.append(".content");
    }else{
      sb1.append("."+relax_name+".content");
    }
    String key = sb1.toString();

    String prestring = ditem.getPrestring();
    if(StringUtils.isNotBlank(prestring)){
      StringBuilder sb2 = new StringBuilder();
      sb2.append("<span id=\"").append(labelid).append("_prestring").append("\">");
      String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
      JFCAppResourceGenerator.put(rkey, prestring);
      sb2.append("<fmt:message key=\"" + rkey + "\"/>");
      sb2.append("</span>");
      // Inserting at position 0 puts the prestring ahead of everything built so far, including the
      // opening c:forEach. It is therefore emitted once, outside the loop. The poststring, by
      // contrast, is appended before the closing c:forEach and repeats for each element.
      sb0.insert(0, sb2);
    }
    
    int maxlength = ditem.getMaxlength();
    // Values longer than maxlength are cut and "..." is appended. With maxlength 10, a
    // 15-character value shows its first 10 characters followed by "...". A maxlength of 0 or less
    // shows the full value.
    if (maxlength > 0) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${fn:length(");
      sb0.append(key);
      sb0.append(") > ");
      sb0.append(maxlength);
      sb0.append("}\">");
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append("fn:substring(");
      sb0.append(key);
      sb0.append(", 0, ");
      sb0.append(Math.max(0, maxlength));
      sb0.append(")");
      sb0.append("}...\"/>");
      sb0.append("</c:when>");
      sb0.append("<c:otherwise>");
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    } else {
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
    }
    gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}", mitem);
    sb0.append("</div>");

    String poststring = ditem.getPoststring();
    if(StringUtils.isNotBlank(poststring)){
      sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
      String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
      JFCAppResourceGenerator.put(rkey, poststring);
      sb0.append("<fmt:message key=\"" + rkey + "\"/>");
      sb0.append("</span>");
    }

    if(containerFlag){
      sb0.append("</c:forEach>");
    }
    // Multiple-value output is appended as-is, with no block tag. It is never handed to tplman,
    // even when a template manager is set.
    if (isMultipleFlag) {
      sb.append(sb0.toString());
    } else if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_multi(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String id) {
    String name = (sitem==null)? ditem.getName(): sitem.getName();
    gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
  }

  /**
   * Same as the seven-argument form, with "content" as the property read from each element.
   */
  protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String name, String id) {
    gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
  }

  protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem,
                                 Modelitem sitem, Modelitem pitem, String name,
                                 String id, String content) {
    if (tplman == null)
      sb.append(comment("gValueOf_multi0"));

    StringBuilder sb0 = new StringBuilder();
    if (id == null)
      id = getMatchTarget();
    String _name = (ditem != null)? ditem.getName(): pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    String relax_name = convertELProperty(name);

    sb0.append("<span");
    sb0.append(gAttrTag("id", "content_" + labelid));
    sb0.append(gAttrTag("name", labelid));
    sb0.append(">");
    // Each element of <id>.<name> is bound to c and rendered by gValueOf_single, with gOutputComma
    // placing separators between elements.
    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${" +
      convertELId(id) + "." + relax_name + "}\">");

    gValueOf_single(sb0, ditem, sitem, pitem, "c", content);
    gOutputComma(sb0, ditem);

    sb0.append("</c:forEach>");
    sb0.append("</span>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_multi_count(StringBuilder sb, Displayitem ditem,
                                      Modelitem sitem, Modelitem pitem, String id){
    if (tplman == null)
      sb.append(comment("gValueOf_multi_count"));
    // The sitem name is preferred over the display item name here, and it also feeds the label id.
    String name = (sitem==null)? ditem.getName(): sitem.getName();
    StringBuilder sb0 = new StringBuilder();
    if (id == null)
      id = getMatchTarget();
    String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
    sb0.append("<span");
    sb0.append(gAttrTag("id", "content_" + labelid));
    sb0.append(gAttrTag("name", labelid));
    sb0.append(">");

    String _name = null;
    // In a list the count is read from the row variable item. Otherwise the bare property name is
    // used without the id prefix. gCountObject leaves the result in __value.
    if(isListModelProcess()){
      _name = "item." + convertELProperty(name);
      if(isUpdateList()){
        _name = _name + ".content";
      }
    }else{
      _name = convertELProperty(name);
    }
    gCountObject(_name, "__value", sb0);

    gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");

    sb0.append("</span>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem) {
    gValueOf_dualinput(sb, ditem, sitem, pitem, null, false);
  }

  protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
    gValueOf_dualinput(sb, ditem, sitem, pitem, null, isChildFlag);
  }

  protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
                                    Modelitem sitem, Modelitem pitem, String id,
                                    boolean isChildFlag) {
    if (tplman == null)
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));

    String type = (ditem != null) ? ditem.getType() : "";
    StringBuilder sb0 = new StringBuilder();
    if (id == null)
      id = getMatchTarget();

    String _name = (ditem != null)? ditem.getName(): pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    sb0.append("<span");
    sb0.append(gAttrTag("id", "content_" + labelid));
    sb0.append(gAttrTag("name", labelid));
    sb0.append(">");
    String fname = ditem.getName();
    boolean containerFlag = false;

    if (isListModelProcess() && AppSchemaUtil.hasChildPart(fname)) {
      containerFlag = true;
    }
    String relax_name = null;
    if (AppSchemaUtil.hasChildPart(fname)){
      // relax_name is converted for EL, but id is extended with the raw name part.
      relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
      id = id+"."+AppSchemaUtil.getChildPart(fname);
    }else{
      relax_name = id+"."+convertELProperty(fname);
      id = id+"."+fname;

    }
    if(containerFlag){
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(AppSchemaUtil.getParentPart(fname)));
      sb0.append("}\">");
    }
    StringBuilder sb1 = new StringBuilder();
    // Outside a container only the first element, [0], is shown.
    if(!containerFlag){
      sb1.append(relax_name);
      sb1.append("[0].content");
    }else{
      sb1.append("c.");
      sb1.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
      sb1.append(".content");
    }
    String key = sb1.toString();

    boolean isLinkUrl = false;
    boolean isLinkEmail = false;
    if("url".equals(type)){
      isLinkUrl = true;
    }else if("email".equals(type)){
      isLinkEmail = true;
    }
    StringBuilder href = new StringBuilder();
    // URL and email values become a link. Email links get a mailto: prefix, and the value is
    // passed through jfc:encodeURL. The c:if skips the anchor entirely when the value is null.
    if(isLinkUrl || isLinkEmail){
      if(isLinkEmail)
        href.append("mailto:");
      href.append("${jfc:encodeURL(");
      href.append(key);
      href.append(")}");

      sb0.append("<c:if test=\"${");
      sb0.append(key);
      sb0.append(" != null}\">");

      sb0.append("<a");
      if(isLinkUrl || isLinkEmail){
        sb0.append(gAttrTag("href", href.toString()));
      }
      // A link target is added only for url items, and only when one is configured.
      if(isLinkUrl){
        String _target = ditem.getUrlTarget();
        if(StringUtils.isNotBlank(_target)){
          sb0.append(gAttrTag("target", _target));
        }
      }
      sb0.append(">");
    }
    int maxlength = ditem.getMaxlength();
    if (maxlength > 0) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${fn:length(");
      sb0.append(key);
      sb0.append(") > ");
      sb0.append(maxlength);
      sb0.append("}\">");
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append("fn:substring(");
      sb0.append(key);
      sb0.append(", 0, ");
      sb0.append(Math.max(0, maxlength));
      sb0.append(")");
      sb0.append("}...\"/>");
      sb0.append("</c:when>");
      sb0.append("<c:otherwise>");
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    }else{
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
    }

    gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");
    
    // Inside a container the comma is written before the closing anchor, so it falls inside the
    // link.
    if(containerFlag){
      gOutputComma("__pos", sb0, ditem);
    }
    if(isLinkUrl || isLinkEmail){
      sb0.append("</a>");
      sb0.append("</c:if>");
    }
    if(containerFlag){
      sb0.append("</c:forEach>");
    }

    sb0.append("</span>");

    appendPreAndPostString(ditem, labelid, sb0);

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
                                Modelitem pitem) {
    gValueOf_combo(sb, ditem, null, pitem, null, false);
  }

  protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
    gValueOf_combo(sb, ditem, sitem, pitem, null, false);
  }

  protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String id,
                                boolean isChildFlag) {
    if (tplman == null)
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
    StringBuilder sb0 = new StringBuilder();
    String name = createSelectName(ditem, sitem);

    boolean isCountType = "count".equals(ditem.getType());
    String fname = ditem.getName();
    String pname = null;
    String cname = fname;

    boolean containerFlag = false;
    // containerFlag is decided from the display item's own name, before a copy-role name can
    // replace fname below. The pname and cname split inside the container branch then uses the
    // replaced name.
    if(isListModelProcess() && AppSchemaUtil.hasChildPart(fname)){
      containerFlag = true;
    }

    if (id == null)
      id = getMatchTarget();

    String fname_copyRolecontent = AppSchemaUtil.getCopyRolecontent(sitem);
    if (fname_copyRolecontent != null) {
      fname = fname_copyRolecontent;
    }
    String relax_name = null;
    if (AppSchemaUtil.hasChildPart(fname)){
      relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
      id = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
    }else{
      relax_name = id+"."+convertELProperty(fname);
      id = id+"."+convertELProperty(fname);

    }

    String _name = (ditem != null)? ditem.getName(): pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    boolean use_begin_ignore_indent_mark = false;
    // setValueToOpener wraps the value in an anchor whose onclick comes from
    // gOnClick_setValueToOpener. The anchor is shown only when the first element is non-null. The
    // indent marks bracket the whole anchor.
    if("setValueToOpener".equals(ditem.getType())){
      sb0.append("<!--BEGIN_IGNORE_INDENT-->");
      sb0.append("<c:if test='${");
      sb0.append(relax_name+"[0].content");
      sb0.append(" != null}'>");
      sb0.append("<a");
      sb0.append(gAttrTag("id", "a_" + labelid));
      sb0.append(gAttrTag("href", "#"));
      gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true);
      sb0.append(">");
      use_begin_ignore_indent_mark = true;
    }

    if(containerFlag){
      pname = AppSchemaUtil.getParentPart(fname);
      cname = AppSchemaUtil.getChildPart(fname);
      if(isCountType){
        // In count mode __count is reset before the outer loop and incremented once per parent row
        // cc. For example, three parent rows print 3, formatted with the numberformat pattern.
        sb0.append("<c:set var=\"__count\" value=\"0\"/>");
      }
      sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(pname));
      sb0.append("}\">");

      if (fname_copyRolecontent == null) {
        // Iterating cc.<cname> is wrapped in c:catch. If the loop throws, the branch after the
        // catch prints cc.<cname>.content once for that parent row instead.
        sb0.append("<c:catch var=\"exception\">");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${cc.");
        sb0.append(convertELProperty(cname));
        sb0.append("}\">");
      }
    }

    if(containerFlag && isCountType){
      sb0.append("<c:set var=\"__count\" value=\"${__count + 1}\"/>");
    }else{
      if(!containerFlag){
        StringBuilder sb1 = new StringBuilder("${");
        sb1.append(relax_name);
        // A copy-role path has no [0] index. needsContentAccessor decides whether ".content" is
        // appended.
        if (fname_copyRolecontent != null) {
          if (needsContentAccessor(fname_copyRolecontent, relax_name)) {
            sb1.append(".content");
          }
          sb1.append("}");
        } else {
          sb1.append("[0].content}");
        }
        sb0.append("<!--BEGIN_IGNORE_INDENT-->");
        sb0.append("<span");
        sb0.append(gAttrTag("id", "content_" + labelid));
        sb0.append(">");
        gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
        sb0.append("</span>");
        sb0.append("<!--END_IGNORE_INDENT-->");

      }else{
        StringBuilder sb1 = new StringBuilder("${");
        // With a copy role there is no inner loop, so the value is read straight from the parent
        // row cc.
        if (fname_copyRolecontent != null) {
          sb1.append("cc.");
          sb1.append(convertELProperty(AppSchemaUtil.getChildPart(fname_copyRolecontent)));
        } else {
          sb1.append("c");
          sb1.append(".content");
        }
        sb1.append("}");
        sb0.append("<!--BEGIN_IGNORE_INDENT-->");
        sb0.append("<span");
        sb0.append(gAttrTag("id", "content_" + labelid));
        sb0.append(">");
        gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
        sb0.append("</span>");
        sb0.append("<!--END_IGNORE_INDENT-->");
        gOutputComma("__poscc", "__pos", sb0, ditem);
      }
      // This always addresses the first element, even inside a container.
      gIdValueForTabVisibility(ditem, labelid, relax_name + "[0]", sb0);

    }
    if(containerFlag){
      if (fname_copyRolecontent == null) {
        sb0.append("</c:forEach>");
        sb0.append("</c:catch>");
        sb0.append("<c:if test=\"${exception != null}\">");
        StringBuilder sb1 = new StringBuilder("${");
        sb1.append("cc");
        sb1.append("."+convertELProperty(cname)+".content}");
        gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());

        gOutputComma("__poscc", sb0, ditem);
        sb0.append("</c:if>");
      }
      sb0.append("</c:forEach>");
    }

    if(containerFlag && isCountType){
      sb0.append("<fmt:formatNumber value=\"${__count}\" ");
      sb0.append("pattern=\"").append(x2aj_rman.getValue("numberformat")).append("\" ");
      sb0.append("var=\"__value\"/>");
      gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");
    }

    if("setValueToOpener".equals(ditem.getType())){
      sb0.append("</a>");
      sb0.append("</c:if>");
      // The flag guarantees the END_IGNORE_INDENT mark is written once, paired with the BEGIN mark
      // above.
      if (use_begin_ignore_indent_mark) {
        sb0.append("<!--END_IGNORE_INDENT-->");
        use_begin_ignore_indent_mark = false;
      }
    }
    // Link to the referenced record, only for storeref items on the show action
    if(action==null || !"show".equals(action.getType()) || sitem==null || !"storeref".equals(sitem.getType())){
      // do nothing
    }else{
      String target = null;
      if(containerFlag){
        target = "cc." + convertELProperty(name);
      }else{
        target = relax_name + "[0]";
      }
      gRefLink(sb0, ditem, sitem, pitem, target);
    }

    appendPreAndPostString(ditem, labelid, sb0);

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }
  
  
  protected void gValueOf_search(StringBuilder sb, Displayitem ditem,
				 Modelitem sitem, Modelitem pitem, String id,
				 boolean isChildFlag) {
    // Search items are rendered the same way as combo items.
    gValueOf_combo(sb, ditem, sitem, pitem, id, isChildFlag);
  }



  protected void gValueOf_check_search(StringBuilder sb, Displayitem ditem,
				 Modelitem sitem, Modelitem pitem, String id,
				 boolean isChildFlag) {
    // Check-search items are rendered the same way as check items.
    gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
  }
}
