package jp.dravovio.jfc.core.util;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.ReplaceMapHelperBase;
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.DaoHelper;
import jp.dravovio.jfc.dao.JFCHibernateDao;
import jp.dravovio.jfc.meta.ContainerPropertyMeta;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.MultiPropertyMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.jfc.service.JFCEntityService;

import jp.dravovio.util.DateTimeUtil;

import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;

/**
 * StoreModel共通処理ユーティリティ
 */
public class StoreModelUtils
{
	/** コンストラクタ */
	protected StoreModelUtils()
	{
	
	}
	
	/**
	 * 項目から値を取得します。<br>
	 * 対象Modelのクラスが項目の所属クラスと一致しない場合は例外となります。
	 * @param <P> 項目値のクラス
	 * @param data 対象ContainerBase
	 * @param meta 取り出し対象のPropertyMeta
	 * @return 対象への値
	 */
	public static <P> P getValue(ContainerBase<?> data, PropertyMetaBase<P> meta)
	{
		// Passes no null checker and dispatches on the runtime type of meta, so a PropertyMeta
		// declared as PropertyMetaBase still gets the class check below.
		return getValue(data, meta, null);
	}
	
	/**
	 * 項目から値を取得します。nullチェッカー付きです。<br>
	 * ContainerPropertyMetaとPropertyMeta以外の場合はnullとして扱います。<br>
	 * 対象Modelのクラスが項目の所属クラスと一致しない場合は例外となります。
	 * @param <P> 項目値のクラス
	 * @param data 対象ContainerBase
	 * @param pm 取り出し対象のPropertyMetaBase
	 * @param nullChecker 値がnullかどうかの判定結果を受け取るMutableBoolean。null値でよい
	 * @return 対象への値
	 */
	public static <P> P getValue(ContainerBase<?> data, PropertyMetaBase<P> pm, MutableBoolean nullChecker)
	{
		// A missing meta goes through evaluateNullValue like any read value, so callers handle it
		// the same way as a real null.
		if (pm == null)
		{
			return evaluateNullValue((P)null, nullChecker);
		}
		else
		{
			// Only these two meta kinds are read. Any other PropertyMetaBase subtype is returned
			// as a null value, never read.
			if (pm instanceof ContainerPropertyMeta)
				return getValue(data, (ContainerPropertyMeta<P>)pm, nullChecker);
			else if (pm instanceof PropertyMeta)
				return getValue(data, (PropertyMeta<P>)pm, nullChecker);
			else
				return evaluateNullValue((P)null, nullChecker);
		}
	}
	
	/**
	 * 項目から値を取得します。<br>
	 * 対象Modelのクラスが項目の所属クラスと一致しない場合は例外となります。
	 * @param <P> 項目値のクラス
	 * @param model 対象ContainerBase
	 * @param pm 取り出し対象のPropertyMeta
	 * @return 対象への値
	 */
	public static <P> P getValue(ContainerBase<?> model, PropertyMeta<P> pm)
	{
		return getValue(model, pm, null);
	}
	
	/**
	 * 項目から値を取得します。<br>
	 * Modelもしくは項目がnullの場合はnullとして扱います。<br>
	 * 対象Modelのクラスが項目の所属クラスと一致しない場合は例外となります。
	 * @param <P> 項目値のクラス
	 * @param model 対象ContainerBase
	 * @param pm 取り出し対象のPropertyMeta
	 * @param nullChecker 値がnullかどうかの判定結果を受け取るMutableBoolean
	 * @return 対象から取り出された値
	 */
	@SuppressWarnings("unchecked")
	public static <P> P getValue(ContainerBase<?> model, PropertyMeta<P> pm, MutableBoolean nullChecker)
	{
		if (model == null || pm == null)
			return evaluateNullValue((P)null, nullChecker);
		// Exact class equality, not assignability: a subclass or runtime proxy of the entity class
		// is rejected here.
		if (!model.getClass().equals(pm.entityMeta().entityClass()))
			throw new IllegalArgumentException("Model class mismatch. arg1:" + model.getClass() + ", arg2:" + pm.entityMeta().entityClass());
		// Reads the private field named pm.name() by reflection, so getters on the model are
		// bypassed.
		return evaluateNullValue((P)ReflectionUtils.getPrivateField(model, pm.name()), nullChecker);
	}
	
