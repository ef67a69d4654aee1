/*
 * Generates Java source text for a `toCsvDataModelitem` method, which turns the multi-valued items
 * and containers of the referenced model into CSV rows of type `String[][]`. `process` writes the
 * method header and passes the body to `process0`. `process0` declares shared working variables,
 * then emits one guarded block for each multiple item and each container; each block returns its
 * rows as soon as `modelitemname` matches. A final fallback returns a single row made only of
 * primary-key columns. One `TabManager` carries the indentation through every emitter, so each
 * `addSpaceCount` must be undone before the matching closing brace is written.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Csvcontrol;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Relies on inherited state (`model`, `project`, `rman`, `CR`) and on the inherited `process_all`
 * and `process_empty` emitters; the overrides below only change the method shape and the row
 * building.
 */
public class HelperGenerator_toCsvDataModelitem extends HelperGenerator_toCsvData {

	/**
	 * Used only to report a model whose reference does not resolve to a `Model`.
	 */
	protected Logger logger = LogManager.getLogger(HelperGenerator_toCsvDataModelitem.class.getName());

	/**
	 * `fmodel` is the main model whose reference target supplies the CSV source data; both
	 * arguments go to the superclass.
	 */
	public HelperGenerator_toCsvDataModelitem(Project fproject, Model fmodel) {
		super(fproject, fmodel);
	}

	@Override
	public String process() {
		// Same as `process(String)`, whose indentation does not depend on its argument.
		return process("");
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		// `basetab` is ignored: output always starts at a 4-space member indent, and the method
		// body sits at 8.
		TabManager tm = new TabManager(4);
		// このモデルの属性
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		// 参照先
		IRNode node = model.getIdrefAsIRNode();
		// Without a resolvable referenced model nothing is generated, an error is logged and the
		// empty string is returned.
		if (node != null && node instanceof Model) {
			Model smodel = (Model)node;
			String sid = smodel.getId();
			String sclassname = AppSchemaUtil.getClassname(smodel);
			// Each entry is a "name description" pair filled into the shared comment template, one
			// for each parameter of the generated signature.
			String[] msg_param = new String[7];
			msg_param[0] = "modelitemname modelitem name";
			msg_param[1] = sid + " " + sclassname;
			msg_param[2] = id + " " + classname;
			msg_param[3] = "p ActionParameter";
			msg_param[4] = "getallmodelitem boolean";
			msg_param[5] = "storedata2 store model data";
			msg_param[6] = "targetitems targetitems";
			sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.toCsvData"), msg_param, null));
			sb.append(tm.toString()).append("@Override").append(CR).append(tm.toString());
			sb.append("public String[][] toCsvDataModelitem(String modelitemname, ");
			// The referenced model comes first, typed by its class and named by its id, followed
			// by the main model, so generated code can read both the stored and the display
			// values.
			sb.append(sclassname).append(" ").append(sid).append(", ").append(classname).append(" ").append(id);
			sb.append(", ActionParameter p, boolean getallmodelitem, List<List<Serializable>> storedata2, Collection<String> targetitems) { ");
			sb.append(CR);
			// Body indent rises to 8 and must drop back before the closing brace of the method.
			tm.addSpaceCount(4);
			// 内容の書き出し
			process0(id, classname, sid, sclassname ,smodel, sb, tm);
			tm.addSpaceCount(-4);
			sb.append(tm.toString());
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		} else {
			Object[] o = {model.getId(), model.getIdref()};
			logger.error(rman.getValue("value.null.rmodel", o));
		}
		return sb.toString();
	}

