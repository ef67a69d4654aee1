/*
 * Builds Java source text, as strings, for a controller that edits a list of records, extending
 * the list-display generator it inherits from. Each g-method appends lines indented with spaces or
 * a caller-supplied tab prefix, each ended by the inherited CR, and reads model metadata through
 * AppSchemaUtil using the inherited project. The emitted code tallies changed rows per kind and
 * builds a primary key string, either single or composite with PKEY_SEPARATOR between parts. Saved
 * list objects are read from appMap under an update-list key, falling back to the list-display
 * key, and the sort key name reuses the list-display status.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ControllerGenerator2_updateList
    extends ControllerGenerator2_showList
{
	/**
	 * Reports primary key entries whose model item cannot be found in the source model; generation
	 * continues after logging.
	 */
	protected Logger logger =
	    Logger.getLogger(ControllerGenerator2_updateList.class.getName());

	
	/**
	 * Emits two methods. The one-argument overload looks up the update_, delete_ and insert_ maps
	 * for the result model id in pageMap and substitutes an empty HashMap for any that is missing,
	 * so the four-argument overload never sees null. Example: updateMap keys A (no error), B
	 * (error) and C (no error, also in deleteMap), with deleteMap {C}, gives deletedatanum 1,
	 * errordatanum 1 and updatedatanum 1. Only A counts as an update, because C is deleted.
	 */
	protected String gCountCorrectdatanum(
		Action action, Model smodel, Model rmodel)
	{
		StringBuilder sb = new StringBuilder();
		String rid = rmodel.getId();
		// The package name becomes the prefix of the emitted Item class name used in the casts
		// below, as rpackagename + "Item".
		String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
		
		sb.append("    ");
		sb.append(
            "protected void countCorrectdatanum(ActionParameter p) {");
		sb.append(CR);
		
		sb.append("        ");
		// The model id is put inside the emitted string literal as it stands, so the key must
		// match the one the page stored under update_ plus that id.
		sb.append("Map updateMap = (Map)p.pageMap.get(\"update_" +
				rid + "\");");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("if (updateMap == null) {");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("updateMap = new HashMap();");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		sb.append("        ");
		sb.append("Map deleteMap = (Map)p.pageMap.get(\"delete_" +
				rid + "\");");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("if (deleteMap == null) {");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("deleteMap = new HashMap();");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		sb.append("        ");
		sb.append("Map insertMap = (Map)p.pageMap.get(\"insert_" +
				rid + "\");");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("if (insertMap == null) {");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("insertMap = new HashMap();");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		sb.append("        ");
		// Delegates so that the counting logic lives in one place and can be called directly with
		// maps the caller already holds.
		sb.append("countCorrectdatanum(p, deleteMap, updateMap, insertMap);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		
		sb.append("    ");
		sb.append(
            "protected void countCorrectdatanum(");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("ActionParameter p, Map deleteMap, Map updateMap, Map insertMap)");
		sb.append(CR);
		
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		
		sb.append("        ");
		// Deletions are counted by map size alone, with no error check, unlike the other counts.
		sb.append("int deletedatanum = deleteMap.size();");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("int updatedatanum = 0;");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("int insertdatanum = 0;");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("int copydatanum = 0;");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("int errordatanum = 0;");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("Iterator it = updateMap.entrySet().iterator();");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("while (it.hasNext()) {");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("Map.Entry entry = (Map.Entry)it.next();");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("String pkey = (String)entry.getKey();");
		sb.append(CR);
		
		sb.append("            ");
		sb.append(rpackagename + "Item item =");
		sb.append(CR);
		
		sb.append("                ");
		sb.append("(" + rpackagename + "Item)entry.getValue();");
		sb.append(CR);
		
		sb.append("            ");
		// Errors are tested first, so an erroneous row is counted as an error even when its key is
		// also being deleted.
		sb.append("if (item.sizeJfcerror() > 0) {");
		sb.append(CR);
		
		sb.append("                ");
		sb.append("errordatanum++;");
		sb.append(CR);
		
		sb.append("            ");
		// A row without errors counts as an update only when its key is absent from deleteMap, so
		// each deleted row is counted once, as a delete.
		sb.append("} else if (!deleteMap.containsKey(pkey)) {");
		sb.append(CR);
		
		sb.append("                ");
		sb.append("updatedatanum++;");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("it = insertMap.entrySet().iterator();");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("while (it.hasNext()) {");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("Map.Entry entry = (Map.Entry)it.next();");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("String pkey = (String)entry.getKey();");
		sb.append(CR);
		
		sb.append("            ");
		// Each insertMap value is a list of items, so one key can carry several new or copied
		// rows.
		sb.append("java.util.List list = (java.util.List)entry.getValue();");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("Iterator it2 = list.iterator();");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("while (it2.hasNext()) {");
		sb.append(CR);
		
		sb.append("                ");
		sb.append(rpackagename + "Item item =");
		sb.append(CR);
		
		sb.append("                    ");
		sb.append("(" + rpackagename + "Item)it2.next();");
		sb.append(CR);
		
		sb.append("                ");
		// Rows flagged for deletion are skipped before the error check, so a new row removed again
		// counts in no total.
		sb.append("if (item.getJfcdelete()) {");
		sb.append(CR);
		
		sb.append("                    ");
		sb.append("continue;");
		sb.append(CR);
		
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		
		sb.append("                ");
		sb.append("if (item.sizeJfcerror() > 0) {");
		sb.append(CR);
		
		sb.append("                    ");
		sb.append("errordatanum++;");
		sb.append(CR);
		
		sb.append("                ");
		// Calling equals on the literal keeps a null update type from throwing. Rows whose type is
		// neither insert nor copy are counted nowhere.
		sb.append("} else if (\"insert\".equals(item.getJfcupdatetype())) {");
		sb.append(CR);
		
		sb.append("                    ");
		sb.append("insertdatanum++;");
		sb.append(CR);
		
		sb.append("                ");
		sb.append("} else if (\"copy\".equals(item.getJfcupdatetype())) {");
		sb.append(CR);
		
		sb.append("                    ");
		sb.append("copydatanum++;");
		sb.append(CR);
		
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		sb.append("        ");
		// The five totals are exposed to the view as request attributes under these fixed names.
		sb.append("p.request.setAttribute(\"deletedatanum\", Integer.valueOf(deletedatanum));");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("p.request.setAttribute(\"updatedatanum\", Integer.valueOf(updatedatanum));");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("p.request.setAttribute(\"insertdatanum\", Integer.valueOf(insertdatanum));");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("p.request.setAttribute(\"copydatanum\", Integer.valueOf(copydatanum));");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("p.request.setAttribute(\"errordatanum\", Integer.valueOf(errordatanum));");
		sb.append(CR);
		
		
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		return sb.toString();
	}

	
	/**
	 * Pairs a primary key's own name with the model item found by its reference name.
	 * gDeclarePrimaryKeyForPModel groups these by that reference name.
	 */
	private class PrimaryKeyForPModelInfo
	{
		String name;
		Modelitem sitem;
	}
	
	
	/**
	 * Emits code, prefixed by basetab, that assigns to the variable named pkey_name a key string
	 * read from the object named instancename. The single-key path reads one field, and the other
	 * path concatenates one segment per referenced item.
	 */
	protected String gDeclarePrimaryKeyForPModel(
		Model smodel, Model rmodel, String pkey_name,
		String basetab, String instancename)
	{
		StringBuilder sb = new StringBuilder();
		
		
		//プライマリキー取得
		PrimaryKey[] pkeys =
			AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		
		// Exactly one key takes the simple path; every other case takes the composite path below.
		if (pkeys != null && pkeys.length == 1) {
			//プライマリキーが一つの場合
			
			String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
			
			Modelitem sitem = null;
			// The reference name wins when present and the key's own name is the fallback. The
			// composite branch follows the same rule.
			String __name = pkeys[0].getRefname();
			if (StringUtils.isBlank(__name)){
				__name = pkeys[0].getName();
			}
			sitem = AppSchemaUtil.getModelitem(__name, smodel);
			// A missing item is only logged. The null guard below then makes the key be treated as
			// a plain field.
			if (sitem == null) {
				Object[] o = {smodel.getId(), __name};
				logger.error(
					rman.getValue("value.null.pkey.modelitem", o));
			}
			
			// The null check comes first because isMasterFlag reads the item's type and would fail
			// on null.
			boolean isMasterFlag = sitem != null && isMasterFlag(sitem, smodel);
			
			if (isMasterFlag) {
				//masterの場合
				
				sb.append(basetab);
				// Master case: the emitted loop walks the repeated entries. Once pkey_name holds a
				// value, unchosen entries are skipped; otherwise the entry's id is assigned. There
				// is no break, so the value left is the id of the last entry that passed the test.
				sb.append(
					"for (int pkeycnt=0 ; pkeycnt < ");
				sb.append(instancename);
				sb.append(JavaSourceGenerator.sizeFullMethod(_name));
				sb.append("; pkeycnt++) {");
				sb.append(CR);
				
				sb.append(basetab + "    ");
				sb.append("if (" + pkey_name + " != null && " +
					instancename + ".");
				sb.append(JavaSourceGenerator.getterMethod(_name));
				sb.append("(pkeycnt).getChoose() == false) {");
				sb.append(CR);
				
				sb.append(basetab + "        ");
				sb.append("continue;");
				sb.append(CR);
				
				sb.append(basetab + "    ");
				sb.append("}");
				sb.append(CR);
				
				sb.append(basetab + "    ");
				sb.append(pkey_name + " = " +
					instancename + ".");
				sb.append(JavaSourceGenerator.getterMethod(_name));
				sb.append("(pkeycnt).getIdAsString();");
				sb.append(CR);
				
				sb.append(basetab);
				sb.append("}");
				sb.append(CR);
				sb.append(CR);
				
			} else {
				//masterでない場合
				
				sb.append(basetab);
				// Plain field: the emitted code takes the content of that single field.
				sb.append(pkey_name + " = ");
				sb.append(instancename);
				sb.append(getterFullMethod(_name));
				sb.append(".getContent();");
				sb.append(CR);
			}
			
		} else {
			//プライマリキーが２つ以上の場合
			
			sb.append(basetab);
			// The emitted fragment declares locals named sb and _appendflag. It can therefore
			// appear only once per scope, and only where those names are free.
			sb.append("StringBuilder sb = new StringBuilder();");
			sb.append(CR);
			
			sb.append(basetab);
			sb.append("boolean _appendflag;");
			sb.append(CR);
			
			
			
			//参照元の項目名ごとにプライマリキーをまとめ、
			//PKEY_SEPARATOR で連結したキー文字列を生成する
			
			Map<String, List<PrimaryKeyForPModelInfo>> pinfoMap =
				 new LinkedHashMap<String, List<PrimaryKeyForPModelInfo>>();
			
			// Keys are grouped by reference name in insertion order, so several keys pointing at
			// the same item share one segment. Keys whose item is missing are dropped and add no
			// segment.
			for (int i = 0; i < pkeys.length; i++) {
				
				String _pk_name = pkeys[i].getRefname();
				if (StringUtils.isBlank(_pk_name)){
					_pk_name = pkeys[i].getName();
				}
				
				Modelitem sitem = AppSchemaUtil.getModelitem(_pk_name, smodel);
				if (sitem == null) {
					Object[] o = {smodel.getId(), _pk_name};
					logger.error(
						rman.getValue("value.null.pkey.modelitem", o));
					
				} else {
					PrimaryKeyForPModelInfo pinfo =
						new PrimaryKeyForPModelInfo();
					// The key's own name is kept because the extra group members are read through
					// getters built from it plus _jshpkey.
					pinfo.name = pkeys[i].getName();
					pinfo.sitem = sitem;
					
					List<PrimaryKeyForPModelInfo> plist = pinfoMap.get(_pk_name);
					if (plist == null) {
						plist = new ArrayList<PrimaryKeyForPModelInfo>();
						pinfoMap.put(_pk_name, plist);
					}
					plist.add(pinfo);
				}
			}
			
			// count tracks the group position so that a separator goes between segments but not
			// after the last one. Three groups, for example, get separators after the first and
			// second.
			int count = 0;
			for (Map.Entry<String, List<PrimaryKeyForPModelInfo>> e :
				pinfoMap.entrySet())
			{
				String _pk_name = e.getKey();
				List<PrimaryKeyForPModelInfo> plist = e.getValue();
				// The first member's item stands for the group, since every member was filed under
				// the same reference name.
				PrimaryKeyForPModelInfo pinfo = plist.get(0);
				
				
				boolean isMasterFlag = isMasterFlag(pinfo.sitem, smodel);
				
				if (isMasterFlag) {
					
					// The emitted loop appends the first chosen entry and breaks with _appendflag
					// false. Example: for entries [unchosen, chosen], the flag is set at 0, entry
					// 1 is appended, and the flag is cleared. With all entries unchosen the flag
					// stays true and entry 0 is used. With no entries nothing is appended for this
					// group, though the separator still follows.
					sb.append(basetab);
					sb.append("_appendflag = false;");
					sb.append(CR);
					
					sb.append(basetab);
					sb.append("for (int pkeycnt=0 ; pkeycnt < ");
					sb.append(instancename);
					sb.append(JavaSourceGenerator.sizeFullMethod(_pk_name));
					sb.append("; pkeycnt++) {");
					sb.append(CR);
					
					//getChooseでfalseの場合
					
					sb.append(basetab + "    ");
					sb.append("if (" + instancename + ".");
					sb.append(JavaSourceGenerator.getterMethod(_pk_name));
					sb.append("(pkeycnt).getChoose() == false) {");
					sb.append(CR);
					
					sb.append(basetab + "        ");
					sb.append("_appendflag = true;");
					sb.append(CR);
					
					sb.append(basetab + "        ");
					sb.append("continue;");
					sb.append(CR);
					
					sb.append(basetab + "    ");
					sb.append("}");
					sb.append(CR);
					
					
					sb.append(basetab + "    ");
					sb.append(
						"sb.append(" + instancename + ".");
					sb.append(JavaSourceGenerator.getterMethod(_pk_name));
					sb.append("(pkeycnt).getIdAsString());");
					sb.append(CR);
					
					
					// The remaining group members are read from the same entry as strings, each
					// preceded by a separator, so their order follows the order of pkeys.
					if (plist.size() > 1) {
						for (int i = 1; i < plist.size(); i++) {
							sb.append(basetab + "    ");
							sb.append(
								"sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
							sb.append(CR);
							
							PrimaryKeyForPModelInfo _pinfo = plist.get(i);
							sb.append(basetab + "    ");
							sb.append("sb.append(");
							
							sb.append(JavaSourceGenerator.getterFullMethodAsObject(
								instancename + "." +
								JavaSourceGenerator.getterMethod(_pk_name) +
								"(pkeycnt)", _pinfo.name + "_jshpkey", "string"));
							sb.append(");");
							sb.append(CR);
						}
					}
					
					
					sb.append(basetab + "    ");
					sb.append("_appendflag = false;");
					sb.append(CR);
					
					sb.append(basetab + "    ");
					sb.append("break;");
					sb.append(CR);
					
					sb.append(basetab);
					sb.append("}");
					sb.append(CR);
					
					sb.append(basetab);
					// This fallback repeats the loop body for entry 0, so a group whose entries
					// are all unchosen still yields a segment.
					sb.append("if (_appendflag) {");
					sb.append(CR);
					
					sb.append(basetab + "    ");
					sb.append(
						"sb.append(" + instancename + ".");
					sb.append(JavaSourceGenerator.getterMethod(_pk_name));
					sb.append("(0).getIdAsString());");
					sb.append(CR);
					
					
					if (plist.size() > 1) {
						for (int i = 1; i < plist.size(); i++) {
							sb.append(basetab + "    ");
							sb.append(
								"sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
							sb.append(CR);
							
							PrimaryKeyForPModelInfo _pinfo = plist.get(i);
							sb.append(basetab + "    ");
							sb.append("sb.append(");
							
							sb.append(JavaSourceGenerator.getterFullMethodAsObject(
								instancename + "." +
								JavaSourceGenerator.getterMethod(_pk_name) +
								"(0)", _pinfo.name + "_jshpkey", "string"));
							sb.append(");");
							sb.append(CR);
						}
					}
					
					sb.append(basetab);
					sb.append("}");
					sb.append(CR);
					sb.append(CR);
					
				} else {
					//masterでない場合
					
					sb.append(basetab);
					// Non-master groups contribute the field content directly, with no loop.
					sb.append("sb.append(");
					sb.append(instancename);
					sb.append(getterFullMethod(_pk_name));
					sb.append(".getContent());");
					sb.append(CR);
				}
				
				
				if (count < pinfoMap.size() - 1) {
					sb.append(basetab);
					sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
					sb.append(CR);
				}
				
				count++;
			}
			
			// The joined text is assigned to the target variable only after every group has been
			// appended.
			sb.append(basetab);
			sb.append(
				pkey_name + " = sb.toString();");
			sb.append(CR);
		}
		
		return sb.toString();
	}
	
	
	/**
	 * Decides whether a key item is a selectable relation. A storeref item is followed to its
	 * related item, giving false if none is found, and that item's relation is checked. A
	 * masterref item checks its own relation. A null type is treated as string, which has no
	 * relation.
	 */
	private boolean isMasterFlag(Modelitem sitem, Model smodel) {
		
		String type = sitem.getType() == null ? "string" : sitem.getType(); 
		
		Relation relation = null;
		if ("storeref".equals(type)) {
			Modelitem _mitem =
				AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
					project, smodel.getId(), sitem);
			if (_mitem == null) {
				return false;
			}
			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
			
		} else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		}
		
		if (relation != null) {
			return true;
		}
		
		// This combo rule is checked after the relation test and applies to any item type, but
		// only when the source model is of type store.
		if ("combo".equals(sitem.getDualinputmethod()) &&
			"store".equals(smodel.getType()))
		{
			return true;
		}
		
		return false;
	}

	
	// プレゼンテーションの対象項目のうち、rmodel に含まれる項目名を抽出する
	private Set<String> createTargetitemset(Model smodel, Model rmodel) {
		
		Presentation[] presentation = AppSchemaUtil.getPresentation(project, action);
		HashSet<String> ditemnameset = new HashSet<String>();
		// Names from every presentation of the current action are pooled into a set used only for
		// lookup, so duplicates collapse.
		for (int i = 0; i < presentation.length; i++) {
			String[] targetitems = createTargetitems(presentation[i]);
			ditemnameset.addAll(Arrays.asList(targetitems));
		}
		
		//順序を維持する為にFormのmitemcontent順に回す
		LinkedHashSet<String> targetItemSet = new LinkedHashSet<String>();
		IModelChoice[] limc = rmodel.getContent();
		for (int i = 0; i < limc.length; i++) {
			// Only Modelitem entries of the result model are considered. Other content kinds and
			// presentation names absent from the model are left out.
			if (limc[i] instanceof Modelitem) {
				Modelitem lmitem = (Modelitem)limc[i];
				String name = lmitem.getName();
				
				if (ditemnameset.contains(name)) {
					targetItemSet.add(name);
				}
			} 
		}
		return targetItemSet;
	}
	
    
	/**
	 * Being static, this hides rather than overrides the list-display version. Calls compiled
	 * inside the superclass still resolve to its own key, while calls in this class get the
	 * update-list key.
	 */
	protected static String getPreserveId(String id)
	{
        return getUpdateListPreserveId(id);
	}
    
    
	/**
	 * Returns a quoted Java literal rather than a bare key: the id is escaped for a Java string
	 * and _updatelist_preserve is added before the closing quote.
	 */
	public static String getUpdateListPreserveId(String id)
	{
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_updatelist_preserve");
        sb.append("\"");
        return sb.toString();
	}


	/**
	 * Reads the saved object under the update-list key, then registers RemoveMapReleasable entries
	 * in pageMap for that key, for getStatus() and for getStatus()+"_pos". If nothing was found,
	 * it retries with the list-display key. The retry comes after the registrations, so the
	 * list-display key is not registered here.
	 */
	@Override
	protected void gGetPreserveObjectCode(StringBuilder sb, String tab,
		String classname, String varname, String id, boolean is_define_localvar)
	{
        sb.append(tab);
        // When is_define_localvar is true, the class name is prepended so the line declares the
        // variable; otherwise it assigns to an existing one.
        if (is_define_localvar) {
            sb.append(classname);
            sb.append(" ");
        }
        sb.append(varname);
        sb.append(" = (");
		sb.append(classname);
		sb.append(")p.appMap.get(");
		sb.append(getPreserveId(id));
		sb.append(");");
        sb.append(CR);
        
		sb.append(tab);
		sb.append("p.pageMap.put(");
		sb.append(getPreserveId(id));
		sb.append(",");
		sb.append(CR);
		
		sb.append(tab + "    ");
		sb.append(
			"new RemoveMapReleasable(");
		sb.append("p.appMap, ");
		sb.append(getPreserveId(id));
		sb.append("));");
		sb.append(CR);
		
		sb.append(tab);
		sb.append("p.pageMap.put(getStatus(),");
		sb.append(CR);
		
		sb.append(tab + "    ");
		sb.append(
			"new RemoveMapReleasable(p.appMap, getStatus()));");
		sb.append(CR);
		
		sb.append(tab);
		sb.append("p.pageMap.put(getStatus()+\"_pos\",");
		sb.append(CR);
		
		sb.append(tab + "    ");
		sb.append(
			"new RemoveMapReleasable(p.appMap, getStatus()+\"_pos\"));");
		sb.append(CR);
		
	
	
		//取得できなければshowListの保存IDで取得する
		sb.append(tab);
		// The fallback lets the screen reuse the object the list-display action saved when no
		// update-list object exists yet.
		sb.append("if (" + varname + " == null) {");
		sb.append(CR);
		
		sb.append(tab + "    ");
		sb.append(varname);
		sb.append(" = (");
		sb.append(classname);
		sb.append(")p.appMap.get(");
		sb.append(ControllerGenerator2_showList.getPreserveId(id));
		sb.append(");");
		sb.append(CR);

		sb.append(tab);
		sb.append("}");
		sb.append(CR);
	}
	
    
    /**
     * updateListでは実装せずに空で返す
     * @return メソッド文字列
     */
    @Override
	protected String gIsSkipSearch(final Model model)
	{
    	return "";
    }

    
    /**
     * updateListでは実装せずに空で返す
     * @return メソッド文字列
     */
	@Override
	protected String gPutAppMapSearchedCondition(String cond_id,
		Conditionlist conditionlist, String basetab)
	{
    	return "";
    }
    
    
	/**
	 * Emits getSortKeyName returning the list-display action's status plus SortKeyParameterName,
	 * so sorting shares its key with that screen. A status X yields return "X" +
	 * SortKeyParameterName; with the status inserted into the literal unescaped.
	 */
	protected String gGetSortKeyName(Action action, Model smodel, Model rmodel)
	{
        StringBuilder sb = new StringBuilder();

        //showListのアクションステータスを使用する
        Action showList_action =
        	AppSchemaUtil.getActionByModelIdAndType(project,
        		smodel.getId(), "showList");
        
        sb.append("    ");
        sb.append("public String getSortKeyName() {");
        sb.append(CR);
        
        sb.append("        ");
        sb.append("return \"");
        sb.append(getStatusStringByAction(showList_action));
        sb.append("\" + SortKeyParameterName;");
        sb.append(CR);
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
	}

	/**
	 * The superclass hook output comes first and extra code is appended after it for
	 * do_calcAggregate at first and do_setData at before_output. methodName and position must not
	 * be null, because equals is called on them.
	 */
	@Override
	protected String gHook(String methodName, String position,
		String basetab, StringBuilder hsb)
	{
        StringBuilder sb = new StringBuilder();
        sb.append(super.gHook(methodName, position, basetab, hsb));

        if (methodName.equals("do_calcAggregate") && position.equals("first")) {
        	gDoCalcAggregate_first(sb, basetab, hsb);
        }
        if (methodName.equals("do_setData") &&
            position.equals("before_output"))
        {
            gDoSetData_beforeOutput(sb, basetab, hsb);
        }
        return sb.toString();
	}

}