	/**
	 * Modelの複数項目から値を配列で取得します。<br>
	 * 対象Modelのクラスが項目の所属クラスと一致しない場合は例外となります。
	 * @param <P> 項目値のクラス
	 * @param model 対象ContainerBase
	 * @param pm 取り出し対象のMultiPropertyMeta
	 * @return 対象項目の値の配列
	 */
	public static <P> P[] getValue(ContainerBase<?> model, MultiPropertyMeta<P> pm)
	{
		return getValue(model, pm, null);
	}
	
	/**
	 * Modelの複数項目から値を配列で取得します。<br>
	 * Modelもしくは項目がnullの場合はnullとして扱います。<br>
	 * 対象Modelのクラスが項目の所属クラスと一致しない場合は例外となります。
	 * @param <P> 項目値のクラス
	 * @param model 対象ContainerBase
	 * @param pm 取り出し対象のMultiPropertyMeta
	 * @param nullChecker 値がnullかどうかの判定結果を受け取るMutableBoolean
	 * @return 対象項目の値の配列
	 */
	@SuppressWarnings("unchecked")
	public static <P> P[] getValue(ContainerBase<?> model, MultiPropertyMeta<P> pm, MutableBoolean nullChecker)
	{
		if (model == null || pm == null)
		{
			return evaluateNullValue((P[])null, nullChecker);
		}
		if (!model.getClass().equals(pm.entityMeta().entityClass()))
			throw new IllegalArgumentException("Model class mismatch. arg1:" + model.getClass() + ", arg2:" + pm.entityMeta().entityClass());
		// The field must hold a List. Its element order becomes the order of the returned array.
		List<P> valueList = (List<P>)ReflectionUtils.getPrivateField(model, pm.name());
		// pm.getTypeClass() supplies the element type for the array built from the list.
		return evaluateNullValue(CollectionUtils.toArray(valueList, pm.getTypeClass()), nullChecker);
	}
	
	/**
	 * ModelのContainer持ち項目から値を取得します。
	 * @param <P> 項目値のクラス
	 * @param container CB
	 * @param pm 取り出し対象のContainerPropertyMeta
	 * @return 対象から取り出された値
	 */
	public static <P> P getValue(ContainerBase<?> container, ContainerPropertyMeta<P> pm)
	{
		return getValue(container, pm, null);
	}
	
	/**
	 * ModelのContainer持ち項目から値を取得します。<br>
	 * Containerのクラスが項目の所属Containerクラスと一致しない場合は例外となります。
	 * @param <P> 項目値のクラス
	 * @param container CB
	 * @param pm 取り出し対象のContainerPropertyMeta
	 * @param nullChecker 値がnullかどうかの判定結果を受け取るMutableBoolean
	 * @return 対象から取り出された値
	 */
	@SuppressWarnings("unchecked")
	public static <P> P getValue(ContainerBase<?> container, ContainerPropertyMeta<P> pm, MutableBoolean nullChecker)
	{
		if (container == null || pm == null)
			return evaluateNullValue((P)null, nullChecker);
		// Container properties are checked against the parent container class, not the entity
		// class.
		if (!container.getClass().equals(pm.parent().containerClass()))
			throw new IllegalArgumentException("Container class mismatch. arg1:" + container.getClass() + ", arg2:" + pm.parent().containerClass());
		return evaluateNullValue((P)ReflectionUtils.getPrivateField(container, pm.name()), nullChecker);
	}
	
	/**
	 * Modelの単一項目から値を取得します。
	 * @param <P> 項目値のクラス
	 * @param model 対象ContainerBase
	 * @param pm 取り出し対象のPropertyMeta
	 * @param nullChecker 値がnullかどうかの判定結果を受け取るMutableBoolean
	 * @return 対象項目
	 */
	public static <P> P getSingleValue(ContainerBase<?> model, PropertyMeta<P> pm, MutableBoolean nullChecker)
	{
		return getValue(model, pm, nullChecker);
	}
	
