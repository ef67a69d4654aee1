package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * 文書を読み込んでスキーマオブジェクトを作成するファクトリの基底クラス
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * Passed unchanged to every UJAXP.getDocument call in the URL-based methods. Nothing in this
	 * class assigns it, so it must be set before parsing starts. It is read at each call, so
	 * changing it affects only documents parsed afterwards.
	 */
	protected ErrorHandler errorHandler;
	/**
	 * Follows the same rule as errorHandler: it is handed as is to every URL-based parse, never
	 * assigned here, and read fresh on each call.
	 */
	protected EntityResolver entityResolver;

	/**
	 * アップロード更新時表示項目設定を作成する
	 *
	 * @param url
	 * 文書のURL
	 * @return Displayuploadupdate 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Displayuploadupdate createDisplayuploadupdate(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// The base URL is set on the caller's own context, not a copy, and before the object is
		// created. That way both createDisplayuploadupdate(rContext) and setup run with this
		// document's URL. A null rContext fails here with NullPointerException before anything is
		// created or read. Reusing one context for several documents leaves it holding the URL of
		// the last one.
		rContext.setBaseURL(url);
		// The one-argument overload chooses the concrete object and gets the context. The object
		// is not filled from the document until setup runs.
		Displayuploadupdate displayuploadupdate_ = createDisplayuploadupdate(rContext);
		// The document is parsed from url only after the object exists. If parsing throws
		// IOException, SAXException or ParserConfigurationException, the created object is dropped
		// and the exception propagates. The context keeps the base URL set above. The 0 is passed
		// the same way in every URL-based method in this class.
		displayuploadupdate_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		// The object is returned only after setup has finished, so this path never hands out one
		// that skipped setup.
		return displayuploadupdate_;
	}

	/**
	 * フットプリントを作成する
	 *
	 * @param url
	 * 文書のURL
	 * @return Footprint 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Footprint createFootprint(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Same order as createDisplayuploadupdate: the base URL goes on the context first, then
		// creation, then setup from the parsed document. Moving setBaseURL after creation would
		// hide the URL from createFootprint(rContext).
		rContext.setBaseURL(url);
		Footprint footprint_ = createFootprint(rContext);
		footprint_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return footprint_;
	}

	/**
	 * CSSリストを作成する
	 *
	 * @param url
	 * 文書のURL
	 * @return Csslist 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Csslist createCsslist(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Base URL first, then creation with the context, then setup. A parse failure leaves the
		// context's base URL changed and returns nothing.
		rContext.setBaseURL(url);
		Csslist csslist_ = createCsslist(rContext);
		csslist_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return csslist_;
	}

	/**
	 * CSSを作成する
	 *
	 * @param url
	 * 文書のURL
	 * @return Css 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Css createCss(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Same three steps in the same order as the other URL-based methods. Each call overwrites
		// the base URL on the context it is given.
		rContext.setBaseURL(url);
		Css css_ = createCss(rContext);
		css_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return css_;
	}

	/**
	 * 印刷レイアウトを作成する
	 *
	 * @param url
	 * 文書のURL
	 * @return Printlayout 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Printlayout createPrintlayout(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// The base URL must be on the context before createPrintlayout(rContext) runs. The parse
		// happens only after the object exists.
		rContext.setBaseURL(url);
		Printlayout printlayout_ = createPrintlayout(rContext);
		printlayout_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return printlayout_;
	}

	/**
	 * フィルターリストを生成する
	 *
	 * @param url
	 * フィルターリストファイル名
	 * @return Filterlist 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Filterlist createFilterlist(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// The url parameter is used both as the context's base URL and as the source parsed for
		// setup, so both always refer to the same document.
		rContext.setBaseURL(url);
		Filterlist filterlist_ = createFilterlist(rContext);
		filterlist_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return filterlist_;
	}

	/**
	 * フィルターアイテム を生成する
	 *
	 * @param url
	 * フィルターアイテムファイル名
	 * @return Filteritem 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Filteritem createFilteritem(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Same order as createFilterlist: context base URL, creation, then setup from the document
		// read at url.
		rContext.setBaseURL(url);
		Filteritem filteritem_ = createFilteritem(rContext);
		filteritem_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return filteritem_;
	}

	/**
	 * インヒビットリストを生成する
	 *
	 * @param url
	 * インヒビットリストファイル名
	 * @return Inhibitlist 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Inhibitlist createInhibitlist(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Same order as the other URL-based methods. Any exception from the parse propagates after
		// the context has already been changed.
		rContext.setBaseURL(url);
		Inhibitlist inhibitlist_ = createInhibitlist(rContext);
		inhibitlist_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return inhibitlist_;
	}

	/**
	 * インヒビットアイテム値を生成する
	 *
	 * @param url
	 * インヒビットアイテムファイル名
	 * @return Inhibititem 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Inhibititem createInhibititem(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Base URL first so the object created from the context sees it. setup is fed the document
		// parsed from the same url.
		rContext.setBaseURL(url);
		Inhibititem inhibititem_ = createInhibititem(rContext);
		inhibititem_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return inhibititem_;
	}

	/**
	 * プロパティファイルを生成する
	 *
	 * @param url
	 * プロパティファイルファイル名
	 * @return Propertiesfile 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Propertiesfile createPropertiesfile(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Same three-step order. A null url is passed both to setBaseURL and to the parser, with
		// no check here.
		rContext.setBaseURL(url);
		Propertiesfile propertiesfile_ = createPropertiesfile(rContext);
		propertiesfile_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return propertiesfile_;
	}

	/**
	 * プロパティファイルアイテム値を生成する
	 *
	 * @param url
	 * プロパティファイルアイテムファイル名
	 * @return PropertiesfileItem 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public PropertiesfileItem createPropertiesfileItem(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Same order as createPropertiesfile: base URL, creation, then setup from the parsed
		// document.
		rContext.setBaseURL(url);
		PropertiesfileItem propertiesfileItem_ = createPropertiesfileItem(rContext);
		propertiesfileItem_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return propertiesfileItem_;
	}

	/**
	 * プロパティファイルコメントを生成する
	 *
	 * @param url
	 * プロパティファイルコメント名
	 * @return PropertiesfileComment 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public PropertiesfileComment createPropertiesfileComment(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Base URL is set before creation. If the parse throws, the created object is not
		// returned.
		rContext.setBaseURL(url);
		PropertiesfileComment propertiesfileComment_ = createPropertiesfileComment(rContext);
		propertiesfileComment_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return propertiesfileComment_;
	}

	/**
	 * キーイベントを生成する
	 *
	 * @param url
	 * キーイベントファイル名
	 * @return Keyevent 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Keyevent createKeyevent(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Same three steps. The caller's context keeps this url as its base URL after the call,
		// whether the parse succeeds or not.
		rContext.setBaseURL(url);
		Keyevent keyevent_ = createKeyevent(rContext);
		keyevent_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return keyevent_;
	}

	/**
	 * ウェジットリストを生成する
	 *
	 * @param url
	 * ウェジットリストファイル名
	 * @return Wadgetlist 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Wadgetlist createWadgetlist(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Base URL first, then creation, then setup from the document read at url with the shared
		// errorHandler and entityResolver.
		rContext.setBaseURL(url);
		Wadgetlist wadgetlist_ = createWadgetlist(rContext);
		wadgetlist_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return wadgetlist_;
	}

	/**
	 * ウェジットアイテム値を生成する
	 *
	 * @param url
	 * ウェジットアイテムファイル名
	 * @return Wadgetitem 作成したオブジェクト
	 * @exception IOException エラーが発生した場合
	 * @exception SAXException エラーが発生した場合
	 * @exception ParserConfigurationException エラーが発生した場合
	 */
	@Override
	public Wadgetitem createWadgetitem(URL url, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// Same order as createWadgetlist and the other URL-based methods.
		rContext.setBaseURL(url);
		Wadgetitem wadgetitem_ = createWadgetitem(rContext);
		wadgetitem_.setup(UJAXP.getDocument(
				url, 0, errorHandler, entityResolver));
		return wadgetitem_;
	}

	/**
	 * プロジェクト情報を文書から作成する
	 *
	 * @param in 入力ストリーム
	 * @return 作成したオブジェクト
	 * @exception IOException
	 */
	@Override
	public Project createProject(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		// A new context is made on every call, so nothing carries over between documents read
		// through the stream-based methods. Unlike the URL-based methods, no base URL is set on it
		// here. The stream is passed on unchanged, and this method does not close it.
		RContext rContext = createRContext();
		// Exceptions from the two-argument overload propagate unchanged. The context is not kept
		// anywhere after this call returns.
		return this.createProject(in, rContext);
	}
	/**
	 * 環境依存情報を文書から作成する
	 *
	 * @param in 入力ストリーム
	 * @return 作成したオブジェクト
	 * @exception IOException
	 */
	@Override
	public Environment createEnvironment(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		// Same pattern as createProject: a fresh context per call, no base URL set, and the stream
		// is not closed here.
		RContext rContext = createRContext();
		return this.createEnvironment(in, rContext);
	}
	/**
	 * データベース定義を文書から作成する
	 *
	 * @param in 入力ストリーム
	 * @return 作成したオブジェクト
	 * @exception IOException
	 */
	@Override
	public Database createDatabase(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		// A fresh context per call, so two databases read one after another never share context
		// state through this method.
		RContext rContext = createRContext();
		return this.createDatabase(in, rContext);
	}
	/**
	 * QuartzJDBCJobstoreを文書から作成する
	 * @param in 入力ストリーム
	 * @return QuartzJDBCJobstore
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		// Same pattern as createProject: a new context each time, and the stream is passed on
		// unchanged.
		RContext rContext = createRContext();
		return this.createQuartzJDBCJobstore(in, rContext);
	}
	/**
	 * スキーママイグレーションを文書から作成する
	 *
	 * @param in 入力ストリーム
	 * @return 作成したオブジェクト
	 * @exception IOException
	 */
	@Override
	public SchemaMigration createSchemaMigration(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		// A fresh context without a base URL, the same as every stream-based method in this class.
		RContext rContext = createRContext();
		return this.createSchemaMigration(in, rContext);
	}
	/**
	 * DB項目初期値定義を文書から作成する
	 *
	 * @param in 入力ストリーム
	 * @return 作成したオブジェクト
	 * @exception IOException
	 */
	@Override
	public Notnulldefault createNotnulldefault(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createNotnulldefault(in, rContext);
	}
	/**
	 * rdbにかかわる設定定義を文章から作成する
	 * @param in 入力ストリーム
	 * @return RdbSetting
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public RdbSetting createRdbSetting(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createRdbSetting(in, rContext);
	}
	/**
	 * Rdbtypemap
	 * @param in 入力ストリーム
	 * @return Rdbtypemap
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
        public Rdbtypemap createRdbtypemap(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		// Same pattern as the other stream-based methods: a new context, then delegation with the
		// same stream.
		RContext rContext = createRContext();
		return this.createRdbtypemap(in, rContext);
	}
	/**
	 * messageQueueを文章から作成する
	 * @param in 入力ストリーム
	 * @return MessageQueue
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public MessageQueue createMessageQueue(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createMessageQueue(in, rContext);
	}
	/**
	 * プロパティ定義テーブルを文書から作成する
	 * @param in 入力ストリーム
	 * @return Param
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Param createParam(InputStream in) throws IOException, SAXException, ParserConfigurationException  {
		RContext rContext = createRContext();
		return this.createParam(in, rContext);
	}
	/**
	 * イニシャルローダを文書から作成する
	 * @param in
	 * @return Initloader
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
        public Initloader createInitloader(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		// Same pattern: a new context per call, and the stream is left open by this method.
		RContext rContext = createRContext();
		return this.createInitloader(in, rContext);
	}
	/**
	 * RedisDatabase
	 * @param in
	 * @return Redisdatabase
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
        public Redisdatabase createRedisdatabase(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createRedisdatabase(in, rContext);
	}
	/**
	 * anormlib
	 * @param in
	 * @return Anormlib
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Anormlib createAnormlib(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createAnormlib(in, rContext);
	}
        /**
	 * cluster
	 * @param in
	 * @return Cluster
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Cluster createCluster(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createCluster(in, rContext);
	}
	/**
	 * clusterMachine
	 * @param in
	 * @return ClusterMachine
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public ClusterMachine createClusterMachine(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createClusterMachine(in, rContext);
	}
	/**
	 * baseaction
	 * @param in
	 * @return Baseaction
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Baseaction createBaseaction(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createBaseaction(in, rContext);
	}
	/**
	 * cacheinfo
	 * @param in
	 * @return Cacheinfo
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Cacheinfo createCacheinfo(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createCacheinfo(in, rContext);
	}
	/**
	 * replication
	 * @param in
	 * @return Replication
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Replication createReplication(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createReplication(in, rContext);
	}
	/**
	 * activemq
	 * @param in
	 * @return Activemq
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Activemq createActivemq(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createActivemq(in, rContext);
	}
	/**
	 * awsConnectInfo
	 * @param in
	 * @return AwsConnectInfo
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
        public AwsConnectInfo createAwsConnectInfo(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createAwsConnectInfo(in, rContext);
	}
	/**
	 * filestore
	 * @param in
	 * @return Filestore
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Filestore createFilestore(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createFilestore(in, rContext);
	}
	/**
	 * connectionInterface
	 * @param in
	 * @return ConnectionInterface
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public ConnectionInterface createConnectionInterface(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createConnectionInterface(in, rContext);
	}
        /**
	 * connectionInterfaceParam
	 * @param in
	 * @return ConnectionInterfaceParam
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public ConnectionInterfaceParam createConnectionInterfaceParam(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createConnectionInterfaceParam(in, rContext);
	}
	/**
	 * defaultlogon
	 * @param in
	 * @return Defaultlogon
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Defaultlogon createDefaultlogon(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createDefaultlogon(in, rContext);
	}
	/**
	 * Dblockmanager
	 * @param in
	 * @return Dblockmanager
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Dblockmanager createDblockmanager(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createDblockmanager(in, rContext);
	}
	/**
	 * script
	 * @param in
	 * @return Script
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Script createScript(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createScript(in, rContext);
	}
	/**
	 * subdatabase
	 * @param in
	 * @return Subdatabase
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	 @Override
	public Subdatabase createSubdatabase(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createSubdatabase(in, rContext);
	}
	/**
	 * init
	 * @param in
	 * @return Init
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Init createInit(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createInit(in, rContext);
	}
	/**
	 * projectbuildtasklist
	 * @param in
	 * @return Buildtasklist
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Buildtasklist createBuildtasklist(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createBuildtasklist(in, rContext);
	}
	/**
	 * buildtask
	 * @param in
	 * @return Buildtask
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Buildtask createBuildtask(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createBuildtask(in, rContext);
	}
	/**
	 * applicationContextConfig
	 * @param in
	 * @return ApplicationContextConfig
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public ApplicationContextConfig createApplicationContextConfig(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createApplicationContextConfig(in, rContext);
	}
	/**
	 * security
	 * @param in
	 * @return Security
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Security createSecurity(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createSecurity(in, rContext);
	}
	/**
	 * logonuserinfo
	 * @param in
	 * @return Logonuserinfo
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Logonuserinfo createLogonuserinfo(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createLogonuserinfo(in, rContext);
	}
	/**
	 * openapi
	 * @param in
	 * @return Openapi
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Openapi createOpenapi(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createOpenapi(in, rContext);
	}
	/**
	 * manifestlist
	 * @param in
	 * @return Manifestlist
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Manifestlist createManifestlist(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createManifestlist(in, rContext);
	}

	/**
	 * manifest
	 * @param in
	 * @return Manifest
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Manifest createManifest(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createManifest(in, rContext);
	}
	/**
	 * propertyfile
	 * @param in
	 * @return Propertyfile
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Propertyfile createPropertyfile(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createPropertyfile(in, rContext);
	}
	/**
	 * jarfilelist
	 * @param in
	 * @return Jarfilelist
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Jarfilelist createJarfilelist(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createJarfilelist(in, rContext);
	}
	/**
	 * jarfile
	 * @param in
	 * @return Jarfile
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Jarfile createJarfile(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createJarfile(in, rContext);
	}
	/**
	 * javascriptlist
	 * @param in
	 * @return Javascriptlist
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Javascriptlist createJavascriptlist(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createJavascriptlist(in, rContext);
	}
	/**
	 * javascript
	 * @param in
	 * @return Javascript
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Javascript createJavascript(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createJavascript(in, rContext);
	}
	/**
	 * aclの作成
	 * @param in
	 * @return Acl
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Acl createAcl(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createAcl(in, rContext);
	}
	/**
	 * principalの作成
	 * @param in
	 * @return Principal
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Principal createPrincipal(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createPrincipal(in, rContext);
	}
	/**
	 * permissionの作成
	 * @param in
	 * @return Permission
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Permission createPermission(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createPermission(in, rContext);
	}
	/**
	 * categoryの作成
	 * @param in
	 * @return Category
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Category createCategory(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createCategory(in, rContext);
	}
	/**
	 * menubarの作成
	 * @param in
	 * @return Menubar
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Menubar createMenubar(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createMenubar(in, rContext);
	}
	/**
	 * menuの作成
	 * @param in
	 * @return Menu
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Menu createMenu(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createMenu(in, rContext);
	}
	/**
	 * jfcdomainsの作成
	 * @param in
	 * @return Jfcdomains
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Jfcdomains createJfcdomains(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createJfcdomains(in, rContext);
	}
	/**
	 * jfcdomainの作成
	 * @param in
	 * @return Jfcdomain
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Jfcdomain createJfcdomain(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createJfcdomain(in, rContext);
	}
	/**
	 * jfcmodelsの作成
	 * @param in
	 * @return Jfcmodels
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Jfcmodels createJfcmodels(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createJfcmodels(in, rContext);
	}
	/**
	 * jfcmodelの作成
	 * @param in
	 * @return Jfcmodel
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Jfcmodel createJfcmodel(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createJfcmodel(in, rContext);
	}
	/**
	 * modelの作成
	 * @param in
	 * @return Model
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Model createModel(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createModel(in, rContext);
	}
	/**
	 * modelitemの作成
	 * @param in
	 * @return Modelitem
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Modelitem createModelitem(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createModelitem(in, rContext);
	}
	/**
	 * relationの作成
	 * @param in
	 * @return Relation
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Relation createRelation(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createRelation(in, rContext);
	}
	/**
	 * restrictparamlistの作成
	 * @param in
	 * @return Restrictparamlist
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Restrictparamlist createRestrictparamlist(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createRestrictparamlist(in, rContext);
	}
	/**
	 * restrictparamの作成
	 * @param in
	 * @return Restrictparam
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Restrictparam createRestrictparam(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createRestrictparam(in, rContext);
	}
	/**
	 * csvoutputParameterの作成
	 * @param in
	 * @return CsvoutputParameterModelitem
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createCsvoutputParameterModelitem(in, rContext);
	}
        
        
	/**
	 * controlの作成
	 * @param in
	 * @return Control
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Control createControl(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createControl(in, rContext);
	}
	/**
	 * constraintの作成
	 * @param in
	 * @return Constraint
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Constraint createConstraint(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createConstraint(in, rContext);
	}
	/**
	 * notnullの作成
	 * 
	 * @param in
	 * @return Notnull
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Notnull createNotnull(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createNotnull(in, rContext);
	}
        
        
	/**
	 * csvcontrolの作成
	 * @param in
	 * @return Csvcontrol
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Csvcontrol createCsvcontrol(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createCsvcontrol(in, rContext);
	}
	/**
	 * 属性情報の作成
	 * @param in
	 * @return Chartype
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Chartype createChartype(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createChartype(in, rContext);
	}
	/**
	 * limitの作成
	 * @param in
	 * @return Limit
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Limit createLimit(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createLimit(in, rContext);
	}
	/**
	 * consistencyの作成
	 * @param in
	 * @return Consistency
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Consistency createConsistency(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createConsistency(in, rContext);
	}
	/**
	 * hibernateparamの作成
	 * @param in
	 * @return HibernateParameterModelitem
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createHibernateParameterModelitem(in, rContext);
	}
	/**
	 * autocalcの作成
	 * @param in
	 * @return Autocalc
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Autocalc createAutocalc(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createAutocalc(in, rContext);
	}
	/**
	 * filesizeの作成
	 * @param in
	 * @return Filesize
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Filesize createFilesize(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createFilesize(in, rContext);
	}
	/**
	 * notequalの作成
	 * @param in
	 * @return Notequal
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Notequal createNotequal(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createNotequal(in, rContext);
	}
        
        
	/**
	 * inhibitの作成
	 * @param in
	 * @return Inhibit
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Inhibit createInhibit(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createInhibit(in, rContext);
	}
	/**
	 * zipcodeinfoの作成
	 * @param in
	 * @return Zipcodeinfo
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Zipcodeinfo createZipcodeinfo(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createZipcodeinfo(in, rContext);
	}
	/**
	 * latlonginfoの作成
	 * @param in
	 * @return Latlonginfo
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Latlonginfo createLatlonginfo(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createLatlonginfo(in, rContext);
	}
	/**
	 * rangeの作成
	 * @param in
	 * @return Range
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
        public Range createRange(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createRange(in, rContext);
	}
        /**
	 * checkurlの作成
	 * @param in
	 * @return Checkurl
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Checkurl createCheckurl(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createCheckurl(in, rContext);
	}
	/**
	 * directcopyの作成
	 * @param in
	 * @return Directcopy
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Directcopy createDirectcopy(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createDirectcopy(in, rContext);
	}
	/**
	 * checkerの作成
	 * @param in
	 * @return GenericCheck
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public GenericCheck createGenericCheck(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createGenericCheck(in, rContext);
	}
	/**
	 * sameの作成
	 * @param in
	 * @return Same
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Same createSame(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createSame(in, rContext);
	}
	/**
	 * regexpの作成
	 * @param in
	 * @return Regexp
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Regexp createRegexp(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createRegexp(in, rContext);
	}
	/**
	 * checkReferenceの作成
	 * @param in
	 * @return CheckReference
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public CheckReference createCheckReference(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createCheckReference(in, rContext);
	}
	/**
	 * optionfilterの作成
	 * @param in
	 * @return Optionfilter
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Optionfilter createOptionfilter(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createOptionfilter(in, rContext);
	}
	/**
	 * embedの作成
	 * @param in
	 * @return Embed
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Embed createEmbed(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createEmbed(in, rContext);
	}
	/**
         * deriveの作成
         * @param in
         * @return Derive
         * @throws IOException, SAXException, ParserConfigurationException
         */
	@Override
	public Derive createDerive(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createDerive(in, rContext);
	}
	/**
	 * refcopyの作成
	 * @param in
	 * @return Refcopy
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Refcopy createRefcopy(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createRefcopy(in, rContext);
	}
	/**
	 * formatの作成
	 * @param in
	 * @return Format
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Format createFormat(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return this.createFormat(in, rContext);
	}
	/**
	 * maxlengthの作成
	 * @param in
	 * @return Maxlength
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	@Override
	public Maxlength createMaxlength(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		// Same pattern as the other stream-based methods. Any exception from the two-argument
		// overload reaches the caller unchanged.
		RContext rContext = createRContext();
		return this.createMaxlength(in, rContext);
	}

}
