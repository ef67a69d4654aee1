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

public class StrutsGenerator_updateList extends StrutsGenerator_showList {
	protected Logger logger = Logger.getLogger(StrutsGenerator_updateList.class.getName());
	/**
	 * 更新・削除・追加・コピー・エラーのデータ件数を数えるメソッドを生成する。
	 */
	protected String gCountCorrectdatanum(Action action, Model smodel, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String rid = rmodel.getId();
		String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
		
		sb.append("    ").append("protected void countCorrectdatanum(ActionParameter p) {").append(CR);
		// A map that is missing from pageMap is replaced with an empty one, so its counts come out
		// as zero instead of failing.
		sb.append("        ").append("Map updateMap = (Map)p.pageMap.get(\"update_"+rid+"\");").append(CR);
		sb.append("        ").append("if (updateMap == null) {").append(CR);
		sb.append("            ").append("updateMap = new HashMap();").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
		sb.append("        ").append("Map deleteMap = (Map)p.pageMap.get(\"delete_"+rid+"\");").append(CR);
		sb.append("        ").append("if (deleteMap == null) {").append(CR);
		sb.append("            ").append("deleteMap = new HashMap();").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
		sb.append("        ").append("Map insertMap = (Map)p.pageMap.get(\"insert_"+rid+"\");").append(CR);
		sb.append("        ").append("if (insertMap == null) {").append(CR);
		sb.append("            ").append("insertMap = new HashMap();").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
		sb.append("        ").append("countCorrectdatanum(p, deleteMap, updateMap, insertMap);").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);