	/**
	 * ModelのMultiPropertyMeta項目から先頭の値を取得します。<br>
	 * 値の配列がnullもしくは空の場合はnullを返します。
	 * @param <P> 項目値のクラス
	 * @param model 対象ContainerBase
	 * @param pm 取り出し対象のMultiPropertyMeta
	 * @param nullChecker 値がnullかどうかの判定結果を受け取るMutableBoolean
	 * @return 対象項目
	 */
	public static <P> P getSingleValue(ContainerBase<?> model, MultiPropertyMeta<P> pm, MutableBoolean nullChecker)
	{
		// The null checker is evaluated once for the whole array and again below for its first
		// element.
		P[] valueArray = getValue(model, pm, nullChecker);
		// A null or empty array returns null directly, without going through evaluateNullValue.
		if (ArrayUtils.isEmpty(valueArray))
			return null;
		else
			return evaluateNullValue(valueArray[0], nullChecker);
	}
	
	/**
	 * ModelのContainer持ち項目から単一の値を取得します。<br>
	 * 渡したものがContainerではなくModelの場合は、Modelが保持するContainerリストの先頭から値を取得します。
	 * @param <P> 項目値のクラス
	 * @param container CB
	 * @param pm 取り出し対象のContainerPropertyMeta
	 * @param nullChecker 値がnullかどうかの判定結果を受け取るMutableBoolean
	 * @return 対象から取り出された値
	 */
	@SuppressWarnings("unchecked")
	public static <P> P getSingleValue(ContainerBase<?> container, ContainerPropertyMeta<P> pm, final MutableBoolean nullChecker)
	{
		if (container == null || pm == null)
			return evaluateNullValue((P)null, nullChecker);
		// If a model is passed instead of a container, its container list field, named by
		// pm.parent().name(), is read instead.
		if (!container.getClass().equals(pm.parent().containerClass()))
		{
			// A class that is neither the container class nor the entity class is rejected. The
			// message reports only the container class.
			if (!container.getClass().equals(pm.entityMeta().entityClass()))
				throw new IllegalArgumentException("Container class mismatch. arg1:" + container.getClass() + ", arg2:" + pm.parent().containerClass());
			ArrayList<ContainerBase<?>> containerList = (ArrayList<ContainerBase<?>>)ReflectionUtils.getPrivateField(container, pm.parent().name());
			// A model with no containers yields null rather than an exception.
			if (CollectionUtils.isEmpty(containerList))
				return evaluateNullValue((P)null, nullChecker);
			// Only the first container is read. Any further containers in the list are ignored.
			container = containerList.get(0);
		}
		return getValue(container, pm, nullChecker);
	}
	
	/**
	 * Modelから主キーを取得します。<br>
	 * 主キーの取得はEntityHelperに委譲します。
	 * @param <PK> 主キークラス
	 * @param <E> Modelクラス
	 * @param model 対象model
	 * @param p アクションのパラメータ
	 * @return 主キー
	 */
	@SuppressWarnings("unchecked")
	public static <E extends ContainerBase<E>, PK extends Serializable> PK primaryKey(E model, ActionParameter p)
	{
		// A null model returns null without looking up a helper bean.
		if (model == null)
			return null;
		else
		{
			// The helper bean is found from the model's runtime class. For example, model id
			// "project_management" resolves to bean "ProjectManagementHelper".
			EntityHelper<E, PK> entityHelper = (EntityHelper<E, PK>)entityHelper(model.getClass(), p);
			return entityHelper.getPrimarykey(model);
		}
	}
	
	/**
	 * Drops the fraction of a second from the date and time primary keys of the model. The key
	 * string (the helper's getPrimaryKeyAsString) is written to the second, so the model then names
	 * the record that its key string names.
	 */
	@SuppressWarnings("unchecked")
	public static <E extends ContainerBase<E>> void resetPrimarykeyTime(E model)
	{
		for (PropertyMeta<?> pm : meta((Class<E>) model.getClass()).primarykeyMeta())
		{
			Object value = getValue(model, pm);
			if (value instanceof Timestamp)
				((Timestamp) value).setNanos(0);
			else if (value instanceof java.util.Date)
				((java.util.Date) value).setTime(((java.util.Date) value).getTime() / 1000 * 1000);
		}
	}

