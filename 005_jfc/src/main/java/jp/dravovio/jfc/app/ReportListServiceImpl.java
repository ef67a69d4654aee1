/*
 * Provides the shared base for report list services: it builds FinderContext objects that pair a
 * CriteriaConverter bean, looked up in the Spring context by a name made from the screen type and
 * model id, with a search condition, and runs searches through the injected entity service. When
 * no condition is passed, a new one from createCondition is filled in by the ConditionHelper, so
 * that helper must be set before createFinderContext is called without a condition. It also hands
 * report parameter maps to a script for rewriting, strips ${...} from parameter keys, and lets
 * request attributes override the template's output type and parameter values.
 */
package jp.dravovio.jfc.app;

import java.util.HashMap;
import java.util.Iterator;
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
import jp.dravovio.jfc.repgen.JfcreporttemplateUtil.OutputType;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * ReportListServiceの実装クラス
 *
 */
public abstract class ReportListServiceImpl<E extends ContainerBase<E>, C>
		implements ReportListService<C> {
	
	/**
	 * 出力帳票種別を設定するための属性
	 */
	public final static String OutputTypeAttributeName = ReportListServiceImpl.class.getName() + "_OutputType";
	
	/**
	 * 帳票パラメータ変数を設定するための属性
	 */
	public final static String ValueMapAttributeName = ReportListServiceImpl.class.getName() + "_ValueMap";
	
	/**
	 * データベースアクセス用のService
	 */
	private JFCEntityService<E, ?> service;
	
	/**
	 * エラー定数の定義と例外処理を管理するクラス
	 */
	private JFCErrorManager errorManager;
	
	/**
	 * 検索条件オブジェクトの初期化を行う
	 */
	private ConditionHelper<C> conditionHelper;
	
	/**
	 * サービス経由でデータベースにアクセスするためにセットする
	 * サブクラスから利用される
	 * @param service
	 */
	public void setEntityService(JFCEntityService<E, ?> service) {
		// find reaches the database through getEntityService, so this must be set before find is
		// called.
		this.service = service;
	}
	
	/**
	 * データベースアクセス用のServiceを返す
	 * @return Service
	 */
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
	
	/**
	 * ConditionHelperを設定する
	 * @param conditionHelper
	 */
	public void setConditionHelper(ConditionHelper<C> conditionHelper) {
		this.conditionHelper = conditionHelper;
	}
	
	/**
	 * 検索条件オブジェクトを生成する
	 */
	public abstract C createCondition();
	
	/**
	 * サブクラスで実装すること
	 * @param actionParameter アクションパラメータ
	 * @return DataBindingContext
	 */
	protected DataBindingContext getDataBindingContext(ActionParameter actionParameter) {
		// The default supplies no binding context; subclasses that need extra binding for find
		// override this.
		return null;
	}
	
	/**
	 * 選択データの検索
	 * FinderContextにDataBindingContextをセットして検索を実行する
	 */
	public List<E> find(FinderContext<?> finderContext, ActionParameter actionParameter) {
		// The binding context is given to the caller's FinderContext before the service runs the
		// query, so anything it adds is in place for the search.
		finderContext.absorb(getDataBindingContext(actionParameter));
		return getEntityService().find(finderContext);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public FinderContext<C> createFinderContext(ActionParameter actionParameter, String screentype, C cond) {
		FinderContext<C> finderContext = new FinderContext<>();
		
		// The converter bean is resolved on each call from actionParameter.appctx, so an unknown
		// bean name fails here before any condition is built.
		CriteriaConverter<C> criteriaConverter = getCriteriaConverter(actionParameter, screentype);
		finderContext.setCriteriaConverter(criteriaConverter);
		
		// A caller-supplied condition is used as is; only a null one is replaced by a new
		// condition, which conditionHelper then initialises from the action parameter.
		if(cond == null) {
			cond = createCondition();
			conditionHelper.initialize(cond, actionParameter);
		}
		finderContext.setCondition(cond);
		
		return finderContext;
	}
	
	@Override
	public FinderContext<C> createFinderContext(ActionParameter actionParameter, String screentype) {
		// Passing null means a default condition is always created and initialised for this
		// overload.
		return createFinderContext(actionParameter, screentype, null);
	}
	
	/**
	 * @param actionParameter
	 * @param screentype 画面タイプ
	 * @return CriteriaConverter
	 */
	@SuppressWarnings("unchecked")
	protected CriteriaConverter<C> getCriteriaConverter(ActionParameter actionParameter, String screentype) {
		String criteriaConverterBeanId = getCriteriaConverterBeanId(screentype);
		// Spring checks the bean only against the raw CriteriaConverter type; the generic
		// parameter C is not checked at runtime, hence the unchecked suppression.
		CriteriaConverter<C> criteriaConverter = actionParameter.appctx.getBean(criteriaConverterBeanId, CriteriaConverter.class);
		return criteriaConverter;
	}
	
	/**
	 * CriteriaConverterのBeanIDを生成する
	 * @param screentype 画面タイプ
	 * @return CriteriaConverterのBeanID
	 */
	protected String getCriteriaConverterBeanId(String screentype) {
		String StatusShowListHeader = "showList";
		String criteriaConverterBeanId;
		// Screen types starting with showList share one converter per model, named from the model
		// id alone; any other screen type is put in front of the model id, so each such screen
		// gets its own bean ending in CriteriaConverter.
		if(screentype.startsWith("showList")) {
			criteriaConverterBeanId = StringUtil.capFirst(getModelId()) + "CriteriaConverter";
		} else {
			criteriaConverterBeanId = StringUtil.capFirst(screentype) + StringUtil.capFirst(getModelId()) + "CriteriaConverter";
		}
		return criteriaConverterBeanId;
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.app.ReportListService#remakeParameterMap(java.util.Map, java.util.Map, jp.dravovio.jfc.ActionParameter)
	 */
	public void remakeParameterMap(Map map, Map typeMap, ActionParameter actionParameter) {
		// The script reads the map and the type map from the request under REPLACEMAP and
		// REPLACETYPEMAP rather than from arguments.
		actionParameter.request.setAttribute("REPLACEMAP", map);
		actionParameter.request.setAttribute("REPLACETYPEMAP", typeMap);
		String status = new ScriptCodeRunner(getModelId()).process("ReplaceMapHelper", "remake", actionParameter);
		// A non-blank string from the script is taken as an error message and raised as a
		// BusinessLogicException; null or blank means success.
		if (StringUtils.isNotBlank(status)) throw new BusinessLogicException(status);
	}
	
	/**
	 * 変数名を＄｛ｘｘｘ｝形式からｘｘｘに変換する
	 * @param map 帳票のパラメータ
	 * @return Map
	 */
	protected static Map convertParameterMapKeyName(Map map) {
		// A null map gives null rather than an empty map.
		if(map == null) {
			return null;
		}
		Map<String, Object> convertedMap = new HashMap<String, Object>();
		Iterator iterator = map.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();
			String key = (String)e.getKey();
			Object value = e.getValue();
			// Null values drop the whole entry, while empty-string values are kept but stored as
			// null; for example {"${title}"="", "${no}"=null, "id"="5"} becomes {"title"=null,
			// "id"="5"}.
			if(value == null) {
				continue;
			}
			String convertedKey = key;
			String prefix = "${";
			String suffix = "}";
			// Only keys that both start with ${ and end with } are stripped: "${name}" becomes
			// "name" and "${}" becomes "", while "${name" keeps its text; if "${a}" and "a" are
			// both present they collide on "a" and whichever the iteration reaches last wins.
			if((key != null) && key.startsWith(prefix) && key.endsWith(suffix)) {
				convertedKey = key.substring(prefix.length());
				convertedKey = convertedKey.substring(0, (convertedKey.length() - suffix.length()));
			}
			if((value != null) && (value instanceof String) && (((String)value).length() == 0)) {
				value = null;
			}
			convertedMap.put(convertedKey, value);
		}
		return convertedMap;
	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.app.ReportListService#readReportTemplateValues(java.lang.String, java.util.Map, jp.dravovio.jfc.ActionParameter)
	 */
	@SuppressWarnings("unchecked")
	public OutputType readReportTemplateValues(String templateid, Map<String, String> valueMap, ActionParameter actionParameter) {
		
		// The template gives the default output type and fills valueMap; the request attributes
		// below are applied afterwards so they take precedence.
		OutputType outputType = JfcreporttemplateUtil.readTemplateValues(templateid, valueMap, actionParameter);

		// リクエストに出力帳票種別が設定されていればそれを優先する。
		OutputType outputType1 = (OutputType)actionParameter.request.getAttribute(OutputTypeAttributeName);
		if(outputType1 != null) {
			outputType = outputType1;
		}
		// パラメータ変数にセットする。
		Map<String, String> valueMap1 = (Map)actionParameter.request.getAttribute(ValueMapAttributeName);
		if(valueMap1 != null) {
			// Request values are copied over the template's, replacing entries with the same key,
			// so valueMap must be modifiable.
			valueMap.putAll(valueMap1);
		}
		
		return outputType;
	}
	
	/**
	 * 以下の処理をJavaクラスで行う場合はオーバーライドする
	 */
	protected boolean isSelectId(String id, ActionParameter actionParameter) {
		// Both hooks accept any id by default, so a subclass must override them to filter ids in
		// Java.
		return true;
	}
	
	protected boolean isContainsId(String id, ActionParameter actionParameter) {
		return true;
	}
	
}
