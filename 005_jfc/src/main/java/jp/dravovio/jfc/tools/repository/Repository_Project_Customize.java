/*
 * Builds, once at class initialization, a fixed public array of repository items for the
 * system-customize category, all sharing one classify resource key. Each item joins a title
 * resource key to exactly one RepositoryKey whose path is one of two settings-file prefixes plus a
 * setting name, with a description resource key and, for some, a selection list or a default
 * value. Labels for selections and defaults are looked up through rman, so rman must be declared
 * above ritems: static fields initialize in text order, and a null rman there would throw
 * NullPointerException while the class loads.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * WCA環境設定 - W-DE2リポジトリ定義リスト(ミドルウェア 設定初期値 - システムカスタマイズ)
 */
public class Repository_Project_Customize {

	//リソースマネージャ
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	//設定ファイルパス
	private final static String ENV_JUSER = "project/customize";
	private final static String ENV_JPROJECT = "project/environment";

	//リポジトリアイテムリスト
	public static RepositoryItem[] ritems = new RepositoryItem[] {
			//オートコンプリート文字列追加
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.autocomplete")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/autocomplete").setDescriptionResourceKey("r.project.customize.autocomplete.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
			//exportParentPath
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.exportParentPath")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/initloader/@exportParentPath").setDescriptionResourceKey("r.project.customize.exportParentPath.desc.input")),
			//初期表示時の先頭要素へのフォーカス
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.enableFocusFirstElement")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/@enableFocusFirstElement").setDescriptionResourceKey("r.project.customize.enableFocusFirstElement.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
			//	anormversion
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.anormversion")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/@anormversion").setDescriptionResourceKey("r.project.customize.anormversion.desc.input")
						.setSelections(new String[]{null,
										rman.getValue("r.project.customize.anormversion.selector.1"),
										rman.getValue("r.project.customize.anormversion.selector.2")}, 0)),
			//	全てのアクセスでjuserを再読込
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.refreshJuserEveryAccess")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/@refreshJuserEveryAccess").setDescriptionResourceKey("r.project.customize.refreshJuserEveryAccess.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
			//	lazyinit
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.lazyinit")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/@lazyinit").setDescriptionResourceKey("r.project.customize.lazyinit.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
			//	browserCacheMaxAge(ブラウザのキャッシュ有効期限)
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.browserCacheMaxAge")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/@browserCacheMaxAge").setDescriptionResourceKey("r.project.customize.browserCacheMaxAge.desc.input")
						.setDefaultValue(rman.getValue("r.project.customize.browserCacheMaxAge.defaultValue"))),
			//	自動ログオフ
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.auto_logoff")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/@auto_logoff").setDescriptionResourceKey("r.project.customize.auto_logoff.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
			//	カレンダーボタンの種類
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.calendarButtonType")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/@calendarButtonType").setDescriptionResourceKey("r.project.customize.calendarButtonType.desc.input")
						.setSelections(new String[]{null,
										rman.getValue("r.project.customize.calendarButtonType.selector.1"),
										rman.getValue("r.project.customize.calendarButtonType.selector.2"),
										rman.getValue("r.project.customize.calendarButtonType.selector.3")}, 0)),
			//	クリアボタンの種類
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.clearButtonType")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/@clearButtonType").setDescriptionResourceKey("r.project.customize.clearButtonType.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
			//	ヘルプボタンの種類
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.helpButtonType")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/@helpButtonType").setDescriptionResourceKey("r.project.customize.helpButtonType.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
			//	change_ajax_element
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.change_ajax_element")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/@change_ajax_element").setDescriptionResourceKey("r.project.customize.change_ajax_element.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
			//	認証ログインログへの記録ユーザ情報
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.customize")
				.setTitleResourceKey("r.project.customize.logonuserinfomsg")
				.addRepositoryKey(new RepositoryKey(ENV_JUSER + "/@logonuserinfomsg").setDescriptionResourceKey("r.project.customize.logonuserinfomsg.desc.input")
						.setDefaultValue(rman.getValue("r.project.customize.logonuserinfomsg.defaultValue"))),
	};

}
