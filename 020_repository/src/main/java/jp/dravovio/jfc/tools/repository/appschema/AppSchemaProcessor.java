/*
 * Each process overload covers one level of key: the project, a model or a model item. By default
 * all three return false, so a subclass overrides only the level it handles, and a call at any
 * other level reports that the change could not be applied.
 */
package jp.dravovio.jfc.tools.repository.appschema;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Project;

/**
 * リポジトリキー1つの変更を、メモリ上のアプリケーション定義 (Project) に反映する処理。
 * 反映できないときは false を返し、呼び出し側 (AppSchemaManager) はメモリ上の定義を破棄します。
 */
public abstract class AppSchemaProcessor {

	/**
	 * Set through setDebug and read by subclasses.
	 */
	protected boolean debug;

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/** プロジェクトのキーの変更を反映します。 */
	public boolean process(Project project, List<String> values) {
		return false;
	}

	/** モデルのキーの変更を反映します。 */
	public boolean process(Project project, String modelId, List<String> values) {
		return false;
	}

	/** モデル項目のキーの変更を反映します。 */
	public boolean process(Project project, String modelId, String modelitemName, List<String> values) {
		return false;
	}
}
