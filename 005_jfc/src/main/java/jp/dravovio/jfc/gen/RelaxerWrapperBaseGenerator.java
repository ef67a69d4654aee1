/*
 * Drives the generation of a Relaxer wrapper source file. process0 joins the header, class
 * declaration, opening, fields, constructors, body and closing in that fixed order. Subclasses
 * supply the class name, extends clause, imports, fields, constructors and body through the
 * abstract and overridable hooks. The generated class goes into a subpackage derived from the
 * fixed "app" name and the model, placed below the project package.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

/**
 * Relaxer全体で利用する基底Wrapperファイルを出力する。
 *
 */
public abstract class RelaxerWrapperBaseGenerator extends JavaSourceGenerator {
	/** サブパッケージ名 */
	public static final String SUB_PACKAGE_NAME = "app";
	/** Model */
	protected Model model;
	/**
	 * コンストラクタ。
	 * @param project 初期化情報オブジェクト。project.xmlの情報
	 * @param model 初期化情報オブジェクト。xx.xmlの情報
	 */
	public RelaxerWrapperBaseGenerator(Project project,
			Model model) {
		super(project);
		// The model is kept for the subclass hooks and subpackage methods that derive names from
		// it.
		this.model = model;
	}
	/**
	 * クラスファイル作成のロジック。
	 */
	public String process0() {
		StringBuilder sb = new StringBuilder();
		sb.append(gHeader());
		sb.append(gClassDeclaration());
		sb.append(gBegin());
		sb.append(gVariableDefinition());
		sb.append(gConstructor());
		sb.append(gBody());
		sb.append(gEnd());
		return sb.toString();
	}
	/**
	 * クラス定義文を作成する
	 */
	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(getClassDeclarationSuffix());
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * The class description in the generated header comment is simply the class name.
	 */
	public String getClassExplanation() {
		return getClassname();
	}
	/**
	 * クラス名を取り出す。
	 */
	public abstract String getClassname();
	/**
	 * Subpackage名を取り出す。
	 */
	public String getSubpackageName() {
		// Built with createPackageNameDir, whereas the package statement in gHeader uses
		// createPackageName; both start from the same "app" name and model.
		return SubpackageUtil.createPackageNameDir(
			SUB_PACKAGE_NAME, model);
	}
	/**
	 * Subpackage名を取り出す。
	 */
	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(
			SUB_PACKAGE_NAME, model);
	}
	/**
	 * クラス定義文でクラス名の後に続く文字列を取り出す。
	 */
	public String getClassDeclarationSuffix() {
		// Empty by default, so the declaration is just "public class Name"; subclasses return
		// their extends clause here.
		return "";
	}
	protected String gHeader() {
		StringBuilder sb = new StringBuilder();
		// CVS keyword placeholders are written only when the project enables CVS, both as a
		// leading comment and as version tags in the Javadoc.
		boolean useCVSFlag = project.getUseCVS();
		if (useCVSFlag) {
			sb.append("/*");
			sb.append(CR);
			sb.append(" * $Id:$");
			sb.append(CR);
			sb.append(" */");
			sb.append(CR);
			sb.append("");
			sb.append(CR);
		}
		// With no project package, no package statement is written. Otherwise the subpackage
		// follows a dot; for example, project package a.b gives package a.b.<subpackage>.
		if (project.getPackage() != null) {
			sb.append("package ");
			sb.append(project.getPackage());
			sb.append(".");
			sb.append(getSubpackageNameAsJavaRule());
			sb.append(";");
			sb.append(CR);
			sb.append("");
			sb.append(CR);
		}

		String[] ary = getDefaultImport();
		if (ary != null) {
			for (int i = 0; i < ary.length; i++) {
				sb.append("import ");
				sb.append(ary[i]);
				sb.append(";");
				sb.append(CR);
			}
		}
		sb.append("");
		sb.append(CR);
		sb.append("/**");
		sb.append(CR);
		sb.append(" * " + AppSchemaUtil.getTitle(project));
		sb.append(CR);
		// The explanation is split by StringUtil.separateLine with width 72, and each resulting
		// line is prefixed by " * ". A null result writes no description lines.
		String[] comment_str = StringUtil.separateLine(getClassExplanation(),
			72);
		if (comment_str != null) {
			for (int i = 0; i < comment_str.length; i++) {
				sb.append(" * ");
				sb.append(comment_str[i]);
				sb.append(CR);
			}
		}
		sb.append(" *");
		sb.append(CR);
		if (useCVSFlag) {
			sb.append(" * @version $Revision:$ ");
			sb.append("$Date:$");
			sb.append(CR);
		}
		sb.append(" * @author " + project.getAuthor());
		sb.append(CR);
		sb.append(" */");
		sb.append(CR);
		sb.append("");
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * 変数定義を作成する。
	 */
	protected abstract String gVariableDefinition();
	/**
	 * コンストラクタを作成する。
	 */
	protected abstract String gConstructor();
	/**
	 * 処理部分のソースコードを作成する。
	 */
	protected abstract String gBody();
}
