/*
 * Decides which controller generators to run for one action. The action type picks a
 * ControllerGenerator2 subclass; for showList the updatelist flag and the view also count. The
 * chosen subclass is paired with a matching ControllerGenerator passed in through
 * setControllerGenerator. Data items of type array2list add child controller generators. A
 * strutsclasstype outside the framework's controller package adds a My-class generator, unless
 * that class's source already exists in the customize folder. create keeps only the beans that are
 * also JavaSourceGenerators and collects them in a HashSet. A separate path builds the REST
 * controller for a store model when a compatibility flag and the model's restV3 setting are both
 * on.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controllerを生成クラスの作成を行う。
 */
public class ControllerGeneratorFactory implements IGeneratorFactory {
    
	protected static Logger logger = LogManager.getLogger(
		ControllerGeneratorFactory.class.getName());
	
	/**
	 * Resource lookup for the warning texts logged when an action has no type.
	 */
	protected static ResourceManager rman;
	/**
	 * Relative to the working directory; addMyClassControllerGenerator appends package,
	 * sub-package, idref and class name to it.
	 */
	private static final String customizeFolder = 
			"../customize/webpage/WEB-INF/src/";
	/**
	 * Supplies the flag that gates REST controller generation in
	 * createGenerateControllerBeanForStoreModel.
	 */
	private static CompatibilityManager compatibilityManager =
		CompatibilityManager.getInstance();

	/**
	 * Returns an empty array, not null, when the action has no type. Beans that are not
	 * JavaSourceGenerators, such as the inline bean for framework-class empty actions, are left
	 * out. Because of the HashSet, the order of the result is unspecified.
	 */
	public static JavaSourceGenerator[] 
			create(Project project, Action action) {
		Set<JavaSourceGenerator> sgenSet= new HashSet<JavaSourceGenerator>();
		
		IGenerateControllerBean[] igcb = 
			createGenerateControllerBean(project, action);
		if (igcb == null) {
			return new JavaSourceGenerator[0];
		}
		for (IGenerateControllerBean i : igcb) {
			if (i instanceof JavaSourceGenerator) {
				sgenSet.add((JavaSourceGenerator)i);
			}
		}
		
		return sgenSet.toArray(new JavaSourceGenerator[0]);
	}

