/*
 * Builds the sort part of an action for a restricted parameter list from attributes of the related
 * model item. When the item's relation_storeref sortrule equals a configured option value, the
 * work goes to the "sort" builder bean for the related model. Otherwise a non-blank sort_2 item
 * name becomes a single Sortkey, after checking that the item exists in the model identified by
 * modelId. The key is reversed when the sort attribute matches another option value, and an
 * unknown sort_2 item is reported with nothing added.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.stereotype.Component;

@Component("sort_restricted")
public class BActionElement_sort_restricted extends BActionElement implements
		BActionElement_restricted {
	@Override
	public void create(String modelId, ActionType actionType, Action action,
			Model rplModel, Modelitem rplModelitem,
			Restrictparamlist restrictparamlist,Project project) {

		// A null related model or item becomes an empty id or name, so the lookups below still run
		// instead of being skipped.
		String rplModelId      = (rplModel!=null)      ?rplModel.getId()      :"";
		String rplModelitemName=(rplModelitem!=null)   ?rplModelitem.getName():"";

		String sortrule = con_
				.getModelitemValue(
						rplModelId,
						rplModelitemName,
						"model/modelitem/relation_storeref/@sortrule");
		if(StringUtils.isNotBlank(sortrule) && ropt.getValue(
				"OPTION_model_modelitem_relation_storeref_sortrule_4_value")
				.equals(sortrule)) {
			// 「sort」と同様の挙動をさせる
			ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
			try {
				BActionElement element = (BActionElement) context.getBean("sort");
				// The related model's id is passed, not modelId, so the sort is built from the
				// related model's own settings.
				element.create(rplModelId, actionType, action, project);
			} finally {
				context.close();
			}

		}else{
			String tmp_sort = con_
					.getModelitemValue(
							rplModelId,
							rplModelitemName,
							"model/modelitem/relation/restrictparamlist/@sort_2");

			if (StringUtils.isNotBlank(tmp_sort)) {
				// 紐付くrestrictparamListにソートが指定されて居る場合の処理

				// ①sort_2に指定されたモデルアイテムが存在するか
				// チェック
				boolean existModelitem = false;

				// The sort_2 name must match a Modelitem placed directly in this model's content;
				// other choice types are passed over by the search.
				Model smodel = AppSchemaUtil.getModel(project, modelId);

				for (IModelChoice imc : smodel.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem s_mitem = (Modelitem) (imc);

						if (s_mitem.getName().equals(tmp_sort)) {
							existModelitem = true;
							break;
						}
					}
				}

				if (!existModelitem) {
					// 無ければエラーメッセージを出して処理は中断
					getMessageListener()
							.error(
									rman
											.getValue(
													"jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_sort_restricted.create",
													new Object[] { rplModelId,
															rplModelitemName,
															tmp_sort, modelId}));
					// Returning here leaves the action without any Sort element.
					return;
				}

				// ②sortの指定により逆順かどうかを判定する

				boolean isReverse = false;

				String tmp_sortKeyReverse = con_
						.getModelitemValue(
								rplModelId,
								rplModelitemName,
								"model/modelitem/relation/restrictparamlist/@sort");

				// Only an exact match with the option value turns on reverse order; a blank or any
				// other value keeps the default order.
				if (StringUtils.isNotBlank(tmp_sortKeyReverse) && ropt.getValue(
						"OPTION_model_modelitem_relation_restrictparamlist_sort_2_value")
						.equals(tmp_sortKeyReverse)) {
					isReverse = true;
				}

				Sort sort = new Sort();
				Sortkey sortkey = new Sortkey();

				if (isReverse) {
                    sortkey.setReverse(true);
				}
				sortkey.setContent(tmp_sort);
				sort.addSortkey(sortkey);
				action.addContent(sort);
			}
		}
	}
}
