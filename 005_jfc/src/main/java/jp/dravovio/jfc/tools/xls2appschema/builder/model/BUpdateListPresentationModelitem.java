/*
 * Chooses which items go into the update-list presentation model. Only primary-key items, and
 * list-model items marked to be kept out of the update list, are handed to the shared create0
 * builder.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

/**
 * 変更一覧表のプレゼンテーションモデルの項目を出力するクラス
 */
public class BUpdateListPresentationModelitem extends BPresentationModelitem {
	@Override
	public void create(String modelId, Model pmodel, Project project) {
		String[] names = con_.getModelitemNames(modelId);
		for (String name : names) {
			// Items without a detail type are never output, whatever their key settings.
			String detailType = Utils.getDetailType(modelId, name, con_);
			if (detailType == null) {
				// detailtypeなし
				continue;
			}
			boolean isPkey = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/@primaryKey"));
			// hasListModel accepts either a selected value or an integer value.
			boolean hasListModel = Utils.isSelectedOrIntegerValue(con_.getModelitemValue(modelId, name, "model/modelitem/@hasListModel"));
			boolean isRejectReadonlyUpdateList = Utils.isRejectReadonlyUpdateList(modelId, name, con_);
			// For example, a primary-key item passes with no other checks. A list-model item
			// passes only when isRejectReadonlyUpdateList is also true.
			if (isPkey || (hasListModel && isRejectReadonlyUpdateList)) {
				// プライマリーキーか、当該項目が別モデルのリスト項目であると判定されている
				// かつ、「変更一覧表に入れない項目」の場合のみモデル項目を作成する。
			} else {
				continue;
			}
			// create0, from the base class, builds and adds the item using the detail type already
			// looked up.
			create0(modelId, pmodel, name, detailType, project);
		}
	}
}
