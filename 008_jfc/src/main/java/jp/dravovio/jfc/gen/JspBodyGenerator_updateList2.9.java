package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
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

// 主にJavaScriptの生成処理
public class JspBodyGenerator_updateList2 extends JspBodyGenerator_showList2 {
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList2.class.getName());

    /**
     * Store model consulted by gJavaScript_changeSelect to detect search storerefs; its id also
     * appears in the unsupported-storeref error.
     */
    protected Model smodel;

    // displaymodelgroupのidref
    String dmg_idref = null;

    //====================================================================
    // JavaScript関連
    //====================================================================
    protected String gJavaScript_changeSelect(Modelitem[] citems, String id, String labelid,
            String inputtype, String functionName) {
        // Null or empty citems yield "" and nothing is registered with jsman.
        if (citems == null || citems.length == 0)
            return "";

        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        Map<String, Map<String, Map<String, Object>>> targetidMap = new TreeMap<String, Map<String, Map<String, Object>>>();

        boolean isContainer = false;
        String labelid2 = null; // containerの場合のみ必要な、二番目の一意なlabelid
        // A labelid such as "x${__position.count}y" marks a control repeated in a container. The
        // part before the marker becomes labelid, the part after becomes labelid2, and the
        // generated function takes the row as pos. A marker at index 0 is not treated as a
        // container.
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
                // Only enabled and disabled constraints drive the script; other types are ignored
                // here.
                if (!("enabled".equals(ctype) || "disabled".equals(ctype))) {
                    continue;
                }

                // storerefの参照先が'search'の場合のみ対応し、それ以外はエラーにする
                boolean searchTextFlag = false;
                String citemname = citem.getName();
                Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
                if (s_citem != null) {
                    String s_citem_type = s_citem.getType();
                    // Only a storeref whose relation type is search is flagged. Storerefs with
                    // other relation types are logged as unsupported but still get the generic
                    // element-disabling code below.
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

                String targetid = id + "/";
                // A nested name "p/c" targets the first row, "id/p[1]/c", and the "[1]" later
                // selects the per-position form. A leading "/" does not count as nesting.
                if (citemname.indexOf("/") > 0) {
                    String p_citemname = AppSchemaUtil.getParentPart(citemname);
                    String c_citemname = AppSchemaUtil.getChildPart(citemname);
                    targetid += p_citemname + "[1]/" + c_citemname;
                } else {
                    targetid += citemname;
                }

                // Null and empty values collapse into one key "", which is written as '' in the
                // generated test.
                String matchvalue = constraint.getValue();
                if (matchvalue == null || matchvalue.length() == 0)
                    matchvalue = "";

                // Grouped by target, then by value, both sorted so the output is stable. A second
                // constraint for the same target and value replaces name, type and item, but a
                // search flag once set is kept.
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

        // Nothing is registered with jsman when no constraint qualified.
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

        // Combos and an empty inputtype match by name alone; any other non-empty inputtype must
        // also be checked. If several elements match, v holds the last one's value; if none match,
        // v stays undefined.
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
                        // Values are written verbatim, so each must already be a JavaScript
                        // literal.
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

                // An en line and its reverse come from the same constraints. For example, enabled
                // on '1' puts "f.x.disabled = false;" with {'1'} into cnt_en_map and "f.x.disabled
                // = true;" with {'1'} into cnt_dn_map. When every value of this line also appears
                // in the reverse line's set, one if/else replaces two separate ifs. The reverse is
                // then removed so the disabled loop does not emit it again. vSet is trimmed after
                // vArray was built, so the condition already written is unchanged.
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
                // A leftover disabled statement runs only when v matches none of its values, e.g.
                // "v != '1' && v != '2'".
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

        // Registration happens only once the script text is complete, with labelid and labelid2 as
        // split above.
        jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);
        return sb.toString();
    }

    /**
     * Swaps each "true" and "false" in the line, using "TRUE" as a temporary marker. A "TRUE"
     * already in the line would also end as "false", and ids containing these words are swapped
     * too. The result is looked up in cnt_dn_map and, when found, emitted as the else branch.
     */
    private String change_reverse(String line) {
        String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
        String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
        String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
        return ret;
    }

    /**
     * The en form: an enabled constraint clears disabled, and a disabled constraint sets it.
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid,
            Map<String, Object> valueMap) {
        String[] controlValue = { "false", "true" };
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

    /**
     * The reverse statements, which run when the selected value does not match.
     */
    protected String[] gJavaScript_changeSelect_disabled(String targetid,
            Map<String, Object> valueMap) {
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
            // This branch ignores targetid; the field and button names come from getMatchTarget
            // and the xsl name of the item in pmodel.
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
            String value = ("enabled".equals(type)) ? controlValue[0] : controlValue[1];
            // Reference items are disabled by prefix, covering every element whose name starts
            // with targetid, including its sub-fields.
            if ("masterref".equals(item.getType()) || "storeref".equals(item.getType())) {
                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
                // Without a relation, a JavaScript comment is emitted so the statement list stays
                // valid script.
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
                // Multiple items use the same prefix loop, since each row has its own element.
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

                    // Without "[1]" the target is a single named form field.
                    if (targetid.indexOf("[1]") < 0) {
                        l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value
                                + ";");
                    } else {
                        // Splits at the first "[" and the first "]", so "id/p[1]/c" becomes
                        // "id/p[" + pos + "]/c" in the script, and the id itself must hold no
                        // bracket. The generated code uses the pos parameter, which the function
                        // only declares for a container labelid.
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
     * Returns {actionname, targetname}, either possibly null. targetname is the first storeref or
     * masterref item of refmodel whose relation restrict names pitem. actionname is that item's
     * action in the referencelist of the first updatelist showList action of refmodel.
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
                if (a.getUpdatelist()) {
                    updateListAction = a;
                    break;
                }
            }

            // restrictname still equals pitem's name only when the loop above broke on a match, so
            // targetname is set here.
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
        return createSelectName(ditem, mitem);
    }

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

    protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {
        StringBuilder sb = new StringBuilder();
        if (isMultipleFlag) {
            // "c" must match the var attribute written by gMultipleBegin.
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
        return false;
    }

    // 閉包テーブルがあるか否か
    protected boolean isClosureTable() {
        return true;
    }

    // 入力フィールドのCSSクラスの接尾辞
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

    // 引数として渡された項目がupdateContent属性で指定されていてBSを再読み込みさせなければならない必要があるか否かを判定
    public boolean needsReload(Model smodel, Modelitem mitem) {
        // The smodel parameter hides the field. With no item in updateContent there is no reload;
        // otherwise mitem reloads only when it is among the call sources JavaScriptManager finds.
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
        // Same rule as needsReload, but for items named by restrictparam.
        List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getModelitemOfRestrictparam(
                project, smodel));
        if (sitem_list.size() == 0) {
            return false;
        }

        Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel,
                action, sitem_list);
        return callsrc_sitem_set.contains(mitem.getName());
    }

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
        // A non-blank displaymodelgroup idref takes precedence over the model-based id.
        if (StringUtils.isNotBlank(dmg_idref)) {
            return JspPanelContentBase.createActionId(action, dmg_idref);
        }

        Model child_smodel = AppSchemaUtil.getStoreModel(pmodel);
        String child_modelid = child_smodel.getId();
        String parent_modelid = (action != null) ? action.getIdref() : "";
        // When the store model differs from the action's model, the id is built from the parent's
        // presentation model instead. child_smodel must not be null here.
        if (!child_modelid.equals(parent_modelid)) {
            // モデルが子モデルにすり変わっているので親のアクション名からの連想ではアクション名の算出が不正
            Model parent_pmodel = AppSchemaUtil.getModel(project, parent_modelid, "presentation");
            return JspPanelContentBase.createActionId(action, parent_pmodel.getId());
        }

        return JspPanelContentBase.createActionId(action, idref);
    }

    // 画面を再読み込みさせるコードの生成
    private void gReloadJavaScriptCode(StringBuilder code, String thisForm) {
        gReloadJavaScriptCode3(code, thisForm);
    }

    private void gReloadJavaScriptCode3(StringBuilder code, String thisForm) {
        code.append("buttonOff();doSubmitForm(").append(thisForm).append(", '', true);");

    }

    // pmodelの参照先モデルを取得する。参照先がlistモデルの場合は、さらにその参照先を返す
    protected Model getRefModel() {
        // Follows at most one extra hop. A list model is replaced by its own target when that is a
        // Model; otherwise the list model itself is returned.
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

        // The order is fixed as insert, update, copy. For example, insert and copy give
        // "item.jfcupdatetype == 'insert' || item.jfcupdatetype == 'copy'". Nothing is appended
        // when ditem has none of the three types, so the caller must cope with an empty condition.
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
