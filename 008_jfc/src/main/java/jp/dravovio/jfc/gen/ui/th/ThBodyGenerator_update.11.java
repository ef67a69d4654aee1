package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.TabBuffer;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the Thymeleaf page body for the update screen, including the JavaScript that enables
 * or disables fields when a selection changes.
 */
public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {

  protected Logger logger = LogManager.getLogger(ThBodyGenerator_update.class.getName());

  protected Model smodel;

  /**
   * Builds a JavaScript function named functionName that reads the current value of the labelid
   * element and toggles target fields per the "enabled"/"disabled" constraints of citems. Returns
   * "" and registers nothing when citems is null or empty or no such constraint exists.
   */
  protected String gJavaScript_changeSelect(Modelitem[] citems, String id, String labelid, String inputtype, String functionName) {

    if ( citems==null || citems.length==0 ) return "";

    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(2);

    /**
     * key:   JavaScriptのターゲット id
     * value: 一致値ごとの設定Map
     */
    Map<String, Map<String, Map<String, Object>>> targetidMap = new TreeMap<String, Map<String, Map<String, Object>>>();

    boolean isContainer = false;

    /*
     * labelidを${iterStat.count}の前後に分割する
     */
    String labelid2 = null;
    // Only a placeholder after position 0 splits the id. For "a${iterStat.count}b" labelid becomes
    // "a" and labelid2 "b", and the generated function takes a pos argument. A placeholder at
    // index 0 leaves isContainer false.
    int ptr = (labelid!=null ? labelid.indexOf("${iterStat.count}") : -1);
    if ( ptr > 0 ) {
      labelid2 = labelid.substring(ptr+"${iterStat.count}".length());
      labelid = labelid.substring(0, ptr);
      isContainer = true;
    }

    for ( int i=0; i<citems.length; i++  ) {
      Modelitem citem = citems[i];
      Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
      if ( constraints==null || constraints.length==0 ) continue;

      for ( int j=0; j<constraints.length; j++  ) {
        Constraint constraint = constraints[j];
        String ctype = constraint.getType();
        // Other constraint types produce no script here.
        if ( !"enabled".equals(ctype) && !"disabled".equals(ctype) ) continue;

        boolean searchTextFlag = false;

        String citemname = citem.getName();

        Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
        if ( s_citem != null ) {
          String s_citem_type = s_citem.getType();

          if ( "masterref".equals(s_citem_type) ) {
            // masterrefはサポートしない。
          } else if ( "storeref".equals(s_citem_type) ) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
            if ( relation != null ) {
              // Only a "search" relation on a storeref gets the text-field-plus-button form. Other
              // relations are logged, but the item is still processed as a plain field.
              if ( "search".equals(getRelationType(null, relation)) ) {
                searchTextFlag = true;
              } else {
                Object[] o = {smodel.getId(), citemname};
                logger.error(rman.getValue("constraints.unsupport.storeref", o));
              }
            }
          }
        }

        String targetid = id+"/";
        // A child item "p/c" targets "id/p[1]/c". The "[1]" marker is what later selects the
        // pos-based element lookup. A name starting with "/" is not split.
        if ( citemname.indexOf("/") > 0 ) {
          String p_citemname = AppSchemaUtil.getParentPart(citemname);
          String c_citemname = AppSchemaUtil.getChildPart(citemname);
          targetid = targetid + p_citemname + "[1]/" + c_citemname;
        } else {
          targetid = targetid + citemname;
        }

        String matchvalue = constraint.getValue();

        // Null becomes "" so it can serve as a TreeMap key, which rejects null.
        if ( matchvalue==null || matchvalue.length()==0 ) {
          matchvalue = "";
        }

        Map<String, Map<String, Object>> mvMap = (Map<String, Map<String, Object>>)targetidMap.get(targetid);

        if ( mvMap == null ) {
          mvMap = new TreeMap<String, Map<String, Object>>();
        }

        Map<String, Object> valueMap = (Map<String, Object>)mvMap.get(matchvalue);

        /*
         * 同じ検索値に対する値を記述するPut
         * SelectのvalueはTreeMapで処理するためソートされる。
         */
        if ( valueMap == null ) {
          valueMap = new LinkedHashMap<String, Object>();
        }

        valueMap.put("name", citemname);
        valueMap.put("type", ctype);
        if ( searchTextFlag ) valueMap.put("search", Boolean.TRUE);
        valueMap.put("item", citem);
        // A later constraint with the same target and match value overwrites name, type and item
        // in the same entry.
        mvMap.put(matchvalue, valueMap);
        targetidMap.put(targetid, mvMap);
      }
    }

    // Nothing is registered with jsman when no enabled/disabled constraint was found.
    if ( targetidMap.size() == 0 ) {
      return "";
    }

    sb.append("function ");
    sb.append(functionName);

    {

      sb.append("(f");
      if ( isContainer ) {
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

      if ( isContainer ) {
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

      // For "combo" any element with the name supplies v. For other non-empty input types only a
      // checked one does. If several match, v holds the last.
      if ( "combo".equals(inputtype) ) {
        sb.append(") {");
      } else if  ( inputtype!=null && inputtype.length()>0  ) {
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
    }

    /**
     * key: disabled/enabledを実行する記述
     * value: 値
     */
    Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
    Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();

    Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it = targetidMap.entrySet().iterator();
    while ( it.hasNext() ) {
      Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap = (Map.Entry<String, Map<String, Map<String, Object>>>)it.next();
      String targetid = entry_targetidMap.getKey();
      Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();
      Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
      while ( it2.hasNext() ) {
        Map.Entry<String, Map<String, Object>> entry_mvMap = (Map.Entry<String, Map<String, Object>>)it2.next();
        String matchvalue = entry_mvMap.getKey();
        Map<String, Object> valueMap = entry_mvMap.getValue();

        // Both are built for every entry. The enabled form runs when v equals a match value. The
        // disabled form holds the opposite setting and runs when v matches none of them.
        String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
        String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);

        if ( en != null && en.length > 0 ) {
          for ( int i = 0; i < en.length; i++ ) {
            Set<String> vSet = (Set<String>)cnt_en_map.get(en[i]);
            if ( vSet == null ) {
              vSet = new TreeSet<String>();
              cnt_en_map.put(en[i], vSet);
            }
            vSet.add(matchvalue);
          }
        }


        if ( dn != null && dn.length > 0 ) {
          for ( int i = 0; i < dn.length; i++ ) {
            Set<String> vSet = (Set<String>)cnt_dn_map.get(dn[i]);
            if ( vSet == null ) {
              vSet = new TreeSet<String>();
              cnt_dn_map.put(dn[i], vSet);
            }
            vSet.add(matchvalue);
          }
        }
      }
    }

    // enabledとdisabledの両方がある場合
    // -enabled statement-
    // else
    // -disabled statement-
    // を作成しようと試みる

    if ( cnt_en_map.size() > 0 ) {
      Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map = cnt_en_map.entrySet().iterator();
      while ( it_cnt_en_map.hasNext() ) {
        Map.Entry<String, Set<String>> entry_cnt_en_map = (Map.Entry<String, Set<String>>)it_cnt_en_map.next();

        // ここにはenabled(もしくはdisable)の記述が入る
        String line = entry_cnt_en_map.getKey();

        // ただし、最初は値のセットとして保存されている
        Set<String> vSet = entry_cnt_en_map.getValue();

        // 配列化する
        String[] vArray = (String[])vSet.toArray(new String[0]);

        sb.indent();
        sb.append("if (");

        for ( int i = 0; i < vArray.length; i++ ) {
          if ( i > 0 ) {
            sb.append(" || ");
          }
          // Match values are written unquoted, so they must already be JavaScript literals. An
          // empty value becomes ''.
          sb.append("v == ");
          if ( vArray[i] != null && vArray[i].length() > 0 ) {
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

        /*
         * 同じ記載がenabledとdisabledの両方に入っていく
         * そこでenabled側に記載が存在するとき、それと反対の意味合いを持つ
         * 記述はdisable側に存在するはずである。つまりelseとして処理する
         */

        String nline = change_reverse(line);
        Set<String> nvSet = (Set<String>)cnt_dn_map.get(nline);

        if ( nvSet != null ) {
          vSet.removeAll(nvSet);
          if ( vSet.size() == 0 ) {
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

    // Remaining statements run only when v differs from all of their values, hence && between the
    // tests.
    if ( cnt_dn_map.size() > 0 ) {

      Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
      while ( it_cnt_dn_map.hasNext() ) {

        Map.Entry<String, Set<String>> entry_cnt_dn_map = (Map.Entry<String, Set<String>>)it_cnt_dn_map.next();
        String line = entry_cnt_dn_map.getKey();
        Set<String> vSet = entry_cnt_dn_map.getValue();

        // 配列化する
        String[] vArray = (String[])vSet.toArray(new String[0]);

        sb.indent();
        sb.append("if (");

        sb.cr();
        for ( int i = 0; i < vArray.length; i++ ) {
          if ( i > 0 ) {
            sb.append(" && ");
          }
          sb.append("v != ");
          if ( vArray[i] != null && vArray[i].length() > 0 ) {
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

    // Closes the function body opened after the parameter list.
    sb.back();
    sb.append("}");
    sb.cr();

    // When isContainer is set, labelid here is only the part before the placeholder.
    jsman.addChangeSelectMethod(
        functionName,
        labelid,
        labelid2,
        isContainer);

    return sb.toString();
  }

  /**
   * Swaps every "true" and "false" in the text through the "TRUE" placeholder. For example
   * "f.x.disabled = false;" becomes "f.x.disabled = true;".
   */
  private String change_reverse(String line) {
    String tmp1 = StringUtil.replaceAll(line, "true",  "TRUE");
    String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
    String ret  = StringUtil.replaceAll(tmp2, "TRUE","false");
    return ret;
  }

  /**
   * An "enabled" constraint yields disabled = false and a "disabled" constraint yields disabled =
   * true.
   */
  protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap) {
    String[] controlValue = {"false", "true"};
    return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
  }

  /**
   * Same statements with both settings inverted, used for values that do not match.
   */
  protected String[] gJavaScript_changeSelect_disabled(String targetid, Map<String, Object> valueMap) {
    String[] controlValue = {"true", "false"};
    return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
  }

  protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap, String[] controlValue) {

    Modelitem item = (Modelitem)valueMap.get("item");
    String type = (String)valueMap.get("type");
    Boolean isSearchText = (Boolean)valueMap.get("search");
    List<String> l = new ArrayList<String>();

    // A search field has a text input plus a "btn_" button, and both are toggled.
    if ( isSearchText != null && isSearchText.booleanValue() ) {
      String itemname = (String)valueMap.get("name");
      String id = getMatchTarget();
      String vname = xslnman.getXslName(pmodel.getId(), itemname);
      String field = createNameAttributeValue_content(id, vname);
      String btn = "btn_" + createNameAttributeValue_id(id, vname);
      if ( "enabled".equals(type) ) {
        l.add("f."+field+".disabled = "+controlValue[0]+";");
        l.add("f."+btn+".disabled = "+controlValue[0]+";");
      } else if ( "disabled".equals(type) ) {
        l.add("f."+field+".disabled = "+controlValue[1]+";");
        l.add("f."+btn+".disabled = "+controlValue[0]+";");
      }
    } else {

      String value = "enabled".equals(type) ? controlValue[0] : controlValue[1];

      // Reference items expand to several form elements, so every element whose name starts with
      // targetid is toggled.
      if ( "masterref".equals(item.getType()) || "storeref".equals(item.getType()) ) {

        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
        if ( rel==null ) {
          l.add("// illegal statement. " + item.getName() + " has no relation.");
        } else {
          StringBuilder sb = new StringBuilder();
          sb.append(  "for (var i=0; i<f.length; i++) {"+CR);
          sb.append("      var e = f.elements[i];"+CR);
          sb.append("      if (e.name != null && e.name.indexOf(\""+convertJavaVariableString(targetid)+"\") == 0) {"+CR);
          sb.append("        e.disabled = "+value+";"+CR);
          sb.append("      }"+CR);
          sb.append("    }");

          l.add(sb.toString());
        }

      } else if ( item.getMultiple() ) {

        StringBuilder sb = new StringBuilder();
        sb.append("for (var i=0; i<f.length; i++) {"+CR);
        sb.append("      var e = f.elements[i];"+CR);
        sb.append("      if (e.name != null && e.name.indexOf(\""+convertJavaVariableString(targetid)+"\") == 0) {"+CR);
        sb.append("        e.disabled = "+value+";"+CR);
        sb.append("      }"+CR);
        sb.append("    }");
        l.add(sb.toString());

      } else if ( targetid.indexOf("[1]") < 0 ) {

        l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value + ";");

      } else {

        // For "id/p[1]/c" the name is matched as "id/p[" + pos + "]/c". This relies on the pos
        // parameter that exists only when isContainer is true.
        String p_targetid = convertJavaVariableString(targetid.substring(0,targetid.indexOf("[")+1));
        String c_targetid = convertJavaVariableString(targetid.substring(targetid.indexOf("]")));
        StringBuilder sb = new StringBuilder();
        sb.append("for (var i=0; i<f.length; i++) {"+CR);
        sb.append("      var e = f.elements[i];"+CR);
        sb.append("      if (e.name == \"" + p_targetid+"\" + pos + \"" + c_targetid + "\") {"+CR);
        sb.append("        e.disabled = "+value+";"+CR);
        sb.append("      }"+CR);
        sb.append("    }");
        l.add(sb.toString());
      }
    }

    return (String[])l.toArray(new String[0]);
  }

  /**
   * Returns {actionname, targetname}. Either can be null when no storeref/masterref item in
   * refmodel restricts on pitem.
   */
  protected String[] getRefbuttonName(Model refmodel, Modelitem pitem) {

    String[] ret = new String[2];

    String actionname = null;
    String targetname = null;
    String restrictname = null;
    String type = null;

    IModelChoice[] imc = refmodel.getContent();
    if ( imc != null) {
      for ( int i = 0; i < imc.length; i++ ) {
        if ( !(imc[i] instanceof jp.dravovio.jfc.gen.appschema.Modelitem)) {
          continue;
        }
        Modelitem sitem = (Modelitem)imc[i];

        type = sitem.getType();
        if ( "storeref".equals(type) || "masterref".equals(type) ) {
          Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
          if ( relation == null ) {
            continue;
          }
          restrictname = relation.getRestrict();
          if ( restrictname == null || !restrictname.equals(pitem.getName()) ) {
            continue;
          }
          targetname = sitem.getName();
          break;
        }
      }

      // Checked again because without a break restrictname keeps the last non-matching value or
      // null.
      if ( restrictname != null && restrictname.equals(pitem.getName()) ) {
        if ( action != null ) {
          boolean isExistReferencelist = false;
          IActionChoice[] iac = action.getContent();
          if ( iac != null ) {
            loop2:
            for ( int k = 0; k < iac.length; k++ ) {
              if ( iac[k] instanceof Referencelist ) {
                isExistReferencelist = true;
                Referencelist rlist = (Referencelist)iac[k];
                Referenceitem[] ritems = rlist.getReferenceitem();
                if ( ritems != null ) {
                  for ( int l = 0; l < ritems.length; l++ ) {
                    if ( targetname.equals(ritems[l].getName()) ) {
                      actionname = ritems[l].getAction();
                      break loop2;
                    }
                  }
                }
              }
            }
          }
          // A missing action is an error only when a Referencelist exists. A condition model
          // without one falls back to "Refresh".
          if ( actionname == null || actionname.length() == 0 ) {
            if ( isExistReferencelist ) {
              Object[] o = { refmodel.getId(), pitem.getName(), action.getId(), targetname };
              logger.error( rman.getValue("xsl.refbutton.actionname.null", o) );
            } else if ( refmodel.getType().equals("condition") ) {
              // 条件メニューでReferencelistが無い場合はRefreshを使う
              actionname = "Refresh";
            }
          }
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
   * Generates nothing for this screen.
   */
  protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem, Displayitem ditem, Control control, StringBuilder sb) {
  }

  protected String gMultipleBegin(Displayitem ditem, String id, String name, String labelid, StringBuilder sb) {
    return gMultipleBegin(true, ditem, id, name, labelid, sb);
  }

  protected String gMultipleBegin(boolean isNeedsLabel, Displayitem ditem, String id, String name, String labelid, StringBuilder sb) {
    sb.append("<div").append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel) + " multiple")).append(">")
      .append("<th:block th:each=\"c, cIterStat : ${")
      .append(convertELId(id)).append(".").append(convertELProperty(name)).append("}\">");
    if ( isNeedsLabel ) {
      sb.append("<input");
      sb.append(gAttrTag("type","hidden"));
      sb.append(" th:name=\"|").append(labelid).append(convertJavaVariableString("[")).append("${cIterStat.count}").append(convertJavaVariableString("]/@id")).append("|\"");
      sb.append(gAttrTag("th:value", "${c.id}"));
      sb.append("/>");
      StringBuilder buf = new StringBuilder(labelid);
      buf.append(convertJavaVariableString("[")).append("${cIterStat.count}").append(convertJavaVariableString("]/@content"));
      labelid = buf.toString();
    }
    return labelid;
  }

  protected void gMultipleEnd(StringBuilder sb) {
    gMultipleEnd(true, sb);
  }

  /**
   * Closes both elements opened by gMultipleBegin regardless of isNeedsLabel.
   */
  protected void gMultipleEnd(boolean isNeedsLabel, StringBuilder sb) {
    sb.append("</th:block>");
    sb.append("</div>");
  }

  protected String getProperValueOfSelect(String id, String name) {
    return getProperValueOfSelect(id, name, false);
  }

  protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {

    StringBuilder sb = new StringBuilder();

    if ( isMultipleFlag ) {
      // Refers to the loop variable c declared by gMultipleBegin, so this is valid only inside
      // that block.
      sb.append("c");
    } else {
      sb.append(convertELId(id)).append(".").append(convertELProperty(name));
    }
    sb.append(".content");
    return sb.toString();
  }

  protected boolean isOutputNewidMessageInPrimaryKey() {
    return false;
  }

  protected boolean isClosureTable() {
    return true;
  }

  protected String getInputFieldClassSuffix() {
    return "";
  }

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

  protected void gHiddenElementConsideringCompositeKey(String labelid, Modelitem sitem, StringBuilder sb0) {
    String sname = convClassname4Relax(AppSchemaUtil.getChildPart(sitem.getName()));
    // The hidden input uses labelid for both id and name.
    sb0.append("<input")
      .append(gAttrTag("data-dojo-type", "wagby/TextBox"))
      .append(gAttrTag("type", "hidden"))
      .append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
      .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
      .append(gAttrTag("th:value", wrapValueEl(getIdItemNames(sname, sitem))))
      .append("/>");
  }

  protected void setSendFormCode(String code) {
    thgen_ditem.gSetSendFormCode(code);
  }

  //----------------------------------------------------------------------------------------------
  //  以下、拡張用メソッド群
  //----------------------------------------------------------------------------------------------

  public boolean isReferenceLinkage(Displayitem ditem, Modelitem mitem, Model smodel, boolean isReadOnlyFlag) {
    Modelitem s_mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
    if (isReadOnlyFlag && "storeref".equals(mitem.getType()) && AppSchemaUtil.getRelationTypeIsRef(s_mitem) != null) {
      return true;
    } else {
      return false;
    }
  }
}
