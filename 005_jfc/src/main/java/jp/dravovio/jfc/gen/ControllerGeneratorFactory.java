/*
 * Maps one application-schema action to the generators that write its controller classes and
 * controller bean definitions. The action type picks the generators, refined by the list view, the
 * updatelist flag and the model's delete flags, and most branches pair an outer
 * ControllerGenerator2_* wrapper with an inner ControllerGenerator_* generator. Controllers for
 * extra output dataitems are then appended. When the action names its own class, a customizable My
 * class generator is added too, unless that class's source file already exists. create() narrows
 * the result to JavaSourceGenerator instances.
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

import org.apache.log4j.Logger;

public class ControllerGeneratorFactory implements IGeneratorFactory {
    protected static Logger logger = Logger
        .getLogger(ControllerGeneratorFactory.class.getName());
    protected static ResourceManager rman;
    /**
     * Relative path, so the existence check in addMyClassControllerGenerator resolves it against
     * the process working directory; the package, controller and model-id folders are appended to
     * it.
     */
    private final static String customizeFolder = "../customize/webpage/WEB-INF/src/";

    /**
     * Keeps only the entries that are JavaSourceGenerator instances; a null result from
     * createGenerateControllerBean, which happens when the action type is missing, becomes an
     * empty array.
     */
    public static JavaSourceGenerator[] create(Project project,
            Action action) {
        
        // A HashSet, so the returned array follows hash order rather than the factory's order, and
        // entries equal under their equals method appear once.
        Set<JavaSourceGenerator> sgenSet = new HashSet<JavaSourceGenerator>();
        
        IGenerateControllerBean[] igcb = createGenerateControllerBean(project,action);
        if (igcb != null) {
            for (IGenerateControllerBean i : igcb) {
            	if(i instanceof JavaSourceGenerator){
            		sgenSet.add((JavaSourceGenerator)i);
            	}
            }
        }

        return sgenSet.toArray(new JavaSourceGenerator[0]);
    }
    
    /**
     * Builds the bean generators for one action. Type-specific generators come first, then those
     * for extra output dataitems, then any custom My class generator. The result is null only when
     * the action has no type, and it may be empty, for example for a "map" list view or an
     * unrecognised type.
     */
    public static IGenerateControllerBean[] createGenerateControllerBean(Project project,
            Action action) {
        
        ArrayList<IGenerateControllerBean> sgenSet = new ArrayList<IGenerateControllerBean>();

        String type = action.getType();
        if (type == null) {
            logger.warn(rman.getValue("value.null.action.type", action.getId()));
            logger.warn(rman.getValue("struts.comment.skip"));
            return null;
        }
        // The action's idref target cast to Model; it may be null, which the delete branch checks
        // before reading its flags.
        Model smodel = (Model) action.getIdrefAsIRNode();
        
        if ("show".equals(type)) {
            ControllerGenerator2 congen = new ControllerGenerator2_show(project, action);
            // The show controller receives an empty dataitem list.
            congen.setControllerGenerator(new ControllerGenerator_show(project, action, Collections.<Dataitem>emptyList()));
            sgenSet.add(congen);
        }
        else if ("showList".equals(type)) {
            String view = action.getView();
            // The updatelist flag wins over the view setting, so an update list with view
            // "calendar" still gets the updateList pair.
            if (action.getUpdatelist()) {
                ControllerGenerator2 congen = new ControllerGenerator2_updateList(project, action);
                congen.setControllerGenerator(new ControllerGenerator_updateList(project, action));
                sgenSet.add(congen);
            }
            else if ("calendar".equals(view)) {
                ControllerGenerator2 congen = new ControllerGenerator2_showListByCalendarView(project, action);
                congen.setControllerGenerator(new ControllerGenerator_showListByCalendarView(project, action));
                sgenSet.add(congen);
            }
            else if ("map".equals(view)) {
                // ->Viewに一括で与えるのでなし
            }
            else if ("total".equals(view)) {
            	ControllerGenerator2 congen = new ControllerGenerator2_showTotal(project, action);
                congen.setControllerGenerator(new ControllerGenerator_showTotal(project, action));
                sgenSet.add(congen);
            }
            else {
                ControllerGenerator2 congen = new ControllerGenerator2_showList(project, action);
                congen.setControllerGenerator(new ControllerGenerator_showList(project, action));
                sgenSet.add(congen);
            }
        }
        else if ("insert".equals(type)) {
            ControllerGenerator2 congen = new ControllerGenerator2_insert(project, action);
            congen.setControllerGenerator(new ControllerGenerator_insert(project, action));
            sgenSet.add(congen);
        }
        else if ("update".equals(type)) {
            ControllerGenerator2 congen = new ControllerGenerator2_update(project, action);
            congen.setControllerGenerator(new ControllerGenerator_update(project, action));
            sgenSet.add(congen);
        }
        else if ("delete".equals(type)) {
            // A logically deleting model gets two delete controllers, LOGICAL and PHYSICAL, each
            // in its own wrapper.
            if (smodel != null && smodel.getLogicalDelete()) {
                ControllerGenerator2 congen = new ControllerGenerator2_delete(project, action);
                congen.setControllerGenerator(new ControllerGenerator_delete(project, action, ControllerGenerator_delete.Type.LOGICAL));
                sgenSet.add(congen);
                
                // 物理削除
                congen = new ControllerGenerator2_delete(project, action);
                congen.setControllerGenerator(new ControllerGenerator_delete(project, action, ControllerGenerator_delete.Type.PHYSICAL));
                sgenSet.add(congen);
            }
            else if (smodel == null || !smodel.getUseGeneration()){
                ControllerGenerator2 congen = new ControllerGenerator2_delete(project, action);
                congen.setControllerGenerator(new ControllerGenerator_delete(project, action, ControllerGenerator_delete.Type.NORMAL));
                sgenSet.add(congen);
            
            }
        }
        else if ("copy".equals(type)) {
            ControllerGenerator2 congen = new ControllerGenerator2_copy(project, action);
            congen.setControllerGenerator(new ControllerGenerator_copy(project, action));
            sgenSet.add(congen);
            
        }
        else if ("showList-master".equals(type)) {
            // No generator is added in this branch, whatever the model's storage.
            if (null != smodel && !"static".equals(smodel.getStorage())) {
                // -> マスターViewのみ生成
            }
        }
        else if ("download".equals(type)) {
            ControllerGenerator2 congen = new ControllerGenerator2_download(project, action);
            congen.setControllerGenerator(new ControllerGenerator_download(project, action));
            sgenSet.add(congen);
        }
        else if ("free".equals(type)) {
            ControllerGenerator2_free congen = new ControllerGenerator2_free(project, action);
            // The wrapper is built first because the inner free generator takes its superclass
            // name from it.
            congen.setControllerGenerator(new ControllerGenerator_free(project, action, congen.getSuperClassname()));
            sgenSet.add(congen);
        }
        else if ("empty".equals(type)) {
        	String strutsclasstype = action.getStrutsclasstype();
			// A strutsclasstype in the jp.dravovio.jfc. package gets only a bean definition, with
			// id set to the action id plus "Controller" and class set to that type, and no
			// generator of its own.
			if(strutsclasstype != null && strutsclasstype.startsWith("jp.dravovio.jfc.")){
				// Final copies so the anonymous class can capture them.
				final Action faction = action;
				final String astrutsclasstype = strutsclasstype;
				IGenerateControllerBean icb = new IGenerateControllerBean(){
					@Override
					public String generateControllerBean(String tab) {
			            ControllerGenerator.ActionNode actionnode = new ControllerGenerator.ActionNode();
						actionnode.setBeanid(faction.getId()+"Controller");
						actionnode.setBeanclass(astrutsclasstype);
						return actionnode.toString(tab);
					}
				};
				sgenSet.add(icb);
			}else{
	            // Any other empty action uses the empty wrapper with a free inner generator, as in
	            // the "free" branch.
	            ControllerGenerator2_empty congen = new ControllerGenerator2_empty(project, action);
	            congen.setControllerGenerator(new ControllerGenerator_free(project, action, congen.getSuperClassname()));
	            sgenSet.add(congen);
			}
        }
        else if ("uploadUpdate".equals(type)) {
            ControllerGenerator2 congen = new ControllerGenerator2_uploadUpdate(project, action);
            congen.setControllerGenerator(new ControllerGenerator_uploadUpdate(project, action));
            sgenSet.add(congen);
        }
        else if("reserved".equals(type)){
        	// 初期処理のコントローラ
        	String id = action.getId();
        	// Only the initLoader id produces a controller, added without a wrapper; other
        	// reserved ids add nothing.
        	if("initLoader".equals(id)){
	            ControllerGenerator congen = new ControllerGenerator_initLoader(project, action);
	            sgenSet.add(congen);
        	}
        }
    
        // OutputData
        sgenSet.addAll(gOutputDataWithPlace(project, action));
        
        // 動作クラスを作成する
        String myclass = action.getStrutsclasstype();
		// A non-empty strutsclasstype outside jp.dravovio.jfc.controller. asks for a customizable
		// My class; this step runs after every type branch, including "empty".
		if(myclass != null && myclass.length() > 0 && !myclass.startsWith("jp.dravovio.jfc.controller.")){
        	// A trailing Action suffix becomes Controller, so "com.example.OrderAction" becomes
        	// "com.example.OrderController"; other names pass unchanged.
        	if(myclass.endsWith("Action"))myclass = myclass.substring(0, myclass.length()-("Action").length())+"Controller";
        	addMyClassControllerGenerator(project, action, sgenSet,
					myclass, null);
        	// 物理削除のController
        	if("delete".equals(type) && smodel.getLogicalDelete()){
                // The PHYSICAL delete controller also gets its own My class: My plus
                // PhysicalDelete, capFirst of the model id and Controller, extending the
                // PhysicalDelete class. ControllerGenerator_delete reports this same name as the
                // PHYSICAL bean class.
                String superclassname = "PhysicalDelete"+SourceGenerator.capFirst(smodel.getId())+"Controller";
                myclass = "My"+superclassname;
                addMyClassControllerGenerator(project, action, sgenSet,
    					myclass, superclassname);
            }
        }
        
        return sgenSet.toArray(new IGenerateControllerBean[0]);
    }

	/**
	 * Adds a My class generator only when its source file is not already in the customize folder,
	 * so an existing file is left alone. A null superclassname falls back to the wrapper's own
	 * superclass name.
	 */
	private static void addMyClassControllerGenerator(Project project,
			Action action, ArrayList<IGenerateControllerBean> sgenSet,
			String myclass, String superclassname) {
		// 存在しない場合のみ
        StringBuilder path = new StringBuilder(customizeFolder);
        // The path is customizeFolder, then the package as a path, then controller/, the action
        // idref and the class name with .java.
        path.append(JavaSourceGenerator.convPackage2FilePath(project.getPackage()));
        path.append("/");
        path.append("controller");
        path.append("/");
        path.append(action.getIdref());
        path.append("/");
        path.append(myclass).append(".java");

        File file = new File(SourceWriter.normalizeFilepath(path.toString()));
        if (!file.exists()) {
            ControllerGenerator2_myclass congen = new ControllerGenerator2_myclass(project, action);
            if(superclassname == null)superclassname = congen.getSuperClassname();
            congen.setControllerGenerator(new ControllerGenerator_myclass(project, action, myclass, superclassname));
            sgenSet.add(congen);
        }
	}

    /**
     * Collects controllers for the extra dataitems of the action's datalist. The first dataitem is
     * skipped, and only array2list items yield a generator; updateList, list, reverse and any
     * other type add nothing. A missing datalist or dataitem array gives an empty set.
     */
    protected static Set<ControllerGenerator> gOutputDataWithPlace(Project project, Action action) {
        Set<ControllerGenerator> sgenSet = new HashSet<ControllerGenerator>();
        
        // Actionの表示系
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
                // 先頭はメインモデルなので対象外
                continue;
            }
            else {
                Dataitem dataitem = dataitems[i];
                String dataitemtype = dataitem.getType();
                if ("updateList".equals(dataitemtype)) {
                    // 対象外
                }
                else if ("list".equals(dataitemtype)) {
                	// 一覧のもの
                }
                else if("array2list".equals(dataitemtype)){
                	sgenSet.add(new ControllerGenerator_childShowControllerDataitem(project, action, dataitem));
                }
                else if ("reverse".equals(dataitemtype)){
                }
            }    
        }
        
        return sgenSet;
        
    }

    /**
     * Returns the dataitems whose type equals dataitemtype, in array order. A null array gives an
     * empty list, and dataitemtype must be non-null because equals is called on it.
     */
    protected static List<Dataitem> getDataitem(Dataitem[] dataitems, String dataitemtype) {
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
}
