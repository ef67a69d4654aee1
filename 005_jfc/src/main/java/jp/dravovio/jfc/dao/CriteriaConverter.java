/*
 * Turns a search-condition model into a DetachedCriteria for one entity class, in a set order:
 * copy the condition, run the condition helper's beforeSearch, run any script code for this
 * converter class, apply the subclass hook convert(criteria, condition), log the condition, then
 * add sort orders. Subclasses add entity-specific restrictions by overriding that hook and can
 * change the appended ordering through getDefaultOrders. The same script step and hook also build
 * the default criteria, without beforeSearch or logging. The autowired action parameter container
 * supplies the current request context to the helper, the script runner and the logger.
 */
package jp.dravovio.jfc.dao;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.PropertyManager;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.app.ConditionHelper;
import jp.dravovio.jfc.core.util.ArrayUtils;
import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.core.util.ModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.hibernate.AbstractWorkflowRestrictions;
import jp.dravovio.jfc.hibernate.CriteriaUtils;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.hibernate.OrderById;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;
import org.hibernate.criterion.Order;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class CriteriaConverter<C> implements Serializable {

    private final static Logger logger = Logger.getLogger(CriteriaConverter.class);

    /**
     * This condition field is never written to the search log, so it also never makes a condition
     * count as non-blank.
     */
    private static final String NOSELECTION_MODELITEMNAME = "noselection_jshparam";

    protected Class<?> entityClass;

    /**
     * Must be set through setConditionHelper before convert(C, SortKey) runs, because that method
     * calls beforeSearch on it without a null check.
     */
    protected ConditionHelper<C> conditionHelper;

    @Autowired
    @Qualifier("WorkflowRestrictions")
    protected AbstractWorkflowRestrictions workflowRestrictions;

    @Autowired
    @Qualifier("ActionParameterContainer")
    private ActionParameterContainer actionParameterContainer;

    public CriteriaConverter(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public void setConditionHelper(ConditionHelper<C> conditionHelper) {
        this.conditionHelper = conditionHelper;
    }

    public ActionParameterContainer getActionParameterContainer() {
        return actionParameterContainer;
    }

    public void setActionParameterContainer(ActionParameterContainer actionParameterContainer) {
        this.actionParameterContainer = actionParameterContainer;
    }

    public DetachedCriteria convert(C condition, SortKey sortKey) {

        if (condition == null) {
            return null;
        }

        // Each call starts from a fresh criteria for entityClass, so no restrictions carry over
        // between searches.
        DetachedCriteria criteria = initializedCtiteria();

        // A row-count request only flags the criteria; the sort orders are still added below.
        if (sortKey != null && sortKey.isRowCountQuery()) {
            criteria.setRowCountQuery(true);
        }

        // 元のインスタンスをcopyして、そのcopyに対して処理する
        condition = ClassUtils.newInstanceByCopyConstructor(condition);

        // 検索直前処理
        conditionHelper.beforeSearch(condition, getActionParameterContainer().get());

        // Scripts and the subclass hook receive the copy already changed by beforeSearch, never
        // the caller's instance; false tells the script this is a real search rather than
        // defaultCriteria.
        criteria = convert(criteria, condition, false);

        // 検索した内容をログファイルに出力する。
        log(condition);

        // Sort orders are appended after all restrictions; orderBy adds any default orders the
        // caller's key lacks.
        criteria = convert(criteria, sortKey);

        return criteria;
    }

    /**
     * Entityの条件をDetachedCriteriaに変換する。<br>
     * script code を実行した後、各Entity毎の条件を設定する。
     */
    private DetachedCriteria convert(DetachedCriteria criteria, C condition, boolean defaultCriteria) {
        // script
        script(criteria, condition, defaultCriteria, getActionParameterContainer().get(), new Object() {
        }.getClass().getEnclosingMethod().getName());

        // 変換済みの条件criteriaに対して、追加条件をセット
        criteria = convert(criteria, condition);

        // The anonymous class above exists only so getEnclosingMethod yields this method's name,
        // "convert", which script passes to ScriptCodeRunner along with the converter's class
        // name.
        return criteria;
    }

    /**
     * 各Entity毎の条件を設定する。<br>
     * ここでは何もせずにcriteriaを返す。
     */
    protected DetachedCriteria convert(DetachedCriteria criteria, C condition) {
        // The base hook adds nothing; subclasses override it, and because the caller keeps the
        // returned value, an override may return a different criteria instance.
        return criteria;
    }

    /**
     * 条件をログに出力する
     */
    protected void log(C condition) {

	if (condition == null) {
	    return;
	}

	// May be null; then the GetJson check is skipped and JFCUtils.logmsg receives null.
	ActionParameter actionParameter = getActionParameterContainer().get();

	if (actionParameter != null && CommandType.GetJson == actionParameter.cmd) {
	    // GetJsonコマンドの場合はログ出力しない
	    return;
	}

	// Boolean.parseBoolean yields false for a missing property, so condition logging stays off
	// unless the property is "true", ignoring case.
	if (!Boolean.parseBoolean(PropertyManager.getProperty("jp.dravovio.jfc.ProcessBean.isOutputConditionToLog"))) {
	    return;
	}

	String logMessage = logMessage(condition);

	final String key = "jp.dravovio.jfc.ProcessBean.isOutputAllSearchMessage";

	// A blank message means no logged field was set, which is a search for all rows; it is written
	// as "all search" only when the second property is also true.
	if (StringUtils.isBlank(logMessage)) {

	    if (!Boolean.parseBoolean(PropertyManager.getProperty(key))) {
		// 全件検索の場合はログ出力をしない設定
		return;
	    }

	    logMessage = "all search";
	}

	// getUserClass returns the user class behind a CGLIB-generated subclass, so the log category
	// is the concrete converter class rather than a proxy.
	Class<?> clazz = org.springframework.util.ClassUtils.getUserClass(getClass());
	Logger.getLogger(clazz).info(JFCUtils.logmsg(actionParameter, logMessage));
    }

    protected String logMessage(C condition) {
	final StringBuilder logMessage = new StringBuilder();

	// 設定されている条件を列挙
	Field[] fields = condition.getClass().getDeclaredFields();
	for (Field field : fields) {
	    XmlElement xmlElement = field.getAnnotation(XmlElement.class);
	    if (xmlElement != null) {
		try {
		    field.setAccessible(true); // private フィールドも値を取れるようにする
		    Object value = field.get(condition);
		    if (value != null) {
			// Null values and empty collections are skipped, so they neither appear in the log nor
			// make the condition non-blank.
			if (value instanceof Collection && CollectionUtils.isEmpty((Collection<?>) value)) {
			    continue;
			}
			if (!NOSELECTION_MODELITEMNAME.equals(xmlElement.name())) {
			    logMessage.append(" [").append(xmlElement.name()).append("=").append(value).append("]");
			}
		    }
		} catch (IllegalArgumentException e) {
		    // A field that cannot be read is logged and skipped; the remaining fields are still
		    // listed.
		    logger.warn(e.getMessage(), e);
		} catch (IllegalAccessException e) {
		    logger.warn(e.getMessage(), e);
		}
	    }
	}
	return logMessage.toString();
    }

    /**
     * 条件がすべてブランクであれば真を返す
     */
    public boolean isBlankCondition(C condition) {
	// Blankness follows the log text, so a field holding an empty string still counts: it adds "
	// [name=]", which is not blank.
	final String logMessage = logMessage(condition);
	return StringUtils.isBlank(logMessage);
    }

    /**
     * DetachedCriteriaに並び順条件を追加する
     */
    protected DetachedCriteria convert(DetachedCriteria criteria, SortKey sortKey) {
        // The orders come from orderBy, which merges the sort key's orders with the defaults and
        // never returns an empty array.
        return criteria.addOrder(orderBy(sortKey));
    }

    /**
     * entityClassに対するDetachedCriteriaを生成して返す。
     *
     * @return DetachedCriteria
     */
    @SuppressWarnings("static-method")
    protected DetachedCriteria initializedCtiteria() {
        DetachedCriteria criteria = DetachedCriteria.forClass(entityClass);
        return criteria;
    }

    /**
     * 並び順条件を設定したDetachedCriteriaを返す
     */
    public DetachedCriteria convert(SortKey sortKey) {
        // Only ordering is applied: there is no condition copy, beforeSearch, script, restriction
        // or logging.
        return initializedCtiteria().addOrder(orderBy(sortKey));
    }

    /**
     * デフォルトの並び順のCriteriaを返す
     */
    public DetachedCriteria defaultCriteria() {
        // A null array makes orderBy fall back to getDefaultOrders, so the result is ordered by ID
        // alone.
        return defaultCriteria((Order[]) null);
    }

    /**
     * デフォルトの並び順のCriteriaを返す
     */
    public DetachedCriteria defaultCriteria(SortKey sortKey) {
        return defaultCriteria(CriteriaUtils.orderBy(sortKey));
    }

    public DetachedCriteria defaultCriteria(Order[] orders) {

        DetachedCriteria criteria = initializedCtiteria();

        // 並び順条件を設定
        criteria.addOrder(orderBy(orders));

        // This is an exact class check, so any subclass, even one that adds nothing, goes on to
        // build a condition and run the script step.
        if (CriteriaConverter.class.equals(getClass())) {
            // デフォルトのConverterは条件設定を行わない
            return criteria;
        }

        @SuppressWarnings("unchecked")
        Class<? extends CriteriaConverter<?>> subClass = (Class<? extends CriteriaConverter<?>>) getClass();
        // The condition class is resolved from the subclass and a new instance is created; it
        // reaches the script with defaultCriteria set to true, and neither beforeSearch nor log
        // runs for it.
        @SuppressWarnings("unchecked")
        C condition = (C) ClassUtils.newInstance(ClassUtils.getCriteriaConverterConditionClass(subClass));

        // 条件設定
        criteria = convert(criteria, condition, true);

        return criteria;
    }

    public Order[] getDefaultOrders() {

        // Subclasses may override this to change the orders appended to every query.
        return new Order[] { new OrderById() }; // IDで整列
    }

    /**
     * 並び順条件を組み立てる
     */
    public Order[] orderBy(SortKey sortKey) {
        return orderBy(CriteriaUtils.orderBy(sortKey));
    }

    public Order[] orderBy(Order[] orders) {
        // Null or empty input yields the defaults alone.
        if (ArrayUtils.isEmpty(orders)) {
            return getDefaultOrders();
        }

        List<Order> list = new ArrayList<Order>();
        list.addAll(Arrays.asList(orders));

        // The caller's orders keep their precedence, and a default is appended only when
        // CriteriaUtils.contains does not find it, e.g. [name] becomes [name, ID].
        for (Order order : getDefaultOrders()) {
            if (!CriteriaUtils.contains(list, order)) {
                list.add(order);
            }
        }
        return list.toArray(new Order[list.size()]);
    }

    public User user() {
        // The current action parameter is dereferenced directly, so get() must not return null
        // here.
        return getActionParameterContainer().get().user;
    }

    /**
     * 条件modelのgetNoselectionJshparamメソッドの値を取得する。メソッドが無い場合は空配列を返す。
     */
    protected String[] getNoselectionJshparam(Object condition) {
        String[] value;
        try {
            // getDeclaredMethod sees only methods declared on the condition's own class, not
            // inherited ones.
            Method method = condition.getClass().getDeclaredMethod("getNoselectionJshparam", (Class<?>[]) null);
            value = (String[]) method.invoke(condition, (Object[]) null);
            return value;
        } catch (NoSuchMethodException e) {
            return new String[] {};
        } catch (Exception e) {
            // Any other reflection failure, including an exception thrown by the method itself, is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * script code を実行する
     */
    protected void script(DetachedCriteria criteria, C condition, boolean defaultCriteria, ActionParameter actionParameter, String methodName) {

        // A blank method name or a null condition skips the script run entirely.
        if (StringUtils.isBlank(methodName)) {
            return;
        }

        if (condition == null) {
            return;
        }

        String modelId = ModelUtils.getModelId(condition.getClass());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("criteria", criteria);
        params.put("defaultCriteria", defaultCriteria);
        // The condition is exposed to the script under its model id, alongside the fixed
        // "criteria" and "defaultCriteria" entries.
        params.put(modelId, condition);

        // script code を実行する
        String status = new ScriptCodeRunner(modelId).process(getClass().getName(), methodName, params, actionParameter);

        // A non-blank status is recorded as an error on the action parameter and logged, but
        // nothing is thrown, so conversion continues with whatever the script did to the criteria.
        if (StringUtils.isNotBlank(status)) {
            // 戻り値がある場合はエラーとする
            Jfcerror _error = new Jfcerror();
            _error.setContent(status);
            actionParameter.errors.addJfcerror(_error);// エラー追加
            logger.warn(status);
        }
    }
}
