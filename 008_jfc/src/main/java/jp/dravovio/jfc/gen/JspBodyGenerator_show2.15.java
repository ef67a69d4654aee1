package jp.dravovio.jfc.gen;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds JSP/JSTL markup for read-only display of choice items, links to referenced records, help
 * tips and value separators.
 */
public class JspBodyGenerator_show2 extends JspBodyGenerator {
  protected TipsManager tipsman;
  protected CSSLayout cssLayout;

  protected String getCheckBoxCode(Displayitem ditem, Modelitem sitem, Modelitem pitem, Model refmodel, String labelid) {
    StringBuilder sb = new StringBuilder();
    sb.append("<input");
    sb.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
    sb.append(gAttrTag("type", "checkbox"));
    sb.append(gAttrTag("name", labelid));
    sb.append(gAttrTag("id", addSpecialIdentifier(labelid)));
    // The value attribute opens here and stays open, so gAppendCompositeKeyParameter writes into
    // it; the closing quote must come after that call.
    sb.append(" value=\"<c:out value=\"${c.id}\"/>");

    gAppendCompositeKeyParameter(sitem, sb);

    sb.append("\" ");
    // This c:if sits inside the tag and runs on the server, so the checked attribute is present
    // only when c.choose is 'true'.
    sb.append("<c:if test=\"${c.choose == 'true'}\">");
    sb.append(gAttrTag("checked", "checked"));
    sb.append("</c:if>");
    sb.append(" readonly");
    sb.append("/>");
    sb.append("<c:out value=\"${c.content}\"/>");
    return sb.toString();
  }

  protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
    gValueOf_radio(sb, ditem, null, pitem, null, false);
  }

  protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
    gValueOf_radio(sb, ditem, sitem, pitem, null, false);
  }

  protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
    if (tplman == null) {
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
    }
    StringBuilder sb0 = new StringBuilder();

    boolean isCountType = "count".equals(ditem.getType());

    String fname = ditem.getName();
    String pname = null;
    String cname = fname;
    boolean containerFlag = false;
    // This class returns false from isListModelProcess, so only a subclass that overrides it
    // reaches the nested cc/c loops.
    if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
      containerFlag = true;
    }
    if (id == null) {
      id = getMatchTarget();
    }
    String relax_name = null;
    if (AppSchemaUtil.hasChildPart(fname)) {
      relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
      id = id + "." + AppSchemaUtil.getChildPart(fname);
    } else {
      relax_name = id + "." + convertELProperty(fname);
      id = id + "." + fname;
    }
    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    // __output is reset before the loops and set to true for each selected entry written; if it is
    // still false afterwards, an &nbsp; is written so the cell is never empty.
    sb0.append("<c:set var=\"__output\" value=\"false\"/>");
    if (containerFlag) {
      pname = AppSchemaUtil.getParentPart(fname);
      cname = AppSchemaUtil.getChildPart(fname);
      sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(pname));
      sb0.append("}\">");
      // The c:catch lets the fallback below take over when cc.<cname> cannot be iterated: it then
      // reads choose and content straight from cc.<cname> as one object.
      sb0.append("<c:catch var=\"exception\">");
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
      sb0.append("items=\"${cc.");
      sb0.append(convertELProperty(cname));
      sb0.append("}\">");
    } else {
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
      sb0.append(relax_name);
      sb0.append("}\">");
    }
    sb0.append("<c:choose>");
    sb0.append("<c:when test=\"${c.");
    sb0.append("choose == 'true'}\">");
    if ("setValueToOpener".equals(ditem.getType())) {
      sb0.append("<a");
      sb0.append(gAttrTag("id", "a_" + labelid));
      sb0.append(gAttrTag("href", "#"));

      gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true, "c", "id", "content");

      sb0.append(">");
    }

    sb0.append("<div");
    sb0.append(gAttrTag("id", "content_" + labelid));

    if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
      sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
    }

    String style = createStyle(pmodel, ditem, getActionType());

    if (style != null && style.length() > 0) {
      sb0.append(" style=\"");
      sb0.append(style);
      sb0.append("\"");
    }
    sb0.append(">");

    sb0.append("<c:out value=\"${c.");
    sb0.append("content}\"/>");
    sb0.append("<c:set var=\"__output\" value=\"true\"/>");

    if (action != null && "show".equals(action.getType()) && sitem != null && "storeref".equals(sitem.getType())) {
      gRefLink(sb0, ditem, sitem, pitem, "c");
    }

    sb0.append("</div>");
    if ("setValueToOpener".equals(ditem.getType())) {
      sb0.append("</a>");
    }

    gIdValueForTabVisibility(ditem, labelid, "c", sb0);

    sb0.append("</c:when>");
    sb0.append("</c:choose>");
    // Count items get no separator. The test uses both loop statuses, so a separator is still
    // written after the last inner entry when the outer loop has more.
    if (containerFlag && !isCountType) {
      gOutputComma("__poscc", "__pos", sb0, ditem);
    }

    if (containerFlag) {
      sb0.append("</c:forEach>");
      sb0.append("</c:catch>");

      sb0.append("<c:if test=\"${exception != null}\">");
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${cc.");
      sb0.append(convertELProperty(cname) + ".");
      sb0.append("choose == 'true'}\">");
      sb0.append("<c:out value=\"${cc.");
      sb0.append(convertELProperty(cname) + ".");
      sb0.append("content}\"/>");

      if (action != null && "show".equals(action.getType()) && sitem != null && "storeref".equals(sitem.getType())) {
        gRefLink(sb0, ditem, sitem, pitem, "cc." + convertELProperty(cname));
      }

      sb0.append("</c:when>");
      sb0.append("</c:choose>");

      gOutputComma("__poscc", sb0, ditem);

      sb0.append("</c:if>");
    }

    sb0.append("</c:forEach>");

    // この時点で__outputがfalseのときは選択項目なしとなっている！
    // そこで"&nbsp;"を表示
    sb0.append("<c:if test=\"${__output == false}\">");
    sb0.append("&nbsp;");
    sb0.append("</c:if>");
    appendPreAndPostString(ditem, labelid, sb0);
    // Without a template manager the fragment is added to sb. Otherwise it is registered under
    // "<target>.<item name>" and sb gets nothing from this method.
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }

  protected void gRefLink(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String target) {
    // Multiple-valued items get no link while getUseMultipleitem is true, and this class always
    // returns true.
    if (sitem != null && sitem.getMultiple() && getUseMultipleitem()) {
      return;
    }
    if (target == null || target.length() == 0) {
      return;
    }
    String target_id = target + ".id";
    String target_invalid = target + ".invalid";
    Model rmodel = null;
    // A relation other than a reference is used directly. For a reference, the related item in the
    // referenced model is followed to its own non-reference relation, and that target becomes
    // rmodel.
    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
    if (relation != null) {
      // 外部参照以外のリレーション
      IRNode node = relation.getIdrefAsIRNode();
      if (node == null || !(node instanceof Model)) {
        return;
      }
      rmodel = (Model) node;
    } else if (relation == null) {
      // ＸＲＥＦの場合
      relation = AppSchemaUtil.getRelationTypeIsRef(sitem);

      IRNode node = relation.getIdrefAsIRNode();
      if (node == null || !(node instanceof Model)) {
        return;
      }
      Model tmodel = (Model) node;
      Modelitem m_titem = AppSchemaUtil.getModelitem(relation.getName(), tmodel);
      Modelitem n_titem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, tmodel.getId(), m_titem);
      Relation n_relation = AppSchemaUtil.getRelationTypeExceptRef(n_titem);
      if (n_relation == null) {
        return;
      }
      node = n_relation.getIdrefAsIRNode();
      if (node == null || !(node instanceof Model)) {
        return;
      }
      rmodel = (Model) node;
    }
    if (!relation.getNavigation()) {
      return;
    }

    Action raction = AppSchemaUtil.getActionByModelIdAndType(project, rmodel.getId(), "show");
    if (raction == null) {
      return;
    }
    String actionname = raction.getId();
    if (actionname == null) {
      return;
    }
    // For example, "showFoo.do" becomes "showFoo", then "showFoo1" for a wizard, then
    // "showFoo1.do".
    if (actionname.endsWith(".do")) {
      actionname = actionname.replace(".do", "");
    }
    if (raction.getWizard()) {
      actionname = actionname + "1";
    }
    actionname += ".do";

    Map<String, Map<String, String>> compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(project, rmodel);
    if (compositeKeyMap.size() == 0) {
      return;
    }
    // The show action for showJuser.do never gets a link.
    if ("showJuser.do".equals(actionname)){
      return ;
    }
    String imagesrc = "img/icon_yajirushi.gif";

    StringBuilder url = new StringBuilder();
    url.append(actionname);
    // The URL goes into an href attribute, so parameters are joined with &amp; rather than a bare
    // &.
    url.append("?action_Show=&amp;");

    int i = 0;
    // Parameter order follows the key order of compositeKeyMap. The condition loop below walks the
    // same map, so both stay aligned.
    for (Iterator<String> it = compositeKeyMap.keySet().iterator(); it.hasNext();) {
      if (i > 0) {
        url.append("&amp;");
      }

      // イテレーターから参照先の複合キー情報を得る
      String modelId = it.next();
      Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);
      String basename = "";
      // For keys from another model, basename is the name of the rmodel item whose non-reference
      // relation points to that model. It prefixes the parameter name.
      if (!modelId.equals(rmodel.getId())) {
        for (IModelChoice imc : rmodel.getContent()) {
          if (imc instanceof Modelitem) {
            Modelitem __mitem = (Modelitem) imc;
            Relation __relation = AppSchemaUtil.getRelationTypeExceptRef(__mitem);
            if (__relation == null)
              continue;
            if (__relation.getIdref().equals(modelId)) {
              basename = __mitem.getName();
              break;
            }
          }
        }
      }

      int j = 0;
      for (Iterator<String> it2 = nameAndTypeMap.keySet().iterator(); it2.hasNext();) {

        // 項目名を得る
        String pkeyname = it2.next();

        if (j > 0) {
          url.append("&amp;");
        }

        if (modelId.equals(rmodel.getId())) {
          // 自分自身のモデルIDなら表示項目のキー項目
          url.append(pkeyname);
          url.append("=");
          url.append("<c:out value=\"${");
          // In rmodel's own keys, the first key reads target.id and later keys read
          // target.<key>_jshpkey. For keys k1,k2 this gives
          // k1=${target.id}&amp;k2=${target.<k2_jshpkey>}.
          if (j == 0) {
            // 主キーの場合
            url.append(target_id);
          } else {
            // 複合キーの場合
            url.append(target);
            url.append(".");
            url.append(SourceGenerator.convertELProperty(pkeyname + "_jshpkey"));
          }
          url.append("}\"/>");
        } else {
          // A single key is named basename or the key; a composite key is named basename_key, or
          // just the key when there is no basename.
          if (nameAndTypeMap.keySet().size() == 1) {
            // 単一キーの場合
            if (StringUtils.isNotBlank(basename)) {
              url.append(basename);
            } else {
              url.append(pkeyname);
            }
          } else {
            // 複合キーの場合
            if (StringUtils.isNotBlank(basename)) {
              url.append(basename);
              url.append("_");
              url.append(pkeyname);
            } else {
              url.append(pkeyname);
            }
          }
          url.append("=");
          url.append("<c:out value=\"${");
          url.append(target);
          url.append(".");

          url.append(SourceGenerator.convertELProperty(pkeyname));

          url.append("}\"/>");
        }
        j++;
      }
      i++;
    }

    // The link shows only when the user has select permission on every key model, and every key is
    // present: basic types >= 0, others not null, strings also non-empty. The target must also not
    // be invalid, and jfc_srctrace must not be false.
    sb.append("<c:if test=\"${");
    i = 0;
    for (Iterator<String> it = compositeKeyMap.keySet().iterator(); it.hasNext();) {
      if (i > 0) {
        sb.append(" and ");
      }

      String modelId = it.next();
      sb.append("jfc:HASMODELPERMISSION(__jfc_user,'select','");
      sb.append(modelId);
      sb.append("',null) == true and ");

      Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);
      int j = 0;
      for (Iterator<String> it2 = nameAndTypeMap.keySet().iterator(); it2.hasNext();) {

        String pkeyname = it2.next();
        String pkeytype = nameAndTypeMap.get(pkeyname);

        // 主キーの名前と複合キーの名前とは形式が違うので
        // 与えられた情報から取り出す
        String pkeyname2 = null;
        if (modelId.equals(rmodel.getId())) {
          // 自分自身のモデルIDなら表示項目のキー項目
          pkeyname2 = pkeyname;
          if (j > 0) {
            pkeyname2 += "_jshpkey";
          }
        } else {
          pkeyname2 = pkeyname;
        }

        if (j > 0) {
          sb.append(" and ");
        }
        if (j == 0) {
          // 主キーの場合
          sb.append(target_id);
        } else {
          // 複合キーの場合
          sb.append(target);
          sb.append(".");

          sb.append(SourceGenerator.convertELProperty(pkeyname2));
        }

        if (JavaSourceGenerator.isBasicType(pkeytype)) {
          sb.append(" >= 0");
        } else {
          sb.append(" != null");
          if (JavaSourceGenerator.isStringType(pkeytype)) {
            sb.append(" and fn:length(");
            if (j == 0) {
              // 主キーの場合
              sb.append(target_id);
            } else {
              // 複合キーの場合
              sb.append(target);
              sb.append(".");
              sb.append(SourceGenerator.convertELProperty(pkeyname2));
            }
            sb.append(") > 0");
          }

        }

        j++;
      }
      i++;
    }
    sb.append(" and " + target_invalid + " == 'false'");

    sb.append(" and jfc_srctrace != false");
    sb.append("}\">");
    sb.append("<a");
    sb.append(gAttrTag("href", url.toString()));
    sb.append(">");
    sb.append("<img");
    sb.append(gAttrTag("src", imagesrc));
    sb.append(gAttrTag("border", "0"));
    sb.append("/>");
    sb.append("</a>");
    sb.append("</c:if>");
  }

  protected void gTips(StringBuilder sb) {
    String target = getMatchTarget();
    String[] ids = tipsman.getTipsID(target);
    // Only showList and download actions fall back to the tips of the condition model; other
    // actions with no tips write nothing.
    if (ids == null || ids.length == 0) {
      String actiontype = (action != null) ? action.getType() : null;

      if (!"showList".equals(actiontype) && !"download".equals(actiontype)) {
        return;
      }

      // ヒントがない場合は条件となるモデルに設定された
      // ヒントを使う。
      Model cpmodel = AppSchemaUtil.getConditionPModel(project, action);
      if (cpmodel != null) {
        target = cpmodel.getId();
        ids = tipsman.getTipsID(target);
      }

      if (ids == null || ids.length == 0) {
        return;
      }
    }

    sb.append("<%-- HELP TIPS --%>");
    for (int i = 0; i < ids.length; i++) {
      String id = ids[i];
      sb.append("<div");
      sb.append(gAttrTag("id", id));
      sb.append(gAttrTag("class", "wrd"));
      sb.append(gAttrTag("align", "left"));

      sb.append(">");
      sb.append("<font");
      sb.append(gAttrTag("color", "#FFFFFF"));
      sb.append(">");
      sb.append("<script");
      sb.append(gAttrTag("type", "text/javascript"));
      sb.append(">");
      sb.append("document.write(getTipsMessage('");
      sb.append(id);
      sb.append("'));");
      sb.append("</script>");

      sb.append("</font>");
      sb.append("</div>");
      // Each written tip is marked under the target it was found for, which may be the condition
      // model's id.
      tipsman.mark(target, id);
    }
  }

  protected void gOutputComma(StringBuilder sb, Displayitem ditem) {
    gOutputComma("__pos", null, sb, ditem);
  }

  protected void gOutputComma(String posname, StringBuilder sb, Displayitem ditem) {
    gOutputComma(posname, null, sb, ditem);
  }

  protected void gOutputComma(String posname1, String posname2, StringBuilder sb, Displayitem ditem) {
    String sep = null;
    if (ditem != null && StringUtils.isNotBlank(ditem.getMultipleSeparator())) {
      sep = ditem.getMultipleSeparator();
    }
    // A blank separator counts as none, so "," is used.
    if (sep == null) {
      sep = ",";
    }

    // Break separators are written after every entry, the last one included. Other separators are
    // written only when the entry is not the last.
    if (AppSchemaUtil.isBReakSeparator(sep)) {
      sb.append(sep);
    } else {
      sb.append("<c:if test=\"${");
      sb.append(posname1);
      sb.append(".last != true");
      if (posname2 != null) {
        sb.append(" or ");
        sb.append(posname2);
        sb.append(".last != true");
      }
      sb.append("}\">");
      sb.append(sep);
      sb.append("</c:if>");
    }
  }

  protected boolean getUseMultipleitem() {
    return true;
  }

  protected boolean getUseClearitem() {
    return true;
  }

  protected boolean isListModelProcess() {
    return false;
  }

  protected boolean isUpdateList() {
    return false;
  }

  protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name) {
    gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, false, "item", "[0].id", "[0].content");
  }

  protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name, boolean isStoreref) {
    gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, isStoreref, "item", "[0].id", "[0].content");
  }

  protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name, boolean isStoreref,
      String prefix, String suffix_id, String suffix_content) {

    PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
    // Without primary keys no onClick attribute is written.
    if (pkeys != null) {
      String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

      String relax_pkey_name = convertELProperty(pkey_name);
      StringBuilder valueOfPrimarykey = new StringBuilder();
      if (pkeys.length == 1) {

        boolean pkeyIsMasterref = false;
        boolean pkeyIsStoreref = false;
        List<Modelitem> pkey_mitems = getPrimaryKeyModelitem(pmodel, pkeys);
        if (pkey_mitems.size() == 1) {
          Modelitem pkey_mitem = pkey_mitems.get(0);
          String type = pkey_mitem.getType();
          if ("storeref".equals(type)) {
            pkeyIsStoreref = true;
          } else if ("masterref".equals(type)) {
            pkeyIsMasterref = true;
          }
        }

        valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".");
        // With prefix "c" the key is read as c.id for a plain key, and as c.<suffix_id> for a
        // storeref or masterref key.
        if ("c".equals(prefix)) {
          if (!pkeyIsStoreref && !pkeyIsMasterref) {
            valueOfPrimarykey.append("id");
          }
        } else {
          valueOfPrimarykey.append(relax_pkey_name);
        }

        if (pkeyIsStoreref || pkeyIsMasterref) {
          valueOfPrimarykey.append(suffix_id);
        }

        valueOfPrimarykey.append("}'/>");
      } else {

        List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
        valueOfPrimarykey.append(gValueOfMultiPrimaryKey(pkeys, mitemList, prefix, AppSchemaUtil.getStoreModel(pmodel)));

      }

      // These two model ids replace whatever key expression was built above.
      if ("juser_lp".equals(pmodel.getId())) {
        valueOfPrimarykey = new StringBuilder();
        valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".userid}'/>");
      } else if ("jfcworkflow_setting_lp".equals(pmodel.getId())) {
        valueOfPrimarykey = new StringBuilder();
        valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".participants[0].id}'/>");
      }

      boolean isTextarea = false;

      String content_relax_name;
      if ("c".equals(prefix)) {
        content_relax_name = prefix + "." + suffix_content;
      } else if (isStoreref) {
        content_relax_name = relax_name + suffix_content;
      } else {
        // The newline removal is decided only on this path: the item is looked up in the first
        // presentation of the store model's show action.
        content_relax_name = prefix + "." + relax_name;

        // 詳細画面でtextareaとして表示される項目は改行を取り除いて渡す
        Model __smodel = AppSchemaUtil.getStoreModel(pmodel);
        Action __action = AppSchemaUtil.getActionByModelIdAndType(project, __smodel.getId(), "show");
        if (__action != null) {
          Presentation[] __presentations = AppSchemaUtil.getPresentation(project, __action);
          if (__presentations != null && __presentations.length > 0) {
            Displayitem __ditem = AppSchemaUtil.getDisplayitem(relax_name, __presentations[0]);
            if (__ditem != null) {
              if (__ditem.getType().equals("textarea")) {
                isTextarea = true;
              }
            }

          }
        }
      }

      // sitem must be non-null whenever pmodel has primary keys.
      String functionName = createJsFunctionName_search(sitem.getName());

      StringBuilder sb1 = new StringBuilder();
      // If the opener window is closed, an alert is shown instead of the call. Otherwise the
      // opener function gets the encoded key and the content, and this window closes. "return
      // false" stops the "#" href from being followed.
      sb1.append("if (win_closed(window.opener)){");
      sb1.append("window.showAlertDialog('");
      sb1.append(createRValueStatement("__jfc_common.errormsg.setvaluetoopener"));
      sb1.append("');");
      sb1.append("} else {");

      sb1.append("window.opener.");
      sb1.append(functionName);
      sb1.append("('");
      sb1.append(valueOfPrimarykey.toString());
      sb1.append("', '");
      // The content is escaped because it is placed inside a single-quoted JavaScript string.
      sb1.append("${jfc:escapeEcmaScript(");
      if (isTextarea) {
        sb1.append("jfc:REMOVECR(").append(content_relax_name).append(")");
      } else {
        sb1.append(content_relax_name);
      }

      sb1.append(")}");

      sb1.append("');self.close();");
      sb1.append("};return false;");

      String script = sb1.toString();
      sb0.append(gAttrTag("onClick", script));
    }
  }
}
