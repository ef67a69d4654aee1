/*
 * Generates Java source fragments for list-screen process beans: a field holding the default sort
 * key array and, when that field was written, an override of getInitialSortKey that returns a copy
 * of it. gVariableDefinition picks the action's sort, falling back to the sort of the store
 * model's showList action, and passes it to outputInitialSortKeyArray. That method sets
 * isOutputInitialSortKeyArrayFlag, and gOtherMethod reads the flag. The getter is therefore
 * produced only if variable definition ran first on the same instance and yielded at least one
 * key.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ProcessBeanGenerator_showListBase extends ProcessBeanGenerator {

	protected Logger logger =
	 LogManager.getLogger(ProcessBeanGenerator_showListBase.class.getName());

	/**
	 * Set to true only by outputInitialSortKeyArray when it writes the array field. gOtherMethod
	 * checks it, so variable definitions must be generated before other methods.
	 */
	protected boolean isOutputInitialSortKeyArrayFlag = false;

	public ProcessBeanGenerator_showListBase(Project project,
											 String id,
											 String type,
											 Action action) {
		super(project, id, type, action);
	}

	@Override
	protected String gVariableDefinition() {
		Sort sort = AppSchemaUtil.getSort(action);
		if (sort == null) {
			Model model = getStoreModel();
			// Looks up the showList action of the store model so a list variant without its own
			// sort inherits the main list's ordering.
			Action showlist_action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "showList");

			// sortの指定がない場合は、showListのsortを参照します
			sort = AppSchemaUtil.getSort(showlist_action);
			if (sort == null) {
				return "";
			}
		}
		return outputInitialSortKeyArray(sort);
	}

	/**
	 * ソート情報をもとにデフォルトの並び込みキー配列を出力します。<br>
	 */
	protected String outputInitialSortKeyArray(Sort sort) {
		Sortkey[] keys = sort.getSortkey();
		// A sort with no keys produces nothing and leaves the flag false, so no getter is
		// generated either.
		if (keys == null || keys.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Model model = getStoreModel();

		String cnt = null;
		int length = keys.length;

		// コンポジットキー対応のため、いったんlistに入れます
		// 後でSIZEをみて出力します
		List<String> list = new ArrayList<String> ();

		for (int j = 0; j < length; j++) {
			cnt = keys[j].getContent();
			// A key with a slash after its first character is logged and skipped. A slash at index
			// 0 is not caught, because indexOf must be greater than 0.
			if (cnt.indexOf("/") > 0) {
				logger.error(rman.getValue("pbean.errmsg.sort", cnt));
				continue;
			}
			Modelitem __mitem = AppSchemaUtil.getModelitem(cnt, model);
			// ストアモデル自身のカラムに対するソートキーのみ対象
			if (!AppSchemaUtil.isStoreThismodel(__mitem)) {
				continue;
			}

			// 採番のカラムに対するソートは黙って無視します
			if (__mitem != null && __mitem.getGeneration()) {
				continue;
			}

			// Becomes true when the key has been replaced by its composite parts, so the plain key
			// is not added as well.
			boolean skipAddCnt = false;
			// ref/tmmでの複合キーに対する対応が必要です
			Relation __rel = AppSchemaUtil.getRelation(__mitem);
			if (__rel != null) {
				// type=refもtype=many-to-manyの複合キー対応ができているかどうか
				String _type = AppSchemaUtil.getRelationRefType(model.getId(), __mitem.getName(), __rel, project);
				if (AppSchemaUtil.isCompositePrimaryKey(_type)) {
					// 関連先のキーの確認
					String __rid = null;
					// For a "ref" relation the related model id comes from a helper; for any other
					// type it is the relation's idref.
					if (__rel.getType().equals("ref")) {
						__rid = AppSchemaUtil.getRelatedModelidInCaseofTypeRef(project, model.getId(), __mitem);
					} else {
						__rid = __rel.getIdref();
					}
					Model __rmodel = AppSchemaUtil.getModel(project,  __rid);
					Modelitem __rmitem = AppSchemaUtil.getModelitem(__rel.getName(), __rmodel);
					Relation __rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(__rmitem);
					// If the related item itself carries a non-ref relation, the primary keys are
					// taken from that relation's target model instead.
					if (__rel_rmitem != null) {
						__rmodel = (Model)__rel_rmitem.getIdrefAsIRNode();
					}
					PrimaryKey[] __r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
					// PrimaryKeyが複合だったらばらして出力します、但し個々のキー項目はリレーションはひとまず有りません
					if ((__r_pkeys != null) && (__r_pkeys.length > 1)) {
						for (PrimaryKey __r_pkey : __r_pkeys) {
							cnt = keys[j].getContent() + "_" + __r_pkey.getName();
							// A key sorts descending if either the key itself or the whole sort is
							// marked reverse.
							if (keys[j].getReverse() || sort.getReverse()) {
								cnt = cnt + ":DESC";
							}
							list.add(cnt);
						}
						skipAddCnt = true;
					}
				}
			}
			if (!skipAddCnt) {
				if (keys[j].getReverse() || sort.getReverse()) {
					cnt = cnt + ":DESC";
				}
				list.add(cnt);
			}
		}
		length = list.size();
		if (length > 0) {
			sb.append("    ");
			// Example output: `    protected String[] initialSortKeyArray = { "name",
			// "dept_code:DESC" };` followed by two CR separators.
			sb.append("protected String[] initialSortKeyArray = { ");
			for (int j = 0; j < length; j++) {
				// Puts the separator before every element except the first.
				if (j > 0 && j < length) {
					sb.append(", ");
				}
				sb.append("\"");
				sb.append(StringUtil.convertJavaString(list.get(j)));
				sb.append("\"");
			}
			sb.append(" };");
			sb.append(CR);
			sb.append(CR);
			isOutputInitialSortKeyArrayFlag = true;
		}
		return sb.toString();
	}

	@Override
	protected String gOtherMethod() {
		if (!isOutputInitialSortKeyArrayFlag) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.initsortkey"),
						 null,
						 rman.getValue("pbean.comment.initsortkey.retvalue")));
		sb.append("    ");
		sb.append("@Override");
		sb.append(CR);
		sb.append("    ");
		sb.append("public String[] getInitialSortKey() {");
		sb.append(CR);
		sb.append("        ");
		// The generated getter returns a clone so callers cannot alter the field, and it returns
		// an empty array when the field is null.
		sb.append("return (initialSortKeyArray != null)?initialSortKeyArray.clone():new String[0];");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
}
