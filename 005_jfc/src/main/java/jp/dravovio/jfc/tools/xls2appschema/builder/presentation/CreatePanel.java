/*
 * Contract for building one schema Panel from a model id, presentation type, action, project and
 * two int positions.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

public interface CreatePanel {

	Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int index);

}
