/*
 * Declares the repository entries for project preference settings as a static table that is built
 * once, when the class initializes. Each RepositoryItem is assembled by chained setter calls.
 * These attach a classification resource key, a title resource key, and RepositoryKey objects
 * whose constructor argument is a slash-separated path ending in an @-prefixed attribute under
 * project/environment/preference. Selection labels are fetched from the shared ResourceManager
 * while the array is built. Classification, title and description are stored as resource keys, not
 * as resolved text. After initialization nothing here runs; callers only read the ritems array.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static fields and no methods, so other code reaches its data through
 * Repository_Project_Preference.ritems. The database, Tomcat and user tables in this package
 * follow the same block pattern. A new preference entry is added by copying an existing
 * RepositoryItem block and changing its keys.
 */
public class Repository_Project_Preference {

	/**
	 * Resource lookup object obtained once from ResourceManager.getInstance and used by every
	 * getValue call in the ritems initializer. It must stay declared above ritems, because Java
	 * initializes static fields in textual order, and reading rman by its simple name in an
	 * initializer placed before this declaration is an illegal forward reference. Since the
	 * lookups happen during class initialization, the label strings placed in ritems are fetched
	 * only once for the life of the loaded class.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * Nine items, one per preference attribute: cssfilename, fontsize, menuicon, helpicon,
	 * logofficon, submenu, pankuzu, sidebar and bottomarea, all under classification key
	 * r.classify.project.preference. Each item carries two RepositoryKey objects. The first is the
	 * attribute itself, described by r.project.preference.init.desc.input. The second appends _2
	 * to the attribute name, is described by r.project.preference.is_available.desc.input and
	 * offers the available and notavailable labels. The first key's choices differ: four labels
	 * for cssfilename, three for fontsize, and the display.on and display.off pair for the other
	 * seven. Every setSelections call passes 0 as its second argument.
	 */
	public static RepositoryItem[] ritems = {

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.preference")	// 分類
		.setTitleResourceKey("r.project.preference.cssfilename")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/preference/@cssfilename")
			.setDescriptionResourceKey("r.project.preference.init.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.cssfilename.selector.0"),
						rman.getValue("r.project.preference.cssfilename.selector.1"),
						rman.getValue("r.project.preference.cssfilename.selector.2"),
						rman.getValue("r.project.preference.cssfilename.selector.3")
				}, 0)
		)
		.addRepositoryKey(	// キー2
			new RepositoryKey("project/environment/preference/@cssfilename_2")
			.setDescriptionResourceKey("r.project.preference.is_available.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.available"),
						rman.getValue("r.project.preference.notavailable")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.preference")	// 分類
		.setTitleResourceKey("r.project.preference.fontsize")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/preference/@fontsize")
			.setDescriptionResourceKey("r.project.preference.init.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.fontsize.selector.0"),
						rman.getValue("r.project.preference.fontsize.selector.1"),
						rman.getValue("r.project.preference.fontsize.selector.2")
				}, 0)
		)
		.addRepositoryKey(	// キー2
			new RepositoryKey("project/environment/preference/@fontsize_2")
			.setDescriptionResourceKey("r.project.preference.is_available.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.available"),
						rman.getValue("r.project.preference.notavailable")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.preference")	// 分類
		.setTitleResourceKey("r.project.preference.menuicon")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/preference/@menuicon")
			.setDescriptionResourceKey("r.project.preference.init.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.display.on"),
						rman.getValue("r.project.preference.display.off")
				}, 0)
		)
		.addRepositoryKey(	// キー2
			new RepositoryKey("project/environment/preference/@menuicon_2")
			.setDescriptionResourceKey("r.project.preference.is_available.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.available"),
						rman.getValue("r.project.preference.notavailable")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.preference")	// 分類
		.setTitleResourceKey("r.project.preference.helpicon")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/preference/@helpicon")
			.setDescriptionResourceKey("r.project.preference.init.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.display.on"),
						rman.getValue("r.project.preference.display.off")
				}, 0)
		)
		.addRepositoryKey(	// キー2
			new RepositoryKey("project/environment/preference/@helpicon_2")
			.setDescriptionResourceKey("r.project.preference.is_available.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.available"),
						rman.getValue("r.project.preference.notavailable")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.preference")	// 分類
		.setTitleResourceKey("r.project.preference.logofficon")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/preference/@logofficon")
			.setDescriptionResourceKey("r.project.preference.init.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.display.on"),
						rman.getValue("r.project.preference.display.off")
				}, 0)
		)
		.addRepositoryKey(	// キー2
			new RepositoryKey("project/environment/preference/@logofficon_2")
			.setDescriptionResourceKey("r.project.preference.is_available.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.available"),
						rman.getValue("r.project.preference.notavailable")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.preference")	// 分類
		.setTitleResourceKey("r.project.preference.submenu")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/preference/@submenu")
			.setDescriptionResourceKey("r.project.preference.init.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.display.on"),
						rman.getValue("r.project.preference.display.off")
				}, 0)
		)
		.addRepositoryKey(	// キー2
			new RepositoryKey("project/environment/preference/@submenu_2")
			.setDescriptionResourceKey("r.project.preference.is_available.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.available"),
						rman.getValue("r.project.preference.notavailable")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.preference")	// 分類
		.setTitleResourceKey("r.project.preference.pankuzu")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/preference/@pankuzu")
			.setDescriptionResourceKey("r.project.preference.init.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.display.on"),
						rman.getValue("r.project.preference.display.off")
				}, 0)
		)
		.addRepositoryKey(	// キー2
			new RepositoryKey("project/environment/preference/@pankuzu_2")
			.setDescriptionResourceKey("r.project.preference.is_available.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.available"),
						rman.getValue("r.project.preference.notavailable")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.preference")	// 分類
		.setTitleResourceKey("r.project.preference.sidebar")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/preference/@sidebar")
			.setDescriptionResourceKey("r.project.preference.init.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.display.on"),
						rman.getValue("r.project.preference.display.off")
				}, 0)
		)
		.addRepositoryKey(	// キー2
			new RepositoryKey("project/environment/preference/@sidebar_2")
			.setDescriptionResourceKey("r.project.preference.is_available.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.available"),
						rman.getValue("r.project.preference.notavailable")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.preference")	// 分類
		.setTitleResourceKey("r.project.preference.bottomarea")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/preference/@bottomarea")
			.setDescriptionResourceKey("r.project.preference.init.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.display.on"),
						rman.getValue("r.project.preference.display.off")
				}, 0)
		)
		.addRepositoryKey(	// キー2
			new RepositoryKey("project/environment/preference/@bottomarea_2")
			.setDescriptionResourceKey("r.project.preference.is_available.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.preference.available"),
						rman.getValue("r.project.preference.notavailable")
				}, 0)
		),

	};
}
