package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

/**
 * Unlike BActionElement, create also receives the reference model, the model item and the
 * restrictparamlist. These belong to the restrictparameter shown below.
 */
public interface BActionElement_restricted {
	/**
	 * <restrictparameter name="xxxxxxxxxxxx">
	 *  	<description>xxxxxxxxxxxx</description>
	 *  	<condition>xxxxxxxxxxxx</condition>
	 * </restrictparameter>
	 * 
	 * @param modelId
	 * @param actionType
	 * @param action
	 * @param referenceModel
	 * @param modelitem
	 * @param restrictparamlist
	 * @param project
	 */
	public void create(String modelId, ActionType actionType, Action action, Model referenceModel, Modelitem modelitem,
			Restrictparamlist restrictparamlist, Project project);
}