	@Override
	protected void process0(String id, String classname, String sid, String sclassname, Model smodel, StringBuilder sb, TabManager tm) {
		IModelChoice[] simc = smodel.getContent();
		// A referenced model with no content produces a method that returns an empty 0x0 array and
		// skips every other emitter.
		if (simc == null || simc.length == 0) {
			sb.append(tm.toString()).append("return new String[0][0];").append(CR);
			return;
		}
		outputBeginCode(sb, tm);
		// smodelの内容を探索しながら、リスト出力を実施する。
		// 出力はコンテナ単位とすやる
		// modelitemリストの出力
		Map<String, Object> itemMap= AppSchemaUtil.devideMapByContainerName(smodel);
		Iterator<String> it = itemMap.keySet().iterator();
		while(it.hasNext()) {
			String name = it.next();
			Object o = itemMap.get(name);
			if(o instanceof Modelitem) {
				// modelitem直下
				Modelitem mitem = (Modelitem)o;
				// Items that are not multiple get no block of their own here.
				if(mitem.getMultiple() == false) {
					continue;
				}
				// modelitem直下リスト
				process0_modelitem(id, classname, sid, sclassname, smodel, name, mitem, tm, sb);
			} else if(o instanceof Set) {
				// container内
				@SuppressWarnings("unchecked")
				Set<Modelitem> set = (Set<Modelitem>)o;
				// Each container gets one block that loops over its elements and emits one row per
				// element.
				process0_container(id, classname, sid, sclassname, smodel, name, set, tm, sb);
			}
		}
		// 主キー
		sb.append(CR);
		sb.append(tm.toString()).append("ArrayList<String> list = new ArrayList<String>();").append(CR);
		// `storedata` collects raw values only when the caller passed `storedata2`; otherwise it
		// stays null and every raw-value append is skipped.
		sb.append(tm.toString()).append("ArrayList<Serializable> storedata = null;").append(CR);
		sb.append(tm.toString()).append("if (storedata2 != null) {").append(CR);
		tm.addSpaceCount(4);
		sb.append(tm.toString()).append("storedata = new ArrayList<Serializable>();").append(CR);
		tm.addSpaceCount(-4);
		sb.append(tm.toString()).append("}").append(CR);
		// 主キーデータの出力
		process0_primarykey(id, classname, sid, sclassname, smodel, tm, sb);
		// リストから配列を生成し、そのリストを返す。
		sb.append(tm.toString()).append("String[][] saa = new String[1][];").append(CR);
		// The fallback always returns exactly one row, holding whatever primary-key columns were
		// added to `list`.
		sb.append(tm.toString()).append("saa[0] = (String[])list.toArray(new String[list.size()]);").append(CR);
		sb.append(tm.toString()).append("return saa;").append(CR);
	}

	@Override
	protected void outputBeginCode(StringBuilder sb, TabManager tm) {
		// リストを初期化しておく
		sb.append(tm.toString()).append("List<String[]> list2 = new ArrayList<String[]>();").append(CR);
		// initialize item map
		sb.append(tm.toString()).append("Map<String, List<Integer>> itemBeginCntMap = new HashMap<String, List<Integer>>();").append(CR);
		// These two maps are only declared here; they stay in scope for the code emitted after
		// them.
		sb.append(tm.toString()).append("Map<String, List<Integer>> itemEndCntMap = new HashMap<String, List<Integer>>();").append(CR);
		sb.append(tm.toString()).append("Set<String> targetSet;").append(CR);
		// Normalises `targetitems`: null stays null, an existing `Set` is reused as is, and any
		// other collection is copied into a `HashSet`.
		sb.append(tm.toString()).append("if (targetitems == null) {").append(CR);
		tm.addSpaceCount(4);
		sb.append(tm.toString()).append("targetSet = null;").append(CR);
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
		// The blank line separates these declarations from the first item block.
		sb.append(CR);
	}

	private boolean isPrimaryKey(Model smodel, Modelitem mitem) {
		// The check is made on the referenced model, using the item's full name.
		return AppSchemaUtil.isPrimaryKey(smodel, mitem.getName());
	}

	// 主キーsetを用いないバージョン.
	protected void process0_primarykey(String id, String classname, String sid, String sclassname, Model smodel, TabManager tm, StringBuilder sb) {
		// 主キーのリストを出力
		IModelChoice[] imc = smodel.getContent();
		// Primary-key columns are emitted in the order they appear in the referenced model's
		// content, and only top-level items are checked, not container members.
		for (IModelChoice imc2 : imc) {
			if (imc2 instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc2;
				if (isPrimaryKey(smodel, mitem)) {
					// The key item's own name serves as the block name, so it passes through the
					// same CSV-outputable, control-type and download checks as any other column.
					process0_modelitem(id, classname, sid, sclassname, smodel, mitem.getName(), mitem, tm, sb);
				}
			}
		}
	}

