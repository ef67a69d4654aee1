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

public class MobileJspBodyGenerator_update extends MobileJspBodyGenerator_multi_base {

	protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_update.class.getName());
	protected Model smodel;
	JspBodyGeneratorDisplayitem_update jspgen_ditem;
//--------------------------------------------------------------------
// gJavaScript
//--------------------------------------------------------------------
	protected String gJavaScript_changeSelect(
		Modelitem[] citems, String id, String labelid,
		String inputtype, String functionName) {
		if (citems == null || citems.length == 0) return "";
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
		Map<String, Map<String, Map<String, Object>>> targetidMap =
			new TreeMap<String, Map<String, Map<String, Object>>>();
		boolean isContainer = false;
		String labelid2 = null;
		// Splits a row label at the position placeholder so the generated JavaScript can rebuild
		// it with a runtime pos. For example "a[${__position.count}]/@content" gives "a[" and
		// "]/@content". A placeholder at index 0 is not treated as a container.
		int ptr = (labelid != null) ? labelid.indexOf("${__position.count}") : -1;
		if (ptr > 0) {
			labelid2 = labelid.substring(ptr + "${__position.count}".length());
			labelid = labelid.substring(0, ptr);
			isContainer = true;
		}
		for (int i=0; i<citems.length; i++) {
			Modelitem citem = citems[i];
			Constraint[] constraints = AppSchemaUtil.getConstraint(citem); 
			if (constraints == null || constraints.length == 0) continue;
			for (int j=0; j<constraints.length; j++) {
				Constraint constraint = constraints[j];
				String ctype = constraint.getType();
				if (!"enabled".equals(ctype) && !"disabled".equals(ctype)) continue;
				// enabled / disabled
				boolean searchTextFlag = false;
				String citemname = citem.getName();
				Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
				if (s_citem != null) {
	                 String s_citem_type = s_citem.getType();
					if ("masterref".equals(s_citem_type)) {
						// OK
					} else if ("storeref".equals(s_citem_type)) {
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
						if (relation != null) {
							if ("search".equals(getRelationType(null, relation))) {
								searchTextFlag = true;
							} else {
								Object[] o = new Object[] { smodel.getId(), citemname };
								logger.error(rman.getValue("constraints.unsupport.storeref", o));
							}
							
						}
					}
				}

				// Child items get "[1]" after the parent part. Later code looks for "[1]" to
				// decide whether to match rows by pos.
				String targetid = id + "/";
				if (citemname.indexOf("/") > 0) {
					String p_citemname = AppSchemaUtil.getParentPart(citemname);
					String c_citemname = AppSchemaUtil.getChildPart(citemname);
					targetid += p_citemname + "[1]/" + c_citemname;
				} else {
					targetid += citemname;
				}
				String matchvalue = constraint.getValue();
				// A null match value is treated like an empty one. It is later written as '' in
				// the generated comparison.
				if (matchvalue == null || matchvalue.length() == 0) matchvalue = "";
				Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);
				// Keyed first by target and then by match value, both sorted. A later constraint
				// with the same target and value replaces the earlier entry's name, type and item.
				if (mvMap == null) mvMap = new TreeMap<String, Map<String, Object>>();
				Map<String, Object> valueMap = mvMap.get(matchvalue);
				if (valueMap == null) valueMap = new LinkedHashMap<String, Object>();
				valueMap.put("name", citemname);
				valueMap.put("type", ctype);
				if (searchTextFlag) valueMap.put("search", Boolean.TRUE);
				valueMap.put("item", citem);
				mvMap.put(matchvalue, valueMap);
				targetidMap.put(targetid, mvMap);
			}
		}
		// No enabled or disabled constraint means no function is generated.
		if (targetidMap.size() == 0) return "";
		//--------------------------------------------
		sb.append("function "); sb.append(functionName); sb.append("(f");
		if (isContainer) sb.append(", pos");
		sb.append(") {"); sb.cr();
		sb.forward();
		sb.append("var v;"); sb.cr(); sb.indent();
		sb.append("for (var i=0; i<f.length; i++) {"); sb.cr(); sb.forward();
		sb.append("var e = f.elements[i];"); sb.cr(); sb.indent();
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
		// Combos take the selected value. Other non-empty input types count only checked elements.
		// If several elements match, the last one read sets v.
		if ("combo".equals(inputtype)) {
			sb.append(") {");
		} else if (inputtype != null && inputtype.length() > 0) {
			sb.append(" && e.checked) {");
		} else {
			sb.append(") {");
		}
		sb.cr(); sb.forward();
		sb.append("v = e.value;"); sb.cr();
		sb.back(); sb.append("}"); sb.cr();
		sb.back(); sb.append("}"); sb.cr();
		//--------------------------------------------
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
				String[] en = gJavaScript_changeSelect_enabled(
					targetid, valueMap);
				String[] dn = gJavaScript_changeSelect_disabled(
					targetid, valueMap);
				if (en != null && en.length > 0) {
					for (int i=0; i<en.length; i++) {
						Set<String> vSet = cnt_en_map.get(en[i]);
						if (vSet == null) {
							vSet = new TreeSet<String>();
							cnt_en_map.put(en[i], vSet);
						}
						vSet.add(matchvalue);
					}
				}
				if (dn != null && dn.length > 0) {
					for (int i=0; i<dn.length; i++) {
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
					sb.indent(); sb.append("if (");
					for (int i=0; i<vArray.length; i++) {
						if (i > 0) sb.append(" || ");
						sb.append("v == ");
						if (vArray[i] != null && vArray[i].length() > 0) {
							// Values are inserted into the script unchanged, so they must already
							// be valid JavaScript expressions, such as quoted strings.
							sb.append(vArray[i]);
						} else {
							sb.append("''");
						}
					}
					sb.append(") {"); sb.cr(); sb.forward();
					sb.append(line); sb.cr(); sb.back();
					// 最初の時、elseの処理も実行する
					String nline = change_reverse(line);
					Set<String> nvSet = cnt_dn_map.get(nline);
					if (nvSet != null) {
						vSet.removeAll(nvSet);
						// This holds only when every value that triggers this statement also
						// triggers its reverse. For example, a single enabled constraint on 'X'
						// gives "if (v == 'X') {...} else {...}" and drops the separate disabled
						// block.
						if (vSet.size() == 0) {
							sb.indent(); sb.append("} else {"); sb.cr(); sb.forward();
							sb.append(nline); sb.cr(); sb.back();
							cnt_dn_map.remove(nline);
						}
					}
					sb.indent(); sb.append("}"); sb.cr();
			}
		}
		// Reverse statements not absorbed into an else run when v matches none of their values.
		if (cnt_dn_map.size() > 0) {
			Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
			while (it_cnt_dn_map.hasNext()) {
				Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
				String line = entry_cnt_dn_map.getKey();
				Set<String> vSet = entry_cnt_dn_map.getValue();
				String[] vArray = vSet.toArray(new String[0]);
				sb.indent(); sb.append("if (");
				sb.cr();
				for (int i=0; i<vArray.length; i++) {
					if (i > 0) sb.append(" && ");
					sb.append("v != ");
					if (vArray[i] != null && vArray[i].length() > 0) {
						sb.append(vArray[i]);
					} else {
						sb.append("''");
					}
				}
				sb.append(") {"); sb.cr(); sb.forward();
				sb.append(line); sb.cr(); sb.back();
				sb.append("}"); sb.cr();
			}
		}
		//--------------------------------------------
		sb.back(); sb.append("}"); sb.cr();
		//--------------------------------------------
		jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);
		return sb.toString();
	}
	
	/**
	 * Swaps every "true" and "false" in a generated statement, using "TRUE" as a placeholder so
	 * the first replacement is not undone by the second. For example "f.a.disabled = true;"
	 * becomes "f.a.disabled = false;". Any "TRUE" already in the input also ends up as "false".
	 */
	private String change_reverse(String line) {
		String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
		String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
		String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
		return ret;
	}
	
	protected String[] gJavaScript_changeSelect_enabled(
		String targetid, Map<String, Object> valueMap) {
			// Index 0 is used for "enabled" constraints and index 1 for "disabled" ones. Here a
			// matching enabled constraint clears disabled.
			String[] controlValue = new String[] { "false", "true" };
			return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
	}
	
	protected String[] gJavaScript_changeSelect_disabled(
		String targetid, Map<String, Object> valueMap) {
			// Reversed values give the statements to run when the match value is not selected.
			String[] controlValue = new String[] { "true", "false" };
			return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
	}
	
	protected String[] gJavaScript_changeSelect_enabled(
		String targetid, Map<String, Object> valueMap, String[] controlValue) {
		Modelitem item = (Modelitem)valueMap.get("item");
		String type = (String)valueMap.get("type");
		Boolean isSearchText = (Boolean)valueMap.get("search");
		List<String> l = new ArrayList<String>();
		// A search-type reference gets both its text field and its "btn_" button switched.
		if (isSearchText != null && isSearchText.booleanValue()) {
			String itemname = (String)valueMap.get("name");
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
			String value = "enabled".equals(type) ?
			   controlValue[0] : controlValue[1];
			if (!"masterref".equals(item.getType()) && !"storeref".equals(item.getType())) {
				// Multiple items disable every element whose name starts with the target id.
				if (item.getMultiple()) {
					StringBuilder sb = new StringBuilder();
					sb.append("for (var i=0; i<f.length; i++) {" + CR);
					sb.append("      var e = f.elements[i];" + CR);
					sb.append("      if (e.name != null && e.name.indexOf(\"" + convertJavaVariableString(targetid) + "\") == 0) {" + CR);
					sb.append("        e.disabled = " + value + ";" + CR);
					sb.append("      }" + CR);
					sb.append("    }");
					l.add(sb.toString());
				} else {
					if (targetid.indexOf("[1]") < 0) {
						l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value + ";");
					} else {
						// Splits "id/p[1]/c" into "id/p[" and "]/c" so the row number pos can be
						// put between them.
						String p_targetid = convertJavaVariableString(targetid.substring(0, targetid.indexOf("[")+1));
						String c_targetid = convertJavaVariableString(targetid.substring(targetid.indexOf("]")));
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
			} else {
				Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
				// A reference without a relation gets a JavaScript comment instead of a statement.
				if (rel == null) {
					l.add("// illegal statement. " + item.getName() + " has no relation.");
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("for (var i=0; i<f.length; i++) {" + CR);
					sb.append("      var e = f.elements[i];" + CR);
					sb.append("      if (e.name != null && e.name.indexOf(\"" + convertJavaVariableString(targetid) + "\") == 0) {" + CR);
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
	 * 参照ボタンを生成する上で必要となる情報を取得する。
	 * @param refmodel  参照先モデル
	 * @param pitem  参照元アイテム
	 * @param sb 編集用のバッファ
	 * @return  実行すべきジョブ名と、ref属性の値の列を配列として返す。
	 */
	protected String[] getRefbuttonName(Model refmodel, Modelitem pitem, StringBuilder sb) {
		String[] ret = new String[2];
		String actionname = null;
		String targetname = null;
		String restrictname = null;
		String type = null;
		IModelChoice[] imc = refmodel.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (!(imc[i] instanceof Modelitem)) continue;
				Modelitem sitem = (Modelitem)imc[i];
				type = sitem.getType();
				if (!"storeref".equals(type) && !"masterref".equals(type)) {
					continue;
				}
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
				if (relation == null) continue;
				restrictname = relation.getRestrict();
				if (restrictname != null && restrictname.equals(pitem.getName())) {
					targetname = sitem.getName();
					break;
				}
			}
		}
		// restrictname holds the last value checked, so this is true only after the loop has
		// broken with targetname set.
		if (restrictname != null && restrictname.equals(pitem.getName())) {
			if (action != null) {
				boolean isExistReferencelist = false;
				IActionChoice[] iac = action.getContent();
				if (iac != null) {
					refloop:
					for (int k=0; k<iac.length; k++) {
						if (iac[k] instanceof Referencelist) {
							isExistReferencelist = true;
							Referencelist rlist = (Referencelist)iac[k];
							Referenceitem[] ritems = rlist.getReferenceitem();
							if (ritems != null) {
								for (int l=0; l<ritems.length; l++) {
									if (targetname.equals(ritems[l].getName())) {
										actionname = ritems[l].getAction();
										break refloop;
									}
								}
							}
						}
					}
				}
				// When a referencelist exists but names no action, an error is logged. Without any
				// referencelist, condition models fall back to "Refresh".
				if (actionname == null || actionname.length() == 0) {
					if (isExistReferencelist) {
						Object[] o = new Object[] { refmodel.getId(), pitem.getName(),
							action.getId(), targetname };
						logger.error(rman.getValue("xsl.refbutton.actionname.null", o));
					} else {
						// refmodel.getType() must not be null here.
						if (refmodel.getType().equals("condition")){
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

//--------------------------------------------------------------------
// jBase
//--------------------------------------------------------------------
	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
		return createSelectName(ditem, mitem);
	}

	/**
	 * Writes nothing for this generator.
	 */
	protected void gSetAutoKey(String id, String pname,
		Modelitem mitem, Modelitem _pitem, Displayitem ditem,
		Control control, StringBuilder sb) {
	}

//--------------------------------------------------------------------
// Multiple
//--------------------------------------------------------------------
	protected String gMultipleBegin(String id, String name,
			String labelid, StringBuilder sb) {
		return gMultipleBegin(true, id, name, labelid, sb);
	}

	protected String gMultipleBegin(boolean isNeedsLabel, String id, String name,
			String labelid, StringBuilder sb) {
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${" + convertELId(id) +
			"."); 
		sb.append(convertELProperty(name)); sb.append("}\">");
		if (isNeedsLabel) {
			sb.append("<input"); sb.append(gAttrTag("type", "hidden"));
			sb.append(" name=\""); sb.append(labelid);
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
	/**
	 * The flag must match the one passed to gMultipleBegin so the line break pairs with the
	 * labelled rows.
	 */
	protected void gMultipleEnd(boolean isNeedsLabel, StringBuilder sb) {
		if (isNeedsLabel) sb.append("<br/>");
		sb.append("</c:forEach>");
	}

	protected String getProperValueOfSelect(String id, String name) {
		return getProperValueOfSelect(id, name, false);
	}
	protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {
		StringBuilder sb = new StringBuilder();
		// Inside a multiple loop the row variable "c" from gMultipleBegin is used.
		if (isMultipleFlag) {
			sb.append("c");
		} else {
			sb.append(convertELId(id)); sb.append(".");
			sb.append(convertELProperty(name));
		}
		sb.append(".content");
		return sb.toString();
	}

//--------------------------------------------------------------------
	protected boolean isOutputNewidMessageInPrimaryKey() {
		return false;
	}
//--------------------------------------------------------------------
// SearchContainer
//--------------------------------------------------------------------
	protected boolean isClosureTable() {
		return false;
	}
//--------------------------------------------------------------------
// Composite
//--------------------------------------------------------------------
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

	protected void gHiddenElementConsideringCompositeKey(String labelid, Modelitem sitem, StringBuilder sb0) {
		String sname = AppSchemaUtil.getChildPart(sitem.getName());
		PrimaryKey[] r_pkeys = null;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation != null) {
			Model rmodel = (Model)relation.getIdrefAsIRNode();
			r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
		}
		sb0.append("<input"); sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("value"));
		sb0.append( "<c:out value=\"");
		// With no relation or a single key, only sname.id is written. For three keys a, b and c
		// the value is "${s.id}", then the separator, then "${s.bJshpkey}", the separator again
		// and "${s.cJshpkey}".
		if (r_pkeys == null || r_pkeys.length == 1) {
			sb0.append("${");
			sb0.append(sname + ".id");
			sb0.append( "}");
		} else { // composite key
			for (int i=0; i<r_pkeys.length; i++) {
				PrimaryKey r_pkey = r_pkeys[i];
				sb0.append("${");
				if (i == 0) {
					sb0.append(sname + ".id");
				} else {
					sb0.append(sname); sb0.append(".");
					sb0.append(convertELProperty(r_pkey.getName()));
					sb0.append("Jshpkey");
				}
				sb0.append("}");
				if (i < r_pkeys.length-1) sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
		}
		sb0.append( "\"/>\"");
		sb0.append( "/>");
	}

//--------------------------------------------------------------------
	protected void setSendFormCode(String code) {
		jspgen_ditem.gSetSendFormCode(code);
	}
	
}