	/**
	 * 楽観ロック(バージョニング)時のバージョンチェックを行います。<br>
	 * バージョン項目がない場合は常にtrueを返します。
	 * @param <E> Modelクラス
	 * @param failur 比較するModel
	 * @param succes 比較するModel
	 * @return true : バージョン一致、false : 不一致
	 */
	public static <E extends ContainerBase<E>> boolean checkVersion(ContainerBase<E> failur, ContainerBase<E> succes)
	{
		// The meta is built fresh on each call. The version property comes from failur's class,
		// and getValue below rejects succes if its class differs.
		PropertyMeta<Long> pm = meta(failur.getClass()).versionMeta();
		if (pm == null)
			return true;
		return java.util.Objects.equals(getValue(failur, pm), getValue(succes, pm));
	}
	
	/**
	 * Modelと同じパッケージにあるMetaインスタンスを取得します。<br>
	 * 呼び出しごとにコンストラクタで新しいインスタンスを生成して返却します。<br>
	 * <strong>Metaのキャッシュはありません。</strong>
	 * @param <E> 対象Model
	 * @param container 対象Model
	 * @return Metaクラスのインスタンス
	 */
	@SuppressWarnings("unchecked")
	public static <E extends ContainerBase<E>> EntityMeta<E> meta(Class<E> container)
	{
		// The meta class must sit in the model's own package. For example, model id "order_item"
		// in package pkg gives class pkg.OrderItemMeta.
		String packageName = ClassUtils.getPackageName(container);
		String metaClassName = packageName + "." + metaName(container);
		try
		{
			Class<?> metaClass = ClassUtils.getClass(metaClassName);
			// A null argument array means the no-argument constructor is invoked.
			EntityMeta<E> meta = (EntityMeta<E>)ConstructorUtils.invokeConstructor(metaClass, (Object[])null);
			return meta;
		}
		catch (Exception e)
		{
			// Lookup, construction and cast failures are all rethrown as IllegalArgumentException,
			// keeping the cause.
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * The Meta instance of the model modelId, found through the model class of its Dao bean.
	 */
	public static <E extends ContainerBase<E>> EntityMeta<E> meta(String modelId, ActionParameter p)
	{
		return meta(StoreModelUtils.<E>getStoreModelClass(modelId, p));
	}

	/**
	 * The replace map helper of the model modelId: the bean named after the model's class name,
	 * such as "OrderItemReplaceMapHelper" for "order_item".
	 */
	@SuppressWarnings("unchecked")
	public static <P> ReplaceMapHelperBase<P> replaceMapHelper(String modelId, ActionParameter p)
	{
		return (ReplaceMapHelperBase<P>) p.appctx.getBean(normalizeClassName(modelId) + "ReplaceMapHelper");
	}

	/**
	 * The names of the primary key items of the model modelId, in key order.
	 */
	public static String[] primarykeyNames(String modelId, ActionParameter p)
	{
		PropertyMeta<?>[] pkeymetas = meta(modelId, p).primarykeyMeta();
		String[] names = new String[pkeymetas.length];
		for (int i = 0; i < pkeymetas.length; i++)
		{
			names[i] = pkeymetas[i].name();
		}
		return names;
	}

	/**
	 * ModelクラスからMetaのSimple Class名を取得します。<br>
	 * @param <E> 対象Container
	 * @param container 対象Container
	 * @return MetaクラスのSimpleName
	 */
	public static <E extends ContainerBase<E>> String metaName(Class<E> container)
	{
		return metaName(getModelId(container));
	}
	
	/**
	 * Model名からMeta Class名を取得します。<br>
	 * @param modelName 対象Model名
	 * @return MetaクラスのSimpleName
	 */
	public static String metaName(String modelName)
	{
		// "project_management" becomes "ProjectManagementMeta".
		return normalizeClassName(modelName) + "Meta";
	}
	
	/**
	 * 対象Repositoryのベースモデルを引数として、EntityServiceのインスタンスを取得します。
	 * @param <E> 対象Model
	 * @param container 対象Model
	 * @param p アクションのパラメータ
	 * @return EntityServiceインスタンス
	 */
	@SuppressWarnings("unchecked")
	public static <E extends ContainerBase<E>> JFCEntityService<E, ?> entityService(Class<E> container, ActionParameter p)
	{
		return (JFCEntityService<E, ?>)entityService(getModelId(container), p);
	}
	
	/**
	 * 対象Repositoryのベースモデル名を引数として、EntityServiceのインスタンスを取得します。
	 * @param <E> 対象Model
	 * @param modelId 対象ベースモデル名
	 * @param p アクションのパラメータ
	 * @return EntityServiceインスタンス
	 */
	@SuppressWarnings("unchecked")
	public static <E extends ContainerBase<E>> JFCEntityService<E, ?> entityService(String modelId, ActionParameter p)
	{
		return (JFCEntityService<E, ?>)p.appctx.getBean(entityServiceName(modelId));
	}
	
	/**
	 * 対象Repositoryのベースモデル名を引数として、EntityServiceのBean名を取得します。
	 * @param modelId 対象ベースモデル名
	 * @return Bean名
	 */
	public static String entityServiceName(String modelId)
	{
		// All bean names follow one rule: the normalized model id plus a fixed suffix
		// (EntityService, Dao, CriteriaConverter, Helper, DaoHelper). A bean registered under
		// another name cannot be found by these lookups.
		return normalizeClassName(modelId) + "EntityService";
	}
	
	/**
	 * 対象Repositoryのベースモデルを引数として、JFCHibernateDaoのインスタンスを取得します。<br>
	 * @param <E> 対象Model
	 * @param container 対象Model
	 * @param p アクションのパラメータ
	 * @return JFCHibernateDaoインスタンス
	 */
	@SuppressWarnings("unchecked")
	public static <E extends ContainerBase<E>> JFCHibernateDao<E, ?> dao(Class<E> container, ActionParameter p)
	{
		return (JFCHibernateDao<E, ?>)dao(getModelId(container), p);
	}
	
	/**
	 * 対象Repositoryのベースモデル名を引数として、JFCHibernateDaoのインスタンスを取得します。<br>
	 * @param modelId ベースモデル名
	 * @param p アクションのパラメータ
	 * @return JFCHibernateDaoインスタンス
	 */
	public static JFCHibernateDao<?, ?> dao(String modelId, ActionParameter p)
	{
		return (JFCHibernateDao<?, ?>)p.appctx.getBean(daoName(modelId));
	}
	
	/**
	 * 対象Repositoryのベースモデル名を引数として、JFCHibernateDaoのBean名を取得します。
	 * @param modelId 対象ベースモデル名
	 * @return Bean名
	 */
	public static String daoName(String modelId)
	{
		return normalizeClassName(modelId) + "Dao";
	}

	/**
	 * 対象Repositoryのベースモデル名を引数として、ValidatorのBean名を取得します。
	 * @param modelId 対象ベースモデル名
	 * @return Bean名
	 */
	public static String validatorName(String modelId)
	{
		return normalizeClassName(modelId) + "Validator";
	}

	/**
	 * 対象Repositoryのベースモデル名を引数として、RecalcServiceのBean名を取得します。
	 * @param modelId 対象ベースモデル名
	 * @return Bean名
	 */
	public static String recalcServiceName(String modelId)
	{
		return normalizeClassName(modelId) + "RecalcService";
	}

	/**
	 * 対象Repositoryのベースモデル名を引数として、ChangelogServiceのBean名を取得します。
	 * @param modelId 対象ベースモデル名
	 * @return Bean名
	 */
	public static String changelogServiceName(String modelId)
	{
		return normalizeClassName(modelId) + "ChangelogService";
	}
	
	/**
	 * 対象Repositoryのベースモデルを引数として、CriteriaConverterのインスタンスを取得します。
	 * @param <E> 対象ContainerBase
	 * @param container 対象ContainerBase
	 * @param p アクションのパラメータ
	 * @return CriteriaConverterインスタンス
	 */
	public static CriteriaConverter<?> criteriaConverter(Class<?> container, ActionParameter p)
	{
		return criteriaConverter(getModelId(container), p);
	}
	
	/**
	 * 対象Repositoryのベースモデル名を引数として、CriteriaConverterのインスタンスを取得します。<br>
	 * @param modelId 対象ContainerBaseのId
	 * @param p アクションのパラメータ
	 * @return CriteriaConverterインスタンス
	 */
	public static CriteriaConverter<?> criteriaConverter(String modelId, ActionParameter p)
	{
		return (CriteriaConverter<?>)p.appctx.getBean(criteriaConverterName(modelId));
	}

	/**
	 * 対象Repositoryのベースモデル名を引数として、CriteriaConverterのBean名を取得します。
	 * @param modelId 対象ベースModel名
	 * @return CriteriaConverter名
	 */
	public static String criteriaConverterName(String modelId)
	{
		return normalizeClassName(modelId) + "CriteriaConverter";
	}
	
	/**
	 * 対象Repositoryのベースモデルを引数として、EntityHelperの継承インスタンスを取得します。
	 * @param <E> 対象ContainerBase
	 * @param container 対象ContainerBase
	 * @param p アクションのパラメータ
	 * @return EntityHelperの継承インスタンス
	 */
	public static <E extends ContainerBase<E>> EntityHelper<E, ?> entityHelper(Class<E> container, ActionParameter p)
	{
		return entityHelper(getModelId(container), p);
	}
	
	/**
	 * 対象Repositoryのベースモデル名を引数として、EntityHelperの継承インスタンスを取得します。
	 * @param modelId 対象モデルの名前
	 * @param p アクションのパラメータ
	 * @return EntityHelperの継承インスタンス
	 */
	@SuppressWarnings("unchecked")
	public static <E extends ContainerBase<E>, PK extends Serializable> EntityHelper<E, PK> entityHelper(String modelId, ActionParameter p)
	{
		return (EntityHelper<E, PK>)p.appctx.getBean(entityHelperName(modelId));
	}
	
	/**
	 * 対象Repositoryのベースモデル名を引数として、EntityHelperの継承Bean名を取得します。
	 * @param modelId 対象モデルの名前
	 * @return EntityHelperの継承Bean名
	 */
	public static String entityHelperName(String modelId)
	{
		// "order_item" gives "OrderItemHelper", while daoHelperName gives "OrderItemDaoHelper".
		// The two differ only by "Dao".
		return normalizeClassName(modelId) + "Helper";
	}
	
	/**
	 * 対象Repositoryのベースモデルを引数として、DaoHelperの継承インスタンスを取得します。
	 * @param <E> 対象ContainerBase
	 * @param container 対象ContainerBase
	 * @param p アクションのパラメータ
	 * @return DaoHelperの継承インスタンス
	 */
	public static <E extends ContainerBase<E>> DaoHelper<E, ?> daoHelper(Class<E> container, ActionParameter p)
	{
		return daoHelper(getModelId(container), p);
	}
	
	/**
	 * 対象Repositoryのベースモデル名を引数として、DaoHelperの継承インスタンスを取得します。
	 * @param modelId 対象モデルの名前
	 * @param p アクションのパラメータ
	 * @return DaoHelperの継承インスタンス
	 */
	@SuppressWarnings("unchecked")
	public static <E extends ContainerBase<E>> DaoHelper<E, ?> daoHelper(String modelId, ActionParameter p)
	{
		return (DaoHelper<E, ?>)p.appctx.getBean(daoHelperName(modelId));
	}
	
	/**
	 * 対象Repositoryのベースモデル名を引数として、DaoHelperの継承Bean名を取得します。
	 * @param modelId 対象モデルの名前
	 * @return DaoHelperの継承Bean名
	 */
	public static String daoHelperName(String modelId)
	{
		return normalizeClassName(modelId) + "DaoHelper";
	}
	
	/**
	 * Daoインスタンスから対象Modelのクラスを取得します。<br>
	 * @param <E> 対象ContainerBase
	 * @param modelId 対象ContainerBase名
	 * @param p アクションのパラメータ
	 * @return Modelクラス
	 */
	@SuppressWarnings("unchecked")
	public static <E extends ContainerBase<E>> Class<E> getStoreModelClass(String modelId, ActionParameter p)
	{
		// The model class is taken from the registered Dao, so a Dao bean must exist for this id.
		return (Class<E>)dao(modelId, p).getEntityClass();
	}
	
	/**
	 * ModelクラスからModelのIdを取得します。<br>
	 * @param container Modelクラス
	 * @return ModelのId
	 */
	public static String getModelId(Class<?> container)
	{
		return ModelUtils.getModelId(container);
	}

	/**
	 * 変数名を正規化します。
	 * @param name 正規化したい文字列
	 * @return 正規化された文字列
	 */
	public static String normalizeVariableName(String name)
	{
		return normalizeName(name);
	}

	/**
	 * クラス名を正規化します。<br>
	 * 例 project_managementからProjectManagementに変換など。
	 * 「_」で区切られた名前をクラス名の形式に変換します。
	 * @param name 正規化したい文字列
	 * @return 正規化された文字列
	 */
	public static String normalizeClassName(String name)
	{
		// Only the first character is raised. "project_management" becomes "projectManagement",
		// then "ProjectManagement".
		return StringUtils.capitalize(normalizeName(name));
	}

	/**
	 * 名前を正規化します。<br>
	 * 「_」を除去し、その直後の文字を大文字にします。
	 * @param name 正規化したい文字列
	 * @return 正規化された文字列
	 */
	public static String normalizeName(String name)
	{
		// Each underscore is dropped and the next character is upper-cased. Runs of underscores
		// collapse ("a__b" gives "aB"), a trailing underscore is dropped, and existing case is
		// kept ("ABC_def" gives "ABCDef").
		StringBuilder variableName = new StringBuilder();
		boolean isUppercase = false;

		// name must not be null.
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);

			if (c == '_')
			{
				isUppercase = true;
			}
			else
			{
				if (isUppercase)
				{
					variableName.append(Character.toUpperCase(c));
					isUppercase = false;
				}
				else
				{
					variableName.append(c);
				}
			}
		}
		// A name made only of underscores, or an empty one, leaves nothing and is rejected.
		if (variableName.length() == 0)
			throw new IllegalArgumentException(name + "is invalid name.");
		return variableName.toString();
	}
	
