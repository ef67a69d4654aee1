/*
 * Base type for checks that inspect the Project after all builders have run.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import jp.dravovio.jfc.gen.appschema.Project;

public abstract class AppschemaChecker extends BaseConverter {

	public abstract void check(Project project);

}
