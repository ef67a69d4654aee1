package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * WCA環境設定 - W-DE2リポジトリ定義リスト(ミドルウェア 設定初期値 - 初期ログイン画面設定)
 */
public class Repository_Project_Defaultlogon {

	//リソースマネージャ
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	//設定ファイルパス
	private final static String ENV_JPROJECT = "project/environment";

	//リポジトリアイテムリスト
	public static RepositoryItem[] ritems = new RepositoryItem[] {
			//初期ログイン画面設定
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon").setDescriptionResourceKey("r.project.defaultlogon.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

			//ユーザID
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.userid")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@userid").setDescriptionResourceKey("r.project.defaultlogon.userid.desc.input")),
			//パスワード
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.password")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@password").setDescriptionResourceKey("r.project.defaultlogon.password.desc.input")),
			//フォントサイズ切り替えアイコン
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.fontsize")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@fontsize").setDescriptionResourceKey("r.project.defaultlogon.fontsize.desc.input")
						.setSelections(new String[]{
										rman.getValue("r.project.preference.display.on"),
										rman.getValue("r.project.preference.display.off")}, 0)),
			//サイドメニュー幅変更アイコン
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.menuicon")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@menuicon").setDescriptionResourceKey("r.project.defaultlogon.menuicon.desc.input")
						.setSelections(new String[]{
										rman.getValue("r.project.preference.display.on"),
										rman.getValue("r.project.preference.display.off")}, 0)),
			//ヘルプアイコン
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.helpicon")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@helpicon").setDescriptionResourceKey("r.project.defaultlogon.helpicon.desc.input")
						.setSelections(new String[]{
										rman.getValue("r.project.preference.display.on"),
										rman.getValue("r.project.preference.display.off")}, 0)),
			//ログオフアイコン
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.logofficon")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@logofficon").setDescriptionResourceKey("r.project.defaultlogon.logofficon.desc.input")
						.setSelections(new String[]{
										rman.getValue("r.project.preference.display.on"),
										rman.getValue("r.project.preference.display.off")}, 0)),
			//サブメニュー
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.submenu")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@submenu").setDescriptionResourceKey("r.project.defaultlogon.submenu.desc.input")
						.setSelections(new String[]{
										rman.getValue("r.project.preference.display.on"),
										rman.getValue("r.project.preference.display.off")}, 0)),
			//パンくず
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.pankuzu")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@pankuzu").setDescriptionResourceKey("r.project.defaultlogon.pankuzu.desc.input")
						.setSelections(new String[]{
										rman.getValue("r.project.preference.display.on"),
										rman.getValue("r.project.preference.display.off")}, 0)),
			//サイドバー
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.sidebar")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@sidebar").setDescriptionResourceKey("r.project.defaultlogon.sidebar.desc.input")
						.setSelections(new String[]{
										rman.getValue("r.project.preference.display.on"),
										rman.getValue("r.project.preference.display.off")}, 0)),
			//下部領域
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.defaultlogon")
				.setTitleResourceKey("r.project.defaultlogon.bottomarea")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/defaultlogon/@bottomarea").setDescriptionResourceKey("r.project.defaultlogon.bottomarea.desc.input")
						.setSelections(new String[]{
										rman.getValue("r.project.preference.display.on"),
										rman.getValue("r.project.preference.display.off")}, 0)),
	};

}
