/*
 * Generates the MyExcelFunction Java class by merging the Velocity template MyExcelFunction.vm
 * from template/javasrc/app/. The getters supply the fixed class name, the UTF-8 encoding and the
 * "app" subpackage. process0 fills the template variables from the project package.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

/**
 * プロジェクトファイルから MyExcelFunction ファイルを生成するクラス.
 * 
 */
public class MyExcelFunctionGenerator extends JavaSourceGenerator {
	
	/**
	 * サブパッケージ名'app'
	 */
	public static final String SUB_PACKAGE_NAME = "app";
	
	/**
	 * テンプレートのディレクトリパス
	 */
	protected String templateDir = "template/javasrc/app/";
	
	/**
	 * コンストラクタ.
	 * 
	 * @param project プロジェクトオブジェクト
	 */
	public MyExcelFunctionGenerator(Project project) {
		super(project);
	}
	
	/**
	 * クラス名を返却します.
	 * 
	 * @return クラス名
	 */
	public String getClassname() {
		return "MyExcelFunction";
	}
	
	/**
	 * 文字コードを返却します.
	 * 
	 * @return 文字コード
	 */
	public String getEncoding() {
		return "UTF-8";
	}
	
	protected String getTemplateFilePath() {
		// For example, the default templateDir gives "template/javasrc/app/MyExcelFunction.vm".
		return this.templateDir + getTemplateFile();
	}
	
	protected String getTemplateFile() {
		return "MyExcelFunction.vm";
	}
	
	/**
	 * サブパッケージ名を返却します.
	 */
	public String getSubpackageName() {
		return SUB_PACKAGE_NAME;
	}

    /**
     * サブパッケージ名をJavaのルールに従って返却します.
     * 
     * @return サブパッケージ名
     */
	public String getSubpackageNameAsJavaRule() {
		return getSubpackageName();
	}

	/**
	 * {@inheritDoc}
	 */
	public String process0() {
		
		Map<String, Object> map = new HashMap<String, Object>();

		// packageName is the project package plus ".app". For example, "sample.proj" becomes
		// "sample.proj.app", while packageBaseName stays "sample.proj".
		map.put("packageName", this.project.getPackage() + ".app");
		map.put("packageBaseName", this.project.getPackage());
		map.put("className", getClassname());
		
		return VelocityUtils.mergeContent(getTemplateFilePath(), map);
		
	}
}
