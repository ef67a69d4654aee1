package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * WCA環境設定 - W-DE2リポジトリ定義リスト(ミドルウェア 設定初期値 - メール)
 */
public class Repository_Project_Mail {

	//リソースマネージャ
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	//設定ファイルパス
	private final static String ENV_JPROJECT = "project/environment";

	//リポジトリアイテムリスト
	public static RepositoryItem[] ritems = new RepositoryItem[] {
			//SMTPホスト
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.mail")
				.setTitleResourceKey("r.project.mail.mailhost")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/mail/@mailhost").setDescriptionResourceKey("r.project.mail.mailhost.desc.input")),

			//ポート番号
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.mail")
				.setTitleResourceKey("r.project.mail.port")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/mail/@port").setDescriptionResourceKey("r.project.mail.port.desc.input").setNumberType()),

			//プロトコル
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.mail")
				.setTitleResourceKey("r.project.mail.protocol").since("R6.6 Update 9")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/mail/@protocol").setDescriptionResourceKey("r.project.mail.protocol.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),

			//接続タイムアウト
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.mail")
				.setTitleResourceKey("r.project.mail.connectiontimeout")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/mail/@connectiontimeout").setDescriptionResourceKey("r.project.mail.connectiontimeout.desc.input").setNumberType()),

			//タイムアウト
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.mail")
				.setTitleResourceKey("r.project.mail.timeout")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/mail/@timeout").setDescriptionResourceKey("r.project.mail.timeout.desc.input").setNumberType()),

			//認証のあり/なし
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.mail")
				.setTitleResourceKey("r.project.mail.auth")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/mail/@auth").setDescriptionResourceKey("r.project.mail.auth.desc.input")
						.setSelections(new String[]{null, rman.getValue("r.selector"), rman.getValue("r.selector.not")}, 0)),

			//認証時ユーザ名
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.mail")
				.setTitleResourceKey("r.project.mail.auth_user")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/mail/@auth_user").setDescriptionResourceKey("r.project.mail.auth_user.desc.input")),

			//認証時パスワード
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.mail")
				.setTitleResourceKey("r.project.mail.auth_password")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/mail/@auth_password").setDescriptionResourceKey("r.project.mail.auth_password.desc.input")),

	};

}