	@Override
	protected void process0_modelitem(String id, String classname, String sid, String sclassname, Model smodel, String name, Modelitem mitem, TabManager tm, StringBuilder sb) {
		// schemaから該当するname(分割pindex含む)のモデルを取得
		Modelitem pitem = AppSchemaUtil.getModelitem(name, model);
		// 取得できない場合はreturn
		if (pitem == null) return;
		// CSV出力可能な項目だけ保持する
		if (!AppSchemaUtil.getCsvOutputable(smodel, name)) return;
		// download制御の処理追加対応
		Csvcontrol csvcontrol = AppSchemaUtil.getCsvcontrolTypeIsDownload(pitem, smodel);
		// A download `Csvcontrol` wraps the whole item in an extra brace block that starts with
		// the prepare code; that block is closed at the end of this method.
		if (csvcontrol != null) {
			sb.append(tm.toString()).append("{").append(CR);
			tm.addSpaceCount(4);
			String basetab = tm.toString();
			// The prepare code is indented 8 characters less than the current level: a
			// 12-character indent becomes 4, and anything shorter becomes empty.
			if (basetab.length() >= 8) {
				basetab = basetab.substring(8);
			} else {
				basetab = "";
			}
			HelperGenerator_s2p_control hc = HelperGenerator_s2p_control.getInstance(
				model.getId(), HelperGenerator_s2p_control.Mode.StoreModel, project, this);
			sb.append(hc.gPrepare(csvcontrol, basetab));
		}
		// Example: with a download control, `getCsvOutput()` false and a multiple item `tel`, this
		// builds `if (ret && <getallmodelitem check> && modelitemname.equals("tel") &&
		// Helper.method != JFCControlUtil.ControlType.Hidden) {`.
		sb.append(tm.toString()).append("if (");
		if (csvcontrol != null) sb.append("ret && ");
		if (!pitem.getCsvOutput()) {
			// allisitemがfalse時にCSV出力フラグがFalseの項目は出力抑制
			sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
		}
		if (mitem.getMultiple() == true) {
			sb.append("modelitemname.equals(\"").append(name).append("\") && ");
		}
		// The control-type method is resolved for the referenced model id and the main item, then
		// qualified with the helper class name.
		String methodname = HelperGenerator_getControlTypeMap.getGetControlTypeItemMethod(sid, pitem);
		methodname = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname;
		sb.append(methodname).append(" != JFCControlUtil.ControlType.Hidden) {").append(CR);
		tm.addSpaceCount(4);
		// ここにリスト
		process_all(id, classname, sid, sclassname, smodel, mitem, pitem, sb, tm);
		// A multiple item returns all its rows from inside the guard, so the generated method
		// exits there.
		if (mitem.getMultiple() == true) {
			sb.append(tm.toString()).append("return ").append("(String[][])list2.toArray(new String[list2.size()][])").append(";").append(CR);
		} else {
			CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
			// A missing CSV output parameter means no permission-denied column.
			boolean outputPermissionDenyColumn = (cpm != null) ? cpm.getOutputPermissionDenyColumn() : false;
			tm.addSpaceCount(-4);
			sb.append(tm.toString());
			// 権限拒否カラムの出力が有る場合
			if (outputPermissionDenyColumn) {
				sb.append("} else {");
			} else {
				// 権限のみを判定するコントロール種別判定メソッド
				String methodname_permonly = HelperGenerator_getControlTypeMap.getGetControlTypeItemPermOnlyMethod(pitem);
				methodname_permonly = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname_permonly;
				sb.append("} else if (");
				if (csvcontrol != null) sb.append("ret && ");
				if (!pitem.getCsvOutput()) {
					// allisitemがfalse時にCSV出力フラグがFalseの項目は出力抑制
					sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
				}
				if (mitem.getMultiple() == true) {
					sb.append("modelitemname.equals(\"").append(name).append("\") && ");
				}
				sb.append(methodname_permonly).append(" != JFCControlUtil.ControlType.Hidden) {");
			}
			sb.append(CR);
			tm.addSpaceCount(4);
			// Fills the else branch with empty-value output at the raised indent.
			process_empty(id, mitem, pitem, smodel, sb, tm.toString());
		}
		// Closes the `if`/`else` chain; the second brace below closes the download block opened
		// earlier.
		tm.addSpaceCount(-4);
		sb.append(tm.toString()).append("}").append(CR);
		if (csvcontrol != null) {
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
		}
		sb.append(CR);
	}

