/*
 * Works like the base referencelist, but merges item names from the action's model and from its
 * "condition" model into one set. A name found in both yields a single referenceitem.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("referencelist_select")
public class BActionElement_referencelist_select extends BActionElement_referencelist {

	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {

		Set<String> targetItemNameSet = new HashSet<String>();

		{ // Model ( CONSTRAINTS : REFERENCES )
			createTargetItemNameSet(targetItemNameSet, AppSchemaUtil.getModel(project, action.getIdref()));
		}

		{ // Condition model ( CONSTRAINTS : REFERENCES --> RESTRICT )
			createTargetItemNameSet(targetItemNameSet, AppSchemaUtil.getModel(project, action.getIdref(), "condition"));
		}

		// If neither model has a qualifying item, no referencelist is added.
		if (targetItemNameSet.size() == 0) {
			return;
		}

		/**
		 * <referencelist>
		 * <referenceitem action="ShowZipsi000021" name="zipemp_id"/>
		 * <referenceitem action="ShowZipsi000022" name="zipemp_idhr"/>
		 * </referencelist>
		 */

		createReferencelist(targetItemNameSet, action);
	}

}