		sb.append("    ").append("protected void countCorrectdatanum(").append(CR);
		sb.append("        ").append("ActionParameter p, Map deleteMap, Map updateMap, Map insertMap)").append(CR);
		sb.append("    ").append("{").append(CR);
		// Every entry in deleteMap counts as a deletion, whatever its error state.
		sb.append("        ").append("int deletedatanum = deleteMap.size();").append(CR);
		sb.append("        ").append("int updatedatanum = 0;").append(CR);
		sb.append("        ").append("int insertdatanum = 0;").append(CR);
		sb.append("        ").append("int copydatanum = 0;").append(CR);
		sb.append("        ").append("int errordatanum = 0;").append(CR);
		sb.append("        ").append("Iterator it = updateMap.entrySet().iterator();").append(CR);
		sb.append("        ").append("while (it.hasNext()) {").append(CR);
		sb.append("            ").append("Map.Entry entry = (Map.Entry)it.next();").append(CR);
		sb.append("            ").append("String pkey = (String)entry.getKey();").append(CR);
		sb.append("            ").append(rpackagename+"Item item =").append(CR);
		sb.append("                ").append("("+rpackagename+"Item)entry.getValue();").append(CR);
		// An updated row with errors counts as an error even if it is also being deleted. Only
		// error-free rows that are not in deleteMap count as updates.
		sb.append("            ").append("if (item.sizeJfcerror() > 0) {").append(CR);
		sb.append("                ").append("errordatanum++;").append(CR);
		sb.append("            ").append("} else if (!deleteMap.containsKey(pkey)) {").append(CR);
		sb.append("                ").append("updatedatanum++;").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append("        ").append("it = insertMap.entrySet().iterator();").append(CR);
		sb.append("        ").append("while (it.hasNext()) {").append(CR);
		sb.append("            ").append("Map.Entry entry = (Map.Entry)it.next();").append(CR);
		sb.append("            ").append("String pkey = (String)entry.getKey();").append(CR);
		sb.append("            ").append("java.util.List list = (java.util.List)entry.getValue();").append(CR);
		sb.append("            ").append("Iterator it2 = list.iterator();").append(CR);
		sb.append("            ").append("while (it2.hasNext()) {").append(CR);
		sb.append("                ").append(rpackagename+"Item item =").append(CR);
		sb.append("                    ").append("("+rpackagename+"Item)it2.next();").append(CR);
		// In the generated code, inserted or copied rows marked for deletion are skipped before
		// the error check, so they count nowhere. Rows whose update type is neither "insert" nor
		// "copy" are also left uncounted.
		sb.append("                ").append("if (item.getJfcdelete()) {").append(CR);
		sb.append("                    ").append("continue;").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("                ").append("if (item.sizeJfcerror() > 0) {").append(CR);
		sb.append("                    ").append("errordatanum++;").append(CR);
		sb.append("                ").append("} else if (\"insert\".equals(item.getJfcupdatetype())) {").append(CR);
		sb.append("                    ").append("insertdatanum++;").append(CR);
		sb.append("                ").append("} else if (\"copy\".equals(item.getJfcupdatetype())) {").append(CR);
		sb.append("                    ").append("copydatanum++;").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
		// The five counts are published as request attributes under fixed names. Renaming them
		// means changing every reader of these attributes too.
		sb.append("        ").append("p.request.setAttribute(\"deletedatanum\", Integer.valueOf(deletedatanum));").append(CR);
		sb.append("        ").append("p.request.setAttribute(\"updatedatanum\", Integer.valueOf(updatedatanum));").append(CR);
		sb.append("        ").append("p.request.setAttribute(\"insertdatanum\", Integer.valueOf(insertdatanum));").append(CR);
		sb.append("        ").append("p.request.setAttribute(\"copydatanum\", Integer.valueOf(copydatanum));").append(CR);
		sb.append("        ").append("p.request.setAttribute(\"errordatanum\", Integer.valueOf(errordatanum));").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * name is the key's own name. ref_name is the model item it refers to, or its own name when no
	 * reference is given. sitem is that resolved item.
	 */
	private class PrimaryKeyForPModelInfo {
		String name;
		String ref_name;
		Modelitem sitem;
	}
	/**
	 * プライマリーキー値の設定の文字列を作成する
	 */
	protected String gDeclarePrimaryKeyForPModel(Model smodel, Model rmodel, String pkey_name, String basetab, String instancename)
	{
		StringBuilder sb = new StringBuilder();
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		if (pkeys != null && pkeys.length == 1) {
			String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
			Modelitem sitem = null;
			String __name = pkeys[0].getRefname();
			if (StringUtils.isBlank(__name)) {
				__name = pkeys[0].getName();
			}
			sitem = AppSchemaUtil.getModelitem(__name, smodel);
			boolean isMasterFlag = isMasterFlag(sitem, smodel);
			if (isMasterFlag) {
				sb.append(basetab).append("for (int pkeycnt=0 ; pkeycnt < "+ instancename + JavaSourceGenerator.sizeFullMethod(_name) + "; pkeycnt++) {").append(CR);
				// The generated loop starts at entry 0 and, once the target holds a value, skips
				// unchosen entries without a break, so the last chosen entry wins. If the target
				// starts null and nothing is chosen, it ends with entry 0's id.
				sb.append(basetab+"    ").append("if (" + pkey_name + " != null && " + instancename+ "." + JavaSourceGenerator.getterMethod(_name) + "(pkeycnt).getChoose() == false) {").append(CR);
				sb.append(basetab+"        ").append("continue;").append(CR);
				sb.append(basetab+"    ").append("}").append(CR);
				sb.append(basetab+"    ").append(pkey_name + " = " + instancename+ "." + JavaSourceGenerator.getterMethod(_name) + "(pkeycnt).getIdAsString();").append(CR);
				sb.append(basetab).append("}").append(CR);
				sb.append(CR);
			} else {
				sb.append(basetab).append(pkey_name + " = " + instancename + getterFullMethod(_name) + ".getContent();").append(CR);
			}
		} else {
			sb.append(basetab).append("StringBuilder sb = new StringBuilder();").append(CR);
			sb.append(basetab).append("boolean _appendflag;").append(CR);
			// Keys are grouped by the model item they refer to. LinkedHashMap keeps the order of
			// the first key in each group, which fixes the order of the parts in the joined key.
			Map<String, List<PrimaryKeyForPModelInfo>> pinfoMap = new LinkedHashMap<String, List<PrimaryKeyForPModelInfo>>();
			for (int i=0;i<pkeys.length;i++) {
				String _pk_name = pkeys[i].getRefname();
				if (StringUtils.isBlank(_pk_name)) {
					_pk_name = pkeys[i].getName();
				}
				Modelitem sitem = AppSchemaUtil.getModelitem(_pk_name, smodel);
				if (sitem == null) {
					Object[] o = {smodel.getId(), _pk_name};
					logger.error(rman.getValue("value.null.pkey.modelitem", o));
					// A key whose model item cannot be resolved is logged and left out, so the
					// joined key has fewer parts.
					continue;
				}
				
				PrimaryKeyForPModelInfo pinfo = new PrimaryKeyForPModelInfo();
				pinfo.name = pkeys[i].getName();
				pinfo.ref_name = _pk_name;
				pinfo.sitem = sitem;
				List<PrimaryKeyForPModelInfo> plist = pinfoMap.get(_pk_name);
				if (plist == null) {
					plist = new ArrayList<PrimaryKeyForPModelInfo>();
					pinfoMap.put(_pk_name, plist);
				}
				plist.add(pinfo);
			}

			int count = 0;
			for (Map.Entry<String, List<PrimaryKeyForPModelInfo>> e:pinfoMap.entrySet()) {
				String _pk_name = e.getKey();
				List<PrimaryKeyForPModelInfo> plist = e.getValue();
				
				PrimaryKeyForPModelInfo pinfo = plist.get(0);
				boolean isMasterFlag = isMasterFlag(pinfo.sitem, smodel);
				if (isMasterFlag) {
					sb.append(basetab).append("_appendflag = false;").append(CR);
					// The generated code takes the first chosen entry and breaks. If entries exist
					// but none is chosen, _appendflag stays true and entry 0 is used instead. If
					// the list is empty, this key adds nothing to the string.
					sb.append(basetab).append("for (int pkeycnt=0 ; pkeycnt < "+ instancename + JavaSourceGenerator.sizeFullMethod(_pk_name) + "; pkeycnt++) {").append(CR);
					sb.append(basetab+"    ").append("if (" + instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(pkeycnt).getChoose() == false) {").append(CR);
					sb.append(basetab+"        ").append("_appendflag = true;").append(CR);
					sb.append(basetab+"        ").append("continue;").append(CR);
					sb.append(basetab+"    ").append("}").append(CR);
					sb.append(basetab+"    ").append("sb.append(" + instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(pkeycnt).getIdAsString());").append(CR);
					if (plist.size() > 1) {
						for (int i=1;i<plist.size();i++) {
							PrimaryKeyForPModelInfo _pinfo = plist.get(i);
							sb.append(basetab+"    ").append("sb.append(");
							// Further primary keys that refer to the same model item are read from
							// the same master entry through their "<name>_jshpkey" getter, not
							// through getIdAsString.
							sb.append(JavaSourceGenerator.getterFullMethodAsObject(instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(pkeycnt)", _pinfo.name + "_jshpkey", "string"));
							sb.append(");").append(CR);
							if (i < plist.size()-1) {
								sb.append(basetab+"    ").append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());").append(CR);
							}
						}
					}
					sb.append(basetab+"    ").append("_appendflag = false;").append(CR);
					sb.append(basetab+"    ").append("break;").append(CR);
					sb.append(basetab).append("}").append(CR);
					sb.append(basetab).append("if (_appendflag) {").append(CR);
					sb.append(basetab+"    ").append("sb.append(" + instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(0).getIdAsString());").append(CR);
					if (plist.size() > 1) {
						for (int i=1;i<plist.size();i++) {
							PrimaryKeyForPModelInfo _pinfo = plist.get(i);
							sb.append(basetab+"    ").append("sb.append(");
							sb.append(JavaSourceGenerator.getterFullMethodAsObject(instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(0)", _pinfo.name + "_jshpkey", "string"));
							sb.append(");").append(CR);
							if (i < plist.size()-1) {
								sb.append(basetab+"    ").append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());").append(CR);
							}
						}
					}
					sb.append(basetab).append("}").append(CR);
					sb.append(CR);
				} else {
					sb.append(basetab).append("sb.append(" + instancename+ getterFullMethod(_pk_name) + ".getContent());").append(CR);
				}
				// Separators go only between groups, so n groups give n-1 separators: three groups
				// A, B and C become A sep B sep C.
				if (count < pinfoMap.size() - 1) {
					sb.append(basetab).append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());").append(CR);
				}
				count++;
			}
			sb.append(basetab).append(pkey_name + " = sb.toString();").append(CR);
		}
		return sb.toString();
	}
	private boolean isMasterFlag(Modelitem sitem, Model smodel)
	{
		// A missing type is treated as "string", which is neither reference kind, so such an item
		// can be a master only through the combo rule below.
		String type = (sitem.getType() == null) ? "string" : sitem.getType();
		Relation relation = null;
		
		//ここでrelationの取得処理を行う。
		//sitemがrelation = memberの場合ということはない、とする。
		if ("storeref".equals(type)) {//データストアを参照している場合はそのデータストアを取得する。
			Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), sitem);
			// If the referenced store item cannot be resolved, the item is never treated as a
			// master, even when the combo rule would otherwise apply.
			if (_mitem == null) {
				return false;
			}
			type = _mitem.getType();
			//さらに参照している場合もあるため、それを除いたものを取得。
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		} else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		}
		// Any relation found through a reference makes the item a master.
		if (relation != null) {
			return true;
		}
		
