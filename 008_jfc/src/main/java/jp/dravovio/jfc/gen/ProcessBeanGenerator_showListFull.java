/*
 * Generates the full-list process bean by reusing all of the showList generation and changing only
 * the class name. That name is built by createProcessBeanName from the id, type and action, with a
 * null fourth argument and false.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_showListFull extends ProcessBeanGenerator_showList {

	protected Logger logger =
	 LogManager.getLogger(ProcessBeanGenerator_showListFull.class.getName());

	public ProcessBeanGenerator_showListFull(Project project,
											 String id,
											 String type,
											 Action action) {
		super(project, id, type, action);
	}

	@Override
	public String getClassname() {
		return AppSchemaUtil.createProcessBeanName(__id, __type, action, null, false);
	}
}
