package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2 {

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_update2.class.getName());

	protected String[] gJavaScript_changeSelect_enabled(
			String targetid, Map<String,Object> valueMap, String[] controlValue)
	{
		// item is dereferenced only outside the search-text branch, where it must be non-null.
		Modelitem item = (Modelitem)valueMap.get("item");
		String type = (String)valueMap.get("type");
		Boolean isSearchText = (Boolean)valueMap.get("search");
		List<String> l = new ArrayList<String>();

		// 検索用テキストの場合は、入力欄とボタンの両方を切り替える
		if (isSearchText != null && isSearchText){
			String itemname = (String)valueMap.get("name");
			String id = this.getMatchTarget();
			String vname = xslnman.getXslName(pmodel.getId(), itemname);
			String field = createNameAttributeValue_content(id, vname);
			String btn = "btn_" + createNameAttributeValue_id(id, vname);
			if ("enabled".equals(type)){
 				l.add("f." + field + ".disabled = " + controlValue[0] + ";");
  				l.add("f." + btn + ".disabled = " + controlValue[0] + ";");
  			} else if ("disabled".equals(type)){
  				l.add("f." + field + ".disabled = " + controlValue[1] + ";");
  				l.add("f." + btn + ".disabled = " + controlValue[0] + ";");
  			}
		} else {
			// Index 0 is used for "enabled" and index 1 for any other type.
			String value = ("enabled".equals(type)) ? controlValue[0] : controlValue[1];
			if ("masterref".equals(item.getType())
					|| "storeref".equals(item.getType())){
				// masterref or storeref
				Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
				if (rel == null){
					// A script comment is emitted instead of code, so the generated function still
					// parses.
					l.add("// illegal statement. " + item.getName() + " has no relation.");
				} else {
					StringBuilder sb = new StringBuilder();
					// This is a prefix match (indexOf == 0), so every element whose name starts
					// with the target is toggled, including all parts of a reference field.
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
				if (item.getMultiple()){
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
					// Only a target containing "[1]" is rewritten to a runtime position match. For
					// example, "a[1]/b" splits into the prefix "a[" and the suffix "]/b" before
					// conversion. The generated test is then e.name == "a[" + pos + "]/b", so it
					// relies on a script variable named pos.
					if (targetid.indexOf("[1]") < 0){
						l.add("f." + convertJavaVariableString(targetid)
								+ ".disabled = " + value + ";");
					} else {
						String p_targetid = convertJavaVariableString(
								targetid.substring(0, targetid.indexOf("[")+1));
						String c_targetid = convertJavaVariableString(
								targetid.substring(targetid.indexOf("]")));
						StringBuilder sb = new StringBuilder();
						sb.append("for (var i=0; i<f.length; i++) {" + CR);
						sb.append("      var e = f.elements[i];" + CR);
						sb.append("      if (e.name == \"" + p_targetid
								+ "\" + pos + \"" + c_targetid + "\") {" + CR);
						sb.append("        e.disabled = " + value + ";" + CR);
						sb.append("      }" + CR);
						sb.append("    }");
						l.add(sb.toString());
					}
				}
			}
		}
		return (String[])l.toArray(new String[0]);
	}

	/**
	 * referencebutton で用いる名前の取得
	 * @param refmodel		対象の reference model
	 * @param pitem		参照している元テーブルの図式上の item 要素
	 * @return	Refresh 等スクリプトの名前と referencebutton の名前(引数用の)を返す
	 */
	protected String[] getRefbuttonName(Model refmodel, Modelitem pitem){
		String[] ret = new String[2];
		String actionname = null;
		String targetname = null;
		String restrictname = null;
		String type = null;
		IModelChoice[] imc = refmodel.getContent();
		if (imc != null){
			for (int i=0; i<imc.length; i++){
				if (imc[i] instanceof Modelitem){
					Modelitem sitem = (Modelitem)imc[i];
					type = sitem.getType();
					if ("storeref".equals(type) || "masterref".equals(type)){
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
						if (relation != null){
							restrictname = relation.getRestrict();
							if (restrictname != null && restrictname.equals(pitem.getName())){
								targetname = sitem.getName();
								break;
							}
						}
					}
				}
			}
			// This is true only when the loop above broke on a match, so targetname is non-null
			// below.
			if (restrictname != null && restrictname.equals(pitem.getName())){
				if (action != null){
					boolean isExistReferencelist = false;
					IActionChoice[] iac = action.getContent();
					if (iac != null){
						// The labelled break leaves both loops at the first reference item whose
						// name equals targetname.
						searchList:
						for (int k=0; k<iac.length; k++){
							if (iac[k] instanceof Referencelist){
								isExistReferencelist = true;
								Referencelist rlist = (Referencelist)iac[k];
								Referenceitem[] ritems = rlist.getReferenceitem();
								if (ritems != null){
									for (int l=0; l<ritems.length; l++){
										if (targetname.equals(ritems[l].getName())){
											actionname = ritems[l].getAction();
											break searchList;
										}
									}
								}
							}
						}
					}
					// With no action name, a Referencelist that exists but lacks this item is
					// logged as an error and the name stays null. Only when no Referencelist
					// exists at all does a "condition" model default to "Refresh". This requires
					// refmodel.getType() to be non-null.
					if (actionname == null || actionname.length() == 0){
						if (isExistReferencelist){
							Object[] o = {
								refmodel.getId(),
								pitem.getName(),
								action.getId(),
								targetname
							};
							logger.error(rman.getValue("xsl.refbutton.actionname.null", o));
						} else {
							if (refmodel.getType().equals("condition")){
								actionname = "Refresh"; // default value in subModel
							}
						}
					}
				}
			}
		}
		// Either element may be null when no matching relation or action is found.
		ret[0] = actionname;
		ret[1] = targetname;
		return ret;
	}


	protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem,
			Displayitem ditem, Control control, StringBuilder sb) {
	}


	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
		return createSelectName(ditem, mitem);
	}


	protected String gMultipleBegin(Displayitem ditem, String id, String name,
			String labelid, StringBuilder sb){
		return gMultipleBegin(true, ditem, id, name, labelid, sb);
	}

	/**
	 * 複数値項目の繰り返しを開始する
	 * @return	ラベルを出力した場合は content 用の名前、それ以外は labelid
	 */
	protected String gMultipleBegin(boolean isNeedsLabel, Displayitem ditem, String id, String name,
			String labelid, StringBuilder sb)
	{
		// This opens a div and a c:forEach that only gMultipleEnd closes, so the two calls must be
		// paired.
		sb.append("<div");
		sb.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false) + " multiple"));
		sb.append(">");
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${" + convertELId(id) + ".");
		sb.append(convertELProperty(name));
		sb.append("}\">");
		if (isNeedsLabel){
			sb.append("<input");
			sb.append(gAttrTag("type", "hidden"));
			sb.append(" name=\"");
			sb.append(labelid);
			// The hidden input is named labelid[${__pos.count}]/@id, and the returned name ends in
			// /@content. __pos.count is JSTL's 1-based loop counter, so each repeated value gets
			// its own index.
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

	protected void gMultipleEnd(StringBuilder sb){
		gMultipleEnd(true, sb);
	}

	protected void gMultipleEnd(boolean isNeedsLabel, StringBuilder sb){
		if (isNeedsLabel){
			sb.append("<c:if test=\"${__pos} &gt; 0\"><br/></c:if>");
		}
		sb.append("</c:forEach>");
		sb.append("</div>");
	}


	protected String getProperValueOfSelect(String id, String name){
		return getProperValueOfSelect(id, name, false);
	}
	protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag){
		StringBuilder sb = new StringBuilder();
		// With the multiple flag, this refers to the loop variable c declared by gMultipleBegin's
		// forEach. It is only valid inside that loop.
		if (isMultipleFlag){
			sb.append("c");
		} else {
			sb.append(convertELId(id));
			sb.append(".");
			sb.append(convertELProperty(name));
		}
		sb.append(".content");
		return sb.toString();
	}

	protected boolean isOutputNewidMessageInPrimaryKey(){
		return false;
	}

	protected boolean isClosureTable(){
		return true;
	}

	protected String getInputFieldClassSuffix() {
		return "";
	}

	protected boolean isAvailableColumnSizeCheck() {
		return true;
	}

	protected String getSpanClassForCheckItem(){
		return null;
	}
	protected String getSpanClassForRadioItem(){
		return null;
	}

	protected void gHiddenElementConsideringCompositeKey(
			String labelid, Modelitem sitem, StringBuilder sb0) {
		String sname = AppSchemaUtil.getChildPart(sitem.getName());
		PrimaryKey[] r_pkeys = null;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation != null) {
			Model rmodel = (Model)relation.getIdrefAsIRNode();
			r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
		}

		sb0.append("<input");
		sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("value"));
		sb0.append("<c:out");
		sb0.append(" value=\"");
		// A composite key joins every key with PKEY_SEPARATOR. The first key comes from sname.id
		// and the others from the property plus "Jshpkey". For example, keys k1,k2,k3 give
		// ${s.id}SEP${s.k2Jshpkey}SEP${s.k3Jshpkey}. With one key or no relation, only ${s.id} is
		// written.
		if (r_pkeys != null && r_pkeys.length > 1) {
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
				if (i < r_pkeys.length-1) {
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				}
			}
		} else {
			sb0.append("${");
			sb0.append(sname + ".id");
			sb0.append("}");
		}
		sb0.append("\"/>\"");
		sb0.append("/>");
	}

	protected void setSendFormCode(String code) {
		jspgen_ditem.gSetSendFormCode(code);
		return;
	}
}
