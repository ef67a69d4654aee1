package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.JspPanelContentBase;
import jp.dravovio.jfc.gen.TabBuffer;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {

  protected Logger logger = LogManager.getLogger(ThBodyGenerator_updateList.class.getName());

  /**
   * Store model that gJavaScript_changeSelect uses to look up the stored counterpart of each
   * constrained item.
   */
  protected Model smodel;

  /** DisplayModelGroupからのidref */
  String dmg_idref = null;

  /**
   *
   * @param citems
   *            対象の項目
   * @param id
   * @param labelid
   * @param inputtype
   * @param functionName
   * @return
   */
  protected String gJavaScript_changeSelect(Modelitem[] citems, String id, String labelid, String inputtype,
      String functionName) {
    if (citems == null || citems.length == 0) {
      return "";
    }

    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(2);

    // 対象itemsのMapを作成
    Map<String, Map<String, Map<String, Object>>> targetidMap = new TreeMap<String, Map<String, Map<String, Object>>>();

    boolean isContainer = false;
    String labelid2 = null;

    // A label id carrying "${iterStat.count}" after its first character marks a row inside a
    // repeated container. The parts around the placeholder become labelid and labelid2, and the
    // generated function takes an extra pos argument to rebuild the row's name. A placeholder at
    // index 0 is not split.
    int ptr = labelid != null ? labelid.indexOf("${iterStat.count}") : -1;
    if (ptr > 0) {
      labelid2 = labelid.substring(ptr + "${iterStat.count}".length());
      labelid = labelid.substring(0, ptr);
      isContainer = true;
    }

    for (int i = 0; i < citems.length; i++) {
      Modelitem citem = citems[i];
      Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
      if (constraints == null || constraints.length == 0)
        continue;

      for (int j = 0; j < constraints.length; j++) {
        Constraint constraint = constraints[j];
        String ctype = constraint.getType();

        // Only enabled and disabled constraints are handled; other types are ignored here.
        if ("enabled".equals(ctype) || "disabled".equals(ctype)) {

          // 検索テキストの拘束の場合
          boolean searchTextFlag = false;
          String citemname = citem.getName();
          Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
          // The stored counterpart in smodel decides whether this is a search text field. A
          // storeref item with a "search" relation is flagged; other relation types are logged as
          // unsupported and handled as plain items.
          if (s_citem != null) {
            String s_citem_type = s_citem.getType();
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

          // idとcitemからtargetidを構築する
          String targetid = id + "/";
          // A nested name such as "p/c" with id "x" gives target "x/p[1]/c". A slash at index 0 is
          // not treated as nesting.
          if (citemname.indexOf("/") > 0) {
            String p_citemname = AppSchemaUtil.getParentPart(citemname);
            String c_citemname = AppSchemaUtil.getChildPart(citemname);
            targetid = targetid + p_citemname + "[1]/" + c_citemname;
          } else {
            targetid = targetid + citemname;
          }
          String matchvalue = constraint.getValue();
          if (matchvalue == null || matchvalue.length() == 0) {
            matchvalue = "";
          }

          // Constraints are grouped by target id and then by match value, both sorted. A second
          // constraint with the same pair reuses its map, so name, type and item are overwritten
          // by the later one, while a "search" flag set earlier stays.
          Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);
          if (mvMap == null) {
            mvMap = new TreeMap<String, Map<String, Object>>();
          }

          Map<String, Object> valueMap = mvMap.get(matchvalue);
          if (valueMap == null) {
            valueMap = new LinkedHashMap<String, Object>();
          }

          // nameとtypeをセットする
          valueMap.put("name", citemname);
          valueMap.put("type", ctype);
          if (searchTextFlag)
            valueMap.put("search", Boolean.TRUE);
          valueMap.put("item", citem);

          mvMap.put(matchvalue, valueMap);
          targetidMap.put(targetid, mvMap);

        }
      }
    }

    // No enabled or disabled constraint was found: nothing is emitted and the function is not
    // registered with jsman.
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

    // Combo reads the selected value. Any other non-empty input type reads only checked elements,
    // so with several checked boxes v ends as the last one. If nothing matches, v stays undefined.
    if ("combo".equals(inputtype)) {
      // combo-box のとき
      sb.append(") {");
    } else if (inputtype != null && inputtype.length() > 0) {
      // checkbox or radio のとき
      sb.append(" && e.checked) {");
    } else {
      // text, textarea, hidden のとき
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

    // Keyed by generated statement, each holding the match values that trigger it. A statement
    // shared by several constraints is therefore emitted once, with its values joined by ||.
    // TreeMap and TreeSet keep the output order stable.
    Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
    Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();

    Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it = targetidMap.entrySet().iterator();
    // targetid でループ
    while (it.hasNext()) {
      Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap = it.next();
      String targetid = entry_targetidMap.getKey();
      Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();
      Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
      // matchvalue ごとでループ
      while (it2.hasNext()) {
        Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
        String matchvalue = entry_mvMap.getKey();
        Map<String, Object> valueMap = entry_mvMap.getValue();
        // The two variants differ only in their control values ({false,true} against
        // {true,false}), so dn holds the opposite statements of en for the same target and match
        // value.
        String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
        String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);
        // enabled -> disabled の順にループを回す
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

    // enabledの処理
    if (cnt_en_map.size() > 0) {
      Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map = cnt_en_map.entrySet().iterator();
      while (it_cnt_en_map.hasNext()) {
        Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();
        String line = entry_cnt_en_map.getKey();
        Set<String> vSet = entry_cnt_en_map.getValue();
        // Copied before removeAll below changes vSet, so the condition lists every value.
        String[] vArray = vSet.toArray(new String[0]);
        sb.indent();
        sb.append("if (");
        for (int i = 0; i < vArray.length; i++) {
          if (i > 0) {
            sb.append(" || ");
          }
          sb.append("v == ");
          if (vArray[i] != null && vArray[i].length() > 0) {
            // The match value is written verbatim after "v ==", so the schema must give a valid
            // JavaScript literal, quoted for strings. A missing or empty value becomes ''.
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

        // disabledの処理
        String nline = change_reverse(line);
        Set<String> nvSet = cnt_dn_map.get(nline);
        if (nvSet != null) {
          // Every constraint feeds both maps with the same match value, so the disabled map holds
          // the reversed statement. When its values cover all of this statement's values, one
          // if/else replaces two separate blocks. removeAll changes the set stored in cnt_en_map,
          // which is why vArray was copied beforehand.
          vSet.removeAll(nvSet);
          if (vSet.size() == 0) {
            sb.indent();
            sb.append("} else {");
            sb.cr();
            sb.forward();
            sb.append(nline);
            sb.cr();
            sb.back();
            // Dropping the reversed statement here keeps the loop below from emitting it a second
            // time as a "v != ..." block.
            cnt_dn_map.remove(nline);
          }
        }
        sb.indent();
        sb.append("}");
        sb.cr();
      }
    }

    // disabledの処理
    if (cnt_dn_map.size() > 0) {
      Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
      while (it_cnt_dn_map.hasNext()) {
        Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
        String line = entry_cnt_dn_map.getKey();
        Set<String> vSet = entry_cnt_dn_map.getValue();
        String[] vArray = vSet.toArray(new String[0]);
        sb.indent();
        sb.append("if (");
        sb.cr();
        for (int i = 0; i < vArray.length; i++) {
          if (i > 0) {
            sb.append(" && ");
          }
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

    jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);

    return sb.toString();
  }

  /**
   * disabled <-> enabled を逆転する
   *
   * @param line
   * @return
   */
  private String change_reverse(String line) {
    // Swaps every "true" and "false" through the placeholder "TRUE", so "f.a.disabled = false;"
    // becomes "f.a.disabled = true;". The result must equal the key stored by the disabled
    // variant. Any "TRUE", "true" or "false" inside an item name or id is rewritten as well, which
    // breaks that match.
    String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
    String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
    String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
    return ret;
  }

  protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap) {
    String[] controlValue = { "false", "true" };
    return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
  }

  protected String[] gJavaScript_changeSelect_disabled(String targetid, Map<String, Object> valueMap) {
    String[] controlValue = { "true", "false" };
    return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
  }

  protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap,
      String[] controlValue) {

    Modelitem item = (Modelitem) valueMap.get("item");
    String type = (String) valueMap.get("type");
    Boolean isSearchText = (Boolean) valueMap.get("search");
    List<String> l = new ArrayList<String>();

    // Search text fields are switched through two controls, the content field and its "btn_"
    // button, both named from the matching target id.
    if (isSearchText != null && isSearchText) {
      String itemname = (String) valueMap.get("name");
      String id = getMatchTarget();
      String vname = xslnman.getXslName(pmodel.getId(), itemname);
      String field = createNameAttributeValue_content(id, vname);
      String btn = "btn_" + createNameAttributeValue_id(id, vname);
      if ("enabled".equals(type)) {
        l.add("f." + field + ".disabled = " + controlValue[0] + ";");
        l.add("f." + btn + ".disabled = " + controlValue[0] + ";");
      } else if ("disabled".equals(type)) {
        l.add("f." + field + ".disabled = " + controlValue[1] + ";");
        l.add("f." + btn + ".disabled = " + controlValue[0] + ";");
      }
    } else {
      String value = "enabled".equals(type) ? controlValue[0] : controlValue[1];
      // Reference items and multiple items render several inputs, so every element whose name
      // starts with the target id is switched, not one named field. Without a relation, a
      // JavaScript comment line is emitted in place of a statement.
      if ("masterref".equals(item.getType()) || "storeref".equals(item.getType())) {
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (rel == null) {
          l.add("// illegal statement. " + item.getName() + " has no relation.");
        } else {
          StringBuilder sb = new StringBuilder();
          sb.append("for (var i=0; i<f.length; i++) {").append(CR);
          sb.append("      var e = f.elements[i];").append(CR);
          sb.append("      if (e.name != null && e.name.indexOf(\"");
          sb.append(convertJavaVariableString(targetid)).append("\") == 0) {").append(CR);
          sb.append("        e.disabled = ").append(value).append(";").append(CR);
          sb.append("      }").append(CR);
          sb.append("    }");
          l.add(sb.toString());
        }
      } else {
        if (item.getMultiple()) {
          StringBuilder sb = new StringBuilder();
          sb.append("for (var i=0; i<f.length; i++) {").append(CR);
          sb.append("      var e = f.elements[i];").append(CR);
          sb.append("      if (e.name != null && e.name.indexOf(\"");
          sb.append(convertJavaVariableString(targetid)).append("\") == 0) {").append(CR);
          sb.append("        e.disabled = ").append(value).append(";").append(CR);
          sb.append("      }").append(CR);
          sb.append("    }");
          l.add(sb.toString());
        } else {
          // A "[1]" step comes from a nested item name. The generated loop rebuilds the name as
          // prefix + pos + suffix, so "x/p[1]/c" becomes "x/p[" + pos + "]/c" before conversion.
          // It relies on the pos parameter, which the function receives only in the container
          // case.
          if (targetid.indexOf("[1]") < 0) {
            l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value + ";");
          } else {
            String p_targetid = convertJavaVariableString(targetid.substring(0, targetid.indexOf("[") + 1));
            String c_targetid = convertJavaVariableString(targetid.substring(targetid.indexOf("]")));
            StringBuilder sb = new StringBuilder();
            sb.append("for (var i=0; i<f.length; i++) {").append(CR);
            sb.append("      var e = f.elements[i];").append(CR);
            sb.append("      if (e.name == \"").append(p_targetid).append("\" + pos + \"").append(c_targetid)
                .append("\") {").append(CR);
            sb.append("        e.disabled = ").append(value).append(";").append(CR);
            sb.append("      }").append(CR);
            sb.append("    }");
            l.add(sb.toString());
          }
        }
      }
    }
    return l.toArray(new String[0]);
  }

  /**
   * Returns {action name, target name}. Both are null when no ref item of refmodel restricts on
   * pitem. The action name is also null when the update-list showList action has no reference item
   * for the target; an error is logged in that case only if a reference list exists.
   */
  private String[] getRefbuttonName(Model refmodel, Modelitem pitem) {
    String[] ret = new String[2];
    String actionname = null;
    String targetname = null;
    String restrictname = null;
    String type = null;

    IModelChoice[] imc = refmodel.getContent();
    if (imc != null) {
      for (int i = 0; i < imc.length; i++) {
        if (!(imc[i] instanceof Modelitem)) {
          continue;
        }
        Modelitem sitem = (Modelitem) imc[i];
        type = sitem.getType();
        if ("storeref".equals(type) || "masterref".equals(type)) {
          Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
          if (relation == null) {
            continue;
          }
          restrictname = relation.getRestrict();
          if (restrictname == null || !restrictname.equals(pitem.getName())) {
            continue;
          }
          targetname = sitem.getName();
          break;
        }
      }

      /*
       * refmodelからpitemに対応するrestrictの相手をきめる
       * update-listActionの中身にrefbutton_listがあるか?
       */
      Action updateListAction = null;
      // Only the first showList action carrying the update-list flag is consulted.
      Action[] as = AppSchemaUtil.getActionsByModelIdAndType(project, refmodel.getId(), "showList");
      for (Action a : as) {
        if (a.getUpdatelist()) {
          updateListAction = a;
          break;
        }
      }
      // restrictname keeps the last restrict seen in the loop above, so this re-check confirms the
      // loop stopped on a match. Only then is targetname non-null for the equals below.
      if (restrictname != null && restrictname.equals(pitem.getName()) && updateListAction != null) {
        boolean isExistReferencelist = false;

        IActionChoice[] iac = updateListAction.getContent();
        if (iac != null) {
          searchReferencelist: for (int k = 0; k < iac.length; k++) {
            if (iac[k] instanceof Referencelist) {
              isExistReferencelist = true;
              Referencelist rlist = (Referencelist) iac[k];
              Referenceitem[] ritems = rlist.getReferenceitem();
              if (ritems != null) {
                for (int l = 0; l < ritems.length; l++) {
                  if (targetname.equals(ritems[l].getName())) {
                    actionname = ritems[l].getAction();
                    break searchReferencelist;
                  }
                }
              }
            }
          }
        }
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

  protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
    return createSelectName(ditem, mitem);
  }

  /**
   * Update lists emit no auto-key output.
   */
  protected void gSetAutoKey(final String id, String pname, Modelitem mitem, Modelitem _pitem, Displayitem ditem,
      Control control, StringBuilder sb) {
    // do nothing
  }

  protected String gMultipleBegin(String id, String name, String labelid, StringBuilder sb) {
    sb.append("<th:block th:each var=\"c, cIterStat : ${").append(convertELId(id)).append(".")
        .append(convertELProperty(name)).append("}\">");
    sb.append("<input");
    sb.append(gAttrTag("type", "hidden"));
    sb.append(" th:name=\"|").append(labelid);
    sb.append(convertJavaVariableString("["));
    sb.append("${cIterStat.count}");
    sb.append(convertJavaVariableString("]/@id"));
    sb.append("|\"");
    sb.append(gAttrTag("th:value", "${c.id}"));
    sb.append("/>");
    StringBuilder buf = new StringBuilder(labelid);
    buf.append(convertJavaVariableString("["));
    buf.append("${cIterStat.count}");
    buf.append(convertJavaVariableString("]/@content"));
    labelid = buf.toString();
    return labelid;
  }

  protected void gMultipleEnd(StringBuilder sb) {
    sb.append("<br/>");
    sb.append("</th:block>");
  }

  protected String getProperValueOfSelect(String id, String name) {
    return getProperValueOfSelect(id, name, false);
  }

  protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {
    StringBuilder sb = new StringBuilder();
    if (isMultipleFlag) {
      // "c" is the loop variable declared in gMultipleBegin, so this form is valid only inside
      // that block.
      sb.append("c");
    } else {
      sb.append(convertELId(id));
      sb.append(".");
      sb.append(convertELProperty(name));
    }
    sb.append(".content");
    return sb.toString();
  }

  /**
   * New種別Idを出力する場合に、確認メッセージを表示するかを判定
   *
   * @return メッセージを出力する場合はtrue
   */
  protected boolean isOutputNewidMessageInPrimaryKey() {
    return false;
  }

  protected boolean isClosureTable() {
    return true;
  }

  protected String getInputFieldClassSuffix() {
    return "";
  }

  /**
   * カラムサイズのチェックが有効か
   *
   * @return
   */
  @Override
  protected boolean isAvailableColumnSizeCheck() {
    return true;
  }

  protected String getSpanClassForCheckItem() {
    return null;
  }

  protected String getSpanClassForRadioItem() {
    return null;
  }

  /**
   * 更新内容に含まれるmodelitemの呼び出し元に当該項目が含まれるかを判定し、含まれるならreload処理が必要
   *
   * @param smodel
   *          対象モデル
   * @param mitem
   *          画面項目
   * @return reload処理が必要な場合はtrue
   */
  public boolean needsReload(Model smodel, Modelitem mitem) {
    // An empty update content means nothing can trigger a reload, so the caller-source lookup is
    // skipped.
    List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getIncludedModelitemInUpdateContent(project, smodel));
    if (sitem_list.size() == 0) {
      return false;
    }

    Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel, action, sitem_list);
    return callsrc_sitem_set.contains(mitem.getName());
  }

  /**
   * restrictparamのmodelitemの呼び出し元に当該項目が含まれるかを判定し、含まれるならreload処理が必要
   *
   * @param smodel
   *          対象モデル
   * @param mitem
   *          画面項目
   * @return reload処理が必要な場合はtrue
   */
  public boolean needsReloadByRestrictparam(Model smodel, Modelitem mitem) {
    List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getModelitemOfRestrictparam(project, smodel));
    if (sitem_list.size() == 0) {
      return false;
    }

    Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel, action, sitem_list);
    return callsrc_sitem_set.contains(mitem.getName());
  }

  protected void setDisplaymodelgroupIdref(String dmg_idref) {
    this.dmg_idref = dmg_idref;
  }

  @Override
  protected String createActionId() {
    // A non-blank display model group idref takes precedence. Otherwise the action's model decides
    // between the parent presentation model id and idref.
    if (StringUtils.isNotBlank(dmg_idref)) {
      return JspPanelContentBase.createActionId(action, dmg_idref);
    }
    Model child_smodel = AppSchemaUtil.getStoreModel(pmodel);
    String child_modelid = child_smodel.getId();
    String parent_modelid = action != null ? action.getIdref() : "";
    if (!child_modelid.equals(parent_modelid)) {
      // actionの参照先モデルと異なる場合は、その presentation モデルの id を使う
      Model parent_pmodel = AppSchemaUtil.getModel(project, parent_modelid, "presentation");
      return JspPanelContentBase.createActionId(action, parent_pmodel.getId());
    } else {
      return JspPanelContentBase.createActionId(action, idref);
    }
  }

  private void gReloadJavaScriptCode(StringBuilder code, String thisForm) {
    gReloadJavaScriptCode3(code, thisForm);
  }

  /** フォームを再送信する JavaScript を出力する */
  private void gReloadJavaScriptCode3(StringBuilder code, String thisForm) {
    code.append("buttonOff();");
    code.append("doSubmitForm(").append(thisForm).append(", '', true);");
  }

  /**
   * Follows pmodel's idref to a model, and through one more idref when that model is of type
   * "list". If the second step does not reach a Model, the list model itself is returned. Returns
   * null when pmodel's idref is not a Model.
   */
  protected Model getRefModel() {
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
}
