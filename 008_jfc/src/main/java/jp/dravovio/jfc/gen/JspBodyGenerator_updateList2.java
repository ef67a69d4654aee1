package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds the JSP body for the update-list form: value output for form fields,
 * read-only handling, zipcode and autokey fields, and date/time select inputs.
 */
public class JspBodyGenerator_updateList2 extends JspBodyGenerator_showList2 {

  protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList2.class
      .getName());

  protected Model smodel;
  JspBodyGeneratorDisplayitem_update2 jspgen_ditem;

  JspBodyGenerator_update2 jspgen_update;

  String dmg_idref = null;

  public JspBodyGenerator_updateList2(Project project, Action action,
      Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel,
      Panel panel, boolean isOutputJSTL, CSSLayout cssLayout) {
    super(project, action, presentation, pmodel, idref, displaymodel, panel, isOutputJSTL,
        cssLayout);
    if (jsman != null)
      jsman.setAvailableMethod("doSubmit");

    // The store model is used for primary key lookup, relation resolution and reload checks.
    smodel = AppSchemaUtil.getStoreModel(pmodel);

    jspgen_ditem = new JspBodyGeneratorDisplayitem_update2(getActionType(), project, pmodel,
        presentation, isClosureTable(), getInputFieldClassSuffix(), jsman, tplman, cssLayout);
    jspgen_update = new JspBodyGenerator_update2(project, action, presentation, pmodel, idref, displaymodel,
        isOutputJSTL, cssLayout);
  }

  @Override
  protected String getActionType() {
    return "updateList";
  }

  /**
   * This is true only for a clear-enabled displayitem whose relation type is radio, check or
   * search. A "ref" type is first resolved through the related relation, falling back to "ref" if
   * none is found.
   */
  protected boolean isRule_clear(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
    if (ditem != null && ditem.getClear() && sitem != null) {
      Relation relation = AppSchemaUtil.getRelation(sitem);
      if (relation != null) {
        String type = getRelationType(ditem, relation);
        if ("ref".equals(type)) {
          Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
          if (rel != null) {
            type = rel.getType();
          }
        }
        if ("radio".equals(type) || "check".equals(type)
            || "search".equals(type)) {
          return true;
        }
      }
    }
    return false;
  }

  protected String createNameAttributeValue_copyRolecontent(Modelitem sitem) {
    return createNameAttributeValue_copyRolecontent(sitem, false);
  }

  protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
    /*
     * copyRolecontentが設定されている場合は、それをname属性の値にする
     * (それ以外の場合はnull値)
     */
    String label_copyRolecontent = null;
    String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
    if (copyRolecontentName != null) {
      // The default counter is __pos. Inside a container that has doClear, JavaScript output
      // concatenates the loop variable i and JSP output uses __position.
      String multiplemark = "${__pos.count}";
      if (gJavaScript_doClear_inContainer()) {
        if (isJavaScript) {
          multiplemark = "\" + i + \"";
        } else {
          multiplemark = "${__position.count}";
        }
      }
      label_copyRolecontent = convertJavaVariableString(getMatchTarget() + "/")
          + createValueOfName(copyRolecontentName, multiplemark);
    }
    return label_copyRolecontent;
  }

  @Override
  protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id) {
    String type = ditem != null ? ditem.getType() : "";
    if ("textarea".equals(type) || "rtextarea".equals(type)) {
      gValueOf_textarea(sb, ditem, mitem, pitem, id);
      return;
    }

    if ("zipcode".equals(type)) {
      Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
      Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());
      // The classic zipcode output is chosen when zipcodeinfo says classic, or when an anormlib is
      // configured with a type other than jar.
      if ((zipcodeinfo != null && "classic".equals(zipcodeinfo.getType()))
          || (anormlib != null && !"jar".equals(anormlib.getType()))) {
        gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);

      } else {
        gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
      }
      return;
    }

    //autokeyの特別処理
    boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
    //子の場合のみ
    if (hasChild && mitem.getAutokey()) {
      gValueOf_autokey(sb, ditem, mitem, pitem, id);
      return;
    }

    final String name = createSelectName(ditem, mitem);

    if (id == null) {
      id = getMatchTarget();
    }

    final String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    final String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
    Control control = null;
    Modelitem parent_pitem = null;
    if (hasChild) {
      parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
    }

    boolean isMultipleFlag = false;
    if (mitem != null) {
      // A field is multiple only if multiple items are in use and the item itself is marked
      // multiple.
      isMultipleFlag = getUseMultipleitem();
      if (isMultipleFlag)
        isMultipleFlag = mitem.getMultiple();
    }

    boolean isReadOnlyFlag = false;
    if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
      isReadOnlyFlag = true;
    }

    boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);

    // The debug comment is written only for inline output; template content stays free of it.
    if (tplman == null)
      sb.append(comment("gValueOf"));
    final StringBuilder sb0 = new StringBuilder();

    boolean isPrimaryKey = false;
    if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
      isPrimaryKey = true;
    }

    //自動採番の主キーで値が未設定の場合は "新規採番" を表示する
    if (!hasChild && isPrimaryKey && isOutputNewidMessageInPrimaryKey()) {
      PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
      boolean isAutoid = false;
      // A composite key can have several parts, so the parts are matched by item name.
      for (int k = 0; k < pkeys.length; k++) {
        if (pkeys[k].getName().equals(mitem.getName()) && pkeys[k].getAutoid()) {
          isAutoid = true;
          break;
        }
      }

      if (isAutoid && JavaSourceGenerator.isBasicType(mitem.getType())) {
        sb0.append("<c:choose>");
        sb0.append("<c:when test=\"${");
        sb0.append(convertELId(id) + ".");

        sb0.append(convertELProperty(name));
        sb0.append(".content");
        sb0.append(" > 0}\">");
        sb0.append("<c:out value=\"${");
        sb0.append(this.getProperValueOfSelect(id, name));
        sb0.append("}\"/>");
        sb0.append("</c:when>");
        sb0.append("<c:otherwise>");
        sb0.append("<fmt:message key=\"");
        sb0.append("__jfc_common.newid");
        sb0.append("\"/>");
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
        type = "hidden";
      }
    }

    // gMultipleBegin may replace labelid. The gMultipleEnd call below must run whenever this one
    // did.
    if (isMultipleFlag) {
      labelid = gMultipleBegin(id, name, labelid, sb0);
    }

    boolean isOutputDoneFlag = false;

    if (isReadOnlyFlag) {

      if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
        gValueOf_readonly_insert_update(ditem, mitem, pitem, id, type, hasChild, name, labelid,
            control, isMultipleFlag, isAutocalcFlag, sb0, isPrimaryKey, isOutputDoneFlag);
      } else {
        // When every read-only type applies, the field is treated as already output unless it is
        // multiple or autocalc.
        if (isMultipleFlag || isAutocalcFlag) {
          //出力済みではない
        } else {
          isOutputDoneFlag = true;
        }
        if (!"file".equals(type)) {
          type = "hidden";
        }
        gValueOf_editable(ditem, mitem, pitem, id, type, hasChild, name, labelid, control,
            isMultipleFlag, isReadOnlyFlag, isAutocalcFlag, sb0, isPrimaryKey, isOutputDoneFlag);
      }
    } else {
      gValueOf_editable(ditem, mitem, pitem, id, type, hasChild, name, labelid, control,
          isMultipleFlag, isReadOnlyFlag, isAutocalcFlag, sb0, isPrimaryKey, isOutputDoneFlag);

    }

    if (isMultipleFlag) {
      gMultipleEnd(sb0);
    }

    if (jsman != null) {
      // pitem must be non-null here. Only Notnull constraints without the warning flag add a
      // submit-time check; warning-only ones are skipped.
      IModelitemChoice[] imic = pitem.getContent();
      if (imic != null) {
        for (int i = 0; i < imic.length; i++) {
          if (imic[i] instanceof Notnull) {
            if (!((Notnull) imic[i]).getWarning()) {
              jsman.addDoSubmitParameter("notnull",
                  labelid, pitem);
            }
          }
        }
      }
      //cancelを追加 (制約チェック)
      addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
    }

    // Without a template manager, the markup goes inline wrapped in a block tag, and file fields
    // pass true. With a template manager, the markup is stored under "matchTarget.name" instead.
    if (tplman == null) {
      if ("file".equals(type)) {
        insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0, true);
      } else {
        insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      }

      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }

  }

  private void gValueOf_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem,
      String id, String type, boolean hasChild, String name, String labelid, Control control,
      boolean isMultipleFlag, boolean isAutocalcFlag, StringBuilder sb0, boolean isPrimaryKey,
      boolean isOutputDoneFlag) {
    sb0.append("<c:choose>");

    //readonly mode
    sb0.append("<c:when test=\"${");
    gOutputReadonlytypeCondition(sb0, ditem);
    sb0.append("}\">");

    // In the read-only branch the field becomes hidden, except for file fields. Unless it is
    // multiple or autocalc, it is also marked as already output, which keeps the date/time select
    // inputs from being generated.
    boolean isOutputDoneFlag1 = isOutputDoneFlag;
    if (isMultipleFlag || isAutocalcFlag) {
      //出力済みではない
    } else {
      isOutputDoneFlag1 = true;
    }
    String type1 = type;
    if (!"file".equals(type1)) {
      type1 = "hidden";
    }
    gValueOf_editable(ditem, mitem, pitem, id, type1, hasChild, name, labelid, control,
        isMultipleFlag, true, isAutocalcFlag, sb0, isPrimaryKey, isOutputDoneFlag1);
    sb0.append("</c:when>");

    //not readonly
    sb0.append("<c:otherwise>");
    gValueOf_editable(ditem, mitem, pitem, id, type, hasChild, name, labelid, control,
        isMultipleFlag, false, isAutocalcFlag, sb0, isPrimaryKey, isOutputDoneFlag);
    sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");
  }

  private void gValueOf_editable(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
      String type, boolean hasChild, String name, String labelid, Control control,
      boolean isMultipleFlag, boolean isReadOnlyFlag, boolean isAutocalcFlag, StringBuilder sb0,
      boolean isPrimaryKey, boolean isOutputDoneFlag) {

    if (isMultipleFlag && isReadOnlyFlag) {

      // This reads c.content, so c must be in scope in the generated page at this point.
      sb0.append("<c:out value=\"${c.content}\"/>");
    }

    String poststring = null;

    if (isAutocalcFlag) {
      gValueOf_normal(sb0, ditem, mitem, pitem, id, name, false);
    } else if ("hidden".equals(type)
        || AppSchemaUtil.isHiddenDisplayitem(ditem)) {

      if (!isReadOnlyFlag) {
        sb0.append("<c:if test=\"${item.jfceditable != false}\">");
      }
      poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild,
          isReadOnlyFlag, isMultipleFlag, control, type);
      sb0.append(poststring);
      if (!isReadOnlyFlag) {
        sb0.append("</c:if>");
      }
    } else {
      // The opening here and the closing after the input must be guarded by the same condition, or
      // the generated tags will not balance. A read-only file field gets no wrapper at all.
      if (!"file".equals(type) || !isReadOnlyFlag) {
        sb0.append("<c:choose>");
        sb0.append("<c:when test=\"${item.jfceditable == false}\">");
        gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);
        sb0.append("</c:when>");
        // An existing row shows its key as text plus a forced hidden input, so the key is
        // submitted but cannot be edited. Insert and copy rows, or copy mode, fall through to the
        // editable input. Pre and post strings are suppressed in this branch.
        if (isPrimaryKey) {
          sb0.append("<c:when test=\"${item.jfcupdatetype != 'insert'");
          sb0.append(" && item.jfcupdatetype != 'copy'");
          sb0.append(" && __jfc_updateList_mode != 'copy'");
          sb0.append("}\">");

          gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);
          poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild,
              isReadOnlyFlag, isMultipleFlag, control, "hidden:force", false);
          sb0.append(poststring);

          sb0.append("</c:when>");
        }
        sb0.append("<c:otherwise>");
      }

      String mtype = mitem != null ? mitem.getType() : null;
      Relation rel = mitem != null ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null;
      if (rel != null) {
        mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
      }

      // Date and time select inputs are used only when the item has a non-empty selectinput and
      // the value was not already output. A ref relation takes its type from the related roleid
      // item.
      if (mitem != null && ("date".equals(mtype) || "dateTime".equals(mtype))
          && pitem != null && pitem.getSelectinput() != null
          && pitem.getSelectinput().length() > 0 && !isOutputDoneFlag) {
        gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag,
            isMultipleFlag, control);
      } else if (mitem != null && "time".equals(mtype) && pitem != null
          && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
          && !isOutputDoneFlag) {
        gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag,
            isMultipleFlag, control);
      } else {
        //通常型入力
        poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild,
            isReadOnlyFlag, isMultipleFlag, control, type);
      }

      if (!"file".equals(type) || !isReadOnlyFlag) {
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
      }
      if (poststring != null) {
        sb0.append(poststring);
      }
    }

  }

  private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id, String name, String labelid, boolean isReadOnlyFlag,
      boolean isMultipleFlag, Control control) {

    StringBuilder code = new StringBuilder();
    if (needsReload(smodel, mitem)) {
      gReloadJavaScriptCode(code, "this.valueNode.form");
    }
    // onchange stays null when no reload is needed, so no handler is emitted.
    String onchange = code.length() > 0 ? code.toString() : null;

    boolean subformatnowrap = true;
    jspgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid,
        isReadOnlyFlag, isMultipleFlag, control, onchange, subformatnowrap);
  }

  private void gValueOf_selectinput_time(StringBuilder sb0, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id, String name, String labelid, boolean isReadOnlyFlag,
      boolean isMultipleFlag, Control control) {

    StringBuilder code = new StringBuilder();
    if (needsReload(smodel, mitem)) {
      gReloadJavaScriptCode(code, "this.valueNode.form");
    }
    String onchange = code.length() > 0 ? code.toString() : null;
    jspgen_ditem.gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid,
        isReadOnlyFlag, isMultipleFlag, control, onchange);
  }

  private String gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id, String name, String labelid, boolean hasChild,
      boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type) {
    return gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag,
        isMultipleFlag, control, type, true);
  }

  private String gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id, String name, String labelid, boolean hasChild,
      boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type,
      boolean isOutputPreAndPostString) {
    StringBuilder code = new StringBuilder();
    if (needsReload(smodel, mitem)) {
      // The reload script reaches the form through the text box widget here, and through valueNode
      // for the select inputs.
      gReloadJavaScriptCode(code, "this.textbox.form");
    }
    String onchange = code.length() > 0 ? code.toString() : null;

    boolean subformatnowrap = true;

    if (!"file".equals(type) || !isReadOnlyFlag) {
      jspgen_ditem
          .gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag,
              isMultipleFlag, control, type, onchange, subformatnowrap, hiddenlist);
    }
    if ("file".equals(type)) {
      super.gValueOf(sb0, ditem, mitem, pitem, id);
    }

    StringBuilder ps = new StringBuilder();
    // A hidden, editable field returns an empty string rather than null, so the append at the
    // hidden-input call site never adds a null.
    if (isReadOnlyFlag || !"hidden".equals(type)) {
      // Whenever the field is read-only or not hidden, ditem must be non-null.
      final String prestring = ditem.getPrestring();
      final String poststring = ditem.getPoststring();
      StringBuilder sb1 = new StringBuilder();

      if (isOutputPreAndPostString && StringUtils.isNotBlank(prestring)) {
        sb1.append("<span");
        sb1.append(">");
        String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring,
            this);
        JFCAppResourceGenerator.put(rkey, prestring);
        sb1.append("<fmt:message key=\"" + rkey + "\"/>");
        sb1.append("</span>");
        sb0.insert(0, sb1);
      }
      // The marker goes in at index 0 after the prestring span, so it ends up before the prestring
      // and before any c:choose opened earlier in sb0. Its END partner travels in the returned
      // string, which callers append after their closing tags, so the pair brackets the whole
      // field.
      sb0.insert(0, "<!--BEGIN_IGNORE_INDENT-->");

      if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
        //余分な空白を削除
        while (true) {
          // This drops every non-breaking-space fallback so that a prestring or poststring does
          // not pick up extra blank space. The loop always ends because the replacement text no
          // longer holds the searched pattern.
          int ptr = sb0.indexOf("<c:otherwise>&nbsp;</c:otherwise>");
          if (ptr < 0) {
            break;
          }
          sb0
              .replace(ptr, ptr + "<c:otherwise>&nbsp;</c:otherwise>".length(),
                  "<c:otherwise></c:otherwise>");
        }
      }

      if (isOutputPreAndPostString && StringUtils.isNotBlank(poststring)) {
        ps.append("<span");
        ps.append(">");
        String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring,
            this);
        JFCAppResourceGenerator.put(rkey, poststring);
        ps.append("<fmt:message key=\"" + rkey + "\"/>");
        ps.append("</span>");
      }
      ps.append("<!--END_IGNORE_INDENT-->");
    }
    return ps.toString();
  }

  protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id) {

    if (id == null) {
      id = getMatchTarget();
    }
    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
    String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
    Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);

    if (tplman == null)
      sb.append(comment("gValueOf (autokey)"));
    final StringBuilder sb0 = new StringBuilder();

    // A hidden input and the visible text both read the parent item's child content, so the value
    // is submitted and shown together.
    sb0.append("<input");
    sb0.append(gAttrTag("type", "hidden"));
    sb0.append(gAttrTag("name", labelid));
    sb0.append(" value=\"<c:out value=\"${");
    sb0.append(convertELId(pname) + "." + convertELProperty(cname) + ".content}");
    sb0.append("\"/>\"");
    sb0.append("/>");

    sb0.append("<c:out value=\"${");
    sb0.append(convertELId(pname) + "." + convertELProperty(cname) + ".content}");
    sb0.append("\"/>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);

      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }

    Control control = AppSchemaUtil.getControlTypeIsHidden(parent_pitem);
    // gSetAutoKey writes to sb even when the markup went to the template manager.
    gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);
  }

}
