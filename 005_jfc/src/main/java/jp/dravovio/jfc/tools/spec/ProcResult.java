/*
 * Base type for a processing result, exposed as string key/value pairs.
 */
package jp.dravovio.jfc.tools.spec;

import java.util.Map;

/**
 * 処理の結果を入れるクラス。 独自のクラスを作ってSpecAgregatorを実装してもよい
 *
 */
public abstract class ProcResult {

	public abstract Map<String, String> getValueMap();
}
