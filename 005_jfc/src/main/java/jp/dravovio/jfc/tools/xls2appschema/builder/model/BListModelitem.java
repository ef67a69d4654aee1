/*
 * Chooses which items of a model go into its list model and adds them. addListitem walks the
 * model's item names in order and keeps each one that is a primary key, is included in list mode
 * or is referenced by a store-ref search, dropping those whose detail type is null. create0 then
 * skips layout-only items and adds each remaining item with only its name set. Pass-3 processors
 * run after the item is in the model, so they can append companion items right behind it.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

public class BListModelitem extends BPresentationModelitem {

	@Override
	public void create(String modelId, Model lmodel, Project project) {

		// 対象項目
		Map<String, String> targetNameAndTypeMap = new LinkedHashMap<String, String>();

		// キー項目
		addListitem(modelId, targetNameAndTypeMap);

		create0(modelId, lmodel, project, targetNameAndTypeMap);
	}

	/**
	 * The LinkedHashMap keeps the model's item order, so list columns follow the source order and
	 * a repeated name keeps its first position.
	 */
	protected void addListitem(String modelId, Map<String, String> targetNameAndTypeMap) {

		String[] names = con_.getModelitemNames(modelId);
		for (String name : names) {

			// ユニーク項目または 一覧モード項目を対象項目にする
			boolean isPkey = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/@primaryKey"));
			boolean isIncludesListModel = isIncludeItem(modelId, name);
			boolean isReferencedStorerefSearch = Utils.isReferencedStorerefSearch(modelId, name, con_);

			if (isPkey || isIncludesListModel || isReferencedStorerefSearch) {
				String detailType = Utils.getDetailType(modelId, name, con_);
				if (detailType != null) {
					targetNameAndTypeMap.put(name, detailType);
				}
			}
		}
	}

	/**
	 * Protected so a subclass can change which items count as list-mode items.
	 */
	protected boolean isIncludeItem(String modelId, String name) {
		return Utils.isIncludesListMode(modelId, name, con_);
	}

	protected void create0(String modelId, Model lmodel, Project project, Map<String, String> targetNameAndTypeMap) {

		for (Map.Entry<String, String> entry : targetNameAndTypeMap.entrySet()) {

			String name = entry.getKey();
			String detailType = entry.getValue();

			// 一覧表示しない項目
			boolean isLayoutOnly = Utils.isLayoutOnly(modelId, name, con_);
			if (isLayoutOnly) {
				continue;
			}

			// Unlike the presentation builder, no pass-1 or pass-2 processors run here, so the
			// list item carries only its name plus whatever pass 3 adds.
			Modelitem litem = new Modelitem();
			litem.setName(name);
			lmodel.addContent(litem);

			if (modelitemList3_ != null) {
				for (BModelitemProcessorPass3 processor : modelitemList3_) {
					processor.process(modelId, detailType, litem, lmodel, project);
				}
			}
		}
	}
}
