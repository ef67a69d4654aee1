/*
 * Describes the items of a store model for a report. process gets the modelitem names from the
 * modelitem map through RepositoryUtil, builds an Element for each name from that item's
 * attributes, and orders the elements by their recorded line number through a TreeMap. The result
 * also carries the target name, the model's flat map and the action list from RepositoryUtil.
 * filter gives each Element every attribute of its own modelitem.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * ストアモデル情報の処理実装クラスです。
 * <p>
 */
public class DescribeStoreModelProcessor extends BaseRepositoryProcessor {
	/**
	 * コンストラクタです。
	 */
	public DescribeStoreModelProcessor() {}




	/**
	 * ストアモデル情報のパラメータ実装クラスです。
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
	 * ストアモデル情報の各elementの実装クラスです。
	 * <p>
	 */
	public class Element {
		/** name 属性の内容 */
		public String name;
		/** label 属性の内容 */
		public String label;
		/** type 属性の内容 */
		public String type;
		/** primaryKey 属性の内容 */
		public boolean isPrimaryKey;
		/** outsideKey 属性の内容 */
		public boolean isForeignKey;
		/** hasConditionModel 属性の内容 */
		public boolean hasCondition;
		/** hasListModel 属性の内容 */
		public boolean hasShowList;
		/** multiple 属性の内容 */
		public boolean isMultiple;
		/** relation/@idref の内容（rolecontent があれば付加） */
		public String rid;
		/** 属性全て */
		public Map<String, String> properties;
		/** コンストラクタです。 */
		public Element() {}
	}




	/**
	 * ストアモデル情報の処理結果実装クラスです。
	 * <p>
	 */
	public class ResultImpl implements Result {
		/** 対象モデル名 */
		public String target;
		/** modelInfoのマップ */
		public Map<String, String> modelInfoMap;
		/** 各elementの情報 */
		public Element[] elements;
		/** 各actionの情報 */
		public String[] actions;
		/**
		 * 初期化します。
		 * @param target        対象モデル名
		 * @param modelInfoMap  modelInfoのマップ
		 * @param elements      各elementの情報
		 * @param actions       各actionの情報
		 */
		public ResultImpl(
			String              target,
			Map<String, String> modelInfoMap,
			Element[]           elements,
			String[]            actions) {
			this.target       = target;
			this.modelInfoMap = modelInfoMap;
			this.elements     = elements;
			this.actions      = actions;
		}
	}
	/**
	 * ストアモデル情報のレポートを取得します。
	 * @param parameter パラメータオブジェクト
	 * @return 処理結果オブジェクト
	 */
	@Override
	public Result process(Parameter parameter) {
		// The cast requires a ParameterImpl created by this instance's createParameter.
		ParameterImpl param = (ParameterImpl)parameter;
		// modelitemの対訳情報のマップ
		Map<ModelitemInfo, String> modelitemInfoMap =
			param.modelInfo.getModelitemInfoMap();
		// name属性の内容を読み込み、modelitemの項目を列挙します。
		String[] names = RepositoryUtil.getModelitemNames(modelitemInfoMap);
		// 元のxmlでの出現順にmodelitemの内容を出力するためマップに格納
		Map<Integer, Element> smap = new TreeMap<>();
		// Elements are keyed by the __linenumber attribute, so two names with the same line number
		// leave only the later Element in smap.
		for (String name : names) {
			Element e = new Element();
			int lineNo = StringUtil.intValue(modelitemInfoMap.get(
				new ModelitemInfo("model/modelitem/@__linenumber", name)));
			e.name          = name;
			// The raw label attribute is passed through RepositoryUtil.getLabel before being
			// stored.
			e.label         = RepositoryUtil.getLabel(
				modelitemInfoMap.get(new ModelitemInfo("model/modelitem/@label", name)));
			e.type          = modelitemInfoMap.get(
				new ModelitemInfo("model/modelitem/@type", name));
			// The boolean flags use Utils.isSelectedValue on the attribute text, except
			// isForeignKey, which is true for any non-blank outsideKey value.
			e.isPrimaryKey  = Utils.isSelectedValue(
				modelitemInfoMap.get(new ModelitemInfo("model/modelitem/@primaryKey", name)));
			e.isForeignKey  = StringUtils.isNotBlank(modelitemInfoMap.get(
				new ModelitemInfo("model/modelitem/@outsideKey", name)));
			e.hasCondition  = Utils.isSelectedValue(
				modelitemInfoMap.get(new ModelitemInfo("model/modelitem/@hasConditionModel", name)));
			e.hasShowList   = Utils.isSelectedValue(
				modelitemInfoMap.get(new ModelitemInfo("model/modelitem/@hasListModel", name)));
			e.isMultiple    = Utils.isSelectedValue(modelitemInfoMap.get(
				new ModelitemInfo("model/modelitem/@multiple", name)));
			// rid stays null when relation/@idref is blank. Otherwise any rolecontent is appended,
			// e.g. idref "orders" with rolecontent "owner" gives "orders(->owner)".
			String rid =
				modelitemInfoMap.get(new ModelitemInfo("model/modelitem/relation/@idref", name));
			if (StringUtils.isNotBlank(rid)) {
				StringBuilder rbuf = new StringBuilder(rid);
				String rcontent = modelitemInfoMap.get(
					new ModelitemInfo("model/modelitem/relation_storeref/@rolecontent", name));
				if (StringUtils.isNotBlank(rcontent)) {
					rbuf.append("(->").append(rcontent).append(")");
				}
				e.rid = rbuf.toString();
			}
			// properties repeats the attributes above in raw form, keyed by attribute path.
			e.properties = filter(modelitemInfoMap, name);
			smap.put(lineNo, e);
		}
		// The TreeMap's values come out in ascending line-number order, which gives the order of
		// the elements array.
		Element[] elems = smap.values().toArray(new Element[smap.size()]);
		// モデル情報のマップ
		Map<String, String> modelInfoMap = param.modelInfo.getModelInfoMap();
		// 各actionの情報
		String[] actions = RepositoryUtil.getActions(param.modelInfo);
		// The result's target comes from the parameter.
		return new ResultImpl(param.target,
			modelInfoMap,
			elems,
			actions);
	}




	/** 指定したmodelitemの属性をキーと値のマップで返します。 */
	private Map<String, String> filter(
		Map<ModelitemInfo, String> modelitemInfoMap,
		String                     name) {
		// Scans the whole modelitem map once per name, so the cost grows with the number of names
		// times the number of entries.
		Map<String, String> properties = new HashMap<>();
		for (Map.Entry<ModelitemInfo, String> entry : modelitemInfoMap.entrySet()) {
			// Entries that belong to other modelitems are skipped by comparing the item name; the
			// kept keys are attribute paths without the name.
			if (!name.equals(entry.getKey().getModelitemName())) continue;
			properties.put(
				entry.getKey().getKey(),
				entry.getValue());
		}
		return properties;
	}
}