		//コンボボックスでストアに接続されているものもマスタになる。
		if ("combo".equals(sitem.getDualinputmethod())) {
			// A combo box counts as a master only when the model itself is a store.
			if ("store".equals(smodel.getType())) {
				return true;
			}
		}
		return false;
	}
	private Set<String> createTargetitemset(Model smodel, Model rmodel)
	{
		Presentation[] presentation = AppSchemaUtil.getPresentation(project, action);
		HashSet<String> ditemnameset = new HashSet<String>();
		for (int i=0;i<presentation.length;i++) {
			String[] targetitems = createTargetitems(presentation[i]);
			// Names from all presentations are merged first, so an item shown in any of them is
			// included.
			ditemnameset.addAll(Arrays.asList(targetitems));
		}
		LinkedHashSet<String> targetItemSet = new LinkedHashSet<String>();//モデル項目の順序を維持するためにLinkedHashSetを使う。
		IModelChoice[] limc = rmodel.getContent();
		// The result keeps rmodel's item order and drops any name that is not a Modelitem of
		// rmodel.
		for (int k=0;k<limc.length;k++) {
			if (limc[k] instanceof Modelitem) {
				Modelitem lmitem = (Modelitem)limc[k];
				String name = lmitem.getName();
				if (ditemnameset.contains(name)) {
					targetItemSet.add(name);
				}
			}
		}
		return targetItemSet;
	}

	protected static String getPreserveId(String id) {
		return getUpdateListPreserveId(id);
	}
	public static String getUpdateListPreserveId(String id) {
		StringBuilder sb = new StringBuilder();
		// This produces a quoted Java literal with the id escaped. For example, id emp becomes
		// "emp_updatelist_preserve" including the quotes.
		sb.append("\"").append(StringUtil.convertJavaString(id)).append("_updatelist_preserve").append("\"");
		return sb.toString();
	}

	@Override
	protected void gGetPreserveObjectCode(StringBuilder sb, String tab,
			String classname, String varname, String id, boolean is_define_localvar) {
		sb.append(tab);
		if (is_define_localvar) {
			sb.append(classname).append(" ");
		}
		// The update list keeps its object under its own key, so it does not share an entry with
		// showList.
		sb.append(varname).append(" = (").append(classname).append(")p.appMap.get(").append(getPreserveId(id)).append(");").append(CR);
		sb.append(tab).append("p.pageMap.put(").append(getPreserveId(id)).append(",").append(CR);
		sb.append(tab+"    ").append("new RemoveMapReleasable(").append("p.appMap, ").append(getPreserveId(id)).append("));").append(CR);
		// The status key and status+"_pos" are registered the same way as the preserve key.
		sb.append(tab).append("p.pageMap.put(getStatus(),").append(CR);
		sb.append(tab+"    ").append("new RemoveMapReleasable(p.appMap, getStatus()));").append(CR);
		sb.append(tab).append("p.pageMap.put(getStatus()+\"_pos\",").append(CR);
		sb.append(tab+"    ").append("new RemoveMapReleasable(p.appMap, getStatus()+\"_pos\"));").append(CR);
		// If nothing was kept under the update-list key, the object kept by showList is reused.
		// Only the update-list key was registered above, not the showList one.
		sb.append(tab).append("if (" + varname + " == null) {").append(CR);
		sb.append(tab+"    ").append(varname).append(" = (").append(classname).append(")p.appMap.get(").append(StrutsGenerator_showList.getPreserveId(id)).append(");").append(CR);
		sb.append(tab).append("}").append(CR);
	}

	@Override
	protected String gIsSkipSearch(Model model) {
		// The update list emits no search-skip code.
		return "";
	}

	@Override
	protected String gPutAppMapSearchedCondition(String cond_id,
			Conditionlist conditionlist, String basetab) {
		// Search conditions are not stored in appMap for the update list.
		return "";
	}

	/**
	 * ソートキーを取得するメソッドを作る
	 */
	protected String gGetSortKeyName(Action action, Model smodel, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		
		Action showList_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
		sb.append("    ").append("public String getSortKeyName() {").append(CR);
		// The sort key is built from the showList action of the same model, so both screens use
		// one sort key.
		sb.append("        ").append("return \"").append(getStatusStringByAction(showList_action)).append("\" + SortKeyParameterName;").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gHook(String methodName, String position, String basetab,
			StringBuilder hsb) {
		StringBuilder sb = new StringBuilder();
		// The parent's hook output comes first. The aggregate and setData additions are appended
		// after it, only at the two hook points named below.
		sb.append(super.gHook(methodName, position, basetab, hsb));
		if (methodName.equals("do_calcAggregate") && position.equals("first")) {
			gDoCalcAggregate_first(sb, basetab, hsb);
		}
		if (methodName.equals("do_setData") && position.equals("before_output")) {
			gDoSetData_beforeOutput(sb, basetab, hsb);
		}
		return sb.toString();
	}

}
