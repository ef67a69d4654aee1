package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class ControllerGenerator
extends JavaSourceGenerator
implements IGeneratorFactory, IActionParameter, IGenerateControllerBean {

	/**
	 * Static and not final, so one logger instance serves this class and every subclass.
	 */
	protected static  Logger logger = Logger.getLogger(ControllerGenerator.class.getName());

	public static final String SUB_PACKAGE_NAME = "controller";

	// Velocityテンプレートファイルが存在するディレクトリです
	protected String templateDir = "template/javasrc/controller/";
	/**
	 * Schema action that every derived value comes from, such as class name, store model,
	 * forwards, presentations and wizard flag; set once by the constructor.
	 */
	protected Action action;
	/**
	 * Optional second generator; while it is null, createParameterMap never adds the
	 * codeGetCommand key.
	 */
	protected ControllerGenerator2 cgen2;

	public ControllerGenerator(Project project, Action action) {
		super(project);
		this.action = action;
	}

	/**
	 * templateDir ends with a slash, so the subclass file name is appended directly, giving for
	 * example template/javasrc/controller/ plus the subclass's file name.
	 */
	protected String getTemplateFilePath() {
		  return templateDir + getTemplateFile();
	}
	protected abstract String getTemplateFile();
	protected void setControllerGenerator2(ControllerGenerator2 cgen2) {
		  this.cgen2 = cgen2;
	}

	/**
	 * Returns null without touching the template when isGenerate is false; otherwise the instance
	 * createParameterMap must run first because the merge reads every key from that map.
	 */
	@Override
	public String process0() {
		if (!isGenerate()) {
			return null;
		}

	    Map<String, Object> map = createParameterMap();
	    return VelocityUtils.mergeContent(getTemplateFilePath(), map);
	}
	  /**
	   * Default hook that always allows generation; subclasses may override it to skip output.
	   */
	  public boolean isGenerate() {
		    return true;
	  }
	/**
	 * Shared base map; with a null smodel it holds only author, project and pkeyclassname, and the
	 * entity and model keys are absent rather than null.
	 */
	public static Map<String, Object> createParameterMap(Project project, Model smodel) {
	    // ************************************************************************************
	    //   Velocityのコンテキストオブジェクトを用意します
	    //  テンプレートファイル内での記述方法には ${パラメタ名} を使用してください
	    //  例: Presentationの名前id・・・・・・・・${pmodel}
	    // ************************************************************************************
	    Map<String, Object> map = new HashMap<String, Object>();

	    map.put("author", project.getAuthor());
	    map.put("project", project);

	    if (smodel != null) {
	    	map.put("entityPackageName", AppSchemaUtil.getPackagename(smodel, project));
	    	map.put("entityClassName", AppSchemaUtil.getClassname(smodel));
	    	map.put("modelName", smodel.getId());
	    	map.put("smodel", smodel);
	    }

	    String pkeyclassname;
	    // A model with a null type gets no StoreModel, so pkeyclassname falls back to "Object"
	    // exactly as it does for a missing model.
	    if (smodel != null && smodel.getType() != null) {
	    	StoreModel storeModel = new StoreModel(smodel);
	    	pkeyclassname = storeModel.getPrimarykey().getClassName();
	    } else {
	    	pkeyclassname = "Object";
	    }
	    map.put("pkeyclassname", pkeyclassname);

	    return map;

	}

	  /**
	   * Builds on the static map and then adds the keys specific to this action; any later put on
	   * the same key would replace the base value.
	   */
	  public Map<String, Object> createParameterMap() {

		  Model smodel = getStoreModel();

		  Map<String, Object> map = createParameterMap(project, smodel);

		  map.put("packageName", getPackage());
		  map.put("className", getClassname());

		  // ${url} URLのキーワード
		  map.put("url", action.getId());
		  // ${forwardHeader} フォワード先ファイル名のメイン部分
		  map.put("forwardHeader", action.getId());

		  // ${action} Actionオブジェクト
		  map.put("action", action);
		  // ${isSubmenu} サブメニュー画面かどうか
		  map.put("isSubmenu", (AppSchemaUtil.getSubmenu(action) != null) );

		  // Boolean flag for templates to decide whether report code is emitted; see
		  // getUseJasperreports.
		  map.put("usejasperreports", getUseJasperreports());

		  map.put("wizardpagenum", getWizardPagenum());

		  map.put("subdatabaseIdx", ModelUtils.getSubdatabaseIdx(smodel));

		  // ${FORWARDNAME} <forward>タグのname属性
		  putForwardNameMap(map);
		  // ${FORWARDURL} <forward>タグのurl属性
		  putForwardUrlMap(map);

		  // ${codeGetCommand} Controller#getCommand()メソッド
		  String code = null;
		  // The key is added only when cgen2 exists and returns non-empty code, so templates must
		  // handle a missing codeGetCommand.
		  if (cgen2 != null) {
			  code = cgen2.gCommand();
		  }
		  if (code != null && code.length() > 0) {
			  map.put("codeGetCommand", code);
		  }

		  return map;
	  }

	/**
	 * Page numbers of "wizard" forward mappings, sorted by the TreeSet with duplicates merged;
	 * mappings with pagenum 2, 1, 2 give {1, 2}. A missing forward or mapping array gives an empty
	 * set, not null.
	 */
	private TreeSet<Integer> getWizardPagenum() {
		TreeSet<Integer> wizardpagenum = new TreeSet<Integer>();

		Forward forward = AppSchemaUtil.getForward(action);
		if (forward == null || forward.getMapping() == null) {
			return wizardpagenum;
		}
		for (Mapping mapping : forward.getMapping()) {
			if ("wizard".equals(mapping.getType())) {
				wizardpagenum.add(mapping.getPagenum());
			}
		}

		return wizardpagenum;
	}
	/**
	 * Checks two sources in order: a Print whose referenced Printlayout names "jasperreports" as
	 * its library sets the flag at once; otherwise the import statements this generator would
	 * write for the action are collected and scanned for the net.sf.jasperreports package.
	 */
	private boolean getUseJasperreports() {
		boolean usejasperreports = false;
		Print[] prints = AppSchemaUtil.getPrint(action);
		for (Print print : prints) {
			IRNode node = print.getIdrefAsIRNode();
			if (node instanceof Printlayout) {
				String uselibrary = ((Printlayout)node).getUselibrary();
				if ("jasperreports".equals(uselibrary)) {
			  		usejasperreports = true;
			  		break;
				}
			}
		}
		if (!usejasperreports) {
			// Printlayoutで指定がない場合、import文でjasperreportsが記述されているか探してみる
			List<String> dummyImportList = new ArrayList<String>();
			setImportStatement_jasperreports(action, dummyImportList);
			for (String s : dummyImportList) {
				if (s.startsWith("net.sf.jasperreports")) {
					usejasperreports = true;
					break;
				}
			}
		}

		return usejasperreports;
	}

	@Override
	public String getClassname() {
		  return getClassname(action);
	}
		/**
		 * Class name is capFirst applied to the action id with "Controller" appended; static so
		 * other code can derive the name without building a generator.
		 */
		public static final String getClassname(Action action) {

		  StringBuilder sb = new StringBuilder();

		  sb.append(capFirst(action.getId()));
		  sb.append("Controller");
		  return sb.toString();

	}
	/**
	 * Directory-style subpackage; the method below gives the Java package form, and both start
	 * from "controller" and the store model.
	 */
	@Override
	public String getSubpackageName() {
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, getStoreModel());
	}
	@Override
	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, getStoreModel());
	}

	protected Model getStoreModel() {
		  return getStoreModel(action);
	}
	/**
	 * Returns the Model the action's idref resolves to; a node that is not a Model logs
	 * value.null.model and returns null, while a null action or an action without idref returns
	 * null silently.
	 */
	protected Model getStoreModel(Action action) {

		Model model = null;
		if (action != null) {
			IRNode node = action.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				model = (Model)node;
			} else if (action.getIdref() != null) {
				 Object[] o = { action.getId(), action.getIdref() };
				logger.error(rman.getValue("value.null.model", o));
			}
		}
		return model;
	  }

	  /**
	   * Presentationのクラスの名前を設定を取得します
	   *  ${pPackageName}=...
	   *  ${pClassName}=...
	   * @param map
	   */
	  protected void putCodePresentationModelClassName(Map<String, Object> map) {
		// Only the first model from getDataitemAsModel is used, so the call expects at least one
		// element in the returned array.
		String varPrefix = "p";

		Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action,
				"presentation");

		putCodeModelClassName(map, rmodels[0], varPrefix);
	}

	  /**
	   * Presentationのクラスの名前を設定を取得します
	   *  ${[varPrefix]PackageName}=...
	   *  ${[varPrefix]ClassName}=...
	   * @param map
	   */
	  protected void putCodeModelClassName(Map<String, Object> map, Model model, String varPrefix) {

		// A null model is logged and no keys are written; with varPrefix "p" the keys become
		// pmodel, pPackageName and pClassName.
		if (model == null) {
			logger.error(rman.getValue("value.null.rmodels", action.getId()));
		} else {
			map.put(varPrefix + "model", model);
			map.put(varPrefix + "PackageName", AppSchemaUtil.getPackagename(model, project));
			map.put(varPrefix + "ClassName", AppSchemaUtil.getClassname(model));
		}
	}
	/**
	 * 画面定義上のリスト出力用のPresentationクラスとデータモデルの設定を取得する
	 * @param map
	 */
	protected void putCodeListModelClassName(Map<String, Object> map) {
		// With prefix "l" the list presentation fills lpmodel, lpPackageName and lpClassName and
		// its referenced model fills lmodel, lPackageName and lClassName.
		Model lpmodel = getListPModel();
		putCodeListModelClassName(map, lpmodel, "l");
	}
	/**
	 * 画面定義上のリスト出力用のPresentationクラスとデータモデルの設定を取得する
	 * @param map
	 * @param lpmodel
	 * @param varPrefix
	 */
	protected void putCodeListModelClassName(Map<String, Object> map, Model lpmodel, String varPrefix) {
		// [lp]PackageName, [lp]ClassName, [l]PackageName, [l]ClassNameの設定をおこなう
		putCodeModelClassName(map, lpmodel, varPrefix + "p");

		Model lmodel = null;
		if (lpmodel != null) {
			// The list presentation's idref node is cast to Model; a null result is logged inside
			// putCodeModelClassName rather than here.
			lmodel = (Model) lpmodel.getIdrefAsIRNode();
			putCodeModelClassName(map, lmodel, varPrefix);
		}

	}
	/**
	 * 画面定義上のリスト出力用のPresentationクラスを取得します。
	 * @return
	 */
	protected Model getListPModel() {
		return getListPModel("list");
	}
	/**
	 * 画面定義上のリスト出力用のPresentationクラスを取得します。
	 * @return
	 */
	protected Model getListPModel(String dataitemtype) {
		// First dataitem whose type equals dataitemtype wins; no dataitems or no match gives null,
		// which the callers log as a missing model.
		Model lpmodel = null;
		Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
		if (dataitems != null) {
			for (Dataitem dataitem : dataitems) {
				if (dataitemtype.equals(dataitem.getType())) {
					lpmodel = (Model) dataitem.getIdrefAsIRNode();
					break;
				}
			}
		}
		return lpmodel;
	}

	  /**
	   * 検索条件、検索条件の画面出力用Presentationクラスの名前を設定を取得します
	   *  ${cPackageName}=...
	   *  ${cClassName}=...
	   * @param map
	   */
	  protected void putCodeConditionModelClassName(Map<String, Object> map) {

		// The condition model and its presentation model are resolved independently, so one may be
		// logged as missing while the other's keys are still written.
		Model cmodel = AppSchemaUtil.getConditionModel(project, action);
		if (cmodel == null) {
			logger.error(rman.getValue("value.null.rmodels", action.getId()));
		} else {
			map.put("cPackageName", AppSchemaUtil.getPackagename(cmodel, project));
			map.put("cClassName", AppSchemaUtil.getClassname(cmodel));
		}

		Model cpmodel = AppSchemaUtil.getConditionPModel(project, action, true);
		if (cpmodel == null) {
			logger.error(rman.getValue("value.null.rmodels", action.getId()));
		} else {
			map.put("cpPackageName", AppSchemaUtil.getPackagename(cpmodel, project));
			map.put("cpClassName", AppSchemaUtil.getClassname(cpmodel));
		}
	}

	/**
	 * Writes three related keys: the PrimaryKey objects, their types in the same order, and the
	 * names as array source code.
	 */
	protected void putPRIMARYKEYS(Map<String, Object> map) {
		Model smodel = getStoreModel();
		// PrimaryKey定義の配列を取得する
		// ${PRIMARYKEYS} PrimaryKeyオブジェクト
		map.put("PRIMARYKEYS", AppSchemaUtil.getPrimaryKey(smodel));

		// ${PRIMARYKEYTYPES} PrimaryKey定義の型
		map.put("PRIMARYKEYTYPES", getPrimaryKeyTypes());
		// ${codePRIMARYKEYS} PrimaryKeyの定義
		map.put("codePRIMARYKEYS", generateCodePRIMARYKEYS());

	}
	/**
	 * Parallel to the PrimaryKey array: element i is the type of key i, found through the
	 * modelitem of the same name in the store model.
	 */
	protected String[]  getPrimaryKeyTypes() {
		Model smodel = getStoreModel();
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
		String[] sa = new String[pkeys.length];
		for (int i = 0; i < pkeys.length; i++) {
			String name = pkeys[i].getName();
			Modelitem mitem = AppSchemaUtil.getModelitem(name, smodel);
			sa[i] = AppSchemaUtil.getModelitemType(project, smodel.getId(), mitem, "roleid");
		}

		return sa;
	}
	/**
	 * Keys named id and code give two lines, each with 8 spaces of indent and the name in double
	 * quotes, joined by a comma and newline.
	 */
	protected String generateCodePRIMARYKEYS() {
		Model smodel = getStoreModel();
		// PrimaryKey定義の配列を取得する
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
		String[] sa = new String[pkeys.length];
		for (int i = 0; i < pkeys.length; i++) {
			sa[i] = pkeys[i].getName();
		}

		return outputStringArrayCode(sa);
	}
	  /**
	   * TARGETITEMS 更新／登録対象のリストを作ります
	   *   配列の文字列型の定数定義です
	   *   String[] TARGETITEMS = new String[] { ... };
	   */
	protected String generateCodeTARGETITEMS() {
		// Only the first presentation is used; a null array yields an empty string, so the
		// template gets an empty initializer.
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		if (presentations == null) {
			return "";
		}

		return generateCodeTARGETITEMS(presentations[0]);
	}
	/**
	 * TARGETITEMS 更新／登録対象のリストを作ります
	 *   配列の文字列型の定数定義です
	 *   String[] TARGETITEMS = new String[] { ... };
	 * @param presentation
	 */
	protected String generateCodeTARGETITEMS(Presentation presentation) {

		// Unlike createTargetitems(Presentation), this uses TargetitemGenerator without the
		// isIncludeTargetItemSet hook of this class.
		TargetitemGenerator tgen = new TargetitemGenerator();
		tgen.setAction(action);

		String[] sa = tgen.createTargetitems(presentation);
		return outputStringArrayCode(sa);
	}
	protected String generateCodeMULTIPLE_MODELITEM_NAME() {

		ArrayList<String> list = new ArrayList<String>();

		Model smodel = getStoreModel();
		// MULTIPLE_MODELITEM_NAME 延べ数のリストです
		Modelitem mitems[] = AppSchemaUtil.getModelitem(smodel);
		// Only multiple items without children are listed; multiple items that have children are
		// containers and go to CONTAINER_META instead.
		for (Modelitem mitem : mitems) {
			if (mitem.getMultiple() && !mitem.getHasChild()) {
				list.add(mitem.getName());
			}
		}

		String[] sa = (String[]) list.toArray(new String[list.size()]);
		return outputStringArrayCode(sa);
	}
	/**
	 * One ContainerMeta constructor expression per container, in schema order because
	 * createContainerNameMap returns a LinkedHashMap.
	 */
	protected String generateCodeCONTAINER_META() {

		ArrayList<String> list = new ArrayList<String>();

		Map<String, List<Modelitem>> containerNameMap = createContainerNameMap();
		for (Iterator<Map.Entry<String, List<Modelitem>>> iter = containerNameMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, List<Modelitem>> e = iter.next();
			String containerName = e.getKey();
			List<Modelitem> _list = e.getValue();
			list.add(generateCodeCONTAINER_META1(containerName, _list));
		}

		String[] sa = list.toArray(new String[list.size()]);
		return outputArrayCode(sa);
	}
	/**
	 * Produces source text of the form new ContainerMeta("container", "idItem", "sortKey") to be
	 * placed unquoted in an array initializer.
	 */
	private String generateCodeCONTAINER_META1(String containerName, List<Modelitem> list) {

		String sortkey = getContainerSortKey(list);
		String cidmitemname = getContainerIdModelitem(containerName, list);

		return "new ContainerMeta(\"" + containerName + "\", \""
			+ cidmitemname + "\", \"" + sortkey + "\")";

	}
	/**
	 * コンテナの表示順を指定します。
	 * 例) /macromap/fieldcontainer
	 * の場合 => macromap/fieldcontainer/field1 macromap/fieldcontainer/field1
	 * @param list
	 * @return
	 */
	private String getContainerSortKey(List<Modelitem> list) {

		StringBuilder sb0 = new StringBuilder();
		// Index 0 is the container itself, as createContainerNameMap puts it first; the child
		// parts of the remaining items are joined with single spaces and no trailing space.
		for (int k = 0; k < list.size(); k++) {
			Modelitem _item = list.get(k);
			if (k == 0) {
				continue;
			}
			String _name = _item.getName();
			sb0.append(AppSchemaUtil.getChildPart(_name));
			if (k < list.size() - 1) {
				sb0.append(" ");
			}
		}

		return sb0.toString();
	}
	/**
	 * コンテナのIDを取得します。
	 * @param containerName
	 * @param mitems
	 * @return
	 */
	private String getContainerIdModelitem(String containerName, List<Modelitem> mitems) {

		// First item in the list whose parent part equals the container name and which is an
		// autokey; its child part is the container id, and null is returned when none matches.
		for (Modelitem _item : mitems) {
			if (AppSchemaUtil.getParentPart(_item.getName()).equals(containerName)
					&&  _item.getAutokey()) {
				return AppSchemaUtil.getChildPart(_item.getName());
			}
		}
		return null;
	}
	/**
	 * 延べ数一覧のコンテナの情報を作成します
	 * @return コンテナ名をキーにした、コンテナとその子項目のリスト
	 */
	private Map<String, List<Modelitem>> createContainerNameMap() {

		// Walks the store model's content in order: a multiple item with children starts a new
		// list keyed by its name, and later items named key + "/" + something join the most recent
		// list. Content a, a/x, a/y, b with a as container gives {a: [a, a/x, a/y]}; a repeated
		// container name replaces the earlier list.
		Model smodel = getStoreModel();
		IModelChoice[] imc = smodel.getContent();

		Map<String, List<Modelitem>> containerNameMap = new LinkedHashMap<String, List<Modelitem>>();
		if (imc == null) {
			return containerNameMap;
		}

		String key = null;
		List<Modelitem> list = null;
		for (int i = 0; i < imc.length; i++) {
			if (!(imc[i] instanceof Modelitem)) {
				continue;
			}
			Modelitem _item = (Modelitem)imc[i];

			if (_item.getMultiple() && _item.getHasChild()) {
				list = new ArrayList <Modelitem>();
				list.add(_item);
				key = _item.getName();
				containerNameMap.put(key, list);
			}

			// The container itself is not added twice because its own name does not start with its
			// name plus a slash.
			if (key != null && _item.getName().startsWith(key + "/")) {
				list.add(_item);
			}
		}

		return containerNameMap;
	}

	/**
	 * Each value is written as is inside double quotes, indented 8 spaces, with a comma and
	 * newline between entries and none after the last; an empty array gives an empty string.
	 */
	protected static String outputStringArrayCode(String[] sa) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sa.length; i++) {
			String s = sa[i];
			sb.append("        \"");
			sb.append(s);
			sb.append("\"");
			if (i < sa.length - 1) {
				sb.append(",\n");
			}
		}
		return sb.toString();
	}
	/**
	 * Same layout as outputStringArrayCode but without quotes, for values that are already Java
	 * expressions.
	 */
	protected static String outputArrayCode(String[] sa) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sa.length; i++) {
			String s = sa[i];
			sb.append("        ");
			sb.append(s);
			if (i < sa.length - 1) {
				sb.append(",\n");
			}
		}
		return sb.toString();
	}
	protected void putWizardTargetitems(Map<String, Object> map) {
		map.put("wizardTargetitems", createWizardTargetitems());
	}
	  /**
	   * wizardのTARGETITEMS 更新／登録対象のリストを作ります
	   *   配列の文字列型の定数定義です
	   *   String[] TARGETITEMS = new String[] { ... };
	   */
	protected Map<Integer, List<String>> createWizardTargetitems() {
		// Only wizard actions get per-page lists; for others the template receives a null
		// wizardTargetitems.
		if (!action.getWizard()) {
			return null;
		}

		Map<Integer, List<String>> targetitemsMap = new HashMap<Integer, List<String>>();
		Presentation[] presentation = getPresentation4Wizard();

		if (presentation == null || presentation.length < 0) {
			Object[] o = { action.getIdref(), action.getDescription() };
			logger.error(rman.getValue("struts.invalid.wizard.nopresentation", o));
			return null;
		}
		// An empty list after the confirm screens are filtered out also yields null.
		if (presentation.length == 0) {
			// presentation定義なし
			return null;
		}

		// Keys are 1-based page numbers, so the presentation at index 0 becomes page 1; a page
		// with no target items still gets an empty list.
		for (int i = 0; i < presentation.length; i++) {
			int suffix = i + 1;
			String[] targetitems = createTargetitems(presentation[i]);

			ArrayList<String> list = new ArrayList<String>();
			if (targetitems != null && targetitems.length > 0) {
				for (int j = 0; j < targetitems.length; j++) {
					list.add(StringUtil.convertJavaString(targetitems[j]));
				}
			}
			targetitemsMap.put(suffix, list);
		}
		return targetitemsMap;
	}

	  /**
	   * 登録対象モデル項目。<br>
	   * Java配列の文字列型の定義
	   * <pre>
	      String[] item1 = new String[] {
	        "Modelitem.members",
	        "Modelitem.members.id"
	        ......
	      };
	   * </pre>
	   * @param map
	   */
	protected void putTargetitems(Map<String, Object> map) {
		map.put("targetitems", createTargetitems());
	}
	/**
	 *
	 * @return 更新／登録対象のリスト。wizardの場合、または該当するPresentationがない場合、nullを返します。
	 */
	protected List<String> createTargetitems() {
		// Wizard actions return null here because their lists come from createWizardTargetitems;
		// only the first non-confirm presentation is used.
		if (action.getWizard()) {
			return null;
		}

		Presentation[] presentations = getPresentation4Wizard();
		if (presentations == null || presentations.length == 0) {
			return null;
		}
		Presentation presentation = presentations[0];
		String[] targetitems = createTargetitems(presentation);

		if (targetitems != null && targetitems.length > 0) {
			String _idref = presentation.getIdref();
			String _filename = presentation.getFilename();
			// The presentation's idref must be set and its filename either absent or equal to the
			// idref; idref and filename both userForm passes, while filename other returns null.
			if (!(_idref != null
					&& (_filename == null || (_filename != null && _idref.equals(_filename)) ) ) ) {
				// 参照不正の場合、未生成扱い
				return null;
			}
		} else {
			return null;
		}

		ArrayList<String> list = new ArrayList<String>();
		for (int j = 0; j < targetitems.length; j++) {
			list.add(StringUtil.convertJavaString(targetitems[j]));
		}

		return list;
	}
	/**
	 * Removes presentations whose filename starts with confirmInsert or confirmUpdate; a blank
	 * filename is kept, and a null array from the schema stays null.
	 */
	private Presentation[] getPresentation4Wizard() {
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		if  (presentations == null) {
			return null;
		}
		List<Presentation> ret = new ArrayList<Presentation>();
		for (Presentation presentation : presentations) {
			String filename = presentation.getFilename();
			if (StringUtils.isNotBlank(filename)) {
				if (filename.startsWith("confirmInsert")
						|| filename.startsWith("confirmUpdate")) {
					// ここでは除外
					continue;
				}
			}
			ret.add(presentation);
		}
		return ret.toArray(new Presentation[0]);
	}
	protected String[] createTargetitems(Presentation presentation) {

		// The anonymous subclass routes the filter back to this generator, so subclasses decide
		// which display items count by overriding isIncludeTargetItemSet.
		TargetitemGenerator tgen = new TargetitemGenerator() {
			@Override
			protected boolean isIncludeTargetItemSet(Displayitem ditem) {
				return ControllerGenerator.this.isIncludeTargetItemSet(ditem);
			}
		};
		tgen.setAction(action);

		return tgen.createTargetitems(presentation);
	}

	/**
	 * Default filter that keeps every display item, whether it is for input or selection or not.
	 */
	protected boolean isIncludeTargetItemSet(Displayitem ditem) {
		// 入力・選択に限らず
		return true;

	}
	  /**
	   * フォワード先。<br>
	   * 画面遷移先のファイル名などの定数
	   * type属性をキーにした遷移先ファイル名の配列(name)です
	   * @param map
	   */
	protected void putForwardNameMap(Map<String, Object> map) {
		map.put("FORWARDNAME", createForwardNameMap());
	}
	/**
	 * Maps each non-cmd forward type to a target name, preserving mapping order; cmd mappings are
	 * handled by createForwardUrlMap. The name falls back to the mapping content, blank types are
	 * skipped, and a later mapping with the same type replaces an earlier one.
	 */
	protected Map<String, String> createForwardNameMap() {

		Map<String, String> nameMap = new LinkedHashMap <String, String>();
		Forward forward = AppSchemaUtil.getForward(action);
		if (forward == null) {
			return null;
		}

		Mapping[] mappings = forward.getMapping();
		for (int i = 0; i < mappings.length; i++) {
			Mapping mapping = mappings[i];
			String _type = mapping.getType();
			if ("cmd".equals(_type)) {
				continue;
			}
			String name = mapping.getName();
			if (name == null || name.length() == 0) {
				name = mapping.getContent();
			}
			String type = mapping.getType();

			if (StringUtils.isBlank(type)) {
				continue;
			}

			// Wizard pages get the page number on both sides, so type wizard, pagenum 2 and name
			// entry become key wizard2 and value entry2.
			if ("wizard".equals( type )) {
				type += mapping.getPagenum();

				name += mapping.getPagenum();
			}
			// A trailing ".page" is stripped, so name list.page under type success becomes success
			// → list.
			if (name.endsWith(".page")) {
				name = name.substring(0, name.length() - ".page".length());
			}

			nameMap.put( type, name );
		}
		// Returns null instead of an empty map, as it does for a missing forward, so templates
		// must test FORWARDNAME for null.
		if (nameMap.size() == 0) {
			return null;
		}
		return nameMap;
	}
	  /**
	   * URL。<br>
	   * 遷移先のURLの定数を保持します
	   * @param map
	   */
	protected void putForwardUrlMap(Map<String, Object> map) {
		map.put("FORWARDURL", createForwardUrlMap());
	}
	/**
	 * Only cmd mappings count, keyed by their pattern. A pattern starting with Copy, Update or
	 * Show is redirected to the id of the project's action of that type on the same model; for
	 * example UpdateUser resolving to a wizard action userEdit maps to userEdit1, its first page.
	 */
	protected Map<String, String> createForwardUrlMap() {
		Map<String, String> urlMap = new HashMap<String, String>();
		Forward forward = AppSchemaUtil.getForward(action);
		if (forward == null) {
			return null;
		}
		Mapping[] mappings = forward.getMapping();
		for (int i = 0; i < mappings.length; i++) {
			Mapping mapping = mappings[i];
			String _type = mapping.getType();
			if ("cmd".equals(_type)) {
				String name = mapping.getName();
				if (name == null || name.length() == 0) {
					name = mapping.getContent();
				}
				String pattern = mapping.getPattern();

				String actionType = null;
				if (pattern.startsWith("Copy")) {
					actionType = "copy";
				} else if (pattern.startsWith("Update")) {
					actionType = "update";
				} else if (pattern.startsWith("Show")) {
					actionType = "show";
				}

				if (actionType != null) {
					Action _target = AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(), actionType);
					if (_target != null) {
						name = _target.getId();
						if (_target.getWizard()) {
							name += "1";
						}
					}
				}

				// Patterns with no matching prefix or no target action keep the mapping's own name
				// or content.
				urlMap.put(pattern, name);
			}
		}

		// As with FORWARDNAME, an empty result is returned as null; HashMap leaves the order of
		// the entries unspecified.
		if (urlMap.size() == 0) {
			return null;
		}
		return urlMap;
	}

	  /**
	   * ScreenMessageListenerのクラス名。<br>
	   * ScreenMessageListenerはloggingオプションが有効のときに、
	   * 定義します。
	   * @param map
	   */
	  protected void putScreenMessageListenerClassname(Map<String, Object> map, String[] classnames) {
	    // Stores the caller's array under the key as given, without any check for null.
	    map.put("SCREEN_MESSAGE_LISTENER_CLASSNAME", classnames);
	  }

	@Override
	public abstract String generateControllerBean(String idprefix);

	/**
	 * Bean id is the action id plus "Controller", the class comes from getBeanClassname, and the
	 * entityService property refers to the store model's EntityService helper name.
	 */
	protected ActionNode createActionNode() {
		Model smodel = getStoreModel();

		ActionNode node = new ActionNode();

		node.setBeanid(action.getId() + "Controller");
		node.setBeanclass(getBeanClassname());

		node.addPropertyrefMap("entityService", AppSchemaUtil.getHelperClassname(smodel, "EntityService"));

		return node;
	}

	public String getBeanClassname() {
		return getBeanClassname(action, getPackage(), getClassname());
	}
	/**
	 * strutsclasstype takes precedence over the generated class name, and an Action suffix becomes
	 * Controller, so UserAction becomes UserController. The package is then prepended, and if a
	 * customize source exists the My-prefixed name is returned instead.
	 */
	public static String getBeanClassname(Action action, String packagenm, String classnm) {
		String beanclassname;
		if (action.getStrutsclasstype() != null) {
			String classname = action.getStrutsclasstype();
			if (classname.endsWith("Action")) {
				classname = classname.substring(0, classname.length() - "Action".length()) + "Controller";
			}
			beanclassname = classname;
		} else {
			beanclassname = classnm;
		}
		beanclassname = packagenm + "." + beanclassname;

		if (isCustomize(beanclassname)) {
			beanclassname = getCustomizeClassname(beanclassname, ".");
		}
		return beanclassname;
	}

	/**
	 * Builds a relative file path with the platform separator and the .java suffix from the dotted
	 * class name, then looks for it in the customize base directories.
	 */
	public static boolean isCustomize(String beanClass) {
		StringBuilder _path = new StringBuilder();
		_path.append(getCustomizeClassname(beanClass, File.separator));
		_path.append(".java");

		return existsCustomizeFile(_path.toString());
	}
	/**
	 * Rebuilds the name with My before the class part; with sep "." it stays a dotted class name,
	 * and with any other separator the package dots are replaced so it can be used as a relative
	 * path.
	 */
	public static String getCustomizeClassname(String beanClass, String sep) {

        String _packagename = StringUtil.getPackageName(beanClass);
        String _classname = StringUtil.getClassName(beanClass);

		StringBuilder sb0 = new StringBuilder();
        if (!sep.equals(".")) {
        	sb0.append(StringUtil.replaceAll(_packagename, ".", sep));
        } else {
        	sb0.append(_packagename);
        }
        sb0.append(sep);
        sb0.append("My");
        sb0.append(_classname);

        return sb0.toString();
	}
	public static boolean existsCustomizeFile(String filename) {

		// Base directories come from the CustomizeJavaSourceBasedirs resource; the first directory
		// that contains the file ends the search with true.
		String[] basedirs = rman.getValueStrArray("CustomizeJavaSourceBasedirs");
		for (String basedir : basedirs) {
			File file = new File(basedir, filename.toString());
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects one bean definition; the TreeMaps make properties and lookup methods print sorted
	 * by name whatever the order they were added in.
	 */
	protected static class ActionNode {
		private String beanid;
		private String beanclass;
		private TreeMap<String, String> propertyrefMap = new TreeMap<String, String>();
		private TreeMap<String, String> lookupmethodMap = new TreeMap<String, String>();
		private String otherproperty;
		/**
		 * @return beanの名前
		 */
		public String getBeanid() {
			return beanid;
		}
		/**
		 * @param beanid
		 */
		public void setBeanid(String beanid) {
			this.beanid = beanid;
		}
		public String getBeanclass() {
			return beanclass;
		}
		public void setBeanclass(String beanclass) {
			this.beanclass = beanclass;
		}
		/**
		 * @return property属性のマップ。キーはプロパティ名、値はbean名
		 */
		public SortedMap<String, String> getPropertyrefMap() {
			// Read-only view over the live map, so later addPropertyrefMap and
			// removePropertyrefMap calls show through it, while callers cannot modify it directly.
			return Collections.unmodifiableSortedMap(propertyrefMap);
		}
		public void addPropertyrefMap(String name, String ref) {
			propertyrefMap.put(name, ref);
		}
		public void removePropertyrefMap(String name) {
			propertyrefMap.remove(name);
		}

		public SortedMap<String, String> getLoolupmethodMap() {
			return Collections.unmodifiableSortedMap(lookupmethodMap);
		}
		public void addLookupmethodMap(String name, String bean) {
			lookupmethodMap.put(name, bean);
		}

		/**
		 * @return そのほかのプロパティ
		 */
		public String getOtherproperty() {
			return otherproperty;
		}
		/**
		 * @param otherproperty そのほかのプロパティ
		 */
		public void setOtherproperty(String otherproperty) {
			this.otherproperty = otherproperty;
		}

		@Override
		public String toString() {
			return toString("");
		}
		/**
		 * Lines are indented by tab plus four spaces and end with ISourceVariable.CR;
		 * otherproperty is appended verbatim with no added indent or line break, so it must carry
		 * its own.
		 */
		public String toString(String tab) {
			StringBuilder sb = new StringBuilder();
			sb.append(tab);
			sb.append("<bean id=\"" + beanid + "\"");
			sb.append(ISourceVariable.CR);
			sb.append(tab + "    ");
			sb.append("class=\"" + beanclass + "\">");
			sb.append(ISourceVariable.CR);

			for (Iterator<Map.Entry<String, String>> iter = propertyrefMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, String> e = iter.next();
				sb.append(tab + "    ");
				sb.append("<property name=\"" + e.getKey() + "\" ref=\"" + e.getValue() + "\" />");
				sb.append(ISourceVariable.CR);
			}
			for (Iterator<Map.Entry<String, String>> iter = lookupmethodMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, String> e = iter.next();
				sb.append(tab + "    ");
				sb.append("<lookup-method name=\"" + e.getKey() + "\" bean=\"" + e.getValue() + "\"/>");
				sb.append(ISourceVariable.CR);
			}
			if (otherproperty != null) {
				sb.append(otherproperty);
			}
			sb.append(tab);
			sb.append("</bean>");
			sb.append(ISourceVariable.CR);

			return sb.toString();
		}
	}

}
