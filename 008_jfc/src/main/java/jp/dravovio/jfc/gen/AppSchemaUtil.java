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
import java.util.ArrayList;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Directcopy;
import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Refcopy;
import jp.dravovio.jfc.gen.appschema.Script;
import org.apache.commons.lang3.StringUtils;
import java.util.Iterator;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Download;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.GenerateProcessBean;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IConstraintChoice;
import jp.dravovio.jfc.gen.appschema.IUsermethodChoice;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import java.io.UnsupportedEncodingException;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.Generaterule;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Lock;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Retrievekeylist;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IDataitemChoice;
import jp.dravovio.jfc.gen.appschema.Relatedkey;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Cascade;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.ConnectionInterface;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IConditiongroupChoice;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.Inhibitlist;
import jp.dravovio.jfc.gen.appschema.Initloader;
import jp.dravovio.jfc.gen.appschema.Jobschedule;
import jp.dravovio.jfc.gen.appschema.Latlonginfo;
import jp.dravovio.jfc.gen.appschema.Multipart;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Pbeanparams;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Redisdatabase;
import jp.dravovio.jfc.gen.appschema.Uploadupdate;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.jfc.gen.appschema.ApplicationContextConfig;
import jp.dravovio.jfc.gen.appschema.Baseaction;
import jp.dravovio.jfc.gen.appschema.Buildtask;
import jp.dravovio.jfc.gen.appschema.Buildtasklist;
import jp.dravovio.jfc.gen.appschema.Cacheinfo;
import jp.dravovio.jfc.gen.appschema.Cluster;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Csvcontrol;
import jp.dravovio.jfc.gen.appschema.Dblockmanager;
import jp.dravovio.jfc.gen.appschema.Defaultlogon;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.Init;
import jp.dravovio.jfc.gen.appschema.MessageQueue;
import jp.dravovio.jfc.gen.appschema.Optionfilter;
import jp.dravovio.jfc.gen.appschema.Param;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.Imagebutton;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.UserManagementExtension;
import java.util.Comparator;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import java.util.Arrays;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Aggregateitem;
import jp.dravovio.jfc.gen.appschema.Hookparam;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import jp.dravovio.jfc.gen.appschema.Searchparamlist;
import jp.dravovio.jfc.gen.appschema.Transaction;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.IJobChoice;
import jp.dravovio.jfc.gen.appschema.Jobparam;
import jp.dravovio.jfc.gen.appschema.Usebean;
import org.apache.commons.lang3.ArrayUtils;
import jp.dravovio.jfc.gen.appschema.Derive;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.dravovio.jfc.gen.appschema.GenerateFile;
import jp.dravovio.jfc.gen.appschema.GenerateFileType;
import jp.dravovio.jfc.gen.appschema.Printall;
import jp.dravovio.jfc.gen.appschema.CheckReference;
import jp.dravovio.jfc.gen.appschema.Datalock;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Subdatabase;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.core.util.SystemUtils;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Security;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.util.JavaVersion;
import org.apache.commons.lang3.math.NumberUtils;
import org.w3c.dom.Document;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import jp.dravovio.jfc.gen.appschema.Activemq;
import jp.dravovio.jfc.gen.appschema.AwsConnectInfo;
import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.Domains;
import jp.dravovio.jfc.gen.appschema.Filestore;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Replication;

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

	/**
	 * Actionの定義からapplicationContext.xmlに記載すべきdiconを生成します。
	 * 
	 * @param id
	 * @param type
	 * @param action
	 * @param project
	 * @return
	 */
	public static String getProcessBeanRunnableClassname4Dicon(String id, String type,
			Action action, Project project) {
		Model model = (Model) action.getIdrefAsIRNode();
		String appctxid = getProcessBeanRunnableClassname(id, type, action, project);
		String classname = null;
		StringBuilder sb = new StringBuilder();
		sb.append(project.getPackage());
		sb.append(".");
		sb.append(SubpackageUtil.createPackageName("app", model));
		sb.append(".");
		sb.append(appctxid);
		classname = sb.toString();

		// The prefix is inserted only after classname has been read from the builder, so the
		// registered bean keeps the bare class name and only the return value carries the cast.
		// The result has the form
		// ((<package>.<subpackage>.<appctxid>)p.appctx.getBean("<appctxid>")).
		sb.insert(0, "((");
		sb.append(")");
		sb.append("p.appctx.getBean(\"");
		sb.append(appctxid);
		sb.append("\"))");
		
		// Every call registers a bean in SpringApplicationContextContainer, even for the same
		// action, so calling this is not free of side effects.
		ApplicationContextBean bean = new ApplicationContextBean(appctxid,classname,null,false);
		SpringApplicationContextContainer.addApplicationContextBean(bean);
		return sb.toString();
	}
	
	/**
	 * Modelitemからクラス名だけを抜き取ります。
	 * classname属性があれば優先的にclassname属性を選びます。
	 * 
	 * @param modelitem
	 * @return
	 */
	public static String getModelitemClassname(Modelitem modelitem) {
		if (modelitem == null)
			return "";

		String classname = modelitem.getClassname();
		if (classname != null && classname.length() > 0) {
			// A non-empty classname attribute always wins over the name.
			return modelitem.getClassname();
		}

		String name = modelitem.getName();
		// Without a classname attribute, only the child part of the name, when present, is
		// capitalized.
		if (hasChildPart(name)) {
			name = getChildPart(name);
		}
		return SourceGenerator.capFirst(name);
	}

	/**
	 * Modelitemのnameだけを受け取って、クラス名を返します。
	 * ただし、classname属性が設定されている場合は、
	 * classname属性の値を優先して返します。
	 * 
	 * @param name
	 * @param model
	 * @return
	 */
	public static String getModelitemClassname(String name, Model model) {
		if (name == null)
			return "";
		// The child part is used as the lookup name. If no item is found, the result is "".
		if (hasChildPart(name)) {
			name = getChildPart(name);
		}
		Modelitem mitem = getModelitem(name, model);
		return getModelitemClassname(mitem);
	}

	/**
	 * Modelitemのnameだけを受け取って、親部分のModelitemのクラス名を返します。
	 * 
	 * @param name
	 * @param model
	 * @return
	 */
	public static String getModelitemParentClassname(String name, Model model) {
		if (name == null)
			return "";
		if (hasChildPart(name)) {
			// Unlike the overload above, this looks up the parent part of the name.
			name = getParentPart(name);
		}
		Modelitem mitem = getModelitem(name, model);
		return getModelitemClassname(mitem);
	}

	/**
	 * propertyNameからgetxxx, setxxxのxxxを生成します。 
	 * @param modelitem
	 * @return
	 */
	public static String getModelitemClassnameIgnoreReserveName(Modelitem modelitem) {
		// Ignores the classname attribute, unlike getModelitemClassname. A null modelitem throws.
		String name = modelitem.getName();

		if (hasChildPart(name)) {
			name = getChildPart(name);
		}
		return SourceGenerator.capFirst(name);
	}

	public static String getDataAccessManagerclassname(Model model, Project project) {
		// project is not used. Only the model id determines the name.
		return SourceGenerator.capFirst(model.getId()) + "DataAccessManager";
	}

	public static String getDataMaintenanceManagerclassname(Model model, Project project) {
		return SourceGenerator.capFirst(model.getId()) + "DataMaintenanceManager";
	}

	public static Model getModel(Project project, String id) {
		Model model = null;
		
		// When useCacheProcess is true, _modelMap must already be non-null. A cached null is
		// treated as a miss, so ids that are not found are scanned again on every call.
		if(useCacheProcess) {
			model = _modelMap.get(id);
			if(model != null) {
				return model;
			}
		}
		
		if (project != null && id != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						Model _model = (Model) ipc[i];
						if (_model.getId().equals(id)) {
							model = _model;
							break;
						}
					}
				}
			}
		}
		if(useCacheProcess) {
			_modelMap.put(id,model);
		}
		
		return model;
	}
	
	public static boolean isListStoreModel(Model model) {
		if(model == null)
			return false;
		
		String type = model.getType();
		String idref = model.getIdref();
		
		// A store with a non-empty idref counts as a list store. isStoreModel requires an empty or
		// null idref, so the two checks never both hold.
		if(type != null && "store".equals(type) && idref != null && idref.length() > 0 ) {
			return true;
		}
		return false;
	}

	public static boolean isStoreModel(Model model) {
		if(model == null)
			return false;

		if("store".equals(model.getType()) 
				&& (model.getIdref() == null || model.getIdref().length() == 0)) {
			return true;
		}
		return false;
	}
	
	public static boolean isConditionModel(Model model) {
		if(model == null)
			return false;
		
		if("condition".equals(model.getType())) {
			return true;
		}
		return false;
	}
	
	public static Model getStoreModel(Model model) {
		if(model == null)
			return null;
		
		if(isStoreModel(model)) {
			return model;
		}
		
		Model smodel = model;
		IRNode node = model.getIdrefAsIRNode();
		if(node != null && node instanceof Model) {
			// Follows idref links until a store model is reached. If a link does not resolve to a
			// Model, the last model in the chain is returned, which is not a store model.
			smodel = getStoreModel((Model)node);
		}
		return smodel;
	}
	
	public static Modelitem getStoreModelitem(String itemname, Model model) {
		Model smodel = getStoreModel(model);
		// Both suffixes are nine characters long, so one length serves for either. For example,
		// "price1jshparam" and "price2jshparam" both become "price". A null itemname throws here.
		if(itemname.endsWith("1jshparam") || itemname.endsWith("2jshparam")) {
			itemname = itemname.substring(0,itemname.length() - "1jshparam".length());
		}
		
		return getModelitem(itemname, smodel);
	}
	
	public static boolean isGenerationModelitem(String itemname, Model model) {
		Modelitem sitem = getStoreModelitem(itemname,model);
		if(sitem != null && sitem.getGeneration()) {
			return true;
		}
		return false;
	}
	
	public static boolean isGenerationPrimaryKey(PrimaryKey pkey,Model model) {
		if(pkey != null 
				&& pkey.getName().equals("JSHGOPERATIONID") 
				&& StringUtils.isNotBlank(model.getGenmodelidref())) {
			return true;
		}
		return false;
		
	}
	
	public static Model getGenerationModel(Model model, Project project) {
		// Sub models are replaced by their main model first, so the lookup uses the main model's
		// id and useGeneration.
		if(isSubModel(model)) {
			model = getMainModel(model);
		}
		
		if(StringUtils.isBlank(model.getUseGeneration())) {
			return null;
		}		
		
		String mid = model.getId();
		for(IProjectChoice ipc : project.getContent()) {
			if(ipc instanceof Model) {
				Model m = (Model)ipc;
				if(mid.equals(m.getGenmodelidref())) {
					return m;
				}
				
				if(isSubModel(m)) {
					Model m2 = getMainModel(m);
					if(mid.equals(m2.getGenmodelidref())) {
						// Returns the sub model m itself, not its main model, when the main
						// model's genmodelidref matches.
						return m;
					}
				}
			}
		}
		return null;
	}	
	
	public static Model getStoreModelFromLSModelId(Project project, String lsid) {
		Model model = null;

		if (project != null && lsid != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						Model _model = (Model) ipc[i];
						
						if("store".equals(_model.getType())) {
							if (_model.getId().equals(lsid)) {
								IRNode node = _model.getIdrefAsIRNode();
								if(node != null && node instanceof Model) {
									model = (Model)node;
									break;
								}
							}
						}
					}
				}
			}
		}
		
		return model;
	}

	public static Model getModel(Project project, String idref, String type) {
		String key = null;
		Model model = null;
		if(useCacheProcess) {
			// The cache key joins idref and type with a colon, for example "order:list". Null
			// results are stored but never returned from the cache.
			key = idref + ":" + type;
			model = _modelMapByType.get(key);
			if(model != null) {
				return model;
			}
		}
		
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						Model _model = (Model) ipc[i];
						String _idref = _model.getIdref();
						String _type = _model.getType();
						if (_idref != null && _type != null && _idref.equals(idref)
								&& _type.equals(type)) {
							model = _model;
							break;
						}
					}
				}
			}
		}
		
		//storeに指定されたlistが存在しないときはnullになる。
		if(model == null) {
			//store.model.idから、storeが指定したlist.idでないかチェック。
			Model smodel = getStoreModelFromLSModelId(project,idref);
			// smodel is the model that the store whose id equals idref points to. The type search
			// is retried with that model's id, which can recurse again if that search also fails.
			if(smodel != null) {
				//listからtypeに合うmodelを検索。
				model = getModel(project,smodel.getId(),type);
			}
		}
		
		if(useCacheProcess) {
			_modelMapByType.put(key,model);
		}
		
		return model;
	}
	
	public static Model getPresentationModel(Project project, Model model) {
		String id = model.getId();
		Model pmodel = null;
		
		if(useCacheProcess) {
			// Keyed by the model id. As in the other caches, a stored null is not used as a hit.
			pmodel = _presentationMap.get(id);
			if(pmodel != null) {
				return pmodel;
			}
		}
		
		if (project != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						Model _model = (Model) ipc[i];
						if("presentation".equals(_model.getType())) {
							String _idref = _model.getIdref();
							if(!StringUtils.isBlank(_idref) && _idref.equals(id)){
								pmodel = _model;
								break;
							}
						}
					}
				}
			}
		}
		
		if(useCacheProcess) {
			_presentationMap.put(id, pmodel);
		}
		
		return pmodel;
	}
	
	public static Model getModel(Project project, Presentation presentation ) {
		IRNode node = presentation.getIdrefAsIRNode();

		//idrefがactionであることをチェック
		if(node != null && node instanceof Action) {
			Action action = (Action)node;
			return getModel(project,action);
		}
		return null;
	}
	public static Model getModel(Project project, Action action ) {
		//idrefのmodelから、actionのtypeに応じたpresentationのmodelを返す。
		Model smodel = null;
		IRNode node = action.getIdrefAsIRNode();
		if(node != null && node instanceof Model) {
			smodel = (Model)node;
		}
		if(smodel == null) {
			return null;
		}
		
		String act_type = action.getType();
		if("insert".equals(act_type) 
				||"update".equals(act_type) 
				||"show".equals(act_type)
				||"copy".equals(act_type)
				||"delete".equals(act_type)
				
		) {
			//同じidrefのpresentationを取得する。
			return getModel(project,smodel.getId(),"presentation");
		}
		if("showList".equals(act_type)
				|| "download".equals(act_type)) {
			
			// showList and download take two steps: first the list model whose idref is the
			// action's model, then the presentation model whose idref is that list's id.
			Model lmodel = getModel(project,smodel.getId(),"list");
			return getModel(project,lmodel.getId(),"presentation");
		}else {
			// Only reached when the type is none of the known ones, because the first group
			// returns earlier.
			logger.warn("** unknown type:" + act_type);
		}
		return null;
	}
	
	/*
	 * conditionlistで指定されたcondition modelを返す。
	 * conditionlist.idrefがない場合は、同じidrefのcondition model
	 * 
	 * */
	public static Model getConditionModel(Project project, Action action ) {
		Model model = null;		
		IRNode node = action.getIdrefAsIRNode();
		if(node != null && node instanceof Model) {
			model = (Model)node;
		}
		if(model ==null) {
			return null;
		}
		
		Model cmodel = null;
		Conditionlist conditionlist = getConditionlist(action);
		if(conditionlist != null) {
			// An idref model with no content counts as absent, and the condition model sharing the
			// action model's idref is used instead.
			cmodel = getConditionlistIdrefModel(conditionlist);
			if(cmodel != null) {
				IModelChoice[] _imc = cmodel.getContent();
				if(_imc == null || _imc.length == 0) {
					//空の場合は、無視する。
					cmodel = null;
				}
			}
		}

		if(cmodel == null) {
			cmodel = getModel(project,model.getId(),"condition");
		}
		return cmodel;
	}
	

	public static Model getConditionPModel(Project project, Action action ) {
		return getConditionPModel(project,action,false);
	}
	
	//forceFlagがtrueの場合は、parameterのmodelが空でもそのまま返す。
	public static Model getConditionPModel(Project project, Action action, boolean forceFlag) {
		Model cpmodel = null;
		Conditionlist conditionlist = getConditionlist(action);
		if(conditionlist != null) {
			IRNode node = conditionlist.getParameterAsIRNode();
			if(node != null && node instanceof Model) {
				cpmodel = (Model)node;
			}
			// With forceFlag false, an empty parameter model makes the method return null at once.
			// It does not fall back to the condition model's presentation.
			if(cpmodel != null && ! forceFlag){
				IModelChoice[] _imc = cpmodel.getContent();
				if(_imc == null || _imc.length == 0) {
					//空の場合は、無視する。
					cpmodel = null;
					// The fallback below is used only when there is no conditionlist or its
					// parameter does not resolve to a Model.
					return cpmodel;
				}
			}
		}
		
		if(cpmodel == null) {
			Model cmodel = getConditionModel(project,action);
			
			if(cmodel != null) {
				cpmodel = AppSchemaUtil.getModel(project, cmodel.getId(), "presentation");
			}
		}
		
		return cpmodel;
	}
	

 	public static final Model[] getModelsByType(Project project, String type) {
		if(project == null) {
			return null;
		}
		
		IProjectChoice[] ipc = null;
		List<Model> list = new ArrayList<Model>();
		ipc = project.getContent();
		for(IProjectChoice choice:ipc) {
			if(choice instanceof Model) {
				Model _model = (Model)choice;
				// A model with a null type throws here. Returns an empty array when none match,
				// and null only for a null project.
				if(_model.getType().equals(type)) {
					list.add(_model);
				}
			}
		}
		return list.toArray(new Model[list.size()]);
	}
	
 	/**
	 * @param project
	 * @param refid
	 * @return refidをrelationで参照しているstoreのmodel
	 */
	public static Model[] getModelByRelation(Project project, String refid) {
		Model[] models = null;
		
		if(useCacheProcess) {
			models = _modelByRelationMap.get(refid);
			if(models != null)
				return models;
		}
		
		List<Model> list = new ArrayList<Model>();
		Model model = null;
		
		if (project != null && refid != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						model = (Model) ipc[i];
						if("store".equals( model.getType())) {
							IModelChoice[] imc = model.getContent();
							if (imc != null) {
								for (int j = 0; j < imc.length; j++) {
									if (imc[j] instanceof Modelitem) {
										Modelitem mitem = (Modelitem) imc[j];
										IModelitemChoice[] imic = mitem.getContent();
										if (imic != null) {
											for(int k=0;k<imic.length;k++) {
												if(imic[k] instanceof Relation) {
													Relation relation = (Relation)imic[k];
													if(refid.equals(relation.getIdref())) {
														// The break leaves only the relation loop. A store
														// model is added once for each of its modelitems
														// that has a matching relation, so the array can
														// hold the same model more than once.
														list.add(model);
														break;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
			
		// Returns null rather than an empty array when nothing matches. That null is not cached,
		// so the scan repeats on each call.
		if(list.size() == 0)
			return null;
		
		models = list.toArray(new Model[0]);
		
		if(useCacheProcess) {
			_modelByRelationMap.put(refid, models);
		}
		
		return models;
	}
	
	public static Model getIdrefAsIRNode(Project project, Relation relation) {
		Model model = null;
		if (relation != null) {
			model = (Model) relation.getIdrefAsIRNode();
			// Falls back to a search by the relation's idref string when the node has not been
			// resolved.
			if (model == null) {
				model = AppSchemaUtil.getModel(project, relation.getIdref());
			}
		}
		return model;
	}

	public static Constraint[] getConstraint(Modelitem item) {
		if(item == null)
			return null;
		
		List<Constraint> list = new ArrayList<Constraint>();
		IModelitemChoice[] imic = item.getContent();
		if(imic != null && imic.length != 0) {
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Constraint) {
					list.add((Constraint)imic[i]);
				}
			}
		}else {
			// Null means the item has no content at all. An item with content but no constraints
			// gives an empty array, so callers must handle both.
			return null;
		}
		return list.toArray(new Constraint[0]);
	}
	
	public static Constraint getBelongConstraint(Modelitem item,Relation rel) {
		Constraint constraint = null;
		
		Constraint[] constraints = getConstraint(item);
		if(constraints == null || constraints.length == 0) {
			return constraint;
		}

		for(int i=0;i<constraints.length;i++) {
			Constraint c = constraints[i];
			Relation _cr = getRelation(c);
			// Relations are compared by identity, so an equal but separate Relation instance does
			// not match.
			if(_cr != null && _cr == rel) {
				constraint = c;
				break;				
			}
		}
		return constraint;
	}

	public static boolean isKeep4Constraint(Modelitem s_mitem) {
		Constraint[] constraints = getConstraint(s_mitem);
		if(constraints == null || constraints.length == 0) {
			return false;
		}
			
		boolean ret = false;
		for(Constraint constraint:constraints) {
			// True if any one constraint has keep set.
			if(constraint.getKeep()) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static Modelitem[] getModelitem(Model model) {
		List<Modelitem> list = new ArrayList<Modelitem>();
		
		if(model != null) {
			IModelChoice[] imc = model.getContent();
			if(imc != null) {
				for(int i=0;i<imc.length;i++) {
					if(imc[i] instanceof Modelitem) {
						list.add((Modelitem)imc[i]);
					}
				}
			}
		}
		
		return list.toArray(new Modelitem[0]);
	}
	
	public static Modelitem[] getModelitemByConstraint(Model model,Modelitem item) {
		if(model == null || item == null)
			return null;
		
		List<Modelitem> list = new ArrayList<Modelitem>();
		
		IModelChoice[] imc = model.getContent();
		if(imc != null && imc.length != 0) {
			for(int i=0;i<imc.length;i++) {
				if(imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc[i];
					IModelitemChoice[] imic = mitem.getContent();
					if(imic != null && imic.length > 0) {
						for(int j=0;j<imic.length;j++) {
							if(imic[j] instanceof Constraint) {
								Constraint constraint = (Constraint)imic[j];
								String target = constraint.getTarget();
								if(item.getName().equals(target)) {
									list.add(mitem);
								}
							}
						}
					}
				}
			}
		}else {
			// Null when the model has no content. Otherwise a modelitem appears once for each of
			// its constraints that targets item's name.
			return null;
		}
		
		return list.toArray(new Modelitem[0]);
	}
	
	public static Directcopy getDirectcopy(Modelitem pitem) {
		if(pitem == null)
			return null;
		
		Directcopy directcopy = null;
		IModelitemChoice[] imic = pitem.getContent();
		if(imic != null && imic.length != 0) {
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Directcopy) {
					// Only the first Directcopy is returned. Null covers both no content and no
					// match.
					directcopy = (Directcopy)imic[i];
					break;
				}
			}
		}else {
			return null;
		}
		return directcopy;
	}
	
	public static Refcopy getRefcopy(Modelitem sitem) {
		if(sitem == null)
			return null;
		
		Refcopy refcopy = null;
		IModelitemChoice[] imic = sitem.getContent();
		if(imic != null && imic.length != 0) {
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Refcopy) {
					// Only the first Refcopy is returned.
					refcopy = (Refcopy)imic[i];
					break;
				}
			}
		}else {
			return null;
		}
		return refcopy;
	}

	public static boolean hasAutocalc(Model model) {
		// The model-level default counts padding (forceAll true), whereas hasAutocalc(Modelitem)
		// excludes it.
		return hasAutocalc(model, true, false,null);
	}
	
	public static boolean hasAutocalc(Model model,Project project) {
		return hasAutocalc(model, true, false,project);
	}
	
	public static boolean hasAutocalcWithTransient(Model model,Project project) {
		return hasAutocalc(model, true, true,project);
	}

	public static boolean hasAutocalc(Model model, boolean forceAll,Project project) {
		return hasAutocalc(model,forceAll,false,project);
	}
	
	public static boolean hasAutocalc(Model model, boolean forceAll,boolean isTransientOnly,Project project) {
		boolean ret = false;
		
		if(model == null)
			return ret;
		
		IModelChoice[] imc = model.getContent();
		if(imc != null && imc.length > 0) {
			for(int i=0;i<imc.length;i++) {
				if(imc[i] instanceof Modelitem) {
					Modelitem item = (Modelitem)imc[i];
					// With isTransientOnly, non-transient items are skipped. forceAll decides
					// whether padding autocalcs count.
					if(! isTransientOnly || item.getTransient()) {
						ret = hasAutocalc(item,forceAll);
						if(ret)
							break;
					}
				}
			}
		}
		
		// Actions are checked only when no item matched and a project was given. Any script of
		// type "calc" on an action for this model counts.
		if(! ret && project != null) {
			Action[] actions = getActionByModelId(project,model.getId());
			if(actions != null) {
				for(Action action:actions) {
					Script[] scripts = getScript(action);
					if(scripts != null) {
						for(Script script:scripts) {
							if("calc".equals(script.getType())) {
								ret = true;
								return ret;
							}
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * paddingを除く
	 * @param item
	 * @return
	 */
	public static boolean hasAutocalc(Modelitem item) {
		return hasAutocalc(item,false);
	}
	
	public static boolean hasAutocalc(Modelitem item, boolean forceAll) {
		if(item == null)
			return false;
		
		IModelitemChoice[] imic = item.getContent();
		if(imic != null && imic.length != 0) {
			boolean ret = false;
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Autocalc) {
					Autocalc autocalc = (Autocalc)imic[i];
					if(forceAll) {
						ret =  true;
						break;
					}else if(! "padding".equals(autocalc.getType())){
						//forceAllでない場合、paddingは対象外。
						ret = true;
						break;
					}
				}
			}
			return ret;
		}else {
			return false;
		}
	}

	public static Autocalc getAutocalc(Modelitem item) {
		if(item == null)
			return null;
		
		IModelitemChoice[] imic = item.getContent();
		if(imic != null && imic.length != 0) {
			Autocalc autocalc = null;
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Autocalc) {
					// Only the first Autocalc is returned, whatever its type.
					autocalc = (Autocalc)imic[i];
					break;
				}
			}
			return autocalc;
		}else {
			return null;
		}
	}

	public static boolean hasRefRelation(Model model) {
		boolean ret = false;
		for(IModelChoice imc : model.getContent()) {
			if(imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				// True as soon as one modelitem has a relation that getRelationTypeIsRef returns.
				// A model with null content throws.
				if(getRelationTypeIsRef(mitem) != null) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	public static GenericCheck[] getGenericCheck(Modelitem item) {
		if(item == null)
			return null;
		
		IModelitemChoice[] imic = item.getContent();
		if(imic != null && imic.length != 0) {
			List<GenericCheck> glist = new ArrayList<GenericCheck>();
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof GenericCheck) {
					glist.add((GenericCheck)imic[i]);
				}
			}
			// Empty array when the item has content but no GenericCheck, and null when it has no
			// content.
			return glist.toArray(new GenericCheck[0]);
		}else {
			return null;
		}
	}	
	
	/**
	 * autocalcの引数に絡むmodelitemを探し出し、関連するmodelitemをtargetItemSetのnameに加える。
	 * @param project
	 * @param model
	 * @param autocalc
	 * @param targetItemSet
	 */
	public static void setAutocalcReferenceModelitemName(Project project, Model model, Autocalc autocalc,Set<String> targetItemSet) {
		// A new historySet is created for each top-level call, so nothing recorded in it carries
		// over between calls.
		Set<String> historySet = new HashSet<String>();
		setAutocalcReferenceModelitemName(project,model,autocalc,targetItemSet,historySet);
	}
	

	/**
	 * 自動計算と依存関係があるモデル要素名を取得してtargetItemSetに追加する
	 * @param project プロジェクト
	 * @param model モデル
	 * @param autocalc 自動計算定義
	 * @param targetItemSet 依存関係があるモデル要素名の格納先
	 * @param historySet 処理中のモデルのアイテム名Set
	 */
	private static void setAutocalcReferenceModelitemName(
		Project project, Model model, Autocalc autocalc,
		Set<String> targetItemSet, Set<String> historySet) {

		// Items with an autocalc are expanded recursively, so targetItemSet receives both the
		// names referenced directly and the names their own autocalcs reference, transitively.
		HelperGenerator_calc hc = new HelperGenerator_calc(project, model);
		Set<String> set = new HashSet<String>();
		// 自動計算に関わるモデルをすべて取得
		hc.expandAutocalcContent(autocalc, set);
		// TODO 名前と接尾辞のマージ、これは名前（型）からObjectNameを取得するメソッドを作って、名前（型）で重複チェック
		//  するようにすればこんなことしなくて良い。
		Set<String> _set = new HashSet<String>();
		String[] tmps = set.toArray(new String[0]);
		// Expression entries are reduced to bare item names so that variants of one item collapse
		// into a single set entry. For example, "price#content" and "price#array" both become
		// "price", and "qty,2" becomes "qty".
		for(String tmp: tmps) {
			// 接尾辞と","以降を取り除いてアイテム名にする
			String idsuffix = getIdSuffixPartInExpr(tmp);
			if (idsuffix != null && tmp.endsWith(idsuffix)) {
				tmp = tmp.substring(0, tmp.length() - idsuffix.length());
			} else if(tmp.endsWith("#content")){
				tmp = tmp.substring(0, tmp.length() - "#content".length());
			} else if(tmp.endsWith("#array")) {
				tmp = tmp.substring(0, tmp.length() - "#array".length());
			}
			int ptr = tmp.indexOf(",");
			// ptr > 0 rather than >= 0, so an entry that starts with a comma is kept whole.
			if(ptr > 0) {
				tmp = tmp.substring(0, ptr);
			}
			_set.add(tmp);
		}
		set = _set;

		Iterator<String> it = set.iterator();
		while(it.hasNext()) {
			String name = it.next();
			Modelitem item = getModelitem(name, model);
			Autocalc autocalc0 = getAutocalc(item);
			if (null == autocalc0) continue;
			Set<String> set0 = new HashSet<String>();
			// TODO 次の3行は適切かどうかわからない。また目指すモデルの依存関係と違う可能性もある。
			if(historySet.contains(name)) continue; // 処理中のアイテムは再帰しない（循環参照対策）
			historySet.add(name);
			setAutocalcReferenceModelitemName(project, model, autocalc0, set0, historySet);
			historySet.remove(name);
			targetItemSet.addAll(set0);
		}
		targetItemSet.addAll(set);
	}
	
	/**
	 * 初期化初期値の設定があるかどうかチェックする
	 * @param model モデル
	 * @return 初期化で初期値を設定するならtrue、そうでないならfalse
	 */
	public static boolean hasDefaultValue4Init(Model model) {
		boolean ret = false;
		if(model == null) return ret;
		IModelChoice[] imc = model.getContent();
		if(imc == null || imc.length == 0) return ret;
		
		for(int i = 0; i < imc.length; i++) {
			// Only a DefaultValue whose action is "init" counts. Other DefaultValues are ignored.
			if(imc[i] instanceof DefaultValue) {
				DefaultValue defaultValue = (DefaultValue)imc[i];
				if("init".equals(defaultValue.getAction())) {
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 必須入力が設定されていることを検索する。
	 * @param pitem 評価対象モデルの品目定義
	 * @param sitem 評価対象モデルがアソシエーションの場合の参照先モデルの品目定義。該当しなければnull
	 * @return 必須入力が設定されていればtrue、そうでなければfalse
	 */
	public static boolean hasNotnull(Modelitem pitem, Modelitem sitem) {
		// A null pitem returns false even when sitem carries a Notnull constraint.
		if(pitem == null) return false;
		boolean ret = false;
		IModelitemChoice[] imic = pitem.getContent();
		if(imic != null && imic.length > 0) {
			for(int i = 0; i < imic.length; i++) {
				if(imic[i] instanceof Notnull) {
					ret = true;
					break;
				}
			}
		}
		
		if(ret) return ret;
		
		// The referenced model's constraints are checked only when pitem itself has no Notnull.
		Constraint[] constraints = AppSchemaUtil.getConstraint(sitem);
		if (constraints != null) {
				for(Constraint constraint: constraints) {
					for (IConstraintChoice icc: constraint.getContent()) {
						if(icc instanceof Notnull) {
							ret = true;
							// break leaves only the inner loop. ret stays true for the remaining
							// constraints.
							break;
						}
					}
				}
		}
		
		return ret;
	}



	/**
	 * プレゼンテーションからアクションを特定します。
	 *
	 * @param project アプリスキーマ・プロジェクト
	 * @param presentation {@link Presentation}
	 * @return 特定した {@link Action}、なければnull
	 */
	public static Action getAction(Project project, Presentation presentation) {
		// project is only null-checked. The action comes solely from the presentation's idref
		// reference.
		if (project == null || presentation == null) return null;
		// 参照先の解決
		IRNode node = presentation.getIdrefAsIRNode();
		if (node == null || !(node instanceof Action)) return null;
		Action action = (Action)node;

		return action;
	}

	/**
	 * idからAction定義を取得する。
	 * @param project プロジェクト
	 * @param id アクションID
	 * @return 取得できたらAction定義そうでないならnull
	 */
	public static Action getAction(Project project, String id) {
		Action action = null;
		// キャッシュの利用
		if (useCacheProcess) {
			action = _actionMap.get(id);
			if (action != null) {
				return action;
			}
		}
		if (project != null && StringUtils.isNotBlank(id)) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				// A "Master" prefix is searched as "showList". For example, "MasterOrder" is
				// looked up as "showListOrder", and the result is cached under that rewritten id.
				if(id.startsWith("Master")) {
					// Master... -> showList...
					id = "show" + "List" + id.substring("Master".length());
				}
				for(int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Action) {
						Action _action = (Action) ipc[i];
						String _actionid = _action.getId();
						if(_actionid.equals(id)) {
							action = _action;
							break;
						} else if (_actionid.startsWith(id)
								&& _action.getWizard()
								&& _actionid.equals(id + "P")) {
							// ウィザードの場合は<id>+"P"のアクションも対象とする
							action = _action;
							break;
						}
					}
				}
			}
		}
		// キャッシュの利用
		if (useCacheProcess) {
			_actionMap.put(id, action);
		}
		return action;
	}

	/**
	 * モデルIDからAction定義を取得する。（参照先のモデルのIDに対する検索）
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @return 取得できたらAction定義の配列、そうでないなら空の配列
	 */
	public static Action[] getActionByModelId(Project project, String idref) {
		return getActionByModelId(project, idref, true);
	}
	
	public static Action[] getActionByModelId(Project project, String idref, boolean useCacheFlag) {
		// キャッシュの利用
		if (useCacheProcess && useCacheFlag) {
			Action[] actions = _actionByModelIdMap.get(idref);
			if (actions != null) {
				return actions;
			}
		}
		List<Action> list = new ArrayList<Action>();
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for(int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Action) {
						Action action = (Action) ipc[i];
						if(idref.equals(action.getIdref())) {
							list.add(action);
						}
					}
				}
			}
		}
		// Only non-empty results are cached. An empty result is a fresh array each time.
		if (list.size() > 0) {
			Action[] actions = list.toArray(new Action[0]);
			// キャッシュの利用
			if (useCacheProcess && useCacheFlag) {
				_actionByModelIdMap.put(idref, actions);
			}
			return actions;
		} else {
			return new Action[0];
		}
	}
	
	/**
	 * モデルIDからAction定義を親モデルまで考慮して取得する。<br/>
	 * （参照先のモデルのIDに対する検索）<br/>
	 * （データリストに"array2list"型で<モデルID>+"_lp"を持つアクションも含む)
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @return 取得できたらAction定義の配列、そうでないなら空の配列
	 */
	public static Action[] getActionByModelIdConsideringParent(
			Project project, String idref) {
		// キャッシュの利用
		if (useCacheProcess) {
			Action[] actions = _actionByModelIdConsideringParentMap.get(idref);
			if (actions != null) {
				return actions;
			}
		}
		List<Action> list = new ArrayList<Action>();
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for(int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Action) {
						Action action = (Action) ipc[i];
						if(idref.equals(action.getIdref())) {
							list.add(action);
						}
						// 所属リストからのアクションはデータリストのアイテムから判断
						Datalist datalist = AppSchemaUtil.getDatalist(action);
						if (datalist != null) {
							Dataitem[] dataitems = datalist.getDataitem();
							// continue moves on to the next project item, not the next dataitem.
							if (dataitems == null) continue;
							for (Dataitem dataitem: dataitems) {
								if (!dataitem.getType().equals("array2list")) continue;
								String _idref = dataitem.getIdref();
								if (_idref.endsWith("_lp")) {
									if (_idref.substring(0, _idref.length() - "_lp".length()).equals(idref)) {
										list.add(action);
										// One matching dataitem is enough to add the action, so
										// the remaining dataitems are not checked.
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		if (list.size() > 0) {
			Action[] actions = list.toArray(new Action[0]);
			// キャッシュの利用
			if (useCacheProcess) {
				_actionByModelIdConsideringParentMap.put(idref, actions);
			}
			return actions;
		} else {
			return new Action[0];
		}
	}
	
	/**
	 * modelidと型からAction定義を取得する。
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @param type アクション型
	 * @return 取得できたらAction定義そうでないならnull
	 */
	public static Action getActionByModelIdAndType(Project project,
			String idref, String type) {
		return getActionByModelIdAndTypeAndView(project, idref, type, null);
	}
	
	/**
	 * modelidと型からAction定義を取得する。
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @param type アクション型
	 * @param view ビュー名、nullの場合はnullか空白のビュー名の存在するアクションを取得する
	 * @return 取得できたらAction定義そうでないならnull
	 */
	public static Action getActionByModelIdAndTypeAndView(Project project,
			String idref, String type, String view) {
		Action action = null;
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc == null) return action;
			for(int i = 0; i < ipc.length; i++) {
				if (ipc[i] instanceof Action) {
					Action _action = (Action) ipc[i];
					if(idref.equals(_action.getIdref())
							&&(("updateList".equals(type)
									&& "showList".equals(_action.getType())
									// updateList検索の場合はupdatelist属性の指定があるものを取得
									&& _action.getUpdatelist())
									|| type.equals(_action.getType())
								)){
						String _view = _action.getView();
						// A null view matches only actions whose view is null or "". A non-null
						// view must match exactly. The first matching action in project order is
						// returned.
						if (view == null) {
							if (_view == null || _view.equals("")) {
								action = _action;
								break;
							}
						} else {
							if (view.equals(_view)) {
								action = _action;
								break;
							}
						}
					}
				}
			}
		}
		return action;
	}
	
	
	/**
	 * modelidと型からAction定義を取得する。（複数の可能性あり）
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @param type アクション型
	 * @return Action定義の配列（0個場合もあるので要注意）
	 */
	public static Action[] getActionsByModelIdAndType(Project project,
			String idref, String type) {
		String key = null;
		Action[] actions = null;
		if (useCacheProcess) {
			// The key joins idref and type, for example "order:update". Unlike the other caches,
			// empty results are cached here as well.
			key = idref + ":" + type;
			actions = _actionByModelIdAndTypeMap.get(key);
			if (actions != null) {
				return actions;
			}
		}
		List<Action> list = new ArrayList<Action>();
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for(int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Action) {
						Action _action = (Action) ipc[i];
						if(idref.equals(_action.getIdref())
								&& type.equals(_action.getType())){
							list.add(_action);
						}
					}
				}
			}
		}
		// エラー処理はこの時点では考慮しない、呼び出しの段階で実施する
		actions = list.toArray(new Action[0]);
		if (useCacheProcess) {
			_actionByModelIdAndTypeMap.put(key, actions);
		}
		return actions;
	}

	/**
	 * ProcessBeanのFQCNを作成する
	 *
	 * @param action {@link Action}。nullの場合modelid,typeから取得
	 * @param project {@link Project} パッケージ名称を取得するために使用
	 * @return 作成したFQCN
	 */
	public final static String createProcessBeanName(Action action, Project project) {
		return createProcessBeanName(null, null, action, project, false);
	}

	/**
	 * ProcessBeanのFQCNを作成する
	 *
	 * @param id Action idref値。
	 * @param type Action type値
	 * @param action {@link Action}。nullの場合modelid,typeから取得
	 * @param project {@link Project} パッケージ名称を取得するために使用
	 * @return 作成したFQCN
	 */
	public final static String createProcessBeanName(String id, String type, Action action, Project project) {
		return createProcessBeanName(id, type, action, project, false);

	}
	
	/**
	 * ProcessBeanのFQCNを作成する
	 *
	 * @param id Action idref値。
	 * @param type Action type値
	 * @param action {@link Action}。nullの場合modelid,typeから取得
	 * @param project {@link Project} パッケージ名称を取得するために使用
	 * @param useActionProcessBeanAttrFlag アクション定義のprocessBean属性の利用可否
	 * @return 作成したFQCN
	 */
	public final static String createProcessBeanName(String id, String type, Action action, Project project, boolean useActionProcessBeanAttrFlag) {
		// Package part is "<project package>.app.<model>." and is omitted entirely when project is
		// null.
		String packagename = (project != null ? project.getPackage() : "");
		StringBuilder sb = new StringBuilder();
		//packagename + app
		if(project != null) {
			sb.append(packagename);
			sb.append(".app.");
		}
		// With no action given, the action is looked up from id and type, which may still yield
		// null.
		if(action == null) {
			action = getActionByModelIdAndType(project, id, type);
		}
		
		// The processBean attribute, when enabled and non-empty, is used directly as the class
		// name. Only this branch strips a trailing "_ls" from the idref, so "order_ls" goes into
		// package "order".
		if (useActionProcessBeanAttrFlag && action != null) {
			String _s = action.getProcessBean();
			if (_s != null && _s.length() > 0) {
				if(project != null) {
					String idref = action.getIdref();
					if(idref != null && idref.length() > 0) {
						if(idref.endsWith("_ls")) {
							idref = idref.substring(0, idref.length() - "_ls".length());
						}
						sb.append(idref);
					} else {
						sb.append(id);
					}
					sb.append(".");
				}
				sb.append(_s);
				return sb.toString();
			}
		}
		
		// The id and type passed in take precedence. The action's idref and type only fill values
		// that are null or empty.
		if((id == null || id.length() == 0)
				&& action != null) {
			id = action.getIdref();
		}
		if((type == null || type.length() == 0)
				&& action != null) {
			type = action.getType();
		}

		//name
		String name = null;
		String psname = JavaSourceGenerator.capFirst(type)+JavaSourceGenerator.capFirst(id);
		String _id = action != null ? action.getId() : null;
		// The class name is capFirst(type)+capFirst(id), unless the action has an id that differs
		// from that. In that case capFirst(action id) is used instead.
		if(_id != null && !_id.equals(psname)) {
			name = JavaSourceGenerator.capFirst(_id);
		} else {
			name = psname;
		}

		boolean showListFlag = false;
		if(project != null) {
			String idref = action != null ? action.getIdref() : null;
			// The action's idref names the subpackage. Without it, the id is used, and an "_ls" id
			// or a "showList" type marks the bean as a list bean.
			if(idref != null && idref.length() > 0) {
				sb.append(idref);
				sb.append(".");
			} else {
				sb.append(id);
				sb.append(".");
				if (id != null && id.endsWith("_ls")
						|| "showList".equals(type)) {
					showListFlag = true;
				}
			}
		}
		sb.append(name);
		// "Ls" is appended only when the processBean attribute is enabled and the package came
		// from id rather than from the action's idref.
		if (useActionProcessBeanAttrFlag && showListFlag) {
			sb.append("Ls");
		}
		// "DbProcessBean" results only when no package and an empty name were appended.
		if(sb.length() > 0) {
			sb.append("ProcessBean");
		} else {
			sb.append("DbProcessBean");
		}

		return sb.toString();
	}

	/**
	 * アクションからProcessBeanのFQCNを作成する
	 * <ul>
	 * <li>パッケージはプロジェクトのパッケージ名+".app."+アクションの@idref（末尾の"_ls"は除く）、
	 *     @idrefがなければアクションの@idとなる。
	 * <li>アクションの@processBeanがあれば、それをクラス名とする。
	 * <li>なければ@type+@idrefでクラス名を作成する。
	 * </ul>
	 *
	 * @param action {@link Action}
	 * @param project {@link Project} パッケージ名称を取得するために使用
	 * @return 作成したFQCN
	 */
	public final static String createStandardProcessBeanName(Action action, Project project) {
		if(action == null) return "";
		StringBuilder sb = new StringBuilder();
		// project must be non-null here. Only action is null-checked.
		String packagename = project.getPackage();
		//packagename + app
		sb.append(packagename);
		sb.append(".app.");
		String idref = action.getIdref();
		if(idref != null && idref.length() > 0) {
			if(idref != null && idref.length() > 0) {
				if(idref.endsWith("_ls")) {
					idref = idref.substring(0, idref.length() - "_ls".length());
				}
				sb.append(idref);
			}
		} else {
			String id = action.getId();
			sb.append(id);
		}
		sb.append(".");

		// actionの属性processBeanがあれば、直接返す
		String _s = action.getProcessBean();
		if (_s != null && _s.length() > 0) {
			sb.append(_s);
			return sb.toString();
		}

		//name
		String type = action.getType();
		// The name is the raw type plus capFirst of the idref after "_ls" stripping. For example,
		// type "showList" with idref "order_ls" gives "showList" + capFirst("order") in package
		// "<pkg>.app.order".
		String name = type + JavaSourceGenerator.capFirst(idref);
		sb.append(name);

		return sb.toString();
	}

	/**
	 * アクションからプレゼンテーションを特定します。
	 *
	 * @param project {@link Project}
	 * @param action {@link Action}
	 * @return 特定した {@link Presentation}。存在しないならnull
	 */
	public static Presentation[] getPresentation(Project project, Action action) {
		// Returns null, not an empty array, when nothing matches.
		Presentation[] ret = null;
		if(project == null || action == null) return ret;
		String id = action.getId();
		if(id == null) return ret;
		IProjectChoice[] ipc = project.getContent();
		if(ipc == null) return ret;
		List<Presentation> list = new ArrayList<Presentation>();

		Presentation presentation = null;
		for(int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				presentation = (Presentation)ipc[i];
				if(id.equals(presentation.getIdref())) {
					list.add(presentation);
				}
			}
		}
		if(list.size() > 0) {
			ret = list.toArray(new Presentation[0]);
		}
		return ret;
	}
	
	/**
	 * 遷移先文字列からプレゼンテーションを特定します。
	 *
	 * @param project {@link Project}
	 * @param forward 遷移先
	 * @return 特定した {@link Presentation}。存在しないならnull
	 */	
	public static Presentation getPresentationFromForward(Project project, String forward) {
		if(project == null || forward == null || forward.length() == 0) return null;
		IProjectChoice[] ipc = project.getContent();
		if(ipc == null) return null;

		Presentation presentation = null;
		for(int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				presentation = (Presentation)ipc[i];
				// A presentation's filename takes precedence over its idref as the forward key.
				String id = presentation.getFilename();
				if(id == null || id.length() == 0) {
					id = presentation.getIdref();
				}
				if(forward.equals(id)) return presentation;
			}
		}
		return null;
	}

	/**
	 * Action からPermissionを取得する
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Permission getPermission(Action action) {
		Permission permission = null;
		if(action == null) return permission;
		IActionChoice[] iac = action.getContent();
		if(iac == null) return permission;
		for(int i = 0; i < iac.length; i++) {
			if (iac[i] instanceof Permission) {
				permission = (Permission)iac[i];
				break;
			}
		}
		return permission;
	}

	/**
	 * Action からPermissionを取得する、接続先モデルは本来のアクションを使用する仕様
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Permission getActionPermission(Action action) {
		// This is identical to getPermission.
		Permission permission = getPermission(action);
		return permission;
	}

	/**
	 * Permission をprocessBean用に変換して取得する。<br/>
	 * Actionがnullの場合はmodelId、typeからActionを検索し、見つからなければmodelId、typeからPermissionを作成する<br/>
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Permission getProcessBeanPermission(
			Action action, 
			Project project, 
			String modelid,
			String actiontype) {
		if (action != null) {
			return getProcessBeanPermission(action);
		}
		// Actionが検索結果に見つからないケース
		action = getActionByModelIdAndType(project, modelid, actiontype);
		if (action != null) {
			return getProcessBeanPermission(action);
		}
		// いよいよこの時点でモデルIDとアクションタイプを利用する
		Permission permission = new Permission();
		permission.setName(modelid);
		permission.setAction("pbean_" + actiontype);
		return permission;
	}

	/**
	 * Action からPermissionをprocessBean用に変換して取得する。<br/>
	 * processBean定義にpermissionがあればそれを返す。<br/>
	 * そうでなければActionのpermissionでnameか@actionが指定されている場合、<br/>
	 * @idref、@typeがあれば
	 * <ul>
	 *    <li>name: @idref</li>
	 *    <li>action: pbean_@type</li>
	 * </ul>
	 * のPermissionに変換して返す。
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Permission getProcessBeanPermission(Action action) {
		Permission permission = null;
		GenerateProcessBean pbean = getGenerateProcessBean(action);
		if (pbean != null) {
			permission = pbean.getPermission();
			if (permission != null) {
				// permissionが存在しても中身がnullのケースあり
				if (permission.getName() == null
						&& permission.getAction() == null) {
					return null;
				} else {
					return permission;
				}
			}
		}
		permission = getPermission(action);
		if (permission != null) {
			String name = permission.getName();
			String perm = permission.getAction();
			// "JFCJOKER" clears name and action, so that permission is treated as absent and null
			// is returned.
			if(perm != null && perm.equals("JFCJOKER")) {
				name = null;
				perm = null;
			}
			if((name == null || name.length() == 0)
					&& (perm == null || perm.length() == 0)) {
				permission = null;
			} else if (action.getIdref() != null
					&& action.getType() != null) {
				// name,@actionが指定してあって、@idref,@typeがあれば
				// processBean用に書き換える
				permission = new Permission();
				permission.setName(action.getIdref());
				permission.setAction("pbean_" + action.getType());
			}
		}
		return permission;
	}

	/**
	 * Action からDownloadを取得する
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Download getDownload(Action action) {
		Download download = null;
		if(action == null) return download;
		IActionChoice[] iac = action.getContent();
		if(iac == null) return download;
		for(int i = 0; i < iac.length; i++) {
			if (iac[i] instanceof Download) {
				download = (Download)iac[i];
				break;
			}
		}
		return download;
	}

	/**
	 * Action からSubmenuを取得する
	 * @param action
	 * @return 見つかればその定義を返却、そうでないならnull
	 */
	public static Submenu getSubmenu(Action action) {
		Submenu submenu = null;
		if(action == null) return submenu;
		IActionChoice[] iac = action.getContent();
		if(iac == null) return submenu;
		for(int i = 0; i < iac.length; i++) {
			if (iac[i] instanceof Submenu) {
				submenu = (Submenu)iac[i];
				break;
			}
		}
		return submenu;
	}

	/**
	 * Action からSendmailを取得する
	 * @param action
	 * @return 見つかればその定義の配列を返却、そうでないなら空の配列
	 */
	public static Sendmail[] getSendmail(Action action) {
		List<Sendmail> list = new ArrayList<Sendmail>();
		if (action != null) {
			IActionChoice[] iac = action.getContent();
			if (iac != null) {
				Sendmail sendmail = null;
				for (int i = 0; i < iac.length; i++) {
					if (iac[i] instanceof Sendmail) {
						sendmail = (Sendmail) iac[i];
						list.add(sendmail);
					}
				}
			}
		}
		return list.toArray(new Sendmail[0]);
	}
	
	/**
	 * 必要なすべてのメール送信拡張を取得する
	 * @param action
	 * @return 見つかればその定義の配列を返却、そうでないなら空の配列
	 */
	public static Sendmail[] getSendmailAll(Action action) {
		List<Sendmail> list = new ArrayList<Sendmail>();
		if (action != null) {
			IActionChoice[] iac = action.getContent();
			if (iac != null) {
				for (int i = 0; i < iac.length; i++) {
					if (iac[i] instanceof Sendmail) {
						Sendmail sendmail = (Sendmail) iac[i];
						list.add(sendmail);
					} else if (iac[i] instanceof Extension) {
						/* Extension */
						Extension extension = (Extension) iac[i];
						// Sendmail is collected from the action's direct content and from the
						// usermethods of its Extensions, one level deep, in document order.
						Usermethod[] usermethods = extension.getUsermethod();
						if (usermethods != null) {
							for (int j = 0; j < usermethods.length; j++) {
								Usermethod usermethod = usermethods[j];
								/* Usermethod */
								IUsermethodChoice[] iuc = usermethod.getContent();
								if (iuc != null) {
									for (int k = 0; k < iuc.length; k++) {
										if (iuc[k] instanceof Sendmail) {
											/* Sendmail */
											Sendmail sendmail = (Sendmail) iuc[k];
											list.add(sendmail);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return list.toArray(new Sendmail[0]);
	}
	
	/**
	 * Action からDataitemを取得し、さらにmodelを取得する。
	 * @param action  Action対象
	 * @return 関連Modelを略順に配列で返却する
	 */
	public static Model[] getDataitemAsModel(Action action) {
		return getDataitemAsModel(action, null);
	}
	
	/**
	 * Action からtype指定しDataitemを取得し、さらにmodelを取得する。
	 * @param action  Action対象
	 * @param type   <dataitem>の@typeの値
	 * @return 関連Modelを略順に配列で返却する
	 */
	public static Model[] getDataitemAsModel(Action action,String type) {
		// action must be non-null. Only the first Datalist is read. null is returned instead of an
		// empty array, both when there is no datalist and when no dataitem resolves to a Model.
		IActionChoice[] iac = action.getContent();
		if (iac == null) return null;
		Dataitem[] dataitems = null;
		for(int i = 0; i < iac.length; i++) {
			if (iac[i] instanceof Datalist){
				Datalist datalist=(Datalist)iac[i];
				dataitems = datalist.getDataitem();
				break;
			}
		}
		if (dataitems == null) return null;
		List<Model> mlist = new ArrayList<Model>();
		for (int i=0; i<dataitems.length;i++) {
			// A null or empty type disables the type filter.
			if (type!=null && type.length()>0 && !type.equals(dataitems[i].getType())) continue;
			IRNode node = dataitems[i].getIdrefAsIRNode();
			if (node !=null && node instanceof Model) {
				mlist.add((Model)node);
			}
		}
		if (mlist.size() > 0) return mlist.toArray(new Model[0]);		
		return null;
		
	}
	
	
	/**
	 * Action からDataitemを取得し、さらにmodelを取得する。<br/>
	 * dataitemが存在しない場合は、Actionのidrefに対するmodelを返却する。
	 * @param action  Action対象
	 * @return 関連Modelを略順に配列で返却する
	 */
	public static Model[] getDataitemAsModel_NoEmpty(Action action) {
		Model[] models = getDataitemAsModel(action);
		if (models == null) {
			models = new Model[1];
			// The fallback requires the action's idref to resolve to a Model or null. Any other
			// node type makes the cast throw ClassCastException.
			models[0] = (Model)action.getIdrefAsIRNode();
		}
		return models;
	}
	
	/**
	 * Actionからデータリスト定義を取得する
	 * @param action  Action対象
	 * @return　能書き通りの戻り値
	 * 			見つからなかったらnullを返す
	 */
	public static Datalist getDatalist(Action action) {
		Datalist datalist = null;
		if(action != null) {
			IActionChoice[] iactions = action.getContent();
			if (iactions != null) {
				for (int i = 0; i < iactions.length; i++) {
					if (iactions[i] instanceof Datalist) {
						datalist = (Datalist) iactions[i];
						break;
					}
				}
			}
		}
		return datalist;
	}
	
	
	// Actionのデータリストのdataitem定義を取得する。データリストがなければnull
 	public static Dataitem[] getDataitems(Action action) {
		// null when the action has no datalist, and also whenever the datalist's own dataitem
		// array is null.
		Dataitem[] dataitems = null;
		Datalist datalist = getDatalist(action);
		if(datalist != null) {
			dataitems = datalist.getDataitem();
		}
		return dataitems;
	}
	
 	/**
 	 * Returns the first Conditionlist in the action's content, or null when there is none.
 	 */
 	public static Conditionlist getConditionlist(Action action) {
		if(action == null) {
			return null;
		}

		Conditionlist conditionlist = null;
		if(action != null) {
			IActionChoice[] iactions = action.getContent();
			if (iactions != null) {
				for (int i = 0; i < iactions.length; i++) {
					if (iactions[i] instanceof Conditionlist) {
						conditionlist = (Conditionlist) iactions[i];
						break;
					}
				}
			}
		}
		return conditionlist;
	}
	/**
	 * Check existence of specified condition from Conditionlist.
	 * @param   name           condition name
	 * @param   conditionlist  Conditionlist
	 * @return  true: exist, false: not exist
	 */
	public static boolean hasCondition(String name, Conditionlist conditionlist) {
		boolean ret = false;
		if ((conditionlist != null) &&
			(name != null))
		{
			IConditionlistChoice[] icc = conditionlist.getContent();
			for (int i=0; i<icc.length; i++) {
				// Entries other than Condition are skipped. A null name or list gives false.
				if (icc[i] instanceof Condition) {
					Condition cond = (Condition)icc[i];
					if (name.equals(cond.getName())) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Retrieve View object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  View object
	 */
	public static View getView(Action action) {
		// A null idref selects the first View.
		return getView(action, null);
	}
	/**
	 * Retrieve View object from specified action model.
	 * @param  action  Action object by app schema
	 * @param  idref   idref
	 * @return  View object
	 */
    public static View getView(Action action, String idref) {
        if (action == null) {
        	return null;
        }
        int index = 0;
        if (StringUtils.isNotBlank(idref)) {
        	Datalist datalist = getDatalist(action);
        	Dataitem[] dataitems = datalist.getDataitem();
        	// With zero or one Dataitem the index stays 0, so the first View is used whatever the
        	// idref. Otherwise index becomes the position of the first Dataitem whose idref
        	// matches. When none matches, it ends at dataitems.length.
        	if (dataitems.length > 1) {
        		for (int i=0; i<dataitems.length; i++) {
        			if (idref.equals(dataitems[i].getIdref())) {
        				break;
        			}
        			index++;
        		}
        	}
        }
        // Views are counted in document order and paired with Dataitems by position, so index 1
        // selects the second View. Null is returned when the action holds fewer than index+1
        // Views.
        View view = null;
        int viewCounter = 0;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof View) {
                    	if (viewCounter == index) {
                            view = (View)iactions[i];
                            break;
                    	} else {
                    		viewCounter++;
                    	}
                    }
                }
            }
        }
        return view;
    }
	/**
	 * Retrieve item object from View object.
	 * @param  name  item name
	 * @param  view  View object
	 * @return  Item object
	 */
	public static Item getItem(String name, View view) {
		if ((name == null) || (view == null)) {
			return null;
		}
		Item item = null;
		Item[] items = view.getItem();
		if (items != null) {
			// Returns the first item with this name; later duplicates are ignored.
			for (int i=0; i<items.length; i++) {
				if (name.equals(items[i].getName())) {
					item = items[i];
					break;
				}
			}
		}
		return item;
	}
	/**
	 * Retrieve Page object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Page object
	 */
    public static Page getPage(Action action) {
        Page page = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    // Like the other single-object getters here, only the first matching entry is
                    // returned, and null when the action has none.
                    if (iactions[i] instanceof Page) {
                        page = (Page)iactions[i];
                        break;
                    }
                }
            }
        }
        return page;
    }
	/**
	 * Retrieve Sort object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Sort object
	 */
    public static Sort getSort(Action action) {
    	if (action == null) {
    		return null;
    	}
        Sort sort = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Sort) {
                        sort = (Sort)iactions[i];
                        break;
                    }
                }
            }
        }
        return sort;
    }
	/**
	 * Retrieve Command object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Command object
	 */
    public static Command getCommand(Action action) {
        Command command = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Command) {
                        command = (Command)iactions[i];
                        break;
                    }
                }
            }
        }
        return command;
    }
	/**
	 * Retrieve Extension object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Extension object
	 */
    public static Extension getExtension(Action action) {
        Extension extension = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Extension) {
                        extension = (Extension)iactions[i];
                        break;
                    }
                }
            }
        }
        return extension;
    }
	/**
	 * Retrieve Print object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Print object
	 */
    public static Print[] getPrint(Action action) {
    	// Collects every Print, unlike the single-object getters. Never null; empty when the
    	// action has none.
    	List<Print> list = new ArrayList<Print>();
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Print) {
                    	Print print = (Print)iactions[i];
                    	list.add(print);
                    }
                }
            }
        }
        return list.toArray(new Print[0]);
    }
	/**
	 * Retrieve Lock object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Lock object
	 */
    public static Lock getLock(Action action) {
        Lock lock = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Lock) {
                        lock = (Lock)iactions[i];
                        break;
                    }
                }
            }
        }
        return lock;
    }
	/**
	 * Retrieve Generaterule object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Generaterule object
	 */
    public static Generaterule getGeneraterule(Action action) {
        Generaterule grule = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Generaterule) {
                    	grule = (Generaterule)iactions[i];
                        break;
                    }
                }
            }
        }
        return grule;
    }
	/**
	 * Retrieve Forward object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Forward object
	 */
    public static Forward getForward(Action action) {
        Forward forward = null;
        if (action != null) {
            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Forward) {
                    	forward = (Forward)iactions[i];
                        break;
                    }
                }
            }
        }
        return forward;
    }
	/**
	 * Retrieve format object from specified Modelitem model.
	 * @param  item  Modelitem object by app schema
	 * @return  Format object array
	 */
	public static Format[] getFormat(Modelitem item) {
		// Never returns null; empty when the item has no Format.
		List<Format> list = new ArrayList<Format>();
		if (item != null) {
			IModelitemChoice[] imic = item.getContent();
			if (imic != null) {
				for (int i=0; i<imic.length; i++) {
					if (imic[i] instanceof Format) {
						list.add((Format)imic[i]);
					}
				}
			}
		}
		return list.toArray(new Format[0]);
	}
	/**
	 * {SESSION:xxxx} ${ATTRIBUTE:xxxxxx}等で指定した項目をフォーマットする実行時処理へ変換する
	 * @param format  変換元の項目名による指定文字列
	 * @return 変換結果
	 */
	public static String convertRuntimeFormat(String format) {
		String n_format = null;
		// Returns null unless the text starts with SESSION or ATTRIBUTE, and a null format throws
		// NullPointerException. The result is a Java expression for generated source. It reads the
		// key from the session or the request, cast to String.
		if (format.startsWith("SESSION") || format.startsWith("ATTRIBUTE")) {
			String key = retrieveKeyPartFromFormatString(format);
			if (format.startsWith("SESSION")) {
				n_format = "(String)p.request.getSession().getAttribute(\"" + key + "\")";
			} else {
				n_format = "(String)p.request.getAttribute(\"" + key + "\")";
			}
		}
		return n_format;
	}
	/**
	 * ${SESSION:key[,format]}文字列から、キー部分のみを切り出す
	 */
	public static String retrieveKeyPartFromFormatString(String format)
	{
		int ptr1 = format.indexOf("\"");
		int ptr2 = format.lastIndexOf("\"");
		// A quote at position 0 is rejected, so the key must follow a prefix such as SESSION:.
		// Example: SESSION:"userId" has quotes at 8 and 15 and yields userId. With one quote or
		// none the result is an empty string, never null.
		if ((ptr1 > 0) && (ptr2 > 0) && (ptr1 < ptr2)) {
			String key = format.substring(ptr1+1, ptr2);
			// Backslashes between the quotes are dropped, so user\Id becomes userId.
			key = key.replace("\\", "");
			return key;
		}
		return "";
	}
	/**
	 * Get format string from specified Modelitem model.
	 * @param  mitem  Modelitem object by app schema
	 * @return  format string
	 */
	public static String[] getFormatString(Modelitem mitem) {
		return getFormatString(mitem, false);
	}
	/**
	 * Get format string from specified Modelitem model.
	 * @param mitem   Modelitem object by app schema
	 * @param includeWarekiFlag 和暦定型を含むのフラグ（true:含む/false:無視）
	 * @return format string
	 */
	public static String[] getFormatString(Modelitem mitem, boolean includeWarekiFlag) {
		if (mitem == null) {
			return null;
		}
        IModelitemChoice[] imic = mitem.getContent();
        // Null when the item is null or has no content; an empty array when the content holds no
        // Format.
        if ((imic != null) && (imic.length != 0)) {
            List<String> list = new ArrayList<String>();
            for (int i=0; i<imic.length; i++) {
                if (imic[i] instanceof Format) {
                	Format format = (Format)imic[i];
                	String cnt = format.getContent();
                	// Formats starting with "wa" are the 和暦 forms and are kept only when
                	// includeWarekiFlag is true. A Format with null content throws here.
                	if ((!cnt.startsWith("wa")) || includeWarekiFlag) {
                		list.add(format.getContent());
                	}
                }
            }
            return list.toArray(new String[0]);
        } else {
        	return null;
        }
	}
	/**
	 * Get the format string of the item, falling back to the referenced item
	 * and then to the default format of the item's type.
	 */
	public static String getFormatStringPersueRefItem(Project project, Model model, Modelitem mitem) {
		// Only the first Format is used. The order is the item's own format, then the referenced
		// item's format, then the default for the referenced item's type. Without a model or a
		// referenced item, the default follows mitem's type. mitem must not be null.
		String defaultFormatstr = getDefaultDateTimeFormatByType(mitem.getType());
        String formatstr = null;
    	Format[] formats = getFormat(mitem);
    	if ((formats != null) && (formats.length > 0)) {
    		formatstr = formats[0].getContent();
    	}
		if (StringUtils.isNotBlank(formatstr)) {
			return formatstr;
		}
		
		if (model == null) {
			return defaultFormatstr;
		}
		
		Modelitem referenceItem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);  
		if (referenceItem == null) {
			return defaultFormatstr;
		}
    	formats = getFormat(referenceItem);
    	if ((formats != null) && (formats.length > 0)) {
    		formatstr = formats[0].getContent();
    	}
		if (StringUtils.isNotBlank(formatstr)) {
			return formatstr;
		}

		return getDefaultDateTimeFormatByType(referenceItem.getType());
	}
	// Default date/time pattern for the given item type
	public static String getDefaultDateTimeFormatByType(String type) {
		// Any other type, including null, falls back to the plain date pattern.
		if ("dateTime".equals(type)) {
			return "yyyy-MM-dd HH:mm:ss";
		} else if ("time".equals(type)) {
			return "HH:mm:ss";
		}
		return "yyyy-MM-dd";
	}
	/**
	 * Retrieve Validation object from specified model object.
	 * @param  model  Model object by app schema
	 * @return  Validation object
	 */
    public static Validation getValidation(Model model) {
		Validation validation = null;
		if (model != null) {
    		IModelChoice[] imc = model.getContent();
    		if (imc != null) {
    			for (int i=0; i<imc.length; i++) {
    				if (imc[i] instanceof Validation) {
    					validation = (Validation)imc[i];
    					break;
    				}
    			}
    		}
		}
		return validation;
    }
	/**
	 * Retrieve Retrievekeylist object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Retrievekeylist object
	 */
    public static Retrievekeylist getRetrievekeylist(Action action) {
    	Retrievekeylist rkeylist = null;
        if (action != null) {
        	IActionChoice[] iac = action.getContent();
        	if (iac != null) {
        		for (int i=0; i<iac.length; i++) {
        			if (iac[i] instanceof Retrievekeylist) {
        				rkeylist = (Retrievekeylist)iac[i];
        				break;
        			}
        		}
        	}
        }
        return rkeylist;
    }
	/**
	 * Retrieve Retrievekey object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Retrievekey object
	 */
    public static Retrievekey[] getRetrievekey(Action action) {
        Retrievekeylist rkeylist = getRetrievekeylist(action);
        // Null, not an empty array, when the action has no Retrievekeylist.
        if (rkeylist == null) {
        	return null;
        }
        return rkeylist.getRetrievekey();
    }
	/**
	 * Retrieve Referenceitem object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Referenceitem object
	 */
    public static Referenceitem[] getReferenceitem(Action action) {
        Referenceitem[] ritems = null;
        if (action != null) {
        	IActionChoice[] iac = action.getContent();
        	if (iac != null) {
        		for (int i=0; i<iac.length; i++) {
        			// Only the first Referencelist is read; later ones are ignored.
        			if (iac[i] instanceof Referencelist) {
        				Referencelist referencelist = (Referencelist)iac[i];
        				ritems = referencelist.getReferenceitem();
        				break;
        			}
        		}
        	}
        }
        return ritems;
    }
	/**
	 * Retrieve Job object from specified action model.
	 * @param  action  Action object by app schema
	 * @return  Job object
	 */
    public static Job getJob(Action action) {
        Job job = null;
        if (action != null) {
        	IActionChoice[] iac = action.getContent();
        	if (iac != null) {
        		for (int i=0; i<iac.length; i++) {
        			if (iac[i] instanceof Job) {
        				job = (Job)iac[i];
        				break;
        			}
        		}
        	}
        }
        return job;
    }
	/**
	 * Check the presence or absence of the same primary key in the source primary key.
	 * @param   src_pkeys  source primary key array
	 * @param   dest_pkeys destination primary key array
	 * @return  true: exist, false: not exist
	 */
	public static boolean isIncludePrimaryKey(PrimaryKey[] src_pkeys, PrimaryKey[] dest_pkeys) {
		int count = 0;
		// Every dest key must match some src key by full name. Each dest entry counts at most once
		// because of the break. An empty dest array gives true, and a null array throws
		// NullPointerException.
		for (int i=0; i<dest_pkeys.length; i++) {
			for (int j=0; j<src_pkeys.length; j++) {
				String dest_pkey_name = createFullPrimaryKeyName(dest_pkeys[i]);
				String src_pkey_name = createFullPrimaryKeyName(src_pkeys[j]);
				if (dest_pkey_name.equals(src_pkey_name)) {
					count++;
					break;
				}
			}
		}
		return (count == dest_pkeys.length);
	}
	/**
	 * Get primary key array from specified model object.
	 * @param    model  Model object by app schema
	 * @return   PrimaryKey array
	 */
	public static PrimaryKey[] getPrimaryKey(Model model) {
		if (model == null) {
			return null;
		}
		String mid = model.getId();
		PrimaryKey[] pkeys = null;
		// A cached array is the same instance on every call, so callers must not modify it. Empty
		// results are not cached and are rebuilt on each call.
		if (useCacheProcess) {
			pkeys = _primaryKeyMap.get(mid);
			if (pkeys != null) {
				return pkeys;
			}
		}
		List<PrimaryKey> list = new ArrayList<PrimaryKey>();
		if (model != null) {
			IModelChoice[] imc = model.getContent();
			if (imc != null) {
				for (int i=0; i<imc.length; i++) {
					if (imc[i] instanceof PrimaryKey) {
						PrimaryKey pkey = (PrimaryKey)imc[i];
						// 世代管理の自動生成項目をPrimaryKeyがReferenceしている場合は除外する
						if (!AppSchemaUtil.isGenerationModelitem(pkey.getName(), model)) {
							list.add(pkey);
						}
					}
				}
			}
		}
		// No keys yields null, not an empty array.
		if (list.size() > 0) {
			pkeys = list.toArray(new PrimaryKey[0]);
			if (useCacheProcess) {
				_primaryKeyMap.put(mid, pkeys);
			}
			return pkeys;
		} else {
			return null;
		}
	}
	/**
	 * Get primary key name from specified model object and project object.
	 * @param    model  Model object by app schema
	 * @param    project  Project object
	 * @return   primary name string
	 */
	public static String getPrimaryKeyName(Model model, Project project) {
		PrimaryKey[] pkeys = getPrimaryKey(model);
		String pkey_name = createPrimaryKeyName(pkeys);
		return pkey_name;
	}
	/**
	 * Get original primary key name from specified model object.
	 * @param    model  Model object by app schema
	 * @return   primary name string
	 */
	public static String getPrimaryKeyName(Model model) {
		return getPrimaryKeyName(model, null);
	}
	/**
	 * Get the primary keys of the model, following its idref up to two levels
	 * when the model itself has none.
	 */
	protected static PrimaryKey[] getPrimaryKeys(Model pmodel) {
		// Falls back along the idref chain at most two hops: the model itself, its referenced
		// Model, then that Model's referenced Model. Null when none of them has keys.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(pmodel, AppSchemaUtil.getProject());
		if ((pkeys != null) && (pkeys.length > 0)) {
			return pkeys;
		} else {
			IRNode node = (pmodel != null) ? pmodel.getIdrefAsIRNode() : null;
			if ((node != null) && (node instanceof Model)) {
				Model _model = (Model)node;
				pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_model, AppSchemaUtil.getProject());
				if ((pkeys != null) && (pkeys.length > 0)) {
					return pkeys;
				} else {
					node = (_model != null) ? _model.getIdrefAsIRNode() : null;
					if ((node != null) && (node instanceof Model)) {
						Model __model = (Model)node;
						pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__model, AppSchemaUtil.getProject());
						if ((pkeys != null) && (pkeys.length > 0)) {
							return pkeys;
						} 
					}
				}
			}
		}
		return null;
	}
	/**
	 * Get the model items of the referenced model that correspond to the primary keys.
	 */
	protected static List<Modelitem> getPrimaryKeyModelitem(Model pmodel) {
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		List<Modelitem> mitemList = new ArrayList<Modelitem>();
		if (pkeys != null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if ((node != null) && (node instanceof Model)) {
				Model smodel = (Model)node;
				// Items are searched in the model referenced by idref, one hop further when that
				// model is of type list. The list is empty when pkeys is null or idref is not a
				// Model.
				if ("list".equals(smodel.getType())) {
					node = smodel.getIdrefAsIRNode();
					if ((node != null) && (node instanceof Model)) {
						smodel = (Model)node;
					}
				}
				
				IModelChoice[] imc = smodel.getContent();
				if (imc != null) {
					for (int i=0; i<imc.length; i++) {
						if (imc[i] instanceof Modelitem) {
							Modelitem mitem = (Modelitem)imc[i];
							for (int j=0; j<pkeys.length; j++) {
								// Refname takes precedence over name when matching. The list
								// follows model-item order, not key order, and holds each
								// Modelitem at most once.
								String tname = StringUtils.isNotBlank(pkeys[j].getRefname()) ?
										       pkeys[j].getRefname() : pkeys[j].getName();
								if (tname.equals(mitem.getName())) {
									mitemList.add(mitem);
									break;
								}
							}
						}
					}
				}
			}
		}
		return mitemList;
	}
	/**
	 * Build the query-string fragment that passes the primary key values.
	 */
	protected static String createPkeyInfo(Model model) {
		PrimaryKey[] pkeys = getPrimaryKeys(model);
		String pkey_name = getPrimaryKeyName(model);
		List<Modelitem> mitemList = getPrimaryKeyModelitem(model);
		Model pmodel = getPresentationModel(AppSchemaUtil.getProject(), model);
		String id = pmodel.getId();
		String enc = AppSchemaUtil.getProject().getWebencoding();
		StringBuilder sb = new StringBuilder();
		// The single-key branch uses pkey_name from getPrimaryKeyName, which reads only this
		// model's own keys. getPrimaryKeys may have found the keys through idref, so pkey_name can
		// be null here, and then the suffix step below is skipped.
		if ((pkeys != null) && (pkeys.length == 1)) {
			try {
				// The parameter name is encoded with the project web encoding. If that encoding is
				// unsupported, the raw name is written instead.
				sb.append(WebStringEncodeUtilities.encodeString(pkey_name, enc));
			} catch (UnsupportedEncodingException e){
				sb.append(pkey_name);
			}
			sb.append("=");
			if (pkey_name != null) {
				Model smodel = null;
				// smodel is left null when a list model's idref is not a Model, and then no suffix
				// is added.
				IRNode _node = pmodel.getIdrefAsIRNode();
				if ((_node != null) && (_node instanceof Model)) {
					Model _model = (Model)_node;
					if ("list".equals(_model.getType())) {
						_node = _model.getIdrefAsIRNode();
						if ((_node != null) && (_node instanceof Model)) {
							smodel = (Model)_node;
						}
					} else {
						smodel = (Model)_node;
					}
				}
				if (smodel != null) {
					IModelChoice[] simc = smodel.getContent();
					if (simc != null) {
						for (int i=0; i<simc.length; i++) {
							if (simc[i] instanceof Modelitem) {
								Modelitem mitem = (Modelitem)simc[i];
								if (pkey_name.equals(mitem.getName())) {
									// masterref and storeref items are addressed through their
									// first element; other types through .content. If no item with
									// this name is found, no suffix is added.
									if (("masterref".equals(mitem.getType())) ||
										("storeref".equals(mitem.getType())))
									{
										pkey_name += "[0].content";
									} else {
										pkey_name += ".content";
									}
									break;
								}
							}
						}
					}
				}
			}
			sb.append("<jfc:encodePrimaryKey key='${").append(id).append(".").
			append(StringUtil.convertELProperty(pkey_name)).append("}").
			append("'/>");
		} else {
			// This branch is also taken when pkeys is null, and then mitemList is empty and the
			// result is an empty string. Otherwise one name=tag pair is written per matching
			// Modelitem, in model-item order. Reference types read [0].id here, not [0].content as
			// in the single-key case.
			int size = mitemList.size();
			for (int i=0; i<size; i++) {
				Modelitem mitem = mitemList.get(i);
				String name = mitem.getName();
				try {
					sb.append(WebStringEncodeUtilities.encodeString(mitem.getName(), enc));
				} catch (UnsupportedEncodingException e){
					sb.append(mitem.getName());
				}
				sb.append("=").append("<jfc:encodePrimaryKey key='${").append(id).append(".").
				append(StringUtil.convertELProperty(name));
				if (("masterref".equals(mitem.getType())) ||
					("storeref".equals(mitem.getType())))
				{
					sb.append("[0].id");
				} else {
					sb.append(".content");
				}
				sb.append("}").append("'/>");
			}
		}
		return sb.toString();
	}
	/**
	 * Check primary of specified item from Model object.
	 * @param   model    Model object by app schema
	 * @param   itemname item name(variable name)
	 * @return  true:primary, false:not primary
	 */
	public static boolean isPrimaryKey(Model model, String itemname) {
		if ((model == null) || (itemname == null)) {
			return false;
		}
		String key = null;
		if (useCacheProcess) {
			// The cache key is the model id and item name joined by a colon. Both true and false
			// results are stored.
			key = model.getId() + ":" + itemname;
			Boolean b = _isPrimaryKeyMap.get(key);
			if (b != null) {
				return b.booleanValue();
			}
		}
		boolean ret = false;
		// Unlike getPrimaryKey, this does not skip keys that refer to generation-managed items.
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof PrimaryKey) {
					PrimaryKey pkey = (PrimaryKey)imc[i];
					if (itemname.equals(pkey.getName())) {
						ret = true;
						break;
					}
				}
			}
		}
		if (useCacheProcess) {
			_isPrimaryKeyMap.put(key, ret);
		}
		return ret;
	}
	/**
	 * Get branch primary key object from specified model object.
	 * @param  model  Model object by app schema
	 * @return PrimaryKey object(branch key)
	 */
	public static PrimaryKey getPrimaryKeyAsBranch(Model model) {
		PrimaryKey[] pkeys = getPrimaryKey(model);
		if ((pkeys == null) || (pkeys.length == 0)) {
			return null;
		}
		PrimaryKey ret = null;
		// Returns the first key flagged as branch, in declaration order. Null when none is flagged
		// or the model has no keys.
		for (PrimaryKey pkey : pkeys) {
			if (pkey.getBranch()) {
				ret = pkey;
				break;
			}
		}
		return ret;
	}
	public static String getPkeyType(Model model, String pkey_name, String default_type, Project project) {
		Modelitem mitem = AppSchemaUtil.getModelitem(pkey_name, model);
		return getPkeyType(model, mitem, default_type, project);
	}
	
	/**
	 * Returns the type used for a key item. A null item gives default_type. A masterref always
	 * becomes "int" once a non-ref relation exists. A storeref takes the type of the referenced
	 * item or items. Any unresolved relation, model or item is logged and gives null.
	 */
	public static String getPkeyType(Model model, Modelitem mitem, String default_type, Project project) {
		if (mitem == null) {
			return default_type;
		}
		
		String name = mitem.getName();
		String type = mitem.getType();
		
		if ("masterref".equals(type)) { //$NON-NLS-1$
			Relation relation = getRelationTypeExceptRef(mitem);
			if (relation == null) {
				Object[] o = {model.getId(), name};
				logger.warn(rman.getValue("value.null.relation", o)); //$NON-NLS-1$
				return null;
			}
			
			// 型が明確でない場合はint型とする
			type = "int"; //$NON-NLS-1$
		} else if ("storeref".equals(type)) { //$NON-NLS-1$
			Relation relation = getRelationTypeExceptRef(mitem);
			if (relation == null) {
				// 型が明確でない場合の処理
				// とりあえず、相手となるid_refの型と合わせる
				Relation _rrelation = getRelationTypeIsRef(mitem);
				if (_rrelation == null) {
					Object[] o = {model.getId(), name};
					logger.error(rman.getValue("value.null.relation", o)); //$NON-NLS-1$
					return null;
				}
				
				// A storeref with no non-ref relation borrows the type of the item it pairs with
				// through the ref relation. The recursion ends at a null item, which gives
				// default_type, or at a non-storeref item.
				Modelitem rel_mitem = getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);

				return getPkeyType(model, rel_mitem, default_type, project);
			}
			
			IRNode node = relation.getIdrefAsIRNode();
			// The idref must resolve to a Model. Any other node kind gives null.
			if ((node == null) || (!(node instanceof Model))) {
				Object[] o = {model.getId(), name, relation.getIdref()};
				logger.warn(rman.getValue("value.null.relation.idref", o)); //$NON-NLS-1$
				return null;
			}
			Model rmodel = (Model)node;
			
			String targetitemname = getRoleid(relation, project);
			// Each part of a composite roleid must exist in the referenced model, or the whole
			// result is null. Parts are joined with PKEY_SEPARATOR, and a part whose type is not
			// basic becomes "string". Parts of type int and a non-basic type give "int", the
			// separator, then "string".
			if (isCompositePrimaryKey(targetitemname)) {
				String[] tokens = decompositePrimaryKey(targetitemname);
				StringBuilder sb = new StringBuilder();
				for (int i=0; i<tokens.length; i++) {
					String token = tokens[i];
					Modelitem rmitem = getModelitemConsideringCompositeKey(token, rmodel);
					if (rmitem == null) {
						Object[] o = {model.getId(), name, relation.getIdref(), token};
						logger.warn(rman.getValue("value.null.relation.roleid", o)); //$NON-NLS-1$
						return null;
					}
					
					String rtype = rmitem.getType();
					if (JavaSourceGenerator.isBasicType(rtype)) {
						type = rtype;
					} else {
						type = "string"; //$NON-NLS-1$
					}
					
					sb.append(type);
					if (i < tokens.length - 1) {
						sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					}
				}
				type = sb.toString();
			} else {
				Modelitem rmitem = getModelitemConsideringCompositeKey(targetitemname, rmodel);
				if (rmitem == null) {
					Object[] o = {model.getId(), name, relation.getIdref(), getRoleid(relation, project)};
					logger.warn(rman.getValue("value.null.relation.roleid", o)); //$NON-NLS-1$
					return null;
				}
				
				// The single-key branch resolves the type through getModelitemType with "roleid".
				// The composite branch reads the item's declared type directly.
				String rtype = getModelitemType(project, model.getId(), rmitem, "roleid"); //$NON-NLS-1$
				
				if (JavaSourceGenerator.isBasicType(rtype)) {
					type = rtype;
				} else {
					type = "string"; //$NON-NLS-1$
				}
			}
		}
		// Covers items outside the two ref kinds whose declared type is null.
		type = type == null ? default_type : type;
		
		return type;
	}

	/**
	 * Flattens the composite key map into [name, type] rows in key order. When useCacheProcess is
	 * set, the array is stored per model id, including an empty one, and later calls return that
	 * same array.
	 */
	public static String[][] getAllCompositeKeyNameAndTypeAsStringArray(Project project, Model model) {
        String mid = model.getId();

        String[][] ret = null;
        if (useCacheProcess) {
            ret = _allCompositeKeyNameAndTypeMap.get(mid);
            if (ret != null) {
                return ret;
            }
        }

	    Map<String, Map<String, String>> cmap = getAllCompositeKeyName(project, model);
	    List<String[]> mlist = new ArrayList<>();
	    Iterator<String> it = cmap.keySet().iterator();
	    while(it.hasNext()) {
	        @SuppressWarnings("unchecked")
			Map<String, String> _map = cmap.get(it.next());
	        Iterator<String> it2 = _map.keySet().iterator();
	        while(it2.hasNext()) {
	            String[] pair = new String[2];
	            pair[0] = it2.next();
	            pair[1] = _map.get(pair[0]);
	            mlist.add(pair);
	        }
	    }
	    
	    int size = mlist.size();
        ret = new String[size][2];
        for (int i = 0; i < size; i++) {
            String[] pair = mlist.get(i);
            ret[i][0] = pair[0];
            ret[i][1] = pair[1];
        }
        if (useCacheProcess) {
            _allCompositeKeyNameAndTypeMap.put(mid, ret);
        }
        
        return ret;
	}

	/*
	 * This method returns the names of all composite key fields.
	 */
	public static String[] getAllCompositeKeyNameAsStringArray(Project project, Model model) {
        String mid = model.getId();

	    String[] ret = null;
	    if (useCacheProcess) {
	        ret = _allCompositeKeyNameMap.get(mid);
	        if (ret != null) {
	            return ret;
	        }
	    }

	    Map<String, Map<String, String>> cmap = getAllCompositeKeyName(project, model);
	    List<String> mlist = new ArrayList<>();
	    Iterator<String> it = cmap.keySet().iterator();
	    while(it.hasNext()) {
	        @SuppressWarnings("unchecked")
			Map<String, String> _map = cmap.get(it.next());
	        mlist.addAll(_map.keySet());
	    }
	    ret = mlist.toArray(new String[0]);
        if (useCacheProcess) {
            _allCompositeKeyNameMap.put(mid, ret);
        }
	    return ret;
	}

	/**
	 * Returns null when there are no names; otherwise the names joined with PKEY_SEPARATOR.
	 */
	public static String getAllCompositeKeyNameAsString(Project project, Model model) {
	    String[] names = getAllCompositeKeyNameAsStringArray(project, model);
		if ((names == null) || (names.length == 0)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (int i=0; i<names.length; i++) {
			sb.append(names[i]);
			if (i < names.length - 1) {
				sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
		}
		return sb.toString();
	}

	public static String[] getAllCompositeKeyTypeAsStringArray(Project project, Model model) {

		Map<String, Map<String, String>> cmap = getAllCompositeKeyName(project, model);
		
		return getAllCompositeKeyTypeAsStringArray(project, cmap);
	}

	/**
	 * Types come out in the same order as the names from the same map, so the two arrays pair up
	 * by index.
	 */
	public static String[] getAllCompositeKeyTypeAsStringArray(Project project, Map<String, Map<String, String>> cmap) {
	    List<String> mlist = new ArrayList<>();
        Iterator<String> it = cmap.keySet().iterator();
        while(it.hasNext()) {
            @SuppressWarnings("unchecked")
			Map<String, String> _map = cmap.get(it.next());
            mlist.addAll(_map.values());
        }
        
        return mlist.toArray(new String[0]);
	}

	public static String getAllCompositeKeyTypeAsString(Project project, Model model) {
		String[] types = getAllCompositeKeyTypeAsStringArray(project, model); 
		
		return getAllCompositeKeyTypeAsString(types);
	}

	public static String getAllCompositeKeyTypeAsString(Project project, Map<String, Map<String, String>> cmap) {
		String[] types = getAllCompositeKeyTypeAsStringArray(project, cmap); 
		
		return getAllCompositeKeyTypeAsString(types);
	}

	/**
	 * Returns null for no types, matching the name variant.
	 */
	private static String getAllCompositeKeyTypeAsString(String[] types) {
	    if ((types == null) || (types.length == 0)) {
	        return null;
	    }
	    StringBuilder sb = new StringBuilder();
	    for (int i=0; i<types.length; i++) {
	        sb.append(types[i]);
	        if (i < types.length - 1) {
	            sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
	        }
	    }
	    return sb.toString();
	}

	/**
	 * 複合キーのフィールド名¥型を取得します
	 * 
	 * @param project プロジェクト
	 * @param model モデル
     * @return Map<String, Map<String, String>> 複合キーのフィールド名¥型のマップ
	 */
	public static Map<String, Map<String, String>> getAllCompositeKeyName(Project project, Model model) {
	    return getAllCompositeKeyName(project, model, false);
	}
	
	/**
	 * Builds, for each primary key of the model, a map from key unit model id to an ordered
	 * field-name-to-type map. A key whose item is missing is logged and skipped. An empty map is
	 * returned for a null model or a model without primary keys.
	 */
	public static Map<String, Map<String, String>> getAllCompositeKeyName(Project project, Model model, boolean debug) {
        if (model == null) {
            return new LinkedHashMap<>();
        }
        if (debug) {
            System.out.println("== AppSchemaUtil.getAllCompositeKeyName(" + model.getId() + ")");
        }
		Map<String, Map<String, String>> cmap = new LinkedHashMap<>();
		PrimaryKey[] pkeys = getPrimaryKey(model);
		if ((pkeys == null) || (pkeys.length == 0)) {
			return cmap;
		}
		
        for (PrimaryKey pkey : pkeys) {
            String pkeyname = pkey.getName();
            String type = null;
            Modelitem mitem = getModelitem(pkeyname, model);
            if (debug) {
                System.out.println("pkeyname=" + pkeyname + ",mitem=" + mitem);
            }
            if (mitem == null) {
                // pkey(and other key) names may follow the "ref_pkey" rule
                int ptr = pkeyname.indexOf("_");
                // The "ref_pkey" fallback strips up to the first "_", so "order_id" retries as
                // "id". A leading "_" is not treated as a separator because ptr must be above
                // zero.
                if (ptr > 0) {
                    pkeyname = pkeyname.substring(ptr + 1);
                    mitem = getModelitem(pkeyname, model);
                }
                if (mitem == null) {
                    logger.error("Cannot find mitem:" + pkeyname + " in " + model.getId());
                    continue;
                }
            }
            
            Model rmodel = null;

            Model smodel = AppSchemaUtil.getStoreModel(model);
            String modelId = smodel.getId();
            Map<String, String> existedNameTypeMap = cmap.get(model.getId());
            if (existedNameTypeMap == null) {
                existedNameTypeMap = new LinkedHashMap<>();
                cmap.put(model.getId(), existedNameTypeMap);
            }
            
            
            if ((mitem != null) && ("storeref".equals(mitem.getType()))) { //$NON-NLS-1$
                Relation relation = getRelationTypeExceptRef(mitem);
                if (relation != null) {
                    rmodel = AppSchemaUtil.getModel(project, relation.getIdref());
                    // A storeref that points back at its own model is logged and adds no key
                    // entry.
                    if (model.getId().equals(rmodel.getId())) {
                        Object[] o = {model.getId(), mitem.getName()};
                        logger.error(rman.getValue("error.detect.recursive", o)); //$NON-NLS-1$
                    } else {
                        // 複合キー項目はこのメソッドで処理
                        PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                        Map<String, Map<String, String>> r_cmap = getAllCompositeKeyName(project, rmodel, debug);
                        if (debug) {
                            System.out.println("r_cmap is " + r_cmap + ",rmodel=" + rmodel.getId());
                        }
                        if (r_cmap != null) {
                            // 再帰処理
                            for (Map.Entry<String, Map<String, String>> entry : r_cmap.entrySet()) {
                                Map<String, String> newNameTypeMap = entry.getValue();
                                for (Map.Entry<String, String> ientry : newNameTypeMap.entrySet()) {
                                    String _name = ientry.getKey();
                                    String _type = ientry.getValue();
                                    // A referenced model with several keys yields one entry per
                                    // key, each prefixed with this item's name. For item "cust"
                                    // over keys "id" and "branch" the entries are "cust_id" and
                                    // "cust_branch". With one key or none, the entry is the item
                                    // name itself.
                                    if ((r_pkeys != null) && (r_pkeys.length != 1)) {
                                        existedNameTypeMap.put(mitem.getName() + "_" + _name, _type);
                                    } else {
                                        existedNameTypeMap.put(mitem.getName(), _type);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // mitemがstorerefでない場合はそのまま追加可能
                if (type == null) {
                    // このfieldはtypeが必須である
                    type = AppSchemaUtil.getModelitemType(project, modelId, mitem);
                }
                existedNameTypeMap.put(mitem.getName(), type);
                if (debug) {
                    System.out.println("existedNameTypeMap=" + existedNameTypeMap);
                }
            }
        }
        
        if (debug) {
            System.out.println("** return " + cmap);
        }
        return cmap;
	}

	/**
	 * Returns the first name of the last inner map that has any names. Returns null for a null or
	 * empty map, or when every inner map is empty.
	 */
	public static String getFirstPrimaryKeyName(Map<String, Map<String, String>> compositeKeyMap) {
	    if ((compositeKeyMap == null) || (compositeKeyMap.size() == 0)) {
	        return null;
	    }

	    String ret = null;
	    Iterator<Map<String, String>> it = compositeKeyMap.values().iterator();
	    while(it.hasNext()) {
	        @SuppressWarnings("unchecked")
			Map<String, String> map = it.next();
	        String[] names = map.keySet().toArray(new String[0]);
	        if ((names != null) && (names.length > 0)) {
	            ret = names[0];
	        }
	    }
	    
	    return ret;
	}
	
	public static PrimaryKey[] getPrimaryKeyConsideringCompositeKey(Model model, Project project) {
	    return getPrimaryKeyConsideringCompositeKey(model, project, false);
	}

	/*
	 * This method returns effective primary key field.
	 */
	public static PrimaryKey[] getPrimaryKeyConsideringCompositeKey(Model model, Project project, boolean debug) {
	    if ((project == null) || (model == null)) {
	        return null;
	    }

        String mid = model.getId();

        PrimaryKey[] pkeys = null;
        if (useCacheProcess) {
            pkeys = _compositeKeyMap.get(mid);
            if (pkeys != null) {
                return pkeys;
            }
        }

        List<PrimaryKey> plist = new ArrayList<>();
	    Map<String, Map<String, String>> compositeKeyMap = getAllCompositeKeyName(project, model);
	    if (debug) {
	        System.out.println("compositeKeyMap=" + compositeKeyMap);
	    }
	    Iterator<String> it = compositeKeyMap.keySet().iterator();
	    while(it.hasNext()) {
	        String modelId = it.next();
			Map<String, String> _map = compositeKeyMap.get(modelId);
	        String basename = "";
	        // このモデルと主キーユニットが異なる場合に、
	        // このモデル上のstorerefフィールド名をといて
	        // basenameに設定する
            if (!modelId.equals(model.getId())) {
                // basename is the first non-generation item whose non-ref relation points at the
                // key unit; later matches are ignored.
                IModelChoice[] imc = model.getContent();
                for (IModelChoice _imc : imc) {
                    if (_imc instanceof Modelitem) {
                        Modelitem __mitem = (Modelitem)_imc;
                        if (__mitem.getGeneration()) {
                            continue;
                        }
                        Relation relation = getRelationTypeExceptRef(__mitem);
                        if (relation == null) {
                            continue;
                        }
                        if (relation.getIdref().equals(modelId)) {
                            basename = __mitem.getName();
                            break;
                        }
                    }
                }
	        }
            if (debug) {
                System.out.println("modelId=" + modelId + ",model.id=" + model.getId() + ",basename=" + basename);
            }
	        String mitem_name;
	        String _type;
	        int j = 0;
	        for (Map.Entry<String, String> entry : _map.entrySet()) {
	            mitem_name = entry.getKey();
	            _type = entry.getValue();
	            String _name = null;
	            PrimaryKey pkey = null;
	            
	            // 主キーユニットがこのモデルのときの処理
	            if (modelId.equals(model.getId()) && (compositeKeyMap.size() == 1)) {
                    // Only a single entry in the only unit uses the bare basename. Every other
                    // entry combines basename and item name as "basename_item".
                    if ((j == 0) && (_map.size() == 1)) {
                        // 複合キーでないとき、又は同じユニットで複合キーとなる場合は、
                        // 値が必ずあるものとして検索
                        if (StringUtils.isNotBlank(basename)) {
                            _name = basename;
                        } else {
                            _name = mitem_name;
                        }
                    } else {
                        if (StringUtils.isNotBlank(basename)) {
                            _name = basename + "_" + mitem_name;
                        } else {
                            _name = mitem_name;
                        }
                    }
                    pkey = findPrimaryKey(_name, model);
                    if (debug) {
                        System.out.println("case 1, pkey=" + pkey + "mitem_name=" + mitem_name + ",_name=" + _name);
                    }
                    if (pkey != null) {
                        PrimaryKey n_pkey = new PrimaryKey(pkey);
                        // A match found under a shorter name splits the item name into refname and
                        // name. Key "cust" with item "cust_id" gives refname "cust" and name "id".
                        if (!pkey.getName().equals(mitem_name)) {
                            // 本来の主キー項目と指定項目が異なる場合は
                            // n_pkeyに元々の名前をrefnameとして設定してから
                            // refname分を削除したものを項目名として設定する
                            n_pkey.setRefname(pkey.getName());
                            String __name = mitem_name.substring(pkey.getName().length() + 1);
                            n_pkey.setName(__name);
                        }
                        n_pkey.setType(_type);
                        plist.add(n_pkey);
                    }
	            } else {
                    // Keys of another unit are looked up in that unit's store model by the item
                    // name alone. A unit whose model cannot be resolved contributes nothing.
                    Model target = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, modelId));
                    if (target == null) {
                        continue;
                    }

                    pkey = AppSchemaUtil.findPrimaryKey(mitem_name, target);
                    if (debug) {
                        System.out.println("case 2, pkey=" + pkey + "mitem_name=" + mitem_name + ",_name=" + _name);
                    }
                    if (pkey != null) {
                        PrimaryKey n_pkey = new PrimaryKey(pkey);
                        if (StringUtils.isNotBlank(basename)) {
                            n_pkey.setRefname(basename);
                        }
                        // このモデル上では、常にリファレンス項目名がつくので
                        n_pkey.setName(mitem_name);
                        n_pkey.setType(_type);
                        plist.add(n_pkey);
                    }
	            }
	            j++;
	        }
	    }
	    if (debug) {
	        System.out.println("** final, plist=" + plist);
	    }

	    pkeys = plist.toArray(new PrimaryKey[0]);
        if (useCacheProcess) {
            _compositeKeyMap.put(mid, pkeys);
        }
	    
	    return pkeys;
	}

	/*
	 * This method returns effective primary key field name.
	 */
	public static String createPrimaryKeyName(PrimaryKey[] pkeys) {
	    if ((pkeys == null) || (pkeys.length == 0)) {
	        return "";
	    }
	    
	    String pkey_name = null;
        if ((pkeys != null) && (pkeys.length == 1)) {
            pkey_name = createFullPrimaryKeyName(pkeys[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<pkeys.length; i++) {
                sb.append(createFullPrimaryKeyName(pkeys[i]));
                if (i < pkeys.length - 1) {
                    sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                }
            }
            pkey_name = sb.toString();
        }
        
        return pkey_name;
	}

	/*
	 * This method combines refname and name of PrimaryKey instance.
	 */
	public static String createFullPrimaryKeyName(PrimaryKey pkey) {
	    if (pkey == null) {
	        return null;
	    }
	    
	    String refname = pkey.getRefname();
	    String name = pkey.getName();
	    StringBuilder ret = new StringBuilder();
        if (StringUtils.isNotBlank(refname)) {
            ret.append(refname);
            ret.append("_");
        }
        ret.append(name);
        
        return ret.toString();	    
	}

	/**
	 * 主キー情報を取得します
	 * 
	 * @param itemname 項目名
	 * @param model モデル
	 * @return PrimaryKey 主キー情報
	 */
	private static PrimaryKey findPrimaryKey(String itemname, Model model) {
	    if ((itemname == null) || (model == null)) {
	        return null;
	    }
	    PrimaryKey pkey = null;
        // 当該モデルの格納先モデルの主キーから探す
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(AppSchemaUtil.getStoreModel(model));
        for (PrimaryKey _pkey : pkeys) {
            // 主キー情報を順に見ていき、take_out項目でない主キー情報の項目名がitemnameと同じ場合、
            // この主キー情報を当該項目の主キー情報とする
            if (_pkey.getName().equals(itemname) && !AppSchemaUtil.isGenerationModelitem(_pkey.getName(), model)) { //$NON-NLS-1$
                pkey = _pkey;
                break;
            }
        }
        // 見つからない場合は末尾の"_"以降を除いた名前で再検索する
        if (pkey == null) {
            while (true) {
                int ptr = itemname.lastIndexOf("_");
                if (ptr > 0) {
                    itemname = itemname.substring(0, ptr);
                    pkey = findPrimaryKey(itemname, model);
                    if (pkey != null) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return pkey;
	}
	
	public static ForeignKey[] getForeignKey(Model model) {
		return getTargetForeignKey(model, null, null);
	}

	public static ForeignKey[] getTargetForeignKey(Model model, String targetId) {
		return getTargetForeignKey(model, targetId, null);
	}

    /**
     * Returns null, not an empty array, when nothing matches. A null targetId selects every
     * foreign key. Otherwise a key matches on idref, or on a refname equal to a Relatedkey of the
     * dataitem.
     */
    public static ForeignKey[] getTargetForeignKey(Model model, String targetId, Dataitem dataitem) {
        List<ForeignKey> list = new ArrayList<>();
        if (model != null) {
            IModelChoice[] imc = model.getContent();
            if (imc != null) {
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof ForeignKey) {
                        ForeignKey fkey = (ForeignKey) imc[i];
                        if (targetId != null) {
                            // idrefが同じ場合はリストに項目を追加
                            if (fkey.getIdref().equals(targetId)) {
                                list.add((ForeignKey) imc[i]);
                            } else {
                                // idrefが異なる場合は、refnameがdataitemのrelatedkeyに
                                // 一致するときのみリストに項目を追加
                                boolean bingo = false;
                                IDataitemChoice[] idcs = dataitem != null ? dataitem.getContent() : null;
                                if ((idcs != null) && (idcs.length > 0)) {
                                    for (IDataitemChoice idc : idcs) {
                                        if (idc instanceof Relatedkey) {
                                            Relatedkey rkey = (Relatedkey) idc;
                                            if (fkey.getRefname().equals(rkey.getContent())) {
                                                // idrefは異なるが、
                                                // relatedkeyに適合しているので対象と判断する
                                                bingo = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (bingo) {
                                    list.add((ForeignKey) imc[i]);
                                }
                            }
                        } else {
                            list.add((ForeignKey) imc[i]);
                        }
                    }
                }
            }
        }
        if (list.size() == 0) {
            return null;
        }
        return list.toArray(new ForeignKey[0]);
    }

	/**
	 * 指定項目が外部キーであるか否かを調べます
	 * 
	 * @param item	項目
	 * @param model	項目が属するモデル
	 * @return 外部キーの場合はtrue、そうでない場合はfalse
	 */
	public static boolean isForeignKey(Modelitem item, Model model) {
		return isForeignKey(item.getName(), model);
	}

	/**
	 * 指定項目が外部キーであるか否かを調べます
	 * 
	 * @param itemname	項目名
	 * @param model	項目が属するモデル
	 * @return 外部キーの場合はtrue、そうでない場合はfalse
	 */
	public static boolean isForeignKey(String itemname, Model model) {
		ForeignKey fkey = getForeignKey(itemname, model);
		if (fkey == null) {
			return false;
		}
		
		return true;
	}

	/**
	 * 指定項目が外部キーである場合に、外部キー情報を返します
	 * 
	 * @param name	項目名
	 * @param model 項目が属するモデル
	 * @return 外部キーの場合は外部キー情報、そうでない場合はnull
	 */
	public static ForeignKey getForeignKey(String name, Model model) {
		// The first foreign key with this exact name wins.
		ForeignKey[] fkeys = getForeignKey(model);
		if ((fkeys == null) || (fkeys.length == 0)) {
			return null;
		}
		
		for (int i=0; i<fkeys.length; i++) {
			ForeignKey fkey = fkeys[i];
			if (fkey.getName().equals(name)) {
				return fkey;
			}
		}
		
		return null;
	}
	
	
	/**
	 * フィールド名に完全一致する項目情報を取得します
	 * 
	 * @param itemname	項目名
	 * @param model 項目が属するモデル
	 * @return 取得したフィールド、存在しない場合はnull
	 */
	public static Modelitem getModelitemCompleteMatch(String itemname, Model model) {
		// Returns null for a null or empty name or a null model; there is no fallback on "_"
		// segments here.
		if ((itemname == null) || (itemname.length() == 0) || (model == null)) {
			return null;
		}
		
		Modelitem mitem = null;
		
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem0 = (Modelitem)imc[i];
					
					String _name = mitem0.getName();
					if (_name.equals(itemname)) {
						mitem = mitem0;
						break;
					}
				}
			}
		}
		
		return mitem;
	}
	
	/**
	 * Modelitemの実体を取得します<br>
	 * 複合キーは考慮しません

	 * @param itemname 項目名
	 * @param model 対象テーブル情報
	 * @return 取得したModelitem情報、存在しない場合はnull
	 */
	public static Modelitem getModelitem(String itemname, Model model) {
		return getModelitem(itemname, model, false);
	}


	/**
	 * Modelitemの実体を取得します<br>
	 * 複合キーは単一の項目とみなします

	 * @param itemname 項目名
	 * @param model 対象テーブル情報
	 * @return 取得したModelitem情報、存在しない場合はnull
	 */
	public static Modelitem getModelitemConsideringCompositeKey(String itemname, Model model) {
		return getModelitem(itemname, model, true);
	}
	
	/**
	 * Builds the same "refname_name" form and looks it up with a composite key treated as a single
	 * item.
	 */
	public static Modelitem getModelitemConsideringCompositeKey(PrimaryKey pkey, Model model) {
	    String name = pkey.getName();
	    String refname = pkey.getRefname();
	    StringBuilder itemname = new StringBuilder();
	    if (StringUtils.isNotBlank(refname)) {
	        itemname.append(refname);
	        itemname.append("_");
	    }
	    itemname.append(name);
	    
	    return getModelitem(itemname.toString(), model, true);
	}

	/**
	 * Finds the item named itemname in model. An exact name match wins at once. A child-part match
	 * is remembered but the scan goes on, so a later exact match replaces it; among several
	 * child-part matches the last one is kept.
	 */
	private static Modelitem getModelitem(String itemname, Model model, boolean isConsideringCompositeKey) {

		if (itemname == null || itemname.length() == 0) {

			return null;
		}

		if (model == null) {

			return null;
		}

		Modelitem mitem = null;

		IModelChoice[] imc = model.getContent();

		if (imc != null) {

			for (int i = 0; i < imc.length; i++) {

				if (imc[i] instanceof Modelitem) {

					Modelitem mitem0 = (Modelitem) imc[i];

					String _name = mitem0.getName();

					if (_name.equals(itemname)) {

						mitem = mitem0;

						break;
					}

					// a compound name also matches by its child part
					if (hasChildPart(_name)) {

						_name = getChildPart(_name);

						if (_name.equals(itemname)) {

							mitem = mitem0;
						}
					}
				}
			}
		}

		// Composite-key fallback: trailing "_segment" parts are stripped and the lookup is
		// retried. For example "order_id_2" tries "order_id", then "order". The ptr > 0 test stops
		// at a name with no underscore, or with only a leading one, so the loop always ends.
		if (mitem == null && isConsideringCompositeKey) {

			do {

				int ptr = itemname.lastIndexOf("_");

				if (ptr > 0) {

					itemname = itemname.substring(0, ptr);

					mitem = getModelitem(itemname, model, true);

					if (mitem != null) {

						break;
					}
				} else {

					break;
				}
			} while (true);
		}

		return mitem;
	}

	/**
	 * The view maps rollname to a model item name through its Item entries. Only exact names match
	 * here; there is no child-part or composite-key fallback.
	 */
	public static Modelitem getModelitemByView(String rollname, Model model, View view) {

		if (rollname == null || rollname.length() == 0) {

			return null;
		}

		if (model == null) {

			return null;
		}

		if (view == null) {

			return null;
		}

		String mitemname = null;

		Item[] items = view.getItem();

		if (items != null) {

			for (int i = 0; i < items.length; i++) {
				Item item = items[i];

				if (rollname.equals(item.getName())) {

					mitemname = item.getContent();
					break;
				}
			}
		}

		Modelitem mitem = null;

		if (mitemname != null) {

			IModelChoice[] imc = model.getContent();

			if (imc != null) {

				for (int i = 0; i < imc.length; i++) {

					if (imc[i] instanceof Modelitem) {

						Modelitem mitem0 = (Modelitem) imc[i];

						if (mitemname.equals(mitem0.getName())) {
							mitem = mitem0;
							break;
						}
					}
				}
			}
		}

		return mitem;
	}

	/**
	 * A non-ref relation is preferred. A ref relation is returned only when the item has no other
	 * relation.
	 */
	public static Relation getRelation(Modelitem modelitem) {

		Relation relation = getRelationTypeExceptRef(modelitem);

		if (relation == null) {

			relation = getRelationTypeIsRef(modelitem);
		}

		return relation;
	}

	/**
	 * Constraintからリレーションを引く。
	 *
	 * @param c
	 */
	public static Relation getRelation(Constraint c) {

		Relation relation = null;

		IConstraintChoice[] icc = c.getContent();

		for (int i = 0; i < icc.length; i++) {
			if (icc[i] instanceof Relation) {
				relation = (Relation) icc[i];
			}
		}

		return relation;
	}

	/**
	 * Looks at Relations placed directly on the item and at Relations inside its Constraints. The
	 * first ref relation in content order wins.
	 */
	public static Relation getRelationTypeIsRef(Modelitem modelitem) {

		Relation relation = null;

		if (modelitem != null) {

			IModelitemChoice[] imic = modelitem.getContent();

			if (imic != null) {

				for (int i = 0; i < imic.length; i++) {

					if (imic[i] instanceof Relation) {

						if ("ref".equals(((Relation) imic[i]).getType())) {

							relation = (Relation) imic[i];
							break;
						}

					} else if (imic[i] instanceof Constraint) {
						Constraint constraint = (Constraint) imic[i];
						Relation _relation = getRelation(constraint);
						if (_relation != null && "ref".equals(_relation.getType())) {
							relation = _relation;
							break;
						}
					}
				}
			}
		}

		return relation;
	}

	/**
	 * Mirror of getRelationTypeIsRef, keeping the first relation whose type is anything but "ref",
	 * including a null type.
	 */
	public static Relation getRelationTypeExceptRef(Modelitem modelitem) {

		Relation relation = null;

		if (modelitem != null) {

			IModelitemChoice[] imic = modelitem.getContent();

			if (imic != null) {

				for (int i = 0; i < imic.length; i++) {

					if (imic[i] instanceof Relation) {

						if (!"ref".equals(((Relation) imic[i]).getType())) {

							relation = (Relation) imic[i];
							break;
						}
					} else if (imic[i] instanceof Constraint) {
						Constraint constraint = (Constraint) imic[i];
						Relation _relation = getRelation(constraint);
						if (_relation != null && !"ref".equals(_relation.getType())) {
							relation = _relation;
							break;
						}
					}
				}
			}
		}

		return relation;
	}

	public static Relation getRelationFromPModel(Model pmodel, Modelitem pitem) {

		String key = null;

		Relation relation = null;

		if (useCacheProcess) {

			// The key joins the model id and the item name, e.g. "m1:code". A cached null reads as
			// a miss, so a lookup that found nothing runs again on every call.
			key = pmodel.getId() + ":" + pitem.getName();

			relation = _relationFromPModelMap.get(key);

			if (relation != null) {

				return relation;
			}
		}

		// The parent model's idref gives the source model. A "list" model is followed through one
		// more idref to reach the model that actually holds the items.
		IRNode node = pmodel.getIdrefAsIRNode();

		if (node != null && node instanceof Model) {

			Model smodel = (Model) node;

			if ("list".equals(smodel.getType())) {

				node = smodel.getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					smodel = (Model) node;
				}
			}

			if (smodel != null) {

				IModelChoice[] imc = smodel.getContent();

				if (imc != null) {

					for (int i = 0; i < imc.length; i++) {

						if (imc[i] instanceof Modelitem) {

							Modelitem mitem = (Modelitem) imc[i];
							// Only a masterref or storeref item with the same name counts. Its
							// relation then comes from getRelation, so non-ref relations still win
							// over ref ones.
							if (mitem.getName().equals(pitem.getName()) && ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType()))	) {

								relation = getRelation(mitem);

								break;
							}
						}
					}
				}
			}
		}

		if (useCacheProcess) {

			_relationFromPModelMap.put(key, relation);
		}

		return relation;
	}

	public static Latlonginfo getLatlonginfo(Modelitem modelitem) {

		Latlonginfo ll = null;

		if (modelitem != null) {

			IModelitemChoice[] imic = modelitem.getContent();

			if (imic != null) {

				for (int i = 0; i < imic.length; i++) {

					if (imic[i] instanceof Latlonginfo) {

						ll = (Latlonginfo) imic[i];
						break;
					}
				}
			}
		}

		return ll;
	}

	/**
	 * Flattens every Condition under the list, depth-first and in document order. Nested groups
	 * are expanded in place. Useparam and other entries are skipped.
	 */
	public static Condition[] getAllInnerCondition(Conditionlist conditionlist) {

		List<Condition> _clist = new ArrayList<Condition>();

		if (conditionlist == null) {

			return null;

		}

		IConditionlistChoice[] icc = conditionlist.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Conditiongroup) {

				Condition[] condition = getAllInnerCondition((Conditiongroup) icc[i]);

				if (condition != null) {

					for (int j = 0; j < condition.length; j++) {

						_clist.add(condition[j]);
					}
				}
			} else if (icc[i] instanceof Condition) {

				_clist.add((Condition) icc[i]);
			}
		}

		if (_clist.size() > 0) {

			return _clist.toArray(new Condition[0]);

		} else {

			return null;
		}
	}

	public static Condition[] getAllInnerCondition(Conditiongroup conditiongroup) {

		List<Condition> _clist = new ArrayList<Condition>();

		if (conditiongroup == null) {

			return null;

		}

		IConditiongroupChoice[] icc = conditiongroup.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Conditiongroup) {

				Condition[] condition = getAllInnerCondition((Conditiongroup) icc[i]);

				if (condition != null) {

					for (int j = 0; j < condition.length; j++) {

						_clist.add(condition[j]);
					}
				}
			} else if (icc[i] instanceof Condition) {

				_clist.add((Condition) icc[i]);
			}
		}

		if (_clist.size() > 0) {

			return _clist.toArray(new Condition[0]);

		} else {

			return null;
		}
	}

	/**
	 * Depth-first search: a nested group is searched fully before later siblings. name must be
	 * non-null, since equals is called on it.
	 */
	public static Condition getCondition(Conditionlist conditionlist, String name) {

		if (conditionlist == null) {

			return null;

		}

		Condition target = null;

		IConditionlistChoice[] icc = conditionlist.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Condition) {

				Condition condition = (Condition) icc[i];

				if (name.equals(condition.getName())) {

					target = condition;

					break;
				}
			} else if (icc[i] instanceof Conditiongroup) {

				Conditiongroup conditiongroup = (Conditiongroup) icc[i];

				Condition condition = getCondition(conditiongroup, name);

				if (condition != null) {

					target = condition;

					break;
				}
			}
		}

		return target;
	}

	private static Condition getCondition(Conditiongroup conditiongroup, String name) {

		if (conditiongroup == null) {

			return null;

		}

		Condition target = null;

		IConditiongroupChoice[] icgc = conditiongroup.getContent();

		if (icgc == null || icgc.length == 0) {

			return null;

		}

		for (int i = 0; i < icgc.length; i++) {

			if (icgc[i] instanceof Condition) {

				Condition condition = (Condition) icgc[i];

				if (name.equals(condition.getName())) {

					target = condition;

					break;
				}
			} else if (icgc[i] instanceof Conditiongroup) {

				Conditiongroup c_conditiongroup = (Conditiongroup) icgc[i];

				Condition condition = getCondition(c_conditiongroup, name);

				if (condition != null) {

					target = condition;

					break;
				}
			}
		}

		return target;
	}

	/**
	 * 暗黙ルールのみ抜き出されたConditionlistを作成する。
	 */
	public static Conditionlist remakeConditionlistImplicitOnly(Conditionlist conditionlist) {

		Conditionlist remade_clist;

		if (conditionlist == null) {

			return null;

		}

		IConditionlistChoice[] icc = conditionlist.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		remade_clist = new Conditionlist();
		// The new list keeps the original parent node, so it sits at the same place in the tree as
		// the list it replaces.
		remade_clist.rSetParentRNode(conditionlist.rGetParentRNode());

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Conditiongroup) {

				Conditiongroup cg = remakeConditiongroupImplicitOnly((Conditiongroup) icc[i]);
				if (cg != null) {
					remade_clist.addContent(cg);
				}
			} else if (icc[i] instanceof Condition) {

				if (((Condition) icc[i]).getImplicit()) {
					// Each kept condition is rebuilt from a document of the original rather than
					// shared, so the result holds separate Condition objects.
					remade_clist.addContent(new Condition(AppSchemaUtil.makeDocument(icc[i])));
				}
			}
		}

		// Returns null instead of an empty list when no implicit condition survives.
		IConditionlistChoice[] _icc = remade_clist.getContent();
		if (_icc != null && _icc.length != 0) {
			return remade_clist;
		} else {
			return null;
		}
	}

	/**
	 * 暗黙ルールのみ抜き出されたConditiongroupを作成する。
	 */
	public static Conditiongroup remakeConditiongroupImplicitOnly(Conditiongroup conditiongroup) {

		Conditiongroup remade_cgroup;

		if (conditiongroup == null) {

			return null;

		}

		IConditiongroupChoice[] icc = conditiongroup.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		// The group is rebuilt from its document to keep the group's own data, then emptied so
		// that only the filtered children added below remain.
		remade_cgroup = new Conditiongroup(AppSchemaUtil.makeDocument(conditiongroup));
		remade_cgroup.clearContent();

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Conditiongroup) {

				Conditiongroup cg = remakeConditiongroupImplicitOnly((Conditiongroup) icc[i]);
				if (cg != null) {
					remade_cgroup.addContent(cg);
				}
			} else if (icc[i] instanceof Condition) {

				if (((Condition) icc[i]).getImplicit()) {
					remade_cgroup.addContent(new Condition(AppSchemaUtil.makeDocument(icc[i])));
				}
			}
		}

		IConditiongroupChoice[] _icc = remade_cgroup.getContent();
		if (_icc != null && _icc.length != 0) {
			return remade_cgroup;
		} else {
			return null;
		}
	}

	/**
	 * Only top-level Useparam entries are collected. Useparams nested in condition groups are not
	 * returned.
	 */
	public static Useparam[] getUseparam(Conditionlist conditionlist) {

		if (conditionlist == null) {

			return null;

		}

		IConditionlistChoice[] icc = conditionlist.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		List<Useparam> _ulist = new ArrayList<Useparam>();

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Useparam) {

				_ulist.add((Useparam) icc[i]);
			}
		}

		if (_ulist.size() > 0) {

			return _ulist.toArray(new Useparam[0]);

		} else {

			return null;
		}
	}

	public static Pbeanparam[] getPbeanparam(Action action) {

		Pbeanparams pbeanparams = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Pbeanparams) {

						pbeanparams = (Pbeanparams) iac[i];
						break;
					}
				}
			}
		}

		if (pbeanparams == null) {

			return null;
		}

		return pbeanparams.getPbeanparam();
	}

	public static Pbeanparam[] getPbeanparamByPbean(ProcessBean pbean) {

		Pbeanparams pbeanparams = null;

		if (pbean != null) {
			pbeanparams = pbean.getPbeanparams();
		}

		if (pbeanparams == null) {

			return null;
		}

		return pbeanparams.getPbeanparam();
	}

	/**
	 * True when any non-empty Format on the item is a wareki pattern, as judged by DateTimeUtil.
	 * item must be non-null.
	 */
	public static boolean isWareki(Modelitem item) {

		IModelitemChoice[] imic = item.getContent();

		if (imic == null) {
			return false;
		}

		Format format = null;

		for (int i = 0; i < imic.length; i++) {
			if (imic[i] instanceof Format) {
				format = (Format) imic[i];

				if (format != null) {
					String cnt = format.getContent();
					if (cnt != null && cnt.length() > 0) {
						if (isWareki(cnt)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public static boolean isWareki(String formatstr) {

		return DateTimeUtil.isWareki(formatstr);
	}

	public static Inhibitlist[] getInhibitlist(Project project) {

		if (project == null) {

			return null;
		}

		List<Inhibitlist> list = new ArrayList<Inhibitlist>();

		IProjectChoice[] ipc = project.getContent();

		if (ipc != null) {

			for (int i = 0; i < ipc.length; i++) {

				if (ipc[i] instanceof Inhibitlist) {

					list.add((Inhibitlist) ipc[i]);
				}
			}
		}

		if (list.size() > 0) {

			return list.toArray(new Inhibitlist[0]);
		}

		return null;
	}

	public static GenerateProcessBean getGenerateProcessBean(Action action) {

		if (action == null) {

			return null;
		}

		IActionChoice[] iac = action.getContent();

		if (iac == null) {

			return null;
		}

		for (int i = 0; i < iac.length; i++) {

			if (iac[i] instanceof GenerateProcessBean) {

				return (GenerateProcessBean) iac[i];
			}
		}

		return null;
	}

	/**
	 * Collects every ProcessBean in document order, unlike the single-value getters that stop at
	 * the first match.
	 */
	public static ProcessBean[] getProcessBean(Action action) {

		List<ProcessBean> list = new ArrayList<ProcessBean>();

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof ProcessBean) {

						list.add((ProcessBean) iac[i]);
					}
				}
			}
		}

		if (list.size() > 0) {

			return list.toArray(new ProcessBean[0]);
		}

		return null;
	}

	public static Cascade[] getCascade(Action action) {

		List<Cascade> list = new ArrayList<Cascade>();

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Cascade) {

						list.add((Cascade) iac[i]);
					}
				}
			}
		}

		if (list.size() > 0) {

			return list.toArray(new Cascade[0]);
		}

		return null;
	}

	/**
	 * Unlike the other Action getters, this iterates the content array without a null check, so
	 * the action must have content.
	 */
	public static Jobschedule getJobschedule(Action action) {

		Jobschedule jobschedule = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			for (IActionChoice a : iac) {
				if (a instanceof Jobschedule) {
					jobschedule = (Jobschedule) a;
					break;
				}
			}
		}

		return jobschedule;
	}

	public static Cache getCache(Action action) {

		Cache cache = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Cache) {

						cache = (Cache) iac[i];
						break;
					}
				}
			}
		}

		return cache;
	}

	public static Multipart getMultipart(Action action) {

		Multipart mp = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Multipart) {

						mp = (Multipart) iac[i];
						break;
					}
				}
			}
		}

		return mp;
	}

	public static Uploadupdate getUploadupdate(Action action) {

		Uploadupdate uu = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Uploadupdate) {

						uu = (Uploadupdate) iac[i];
						break;
					}
				}
			}
		}

		return uu;
	}

	public static Database getDatabase(Environment env) {

		Database db = null;

		if (env == null) {

			return db;
		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof Database) {

					db = (Database) iec[i];
					break;
				}
			}
		}

		return db;
	}

	public static Redisdatabase getRedisdatabase(Environment env) {

		Redisdatabase db = null;
		if (null == env) {

			return db;

		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof Redisdatabase) {

					db = (Redisdatabase) iec[i];
					break;
				}
			}
		}
		return db;
	}

	public static Initloader getInitloader(Environment env) {

		Initloader initloader = null;

		if (env == null) {

			return initloader;
		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof Initloader) {

					initloader = (Initloader) iec[i];
					break;
				}
			}
		}

		return initloader;
	}

	public static ConnectionInterface getConnectionInterface(Environment env) {

		ConnectionInterface conintcfg = null;
		if (null == env) {

			return conintcfg;

		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof ConnectionInterface) {

					conintcfg = (ConnectionInterface) iec[i];
					break;
				}
			}
		}

		return conintcfg;
	}

	public static Anormlib getAnormlib(Environment env) {

		Anormlib anormlib = null;

		if (env == null) {

			return anormlib;
		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof Anormlib) {

					anormlib = (Anormlib) iec[i];
					break;
				}

			}

		}

		return anormlib;
	}
	
    /**
     * Returns null, not an empty array, when there are no entries.
     */
    public static Baseaction[] getBaseaction(Environment env){
		if (env==null){
			return null;
		}

		List<Baseaction> list = new ArrayList<Baseaction>();
		
		IEnvironmentChoice[] iec = env.getContent();
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof Baseaction){
					list.add((Baseaction)iec[i]);
				}
			}
		}
		if (list.size() ==0){
			return null;
		} else {
			return list.toArray(new Baseaction[0]);
		}
    }

	/**
	 * Initの定義取得
	 * @param env
	 * @return
	 */
	public static Init getInit(Environment env){

		Init init = null;
		if (env==null){
			return init;
		}
		IEnvironmentChoice[] iec = env.getContent();
		
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof Init){
					init = (Init) iec[i];
					return init;
				}
			}
		}
		
		return init;
	}

	/**
	 * Never returns null. An absent environment or content gives an empty list.
	 */
	public static List<MessageQueue> getMessageQueue(Environment env){

		ArrayList<MessageQueue> db = new ArrayList<MessageQueue>();
		if (env==null){
			return db;
		}
		IEnvironmentChoice[] iec = env.getContent();
		
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof MessageQueue){
					db.add((MessageQueue) iec[i]);
				}
			}
		}
		return db;
	}
	
	/**
	 * 環境定義Initからパラメータを取得する
	 * @param env
	 * @return
	 */
	public static Param[]getInitParams(Environment env){
		Param[] params = null;
		Init init = AppSchemaUtil.getInit(env);
		if (init!=null){
			params = init.getParam();
		}
		return params;
	}

	/**
	 * Only the first Init is searched, and the first matching key wins. A null or empty key gives
	 * null.
	 */
	public static String getInitParamValue(Environment env, String key){
		String value = null;
		Param[] params = AppSchemaUtil.getInitParams(env); 
		
		if (key ==null || 
				key.length() == 0 ||
				params == null) {
			return value;
		}
		
		for (int i=0;i<params.length; i++){
			Param p = params[i];
			if (key.equals(p.getKey())){
				value = p.getValue();
				break;
			}
		}
		return value;
	}

	/**
	 * DefaultlogonのDefinition取得
	 * @param env
	 * @return
	 */
	public static Defaultlogon getDefaultlogon(Environment env){

		Defaultlogon defaultlogon = null;
		if (env==null){
			return defaultlogon;
		}
		IEnvironmentChoice[] iec = env.getContent();
		
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof Defaultlogon){
					defaultlogon = (Defaultlogon) iec[i];
					return defaultlogon;
				}
			}
		}
		
		return defaultlogon;
	}

    /**
     * Buildtaskの定義取得
     */
	public static Buildtask[] getBuildtask(Environment env) {
		Buildtask[] buildtasks = null;
		if (env==null){
			return buildtasks;
		}
		IEnvironmentChoice[] iec = env.getContent();
		
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof Buildtasklist){
					Buildtasklist buildtasklist = (Buildtasklist) iec[i];
					buildtasks = buildtasklist.getBuildtask();
					break;
				}
			}
		}
		
		return buildtasks;
	}

	public static Cluster getCluster(Environment env){
		if(env == null){
			return null;
		}
		IEnvironmentChoice[] iec = env.getContent();
		if(iec == null){
			return null;
		}
		for(int i=0;i<iec.length;i++){
			if(iec[i] instanceof Cluster){
				return (Cluster) iec[i];
			}
		}
		return null;
	}

	public static Dblockmanager getDblockmanager(Environment env){
		if(env == null){
			return null;
		}
		IEnvironmentChoice[] iec = env.getContent();
		if(iec == null){
			return null;
		}
		for(int i=0;i<iec.length;i++){
			if(iec[i] instanceof Dblockmanager){
				return (Dblockmanager)iec[i];
			}
		}
		return null;
	}

	public static ApplicationContextConfig getApplicationContextConfig(Environment env){
		if(env == null){
			return null;
		}
		IEnvironmentChoice[] iec = env.getContent();
		if(iec == null){
			return null;
		}
		for(int i=0;i<iec.length;i++){
			if(iec[i] instanceof ApplicationContextConfig){
				return (ApplicationContextConfig)iec[i];
			}
		}
		return null;
	}

	public static String getTomcatVersion(Project project){
		if(project == null){
			return null;
		}
		Environment env = project.getEnvironment();
		if(env == null){
			return null;
		}
		return env.getTomcat();
	}

    /**
     * Every Init entry is scanned, and the break only leaves the inner loop. A "mailhost" in a
     * later Init therefore overrides an earlier one, unlike getInitParamValue, which reads only
     * the first Init.
     */
    public static String getMailhostByEnvironment(Project project){
    	if(project == null){
    		return null;
    	}
    	Environment env = project.getEnvironment();
    	if(env == null){
    		return null;
    	}
    	IEnvironmentChoice[] iecs = env.getContent();
    	if(iecs == null || iecs.length == 0){
    		return null;
    	}
    	
    	String mailhost = null;
    	for(IEnvironmentChoice iec : iecs){
    		if(iec instanceof Init){
    			Init init = (Init)iec;
    			Param[]params = init.getParam();
    			if(params == null || params.length == 0){
    				continue;
    			}
    			for(Param param : params){
    				if("mailhost".equals(param.getKey())){
    					mailhost = param.getValue();
    					break;
    				}
    			}
    		}
    	}
    	return mailhost;
    }
    
	/**
	 * An absent project, environment or cacheinfo means Classic. Matching is case-sensitive, and
	 * any other type, including a null one, yields None rather than Classic.
	 */
	public static CacheType getCacheType(Project project){
		//デフォルトはClassic
		CacheType ret = CacheType.Classic;
		if(project == null){
			return ret;
		}
		Environment env = project.getEnvironment();
		if(env == null){
			return ret;
		}
		Cacheinfo cinfo = getCacheinfo(env);
		if(cinfo == null){
			return ret;
		}
		String _type = cinfo.getType();
		if("classic".equals(_type)){
			return ret;
		}else if("slim".equals(_type)){
			return CacheType.Slim;
		}else{
			return CacheType.None;
		}
	}
	
	public static Hooklist getHooklist(Action action){
		Hooklist hooklist = null;
		if (action != null){
			IActionChoice[] iac = action.getContent();
			if (iac!=null){
				for (int i=0; i<iac.length; i++){
					if (iac[i] instanceof Hooklist){
						hooklist = (Hooklist)iac[i];
						return hooklist;
					}
				}
			}
		}
		return hooklist;
	}
	
	/**
	 * 引数のフック名と一致するフックを返す
	 * @param hooklist
	 * @param method_position_name
	 * @return
	 */
	public static Hookitem getHookitem(Hooklist hooklist, String method_position_name){
		Hookitem[] hookitems = hooklist.getHookitem();
		if (hookitems!=null){
			if (StringUtils.isBlank(method_position_name)){
				return null;
			}
			Hookitem hookitem = null;
			for (int j=0; j<hookitems.length;j++){
				if (hookitems[j].getPosition().equals(method_position_name)){
					hookitem = hookitems[j];
					break;
				}
			}
			return hookitem;
		}
		return null;
	}
	
	/**
	 * フック名の頭文字がmethod_name に一致するフックを返す
	 * method_nameがnullの場合は全て返す 
	 * @param action
	 * @param method_name
	 * @return
	 */
	public static Hookitem[] getHookitem(Action action, String method_name){
		
		List<Hooklist> hlist = new ArrayList<Hooklist>();
		if (action != null){
			IActionChoice[] iac = action.getContent();
			if (iac!=null){
				Hooklist hooklist = null;
				for (int i=0; i<iac.length; i++){
					if (iac[i] instanceof Hooklist){
						hooklist = (Hooklist)iac[i];
						hlist.add(hooklist);
					}else if (iac[i] instanceof Extension){
						Extension extension = (Extension)iac[i];
						Usermethod[] usermethods = extension.getUsermethod();
						if (usermethods != null){
							for (int j=0; j<usermethods.length; j++){
								Usermethod usermethod = usermethods[j];
								IUsermethodChoice[] iuc = usermethod.getContent();
								if (iuc!=null){
									for (int k=0; k<iuc.length; k++){
										if (iuc[k] instanceof Hooklist){
											hooklist = (Hooklist)iuc[k];
											hlist.add(hooklist);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (hlist.size()==0){
			return null;
		}
		
		List<Hookitem> hitemlist = new ArrayList<Hookitem>();
		for (int i=0; i<hlist.size(); i++ ){
			Hooklist hooklist = hlist.get(i);
			Hookitem[] hookitems = hooklist.getHookitem();
			if (hookitems!=null){
				for (int j=0; j<hookitems.length; j++){
					if (method_name == null ||
						hookitems[j].getPosition().startsWith(method_name)
							){
							hitemlist.add(hookitems[j]);
					}
				}
			}
		}
		if (hitemlist.size()>0){
			return hitemlist.toArray(new Hookitem[0]);
		}
		return null;
	}

	/**
	 * Only the first Optionfilter is considered. A later one with type "anorm" is ignored.
	 */
	public static boolean isAnormOption(Modelitem item){
		boolean anormOptionFlag = false;
		
		if (item ==null){
			return anormOptionFlag; 
		}
		
		Optionfilter ofilter = null;
		IModelitemChoice[] imic = item.getContent();
		if (imic!=null){
			for (int i=0;i<imic.length; i++){
				if (imic[i] instanceof Optionfilter){
					ofilter = (Optionfilter) imic[i];
					break;
				}
			}
		}
		
		if (ofilter!=null){
			String type = ofilter.getType();
			if ("anorm".equals(type)){
				anormOptionFlag = true;
			}
		} 
		
		return anormOptionFlag;
	}
	
	/**
	 * Controlを使用しているかを確認する
	 * @param item
	 * @return
	 */
	public static boolean isControl(Modelitem item) {
		
		boolean isControlFlag = false;
		
		if (item ==null){
			return isControlFlag; 
		}
		IModelitemChoice[] imic = item.getContent();

		if (imic!=null){
			for (int i=0; i<imic.length; i++){
				if (imic[i] instanceof Control){
					isControlFlag = true;
					break;
				}
			}
		}
		return isControlFlag;
	}
	
	/**
	 * item must be non-null here, unlike isControl. The returned list is never null.
	 */
	public static List<Control> getControlList(Modelitem item){
		ArrayList<Control> controls = new ArrayList<Control>();
		IModelitemChoice[] imic = item.getContent();
		if(imic != null){
			for(int i=0;i<imic.length;i++){
				if(imic[i] instanceof Control){
					controls.add((Control)imic[i]);
				}
			}
		}
		return controls;
	}
	
	//
	//Controlタグ取得メソッド群
	//
	private static Control getControl(Modelitem item, String type){
		return getControl(item, type, null);
	}
	
	/**
	 * type属性を見てControlを取得する
	 * @param item
	 * @param type
	 * @return
	 */
	private static Control getControl(Modelitem item, String type, Model model){
		if (item ==null){
			return null; 
		}
		Control control = null;

		IModelitemChoice [] imic = item.getContent();
		if (imic!=null){
			for (IModelitemChoice mc : imic){
				if (mc instanceof Control){
					if (type.equals(((Control)mc).getType())){
						
						control = (Control)mc;
						break;
					}
				}
			}
		}
		
		//modelがnullでない場合は親に同様の制御があるかもチェックする
		if (control == null && 
				model != null){
			String _name = item.getName();
			if (hasChildPart(_name)){
				String _pname = getParentPart(_name);
				Modelitem _pitem = getModelitem(_pname, model);
				if(_pitem != null){
					control = getControl(_pitem, type);
				}
			}
		}
		
		return control;
	}
	
	public static Control getControlTypeIsHidden(Modelitem item){
		return getControl(item, "hidden", null);
	}

	public static Control getControlTypeIsHidden(Modelitem item, Model model){
		return getControl(item, "hidden", model);
	}

	public static Control getControlTypeIsReadonly(Modelitem item){
		return getControl(item, "readonly", null);
	}
	
	public static Control getControlTypeIsReadonly(Modelitem item, Model model){
		return getControl(item, "readonly", model);
	}
	
	/**
	 * item and model must be non-null. The parent is found directly here, and getControl may then
	 * look one level above it.
	 */
	public static Control getContainerControlTypeIsReadonly(Modelitem item, Model model){
		
		String name = item.getName();
		if (!hasChildPart(name)){
			return null;
		}
		
		Modelitem target = null;
		String pname = getParentPart(name);
		
		IModelChoice [] imc = model.getContent();
		for (IModelChoice imci : imc){
			if (imci instanceof Modelitem){
				Modelitem _mitem = (Modelitem)imci;
				if (_mitem.getName().equals(pname)){
					target = _mitem;
					break;
				}
			}
		}
		
		if (target == null){
			return null;
		}
		
		return getControl(target, "readonly", model);
	}

	//
	//Csvcontrolタグ取得メソッド群
	//
	private static Csvcontrol getCsvcontrol(Modelitem item, String type, Model model){
		if (item ==null){
			return null; 
		}
		Csvcontrol control = null;

		IModelitemChoice [] imic = item.getContent();
		if (imic!=null){
			for (IModelitemChoice mc : imic){
				if (mc instanceof Csvcontrol){
					if (type.equals(((Csvcontrol)mc).getType())){
						control = (Csvcontrol)mc;
						break;
					}
				}
			}
		}
		
		//modelがnullでない場合は親に同様の制御があるかもチェックする
		if (control == null && 
				model != null){
			String _name = item.getName();
			if (hasChildPart(_name)){
				String _pname = getParentPart(_name);
				Modelitem _pitem = getModelitem(_pname, model);
				if(_pitem != null){
					control = getCsvcontrol(_pitem, type, model);
				}
			}
		}
		
		return control;
	}
	public static Csvcontrol getCsvcontrolTypeIsDownload(Modelitem item, Model model){
		return getCsvcontrol(item, "download", model);
	}

	//
	//カラム名取得メソッド群
	//
	//基本的にSqlconditionから取得する場合と
	//Modelitemから取得する場合の2種類のパターン
	

	public static String getProperColumnName(Project project, Conditionlist conditionlist, String name, int index) {
		return ExpressionGenerator_JDBC.getProperColumnName(project, conditionlist, name, index);
	}
	
	/**
	 * project is not used, and the name is always resolved through the JDBC generator, whatever
	 * the model's storage.
	 */
	public static String getProperColumnName(Project project, Model smodel, String name){
		 return ExpressionGenerator_JDBC.getProperColumnName(name, smodel, 0); 
	}
	
	public static String getProperColumnName(Project project, Model smodel, Modelitem mitem){
		return getProperColumnName(project, smodel, mitem, 0); 
	}
	
	public static String getProperColumnName(Project project, Model smodel, Modelitem mitem, int index){
		return ExpressionGenerator_JDBC.getProperColumnName(project, mitem, smodel, index); 
	}
	
	public static String getProperColumnName(String name, Model smodel, Project project){
		return getProperColumnName(name, smodel, 0, project);
	}
	
	/**
	 * Storage type 5 goes to the Hibernate generator and 0 to the JDBC one. Any other value logs
	 * an error and returns null. smodel must be non-null.
	 */
	public static String getProperColumnName(String name, Model smodel, int index, Project project){
		
		String columnName = null;
		
		int storagetype =AppSchemaUtil.getStorageType(smodel.getStorage());
		
		if(storagetype == 5){
			//Hibernate用
			columnName = ExpressionGenerator_Hibernate.getProperColumnName(name, smodel, index, project);
		} else if(storagetype == 0){
			//JDBC用
			columnName = ExpressionGenerator_JDBC.getProperColumnName(name, smodel, index);
		}else{
			//ERROR ログを出力して処理を終わる
			logger.error("can't get ColumnName");
		}
		
		return columnName;
	}
	
	//
	//Hibernate Mapping用フィールドネーム取得メソッド群
	//
	/**
	 * Hibernate の mapping用にフィールド名を取得
	 * refnameがある場合は refname_{fieldname}
	 * @param model
	 * @param pkey
	 * @return
	 */
	public static String getHibernatePropertyName(Model model, PrimaryKey pkey){
		String name  = pkey.getName();
		String refname  = pkey.getRefname();
		
		if (hasChildPart(name)){
			name = getChildPart(name);
		}
	
		if (StringUtils.isNotBlank(refname)){
			name = refname+"_"+name;
		}
		return SourceGenerator.convertInstanceNameInRelaxerObject(name);
	}
	
	
	public static String getHibernatePropertyName(Model model, ForeignKey fkey){
		return getHibernatePropertyName(fkey.getName());
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem){
		return getHibernatePropertyName(null, model, mitem, null, 0, null);
	}
	
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, Project project){
		return getHibernatePropertyName(null, model, mitem, null, 0, project);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, int index){
		return getHibernatePropertyName(null, model, mitem,null, index, null);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, int index, Project project){
		return getHibernatePropertyName(null, model, mitem, null, index,project);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, String footer){
		return getHibernatePropertyName(null, model, mitem,footer, 0, null);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, String footer, Project project){
		return getHibernatePropertyName(null, model, mitem,footer, 0,project);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, String footer, int index, Project project){
		return getHibernatePropertyName(null, model, mitem, footer, index, project); 
	}
	
	/**
	 * Every overload funnels here. A null mitem logs a warning and returns an empty string, not
	 * null, so callers emitting source get no name rather than an exception.
	 */
	public static String getHibernatePropertyName(String name ,Model model, Modelitem mitem, String footer, int index, Project project){
		if (mitem == null){
			// The model id feeds the warning text, so model must be non-null on this path.
			Object [] o = {model.getId()};
			logger.warn(rman.getValue("appschemautil.illegal.hibernate.resolvname", o));
			return "";
		}
		String varname =null;
		Relation relation = getRelationTypeExceptRef(mitem);
		
		// Only a relation with a composite key (more than one primary key) changes the name. A
		// single key, or an index at or past the key count, leaves the item's own name in place.
		if (relation != null){
			// The resolved reference node is preferred. The project lookup by idref is used only
			// when that node is absent and a project was given.
			Model rmodel = (Model) relation.getIdrefAsIRNode();
			if(rmodel == null && project != null){
				rmodel = getModel(project, relation.getIdref());
			}
			
			PrimaryKey[] pkeys = null;
			if (project != null){
				pkeys = getPrimaryKeyConsideringCompositeKey(rmodel, project);
			}else{
				pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
			}
			
			if (pkeys != null && 
					index < pkeys.length){
				if(pkeys.length > 1){
					if(name!= null){
						String name2 = null;
						// The part after the first underscore is compared with key names. For
						// example, "order_id" gives "id", and a name starting with an underscore
						// or with none is used whole.
						int ptr = name.indexOf("_");
						if(ptr > 0){
							name2 = name.substring(ptr+1);
						}else{
							name2 = name;
						}
						// 置換先名称一致処理
						for(PrimaryKey pkey : pkeys){
							// A key whose name matches and has a non-blank refname wins over the
							// index. For example, item "dept" with key "id" gives "dept_id".
							if (pkey.getName().equals(name2) &&
									StringUtils.isNotBlank(pkey.getRefname())){
								varname = mitem.getName()+"_" + pkey.getName();
								break;
							}
						}
					}
					// Without a refname match, the key at position index names the property, as
					// item name + "_" + key name.
					if(varname == null){
						varname = mitem.getName()+
							"_" + pkeys[index].getName();
					}
				}
			}
		}
		
		varname = varname ==null?mitem.getName():varname;
		
		// The footer is appended before the child-part step below, so it stays at the end of the
		// result.
		if (footer != null){
			varname = varname+footer;
		}
		return getHibernatePropertyName(varname);
	}
	
	public static String getHibernatePropertyName(String name){
		if (hasChildPart(name)){
			name = getChildPart(name);
		}
		return SourceGenerator.convertInstanceNameInRelaxerObject(
				name);
	}
	
	//
	//入力タイプ取得メソッド群
	//
	
	/**
	 * モデルアイテムのタイプを取得する
	 * @param project
	 * @param mitem
	 * @return
	 */
	public static String getModelitemType(Project project, String mname, Modelitem mitem){
		// The defaults are roleattr "rolecontent", master-reference sensitivity off, and index 0.
		return getModelitemType(project, mname,  mitem, "rolecontent", false);
	}
	
	public static String getModelitemType(Project project, String mname, Modelitem mitem, String roleattr){
		return getModelitemType(project, mname,  mitem, roleattr, false);
	}
	
	public static String getModelitemType(
			String mname,
			Modelitem mitem,
			String roleattr,
			boolean isMasterrefSensitive){
		return getModelitemType(null, mname,  mitem, roleattr, isMasterrefSensitive);
	}
	
	public static String getModelitemType(
			Project project, 
			String mname, 
			Modelitem mitem, 
			String roleattr,
			boolean isMasterrefSensitive){
		return 	getModelitemType(project, mname, mitem,roleattr,isMasterrefSensitive, 0);
	}
	
	public static String getModelitemType(Project project, String mname, Modelitem mitem, String roleattr, boolean isMasterrefSensitive, int recursiveCounter)
	{
		if (mitem == null)
		{
			return "";
		}
		// A "preferenceItem" without existence check is always "int[]", whatever its declared
		// type.
		if (!mitem.getExistCheck())
		{
			if (mitem.getName().equals("preferenceItem"))
			{
				return "int[]";
			}
		}
		// guard against endless recursion through chained store references
		if (recursiveCounter > MAX_MODELITEMTYPE_CALL_THRESHOLD)
		{
			if (getRelation(mitem) != null)
			{
				Object[] o = {mname, mitem.getName()};
				logger.error(rman.getValue("error.detect.recursive", o));
			}
			return "";
		}
		
		String name = mitem.getName();
		String type = mitem.getType();
		
		if (JavaSourceGenerator.isBasicType(type) || JavaSourceGenerator.isDateOrTimeType(type))
		{
		}
		else if (JavaSourceGenerator.isStringType(type))
		{
			type = "string";
		}
		else if ("masterref".equals(type))
		{
			// In rolecontent mode a masterref is shown as text, so its type is "string" and no
			// relation is needed.
			if (isMasterrefSensitive && "rolecontent".equals(roleattr))
			{
				type = "string";
			}
			else
			{
				Relation relation = getRelationTypeExceptRef(mitem);
				if (relation == null)
				{
					Object[] o = {mname, name};
					logger.error(rman.getValue("value.null.relation", o));
					return "";
				}
				type = getModelitemType_masterref(mname, mitem, relation);
			}
		}
		else if ("storeref".equals(type))
		{
			Relation relation = getRelationTypeExceptRef(mitem);
			if (relation == null)
			{
				Relation _rrelation = getRelationTypeIsRef(mitem);
				if (_rrelation != null)
				{
					Modelitem rel_mitem = getRelatedModelitemInCaseofTypeRef(project, mname, mitem);
					// Ref-type relations resolve to the related item and recurse with the depth
					// unchanged; only the storeref path below raises it.
					return getModelitemType(project, mname, rel_mitem, roleattr, isMasterrefSensitive, recursiveCounter);
				}
				Object[] o = {mname, name};
				logger.error(rman.getValue("value.null.relation", o));
				return "";
			}
			Model rmodel = null;
			IRNode node = relation.getIdrefAsIRNode();
			if (node != null)
			{
				rmodel = (Model)node;
			}
			else
			{
				node = getModel(project, relation.getIdref());
				if (node == null)
				{
					Object[] o = {mname, name, relation.getIdref()};
					logger.error(rman.getValue("value.null.storeref.relation", o));
					return "";
				}
				// A relation with no resolved node is looked up by id in the project and then
				// mapped to its store model.
				rmodel = getStoreModel((Model)node);
			}
			// When no related items are found the type stays "storeref" and is returned as is.
			Modelitem[] rmitems = getRelationModelitem(mname, name, roleattr, rmodel, relation, project);
			if (rmitems != null)
			{
				// The depth rises once per storeref hop, so sibling key items in the loop below
				// share the same depth.
				recursiveCounter++;
				if (rmitems.length == 1)
				{
					// A storeref pointing back at the very same item of the same model is logged
					// as recursive and yields "" rather than looping.
					if (mname != null && mname.equals(rmodel.getId()))
					{
						if (mitem.equals(rmitems[0]))
						{
							Object[] o = {mname, mitem.getName()};
							logger.error(rman.getValue("error.detect.recursive", o));
							return "";
						}
					}
					type = getModelitemType(project, rmodel.getId(), rmitems[0], roleattr, isMasterrefSensitive, recursiveCounter);
				}
				else
				{
					StringBuilder sb = new StringBuilder();
					boolean isFirstFlag = true;
					for (Modelitem rmitem : rmitems)
					{
						String _type = getModelitemType(project, rmodel.getId(), rmitem, roleattr, isMasterrefSensitive, recursiveCounter);
						// Each child type may already be a composite joined by the key separator,
						// so it is split and rejoined to give one flat list; children "int" and
						// "string" give "int", the separator, then "string".
						String[] tokens = _type.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
						for (String token : tokens)
						{
							if (isFirstFlag)
							{
								isFirstFlag = false;
							}
							else
							{
								sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
							}
							sb.append(token);
						}
					}
					type = sb.toString();
				}
			}
		}
		
		return type;
	}

	
	/**
	 * Combo and radio relations give "int", check gives "int[]", and any other relation type keeps
	 * the declared item type.
	 */
	private static String getModelitemType_masterref(String mname, Modelitem mitem, Relation relation)
	{
		String type = mitem.getType();
		if (relation != null && ("combo".equals(relation.getType())||"radio".equals(relation.getType())))
		{
			type = "int";
		}
		else if (relation != null && "check".equals(relation.getType()))
		{
			type = "int[]";
		}
		return type;
	}
	
	
	/**
	 * Returns null after logging on any lookup failure; otherwise returns the items in the order
	 * their names appear in the role target.
	 */
	private static Modelitem[] getRelationModelitem(String mname, String name, String roleattr, Model rmodel, Relation relation, Project project)
	{
		String roletarget = null;
		if ("rolecontent".equals(roleattr))
		{
			if (relation.getRolecontent() == null)
			{
				Object[] o = {mname, name};
				logger.error(rman.getValue("value.null.rolecontent", o));
				return null;
			}
			String rolecontent = relation.getRolecontent();
			
			// Picks the first part that is not a quoted literal; "'No.'+code" gives "code". If
			// every part is quoted, the whole rolecontent is kept.
			String[] rolecontents = getRolecontents(rolecontent);
			for (int i=0; i<rolecontents.length; i++)
			{
				String s = rolecontents[i];
				if (s.length() > 0 && s.charAt(0) != '\'' && s.charAt(0) != '"')
				{
					rolecontent = s;
					break;
				}
			}
			
			roletarget = rolecontent;
		}
		else if ("roleid".equals(roleattr))
		{
			// Composite-key handling is off here, so plain primary key names of the store model
			// are used.
			roletarget = getRoleid(relation, project, false, false);
			if (StringUtils.isBlank(roletarget))
			{
				Object[] o = {mname, name};
				logger.error(rman.getValue("value.null.roleid", o));
				return null;
			}
		}
		List<Modelitem> mlist = new ArrayList<>();
		String[] tokens = roletarget.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
		for (String token :tokens)
		{
			Modelitem rmitem = getModelitem(token, rmodel);
			if (rmitem == null)
			{
				Object[] o = {mname, name, rmodel.getId(), token};
				// The message key is built from roleattr, so each role attribute needs its own
				// entry in the resources.
				logger.error(rman.getValue("value.null.relation."+roleattr, o));
				return null;
			}
			mlist.add(rmitem);
		}
		return mlist.toArray(new Modelitem[0]);
	}
	
	
	public static String getRoleid(Relation relation, Project project)
	{
		return getRoleid(relation, project, true, false);
	}

	public static String getRoleid(Relation relation, Project project, boolean isSensitiveCompositeKey)
	{
		return getRoleid(relation, project, isSensitiveCompositeKey, false);
	}
	
	/**
	 * Resolution order: an explicit roleid naming an existing item of a store model wins, then a
	 * roleid equal to rolecontent, then names derived from the store model's primary keys. A
	 * non-store model with no such match gives null.
	 */
	public static String getRoleid(Relation relation, Project project, boolean isSensitiveCompositeKey, boolean debug)
	{
		if (relation == null)
		{
			return null;
		}
		Model model = null;
		// Without a project the model comes from the relation's resolved node instead.
		if (project != null)
		{
			model = getModel(project, relation.getIdref());
		}
		else
		{
			model = getStoreModel((Model)relation.getIdrefAsIRNode());
		}
		String roleid = relation.getRoleid();
		if (StringUtils.isNotBlank(roleid) && model != null &&
			"store".equals(model.getType()))
		{
			Modelitem dummy = getModelitem(roleid, model);
			if (dummy != null)
			{
				return roleid;
			}
		}
		String ret = null;
		
		String rolecontent = relation.getRolecontent();
		
		if (StringUtils.isNotBlank(roleid) && StringUtils.isNotBlank(rolecontent) &&
			roleid.equals(rolecontent))
		{
			ret = roleid;
		}
		else if (model != null && "store".equals(model.getType()))
		{
			if (isSensitiveCompositeKey)
			{
				ret = getRoleidConsideringCompositeKey(model, project, debug);
				if (debug)
				{
					System.out.println("using getPrimaryKeyName, ret=" + ret + ",model=" + model.getId());
				}
			}
			else
			{
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
				if (pkeys == null || pkeys.length == 0)
				{
					// A store model with no declared primary key falls back to "id".
					ret = "id";
					if (debug)
					{
						System.out.println("pkeys is null or zero, ret=" + ret);
					}
				}
				else if (pkeys.length == 1)
				{
					ret = pkeys[0].getName();
					if (debug)
					{
						System.out.println("pkeys is 1, ret=" + ret);
					}
				}
				else
				{
					// Composite keys are joined in declaration order, so keys "a" and "b" give
					// "a", the separator, then "b".
					StringBuilder sb = new StringBuilder();
					for (int i=0; i<pkeys.length; i++)
					{
						sb.append(pkeys[i].getName());
						if (i < pkeys.length-1)
						{
							sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						}
					}
					ret = sb.toString();
					if (debug)
					{
						System.out.println("pkyes is " + pkeys.length + ", ret=" + ret);
					}
				}
			}
		}
		return ret;
	}
	
	
	public static String getRoleidConsideringCompositeKey(Relation relation, Project project)
	{
		Model model = (Model)relation.getIdrefAsIRNode();
		return getRoleidConsideringCompositeKey(model, project, false);
	}

	public static String getRoleidConsideringCompositeKey(Model model, Project project)
	{
		return getRoleidConsideringCompositeKey(model, project, false);
	}

	
	/**
	 * Results are cached per model id only while useCacheProcess is set. Null model or project
	 * throws IllegalArgumentException.
	 */
	public static String getRoleidConsideringCompositeKey(Model model, Project project, boolean debug)
	{
		if (project == null || model == null)
		{
			throw new IllegalArgumentException();
		}
		
		String mid = model.getId();
		
		String ret = null;
		if (AppSchemaUtil.useCacheProcess)
		{
			ret = _roleidCompositeKeyMap.get(mid);
			if (ret != null)
			{
				return ret;
			}
		}
		
		List<String> plist = new ArrayList<>();
		Map<String , Map<String , String >> compositeKeyMap = getAllCompositeKeyName(project, model, debug);
		if (debug)
		{
			System.out.println(compositeKeyMap);
		}
		for (Map.Entry<String , Map<String , String >> entry : compositeKeyMap.entrySet())
		{
			String modelId = entry.getKey();
			if (debug)
			{
				System.out.println(":: modelId=" + modelId);
			}
			Map<String, String> _map = entry.getValue();
			String basename = "";
			// For another model, basename is the name of this model's first item whose relation
			// points to it.
			if (!modelId.equals(model.getId()))
			{
				for (IModelChoice imc : model.getContent())
				{
					if (imc instanceof Modelitem)
					{
						Modelitem __mitem = (Modelitem)imc;
						Relation __relation = AppSchemaUtil.getRelationTypeExceptRef(__mitem);
						if (__relation != null)
						{
							if (__relation.getIdref().equals(modelId))
							{
								basename = __mitem.getName();
								break;
							}
						}
					}
					
				}
			}
			
			Iterator<String> it2 = _map.keySet().iterator();
			int j = 0;
			
			while (it2.hasNext())
			{
				String mitem_name = it2.next();
				String _name = null;
				
				if (debug)
				{
					System.out.println("modelId=" + modelId + ",model.id=" + model.getId() + ",compositeKeyMap=" + compositeKeyMap);
				}
				
				// The model's own keys are named this way only when it is the sole entry;
				// otherwise each key name is added as is, and only if its model resolves to a
				// store model.
				if (modelId.equals(model.getId()) && compositeKeyMap.size() == 1)
				{
					if (j == 0 && _map.size() == 1)
					{
						if (StringUtils.isNotBlank(basename))
						{
							_name = basename;
						}
						else
						{
							_name = mitem_name;
						}
					}
					else
					{
						if (StringUtils.isNotBlank(basename))
						{
							_name = basename + "_" + mitem_name;
						}
						else
						{
							_name = mitem_name;
						}
					}
					
					if (debug)
					{
						System.out.println("mitem_name=" + mitem_name + ",basename=" + basename + ",_name=" + _name);
					}
					plist.add(_name);
				}
				else
				{
					Model target = getStoreModel(AppSchemaUtil.getModel(project, modelId));
					if (target != null)
					{
						plist.add(mitem_name);
					}
				}
				
				j++;
			}
		}
		
		if (debug)
		{
			System.out.println("** final, plist=" + plist);
		}
		
		ret = AppSchemaUtil.compositePrimaryKey(plist.toArray(new String[0]));
		
		if (AppSchemaUtil.useCacheProcess)
		{
			_roleidCompositeKeyMap.put(mid, ret);
		}
		
		return ret;
	}
	
	
	// splits the role content at '+', keeping quoted literals together
	public static String[] getRolecontents(String rolecontent)
	{
		if (rolecontent == null || rolecontent.length() == 0)
		{
			return null;
		}
		StringBuilder buf = new StringBuilder();
		ArrayList<String> _list = new ArrayList<>();
		char c;
		int len = rolecontent.length();
		for (int cnt=0; cnt<len; cnt++)
		{
			c = rolecontent.charAt(cnt);
			if (c == '+')
			{
				// Every part except the last is trimmed.
				_list.add(buf.toString().trim());
				buf = new StringBuilder();
			}
			else if (c == '"')
			{
				buf.append(c);
				cnt++;
				for (;cnt<len;cnt++)
				{
					c = rolecontent.charAt(cnt);
					if (c == '"')
					{
						break;
					}
					buf.append(c);
				}
				buf.append(c);
			}
			else if (c == '\'')
			{
				buf.append(c);
				cnt++;
				for (;cnt<len;cnt++)
				{
					c = rolecontent.charAt(cnt);
					if (c == '\'')
					{
						break;
					}
					buf.append(c);
				}
				buf.append(c);
			}
			else
			{
				buf.append(c);
			}
		}
		_list.add(buf.toString());
		return _list.toArray(new String[0]);
	}
	
	
	/**
	 * Only the first user management extension is consulted; with none, or with no action, the
	 * result is false.
	 */
	public static boolean getHelperIsAdmin(Action action)
	{
		UserManagementExtension ume = null;
		
		if (action != null)
		{
			IActionChoice[] iac = action.getContent();
			if (iac != null)
			{
				for (int i=0; i<iac.length; i++)
				{
					if (iac[i] instanceof UserManagementExtension)
					{
						ume = (UserManagementExtension)iac[i];
						break;
					}
				}
			}
		}
		
		if (ume == null)
		{
			return false;
		}
		return ume.getHelperIsadmin();
	}
	
	
	/**
	 * Matching ignores case; null counts the same as "jdbc", and any unrecognised name gives -1,
	 * shown as "unknown".
	 */
	protected static int getStorageType(String storage)
	{
		if (storage == null)
		{
			return 0;
		}
		storage = storage.toLowerCase();
		if (storage.equals("jdbc"))
		{
			return 0;
		}
		else if (storage.equals("hibernate"))
		{
			return 5;
		}
		else if (storage.equals("static"))
		{
			return 3;
		}
		return -1;
	}
	
	protected static String getStorageString(String storage)
	{
		int type = getStorageType(storage);
		return getStorageString(type);
	}
	protected static String getStorageString(int type)
	{
		if (type == 0)
		{
			return "jdbc";
		}
		else if (type == 5)
		{
			return "hibernate";
		}
		else if (type == 3)
		{
			return "static";
		}
		return "unknown";
	}
	
	
	/**
	 * True for every storage except hibernate and static, including null and unrecognised names.
	 */
	protected static boolean isUseRelaxerJdbcOption(Model model)
	{
		String storage = model.getStorage();
		int storagetype = getStorageType(storage);
		
		if (storagetype == 5
			|| storagetype == 3)
		{
		}
		else
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Never returns null; a link without content gives an empty array.
	 */
	public static Linkparam[] getLinkparam(Link link)
	{
		List<Linkparam> list = new ArrayList<>();
		ILinkChoice[] ilc = link.getContent();
		if (ilc != null && ilc.length > 0)
		{
			for (int i=0; i<ilc.length; i++)
			{
				if (ilc[i] instanceof Linkparam)
				{
					list.add((Linkparam)ilc[i]);
				}
			}
		}
		return list.toArray(new Linkparam[0]);
	}
	
	/**
	 * Only the first image button in the link content is returned.
	 */
	public static Imagebutton getImagebutton(Link link)
	{
		Imagebutton imagebutton = null;
		ILinkChoice[] ilc = link.getContent();
		if (ilc != null && ilc.length > 0)
		{
			for (int i=0; i<ilc.length; i++)
			{
				if (ilc[i] instanceof Imagebutton)
				{
					imagebutton = (Imagebutton)ilc[i];
					break;
				}
			}
		}
		return imagebutton;
	}
	
	
	/**
	 * Defaults to 3 when there is no button or its type is neither "simple" nor "rich".
	 */
	public static int getButtonType(Imagebutton imagebutton)
	{
		int buttonType = 3;
		if (imagebutton != null)
		{
			String ibtype = imagebutton.getType();
			if ("simple".equals(ibtype))
			{
				buttonType = 1;
			}
			else if ("rich".equals(ibtype))
			{
				buttonType = 2;
			}
		}
		return buttonType;
	}
	
	
	/**
	 * An explicit parameter map key takes precedence over the given name.
	 */
	public static String getParameterMapKey(Condition condition, String name)
	{
		if (condition.getParameterMapKey() != null)
		{
			return condition.getParameterMapKey();
		}
		else
		{
			return name;
		}
	}
	
	
	
	/**
	 * Groups ref items by the model id they point to. The TreeMap keeps ids sorted, and each set
	 * keeps content order while dropping duplicates. A cached map is returned as the same
	 * instance, so callers share it.
	 */
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithForeignKeyMap(Model model)

	{
		if (model == null)
		{
			return new TreeMap<>();
		}
		
		String mid = model.getId();
		Map<String , Set<Modelitem> > copyMap = null;
		if (useCacheProcess)
		{
			copyMap = _refTargetItemWithForeignKeyMapMap.get(mid);
			if (copyMap != null)
			{
				return copyMap;
			}
		}
		copyMap = new TreeMap<>();
		
		IModelChoice[]	imc = model.getContent();
		if (imc == null || imc.length == 0)
		{
			// An empty model returns early and is not cached.
			return copyMap;
		}
		
		List<ForeignKey> fklist = new ArrayList<>();
		for (int i=0; i<imc.length; i++)
		{
			if (imc[i] instanceof ForeignKey)
			{
				ForeignKey fkey = (ForeignKey)imc[i];
				fklist.add(fkey);
			}
		}
		
		for (int i=0; i<imc.length; i++)
		{
			if (imc[i] instanceof Modelitem)
			{
				Modelitem mitem = (Modelitem)imc[i];
				Relation rel = getRelationTypeIsRef(mitem);
				if (rel != null)
				{
					String relateditem = rel.getRelateditem();
					// Relations with a related item are skipped here.
					if (relateditem != null && relateditem.length() > 0)
					{
						
					}
					else
					{
						String idref = rel.getIdref();
						boolean bingo = false;
						ForeignKey _fk = null;
						// The first foreign key whose idref matches is used; with none, the item
						// is logged and left out.
						for (int j=0; j<fklist.size(); j++)
						{
							_fk = fklist.get(j);
							if (_fk.getIdref().equals(idref))
							{
								bingo = true;
								break;
							}
						}
						if (!bingo)
						{
							Object[] o = {model.getId(), mitem.getName(), idref};
							logger.error(rman.getValue("helper.comment.mismatch.foreignkey", o));
						}
						else
						{
							IRNode _node = rel.getIdrefAsIRNode();
							if (_node != null)
							{
								
								if (_node instanceof Model)
								{
									Model rmodel = (Model)_node;
									
									
									// The target name comes from the foreign key's refname, or its
									// name, and never from the relation name here.
									String targetname = getForeignKeyTargetItemName(rel.getName(), _fk);
									Modelitem ritem = getModelitem(targetname, rmodel);
									if (ritem == null)
									{
										
										Object[] o = {model.getId(), mitem.getName(), idref, rel.getName()};
										logger.error(rman.getValue("helper.comment.mismatch.relation.name", o));
									}
									else
									{
										Set<Modelitem> set = copyMap.get(rel.getIdref());
										if (set == null)
										{
											set = new LinkedHashSet<Modelitem>();
											copyMap.put(rel.getIdref(), set);
										}
										set.add(mitem);
									}
								}
							}
						}
					}
				}
			}
		}
		
		if (useCacheProcess)
		{
			_refTargetItemWithForeignKeyMapMap.put(mid, copyMap);
		}
		return copyMap;
	}
	
	
	public static String getForeignKeyTargetItemName(ForeignKey fkey)
	{
		return getForeignKeyTargetItemName(fkey.getName(), fkey);
	}
	/**
	 * relname is used only when no foreign key is given.
	 */
	public static String getForeignKeyTargetItemName(String relname, ForeignKey fkey)
	{
		String targetname = relname;
		if (fkey != null)
		{
			String _s = fkey.getRefname();
			if (StringUtils.isNotBlank(_s))
			{
				targetname = _s;
			}
			else
			{
				targetname = fkey.getName();
			}
		}
		return targetname;
	}
	
	
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithRelatedItemMap(Model model, Project project)
	{
		return createRefTargetItemWithRelatedItemMap(model, project, null, null, false);
	}
	
	
	
	
	
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithRelatedItemMapWithStoreRefmodel(Model model, Project project)
	{
		return createRefTargetItemWithRelatedItemMap(model, project, null, "refmodel", false);
	}
	
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithRelatedItemMapCopyAction(Model model, Project project)
	{
		// The copy and show variants differ only in the final flag.
		return createRefTargetItemWithRelatedItemMap(model, project, "thismodel", null, true);
	}
	public static Map<String , Set<Modelitem> >
		createRefTargetItemWithRelatedItemMapShowAction(Model model, Project project)
	{
		return createRefTargetItemWithRelatedItemMap(model, project, "thismodel", null, false);
	}

    /**
     * Maps "refmodelid__relateditem" keys to the items that copy from that related item. Null or
     * empty content gives an empty map.
     */
    private static Map<String, Set<Modelitem>> createRefTargetItemWithRelatedItemMap(
			Model model, Project project, String without_refstoretype,
			String with_refstoretype, 
			boolean isWithoutIcopyFalseModelitem) {

		Map<String, Set<Modelitem>> copyMap = new LinkedHashMap<String, Set<Modelitem>>();

		if (model == null) {
			return copyMap;
		}

		IModelChoice[] imc = model.getContent();

		if (imc == null || imc.length == 0) {
			return copyMap;
		}

		Modelitem mitem = null;

		Relation relation = null;

		for (int i = 0; i < imc.length; i++) {

			if (!(imc[i] instanceof Modelitem)) {
				continue;
			}

			mitem = (Modelitem) imc[i];

            // Auto-select items are keyed by their own relation id and their own name, bypassing
            // all storetype filters. This happens only when with_refstoretype is blank.
            if (isAutoSelectFirstData(mitem) && StringUtils.isBlank(with_refstoretype)) {
                relation = getRelationTypeExceptRef(mitem);
                String key = getRefTargetItemWithRelatedItemMapKey(relation
						.getIdref(), mitem.getName());
                Set<Modelitem> set = copyMap.get(key);

				if (set == null) {
					set = new LinkedHashSet<Modelitem>();
					copyMap.put(key, set);
				}

				set.add(mitem);
			} else {
			    Relation rel = getRelationTypeIsRef(mitem);

                if (rel == null) {
                    continue;
                }

                boolean isIcopy = true;

                // When isIcopy ends up false, both storetype filters below are skipped and the
                // item is always kept. The "refmodel" storetype keeps even items with icopy
                // "false".
                if (isWithoutIcopyFalseModelitem && !"refmodel".equals(with_refstoretype)) {
                    isIcopy = mitem == null || ! mitem.getIcopy().toLowerCase().equals("false");
                }
    
			    String rel_idref = rel.getIdref();
    
			    // Drops non-transient items whose ref relation has the excluded storetype.
			    if ((isIcopy && without_refstoretype != null)
			            && (!mitem.getTransient() && without_refstoretype.equals(rel
			                    .getRefstoretype()))) {
			        continue;
			    }
    
			    // Keeps only non-transient items whose ref relation has the requested storetype.
			    if (isIcopy && with_refstoretype != null
			            && (mitem.getTransient() || !with_refstoretype
			                    .equals(rel.getRefstoretype()))) {
			        continue;
			    }
    
			    String relateditem = rel.getRelateditem();
			    if (relateditem == null || relateditem.length() == 0) {
			        continue;
			    }
    
			    Modelitem relitem = AppSchemaUtil.getModelitem(relateditem,
			            model);
			    if (relitem == null) {
			        Object[] o = { model.getId(), mitem.getName(), relateditem };
			        logger.error(rman.getValue(
			                "helper.comment.mismatch.relation.relateditem", o));
			        continue;
			    }
    
			    // If the related item itself has a non-ref relation, its target model id is used
			    // in the key instead of this relation's.
			    Relation relitem_rel = AppSchemaUtil
			            .getRelationTypeExceptRef(relitem);
			    if (relitem_rel != null) {
			        String relitemref_idref = relitem_rel.getIdref();
			        if (!rel_idref.equals(relitemref_idref)) {
			            rel_idref = relitemref_idref;
			        }
			    }
    
			    IRNode _node = rel.getIdrefAsIRNode();
			    if (_node == null || !(_node instanceof Model)) {
			        continue;
			    }
    
			    Model rmodel = (Model) _node;
    
			    Modelitem ritem = AppSchemaUtil.getModelitem(rel.getName(),
			            rmodel);
			    if (ritem == null) {
			        Object[] o = { model.getId(), mitem.getName(), rel_idref,
			                rel.getName() };
			        logger.error(rman.getValue(
			                "helper.comment.mismatch.relation.name", o));
			        continue;
			    }
    
			    String key = getRefTargetItemWithRelatedItemMapKey(
			            rel_idref, relateditem);
			    Set<Modelitem> set = copyMap.get(key);

			    if (set == null) {
			        set = new LinkedHashSet<Modelitem>();
			        copyMap.put(key, set);
			    }

			    set.add(mitem);
			}
		}

		return copyMap;
	}

	public static String getRefTargetItemWithRelatedItemMapKey(
			String refmodelid, String refmodelitemname) {
		return refmodelid + "__" + refmodelitemname;
	}

	/**
	 * Items with a non-empty icopyaction, keyed by name in content order. This is cached per model
	 * id on first call, so later edits to the model are not seen.
	 */
	public static Map<String, Modelitem> getIcopyActionMap(final Model model) {

		String id = model.getId();
		Map<String, Modelitem> rmap = _icopyActionMap.get(id);

		if (rmap != null) {
			return rmap;
		}

		rmap = new LinkedHashMap<String, Modelitem>();

		for (IModelChoice imc : model.getContent()) {

			if (!(imc instanceof Modelitem)) {
				continue;
			}

			Modelitem mitem = (Modelitem) imc;

			if (StringUtils.isNotEmpty(mitem.getIcopyaction())) {
				rmap.put(mitem.getName(), mitem);
			}
		}

		_icopyActionMap.put(id, rmap);
		return rmap;
	}

	/**
	 * Splits items by "parent/child" names. The map holds either a Modelitem or a Set of child
	 * Modelitems per key, so callers must check the value type. It is cached per model id only
	 * while useCacheProcess is true.
	 */
	public static Map<String, Object> devideMapByContainerName(final Model model) {
		String mid = model.getId();
		Map<String, Object> itemMap = null;
		if (AppSchemaUtil.useCacheProcess) {
			itemMap = _devideMapMap.get(mid);
			if (itemMap != null) {
				return itemMap;
			}
		}
		itemMap = new LinkedHashMap<String, Object>();
		IModelChoice[] imc = model.getContent();
		for (int i = 0; i < imc.length; i++) {

			if (!(imc[i] instanceof Modelitem)) {
				continue;
			}
			Modelitem item = (Modelitem) imc[i];

			String pname = item.getName();
			String cname = null;
			// Only the first "/" splits. For example, "addr/zip/main" gives parent "addr" and
			// child "zip/main".
			if (pname.indexOf("/") >= 0) {
				cname = pname.substring(pname.indexOf("/") + 1);
				pname = pname.substring(0, pname.indexOf("/"));
				// Condition models key child items by the child part alone, with no grouping.
				if ("condition".equals(model.getType())) {
                    itemMap.put(cname, item);
                    continue;
				} else {
		            Set<Modelitem> set = null;
		            Object o = itemMap.get(pname);
			        if (o != null) {
			            // A plain item already holds this parent name, so the child is logged and
			            // dropped.
			            if (!(o instanceof Set)) {
			                Object[] ee = {model.getId(), pname};
			                logger.error(rman.getValue("helper.illegal.container.multiple", ee));
			                continue;
			            }
			            set = (Set<Modelitem>) o;
			        }
			        if (set == null) {
			            set = new LinkedHashSet<Modelitem>();
			            itemMap.put(pname, set);
			        }
			        set.add(item);
			        continue;
				}
			} else if (item.getHasChild() && item.getMultiple()) {
				continue;
			}

			itemMap.put(pname, item);
		}
		if (AppSchemaUtil.useCacheProcess) {
			_devideMapMap.put(mid, itemMap);
		}
		return itemMap;
	}

	/**
	 * Groups items by parent part. Items without a child part share the "_null_jshparam" group.
	 * Groups follow String order of their keys, and items inside a group follow name order. Two
	 * items with equal names collapse into one.
	 */
	public static Set<Modelitem>[] devideSetByContainerName(Set<Modelitem> set) {
		Modelitem mitem = null;
		String pname = null;
		Map<String, Set<Modelitem>> container = new TreeMap<String, Set<Modelitem>>();
		Iterator<Modelitem> it = set.iterator();
		while (it.hasNext()) {
			mitem = it.next();

			if (hasChildPart(mitem.getName())) {
				pname = getParentPart(mitem.getName());
			} else {
				pname = "_null_jshparam";
			}

			Set<Modelitem> dset = container.get(pname);
			if (dset == null) {
				dset = new TreeSet<Modelitem>(new Comparator<Modelitem>() {
					public int compare(Modelitem mitem1, Modelitem mitem2) {
						return mitem1.getName().compareTo(mitem2.getName());
					}
				});
				container.put(pname, dset);
			}

			try {
				dset.add(mitem);

			} catch (ClassCastException cce) {
				throw cce;
			}

		}
		Set<Modelitem>[] rset = new Set[container.size()];

		int i = 0;
		Entry<String, Set<Modelitem>> entry = null;
		Iterator<Entry<String, Set<Modelitem>>> its = container.entrySet().iterator();
		while (its.hasNext()) {
			entry = its.next();
			rset[i++] = entry.getValue();
		}

		return rset;
	}

	/**
	 * Follows "ref" relations through the referenced model until a non-ref type is found. Returns
	 * null when a link has no relation.
	 */
	public static String getRelationType(final Relation relation,
			final Project project) {

		if (relation == null) {
			return null;
		}

		if (!"ref".equals(relation.getType())) {
			return relation.getType();
		}

		Model model = (Model) relation.getIdrefAsIRNode();

		Modelitem mitem = getModelitem(relation.getName(), model);

		Relation n_rel = getRelation(mitem);

		if (n_rel == null) {
			return null;
		}

		return getRelationType(n_rel, project);
	}

	/**
	 * Ref relations match by item name, others by roleid. An empty match name returns null, and is
	 * logged unless the target is a master model.
	 */
	public static String getRelationRefType(String id,
			String name, Relation relation, Project project) {

		String type = null;

		if (relation == null) {
			return type;
		}

		String matchname = null;
		String matchtype = null;
		
        if ("ref".equals(relation.getType())) {
            matchname = relation.getName();
            matchtype = "name";
        } else {
            matchname = getRoleid(relation, project);
            matchtype = "roleid";
        }

        if (matchname == null || matchname.length() == 0) {
            Model _model = (Model)relation.getIdrefAsIRNode();
            if (_model != null && "master".equals(_model.getType())) {
                return null;
            } else {
                Object[] o = { id, name, matchtype };
                logger.error(rman.getValue("value.null.matchtype", o));
                return null;
            }
        }

		// A "+" after the first character means a concatenated key, which is always typed
		// "string".
		if (matchname.indexOf("+") > 0) {
			type = "string";
			return type;
		}

		// Composite keys yield one type per part, joined by the separator. For example, parts
		// typed "int" and "string" give "int" + separator + "string".
		if (matchname.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
			StringBuilder sb = new StringBuilder();
			String[] tokens = matchname.split(PrimaryKeyUtils
					.PKEY_SEPARATOR_REGEXP());
			for (int i = 0; i < tokens.length; i++) {
				String _type = getRelationRefType0(id, tokens[i], relation, project);
				sb.append(_type);
				if (i < tokens.length - 1) {
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				}
			}
			return sb.toString();
		}

		return getRelationRefType0(id, matchname, relation, project);
	}

	/**
	 * If the referenced model lacks the item, falls back to a foreign key of model id that has the
	 * same idref and name, using its refname. A storeref item is resolved again through its own
	 * relation, preferring non-ref.
	 */
	private static String getRelationRefType0(String id, 
			String matchname, Relation relation, Project project) {

		String type = null;

		IRNode node = relation.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
			return type;
		}

		Model relmodel = (Model) node;

		Modelitem relmitem = AppSchemaUtil.getModelitem(matchname,
				relmodel);

		if (relmitem == null) {
			Model model = getModel(project, id);
			if (model != null) {
				ForeignKey[] fkeys = getForeignKey(model);
				if (fkeys != null) {
					for (ForeignKey fkey : fkeys) {
						if (fkey.getIdref().equals(relation.getIdref())
								&& fkey.getName().equals(relation.getName())) {
							String refname = fkey.getRefname();
							if (StringUtils.isNotBlank(refname)) {
								relmitem = AppSchemaUtil
										.getModelitem(refname, relmodel);
								break;
							}
						}
					}
				}
			}
		}

		if (relmitem == null) {
			return null;
		}

		type = relmitem.getType();

		if ("storeref".equals(type)) {
			Relation _rel = getRelationTypeExceptRef(relmitem);
			if (_rel == null) {
				_rel = getRelationTypeIsRef(relmitem);
			}
			type = getRelationRefType(id, matchname, _rel, project);
		}

		return type;
	}

	/**
	 * True when some item's ref relation names itemname as its related item. Cached under
	 * "modelid:itemname" only while useCacheProcess is true.
	 */
	public static boolean isRelatedItem(String itemname, Model model) {
		boolean ret = false;
		if (itemname == null || itemname.length() == 0 || model == null) {
			return ret;
		}

		IModelChoice[] imc = model.getContent();

		if (imc == null || imc.length == 0) {
			return ret;
		}

		String key = null;

		if (useCacheProcess) {
			key = model.getId() + ":" + itemname;
			Boolean b = _isRelatedItemMap.get(key);
			if (b != null) {
				return b.booleanValue();
			}
		}

		Modelitem mitem = null;

		Relation rel;
		for (int i = 0; i < imc.length; i++) {

			if (!(imc[i] instanceof Modelitem)) {
				continue;
			}

			mitem = (Modelitem) imc[i];
			rel = AppSchemaUtil.getRelationTypeIsRef(mitem);

			if (rel == null) {
				continue;
			}

			String relateditem = rel.getRelateditem();

			if (relateditem != null && relateditem.length() != 0
					&& itemname.equals(relateditem)) {
				ret = true;
				break;
			}

		}

		if (useCacheProcess) {
			_isRelatedItemMap.put(key, Boolean.valueOf(ret));
		}

		return ret;
	}

	public static boolean isRootDeployment(Project project) {
		Environment env = project.getEnvironment();
		if (env == null) {
			return false;
		} else {
			return env.getIsROOTdeployment();
		}
	}

	/**
	 * A webappname that is set is used even if empty; otherwise the project name is used.
	 */
	public static String getWebappName(Project project) {
		if (AppSchemaUtil.isRootDeployment(project)) {
			return "ROOT";
		} else if (project.getWebappname() != null) {
		    return project.getWebappname();
		} else {
			return project.getName();
		}
	}

	/**
	 * An empty path for ROOT deployment; otherwise, for example, "/shop".
	 */
	public static String getWebappUrl(Project project) {
		if (AppSchemaUtil.isRootDeployment(project)) {
			return "";
		} else if (project.getWebappname() != null) {
			return "/" + project.getWebappname();
		} else {
			return "/" + project.getName();
		}
	}

	/**
	 * The name stands in for a missing title; either is decoded from XML form.
	 */
	public static String getTitle(Project project) {
		String title = project.getTitle();
		if (title == null) {
			title = project.getName();
		}
		title = StringUtil.decodeStringFromXML(title);
		return title;
	}

	/**
	 * Only the rule "name" selects name headers; null or any other rule uses labels.
	 */
	public static Map<String, String> createCsvHeaderMap(Model smodel, Model pmodel) {
        String rule = pmodel.getColumnNameRule(); 
		if (rule != null && rule.equals("name")) {
			return createCsvHeaderMap_name(smodel, pmodel);
		} else {
			return createCsvHeaderMap_label(smodel, pmodel);
		}
	}

	/**
	 * Header is the child part of each name, keyed by full name in content order.
	 */
	public static Map<String, String> createCsvHeaderMap_name(Model smodel, Model pmodel) {
		IModelChoice[] rimc = smodel.getContent();
		HashMap<String, String> mitemname_map = new LinkedHashMap<String, String>();
		for (int i = 0; i < rimc.length; i++) {
			if (!(rimc[i] instanceof Modelitem)) {
				continue;
			}
			Modelitem mitem = (Modelitem) rimc[i];
			String label = getChildPart(mitem.getName());
			mitemname_map.put(mitem.getName(), label);
		}
		return mitemname_map;
	}

	/**
	 * Builds item name to CSV header from display labels. Label precedence: first csvoutput
	 * parameter label, then the pmodel item label, then the item name. Items sharing a label
	 * become "label(child part)". The result is a HashMap, so header order is not kept.
	 */
	public static Map<String, String> createCsvHeaderMap_label(Model smodel, Model pmodel) {
		IModelChoice[] rimc = smodel.getContent();
		TreeMap<String, List<Modelitem>> label_mitemlist_map = new TreeMap<String, List<Modelitem>>();
		ArrayList<String> checklabels = new ArrayList<String>();
		for (int i = 0; i < rimc.length; i++) {
			if (!(rimc[i] instanceof Modelitem)) {
				continue;
			}
			Modelitem mitem = (Modelitem) rimc[i];
			String label = null;
			Modelitem pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
			boolean isOutputOneColumnForCheckbox = false;
			if (pitem != null) {
				// Primary key items are always included, even when not marked CSV outputable.
				if (!isPrimaryKey(smodel, mitem.getName())) {
					if (!getCsvOutputable(smodel, pitem.getName())) {
						continue;
					}
				}
				CsvoutputParameterModelitem cpm = getCsvoutputParameterModelitem(pitem);
				if (cpm != null) {
				    String[] labels = cpm.getLabel();
				    if (labels.length > 0 && StringUtils.isNotEmpty(labels[0])) {
				        label = labels[0];
				    }
				    if (cpm.checkOutputOneColumnForCheckbox()) {
				        isOutputOneColumnForCheckbox = cpm.getOutputOneColumnForCheckbox();
				    }
				}
				if (label == null) {
				    label = pitem.getLabel();
				}
			}
			if (label == null) {
				label = mitem.getName();
			}
			// Check relations that are written as one checkbox column are kept out of prefix
			// grouping.
			if (isCheckRelation(mitem) && ! isOutputOneColumnForCheckbox) {
				checklabels.add(label);
			}
			List<Modelitem> list = label_mitemlist_map.get(label);
			if (list == null) {
				list = new ArrayList<Modelitem>();
				label_mitemlist_map.put(label, list);
			}
			list.add(mitem);
		}
		HashMap<String, String> mitemname_label_map = new HashMap<String, String>();
		for (String checklabel : checklabels) {
			boolean duplicate = false;
			// Labels that start with a check label sort right after it in the TreeMap, so the scan
			// starts at the check label and stops at the first label that does not share the
			// prefix. Each prefixed group gets suffixed headers and is removed so the final pass
			// skips it.
			SortedMap<String, List<Modelitem>> tailmap = label_mitemlist_map.tailMap(checklabel);
			Iterator<Entry<String, List<Modelitem>>> it = tailmap.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, List<Modelitem>> entry = it.next();
				String label = entry.getKey();
				List<Modelitem> mitemlist = entry.getValue();
				if (label.equals(checklabel)) {
					continue;
				} else if (!label.startsWith(checklabel)) {
					break;
				} else {
					setDuplicateCsvHeader(mitemname_label_map, mitemlist, label);
					it.remove();
					duplicate = true;
				}
			}
			if (!duplicate) {
				continue;
			}
			// Once any prefixed label was found, the check label's own items are suffixed too, so
			// all columns of one check relation read alike.
			if (label_mitemlist_map.containsKey(checklabel)) {
				List<Modelitem> mitemlist = label_mitemlist_map.get(checklabel);
				setDuplicateCsvHeader(mitemname_label_map, mitemlist, checklabel);
				label_mitemlist_map.remove(checklabel);
			}
		}
		Iterator<Entry<String, List<Modelitem>>> it = label_mitemlist_map.entrySet()
				.iterator();
		while (it.hasNext()) {
			Entry<String, List<Modelitem>> entry = it.next();
			String label = entry.getKey();
			List<Modelitem> mitemlist = entry.getValue();
			// A label used by a single item is kept as is; shared labels get the child part
			// appended.
			if (mitemlist.size() == 1) {
				Modelitem mitem = mitemlist.get(0);
				mitemlist.remove(0);
				mitemname_label_map.put(mitem.getName(), label);
				it.remove();
			} else {
				setDuplicateCsvHeader(mitemname_label_map, mitemlist, label);
				it.remove();
			}
		}
		return mitemname_label_map;
	}

	/**
	 * Empties mitemlist while writing, so callers must not reuse the list afterwards.
	 */
	private static void setDuplicateCsvHeader(Map<String, String> mitemname_label_map,
			List<Modelitem> mitemlist, String label) {
		Iterator<Modelitem> it2 = mitemlist.iterator();
		while (it2.hasNext()) {
			Modelitem mitem = it2.next();
			it2.remove();
			String dupname = getChildPart(mitem.getName());
			mitemname_label_map.put(mitem.getName(), label + "(" + dupname + ")");
		}
	}

	public static boolean isCheckRelation(Modelitem mitem) {
	    return isCheckRelation(mitem, (Displayitem)null);
	}

	public static boolean isCheckRelation(Modelitem mitem, Displayitem ditem) {
	    return isCheckRelation(mitem, null, ditem);
	}

	/**
	 * True only for masterref/storeref items whose non-ref relation is "check", or whose display
	 * item is a pseudo_checkbox. Ref relations are followed to the referenced item. project is
	 * used only to find the model when the idref node is not a Model.
	 */
	public static boolean isCheckRelation(Modelitem mitem, Project project, Displayitem ditem) {

		if (mitem == null) {
			return false;
		}

		String type = mitem.getType();
		if (!"masterref".equals(type) && !"storeref".equals(type)) {
			return false;
		}

		Relation relation = getRelationTypeExceptRef(mitem);

		if (relation == null) {
			relation = getRelationTypeIsRef(mitem);
			if (relation == null) {
			    return false;
			}
			
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
			    if (project != null) {
			        String rid = relation.getIdref();
			        node = getModel(project, rid);
			    }
			    if (node == null) {
			        return false;
			    }
			}
			Model rmodel = (Model)node;

	        Modelitem rmitem = getModelitem(relation.getName(), rmodel);
	        if (rmitem == null) {
                return false;
            }

	        return isCheckRelation(rmitem, project, ditem);
		}

		String rtype = relation.getType();
		if (!"check".equals(rtype)
		        && (ditem == null || !"pseudo_checkbox".equals(ditem.getType()))) {
			return false;
		}

		return true;
	}

	/**
	 * Returns the first Hibernate parameter child, or null.
	 */
	public static HibernateParameterModelitem getHibernateParameterModelitem(
			Modelitem mitem) {
		IModelitemChoice[] imic = mitem.getContent();
		for (int i = 0; i < imic.length; i++) {
			if (imic[i] instanceof HibernateParameterModelitem) {
				return (HibernateParameterModelitem) imic[i];
			}
		}
		return null;
	}

	public static Modelitem getRelatedModelitemInCaseofTypeRef(
			Project project, String modelid, Modelitem mitem) {

	    Object[] oa = getRelatedModelitemAndModelidInCaseofTypeRef(project, modelid, mitem);
	    if (oa == null) {
	        return null;
	    } else {
	        return (Modelitem)oa[1];
	    }
	    
	}

	/**
	 * Returns {model id, item}, following storeref ref chains to the first item that is not a
	 * storeref or has a non-ref relation. Broken links are logged and return null.
	 */
	public static Object[] getRelatedModelitemAndModelidInCaseofTypeRef(
			Project project, String modelid, Modelitem mitem) {

		if (mitem == null) {
			return null;
		}

		if (!"storeref".equals(mitem.getType())) {
			return new Object[]{modelid, mitem};
		}

		Relation relation = getRelationTypeExceptRef(mitem);
		if (relation != null) {
			return new Object[]{modelid, mitem};
		}

		relation = getRelationTypeIsRef(mitem);
		if (relation == null) {
			Object[] o = {modelid, mitem.getName()};
			logger.error(rman.getValue("value.null.relation", o));
			return null;
		}

		IRNode node = relation.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
		    if (project != null) {
		        node = getModel(project, relation.getIdref());
		    }
		    if (node == null) {
				Object[] o = {modelid, mitem.getName(), relation.getIdref()
						};
				logger.error(rman.getValue("value.null.storeref.relation",
						o));
				return null;
			}
		}
		Model rmodel = (Model) node;

		Modelitem rmitem = AppSchemaUtil.getModelitem(relation.getName(),
				rmodel);
		if (rmitem == null) {
			Object[] o = {rmodel.getId(), relation.getName()
					};
			logger.error(rman.getValue("modelitem.notfound", o));
			return null;
		}

		return getRelatedModelitemAndModelidInCaseofTypeRef(
				project, rmodel.getId(), rmitem);

	}
	
	/**
	 * Gets the related last modelitem.
	 * 
	 * @param relation the relation
	 * @return the related last modelitem
	 */
	public static Modelitem getRelatedLastModelitem(final Relation relation) {
		
		if (relation == null) return null;
		
		Model nmodel = (Model)relation.getIdrefAsIRNode();
		Modelitem nmitem = null;
		// A "ref" relation names the target item by the relation name; other types name it by role
		// content.
		if ("ref".equals(relation.getType())) {
			nmitem = getModelitem(relation.getName(), nmodel);
		} else {
			String itemname = relation.getRolecontent();
			// Blank role content ends the chain with null, unlike getRelatedLastRelation, which
			// returns the current relation.
			if (StringUtils.isBlank(itemname)) return null;
			nmitem = getModelitem(itemname, nmodel);
		}
		
		/*--------------------------------------------
		 * 関連する項目がない場合は終了
		 --------------------------------------------*/
		if (nmitem  == null) return null;
		
		/*--------------------------------------------
		 * 関連する項目にさらに関連がある場合
		 --------------------------------------------*/
		Relation nrelation = getRelation(nmitem);
		if (nrelation != null) {
			/*-------------------------------------------------
			 * 再帰呼び出し
			 -------------------------------------------------*/
			return getRelatedLastModelitem(nrelation);
		}
		
		return nmitem;
		
	}
	
	/**
	 * Gets the related last relation.
	 * 
	 * @param relation the relation
	 * @return the related last relation
	 */
	public static Relation getRelatedLastRelation(final Relation relation) {
		
		if (relation == null) return null;
		
		Model nmodel = (Model)relation.getIdrefAsIRNode();
		Modelitem nmitem  = null;
		if ("ref".equals(relation.getType())) {
			nmitem = getModelitem(relation.getName(), nmodel);
		} else {
			String itemname = relation.getRolecontent();
			
			// Blank role content makes this relation the last one.
			if (StringUtils.isBlank(itemname)) return relation;
			nmitem = getModelitem(itemname, nmodel);
		}
		
		/*--------------------------------------------
		 * 関連する項目がない場合は現在のrelationを返す
		 --------------------------------------------*/
		if (nmitem  == null) return relation;
		
		/*--------------------------------------------
		 * 関連する項目にさらに関連がある場合
		 --------------------------------------------*/
		Relation nrelation = getRelation(nmitem);
		if (nrelation != null) {
			/*-------------------------------------------------
			 * 再帰呼び出し
			 -------------------------------------------------*/
			if (nrelation.getRolecontent() != null && nrelation.getRolecontent().equals(nmitem.getName())) {
				return relation;
			}
			return getRelatedLastRelation(nrelation);
		}
		
		return relation;
		
	}
	
	/**
	 * Resolves without a project.
	 */
	public static String getRelatedModelidInCaseofTypeRef(String modelid, Modelitem mitem) {
		return getRelatedModelidInCaseofTypeRef(null, modelid, mitem);
	}
	
	/**
	 * Gets the related modelid in caseof type ref.
	 * 
	 * @param project the project
	 * @param modelid the modelid
	 * @param mitem the mitem
	 * @return the related modelid in caseof type ref
	 */
	public static String getRelatedModelidInCaseofTypeRef(final Project project, String modelid, Modelitem mitem) {
		
		Object oa[] = getRelatedModelitemAndModelidInCaseofTypeRef(project, modelid, mitem);
		if (oa == null) return null;
		
		// Index 0 holds the model id, as the cast to String reads it.
		return (String)oa[0];
		
	}
	
	/**
	 * Creates the presentation modelitem map.
	 * 
	 * @param project the project
	 * @param pmodel the pmodel
	 * @param smodel the smodel
	 * @return the map< string, modelitem>
	 */
	protected static Map<String,Modelitem> createPresentationModelitemMap(final Project project, final Model pmodel, final Model smodel) {

		// Presentation items go in first, in content order; store items may then add or replace
		// entries.
		Map<String,Modelitem> itemMap = new LinkedHashMap<String,Modelitem>();
		
		IModelChoice pimc[] = pmodel.getContent();
		if (pimc != null) {
			for (int i = 0; i < pimc.length; i++) {
				if (!(pimc[i] instanceof Modelitem)) continue;
				Modelitem pitem = (Modelitem)pimc[i];
				itemMap.put(pitem.getName(), pitem);
			}
		}
		
		if (smodel == null) return itemMap;
		
		IModelChoice simc[] = smodel.getContent();
		if (simc == null) return itemMap;
		
		for (int i = 0; i < simc.length; i++) {
			if (!(simc[i] instanceof Modelitem)) continue;
			Modelitem sitem = (Modelitem)simc[i];
			if (!"storeref".equals(sitem.getType())) continue;
			
			/*----------------------------------------
			 * 参照以外の関連設定がある項目の場合
			 *----------------------------------------*/
			Relation rel = getRelationTypeExceptRef(sitem);
			// A non-ref relation takes precedence and is mapped even for transient items, because
			// the transient check comes after this branch.
			if (rel != null) {
				addItemMap(project, itemMap, rel, sitem);
				continue;
			}
			
			// A transient item with no non-ref relation adds nothing to the map.
			if (sitem.getTransient()) continue;
			
			Relation relation = getRelationTypeIsRef(sitem);
			if (relation != null) {
				String smodelid = null;
				if (smodel != null) smodelid = smodel.getId();
				Modelitem refmitem = getRelatedModelitemInCaseofTypeRef(project, smodelid, sitem);
				if (refmitem != null) {
					rel = getRelationTypeExceptRef(refmitem);
					// If the referenced item has a non-ref relation, the entry points at that
					// relation's role in its presentation model; otherwise it points at the
					// same-named item in the referenced model's presentation model.
					if (rel != null) {
						addItemMap(project, itemMap, rel, sitem);
					} else {
						String modelid = getRelatedModelidInCaseofTypeRef(project, smodelid, sitem);
						addItemMap(project, itemMap, modelid, refmitem, sitem);
					}
				}
			}
			
		}
		
		return itemMap;
		
	}
	
	/**
	 * Adds the item map.
	 * 
	 * @param project the project
	 * @param itemMap the item map
	 * @param rel the rel
	 * @param ritem the ritem
	 */
	private static void addItemMap(final Project project, Map<String,Modelitem> itemMap, final Relation rel, Modelitem ritem) {

		String _rmodelid = rel.getIdref();
		String _roleid = getRoleid(rel, project);
		Model _rpmodel = getModel(project, _rmodelid, "presentation");
		Modelitem _rpmitem = getModelitem(_roleid, _rpmodel);
		// A role missing from the presentation model leaves the map unchanged.
		if (_rpmitem == null) return;
		// Keyed by the store item's name, so this replaces any same-named presentation item put in
		// earlier.
		itemMap.put(ritem.getName(), _rpmitem);
		
	}
	
	/**
	 * Adds the item map.
	 * 
	 * @param project the project
	 * @param itemMap the item map
	 * @param modelid the modelid
	 * @param refmitem the refmitem
	 * @param ritem the ritem
	 */
	private static void addItemMap(final Project project, Map<String,Modelitem> itemMap, final String modelid, final Modelitem refmitem, Modelitem ritem) {

		Model _rpmodel = getModel(project, modelid, "presentation");
		Modelitem _rpmitem = getModelitem(refmitem.getName(), _rpmodel);
		if (_rpmitem == null) return;
		itemMap.put(ritem.getName(), _rpmitem);
		
	}
	
	/**
	 * Gets the related relation in caseof type ref.
	 * 
	 * @param smodel the smodel
	 * @param mitem the mitem
	 * @return the related relation in caseof type ref
	 */
	public static Relation getRelatedRelationInCaseofTypeRef(Model smodel, Modelitem mitem) {
		// Resolves without a project.
		return getRelatedRelationInCaseofTypeRef(null, smodel, mitem);
	}
	
	/**
	 * Gets the related relation in caseof type ref.
	 * 
	 * @param project the project
	 * @param smodel the smodel
	 * @param mitem the mitem
	 * @return the related relation in caseof type ref
	 */
	public static Relation getRelatedRelationInCaseofTypeRef(final Project project, Model smodel, Modelitem mitem) {
		
		// Returns the non-ref relation of the item the ref points to, or null when any step is
		// missing.
		Relation relation = getRelationTypeIsRef(mitem);
		if (relation == null) return null;
		
		String smodelid = null;
		if (smodel != null) smodelid = smodel.getId();
		Modelitem refmitem = getRelatedModelitemInCaseofTypeRef(project, smodelid, mitem);
		if (refmitem == null) return null;
		
		return getRelationTypeExceptRef(refmitem);
		
	}
	
	/**
	 * Gets the final relation type without nested ref.
	 * 
	 * @param rel the rel
	 * @return the final relation type without nested ref
	 */
	public static String getFinalRelationTypeWithoutNestedRef(final Relation rel) {
		
		if (rel == null) return null;

		// A non-ref relation answers with its own type directly.
		if (!"ref".equals(rel.getType())) {
			return rel.getType();
		}

		IRNode node = rel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model model = (Model)node;
			Modelitem mitem = getModelitem(rel.getName(), model);
			
			// Only one level of ref is followed: a ref whose target item is itself a ref yields
			// null.
			Relation nrel = getRelationTypeIsRef(mitem);
			if (nrel != null) {
				return null;
			}
			
			nrel = getRelationTypeExceptRef(mitem);
			// Yields null when the target item has no non-ref relation.
			return getFinalRelationTypeWithoutNestedRef(nrel);
		}

		return null;
		
	}

	public static boolean isStoreThismodel(Modelitem mitem) {
		
		if (mitem == null) return false;
		
		// A transient item is stored only when it has a formula.
		if (mitem.getTransient()) {
			if (mitem.getFormula() == null) {
				return false;
			}
			return true;
		}
		
		Relation relation = getRelationTypeIsRef(mitem);
		if (relation == null) {
			return true;
		}
		// A ref item is stored in this model only when its store type is "thismodel"; any other
		// value means false.
		if ("thismodel".equals(relation.getRefstoretype())) {
			return true;
		}
		return false;
		
	}

	public static List<Displayitem> getDisplayitems(Displaymodel displaymodel) {
		
		List<Displayitem> displayitems = new ArrayList<Displayitem>();
		
		if (displaymodel == null) return displayitems;
		
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		// Nested groups are flattened depth-first, keeping document order.
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitem) {
				displayitems.add((Displayitem)idmc[i]);
			} else if (idmc[i] instanceof Displayitemgroup) {
				displayitems.addAll(getDisplayitems((Displayitemgroup)idmc[i]));
			}
		}
		
		return displayitems;
		
	}
	
	public static List<Displayitem> getDisplayitems(Displayitemgroup displayitemgroup) {
		
		List<Displayitem> displayitems = new ArrayList<Displayitem>();
		
		IDisplayitemgroupChoice idigc[] = displayitemgroup.getContent();
		for (int i = 0; i < idigc.length; i++) {
			if (idigc[i] instanceof Displayitem) {
				displayitems.add((Displayitem)idigc[i]);
			} else if (idigc[i] instanceof Displayitemgroup) {
				displayitems.addAll(getDisplayitems((Displayitemgroup)idigc[i]));
			}
		}
		
		return displayitems;
		
	}
	
	public static List<Displayitem> getDisplayitems(Displaycondition displaycondition) {
		
		// Returns null for a missing or empty condition, whereas the Displaymodel overload returns
		// an empty list.
		if (displaycondition == null) return null;
		
		IDisplayconditionChoice[] idc = displaycondition.getContent();
		if (idc == null || idc.length == 0) return null;
		
		List<Displayitem> displayitems = new ArrayList<Displayitem>();
		
		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idc[i];
				displayitems.add(ditem);
			} else if (idc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup)idc[i];
				displayitems.addAll(getDisplayitems(ditemg));
			}
		}
		
		return displayitems;
		
	}
	
	public static Displayitem getDisplayitem(String name, Displaycondition displaycondition) {
		
		if (displaycondition == null) return null;
		
		IDisplayconditionChoice[] idc = displaycondition.getContent();
		if (idc == null || idc.length == 0) return null;
		
		Displayitem ret = null;
		
		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idc[i];
				// Name must be non-null; the first match in depth-first order wins.
				if (name.equals(ditem.getName())) {
					ret = ditem;
					break;
				}
			} else if (idc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup)idc[i];
				Displayitem ditem = getDisplayitem(name, ditemg);
				if (ditem != null) {
					ret = ditem;
					break;
				}
			}
		}
		
		return ret;
		
	}
	
	public static Displayitem getFirstDisplayitem(Displayitemgroup ditemg) {
		
		if (ditemg == null) return null;
		
		IDisplayitemgroupChoice[] idgc = ditemg.getContent();
		if (idgc == null || idgc.length == 0) return null;
		
		Displayitem ret = null;
		
		for (int i = 0; i < idgc.length; i++) {
			// Only direct children are scanned; items inside nested groups are never returned.
			if (idgc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idgc[i];
				ret = ditem;
				break;
			}
		}
		
		return ret;
		
	}
	
	private static Displayitem getDisplayitem(String name, Displayitemgroup ditemg) {
		
		if (ditemg == null) return null;
		
		IDisplayitemgroupChoice[] idgc = ditemg.getContent();
		if (idgc == null || idgc.length == 0) return null;
		
		Displayitem ret = null;
		
		for (int i = 0; i < idgc.length; i++) {
			if (idgc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idgc[i];
				if (name.equals(ditem.getName())) {
					ret = ditem;
					break;
				}
			} else if (idgc[i] instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
				Displayitem ditem = getDisplayitem(name, _ditemg);
				if (ditem != null) {
					ret = ditem;
					break;
				}
			}
		}
		
		return ret;
		
	}
	
	public static boolean isAllHiddenType(Displayitemgroup displayitemgroup, Model pmodel) {
		boolean ret = false;
		
		List<Displayitem> displayitemList = getDisplayitems(displayitemgroup);
		int count = 0;
		Iterator<Displayitem> it = displayitemList.iterator();
		while (it.hasNext()) {
			Displayitem ditem = it.next();
			String name = ditem.getName();
			Modelitem pitem = getModelitem(name, pmodel);
			// Counting stops at the first item without a model item or hidden control.
			if (pitem == null) break;
			Control control = getControlTypeIsHidden(pitem);
			if (control == null) break;
			count++;
		}
		// An empty group gives false; with three items where the second is not hidden, count is 1,
		// not 3, so false.
		if (count > 0 && count == displayitemList.size()) ret = true;
		return ret;
		
	}
	
	public static boolean isAllHiddenItem(Displayitemgroup displayitemgroup) {
		boolean existNotHiddenItem = false;
		
		List<Displayitem> displayitemList = getDisplayitems(displayitemgroup);
		Iterator<Displayitem> it = displayitemList.iterator();
		while (it.hasNext()) {
			Displayitem ditem = it.next();
			if (!"hidden".equals(ditem.getType())) {
				existNotHiddenItem = true;
				break;
			}
		}
		
		// An empty group counts as all hidden here, unlike isAllHiddenType.
		return !existNotHiddenItem;
		
	}
	
	public static boolean isAllHiddenItem(Displaymodel displaymodel) {
		boolean existNotHiddenItem = false;
		
		List<Displayitem> displayitemList = getDisplayitems(displaymodel);
		Iterator<Displayitem> it = displayitemList.iterator();
		while (it.hasNext()) {
			Displayitem ditem = it.next();
			if (!"hidden".equals(ditem.getType())) {
				existNotHiddenItem = true;
				break;
			}
		}
		
		return !existNotHiddenItem;
		
	}
	
	public static boolean isMust(Modelitem mitem, Model model) {
		
		// mitem must be non-null; a primary key member counts as required even without the must
		// flag.
		if (mitem.getMust()) {
			return true;
		}
		
		PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKey(model);
		if (pkey == null) {
			return false;
		}
		
		String varname = mitem.getName();
		
		for (int i = 0; i < pkey.length; i++) {
			if (!varname.equals(pkey[i].getName())) continue;
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Gets the modelitem_ in ref relation.
	 * 
	 * @param model the model
	 * @param targetitem the targetitem
	 * @return the modelitem_ in ref relation
	 */
	public static Modelitem[] getModelitem_InRefRelation(Model model, Modelitem targetitem) {
		
		if (model == null) return null;
		if (targetitem == null) return null;
		
		IModelChoice[] imc = model.getContent();
		// Null means a precondition failed; an empty array means nothing matched.
		if (imc == null || imc.length == 0) return null;
		
		Relation target_rel = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
		if (target_rel == null) return null;
		
		String name = targetitem.getName();
		
		String key = null;
		Modelitem[] mitems = null;
		if (useCacheProcess) {
			// Key is model id and item name joined by a colon, so model "M1" and item "code" give
			// "M1:code".
			key = model.getId() + ":" + name;
			mitems = _mitemInRefRelationMap.get(key);
			// Empty arrays are cached too, so a repeat query with no matches returns without
			// rescanning.
			if (mitems != null) {
				return mitems;
			}
		}
		
		String idref = target_rel.getIdref();
		Set<Modelitem> set = new LinkedHashSet<Modelitem>();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				if ("storeref".equals(mitem.getType())) {
					Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
					if (ref != null) {
						// Matches store items whose ref relation targets the same model as the
						// target's relation and names the target as its related item.
						if (idref.equals(ref.getIdref()) &&
								name.equals(ref.getRelateditem())) {
							set.add(mitem);
						}
					}
				}
			}
		}
		
		mitems = set.toArray(new Modelitem[0]);
		if (useCacheProcess) {
			_mitemInRefRelationMap.put(key, mitems);
		}
		
		return mitems;
		
	}
	
	/**
	 * Gets the modelitem_ in ref relation with restrict.
	 * 
	 * @param model the model
	 * @param targetitem the targetitem
	 * @return the modelitem_ in ref relation with restrict
	 */
	public static Modelitem[] getModelitem_InRefRelationWithRestrict(Model model, Modelitem targetitem) {
		
		if (model == null) return null;
		if (targetitem == null) return null;
		
		IModelChoice[] imc = model.getContent();
		if (imc == null || imc.length == 0) return null;
		
		// The relation itself is not used further; a target without a non-ref relation simply
		// yields null.
		Relation target_rel = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
		if (target_rel == null) return null;
		
		Modelitem[] mitems = null;
		Set<Modelitem> set = new LinkedHashSet<Modelitem>();
		
		// Starts with a null idref; the shared LinkedHashSet drops duplicates found on several
		// paths and keeps the order in which items were first reached.
		getModelitem_InRefRelationWithRestrict0(targetitem, model, null, set);

		mitems = set.toArray(new Modelitem[0]);
		return mitems;
		
	}
	
	private static void getModelitem_InRefRelationWithRestrict0(Modelitem targetitem, Model model, String idref, Set<Modelitem> set) {

		Set<Modelitem> candidates = new LinkedHashSet<Modelitem>();

		String name = targetitem.getName();
		
		IModelChoice[] imc = model.getContent();
		
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				if ("storeref".equals(mitem.getType())) {
					Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
					if (ref == null) {
						ref = AppSchemaUtil.getRelationTypeExceptRef(mitem);
						String restrict = ref.getRestrict();
						// An item restricted on the target is both a result and a candidate whose
						// own dependents are searched next.
						if (!StringUtils.isEmpty(restrict) && restrict.equals(targetitem.getName())) {
							set.add(mitem);
							candidates.add(mitem);
						}
					} else {
						// At the top level idref is null, so equals(null) is false and ref-typed
						// items never match there; the first pass collects only items restricted
						// on the target, and ref-typed items join only in deeper calls.
						if (ref.getIdref().equals(idref) &&
								name.equals(ref.getRelateditem())) {
							set.add(mitem);
						}
					}
				}
			}
		}

		if (candidates.size() > 0) {

			Iterator<Modelitem> it = candidates.iterator();
			while (it.hasNext()) {

				Modelitem mitem = it.next();
				// A candidate with the target's own name is not searched again, which avoids a
				// call on the same item.
				if (mitem.getName().equals(targetitem.getName())) {
					continue;
				}

				Relation target_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
				if (target_rel == null) {
					continue;
				}

				String _idref = target_rel.getIdref();
				// Recurses with the candidate's idref, so ref items pointing at that related model
				// and naming the candidate are added.
				getModelitem_InRefRelationWithRestrict0(mitem, model, _idref, set);

			}
		}

	}
	
	/**
	 * Gets the modelitem_ in restrict.
	 * 
	 * @param model the model
	 * @param targetitem the targetitem
	 * @return the modelitem_ in restrict
	 */
	public static Modelitem[] getModelitem_InRestrict(Model model, Modelitem targetitem) {
		
		if (model == null) return null;
		if (targetitem == null) return null;
		
		IModelChoice[] imc = model.getContent();
		if (imc == null || imc.length == 0) return null;
		
		Relation target_rel = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
		if (target_rel == null) return null;
		
		String name = targetitem.getName();
		
		String key = null;
		Modelitem[] mitems = null;
		if (useCacheProcess) {
			// Same key form as the ref-relation cache, held in a separate map.
			key = model.getId() + ":" + name;
			mitems = _mitemInRestrictMap.get(key);
			if (mitems != null) {
				return mitems;
			}
		}
		
		Set<Modelitem> set = new LinkedHashSet<Modelitem>();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				if ("storeref".equals(mitem.getType())) {
					Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (rel != null) {
						String restrict = rel.getRestrict();
						if (restrict != null) {
							// An item matches when its restrict names the target or any restrict
							// parameter's source does.
							if (name.equals(restrict)) {
								set.add(mitem);
							}
						}
						Restrictparamlist paramlist = rel.getRestrictparamlist();
						if (paramlist != null) {
							Restrictparam[] params = getRestrictparam(paramlist);
							// One matching parameter source is enough for the item to be added.
							for (Restrictparam param : params) {
								if (name.equals(param.getSource())) {
									set.add(mitem);
									break;
								}
							}
						}
					}
				}
			}
		}
		
		mitems = set.toArray(new Modelitem[0]);
		if (useCacheProcess) {
			_mitemInRestrictMap.put(key, mitems);
		}
		
		return mitems;
		
	}
	
	/**
	 * Gets the comparator class name.
	 * 
	 * @param mitem the mitem
	 * @param smodel the smodel
	 * @return the comparator class name
	 */
	public static String getComparatorClassName(Modelitem mitem, Model smodel) {
		// Uses smodel as rmodel and no self reference.
		return getComparatorClassName(null, mitem, smodel, smodel, false);
	}
	
	/**
	 * Gets the comparator class name.
	 * 
	 * @param project the project
	 * @param mitem the mitem
	 * @param smodel the smodel
	 * @return the comparator class name
	 */
	public static String getComparatorClassName(Project project, Modelitem mitem, Model smodel) {
		return getComparatorClassName(project, mitem, smodel, smodel, false);
	}
	
	/**
	 * Gets the comparator class name.
	 * 
	 * @param project the project
	 * @param mitem the mitem
	 * @param smodel the smodel
	 * @param rmodel the rmodel
	 * @return the comparator class name
	 */
	public static String getComparatorClassName(Project project, Modelitem mitem, Model smodel, Model rmodel) {
		return getComparatorClassName(project, mitem, smodel, rmodel, false);
	}
	
	/**
	 * Gets the comparator class name.
	 * 
	 * @param project the project
	 * @param mitem the mitem
	 * @param smodel the smodel
	 * @param rmodel the rmodel
	 * @param isSelfReferenceFlag the is self reference flag
	 * @return the comparator class name
	 */
	public static String getComparatorClassName(
			Project project, 
			Modelitem mitem, 
			Model smodel, 
			Model rmodel, 
			boolean isSelfReferenceFlag) {
		
		StringBuilder sb = new StringBuilder();
		
		// Without a project the name is unqualified: base name, item class name and "Comparator".
		if (project != null) {
			Model target = null;
			// Store-ref items place the comparator in the store model's subpackage, others in
			// rmodel's; the base name always comes from rmodel.
			if ("storeref".equals(mitem.getType())) {
				target = smodel;
			} else {
				target = rmodel;
			}
			sb.append(project.getPackage()).append(".");
			sb.append(SubpackageUtil.createPackageName("app", "comparator", target)).append(".");
		}
		
		sb.append(AppSchemaUtil.getComparatorClassNameBase(rmodel, isSelfReferenceFlag));
		sb.append(AppSchemaUtil.getModelitemClassname(mitem));
		sb.append("Comparator");
		
		return sb.toString();
		
	}

  /**
   * The class name is trimmed by a fixed number of characters before the suffix is added. For a
   * list store model, two are dropped before "Lp". For an id ending "_c", one is dropped before
   * "Cp". For an id ending "_lsc", three are dropped before "Lscp". The class name must be at
   * least that long, or substring throws StringIndexOutOfBoundsException.
   */
  public static String getComparatorClassNameBase(final Model rmodel, final boolean isSelfReferenceFlag) {
    StringBuilder sb = new StringBuilder();

    final String type = rmodel != null ? rmodel.getType() : null;
    final String id = rmodel != null ? rmodel.getId() : null;
    final String idref = rmodel != null ? rmodel.getIdref() : null;
    final String classname = getClassname(rmodel);

    if (isSelfReferenceFlag) {
      if (isListStoreModel(rmodel)) {
        sb.append(classname.substring(0, classname.length() - 2));
        sb.append("Lp");
      } else if ("condition".equals(type)) {
        if (id != null && id.endsWith("_c")) {
          sb.append(classname.substring(0, classname.length() - 1));
          sb.append("Cp");
        } else if (id != null && id.endsWith("_lsc")) {
          sb.append(classname.substring(0, classname.length() - 3));
          sb.append("Lscp");
        }
      } else {
        sb.append(classname);
        sb.append("P");
      }
    } else {
      // When not a self reference, a store model with a non-empty idref is named like a list store
      // model.
      if ("store".equals(type)) {
        if (idref != null && idref.length() > 0) {
          sb.append(classname.substring(0, classname.length() - 2));
          sb.append("Lp");
        } else {
          sb.append(classname);
          sb.append("P");
        }
      } else if ("condition".equals(type)) {
        if (id != null && id.endsWith("_c")) {
          sb.append(classname.substring(0, classname.length() - 1));
          sb.append("Cp");
        } else if (id != null && id.endsWith("_lsc")) {
          sb.append(classname.substring(0, classname.length() - 3));
          sb.append("Lscp");
        }
      }
    }

    return sb.toString();
  }

  /**
   * Returns null when action is null or its idref does not resolve to a Model.
   */
  public static Model getStoreModelByAction(final Action action) {
    Model model = null;

    if (action != null) {
      IRNode node = action.getIdrefAsIRNode();
      if (node != null) {
        if (node instanceof Model) {
          model = (Model) node;
        }
      }
    }

    return model;
  }

  /**
   * Strips at most one known suffix. For example, "order_lp" becomes "order" and "a_c_p" becomes
   * "a_c". An id with no known suffix is returned unchanged, and null or empty gives "".
   */
  public static String getStoreModelId(String id) {
    if (id == null || id.length() == 0) {
      return "";
    }

    // longer suffixes ending in "_p" are checked before "_p" itself
    if (id.endsWith("_ls")) {
      id = id.substring(0, id.length() - "_ls".length());
    } else if (id.endsWith("_l")) {
      id = id.substring(0, id.length() - "_l".length());
    } else if (id.endsWith("_c")) {
      id = id.substring(0, id.length() - "_c".length());
    } else if (id.endsWith("_lp")) {
      id = id.substring(0, id.length() - "_lp".length());
    } else if (id.endsWith("_cp")) {
      id = id.substring(0, id.length() - "_cp".length());
    } else if (id.endsWith("_lsc")) {
      id = id.substring(0, id.length() - "_lsc".length());
    } else if (id.endsWith("_lscp")) {
      id = id.substring(0, id.length() - "_lscp".length());
    } else if (id.endsWith("_t")) {
      id = id.substring(0, id.length() - "_t".length());
    } else if (id.endsWith("_tp")) {
      id = id.substring(0, id.length() - "_tp".length());
    } else if (id.endsWith("_ulp")) {
      id = id.substring(0, id.length() - "_ulp".length());
    } else if (id.endsWith("_p")) {
      id = id.substring(0, id.length() - "_p".length());
    }

    return id;
  }

  /**
   * Returns null when the item has no relation other than a ref relation.
   */
  public static String getCopyRolecontent(final Modelitem mitem) {
    String copyRolecontent = null;
    final Relation relation = getRelationTypeExceptRef(mitem);
    if (relation != null) {
      copyRolecontent = relation.getCopyRolecontent();
    }
    return copyRolecontent;
  }

  /**
   * A null project returns true because the encodings cannot be known. Otherwise conversion is
   * needed only when the web encoding is Windows-31J and the database encoding is none of
   * Windows-31J, UTF-8 or UTF-16. All comparisons ignore case.
   */
  public static boolean needsConvWindows31JSpecialChar(final Project project) {
    if (project == null) {
      return true; // unknown
    }
    String webEncoding = JavaSourceGenerator.getWebEncoding(project);
    if (webEncoding.equalsIgnoreCase("Windows-31J")) {
      Environment env = project.getEnvironment();
      String databaseEncoding = DbTypeManager.getDatabaseCharEncoding(env);
      if (databaseEncoding.equalsIgnoreCase("Windows-31J") || databaseEncoding.equalsIgnoreCase("UTF-8")
        || databaseEncoding.equalsIgnoreCase("UTF-16")) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////
  // for various update content
  // /////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * UpdateContentの発生条件を満たす、smodelのModelitemをすべて返す。<br>
   *
   */
  public static Modelitem[] getIncludedModelitemInUpdateContent(final Project project, final Model smodel) {
    return getIncludedModelitemInUpdateContent(project, smodel, false);
  }

  /**
   * Never returns null. A null model or empty content gives an empty array. An autocalc item is
   * always taken. A storeref with a ref relation is taken unless its name ends with the footer
   * filename, or both it and its referenced item have child parts. Other storerefs are taken when
   * their relation has a restrict or a restrict param list. Any remaining item is taken if it is a
   * search suggest item.
   */
  public static Modelitem[] getIncludedModelitemInUpdateContent(final Project project, final Model smodel,
    final boolean isUpdateList) {
    ArrayList<Modelitem> included_mitem_list = new ArrayList<Modelitem>();
    if (smodel == null) {
      return included_mitem_list.toArray(new Modelitem[] {});
    }

    IModelChoice[] simc = smodel.getContent();
    if (simc == null || simc.length == 0) {
      return included_mitem_list.toArray(new Modelitem[] {});
    }

    String _jshfilename = smodel.getRealFilenameRefModelitemFooter();
    for (int i = 0; i < simc.length; i++) {
      Modelitem mitem = null;
      if (simc[i] instanceof Modelitem) {
        mitem = (Modelitem) simc[i];
        if (hasAutocalc(mitem)) {
          included_mitem_list.add(mitem);
        } else if ("storeref".equals(mitem.getType()) && getRelationTypeIsRef(mitem) != null) {
          // 外部参照モデルitemは省く。
          if (_jshfilename != null && mitem.getName().endsWith(_jshfilename)) {
            continue;
          }
          final Modelitem ref_mitem = getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
          if (hasChildPart(mitem.getName()) && hasChildPart(ref_mitem.getName())) {
            // 両方に子パートがあるモデルitemは除く。
          } else {
            included_mitem_list.add(mitem);
          }
        } else {
          if ("storeref".equals(mitem.getType())) {
            // in an update list, skip items missing from the ulp model
            boolean p3flag = true;
            // When the "_ulp" model does not exist, every storeref is still checked for restrict
            // settings. An item skipped here can still be added by the suggest check below.
            if (isUpdateList) {
              final Model ulpmodel = getModel(project, smodel.getId() + "_ulp");
              if (ulpmodel != null && getModelitem(mitem.getName(), ulpmodel) == null) {
                p3flag = false;
              }
            }
            if (p3flag) {
              final Relation rel = getRelationTypeExceptRef(mitem);
              final String restrict = rel.getRestrict();
              if (restrict != null) {
                included_mitem_list.add(mitem);
                continue;
              }
              final Restrictparamlist paramlist = rel.getRestrictparamlist();
              if (paramlist != null) {
                included_mitem_list.add(mitem);
                continue;
              }
            } // end if p3flag
          } // end if storeref
          if (isMitemSuggest(mitem, getProject())) {
            included_mitem_list.add(mitem);
          }
        }
      } // end if Model item
    } // end i = 0 to length

    return included_mitem_list.toArray(new Modelitem[] {});
  } // end method

  /**
   * True only for a storeref item with a "search" relation whose target item has text search. The
   * target item is found by role content in the model named by the relation's idref.
   */
  public static boolean isMitemSuggest(final Modelitem mitem, final Project project) {
    if (mitem != null && "storeref".equals(mitem.getType())) {
      final Relation rel = getRelationTypeExceptRef(mitem);
      if (rel != null && "search".equals(rel.getType())) {
        final Modelitem ref_mitem = getModelitem(rel.getRolecontent(), getModel(project, rel.getIdref()));
        if (ref_mitem != null && ref_mitem.getTextsearch()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A non-ref relation is followed to its last relation. A "ref" relation at that point is matched
   * by relation name, and any other type by role content. A ref relation is first resolved through
   * pmodel's idref model. If the item found has a non-ref relation of its own, that relation is
   * followed one step.
   */
  public static boolean isReferencedItemHasTextSearch(final Model pmodel, final Modelitem sitem, final Project project) {
    Modelitem _targetitem = null;
    Relation _sitem_rel = null;
    Model _rmodel = null;

    _sitem_rel = getRelationTypeExceptRef(sitem);
    if (_sitem_rel != null) {
      _sitem_rel = getRelatedLastRelation(_sitem_rel);
      _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
      if ("ref".equals(_sitem_rel.getType())) {
        _targetitem = getModelitem(_sitem_rel.getName(), _rmodel);
      } else {
        _targetitem = getModelitem(_sitem_rel.getRolecontent(), _rmodel);
      }
    } else {
      _sitem_rel = getRelationTypeIsRef(sitem);
      if (_sitem_rel != null) {
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
          refmodel = (Model) _node;
        }
        _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
        _targetitem = getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);
        Relation _sitem_rel2 = getRelationTypeExceptRef(_targetitem);
        if (_sitem_rel2 != null) {
          _sitem_rel = _sitem_rel2;
          _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
          _targetitem = getModelitem(_sitem_rel.getRolecontent(), _rmodel);
        }
      }
    }

    if (_targetitem != null && _targetitem.getTextsearch()) {
      return true;
    }

    return false;
  }

  /**
   * return all storeref items with a search relation
   *
   */
  public static List<Modelitem> getStorerefSearchModelitems(final Model smodel) {
    if (smodel == null) {
      return null;
    }

    IModelChoice[] simc = smodel.getContent();
    if (simc == null || simc.length == 0) {
      return null;
    }

    List<Modelitem> modelitems = new ArrayList<>();
    Modelitem mitem = null;
    for (int i = 0; i < simc.length; i++) {
      if (simc[i] instanceof Modelitem) {
        mitem = (Modelitem) simc[i];
        if ("storeref".equals(mitem.getType())) {
          Relation rel = getRelationTypeExceptRef(mitem);
          if (rel != null && "search".equals(rel.getType())) {
            modelitems.add(mitem);
          }
        }
      }
    }
    return modelitems;
  }

  /**
   * get searchid references as idref set
   *
   */
  public static TreeSet<String> getStorerefSearchIdrefs(final Project project, final Action action) {
    // treeSet, sort, unique
    final Model smodel = getStoreModel(getModel(project, action.getIdref()));
    final List<Modelitem> modelitems = getStorerefSearchModelitems(smodel);
    if (modelitems == null || modelitems.isEmpty()) {
      return null;
    }

    final Presentation[] presentations = getPresentation(project, action);
    if (presentations == null) {
      return null;
    }
    TreeSet<String> idrefs = new TreeSet<>();

    for (Presentation presentation : presentations) {
      // StringUtils.startsWith is null-safe, so a presentation with a null idref counts as normal
      // display. Presentations whose idref starts with "showList" or "download" are matched
      // through their display condition instead.
      if (!StringUtils.startsWith(presentation.getIdref(), "showList")
        && !StringUtils.startsWith(presentation.getIdref(), "download")) {
        // normal display
        for (Modelitem mitem : modelitems) {
          final Displayitem displayitem = getDisplayitem(mitem.getName(), presentation);
          if (displayitem != null && !isHiddenDisplayitem(displayitem)) {
            final Relation rel = getRelationTypeExceptRef(mitem);
            idrefs.add(rel.getIdref());
          }
        }
      } else {
        // list display
        final Displaycondition displaycondition = findDisplaycondition(presentation);
        for (Modelitem mitem : modelitems) {
          final Displayitem displayitem = getDisplayitem(mitem.getName(), displaycondition);
          if (displayitem != null && !isHiddenDisplayitem(displayitem)) {
            final Relation rel = getRelationTypeExceptRef(mitem);
            idrefs.add(rel.getIdref());
          }
        }
      }
    } // end for

    return idrefs;
  }

  /**
   * get searchid references as idref set for single presentation
   *
   */
  public static TreeSet<String> getStorerefSearchIdrefs(final Project project, final Action action,
    final Presentation presentation) {
    // treeSet, sort, unique
    final Model smodel = getStoreModel(getModel(project, action.getIdref()));
    final List<Modelitem> modelitems = getStorerefSearchModelitems(smodel);
    if (modelitems == null || modelitems.isEmpty()) {
      return null;
    }

    TreeSet<String> idrefs = new TreeSet<>();
    if (!StringUtils.startsWith(presentation.getIdref(), "showList")
      && !StringUtils.startsWith(presentation.getIdref(), "download")) {
      // normal display
      for (Modelitem mitem : modelitems) {
        final Displayitem displayitem = getDisplayitem(mitem.getName(), presentation);
        if (displayitem != null && !isHiddenDisplayitem(displayitem)) {
          final Relation rel = getRelationTypeExceptRef(mitem);
          idrefs.add(rel.getIdref());
        }
      }
    } else {
      // list display
      final Displaycondition displaycondition = findDisplaycondition(presentation);
      for (Modelitem mitem : modelitems) {
        final Displayitem displayitem = getDisplayitem(mitem.getName(), displaycondition);
        if (displayitem != null && !isHiddenDisplayitem(displayitem)) {
          final Relation rel = getRelationTypeExceptRef(mitem);
          idrefs.add(rel.getIdref());
        }
      }
    }

    return idrefs;
  } // end single presentation

  /**
   * Returns true when at least one storeref item with a ref relation is missing from the update
   * content of smodel. A null model, empty content or no such items gives false.
   */
  public static boolean needsReload(final Project project, final Model smodel) {
    if (smodel == null) {
      return false;
    }

    IModelChoice[] simc = smodel.getContent();
    if (simc == null || simc.length == 0) {
      return false;
    }

    String mid = smodel.getId();
    // The map is read only when useCacheProcess is set, and the key is the model id alone. A
    // cached answer is reused for any project passed later.
    if (useCacheProcess) {
      Boolean b = _needsReloadMap.get(mid);
      if (b != null) {
        return b.booleanValue();
      }
    }

    List<Modelitem> list = new ArrayList<Modelitem>();
    for (int i = 0; i < simc.length; i++) {
      Modelitem mitem = null;
      if (simc[i] instanceof Modelitem) {
        mitem = (Modelitem) simc[i];
        if ("storeref".equals(mitem.getType()) && getRelationTypeIsRef(mitem) != null) {
          list.add(mitem);
        }
      }
    }

    Modelitem[] ref_mitems = list.toArray(new Modelitem[] {});
    if (ref_mitems == null || ref_mitems.length == 0) {
      _needsReloadMap.put(mid, Boolean.valueOf(false));
      return false;
    }

    boolean ret = (containsAllModelitemInUpdateContent(project, smodel, ref_mitems) == false);

    if (useCacheProcess) {
      _needsReloadMap.put(mid, Boolean.valueOf(ret));
    }

    return ret;
  } // end method

  /**
   * Combines the items in mitem's ref relation and restrict. With none of either it returns false.
   * Otherwise it returns true when any of them is missing from the update content.
   */
  public static boolean needsReload(final Project project, final Model smodel, final Modelitem mitem) {
    final Modelitem[] ref_mitems = getModelitem_InRefRelation(smodel, mitem);
    final Modelitem[] restrict_mitems = getModelitem_InRestrict(smodel, mitem);
    List<Modelitem> mitems = new ArrayList<Modelitem>();
    if (ref_mitems != null) {
      mitems.addAll(Arrays.asList(ref_mitems));
    }
    if (restrict_mitems != null) {
      mitems.addAll(Arrays.asList(restrict_mitems));
    }
    if (mitems.size() == 0) {
      return false;
    }

    Modelitem[] mitema = new Modelitem[mitems.size()];
    mitems.toArray(mitema);

    return (containsAllModelitemInUpdateContent(project, smodel, mitema) == false);
  }

  public static boolean isUseUpdateContentFuncByModelitem(final Project project, final Model smodel,
    final Modelitem mitem) {
    return isUseUpdateContentFuncByModelitem0(project, smodel, mitem, false);
  }

  public static boolean isUseUpdateContentFuncInUpdateListByModelitem(final Project project, final Model smodel,
    final Modelitem mitem) {
    return isUseUpdateContentFuncByModelitem0(project, smodel, mitem, true);
  }

  /**
   * Checks run in a fixed order and the first match wins. A footer-named item in the ref relation
   * returns false even if an autocalc refers to this item. Next comes any autocalc in smodel that
   * refers to this item by name. For update lists only, the autocalcs of foreign-key parent models
   * are checked. Only then is the item tested against the update content.
   */
  private static boolean isUseUpdateContentFuncByModelitem0(final Project project, final Model smodel,
    final Modelitem mitem, final boolean isUpdateList) {
    final Modelitem[] ref_mitems = getModelitem_InRefRelation(smodel, mitem);
    final String _jshfilename = smodel.getRealFilenameRefModelitemFooter();
    if (ref_mitems != null && ref_mitems.length > 0 && _jshfilename != null) {
      for (Modelitem modelitem : ref_mitems) {
        if (modelitem.getName().endsWith(_jshfilename)) {
          return false;
        }
      }
    }

    // ///////////////////
    // Autocalc()の参照先
    // ///////////////////
    for (Modelitem mitem1 : getModelitem(smodel)) {
      final Autocalc autocalc = getAutocalc(mitem1);
      if (autocalc != null) {
        HashSet<String> callsrc_sitem_set = new HashSet<String>();
        setAutocalcReferenceModelitemName(project, smodel, autocalc, callsrc_sitem_set);

        if (callsrc_sitem_set.contains(mitem.getName())) {
          return true;
        }
      }
    }

    if (isUpdateList) {
      final ForeignKey[] fkeys = getForeignKey(smodel);
      if (fkeys != null) {
        for (final ForeignKey fkey : fkeys) {
          final Model parent = (Model) fkey.getIdrefAsIRNode();

          // /////////////////////////////////////////////
          // Autcalcで ../../.'model'_ary
          // という記述が含まれていないかをチェック
          // /////////////////////////////////////////////
          for (final IModelChoice imc : parent.getContent()) {
            if (imc instanceof Modelitem) {
              final Modelitem _mitem = (Modelitem) imc;
              final Autocalc autocalc = getAutocalc(_mitem);
              if (autocalc != null) {
                final String expr = autocalc.getContent();
                // For smodel id "order" this looks for "\"order_ary\"" or "order_lp." in a parent
                // autocalc. Because the test is "> 0", a match at the very start of the expression
                // (index 0) is not counted.
                if (expr.indexOf("\"" + smodel.getId() + "_ary\"") > 0
                  || expr.indexOf(smodel.getId() + "_lp.") > 0) {
                  logger.info("ENH 12496, smodel=" + smodel.getId() + ",parent=" + parent.getId() + ",parent.item="
                    + _mitem.getName() + ",expr=" + expr);
                  return true;
                }

                HashSet<String> callsrc_sitem_set = new HashSet<String>();
                setAutocalcReferenceModelitemName(project, parent, autocalc, callsrc_sitem_set);

                if (callsrc_sitem_set.contains(mitem.getName())) {
                  return true;
                }
              } // end if autocalc
            }
          } // end for
        } // end for
      } // end if
    } // end if

    final Modelitem[] restrict_mitems = getModelitem_InRestrict(smodel, mitem);
    ArrayList<Modelitem> mitems = new ArrayList<Modelitem>();
    if (ref_mitems != null) {
      mitems.addAll(Arrays.asList(ref_mitems));
    }
    if (restrict_mitems != null) {
      mitems.addAll(Arrays.asList(restrict_mitems));
    }
    if (mitems.size() == 0) {
      return false;
    }
    Modelitem[] mitema = new Modelitem[mitems.size()];
    mitems.toArray(mitema);

    return containsAllModelitemInUpdateContent(project, smodel, mitema, isUpdateList);
  } // end method

  public static boolean containsAllModelitemInUpdateContent(final Project project, final Model smodel,
    final Modelitem[] mitems) {
    return containsAllModelitemInUpdateContent(project, smodel, mitems, false);
  }

  /**
   * Uses List.containsAll, so membership follows Modelitem.equals and duplicates make no
   * difference. An empty mitems array always gives true.
   */
  public static boolean containsAllModelitemInUpdateContent(final Project project, final Model smodel,
    final Modelitem[] mitems, final boolean isUpdateList) {
    List<Modelitem> mitem_list = Arrays.asList(mitems);
    List<Modelitem> updateContent_mitem_list = Arrays
      .asList(getIncludedModelitemInUpdateContent(project, smodel, isUpdateList));
    if (updateContent_mitem_list.containsAll(mitem_list) == true) {
      return true;
    }
    return false;
  }

  /**
   * Returns "" when env, the init loader or the base path is null. A single trailing slash is
   * stripped before taking the last "/"-separated token, so "a/b/" and "a/b" give the same result.
   */
  public static String getInitLoaderBasePathLastName(final Environment env) {
    if (env == null) {
      return "";
    }
    Initloader initloader = getInitloader(env);
    if (initloader == null) {
      return "";
    }
    String basePath = initloader.getBasePath();
    if (basePath == null) {
      return "";
    }
    // サブフォルダを想定しバックスラッシュは考慮しない
    if (basePath.endsWith("/")) {
      basePath = basePath.substring(0, basePath.length() - 1);
    }
    String basePathLastName = StringUtil.lastToken(basePath, "/");
    if (basePathLastName == null) {
      basePathLastName = "";
    }
    return basePathLastName;
  }

  public static boolean isStoreref(final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(null, modelid, sitem, "storeref");
  }

  public static boolean isStoreref(final Project project, final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(project, modelid, sitem, "storeref");
  }

  public static boolean isMasterref(final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(null, modelid, sitem, "masterref");
  }

  public static boolean isMasterref(final Project project, final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(project, modelid, sitem, "masterref");
  }

  public static boolean isStorerefOrMasterref(final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(null, modelid, sitem, null);
  }

  public static boolean isStorerefOrMasterref(final Project project, final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(project, modelid, sitem, null);
  } // end method

  /**
   * The item is resolved through its ref relation first, so the type checked is that of the
   * resolved item. A null checktype accepts either "storeref" or "masterref". An item that cannot
   * be resolved gives false.
   */
  public static boolean isStorerefOrMasterref(final Project project, final String modelid, final Modelitem sitem,
    final String checktype) {
    final Modelitem _sitem = getRelatedModelitemInCaseofTypeRef(project, modelid, sitem);
    if (_sitem == null) {
      return false;
    }
    final String type = _sitem.getType();
    if (checktype == null) {
      if ("storeref".equals(type) || "masterref".equals(type)) {
        return true;
      }
    } else {
      if (checktype.equals(type)) {
        return true;
      }
    }
    return false;
  }

  // pbean_name : process beanのクラス名（package付き、またはクラス名のみ）
  // pbean_default_packagename : pbean_nameにpackage部分が含まれない場合に使用
  public static String createNewProcessBeanInstanceCode(final String pbean_name, final String pbean_default_packagename) {
    final String pbean_classname = StringUtil.getClassName(pbean_name);
    String pbean_packagename = StringUtil.getPackageName(pbean_name);
    boolean isOutputPackageName = true;
    if (pbean_packagename == null || pbean_packagename.length() == 0) {
      isOutputPackageName = false;
      pbean_packagename = pbean_default_packagename;
    }

    return createNewProcessBeanInstanceCode(pbean_classname, pbean_packagename, isOutputPackageName, 1);
  }

  /**
   * Always passes false for package output, so the generated code uses the class name only.
   */
  public static String createNewProcessBeanInstanceCode(final String pbean_classname, final String pbean_packagename,
    final int codeType) {
    return createNewProcessBeanInstanceCode(pbean_classname, pbean_packagename, false, codeType);
  }

	public static String createNewProcessBeanInstanceCode(String pbean_classname, String pbean_packagename, boolean isOutputPackageName, int codeType) {
		if (pbean_classname == null || pbean_packagename == null) {
			// must not happen.
			// because pbean_classname and pbean_packagename must not be null.
			logger.error("illegal args.");
			// Only logs and dumps the stack; execution goes on, so a null name is appended into
			// the generated code as the text "null".
			Thread.dumpStack();
		}
		String code = null;
		// code type 1: Spring
		if (codeType == 1) {
			code = createNewProcessBeanInstanceCode_spring(pbean_classname, pbean_packagename);
		} else {
			code = createNewProcessBeanInstanceCode_native(pbean_classname, pbean_packagename, isOutputPackageName);
		}
		return code;
	}

	public static String createNewProcessBeanInstanceCode_spring(String pbean_classname, String pbean_packagename) {
		ApplicationContextBean appbean = new ApplicationContextBean(pbean_classname, pbean_packagename + "." + pbean_classname);
		// The returned id, not the class name, is what the generated getBean call must use.
		String beanId = SpringApplicationContextContainer.addApplicationContextBean(appbean);
		StringBuilder sb = new StringBuilder();
		sb.append("(ProcessBean)p.appctx.getBean(\"");
		sb.append(beanId);
		sb.append("\")");
		// Boolean.getBoolean reads the system property jfc.test.environment. When it is "true", a
		// statement end and a direct constructor call are added, so the generated source names the
		// class itself as well as the bean lookup.
		if (Boolean.getBoolean("jfc.test.environment")) {
			sb.append(";").append(CR);
			sb.append("// for compile test").append(CR);
			sb.append("new ").append(pbean_packagename).append(".").append(pbean_classname).append("()");
		}
		return sb.toString();
	}

	public static String createNewProcessBeanInstanceCode_native(String pbean_classname, String pbean_packagename, boolean isOutputPackageName) {
		StringBuilder sb = new StringBuilder();
		sb.append("new ");
		if (isOutputPackageName) {
			sb.append(pbean_packagename);
			sb.append(".");
		}
		sb.append(pbean_classname + "()");
		return sb.toString();
	}

	public static boolean isSubModel(Model model) {
		return model.getMainmodelidref() != null;
	}

	public static Model getMainModel(Model model) {
		IRNode node = model.getMainmodelidrefAsIRNode();
		if (node == null) {
			return null;
		}
		if (!(node instanceof Model)) {
			logger.error("Illegal mainmodelidref " + model.getMainmodelidref() + " in model " + model.getId());
			return null;
		}
		Model mainmodel = (Model) node;
		// A model whose mainmodelidref points to itself counts as having no main model, so
		// getMainModelTop stops at it.
		if (mainmodel.getId().equals(model.getId())) {
			return null;
		}
		return mainmodel;
	}

	public static Model getMainModelTop(Model model) {
		Model mainmodel = getMainModel(model);
		if (mainmodel == null) {
			return null;
		}
		// Climbs main-model links until a model has none and returns that top model. It returns
		// null, not the argument, when the argument has no main model.
		for (;;) {
			Model mainmodel1 = getMainModel(mainmodel);
			if (mainmodel1 != null) {
				mainmodel = mainmodel1;
				continue;
			}
			break;
		}
		return mainmodel;
	}

	public static boolean isGenerateBuildXmlCreateDdl(Model model) {
		String type = model.getType();
		if (type != null) {
			if ("store".equals(type)
					|| "master".equals(type)) {
				String storage = model.getStorage();
				int storagetype = getStorageType(storage);
				// Storage type 3 and submodels get no DDL, even for store and master models.
				if (storagetype == 3) {
					return false;
				}
				if (isSubModel(model)) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	public static boolean isGenerateInitLoader(Model model) {
		if (!isGenerateBuildXmlCreateDdl(model)) {
			return false;
		}
		return model.getCreatetable();
	}

	public static String getContentTypeCharset(Project project) {
		String defaultContentTypeCharset = "UTF-8";
		if (project == null) {
			return defaultContentTypeCharset;
		} else if (project.getContentTypeCharset() == null || project.getContentTypeCharset().trim().length() == 0) {
			return defaultContentTypeCharset;
		}
		return project.getContentTypeCharset();
	}

	/**
	 * A prefix from the action's lock wins. Otherwise a submodel takes the key of its main model,
	 * recursively, so every model in one chain shares the top model's id. The recursion passes a
	 * null action, so only the first call's lock is consulted.
	 */
	public static String getModelLockKey(Action action, Model model) {
		if (action != null) {
			Lock lock = getLock(action);
			if (lock != null) {
				String prefix = lock.getPrefix();
				if (prefix != null) {
					return prefix;
				}
			}
		}
		Model mainmodel = getMainModel(model);
		if (mainmodel != null) {
			return getModelLockKey(null, mainmodel);
		}
		return model.getId();
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel) {
		return createNameAttribute(project, modelitemName, pmodel, false, null);
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, Displayitem ditem) {
		return createNameAttribute(project, modelitemName, pmodel, false, false, null, ditem);
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, boolean useJavaScript) {
		return createNameAttribute(project, modelitemName, pmodel, useJavaScript, null);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel) {
		return createNameAttribute_th(project, modelitemName, pmodel, false, null);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, Displayitem ditem) {
		return createNameAttribute_th(project, modelitemName, pmodel, false, false, null, ditem);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, boolean useJavaScript) {
		return createNameAttribute_th(project, modelitemName, pmodel, useJavaScript, null);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, boolean useJavaScript, String multipleMark_container) {
		return createNameAttribute_th(project, modelitemName, pmodel, useJavaScript, false, multipleMark_container);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, boolean useJavaScript, boolean isLabelMode, String multipleMark_container) {
		return createNameAttribute_th(project, modelitemName, pmodel, useJavaScript, isLabelMode, multipleMark_container, null);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, boolean useJavaScript, boolean isLabelMode, String multipleMark_container, Displayitem ditem) {
		String name = createNameAttribute(project, modelitemName, pmodel, useJavaScript, isLabelMode, multipleMark_container, ditem);
		// Rewrites the JSP markers for Thymeleaf: ${__position.count} becomes ${iterStat.count},
		// ${__pos.count} becomes ${cIterStat.count}, and fn:escapeXml becomes #strings.escapeXml.
		// pmodel must be non-null, because the chained replace calls need a non-null name.
		return StringUtils.replace(name, "${__position.count}", "${iterStat.count}")
				.replace("${__pos.count}", "${cIterStat.count}")
				.replace("fn:escapeXml", "#strings.escapeXml");
	}

	public static String createNameAttribute_header(String modelitemName, Model pmodel) {
		return createNameAttribute_header(modelitemName, pmodel, false, null);
	}

	/**
	 * Builds the id as: pmodel id, then "/item[${__position.count}]" when the referenced model is
	 * a list, then "/container[mark]" when the item name has a child part, then "/" and the item
	 * name. Returns null only for a null pmodel.
	 */
	public static String createNameAttribute_header(String modelitemName, Model pmodel, boolean useJavaScript, String multipleMark_container) {
		if (pmodel == null) {
			return null;
		}
		StringBuilder labelid = new StringBuilder();
		labelid.append(StringUtil.convertHtmlIdString(pmodel.getId()));
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model smodel = (Model) node;
			boolean isCondition = "condition".equals(smodel.getType());
			boolean isList = false;
			if ("list".equals(smodel.getType())) {
				labelid.append(StringUtil.convertHtmlIdString("/item["));
				labelid.append("${__position.count}");
				labelid.append(StringUtil.convertHtmlIdString("]"));
				IRNode _node = smodel.getIdrefAsIRNode();
				// A list that does not reference a model yields just the model id and item index.
				if (_node == null || !(_node instanceof Model)) {
					return labelid.toString();
				}
				smodel = (Model) _node;
				isList = true;
			}
			if (StringUtils.isEmpty(modelitemName)) {
				return labelid.toString();
			}
			if (multipleMark_container == null) {
				// A list already uses ${__position.count} for the item index, so its container
				// gets ${__pos.count}. In JavaScript the marker closes and reopens a string
				// literal to splice in the loop variable i.
				multipleMark_container = "${__position.count}";
				if (isList) {
					multipleMark_container = "${__pos.count}";
				} else if (useJavaScript) {
					multipleMark_container = "\" + i + \"";
				}
			}
			String container_name = null;
			String modelitem_name = null;
			if (hasChildPart(modelitemName)) {
				container_name = getParentPart(modelitemName);
				modelitem_name = getChildPart(modelitemName);
			} else {
				modelitem_name = modelitemName;
			}
			// Condition models drop the container segment and keep only the child part of the
			// name.
			if (container_name != null && !isCondition) {
				labelid.append(StringUtil.convertHtmlIdString("/" + container_name));
				labelid.append(StringUtil.convertHtmlIdString("["));
				labelid.append(multipleMark_container);
				labelid.append(StringUtil.convertHtmlIdString("]"));
			}
			labelid.append(StringUtil.convertHtmlIdString("/"));
			// The item name is appended as given, without convertHtmlIdString.
			labelid.append(modelitem_name);
			return labelid.toString();
		} else {
			return labelid.toString();
		}
	}

	public static String createNameAttribute_th_header(String modelitemName, Model pmodel) {
		String name = createNameAttribute_header(modelitemName, pmodel, false, null);
		return StringUtils.replace(name, "${__position.count}", "${iterStat.count}");
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, boolean useJavaScript, String multipleMark_container) {
		return createNameAttribute(project, modelitemName, pmodel, useJavaScript, false, multipleMark_container, null);
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, boolean useJavaScript, boolean isLabelMode, String multipleMark_container) {
		return createNameAttribute(project, modelitemName, pmodel, useJavaScript, isLabelMode, multipleMark_container, null);
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, boolean useJavaScript, boolean isLabelMode, String multipleMark_container, Displayitem ditem) {
		if (pmodel == null) {
			return null;
		}
		StringBuilder labelid = new StringBuilder();
		// The header is the base; only combo-input string items and storeref/masterref items get
		// an index suffix below.
		labelid.append(createNameAttribute_header(modelitemName, pmodel, useJavaScript, multipleMark_container));
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model smodel = (Model) node;
			if ("list".equals(smodel.getType())) {
				IRNode _node = smodel.getIdrefAsIRNode();
				if (_node == null || !(_node instanceof Model)) {
					return labelid.toString();
				}
				smodel = (Model) _node;
			}
			Modelitem smitem = getModelitem(modelitemName, smodel);
			if (smitem == null) {
				return labelid.toString();
			}
			smitem = getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), smitem);
			if (smitem == null) {
				return labelid.toString();
			}
			String type = smitem.getType();
			boolean isDualinputmethod = false;
			boolean isStorerefOrMasterref = false;
			boolean isCheckbox = false;
			// A pseudo checkbox comes from the display item's type, not the model item, so it
			// works even when isCheckRelation is false.
			boolean isPseudoCheckbox = ditem != null && "pseudo_checkbox".equals(ditem.getType());
			if ("string".equals(type) && "combo".equals(smitem.getDualinputmethod())) {
				isDualinputmethod = true;
			} else if ("storeref".equals(type) || "masterref".equals(type)) {
				isStorerefOrMasterref = true;
				isCheckbox = isCheckRelation(smitem, ditem);
			}
			if (isDualinputmethod || isStorerefOrMasterref) {
				// A checkbox in JavaScript mode gets no suffix at all. Label mode always takes the
				// plain index branch.
				if ((isCheckbox || isPseudoCheckbox) && !isLabelMode) {
					if (!useJavaScript) {
						labelid.append(StringUtil.convertHtmlIdString("["));
						if (!isPseudoCheckbox) {
							labelid.append("${fn:escapeXml(c.id)}");
						} else {
							labelid.append(ditem.getPseudoCheckboxValue());
						}
						// for primarykey
						Relation rel = getRelation(smitem);
						if (rel != null) {
							Model _rmodel = (Model) rel.getIdrefAsIRNode();
							PrimaryKey[] _r_pkeys = getPrimaryKey(_rmodel);
							if (_r_pkeys != null && _r_pkeys.length > 1) {
								// Key 0 is already covered by c.id; each further key is joined
								// with PKEY_SEPARATOR. For keys (a, b, c) the bracket holds
								// ${fn:escapeXml(c.id)}, SEP, ${fn:escapeXml(c.bJshpkey)}, SEP,
								// ${fn:escapeXml(c.cJshpkey)}.
								for (int i = 1; i < _r_pkeys.length; i++) {
									PrimaryKey _r_pkey = _r_pkeys[i];
									String code = _r_pkey.getName() + "Jshpkey";
									labelid.append(PrimaryKeyUtils.PKEY_SEPARATOR());
									labelid.append("${fn:escapeXml(c.").append(code).append(")}");
								}
							}
						}
						labelid.append(StringUtil.convertHtmlIdString("]"));
						labelid.append(StringUtil.convertHtmlIdString("/@id"));
					}
				} else {
					// This is the caller's argument. The default chosen inside
					// createNameAttribute_header does not carry back here, so a null argument
					// always gives "[1]".
					if (multipleMark_container != null) {
						labelid.append(StringUtil.convertHtmlIdString("["));
						labelid.append(multipleMark_container);
						labelid.append(StringUtil.convertHtmlIdString("]"));
						labelid.append(StringUtil.convertHtmlIdString("/@id"));
					} else {
						labelid.append(StringUtil.convertHtmlIdString("[1]"));
						labelid.append(StringUtil.convertHtmlIdString("/@id"));
					}
				}
			}
			return labelid.toString();
		} else {
			return labelid.toString();
		}
	}

	public static boolean hasCommand(Project project, Action action, String cmd) {
		boolean ret = false;
		// A null or empty command is never found.
		if (cmd == null || cmd.length() == 0) {
			return ret;
		}
		Model model = getModel(project, action.getIdref());
		Presentation[] presentations = getPresentation(project, action);
		if (presentations == null) {
			return ret;
		}
		// Only presentations whose idref is "showList" plus capFirst of the model id are searched.
		// The search covers only their body panel.
		String seekIdref = "showList" + SourceGenerator.capFirst(model.getId());
		for (int i = 0; i < presentations.length; i++) {
			Presentation presentation = presentations[i];
			if (seekIdref.equals(presentation.getIdref())) {
				Panel panel = findBodyPanel(presentation);
				if (panel != null) {
					IPanelChoice[] ipc = panel.getContent();
					if (ipc == null) {
						// A body panel with no content ends the whole search with false; later
						// presentations are not checked.
						return ret;
					}
					ret = hasCommand0(ipc, cmd);
					if (ret) {
						return ret;
					}
				}
			}
		}
		return ret;
	}

	public static boolean isCSSLayout(Presentation presentation) {
		Layout layout = presentation.getLayout();
		// The presentation must have a layout.
		if ("CSSLayout".equals(layout.getOutputmethod())) {
			return true;
		}
		return false;
	}

	public static boolean isCSSLayout(Project project, Action action) {
		Presentation[] presentations = getPresentation(project, action);
		if (presentations == null || presentations.length == 0) {
			return false;
		}
		for (Presentation presentation : presentations) {
			if (isCSSLayout(presentation)) {
				return true;
			}
		}
		return false;
	}

	public static Panel getPanel(Presentation presentation, String name) {
		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();
		if (panels == null) {
			return null;
		}
		for (int j = 0; j < panels.length; j++) {
			Panel panel = panels[j];
			// name must be non-null. The first panel with that name is returned.
			if (name.equals(panel.getName())) {
				return panel;
			}
		}
		return null;
	}

	/**
	 * Depth-first search for a Link, bare or inside a Linkgroup, whose action equals cmd. It
	 * descends through Panelgroup and Column panels. A Displaymodel or nested panel with null
	 * content ends this level with false, and later siblings are not checked.
	 */
	private static boolean hasCommand0(IPanelChoice[] ipc, String cmd) {
		boolean ret = false;
		for (int k = 0; k < ipc.length; k++) {
			if (ipc[k] instanceof Displaymodel) {
				Displaymodel displaymodel = (Displaymodel) ipc[k];
				IDisplaymodelChoice[] idm = displaymodel.getContent();
				if (idm == null) {
					return ret;
				}
				for (int l = 0; l < idm.length; l++) {
					if (idm[l] instanceof Linkgroup) {
						Linkgroup linkgroup = (Linkgroup)idm[l];
						Link[] links = linkgroup.getLink();
						if (links == null || links.length == 0) {
							continue;
						}
						for (Link link : linkgroup.getLink()) {
							if (cmd.equals(link.getAction())) {
								ret = true;
								return ret;
							}
						}
					} else if (idm[l] instanceof Link) {
						Link link = (Link)idm[l];
						if (cmd.equals(link.getAction())) {
							ret = true;
							return ret;
						}
					}
				}
			} else if (ipc[k] instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) ipc[k];
				// getPanel is iterated without a null check, so a Panelgroup or Column here must
				// have a panel array.
				for (Panel _panel : panelgroup.getPanel()) {
					IPanelChoice[] _ipc = _panel.getContent();
					if (_ipc == null) {
						return ret;
					}
					ret = hasCommand0(_ipc, cmd);
					if (ret) {
						return ret;
					}
				}
			} else if (ipc[k] instanceof Column) {
				Column column = (Column) ipc[k];
				for (Panel _panel : column.getPanel()) {
					IPanelChoice[] _ipc = _panel.getContent();
					if (_ipc == null) {
						return ret;
					}
					ret = hasCommand0(_ipc, cmd);
					if (ret) {
						return ret;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 引数の Presentation からDisplaymapを検索して返します。
	 * @param presentation 検索元の Presentation オブジェクト
	 * @return 見つかった Displaymap オブジェクト
	 */
	public static Displaymap findDisplaymap(Presentation presentation) {
		Displaymap displaymap = null;
		if (presentation == null) {
			return displaymap;
		}
		// Only the body panel is searched; other panels of the layout are ignored.
		Panel panel = findBodyPanel(presentation);
		/** 本体表示用のPanel要素 */
		if (panel != null) {
			displaymap = findDisplaymap(panel);
		}
		return displaymap;
	}

	/**
	 * A Displaymap directly in the content ends the search. Nested panels and column panels are
	 * searched recursively, and their first non-null result is returned at once.
	 */
	private static Displaymap findDisplaymap(Panel panel) {
		IPanelChoice[] ipc = panel.getContent();
		if (ipc == null) {
			return null;
		}
		Displaymap displaymap = null;
		for(int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Displaymap) {
				displaymap = (Displaymap)ipc[i];
				break;
			} else if (ipc[i] instanceof Displaymodelgroup) {
				Displaymodelgroup dgroup = (Displaymodelgroup)ipc[i];
				IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
				if (idmgc != null) {
					// This break leaves only the group's loop; the outer scan goes on.
					for(int k = 0; k < idmgc.length; k++) {
						if (idmgc[k] instanceof Displaymap) {
							displaymap = (Displaymap)idmgc[k];
							break;
						}
					}
				}
			} else if (ipc[i] instanceof Panel) {
				Panel _panel = (Panel) ipc[i];
				displaymap = findDisplaymap(_panel);
				if (displaymap != null) {
					return displaymap;
				}
			} else if (ipc[i] instanceof Column) {
				Column _column = (Column) ipc[i];
				Panel[] _panels = _column.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						displaymap = findDisplaymap(_panels[j]);
						if (displaymap != null) {
							return displaymap;
						}
					}
				}
			}
		}
		return displaymap;
	}

	public static Displaycondition findDisplaycondition(Presentation presentation) {
		return findDisplaycondition(presentation, false);
	}

	/**
	 * 引数の Presentation からDisplaycondition要素を検索して返します。
	 * @param presentation 検索元の Presentation オブジェクト
	 * @return 見つかった Displaycondition オブジェクト
	 */
	public static Displaycondition findDisplaycondition(Presentation presentation, boolean isTextsearchFlag) {
		Displaycondition displaycondition = null;
		if (presentation == null) {
			return displaycondition;
		}
		// Only the body panel is searched; isTextsearchFlag is passed through to the panel search.
		Panel panel = findBodyPanel(presentation);
		/** 本体表示用のPanel要素 */
		if (panel != null) {
			displaycondition = findDisplaycondition(panel, isTextsearchFlag);
		}
		return displaycondition;
	}




	//----------------------------
	// static method
	//----------------------------

	/**
	 * 検索条件を取得する
	 * @param panel
	 * @param isTextsearchFlag
	 * @return
	 */
	public static Displaycondition findDisplaycondition(Panel panel, boolean isTextsearchFlag) {
		IPanelChoice[] ipc = panel.getContent();
		if (ipc == null) return null;

		Displaycondition displaycondition = null;
		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Displaycondition) {
				displaycondition = (Displaycondition) ipc[i];

				// textsearch属性があるものを対象にする場合は、textsearch属性がtrueであること
				if (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch())) return displaycondition;
			}else if (ipc[i] instanceof Displaymodelgroup) {
				Displaymodelgroup dgroup = (Displaymodelgroup) ipc[i];
				IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
				if (idmgc != null) {
					for (int k = 0; k < idmgc.length; k++) {
						if (idmgc[k] instanceof Displaycondition) {
							displaycondition = (Displaycondition) idmgc[k];
							// This break only leaves the inner group loop. The outer loop goes on,
							// so a later entry can still replace the value held in
							// displaycondition.
							if (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch())) break;
						}
					}
				}
			}else if (ipc[i] instanceof Panel) {
				Panel _panel = (Panel) ipc[i];
				displaycondition = findDisplaycondition(_panel, isTextsearchFlag);
				if (displaycondition != null && (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch()))) {
					return displaycondition;
				}
			}else if (ipc[i] instanceof Column) {
				Column _column = (Column) ipc[i];
				Panel[] _panels = _column.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						displaycondition = findDisplaycondition(_panels[j], isTextsearchFlag);
						if (displaycondition != null && (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch()))) {
							return displaycondition;
						}
					}
				}
			}else if (ipc[i] instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) ipc[i];
				// Panel group content is searched one level deep only. Panels nested inside these
				// panels are not visited here.
				for (Panel _panel : panelgroup.getPanel()) {
					IPanelChoice[] pcs = _panel.getContent();
					for (IPanelChoice pc : pcs) {
						if (pc instanceof Displaycondition) {
							displaycondition = (Displaycondition) pc;
							if (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch())) {
								return displaycondition;
							}
						}
					}
				}
			}
		}

		// Reached when no early return fired. The value is the last Displaycondition assigned, or
		// null if none was seen.
		return displaycondition;
	}

	/**
	 * 指定名のdisplayitem要素が、住所情報を表す要素かどうかを判断する
	 * @param presentation
	 * @param name
	 * @return
	 */
	public static boolean isGeocodingItem(Presentation presentation, String name) {

		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) return false;
		if (name == null) return false;

		boolean ret = false;
		Item[] items = displaymap.getItem();
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("address".equals(item.getName())) {
				if (name.equals(item.getContent())) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	public static Displaytext[] findDisplaytext(Presentation presentation) {
		return findDisplaytext(presentation, null);
	}

	/**
	 * displaytext要素を再帰的に取得する
	 * @param presentation
	 * @param itemname
	 * @return
	 */
	public static Displaytext[] findDisplaytext(Presentation presentation, String itemname) {

		if (presentation == null) return null;

		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();
		if (panels == null) return null;

		// Keyed by id, so a Displaytext whose id was already seen replaces the earlier value.
		// LinkedHashMap keeps the position of the first insertion for that key, so the result
		// follows first-seen order with no duplicate ids.
		Map<String, Displaytext> map = new LinkedHashMap<>();
		for (int i = 0; i < panels.length; i++) {
			Panel panel = panels[i];
			findDisplaytext(panel, itemname, map);
		}

		return map.values().toArray(new Displaytext[0]);
	}

	private static void findDisplaytext(Panel panel, String itemname, Map<String, Displaytext> map) {

		IPanelChoice[] ipc = panel.getContent();
		if (ipc == null) return;

		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Displaytext) {
				if (itemname == null) {

					Displaytext dtext = (Displaytext) ipc[i];
					map.put(dtext.getId(), dtext);
				}

			}else if (ipc[i] instanceof Displaymodelgroup) {
				Displaymodelgroup dgroup = (Displaymodelgroup) ipc[i];
				findDisplaytext(dgroup, itemname, map);
			}else if (ipc[i] instanceof Displaymodel) {
				Displaymodel dmodel = (Displaymodel) ipc[i];
				findDisplaytext(dmodel, itemname, map);
			}else if (ipc[i] instanceof Displaycondition) {
				Displaycondition dcond = (Displaycondition) ipc[i];
				findDisplaytext(dcond, itemname, map);
			}else if (ipc[i] instanceof Panel) {
				Panel _panel = (Panel) ipc[i];
				findDisplaytext(_panel, itemname, map);
			}else if (ipc[i] instanceof Panelgroup) {
				Panelgroup _pgroup = (Panelgroup) ipc[i];
				Panel[] _panels = _pgroup.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						findDisplaytext(_panels[j], itemname, map);
					}
				}
			}else if (ipc[i] instanceof Column) {
				Column _column = (Column) ipc[i];
				Panel[] _panels = _column.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						findDisplaytext(_panels[j], itemname, map);
					}
				}
			}
		}

		return;
	}

	private static void findDisplaytext(Displaymodelgroup dgroup, String itemname, Map<String, Displaytext> map) {
		IDisplaymodelgroupChoice[] idmgcs = dgroup.getContent();
		if (idmgcs == null) return;

		for (IDisplaymodelgroupChoice idmgc : idmgcs) {
			if (idmgc instanceof Displaytext) {
				if (itemname == null) {
					Displaytext dtext = (Displaytext) idmgc;
					map.put(dtext.getId(), dtext);
				}
			}else if (idmgc instanceof Displaymodel) {
				Displaymodel dmodel = (Displaymodel) idmgc;
				findDisplaytext(dmodel, itemname, map);
			}else if (idmgc instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) idmgc;
				for (Panel _panel : panelgroup.getPanel()) {
					findDisplaytext(_panel, itemname, map);
				}
			}
		}

		return;
	}

	private static void findDisplaytext(Displaymodel dmodel, String itemname, Map<String, Displaytext> map) {
		IDisplaymodelChoice[] idmcs = dmodel.getContent();
		if (idmcs == null) return;

		for (IDisplaymodelChoice idmc : idmcs) {
			if (idmc instanceof Displayitemgroup) {
				Displayitemgroup digroup = (Displayitemgroup) idmc;
				findDisplaytext(digroup, itemname, map);
			}else if (idmc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc;
				findDisplaytext(ditem, itemname, map);
			}
		}

		return;
	}

	private static void findDisplaytext(Displaycondition dcond, String itemname, Map<String, Displaytext> map) {
		IDisplayconditionChoice[] idcs = dcond.getContent();
		if (idcs == null) return;

		for (IDisplayconditionChoice idc : idcs) {
			if (idc instanceof Displayitemgroup) {
				Displayitemgroup digroup = (Displayitemgroup) idc;
				findDisplaytext(digroup, itemname, map);
			}else if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				findDisplaytext(ditem, itemname, map);
			}
		}

		return;
	}

	private static void findDisplaytext(Displayitemgroup digroup, String itemname, Map<String, Displaytext> map) {

		IDisplayitemgroupChoice[] idgcs = digroup.getContent();
		if (idgcs == null) return;

		for (IDisplayitemgroupChoice idgc : idgcs) {
			if (idgc instanceof Displayitemgroup) {
				Displayitemgroup _digroup = (Displayitemgroup) idgc;
				findDisplaytext(_digroup, itemname, map);
			}else if (idgc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idgc;
				findDisplaytext(ditem, itemname, map);
			}
		}

		return;
	}

	private static void findDisplaytext(Displayitem ditem, String itemname, Map<String, Displaytext> map) {

		IDisplayitemChoice[] idcs = ditem.getContent();
		if (idcs == null) return;

		for (IDisplayitemChoice idc : idcs) {
			if (idc instanceof Displaytext) {
				Displaytext dtext = (Displaytext) idc;
				// When itemname is non-null, the item's name must be non-null here.
				if (itemname == null || ditem.getName().equals(itemname)) {
					map.put(dtext.getId(), dtext);
				}
			}
		}

		return;
	}




	public static Link[] findLink(Presentation presentation) {
		return findLink(presentation, null);
	}

	/**
	 * 指定パネルのLinkオブジェクトを取得する
	 * @param presentation
	 * @param panelType
	 * @return
	 */
	public static Link[] findLink(Presentation presentation, String panelType) {

		// Duplicates are dropped by Link equality, and the order of first discovery is kept.
		Set<Link> linkSet = new LinkedHashSet<Link>();
		if (presentation == null) return new Link[0];

		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();
		if (panels == null) return new Link[0];

		for (int i = 0; i < panels.length; i++) {
			Panel panel = panels[i];
			if (panelType == null) {
				if ("body".equals(panel.getName()) || "navigationbar".equals(panel.getName())) {
					findLink(panel, linkSet);
				}
			}else {
				if (panelType.equals(panel.getName())) {
					findLink(panel, linkSet);
				}
			}
		}

		return linkSet.toArray(new Link[0]);
	}

	private static void findLink(Panel panel, Set<Link> linkSet) {

		IPanelChoice[] ipc = panel.getContent();
		if (ipc == null) return;

		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Link) {
				linkSet.add((Link) ipc[i]);
			}else if (ipc[i] instanceof Navigationbar) {
				Navigationbar navigationbar = (Navigationbar) ipc[i];
				Link[] nlink = navigationbar.getLink();
				if (nlink != null) {
					for (Link link_ : nlink) {
						linkSet.add(link_);
					}
				}
			}else if (ipc[i] instanceof Displaymodelgroup) {
				Displaymodelgroup dgroup = (Displaymodelgroup) ipc[i];
				IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
				if (idmgc != null) {
					for (int k = 0; k < idmgc.length; k++) {
						if (idmgc[k] instanceof Link) {
							linkSet.add((Link) idmgc[k]);
						}else if (idmgc[k] instanceof Displaymodel) {
							findLink((Displaymodel) idmgc[k], linkSet);
						}else if (idmgc[k] instanceof Panel) {
							Panel _panel = (Panel) idmgc[k];
							findLink(_panel, linkSet);
						}else if (idmgc[k] instanceof Panelgroup) {
							Panelgroup panelgroup = (Panelgroup) idmgc[k];
							for (Panel _panel : panelgroup.getPanel()) {
								findLink(_panel, linkSet);
							}
						}
					}
				}
			}else if (ipc[i] instanceof Displaymodel) {
				findLink((Displaymodel) ipc[i], linkSet);
			}else if (ipc[i] instanceof Panel) {
				Panel _panel = (Panel) ipc[i];
				findLink(_panel, linkSet);
			}else if (ipc[i] instanceof Panelgroup) {
				Panelgroup _panelgroup = (Panelgroup) ipc[i];
				Panel[] _panels = _panelgroup.getPanel();
				for (Panel _panel : _panels) {
					findLink(_panel, linkSet);
				}
			}else if (ipc[i] instanceof Column) {
				Column _column = (Column) ipc[i];
				Panel[] _panels = _column.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						findLink(_panels[j], linkSet);
					}
				}
			}else if (ipc[i] instanceof Linkgroup) {
				Linkgroup linkgroup = (Linkgroup) ipc[i];
				for (Link _link : linkgroup.getLink()) {
					linkSet.add(_link);
				}
			}
		}
	}

	/**
	 * The display model's content must be non-null, unlike the panel variant, which checks for
	 * null.
	 */
	public static void findLink(Displaymodel displaymodel, Set<Link> linkSet) {
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				linkSet.add((Link) idmc[i]);
			}else if (idmc[i] instanceof Linkgroup) {
				Linkgroup linkgroup = (Linkgroup) idmc[i];
				for (Link _link : linkgroup.getLink()) {
					linkSet.add(_link);
				}
			}
		}
	}




	/**
	 * Removes the first Displayitem named name, depth first, and stops there. Returns true only if
	 * something was removed. Other IPanelChoice types are ignored and give false.
	 */
	public static boolean removeDisplayitem(IPanelChoice ipc, String name) {

		boolean ret = false;

		if (ipc instanceof Displaymodel) {
			Displaymodel displaymodel = (Displaymodel) ipc;
			ret = removeDisplayitem0(displaymodel, name);
		}else if (ipc instanceof Displaymodelgroup) {
			Displaymodelgroup dmgroup = (Displaymodelgroup) ipc;
			ret = removeDisplayitem0(dmgroup, name);
		}else if (ipc instanceof Column) {
			Column column = (Column) ipc;
			Panel[] panels = column.getPanel();
			for (Panel panel : panels) {
				ret = removeDisplayitem0(panel, name);
				if (ret) break;
			}
		}

		return ret;
	}

	/**
	 * The panel content must be non-null.
	 */
	public static boolean removeDisplayitem0(Panel panel, String name) {

		boolean ret = false;
		for (IPanelChoice ipc : panel.getContent()) {
			ret = removeDisplayitem(ipc, name);
			if (ret) break;
		}

		return ret;
	}

	public static boolean removeDisplayitem0(Displaymodel displaymodel, String name) {

		boolean ret = false;

		IDisplaymodelChoice[] idmcs = displaymodel.getContent();
		for (IDisplaymodelChoice idmc : idmcs) {
			if (idmc instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idmc;
				String dname = ditem.getName();
				// Item names must be non-null. A null name never matches.
				if (dname.equals(name)) {
					displaymodel.removeContent(ditem);
					ret = true;
					// The loop stops right after removeContent, so the array being iterated is not
					// walked further once the model's content has changed.
					break;
				}
			}else if (idmc instanceof Displayitemgroup) {

				Displayitemgroup ditemg = (Displayitemgroup) idmc;
				ret = removeDisplayitem0(ditemg, name);
				if (ret) break;
			}
		}

		return ret;
	}

	public static boolean removeDisplayitem0(Displayitemgroup ditemg, String name) {

		boolean ret = false;

		IDisplayitemgroupChoice[] idmgcs = ditemg.getContent();
		for (IDisplayitemgroupChoice idmgc : idmgcs) {
			if (idmgc instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idmgc;
				String dname = ditem.getName();
				if (dname.equals(name)) {
					ditemg.removeContent(ditem);
					ret = true;
					break;
				}
			}else if (idmgc instanceof Displayitemgroup) {

				Displayitemgroup ditemg2 = (Displayitemgroup) idmgc;
				ret = removeDisplayitem0(ditemg2, name);
				if (ret) break;
			}
		}

		return ret;
	}

	public static boolean removeDisplayitem0(Displaymodelgroup dmgroup, String name) {

		boolean ret = false;

		IDisplaymodelgroupChoice[] idmgcs = dmgroup.getContent();
		for (IDisplaymodelgroupChoice idmg : idmgcs) {
			if (idmg instanceof Displaymodel) {

				Displaymodel dmodel = (Displaymodel) idmg;
				ret = removeDisplayitem0(dmodel, name);
				if (ret) break;
			}else if (idmg instanceof Panelgroup) {

				Panelgroup panelgroup = (Panelgroup) idmg;
				for (Panel _panel : panelgroup.getPanel()) {
					ret = removeDisplayitem0(_panel, name);
					// Returns directly, because a break here would only leave the panel loop and
					// let the outer loop overwrite ret.
					if (ret) return ret;
				}
			}
		}

		return ret;
	}




	/**
	 * Returns the first Displayitem named name, depth first, or null. Columns and panel groups are
	 * searched through their panels.
	 */
	public static Displayitem findDisplayitem(IPanelChoice[] ipcs, String name) {
		for (IPanelChoice ipc : ipcs) {
			Displayitem displayitem = findDisplayitem(ipc, name);
			if (displayitem != null) return displayitem;
		}

		return null;
	}

	public static Displayitem findDisplayitem(IPanelChoice ipc, String name) {

		if (ipc instanceof Displaymodel) {
			Displaymodel displaymodel = (Displaymodel) ipc;
			return findDisplayitem0(displaymodel, name);
		}else if (ipc instanceof Displaymodelgroup) {
			Displaymodelgroup dmgroup = (Displaymodelgroup) ipc;
			return findDisplayitem0(dmgroup, name);
		}

		Panel[] panels = null;
		if (ipc instanceof Column) {
			Column column = (Column) ipc;
			panels = column.getPanel();
		}else if (ipc instanceof Panelgroup) {
			Panelgroup panelgroup = (Panelgroup) ipc;
			panels = panelgroup.getPanel();
		}

		if (panels == null) return null;
		for (Panel panel : panels) {
			Displayitem ret = findDisplayitem0(panel, name);
			if (ret != null) return ret;
		}

		return null;
	}

	public static Displayitem findDisplayitem0(Panel panel, String name) {

		Displayitem ditem = null;

		for (IPanelChoice ipc : panel.getContent()) {
			ditem = findDisplayitem(ipc, name);
			if (ditem != null) break;
		}

		return ditem;
	}

	public static Displayitem findDisplayitem0(Displaymodel displaymodel, String name) {

		Displayitem ret = null;

		IDisplaymodelChoice[] idmcs = displaymodel.getContent();
		for (IDisplaymodelChoice idmc : idmcs) {
			if (idmc instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idmc;
				String dname = ditem.getName();
				// Item names must be non-null. A null name never matches.
				if (dname.equals(name)) {
					ret = ditem;
					break;
				}
			}else if (idmc instanceof Displayitemgroup) {

				Displayitemgroup ditemg = (Displayitemgroup) idmc;
				ret = findDisplayitem0(ditemg, name);
				if (ret != null) break;
			}
		}

		return ret;
	}

	public static Displayitem findDisplayitem0(Displayitemgroup ditemg, String name) {

		Displayitem ret = null;

		IDisplayitemgroupChoice[] idmgcs = ditemg.getContent();
		for (IDisplayitemgroupChoice idmgc : idmgcs) {
			if (idmgc instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idmgc;
				String dname = ditem.getName();
				if (dname.equals(name)) {
					ret = ditem;
					break;
				}
			}else if (idmgc instanceof Displayitemgroup) {

				Displayitemgroup ditemg2 = (Displayitemgroup) idmgc;
				ret = findDisplayitem0(ditemg2, name);
				if (ret != null) break;
			}
		}

		return ret;
	}

	public static Displayitem findDisplayitem0(Displaymodelgroup dmgroup, String name) {

		Displayitem ret = null;

		IDisplaymodelgroupChoice[] idmgcs = dmgroup.getContent();
		for (IDisplaymodelgroupChoice idmg : idmgcs) {
			if (idmg instanceof Displaymodel) {

				Displaymodel dmodel = (Displaymodel) idmg;
				ret = findDisplayitem0(dmodel, name);
				if (ret != null) break;
			}else if (idmg instanceof Panelgroup) {

				Panelgroup panelgroup = (Panelgroup) idmg;
				for (Panel _panel : panelgroup.getPanel()) {
					ret = findDisplayitem0(_panel, name);
					// Returns directly, because a break here would only leave the panel loop and
					// let the outer loop overwrite ret.
					if (ret != null) return ret;
				}
			}
		}

		return ret;
	}




	/**
	 * Only the direct content of the panel is checked, and the first Pagetitle wins. The panel
	 * returned by getPanel must be non-null.
	 */
	public static Pagetitle findPagetitle(Presentation presentation) {
		Panel panel = getPanel(presentation, "pagetitle");
		for (IPanelChoice ipc : panel.getContent()) {
			if (ipc instanceof Pagetitle) {
				return (Pagetitle) ipc;
			}
		}

		return null;
	}

	// showListアクションで、aggregate_typeの集計項目が指定されているかを判定する
	public static boolean needsGetAggregateProcessBean(Action action, String aggregate_type) {
		// Only showList actions can need the bean, and only when the matching aggregate list has
		// at least one aggregate item.
		if (action != null && "showList".equals(action.getType())) {
			Aggregatelist aggregatelist = getAggregatelist(action, aggregate_type);
			if (aggregatelist != null &&
					aggregatelist.getAggregateitem() != null &&
					aggregatelist.getAggregateitem().length != 0) {

				return true;
			}
		}

		return false;
	}

	// aggregate_typeからBeanクラス名のマッピングを提供する
	public static String getAggregateProcessBeanType(String aggregate_type) {
		// Gives null for a type that has no entry in the map.
		return AggregateProcessBeanTypeMap.get(aggregate_type);
	}

	/**
	 * Returns the shared static array itself. Callers must not modify it, because any change would
	 * be seen by every later caller.
	 */
	public static String[] getAggregateTypeList() {
		return AggregateTypeList;
	}
	
    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Aggregate & Transaction Util
    //
    ////////////////////////////////////////////////////////////////////////////////
    private static Aggregatelist getAggregatelist_FOR_TEST(Project project, Action action, 
        String aggregate_type)
    {
        Datalist datalist = getDatalist(action);
        if(datalist == null) {
            return null;
        }
        
        Dataitem[] dataitems = datalist.getDataitem();
        if(dataitems == null) {
            return null;
        }
        
        Model listmodel = null;
        // Picks the first data item whose model refers to another model of type "list". The outer
        // model is kept as the list model, not the referred one.
        for(int i = 0; i < dataitems.length; i++) {
            IRNode node = dataitems[i].getIdrefAsIRNode();
            if(node != null && node instanceof Model) {
                Model lp_model = (Model)node;
                IRNode _node = lp_model.getIdrefAsIRNode();
                if(_node != null && _node instanceof Model) {
                    if("list".equals(((Model)_node).getType())) {
                        listmodel = (Model)node;
                        break;
                	}
                }
            }
        }
        
        if(listmodel == null) {
            return null;
        }
        
        Model smodel = getStoreModel(listmodel);
        if(smodel == null) {
            return null;
        }
        
        IModelChoice[] imc = listmodel.getContent();
        if(imc == null) {
            return null;
        }
        
        Aggregatelist aggregatelist = null;
        
        // Only plain stored items of a basic type become aggregate items. Transient, multiple,
        // child-part, checkbox-relation and non-basic items are passed over.
        for(int i = 0; i < imc.length; i++) {
            if(imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc[i];
                Modelitem smitem = getModelitem(mitem.getName(), smodel);
                
                // transient または 複数属性の場合は集約なし
                if(smitem == null 
                    || smitem.getTransient() 
                    || smitem.getMultiple()) 
                {
                    continue;
                }
                
                // リレーションのstoreid等がモデルに存在しない場合には除外
                if(hasChildPart(smitem.getName())) {
                    continue;
                }
                
                // リレーションが有り、かつチェックボックスの場合には除外
                if(isCheckRelation(smitem)) {
                    continue;
                }
                
                // 基本タイプ以外の場合次へ
                if(!JavaSourceGenerator.isBasicType(
                    getModelitemType(project,smodel.getId(),smitem,"roleid"))) 
                {
                    continue;
                }
                
                // The list is created only when the first item qualifies, so it stays null when
                // none do.
                if(aggregatelist == null) {
                	aggregatelist = new Aggregatelist();
                	aggregatelist.setType(aggregate_type);
                	aggregatelist.setIdref(listmodel.getId());
                }
                
                Aggregateitem aggregateitem = new Aggregateitem();
                aggregateitem.setName(mitem.getName());
                aggregatelist.addAggregateitem(aggregateitem);
            }
        }
        
        action.addContent(aggregatelist);
        
        return aggregatelist;
    }

    /**
     * True as soon as any aggregate list exists, whatever its type.
     */
    public static boolean hasAggregatelist(Action action) {
        IActionChoice[] iactions = action.getContent();
        if(iactions != null) {
            for(int i = 0; i < iactions.length; i++) {
                if(iactions[i] instanceof Aggregatelist) {
                    return true;
                }
            }
        }
        
        return false;
    }

    public static Aggregatelist getAggregatelist(Action action, String type) {
        if(action == null || type == null) {
            return null;
        }
        
        Aggregatelist aggregatelist = null;
        
        IActionChoice[] iactions = action.getContent();
        if(iactions != null) {
            for(int i = 0; i < iactions.length; i++) {
                // Only the first aggregate list whose type equals the given type is used.
                if((iactions[i] instanceof Aggregatelist) 
                    && type.equals(((Aggregatelist)iactions[i]).getType())) 
                {
                    aggregatelist = (Aggregatelist)iactions[i];
                    break;
                }
            }
        }
        
        if(aggregatelist == null) {
            return aggregatelist;
        }
        
        // ここでaggregateitemが無効な場合に除外する
        Model smodel = null;
        
        // Item names are checked against the action's own model. If the idref is anything else,
        // the list is not returned.
        IRNode node = action.getIdrefAsIRNode();
        if(node instanceof Model) {
            smodel = (Model)node;
        } else {
            logger.error("action/@idref is not Model. action/@id : " + action.getId());
            return null;
        }
        
        // Items are removed from the list as they fail a check. The loop goes on over the array
        // read here, so the index never shifts under a removal.
        Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();
        for(int i = 0; i < aggregateitems.length; i++) {
            // リレーションのstoreid等がモデルに存在しない場合には除外
            if(hasChildPart(aggregateitems[i].getName())){
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.child",o));
                
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                continue;
            }
            
            Modelitem smitem = getModelitem(aggregateitems[i].getName(),smodel);
            
            // 該当なしの場合
            if(smitem == null) {
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.null",o));
                    
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                    
                continue;
            }
            
            // transient の場合
            if(smitem.getTransient()) {
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.transient",o));
                    
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                    
                continue;
            }
            
            // 複数の場合
            if(smitem.getMultiple()) {
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.multiple",o));
                    
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                    
                continue;
            }
            
            // チェックボックスの関連チェック
            if(isCheckRelation(smitem)) {
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.checkbox",o));
                    
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                    
                continue;
            }
        }
        
        // Returns null, not an empty list, when every item was removed, so callers need to check
        // only for null.
        if(aggregatelist.getAggregateitem() == null 
            || aggregatelist.getAggregateitem().length == 0) 
        {
            return null;
        }
        
        return aggregatelist;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Condition Util
    //
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * <p>
     * 与えられたidからHQL文のエイリアスを生成する
     * </p>
     * <p>
     * 先頭にアンダーバーをつけたものをエイリアスとする
     * </p>
     *
     * @param {java.lang.String} id
     * @return <code>java.lang.String</code>
     */
    public static String createHqlAliasName(String id) {
        // Prefixes an underscore, so "order" gives "_order".
        return "_" + id;
    }
    
    public static Model getConditionlistIdrefModel(Conditionlist conditionlist) {
        if(conditionlist == null) {
            return null;
        }
        
        IRNode node = conditionlist.getIdrefAsIRNode();
        Model cond_model = null;
        // Returns null both for a null list and for an idref that is not a Model.
        if(node != null && node instanceof Model) {
            cond_model = (Model)node;
        }
        
        return cond_model;
    }
    
    public static Model getConditionlistParameterModel(Conditionlist conditionlist) {
        if(conditionlist == null) {
            return null;
        }
        
        IRNode node = conditionlist.getParameterAsIRNode();
        Model cond_p_model = null;
        // Returns null when the parameter is missing or is not a Model.
        if(node != null && node instanceof Model) {
            cond_p_model = (Model)node;
        }
        
        return cond_p_model;
    }

    public static String getHookparamType(Hookparam hookparam, 
		String actionId, Project project) {
        if(hookparam == null) {
            return null;
        }
        
        String hookparamType = null;
        String type = hookparam.getType();
        String modelid = hookparam.getModelid();
        
        // The explicit type wins over modelid. If both are set, an error is logged, but the type
        // is still returned. Only when type is empty is the class name looked up from the model.
        if(StringUtils.isEmpty(type) && StringUtils.isEmpty(modelid)) {
			Object[] o = new Object[] {actionId};
			logger.error(rman.getValue("value.illegal.hookparamType.null", o));
            return null;
        } else if(!StringUtils.isEmpty(type)) {
            hookparamType = type;
            if(!StringUtils.isEmpty(modelid)) {
    			Object[] o = new Object[] {actionId};
    			logger.error(rman.getValue("value.illegal.hookparamType.both", o));
            }
        } else {
            Model model = getModel(project, modelid);
            hookparamType = AppSchemaUtil.getClassname(model);
        }
        
        return hookparamType;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Driver Util
    //
    ////////////////////////////////////////////////////////////////////////////////
    public static Transaction[] getTransaction(Action action) {
        return getTransaction(action, true);
    }

    public static Transaction[] getTransactionUsingProcessBean(Action action) {
        return getTransaction(action, false);
    }
    
    public static Transaction[] getTransaction(Action action, boolean fkeyAvailable) {
        if(action == null) {
            return new Transaction[0];
        }
        
        // A null action gives an empty array, not null.
        Model model = (Model)action.getIdrefAsIRNode();
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
        
        List<Transaction> list = new ArrayList<Transaction>();
        
        IActionChoice[] iac = action.getContent();
        if(iac != null) {
            for(int i = 0; i < iac.length; i++) {
                if(iac[i] instanceof Transaction) {
                    boolean skipFlag = false;
                    Transaction transaction = (Transaction)iac[i];
                    
                    // fkeyを利用しない場合、fkeyと同じkeyのtransactionは除外
                    if(!fkeyAvailable && fkeys != null) {
                        String key = transaction.getKey();
                        for(ForeignKey fkey : fkeys) {
                            if(fkey.getName().equals(key)) {
                                skipFlag = true;
                                break;
                            }
                        }
                    }
                    
                    if(!skipFlag) {
                        list.add(transaction);
                    }
                }
            }
        }
        
        // Transactions are returned in the order they appear in the action's content.
        return list.toArray(new Transaction[0]);
    }
    
    public static Searchparam[] getSearchparams(Displayitem ditem) {
        if(ditem == null) {
            return null;
        }
        
        IDisplayitemChoice[] dic = ditem.getContent();
        
        Searchparamlist sparamlist = null;
        // Only the first search param list in the display item is used. Returns null when there is
        // none.
        for(int i = 0; i < dic.length; i++) {
            if(dic[i] instanceof Searchparamlist) {
                sparamlist = (Searchparamlist)dic[i];
                break;
            }
        }
        
        if(sparamlist == null) {
            return null;
        }
        
        return sparamlist.getSearchparam();
    }

    public static Restrictparamlist getRestrictparamlist(Modelitem item) {
        // Only "storeref" items have a relation to read restrict params from; any other item gives
        // null.
        if(item != null && "storeref".equals(item.getType())) {
            return getRestrictparamlist(getRelation(item));
        }
        
        return null;
    }
    
    public static Restrictparamlist getRestrictparamlist(Relation relation) {
        if(relation == null) {
            return null;
        }
        
        return relation.getRestrictparamlist();
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Relation Util
    //
    ////////////////////////////////////////////////////////////////////////////////    
    public static Restrictparam[] getRestrictparam(Modelitem item) {
        return getRestrictparam(getRestrictparamlist(item));
    }
    
    public static Restrictparam[] getRestrictparam(Restrictparamlist rplist) {
        if(rplist == null) {
            return null;
        }
        
        return rplist.getRestrictparam();
    }
    
    public static Restrictparam[] getRestrictparamForTEST(Restrictparamlist rplist) {
        Action action = getRestrictparamlistIdref(rplist);
        if(action == null) {
            return null;
        }
        
        Conditionlist conditionlist = getConditionlist(action);
        Condition[] conditions = getAllInnerCondition(conditionlist);
        
        if(conditions == null || conditions.length == 0) {
            return null;
        }
        
        List<Restrictparam> list = new ArrayList<Restrictparam>();
        for(int i = 0; i < conditions.length; i++) {
            // btwn の場合
            if("BETWEEN".equals(conditions[i].getCond())) {
                Restrictparam restrictparam = new Restrictparam();
                restrictparam.setSource(conditions[i].getName());
                restrictparam.setTarget(conditions[i].getName());
                restrictparam.setTargetSuffix(conditions[i].getStartPrefix());
                list.add(restrictparam);
                
                restrictparam = new Restrictparam();
                restrictparam.setSource(conditions[i].getName());
                restrictparam.setTarget(conditions[i].getName());
                restrictparam.setTargetSuffix(conditions[i].getEndPrefix());
                list.add(restrictparam);
            } else {
            	Restrictparam restrictparam = new Restrictparam();
                restrictparam.setSource(conditions[i].getName());
                restrictparam.setTarget(conditions[i].getName());
                list.add(restrictparam);
            }
        }
        
        return list.toArray(new Restrictparam[0]);
    }
    
    public static boolean hasRestrictparam(Modelitem item) {
        return hasRestrictparam(getRestrictparamlist(item));
    }

    public static boolean hasRestrictparam(Restrictparamlist rplist) {
        Restrictparam[] restrictparams = getRestrictparam(rplist);
        
        // Both a missing list and an empty one count as no restrict params.
        if(restrictparams != null && restrictparams.length > 0) {
            return true;
        }
        
        return false;
    }
    
    public static boolean hasTextSearchModel(Project project) {
        // The first answer is kept in a static field for the life of the class. Later calls return
        // it whatever project is passed.
        if(_hasTextSearchModelInProject != null) {
            return _hasTextSearchModelInProject.booleanValue();
        }
        
        boolean hasTextSearch = false;
        
        for(IProjectChoice ipc : project.getContent()) {
            if(ipc instanceof Model) {
                Model model = (Model)ipc;
                if(model.getTextsearch()) {
                    hasTextSearch = true;
                    break;
                }
            }
        }
        
        _hasTextSearchModelInProject = Boolean.valueOf(hasTextSearch);
        
        return hasTextSearch;
    }
    
    public static boolean hasTextSearchModelitem(Model smodel) {
        String mid = smodel.getId();
        
        // The per-model cache is read and written only while useCacheProcess is true, keyed by
        // model id. Otherwise the items are scanned on every call.
        if(useCacheProcess) {
	        Boolean b = _hasTextSearchModelitemMap.get(mid);
	        if(b != null) {
	            return b.booleanValue();
	        }
        }
        
        boolean hasTextSearch = false;
        
        for(IModelChoice imc : smodel.getContent()) {
            if(imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;
                if(mitem.getTextsearch()) {
                    hasTextSearch = true;
                    break;
                }
            }
        }
        
        if(useCacheProcess) {
        	_hasTextSearchModelitemMap.put(mid, Boolean.valueOf(hasTextSearch));
        }
        
        return hasTextSearch;
    }
    
    public static boolean hasWorkflowModel(Project project) {
        // Cached in a static field like the text search flag. The first project's answer is
        // returned to every later call.
        if(_hasWorkflowModelInProject != null) {
            return _hasWorkflowModelInProject.booleanValue();
        }
        
        boolean hasWorkflow = false;
        
        for(IProjectChoice ipc : project.getContent()) {
            if(ipc instanceof Model) {
                Model model = (Model)ipc;
                if(model.getWorkflow()) {
                    hasWorkflow = true;
                    break;
                }
            }
        }
        
        _hasWorkflowModelInProject = Boolean.valueOf(hasWorkflow);
        
        return hasWorkflow;
    }
    
    public static List<String> getWorkflowModelNames(Project project) {
        // Returns the shared cached list itself, so a caller's change to it is seen by every later
        // call. The list is cached even when it stays empty.
        if(_workflowModelNamesList != null) {
            return _workflowModelNamesList;
        }
        
        _workflowModelNamesList = new ArrayList<String>();
        
        // When no model is a workflow model, the empty list is returned without scanning the
        // models again.
        if(!hasWorkflowModel(project)) {
            return _workflowModelNamesList;
        }
        
        for(IProjectChoice ipc : project.getContent()) {
            if(ipc instanceof Model) {
                Model model = (Model)ipc;
                if(model.getWorkflow()) {
                    _workflowModelNamesList.add(model.getId());
                }
            }
        }
        
        return _workflowModelNamesList;
    }

    public static Action getRestrictparamlistIdref(Restrictparamlist rplist) {
        // A blank action id gives null without resolving the reference, as does a reference to
        // anything other than an Action.
        if(rplist == null || StringUtils.isBlank(rplist.getActionId())) {
            return null;
        }
        
        IRNode node = rplist.getActionIdAsIRNode();
        if(!(node instanceof Action)) {
            return null;
        }
        
        return (Action)node;
    }

    public static boolean isRestrictparamNolist(Modelitem mitem) {
        Restrictparam[] restrictparams = getRestrictparam(mitem);
        
        if(restrictparams == null || restrictparams.length == 0) {
            return false;
        } else {
            // True if any non-null param has nullaction "nolist". Null entries are skipped.
            for(Restrictparam restrictparam : restrictparams) {
                if(restrictparam != null) {
                    if("nolist".equals(restrictparam.getNullaction())) {
                        return true;
                    }
                }
            }
            
            return false;
        }
    }

    public static boolean isAutoSelectFirstData(Modelitem item) {
        // Only "storeref" items are considered; all others give false.
        if(item != null && "storeref".equals(item.getType())) {
            return isAutoSelectFirstData(getRelation(item));
        }
        
        return false;
    }
    
    public static boolean isAutoSelectFirstData(Relation relation) {
        // Auto-select applies only to "combo" relations; any other relation type gives false.
        if(relation != null && "combo".equals(relation.getType())) {
            return relation.getAutoSelectFirstData();
        }
        
        return false;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Presentation Util
    //
    ////////////////////////////////////////////////////////////////////////////////
    public static Displaymodel[] findDisplaymodel(Panel panel) {
        // Returns null for a null panel or empty content. Otherwise returns all display models
        // found, with no name filter.
        if(panel == null) {
            return null;
        }
        
        IPanelChoice[] ipc = panel.getContent();
        if(ipc == null) {
            return null;
        }
        
        // A LinkedHashSet keeps discovery order and drops a display model reached more than once.
        Set<Displaymodel> dSet = findDisplaymodel(panel, null);
        
        return dSet.toArray(new Displaymodel[0]);
    }
    
    /**
     * Passing null as the name collects every display model. The result is never null.
     */
    public static Set<Displaymodel> findDisplaymodel(Panel panel, String displaymodel_name) {
        Set<Displaymodel> dSet = new LinkedHashSet<Displaymodel>();
        
        addDisplaymodel(dSet, panel, displaymodel_name, false);
        
        return dSet;
    }
    
    /**
     * Walks a panel tree recursively and adds matching display models to dSet. When
     * displaymodel_name is set, a display model is taken if its idref equals the name, or if it
     * has no idref while isAddIdrefNullDisplaymodel is true.
     */
    private static void addDisplaymodel(Set<Displaymodel> dSet, Panel panel, 
        String displaymodel_name, boolean isAddIdrefNullDisplaymodel) {
        
        IPanelChoice[] ipc = panel.getContent();
        if(ipc == null) {
            return;
        }
        
        for(int i = 0; i < ipc.length; i++) {
            // display model
            if(ipc[i] instanceof Displaymodel) {
                Displaymodel displaymodel = (Displaymodel)ipc[i];
                addDisplaymodel(dSet, displaymodel, displaymodel_name, isAddIdrefNullDisplaymodel);
            
            // display group
            } else if(ipc[i] instanceof Displaymodelgroup) {
                Displaymodelgroup dgroup = (Displaymodelgroup)ipc[i];
                
                IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
                if(idmgc != null) {
                    // Inside a display model group, the flag is recomputed from the group's idref
                    // whenever a name is given. Models without idref are taken only under a group
                    // whose idref equals the name, and any other group turns the flag off for its
                    // subtree. With no name, the caller's flag passes through unchanged.
                    boolean _isAddIdrefNullDisplaymodel = isAddIdrefNullDisplaymodel;
                    if(displaymodel_name != null) {
                        if(displaymodel_name.equals(dgroup.getIdref())) {
                            _isAddIdrefNullDisplaymodel = true;
                        } else {
                            _isAddIdrefNullDisplaymodel = false;
                        }
                    }
                    
                    for(int k = 0; k < idmgc.length; k++) {
                        // display model
                        if(idmgc[k] instanceof Displaymodel) {
                            Displaymodel displaymodel = (Displaymodel)idmgc[k];
                            addDisplaymodel(dSet, displaymodel, displaymodel_name, _isAddIdrefNullDisplaymodel);
                        
                        // panel group
                        } else if(idmgc[k] instanceof Panelgroup) {
                            Panelgroup panelgroup = (Panelgroup)idmgc[k];
                            for(Panel _panel : panelgroup.getPanel()) {
                                addDisplaymodel(dSet, _panel, displaymodel_name, _isAddIdrefNullDisplaymodel);
                            }
                        // panel
                        } else if(idmgc[k] instanceof Panel) {
                            Panel _panel = (Panel)idmgc[k];
                            addDisplaymodel(dSet, _panel, displaymodel_name, _isAddIdrefNullDisplaymodel);
                        } 
                    }
                }
            // panel
            } else if(ipc[i] instanceof Panel) {
                Panel _panel = (Panel)ipc[i];
                addDisplaymodel(dSet, _panel, displaymodel_name, isAddIdrefNullDisplaymodel);
            
            // column
            } else if(ipc[i] instanceof Column) {
                Column _column = (Column)ipc[i];
                Panel[] _panels = _column.getPanel();
                if(_panels != null) {
                    for(Panel _panel : _panels) {
                        addDisplaymodel(dSet, _panel, displaymodel_name, isAddIdrefNullDisplaymodel);
                    }
                }
            // panel group
            } else if(ipc[i] instanceof Panelgroup) {
                // This branch goes through findDisplaymodel(Panel), which applies no name filter.
                // Every display model under a top-level panel group is added, even when
                // displaymodel_name is set.
                for(Panel p : ((Panelgroup)ipc[i]).getPanel()) {
                    for(Displaymodel d : AppSchemaUtil.findDisplaymodel(p)) {
                        dSet.add(d);
                    }
                }
            }
        }
    }
    
    private static void addDisplaymodel(Set<Displaymodel> dSet, Displaymodel displaymodel, 
        String displaymodel_name, boolean isAddIdrefNullDisplaymodel) {
        
        if(displaymodel == null) {
            return;
        }
        
        // With no name, every display model is added regardless of its idref.
        if(displaymodel_name == null) {
            dSet.add(displaymodel);
        } else {
            if(isAddIdrefNullDisplaymodel && displaymodel.getIdref() == null) {
                dSet.add(displaymodel);
            } else if(displaymodel_name.equals(displaymodel.getIdref())) {
                dSet.add(displaymodel);
            }
        }
    }
    
    public static Displayitem getDisplayitem(String modelitemname, Presentation presentation) {
        List<Displayitem> ret = getDisplayitemList(modelitemname, presentation, null);
        // Returns the first matching display item, or null when there is none.
        if(ret.size() == 0) {
            return null;
        }
        return ret.get(0);
    }


    /**
     * Collects every Displayitem named modelitemname from the body panel's display models, one
     * entry per match. With cmodel set, only display models whose store model has cmodel's id are
     * searched. A display model without an idref falls back to the idref model of the
     * presentation's action. Returns an empty list, never null, on a null name or presentation, or
     * when there are no display models.
     */
    public static List<Displayitem> getDisplayitemList(String modelitemname,
                                                       Presentation presentation, Model cmodel) {

         List<Displayitem> ret = new ArrayList<Displayitem>();
         if (modelitemname == null || presentation == null) {
             return ret;
         }

         Displaymodel[] dmodels = null;

         Panel panel = findBodyPanel(presentation);

         if (panel != null) {
             dmodels = findDisplaymodel(panel);
         }

         if (dmodels == null || dmodels.length == 0) {
           return ret;
         }

         Model actionidrefmodel = null;

         for (Displaymodel dmodel : dmodels) {
             if (cmodel != null) {
                 Model pmodel = (Model) dmodel.getIdrefAsIRNode();

                 Model smodel;
                 if (pmodel != null) {
                     smodel = getStoreModel(pmodel);
                 } else {
                     // The action's model is resolved at most once, and only when a display model
                     // without an idref is met. This fallback is not passed through getStoreModel.
                     if (actionidrefmodel == null) {
                         Action action = (Action) presentation.getIdrefAsIRNode();
                         actionidrefmodel = (Model) action.getIdrefAsIRNode();
                     }
                     smodel = actionidrefmodel;
                 }

                 // Models are matched by id, not by identity.
                 if (!cmodel.getId().equals(smodel.getId())) {
                     continue;
                 }
             }

             // displaymodel let displayitem
             List<Displayitem> list = getDisplayitems(dmodel);

             Displayitem[] ditems = list
                     .toArray(new Displayitem[0]);

             for (Displayitem ditem : ditems) {
                 if (modelitemname.equals(ditem.getName())) {
                     ret.add(ditem);
                 }
             }
         }

         return ret;
    }

    /**
     * Displaycalendar タイプを取得する
     *
     * @param project プロジェクト
     * @param action アクション
     * @return Displaycalendar タイプ。判定できない場合（presentations が null の場合、Displaycalendar のタイプが一致しない場合）は null を返す。
     */
    public static String getDisplaycalendarType(Project project, Action action) {

        // All presentations must agree on one type, and the first one fixes it. A null type seen
        // before the first non-null one is passed over; a null type seen after it counts as a
        // conflict. Every presentation must hold a Displaycalendar, since dc is read without a
        // null check.
        Presentation[] presentations = getPresentation(project, action);

        if (presentations == null) {
            logger.info("presentations is null. action=" + action);
            return null;
        }

        String calendartype = null;

        for (Presentation p : presentations) {
            Displaycalendar dc = findDisplaycalendar(p);
            if (calendartype == null) {
                calendartype = dc.getType();
            } else if (!calendartype.equals(dc.getType())) {
                logger.info("Displaycalendar type is conflict.");
                return null;
            }
        }

        return calendartype;
    }

    /**
     * Unlike the type, colours are not checked for conflicts; the first non-null colour in
     * presentation order wins.
     */
    public static String getDisplaycalendarColor(Project project, Action action) {

        Presentation[] presentations = getPresentation(project, action);

        if (presentations == null) {
            logger.info("presentations is null. action=" + action);
            return null;
        }

        String color = null;

        for (Presentation p : presentations) {
            Displaycalendar dc = findDisplaycalendar(p);
            color = dc.getColor();
            if (color != null) {
                return color;
            }
        }

        return null;
    }

    /**
     * Displaycalendar 要素を取得する
     *
     * @param presentation プレゼンテーション要素
     * @return Displaycalendar 要素。該当なしの場合は null を返す。
     */
    public static Displaycalendar findDisplaycalendar(Presentation presentation) {
        Displaycalendar displaycalendar = null;

        if (presentation == null) {
            return displaycalendar;
        }

        Panel panel = findBodyPanel(presentation);

        if (panel != null) {
            displaycalendar = findDisplaycalendar(panel);
        }

        return displaycalendar;
    }

    /**
     * Depth-first search in content order; the first Displaycalendar found wins, and null is
     * returned if there is none. Inside a Displaymodelgroup, only its direct Displaycalendar
     * children and the panels of its Panelgroups are searched. Nested panels and the panels of
     * columns are searched recursively.
     */
    private static Displaycalendar findDisplaycalendar(Panel panel) {

        IPanelChoice[] ipc = panel.getContent();
        if (ipc == null) {
            return null;
        }

        Displaycalendar displaycalendar = null;

        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Displaycalendar) {
                displaycalendar = (Displaycalendar) ipc[i];
                break;
            } else if (ipc[i] instanceof Displaymodelgroup) {
                // get Displaycalendar in Displaymodelgroup
                Displaymodelgroup dgroup = (Displaymodelgroup) ipc[i];
                IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
                if (idmgc != null) {
                    for (int k = 0; k < idmgc.length; k++) {
                        if (idmgc[k] instanceof Displaycalendar) {
                            displaycalendar = (Displaycalendar) idmgc[k];
                            return displaycalendar;
                        } else if (idmgc[k] instanceof Panelgroup) {
                            // panelgroup let panel
                            Panelgroup panelgroup = (Panelgroup) idmgc[k];
                            for (Panel _panel : panelgroup.getPanel()) {
                                displaycalendar = findDisplaycalendar(_panel);
                                if (displaycalendar != null) {
                                    return displaycalendar;
                                }
                            }
                        }
                    }
                }
            } else if (ipc[i] instanceof Panel) {
                Panel _panel = (Panel) ipc[i];
                displaycalendar = findDisplaycalendar(_panel);
                if (displaycalendar != null) {
                    return displaycalendar;
                }
            } else if (ipc[i] instanceof Column) {
                Column _column = (Column) ipc[i];
                Panel[] _panels = _column.getPanel();
                if (_panels != null) {
                    for (int j = 0; j < _panels.length; j++) {
                        displaycalendar = findDisplaycalendar(_panels[j]);
                        if (displaycalendar != null) {
                            return displaycalendar;
                        }
                    }
                }
            }
        }

        return displaycalendar;
    }

    public static boolean isCluster(Project project) {
        if (project == null) {
            return false;
        }
        // False for a null environment, a missing Cluster element, or a Cluster with its use flag
        // off.
        return isCluster(project.getEnvironment());
    }

    public static boolean isCluster(Environment env) {
        if (env == null) {
            return false;
        }
        Cluster cluster = getCluster(env);
        if (cluster != null && cluster.getUseCluster()) {
            return true;
        }
        return false;
    }

    public static boolean isDblockmanager(Project project) {
        if (project == null) {
            return false;
        }
        // False for a null environment, a missing Dblockmanager element, or one with its use flag
        // off.
        return isDblockmanager(project.getEnvironment());
    }

    public static boolean isDblockmanager(Environment env) {
        if (env == null) {
            return false;
        }
        Dblockmanager dlm = getDblockmanager(env);
        if (dlm != null && dlm.getUse()) {
            return true;
        }
        return false;
    }

    public static boolean isControlInitSearch(Action action) {
        // False when the action has no Conditionlist.
        return isControlInitSearch(getConditionlist(action));
    }

    public static boolean isControlInitSearch(Conditionlist conditionlist) {
        if (conditionlist == null) {
            return false;
        }
        return conditionlist.getControlInitSearch();
    }

    /**
     * Returns the usefile of the first Displaymodel with aliasid "__jfc_menubar" found in a "body"
     * panel of a presentation whose filename is "menu". Returns null if there is none. The project
     * content, the layout and the panel contents must be non-null.
     */
    public static String getMenuFilename(Project project) {

        String filename = null;

        IProjectChoice[] ipcs = project.getContent();

        for (IProjectChoice ipc : ipcs) {
            if (!(ipc instanceof Presentation)) {
                continue;
            }
            Presentation presentation = (Presentation) ipc;

            if (!"menu".equals(presentation.getFilename())) {
                continue;
            }
            Layout layout = presentation.getLayout();
            Panel[] panels = layout.getPanel();

            for (Panel panel : panels) {
                if (!"body".equals(panel.getName())) {
                    continue;
                }
                IPanelChoice[] ipcons = panel.getContent();

                for (IPanelChoice ipcon : ipcons) {
                    if (!(ipcon instanceof Displaymodel)) {
                        continue;
                    }
                    Displaymodel displaymodel = (Displaymodel) ipcon;
                    if ("__jfc_menubar".equals(displaymodel.getAliasid())) {
                        filename = displaymodel.getUsefile();
                        return filename;
                    }
                }
            }
        }

        return filename;
    }

    /**
     * <code>Model</code> が使用する <code>Model</code> 要素を取得する。
     *
     * idref 属性の値をもとに <code>Model</code> 要素を取得する。
     * 取得に失敗した場合も log 出力は行わない。
     *
     * @param model <code>Model</code> 要素
     * @return idref 属性の <code>Model</code> 要素
     */
    public static Model getIdrefModel(Model model) {
        return getIdrefModel(model, null);
    }

    /**
     * <code>Model</code> が使用する <code>Model</code> 要素を取得する。
     *
     * idref 属性の値をもとに <code>Model</code> 要素を取得する。
     * logger 引数が null でない場合、取得に失敗した場合は log 出力する。
     *
     * @param model <code>Model</code> 要素
     * @param logger log 出力を行う場合の <code>Logger</code> インスタンス。
     * @return idref 属性の <code>Model</code> 要素
     */
    public static Model getIdrefModel(Model model, Logger logger) {

        // Also returns null when the idref resolves to a node that is not a Model.
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            return (Model) node;
        }

        if (logger != null) {
            // Log message arguments are the model id followed by its idref.
            Object[] o = { model.getId(), model.getIdref() };
            logger.error(rman.getValue("value.null.rmodel", o));
        }
        return null;
    }

    /**
     * 更新リストを作成するかを判定する。
     *
     * idref 属性の <code>Model</code> 要素の type が list で、
     * updatelist 属性が true の場合に更新リストと判定する。
     *
     * @param model <code>Model</code> 要素
     * @return 判定結果
     * <ul>
     *     <li> 更新リスト: true</li>
     *     <li> 非更新リスト: false</li>
     * </ul>
     */
    public static boolean isUpdateList(Model model) {
        // True only when the idref model's type is "list" and this model's updatelist flag is set.
        // The idref model's type must be non-null.
        Model rmodel = (Model) model.getIdrefAsIRNode();
        if (rmodel != null && rmodel.getType().equals("list") && model.getUpdatelist()) {
            return true;
        }
        return false;
    }

    /**
     * 更新リストアクションを取得する。
     * @param project プロジェクト情報
     * @param id 取得する <code>Model</code> の id
     * @return 更新リストアクション。
     * <ul>
     *   <li>見つかった場合 <code>Action</code></li>
     *   <li>見つからなかった場合 null</li>
     * </ul>
     */
    public static Action getUpdateListActionByModelId(Project project, String id) {

        // Returns the first showList action with the updatelist flag, in the order they are
        // returned.
        Action[] _actions = getActionsByModelIdAndType(project, id, "showList");

        for (Action _action : _actions) {
            if(_action.getUpdatelist()) {
                return _action;
            }
        }
        return null;
    }

    /**
     * <code>Model</code> 要素によって指定された Job 要素を取得する。
     *
     * @param project プロジェクト要素
     * @param mid <code>Model</code> 要素の id
     * @param type <code>Job</code> 要素の type
     * @return Job 要素配列
     */
    public static Job[] getJobByModelAndType(Project project, String mid, String type) {
        List<Job> list = new ArrayList<Job>();
        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Job) {

                Job job = (Job)ipc;

                // mid and type must be non-null. A Job whose model or type is null never matches.
                if (mid.equals(job.getModel()) && type.equals(job.getType())) {
                    list.add(job);
                }
            }
        }

        return list.toArray(new Job[0]);
    }


    /**
     * pmodel, pitem の readonly チェックを行う JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem <code>Modelitem</code> 要素
     * @return readonly チェックを行う JSP EL の文字列
     */
    public static String getReadonlyJspExpression(Model pmodel, Modelitem pitem) {
        return getControlIfClauseJspExpression(pmodel, pitem.getName(), "Readonly");
    }

    /**
     * pmodel, pitem_name の readonly チェックを行う JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @return readonly チェックを行う JSP EL の文字列
     */
    public static String getReadonlyJspExpression(Model pmodel, String pitem_name) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, "Readonly");
    }

    /**
     * pmodel, pitem の hidden チェックを行う JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem <code>Modelitem</code> 要素
     * @return hidden チェックを行う JSP EL の文字列
     */
    public static String getHiddenJspExpression(Model pmodel, Modelitem pitem) {
        return getControlIfClauseJspExpression(pmodel, pitem.getName(), "Hidden");
    }

    /**
     * pmodel, pitem_name の hidden チェックを行う JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @return hidden チェックを行う JSP EL の文字列
     */
    public static String getHiddenJspExpression(Model pmodel, String pitem_name) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, "Hidden");
    }

    /**
     * pmodel, pitem の readonly チェックを行う JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem <code>Modelitem</code> 要素
     * @return readonly チェックを行う JSP EL の文字列
     */
    public static String getThReadonlyJspExpression(Model pmodel, Modelitem pitem) {
        return getControlIfClauseJspExpression(pmodel, pitem.getName(), "Readonly", true);
    }

    /**
     * pmodel, pitem_name の readonly チェックを行う JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @return readonly チェックを行う JSP EL の文字列
     */
    public static String getThReadonlyJspExpression(Model pmodel, String pitem_name) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, "Readonly", true);
    }

    /**
     * pmodel, pitem の hidden チェックを行う JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem <code>Modelitem</code> 要素
     * @return hidden チェックを行う JSP EL の文字列
     */
    public static String getThHiddenJspExpression(Model pmodel, Modelitem pitem) {
        return getControlIfClauseJspExpression(pmodel, pitem.getName(), "Hidden", true);
    }

    /**
     * pmodel, pitem_name の hidden チェックを行う JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @return hidden チェックを行う JSP EL の文字列
     */
    public static String getThHiddenJspExpression(Model pmodel, String pitem_name) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, "Hidden", true);
    }

    /**
     * pmodel, pitem_name の control_type 状態を判定する JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @param control_type コントロールのタイプ（readonly か hidden）
     * @return 各種制御状態をチェックする JSP EL の文字列
     */
    private static String getControlIfClauseJspExpression(Model pmodel, String pitem_name, String control_type) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, control_type, false);
    }

    /**
     * pmodel, pitem_name の control_type 状態を判定する JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @param control_type コントロールのタイプ（readonly か hidden）
     * @param isCSSLayout CSS レイアウトの挙動を再現する場合 true 、そうではない場合に false
     * @return 各種制御状態をチェックする JSP EL の文字列
     */
    private static String getControlIfClauseJspExpression(
            Model pmodel, String pitem_name, String control_type, boolean isCSSLayout) {

        // The idref model is used as is only when its type is "store" or "condition"; any other
        // type is replaced by the store model of pmodel. pmodel's idref must resolve to a Model,
        // since its type is read before any null check. A null store model yields an empty sid in
        // the expression.
        Model smodel = getIdrefModel(pmodel);
        if (!"store".equals(smodel.getType()) && !"condition".equals(smodel.getType())) {
            smodel = getStoreModel(pmodel);
        }

        String sid = (smodel != null) ? smodel.getId() : "";
        String pid = (pmodel != null) ? pmodel.getId() : "";
        // The CSS-layout form uses the '#'-prefixed names; the other form uses the JSP EL
        // functions jfc:getControlType2 and fn:length with pageContext.request.
        String methodName = isCSSLayout ? "#jfc.getControlType2" : "jfc:getControlType2";
        String requestName = isCSSLayout ? "#request" : "pageContext.request";

        StringBuilder _sb0 = new StringBuilder();

        // For a name with a child part, the test depends on whether the parent container is empty.
        // When empty, the parent item must not be 'Hidden', whatever control_type is. When
        // non-empty, the full item name must not be control_type. If the parent Modelitem is not
        // found in pmodel, the simple expression below is used instead.
        if (hasChildPart(pitem_name)) {
            String lengthMethod = isCSSLayout ? "#lists.size" :"fn:length";
            String parentname = getParentPart(pitem_name);
            // The CSS form measures the container through pmodel's id and the EL-converted parent
            // name; the other form uses the store model id and the raw parent name.
            String modelId = isCSSLayout ? pid : sid;
            String containerName = isCSSLayout ? StringUtil.convertELProperty(parentname) : parentname;

            Modelitem parent_pitem = getModelitem(parentname, pmodel);
            if (parent_pitem != null) {
                _sb0.append("(").append(lengthMethod).append("(").append(modelId).append(".").append(containerName).append(") eq 0 and ")
                    .append(methodName).append("(").append(requestName).append(", '").append(sid).append("'")
                    .append(", '").append(pid).append("'")
                    .append(", '").append(parentname).append("'").append(") ne 'Hidden'")
                    .append(") or (").append(lengthMethod).append("(").append(modelId).append(".").append(containerName)
                    .append(") gt 0 and ")
                    .append(methodName).append("(").append(requestName).append(", '").append(sid).append("'")
                    .append(", '").append(pid).append("'")
                    .append(", '").append(pitem_name).append("'").append(") ne '").append(control_type).append("'")
                    .append(")");
                return _sb0.toString();
            }
        }

        // Example, not CSS layout, sid "S", pid "P", item "name", type "Readonly":
        // jfc:getControlType2(pageContext.request, 'S', 'P', 'name') ne 'Readonly'. The expression
        // is true when the item is not in that control state.
        _sb0.append(methodName).append("(").append(requestName).append(", '").append(sid).append("'")
            .append(", '").append(pid).append("'")
            .append(", '").append(pitem_name).append("'").append(") ne '").append(control_type).append("'");
        return _sb0.toString();
    }

    /**
     * Displayitem タイプチェックを行う(テキストエリア)
     *
     * <pre>
     * Modelitem の Displayitem タイプ(textarea) を検索して結果を返す。
     * </pre>
     *
     * @param item Modelitem 要素
     * @param model Model 要素
     * @param project Project 要素
     *
     * @return Displayitem タイプチェック結果
     *     true : textarea を使用する
     *     false : textarea を使用しない
     */
    public static boolean detectTextArea(Modelitem item, Model model, Project project) {
        return detectDisplayitemType(item, model, project, "textarea");
    }

    /**
     * Displayitem タイプチェックを行う(リッチテキストエリア)
     *
     * <pre>
     * Modelitem の Displayitem タイプ(rtextarea) を検索して結果を返す。
     * </pre>
     *
     * @param item Modelitem 要素
     * @param model Model 要素
     * @param project Project 要素
     *
     * @return Displayitem タイプチェック結果
     *     true : rtextarea を使用する
     *     false : rtextarea を使用しない
     */
    public static boolean detectRichTextArea(Modelitem item, Model model, Project project) {
        return detectDisplayitemType(item, model, project, "rtextarea");
    }

    /**
     * For an item with a ref relation, the referenced model and item are checked in place of the
     * item's own. Element 0 of the lookup result is the referenced model id and element 1 is the
     * referenced Modelitem. Returns false on a null item or model.
     */
    private static boolean detectDisplayitemType(Modelitem item, Model model, Project project, String displayitemType) {

        if (item == null || model == null) {
            return false;
        }

        Model smodel = getStoreModel(model);

        Relation rel = getRelationTypeIsRef(item);
        if (rel != null) {
            Object[] oa = getRelatedModelitemAndModelidInCaseofTypeRef(project, smodel.getId(), item);
            String refmodelid = (String)oa[0];
            Model refsmodel = getModel(project, refmodelid);
            Modelitem refmitem = (Modelitem)oa[1];

            return _detectDisplayitemType(refmitem, refsmodel, project, displayitemType);
        }
        return _detectDisplayitemType(item, smodel, project, displayitemType);
    }

    /**
     * True as soon as any presentation of any action of the store model has a Displayitem with the
     * item's name and the given type. Displayitems are matched by name only.
     */
    private static boolean _detectDisplayitemType(Modelitem item, Model smodel, Project project, String displayitemType) {

        Action[] actions = getActionByModelId(project, smodel.getId());

        if (ArrayUtils.isEmpty(actions)) {
            return false;
        }

        for (Action action : actions) {
            Presentation[] presentations = getPresentation(project, action);
            if (presentations == null || presentations.length <= 0) {
                continue;
            }

            for (Presentation presentation : presentations) {
                Displayitem ditem = getDisplayitem(item.getName(), presentation);
                if (ditem != null && displayitemType.equals(ditem.getType())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null for a null model; otherwise an array in content order, empty if the model has
     * no DefaultValue.
     */
    public static DefaultValue[] getDefaultValue(Model model) {
        if (model == null) {
            return null;
        }

        List<DefaultValue> dvlist = new ArrayList<DefaultValue>();
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof DefaultValue) {
                dvlist.add(((DefaultValue) imc));
            }
        }

        return dvlist.toArray(new DefaultValue[0]);
    }

    /**
     * Returns the first DefaultValue whose name equals the item's name; each DefaultValue must
     * have a non-null name. Returns null for a null model or item, or when there is no match.
     */
    public static DefaultValue getDefaultValue(Model model, Modelitem mitem) {
        DefaultValue[] defaultValues = getDefaultValue(model);

        if (defaultValues == null || defaultValues.length == 0) {
            return null;
        }

        if (mitem == null) {
            return null;
        }

        for (DefaultValue dv : defaultValues) {
            if (dv.getName().equals(mitem.getName())) {
                return dv;
            }
        }

        return null;
    }

    public static CsvoutputParameterModelitem getCsvoutputParameterModelitem(Modelitem mitem) {
        IModelitemChoice[] imc = mitem.getContent();
        for (IModelitemChoice imc2 : imc) {
            if (imc2 instanceof CsvoutputParameterModelitem) {
                return (CsvoutputParameterModelitem) imc2;
            }
        }
        return null;
    }

    /**
     * Returns null for a blank action id, or when the id resolves to anything other than an
     * Action.
     */
    public static Action getCsvoutputParameterModelitemIdref(CsvoutputParameterModelitem cpm) {
        if (cpm == null ||
                StringUtils.isBlank(cpm.getActionId())) {
            return null;
        }

        IRNode node = cpm.getActionIdAsIRNode();

        if (!(node instanceof Action)) {
            return null;
        }

        return (Action) node;
    }

    public static boolean hasLink(Displaymodel displaymodel) {

        boolean hasLink = false;

        for (IDisplaymodelChoice idc : displaymodel.getContent()) {
            if (idc instanceof Link) {
                hasLink = true;
                break;
            }
        }

        return hasLink;
    }

    /**
     * Picks the first showList action of the store model that has the updatelist flag. It returns
     * the Model referenced by the first Dataitem of that action's datalist. Returns null if there
     * is no such action or the datalist has no dataitems; the datalist itself must exist.
     */
    public static Model searchUlpModel(Model _rmodel, Project project) {

        Model _smodel = AppSchemaUtil.getStoreModel(_rmodel);
        Action[] _actions = AppSchemaUtil.getActionsByModelIdAndType(project, _smodel.getId(), "showList");
        if (_actions == null || _actions.length == 0) {
            return null;
        }

        // 最初に見つかった更新リストアクションを使用する
        Action _updateListAction = null;
        for (Action _action : _actions) {
            if (_action.getUpdatelist()) {
                _updateListAction = _action;
                break;
            }
        }
        if (_updateListAction == null) {
            return null;
        }

        // 先頭の Dataitem が参照する Model を返す
        Datalist datalist = AppSchemaUtil.getDatalist(_updateListAction);
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            return null;
        }

        return (Model) dataitems[0].getIdrefAsIRNode();
    }

    /**
     * Job 要素内の Usebean 要素を返す
     *
     * @param job Job 要素
     * @return Usebean 一覧
     */
    public static Usebean[] getUsebean(Job job) {
        // Never returns null; the array is empty when the job has no content or no Usebean.
        List<Usebean> list = new ArrayList<Usebean>();
        IJobChoice[] ijcs = job.getContent();
        if (ijcs != null && ijcs.length > 0) {
            for (IJobChoice ijc : ijcs) {
                if (ijc instanceof Usebean) {
                    Usebean usebean = (Usebean) ijc;
                    list.add(usebean);
                }
            }
        }
        return (list.toArray(new Usebean[0]));
    }

    /**
     * Job 要素内の Jobparam 要素を返す
     *
     * @param job Job 要素
     * @return Jobparam 一覧
     */
    public static Jobparam[] getJobparam(Job job) {
        // Never returns null; the array is empty when the job has no content or no Jobparam.
        List<Jobparam> list = new ArrayList<Jobparam>();
        IJobChoice[] ijcs = job.getContent();
        if (ijcs != null && ijcs.length > 0) {
            for (IJobChoice ijc : ijcs) {
                if (ijc instanceof Jobparam) {
                    list.add((Jobparam)ijc);
                }
            }
        }
        return (list.toArray(new Jobparam[0]));
    }

    /**
     * Names ending with the store model's real-filename footer are left out of CSV output. For
     * example, with footer "X", "fileX" gives false. A null footer leaves every name outputable.
     */
    public static boolean getCsvOutputable(Model smodel, String name) {
        String footer = smodel.getRealFilenameRefModelitemFooter();
        if (footer != null && name.endsWith(footer)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the pmodel items matching the store model's multiple items by name, in the store
     * model's order. Items missing from pmodel, or ending with the footer, are dropped.
     */
    public static List<Modelitem> getMultipleCsvOutputableModelitem(Model smodel, Model pmodel) {
        ArrayList<Modelitem> list = new ArrayList<>();
        IModelChoice[] imc = smodel.getContent();
        for (IModelChoice imc2 : imc) {
            if (imc2 instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc2;
                if (mitem.getMultiple()) {
                    String mitemname = mitem.getName();
                    Modelitem pmitem = AppSchemaUtil.getModelitem(mitemname, pmodel);
                    if (pmitem != null && getCsvOutputable(smodel, mitemname)) {
                        list.add(pmitem);
                    }
                }
            }
        }
        return list;
    }

    /**
     * {@code Noselection} 属性値を取得する。
     *
     * <pre>
     * item が TYPE_IS_REF の関連を持つ場合は参照先の {@link Modelitem} から取得する。
     * その際 {@code model} が {@code type=presentation} の場合は idref 属性の {@link Model} を使用する。
     * それ以外の場合は {@code item} の {@code Noselection} 属性をそのまま取得する。
     * </pre>
     *
     * @param item モデル要素。{@code null} の場合は {@code null} を返す。
     * @param model これから作成しようとする {@link Model} 要素。
     * @param project Project 要素
     * @return {@code Noselection} 属性値。
     *         {@code Noselection} 属性が null の場合は null を返す。
     */
    public static String getNoselection(Modelitem item, Model model, Project project) {
        // With a ref relation, model must be non-null. A presentation-type model is first replaced
        // by its idref model, so that the lookup uses that model's id.
        if (item == null) {
            return null;
        }

        Relation rel = getRelationTypeIsRef(item);
        if (rel != null) {
            if ("presentation".equals(model.getType())) {
                model = (Model)model.getIdrefAsIRNode();
            }
            item = getRelatedModelitemInCaseofTypeRef(project, model.getId(), item);
        }
        return item.getNoselection();
    }

    /**
     * 選択肢にデフォルト値なしのフラグを返す。
     *
     * <pre>
     * Noselection 属性が未指定の場合は TYPE_IS_REF の参照先から取得する。
     * model の type が condition の場合とそれ以外の場合で判定を切り替える。
     * </pre>
     *
     * @param project Project 要素
     * @param itemname モデル要素の name 属性。
     * @param model これから作成しようとする Model 要素。
     * @return 選択肢にデフォルト値なしの場合は true、それ以外は false
     */
    public static boolean getUseNoselection(Project project, String itemname, Model model) {

        // If the item has no Noselection of its own, the ref relation's target is used; false if
        // neither has one. Finding it only through the ref target in a non-condition model is
        // logged as a new pattern, but processing goes on. The condition or store rule then runs
        // on whichever item holds the attribute.
        Modelitem item = AppSchemaUtil.getModelitem(itemname, model);
        if (item == null) {
            return false;
        }

        if (item.getNoselection() == null) {
            Relation rel = getRelationTypeIsRef(item);
            if (rel != null) {
                item = getRelatedModelitemInCaseofTypeRef(project, model.getId(), item);
            }

            if (item.getNoselection() == null) {
                return false;
            }
            if (!"condition".equals(model.getType())) {
                logger.warn("found new pattern, " + item + " in " + model.getId());
            }
        }

        if ("condition".equals(model.getType())) {
            return getUseNoselection_condition(project, item, model);
        }
        return getUseNoselection_store(item, model);
    }

    /**
     * Only a non-ref relation of type "combo" gives true; the Noselection value itself is not read
     * here.
     */
    private static boolean getUseNoselection_store(Modelitem item, Model model) {
        Relation relation = getRelationTypeExceptRef(item);
        if (relation != null) {
            if ("combo".equals(relation.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combo and radio relations always allow a no-selection condition, and any other non-check
     * relation never does. A check relation, or no relation at all, is decided by the matching
     * store item after following its ref relation.
     */
    private static boolean getUseNoselection_condition(Project project, Modelitem item, Model model) {
        Relation relation = getRelationTypeExceptRef(item);
        if (relation != null) {
        	if ("combo".equals(relation.getType()) || "radio".equals(relation.getType())) {
        		return true;
        	}
        	else if (! "check".equals(relation.getType())) {
        		return false;
        	}
        }

    	Model smodel = AppSchemaUtil.getStoreModel(model);
        Modelitem sitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
        Modelitem _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), sitem);
        Relation sitem_relation = getRelationTypeExceptRef(_sitem);

        // A check relation on the store side cannot be combined with no-selection. The clash is
        // logged and treated as not allowed instead of failing generation.
        if (sitem_relation != null && "check".equals(sitem_relation.getType())) {
        	Object[] o = {model.getId(), item.getName()};
            logger.error(rman.getValue("helper.invalid.check.and.noselection", o));
            return false;
        }

    	return true;
    }
    public static String getModelitemName4Presentation(String name) {
    	if (replaceSet4ModelitemPresentationName.contains(name)) {
    		return name + "_jshparam";
    	}
    	return name;
    }

    public static boolean isCompositePrimaryKey(String name) {
    	// The separator must appear after at least one character, so a name that starts with it is
    	// not treated as composite.
    	return name != null && name.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0;
    }

    /**
     * A plain name comes back as a one-element array, unchanged. Only the parts of a composite key
     * have "string" rewritten to "String".
     */
    public static final String[] decompositePrimaryKey(String name) {
    	if (! isCompositePrimaryKey(name)) {
    		String ret[] = new String[1];
    		ret[0] = name;
    		return ret;
    	}

    	// Splits on the regular-expression form of the separator, because the plain form is not a
    	// valid pattern for String.split.
    	String ret[] = name.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
    	for (int i = 0; i < ret.length; i++) {
    		if (ret[i].equals("string")) {
    			ret[i] = "String";
    		}
    	}
    	return ret;
    }

    public static final String compositePrimaryKey(PrimaryKey[] pkeys) {
    	if (pkeys == null || pkeys.length == 0) {
    		return "";
    	}

    	String[] keys = new String[pkeys.length];
    	for (int i = 0; i < pkeys.length; i++) {
    		keys[i] = pkeys[i].getName();
    	}
    	return compositePrimaryKey(keys);
    }

    /**
     * An empty or null array gives "", and a single key is returned as is. Otherwise keys are
     * joined with the separator, e.g. {"a","b","c"} becomes "a", separator, "b", separator, "c",
     * with no trailing separator.
     */
    public static final String compositePrimaryKey(String[] keys) {
    	if (keys == null || keys.length == 0) {
    		return "";
    	}
    	if (keys.length == 1) {
    		return keys[0];
    	}

    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < keys.length; i++) {
    		sb.append(keys[i]);
    		if (i < keys.length - 1) {
    			sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
    		}
    	}
    	return sb.toString();
    }

    /**
     * Only the first column of each row is used as the key name.
     */
    public static final String compositePrimaryKey(String[][] params) {
    	if (params == null || params.length == 0) {
    		return "";
    	}

    	String[] keys = new String[params.length];
    	for (int i = 0; i < params.length; i++) {
    		keys[i] = params[i][0];
    	}
    	return compositePrimaryKey(keys);
    }

    public static final boolean isMatch(String[] tokens, String target) {
    	// A null target never matches, since no token equals null.
    	if (tokens == null || tokens.length == 0) {
    		return false;
    	}
    	boolean isMatch = false;
		for (String s : tokens) {
			if (s.equals(target)) {
				isMatch = true;
				break;
			}
		}
		return isMatch;
    }

    public static final String[] getParameterAsToken(String param) {
    	if (param == null || param.length() == 0) {
    		return new String[0];
    	}
    	// This loop also covers a single-token parameter, which decompositePrimaryKey returns
    	// without rewriting "string".
    	String[] tokens = decompositePrimaryKey(param);
    	for (int i = 0; i < tokens.length; i++) {
    		if ("string".equals(tokens[i])) {
    			tokens[i] = "String";
    		}
    	}
    	return tokens;
    }

    public static final int getParameterSize(String param) {
    	if (param == null || param.length() == 0) {
    		return 0;
    	}
    	String[] tokens = decompositePrimaryKey(param);
    	return tokens.length;
    }

    /**
     * Builds the text of a boolean Java expression that is true when the generated key variable is
     * missing. A single key uses "code", and a composite key uses "code1", "code2" and so on,
     * joined with " || ". The generated code must have StringUtils in scope.
     */
    public static final String gOutputParameterNullCheck(Modelitem item, Model model, String type) {
    	if ("presentation".equals(model.getType())) {
    		// Presentation models take their item types from the model they reference.
    		model = (Model) model.getIdrefAsIRNode();
    	}

    	StringBuilder sb = new StringBuilder();
    	String varname = "code";
    	String[] _types = AppSchemaUtil.getParameterAsToken(type);

		// Each realfield entry lines up by position with a key part, so there must be at least as
		// many entries as parts.
		String[] _realfields = (item != null && StringUtils.isNotEmpty(item.getRealfield())) ? item.getRealfield().split(",") : null;

    	if (_types.length == 1) {
    		String __type = _types[0];
    		boolean isMust = false;
    		if (ArrayUtils.isNotEmpty(_realfields)) {
    			Modelitem rfield = getModelitem(_realfields[0], model);
    			__type = getModelitemType(model.getId(), rfield, "roleid", false);
    			// A required field in a non-condition model cannot be empty, so no check is
    			// emitted for it.
    			if (rfield != null && rfield.getMust() && ! ("condition".equals(model.getType()))) {
    				isMust = true;
    			}
    		}

    		if (! isMust) {
    			if (JavaSourceGenerator.isBasicType(__type)) {
    				// Basic types count as missing when null or when the unwrapped value is below
    				// the type's valid value.
    				sb.append("(");
    				sb.append(varname).append(" == null");
    				sb.append(" || ");
    				sb.append(varname).append(JavaSourceGenerator.getWc2b_method(__type)).append("()");
    				sb.append(" < ").append(JavaSourceGenerator.getValidValue(__type));
    				sb.append(")");
    			}
    			else if (JavaSourceGenerator.isStringType(__type)) {
    				sb.append("StringUtils.isBlank(");
    				sb.append(varname).append(")");
    			}
    			else {
    				sb.append(varname).append(" == null");
    			}
    		}

    	} else {
    		int count = 0;
	    	for (int i = 0; i < _types.length; i++) {
	    		String __type = _types[i];
	    		boolean isMust = false;
	    		if (ArrayUtils.isNotEmpty(_realfields)) {
	    			Modelitem rfield = getModelitem(_realfields[i], model);
	    			__type = getModelitemType(model.getId(), rfield, "roleid", false);
	    			if (rfield != null && rfield.getMust() && ! ("condition".equals(model.getType()))) {
	    				isMust = true;
	    			}
	    		}

	    		if (count > 0) {
	    			sb.append(" || ");
	    		}

	    		if (JavaSourceGenerator.isBasicType(__type)) {
    				sb.append("(");
    				sb.append(varname).append(i + 1).append(" == null");
    				sb.append(" || ");
    				sb.append(varname).append(i + 1).append(JavaSourceGenerator.getWc2b_method(__type)).append("()");
    				sb.append(" < ").append(JavaSourceGenerator.getValidValue(__type));
    				sb.append(")");
    			}
    			else if (JavaSourceGenerator.isStringType(__type)) {
    				sb.append("StringUtils.isBlank(");
    				sb.append(varname).append(i + 1).append(")");
    			}
    			else {
    				sb.append(varname).append(i + 1).append(" == null");
    			}

	    		count++;
	    	}
    	}

    	// When nothing was emitted, "false" keeps the generated expression valid and means "never
    	// missing".
    	if (sb.length() == 0) {
    		sb.append("false");
    	}

    	return sb.toString();
    }

    /**
     * Builds the text of an expression that is true when every optional key variable is present:
     * "codes", or "codes1 != null && codes2 != null" for composite keys. Required non-condition
     * fields are left out.
     */
    public static final String gOutputParameterNotNullCheck(Modelitem item, Model model, String type) {
    	StringBuilder sb = new StringBuilder();
    	String varname = "codes";
    	String[] _types = AppSchemaUtil.getParameterAsToken(type);

		String[] _realfields = (item != null && StringUtils.isNotEmpty(item.getRealfield())) ? item.getRealfield().split(",") : null;

    	if (_types.length == 1) {
    		boolean isMust = false;
    		if (ArrayUtils.isNotEmpty(_realfields)) {
    			Modelitem rfield = getModelitem(_realfields[0], model);
    			if (rfield != null && rfield.getMust() && ! ("condition".equals(model.getType()))) {
    				isMust = true;
    			}
    		}

    		if (! isMust) {
    			sb.append(varname + " != null");
    		}

    	} else {
    		int count = 0;
	    	for (int i = 0; i < _types.length; i++) {
	    		boolean isMust = false;
	    		Modelitem rfield;
	    		if (ArrayUtils.isNotEmpty(_realfields)) {
	    			rfield = getModelitem(_realfields[i], model);
	    			if (rfield != null && rfield.getMust() && ! ("condition".equals(model.getType()))) {
	    				isMust = true;
	    			}
	    		}

	    		if (! isMust) {
		    		if (count > 0) {
		    			sb.append(" && ");
		    		}
		    		sb.append(varname).append(i + 1).append(" != null");
		    		count++;
	    		}
	    	}
    	}

    	// When every part was left out, "true" keeps the generated expression valid.
    	if (sb.length() == 0) {
    		sb.append("true");
    	}

    	return sb.toString();
    }

    public static final boolean isJshfilename(String itemname) {
        if (itemname == null) return false;
    	if (! itemname.endsWith("_jshfilename")) return false;
    	return true;
    }

    /**
     * Strips only the last "_jshfilename", e.g. "photo_jshfilename" gives "photo". Any other name
     * gives null.
     */
    public static final String getJshfilenameBase(String itemname) {
    	if (itemname != null && itemname.endsWith("_jshfilename")) {
    		return itemname.substring(0, itemname.lastIndexOf("_jshfilename"));
    	} else {
    		return null;
    	}
    }

    /**
     * An item is multiple if it is itself multiple or if the item its ref relation points at is.
     */
    public static boolean isMultiple(Project project, Modelitem item) {
        if (item == null) return false;
    	boolean isMultiple = item.getMultiple();
        Relation __relation = getRelationTypeIsRef(item);
        if (__relation != null) {
            Model __rmodel = getModel(project, __relation.getIdref());
            if (__rmodel != null) {
                Modelitem rel_mitem = getModelitem(__relation.getName(), __rmodel);
                if (rel_mitem != null && rel_mitem.getMultiple()) {
                    isMultiple = true;
                }
            }
        }

        return isMultiple;
    }

    /**
     * True only for a check relation whose target model has more than one primary key.
     */
    public static boolean isCompositeKeyModelInRelationIdref(Modelitem mitem) {
        boolean isCompositeKey = false;
        Relation relation = getRelationTypeExceptRef(mitem);
        if (relation != null && "check".equals(relation.getType())) {
            Model r_model = (Model)relation.getIdrefAsIRNode();
            PrimaryKey[] pkeys = getPrimaryKey(r_model);
            if (pkeys != null && pkeys.length > 1) {
                isCompositeKey = true;
            }
        }
        return isCompositeKey;
    }

    /**
     * Returns -1 when obj is not among the project's content. Matching uses equals, not identity.
     */
    public static int getObjectIndex(Project project, IProjectChoice obj) {
        int ptr = -1;
        IProjectChoice[] ipcs = project.getContent();
        for (int i = 0; i < ipcs.length; i++) {
            IProjectChoice ipc = ipcs[i];
            if (ipc.equals(obj)) {
                ptr = i;
                break;
            }
        }
        return ptr;
    }

    /**
     * Only the first Derive child is returned.
     */
    public static Derive getDerive(Action action) {
        if (action == null) return null;

        Derive derive = null;
        for (IActionChoice iac : action.getContent()) {
            if (iac instanceof Derive) {
                derive = (Derive)iac;
                break;
            }
        }
        return derive;
    }

    /**
     * Only the first Derive child is returned.
     */
    public static Derive getDerive(Modelitem mitem) {
        if (mitem == null) return null;

        Derive derive = null;
        for (IModelitemChoice imc : mitem.getContent()) {
            if (imc instanceof Derive) {
                derive = (Derive)imc;
                break;
            }
        }
        return derive;
    }

    /**
     * Only showList, showArray and download actions can carry a flowstatussearch condition.
     * Conditions are searched through all nesting levels.
     */
    public static boolean isFlowstatusSearchDefined(Action action) {
    	if (action == null) return false;

    	String actionType = action.getType();
    	if (! "showList".equals(actionType)
    			&& ! "showArray".equals(actionType)
    			&& ! "download".equals(actionType)) {
    		return false;
    	}

    	Conditionlist conditionlist = getConditionlist(action);
    	if (conditionlist == null) return false;

    	Condition[] conditions = getAllInnerCondition(conditionlist);
    	if (conditions == null || conditions.length == 0) return false;

    	for (Condition condition : conditions) {
    		if ("flowstatussearch".equals(condition.getType())) {
    			return true;
    		}
    	}
    	return false;
    }
    public static Model[] getSubmodels(Model mainModel, Project project) {
    	if (project == null || mainModel == null) return null;
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            return null;
        }

        String mid = mainModel.getId();
        Model[] models = null;

        // Empty arrays are cached and returned too, so a model with no submodels is not
        // recomputed.
        if (useCacheProcess) {
	        models = _submodelsMap.get(mid);
	        if (models != null) {
	        	return models;
	        }
        }

        List<Model> subModels = new ArrayList<Model>();
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model subModel = (Model)ipc[i];
                if (StringUtils.isNotBlank(subModel.getMainmodelidref())) {
	                // The reference is resolved through the node first, then by id. Submodels
	                // whose main model cannot be found are skipped.
	                Model model = (Model)subModel.getMainmodelidrefAsIRNode();
	                if (model == null) {
	                	model = getModel(project, subModel.getMainmodelidref());
	                	if (model == null) {
	                		continue;
	                	}
	                }

	                // Matching is by id, so a different Model instance with the same id still
	                // counts.
	                if (mainModel.getId().equals(model.getId())) {
	                	subModels.add(subModel);
	                }
                }
            }
        }

        models = subModels.toArray(new Model[0]);

        if (useCacheProcess) {
	        _submodelsMap.put(mid, models);
        }
        return models;
    }

    public static String getWorkflowModelIdFromMainSubModels(Model model, Project project) {
    	if (model == null || project == null) {
    		return null;
    	}

    	String mid = model.getId();
    	String ret = null;

    	// Only non-null results are cached, so models without a workflow are looked up again on
    	// every call.
    	if (useCacheProcess) {
	    	ret = _wfIdFromMainSubModelsMap.get(mid);
	    	if (ret != null) {
	    		return ret;
	    	}
    	}

    	Model mainModel;
    	if (AppSchemaUtil.isSubModel(model)) {
    		mainModel = AppSchemaUtil.getMainModel(model);
    	}
    	else {
    		mainModel = model;
    	}

    	// The main model's own workflow flag takes precedence. Otherwise the first workflow
    	// submodel in project order wins. The cache key is the id passed in, which may belong to a
    	// submodel.
    	if (mainModel.getWorkflow()) {
    		ret = mainModel.getId();
    		if (useCacheProcess) {
	    		_wfIdFromMainSubModelsMap.put(mid, ret);
    		}
    		return ret;
    	}

    	Model[] subModels = getSubmodels(mainModel, project);
    	if (subModels == null || subModels.length == 0) {
    		return null;
    	}

    	for (Model subModel : subModels) {
    		if (subModel.getWorkflow()) {
    			ret = subModel.getId();
    			if (useCacheProcess) {
    				_wfIdFromMainSubModelsMap.put(mid, ret);
    			}
        		return ret;
        	}
    	}
    	return null;
    }

    public static Updatelist getUpdatelist(Action action) {
        Updatelist ul = null;
        if (action != null) {
            IActionChoice[] iac = action.getContent();
            if (iac != null) {
                for (int i = 0; i < iac.length; i++) {
                    if (iac[i] instanceof Updatelist) {
                        ul = (Updatelist)iac[i];
                        break;
                    }
                }
            }
        }
        return ul;
    }

    public static Modelitem getContainerItem(Modelitem mitem, Model model) {
        String name = mitem.getName();
        if (! hasChildPart(name)) return null;

        // the container is the item named by the parent part of mitem's name
        Modelitem target = null;
        String pname = getParentPart(name);
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)imc;
                if (_mitem.getName().equals(pname)) {
                    target = _mitem;
                    break;
                }
            }
        }

        return target;
    }

    public static Modelitem getContainerIdItem(Modelitem mitem, Model model) {
        return getContainerIdItem(mitem.getName(), model);
    }

    public static Modelitem getContainerIdItem(String itemname, Model model) {
        if (! hasChildPart(itemname)) return null;
        String pname = AppSchemaUtil.getParentPart(itemname);
        return getContainerAutokeyModelitem(pname, model);
    }

    /**
     * Returns the first autokey item whose parent part equals the container name, or null when
     * there is none.
     */
    public static Modelitem getContainerAutokeyModelitem(String containerModelitemName, Model smodel) {
        IModelChoice[] rimcs = smodel.getContent();
        for (IModelChoice rimc : rimcs) {
            if (rimc instanceof Modelitem) {
                Modelitem smitem = (Modelitem)rimc;
                if (smitem.getAutokey() && AppSchemaUtil.hasChildPart(smitem.getName())) {
                    String smitemParentpart = AppSchemaUtil.getParentPart(smitem.getName());
                    if (containerModelitemName.equals(smitemParentpart)) {
                        return smitem;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Tests the parent part of the container's own name, which is one level above the container
     * itself.
     */
    public static boolean isAllTransientInContainer(Modelitem mitem, Model model) {
        Modelitem contitem = getContainerItem(mitem, model);
        if (contitem == null) return false;
        String pname = AppSchemaUtil.getParentPart(contitem.getName());
        return isAllTransientInContainer(pname, model);
    }

    /**
     * Autokey items are ignored. No qualifying items at all gives false, and one non-transient
     * item gives false.
     */
    public static boolean isAllTransientInContainer(String pname, Model model) {
        Boolean isTransient = null;
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)imc;
                if (_mitem.getName().startsWith(pname + "/")) {
                	if (! _mitem.getAutokey()) {
	                    if (! _mitem.getTransient()) {
	                        isTransient = false;
	                        break;
	                    }
	                    else {
	                        isTransient = true;
	                    }
	                }
                }
            }
        }
        return isTransient == null ? false : isTransient;
    }

    /**
     * Counts a hidden or readonly control only when it carries a condition. Any non-null condition
     * string counts, even a blank one.
     */
    public static boolean hasControl(Modelitem pitem) {
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        String conditionHidden = controlHidden != null ? controlHidden.getCondition() : null;
        String conditionReadonly = controlReadonly != null ? controlReadonly.getCondition() : null;

        if (conditionHidden == null && conditionReadonly == null) return false;
        return true;
    }

    /**
     * Only presentation items that also exist in the store model count. Any hidden or readonly
     * control counts, with or without a condition.
     */
    public static boolean hasControl(Model smodel, Model pmodel) {
        boolean ret = false;
        if (smodel == null || pmodel == null) return ret;
        for (IModelChoice imc : pmodel.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem pitem = (Modelitem)imc;
                Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
                if (sitem != null) {
                    Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                    if (control_hidden != null) {
                        ret = true;
                        break;
                    }

                    Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
                    if (control_readonly != null) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * A null mitemname checks every item. Otherwise only the item with that name is checked. The
     * control's condition must be non-blank.
     */
    public static boolean hasConditionControl(Model smodel, Model pmodel, String mitemname) {
        boolean ret = false;
        if (smodel == null || pmodel == null) return ret;
        for (IModelChoice imc : pmodel.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem pitem = (Modelitem)imc;
                if (mitemname != null) {
                    if (! pitem.getName().equals(mitemname)) {
                        continue;
                    }
                }
                Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
                if (sitem != null) {
                    Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                    if (control_hidden != null && StringUtils.isNotBlank(control_hidden.getCondition())) {
                        ret = true;
                        break;
                    }

                    Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
                    if (control_readonly != null && StringUtils.isNotBlank(control_readonly.getCondition())) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public static boolean hasConditionControl(Model smodel, Model pmodel) {
        return hasConditionControl(smodel, pmodel, null);
    }

    public static boolean hasHiddenControl(Model pmodel) {
        boolean ret = false;
        if (pmodel == null) return ret;
        for (IModelChoice imc : pmodel.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem pitem = (Modelitem)imc;
                Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                if (control_hidden != null) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * A required item, or a primary key of a store model, never allows null. Everything else,
     * including any item when model is null, does.
     */
    public static boolean isAllowNullValue(Modelitem mitem, Model model) {
    	boolean isAllowNullValue = true;
    	if (mitem.getMust()) {
    		isAllowNullValue = false;
    	}
    	else if (model != null && "store".equals(model.getType())) {
    		PrimaryKey[] pkeys = getPrimaryKey(model);
    		if (pkeys != null) {
    			for (PrimaryKey pkey : pkeys) {
    				if (pkey.getName().equals(mitem.getName())) {
    					isAllowNullValue = false;
    					break;
    				}
    			}
    		}
    	}
    	return isAllowNullValue;
    }

    /**
     * A "storeref" item takes its type from type0. Nullable values are converted with b2wc, except
     * byte, short, boolean and char, which stay as the proper type.
     */
    public static String getProperTypeConsideringNull(String type0, Modelitem sitem, Model model) {
    	String type = JavaSourceGenerator.getProperType(sitem.getType());
    	if ("storeref".equals(type)) {
    		type = JavaSourceGenerator.getProperType(type0);
    	}

    	boolean isAllowNullValue = isAllowNullValue(sitem, model);
    	if (isAllowNullValue && !"byte".equals(type) && !"short".equals(type) && !"boolean".equals(type) && !"char".equals(type)) {
    		type = JavaSourceGenerator.b2wc(type);
    	}
    	return type;
    }

	public static boolean hasVolatileExpression(Autocalc autocalc) {
		if (autocalc == null) {
			return false;
		}
		// Only autocalcs of type "operation" are examined. Each function name is matched as a
		// plain substring with empty parentheses, so "RANDBETWEEN(1,5)" does not match here.
		if ("operation".equals(autocalc.getType())) {
			String expr = autocalc.getContent();
			if (expr.indexOf("NOW()") >= 0 || expr.indexOf("TODAY()") >= 0 || expr.indexOf("RAND()") >= 0
					|| expr.indexOf("RANDBETWEEN()") >= 0 || expr.indexOf("RANDSTR()") >= 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static boolean isHiddenDisplayitem(Displayitem ditem) {
		return isHiddenDisplayitem(ditem, null);
	}

	public static boolean isHiddenDisplayitem(Displayitem ditem, String actionType) {
		if ("hidden".equals(ditem.getType())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * If an action holds several Printall entries, the last one wins. Returns null if there are
	 * none.
	 */
	public static Printall getPrintall(Action action) {
		// Printallは一つの想定
		Printall printall = null;
		for (IActionChoice content : action.getContent()) {
			if (content instanceof Printall) {
				printall = (Printall) content;
			}
		}
		return printall;
	}

	public static boolean isEnablePrintallOutputMethodZip(Printall printall) {
		// With no Printall, zip is treated as enabled. The sheet, PDF and RTF methods below all
		// report false in that case.
		if (printall == null) {
			return true;
		} else if (printall.getPrintallOutputMethodZip() != null) {
			return true;
		}

		return false;
	}

	public static boolean isEnablePrintallOutputMethodSheet(Printall printall) {
		if (printall == null) {
			return false;
		} else if (printall.getPrintallOutputMethodSheet() != null) {
			return true;
		}

		return false;
	}

	public static boolean isEnablePrintallOutputMethodPdf(Printall printall) {
		if (printall == null) {
			return false;
		} else if (printall.getPrintallOutputMethodPdf() != null) {
			return true;
		}

		return false;
	}

	public static boolean isEnablePrintallOutputMethodRtf(Printall printall) {
		if (printall == null) {
			return false;
		} else if (printall.getPrintallOutputMethodRtf() != null) {
			return true;
		}

		return false;
	}

	/**
	 * Panelgroupを抽出
	 */
	public static Panelgroup[] findPanelgroup(Presentation presentation) {
		// Returns null when there is no presentation or no body panel, and an empty array when no
		// panel group is found.
		if (presentation == null) {
			return null;
		}

		List<Panelgroup> panelgroupList = new ArrayList<Panelgroup>();

		Panel panel = findBodyPanel(presentation);
		if (panel == null) {
			return null;
		}
		findPanelgroup(panel, panelgroupList);
		return panelgroupList.toArray(new Panelgroup[] { });
	}

	private static void findPanelgroup(Panel panel, List<Panelgroup> panelgroupList) {
		IPanelChoice[] ipcs = panel.getContent();
		if (ipcs == null || ipcs.length == 0) {
			return;

		} else {
			for (IPanelChoice ipc : ipcs) {

				if (ipc instanceof Panelgroup) {
					Panelgroup panelgroup = (Panelgroup) ipc;
					// Groups are listed depth-first, so a parent group always comes before the
					// groups nested inside it.
					panelgroupList.add(panelgroup);
					findPanelgroup(panelgroup, panelgroupList);
				}

				if (ipc instanceof Displaymodelgroup) {
					Displaymodelgroup dmg = (Displaymodelgroup) ipc;
					// ★Panel内のpanelgroupを列挙
					findPanelgroup(dmg, panelgroupList);
				}
			}
		}
	}

	private static void findPanelgroup(Panelgroup panelgroup, List<Panelgroup> panelgroupList) {
		for (Panel panel : panelgroup.getPanel()) {
			findPanelgroup(panel, panelgroupList);
		}
	}

	private static void findPanelgroup(Displaymodelgroup dmg, List<Panelgroup> panelgroupList) {
		for (IDisplaymodelgroupChoice idmgc : dmg.getContent()) {
			if (idmgc instanceof Panel) {
				Panel _panel = (Panel) idmgc;
				findPanelgroup(_panel, panelgroupList);
			} else if (idmgc instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) idmgc;
				panelgroupList.add(panelgroup);
				for (Panel _panel : panelgroup.getPanel()) {
					findPanelgroup(_panel, panelgroupList);
				}
			}
		}
	}

	/**
	 * bodyパネルを抽出します。
	 */
	public static Panel findBodyPanel(Presentation presentation) {
		return getPanel(presentation, "body");
	}

	/**
	 * 条件付きパネルを抽出します。
	 */
	public static Panel[] findPanelWithCondition(Presentation presentation) {
		List<Panel> panelList = new ArrayList<Panel>();

		Panel panel = findBodyPanel(presentation);
		if (panel == null) {
			return null;
		}

		findPanelWithCondition(panel, panelList);
		return panelList.toArray(new Panel[] { });
	}

	/**
	 * A panel with no content is skipped even if it has a condition. Only display model groups are
	 * descended into from a panel.
	 */
	private static void findPanelWithCondition(Panel panel, List<Panel> panelList) {
		IPanelChoice[] ipcs = panel.getContent();
		if (ipcs == null || ipcs.length == 0) {
			return;

		} else {
			// The parent is added before its descendants, so the list runs outer to inner.
			if (StringUtils.isNotBlank(panel.getCondition())) {
				panelList.add(panel);
			}

			for (IPanelChoice ipc : ipcs) {
				if (ipc instanceof Displaymodelgroup) {
					Displaymodelgroup dmg = (Displaymodelgroup) ipc;
					findPanelWithCondition(dmg, panelList);
				}
			}
		}
	}

	private static void findPanelWithCondition(Displaymodelgroup dmg, List<Panel> panelList) {
		for (IDisplaymodelgroupChoice idmgc : dmg.getContent()) {
			if (idmgc instanceof Panel) {
				Panel _panel = (Panel) idmgc;
				findPanelWithCondition(_panel, panelList);
			} else if (idmgc instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) idmgc;
				for (Panel _panel : panelgroup.getPanel()) {
					findPanelWithCondition(_panel, panelList);
				}
			}
		}
	}

	public static boolean isUseImplicitCondition(Action action) {
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		Condition[] conditions = AppSchemaUtil.getAllInnerCondition(conditionlist);
		if (conditions == null || conditions.length == 0) {
			return false;
		}
		boolean ret = false;
		for (Condition condition : conditions) {
			if (condition.checkImplicit()) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static boolean isConfirm(Model model, Project project) {
		boolean isConfirm = false;
		// Insert actions are checked first. Update actions are searched only if no insert action
		// asks for confirmation.
		Action[] _insertActions = getActionsByModelIdAndType(project, model.getId(), "insert");
		Action[] _updateActions = getActionsByModelIdAndType(project, model.getId(), "update");
		if (_insertActions != null) {
			for (Action _action : _insertActions) {
				if (_action.getConfirm()) {
					isConfirm = true;
					break;
				}
			}
		}

		if (!isConfirm && _updateActions != null) {
			for (Action _action : _updateActions) {
				if (_action.getConfirm()) {
					isConfirm = true;
					break;
				}
			}
		}
		return isConfirm;
	}

	/**
	 * 確認画面か判定.
	 *
	 * @param presentation
	 *            判定するpresentation
	 */
	public static boolean isConfirm(Presentation presentation) {
		String filename = presentation.getFilename();
		if (StringUtils.isNotBlank(filename)) {
			// A presentation is a confirmation screen when its filename starts with one of these
			// prefixes.
			if (filename.startsWith("confirmInsert") || filename.startsWith("confirmUpdate")) {
				return true;
			}
		}
		return false;
	}

	public static Set<String> getGenerateFileTypeSet(Model smodel) {
		boolean hasGenerateFile = false;
		Set<String> set = new HashSet<String>();
		IModelChoice[] imc = smodel.getContent();

		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof GenerateFile) {
				hasGenerateFile = true;
				GenerateFile gf = (GenerateFile) imc[i];
				GenerateFileType[] filetypes = gf.getGenerateFileType();
				for (GenerateFileType filetype : filetypes) {
					set.add(filetype.getTaskname());
				}
			}
		}

		// Null means the model has no GenerateFile element at all. An empty set means it has one
		// that declares no types. Task names that appear twice collapse into one entry.
		if (!hasGenerateFile) {
			return null;
		}

		return set;
	}

	/**
	 * 携帯モデルか判定.
	 *
	 * @param model
	 *            presentationのmodel
	 */
	public static boolean isMobile(Model model, Project project) {
		if (model == null || project == null) {
			return false;
		}
		// @idrefが無ければ@idを参照する
		String modelId = model.getIdref();
		if (modelId == null) {
			modelId = model.getId();
		}

		// With caching on, a built map answers alone, so presentations added after the first scan
		// are not seen.
		if (useCacheProcess && _mobileModelIds != null) {
			return _mobileModelIds.containsKey(modelId);
		}

		// The map is created once and then filled on every uncached call. With caching off, it can
		// keep entries from earlier projects.
		if (_mobileModelIds == null) {
			_mobileModelIds = new HashMap<String, String>();
		}

		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return false;
		}

		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				Presentation presentation = (Presentation) ipc[i];
				if (presentation != null) {
					if (!StringUtils.isBlank(presentation.getMobile())) {
						Model mobileModel = getModel(project, presentation);
						if (mobileModel != null) {
							// The map is keyed by the mobile model's idref, while the lookup uses
							// this model's idref, or its id if there is no idref. Each value is
							// the presentation's mobile attribute.
							_mobileModelIds.put(mobileModel.getIdref(), presentation.getMobile());
						}
					}
				}
			}
		}

		return _mobileModelIds.containsKey(modelId);
	}

	/**
	 * モバイル対応か判定.
	 */
	public static boolean isMobile(Action action, Project project) {
		if (action == null || project == null) {
			return false;
		}

		Presentation[] presentations = getPresentation(project, action);
		if (presentations == null) {
			return false;
		} else {
			for (Presentation presentation : presentations) {
				if (StringUtils.isNotBlank(presentation.getMobile())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * モバイル対応か判定.
	 *
	 * @param presentation
	 *            判定するpresentation
	 */
	public static boolean isMobile(Presentation presentation) {
		if (presentation == null) {
			return false;
		} else {
			if (StringUtils.isNotBlank(presentation.getMobile())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * モバイルレイアウトの検索リストのDisplaymodelを返す.
	 */
	public static Displaymodel[] getSearchListMobileDisplaymodel(Project project, String id) {

		if (project == null) {
			return null;
		}
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return null;
		}
		Presentation presentation = null;

		// The first presentation with a matching idref and a mobile layout decides the result. A
		// missing body panel there gives null, even if later presentations would match.
		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				presentation = (Presentation) ipc[i];
				// id must not be null.
				if (id.equals(presentation.getIdref())) {
					Layout layout = presentation.getLayout();
					if (layout != null && "mobile".equals(layout.getType())) {
						Panel bodyPanel = findBodyPanel(presentation);
						if (bodyPanel == null) {
							return null;
						}
						return AppSchemaUtil.findDisplaymodel(bodyPanel);
					}
				}
			}
		}

		return null;
	}

	/**
	 * 指定した項目のdisplayitemのseparatorを返します。
	 */

	public static String getMultipleSeparator(String itemname, Model model, String actionType, Project project) {
		if (itemname == null || model == null || project == null) {
			return null;
		}

		String sep = null;

		Action action = getActionByModelIdAndType(project, model.getId(), actionType);

		if (action != null) {
			Presentation[] presentations = getPresentation(project, action);

			if (presentations == null) {
				return null;
			}

			// The separator comes from the first presentation whose first display model holds the
			// item. Later display models are not searched.
			for (Presentation presentation : presentations) {
				Panel panel = AppSchemaUtil.findBodyPanel(presentation);
				if (panel != null) {
					Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(panel);
					if (displaymodels != null && displaymodels.length != 0) {
						Displayitem ditem = AppSchemaUtil.findDisplayitem(displaymodels[0], itemname);
						if (ditem != null) {
							sep = ditem.getMultipleSeparator();
							break;
						}
					}
				}
			}
		}

		return sep;
	}

	public static boolean isBReakSeparator(String sep) {
		// Only these two exact spellings count. "<br>" and "<br />" do not.
		if ("<br/>".equals(sep) || "<BR/>".equals(sep)) {
			return true;
		}

		return false;
	}

	// show系actionのdatalistにreverse型のdataitemがあるかを返します。
	public static boolean useReflink(String modelId, Project project) {
		Action[] actions = getActionsByModelIdAndType(project, modelId, "show");
		if (actions == null || actions.length == 0) {
			return false;
		}

		// Only the first show action for the model is examined.
		return useReflink(actions[0]);
	}

	public static boolean useReflink(Action showAction) {
		Datalist datalist = getDatalist(showAction);
		if (datalist == null || datalist.sizeDataitem() == 0) {
			return false;
		}

		boolean ret = false;
		for (Dataitem dataitem : datalist.getDataitem()) {
			if ("reverse".equals(dataitem.getType())) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static boolean isZipCode(Project project, Modelitem mitem, Model model) {
		boolean isZipcodeFlag = false;
		if ("zipcode".equals(mitem.getType())) {
			isZipcodeFlag = true;
		} else if ("storeref".equals(mitem.getType())) {
			// A storeref item counts as a zip code only when it has a ref relation and the
			// referenced item's type is zipcode.
			Relation _rrelation = getRelationTypeIsRef(mitem);
			if (_rrelation != null) {
				Modelitem refmitem = getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);
				String _type = refmitem.getType();
				if ("zipcode".equals(_type)) {
					isZipcodeFlag = true;
				}
			}
		}
		return isZipcodeFlag;
	}

	/**
	 * モデル内の自動計算が、このモデル項目を参照しているかどうかを返す.
	 *
	 * @param smodel  自動計算項目を持つモデル
	 * @param mitem   参照を調べるモデル項目
	 * @param project プロジェクト
	 */
	public static boolean hasAutocalcUsingModelitem(Model smodel, Modelitem mitem, Project project) {
		Set<String> set = new HashSet<String>();
		set.add(mitem.getName());
		return hasAutocalcUsingModelitem(set, smodel, project);
	}

	public static boolean hasAutocalcUsingModelitem(Set<String> itemnameSet, Model model, Project project) {
		Set<String> itemSet = new HashSet<String>();
		// Names referenced by every autocalc in the model are gathered first. The result is true
		// if any requested name is among them.
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				Autocalc autocalc = getAutocalc(mitem);
				if (autocalc != null) {
					setAutocalcReferenceModelitemName(project, model, autocalc, itemSet);
				}
			}
		}

		for (String itemname : itemnameSet) {
			if (itemSet.contains(itemname)) {
				return true;
			}
		}

		return false;
	}

	public static boolean isTablayoutUsed(String modelId, Project project) {
		// Entries are keyed by the action idref of each presentation that uses a tab layout, and
		// looked up by model id.
		if (useCacheProcess && _tablayoutUsedModelIds != null) {
			return _tablayoutUsedModelIds.contains(modelId);
		}

		if (_tablayoutUsedModelIds == null) {
			_tablayoutUsedModelIds = new HashSet<String>();
		}

		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return false;
		}

		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				Presentation presentation = (Presentation) ipc[i];
				Action action = getAction(project, presentation);
				if (isPresentationContainsTabLayout(presentation)) {
					_tablayoutUsedModelIds.add(action.getIdref());
				}
			}
		}

		return _tablayoutUsedModelIds.contains(modelId);
	}

	public static boolean isPresentationContainsTabLayout(Presentation presentation) {
		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();
		if (panels == null) {
			return false;
		}
		boolean isTabLayoutUsed = false;

		// Only panels named "body" are inspected. A tab flag on a display model or item group is
		// OR-ed across the whole body, but a tabbed panel inside a panel group ends the search at
		// once.
		for (Panel panel : panels) {
			if ("body".equals(panel.getName())) {
				IPanelChoice[] ipcs = panel.getContent();
				for (IPanelChoice ipc : ipcs) {
					if (ipc instanceof Displaymodel) {
						isTabLayoutUsed |= isContainsTabLayoutInDisplaymodel((Displaymodel) ipc);
					} else if (ipc instanceof Displaymodelgroup) {
						Displaymodelgroup displaymodelgroup = (Displaymodelgroup) ipc;
						IDisplaymodelgroupChoice[] idgc = displaymodelgroup.getContent();
						if (idgc != null) {
							for (int i = 0; i < idgc.length; i++) {
								if (idgc[i] instanceof Displaymodel) {
									isTabLayoutUsed |= isContainsTabLayoutInDisplaymodel((Displaymodel) idgc[i]);
								} else if (idgc[i] instanceof Panelgroup) {
									Panelgroup panelgroup = (Panelgroup) idgc[i];
									for (Panel _panel : panelgroup.getPanel()) {
										if (_panel.getUseTab()) {
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return isTabLayoutUsed;
	}

	public static boolean isContainsTabLayoutInDisplaymodel(Displaymodel displaymodel) {
		// Only the display model itself and its direct item groups are checked. Nested groups are
		// not.
		if (displaymodel.getUseTab()) {
			return true;
		}
		IDisplaymodelChoice[] idc = displaymodel.getContent();
		// タブレイアウトを使用しているかどうか
		for (int j = 0; j < idc.length; j++) {
			if (idc[j] instanceof Displayitemgroup) {
				Displayitemgroup dig = (Displayitemgroup) idc[j];
				if (dig.getUseTab()) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isCalendarinputDefined(Model pmodel, Project project) {
		// キャッシュ済みのモデルはModelitemの走査を省く
		String modelId = getStoreModel(pmodel).getId();
		if (useCacheProcess && _isCalendarinputDefined.contains(modelId)) {
			return true;
		}

		for (IModelChoice imc : pmodel.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				if (mitem.getCalendarinput()) {
					// Only positive results are cached, so a model without calendar input is
					// rescanned on each call.
					if (useCacheProcess) {
						_isCalendarinputDefined.add(modelId);
					}
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isActionIdRestrictedList(Action action) {
		// An action is a restricted list when its id starts with this prefix. A null action or id
		// gives false.
		if (action != null && action.getId() != null && action.getId().startsWith("restrictedList")) {
			return true;
		}
		return false;
	}

	/**
	 * insertアクションのdatalistで子モデルの<dataitem type="updateList" .../>が設定されている場合に、
	 * その子モデルの同時更新画面内にカレンダー入力項目があるかどうか
	 *
	 */
	public static boolean isChildModelUpdateSimultaneouslyAndHasCalendarinput(String modelId, Project project) {
		// As with the calendar cache, only true results are remembered.
		if (useCacheProcess && _isChildModelUpdateSimultaneouslyAndHasCalendarinput.contains(modelId)) {
			return true;
		}

		Action[] _insertActions = getActionsByModelIdAndType(project, modelId, "insert");
		for (Action action : _insertActions) {
			Datalist datalist = getDatalist(action);
			if (datalist == null || datalist.sizeDataitem() == 0) {
				continue;
			}
			for (Dataitem dataitem : datalist.getDataitem()) {
				if ("updateList".equals(dataitem.getType())) {
					Action updateListAction = getAction(project, dataitem.getActionid());
					// Each updateList dataitem leads, through its action id, to the child model's
					// presentation model, and that model is checked for calendar input.
					if (isCalendarinputDefined(getModel(project, updateListAction.getIdref(), "presentation"), project)) {
						if (useCacheProcess) {
							_isChildModelUpdateSimultaneouslyAndHasCalendarinput.add(modelId);
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 式の末尾にある#id接尾辞の部分を返す。無ければnull
	 */
	public static String getIdSuffixPartInExpr(String expr) {
		String ret = null;
		// The suffix must end the string, and its digits are optional. "price#id12" gives "#id12",
		// "x#id" gives "#id", and "a#idx" gives null.
		String regex = "#id[0-9]*$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(expr);

		if (matcher.find()) {
			// The match is anchored at the end, so the last "#id" is where the matched suffix
			// starts.
			int ptr = expr.lastIndexOf("#id");
			ret = expr.substring(ptr);
		}

		return ret;
	}

	/**
	 * 式の末尾に#id接尾辞があるかを返す
	 */
	public static boolean hasIdSuffixInExpr(String expr) {
		return getIdSuffixPartInExpr(expr) != null;
	}

	/**
	 * 指定するモデルに、制約項目があれば trueを返す
	 */
	public static boolean isConstraintTarget(Model model, Modelitem item) {
		Modelitem[] modelitems = getModelitemByConstraint(model, item);
		if (modelitems != null && modelitems.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * onChangeにsubmitが指定されているかを返す
	 */
	public static boolean isSubmitOnChange(Project project, Model smodel, Modelitem sitem, Displayitem ditem) {
		if (ditem.getOnChange() != null && ditem.getOnChange().contains("submit")) {
			return true;
		}

		return false;
	}

	/**
	 * Displayitemのリロードを行うかが指定されているか.
	 *
	 * @return リロードを行う場合true
	 */
	public static boolean isNeedReload(Project project, Model smodel, Modelitem sitem, Displayitem ditem) {
		// The checks run from cheapest to most involved: an explicit submit first, then restricted
		// target items, then the remaining reload rules.
		if (isSubmitOnChange(project, smodel, sitem, ditem)) {
			return true;
		}

		Modelitem[] _targetitems = getModelitem_InRestrict(smodel, sitem);
		if (_targetitems != null && _targetitems.length > 0) {
			return true;
		}

		return needsReload(project, smodel, sitem);
	}

	/**
	 * 「全て選択」チェックボタンを利用し得るかを返す
	 */
	public static boolean isUseAllCheckButton(Displayitem ditem, String type) {
		// The answer depends only on the given type. Only "checkbox" allows a select-all button.
		if (!"checkbox".equals(type)) {
			return false;
		}

		return true;
	}

	/**
	 * コンテナ項目に制約があるかを返す
	 */
	public static boolean isContainerUniqueConstraint(Model rmodel) {
		IModelChoice[] imcs = rmodel.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				// Only child items of a container count. A single unique flag or a unique key is
				// enough.
				if (AppSchemaUtil.hasChildPart(mitem.getName())) {
					if (mitem.getUnique() || mitem.getUniqueKey() != null) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * コンテナ項目に制約（単一、複合）があるかを返す
	 */
	public static boolean isContainerUniqueConstraint(Model rmodel, String containerMitemname) {
		IModelChoice[] imcs = rmodel.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				if (AppSchemaUtil.hasChildPart(mitem.getName())) {
					// The item's parent part must equal the container name exactly.
					if (AppSchemaUtil.getParentPart(mitem.getName()).equals(containerMitemname)) {
						if (mitem.getUnique() || mitem.getUniqueKey() != null) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}
	
	
	/**
	 * A model value of "default" defers to the environment's log type. Any other value, null
	 * included, is returned unchanged.
	 */
	public static String getLogType(Model model, Project project) {
		String logType = model.getLogtype();
		if ("default".equals(logType)) {
			logType = project.getEnvironment().getLogtype();
		}
		return logType;
	}

	public static List<Datalock> getDatalock(Model smodel) {
		List<Datalock> l = new ArrayList<Datalock>();
		IModelChoice[] imc = smodel.getContent();
		for (IModelChoice im : imc) {
			if (im instanceof Datalock) {
				l.add((Datalock)im);
			}
		}
		return l;
	}

	/**
	 * The id must not be null.
	 */
	public static boolean useWildcard(Printlayout printlayout) {
		String id = printlayout.getId();
		if (id.endsWith("__AsTeRiSk__")) {
			return true;
		}
		return false;
	}

	/**
	 * Strips one trailing "_" segment at a time and looks for a model item named by the remaining
	 * prefix. The suffix is always cut from the full itemname. For "dept_code_sub" it tries
	 * "dept_code" with "sub", then "dept" with "code_sub". A prefix match counts only when its
	 * related model has a composite key (more than one primary key) and the suffix equals one
	 * key's full name. Otherwise mitem is reset and shorter prefixes are tried.
	 */
	public static Modelitem withRefmodelPrimaryKeyName(String itemname, Model model, Project project) {
		Modelitem mitem = null;
		String _itemname = itemname;
		for (;;) {
			int ptr = _itemname.lastIndexOf("_");
			if (ptr > 0) {
				_itemname = _itemname.substring(0, ptr);
				mitem = getModelitem(_itemname, model);
				if (mitem != null) {
					String ps = itemname.substring(ptr + 1);
					Relation rel = getRelation(mitem);
					Model rmodel = rel != null ? (Model)rel.getIdrefAsIRNode() : null;
					PrimaryKey[] r_pkeys = rmodel != null ? getPrimaryKeyConsideringCompositeKey(rmodel, project) : null;
					if (r_pkeys != null && r_pkeys.length > 1) {
						for (PrimaryKey r_pkey : r_pkeys) { 
							String r_pkey_name = createFullPrimaryKeyName(r_pkey);
							if (ps.equals(r_pkey_name)) {
								return mitem;
							}
						}
					}
					mitem = null;
				}
			} else {
				// No underscore is left past index 0, so every prefix has failed and mitem is null
				// here.
				return mitem;
			}
		}
	}
	
	/**
	 * Label precedence: the first matching action's display label wins. Failing that, the label
	 * from the first other action for a "_p" or blank model id is used, and failing that the model
	 * item's own label. A null pmodel gives an empty pid, which is treated like a "_p" id.
	 */
	public static String getLabeli18n(Modelitem pitem, String id, Model pmodel,Project project){
		
		if(pitem == null)return null;
		if(id == null || project == null){
			return pitem.getLabel();
		}else{
			String label_i18n = pitem.getLabel();
			String sid = pmodel != null ? (getStoreModel(pmodel)).getId() : id;
			Action[] actions = getActionByModelId(project, sid);
			if (actions == null) {
				return label_i18n;
			}
			String pid = pmodel != null ? pmodel.getId() : "";
			

			Displayitem ditem = null;
			Displayitem ditem2 = null;
			for (Action action : actions) {
				String actionType = action.getType();

				
				// Because of the else-if chain, "show" actions never feed ditem2; only the other
				// action types fill the fallback.
				if ((pid.isBlank() || pid.endsWith("_p")) && actionType.equals("show")) {
					ditem = getDisplayitem(project, action, pitem);
					if (ditem != null) {
						break;
					}
				}else if (pid.endsWith("_ulp")
					      && action.getUpdatelist()) {
					ditem = getDisplayitem(project, action, pitem);
					if (ditem != null) {
						break;
					}
				}else if (pid.endsWith("_cp")) {
					if (actionType.equals("showList")) {
						Presentation[] presentations = getPresentation(project, action);
						if (presentations != null) {
							for (Presentation presentation : presentations) {
								Displaycondition dcond = findDisplaycondition(presentation);
								if (dcond != null) {
									ditem = getDisplayitem(pitem.getName(), dcond);
									if (ditem != null) {
										break;
									}
								}
							}
							if (ditem != null) {
								break;
							}
						}
					}
				} else if ((pid.isBlank() || pid.endsWith("_p")) && ditem2 == null) {
					ditem2 = getDisplayitem(project, action, pitem);
				}
			}
			if (ditem != null && StringUtils.isNotBlank(ditem.getLabelname())) {
				label_i18n = ditem.getLabelname();
			} else if (ditem2 != null && StringUtils.isNotBlank(ditem2.getLabelname())) {
				label_i18n = ditem2.getLabelname();
			}
			return label_i18n;
		}
	}

	/**
	 * A display item with a blank label name is skipped, so the search goes on to later
	 * presentations.
	 */
	private static Displayitem getDisplayitem(Project project, Action action, Modelitem pitem) {
		Presentation[] presentations = getPresentation(project, action);
		if (presentations == null) {
			return null;
		}
		for (Presentation presentation : presentations) {
			Displayitem ditem = getDisplayitem(pitem.getName(), presentation);
			if (ditem != null) {
				if (StringUtils.isNotBlank(ditem.getLabelname())) {
					return ditem;
				}
			}
		}
		return null;
	}
	
	public static boolean hasRiskInfiniteLoop(Model model) {
		return hasRiskInfiniteLoop(model, null);
	}

	/**
	 * The result is cached per model id, so a later call with a different project returns the
	 * first answer. Ids starting with "jfc" return false and are never cached.
	 */
	public static boolean hasRiskInfiniteLoop(Model model, Project project) {
		String modelId = model.getId();
		if (modelId.startsWith("jfc")) {
			return false;
		}
		Boolean b = _hasRiskInfiniteLoopResultMap.get(modelId);
		if (b != null) {
			return b.booleanValue();
		}
		boolean rel_loop = false;
		boolean fkey_loop = false;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				Relation relation = getRelation(mitem);
				if (relation != null) {
					// A relation that points back to its own model counts as a loop.
					if (relation.getIdref().equals(modelId)) {
						rel_loop = true;
						Object[] o = { model.getId(), mitem.getName() };
						logger.warn(rman.getValue("warn.hasRiskInfiniteLoop1", o));
					}
				}
			} else if (imc instanceof ForeignKey) {
				ForeignKey fkey = (ForeignKey)imc;
				Model fmodel = (Model)fkey.getIdrefAsIRNode();
				fimcLoop:
				for (IModelChoice fimc : fmodel.getContent()) {
					if (fimc instanceof Modelitem) {
						Modelitem fmitem = (Modelitem)fimc;
						Autocalc autocalc = getAutocalc(fmitem);
						if (autocalc != null) {
							// The loop check only runs for autocalcs in the foreign-key target
							// that mention this model's "_lp." items. It then expands them
							// transitively, and a loop is found if the expansion reaches back to
							// the target's own "_lp." items.
							String skey = modelId + "_lp.";
							if (autocalc.getContent().indexOf(skey) > 0) {
								Set<String> allSet = new HashSet<String>();
								scanAllCalcItem(autocalc, model, project, allSet);
								for (String s : allSet) {
									if (s.startsWith(fmodel.getId() + "_lp.")) {
										fkey_loop = true;
									  	Object[] o = { model.getId(), fmodel.getId(), fmitem.getName(), autocalc.getContent(), allSet };
										logger.warn(rman.getValue("warn.hasRiskInfiniteLoop2", o));
										break fimcLoop;
									}
								}
							}
						}
					}
				}
			}
		}
		if (rel_loop || fkey_loop) {
			b = true;
		} else {
			b = false;
		}
		_hasRiskInfiniteLoopResultMap.put(modelId, b);
		return b.booleanValue();
	}

	/**
	 * allSet doubles as the visited set, so a name already seen is not expanded again and cyclic
	 * autocalc references end the recursion. A "#id", "#content" or "#array" suffix is removed
	 * before lookup. An "X_lp.name" entry is resolved as item "name" in model X.
	 */
	private static void scanAllCalcItem(
		Autocalc autocalc, Model model, Project project, Set<String> allSet) {
		HelperGenerator_calc hc = new HelperGenerator_calc(project, model);
		Set<String> set = new HashSet<String>();
		hc.expandAutocalcContent(autocalc, set);
		for (String calcitemname : set) {
			if (allSet.contains(calcitemname)) {
				continue;
			}
			allSet.add(calcitemname);
			if (calcitemname.endsWith("#id")) {
				calcitemname = calcitemname.substring(0, calcitemname.length() - "#id".length());
			} else if (calcitemname.endsWith("#content")) {
				calcitemname = calcitemname.substring(0, calcitemname.length() - "#content".length());
			} else if (calcitemname.endsWith("#array")) {
				calcitemname = calcitemname.substring(0, calcitemname.length() - "#array".length());
			} else if (calcitemname.indexOf("_lp.") >= 0) {
				String mid = calcitemname.substring(0, calcitemname.indexOf("_lp."));
				model = getModel(project, mid);
				calcitemname = calcitemname.substring(calcitemname.indexOf("_lp.") + "_lp.".length());
			}
			Modelitem calcitem = getModelitem(calcitemname, model);
			Autocalc autocalc2 = getAutocalc(calcitem);
			if (autocalc2 != null) {
				scanAllCalcItem(autocalc2, model, project, allSet);
			}
		}
	}

	/**
	 * Plain items take the display item's type. A storeref follows its relation chain to the last
	 * "ref" relation. It is numeric only if the referenced item has a primitive numeric type and
	 * some presentation of the referenced store model shows it with type "number".
	 */
	public static boolean isInputTypeNumber(Project project, String modelId,
		Modelitem mitem, Displayitem ditem) {
		if (mitem == null || ditem == null) {
			return false;
		}
		if (!"storeref".equals(mitem.getType())) {
			return "number".equals(ditem.getType());
		}
		Relation relation = getRelatedLastRelation(getRelation(mitem));
		if (relation != null && "ref".equals(relation.getType())) {
			IRNode node = relation.getIdrefAsIRNode();
			if (node != null && (node instanceof Model)) {
				Model rmodel = (Model)node;
				Modelitem rmitem = getModelitem(relation.getName(), rmodel);
				if (rmitem == null) {
					return false;
				}
				String type = rmitem.getType();
				if (!("byte".equals(type) || "short".equals(type) || "int".equals(type)
					  || "long".equals(type) || "float".equals(type) || "double".equals(type))) {
					return false;
				}
				String rmitemName = rmitem.getName();
				Model smodel = getStoreModel(rmodel);
				Action[] actions = getActionByModelId(project, smodel.getId());
				if (ArrayUtils.isEmpty(actions)) {
					return false;
				}
				for (Action action : actions) {
					Presentation[] presentations = getPresentation(project, action);
					if (presentations == null || presentations.length == 0) {
						continue;
					}
					for (Presentation presentation : presentations) {
						Displayitem rditem = getDisplayitem(rmitemName, presentation);
						if (rditem != null) {
							if ("number".equals(rditem.getType())) {
								return true;
							}
						}
					}
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * For storeref items this recurses through "ref" relations and stops at the first item that is
	 * not a storeref.
	 */
	public static boolean isModelitemTypeNumber(Project project, String modelId, Modelitem mitem) {
		if (mitem == null) {
			return false;
		}
		String type = mitem.getType();
		if ("byte".equals(type) || "short".equals(type) || "int".equals(type)
			|| "long".equals(type) || "float".equals(type) || "double".equals(type)) {
			return true;
		}
		if (!"storeref".equals(mitem.getType())) {
			return false;
		}
		Relation relation = getRelatedLastRelation(getRelation(mitem));
		if (relation != null && "ref".equals(relation.getType())) {
			IRNode node = relation.getIdrefAsIRNode();
			if (node != null && (node instanceof Model)) {
				Model rmodel = (Model)node;
				Modelitem rmitem = getModelitem(relation.getName(), rmodel);
				if (rmitem == null) {
					return false;
				}
				return isModelitemTypeNumber(project, rmodel.getId(), rmitem);
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Lists store models whose pessimistic lock is off. Every model's type must be non-null.
	 */
	public static List<String> getDisabledPessimisticLockModelIds(Project project) {
		List<String> list = new ArrayList<String>();
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model)ipc;
				if (model.getType().equals("store")) {
					if (!model.getPessimisticLock()) {
						list.add(model.getId());
					}
				}
			}
		}
		return list;
	}

	public static Script[] getScript(Action action) {
		List<Script> scripts = null;
		if (action != null) {
			IActionChoice[] iacs = action.getContent();
			if (iacs != null) {
				for (IActionChoice iac : iacs) {
					if (iac instanceof Script) {
						Script script = (Script)iac;
						if (scripts == null) {
							scripts = new ArrayList<Script>();
						}
						scripts.add(script);
					}
				}
			}
		}
		// An empty array, never null, is returned when there is no action or no script.
		return scripts != null ? scripts.toArray(new Script[] {}) : new Script[] {};
	}

	/**
	 * Returns the name of the first item that is multiple, has children and has an action, and
	 * that has an "operation" default value under "name/" calling JFCUtils.getAllChangelog(p).
	 * Returns null when no item qualifies.
	 */
	public static String getContainerForChangelog(Model model) {
		List<Modelitem> f = null;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				if (mitem.getMultiple() && mitem.getHasChild()) {
					if (StringUtils.isNotBlank(mitem.getAction())) {
						if (f == null) {
							f = new ArrayList<Modelitem>();
						}
						f.add(mitem);
					}
				}
			}
		}
		String excludeModelitemName = null;
		if (f != null) {
			for (Modelitem mitem : f) {
				String keyname = mitem.getName() + '/';
				for (IModelChoice imc : model.getContent()) {
					if (imc instanceof DefaultValue) {
						DefaultValue dv = (DefaultValue)imc;
						if (dv.getName().startsWith(keyname)) {
							if (dv.getType().equals("operation")) {
								String content = dv.getContent();
								if (content.indexOf("JFCUtils.getAllChangelog(p)") >= 
									0) {
									excludeModelitemName = mitem.getName();
									return excludeModelitemName;
								}
							}
						}
					}
				}
			}
		}
		return excludeModelitemName;
	}

	/**
	 * A null or empty id set means no filter, so everything counts as related.
	 */
	public static boolean isRelated(Set<String> idSet, Model model) {
		if (idSet == null || idSet.size() == 0) {
			return true;
		}
		for (String id : idSet) {
			if (isRelated(id, model)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matching is textual: the id must occur wrapped in double quotes in the model's toString
	 * text. A blank id matches everything.
	 */
	public static boolean isRelated(String id, Model model) {
		if (StringUtils.isBlank(id)) {
			return true;
		}
		String ID = '"' + id + '"';
		String context = model.toString();
		if (context.indexOf(ID) > 0) {
			int ptr = context.indexOf(ID);
			int start = Math.max(0, ptr - 10);
			int end = Math.min(ptr + 10, context.length());
			return true;
		}
		return false;
	}

	public static boolean isRelated(Set<String> idSet, Action action) {
		if (idSet == null || idSet.size() == 0) {
			return true;
		}
		for (String id : idSet) {
			if (isRelated(id, action)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isRelated(String id, Action action) {
		if (StringUtils.isBlank(id)) {
			return true;
		}
		String ID = '"' + id + '"';
		String context = action.toString();
		if (context.indexOf(ID) > 0) {
			int ptr = context.indexOf(ID);
			int start = Math.max(0, ptr - 10);
			int end = Math.min(ptr + 10, context.length());
			return true;
		}
		return false;
	}

	public static boolean isRelated(Set<String> idSet, Presentation presentation) {
		if (idSet == null || idSet.size() == 0) {
			return true;
		}
		for (String id : idSet) {
			if (isRelated(id, presentation)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isRelated(String id, Presentation presentation) {
		if (StringUtils.isBlank(id)) {
			return true;
		}
		String ID = '"' + id + '"';
		String context = presentation.toString();
		if (context.indexOf(ID) > 0) {
			int ptr = context.indexOf(ID);
			int start = Math.max(0, ptr - 10);
			int end = Math.min(ptr + 10, context.length());
			return true;
		}
		return false;
	}
	
	
	/**
	 * Both maps are rebuilt from scratch on every call. A submodel store model is keyed as
	 * "<mainId>.<submodels>". A relation or foreign key is keyed as "<modelId>.<name>" and maps to
	 * the referenced ids. revRelationMap inverts this, so each referenced id maps to the keys that
	 * point at it.
	 */
	public static void createRelationMap(Project project) {
		relationMap = new HashMap<String, Set<String>>();
		revRelationMap = new HashMap<String, Set<String>>();
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model)ipc;
				if ("store".equals(model.getType())) {
					if (StringUtils.isNotBlank(model.getMainmodelidref())) {
						String mainId = model.getMainmodelidref();
						Set<String> rSet = relationMap.get(mainId + ".<submodels>");
						if (rSet == null) {
							rSet = new HashSet<String>();
							relationMap.put(mainId + ".<submodels>", rSet);
						}
						rSet.add(model.getId());
					} else {
						for (IModelChoice imc : model.getContent()) {
							if (imc instanceof Modelitem) {
								Modelitem mitem = (Modelitem)imc;
								Relation relation = getRelation(mitem);
								if (relation != null) {
									String idref = relation.getIdref();
									String key = model.getId() + "." + mitem.getName();
									Set<String> rSet = relationMap.get(key);
									if (rSet == null) {
										rSet = new HashSet<String>();
										relationMap.put(key, rSet);
									}
									rSet.add(idref);
								}
							} else if (imc instanceof ForeignKey) {
								ForeignKey foreignKey = (ForeignKey)imc;
								String idref = foreignKey.getIdref();
								String key = model.getId() + "." + foreignKey.getName();
								Set<String> rSet = relationMap.get(key);
								if (rSet == null) {
									rSet = new HashSet<String>();
									relationMap.put(key, rSet);
								}
								rSet.add(idref);
							}
						}
					}
				}
			}
		}
		
		for (String key : relationMap.keySet()) {
			Set<String> rSet = relationMap.get(key);
			for (String rid : rSet) {
				Set<String> rkeySet = revRelationMap.get(rid);
				if (rkeySet == null) {
					rkeySet = new HashSet<String>();
					revRelationMap.put(rid, rkeySet);
				}
				rkeySet.add(key);
			}
		}
	}

	/**
	 * Returns the ids of models that refer to modelId, taken as the part of each key before the
	 * first dot. For example, key "order.customer" gives "order". Returns null before
	 * createRelationMap has run or when nothing refers to modelId.
	 */
	public static Set<String> getRelatedIdSet(String modelId) {
		Set<String> rset = null;
		if (revRelationMap != null) {
			Set<String> set = revRelationMap.get(modelId);
			if (set != null) {
				rset = new HashSet<String>();
				for (String key : set) {
					rset.add(key.substring(0, key.indexOf(".")));
				}
			}
		}
		return rset;
	}


	public static Set<String> getViewSyncModelnames(Project project, Action action){
		Set<String> targetSet = new HashSet<String>();
		Set<Model> models = getViewSyncModels(project, action);
		for(Model model : models){
			targetSet.add(model.getId());
		}
		return targetSet;
	}
	
	/**
	 * The view's sync value is a comma-separated list of model ids, and entries are not trimmed.
	 * Unknown ids are logged and skipped. The linked set keeps the listed order and drops
	 * duplicates.
	 */
	public static Set<Model> getViewSyncModels(Project project, Action action){
		Set<Model> targetSet = new LinkedHashSet<Model>();
		
		View view = getView(action);
		
		if( view == null ) return targetSet;
		
		String _sync_str = view.getSync();
		
		if( _sync_str != null && _sync_str.length() > 0 ){
			String[] syncs = _sync_str.split(",");
			
			if( syncs != null && syncs.length > 0 ){
				Model _dummy = null;
				
				for( int i = 0 ; i < syncs.length ; i++ ){
					String _target = syncs[i];
					_dummy = getModel(project,_target);
					
					if( _dummy == null ){
						Object[] o = new Object[]{action.getIdref(), _target};
						logger.warn(rman.getValue("struts.calendar.view.sync.notfound", o));
						continue;
					}
					
					targetSet.add(_dummy);
				}
			}
		}
		
		return targetSet;
	}

	public static boolean hasCheckReference(Modelitem pitem){
		if(pitem == null)return false;
		IModelitemChoice[] imc = pitem.getContent();
		for (IModelitemChoice im : imc) {
			if (im instanceof CheckReference) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSubdatabase(Project project) {
		return isSubdatabase(project.getEnvironment());
	}

	public static boolean isSubdatabase(Environment environment) {
		return ArrayUtils.isNotEmpty(getSubdatabases(environment));
	}

	/**
	 * Only the first Subdatabase entry is used. A null environment or no entry gives an empty
	 * array.
	 */
	public static Database[] getSubdatabases(Environment env) {
		if (env != null) {
			for (IEnvironmentChoice ieChoice : env.getContent()) {
				if (ieChoice instanceof Subdatabase) {
					Subdatabase sdb = (Subdatabase)ieChoice;
					return sdb.getDatabase();
				}
			}
		} else {
			return new Database[] { };
		}
		return new Database[] { };
	}

	public static List<Filesize> getFilesize(Modelitem pitem) {
		ArrayList<Filesize> list = new ArrayList<Filesize>();
		if (pitem == null) {
			return list;
		}
		IModelitemChoice[] imc = pitem.getContent();
		for (IModelitemChoice im : imc) {
			if (im instanceof Filesize) {
				list.add((Filesize)im);
			}
		}
		return list;
	}

	public static boolean isReportList(Action action, Project project) {
		if (action == null || StringUtils.isBlank(action.getId())) {
			return false;
		}
		// Only the id prefix decides; the project is not consulted.
		if (!action.getId().startsWith("reportList")) {
			return false;
		}
		return true;
	}

	/**
	 * Walks from the node up to the root and keeps the last Panel seen, so the outermost enclosing
	 * panel is returned, not the nearest one. The node itself counts, and it must not be null.
	 * Throws IllegalStateException when no Panel is on the path.
	 */
	public static Panel getParentPanel(IRNode node) {
		Panel ppanel = null;
		do {
			if (node instanceof Panel) {
				ppanel = (Panel) node;
			}
		} while ((node = node.rGetParentRNode()) != null);

		if (ppanel == null) {
			throw new IllegalStateException("Nothing parent panel");
		}

		return ppanel;
	}

	public static boolean getSingleForm(IRNode node) {
		return getParentPanel(node).getSingleForm();
	}

	/**
	 * csvuploadupdate属性が指定されていればその値を、指定されていなければcsvoutput属性の値を返します。<br>
	 * @param pmitem
	 * @return
	 */
	public static boolean isCsvUploadUpdate(Modelitem pmitem) {
		if (pmitem.checkCsvUploadUpdate()) {
			return pmitem.getCsvUploadUpdate();
		} else {
			return pmitem.getCsvOutput();
		}
	}

	public static boolean isContainsDisplaypageindex(Displaymodel displaymodel) {
		if (displaymodel == null) {
			return false;
		}

		IDisplaymodelChoice[] idc = displaymodel.getContent();
		if (idc == null) {
			return false;
		}

		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displaypageindex) {
				return true;
			}
		}

		return false;
	}

	public static Document makeDocument(IRNode irNode) {
		// Calls a private method by name through reflection, so renaming makeDocument on the node
		// class breaks this only at run time, not at compile time.
		return (Document) ReflectionUtils.invokePrivateMethod(irNode, "makeDocument");
	}

	/**
	 * A blank cached value is not returned, so such a presentation is recomputed on each call.
	 */
	public static String getCommonStyleInAllDisplayitems(Presentation presentation) {
		String commonstyle = commonStyleMap.get(presentation);
		if (StringUtils.isNotBlank(commonstyle)) {
			return commonstyle;
		}

		Displaymodel displaymodel = null;

		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();

		l1: for (Panel panel : panels) {
			if ("body".equals(panel.getName())) {
				IPanelChoice[] ipcons = panel.getContent();

				for (IPanelChoice ipcon : ipcons) {
					if (ipcon instanceof Displaymodel) {
						displaymodel = (Displaymodel) ipcon;
						break l1;
					}
				}
			}
		}

		if (displaymodel == null) {
			return null;
		}

		List<Displayitem> displayitems = new ArrayList<Displayitem>();
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitem) {
				displayitems.add((Displayitem) idmc[i]);
			} else if (idmc[i] instanceof Displayitemgroup) {
				displayitems.addAll(getDisplayitems((Displayitemgroup) idmc[i]));
			}
		}

		// Any blank style makes the result null. Otherwise the first style is cut to the length of
		// the shortest one, and characters are not compared. For example, "color:red;" (10) and
		// "font:" (5) give "color".
		for (Displayitem displayitem : displayitems) {
			String style = displayitem.getStyle();

			if (StringUtils.isBlank(style)) {
				commonstyle = null;
				break;
			} else if (commonstyle == null) {
				commonstyle = style;
			} else if (commonstyle.length() > style.length()) {
				commonstyle = commonstyle.substring(0, style.length());
			}
		}

		commonStyleMap.put(presentation, commonstyle);

		return commonstyle;
	}

	/**
	 * Blank or non-numeric positions count as 0 (NumberUtils.toInt falls back to 0), and negative
	 * ones are raised to 0. The TreeMap orders by position, and panels with equal positions keep
	 * their document order. For example, positions "2", "", "-1", "1" come out as "", "-1", "1",
	 * "2".
	 */
	public static Panel[] getSortedPanel(Panelgroup panelgroup) {
		if (panelgroup.sizePanel() == 0) {
			return new Panel[0];
		}

		Map<Integer, List<Panel>> extPanelMap = new TreeMap<Integer, List<Panel>>();

		for (Panel panel : panelgroup.getPanel()) {
			String position = panel.getPosition();
			if (StringUtils.isBlank(position)) {
				position = "0";
			}

			int idx = NumberUtils.toInt(position);
			if (idx < 0) {
				idx = 0;
			}

			List<Panel> list = extPanelMap.get(idx);
			if (list == null) {
				list = new ArrayList<Panel>();
				extPanelMap.put(idx, list);
			}

			list.add(panel);
		}

		List<Panel> list = new ArrayList<Panel>();

		for (Integer i : extPanelMap.keySet()) {
			List<Panel> _l = extPanelMap.get(i);
			list.addAll(_l);
		}

		// The list is never empty here because of the early return. toArray allocates a correctly
		// sized array whenever the one passed in is too short.
		return list.toArray(new Panel[list.size() - 1]);
	}

	public static Fbutton[] getFbutton(Displayitem ditem) {
		List<Fbutton> fbuttonlist = null;
		if (ditem.getContent() != null) {
			for (IDisplayitemChoice idc : ditem.getContent()) {
				if (idc instanceof Fbutton) {
					if (fbuttonlist == null) {
						fbuttonlist = new ArrayList<Fbutton>();
					}
					fbuttonlist.add((Fbutton) idc);
				}
			}
		}

		// The list exists only if at least one Fbutton matched, so the size is at least 1.
		return fbuttonlist != null ? fbuttonlist.toArray(new Fbutton[fbuttonlist.size() - 1]) : new Fbutton[0];
	}

	public static Uifunction getUifunction(Action action, String uifunctionid) {
		if (action == null || uifunctionid == null) {
			return null;
		}

		for (IActionChoice iac : action.getContent()) {
			if (iac instanceof Uifunction) {
				Uifunction uifunction = (Uifunction) iac;
				if (uifunction.getId().equals(uifunctionid)) {
					return uifunction;
				}
			}
		}

		return null;
	}

	public static JavaVersion getJavaVersion(Environment env) {
		String javaversion = env.getJavacSource();
		// SystemUtils answers with the commons-lang3 constant; the one of the same name is returned.
		org.apache.commons.lang3.JavaVersion version = SystemUtils.getJavaVersion(javaversion);
		for (JavaVersion v : JavaVersion.values()) {
			if (version != null && v.toString().equals(version.toString())) {
				return v;
			}
		}
		return null;
	}

	public static Param[] getSecurityParams(Environment env) {
		Security security = getSecurity(env);
		if (security == null) {
			return new Param[0];
		} else {
			return security.getParam();
		}
	}

	/**
	 * Only the first Security element of the environment is used.
	 */
	private static Security getSecurity(Environment env) {
		if (env == null) {
			return null;
		}

		for (IEnvironmentChoice iec : env.getContent()) {
			if (iec instanceof Security) {
				return (Security) iec;
			}
		}

		return null;
	}

	public static AuthType getAuthenticationType(Environment env) {
		Param param = getSecurityParam("wagby.security.authenticationType", env);
		if (param == null) {
			return null;
		} else {
			// valueOf throws IllegalArgumentException when the parameter value is not an AuthType
			// constant name.
			return AuthType.valueOf(param.getValue());
		}
	}

	public static boolean isValidPreAuthentication(Environment env) {
		return AuthType.requestRemoteUser == getAuthenticationType(env);
	}

	/**
	 * 指定されたIDのモデルをトレースしつつリストアップします。
	 * @param targetModelIdSet
	 * @param project
	 * @return
	 */
	public static Set<String> collectModels(Set<String> targetModelIdSet, Project project) {
		// Returns null for null or empty input. __project and __menu are removed only from the
		// working copy, so if they were given they come back in the final result.
		Set<String> targetModelIdSet0 = null;
		if (targetModelIdSet == null || targetModelIdSet.size() == 0) {
			return null;
		} else {
			//__project, __menuは対象外として除去
			targetModelIdSet0 = new TreeSet<String>(targetModelIdSet);
			targetModelIdSet0.remove("__project");
			targetModelIdSet0.remove("__menu");
		}
		// juser is always traced, even when it was not requested.
		targetModelIdSet0.add("juser");

		int loopCount = 1;

		int size = targetModelIdSet0.size();
		// Repeats until a pass adds no new id, up to 99 passes. New ids go into a separate set and
		// are merged after the loop, so the TreeSet is never changed while it is being iterated.
		do {
			Set<String> targetModelIdSet1 = new HashSet<String>();
			for (String tid : targetModelIdSet0) {
				if (!"juser".equals(tid)
					&& !"jgroup".equals(tid)
					&& !"jnews".equals(tid)
					&& JFCUtils.isSystemModel(tid)) {
					//ユーザ/グループ/ニュースモデルのみwagby.systemモデルでも別途扱う
					continue;
				}

				Set<String> srcTraceModelSet = new HashSet<String>();
				Set<String> toTraceModelSet = new HashSet<String>();

				Model target = getModel(project, tid);
				if (target == null) {
					//モデルが見つからない場合は読み飛ばす
					continue;
				}
				collectSrcTraceModels(target, srcTraceModelSet, project);
				collectToTraceModels(target, toTraceModelSet, project);

				targetModelIdSet1.addAll(srcTraceModelSet);
				targetModelIdSet1.addAll(toTraceModelSet);
				//自動生成モードのモデルも対象に含める
				if (StringUtils.isNotBlank(target.getUseGeneration())) {
					Model model_g = getGenerationModel(target, project);
					if (model_g != null) {
						String genid = model_g.getId();
						targetModelIdSet1.add(genid);
					}
				}
			}

			targetModelIdSet0.addAll(targetModelIdSet1);

			int size1 = targetModelIdSet0.size();

			if (size == size1) {
				break;
			} else {
				size = targetModelIdSet0.size();
			}
		} while (++loopCount <= 99);

		// System models other than juser, jgroup and jnews are left out of the result unless they
		// were in the input.
		Set<String> rSet = new TreeSet<String>();
		for (String tid : targetModelIdSet0) {
			if (!"juser".equals(tid)
				&& !"jgroup".equals(tid)
				&& !"jnews".equals(tid)
				&& JFCUtils.isSystemModel(tid)) {
				//ユーザ/グループ/ニュースモデルのみwagby.systemモデルでも別途扱う
				continue;
			}
			rSet.add(tid);
		}
		//指定されたモデルは必ず含める
		rSet.addAll(targetModelIdSet);

		return rSet;
	}

	/**
	 * ターゲットモデルから子モデルに対しトレースします。結果はSetに記録されます。<br>
	 *
	 * @param target
	 * @param toTraceModelSet
	 * @param project
	 */
	public static void collectToTraceModels(Model target, Set<String> toTraceModelSet, Project project) {
		if (target == null) {
			return;
		}

		collectToTraceModels(target.getId(), toTraceModelSet, project);
	}

	/**
	 * ターゲットモデルから子モデルに対しトレースします。結果はSetに記録されます。<br>
	 * @param targetid
	 * @param toTraceModelSet
	 * @param project
	 */
	public static void collectToTraceModels(String targetid, Set<String> toTraceModelSet, Project project) {

		// Results accumulate in toTraceModelSet, which the caller owns. Only non-static "store"
		// models other than the target are examined.
		if (!"juser".equals(targetid)
			&& !"jgroup".equals(targetid)
			&& !"jnews".equals(targetid)
			&& JFCUtils.isSystemModel(targetid)) {
			//ユーザ/グループ/ニュースモデルのみwagby.systemモデルでも別途扱う
			return;
		}

		Set<String> restrictedListProcessBeanSet = null;

		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;

				if (model.getType().equals("store") && !model.getStatic() && !model.getId().equals(targetid)) {
					//main*が有効な場合はtoTraceModelに含める。
					String mainmodelid = model.getMainmodelidref();
					if (StringUtils.isNotBlank(mainmodelid) && targetid.equals(mainmodelid)) {
						toTraceModelSet.add(mainmodelid);
						collectToTraceModels(model, toTraceModelSet, project);
					}
					//自動生成用のサブモデルの場合はgenmodelidrefを採用する
					String genmodelid = model.getGenmodelidref();
					if (StringUtils.isNotBlank(genmodelid) && targetid.equals(genmodelid)) {
						toTraceModelSet.add(genmodelid);
						//注意、genmodelのtoTraceは不要
					}

					IModelChoice[] imc = model.getContent();
					for (IModelChoice mc : imc) {
						if (mc instanceof Modelitem) {
							Modelitem mitem = (Modelitem) mc;
							Relation rel = getRelationTypeExceptRef(mitem);
							if (rel != null) {
								String relid = rel.getIdref();
								// The contains check stops the recursion from revisiting a model
								// that is already collected.
								if (relid.equals(targetid) && !toTraceModelSet.contains(model.getId())) {
									toTraceModelSet.add(model.getId());
									//モデル参照のため子モデルに対しトレースする。
									collectToTraceModels(model, toTraceModelSet, project);
								}
								//リストプロセスBeanの場合の被参照を設定する。
								Restrictparamlist restrictparamlist = getRestrictparamlist(rel);
								// Records the target of every relation that has
								// autoSelectFirstData and at least one restrictparam. A second
								// pass then adds the store models that refer to any of these
								// through a restricted relation.
								if (restrictparamlist != null && rel.getAutoSelectFirstData()) {
									if (restrictparamlist.sizeRestrictparam() > 0) {
										if (restrictedListProcessBeanSet == null) {
											restrictedListProcessBeanSet = new HashSet<String>();
										}
										restrictedListProcessBeanSet.add(rel.getIdref());
									}
								}
							}
						} else if (mc instanceof ForeignKey) {
							ForeignKey fkey = (ForeignKey) mc;
							String fid = fkey.getIdref();
							if (!toTraceModelSet.contains(fid)) {
								toTraceModelSet.add(fid);
							}
						}
					}
				}
			} else if (ipc instanceof Action) {
				Action action = (Action) ipc;
				if ("show".equals(action.getType())) {
					Dataitem[] dataitems = getDataitems(action);
					if (dataitems != null) {
						for (Dataitem dataitem : dataitems) {
							if ("reverse".equals(dataitem.getType())) {
								String relid = dataitem.getIdref();
								//末尾の_lpを除去する
								if (relid.endsWith("_lp")) {
									// Strips the three-character suffix, so "customer_lp" matches
									// target "customer".
									relid = relid.substring(0, relid.length() - "_lp".length());
								}

								if (relid.equals(targetid)) {
									// The action's idref must resolve to a Model; any other node
									// type causes a ClassCastException.
									Model rmodel = (Model) action.getIdrefAsIRNode();
									if (!toTraceModelSet.contains(rmodel.getId())) {
										//モデル参照のため子モデルに対しトレースする。
										toTraceModelSet.add(rmodel.getId());
										collectToTraceModels(rmodel, toTraceModelSet, project);
									}
								}
							}
						}
					}
				}
			}
		}

		//リストプロセスBeanの参照先を絞り込み条件付きで参照しているモデルも含める
		if (restrictedListProcessBeanSet != null) {
			{
				Model[] models = getModelsByType(project, "store");
				for (Model model : models) {
					for (IModelChoice imc : model.getContent()) {
						if (imc instanceof Modelitem) {
							Modelitem mitem = (Modelitem) imc;
							Relation relation = getRelationTypeExceptRef(mitem);
							if (relation != null) {
								String relid = relation.getIdref();
								if (restrictedListProcessBeanSet.contains(relid)) {
									if (getRestrictparamlist(relation) != null) {
										toTraceModelSet.add(model.getId());
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * ターゲットモデルから親モデルを辿ります。<br>
	 * このメソッドでは親モデルから子モデルへ辿ることができないようにするため、子モデルへtraceする場合は<br>
	 * collectToTraceModelsを使用します。<br>
	 */
	public static void collectSrcTraceModels(Model target, Set<String> srcTraceModelSet, Project project) {
		if (target == null) {
			return;
		}

		if (!"juser".equals(target.getId())
			&& !"jgroup".equals(target.getId())
			&& !"jnews".equals(target.getId())
			&& JFCUtils.isSystemModel(target.getId())) {
			//ユーザ/グループ/ニュースモデルのみwagby.systemモデルでも別途扱う
			return;
		}
		//main*が有効な場合にmainmodelidrefを含める
		String mainmodelid = target.getMainmodelidref();
		if (StringUtils.isNotBlank(mainmodelid)) {
			srcTraceModelSet.add(mainmodelid);
		}

		IModelChoice[] imc = target.getContent();
		for (IModelChoice mc : imc) {

			if (mc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) mc;

				Relation rel = getRelationTypeExceptRef(mitem);
				if (rel != null) {
					Model rmodel = (Model) rel.getIdrefAsIRNode();
					if (rmodel != null && !rmodel.getId().equals(target.getId())) {
						if (!srcTraceModelSet.contains(rmodel.getId())) {
							srcTraceModelSet.add(rmodel.getId());

							//モデル参照のため親モデルに対しトレースする。
							collectSrcTraceModels(rmodel, srcTraceModelSet, project);
						}
					}
				}
			}

			if (mc instanceof ForeignKey) {
				ForeignKey foreignKey = (ForeignKey) mc;
				String fid = foreignKey.getIdref();
				Model fmodel = (Model) foreignKey.getIdrefAsIRNode();
				if (fmodel != null) {
					if (!fmodel.getId().equals(target.getId())) {
						if (!srcTraceModelSet.contains(fid)) {
							srcTraceModelSet.add(fid);

							//モデル参照のため子モデルに対しトレースする。
							collectToTraceModels(fmodel, srcTraceModelSet, project);
						}
					}
				}
			}
		}

	}

	/**
	 * Computed once and cached in a static field, so later calls ignore the project argument. With
	 * package "a.b" this gives "static a.b.app.MyExcelFunction.*". Without a package it gives
	 * "static MyExcelFunction.*".
	 */
	protected static final String getMyExcelFunctionStaticImport(Project project) {
		if (myExcelFunctionStaticImportContent == null) {
			final StringBuilder sb = new StringBuilder();
			sb.append("static ");

			if (project.getPackage() != null) {
				sb.append(project.getPackage());
				sb.append(".");
				sb.append("app.");
			}

			sb.append("MyExcelFunction.*");
			myExcelFunctionStaticImportContent = sb.toString();
		}

		return myExcelFunctionStaticImportContent;
	}

	protected static final String getMyExcelFunctionStaticImportStatement(Project project) {
		final StringBuilder sb = new StringBuilder();
		sb.append("import ");
		sb.append(getMyExcelFunctionStaticImport(project));
		sb.append(";").append(CR);
		return sb.toString();
	}

	public static Messagejob getMessagejob(Action action) {
		if (action == null) {
			return null;
		}

		IActionChoice[] iactions = action.getContent();
		if (iactions == null) {
			return null;
		}

		for (IActionChoice iac : iactions) {
			if (iac instanceof Messagejob) {
				return (Messagejob) iac;
			}
		}

		return null;
	}

	/**
	 * Returns null when there is no body panel or the body panel has no content, and an empty
	 * array when nothing is found. Charts inside display items come before those in display_chart
	 * panels.
	 */
	public static Displaychart[] getDisplaycharts(Presentation presentation) {
		Panel bodyPanel = findBodyPanel(presentation);
		if (bodyPanel == null) {
			return null;
		}

		IPanelChoice[] ipcs = bodyPanel.getContent();
		if (ipcs == null || ipcs.length == 0) {
			return null;
		}

		List<Displaychart> displaycharts = new ArrayList<Displaychart>();

		Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(bodyPanel);
		if (dmodels != null && dmodels.length > 0) {
			for (Displaymodel dmodel : dmodels) {
				List<Displayitem> displayitems = getDisplayitems(dmodel);
				if (displayitems != null) {
					for (Displayitem displayitem : displayitems) {
						for (IDisplayitemChoice idc : displayitem.getContent()) {
							if (idc instanceof Displaychart) {
								displaycharts.add((Displaychart) idc);
							}
						}
					}
				}
			}
		}

		for (IPanelChoice ipc : ipcs) {
			if (ipc instanceof Panel) {
				Panel panel = (Panel) ipc;
				if ("display_chart".equals(panel.getPanelClass())) {
					IPanelChoice[] ipcDisplaycharts = panel.getContent();
					if (ipcDisplaycharts == null || ipcDisplaycharts.length == 0) {
						continue;
					}
					for (IPanelChoice ipcDisplaychart : ipcDisplaycharts) {
						if (ipcDisplaychart instanceof Displaychart) {
							displaycharts.add((Displaychart) ipcDisplaychart);
						}
					}
				}
			}
		}

		return displaycharts.toArray(new Displaychart[0]);
	}

	public static Zipcodeinfo getZipcodeinfo(Modelitem mitem) {
		for (IModelitemChoice imc : mitem.getContent()) {
			if (imc instanceof Zipcodeinfo) {
				Zipcodeinfo zipcodeinfo = (Zipcodeinfo) imc;
				return zipcodeinfo;
			}
		}
		return null;
	}

	public static String getAddressfield(Modelitem mitem) {
		Zipcodeinfo zipcodeinfo = getZipcodeinfo(mitem);
		if (zipcodeinfo == null) {
			// An empty string, not null, means the item has no Zipcodeinfo.
			return "";
		}

		return zipcodeinfo.getAddressfield();
	}

	public static boolean hasAutoTimingRefRelation(Model model) {
		boolean hasAutoTimingRefMode = false;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
				if (ref != null) {
					String timing = ref.getTiming();
					if ("auto".equals(timing)) {
						hasAutoTimingRefMode = true;
						break;
					}
				}
			}
		}
		return hasAutoTimingRefMode;
	}

	public static boolean isI18NContent(Modelitem item) {
		//参照先モデルの表示項目がi18n指定されているかどうかを判定する
		Relation relation = getRelationTypeExceptRef(item);
		if (relation != null) {
			Model rmodel = (Model) relation.getIdrefAsIRNode();
			String contentitem = relation.getRolecontent();
			Modelitem ritem = getModelitem(contentitem, rmodel);
			if (ritem != null) {
				return ritem.getI18n();
			}
		}
		return false;
	}

	public static boolean isExistCheckbox4ProcessAll(Presentation presentation) {
		boolean isProcessAll = false;
		Link[] links = AppSchemaUtil.findLink(presentation, "body");
		if (ArrayUtils.isNotEmpty(links)) {
			for (Link link : links) {
				String _action = link.getAction();
				String _showflag = link.getShowflag();
				// && binds tighter than ||, so this is true when the action ends with "All" or the
				// showflag starts with jfc_needsCheckboxFlag.
				if (_action != null && _action.endsWith("All") || (_showflag != null
					&& _showflag.startsWith("jfc_needsCheckboxFlag"))) {
					isProcessAll = true;
					break;
				}
			}
		}

		return isProcessAll;
	}

	public static boolean isJgroupnodeOrgChartDefined(Model smodel, Action action) {
		if (smodel == null) {
			return false;
		}

		// action must not be null once smodel is non-null.
		if ("show".equals(action.getType())
			|| "showList".equals(action.getType())
			|| "download".equals(action.getType())) {
			return false;
		}

		IModelChoice[] simc = smodel.getContent();

		if (simc == null || simc.length == 0) {
			return false;
		}

		Modelitem mitem = null;
		for (int i = 0; i < simc.length; i++) {
			if (simc[i] instanceof Modelitem) {
				mitem = (Modelitem) simc[i];
				if ("storeref".equals(mitem.getType())
					&& "jgroupidjshparam".equals(mitem.getName())) {
					Relation relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
					if (relation != null && "search".equals(relation.getUi())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * 表示項目の不正なオプションを無視するかどうかを判定する
	 * @param item 対象の項目
	 * @return true:無視する、false:無視しない
	 */
	public static boolean isIgnoreInvalidOptions(Modelitem item) {
		return isIgnoreInvalidOptions(getRestrictparamlist(item));
	}

	/**
	 * 表示項目の不正なオプションを無視するかどうかを判定する
	 * @param restrictparamlist 対象のrestrictparamlist
	 * @return true:無視する、false:無視しない
	 */
	private static boolean isIgnoreInvalidOptions(Restrictparamlist restrictparamlist) {
		if (restrictparamlist == null) {
			return false;
		}
		return restrictparamlist.getIgnoreInvalidOptions();
	}

	/**
	 * 個別電話番号項目を含む{@link IPanelChoice}のリストを返す<br>
	 * 一覧の場合のみ、個別電話番号項目を含むdisplaycondition
	 * @param presentation Presentation
	 * @return IPanelChoiceのリスト（IPanelChoiceはDisplaymodelかDisplayconditionのいずれか）
	 */
	public static List<IPanelChoice> getIpcsContainingSeparatePhonenumberItem(Presentation presentation){
		List<IPanelChoice> ipcs = new ArrayList<>();

		Panel panel = findBodyPanel(presentation);
		if(panel == null){
			return ipcs;
		}

		// List screens are recognised by the "showList" idref prefix. For them only the display
		// condition is checked, not the display models.
		if(StringUtils.startsWith(presentation.getIdref(), "showList")){
			Displaycondition displaycondition = findDisplaycondition(panel, false);
			if(displaycondition == null){
				return ipcs;
			}
			if(Stream.of(displaycondition.getContent())
					.filter(idc -> idc instanceof Displayitem)
					.anyMatch(idc -> ((Displayitem) idc).getSeparatePhonenumber())){
				ipcs.add(displaycondition);
			}
			return ipcs;
		}

		// For other screens, each display model holding at least one separate phone number item is
		// kept, in panel order.
		return Stream.of(findDisplaymodel(panel))
			.map(displaymodel -> {
				return Stream.of(displaymodel.getContent())
					.filter(idc -> idc instanceof Displayitem)
					.anyMatch(idc -> ((Displayitem) idc).getSeparatePhonenumber()) ? displaymodel : null;
			})
			.filter(Objects::nonNull)
			.collect(Collectors.toList());
	}

	private static Displayitem getShowDisplayitem(Project project, Action action, Displayitem ditem) {
		Action showAction = getActionByModelIdAndType(project, action.getIdref(), "show");
		Presentation[] presentations = getPresentation(project, showAction);
		if (presentations == null) {
			return null;
		}
		for (Presentation presentation : presentations) {
			// Only detail screens count: idref starts with "show" but not "showList".
			if (StringUtils.startsWith(presentation.getIdref(), "show") && !StringUtils.startsWith(presentation.getIdref(), "showList")) {
				Displayitem displayitem = getDisplayitem(ditem.getName(), presentation);
				// A missing or hidden item is skipped so that a later show presentation can still
				// supply it.
				if (displayitem == null || isHiddenDisplayitem(displayitem)) {
					continue;
				}
				return displayitem;
			}
		}
		return null;
	}

	/**
	 * 画像サイズ単位の取得
	 * <p>
	 * update/copy画面ではshow画面のdisplayitemの指定を優先し、未指定の場合は自身のdisplayitemを参照する
	 * </p>
	 * @param project Project
	 * @param action アクション
	 * @param ditem 項目
	 * @return 画像サイズ単位
	 */
	public static String getImagesizeunit(Project project, Action action, Displayitem ditem) {
		if (project == null || action == null || ditem == null) {
			return "px";
		}
		String unit = null;
		if ("update".equals(action.getType()) || "copy".equals(action.getType())) {
			Displayitem showDisplayitem = getShowDisplayitem(project, action, ditem);
			if (showDisplayitem != null) {
				unit = showDisplayitem.getImagesizeunit();
			}
		}

		// A blank unit from the show screen falls back to this item's own unit. Only a null own
		// unit becomes "px"; any other own value is returned as is.
		if (StringUtils.isNotBlank(unit)) {
			return unit;
		}
		return ditem.getImagesizeunit() != null ? ditem.getImagesizeunit() : "px";
	}
	/**
	 * URL画像の拡大表示指定の取得
	 * <p>
	 * update/copy画面のdisplayitemで未指定の場合は、show画面のdisplayitemを参照する
	 * </p>
	 * @param project Project
	 * @param action アクション
	 * @param ditem 項目
	 * @return URL画像の拡大表示の指定状態を返す
	 */
	public static boolean isUrlImageEnlarge(Project project, Action action, Displayitem ditem) {
		if (project == null || ditem == null || action == null) {
			return false;
		}

		// An own true flag always wins. For update and copy screens an unset own flag defers to
		// the show screen; other screens stay false.
		if (ditem.getUrlImageEnlarge()) {
			return true;
		} else if (!"update".equals(action.getType()) && !"copy".equals(action.getType())) {
			return false;
		}

		Displayitem showDisplayitem = getShowDisplayitem(project, action, ditem);
		if (showDisplayitem != null) {
			return showDisplayitem.getUrlImageEnlarge();
		}
		return false;
	}
	/**
	 * 読み取り専用指定が全画面（all、またはinsert/update/copyのすべて）かのチェック
	 * @param ditem 表示項目
	 * @return readonlytypeが未指定または全画面の場合はtrue
	 */
	public static boolean isAllReadonlytype(Displayitem ditem) {
		boolean isInsert = false;
		boolean isUpdate = false;
		boolean isCopy = false;
		String[] readonlytypes = ditem.getReadonlytype();
		// No readonlytype at all is treated as read-only on every screen.
		if (readonlytypes == null) {
			return true;
		}
		for (String type : readonlytypes) {
			if ("all".equals(type)) {
				return true;
			}
			if ("insert".equals(type)) {
				isInsert = true;
			} else if ("update".equals(type)) {
				isUpdate = true;
			} else if ("copy".equals(type)) {
				isCopy = true;
			}
		}
		// All three of insert, update and copy are required. For example {"insert", "update"}
		// gives false, while {"all"} gives true at once.
		if (isInsert && isUpdate && isCopy) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * readonlytypeの指定チェック
	 * @param ditem 表示項目
	 * @param readonlytype 確認するreadonlytype
	 * @return 指定されたreadonlytypeを含む場合はtrue
	 */
	public static boolean isIncludeReadonlytype(Displayitem ditem, String readonlytype) {
		String[] readonlytypes = ditem.getReadonlytype();
		if (readonlytypes == null) {
			return false;
		}
		for (String type : readonlytypes) {
			// readonlytype must be non-null. The match is exact and case-sensitive.
			if (readonlytype.equals(type)) {
				return true;
			}
		}

		return false;
	}
	/**
	 * バイトチェックのエンコーディング文字列を取得する
	 *
	 * @param project Project
	 * @param smodel  Model
	 * @param mitem   Modelitem
	 * @return エンコーディング文字列
	 */
	public static String getByteCheckEncoding(Project project, Model smodel, Modelitem mitem) {

		// 第一優先はproperties
		CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
		// Lookup key, for example model id "customer" gives
		// "jp.dravovio.jfc.gen.HelperGenerator_limit.unit.byte.customer", followed by "." and
		// the child part of the item name when an item is given. The item part is added only when
		// a model is given.
		String keybase = "jp.dravovio.jfc.gen.HelperGenerator_limit.unit.byte";
		StringBuilder key = new StringBuilder();
		key.append(keybase);
		if(smodel != null) {
			key.append(".").append(smodel.getId());
			if(mitem != null) {
				key.append(".").append(getChildPart(mitem.getName()));
			}
		}

		String encoding = compatibilityManager.getStringValue(key.toString());
		// A blank property counts as unset and falls through to the database setting.
		if(StringUtils.isNotBlank(encoding)) {
			return encoding;
		}

		// 未指定時はdatabase charencoding
		Database database = getDatabase(project.getEnvironment());
		// From here the project and its database entry must be present, because both are
		// dereferenced.
		encoding = database.getCharencoding();
		if (StringUtils.isBlank(encoding)) {
			// 標準はUTF-8
			encoding = "UTF-8";
		}

		return encoding;
	}

	/**
	 * Cacheinfoタグを取得する
	 *
	 * @param environment Environmentタグ
	 * @return Cacheinfoタグ
	 */
	public static Cacheinfo getCacheinfo(Environment environment) {

		if (environment == null) {
			return null;
		}

		// The first Cacheinfo in content order wins.
		for (IEnvironmentChoice iec : environment.getContent()) {
            if (iec instanceof Cacheinfo) {
            	return (Cacheinfo) iec;
            }
        }

		return null;
	}

	/**
	 * ActiveMQタグを取得する
	 *
	 * @param environment Environmentタグ
	 * @return ActiveMQタグ
	 */
	public static Activemq getActivemq(Environment environment) {

		if (environment == null) {
			return null;
		}

		// Walks environment, cacheinfo, replication, activemq. A missing level at any step gives
		// null.
		return getActivemq(getCacheinfo(environment));
	}

	/**
	 * ActiveMQタグを取得する
	 *
	 * @param cacheinfo Cacheinfoタグ
	 * @return ActiveMQタグ
	 */
	public static Activemq getActivemq(Cacheinfo cacheinfo) {

		if (cacheinfo == null) {
			return null;
		}

		return getActivemq(cacheinfo.getReplication());
	}

	/**
	 * ActiveMQタグを取得する
	 *
	 * @param replication Replicationタグ
	 * @return ActiveMQタグ
	 */
	public static Activemq getActivemq(Replication replication) {

		if (replication == null) {
			return null;
		}

		return replication.getActivemq();
	}

	/**
	 * スクリプトタグのリストを返す
	 * @param env Environmentタグ
	 * @return List<Script>
	 */
	public static List<Script> getEnvironmentScript(Environment env){
		if(env == null) {
			// For a null environment the returned list is immutable. Otherwise a new mutable list
			// is returned, so callers must not rely on being able to add to it.
			return Collections.emptyList();
		}

		ArrayList<Script> list = new ArrayList<>();
		for(IEnvironmentChoice iec : env.getContent()) {
			if(iec instanceof Script) {
				list.add((Script) iec);
			}
		}
		return list;
	}

	/**
	 * 指定PIDを制約のアクションIDとするストアリレーションで、autoSelectFirstDataが指定されているかを返す<br>
	 * 判定結果はPIDごとにキャッシュする。
	 * @param project プロジェクト
	 * @param pid 対象のPID
	 * @return true:最初に該当したリレーションでautoSelectFirstDataが指定されている、false:それ以外
	 */
	public static boolean hasRestrictedListProcessBean(Project project, String pid) {

		// The cache holds a result for every pid asked about, including a pid no relation refers
		// to, so later calls return without scanning the store models again.
		if (restrictedProcessBeanMap.containsKey(pid)) {
			return restrictedProcessBeanMap.get(pid);
		}
		Model[] models = getModelsByType(project, "store");
		for (Model model : models) {

			for (IModelChoice imc : model.getContent()) {
				if (imc instanceof Modelitem) {
					// ストア内のストアリレーションのチェック
					Relation rel = getRelationTypeExceptRef((Modelitem) imc);

					Restrictparamlist paramlist = getRestrictparamlist(rel);
					if (paramlist == null || !pid.equals(paramlist.getActionId())) {
						continue;
					}
					// 最初に該当したリレーションの指定で判定する
					if (rel.getAutoSelectFirstData()) {
						// Only the first store relation whose restrictparamlist action id equals
						// the pid decides the result. Later relations with the same action id are
						// never read.
						restrictedProcessBeanMap.put(pid, Boolean.TRUE);
						return true;
					} else {
						restrictedProcessBeanMap.put(pid, Boolean.FALSE);
						return false;
					}
				}
			}
		}
		// 定義に無かったらfalse
		restrictedProcessBeanMap.put(pid, Boolean.FALSE);
		return false;

	}

	/**
	 * BCryptのstrengthを取得する.<br>
	 * 値が設定されていない場合null
	 *
	 * @param env Environment
	 * @return BCryptのstrength
	 */
	public static Integer getBCryptStrength(Environment env) {

		Param param = getBCryptStrengthSecurityParam(env);
		if (param == null) {
			return null;
		}

		// The parameter value must be a decimal integer; a non-numeric or null value makes
		// Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(param.getValue());
	}

	/**
	 * BCryptのstrengthを指定したセキュリティパラメータを取得する.<br>
	 * 値が設定されていない場合null
	 *
	 * @param env Environment
	 * @return BCryptのstrengthのパラメータ
	 */
	public static Param getBCryptStrengthSecurityParam(Environment env) {
		return getSecurityParam("wagby.security.bcrypt.strength", env);
	}

	/**
	 * Returns the first security param whose key equals findKey, or null. Later params with the
	 * same key are ignored.
	 */
	public static Param getSecurityParam(String findKey, Environment env) {

		// The search is only by key; the order of the security params decides which duplicate
		// wins.
		Optional<Param> target = Arrays.stream(getSecurityParams(env))
				.filter(param -> findKey.equals(param.getKey()))
				.findFirst();
		if (!target.isPresent()) {
			return null;
		}

		return target.get();
	}

	/**
	 * 項目のリレーションが検索リレーションかどうかを判定する
	 * @param smodel Model
	 * @param name 項目名
	 * @return 検索リレーションの場合はtrue
	 */
	public static boolean isRelationItemTypeSearch(Model smodel, String name) {
		Modelitem smitem = getModelitem(name, smodel);
		if (smitem == null) {
			return false;
		}
		// リレーションを取得
		Relation relation = getRelationTypeExceptRef(smitem);
		// 検索リレーションかどうか
		if (relation != null && "search".equals(relation.getType())) {
			return true;
		}
		return false;
	}
	/**
	 * ボタンフィールドを取得する
	 *
	 * @param lpmodel Model
	 * @return ボタンフィールドのリスト
	 */
	public static List<Buttonfield> getButtonfield(Model lpmodel) {
		IModelChoice[] imcs = lpmodel.getContent();

		List<Buttonfield> list = new ArrayList<>();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Buttonfield) {
				list.add((Buttonfield) imc);
			}
		}
		return list;
	}
	/**
	 * ボタンフィールドを取得する
	 *
	 * @param lpmodel Model
	 * @return ボタンフィールド
	 */
	public static Buttonfield getButtonField(Model lpmodel, String name) {
		IModelChoice[] imcs = lpmodel.getContent();

		for (IModelChoice imc : imcs) {
			if (imc instanceof Buttonfield) {
				Buttonfield bf = (Buttonfield) imc;
				// Exact, case-sensitive match on a non-null button name; the first match is
				// returned.
				if (bf.getName().equals(name)) {
					return bf;
				}
			}
		}
		return null;
	}
	/**
	 * ボタンフィールドを取得する
	 *
	 * @param lpmodel Model
	 * @return ボタンフィールドのリスト
	 */
	public static List<Buttonfield> getStartsWithButtonField(Model lpmodel, String name) {

		IModelChoice[] imcs = lpmodel.getContent();

		List<Buttonfield> list = new ArrayList<>();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Buttonfield) {
				Buttonfield bf = (Buttonfield) imc;

				// Prefix match that keeps content order. An empty name matches every button field.
				if (bf.getName().startsWith(name)) {
					list.add((Buttonfield)imc);
				}
			}
		}
		return list;
	}
	/**
	 * モデルに定義された{@link Domains}のドメインIDの配列を返す。
	 * <p>
	 * モデルが無い場合やプロジェクトにjfcdomainが定義されていない場合は空の配列を返す。
	 *
	 * @param model モデル
	 * @param project プロジェクト
	 * @return ドメインIDを表す配列
	 */
	public static int[] getDomains(Model model, Project project) {
		// The project must be non-null. A project without any jfcdomain gives an empty array even
		// when the model declares Domains.
		if(model == null || project.getJfcdomains() == null || project.getJfcdomains().sizeJfcdomain() == 0) {
			return new int[0];
		}

		// Only the first Domains element is used. A null domain array also becomes an empty array.
		return Arrays.stream(model.getContent())
			.filter(content -> content instanceof Domains)
			.map(content -> (Domains) content)
			.findFirst()
			.map(domains -> domains.getDomain())
			.orElse(new int[0]);
	}

	/**
	 * フリガナ項目を含むdisplaymodelのリストを返す
	 * @param presentation Presentation
	 * @return List<Displaymodel>
	 */
	public static List<Displaymodel> getDisplaymodelContainingFuriganaItem(Presentation presentation){
		List<Displaymodel> displaymodelContainingFuriganaItem = new ArrayList<>();

		Panel panel = findBodyPanel(presentation);
		if(panel == null){
			return displaymodelContainingFuriganaItem;
		}

		Displaymodel[] displaymodels = findDisplaymodel(panel);
		if(displaymodels == null || displaymodels.length==0){
			return displaymodelContainingFuriganaItem;
		}
		for(Displaymodel displaymodel : displaymodels){
			List<Displayitem> displayitems = getDisplayitems(displaymodel);
			if(displayitems == null){
				continue;
			}
			for(Displayitem displayitem : displayitems){
				String furiganaSrcItem = displayitem.getFuriganaSrcItem();
				if(StringUtils.isBlank(furiganaSrcItem)){
					continue;
				}
				displaymodelContainingFuriganaItem.add(displaymodel);
				// The break keeps each display model in the result at most once.
				break;
			}
		}
		return displaymodelContainingFuriganaItem;
	}

	/**
	 * フリガナ項目のリストを返す
	 * @param displaymodel Displaymodel
	 * @return List<Displayitem>
	 */
	public static List<Displayitem> getFuriganaItems(Displaymodel displaymodel){
		List<Displayitem> furiganaItems = new ArrayList<>();

		List<Displayitem> displayitems = getDisplayitems(displaymodel);
		if(displayitems == null){
			return furiganaItems;
		}

		for(Displayitem displayitem : displayitems){
			String furiganaSrcItem = displayitem.getFuriganaSrcItem();
			if(StringUtils.isBlank(furiganaSrcItem)){
				continue;
			}
			furiganaItems.add(displayitem);
		}
		return furiganaItems;
	}

	/**
	 * LAYOUTIDのあるアイテムリストを返す
	 * @param presentation Presentation
	 * @return List<Displayitem>
	 */
	public static List<Displayitem> getLayoutidItem(Presentation presentation){
		String pid = presentation.getIdref();
		// A blank idref is never cached; each such call gets a new empty list.
		if(StringUtils.isBlank(pid)){
			return new ArrayList<>();
		}

		List<Displayitem> list = layoutidMap.get(pid);
		if(list != null){
			return list;
		}

		// キャッシュが無ければ検索して返す
		list = new ArrayList<>();
		// The empty list is put in the cache before the search and then filled in place. Later
		// calls return this same mutable list. A presentation without a body panel stays cached as
		// empty, and presentations sharing an idref share one result.
		layoutidMap.put(pid, list);

		Panel panel = findBodyPanel(presentation);
		if(panel == null){
			return list;
		}

		Displaymodel[] displaymodels = findDisplaymodel(panel);
		if(displaymodels == null || displaymodels.length==0){
			return list;
		}
		for(Displaymodel displaymodel : displaymodels){
			List<Displayitem> displayitems = getDisplayitems(displaymodel);
			if(displayitems == null){
				continue;
			}
			for(Displayitem displayitem : displayitems){
				String layoutid = displayitem.getLayoutid();
				if(StringUtils.isBlank(layoutid)){
					continue;
				}
				list.add(displayitem);
			}
		}
		return list;
	}

	/**
	 * restrict属性またはrestrictparamlist要素を持つstorerefのModelitemを取得します。
	 *
	 * @param project プロジェクト
	 * @param smodel Model
	 * @return 取得した項目の配列を返します。
	 */
	public static Modelitem[] getModelitemOfRestrictparam(Project project, Model smodel) {

		ArrayList<Modelitem> included_mitem_list = new ArrayList<Modelitem>();

		if (smodel == null) {
			return included_mitem_list.toArray(new Modelitem[0]);
		}

		IModelChoice[] simc = smodel.getContent();

		if (simc == null || simc.length == 0) {
			return included_mitem_list.toArray(new Modelitem[0]);
		}

		for (int i = 0; i < simc.length; i++) {

			Modelitem mitem = null;

			if (simc[i] instanceof Modelitem) {
				mitem = (Modelitem) simc[i];
			} else {
				continue;
			}

			// Only storeref items qualify. Any non-null restrict attribute is enough, otherwise a
			// restrictparamlist is needed.
			if (!("storeref".equals(mitem.getType()))) {
				continue;
			}

			// リレーションを取得
			Relation rel = getRelationTypeExceptRef(mitem);

			if(rel == null) {
				continue;
			}

			String restrict = rel.getRestrict();
			if (restrict != null) {
				included_mitem_list.add(mitem);
				continue;
			}

			Restrictparamlist paramlist = rel.getRestrictparamlist();
			if(paramlist == null) {
				continue;
			}
			included_mitem_list.add(mitem);
		}

		return included_mitem_list.toArray(new Modelitem[0]);
	}

	/**
	 * Presentationでthymeleafの設定がされているか
	 *
	 * @param presentation Presentation
	 * @return thymeleafが使用されている場合はtrue,使用されていない場合はfalse
	 */
	public static boolean isUseThymeleaf(Presentation presentation) {

		Layout layout = presentation.getLayout();

		if (layout == null) {
			return false;
		}

		// The check is a prefix test, so any layout type starting with "thymeleaf" matches. A null
		// type gives false.
		return StringUtils.startsWith(layout.getType(), "thymeleaf");
	}

	/**
	 * 該当画面がthymeleafの設定がされているかを判定する。
	 * @param project プロジェクト
	 * @param idref モデルID
	 * @param type insert/copyなど
	 * @return thymeleafが使用されている場合はtrue、使用されていないもしくは画面が無い場合はfalse
	 */
	public static boolean isUseThymeleaf(Project project, String idref, String type) {
		Action action = getActionByModelIdAndType(project, idref, type);
		Presentation[] presentations = getPresentation(project, action);

		if (presentations == null || presentations.length == 0) {
			return false;
		}

		for (Presentation presentation : presentations) {

			// Only the presentation whose idref equals the action id counts. Once presentations
			// are found, the action is dereferenced and must be non-null.
			if (!presentation.getIdref().equals(action.getId())) {
				continue;
			}

			if (AppSchemaUtil.isUseThymeleaf(presentation)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 画面でthymeleafの設定がされているか
	 *
	 * @param project Project
	 * @param action Action
	 * @return thymeleafが使用されている場合はtrue,使用されていない場合はfalse
	 */
	public static boolean isUseThymeleaf(Project project, Action action) {

		Presentation[] presentations = getPresentation(project, action);

		if (presentations == null || presentations.length == 0) {
			return false;
		}

		for (Presentation presentation : presentations) {

			if (!presentation.getIdref().equals(action.getId())) {
				continue;
			}

			if (AppSchemaUtil.isUseThymeleaf(presentation)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * modelitemにあるchartypeを返す
	 * @param pitem Modelitemタグ
	 * @return List<chartype> chartypeのリスト
	 */
	public static List<Chartype> getChartypes(Modelitem pitem){
		List<Chartype> chartypes = new ArrayList<>();
		IModelitemChoice[] imic = pitem.getContent();
		if(imic == null){
			return chartypes;
		}
		// Chartypes are returned in content order as a new list.
		chartypes = Arrays.asList(imic).stream()
				.filter(c -> c instanceof Chartype)
				.map(c -> (Chartype) c).collect(Collectors.toList());
		return chartypes;
	}

	/**
	 * AwsConnectInfoタグを取得する
	 *
	 * @param env スキーマ:Environmentタグ
	 * @return AwsConnectInfoタグ
	 */
	public static AwsConnectInfo getAwsConnectInfo(Environment env) {

		AwsConnectInfo content = null;

		if (env == null) {
			return content;
		}

		IEnvironmentChoice[] iec = env.getContent();
		if (iec != null) {
			for (int i = 0; i < iec.length; i++) {
				// The first AwsConnectInfo in content order wins. A null environment or content
				// gives null.
				if (iec[i] instanceof AwsConnectInfo) {
					content = (AwsConnectInfo) iec[i];
					return content;
				}
			}
		} else {
			return content;
		}
		return content;
	}
	/**
	 * Filestoreタグを取得する
	 *
	 * @param env スキーマ:Environmentタグ
	 * @return Filestoreタグ
	 */
	public static Filestore getFilestore(Environment env) {

		Filestore content = null;

		if (env == null) {
			return content;
		}

		IEnvironmentChoice[] iec = env.getContent();
		if (iec != null) {
			for (int i = 0; i < iec.length; i++) {
				// The first Filestore in content order wins. A null environment or content gives
				// null.
				if (iec[i] instanceof Filestore) {
					content = (Filestore) iec[i];
					return content;
				}
			}
		} else {
			return content;
		}
		return content;
	}

	/**
	 * 読み取り専用かのチェック。<br>
	 *
	 * @param project プロジェクト
	 * @param item 対象の項目
	 * @param model 対象のモデル
	 * @return readonlyの指定があればtrue
	 */
	public static boolean isReadOnly(Project project, Modelitem item, Model model) {

		// The item is looked up on screens of the store model, not of the given model.
		return isReadOnly(project, item.getName(), getStoreModel(model).getId());
	}

	/**
	 * 項目名/モデルIDから読取専用かどうか取得
	 *
	 * @param project プロジェクト
	 * @param mitemname 項目名
	 * @param mid モデルID
	 * @return trueならreadonly属性を出力する
	 */
	public static boolean isReadOnly(Project project, String mitemname, String mid) {

		// 登録・更新画面の表示項目を検索する
		Displayitem ditem = findDisplayitem(project, mid, mitemname, "insert", "update");
		if (ditem != null) {
			return ditem.getReadonly();
		} else {
			return false;
		}
	}
	/**
	 * Depth first: includes found in a nested panel appear at that panel's position in the result.
	 */
	public static Include[] getAllInclude(Panel panel) {

		List<Include> list = new ArrayList<>();
		for(IPanelChoice ipc : panel.getContent()) {
			if(ipc instanceof Include) {
				list.add((Include)ipc);
			}else {
				// 再帰的に検索する
				if(ipc instanceof Panel) {
					Panel _panel = (Panel)ipc;
					Include[] targets = getAllInclude(_panel);
					if(targets != null && targets.length > 0) {
						list.addAll(Arrays.asList(targets));
					}
				}
			}
		}
		return list.toArray(new Include[0]);
	}
	/**
	 * データクリアボタンがあるかどうかのチェックを行う
	 *
	 * @param project プロジェクト
	 * @param smodel Model
	 * @return データクリアボタンがあればtrue、なければfalse
	 */
	public static boolean hasClearButton(Project project, Model smodel) {

		String sid = smodel.getId();
		boolean isClearButton = false;

		Action actions[] = getActionByModelId(project, sid);
		if (actions != null) {
			for (Action action : actions) {
				// Only insert, update and copy screens can carry the clear button. Each action
				// type must be non-null.
				if (!action.getType().equals("insert") && !action.getType().equals("update") && !action.getType().equals("copy")) {
					continue;
				}

				Presentation[] presentations = getPresentation(project, action);

				if(presentations != null) {

					for (Presentation presentation : presentations) {

					Displaymodel[] dmodels = findDisplaymodel(findBodyPanel(presentation));

					for (Displaymodel dmodel : dmodels) {

						List<Displayitem> ditems = getDisplayitems(dmodel);

						for (Displayitem ditem : ditems) {

							// Returns on the first item with the clear flag set.
							if (ditem != null && ditem.getClear()) {
								isClearButton = true;
								return isClearButton;
							}
						}
					}
				}
			}
		}
	}
		return isClearButton;
	}
	/**
	 * リスト内の各アイテムのnameを収集し、リストの文字列表現（[a, b]の形式）として返します。
	 *
	 * @param mitemList Modelitemオブジェクトのリスト
	 * @return nameのリストの文字列表現
	 */
	public static String collectName(List<Modelitem> mitemList) {
	    // Output follows List.toString, for example names a and b give "[a, b]", and a null name
	    // shows as "null".
	    List<String> nlist = mitemList.stream()
	            .map(m -> m.getName())
	            .collect(Collectors.toList());
	    return nlist.toString();
	}

	/**
	 * 指定された種類の画面から項目名で表示項目を取得
	 * @param project プロジェクト
	 * @param modelId モデルID
	 * @param itemname 項目名
	 * @param screenType insert/update/copyの可変長
	 * @return Displayitem
	 */
	public static Displayitem findDisplayitem(
		Project project, String modelId, String itemname, String... screenType){

		Displayitem ditem = null;

		Action actions[] = getActionByModelId(project, modelId);
		if (actions != null) {
			for (Action action: actions) {
				boolean isMatch = false;
				// With no screen types given, no action matches and the result is null.
				for(String stype : screenType){
					if(action.getType().equals(stype)){
						isMatch = true;
						break;
					}
				}

				if(!isMatch){
					continue;
				}
				Presentation[] presentations = getPresentation(project, action);
				if(presentations != null){
					for(Presentation presentation : presentations){
						Panel panel = findBodyPanel(presentation);
						Displaymodel[] displaymodels = findDisplaymodel(panel);
						if(displaymodels == null || displaymodels.length == 0){
							continue;
						}
						for(Displaymodel displaymodel : displaymodels){
							// The first hit wins, in order of action, then presentation, then
							// display model.
							ditem = findDisplayitem(displaymodel, itemname);
							if(ditem != null){
								return ditem;
							}
						}
					}
				}
			}
		}
		return ditem;
	}

}
