package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the JavaScript for clearing form fields and for switching the
 * enabled or disabled state of controls when a select value changes.
 */
public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2 {

    protected Logger logger = LogManager.getLogger(JspBodyGenerator_update2.class.getName());


    /**
     * Model searched by item name to find whether a constrained item is a storeref or masterref.
     */
    protected Model   smodel;


    // JavaScript clear function
    protected String gJavaScript_doClear(String id
                                       , String type
                                       , String functionName
                                       , String content
                                       , List<String> refList)
    {
        TabBuffer sb = new TabBuffer();
        gJavaScript_doClearWithoutReturn(sb, id, type, functionName, content, refList);
        sb.indent();
        sb.append("return changeelem;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        return sb.toString();
    }


    /**
     * Leaves the function open; the caller must append the closing brace, as gJavaScript_doClear
     * does after adding the return.
     */
    protected void gJavaScript_doClearWithoutReturn(TabBuffer sb
                                                  , String id
                                                  , String type
                                                  , String functionName
                                                  , String content
                                                  , List<String> refList)
    {
        // When true, the generated function also takes a parameter i.
        boolean isInContainerFlag = gJavaScript_doClear_inContainer();
        sb.setIndentSize(4);
        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        if (isInContainerFlag) {
            sb.append(", i");
        }
        sb.append(", clearRelatedItem) {");
        sb.cr();
        sb.forward();
        sb.append("var elem, changeelem = null;");
        sb.cr();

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
            // Radio buttons match the exact name, while checkboxes match any name beginning with
            // id. For example, id "opt" matches "opt" and "opt2".
            if ("radio".equals(type)) {
                sb.append(" == s");
            } else if ("checkbox".equals(type)) {
                sb.append(".indexOf(s) == 0");
            }
            sb.append(") {");
            sb.cr();
            sb.forward();
            if ("radio".equals(type)) {
                sb.append("dijit.byId(elem.id).set(\"checked\", false);");
            } else {
                // Records the last checked box before unchecking, so the caller gets back an
                // element whose value changed.
                sb.append("if (elem.checked) changeelem = elem;");
                sb.cr();
                sb.indent();
                sb.append("elem.checked = false;");
            }
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

        } else if ("search".equals(type)) {
            sb.indent();
            sb.append("elem = f.elements[\""+id+"\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) { changeelem = elem; elem.value = \"\"; }");
            sb.cr();
            sb.indent();
            sb.append("elem = f.elements[\""+content+"\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");
            sb.cr();

            sb.indent();
            sb.append("require([\"dijit/registry\"], function(registry) {");
            sb.cr();
            sb.forward();
            sb.indent();
            sb.append("var widget = registry.byId(\"" + content + "_displayed\");");
            sb.cr();
            sb.indent();
            sb.append("if (widget) {");
            sb.cr();
            sb.forward();
            sb.indent();
            // Resetting the widget's last reported value together with its text keeps the cleared
            // display field from reporting the old value again.
            sb.append("widget.set(\"_lastValueReported\", \"\");");
            sb.cr();
            sb.indent();
            sb.append("widget.textbox.value = \"\";");
            sb.cr();
            sb.back();
            sb.indent();
            sb.append("}");
            sb.cr();
            sb.indent();
            sb.append("widget = registry.byId(\"" + id + "\");");
            sb.cr();
            sb.indent();
            sb.append("if (widget) {");
            sb.cr();
            sb.forward();
            sb.indent();
            // onChange is switched off around the set, so clearing the value does not fire the
            // widget's change handler. It is switched back on afterwards.
            sb.append("widget.set(\"_onChangeActive\", false);");
            sb.cr();
            sb.indent();
            sb.append("widget.set(\"value\", \"\");");
            sb.cr();
            sb.indent();
            sb.append("widget.set(\"_onChangeActive\", true);");
            sb.cr();
            sb.back();
            sb.indent();
            sb.append("}");
            sb.cr();
            sb.indent();
            sb.append("widget = registry.byId(\"" + content + "\");");
            sb.cr();
            sb.indent();
            sb.append("if (widget) {");
            sb.cr();
            sb.forward();
            sb.indent();
            sb.append("widget.set(\"value\", \"\");");
            sb.cr();
            sb.back();
            sb.indent();
            sb.append("}");
            sb.cr();
            sb.back();
            sb.indent();
            sb.append("});");
            sb.cr();
        } else {
            sb.indent();
            sb.append(
                "elem = f.elements[\"" + id + "\"];"
            );
            sb.cr();

            sb.indent();
            sb.append(
                "if (elem) { changeelem = elem; }"
            );
            sb.cr();

            sb.indent();
            sb.append("require([\"dijit/registry\"], function(registry) {");
            sb.cr();
            sb.indent();
            sb.append("  var widget = registry.byId(\""); sb.append(id); sb.append("\");"); sb.cr();
            sb.indent();
            sb.append("  if (widget) {"); sb.cr();
            sb.indent();
            sb.append("    widget.set(\"value\", \"\");"); sb.cr();
            sb.indent();
            sb.append("  }"); sb.cr();
            sb.indent();
            sb.append("});");
            sb.cr();
        }
        sb.cr();


        // clear related items
        if (refList != null && refList.size() > 0) {
            sb.indent();
            // In JavaScript, == null is also true for undefined. A caller that omits
            // clearRelatedItem therefore clears the related items as well.
            sb.append("if (clearRelatedItem == null) {");
            sb.cr();

            if (refList.size() > 0) {
                sb.forward();
            }
            Iterator<String> it = refList.iterator();
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();
                sb.indent();
                sb.append(
                    functionName_clearHtmlValue
                );
                sb.append(
                    "(f,"
                );
                sb.cr();
                // Each related item is cleared as text in the node "content_<id>" and as the value
                // of the form element "<id>".
                sb.indent();
                sb.append(
                    "    \"content_" + _id + "\","
                );
                sb.cr();
                sb.indent();
                sb.append(
                    "    \"" + _id + "\");"
                );
                sb.cr();

            }

            // clearHtmlValue is shared by every clear function, so it is registered with jsman
            // only once.
            if (! jsman.checkForDuplicateJavaScriptFunction(
                    functionName_clearHtmlValue
                  )
            ) {
                jsman.addJavaScriptFunctionCode(
                    functionName_clearHtmlValue
                  , gJavaScript_clearHtmlValue(
                        functionName_clearHtmlValue
                    )
                );
            }

            if (refList.size() > 0) {
                sb.back();
            } else {
                sb.indent();
            }
            sb.append("}");
            sb.cr();
        }
    }


    /**
     * Override to return true when the cleared field sits inside a repeated container.
     */
    protected boolean gJavaScript_doClear_inContainer() {
        return false;
    }


    /**
     * Generates the shared helper. Either key may be empty, in which case that part is skipped. A
     * node without a child gets an empty text node instead, and any error from appending it is
     * ignored.
     */
    protected String gJavaScript_clearHtmlValue(String functionName) {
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
        // The text of the comment written into the generated JavaScript comes from the resource
        // manager.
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
        sb.append("try {");
        sb.cr();
        sb.forward();
        sb.append("htmlnode.appendChild(document.createTextNode(''));");
        sb.cr();
        sb.back();
        sb.append("} catch (e) {");
        sb.cr();
        sb.indent();
        sb.append("}");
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




    protected String gJavaScript_changeSelect(Modelitem[] citems
                                            , String id
                                            , String labelid
                                            , String inputtype
                                            , String functionName) {
    	// Returns an empty string for null or empty input, so callers get no function.
    	if (citems == null || citems.length == 0) return "";
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // key: targetid -> Map
        // Map : key -> matchvalue -> ValueMap
        // ValueMap : 保持するデータは以下の2種類 (D: DM, W: DM + Search flag)
        //  D / W "name" , appschema modelitem name (private)
        //  D / W "type" , constraint type
        //  W "search"   , Boolean (if item is Search)
        //  D / W "item" , Modelitem
        Map<String, Map<String, Map<String, Object>>> targetidMap
            = new TreeMap<String, Map<String, Map<String, Object>>>();

        // when table in container
        boolean isContainer = false;
        String labelid2 = null;
        {
            // A label containing "${__position.count}" belongs to a repeated table row. It is
            // split around the placeholder so the JavaScript can rebuild the name from the row
            // position. For example, "rows${__position.count}.kind" gives labelid "rows" and
            // labelid2 ".kind". A placeholder at index 0 is not treated as a container.
            int ptr = labelid != null ? labelid.indexOf("${__position.count}") : -1;
            if (ptr > 0) {
                labelid2 = labelid.substring(ptr + "${__position.count}".length());
                labelid = labelid.substring(0, ptr);
                isContainer = true;
            }
        }

        for (int i=0; i<citems.length; i++) {
            Modelitem citem = citems[i];
            Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
            if (constraints == null || constraints.length == 0) {
                continue;
            }
            for (int j=0; j<constraints.length; j++) {
                Constraint constraint = constraints[j];
                String ctype = constraint.getType();
                if ("enabled".equals(ctype) || "disabled".equals(ctype)) {
                    // storeref対応 storeref == Search
                    boolean searchTextFlag = false;
                    {
                        String citemname = citem.getName();
                        Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
                        // Only storeref items change anything here. A search relation marks the
                        // entry as search; other relation types are logged as unsupported, but the
                        // constraint is still processed.
                        if (s_citem != null) {
                            String s_citem_type = s_citem.getType();
                            if ("masterref".equals(s_citem_type)) {
                                // masterref items are not handled here
                            } else if ("storeref".equals(s_citem_type)) {
                                //Search
                                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
                                if (relation != null) {
                                    String searchType = getRelationType(null, relation);
                                    if ("search".equals(searchType)) {
                                        searchTextFlag = true;
                                    } else {
                                        Object[] o = {smodel.getId(), citemname};
                                        logger.error(rman.getValue("constraints.unsupport.storeref", o));
                                    }
                                }
                            }
                        }
                    }

                    // Builds the key that identifies the controlled field. For example, with id
                    // "form", "qty" gives "form/qty" and "detail/qty" gives "form/detail[1]/qty".
                    // A name starting with "/" is not split.
                    String targetid = id + "/";
                    String citemname =  citem.getName();
                    int  pos = citemname.indexOf("/");
                    if (pos > 0) {
                        String p_citemname = AppSchemaUtil.getParentPart(citemname);
                        String c_citemname = AppSchemaUtil.getChildPart(citemname);
                        // テーブルの場合は常に [1] 追加
                        targetid += p_citemname + "[1]/" + c_citemname;

                    } else {
                        targetid += citemname;
                    }
                    String matchvalue = constraint.getValue();
                    // A missing value becomes "" because TreeMap with natural ordering rejects
                    // null keys. The empty key is later written as ''.
                    if (matchvalue == null || matchvalue.length() == 0) {
                        matchvalue = "";
                    }
                    Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);
                    if (mvMap == null) {
                        mvMap = new TreeMap<String, Map<String, Object>>();
                    }
                    // Constraints with the same target and match value share one valueMap. A later
                    // one overwrites name, type and item, while a "search" flag that was set
                    // earlier stays.
                    Map<String, Object> valueMap = mvMap.get(matchvalue);
                    if (valueMap == null) {
                        valueMap = new LinkedHashMap<String, Object>();
                    }

                    /// make valuemap
                    valueMap.put("name", citemname);
                    valueMap.put("type", ctype);
                    // searchText 情報を追加
                    if (searchTextFlag) {
                        valueMap.put("search", Boolean.TRUE);
                    }
                    valueMap.put("item", citem);

                    // store
                    mvMap.put(matchvalue, valueMap);
                    targetidMap.put(targetid, mvMap);
                }
            }
        }

        // Without any enabled or disabled constraint, no function is produced and nothing is
        // registered with jsman.
        if (targetidMap.size() == 0) {
            return "";
        }


        // make Java Script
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

        // For a combo or an empty input type, the name alone picks the element. Other types also
        // require e.checked, so v takes the checked option's value. If nothing matches, v stays
        // undefined; if several match, the last one wins.
        if ("combo".equals(inputtype)) {
            sb.append(") {");
        } else if (inputtype == null || inputtype.length() <= 0) {
            sb.append(") {");
        } else {
            sb.append(" && e.checked) {");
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


        // Keyed by the generated JavaScript statement, so identical statements from different
        // targets or values merge into one if. TreeMap and TreeSet keep the output order stable
        // between runs.
        Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
        Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();

        {
            Iterator<Map.Entry<String, Map<String, Map<String, Object>>>>
            it = targetidMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap
                    = it.next();

                String targetid = entry_targetidMap.getKey();
                Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();

                {
                    Iterator<Map.Entry<String, Map<String, Object>>>
                    it2 = mvMap.entrySet().iterator();
                    while (it2.hasNext()) {
                        Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
                        String matchvalue = entry_mvMap.getKey();
                        Map<String, Object> valueMap = entry_mvMap.getValue();

                        String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
                        String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);
                        if (en != null && en.length > 0) {
                            for (int i=0; i<en.length; i++) {
                                //文字列の式とvalue値でMap化
                                Set<String> vSet = cnt_en_map.get(en[i]);
                                if (vSet == null) {
                                    vSet = new TreeSet<String>();
                                    cnt_en_map.put(en[i], vSet);
                                }
                                vSet.add(matchvalue);
                            }
                        }
                        if (dn != null && dn.length > 0) {
                            //文字列の式とvalue値でMap化
                            for (int i=0; i<dn.length; i++) {
                                Set<String> vSet = cnt_dn_map.get(dn[i]);
                                if (vSet == null) {
                                    vSet = new TreeSet<String>();
                                    cnt_dn_map.put(dn[i], vSet);
                                }
                                vSet.add(matchvalue);
                            }
                        }
                    }   // end mvMap iterator
                }   // end block
            }   // end targetidMap iterator
        }   // end block

        if (cnt_en_map.size() > 0) {
            Iterator<Map.Entry<String, Set<String>>>
            it_cnt_en_map = cnt_en_map.entrySet().iterator();
            while (it_cnt_en_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();
                String line = entry_cnt_en_map.getKey();
                Set<String> vSet = entry_cnt_en_map.getValue();
                String[] vArray = vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                //複数のvalue値を展開
                for (int i=0; i<vArray.length; i++) {
                    if (i > 0) sb.append(" || ");
                    sb.append("v == ");
                    //空値のセット対応
                    if (vArray[i] == null || vArray[i].length() <= 0) {
                        sb.append("''");
                    } else {
                        sb.append(vArray[i]);
                    }
                }

                sb.append(") {");
                sb.cr();

                sb.forward();
                sb.append(line);
                sb.cr();
                sb.back();


                //逆の場合を探す
                String nline = change_reverse(line);
                Set<String> nvSet = cnt_dn_map.get(nline);
                if (nvSet != null) {
                    //値がすべて同じなら、elseで出力
                    vSet.removeAll(nvSet);
                    if (vSet.size() == 0) {
                        sb.indent();
                        sb.append("} else {");
                        sb.cr();
                        sb.forward();
                        sb.append(nline);
                        sb.cr();
                        sb.back();
                        //cnt_dn_mapから削除
                        cnt_dn_map.remove(nline);
                    }
                }
                sb.indent();
                sb.append("}");
                sb.cr();
            }   // End for
        }   // en_map >0

            if (cnt_dn_map.size() > 0) {
                Iterator<Map.Entry<String, Set<String>>>
                it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
                while (it_cnt_dn_map.hasNext()) {
                    Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
                    String line = entry_cnt_dn_map.getKey();
                    Set<String> vSet = entry_cnt_dn_map.getValue();
                    //複数文字列を1行にする
                    String[] vArray = vSet.toArray(new String[0]);

                    sb.indent();
                    sb.append("if (");
                    sb.cr();
                    //複数のvalue値を展開
                    for (int i=0; i<vArray.length; i++) {
                        // Disabled-side statements run only when v equals none of the collected
                        // values.
                        if (i > 0) sb.append(" && ");

                        sb.append("v != ");

                        //空値のセット対応
                        if (vArray[i] == null || vArray[i].length() <= 0) {
                            sb.append("''");
                        } else {
                            sb.append(vArray[i]);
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
                }   // End for
        }   // End if dn > 0

        sb.back();
        sb.append("}");
        sb.cr();

        // Registers the function only after the body has been built, together with the label parts
        // needed to call it.
        jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);
        return sb.toString();
    }



    /**
     * Swaps every "true" and "false" in a generated line by way of the placeholder "TRUE".
     * Replacing one word directly with the other would leave all of them the same. For example,
     * "w.set('disabled', true);" becomes "w.set('disabled', false);". Any "TRUE" already in the
     * line also comes out as "false".
     */
    private String change_reverse(String line) {
        String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
        String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
        String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
        return ret;
    }


    protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap) {
        String[] controlValue = {"false", "true"};
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }


    protected String[] gJavaScript_changeSelect_disabled(String targetid, Map<String, Object> valueMap) {
        // The disabled case reuses the same three-argument generator with the control pair
        // reversed. For the same valueMap it therefore yields the boolean opposite of the enabled
        // case.
        String[] controlValue = {"true", "false"};
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }


}
