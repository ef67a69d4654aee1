/*
 * Describes a database entity by its class and table, with key, foreign-key and version metadata
 * supplied by subclasses. Subclasses declare their properties as public fields holding
 * PropertyMetaBase objects. On the first lookup, these fields are read by reflection into two
 * ordered maps, one keyed by field name and one by each meta's own name(), and both lookup methods
 * share those maps.
 */
package jp.dravovio.jfc.meta;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.model.ContainerBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * EntityMeta
 * @param <E> エンティティクラス
 */
public abstract class EntityMeta<E extends ContainerBase<E>>
implements	Serializable {

	/** ロガー */
	private static final Logger logger = LogManager.getLogger(EntityMeta.class.getName());

	/** テーブル名 */
	protected final String table;

	/** エンティティクラス */
	protected final Class<E> entityClass;

	/** PropertyMeta読み込み結果 Key=FieldName(アイテム名そのもの) */
	protected Map<String, PropertyMetaBase<?>> propertyMetaMap;
	/** PropertyMeta読み込み結果 Key=Entity名 */
	protected Map<String, PropertyMetaBase<?>> propertyMetaEntityNameMap;

	/**
	 * コンストラクタ
	 * @param entityClass エンティティクラス
	 * @param table テーブル名
	 */
	public EntityMeta(Class<E> entityClass, String table) {
		this.entityClass = entityClass;
		this.table = table;
	}

	/**
	 * メモリ上でのPropertyMeta Map作成
	 */
	private void initPropertyMetaMap() {
		// The maps are built once, so later calls return at once and only the first lookup pays
		// for the reflective scan.
		if (propertyMetaMap != null && propertyMetaEntityNameMap != null) {
			return;
		}

		Map<String, PropertyMetaBase<?>> localPropertyMetaMap = new LinkedHashMap<String, PropertyMetaBase<?>>();
		Map<String, PropertyMetaBase<?>> localPropertyMetaEntityNameMap = new LinkedHashMap<String, PropertyMetaBase<?>>();

		// getFields returns only public fields, inherited ones included, so properties held in
		// non-public fields are never indexed.
		Field[] fields = getClass().getFields();
		for (Field field : fields) {
			try {
				if (logger.isDebugEnabled()) {
					logger.debug("field.getName() " + field.getName());
				}
				Object obj = field.get(this);
				// Null fields and fields of other types are only logged and are left out of both
				// maps.
				if (obj == null) {
					logger.debug("obj is null");
				} else if (!(obj instanceof PropertyMetaBase<?>)) {
					logger.debug("obj.getClass() " + obj.getClass());
				} else {
					PropertyMetaBase<?> pmeta = (PropertyMetaBase<?>)obj;
					localPropertyMetaMap.put(field.getName(), pmeta);
					if (logger.isDebugEnabled()) {
						logger.debug("pmeta.name() " + pmeta.name());
					}
					// If two fields hold metas with the same name(), the later field's meta
					// replaces the earlier one in this map, while both stay in the field-name map.
					localPropertyMetaEntityNameMap.put(pmeta.name(), pmeta);
				}
			} catch (IllegalArgumentException e) {
				logger.debug("IllegalArgumentException", e);
			} catch (IllegalAccessException e) {
				logger.debug("IllegalAccessException", e);
			}
		}

		// 全フィールドを読み終えてから代入
		propertyMetaMap = new LinkedHashMap<String, PropertyMetaBase<?>>(localPropertyMetaMap);
		propertyMetaEntityNameMap = new LinkedHashMap<String, PropertyMetaBase<?>>(localPropertyMetaEntityNameMap);
	}

	/**
	 * テーブル名を返す
	 * @return テーブル名
	 */
	public String table() {
		return table;
	}

	/**
	 * エンティティクラスを返す
	 * @return エンティティクラス
	 */
	public Class<E> entityClass() {
		return entityClass;
	}

	/**
	 * 主キーのPropertyMetaを返す
	 * @return 主キーのPropertyMeta
	 */
	public abstract PropertyMeta<?>[] primarykeyMeta();

	/**
	 * 外部キーのPropertyMetaを返す
	 * <p>デフォルトでは空の外部キーリスト</p>
	 * @return 外部キーのPropertyMeta配列
	 */
	public ForeignkeyMeta<?>[] foreignkeyMeta() {
		// Returns a new empty array on every call; subclasses with foreign keys override this.
		return new ForeignkeyMeta[0];
	}

	/**
	 * 楽観ロック用バージョンのPropertyMetaを返す
	 * @return 楽観ロック用バージョンのPropertyMeta
	 */
	public PropertyMeta<Long> versionMeta() {
		// null means the entity has no optimistic-lock version property unless a subclass
		// overrides this.
		return null;
	}

	/**
	 * PropertyMeta取得（アイテム名からの取得）
	 * <p>static定数値を取得</p>
	 * @param itemName アイテム名
	 * @return PropertyMeta
	 * @see #propertyMetaEntityName(String)
	 */
	public PropertyMetaBase<?> propertyMeta(String itemName) {
		initPropertyMetaMap();

		PropertyMetaBase<?> pmeta = propertyMetaMap.get(itemName);
		if(null == pmeta){
			// An unknown item name fails with an exception instead of returning null, so callers
			// need no null check.
			throw new IllegalArgumentException("NoSuchField");
		}
		return pmeta;
	}

	/**
	 * PropertyMeta取得（Entity名からの取得）
     * @param name アイテム名
	 * @return PropertyMeta
     * @see #propertyMeta(String)
	 */
	public PropertyMetaBase<?> propertyMetaEntityName(String name) {
		initPropertyMetaMap();

		PropertyMetaBase<?> pmeta = propertyMetaEntityNameMap.get(name);
		if(null == pmeta){
			throw new IllegalArgumentException("NoSuchField");
		}
		return pmeta;
	}


}
