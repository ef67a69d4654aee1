/*
 * Holds the fixed description of one container inside an entity: its owning EntityMeta, the
 * container class, the container name and the table, all set once in the constructor. itemName
 * works back from this object to the public field of the owning EntityMeta that declares it, using
 * reflection.
 */
package jp.dravovio.jfc.meta;

import java.lang.reflect.Field;

import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RDBのEntity Containerクラス用Meta定義
 * @param <C> コンテナクラス
 */
public class ContainerMeta<C extends ContainerBase<C>> implements ListMeta {

	/** ロガー */
	private static final Logger logger = LogManager.getLogger(ContainerMeta.class);

	/** 親クラスのEntityMeta */
	protected final EntityMeta<?> entityMeta;
	/** コンテナクラス */
	protected final Class<C> containerClass;
	/** コンテナ名 */
	protected final String name;
	/** テーブル名 */
	protected final String table;

	/**
	 * コンストラクタ
	 * @param entityMeta 親クラスのEntityMeta
	 * @param containerClass コンテナクラス
	 * @param name コンテナ名
	 * @param table テーブル名
	 */
	public ContainerMeta(EntityMeta<?> entityMeta, Class<C> containerClass, String name, String table) {
		this.entityMeta = entityMeta;
		this.containerClass = containerClass;
		this.name = name;
		this.table = table;
	}

	/**
	 * 親クラスのEntityMeta取得
	 * @return 親クラスのEntityMeta
	 */
	public EntityMeta<?> entityMeta() {
		return entityMeta;
	}

	/**
	 * コンテナクラス取得
	 * @return コンテナクラス
	 */
	public Class<C> containerClass() {
		return containerClass;
	}

	@Override
	public String name() {
		return name;
	}

	@Override
	public String table() {
		return table;
	}

	/**
	 * コンテナの型を取得
	 * @return コンテナの型
	 */
	public Class<C> getTypeClass() {
		return ClassUtils.getTypeClass(this);
	}

	/**
	 * コンテナ名（マルチアイテム名）を取得（フィルタ用）
	 * <p>first,second,thirdなどのEntity定数定義で定義されたマルチアイテムコンテナ名を戻します</p>
	 * @return アイテム名
	 */
	public String itemName() {
		// Scans every public field of the owning EntityMeta's runtime class, inherited ones
		// included; for static fields the target passed to get is ignored.
		for (Field field: entityMeta().getClass().getFields()) {
			try {
				Object object = field.get(entityMeta());
				if (!(object instanceof ContainerMeta)) {
					continue;
				}
				ContainerMeta<?> meta = (ContainerMeta<?>)object;
				// Matches by name, not identity, so the first field found whose ContainerMeta has
				// an equal name wins.
				if (!name().equals(meta.name())) {
					continue;
				}
				return field.getName();
			} catch (Exception e) {
				// A field that cannot be read is logged at debug level and skipped.
				logger.debug(e.getMessage(), e);
			}
		}
		throw new IllegalStateException("Container name not found.");
	}

}
