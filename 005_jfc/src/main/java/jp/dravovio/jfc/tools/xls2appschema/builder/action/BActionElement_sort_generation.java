/*
 * Moves the model's branch primary key to the front of the action's sort, descending. After the
 * parent create runs, the first model item with a primary key setting whose
 * model/primaryKey/@branch is selected is chosen; with none, nothing changes. An existing Sortkey
 * for that item is removed and reused, else a new one is made, and it is set reverse and inserted
 * at position 0. Keys id, branch thus become branch (descending), id.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * actionのsortエレメントにジェネレーションキーを追加する処理の実装
 *
 */
@Component("sort_generation")
public class BActionElement_sort_generation extends BActionElement {

	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {

		super.create(modelId, actionType, action, project);

		String branchKeyName = null;

		String[] names = con_.getModelitemNames(modelId);
		for (String name : names) {
			String pkey = con_.getModelitemValue(modelId, name, "model/modelitem/@primaryKey");

			if (StringUtils.isBlank(pkey)) {
				continue;
			}

			boolean isBranch = false;
			if(con_.existsKeyInModelitem(modelId, name, "model/primaryKey/@branch")){
				isBranch = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/primaryKey/@branch"));
			}

			if (isBranch){
				branchKeyName = name;
				break;
			}
		}

		if (branchKeyName == null){
			return;
		}

		// A Sort is created and added if the action has none at this point.
		Sort sort = AppSchemaUtil.getSort(action);
		if (sort == null){
			sort = new Sort();
			action.addContent(sort);
		}

		Sortkey branchSortKey = null;
		for (Sortkey _sortkey : sort.getSortkey()) {
			if (_sortkey.getContent().equals(branchKeyName)){
				branchSortKey = _sortkey;
				break;
			}
		}

		if (branchSortKey != null){
			sort.removeSortkey(branchSortKey);
		}

		if (branchSortKey == null){
			branchSortKey = new Sortkey();
			branchSortKey.setContent(branchKeyName);
		}

		branchSortKey.setReverse(true);

		sort.addSortkey(0, branchSortKey);
	}

}