	/**
	 * Returns null after logging two warnings when the type is missing. Otherwise the array is
	 * ordered: the type-specific generators first, then array2list child generators, then My-class
	 * generators. Unmatched types contribute only the latter two.
	 */
	public static IGenerateControllerBean[] 
			createGenerateControllerBean (Project project, Action action) {
		ArrayList<IGenerateControllerBean> sgenSet = 
			new ArrayList<IGenerateControllerBean>();

		String type = action.getType();
		
		if (type == null) {
			logger.warn(rman.getValue("value.null.action.type", 
					action.getId()));
			logger.warn(rman.getValue("struts.comment.skip"));
			return null;
		}
		
		// The idref resolved as a node and cast to Model; it can be null, which the delete branch
		// checks before reading the logical-delete flag.
		Model smodel = (Model)action.getIdrefAsIRNode();

		// show is the only type whose inner generator receives an explicit, empty data item list.
		if ("show" .equals(type)) {			
			ControllerGenerator2 congen =
				new ControllerGenerator2_show(project, action);
			congen.setControllerGenerator(
				new ControllerGenerator_show(project, action, 
					Collections.<Dataitem> emptyList()));
			sgenSet.add(congen);
		}
		else if ("showList".equals(type)) {
			String view = action.getView();
			
			// The updatelist flag wins over the view attribute; a null or unrecognised view falls
			// through to the plain showList generator.
			if (action.getUpdatelist()) {
				ControllerGenerator2 congen =
					new ControllerGenerator2_updateList(project, action);
				congen.setControllerGenerator(
					new ControllerGenerator_updateList(project, action));
				sgenSet.add(congen);
			}			
			else if ("calendar".equals(view)) {
				ControllerGenerator2 congen =
					new ControllerGenerator2_showListByCalendarView(project, action);
				congen.setControllerGenerator(
					new ControllerGenerator_showListByCalendarView(
						project, action));
				sgenSet.add(congen);
			}
			else if ("map".equals(view)) {
			}
			else if ("total".equals(view)) {
				ControllerGenerator2 congen =
					new ControllerGenerator2_showTotal(project, action);
				congen.setControllerGenerator(
					new ControllerGenerator_showTotal(project, action));
				sgenSet.add(congen);
			}
			else if ("schedule".equals(view)) {
				ControllerGenerator2 congen =
					new ControllerGenerator2_showListScheduleview(project, action);
				congen.setControllerGenerator(
					new ControllerGenerator_showListScheduleview(project, action));
				sgenSet.add(congen);
			}
			else {
				ControllerGenerator2 congen =
					new ControllerGenerator2_showList(project, action);
				congen.setControllerGenerator(
					new ControllerGenerator_showList(project, action));
				sgenSet.add(congen);
			}
		}
		else if ("insert" .equals(type)) {
			ControllerGenerator2 congen =
				new ControllerGenerator2_insert(project, action);
			congen.setControllerGenerator(
				new ControllerGenerator_insert(project, action));
			sgenSet.add(congen);
		}
		else if ("update" .equals(type)) {
			ControllerGenerator2 congen =
				new ControllerGenerator2_update(project, action);
			congen.setControllerGenerator(
				new ControllerGenerator_update(project, action));
			sgenSet.add(congen);
		}
		else if ("delete" .equals(type)) {
			// A logical-delete model gets two delete generators for the same action, one logical
			// and one physical; any other model gets a single normal delete.
			if (smodel != null && smodel.getLogicalDelete() == true){
				ControllerGenerator2 congen =
					new ControllerGenerator2_delete(project, action);
				congen.setControllerGenerator(
					new ControllerGenerator_delete(project, action, 
							ControllerGenerator_delete.Type.LOGICAL));
				sgenSet.add(congen);
				
				congen =
					new ControllerGenerator2_delete(project, action);
				congen.setControllerGenerator(
					new ControllerGenerator_delete(project, action, 
							ControllerGenerator_delete.Type.PHYSICAL));
				sgenSet.add(congen);				
			}
			else {
				ControllerGenerator2 congen =
					new ControllerGenerator2_delete(project, action);
				congen.setControllerGenerator(
					new ControllerGenerator_delete(project, action, 
							ControllerGenerator_delete.Type.NORMAL));
				sgenSet.add(congen);				
			}
		}
		else if ("copy" .equals(type)) {
			ControllerGenerator2 congen =
				new ControllerGenerator2_copy(project, action);
			congen.setControllerGenerator(
				new ControllerGenerator_copy(project, action));
			sgenSet.add(congen);
		}
		else if ("showList-master" .equals(type)) {
			if (smodel != null && !"static".equals(smodel.getStorage())) {
			}
		}
		else if ("download" .equals(type)) {
			ControllerGenerator2 congen =
				new ControllerGenerator2_download(project, action);
			congen.setControllerGenerator(
				new ControllerGenerator_download(project, action));
			sgenSet.add(congen);
		}
		else if ("free" .equals(type)) {
			// Both free and empty reuse ControllerGenerator_free, passing the wrapper's superclass
			// name to the inner generator.
			ControllerGenerator2_free congen =
				new ControllerGenerator2_free(project, action);
			congen.setControllerGenerator(
				new ControllerGenerator_free(
						project, action, congen.getSuperClassname()));
			sgenSet.add(congen);
		}
		else if ("empty" .equals(type)) {
			// An empty action whose class lies under jp.dravovio.jfc. generates no source. The
			// inline bean only writes a definition with id set to the action id plus Controller
			// and the given class, so create later drops it.
			String strutsclasstype = action.getStrutsclasstype();
			if (strutsclasstype != null &&
					strutsclasstype.startsWith("jp.dravovio.jfc.")) {
				final Action faction = action;
				
				IGenerateControllerBean icb = 
						new IGenerateControllerBean() {
					@Override
					public String generateControllerBean(String tab) {
						ControllerGenerator.ActionNode actionnode = 
							new ControllerGenerator.ActionNode();
						actionnode.setBeanid(faction.getId() + "Controller");
				        actionnode.setBeanclass(strutsclasstype);
				        return actionnode.toString(tab);
					}
				};
				sgenSet.add(icb);
			}
			else {
				ControllerGenerator2_empty congen =
					new ControllerGenerator2_empty(project, action);
				congen.setControllerGenerator(
					new ControllerGenerator_free(project, action,
								congen.getSuperClassname()));
				sgenSet.add(congen);
			}
		}
		else if ("uploadUpdate".equals(type) ) {
			ControllerGenerator2 congen = 
				new ControllerGenerator2_uploadUpdate(project, action);
			congen.setControllerGenerator(
				new ControllerGenerator_uploadUpdate(project, action));
			sgenSet.add(congen);
		}
		else if ("reserved".equals(type)) {
			// Only the initLoader reserved action produces a generator, and it is added without a
			// ControllerGenerator2 wrapper.
			String id = action.getId();
			if ("initLoader".equals(id)) {
				ControllerGenerator congen = 
					new ControllerGenerator_initLoader(project, action);
				sgenSet.add(congen);
			}
		}
		
		Set<ControllerGenerator> list = gOutputDataWithPlace(project, action);
		sgenSet.addAll(list);

		// A custom class outside jp.dravovio.jfc.controller. gets a My-class generator. A name
		// ending in Action is renamed first, for example com.x.FooAction becomes
		// com.x.FooController.
		String myclass = action.getStrutsclasstype();

		if (myclass != null && myclass.length() > 0 &&
				!myclass.startsWith("jp.dravovio.jfc.controller.")) {
			
			if (myclass.endsWith("Action")) {
				myclass = myclass.substring(0, myclass.length() - "Action".length()) +
					"Controller";
			}
			
			addMyClassControllerGenerator(project, action, sgenSet, myclass, null);

			// For a logical-delete model a second My-class is requested for the physical delete.
			// Its superclass name is PhysicalDelete, then capFirst of the model id, then
			// Controller, and the class name is that superclass name prefixed with My.
			if ("delete" .equals(type) && smodel.getLogicalDelete() == true){
				String superclassname = "PhysicalDelete" + 
					SourceGenerator.capFirst(smodel.getId()) +
					"Controller";
				
				myclass = "My" + superclassname;
				addMyClassControllerGenerator(project, action, sgenSet, myclass, superclassname);
			}
		}
		
		return sgenSet.toArray(new IGenerateControllerBean[0]);
	}
	
