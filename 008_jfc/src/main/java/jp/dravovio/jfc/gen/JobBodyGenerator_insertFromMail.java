/*
 * Supplies the template variables for a job that inserts records of the job's model from mail data
 * through the model's insert action. createVariableMap resolves the presentation model, the insert
 * action and the mail host. It fills package, class and helper names, label and primary-key array
 * literals, and multipart-form method code taken from the insert controller generator. The
 * targetitems jobparam narrows the label list; the base class calls that hook first, so
 * createVariableMap keeps its list and builds the full one only when none was set.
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

public class JobBodyGenerator_insertFromMail extends JobBodyGenerator {

	public JobBodyGenerator_insertFromMail(Job job, Project project) {
		super(job, project);
	}

	protected void createVariableMap(Map<String, Object> map) {
		Model smodel = getStoreModel();
		// The presentation model with the same id supplies labels and item names, while the store
		// model supplies ids and primary keys.
		Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");

		// 登録アクションを取得
		Action action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "insert");
		String __id = action.getIdref();
		String __type = action.getType();
		String insertProcessBeanName = AppSchemaUtil.createProcessBeanName(__id, __type, action, null, true);

		// 環境に応じたメールホストを取得
		String hostname = AppSchemaUtil.getMailhostByEnvironment(project);

		map.put("author", project.getAuthor());
		map.put("packageName", project.getPackage() + "." + SUB_PACKAGE_NAME + "." + smodel.getId());
		map.put("packageBaseName", project.getPackage());
		map.put("hostname", hostname);
		map.put("className", getClassname());
		map.put("modelName", smodel.getId());
		map.put("modelClassName", AppSchemaUtil.getClassname(smodel));
		map.put("modelHelper", AppSchemaUtil.getHelperClassname(smodel));
		map.put("modelClassName_p", AppSchemaUtil.getClassname(pmodel));
		map.put("modelPackageName", AppSchemaUtil.getPackagename(smodel, project));
		map.put("modelPackageName_p", AppSchemaUtil.getPackagename(pmodel, project));
		map.put("instanceName", "_" + smodel.getId());
		map.put("insertProcessBeanName", insertProcessBeanName);

		{
			StringBuilder sb = null;
			// Skipped when the targetitems jobparam already put a filtered list; when no item
			// qualifies, the literal text "null" is put.
			if(!map.containsKey("all_modelitem_labels")) {
				String s = setTargetModelitems(pmodel, null, "label");
				if(s == null) {
					s = "null";
				}
				map.put("all_modelitem_labels", s);
			}

			// PrimaryKeyの設定値
			boolean isSetAutoid = false;
			sb = new StringBuilder();
			IModelChoice[] content = smodel.getContent();
			// Only the first PrimaryKey is examined. An auto-numbered key yields an initializer
			// like {  { "Label", "-1" }  } using its presentation label; otherwise the value is
			// the text "null".
			for(IModelChoice imc: content) {
				if(imc instanceof PrimaryKey) {
					PrimaryKey pkey = (PrimaryKey) imc;
					// 自動採番の場合のみ[key] = "-1" とする。
					if(pkey.getAutoid()) {
						sb.append(" { ");
						String name = pkey.getName();
						Modelitem p_mitem = AppSchemaUtil.getModelitem(name, pmodel);
						sb.append(" { ");
						sb.append("\"" + p_mitem.getLabel() + "\"");
						sb.append(", \"-1\"");
						sb.append(" } ");
						sb.append(" }");
						isSetAutoid = true;
					}
					break;
				}
			}
			if(!isSetAutoid) {
				sb.append("null");
			}
			map.put("all_pkey_values", sb.toString());
		}

		{
			ControllerGenerator2_insert sgi = new ControllerGenerator2_insert(project, action);
			String code = sgi.gDoCreateMultiPartForm(action, false, true);
			// Every "logger." in the generated method becomes "_logger.", and the controller's
			// getModelId() the model's id.
			code = StringUtil.replaceAll(code, "logger.", "_logger.");
			code = StringUtil.replaceAll(code, "getModelId()", "\"" + smodel.getId() + "\"");
			map.put("createMultiPartFormMethodCode", code);

			// Only the juser model also gets the item-name list, built from every csvOutput item
			// without filtering.
			if("juser".equals(smodel.getId())) {
				// juser の場合は項目名の一覧も設定する。
				String s = setTargetModelitems(pmodel, null, "name");
				map.put("all_modelitem_itemnames", s);
			}
		}

		AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, "CSVHelper");
	}

	@Override
	protected void createVariableMapByJobparam(Map<String, Object> map, Jobparam jobparam) {
		String __key = jobparam.getKey();
		String __value = jobparam.getContent();

		// Another key or a blank value leaves the map unchanged. If the filter matches no
		// csvOutput item nothing is put, so createVariableMap later falls back to all items.
		if("targetitems".equals(__key) && StringUtils.isNotBlank(__value)) {
			Model smodel = getStoreModel();
			Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");

			String s = setTargetModelitems(pmodel, __value, "label");
			if(s != null) {
				map.put("all_modelitem_labels", s);
			}
		}
	}

	/**
	 * Builds a Java array initializer of quoted labels ("label" pattern) or names (any other
	 * pattern) for presentation items with csvOutput set. When filters are given, only items whose
	 * name equals a trimmed comma-separated token are kept. For items a, b, c labelled A, B, C and
	 * filters "a, c" the result is { "A", "C" }; null means no model or no match.
	 */
	private String setTargetModelitems(Model pmodel, String filters, String pattern) {
		if(pmodel == null) {
			return null;
		}

		int count = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		String[] tokens = StringUtils.isNotBlank(filters)? StringUtil.split(filters, ","): null;
		for(IModelChoice imc: pmodel.getContent()) {
			if(imc instanceof Modelitem) {
				Modelitem p_mitem = (Modelitem) imc;
				// pmodel の csvOutput=true の項目のみ処理対象とする。
				if(p_mitem.getCsvOutput()) {
					if(tokens != null && tokens.length > 0) {
						boolean bingoFlag = false;
						for(String token: tokens) {
							token = StringUtil.removePreAndPostWhitespaceWithoutInside(token);
							if(p_mitem.getName().equals(token)) {
								bingoFlag = true;
								break;
							}
						}
						if(!bingoFlag) {
							continue;
						}
					}
					sb.append("\"");
					if("label".equals(pattern)) {
						sb.append(p_mitem.getLabel());
					} else {
						sb.append(p_mitem.getName());
					}

					sb.append("\"");
					sb.append(", ");
					count++;
				}
			}
		}
		if(count > 0) {
			// Removes the trailing ", " after the last element.
			sb.delete(sb.length() - 2, sb.length());
		}
		sb.append(" }");

		return (count > 0)? sb.toString(): null;
	}
}
