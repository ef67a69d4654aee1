/*
 * Turns a search-condition object into a Hibernate-style DetachedCriteria for one fixed entity
 * class and adds sort orders. The public convert(condition, sortKey) builds the criteria, which
 * may be a row-count query, and works on a copy of the condition. It runs
 * conditionHelper.beforeSearch and then a script hook keyed by the converter's class and method
 * name. It then calls the overridable convert(criteria, condition) and logs the condition before
 * adding orders. The defaultCriteria overloads add orders first and run the same hook against a
 * newly created condition, but only in subclasses. Every order list ends with any getDefaultOrders
 * entries the caller did not already give.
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
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.criterion.Order;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * CriteriaConverterです。
 *
 * @param <C>
 *            Conditionクラスまたはエンティティクラス
 */
public class CriteriaConverter<C> implements Serializable {
    /**
     * Shared logger for reflection failures and script status warnings; per-request condition logs
     * use a logger for the concrete converter class instead.
     */
    private static final Logger logger = LogManager.getLogger(CriteriaConverter.class);

    /**
     * The XmlElement name left out of the log message, and so also ignored by isBlankCondition.
     */
    private static final String NOSELECTION_MODELITEMNAME = "noselection_jshparam";

    /**
     * Used both for DetachedCriteria.forClass and as the model id that selects the script runner.
     */
    protected Class<?> entityClass;

    /**
     * Must be set through setConditionHelper before convert(condition, sortKey) is called, because
     * beforeSearch dereferences it without a null check.
     */
    protected ConditionHelper<C> conditionHelper;

    /**
     * ワークフロー限定有効化クラス
     */
    @Autowired
    @Qualifier("WorkflowRestrictions")
    protected AbstractWorkflowRestrictions workflowRestrictions;

    /**
     * ActionParameter
     */
    @Autowired
    @Qualifier("ActionParameterContainer")
    private ActionParameterContainer actionParameterContainer;

