/*
 * Generates, as Java source text, a helper class's toCsvData method, which builds one CSV row of
 * strings from an input model instance and can collect matching store model values. process
 * resolves the store model through the model's idref and writes the doc comment and signature.
 * process0 then emits the body: a prologue, one block per item or container, and an epilogue that
 * may reorder columns before returning them. For each item, process_all writes the shown-value
 * branch and process_empty the blank branch, and the patterns they return let common pairs
 * collapse into one runtime helper call. A shared TabManager carries indentation, which every step
 * must restore.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Csvcontrol;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper拡張ソースのtoCsvDataメソッドを生成するクラス。
 * 
 * 【メソッド引数】
 * sid (storeモデル)  永続化モデルデータ
 * id (入力モデル)     入力モデルデータ
 * colMap         コレクション項目数
 * p              ActionParameter
 * getallmodelitem 全項目を出力するかどうか
 * storedata      storeモデルデータの格納先
 * targetitems    出力対象項目
 * 
 * 【メソッド戻値】
 * String[]
 */
public class HelperGenerator_toCsvData extends HelperGeneratorBaseTask {
	
	/**
	 * Used to look up related models, package names and the helper class name. It is set once by
	 * the constructor and read by nearly every emitting method.
	 */
	protected Project project = null;
	
	/**
	 * Receives the error logged when the idref model cannot be resolved, and the indentation
	 * warnings raised by process0.
	 */
	protected Logger logger = LogManager.getLogger(HelperGenerator_toCsvData.class.getName());

	
	/**
	 * 唯一のコンストラクタ。
	 */
	public HelperGenerator_toCsvData(Project project, Model model) {
		super();
		this.project = project;
		this.model = model;
		// Messages such as value.null.rmodel and helper.comment.toCsvData are read through this
		// resource manager.
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	@Override
	public String process() {
		// Delegates with an empty tab. The body indentation does not come from this argument; it
		// is fixed by the TabManager that process(String) creates.
		return process("");
	}
	
	/**
	 * Describes which shape of value code a process_* method emitted. process0_modelitem and
	 * process0_container compare it with the EmptyProcessType to decide whether the emitted block
	 * can be replaced by a runtime helper call. None never matches a collapse, as for the password
	 * column or a missing relation.
	 */
	protected enum ProcessType {
		None,
		Normal, DualInput, RefCheckOneColumn, RefCheckMultiColumn, Storeref, StorerefMultiple, StorerefMultipleRef, Normal_Multiple,
		Storeref_Header, DataHeader, Unsupported,
		StorerefMultiplePKey, StorerefPKey, StorerefMultipleRefPKey,
		RefCheckMultiColumnCompositeKey, RefCheckMultiColumnSingleInt
	}
	
	/**
	 * Describes the blank code emitted for a column that is present but not shown. Single is one
	 * addSingleEmpty call and Multiple one addMultipleEmpty call. Normal_Multiple is a loop sized
	 * by colMap, and Check_Multiple is one blank per master code.
	 */
	protected enum EmptyProcessType {
		None,
		Single, Multiple, Normal_Multiple, Check_Multiple,
		Unsupported
	}
	
	/**
	 * メインのソース生成処理
	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		
		// The idref names the store model whose instance supplies the storedata values, so it must
		// resolve to a Model.
		IRNode node = model.getIdrefAsIRNode();
		// Modelのidref属性が指すmodelが無い時はエラーを出力して何も生成しない。
		if (node == null || !(node instanceof Model)) {
			Object[] o = { model.getId(), model.getIdref() };
			logger.error(rman.getValue("value.null.rmodel", o));
		
			// Returns an empty string, so no toCsvData method at all is generated for this model.
			return sb.toString();
		}
		Model smodel = (Model)node;
		String sid = smodel.getId();
		String sclassname = AppSchemaUtil.getClassname(smodel);
		   
		// Holds seven descriptions, one per generated parameter in signature order, for the
		// generated doc comment. The first two pair each model id with its class name because the
		// generated parameters are named after the model ids.
		String[] msg_param = new String[7];
		msg_param[0] = sid + " " + sclassname;
		msg_param[1] = id + " " + classname;
		msg_param[2] = "colMap column size";
		msg_param[3] = "p ActionParameter";
		msg_param[4] = "getallmodelitem boolean";
		msg_param[5] = "storedata store model data";
		msg_param[6] = "targetitems targetitems";
		sb.append(CommentGenerator.gComment(
				  rman.getValue("helper.comment.toCsvData"), msg_param, null));

		// getallmodelitem が true の時は targetSet を使用しない。
		sb.append("    ").append("@Override").append(CR);
		// The generated parameters take the model ids as names, so every later fragment refers to
		// the store instance as sid and to the input instance as id.
		sb.append("    ").append("public String[] toCsvData(");
		sb.append(sclassname).append(" ").append(sid).append(", ");
		sb.append(classname).append(" ").append(id).append(", ");
 		sb.append("Map colMap, ActionParameter p, boolean getallmodelitem, List<Serializable> storedata, Collection<String> targetitems) { ");
		sb.append(CR);

		// Body lines start at eight spaces, one level inside the method declared at four spaces.
		process0(id, classname, sid, sclassname, smodel, sb, new TabManager(8));
		
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		
		return sb.toString();
	}

	protected void process0(String id, String classname, String sid, String sclassname, Model smodel,
			StringBuilder sb, TabManager tm) {
		IModelChoice[] simc = smodel.getContent();
		// A store model with no content yields a body that just returns an empty array, without
		// any prologue or epilogue.
		if (simc == null || simc.length == 0) {
			sb.append(tm.toString()).append("return new String[0];").append(CR);
			return;
		}
		
		// Declares the runtime variables list, storedata_orig, the two count maps, targetSet and
		// targetitemOrderMap. Every later fragment and outputEndCode rely on them, so this must
		// run first.
		outputBeginCode(sb, tm);
		
		// Each value is either a single Modelitem or a Set of Modelitem grouped under one
		// container name, and the loop below dispatches on that runtime type.
		Map<String, Object> itemMap = AppSchemaUtil.devideMapByContainerName(smodel);

		// Rebuilds the map as a LinkedHashMap. Primary keys present among the items come first in
		// key order, then the other names in their original order; for example, items a, b, id
		// with key id become id, a, b. Keys absent from the map are skipped.
		if (this instanceof HelperGenerator_toCsvDataHeaderModelitem || this instanceof HelperGenerator_toCsvDataModelitem) {
			// toCsvDataHeaderModelitem と toCsvDataModelitem では、PrimaryKeyを先頭に出力する。
			Map<String, Object> n_itemMap = new LinkedHashMap<String, Object>();
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
			for (PrimaryKey pkey : pkeys) {
				String name = pkey.getName();
				if (itemMap.containsKey(name)) {
					n_itemMap.put(name, itemMap.get(name));
				}
			}
			for (Iterator<String> it = itemMap.keySet().iterator(); it.hasNext();) {
				String name = it.next();
				if (!n_itemMap.containsKey(name)) {
					n_itemMap.put(name, itemMap.get(name));
				}				
			}
			itemMap = n_itemMap;
		}

		for (Iterator<String> it = itemMap.keySet().iterator(); it.hasNext();) {
			String name = it.next();
			Object o = itemMap.get(name);
			
			if (o instanceof Modelitem) {
				Modelitem mitem = (Modelitem)o;
				
				// Indentation is recorded before each item and compared afterwards. A mismatch
				// only logs a warning, but every later generated line would then be misindented.
				int spacecount = tm.getSpaceCount();
				
				process0_modelitem(id, classname, sid, sclassname, smodel, name, mitem, tm, sb);
				
				if (spacecount != tm.getSpaceCount()) {
					logger.warn("spacecount is wrong (1) " + id + " " + sid + " " + mitem);  
				}
				
			} else if (o instanceof Set) {
				Set<Modelitem> set = (Set<Modelitem>)o;

				int spacecount = tm.getSpaceCount();
				
				process0_container(id, classname, sid, sclassname, smodel, name, set, tm, sb);
				
				if (spacecount != tm.getSpaceCount()) {
					logger.warn("spacecount is wrong (2) " + id + " " + sid + " " + set);  
				}
			}
		}
		
		// The epilogue needs the variables declared by outputBeginCode and the count-map entries
		// written by the item fragments.
		outputEndCode(sb, tm);
	}

	/**
	 * Hook for subclasses. When it returns false, the prologue and epilogue omit the
	 * storedata_orig handling and pass null store lists to sortTargetitems, while item fragments
	 * still emit their storedata null checks.
	 */
	protected boolean useStoredata() {
		return true;
	}
	
	/**
	 * Returns the generated call expression for the default target item list. A subclass returning
	 * null makes the generated code leave targetSet null whenever targetitems is null.
	 */
	protected String outputCallGetCsvTargetItem() {
		return "getCsvTargetItem()";
	}

	/**
	 * Returns the generated call for the column order map, which is emitted only when a column
	 * order is defined.
	 */
	protected String outputCallGetCsvTargetItemOrderMap() {
		return "getCsvTargetItemOrderMap()";
	}
	
	/**
	 * The caller's storedata list is kept in storedata_orig and replaced by a fresh list, so the
	 * values gathered here can be reordered before the epilogue appends them; a null storedata
	 * stays null. itemBeginCntMap and itemEndCntMap receive list sizes before and after each item,
	 * giving each item's column range.
	 */
	protected void outputBeginCode(StringBuilder sb, TabManager tm) {
		sb.append(tm.toString()).append("List<String> list = new ArrayList<String>();").append(CR);
		if (useStoredata()) {
			sb.append(tm.toString()).append("List<Serializable> storedata_orig = storedata;").append(CR);
			sb.append(tm.toString()).append("if (storedata != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata = new ArrayList<Serializable>();").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
		}
		sb.append(tm.toString()).append("Map<String, List<Integer>> itemBeginCntMap = new HashMap<String, List<Integer>>();").append(CR);
		sb.append(tm.toString()).append("Map<String, List<Integer>> itemEndCntMap = new HashMap<String, List<Integer>>();").append(CR);
		sb.append(tm.toString()).append("Set<String> targetSet;").append(CR);
		
		sb.append(tm.toString()).append("Map<String, Integer[]> targetitemOrderMap = null;").append(CR);
		// Generated target selection: with no targetitems, getallmodelitem leaves targetSet null
		// and otherwise the default target list is used. A Set argument is used as it is, and any
		// other collection is copied into a HashSet.
		sb.append(tm.toString()).append("if (targetitems == null) {").append(CR);
		String codeCallGetCsvTargetItem = outputCallGetCsvTargetItem();
		tm.addSpaceCount(4);
		if (codeCallGetCsvTargetItem != null) {
			sb.append(tm.toString()).append("if (getallmodelitem) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("targetSet = null;").append(CR);		
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("} else {").append(CR);
			tm.addSpaceCount(4);
			// 列順の指定がある場合は、並び替え用の順序マップも取得する。
			Model smodel = AppSchemaUtil.getStoreModel(model);
			String[] code;
			// With a column order, targetitems itself is also assigned and targetitemOrderMap
			// filled, so the epilogue has an order to apply. Without one, only targetSet is filled
			// and targetitems stays null.
			if (HelperGenerator_getCsvTargetItemSet.isHaveColumnOrder(smodel, model)) {
				code = new String[]{
					"targetitems = " + codeCallGetCsvTargetItem + ";",
					"targetSet = new HashSet<String>(targetitems);",
					"targetitemOrderMap = " + outputCallGetCsvTargetItemOrderMap() + ";"
				};
			} else {
				code = new String[]{
					"targetSet = new HashSet<String>(" + codeCallGetCsvTargetItem + ");"
				};
			}
			for (String c : code) {
				sb.append(tm.toString()).append(c).append(CR);
			}
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
		} else {
			sb.append(tm.toString()).append("targetSet = null;").append(CR);
		}
		tm.addSpaceCount(-4);
		sb.append(tm.toString()).append("} else if (targetitems instanceof Set) {").append(CR);
		tm.addSpaceCount(4);
		sb.append(tm.toString()).append("targetSet = (Set<String>) targetitems;").append(CR);
		tm.addSpaceCount(-4);
		sb.append(tm.toString()).append("} else {").append(CR);
		tm.addSpaceCount(4);
		sb.append(tm.toString()).append("targetSet = new HashSet<String>(targetitems);").append(CR);		
		tm.addSpaceCount(-4);
		sb.append(tm.toString()).append("}").append(CR);		
		sb.append(CR);
	}
	
	/**
	 * Emits the epilogue. When targetitems is null or a Set, the gathered store values are
	 * appended to the caller's list unchanged. Otherwise sortTargetitems rebuilds the row into
	 * newlist and newstoredata from targetitems, the order map and the begin and end counts; the
	 * result replaces list and goes to storedata_orig. Without storedata, only the reordering
	 * branch is emitted, with null store lists.
	 */
	protected void outputEndCode(StringBuilder sb, TabManager tm) {
		sb.append(CR);		
		sb.append(tm.toString());
		if (useStoredata()) {
			sb.append("if (targetitems == null || targetitems instanceof Set) {");
			sb.append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("if (storedata != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata_orig.addAll(storedata);").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("} else {");
			sb.append(CR);
		} else {
			sb.append("if (targetitems != null && !(targetitems instanceof Set)) {");
			sb.append(CR);
		}
		tm.addSpaceCount(4);
		sb.append(tm.toString()).append("List<String> newlist = new ArrayList<String>();").append(CR);
		if (useStoredata()) {
			sb.append(tm.toString()).append("ArrayList<Serializable> newstoredata = null;").append(CR);
			sb.append(tm.toString()).append("if (storedata != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("newstoredata = new ArrayList<Serializable>();").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
		}
		sb.append(CR);
		sb.append(tm.toString()).append("sortTargetitems(").append(CR);
		tm.addSpaceCount(4);
		sb.append(tm.toString()).append("targetitems, targetitemOrderMap, itemBeginCntMap, itemEndCntMap,").append(CR);
		sb.append(tm.toString()).append("list, newlist, ");
		if (useStoredata()) {
			sb.append("storedata, newstoredata");
		} else {
			sb.append("null, null");
		}
		sb.append(");").append(CR);
		sb.append(CR);
		tm.addSpaceCount(-4);
		sb.append(tm.toString()).append("list = newlist;").append(CR);
		if (useStoredata()) {
			sb.append(tm.toString()).append("if (storedata != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata_orig.addAll(newstoredata);").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
		}
		tm.addSpaceCount(-4);
		sb.append(tm.toString()).append("}").append(CR);		
		sb.append(CR);
		sb.append(tm.toString()).append("return ");
		sb.append("(String[])list.toArray(new String[0]);");
		sb.append(CR);
	}


	/**
	 * modelitem 一つ分の出力処理を生成する。
	 * @param mitem		storeモデルのmodelitem
	 * @param pitem		入力モデルのmodelitem
	 * @param orig_sb	StringBuilderインスタンス
	 */
	protected void process0_modelitem(
			String id, String classname,
			String sid, String sclassname, Model smodel,
			String name, Modelitem mitem, TabManager tm, StringBuilder orig_sb)
	{
		// generation属性が存在する場合は、対象とならない
		if (mitem.getGeneration()) return;

		// CSV settings, the control type and class names all come from the input-model item of the
		// same name, so without it this store item is skipped.
		Modelitem pitem = AppSchemaUtil.getModelitem(name, model);
		
		if (pitem == null) {
			// TODO: この要素は対象となっていない可能性がある。
			return;
		}
		
		// CSV設定されていないものは対象としない
		if (!AppSchemaUtil.getCsvOutputable(smodel, name)) return;

		// The fragment is built in a local builder and appended to orig_sb only at the end, so the
		// collapse paths below can discard it and append a single helper call instead.
		StringBuilder sb = new StringBuilder();
		sb.append(CR);
		// Records the list size before the item's columns. Paired with the end count, this gives
		// the column range that sortTargetitems uses.
		sb.append(tm.toString()).append("addItemCountMap(itemBeginCntMap, \"" + name + "\", list.size());").append(CR);
		
		Csvcontrol csvcontrol = AppSchemaUtil.getCsvcontrolTypeIsDownload(pitem, smodel);
		// A download csvcontrol wraps the item in an extra block holding the code from gPrepare,
		// and the conditions below then also test ret. The indent passed to gPrepare drops the
		// first eight spaces of the current prefix: twelve spaces become four, and a prefix
		// shorter than eight becomes empty.
		if (csvcontrol != null) {
			sb.append(tm.toString());
			sb.append("{");
			sb.append(CR);
			tm.addSpaceCount(4);
			String basetab = tm.toString();
			if (basetab.length() >= 8) {
				basetab = basetab.substring(8);
			} else {
				basetab = "";
			}
			HelperGenerator_s2p_control hc = HelperGenerator_s2p_control.getInstance(
					model.getId(), HelperGenerator_s2p_control.Mode.StoreModel, project, this);
			sb.append(hc.gPrepare(csvcontrol, basetab));
		}

		// This flag decides the else branch below. When it is set, blanks are emitted whenever the
		// item is not shown, instead of only when the permission-only control type is not Hidden.
		CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
		boolean outputPermissionDenyColumn = (cpm != null && cpm.getOutputPermissionDenyColumn());

		String methodname = HelperGenerator_getControlTypeMap.getGetControlTypeItemMethod(sid, pitem);
		methodname = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname;
		// Generated condition: the item is output when its control type is not Hidden. An item
		// whose csvOutput is false additionally needs getallmodelitem, or a target set that names
		// it.
		sb.append(tm.toString()).append("if (");
		if (csvcontrol != null) {
			sb.append("ret ").append("&& ");
		}
		if (!pitem.getCsvOutput()) {
			sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
		}
		sb.append(methodname + " != JFCControlUtil.ControlType.Hidden) {").append(CR);
		tm.addSpaceCount(4);
		// Emits the value code one level deeper and reports which pattern it produced.
		ProcessType p_pattern = process_all(id, classname, sid, sclassname, smodel, mitem, pitem, sb, tm);
		tm.addSpaceCount(-4);

		// The else branch emits blanks so that the column count matches the shown case. When
		// neither branch applies, the item contributes no columns and its begin and end counts are
		// equal.
		sb.append(tm.toString());
		if (outputPermissionDenyColumn) {
			// 権限無しの列も出力するため、権限による分岐は行わない。
			sb.append("} else {");
		} else {
			String methodname_permonly = HelperGenerator_getControlTypeMap.getGetControlTypeItemPermOnlyMethod(pitem);
			methodname_permonly = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname_permonly;
			sb.append("} else if (");
			if (csvcontrol != null) {
				sb.append("ret ").append("&& ");
			}
			if (!pitem.getCsvOutput()) {
				sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
			}
			sb.append(methodname_permonly + " != JFCControlUtil.ControlType.Hidden) {");
		}
		sb.append(CR);
		tm.addSpaceCount(4);

		// The blank code must give the same number of columns as the value code, and process_empty
		// picks its shape with the same tests as process_all.
		EmptyProcessType e_pattern = process_empty(id, mitem, pitem, smodel, sb, tm.toString());
			
		// For a CSV item without csvcontrol or the deny-column setting, some value and blank
		// pattern pairs are replaced by one runtime helper call that receives the count maps. The
		// begin count, branches and end count built above are then discarded, and indentation
		// steps back to the level the item started at.
		if (csvcontrol == null && pitem.getCsvOutput() && !outputPermissionDenyColumn && !mitem.getGeneration()) {
			if ((p_pattern == ProcessType.Normal || p_pattern == ProcessType.DualInput) && e_pattern == EmptyProcessType.Single) {
				StringBuilder nsb = new StringBuilder();
				tm.addSpaceCount(-4);
				nsb.append(tm.toString());
				if (p_pattern == ProcessType.Normal) {
					nsb.append("toCsvDataNormal(");
				} else if (p_pattern == ProcessType.DualInput) {
					nsb.append("toCsvDataDualInput(");	
				}
				nsb.append(sid).append(", ").append(id).append(", ");
				nsb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
				
				// Recovers the store getter from the emitted storedata.add( call: it takes the
				// text up to the first closing parenthesis, minus the opening one. For
				// storedata.add(st.getName()); the part is st.getName, and appending () restores
				// the call. A .URelaxer part gets an extra closing parenthesis. This depends on
				// the exact text that process_normal and gAddStoredataCode write.
				String tmp = sb.toString();
				int ptr = tmp.indexOf("storedata.add(");
				tmp = tmp.substring(ptr + "storedata.add(".length());
				ptr = tmp.indexOf(")");
				String part = tmp.substring(0, ptr - 1);
				nsb.append(part).append("()");
				if (part.indexOf(".URelaxer") > 0) {
					nsb.append(")");
				}
				nsb.append(", ");
				nsb.append("list, storedata, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
				orig_sb.append(nsb.toString());
				return;
			} else if (p_pattern == ProcessType.StorerefMultiple && e_pattern == EmptyProcessType.Single) {
				// StorerefMultiple with a single blank collapses to toCsvDataModelref, which takes
				// only the item name and needs no getter expression.
				sb = new StringBuilder();
				tm.addSpaceCount(-4);
				sb.append(tm.toString());
				sb.append("toCsvDataModelref(").append(sid).append(", ").append(id).append(", ");
				sb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
				sb.append("list, storedata, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
				orig_sb.append(sb.toString());
				return;
			} else if (p_pattern == ProcessType.RefCheckMultiColumnSingleInt && e_pattern == EmptyProcessType.Check_Multiple) {
				// Only a single int key check reaches this helper; composite or non-int keys keep
				// the inline code.
				sb = new StringBuilder();
				tm.addSpaceCount(-4);
				sb.append(tm.toString());
				sb.append("toCsvDataModelCheckSingleInt(").append(sid).append(", ").append(id).append(", ");
				sb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
				sb.append("list, storedata, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
				orig_sb.append(sb.toString());
				return;
			} else if (p_pattern == ProcessType.Normal_Multiple && e_pattern == EmptyProcessType.Normal_Multiple) {
				// The helper receives the element class, derived from the related item's type, and
				// colMap, so it can pad to the configured count as the inline loop does.
				Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
				String type = JavaSourceGenerator.b2wc(JavaSourceGenerator.getProperType(
						smitem2.getType()));
				sb = new StringBuilder();
				tm.addSpaceCount(-4);
				sb.append(tm.toString());
				sb.append("toCsvDataMultiple(").append(sid).append(", ").append(id).append(", ");
				sb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
				sb.append(type).append(".class, ");
				sb.append("list, storedata, colMap, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
				orig_sb.append(sb.toString());
				return;
			}
		} else if (csvcontrol == null && !pitem.getCsvOutput() && p_pattern == ProcessType.Normal) {
			// An item whose csvOutput is false and whose pattern is Normal collapses to
			// toCsvDataNormalCheckTargetSet. That helper receives getallmodelitem and targetSet to
			// apply the selection itself. No count maps are passed, so this item records no begin
			// or end count.
			StringBuilder nsb = new StringBuilder();
			tm.addSpaceCount(-4);
			nsb.append(tm.toString());
			nsb.append("toCsvDataNormalCheckTargetSet(");
			nsb.append(sid).append(", ").append(id).append(", ");
			nsb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
			
			String tmp = sb.toString();
			int ptr = tmp.indexOf("storedata.add(");
			tmp = tmp.substring(ptr + "storedata.add(".length());
			ptr = tmp.indexOf(")");
			String part = tmp.substring(0, ptr - 1);
			nsb.append(part).append("()");
			if (part.indexOf(".URelaxer") > 0) {
				nsb.append(")");
			}
			nsb.append(", ");
			nsb.append("list, storedata, getallmodelitem, targetSet, p);").append(CR);
			orig_sb.append(nsb.toString());
			
			return;
		}
		
		// On the non-collapsed path, closes the else branch, then the csvcontrol block if one was
		// opened, restoring the indentation the item started with.
		tm.addSpaceCount(-4);
		sb.append(tm.toString()).append("}").append(CR); /// else ifの末尾
		if (csvcontrol != null) {
			tm.addSpaceCount(-4);
			sb.append(tm.toString());
			sb.append("}");
			sb.append(CR);
		}

		// The end count comes after all branches, so the count maps always get a matching pair for
		// a non-collapsed item.
		sb.append(tm.toString()).append("addItemCountMap(itemEndCntMap, \"" + name + "\", list.size());").append(CR);
		
		sb.append(CR);
		
		orig_sb.append(sb.toString());
	}
	
	/**
	 * Emits a container whose children are read from parallel store and input arrays indexed by k.
	 * The outer condition and loop open at the first child that passes the input-model and CSV
	 * filters, so a container with no such child emits nothing. Children sit two levels deeper
	 * than entry, and both levels are removed after the loop.
	 */
	protected void process0_container(
			String id, String classname,
			String sid, String sclassname, Model smodel,
			String name, Set<Modelitem> set, TabManager tm, StringBuilder orig_sb) {
		boolean firstFlag = true;
		
		String parentname = null;
		String _parentname = null;

		boolean parent_outputPermissionDenyColumn = false;
		boolean parent_pmitem_csvOutput = false;
		
		for (Iterator<Modelitem> it0 = set.iterator(); it0.hasNext();) {
			Modelitem mitem = it0.next();

			Modelitem pitem = AppSchemaUtil.getModelitem(mitem.getName(), model); 
			if (pitem == null) continue;

			// CSV設定されていないものは対象としない
			if (!AppSchemaUtil.getCsvOutputable(smodel, mitem.getName())) continue;
			
			// Parent settings come from the input item named by the first passing child's parent
			// part, and later children reuse them.
			if (firstFlag) {
				parentname = AppSchemaUtil.getParentPart(pitem.getName());
				Modelitem parent_pmitem = AppSchemaUtil.getModelitem(parentname, model);
				parent_pmitem_csvOutput = parent_pmitem.getCsvOutput();

				// _parentname is the input array variable; a container named addr gives _addr, and
				// the store array becomes _s_addr.
				_parentname = "_" + name;
				orig_sb.append(CR);

				orig_sb.append(tm.toString());
				orig_sb.append("if (");
				// A null target set admits the container; otherwise containsMultipleItem must find
				// the container name in it.
				orig_sb.append("(targetSet == null || containsMultipleItem(targetSet, \"" + name + "\"))");

				tm.addSpaceCount(4);
				String methodname = HelperGenerator_getControlTypeMap.getGetControlTypeItemMethod(
						sid, parent_pmitem);
				methodname = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname;

				String methodname_permonly = HelperGenerator_getControlTypeMap.getGetControlTypeItemPermOnlyMethod(parent_pmitem);
				methodname_permonly = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname_permonly;

				CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(parent_pmitem);
				parent_outputPermissionDenyColumn = (cpm != null && cpm.getOutputPermissionDenyColumn());

				if (parent_outputPermissionDenyColumn) {
					// 権限無しの列も出力するため、権限による条件は付けない。
					
					if (!parent_pmitem_csvOutput) {
						orig_sb.append(" &&").append(CR);
						orig_sb.append(tm.toString());
						orig_sb.append(outputGetallmodelitemCode(mitem.getName()));
					}
					orig_sb.append(") {");
					orig_sb.append(CR);
				} else {
					// Without the deny-column setting, the whole group is skipped when the
					// parent's permission-only control type is Hidden.
					if (!parent_pmitem_csvOutput) {
						orig_sb.append(" &&").append(CR);
						orig_sb.append(tm.toString());
						orig_sb.append(outputGetallmodelitemCode(mitem.getName()));
					}
					orig_sb.append(" &&").append(CR);
					orig_sb.append(tm.toString()).append(methodname_permonly + " != JFCControlUtil.ControlType.Hidden) {");
					orig_sb.append(CR);
				}
				orig_sb.append(tm.toString());
				// parent_control is evaluated once, before the loop. Every child tests it, and the
				// collapsed helpers receive it.
				orig_sb.append("JFCControlUtil.ControlType parent_control = " + methodname + ";");
				orig_sb.append(CR);
		
				process0_container_beginloop(smodel, parent_pmitem, _parentname, id, name, tm.toString(), orig_sb);
		
				// Children go one level inside the for loop that process0_container_beginloop
				// opened.
				tm.addSpaceCount(4);

				firstFlag = false;
			}
		
			// Each child gets its own fragment, built separately so that a collapse can replace
			// it.
			StringBuilder sb = new StringBuilder();
			
			String methodname = HelperGenerator_getControlTypeMap.getGetControlTypeItemMethod(
					sid, pitem);
			methodname = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname;
			
			CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
			boolean outputPermissionDenyColumn = (cpm != null && cpm.getOutputPermissionDenyColumn());
			
			sb.append(tm.toString());
			sb.append("if (");

			// The child's own selection test is added only when the parent's csvOutput is true.
			// When it is false, the outer condition already required getallmodelitem or a selected
			// name.
			if (parent_pmitem_csvOutput && !pitem.getCsvOutput()) {
				sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
			}

			sb.append("parent_control != JFCControlUtil.ControlType.Hidden &&").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString());
			sb.append(methodname + " != JFCControlUtil.ControlType.Hidden)").append(CR);
			tm.addSpaceCount(-4);
		
			sb.append(tm.toString());
			sb.append("{").append(CR);
			tm.addSpaceCount(4);
			// The child's input value is read from the current array element, so process_all
			// receives _name[k] as the instance expression.
			ProcessType p_pattern = process_all(_parentname + "[k]", classname, sid, sclassname, smodel, mitem, pitem, sb, tm);
			tm.addSpaceCount(-4);
			
			sb.append(tm.toString());
			if (outputPermissionDenyColumn) {
				// 権限無しの列も出力するため、権限による分岐は行わない。
				sb.append("} else {");
			} else {
				
				String methodname_permonly = HelperGenerator_getControlTypeMap.getGetControlTypeItemPermOnlyMethod(pitem);
				methodname_permonly = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname_permonly;

				sb.append("} else if (");
				if (parent_pmitem_csvOutput && !pitem.getCsvOutput()) {
					sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
				}
				sb.append(methodname_permonly + " != JFCControlUtil.ControlType.Hidden) {");
			}
			sb.append(CR);
			tm.addSpaceCount(4);
			
			// 出力されない要素は空として扱う。
			EmptyProcessType e_pattern = process_empty(_parentname + "[k]", mitem, pitem, smodel, sb, tm.toString());

			// Writes both patterns into the generated code as a comment. It survives only when the
			// child is not collapsed, since collapses discard or bypass this builder.
			sb.append("// p_pattern=" + p_pattern + ",e_pattern=" + e_pattern + " " + pitem.getCsvOutput() + " " + !outputPermissionDenyColumn + CR);

			// Uses the same collapse pairs as top-level items, but each call also receives
			// parent_control, the store and input elements at k, and the full item name with '/'
			// turned into '$': addr/zip becomes addr$zip. continue skips the closing brace emitted
			// below.
			if (pitem.getCsvOutput() && !outputPermissionDenyColumn && !mitem.getGeneration()) {
				if ((p_pattern == ProcessType.Normal || p_pattern == ProcessType.DualInput) && e_pattern == EmptyProcessType.Single) {
						StringBuilder nsb = new StringBuilder();
						tm.addSpaceCount(-4);
						nsb.append(tm.toString());
						if (p_pattern == ProcessType.Normal) {
							nsb.append("toCsvDataNormal(");
						} else if (p_pattern == ProcessType.DualInput) {
							nsb.append("toCsvDataDualInput(");	
						}
						nsb.append("parent_control, ");
						nsb.append("_s_").append(name).append("[k]").append(", ");
						nsb.append(_parentname).append("[k]").append(", ");
						nsb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
						nsb.append("\"").append(mitem.getName().replace('/', '$')).append("\", ");
						// Extracts the store getter from the storedata.add( text exactly as
						// process0_modelitem does.
						String tmp = sb.toString();
						int ptr = tmp.indexOf("storedata.add(");
						tmp = tmp.substring(ptr + "storedata.add(".length());
						ptr = tmp.indexOf(")");
						String part = tmp.substring(0, ptr - 1);
						nsb.append(part).append("()");
						if (part.indexOf(".URelaxer") > 0) {
							nsb.append(")");
						}
						nsb.append(", ");
						nsb.append("list, storedata, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
						orig_sb.append(nsb.toString());
						continue;
				} else if (p_pattern == ProcessType.StorerefMultiple && e_pattern == EmptyProcessType.Single) {
					sb = new StringBuilder();
					tm.addSpaceCount(-4);
					sb.append(tm.toString());
					sb.append("toCsvDataModelref(");
					sb.append("parent_control, ");
					sb.append("_s_").append(name).append("[k]").append(", ");
					sb.append(_parentname).append("[k]").append(", ");
					sb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
					sb.append("\"").append(mitem.getName().replace('/', '$')).append("\", ");
					sb.append("list, storedata, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
					orig_sb.append(sb.toString());
					continue;
				} else if (p_pattern == ProcessType.RefCheckMultiColumnSingleInt && e_pattern == EmptyProcessType.Check_Multiple) {
					sb = new StringBuilder();
					tm.addSpaceCount(-4);
					sb.append(tm.toString());
					sb.append("toCsvDataModelCheckSingleInt(");
					sb.append("parent_control, ");
					sb.append("_s_").append(name).append("[k]").append(", ");
					sb.append(_parentname).append("[k]").append(", ");
					sb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
					sb.append("\"").append(mitem.getName().replace('/', '$')).append("\", ");
					sb.append("list, storedata, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
					orig_sb.append(sb.toString());
					continue;
				} else if (p_pattern == ProcessType.Normal_Multiple && e_pattern == EmptyProcessType.Normal_Multiple) {
					Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
					String type = JavaSourceGenerator.b2wc(JavaSourceGenerator.getProperType(
							smitem2.getType()));
					sb = new StringBuilder();
					tm.addSpaceCount(-4);
					sb.append(tm.toString());
					sb.append("toCsvDataMultiple(");
					sb.append("parent_control, ");
					sb.append("_s_").append(name).append("[k]").append(", ");
					sb.append(_parentname).append("[k]").append(", ");
					sb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
					sb.append("\"").append(mitem.getName().replace('/', '$')).append("\", ");
					sb.append(type).append(".class, ");
					sb.append("list, storedata, colMap, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
					orig_sb.append(sb.toString());
					continue;
				}
			}
			
			// On the non-collapsed path, closes the else branch and appends the child's full
			// fragment.
			tm.addSpaceCount(-4);
			sb.append(tm.toString());
			sb.append("}");
			sb.append(CR);
			
			orig_sb.append(sb.toString());
		}

		// Runs only when the outer if and loop were opened. It steps back one level to close the
		// loop and pad missing rows, then another to close the outer if.
		if (!firstFlag) {
			tm.addSpaceCount(-4);
			process0_container_endloop(smodel, name, set, tm.toString(), orig_sb);
			tm.addSpaceCount(-4);
			orig_sb.append(tm.toString());
			orig_sb.append("}");
			orig_sb.append(CR);
		}
	}
	
	/**
	 * Chooses the value code from the referenced item: first a combo dual-input item of a model
	 * typed store, then masterref or storeref targets, then plain items. process_empty makes the
	 * same tests in the same order.
	 */
	protected ProcessType process_all(
			String id, String classname, String sid, String sclassname, Model smodel,
			Modelitem mitem, Modelitem pitem, StringBuilder sb, TabManager tm) {
		
		// 参照先のmodelitem
		Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
		if ("combo".equals(mitem.getDualinputmethod()) && "store".equals(smodel.getType())) {
			return process_dualinput(id, sid, mitem, pitem, sb, tm.toString());			
		} else if ("masterref".equals(smitem2.getType()) || "storeref".equals(smitem2.getType())) {
			return process_ref(id, mitem, pitem, smodel, sb, tm.toString());
		} else {
			return process_normal(id, classname, sid, sclassname, smodel, mitem, pitem, sb, tm.toString());
		}
	}
		
	/**
	 * Emits the container loop header. It declares the store array _s_<name> and the input array
	 * _<name> through the container getter, then loops over k up to the shorter length: 3 store
	 * rows and 2 input rows give 2 iterations. Each iteration sets request attribute __<name> to
	 * the current store element.
	 */
	protected void process0_container_beginloop(Model smodel, Modelitem parent_pmitem, String _parentname,
			String id, String name, String basetab, StringBuilder sb) {
		String _p_classname = AppSchemaUtil.getModelitemClassname(parent_pmitem);
		String _p_packagename = AppSchemaUtil.getPackagename(model, project);

		// The store array's class comes from the store model's item with the parent input item's
		// name.
		Modelitem parent_smitem = AppSchemaUtil.getModelitem(parent_pmitem.getName(), smodel);
		String _s_classname = AppSchemaUtil.getModelitemClassname(parent_smitem);
		String _s_packagename = AppSchemaUtil.getPackagename(smodel, project);
		
		sb.append(basetab);
		sb.append(_s_packagename).append(_s_classname).append("[]");
		sb.append(" _s").append(_parentname).append(" = ");
		sb.append(smodel.getId());
		sb.append(JavaSourceGenerator.getterFullMethod(name));
		sb.append(";");
		sb.append(CR);
		sb.append(basetab);
		sb.append(_p_packagename).append(_p_classname).append("[]");
		sb.append(" ").append(_parentname).append(" = ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(name));
		sb.append(";");
		sb.append(CR);
		
		// storeモデルと入力モデルの件数の少ない方までループする
		sb.append(basetab).append("int _length = Math.min(_s").append(_parentname).append(".length, ");
		sb.append(_parentname).append(".length);").append(CR);

		sb.append(basetab).append("for (int k=0; k<_length; k++) {").append(CR);
		sb.append(basetab + "    ").append("p.request.setAttribute(\"__" + name + "\", _s" + _parentname + "[k]);").append(CR);
	}
	
	/**
	 * Closes the loop and pads to colMap's count for the container, 1 when absent. diff is the
	 * count minus the input array length: a count of 4 with 1 input row gives 3 padding rows, and
	 * a count of 0 forces one. In each padding row, every outputable child with a <child>:rownum
	 * entry gets that many blanks between its begin and end counts; the others get none.
	 */
	protected void process0_container_endloop(Model smodel, String name, Set<Modelitem> set, String basetab, StringBuilder sb) {
		sb.append(basetab).append("}").append(CR);

		sb.append(basetab).append("Integer _count = (Integer)colMap.get(\"").append(name).append("\");").append(CR);
		sb.append(basetab).append("if (_count == null) {").append(CR);
		sb.append(basetab + "    ").append("_count = Integer.valueOf(1);").append(CR);
		sb.append(basetab).append("}").append(CR);
		
		sb.append(basetab).append("int diff = _count.intValue() - ");
		sb.append("_" + name + ".length;").append(CR);
		
			sb.append(basetab).append("if (_count.intValue() == 0) diff = 1;").append(CR);
			sb.append(basetab).append("if (diff > 0) {").append(CR);
			sb.append(basetab + "    ").append("for (int l=0; l<diff; l++) {").append(CR);
			sb.append(basetab + "        ").append("Integer _rownum;").append(CR);
			for (Iterator<Modelitem> it0 = set.iterator(); it0.hasNext();) {
				Modelitem mitem = it0.next();
				
				// CSV設定されていないものは対象としない
				if (!AppSchemaUtil.getCsvOutputable(smodel, mitem.getName())) continue;
				
				String cname = AppSchemaUtil.getChildPart(mitem.getName());
				sb.append(basetab + "        ").append("_rownum = (Integer)colMap.get(\"").append(cname + ":rownum").append("\");").append(CR);
				sb.append(basetab + "        ").append("if (_rownum != null) {").append(CR);
				sb.append(basetab + "            ").append("addItemCountMap(itemBeginCntMap, \"").append(cname).append("\", list.size());").append(CR);
				sb.append(basetab + "            ").append("addMultipleEmpty(list, storedata, _rownum);").append(CR);
				sb.append(basetab + "            ").append("addItemCountMap(itemEndCntMap, \"").append(cname).append("\", list.size());").append(CR);
				sb.append(basetab + "        ").append("}").append(CR);
			}
			sb.append(basetab + "    ").append("}").append(CR);
			sb.append(basetab).append("}").append(CR);
	}
	
	/**
	 * dualinputmethod が combo の項目の出力処理を生成する。
	 *
	 * @param id
	 * @param sid
	 * @param mitem
	 * @param pitem
	 * @param sb
	 * @param basetab
	 */
	protected ProcessType process_dualinput(String id, String sid, Modelitem mitem, Modelitem pitem, StringBuilder sb, String basetab) {
		String packagename = AppSchemaUtil.getPackagename(model, project);

		sb.append(basetab).append(packagename).append(AppSchemaUtil.getModelitemClassname(mitem)).append("[] values = ").append(CR);
		sb.append(basetab + "    ").append(id).append(JavaSourceGenerator.getterFullMethod(
				AppSchemaUtil.getChildPart(mitem.getName()))).append(";").append(CR);
		sb.append(basetab).append("String s = \"\";").append(CR);
		sb.append(basetab).append("for (int i=0; i<values.length; i++) {").append(CR);

		sb.append(basetab + "    ").append("if (values[i].getChoose()) {").append(CR);
		sb.append(basetab + "        ").append("s = ").append("values[i].getContent();").append(CR);
		sb.append(basetab + "        ").append("break;").append(CR);
		sb.append(basetab + "    ").append("}").append(CR);
		sb.append(basetab).append("}").append(CR);
		sb.append(basetab).append("list.add(s);").append(CR);		
		
		gAddStoredataCode(sb, basetab, sid + JavaSourceGenerator.getterFullMethod(
				AppSchemaUtil.getChildPart(mitem.getName())));
		
		return ProcessType.DualInput;
	}
	
	/**
	 * 参照を持たない項目の出力処理を生成する。
	 *
	 * @param id
	 * @param classname
	 * @param mitem
	 * @param pitem
	 * @param sbm
	 * @param basetab
	 */
	protected ProcessType process_normal(String id, String classname, String sid, String sclassname, Model smodel,
			Modelitem mitem, Modelitem pitem,
			StringBuilder sbm, String basetab) {
		// 処理パターンを返す
		ProcessType ret = ProcessType.None;
		
		StringBuilder sb = new StringBuilder();
		
		String _packagename = AppSchemaUtil.getPackagename(model, project);
		
		boolean isMultiple = false;
		
		Modelitem smitem2 = mitem;
		
		// Multiplicity comes from the item itself, or, for a storeref item, from the item it
		// refers to.
		if (!"storeref".equals(mitem.getType())) {
			isMultiple = mitem.getMultiple();
		} else { // storerefの時は参照先のmodelitemを使う
			smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
			isMultiple = smitem2.getMultiple();
		}
		
		String _classname = AppSchemaUtil.getModelitemClassname(pitem); 
		// The local variable is _<child>, with s appended for an array; a multiple item tag
		// becomes _tags.
		String _instancename = "_" + AppSchemaUtil.getChildPart(pitem.getName());
		
		if (isMultiple) { _instancename += "s"; }
		
		sb.append(basetab).append(_packagename).append(_classname);
		if (isMultiple) { sb.append("[]"); }
		sb.append(" ").append(_instancename).append(" = ");
		sb.append(id).append(JavaSourceGenerator.getterFullMethod(
				AppSchemaUtil.getChildPart(mitem.getName()))).append(";").append(CR);
		
		// Array case: one column per input element, with null content written as an empty string.
		// Each column pairs with the store element at the same index, or null when the store array
		// is null or shorter. Blanks then pad the row to colMap's count: a count of 3 with one
		// element adds two blanks, while 4 elements with a count of 3 stay as 4 columns.
		if (isMultiple) {
			String _s_instancename = "_s" + _instancename;
			
			sb.append(basetab).append(JavaSourceGenerator.getProperType(mitem.getType())).append("[] ").append(_s_instancename).append(" = null;").append(CR);

			sb.append(basetab).append("if (" + sid + " != null) {").append(CR);
			sb.append(basetab + "    ").append(_s_instancename).append(" = ").append(sid).append(JavaSourceGenerator.getterFullMethod(
					AppSchemaUtil.getChildPart(mitem.getName()))).append(";").append(CR);
			sb.append(basetab).append("}").append(CR);

			sb.append(basetab).append("for (int k=0; k<").append(_instancename).append(".length; k++) {").append(CR);
			
			sb.append(basetab + "    ").append("String s = ").append(_instancename + "[k].getContent();").append(CR);
			
			sb.append(basetab + "    ").append("s = (s == null) ? \"\" : s;").append(CR);

			sb.append(basetab + "    ").append("list.add(s);").append(CR);
			
			sb.append(basetab + "    ").append("if (storedata != null) {").append(CR);
			sb.append(basetab + "        ").append("if (" + _s_instancename + " != null && ").append(_s_instancename + ".length > k) {").append(CR);
			sb.append(basetab + "            ").append("storedata.add(").append(_s_instancename).append("[k]);").append(CR);		
			sb.append(basetab + "        ").append("} else {").append(CR);
			sb.append(basetab + "            ").append("storedata.add(null);").append(CR);
			sb.append(basetab + "        ").append("}").append(CR);
			sb.append(basetab + "    ").append("}").append(CR);
			sb.append(basetab).append("}").append(CR);
			
			// 項目数の増減に対応するため、不足分を空で埋める。
			sb.append(basetab).append("Integer _count = (Integer)colMap.get(\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\");").append(CR);
			sb.append(basetab).append("if (_count == null) {").append(CR);
			sb.append(basetab + "    ").append("_count = Integer.valueOf(1);").append(CR);
			sb.append(basetab).append("}").append(CR);
			
			sb.append(basetab).append("int diff = _count.intValue() - ");
			sb.append(_instancename + ".length;").append(CR);;
			
			sb.append(basetab).append("if (diff > 0) {").append(CR);
			sb.append(basetab + "    ").append("for (int k=0; k<diff; k++) {").append(CR);

			gAddEmptyCode(sb, basetab + "        ");
			
			sb.append(basetab + "    ").append("}").append(CR);
			sb.append(basetab).append("}").append(CR);
			
			// Pairs with process_empty_normal_multiple, which emits the same count of blanks, so
			// the toCsvDataMultiple collapse can apply.
			ret = ProcessType.Normal_Multiple;
		} else {
			// 子要素の場合は、コンテナ側のstoreモデルから値を取得する。
			boolean hasChildPart = AppSchemaUtil.hasChildPart(mitem.getName());
			// A container child's store value is read from the element _s_<parent>[k] that
			// process0_container_beginloop declares.
			String _s_cont_instancename = "_s_" + AppSchemaUtil.getParentPart(pitem.getName()) + "[k]";
			
			// One column holds the content, with null turned into an empty string.
			sb.append(basetab).append("list.add(StringUtils.defaultString(").append(_instancename).append(".getContent()));").append(CR);
			sb.append(basetab).append("if (storedata != null) {").append(CR);
			sb.append(basetab + "    ");
			sb.append("storedata.add(");
			// パスワードは保存データに出力しない
			if (
				"juser".equals(sid) && "passwd".equals(mitem.getName())
			) {
				// For this one item ret stays None, so no collapse matches and the inline code
				// that stores an empty string is kept.
				sb.append("\"\"");
			} else {
				// A must item is read with a plain getter call; otherwise getterFullMethodAsObject
				// builds the expression from the item's type. Either text is the getter that the
				// collapse extracts.
				if (AppSchemaUtil.isMust(mitem, smodel)) {
					if (hasChildPart) {
						sb.append(_s_cont_instancename);
					} else {
						sb.append(sid);
					}
					sb.append(JavaSourceGenerator.getterFullMethod(
							AppSchemaUtil.getChildPart(mitem.getName())));
				} else {
					sb.append(JavaSourceGenerator.getterFullMethodAsObject(hasChildPart ? _s_cont_instancename : sid, 
						AppSchemaUtil.getChildPart(mitem.getName()), smitem2.getType()));
				}
				ret = ProcessType.Normal;
			}
			sb.append(");");
			sb.append(CR);
			sb.append(basetab).append("}").append(CR);
		}

		sbm.append(sb.toString());
		
		return ret;
	}
	
	/**
	 * masterref/storeref 項目の出力処理を生成する。
	 *
	 * @param id
	 * @param mitem
	 * @param pitem
	 * @param smodel
	 * @param sb
	 * @param basetab
	 */
	protected ProcessType process_ref(String id, Modelitem mitem, Modelitem pitem, Model smodel, StringBuilder sb, String basetab) {
		
		String _packagename = AppSchemaUtil.getPackagename(model, project);
					
		Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
		
		// Only relations other than ref are handled directly. Without one, this method emits
		// nothing and returns None.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);

		// 参照先が複合主キーの場合は、主キー全てを出力する
		boolean isCompositeKey = false;
		// isCompositeKey becomes true when the related model has more than one primary key. The id
		// column then uses a generated per-item method instead of the id getters.
		if (relation != null) {
			Model refsmodel = AppSchemaUtil.getModel(project, relation.getIdref());
			if (refsmodel != null) {
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(refsmodel);
				if (pkeys != null && pkeys.length > 1) {
					isCompositeKey = true;
				}
			}
		}
		// Multiplicity follows the relation chain through chaseRelationElement rather than the
		// item's own multiple flag.
		boolean isMultiple = chaseRelationElement(mitem);

		if (relation == null) {
			return ProcessType.None;
		}

		IRNode node = relation.getIdrefAsIRNode();
		Model master = null;
		if ((node != null && node instanceof Model)) {
			master = (Model)node;
		}
		
		// The variable is named values and declared as an array when multiple, otherwise value.
		String varname = "value" + (isMultiple ? "s" : "");
		String type = smitem2.getType();
		
		CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
		// When set, a second column carrying the referenced id follows the content column.
		boolean outputStorerefPrimaryKey = (cpm != null && cpm.getOutputStorerefPrimaryKey());
		
		sb.append(basetab).append(_packagename).append(AppSchemaUtil.getModelitemClassname(mitem));
		if (isMultiple) {
			sb.append("[]");
		}
		sb.append(" ").append(varname).append(" =").append(CR);
		sb.append(basetab + "    ").append(id).append(JavaSourceGenerator.getterFullMethod(
				AppSchemaUtil.getChildPart(mitem.getName()))).append(";").append(CR);
		
		// A check relation whose target resolves to a model goes to the checkbox forms.
		if ("check".equals(relation.getType()) &&
				master != null && ("masterref".equals(type) || "storeref".equals(type))) {
			return process_ref_check(id, mitem, pitem, sb, basetab, _packagename, smitem2, varname,
					type);
		} else if ("ref".equals(relation.getType()) && isMultiple) {
			// For a ref relation with multiple values, outputs the first element's content, plus
			// its id when enabled. A null or empty array falls to the blank code.
			sb.append(basetab).append("if (" + varname + " != null && " + varname + ".length > 0) {").append(CR);
			sb.append(basetab + "    ");
			sb.append("list.add(" + varname + "[0].getContent());").append(CR);
			gAddStoredataCode(sb, basetab + "    ", varname + "[0].getContent()");
			if (outputStorerefPrimaryKey) {
				String methodcall = null;
				String methodcall2 = null;
				// Composite keys use one generated method for both the CSV text and storedata. A
				// single key uses getIdAsString for the CSV text and getId for storedata.
				if (isCompositeKey) {
					methodcall2 = methodcall = HelperGenerator_getStorerefModelitemIdAsString.getMethodname(
							mitem) + "(" + varname + "[0])";
				} else {
					methodcall = varname + "[0].getIdAsString()";
					methodcall2 = varname + "[0].getId()";
				}
				sb.append(basetab + "    ");
				sb.append("list.add(").append(methodcall).append(");").append(CR);
				gAddStoredataCode(sb, basetab + "    ", methodcall2);
			}
			sb.append(basetab).append("} else {").append(CR);

			gAddEmptyCode(sb, basetab + "    ");

			sb.append(basetab).append("}").append(CR);
			return outputStorerefPrimaryKey ? ProcessType.StorerefMultipleRefPKey : ProcessType.StorerefMultipleRef;
		} else if (isMultiple) {
			// Other multiple cases output the first element whose choose flag is set and then
			// break. isChoose stays false when nothing is chosen, triggering one blank, or two
			// with the id column.
			sb.append(basetab).append("boolean isChoose = false;").append(CR);
			sb.append(basetab).append("for (int i=0; i<" + varname + ".length; i++) {").append(CR);
			sb.append(basetab + "    ").append("if (" + varname + "[i].getChoose()) {").append(CR);		
			sb.append(basetab + "        ").append("list.add(" + varname + "[i].getContent());").append(CR);
			gAddStoredataCode(sb, basetab + "        ", varname + "[i].getContent()");
			if (outputStorerefPrimaryKey) {
				String methodcall = null;
				String methodcall2 = null;
				if (isCompositeKey) {
					methodcall2 = methodcall = HelperGenerator_getStorerefModelitemIdAsString.getMethodname(
							mitem) + "(" + varname + "[i])";
				} else {
					methodcall = varname + "[i].getIdAsString()";
					methodcall2 = varname + "[i].getId()";
				}
				sb.append(basetab + "        ").append("list.add(" + methodcall + ");").append(CR);
				gAddStoredataCode(sb, basetab + "        ", methodcall2);
			}
			sb.append(basetab + "        ").append("isChoose = true;").append(CR);
			sb.append(basetab + "        ").append("break;").append(CR);
			sb.append(basetab + "    ").append("}").append(CR);
			sb.append(basetab).append("}").append(CR);

			sb.append(basetab).append("if (!isChoose) {").append(CR);

			gAddEmptyCode(sb, basetab + "    ", outputStorerefPrimaryKey);

			sb.append(basetab).append("}").append(CR);
			return outputStorerefPrimaryKey ? ProcessType.StorerefMultiplePKey : ProcessType.StorerefMultiple;
		} else {
			// For a single value, outputs the content and optional id when present, or else one or
			// two blanks.
			sb.append(basetab).append("if (" + varname + " != null) {").append(CR);
			sb.append(basetab + "    ").append("list.add(" + varname + ".getContent());").append(CR);
			gAddStoredataCode(sb, basetab + "    ", varname + ".getContent()");
			if (outputStorerefPrimaryKey) {
				String methodcall = null;
				String methodcall2 = null;
				if (isCompositeKey) {
					methodcall2 = methodcall = HelperGenerator_getStorerefModelitemIdAsString.getMethodname(
							mitem) + "(" + varname + ")";
				} else {
					methodcall = varname + ".getIdAsString()";
					methodcall2 = varname + ".getId()";
				}
				sb.append(basetab + "    ");
				sb.append("list.add(" + methodcall + ");").append(CR);
				gAddStoredataCode(sb, basetab + "    ", methodcall2);
			}
			sb.append(basetab).append("} else {").append(CR);
			gAddEmptyCode(sb, basetab + "    ", outputStorerefPrimaryKey);
			sb.append(basetab).append("}").append(CR);
			return outputStorerefPrimaryKey ? ProcessType.StorerefPKey : ProcessType.Storeref; 
		}
	}

	/**
	 * Checkbox relations are written either as one joined column or as one column per master code;
	 * outputOneColumnForCheckbox chooses which.
	 */
	protected ProcessType process_ref_check(String id, Modelitem mitem, Modelitem pitem, StringBuilder sb,
			String basetab, String _packagename, Modelitem smitem2, String varname, String type) {
		CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
		boolean outputOneColumnForCheckbox = (cpm != null && cpm.getOutputOneColumnForCheckbox());
		
		if (outputOneColumnForCheckbox) {
			return process_ref_check_onecolumn(id, mitem, pitem, sb, basetab, smitem2, varname);
		} else {
			return process_ref_check_multicolumn(
					id, mitem, pitem, sb, basetab, _packagename, smitem2, varname, type);
		}
	}
	
	/**
	 * Emits code that joins the contents of all chosen values into one column and, with the id
	 * option, joins the ids the same way into a second column; chosen A and C with a comma give
	 * A,C. A null value array gives empty strings. On the path from process_ref_check, cpm is
	 * non-null because the one-column flag was read from it.
	 */
	protected ProcessType process_ref_check_onecolumn(String id, Modelitem mitem, Modelitem pitem, StringBuilder sb,
			String basetab, Modelitem smitem2, String varname) {
		// outputOneColumnForCheckboxの場合は、outputStorerefPrimaryKeyの設定に従う。
		CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
		
		// CsvoutputParameterModelitem の separatorOneColumnForCheckbox 設定を反映する
		String separator = cpm.getSeparatorOneColumnForCheckbox();
		// Only the first character of the configured separator is used, so a two-character setting
		// keeps its first character. Null or empty falls back to a comma.
		if (separator != null && separator.length() > 0) {
			separator = separator.substring(0, 1);
		} else {
			separator = ",";
		}
		
		boolean outputStorerefPrimaryKey = (cpm != null && cpm.getOutputStorerefPrimaryKey());

		// 参照先が複合主キーの場合は、主キー全てを出力する
		boolean isCompositeKey = false;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
		if (relation != null) {
			Model refsmodel = AppSchemaUtil.getModel(project, relation.getIdref());
			if (refsmodel != null) {
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(refsmodel);
				if (pkeys != null && pkeys.length > 1) {
					isCompositeKey = true;
				}
			}
		}
			
		sb.append(basetab).append("StringBuilder sb_content = new StringBuilder();").append(CR);
		if (outputStorerefPrimaryKey) {
			sb.append(basetab).append("StringBuilder sb_id = new StringBuilder();").append(CR);
		}

		sb.append(basetab).append("for (int j=0; " + varname + " != null && j<" + varname + ".length; j++) {").append(CR);
		
		sb.append(basetab + "    ").append("if (" + varname + "[j].getChoose()) {").append(CR);
		// The separator goes before every chosen value except the first.
		sb.append(basetab + "        ").append("if (sb_content.length() > 0) {").append(CR);
		sb.append(basetab + "            ").append("sb_content.append(\"" + separator + "\");").append(CR);
		if (outputStorerefPrimaryKey) {
			sb.append(basetab + "            ").append("sb_id.append(\"" + separator + "\");").append(CR);
		}
		sb.append(basetab + "        ").append("}").append(CR);
		sb.append(basetab + "        ").append("sb_content.append(" + varname + "[j].getContent());").append(CR);
		if (outputStorerefPrimaryKey) {
			String methodcall = null;
			if (isCompositeKey) {
				methodcall = HelperGenerator_getStorerefModelitemIdAsString.getMethodname(
						mitem) + "(" + varname + "[j]" + ")";
			} else {
				methodcall = varname + "[j].getIdAsString()";
			}
			sb.append(basetab + "        ").append("sb_id.append(" + methodcall + ");").append(CR);
		}
		sb.append(basetab + "    ").append("}").append(CR);
		sb.append(basetab).append("}").append(CR);
		sb.append(basetab).append("list.add(sb_content.toString());").append(CR);
		gAddStoredataCode(sb, basetab, "sb_content.toString()");
		if (outputStorerefPrimaryKey) {
			sb.append(basetab).append("list.add(sb_id.toString());").append(CR);
			gAddStoredataCode(sb, basetab, "sb_id.toString()");
		}
		
		return ProcessType.RefCheckOneColumn;
	}
	
	/**
	 * Emits one column per master code returned by the helper's get<Class>_all(p). A column is 1
	 * when a matching value is chosen, 0 when one matches but is not chosen, and a space when none
	 * matches. Codes 1, 2, 3 with value 1 chosen and value 3 not chosen give 1, space, 0. With no
	 * codes, a single blank is emitted.
	 */
	protected ProcessType process_ref_check_multicolumn(String id, Modelitem mitem, Modelitem pitem, StringBuilder sb,
			String basetab, String _packagename, Modelitem smitem2, String varname, String type) {		
		sb.append(basetab).append(_packagename).append(AppSchemaUtil.getModelitemClassname(mitem)).append("[] code_m =").append(CR);
		sb.append(basetab + "    ").append(AppSchemaUtil.getHelperClassname4Dicon(
				model, project)).append(".");
		sb.append("get").append(AppSchemaUtil.getModelitemClassname(mitem)).append("_all(p);").append(CR);

		sb.append(basetab).append("if (code_m != null && code_m.length > 0) {").append(CR);
		sb.append(basetab + "    ").append("for (int i=0; i<code_m.length; i++) {").append(CR);
		sb.append(basetab + "        ").append("boolean outputFlag = false;").append(CR);
		sb.append(basetab + "        ").append("for (int j=0; " + varname + " != null && j<" + varname + ".length; j++) {").append(CR);
		sb.append(basetab + "            ").append("if (");
		
		// 複合主キーに対応する
		PrimaryKey[] _r_pkeys = null;
		// reftypes holds one type per key of the referenced model. More than one means a composite
		// key, and its primary keys supply the names of the extra getters.
		String[] reftypes = AppSchemaUtil.decompositePrimaryKey(
				AppSchemaUtil.getModelitemType(project, id, smitem2, "roleid"));
		if (reftypes != null && reftypes.length > 1) { // 複合主キー時
			Relation _relation = AppSchemaUtil.getRelation(smitem2);
			if (_relation != null) {
				Model _rmodel = (Model)_relation.getIdrefAsIRNode();
				_r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			}
		}

		String reftype = null;
		// Builds the match condition key by key, joined with &&. The first key compares the id
		// getters, and later keys compare the <key>_jshpkey getters. A storeref key of non-basic
		// type uses equals, and every other key uses ==.
		for (int i=0; i<reftypes.length; i++) {
			reftype = reftypes[i];
			String judge = " == ";
			if ("storeref".equals(type) && !JavaSourceGenerator.isBasicType(reftype)) {
				judge = ".equals(";
			}
			String getter = (i == 0) ? JavaSourceGenerator.getterFullMethod("id") : JavaSourceGenerator.getterFullMethod(_r_pkeys[i].getName() + "_jshpkey");
			sb.append("code_m[i]").append(getter);
			sb.append(judge);
			sb.append(varname + "[j]").append(getter);
			if (!judge.equals(" == ")) {			
				sb.append(")");
			}
			if (i < reftypes.length - 1) {
				sb.append(" && ");
			}
		}
		
		sb.append(") {").append(CR);
		sb.append(basetab + "                ").append("if (" + varname + "[j].getChoose()) {").append(CR);
		sb.append(basetab + "                    ").append("list.add(\"1\");").append(CR);
		gAddStoredataCode(sb, basetab + "                    ", "1");
		sb.append(basetab + "                ").append("} else {").append(CR);
		sb.append(basetab + "                    ").append("list.add(\"0\");").append(CR);
		gAddStoredataCode(sb, basetab + "                    ", "0");
		sb.append(basetab + "                ").append("}").append(CR);
		sb.append(basetab + "                ").append("outputFlag = true;").append(CR);
		sb.append(basetab + "                ").append("break;").append(CR);
		sb.append(basetab + "            ").append("}").append(CR);
		sb.append(basetab + "        ").append("}").append(CR);
		sb.append(basetab + "        ").append("if (!outputFlag) {").append(CR);
		sb.append(basetab + "            ").append("list.add(\" \");").append(CR);
		gAddStoredataCode(sb, basetab + "            ", "\" \"");
		sb.append(basetab + "        ").append("}").append(CR);
		sb.append(basetab + "    ").append("}").append(CR);
		sb.append(basetab).append("} else {").append(CR);

		gAddEmptyCode(sb, basetab + "    ");

		sb.append(basetab).append("}").append(CR);
		
		// reftype is the last key type examined. Only a single int or int[] key returns
		// RefCheckMultiColumnSingleInt, the one check pattern that can collapse.
		if (reftypes == null || reftypes.length <= 1) {
			if ("int".equals(reftype) || "int[]".equals(reftype)) {		
				return ProcessType.RefCheckMultiColumnSingleInt;
			} else {
				return ProcessType.RefCheckMultiColumn;
			}
		} else { // 複合主キー対応
			return ProcessType.RefCheckMultiColumnCompositeKey;
		}
	}

	/**
	 * Emits the blanks for a column that is present but not shown, using the same tests in the
	 * same order as process_all.
	 */
	protected EmptyProcessType process_empty(String id, Modelitem mitem, Modelitem pitem, Model smodel,
			StringBuilder sb, String basetab) {
		// 参照先のmodelitemの種類によって、処理を分岐する。
		Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);

		if ("combo".equals(mitem.getDualinputmethod()) && "store".equals(smodel.getType())) {
			return gAddEmptyCode(sb, basetab);
		} else if ("masterref".equals(smitem2.getType()) || "storeref".equals(smitem2.getType())){
			return process_empty_ref(id, mitem, pitem, smodel, sb, basetab);
		} else {
			// Plain multiple items get colMap's count of blanks; other plain items get one.
			if (mitem.getMultiple()) {
				return process_empty_normal_multiple(id, mitem, pitem, smodel, sb, basetab);
			} else {
				return gAddEmptyCode(sb, basetab);
			}
		}
	}

	/**
	 * masterref/storeref 項目の空出力処理を生成する。
	 *
	 * @param id
	 * @param mitem
	 * @param pitem
	 * @param smodel
	 * @param sb
	 * @param basetab
	 */
	protected EmptyProcessType process_empty_ref(String id, Modelitem mitem, Modelitem pitem, Model smodel, StringBuilder sb, String basetab) {
		Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
		
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
		
		IRNode node = null;
		if (relation != null) {
			node = relation.getIdrefAsIRNode();
		}
		Model master = null;
		if ((node != null && node instanceof Model)) {
			master = (Model)node;
		}
		
		String type = smitem2.getType();
		
		CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
		// With the id column enabled, two blanks are emitted to match content plus id.
		boolean outputStorerefPrimaryKey = (cpm != null && cpm.getOutputStorerefPrimaryKey());
		
		if (relation != null && "check".equals(relation.getType()) &&
				master != null && ("masterref".equals(type) || "storeref".equals(type))) {
			// outputOneColumnForCheckbox が false の時のみ複数列の空出力を行う
			boolean outputOneColumnForCheckbox = (cpm != null && cpm.getOutputOneColumnForCheckbox());
			if (!outputOneColumnForCheckbox) {
				return process_empty_check_multiple(id, mitem, pitem, smodel, sb, basetab);
			}
		}
		
		// One-column checkboxes and the other reference forms end here with one or two blanks.
		return gAddEmptyCode(sb, basetab, outputStorerefPrimaryKey);
	}
	
	/**
	 * Mirrors process_ref_check_multicolumn with blanks: one space per master code, or a single
	 * blank when there are none. This keeps the column count of the shown case. It returns None
	 * and emits nothing when the item has no non-ref relation.
	 */
	private EmptyProcessType process_empty_check_multiple(String id, Modelitem mitem, Modelitem pitem, Model smodel, StringBuilder sb, String basetab) {
		String _packagename = AppSchemaUtil.getPackagename(model, project);

		Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
		
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
	
		if (relation == null) {
			return EmptyProcessType.None;
		}
	
		sb.append(basetab).append(_packagename).append(AppSchemaUtil.getModelitemClassname(mitem)).append("[] code_m =").append(CR);
		sb.append(basetab + "    ").append(AppSchemaUtil.getHelperClassname4Dicon(
				model, project)).append(".");
		sb.append("get").append(AppSchemaUtil.getModelitemClassname(mitem)).append("_all(p);").append(CR);

		sb.append(basetab).append("if (code_m != null && code_m.length > 0) {").append(CR);
		sb.append(basetab + "    ").append("for (int i=0; i<code_m.length; i++) {").append(CR);
		sb.append(basetab + "        ").append("list.add(\" \");").append(CR);
		gAddStoredataCode(sb, basetab + "        ", "\" \"");
		sb.append(basetab + "    ").append("}").append(CR);
		sb.append(basetab).append("} else {").append(CR);

		gAddEmptyCode(sb, basetab + "    ");

		sb.append(basetab).append("}").append(CR);
		
		return EmptyProcessType.Check_Multiple;
	}
	
	/**
	 * Emits colMap's count of blanks for the item, default 1; a count of 3 gives three
	 * addSingleEmpty calls at run time.
	 */
	protected EmptyProcessType process_empty_normal_multiple(String id, Modelitem mitem, Modelitem pitem, Model smodel, StringBuilder sb, String basetab) {
		sb.append(basetab).append("Integer _count = (Integer)colMap.get(\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\");").append(CR);
		sb.append(basetab).append("if (_count == null) {").append(CR);
		sb.append(basetab + "    ").append("_count = Integer.valueOf(1);").append(CR);
		sb.append(basetab).append("}").append(CR);
		
		sb.append(basetab).append("for (int k=0; k<_count.intValue(); k++) {").append(CR);

		gAddEmptyCode(sb, basetab + "    ");
		
		sb.append(basetab).append("}").append(CR);
		
		return EmptyProcessType.Normal_Multiple;
	}

	/**
	 * Tells whether a reference item resolves to a multi-valued relation. A non-ref relation on
	 * the item itself counts directly. Otherwise the ref relation is followed to the named item of
	 * its target model: masterref counts, storeref is checked recursively, and any other type or
	 * an unresolved target does not count.
	 */
	protected boolean chaseRelationElement(Modelitem mitem) {
		boolean isChaseRelationElement = false;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
		if (relation != null) {
			// 直接である
			isChaseRelationElement = true;
		} else {
			relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
			IRNode node = relation.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				Model rmodel = (Model)node;
				Modelitem rmitem = AppSchemaUtil
					.getModelitem(relation.getName(), rmodel);
				if (rmitem != null) {
					if ("masterref".equals(rmitem.getType())) {
						isChaseRelationElement = true;
					} else if ("storeref".equals(rmitem.getType())) {
						isChaseRelationElement = chaseRelationElement(rmitem);
					}
				}
			}
		}
		return isChaseRelationElement;
	}
	
	/**
	 * Emits one blank column; its Single result is what the collapse tests look for.
	 */
	private EmptyProcessType gAddEmptyCode(StringBuilder sb, String basetab) {
		return gAddEmptyCode(sb, basetab, 1);
	}

	/**
	 * isdual true means two columns, the content plus the referenced id.
	 */
	private EmptyProcessType gAddEmptyCode(StringBuilder sb, String basetab, boolean isdual) {
		return gAddEmptyCode(sb, basetab, isdual ? 2 : 1);
	}

	/**
	 * One column becomes addSingleEmpty; any other count becomes addMultipleEmpty with that count.
	 * Only the Single result allows the Normal, DualInput and StorerefMultiple collapses.
	 */
	private EmptyProcessType gAddEmptyCode(StringBuilder sb, String basetab, int cnt) {
		if (cnt == 1) {
			sb.append(basetab).append("addSingleEmpty(list, storedata);").append(CR);
			return EmptyProcessType.Single;
		} else {
			sb.append(basetab).append("addMultipleEmpty(list, storedata, ").append(cnt).append(");").append(CR);
			return EmptyProcessType.Multiple;
		}
	}

	/**
	 * Guards each store value with a null check on storedata, so the generated code runs when the
	 * caller passes no store list. The collapse paths locate the getter by searching for the
	 * storedata.add( text written here.
	 */
	private void gAddStoredataCode(StringBuilder sb, String basetab, String valuecode) {
			sb.append(basetab);
			sb.append("if (storedata != null) {");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("storedata.add(").append(valuecode).append(");");
			sb.append(CR);
			sb.append(basetab);
			sb.append("}");
			sb.append(CR);
	}

	/**
	 * Returns a generated selection test for an item whose csvOutput is false. It is true when all
	 * items are requested, or when a non-null target set holds the child part of the item name.
	 */
	protected String outputGetallmodelitemCode(String itemname) {
		return "(getallmodelitem || targetSet != null && targetSet.contains(\"" + AppSchemaUtil.getChildPart(itemname) + "\"))";
	}

	/**
	 * Returns a container-level test, true when all items are requested or any target set exists.
	 * The argument does not appear in the text.
	 */
	protected String outputGetallmodelitemContainerCode(String containeritemname) {
		return "(getallmodelitem || targetSet != null)";
	}
}
