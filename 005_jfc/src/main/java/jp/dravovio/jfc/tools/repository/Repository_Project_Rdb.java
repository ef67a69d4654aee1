/*
 * Declares the repository entries for project database settings as a static array of ten
 * RepositoryItem objects. Each has a single RepositoryKey under the path
 * project/environment/database. The keys constrain input in different ways: some receive label
 * arrays through setSelections, some receive a default value looked up from resources, three of
 * those also call setNumberType, and the user and password keys carry only a description resource
 * key. All labels and defaults are resolved through rman while the class initializes.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Static-only holder reached through its ritems field; every entry shares the classification key
 * r.classify.project.database.
 */
public class Repository_Project_Rdb {
	/**
	 * Must remain above ritems so the array initializer can read it, since static fields
	 * initialize in textual order; each getValue result is fetched once, at class initialization.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * The database and url keys each take seven labels, numbered select.0 to select.6. The
	 * quoteidtype and autoreconnect arrays begin with a literal null instead of a looked-up label,
	 * giving three and two entries respectively. charencoding has a default value but no number
	 * type. maxactive, maxidle and maxwait combine a resource default with setNumberType. user and
	 * password set neither selections nor a default. Array position follows declaration order, so
	 * inserting an entry shifts the index of every later one.
	 */
	public static RepositoryItem[] ritems = {

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@database")
			.setDescriptionResourceKey("r.project.database.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.database.select.0"),
						rman.getValue("r.project.database.select.1"),
						rman.getValue("r.project.database.select.2"),
						rman.getValue("r.project.database.select.3"),
						rman.getValue("r.project.database.select.4"),
						rman.getValue("r.project.database.select.5"),
						rman.getValue("r.project.database.select.6")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database.url")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@url")
			.setDescriptionResourceKey("r.project.database.url.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.database.url.select.0"),
						rman.getValue("r.project.database.url.select.1"),
						rman.getValue("r.project.database.url.select.2"),
						rman.getValue("r.project.database.url.select.3"),
						rman.getValue("r.project.database.url.select.4"),
						rman.getValue("r.project.database.url.select.5"),
						rman.getValue("r.project.database.url.select.6")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database.user")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@user")
			.setDescriptionResourceKey("r.project.database.user.desc.input")	// 画面表示説明
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database.password")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@password")
			.setDescriptionResourceKey("r.project.database.password.desc.input")	// 画面表示説明
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database.quoteidtype")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@quoteidtype")
			.setDescriptionResourceKey("r.project.database.quoteidtype.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						null,
						rman.getValue("r.project.database.quoteidtype.select.1"),
						rman.getValue("r.project.database.quoteidtype.select.2")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database.autoreconnect")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@autoreconnect")
			.setDescriptionResourceKey("r.project.database.autoreconnect.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						null,
						rman.getValue("r.selector")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database.charencoding")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@charencoding")
			.setDescriptionResourceKey("r.project.database.charencoding.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.database.charencoding.defaultValue"))
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database.maxactive")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@maxactive")
			.setDescriptionResourceKey("r.project.database.maxactive.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.database.maxactive.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database.maxidle")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@maxidle")
			.setDescriptionResourceKey("r.project.database.maxidle.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.database.maxidle.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.database")	// 分類
		.setTitleResourceKey("r.project.database.maxwait")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/database/@maxwait")
			.setDescriptionResourceKey("r.project.database.maxwait.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.database.maxwait.defaultValue"))
			.setNumberType()
		),
	};
}
