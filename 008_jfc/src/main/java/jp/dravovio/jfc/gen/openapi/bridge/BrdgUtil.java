/*
 * Two static helpers used while bridging Appschema to OpenAPI. One lists the store model IDs that
 * are not system models. The other extracts the first regular expression attached to a
 * presentation item.
 */
package jp.dravovio.jfc.gen.openapi.bridge;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Regexp;

/**
 * Appschemaのサブクラスに対するヘルパーメソッドを扱うためのクラス.
 */
class BrdgUtil {

	/**
	 * ユーザープロジェクトで定義したモデルIDを抜き出すメソッド.
	 * <p>ストアモデルのうちシステムモデルは取り除いている.
	 *
	 * @param project Appschemaオブジェクト型インスタンス
	 * @return システムモデルを取り除いたユーザー定義のモデルIDのみを
	 * List形式にしたクラス<tt>List</tt>型インスタンス
	 */
	static List<String> findUserDefinedModelIds(Project project) {
		// Order follows getModelsByType, and system models are filtered out by their ID.
		Model[] sModels = AppSchemaUtil.getModelsByType(project, "store");
		return Arrays.asList(sModels).stream()
				.filter(smodel -> !JFCUtils.isSystemModel(smodel.getId())) //
				.map(smodel -> smodel.getId()).collect(Collectors.toList());
	}

	/**
	 * プレゼンテーションモデルの項目からプレゼンテーション的な正規表現文字列を取り出す.
	 * @param modelItemP プレゼンテーションモデルの項目型
	 * @return プレゼンテーション的な正規表現文字列（なければnull）
	 */
	static String getRegex(Modelitem modelItemP) {
		// Returns the content of the first Regexp among the item's contents, or null when there is
		// none. On null, BrdgModel falls back to the store format.
		return Arrays.asList(modelItemP.getContent()).stream()
				.filter(modelItemChoice -> (modelItemChoice instanceof Regexp)) //
				.map(modelItemChoice -> ((Regexp) modelItemChoice).getContent()) //
				.findFirst().orElse(null);
	}

}
