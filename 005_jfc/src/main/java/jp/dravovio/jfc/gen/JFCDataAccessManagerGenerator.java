/*
 * Collects model ids and Spring bean ids in static state through addDataAccessManagerId, then
 * generates JFCDataAccessManagerImpl from them. gBody emits a logger field, two string arrays, a
 * constructor that fills appctxidsMap from those arrays, and a getAppctxids accessor. The static
 * sets are shared by every instance, and the static initializer calls reset once when the class
 * loads. All registrations must therefore happen before gInstance runs, and reset clears them for
 * a new generation run.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * JFCDataAccessManagerImpl.java を生成するエンジン。
 * 
 * 
 */
public class JFCDataAccessManagerGenerator extends RelaxerWrapperBaseGenerator {

	public static final String Classname = "JFCDataAccessManagerImpl";
	
	/**
	 * Both sets keep insertion order, and the generated constructor relies on that order to pair
	 * modelnames[i] with appctxids[i].
	 */
	private static LinkedHashSet<String> modelnamelist;
	private static LinkedHashSet<String> idlist;
	
	static {
		reset();
	}
	
	public static void addDataAccessManagerId(Model model, String appctxid, String classname) {
		
		// Static models and the two ids jfcmodel and jfcmodel4dm are not registered, so they get
		// no entry in the generated arrays.
		if (model.getStatic()) {
			return;
		}
		
		if ("jfcmodel".equals(model.getId()) 
				|| "jfcmodel4dm".equals(model.getId())) {
			return;
		}
		
		// The id returned by the container is recorded, not appctxid itself, so the generated
		// array holds whatever id the container assigned.
		String beanId = SpringApplicationContextContainer.addApplicationContextBean(
				new ApplicationContextBean(appctxid, classname, null, true));
		
		modelnamelist.add(model.getId());
		idlist.add(beanId);
		
		return;
	}
	
	/**
	 * コンストラクタ。
	 * 
	 * @param project プロジェクト情報（属性・サブ要素）
	 */
	public JFCDataAccessManagerGenerator(Project project) {
		super(project, null);
	}

	public String getSubpackageName() { 
		return SubpackageUtil.createPackageNameDir("app", null);
	}

	public String getSubpackageNameAsJavaRule() { 
		return SubpackageUtil.createPackageName("app", null);
	}

	public String getClassname() {
		return Classname;
	}

	public String getClassDeclarationSuffix() {
		return " extends JFCDataAccessManager";
	}

	public String[] getDefaultImport() {
		List<String> importList = new ArrayList<String>();
		
		importList.add("org.apache.log4j.Logger");
		importList.add("jp.dravovio.jfc.*");
		importList.add("jp.dravovio.jfc.model.master.*");
		importList.add("java.util.*");
		
		return importList.toArray(new String[0]);
	}

	protected String gVariableDefinition() {
		return "";
	}

	protected String gConstructor() {
		return "";
	}

	protected String gBody() {
		StringBuilder sb = new StringBuilder();

		sb.append("    ");
		sb.append("private final static Logger logger = Logger.getLogger(");
		sb.append(getClassname());
		sb.append(".class);");
		sb.append(CR);
		sb.append(CR);
		
		sb.append(gInstance());
		
		sb.append(gCreateAccessor());
		
		return sb.toString();
	}

	private String gCreateAccessor() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("    ").append("@Override").append(CR);
		sb.append("    ").append("public String[] getAppctxids() {").append(CR);
		sb.append("        ").append("return appctxids;").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}
	
	protected String gInstance() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("    ");
		sb.append("private String[] modelnames = {");
		sb.append(CR);
		
		// A comma follows every element except the last; with no registrations the array is
		// emitted with an empty body.
		for (Iterator<String> it = modelnamelist.iterator(); it.hasNext();) {
			sb.append("        ");
			sb.append("\"");
			sb.append(it.next());
			sb.append("\"");
			if (it.hasNext()) {
				sb.append(",");
			}
			sb.append(CR);
		}
		sb.append("    ");
		sb.append("};");
		sb.append(CR);
		sb.append(CR);
		
		sb.append("    ");
		sb.append("private String[] appctxids = {");
		sb.append(CR);
		
		for (Iterator<String> it = idlist.iterator(); it.hasNext();) {
			sb.append("        ");
			sb.append("\"");
			sb.append(it.next());
			sb.append("\"");
			if (it.hasNext()) {
				sb.append(",");
			}
			sb.append(CR);
		}
		sb.append("    ");
		sb.append("};");
		sb.append(CR);
		sb.append(CR);
		
		sb.append("    ");
		// The generated constructor maps each model name to the bean id at the same index in
		// appctxidsMap; the class name is written literally rather than taken from getClassname.
		sb.append("public JFCDataAccessManagerImpl() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("for (int i=0; i<modelnames.length; i++) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("appctxidsMap.put(modelnames[i], appctxids[i]);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		return sb.toString();
	}
	
	public static String getMasterClassname(Model model) {
		return MasterBeanGenerator.getMasterClassname(model);
	}
	
	/**
	 * Replaces both sets with new empty ones, so any earlier registrations are dropped.
	 */
	public static void reset() {
		modelnamelist = new LinkedHashSet<String>();
		idlist = new LinkedHashSet<String>();
	}
}
