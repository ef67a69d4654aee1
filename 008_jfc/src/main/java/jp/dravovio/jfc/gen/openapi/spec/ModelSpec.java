package jp.dravovio.jfc.gen.openapi.spec;

import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.tags.Tag;

import java.util.Map;

/**
 * WEB API機能
 */

public interface ModelSpec {
	/** モデルID */
	public String getId();
	/** モデル名(説明) */
	public String getName();
	/** TAG */
	public Tag getTag();
	/** スキーマ */
	public Map<String, Schema<?>> getComponentSchema();
	/** パスアイテム(エンドポイント) */
	public Map<String, PathItem> getPathItems();

}
