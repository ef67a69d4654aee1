/*
 * Chooses a filter name for one model item and stores it on the item, based on the item's detail
 * type and on settings read through con_ and ropt. A filename item whose model selects the second
 * multipart filename option gets the minimal filter straight away. Otherwise an explicit filter
 * setting is matched against the option values; for models whose id ends in "_cp", the
 * search-specific setting is tried first. With no explicit setting, a default is picked from the
 * detail type. The two helpers choose between common, multipart, URL and katakana-converting
 * variants depending on whether the model has filename items.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * モデルアイテムのフィルター部分を処理します。
 */
@Component("filter")
public class BPresentationModelitem_filter extends BModelitemProcessor {

	/**
	 * Any branch that ends with a blank or null filter leaves the item's existing filter
	 * untouched, because setFilter is called only for a non-blank result.
	 */
	@Override
	public void process(String modelId, String detailType, Modelitem pitem,
			Model pmodel, Project project) {
		// ファイル名アイテムの特殊処理
		if ("special-filename".equals(detailType)) {
			String kind = con_.getModelValue(modelId,
					"model/@actionMultipartFilename");
			if (ropt.getValue("OPTION_model_actionMultipartFilename_2_value")
					.equals(kind)) {
				pitem.setFilter("minimalfilter");
				return;
			}
		}

		// 旧チャータイプが選択されているか？
		boolean hasOldChartype = Utils.hasChartype(modelId, pitem.getName(),
				detailType, con_);
		// フィルタ
		String filterexp = null;
		// Only a null search filter falls back to the general setting; an empty string stays in
		// place and later counts as no setting.
		if (pmodel != null && pmodel.getId().endsWith("_cp")) {
			filterexp = con_.getModelitemValue(modelId, pitem.getName(),
					"model/modelitem/@filterForSearch");
		}
		if (filterexp == null) {
			filterexp = con_.getModelitemValue(modelId, pitem.getName(),
					"model/modelitem/@filter");
		}
		// chartype=...*error*か？
		String[] keys = con_.getKeysByModelitemNameAndKeyPrefix(modelId,
				pitem.getName(), "model/modelitem/chartype=");
		boolean hasChartype = false;
		// Keys ending in "_2" are skipped; any other chartype key whose value is an error value
		// sets hasChartype and ends the scan.
		for (String key : keys) {
			// _2のチェックを無視します。
			if ("_2".equals(key.substring(key.length() - 2))) {
				continue;
			}
			if (Utils.isErrorValue(con_.getModelitemValue(modelId,
					pitem.getName(), key))) {
				hasChartype = true;
				break;
			}
		}
		// Boolean.parseBoolean gives false for null and for any text other than "true" (ignoring
		// case), so a missing setting means no manual filter.
		boolean manualfilter = Boolean
				.parseBoolean(con_.getModelitemValue(modelId, pitem.getName(),
						"model/modelitem/@manualfilter"));

		String filter = null;
		if (StringUtils.isNotBlank(filterexp)) {
			// マニュアルフィルター指定がない場合、かつ、
			// 旧チャータイプ選択またはエラー値のチャータイプ選択の場合、
			// 最小限フィルター
			if (!manualfilter && (hasOldChartype || hasChartype)) {
				filter = "minimalfilter";
			} else if (ropt.getValue("OPTION_model_modelitem_filter_2_value")
					.equals(filterexp)) { // 最小限フィルター
				filter = "minimalfilter";
			} else if (ropt.getValue("OPTION_model_modelitem_filter_1_value")
					.equals(filterexp)) { // 共通フィルター

				// With manualfilter on, the simple helper is used, which never picks the URL or
				// katakana variants.
				if (manualfilter) {
					filter = printCommonFilterSimple(modelId, pitem.getName(),
							detailType, project);
				} else {
					filter = printCommonFilter(modelId, pitem.getName(),
							detailType, project);
				}
			} else if (ropt.getValue("OPTION_model_modelitem_filter_3_value")
					.equals(filterexp)) { // 日付フィルター
				filter = "datefilter";
			} else if (ropt.getValue("OPTION_model_modelitem_filter_4_value")
					.equals(filterexp)) { // 数値フィルター
				filter = "intfilter";
			} else if (ropt.getValue("OPTION_model_modelitem_filter_5_value")
					.equals(filterexp)) { // 半角→全角変換フィルター
				filter = "h2zfilter";
			} else if (ropt
					.getValue("OPTION_model_modelitem_filter_7_value")
					.equals(filterexp)) { // 半角→全角変換フィルター（空白文字を残す）
				filter = "h2zspacefilter";
			} else if (ropt
					.getValue("OPTION_model_modelitem_filter_6_value_alt")
					.equals(filterexp)
					|| ropt.getValue("OPTION_model_modelitem_filter_6_value")
							.equals(filterexp)) { // カナフィルター

				filter = "kanafilter";
			} else if (ropt
					.getValue("OPTION_model_modelitem_filter_8_value")
					.equals(filterexp)) { // 全角→半角変換フィルター
				filter = "z2hfilter";
			} else if (ropt
					.getValue("OPTION_model_modelitem_filter_9_value")
					.equals(filterexp)) { // 全角→半角変換フィルター（空白文字を残す）
				filter = "z2hspacefilter";
			} else if (ropt.getValue("OPTION_model_modelitem_filter_10_value_R6")
					.equals(filterexp)
					|| ropt.getValue("OPTION_model_modelitem_filter_10_value_R6_alt")
							.equals(filterexp)) { // マスターフィルター
				filter = "masterfilter";
			} else {
				// For an unrecognised value the error is reported and filter stays null, so the
				// item keeps its previous filter.
				getMessageListener()
						.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_filter.process",
								new Object[] { modelId, pitem.getName(),
										filterexp }));
			}
		} else {
			// With no explicit setting, numeric types and the container id get the number filter,
			// and date and time types get the date filter.
			if ("byte".equals(detailType) 
					|| "short".equals(detailType) 
					|| "int".equals(detailType)
					|| "long".equals(detailType) 
					|| "float".equals(detailType)
					|| "double".equals(detailType)
					|| "special-containerid".equals(detailType)) {
				filter = "intfilter"; // 数値フィルター
			} else if ("date".equals(detailType) 
					|| "time".equals(detailType) 
					|| "dateTime".equals(detailType)
					|| "special-fixed-init-dateTime".equals(detailType)
					|| "special-fixed-update-dateTime".equals(detailType)) {
				filter = "datefilter"; // 日付フィルター
			} else if (detailType.startsWith("special-masterref")
					|| detailType.startsWith("special-storeref")
					|| "special-container".equals(detailType)) {
				// マスター参照、ストア参照、コンテナの場合はフィルタ指定は不要です。
				filter = "";
			} else {
				// The detail type is passed, so the special-url variant can be chosen from
				// here.
				filter = printCommonFilter(modelId, pitem.getName(), detailType,
						project);
			}
		}

		if (StringUtils.isNotBlank(filter)) {
			pitem.setFilter(filter);
		}
	}

	// 共通フィルターシンプル版
	private String printCommonFilterSimple(String modelId, String name,
			String detailtype, Project project) {
		// Only the model's filename item count matters: zero gives "commonfilter" and any other
		// count gives "multipartfilter".
		String filter = null;
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		int filename_modelitem_num = Utils.countFilenameItem(smodel);
		if (filename_modelitem_num == 0) {
			filter = "commonfilter";
		} else {
			filter = "multipartfilter";
		}
		return filter;
	}

	// 共通フィルター
	private String printCommonFilter(String modelId, String name,
			String detailtype, Project project) {
		String filter = null;

		// The filename item count is taken over the whole model, not just this item, and decides
		// the multipart variant in every branch below.
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		int filename_modelitem_num = Utils.countFilenameItem(smodel);

		// URL仕様
		if ("special-url".equals(detailtype)) {
			if (filename_modelitem_num == 0) {
				filter = "urlcommonfilter";
			} else {
				filter = "urlmultipartfilter";
			}
		}
		// 半角カタカナ指定がない場合
		else if (!Utils.isErrorValue(con_.getModelitemValue(modelId, name,
				"model/modelitem/chartype=hankaku-katakana"))
				&& !("半角カタカナ".equals(con_.getModelitemValue(modelId, name,
						"model/modelitem/chartype")))) {
			if (filename_modelitem_num == 0) {
				filter = "commonfilter";
			} else {
				filter = "multipartfilter";
			}
		}
		// 全角カタカナを半角カタカナに変換します。
		else {
			if (filename_modelitem_num == 0) {
				filter = "z2hkanacommonfilter";
			} else {
				filter = "z2hkanamultipartfilter";
			}
		}
		return filter;
	}
}
