package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * JspBodyGenerator_updateList is the class to generate DisplayType.<br />
 *
 */
public class JspBodyGenerator_updateList extends JspBodyGenerator_showList {

    /** logger. */
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList.class.getName());

    /** application schema model. */
    protected Model smodel;

    /**
     * JavaScript関数名を決定する([action]ボタン／リンク用）.
     * @param ditem displayitem
     * @return JavaScript関数名
     */
    protected String createJsFunctionName_actionParam(Displayitem ditem) {
        // Delegates so that subclasses can change function naming in one place.
        return JavaScriptManager.createJsFunctionName_actionParam(ditem);
    }

    /**
     * 指定項目のクリア用JavaScriptを生成する.
     * @param id FORM連携
     * @param type タイプ( radio/checkbox/search/... )
     * @param functionName JavaScript関数名
     * @return JavaScriptコード
     */
    protected String gJavaScript_doClear(String id, String type, String functionName) {
        // Used when there is no content ID and no reference list, so only the item itself is
        // cleared.
        return gJavaScript_doClear(id, type, functionName, null, null);
    }

    /**
     * 指定項目のクリア用JavaScriptを生成する.
     * @param id FORM連携
     * @param type タイプ( radio/checkbox/search/... )
     * @param functionName JavaScript関数名
     * @param content contentID
     * @param refList マスタ参照項目リスト
     * @return JavaScriptコード
     */
    protected String gJavaScript_doClear(String id, String type, String functionName, String content,
            List<String> refList) {
        // The generated function always takes (f, index) so the placeholder substitution at 189
        // has an index to refer to.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(4);

        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        // 入れ子表現
        sb.append(", index");
        sb.append(") {");
        sb.cr();
        sb.forward();
        sb.append("var elem;");
        sb.cr();
        // Radio and checkbox clear by unchecking matching elements.
        if ("radio".equals(type) || "checkbox".equals(type)) {
            sb.indent();
            sb.append("var s = \"" + id + "\";");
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
            } else if ("checkbox".equals(type)) {
                // Checkboxes are matched by name prefix, so every element whose name starts with
                // id is unchecked. Radios must match the name exactly.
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
        } else if ("search".equals(type)) {
            // A search item clears its id field, its content field, and the element with id
            // content + "_displayed".
            sb.indent();
            sb.append("elem = f.elements[\"" + id + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");

            sb.cr();
            sb.indent();
            sb.append("elem = f.elements[\"" + content + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");

            sb.cr();
            sb.indent();
            sb.append("elem = document.getElementById(\"" + content + "_displayed\");");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");
            sb.cr();
        } else {
            //  タイプが未指定の場合(テキスト系の想定)
            sb.indent();
            // Other types are cleared through the dijit widget registered under id, and nothing
            // happens if no such widget exists.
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

        if (refList != null) {
            // マスタ項目のHTML側の値もクリアする
            Iterator<String> it = refList.iterator();
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();

                // Each reference id X produces clearHtmlValue(f, "content_X", "X"), which clears
                // both the displayed text and the input.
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
            // clearHtmlValue
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
                jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue,
                        gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
            }
        }

        sb.back();
        sb.append("}");
        sb.cr();

        String line = sb.toString();

        // ${__position.count} を index 引数に置き換える
        String result = line.replaceAll("\\$\\{__position.count\\}", "\" + index + \"");

        return result;
    }

    /**
     * JavaScriptのclear関数をコンテナ内で呼び出すかどうかを返す.
     * @return 常にfalse
     */
    protected boolean gJavaScript_doClear_inContainer() {
        return false;
    }


    /**
     * マスタ参照項目のHTML側値クリア処理.
     * @param functionName JavaScript関数名
     * @return JavaScriptコード
     */
    protected String gJavaScript_clearHtmlValue(String functionName) {
        // Both keys are optional in the generated function. A missing element is skipped, and a
        // node without a text child gets an empty one appended.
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

        return sb.toString();
    }

    /**
     * 画面連携のJavaScriptコードを作成する.
     * @param citems Modelitem[]
     * @param id FORM連携
     * @param labelid labelid
     * @param inputtype inputtype
     * @param functionName JavaScript関数名
     * @return JavaScriptコード
     */
    protected String gJavaScript_changeSelect(Modelitem[] citems, String id, String labelid, String inputtype,
            String functionName) {

        // With no items there is no function to generate, and the empty string tells the caller
        // so.
        if ((citems == null) || (citems.length == 0)) {
            return "";
        }
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // JavaScript対象の選択リストを作成する
        // <対象id, <検索条件, <name/type/search/item, 値>>>
        Map<String, Map<String, Map<String, Object>>> targetidMap = new TreeMap<String, Map<String, Map<String, Object>>>();

        // 対象ノード内の連携可能項目を集める
        boolean isContainer = false;
        String labelid2 = null;
        int ptr = -1;
        if (labelid != null) {
            ptr = labelid.indexOf("${__position.count}");
        }
        // The placeholder is treated as a container split only when it is not at position 0. For
        // example, "list/${__position.count}/sel" gives labelid "list/" and labelid2 "/sel".
        if (ptr > 0) {
            // ＊＊containerの場合＊＊
            // labelid を ${__position.count} の前後に分割する
            labelid2 = labelid.substring(ptr + "${__position.count}".length());
            labelid = labelid.substring(0, ptr);
            isContainer = true;
        }

        for (int i=0; i<citems.length; i++) {
            Modelitem citem = citems[i];
            Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
            if ((constraints == null) || (constraints.length == 0)) {
                continue;
            }
            for (int j=0; j<constraints.length; j++) {
                Constraint constraint = constraints[j];
                String ctype = constraint.getType();
                if ("enabled".equals(ctype) || "disabled".equals(ctype)) {
                    boolean searchTextFlag = false;
                    String citemname = citem.getName();
                    Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
                    // Only a storeref whose relation type is "search" is marked as search text.
                    // Any other storeref is logged as an error but is still registered below.
                    if (s_citem != null) {
                        String s_citem_type = s_citem.getType();
                        if ("storeref".equals(s_citem_type)) {
                            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
                            if (relation != null) {
                                String relation_type = getRelationType(null, relation);
                                if ("search".equals(relation_type)) {
                                    // searchテキストの場合は補足情報を付加する
                                    searchTextFlag = true;
                                } else {
                                    // search以外のstorerefは未対応
                                    Object[] o = {smodel.getId(), citemname};
                                    logger.error(rman.getValue("constraints.unsupport.storeref", o));
                                }
                            }
                        }
                    }
                    // targetidを決定する
                    String targetid = id + "/";
                    // A child item gets "[1]" after its parent part, for example "form/" +
                    // "rows/qty" becomes "form/rows[1]/qty". That marker is what 676 later uses to
                    // pick the per-row (pos) branch.
                    if (citemname.indexOf("/") > 0) {
                        String p_citemname = AppSchemaUtil.getParentPart(citemname);
                        String c_citemname = AppSchemaUtil.getChildPart(citemname);
                        targetid = targetid + p_citemname  + "[1]/" + c_citemname;
                    } else {
                        targetid = targetid + citemname;
                    }

                    // <対象id, <検索条件, <name/type/search/item, 値>>> に登録する
                    String matchvalue = constraint.getValue();
                    // A null or empty value is normalised to "" so it can be a TreeMap key.
                    // TreeMap with natural ordering rejects null keys.
                    if ((matchvalue == null) || (matchvalue.length() == 0)) {
                        matchvalue = "";
                    }
                    // A later constraint with the same targetid and value overwrites name, type
                    // and item in the same valueMap instead of adding a second entry.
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
                    // searchテキストの場合の判断フラグ
                    if (searchTextFlag) {
                        valueMap.put("search", Boolean.TRUE);
                    }
                    valueMap.put("item", citem);

                    mvMap.put(matchvalue, valueMap);
                    targetidMap.put(targetid, mvMap);
                }
            }
        }

        // Neither the function nor the jsman registration at 577 is produced when no item carries
        // an enabled or disabled constraint.
        if (targetidMap.size() == 0) {
            // 対象項目が無い
            return "";
        }

        // 制約対象項目をチェックするメソッドを作成する
        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        // pos is declared only for containers. Lines from 686 refer to pos, so they only work
        // inside a container function.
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
        // A combo compares the value of the element with that name. Any other non-empty inputtype
        // needs e.checked, so only the selected radio or checkbox counts. If several elements
        // match, v keeps the last one.
        if ("combo".equals(inputtype)) {
            sb.append(") {");
        } else if ((inputtype != null) && (inputtype.length() > 0)) {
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

        // targetidMapをループして、処理行ごとに条件値をグループ化する
        Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
        Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();
        Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it = targetidMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap =
                it.next();
            String targetid = entry_targetidMap.getKey();
            Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();
            Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
                String matchvalue = entry_mvMap.getKey();
                Map<String, Object> valueMap = entry_mvMap.getValue();

                String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
                String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);
                if ((en!=null) && (en.length>0)) {
                    for (int i=0; i<en.length; i++) {
                        // cnt_en_mapに追加
                        Set<String> vSet = cnt_en_map.get(en[i]);
                        if (vSet == null) {
                            vSet = new TreeSet<String>();
                            cnt_en_map.put(en[i], vSet);
                        }
                        vSet.add(matchvalue);
                    }
                }
                if ((dn!=null) && (dn.length>0)) {
                    for (int i=0; i<dn.length; i++) {
                        // cnt_dn_mapに追加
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

        if (cnt_en_map.size() > 0) {
            Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map = cnt_en_map.entrySet().iterator();
            while (it_cnt_en_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();
                String line = entry_cnt_en_map.getKey();
                Set<String> vSet = entry_cnt_en_map.getValue();
                String[] vArray = vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                for (int i=0; i<vArray.length; i++) {
                    if (i > 0) {
                        sb.append(" || ");
                    }
                    sb.append("v == ");
                    if ((vArray[i]!= null) && (vArray[i].length() > 0)) {
                        // Constraint values are pasted into the JS unquoted, so a value must
                        // already be a valid JS expression, such as a quoted literal. An empty
                        // value compares against ''. For example, {"'1'","'2'"} gives if (v == '1'
                        // || v == '2').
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

                // 反転した処理行がdisabled側に存在する場合はそのセットを抽出し、
                // 条件値が全て一致すればelse節としてまとめる
                String nline = change_reverse(line);
                Set<String> nvSet = cnt_dn_map.get(nline);
                if (nvSet != null) {
                    // マイナスする
                    vSet.removeAll(nvSet);
                    // The if/else form is used only when every value that triggers the enabled
                    // line also triggers the reversed line. The disabled entry is then dropped, so
                    // the loop at 540 does not emit it a second time.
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
            Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
            while (it_cnt_dn_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
                String line = entry_cnt_dn_map.getKey();
                Set<String> vSet = entry_cnt_dn_map.getValue();
                String[] vArray = vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                sb.cr();
                // A disabled line runs only when v matches none of its values. Values are joined
                // with && and emitted raw, in the same way as at 503.
                for (int i=0; i<vArray.length; i++) {
                    if (i > 0) {
                        sb.append(" && ");
                    }
                    sb.append("v != ");
                    if ((vArray[i]!= null) && (vArray[i].length() > 0)) {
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

        // jsmanの表を更新する
        jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);

        return sb.toString();
    }

    /**
     * Swaps every "true" and "false" in a generated line by going through the temporary token
     * "TRUE". Replacing "false" with "true" directly would make the two values indistinguishable
     * before the second swap. For example, "f.x.disabled = false;" becomes "f.x.disabled = true;".
     */
    private String change_reverse(String line) {
        String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
        String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
        String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
        return ret;
    }

    /**
     * enabled動作処理行リストを作成する.
     * @param targetid targetid
     * @param valueMap valueMap
     * @return enabled動作処理行リスト
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap) {
        // enabled は false/true の順
        String[] controlValue = new String[2];
        // For an "enabled" constraint this gives disabled = false when the value matches. The
        // disabled variant at 612 gives the reverse, true, for the non-matching case.
        controlValue[0] = "false";
        controlValue[1] = "true";

        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }
    /**
     * disabled動作処理行リストを作成する.
     * @param targetid targetid
     * @param valueMap valueMap
     * @return disabled動作処理行リスト
     */
    protected String[] gJavaScript_changeSelect_disabled(String targetid, Map<String, Object> valueMap) {
        // disabled は true/falseの順
        String[] controlValue = new String[2];
        controlValue[0] = "true";
        controlValue[1] = "false";

        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

    /**
     * enabled/disabled動作処理行リストを作成する.
     * @param targetid targetid
     * @param valueMap valueMap
     * @param controlValue [0]:enabled時使用, [1]:disabled時使用
     * @return enabled/disabled動作処理行リスト
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap, String[] controlValue) {
        // Reads the entries stored at 377 to 383. "search" is present only for search-text items.
        Modelitem item = (Modelitem)valueMap.get("item");
        String type = (String)valueMap.get("type");

        Boolean isSearchText = (Boolean)valueMap.get("search");

        List<String> l = new ArrayList<String>();
        if ((isSearchText != null) && isSearchText) {
            String itemname = (String)valueMap.get("name");

            String id = getMatchTarget();
            String vname = xslnman.getXslName(pmodel.getId(), itemname);
            String field = createNameAttributeValue_content(id, vname);
            String btn = "btn_"+createNameAttributeValue_id(id, vname);

            // A search text controls both its content field and its "btn_" button. Both names are
            // derived from the match target and the XSL name of the item.
            if ("enabled".equals(type)) {
                l.add("f."+field+".disabled = "+controlValue[0]+";");
                l.add("f."+btn+".disabled = "+controlValue[0]+";");
            } else if ("disabled".equals(type)) {
                l.add("f."+field+".disabled = "+controlValue[1]+";");
                l.add("f."+btn+".disabled = "+controlValue[0]+";");
            }
        } else {
            String value = "enabled".equals(type)? controlValue[0]: controlValue[1];
            // マスター参照／ストア参照の場合
            if (("masterref".equals(item.getType())) || ("storeref".equals(item.getType()))) {
                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
                // A missing relation produces a JS comment instead of a statement, so generation
                // continues and the page still parses.
                if (rel == null) {
                    // 紐付き項目がありえない。内部エラーとして、メッセージ抑止(コメントを出力するだけ)
                    l.add("// illegal statement. "+item.getName()+" has no relation.");
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {"+CR);
                    sb.append("      var e = f.elements[i];"+CR);
                    // Prefix match, so every element whose name starts with targetid, such as each
                    // part of a reference or multi-value item, is toggled together.
                    sb.append("      if (e.name != null && e.name.indexOf(\""+convertJavaVariableString(targetid)+"\") == 0) {"+CR);
                    sb.append("        e.disabled = "+value+";"+CR);
                    sb.append("      }"+CR);
                    sb.append("    }");
                    l.add(sb.toString());
                }
            } else if (item.getMultiple()) {
                // 複数値項目
                StringBuilder sb = new StringBuilder();
                sb.append("for (var i=0; i<f.length; i++) {"+CR);
                sb.append("      var e = f.elements[i];"+CR);
                sb.append("      if (e.name != null && e.name.indexOf(\""+convertJavaVariableString(targetid)+"\") == 0) {"+CR);
                sb.append("        e.disabled = "+value+";"+CR);
                sb.append("      }"+CR);
                sb.append("    }");
                l.add(sb.toString());
            } else {
                if (targetid.indexOf("[1]") < 0) {
                    l.add("f."+convertJavaVariableString(targetid)+".disabled = "+value+";");
                } else {
                    // containerの場合
                    String p_targetid = convertJavaVariableString(targetid.substring(0, targetid.indexOf("[")+1));
                    String c_targetid = convertJavaVariableString(targetid.substring(targetid.indexOf("]")));

                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {"+CR);
                    sb.append("      var e = f.elements[i];"+CR);
                    sb.append("      if (e.name == \""+p_targetid+"\" + pos + \""+c_targetid+"\") {"+CR);
                    sb.append("        e.disabled = "+value+";"+CR);
                    sb.append("      }"+CR);
                    sb.append("    }");
                    l.add(sb.toString());
                }
            }
        }

        return l.toArray(new String[0]);
    }

}
