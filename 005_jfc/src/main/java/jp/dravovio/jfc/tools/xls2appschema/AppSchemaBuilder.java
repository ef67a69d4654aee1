/*
 * Base type for the steps that each add their own part to a Project; subclasses implement process
 * and share the line separator and the x2aj resources.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;

public abstract class AppSchemaBuilder extends BaseConverter {
	protected static final String CR = System.getProperty("line.separator");
	protected static final ResourceManager rman = ResourceManager.getInstance("x2aj");

	/** 実行メソッド */
	public abstract void process(Project project);

}
