/*
 * Builds a report for a master model in two parts. process first copies each non-multiple item of
 * Repository_Master from the model's flat map into basicInfoMap under its title. It then reads the
 * multiple items row by row from the modelitem map, starting at row 1, until a row yields no
 * non-blank value, and groups those values by the inititem id seen while reading. Finally it turns
 * each group into an Item holding its Japanese and English text, stored in valueMap in ascending
 * id order.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;
import jp.dravovio.jfc.tools.repository.Repository_Master;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * マスタモデル情報の処理実装クラスです。
 * <p>
 */
public class DescribeMasterModelProcessor extends BaseRepositoryProcessor {
	/**
	 * コンストラクタです。
	 */
	public DescribeMasterModelProcessor() {}




	/**
	 * マスタモデル情報の明細情報クラスです。
	 * <p>
	 */
	public class Item {
		/** inititem/text() の対訳用に日本語名 */
		public String ja;
		/** inititem/text_en() の対訳用に英語名 */
		public String en;
		/** コンストラクタです。 */
		public Item() {}
		/**
		 * 内容の文字列を返します。
		 * @return 内容の文字列
		 */
		@Override
		public String toString() {
			// A field that was never found prints as null, e.g. "(abc,null)" when only ja was set.
			return "(" + ja + "," + en + ")";
		}
	}




	/**
	 * マスタモデル情報のパラメータ実装クラスです。
	 * <p>
	 */
	public class ParameterImpl implements Parameter {
		/** 対象モデル名 */
		public String target;
		/** ModelInfoオブジェクト */
		public ModelInfo modelInfo;
		/**
		 * 初期化します。
		 * @param target        対象モデル名
		 * @param modelInfo     ModelInfoオブジェクト
		 */
		public ParameterImpl(String target, ModelInfo modelInfo) {
			this.target    = target;
			this.modelInfo = modelInfo;
		}
	}
	/**
	 * パラメータオブジェクトを作成します。
	 * @param target        対象モデル名
	 * @param modelInfo     ModelInfoオブジェクト
	 * @return パラメータオブジェクト
	 */
	public Parameter createParameter(String target, ModelInfo modelInfo) {
		return new ParameterImpl(target, modelInfo);
	}




	/**
	 * マスタモデル情報の処理結果実装クラスです。
	 * <p>
	 */
	public class ResultImpl implements Result {
		/** マスタモデル情報のマップ */
		public Map<String, String> basicInfoMap = new LinkedHashMap<>();
		/** inititemのidごとの明細情報のマップ */
		public Map<Integer, Item> valueMap = new TreeMap<>();
		/** コンストラクタです。 */
		public ResultImpl() {}
	}
	/**
	 * マスタモデル情報のレポートを取得します。
	 * @param parameter パラメータオブジェクト
	 * @return 処理結果オブジェクト
	 */
	@Override
	public Result process(Parameter parameter) {
		// The cast requires a ParameterImpl created by this instance's createParameter.
		ParameterImpl param   = (ParameterImpl)parameter;
		ResultImpl    info    = new ResultImpl();
		// マスタモデル情報のマップ
		Map<String, String> modelInfoMap = param.modelInfo.getModelInfoMap();
		RepositoryItem[] ritems = Repository_Master.ritems;
		for (RepositoryItem ritem : ritems) {
			if (!ritem.isMultiple()) {
				for (RepositoryKey rkey : ritem.getRepositoryKey()) {
					String key   = rkey.getKey();
					String value = modelInfoMap.get(key);
					// Missing keys are kept with an empty string, so every non-multiple title
					// appears in basicInfoMap.
					if (value == null) value = "";
					String title = ritem.getTitle(rman);
					info.basicInfoMap.put(title, value);
				}
			}
		}
		// inititemのidごとに値をまとめるマップ
		Map<Integer, Map<String, String>> rmap = new TreeMap<>();
		// modelitemの対訳情報のマップ
		Map<ModelitemInfo, String> modelitemInfoMap =
			param.modelInfo.getModelitemInfoMap();
		// count is the 1-based row number; _id is the last inititem id read, and it carries over
		// across keys and rows.
		int     count = 1;
		Integer _id   = null;
		// 値が一つも見つからない行に達するまで順に読み込みます
		for (;; count++) {
			boolean isAllNull = true;
			for (RepositoryItem ritem : ritems) {
				if (ritem.isMultiple()) {
					for (RepositoryKey rkey : ritem.getRepositoryKey()) {
						// A row value is looked up by key plus the row number as text, e.g.
						// model/inititem/@id with "3" for the third row.
						ModelitemInfo minfo =
							new ModelitemInfo(rkey.getKey(), String.valueOf(count));
						String value = modelitemInfoMap.get(minfo);
						if (isAllNull && StringUtils.isNotBlank(value)) {
							isAllNull = false;
						}
						if (StringUtils.isNotBlank(value)) {
							// Reading the id key switches _id, so values are attached to the most
							// recent id in item-table order. Keys read before any id has been seen
							// are dropped, and keys that come before the id key within a row go to
							// the previous row's id.
							if (rkey.getKey().equals("model/inititem/@id")) {
								_id = StringUtil.intValue(value);
							}
							if (_id != null) {
								Map<String, String> vmap = rmap.get(_id);
								// The group for an id is created the first time a value for that
								// id arrives; a repeated id merges into the same group.
								if (vmap == null) {
									vmap = new HashMap<>();
									rmap.put(_id, vmap);
								}
								vmap.put(rkey.getKey(), value);
							}
						}
					}
				}
			}
			if (isAllNull) break;
		}
		// With no grouped values, valueMap stays empty and only basicInfoMap is filled.
		if (rmap.size() == 0) {
			return info;
		}
		for (Map.Entry<Integer, Map<String, String>> e : rmap.entrySet()) {
			Map<String, String> vmap = e.getValue();
			Item item = new Item();
			for (RepositoryItem ritem : ritems) {
				if (ritem.isMultiple()) {
					for (RepositoryKey rkey : ritem.getRepositoryKey()) {
						String key   = rkey.getKey();
						String value = vmap.get(key);
						if (StringUtils.isNotBlank(value)) {
							// Only the two text keys become Item fields; other keys gathered in
							// the group, including the id itself, are not copied.
							if ("model/inititem/text()".equals(key)) {
								item.ja = value;
							} else if ("model/inititem/text_en()".equals(key)) {
								item.en = value;
							}
						}
					}
				}
			}
			// valueMap is a TreeMap, so Items come out in ascending id order.
			info.valueMap.put(e.getKey(), item);
		}
		return info;
	}
}
