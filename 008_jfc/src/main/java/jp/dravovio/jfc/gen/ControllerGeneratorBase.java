/*
 * Serves as the shared base for controller source generators. process0 merges a Velocity template
 * (templateDir plus the subclass's template file name) with a parameter map built from the project
 * and the model returned by getStoreModel. The static createParameterMap fills the project- and
 * model-wide keys, and the instance version adds package, class name and sub-database index.
 * Subclasses override it to add their own keys, for instance through putPRIMARYKEYS. Helpers
 * render key names and container metadata as indented Java array elements for the templates.
 * Static methods look for a My-prefixed class in the configured customize source directories, so
 * that bean definitions can point at it.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

public abstract class ControllerGeneratorBase extends JavaSourceGenerator
	implements IGeneratorFactory, IActionParameter, IGenerateControllerBean {
	/**
	 * Sub-package segment for generated controllers; the factory also uses it to build the path it
	 * checks for existing My-classes.
	 */
	public static final String SUB_PACKAGE_NAME =
		"controller";
	/**
	 * Must end with a slash, because getTemplateFilePath appends the file name to it directly.
	 */
	protected String templateDir = "template/javasrc/controller/";

	public ControllerGeneratorBase(Project project) {
		super(project);
	}

	protected String getTemplateFilePath() {
		return this.templateDir + this.getTemplateFile();
	}

	protected abstract String getTemplateFile();
	/**
	 * Returns null without reading the template when isGenerate is false, so a subclass can skip a
	 * model entirely; otherwise returns the merged template text.
	 */
	@Override
	public String process0() {
		if (!isGenerate()) {
			return null;
		}
		Map<String,Object> map = this.createParameterMap();
		return VelocityUtils.mergeContent(this.getTemplateFilePath(), map);
	}

	/**
	 * Subclasses override this to exclude particular models; the result gates both process0 and,
	 * in subclasses, the bean definition.
	 */
	public boolean isGenerate() {
		return true;
	}
	/**
	 * With a null model only author, project and pkeyclassname are set. pkeyclassname falls back
	 * to "Object" both then and when the model has no type, because the StoreModel primary key is
	 * consulted only for typed models.
	 */
	public static Map<String,Object> createParameterMap(Project project,
			Model smodel) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("author", project.getAuthor());
		map.put("project", project);
		
		if (smodel != null) {
			map.put("entityPackageName", 
				AppSchemaUtil.getPackagename(smodel, project));
			map.put("entityClassName",AppSchemaUtil.getClassname(smodel));
			map.put("entityClassName2",SourceGenerator.capFirst(
				smodel.getId()));
			map.put("modelName", smodel.getId());
			map.put("smodel", smodel);
			map.put("modelMetaName", StoreModelUtils.metaName(
					smodel.getId()));
			map.put("helperClassName",			
				AppSchemaUtil.getHelperClassBeanName4Dicon(smodel,
					project));
		}
		
		String pkeyclassname;
		if (smodel != null && smodel.getType() != null) {
			StoreModel strModel= new StoreModel(smodel);			
			pkeyclassname = strModel.getPrimarykey().getClassName();
		} else {
			pkeyclassname = "Object";
		}
		map.put("pkeyclassname", pkeyclassname);
		return map;
	}

	/**
	 * getStoreModel is called once and the same model feeds both the shared keys and the
	 * sub-database index; subclasses that override this call super first and then add keys.
	 */
	public Map<String,Object> createParameterMap() {
		Model smodel = this.getStoreModel();
		Map<String,Object> map = createParameterMap(this.project, smodel);

	
		map.put("packageName", this.getPackage());
		map.put("className", this.getClassname());
		map.put("subdatabaseIdx", ModelUtils.getSubdatabaseIdx(smodel));
		return map;
	}
	@Override
	public abstract String getClassname();
	/**
	 * Directory form of the controller sub-package for the current model;
	 * getSubpackageNameAsJavaRule below gives the dotted package form of the same thing.
	 */
	@Override
	public String getSubpackageName() {
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, 
				this.getStoreModel());
	}
	@Override
	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, 
				this.getStoreModel());
	}
	protected abstract Model getStoreModel();

	/**
	 * Exposes the primary keys three ways: the raw PrimaryKey objects, their Java types in the
	 * same order, and the body of an array literal holding their quoted names.
	 */
	protected void putPRIMARYKEYS(Map<String,Object> map) {
		Model smodel = getStoreModel();
		map.put("PRIMARYKEYS", 
			AppSchemaUtil.getPrimaryKey(smodel));
		map.put("PRIMARYKEYTYPES", this.getPrimaryKeyTypes());
		map.put("codePRIMARYKEYS", this.generateCodePRIMARYKEYS());
	}
	
	/**
	 * Looks up each primary key's model item by name and asks AppSchemaUtil for that item's type,
	 * so sa[i] always corresponds to pkeys[i].
	 */
	protected String[] getPrimaryKeyTypes() {
	    Model smodel = this.getStoreModel();
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
		String[] sa = new String[pkeys.length];
		for (int i = 0; i < pkeys.length; i++) {
			String name = pkeys[i].getName();
			Modelitem mitem = AppSchemaUtil.getModelitem(name,smodel);
			sa[i] = AppSchemaUtil.getModelitemType(this.project, 
				smodel.getId(), mitem, "roleid");
		}
		return sa;
	}
	/**
	 * With keys id and seq the result is eight spaces, "id", a comma and newline, then eight
	 * spaces and "seq", with no trailing comma.
	 */
	protected String generateCodePRIMARYKEYS() {
	    Model smodel = this.getStoreModel();
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
		String[] sa = new String[pkeys.length];
		for (int i = 0; i < pkeys.length; i++) {
			sa[i] = pkeys[i].getName();
		}
		return ControllerGeneratorBase.outputStringArrayCode(sa);
	}
	/**
	 * Keeps only multiple-valued items without children; multiple items that do have children are
	 * containers and are handled by createContainerNameMap instead.
	 */
	protected String generateCodeMULTIPLE_MODELITEM_NAME() {
		ArrayList<String> list = new ArrayList<String>();
		Model smodel = this.getStoreModel();
		Modelitem[] mitems = AppSchemaUtil.getModelitem(smodel);
		for (Modelitem mitem: mitems) {
			if (mitem.getMultiple() && !mitem.getHasChild()) {
				list.add(mitem.getName());
			}
		}
		String[] sa = new String[list.size()];
		sa = list.toArray(sa);
		return ControllerGeneratorBase.outputStringArrayCode(sa);		
	}
	/**
	 * Emits one ContainerMeta constructor expression per container, in model order, because
	 * createContainerNameMap returns a LinkedHashMap.
	 */
	protected String generateCodeCONTAINER_META() {
		ArrayList<String> list = new ArrayList<String>();
		Map<String, List<Modelitem>> containerNameMap =
			createContainerNameMap();
		for (Map.Entry<String, List<Modelitem>> e : 
			containerNameMap.entrySet()) {
			list.add(this.generateCodeCONTAINER_META1(e.getKey(), e.getValue()));
		}
		
		String[] sa = new String[list.size()];
		sa = list.toArray(sa);
		return ControllerGeneratorBase.outputArrayCode(sa);		
	}	
	/**
	 * The three constructor arguments are the container name, the autokey child's name and the
	 * space-separated sort key, each emitted as a quoted string literal.
	 */
	private String generateCodeCONTAINER_META1(String containerName, 
			List<Modelitem> list) {
		String sortkey = getContainerSortKey(list);
		String cidmitemname = getContainerIdModelitem(containerName, list);
		return "new ContainerMeta(\"" + containerName + "\", "+
			"\"" + cidmitemname + "\", "+ "\"" + sortkey + "\")"; 
	}
	
	/**
	 * Skips index 0, which createContainerNameMap always fills with the container item itself. For
	 * a list of container a followed by a/x and a/y, the child parts of a/x and a/y are joined
	 * with one space and no trailing space.
	 */
	private String getContainerSortKey(List<Modelitem> list) {
		StringBuilder sb0 = new StringBuilder();	
		for (int k = 0; k < list.size(); k++) {
			Modelitem _item = list.get(k);
			if (k != 0) {
				String _name = _item.getName();
				sb0.append(AppSchemaUtil.getChildPart(_name));
				if (k < list.size()-1) {
					sb0.append(" ");
				}
			}
		}
		return sb0.toString();
	}
	/**
	 * Returns the child part of the first item directly under the container that is flagged
	 * autokey, or null if there is none.
	 */
	private String getContainerIdModelitem(String containerName, 
			List<Modelitem> mitems) {
		for (Modelitem _item : mitems) {
			if (AppSchemaUtil.getParentPart(_item.getName()).
					equals(containerName) && _item.getAutokey()) {
				return AppSchemaUtil.getChildPart(_item.getName());
			}
		}
		return null;
	}
	/**
	 * Walks the model content once, in order. A multiple item with children opens a new group
	 * keyed by its name, and later items whose names start with that name plus a slash join the
	 * current group. Only the most recently opened container collects children. An empty map is
	 * returned when the model has no content.
	 */
	private Map<String, List<Modelitem>> createContainerNameMap() {
		Model smodel = this.getStoreModel();
		IModelChoice[] imc = smodel.getContent();
		Map<String, List<Modelitem>> containerNameMap = 
			new LinkedHashMap<String, List<Modelitem>>();
		if (imc == null) {
			return containerNameMap;
		}
		String key = null;
		List<Modelitem> list = null;
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem _item = (Modelitem)imc[i];
				if (_item.getMultiple() && _item.getHasChild()) {
					list = new ArrayList<Modelitem>();
					list.add(_item);
					key = _item.getName();
					containerNameMap.put(key, list);
				}
				// The container never matches its own name plus a slash, so it is not added twice;
				// items seen before the first container are ignored while key is still null.
				if (key != null && _item.getName().startsWith(key+"/")) {
					list.add(_item);
				}
			}
		}
		return containerNameMap;
	}
	/**
	 * Puts each element on its own line with eight spaces of indent and comma-newline between
	 * elements, so a template can wrap the result in braces; an empty array gives an empty string.
	 */
	protected static String outputStringArrayCode(String[] sa) {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < sa.length; i++) {
			String s = sa[i];
			sb.append("        ").append('\"').append(s).append('\"');
			if (i < sa.length-1) {
				sb.append(",\n");
			}
		}
		return sb.toString();
	}
	/**
	 * Same layout as outputStringArrayCode but without quotes, for elements that are already Java
	 * expressions such as the ContainerMeta constructors.
	 */
	protected static String outputArrayCode(String[] sa) {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < sa.length; i++) {
			String s = sa[i];
			sb.append("        ").append(s);
			if (i < sa.length-1) {
				sb.append(",\n");
			}
		}
		return sb.toString();
	}	
	protected void putScreenMessageListenerClassname(Map<String,Object> map, 
			String[] classnames) {
		map.put("SCREEN_MESSAGE_LISTENER_CLASSNAME", classnames);
	}
	@Override
	public abstract String generateControllerBean(String tab);

	/**
	 * Builds the relative path of the My-prefixed class, with File.separator between package
	 * segments and a .java suffix, and reports whether it exists under any customize base
	 * directory.
	 */
	public static boolean isCustomize(String beanClass) {
		StringBuilder _path = new StringBuilder();
		_path.append(getCustomizeClassname(beanClass, File.separator));
		_path.append(".java");
		return existsCustomizeFile(_path.toString());
	}

	/**
	 * With sep "." the package is kept and the result is a dotted class name; any other separator
	 * replaces the dots, giving a path without extension. The class name is always prefixed with
	 * My.
	 */
	public static String getCustomizeClassname(String beanClass, String sep) {
		String _packagename = StringUtil.getPackageName(beanClass);
		String _classname = StringUtil.getClassName(beanClass);
		StringBuilder sb0 = new StringBuilder();
		if (!sep.equals(".")) {
			sb0.append(StringUtil.replaceAll(_packagename, ".", sep));
		}
		else {
			sb0.append(_packagename);
		}
		sb0.append(sep);
		sb0.append("My");
		sb0.append(_classname);
		return sb0.toString();
	}
	/**
	 * Returns true as soon as any directory listed under the CustomizeJavaSourceBasedirs resource
	 * holds the file; relative base directories resolve against the working directory.
	 */
	public static boolean existsCustomizeFile(String filename) {
		String[] basedirs = JavaSourceGenerator.
			rman.getValueStrArray("CustomizeJavaSourceBasedirs");
		for (String basedir : basedirs) {
			File file = new File(basedir, filename.toString());
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}
}
