/*
 * Builds the template variables for a job that inserts records into a store model: project and
 * package names, model class and helper names, the mail host, the bean name of the model's insert
 * process, a brace-wrapped list of CSV-output item labels, and a placeholder for an auto-numbered
 * primary key. createVariableMap writes the label list only when the map lacks it, while
 * createVariableMapByJobparam overwrites it whenever a "targetitems" param matches at least one
 * item. If the jobparam handler runs first, its list is kept; if it runs later, it replaces the
 * unfiltered list. Both paths build the list through setTargetModelitems, which reads labels from
 * the presentation model.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Jobparam;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Twitterからデータ取り込みする
 * 
 */
public class JobBodyGenerator_insertFromTwitter extends JobBodyGenerator {
	public JobBodyGenerator_insertFromTwitter(Job job, Project project) {
		super(job, project);
	}

	@Override
	protected void createVariableMap(Map<String, Object> map) {
		Model smodel = getStoreModel();

		// 項目ラベルの取得で使うPresentationModel
		Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");

		// The store model's insert action supplies both the idref and the type that are passed on
		// to build the process bean name.
		Action action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "insert");
		String idref = action.getIdref();
		String type = action.getType();
		// insertの処理（入力チェック含む）のBeanId
		String insertProcessBeanName = AppSchemaUtil.createProcessBeanName(idref, type, action, null, true);

		String hostname = AppSchemaUtil.getMailhostByEnvironment(project);

		map.put("author", project.getAuthor());
		map.put("packageName", project.getPackage() + ".app." + smodel.getId());
		map.put("packageBaseName", project.getPackage());
		map.put("hostname", hostname);
		map.put("className", getClassname());
		map.put("modelName", smodel.getId());
		map.put("modelClassName", AppSchemaUtil.getClassname(smodel));
		map.put("modelHelper", AppSchemaUtil.getHelperClassname(smodel));
		map.put("modelClassName_p", AppSchemaUtil.getClassname(pmodel));
		map.put("modelPackageName", AppSchemaUtil.getPackagename(smodel, project));
		map.put("instanceName", "_" + smodel.getId());
		map.put("insertProcessBeanName", insertProcessBeanName);

		StringBuilder sb = null;

		// A value already in the map is kept. When no item is marked for CSV output, the template
		// receives the literal text null instead of a list.
		if (!map.containsKey("all_modelitem_labels")) {
			String s = setTargetModelitems(pmodel, null);
			if (s == null) {
				s = "null";
			}
			map.put("all_modelitem_labels", s);
		}

		// すべての主キー項目のリストを得る
		// 複数項目はないとする
		boolean isSetAutoid = false;
		sb = new StringBuilder();
		// Only the first PrimaryKey entry is examined, because of the break below. For an
		// auto-numbered key whose presentation label is "No", the output is ` {  { "No", "-1" }
		// }`.
		for (IModelChoice imc : smodel.getContent()) {
			if (imc instanceof PrimaryKey) {
				PrimaryKey pkey = (PrimaryKey) imc;

				if (pkey.getAutoid()) {
					// 自動採番のみ出力する
					sb.append(" { ");

					// 主キー
					String name = pkey.getName();
					Modelitem p_mitem = AppSchemaUtil.getModelitem(name, pmodel);
					sb.append(" { ");
					sb.append("\"" + p_mitem.getLabel() + "\"");
					sb.append(", \"-1\""); // 新規キーは-1
					sb.append(" } ");
					sb.append(" }");

					isSetAutoid = true;
				}
				// The loop leaves after the first key even when it is not auto-numbered, so a
				// manually numbered key produces "null".
				break;
			}
		}

		if (!isSetAutoid) {
			sb.append("null");
		}
		map.put("all_pkey_values", sb.toString());
	}

	@Override
	protected void createVariableMapByJobparam(Map<String, Object> map, Jobparam jobparam) {
		// Only the "targetitems" key is handled; any other key, or a blank value, leaves the map
		// unchanged.
		String key = jobparam.getKey();
		String value = jobparam.getContent();

		// 対象項目名をカンマ区切りで指定できる
		if ("targetitems".equals(key)) {
			if (StringUtils.isNotBlank(value)) {
				Model smodel = getStoreModel();
				// 項目ラベルの取得で使うPresentationModel
				Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
				// 対象項目を設定する（設定がなければ、すべての項目を対象とする）
				String s = setTargetModelitems(pmodel, value);
				// A filter that matches no CSV-output item returns null, so the label list already
				// in the map stays in place.
				if (s != null) {
					map.put("all_modelitem_labels", s);
				}
			}
		}
	}

	/**
	 * CSV出力対象の項目ラベルのリストを文字列にして返す（該当項目がなければnull）
	 * 
	 * @param pmodel
	 * @param filters
	 * @return
	 */
	private String setTargetModelitems(Model pmodel, String filters) {
		if (pmodel == null) {
			return null;
		}

		// Counts the items appended so the method can tell an empty result from a real list.
		int count = 0;

		StringBuilder sb = new StringBuilder();
		sb.append("{ ");

		// 対象項目のフィルタ
		String[] tokens = StringUtils.isNotBlank(filters) ? StringUtil.split(filters, ",") : null;

		for (IModelChoice imc : pmodel.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem p_mitem = (Modelitem) imc;
				if (p_mitem.getCsvOutput()) {
					// 対象項目フィルタがある場合は対象項目だけを対象とする
					if (tokens != null && tokens.length > 0) {
						boolean bingoFlag = false;
						for (String token : tokens) {
							// 前後の空白を削除する
							token = StringUtil.removePreAndPostWhitespaceWithoutInside(token);
							if (p_mitem.getName().equals(token)) {
								bingoFlag = true;
								break;
							}
						}
						if (!bingoFlag) {
							continue;
						}
					}
					sb.append("\"" + p_mitem.getLabel() + "\"");
					sb.append(", ");
					count++;
				}
			}
		}
		// 最後の「, 」はつかない
		if (count > 0) {
			// Each label is followed by ", ", so the last two characters are removed to avoid a
			// trailing separator.
			sb.delete(sb.length() - 2, sb.length());
		}
		sb.append(" }");

		// When nothing matched, the built "{  }" is discarded and null is returned.
		return count > 0 ? sb.toString() : null;
	}
}