	/**
	 * メインモデルのcontainer単位にそのコンテナ内を全てまとめて一回のdownloadでまとめます
	 *
	 * @param smodel
	 * @param name
	 * @param set
	 * @param sb
	 */
	@Override
	protected void process0_container(String id, String classname, String sid, String sclassname, Model smodel, String name, Set<Modelitem> set, TabManager tm, StringBuilder sb) {
		// `firstFlag` delays the container header until the first member that passes every check,
		// so a container with no such member emits nothing.
		boolean firstFlag = true;
		String _parentname = null;
		// Container単位でCsv出力可能かの判断をする
		if (!AppSchemaUtil.getCsvOutputable(smodel, name)) return;
		// setはコンテナ内のデータ
		Iterator<Modelitem> it0 = set.iterator();
		while(it0.hasNext()) {
			Modelitem mitem = it0.next();
			// schemaから該当するname(分割pindex含む)のモデルを取得
			Modelitem pitem = AppSchemaUtil.getModelitem(mitem.getName(), model);
			// 取得できない場合はスキップ
			if (pitem == null) continue;
			// CSV出力可能な項目だけ保持する
			if (!AppSchemaUtil.getCsvOutputable(smodel, mitem.getName())) continue;
			if (firstFlag) {
				// 親要素の該当するpmodelを取得する
				String parentname = AppSchemaUtil.getParentPart(pitem.getName());
				Modelitem parent_pmitem = AppSchemaUtil.getModelitem(parentname, model);
				// 再び入れ子になった時に関係性を維持するために名前に補完。
				_parentname = "_" + name;
				sb.append(CR);
				sb.append(tm.toString()).append("if (");
				// The getallmodelitem check is keyed on the member's name, while the flag that
				// triggers it comes from the parent item.
				if (!parent_pmitem.getCsvOutput()) {
					// allisitemがfalse時にCSV出力フラグがFalseの項目は出力抑制
					sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
				}
				sb.append("modelitemname.equals(\"").append(name).append("\") && ");
				String methodname = HelperGenerator_getControlTypeMap.getGetControlTypeItemMethod(sid, parent_pmitem);
				methodname = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname;
				sb.append(methodname).append(" != JFCControlUtil.ControlType.Hidden) {").append(CR);
				// Indent rises twice, once for the header `if` and once for the loop body; both
				// levels are undone after the members are written.
				tm.addSpaceCount(4);
				// ループの処理
				process0_container_beginloop(smodel, parent_pmitem, _parentname, id, name, tm.toString(), sb);
				tm.addSpaceCount(4);
				// 主キー出力
				firstFlag = false;
				// Primary-key columns are written first in each element's row, ahead of the member
				// columns.
				process0_primarykey(id, classname, sid, sclassname, smodel, tm, sb);
			}
			String methodname = HelperGenerator_getControlTypeMap.getGetControlTypeItemMethod(sid, pitem);
			methodname = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname;
			sb.append(tm.toString()).append("if (");
			if (!pitem.getCsvOutput()) {
				// allisitemがfalse時にCSV出力フラグがFalseの項目は出力抑制
				sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
			}
			sb.append(methodname).append(" != JFCControlUtil.ControlType.Hidden) {").append(CR);
			tm.addSpaceCount(4);
			// コンテナ毎にインデックスをつけて給源データを取得
			process_all(_parentname + "[k]", classname, sid, sclassname, smodel, mitem, pitem, sb, tm);
			CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
			boolean outputPermissionDenyColumn = (cpm != null) ? cpm.getOutputPermissionDenyColumn() : false;
			tm.addSpaceCount(-4);
			sb.append(tm.toString());
			// 権限拒否カラムの出力が有る場合
			if (outputPermissionDenyColumn) {
				sb.append("} else {");
			} else {
				// 権限のみを判定するコントロール種別判定メソッド
				String methodname_permonly = HelperGenerator_getControlTypeMap.getGetControlTypeItemPermOnlyMethod(pitem);
				methodname_permonly = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname_permonly;
				sb.append("} else if (");
				if (!pitem.getCsvOutput()) {
					// allisitemがfalse時にCSV出力フラグがFalseの項目は出力抑制
					sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
				}
				sb.append(methodname_permonly).append(" != JFCControlUtil.ControlType.Hidden) {");
			}
			sb.append(CR);
			tm.addSpaceCount(4);
			// [k]を要素として加えてループ処理を行う場合、名前にindex番号を付加する
			process_empty(_parentname + "[k]", mitem, pitem, smodel, sb, tm.toString());
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
		}
		// Closing code runs only if a header was emitted, which keeps the braces balanced.
		if (!firstFlag) {
			// 取得したリストの内容を配列に変換し、リストに加えて保持する ループの終了処理
			sb.append(tm.toString()).append("String[] sa = (String[])list.toArray(new String[list.size()]);").append(CR);
			// Each loop iteration adds one row to `list2` and, when raw values are wanted, its
			// `storedata` to `storedata2`.
			sb.append(tm.toString()).append("list2.add(sa);").append(CR);
			sb.append(tm.toString()).append("if (storedata2 != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata2.add(storedata);").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
			tm.addSpaceCount(-4);
			// 内部でループ終了処理の関数を呼ぶ
			process0_container_endloop(smodel, name, set, tm.toString(), sb);
			// 取得したリストをさらに関数出力として取得できるようにする。
			sb.append(tm.toString()).append("return ").append("(String[][])list2.toArray(new String[list2.size()][])").append(";").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
		}
	}

