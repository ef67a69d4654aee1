/*
 * Builds search contexts and report-template values for the list and report screens of one entity
 * model, and leaves the condition type to subclasses through createCondition. createFinderContext
 * pairs a CriteriaConverter with a condition. The converter is looked up in the Spring context by
 * a bean name derived from the screen type and the model id. When the caller passes no condition,
 * a new one is created and initialized. find then merges the optional DataBindingContext into that
 * context and delegates to the entity service. Parameter maps are rewritten by a model-specific
 * script, and report template values can be overridden per request through two request attributes
 * keyed by this class's name.
 */
package jp.dravovio.jfc.app;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.repgen.JfcreporttemplateUtil;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @see ReportListService
 */
public abstract class ReportListServiceImpl<E extends ContainerBase<E>, C>
		implements ReportListService<C> {

	/**
	 * Request attribute key made of the class name plus "_OutputType"; when a request carries an
	 * OutputType under it, readReportTemplateValues returns that value instead of the one read
	 * from the template.
	 */
	public static final String OutputTypeAttributeName = ReportListServiceImpl.class
			.getName() + "_OutputType";
	/**
	 * Request attribute key whose Map value is merged over the template values in
	 * readReportTemplateValues.
	 */
	public static final String ValueMapAttributeName = ReportListServiceImpl.class
			.getName() + "_ValueMap";

	private JFCEntityService<E, ?> service;
	private JFCErrorManager errorManager;
	/**
	 * Used only when createFinderContext has to build its own condition, so it must be set before
	 * that path is taken.
	 */
	private ConditionHelper<C> conditionHelper;

	public void setEntityService(JFCEntityService<E, ?> service) {
		this.service = service;
	}

	public JFCEntityService<E, ?> getEntityService() {
		return service;
	}

	@Autowired
	public void setJFCErrorManager(JFCErrorManager errorManager) {
		this.errorManager = errorManager;
	}

	public JFCErrorManager getJFCErrorManager() {
		return errorManager;
	}

	public void setConditionHelper(ConditionHelper<C> conditionHelper) {
		this.conditionHelper = conditionHelper;
	}

	/**
	 * createFinderContext calls this when no condition is supplied and hands the result to the
	 * condition helper for initialization.
	 */
	public abstract C createCondition();

	/**
	 * 検索時に使用するDataBindingContextを返す。デフォルトはnull。
	 * 実装クラスでオーバーライドすれば、任意のDataBindingContextを使用できる。
	 * 
	 * <pre>
	 * return DataBindingContext.createDefaultAdminContext();
	 * </pre>
	 * 
	 * @param p
	 * @return DataBindingContext
	 */
	protected DataBindingContext getDataBindingContext(ActionParameter p) {
		return null;
	}

	/**
	 * 条件をもとにEntityを取得する。直接Entityを取得したい場合に使用する。
	 * {@link #getDataBindingContext}の結果をFinderContextに取り込んでから
	 * Entityのfindメソッド ({@link JFCEntityService#find(FinderContext)}) をcallする。
	 * 
	 * @param finderContext
	 * @see #getDataBindingContext
	 * @see #createFinderContext
	 */
	public List<E> find(FinderContext<?> finderContext, ActionParameter p) {
		// The binding context is absorbed before the search, so a subclass override of
		// getDataBindingContext affects every call to find.
		finderContext.absorb(getDataBindingContext(p));
		return getEntityService().find(finderContext);
	}

	/**
	 * 検索条件のFinderContextを返す。
	 * 
	 * @see ReportListService#createFinderContext(jp.dravovio.jfc.ActionParameter,
	 *      java.lang.String)
	 */
	@Override
	public FinderContext<C> createFinderContext(ActionParameter p, String screentype, C cond) {
		
		FinderContext<C> finderContext = new FinderContext<C>();

		CriteriaConverter<C> criteriaConverter = getCriteriaConverter(p,
				screentype);
		finderContext.setCriteriaConverter(criteriaConverter);
		// 検索パラメータがあればnullにはならないが、なければ初期のインスタンスを作っておく
		if (cond == null) {
			cond = createCondition();
			// Only conditions built here are initialized; a condition supplied by the caller is
			// stored as given.
			conditionHelper.initialize(cond, p);
		}
		finderContext.setCondition(cond);

		return finderContext;
	}
	
	@Override
	public FinderContext<C> createFinderContext(ActionParameter p, String screentype) {
		// Passing null makes the three-argument form build and initialize a fresh condition.
		return createFinderContext(p, screentype, null);
	}


	/**
	 * 呼び出し元の画面ＩＤに対応するCriteriaConverterを返す。
	 * 
	 * @param p
	 * @param screentype
	 *            画面ID
	 * @return　CriteriaConverter
	 */
	protected CriteriaConverter<C> getCriteriaConverter(ActionParameter p,
			String screentype) {
		String criteriaConverterBeanId = getCriteriaConverterBeanId(screentype);

		// The lookup uses the bean name and the raw CriteriaConverter type, so the generic
		// parameter C is not checked at runtime.
		@SuppressWarnings("unchecked")
		CriteriaConverter<C> criteriaConverter = p.appctx.getBean(
				criteriaConverterBeanId, CriteriaConverter.class);
		return criteriaConverter;
	}

	/**
	 * 取得対象画面ＩＤ示す文字列からＣｒｉｔｅｒｉａＣｏｎｖｅｒｔｅｒのＩＤを(beanのnameを)作成する
	 * 
	 * @param screentype
	 *            画面ID
	 * @return　CriteriaConverterのID
	 */
	protected String getCriteriaConverterBeanId(String screentype) {
		String criteriaConverterBeanId = null;
		String StatusShowListHeader = "showList";
		// Any screentype starting with "showList", such as "showListAll", ignores the rest of the
		// screentype and yields capFirst(getModelId()) + "CriteriaConverter". Any other screentype
		// is prefixed as capFirst(screentype) + capFirst(getModelId()) + "CriteriaConverter". A
		// null screentype throws NullPointerException here.
		if (screentype.startsWith(StatusShowListHeader)) {
			criteriaConverterBeanId = StringUtil.capFirst(getModelId())
					+ "CriteriaConverter";
		} else {
			criteriaConverterBeanId = StringUtil.capFirst(screentype)
					+ StringUtil.capFirst(getModelId())
					+ "CriteriaConverter";
		}
		return criteriaConverterBeanId;
	}

	public void remakeParameterMap(Map _map, Map _typemap, ActionParameter p) {
		p.request.setAttribute("REPLACEMAP", _map);
		p.request.setAttribute("REPLACETYPEMAP", _typemap);
		// Runs the "remake" entry of the model's ReplaceMapHelper script after both maps are on
		// the request; a non-blank returned status is thrown as a BusinessLogicException carrying
		// that text, while null or blank means success.
		String status = new ScriptCodeRunner(getModelId()).process(
				"ReplaceMapHelper", "remake", p);
		if (StringUtils.isNotBlank(status)) {
			throw new BusinessLogicException(status);
		}
	}

	/**
	 * ${XXX}の形式のMapのキーをXXXの形式に変換する。
	 * 値がnullの要素は除き、空文字の値はnullにする。
	 * 
	 * @param _map
	 * @return 変換後のMap
	 */
	protected static Map convertParameterMapKeyName(Map _map) {
		if (_map == null) {
			return null;
		}

		Map convertedMap = new HashMap();

		// Keys must be Strings or a ClassCastException is thrown; because different source keys
		// such as "${a}" and "a" reduce to the same key, whichever is iterated last overwrites the
		// other.
		for (Object o : _map.entrySet()) {
			Map.Entry e = (Map.Entry) o;

			String key = (String) e.getKey();

			Object value = e.getValue();
			// Entries with null values are dropped entirely instead of being carried over as null.
			if (value == null) {
				continue;
			}

			String convertedKey = key;

			String prefix = "${";
			String suffix = "}";

			// Only keys wrapped in both markers are stripped; null keys and keys like "$a" or
			// "{a}" pass through unchanged.
			if (key == null || !key.startsWith(prefix) || !key.endsWith(suffix)) {
				convertedKey = key;
			} else {
				// Example: "${name}" becomes "name" after removing two leading characters and one
				// trailing character; "${}" becomes the empty string.
				convertedKey = key.substring(prefix.length());
				convertedKey = convertedKey.substring(0, convertedKey.length()
						- suffix.length());
			}

			// Empty strings become null but, unlike null inputs, their keys stay in the result;
			// whitespace-only strings are kept as they are.
			if (value != null && value instanceof String
					&& ((String) value).length() == 0) {
				// value is empty, null
				value = null;
			}

			convertedMap.put(convertedKey, value);
		}

		return convertedMap;
	}

	/**
	 * 選択値（ID）がフィルタに合致しているか判定<br>
	 * デフォルトは、常にtrueを返す<br>
	 * 実装クラスでオーバーライドすれば、選択値（ID）を絞り込む
	 * 
	 * @param id
	 *            選択値ID
	 * @param p
	 *            アクションパラメータ
	 * @return 選択
	 */
	protected boolean isSelectId(String id, ActionParameter p) {
		return true;
	}

	/**
	 * 選択値（ID）が一覧に含まれているかチェックする
	 * <p>
	 * デフォルトは、常にtrueを返す。<br>
	 * 実装クラスでオーバーライドすれば、選択値（ID）の一覧をチェック可能。
	 * 
	 * @param id
	 *            選択値ID
	 * @param p
	 *            アクションパラメータ
	 * @return 選択値が一覧に含まれている場合<code>true</code>
	 */
	protected boolean isContainsId(String id, ActionParameter p) {
		return true;
	}

	/**
	 * テンプレートから値を読み取る<br>
	 * 実装クラスでオーバーライドすれば、拡張機能を実現する
	 * 
	 * @param templateid
	 *            テンプレートID（チェックボックスやセレクタのID）
	 * @param valueMap
	 *            JfcreporttemplateUtil.readTemplateValuesと同じ
	 * @param p
	 *            JfcreporttemplateUtil.readTemplateValuesと同じ
	 * @return　出力種別
	 * @see jp.dravovio.jfc.repgen.JfcreporttemplateUtil#readTemplateValues(String,
	 *      Map, ActionParameter)
	 */
	public JfcreporttemplateUtil.OutputType readReportTemplateValues(String templateid,
			Map<String, String> valueMap, ActionParameter p) {

		// Template values are read first so that the request attributes checked below can override
		// both the output type and individual values.
		JfcreporttemplateUtil.OutputType outputType = JfcreporttemplateUtil.readTemplateValues(
				templateid, valueMap, p);

		JfcreporttemplateUtil.OutputType attributeOutputType = (JfcreporttemplateUtil.OutputType) p.request
				.getAttribute(OutputTypeAttributeName);
		if (attributeOutputType != null) {
			outputType = attributeOutputType;
		}

		Map<String, String> attributeValueMap = (Map) p.request
				.getAttribute(ValueMapAttributeName);
		if (attributeValueMap != null) {
			// putAll changes the caller's valueMap, and attribute entries replace template entries
			// that have the same key.
			valueMap.putAll(attributeValueMap);
		}

		return outputType;
	}

}
