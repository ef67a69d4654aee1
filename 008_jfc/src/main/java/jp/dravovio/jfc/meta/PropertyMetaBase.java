package jp.dravovio.jfc.meta;

import java.io.Serializable;
import java.lang.reflect.Field;

import jp.dravovio.jfc.core.util.ClassUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * EntityのPropertyMetaの定義クラス
 *
 * @param <P> プロパティの型
 */
public abstract class PropertyMetaBase<P> implements Serializable {

	/** ロガー */
	private static final Logger logger = LogManager.getLogger(PropertyMetaBase.class);

	/** 親のEntityMeta */
	protected final EntityMeta<?> entityMeta;
	/** プロパティ名 */
	protected final String name;
	/** フィルタ用プロパティ名 */
	protected final String filterName;
	/** transientの場合 */
	protected final boolean isTransient;

	/**
	 * コンストラクタ
	 * filterNameにはnullが入ってくる可能性がある。その場合は対象が無いプロパティとなる
	 * @param entityMeta 親のEntityMeta
	 * @param name プロパティ名
	 * @param filterName フィルタ用プロパティ名
	 */
	public PropertyMetaBase(EntityMeta<?> entityMeta, String name, String filterName) {
		this(entityMeta, name, filterName, false);
	}

	/**
	 * コンストラクタ
	 * filterNameにはnullが入ってくる可能性がある。その場合は対象が無いプロパティとなる
	 * @param entityMeta 親のEntityMeta
	 * @param name プロパティ名
	 * @param filterName フィルタ用プロパティ名
	 * @param isTransient transientの場合にTrue
	 */
	public PropertyMetaBase(EntityMeta<?> entityMeta, String name, String filterName, boolean isTransient) {
		this.entityMeta = entityMeta;
		this.name = name;
		this.filterName = filterName;
		this.isTransient = isTransient;
	}

	/**
	 * 親のEntityMeta取得
	 * @return 親のEntityMeta
	 */
	public EntityMeta<?> entityMeta() {
		return entityMeta;
	}

	/**
	 * プロパティ名取得
	 * @return プロパティ名
	 */
	public String name() {
		return name;
	}

	/**
	 * PropertyMetaの型を返す
	 * @return propertyMetaの型
	 */
	public Class<P> getTypeClass() {
		return ClassUtils.getTypeClass(this);
	}

	/**
	 * transientか取得
	 * @return 対象アイテムがtranssientの場合はtrue
	 */
	public boolean isTransient() {
		return isTransient;
	}

	/**
	 * Entityからアイテム名を取得
	 * @return アイテム名
	 */
	public String itemName() {
		// Searches the public fields of the parent EntityMeta's class for a PropertyMetaBase with
		// the same name() and returns the first matching field name. Unreadable fields are logged
		// and skipped.
		for (Field field: entityMeta().getClass().getFields()) {
			try {
				Object object = field.get(entityMeta());
				if (!(object instanceof PropertyMetaBase<?>)) {
					continue;
				}
				PropertyMetaBase<?> meta = (PropertyMetaBase<?>)object;
				if (!name().equals(meta.name())) {
					continue;
				}
				return field.getName();
			} catch (Exception e) {
				logger.debug(e.getMessage(), e);
			}
		}
		// Also reached when name() is null, because the equals call then throws inside the try for
		// every field.
		throw new IllegalStateException("Item name not found.");
	}

	/**
	 * フィルタ用プロパティ名取得
	 * @return フィルタ用プロパティ名
	 */
	public String filterName() {
		// May be null, as the constructor allows. Several subclasses override this to derive the
		// value from another meta.
		return filterName;
	}

}
