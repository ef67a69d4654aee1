package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JSPのBODY部生成(update画面用)クラス
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base {
    protected Logger logger =
            LogManager.getLogger(JspBodyGenerator_update.class.getName());

    /**
     * Used to look up each constrained item by name to find search-type storerefs. It must be set
     * before gJavaScript_changeSelect runs, since a storeref error message reads its id.
     */
    protected Model smodel;
    
    /**
     * select/check/radioの要素のonchange時のJavaScript生成
     * @param citems
     * @param id
     * @param labelid
     * @param inputtype
     * @param functionName
     * @return
     */
    protected String gJavaScript_changeSelect(Modelitem[] citems,
                                String id, String labelid,
                                String inputtype,
                                String functionName) {
        if (citems == null || citems.length == 0) {
            return "";
        }

        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // 制御の対象となるフィールド(targetid)ごとに、条件値と制御内容を集める
        Map<String, Map<String, Map<String, Object>>> targetidMap =
                new TreeMap<String, Map<String, Map<String, Object>>>();

        boolean isContainer = false;
        String labelid2 = null;
        // Only a placeholder after position 0 counts. The label is split around it, e.g.
        // "a${__position.count}b" gives labelid "a" and labelid2 "b". The generated function then
        // takes a pos argument and rebuilds the name as "a" + pos + "b".
        int ptr = (labelid != null) ? labelid.indexOf("${__position.count}") : -1;
        if (ptr > 0) {
            labelid2 = labelid.substring(ptr + "${__position.count}".length());
            labelid = labelid.substring(0, ptr);
            isContainer = true;
        }

        for (int i = 0; i < citems.length; i++) {
            Modelitem citem = citems[i];
            Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
            if (constraints == null || constraints.length == 0) {
                continue;
            }

            for (int j = 0; j < constraints.length; j++) {
                Constraint constraint = constraints[j];
                String ctype = constraint.getType();
                // Only enabled/disabled constraints produce JavaScript; all other types are
                // skipped.
                if (!"enabled".equals(ctype)
                    && !"disabled".equals(ctype)) {
                    continue;
                }

                boolean searchTextFlag = false;
                String citemname = citem.getName();

                // 検索型のstorerefの場合はSearchTextBoxとして扱う
                Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
                // Items not found in smodel, masterref items and storeref items without a relation
                // are handled as plain fields. A storeref whose relation is not "search" is logged
                // and also handled as plain.
                if (s_citem != null) {
                    String s_citem_type = s_citem.getType();
                    if ("masterref".equals(s_citem_type)) {
                        // nop.
                    } else if ("storeref".equals(s_citem_type)) {
                        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
                        if (relation != null) {
                            String type = getRelationType(null, relation);
                            if ("search".equals(type)) {
                                searchTextFlag = true;
                            } else {
                                Object messageArgs[] = { smodel.getId(), citemname };
                                logger.error(rman.getValue("constraints.unsupport.storeref",
                                    messageArgs));
                            }
                        }
                    }
                }

                // === targetid作成
                String targetid = id + "/";
                // Only a slash after the first character marks a child item, e.g. id "f" and "p/c"
                // give "f/p[1]/c". Otherwise the target is "f/" + name.
                if (citemname.indexOf("/") > 0) {
                    String p_citemname = AppSchemaUtil.getParentPart(citemname);
                    String c_citemname = AppSchemaUtil.getChildPart(citemname);
                    targetid = targetid + p_citemname + "[1]/" + c_citemname;
                } else {
                    targetid = targetid + citemname;
                }

                // === 条件値(value)作成
                String matchvalue = constraint.getValue();
                // A missing value and an empty value share the same key.
                if (matchvalue == null || matchvalue.length() == 0) {
                    matchvalue = "";
                }

                // Conditions are grouped by target, then by value, in sorted maps. A second
                // constraint with the same target and value reuses the same map, so name, type and
                // item from the later one win. "search", once set, is never cleared.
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


        // No usable constraint means no function text and no registration with jsman.
        if (targetidMap.size() == 0) {
            return "";
        }

        //
        // ■■ JavaScript Start ■■
        //
        // *** onchange共通処理開始部 ***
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

        // checkbox/radioボタンなどに対する対応
        //   checkboxのチェックを外した状態の時はvの値をセットしない
        //   radioボタンの場合はcheckされている要素のみvをセット可能
        sb.indent();
        // v keeps the value of the last matching element. For check/radio only checked elements
        // count, so with nothing checked v stays undefined and matches no condition value except
        // through the != branches.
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
        } else if (inputtype != null && inputtype.length() > 0) {   // check / radio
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
        // *** onchange共通処理終了部 ***

        // 条件毎の連想配列化処理
        //   キーがenabled/disabled操作単位になる
        //   (1つのenabled/disabledセットに対し、1つのvalue判定とできる)
        //   > enabled/disabledそれぞれ分かれているが
        //      内容が同一の場合1つに制御可能な論理構成にできる
        Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
        Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();

        Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it =
                targetidMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap = it.next();
            String targetid = entry_targetidMap.getKey();
            Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();

            Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
                String matchvalue = entry_mvMap.getKey();
                Map<String, Object> valueMap = entry_mvMap.getValue();

                // Both builders run for every condition. For an "enabled" constraint, en holds
                // "disabled = false" (used when v equals the value) and dn holds "disabled = true"
                // (used when v matches none of its values), so the field is enabled on a match and
                // disabled otherwise. A "disabled" constraint gets the reverse pair.
                String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
                String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);

                // 連想配列にセットする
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

        // 連想配列に基づきJavaScriptを生成する
        if (cnt_en_map.size() > 0) {
            Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map =
                    cnt_en_map.entrySet().iterator();
            while (it_cnt_en_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();
                String line = entry_cnt_en_map.getKey();
                Set<String> vSet = entry_cnt_en_map.getValue();

                String[] vArray = vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                for (int i = 0; i < vArray.length; i++) {
                    if (i > 0) {
                        sb.append(" || ");
                    }
                    sb.append("v == ");
                    // The value is written as is, not quoted, so the schema value must already be
                    // JavaScript expression text. An empty value becomes '' so the test still has
                    // a right-hand side.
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

                // true/falseを反転した行がdisabled側に同じ条件で存在すれば、elseとしてまとめる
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
        if (cnt_dn_map.size() > 0) {
            Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map =
                    cnt_dn_map.entrySet().iterator();
            while (it_cnt_dn_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
                String line = entry_cnt_dn_map.getKey();
                Set<String> vSet = entry_cnt_dn_map.getValue();

                String[] vArray = vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                sb.cr();
                // Values are joined with && and !=, so the line runs only when v equals none of
                // the values collected for it.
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

        // *** onchange共通処理の終了部 ***
        sb.back();
        sb.append("}");
        sb.cr();
        // *** 終了部 ***

        //
        // ■■ JavaScript End ■■
        //

        jsman.addChangeSelectMethod(functionName,
                labelid, labelid2, isContainer);
        return sb.toString();
    }

    /**
     * Swaps every "true" and "false" in the line through an upper-case placeholder. Any "TRUE"
     * already in the line also becomes "false", and the swap applies inside names too, e.g.
     * "f.a.disabled = true;" becomes "f.a.disabled = false;".
     */
    private String change_reverse(String line) {
        String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
        String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
        String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
        return ret;
    }

    /**
     * targetidにおいて、valueMapで指定された条件が成立した場合に
     * 有効化(enable)させるJavaScriptを返す
     * @param targetid
     * @param valueMap
     * @return
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid,
            Map<String, Object> valueMap) {
        // {value for "enabled", value for "disabled"} as used by the three-argument overload; here
        // an enabled match clears disabled.
        String[] controlValue = { "false", "true" };
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

    /**
     * targetidにおいて、valueMapで指定された条件が成立した場合に
     * 無効化(disable)させるJavaScriptを返す
     * @param targetid
     * @param valueMap
     * @return
     */
    protected String[] gJavaScript_changeSelect_disabled(String targetid,
            Map<String, Object> valueMap) {
        // The pair is reversed, giving the opposite statements for the branch where the condition
        // does not match.
        String[] controlValue = { "true", "false" };
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

    /**
     * targetidにおいて、valueMapで指定された条件が成立した場合の制御を返す
     *   controlValue[0] ... enabled指定時の設定値
     *   controlValue[1] ... disabled指定時の設定値
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid,
            Map<String, Object> valueMap,
            String[] controlValue) {

        Modelitem item = (Modelitem) valueMap.get("item");
        String type = (String) valueMap.get("type");
        Boolean isSearchText = (Boolean) valueMap.get("search");
        List<String> l = new ArrayList<String>();

        // SearchTextBoxの場合は入力欄と検索ボタン(btn_...)の双方を制御する
        if (isSearchText != null && isSearchText.booleanValue()) {
            String itemname = (String) valueMap.get("name");
            String id = getMatchTarget();
            String vname = xslnman.getXslName(pmodel.getId(), itemname);
            String field = createNameAttributeValue_content(id, vname);
            String btn = "btn_" + createNameAttributeValue_id(id, vname);

            if ("enabled".equals(type)) {
                l.add("f." + field + ".disabled = " + controlValue[0] + ";");
                l.add("f." + btn   + ".disabled = " + controlValue[0] + ";");
            } else if ("disabled".equals(type)) {
                l.add("f." + field + ".disabled = " + controlValue[1] + ";");
                l.add("f." + btn   + ".disabled = " + controlValue[1] + ";");
            }
        } else {
            String value = "enabled".equals(type) ?
                    controlValue[0] : controlValue[1];

            // Reference items may render several inputs, so every element whose name starts with
            // targetid is switched, not one field.
            if ("masterref".equals(item.getType())
                    || "storeref".equals(item.getType())) {
                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
                if (rel == null) {
                    l.add("// illegal statement. " + item.getName() + " has no relation.");
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {" + CR);
                    sb.append("      var e = f.elements[i];" + CR);
                    sb.append("      if (e.name != null && e.name.indexOf(\"" +
                            convertJavaVariableString(targetid) +
                            "\") == 0) {" + CR);
                    sb.append("        e.disabled = " + value + ";" + CR);
                    sb.append("      }" + CR);
                    sb.append("    }");
                    l.add(sb.toString());
                }
            } else if (item.getMultiple()) {
                StringBuilder sb = new StringBuilder();
                sb.append("for (var i=0; i<f.length; i++) {" + CR);
                sb.append("      var e = f.elements[i];" + CR);
                sb.append("      if (e.name != null && e.name.indexOf(\"" +
                        convertJavaVariableString(targetid) +
                        "\") == 0) {" + CR);
                sb.append("        e.disabled = " + value + ";" + CR);
                sb.append("      }" + CR);
                sb.append("    }");
                l.add(sb.toString());
            } else {
                // A "[1]" target is split around the index, e.g. "x/p[1]/c" gives "x/p[" and
                // "]/c", and matched with pos in between. The generated code uses pos, which the
                // function declares only when labelid held the position placeholder.
                if (targetid.indexOf("[1]") < 0) {
                    l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value + ";");
                } else {
                    String p_targetid = convertJavaVariableString(
                            targetid.substring(0, targetid.indexOf("[") + 1));
                    String c_targetid = convertJavaVariableString(
                            targetid.substring(targetid.indexOf("]")));

                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {" + CR);
                    sb.append("      var e = f.elements[i];" + CR);

                    sb.append("      if (e.name == \"" + p_targetid + "\" + pos + \"" + c_targetid + "\") {" + CR);
                    sb.append("        e.disabled = " + value + ";" + CR);
                    sb.append("      }" + CR);
                    sb.append("    }");
                    l.add(sb.toString());
                }
            }
        }
        return l.toArray(new String[0]);
    }

    /**
     * Returns {action name, target item name}. Either may be null when no reference item in
     * refmodel restricts on pitem.
     */
    protected String[] getRefbuttonName(Model refmodel, Modelitem pitem) {

        // ローカル変数
        String[] ret = new String[2];
        String actionname = null;
        String targetname = null;
        String restrictname = null;
        String type = null;

        // 被参照モデルのitemの中からrestrictするものを探し、
        // アクション名を求める
        IModelChoice[] imc = refmodel.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (!(imc[i] instanceof Modelitem)) {
                    continue;
                }
                Modelitem sitem = (Modelitem) imc[i];
                type = sitem.getType();
                // Takes the first storeref/masterref item whose relation restricts on pitem.
                // Without a break, restrictname keeps a non-matching value, so the check below
                // fails.
                if ("storeref".equals(type) || "masterref".equals(type)) {
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                    if (relation == null) {
                        continue;
                    } else {
                        restrictname = relation.getRestrict();
                        if (restrictname != null && restrictname.equals(pitem.getName())) {
                            targetname = sitem.getName();
                            break;
                        }
                    }
                }
            }
            if (restrictname != null && restrictname.equals(pitem.getName())) {
                if (action != null) {
                    boolean isExistReferencelist = false;
                    IActionChoice[] iac = action.getContent();
                    if (iac != null) {
                        // The labelled break leaves both loops at the first reference item with
                        // the target name.
                        search:
                        for (int k = 0; k < iac.length; k++) {
                            if (iac[k] instanceof Referencelist) {
                                isExistReferencelist = true;
                                Referencelist rlist = (Referencelist) iac[k];
                                Referenceitem[] ritems = rlist.getReferenceitem();
                                if (ritems != null) {
                                    for (int j = 0; j < ritems.length; j++) {
                                        if (targetname.equals(ritems[j].getName())) {
                                            actionname = ritems[j].getAction();
                                            break search;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A Referencelist without a matching item is logged. Without any
                    // Referencelist, a condition model falls back to "Refresh". Otherwise the
                    // action stays null.
                    if (actionname == null || actionname.length() == 0) {
                        if (isExistReferencelist) {
                            Object[] messageArgs = {refmodel.getId(), pitem.getName(),
                                action.getId(), targetname};
                            logger.error(rman.getValue(
                                    "xsl.refbutton.actionname.null", messageArgs));
                        } else if (refmodel.getType().equals("condition")) {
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

    /**
     * controlに対応するvnameの値を展開
     * @param ditem
     * @param mitem
     * @return
     */
    protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
        return createSelectName(ditem, mitem);
    }

    /**
     * The update screen emits nothing for automatic keys.
     */
    protected void gSetAutoKey(String id, String pname,
            Modelitem mitem, Modelitem _pitem, Displayitem ditem,
            Control control, StringBuilder sb) {
        // nop.
    }

    // for multiple
    protected String gMultipleBegin(String id, String name,
                                    String labelid, StringBuilder sb) {
        return gMultipleBegin(true, id, name, labelid, sb);
    }
    protected String gMultipleBegin(boolean isNeedsLabel, String id, String name,
                                    String labelid, StringBuilder sb) {
        sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb.append("items=\"${" + convertELId(id) + ".");
        sb.append(convertELProperty(name));
        sb.append("}\">");

        if (isNeedsLabel) {
            // 各要素のidをhiddenで出力し、labelidを@content用に付け替える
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
        }

        return labelid;
    }
    protected void gMultipleEnd(StringBuilder sb) {
        gMultipleEnd(true, sb);
    }
    protected void gMultipleEnd(boolean isNeedsLabel, StringBuilder sb) {
        if (isNeedsLabel) {
            sb.append("<br/>");
        }
        sb.append("</c:forEach>");
    }


    // select elementのvalue属性のEL式生成
    protected String getProperValueOfSelect(String id, String name) {
        return getProperValueOfSelect(id, name, false);
    }
    /**
     * "c" is the forEach variable from gMultipleBegin, so the multiple form is only valid inside
     * that loop.
     */
    protected String getProperValueOfSelect(String id, String name,
                                                   boolean isMultipleFlag) {
        StringBuilder sb = new StringBuilder();
        if (isMultipleFlag) {
            sb.append("c");
        } else {
            sb.append(convertELId(id));
            sb.append(".");
            sb.append(convertELProperty(name));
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

    protected boolean isAvailableColumnSizeCheck() {
        return true;
    }

    protected String getSpanClassForCheckItem() {
        return null;
    }

    protected String getSpanClassForRadioItem() {
        return null;
    }

    // 参照先の主キー(複合キーを考慮)をhidden要素として出力する
    protected void gHiddenElementConsideringCompositeKey(String labelid,
            Modelitem sitem, StringBuilder sb0) {
        String sname = AppSchemaUtil.getChildPart(sitem.getName());

        PrimaryKey[] r_pkeys = null;
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation != null) {
            Model rmodel = (Model) relation.getIdrefAsIRNode();
            // 参照先modelからprimarykeyを取得する
            r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
        }

        String className = "wagby/TextBox";

        sb0.append("<input");
        sb0.append(gAttrTag("data-dojo-type", className));
        sb0.append(gAttrTag("type", "hidden"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));
        sb0.append(gAttrTag("value"));

        sb0.append("<c:out value=\"");
        // A single key (or none found) uses ${sname.id}. With composite keys the first part comes
        // from id and the others from "<key>Jshpkey" properties joined by the key separator. For
        // keys a, b, c this gives "${s.id}", sep, "${s.bJshpkey}", sep, "${s.cJshpkey}".
        if (r_pkeys == null || r_pkeys.length <= 1) {
            sb0.append("${");
            sb0.append(sname + ".id");
            sb0.append("}");
        } else {
            for (int i = 0; i < r_pkeys.length; i++) {
                PrimaryKey r_pkey = r_pkeys[i];
                sb0.append("${");
                if (i == 0) {
                    sb0.append(sname + ".id");
                } else {
                    sb0.append(sname);
                    sb0.append(".");
                    sb0.append(convertELProperty(r_pkey.getName()));
                    sb0.append("Jshpkey");
                }
                sb0.append("}");
                if (i < r_pkeys.length - 1) {
                    sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                }
            }
        }
        sb0.append("\"/>\"");

        sb0.append("/>");
    }

    protected void setSendFormCode(String code) {
        jspgen_ditem.gSetSendFormCode(code);
    }

}
