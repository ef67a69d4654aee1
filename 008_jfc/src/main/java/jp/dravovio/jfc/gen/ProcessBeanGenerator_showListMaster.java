/*
 * Generates a master-maintenance list process bean that extends ShowListMasterProcessBean,
 * supplying its class Javadoc text, its default imports and a run() override. The generated run()
 * stores the model's table name constant in anotherParam under "tablename" and then delegates to
 * super.run(). This class extends ProcessBeanGenerator directly rather than the showList base, so
 * it emits no initial sort key code.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * マスタメンテ用主機能一覧表示クラス用ソースクラスを生成するプロセッサーです。
 *
 */
public class ProcessBeanGenerator_showListMaster extends ProcessBeanGenerator {

	/**
	 * getDefaultImport returns this array itself, so any change a caller makes to it affects every
	 * later call on the instance.
	 */
	protected String[] defaultImportStatement = {
		  "java.security.Permission",
		  "jp.dravovio.jfc.*",
		  "jp.dravovio.jfc.master.app.ShowListMasterProcessBean",
		  "org.apache.logging.log4j.Logger",
		  "org.apache.logging.log4j.LogManager"
	};

	protected Logger logger =
	 LogManager.getLogger(ProcessBeanGenerator_showListMaster.class.getName());

	public ProcessBeanGenerator_showListMaster(Project project,
											   String id,
											   String type,
											   Action action) {
		super(project, id, type, action);
	}

	/**
	 * クラスのJavadoc用説明文を返却します。<br>
	 */
	@Override
	public String getClassExplanation() {
		return rman.getValue("pbean.comment.getlistobject", __id);
	}

	@Override
	public String getClassDeclarationSuffix() {
		return " extends ShowListMasterProcessBean";
	}

	/**
	 * デフォルトのimport文情報 String[]を返却します。<br>
	 */
	@Override
	public String[] getDefaultImport() {
		return defaultImportStatement;
	}

	/**
	 * run()メソッドを作成します。<br>
	 * 一覧を出力してリターンします。<br>
	 */
	@Override
	protected String gRunMethod0(Model model) {
		StringBuilder sb = new StringBuilder();
		String classname = AppSchemaUtil.getClassname(model);
		sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean"),
									   null,
									   rman.getValue("pbean.comment.dopbean.retlistvalue", classname)));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public Object run() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("anotherParam.put(\"tablename\", ");
		sb.append("JFCAppTablename.");
		// Example: the generated statement is `anotherParam.put("tablename",
		// JFCAppTablename.<name>);`, where the name comes from TablenameGenerator for the model.
		String tablename = TablenameGenerator.createTableVariableName(model);
		sb.append(tablename);
		sb.append(");");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("return super.run();");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
}