	/**
	 * 値がNullか判定して値および結果を返します。
	 * @param value 判定対象の値
	 * @param nullChecker 返却用の結果を設定するMutableBoolean
	 * @return 判定後の値
	 */
	public static <P> P evaluateNullValue(P value, MutableBoolean nullChecker)
	{
		return NullValueChecker.filter(value, nullChecker);
	}
	
	/**
	 * 主キーが複合かを判定して返します。
	 * @param container 対象Model
	 * @return true : 複合キーである、false : 複合キーでない
	 */
	public static <E extends ContainerBase<E>> boolean isCompositeKey(Class<E> container)
	{
		EntityMeta<E> meta = meta(container);
		// More than one primary key property means a composite key. The meta is rebuilt on every
		// call.
		if (meta.primarykeyMeta().length > 1)
			return true;
		return false;
	}
	/**
	 * Converts the text of a request or JSON value to the type of the property: null for a blank
	 * text, the SQL date types through DateTimeUtil, the other types through ConvertUtils.
	 */
	@SuppressWarnings("unchecked")
	public static <P> P convertTypeValue(PropertyMetaBase<P> meta, String value)
	{
		if (StringUtils.isBlank(value))
			return null;
		Class<P> typeClass = meta.getTypeClass();
		if (String.class.equals(typeClass))
			return (P) value;
		if (Timestamp.class.isAssignableFrom(typeClass))
			return (P) DateTimeUtil.getSQLTimestamp(value);
		if (Time.class.isAssignableFrom(typeClass))
			return (P) DateTimeUtil.getSQLTime(value);
		if (java.sql.Date.class.isAssignableFrom(typeClass))
			return (P) DateTimeUtil.getSQLDate(value);
		return (P) ConvertUtils.convert(value, typeClass);
	}

	/**
	 * {@link #convertTypeValue(PropertyMetaBase, String)} of each value, in order.
	 */
	public static <P> List<P> convertTypeValue(PropertyMetaBase<P> meta, Collection<String> values)
	{
		List<P> list = new ArrayList<P>();
		for (String value : values)
			list.add(convertTypeValue(meta, value));
		return list;
	}
}
