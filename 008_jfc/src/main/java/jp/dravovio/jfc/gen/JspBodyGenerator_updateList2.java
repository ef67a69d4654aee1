/*
 * Generates JSP markup for the fields of an editable list screen, using JSTL c:/fmt: tags, dojo
 * widgets and client-side JavaScript registered with jsman. The field kinds are text/hidden,
 * textarea, zipcode, combo, search, radio, checkbox and dual input. Most entry points work the
 * same way: compute a readonly flag, then either render one variant or, when only some update
 * types are readonly, wrap a readonly variant and an editable variant in a c:choose on
 * item.jfcupdatetype. Each field is built in a local buffer and then either wrapped and appended
 * to sb, or handed to tplman under matchTarget.name. The constructor derives the shared smodel and
 * the jspgen_ditem and jspgen_update helpers that every renderer relies on. The generated page is
 * expected to provide the EL variables item.jfceditable, item.jfcupdatetype, __jfc_updateList_mode
 * and __position.count.
 */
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
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.util.StringUtil;
import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.PrimaryKeyUtils;
import java.util.Iterator;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;

/**
 * Builds the JSP body for the update-list form: value output for form fields,
 * read-only handling, zipcode and autokey fields, and date/time select inputs.
 */
public class JspBodyGenerator_updateList2 extends JspBodyGenerator_showList2 {

