/*
 * Chooses the columns of the list presentation model by the same three tests as the list model:
 * primary key, list mode or store-ref search. Each column is built with its full attributes. A new
 * item passes through every pass-1 processor and then every pass-2 processor before it is added to
 * the model. Pass-3 processors run only after the item is added, so they see it in the model and
 * can append items after it. Unlike the list model, layout-only items are kept.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

public class BListPresentationModelitem extends BPresentationModelitem {

	@Override
	public void create(String modelId, Model lpmodel, Project project) {

		// 対象項目
		Map<String, String> targetNameAndTypeMap = new LinkedHashMap<String, String>();

		// キー項目
		addListitem(modelId, targetNameAndTypeMap);

		// 対象項目をもとに作成
		create0(modelId, lpmodel, project, targetNameAndTypeMap);
	}

	/**
	 * An item that passes a test but has a null detail type is left out, as are all items that
	 * pass none of the tests.
	 */
	protected void addListitem(String modelId, Map<String, String> targetNameAndTypeMap) {

		// 全項目
		String[] names = con_.getModelitemNames(modelId);

		/* 
		 * 以下、いずれかの条件にあてはまるものを対象とする
		 * 
		 *  (1) pkeyタグがONの項目
		 *  (2) 一覧モードの項目
		 *  (3) 表示モードが検索条件設定一覧の項目
		 * 
		 */
		for (String name : names) {

			// ユニーク項目
			boolean isPkey = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/@primaryKey"));

			// 一覧モードの項目
			boolean isIncludesListModel = isIncludeItem(modelId, name);

			// 表示モードが検索条件設定一覧の項目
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
	 * Protected so a subclass can redefine the list-mode test.
	 */
	protected boolean isIncludeItem(String modelId, String name) {
		return Utils.isIncludesListMode(modelId, name, con_);
	}

	/**
	 * Iterates in insertion order, so columns appear in the model's item order.
	 */
	protected void create0(String modelId, Model lpmodel, Project project, Map<String, String> targetNameAndTypeMap) {

		for (Map.Entry<String, String> entry : targetNameAndTypeMap.entrySet()) {

			String name = entry.getKey();
			String detailType = entry.getValue();

			Modelitem lpitem = new Modelitem();
			lpitem.setName(name);

			// 項目属性の転記
			if (modelitemList_ != null) {

				// Pass 1 runs fully before pass 2, so pass-2 processors can rely on attributes
				// that pass 1 set on lpitem.
				for (BModelitemProcessor processor : modelitemList_) {
					processor.process(modelId, detailType, lpitem, lpmodel, project);
				}
			}

			// 項目属性の転記(2パス目)
			if (modelitemList2_ != null) {

				for (BModelitemProcessorPass2 processor : modelitemList2_) {
					processor.process(modelId, detailType, lpitem, lpmodel, project);
				}
			}

			// オブジェクトの追加
			lpmodel.addContent(lpitem);

			// 項目属性の追加(3パス目)
			if (modelitemList3_ != null) {
				// Pass 3 runs after addContent, so companion items such as the file-name item land
				// directly after their column.
				for (BModelitemProcessorPass3 processor : modelitemList3_) {
					processor.process(modelId, detailType, lpitem, lpmodel, project);
				}
			}
		}
	}
}
