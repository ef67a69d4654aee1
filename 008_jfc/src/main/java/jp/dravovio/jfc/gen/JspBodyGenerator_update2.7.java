package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * This generates JSP fragments for check items, in editable and read-only forms.
 */
public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2
{

  protected void gValueOf_check_org(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem sitem,
                                    Modelitem pitem,
                                    String id,
                                    boolean isChildFlag)
  {
    String type = (ditem != null ? ditem.getType() : "");
    boolean isReadOnlyFlag = false;
    if ("readonly".equals(type) || (ditem !=null && ditem.getReadonly()))
      isReadOnlyFlag = true;
    if (isReadOnlyFlag)
    {
      // Read-only items use the full read-only rendering, with its own div and block registration.
      gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
      return;
    }

    boolean isCheckSearch = false;
    Relation rel = AppSchemaUtil.getRelation(sitem);
    if (rel != null && "search".equals(rel.getUi()))
      isCheckSearch = true;

    String sname = createSelectName(ditem, sitem);

    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);

    Model _rmodel = null;
    PrimaryKey[] _r_pkeys;
    if (rel != null)
    {
      _rmodel = (Model)rel.getIdrefAsIRNode();
      _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey
        (_rmodel, project);
      // With composite keys, both label ids get the extra key parameters. This only happens when a
      // relation exists.
      if (_r_pkeys != null && _r_pkeys.length > 1)
      {
	StringBuilder sb_labelid = new StringBuilder(labelid);
	gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
	labelid = sb_labelid.toString();

	StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
	gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
	labelid_header = sb_labelid_header.toString();
      }
    }

    Model refmodel = (Model)pmodel.getIdrefAsIRNode();

    if (tplman == null)
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));

    StringBuilder sb0 = new StringBuilder();

    String style = createStyle(pmodel, ditem, getActionType());

    sb0.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\"");
    // The class goes on the div only when there is neither a prestring nor a poststring. This line
    // requires a non-null ditem.
    if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
      sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)) );
    }

    // style="div{...}" が指定されていたら、その部分をdivのstyleとして出力する。
    if (StringUtils.isNotEmpty(style) && style.startsWith("div{"))
    {
      String dstyle = null;
      // Example: "div{width:100px} color:red" gives the div "width:100px" and leaves "color:red"
      // for the span. With no closing brace, everything after "div{" goes to the div and the span
      // gets no style.
      int ptr = style.indexOf("}");
      if (ptr > 0)
      {
	dstyle = style.substring("div{".length(), ptr);
	style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr+1));
      }
      else
      {
	dstyle = style.substring("div{".length());
	style = "";
      }
      sb0.append(" style=\"").append(dstyle).append("\"");
    }

    sb0.append(">");

    // 親項目(コンテナ)のControlをもとめる。
    Control control = null;
    // For a child item, the container's read-only control decides whether a read-only alternative
    // is generated.
    if (AppSchemaUtil.hasChildPart(pitem.getName()))
    {
      String pname = AppSchemaUtil.getParentPart(pitem.getName());
      Modelitem container = AppSchemaUtil.getModelitem
	(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(container);
    }

    // When this returns true, it has opened a c:choose/c:when in sb0. The matching c:otherwise and
    // closing tags are written below.
    boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose
          (false, id, sname, pitem, control, true, sb0);

    // The closure table layout is skipped for search-type relations.
    if (isClosureTable() && !isCheckSearch) {
      sb0.append("<table style=\"border-spacing:0px\">");
      sb0.append("<tr>");
    }

    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
    sb0.append("items=\"${" + convertELId(id) + ".");
    sb0.append(convertELProperty(sname)).append("}\">");
    // With a search-type relation, only entries chosen as 'true' are listed.
    if (!isCheckSearch) {
      sb0.append("<c:if test=\"${!c.noId}\"");
    } else {
      sb0.append("<c:if test=\"${!c.noId && c.choose == 'true'}\"");
    }

    sb0.append(">");

    if (isClosureTable() && !isCheckSearch) {
      sb0.append("<td ");
      sb0.append("style=\"");
      if (ditem.getNowrap())
        sb0.append("white-space: nowrap; word-wrap: normal;");
      // 余計なマージンやパディングは取る。
      sb0.append("border:0px;\">");
    }
    ///////////////////////
    // 基本タイプ
    // span要素、inline-block
    //////////////////////
    if (getSpanClassForCheckItem() != null)
      sb0.append("<span class=\"").append(getSpanClassForCheckItem()).append("\"");
    else
      sb0.append("<span class=\"plain\"");

    // fieldLayoutのstylePlace確認&style部反映
    String stylePlace = ditem.getStylePlace();
    // The span gets the style only when stylePlace is empty, "centerfield" or "all".
    if ( style != null && style.length() > 0 && (
    StringUtils.isEmpty(stylePlace) ||
    "centerfield".equals(stylePlace) ||
    "all".equals(stylePlace)) && style != null && style.length() > 0 )
      sb0.append(" style=\"display: inline-block;").append(style).append("\"");


    sb0.append(">");

    sb0.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));

    sb0.append("</span>");

    if (isClosureTable() && !isCheckSearch) {
      sb0.append("</td>");
    }

    // This uses 4 columns only when ditem is null. The value also goes to the script code as
    // Columnsize.
    int size = ditem != null ? ditem.getColumnsize() : 4;

    if (isCheckSearch) {
      // __pos.count also counts entries hidden by the c:if. A break is emitted only when a shown
      // entry falls on a multiple of size.
      sb0.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
      sb0.append("<c:out value=\"<br>\" escapeXml=\"false\"/>");
      sb0.append("</c:if>");
    }

    sb0.append("</c:if>");

    jsman.addJavaScriptInputCode
        (sitem.getName(),
         JavaScriptManager.InputCodeConfig.Columnsize,
         Integer.toString(size));

    if (isClosureTable() && !isCheckSearch) {
      // This sits outside the c:if, and __pos.count counts hidden entries too, so rows break by
      // position in the full list. The tags go through c:out so the markup inside c:if stays
      // balanced.
      sb0.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
      sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
      sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
      sb0.append("</c:if>");
    }
    sb0.append("</c:forEach>");

    if (isClosureTable() && !isCheckSearch) {
      sb0.append("</tr>");
      sb0.append("</table>");
    }

    // The read-only rendering goes into sb0 without its own div or block tag, so both branches
    // share the div opened above.
    if (isControlTypeReadOnly)
    {
      sb0.append("</c:when>");
      // 読み取り専用の場合の出力をotherwise側に作成しておく。
      sb0.append("<c:otherwise>");
      gValueOf_check_readonly(sb0, ditem, sitem, pitem,
        id, isChildFlag,
        false, isControlTypeReadOnly, false);

      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    }

    sb0.append("</div>");

    // The pre and post strings are placed after the closing div.
    appendPreAndPostString(ditem, labelid, sb0);

    addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    // Without a template manager, the block is wrapped and appended to sb. Otherwise it is stored
    // under matchTarget.name.
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()
        + "." + getName(ditem, pitem), sb0.toString());
    }
  }

  private void gValueOf_check_jprincipal(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem sitem,
                                    Modelitem pitem,
                                    String id,
                                    boolean isChildFlag)
  {
    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);

    StringBuilder itemName = new StringBuilder();
    itemName.append(convertELId(id)).append(".").append(convertELProperty(createSelectName(ditem, sitem)));

    // The tab layout is used only when the list is non-empty and its first element has id 0.
    // Otherwise the plain checkbox rendering is placed in the c:otherwise.
    sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"false\"/>");
    sb.append("<c:if test=\"${").append(itemName.toString()).append(" != null")
      .append(" && fn:length(").append(itemName.toString()).append(") > 0}\">");
    sb.append("<c:if test=\"${").append(itemName.toString()).append("[0].id == 0}\">");
    sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"true\"/>");
    sb.append("</c:if>");
    sb.append("</c:if>");
    sb.append("<c:choose>");
    sb.append("<c:when test=\"${isPrincipalTabLayout}\">");
    sb.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\">");
      sb.append("<div style=\"height: 150px; width: 99%;\">");
      sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" style=\"height: 100%; width: 100%;\">");
        sb.append("<c:set var=\"prevCategoryId\" value=\"-1\"/>");
        sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(itemName.toString()).append("}\">");
          sb.append("<c:choose>");
          // An element with id 0 starts a category pane and resets the per-category count. If a
          // previous category was opened, its column, flex and pane divs are closed first.
          sb.append("<c:when test=\"${!c.noId && c.id == 0}\">");
            sb.append("<c:set var=\"principalCountByCategory\" value=\"0\"/>");
              sb.append("<c:if test=\"${!c.noId && prevCategoryId != -1 && c.category == -1}\">");
            sb.append("</div>");
          sb.append("</div>");
        sb.append("</div>");
              sb.append("</c:if>");
            sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"title:'<c:out value=\"${c.categoryContent}\"/>'\">");
              sb.append("<div style=\"display: flex;\">");
                sb.append("<div style=\"text-align:left;padding-right:15px;\">");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
              // The count rises only while entries share the previous element's category. At every
              // multiple of 4, a new column div is started.
              sb.append("<c:if test=\"${prevCategoryId == c.category}\">");
              sb.append("<c:set var=\"principalCountByCategory\" value=\"${principalCountByCategory + 1}\"/>");
              sb.append("<c:if test=\"${principalCountByCategory % 4 == 0}\">");
              sb.append("</div>");
              sb.append("<div style=\"text-align:left;padding-right:15px;\">");
              sb.append("</c:if>");
              sb.append("</c:if>");
              sb.append("<span class=\"plain\" style=\"display: block;\">");
                sb.append(getCheckBoxCode(ditem, sitem, pitem, (Model)pmodel.getIdrefAsIRNode(), labelid));
              sb.append("</span>");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
          sb.append("<c:set var=\"prevCategoryId\" value=\"${c.category}\"/>");
        sb.append("</c:forEach>");
              // This closes the last column, flex, pane, TabContainer, sized and outer divs, which
              // is six in all.
              sb.append("</div>");
            sb.append("</div>");
          sb.append("</div>");
        sb.append("</div>");
      sb.append("</div>");
    sb.append("</div>");
    sb.append("</c:when>");
    sb.append("<c:otherwise>");

    gValueOf_check_org(sb, ditem, sitem, pitem,
        id, isChildFlag);

    sb.append("</c:otherwise>");
    sb.append("</c:choose>");
  }

  /**
   * The defaults register the block, treat the control as not read-only, and write the div.
   */
  protected void gValueOf_check_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag)
  {
    gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag,
      true, false, true);
  }

  protected void gValueOf_check_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag,
                                         boolean doCallInsertWagbyBlockTagFlag)
  {
    gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag,
      doCallInsertWagbyBlockTagFlag, false, true);
  }

  protected void gValueOf_check_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag,
                                         boolean doCallInsertWagbyBlockTagFlag,
                                         boolean isControlTypeReadOnly)
  {
    gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag,
      doCallInsertWagbyBlockTagFlag, isControlTypeReadOnly, true);
  }

  /**
   * Main read-only renderer. When called from the editable path with isOutputDivTag false, the
   * output nests inside that path's c:otherwise, so no second div with the same id is written.
   * With doCallInsertWagbyBlockTagFlag false, sb0 goes straight into sb instead of being
   * registered as its own block.
   */
  protected void gValueOf_check_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag,
                                         boolean doCallInsertWagbyBlockTagFlag,
                                         boolean isControlTypeReadOnly,
                                         boolean isOutputDivTag)
  {
    if (tplman == null)
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));

    StringBuilder sb0 = new StringBuilder();

    String sname = createSelectName(ditem, sitem);
    // A null id falls back to the match target.
    if (id == null)
      id = getMatchTarget();

    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
    String style = createStyle(pmodel, ditem, getActionType());
    if (isOutputDivTag)
    {
      sb0.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
      if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
        sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)) );
      }

      // style="div{...}" が指定されていたら、その部分をdivのstyleとして出力する。
      if (StringUtils.isNotEmpty(style) && style.startsWith("div{"))
      {
        String dstyle = null;
        int ptr = style.indexOf("}");
        if (ptr > 0)
        {
          dstyle = style.substring("div{".length(), ptr);
          style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr+1));
        }
        else
        {
          dstyle = style.substring("div{".length());
          style = "";
        }
        sb0.append(" style=\"").append(dstyle).append("\"");
      }

      sb0.append(">");
    }

    if (isClosureTable()) {
      sb0.append("<table style=\"border-spacing:0px\">");
      sb0.append("<tr>");
      // __cnt counts only entries that pass the c:if, because it is incremented inside it. Rows
      // therefore break after every size displayed entries, not after every size positions in the
      // list.
      sb0.append("<c:set var=\"__cnt\" value=\"0\"/>");
    }

    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
    sb0.append("items=\"${" + convertELId(id) + ".");
    sb0.append(convertELProperty(sname)).append("}\">");

    // displaynotcheckeditemが指定されていなければ、選択されている項目のみ表示する。
    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
    // When false, only chosen entries are shown. When true, every entry with content is shown,
    // with a Y or N image.
    boolean displaynotcheckeditem = (relation != null ? relation.getDisplaynotcheckeditem() : false);

    // Entries with empty content are never shown.
    sb0.append("<c:if test=\"${fn:length(c.content) > 0");
    if (!displaynotcheckeditem) {
      sb0.append(" and c.choose == 'true'");
    }
    sb0.append("}\"");

    sb0.append(">");
    if (isClosureTable()) {
      sb0.append("<td ");
      sb0.append("style=\"");
      if (ditem.getNowrap())
        sb0.append("white-space: nowrap; word-wrap: normal;");
      // 余計なマージンやパディングは取る。
      sb0.append("border:0px;\">");
    }
    ///////////////////////
    // 項目どうしの間隔をあけるためのスタイルを設定する
    sb0.append("<span class=\"plain\" style=\"padding-right:16px;\"");
    sb0.append(">");

    if (displaynotcheckeditem) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${c.choose == 'true'}\">");
    }

    // Only chosen entries post their id, plus composite key parameters, so the selection is
    // submitted even though it cannot be edited.
    sb0.append("<input");
    sb0.append(gAttrTag("type", "hidden"));
    sb0.append(gAttrTag("name", labelid));
    StringBuilder sb1 = new StringBuilder();
    gAppendCompositeKeyParameter(sitem, sb1);
    sb0.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>" + sb1.toString()));
    sb0.append("/>");

    sb0.append("<img");
    sb0.append(gAttrTag("src", "img/check_Y.gif"));
    sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
    sb0.append("/>");

    if (displaynotcheckeditem) {
      sb0.append("</c:when>");

      sb0.append("<c:otherwise>");
      sb0.append("<img");
      sb0.append(gAttrTag("src", "img/check_N.gif"));
      sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
      sb0.append("/>");

      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    }

    sb0.append("<c:out value=\"${c.content}\"/>");
    sb0.append("</span>");

    if (isClosureTable()) {
      sb0.append("</td>");
    }

    // A missing ditem or a column size of 0 both fall back to 4 columns.
    int size = (ditem != null ? ditem.getColumnsize() : 0);
    if (size == 0)
      size = 4;
    jsman.addJavaScriptInputCode
        (sitem.getName(),
         JavaScriptManager.InputCodeConfig.Columnsize,
         Integer.toString(size));

    // This is registered only when the flag is false, so the value passed is always "false".
    if (!displaynotcheckeditem) {
      jsman.addJavaScriptInputCode
          (sitem.getName(),
           JavaScriptManager.InputCodeConfig.Displaynotcheckeditem,
           ((Boolean)displaynotcheckeditem).toString());
    }

    if (isClosureTable()) {
      sb0.append("<c:set var=\"__cnt\" value=\"${__cnt+1}\"/>");
      sb0.append("<c:if test=\"${__cnt % ").append(size).append(" == 0}\">");
      sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
      sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
      sb0.append("</c:if>");
    }

    sb0.append("</c:if>");
    sb0.append("</c:forEach>");


    if (isClosureTable()) {
      sb0.append("</tr>");
      sb0.append("</table>");
    }

    if (isOutputDivTag)
      sb0.append("</div>");

    appendPreAndPostString(ditem, labelid, sb0);

    if (!doCallInsertWagbyBlockTagFlag)
    {
      sb.append(sb0.toString());
      return;
    }

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()
        + "." + getName(ditem, pitem), sb0.toString());
    }
  }
}
