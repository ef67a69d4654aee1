/*
 * Generates JFCDataMaintenanceManagerImpl, whose recalc(modelId, p) looks up the RecalcService
 * bean of the matching store model and returns its count. The constructor registers the manager
 * class as an application-context bean. getDefaultImport fills targetModelList as a side effect,
 * with store models that are neither system models nor static. getDefaultImport must therefore run
 * before gBody, or the dispatch chain comes out empty; each call appends the models again.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * JFCDataMaintenanceManagerImpl.java を生成するエンジン。
 * 
 * 
 */
public class JFCDataMaintenanceManagerGenerator extends RelaxerWrapperBaseGenerator {

	/** 生成するクラスを含むサブパッケージ名。*/
	public static final String SUB_PACKAGE_NAME = "app";
	
	/**
	 * コンストラクタ。
	 * 
	 * @param project プロジェクト情報（属性・サブ要素）
	 */
	public JFCDataMaintenanceManagerGenerator(Project project) {
		super(project, null);
		// The bean class is built as project package + "." + subpackage + "." +
		// "JFCDataMaintenanceManagerImpl", so getSubpackageNameAsJavaRule is already called during
		// construction.
		SpringApplicationContextContainer.addApplicationContextBean(new ApplicationContextBean("JFCDataMaintenanceManager",
				project.getPackage() + "." + getSubpackageNameAsJavaRule() + "." + getClassname(), null, true));
		targetModelList = new ArrayList<Model>();
	}

	public String getClassname() {
		return "JFCDataMaintenanceManagerImpl";
	}

	public String getClassDeclarationSuffix() {
		return " implements JFCDataMaintenanceManager"; 
	}

	public String[] getDefaultImport() {
		
		List<String> importList = new ArrayList<String>();
		importList.add("jp.dravovio.jfc.ActionParameter");
		importList.add("jp.dravovio.jfc.JFCDataMaintenanceManager");
		
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model)ipc;
				// Only store models that are neither system models nor static get a recalc branch.
				if ("store".equals(model.getType())) {
					String id = model.getId();
					if (!isSystemModel(id) && !model.getStatic()) {
						targetModelList.add(model);
					}
				}
			}
		}
		
		importList.add("jp.dravovio.jfc.service.RecalcService");

		return importList.toArray(new String[0]);
	}
	
	public static boolean isSystemModel(String id) {
		return JFCUtils.isSystemModel(id);
	}

	public String getSubpackageName() { 
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, null);
	}

	public String getSubpackageNameAsJavaRule() { 
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, null);
	}
	
	/**
	 * Created in the constructor and filled only by getDefaultImport, then read by gBody.
	 */
	private List<Model> targetModelList;

	protected String gVariableDefinition() {
		return "";
	}

	protected String gConstructor() {
		return "";
	}

	protected String gBody() {
		StringBuilder sb = new StringBuilder();

		sb.append("    ");
		sb.append("public int recalc(String modelId, ActionParameter p) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("int _count = 0;");
		sb.append(CR);
		
		boolean isFirstFlag = true;
		for (Model model: targetModelList) {
			String id = model.getId();
			// The recalc service bean of the model (JFCAppGenerator.createRecalcServiceBean).
			String serviceName = StoreModelUtils.recalcServiceName(id);
			// Only the first branch gets the indentation; each later branch follows the previous
			// "}" on the same line as " else if". For example, models a and b give 'if
			// ("a".equals(modelId)) {...} else if ("b".equals(modelId)) {...}'.
			if (isFirstFlag) {
				sb.append("        ");
				isFirstFlag = false;
			}
			else {
				sb.append(" else ");
			}
			sb.append("if (\"").append(id).append("\".equals(modelId)) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("RecalcService<?, ?> service = ");
			sb.append("p.appctx.getBean(\"").append(serviceName).append("\", RecalcService.class);");
			sb.append(CR);
			sb.append("            ");
			// A modelId that matches no branch leaves _count at 0, so the generated method returns
			// 0.
			sb.append("_count = service.recalc(p);");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
		}
		// The line break after the last "}" is added only when at least one branch was written;
		// with no target models, recalc only returns 0.
		if (!isFirstFlag) {
			sb.append(CR);
		}
		sb.append("        ");
		sb.append("return _count;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		
		return sb.toString();
	}
}
