/*
 * Builds the Sort element of an action from each model item's sortKey setting, then appends
 * primary keys not yet sorted. Items with an integer sortKey are collected into a TreeMap ordered
 * by SortKeyMapComparator. Transient items without a formula are skipped with a warning, and items
 * whose referenced content has a disallowed type are skipped with an error. A negative sortKey
 * marks a descending key. The Sort is added to the action even when it has no keys.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * actionのsortエレメントの生成処理の実装
 *
 */
@Component("sort")
public class BActionElement_sort extends BActionElement {

	/**
	 * Orders keys of the form {sortKey, sequence} by the absolute sortKey, then by the sequence in
	 * which items were accepted. Example: A=2, B=-1, C=1 become {2,0}, {-1,1}, {1,2} and sort as
	 * B, C, A, with B descending.
	 */
	private static class SortKeyMapComparator implements Comparator<Integer[]>{

		@Override
		public int compare(Integer[] key1, Integer[] key2) {

			int abs1 = key1[0];
			if (abs1 < 0) {
				abs1 = abs1 * -1;
			}

			int abs2 = key2[0];
			if (abs2 < 0) {
				abs2 = abs2 * -1;
			}

			int cmp1 = abs1 - abs2;
			if (cmp1 != 0) {
				return cmp1;
			}

			return key1[1].compareTo(key2[1]);
		}
	}

	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {

		Map<Integer[], String> sortKeyMap = new TreeMap<Integer[], String>(new SortKeyMapComparator());

		Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

		// ソートキーを指定順のMapに変換する
		String[] mitemnames = con_.getModelitemNames(modelId);
		// Tie-break sequence; it grows only for accepted items, so no two map keys compare equal
		// and none overwrites another.
		int cnt = 0;
		loop : for (String name : mitemnames) {

			String sortKey_str = con_.getModelitemValue(modelId, name, "model/modelitem/@sortKey");

			// Looked up in the schema model named by the action's idref, while the settings
			// themselves are read under modelId.
			Modelitem mitem = AppSchemaUtil.getModelitem(name, smodel);

			if (Utils.isInteger(sortKey_str)) {

				if (mitem.getTransient() && (StringUtils.isBlank(mitem.getFormula()))){
					getMessageListener().warn(rman.getValue(
				"jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_sort.create.warn.1", new Object[]{modelId, name}));
					continue;
				}

				// 参照先の項目が特定の型の場合はエラーとし、対象外とする
				String relation_idref = con_.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
				if (StringUtils.isNotBlank(relation_idref)){
					String roleid_type = con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid");
					String rolecontent = con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
					// Only for the relation kind matching option roleid_2: the referenced model's
					// item named by rolecontent is checked, and if its type matches option
					// typeDetail_ref_10 an error is reported and the outer loop moves on.
					if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid_type)){
						String[] r_mitemnames = con_.getModelitemNames(relation_idref);
						for(String r_name : r_mitemnames){
							if (r_name.equals(rolecontent)) {
								String r_type = con_.getModelitemValue(relation_idref, r_name, "model/modelitem/@type");
								if (ropt.getValue("OPTION_model_modelitem_typeDetail_ref_10_value").equals(r_type)){
									this.getMessageListener().error(this.rman.getValue(
											"jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_sort.create",
											new Object[]{modelId, name}));
									continue loop;
								}
							}
						}
					}
				}

				Integer sortKeyValue = Integer.valueOf(sortKey_str);
				Integer[] key = new Integer[] {sortKeyValue, cnt};
				sortKeyMap.put(key, name);
				cnt++;
			}
		}

		Set<String> processedName = new HashSet<String>();

		// ソートキーをもとに並び替え順を設定
		Sort sort = new Sort();
		Iterator<Integer[]> it = sortKeyMap.keySet().iterator();
		while(it.hasNext()){

			Sortkey sortkey = new Sortkey();

			Integer[] key = it.next();
			Integer sortKeyValue = key[0];
			String mitemName = sortKeyMap.get(key);

			// Keeps each item name to a single Sortkey even if it reaches the map more than once.
			if (processedName.contains(mitemName)) {
				continue;
			}

			// The sign only selects direction; zero and positive values stay ascending.
			if (sortKeyValue < 0) {
				sortkey.setReverse(true);
			}
			sortkey.setContent(mitemName);
			sort.addSortkey(sortkey);
			processedName.add(mitemName);
		}

		// 主キーをもとに並び替え順を設定
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
		if ((pkeys != null) && (pkeys.length > 0)) {
			for (PrimaryKey pkey : pkeys) {
				String pkeyName = pkey.getName();
				if (processedName.contains(pkeyName)) {
					continue;
				}

				// ソートキーが設定されている場合を除き、並び替え順を設定
				String sortKey_str = con_.getModelitemValue(modelId, pkeyName, "model/modelitem/@sortKey");
				if (StringUtils.isNotBlank(sortKey_str) && Utils.isInteger(sortKey_str)) {
					// nop
				} else {
					Sortkey sortkey = new Sortkey();
					sortkey.setContent(pkeyName);
					sort.addSortkey(sortkey);
					processedName.add(pkeyName);
				}
			}
		}

		action.addContent(sort);
	}

}
