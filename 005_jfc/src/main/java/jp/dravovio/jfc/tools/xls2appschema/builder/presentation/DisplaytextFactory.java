/*
 * Creates Displaytext objects whose ids are numbered per model, using a static map of counters
 * that the static block and reset() initialise.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Displaytext;

/**
 * Displaytextを生成するファクトリです。
 * 連番を自動的に付加します。
 *
 */
public class DisplaytextFactory {

	private static Map<String, Integer> dmap = null;
	static {
		reset();
	}

	public static synchronized Displaytext createDisplaytext(String modelId) {
		Displaytext dtext = new Displaytext();

		// 再利用を目的とした連番管理。
		// モデルごとに管理。
		Integer count = dmap.get(modelId);
		if ( count == null ) {
			count = 0;
		}
		// Counters start at 1 for each model. For example, two calls for "m" give "m_1", then
		// "m_2".
		count++;

		dmap.put(modelId, count);

		String id = new StringBuilder(modelId).append("_").append(count).toString();
		dtext.setId(id);
		return dtext;
	}


	/**
	 * displaytextファクトリを初期化します。
	 */
	public static synchronized void reset() {
		// Replacing the map restarts every model's numbering at 1.
		dmap = Collections.synchronizedMap( new HashMap<String, Integer>() );
	}

}
