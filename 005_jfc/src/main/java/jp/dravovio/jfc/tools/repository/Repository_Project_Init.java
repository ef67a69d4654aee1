package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * WCA環境設定 - W-DE2リポジトリ定義リスト(ミドルウェア 設定初期値 - その他)
 */
public class Repository_Project_Init {

	//リソースマネージャ
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	//設定ファイルパス
	private final static String ENV_JPROJECT = "project/environment";

	//リポジトリアイテムリスト
	public static RepositoryItem[] ritems = new RepositoryItem[] {
			//許容最大多重ログオン数
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.initparam")
				.setTitleResourceKey("r.project.initparam.max_multiple_logon")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/init/@max_multiple_logon").setDescriptionResourceKey("r.project.initparam.max_multiple_logon.desc.input")
										.setDefaultValue(rman.getValue("r.project.initparam.max_multiple_logon.defaultValue"))
										.setNumberType()),

			//許容最大ログオン数
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.initparam")
				.setTitleResourceKey("r.project.initparam.max_logon")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/init/@max_logon").setDescriptionResourceKey("r.project.initparam.max_logon.desc.input")
										.setDefaultValue(rman.getValue("r.project.initparam.max_logon.defaultValue"))
										.setNumberType()),
			//セッション生存時間
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.initparam")
				.setTitleResourceKey("r.project.initparam.session_timeout")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/init/@session_timeout").setDescriptionResourceKey("r.project.initparam.session_timeout.desc.input")
										.setDefaultValue(rman.getValue("r.project.initparam.session_timeout.defaultValue"))
										.setNumberType()),
			//CSVファイルのエンコード文字コード
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.initparam")
				.setTitleResourceKey("r.project.initparam.csv_encoding")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/init/@csv_encoding").setDescriptionResourceKey("r.project.initparam.csv_encoding.desc.input")
						.setDefaultValue(rman.getValue("r.project.initparam.csv_encoding.defaultValue"))),


			//認証
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.auth")
				.setTitleResourceKey("r.project.auth.authenticationType")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/@authenticationType").setDescriptionResourceKey("r.project.auth.authenticationType.desc.input")
										.setSelections(new String[]{null,
															rman.getValue("r.project.auth.authenticationType.selector.1"),
															rman.getValue("r.project.auth.authenticationType.selector.2"),
															rman.getValue("r.project.auth.authenticationType.selector.3")
																  }
																 , 0)
							 ),
			//認証(LDAP) - URL
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.auth")
				.setTitleResourceKey("r.project.auth.auth_LDAP_url")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/@auth_LDAP_url").setDescriptionResourceKey("r.project.auth.auth_LDAP_url.desc.input")),
			//認証(LDAP) - 検索フィルタ
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.auth")
				.setTitleResourceKey("r.project.auth.auth_LDAP_filter")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/@auth_LDAP_filter").setDescriptionResourceKey("r.project.auth.auth_LDAP_filter.desc.input")),
			//認証(LDAP) - 検索ベース
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.auth")
				.setTitleResourceKey("r.project.auth.auth_LDAP_searchbase")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/@auth_LDAP_searchbase").setDescriptionResourceKey("r.project.auth.auth_LDAP_searchbase.desc.input")),
			//認証(LDAP) - 検索スコープ
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.auth")
				.setTitleResourceKey("r.project.auth.auth_LDAP_scope")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/@auth_LDAP_scope").setDescriptionResourceKey("r.project.auth.auth_LDAP_scope.desc.input")
										.setSelections(new String[]{null,
															rman.getValue("r.project.auth.auth_LDAP_scope.selector.1"),
															rman.getValue("r.project.auth.auth_LDAP_scope.selector.2"),
															rman.getValue("r.project.auth.auth_LDAP_scope.selector.3")
																  }
																 , 0)
							 ),
			//認証(CAS) - CAS サーバURL プレフィクス
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.auth")
				.setTitleResourceKey("r.project.auth.auth_CAS_url_prefix")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/@auth_CAS_url_prefix").setDescriptionResourceKey("r.project.auth.auth_CAS_url_prefix.desc.input")
						.setDefaultValue(rman.getValue("r.project.auth.auth_CAS_url_prefix.defaultValue"))),
			//認証(CAS) - サービスURL
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.auth")
				.setTitleResourceKey("r.project.auth.auth_CAS_service_url")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/@auth_CAS_service_url").setDescriptionResourceKey("r.project.auth.auth_CAS_service_url.desc.input")
						.setDefaultValue(rman.getValue("r.project.auth.auth_CAS_service_url.defaultValue"))),


			//テキスト検索のファイルテキスト抽出の切り取り文字数
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.textsearch")
				.setTitleResourceKey("r.project.initparam.textsearch_maxchar_per_data")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/init/@textsearch_maxchar_per_data").setDescriptionResourceKey("r.project.initparam.textsearch_maxchar_per_data.desc.input")
										.setNumberType()),
			//テキスト検索のファイルテキスト抽出ライブラリ
			new RepositoryItem()
				.setClassifyResourceKey("r.classify.project.textsearch")
				.setTitleResourceKey("r.project.initparam.textsearch_text_extractor")
				.addRepositoryKey(new RepositoryKey(ENV_JPROJECT + "/init/@textsearch_text_extractor").setDescriptionResourceKey("r.project.initparam.textsearch_text_extractor.desc.input")
						.setSelections(new String[]{
										rman.getValue("r.project.initparam.textsearch_text_extractor.selector.0"),
										rman.getValue("r.project.initparam.textsearch_text_extractor.selector.1"),
										rman.getValue("r.project.initparam.textsearch_text_extractor.selector.2"),
										rman.getValue("r.project.initparam.textsearch_text_extractor.selector.3")}, 0)),
	};

}
