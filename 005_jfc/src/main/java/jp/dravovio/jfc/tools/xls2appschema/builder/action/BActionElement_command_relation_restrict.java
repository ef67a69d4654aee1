/*
 * Adds a "Show<Item>" Masterref op to the action's command for each model item whose relation
 * carries a restrict value. A non-ref relation is preferred and the ref relation is the fallback.
 * Items with neither relation, or with a blank restrict, are skipped.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * マスタ参照特殊リレーション制約が設定されている場合、「マスタ参照」アクションを生成します。
 * 
 */
@Component("command_relation_restrict")
public class BActionElement_command_relation_restrict extends BActionElement_command {

	public void create(String modelId, ActionType actionType, Action action,
			Project project) {

		// The command is fetched lazily, so an action with no restricted items gets no command
		// element created.
		Command command = null;

		Model smodel = AppSchemaUtil.getModel(project, modelId);
		// A model id missing from the project adds no ops.
		if(smodel == null) {
			return;
		}

		for(IModelChoice imc : smodel.getContent()) {
			if(! (imc instanceof Modelitem)) {
				continue;
			}

			Modelitem s_mitem = (Modelitem)imc;

			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_mitem);
			if(relation == null) {
				relation = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
			}
			String restrictname = null;
			if(relation != null) {
				restrictname = relation.getRestrict();
			}
			if(StringUtils.isBlank(restrictname)) {
				continue;
			}

			if(command == null) {
				command = getCommandElement(action);
			}

			Op op = new Op();
			// Item "customer" becomes action "ShowCustomer" through capFirst.
			op.setAction("Show"+SourceGenerator.capFirst(s_mitem.getName()));
			op.setContent("CommandType.Masterref");
			command.addOp(op);
		}

	}

}