	/**
	 * コンテナ探索ループ開始用の処理
	 *
	 * @param smodel
	 * @param parent_pmitem
	 * @param _parentname
	 * @param basetab
	 */
	@Override
	protected void process0_container_beginloop(Model smodel, Modelitem parent_pmitem,
			String _parentname, String id, String name, String basetab, StringBuilder sb) {
		// コンテナと判断されるので、リストの中身(Modelitem)を取得する
		super.process0_container_beginloop(smodel, parent_pmitem, _parentname, id, name, basetab, sb);
		// リストを初期化しておく
		sb.append(basetab + "    ").append("ArrayList<String> list = new ArrayList<String>();").append(CR);
		// Declared inside the loop so that each container element starts with a fresh row list and
		// raw-value list, one level deeper than `basetab`.
		sb.append(basetab + "    ").append("ArrayList<Serializable> storedata = null;").append(CR);
		sb.append(basetab + "    ").append("if (storedata2 != null) {").append(CR);
		sb.append(basetab + "        ").append("storedata = new ArrayList<Serializable>();").append(CR);
		sb.append(basetab + "    ").append("}").append(CR);
	}

	/**
	 * コンテナの終了向けループ処理
	 *
	 * @param smodel
	 * @param name
	 * @param set
	 * @param basetab
	 * @param sb
	 */
	@Override
	protected void process0_container_endloop(Model smodel, String name, Set<Modelitem> set, String basetab, StringBuilder sb) {
		// ここまでの内容を追加する
		sb.append(basetab).append("}").append(CR);
	}