  /**
   * Instance logger used to report schema inconsistencies, such as a missing relation or action,
   * before generation continues or throws.
   */
  protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList2.class
      .getName());

  /**
   * Store model resolved from pmodel in the constructor. Primary-key tests, relation lookups,
   * reload checks and the doClear function names all read it.
   */
  protected Model smodel;
  /**
   * Helper that writes individual controls (text inputs, textareas, date/time selects, readonly
   * wrappers). It is built with this generator's action type and hook values.
   */
  JspBodyGeneratorDisplayitem_update2 jspgen_ditem;

  /**
   * Second helper, used for style computation and for the radio and pseudo-checkbox tag markup in
   * the radio renderer.
   */
  JspBodyGenerator_update2 jspgen_update;

  /**
   * Optional display-model-group idref. When it is non-blank, createActionId uses it in preference
   * to deriving the action id from the models.
   */
  String dmg_idref = null;

  /**
   * Builds the superclass state first, then derives the store model and the two helper generators
   * that the value-of methods delegate to.
   */
  public JspBodyGenerator_updateList2(Project project, Action action,
      Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel,
      Panel panel, boolean isOutputJSTL, CSSLayout cssLayout) {
    super(project, action, presentation, pmodel, idref, displaymodel, panel, isOutputJSTL,
        cssLayout);
    // jsman may be null, so doSubmit is only registered as an available client method when a
    // JavaScript manager exists.
    if (jsman != null)
      jsman.setAvailableMethod("doSubmit");

    // smodel is assigned only after super returns; the rest of this class reads it for key and
    // relation checks.
    smodel = AppSchemaUtil.getStoreModel(pmodel);

    // The helper receives "updateList" from getActionType and the values of the isClosureTable and
    // getInputFieldClassSuffix hooks, so subclasses that override those hooks change the helper's
    // output.
    jspgen_ditem = new JspBodyGeneratorDisplayitem_update2(getActionType(), project, pmodel,
        presentation, isClosureTable(), getInputFieldClassSuffix(), jsman, tplman, cssLayout);
    jspgen_update = new JspBodyGenerator_update2(project, action, presentation, pmodel, idref, displaymodel,
        isOutputJSTL, cssLayout);
  }

  /**
   * Action type string passed to helper construction and style lookups; it must match the key that
   * style configuration expects for this screen.
   */
  @Override
  protected String getActionType() {
    return "updateList";
  }

  /**
   * Decides whether a clear button is drawn. It needs ditem's clear flag, a non-null sitem with a
   * relation, and an effective relation type of radio, check or search. A "ref" type is resolved
   * through the related relation; if that lookup yields null, the type stays "ref" and the result
   * is false.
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

  /**
   * Returns the name attribute for the copy-role-content field, or null when the item has none.
   * The value is the converted match target plus "/", followed by the value-of name built from the
   * copy-role-content name and a row-position marker.
   */
  protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
    /*
     * copyRolecontentが設定されている場合は、それをname属性の値にする
     * (それ以外の場合はnull値)
     */
    String label_copyRolecontent = null;
    String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
    if (copyRolecontentName != null) {
      // The default marker counts the inner forEach. gJavaScript_doClear_inContainer returns false
      // in this class, so the alternative markers only apply in subclasses that override it.
      String multiplemark = "${__pos.count}";
      if (gJavaScript_doClear_inContainer()) {
        if (isJavaScript) {
          // In JavaScript mode the marker is the literal text " + i + ", so the generated string
          // literal concatenates the script's loop variable i at that point.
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

  /**
   * Main value-of dispatch for ordinary fields. Textarea and zipcode types go to their own
   * renderers, and child autokey items get a hidden echo. Everything else goes through the
   * readonly/editable split below and finally into sb or the template manager.
   */
  @Override
  protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id) {
    // With no ditem the type is empty. type is reassigned later (to "hidden"), which changes both
    // the editable branch taken and the file check at the end.
    String type = ditem != null ? ditem.getType() : "";
    if ("textarea".equals(type) || "rtextarea".equals(type)) {
      gValueOf_textarea(sb, ditem, mitem, pitem, id);
      return;
    }

    if ("zipcode".equals(type)) {
      Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
      Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());
      // The classic zipcode form is chosen when the item's zipcode info says "classic", or when an
      // anormlib environment entry exists whose type is not "jar". Otherwise the combo-box widget
      // version is used.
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
      // The autokey shortcut applies only to child-part items ("parent/child" names) flagged
      // autokey. Top-level autokey items fall through to normal rendering.
      gValueOf_autokey(sb, ditem, mitem, pitem, id);
      return;
    }

    // EL property name of the field inside the row bean. It is used for every value expression and
    // for the multiple-item forEach.
    final String name = createSelectName(ditem, mitem);

    // When no form id is supplied, values are read from the current match target.
    if (id == null) {
      id = getMatchTarget();
    }

    // The displayitem name takes precedence. When ditem is null, pitem must be non-null or this
    // line throws.
    final String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    // For child items the readonly control comes from the parent container modelitem. For
    // top-level items control stays null here.
    final String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
    Control control = null;
    Modelitem parent_pitem = null;
    if (hasChild) {
      parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
    }

    // Multiple-value rendering needs both the generator-wide getUseMultipleitem switch and the
    // item's own multiple flag.
    boolean isMultipleFlag = false;
    if (mitem != null) {
      isMultipleFlag = getUseMultipleitem();
      if (isMultipleFlag)
        isMultipleFlag = mitem.getMultiple();
    }

    // A field is readonly when its widget type is "readonly" or its displayitem is marked
    // readonly. Which update types the readonly flag applies to is decided later.
    boolean isReadOnlyFlag = false;
    if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
      isReadOnlyFlag = true;
    }

    // Autocalc items are rendered as plain values by gValueOf_editable rather than as inputs.
    boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);

    // The debug comment is only written in non-template mode; in template mode the content goes to
    // tplman without it.
    if (tplman == null)
      sb.append(comment("gValueOf"));
    // Per-field buffer. Everything for this field is built here so it can be wrapped as one block
    // or handed to the template manager.
    final StringBuilder sb0 = new StringBuilder();

    // Primary-key status is checked against the store model, not the presentation model.
    boolean isPrimaryKey = false;
    if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
      isPrimaryKey = true;
    }

    //自動採番の主キーで値が未設定の場合は "新規採番" を表示する
    if (!hasChild && isPrimaryKey && isOutputNewidMessageInPrimaryKey()) {
      // isOutputNewidMessageInPrimaryKey returns false in this class, so this "new id" block only
      // runs in subclasses that enable the hook. It scans the keys for an autoid key with this
      // item's name.
      PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
      boolean isAutoid = false;
      for (int k = 0; k < pkeys.length; k++) {
        if (pkeys[k].getName().equals(mitem.getName()) && pkeys[k].getAutoid()) {
          isAutoid = true;
          break;
        }
      }

      // For a basic-typed autoid key, the stored value is shown when content > 0; otherwise the
      // __jfc_common.newid message is shown. For example, content 0 on a new row shows the
      // message.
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
        // Forcing the type to hidden makes the editable path emit only a hidden input next to the
        // message, so the key cannot be typed in.
        type = "hidden";
      }
    }

    // gMultipleBegin opens a forEach over the values and returns labelid rewritten to a per-entry
    // …[n]/@content name. The loop must be closed by gMultipleEnd below.
    if (isMultipleFlag) {
      labelid = gMultipleBegin(id, name, labelid, sb0);
    }

    // When true, gValueOf_editable skips the date/time select-input path, because the value has
    // already been output in readonly form.
    boolean isOutputDoneFlag = false;

    if (isReadOnlyFlag) {

      // If only some update types are readonly, the choice is deferred to the page: a c:choose
      // selects the readonly or editable rendering per row.
      if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
        gValueOf_readonly_insert_update(ditem, mitem, pitem, id, type, hasChild, name, labelid,
            control, isMultipleFlag, isAutocalcFlag, sb0, isPrimaryKey, isOutputDoneFlag);
      } else {
        // When readonly for all types, the output-done flag is set unless the item is multiple or
        // autocalc, whose rendering still has to print the value.
        if (isMultipleFlag || isAutocalcFlag) {
          //出力済みではない
        } else {
          isOutputDoneFlag = true;
        }
        // Readonly non-file fields become hidden inputs, so the value is still submitted. File
        // fields keep their type so the superclass file output still runs.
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

    // Registers a client-side not-null check for each non-warning Notnull constraint, using the
    // possibly multiple-rewritten labelid. pitem must be non-null here.
    if (jsman != null) {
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

    if (tplman == null) {
      // File fields are wrapped with an extra true flag to the block-tag wrapper; all other types
      // use the two-argument form.
      if ("file".equals(type)) {
        insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0, true);
      } else {
        insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      }

      sb.append(sb0.toString());
    } else {
      // In template mode the field content is stored under "matchTarget.name" instead of being
      // appended to sb.
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }

  }

  /**
   * Emits a c:choose whose first branch applies when the row's update type is one of the
   * configured readonly types. The second branch renders the field as editable with the caller's
   * original type and flags.
   */
  private void gValueOf_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem,
      String id, String type, boolean hasChild, String name, String labelid, Control control,
      boolean isMultipleFlag, boolean isAutocalcFlag, StringBuilder sb0, boolean isPrimaryKey,
      boolean isOutputDoneFlag) {
    sb0.append("<c:choose>");

    //readonly mode
    sb0.append("<c:when test=\"${");
    gOutputReadonlytypeCondition(sb0, ditem);
    sb0.append("}\">");

    // Local copies keep the otherwise branch using the caller's unmodified flags while the
    // readonly branch forces output-done and hidden.
    boolean isOutputDoneFlag1 = isOutputDoneFlag;
    if (isMultipleFlag || isAutocalcFlag) {
      //出力済みではない
    } else {
      isOutputDoneFlag1 = true;
    }
    // In the readonly branch non-file fields become hidden, matching the all-readonly path in
    // gValueOf.
    String type1 = type;
    if (!"file".equals(type1)) {
      type1 = "hidden";
    }
    // The readonly branch always passes true as the readonly flag, regardless of the caller's
    // value.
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

  /**
   * Renders one editable (or readonly-hidden) field. It picks plain output for autocalc, a guarded
   * hidden input, or a full choose with a non-editable branch, an optional primary-key update
   * branch and the input control.
   */
  private void gValueOf_editable(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
      String type, boolean hasChild, String name, String labelid, Control control,
      boolean isMultipleFlag, boolean isReadOnlyFlag, boolean isAutocalcFlag, StringBuilder sb0,
      boolean isPrimaryKey, boolean isOutputDoneFlag) {

    // When a multiple item is readonly, each loop entry prints its own content from the forEach
    // variable c opened by gMultipleBegin.
    if (isMultipleFlag && isReadOnlyFlag) {

      sb0.append("<c:out value=\"${c.content}\"/>");
    }

    String poststring = null;

    // Autocalc values are printed, not edited, so no input or choose is generated for them.
    if (isAutocalcFlag) {
      gValueOf_normal(sb0, ditem, mitem, pitem, id, name, false);
    } else if ("hidden".equals(type)
        || AppSchemaUtil.isHiddenDisplayitem(ditem)) {

      // A non-readonly hidden field is only emitted for editable rows, so rows where
      // item.jfceditable is false submit nothing for it.
      if (!isReadOnlyFlag) {
        sb0.append("<c:if test=\"${item.jfceditable != false}\">");
      }
      // The returned post markup must be appended by the caller; gValueOf_inputtext only returns
      // it.
      poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild,
          isReadOnlyFlag, isMultipleFlag, control, type);
      sb0.append(poststring);
      if (!isReadOnlyFlag) {
        sb0.append("</c:if>");
      }
    } else {
      // The choose is skipped for readonly file fields. That same condition guards the closing
      // tags below, so the two tests must stay identical.
      if (!"file".equals(type) || !isReadOnlyFlag) {
        sb0.append("<c:choose>");
        // Rows flagged non-editable show the plain value instead of an input.
        sb0.append("<c:when test=\"${item.jfceditable == false}\">");
        gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);
        sb0.append("</c:when>");
        // For a primary key on a row that is being updated (not insert or copy, and the list mode
        // not copy), the key is shown as text. It is also submitted through a forced hidden input
        // without pre/post strings, so it cannot be changed.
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

      // The value type decides whether date/time select inputs are used. For a ref relation, the
      // type of the referenced role-id item is used instead of the item's own type.
      String mtype = mitem != null ? mitem.getType() : null;
      Relation rel = mitem != null ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null;
      if (rel != null) {
        mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
      }

      // Date and dateTime items get select inputs only when pitem defines a non-empty selectinput
      // and the value was not already output.
      if (mitem != null && ("date".equals(mtype) || "dateTime".equals(mtype))
          && pitem != null && pitem.getSelectinput() != null
          && pitem.getSelectinput().length() > 0 && !isOutputDoneFlag) {
        gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag,
            isMultipleFlag, control);
      } else if (mitem != null && "time".equals(mtype) && pitem != null
          && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
          && !isOutputDoneFlag) {
        // Time items follow the same rule as dates but use the time selects.
        gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag,
            isMultipleFlag, control);
      } else {
        //通常型入力
        poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild,
            isReadOnlyFlag, isMultipleFlag, control, type);
      }

      // Closes the choose opened above under exactly the same condition, keeping the JSTL
      // balanced.
      if (!"file".equals(type) || !isReadOnlyFlag) {
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
      }
      // The post markup (post-string span and end-indent marker) is placed after the closing
      // choose, so it appears once whichever branch runs.
      if (poststring != null) {
        sb0.append(poststring);
      }
    }

  }

  /**
   * Delegates date select generation. It attaches a reload script that resubmits the field's form
   * only when this item triggers an update-content reload; otherwise onchange is null.
   */
  private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id, String name, String labelid, boolean isReadOnlyFlag,
      boolean isMultipleFlag, Control control) {

    StringBuilder code = new StringBuilder();
    if (needsReload(smodel, mitem)) {
      gReloadJavaScriptCode(code, "this.valueNode.form");
    }
    String onchange = code.length() > 0 ? code.toString() : null;

    // Date selects are always generated with the nowrap sub-format flag set.
    boolean subformatnowrap = true;
    jspgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid,
        isReadOnlyFlag, isMultipleFlag, control, onchange, subformatnowrap);
  }

  /**
   * Same as the date version, but the time helper takes no nowrap flag.
   */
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

  /**
   * Convenience overload that always writes the pre/post strings.
   */
  private String gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id, String name, String labelid, boolean hasChild,
      boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type) {
    return gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag,
        isMultipleFlag, control, type, true);
  }

  /**
   * Writes the input control into sb0 and returns the trailing markup the caller must append. The
   * prestring and begin marker are inserted at index 0 of sb0, so they precede everything already
   * in the buffer, such as an opening c:choose.
   */
  private String gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id, String name, String labelid, boolean hasChild,
      boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type,
      boolean isOutputPreAndPostString) {
    // The reload script targets this.textbox.form, the form of the text-box widget.
    StringBuilder code = new StringBuilder();
    if (needsReload(smodel, mitem)) {
      gReloadJavaScriptCode(code, "this.textbox.form");
    }
    String onchange = code.length() > 0 ? code.toString() : null;

    boolean subformatnowrap = true;

    // Readonly file fields get no control from the helper. Every file field also gets the
    // superclass's file output.
    if (!"file".equals(type) || !isReadOnlyFlag) {
      jspgen_ditem
          .gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag,
              isMultipleFlag, control, type, onchange, subformatnowrap, hiddenlist);
    }
    if ("file".equals(type)) {
      super.gValueOf(sb0, ditem, mitem, pitem, id);
    }

    StringBuilder ps = new StringBuilder();
    // Pre/post handling is skipped only for editable hidden fields. For those the method returns
    // "", and nothing is inserted into sb0.
    if (isReadOnlyFlag || !"hidden".equals(type)) {
      final String prestring = ditem.getPrestring();
      final String poststring = ditem.getPoststring();
      StringBuilder sb1 = new StringBuilder();

      // The prestring is registered as a message resource and rendered through fmt:message, so the
      // label text lives in the resource bundle.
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
      // The begin marker is inserted after the prestring span, which places it ahead of the span.
      // It pairs with the end marker added to the returned string.
      sb0.insert(0, "<!--BEGIN_IGNORE_INDENT-->");

      // When a pre or post string exists, every "&nbsp;" otherwise branch in the buffer is
      // emptied. The loop repeats until indexOf finds none, so all occurrences are replaced.
      if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
        //余分な空白を削除
        while (true) {
          int ptr = sb0.indexOf("<c:otherwise>&nbsp;</c:otherwise>");
          if (ptr < 0) {
            break;
          }
          sb0
              .replace(ptr, ptr + "<c:otherwise>&nbsp;</c:otherwise>".length(),
                  "<c:otherwise></c:otherwise>");
        }
      }

      // The post-string span goes into the returned string rather than sb0, so the caller can
      // place it after any closing tags.
      if (isOutputPreAndPostString && StringUtils.isNotBlank(poststring)) {
        ps.append("<span");
        ps.append(">");
        String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring,
            this);
        JFCAppResourceGenerator.put(rkey, poststring);
        ps.append("<fmt:message key=\"" + rkey + "\"/>");
        ps.append("</span>");
      }
      // The end marker is always returned when this block runs, matching the begin marker inserted
      // above.
      ps.append("<!--END_IGNORE_INDENT-->");
    }
    return ps.toString();
  }

  /**
   * Renders a child autokey item as a hidden input plus its visible text, both read from
   * parentPart.childPart.content, then calls the gSetAutoKey hook, which does nothing in this
   * class.
   */
  protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem, Modelitem mitem,
      Modelitem pitem, String id) {

    // Callers reach this only for child-part names, so mitem is non-null and pname and cname are
    // both set.
    if (id == null) {
      id = getMatchTarget();
    }
    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
    String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
    // The parent container modelitem supplies the hidden-type control passed to gSetAutoKey.
    Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);

    if (tplman == null)
      sb.append(comment("gValueOf (autokey)"));
    final StringBuilder sb0 = new StringBuilder();

    sb0.append("<input");
    sb0.append(gAttrTag("type", "hidden"));
    sb0.append(gAttrTag("name", labelid));
    // The value attribute embeds a c:out so the stored content is HTML-escaped in the attribute.
    sb0.append(" value=\"<c:out value=\"${");
    sb0.append(convertELId(pname) + "." + convertELProperty(cname) + ".content}");
    sb0.append("\"/>\"");
    sb0.append("/>");

    // The same content is printed as visible text next to the hidden input.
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

    // Hook call placed after the field content, so anything gSetAutoKey appends to sb follows the
    // field.
    Control control = AppSchemaUtil.getControlTypeIsHidden(parent_pitem);
    gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);
  }

	/**
	 * Renders textarea and rich-textarea fields. The structure matches gValueOf, but here readonly
	 * comes only from ditem's flag, control is also taken from pitem for top-level items, and the
	 * pre/post strings are handled directly in this method.
	 */
	@Override
	protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if (tplman == null) {
			sb.append(comment("gValueOf_textarea"));
		}

		// Per-field buffer. After the pre/post handling below it may be replaced by a new
		// StringBuilder.
		StringBuilder sb0 = new StringBuilder();

		//親パートが子パートを持つかどうかを判定
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

		//select要素のnameの生成
		String name = createSelectName(ditem, mitem);

		//idが未指定の場合デフォルト値を指定
		if (id == null) {
			id = getMatchTarget();
		}

		//項目NodeのName属性が指定されている場合は、それをラベルとする
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();

		//HTMLの名前属性の生成
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		Control control = null;

		// Child items take the readonly control from their container; top-level items use pitem's
		// own control.
		if (hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		} else {
			control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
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

		// The multiple forEach opens before the prestring is inserted at index 0, so the prestring
		// ends up outside the loop.
		if (isMultipleFlag) {
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}


		//pre
		String prestring = ditem.getPrestring();

		// ditem must be non-null here, because getPrestring is called on it without a check.
		if (StringUtils.isNotBlank(prestring)) {
			StringBuilder  sb1 = new StringBuilder();
			sb1.append("<span");
			sb1.append(">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
			JFCAppResourceGenerator.put(rkey, prestring);
			sb1.append("<fmt:message key=\"" + rkey + "\"/>");
			sb1.append("</span>");
			// Inserting at index 0 puts the prestring span before the multiple loop and before the
			// begin marker that gValueOf_textarea_editable inserts later.
			sb0.insert(0, sb1);
		}

		// The same three-way readonly split as gValueOf: per-type choose, all-readonly, or
		// editable.
		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				gValueOf_textarea_readonly_insert_update(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag);
			} else {
				gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
			}
		} else {
			gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
		}

		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}

		//POST
		String poststring = ditem.getPoststring();

		// The post-string span is appended after the multiple loop closes, so it appears once per
		// field.
		if (StringUtils.isNotBlank(poststring)) {
			sb0.append("<span");
			sb0.append(">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
			JFCAppResourceGenerator.put(rkey, poststring);
			sb0.append("<fmt:message key=\"" + rkey + "\"/>");
			sb0.append("</span>");
		}

		// Only when a pre or post string exists, carriage returns are stripped and the empty-cell
		// &nbsp; is dropped. This keeps the spans and the control together as one run of text.
		if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
			// Rebuilding sb0 from the replaced string discards the old buffer; later appends go to
			// the new one.
			String tmp = StringUtil.replaceAll(sb0.toString(), CR, "");
			tmp = StringUtil.replaceAll(tmp, "<c:otherwise>&nbsp;</c:otherwise>", "<c:otherwise></c:otherwise>");
			sb0 = new StringBuilder(tmp);
		}

		// The end marker is always appended. Its begin counterpart is inserted at index 0 by
		// gValueOf_textarea_editable.
		sb0.append("<!--END_IGNORE_INDENT-->");

		//JavaScriptの生成
		if (jsman != null) {
			//設定あり
			IModelitemChoice[] imic = pitem.getContent();
			// Registers client not-null checks for non-warning Notnull constraints, exactly as in
			// gValueOf.
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull
							&& ((Notnull)imic[i]).getWarning() == false) {
						jsman.addDoSubmitParameter("notnull", labelid, pitem);
					}
				}
			}
			//Cansel用のConstraintを追加
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);

		}

		// Non-template mode wraps and appends; template mode stores the content under
		// matchTarget.name.
		if (tplman == null) {
			//wagbyブロックの挿入
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);

			//テンプレートへの追加
			tplman.addContent(getMatchTarget()
					+ "."
					+ getName(ditem, pitem),
					sb0.toString());
		}
	}
	/**
	 * Chooses between a readonly textarea (when the row's update type is a configured readonly
	 * type) and an editable one, both written into the shared buffer.
	 */
	private void gValueOf_textarea_readonly_insert_update(Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String labelid,
			Control control,
			boolean isMultipleFlag) {

		sb0.append("<c:choose>");
		//readonlytype == "all"
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		// Each branch call inserts its own begin marker at the start of sb0.
		gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, true);
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, false);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

	/**
	 * Emits a choose with three branches: a non-editable plain value; for primary keys, the
	 * update-row value plus a hidden input; otherwise the textarea itself from the helper.
	 */
	private void gValueOf_textarea_editable(Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String labelid,
			Control control,
			boolean isMultipleFlag,
			boolean isReadOnlyFlag) {

		boolean isPrimaryKey = false;
		if (mitem != null) {
			if (AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
				isPrimaryKey = true;
			}
		}

		// Inserted at index 0, so the marker precedes any content already in sb0, including a
		// prestring span or multiple loop.
		sb0.insert(0, "<!--BEGIN_IGNORE_INDENT-->");


		sb0.append("<c:choose>");

		// Rows marked non-editable show the value as text. Pre-formatting is used only when the
		// field is readonly and the displayitem asks for a pre tag.
		sb0.append("<c:when test=\"${item.jfceditable == false}\">");
		//editable==false
		//テンプレートではない場合は、値の出力
		boolean isPreFormat = (isReadOnlyFlag && ditem.getUsePreTag());
		gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name,
				false, false, isPreFormat);

		sb0.append("</c:when>");

		// For keys on rows being updated, the value is shown. A hidden input carries it only when
		// the field is not readonly, and it is written without pre/post strings.
		if (isPrimaryKey) {
			sb0.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
			//更新時は、Hiddenフィールド
			//テンプレートではない場合は、値の出力
			gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name,
												false, false, isPreFormat);
			if (!isReadOnlyFlag) {
				String poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
				sb0.append(poststring);
			}
			sb0.append("</c:when>");
		}

		//editable==true
		sb0.append("<c:otherwise>");

		// Form name handed to the textarea helper. For example, action type "showList" with idref
		// "emp" gives "showListemp_ulp".
		String formname = action.getType() + action.getIdref() + "_ulp";

		jspgen_ditem.gValueOf_textarea(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);

		// Editable rich textareas also get an empty hidden input whose name and id equal labelid.
		if ("rtextarea".equals(ditem.getType())) {
			if (!isReadOnlyFlag) {
				sb0.append("<input");
				sb0.append(gAttrTag("type", "hidden"));
				sb0.append(gAttrTag("name", labelid));
				sb0.append(gAttrTag("id", labelid));
				sb0.append("/>");
			}
		}

		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

	/**＜jfc:value-of select="zipcode"＞
	 * @param sb 出力先のStringBuilder
	 * @param ditem 生成元のdisplayitemノード
	 * @param mitem ひもづく元のmodelitemノード
	 * @param pitem ひもづく元のModelitemノードの親
	 * @param zipcodeinfo 郵便番号の設定
	 * @param id 親のform名(generateの引数)
	 */
	protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {

		// Renders the widget-based zipcode field. It follows the shared readonly/editable split
		// and registers not-null checks before the content goes to sb or the template manager.
		if (tplman == null) {
			sb.append(comment("gValueOf_zipcode"));
		}

		StringBuilder sb0 = new StringBuilder();

		//親パートが子パートを持つかどうかを判定
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

		// A search-condition model is detected through pmodel's idref. It selects the plain
		// converted name instead of the row-indexed value-of name.
		boolean isCondition = false;

		//検索フォームかどうかを判定
		IRNode _node = pmodel.getIdrefAsIRNode();

		if (_node != null) {
			if (_node instanceof Model && "condition".equals(((Model)_node).getType())) {
				isCondition = true;
			}
		}

		//select要素のnameの生成
		String name = createSelectName(ditem, mitem);

		//ｱｸｼｮﾝ名の生成
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		// Action name for the field. It defaults to "Zipcode" and gets "_" plus the value name
		// appended; for example, vname "zip" gives "Zipcode_zip".
		String actionname = (ditem != null) ? ditem.getAction() : "";

		if (actionname == null || actionname.length() == 0) {
			actionname = "Zipcode";
		}
		actionname = actionname + "_" + vname;
		//idが未指定の場合デフォルト値を指定
		if (id == null) {
			id = getMatchTarget();
		}

		//項目NodeのName属性が指定されている場合は、それをラベルとする
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();

		//HTMLの名前属性の生成
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		Control control = null;

		// Only child items get a container readonly control; otherwise control stays null for the
		// helper calls.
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
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}

		// A partially readonly zipcode gets a per-row choose; otherwise a single editable or
		// readonly rendering is used.
		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				gValueOf_zipcode_readonly_insert_update(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag);
			} else {
				gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
			}
		} else {
			gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
		}

		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}

		//JavaScriptの生成
		if (jsman != null) {
			//設定あり
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull
							&& ((Notnull)imic[i]).getWarning() == false) {
						jsman.addDoSubmitParameter("notnull", labelid, pitem);
					}
				}
			}
			//Cansel用のConstraintを追加
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		if (tplman == null) {
			//wagbyブロックの挿入
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);

			//テンプレートへの追加
			tplman.addContent(getMatchTarget()
					+ "."
					+ getName(ditem, pitem),
					sb0.toString());
		}
	}
	/**
	 * Wraps a readonly and an editable zipcode rendering in a choose on the configured readonly
	 * update types.
	 */
	private void gValueOf_zipcode_readonly_insert_update(Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			Zipcodeinfo zipcodeinfo,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String labelid,
			Control control,
			boolean isMultipleFlag) {

		sb0.append("<c:choose>");
		//readonlytype == "all"
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, true);
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, false);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

	/**
	 * For primary keys on update rows, first writes the value and a hidden input. Then it writes
	 * either a readonly echo with a hidden input or the full zipcode widget.
	 */
	private void gValueOf_zipcode_editable(Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			Zipcodeinfo zipcodeinfo,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String labelid,
			Control control,
			boolean isMultipleFlag,
			boolean isReadOnlyFlag) {

		boolean isPrimaryKey = false;
		if (mitem != null) {
			if (AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
				isPrimaryKey = true;
			}
		}

		// This is a c:if, not a choose, so the readonly or widget output that follows is also
		// written for those key rows.
		if (isPrimaryKey) {
			sb0.append("<c:if test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
			//更新時は、Hiddenフィールド
			//テンプレートではない場合は、値の出力
			gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name,
												false, false);
			String poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
			sb0.append(poststring);
			sb0.append("</c:if>");
		}


		// The value expression reads item.<child part of pitem's name>.content. For example, pitem
		// "addr/zip" gives item.zip.content.
		StringBuilder cout_stmt = new StringBuilder("<c:out value=\"${");
		cout_stmt.append("item");
		cout_stmt.append(".");
		cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
		cout_stmt.append(".content");
		cout_stmt.append("}\"/>");

		// Readonly rendering prints the value and also submits it through a hidden input, whose
		// value is single-quoted.
		if (isReadOnlyFlag) {
			sb0.append(cout_stmt);
			sb0.append("<input");
			sb0.append(gAttrTag("type", "hidden"));
			sb0.append(gAttrTag("name", labelid));
			sb0.append(" value='");
			sb0.append(cout_stmt);
			sb0.append("' >");
		} else {
			// Editable rendering goes to the overload that builds the zipcode combo-box widget.
			gValueOf_zipcode_editable(pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag, cout_stmt);
		}

	}

	/**
	 * Builds the zipcode combo-box widget. gAppendControl writes the control markup first.
	 * gAppendControl_before_half returns true when it opened a c:if that this method must close
	 * after the widget.
	 */
	private void gValueOf_zipcode_editable(Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0, String name, String labelid, Control control, boolean isMultipleFlag, StringBuilder cout_stmt) {
		boolean isReadOnlyFlag = false;
		jspgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem, control, false, cout_stmt.toString(), null, false, sb0);

		//住所欄の名前属性
		String addressfieldlabelid = zipcodeinfo != null ? AppSchemaUtil.createNameAttribute(project, zipcodeinfo.getAddressfield(), pmodel) : null;

		// The returned flag records whether a readonly-control c:if was opened; the matching close
		// is at the end of this method.
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

		sb0.append("<div");
		sb0.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));
		StringBuilder props = new StringBuilder();
		// The target property is added only when zipcode info names an address field, so the
		// widget knows which field to fill.
		if (addressfieldlabelid != null) {
			props.append("target: '").append(addressfieldlabelid).append("', ");
		}
		// Example props: target: 'addrId', value: '<c:out value="${item.zip.content}"/>'.
		props.append("value: '").append(cout_stmt.toString()).append("'");

		sb0.append(gAttrTag("data-dojo-props", props.toString()));
		sb0.append("></div>");
		if (isControlTypeReadOnly) {
			sb0.append("</c:if>");
		}
	}

	/**＜jfc:value-of select="zipcode_classic"＞
	 * @param sb 出力先のStringBuilder
	 * @param ditem 生成元のdisplayitemノード
	 * @param mitem ひもづく元のmodelitemノード
	 * @param pitem ひもづく元のModelitemノードの親
	 * @param id 親のform名(generateの引数)
	 */
	protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {

		// Renders the classic zipcode field: a choose between an address-candidate select and a
		// text box, plus a button that submits the zipcode lookup action.
		if (tplman == null) {
			sb.append(comment("gValueOf_zipcode_classic"));
		}

		StringBuilder sb0 = new StringBuilder();

		//親パートが子パートを持つかどうかを判定
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

		boolean isCondition = false;

		//検索フォームかどうかを判定
		IRNode _node = pmodel.getIdrefAsIRNode();

		if (_node != null) {
			if (_node instanceof Model && "condition".equals(((Model)_node).getType())) {
				isCondition = true;
			}
		}

		//select要素のnameの生成
		String name = createSelectName(ditem, mitem);

		// Property holding the candidate list for this field. The generated page tests its length
		// and iterates it to build the select options.
		String name0 = name + "_jshzipcode";

		//ｱｸｼｮﾝ名の生成
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		String actionname = (ditem != null) ? ditem.getAction() : "";

		if (actionname == null || actionname.length() == 0) {
			actionname = "Zipcode";
		}
		// Example: ditem action "Zip" and vname "z" give "Zip_z". The name feeds the button id and
		// the submitted "action_" parameter.
		actionname = actionname + "_" + vname;
		//idが未指定の場合デフォルト値を指定
		if (id == null) {
			id = getMatchTarget();
		}

		//項目NodeのName属性が指定されている場合は、それをラベルとする
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();

		//HTMLの名前属性の生成
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		// The child-part name is used as the field-class key for non-multiple items in the text
		// box.
		String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;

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
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}

		// The same three-way readonly split as the other value-of renderers.
		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				gValueOf_zipcode_classic_readonly_insert_update(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag);
			} else {
				gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
			}
		} else {
			gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
		}

		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}

		//JavaScriptの生成
		if (jsman != null) {
			//設定あり
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull
							&& ((Notnull)imic[i]).getWarning() == false) {
						jsman.addDoSubmitParameter("notnull", labelid, pitem);
					}
				}
			}
			//Cansel用のConstraintを追加
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);

		}


		if (tplman == null) {
			//wagbyブロックの挿入
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {

			insertWagbyCommentInTemplate(sb0);

			//テンプレートへの追加
			tplman.addContent(getMatchTarget()
					+ "."
					+ getName(ditem, pitem),
					sb0.toString());
		}
	}
	/**
	 * Chooses between readonly and editable classic zipcode renderings according to the configured
	 * readonly update types.
	 */
	private void gValueOf_zipcode_classic_readonly_insert_update(
			Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem,
			String id,
			StringBuilder sb0,
			boolean hasChild,
			String name,
			String name0,
			String actionname,
			String labelid,
			String cname,
			Control control,
			boolean isMultipleFlag) {

		sb0.append("<c:choose>");
		//readonlytype == "all"
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, true);
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, false);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

     // 郵便番号（クラシック）の入力欄と住所同期ボタンを出力
     private void gValueOf_zipcode_classic_editable(jp.dravovio.jfc.gen.appschema.Displayitem ditem,
                               jp.dravovio.jfc.gen.appschema.Modelitem mitem, jp.dravovio.jfc.gen.appschema.Modelitem pitem, String id,
                               StringBuilder sb0, boolean hasChild,String name, String name0, String actionname,
                               String labelid,String cname,Control control,boolean isMultipleFlag,boolean isReadOnlyFlag){
    // The choose branches are tested in order: key on an update row, then candidates present, then
    // the plain text box. The lookup button is written after the choose in every case.
    boolean isPrimaryKey = false;
    if(mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) isPrimaryKey = true;

    sb0.append("<c:choose>");

    if(isPrimaryKey){
      // Key rows being updated show the value and submit it through a hidden input, without
      // pre/post strings.
      sb0.append("<c:when ").append("test=").
          append("\"${item.jfcupdatetype != 'insert' " +
                           "&& item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\"").
          append(">");

      // 値と隠し要素を出力
      gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);

      String poststring = gValueOf_inputtext(sb0,
                   ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag,
                   isMultipleFlag, control, "hidden", false);

      sb0.append(poststring);
      sb0.append("</c:when>");
    }
      // 候補がある場合
      sb0.append("<c:when ").append("test=").
          append("\"${fn:length(").
          append(convertELId(id) + ".").
          append(convertELProperty(name0)).
          append(") > 0}\">");

      // With candidates present, the field becomes a select named labelid. Options come from the
      // candidate list, and an option is preselected when its choose is 'true'.
      sb0.append("<select");
      sb0.append(gAttrTag("name",labelid));
      sb0.append(">");

        sb0.append("<c:forEach");
        sb0.append(" var=\"c\"");
        sb0.append(" varStatus=\"__pos\"");
        sb0.append(" items=\"${");
         // 変数値定義

          sb0.append(id + "." + convertELProperty(name0));
        sb0.append("}\"").append(">");
        sb0.append("<option ");

        sb0.append("value=\"");
        sb0.append("\\$");
        sb0.append("<c:out value=\"${c.id}\"/>\" ");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
          sb0.append("selected=\"selected\"").append("</c:if>").append(">").
          append("<c:out value=\"${c.content}\"/>");

        sb0.append("</option>");
      sb0.append("</c:forEach>");

      sb0.append("</select>").append("</c:when>");


        sb0.append("<c:otherwise>");
      // An explicit size suppresses the field-class output and is written as the size attribute
      // instead.
      boolean isOutputFieldClass = true;
      int _size = ditem != null ? ditem.getSize() : 0;
      if(_size > 0) isOutputFieldClass = false;
      jspgen_ditem.gOutputInputFieldClass(sb0, id, isMultipleFlag ? null : cname, ditem, isOutputFieldClass);

      sb0.append("<input");
      sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
      sb0.append(gAttrTag("type", "text"));
      sb0.append(gAttrTag("id",labelid));
      sb0.append(gAttrTag("name",labelid));
      sb0.append(gAttrTag("class","${__class}"));
      if(_size > 0) sb0.append(gAttrTag("size",Integer.toString(_size)));

      // Browser autocomplete is turned off unless the displayitem enables it.
      boolean isAutocompleteFlag = ditem != null ? ditem.getAutocomplete() : false;
      if(!isAutocompleteFlag) sb0.append(gAttrTag("autocomplete","off"));

      sb0.append(" value=\"");
      sb0.append("<c:out value=\"${");
      sb0.append(getProperValueOfSelect(id,name));
      sb0.append("}\"/>\"");

      // Appends readonly/multiple control attributes to the still-open input tag.
      jspgen_ditem.gAppendControl(isReadOnlyFlag,isMultipleFlag,id,name,pitem,control,sb0);

      // onChange starts with the displayitem's own event code; the reload call is appended when
      // this item triggers an update-content reload.
      StringBuilder code = new StringBuilder();
      code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

      if(needsReload(smodel, mitem)){
        gReloadJavaScriptCode(code, "this.textbox.form");
      }

      ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
      scriptPropertyCreator.setProperty("onChange", code.toString());
      // imeMode is emitted only for a non-blank value other than "auto"; "auto" leaves the browser
      // default.
      if( StringUtils.isNotBlank( ditem.getIme() ) && ! "auto".equals( ditem.getIme() ) ) {
          StringBuilder imeMode = new StringBuilder();
          imeMode.append( "'" ).append( ditem.getIme() ).append( "'" );
          scriptPropertyCreator.setProperty( "imeMode", imeMode.toString() );
      }
      scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

      sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
      sb0.append("/>");
      sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");

      // Opens a readonly-control c:if around the button when needed; it is closed at the end of
      // this method.
      boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name,pitem,control,sb0);

      // Button id and name. For example, actionname "Zipcode_zip" gives "btnZipcode_zip".
      StringBuilder elementId = new StringBuilder();
      elementId.append("btn");
      elementId.append(actionname);

      // 処理実行ボタン
      sb0.append("<button data-dojo-type=\"wagby/Button\"");
      sb0.append(gAttrTag("id", elementId.toString()));
      sb0.append(gAttrTag("type", "button"));
      sb0.append(gAttrTag("name", elementId.toString()));
      // The one-argument gAttrTag opens the onClick attribute. The script follows, and the quote
      // appended after it closes the attribute.
      sb0.append(gAttrTag("onClick"));
      // The click submits the form with 'action_'+actionname so the lookup action runs, then
      // records the scroll position.
      sb0.append("doSubmitForm(this.valueNode.form, 'action_").append(actionname).append("', true);");
      sb0.append("setScrollPosition(this.id);");
      sb0.append( "\"" );
      sb0.append( ">" );
      sb0.append(createRValueStatement("__jfc_common.link.button.zipsync"));
      sb0.append("</button>");

      // 読込先フィールドリードオンリーの条件で囲む
      if(isControlTypeReadOnly) sb0.append("</c:if>");
    }
    /**
     * Entry point for combo (select) fields. It writes a comment from the resource bundle, chooses
     * the readonly-per-type, fully readonly or editable renderer, then wraps the result or stores
     * it in the template.
     */
    @Override
    protected void gValueOf_combo(StringBuilder sb,
                                Displayitem ditem,
                                Modelitem sitem,
                                Modelitem pitem,
                                String id,
                                boolean isChildFlag) {

    // widgetの取得
    String type = ditem != null ? ditem.getType() : "";
    boolean isReadOnlyFlag = false;

    // Readonly comes from the "readonly" widget type or the displayitem's readonly flag.
    if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
      // 表示属性が「readonly」の場合
      isReadOnlyFlag = true;
    }

    StringBuilder sb0 = new StringBuilder();
    if (isReadOnlyFlag) {
      // 表示属性が「readonly」，readOnlyが「true」の場合
      if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
        if (tplman == null) {
          sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
        }

        gValueOf_combo_readonly_insert_update(sb0, ditem, sitem, pitem, id, isChildFlag);
      } else {
        if (tplman == null) {
          sb.append(comment(
                  rman.getValue("xsl.comment.gValueOf.combo.readonly")));
        }

        gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
      }
    } else {
      // 表示属性が「readonly」でない場合
      if (tplman == null) {
        sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
      }

      gValueOf_combo_editable(sb0, ditem, sitem, pitem, id);
    }
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem),
                        sb0.toString());
    }
  }

  /**
   * コンボボックスの内容を出力 条件付きで読み取り属性を制御する.
   * @param sb0 StringBuilder
   * @param ditem Displayitem
   * @param sitem Modelitem
   * @param pitem Modelitem
   * @param id String
   * @param isChildFlag boolean
   */
  private void gValueOf_combo_readonly_insert_update(StringBuilder sb0,
      Displayitem ditem,
      Modelitem sitem,
      Modelitem pitem,
      String id,
      boolean isChildFlag) {

    // Readonly rows (per the configured update types) show the combo as text with hidden ids;
    // other rows get the editable select.
    sb0.append("<c:choose>");

    sb0.append("<c:when").append(" test=\"${");

    //　連動して変更された場合のみリードオンリーとする項目の場合
    gOutputReadonlytypeCondition(sb0, ditem);

    sb0.append("}").append("\"").append(">");
      gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);

    sb0.append("</c:when>");
    sb0.append("<c:otherwise>");

      gValueOf_combo_editable(sb0, ditem, sitem, pitem, id);

    sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");
  }

  /**
   * Emits a choose for a combo. Non-editable rows print the chosen label; key items on update rows
   * print the label and submit the chosen id through a hidden input; all other rows get the select
   * widget and option loop.
   */
  private void gValueOf_combo_editable(StringBuilder sb0,
                                      Displayitem ditem,
                                      Modelitem sitem,
                                      Modelitem pitem,
                                      String id) {

    String sname = createSelectName(ditem, sitem);

    if (id == null) {
      id = getMatchTarget();
    }

    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project,_name,pmodel);

    // The referenced model drives the reload-by-restrictparam and update-content decisions for
    // onChange.
    Model refmodel = getRefModel();

    boolean isPrimaryKey = false;
    // 主キーの時
    if(sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) isPrimaryKey = true;

    sb0.append("<c:choose>");
      // 表示可能条件判別
      // コンボボックスが表示できない場合は選択内容だけを表示
      sb0.append("<c:when ").append("test=").
          append("\"${item.jfceditable == false}\"").append(">");
        // The forEach is wrapped in c:catch. If iterating fails, the fallback below prints the
        // first entry's content instead.
        sb0.append("<c:catch var=\"exception\"").append(">");

            sb0.append("<c:forEach ");
            sb0.append("var=\"c\" varStatus=\"__pos\" ");
            // 変数値定義
            sb0.append("items=\"${");
              sb0.append(convertELId(id) + ".");
              sb0.append(convertELProperty(sname));
            sb0.append("}\"").append(">");

              sb0.append("<c:if test=\"${c.choose == 'true'}\"").append(">");

                  sb0.append("<c:out ");
                    sb0.append("value=\"${c.content}\"");
                    sb0.append("/>");
                sb0.append("</c:if>");
            sb0.append("</c:forEach>");

        sb0.append("</c:catch>");

        // 例外が発生した場合は1つ目の値を出力
        sb0.append("<c:if ");
          sb0.append("test=\"${exception != null}\"");
        sb0.append(">");
            sb0.append("<c:out ");
              sb0.append("value=\"${");
                sb0.append(convertELId(id) + ".");
                sb0.append(convertELProperty(sname));
              sb0.append("[0].content}\"/>");
        sb0.append("</c:if>");
      sb0.append("</c:when>");
    // 主キーの時
    if(isPrimaryKey){

      // For a composite key on the related model, lists the names of key parts 2..n with
      // "_jshpkey" appended. For example, keys [a,b,c] give [b_jshpkey, c_jshpkey].
      List<String> complexKeyList = null;
      Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
      if(pkey_rel != null){
        PrimaryKey[] r_pkeys =
           AppSchemaUtil.getPrimaryKey((Model)pkey_rel.getIdrefAsIRNode());
        if(r_pkeys != null && r_pkeys.length >1){
          complexKeyList = new ArrayList<String>();
          for(int k=1;k<r_pkeys.length;k++) complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
        }
      }

        sb0.append("<c:when ").append("test=").
            append("\"${item.jfcupdatetype != 'insert' " +
                      "&& item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\"").
            append(">");
        // With a single candidate, that entry is used whether or not it is marked chosen;
        // otherwise the chosen entry is found by looping.
        sb0.append("<c:choose>");

          // optionの内容が1つかチェック
          sb0.append("<c:when ").append("test=").
              append("\"${fn:length(").
              append(convertELId(id) + ".").
              append(convertELProperty(sname)).
              append(") == 1}\"").
              append(">");
            sb0.append("<c:out ");
              sb0.append("value=\"${");
                sb0.append(convertELId(id) + ".");
                sb0.append(convertELProperty(sname));
              sb0.append("[0].content");
              sb0.append("}\"");
            sb0.append("/>");

            // 選択内容があれば選択内容を隠し要素で出力する
            sb0.append("<c:set ");

              sb0.append("var=\"");
              // The page variable __<id>_<sname> holds the id to submit, composite parts joined by
              // PKEY_SEPARATOR. The hidden input after the choose reads it.
              sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
              sb0.append("\" ");

              sb0.append("value=\"${");
              sb0.append(convertELId(id) + ".");
                sb0.append(convertELProperty(sname));
              sb0.append("[0].id");
              sb0.append("}");

              if(complexKeyList != null){
              for(String r_pkey : complexKeyList){
                sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                sb0.append("${");
                sb0.append(convertELId(id)).append(".").append(convertELProperty(sname)).append("[0].");
                sb0.append(convertELProperty(r_pkey));
                sb0.append("}");
              }
              }

              sb0.append("\"");

            sb0.append("/>");

          sb0.append("</c:when>");
          // 複数候補がある場合
          sb0.append("<c:otherwise>");
          // Across several candidates, the chosen one sets the same variable; the hidden input
          // then submits that value.
          sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            // 変数値定義
            sb0.append("items=\"${");
            sb0.append(convertELId(id) + ".");
              sb0.append(convertELProperty(sname));
            sb0.append("}\"").append(">");

              sb0.append("<c:if test=\"${c.choose == 'true'}\"").append(">");
                // Option要素の選択された表示文字列の出力
                sb0.append("<c:out ");
                  sb0.append("value=\"${c.content}\"");
                  sb0.append("/>");

                // 選択内容があれば選択内容を隠し要素で出力する
                sb0.append("<c:set ");

                sb0.append("var=\"");
                sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
                sb0.append("\" ");

                sb0.append("value=\"${c.id}");

                if(complexKeyList != null){
                for(String r_pkey : complexKeyList){
                    sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                    sb0.append("${c.");
                    sb0.append(convertELProperty(r_pkey));
                    sb0.append("}");
                  }
                }

                sb0.append("\"");

                sb0.append("/>");

              sb0.append("</c:if>");
            sb0.append("</c:forEach>");
          sb0.append("</c:otherwise>");
          sb0.append("</c:choose>");

        // Submits the key value set above. If no entry was chosen the variable is unset and the EL
        // renders an empty value.
        sb0.append("<input type=\"hidden\" ");
        sb0.append("name=\"").append(labelid).append("\" ");
        sb0.append("value=\"${");
        sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
        sb0.append("}\"").append("/>");
      sb0.append("</c:when>");
    }

      // それ以外の場合は選択リストを出力
      sb0.append("<c:otherwise>");

      // ReadonlyType_chooseに対応
      Control control = null;
      // Child items take the readonly control from their container modelitem.
      if(AppSchemaUtil.hasChildPart(pitem.getName())){
        String pname = AppSchemaUtil.getParentPart(pitem.getName());
        Modelitem container = AppSchemaUtil.getModelitem(pname,pmodel);
        control = AppSchemaUtil.getControlTypeIsReadonly(container);
      }
      // Returns true when the helper opened a choose whose first branch is the editable select.
      // The readonly alternative and closing tags are then written after the select.
      boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname,pitem,control,true,sb0);

      // Flags the widget with inputError when any candidate carries a non-empty errorcode. The
      // flag is appended to data-dojo-props as ", inputError: true".
      sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");

      // 候補でエラーがある場合
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        // 変数値定義
        sb0.append("items=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\"");
      sb0.append(">");

      sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
      sb0.append("</c:if>");

      sb0.append("</c:forEach>");

      sb0.append("<select");
        // dijitのwidgetのスタイル指定
        sb0.append(gAttrTag("data-dojo-type","wagby/Select"));
        sb0.append(gAttrTag("id", labelid));

        // The computed style is applied only when the style place is unset, "centerfield" or
        // "all".
        String style = jspgen_update.getStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style)
                && (StringUtils.isEmpty(stylePlace)
                || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
          sb0.append(gAttrTag("style", style));
        }

      StringBuilder code = new StringBuilder();
      code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

        // A restrictparam reload is added only if the displayitem's own onChange does not already
        // submit. Otherwise, when update-content applies, the relation-values call is appended.
        if (needsReloadByRestrictparam(refmodel, sitem)
                && !StringUtils.contains(code.toString(), "submit")) {
          gReloadJavaScriptCode3(code, "this.valueNode.form");
        } else if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(
                project, refmodel, sitem)) {
          jsman.gGetRelationValuesCode(code);
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        // Marks the select required when the helper reports pitem as required.
        if (jspgen_ditem.isRequired(pitem)) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        String errMsg = "<c:if test=\"${isInputError}\">, inputError: true</c:if>";
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create() + errMsg));

        sb0.append(gAttrTag("name",labelid));
      sb0.append(">");

      // 変数値定義
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
          sb0.append("items=\"${");
          sb0.append(convertELId(id)).append(".");
          sb0.append(convertELProperty(sname));
          sb0.append("}\"").append(">");
          sb0.append("<option ");
          // The option value is left empty for entries flagged noId; otherwise it is the id plus
          // the composite key parameters.
          sb0.append("value=\"<c:if test=\"${!c.noId}\">");
            sb0.append("<c:out ");
            sb0.append("value=\"${c.id}\"/>");
            // 複合キーのパラメータを付加
            gAppendCompositeKeyParameter(sitem,sb0);
          sb0.append("</c:if>\" ");

          sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("selected=\"selected\"");
          sb0.append("</c:if>").append(">");

            // Option要素の表示文字列の出力

            sb0.append("<c:out ");
              sb0.append("value=\"${c.content}\"");
              sb0.append("/>");
          sb0.append("</option>");
        sb0.append("</c:forEach>");
      sb0.append("</select>");

        // Readonly alternative for the helper's choose. One candidate shows its content; several
        // candidates show the chosen labels.
        if(isControlTypeReadOnly_choose){
          sb0.append("</c:when>").append("<c:otherwise>");
          // optionの内容が1つかチェック
          sb0.append("<c:choose>");

          sb0.append("<c:when ").append("test=").
              append("\"${fn:length(").
              append(convertELId(id) + ".").
              append(convertELProperty(sname)).
              append(") == 1}\"").
              append(">");
            sb0.append("<c:out ");
          sb0.append("value=\"${");
          sb0.append(convertELId(id) + ".");
              sb0.append(convertELProperty(sname));
            sb0.append("[0].content");
            sb0.append("}\"");
          sb0.append("/>");
          sb0.append("</c:when>");
          sb0.append("<c:otherwise>");

          sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
          sb0.append("items=\"${");
          sb0.append(convertELId(id) + ".");
              sb0.append(convertELProperty(sname));
          sb0.append("}\"").append(">");

          sb0.append("<c:if test=\"${c.choose == 'true'}\"").append(">");
            // Option要素の選択された表示文字列の出力
            sb0.append("<c:out ");
              sb0.append("value=\"${c.content}\"");
              sb0.append("/>");

            sb0.append("</c:if>");
          sb0.append("</c:forEach>");

          sb0.append("</c:otherwise>");
          sb0.append("</c:choose>");
          sb0.append("</c:otherwise>");
          sb0.append("</c:choose>");
        }
    sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");

      // Registers the cancel handling for constraint checks on this combo's name.
      addCancelOfConstraintElement(sitem,labelid,pitem,ditem);

  }

  @Override
  protected void gAppendCompositeKeyParameter(Modelitem sitem,StringBuilder sb0){
    // Delegates to the static implementation in JspBodyGenerator_show, passing this generator's
    // project.
    jp.dravovio.jfc.gen.JspBodyGenerator_show.gAppendCompositeKeyParameter(sitem, sb0, project);
  }
  @Override
  protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem,StringBuilder sb0){
    // Same delegation for the single-part variant of the composite key parameter.
    jp.dravovio.jfc.gen.JspBodyGenerator_show.gAppendCompositeKeyParameterInOnePart(sitem, sb0, project);
  }

  /**
   * 選択条件を出力.
   * @param sb StringBuilder
   * @param ditem Displayitem
   * @param sitem Modelitem
   * @param pitem Modelitem
   * @param id String
   * @param isChildFlag boolean
   */
  @Override
  protected void gValueOf_search(StringBuilder sb,
                         jp.dravovio.jfc.gen.appschema.Displayitem ditem,
                         jp.dravovio.jfc.gen.appschema.Modelitem sitem,
                         jp.dravovio.jfc.gen.appschema.Modelitem pitem,
                         String id,
                         boolean isChildFlag){
    // widgetの取得
    String type = ditem != null ? ditem.getType() : "";
    // 読み取り属性フラグ
    boolean isReadOnlyFlag = false;
    // Readonly comes from the widget type or the displayitem flag, as for combos.
    if("readonly".equals(type) || (ditem != null && ditem.getReadonly()) ){
      // 読み取り属性の場合
      isReadOnlyFlag = true;
    }

    StringBuilder sb0 = new StringBuilder();

    // An IllegalStateException from the renderers aborts this field. Any comment already appended
    // to sb stays, but no field body is written.
    try {
      if(isReadOnlyFlag){
        if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
          if(tplman == null)  sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));

          // Per-type readonly uses a choose between the readonly combo rendering and the editable
          // search field.
          gValueOf_search_readonly_insert_update(sb0, ditem, sitem, pitem, id,isChildFlag);
        } else {
          // Readonlyの場合
          if(tplman == null) sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));

          // 選択リストの内容表示
          gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
        }

      } else {
        if(tplman == null) sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));

        gValueOf_search_editable(sb0, ditem, sitem, pitem, id, isChildFlag);
      }
    } catch (IllegalStateException e) {
      // 出力しない。
      return;
    }
    // Non-template mode wraps and appends; template mode stores the content under
    // matchTarget.name.
    if(tplman == null)  {
      insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem), sb0);
      sb.append(sb0.toString());
    } else        {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+getName(ditem, pitem), sb0.toString());
    }
  }

  /**
   * 選択条件を出力 条件付きで読み取り属性を制御する.
   * @param sb0 StringBuilder
   * @param ditem Displayitem
   * @param sitem Modelitem
   * @param pitem Modelitem
   * @param id String
   * @param isChildFlag boolean
   */
  private void gValueOf_search_readonly_insert_update(StringBuilder sb0,
          Displayitem ditem,
          Modelitem sitem,
          Modelitem pitem,
          String id,
          boolean isChildFlag) {

    // Readonly rows show the selected labels with hidden ids; other rows get the editable search
    // field.
    sb0.append("<c:choose>");

    sb0.append("<c:when").append(" test=\"${");

    //　連動して変更された場合のみリードオンリーとする項目の場合
    gOutputReadonlytypeCondition(sb0, ditem);

    sb0.append("}").append("\"").append(">");

      // コンボボックスの内容を出力
      gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);

    sb0.append("</c:when>");
        sb0.append("<c:otherwise>");

      // 編集可能の場合
      gValueOf_search_editable(sb0, ditem, sitem, pitem, id, isChildFlag);

    sb0.append("</c:otherwise>");
    sb0.append("</c:choose>");
  }

	/**
	 * Builds the search-relation field: an optional clear button, then a choose with a
	 * non-editable branch, a key-on-update branch and the editable branch. The editable branch
	 * holds the id input, a suggest widget or readonly content box, and the search-window button
	 * with its JavaScript. It throws IllegalStateException when the relation or action is missing.
	 */
	private void gValueOf_search_editable(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag)
	{
		boolean isCondition = false;
		Model refmodel = getRefModel();
		if (refmodel != null && "condition".equals(refmodel.getType())) {
			isCondition = true;
		}

		boolean isPrimaryKey = false;
		if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
			isPrimaryKey = true;
		}

		String sname = createSelectName(ditem, sitem);
		// Top-level fields and condition models use the plain converted select name; child items
		// in other models use the row-indexed value-of name.
		String vname = (!isChildFlag || isCondition) ? convertJavaVariableString(sname) : createValueOfName(ditem, sitem);

		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String label_id = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		// Name of the content (label) element. For example, label_id "dept" gives "_dept_content".
		// It is replaced by the copy-role-content name when one is configured.
		String label_content = '_' + label_id + "_content";
		String label_content_displayed = "_displayed";

		String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
		String sname_copyRolecontent = null;
		if (label_copyRolecontent != null) {
			label_content = label_copyRolecontent;
			String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
			int ptr = copyRolecontentName.indexOf("/");
			// The property name is the part after the first "/". For example, "ref/name" gives
			// "name"; a value without "/" is used whole.
			sname_copyRolecontent = (ptr >= 0) ? copyRolecontentName.substring(ptr+1) : copyRolecontentName;
		}
		// Page variables holding the chosen id and label. For example, sname "dept" gives
		// "_deptId" and "_deptContent".
		String variableNameId = '_' + sname + "Id";
		String variableNameContent = '_' + sname + "Content";
		// Records the element name so that gJavaScript_changeSelect_enabled can map this item back
		// to its field names.
		xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

		// A non-ref relation is used directly. Otherwise a ref relation must exist and resolve to
		// a related relation; each missing step ends in IllegalStateException, logged in the first
		// case.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation == null){
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (relation == null){
				Object[] errobj = { null, sitem.getName() };
				logger.error(rman.getValue("value.null.relation", errobj));
				throw new IllegalStateException();
			}
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			if (relation == null) {
				throw new IllegalStateException();
			}
		}

		// 簡易検索かつチェック
		boolean isRelationTypeSearchAndCheck =
			ditem != null
			&& "search".equals(ditem.getRelationtype())
			&& "check".equals(relation.getType());

		// onLoad用チェック付きselect選択
		String label_name;
		// For search-type displayitems over check relations, the id input's name embeds the chosen
		// id, in the form matchTarget/valueName[<id>]/@id, so each checked value is submitted
		// separately.
		if (isRelationTypeSearchAndCheck) {
			label_name = convertJavaVariableString(getMatchTarget() + "/");
			label_name += createValueOfName(ditem, sitem, "${__position.count}");
			label_name += convertJavaVariableString("[");
			label_name += "<c:out value=\"${";
			label_name += StringUtil.convertXslVariableString(variableNameId);
			label_name += "}\"/>";
			label_name += convertJavaVariableString("]/@id");
		} else {
			label_name = label_id;
		}

		// The nowrap div keeps the clear button, inputs and search button on one line; it is
		// closed at the end of the method.
		sb0.append("<div style=\"white-space: nowrap; word-wrap: normal;\">");

		// 「クリア」ボタンを表示
		if (isRule_clear(ditem, pitem, sitem)){
			// The clear button for key items appears only on insert or copy rows, and only on
			// editable rows.
			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
				sb0.append("<c:if test=\""
						+ "${item.jfcupdatetype == 'insert' "
						+ "|| item.jfcupdatetype == 'copy' "
						+ "|| __jfc_updateList_mode == 'copy'" +
				"}\">");
			}
			sb0.append("<c:if test=\"${item.jfceditable}\">");

			gValueOf_search_clear(sb0, ditem, pitem, sitem, id, label_name, label_content);
			sb0.append("</c:if>");
			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()))sb0.append("</c:if>");
		}

		// Non-editable rows print the chosen label, with c:catch falling back to the first entry's
		// content.
		sb0.append("<c:choose>");
		//編集不可の場合
		sb0.append("<c:when test=\"${item.jfceditable == false}\">");
		sb0.append("<c:catch var=\"exception\">");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb0.append("items=\"${");
		sb0.append(convertELId(id) + '.');
		sb0.append(convertELProperty(sname));
		sb0.append("}\">");
		sb0.append("<c:if test=\"${c.choose == 'true'}\">");
		sb0.append("<c:out value=\"${c.content}\"/>");
		sb0.append("</c:if>");
		sb0.append("</c:forEach>");
		sb0.append("</c:catch>");
		sb0.append("<c:if test=\"${exception != null}\">");
		sb0.append("<c:out value=\"${");
		sb0.append(convertELId(id) + '.');
		sb0.append(convertELProperty(sname));
		sb0.append("[0].content}\"/>");
		sb0.append("</c:if>");
		sb0.append("</c:when>");

		//キー項目の場合
		if (isPrimaryKey){
			// Builds the composite-key suffix names for the related model, as in the combo
			// renderer.
			List<String> complexKeyList = null;

			Relation pkey_rel = AppSchemaUtil.getRelation(sitem); //IR保存しているRelationからPKeyを取得する
			if (pkey_rel != null){
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(((Model)pkey_rel.getIdrefAsIRNode()));
				if(r_pkeys != null && r_pkeys.length > 1){
					complexKeyList = new ArrayList<String>();
					for(int k=1; k<r_pkeys.length; k++){
						complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
					}
				}
			}

			sb0.append("<c:when test=\""
					+ "${item.jfcupdatetype != 'insert' "
					+ "&& item.jfcupdatetype != 'copy' "
					+ "&& __jfc_updateList_mode != 'copy'"
					+ "}\">");
			sb0.append("<c:catch var=\"exception\">");
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			sb0.append("items=\"${");
			sb0.append(convertELId(id) + '.');
			sb0.append(convertELProperty(sname));
			sb0.append("}\">");
			sb0.append("<c:if test=\"${c.choose == 'true'}\">");
			sb0.append("<c:out value=\"${c.content}\"/>");
			// The scriptlet try/catch lets the page keep rendering if the hidden input throws; the
			// exception is printed to the stack trace.
			sb0.append("<% try { %>");
			sb0.append("<input");
			sb0.append(gAttrTag("type", "hidden"));
			sb0.append(gAttrTag("name", label_name));
			sb0.append(gAttrTag("id", label_id));

			StringBuilder sb_pkey = new StringBuilder();
			sb_pkey.append("${c.id}");
			if (complexKeyList != null){
				for(String r_pkey : complexKeyList){
					sb_pkey.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb_pkey.append("${c.");
					sb_pkey.append(convertELProperty(r_pkey));
					sb_pkey.append("}");
				}
			}
			// The hidden key value is the chosen id followed by the other composite key parts,
			// joined by PKEY_SEPARATOR.
			sb0.append(gAttrTag("value", sb_pkey.toString()));

			sb0.append("/>");
			sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
			sb0.append("</c:if>");
			sb0.append("</c:forEach>");
			sb0.append("</c:catch>");
			sb0.append("<c:if test=\"${exception != null}\">");
			sb0.append("<c:out value=\"${");
			sb0.append(convertELId(id) + '.');
			sb0.append(convertELProperty(sname));
			sb0.append("[0].content}\"/>");
			sb0.append("</c:if>");
			sb0.append("</c:when>");
		}

		sb0.append("<c:otherwise>");

		// Both page variables are reset first, the id to an empty body, so the values from a
		// previous row are not reused.
		sb0.append("<c:set var=\"");
		sb0.append(StringUtil.convertXslVariableString(variableNameId));
		sb0.append("\"/>");
		sb0.append("<c:set var=\"");
		sb0.append(StringUtil.convertXslVariableString(variableNameContent));
		// With copy-role-content configured, the label variable is preset from that property
		// instead of from the chosen entry.
		if (label_copyRolecontent != null) {
			sb0.append("\" ");
			sb0.append("value=\"${");
			sb0.append(convertELId(id) + '.');
			sb0.append(convertELProperty(sname_copyRolecontent));
			sb0.append(".content}");
		}
		sb0.append("\"/>");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(convertELId(id) + '.');
		sb0.append(convertELProperty(sname));
		sb0.append("}\">");
		// The chosen entry sets the id variable, including composite parts. The label is set only
		// when no copy-role-content is configured, so a copied value is not overwritten.
		sb0.append("<c:if test=\"${c.choose == 'true'}\">");
		sb0.append("<c:set var=\"");
		sb0.append(StringUtil.convertXslVariableString(variableNameId));
		sb0.append("\" value=\"${c.id}");
		gAppendCompositeKeyParameterInOnePart(sitem, sb0);
		sb0.append("\"/>");
		if (label_copyRolecontent == null){
			// すでにコピー済みの場合は選択項目のラベルの値をコピーしないように
			// (表から直接選択した値よりも優先度を下げる)
			sb0.append("<c:set var=\"");
			sb0.append(StringUtil.convertXslVariableString(variableNameContent));
			sb0.append("\" value=\"${c.content}\"/>");
		}
		sb0.append("</c:if>");
		sb0.append("</c:forEach>");

		Control control = null;
		// Child items take the readonly control from their container.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		// 簡易検索においてはdisplayRoleidは無視します。
		boolean isDisplayRoleid =
			(ditem != null)
			&& !isRelationTypeSearchAndCheck
			&& ditem.getDisplayRoleid();

		// 代表フィールドと異なるrolecontentが指定された場合はエラー
		if (isDisplayRoleid && !relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))) {
			// A role-content mismatch is only logged; generation continues with the configured
			// role content.
			Object[] errobj = { presentation.getIdref(), getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent() };
			logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
		}

		// The id input is visible and typeable only when displayRoleid applies; otherwise it is
		// hidden.
		sb0.append("<input");
		sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
		if (isDisplayRoleid) {
			sb0.append(gAttrTag("type", "text"));
			if (ditem != null) {
				if (ditem.getSize() > 0) {
					sb0.append(gAttrTag("size", ditem.getSize()));
				}
				if (ditem.getMaxlength() > 0) {
					sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
				}
				if (!ditem.getAutocomplete()) {
					sb0.append(gAttrTag("autocomplete", "off"));
				}
			}
		}
		else{
			sb0.append(gAttrTag("type", "hidden"));
		}
		sb0.append(gAttrTag("name", label_name));
		sb0.append(gAttrTag("id", label_id));
		sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));

		StringBuilder _onChange = new StringBuilder();
		//イベント要素の追加
		_onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem));

		// For basic-typed role ids, the typed value is validated in the browser. It rejects NaN,
		// 'x', spaces, ideographic spaces (12288) and tabs, and for types other than float and
		// double also '.' and 'e'; the field is cleared and an alert shown.
		if(isDisplayRoleid){
			//数値型の場合は、整数型は許可数字以外の文字が打ち込まれないようにする。
			if(refmodel != null){
				String _type = AppSchemaUtil.getModelitemType(project, refmodel.getId(), sitem, "roleid");
				if(JavaSourceGenerator.isBasicType(_type)){
					_onChange.append("var obj = getLayOj('"+label_id+"');");
					_onChange.append("if(isNaN(obj.value) || obj.value.toLowerCase().indexOf('x') != -1 || obj.value.indexOf(' ') != -1 || obj.value.indexOf(String.fromCharCode(12288)) != -1 || obj.value.indexOf(String.fromCharCode(9)) != -1) {showAlertDialog('");
					_onChange.append("<fmt:message key=\"");
					_onChange.append("__jfc_common.isNaN");
					_onChange.append("\"/>");
					_onChange.append("');obj.value = '';return false;}");
					if(!"float".equals(_type) && !"double".equals(_type)){
						//float,double以外のときは小数点や指数表記を許可しない
						_onChange.append(" else if (obj.value.indexOf('.') >= 0 || obj.value.toLowerCase().indexOf('e') != -1) {");
						_onChange.append("showAlertDialog('");
						_onChange.append("<fmt:message key=\"");
						_onChange.append("__jfc_common.notIncludeDot");
						_onChange.append("\"/>");
						_onChange.append("');obj.value = '';return false;};");
					}
				}
			}

			// Sets the idElement and contentElement globals read by the generated search function,
			// then calls it with the typed id and an empty display string.
			_onChange.append("idElement = '" + label_id + "'; ");
			_onChange.append("contentElement = '" + label_content +"';");

			_onChange.append(createJsFunctionName_search(relation.getRolecontent()));
			_onChange.append("(");
			_onChange.append("document.");
			_onChange.append(createActionId() + '.');
			_onChange.append("elements['" + label_id + "'].value");
			_onChange.append(", '');");

			// When the helper opens a readonly-control c:if, the readonly attribute is added
			// inside that c:if, which is then closed within the input tag.
			boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0, false, true);
			if (isControlTypeReadOnly) {
				sb0.append(gAttrTag("readonly", "readonly"));
				sb0.append("</c:if>");
			}

			if (ditem != null) {
				ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
				// イベントハンドラ
				scriptPropertyCreator.setProperty("onChange", _onChange.toString());
				// IMEモード
				// ime=autoの場合はブラウザデフォルトの挙動ということで、コードを生成しないようにする。
				if (StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme())) {
					StringBuilder imeMode = new StringBuilder();
					imeMode.append("'").append(ditem.getIme()).append("'");
					scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
				}
				//エンターキー押下時の動作
				scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
				//カーソル位置
				String cursorPosition = ditem.getCursorPosition();
				if (StringUtils.isNotBlank(cursorPosition)) {
					scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
				}
				sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
			}
		}
		sb0.append("/>");

		// The suggest settings stay null, and the page size stays 20, unless a text-searchable
		// target item with a search-list action is found below.
		String _search_jsId = null;//サジェストオブジェクトのID
		String _search_url = null;//サジェスト取得先のurl
		String _search_searchAttr = null;//検索属性
		String _search_onChange = null;//サジェスト変更時の動作
		String _search_onBlur = null;//フォーカスがフィールド以外に移った時の動作
		String _suggestMethod = null;//サジェスト抽出方法
		int _suggestPageSize = 20;//サジェスト表示数
		Modelitem _targetitem = null;
		Model _rmodel = null;
		// The target item is resolved through a non-ref relation, or through a ref relation whose
		// related item may itself carry a non-ref relation; the latter is then followed one step.
		Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_sitem_rel != null){
			_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();//model
			_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);//modelitem
		}
		else{
			_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (_sitem_rel != null){
				_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();//model
				_targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);//modelitem
				Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
				if (_sitem_rel2 != null) {
					_sitem_rel = _sitem_rel2;
					_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();//model
					_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);//modelitem
				}
			}
		}
		if (_targetitem != null && _targetitem.getTextsearch()){
			/* サジェスト属性ありの場合 */

			Action _rmodel_showListAction = null;//サジェスト用の一覧アクション
			// The first showList action of the related model that does not clear the page map, has
			// getPankuzu() false and has an id starting with "searchList" serves the suggest
			// requests.
			Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
			for(Action _action : _rmodel_showListActions){
				if (!_action.getIsClearPageMap() && !_action.getPankuzu() && _action.getId().startsWith("searchList")) {
					_rmodel_showListAction = _action;
					break;
				}
			}
			// Without such an action the suggest widget is not generated; only an error is logged.
			if (_rmodel_showListAction == null){
				Object[] o = {_rmodel.getId()};
				logger.error(rman.getValue("jsp.error.nosearchlist", o));
			} else {
			_search_jsId = label_id + '_' +  _rmodel.getId() + "_list";
			_search_searchAttr = _sitem_rel.getRolecontent();
			StringBuilder code = new StringBuilder();
			// The suggest onChange takes the role id from the selected item, or the current value
			// when nothing is selected. It writes the id and reloads or updates only when the id
			// actually changed.
			code.append("var id=(this.item) ? this.item.i." + AppSchemaUtil.getRoleid(_sitem_rel, project) + " : dojo.byId('" + label_id + "').value;");
			code.append(" if (id !== undefined && id !== dojo.byId('").append(label_id).append("').value) {");
			code.append(" dojo.byId('").append(label_id).append("').value=id;");
			if(needsReloadByRestrictparam(refmodel, sitem)){
				gReloadJavaScriptCode3(code, "this.valueNode.form");
			}
			else{
				if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, refmodel, sitem)){
					jsman.gGetRelationValuesCode(code);
				}
			}
			code.append("}");
			_search_onChange = code.toString();
			// Clearing the suggest text calls the doClear function. Its name, doClear +
			// capFirst(store model id) + "_" + capFirst(name), must match the one built in
			// gValueOf_search_clear.
			_search_onBlur = "if (this.textbox.value==='') {doClear"
					+ JavaSourceGenerator.capFirst(smodel.getId()) + "_"
					+ JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)))
					+ "(dojo.byId(this.id).form, "
					+ "${__position.count});}";
			_suggestMethod = _targetitem.getTextsearchSuggestMethod();
			if (_targetitem.getTextsearchSuggestPageSize() > 0){
				_suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
			}
			String suggestItemName = label_id;
			// Example URL:
			// "searchList1.do?action_GetJson=&targetname=name&idname=id&TEXTSEARCH_SUGGEST_ITEMNAME=dept&TEXTSEARCH_QMODE=index".
			_search_url =
				_rmodel_showListAction.getId() + ".do"
				+ "?" + "action_GetJson" + '='
				+ "&" + "targetname" + '=' + _search_searchAttr
				+ "&" + "idname" + '=' + AppSchemaUtil.getRoleid(_sitem_rel, project)
				+ "&" + "TEXTSEARCH_SUGGEST_ITEMNAME" + '=' + suggestItemName
				+ "&" + "TEXTSEARCH_QMODE=" + "index";
			}
		}

		// A configured size becomes a width in em. For example, size 12 gives "width: 12em;",
		// which is used alone or prefixed to a style that has no width of its own.
		int _size = ditem != null ? ditem.getSize() : 0;
		String style4size = null;
		if (_size > 0) {
			style4size = "width: " + _size + "em;";
		}

		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem != null ? ditem.getStylePlace() : "";
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		} else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
			style = style4size + style;
		}

		// With suggest enabled, a QueryReadStore span holds the data source and a
		// FilteringSelectEx widget shows labels. Its identity and content start from the page
		// variables set above.
		if (_search_jsId != null){
			/* サジェスト属性ありの場合 */

			//QueryReadStore
			sb0.append("<span").append(gAttrTag("data-dojo-type",
					"dojox/data/QueryReadStore"));
			sb0.append(gAttrTag("jsId", _search_jsId));
			// The store URL gets the suggest method parameter appended: partial, or prefix
			// otherwise.
			sb0.append(gAttrTag("url", _search_url + gValueOf_search_SetSuggestMethod(_suggestMethod)));
			sb0.append("></span>");
			//FilteringSelectEx
			sb0.append("<input");
			sb0.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
			sb0.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));
			sb0.append(gAttrTag("required","false"));
			// The suggest widget's id is the content name plus "_displayed", which the generated
			// search and doClear functions look up.
			sb0.append(gAttrTag("id", label_content+label_content_displayed));
			sb0.append(gAttrTag("name", label_content));
			if (style != null && style.length() > 0) {
				if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
					sb0.append(gAttrTag("style", style));
				}
			}

			if (ditem.getMaxlength() > 0){
				sb0.append(gAttrTag("maxLength",ditem.getMaxlength()));
			}
			sb0.append(gAttrTag("autoComplete","false"));
			String enterKeyAction = ditem.getEnterKeyAction();
			if (StringUtils.isNotBlank(enterKeyAction)) {
				sb0.append(gAttrTag("enterKeyAction",enterKeyAction));
			}
			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
			scriptPropertyCreator.setProperty("onBlur", _search_onBlur);
			scriptPropertyCreator.setProperty("onChange", _search_onChange);
			scriptPropertyCreator.setProperty("store", _search_jsId);
			scriptPropertyCreator.setProperty("searchAttr", "'"+_search_searchAttr+"'");
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
			}
			scriptPropertyCreator.setProperty("identity", "'<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>'");
			scriptPropertyCreator.setProperty("content", "'<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>'");
			sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
			sb0.append("/>").append(CR);

			//サジェストボタン関連の処理
			gValue_search_SetSuggestRadioButtons(sb0, _search_jsId, _search_url, _suggestMethod);
		}
		else{
			/* サジェスト属性なしの場合 */

			sb0.append("<input");
			if (isDisplayRoleid) {
				sb0.append(gAttrTag("type", "hidden"));
			} else {
				sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
				sb0.append(gAttrTag("type", "text"));
			}
			sb0.append(gAttrTag("readonly", "readonly"));
			sb0.append(gAttrTag("id", label_content));
			sb0.append(gAttrTag("name", label_content));
			if (_size > 0) {
				sb0.append(gAttrTag("size", Integer.toString(_size)));
			}
			// カーソル位置
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				sb0.append(gAttrTag("cursorPosition", cursorPosition));
			}
			sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));
			
			gEnterKeyAction(ditem, sb0);

			if (style != null && style.length() > 0) {
				if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
					sb0.append(gAttrTag("style", style));
				}
			}
			sb0.append("/>");
		}

		String label = null;

		if (pitem != null) {
			label = pitem.getLabel();
			if (label == null || label.length() == 0) {
				label = pitem.getName();
			}
			if (label == null || label.length() == 0) {
				label = getName(ditem, pitem);
			}
		}

		String actionName = null;
		if(ditem != null){
			actionName = ditem.getAction();
		}

		// A search action is required. Without one an error is logged and IllegalStateException
		// aborts this field in gValueOf_search.
		if (actionName != null && actionName.length() != 0) {
			boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

			boolean isInvisible = false;
			// A hidden action button is wrapped in a c:if that is always false, so it is never
			// rendered.
			if(!ditem.getActionbuttonvisible()){
				sb0.append("<c:if test=\"false\">");
				isInvisible = true;
			}

			String functionName_actionParam = createJsFunctionName_actionParam(ditem);
			StringBuilder code = new StringBuilder();

			// The click builds the action URL, adding the search parameters function when one was
			// generated, then opens the search window with the target id, content and role-content
			// names and the configured window size.
			code.append("var actionName = '" + actionName + ".do'");
			String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
			if (!StringUtils.isEmpty(js_code)){
				code.append(" + " + functionName_actionParam + "(this.valueNode.form, ");
				code.append("${__position.count}");
				code.append(")");

				// The parameters function is registered once per name; later fields reuse it.
				if (!jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam)) {
					jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
				}
			}

			code.append("; ");
			code.append("openSearchWindow");//表以外から検索するをクリック
			code.append("(actionName, '" + id + '_' + sname + "', '");
			code.append(label_id + "', '");
			code.append(label_content + "', '");
			code.append(relation.getRolecontent() + "', ");
			code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
			code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");
			String itemId ="btn_" + label_id;
			String actionbuttonlabel = ditem != null ? ditem.getActionbuttonlabel() : null;
			String actionbuttonlabel_key = null;
			// An empty button label uses the common search-link key; otherwise the label is
			// registered as a resource under a generated key.
			if (actionbuttonlabel == null || actionbuttonlabel.length() == 0) {
				actionbuttonlabel_key = "__jfc_common.search.link";
			}
			else {
				actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
				JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
			}

			String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;

			//フィールドの値と画面遷移先を関連づける
			sb0.append("<%" + " try { %>");
			sb0.append("<tags:display_button ");
			sb0.append("name=\"").append(itemId).append("\" ");
			sb0.append("messageKey=\"").append(actionbuttonlabel_key).append("\" ");
			sb0.append("type=\"button\" ");
			if (StringUtils.isNotBlank(enterKeyAction)) {
				sb0.append("enterKeyAction=\"").append(enterKeyAction).append("\" ");
			}
			sb0.append("onclick=\"").append(code.toString()).append("\" ");
			sb0.append("/>");
			sb0.append("<%" + " } catch (Exception e) { e.printStackTrace(); } %>");
			if (isInvisible) {
				sb0.append("</c:if>");
			}
			if (isControlTypeReadOnly) {
				sb0.append("</c:if>");
			}

			//「表以外から検索する」リンク用JavaScript
			String functionName = "openSearchWindow";//表以外から検索するをクリック時
			// The shared window-opening and target functions are added only once across all
			// fields.
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
			}

			functionName = "getSearchListTarget";
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName, gJavaScript_getSearchListTarget());
			}

			// The search function is generated once per role content. The rewrites below run on
			// every call, even when the function already existed.
			functionName = createJsFunctionName_search(relation.getRolecontent());
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName,
						gJavaScript_search(id, vname, functionName, sitem));
			}
			if (isRelationTypeSearchAndCheck) {
				// onLoad用チェック付きselect選択
				String js = jsman.getJavaScriptFunctionCode(functionName);
				// For search/check fields, code after the append marker renames the id element per
				// selected value.
				jsman.addJavaScriptFunctionCode(functionName,
						appendSearchAndCheckProcess_in_gJavaScript_search
						(js, functionName, label_id, ditem, sitem));
			}
			// When update-content applies, the search function calls updateContent_searchWindow
			// and returns instead of submitting. When no reload is needed, it just returns.
			if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, refmodel, sitem)){
				String js = jsman.getJavaScriptFunctionCode(functionName);
				jsman.addJavaScriptFunctionCode(functionName,
						appendSubmitCode_in_gJavaScript_search
						(js, functionName, label_id, ditem, sitem));
			}
			else if(!needsReload(refmodel, sitem)){
				// リロード不要の場合はサブミットを実行しない
				String js = jsman.getJavaScriptFunctionCode(functionName);
				jsman.addJavaScriptFunctionCode(functionName,
						appendSkipSubmitCode_in_gJavaScript_search
						(js, label_id));
			}

			// The updateContent_searchWindow function is re-added whenever update-content is used.
			functionName = "updateContent_searchWindow";
			if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, refmodel, sitem)){
				jsman.addJavaScriptFunctionCode(functionName,
						gJavaScript_updateContent_searchWindow
						(id, vname, functionName));
			}

		} else {
			Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
			logger.error(rman.getValue("xsl.search.actionname.null", errobj));
			throw new IllegalStateException();
		}

		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");
		sb0.append("</div>");
	}

	/**
	 * Static logger used by the static suggest helpers below, which cannot reach the instance
	 * logger.
	 */
	private static Logger sLogger = LogManager.getLogger(JspBodyGenerator_updateList2.class.getName());

	/*
	 * textsearch 用 Suggest Method(partial/prefix)指定のラジオボタンを生成
	 */
	public static void gValue_search_SetSuggestRadioButtons(StringBuilder sb0,
			String _search_jsId,
			String _search_url,
			String _suggestMethod) {
		// Radio buttons are written only for the "select" suggest method. Clicking one rewrites
		// the store URL with the chosen method; "prefix" starts checked.
		sLogger.debug("suggestMethod:" + _suggestMethod);
		if ("select".equals(_suggestMethod)) {
			for (String mtd : new String[] { "prefix", "partial" }) {
				sb0.append("<input type=\"radio\"");
				sb0.append(" name=\"suggest_type_" + _search_jsId + "\"");
				sb0.append(" value=\"" + mtd + "\"");
				sb0.append(" onClick=\"" + _search_jsId + ".url='"
						+ _search_url + "&TEXTSEARCH_SUGGEST_METHOD=" + mtd + "'\"");
				if ("prefix".equals(mtd))
					sb0.append(" checked ");
				sb0.append("/>");
				sb0.append("<fmt:message");
				sb0.append(" key=\"__jfc_common.textsearch.suggest.method." + mtd + "\"/>");
				sb0.append(ISourceVariable.CR);
			}
			// An extra line break follows the pair of radio buttons.
			sb0.append(ISourceVariable.CR);
		}
	}

	/*
	 * textsearch 用 Suggest Method(partial/prefix)指定の url を生成
	 */
	public static String gValueOf_search_SetSuggestMethod(String suggestMethod) {
		// Only "partial" selects partial matching; any other value, including null, falls back to
		// prefix.
		sLogger.debug("suggestMethod:" + suggestMethod);
		if ("partial".equals(suggestMethod)) {
			return "&TEXTSEARCH_SUGGEST_METHOD=partial";
		}
		return "&TEXTSEARCH_SUGGEST_METHOD=prefix";
	}

	/**
	 * ラベルをクリアするボタンを表示します。
	 * クリアボタン押下時にアクションを実行するJavaScriptのソースを生成します。
	 */
	protected void gValueOf_search_clear(StringBuilder sb0, Displayitem ditem,
			Modelitem pitem, Modelitem sitem, String id,
			String label_name, String label_content) {

		// Writes the clear button for a search field and registers its doClear JavaScript. Nothing
		// is written when sitem has no relation.
		String type;
		//
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) {
			// 関連づけてない場合===
			return;
		}

		// リレーションタイプ名の変換===================
		type = getRelationType(ditem, relation);
		// A ref type is resolved through the related relation, which must exist here; "check" is
		// then renamed to "checkbox" for the generated JavaScript.
		if ("ref".equals(type)) {
			Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			type = rel.getType();
		}
		if ("check".equals(type)) {
			// check は checkbox タイプとして扱う
			type = "checkbox";
		}

		if (id == null) {
			id = getMatchTarget();
		}

		String name = convertJavaVariableString(createSelectName(ditem, sitem));

		// 読み込み専用(型)のコントロール設定
		boolean readOnlyFlag = false;
		// When pitem has a readonly control, the button is shown only when the first entry's
		// controlType is not 'readonly'.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem); // この pitem は逆関連セレクト(PARENT)のもの
		if (control != null) {
			// 読み込み専用「表示不可」の場合
			readOnlyFlag = true;
		}
		if (readOnlyFlag) {
			// 読み込み専用でない場合のみ出力する
			sb0.append("<c:if test=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(name));
			sb0.append("[0].controlType != 'readonly'}\">");
		}

		String rkey = null;
		boolean useDefaultImage = false;
		// "__jfc_clearicon" selects the icon button with no text resource. An empty or missing
		// label uses the common clear key; any other text is registered as a resource.
		String clearbuttonlabel = (ditem != null ? ditem.getClearbuttonlabel() : "");
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
			// JFCリソースの登録は行わない
		} else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
			// ボタンラベルがnullまたは""（空文字）の場合のリソースキー
			rkey = "__jfc_common.link.button.clear";
		} else {
			// ボタンラベルが文字列の場合
			rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
			// jfcリソースの作成
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}
		// ditem must be non-null here, because its name and clear tips are read without a check.
		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);

		sb0.append("<button");
		sb0.append(gAttrTag("type", "button"));
		// このフォームの取り出し===================================
		String thisForm = "this.valueNode.form";
		sb0.append(gAttrTag("data-dojo-type", "wagby/Button"));
		// ボタン押下時のファンクション名==============================
		StringBuilder functionName = new StringBuilder();
		// Example: store model "order" and name "customer" give "doClearOrder_Customer".
		functionName.append("doClear")
				.append(JavaSourceGenerator.capFirst(smodel.getId()))
				.append("_")
				.append(JavaSourceGenerator.capFirst(name));
		// The click clears the label element, calls doClear with the form and row position,
		// reloads when needed, and submits when the field's onChange mentions submit.
		sb0.append(gAttrTag("onClick"));
		// ラベルをクリア
		sb0.append("dojo.byId('").append(label_name).append("').value='';");
		// ファンクションを呼び出す
		sb0.append(functionName.toString()).append("(").append(thisForm).append(", ${__position.count});");

		// reload が必要な場合は reload を呼び出す
		Model refmodel = getRefModel();
		if (needsReload(refmodel, sitem)) {
			gReloadJavaScriptCode3(sb0, thisForm);
		}

		// onChange(onClick)イベントにsubmit処理を追加
		String code = "";
		if (ditem != null && ditem.getOnChange() != null) {
			// onChange & jsAction
			code = ditem.getOnChange();
		}
		if (StringUtils.isNotBlank(code)) {
			if (StringUtils.contains(code, "submit")) {
				sb0.append(thisForm).append(".submit();");
			}
		}

		// ボタンタグを閉じる
		sb0.append("\"");
		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
			sb0.append(gAttrTag("showLabel", "false"));
		}
		// tabIndex -1 keeps the clear button out of keyboard tab order.
		sb0.append(" tabIndex=\"-1\"");
		sb0.append(">");
		if (!useDefaultImage) {
			sb0.append(createRValueStatement(rkey));
		}
		sb0.append("</button>");

		sb0.append("</span>"); // elementRow

		if (readOnlyFlag) {
			sb0.append("</c:if>");
		}

		// JavaScriptにクリアするを書き出す
		// 重複しているJavaScriptのファンクションは追加しない
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName.toString())) {
			// refリレーション先を取得する
			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(refmodel, sitem);
			List<String> refList = null;
			if (refitems != null) {
				refList = new ArrayList<String>();
				for (int k = 0; k < refitems.length; k++) {
					String _ref_labelid = AppSchemaUtil.createNameAttribute(project,
							refitems[k].getName(), pmodel, true);
					refList.add(_ref_labelid);
				}
			}
			String jsCode = gJavaScript_doClear(label_name, type, functionName.toString(), label_content, refList);
			jsman.addJavaScriptDoClearFunctionCode(label_name, functionName.toString(), jsCode);
		}

	}

	/**
	 * 読み込み専用コンボボックスを出力します。
	 */
	protected void gValueOf_combo_readonly(StringBuilder sb0, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		// Prints the chosen labels of a select-type field with a hidden id input for each, so
		// readonly values are still submitted. The forEach variable is named after sname.
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		String _name = (ditem != null ? ditem.getName() : pitem.getName());
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		sb0.append("<div");
		// Child-part names get no content_ id on the div; top-level fields do.
		if (!AppSchemaUtil.hasChildPart(sname)) {
			sb0.append(gAttrTag("id", "content_" + labelid));
		}
		// This test compares choose to boolean true, while the other renderers compare it to the
		// string 'true'.
		sb0.append(gAttrTag("name", labelid))
				.append(">")
				.append("<c:forEach var=\"").append(sname)
				.append("\" items=\"${").append(convertELId(id)).append(".")
				.append(convertELProperty(sname)).append("}\">")
				.append("<c:if test=\"${").append(sname).append(".choose == true}\">")
				.append("<c:out value=\"${").append(sname).append(".content}\"/>")
				.append("<input").append(gAttrTag("type", "hidden"))
				.append(gAttrTag("name", labelid))
				.append(gAttrTag("value"))
				.append("<c:out value=\"${").append(sname).append(".id").append("}\"/>\"")
				.append("/>")
				.append("</c:if>")
				.append("</c:forEach>")
				.append("</div>");
	}

	/**
	 * ２入力項目を表示します。
	 */
	@Override
	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		// Entry point for dual-input fields (a select plus a text input). It uses the same
		// readonly split, comments and output handling as the combo renderer.
		String type = (ditem != null ? ditem.getType() : "");
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}

		StringBuilder sb0 = new StringBuilder();
		if (isReadOnlyFlag) {
			// 読み込み専用の場合
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				// 一部選択可項目を含む場合===============
				if (tplman == null) {
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
				}
				gValueOf_dualinput_readonly_insert_update(sb0, ditem, sitem, pitem, id, type, isChildFlag);
			} else {
				if (tplman == null) {
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
				}
				gValueOf_dualinput_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
			}
		} else {
			// 編集可能な場合
			if (tplman == null) {
				sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
			}
			gValueOf_dualinput_editable(sb0, ditem, sitem, pitem, id, type, isReadOnlyFlag);
		}

		if (tplman == null) {
			// WAGBY出力処理
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * ２入力項目を条件に応じて読み込み専用または選択可にして表示します。
	 */
	private void gValueOf_dualinput_readonly_insert_update(StringBuilder sb0,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String type, boolean isChildFlag) {
		// 読み込み専用条件に応じて出力を切り替える
		sb0.append("<c:choose>");
		// Readonly rows, per the configured update types, show disabled text with a hidden id;
		// other rows get the editable pair.
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");

		gValueOf_dualinput_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);

		sb0.append("</c:when>");

		sb0.append("<c:otherwise>");
		gValueOf_dualinput_editable(sb0, ditem, sitem, pitem, id, type, false);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

	/**
	 * ２入力項目を選択可にして表示します
	 */
	private void gValueOf_dualinput_editable(StringBuilder sb0,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String type, boolean isReadOnlyFlag) {
		// Writes a select over the candidates followed by a text-like input holding the first
		// entry's content. Both carry onChange code that reloads when needed.
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}
		String _name = ditem!=null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		Control control = null;
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		// Returns true when the helper opened a readonly-control c:if around the select.
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

		sb0.append("<select");
		sb0.append(gAttrTag("name", labelid));
		StringBuilder code = new StringBuilder();
		code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
		if (needsReload(smodel, sitem)) {
			gReloadJavaScriptCode(code, "this.valueNode.form");
		}
		if (code.length() > 0) {
			sb0.append(gAttrTag("onChange", code.toString()));
		}
		sb0.append(">");

		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(convertELId(id) + ".");
		sb0.append(convertELProperty(sname));
		sb0.append("}\">");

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
		}

		boolean isOutputFieldClass = true;
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0) {
			isOutputFieldClass = false;
		}
		// The field class is looked up for the first entry (sname[0]), and only when no explicit
		// size is set.
		jspgen_ditem.gOutputInputFieldClass(sb0, id, sname+"[0]", ditem, isOutputFieldClass);

		sb0.append("<input");
		String _type;
		// Widget types map to input types: pkey, url, email and zipcode become text, password:hide
		// becomes password, and anything else is used unchanged.
		if ("pkey".equals(type)) {
			_type = "text";
		} else if ("url".equals(type)) {
			_type = "text";
		} else if ("email".equals(type)) {
			_type = "text";
		} else if ("zipcode".equals(type)) {
			_type = "text";
		} else if ("pkey".equals(type)) {
			_type = "text";
		} else if ("password:hide".equals(type)) {
			_type = "password";
		} else {
			_type = type;
		}

		sb0.append(gAttrTag("type", _type));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("class", "${__class}"));
		if (_size > 0) {
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		}
		// Autocomplete is turned off unless the displayitem enables it.
		boolean isAutocompleteFlag = (ditem != null ? ditem.getAutocomplete() : false);
		if (!isAutocompleteFlag) {
			sb0.append(gAttrTag("autocomplete", "off"));
		}

		jspgen_ditem.gAppendControl(isReadOnlyFlag, false, id, sname, pitem, control, true, sb0);

		// type="file" 以外は初期値を設定する
		if (!"file".equals(type)) {
			// File inputs cannot take a preset value, so only other types get the first entry's
			// content.
			sb0.append(" value=\"<c:out value=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(sname));
			sb0.append("[0].content}\"/>\"");
		}
		StringBuilder code2 = new StringBuilder();
		code2.append(jspgen_ditem.gSetOnChangeEvent(ditem));
		if (needsReload(smodel, sitem)) {
			gReloadJavaScriptCode(code2, "this.valueNode.form");
		}
		if (code2.length() > 0) {
			sb0.append(gAttrTag("onChange", code2.toString()));
		}

		jspgen_ditem.gIMEStyle(ditem, sb0);
		gEnterKeyAction(ditem, sb0);
		sb0.append("/>");

		// type="file" の場合は親クラスの出力を追加する
		if ("file".equals(type)) {
			// File fields also get the superclass's file output after the input.
			super.gValueOf(sb0, ditem, sitem, pitem, id);
		}
	}

	/**
	 * ２入力項目を読み取り専用にして表示します
	 */
	protected void gValueOf_dualinput_readonly(StringBuilder sb0,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		// Shows the first entry's id in a disabled text input and submits it through a hidden
		// input with the same name, since disabled inputs are not submitted.
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}
		String _name = ditem!=null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		boolean isOutputFieldClass = true;
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0) {
			isOutputFieldClass = false;
		}
		jspgen_ditem.gOutputInputFieldClass(sb0, id, sname, ditem, isOutputFieldClass);

		// ラベル(表示用)
		sb0.append("<input")
				.append(gAttrTag("type", "text"))
				.append(gAttrTag("disabled", "true"))
				.append("name=\"").append(labelid).append("\"")
				.append(gAttrTag("class", "${__class}"));
		if (_size > 0) {
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		}
		sb0.append(" value=\"<c:out value=\"${")
				.append(convertELId(id) + ".")
				.append(convertELProperty(sname))
				.append("[0].id}\"/>\" ")
				.append("/>");
		// id(submit用)
		sb0.append("<input")
				.append(gAttrTag("type", "hidden"))
				.append("name=\"").append(labelid).append("\"")
				.append("value=\"<c:out value=\"${")
				.append(convertELId(id) + ".")
				.append(convertELProperty(sname))
				.append("[0].id}\"/>\" ")
				.append("/>");
	}

	/**
	 * チェックボックスを表示します
	 */
	@Override
	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag, JspBodyGenerator_show2.ImageContainer imageContainer) {
		// Entry point for checkbox fields. It chooses the per-type readonly choose, the readonly
		// image rendering or the editable checkboxes.
		String type = (ditem != null ? ditem.getType() : "");
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}

		StringBuilder sb0 = new StringBuilder();
		if (isReadOnlyFlag) {
			// 読み込み専用の場合
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				// 一部選択可項目を含む場合===============
				gValueOf_check_readonly_insert_update(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);
			} else {
				gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);
			}
		} else {
			// 編集可能な場合
			gValueOf_check_editable(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		}

		if (tplman == null) {
			// WAGBY出力処理
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * チェックボックスを条件に応じて読み込み専用または選択可にして表示します。
	 */
	private void gValueOf_check_readonly_insert_update(StringBuilder sb0,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag, JspBodyGenerator_show2.ImageContainer imageContainer) {
		// 読み込み専用条件に応じて出力を切り替える
		sb0.append("<c:choose>");
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");

		gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);

		sb0.append("</c:when>");

		sb0.append("<c:otherwise>");
		gValueOf_check_editable(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");
	}

    /*--------------------------------------------------------------------
     * チェックボックスを出力します。
     *--------------------------------------------------------------------*/
    private void gValueOf_check_editable(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag,
            JspBodyGenerator_show2.ImageContainer imageContainer) {

        // Writes a two-cell table layout with an optional clear button cell and a cell of dijit
        // checkboxes. Non-editable rows fall back to the readonly image rendering.
        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        Model refmodel = getRefModel();
        // Update-list buttons driven by checkbox fields are not supported; the case is logged and
        // generation continues.
        if (refmodel != null) {
            String[] ret = getRefbuttonName(refmodel, pitem);
            if (ret != null) {
                String targetname = ret[1];
                if (targetname != null) {
                    Object[] o = {pmodel.getIdref(), targetname, pitem.getName()};
                    logger.error(rman.getValue("jsp.notsupport.rendo.check", o));
                }
            }
        }

        String labelid_header = AppSchemaUtil.createNameAttribute_header(pitem.getName(), pmodel);
        sb0.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
        sb0.append(" style=\"display: table;\">");

        sb0.append("<div style=\"display: table-cell; vertical-align: middle;\">");
        // reset 生成処理
        if (isRule_clear(ditem, pitem, sitem)) {
            // The clear button is shown only on editable rows that have at least one candidate.
            sb0.append("<c:if test=\"${item.jfceditable && fn:length(");
            sb0.append(id).append(".").append(convertELProperty(sname)).append(") > 0}\">");
            gValueOf_radio_clear(sb0, ditem, pitem, sitem, id);
            sb0.append("</c:if>");
        }
        sb0.append("</div>");

        sb0.append("<div style=\"display: table-cell; vertical-align: middle; white-space: nowrap; word-wrap: normal;\">");

        // <container />の全selectチェック
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        // Returns true when the helper opened a choose whose other branch must show the readonly
        // rendering.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);

        sb0.append("<c:choose>");
        sb0.append("<c:when test=\"${!item.jfceditable}\">");
        gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag,
                imageContainer);
        sb0.append("</c:when>");
        sb0.append("<c:otherwise>");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${").append(convertELId(id)).append(".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");
        sb0.append("<label for=\"").append(labelid).append("\">");
        if (getSpanClassForCheckItem() != null) {
            sb0.append("<span class=\"").append(getSpanClassForCheckItem()).append("\"");
        } else {
            sb0.append("<span class=\"plain\"");
        }
        // style プロパティ
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if ((style != null) && (style.length() > 0)
                && (StringUtils.isEmpty(stylePlace)
                || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
            sb0.append(" style=\"").append(style).append("\"");
        }
        sb0.append(">");
        
        StringBuilder _sb0 = new StringBuilder();
        _sb0.append("<input");
        _sb0.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
        _sb0.append(gAttrTag("type", "checkbox"));
        _sb0.append(gAttrTag("name", labelid));
        _sb0.append(gAttrTag("id", labelid));
        if ((style != null) && (style.length() > 0)) {
            _sb0.append(gAttrTag("style", style));
        }
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        // A restrictparam reload resubmits focusNode's form on click; otherwise update-content
        // fetches relation values.
        if (needsReloadByRestrictparam(smodel, sitem)) {
            gReloadJavaScriptCode(code, "this.focusNode.form");
        } else if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, smodel, sitem)) {
            jsman.gGetRelationValuesCode(code);
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onClick", code.toString());
        scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        _sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        // The checkbox value is the entry id plus the composite key parameters; an entry is
        // checked when its choose is 'true'.
        _sb0.append(" value=\"<c:out value=\"${c.id}\"/>");
        gAppendCompositeKeyParameter(sitem, _sb0);
        _sb0.append("\" ");
        _sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        _sb0.append(gAttrTag("checked", "checked"));
        _sb0.append("</c:if>");
        _sb0.append("/>");
        _sb0.append("<c:out value=\"${c.content}\"/>");
        sb0.append(_sb0);
        sb0.append("</span>");
        sb0.append("</label>");

        // 詳細属性 columnsize プロパティ
        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        // A columnsize of 0 defaults to 4. For example, 10 entries break after the 4th and 8th.
        if (size == 0) {
            size = 4;
        }
        sb0.append("<c:if test=\"${__pos.count % ");
        sb0.append(size);
        sb0.append(" == 0}\">");
        sb0.append("<br/>");
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");

        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");

        // Closes the helper's choose, with the readonly image rendering as its alternative branch.
        if(isControlTypeReadOnly){
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag,
                    imageContainer);
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }
        sb0.append("</div>");
        sb0.append("</div>");

        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    }

    /*--------------------------------------------------------------------
     * 読み取り専用のチェックボックス表現を出力します。
     *--------------------------------------------------------------------*/
    private void gValueOf_check_readonly(StringBuilder sb0,
            Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag, JspBodyGenerator_show2.ImageContainer imageContainer) {

        // Shows each non-empty candidate as a yes or no image plus its label. Only chosen entries
        // submit their id through a hidden input.
        String sname = createSelectName(ditem, sitem);

        if (id == null) {
            id = getMatchTarget();
        }

        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // isClosureTable is true in this class, so entries are laid out in a table unless a
        // subclass overrides the hook.
        boolean isClosureTable = isClosureTable();
        if(isClosureTable){
            sb0.append("<table style=\"border-spacing:0px\">");
            sb0.append("<tr>");
        }
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${").append(convertELId(id)).append(".")
                .append(convertELProperty(sname)).append("}\">");
        // Entries with empty content are skipped and take no table cell, although they still
        // advance the loop counter.
        sb0.append("<c:if test=\"${fn:length(c.content) > 0}\">");
        if(isClosureTable){
            sb0.append("<td style=\"");
            //nowrap対応
            if(ditem.getNowrap()){
                sb0.append("white-space: nowrap; word-wrap: normal;");
            }
            sb0.append(" border: 0px;\">");
        }
        sb0.append("<span class=\"plain\" style=\"padding-right:16px;\">");
        sb0.append("<c:choose>");
        sb0.append("<c:when test=\"${c.choose == 'true'}\">");
        sb0.append("<input").append(gAttrTag("type", "hidden"))
                .append(gAttrTag("name", labelid));
        sb0.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
        sb0.append("/>");
        sb0.append("<img").append(gAttrTag("src", imageContainer.getYesImage()));
        sb0.append(gAttrTag("style", "vertical-align: middle; padding-right: 2px;")).append("/>");
        sb0.append("</c:when>");
        sb0.append("<c:otherwise>");
        sb0.append("<img").append(gAttrTag("src", imageContainer.getNoImage()));
        sb0.append(gAttrTag("style", "vertical-align: middle; padding-right: 2px;")).append("/>");
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
        sb0.append("<c:out value=\"${c.content}\"/>");
        sb0.append("</span>");
        if(isClosureTable){
            sb0.append("</td>");
        }
        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        if (size == 0) {
            size = 4;
        }
        // Rows are split by writing escaped-off </tr><tr> text every size entries. For example,
        // with size 4 a new row starts after entries 4 and 8.
        if(isClosureTable){
            sb0.append("<c:if test=\"${__pos.count % ").append(size);
            sb0.append(" == 0}\">");
            sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
            sb0.append("</c:if>");
        }
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");
        if(isClosureTable){
            sb0.append("</tr>");
            sb0.append("</table>");
        }
    }

    /*--------------------------------------------------------------------
     * ラジオボタンを出力します。
     *--------------------------------------------------------------------*/
    @Override
    protected void gValueOf_radio(StringBuilder sb, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

        // Entry point for radio fields. Fully readonly radios reuse the readonly combo rendering;
        // partly readonly radios get a per-type choose.
        String type = (ditem != null) ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        StringBuilder sb0 = new StringBuilder();
        if (isReadOnlyFlag) {
            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
                }
                gValueOf_radio_readonly_insert_update(
                        sb0, ditem, sitem, pitem, id, isChildFlag);
            } else {
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
                }
                gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
            }
        } else {
            if (tplman == null) {
                sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
            }
            gValueOf_radio_editable(sb0, ditem, sitem, pitem, id);
        }

        if (tplman == null) {
            // テンプレートを使わないモード
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem),
                    sb0.toString());
        }
    }

    /*--------------------------------------------------------------------
     * 挿入・更新画面のradioタイプdisplayitemを出力します。
     *--------------------------------------------------------------------*/
    private void gValueOf_radio_readonly_insert_update(StringBuilder sb0,
            Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, boolean isChildFlag) {
        // Readonly rows show chosen labels with hidden ids; other rows get the editable radio
        // buttons.
        sb0.append("<c:choose>");
        sb0.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(sb0, ditem);
        sb0.append("}\">");

        gValueOf_combo_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);

        sb0.append("</c:when>");
        sb0.append("<c:otherwise>");

        gValueOf_radio_editable(sb0, ditem, sitem, pitem, id);

        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
    }

    /*--------------------------------------------------------------------
     * 編集可能（非readonlyタイプの）ラジオボタンを生成します。
     *--------------------------------------------------------------------*/
    private void gValueOf_radio_editable(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id) {

        // Writes the radio layout. It has a clear button cell, and a choose over non-editable
        // rows, key items on update rows and the editable option loop; the options are
        // pseudo-checkbox or normal radio tags.
        String sname = createSelectName(ditem, sitem);
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid_use_index = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // Per-option name pattern, header[<escaped id>]/@id, handed to the radio tag builder.
        labelid_use_index = labelid_use_index + convertJavaVariableString("[");
        labelid_use_index = labelid_use_index + "${fn:escapeXml(c.id)}";
        labelid_use_index = labelid_use_index + convertJavaVariableString("]/@id");

        //被参照ボタン化するかどうかのチェック（Modelitemから取得）
        Model refmodel = getRefModel();
        String targetname = null;
        if (refmodel != null) {
            String[] ret = getRefbuttonName(refmodel, pitem);
            if (ret == null) {
                targetname = null;
            } else {
                targetname = ret[1];
            }
        }

        boolean isPrimaryKey = false;
        if ((sitem != null) && (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()))) {
            isPrimaryKey = true;
        }

        String labelid_header = AppSchemaUtil.createNameAttribute_header(
                pitem.getName(), pmodel);
        sb0.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
        sb0.append(" style=\"display: table;\">");
        sb0.append("<div style=\"display: table-cell; vertical-align: middle;\">");

        // reset 生成処理
        if (isRule_clear(ditem, pitem, sitem)) {
            sb0.append("<c:if test=\"${item.jfceditable && fn:length(");
            sb0.append(id).append(".").append(convertELProperty(sname)).append(") > 0}\">");
            gValueOf_radio_clear(sb0, ditem, pitem, sitem, id);
            sb0.append("</c:if>");
        }
        sb0.append("</div>");

        sb0.append("<div style=\"display: table-cell; vertical-align: middle; white-space: nowrap; word-wrap: normal;\">");

        sb0.append("<c:choose>");
        sb0.append("<c:when test=\"${item.jfceditable == false}\">");
        sb0.append("<c:catch var=\"exception\">");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${");
        sb0.append(id + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("<c:out value=\"${c.content}\"/>");
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");
        sb0.append("</c:catch>");

        // 例外が発生した場合は１つ目のデータを出力する。
        sb0.append("<c:if test=\"${exception != null}\">");
        sb0.append("<c:out value=\"${");
        sb0.append(id + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("[0].content}\"/>");
        sb0.append("</c:if>");
        sb0.append("</c:when>");

        // Key items on update rows show the chosen label and submit its id, with composite parts
        // joined, through a hidden input.
        if (isPrimaryKey) {
            List<String> complexKeyList = null;
            Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
            if (pkey_rel != null) {
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey((Model) pkey_rel.getIdrefAsIRNode());
                if (r_pkeys != null && r_pkeys.length > 1) {
                    complexKeyList = new ArrayList<String>();
                    for (int k = 1; k < r_pkeys.length; k++) {
                        complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
                    }
                }
            }
            sb0.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\"");
            sb0.append(" items=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");
            sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("<c:out value=\"${c.content}\"/>");
            sb0.append("<c:set var=\"");
            sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sb0.append("\" ");
            sb0.append("value=\"${c.id}");
            if (complexKeyList != null) {
                for (String r_pkey : complexKeyList) {
                    sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                    sb0.append("${c.");
                    sb0.append(convertELProperty(r_pkey));
                    sb0.append("}");
                }
            }
            sb0.append("\"/>");
            sb0.append("</c:if>");
            sb0.append("</c:forEach>");

            sb0.append("<input type=\"hidden\" ");
            sb0.append("name=\"").append(labelid).append("\" ");
            sb0.append("value=\"${");
            sb0.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sb0.append("}\"/>");
            sb0.append("</c:when>");
        }
        sb0.append("<c:otherwise>");

        // <container />の全selectチェック
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        // Returns true when the helper opened a choose whose alternative shows chosen labels with
        // hidden ids.
        boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(id + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        String style = createStyle(pmodel, ditem, getActionType());

        // stylePlace プロパティ
        String stylePlace = ditem.getStylePlace();
        // A span is opened when the radio span-class hook returns a class or a style applies. The
        // style attribute is added whenever it applies, inside whichever span was opened.
        boolean isOutputSpan = false;

        if (getSpanClassForRadioItem() != null) {
            sb0.append("<span class=\"" + getSpanClassForRadioItem() + "\"");
            isOutputSpan = true;
        } else if ((style != null) && (style.length() > 0)
                && (StringUtils.isEmpty(stylePlace)
                || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
            sb0.append("<span");
            isOutputSpan = true;
        }

        // style プロパティ
        if ((style != null) && (style.length() > 0)
                && (StringUtils.isEmpty(stylePlace)
                || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
            sb0.append(" style=\"").append(style).append("\"");
        }
        if (isOutputSpan) {
            sb0.append(">");
        }

        // A pseudo-checkbox is generated only when the displayitem has a non-blank pseudo-checkbox
        // value; otherwise normal radio tags are generated.
        if (("pseudo_checkbox").equals(ditem.getType()) && (StringUtils.isNotBlank(ditem.getPseudoCheckboxValue()))) {
            // 疑似チェックボックスのタグ生成
            sb0.append(jspgen_update.getPseudoCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        } else {
            // 通常のラジオボタンのタグ生成
            sb0.append(jspgen_update.getRadioButtonCode(ditem, sitem, refmodel, labelid, labelid_use_index));
        }

        if (isOutputSpan) {
            sb0.append("</span>");
        }

        // 詳細属性 columnsize プロパティ
        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        // Unlike checkboxes, there is no default column size; breaks are written only when the
        // hook allows them and size > 0.
        if (isAvailableColumnSizeCheck() && size > 0) {
            sb0.append("<c:if test=\"${__pos.count % ").append(size);
            sb0.append(" == 0}\">");
            sb0.append("<br/>");
            sb0.append("</c:if>");
        }
        sb0.append("</c:forEach>");

        if (isControlTypeReadOnly_choose) {
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");
            sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("<c:out value=\"${c.content}\"/>");
            sb0.append("<input").append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("name", labelid));
            StringBuilder _sb1 = new StringBuilder();
            gAppendCompositeKeyParameter(sitem, _sb1);
            // Entries flagged noId submit an empty value; others submit the id plus the composite
            // key parameters.
            sb0.append(gAttrTag("value", "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>" + _sb1 + "</c:if>"));
            sb0.append("/>");
            sb0.append("</c:if>");
            sb0.append("</c:forEach>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
        sb0.append("</div>");
        sb0.append("</div>");

        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    }

	
	
	/**
	 * Writes the clear button for radio and checkbox groups. Nothing is written when there is no
	 * relation or the widget is a pseudo-checkbox.
	 */
	protected void gValueOf_radio_clear(StringBuilder sb, 
										Displayitem ditem,
										Modelitem pitem,
										Modelitem sitem, 
										String id) {
		Relation relation = AppSchemaUtil.getRelation(sitem);
		// ditem is dereferenced here, so it must be non-null even though later lines test it.
		if (relation == null || "pseudo_checkbox".equals(ditem.getType())) {
			return;
		}
		
		// A ref type is resolved through the related relation, which must exist; "check" becomes
		// "checkbox".
		String type = getRelationType(ditem, relation);
		if ("ref".equals(type)) {
			Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			type = rel.getType();
		}
		if ("check".equals(type)) {
			type = "checkbox";
		}
		
		if (id == null) {
            id = getMatchTarget();
		}

        String name = convertJavaVariableString(createSelectName(ditem, sitem));
        String _name = ditem != null ?
        			   ditem.getName() : sitem.getName(); 
        // The button id is built from this labelid as "btnClear_" + labelid, passed through
        // addSpecialIdentifier.
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true); 

		boolean readOnlyFlag = false;
		// A readonly control on pitem hides the button when the first entry's controlType is
		// 'readonly'.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		}

	    if (readOnlyFlag) {
	    	sb.append("<c:if test=\"${");
	    	sb.append(convertELId(id) + ".");
	    	sb.append(convertELProperty(name));
	    	sb.append("[0].controlType != 'readonly'}\">");
	    }
	    
		String rkey = null;
		boolean useDefaultImage = false;
	    String clearbuttonlabel = ditem != null ? ditem.getClearbuttonlabel() : "";
	    if ("__jfc_clearicon".equals(clearbuttonlabel)) {
	    	// デフォルトのイメージを利用
	    	useDefaultImage = true;
	    } else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
	    	rkey = "__jfc_common.link.button.clear";
	    } else {
	        rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
	    	JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
	    }
	    
		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb);
		sb.append("<button");
		
		sb.append(gAttrTag("id", addSpecialIdentifier("btnClear_" + labelid)));
		sb.append(gAttrTag("type", "button"));
		
		// Only radio groups get an onClick here. It unchecks every same-named radio widget through
		// the dijit registry; checkbox groups get a button with no onClick from this method.
		if ("radio".equals(type)) {
			sb.append(gAttrTag("onClick"));

            String thisForm = "this.valueNode.form";
	        sb.append("var s = '").append(labelid).append("';");
			sb.append("for (var i=0; i<").append(thisForm).append(".length; i++) { var elem = " + thisForm + ".elements[i];");
			sb.append("if (elem.type == '").append(type).append("' && elem.name == s)");
			sb.append("{require(['dijit/registry'], function(registry){var widget=registry.byId(elem.id);widget.set('checked', false);");

			// このフィールドの onChange 属性値で submit が呼ばれているか判定
			String code = ditem != null && ditem.getOnChange() != null ? ditem.getOnChange() : "";
			// The submit runs inside the registry callback, once per unchecked widget, when the
			// field's onChange mentions submit.
			if (StringUtils.isNotBlank(code) && StringUtils.contains(code, "submit")) {
				sb.append("widget.focusNode.form.submit();");
			}

			sb.append("});").append("}}");
			
            Model refmodel = getRefModel();
            // The reload call is placed after the loop, outside the registry callback.
            if (needsReload(refmodel, sitem)) {
                gReloadJavaScriptCode3(sb, thisForm);
            }
			sb.append("\"");
		}

		sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
		if (useDefaultImage) {
			sb.append(gAttrTag("class", "btnClear"));
			sb.append(gAttrTag("iconClass", "clearButtonIcon"));
			sb.append(gAttrTag("showLabel", "false"));
		}
		sb.append(" tabIndex=\"-1\"");
		sb.append(">");
		if (!useDefaultImage) {
			sb.append(createRValueStatement(rkey));
		}
		sb.append("</button>");

	    
	    sb.append("</span>");

	    if (readOnlyFlag) {
			sb.append("</c:if>");
		}
		
	}
	
    /**
     * Returns the display name, falling back to the model item name, and "" when both are null;
     * used in template keys and messages.
     */
    private String getName(Displayitem ditem, Modelitem pitem) {
		if (ditem != null) {
			return ditem.getName();
		}
        if (pitem != null) {
			return pitem.getName();
		}
		return "";
	}
	
	protected void gLabel(StringBuilder sb, String labelid) {
	    gLabel(sb, labelid, null);
	}
    /**
     * Writes a label for labelid, empty when content is null.
     */
    protected void gLabel(StringBuilder sb, String labelid, String content) {
        sb.append("<label");
        sb.append(gAttrTag("for", labelid));
        if (content != null) {
            sb.append(">");
            sb.append(content);
            sb.append("</label>");
        } else {
            sb.append("></label>");
        }
    }

	/**
	 * Generates a function that returns the page's searchListTargetName global.
	 */
	protected String gJavaScript_getSearchListTarget() {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
	    sb.append("function ");
	    sb.append("getSearchListTarget");
	    sb.append("() {");
	    sb.cr();
	    sb.forward();
	    sb.append("return searchListTargetName;");
	    sb.cr();
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    return sb.toString();
	}

	protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem) {
		return gJavaScript_search(id, vname, functionName, sitem, null);
	}
    /**
     * Generates the search callback (value, displaystring). It relies on the idElement and
     * contentElement globals set before it is called. It updates the suggest display, sets the id
     * widget with onChange suppressed, fills the form elements, clears related items, leaves the
     * marker lines, and then fetches relation values or submits.
     */
    protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem, String label_id) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
		String actionid = createActionId();
	    sb.append("function ");
	    sb.append(functionName);
	    sb.append("(value, displaystring) {");
	    sb.cr();
	    sb.forward();
		sb.append("var suggestInput = dijit.byId(\"_\" + idElement + \"_content_displayed\");");
		sb.cr();
		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();
		sb.append("suggestInput.set(\"value\", displaystring);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		sb.append("suggestInput = dijit.byId(idElement);");
		sb.cr();	
		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();
		// _onChangeActive is switched off around the set, so assigning the value does not fire the
		// widget's onChange a second time.
		sb.append("suggestInput.set(\"_onChangeActive\", false);");
		sb.cr();
		sb.indent();
		sb.append("suggestInput.set(\"value\", value);");
		sb.cr();
		sb.indent();
		sb.append("suggestInput.set(\"_onChangeActive\", true);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
	    sb.append("document.");
	    sb.append(actionid + ".");
	    sb.append("elements[idElement].value = value;");
	    sb.cr();
	    sb.indent();
	    sb.append("if (document.");
	    sb.append(actionid + ".");
	    sb.append("elements[contentElement]) {");
	    sb.cr();
	    sb.forward();
	    sb.append("document.");
	    sb.append(actionid + ".");
	    sb.append("elements[contentElement].value = displaystring;");
	    sb.cr();
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    sb.indent();
	    // The "_displayed" element is the suggest widget's input, updated when it exists.
	    sb.append("if (document.getElementById(contentElement+\"_displayed\")) {");
	    sb.cr();
	    sb.forward();
	    sb.append("document.getElementById(contentElement+\"_displayed\")");
	    sb.append(".value = displaystring;");
	    sb.cr();
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    
	    sb.cr();
	    
	    Model _model = pmodel != null ? (Model)pmodel.getIdrefAsIRNode() : null;
	    // Items that restrict on this one are cleared through clearHtmlValue, but only when the
	    // callback is for this item's own id element.
	    Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);
	    List<String> refList = null;
	    if (refitems != null) {
	        refList = new ArrayList<String>();
	        for (int k = 0; k < refitems.length; k++) {
	            String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
	            refList.add(_ref_labelid);
	        }
	    }
	    if (refList != null && refList.size() > 0) {
		    sb.indent();
		    sb.append("if (idElement === \"");
		    sb.append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), pmodel));
		    sb.append("\") {");
		    sb.cr();
		    sb.forward();
		    
		    // アクションIDでフォームを取得
		    sb.append("var f = document.forms['");
		    sb.append(actionid);
		    sb.append("'];");
		    sb.cr();
		    
		    Iterator<String> it = refList.iterator();
		    String functionName_clearHtmlValue = "clearHtmlValue";
		    while (it.hasNext()) {
		        String _id = it.next();
		        sb.indent();
			    sb.append(functionName_clearHtmlValue);
			    sb.append("(f,");
			    sb.cr();
			    sb.indent();
			    sb.append("    \"content_" + _id + "\",");
			    sb.cr();
			    sb.indent();
			    sb.append("    \"" + _id + "\");");
			    sb.cr();
		    }
		    if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
		    	jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
		    }
		    sb.back();
		    sb.indent();
		    sb.append("}");
		    sb.cr();
		    sb.cr();
	    }
	    
	    // Both marker lines must stay in the output. The append* methods find them with indexOf
	    // and splice code in after them.
	    sb.append(AppendCodeMark);
	    sb.cr();
	    sb.cr();
	    sb.append(SubmitCodeMark);
	    sb.cr();
	    
	    // When the relation-values function exists, it is called. Otherwise, except for grid
	    // display, the form is submitted with the buttons disabled.
	    if (jsman.isCreateRelationValuesFunc) {
	    	sb.indent();
		    sb.append("getRelationValues();");
		    sb.cr();
	    }
	    else {
		    if (!"grid".equals(displaymodel.getShowListDisplayType())) {
			    sb.indent();
			    sb.append("setScrollPosition(idElement);");
			    sb.cr();
			    sb.indent();
			    sb.append("buttonOff();");
			    sb.cr();
			    sb.indent();
			    sb.append("doSubmitForm(document.");
			    sb.append(actionid);
			    sb.append(", '', true);");
			    sb.cr();
		    }
	    }
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    return sb.toString();
	}
	
    protected String appendSearchAndCheckProcess_in_gJavaScript_search(
            String js,
            String functionName, 
            String label_id,
            Displayitem ditem,
            Modelitem sitem) {
        
        // Requires the append marker to be present. The name-rewriting block is inserted directly
        // after it.
        int cnt = js.indexOf(AppendCodeMark);
    	String actionid = createActionId();
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, (cnt + AppendCodeMark.length())));
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
        sb.append("    ");
	    sb.append("document.");
	    sb.append(actionid + ".");
	    // Renames the id element to matchTarget/valueName[<value>]/@id, so the selected value
	    // becomes part of the submitted name.
	    sb.append("elements[idElement].name = ");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("\"");
	    sb.append(convertJavaVariableString(getMatchTarget() + "/"));
	    sb.append(createValueOfName(ditem, sitem, "${__position.count}"));
	    sb.append(convertJavaVariableString("["));
	    sb.append("\"+value+\"");
	    sb.append(convertJavaVariableString("]/@id"));
	    sb.append("\";");
	    sb.append(CR);
        sb.append("  ");
        sb.append("}");
        sb.append(CR);
        sb.append(js.substring((cnt + AppendCodeMark.length())));
        return sb.toString();
    }
	
	protected String appendSubmitCode_in_gJavaScript_search(
	        String js,
			String functionName, 
			String label_id,
			Displayitem ditem,
			Modelitem sitem) {

	    // Requires the submit marker to be present. The inserted block calls
	    // updateContent_searchWindow and returns before the submit code for this id element.
	    int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, (cnt + SubmitCodeMark.length())));
        sb.append(CR);
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
	    sb.append("    ").append("updateContent_searchWindow();").append(CR);
	    sb.append("    ").append("return;").append(CR);
        sb.append("  ");
        sb.append("}");
        sb.append(CR);
        sb.append(js.substring((cnt + SubmitCodeMark.length())));
        return sb.toString();
	}
	
    

    /**
     * Marker strings are read from the resource manager when the instance is created, before any
     * JavaScript is generated.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");
    
    protected String appendSkipSubmitCode_in_gJavaScript_search(
            String js,
			String label_id) {

		// The inserted block returns early for this id element, skipping the submit that follows
		// the marker.
		int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, (cnt + SubmitCodeMark.length())));
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
        sb.append("    ").append("return;").append(CR);
        sb.append("  ");
        sb.append("}");
        sb.append(CR);
        sb.append(js.substring((cnt + SubmitCodeMark.length())));
        return sb.toString();
	}
	
    
	/**
	 * Generates a timer variable and a function that calls updateContent(null, element) for the
	 * current idElement in this screen's form.
	 */
	protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
	    sb.append("var updateContent_searchWindow_timerId;");
	    sb.cr();
		
		sb.cr();
		
	    sb.append("function ");
	    sb.append(functionName);
	    sb.append("() {");
	    sb.cr();
	    sb.indent();

        sb.append("updateContent(null, ");
	    String actionid = createActionId();
	    sb.append("document.");
	    sb.append(actionid + ".");
	    sb.append("elements[idElement]);");
	    sb.cr();
	    sb.back();
	    sb.append("}");
	    sb.cr();
	    return sb.toString();
	}

  /**
   * リスト表示ページ他で共通に使用するアクション用JavaScriptを生成する
   *
   * @param functionName ファンクション名
   * @param ditem パラメータの基となる表示項目
   * @param actionName アクション名
   * @return 生成したJavaScriptコード
   */
  protected String gJavaScript_actionParam(String functionName,
                                           Displayitem ditem,
                                           String actionName) {
    // Returns "" when function or action name is empty, ditem is null, the action has no
    // condition-list parameter model, there are no search parameters, or no parameter lines were
    // produced; callers test for "".
    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(2);

    if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName)) {
      return  sb.toString();
    }

    if (ditem == null) {
      return  sb.toString();
    }

    Model cp_model = AppSchemaUtil.getConditionlistParameterModel(
            AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project, actionName)));
    if (cp_model == null) {
      return  sb.toString();
    }

    // Holds the per-parameter lines; the function wrapper is written only when this ends up
    // non-empty.
    TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);

    Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
    if (sparams == null || sparams.length == 0) {
      return  sb.toString();
    }
    for (int i = 0; i < sparams.length; i++) {
      if (sparams[i] == null) {
        continue;
      }
      String cp_mitem_name = sparams[i].getTarget();
      String p_mitem_name = sparams[i].getSource();
      String fixvalue  = sparams[i].getValue();
      // A parameter needs a target, plus either a source item or a fixed value; others are skipped
      // silently.
      if (!StringUtils.isEmpty(cp_mitem_name) &&
              (!StringUtils.isEmpty(p_mitem_name) || !StringUtils.isEmpty(fixvalue))) {
        Modelitem p_mitem = (p_mitem_name != null) ?
                            AppSchemaUtil.getModelitem(p_mitem_name, pmodel) :
                            null;
        Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);
        // Unknown target or source items are logged and skipped, so one bad parameter does not
        // stop the others.
        if (cp_mitem == null) {
          Object[] o = new Object[] {
                  AppSchemaUtil.getStoreModel(pmodel).getId(),
                  ditem.getName(),
                  cp_mitem_name,
                  cp_model.getId(),
          };
          logger.error(rman.getValue("jsp.error.displayitem.searchparam.target", o));
          continue;
        }
        if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
          Object[] o = new Object[] {
                  AppSchemaUtil.getStoreModel(pmodel).getId(),
                  ditem.getName(),
                  p_mitem_name,
                  pmodel.getId(),
          };
          logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
          continue;
        }
        // A multiple source item is read from its first entry's content ([1]/@content).
        boolean isMultiple_p_mitem = false;
        if (pmodel != null && p_mitem != null) {
          IRNode _node = pmodel.getIdrefAsIRNode();
          if (_node != null && _node instanceof Model) {
            Model _smodel = (Model)_node;
            Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
            if (s_mitem != null) {
              isMultiple_p_mitem = s_mitem.getMultiple();
            }
          }
        }

        // Checkbox targets use the _checkbox variant and return "" when the source value is null.
        boolean isCheckbox_cp_mitem = false;
        if (cp_model != null) {
          IRNode _node = cp_model.getIdrefAsIRNode();
          if (_node != null && _node instanceof Model) {
            Model _cmodel = (Model)_node;
            Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);
            isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
          }
        }

        String cp_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
                                                        cp_mitem.getName(),
                                                        cp_model,
                                                        true);

        String p_item_name_attribute = null;
        if (p_mitem != null) {
          p_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
                                                          p_mitem.getName(),
                                                          pmodel,
                                                          true);
        }
        // Position of the target among the related model's composite key parts. For example, keys
        // [a,b] with target b give index 1, so _tokens[1] is sent.
        int compositeKeyIndex = -1;
        Modelitem s_mitem = (p_mitem != null) ?
                            AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) :
                            null;
        Relation rel = (s_mitem != null) ?
                       AppSchemaUtil.getRelationTypeExceptRef(s_mitem) :
                       null;
        if (rel != null) {
          Model rmodel = (Model)rel.getIdrefAsIRNode();
          PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
          if (r_pkeys != null && r_pkeys.length > 1) {
            for (int k = 0; k < r_pkeys.length; k++) {
              PrimaryKey r_pkey = r_pkeys[k];
              if (r_pkey.getName().equals(cp_mitem_name)) {
                compositeKeyIndex = k;
                break;
              }
            }
          }
        }
        if (isMultiple_p_mitem && p_item_name_attribute != null) {
          p_item_name_attribute += convertJavaVariableString("[1]/@content");
        }
        if (p_mitem != null) {
          _sb.indent();
          _sb.append("var _param = getElementValueByName");
          _sb.append("(f, \"");
          // The row placeholder becomes "+i+", so the script reads the name for row i.
          _sb.append(p_item_name_attribute.replace("${__position.count}", "\"+i+\""));
          _sb.append("\");");
          _sb.cr();
          if (isCheckbox_cp_mitem) {
            _sb.indent();
            _sb.append("if (_param == null) { return \"\"; }");
            _sb.cr();
          }
        }
        if (compositeKeyIndex >= 0) {
          _sb.indent();
          _sb.append("var _tokens = _param.split(\"" + PrimaryKeyUtils.PKEY_SEPARATOR() + "\");");
          _sb.cr();
        }
        _sb.indent();
        _sb.append("tmp_actionParam += createActionParam");
        if (isCheckbox_cp_mitem) {
          _sb.append("_checkbox");
        }
        _sb.append("(");
        _sb.cr();
        _sb.indent();
        _sb.append("    \"");
        _sb.append(cp_item_name_attribute);
        _sb.append("\",");
        if (p_mitem != null) {
          if (compositeKeyIndex >= 0) {
            _sb.append("_tokens[");
            _sb.append(compositeKeyIndex);
            _sb.append("]");
          }
          else {
            _sb.append("_param");
          }
        }
        else {
          _sb.append("\"");
          _sb.append(fixvalue);
          _sb.append("\"");
        }
        _sb.append(");");
        _sb.cr();

        _sb.indent();
        // Each parameter is kept only while the accumulated string fits parameter_limit_size;
        // otherwise the last accepted value is restored.
        _sb.append("if (tmp_actionParam.length <= parameter_limit_size) {");
        _sb.cr();
        _sb.forward();
        _sb.append("actionParam = tmp_actionParam;");
        _sb.cr();
        _sb.back();
        _sb.append("} else {");
        _sb.cr();
        _sb.forward();
        _sb.append("tmp_actionParam = actionParam;");
        _sb.cr();
        _sb.back();
        _sb.append("}");
        _sb.cr();
        _sb.cr();
      }
    }

    if (_sb.toString().length() == 0) {
      return  sb.toString();
    }

    sb.append("function ");
    sb.append(functionName);
    sb.append("(f, i) {");
    sb.cr();
    sb.forward();

    // The function starts from '?action_Search_Condition=' and defaults i to 1 when no row index
    // is passed.
    sb.append("var actionParam = '?action_Search_Condition=';");
    sb.cr();

    sb.indent();
    sb.append("var tmp_actionParam = actionParam;");
    sb.cr();

    sb.indent();
    sb.append("var value = null;");
    sb.cr();

    sb.indent();
    sb.append("if (i == null) {");
    sb.cr();
    sb.forward();
    sb.append("i = 1;");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.append(_sb.toString());

    sb.indent();
    // The first-result reset is added under the same length limit as the parameters.
    sb.append("tmp_actionParam += '&firstresultjshparam=0';");
    sb.cr();

    sb.indent();
    sb.append("if (tmp_actionParam.length <= parameter_limit_size) {");
    sb.cr();
    sb.forward();
    sb.append("actionParam = tmp_actionParam;");
    sb.cr();
    sb.back();
    sb.append("} else {");
    sb.cr();
    sb.forward();
    sb.append("tmp_actionParam = actionParam;");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.indent();
    // If nothing fit, the function returns only "?firstresultjshparam=0" instead of an empty
    // condition.
    sb.append("if (actionParam == '?action_Search_Condition=') {");
    sb.cr();
    sb.forward();
    sb.append("return \"?firstresultjshparam=0\";");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();
    sb.indent();
    sb.append("return actionParam;");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();
    return  sb.toString();
  }


  /**
   * クライアントサイドJavaScriptの「アクションパラメーター」関数名を生成する。
   *
   * @param ditem 表示項目
   * @return 作成するJavaScript関数名
   */
  protected String createJsFunctionName_actionParam(Displayitem ditem) {
    // Delegates name creation to JavaScriptManager so every caller uses the same naming.
    return JavaScriptManager.createJsFunctionName_actionParam(ditem);
  }


  /**
   * 「リセット」関数を生成する。
   *
   * @param functionName ファンクション名
   * @return 生成したJavaScriptコード
   */
  protected String gJavaScript_doClear(String id,
                                       String type,
                                       String functionName) {
    // Overload with no content element and no related items.
    return  gJavaScript_doClear(id, type, functionName, null, null);
  }
  /**
   * クリアを行うJavaScriptのfunctionを取得する
   * （表示用htmlのクリアを行う）
   *
   * @param functionName ファンクション名
   * @return 生成したJavaScriptコード
   */
  protected String gJavaScript_doClear(String id,
                                       String type,
                                       String functionName,
                                       String content,
                                       List<String> refList) {

    // Generates doClear(f, index). Radio groups are unchecked by exact name, checkboxes by name
    // prefix, search fields have their id, content and displayed elements emptied, and other
    // fields have their dijit widget value set to "". Related items are then cleared.
    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(4);

    sb.append("function ");
    sb.append(functionName);
    sb.append("(f");
    sb.append(", index");
    sb.append(") {");
    sb.cr();
    sb.forward();

    sb.append("var elem;");
    sb.cr();

    // Radios match elem.name == s, while checkboxes match names starting with s, because checkbox
    // names carry per-value suffixes.
    if ("radio".equals(type) || "checkbox".equals(type)) {
      sb.indent();
      sb.append("var s = \"");
      sb.append(id);
      sb.append("\";");
			sb.cr();
      sb.indent();
      sb.append("for (var i=0; i<f.length; i++) {");
			sb.cr();
			sb.forward();
			sb.append("elem = f.elements[i];");
			sb.cr();
      sb.indent();
      sb.append("if (");
      sb.append("elem.type == \"");
      sb.append(type);
      sb.append("\" && ");
      sb.append("elem.name");
      if ("radio".equals(type)) {
        sb.append(" == s");
      }
      else if ("checkbox".equals(type)) {
        sb.append(".indexOf(s) == 0");
      }
      sb.append(") {");
			sb.cr();
			sb.forward();
			sb.append("elem.checked = false;");
			sb.cr();
			sb.back();
			sb.append("}");
			sb.cr();
			sb.back();
			sb.append("}");
			sb.cr();
    }

    else if ("search".equals(type)) {
      sb.indent();
      sb.append("elem = f.elements[\"");
      sb.append(id);
      sb.append("\"];");
      sb.cr();

      sb.indent();
      sb.append("if (elem) elem.value = \"\";");
      sb.cr();

      sb.indent();
      sb.append("elem = f.elements[\"");
      sb.append(content);
      sb.append("\"];");
      sb.cr();

      sb.indent();
      sb.append("if (elem) elem.value = \"\";");
      sb.cr();

      sb.indent();
      sb.append("elem = document.getElementById(\"");
      sb.append(content);
      sb.append("_displayed\");");
      sb.cr();

      sb.indent();
      sb.append("if (elem) elem.value = \"\";");
      sb.cr();
    }

    else {

      sb.indent();
      sb.append("require([\"dijit/registry\"], function(registry) {");
      sb.cr();
      sb.indent();
      sb.append("  widget = registry.byId(\"");
      sb.append(id);
      sb.append("\");");
      sb.cr();
      sb.indent();
      sb.append("  if (widget) {");
      sb.cr();
      sb.indent();
      sb.append("    widget.set(\"value\", \"\");");
      sb.cr();
      sb.indent();
      sb.append("  }");
      sb.cr();
      sb.indent();
      sb.append("});");
      sb.cr();
    }

    sb.cr();

    // Each related item clears its "content_" element and its input element; the shared
    // clearHtmlValue function is registered once.
    if (refList != null) {
      Iterator<String> it = refList.iterator();
      String functionName_clearHtmlValue = "clearHtmlValue";
      while (it.hasNext()) {
        String _id = it.next();
        sb.indent();
        sb.append(functionName_clearHtmlValue);
        sb.append("(f,");
        sb.cr();
        sb.indent();
        sb.append("    \"content_" + _id + "\",");
        sb.cr();
        sb.indent();
        sb.append("    \"" + _id + "\");");
        sb.cr();
      }

      if (! jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
        jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
      }
    }

    sb.back();
    sb.append("}");
    sb.cr();

    // Row placeholders become " + index + ". For example, "a${__position.count}b" inside a quoted
    // string becomes "a" + index + "b", so one function serves every row.
    return sb.toString().replaceAll("\\$\\{__position.count\\}", "\" + index + \"");
	}
  
	/**
	 * Hook for container layouts. false selects the ${__pos.count} marker in
	 * createNameAttributeValue_copyRolecontent.
	 */
	protected boolean gJavaScript_doClear_inContainer() {
		return false;
	}

  /**
   * クライアントサイドJavaScriptの「HTMLの値をクリアする」関数を生成する。
   *
   * @param functionName ファンクション名
   * @return 生成したJavaScriptコード
   */
  protected String gJavaScript_clearHtmlValue(String functionName) {
    // Generates clearHtmlValue(f, htmlkey, htmlinputkey). It blanks the text of the element with
    // id htmlkey (creating an empty text node if it has none) and the value of the form input
    // named htmlinputkey.
    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(4);

    sb.append("function ");
    sb.append(functionName);
    sb.append("(f, htmlkey, htmlinputkey) {");
    sb.cr();
    sb.forward();

    sb.append("var htmlnode;");
    sb.cr();
    sb.indent();
    sb.append("if (htmlkey) {");
    sb.cr();
    sb.forward();
    sb.append("htmlnode = document.getElementById(htmlkey);");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.indent();
    sb.append("if (htmlnode) {");
    sb.cr();
    sb.forward();
    sb.append("// ");
    sb.append(rman.getValue("jsp.javascript.comment.changehtmlkey"));
    sb.cr();

    sb.indent();
    sb.append("if (htmlnode.firstChild) {");
    sb.cr();
    sb.forward();
    sb.append("htmlnode.firstChild.nodeValue = '';");
    sb.cr();
    sb.back();
    sb.append("} else {");
    sb.cr();
    sb.forward();
    sb.append("htmlnode.appendChild(document.createTextNode(''));");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();
    sb.cr();

    sb.indent();
    sb.append("var htmlinputnode;");
    sb.cr();
    sb.indent();
    sb.append("if (htmlinputkey) {");
    sb.cr();
    sb.forward();
    sb.append("htmlinputnode = f.elements[htmlinputkey];");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.indent();
    sb.append("if (htmlinputnode) {");
    sb.cr();
    sb.forward();
    sb.append("// ");
    sb.append(rman.getValue("jsp.javascript.comment.changehtmlinputkey"));
    sb.cr();

    sb.indent();
    sb.append("htmlinputnode.value = '';");
    sb.cr();
    sb.back();
    sb.append("}");
    sb.cr();

    sb.back();
    sb.append("}");
    sb.cr();
    sb.cr();

    return  sb.toString();
  }

    //====================================================================
    // JavaScript関連
    //====================================================================
    protected String gJavaScript_changeSelect(Modelitem[] citems, String id, String labelid,
            String inputtype, String functionName) {
        // Generates a function that reads the selected value v of one field and enables or
        // disables dependent fields according to their enabled/disabled constraints. It returns ""
        // when no item has such constraints.
        if (citems == null || citems.length == 0)
            return "";

        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        Map<String, Map<String, Map<String, Object>>> targetidMap = new TreeMap<String, Map<String, Map<String, Object>>>();

        boolean isContainer = false;
        String labelid2 = null; // containerの場合のみ必要な、二番目の一意なlabelid
        // A row placeholder splits labelid into prefix and suffix. For example,
        // "x_${__position.count}_y" gives "x_" and "_y", and the function takes a pos argument.
        int ptr = (labelid != null) ? labelid.indexOf("${__position.count}") : -1;
        if (ptr > 0) {
            labelid2 = labelid.substring(ptr + "${__position.count}".length());
            labelid = labelid.substring(0, ptr);
            isContainer = true;
        }

        for (int i = 0; i < citems.length; i++) {
            Modelitem citem = citems[i];

            Constraint constraints[] = AppSchemaUtil.getConstraint(citem);
            if (constraints == null || constraints.length == 0)
                continue;

            for (int j = 0; j < constraints.length; j++) {
                Constraint constraint = constraints[j];
                String ctype = constraint.getType();
                // Only "enabled" and "disabled" constraints are handled; other constraint types
                // are ignored.
                if (!("enabled".equals(ctype) || "disabled".equals(ctype))) {
                    continue;
                }

                // storerefの参照先が'search'の場合のみ対応し、それ以外はエラーにする
                boolean searchTextFlag = false;
                String citemname = citem.getName();
                Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
                if (s_citem != null) {
                    String s_citem_type = s_citem.getType();
                    // A storeref whose relation is of search type sets the search flag, which
                    // controls the input and button; other storeref relation types are logged as
                    // unsupported.
                    if (!"masterref".equals(s_citem_type) && "storeref".equals(s_citem_type)) {
                        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
                        if (relation != null) {
                            if ("search".equals(getRelationType(null, relation))) {
                                searchTextFlag = true;
                            } else {
                                Object[] o = { smodel.getId(), citemname };
                                logger.error(rman.getValue("constraints.unsupport.storeref", o));
                            }
                        }
                    }
                }

                // Example: id "f" with item "a/b" gives "f/a[1]/b"; item "c" gives "f/c".
                String targetid = id + "/";
                if (citemname.indexOf("/") > 0) {
                    String p_citemname = AppSchemaUtil.getParentPart(citemname);
                    String c_citemname = AppSchemaUtil.getChildPart(citemname);
                    targetid += p_citemname + "[1]/" + c_citemname;
                } else {
                    targetid += citemname;
                }

                String matchvalue = constraint.getValue();
                if (matchvalue == null || matchvalue.length() == 0)
                    matchvalue = "";

                // Entries are keyed by target and then by match value. A later constraint with the
                // same pair overwrites the earlier entry.
                Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);
                if (mvMap == null) {
                    mvMap = new TreeMap<String, Map<String, Object>>();
                }
                Map<String, Object> valueMap = mvMap.get(matchvalue);
                if (valueMap == null) {
                    valueMap = new LinkedHashMap<String, Object>();
                }
                valueMap.put("name", citemname);
                valueMap.put("type", ctype);
                if (searchTextFlag) {
                    valueMap.put("search", Boolean.TRUE);
                }
                valueMap.put("item", citem);
                mvMap.put(matchvalue, valueMap);
                targetidMap.put(targetid, mvMap);
            }
        }

        if (targetidMap.size() == 0) {
            return "";
        }

        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        if (isContainer) {
            sb.append(", pos");
        }
        sb.append(") {");
        sb.cr();
        sb.forward();

        sb.append("var v;");
        sb.cr();

        // v takes the value of the element with the field's name. For non-combo input types only
        // checked elements count, as with radios.
        sb.indent();
        sb.append("for (var i=0; i<f.length; i++) {");
        sb.cr();
        sb.forward();
        sb.append("var e = f.elements[i];");
        sb.cr();

        sb.indent();
        sb.append("if (e.name");

        if (isContainer) {
            sb.append(" == \"");
            sb.append(labelid);
            sb.append("\" + pos + \"");
            sb.append(labelid2);
            sb.append("\"");
        } else {
            sb.append(" == \"");
            sb.append(labelid);
            sb.append("\"");
        }

        if ("combo".equals(inputtype)) {
            sb.append(") {");
        } else if (inputtype != null && inputtype.length() > 0) {
            sb.append(" && e.checked) {");
        } else {
            sb.append(") {");
        }
        sb.cr();
        sb.forward();
        sb.append("v = e.value;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        // [Map<String, Set<String>>]
        // key: JavaScriptで実行する依存項目のコード (e.g., f.input_XXXX.disabled = false;)
        // value: そのコードを実行する条件となる選択値の集合
        Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
        // Maps each reverse (disable-side) script line to the match values under which it runs,
        // built from the same entries as the enable map.
        Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();

        Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it = targetidMap.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap = it.next();

            String targetid = entry_targetidMap.getKey();
            Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();

            Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();

                String matchvalue = entry_mvMap.getKey();
                Map<String, Object> valueMap = entry_mvMap.getValue();

                // Both lines are made for every entry. For an "enabled" constraint with value X,
                // en yields "disabled = false" run when v == X, and dn yields "disabled = true"
                // run when v != X.
                String en[] = gJavaScript_changeSelect_enabled(targetid, valueMap);
                String dn[] = gJavaScript_changeSelect_disabled(targetid, valueMap);

                if (en != null && en.length > 0) {
                    for (int i = 0; i < en.length; i++) {
                        Set<String> vSet = cnt_en_map.get(en[i]);
                        if (vSet == null) {
                            vSet = new TreeSet<String>();
                            cnt_en_map.put(en[i], vSet);
                        }
                        vSet.add(matchvalue);
                    }
                }

                if (dn != null && dn.length > 0) {
                    for (int i = 0; i < dn.length; i++) {
                        Set<String> vSet = cnt_dn_map.get(dn[i]);
                        if (vSet == null) {
                            vSet = new TreeSet<String>();
                            cnt_dn_map.put(dn[i], vSet);
                        }
                        vSet.add(matchvalue);
                    }
                }

            }
        }
        // 生成順番: enabledイベント、相反する（反対の）enabled、disabledイベント
        if (cnt_en_map.size() > 0) {
            // Match values are written verbatim, so 'A' (with quotes) compares as a string and 1
            // as a number; an empty value becomes ''.
            Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map = cnt_en_map.entrySet()
                    .iterator();
            while (it_cnt_en_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();
                String line = entry_cnt_en_map.getKey();
                Set<String> vSet = entry_cnt_en_map.getValue();
                String[] vArray = vSet.toArray(new String[0]);
                sb.indent();
                sb.append("if (");
                for (int i = 0; i < vArray.length; i++) {
                    if (i > 0)
                        sb.append(" || ");
                    sb.append("v == ");
                    if (vArray[i] != null && vArray[i].length() > 0) {
                        sb.append(vArray[i]);
                    } else {
                        sb.append("''");
                    }
                }
                sb.append(") {");
                sb.cr();

                sb.forward();
                sb.append(line);
                sb.cr();
                sb.back();

                // If the reversed line runs for exactly the same values, it becomes this block's
                // else branch and is removed from the disable map so it is not written twice.
                String nline = change_reverse(line);
                Set<String> nvSet = cnt_dn_map.get(nline);
                if (nvSet != null) {
                    vSet.removeAll(nvSet);
                    if (vSet.size() == 0) {
                        sb.indent();
                        sb.append("} else {");
                        sb.cr();
                        sb.forward();
                        sb.append(nline);
                        sb.cr();
                        sb.back();
                        cnt_dn_map.remove(nline);
                    }
                }
                sb.indent();
                sb.append("}");
                sb.cr();
            }
        }
        // The remaining disable lines run when v differs from every one of their values.
        if (cnt_dn_map.size() > 0) {
            Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map = cnt_dn_map.entrySet()
                    .iterator();
            while (it_cnt_dn_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
                String line = entry_cnt_dn_map.getKey();
                Set<String> vSet = entry_cnt_dn_map.getValue();
                String[] vArray = vSet.toArray(new String[0]);
                sb.indent();
                sb.append("if (");
                sb.cr();
                for (int i = 0; i < vArray.length; i++) {
                    if (i > 0)
                        sb.append(" && ");
                    sb.append("v != ");
                    if (vArray[i] != null && vArray[i].length() > 0) {
                        sb.append(vArray[i]);
                    } else {
                        sb.append("''");
                    }
                }
                sb.append(") {");
                sb.cr();

                sb.forward();
                sb.append(line);
                sb.cr();
                sb.back();

                sb.append("}");
                sb.cr();
            }
        }

        sb.back();
        sb.append("}");
        sb.cr();

        // Registers the function with jsman together with the name parts and container flag.
        jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);
        return sb.toString();
    }

    private String change_reverse(String line) {
        // Swaps true and false by way of a TRUE placeholder. For example, "x.disabled = true;"
        // becomes "x.disabled = false;".
        String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
        String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
        String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
        return ret;
    }

    protected String[] gJavaScript_changeSelect_enabled(String targetid,
            Map<String, Object> valueMap) {
        // The enable side sets disabled to false for enabled constraints and to true for disabled
        // constraints.
        String[] controlValue = { "false", "true" };
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

    protected String[] gJavaScript_changeSelect_disabled(String targetid,
            Map<String, Object> valueMap) {
        // The reverse side uses the opposite values.
        String[] controlValue = { "true", "false" };
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

    // controlValue[0]: enabled制約時のdisabled値、controlValue[1]: disabled制約時のdisabled値
    protected String[] gJavaScript_changeSelect_enabled(String targetid,
            Map<String, Object> valueMap, String[] controlValue) {
        Modelitem item = (Modelitem) valueMap.get("item");
        String type = (String) valueMap.get("type");
        Boolean isSearchText = (Boolean) valueMap.get("search");

        List<String> l = new ArrayList<String>();

        // 参照先が'search'のstorerefの場合は、入力欄とボタンを制御する
        if (isSearchText != null && isSearchText == true) {
            String itemname = (String) valueMap.get("name");

            String id = getMatchTarget();

            // Looks up the element name registered earlier through xslnman.addElementName for this
            // item.
            String vname = xslnman.getXslName(pmodel.getId(), itemname);

            String field = createNameAttributeValue_content(id, vname);
            String btn = "btn_" + createNameAttributeValue_id(id, vname);

            if ("enabled".equals(type)) {
                l.add("f." + field + ".disabled = " + controlValue[0] + ";");
                l.add("f." + btn + ".disabled = " + controlValue[0] + ";");
            } else if ("disabled".equals(type)) {
                l.add("f." + field + ".disabled = " + controlValue[1] + ";");
                l.add("f." + btn + ".disabled = " + controlValue[1] + ";");
            }

        } else {
            String value = ("enabled".equals(type)) ? controlValue[0] : controlValue[1];
            // Reference items, and multiple items, disable every element whose name starts with
            // the target id.
            if ("masterref".equals(item.getType()) || "storeref".equals(item.getType())) {
                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
                if (rel == null) {
                    l.add("// illegal statement. " + item.getName() + " has no relation.");
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {" + CR);
                    sb.append("      var e = f.elements[i];" + CR);
                    sb.append("      if (e.name != null && e.name.indexOf(\""
                            + convertJavaVariableString(targetid) + "\") == 0) {" + CR);
                    sb.append("        e.disabled = " + value + ";" + CR);
                    sb.append("      }" + CR);
                    sb.append("    }");
                    l.add(sb.toString());
                }
            } else {
                if (item.getMultiple()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {" + CR);
                    sb.append("      var e = f.elements[i];" + CR);
                    sb.append("      if (e.name != null && e.name.indexOf(\""
                            + convertJavaVariableString(targetid) + "\") == 0) {" + CR);
                    sb.append("        e.disabled = " + value + ";" + CR);
                    sb.append("      }" + CR);
                    sb.append("    }");
                    l.add(sb.toString());
                } else {

                    // A single item outside a container is addressed directly. Inside a container,
                    // the target is split at "[" and "]" and matched with pos in between; for
                    // example, "f/a[1]/b" becomes the converted "f/a[" + pos + "]/b".
                    if (targetid.indexOf("[1]") < 0) {
                        l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value
                                + ";");
                    } else {
                        String p_targetid = convertJavaVariableString(targetid.substring(0,
                                targetid.indexOf("[") + 1));
                        String c_targetid = convertJavaVariableString(targetid.substring(targetid
                                .indexOf("]")));
                        StringBuilder sb = new StringBuilder();
                        sb.append("for (var i=0; i<f.length; i++) {" + CR);
                        sb.append("      var e = f.elements[i];" + CR);
                        sb.append("      if (e.name == \"" + p_targetid + "\" + pos + \""
                                + c_targetid + "\") {" + CR);
                        sb.append("        e.disabled = " + value + ";" + CR);
                        sb.append("      }" + CR);
                        sb.append("    }");
                        l.add(sb.toString());
                    }
                }

            }

        }
        return l.toArray(new String[0]);
    }

    /**
     * Returns [actionName, targetName]. The target is the first storeref/masterref item of
     * refmodel whose relation restricts on pitem. The action is that item's referencelist action
     * in the model's update-list showList action.
     */
    private String[] getRefbuttonName(Model refmodel, Modelitem pitem) {
        String[] ret = new String[2];

        String actionname = null;
        String targetname = null;
        String restrictname = null;
        String type = null;

        IModelChoice[] imc = refmodel.getContent();
        if (imc != null) {
            int i = 0;

            for (; i < imc.length; i++) {
                if (!(imc[i] instanceof Modelitem)) {
                    continue;
                }
                Modelitem sitem = (Modelitem) imc[i];
                type = sitem.getType();
                if (!("storeref".equals(type) || "masterref".equals(type))) {
                    continue;
                }

                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                if (relation == null) {
                    continue;
                }
                // Holds the last examined restrict value. The test after the loop re-checks it, so
                // a non-matching last item does not count.
                restrictname = relation.getRestrict();

                if (restrictname != null && restrictname.equals(pitem.getName())) {
                    targetname = sitem.getName();
                    break;
                }

            }

            Action updateListAction = null;
            Action as[] = AppSchemaUtil.getActionsByModelIdAndType(project, refmodel.getId(),
                    "showList");
            for (Action a : as) {
                // The first showList action flagged as update-list is used.
                if (a.getUpdatelist()) {
                    updateListAction = a;
                    break;
                }
            }

            if (restrictname != null && restrictname.equals(pitem.getName())
                    && updateListAction != null) {
                boolean isExistReferencelist = false;

                IActionChoice[] iac = updateListAction.getContent();
                if (iac != null) {
                    l3: for (int k = 0; k < iac.length; k++) {
                        if (iac[k] instanceof Referencelist) {
                            isExistReferencelist = true;
                            Referencelist rlist = (Referencelist) iac[k];
                            Referenceitem ritems[] = rlist.getReferenceitem();
                            if (ritems != null) {
                                for (int l = 0; l < ritems.length; l++) {
                                    // targetname is non-null here, because reaching this point
                                    // needs the restrict match that set it.
                                    if (targetname.equals(ritems[l].getName())) {
                                        actionname = ritems[l].getAction();
                                        break l3;
                                    }
                                }
                            }
                        }
                    }
                }

                // referencelistがあるのにアクション名が見つからない場合はエラー
                if ((actionname == null || actionname.length() == 0) && isExistReferencelist) {
                    Object[] o = { refmodel.getId(), pitem.getName(), action.getId(), targetname };
                    logger.error(rman.getValue("xsl.refbutton.actionname.null", o));
                }
            }

        }

        ret[0] = actionname;
        ret[1] = targetname;

        return ret;
    }

    // gSelectOptionタグのvalue属性に設定する値
    protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
        // Value used for select options; it is the same name as createSelectName.
        return createSelectName(ditem, mitem);
    }

    /**
     * Empty hook; subclasses may write autokey setup code after the autokey field.
     */
    protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem,
            Displayitem ditem, Control control, StringBuilder sb) {
    }

    protected String gMultipleBegin(String id, String name, String labelid, StringBuilder sb) {
        sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb.append("items=\"${" + convertELId(id) + ".");
        sb.append(convertELProperty(name));
        sb.append("}\">");

        // id属性の隠し項目
        sb.append("<input");
        sb.append(gAttrTag("type", "hidden"));
        sb.append(" name=\"");
        sb.append(labelid);
        sb.append(convertJavaVariableString("["));
        sb.append("${__pos.count}");
        sb.append(convertJavaVariableString("]/@id"));
        sb.append("\"");
        sb.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
        sb.append("/>");

        StringBuilder buf = new StringBuilder(labelid);
        buf.append(convertJavaVariableString("["));
        buf.append("${__pos.count}");
        buf.append(convertJavaVariableString("]/@content"));
        labelid = buf.toString();

        return labelid;
    }

    /**
     * Closes the loop opened by gMultipleBegin, adding a line break after each value.
     */
    protected void gMultipleEnd(StringBuilder sb) {
        sb.append("<br/>");
        sb.append("</c:forEach>");
    }

    //
    // 単項目選択肢（dispformat:select）のjasminebean/displaymodelgroup中のcontent属性の参照式の生成
    // return "name.content"の形で、対応するvariableがcの場合がこのメソッドで出力が変わる
    //
    protected String getProperValueOfSelect(String id, String name) {
        return getProperValueOfSelect(id, name, false);
    }

    /**
     * Builds the content expression. For example, id "item" and name "age" give
     * convertELId("item").age.content, and the multiple form gives c.content.
     */
    protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {
        StringBuilder sb = new StringBuilder();
        if (isMultipleFlag) {
            sb.append("c");// var属性値
        } else {
            sb.append(convertELId(id) + "." + this.convertELProperty(name));
        }
        sb.append(".content");
        return sb.toString();
    }

    //==================================================================================================
    // サブクラスでオーバーライドするためのフック・メソッド
    //==================================================================================================
    //
    // jspのupdateテンプレートにおいて、主キー項目の隠し項目として、主キー+"_newid"項目を出力するか否か
    //
    protected boolean isOutputNewidMessageInPrimaryKey() {
        // Hook; false keeps the new-id message block in gValueOf disabled.
        return false;
    }

    // 閉包テーブルがあるか否か
    protected boolean isClosureTable() {
        // Hook; true selects table layout for readonly checkboxes and is passed to the
        // display-item helper.
        return true;
    }

    // 入力フィールドのCSSクラスの接尾辞
    protected String getInputFieldClassSuffix() {
        // Hook; the empty suffix is passed to the helper for input field classes.
        return "";
    }

    /**
     * Hook; true allows column breaks for radio buttons.
     */
    protected boolean isAvailableColumnSizeCheck() {
        return true;
    }

    /**
     * Hook; null leaves checkbox spans with the "plain" class.
     */
    protected String getSpanClassForCheckItem() {
        return null;
    }

    /**
     * Hook; null opens a radio span only when a style applies.
     */
    protected String getSpanClassForRadioItem() {
        return null;
    }

    // 引数として渡された項目がupdateContent属性で指定されていてBSを再読み込みさせなければならない必要があるか否かを判定
    public boolean needsReload(Model smodel, Modelitem mitem) {
        // Returns false when the model has no update-content items. Otherwise it returns true only
        // when mitem's name is in the set of source items that trigger them; mitem must be
        // non-null in that case.
        List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getIncludedModelitemInUpdateContent(project, smodel));
        if (sitem_list.size() == 0) {
            return false;
        }

        Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel,
                action, sitem_list);
        return callsrc_sitem_set.contains(mitem.getName());
    }

    // 引数として渡された項目がrestrictparamで参照されていてBSを再読み込みさせなければならない必要があるか否かを判定
    public boolean needsReloadByRestrictparam(Model smodel, Modelitem mitem) {
        // Same test as needsReload, but over items referenced by restrictparam.
        List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getModelitemOfRestrictparam(
                project, smodel));
        if (sitem_list.size() == 0) {
            return false;
        }

        Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel,
                action, sitem_list);
        return callsrc_sitem_set.contains(mitem.getName());
    }

    /**
     * Setting a non-blank value makes createActionId use the display-model-group idref.
     */
    protected void setDisplaymodelgroupIdref(String dmg_idref) {
        this.dmg_idref = dmg_idref;
    }

    //==================================================================================================
    // JavaScript関連
    //==================================================================================================
    //
    // 画面ID文字列の生成
    //
    @Override
    protected String createActionId() {
        // The group idref wins when set. When the store model id differs from the action's idref
        // (a child model), the parent presentation model's id is used; otherwise idref is used.
        if (StringUtils.isNotBlank(dmg_idref)) {
            return JspPanelContentBase.createActionId(action, dmg_idref);
        }

        Model child_smodel = AppSchemaUtil.getStoreModel(pmodel);
        String child_modelid = child_smodel.getId();
        String parent_modelid = (action != null) ? action.getIdref() : "";
        if (!child_modelid.equals(parent_modelid)) {
            // モデルが子モデルにすり変わっているので親のアクション名からの連想ではアクション名の算出が不正
            Model parent_pmodel = AppSchemaUtil.getModel(project, parent_modelid, "presentation");
            // For example, a child model "line" under action idref "order" derives the id from the
            // "order" presentation model.
            return JspPanelContentBase.createActionId(action, parent_pmodel.getId());
        }

        return JspPanelContentBase.createActionId(action, idref);
    }

    // 画面を再読み込みさせるコードの生成
    private void gReloadJavaScriptCode(StringBuilder code, String thisForm) {
        gReloadJavaScriptCode3(code, thisForm);
    }

    private void gReloadJavaScriptCode3(StringBuilder code, String thisForm) {
        // Example output: "buttonOff();doSubmitForm(this.valueNode.form, '', true);".
        code.append("buttonOff();doSubmitForm(").append(thisForm).append(", '', true);");

    }

    // pmodelの参照先モデルを取得する。参照先がlistモデルの場合は、さらにその参照先を返す
    protected Model getRefModel() {
        // Returns pmodel's referenced model, following one more idref when that model is a list
        // model; returns null when the reference is not a Model.
        Model refmodel = null;

        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model) {
            refmodel = (Model) _irNode;
        }

        if (refmodel == null) {
            return null;
        }

        if ("list".equals(refmodel.getType())) {
            _irNode = refmodel.getIdrefAsIRNode();
            if (_irNode != null && _irNode instanceof Model) {
                refmodel = (Model) _irNode;
            }

        }

        return refmodel;
    }

    // readonlytype用の条件式を出力する
    private void gOutputReadonlytypeCondition(StringBuilder sb0, Displayitem ditem) {

        // Joins the conditions for each configured readonly type with " || ". For example, insert
        // and copy give "item.jfcupdatetype == 'insert' || item.jfcupdatetype == 'copy'".
        String[][] readonlytypeCondList = { { "insert", "item.jfcupdatetype == 'insert'" },
                { "update", "item.jfcupdatetype == 'update'" },
                { "copy", "item.jfcupdatetype == 'copy'" } };

        boolean isOutputCond = false;
        for (String[] readonlytypeCond : readonlytypeCondList) {
            if (AppSchemaUtil.isIncludeReadonlytype(ditem, readonlytypeCond[0])) {
                if (isOutputCond) {
                    sb0.append(" || ");
                }
                sb0.append(readonlytypeCond[1]);

                isOutputCond = true;
            }
        }
    }

}
