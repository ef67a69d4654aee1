/*
 * Copies one model item's text-search settings from the configuration read through con_ onto the
 * schema Modelitem. It runs for every detail type, but marks the item searchable only for
 * string-like types, file names and non-transient storeref references. It also records the suggest
 * method and an optional suggest page size. Separately, file-name items are flagged from their
 * file-search setting, and the search title is set last, once search is known to be on.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("textsearch")
public class BStoreModelitem_textsearch extends BModelitemProcessor {

	/**
	 * The three suggest methods. Prefix is the default used when no setting or an unrecognized one
	 * is found.
	 */
	enum SuggestType {
		Prefix, Partial, Select
	};

	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		String itemname = sitem.getName();

		// The textsearch cell decides whether the rest of the search settings are read at all.
		boolean hasTextSearch = Utils.isTextSearchAvailable(con_.getModelitemValue(modelId, itemname, "model/modelitem/@textsearch"));

		if (hasTextSearch) {
			// 一時変数には対応していない
			if (Utils.getTransientVariable(modelId, itemname, con_)) {
				// Transient items get an error and nothing else: no suggest method, page size or
				// search flag is set for them.
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_textsearch.process", new Object[] { modelId, itemname })); // モデル"{0}"のモデル項目"{1}"では、文字列検索の設定(textsearch)は一時変数に対応していません。
				return;
			} else {
				if ("string".equals(detailType) || "zipcode".equals(detailType) || "special-mailaddress".equals(detailType) || "special-url".equals(detailType) || "special-filename".equals(detailType)
						// referenceの場合は、一時変数でない場合のみ許可する
				    || (!Utils.getTransientVariable(modelId, itemname, con_) && "special-storeref-ref".equals(detailType))) {
					// textsearch (stringの場合はデフォルト)
					sitem.setTextsearch(true);
				}
			}
			// Starts from Prefix and changes only on an exact match with the option value for
			// Partial or Select, so a blank or unknown value still gives "prefix".
			SuggestType stype = SuggestType.Prefix;
			if (con_.existsKeyInModelitem(modelId, itemname, "model/modelitem/@textsearchSuggestMethod")) {
				String s = con_.getModelitemValue(modelId, itemname, "model/modelitem/@textsearchSuggestMethod");
				// The labelled block lets the first match leave at once, so the second comparison
				// is skipped once Partial is chosen.
				that: {
					if (ropt.getValue("OPTION_model_modelitem_textsearchSuggestMethod_2_value").equals(s)) {// Partial
						stype = SuggestType.Partial;
						break that;
					}
					if (ropt.getValue("OPTION_model_modelitem_textsearchSuggestMethod_3_value").equals(s)) {// Select
						stype = SuggestType.Select;
						break that;
					}
				}
			}
			if (stype == SuggestType.Partial) {
				sitem.setTextsearchSuggestMethod("partial");
			} else if (stype == SuggestType.Select) {
				sitem.setTextsearchSuggestMethod("select");
			} else {
				sitem.setTextsearchSuggestMethod("prefix");
			}
			// The page size is read only when text search is on, because this call sits inside
			// that branch.
			processTextsearchSuggestPageSize(modelId, sitem, itemname);
		}

		// For file-name items the flag is recomputed from the file-search setting and replaces the
		// earlier value, so the title check below uses only that setting for such items.
		if ("special-filename".equals(detailType)) {
			hasTextSearch = Utils.isTextsearchInFile(modelId, sitem.getName(), con_);
			if (hasTextSearch) {
				sitem.setTextsearch(true);
			}
		}
		// The title is set only when search is on and the textsearchTitle cell exists and holds a
		// selected value.
		if (hasTextSearch && con_.existsKeyInModelitem(modelId, itemname, "model/modelitem/@textsearchTitle") && Utils.isSelectedValue(con_.getModelitemValue(modelId, itemname, "model/modelitem/@textsearchTitle"))) {
			sitem.setTextsearchTitle(true);
		}
	}

	/**
	 * Sets the suggest page size only when the key exists and parses as an integer after trimming.
	 * For example, " 20 " gives 20, while "abc" leaves the size unset without an error.
	 */
	private void processTextsearchSuggestPageSize(String modelId, Modelitem sitem, String itemname) {

		if (con_.existsKeyInModelitem(modelId, itemname, "model/modelitem/@textsearchSuggestPageSize")) {
			final String value = con_.getModelitemValue(modelId, itemname, "model/modelitem/@textsearchSuggestPageSize");
			if (value != null) {
				try {
					sitem.setTextsearchSuggestPageSize(Integer.parseInt(value.trim()));
				} catch (NumberFormatException e) {
					// パース失敗時は無視して処理継続
				}
			}
		}
	}
}
