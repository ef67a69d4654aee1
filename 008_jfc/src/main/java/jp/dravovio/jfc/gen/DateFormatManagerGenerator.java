/*
 * Generates the source of a DateFormatManager class by collecting the date format patterns
 * declared on model items and merging them into a Velocity template. The constructor runs init,
 * which walks every Model's Modelitems through setFormatPattern; that method resolves storeref and
 * condition items to the item whose formats apply, and getKeyByPatternList gives each distinct
 * ordered pattern list one shared "formatN" key. Two maps are filled together: formatPatternMap
 * (key to patterns) feeds the generated arrays, and formatPatternNameMap ("modelId:itemName" to
 * key) serves getKeyByModelIdAndModelitemName. One instance is kept, so createNewInstance must run
 * before getInstance, and reset clears it.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.VelocityUtils;

/**
 * 管理対象のFormatPatternを定義したDateFormatManagerクラスを生成するクラスです。
 * 
 */
public class DateFormatManagerGenerator extends JavaSourceGenerator implements
		IGeneratorFactory {

	/** パッケージ「app」を表わす定数 */
	public static final String SUB_PACKAGE_NAME = "app";

	/**
	 * Relative template folder; getTemplateFilePath appends the file name, giving
	 * "template/javasrc/app/DateFormatManager.vm".
	 */
	private String templateDir = "template/javasrc/" + SUB_PACKAGE_NAME + "/";

	/**
	 * Shared by all callers of getInstance until reset sets it back to null.
	 */
	private static DateFormatManagerGenerator _instance;

	/**
	 * FormatPattern一覧用のMap。<br>
	 * Key (ex: format2)、FormatPattern (ex: yyyyMMdd)、<br>
	 * Value (ex: yyyyMMdd,yyyy/MM/ddなどの複数のフォーマットパターン)のMap。
	 */
	private Map<String, List<String>> formatPatternMap = Collections
			.synchronizedMap(new TreeMap<String, List<String>>());

	/**
	 * FormatPattern一覧用の逆引きMap。<br>
	 * Key (ex: "00031:alldate"、([ModelID]:[modelitemName])、<br>
	 * Value (ex: format1)のMap。
	 */
	private Map<String, String> formatPatternNameMap = Collections
			.synchronizedMap(new HashMap<String, String>());

	/**
	 * コンストラクタ。Singleton化しているため、<br>
	 * 必ずcreateNewInstance()でインスタンスを生成して下さい。
	 * 
	 * @param project
	 *            Projectオブジェクト
	 */
	private DateFormatManagerGenerator(Project project) {
		super(project);
		// init reads this.project and fills both maps, so it runs after super(project) and before
		// the instance is handed out.
		this.init();
	}

	public String getClassname() {
		return "DateFormatManager";
	}

	public String getSubpackageName() {
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, null);
	}

	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, null);
	}

	public String getEncoding() {
		return "UTF-8";
	}

	protected String getTemplateFilePath() {
		return this.templateDir + getTemplateFile();
	}

	protected String getTemplateFile() {
		return "DateFormatManager.vm";
	}

	public static void createNewInstance(Project project) {
		// A second call while an instance exists does nothing, so the project passed then is
		// ignored; call reset first to rebuild the maps for another project.
		if (_instance == null) {
			_instance = new DateFormatManagerGenerator(project);
		}
	}

	public static DateFormatManagerGenerator getInstance() {
		if (_instance == null) {
			// Thrown when createNewInstance has not run since start-up or since the last reset.
			throw new RuntimeException(
					"DateFormatManager has not been initialized.");
		}
		return _instance;
	}

	/**
	 * FormatPattern一覧用のMap（formatPatternMap、formatPatternNameMap）を初期化する。
	 */
	private void init() {
		for (IProjectChoice ipc : this.project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				for (IModelChoice imc : model.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem item = (Modelitem) imc;
						String patternName = setFormatPattern(this.project,
								model, item);
						// Items with no usable format get no entry, so
						// getKeyByModelIdAndModelitemName returns null for them.
						if (patternName != null) {
							// The key uses the model and item as listed here, not the item
							// setFormatPattern may have followed through a relation or store
							// model, so later lookups work with the names callers see, e.g.
							// "00031:alldate".
							String key = createFormatPatternNameMapKey(model,
									item);
							this.formatPatternNameMap.put(key, patternName);
						}
					}
				}
			}
		}
	}

	/**
	 * ModelitemをもとにFormatPattern一覧用のMap（formatPatternMap）のkeyとvalueをセットする。
	 * 
	 * @param project
	 *            Projectオブジェクト
	 * @param model
	 *            Modelオブジェクト（現在のModelItemの親要素のModel）
	 * @param item
	 *            Modelitemオブジェクト
	 * @return key (ex: format2)、フォーマットが定義されていない場合はnull
	 */
	private String setFormatPattern(Project project, Model model, Modelitem item) {
		/** valueとなるList（日付フォーマットの文字列のリスト）。 */
		List<String> formatList = new ArrayList<String>();

		// storerefの場合は、relationをたどった最後のModelitemのフォーマットを使う。
		if (item.getType().equals("storeref")) {
			// Only the local variable item is replaced, so the caller's item and the reverse-map
			// key built in init stay unchanged; without a relation or related item the storeref
			// item's own formats are used.
			Relation relation = AppSchemaUtil.getRelationTypeIsRef(item);
			if (relation != null) {
				Modelitem _item = AppSchemaUtil.getRelatedLastModelitem(relation);
				if (_item != null) {
					item = _item;
				}
			}
		}

		IModelitemChoice[] imic = item.getContent();
		if (imic != null) {
			Format format = null;
			for (int i = 0; i < imic.length; i++) {
				if (imic[i] instanceof Format) {
					format = (Format) imic[i];
					if (format != null) {
						String cnt = format.getContent();
						// Empty contents and contents starting with "wa" are left out; the rest
						// keep their declaration order, which matters because lists are compared
						// position by position.
						if (cnt != null && cnt.length() > 0
								&& !(cnt.startsWith("wa"))) {
							formatList.add(cnt);
						}
					}
				}
			}
		}
		/*
		 * タイプがconditionのModelで、Modelitemにフォーマットが設定されていないときは、
		 * storeModelの同じ名前のModelitemを参照する。
		 */
		if (formatList.size() == 0 && model != null
				&& "condition".equals(model.getType())) {

			String name = item.getName();
			// Both suffixes have the same length, so one substring removes either:
			// "birth1jshparam" and "birth2jshparam" both become "birth" and look up the same store
			// item.
			if (name.endsWith("1jshparam")
					|| name.endsWith("2jshparam")) {
				name = name.substring(0, name.length()
						- "1jshparam".length());
			}

			Model smodel = AppSchemaUtil.getStoreModel(model);
			// The id check stops recursion into the condition model itself; the recursive call
			// passes the store model, so it only continues further if that model is also of type
			// condition.
			if (smodel != null && !smodel.getId().equals(model.getId())) {
				Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
				if (sitem != null) {
					return setFormatPattern(project, smodel, sitem);
				}
			}
		}
		return getKeyByPatternList(formatList);
	}

	/**
	 * 引数で渡された日付フォーマットのリストと一致するkeyを取得し、合致するものがなかった場合は新たにkeyを作成して 戻り値を返す。
	 * 
	 * @param list
	 *            日付フォーマットの文字列のリスト。
	 * @return FormatPattern一覧用のMap（formatPatternMap）のkey (ex: format2)
	 */
	private String getKeyByPatternList(List<String> list) {
		// Returning null here keeps empty lists out of formatPatternMap, so every stored list has
		// at least one pattern.
		if (list.size() == 0) {
			return null;
		}

		String ret = null;

		// Identical pattern lists share one key, so each distinct list becomes exactly one
		// generated array.
		for (String key : this.formatPatternMap.keySet()) {
			List<String> pattern = this.formatPatternMap.get(key);
			boolean flag = this.isEquals(pattern, list);
			if (flag) {
				ret = key;
				break;
			}
		}
		if (ret == null) {
			// Keys are never removed, so size plus one is always unused: with two lists stored the
			// new key is "format3". The TreeMap orders keys as strings, so "format10" sorts before
			// "format2".
			ret = this.createKey(this.formatPatternMap.size());
			this.formatPatternMap.put(ret, list);
		}
		return ret;
	}

	/**
	 * FormatPattern一覧用のMap（formatPatternMap）のkeyを作成する。
	 * 
	 * @param count
	 *            格納してあるkeyの数
	 * @return 新たに作成されたkey
	 */
	private String createKey(int count) {
		return "format" + (count + 1);
	}

	/**
	 * FormatPatternの逆引きMap（formatPatternNameMap）のkeyを作成する。
	 * 
	 * @param model
	 *            Modelitemの親要素であるModelオブジェクト
	 * @param mitem
	 *            Modelitemオブジェクト
	 * @return 新たに作成されたkey
	 */
	private String createFormatPatternNameMapKey(Model model, Modelitem mitem) {
		// A null model or item contributes an empty part, so the key still contains the colon.
		String mid = model != null ? model.getId() : "";
		String mname = mitem != null ? mitem.getName() : "";
		return mid + ":" + mname;
	}

	/**
	 * 2つのListの内容が等しいかどうかを判定する。
	 * 
	 * @param src
	 *            比較するList
	 * @param dest
	 *            比較するList
	 * @return 2つのListの内容が等しい場合はtrue、そうでない場合はfalse
	 */
	private boolean isEquals(List<String> src, List<String> dest) {
		// Lengths are compared first, then elements in order, so ["yyyyMMdd","yyyy/MM/dd"] and its
		// reverse count as different lists and get separate keys.
		String[] src_ary = src.toArray(new String[src.size()]);
		String[] dest_ary = dest.toArray(new String[dest.size()]);

		int src_length = src_ary.length;
		int dest_length = dest_ary.length;

		if (src_length != dest_length) {
			return false;
		}

		boolean ret = true;
		for (int i = 0; i < src_length; i++) {
			if (!src_ary[i].equals(dest_ary[i])) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * ModelitemのFormatPatternのkey（ex: format1）を返す。
	 * 
	 * @param model
	 *            Modelitemの親要素
	 * @param mitem
	 *            Modelitem
	 * @return ModelitemのFormatPatternのkey（ex: format1）
	 */
	public String getKeyByModelIdAndModelitemName(Model model, Modelitem mitem) {
		// Meaningful only after init has run through createNewInstance; returns null for items
		// without a format.
		return this.formatPatternNameMap.get(createFormatPatternNameMapKey(model, mitem));
	}

	/**
	 * テンプレートに渡す変数をMapに設定する。
	 * 
	 * @param map
	 *            変数を格納するMap
	 */
	protected void createVariableMap(Map<String, Object> map) {
		map.put("author", project.getAuthor());
		map.put("packageName", project.getPackage() + ".app");
		map.put("packageBaseName", project.getPackage());
		map.put("className", getClassname());
		
		StringBuilder sb = new StringBuilder();
		// The TreeMap's key order sets the order of the generated array declarations, and the
		// map.put lines below follow the same order.
		for (Map.Entry<String, List<String>> entry : this.formatPatternMap.entrySet()) {
			String key = entry.getKey();
			String code = this.generateArrayDefinitionCode(key, entry.getValue());
			sb.append(code).append(CR).append(CR);
		}
		map.put("defarray", sb.toString());

		sb = new StringBuilder();
		// The generated static block puts each array into a HashMap under its own name, so the
		// generated class can look up "format1" and get the array declared with that identifier.
		sb.append("    ").append("private static Map<String, String[]> map = null;").append(CR);
		sb.append("    ").append("static {").append(CR);
		sb.append("        ").append("map = new HashMap<String, String[]>();").append(CR);
		for (String key : this.formatPatternMap.keySet()) {
			sb.append("        ").append("map.put(\"").append(key).append("\", ").append(key).append(");").append(CR);
		}
		sb.append("    ").append("}").append(CR).append(CR);
		map.put("defmap", sb.toString());
	}
	
	private String generateArrayDefinitionCode(String key, List<String> patternList) {
		StringBuilder sb = new StringBuilder();
		String[] elements = patternList.toArray(new String[0]);

		// For format1 with ["yyyyMMdd","yyyy/MM/dd"] the loop gives "private static String[]
		// format1 = {", one quoted pattern per line with a comma after all but the last, then
		// "};". An empty list would give "{};", but stored lists are never empty.
		int size = elements.length;
		sb.append("    ").append("private static String[] ").append(key).append(" = {");
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				sb.append(CR);
			}
			sb.append("        ");
			sb.append("\"" + elements[i] + "\"");
			if (i < size - 1) {
				sb.append(",");
				sb.append(CR);
			} else if (i == size - 1) {
				sb.append(CR);
				sb.append("    ");
			}
		}
		sb.append("};");
		return sb.toString();
	}
	
	public String process0() {
		Map<String, Object> map = new HashMap<String, Object>();
		this.createVariableMap(map);
		
		// Merges the six variables set by createVariableMap with the template file and returns the
		// resulting text.
		return VelocityUtils.mergeContent(getTemplateFilePath(), map);
		
	}
	
	public static void reset() {
		// Lets the next createNewInstance build fresh maps; an instance already obtained keeps its
		// own maps.
		_instance = null;
	}
}
