/*
 * Contract for writing a Project out in some XML form.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import jp.dravovio.jfc.gen.appschema.Project;

public interface XMLFormatter {

    public void format(Project project);

}
