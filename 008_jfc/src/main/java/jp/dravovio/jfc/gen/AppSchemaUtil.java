package jp.dravovio.jfc.gen;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static holder of per-project lookups and name builders for generated code. All caches are static
 * and shared by every caller, and most are keyed only by model id, so reset() must run before
 * generating another project or entries from the previous one come back.
 */
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

	private final static Logger logger = LogManager.getLogger(AppSchemaUtil.class.getName());
	private static ResourceManager rman = ResourceManagerFactory
			.getInstance("jp.dravovio.jfc.gen.appschema");

	public static final int PBEAN_CODETYPE_SPRING = 1;
	public static final int PBEAN_CODETYPE_NATIVE = 2;

	private static Set<String> replaceSet4ModelitemPresentationName = new HashSet<String>();
	// modelitem names that must be replaced when used as presentation names
	static {
		replaceSet4ModelitemPresentationName.add("id");
		replaceSet4ModelitemPresentationName.add("noId");
		replaceSet4ModelitemPresentationName.add("no_id");
		replaceSet4ModelitemPresentationName.add("priority");
		replaceSet4ModelitemPresentationName.add("content");
		replaceSet4ModelitemPresentationName.add("choose");
		replaceSet4ModelitemPresentationName.add("invalid");
		replaceSet4ModelitemPresentationName.add("errorcode");
		replaceSet4ModelitemPresentationName.add("label");
	}

	private static Project _project;
	private static Map<String, Set<String>> relationMap = new HashMap<String, Set<String>>();
	private static Map<String, Set<String>> revRelationMap = new HashMap<String, Set<String>>();

	/**
	 * Every cache below is read and filled only while this is true. With it false, each call
	 * recomputes and nothing is stored.
	 */
	public static boolean useCacheProcess = true;

	private static Map<String, Boolean> _hasChildMap = new LinkedHashMap<String, Boolean>();
	private static Set<String> modelIdSet = new HashSet<String>();
	private static Map<String, Map<String, String>> _helperClassname4DiconMap = new LinkedHashMap<String, Map<String, String>>();
	private static Map<String, String> _processorClassname4DiconMap = new LinkedHashMap<String, String>();
	private static Map<String, Model> _modelMap = new LinkedHashMap<String, Model>();
	private static Map<String, Model> _modelMapByType = new LinkedHashMap<String, Model>();
	private static Map<String, Model> _presentationMap = new LinkedHashMap<String, Model>();
	private static Map<String, Model[]> _modelByRelationMap = new LinkedHashMap<String, Model[]>();
	private static Map<String, Action> _actionMap = new LinkedHashMap<String, Action>();
	private static Map<String, Action[]> _actionByModelIdMap = new LinkedHashMap<String, Action[]>();
	private static Map<String, Action[]> _actionByModelIdConsideringParentMap = new LinkedHashMap<String, Action[]>();
	private static Map<String, Action[]> _actionByModelIdAndTypeMap = new LinkedHashMap<String, Action[]>();
	private static Map<String, PrimaryKey[]> _primaryKeyMap = new LinkedHashMap<String, PrimaryKey[]>();
	private static Map<String, Boolean> _isPrimaryKeyMap = new LinkedHashMap<String, Boolean>();
	private static Map<String, String[][]> _allCompositeKeyNameAndTypeMap = new LinkedHashMap<String, String[][]>();
	private static Map<String, String[]> _allCompositeKeyNameMap = new LinkedHashMap<String, String[]>();
	private static Map<String, PrimaryKey[]> _compositeKeyMap = new LinkedHashMap<String, PrimaryKey[]>();
	private static Map<String, Relation> _relationFromPModelMap = new LinkedHashMap<String, Relation>();
	private static final int MAX_MODELITEMTYPE_CALL_THRESHOLD = 99;
	private static Map<String, String> _roleidCompositeKeyMap = new LinkedHashMap<String, String>();

	protected static final int JDBC = 0;

	protected static final int Static = 3;
	protected static final int Hibernate = 5;
	protected static final int Unknown = -1;
	protected static final String JDBCString = "jdbc";
	protected static final String StaticString = "static";
	protected static final String HibernateString = "hibernate";
	protected static final String UnknownString = "unknown";

	private static Map<String, Map<String, Set<Modelitem>>> _refTargetItemWithForeignKeyMapMap = new LinkedHashMap<String, Map<String, Set<Modelitem>>>();
	private static Map<String, Map<String, Modelitem>> _icopyActionMap = new HashMap<String, Map<String, Modelitem>>();
	private static Map<String, Map<String, Object>> _devideMapMap = new LinkedHashMap<String, Map<String, Object>>();

	private static Map<String, Boolean> _isRelatedItemMap = new LinkedHashMap<String, Boolean>();
	private static Map<String, Modelitem[]> _mitemInRefRelationMap = new LinkedHashMap<String, Modelitem[]>();
	private static Map<String, Modelitem[]> _mitemInRestrictMap = new LinkedHashMap<String, Modelitem[]>();

	private static Map<String, Boolean> _needsReloadMap = new LinkedHashMap<String, Boolean>();

	private static final String[] AggregateTypeList = new String[] { "min", "max", "avg", "sum", "count" };
	private static final String[] AggregateProcessBeanType = new String[] { "getMin", "getMax", "getAvg", "getSum",
			"aggregate_getCount" };
	private static final Map<String, String> AggregateProcessBeanTypeMap;
	static {
		// Both arrays are matched by index, so they must stay the same length and order, e.g.
		// "count" maps to "aggregate_getCount". The assert only runs when assertions are enabled.
		assert (AggregateTypeList.length == AggregateProcessBeanType.length);
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < AggregateTypeList.length; i++) {
			map.put(AggregateTypeList[i], AggregateProcessBeanType[i]);
		}
		AggregateProcessBeanTypeMap = Collections.unmodifiableMap(map);
	}

	private static Boolean _hasTextSearchModelInProject = null;
	private static Map<String, Boolean> _hasTextSearchModelitemMap = new LinkedHashMap<String, Boolean>();

	private static Boolean _hasWorkflowModelInProject = null;
	private static List<String> _workflowModelNamesList = null;

	public static final String _JSHFILENAME = "_jshfilename";

	private static Map<String, Model[]> _submodelsMap = new LinkedHashMap<String, Model[]>();
	private static Map<String, String> _wfIdFromMainSubModelsMap = new LinkedHashMap<String, String>();

	private static HashMap<String, String> _mobileModelIds = null;

	private static Set<String> _tablayoutUsedModelIds = null;

	private static Set<String> _isCalendarinputDefined = new HashSet<String>();

	public static final String ACTION_ID_PREFIX_RESTRICTED_LIST = "restrictedList";

	private static Set<String> _isChildModelUpdateSimultaneouslyAndHasCalendarinput = new HashSet<String>();

	public static final String WildCardMark = "__AsTeRiSk__";

	private static Map<String, Boolean> _hasRiskInfiniteLoopResultMap = new HashMap<String, Boolean>();
	private static Map<Presentation, String> commonStyleMap = new HashMap<Presentation, String>();
	private static String myExcelFunctionStaticImportContent = null;
	private static Map<String, Boolean> restrictedProcessBeanMap = new HashMap<String, Boolean>();
	private static Map<String, List<Displayitem>> layoutidMap = new HashMap<String, List<Displayitem>>();

	/**
	 * Clears every cache and restores the defaults, useCacheProcess back to true. The project is
	 * dropped too, so the next setProject() takes effect again.
	 */
	public static void reset() {
		_actionByModelIdAndTypeMap.clear();
		_actionByModelIdConsideringParentMap.clear();
		_actionByModelIdMap.clear();
		_actionMap.clear();
		_allCompositeKeyNameAndTypeMap.clear();
		_allCompositeKeyNameMap.clear();
		_compositeKeyMap.clear();
		_devideMapMap.clear();
		_hasChildMap.clear();
		_hasRiskInfiniteLoopResultMap.clear();
		_hasTextSearchModelInProject = null;
		_hasTextSearchModelitemMap.clear();
		_hasWorkflowModelInProject = null;
		_helperClassname4DiconMap.clear();
		_icopyActionMap.clear();
		_isCalendarinputDefined.clear();
		_isChildModelUpdateSimultaneouslyAndHasCalendarinput.clear();
		_isPrimaryKeyMap.clear();
		_isRelatedItemMap.clear();
		_mitemInRefRelationMap.clear();
		_mitemInRestrictMap.clear();
		if (_mobileModelIds != null) {
			_mobileModelIds.clear();
		}
		modelIdSet.clear();
		_mobileModelIds = null;
		_modelByRelationMap.clear();
		_modelMap.clear();
		_modelMapByType.clear();
		_needsReloadMap.clear();
		_presentationMap.clear();
		_primaryKeyMap.clear();
		_processorClassname4DiconMap.clear();
		_project = null;
		_refTargetItemWithForeignKeyMapMap.clear();
		_relationFromPModelMap.clear();
		_roleidCompositeKeyMap.clear();
		_submodelsMap.clear();
		if (_tablayoutUsedModelIds != null) {
			_tablayoutUsedModelIds.clear();
		}
		_tablayoutUsedModelIds = null;
		_wfIdFromMainSubModelsMap.clear();
		if (_workflowModelNamesList != null) {
			_workflowModelNamesList.clear();
		}
		_workflowModelNamesList = null;
		// This list must stay identical to the one in the static initializer; otherwise the
		// replacement names differ before and after the first reset().
		replaceSet4ModelitemPresentationName.clear();
		replaceSet4ModelitemPresentationName.add("id");
		replaceSet4ModelitemPresentationName.add("noId");
		replaceSet4ModelitemPresentationName.add("no_id");
		replaceSet4ModelitemPresentationName.add("priority");
		replaceSet4ModelitemPresentationName.add("content");
		replaceSet4ModelitemPresentationName.add("choose");
		replaceSet4ModelitemPresentationName.add("invalid");
		replaceSet4ModelitemPresentationName.add("errorcode");
		replaceSet4ModelitemPresentationName.add("label");
		relationMap = null;
		revRelationMap = null;
		commonStyleMap.clear();
		useCacheProcess = true;
		myExcelFunctionStaticImportContent = null;
		restrictedProcessBeanMap.clear();
		layoutidMap.clear();
	}

	/**
	 * Only the first project is kept. Later calls are ignored until reset() clears it.
	 */
	public static void setProject(Project project) {
		if (_project == null) {
			_project = project;
		}
	}

	public static Project getProject() {
		return _project;
	}

	public static void setCacheProcess(boolean b) {
		useCacheProcess = b;
	}

	/**
	 * For "order/item" this returns "order". A name without "/" is returned whole, so parent and
	 * child part are then the same string.
	 */
	public static final String getParentPart(String name) {

		if (name == null) {
			return null;
		} // if

		int ptr = name.indexOf("/");
		if (ptr < 0) {
			return name;
		}
		return name.substring(0, ptr);
	}

	/**
	 * For "order/item" this returns "item". Only the first "/" splits, so "a/b/c" gives "b/c".
	 */
	public static final String getChildPart(String name) {

		if (name == null) {
			return null;
		} // if

		int ptr = name.indexOf("/");
		if (ptr < 0) {
			return name;
		}
		return name.substring(ptr + 1);
	}

	/**
	 * Needs "/" at index 1 or later, so a name starting with "/" counts as having no child part.
	 */
	public static final boolean hasChildPart(String name) {
		if (name != null && name.indexOf("/") > 0) {
			return true;
		} // if
		return false;
	}

	/**
	 * The cached answer is keyed by model id. Items added to the model after the first call are
	 * not seen until reset().
	 */
	public static final boolean hasChild(Model model) {
		String mid = model.getId();
		if (useCacheProcess) {
			Boolean b = _hasChildMap.get(mid);
			if (b != null) {
				return b;
			} // if
		} // if
		boolean ret = false;
		IModelChoice[] imc = model.getContent();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc[i];
				if (hasChildPart(mitem.getName())) {
					ret = true;
					break;
				} // if
			}
		} // for
		if (useCacheProcess) {
			_hasChildMap.put(mid, ret);
		} // if
		return ret;
	}

	/**
	 * Items are collected from the store model, but each value is looked up again on the given
	 * model. Keyed by parent part, so several multiple child items under one parent yield one
	 * entry, the last one found, in first-seen order.
	 */
	public static final Modelitem[] getAllParent(Model model) {
		Model smodel = getStoreModel(model);
		Map<String, Modelitem> map = new LinkedHashMap<String, Modelitem>();
		IModelChoice[] imc = smodel.getContent();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc[i];
				if (mitem.getHasChild() && mitem.getMultiple()) {
					Modelitem mitem_ = getModelitem(mitem.getName(), model);
					map.put(getParentPart(mitem.getName()), mitem_);
				}
			}
		} // for
		return map.values().toArray(new Modelitem[0]);
	}

	/**
	 * The result always ends with "." unless empty. Model package "a.b" gives "a.b."; with no
	 * model package, project package "com.example" and model id "order" give
	 * "com.example.model.order.". An empty string comes back for a null model or an empty project
	 * package.
	 */
	public static String getPackagename(Model model, Project project) {
		if (model == null) {
			return "";
		}
		String packagename = model.getPackage();

		if (packagename != null && packagename.length() > 0) {
			if (!packagename.endsWith(".")) {
				packagename += ".";
			}
		} else {
			if ("master".equals(model.getType())) {
				packagename = "jp.dravovio.jfc.model.master.";
			} else {
				packagename = project.getPackage();
				if (packagename != null && packagename.length() > 0) {
					StringBuilder sb = new StringBuilder(packagename);
					sb.append(".model.");
					sb.append(model.getId());
					sb.append(".");
					packagename = sb.toString();
				} else {
					packagename = "";
				} // if
			} // if
		} // if
		return packagename;
	}

	public static String getPackagename_app(Model model, Project project) {
		return getPackagename_consideringSubPackage(model, project, "app");
	}

	/**
	 * A trailing "_ls" on the model id is dropped, so the list model shares the package of its
	 * base model. Project "com.example", sub package "app" and id "order_ls" give
	 * "com.example.app.order.".
	 */
	private static String getPackagename_consideringSubPackage(Model model, Project project, String subpackagename) {
		StringBuilder sb = new StringBuilder(project.getPackage());
		sb.append(".").append(subpackagename).append(".");
		String id = model.getId();
		if (id.endsWith("_ls")) {
			id = id.substring(0, id.length() - "_ls".length());
		} // if
		sb.append(id);
		sb.append(".");
		return sb.toString();
	}

	/**
	 * The set is built once, from "store" models only, on the first call with a non-null project.
	 * It is not rebuilt when the project changes, and stays empty, so it is scanned again, if the
	 * project has no store model.
	 */
	public static boolean existModel(String mid, Project project) {
		if (modelIdSet.size() == 0 && project != null) {
			for (IProjectChoice ipc : project.getContent()) {
				if (ipc instanceof Model) {
					Model model = (Model) ipc;
					if (model.getType().equals("store")) {
						modelIdSet.add(model.getId());
					} // if
				} // if
			} // for
		} // if
		return modelIdSet.contains(mid);
	}

	public static String getClassname(Model model) {
		if (model == null) {
			return null;
		}
		String classname = model.getClassname();
		if (classname == null || classname.length() == 0) {
			if ("master".equals(model.getType())) {
				classname = "Master";
			} else {
				classname = SourceGenerator.capFirst(model.getId());
			} // if
		} // if
		return classname;
	}

	public static String getMasterClassname(Model model) {
		String classname = model.getMasterclassname();
		if (classname == null || classname.length() == 0) {
			classname = "Master" + SourceGenerator.capFirst(model.getId());
		} // if
		return classname;
	}

	/**
	 * True only when the default class name and the default master package are both in effect. A
	 * model explicitly named "Master" in its own package does not qualify.
	 */
	public static boolean isUseJFCMasterClass(Model model, Project project) {
		String classname = getClassname(model);
		if (classname != null && classname.equals("Master")) {
			String packagename = getPackagename(model, project);
			if (packagename != null && packagename.equals("jp.dravovio.jfc.model.master.")) {
				return true;
			} // if
			return false;
		} // if
		return false;
	}

	// Relaxer Class
	public static String getRelaxerTableclassname(Model model, Project project) {
		String classname;
		if ("master".equals(model.getType()) && isUseJFCMasterClass(model, project)) {
			classname = "Master";
		} else {
			classname = SourceGenerator.capFirst(model.getId());
		} // if
		return classname + "Table";
	}

	public static String getRelaxerTableWrapperclassname(Model model, Project project) {
		String classname;
		if ("master".equals(model.getType()) && isUseJFCMasterClass(model, project)) {
			classname = "Master";
		} else {
			classname = SourceGenerator.capFirst(model.getId());
		} // if
		return classname + "TableWrapper";
	}

	public static String getRelaxerListclassname(Model model, Project project) {
		String classname;
		if ("master".equals(model.getType()) && isUseJFCMasterClass(model, project)) {
			classname = "Master";
		} else {
			classname = SourceGenerator.capFirst(model.getId());
		} // if
		return classname + "List";
	}

	public static String getRelaxerListWrapperclassname(Model model, Project project) {
		String classname;
		if ("master".equals(model.getType()) && isUseJFCMasterClass(model, project)) {
			classname = "Master";
		} else {
			classname = SourceGenerator.capFirst(model.getId());
		} // if
		return classname + "ListWrapper";
	}

	public static String getHibernateListclassname(Model model, Project project) {
		String classname = SourceGenerator.capFirst(model.getId());
		return classname + "HibernateList";
	}

	public static String getExtendClassname(Model model, String postfix) {
		return SourceGenerator.capFirst(model.getId()) + postfix;
	}

	public static String getHelperClassname(Model model) {
		return getExtendClassname(model, "Helper");
	}

	public static String getHelperClassname(Model model, String postfix) {
		return getExtendClassname(model, postfix);
	}

	public static String getHelperClassname(Model model, Project project) {
		return getHelperClassname(model, project, "Helper");
	}

	public static String getHelperClassname(Model model, Project project, String postfix) {
		StringBuilder sb = new StringBuilder();
		sb.append(project.getPackage());
		sb.append(".");
		sb.append(SubpackageUtil.createPackageName("app", model));
		sb.append(".");
		sb.append(SourceGenerator.capFirst(model.getId()));
		sb.append(postfix);
		return sb.toString();
	}

	public static String getHelperClassname4Dicon(Model model, Project project) {
		return getHelperClassname4Dicon(model, project, "Helper");
	}

	/**
	 * The returned value is the cast getBean expression from getBean4Dicon, not a bare class name.
	 * The cache is keyed first by type, then by model id.
	 */
	public static String getHelperClassname4Dicon(Model model, Project project, String type) {
		String mid = model.getId();
		String classname = null;

		Map<String, String> map = null;
		if (useCacheProcess) {
			map = _helperClassname4DiconMap.get(type);
			if (map == null) {
				map = new LinkedHashMap<String, String>();
				_helperClassname4DiconMap.put(type, map);
			} else {
				classname = map.get(mid);
				if (classname != null) {
					return classname;
				} // if
			} // if
		} // if

		// This also registers the bean. On a cache hit that step is skipped, so registration
		// happens once per type and model until reset().
		classname = getBean4Dicon(model, project, type);

		if (useCacheProcess) {
			map.put(mid, classname);
		} // if
		return classname;
	}

	public static String getProcessorClassname4Dicon(Model model, Project project) {
		String mid = model.getId();
		String classname = null;

		if (useCacheProcess) {
			classname = _processorClassname4DiconMap.get(mid);
			if (classname != null) {
				return classname;
			} // if
		} // if

		classname = getBean4Dicon(model, project, "Processor");

		if (useCacheProcess) {
			_processorClassname4DiconMap.put(mid, classname);
		} // if
		return classname;
	}

	/**
	 * Builds "((<package>.<sub package>.OrderHelper)p.appctx.getBean(\"OrderHelper\"))" for model
	 * id "order" and class type "Helper". The bean id is the capitalized model id plus class type,
	 * and the same id is registered in the application context.
	 */
	public static String getBean4Dicon(Model model, Project project, String classType) {
		String id = SourceGenerator.capFirst(model.getId()) + classType;

		StringBuilder sb = new StringBuilder();
		sb.append(project.getPackage());
		sb.append(".");
		sb.append(SubpackageUtil.createPackageName("app", model));
		sb.append(".");
		sb.append(id);
		String classname = sb.toString();

		// The class name was taken from the builder above before the cast and getBean call are
		// added around it.
		sb.insert(0, "((");
		sb.append(")");
		sb.append("p.appctx.getBean(\"");
		sb.append(id);
		sb.append("\"))");

		addHelperBeanToApplicationContext(id, classname);

		return sb.toString();
	}

	public static String getBean4DiconNoCast(Model model, Project project, String classType) {
		String id = SourceGenerator.capFirst(model.getId()) + classType;

		StringBuilder sb = new StringBuilder();
		sb.append(project.getPackage());
		sb.append(".");
		sb.append(SubpackageUtil.createPackageName("app", model));
		sb.append(".");
		sb.append(id);
		String classname = sb.toString();

		sb = new StringBuilder();
		sb.append("p.appctx.getBean(\"");
		sb.append(id);
		sb.append("\")");

		addHelperBeanToApplicationContext(id, classname);

		return sb.toString();
	}

	public static String getHelperClassBeanName4Dicon(Model model, Project project) {
		return getHelperClassBeanName4Dicon(model, project, "Helper");
	}

	/**
	 * The bean id is read back as the text between the first and last double quote. That depends
	 * on the getBean expression quoting only the id.
	 */
	public static String getHelperClassBeanName4Dicon(Model model, Project project, String type) {
		String stmt = getHelperClassname4Dicon(model, project, type);
		int begin = stmt.indexOf("\"");
		int end = stmt.lastIndexOf("\"");
		return stmt.substring(begin + 1, end);
	}

	public static String getReplaceMapHelperClassname4Dicon(Model model, Project project) {
		// The bean id comes from the store model, while the class is one shared "ReplaceMapHelper"
		// in the given model's sub package.
		String id = SourceGenerator.capFirst(getStoreModel(model).getId()) + "ReplaceMapHelper";

		StringBuilder sb = new StringBuilder();
		sb.append(project.getPackage());
		sb.append(".");
		sb.append(SubpackageUtil.createPackageName("app", model));
		sb.append(".ReplaceMapHelper");
		String classname = sb.toString();

		sb.insert(0, "((");
		sb.append(")");
		sb.append("p.appctx.getBean(\"");
		sb.append(id);
		sb.append("\"))");

		addHelperBeanToApplicationContext(id, classname);

		return sb.toString();
	}

	private static void addHelperBeanToApplicationContext(String id, String classname) {
		// Class names ending in "TProcessor" are registered as non-singleton beans; every other
		// class, and a null class name, as singleton.
		boolean isSingleton = classname == null ? true : !classname.endsWith("TProcessor");
		ApplicationContextBean bean = new ApplicationContextBean(id, classname, null, isSingleton);
		SpringApplicationContextContainer.addApplicationContextBean(bean);
	}

	public static String getProcessBeanRunnableClassname(String id, String type, Action action, Project project) {
		// The name is the process bean name for this action with "Runnable" appended.
		return AppSchemaUtil.createProcessBeanName(id, type, action, null, true) + "Runnable";
	}

}