	/**
	 * The path is the customize folder, then the project package as a path, then /controller/, the
	 * action idref and myclass.java. When that file exists no generator is added. A null
	 * superclassname means the wrapper's own superclass name is used.
	 */
	private static void addMyClassControllerGenerator(Project project,
			Action action, ArrayList<IGenerateControllerBean> sgenSet, String myclass,
			String superclassname) {

		StringBuilder path = new StringBuilder(customizeFolder);
		path.append(JavaSourceGenerator.convPackage2FilePath(
					project.getPackage()));
		path.append("/");
		path.append(ControllerGeneratorBase.SUB_PACKAGE_NAME);
		path.append("/");
		path.append(action.getIdref());
		path.append("/");
		path.append(myclass).append(".java");
		
		File file = new File(SourceWriter.normalizeFilepath(
				path.toString()));
		if (!file.exists()) {
			ControllerGenerator2_myclass congen =
				new ControllerGenerator2_myclass(project, action);
			if (superclassname == null) {
				superclassname = congen.getSuperClassname();
			}
			congen.setControllerGenerator(
				new ControllerGenerator_myclass(project, action, myclass,
						superclassname));
			sgenSet.add(congen);
		}
	}

	/**
	 * Index 0 of the data items is always skipped. Of the rest, only array2list items produce a
	 * child controller generator, and updateList and list items are passed over. An empty set is
	 * returned when there is no datalist or no items.
	 */
	protected static Set<ControllerGenerator> gOutputDataWithPlace(Project project, 
			Action action) {
		Set<ControllerGenerator> sgenSet = new HashSet<ControllerGenerator>();

		Datalist datalist = AppSchemaUtil.getDatalist(action);
		
		if (datalist == null) {
			return sgenSet;
		}
		
		Dataitem[] dataitems = datalist.getDataitem();
		
		if (dataitems == null) {
			return sgenSet;
		}
		
		for (int i = 0; i < dataitems.length; i++) {
			if (i == 0) {
				continue;
			}
			
			Dataitem dataitem = dataitems[i];
			String dataitemtype = dataitem.getType();
			
			if ("updateList".equals(dataitemtype) ||
					"list".equals(dataitemtype)) {
				continue;
			} else if ("array2list".equals(dataitemtype)) {
				sgenSet.add(
					new ControllerGenerator_childShowControllerDataitem(
						project, action, dataitem));
			} else if ("reverse".equals(dataitemtype)) {
			}
		}
		
		return sgenSet;
	}
	
	/**
	 * Filters by exact type match; a null array gives an empty list, and dataitemtype must be
	 * non-null because equals is called on it.
	 */
	protected static List<Dataitem> getDataitem(Dataitem[] dataitems, 
			String dataitemtype) {
		List<Dataitem> list = new ArrayList<Dataitem>();
		
		if (dataitems == null) {
			return list;
		}
		
		for (Dataitem dataitem : dataitems) {
			if (dataitemtype.equals(dataitem.getType())) {
				list.add(dataitem);
			}
		}
		
		return list;
	}

	/**
	 * Same filtering as create; the array it reads is never null, because
	 * createGenerateControllerBeanForStoreModel always returns one.
	 */
	public static JavaSourceGenerator[] 
			createForStoreModel(Project project, Model smodel) {
		Set<JavaSourceGenerator> sgenSet = new HashSet<JavaSourceGenerator>();
		
		IGenerateControllerBean[] igcb = 
			createGenerateControllerBeanForStoreModel(project, smodel);
		for (IGenerateControllerBean i : igcb) {
			if (i instanceof JavaSourceGenerator) {
				sgenSet.add((JavaSourceGenerator)i);
			}
		}
		return sgenSet.toArray(new JavaSourceGenerator[0]);
	}
	/**
	 * Yields at most one bean, the React Admin REST controller, and only when the compatibility
	 * flag is true and the model has restV3 set.
	 */
	public static IGenerateControllerBean[] 
			createGenerateControllerBeanForStoreModel (
				Project project, Model smodel) {
		ArrayList<IGenerateControllerBean> sgenSet = 
			new ArrayList<IGenerateControllerBean>();
		if (compatibilityManager.getBooleanValue(
				"jp.dravovio.jfc.gen.ControllerGenerator_RestV3") && 
				smodel.getRestV3()) {
			sgenSet.add(
				new ControllerGenerator_reactAdminRest(project, smodel));
		}
		return sgenSet.toArray(new IGenerateControllerBean[0]);
	}
}
