/*
 * Finds the total action for a model and tests modelitems against that action's "major" view
 * entries. getTotalViewAction follows the model's idref to a source model and scans that model's
 * showList actions whose view is "total". It keeps the first one whose first "list" dataitem
 * refers back to the given model. isMajorAndMasterrefItem uses that action, as
 * RelaxSchemaTotalGenerator does.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;

/**
 * RelaxSchemaTotalGenerator用の補助クラス.
 */
public class RelaxSchemaTotalGeneratorUtil {

	/**
	 * TotalViewのActionを返すメソッド.
	 * @param project
	 * @param model
	 * @return TotalのActionオブジェクト
	 */
	public static Action getTotalViewAction(Project project, Model model) {
		Action action = null;
		// 1. modelのidrefがModelである
		IRNode node = model.getIdrefAsIRNode();
		// The instanceof test also rejects null. An idref that does not point to a Model yields
		// null.
		if (node == null || !(node instanceof Model)) {
			return action;
		}
		Model smodel = (Model)node;

		// 2. 参照先ModelのshowListアクションを取得する
		Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(
				project, smodel.getId(), "showList");
		if (actions == null || actions.length == 0) {
			return action;
		}

		// The scan stops at the first matching action, so when several total actions point to this
		// model, the earliest wins.
		for (int i=0; i < actions.length; i++) {
			if (!"total".equals(actions[i].getView())) {
				continue;
			}

			// actionのtargetmodelを取得する
			Model[] targets = AppSchemaUtil.getDataitemAsModel(actions[i], "list");
			if (targets == null || targets.length == 0) {
				continue;
			}

			// Only the first "list" dataitem is checked; any others are ignored.
			node = targets[0].getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				continue;
			}
			Model target_total = (Model)node;

			// 3. targetmodelの参照先がmodel自身である
			if (model.getId().equals(target_total.getId())) {
				action = actions[i];
				break;
			}
		}
		return action;
	}

	/**
	 * modelitemがAction内でmajorになるmasterref又はstorerefかを判断するメソッド
	 * @param action
	 * @param sitem
	 * @return majorになるmasterref又はstorerefであればtrue
	 */
	protected static boolean isMajorAndMasterrefItem(Action action, Modelitem sitem) {
		if (action == null) {return false;}
		// Only masterref and storeref items can qualify. A major entry naming an item of any other
		// type returns false.
		if (!"masterref".equals(sitem.getType()) &&	!"storeref".equals(sitem.getType())) {
			return false;
		}
		View view = AppSchemaUtil.getView(action);
		Item[] items = view.getItem();
		if (items == null || items.length == 0) {return false;}
		for (int i=0; i < items.length; i++) {
			Item item = items[i];
			if ("major".equals(item.getName()) && item.getContent().equals(sitem.getName())) {
				return true;
			}
		}
		return false;
	}
}