	/**
	 * 変数の具体的な値の取得処理を行う. Override
	 *
	 * @param sid
	 * @param sclassname
	 * @param id
	 * @param classname
	 * @param mitem
	 * @param sb
	 * @param basetab
	 * @return
	 */
	@Override
	protected ProcessType process_normal(String id, String classname, String sid, String sclassname, Model smodel, Modelitem mitem, Modelitem pitem, StringBuilder sb, String basetab) {
		// Builds a local `TabManager` from the length of `basetab`, so indent changes here never
		// reach the caller's manager.
		TabManager tm = new TabManager(basetab.length());
		String _packagename = AppSchemaUtil.getPackagename(model, project);
		boolean isMultiple = mitem.getMultiple();
		String _classname = AppSchemaUtil.getModelitemClassname(pitem);
		// 変数宣言
		String _instancename = "_" + AppSchemaUtil.getChildPart(pitem.getName());
		if (isMultiple) _instancename += "s";
		sb.append(tm.toString()).append(_packagename).append(_classname);
		if (isMultiple) sb.append("[]");
		sb.append(" ").append(_instancename);
		// The display value is read from `id`, the main model variable or an indexed container
		// element.
		sb.append(" = ").append(id).append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(mitem.getName()))).append(";").append(CR);
		if(isMultiple) {
			// Container構造の場合は以外に複数指定がある場合
			// メインモデル保持のsモデル
			String _s_instancename = "_s" + _instancename;
			// Modelitemの型
			sb.append(tm.toString()).append(JavaSourceGenerator.getProperType(mitem.getType())).append("[] ").append(_s_instancename).append(" = null;").append(CR);
			sb.append(tm.toString()).append("if (").append(sid).append(" != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append(_s_instancename).append(" = ").append(sid).append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(mitem.getName()))).append(";").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
			// One row per display element: primary-key columns, then a 1-based sequence number
			// (k=0 gives "1"), then the content.
			sb.append(tm.toString()).append("for (int k=0; k<").append(_instancename).append(".length; k++) {").append(CR);
			tm.addSpaceCount(4);
			// リストを初期化しておく
			sb.append(tm.toString()).append("ArrayList<String> list = new ArrayList<String>();").append(CR);
			sb.append(tm.toString()).append("ArrayList<Serializable> storedata = null;").append(CR);
			sb.append(tm.toString()).append("if (storedata2 != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata = new ArrayList<Serializable>();").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
			// 主キーデータの出力
			process0_primarykey(id, classname, sid, sclassname, smodel, tm, sb);
			// 内容本体
			sb.append(CR);
			// 連番を作って此処に追加
			sb.append(tm.toString()).append("list.add(Integer.valueOf(k+1).toString());").append(CR);
			sb.append(tm.toString()).append("if (storedata != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata.add(Integer.valueOf(k+1));").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
			sb.append(tm.toString()).append("String s = ").append(_instancename + "[k].getContent();").append(CR);
			// A null content becomes an empty string, so every row keeps the same number of
			// columns.
			sb.append(tm.toString()).append("s = (s == null) ? \"\" : s;").append(CR);	// null対応
			sb.append(tm.toString()).append("list.add(s);").append(CR);
			sb.append(tm.toString()).append("if (storedata != null) {").append(CR);
			tm.addSpaceCount(4);
			// The raw value is taken only when the stored array is long enough for index `k`;
			// otherwise null keeps the raw columns aligned with the display columns.
			sb.append(tm.toString()).append("if (").append(_s_instancename + " != null && ");
			sb.append(_s_instancename + ".length > k) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata.add(").append(_s_instancename).append("[k]);").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("} else {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata.add(null);").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
			// 取得したリストの内容を配列に変換し、リストに加えて保持する ループの終了処理
			sb.append(tm.toString()).append("String[] sa = (String[])list.toArray(new String[list.size()]);").append(CR);
			sb.append(tm.toString()).append("list2.add(sa);").append(CR);
			// Raw rows are added only when the referenced model is present as well.
			sb.append(tm.toString()).append("if (storedata2 != null && ").append(sid).append(" != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata2.add(storedata);").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
		} else {
			// 通常成分の取得
			boolean hasChildPart = AppSchemaUtil.hasChildPart(mitem.getName());
			// For a container member the raw value is read from the indexed `_s_<parent>` element
			// instead of from `sid`.
			String _s_cont_instancename = "_s_" + AppSchemaUtil.getParentPart(pitem.getName()) + "[k]";
			Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
			// null対応、未入力でも空文字出力される
			sb.append(tm.toString());
			// `StringUtils.defaultString` turns a null content into an empty column.
			sb.append(tm.toString()).append("list.add(StringUtils.defaultString(").append(_instancename).append(".getContent()));");
			sb.append(CR);
			// 生値の格納処理を実施する。
			sb.append(tm.toString()).append("if (storedata != null) {").append(CR);
			tm.addSpaceCount(4);
			sb.append(tm.toString()).append("storedata.add(");
			// A required item is read with its plain getter, while an optional one goes through
			// `getterFullMethodAsObject`, typed by the related item found through the type
			// reference.
			if (AppSchemaUtil.isMust(mitem, smodel) == true) {
				// 必須の場合は未入力でもデフォルト値が設定されている前提。
				// そのため、値の有効性に関係なく取り込んで良い。原データを引き受ける
				if (hasChildPart) {
					sb.append(_s_cont_instancename);
				} else {
					sb.append(sid);
				}
				sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(mitem.getName())));
			} else {
				sb.append(JavaSourceGenerator.getterFullMethodAsObject(hasChildPart ? _s_cont_instancename : sid,
					AppSchemaUtil.getChildPart(mitem.getName()), smitem2.getType()));
			}
			sb.append(");");
			sb.append(CR);
			tm.addSpaceCount(-4);
			sb.append(tm.toString()).append("}").append(CR);
		}
		return ProcessType.Unsupported;	// 返す内容は重要でなし
	}

	@Override
	protected EmptyProcessType process_empty_normal_multiple(String id, Modelitem mitem, Modelitem pitem, Model smodel, StringBuilder sb, String basetab) {
		// 関係ないのでこれは無視する。
		return EmptyProcessType.Unsupported;
	}

}
