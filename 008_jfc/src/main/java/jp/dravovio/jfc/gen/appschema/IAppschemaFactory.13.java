package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * アプリケーションスキーマファクトリ
 */
public interface IAppschemaFactory {

	/**
	 * ボタン
	 * @param pReader XML Reader
	 * @return Movebutton movebutton
	 * @throws Exception	例外
	 */
	abstract Movebutton createMovebutton(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 照会件数
	 * @param pReader XML Reader
	 * @return Displaycount displaycount
	 * @throws Exception	例外
	 */
	abstract Displaycount createDisplaycount(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 検索結果発生条件
	 * @param pReader XML Reader
	 * @return Resultcase resultcase
	 * @throws Exception	例外
	 */
	abstract Resultcase createResultcase(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 現在ページ位置
	 * @param pReader XML Reader
	 * @return Displaypageindex displaypageindex
	 * @throws Exception	例外
	 */
	abstract Displaypageindex createDisplaypageindex(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * テーブルブロック
	 * @param pReader XML Reader
	 * @return Block block
	 * @throws Exception	例外
	 */
	abstract Block createBlock(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * リンク群
	 * @param pReader XML Reader
	 * @return Linkgroup linkgroup
	 * @throws Exception	例外
	 */
	abstract Linkgroup createLinkgroup(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ページサイズ
	 * @param pReader XML Reader
	 * @return Displaypagesize displaypagesize
	 * @throws Exception	例外
	 */
	abstract Displaypagesize createDisplaypagesize(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * フロー選択ドロップダウン
	 * @param pReader XML Reader
	 * @return Displayflowselector displayflowselector
	 * @throws Exception	例外
	 */
	abstract Displayflowselector createDisplayflowselector(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 合計比率
	 * @param pReader XML Reader
	 * @return Displaytotalratio displaytotalratio
	 * @throws Exception	例外
	 */
	abstract Displaytotalratio createDisplaytotalratio(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 検索条件
	 * @param pReader XML Reader
	 * @return Displaycondition displaycondition
	 * @throws Exception	例外
	 */
	abstract Displaycondition createDisplaycondition(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * レポートリスト
	 * @param pReader XML Reader
	 * @return Displayreportlist displayreportlist
	 * @throws Exception	例外
	 */
	abstract Displayreportlist createDisplayreportlist(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * レポート
	 * @param pReader XML Reader
	 * @return Displayreport displayreport
	 * @throws Exception	例外
	 */
	abstract Displayreport createDisplayreport(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ダウンロード出力形式
	 * @param pReader XML Reader
	 * @return Displaydownloadoutputmode displaydownloadoutputmode
	 * @throws Exception	例外
	 */
	abstract Displaydownloadoutputmode createDisplaydownloadoutputmode(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ダウンロードファイル拡張子
	 * @param pReader XML Reader
	 * @return Displaydownloadfileext displaydownloadfileext
	 * @throws Exception	例外
	 */
	abstract Displaydownloadfileext createDisplaydownloadfileext(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ワークフロー状態
	 * @param pReader XML Reader
	 * @return Displayworkstate displayworkstate
	 * @throws Exception	例外
	 */
	abstract Displayworkstate createDisplayworkstate(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * カレンダー
	 * @param pReader XML Reader
	 * @return Displaycalendar displaycalendar
	 * @throws Exception	例外
	 */
	abstract Displaycalendar createDisplaycalendar(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * グラフ
	 * @param pReader XML Reader
	 * @return Displaygraph displaygraph
	 * @throws Exception	例外
	 */
	abstract Displaygraph createDisplaygraph(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ナビゲーションバー
	 * @param pReader XML Reader
	 * @return Navigationbar navigationbar
	 * @throws Exception	例外
	 */
	abstract Navigationbar createNavigationbar(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ログオンウィジット
	 * @param pReader XML Reader
	 * @return Logon logon
	 * @throws Exception	例外
	 */
	abstract Logon createLogon(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * モデルグループ
	 * @param pReader XML Reader
	 * @return Displaymodelgroup displaymodelgroup
	 * @throws Exception	例外
	 */
	abstract Displaymodelgroup createDisplaymodelgroup(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 地図
	 * @param pReader XML Reader
	 * @return Displaymap displaymap
	 * @throws Exception	例外
	 */
	abstract Displaymap createDisplaymap(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * パネル
	 * @param pReader XML Reader
	 * @return Panelgroup panelgroup
	 * @throws Exception	例外
	 */
	abstract Panelgroup createPanelgroup(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * インクルード
	 * @param pReader XML Reader
	 * @return Include include
	 * @throws Exception	例外
	 */
	abstract Include createInclude(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ヘルプリンク
	 * @param pReader XML Reader
	 * @return Helplink helplink
	 * @throws Exception	例外
	 */
	abstract Helplink createHelplink(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * スケジュール
	 * @param pReader XML Reader
	 * @return Displayscheduleview displayscheduleview
	 * @throws Exception	例外
	 */
	abstract Displayscheduleview createDisplayscheduleview(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 項目列
	 * @param pReader XML Reader
	 * @return Column column
	 * @throws Exception	例外
	 */
	abstract Column createColumn(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * メニューバー
	 * @param pReader XML Reader
	 * @return Displaymenubar displaymenubar
	 * @throws Exception	例外
	 */
	abstract Displaymenubar createDisplaymenubar(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ページタイトル
	 * @param pReader XML Reader
	 * @return Pagetitle pagetitle
	 * @throws Exception	例外
	 */
	abstract Pagetitle createPagetitle(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 検索移動結果
	 * @param pReader XML Reader
	 * @return Displaymoveresult displaymoveresult
	 * @throws Exception	例外
	 */
	abstract Displaymoveresult createDisplaymoveresult(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * エラーメッセージ
	 * @param pReader XML Reader
	 * @return Errormsg errormsg
	 * @throws Exception	例外
	 */
	abstract Errormsg createErrormsg(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * HTMLコンテンツ
	 * @param pReader XML Reader
	 * @return Htmlcontents htmlcontents
	 * @throws Exception	例外
	 */
	abstract Htmlcontents createHtmlcontents(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * パンくずリスト
	 * @param pReader XML Reader
	 * @return Pankuzu pankuzu
	 * @throws Exception	例外
	 */
	abstract Pankuzu createPankuzu(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * アップロード更新
	 * @param pReader XML Reader
	 * @return Displayuploadupdate displayuploadupdate
	 * @throws Exception	例外
	 */
	abstract Displayuploadupdate createDisplayuploadupdate(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * フットプリント
	 * @param pReader XML Reader
	 * @return Footprint footprint
	 * @throws Exception	例外
	 */
	abstract Footprint createFootprint(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * CSSリスト
	 * @param pReader XML Reader
	 * @return Csslist csslist
	 * @throws Exception	例外
	 */
	abstract Csslist createCsslist(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * CSS
	 * @param pReader XML Reader
	 * @return Css css
	 * @throws Exception	例外
	 */
	abstract Css createCss(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 印刷レイアウト
	 * @param pReader XML Reader
	 * @return Printlayout printlayout
	 * @throws Exception	例外
	 */
	abstract Printlayout createPrintlayout(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * フィルタリスト
	 * @param pReader XML Reader
	 * @return Filterlist filterlist
	 * @throws Exception	例外
	 */
	abstract Filterlist createFilterlist(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * フィルタアイテム
	 * @param pReader XML Reader
	 * @return Filteritem filteritem
	 * @throws Exception	例外
	 */
	abstract Filteritem createFilteritem(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 抑止リスト
	 * @param pReader XML Reader
	 * @return Inhibitlist inhibitlist
	 * @throws Exception	例外
	 */
	abstract Inhibitlist createInhibitlist(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 抑止アイテム
	 * @param pReader XML Reader
	 * @return Inhibititem inhibititem
	 * @throws Exception	例外
	 */
	abstract Inhibititem createInhibititem(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Properties
	 * @param pReader XML Reader
	 * @return Propertiesfile propertiesfile
	 * @throws Exception	例外
	 */
	abstract Propertiesfile createPropertiesfile(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Propertiesの項目
	 * @param pReader XML Reader
	 * @return PropertiesfileItem propertiesfileitem
	 * @throws Exception	例外
	 */
	abstract PropertiesfileItem createPropertiesfileItem(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Propertiesの注釈
	 * @param pReader XML Reader
	 * @return PropertiesfileComment propertiesfilecomment
	 * @throws Exception	例外
	 */
	abstract PropertiesfileComment createPropertiesfileComment(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * キーイベント
	 * @param pReader XML Reader
	 * @return Keyevent keyevent
	 * @throws Exception	例外
	 */
	abstract Keyevent createKeyevent(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 小ワジットリスト
	 * @param pReader XML Reader
	 * @return Wadgetlist wadgetlist
	 * @throws Exception	例外
	 */
	abstract Wadgetlist createWadgetlist(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 小ワジットアイテム
	 * @param pReader XML Reader
	 * @return Wadgetitem wadgetitem
	 * @throws Exception	例外
	 */
	abstract Wadgetitem createWadgetitem(Reader pReader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * プロジェクト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Project project
	 * @throws Exception	例外
	 */
	public Project createProject(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 環境依存情報
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Environment environment
	 * @throws Exception	例外
	 */
	public Environment createEnvironment(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * データベース
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Database database
	 * @throws Exception	例外
	 */
	public Database createDatabase(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Quartz JDBC Jobstore
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return QuartzJDBCJobstore quartzjdbcjobstore
	 * @throws Exception	例外
	 */
	public QuartzJDBCJobstore createQuartzJDBCJobstore(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 自動スキーマ移行
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return SchemaMigration schemamigration
	 * @throws Exception	例外
	 */
	public SchemaMigration createSchemaMigration(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * DBのNOT NULL時のデフォルト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Notnulldefault notnulldefault
	 * @throws Exception	例外
	 */
	public Notnulldefault createNotnulldefault(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * リレーショナルデータベース共通設定
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return RdbSetting rdbsetting
	 * @throws Exception	例外
	 */
	public RdbSetting createRdbSetting(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * DBタイプ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Rdbtypemap rdbtypemap
	 * @throws Exception	例外
	 */
	public Rdbtypemap createRdbtypemap(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * メッセージキュー
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return MessageQueue messagequeue
	 * @throws Exception	例外
	 */
	public MessageQueue createMessageQueue(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * パラメータ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Param param
	 * @throws Exception	例外
	 */
	public Param createParam(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Initloader
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Initloader initloader
	 * @throws Exception	例外
	 */
	public Initloader createInitloader(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Redisデータベース
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Redisdatabase redisdatabase
	 * @throws Exception	例外
	 */
	public Redisdatabase createRedisdatabase(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Anormライブラリ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Anormlib anormlib
	 * @throws Exception	例外
	 */
	public Anormlib createAnormlib(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * クラスタ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Cluster cluster
	 * @throws Exception	例外
	 */
	public Cluster createCluster(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * クラスタ・マシン
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return ClusterMachine clustermachine
	 * @throws Exception	例外
	 */
	public ClusterMachine createClusterMachine(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 基本全アクション情報
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Baseaction baseaction
	 * @throws Exception	例外
	 */
	public Baseaction createBaseaction(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * キャッシュ制御
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Cacheinfo cacheinfo
	 * @throws Exception	例外
	 */
	public Cacheinfo createCacheinfo(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * レプリケーション
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Replication replication
	 * @throws Exception	例外
	 */
	public Replication createReplication(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ActiveMQ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Activemq activemq
	 * @throws Exception	例外
	 */
	public Activemq createActivemq(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * AWS
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return AwsConnectInfo awsconnectinfo
	 * @throws Exception	例外
	 */
	public AwsConnectInfo createAwsConnectInfo(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ファイルストア
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Filestore filestore
	 * @throws Exception	例外
	 */
	public Filestore createFilestore(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 外部接続
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return ConnectionInterface connectioninterface
	 * @throws Exception	例外
	 */
	public ConnectionInterface createConnectionInterface(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 外部接続パラメータ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return ConnectionInterfaceParam connectioninterfaceparam
	 * @throws Exception	例外
	 */
	public ConnectionInterfaceParam createConnectionInterfaceParam(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 自動ログオン
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Defaultlogon defaultlogon
	 * @throws Exception	例外
	 */
	public Defaultlogon createDefaultlogon(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * データベースロックマネージャ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Dblockmanager dblockmanager
	 * @throws Exception	例外
	 */
	public Dblockmanager createDblockmanager(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * サーバースクリプト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Script script
	 * @throws Exception	例外
	 */
	public Script createScript(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * サブデータベース
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Subdatabase subdatabase
	 * @throws Exception	例外
	 */
	public Subdatabase createSubdatabase(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * アプリケーション初期化
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Init init
	 * @throws Exception	例外
	 */
	public Init createInit(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ビルドタスクリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Buildtasklist buildtasklist
	 * @throws Exception	例外
	 */
	public Buildtasklist createBuildtasklist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ビルドタスク
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Buildtask buildtask
	 * @throws Exception	例外
	 */
	public Buildtask createBuildtask(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * アプリケーションコンテキスト設定
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return ApplicationContextConfig applicationcontextconfig
	 * @throws Exception	例外
	 */
	public ApplicationContextConfig createApplicationContextConfig(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * セキュリティ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Security security
	 * @throws Exception	例外
	 */
	public Security createSecurity(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ログオンユーザ情報
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Logonuserinfo logonuserinfo
	 * @throws Exception	例外
	 */
	public Logonuserinfo createLogonuserinfo(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * open API
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Openapi openapi
	 * @throws Exception	例外
	 */
	public Openapi createOpenapi(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * マニフェストリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Manifestlist manifestlist
	 * @throws Exception	例外
	 */
	public Manifestlist createManifestlist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * マニフェスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Manifest manifest
	 * @throws Exception	例外
	 */
	public Manifest createManifest(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * プロパティファイル
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Propertyfile propertyfile
	 * @throws Exception	例外
	 */
	public Propertyfile createPropertyfile(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * JARファイルリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Jarfilelist jarfilelist
	 * @throws Exception	例外
	 */
	public Jarfilelist createJarfilelist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * JARファイル
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Jarfile jarfile
	 * @throws Exception	例外
	 */
	public Jarfile createJarfile(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * スクリプトファイルリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Javascriptlist javascriptlist
	 * @throws Exception	例外
	 */
	public Javascriptlist createJavascriptlist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * スクリプトファイル
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Javascript javascript
	 * @throws Exception	例外
	 */
	public Javascript createJavascript(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * アクセス権限
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Acl acl
	 * @throws Exception	例外
	 */
	public Acl createAcl(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * プリンシパル
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Principal principal
	 * @throws Exception	例外
	 */
	public Principal createPrincipal(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * パーミッション
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Permission permission
	 * @throws Exception	例外
	 */
	public Permission createPermission(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * モデルカテゴリ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Category category
	 * @throws Exception	例外
	 */
	public Category createCategory(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * サーバサイドメニューバー
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Menubar menubar
	 * @throws Exception	例外
	 */
	public Menubar createMenubar(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * メニュー
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Menu menu
	 * @throws Exception	例外
	 */
	public Menu createMenu(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ドメインリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Jfcdomains jfcdomains
	 * @throws Exception	例外
	 */
	public Jfcdomains createJfcdomains(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ドメイン
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Jfcdomain jfcdomain
	 * @throws Exception	例外
	 */
	public Jfcdomain createJfcdomain(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * モデルリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Jfcmodels jfcmodels
	 * @throws Exception	例外
	 */
	public Jfcmodels createJfcmodels(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * モデル
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Jfcmodel jfcmodel
	 * @throws Exception	例外
	 */
	public Jfcmodel createJfcmodel(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * サーバサイドモデル
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Model model
	 * @throws Exception	例外
	 */
	public Model createModel(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * モデル項目
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Modelitem modelitem
	 * @throws Exception	例外
	 */
	public Modelitem createModelitem(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * モデル関連
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Relation relation
	 * @throws Exception	例外
	 */
	public Relation createRelation(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 制限パラメータリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Restrictparamlist restrictparamlist
	 * @throws Exception	例外
	 */
	public Restrictparamlist createRestrictparamlist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 制限パラメータ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Restrictparam restrictparam
	 * @throws Exception	例外
	 */
	public Restrictparam createRestrictparam(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * CSV出力パラメータモデル項目
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return CsvoutputParameterModelitem csvoutputparametermodelitem
	 * @throws Exception	例外
	 */
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * コントロール
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Control control
	 * @throws Exception	例外
	 */
	public Control createControl(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 制約
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Constraint constraint
	 * @throws Exception	例外
	 */
	public Constraint createConstraint(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * NOT NULL時のデフォルト値
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Notnull notnull
	 * @throws Exception	例外
	 */
	public Notnull createNotnull(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * CSV制御
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Csvcontrol csvcontrol
	 * @throws Exception	例外
	 */
	public Csvcontrol createCsvcontrol(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 文字種
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Chartype chartype
	 * @throws Exception	例外
	 */
	public Chartype createChartype(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 上限下限
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Limit limit
	 * @throws Exception	例外
	 */
	public Limit createLimit(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 整合性
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Consistency consistency
	 * @throws Exception	例外
	 */
	public Consistency createConsistency(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Hibernate向けのパラメータ情報
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return HibernateParameterModelitem hibernateparametermodelitem
	 * @throws Exception	例外
	 */
	public HibernateParameterModelitem createHibernateParameterModelitem(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 自動計算
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Autocalc autocalc
	 * @throws Exception	例外
	 */
	public Autocalc createAutocalc(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ファイルサイズ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Filesize filesize
	 * @throws Exception	例外
	 */
	public Filesize createFilesize(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * NOT_EQUAL
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Notequal notequal
	 * @throws Exception	例外
	 */
	public Notequal createNotequal(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 抑止
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Inhibit inhibit
	 * @throws Exception	例外
	 */
	public Inhibit createInhibit(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 郵便番号情報
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Zipcodeinfo zipcodeinfo
	 * @throws Exception	例外
	 */
	public Zipcodeinfo createZipcodeinfo(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 緯度経度情報
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Latlonginfo latlonginfo
	 * @throws Exception	例外
	 */
	public Latlonginfo createLatlonginfo(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 範囲・定義域
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Range range
	 * @throws Exception	例外
	 */
	public Range createRange(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * URLチェック
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Checkurl checkurl
	 * @throws Exception	例外
	 */
	public Checkurl createCheckurl(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 直接複写
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Directcopy directcopy
	 * @throws Exception	例外
	 */
	public Directcopy createDirectcopy(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 汎用チェック
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return GenericCheck genericcheck
	 * @throws Exception	例外
	 */
	public GenericCheck createGenericCheck(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 等値
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Same same
	 * @throws Exception	例外
	 */
	public Same createSame(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 正規表現
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Regexp regexp
	 * @throws Exception	例外
	 */
	public Regexp createRegexp(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 参照整合性
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return CheckReference checkreference
	 * @throws Exception	例外
	 */
	public CheckReference createCheckReference(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 選択オプション絞込み
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Optionfilter optionfilter
	 * @throws Exception	例外
	 */
	public Optionfilter createOptionfilter(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 埋め込み
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Embed embed
	 * @throws Exception	例外
	 */
	public Embed createEmbed(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 導出
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Derive derive
	 * @throws Exception	例外
	 */
	public Derive createDerive(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 参照複写
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Refcopy refcopy
	 * @throws Exception	例外
	 */
	public Refcopy createRefcopy(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 書式化
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Format format
	 * @throws Exception	例外
	 */
	public Format createFormat(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 最大長
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Maxlength maxlength
	 * @throws Exception	例外
	 */
	public Maxlength createMaxlength(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 主キー
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return PrimaryKey primarykey
	 * @throws Exception	例外
	 */
	public PrimaryKey createPrimaryKey(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 主キールール
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return KeyRule keyrule
	 * @throws Exception	例外
	 */
	public KeyRule createKeyRule(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 外部キー
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return ForeignKey foreignkey
	 * @throws Exception	例外
	 */
	public ForeignKey createForeignKey(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * デフォルト値
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return DefaultValue defaultvalue
	 * @throws Exception	例外
	 */
	public DefaultValue createDefaultValue(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 初期化データ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Inititem inititem
	 * @throws Exception	例外
	 */
	public Inititem createInititem(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * モデル項目グループ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Modelitemgroup modelitemgroup
	 * @throws Exception	例外
	 */
	public Modelitemgroup createModelitemgroup(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * データロック
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Datalock datalock
	 * @throws Exception	例外
	 */
	public Datalock createDatalock(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ボタン
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Buttonfield buttonfield
	 * @throws Exception	例外
	 */
	public Buttonfield createButtonfield(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * リンク
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Link link
	 * @throws Exception	例外
	 */
	public Link createLink(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 画像ボタン
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Imagebutton imagebutton
	 * @throws Exception	例外
	 */
	public Imagebutton createImagebutton(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * リンク用パラメータ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Linkparam linkparam
	 * @throws Exception	例外
	 */
	public Linkparam createLinkparam(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * リンク先スクリプト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Linkscript linkscript
	 * @throws Exception	例外
	 */
	public Linkscript createLinkscript(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * バリデーション
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Validation validation
	 * @throws Exception	例外
	 */
	public Validation createValidation(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * チェックリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Checklist checklist
	 * @throws Exception	例外
	 */
	public Checklist createChecklist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * チェック項目
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Checkitem checkitem
	 * @throws Exception	例外
	 */
	public Checkitem createCheckitem(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 初期化2
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Inititem2 inititem2
	 * @throws Exception	例外
	 */
	public Inititem2 createInititem2(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 生成ファイル情報
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return GenerateFile generatefile
	 * @throws Exception	例外
	 */
	public GenerateFile createGenerateFile(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 生成ファイルタイプ情報
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return GenerateFileType generatefiletype
	 * @throws Exception	例外
	 */
	public GenerateFileType createGenerateFileType(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ドメイン群
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Domains domains
	 * @throws Exception	例外
	 */
	public Domains createDomains(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * インポート
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Import import
	 * @throws Exception	例外
	 */
	public Import createImport(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * アクション
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Action action
	 * @throws Exception	例外
	 */
	public Action createAction(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 条件リスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Conditionlist conditionlist
	 * @throws Exception	例外
	 */
	public Conditionlist createConditionlist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 詳細条件
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Condition condition
	 * @throws Exception	例外
	 */
	public Condition createCondition(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 使用パラメータ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Useparam useparam
	 * @throws Exception	例外
	 */
	public Useparam createUseparam(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 条件グループ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Conditiongroup conditiongroup
	 * @throws Exception	例外
	 */
	public Conditiongroup createConditiongroup(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * アップロード更新
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Uploadupdate uploadupdate
	 * @throws Exception	例外
	 */
	public Uploadupdate createUploadupdate(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * アクション：ビュー
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return View view
	 * @throws Exception	例外
	 */
	public View createView(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ビュー出力項目
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Item item
	 * @throws Exception	例外
	 */
	public Item createItem(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ダウンロード
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Download download
	 * @throws Exception	例外
	 */
	public Download createDownload(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ダウンロード_ローカル
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return DownloadLocal downloadlocal
	 * @throws Exception	例外
	 */
	public DownloadLocal createDownloadLocal(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * バッチ実行、ジョブ開始
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Job job
	 * @throws Exception	例外
	 */
	public Job createJob(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ジョブパラメータ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Jobparam jobparam
	 * @throws Exception	例外
	 */
	public Jobparam createJobparam(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 利用するビーン情報
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Usebean usebean
	 * @throws Exception	例外
	 */
	public Usebean createUsebean(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ジョブの実行ルール
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Jobrule jobrule
	 * @throws Exception	例外
	 */
	public Jobrule createJobrule(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ジョブの説明
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Jobdesc jobdesc
	 * @throws Exception	例外
	 */
	public Jobdesc createJobdesc(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * アップデート
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Updatelist updatelist
	 * @throws Exception	例外
	 */
	public Updatelist createUpdatelist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * キャッシュ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Cache cache
	 * @throws Exception	例外
	 */
	public Cache createCache(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ページ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Page page
	 * @throws Exception	例外
	 */
	public Page createPage(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ページ印刷
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Printall printall
	 * @throws Exception	例外
	 */
	public Printall createPrintall(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * メール送信
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Sendmail sendmail
	 * @throws Exception	例外
	 */
	public Sendmail createSendmail(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * マルチパートメッセージ構造
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Multipart multipart
	 * @throws Exception	例外
	 */
	public Multipart createMultipart(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * メッセージ送信
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Messagejob messagejob
	 * @throws Exception	例外
	 */
	public Messagejob createMessagejob(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ロック
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Lock lock
	 * @throws Exception	例外
	 */
	public Lock createLock(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 印刷
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Print print
	 * @throws Exception	例外
	 */
	public Print createPrint(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 集計リスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Aggregatelist aggregatelist
	 * @throws Exception	例外
	 */
	public Aggregatelist createAggregatelist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 集計項目
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Aggregateitem aggregateitem
	 * @throws Exception	例外
	 */
	public Aggregateitem createAggregateitem(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * UI関数
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Uifunction uifunction
	 * @throws Exception	例外
	 */
	public Uifunction createUifunction(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * サーバサイドのプロセスビーンコマンド
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Command command
	 * @throws Exception	例外
	 */
	public Command createCommand(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 操作
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Op op
	 * @throws Exception	例外
	 */
	public Op createOp(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * プロセスビーン
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return ProcessBean processbean
	 * @throws Exception	例外
	 */
	public ProcessBean createProcessBean(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * プロセスビーンパラメータリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Pbeanparams pbeanparams
	 * @throws Exception	例外
	 */
	public Pbeanparams createPbeanparams(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * プロセスビーンのパラメータ指定
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Pbeanparam pbeanparam
	 * @throws Exception	例外
	 */
	public Pbeanparam createPbeanparam(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * リトリーブキーリスト
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Retrievekeylist retrievekeylist
	 * @throws Exception	例外
	 */
	public Retrievekeylist createRetrievekeylist(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * リトリーブキー
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Retrievekey retrievekey
	 * @throws Exception	例外
	 */
	public Retrievekey createRetrievekey(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ソート
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Sort sort
	 * @throws Exception	例外
	 */
	public Sort createSort(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ソートキー
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Sortkey sortkey
	 * @throws Exception	例外
	 */
	public Sortkey createSortkey(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * サブメニュー項目
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Submenu submenu
	 * @throws Exception	例外
	 */
	public Submenu createSubmenu(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 拡張処理
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Extension extension
	 * @throws Exception	例外
	 */
	public Extension createExtension(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ユーザメソッド
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Usermethod usermethod
	 * @throws Exception	例外
	 */
	public Usermethod createUsermethod(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 外部コマンド
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Externalcommand externalcommand
	 * @throws Exception	例外
	 */
	public Externalcommand createExternalcommand(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 外部コマンドパラメータ
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return Externalcommandparam externalcommandparam
	 * @throws Exception	例外
	 */
	public Externalcommandparam createExternalcommandparam(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ユーザメソッドのデータアイテム
	 * @param pReader XML Reader pContext レコードコンテキスト
	 * @return UsermethodDataitem usermethoddataitem
	 * @throws Exception	例外
	 */
	public UsermethodDataitem createUsermethodDataitem(Reader pReader, RContext pContext) throws IOException, SAXException, ParserConfigurationException;

}
