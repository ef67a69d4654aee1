/*
 * Loads extra appschema fragments from template files under template/appschema, expands each
 * through Velocity, and attaches the result to a Project. The file name decides the handling:
 * javascriptlist.xml replaces the project's script list, and the model_, action_ and presentation_
 * prefixes pick which factory method parses the text into a child of the project. Read and parse
 * failures are only logged through the subclass's logger, so a missing or broken template leaves
 * the project as it was.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IAppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Javascriptlist;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

import org.apache.logging.log4j.Logger;

public abstract class AppSchemaBuilderFileTemplate extends AppSchemaBuilder {

	public static final String basedir = "template" + File.separator + "appschema" + File.separator;

	public abstract Logger getLog();

	/**
	 * 追加のAppSchema要素を読み込む。ファイル名からモデル要素、アクション要素、プレゼンテーション要素の振り分けを行う。<br>
	 * Velocityで基礎となる雛形の書き換えを行う。<br>
	 * 
	 * @param filename ファイル名
	 * @param project 追加先のproject要素
	 */
	public void readAppSchemaElement(String filename, Project project) {
		readAppSchemaElement(filename, null, project);
	}

	/**
	 * 追加のmodel要素、action要素、presentation要素を読み込む。
	 * 
	 * @param filename ファイル名
	 * @param context Velocityのコンテキスト
	 * @param project 追加先のproject要素
	 */
	public void readAppSchemaElement(String filename, Map<String, Object> context, Project project) {

		// A null context becomes an empty map, so templates still merge when they use no
		// variables.
		if (context == null) {
			context = new HashMap<>();
		}

		try {
			String content = VelocityUtils.mergeContent(basedir + filename, context);
			StringReader reader = new StringReader(content);
			// The name is compared whole, so only this exact file goes to setJavascriptlist,
			// replacing any list already set.
			if (filename.equals("javascriptlist.xml")) {
				Javascriptlist javascriptlist = new Javascriptlist(reader);
				project.setJavascriptlist(javascriptlist);
			} else {

				IProjectChoice ipc = null;
				IAppschemaFactory factory = AppschemaFactory.getFactory();

				// A name with none of the three prefixes leaves ipc null, so the template is
				// merged but nothing is added, e.g. menu.xml.
				if (filename.startsWith("model_")) {
					ipc = factory.createModel(reader, project.rGetRContext());
				} else if (filename.startsWith("action_")) {
					ipc = factory.createAction(reader, project.rGetRContext());
				} else if (filename.startsWith("presentation_")) {
					ipc = factory.createPresentation(reader, project.rGetRContext());
				}

				if (ipc != null) {
					project.addContent(ipc);
				}
			}
		} catch (FileNotFoundException ex) {
			getLog().warn(filename + " is not found.");
		} catch (Exception ex) {
			getLog().warn(filename + " read error, " + ex.getMessage());
		}
	}
}