    /**
     * コンストラクタ
     *
     * @param entityClass
     *            エンティティクラス
     */
    public CriteriaConverter(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * ConditionHelperをセットします。
     *
     * @param conditionHelper
     *            ConditionHelper
     */
    public void setConditionHelper(ConditionHelper<C> conditionHelper) {
        this.conditionHelper = conditionHelper;
    }

    /**
     * ActionParameterContainerを返します。
     *
     * @return ActionParameterContainerインスタンス
     */
    public ActionParameterContainer getActionParameterContainer() {
        return actionParameterContainer;
    }

    /**
     * ActionParameterContainerをセットします。
     *
     * @param actionParameterContainer
     *            ActionParameterContainer
     */
    public void setActionParameterContainer(ActionParameterContainer actionParameterContainer) {
        this.actionParameterContainer = actionParameterContainer;
    }

    /**
     * conditionを<code>DetachedCriteria</code>に変換します。
     *
     * @param condition
     *            条件コンポーネント
     * @param sortKey
     *            ソートキー
     * @return 変換したCriteria
     */
    public DetachedCriteria convert(C condition, SortKey sortKey) {
        // 検索条件の存在チェック
        if (condition == null) {
            // A null condition gives null, not an empty criteria, so no copy, script, logging or
            // ordering happens.
            return null;
        }
        // 行数カウントクエリー判定
        boolean isRowCountQuery = false;
        // A null sortKey means an ordinary query; only an explicit row-count flag switches the
        // criteria mode.
        if (sortKey != null && sortKey.isRowCountQuery()) {
            isRowCountQuery = true;
        }
        // The criteria is created before the copy so that the script hook receives the same
        // instance that is later ordered and returned.
        DetachedCriteria criteria = initializedCtiteria(isRowCountQuery);
        // 引数検索条件をコピー
        condition = copyCondition(condition);
        // 前処理
        beforeSearch(condition);
        // The private overload passes defaultCriteria=false and the name of its own enclosing
        // method ("convert", taken from the anonymous class) to the script hook before delegating
        // to the overridable convert.
        criteria = convert(criteria, condition, false);
        // ログ出力
        log(condition);
        // ソートキーで並び順を設定する。
        criteria = convert(criteria, sortKey);
        // Orders are added after the subclass restrictions, the reverse of the order used by
        // defaultCriteria.
        return criteria;
    }

    /**
     * 検索実行前処理です。
     *
     * @param condition
     *            条件コンポーネント
     */
    protected void beforeSearch(C condition) {
        // ConditionHelperで検索前処理を実行します。
        conditionHelper.beforeSearch(condition, getActionParameterContainer().get());
    }

    /**
     * CopyConstructorを使用してインスタンスを作成します。
     *
     * @param condition
     *            引数検索条件
     * @return コピー後のインスタンス
     */
    protected C copyCondition(C condition) {
        // The instance returned here, not the caller's argument, is what beforeSearch, the script
        // and the log all receive.
        return ClassUtils.newInstanceByCopyConstructor(condition);
    }

    /**
     * conditionを<code>DetachedCriteria</code>に変換します。
     *
     * @param criteria
     *            DetachedCriteria
     * @param condition
     *            条件コンポーネント
     * @param defaultCriteria
     *            defaultCriteria メソッドであることを示す
     * @return 変換した<code>DetachedCriteria</code>
     */
    private DetachedCriteria convert(DetachedCriteria criteria, C condition, boolean defaultCriteria) {
        // スクリプト実行
        script(criteria, condition, defaultCriteria, getActionParameterContainer().get(), new Object() {
        }.getClass().getEnclosingMethod().getName());
        // CriteriaConverter内でのメソッド呼び出し
        return convert(criteria, condition);
    }

    /**
     * conditionを<code>DetachedCriteria</code>に変換します。
     *
     * @param criteria
     *            DetachedCriteria
     * @param condition
     *            条件コンポーネント
     * @return 変換した<code>DetachedCriteria</code>
     */
    protected DetachedCriteria convert(DetachedCriteria criteria, C condition) {
        // The base converter adds no restrictions; subclasses override this to map condition
        // fields onto the criteria.
        return criteria;
    }

    /**
     * ログを出力します。
     *
     * @param condition
     *            条件コンポーネント
     */
    protected void log(C condition) {
        // The log step is skipped in three cases: a null condition, a GetJson command, or the
        // output property not parsing as true.
        if (condition == null) {
            return;
        }
        ActionParameter actionParameter = getActionParameterContainer().get();
        // A null actionParameter is allowed here and still reaches logging; JFCUtils.logmsg then
        // receives null.
        if (actionParameter != null && actionParameter.cmd == CommandType.GetJson) {
            return;
        }
        // Boolean.parseBoolean treats a missing property, or any text other than a
        // case-insensitive "true", as false.
        if (!Boolean.parseBoolean(PropertyManager.getProperty("jp.dravovio.jfc.ProcessBean.isOutputConditionToLog"))) {
            return;
        }
        String logMessage = logMessage(condition);
        String key = "jp.dravovio.jfc.ProcessBean.isOutputAllSearchMessage";
        // A blank message means no field contributed, so it is logged as "all search" only when
        // the second property is also true.
        if (StringUtils.isBlank(logMessage)) {
            if (!Boolean.parseBoolean(PropertyManager.getProperty(key))) {
                return;
            }
            logMessage = "all search";
        }
        // getUserClass unwraps a CGLIB proxy subclass so that the logger is named after the
        // converter class itself.
        Class<?> clazz = org.springframework.util.ClassUtils.getUserClass(getClass());
        LogManager.getLogger(clazz).info(JFCUtils.logmsg(actionParameter, logMessage));
    }

    /**
     * ログメッセージを取得します。
     *
     * @param condition
     *            条件コンポーネント
     * @return ログメッセージ
     */
    protected String logMessage(C condition) {
        // Only fields declared directly on the condition's runtime class are read, not inherited
        // ones. For example, @XmlElement(name="code") holding "A01", plus an empty list field,
        // gives " [code=A01]".
        StringBuilder logMessage = new StringBuilder();
        for (Field field : condition.getClass().getDeclaredFields()) {
            XmlElement xmlElement = field.getAnnotation(XmlElement.class);
            if (xmlElement == null) {
                continue;
            }
            try {
                // Needed because condition fields are usually private; without it field.get throws
                // IllegalAccessException.
                field.setAccessible(true);
                Object value = field.get(condition);
                if (value == null) {
                    continue;
                }
                // Empty collections count as unset, just like null values.
                if (value instanceof Collection) {
                    if (CollectionUtils.isEmpty((Collection<?>) value)) {
                        continue;
                    }
                }
                if (NOSELECTION_MODELITEMNAME.equals(xmlElement.name())) {
                    continue;
                }
                // The text comes from value.toString(); an XmlElement with no explicit name
                // reports the JAXB default name "##default".
                logMessage.append(" [").append(xmlElement.name()).append("=").append(value).append("]");
            } catch (IllegalArgumentException e) {
                // A reflection failure skips only that field, and the loop continues with the
                // rest.
                logger.warn(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                logger.warn(e.getMessage(), e);
            }
        }
        return logMessage.toString();
    }

    /**
     * 条件コンポーネントが未入力か否かを判別します。
     *
     * @param condition
     *            条件コンポーネント
     * @return 未入力true
     */
    public boolean isBlankCondition(C condition) {
        // A condition is blank exactly when logMessage yields only whitespace, using the same skip
        // rules; the condition must not be null.
        String logMessage = logMessage(condition);
        return StringUtils.isBlank(logMessage);
    }

    /**
     * ソートキーで並び順を設定します。
     *
     * @param criteria
     *            DetachedCriteria
     * @param sortKey
     *            ソートキー
     * @return 変換した<code>DetachedCriteria</code>
     */
    protected DetachedCriteria convert(DetachedCriteria criteria, SortKey sortKey) {
        // orderBy appends the framework default orders, so the criteria always gets at least one
        // order.
        return criteria.addOrder(orderBy(sortKey));
    }

    /**
     * 初期化されたDetachedCriteriaを取得します。
     *
     * @return DetachedCriteria
     */
    protected DetachedCriteria initializedCtiteria() {
        return initializedCtiteria(false);
    }

    /**
     * 初期化されたDetachedCriteriaを取得します。
     *
     * @param isRowCountQuery
     *            行数カウントクエリーの発行有無
     * @return DetachedCriteria
     */
    protected DetachedCriteria initializedCtiteria(boolean isRowCountQuery) {
        // The criteria is always built for the class given to the constructor, whatever the
        // condition type is.
        DetachedCriteria criteria = DetachedCriteria.forClass(entityClass);
        if (isRowCountQuery) {
            criteria.setRowCountQuery(true);
        }
        return criteria;
    }

    /**
     * sortKeyを元にDetachedCriteriaを生成し、sortKeyで並び順を設定します。
     *
     * @param sortKey
     *            ソートキー
     * @return DetachedCriteria
     */
    public DetachedCriteria convert(SortKey sortKey) {
        // Builds an ordered criteria only; no condition, beforeSearch, script or logging is
        // involved.
        return initializedCtiteria().addOrder(orderBy(sortKey));
    }

    /**
     * 既定のDetachedCriteria（他に条件のない状態）を取得します。
     *
     * @return DetachedCriteria
     */
    public DetachedCriteria defaultCriteria() {
        return defaultCriteria(false);
    }

    /**
     * 既定のDetachedCriteria（他に条件のない状態）を取得します。
     *
     * @param isRowCountQuery
     *            行数カウントクエリーの発行有無
     * @return DetachedCriteria
     */
    public DetachedCriteria defaultCriteria(boolean isRowCountQuery) {
        // The cast makes null the varargs array itself, so orderBy sees null and falls back to
        // getDefaultOrders.
        return defaultCriteria(isRowCountQuery, (Order[]) null);
    }

    /**
     * 既定のDetachedCriteria（他に条件のない状態）を取得します。
     *
     * @param sortKey
     *            ソート順
     * @return DetachedCriteria
     */
    public DetachedCriteria defaultCriteria(SortKey sortKey) {
        return defaultCriteria(sortKey, false);
    }

    /**
     * 既定のDetachedCriteria（他に条件のない状態）を取得します。
     *
     * @param sortKey
     *            ソート順
     * @param isRowCountQuery
     *            行数カウントクエリーの発行有無
     * @return DetachedCriteria
     */
    public DetachedCriteria defaultCriteria(SortKey sortKey, boolean isRowCountQuery) {
        // CriteriaUtils.orderBy turns the sort key into Order objects before the framework
        // defaults are appended.
        return defaultCriteria(isRowCountQuery, CriteriaUtils.orderBy(sortKey));
    }

    /**
     * 既定のDetachedCriteria（他に条件のない状態）を取得します。
     *
     * @param orders
     *            オーダー順指定
     * @return DetachedCriteria
     */
    public DetachedCriteria defaultCriteria(Order... orders) {
        return defaultCriteria(false, orders);
    }

    /**
     * 既定のDetachedCriteria（他に条件のない状態）を取得します。
     *
     * @param isRowCountQuery
     *            行数カウントクエリーの発行有無
     * @param orders
     *            オーダー順指定
     * @return DetachedCriteria
     */
    public DetachedCriteria defaultCriteria(boolean isRowCountQuery, Order... orders) {
        // Orders are added before the script hook runs, so scripts see an already ordered
        // criteria.
        DetachedCriteria criteria = initializedCtiteria(isRowCountQuery);
        criteria.addOrder(orderBy(orders));
        // The exact class check stops a plain CriteriaConverter here, since newCondition resolves
        // the condition type from a subclass. Subclasses and proxies fall through.
        if (CriteriaConverter.class.equals(getClass())) {
            return criteria;
        }
        // A fresh, empty condition stands in for user input, and it is not copied or passed to
        // beforeSearch.
        C condition = newCondition();
        // 既定条件としてスクリプト付きのconvertメソッドを呼び出す
        criteria = convert(criteria, condition, true);
        return criteria;
    }

    /**
     * 検索条件のインスタンスを生成します。
     *
     * @return 検索条件
     */
    @SuppressWarnings("unchecked")
    protected C newCondition() {
        // The unchecked cast relies on this method running in a CriteriaConverter subclass;
        // ClassUtils resolves the condition class from it.
        Class<? extends CriteriaConverter<?>> subClass = (Class<? extends CriteriaConverter<?>>) getClass();
        C condition = (C) ClassUtils.newInstance(ClassUtils.getCriteriaConverterConditionClass(subClass));
        return condition;
    }

    /**
     * 既定のソート順を返します。
     *
     * @return Order[]
     */
    public Order[] getDefaultOrders() {
        // A new array is made on every call, so callers may change the result without affecting
        // later calls.
        return new Order[] { new OrderById() };
    }

    /**
     * ソートキー指定により並び替え順を生成します。
     *
     * @param sortKey
     *            ソートキー
     * @return Order[]
     */
    public Order[] orderBy(SortKey sortKey) {
        // The sort key is converted first; a null or empty result becomes the default orders
        // alone.
        return orderBy(CriteriaUtils.orderBy(sortKey));
    }

    /**
     * 渡された並び替え順にフレームワーク側で設定している並び替え順を追加します。
     *
     * @param orders
     *            Order
     * @return Order[]
     */
    public Order[] orderBy(Order... orders) {
        // Null or empty input returns just the defaults, for example the single OrderById.
        if (ArrayUtils.isEmpty(orders)) {
            return getDefaultOrders();
        }
        List<Order> list = new ArrayList<Order>();
        list.addAll(Arrays.asList(orders));
        // Example: [name asc] becomes [name asc, OrderById]. A default already present according
        // to CriteriaUtils.contains is not added twice.
        for (Order order : getDefaultOrders()) {
            if (!CriteriaUtils.contains(list, order)) {
                list.add(order);
            }
        }
        return list.toArray(new Order[list.size()]);
    }

    /**
     * ユーザ情報。
     *
     * @return ユーザ情報
     */
    public User user() {
        // Assumes the container holds a current ActionParameter; a null one raises
        // NullPointerException here.
        return getActionParameterContainer().get().user;
    }

    /**
     * 条件コンポーネントのgetNoselectionJshparamの値を取得します。
     *
     * @param condition
     *            条件コンポーネント
     * @return getNoselectionJshparamの値（メソッドがない場合は空配列）
     */
    protected String[] getNoselectionJshparam(Object condition) {
        try {
            // getDeclaredMethod finds only a no-argument method declared on the runtime class, not
            // one that is inherited.
            Method method = condition.getClass().getDeclaredMethod("getNoselectionJshparam",
                    (Class<?>[]) null);
            String[] value = (String[]) method.invoke(condition, (Object[]) null);
            return value;
        } catch (NoSuchMethodException e) {
            // A missing method counts as "nothing unselected" and gives an empty array rather than
            // null.
            return new String[0];
        } catch (Exception e) {
            // Any other failure is wrapped and rethrown, such as an exception inside the getter or
            // a return type other than String[].
            throw new IllegalStateException(e);
        }
    }

    /**
     * スクリプトを実行します。
     *
     * @param criteria
     *            DetachedCriteria
     * @param condition
     *            条件コンポーネント
     * @param defaultCriteria
     *            defaultCriteria メソッドから呼び出されたか
     * @param actionParameter
     *            ActionParameter
     * @param methodName
     *            呼び出しメソッド名
     */
    protected void script(DetachedCriteria criteria, C condition, boolean defaultCriteria,
            ActionParameter actionParameter, String methodName) {
        // Without a method name the runner has no key, so no script runs.
        if (StringUtils.isBlank(methodName)) {
            return;
        }
        if (condition == null) {
            return;
        }
        // スクリプトを実行
        Map<String, Object> params = new HashMap<String, Object>();
        // These map keys are the variable names a script can see; a ContainerBase condition is
        // exposed under its model id instead of "condition".
        params.put("criteria", criteria);
        params.put("defaultCriteria", defaultCriteria);
        if (condition instanceof ContainerBase) {
            params.put(ModelUtils.getModelId(condition.getClass()), condition);
        } else {
            params.put("condition", condition);
        }
        // The runner is chosen by the entity's model id, and the script is selected by this
        // converter's class name and the calling method name.
        String status = new ScriptCodeRunner(ModelUtils.getModelId(entityClass)).process(this.getClass().getName(),
                methodName, params, actionParameter);
        // A non-blank status counts as an error message: it is recorded and warned, yet the
        // criteria is still returned to the caller.
        if (StringUtils.isNotBlank(status)) {
            Jfcerror error = new Jfcerror();
            error.setContent(status);
            // Here actionParameter must be non-null, because a non-blank status is added to its
            // errors.
            actionParameter.errors.addJfcerror(error);
            logger.warn(status);
        }
    }
}
