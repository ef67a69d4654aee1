/*
 * Chooses the input filter name for a model item and stores it on the item. Two fixed cases come
 * first: a filename item under the second multipart filename option, or a primary key with a fixed
 * length, gets minimalfilter at once. Otherwise the filter expression is read, preferring the
 * search setting for models whose id ends in _cp, and is mapped through the option values in ropt
 * to a filter name. Chartype settings force minimalfilter unless manual filtering is on. Without
 * an expression, the detail type picks a default, and a blank or null result leaves the item's
 * filter unset.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * filter
 */
@Component("filter")
public class BPresentationModelitem_filter extends BModelitemProcessor {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor
	 * #process(java.lang.String, java.lang.String,
	 * jp.dravovio.jfc.gen.appschema.Modelitem,
	 * jp.dravovio.jfc.gen.appschema.Model,
	 * jp.dravovio.jfc.gen.appschema.Project)
	 */
	@Override
	public void process(String modelId, String detailType, Modelitem pitem,
			Model pmodel, Project project) {

		// This applies only under the second multipart filename option; otherwise the item falls
		// through to the general rules.
		if ("special-filename".equals(detailType)) {
			String kind = this.con_.getModelValue(modelId,
					"model/@actionMultipartFilename");

			if (this.ropt
					.getValue(
							"OPTION_model_actionMultipartFilename_2_value")
					.equals(kind)) {

				pitem.setFilter("minimalfilter");
				return;
			}
		}

		// 固定長の主キーは最小限フィルタをかける
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(AppSchemaUtil.getModel(project,
				modelId));

		// Only a key with the same name and a fixedlength above zero counts.
		if (pkeys != null) {
			for (PrimaryKey pkey : pkeys) {
				if (pkey.getName().equals(pitem.getName())
						&& pkey.getFixedlength() > 0) {

					pitem.setFilter("minimalfilter");
					return;
				}
			}
		}

		// まだchartypeが存在するか
		boolean hasOldChartype = Utils.hasChartype(modelId, pitem.getName(),
				detailType, this.con_);

		// 検索モデル(_cp)では検索用のフィルタ指定を優先する
		String filterexp = null;

		if (pmodel != null) {
			// In a model whose id ends in _cp, filterForSearch wins, and when it is blank the
			// general filter below is used.
			if (pmodel.getId().endsWith("_cp")) {
				// 検索モデル区分
				filterexp = this.con_
						.getModelitemValue(
								modelId,
								pitem.getName(),
								"model/modelitem/@filterForSearch");
			}
		}

		if (StringUtils.isBlank(filterexp)) {
			// filterを取得
			filterexp = this.con_.getModelitemValue(modelId, pitem.getName(),
					"model/modelitem/@filter");
		}

		String[] keys = this.con_.getKeysByModelitemNameAndKeyPrefix(modelId,
				pitem.getName(), "model/modelitem/chartype=");

		// 新しくgui ui:chartype を使ったか
		boolean hasChartype = false;

		for (String key : keys) {
			// Keys ending in _2 are skipped, and any other chartype key whose value passes
			// Utils.isErrorValue marks the new-style chartype as in use.
			if ("_2".equals(key.substring(key.length() - 2))) {
				continue;
			}
			String value = this.con_.getModelitemValue(modelId, pitem.getName(), key);
			if (Utils.isErrorValue(value)) {
				hasChartype = true;
				break;
			}
		}

		// 手入力filter
		boolean manualfilter = Boolean.parseBoolean(this.con_.getModelitemValue(
				modelId, pitem.getName(), "model/modelitem/@manualfilter"));

		String filter = null;

		if (StringUtils.isNotBlank(filterexp)) {

			// chartypeがある場合、自動filterをかける、手filterが有効
			if (!manualfilter && (hasOldChartype || hasChartype)) {

				filter = "minimalfilter";
				// 最小限
			} else if (this.ropt
					.getValue("OPTION_model_modelitem_filter_2_value")
					.equals(filterexp)) {

				// 最小限
				filter = "minimalfilter";
				// 基本フィルター
			} else if (this.ropt
					.getValue("OPTION_model_modelitem_filter_1_value")
					.equals(filterexp)) {

				// 手入力filterの場合は簡易版の共通フィルタをセット
				if (manualfilter) {
					// Manual filtering uses the simple variant, which ignores the url and chartype
					// distinctions.
					filter = this.printCommonFilterSimple(modelId,
							pitem.getName(), detailType, project);
				} else {
					filter = this.printCommonFilter(modelId, pitem.getName(),
							detailType, project);
				}
			} else if (this.ropt
					.getValue("OPTION_model_modelitem_filter_3_value")
					.equals(filterexp)) {

				filter = "datefilter";
			} else if (this.ropt
					.getValue("OPTION_model_modelitem_filter_4_value")
					.equals(filterexp)) {

				filter = "intfilter";
			} else if (this.ropt
					.getValue("OPTION_model_modelitem_filter_5_value")
					.equals(filterexp)) {

				filter = "h2zfilter";
			} else if (this.ropt
					.getValue("OPTION_model_modelitem_filter_7_value")
					.equals(filterexp)) {

				filter = "h2zspacefilter";

				// かなフィルタ(old,new)
			} else if (this.ropt
					.getValue(
							"OPTION_model_modelitem_filter_6_value_alt")
					.equals(filterexp)
					|| this.ropt
							.getValue(
									"OPTION_model_modelitem_filter_6_value")
							.equals(filterexp)) {

				filter = "kanafilter";
			} else if (this.ropt
					.getValue("OPTION_model_modelitem_filter_8_value")
					.equals(filterexp)) {

				filter = "z2hfilter";
			} else if (this.ropt
					.getValue("OPTION_model_modelitem_filter_9_value")
					.equals(filterexp)) {

				filter = "z2hspacefilter";
			} else if (this.ropt
					.getValue(
							"OPTION_model_modelitem_filter_10_value_R6")
					.equals(filterexp)
					|| this.ropt
							.getValue(
									"OPTION_model_modelitem_filter_10_value_R6_alt")
							.equals(filterexp)) {

				// Master内容フィルタ
				filter = "masterfilter";
			} else if (filterexp.startsWith("userDefinedFilter")) {
				// The suffix after userDefinedFilter is kept, so userDefinedFilter3 becomes
				// scriptfilter3.
				filter = "scriptfilter" + filterexp.substring("userDefinedFilter".length());
			} else {

				// An unknown expression is reported and filter stays null, so no filter is set on
				// the item.
				getMessageListener()
						.error(
								this.rman
										.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_filter.process",
												new Object[] { modelId,
														pitem.getName(),
														filterexp }));
			}

		} else {
			// filterの指定が無い場合、型でfilter指定を行う
			if ("byte".equals(detailType)
					|| "short".equals(detailType)
					|| "int".equals(detailType)
					|| "long".equals(detailType)
					|| "float".equals(detailType)
					|| "double".equals(detailType)
					|| "special-containerid".equals(detailType)) {
				filter = "intfilter";
			} else if ("date".equals(detailType)
					|| "time".equals(detailType)
					|| "dateTime"
							.equals(detailType)
					|| "special-fixed-init-dateTime"
							.equals(detailType)
					|| "special-fixed-update-dateTime"
							.equals(detailType)) {
				filter = "datefilter";
			} else {
				// String型
				if (detailType
						.startsWith("special-masterref")
						|| detailType
								.startsWith("special-storeref")
						|| "special-container"
								.equals(detailType)) {
					// Reference and container items get an empty filter, which the final
					// isNotBlank check skips.
					filter = "";
				} else {
					// The detail type is passed, so the url branch of printCommonFilter can apply.
					filter = this.printCommonFilter(modelId, pitem.getName(),
							detailType, project);
				}
			}
		}

		if (StringUtils.isNotBlank(filter)) {
			pitem.setFilter(filter);
		}
	}

	/**
	 * Picks commonfilter or multipartfilter from the count of filename items in the schema model,
	 * and any nonzero count selects the multipart variant.
	 */
	private String printCommonFilterSimple(String modelId, String name,
			String detailtype, Project project) {
		String filter = null;
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		// ファイルタイプアイテムの数
		int filename_modelitem_num = Utils.countFilenameItem(smodel);
		if (filename_modelitem_num == 0) {
			filter = "commonfilter";
		} else {
			filter = "multipartfilter";
		}
		return filter;
	}

	/**
	 * 一般フィルタ
	 * 
	 * @param modelId
	 * @param name
	 * @param detailtype
	 * @param project
	 * @return
	 */
	private String printCommonFilter(String modelId, String name,
			String detailtype, Project project) {
		String filter = null;
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		// ファイルタイプアイテムの数
		int filename_modelitem_num = Utils.countFilenameItem(smodel);
		// Each branch has a common and a multipart variant, chosen as in printCommonFilterSimple,
		// and the url detail type is checked before the chartype.
		if ("special-url".equals(detailtype)) {
				if (filename_modelitem_num == 0) {
					filter = "urlcommonfilter";
				} else {
					filter = "urlmultipartfilter";
				}
		} else if (Utils
				.isErrorValue(this.con_
						.getModelitemValue(
								modelId,
								name,
								"model/modelitem/chartype=hankaku-katakana"))
				|| "\u534a\u89d2\u30ab\u30bf\u30ab\u30ca".equals(this.con_
						.getModelitemValue(modelId, name,
								"model/modelitem/chartype"))) {
			// Reached when the hankaku-katakana chartype key passes isErrorValue or when the
			// chartype value equals the fixed text compared above.
			if (filename_modelitem_num == 0) {
				filter = "z2hkanacommonfilter";
			} else {
				filter = "z2hkanamultipartfilter";
			}
		} else {
			if (filename_modelitem_num == 0) {
				filter = "commonfilter";
			} else {
				filter = "multipartfilter";
			}
		}
		return filter;
	}
}
