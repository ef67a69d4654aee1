package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base for factories that build an IRNode tree from XML. Every source type is parsed into a
 * document with the handler and resolver held here, and then handed to the document overload with
 * a scope.
 */
abstract public class AbstractAppschemaFactory implements IAppschemaFactory {
    /**
     * Passed unchanged to every parse. Changing it affects later create calls only.
     */
    protected ErrorHandler errorHandler;

    protected EntityResolver entityResolver;

    /**
     * Used only by the String overloads.
     */
    protected String baseUri;

    /**
     * ErrorHandlerの設定
     */
    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * ErrorHandlerの取得
     */
    public ErrorHandler getErrorHandler() {
        return this.errorHandler;
    }

    /**
     * EntityResolverの設定
     */
    public void setEntityResolver(EntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    /**
     * EntityResolverの取得
     */
    public EntityResolver getEntityResolver() {
        return this.entityResolver;
    }

    /**
     * baseUriの設定
     */
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * baseUriの取得
     */
    public String getBaseUri() {
        return this.baseUri;
    }

    /**
     * ファイルからIRNodeを生成します。
     *
     * @param file XMLファイル
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(File file)
            throws IOException, SAXException, ParserConfigurationException {
        // Each call without a scope gets a fresh one from createRContext, so nothing is shared
        // between separate calls.
        RContext rContext = createRContext();
        return create(file, rContext);
    }

    /**
     * ファイルからIRNodeを生成します。
     *
     * @param file XMLファイル
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(File file, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // The base URL is set before parsing, so a caller-supplied scope keeps the new base URL
        // even when parsing throws.
        rContext.setBaseURL(file.toURL());
        IRNode node = create(UJAXP.getDocument(file, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * URIからIRNodeを生成します。
     *
     * @param uri URIを表す文字列
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(String uri)
			throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(uri, rContext);
	}

    /**
     * URIからIRNodeを生成します。
     *
     * @param uri URIを表す文字列
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(String uri, RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        // The scope's base URL comes from uri alone. The baseUri field is passed only to the
        // parser call below, so the two can differ when uri is relative.
        rContext.setBaseURL(URelaxer.makeURL(uri));
        IRNode node = create(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * URLからIRNodeを生成します。
     *
     * @param url URL
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(URL url)
		    throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(url, rContext);
	}

    /**
     * URLからIRNodeを生成します。
     *
     * @param url URL
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(URL url, RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        rContext.setBaseURL(url);
        IRNode node = create(UJAXP.getDocument(url, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * InputStreamからIRNodeを生成します。
     *
     * @param in InputStream
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
	public IRNode create(InputStream in)
			throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(in, rContext);
	}

    /**
     * InputStreamからIRNodeを生成します。
     *
     * @param in InputStream
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(InputStream in, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // Stream input carries no location, so the scope's base URL is left as it was. Pass a
        // scope that already has one if the tree needs it.
        IRNode node = create(UJAXP.getDocument(in, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * InputSourceからIRNodeを生成します。
     *
     * @param is InputSource
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
	public IRNode create(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(is, rContext);
	}

    /**
     * InputSourceからIRNodeを生成します。
     *
     * @param is InputSource
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // As with the stream overload, the scope's base URL is not changed here.
        IRNode node = create(UJAXP.getDocument(is, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * ReaderからIRNodeを生成します。
     *
     * @param reader Reader
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(reader, rContext);
    }

    /**
     * ReaderからIRNodeを生成します。
     *
     * @param reader Reader
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // As with the stream overload, the scope's base URL is not changed here.
        IRNode node = create(UJAXP.getDocument(reader, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * IRNodeからIRNodeを生成します。
     *
     * @param source 元になるIRNode
     * @return IRNode
     */
    public IRNode create(IRNode source) {
        // A new scope is made here too, then the node is handed to the two-argument overload.
        RContext rContext = createRContext();
        return create(source, rContext);
    }

	/**
	 * Returns null rather than throwing when the source matches none of the listed types. A null
	 * source gets null too, because instanceof is false for null and every test falls through.
	 * Callers must check the result before using it.
	 */
	@Override
	public IRNode create(IRNode source, RContext rContext) {
		// The tests run top to bottom and the first match returns. If one listed type is ever a
		// subtype of another, its test must come before the supertype's test. Otherwise the
		// supertype branch catches it, and the copy is built as the wrong kind of node. A new type
		// needs its own branch here, or copying it returns null.
		if (source instanceof Project) {
			// Every branch follows the same three steps: get a new node from the matching create
			// hook, give it rContext, then call setup with the source cast to the same type.
			Project node = createProject();
			// The context is assigned before setup, so setup always runs on a node that already
			// has rContext. New branches should keep that order, since swapping the lines would
			// run setup before the node has its context.
			node.rSetRContext(rContext);
			// The cast cannot fail, because it uses the type the instanceof test just confirmed. A
			// branch copied for a new type must change the test, the hook, the local type and the
			// cast together. If the test and the cast disagree, this line throws
			// ClassCastException.
			node.setup((Project) source);
			return node;
		}
		
		if (source instanceof Environment) {
			Environment node = createEnvironment();
			node.rSetRContext(rContext);
			node.setup((Environment) source);
			return node;
		}
		
		if (source instanceof Database) {
			Database node = createDatabase();
			node.rSetRContext(rContext);
			node.setup((Database) source);
			return node;
		}
		
		if (source instanceof QuartzJDBCJobstore) {
			QuartzJDBCJobstore node = createQuartzJDBCJobstore();
			node.rSetRContext(rContext);
			node.setup((QuartzJDBCJobstore) source);
			return node;
		}
		
		if (source instanceof SchemaMigration) {
			SchemaMigration node = createSchemaMigration();
			node.rSetRContext(rContext);
			node.setup((SchemaMigration) source);
			return node;
		}
		
		// Notnulldefault is tested long before Notnull. If the two types are ever related by
		// inheritance, the more specific one must stay first for the reason given at the top of
		// the chain.
		if (source instanceof Notnulldefault) {
			Notnulldefault node = createNotnulldefault();
			node.rSetRContext(rContext);
			node.setup((Notnulldefault) source);
			return node;
		}
		
		if (source instanceof RdbSetting) {
			RdbSetting node = createRdbSetting();
			node.rSetRContext(rContext);
			node.setup((RdbSetting) source);
			return node;
		}
		
		if (source instanceof Rdbtypemap) {
			Rdbtypemap node = createRdbtypemap();
			node.rSetRContext(rContext);
			node.setup((Rdbtypemap) source);
			return node;
		}
		
		if (source instanceof MessageQueue) {
			MessageQueue node = createMessageQueue();
			node.rSetRContext(rContext);
			node.setup((MessageQueue) source);
			return node;
		}
		
		if (source instanceof Param) {
			Param node = createParam();
			node.rSetRContext(rContext);
			node.setup((Param) source);
			return node;
		}
		
		if (source instanceof Initloader) {
			Initloader node = createInitloader();
			node.rSetRContext(rContext);
			node.setup((Initloader) source);
			return node;
		}
		
		if (source instanceof Redisdatabase) {
			Redisdatabase node = createRedisdatabase();
			node.rSetRContext(rContext);
			node.setup((Redisdatabase) source);
			return node;
		}
		
		if (source instanceof Anormlib) {
			Anormlib node = createAnormlib();
			node.rSetRContext(rContext);
			node.setup((Anormlib) source);
			return node;
		}
		
		if (source instanceof Cluster) {
			Cluster node = createCluster();
			node.rSetRContext(rContext);
			node.setup((Cluster) source);
			return node;
		}
		
		if (source instanceof ClusterMachine) {
			ClusterMachine node = createClusterMachine();
			node.rSetRContext(rContext);
			node.setup((ClusterMachine) source);
			return node;
		}
		
		if (source instanceof Baseaction) {
			Baseaction node = createBaseaction();
			node.rSetRContext(rContext);
			node.setup((Baseaction) source);
			return node;
		}
		
		if (source instanceof Cacheinfo) {
			Cacheinfo node = createCacheinfo();
			node.rSetRContext(rContext);
			node.setup((Cacheinfo) source);
			return node;
		}
		
		if (source instanceof Replication) {
			Replication node = createReplication();
			node.rSetRContext(rContext);
			node.setup((Replication) source);
			return node;
		}
		
		if (source instanceof Activemq) {
			Activemq node = createActivemq();
			node.rSetRContext(rContext);
			node.setup((Activemq) source);
			return node;
		}
		
		if (source instanceof AwsConnectInfo) {
			AwsConnectInfo node = createAwsConnectInfo();
			node.rSetRContext(rContext);
			node.setup((AwsConnectInfo) source);
			return node;
		}
		
		if (source instanceof Filestore) {
			Filestore node = createFilestore();
			node.rSetRContext(rContext);
			node.setup((Filestore) source);
			return node;
		}
		
		if (source instanceof ConnectionInterface) {
			ConnectionInterface node = createConnectionInterface();
			node.rSetRContext(rContext);
			node.setup((ConnectionInterface) source);
			return node;
		}
		
		if (source instanceof ConnectionInterfaceParam) {
			ConnectionInterfaceParam node = createConnectionInterfaceParam();
			node.rSetRContext(rContext);
			node.setup((ConnectionInterfaceParam) source);
			return node;
		}
		
		if (source instanceof Defaultlogon) {
			Defaultlogon node = createDefaultlogon();
			node.rSetRContext(rContext);
			node.setup((Defaultlogon) source);
			return node;
		}
		
		if (source instanceof Dblockmanager) {
			Dblockmanager node = createDblockmanager();
			node.rSetRContext(rContext);
			node.setup((Dblockmanager) source);
			return node;
		}
		
		if (source instanceof Script) {
			Script node = createScript();
			node.rSetRContext(rContext);
			node.setup((Script) source);
			return node;
		}
		
		if (source instanceof Subdatabase) {
			Subdatabase node = createSubdatabase();
			node.rSetRContext(rContext);
			node.setup((Subdatabase) source);
			return node;
		}
		
		if (source instanceof Init) {
			Init node = createInit();
			node.rSetRContext(rContext);
			node.setup((Init) source);
			return node;
		}
		
		if (source instanceof Buildtasklist) {
			Buildtasklist node = createBuildtasklist();
			node.rSetRContext(rContext);
			node.setup((Buildtasklist) source);
			return node;
		}
		
		if (source instanceof Buildtask) {
			Buildtask node = createBuildtask();
			node.rSetRContext(rContext);
			node.setup((Buildtask) source);
			return node;
		}
		
		if (source instanceof ApplicationContextConfig) {
			ApplicationContextConfig node = createApplicationContextConfig();
			node.rSetRContext(rContext);
			node.setup((ApplicationContextConfig) source);
			return node;
		}
		
		if (source instanceof Security) {
			Security node = createSecurity();
			node.rSetRContext(rContext);
			node.setup((Security) source);
			return node;
		}
		
		if (source instanceof Logonuserinfo) {
			Logonuserinfo node = createLogonuserinfo();
			node.rSetRContext(rContext);
			node.setup((Logonuserinfo) source);
			return node;
		}
		
		if (source instanceof Openapi) {
			Openapi node = createOpenapi();
			node.rSetRContext(rContext);
			node.setup((Openapi) source);
			return node;
		}
		
		if (source instanceof Manifestlist) {
			Manifestlist node = createManifestlist();
			node.rSetRContext(rContext);
			node.setup((Manifestlist) source);
			return node;
		}
		
		if (source instanceof Manifest) {
			Manifest node = createManifest();
			node.rSetRContext(rContext);
			node.setup((Manifest) source);
			return node;
		}
		
		if (source instanceof Propertyfile) {
			Propertyfile node = createPropertyfile();
			node.rSetRContext(rContext);
			node.setup((Propertyfile) source);
			return node;
		}
		
		if (source instanceof Jarfilelist) {
			Jarfilelist node = createJarfilelist();
			node.rSetRContext(rContext);
			node.setup((Jarfilelist) source);
			return node;
		}
		
		if (source instanceof Jarfile) {
			Jarfile node = createJarfile();
			node.rSetRContext(rContext);
			node.setup((Jarfile) source);
			return node;
		}
		
		if (source instanceof Javascriptlist) {
			Javascriptlist node = createJavascriptlist();
			node.rSetRContext(rContext);
			node.setup((Javascriptlist) source);
			return node;
		}
		
		if (source instanceof Javascript) {
			Javascript node = createJavascript();
			node.rSetRContext(rContext);
			node.setup((Javascript) source);
			return node;
		}
		
		if (source instanceof Acl) {
			Acl node = createAcl();
			node.rSetRContext(rContext);
			node.setup((Acl) source);
			return node;
		}
		
		if (source instanceof Principal) {
			Principal node = createPrincipal();
			node.rSetRContext(rContext);
			node.setup((Principal) source);
			return node;
		}
		
		if (source instanceof Permission) {
			Permission node = createPermission();
			node.rSetRContext(rContext);
			node.setup((Permission) source);
			return node;
		}
		
		if (source instanceof Category) {
			Category node = createCategory();
			node.rSetRContext(rContext);
			node.setup((Category) source);
			return node;
		}
		
		if (source instanceof Menubar) {
			Menubar node = createMenubar();
			node.rSetRContext(rContext);
			node.setup((Menubar) source);
			return node;
		}
		
		if (source instanceof Menu) {
			Menu node = createMenu();
			node.rSetRContext(rContext);
			node.setup((Menu) source);
			return node;
		}
		
		if (source instanceof Jfcdomains) {
			Jfcdomains node = createJfcdomains();
			node.rSetRContext(rContext);
			node.setup((Jfcdomains) source);
			return node;
		}
		
		if (source instanceof Jfcdomain) {
			Jfcdomain node = createJfcdomain();
			node.rSetRContext(rContext);
			node.setup((Jfcdomain) source);
			return node;
		}
		
		if (source instanceof Jfcmodels) {
			Jfcmodels node = createJfcmodels();
			node.rSetRContext(rContext);
			node.setup((Jfcmodels) source);
			return node;
		}
		
		if (source instanceof Jfcmodel) {
			Jfcmodel node = createJfcmodel();
			node.rSetRContext(rContext);
			node.setup((Jfcmodel) source);
			return node;
		}
		
		if (source instanceof Model) {
			Model node = createModel();
			node.rSetRContext(rContext);
			node.setup((Model) source);
			return node;
		}
		
		if (source instanceof Modelitem) {
			Modelitem node = createModelitem();
			node.rSetRContext(rContext);
			node.setup((Modelitem) source);
			return node;
		}
		
		if (source instanceof Relation) {
			Relation node = createRelation();
			node.rSetRContext(rContext);
			node.setup((Relation) source);
			return node;
		}
		
		if (source instanceof Restrictparamlist) {
			Restrictparamlist node = createRestrictparamlist();
			node.rSetRContext(rContext);
			node.setup((Restrictparamlist) source);
			return node;
		}
		
		if (source instanceof Restrictparam) {
			Restrictparam node = createRestrictparam();
			node.rSetRContext(rContext);
			node.setup((Restrictparam) source);
			return node;
		}
		
		if (source instanceof CsvoutputParameterModelitem) {
			CsvoutputParameterModelitem node = createCsvoutputParameterModelitem();
			node.rSetRContext(rContext);
			node.setup((CsvoutputParameterModelitem) source);
			return node;
		}
		
		if (source instanceof Control) {
			Control node = createControl();
			node.rSetRContext(rContext);
			node.setup((Control) source);
			return node;
		}
		
		if (source instanceof Constraint) {
			Constraint node = createConstraint();
			node.rSetRContext(rContext);
			node.setup((Constraint) source);
			return node;
		}
		
		// Notnull is matched here, after Notnulldefault. A Notnulldefault source never reaches
		// this test, because the earlier branch has already returned.
		if (source instanceof Notnull) {
			Notnull node = createNotnull();
			node.rSetRContext(rContext);
			node.setup((Notnull) source);
			return node;
		}
		
		if (source instanceof Csvcontrol) {
			Csvcontrol node = createCsvcontrol();
			node.rSetRContext(rContext);
			node.setup((Csvcontrol) source);
			return node;
		}
		
		if (source instanceof Chartype) {
			Chartype node = createChartype();
			node.rSetRContext(rContext);
			node.setup((Chartype) source);
			return node;
		}
		
		if (source instanceof Limit) {
			Limit node = createLimit();
			node.rSetRContext(rContext);
			node.setup((Limit) source);
			return node;
		}
		
		if (source instanceof Consistency) {
			Consistency node = createConsistency();
			node.rSetRContext(rContext);
			node.setup((Consistency) source);
			return node;
		}
		
		if (source instanceof HibernateParameterModelitem) {
			HibernateParameterModelitem node = createHibernateParameterModelitem();
			node.rSetRContext(rContext);
			node.setup((HibernateParameterModelitem) source);
			return node;
		}
		
		if (source instanceof Autocalc) {
			Autocalc node = createAutocalc();
			node.rSetRContext(rContext);
			node.setup((Autocalc) source);
			return node;
		}
		
		if (source instanceof Filesize) {
			Filesize node = createFilesize();
			node.rSetRContext(rContext);
			node.setup((Filesize) source);
			return node;
		}
		
		if (source instanceof Notequal) {
			Notequal node = createNotequal();
			node.rSetRContext(rContext);
			node.setup((Notequal) source);
			return node;
		}
		
		if (source instanceof Inhibit) {
			Inhibit node = createInhibit();
			node.rSetRContext(rContext);
			node.setup((Inhibit) source);
			return node;
		}
		
		if (source instanceof Zipcodeinfo) {
			Zipcodeinfo node = createZipcodeinfo();
			node.rSetRContext(rContext);
			node.setup((Zipcodeinfo) source);
			return node;
		}
		
		if (source instanceof Latlonginfo) {
			Latlonginfo node = createLatlonginfo();
			node.rSetRContext(rContext);
			node.setup((Latlonginfo) source);
			return node;
		}
		
		if (source instanceof Range) {
			Range node = createRange();
			node.rSetRContext(rContext);
			node.setup((Range) source);
			return node;
		}
		
		if (source instanceof Checkurl) {
			Checkurl node = createCheckurl();
			node.rSetRContext(rContext);
			node.setup((Checkurl) source);
			return node;
		}
		
		if (source instanceof Directcopy) {
			Directcopy node = createDirectcopy();
			node.rSetRContext(rContext);
			node.setup((Directcopy) source);
			return node;
		}
		
		if (source instanceof GenericCheck) {
			GenericCheck node = createGenericCheck();
			node.rSetRContext(rContext);
			node.setup((GenericCheck) source);
			return node;
		}
		
		if (source instanceof Same) {
			Same node = createSame();
			node.rSetRContext(rContext);
			node.setup((Same) source);
			return node;
		}
		
		if (source instanceof Regexp) {
			Regexp node = createRegexp();
			node.rSetRContext(rContext);
			node.setup((Regexp) source);
			return node;
		}
		
		if (source instanceof CheckReference) {
			CheckReference node = createCheckReference();
			node.rSetRContext(rContext);
			node.setup((CheckReference) source);
			return node;
		}
		
		if (source instanceof Optionfilter) {
			Optionfilter node = createOptionfilter();
			node.rSetRContext(rContext);
			node.setup((Optionfilter) source);
			return node;
		}
		
		if (source instanceof Embed) {
			Embed node = createEmbed();
			node.rSetRContext(rContext);
			node.setup((Embed) source);
			return node;
		}
		
		if (source instanceof Derive) {
			Derive node = createDerive();
			node.rSetRContext(rContext);
			node.setup((Derive) source);
			return node;
		}
		
		if (source instanceof Refcopy) {
			Refcopy node = createRefcopy();
			node.rSetRContext(rContext);
			node.setup((Refcopy) source);
			return node;
		}
		
		if (source instanceof Format) {
			Format node = createFormat();
			node.rSetRContext(rContext);
			node.setup((Format) source);
			return node;
		}
		
		if (source instanceof Maxlength) {
			Maxlength node = createMaxlength();
			node.rSetRContext(rContext);
			node.setup((Maxlength) source);
			return node;
		}
		
		if (source instanceof PrimaryKey) {
			PrimaryKey node = createPrimaryKey();
			node.rSetRContext(rContext);
			node.setup((PrimaryKey) source);
			return node;
		}
		
		if (source instanceof KeyRule) {
			KeyRule node = createKeyRule();
			node.rSetRContext(rContext);
			node.setup((KeyRule) source);
			return node;
		}
		
		if (source instanceof ForeignKey) {
			ForeignKey node = createForeignKey();
			node.rSetRContext(rContext);
			node.setup((ForeignKey) source);
			return node;
		}
		
		if (source instanceof DefaultValue) {
			DefaultValue node = createDefaultValue();
			node.rSetRContext(rContext);
			node.setup((DefaultValue) source);
			return node;
		}
		
		if (source instanceof Inititem) {
			Inititem node = createInititem();
			node.rSetRContext(rContext);
			node.setup((Inititem) source);
			return node;
		}
		
		if (source instanceof Modelitemgroup) {
			Modelitemgroup node = createModelitemgroup();
			node.rSetRContext(rContext);
			node.setup((Modelitemgroup) source);
			return node;
		}
		
		if (source instanceof Datalock) {
			Datalock node = createDatalock();
			node.rSetRContext(rContext);
			node.setup((Datalock) source);
			return node;
		}
		
		if (source instanceof Buttonfield) {
			Buttonfield node = createButtonfield();
			node.rSetRContext(rContext);
			node.setup((Buttonfield) source);
			return node;
		}
		
		if (source instanceof Link) {
			Link node = createLink();
			node.rSetRContext(rContext);
			node.setup((Link) source);
			return node;
		}
		
		if (source instanceof Imagebutton) {
			Imagebutton node = createImagebutton();
			node.rSetRContext(rContext);
			node.setup((Imagebutton) source);
			return node;
		}
		
		if (source instanceof Linkparam) {
			Linkparam node = createLinkparam();
			node.rSetRContext(rContext);
			node.setup((Linkparam) source);
			return node;
		}
		
		if (source instanceof Linkscript) {
			Linkscript node = createLinkscript();
			node.rSetRContext(rContext);
			node.setup((Linkscript) source);
			return node;
		}
		
		if (source instanceof Validation) {
			Validation node = createValidation();
			node.rSetRContext(rContext);
			node.setup((Validation) source);
			return node;
		}
		
		if (source instanceof Checklist) {
			Checklist node = createChecklist();
			node.rSetRContext(rContext);
			node.setup((Checklist) source);
			return node;
		}
		
		if (source instanceof Checkitem) {
			Checkitem node = createCheckitem();
			node.rSetRContext(rContext);
			node.setup((Checkitem) source);
			return node;
		}
		
		// Inititem2 has a separate branch from Inititem, which is tested earlier. If Inititem2
		// were ever a subtype of Inititem, the earlier Inititem branch would catch it first and
		// this branch would never run.
		if (source instanceof Inititem2) {
			Inititem2 node = createInititem2();
			node.rSetRContext(rContext);
			node.setup((Inititem2) source);
			return node;
		}
		
		if (source instanceof GenerateFile) {
			GenerateFile node = createGenerateFile();
			node.rSetRContext(rContext);
			node.setup((GenerateFile) source);
			return node;
		}
		
		if (source instanceof GenerateFileType) {
			GenerateFileType node = createGenerateFileType();
			node.rSetRContext(rContext);
			node.setup((GenerateFileType) source);
			return node;
		}
		
		if (source instanceof Domains) {
			Domains node = createDomains();
			node.rSetRContext(rContext);
			node.setup((Domains) source);
			return node;
		}
		
		if (source instanceof Import) {
			Import node = createImport();
			node.rSetRContext(rContext);
			node.setup((Import) source);
			return node;
		}
		
		if (source instanceof Action) {
			Action node = createAction();
			node.rSetRContext(rContext);
			node.setup((Action) source);
			return node;
		}
		
		if (source instanceof Conditionlist) {
			Conditionlist node = createConditionlist();
			node.rSetRContext(rContext);
			node.setup((Conditionlist) source);
			return node;
		}
		
		if (source instanceof Condition) {
			Condition node = createCondition();
			node.rSetRContext(rContext);
			node.setup((Condition) source);
			return node;
		}
		
		if (source instanceof Useparam) {
			Useparam node = createUseparam();
			node.rSetRContext(rContext);
			node.setup((Useparam) source);
			return node;
		}
		
		if (source instanceof Conditiongroup) {
			Conditiongroup node = createConditiongroup();
			node.rSetRContext(rContext);
			node.setup((Conditiongroup) source);
			return node;
		}
		
		if (source instanceof Uploadupdate) {
			Uploadupdate node = createUploadupdate();
			node.rSetRContext(rContext);
			node.setup((Uploadupdate) source);
			return node;
		}
		
		if (source instanceof View) {
			View node = createView();
			node.rSetRContext(rContext);
			node.setup((View) source);
			return node;
		}
		
		if (source instanceof Item) {
			Item node = createItem();
			node.rSetRContext(rContext);
			node.setup((Item) source);
			return node;
		}
		
		if (source instanceof Download) {
			Download node = createDownload();
			node.rSetRContext(rContext);
			node.setup((Download) source);
			return node;
		}
		
		if (source instanceof DownloadLocal) {
			DownloadLocal node = createDownloadLocal();
			node.rSetRContext(rContext);
			node.setup((DownloadLocal) source);
			return node;
		}
		
		if (source instanceof Job) {
			Job node = createJob();
			node.rSetRContext(rContext);
			node.setup((Job) source);
			return node;
		}
		
		if (source instanceof Jobparam) {
			Jobparam node = createJobparam();
			node.rSetRContext(rContext);
			node.setup((Jobparam) source);
			return node;
		}
		
		if (source instanceof Usebean) {
			Usebean node = createUsebean();
			node.rSetRContext(rContext);
			node.setup((Usebean) source);
			return node;
		}
		
		if (source instanceof Jobrule) {
			Jobrule node = createJobrule();
			node.rSetRContext(rContext);
			node.setup((Jobrule) source);
			return node;
		}
		
		if (source instanceof Jobdesc) {
			Jobdesc node = createJobdesc();
			node.rSetRContext(rContext);
			node.setup((Jobdesc) source);
			return node;
		}
		
		if (source instanceof Updatelist) {
			Updatelist node = createUpdatelist();
			node.rSetRContext(rContext);
			node.setup((Updatelist) source);
			return node;
		}
		
		if (source instanceof Cache) {
			Cache node = createCache();
			node.rSetRContext(rContext);
			node.setup((Cache) source);
			return node;
		}
		
		if (source instanceof Page) {
			Page node = createPage();
			node.rSetRContext(rContext);
			node.setup((Page) source);
			return node;
		}
		
		if (source instanceof Printall) {
			Printall node = createPrintall();
			node.rSetRContext(rContext);
			node.setup((Printall) source);
			return node;
		}
		
		if (source instanceof Sendmail) {
			Sendmail node = createSendmail();
			node.rSetRContext(rContext);
			node.setup((Sendmail) source);
			return node;
		}
		
		if (source instanceof Multipart) {
			Multipart node = createMultipart();
			node.rSetRContext(rContext);
			node.setup((Multipart) source);
			return node;
		}
		
		if (source instanceof Messagejob) {
			Messagejob node = createMessagejob();
			node.rSetRContext(rContext);
			node.setup((Messagejob) source);
			return node;
		}
		
		if (source instanceof Lock) {
			Lock node = createLock();
			node.rSetRContext(rContext);
			node.setup((Lock) source);
			return node;
		}
		
		if (source instanceof Print) {
			Print node = createPrint();
			node.rSetRContext(rContext);
			node.setup((Print) source);
			return node;
		}
		
		if (source instanceof Aggregatelist) {
			Aggregatelist node = createAggregatelist();
			node.rSetRContext(rContext);
			node.setup((Aggregatelist) source);
			return node;
		}
		
		if (source instanceof Aggregateitem) {
			Aggregateitem node = createAggregateitem();
			node.rSetRContext(rContext);
			node.setup((Aggregateitem) source);
			return node;
		}
		
		if (source instanceof Uifunction) {
			Uifunction node = createUifunction();
			node.rSetRContext(rContext);
			node.setup((Uifunction) source);
			return node;
		}
		
		if (source instanceof Command) {
			Command node = createCommand();
			node.rSetRContext(rContext);
			node.setup((Command) source);
			return node;
		}
		
		if (source instanceof Op) {
			Op node = createOp();
			node.rSetRContext(rContext);
			node.setup((Op) source);
			return node;
		}
		
		if (source instanceof ProcessBean) {
			ProcessBean node = createProcessBean();
			node.rSetRContext(rContext);
			node.setup((ProcessBean) source);
			return node;
		}
		
		if (source instanceof Pbeanparams) {
			Pbeanparams node = createPbeanparams();
			node.rSetRContext(rContext);
			node.setup((Pbeanparams) source);
			return node;
		}
		
		if (source instanceof Pbeanparam) {
			Pbeanparam node = createPbeanparam();
			node.rSetRContext(rContext);
			node.setup((Pbeanparam) source);
			return node;
		}
		
		if (source instanceof Retrievekeylist) {
			Retrievekeylist node = createRetrievekeylist();
			node.rSetRContext(rContext);
			node.setup((Retrievekeylist) source);
			return node;
		}
		
		if (source instanceof Retrievekey) {
			Retrievekey node = createRetrievekey();
			node.rSetRContext(rContext);
			node.setup((Retrievekey) source);
			return node;
		}
		
		if (source instanceof Sort) {
			Sort node = createSort();
			node.rSetRContext(rContext);
			node.setup((Sort) source);
			return node;
		}
		
		if (source instanceof Sortkey) {
			Sortkey node = createSortkey();
			node.rSetRContext(rContext);
			node.setup((Sortkey) source);
			return node;
		}
		
		if (source instanceof Submenu) {
			Submenu node = createSubmenu();
			node.rSetRContext(rContext);
			node.setup((Submenu) source);
			return node;
		}
		
		if (source instanceof Extension) {
			Extension node = createExtension();
			node.rSetRContext(rContext);
			node.setup((Extension) source);
			return node;
		}
		
		if (source instanceof Usermethod) {
			Usermethod node = createUsermethod();
			node.rSetRContext(rContext);
			node.setup((Usermethod) source);
			return node;
		}
		
		if (source instanceof Externalcommand) {
			Externalcommand node = createExternalcommand();
			node.rSetRContext(rContext);
			node.setup((Externalcommand) source);
			return node;
		}
		
		if (source instanceof Externalcommandparam) {
			Externalcommandparam node = createExternalcommandparam();
			node.rSetRContext(rContext);
			node.setup((Externalcommandparam) source);
			return node;
		}
		
		if (source instanceof UsermethodDataitem) {
			UsermethodDataitem node = createUsermethodDataitem();
			node.rSetRContext(rContext);
			node.setup((UsermethodDataitem) source);
			return node;
		}
		
		if (source instanceof Hooklist) {
			Hooklist node = createHooklist();
			node.rSetRContext(rContext);
			node.setup((Hooklist) source);
			return node;
		}
		
		if (source instanceof Hookitem) {
			Hookitem node = createHookitem();
			node.rSetRContext(rContext);
			node.setup((Hookitem) source);
			return node;
		}
		
		if (source instanceof Hookparam) {
			Hookparam node = createHookparam();
			node.rSetRContext(rContext);
			node.setup((Hookparam) source);
			return node;
		}
		
		if (source instanceof Hookret) {
			Hookret node = createHookret();
			node.rSetRContext(rContext);
			node.setup((Hookret) source);
			return node;
		}
		
		if (source instanceof Hookcode) {
			Hookcode node = createHookcode();
			node.rSetRContext(rContext);
			node.setup((Hookcode) source);
			return node;
		}
		
		if (source instanceof Datalist) {
			Datalist node = createDatalist();
			node.rSetRContext(rContext);
			node.setup((Datalist) source);
			return node;
		}
		
		if (source instanceof Dataitem) {
			Dataitem node = createDataitem();
			node.rSetRContext(rContext);
			node.setup((Dataitem) source);
			return node;
		}
		
		if (source instanceof Relatedkey) {
			Relatedkey node = createRelatedkey();
			node.rSetRContext(rContext);
			node.setup((Relatedkey) source);
			return node;
		}
		
		if (source instanceof Forward) {
			Forward node = createForward();
			node.rSetRContext(rContext);
			node.setup((Forward) source);
			return node;
		}
		
		if (source instanceof Mapping) {
			Mapping node = createMapping();
			node.rSetRContext(rContext);
			node.setup((Mapping) source);
			return node;
		}
		
		if (source instanceof Generaterule) {
			Generaterule node = createGeneraterule();
			node.rSetRContext(rContext);
			node.setup((Generaterule) source);
			return node;
		}
		
		if (source instanceof Gmethod) {
			Gmethod node = createGmethod();
			node.rSetRContext(rContext);
			node.setup((Gmethod) source);
			return node;
		}
		
		if (source instanceof GenerateProcessBean) {
			GenerateProcessBean node = createGenerateProcessBean();
			node.rSetRContext(rContext);
			node.setup((GenerateProcessBean) source);
			return node;
		}
		
		if (source instanceof Referencelist) {
			Referencelist node = createReferencelist();
			node.rSetRContext(rContext);
			node.setup((Referencelist) source);
			return node;
		}
		
		if (source instanceof Referenceitem) {
			Referenceitem node = createReferenceitem();
			node.rSetRContext(rContext);
			node.setup((Referenceitem) source);
			return node;
		}
		
		if (source instanceof UserManagementExtension) {
			UserManagementExtension node = createUserManagementExtension();
			node.rSetRContext(rContext);
			node.setup((UserManagementExtension) source);
			return node;
		}
		
		if (source instanceof Transaction) {
			Transaction node = createTransaction();
			node.rSetRContext(rContext);
			node.setup((Transaction) source);
			return node;
		}
		
		if (source instanceof Jobschedule) {
			Jobschedule node = createJobschedule();
			node.rSetRContext(rContext);
			node.setup((Jobschedule) source);
			return node;
		}
		
		if (source instanceof Cascade) {
			Cascade node = createCascade();
			node.rSetRContext(rContext);
			node.setup((Cascade) source);
			return node;
		}
		
		if (source instanceof Menulinkaction) {
			Menulinkaction node = createMenulinkaction();
			node.rSetRContext(rContext);
			node.setup((Menulinkaction) source);
			return node;
		}
		
		if (source instanceof Presentation) {
			Presentation node = createPresentation();
			node.rSetRContext(rContext);
			node.setup((Presentation) source);
			return node;
		}
		
		if (source instanceof Layout) {
			Layout node = createLayout();
			node.rSetRContext(rContext);
			node.setup((Layout) source);
			return node;
		}
		
		if (source instanceof Panel) {
			Panel node = createPanel();
			node.rSetRContext(rContext);
			node.setup((Panel) source);
			return node;
		}
		
		if (source instanceof Displaymodel) {
			Displaymodel node = createDisplaymodel();
			node.rSetRContext(rContext);
			node.setup((Displaymodel) source);
			return node;
		}
		
		if (source instanceof Displayitem) {
			Displayitem node = createDisplayitem();
			node.rSetRContext(rContext);
			node.setup((Displayitem) source);
			return node;
		}
		
		if (source instanceof Displaytext) {
			Displaytext node = createDisplaytext();
			node.rSetRContext(rContext);
			node.setup((Displaytext) source);
			return node;
		}
		
		if (source instanceof Displaychart) {
			Displaychart node = createDisplaychart();
			node.rSetRContext(rContext);
			node.setup((Displaychart) source);
			return node;
		}
		
		if (source instanceof Displayimage) {
			Displayimage node = createDisplayimage();
			node.rSetRContext(rContext);
			node.setup((Displayimage) source);
			return node;
		}
		
		if (source instanceof Fbutton) {
			Fbutton node = createFbutton();
			node.rSetRContext(rContext);
			node.setup((Fbutton) source);
			return node;
		}
		
		if (source instanceof Searchparamlist) {
			Searchparamlist node = createSearchparamlist();
			node.rSetRContext(rContext);
			node.setup((Searchparamlist) source);
			return node;
		}
		
		if (source instanceof Searchparam) {
			Searchparam node = createSearchparam();
			node.rSetRContext(rContext);
			node.setup((Searchparam) source);
			return node;
		}
		
		if (source instanceof Displayitemgroup) {
			Displayitemgroup node = createDisplayitemgroup();
			node.rSetRContext(rContext);
			node.setup((Displayitemgroup) source);
			return node;
		}
		
		if (source instanceof Movebutton) {
			Movebutton node = createMovebutton();
			node.rSetRContext(rContext);
			node.setup((Movebutton) source);
			return node;
		}
		
		if (source instanceof Displaycount) {
			Displaycount node = createDisplaycount();
			node.rSetRContext(rContext);
			node.setup((Displaycount) source);
			return node;
		}
		
		if (source instanceof Resultcase) {
			Resultcase node = createResultcase();
			node.rSetRContext(rContext);
			node.setup((Resultcase) source);
			return node;
		}
		
		if (source instanceof Displaypageindex) {
			Displaypageindex node = createDisplaypageindex();
			node.rSetRContext(rContext);
			node.setup((Displaypageindex) source);
			return node;
		}
		
		if (source instanceof Block) {
			Block node = createBlock();
			node.rSetRContext(rContext);
			node.setup((Block) source);
			return node;
		}
		
		if (source instanceof Linkgroup) {
			Linkgroup node = createLinkgroup();
			node.rSetRContext(rContext);
			node.setup((Linkgroup) source);
			return node;
		}
		
		if (source instanceof Displaypagesize) {
			Displaypagesize node = createDisplaypagesize();
			node.rSetRContext(rContext);
			node.setup((Displaypagesize) source);
			return node;
		}
		
		if (source instanceof Displayflowselector) {
			Displayflowselector node = createDisplayflowselector();
			node.rSetRContext(rContext);
			node.setup((Displayflowselector) source);
			return node;
		}
		
		if (source instanceof Displaytotalratio) {
			Displaytotalratio node = createDisplaytotalratio();
			node.rSetRContext(rContext);
			node.setup((Displaytotalratio) source);
			return node;
		}
		
		if (source instanceof Displaycondition) {
			Displaycondition node = createDisplaycondition();
			node.rSetRContext(rContext);
			node.setup((Displaycondition) source);
			return node;
		}
		
		if (source instanceof Displayreportlist) {
			Displayreportlist node = createDisplayreportlist();
			node.rSetRContext(rContext);
			node.setup((Displayreportlist) source);
			return node;
		}
		
		if (source instanceof Displayreport) {
			Displayreport node = createDisplayreport();
			node.rSetRContext(rContext);
			node.setup((Displayreport) source);
			return node;
		}
		
		if (source instanceof Displaydownloadoutputmode) {
			Displaydownloadoutputmode node = createDisplaydownloadoutputmode();
			node.rSetRContext(rContext);
			node.setup((Displaydownloadoutputmode) source);
			return node;
		}
		
		if (source instanceof Displaydownloadfileext) {
			Displaydownloadfileext node = createDisplaydownloadfileext();
			node.rSetRContext(rContext);
			node.setup((Displaydownloadfileext) source);
			return node;
		}
		
		if (source instanceof Displayworkstate) {
			Displayworkstate node = createDisplayworkstate();
			node.rSetRContext(rContext);
			node.setup((Displayworkstate) source);
			return node;
		}
		
		if (source instanceof Displaycalendar) {
			Displaycalendar node = createDisplaycalendar();
			node.rSetRContext(rContext);
			node.setup((Displaycalendar) source);
			return node;
		}
		
		if (source instanceof Displaygraph) {
			Displaygraph node = createDisplaygraph();
			node.rSetRContext(rContext);
			node.setup((Displaygraph) source);
			return node;
		}
		
		if (source instanceof Navigationbar) {
			Navigationbar node = createNavigationbar();
			node.rSetRContext(rContext);
			node.setup((Navigationbar) source);
			return node;
		}
		
		if (source instanceof Logon) {
			Logon node = createLogon();
			node.rSetRContext(rContext);
			node.setup((Logon) source);
			return node;
		}
		
		if (source instanceof Displaymodelgroup) {
			Displaymodelgroup node = createDisplaymodelgroup();
			node.rSetRContext(rContext);
			node.setup((Displaymodelgroup) source);
			return node;
		}
		
		if (source instanceof Displaymap) {
			Displaymap node = createDisplaymap();
			node.rSetRContext(rContext);
			node.setup((Displaymap) source);
			return node;
		}
		
		if (source instanceof Panelgroup) {
			Panelgroup node = createPanelgroup();
			node.rSetRContext(rContext);
			node.setup((Panelgroup) source);
			return node;
		}
		
		if (source instanceof Include) {
			Include node = createInclude();
			node.rSetRContext(rContext);
			node.setup((Include) source);
			return node;
		}
		
		if (source instanceof Helplink) {
			Helplink node = createHelplink();
			node.rSetRContext(rContext);
			node.setup((Helplink) source);
			return node;
		}
		
		if (source instanceof Displayscheduleview) {
			Displayscheduleview node = createDisplayscheduleview();
			node.rSetRContext(rContext);
			node.setup((Displayscheduleview) source);
			return node;
		}
		
		if (source instanceof Column) {
			Column node = createColumn();
			node.rSetRContext(rContext);
			node.setup((Column) source);
			return node;
		}
		
		if (source instanceof Displaymenubar) {
			Displaymenubar node = createDisplaymenubar();
			node.rSetRContext(rContext);
			node.setup((Displaymenubar) source);
			return node;
		}
		
		if (source instanceof Pagetitle) {
			Pagetitle node = createPagetitle();
			node.rSetRContext(rContext);
			node.setup((Pagetitle) source);
			return node;
		}
		
		if (source instanceof Displaymoveresult) {
			Displaymoveresult node = createDisplaymoveresult();
			node.rSetRContext(rContext);
			node.setup((Displaymoveresult) source);
			return node;
		}
		
		if (source instanceof Errormsg) {
			Errormsg node = createErrormsg();
			node.rSetRContext(rContext);
			node.setup((Errormsg) source);
			return node;
		}
		
		if (source instanceof Htmlcontents) {
			Htmlcontents node = createHtmlcontents();
			node.rSetRContext(rContext);
			node.setup((Htmlcontents) source);
			return node;
		}
		
		if (source instanceof Pankuzu) {
			Pankuzu node = createPankuzu();
			node.rSetRContext(rContext);
			node.setup((Pankuzu) source);
			return node;
		}
		
		if (source instanceof Displayuploadupdate) {
			Displayuploadupdate node = createDisplayuploadupdate();
			node.rSetRContext(rContext);
			node.setup((Displayuploadupdate) source);
			return node;
		}
		
		if (source instanceof Footprint) {
			Footprint node = createFootprint();
			node.rSetRContext(rContext);
			node.setup((Footprint) source);
			return node;
		}
		
		if (source instanceof Csslist) {
			Csslist node = createCsslist();
			node.rSetRContext(rContext);
			node.setup((Csslist) source);
			return node;
		}
		
		if (source instanceof Css) {
			Css node = createCss();
			node.rSetRContext(rContext);
			node.setup((Css) source);
			return node;
		}
		
		if (source instanceof Printlayout) {
			Printlayout node = createPrintlayout();
			node.rSetRContext(rContext);
			node.setup((Printlayout) source);
			return node;
		}
		
		if (source instanceof Filterlist) {
			Filterlist node = createFilterlist();
			node.rSetRContext(rContext);
			node.setup((Filterlist) source);
			return node;
		}
		
		if (source instanceof Filteritem) {
			Filteritem node = createFilteritem();
			node.rSetRContext(rContext);
			node.setup((Filteritem) source);
			return node;
		}
		
		if (source instanceof Inhibitlist) {
			Inhibitlist node = createInhibitlist();
			node.rSetRContext(rContext);
			node.setup((Inhibitlist) source);
			return node;
		}
		
		if (source instanceof Inhibititem) {
			Inhibititem node = createInhibititem();
			node.rSetRContext(rContext);
			node.setup((Inhibititem) source);
			return node;
		}
		
		if (source instanceof Propertiesfile) {
			Propertiesfile node = createPropertiesfile();
			node.rSetRContext(rContext);
			node.setup((Propertiesfile) source);
			return node;
		}
		
		if (source instanceof PropertiesfileItem) {
			PropertiesfileItem node = createPropertiesfileItem();
			node.rSetRContext(rContext);
			node.setup((PropertiesfileItem) source);
			return node;
		}
		
		if (source instanceof PropertiesfileComment) {
			PropertiesfileComment node = createPropertiesfileComment();
			node.rSetRContext(rContext);
			node.setup((PropertiesfileComment) source);
			return node;
		}
		
		if (source instanceof Keyevent) {
			Keyevent node = createKeyevent();
			node.rSetRContext(rContext);
			node.setup((Keyevent) source);
			return node;
		}
		
		if (source instanceof Wadgetlist) {
			Wadgetlist node = createWadgetlist();
			node.rSetRContext(rContext);
			node.setup((Wadgetlist) source);
			return node;
		}
		
		if (source instanceof Wadgetitem) {
			Wadgetitem node = createWadgetitem();
			node.rSetRContext(rContext);
			node.setup((Wadgetitem) source);
			return node;
		}
	
		// This line is reached only when nothing matched: a null source, or a type with no branch.
		// No node is built and no hook is called, so rContext is left as the caller passed it.
		return null;
	}
	
	/**
	 * This overload takes no context, so it goes through create(Element), which asks
	 * createRContext for one. Use the overload that takes a context when several documents must
	 * share it.
	 */
	@Override
	public IRNode create(Document doc)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// Only the root element is passed on; the rest of the document is reached only through
		// that element. For a Document with no root element, getDocumentElement returns null under
		// the DOM API, and that null is passed on as the element. A null doc throws
		// NullPointerException on this line.
		IRNode node = create(doc.getDocumentElement());
		return node;
	}
	
	/**
	 * This overload works like the one above but passes the caller's rContext unchanged. The
	 * caller owns the context and can reuse it across calls.
	 */
	@Override
	public IRNode create(Document doc, RContext rContext)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// The same rules on the root element apply here: an empty Document passes a null element
		// on, and a null doc throws NullPointerException.
		IRNode node = create(doc.getDocumentElement(), rContext);
		return node;
	}
	
	/**
	 * This overload calls createRContext once, then passes that context to the two-argument
	 * create(Element, RContext). These overloads only delegate, so the declared IOException,
	 * SAXException and ParserConfigurationException can only come from that delegated call.
	 */
	@Override
	public IRNode create(Element element)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// The context is made before the delegated call, so every node built from this element in
		// that call is given the same context. A later call to this overload asks createRContext
		// again rather than reusing this one.
		RContext rContext = createRContext();
		return create(element, rContext);
	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#create(org.w3c.dom.Element, RContext)
	 */
	@Override
	public IRNode create(Element element,RContext context) throws IOException, SAXException, ParserConfigurationException {
		
		// Builds the node for one schema element by testing each node type's static isMatch in the
		// fixed order below and returning on the first one that accepts. Only one type is ever
		// produced per call, so when two predicates could both accept an element, the branch
		// listed earlier wins and the later one is never reached. Neither element nor context is
		// checked for null here; both are passed on unchanged to the predicates, the node and its
		// setup.
		if (Project.isMatch(element)) {
			// The instance comes from this factory's own createProject call, not from a
			// constructor, so a subclass that overrides the create hook decides which object is
			// built. The static isMatch only decides whether this branch applies. Every branch
			// below follows the same three steps: hook, context, setup.
			Project node = createProject();
			// Keep the context step before setup in every branch. Setup runs with the context
			// already attached, and moving rSetRContext after setup would leave the node without
			// its context for the whole of setup.
			node.rSetRContext(context);
			// Setup may throw IOException, SAXException or ParserConfigurationException. These
			// leave this method unchanged, the half-built node is not returned, and this factory
			// keeps no reference to it. The caller then gets an exception instead of a node, never
			// a node in a partly set-up state.
			node.setup(element);
			// Returning at once means no later predicate is tested for this element. The per-call
			// cost grows with how far down the list the matching type sits.
			return node;
		}
		// To add a node type, give it a static isMatch, a create hook on this factory and a branch
		// here. Place the branch before any existing type whose isMatch could also accept the same
		// elements, since position alone sets precedence.
		if (Environment.isMatch(element)) {
			Environment node = createEnvironment();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Database.isMatch(element)) {
			Database node = createDatabase();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (QuartzJDBCJobstore.isMatch(element)) {
			QuartzJDBCJobstore node = createQuartzJDBCJobstore();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (SchemaMigration.isMatch(element)) {
			SchemaMigration node = createSchemaMigration();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Notnulldefault is tested here, far ahead of Notnull further down. They are separate
		// branches with their own predicates, and if both ever accepted one element this one would
		// be chosen.
		if (Notnulldefault.isMatch(element)) {
			Notnulldefault node = createNotnulldefault();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (RdbSetting.isMatch(element)) {
			RdbSetting node = createRdbSetting();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Rdbtypemap.isMatch(element)) {
			Rdbtypemap node = createRdbtypemap();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (MessageQueue.isMatch(element)) {
			MessageQueue node = createMessageQueue();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Param.isMatch(element)) {
			Param node = createParam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Initloader.isMatch(element)) {
			Initloader node = createInitloader();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Redisdatabase.isMatch(element)) {
			Redisdatabase node = createRedisdatabase();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Anormlib.isMatch(element)) {
			Anormlib node = createAnormlib();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Cluster.isMatch(element)) {
			Cluster node = createCluster();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ClusterMachine.isMatch(element)) {
			ClusterMachine node = createClusterMachine();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Baseaction.isMatch(element)) {
			Baseaction node = createBaseaction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Cacheinfo.isMatch(element)) {
			Cacheinfo node = createCacheinfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Replication.isMatch(element)) {
			Replication node = createReplication();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Each predicate is called with the same element object. An isMatch that changed the
		// element would affect every predicate tested after it in this list.
		if (Activemq.isMatch(element)) {
			Activemq node = createActivemq();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (AwsConnectInfo.isMatch(element)) {
			AwsConnectInfo node = createAwsConnectInfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Filestore.isMatch(element)) {
			Filestore node = createFilestore();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ConnectionInterface.isMatch(element)) {
			ConnectionInterface node = createConnectionInterface();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ConnectionInterfaceParam.isMatch(element)) {
			ConnectionInterfaceParam node = createConnectionInterfaceParam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Defaultlogon.isMatch(element)) {
			Defaultlogon node = createDefaultlogon();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Dblockmanager.isMatch(element)) {
			Dblockmanager node = createDblockmanager();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Script.isMatch(element)) {
			Script node = createScript();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Subdatabase.isMatch(element)) {
			Subdatabase node = createSubdatabase();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Init.isMatch(element)) {
			Init node = createInit();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Buildtasklist.isMatch(element)) {
			Buildtasklist node = createBuildtasklist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Buildtask.isMatch(element)) {
			Buildtask node = createBuildtask();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ApplicationContextConfig.isMatch(element)) {
			ApplicationContextConfig node = createApplicationContextConfig();
			// The context passed to rSetRContext is the caller's object as received, shared by
			// every node this factory creates with it. It is not copied or replaced per node
			// within this method.
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Security.isMatch(element)) {
			Security node = createSecurity();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Logonuserinfo.isMatch(element)) {
			Logonuserinfo node = createLogonuserinfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Openapi.isMatch(element)) {
			Openapi node = createOpenapi();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Manifestlist.isMatch(element)) {
			Manifestlist node = createManifestlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Manifest.isMatch(element)) {
			Manifest node = createManifest();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Propertyfile.isMatch(element)) {
			Propertyfile node = createPropertyfile();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Container types are listed directly ahead of their item types throughout the method, for
		// example Jarfilelist before Jarfile, Javascriptlist before Javascript, Hooklist before
		// its Hook entries, and Inhibitlist before Inhibititem. Reordering a pair only matters if
		// their predicates overlap, but the sequence is the sole precedence rule, so keep such
		// pairs together when editing.
		if (Jarfilelist.isMatch(element)) {
			Jarfilelist node = createJarfilelist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jarfile.isMatch(element)) {
			Jarfile node = createJarfile();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Javascriptlist.isMatch(element)) {
			Javascriptlist node = createJavascriptlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Javascript.isMatch(element)) {
			Javascript node = createJavascript();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Acl.isMatch(element)) {
			Acl node = createAcl();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Principal.isMatch(element)) {
			Principal node = createPrincipal();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Permission.isMatch(element)) {
			Permission node = createPermission();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Category.isMatch(element)) {
			Category node = createCategory();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Menubar.isMatch(element)) {
			Menubar node = createMenubar();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Menu.isMatch(element)) {
			Menu node = createMenu();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jfcdomains.isMatch(element)) {
			Jfcdomains node = createJfcdomains();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jfcdomain.isMatch(element)) {
			Jfcdomain node = createJfcdomain();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jfcmodels.isMatch(element)) {
			Jfcmodels node = createJfcmodels();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jfcmodel.isMatch(element)) {
			Jfcmodel node = createJfcmodel();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Model.isMatch(element)) {
			Model node = createModel();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Modelitem.isMatch(element)) {
			Modelitem node = createModelitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Relation.isMatch(element)) {
			Relation node = createRelation();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Restrictparamlist.isMatch(element)) {
			Restrictparamlist node = createRestrictparamlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Restrictparam.isMatch(element)) {
			Restrictparam node = createRestrictparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (CsvoutputParameterModelitem.isMatch(element)) {
			CsvoutputParameterModelitem node = createCsvoutputParameterModelitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Control.isMatch(element)) {
			Control node = createControl();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Constraint.isMatch(element)) {
			Constraint node = createConstraint();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Notnull sits well after Notnulldefault. An element accepted by both predicates would
		// never reach this branch.
		if (Notnull.isMatch(element)) {
			Notnull node = createNotnull();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Csvcontrol.isMatch(element)) {
			Csvcontrol node = createCsvcontrol();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Chartype.isMatch(element)) {
			Chartype node = createChartype();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Limit.isMatch(element)) {
			Limit node = createLimit();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Consistency.isMatch(element)) {
			Consistency node = createConsistency();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (HibernateParameterModelitem.isMatch(element)) {
			HibernateParameterModelitem node = createHibernateParameterModelitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Autocalc.isMatch(element)) {
			Autocalc node = createAutocalc();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Filesize.isMatch(element)) {
			Filesize node = createFilesize();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Notequal.isMatch(element)) {
			Notequal node = createNotequal();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Inhibit.isMatch(element)) {
			Inhibit node = createInhibit();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Zipcodeinfo.isMatch(element)) {
			Zipcodeinfo node = createZipcodeinfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Latlonginfo.isMatch(element)) {
			Latlonginfo node = createLatlonginfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Range.isMatch(element)) {
			Range node = createRange();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Checkurl.isMatch(element)) {
			Checkurl node = createCheckurl();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Directcopy.isMatch(element)) {
			Directcopy node = createDirectcopy();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (GenericCheck.isMatch(element)) {
			GenericCheck node = createGenericCheck();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Same.isMatch(element)) {
			Same node = createSame();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Regexp.isMatch(element)) {
			Regexp node = createRegexp();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (CheckReference.isMatch(element)) {
			CheckReference node = createCheckReference();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Optionfilter.isMatch(element)) {
			Optionfilter node = createOptionfilter();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Embed.isMatch(element)) {
			Embed node = createEmbed();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Derive.isMatch(element)) {
			Derive node = createDerive();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Refcopy.isMatch(element)) {
			Refcopy node = createRefcopy();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Format.isMatch(element)) {
			Format node = createFormat();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Maxlength.isMatch(element)) {
			Maxlength node = createMaxlength();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (PrimaryKey.isMatch(element)) {
			PrimaryKey node = createPrimaryKey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (KeyRule.isMatch(element)) {
			KeyRule node = createKeyRule();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ForeignKey.isMatch(element)) {
			ForeignKey node = createForeignKey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (DefaultValue.isMatch(element)) {
			DefaultValue node = createDefaultValue();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Inititem has its own branch, separate from Inititem2 further down. Each type is reached
		// only through its own isMatch and create hook, so merging or renaming either changes
		// which node an element becomes.
		if (Inititem.isMatch(element)) {
			Inititem node = createInititem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Modelitemgroup.isMatch(element)) {
			Modelitemgroup node = createModelitemgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Datalock.isMatch(element)) {
			Datalock node = createDatalock();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Buttonfield.isMatch(element)) {
			Buttonfield node = createButtonfield();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Link.isMatch(element)) {
			Link node = createLink();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Imagebutton.isMatch(element)) {
			Imagebutton node = createImagebutton();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Linkparam.isMatch(element)) {
			Linkparam node = createLinkparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Linkscript.isMatch(element)) {
			Linkscript node = createLinkscript();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Validation.isMatch(element)) {
			Validation node = createValidation();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Checklist.isMatch(element)) {
			Checklist node = createChecklist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Checkitem.isMatch(element)) {
			Checkitem node = createCheckitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Inititem2 is a distinct type from Inititem above and is produced by its own hook. An
		// element accepted by both predicates would become an Inititem, because that branch comes
		// first.
		if (Inititem2.isMatch(element)) {
			Inititem2 node = createInititem2();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (GenerateFile.isMatch(element)) {
			GenerateFile node = createGenerateFile();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (GenerateFileType.isMatch(element)) {
			GenerateFileType node = createGenerateFileType();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Domains.isMatch(element)) {
			Domains node = createDomains();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Import.isMatch(element)) {
			Import node = createImport();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Action.isMatch(element)) {
			Action node = createAction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Conditionlist.isMatch(element)) {
			Conditionlist node = createConditionlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Condition.isMatch(element)) {
			Condition node = createCondition();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Useparam.isMatch(element)) {
			Useparam node = createUseparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Conditiongroup.isMatch(element)) {
			Conditiongroup node = createConditiongroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Uploadupdate.isMatch(element)) {
			Uploadupdate node = createUploadupdate();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (View.isMatch(element)) {
			View node = createView();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Item.isMatch(element)) {
			Item node = createItem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Download.isMatch(element)) {
			Download node = createDownload();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (DownloadLocal.isMatch(element)) {
			DownloadLocal node = createDownloadLocal();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Job.isMatch(element)) {
			Job node = createJob();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jobparam.isMatch(element)) {
			Jobparam node = createJobparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Usebean.isMatch(element)) {
			Usebean node = createUsebean();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jobrule.isMatch(element)) {
			Jobrule node = createJobrule();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jobdesc.isMatch(element)) {
			Jobdesc node = createJobdesc();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Updatelist.isMatch(element)) {
			Updatelist node = createUpdatelist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Cache.isMatch(element)) {
			Cache node = createCache();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Page.isMatch(element)) {
			Page node = createPage();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Printall.isMatch(element)) {
			Printall node = createPrintall();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Sendmail.isMatch(element)) {
			Sendmail node = createSendmail();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Multipart.isMatch(element)) {
			Multipart node = createMultipart();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Messagejob.isMatch(element)) {
			Messagejob node = createMessagejob();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Lock.isMatch(element)) {
			Lock node = createLock();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Print.isMatch(element)) {
			Print node = createPrint();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Aggregatelist.isMatch(element)) {
			Aggregatelist node = createAggregatelist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Aggregateitem.isMatch(element)) {
			Aggregateitem node = createAggregateitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Uifunction.isMatch(element)) {
			Uifunction node = createUifunction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Command.isMatch(element)) {
			Command node = createCommand();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Op.isMatch(element)) {
			Op node = createOp();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ProcessBean.isMatch(element)) {
			ProcessBean node = createProcessBean();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Pbeanparams.isMatch(element)) {
			Pbeanparams node = createPbeanparams();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Pbeanparam.isMatch(element)) {
			Pbeanparam node = createPbeanparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Retrievekeylist.isMatch(element)) {
			Retrievekeylist node = createRetrievekeylist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Retrievekey.isMatch(element)) {
			Retrievekey node = createRetrievekey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Sort.isMatch(element)) {
			Sort node = createSort();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Sortkey.isMatch(element)) {
			Sortkey node = createSortkey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Submenu.isMatch(element)) {
			Submenu node = createSubmenu();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Extension.isMatch(element)) {
			Extension node = createExtension();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Usermethod.isMatch(element)) {
			Usermethod node = createUsermethod();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Externalcommand.isMatch(element)) {
			Externalcommand node = createExternalcommand();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Externalcommandparam.isMatch(element)) {
			Externalcommandparam node = createExternalcommandparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (UsermethodDataitem.isMatch(element)) {
			UsermethodDataitem node = createUsermethodDataitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hooklist.isMatch(element)) {
			Hooklist node = createHooklist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hookitem.isMatch(element)) {
			Hookitem node = createHookitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hookparam.isMatch(element)) {
			Hookparam node = createHookparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hookret.isMatch(element)) {
			Hookret node = createHookret();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hookcode.isMatch(element)) {
			Hookcode node = createHookcode();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Datalist.isMatch(element)) {
			Datalist node = createDatalist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Dataitem.isMatch(element)) {
			Dataitem node = createDataitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Relatedkey.isMatch(element)) {
			Relatedkey node = createRelatedkey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Forward.isMatch(element)) {
			Forward node = createForward();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Mapping.isMatch(element)) {
			Mapping node = createMapping();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Generaterule.isMatch(element)) {
			Generaterule node = createGeneraterule();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Gmethod.isMatch(element)) {
			Gmethod node = createGmethod();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (GenerateProcessBean.isMatch(element)) {
			GenerateProcessBean node = createGenerateProcessBean();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Referencelist.isMatch(element)) {
			Referencelist node = createReferencelist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Referenceitem.isMatch(element)) {
			Referenceitem node = createReferenceitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (UserManagementExtension.isMatch(element)) {
			UserManagementExtension node = createUserManagementExtension();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Transaction.isMatch(element)) {
			Transaction node = createTransaction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jobschedule.isMatch(element)) {
			Jobschedule node = createJobschedule();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Cascade.isMatch(element)) {
			Cascade node = createCascade();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Menulinkaction.isMatch(element)) {
			Menulinkaction node = createMenulinkaction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Presentation.isMatch(element)) {
			Presentation node = createPresentation();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// From here to the end the branches cover the display and layout types. The relative order
		// among them still decides precedence exactly as above.
		if (Layout.isMatch(element)) {
			Layout node = createLayout();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Panel.isMatch(element)) {
			Panel node = createPanel();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymodel.isMatch(element)) {
			Displaymodel node = createDisplaymodel();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayitem.isMatch(element)) {
			Displayitem node = createDisplayitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaytext.isMatch(element)) {
			Displaytext node = createDisplaytext();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaychart.isMatch(element)) {
			Displaychart node = createDisplaychart();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayimage.isMatch(element)) {
			Displayimage node = createDisplayimage();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Fbutton.isMatch(element)) {
			Fbutton node = createFbutton();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Searchparamlist.isMatch(element)) {
			Searchparamlist node = createSearchparamlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Searchparam.isMatch(element)) {
			Searchparam node = createSearchparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayitemgroup.isMatch(element)) {
			Displayitemgroup node = createDisplayitemgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Movebutton.isMatch(element)) {
			Movebutton node = createMovebutton();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaycount.isMatch(element)) {
			Displaycount node = createDisplaycount();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Resultcase.isMatch(element)) {
			Resultcase node = createResultcase();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaypageindex.isMatch(element)) {
			Displaypageindex node = createDisplaypageindex();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Block.isMatch(element)) {
			Block node = createBlock();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Linkgroup.isMatch(element)) {
			Linkgroup node = createLinkgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaypagesize.isMatch(element)) {
			Displaypagesize node = createDisplaypagesize();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayflowselector.isMatch(element)) {
			Displayflowselector node = createDisplayflowselector();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaytotalratio.isMatch(element)) {
			Displaytotalratio node = createDisplaytotalratio();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaycondition.isMatch(element)) {
			Displaycondition node = createDisplaycondition();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayreportlist.isMatch(element)) {
			Displayreportlist node = createDisplayreportlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayreport.isMatch(element)) {
			Displayreport node = createDisplayreport();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaydownloadoutputmode.isMatch(element)) {
			Displaydownloadoutputmode node = createDisplaydownloadoutputmode();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaydownloadfileext.isMatch(element)) {
			Displaydownloadfileext node = createDisplaydownloadfileext();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayworkstate.isMatch(element)) {
			Displayworkstate node = createDisplayworkstate();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaycalendar.isMatch(element)) {
			Displaycalendar node = createDisplaycalendar();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaygraph.isMatch(element)) {
			Displaygraph node = createDisplaygraph();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Navigationbar.isMatch(element)) {
			Navigationbar node = createNavigationbar();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Logon.isMatch(element)) {
			Logon node = createLogon();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymodelgroup.isMatch(element)) {
			Displaymodelgroup node = createDisplaymodelgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymap.isMatch(element)) {
			Displaymap node = createDisplaymap();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Panelgroup.isMatch(element)) {
			Panelgroup node = createPanelgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Include.isMatch(element)) {
			Include node = createInclude();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Helplink.isMatch(element)) {
			Helplink node = createHelplink();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayscheduleview.isMatch(element)) {
			Displayscheduleview node = createDisplayscheduleview();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Column.isMatch(element)) {
			Column node = createColumn();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymenubar.isMatch(element)) {
			Displaymenubar node = createDisplaymenubar();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Pagetitle.isMatch(element)) {
			Pagetitle node = createPagetitle();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymoveresult.isMatch(element)) {
			Displaymoveresult node = createDisplaymoveresult();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Errormsg.isMatch(element)) {
			Errormsg node = createErrormsg();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Htmlcontents.isMatch(element)) {
			Htmlcontents node = createHtmlcontents();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Pankuzu.isMatch(element)) {
			Pankuzu node = createPankuzu();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayuploadupdate.isMatch(element)) {
			Displayuploadupdate node = createDisplayuploadupdate();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Footprint.isMatch(element)) {
			Footprint node = createFootprint();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Csslist.isMatch(element)) {
			Csslist node = createCsslist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Css.isMatch(element)) {
			Css node = createCss();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Printlayout.isMatch(element)) {
			Printlayout node = createPrintlayout();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Filterlist.isMatch(element)) {
			Filterlist node = createFilterlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Filteritem.isMatch(element)) {
			Filteritem node = createFilteritem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Inhibitlist.isMatch(element)) {
			Inhibitlist node = createInhibitlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Inhibititem.isMatch(element)) {
			Inhibititem node = createInhibititem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Propertiesfile.isMatch(element)) {
			Propertiesfile node = createPropertiesfile();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (PropertiesfileItem.isMatch(element)) {
			PropertiesfileItem node = createPropertiesfileItem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (PropertiesfileComment.isMatch(element)) {
			PropertiesfileComment node = createPropertiesfileComment();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Keyevent.isMatch(element)) {
			Keyevent node = createKeyevent();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Wadgetlist.isMatch(element)) {
			Wadgetlist node = createWadgetlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Last branch before the null return. An element matched here has been tested against
		// every predicate above first, so types placed late pay the full chain of checks on each
		// call.
		if (Wadgetitem.isMatch(element)) {
			Wadgetitem node = createWadgetitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Reached only when no branch above accepted the element, so null here means the type is
		// unrecognised, not that setup failed. Failures surface as exceptions instead. Callers
		// must test for null before using the result. An element type with an isMatch but no
		// branch in this method also ends here.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Project createProject(File file) throws IOException, SAXException, ParserConfigurationException {
		// A new context is made on every call, so whatever one load leaves in its RContext is not
		// seen by the next, even for the same file read twice. The context is built before the
		// file is touched, so if createRContext() throws, nothing is read.
		final RContext rContext = createRContext();
		// The file is passed on as given, with no null or existence check here. IOException,
		// SAXException and ParserConfigurationException are neither caught nor wrapped, so the
		// caller sees the overload's own failure. The returned object is whatever the overload
		// returns, including null if it returns null.
		return createProject(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Environment createEnvironment(File file) throws IOException, SAXException, ParserConfigurationException {
		// Same rule as createProject: a new context per call, then the two-argument overload.
		final RContext rContext = createRContext();
		return createEnvironment(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Database createDatabase(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDatabase(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(File file) throws IOException, SAXException,
			ParserConfigurationException {
		// This signature also declares ParserConfigurationException, so the XML parser setup may
		// fail before any of the file is read.
		final RContext rContext = createRContext();
		return createQuartzJDBCJobstore(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public SchemaMigration createSchemaMigration(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createSchemaMigration(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Notnulldefault createNotnulldefault(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createNotnulldefault(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public RdbSetting createRdbSetting(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRdbSetting(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Rdbtypemap createRdbtypemap(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRdbtypemap(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public MessageQueue createMessageQueue(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createMessageQueue(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Param createParam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createParam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Initloader createInitloader(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createInitloader(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Redisdatabase createRedisdatabase(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRedisdatabase(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Anormlib createAnormlib(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAnormlib(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Cluster createCluster(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCluster(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ClusterMachine createClusterMachine(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createClusterMachine(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Baseaction createBaseaction(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createBaseaction(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Cacheinfo createCacheinfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCacheinfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Replication createReplication(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createReplication(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Activemq createActivemq(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createActivemq(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public AwsConnectInfo createAwsConnectInfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAwsConnectInfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Filestore createFilestore(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createFilestore(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ConnectionInterface createConnectionInterface(File file) throws IOException, SAXException, ParserConfigurationException {
		// ConnectionInterface and ConnectionInterfaceParam are loaded with separate contexts when
		// read through these methods, even if one file refers to the other.
		final RContext rContext = createRContext();
		return createConnectionInterface(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ConnectionInterfaceParam createConnectionInterfaceParam(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConnectionInterfaceParam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Defaultlogon createDefaultlogon(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDefaultlogon(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Dblockmanager createDblockmanager(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDblockmanager(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Script createScript(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createScript(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Subdatabase createSubdatabase(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createSubdatabase(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Init createInit(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createInit(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Buildtasklist createBuildtasklist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createBuildtasklist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Buildtask createBuildtask(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createBuildtask(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ApplicationContextConfig createApplicationContextConfig(File file) throws IOException, SAXException,
			ParserConfigurationException {
		// As with every method here, the context made for this load is dropped once the overload
		// returns.
		final RContext rContext = createRContext();
		return createApplicationContextConfig(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Security createSecurity(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createSecurity(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Logonuserinfo createLogonuserinfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLogonuserinfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Openapi createOpenapi(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createOpenapi(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Manifestlist createManifestlist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createManifestlist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Manifest createManifest(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createManifest(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Propertyfile createPropertyfile(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createPropertyfile(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jarfilelist createJarfilelist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJarfilelist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jarfile createJarfile(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJarfile(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Javascriptlist createJavascriptlist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJavascriptlist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Javascript createJavascript(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJavascript(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Acl createAcl(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAcl(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Principal createPrincipal(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createPrincipal(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Permission createPermission(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createPermission(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Category createCategory(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCategory(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Menubar createMenubar(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createMenubar(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Menu createMenu(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createMenu(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jfcdomains createJfcdomains(File file) throws IOException, SAXException, ParserConfigurationException {
		// Jfcdomains and Jfcdomain, like the other list and item pairs here, each get their own
		// context. A list loaded here shares nothing with items loaded by a later call.
		final RContext rContext = createRContext();
		return createJfcdomains(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jfcdomain createJfcdomain(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJfcdomain(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jfcmodels createJfcmodels(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJfcmodels(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jfcmodel createJfcmodel(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJfcmodel(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Model createModel(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createModel(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Modelitem createModelitem(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createModelitem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Relation createRelation(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRelation(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Restrictparamlist createRestrictparamlist(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRestrictparamlist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Restrictparam createRestrictparam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRestrictparam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCsvoutputParameterModelitem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Control createControl(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createControl(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Constraint createConstraint(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConstraint(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Notnull createNotnull(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createNotnull(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Csvcontrol createCsvcontrol(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCsvcontrol(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Chartype createChartype(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createChartype(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Limit createLimit(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLimit(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Consistency createConsistency(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConsistency(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createHibernateParameterModelitem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Autocalc createAutocalc(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAutocalc(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Filesize createFilesize(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createFilesize(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Notequal createNotequal(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createNotequal(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Inhibit createInhibit(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createInhibit(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Zipcodeinfo createZipcodeinfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createZipcodeinfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Latlonginfo createLatlonginfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLatlonginfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Range createRange(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRange(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Checkurl createCheckurl(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCheckurl(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Directcopy createDirectcopy(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDirectcopy(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public GenericCheck createGenericCheck(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createGenericCheck(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Same createSame(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createSame(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Regexp createRegexp(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRegexp(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public CheckReference createCheckReference(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCheckReference(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Optionfilter createOptionfilter(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createOptionfilter(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Embed createEmbed(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createEmbed(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Derive createDerive(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDerive(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Refcopy createRefcopy(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRefcopy(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Format createFormat(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createFormat(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Maxlength createMaxlength(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createMaxlength(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public PrimaryKey createPrimaryKey(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createPrimaryKey(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public KeyRule createKeyRule(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createKeyRule(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ForeignKey createForeignKey(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createForeignKey(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public DefaultValue createDefaultValue(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDefaultValue(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Inititem createInititem(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createInititem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Modelitemgroup createModelitemgroup(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createModelitemgroup(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Datalock createDatalock(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDatalock(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Buttonfield createButtonfield(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createButtonfield(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Link createLink(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLink(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Imagebutton createImagebutton(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createImagebutton(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Linkparam createLinkparam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLinkparam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Linkscript createLinkscript(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLinkscript(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Validation createValidation(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createValidation(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Checklist createChecklist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createChecklist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Checkitem createCheckitem(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCheckitem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Inititem2 createInititem2(File file) throws IOException, SAXException, ParserConfigurationException {
		// Inititem2 follows the same pattern as Inititem. Only the two-argument overload chosen
		// differs.
		final RContext rContext = createRContext();
		return createInititem2(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public GenerateFile createGenerateFile(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createGenerateFile(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public GenerateFileType createGenerateFileType(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createGenerateFileType(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Domains createDomains(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDomains(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Import createImport(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createImport(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Action createAction(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAction(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Conditionlist createConditionlist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConditionlist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Condition createCondition(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCondition(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Useparam createUseparam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createUseparam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Conditiongroup createConditiongroup(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConditiongroup(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Uploadupdate createUploadupdate(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createUploadupdate(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public View createView(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createView(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Item createItem(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createItem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Download createDownload(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDownload(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public DownloadLocal createDownloadLocal(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDownloadLocal(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Job createJob(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJob(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jobparam createJobparam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJobparam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Usebean createUsebean(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createUsebean(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jobrule createJobrule(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJobrule(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jobdesc createJobdesc(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		// Last of the one-argument loaders. A new method added to the interface with a File
		// parameter keeps this class consistent only if it also builds its own context first.
		return createJobdesc(file, rContext);
	}

	/**
	 * Every File-only method below has this shape. A new RContext is made per call, so values
	 * written to the context while reading one file, such as its base URL, never carry over into
	 * the next call. To let several files share one context, call the overload that takes an
	 * RContext instead.
	 */
	@Override
	public Updatelist createUpdatelist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUpdatelist(cf, context);
	}


	@Override
	public Cache createCache(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCache(cf, context);
	}


	@Override
	public Page createPage(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPage(cf, context);
	}


	@Override
	public Printall createPrintall(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPrintall(cf, context);
	}


	@Override
	public Sendmail createSendmail(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSendmail(cf, context);
	}


	@Override
	public Multipart createMultipart(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMultipart(cf, context);
	}


	@Override
	public Messagejob createMessagejob(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMessagejob(cf, context);
	}


	@Override
	public Lock createLock(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createLock(cf, context);
	}


	@Override
	public Print createPrint(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPrint(cf, context);
	}


	@Override
	public Aggregatelist createAggregatelist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createAggregatelist(cf, context);
	}


	@Override
	public Aggregateitem createAggregateitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createAggregateitem(cf, context);
	}


	@Override
	public Uifunction createUifunction(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUifunction(cf, context);
	}


	@Override
	public Command createCommand(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCommand(cf, context);
	}


	@Override
	public Op createOp(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createOp(cf, context);
	}


	@Override
	public ProcessBean createProcessBean(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createProcessBean(cf, context);
	}


	@Override
	public Pbeanparams createPbeanparams(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPbeanparams(cf, context);
	}


	@Override
	public Pbeanparam createPbeanparam(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPbeanparam(cf, context);
	}


	@Override
	public Retrievekeylist createRetrievekeylist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createRetrievekeylist(cf, context);
	}


	@Override
	public Retrievekey createRetrievekey(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createRetrievekey(cf, context);
	}


	@Override
	public Sort createSort(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSort(cf, context);
	}


	@Override
	public Sortkey createSortkey(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSortkey(cf, context);
	}


	@Override
	public Submenu createSubmenu(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSubmenu(cf, context);
	}


	@Override
	public Extension createExtension(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createExtension(cf, context);
	}


	@Override
	public Usermethod createUsermethod(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUsermethod(cf, context);
	}


	@Override
	public Externalcommand createExternalcommand(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createExternalcommand(cf, context);
	}


	@Override
	public Externalcommandparam createExternalcommandparam(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createExternalcommandparam(cf, context);
	}


	@Override
	public UsermethodDataitem createUsermethodDataitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUsermethodDataitem(cf, context);
	}


	@Override
	public Hooklist createHooklist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHooklist(cf, context);
	}


	@Override
	public Hookitem createHookitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHookitem(cf, context);
	}


	@Override
	public Hookparam createHookparam(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHookparam(cf, context);
	}


	@Override
	public Hookret createHookret(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHookret(cf, context);
	}


	@Override
	public Hookcode createHookcode(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHookcode(cf, context);
	}


	@Override
	public Datalist createDatalist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDatalist(cf, context);
	}


	@Override
	public Dataitem createDataitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDataitem(cf, context);
	}


	@Override
	public Relatedkey createRelatedkey(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createRelatedkey(cf, context);
	}


	@Override
	public Forward createForward(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createForward(cf, context);
	}


	@Override
	public Mapping createMapping(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMapping(cf, context);
	}


	@Override
	public Generaterule createGeneraterule(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createGeneraterule(cf, context);
	}


	@Override
	public Gmethod createGmethod(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createGmethod(cf, context);
	}


	@Override
	public GenerateProcessBean createGenerateProcessBean(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createGenerateProcessBean(cf, context);
	}


	@Override
	public Referencelist createReferencelist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createReferencelist(cf, context);
	}


	@Override
	public Referenceitem createReferenceitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createReferenceitem(cf, context);
	}


	@Override
	public UserManagementExtension createUserManagementExtension(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUserManagementExtension(cf, context);
	}


	@Override
	public Transaction createTransaction(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createTransaction(cf, context);
	}


	@Override
	public Jobschedule createJobschedule(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createJobschedule(cf, context);
	}


	@Override
	public Cascade createCascade(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCascade(cf, context);
	}


	@Override
	public Menulinkaction createMenulinkaction(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMenulinkaction(cf, context);
	}


	@Override
	public Presentation createPresentation(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPresentation(cf, context);
	}


	@Override
	public Layout createLayout(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createLayout(cf, context);
	}


	@Override
	public Panel createPanel(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPanel(cf, context);
	}


	@Override
	public Displaymodel createDisplaymodel(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymodel(cf, context);
	}


	@Override
	public Displayitem createDisplayitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayitem(cf, context);
	}


	@Override
	public Displaytext createDisplaytext(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaytext(cf, context);
	}


	@Override
	public Displaychart createDisplaychart(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaychart(cf, context);
	}


	@Override
	public Displayimage createDisplayimage(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayimage(cf, context);
	}


	@Override
	public Fbutton createFbutton(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createFbutton(cf, context);
	}


	@Override
	public Searchparamlist createSearchparamlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSearchparamlist(cf, context);
	}


	@Override
	public Searchparam createSearchparam(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSearchparam(cf, context);
	}


	@Override
	public Displayitemgroup createDisplayitemgroup(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayitemgroup(cf, context);
	}


	@Override
	public Movebutton createMovebutton(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMovebutton(cf, context);
	}


	@Override
	public Displaycount createDisplaycount(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaycount(cf, context);
	}


	@Override
	public Resultcase createResultcase(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createResultcase(cf, context);
	}


	@Override
	public Displaypageindex createDisplaypageindex(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaypageindex(cf, context);
	}


	@Override
	public Block createBlock(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createBlock(cf, context);
	}


	@Override
	public Linkgroup createLinkgroup(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createLinkgroup(cf, context);
	}


	@Override
	public Displaypagesize createDisplaypagesize(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaypagesize(cf, context);
	}


	@Override
	public Displayflowselector createDisplayflowselector(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayflowselector(cf, context);
	}


	@Override
	public Displaytotalratio createDisplaytotalratio(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaytotalratio(cf, context);
	}


	@Override
	public Displaycondition createDisplaycondition(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaycondition(cf, context);
	}


	@Override
	public Displayreportlist createDisplayreportlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayreportlist(cf, context);
	}


	@Override
	public Displayreport createDisplayreport(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayreport(cf, context);
	}


	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaydownloadoutputmode(cf, context);
	}


	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaydownloadfileext(cf, context);
	}


	@Override
	public Displayworkstate createDisplayworkstate(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayworkstate(cf, context);
	}


	@Override
	public Displaycalendar createDisplaycalendar(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaycalendar(cf, context);
	}


	@Override
	public Displaygraph createDisplaygraph(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaygraph(cf, context);
	}


	@Override
	public Navigationbar createNavigationbar(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createNavigationbar(cf, context);
	}


	@Override
	public Logon createLogon(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createLogon(cf, context);
	}


	@Override
	public Displaymodelgroup createDisplaymodelgroup(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymodelgroup(cf, context);
	}


	@Override
	public Displaymap createDisplaymap(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymap(cf, context);
	}


	@Override
	public Panelgroup createPanelgroup(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPanelgroup(cf, context);
	}


	@Override
	public Include createInclude(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createInclude(cf, context);
	}


	@Override
	public Helplink createHelplink(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHelplink(cf, context);
	}


	@Override
	public Displayscheduleview createDisplayscheduleview(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayscheduleview(cf, context);
	}


	@Override
	public Column createColumn(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createColumn(cf, context);
	}


	@Override
	public Displaymenubar createDisplaymenubar(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymenubar(cf, context);
	}


	@Override
	public Pagetitle createPagetitle(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPagetitle(cf, context);
	}


	@Override
	public Displaymoveresult createDisplaymoveresult(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymoveresult(cf, context);
	}


	@Override
	public Errormsg createErrormsg(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createErrormsg(cf, context);
	}


	@Override
	public Htmlcontents createHtmlcontents(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHtmlcontents(cf, context);
	}


	@Override
	public Pankuzu createPankuzu(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPankuzu(cf, context);
	}


	@Override
	public Displayuploadupdate createDisplayuploadupdate(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayuploadupdate(cf, context);
	}


	@Override
	public Footprint createFootprint(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createFootprint(cf, context);
	}


	@Override
	public Csslist createCsslist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCsslist(cf, context);
	}


	@Override
	public Css createCss(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCss(cf, context);
	}


	@Override
	public Printlayout createPrintlayout(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPrintlayout(cf, context);
	}


	@Override
	public Filterlist createFilterlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createFilterlist(cf, context);
	}


	@Override
	public Filteritem createFilteritem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createFilteritem(cf, context);
	}


	@Override
	public Inhibitlist createInhibitlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createInhibitlist(cf, context);
	}


	@Override
	public Inhibititem createInhibititem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createInhibititem(cf, context);
	}


	@Override
	public Propertiesfile createPropertiesfile(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPropertiesfile(cf, context);
	}


	@Override
	public PropertiesfileItem createPropertiesfileItem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPropertiesfileItem(cf, context);
	}


	@Override
	public PropertiesfileComment createPropertiesfileComment(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPropertiesfileComment(cf, context);
	}


	@Override
	public Keyevent createKeyevent(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createKeyevent(cf, context);
	}


	@Override
	public Wadgetlist createWadgetlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createWadgetlist(cf, context);
	}


	@Override
	public Wadgetitem createWadgetitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createWadgetitem(cf, context);
	}


	/**
	 * The RContext belongs to the caller and is changed in place. After return its base URL points
	 * at cf, and it stays that way when parsing fails, because the URL is written first. Reusing
	 * the same context for another file overwrites the URL with the later file's.
	 */
	@Override
	public Project createProject(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Set before the Project is created and before parsing, so construction and setup already
		// see this file's URL in the context. A null cf throws NullPointerException here, before
		// the context is changed.
		context.setBaseURL(cf.toURL());
		// The object is built from the context alone. The file's contents reach it only through
		// setup on the next line.
		Project result = createProject(context);
		// Parsing starts only after the object exists. If getDocument throws, the Project created
		// above is never returned and the IOException, SAXException or
		// ParserConfigurationException reaches the caller as is. The handler and resolver fields
		// are read at this point, so a change to them takes effect on the next parse.
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


	/**
	 * Same order as createProject: base URL first, then the object, then setup from the parsed
	 * file. The caller's context keeps this file's URL afterwards, even when parsing throws.
	 */
	@Override
	public Environment createEnvironment(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Must come before createEnvironment(context) so the new object is built from a context
		// that already names this file.
		context.setBaseURL(cf.toURL());
		Environment result = createEnvironment(context);
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


	/**
	 * Same order as createProject. The context is mutated before parsing, so a failed parse still
	 * leaves the caller's context pointing at cf.
	 */
	@Override
	public Database createDatabase(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Written before the object exists so construction and setup both see this file's URL.
		context.setBaseURL(cf.toURL());
		Database result = createDatabase(context);
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


	/**
	 * Same order as createProject: the URL goes on the caller's context first, the object is built
	 * from that context, then it is filled from the parsed file. Any parse exception propagates
	 * unchanged.
	 */
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Done first so a context-dependent step in construction or setup sees this file's URL;
		// reordering would let them see an earlier value.
		context.setBaseURL(cf.toURL());
		QuartzJDBCJobstore result = createQuartzJDBCJobstore(context);
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


	/**
	 * Same order as createProject. A shared context ends up with this file's base URL whether or
	 * not parsing succeeds.
	 */
	@Override
	public SchemaMigration createSchemaMigration(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Kept ahead of the object creation and the parse so both run against a context that
		// already names cf.
		context.setBaseURL(cf.toURL());
		SchemaMigration result = createSchemaMigration(context);
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Autocalc createAutocalc(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// The base URL goes on the context before the object is built or the file parsed, so it is
		// already in place for both steps. It is never reset, so the caller's RContext keeps this
		// file's URL even when parsing later fails. A null file or context throws
		// NullPointerException here, before anything else runs. A MalformedURLException from
		// toURL() reaches the caller as the declared IOException.
		rContext.setBaseURL(in.toURL());

		// The concrete object comes from the RContext overload, so a subclass decides the type
		// returned, and setup is applied to whatever that overload gives back.
		Autocalc instance = createAutocalc(rContext);
		// Each call parses the file again; nothing here caches the document. The handler and
		// resolver are read from the protected fields at call time, so changing them affects only
		// later parses. If parsing or setup throws, the instance just built is dropped and never
		// returned.
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		// Reached only after setup has finished on the parsed document.
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Filesize createFilesize(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createFilesize(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Filesize instance = createFilesize(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Notequal createNotequal(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createNotequal(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Notequal instance = createNotequal(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Inhibit createInhibit(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createInhibit(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Inhibit instance = createInhibit(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Zipcodeinfo createZipcodeinfo(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createZipcodeinfo(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Zipcodeinfo instance = createZipcodeinfo(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Latlonginfo createLatlonginfo(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLatlonginfo(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Latlonginfo instance = createLatlonginfo(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Range createRange(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createRange(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Range instance = createRange(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Checkurl createCheckurl(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCheckurl(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Checkurl instance = createCheckurl(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Directcopy createDirectcopy(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDirectcopy(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Directcopy instance = createDirectcopy(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public GenericCheck createGenericCheck(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createGenericCheck(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		GenericCheck instance = createGenericCheck(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Same createSame(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createSame(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Same instance = createSame(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Regexp createRegexp(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createRegexp(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Regexp instance = createRegexp(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public CheckReference createCheckReference(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCheckReference(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		CheckReference instance = createCheckReference(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Optionfilter createOptionfilter(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createOptionfilter(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Optionfilter instance = createOptionfilter(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Embed createEmbed(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createEmbed(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Embed instance = createEmbed(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Derive createDerive(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDerive(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Derive instance = createDerive(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Refcopy createRefcopy(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createRefcopy(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Refcopy instance = createRefcopy(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Format createFormat(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createFormat(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Format instance = createFormat(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Maxlength createMaxlength(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createMaxlength(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Maxlength instance = createMaxlength(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public PrimaryKey createPrimaryKey(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createPrimaryKey(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		PrimaryKey instance = createPrimaryKey(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public KeyRule createKeyRule(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createKeyRule(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		KeyRule instance = createKeyRule(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public ForeignKey createForeignKey(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createForeignKey(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		ForeignKey instance = createForeignKey(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public DefaultValue createDefaultValue(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDefaultValue(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		DefaultValue instance = createDefaultValue(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Inititem createInititem(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createInititem(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Inititem instance = createInititem(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Modelitemgroup createModelitemgroup(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createModelitemgroup(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Modelitemgroup instance = createModelitemgroup(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Datalock createDatalock(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDatalock(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Datalock instance = createDatalock(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Buttonfield createButtonfield(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createButtonfield(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Buttonfield instance = createButtonfield(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Link createLink(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLink(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Link instance = createLink(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Imagebutton createImagebutton(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createImagebutton(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Imagebutton instance = createImagebutton(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Linkparam createLinkparam(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLinkparam(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Linkparam instance = createLinkparam(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Linkscript createLinkscript(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLinkscript(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Linkscript instance = createLinkscript(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Validation createValidation(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createValidation(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Validation instance = createValidation(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Checklist createChecklist(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createChecklist(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Checklist instance = createChecklist(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Checkitem createCheckitem(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCheckitem(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Checkitem instance = createCheckitem(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Inititem2 createInititem2(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createInititem2(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Inititem2 instance = createInititem2(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public GenerateFile createGenerateFile(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createGenerateFile(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		GenerateFile instance = createGenerateFile(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public GenerateFileType createGenerateFileType(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createGenerateFileType(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		GenerateFileType instance = createGenerateFileType(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Domains createDomains(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDomains(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Domains instance = createDomains(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Import createImport(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createImport(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Import instance = createImport(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Action createAction(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createAction(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Action instance = createAction(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Conditionlist createConditionlist(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createConditionlist(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Conditionlist instance = createConditionlist(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Condition createCondition(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCondition(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Condition instance = createCondition(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Useparam createUseparam(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createUseparam(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Useparam instance = createUseparam(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Conditiongroup createConditiongroup(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createConditiongroup(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Conditiongroup instance = createConditiongroup(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Uploadupdate createUploadupdate(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createUploadupdate(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Uploadupdate instance = createUploadupdate(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public View createView(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createView(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		View instance = createView(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Item createItem(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createItem(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Item instance = createItem(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Download createDownload(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDownload(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Download instance = createDownload(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public DownloadLocal createDownloadLocal(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDownloadLocal(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		DownloadLocal instance = createDownloadLocal(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Job createJob(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createJob(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Job instance = createJob(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Jobparam createJobparam(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createJobparam(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Jobparam instance = createJobparam(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Usebean createUsebean(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createUsebean(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Usebean instance = createUsebean(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Jobrule createJobrule(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createJobrule(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Jobrule instance = createJobrule(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Jobdesc createJobdesc(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createJobdesc(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Jobdesc instance = createJobdesc(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Updatelist createUpdatelist(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createUpdatelist(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Updatelist instance = createUpdatelist(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Cache createCache(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCache(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Cache instance = createCache(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Page createPage(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createPage(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Page instance = createPage(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Printall createPrintall(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createPrintall(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Printall instance = createPrintall(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Sendmail createSendmail(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createSendmail(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Sendmail instance = createSendmail(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Multipart createMultipart(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createMultipart(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Multipart instance = createMultipart(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Messagejob createMessagejob(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createMessagejob(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Messagejob instance = createMessagejob(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Lock createLock(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLock(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Lock instance = createLock(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Print createPrint(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createPrint(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Print instance = createPrint(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}
	
	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Aggregatelist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Aggregatelist createAggregatelist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL goes into rContext before the element is built. Anything that reads it
		// during createAggregatelist(rContext) or setup therefore sees this file's location rather
		// than the one left by an earlier load. The setter changes the caller's own context, so
		// the URL stays there after return, and a shared RContext ends up holding whichever file
		// was loaded last. A null file or null rContext throws NullPointerException here, before
		// anything is built. If toURL throws MalformedURLException, an IOException, rContext is
		// left untouched.
		rContext.setBaseURL(file.toURL());
		// The element is created before the file is parsed. If parsing fails, the element is
		// dropped without setup, and only the base URL change in rContext remains.
		Aggregatelist me = createAggregatelist(rContext);
		// The file is parsed anew on every call and nothing is cached, so two calls give two
		// separate Documents and two elements. A parse exception propagates to the caller, and
		// setup is not reached.
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		// Returned only after setup has run with the parsed Document.
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Aggregateitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Aggregateitem createAggregateitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order as createAggregatelist: base URL first, then the overload, then setup.
		rContext.setBaseURL(file.toURL());
		Aggregateitem me = createAggregateitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Uifunction
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Uifunction createUifunction(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL is set before createUifunction(rContext), so creation already sees this
		// file.
		rContext.setBaseURL(file.toURL());
		Uifunction me = createUifunction(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Command
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Command createCommand(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext keeps this file's URL after return, whether or not parsing succeeds.
		rContext.setBaseURL(file.toURL());
		Command me = createCommand(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Op
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Op createOp(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup from a fresh parse, as in createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Op me = createOp(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return ProcessBean
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public ProcessBean createProcessBean(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Setting the URL after creation would let createProcessBean(rContext) see the previous
		// file's URL.
		rContext.setBaseURL(file.toURL());
		ProcessBean me = createProcessBean(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Pbeanparams
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Pbeanparams createPbeanparams(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A null file fails here with NullPointerException before anything is created.
		rContext.setBaseURL(file.toURL());
		Pbeanparams me = createPbeanparams(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Pbeanparam
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Pbeanparam createPbeanparam(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call re-reads the file; the result is never shared with earlier calls.
		rContext.setBaseURL(file.toURL());
		Pbeanparam me = createPbeanparam(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Retrievekeylist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Retrievekeylist createRetrievekeylist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The context change survives a parse failure further down.
		rContext.setBaseURL(file.toURL());
		Retrievekeylist me = createRetrievekeylist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Retrievekey
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Retrievekey createRetrievekey(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; only the createRetrievekey(rContext) overload is type specific.
		rContext.setBaseURL(file.toURL());
		Retrievekey me = createRetrievekey(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Sort
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Sort createSort(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL first, so both creation and setup see this file's location.
		rContext.setBaseURL(file.toURL());
		Sort me = createSort(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Sortkey
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Sortkey createSortkey(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext is modified in place and still holds this URL after return.
		rContext.setBaseURL(file.toURL());
		Sortkey me = createSortkey(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Submenu
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Submenu createSubmenu(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A MalformedURLException from toURL leaves rContext unchanged.
		rContext.setBaseURL(file.toURL());
		Submenu me = createSubmenu(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Extension
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Extension createExtension(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order as the other loaders: URL, overload, then setup.
		rContext.setBaseURL(file.toURL());
		Extension me = createExtension(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Usermethod
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Usermethod createUsermethod(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Set before createUsermethod(rContext) so creation sees this file.
		rContext.setBaseURL(file.toURL());
		Usermethod me = createUsermethod(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Externalcommand
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Externalcommand createExternalcommand(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A parse failure discards the new element, but the URL stays in rContext.
		rContext.setBaseURL(file.toURL());
		Externalcommand me = createExternalcommand(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Externalcommandparam
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Externalcommandparam createExternalcommandparam(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call parses the file again and builds a new element.
		rContext.setBaseURL(file.toURL());
		Externalcommandparam me = createExternalcommandparam(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return UsermethodDataitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public UsermethodDataitem createUsermethodDataitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; the element is returned only after setup.
		rContext.setBaseURL(file.toURL());
		UsermethodDataitem me = createUsermethodDataitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hooklist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hooklist createHooklist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL must precede creation for anything that reads it then.
		rContext.setBaseURL(file.toURL());
		Hooklist me = createHooklist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hookitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hookitem createHookitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Shared contexts keep the URL of whichever file was loaded last.
		rContext.setBaseURL(file.toURL());
		Hookitem me = createHookitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hookparam
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hookparam createHookparam(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same sequence as createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Hookparam me = createHookparam(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hookret
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hookret createHookret(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A null rContext throws NullPointerException here.
		rContext.setBaseURL(file.toURL());
		Hookret me = createHookret(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hookcode
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hookcode createHookcode(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup, in that order.
		rContext.setBaseURL(file.toURL());
		Hookcode me = createHookcode(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Datalist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Datalist createDatalist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The context is updated before the element exists and stays updated.
		rContext.setBaseURL(file.toURL());
		Datalist me = createDatalist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Dataitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Dataitem createDataitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call parses the file afresh, with no caching.
		rContext.setBaseURL(file.toURL());
		Dataitem me = createDataitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Relatedkey
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Relatedkey createRelatedkey(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; only the overload differs.
		rContext.setBaseURL(file.toURL());
		Relatedkey me = createRelatedkey(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Forward
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Forward createForward(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The URL is set first, so createForward(rContext) already sees it.
		rContext.setBaseURL(file.toURL());
		Forward me = createForward(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Mapping
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Mapping createMapping(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Parse exceptions propagate after rContext has been changed.
		rContext.setBaseURL(file.toURL());
		Mapping me = createMapping(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Generaterule
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Generaterule createGeneraterule(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order as the other loaders.
		rContext.setBaseURL(file.toURL());
		Generaterule me = createGeneraterule(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Gmethod
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Gmethod createGmethod(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL before creation, and setup last.
		rContext.setBaseURL(file.toURL());
		Gmethod me = createGmethod(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return GenerateProcessBean
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public GenerateProcessBean createGenerateProcessBean(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext keeps this URL after return.
		rContext.setBaseURL(file.toURL());
		GenerateProcessBean me = createGenerateProcessBean(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Referencelist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Referencelist createReferencelist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call yields a new element from a new parse.
		rContext.setBaseURL(file.toURL());
		Referencelist me = createReferencelist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Referenceitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Referenceitem createReferenceitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps as createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Referenceitem me = createReferenceitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return UserManagementExtension
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public UserManagementExtension createUserManagementExtension(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL must be in place before createUserManagementExtension(rContext) runs.
		rContext.setBaseURL(file.toURL());
		UserManagementExtension me = createUserManagementExtension(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Transaction
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Transaction createTransaction(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The URL change persists in rContext even if parsing fails.
		rContext.setBaseURL(file.toURL());
		Transaction me = createTransaction(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Jobschedule
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Jobschedule createJobschedule(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order: URL, overload, setup.
		rContext.setBaseURL(file.toURL());
		Jobschedule me = createJobschedule(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Cascade
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Cascade createCascade(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A null file fails here before creation.
		rContext.setBaseURL(file.toURL());
		Cascade me = createCascade(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Menulinkaction
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Menulinkaction createMenulinkaction(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL is set first for anything read during creation or setup.
		rContext.setBaseURL(file.toURL());
		Menulinkaction me = createMenulinkaction(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Presentation
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Presentation createPresentation(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call re-reads the file.
		rContext.setBaseURL(file.toURL());
		Presentation me = createPresentation(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Layout
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Layout createLayout(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; the element is returned only after setup.
		rContext.setBaseURL(file.toURL());
		Layout me = createLayout(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Panel
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Panel createPanel(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext is changed in place here.
		rContext.setBaseURL(file.toURL());
		Panel me = createPanel(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaymodel
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaymodel createDisplaymodel(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup from a fresh parse.
		rContext.setBaseURL(file.toURL());
		Displaymodel me = createDisplaymodel(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displayitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displayitem createDisplayitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same sequence as the other loaders.
		rContext.setBaseURL(file.toURL());
		Displayitem me = createDisplayitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaytext
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaytext createDisplaytext(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The URL stays in rContext after a parse failure.
		rContext.setBaseURL(file.toURL());
		Displaytext me = createDisplaytext(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaychart
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaychart createDisplaychart(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Set before createDisplaychart(rContext) so creation sees this file.
		rContext.setBaseURL(file.toURL());
		Displaychart me = createDisplaychart(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displayimage
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displayimage createDisplayimage(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps as createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Displayimage me = createDisplayimage(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Fbutton
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Fbutton createFbutton(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call parses anew and returns a new element.
		rContext.setBaseURL(file.toURL());
		Fbutton me = createFbutton(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Searchparamlist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Searchparamlist createSearchparamlist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL first, then creation, then setup.
		rContext.setBaseURL(file.toURL());
		Searchparamlist me = createSearchparamlist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Searchparam
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Searchparam createSearchparam(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext keeps this file's URL afterwards.
		rContext.setBaseURL(file.toURL());
		Searchparam me = createSearchparam(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displayitemgroup
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displayitemgroup createDisplayitemgroup(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order as the other loaders.
		rContext.setBaseURL(file.toURL());
		Displayitemgroup me = createDisplayitemgroup(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Movebutton
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Movebutton createMovebutton(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The URL is set before creation so nothing sees a stale one.
		rContext.setBaseURL(file.toURL());
		Movebutton me = createMovebutton(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaycount
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaycount createDisplaycount(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Parse exceptions reach the caller after rContext has changed.
		rContext.setBaseURL(file.toURL());
		Displaycount me = createDisplaycount(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Resultcase
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Resultcase createResultcase(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; only the overload is type specific.
		rContext.setBaseURL(file.toURL());
		Resultcase me = createResultcase(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaypageindex
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaypageindex createDisplaypageindex(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call reads and parses the file again.
		rContext.setBaseURL(file.toURL());
		Displaypageindex me = createDisplaypageindex(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Block
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Block createBlock(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup.
		rContext.setBaseURL(file.toURL());
		Block me = createBlock(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Linkgroup
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Linkgroup createLinkgroup(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The context still holds this URL after return.
		rContext.setBaseURL(file.toURL());
		Linkgroup me = createLinkgroup(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaypagesize
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaypagesize createDisplaypagesize(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same sequence as createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Displaypagesize me = createDisplaypagesize(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displayflowselector
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displayflowselector createDisplayflowselector(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Set first so createDisplayflowselector(rContext) sees this file.
		rContext.setBaseURL(file.toURL());
		Displayflowselector me = createDisplayflowselector(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaytotalratio
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaytotalratio createDisplaytotalratio(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps as the other loaders.
		rContext.setBaseURL(file.toURL());
		Displaytotalratio me = createDisplaytotalratio(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaycondition
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaycondition createDisplaycondition(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup from a fresh parse; the URL remains in rContext.
		rContext.setBaseURL(file.toURL());
		Displaycondition me = createDisplaycondition(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

    /* (非 Javadoc)
     * @see IAppschemaFactory#createAcl(String)
     */
    @Override
    public Acl createAcl(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	// A new context is made on every call and is never stored, so nothing from one read
    	// carries into the next. Two calls with the same uri each get their own context and
    	// produce separate results. Callers that need several reads to share one context must call
    	// the two-argument overload themselves with the same context, because no method of this
    	// class ever reuses one.
    	RContext rContext = createRContext();
        // The uri is handed on as given, with no null or empty check here; what happens with such
        // input is decided by the two-argument overload. Its IOException, SAXException and
        // ParserConfigurationException reach the caller unchanged, because nothing is caught. When
        // a read fails, the fresh context is simply dropped. If createRContext itself throws, the
        // overload is never reached.
        return createAcl(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Principal createPrincipal(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	// Every String-based method below has the same two steps: make a context first, then
    	// delegate. The context must exist before the delegating call because it is that call's
    	// second argument. To add a new element type, keep this pairing so the String form stays a
    	// pure shortcut for the context form.
    	RContext rContext = createRContext();
        // The result is whatever the two-argument overload returns, including null if it returns
        // null. This method adds no check or wrapping of its own.
        return createPrincipal(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Permission createPermission(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPermission(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Category createCategory(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCategory(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Menubar createMenubar(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMenubar(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Menu createMenu(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMenu(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jfcdomains createJfcdomains(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJfcdomains(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jfcdomain createJfcdomain(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJfcdomain(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jfcmodels createJfcmodels(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJfcmodels(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jfcmodel createJfcmodel(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJfcmodel(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Model createModel(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createModel(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Modelitem createModelitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createModelitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Relation createRelation(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRelation(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Restrictparamlist createRestrictparamlist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRestrictparamlist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Restrictparam createRestrictparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRestrictparam(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCsvoutputParameterModelitem(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Control createControl(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createControl(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Constraint createConstraint(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createConstraint(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createNotnull(String)
     */
    @Override
    public Notnull createNotnull(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	// The older comment style above does not change the behaviour. This method follows the
    	// same context-then-delegate rule as the methods marked with inheritDoc.
    	RContext rContext = createRContext();
        return createNotnull(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Csvcontrol createCsvcontrol(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCsvcontrol(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Chartype createChartype(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createChartype(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Limit createLimit(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLimit(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Consistency createConsistency(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createConsistency(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHibernateParameterModelitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Autocalc createAutocalc(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createAutocalc(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Filesize createFilesize(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createFilesize(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createNotequal(String)
     */
    @Override
    public Notequal createNotequal(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createNotequal(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Inhibit createInhibit(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createInhibit(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Zipcodeinfo createZipcodeinfo(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createZipcodeinfo(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Latlonginfo createLatlonginfo(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLatlonginfo(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range createRange(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRange(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createCheckurl(String)
     */
    @Override
    public Checkurl createCheckurl(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCheckurl(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Directcopy createDirectcopy(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDirectcopy(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public GenericCheck createGenericCheck(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGenericCheck(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Same createSame(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSame(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Regexp createRegexp(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRegexp(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CheckReference createCheckReference(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCheckReference(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createOptionfilter(String)
     */
    @Override
    public Optionfilter createOptionfilter(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createOptionfilter(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Embed createEmbed(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createEmbed(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Derive createDerive(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDerive(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Refcopy createRefcopy(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRefcopy(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createFormat(String)
     */
    @Override
    public Format createFormat(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createFormat(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Maxlength createMaxlength(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMaxlength(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public PrimaryKey createPrimaryKey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPrimaryKey(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public KeyRule createKeyRule(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createKeyRule(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ForeignKey createForeignKey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createForeignKey(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createDefaultValue(String)
     */
    @Override
    public DefaultValue createDefaultValue(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDefaultValue(uri, rContext);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Inititem createInititem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createInititem(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Modelitemgroup createModelitemgroup(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createModelitemgroup(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Datalock createDatalock(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDatalock(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Buttonfield createButtonfield(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createButtonfield(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Link createLink(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLink(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Imagebutton createImagebutton(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createImagebutton(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Linkparam createLinkparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLinkparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Linkscript createLinkscript(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLinkscript(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Validation createValidation(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createValidation(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Checklist createChecklist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createChecklist(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Checkitem createCheckitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCheckitem(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Inititem2 createInititem2(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createInititem2(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public GenerateFile createGenerateFile(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGenerateFile(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public GenerateFileType createGenerateFileType(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGenerateFileType(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Domains createDomains(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDomains(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Import createImport(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createImport(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Action createAction(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createAction(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Conditionlist createConditionlist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createConditionlist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Condition createCondition(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCondition(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Useparam createUseparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUseparam(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Conditiongroup createConditiongroup(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createConditiongroup(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uploadupdate createUploadupdate(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUploadupdate(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View createView(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createView(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Item createItem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createItem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Download createDownload(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDownload(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DownloadLocal createDownloadLocal(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDownloadLocal(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Job createJob(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJob(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jobparam createJobparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJobparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Usebean createUsebean(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUsebean(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jobrule createJobrule(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJobrule(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jobdesc createJobdesc(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJobdesc(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Updatelist createUpdatelist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUpdatelist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cache createCache(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCache(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Page createPage(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPage(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Printall createPrintall(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPrintall(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Sendmail createSendmail(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSendmail(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Multipart createMultipart(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMultipart(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Messagejob createMessagejob(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMessagejob(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Lock createLock(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLock(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Print createPrint(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPrint(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Aggregatelist createAggregatelist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createAggregatelist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Aggregateitem createAggregateitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createAggregateitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uifunction createUifunction(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUifunction(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Command createCommand(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCommand(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Op createOp(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createOp(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProcessBean createProcessBean(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createProcessBean(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pbeanparams createPbeanparams(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPbeanparams(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pbeanparam createPbeanparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPbeanparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Retrievekeylist createRetrievekeylist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRetrievekeylist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Retrievekey createRetrievekey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRetrievekey(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Sort createSort(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSort(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Sortkey createSortkey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSortkey(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Submenu createSubmenu(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSubmenu(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Extension createExtension(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createExtension(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Usermethod createUsermethod(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUsermethod(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Externalcommand createExternalcommand(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createExternalcommand(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Externalcommandparam createExternalcommandparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createExternalcommandparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UsermethodDataitem createUsermethodDataitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUsermethodDataitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hooklist createHooklist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHooklist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hookitem createHookitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHookitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hookparam createHookparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHookparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hookret createHookret(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHookret(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hookcode createHookcode(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHookcode(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Datalist createDatalist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDatalist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dataitem createDataitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDataitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Relatedkey createRelatedkey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRelatedkey(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Forward createForward(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createForward(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Mapping createMapping(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMapping(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Generaterule createGeneraterule(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGeneraterule(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Gmethod createGmethod(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGmethod(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GenerateProcessBean createGenerateProcessBean(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	// This is the last shortcut. The class holds no fields, so any state a read needs lives
    	// only in the context passed along here.
    	RContext rContext = createRContext();
        return createGenerateProcessBean(uri, rContext);
    }

    /**
     * Builds a ConnectionInterfaceParam from the document at uri. Every create method below that
     * takes (String uri, RContext r) does the same three steps in the same order, so a change to
     * the order here should be made in all of them. The caller's RContext is modified, and the
     * change persists after the method returns.
     */
    @Override
    public ConnectionInterfaceParam createConnectionInterfaceParam(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        // The context's base URL is set from uri before the object is created and before the
        // document is read. The object built with r therefore already sees this uri's base URL,
        // whether it is created or later set up. If one RContext is shared across several calls,
        // it keeps the base URL of the most recent uri, not the first.
        r.setBaseURL(URelaxer.makeURL(uri));
        // This calls the single-argument overload that takes only the context. That overload is
        // not defined in this class, so the concrete factory decides which object is built. The
        // object is created before any parsing happens. If the parse then fails, this object is
        // discarded without being set up, but r has already taken the new base URL.
        ConnectionInterfaceParam s = createConnectionInterfaceParam(r);
        // The document is parsed from the same uri string that gave the context its base URL. The
        // factory's baseUri, errorHandler and entityResolver are passed alongside it. Any
        // IOException, SAXException or ParserConfigurationException from reading or parsing
        // propagates to the caller, and nothing is returned.
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        // The object returned is the one built by the overload, filled by setup. No copy is made.
        return s;
    }
    /**
     * From here to the end of the class, each method repeats the same sequence for its own type:
     * set the context's base URL, create the object through the context-only overload, then run
     * setup on the parsed document. The only thing that differs is the type.
     */
    @Override
    public Defaultlogon createDefaultlogon(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Defaultlogon s = createDefaultlogon(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Dblockmanager createDblockmanager(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Dblockmanager s = createDblockmanager(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Script createScript(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Script s = createScript(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Subdatabase createSubdatabase(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Subdatabase s = createSubdatabase(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Init createInit(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Init s = createInit(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Buildtasklist createBuildtasklist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Buildtasklist s = createBuildtasklist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Buildtask createBuildtask(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Buildtask s = createBuildtask(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public ApplicationContextConfig createApplicationContextConfig(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        ApplicationContextConfig s = createApplicationContextConfig(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Security createSecurity(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Security s = createSecurity(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Logonuserinfo createLogonuserinfo(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Logonuserinfo s = createLogonuserinfo(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Openapi createOpenapi(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Openapi s = createOpenapi(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Manifestlist createManifestlist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Manifestlist s = createManifestlist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Manifest createManifest(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Manifest s = createManifest(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Propertyfile createPropertyfile(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Propertyfile s = createPropertyfile(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jarfilelist createJarfilelist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jarfilelist s = createJarfilelist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jarfile createJarfile(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jarfile s = createJarfile(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Javascriptlist createJavascriptlist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Javascriptlist s = createJavascriptlist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Javascript createJavascript(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Javascript s = createJavascript(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Acl createAcl(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Acl s = createAcl(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Principal createPrincipal(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Principal s = createPrincipal(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Permission createPermission(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Permission s = createPermission(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Category createCategory(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Category s = createCategory(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Menubar createMenubar(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Menubar s = createMenubar(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Menu createMenu(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Menu s = createMenu(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jfcdomains createJfcdomains(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jfcdomains s = createJfcdomains(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jfcdomain createJfcdomain(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jfcdomain s = createJfcdomain(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jfcmodels createJfcmodels(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jfcmodels s = createJfcmodels(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Jfcmodel createJfcmodel(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Jfcmodel s = createJfcmodel(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    /**
     * Model, Modelitem and Relation follow the same pattern. Their parse also uses the
     * factory-wide baseUri and handlers, not values tied to the particular document.
     */
    @Override
    public Model createModel(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Model s = createModel(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Modelitem createModelitem(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Modelitem s = createModelitem(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Relation createRelation(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Relation s = createRelation(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Restrictparamlist createRestrictparamlist(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Restrictparamlist s = createRestrictparamlist(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Restrictparam createRestrictparam(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Restrictparam s = createRestrictparam(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        CsvoutputParameterModelitem s = createCsvoutputParameterModelitem(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Control createControl(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Control s = createControl(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Constraint createConstraint(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Constraint s = createConstraint(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Notnull createNotnull(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Notnull s = createNotnull(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Csvcontrol createCsvcontrol(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Csvcontrol s = createCsvcontrol(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Chartype createChartype(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Chartype s = createChartype(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Limit createLimit(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Limit s = createLimit(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Consistency createConsistency(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Consistency s = createConsistency(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        HibernateParameterModelitem s = createHibernateParameterModelitem(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Autocalc createAutocalc(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Autocalc s = createAutocalc(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Filesize createFilesize(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Filesize s = createFilesize(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Notequal createNotequal(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Notequal s = createNotequal(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Inhibit createInhibit(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Inhibit s = createInhibit(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Zipcodeinfo createZipcodeinfo(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Zipcodeinfo s = createZipcodeinfo(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Latlonginfo createLatlonginfo(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Latlonginfo s = createLatlonginfo(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Range createRange(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Range s = createRange(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Checkurl createCheckurl(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Checkurl s = createCheckurl(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Directcopy createDirectcopy(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Directcopy s = createDirectcopy(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    /**
     * Each of these check types (GenericCheck, Same, Regexp, and the constraint types above them)
     * gets its own entry point. This way a single check document can be loaded on its own, without
     * a surrounding model document.
     */
    @Override
    public GenericCheck createGenericCheck(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        GenericCheck s = createGenericCheck(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Same createSame(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Same s = createSame(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }
    @Override
    public Regexp createRegexp(String uri, RContext r) throws IOException, SAXException, ParserConfigurationException {
        r.setBaseURL(URelaxer.makeURL(uri));
        Regexp s = createRegexp(r);
        s.setup(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver));
        return s;
    }

	/**
	 * Reads the document at xmlUrl and returns a Displayreport set up from it. The context is
	 * dereferenced at once, so a null rContext fails with a NullPointerException before any
	 * document is read. Every create method that takes a String and an RContext repeats the same
	 * three steps in the same order. A change to one should be carried to all, or the element
	 * types stop behaving alike.
	 */
	@Override
	public Displayreport createDisplayreport(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		// The caller's rContext is changed before anything else: its base URL is replaced by the
		// one made from xmlUrl. The change stays even if parsing later fails. A context shared
		// across calls therefore keeps the base URL of the last document attempted, not the last
		// one read successfully.
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		// Created only after the base URL is set, so the new object is built against a context
		// that already points at this document. Swapping this line with the one above would build
		// it against whatever base URL the context held before.
		Displayreport displayreport_ = createDisplayreport(rContext);
		// Parsing comes last. An IOException, SAXException or ParserConfigurationException here
		// means the object created above is never returned and is dropped. The same xmlUrl string
		// feeds both the context's base URL and the parser, so the two always name the same
		// document. Passing different strings to the two calls would let them disagree.
		displayreport_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displayreport_;
	}

	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(String xmlUrl,
			RContext rContext) throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaydownloadoutputmode displaydownloadoutputmode_ = createDisplaydownloadoutputmode(rContext);
		displaydownloadoutputmode_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaydownloadoutputmode_;
	}

	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaydownloadfileext displaydownloadfileext_ = createDisplaydownloadfileext(rContext);
		displaydownloadfileext_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaydownloadfileext_;
	}

	@Override
	public Displayworkstate createDisplayworkstate(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displayworkstate displayworkstate_ = createDisplayworkstate(rContext);
		displayworkstate_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displayworkstate_;
	}

	@Override
	public Displaycalendar createDisplaycalendar(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaycalendar displaycalendar_ = createDisplaycalendar(rContext);
		displaycalendar_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaycalendar_;
	}

	@Override
	public Displaygraph createDisplaygraph(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaygraph displaygraph_ = createDisplaygraph(rContext);
		displaygraph_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaygraph_;
	}

	@Override
	public Navigationbar createNavigationbar(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Navigationbar navigationbar_ = createNavigationbar(rContext);
		navigationbar_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return navigationbar_;
	}

	@Override
	public Logon createLogon(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Logon logon_ = createLogon(rContext);
		logon_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return logon_;
	}

	@Override
	public Displaymodelgroup createDisplaymodelgroup(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaymodelgroup displaymodelgroup_ = createDisplaymodelgroup(rContext);
		displaymodelgroup_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaymodelgroup_;
	}

	@Override
	public Displaymap createDisplaymap(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaymap displaymap_ = createDisplaymap(rContext);
		displaymap_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaymap_;
	}

	@Override
	public Panelgroup createPanelgroup(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Panelgroup panelgroup_ = createPanelgroup(rContext);
		panelgroup_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return panelgroup_;
	}

	@Override
	public Include createInclude(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Include include_ = createInclude(rContext);
		include_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return include_;
	}

	@Override
	public Helplink createHelplink(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Helplink helplink_ = createHelplink(rContext);
		helplink_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return helplink_;
	}

	@Override
	public Displayscheduleview createDisplayscheduleview(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displayscheduleview displayscheduleview_ = createDisplayscheduleview(rContext);
		displayscheduleview_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displayscheduleview_;
	}

	@Override
	public Column createColumn(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Column column_ = createColumn(rContext);
		column_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return column_;
	}

	@Override
	public Displaymenubar createDisplaymenubar(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaymenubar displaymenubar_ = createDisplaymenubar(rContext);
		displaymenubar_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaymenubar_;
	}

	@Override
	public Pagetitle createPagetitle(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Pagetitle pagetitle_ = createPagetitle(rContext);
		pagetitle_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return pagetitle_;
	}

	@Override
	public Displaymoveresult createDisplaymoveresult(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaymoveresult displaymoveresult_ = createDisplaymoveresult(rContext);
		displaymoveresult_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaymoveresult_;
	}

	@Override
	public Errormsg createErrormsg(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Errormsg errormsg_ = createErrormsg(rContext);
		errormsg_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return errormsg_;
	}

	@Override
	public Htmlcontents createHtmlcontents(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Htmlcontents htmlcontents_ = createHtmlcontents(rContext);
		htmlcontents_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return htmlcontents_;
	}

	@Override
	public Pankuzu createPankuzu(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Pankuzu pankuzu_ = createPankuzu(rContext);
		pankuzu_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return pankuzu_;
	}

	@Override
	public Displayuploadupdate createDisplayuploadupdate(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displayuploadupdate displayuploadupdate_ = createDisplayuploadupdate(rContext);
		displayuploadupdate_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displayuploadupdate_;
	}

	@Override
	public Footprint createFootprint(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Footprint footprint_ = createFootprint(rContext);
		footprint_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return footprint_;
	}

	@Override
	public Csslist createCsslist(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Csslist csslist_ = createCsslist(rContext);
		csslist_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return csslist_;
	}

	@Override
	public Css createCss(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Css css_ = createCss(rContext);
		css_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return css_;
	}

	@Override
	public Printlayout createPrintlayout(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Printlayout printlayout_ = createPrintlayout(rContext);
		printlayout_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return printlayout_;
	}

	@Override
	public Filterlist createFilterlist(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Filterlist filterlist_ = createFilterlist(rContext);
		filterlist_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return filterlist_;
	}

	@Override
	public Filteritem createFilteritem(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Filteritem filteritem_ = createFilteritem(rContext);
		filteritem_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return filteritem_;
	}

	@Override
	public Inhibitlist createInhibitlist(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Inhibitlist inhibitlist_ = createInhibitlist(rContext);
		inhibitlist_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return inhibitlist_;
	}

	@Override
	public Inhibititem createInhibititem(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Inhibititem inhibititem_ = createInhibititem(rContext);
		inhibititem_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return inhibititem_;
	}

	@Override
	public Propertiesfile createPropertiesfile(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Propertiesfile propertiesfile_ = createPropertiesfile(rContext);
		propertiesfile_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return propertiesfile_;
	}

	@Override
	public PropertiesfileItem createPropertiesfileItem(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		PropertiesfileItem propertiesfileItem_ = createPropertiesfileItem(rContext);
		propertiesfileItem_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return propertiesfileItem_;
	}

	@Override
	public PropertiesfileComment createPropertiesfileComment(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		PropertiesfileComment propertiesfileComment_ = createPropertiesfileComment(rContext);
		propertiesfileComment_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return propertiesfileComment_;
	}

	@Override
	public Keyevent createKeyevent(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Keyevent keyevent_ = createKeyevent(rContext);
		keyevent_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return keyevent_;
	}

	@Override
	public Wadgetlist createWadgetlist(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Wadgetlist wadgetlist_ = createWadgetlist(rContext);
		wadgetlist_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return wadgetlist_;
	}

	@Override
	public Wadgetitem createWadgetitem(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Wadgetitem wadgetitem_ = createWadgetitem(rContext);
		wadgetitem_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return wadgetitem_;
	}

	/**
	 * Entry point for callers that have no context. Each call builds its own RContext, so nothing
	 * set on one call's context can carry into another. The create methods taking only a URL all
	 * follow this pattern. Reading the document, and setting any base URL, is left to the overload
	 * that takes the context.
	 */
	@Override
	public Project createProject(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// A fresh context for every call. Unlike in the string-based methods, the caller never
		// sees or shares it, so no base URL is left behind on a caller's object.
		RContext rContext = createRContext();
		// The result is exactly what the two-argument overload returns. Nothing here catches
		// exceptions, so anything it throws reaches the caller unchanged.
		return createProject(metaURL, rContext);
	}

	@Override
	public Environment createEnvironment(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createEnvironment(metaURL, rContext);
	}

	@Override
	public Database createDatabase(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createDatabase(metaURL, rContext);
	}

	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(java.net.URL metaURL)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createQuartzJDBCJobstore(metaURL, rContext);
	}

	@Override
	public SchemaMigration createSchemaMigration(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createSchemaMigration(metaURL, rContext);
	}

	@Override
	public Notnulldefault createNotnulldefault(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createNotnulldefault(metaURL, rContext);
	}

	@Override
	public RdbSetting createRdbSetting(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createRdbSetting(metaURL, rContext);
	}

	@Override
	public Rdbtypemap createRdbtypemap(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createRdbtypemap(metaURL, rContext);
	}

	@Override
	public MessageQueue createMessageQueue(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createMessageQueue(metaURL, rContext);
	}

	@Override
	public Param createParam(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createParam(metaURL, rContext);
	}

	@Override
	public Initloader createInitloader(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createInitloader(metaURL, rContext);
	}

	@Override
	public Redisdatabase createRedisdatabase(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createRedisdatabase(metaURL, rContext);
	}

	@Override
	public Anormlib createAnormlib(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createAnormlib(metaURL, rContext);
	}

	@Override
	public Cluster createCluster(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createCluster(metaURL, rContext);
	}

	@Override
	public ClusterMachine createClusterMachine(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createClusterMachine(metaURL, rContext);
	}

	@Override
	public Baseaction createBaseaction(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createBaseaction(metaURL, rContext);
	}

	@Override
	public Cacheinfo createCacheinfo(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createCacheinfo(metaURL, rContext);
	}

	@Override
	public Replication createReplication(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createReplication(metaURL, rContext);
	}

	@Override
	public Activemq createActivemq(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createActivemq(metaURL, rContext);
	}

	@Override
	public AwsConnectInfo createAwsConnectInfo(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createAwsConnectInfo(metaURL, rContext);
	}

	@Override
	public Filestore createFilestore(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createFilestore(metaURL, rContext);
	}

	@Override
	public ConnectionInterface createConnectionInterface(java.net.URL metaURL)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createConnectionInterface(metaURL, rContext);
	}

	@Override
	public ConnectionInterfaceParam createConnectionInterfaceParam(java.net.URL metaURL)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createConnectionInterfaceParam(metaURL, rContext);
	}

	@Override
	public Defaultlogon createDefaultlogon(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createDefaultlogon(metaURL, rContext);
	}

	@Override
	public Dblockmanager createDblockmanager(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createDblockmanager(metaURL, rContext);
	}

	@Override
	public Script createScript(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createScript(metaURL, rContext);
	}

	@Override
	public Subdatabase createSubdatabase(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createSubdatabase(metaURL, rContext);
	}

	@Override
	public Init createInit(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createInit(metaURL, rContext);
	}

	@Override
	public Buildtasklist createBuildtasklist(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createBuildtasklist(metaURL, rContext);
	}

	@Override
	public Buildtask createBuildtask(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createBuildtask(metaURL, rContext);
	}

	@Override
	public ApplicationContextConfig createApplicationContextConfig(java.net.URL metaURL)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createApplicationContextConfig(metaURL, rContext);
	}

	@Override
	public Security createSecurity(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createSecurity(metaURL, rContext);
	}

	@Override
	public Logonuserinfo createLogonuserinfo(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createLogonuserinfo(metaURL, rContext);
	}

	@Override
	public Openapi createOpenapi(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createOpenapi(metaURL, rContext);
	}

	@Override
	public Manifestlist createManifestlist(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createManifestlist(metaURL, rContext);
	}

	@Override
	public Manifest createManifest(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createManifest(metaURL, rContext);
	}

	@Override
	public Propertyfile createPropertyfile(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createPropertyfile(metaURL, rContext);
	}

    /*============================================================
     * PUBLIC
     =============================================================*/


    /** {@inheritDoc} */
    @Override
    public Jarfilelist createJarfilelist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // Every one-argument factory method in this class follows the same two steps: it obtains a
        // context from createRContext() and hands it, together with the URL, to the two-argument
        // overload of the same name. The context is requested on every call and never stored in a
        // field. State kept in a context therefore carries over between separate calls only if
        // createRContext() itself returns a shared instance. The URL is passed through without any
        // check, so a null URL is handled, or rejected, by the two-argument overload. Exceptions
        // thrown by createRContext() or by the overload propagate to the caller unchanged, which
        // is why each method declares IOException, SAXException and ParserConfigurationException.
        RContext context = createRContext();
        // The overload's result is returned as it is, with no copying or post-processing. Whatever
        // the overload returns, including null, reaches the caller.
        return createJarfilelist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jarfile createJarfile(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // The context must be created before the call, because the two-argument form takes it as a
        // required argument. Swapping in a context kept from an earlier call would change the
        // one-call-one-context rule shared by every method here.
        RContext context = createRContext();
        return createJarfile(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Javascriptlist createJavascriptlist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJavascriptlist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Javascript createJavascript(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJavascript(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Acl createAcl(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAcl(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Principal createPrincipal(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPrincipal(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Permission createPermission(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPermission(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Category createCategory(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCategory(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Menubar createMenubar(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMenubar(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Menu createMenu(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMenu(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jfcdomains createJfcdomains(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJfcdomains(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jfcdomain createJfcdomain(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJfcdomain(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jfcmodels createJfcmodels(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // Plural and singular names, such as Jfcmodels and Jfcmodel, are separate entry points,
        // each with its own context. Building both from one document therefore runs two
        // independent parses, one per call.
        RContext context = createRContext();
        return createJfcmodels(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jfcmodel createJfcmodel(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJfcmodel(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Model createModel(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createModel(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Modelitem createModelitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createModelitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Relation createRelation(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRelation(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Restrictparamlist createRestrictparamlist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRestrictparamlist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Restrictparam createRestrictparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRestrictparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCsvoutputParameterModelitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Control createControl(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createControl(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Constraint createConstraint(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createConstraint(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Notnull createNotnull(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createNotnull(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Csvcontrol createCsvcontrol(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCsvcontrol(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Chartype createChartype(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createChartype(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Limit createLimit(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLimit(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Consistency createConsistency(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createConsistency(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHibernateParameterModelitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Autocalc createAutocalc(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAutocalc(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Filesize createFilesize(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createFilesize(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Notequal createNotequal(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createNotequal(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Inhibit createInhibit(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createInhibit(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Zipcodeinfo createZipcodeinfo(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createZipcodeinfo(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Latlonginfo createLatlonginfo(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLatlonginfo(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Range createRange(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRange(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Checkurl createCheckurl(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCheckurl(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Directcopy createDirectcopy(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDirectcopy(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public GenericCheck createGenericCheck(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createGenericCheck(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Same createSame(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSame(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Regexp createRegexp(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRegexp(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public CheckReference createCheckReference(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCheckReference(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Optionfilter createOptionfilter(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createOptionfilter(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Embed createEmbed(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createEmbed(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Derive createDerive(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDerive(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Refcopy createRefcopy(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRefcopy(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Format createFormat(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createFormat(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Maxlength createMaxlength(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMaxlength(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public PrimaryKey createPrimaryKey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPrimaryKey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public KeyRule createKeyRule(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createKeyRule(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public ForeignKey createForeignKey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createForeignKey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public DefaultValue createDefaultValue(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDefaultValue(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Inititem createInititem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createInititem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Modelitemgroup createModelitemgroup(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createModelitemgroup(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Datalock createDatalock(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDatalock(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Buttonfield createButtonfield(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createButtonfield(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Link createLink(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLink(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Imagebutton createImagebutton(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createImagebutton(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Linkparam createLinkparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLinkparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Linkscript createLinkscript(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLinkscript(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Validation createValidation(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createValidation(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Checklist createChecklist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createChecklist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Checkitem createCheckitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCheckitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Inititem2 createInititem2(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // Inititem2 is a separate type from Inititem and has its own pair of factory methods.
        // Calling one never goes through the other.
        RContext context = createRContext();
        return createInititem2(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public GenerateFile createGenerateFile(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createGenerateFile(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public GenerateFileType createGenerateFileType(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createGenerateFileType(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Domains createDomains(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDomains(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Import createImport(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createImport(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Action createAction(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAction(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Conditionlist createConditionlist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createConditionlist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Condition createCondition(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCondition(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Useparam createUseparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUseparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Conditiongroup createConditiongroup(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createConditiongroup(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Uploadupdate createUploadupdate(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUploadupdate(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public View createView(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createView(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Item createItem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createItem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Download createDownload(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDownload(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public DownloadLocal createDownloadLocal(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDownloadLocal(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Job createJob(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJob(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jobparam createJobparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJobparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Usebean createUsebean(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUsebean(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jobrule createJobrule(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJobrule(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jobdesc createJobdesc(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJobdesc(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Updatelist createUpdatelist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUpdatelist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Cache createCache(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCache(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Page createPage(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPage(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Printall createPrintall(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPrintall(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Sendmail createSendmail(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSendmail(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Multipart createMultipart(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMultipart(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Messagejob createMessagejob(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMessagejob(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Lock createLock(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLock(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Print createPrint(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPrint(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Aggregatelist createAggregatelist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAggregatelist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Aggregateitem createAggregateitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAggregateitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Uifunction createUifunction(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUifunction(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Command createCommand(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCommand(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Op createOp(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createOp(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public ProcessBean createProcessBean(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createProcessBean(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Pbeanparams createPbeanparams(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPbeanparams(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Pbeanparam createPbeanparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPbeanparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Retrievekeylist createRetrievekeylist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRetrievekeylist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Retrievekey createRetrievekey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRetrievekey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Sort createSort(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSort(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Sortkey createSortkey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSortkey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Submenu createSubmenu(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSubmenu(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Extension createExtension(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createExtension(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Usermethod createUsermethod(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUsermethod(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Externalcommand createExternalcommand(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createExternalcommand(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Externalcommandparam createExternalcommandparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createExternalcommandparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public UsermethodDataitem createUsermethodDataitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUsermethodDataitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hooklist createHooklist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHooklist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hookitem createHookitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHookitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hookparam createHookparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHookparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hookret createHookret(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHookret(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hookcode createHookcode(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHookcode(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Datalist createDatalist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDatalist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Dataitem createDataitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDataitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Relatedkey createRelatedkey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRelatedkey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Forward createForward(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createForward(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Mapping createMapping(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // A new element type should follow the same shape as the rest: obtain a context, then
        // delegate to the two-argument overload. Then every one-argument entry point keeps the
        // same context lifetime and exception behavior.
        RContext context = createRContext();
        return createMapping(url, context);
    }

	/**
	 * Every URL-taking factory method in this class keeps the same four steps in the same order.
	 * First it points rContext at the URL, then it builds the object from the context, then it
	 * parses the document at the URL, and last it lets the object read that document. None of
	 * these methods is final, so a subclass can replace the loading for one type without touching
	 * the others.
	 */
	@Override
	public Defaultlogon createDefaultlogon(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		// The base URL is set before the object is created and before parsing. Anything that reads
		// rContext during either step therefore sees this URL. The change stays on the caller's
		// context after the method returns and is not undone if a later step throws. A context
		// shared across calls always holds the URL of the most recent call, including one that
		// failed. A null rContext fails here with a NullPointerException before anything is
		// created or loaded.
		rContext.setBaseURL(url);
		// This call resolves to the single-argument overload, not to this method, because the two
		// differ in arity. Dropping the rContext argument, or giving the overload this method's
		// parameter list, would turn the call into unbounded recursion.
		final Defaultlogon defaultlogon_ = this.createDefaultlogon(rContext);
		// The document is loaded only after the object exists. If the load throws IOException,
		// SAXException or ParserConfigurationException, the object already built is discarded and
		// nothing is returned. The base URL set on rContext stays in place.
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		// The object is returned only after setup has run on the loaded document, so callers never
		// receive one that has not read its source. Nothing setup throws is caught here, so it
		// reaches the caller as it is.
		defaultlogon_.setup(doc);
		return defaultlogon_;
	}

	/**
	 * This method follows createDefaultlogon step for step, as does every method after it. The
	 * steps are written out in each method rather than shared through a helper. A change to the
	 * order, or to the arguments passed to UJAXP.getDocument, therefore has to be repeated in
	 * every copy, or one document type will load differently from the rest.
	 */
	@Override
	public Dblockmanager createDblockmanager(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		// As in createDefaultlogon, the base URL has to be in place before the context is used to
		// build the object and before the document is fetched.
		rContext.setBaseURL(url);
		final Dblockmanager dblockmanager_ = this.createDblockmanager(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		dblockmanager_.setup(doc);
		return dblockmanager_;
	}

	@Override
	public Script createScript(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Script script_ = this.createScript(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		script_.setup(doc);
		return script_;
	}

	@Override
	public Subdatabase createSubdatabase(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Subdatabase subdatabase_ = this.createSubdatabase(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		subdatabase_.setup(doc);
		return subdatabase_;
	}

	@Override
	public Init createInit(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Init init_ = this.createInit(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		init_.setup(doc);
		return init_;
	}

	@Override
	public Buildtasklist createBuildtasklist(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Buildtasklist buildtasklist_ = this.createBuildtasklist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		buildtasklist_.setup(doc);
		return buildtasklist_;
	}

	@Override
	public Buildtask createBuildtask(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Buildtask buildtask_ = this.createBuildtask(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		buildtask_.setup(doc);
		return buildtask_;
	}

	/**
	 * The longer signature only wraps differently. The body keeps the same order and the same
	 * failure behaviour as the methods above it.
	 */
	@Override
	public ApplicationContextConfig createApplicationContextConfig(final URL url, final RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		rContext.setBaseURL(url);
		final ApplicationContextConfig applicationContextConfig_ = this.createApplicationContextConfig(rContext);
		// The same errorHandler and entityResolver fields are used here as for every other type,
		// so no document type gets its own handler or resolver.
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		applicationContextConfig_.setup(doc);
		return applicationContextConfig_;
	}

	@Override
	public Security createSecurity(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Security security_ = this.createSecurity(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		security_.setup(doc);
		return security_;
	}

	@Override
	public Logonuserinfo createLogonuserinfo(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Logonuserinfo logonuserinfo_ = this.createLogonuserinfo(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		logonuserinfo_.setup(doc);
		return logonuserinfo_;
	}

	@Override
	public Openapi createOpenapi(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Openapi openapi_ = this.createOpenapi(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		openapi_.setup(doc);
		return openapi_;
	}

	@Override
	public Manifestlist createManifestlist(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Manifestlist manifestlist_ = this.createManifestlist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		manifestlist_.setup(doc);
		return manifestlist_;
	}

	@Override
	public Manifest createManifest(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Manifest manifest_ = this.createManifest(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		manifest_.setup(doc);
		return manifest_;
	}

	@Override
	public Propertyfile createPropertyfile(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Propertyfile propertyfile_ = this.createPropertyfile(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		propertyfile_.setup(doc);
		return propertyfile_;
	}

	@Override
	public Jarfilelist createJarfilelist(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jarfilelist jarfilelist_ = this.createJarfilelist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jarfilelist_.setup(doc);
		return jarfilelist_;
	}

	@Override
	public Jarfile createJarfile(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jarfile jarfile_ = this.createJarfile(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jarfile_.setup(doc);
		return jarfile_;
	}

	@Override
	public Javascriptlist createJavascriptlist(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Javascriptlist javascriptlist_ = this.createJavascriptlist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		javascriptlist_.setup(doc);
		return javascriptlist_;
	}

	@Override
	public Javascript createJavascript(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Javascript javascript_ = this.createJavascript(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		javascript_.setup(doc);
		return javascript_;
	}

	@Override
	public Acl createAcl(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Acl acl_ = this.createAcl(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		acl_.setup(doc);
		return acl_;
	}

	@Override
	public Principal createPrincipal(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Principal principal_ = this.createPrincipal(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		principal_.setup(doc);
		return principal_;
	}

	@Override
	public Permission createPermission(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Permission permission_ = this.createPermission(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		permission_.setup(doc);
		return permission_;
	}

	@Override
	public Category createCategory(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Category category_ = this.createCategory(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		category_.setup(doc);
		return category_;
	}

	@Override
	public Menubar createMenubar(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Menubar menubar_ = this.createMenubar(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		menubar_.setup(doc);
		return menubar_;
	}

	@Override
	public Menu createMenu(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Menu menu_ = this.createMenu(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		menu_.setup(doc);
		return menu_;
	}

	@Override
	public Jfcdomains createJfcdomains(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jfcdomains jfcdomains_ = this.createJfcdomains(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jfcdomains_.setup(doc);
		return jfcdomains_;
	}

	@Override
	public Jfcdomain createJfcdomain(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jfcdomain jfcdomain_ = this.createJfcdomain(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jfcdomain_.setup(doc);
		return jfcdomain_;
	}

	@Override
	public Jfcmodels createJfcmodels(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jfcmodels jfcmodels_ = this.createJfcmodels(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jfcmodels_.setup(doc);
		return jfcmodels_;
	}

	@Override
	public Jfcmodel createJfcmodel(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jfcmodel jfcmodel_ = this.createJfcmodel(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jfcmodel_.setup(doc);
		return jfcmodel_;
	}

	@Override
	public Model createModel(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Model model_ = this.createModel(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		model_.setup(doc);
		return model_;
	}

	@Override
	public Modelitem createModelitem(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Modelitem modelitem_ = this.createModelitem(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		modelitem_.setup(doc);
		return modelitem_;
	}

	@Override
	public Relation createRelation(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Relation relation_ = this.createRelation(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		relation_.setup(doc);
		return relation_;
	}

	@Override
	public Restrictparamlist createRestrictparamlist(final URL url, final RContext rContext) throws IOException,
			SAXException, ParserConfigurationException {
		rContext.setBaseURL(url);
		final Restrictparamlist restrictparamlist_ = this.createRestrictparamlist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		restrictparamlist_.setup(doc);
		return restrictparamlist_;
	}

	@Override
	public Restrictparam createRestrictparam(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Restrictparam restrictparam_ = this.createRestrictparam(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		restrictparam_.setup(doc);
		return restrictparam_;
	}

	/**
	 * The body is the same as in the shorter methods. The object is built from the context before
	 * the document is loaded, and it is returned only after setup has run.
	 */
	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final URL url, final RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		rContext.setBaseURL(url);
		final CsvoutputParameterModelitem csvoutputParameterModelitem_ = this.createCsvoutputParameterModelitem(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		csvoutputParameterModelitem_.setup(doc);
		return csvoutputParameterModelitem_;
	}

	@Override
	public Control createControl(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Control control_ = this.createControl(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		control_.setup(doc);
		return control_;
	}

	@Override
	public Constraint createConstraint(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Constraint constraint_ = this.createConstraint(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		constraint_.setup(doc);
		return constraint_;
	}

	@Override
	public Notnull createNotnull(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Notnull notnull_ = this.createNotnull(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		notnull_.setup(doc);
		return notnull_;
	}

	@Override
	public Csvcontrol createCsvcontrol(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Csvcontrol csvcontrol_ = this.createCsvcontrol(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		csvcontrol_.setup(doc);
		return csvcontrol_;
	}

	@Override
	public Chartype createChartype(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Chartype chartype_ = this.createChartype(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		chartype_.setup(doc);
		return chartype_;
	}

	@Override
	public Limit createLimit(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Limit limit_ = this.createLimit(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		limit_.setup(doc);
		return limit_;
	}

	@Override
	public Consistency createConsistency(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Consistency consistency_ = this.createConsistency(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		consistency_.setup(doc);
		return consistency_;
	}

	/**
	 * This follows the same steps as createCsvoutputParameterModelitem. A failed load leaves
	 * rContext pointing at this URL and returns nothing.
	 */
	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(final URL url, final RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		rContext.setBaseURL(url);
		final HibernateParameterModelitem hibernateParameterModelitem_ = this.createHibernateParameterModelitem(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		hibernateParameterModelitem_.setup(doc);
		return hibernateParameterModelitem_;
	}

	@Override
	public Autocalc createAutocalc(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Autocalc autocalc_ = this.createAutocalc(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		autocalc_.setup(doc);
		return autocalc_;
	}

	@Override
	public Filesize createFilesize(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Filesize filesize_ = this.createFilesize(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		filesize_.setup(doc);
		return filesize_;
	}

	@Override
	public Notequal createNotequal(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Notequal notequal_ = this.createNotequal(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		notequal_.setup(doc);
		return notequal_;
	}

	@Override
	public Inhibit createInhibit(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Inhibit inhibit_ = this.createInhibit(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		inhibit_.setup(doc);
		return inhibit_;
	}

	@Override
	public Zipcodeinfo createZipcodeinfo(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Zipcodeinfo zipcodeinfo_ = this.createZipcodeinfo(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		zipcodeinfo_.setup(doc);
		return zipcodeinfo_;
	}

	@Override
	public Latlonginfo createLatlonginfo(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Latlonginfo latlonginfo_ = this.createLatlonginfo(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		latlonginfo_.setup(doc);
		return latlonginfo_;
	}

	@Override
	public Range createRange(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Range range_ = this.createRange(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		range_.setup(doc);
		return range_;
	}

	@Override
	public Checkurl createCheckurl(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Checkurl checkurl_ = this.createCheckurl(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		checkurl_.setup(doc);
		return checkurl_;
	}

	@Override
	public Directcopy createDirectcopy(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Directcopy directcopy_ = this.createDirectcopy(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		directcopy_.setup(doc);
		return directcopy_;
	}

	@Override
	public GenericCheck createGenericCheck(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final GenericCheck genericCheck_ = this.createGenericCheck(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		genericCheck_.setup(doc);
		return genericCheck_;
	}

	@Override
	public Same createSame(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Same same_ = this.createSame(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		same_.setup(doc);
		return same_;
	}

	@Override
	public Regexp createRegexp(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Regexp regexp_ = this.createRegexp(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		regexp_.setup(doc);
		return regexp_;
	}

	@Override
	public CheckReference createCheckReference(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final CheckReference checkReference_ = this.createCheckReference(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		checkReference_.setup(doc);
		return checkReference_;
	}

	@Override
	public Optionfilter createOptionfilter(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Optionfilter optionfilter_ = this.createOptionfilter(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		optionfilter_.setup(doc);
		return optionfilter_;
	}

	@Override
	public Embed createEmbed(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Embed embed_ = this.createEmbed(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		embed_.setup(doc);
		return embed_;
	}

	@Override
	public Derive createDerive(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Derive derive_ = this.createDerive(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		derive_.setup(doc);
		return derive_;
	}

	@Override
	public Refcopy createRefcopy(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Refcopy refcopy_ = this.createRefcopy(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		refcopy_.setup(doc);
		return refcopy_;
	}

	@Override
	public Format createFormat(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Format format_ = this.createFormat(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		format_.setup(doc);
		return format_;
	}

	@Override
	public Maxlength createMaxlength(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Maxlength maxlength_ = this.createMaxlength(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		maxlength_.setup(doc);
		return maxlength_;
	}

	@Override
	public PrimaryKey createPrimaryKey(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final PrimaryKey primaryKey_ = this.createPrimaryKey(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		primaryKey_.setup(doc);
		return primaryKey_;
	}

	/**
	 * This is the last factory method in the class. Any new document type added to
	 * IAppschemaFactory needs its own copy of these four steps in the same order.
	 */
	@Override
	public KeyRule createKeyRule(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final KeyRule keyRule_ = this.createKeyRule(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		keyRule_.setup(doc);
		return keyRule_;
	}

    /**
     * Builds a Hookcode from the XML at baseURL. After the call, r_context still holds baseURL,
     * even if parsing or setup failed. If one context is reused across calls, it keeps the last
     * URL passed.
     */
    @Override
    public Hookcode createHookcode(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        // This runs first, so creation, parsing and setup all run after the context already has
        // this document's URL. Nothing restores the previous value, whatever happens later.
        r_context.setBaseURL( baseURL );

        // This is not a recursive call. With one RContext argument, Java resolves it to the
        // single-parameter overload. If that throws, the document is never parsed.
        Hookcode result_ = createHookcode( r_context );

        // The parse comes after creation. A malformed or unreachable document therefore drops an
        // already-built Hookcode, and the exception propagates with no setup done. The 0 is passed
        // through as given.
        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        // The object gets the whole Document. It is returned only after setup finishes without
        // throwing.
        result_.setup( doc_ );

        return result_;
    }

    /**
     * Datalist: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Datalist createDatalist(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Datalist result_ = createDatalist( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Dataitem: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Dataitem createDataitem(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Dataitem result_ = createDataitem( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Relatedkey: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Relatedkey createRelatedkey(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Relatedkey result_ = createRelatedkey( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Forward: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Forward createForward(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Forward result_ = createForward( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Mapping: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Mapping createMapping(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Mapping result_ = createMapping( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Generaterule: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Generaterule createGeneraterule(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Generaterule result_ = createGeneraterule( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Gmethod: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Gmethod createGmethod(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Gmethod result_ = createGmethod( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * GenerateProcessBean: same steps and failure behaviour as createHookcode.
     */
    @Override
    public GenerateProcessBean createGenerateProcessBean(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        GenerateProcessBean result_ = createGenerateProcessBean( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Referencelist: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Referencelist createReferencelist(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Referencelist result_ = createReferencelist( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Referenceitem: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Referenceitem createReferenceitem(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Referenceitem result_ = createReferenceitem( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * UserManagementExtension: same steps and failure behaviour as createHookcode.
     */
    @Override
    public UserManagementExtension createUserManagementExtension(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        UserManagementExtension result_ = createUserManagementExtension( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Transaction: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Transaction createTransaction(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Transaction result_ = createTransaction( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Jobschedule: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Jobschedule createJobschedule(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Jobschedule result_ = createJobschedule( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Cascade: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Cascade createCascade(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Cascade result_ = createCascade( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Menulinkaction: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Menulinkaction createMenulinkaction(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Menulinkaction result_ = createMenulinkaction( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Presentation: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Presentation createPresentation(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Presentation result_ = createPresentation( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Layout: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Layout createLayout(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Layout result_ = createLayout( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Panel: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Panel createPanel(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Panel result_ = createPanel( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymodel: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymodel createDisplaymodel(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymodel result_ = createDisplaymodel( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayitem: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayitem createDisplayitem(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayitem result_ = createDisplayitem( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaytext: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaytext createDisplaytext(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaytext result_ = createDisplaytext( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaychart: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaychart createDisplaychart(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaychart result_ = createDisplaychart( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayimage: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayimage createDisplayimage(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayimage result_ = createDisplayimage( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Fbutton: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Fbutton createFbutton(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Fbutton result_ = createFbutton( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Searchparamlist: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Searchparamlist createSearchparamlist(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Searchparamlist result_ = createSearchparamlist( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Searchparam: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Searchparam createSearchparam(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Searchparam result_ = createSearchparam( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayitemgroup: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayitemgroup createDisplayitemgroup(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayitemgroup result_ = createDisplayitemgroup( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Movebutton: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Movebutton createMovebutton(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Movebutton result_ = createMovebutton( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaycount: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaycount createDisplaycount(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaycount result_ = createDisplaycount( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Resultcase: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Resultcase createResultcase(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Resultcase result_ = createResultcase( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaypageindex: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaypageindex createDisplaypageindex(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaypageindex result_ = createDisplaypageindex( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Block: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Block createBlock(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Block result_ = createBlock( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Linkgroup: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Linkgroup createLinkgroup(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Linkgroup result_ = createLinkgroup( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaypagesize: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaypagesize createDisplaypagesize(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaypagesize result_ = createDisplaypagesize( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayflowselector: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayflowselector createDisplayflowselector(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayflowselector result_ = createDisplayflowselector( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaytotalratio: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaytotalratio createDisplaytotalratio(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaytotalratio result_ = createDisplaytotalratio( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaycondition: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaycondition createDisplaycondition(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaycondition result_ = createDisplaycondition( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayreportlist: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayreportlist createDisplayreportlist(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayreportlist result_ = createDisplayreportlist( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayreport: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayreport createDisplayreport(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayreport result_ = createDisplayreport( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaydownloadoutputmode: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaydownloadoutputmode result_ = createDisplaydownloadoutputmode( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaydownloadfileext: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaydownloadfileext createDisplaydownloadfileext(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaydownloadfileext result_ = createDisplaydownloadfileext( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayworkstate: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayworkstate createDisplayworkstate(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayworkstate result_ = createDisplayworkstate( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaycalendar: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaycalendar createDisplaycalendar(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaycalendar result_ = createDisplaycalendar( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaygraph: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaygraph createDisplaygraph(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaygraph result_ = createDisplaygraph( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Navigationbar: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Navigationbar createNavigationbar(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Navigationbar result_ = createNavigationbar( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Logon: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Logon createLogon(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Logon result_ = createLogon( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymodelgroup: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymodelgroup createDisplaymodelgroup(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymodelgroup result_ = createDisplaymodelgroup( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymap: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymap createDisplaymap(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymap result_ = createDisplaymap( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Panelgroup: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Panelgroup createPanelgroup(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Panelgroup result_ = createPanelgroup( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Include: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Include createInclude(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Include result_ = createInclude( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Helplink: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Helplink createHelplink(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Helplink result_ = createHelplink( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displayscheduleview: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displayscheduleview createDisplayscheduleview(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displayscheduleview result_ = createDisplayscheduleview( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Column: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Column createColumn(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Column result_ = createColumn( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymenubar: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymenubar createDisplaymenubar(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymenubar result_ = createDisplaymenubar( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Pagetitle: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Pagetitle createPagetitle(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Pagetitle result_ = createPagetitle( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Displaymoveresult: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Displaymoveresult createDisplaymoveresult(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Displaymoveresult result_ = createDisplaymoveresult( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Errormsg: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Errormsg createErrormsg(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Errormsg result_ = createErrormsg( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Htmlcontents: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Htmlcontents createHtmlcontents(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Htmlcontents result_ = createHtmlcontents( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

    /**
     * Pankuzu: same steps and failure behaviour as createHookcode.
     */
    @Override
    public Pankuzu createPankuzu(URL baseURL, RContext r_context) throws IOException, SAXException, ParserConfigurationException {
        r_context.setBaseURL( baseURL );

        Pankuzu result_ = createPankuzu( r_context );

        Document doc_ = UJAXP.getDocument( baseURL , 0, this.errorHandler, this.entityResolver );

        result_.setup( doc_ );

        return result_;
    }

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

    /** {@inheritDoc} */
    @Override
    public Jfcmodel createJfcmodel(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        // The RContext overload must return a non-null object, because a null here makes the setup
        // call below throw NullPointerException. Every stream overload gets its object from the
        // matching RContext overload. A subclass that overrides one of those therefore decides the
        // concrete type the stream variant returns.
        Jfcmodel jfcmodel_ = createJfcmodel(rContext);
        // Parsing starts only after the RContext overload has returned, so if that call throws,
        // the stream is never read. If parsing throws IOException, SAXException or
        // ParserConfigurationException, the object already created is dropped and nothing is
        // returned. None of these overloads catch, wrap or retry.
        jfcmodel_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        // This is the same reference that received setup, not a copy. On this path setup runs
        // exactly once per returned object, and the object is returned only after setup finishes
        // without throwing.
        return jfcmodel_;
    }

    /** {@inheritDoc} */
    @Override
    public Model createModel(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        // The order matches createJfcmodel: create through the RContext overload, parse, set up,
        // return. Keep that order if any overload changes, so a failed creation never consumes the
        // stream.
        Model model_ = createModel(rContext);
        // Every overload passes the same three trailing arguments: 0, errorHandler and
        // entityResolver. If one overload changes its parse settings, the others still parse with
        // the old ones, so edit them together.
        model_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return model_;
    }

    /** {@inheritDoc} */
    @Override
    public Modelitem createModelitem(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Modelitem modelitem_ = createModelitem(rContext);
        modelitem_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return modelitem_;
    }

    /** {@inheritDoc} */
    @Override
    public Relation createRelation(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Relation relation_ = createRelation(rContext);
        relation_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return relation_;
    }

    /** {@inheritDoc} */
    @Override
    public Restrictparamlist createRestrictparamlist(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Restrictparamlist restrictparamlist_ = createRestrictparamlist(rContext);
        restrictparamlist_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return restrictparamlist_;
    }

    /** {@inheritDoc} */
    @Override
    public Restrictparam createRestrictparam(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Restrictparam restrictparam_ = createRestrictparam(rContext);
        restrictparam_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return restrictparam_;
    }

    /** {@inheritDoc} */
    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(
        final InputStream in, final RContext rContext) throws IOException,
        SAXException, ParserConfigurationException {
        // The object is created through the CsvoutputParameterModelitem RContext overload and then
        // set up from the parsed document. An exception from either step stops the method with
        // nothing returned.
        CsvoutputParameterModelitem csvoutputParameterModelitem_ = createCsvoutputParameterModelitem(rContext);
        csvoutputParameterModelitem_.setup(UJAXP.getDocument(in,
            0, errorHandler, entityResolver));
        return csvoutputParameterModelitem_;
    }

    /** {@inheritDoc} */
    @Override
    public Control createControl(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Control control_ = createControl(rContext);
        control_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return control_;
    }

    /** {@inheritDoc} */
    @Override
    public Constraint createConstraint(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Constraint constraint_ = createConstraint(rContext);
        constraint_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return constraint_;
    }

    /** {@inheritDoc} */
    @Override
    public Notnull createNotnull(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Notnull notnull_ = createNotnull(rContext);
        notnull_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return notnull_;
    }

    /** {@inheritDoc} */
    @Override
    public Csvcontrol createCsvcontrol(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Csvcontrol csvcontrol_ = createCsvcontrol(rContext);
        csvcontrol_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return csvcontrol_;
    }

    /** {@inheritDoc} */
    @Override
    public Chartype createChartype(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Chartype chartype_ = createChartype(rContext);
        chartype_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return chartype_;
    }

    /** {@inheritDoc} */
    @Override
    public Limit createLimit(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Limit limit_ = createLimit(rContext);
        limit_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return limit_;
    }

    /** {@inheritDoc} */
    @Override
    public Consistency createConsistency(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Consistency consistency_ = createConsistency(rContext);
        consistency_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return consistency_;
    }

    /** {@inheritDoc} */
    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(
        final InputStream in, final RContext rContext) throws IOException,
        SAXException, ParserConfigurationException {
        // The HibernateParameterModelitem overload follows the same create, parse, setup order. A
        // failure in the RContext overload leaves the stream unread.
        HibernateParameterModelitem hibernateParameterModelitem_ = createHibernateParameterModelitem(rContext);
        hibernateParameterModelitem_.setup(UJAXP.getDocument(in,
            0, errorHandler, entityResolver));
        return hibernateParameterModelitem_;
    }

    /** {@inheritDoc} */
    @Override
    public Autocalc createAutocalc(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Autocalc autocalc_ = createAutocalc(rContext);
        autocalc_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return autocalc_;
    }

    /** {@inheritDoc} */
    @Override
    public Filesize createFilesize(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Filesize filesize_ = createFilesize(rContext);
        filesize_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return filesize_;
    }

    /** {@inheritDoc} */
    @Override
    public Notequal createNotequal(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Notequal notequal_ = createNotequal(rContext);
        notequal_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return notequal_;
    }

    /** {@inheritDoc} */
    @Override
    public Inhibit createInhibit(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Inhibit inhibit_ = createInhibit(rContext);
        inhibit_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return inhibit_;
    }

    /** {@inheritDoc} */
    @Override
    public Zipcodeinfo createZipcodeinfo(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Zipcodeinfo zipcodeinfo_ = createZipcodeinfo(rContext);
        zipcodeinfo_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return zipcodeinfo_;
    }

    /** {@inheritDoc} */
    @Override
    public Latlonginfo createLatlonginfo(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Latlonginfo latlonginfo_ = createLatlonginfo(rContext);
        latlonginfo_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return latlonginfo_;
    }

    /** {@inheritDoc} */
    @Override
    public Range createRange(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Range range_ = createRange(rContext);
        range_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return range_;
    }

    /** {@inheritDoc} */
    @Override
    public Checkurl createCheckurl(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Checkurl checkurl_ = createCheckurl(rContext);
        checkurl_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return checkurl_;
    }

    /** {@inheritDoc} */
    @Override
    public Directcopy createDirectcopy(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Directcopy directcopy_ = createDirectcopy(rContext);
        directcopy_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return directcopy_;
    }

    /** {@inheritDoc} */
    @Override
    public GenericCheck createGenericCheck(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        GenericCheck genericCheck_ = createGenericCheck(rContext);
        genericCheck_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return genericCheck_;
    }

    /** {@inheritDoc} */
    @Override
    public Same createSame(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Same same_ = createSame(rContext);
        same_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return same_;
    }

    /** {@inheritDoc} */
    @Override
    public Regexp createRegexp(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Regexp regexp_ = createRegexp(rContext);
        regexp_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return regexp_;
    }

    /** {@inheritDoc} */
    @Override
    public CheckReference createCheckReference(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        CheckReference checkReference_ = createCheckReference(rContext);
        checkReference_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return checkReference_;
    }

    /** {@inheritDoc} */
    @Override
    public Optionfilter createOptionfilter(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Optionfilter optionfilter_ = createOptionfilter(rContext);
        optionfilter_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return optionfilter_;
    }

    /** {@inheritDoc} */
    @Override
    public Embed createEmbed(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Embed embed_ = createEmbed(rContext);
        embed_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return embed_;
    }

    /** {@inheritDoc} */
    @Override
    public Derive createDerive(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Derive derive_ = createDerive(rContext);
        derive_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return derive_;
    }

    /** {@inheritDoc} */
    @Override
    public Refcopy createRefcopy(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Refcopy refcopy_ = createRefcopy(rContext);
        refcopy_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return refcopy_;
    }

    /** {@inheritDoc} */
    @Override
    public Format createFormat(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Format format_ = createFormat(rContext);
        format_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return format_;
    }

    /** {@inheritDoc} */
    @Override
    public Maxlength createMaxlength(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Maxlength maxlength_ = createMaxlength(rContext);
        maxlength_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return maxlength_;
    }

    /** {@inheritDoc} */
    @Override
    public PrimaryKey createPrimaryKey(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        PrimaryKey primaryKey_ = createPrimaryKey(rContext);
        primaryKey_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return primaryKey_;
    }

    /** {@inheritDoc} */
    @Override
    public KeyRule createKeyRule(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        KeyRule keyRule_ = createKeyRule(rContext);
        keyRule_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return keyRule_;
    }

    /** {@inheritDoc} */
    @Override
    public ForeignKey createForeignKey(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        ForeignKey foreignKey_ = createForeignKey(rContext);
        foreignKey_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return foreignKey_;
    }

    /** {@inheritDoc} */
    @Override
    public DefaultValue createDefaultValue(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        DefaultValue defaultValue_ = createDefaultValue(rContext);
        defaultValue_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return defaultValue_;
    }

    /** {@inheritDoc} */
    @Override
    public Inititem createInititem(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Inititem inititem_ = createInititem(rContext);
        inititem_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return inititem_;
    }

    /** {@inheritDoc} */
    @Override
    public Modelitemgroup createModelitemgroup(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Modelitemgroup modelitemgroup_ = createModelitemgroup(rContext);
        modelitemgroup_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return modelitemgroup_;
    }

    /** {@inheritDoc} */
    @Override
    public Datalock createDatalock(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Datalock datalock_ = createDatalock(rContext);
        datalock_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return datalock_;
    }

    /** {@inheritDoc} */
    @Override
    public Buttonfield createButtonfield(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Buttonfield buttonfield_ = createButtonfield(rContext);
        buttonfield_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return buttonfield_;
    }

    /** {@inheritDoc} */
    @Override
    public Link createLink(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Link link_ = createLink(rContext);
        link_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return link_;
    }

    /** {@inheritDoc} */
    @Override
    public Imagebutton createImagebutton(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Imagebutton imagebutton_ = createImagebutton(rContext);
        imagebutton_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return imagebutton_;
    }

    /** {@inheritDoc} */
    @Override
    public Linkparam createLinkparam(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Linkparam linkparam_ = createLinkparam(rContext);
        linkparam_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return linkparam_;
    }

    /** {@inheritDoc} */
    @Override
    public Linkscript createLinkscript(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Linkscript linkscript_ = createLinkscript(rContext);
        linkscript_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return linkscript_;
    }

    /** {@inheritDoc} */
    @Override
    public Validation createValidation(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Validation validation_ = createValidation(rContext);
        validation_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return validation_;
    }

    /** {@inheritDoc} */
    @Override
    public Checklist createChecklist(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Checklist checklist_ = createChecklist(rContext);
        checklist_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return checklist_;
    }

    /** {@inheritDoc} */
    @Override
    public Checkitem createCheckitem(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Checkitem checkitem_ = createCheckitem(rContext);
        checkitem_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return checkitem_;
    }

    /** {@inheritDoc} */
    @Override
    public Inititem2 createInititem2(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        // Inititem2 has its own RContext overload, separate from createInititem. Each one decides
        // its own returned object, so overriding one does not affect the other.
        Inititem2 inititem2_ = createInititem2(rContext);
        inititem2_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return inititem2_;
    }

    /** {@inheritDoc} */
    @Override
    public GenerateFile createGenerateFile(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        GenerateFile generateFile_ = createGenerateFile(rContext);
        generateFile_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return generateFile_;
    }

    /** {@inheritDoc} */
    @Override
    public GenerateFileType createGenerateFileType(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        // GenerateFileType is created and set up independently of GenerateFile. Each stream
        // overload parses its own document from the stream passed to it.
        GenerateFileType generateFileType_ = createGenerateFileType(rContext);
        generateFileType_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return generateFileType_;
    }

    /** {@inheritDoc} */
    @Override
    public Domains createDomains(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Domains domains_ = createDomains(rContext);
        domains_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return domains_;
    }

    /** {@inheritDoc} */
    @Override
    public Import createImport(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Import import_ = createImport(rContext);
        import_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return import_;
    }

    /** {@inheritDoc} */
    @Override
    public Action createAction(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Action action_ = createAction(rContext);
        action_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return action_;
    }

    /** {@inheritDoc} */
    @Override
    public Conditionlist createConditionlist(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Conditionlist conditionlist_ = createConditionlist(rContext);
        conditionlist_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return conditionlist_;
    }

    /** {@inheritDoc} */
    @Override
    public Condition createCondition(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Condition condition_ = createCondition(rContext);
        condition_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return condition_;
    }

    /** {@inheritDoc} */
    @Override
    public Useparam createUseparam(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Useparam useparam_ = createUseparam(rContext);
        useparam_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return useparam_;
    }

    /** {@inheritDoc} */
    @Override
    public Conditiongroup createConditiongroup(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Conditiongroup conditiongroup_ = createConditiongroup(rContext);
        conditiongroup_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return conditiongroup_;
    }

    /** {@inheritDoc} */
    @Override
    public Uploadupdate createUploadupdate(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Uploadupdate uploadupdate_ = createUploadupdate(rContext);
        uploadupdate_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return uploadupdate_;
    }

    /** {@inheritDoc} */
    @Override
    public View createView(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        View view_ = createView(rContext);
        view_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return view_;
    }

    /** {@inheritDoc} */
    @Override
    public Item createItem(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Item item_ = createItem(rContext);
        item_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return item_;
    }

    /** {@inheritDoc} */
    @Override
    public Download createDownload(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Download download_ = createDownload(rContext);
        download_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return download_;
    }

    /** {@inheritDoc} */
    @Override
    public DownloadLocal createDownloadLocal(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        DownloadLocal downloadLocal_ = createDownloadLocal(rContext);
        downloadLocal_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return downloadLocal_;
    }

    /** {@inheritDoc} */
    @Override
    public Job createJob(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Job job_ = createJob(rContext);
        // Here the setup call is split across lines, but it behaves like the other overloads. The
        // document is parsed after creation and applied once before the object is returned.
        job_
            .setup(UJAXP.getDocument(in, 0, errorHandler,
                entityResolver));
        return job_;
    }

    /** {@inheritDoc} */
    @Override
    public Jobparam createJobparam(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Jobparam jobparam_ = createJobparam(rContext);
        jobparam_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return jobparam_;
    }

    /** {@inheritDoc} */
    @Override
    public Usebean createUsebean(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Usebean usebean_ = createUsebean(rContext);
        usebean_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return usebean_;
    }

    /** {@inheritDoc} */
    @Override
    public Jobrule createJobrule(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Jobrule jobrule_ = createJobrule(rContext);
        jobrule_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return jobrule_;
    }

    /** {@inheritDoc} */
    @Override
    public Jobdesc createJobdesc(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Jobdesc jobdesc_ = createJobdesc(rContext);
        jobdesc_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return jobdesc_;
    }

    /** {@inheritDoc} */
    @Override
    public Updatelist createUpdatelist(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Updatelist updatelist_ = createUpdatelist(rContext);
        updatelist_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return updatelist_;
    }

    /**
     * Every create method below follows the same order. It builds the object through the
     * one-argument overload, parses the stream into a new document, passes that document to setup,
     * and returns the same object. A new document is parsed on every call and this class keeps
     * none, so two calls on the same content give two separate objects.
     */
    @Override
    public Cache createCache(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        // This call goes to the overload that takes only the RContext, not back into this method.
        // The subclass's version of that overload picks the concrete type, so this method never
        // names one.
        Cache cache_ = createCache(rContext);
        // Parsing starts only after the object exists, so if the one-argument overload throws, the
        // stream is never read. If parsing throws IOException, SAXException or
        // ParserConfigurationException, setup is skipped and the new object is dropped instead of
        // returned. Callers never receive an object that missed its document.
        cache_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        // This is the same instance setup was called on. Once setup returns without throwing, this
        // method holds no other reference to it or to its document.
        return cache_;
    }
    @Override
    public Page createPage(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Page page_ = createPage(rContext);
        // Same order as createCache. The concrete Page comes from the subclass's
        // createPage(RContext), and setup is not reached if parsing throws.
        page_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return page_;
    }
    @Override
    public Printall createPrintall(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Printall printall_ = createPrintall(rContext);
        printall_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return printall_;
    }
    @Override
    public Sendmail createSendmail(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Sendmail sendmail_ = createSendmail(rContext);
        sendmail_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return sendmail_;
    }
    @Override
    public Multipart createMultipart(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Multipart multipart_ = createMultipart(rContext);
        multipart_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return multipart_;
    }
    @Override
    public Messagejob createMessagejob(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Messagejob messagejob_ = createMessagejob(rContext);
        messagejob_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return messagejob_;
    }
    @Override
    public Lock createLock(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Lock lock_ = createLock(rContext);
        lock_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return lock_;
    }
    @Override
    public Print createPrint(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Print print_ = createPrint(rContext);
        print_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return print_;
    }

    @Override
    public Aggregatelist createAggregatelist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Aggregatelist aggregatelist_ = createAggregatelist(rContext);
        aggregatelist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return aggregatelist_;
    }

    @Override
    public Aggregateitem createAggregateitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Aggregateitem aggregateitem_ = createAggregateitem(rContext);
        aggregateitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return aggregateitem_;
    }

    @Override
    public Uifunction createUifunction(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Uifunction uifunction_ = createUifunction(rContext);
        uifunction_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return uifunction_;
    }

    @Override
    public Command createCommand(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Command command_ = createCommand(rContext);
        command_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return command_;
    }

    @Override
    public Op createOp(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Op op_ = createOp(rContext);
        // The RContext-only createOp is the overload here. Keeping the two argument lists distinct
        // is what stops this call from resolving to itself.
        op_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return op_;
    }

    @Override
    public ProcessBean createProcessBean(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        ProcessBean processBean_ = createProcessBean(rContext);
        processBean_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return processBean_;
    }

    @Override
    public Pbeanparams createPbeanparams(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Pbeanparams pbeanparams_ = createPbeanparams(rContext);
        pbeanparams_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return pbeanparams_;
    }

    @Override
    public Pbeanparam createPbeanparam(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Pbeanparam pbeanparam_ = createPbeanparam(rContext);
        pbeanparam_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return pbeanparam_;
    }

    @Override
    public Retrievekeylist createRetrievekeylist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Retrievekeylist retrievekeylist_ = createRetrievekeylist(rContext);
        retrievekeylist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return retrievekeylist_;
    }

    @Override
    public Retrievekey createRetrievekey(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Retrievekey retrievekey_ = createRetrievekey(rContext);
        retrievekey_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return retrievekey_;
    }

    @Override
    public Sort createSort(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Sort sort_ = createSort(rContext);
        sort_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return sort_;
    }

    @Override
    public Sortkey createSortkey(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Sortkey sortkey_ = createSortkey(rContext);
        sortkey_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return sortkey_;
    }

    @Override
    public Submenu createSubmenu(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Submenu submenu_ = createSubmenu(rContext);
        submenu_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return submenu_;
    }

    @Override
    public Extension createExtension(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Extension extension_ = createExtension(rContext);
        extension_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return extension_;
    }

    @Override
    public Usermethod createUsermethod(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Usermethod usermethod_ = createUsermethod(rContext);
        usermethod_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return usermethod_;
    }

    @Override
    public Externalcommand createExternalcommand(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Externalcommand externalcommand_ = createExternalcommand(rContext);
        externalcommand_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return externalcommand_;
    }

    @Override
    public Externalcommandparam createExternalcommandparam(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Externalcommandparam externalcommandparam_ = createExternalcommandparam(rContext);
        externalcommandparam_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return externalcommandparam_;
    }

    @Override
    public UsermethodDataitem createUsermethodDataitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        UsermethodDataitem usermethodDataitem_ = createUsermethodDataitem(rContext);
        usermethodDataitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return usermethodDataitem_;
    }

    @Override
    public Hooklist createHooklist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hooklist hooklist_ = createHooklist(rContext);
        hooklist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hooklist_;
    }

    @Override
    public Hookitem createHookitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hookitem hookitem_ = createHookitem(rContext);
        hookitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hookitem_;
    }

    @Override
    public Hookparam createHookparam(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hookparam hookparam_ = createHookparam(rContext);
        hookparam_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hookparam_;
    }

    @Override
    public Hookret createHookret(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hookret hookret_ = createHookret(rContext);
        hookret_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hookret_;
    }

    @Override
    public Hookcode createHookcode(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Hookcode hookcode_ = createHookcode(rContext);
        hookcode_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return hookcode_;
    }

    @Override
    public Datalist createDatalist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Datalist datalist_ = createDatalist(rContext);
        datalist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return datalist_;
    }

    @Override
    public Dataitem createDataitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Dataitem dataitem_ = createDataitem(rContext);
        dataitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return dataitem_;
    }

    @Override
    public Relatedkey createRelatedkey(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Relatedkey relatedkey_ = createRelatedkey(rContext);
        relatedkey_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return relatedkey_;
    }

    @Override
    public Forward createForward(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Forward forward_ = createForward(rContext);
        forward_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return forward_;
    }

    @Override
    public Mapping createMapping(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Mapping mapping_ = createMapping(rContext);
        mapping_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return mapping_;
    }

    @Override
    public Generaterule createGeneraterule(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Generaterule generaterule_ = createGeneraterule(rContext);
        generaterule_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return generaterule_;
    }

    @Override
    public Gmethod createGmethod(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Gmethod gmethod_ = createGmethod(rContext);
        gmethod_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return gmethod_;
    }

    @Override
    public GenerateProcessBean createGenerateProcessBean(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        GenerateProcessBean generateProcessBean_ = createGenerateProcessBean(rContext);
        generateProcessBean_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return generateProcessBean_;
    }

    @Override
    public Referencelist createReferencelist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Referencelist referencelist_ = createReferencelist(rContext);
        referencelist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return referencelist_;
    }

    @Override
    public Referenceitem createReferenceitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Referenceitem referenceitem_ = createReferenceitem(rContext);
        referenceitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return referenceitem_;
    }

    @Override
    public UserManagementExtension createUserManagementExtension(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        UserManagementExtension userManagementExtension_ = createUserManagementExtension(rContext);
        userManagementExtension_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        // As with every method here, the object is returned only after setup has taken the parsed
        // document. A parse failure leaves no partly set up object behind.
        return userManagementExtension_;
    }

    @Override
    public Transaction createTransaction(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Transaction transaction_ = createTransaction(rContext);
        transaction_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return transaction_;
    }

    @Override
    public Jobschedule createJobschedule(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Jobschedule jobschedule_ = createJobschedule(rContext);
        jobschedule_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return jobschedule_;
    }

    @Override
    public Cascade createCascade(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Cascade cascade_ = createCascade(rContext);
        cascade_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return cascade_;
    }

    @Override
    public Menulinkaction createMenulinkaction(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Menulinkaction menulinkaction_ = createMenulinkaction(rContext);
        menulinkaction_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return menulinkaction_;
    }

    @Override
    public Presentation createPresentation(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Presentation presentation_ = createPresentation(rContext);
        presentation_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return presentation_;
    }

    @Override
    public Layout createLayout(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Layout layout_ = createLayout(rContext);
        layout_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return layout_;
    }

    @Override
    public Panel createPanel(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Panel panel_ = createPanel(rContext);
        panel_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return panel_;
    }

    @Override
    public Displaymodel createDisplaymodel(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaymodel displaymodel_ = createDisplaymodel(rContext);
        displaymodel_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaymodel_;
    }

    @Override
    public Displayitem createDisplayitem(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displayitem displayitem_ = createDisplayitem(rContext);
        displayitem_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displayitem_;
    }

    @Override
    public Displaytext createDisplaytext(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaytext displaytext_ = createDisplaytext(rContext);
        displaytext_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaytext_;
    }

    @Override
    public Displaychart createDisplaychart(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaychart displaychart_ = createDisplaychart(rContext);
        displaychart_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaychart_;
    }

    @Override
    public Displayimage createDisplayimage(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displayimage displayimage_ = createDisplayimage(rContext);
        displayimage_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displayimage_;
    }

    @Override
    public Fbutton createFbutton(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Fbutton fbutton_ = createFbutton(rContext);
        fbutton_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return fbutton_;
    }

    @Override
    public Searchparamlist createSearchparamlist(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Searchparamlist searchparamlist_ = createSearchparamlist(rContext);
        searchparamlist_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return searchparamlist_;
    }

    @Override
    public Searchparam createSearchparam(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Searchparam searchparam_ = createSearchparam(rContext);
        searchparam_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return searchparam_;
    }

    @Override
    public Displayitemgroup createDisplayitemgroup(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displayitemgroup displayitemgroup_ = createDisplayitemgroup(rContext);
        displayitemgroup_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displayitemgroup_;
    }

    @Override
    public Movebutton createMovebutton(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Movebutton movebutton_ = createMovebutton(rContext);
        movebutton_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return movebutton_;
    }

    @Override
    public Displaycount createDisplaycount(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaycount displaycount_ = createDisplaycount(rContext);
        displaycount_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaycount_;
    }

    @Override
    public Resultcase createResultcase(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Resultcase resultcase_ = createResultcase(rContext);
        resultcase_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return resultcase_;
    }

    @Override
    public Displaypageindex createDisplaypageindex(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaypageindex displaypageindex_ = createDisplaypageindex(rContext);
        displaypageindex_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaypageindex_;
    }

    @Override
    public Block createBlock(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Block block_ = createBlock(rContext);
        block_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return block_;
    }

    @Override
    public Linkgroup createLinkgroup(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Linkgroup linkgroup_ = createLinkgroup(rContext);
        linkgroup_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return linkgroup_;
    }

    @Override
    public Displaypagesize createDisplaypagesize(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaypagesize displaypagesize_ = createDisplaypagesize(rContext);
        displaypagesize_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaypagesize_;
    }

    @Override
    public Displayflowselector createDisplayflowselector(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displayflowselector displayflowselector_ = createDisplayflowselector(rContext);
        displayflowselector_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displayflowselector_;
    }

    @Override
    public Displaytotalratio createDisplaytotalratio(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaytotalratio displaytotalratio_ = createDisplaytotalratio(rContext);
        displaytotalratio_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaytotalratio_;
    }

    @Override
    public Displaycondition createDisplaycondition(InputStream in, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaycondition displaycondition_ = createDisplaycondition(rContext);
        displaycondition_.setup(UJAXP.getDocument(in, 0, this.errorHandler, this.entityResolver));
        return displaycondition_;
    }

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJfcdomain(org.xml.sax.InputSource)
	 */
	@Override
	public Jfcdomain createJfcdomain(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is taken from createRContext on every call and held only in this local. It
		// is never stored in a field, so nothing from one read can reach the next through this
		// class. The same pattern holds for every single-argument method below.
		final RContext rContext = createRContext();

		// The context must be passed here. Without rContext, the call would resolve to this same
		// one-argument method and recurse until the stack overflows. The source is not checked, so
		// a null source reaches the overload unchanged. IOException, SAXException and
		// ParserConfigurationException are neither caught nor wrapped, so callers see exactly what
		// the overload throws.
		return createJfcdomain(is, rContext);

	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJfcmodels(org.xml.sax.InputSource)
	 */
	@Override
	public Jfcmodels createJfcmodels(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained before the source is read. If createRContext throws, the source
		// is never touched.
		final RContext rContext = createRContext();

		// Keep the second argument. The one-argument form of this name is this method itself.
		return createJfcmodels(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJfcmodel(org.xml.sax.InputSource)
	 */
	@Override
	public Jfcmodel createJfcmodel(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per top-level read, local to this call.
		final RContext rContext = createRContext();

		// Failures from the overload pass straight to the caller. Nothing is caught here.
		return createJfcmodel(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createModel(org.xml.sax.InputSource)
	 */
	@Override
	public Model createModel(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created per call and not cached, so concurrent calls never share it
		// through this class.
		final RContext rContext = createRContext();

		// The two-argument overload is the one that reads. This method only supplies its context.
		return createModel(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createModelitem(org.xml.sax.InputSource)
	 */
	@Override
	public Modelitem createModelitem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Same rule as above: a new call to createRContext for each read.
		final RContext rContext = createRContext();

		// Without rContext this would call itself again.
		return createModelitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRelation(org.xml.sax.InputSource)
	 */
	@Override
	public Relation createRelation(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context stays confined to this invocation.
		final RContext rContext = createRContext();

		return createRelation(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRestrictparamlist(org.xml.sax.InputSource)
	 */
	@Override
	public Restrictparamlist createRestrictparamlist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is requested first. A failure there leaves the source unread.
		final RContext rContext = createRContext();

		// A null source is not checked here and is handed on as is.
		return createRestrictparamlist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRestrictparam(org.xml.sax.InputSource)
	 */
	@Override
	public Restrictparam createRestrictparam(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// This is a per-call context with no shared field.
		final RContext rContext = createRContext();

		return createRestrictparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCsvoutputParameterModelitem(org.xml.sax.InputSource)
	 */
	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is local to this read only.
		final RContext rContext = createRContext();

		// The call must keep both arguments to reach the reading overload.
		return createCsvoutputParameterModelitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createControl(org.xml.sax.InputSource)
	 */
	@Override
	public Control createControl(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read obtains its own context here.
		final RContext rContext = createRContext();

		return createControl(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createConstraint(org.xml.sax.InputSource)
	 */
	@Override
	public Constraint createConstraint(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not reused across calls by this class.
		final RContext rContext = createRContext();

		return createConstraint(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createNotnull(org.xml.sax.InputSource)
	 */
	@Override
	public Notnull createNotnull(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one createRContext call per read.
		final RContext rContext = createRContext();

		return createNotnull(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCsvcontrol(org.xml.sax.InputSource)
	 */
	@Override
	public Csvcontrol createCsvcontrol(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local, and no state is kept between reads.
		final RContext rContext = createRContext();

		return createCsvcontrol(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createChartype(org.xml.sax.InputSource)
	 */
	@Override
	public Chartype createChartype(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained before any input is read.
		final RContext rContext = createRContext();

		return createChartype(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLimit(org.xml.sax.InputSource)
	 */
	@Override
	public Limit createLimit(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context lives only for this call.
		final RContext rContext = createRContext();

		return createLimit(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createConsistency(org.xml.sax.InputSource)
	 */
	@Override
	public Consistency createConsistency(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context, as in the other methods.
		final RContext rContext = createRContext();

		return createConsistency(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHibernateParameterModelitem(org.xml.sax.InputSource)
	 */
	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is not stored, so repeated reads do not accumulate state here.
		final RContext rContext = createRContext();

		// Checked exceptions from the overload propagate unchanged.
		return createHibernateParameterModelitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createAutocalc(org.xml.sax.InputSource)
	 */
	@Override
	public Autocalc createAutocalc(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read has its own context.
		final RContext rContext = createRContext();

		return createAutocalc(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createFilesize(org.xml.sax.InputSource)
	 */
	@Override
	public Filesize createFilesize(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is scoped to this method.
		final RContext rContext = createRContext();

		return createFilesize(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createNotequal(org.xml.sax.InputSource)
	 */
	@Override
	public Notequal createNotequal(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created per read.
		final RContext rContext = createRContext();

		return createNotequal(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createInhibit(org.xml.sax.InputSource)
	 */
	@Override
	public Inhibit createInhibit(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per call.
		final RContext rContext = createRContext();

		return createInhibit(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createZipcodeinfo(org.xml.sax.InputSource)
	 */
	@Override
	public Zipcodeinfo createZipcodeinfo(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local and not cached.
		final RContext rContext = createRContext();

		return createZipcodeinfo(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLatlonginfo(org.xml.sax.InputSource)
	 */
	@Override
	public Latlonginfo createLatlonginfo(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is requested before the source is used.
		final RContext rContext = createRContext();

		return createLatlonginfo(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRange(org.xml.sax.InputSource)
	 */
	@Override
	public Range createRange(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is no shared context across calls in this class.
		final RContext rContext = createRContext();

		return createRange(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCheckurl(org.xml.sax.InputSource)
	 */
	@Override
	public Checkurl createCheckurl(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createCheckurl(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDirectcopy(org.xml.sax.InputSource)
	 */
	@Override
	public Directcopy createDirectcopy(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only in this local.
		final RContext rContext = createRContext();

		return createDirectcopy(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGenericCheck(org.xml.sax.InputSource)
	 */
	@Override
	public GenericCheck createGenericCheck(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each invocation gets its own createRContext result.
		final RContext rContext = createRContext();

		// Dropping rContext would recurse into this method.
		return createGenericCheck(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSame(org.xml.sax.InputSource)
	 */
	@Override
	public Same createSame(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this read.
		final RContext rContext = createRContext();

		return createSame(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRegexp(org.xml.sax.InputSource)
	 */
	@Override
	public Regexp createRegexp(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context, not kept afterwards.
		final RContext rContext = createRContext();

		return createRegexp(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCheckReference(org.xml.sax.InputSource)
	 */
	@Override
	public CheckReference createCheckReference(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is confined to this call.
		final RContext rContext = createRContext();

		return createCheckReference(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createOptionfilter(org.xml.sax.InputSource)
	 */
	@Override
	public Optionfilter createOptionfilter(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained anew for each read.
		final RContext rContext = createRContext();

		return createOptionfilter(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createEmbed(org.xml.sax.InputSource)
	 */
	@Override
	public Embed createEmbed(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per read.
		final RContext rContext = createRContext();

		return createEmbed(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDerive(org.xml.sax.InputSource)
	 */
	@Override
	public Derive createDerive(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local, with no field involved.
		final RContext rContext = createRContext();

		return createDerive(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRefcopy(org.xml.sax.InputSource)
	 */
	@Override
	public Refcopy createRefcopy(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created before the source is passed on.
		final RContext rContext = createRContext();

		return createRefcopy(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createFormat(org.xml.sax.InputSource)
	 */
	@Override
	public Format createFormat(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createFormat(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createMaxlength(org.xml.sax.InputSource)
	 */
	@Override
	public Maxlength createMaxlength(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only for this invocation.
		final RContext rContext = createRContext();

		return createMaxlength(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPrimaryKey(org.xml.sax.InputSource)
	 */
	@Override
	public PrimaryKey createPrimaryKey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read obtains its own context.
		final RContext rContext = createRContext();

		return createPrimaryKey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createKeyRule(org.xml.sax.InputSource)
	 */
	@Override
	public KeyRule createKeyRule(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not retained after return.
		final RContext rContext = createRContext();

		return createKeyRule(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createForeignKey(org.xml.sax.InputSource)
	 */
	@Override
	public ForeignKey createForeignKey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createForeignKey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDefaultValue(org.xml.sax.InputSource)
	 */
	@Override
	public DefaultValue createDefaultValue(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this method.
		final RContext rContext = createRContext();

		return createDefaultValue(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createInititem(org.xml.sax.InputSource)
	 */
	@Override
	public Inititem createInititem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per read.
		final RContext rContext = createRContext();

		return createInititem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createModelitemgroup(org.xml.sax.InputSource)
	 */
	@Override
	public Modelitemgroup createModelitemgroup(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is scoped to this call.
		final RContext rContext = createRContext();

		return createModelitemgroup(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDatalock(org.xml.sax.InputSource)
	 */
	@Override
	public Datalock createDatalock(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context for each call.
		final RContext rContext = createRContext();

		return createDatalock(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createButtonfield(org.xml.sax.InputSource)
	 */
	@Override
	public Buttonfield createButtonfield(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createButtonfield(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLink(org.xml.sax.InputSource)
	 */
	@Override
	public Link createLink(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local and not cached.
		final RContext rContext = createRContext();

		return createLink(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createImagebutton(org.xml.sax.InputSource)
	 */
	@Override
	public Imagebutton createImagebutton(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each invocation has its own context.
		final RContext rContext = createRContext();

		return createImagebutton(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLinkparam(org.xml.sax.InputSource)
	 */
	@Override
	public Linkparam createLinkparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is per read.
		final RContext rContext = createRContext();

		return createLinkparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLinkscript(org.xml.sax.InputSource)
	 */
	@Override
	public Linkscript createLinkscript(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only here.
		final RContext rContext = createRContext();

		return createLinkscript(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createValidation(org.xml.sax.InputSource)
	 */
	@Override
	public Validation createValidation(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created before delegating.
		final RContext rContext = createRContext();

		return createValidation(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createChecklist(org.xml.sax.InputSource)
	 */
	@Override
	public Checklist createChecklist(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createChecklist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCheckitem(org.xml.sax.InputSource)
	 */
	@Override
	public Checkitem createCheckitem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is confined to this read.
		final RContext rContext = createRContext();

		return createCheckitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createInititem2(org.xml.sax.InputSource)
	 */
	@Override
	public Inititem2 createInititem2(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained anew for each call.
		final RContext rContext = createRContext();

		return createInititem2(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGenerateFile(org.xml.sax.InputSource)
	 */
	@Override
	public GenerateFile createGenerateFile(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createGenerateFile(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGenerateFileType(org.xml.sax.InputSource)
	 */
	@Override
	public GenerateFileType createGenerateFileType(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is not kept between reads.
		final RContext rContext = createRContext();

		return createGenerateFileType(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDomains(org.xml.sax.InputSource)
	 */
	@Override
	public Domains createDomains(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this invocation.
		final RContext rContext = createRContext();

		return createDomains(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createImport(org.xml.sax.InputSource)
	 */
	@Override
	public Import createImport(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per call.
		final RContext rContext = createRContext();

		return createImport(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createAction(org.xml.sax.InputSource)
	 */
	@Override
	public Action createAction(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read has its own context.
		final RContext rContext = createRContext();

		return createAction(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createConditionlist(org.xml.sax.InputSource)
	 */
	@Override
	public Conditionlist createConditionlist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is scoped to this method.
		final RContext rContext = createRContext();

		return createConditionlist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCondition(org.xml.sax.InputSource)
	 */
	@Override
	public Condition createCondition(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createCondition(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUseparam(org.xml.sax.InputSource)
	 */
	@Override
	public Useparam createUseparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only in this local.
		final RContext rContext = createRContext();

		return createUseparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createConditiongroup(org.xml.sax.InputSource)
	 */
	@Override
	public Conditiongroup createConditiongroup(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// There is one context per read.
		final RContext rContext = createRContext();

		return createConditiongroup(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUploadupdate(org.xml.sax.InputSource)
	 */
	@Override
	public Uploadupdate createUploadupdate(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is not retained.
		final RContext rContext = createRContext();

		return createUploadupdate(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createView(org.xml.sax.InputSource)
	 */
	@Override
	public View createView(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createView(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createItem(org.xml.sax.InputSource)
	 */
	@Override
	public Item createItem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this call.
		final RContext rContext = createRContext();

		return createItem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDownload(org.xml.sax.InputSource)
	 */
	@Override
	public Download createDownload(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each invocation obtains its own context.
		final RContext rContext = createRContext();

		return createDownload(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDownloadLocal(org.xml.sax.InputSource)
	 */
	@Override
	public DownloadLocal createDownloadLocal(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is per read.
		final RContext rContext = createRContext();

		return createDownloadLocal(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJob(org.xml.sax.InputSource)
	 */
	@Override
	public Job createJob(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createJob(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJobparam(org.xml.sax.InputSource)
	 */
	@Override
	public Jobparam createJobparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is confined to this read.
		final RContext rContext = createRContext();

		return createJobparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUsebean(org.xml.sax.InputSource)
	 */
	@Override
	public Usebean createUsebean(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per call.
		final RContext rContext = createRContext();

		return createUsebean(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJobrule(org.xml.sax.InputSource)
	 */
	@Override
	public Jobrule createJobrule(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not shared across calls here.
		final RContext rContext = createRContext();

		return createJobrule(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJobdesc(org.xml.sax.InputSource)
	 */
	@Override
	public Jobdesc createJobdesc(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createJobdesc(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUpdatelist(org.xml.sax.InputSource)
	 */
	@Override
	public Updatelist createUpdatelist(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this method.
		final RContext rContext = createRContext();

		return createUpdatelist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCache(org.xml.sax.InputSource)
	 */
	@Override
	public Cache createCache(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per invocation.
		final RContext rContext = createRContext();

		return createCache(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPage(org.xml.sax.InputSource)
	 */
	@Override
	public Page createPage(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createPage(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPrintall(org.xml.sax.InputSource)
	 */
	@Override
	public Printall createPrintall(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only for this read.
		final RContext rContext = createRContext();

		return createPrintall(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSendmail(org.xml.sax.InputSource)
	 */
	@Override
	public Sendmail createSendmail(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained anew per call.
		final RContext rContext = createRContext();

		return createSendmail(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createMultipart(org.xml.sax.InputSource)
	 */
	@Override
	public Multipart createMultipart(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createMultipart(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createMessagejob(org.xml.sax.InputSource)
	 */
	@Override
	public Messagejob createMessagejob(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local and not cached.
		final RContext rContext = createRContext();

		return createMessagejob(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLock(org.xml.sax.InputSource)
	 */
	@Override
	public Lock createLock(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read obtains its own context.
		final RContext rContext = createRContext();

		return createLock(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPrint(org.xml.sax.InputSource)
	 */
	@Override
	public Print createPrint(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createPrint(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createAggregatelist(org.xml.sax.InputSource)
	 */
	@Override
	public Aggregatelist createAggregatelist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is scoped to this call.
		final RContext rContext = createRContext();

		return createAggregatelist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createAggregateitem(org.xml.sax.InputSource)
	 */
	@Override
	public Aggregateitem createAggregateitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is per read.
		final RContext rContext = createRContext();

		return createAggregateitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUifunction(org.xml.sax.InputSource)
	 */
	@Override
	public Uifunction createUifunction(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createUifunction(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCommand(org.xml.sax.InputSource)
	 */
	@Override
	public Command createCommand(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this invocation.
		final RContext rContext = createRContext();

		return createCommand(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createOp(org.xml.sax.InputSource)
	 */
	@Override
	public Op createOp(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained for this call only.
		final RContext rContext = createRContext();

		return createOp(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createProcessBean(org.xml.sax.InputSource)
	 */
	@Override
	public ProcessBean createProcessBean(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createProcessBean(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPbeanparams(org.xml.sax.InputSource)
	 */
	@Override
	public Pbeanparams createPbeanparams(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not kept after return.
		final RContext rContext = createRContext();

		return createPbeanparams(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPbeanparam(org.xml.sax.InputSource)
	 */
	@Override
	public Pbeanparam createPbeanparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per read.
		final RContext rContext = createRContext();

		return createPbeanparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRetrievekeylist(org.xml.sax.InputSource)
	 */
	@Override
	public Retrievekeylist createRetrievekeylist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createRetrievekeylist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRetrievekey(org.xml.sax.InputSource)
	 */
	@Override
	public Retrievekey createRetrievekey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is confined to this call.
		final RContext rContext = createRContext();

		return createRetrievekey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSort(org.xml.sax.InputSource)
	 */
	@Override
	public Sort createSort(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per read.
		final RContext rContext = createRContext();

		return createSort(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSortkey(org.xml.sax.InputSource)
	 */
	@Override
	public Sortkey createSortkey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createSortkey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSubmenu(org.xml.sax.InputSource)
	 */
	@Override
	public Submenu createSubmenu(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this method.
		final RContext rContext = createRContext();

		return createSubmenu(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createExtension(org.xml.sax.InputSource)
	 */
	@Override
	public Extension createExtension(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each invocation has its own context.
		final RContext rContext = createRContext();

		return createExtension(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUsermethod(org.xml.sax.InputSource)
	 */
	@Override
	public Usermethod createUsermethod(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createUsermethod(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createExternalcommand(org.xml.sax.InputSource)
	 */
	@Override
	public Externalcommand createExternalcommand(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is held only here.
		final RContext rContext = createRContext();

		return createExternalcommand(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createExternalcommandparam(org.xml.sax.InputSource)
	 */
	@Override
	public Externalcommandparam createExternalcommandparam(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is obtained anew for each read.
		final RContext rContext = createRContext();

		return createExternalcommandparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUsermethodDataitem(org.xml.sax.InputSource)
	 */
	@Override
	public UsermethodDataitem createUsermethodDataitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createUsermethodDataitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHooklist(org.xml.sax.InputSource)
	 */
	@Override
	public Hooklist createHooklist(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not shared between calls.
		final RContext rContext = createRContext();

		return createHooklist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHookitem(org.xml.sax.InputSource)
	 */
	@Override
	public Hookitem createHookitem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per invocation.
		final RContext rContext = createRContext();

		return createHookitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHookparam(org.xml.sax.InputSource)
	 */
	@Override
	public Hookparam createHookparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createHookparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHookret(org.xml.sax.InputSource)
	 */
	@Override
	public Hookret createHookret(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this read.
		final RContext rContext = createRContext();

		return createHookret(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHookcode(org.xml.sax.InputSource)
	 */
	@Override
	public Hookcode createHookcode(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per call.
		final RContext rContext = createRContext();

		return createHookcode(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDatalist(org.xml.sax.InputSource)
	 */
	@Override
	public Datalist createDatalist(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createDatalist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDataitem(org.xml.sax.InputSource)
	 */
	@Override
	public Dataitem createDataitem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is scoped to this call.
		final RContext rContext = createRContext();

		return createDataitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRelatedkey(org.xml.sax.InputSource)
	 */
	@Override
	public Relatedkey createRelatedkey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is per read.
		final RContext rContext = createRContext();

		return createRelatedkey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createForward(org.xml.sax.InputSource)
	 */
	@Override
	public Forward createForward(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createForward(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createMapping(org.xml.sax.InputSource)
	 */
	@Override
	public Mapping createMapping(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local and not cached.
		final RContext rContext = createRContext();

		return createMapping(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGeneraterule(org.xml.sax.InputSource)
	 */
	@Override
	public Generaterule createGeneraterule(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// Each read obtains its own context.
		final RContext rContext = createRContext();

		return createGeneraterule(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGmethod(org.xml.sax.InputSource)
	 */
	@Override
	public Gmethod createGmethod(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createGmethod(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGenerateProcessBean(org.xml.sax.InputSource)
	 */
	@Override
	public GenerateProcessBean createGenerateProcessBean(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is held only for this invocation.
		final RContext rContext = createRContext();

		return createGenerateProcessBean(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createReferencelist(org.xml.sax.InputSource)
	 */
	@Override
	public Referencelist createReferencelist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is obtained anew per call.
		final RContext rContext = createRContext();

		return createReferencelist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createReferenceitem(org.xml.sax.InputSource)
	 */
	@Override
	public Referenceitem createReferenceitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createReferenceitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUserManagementExtension(org.xml.sax.InputSource)
	 */
	@Override
	public UserManagementExtension createUserManagementExtension(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is local to this method.
		final RContext rContext = createRContext();

		return createUserManagementExtension(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createTransaction(org.xml.sax.InputSource)
	 */
	@Override
	public Transaction createTransaction(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created per call here as well.
		final RContext rContext = createRContext();

		// As everywhere above, the source goes unchecked and exceptions pass through. The second
		// argument selects the reading overload.
		return createTransaction(is, rContext);


	}
	
	
	
	
	/**
	 * Builds an Init for the given context and fills it from the XML in is. Every two-argument
	 * create method down to createProject has this same shape: create from the context, parse, set
	 * up, return. An InputSource backed by a byte or character stream is used up by the parse, so
	 * the same one should not be handed to a second create call.
	 */
	@Override
	public Init createInit(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// The object is made before the input is read, so the RContext-only factory runs even when
		// the document then fails to parse. In that case the exception propagates and the
		// half-built object is dropped, never returned.
		Init init_ = createInit(rContext);
		// The parsed document goes straight to setup. The parse uses whatever errorHandler and
		// entityResolver the factory holds at this moment. The literal 0 is passed to every parse
		// in this class alike. If it is changed, change it in every overload, or objects of
		// different types would be read under different settings.
		init_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		// Reached only when both the parse and setup finished without throwing.
		return init_;
	}
	
	
	@Override
	public Subdatabase createSubdatabase(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Subdatabase subdatabase_ = createSubdatabase(rContext);
		subdatabase_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return subdatabase_;
	}
	
	
	@Override
	public Script createScript(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Script script_ = createScript(rContext);
		script_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return script_;
	}
	
	
	@Override
	public Dblockmanager createDblockmanager(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Dblockmanager dblockmanager_ = createDblockmanager(rContext);
		dblockmanager_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return dblockmanager_;
	}
	
	
	@Override
	public Defaultlogon createDefaultlogon(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Defaultlogon defaultlogon_ = createDefaultlogon(rContext);
		defaultlogon_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return defaultlogon_;
	}
	
	
	@Override
	public ConnectionInterface createConnectionInterface(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		ConnectionInterface connectionInterface_ = createConnectionInterface(rContext);
		connectionInterface_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return connectionInterface_;
	}
	
	
	@Override
	public ConnectionInterfaceParam createConnectionInterfaceParam(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		ConnectionInterfaceParam connectionInterfaceParam_ = createConnectionInterfaceParam(rContext);
		connectionInterfaceParam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return connectionInterfaceParam_;
	}
	
	
	@Override
	public Filestore createFilestore(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Filestore filestore_ = createFilestore(rContext);
		filestore_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return filestore_;
	}
	
	
	@Override
	public AwsConnectInfo createAwsConnectInfo(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		AwsConnectInfo awsConnectInfo_ = createAwsConnectInfo(rContext);
		awsConnectInfo_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return awsConnectInfo_;
	}
	
	
	@Override
	public Activemq createActivemq(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Activemq activemq_ = createActivemq(rContext);
		activemq_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return activemq_;
	}
	
	
	@Override
	public Replication createReplication(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Replication replication_ = createReplication(rContext);
		replication_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return replication_;
	}
	
	
	@Override
	public Cacheinfo createCacheinfo(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Cacheinfo cacheinfo_ = createCacheinfo(rContext);
		cacheinfo_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return cacheinfo_;
	}
	
	
	@Override
	public Baseaction createBaseaction(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Baseaction baseaction_ = createBaseaction(rContext);
		baseaction_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return baseaction_;
	}
	
	
	@Override
	public ClusterMachine createClusterMachine(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		ClusterMachine clusterMachine_ = createClusterMachine(rContext);
		clusterMachine_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return clusterMachine_;
	}
	
	
	@Override
	public Cluster createCluster(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Cluster cluster_ = createCluster(rContext);
		cluster_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return cluster_;
	}
	
	
	@Override
	public Anormlib createAnormlib(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Anormlib anormlib_ = createAnormlib(rContext);
		anormlib_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return anormlib_;
	}
	
	
	@Override
	public Redisdatabase createRedisdatabase(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Redisdatabase redisdatabase_ = createRedisdatabase(rContext);
		redisdatabase_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return redisdatabase_;
	}
	
	
	@Override
	public Initloader createInitloader(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Initloader initloader_ = createInitloader(rContext);
		initloader_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return initloader_;
	}
	
	
	@Override
	public Param createParam(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Param param_ = createParam(rContext);
		param_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return param_;
	}
	
	
	@Override
	public MessageQueue createMessageQueue(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		MessageQueue messageQueue_ = createMessageQueue(rContext);
		messageQueue_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return messageQueue_;
	}
	
	
	@Override
	public Rdbtypemap createRdbtypemap(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Rdbtypemap rdbtypemap_ = createRdbtypemap(rContext);
		rdbtypemap_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return rdbtypemap_;
	}
	
	
	@Override
	public RdbSetting createRdbSetting(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		RdbSetting rdbSetting_ = createRdbSetting(rContext);
		rdbSetting_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return rdbSetting_;
	}
	
	
	@Override
	public Notnulldefault createNotnulldefault(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Notnulldefault notnulldefault_ = createNotnulldefault(rContext);
		notnulldefault_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return notnulldefault_;
	}
	
	
	@Override
	public SchemaMigration createSchemaMigration(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		SchemaMigration schemaMigration_ = createSchemaMigration(rContext);
		schemaMigration_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return schemaMigration_;
	}
	
	
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		QuartzJDBCJobstore quartzJDBCJobstore_ = createQuartzJDBCJobstore(rContext);
		quartzJDBCJobstore_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return quartzJDBCJobstore_;
	}
	
	
	@Override
	public Database createDatabase(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Database database_ = createDatabase(rContext);
		database_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return database_;
	}
	
	
	@Override
	public Environment createEnvironment(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Environment environment_ = createEnvironment(rContext);
		environment_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return environment_;
	}
	
	
	@Override
	public Project createProject(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Project project_ = createProject(rContext);
		project_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return project_;
	}
	
	
	
	
	/**
	 * Form for callers without a context: it makes one and delegates. Every one-argument method
	 * from here to createJobschedule has this shape.
	 */
	@Override
	public Wadgetitem createWadgetitem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		// A new RContext is made on every call. Two objects built through these one-argument
		// methods never share context state. To build related objects against one context, create
		// it once and pass it to the two-argument overloads.
		RContext rContext = createRContext();
		// Delegates to the two-argument overload, so parsing and setup follow whatever that
		// overload does. Any IOException, SAXException or ParserConfigurationException it throws
		// passes through unchanged.
		return createWadgetitem(is, rContext);
	}
	
	
	@Override
	public Wadgetlist createWadgetlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createWadgetlist(is, rContext);
	}
	
	
	@Override
	public Keyevent createKeyevent(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createKeyevent(is, rContext);
	}
	
	
	@Override
	public PropertiesfileComment createPropertiesfileComment(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPropertiesfileComment(is, rContext);
	}
	
	
	@Override
	public PropertiesfileItem createPropertiesfileItem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPropertiesfileItem(is, rContext);
	}
	
	
	@Override
	public Propertiesfile createPropertiesfile(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPropertiesfile(is, rContext);
	}
	
	
	@Override
	public Inhibitlist createInhibitlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createInhibitlist(is, rContext);
	}
	
	
	@Override
	public Inhibititem createInhibititem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createInhibititem(is, rContext);
	}
	
	
	@Override
	public Filterlist createFilterlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createFilterlist(is, rContext);
	}
	
	
	@Override
	public Filteritem createFilteritem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createFilteritem(is, rContext);
	}
	
	
	@Override
	public Printlayout createPrintlayout(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPrintlayout(is, rContext);
	}
	
	
	@Override
	public Css createCss(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createCss(is, rContext);
	}
	
	
	@Override
	public Csslist createCsslist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createCsslist(is, rContext);
	}
	
	
	@Override
	public Footprint createFootprint(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createFootprint(is, rContext);
	}
	
	
	@Override
	public Displayuploadupdate createDisplayuploadupdate(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayuploadupdate(is, rContext);
	}
	
	
	@Override
	public Pankuzu createPankuzu(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPankuzu(is, rContext);
	}
	
	
	@Override
	public Htmlcontents createHtmlcontents(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createHtmlcontents(is, rContext);
	}
	
	
	@Override
	public Errormsg createErrormsg(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createErrormsg(is, rContext);
	}
	
	
	@Override
	public Displaymoveresult createDisplaymoveresult(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymoveresult(is, rContext);
	}
	
	
	@Override
	public Pagetitle createPagetitle(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPagetitle(is, rContext);
	}
	
	
	@Override
	public Displaymenubar createDisplaymenubar(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymenubar(is, rContext);
	}
	
	
	@Override
	public Column createColumn(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createColumn(is, rContext);
	}
	
	
	@Override
	public Displayscheduleview createDisplayscheduleview(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayscheduleview(is, rContext);
	}
	
	
	@Override
	public Helplink createHelplink(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createHelplink(is, rContext);
	}
	
	
	@Override
	public Include createInclude(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createInclude(is, rContext);
	}
	
	
	@Override
	public Panelgroup createPanelgroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPanelgroup(is, rContext);
	}
	
	
	@Override
	public Displaymap createDisplaymap(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymap(is, rContext);
	}
	
	
	@Override
	public Displaymodelgroup createDisplaymodelgroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymodelgroup(is, rContext);
	}
	
	
	@Override
	public Logon createLogon(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createLogon(is, rContext);
	}
	
	
	@Override
	public Navigationbar createNavigationbar(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createNavigationbar(is, rContext);
	}
	
	
	@Override
	public Displaygraph createDisplaygraph(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaygraph(is, rContext);
	}
	
	
	@Override
	public Displaycalendar createDisplaycalendar(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaycalendar(is, rContext);
	}
	
	
	@Override
	public Displayworkstate createDisplayworkstate(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayworkstate(is, rContext);
	}
	
	
	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaydownloadfileext(is, rContext);
	}
	
	
	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaydownloadoutputmode(is, rContext);
	}
	
	
	@Override
	public Displayreport createDisplayreport(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayreport(is, rContext);
	}
	
	
	@Override
	public Displayreportlist createDisplayreportlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayreportlist(is, rContext);
	}
	
	
	@Override
	public Displaycondition createDisplaycondition(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaycondition(is, rContext);
	}
	
	
	@Override
	public Displaytotalratio createDisplaytotalratio(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaytotalratio(is, rContext);
	}
	
	
	@Override
	public Displayflowselector createDisplayflowselector(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayflowselector(is, rContext);
	}
	
	
	@Override
	public Displaypagesize createDisplaypagesize(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaypagesize(is, rContext);
	}
	
	
	@Override
	public Linkgroup createLinkgroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createLinkgroup(is, rContext);
	}
	
	
	@Override
	public Block createBlock(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createBlock(is, rContext);
	}
	
	
	@Override
	public Displaypageindex createDisplaypageindex(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaypageindex(is, rContext);
	}
	
	
	@Override
	public Resultcase createResultcase(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createResultcase(is, rContext);
	}
	
	
	@Override
	public Displaycount createDisplaycount(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaycount(is, rContext);
	}
	
	
	@Override
	public Movebutton createMovebutton(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createMovebutton(is, rContext);
	}
	
	
	@Override
	public Displayitemgroup createDisplayitemgroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayitemgroup(is, rContext);
	}
	
	
	@Override
	public Searchparam createSearchparam(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createSearchparam(is, rContext);
	}
	
	
	@Override
	public Searchparamlist createSearchparamlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createSearchparamlist(is, rContext);
	}
	
	
	@Override
	public Fbutton createFbutton(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createFbutton(is, rContext);
	}
	
	
	@Override
	public Displayimage createDisplayimage(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayimage(is, rContext);
	}
	
	
	@Override
	public Displaychart createDisplaychart(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaychart(is, rContext);
	}
	
	
	@Override
	public Displaytext createDisplaytext(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaytext(is, rContext);
	}
	
	
	@Override
	public Displayitem createDisplayitem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayitem(is, rContext);
	}
	
	
	@Override
	public Displaymodel createDisplaymodel(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymodel(is, rContext);
	}
	
	
	@Override
	public Panel createPanel(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPanel(is, rContext);
	}
	
	
	@Override
	public Layout createLayout(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createLayout(is, rContext);
	}
	
	
	@Override
	public Presentation createPresentation(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPresentation(is, rContext);
	}
	
	
	@Override
	public Menulinkaction createMenulinkaction(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createMenulinkaction(is, rContext);
	}
	
	
	@Override
	public Cascade createCascade(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createCascade(is, rContext);
	}
	
	
	@Override
	public Jobschedule createJobschedule(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createJobschedule(is, rContext);
	}

	/**
	 * Builds a Checklist from XML by obtaining an instance for rContext, parsing the input into a
	 * DOM document and passing that document to setup. Every create method taking an InputSource
	 * below repeats this create, parse, setup, return order. Exceptions from parsing or setup are
	 * not caught here and reach the caller unchanged.
	 */
	public Checklist createChecklist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		// The one-argument overload creates the bare object and is not defined in this class.
		// rContext is used only by that call and is never passed to the parser.
		final Checklist checklist_ = createChecklist(rContext);
		// The instance is created before the input is parsed. If parsing or setup throws, that new
		// object is dropped, so the caller never receives one whose setup did not finish.
		checklist_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		// This line runs only after setup returns normally, so the returned object has always had
		// its parsed document applied.
		return checklist_;
	}

	/**
	 * The given InputSource is parsed once per call. A source backed by a byte or character stream
	 * is used up by that parse, so building several objects needs a fresh source for each.
	 */
	public Checkitem createCheckitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		// The bare Checkitem comes only from the one-argument overload. Any state that overload
		// sets is in place before setup sees the parsed document.
		final Checkitem checkitem_ = createCheckitem(rContext);
		checkitem_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return checkitem_;
	}

	public Inititem2 createInititem2(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Inititem2 inititem2_ = createInititem2(rContext);
		inititem2_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return inititem2_;
	}

	public GenerateFile createGenerateFile(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final GenerateFile generateFile_ = createGenerateFile(rContext);
		generateFile_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return generateFile_;
	}

	public GenerateFileType createGenerateFileType(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		// Only the line wrapping differs from the shorter methods. The create, parse, setup,
		// return order is the same.
		final GenerateFileType generateFileType_ = createGenerateFileType(rContext);
		generateFileType_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return generateFileType_;
	}

	public Domains createDomains(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Domains domains_ = createDomains(rContext);
		domains_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return domains_;
	}

	public Import createImport(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Import import_ = createImport(rContext);
		import_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return import_;
	}

	public Action createAction(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Action action_ = createAction(rContext);
		action_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return action_;
	}

	public Conditionlist createConditionlist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Conditionlist conditionlist_ = createConditionlist(rContext);
		conditionlist_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return conditionlist_;
	}

	public Condition createCondition(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Condition condition_ = createCondition(rContext);
		condition_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return condition_;
	}

	public Useparam createUseparam(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Useparam useparam_ = createUseparam(rContext);
		useparam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return useparam_;
	}

	public Conditiongroup createConditiongroup(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Conditiongroup conditiongroup_ = createConditiongroup(rContext);
		conditiongroup_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return conditiongroup_;
	}

	public Uploadupdate createUploadupdate(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Uploadupdate uploadupdate_ = createUploadupdate(rContext);
		uploadupdate_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return uploadupdate_;
	}

	public View createView(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final View view_ = createView(rContext);
		view_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return view_;
	}

	public Item createItem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Item item_ = createItem(rContext);
		item_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return item_;
	}

	public Download createDownload(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Download download_ = createDownload(rContext);
		download_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return download_;
	}

	public DownloadLocal createDownloadLocal(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final DownloadLocal downloadLocal_ = createDownloadLocal(rContext);
		downloadLocal_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return downloadLocal_;
	}

	public Job createJob(InputSource is, RContext rContext) throws IOException,
			SAXException, ParserConfigurationException {
		final Job job_ = createJob(rContext);
		job_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return job_;
	}

	public Jobparam createJobparam(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Jobparam jobparam_ = createJobparam(rContext);
		jobparam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return jobparam_;
	}

	public Usebean createUsebean(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Usebean usebean_ = createUsebean(rContext);
		usebean_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return usebean_;
	}

	public Jobrule createJobrule(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Jobrule jobrule_ = createJobrule(rContext);
		jobrule_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return jobrule_;
	}

	public Jobdesc createJobdesc(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Jobdesc jobdesc_ = createJobdesc(rContext);
		jobdesc_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return jobdesc_;
	}

	public Updatelist createUpdatelist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Updatelist updatelist_ = createUpdatelist(rContext);
		updatelist_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return updatelist_;
	}

	public Cache createCache(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Cache cache_ = createCache(rContext);
		cache_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return cache_;
	}

	public Page createPage(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Page page_ = createPage(rContext);
		page_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return page_;
	}

	public Printall createPrintall(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Printall printall_ = createPrintall(rContext);
		printall_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return printall_;
	}

	public Sendmail createSendmail(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Sendmail sendmail_ = createSendmail(rContext);
		sendmail_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return sendmail_;
	}

	public Multipart createMultipart(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Multipart multipart_ = createMultipart(rContext);
		multipart_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return multipart_;
	}

	public Messagejob createMessagejob(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Messagejob messagejob_ = createMessagejob(rContext);
		messagejob_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return messagejob_;
	}

	public Lock createLock(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Lock lock_ = createLock(rContext);
		lock_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return lock_;
	}

	public Print createPrint(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Print print_ = createPrint(rContext);
		print_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return print_;
	}

	public Aggregatelist createAggregatelist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Aggregatelist aggregatelist_ = createAggregatelist(rContext);
		aggregatelist_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return aggregatelist_;
	}

	public Aggregateitem createAggregateitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Aggregateitem aggregateitem_ = createAggregateitem(rContext);
		aggregateitem_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return aggregateitem_;
	}

	public Uifunction createUifunction(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Uifunction uifunction_ = createUifunction(rContext);
		uifunction_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return uifunction_;
	}

	public Command createCommand(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Command command_ = createCommand(rContext);
		command_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return command_;
	}

	public Op createOp(InputSource is, RContext rContext) throws IOException,
			SAXException, ParserConfigurationException {
		final Op op_ = createOp(rContext);
		op_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return op_;
	}

	public ProcessBean createProcessBean(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final ProcessBean processBean_ = createProcessBean(rContext);
		processBean_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return processBean_;
	}

	public Pbeanparams createPbeanparams(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Pbeanparams pbeanparams_ = createPbeanparams(rContext);
		pbeanparams_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return pbeanparams_;
	}

	public Pbeanparam createPbeanparam(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Pbeanparam pbeanparam_ = createPbeanparam(rContext);
		pbeanparam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return pbeanparam_;
	}

	public Retrievekeylist createRetrievekeylist(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final Retrievekeylist retrievekeylist_ = createRetrievekeylist(rContext);
		retrievekeylist_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return retrievekeylist_;
	}

	public Retrievekey createRetrievekey(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Retrievekey retrievekey_ = createRetrievekey(rContext);
		retrievekey_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return retrievekey_;
	}

	public Sort createSort(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Sort sort_ = createSort(rContext);
		sort_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return sort_;
	}

	public Sortkey createSortkey(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Sortkey sortkey_ = createSortkey(rContext);
		sortkey_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return sortkey_;
	}

	public Submenu createSubmenu(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Submenu submenu_ = createSubmenu(rContext);
		submenu_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return submenu_;
	}

	public Extension createExtension(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Extension extension_ = createExtension(rContext);
		extension_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return extension_;
	}

	public Usermethod createUsermethod(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Usermethod usermethod_ = createUsermethod(rContext);
		usermethod_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return usermethod_;
	}

	public Externalcommand createExternalcommand(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final Externalcommand externalcommand_ = createExternalcommand(rContext);
		externalcommand_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return externalcommand_;
	}

	public Externalcommandparam createExternalcommandparam(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final Externalcommandparam externalcommandparam_ = createExternalcommandparam(rContext);
		externalcommandparam_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return externalcommandparam_;
	}

	public UsermethodDataitem createUsermethodDataitem(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final UsermethodDataitem usermethodDataitem_ = createUsermethodDataitem(rContext);
		usermethodDataitem_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return usermethodDataitem_;
	}

	public Hooklist createHooklist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hooklist hooklist_ = createHooklist(rContext);
		hooklist_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hooklist_;
	}

	public Hookitem createHookitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hookitem hookitem_ = createHookitem(rContext);
		hookitem_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hookitem_;
	}

	public Hookparam createHookparam(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hookparam hookparam_ = createHookparam(rContext);
		hookparam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hookparam_;
	}

	public Hookret createHookret(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hookret hookret_ = createHookret(rContext);
		hookret_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hookret_;
	}

	public Hookcode createHookcode(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hookcode hookcode_ = createHookcode(rContext);
		hookcode_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hookcode_;
	}

	public Datalist createDatalist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Datalist datalist_ = createDatalist(rContext);
		datalist_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return datalist_;
	}

	public Dataitem createDataitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Dataitem dataitem_ = createDataitem(rContext);
		dataitem_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return dataitem_;
	}

	public Relatedkey createRelatedkey(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Relatedkey relatedkey_ = createRelatedkey(rContext);
		relatedkey_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return relatedkey_;
	}

	public Forward createForward(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Forward forward_ = createForward(rContext);
		forward_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return forward_;
	}

	public Mapping createMapping(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Mapping mapping_ = createMapping(rContext);
		mapping_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return mapping_;
	}

	public Generaterule createGeneraterule(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Generaterule generaterule_ = createGeneraterule(rContext);
		generaterule_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return generaterule_;
	}

	public Gmethod createGmethod(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Gmethod gmethod_ = createGmethod(rContext);
		gmethod_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return gmethod_;
	}

	public GenerateProcessBean createGenerateProcessBean(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final GenerateProcessBean generateProcessBean_ = createGenerateProcessBean(rContext);
		generateProcessBean_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return generateProcessBean_;
	}

	public Referencelist createReferencelist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Referencelist referencelist_ = createReferencelist(rContext);
		referencelist_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return referencelist_;
	}

	public Referenceitem createReferenceitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Referenceitem referenceitem_ = createReferenceitem(rContext);
		referenceitem_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return referenceitem_;
	}

	public UserManagementExtension createUserManagementExtension(
			InputSource is, RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		// Follows the same order as every other method here. The object is handed back only once
		// setup has completed.
		final UserManagementExtension userManagementExtension_ = createUserManagementExtension(rContext);
		userManagementExtension_.setup(
				UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return userManagementExtension_;
	}

	public Transaction createTransaction(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Transaction transaction_ = createTransaction(rContext);
		transaction_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return transaction_;
	}

	public Jobschedule createJobschedule(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Jobschedule jobschedule_ = createJobschedule(rContext);
		jobschedule_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return jobschedule_;
	}

	public Cascade createCascade(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Cascade cascade_ = createCascade(rContext);
		cascade_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return cascade_;
	}

	public Menulinkaction createMenulinkaction(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Menulinkaction menulinkaction_ = createMenulinkaction(rContext);
		menulinkaction_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return menulinkaction_;
	}

	public Presentation createPresentation(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Presentation presentation_ = createPresentation(rContext);
		presentation_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		// Every public create method in this class returns a fresh object from its one-argument
		// overload, so nothing is cached or shared between calls by this class itself.
		return presentation_;
	}

    /**
     * Layoutをファイルから新規作成します。<br>
     */
    @Override
    public Layout createLayout(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // This one-argument call binds to the createLayout(RContext) overload, not to this method,
        // so there is no recursion. The layout exists before any input is read.
        final Layout layout_ = createLayout(rContext);
        // Parsing runs after creation. If getDocument throws IOException, SAXException or
        // ParserConfigurationException, the exception propagates and the new layout is dropped, so
        // callers never get an object that was not set up. Every method here passes the same 0
        // argument and the same handler pair, so change them in all methods together.
        layout_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        // Returns the instance created above, after setup has run.
        return layout_;
    }

    /**
     * Panelをファイルから新規作成します。<br>
     */
    @Override
    public Panel createPanel(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Panel panel_ = createPanel(rContext);
        // As in createLayout, a failed parse propagates and this Panel is never returned.
        panel_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return panel_;
    }

    /**
     * Displaymodelをファイルから新規作成します。<br>
     */
    @Override
    public Displaymodel createDisplaymodel(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymodel displaymodel_ = createDisplaymodel(rContext);
        // As in createLayout, a failed parse propagates and this Displaymodel is never returned.
        displaymodel_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymodel_;
    }

    /**
     * Displayitemをファイルから新規作成します。<br>
     */
    @Override
    public Displayitem createDisplayitem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayitem displayitem_ = createDisplayitem(rContext);
        // As in createLayout, a failed parse propagates and this Displayitem is never returned.
        displayitem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayitem_;
    }


    /**
     * Displaytextをファイルから新規作成します。<br>
     */
    @Override
    public Displaytext createDisplaytext(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaytext displaytext_ = createDisplaytext(rContext);
        // As in createLayout, a failed parse propagates and this Displaytext is never returned.
        displaytext_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaytext_;
    }


    /**
     * Displaychartをファイルから新規作成します。<br>
     */
    @Override
    public Displaychart createDisplaychart(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaychart displaychart_ = createDisplaychart(rContext);
        // As in createLayout, a failed parse propagates and this Displaychart is never returned.
        displaychart_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaychart_;
    }


    /**
     * Displayimageをファイルから新規作成します。<br>
     */
    @Override
    public Displayimage createDisplayimage(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayimage displayimage_ = createDisplayimage(rContext);
        // As in createLayout, a failed parse propagates and this Displayimage is never returned.
        displayimage_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayimage_;
    }


    /**
     * Fbuttonをファイルから新規作成します。<br>
     */
    @Override
    public Fbutton createFbutton(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Fbutton fbutton_ = createFbutton(rContext);
        // As in createLayout, a failed parse propagates and this Fbutton is never returned.
        fbutton_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return fbutton_;
    }


    /**
     * Searchparamlistをファイルから新規作成します。<br>
     */
    @Override
    public Searchparamlist createSearchparamlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Searchparamlist searchparamlist_ = createSearchparamlist(rContext);
        // As in createLayout, a failed parse propagates and this Searchparamlist is never
        // returned.
        searchparamlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return searchparamlist_;
    }


    /**
     * Searchparamをファイルから新規作成します。<br>
     */
    @Override
    public Searchparam createSearchparam(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Searchparam searchparam_ = createSearchparam(rContext);
        // As in createLayout, a failed parse propagates and this Searchparam is never returned.
        searchparam_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return searchparam_;
    }


    /**
     * Displayitemgroupをファイルから新規作成します。<br>
     */
    @Override
    public Displayitemgroup createDisplayitemgroup(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayitemgroup displayitemgroup_ = createDisplayitemgroup(rContext);
        // As in createLayout, a failed parse propagates and this Displayitemgroup is never
        // returned.
        displayitemgroup_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayitemgroup_;
    }


    /**
     * Movebuttonをファイルから新規作成します。<br>
     */
    @Override
    public Movebutton createMovebutton(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Movebutton movebutton_ = createMovebutton(rContext);
        // As in createLayout, a failed parse propagates and this Movebutton is never returned.
        movebutton_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return movebutton_;
    }


    /**
     * Displaycountをファイルから新規作成します。<br>
     */
    @Override
    public Displaycount createDisplaycount(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaycount displaycount_ = createDisplaycount(rContext);
        // As in createLayout, a failed parse propagates and this Displaycount is never returned.
        displaycount_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaycount_;
    }


    /**
     * Resultcaseをファイルから新規作成します。<br>
     */
    @Override
    public Resultcase createResultcase(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Resultcase resultcase_ = createResultcase(rContext);
        // As in createLayout, a failed parse propagates and this Resultcase is never returned.
        resultcase_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return resultcase_;
    }


    /**
     * Displaypageindexをファイルから新規作成します。<br>
     */
    @Override
    public Displaypageindex createDisplaypageindex(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaypageindex displaypageindex_ = createDisplaypageindex(rContext);
        // As in createLayout, a failed parse propagates and this Displaypageindex is never
        // returned.
        displaypageindex_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaypageindex_;
    }


    /**
     * Blockをファイルから新規作成します。<br>
     */
    @Override
    public Block createBlock(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Block block_ = createBlock(rContext);
        // As in createLayout, a failed parse propagates and this Block is never returned.
        block_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return block_;
    }


    /**
     * Linkgroupをファイルから新規作成します。<br>
     */
    @Override
    public Linkgroup createLinkgroup(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Linkgroup linkgroup_ = createLinkgroup(rContext);
        // As in createLayout, a failed parse propagates and this Linkgroup is never returned.
        linkgroup_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return linkgroup_;
    }


    /**
     * Displaypagesizeをファイルから新規作成します。<br>
     */
    @Override
    public Displaypagesize createDisplaypagesize(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaypagesize displaypagesize_ = createDisplaypagesize(rContext);
        // As in createLayout, a failed parse propagates and this Displaypagesize is never
        // returned.
        displaypagesize_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaypagesize_;
    }


    /**
     * Displayflowselectorをファイルから新規作成します。<br>
     */
    @Override
    public Displayflowselector createDisplayflowselector(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayflowselector displayflowselector_ = createDisplayflowselector(rContext);
        // As in createLayout, a failed parse propagates and this Displayflowselector is never
        // returned.
        displayflowselector_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayflowselector_;
    }


    /**
     * Displaytotalratioをファイルから新規作成します。<br>
     */
    @Override
    public Displaytotalratio createDisplaytotalratio(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaytotalratio displaytotalratio_ = createDisplaytotalratio(rContext);
        // As in createLayout, a failed parse propagates and this Displaytotalratio is never
        // returned.
        displaytotalratio_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaytotalratio_;
    }


    /**
     * Displayconditionをファイルから新規作成します。<br>
     */
    @Override
    public Displaycondition createDisplaycondition(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaycondition displaycondition_ = createDisplaycondition(rContext);
        // As in createLayout, a failed parse propagates and this Displaycondition is never
        // returned.
        displaycondition_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaycondition_;
    }


    /**
     * Displayreportlistをファイルから新規作成します。<br>
     */
    @Override
    public Displayreportlist createDisplayreportlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayreportlist displayreportlist_ = createDisplayreportlist(rContext);
        // As in createLayout, a failed parse propagates and this Displayreportlist is never
        // returned.
        displayreportlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayreportlist_;
    }


    /**
     * Displayreportをファイルから新規作成します。<br>
     */
    @Override
    public Displayreport createDisplayreport(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayreport displayreport_ = createDisplayreport(rContext);
        // As in createLayout, a failed parse propagates and this Displayreport is never returned.
        displayreport_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayreport_;
    }


    /**
     * Displaydownloadoutputmodeをファイルから新規作成します。<br>
     */
    @Override
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaydownloadoutputmode displaydownloadoutputmode_ = createDisplaydownloadoutputmode(rContext);
        // As in createLayout, a failed parse propagates and this Displaydownloadoutputmode is
        // never returned.
        displaydownloadoutputmode_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaydownloadoutputmode_;
    }


    /**
     * Displaydownloadfileextをファイルから新規作成します。<br>
     */
    @Override
    public Displaydownloadfileext createDisplaydownloadfileext(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaydownloadfileext displaydownloadfileext_ = createDisplaydownloadfileext(rContext);
        // As in createLayout, a failed parse propagates and this Displaydownloadfileext is never
        // returned.
        displaydownloadfileext_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaydownloadfileext_;
    }


    /**
     * Displayworkstateをファイルから新規作成します。<br>
     */
    @Override
    public Displayworkstate createDisplayworkstate(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayworkstate displayworkstate_ = createDisplayworkstate(rContext);
        // As in createLayout, a failed parse propagates and this Displayworkstate is never
        // returned.
        displayworkstate_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayworkstate_;
    }


    /**
     * Displaycalendarをファイルから新規作成します。<br>
     */
    @Override
    public Displaycalendar createDisplaycalendar(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaycalendar displaycalendar_ = createDisplaycalendar(rContext);
        // As in createLayout, a failed parse propagates and this Displaycalendar is never
        // returned.
        displaycalendar_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaycalendar_;
    }


    /**
     * Displaygraphをファイルから新規作成します。<br>
     */
    @Override
    public Displaygraph createDisplaygraph(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaygraph displaygraph_ = createDisplaygraph(rContext);
        // As in createLayout, a failed parse propagates and this Displaygraph is never returned.
        displaygraph_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaygraph_;
    }


    /**
     * Navigationbarをファイルから新規作成します。<br>
     */
    @Override
    public Navigationbar createNavigationbar(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Navigationbar navigationbar_ = createNavigationbar(rContext);
        // As in createLayout, a failed parse propagates and this Navigationbar is never returned.
        navigationbar_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return navigationbar_;
    }


    /**
     * Logonをファイルから新規作成します。<br>
     */
    @Override
    public Logon createLogon(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Logon logon_ = createLogon(rContext);
        // As in createLayout, a failed parse propagates and this Logon is never returned.
        logon_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return logon_;
    }


    /**
     * Displaymodelgroupをファイルから新規作成します。<br>
     */
    @Override
    public Displaymodelgroup createDisplaymodelgroup(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymodelgroup displaymodelgroup_ = createDisplaymodelgroup(rContext);
        // As in createLayout, a failed parse propagates and this Displaymodelgroup is never
        // returned.
        displaymodelgroup_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymodelgroup_;
    }


    /**
     * Displaymapをファイルから新規作成します。<br>
     */
    @Override
    public Displaymap createDisplaymap(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymap displaymap_ = createDisplaymap(rContext);
        // As in createLayout, a failed parse propagates and this Displaymap is never returned.
        displaymap_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymap_;
    }


    /**
     * Panelgroupをファイルから新規作成します。<br>
     */
    @Override
    public Panelgroup createPanelgroup(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Panelgroup panelgroup_ = createPanelgroup(rContext);
        // As in createLayout, a failed parse propagates and this Panelgroup is never returned.
        panelgroup_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return panelgroup_;
    }


    /**
     * Includeをファイルから新規作成します。<br>
     */
    @Override
    public Include createInclude(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Include include_ = createInclude(rContext);
        // As in createLayout, a failed parse propagates and this Include is never returned.
        include_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return include_;
    }


    /**
     * Helplinkをファイルから新規作成します。<br>
     */
    @Override
    public Helplink createHelplink(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Helplink helplink_ = createHelplink(rContext);
        // As in createLayout, a failed parse propagates and this Helplink is never returned.
        helplink_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return helplink_;
    }


    /**
     * Displayscheduleviewをファイルから新規作成します。<br>
     */
    @Override
    public Displayscheduleview createDisplayscheduleview(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayscheduleview displayscheduleview_ = createDisplayscheduleview(rContext);
        // As in createLayout, a failed parse propagates and this Displayscheduleview is never
        // returned.
        displayscheduleview_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayscheduleview_;
    }


    /**
     * Columnをファイルから新規作成します。<br>
     */
    @Override
    public Column createColumn(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Column column_ = createColumn(rContext);
        // As in createLayout, a failed parse propagates and this Column is never returned.
        column_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return column_;
    }


    /**
     * Displaymenubarをファイルから新規作成します。<br>
     */
    @Override
    public Displaymenubar createDisplaymenubar(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymenubar displaymenubar_ = createDisplaymenubar(rContext);
        // As in createLayout, a failed parse propagates and this Displaymenubar is never returned.
        displaymenubar_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymenubar_;
    }


    /**
     * Pagetitleをファイルから新規作成します。<br>
     */
    @Override
    public Pagetitle createPagetitle(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Pagetitle pagetitle_ = createPagetitle(rContext);
        // As in createLayout, a failed parse propagates and this Pagetitle is never returned.
        pagetitle_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return pagetitle_;
    }


    /**
     * Displaymoveresultをファイルから新規作成します。<br>
     */
    @Override
    public Displaymoveresult createDisplaymoveresult(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displaymoveresult displaymoveresult_ = createDisplaymoveresult(rContext);
        // As in createLayout, a failed parse propagates and this Displaymoveresult is never
        // returned.
        displaymoveresult_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displaymoveresult_;
    }


    /**
     * Errormsgをファイルから新規作成します。<br>
     */
    @Override
    public Errormsg createErrormsg(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Errormsg errormsg_ = createErrormsg(rContext);
        // As in createLayout, a failed parse propagates and this Errormsg is never returned.
        errormsg_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return errormsg_;
    }


    /**
     * Htmlcontentsをファイルから新規作成します。<br>
     */
    @Override
    public Htmlcontents createHtmlcontents(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Htmlcontents htmlcontents_ = createHtmlcontents(rContext);
        // As in createLayout, a failed parse propagates and this Htmlcontents is never returned.
        htmlcontents_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return htmlcontents_;
    }


    /**
     * Pankuzuをファイルから新規作成します。<br>
     */
    @Override
    public Pankuzu createPankuzu(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Pankuzu pankuzu_ = createPankuzu(rContext);
        // As in createLayout, a failed parse propagates and this Pankuzu is never returned.
        pankuzu_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return pankuzu_;
    }


    /**
     * Displayuploadupdateをファイルから新規作成します。<br>
     */
    @Override
    public Displayuploadupdate createDisplayuploadupdate(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Displayuploadupdate displayuploadupdate_ = createDisplayuploadupdate(rContext);
        // As in createLayout, a failed parse propagates and this Displayuploadupdate is never
        // returned.
        displayuploadupdate_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return displayuploadupdate_;
    }


    /**
     * Footprintをファイルから新規作成します。<br>
     */
    @Override
    public Footprint createFootprint(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Footprint footprint_ = createFootprint(rContext);
        // As in createLayout, a failed parse propagates and this Footprint is never returned.
        footprint_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return footprint_;
    }


    /**
     * Csslistをファイルから新規作成します。<br>
     */
    @Override
    public Csslist createCsslist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Csslist csslist_ = createCsslist(rContext);
        // As in createLayout, a failed parse propagates and this Csslist is never returned.
        csslist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return csslist_;
    }


    /**
     * Cssをファイルから新規作成します。<br>
     */
    @Override
    public Css createCss(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Css css_ = createCss(rContext);
        // As in createLayout, a failed parse propagates and this Css is never returned.
        css_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return css_;
    }


    /**
     * Printlayoutをファイルから新規作成します。<br>
     */
    @Override
    public Printlayout createPrintlayout(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Printlayout printlayout_ = createPrintlayout(rContext);
        // As in createLayout, a failed parse propagates and this Printlayout is never returned.
        printlayout_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return printlayout_;
    }


    /**
     * Filterlistをファイルから新規作成します。<br>
     */
    @Override
    public Filterlist createFilterlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Filterlist filterlist_ = createFilterlist(rContext);
        // As in createLayout, a failed parse propagates and this Filterlist is never returned.
        filterlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return filterlist_;
    }


    /**
     * Filteritemをファイルから新規作成します。<br>
     */
    @Override
    public Filteritem createFilteritem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Filteritem filteritem_ = createFilteritem(rContext);
        // As in createLayout, a failed parse propagates and this Filteritem is never returned.
        filteritem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return filteritem_;
    }


    /**
     * Inhibitlistをファイルから新規作成します。<br>
     */
    @Override
    public Inhibitlist createInhibitlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Inhibitlist inhibitlist_ = createInhibitlist(rContext);
        // As in createLayout, a failed parse propagates and this Inhibitlist is never returned.
        inhibitlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return inhibitlist_;
    }


    /**
     * Inhibititemをファイルから新規作成します。<br>
     */
    @Override
    public Inhibititem createInhibititem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Inhibititem inhibititem_ = createInhibititem(rContext);
        // As in createLayout, a failed parse propagates and this Inhibititem is never returned.
        inhibititem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return inhibititem_;
    }


    /**
     * Propertiesfileをファイルから新規作成します。<br>
     */
    @Override
    public Propertiesfile createPropertiesfile(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Propertiesfile propertiesfile_ = createPropertiesfile(rContext);
        // As in createLayout, a failed parse propagates and this Propertiesfile is never returned.
        propertiesfile_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return propertiesfile_;
    }


    /**
     * PropertiesfileItemをファイルから新規作成します。<br>
     */
    @Override
    public PropertiesfileItem createPropertiesfileItem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final PropertiesfileItem propertiesfileItem_ = createPropertiesfileItem(rContext);
        // As in createLayout, a failed parse propagates and this PropertiesfileItem is never
        // returned.
        propertiesfileItem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return propertiesfileItem_;
    }


    /**
     * PropertiesfileCommentをファイルから新規作成します。<br>
     */
    @Override
    public PropertiesfileComment createPropertiesfileComment(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final PropertiesfileComment propertiesfileComment_ = createPropertiesfileComment(rContext);
        // As in createLayout, a failed parse propagates and this PropertiesfileComment is never
        // returned.
        propertiesfileComment_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return propertiesfileComment_;
    }


    /**
     * Keyeventをファイルから新規作成します。<br>
     */
    @Override
    public Keyevent createKeyevent(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Keyevent keyevent_ = createKeyevent(rContext);
        // As in createLayout, a failed parse propagates and this Keyevent is never returned.
        keyevent_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return keyevent_;
    }


    /**
     * Wadgetlistをファイルから新規作成します。<br>
     */
    @Override
    public Wadgetlist createWadgetlist(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Wadgetlist wadgetlist_ = createWadgetlist(rContext);
        // As in createLayout, a failed parse propagates and this Wadgetlist is never returned.
        wadgetlist_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return wadgetlist_;
    }


    /**
     * Wadgetitemをファイルから新規作成します。<br>
     */
    @Override
    public Wadgetitem createWadgetitem(final InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        final Wadgetitem wadgetitem_ = createWadgetitem(rContext);
        // As in createLayout, a failed parse propagates and this Wadgetitem is never returned.
        wadgetitem_
            .setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
        return wadgetitem_;
    }


    /**
     * Reader からProjectを新規作成します。<br>
     */
    @Override
    public Project createProject(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext is made on every call, so Projects from separate calls never share one.
        // To reuse a context, call the two-argument overload directly.
        RContext rContext = createRContext();
        // The reader goes unchanged to the overload. This method adds no handling of its own, so
        // any exception from the overload reaches the caller as is.
        return createProject(reader, rContext);
    }


    /**
     * Reader からEnvironmentを新規作成します。<br>
     */
    @Override
    public Environment createEnvironment(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createEnvironment(reader, rContext);
    }


    /**
     * Reader からDatabaseを新規作成します。<br>
     */
    @Override
    public Database createDatabase(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createDatabase(reader, rContext);
    }


    /**
     * Reader からQuartzJDBCJobstoreを新規作成します。<br>
     */
    @Override
    public QuartzJDBCJobstore createQuartzJDBCJobstore(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createQuartzJDBCJobstore(reader, rContext);
    }


    /**
     * Reader からSchemaMigrationを新規作成します。<br>
     */
    @Override
    public SchemaMigration createSchemaMigration(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createSchemaMigration(reader, rContext);
    }


    /**
     * Reader からNotnulldefaultを新規作成します。<br>
     */
    @Override
    public Notnulldefault createNotnulldefault(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createNotnulldefault(reader, rContext);
    }


    /**
     * Reader からRdbSettingを新規作成します。<br>
     */
    @Override
    public RdbSetting createRdbSetting(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createRdbSetting(reader, rContext);
    }


    /**
     * Reader からRdbtypemapを新規作成します。<br>
     */
    @Override
    public Rdbtypemap createRdbtypemap(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createRdbtypemap(reader, rContext);
    }


    /**
     * Reader からMessageQueueを新規作成します。<br>
     */
    @Override
    public MessageQueue createMessageQueue(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createMessageQueue(reader, rContext);
    }


    /**
     * Reader からParamを新規作成します。<br>
     */
    @Override
    public Param createParam(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createParam(reader, rContext);
    }


    /**
     * Reader からInitloaderを新規作成します。<br>
     */
    @Override
    public Initloader createInitloader(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createInitloader(reader, rContext);
    }


    /**
     * Reader からRedisdatabaseを新規作成します。<br>
     */
    @Override
    public Redisdatabase createRedisdatabase(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        // A new RContext per call, as in createProject.
        RContext rContext = createRContext();
        return createRedisdatabase(reader, rContext);
    }
    /**
     * Every one-argument method in this class follows the same rule. Each call builds its own
     * context, so nothing recorded while reading one document carries over to the next. To share
     * context across several documents, callers must create one context and pass it to the
     * two-argument overloads themselves.
     */
    @Override
    public Anormlib createAnormlib(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        // The context is created before the reader is touched, so if createRContext throws, no
        // characters have been consumed. Its result goes straight to the overload with no null
        // check, so whatever it returns, null included, is what the overload receives.
        final RContext rContext = createRContext();
        // The reader is not wrapped, buffered or closed here. The caller keeps ownership and must
        // close it, including when one of the three declared exceptions escapes midway.
        return createAnormlib(reader, rContext);
    }

    /**
     * Like every method here, this one does not catch, wrap or translate exceptions. A parse
     * failure reaches the caller as the original IOException, SAXException or
     * ParserConfigurationException, and no partly built object is returned.
     */
    @Override
    public Cluster createCluster(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCluster(reader, rContext);
    }

    @Override
    public ClusterMachine createClusterMachine(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createClusterMachine(reader, rContext);
    }

    @Override
    public Baseaction createBaseaction(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createBaseaction(reader, rContext);
    }

    @Override
    public Cacheinfo createCacheinfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCacheinfo(reader, rContext);
    }

    @Override
    public Replication createReplication(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createReplication(reader, rContext);
    }

    @Override
    public Activemq createActivemq(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createActivemq(reader, rContext);
    }

    @Override
    public AwsConnectInfo createAwsConnectInfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createAwsConnectInfo(reader, rContext);
    }

    @Override
    public Filestore createFilestore(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createFilestore(reader, rContext);
    }

    @Override
    public ConnectionInterface createConnectionInterface(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConnectionInterface(reader, rContext);
    }

    @Override
    public ConnectionInterfaceParam createConnectionInterfaceParam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConnectionInterfaceParam(reader, rContext);
    }

    @Override
    public Defaultlogon createDefaultlogon(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDefaultlogon(reader, rContext);
    }

    @Override
    public Dblockmanager createDblockmanager(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDblockmanager(reader, rContext);
    }

    @Override
    public Script createScript(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createScript(reader, rContext);
    }

    @Override
    public Subdatabase createSubdatabase(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createSubdatabase(reader, rContext);
    }

    @Override
    public Init createInit(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createInit(reader, rContext);
    }

    @Override
    public Buildtasklist createBuildtasklist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createBuildtasklist(reader, rContext);
    }

    @Override
    public Buildtask createBuildtask(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createBuildtask(reader, rContext);
    }

    @Override
    public ApplicationContextConfig createApplicationContextConfig(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createApplicationContextConfig(reader, rContext);
    }

    @Override
    public Security createSecurity(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createSecurity(reader, rContext);
    }

    @Override
    public Logonuserinfo createLogonuserinfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLogonuserinfo(reader, rContext);
    }

    @Override
    public Openapi createOpenapi(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createOpenapi(reader, rContext);
    }

    /**
     * The list type and its item type each get a separate entry point with a separate context. A
     * Manifest read on its own therefore shares no context with any Manifestlist read before or
     * after it.
     */
    @Override
    public Manifestlist createManifestlist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createManifestlist(reader, rContext);
    }

    @Override
    public Manifest createManifest(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createManifest(reader, rContext);
    }

    @Override
    public Propertyfile createPropertyfile(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPropertyfile(reader, rContext);
    }

    /**
     * The same split applies to Jarfilelist and Jarfile. Reading an item standalone does not
     * require the enclosing list element to have been read first.
     */
    @Override
    public Jarfilelist createJarfilelist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJarfilelist(reader, rContext);
    }

    @Override
    public Jarfile createJarfile(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJarfile(reader, rContext);
    }

    @Override
    public Javascriptlist createJavascriptlist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJavascriptlist(reader, rContext);
    }

    @Override
    public Javascript createJavascript(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJavascript(reader, rContext);
    }

    @Override
    public Acl createAcl(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createAcl(reader, rContext);
    }

    /**
     * None of these methods is final, so a subclass may override a single one. For example, it
     * could reuse a context for one element type while the rest keep the one-context-per-call
     * behaviour.
     */
    @Override
    public Principal createPrincipal(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPrincipal(reader, rContext);
    }

    @Override
    public Permission createPermission(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPermission(reader, rContext);
    }

    @Override
    public Category createCategory(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCategory(reader, rContext);
    }

    @Override
    public Menubar createMenubar(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMenubar(reader, rContext);
    }

    @Override
    public Menu createMenu(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMenu(reader, rContext);
    }

    @Override
    public Jfcdomains createJfcdomains(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJfcdomains(reader, rContext);
    }

    @Override
    public Jfcdomain createJfcdomain(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJfcdomain(reader, rContext);
    }

    @Override
    public Jfcmodels createJfcmodels(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJfcmodels(reader, rContext);
    }

    @Override
    public Jfcmodel createJfcmodel(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJfcmodel(reader, rContext);
    }

    @Override
    public Model createModel(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createModel(reader, rContext);
    }

    @Override
    public Modelitem createModelitem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createModelitem(reader, rContext);
    }

    @Override
    public Relation createRelation(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRelation(reader, rContext);
    }

    @Override
    public Restrictparamlist createRestrictparamlist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRestrictparamlist(reader, rContext);
    }

    @Override
    public Restrictparam createRestrictparam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRestrictparam(reader, rContext);
    }

    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCsvoutputParameterModelitem(reader, rContext);
    }

    @Override
    public Control createControl(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createControl(reader, rContext);
    }

    @Override
    public Constraint createConstraint(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConstraint(reader, rContext);
    }

    @Override
    public Notnull createNotnull(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createNotnull(reader, rContext);
    }

    @Override
    public Csvcontrol createCsvcontrol(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCsvcontrol(reader, rContext);
    }

    @Override
    public Chartype createChartype(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createChartype(reader, rContext);
    }

    @Override
    public Limit createLimit(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLimit(reader, rContext);
    }

    @Override
    public Consistency createConsistency(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConsistency(reader, rContext);
    }

    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createHibernateParameterModelitem(reader, rContext);
    }

    @Override
    public Autocalc createAutocalc(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createAutocalc(reader, rContext);
    }

    @Override
    public Filesize createFilesize(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createFilesize(reader, rContext);
    }

    @Override
    public Notequal createNotequal(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createNotequal(reader, rContext);
    }

    @Override
    public Inhibit createInhibit(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createInhibit(reader, rContext);
    }

    @Override
    public Zipcodeinfo createZipcodeinfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createZipcodeinfo(reader, rContext);
    }

    @Override
    public Latlonginfo createLatlonginfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLatlonginfo(reader, rContext);
    }

    @Override
    public Range createRange(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRange(reader, rContext);
    }

    @Override
    public Checkurl createCheckurl(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCheckurl(reader, rContext);
    }

    @Override
    public Directcopy createDirectcopy(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDirectcopy(reader, rContext);
    }

    @Override
    public GenericCheck createGenericCheck(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createGenericCheck(reader, rContext);
    }

    @Override
    public Same createSame(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createSame(reader, rContext);
    }

    @Override
    public Regexp createRegexp(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRegexp(reader, rContext);
    }

    @Override
    public CheckReference createCheckReference(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCheckReference(reader, rContext);
    }

    @Override
    public Optionfilter createOptionfilter(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createOptionfilter(reader, rContext);
    }

    @Override
    public Embed createEmbed(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createEmbed(reader, rContext);
    }

    @Override
    public Derive createDerive(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDerive(reader, rContext);
    }

    @Override
    public Refcopy createRefcopy(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRefcopy(reader, rContext);
    }

    @Override
    public Format createFormat(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createFormat(reader, rContext);
    }

    @Override
    public Maxlength createMaxlength(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMaxlength(reader, rContext);
    }

    @Override
    public PrimaryKey createPrimaryKey(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPrimaryKey(reader, rContext);
    }

    @Override
    public KeyRule createKeyRule(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createKeyRule(reader, rContext);
    }

    @Override
    public ForeignKey createForeignKey(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createForeignKey(reader, rContext);
    }

    @Override
    public DefaultValue createDefaultValue(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDefaultValue(reader, rContext);
    }

    /**
     * Inititem and Inititem2 are distinct return types with distinct two-argument overloads. A
     * call to one never falls back to the other, because the overload is chosen by name and not by
     * content.
     */
    @Override
    public Inititem createInititem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createInititem(reader, rContext);
    }

    @Override
    public Modelitemgroup createModelitemgroup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createModelitemgroup(reader, rContext);
    }

    @Override
    public Datalock createDatalock(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDatalock(reader, rContext);
    }

    @Override
    public Buttonfield createButtonfield(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createButtonfield(reader, rContext);
    }

    @Override
    public Link createLink(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLink(reader, rContext);
    }

    @Override
    public Imagebutton createImagebutton(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createImagebutton(reader, rContext);
    }

    @Override
    public Linkparam createLinkparam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLinkparam(reader, rContext);
    }

    @Override
    public Linkscript createLinkscript(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLinkscript(reader, rContext);
    }

    @Override
    public Validation createValidation(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createValidation(reader, rContext);
    }

    @Override
    public Checklist createChecklist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createChecklist(reader, rContext);
    }

    @Override
    public Checkitem createCheckitem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCheckitem(reader, rContext);
    }

    /**
     * Inititem2 keeps the same create-then-delegate order as its neighbours. The context must
     * exist before the overload is called, since that overload has no other way to obtain one.
     */
    @Override
    public Inititem2 createInititem2(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createInititem2(reader, rContext);
    }

    @Override
    public GenerateFile createGenerateFile(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createGenerateFile(reader, rContext);
    }

    @Override
    public GenerateFileType createGenerateFileType(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createGenerateFileType(reader, rContext);
    }

    @Override
    public Domains createDomains(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDomains(reader, rContext);
    }

    @Override
    public Import createImport(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createImport(reader, rContext);
    }

    @Override
    public Action createAction(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createAction(reader, rContext);
    }

    @Override
    public Conditionlist createConditionlist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConditionlist(reader, rContext);
    }

    @Override
    public Condition createCondition(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCondition(reader, rContext);
    }

    @Override
    public Useparam createUseparam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createUseparam(reader, rContext);
    }

    @Override
    public Conditiongroup createConditiongroup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConditiongroup(reader, rContext);
    }

    @Override
    public Uploadupdate createUploadupdate(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createUploadupdate(reader, rContext);
    }

    @Override
    public View createView(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createView(reader, rContext);
    }

    /**
     * Two calls on the same Reader do not rewind it. The second call sees only what the first left
     * unread, so each document needs its own reader or a reset stream.
     */
    @Override
    public Item createItem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createItem(reader, rContext);
    }

    @Override
    public Download createDownload(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDownload(reader, rContext);
    }

    @Override
    public DownloadLocal createDownloadLocal(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDownloadLocal(reader, rContext);
    }

    @Override
    public Job createJob(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJob(reader, rContext);
    }

    @Override
    public Jobparam createJobparam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJobparam(reader, rContext);
    }

    @Override
    public Usebean createUsebean(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createUsebean(reader, rContext);
    }

    @Override
    public Jobrule createJobrule(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJobrule(reader, rContext);
    }

    @Override
    public Jobdesc createJobdesc(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJobdesc(reader, rContext);
    }

    @Override
    public Updatelist createUpdatelist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createUpdatelist(reader, rContext);
    }

    @Override
    public Cache createCache(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCache(reader, rContext);
    }

    @Override
    public Page createPage(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPage(reader, rContext);
    }

    @Override
    public Printall createPrintall(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPrintall(reader, rContext);
    }

    @Override
    public Sendmail createSendmail(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createSendmail(reader, rContext);
    }

    @Override
    public Multipart createMultipart(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMultipart(reader, rContext);
    }

    /**
     * When adding an element type, copy this two-line pattern exactly. Calling the two-argument
     * overload with a context from elsewhere would turn the one-argument form into a shared-state
     * entry point and break the per-call isolation the other methods provide.
     */
    @Override
    public Messagejob createMessagejob(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMessagejob(reader, rContext);
    }

	/**
	 * Every Reader-only overload in this class follows the same pattern. It makes a new RContext
	 * per call, so objects read by separate calls never share a context. To have several objects
	 * share state, create one context and call the overloads that take it instead.
	 */
	@Override
	public Lock createLock(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		// The context is created before any input is read. It is built even when the reader turns
		// out to hold malformed input, and is then simply dropped along with the exception.
		RContext	rContext = this.createRContext();
		// Parsing, object creation and any failure belong to the context-aware overload.
		// IOException, SAXException and ParserConfigurationException pass through unchanged, since
		// nothing here catches or wraps them.
		return this.createLock(reader, rContext);
	}

	/**
	 * Same per-call context as createLock. A Print read this way cannot see state from a Lock read
	 * by a separate call.
	 */
	@Override
	public Print createPrint(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPrint(reader, rContext);
	}

	@Override
	public Aggregatelist createAggregatelist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createAggregatelist(reader, rContext);
	}

	@Override
	public Aggregateitem createAggregateitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createAggregateitem(reader, rContext);
	}

	@Override
	public Uifunction createUifunction(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createUifunction(reader, rContext);
	}

	@Override
	public Command createCommand(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createCommand(reader, rContext);
	}

	@Override
	public Op createOp(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createOp(reader, rContext);
	}

	@Override
	public ProcessBean createProcessBean(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createProcessBean(reader, rContext);
	}

	@Override
	public Pbeanparams createPbeanparams(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPbeanparams(reader, rContext);
	}

	@Override
	public Pbeanparam createPbeanparam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPbeanparam(reader, rContext);
	}

	@Override
	public Retrievekeylist createRetrievekeylist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createRetrievekeylist(reader, rContext);
	}

	@Override
	public Retrievekey createRetrievekey(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createRetrievekey(reader, rContext);
	}

	@Override
	public Sort createSort(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSort(reader, rContext);
	}

	@Override
	public Sortkey createSortkey(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSortkey(reader, rContext);
	}

	@Override
	public Submenu createSubmenu(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSubmenu(reader, rContext);
	}

	/**
	 * Extension, Usermethod and the hook types each get their own fresh context here too. Code
	 * that needs them linked must build one RContext and pass it to the two-argument overloads.
	 */
	@Override
	public Extension createExtension(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createExtension(reader, rContext);
	}

	@Override
	public Usermethod createUsermethod(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createUsermethod(reader, rContext);
	}

	@Override
	public Externalcommand createExternalcommand(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createExternalcommand(reader, rContext);
	}

	@Override
	public Externalcommandparam createExternalcommandparam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createExternalcommandparam(reader, rContext);
	}

	@Override
	public UsermethodDataitem createUsermethodDataitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createUsermethodDataitem(reader, rContext);
	}

	@Override
	public Hooklist createHooklist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHooklist(reader, rContext);
	}

	@Override
	public Hookitem createHookitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHookitem(reader, rContext);
	}

	@Override
	public Hookparam createHookparam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHookparam(reader, rContext);
	}

	@Override
	public Hookret createHookret(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHookret(reader, rContext);
	}

	@Override
	public Hookcode createHookcode(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHookcode(reader, rContext);
	}

	@Override
	public Datalist createDatalist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDatalist(reader, rContext);
	}

	@Override
	public Dataitem createDataitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDataitem(reader, rContext);
	}

	@Override
	public Relatedkey createRelatedkey(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createRelatedkey(reader, rContext);
	}

	@Override
	public Forward createForward(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createForward(reader, rContext);
	}

	@Override
	public Mapping createMapping(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createMapping(reader, rContext);
	}

	@Override
	public Generaterule createGeneraterule(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createGeneraterule(reader, rContext);
	}

	@Override
	public Gmethod createGmethod(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createGmethod(reader, rContext);
	}

	@Override
	public GenerateProcessBean createGenerateProcessBean(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createGenerateProcessBean(reader, rContext);
	}

	@Override
	public Referencelist createReferencelist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createReferencelist(reader, rContext);
	}

	@Override
	public Referenceitem createReferenceitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createReferenceitem(reader, rContext);
	}

	@Override
	public UserManagementExtension createUserManagementExtension(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createUserManagementExtension(reader, rContext);
	}

	@Override
	public Transaction createTransaction(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createTransaction(reader, rContext);
	}

	@Override
	public Jobschedule createJobschedule(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createJobschedule(reader, rContext);
	}

	@Override
	public Cascade createCascade(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createCascade(reader, rContext);
	}

	@Override
	public Menulinkaction createMenulinkaction(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createMenulinkaction(reader, rContext);
	}

	/**
	 * The presentation-related overloads from here down add no behaviour of their own. Each one is
	 * only a fresh context plus delegation, so a change to how contexts are made belongs in
	 * createRContext, not in these methods.
	 */
	@Override
	public Presentation createPresentation(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPresentation(reader, rContext);
	}

	@Override
	public Layout createLayout(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createLayout(reader, rContext);
	}

	@Override
	public Panel createPanel(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPanel(reader, rContext);
	}

	@Override
	public Displaymodel createDisplaymodel(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymodel(reader, rContext);
	}

	@Override
	public Displayitem createDisplayitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayitem(reader, rContext);
	}

	@Override
	public Displaytext createDisplaytext(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaytext(reader, rContext);
	}

	@Override
	public Displaychart createDisplaychart(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaychart(reader, rContext);
	}

	@Override
	public Displayimage createDisplayimage(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayimage(reader, rContext);
	}

	@Override
	public Fbutton createFbutton(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createFbutton(reader, rContext);
	}

	@Override
	public Searchparamlist createSearchparamlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSearchparamlist(reader, rContext);
	}

	@Override
	public Searchparam createSearchparam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSearchparam(reader, rContext);
	}

	@Override
	public Displayitemgroup createDisplayitemgroup(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayitemgroup(reader, rContext);
	}

	@Override
	public Movebutton createMovebutton(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createMovebutton(reader, rContext);
	}

	@Override
	public Displaycount createDisplaycount(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaycount(reader, rContext);
	}

	@Override
	public Resultcase createResultcase(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createResultcase(reader, rContext);
	}

	@Override
	public Displaypageindex createDisplaypageindex(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaypageindex(reader, rContext);
	}

	@Override
	public Block createBlock(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createBlock(reader, rContext);
	}

	@Override
	public Linkgroup createLinkgroup(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createLinkgroup(reader, rContext);
	}

	@Override
	public Displaypagesize createDisplaypagesize(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaypagesize(reader, rContext);
	}

	@Override
	public Displayflowselector createDisplayflowselector(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayflowselector(reader, rContext);
	}

	@Override
	public Displaytotalratio createDisplaytotalratio(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaytotalratio(reader, rContext);
	}

	@Override
	public Displaycondition createDisplaycondition(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaycondition(reader, rContext);
	}

	@Override
	public Displayreportlist createDisplayreportlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayreportlist(reader, rContext);
	}

	@Override
	public Displayreport createDisplayreport(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayreport(reader, rContext);
	}

	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaydownloadoutputmode(reader, rContext);
	}

	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaydownloadfileext(reader, rContext);
	}

	@Override
	public Displayworkstate createDisplayworkstate(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayworkstate(reader, rContext);
	}

	@Override
	public Displaycalendar createDisplaycalendar(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaycalendar(reader, rContext);
	}

	@Override
	public Displaygraph createDisplaygraph(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaygraph(reader, rContext);
	}

	@Override
	public Navigationbar createNavigationbar(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createNavigationbar(reader, rContext);
	}

	@Override
	public Logon createLogon(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createLogon(reader, rContext);
	}

	@Override
	public Displaymodelgroup createDisplaymodelgroup(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymodelgroup(reader, rContext);
	}

	@Override
	public Displaymap createDisplaymap(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymap(reader, rContext);
	}

	@Override
	public Panelgroup createPanelgroup(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPanelgroup(reader, rContext);
	}

	@Override
	public Include createInclude(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createInclude(reader, rContext);
	}

	@Override
	public Helplink createHelplink(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHelplink(reader, rContext);
	}

	@Override
	public Displayscheduleview createDisplayscheduleview(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayscheduleview(reader, rContext);
	}

	@Override
	public Column createColumn(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createColumn(reader, rContext);
	}

	@Override
	public Displaymenubar createDisplaymenubar(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymenubar(reader, rContext);
	}

	@Override
	public Pagetitle createPagetitle(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPagetitle(reader, rContext);
	}

	@Override
	public Displaymoveresult createDisplaymoveresult(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymoveresult(reader, rContext);
	}

	@Override
	public Errormsg createErrormsg(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createErrormsg(reader, rContext);
	}

	@Override
	public Htmlcontents createHtmlcontents(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHtmlcontents(reader, rContext);
	}

	@Override
	public Pankuzu createPankuzu(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPankuzu(reader, rContext);
	}

	@Override
	public Displayuploadupdate createDisplayuploadupdate(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayuploadupdate(reader, rContext);
	}

	@Override
	public Footprint createFootprint(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createFootprint(reader, rContext);
	}

	@Override
	public Csslist createCsslist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createCsslist(reader, rContext);
	}

	@Override
	public Css createCss(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createCss(reader, rContext);
	}

	@Override
	public Printlayout createPrintlayout(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPrintlayout(reader, rContext);
	}

	@Override
	public Filterlist createFilterlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createFilterlist(reader, rContext);
	}

	@Override
	public Filteritem createFilteritem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createFilteritem(reader, rContext);
	}

	@Override
	public Inhibitlist createInhibitlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createInhibitlist(reader, rContext);
	}

	@Override
	public Inhibititem createInhibititem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createInhibititem(reader, rContext);
	}

	@Override
	public Propertiesfile createPropertiesfile(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPropertiesfile(reader, rContext);
	}

	@Override
	public PropertiesfileItem createPropertiesfileItem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPropertiesfileItem(reader, rContext);
	}

	@Override
	public PropertiesfileComment createPropertiesfileComment(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPropertiesfileComment(reader, rContext);
	}

	@Override
	public Keyevent createKeyevent(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createKeyevent(reader, rContext);
	}

	@Override
	public Wadgetlist createWadgetlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createWadgetlist(reader, rContext);
	}

	@Override
	public Wadgetitem createWadgetitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		// Like every overload above, this returns whatever the delegate returns, with no null
		// check or further setup here.
		return this.createWadgetitem(reader, rContext);
	}

	/**
	 * The loaders from here on do the parsing themselves. Each creates the object through the
	 * one-argument factory and then hands it the parsed document. The object exists before parsing
	 * starts. If getDocument throws, that instance is discarded and the exception propagates, so
	 * the caller never receives an object whose setup did not run.
	 */
	@Override
	public Project createProject(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		// Construction goes through the overridable factory method rather than a constructor. A
		// subclass that returns its own Project type therefore still receives the parsed document.
		Project	project_ = this.createProject(rContext);
		// The whole parsed Document is handed to setup, which decides which elements it reads. The
		// parse uses this factory's errorHandler and entityResolver as they stand at this moment.
		// Setup only runs after getDocument has returned without throwing.
		project_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		// Returns the same instance created above. Any state that setup placed on it, or on the
		// supplied context, is what the caller gets.
		return project_;
	}

	/**
	 * Same create-then-setup order as createProject. The caller's rContext goes to the factory
	 * method, so this Environment shares context with anything else built from the same RContext.
	 */
	@Override
	public Environment createEnvironment(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		// Created through the overridable factory before parsing. A parse failure leaves this
		// instance unreachable rather than returning it half set up.
		Environment	environment_ = this.createEnvironment(rContext);
		environment_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return environment_;
	}

	/**
	 * Same pattern again. The Database object is created with the caller's context, then filled
	 * from the document parsed with the shared handler and resolver.
	 */
	@Override
	public Database createDatabase(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		Database	database_ = this.createDatabase(rContext);
		database_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return database_;
	}

	/**
	 * Same pattern as createProject. Only the type and the factory method it calls differ.
	 */
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		QuartzJDBCJobstore	quartzJDBCJobstore_ = this.createQuartzJDBCJobstore(rContext);
		quartzJDBCJobstore_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return quartzJDBCJobstore_;
	}

	/**
	 * Same create, parse, setup and return sequence. Any exception from the parse or from setup
	 * reaches the caller and no SchemaMigration is returned.
	 */
	@Override
	public SchemaMigration createSchemaMigration(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		SchemaMigration	schemaMigration_ = this.createSchemaMigration(rContext);
		schemaMigration_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return schemaMigration_;
	}

	/**
	 * Last loader of this kind; it follows the identical order. Changing the parse arguments here
	 * without changing the other loaders would make this type parse differently from the rest.
	 */
	@Override
	public Notnulldefault createNotnulldefault(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		Notnulldefault	notnulldefault_ = this.createNotnulldefault(rContext);
		notnulldefault_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return notnulldefault_;
	}



/**
 * Builds an RdbSetting from XML text. The object exists before any parsing, so if reading or
 * parsing fails, the IOException, SAXException or ParserConfigurationException escapes unchanged.
 * The new object is then dropped, and callers never receive one that skipped setup.
 */
@Override
public RdbSetting createRdbSetting(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
// Only rContext is passed, so this resolves to the single-argument overload rather than to this
// method. Adding the reader to the call would make it recurse without end.
RdbSetting rdbSetting_ = createRdbSetting(rContext);
// Creation comes first, so a failure in the one-argument factory surfaces before the reader is
// handed to the parser. setup runs before the return, so the caller only ever gets a filled
// object.
rdbSetting_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return rdbSetting_;
}


/**
 * Same order and failure rules as createRdbSetting, for Rdbtypemap.
 */
@Override
public Rdbtypemap createRdbtypemap(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Rdbtypemap rdbtypemap_ = createRdbtypemap(rContext);
rdbtypemap_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return rdbtypemap_;
}

/**
 * Same steps as createRdbSetting; a parse error means no MessageQueue is returned.
 */
@Override
public MessageQueue createMessageQueue(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
MessageQueue messageQueue_ = createMessageQueue(rContext);
messageQueue_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return messageQueue_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Param is returned.
 */
@Override
public Param createParam(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Param param_ = createParam(rContext);
param_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return param_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Initloader.
 */
@Override
public Initloader createInitloader(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Initloader initloader_ = createInitloader(rContext);
initloader_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return initloader_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Redisdatabase.
 */
@Override
public Redisdatabase createRedisdatabase(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Redisdatabase redisdatabase_ = createRedisdatabase(rContext);
redisdatabase_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return redisdatabase_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Anormlib.
 */
@Override
public Anormlib createAnormlib(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Anormlib anormlib_ = createAnormlib(rContext);
anormlib_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return anormlib_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Cluster is returned.
 */
@Override
public Cluster createCluster(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Cluster cluster_ = createCluster(rContext);
cluster_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return cluster_;
}

/**
 * Same steps as createRdbSetting; a parse error means no ClusterMachine is returned.
 */
@Override
public ClusterMachine createClusterMachine(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
ClusterMachine clusterMachine_ = createClusterMachine(rContext);
clusterMachine_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return clusterMachine_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Baseaction.
 */
@Override
public Baseaction createBaseaction(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Baseaction baseaction_ = createBaseaction(rContext);
baseaction_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return baseaction_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Cacheinfo.
 */
@Override
public Cacheinfo createCacheinfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Cacheinfo cacheinfo_ = createCacheinfo(rContext);
cacheinfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return cacheinfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Replication.
 */
@Override
public Replication createReplication(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Replication replication_ = createReplication(rContext);
replication_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return replication_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Activemq.
 */
@Override
public Activemq createActivemq(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Activemq activemq_ = createActivemq(rContext);
activemq_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return activemq_;
}

/**
 * Same create-then-setup order as createRdbSetting, for AwsConnectInfo.
 */
@Override
public AwsConnectInfo createAwsConnectInfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
AwsConnectInfo awsConnectInfo_ = createAwsConnectInfo(rContext);
awsConnectInfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return awsConnectInfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Filestore.
 */
@Override
public Filestore createFilestore(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Filestore filestore_ = createFilestore(rContext);
filestore_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return filestore_;
}

/**
 * Same create-then-setup order as createRdbSetting, for ConnectionInterface.
 */
@Override
public ConnectionInterface createConnectionInterface(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
ConnectionInterface connectionInterface_ = createConnectionInterface(rContext);
connectionInterface_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return connectionInterface_;
}

/**
 * Same create-then-setup order as createRdbSetting, for ConnectionInterfaceParam.
 */
@Override
public ConnectionInterfaceParam createConnectionInterfaceParam(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
ConnectionInterfaceParam connectionInterfaceParam_ = createConnectionInterfaceParam(rContext);
connectionInterfaceParam_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return connectionInterfaceParam_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Defaultlogon.
 */
@Override
public Defaultlogon createDefaultlogon(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Defaultlogon defaultlogon_ = createDefaultlogon(rContext);
defaultlogon_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return defaultlogon_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Dblockmanager.
 */
@Override
public Dblockmanager createDblockmanager(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Dblockmanager dblockmanager_ = createDblockmanager(rContext);
dblockmanager_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return dblockmanager_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Script.
 */
@Override
public Script createScript(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Script script_ = createScript(rContext);
script_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return script_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Subdatabase.
 */
@Override
public Subdatabase createSubdatabase(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Subdatabase subdatabase_ = createSubdatabase(rContext);
subdatabase_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return subdatabase_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Init.
 */
@Override
public Init createInit(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Init init_ = createInit(rContext);
init_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return init_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Buildtasklist.
 */
@Override
public Buildtasklist createBuildtasklist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Buildtasklist buildtasklist_ = createBuildtasklist(rContext);
buildtasklist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return buildtasklist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Buildtask.
 */
@Override
public Buildtask createBuildtask(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Buildtask buildtask_ = createBuildtask(rContext);
buildtask_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return buildtask_;
}

/**
 * Same create-then-setup order as createRdbSetting, for ApplicationContextConfig.
 */
@Override
public ApplicationContextConfig createApplicationContextConfig(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
ApplicationContextConfig applicationContextConfig_ = createApplicationContextConfig(rContext);
applicationContextConfig_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return applicationContextConfig_;
}

/**
 * Same create-then-setup order as createRdbSetting; a parse error means no Security is returned.
 */
@Override
public Security createSecurity(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Security security_ = createSecurity(rContext);
security_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return security_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Logonuserinfo.
 */
@Override
public Logonuserinfo createLogonuserinfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Logonuserinfo logonuserinfo_ = createLogonuserinfo(rContext);
logonuserinfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return logonuserinfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Openapi.
 */
@Override
public Openapi createOpenapi(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Openapi openapi_ = createOpenapi(rContext);
openapi_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return openapi_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Manifestlist.
 */
@Override
public Manifestlist createManifestlist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Manifestlist manifestlist_ = createManifestlist(rContext);
manifestlist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return manifestlist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Manifest.
 */
@Override
public Manifest createManifest(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Manifest manifest_ = createManifest(rContext);
manifest_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return manifest_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Propertyfile.
 */
@Override
public Propertyfile createPropertyfile(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Propertyfile propertyfile_ = createPropertyfile(rContext);
propertyfile_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return propertyfile_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jarfilelist.
 */
@Override
public Jarfilelist createJarfilelist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jarfilelist jarfilelist_ = createJarfilelist(rContext);
jarfilelist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jarfilelist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jarfile.
 */
@Override
public Jarfile createJarfile(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jarfile jarfile_ = createJarfile(rContext);
jarfile_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jarfile_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Javascriptlist.
 */
@Override
public Javascriptlist createJavascriptlist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Javascriptlist javascriptlist_ = createJavascriptlist(rContext);
javascriptlist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return javascriptlist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Javascript.
 */
@Override
public Javascript createJavascript(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Javascript javascript_ = createJavascript(rContext);
javascript_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return javascript_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Acl is returned.
 */
@Override
public Acl createAcl(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Acl acl_ = createAcl(rContext);
acl_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return acl_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Principal is returned.
 */
@Override
public Principal createPrincipal(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Principal principal_ = createPrincipal(rContext);
principal_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return principal_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Permission is returned.
 */
@Override
public Permission createPermission(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Permission permission_ = createPermission(rContext);
permission_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return permission_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Category.
 */
@Override
public Category createCategory(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Category category_ = createCategory(rContext);
category_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return category_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Menubar.
 */
@Override
public Menubar createMenubar(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Menubar menubar_ = createMenubar(rContext);
menubar_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return menubar_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Menu.
 */
@Override
public Menu createMenu(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Menu menu_ = createMenu(rContext);
menu_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return menu_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jfcdomains.
 */
@Override
public Jfcdomains createJfcdomains(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jfcdomains jfcdomains_ = createJfcdomains(rContext);
jfcdomains_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jfcdomains_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jfcdomain.
 */
@Override
public Jfcdomain createJfcdomain(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jfcdomain jfcdomain_ = createJfcdomain(rContext);
jfcdomain_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jfcdomain_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jfcmodels.
 */
@Override
public Jfcmodels createJfcmodels(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jfcmodels jfcmodels_ = createJfcmodels(rContext);
jfcmodels_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jfcmodels_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jfcmodel.
 */
@Override
public Jfcmodel createJfcmodel(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jfcmodel jfcmodel_ = createJfcmodel(rContext);
jfcmodel_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jfcmodel_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Model.
 */
@Override
public Model createModel(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Model model_ = createModel(rContext);
model_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return model_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Modelitem.
 */
@Override
public Modelitem createModelitem(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Modelitem modelitem_ = createModelitem(rContext);
modelitem_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return modelitem_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Relation.
 */
@Override
public Relation createRelation(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Relation relation_ = createRelation(rContext);
relation_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return relation_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Restrictparamlist.
 */
@Override
public Restrictparamlist createRestrictparamlist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Restrictparamlist restrictparamlist_ = createRestrictparamlist(rContext);
restrictparamlist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return restrictparamlist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Restrictparam.
 */
@Override
public Restrictparam createRestrictparam(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Restrictparam restrictparam_ = createRestrictparam(rContext);
restrictparam_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return restrictparam_;
}

/**
 * Same create-then-setup order as createRdbSetting, for CsvoutputParameterModelitem.
 */
@Override
public CsvoutputParameterModelitem createCsvoutputParameterModelitem(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
CsvoutputParameterModelitem csvoutputParameterModelitem_ = createCsvoutputParameterModelitem(rContext);
csvoutputParameterModelitem_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return csvoutputParameterModelitem_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Control.
 */
@Override
public Control createControl(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Control control_ = createControl(rContext);
control_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return control_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Constraint.
 */
@Override
public Constraint createConstraint(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Constraint constraint_ = createConstraint(rContext);
constraint_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return constraint_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Notnull.
 */
@Override
public Notnull createNotnull(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Notnull notnull_ = createNotnull(rContext);
notnull_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return notnull_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Csvcontrol.
 */
@Override
public Csvcontrol createCsvcontrol(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Csvcontrol csvcontrol_ = createCsvcontrol(rContext);
csvcontrol_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return csvcontrol_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Chartype.
 */
@Override
public Chartype createChartype(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Chartype chartype_ = createChartype(rContext);
chartype_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return chartype_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Limit.
 */
@Override
public Limit createLimit(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Limit limit_ = createLimit(rContext);
limit_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return limit_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Consistency.
 */
@Override
public Consistency createConsistency(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Consistency consistency_ = createConsistency(rContext);
consistency_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return consistency_;
}

/**
 * Same create-then-setup order as createRdbSetting, for HibernateParameterModelitem.
 */
@Override
public HibernateParameterModelitem createHibernateParameterModelitem(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
HibernateParameterModelitem hibernateParameterModelitem_ = createHibernateParameterModelitem(rContext);
hibernateParameterModelitem_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return hibernateParameterModelitem_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Autocalc.
 */
@Override
public Autocalc createAutocalc(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Autocalc autocalc_ = createAutocalc(rContext);
autocalc_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return autocalc_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Filesize.
 */
@Override
public Filesize createFilesize(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Filesize filesize_ = createFilesize(rContext);
filesize_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return filesize_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Notequal.
 */
@Override
public Notequal createNotequal(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Notequal notequal_ = createNotequal(rContext);
notequal_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return notequal_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Inhibit.
 */
@Override
public Inhibit createInhibit(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Inhibit inhibit_ = createInhibit(rContext);
inhibit_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return inhibit_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Zipcodeinfo.
 */
@Override
public Zipcodeinfo createZipcodeinfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Zipcodeinfo zipcodeinfo_ = createZipcodeinfo(rContext);
zipcodeinfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return zipcodeinfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Latlonginfo.
 */
@Override
public Latlonginfo createLatlonginfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Latlonginfo latlonginfo_ = createLatlonginfo(rContext);
latlonginfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return latlonginfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Range.
 */
@Override
public Range createRange(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Range range_ = createRange(rContext);
range_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return range_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Checkurl.
 */
@Override
public Checkurl createCheckurl(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Checkurl checkurl_ = createCheckurl(rContext);
checkurl_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return checkurl_;
}

    /**
     * Builds an Externalcommand from one XML document read from reader. rContext is used only by
     * passing it to the RContext-only overload. Neither argument is checked here. The reader is
     * consumed by a single parse, and this method does not close it, so the caller still owns it.
     * Exceptions from reading, parsing or parser setup propagate unwrapped, because none is
     * caught.
     */
    public Externalcommand createExternalcommand(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // The object is created before the reader is touched. If parsing or setup then throws, the
        // created object is dropped and never reaches the caller. So a caller cannot receive an
        // instance that was made but not set up.
        Externalcommand externalcommand_ = createExternalcommand(rContext);
        // The parsed document goes straight into setup, and this method keeps no reference to it.
        // The literal 0 and both fields are the same in every Reader overload below, which keeps
        // all element types parsed the same way.
        externalcommand_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        // Reached only when both creation and setup completed without throwing.
        return externalcommand_;
    }

    public Externalcommandparam createExternalcommandparam(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Externalcommandparam externalcommandparam_ = createExternalcommandparam(rContext);
        externalcommandparam_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return externalcommandparam_;
    }

    public UsermethodDataitem createUsermethodDataitem(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        UsermethodDataitem usermethodDataitem_ = createUsermethodDataitem(rContext);
        usermethodDataitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return usermethodDataitem_;
    }

    public Hooklist createHooklist(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Hooklist hooklist_ = createHooklist(rContext);
        hooklist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hooklist_;
    }

    public Hookitem createHookitem(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Hookitem hookitem_ = createHookitem(rContext);
        hookitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hookitem_;
    }

    public Hookparam createHookparam(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Hookparam hookparam_ = createHookparam(rContext);
        hookparam_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hookparam_;
    }

    public Hookret createHookret(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Hookret hookret_ = createHookret(rContext);
        hookret_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hookret_;
    }

    public Hookcode createHookcode(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Hookcode hookcode_ = createHookcode(rContext);
        hookcode_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return hookcode_;
    }

    public Datalist createDatalist(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Datalist datalist_ = createDatalist(rContext);
        datalist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return datalist_;
    }

    public Dataitem createDataitem(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Dataitem dataitem_ = createDataitem(rContext);
        dataitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return dataitem_;
    }

    public Relatedkey createRelatedkey(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Relatedkey relatedkey_ = createRelatedkey(rContext);
        relatedkey_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return relatedkey_;
    }

    public Forward createForward(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Forward forward_ = createForward(rContext);
        forward_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return forward_;
    }

    public Mapping createMapping(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Mapping mapping_ = createMapping(rContext);
        mapping_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return mapping_;
    }

    public Generaterule createGeneraterule(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Generaterule generaterule_ = createGeneraterule(rContext);
        generaterule_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return generaterule_;
    }

    public Gmethod createGmethod(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Gmethod gmethod_ = createGmethod(rContext);
        gmethod_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return gmethod_;
    }

    public GenerateProcessBean createGenerateProcessBean(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        GenerateProcessBean generateProcessBean_ = createGenerateProcessBean(rContext);
        generateProcessBean_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return generateProcessBean_;
    }

    public Referencelist createReferencelist(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Referencelist referencelist_ = createReferencelist(rContext);
        referencelist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return referencelist_;
    }

    public Referenceitem createReferenceitem(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Referenceitem referenceitem_ = createReferenceitem(rContext);
        referenceitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return referenceitem_;
    }

    public UserManagementExtension createUserManagementExtension(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        UserManagementExtension userManagementExtension_ = createUserManagementExtension(rContext);
        userManagementExtension_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return userManagementExtension_;
    }

    public Transaction createTransaction(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Transaction transaction_ = createTransaction(rContext);
        transaction_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return transaction_;
    }

    public Jobschedule createJobschedule(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Jobschedule jobschedule_ = createJobschedule(rContext);
        jobschedule_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return jobschedule_;
    }

    public Cascade createCascade(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Cascade cascade_ = createCascade(rContext);
        cascade_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return cascade_;
    }

    public Menulinkaction createMenulinkaction(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Menulinkaction menulinkaction_ = createMenulinkaction(rContext);
        menulinkaction_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return menulinkaction_;
    }

    public Presentation createPresentation(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Presentation presentation_ = createPresentation(rContext);
        presentation_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return presentation_;
    }

    public Layout createLayout(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Layout layout_ = createLayout(rContext);
        layout_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return layout_;
    }

    public Panel createPanel(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Panel panel_ = createPanel(rContext);
        panel_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return panel_;
    }

    public Displaymodel createDisplaymodel(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaymodel displaymodel_ = createDisplaymodel(rContext);
        displaymodel_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymodel_;
    }

    public Displayitem createDisplayitem(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displayitem displayitem_ = createDisplayitem(rContext);
        displayitem_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayitem_;
    }

    public Displaytext createDisplaytext(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaytext displaytext_ = createDisplaytext(rContext);
        displaytext_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaytext_;
    }

    public Displaychart createDisplaychart(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaychart displaychart_ = createDisplaychart(rContext);
        displaychart_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaychart_;
    }

    public Displayimage createDisplayimage(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displayimage displayimage_ = createDisplayimage(rContext);
        displayimage_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayimage_;
    }

    public Fbutton createFbutton(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Fbutton fbutton_ = createFbutton(rContext);
        fbutton_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return fbutton_;
    }

    public Searchparamlist createSearchparamlist(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Searchparamlist searchparamlist_ = createSearchparamlist(rContext);
        searchparamlist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return searchparamlist_;
    }

    public Searchparam createSearchparam(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Searchparam searchparam_ = createSearchparam(rContext);
        searchparam_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return searchparam_;
    }

    public Displayitemgroup createDisplayitemgroup(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayitemgroup displayitemgroup_ = createDisplayitemgroup(rContext);
        displayitemgroup_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayitemgroup_;
    }

    public Movebutton createMovebutton(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Movebutton movebutton_ = createMovebutton(rContext);
        movebutton_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return movebutton_;
    }

    public Displaycount createDisplaycount(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaycount displaycount_ = createDisplaycount(rContext);
        displaycount_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaycount_;
    }

    public Resultcase createResultcase(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Resultcase resultcase_ = createResultcase(rContext);
        resultcase_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return resultcase_;
    }

    public Displaypageindex createDisplaypageindex(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaypageindex displaypageindex_ = createDisplaypageindex(rContext);
        displaypageindex_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaypageindex_;
    }

    public Block createBlock(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Block block_ = createBlock(rContext);
        block_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return block_;
    }

    public Linkgroup createLinkgroup(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Linkgroup linkgroup_ = createLinkgroup(rContext);
        linkgroup_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return linkgroup_;
    }

    public Displaypagesize createDisplaypagesize(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaypagesize displaypagesize_ = createDisplaypagesize(rContext);
        displaypagesize_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaypagesize_;
    }

    public Displayflowselector createDisplayflowselector(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayflowselector displayflowselector_ = createDisplayflowselector(rContext);
        displayflowselector_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayflowselector_;
    }

    public Displaytotalratio createDisplaytotalratio(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaytotalratio displaytotalratio_ = createDisplaytotalratio(rContext);
        displaytotalratio_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaytotalratio_;
    }

    public Displaycondition createDisplaycondition(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaycondition displaycondition_ = createDisplaycondition(rContext);
        displaycondition_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaycondition_;
    }

    public Displayreportlist createDisplayreportlist(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayreportlist displayreportlist_ = createDisplayreportlist(rContext);
        displayreportlist_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayreportlist_;
    }

    public Displayreport createDisplayreport(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displayreport displayreport_ = createDisplayreport(rContext);
        displayreport_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayreport_;
    }

    public Displaydownloadoutputmode createDisplaydownloadoutputmode(Reader reader,
            RContext rContext) throws IOException, SAXException, ParserConfigurationException {
        Displaydownloadoutputmode displaydownloadoutputmode_ = createDisplaydownloadoutputmode(rContext);
        displaydownloadoutputmode_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaydownloadoutputmode_;
    }

    public Displaydownloadfileext createDisplaydownloadfileext(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaydownloadfileext displaydownloadfileext_ = createDisplaydownloadfileext(rContext);
        displaydownloadfileext_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaydownloadfileext_;
    }

    public Displayworkstate createDisplayworkstate(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayworkstate displayworkstate_ = createDisplayworkstate(rContext);
        displayworkstate_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayworkstate_;
    }

    public Displaycalendar createDisplaycalendar(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaycalendar displaycalendar_ = createDisplaycalendar(rContext);
        displaycalendar_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaycalendar_;
    }

    public Displaygraph createDisplaygraph(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaygraph displaygraph_ = createDisplaygraph(rContext);
        displaygraph_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaygraph_;
    }

    public Navigationbar createNavigationbar(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Navigationbar navigationbar_ = createNavigationbar(rContext);
        navigationbar_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return navigationbar_;
    }

    public Logon createLogon(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Logon logon_ = createLogon(rContext);
        logon_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return logon_;
    }

    public Displaymodelgroup createDisplaymodelgroup(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaymodelgroup displaymodelgroup_ = createDisplaymodelgroup(rContext);
        displaymodelgroup_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymodelgroup_;
    }

    public Displaymap createDisplaymap(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaymap displaymap_ = createDisplaymap(rContext);
        displaymap_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymap_;
    }

    public Panelgroup createPanelgroup(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Panelgroup panelgroup_ = createPanelgroup(rContext);
        panelgroup_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return panelgroup_;
    }

    public Include createInclude(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Include include_ = createInclude(rContext);
        include_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return include_;
    }

    public Helplink createHelplink(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Helplink helplink_ = createHelplink(rContext);
        helplink_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return helplink_;
    }

    public Displayscheduleview createDisplayscheduleview(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displayscheduleview displayscheduleview_ = createDisplayscheduleview(rContext);
        displayscheduleview_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displayscheduleview_;
    }

    public Column createColumn(Reader reader, RContext rContext) throws IOException, SAXException,
            ParserConfigurationException {
        Column column_ = createColumn(rContext);
        column_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return column_;
    }

    public Displaymenubar createDisplaymenubar(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Displaymenubar displaymenubar_ = createDisplaymenubar(rContext);
        displaymenubar_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymenubar_;
    }

    public Pagetitle createPagetitle(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Pagetitle pagetitle_ = createPagetitle(rContext);
        pagetitle_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return pagetitle_;
    }

    public Displaymoveresult createDisplaymoveresult(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        Displaymoveresult displaymoveresult_ = createDisplaymoveresult(rContext);
        displaymoveresult_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return displaymoveresult_;
    }

    public Errormsg createErrormsg(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Errormsg errormsg_ = createErrormsg(rContext);
        errormsg_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return errormsg_;
    }

    public Htmlcontents createHtmlcontents(Reader reader, RContext rContext) throws IOException,
            SAXException, ParserConfigurationException {
        Htmlcontents htmlcontents_ = createHtmlcontents(rContext);
        htmlcontents_.setup(UJAXP.getDocument(reader, 0, errorHandler, entityResolver));
        return htmlcontents_;
    }

	/**
	 * Each override below has the same three steps: create an empty instance, attach the context,
	 * then copy from the source. A new element type added to the factory should follow the same
	 * steps in the same order, so all types are set up alike.
	 */
	@Override
	public Jobparam createJobparam(Jobparam jobparam_, RContext rContext) {
		// A fresh instance comes from the no-argument overload, which this class does not
		// implement. The concrete type therefore comes from whatever supplies that overload, and
		// this class only fixes the order of the copy steps.
		Jobparam jobparam = this.createJobparam();
		// The new context is attached before setup runs, so setup already works on an instance
		// that carries rContext. Every create method in this class keeps this same order, and
		// swapping the two calls in one of them would make that type behave differently from the
		// rest. rContext is passed on as given, with no null check.
		jobparam.rSetRContext(rContext);
		// Setup reads from the caller's source element. The trailing underscore marks the source,
		// and the plain name marks the new copy. The source is not checked for null here, so a
		// null source goes to setup unchanged.
		jobparam.setup(jobparam_);
		// The caller always gets the new instance, never the source. It holds the context passed
		// in here unless setup, which runs later, replaces it.
		return jobparam;
	}

	@Override
	public Usebean createUsebean(Usebean usebean_, RContext rContext) {
		Usebean usebean = this.createUsebean();
		usebean.rSetRContext(rContext);
		usebean.setup(usebean_);
		return usebean;
	}

	@Override
	public Jobrule createJobrule(Jobrule jobrule_, RContext rContext) {
		Jobrule jobrule = this.createJobrule();
		jobrule.rSetRContext(rContext);
		jobrule.setup(jobrule_);
		return jobrule;
	}

	@Override
	public Jobdesc createJobdesc(Jobdesc jobdesc_, RContext rContext) {
		Jobdesc jobdesc = this.createJobdesc();
		jobdesc.rSetRContext(rContext);
		jobdesc.setup(jobdesc_);
		return jobdesc;
	}

	@Override
	public Updatelist createUpdatelist(Updatelist updatelist_, RContext rContext) {
		Updatelist updatelist = this.createUpdatelist();
		updatelist.rSetRContext(rContext);
		updatelist.setup(updatelist_);
		return updatelist;
	}

	@Override
	public Cache createCache(Cache cache_, RContext rContext) {
		Cache cache = this.createCache();
		cache.rSetRContext(rContext);
		cache.setup(cache_);
		return cache;
	}

	@Override
	public Page createPage(Page page_, RContext rContext) {
		Page page = this.createPage();
		page.rSetRContext(rContext);
		page.setup(page_);
		return page;
	}

	@Override
	public Printall createPrintall(Printall printall_, RContext rContext) {
		Printall printall = this.createPrintall();
		printall.rSetRContext(rContext);
		printall.setup(printall_);
		return printall;
	}

	@Override
	public Sendmail createSendmail(Sendmail sendmail_, RContext rContext) {
		Sendmail sendmail = this.createSendmail();
		sendmail.rSetRContext(rContext);
		sendmail.setup(sendmail_);
		return sendmail;
	}

	@Override
	public Multipart createMultipart(Multipart multipart_, RContext rContext) {
		Multipart multipart = this.createMultipart();
		multipart.rSetRContext(rContext);
		multipart.setup(multipart_);
		return multipart;
	}

	@Override
	public Messagejob createMessagejob(Messagejob messagejob_, RContext rContext) {
		Messagejob messagejob = this.createMessagejob();
		messagejob.rSetRContext(rContext);
		messagejob.setup(messagejob_);
		return messagejob;
	}

	@Override
	public Lock createLock(Lock lock_, RContext rContext) {
		Lock lock = this.createLock();
		lock.rSetRContext(rContext);
		lock.setup(lock_);
		return lock;
	}

	@Override
	public Print createPrint(Print print_, RContext rContext) {
		Print print = this.createPrint();
		print.rSetRContext(rContext);
		print.setup(print_);
		return print;
	}

	@Override
	public Aggregatelist createAggregatelist(Aggregatelist aggregatelist_, RContext rContext) {
		Aggregatelist aggregatelist = this.createAggregatelist();
		aggregatelist.rSetRContext(rContext);
		aggregatelist.setup(aggregatelist_);
		return aggregatelist;
	}

	@Override
	public Aggregateitem createAggregateitem(Aggregateitem aggregateitem_, RContext rContext) {
		Aggregateitem aggregateitem = this.createAggregateitem();
		aggregateitem.rSetRContext(rContext);
		aggregateitem.setup(aggregateitem_);
		return aggregateitem;
	}

	@Override
	public Uifunction createUifunction(Uifunction uifunction_, RContext rContext) {
		Uifunction uifunction = this.createUifunction();
		uifunction.rSetRContext(rContext);
		uifunction.setup(uifunction_);
		return uifunction;
	}

	@Override
	public Command createCommand(Command command_, RContext rContext) {
		Command command = this.createCommand();
		command.rSetRContext(rContext);
		command.setup(command_);
		return command;
	}

	@Override
	public Op createOp(Op op_, RContext rContext) {
		Op op = this.createOp();
		op.rSetRContext(rContext);
		op.setup(op_);
		return op;
	}

	@Override
	public ProcessBean createProcessBean(ProcessBean processBean_, RContext rContext) {
		ProcessBean processBean = this.createProcessBean();
		processBean.rSetRContext(rContext);
		processBean.setup(processBean_);
		return processBean;
	}

	@Override
	public Pbeanparams createPbeanparams(Pbeanparams pbeanparams_, RContext rContext) {
		Pbeanparams pbeanparams = this.createPbeanparams();
		pbeanparams.rSetRContext(rContext);
		pbeanparams.setup(pbeanparams_);
		return pbeanparams;
	}

	@Override
	public Pbeanparam createPbeanparam(Pbeanparam pbeanparam_, RContext rContext) {
		Pbeanparam pbeanparam = this.createPbeanparam();
		pbeanparam.rSetRContext(rContext);
		pbeanparam.setup(pbeanparam_);
		return pbeanparam;
	}

	@Override
	public Retrievekeylist createRetrievekeylist(Retrievekeylist retrievekeylist_, RContext rContext) {
		Retrievekeylist retrievekeylist = this.createRetrievekeylist();
		retrievekeylist.rSetRContext(rContext);
		retrievekeylist.setup(retrievekeylist_);
		return retrievekeylist;
	}

	@Override
	public Retrievekey createRetrievekey(Retrievekey retrievekey_, RContext rContext) {
		Retrievekey retrievekey = this.createRetrievekey();
		retrievekey.rSetRContext(rContext);
		retrievekey.setup(retrievekey_);
		return retrievekey;
	}

	@Override
	public Sort createSort(Sort sort_, RContext rContext) {
		Sort sort = this.createSort();
		sort.rSetRContext(rContext);
		sort.setup(sort_);
		return sort;
	}

	@Override
	public Sortkey createSortkey(Sortkey sortkey_, RContext rContext) {
		Sortkey sortkey = this.createSortkey();
		sortkey.rSetRContext(rContext);
		sortkey.setup(sortkey_);
		return sortkey;
	}

	@Override
	public Submenu createSubmenu(Submenu submenu_, RContext rContext) {
		Submenu submenu = this.createSubmenu();
		submenu.rSetRContext(rContext);
		submenu.setup(submenu_);
		return submenu;
	}

	@Override
	public Extension createExtension(Extension extension_, RContext rContext) {
		Extension extension = this.createExtension();
		extension.rSetRContext(rContext);
		extension.setup(extension_);
		return extension;
	}

	@Override
	public Usermethod createUsermethod(Usermethod usermethod_, RContext rContext) {
		Usermethod usermethod = this.createUsermethod();
		usermethod.rSetRContext(rContext);
		usermethod.setup(usermethod_);
		return usermethod;
	}

	@Override
	public Externalcommand createExternalcommand(Externalcommand externalcommand_, RContext rContext) {
		Externalcommand externalcommand = this.createExternalcommand();
		externalcommand.rSetRContext(rContext);
		externalcommand.setup(externalcommand_);
		return externalcommand;
	}

	@Override
	public Externalcommandparam createExternalcommandparam(Externalcommandparam externalcommandparam_, RContext rContext) {
		Externalcommandparam externalcommandparam = this.createExternalcommandparam();
		externalcommandparam.rSetRContext(rContext);
		externalcommandparam.setup(externalcommandparam_);
		return externalcommandparam;
	}

	@Override
	public UsermethodDataitem createUsermethodDataitem(UsermethodDataitem usermethodDataitem_, RContext rContext) {
		UsermethodDataitem usermethodDataitem = this.createUsermethodDataitem();
		usermethodDataitem.rSetRContext(rContext);
		usermethodDataitem.setup(usermethodDataitem_);
		return usermethodDataitem;
	}

	@Override
	public Hooklist createHooklist(Hooklist hooklist_, RContext rContext) {
		Hooklist hooklist = this.createHooklist();
		hooklist.rSetRContext(rContext);
		hooklist.setup(hooklist_);
		return hooklist;
	}

	@Override
	public Hookitem createHookitem(Hookitem hookitem_, RContext rContext) {
		Hookitem hookitem = this.createHookitem();
		hookitem.rSetRContext(rContext);
		hookitem.setup(hookitem_);
		return hookitem;
	}

	@Override
	public Hookparam createHookparam(Hookparam hookparam_, RContext rContext) {
		Hookparam hookparam = this.createHookparam();
		hookparam.rSetRContext(rContext);
		hookparam.setup(hookparam_);
		return hookparam;
	}

	@Override
	public Hookret createHookret(Hookret hookret_, RContext rContext) {
		Hookret hookret = this.createHookret();
		hookret.rSetRContext(rContext);
		hookret.setup(hookret_);
		return hookret;
	}

	@Override
	public Hookcode createHookcode(Hookcode hookcode_, RContext rContext) {
		Hookcode hookcode = this.createHookcode();
		hookcode.rSetRContext(rContext);
		hookcode.setup(hookcode_);
		return hookcode;
	}

	@Override
	public Datalist createDatalist(Datalist datalist_, RContext rContext) {
		Datalist datalist = this.createDatalist();
		datalist.rSetRContext(rContext);
		datalist.setup(datalist_);
		return datalist;
	}

	@Override
	public Dataitem createDataitem(Dataitem dataitem_, RContext rContext) {
		Dataitem dataitem = this.createDataitem();
		dataitem.rSetRContext(rContext);
		dataitem.setup(dataitem_);
		return dataitem;
	}

	@Override
	public Relatedkey createRelatedkey(Relatedkey relatedkey_, RContext rContext) {
		Relatedkey relatedkey = this.createRelatedkey();
		relatedkey.rSetRContext(rContext);
		relatedkey.setup(relatedkey_);
		return relatedkey;
	}

	@Override
	public Forward createForward(Forward forward_, RContext rContext) {
		Forward forward = this.createForward();
		forward.rSetRContext(rContext);
		forward.setup(forward_);
		return forward;
	}

	@Override
	public Mapping createMapping(Mapping mapping_, RContext rContext) {
		Mapping mapping = this.createMapping();
		mapping.rSetRContext(rContext);
		mapping.setup(mapping_);
		return mapping;
	}

	@Override
	public Generaterule createGeneraterule(Generaterule generaterule_, RContext rContext) {
		Generaterule generaterule = this.createGeneraterule();
		generaterule.rSetRContext(rContext);
		generaterule.setup(generaterule_);
		return generaterule;
	}

	@Override
	public Gmethod createGmethod(Gmethod gmethod_, RContext rContext) {
		Gmethod gmethod = this.createGmethod();
		gmethod.rSetRContext(rContext);
		gmethod.setup(gmethod_);
		return gmethod;
	}

	@Override
	public GenerateProcessBean createGenerateProcessBean(GenerateProcessBean generateProcessBean_, RContext rContext) {
		GenerateProcessBean generateProcessBean = this.createGenerateProcessBean();
		generateProcessBean.rSetRContext(rContext);
		generateProcessBean.setup(generateProcessBean_);
		return generateProcessBean;
	}

	@Override
	public Referencelist createReferencelist(Referencelist referencelist_, RContext rContext) {
		Referencelist referencelist = this.createReferencelist();
		referencelist.rSetRContext(rContext);
		referencelist.setup(referencelist_);
		return referencelist;
	}

	@Override
	public Referenceitem createReferenceitem(Referenceitem referenceitem_, RContext rContext) {
		Referenceitem referenceitem = this.createReferenceitem();
		referenceitem.rSetRContext(rContext);
		referenceitem.setup(referenceitem_);
		return referenceitem;
	}

	/**
	 * The signature is wrapped only for length. The steps match those of the other create methods.
	 */
	@Override
	public UserManagementExtension createUserManagementExtension(
			UserManagementExtension userManagementExtension_, RContext rContext) {
		UserManagementExtension userManagementExtension = this.createUserManagementExtension();
		userManagementExtension.rSetRContext(rContext);
		userManagementExtension.setup(userManagementExtension_);
		return userManagementExtension;
	}

	@Override
	public Transaction createTransaction(Transaction transaction_, RContext rContext) {
		Transaction transaction = this.createTransaction();
		transaction.rSetRContext(rContext);
		transaction.setup(transaction_);
		return transaction;
	}

	@Override
	public Jobschedule createJobschedule(Jobschedule jobschedule_, RContext rContext) {
		Jobschedule jobschedule = this.createJobschedule();
		jobschedule.rSetRContext(rContext);
		jobschedule.setup(jobschedule_);
		return jobschedule;
	}

	@Override
	public Cascade createCascade(Cascade cascade_, RContext rContext) {
		Cascade cascade = this.createCascade();
		cascade.rSetRContext(rContext);
		cascade.setup(cascade_);
		return cascade;
	}

	@Override
	public Menulinkaction createMenulinkaction(Menulinkaction menulinkaction_, RContext rContext) {
		Menulinkaction menulinkaction = this.createMenulinkaction();
		menulinkaction.rSetRContext(rContext);
		menulinkaction.setup(menulinkaction_);
		return menulinkaction;
	}

	@Override
	public Presentation createPresentation(Presentation presentation_, RContext rContext) {
		Presentation presentation = this.createPresentation();
		presentation.rSetRContext(rContext);
		presentation.setup(presentation_);
		return presentation;
	}

	@Override
	public Layout createLayout(Layout layout_, RContext rContext) {
		Layout layout = this.createLayout();
		layout.rSetRContext(rContext);
		layout.setup(layout_);
		return layout;
	}

	@Override
	public Panel createPanel(Panel panel_, RContext rContext) {
		Panel panel = this.createPanel();
		panel.rSetRContext(rContext);
		panel.setup(panel_);
		return panel;
	}

	@Override
	public Displaymodel createDisplaymodel(Displaymodel displaymodel_, RContext rContext) {
		Displaymodel displaymodel = this.createDisplaymodel();
		displaymodel.rSetRContext(rContext);
		displaymodel.setup(displaymodel_);
		return displaymodel;
	}

	@Override
	public Displayitem createDisplayitem(Displayitem displayitem_, RContext rContext) {
		Displayitem displayitem = this.createDisplayitem();
		displayitem.rSetRContext(rContext);
		displayitem.setup(displayitem_);
		return displayitem;
	}

	@Override
	public Displaytext createDisplaytext(Displaytext displaytext_, RContext rContext) {
		Displaytext displaytext = this.createDisplaytext();
		displaytext.rSetRContext(rContext);
		displaytext.setup(displaytext_);
		return displaytext;
	}

	@Override
	public Displaychart createDisplaychart(Displaychart displaychart_, RContext rContext) {
		Displaychart displaychart = this.createDisplaychart();
		displaychart.rSetRContext(rContext);
		displaychart.setup(displaychart_);
		return displaychart;
	}

	@Override
	public Displayimage createDisplayimage(Displayimage displayimage_, RContext rContext) {
		Displayimage displayimage = this.createDisplayimage();
		displayimage.rSetRContext(rContext);
		displayimage.setup(displayimage_);
		return displayimage;
	}

	@Override
	public Fbutton createFbutton(Fbutton fbutton_, RContext rContext) {
		Fbutton fbutton = this.createFbutton();
		fbutton.rSetRContext(rContext);
		fbutton.setup(fbutton_);
		return fbutton;
	}

	@Override
	public Searchparamlist createSearchparamlist(Searchparamlist searchparamlist_, RContext rContext) {
		Searchparamlist searchparamlist = this.createSearchparamlist();
		searchparamlist.rSetRContext(rContext);
		searchparamlist.setup(searchparamlist_);
		return searchparamlist;
	}

	@Override
	public Searchparam createSearchparam(Searchparam searchparam_, RContext rContext) {
		Searchparam searchparam = this.createSearchparam();
		searchparam.rSetRContext(rContext);
		searchparam.setup(searchparam_);
		return searchparam;
	}

	@Override
	public Displayitemgroup createDisplayitemgroup(Displayitemgroup displayitemgroup_, RContext rContext) {
		Displayitemgroup displayitemgroup = this.createDisplayitemgroup();
		displayitemgroup.rSetRContext(rContext);
		displayitemgroup.setup(displayitemgroup_);
		return displayitemgroup;
	}

	@Override
	public Movebutton createMovebutton(Movebutton movebutton_, RContext rContext) {
		Movebutton movebutton = this.createMovebutton();
		movebutton.rSetRContext(rContext);
		movebutton.setup(movebutton_);
		return movebutton;
	}

	@Override
	public Displaycount createDisplaycount(Displaycount displaycount_, RContext rContext) {
		Displaycount displaycount = this.createDisplaycount();
		displaycount.rSetRContext(rContext);
		displaycount.setup(displaycount_);
		return displaycount;
	}

	@Override
	public Resultcase createResultcase(Resultcase resultcase_, RContext rContext) {
		Resultcase resultcase = this.createResultcase();
		resultcase.rSetRContext(rContext);
		resultcase.setup(resultcase_);
		return resultcase;
	}

	@Override
	public Displaypageindex createDisplaypageindex(Displaypageindex displaypageindex_, RContext rContext) {
		Displaypageindex displaypageindex = this.createDisplaypageindex();
		displaypageindex.rSetRContext(rContext);
		displaypageindex.setup(displaypageindex_);
		return displaypageindex;
	}

	@Override
	public Block createBlock(Block block_, RContext rContext) {
		Block block = this.createBlock();
		block.rSetRContext(rContext);
		block.setup(block_);
		return block;
	}

	@Override
	public Linkgroup createLinkgroup(Linkgroup linkgroup_, RContext rContext) {
		Linkgroup linkgroup = this.createLinkgroup();
		linkgroup.rSetRContext(rContext);
		linkgroup.setup(linkgroup_);
		return linkgroup;
	}

	@Override
	public Displaypagesize createDisplaypagesize(Displaypagesize displaypagesize_, RContext rContext) {
		Displaypagesize displaypagesize = this.createDisplaypagesize();
		displaypagesize.rSetRContext(rContext);
		displaypagesize.setup(displaypagesize_);
		return displaypagesize;
	}

	@Override
	public Displayflowselector createDisplayflowselector(Displayflowselector displayflowselector_, RContext rContext) {
		Displayflowselector displayflowselector = this.createDisplayflowselector();
		displayflowselector.rSetRContext(rContext);
		displayflowselector.setup(displayflowselector_);
		return displayflowselector;
	}

	@Override
	public Displaytotalratio createDisplaytotalratio(Displaytotalratio displaytotalratio_, RContext rContext) {
		Displaytotalratio displaytotalratio = this.createDisplaytotalratio();
		displaytotalratio.rSetRContext(rContext);
		displaytotalratio.setup(displaytotalratio_);
		return displaytotalratio;
	}

	@Override
	public Displaycondition createDisplaycondition(Displaycondition displaycondition_, RContext rContext) {
		Displaycondition displaycondition = this.createDisplaycondition();
		displaycondition.rSetRContext(rContext);
		displaycondition.setup(displaycondition_);
		return displaycondition;
	}

	@Override
	public Displayreportlist createDisplayreportlist(Displayreportlist displayreportlist_, RContext rContext) {
		Displayreportlist displayreportlist = this.createDisplayreportlist();
		displayreportlist.rSetRContext(rContext);
		displayreportlist.setup(displayreportlist_);
		return displayreportlist;
	}

	@Override
	public Displayreport createDisplayreport(Displayreport displayreport_, RContext rContext) {
		Displayreport displayreport = this.createDisplayreport();
		displayreport.rSetRContext(rContext);
		displayreport.setup(displayreport_);
		return displayreport;
	}

	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Displaydownloadoutputmode displaydownloadoutputmode_, RContext rContext) {
		Displaydownloadoutputmode displaydownloadoutputmode = this.createDisplaydownloadoutputmode();
		displaydownloadoutputmode.rSetRContext(rContext);
		displaydownloadoutputmode.setup(displaydownloadoutputmode_);
		return displaydownloadoutputmode;
	}

	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(Displaydownloadfileext displaydownloadfileext_, RContext rContext) {
		Displaydownloadfileext displaydownloadfileext = this.createDisplaydownloadfileext();
		displaydownloadfileext.rSetRContext(rContext);
		displaydownloadfileext.setup(displaydownloadfileext_);
		return displaydownloadfileext;
	}

	@Override
	public Displayworkstate createDisplayworkstate(Displayworkstate displayworkstate_, RContext rContext) {
		Displayworkstate displayworkstate = this.createDisplayworkstate();
		displayworkstate.rSetRContext(rContext);
		displayworkstate.setup(displayworkstate_);
		return displayworkstate;
	}

	@Override
	public Displaycalendar createDisplaycalendar(Displaycalendar displaycalendar_, RContext rContext) {
		Displaycalendar displaycalendar = this.createDisplaycalendar();
		displaycalendar.rSetRContext(rContext);
		displaycalendar.setup(displaycalendar_);
		return displaycalendar;
	}

	@Override
	public Displaygraph createDisplaygraph(Displaygraph displaygraph_, RContext rContext) {
		Displaygraph displaygraph = this.createDisplaygraph();
		displaygraph.rSetRContext(rContext);
		displaygraph.setup(displaygraph_);
		return displaygraph;
	}

	@Override
	public Navigationbar createNavigationbar(Navigationbar navigationbar_, RContext rContext) {
		Navigationbar navigationbar = this.createNavigationbar();
		navigationbar.rSetRContext(rContext);
		navigationbar.setup(navigationbar_);
		return navigationbar;
	}

	@Override
	public Logon createLogon(Logon logon_, RContext rContext) {
		Logon logon = this.createLogon();
		logon.rSetRContext(rContext);
		logon.setup(logon_);
		return logon;
	}

	@Override
	public Displaymodelgroup createDisplaymodelgroup(Displaymodelgroup displaymodelgroup_, RContext rContext) {
		Displaymodelgroup displaymodelgroup = this.createDisplaymodelgroup();
		displaymodelgroup.rSetRContext(rContext);
		displaymodelgroup.setup(displaymodelgroup_);
		return displaymodelgroup;
	}

	@Override
	public Displaymap createDisplaymap(Displaymap displaymap_, RContext rContext) {
		Displaymap displaymap = this.createDisplaymap();
		displaymap.rSetRContext(rContext);
		displaymap.setup(displaymap_);
		return displaymap;
	}

	@Override
	public Panelgroup createPanelgroup(Panelgroup panelgroup_, RContext rContext) {
		Panelgroup panelgroup = this.createPanelgroup();
		panelgroup.rSetRContext(rContext);
		panelgroup.setup(panelgroup_);
		return panelgroup;
	}

	@Override
	public Include createInclude(Include include_, RContext rContext) {
		Include include = this.createInclude();
		include.rSetRContext(rContext);
		include.setup(include_);
		return include;
	}

	@Override
	public Helplink createHelplink(Helplink helplink_, RContext rContext) {
		Helplink helplink = this.createHelplink();
		helplink.rSetRContext(rContext);
		helplink.setup(helplink_);
		return helplink;
	}

	@Override
	public Displayscheduleview createDisplayscheduleview(Displayscheduleview displayscheduleview_, RContext rContext) {
		Displayscheduleview displayscheduleview = this.createDisplayscheduleview();
		displayscheduleview.rSetRContext(rContext);
		displayscheduleview.setup(displayscheduleview_);
		return displayscheduleview;
	}

	@Override
	public Column createColumn(Column column_, RContext rContext) {
		Column column = this.createColumn();
		column.rSetRContext(rContext);
		column.setup(column_);
		return column;
	}

	@Override
	public Displaymenubar createDisplaymenubar(Displaymenubar displaymenubar_, RContext rContext) {
		Displaymenubar displaymenubar = this.createDisplaymenubar();
		displaymenubar.rSetRContext(rContext);
		displaymenubar.setup(displaymenubar_);
		return displaymenubar;
	}

	/**
	 * Returns a new Pagetitle bound to the caller's rContext and filled from source. The copy gets
	 * the context passed in here, not one taken from source. source goes to setup unchecked, so
	 * how a null source ends up is decided by setup alone.
	 */
	@Override
	public Pagetitle createPagetitle(final Pagetitle source, final RContext rContext) {
		// The no-argument creator is dispatched on this, so an overriding subclass decides the
		// concrete type of the copy.
		final Pagetitle pagetitle_ = this.createPagetitle();
		// The context is attached before setup, so setup already runs on an object bound to
		// rContext. Moving this after setup would let setup run before this call has set any
		// context.
		pagetitle_.rSetRContext(rContext);
		pagetitle_.setup(source);
		return pagetitle_;
	}

	/**
	 * Same build, bind, then setup sequence as createPagetitle. Keep the context step ahead of
	 * setup here as well.
	 */
	@Override
	public Displaymoveresult createDisplaymoveresult(final Displaymoveresult source, final RContext rContext) {
		final Displaymoveresult displaymoveresult_ = this.createDisplaymoveresult();
		displaymoveresult_.rSetRContext(rContext);
		displaymoveresult_.setup(source);
		return displaymoveresult_;
	}

	/**
	 * Copies source into a fresh Errormsg under rContext. As with the other copy methods, setup
	 * sees the target context, and source is not checked for null.
	 */
	@Override
	public Errormsg createErrormsg(final Errormsg source, final RContext rContext) {
		final Errormsg errormsg_ = this.createErrormsg();
		errormsg_.rSetRContext(rContext);
		errormsg_.setup(source);
		return errormsg_;
	}

	@Override
	public Htmlcontents createHtmlcontents(final Htmlcontents source, final RContext rContext) {
		final Htmlcontents htmlcontents_ = this.createHtmlcontents();
		htmlcontents_.rSetRContext(rContext);
		htmlcontents_.setup(source);
		return htmlcontents_;
	}

	/**
	 * Same sequence as the other copy methods: the copy gets rContext before setup reads source.
	 */
	@Override
	public Pankuzu createPankuzu(final Pankuzu source, final RContext rContext) {
		final Pankuzu pankuzu_ = this.createPankuzu();
		pankuzu_.rSetRContext(rContext);
		pankuzu_.setup(source);
		return pankuzu_;
	}

	@Override
	public Displayuploadupdate createDisplayuploadupdate(final Displayuploadupdate source, final RContext rContext) {
		final Displayuploadupdate displayuploadupdate_ = this.createDisplayuploadupdate();
		displayuploadupdate_.rSetRContext(rContext);
		displayuploadupdate_.setup(source);
		return displayuploadupdate_;
	}

	@Override
	public Footprint createFootprint(final Footprint source, final RContext rContext) {
		final Footprint footprint_ = this.createFootprint();
		footprint_.rSetRContext(rContext);
		footprint_.setup(source);
		return footprint_;
	}

	@Override
	public Csslist createCsslist(final Csslist source, final RContext rContext) {
		final Csslist csslist_ = this.createCsslist();
		csslist_.rSetRContext(rContext);
		csslist_.setup(source);
		return csslist_;
	}

	@Override
	public Css createCss(final Css source, final RContext rContext) {
		final Css css_ = this.createCss();
		css_.rSetRContext(rContext);
		css_.setup(source);
		return css_;
	}

	@Override
	public Printlayout createPrintlayout(final Printlayout source, final RContext rContext) {
		final Printlayout printlayout_ = this.createPrintlayout();
		printlayout_.rSetRContext(rContext);
		printlayout_.setup(source);
		return printlayout_;
	}

	/**
	 * The list and item copies are separate calls. Copying a Filterlist here does not itself call
	 * createFilteritem; any item handling is left to setup.
	 */
	@Override
	public Filterlist createFilterlist(final Filterlist source, final RContext rContext) {
		final Filterlist filterlist_ = this.createFilterlist();
		filterlist_.rSetRContext(rContext);
		filterlist_.setup(source);
		return filterlist_;
	}

	@Override
	public Filteritem createFilteritem(final Filteritem source, final RContext rContext) {
		final Filteritem filteritem_ = this.createFilteritem();
		filteritem_.rSetRContext(rContext);
		filteritem_.setup(source);
		return filteritem_;
	}

	@Override
	public Inhibitlist createInhibitlist(final Inhibitlist source, final RContext rContext) {
		final Inhibitlist inhibitlist_ = this.createInhibitlist();
		inhibitlist_.rSetRContext(rContext);
		inhibitlist_.setup(source);
		return inhibitlist_;
	}

	@Override
	public Inhibititem createInhibititem(final Inhibititem source, final RContext rContext) {
		final Inhibititem inhibititem_ = this.createInhibititem();
		inhibititem_.rSetRContext(rContext);
		inhibititem_.setup(source);
		return inhibititem_;
	}

	/**
	 * Same order as the other copies. The item and comment types have their own copy methods
	 * below, and this method calls neither of them directly.
	 */
	@Override
	public Propertiesfile createPropertiesfile(final Propertiesfile source, final RContext rContext) {
		final Propertiesfile propertiesfile_ = this.createPropertiesfile();
		propertiesfile_.rSetRContext(rContext);
		propertiesfile_.setup(source);
		return propertiesfile_;
	}

	@Override
	public PropertiesfileItem createPropertiesfileItem(final PropertiesfileItem source, final RContext rContext) {
		final PropertiesfileItem propertiesfileItem_ = this.createPropertiesfileItem();
		propertiesfileItem_.rSetRContext(rContext);
		propertiesfileItem_.setup(source);
		return propertiesfileItem_;
	}

	@Override
	public PropertiesfileComment createPropertiesfileComment(final PropertiesfileComment source, final RContext rContext) {
		final PropertiesfileComment propertiesfileComment_ = this.createPropertiesfileComment();
		propertiesfileComment_.rSetRContext(rContext);
		propertiesfileComment_.setup(source);
		return propertiesfileComment_;
	}

	@Override
	public Keyevent createKeyevent(final Keyevent source, final RContext rContext) {
		final Keyevent keyevent_ = this.createKeyevent();
		keyevent_.rSetRContext(rContext);
		keyevent_.setup(source);
		return keyevent_;
	}

	/**
	 * Same context-then-setup order. Wadgetitem is copied through createWadgetitem, which this
	 * method does not call.
	 */
	@Override
	public Wadgetlist createWadgetlist(final Wadgetlist source, final RContext rContext) {
		final Wadgetlist wadgetlist_ = this.createWadgetlist();
		wadgetlist_.rSetRContext(rContext);
		wadgetlist_.setup(source);
		return wadgetlist_;
	}

	@Override
	public Wadgetitem createWadgetitem(final Wadgetitem source, final RContext rContext) {
		final Wadgetitem wadgetitem_ = this.createWadgetitem();
		wadgetitem_.rSetRContext(rContext);
		wadgetitem_.setup(source);
		return wadgetitem_;
	}

	/**
	 * PROJECT
	 */
	@Override
	public Project createProject(final Document doc) {
		// Each single-argument call asks createRContext() for the context it uses and never
		// returns it to the caller. To build several objects that must share one context, call
		// createProject(doc, rContext) with that context instead.
		final RContext rContext = createRContext();
		// This resolves by arity to the two-argument overload, not back to this method, so it does
		// not recurse. doc is passed on unchecked, so a null document is handled, or not, by that
		// overload.
		return createProject(doc, rContext);
	}

	/**
	 * ENVIRONMENT
	 */
	@Override
	public Environment createEnvironment(final Document doc) {
		// Like createProject: the context comes from createRContext() on this call only, and the
		// work is done by the two-argument overload.
		final RContext rContext = createRContext();
		return createEnvironment(doc, rContext);
	}

	/**
	 * DATABASE
	 */
	@Override
	public Database createDatabase(final Document doc) {
		// A Database built here and a Subdatabase built through createSubdatabase(doc) each get
		// whatever createRContext() returns on their own call. Use the two-argument overloads with
		// one RContext if they must share it.
		final RContext rContext = createRContext();
		return createDatabase(doc, rContext);
	}

	/**
	 * QUARTZJDBCJOBSTORE
	 */
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(final Document doc) {
		final RContext rContext = createRContext();
		return createQuartzJDBCJobstore(doc, rContext);
	}

	/**
	 * SCHEMAMIGRATION
	 */
	@Override
	public SchemaMigration createSchemaMigration(final Document doc) {
		final RContext rContext = createRContext();
		return createSchemaMigration(doc, rContext);
	}

	/**
	 * NOTNULLDEFAULT
	 */
	@Override
	public Notnulldefault createNotnulldefault(final Document doc) {
		final RContext rContext = createRContext();
		return createNotnulldefault(doc, rContext);
	}

	/**
	 * RDBSETTING
	 */
	@Override
	public RdbSetting createRdbSetting(final Document doc) {
		final RContext rContext = createRContext();
		return createRdbSetting(doc, rContext);
	}

	/**
	 * RDBTYPEMAP
	 */
	@Override
	public Rdbtypemap createRdbtypemap(final Document doc) {
		final RContext rContext = createRContext();
		return createRdbtypemap(doc, rContext);
	}

	/**
	 * MESSAGEQUEUE
	 */
	@Override
	public MessageQueue createMessageQueue(final Document doc) {
		final RContext rContext = createRContext();
		return createMessageQueue(doc, rContext);
	}

	/**
	 * PARAM
	 */
	@Override
	public Param createParam(final Document doc) {
		final RContext rContext = createRContext();
		return createParam(doc, rContext);
	}

	/**
	 * INITLOADER
	 */
	@Override
	public Initloader createInitloader(final Document doc) {
		final RContext rContext = createRContext();
		return createInitloader(doc, rContext);
	}

	/**
	 * REDISDATABASE
	 */
	@Override
	public Redisdatabase createRedisdatabase(final Document doc) {
		final RContext rContext = createRContext();
		return createRedisdatabase(doc, rContext);
	}

	/**
	 * ANORMLIB
	 */
	@Override
	public Anormlib createAnormlib(final Document doc) {
		final RContext rContext = createRContext();
		return createAnormlib(doc, rContext);
	}

	/**
	 * CLUSTER
	 */
	@Override
	public Cluster createCluster(final Document doc) {
		// Building a Cluster and a ClusterMachine through these single-argument methods calls
		// createRContext() once for each. Pass one RContext to the two-argument overloads when
		// both need the same context.
		final RContext rContext = createRContext();
		return createCluster(doc, rContext);
	}

	/**
	 * CLUSTERMACHINE
	 */
	@Override
	public ClusterMachine createClusterMachine(final Document doc) {
		// Same forwarding as createCluster, with a context obtained on this call.
		final RContext rContext = createRContext();
		return createClusterMachine(doc, rContext);
	}

	/**
	 * BASEACTION
	 */
	@Override
	public Baseaction createBaseaction(final Document doc) {
		final RContext rContext = createRContext();
		return createBaseaction(doc, rContext);
	}

	/**
	 * CACHEINFO
	 */
	@Override
	public Cacheinfo createCacheinfo(final Document doc) {
		final RContext rContext = createRContext();
		return createCacheinfo(doc, rContext);
	}

	/**
	 * REPLICATION
	 */
	@Override
	public Replication createReplication(final Document doc) {
		final RContext rContext = createRContext();
		return createReplication(doc, rContext);
	}

	/**
	 * ACTIVEMQ
	 */
	@Override
	public Activemq createActivemq(final Document doc) {
		final RContext rContext = createRContext();
		return createActivemq(doc, rContext);
	}

	/**
	 * AWSCONNECTINFO
	 */
	@Override
	public AwsConnectInfo createAwsConnectInfo(final Document doc) {
		final RContext rContext = createRContext();
		return createAwsConnectInfo(doc, rContext);
	}

	/**
	 * FILESTORE
	 */
	@Override
	public Filestore createFilestore(final Document doc) {
		final RContext rContext = createRContext();
		return createFilestore(doc, rContext);
	}

	/**
	 * CONNECTIONINTERFACE
	 */
	@Override
	public ConnectionInterface createConnectionInterface(final Document doc) {
		final RContext rContext = createRContext();
		return createConnectionInterface(doc, rContext);
	}

	/**
	 * CONNECTIONINTERFACEPARAM
	 */
	@Override
	public ConnectionInterfaceParam createConnectionInterfaceParam(final Document doc) {
		final RContext rContext = createRContext();
		return createConnectionInterfaceParam(doc, rContext);
	}

	/**
	 * DEFAULTLOGON
	 */
	@Override
	public Defaultlogon createDefaultlogon(final Document doc) {
		final RContext rContext = createRContext();
		return createDefaultlogon(doc, rContext);
	}

	/**
	 * DBLOCKMANAGER
	 */
	@Override
	public Dblockmanager createDblockmanager(final Document doc) {
		final RContext rContext = createRContext();
		return createDblockmanager(doc, rContext);
	}

	/**
	 * SCRIPT
	 */
	@Override
	public Script createScript(final Document doc) {
		final RContext rContext = createRContext();
		return createScript(doc, rContext);
	}

	/**
	 * SUBDATABASE
	 */
	@Override
	public Subdatabase createSubdatabase(final Document doc) {
		final RContext rContext = createRContext();
		return createSubdatabase(doc, rContext);
	}

	/**
	 * INIT
	 */
	@Override
	public Init createInit(final Document doc) {
		final RContext rContext = createRContext();
		return createInit(doc, rContext);
	}

	/**
	 * BUILDTASKLIST
	 */
	@Override
	public Buildtasklist createBuildtasklist(final Document doc) {
		// Buildtasklist and Buildtask are created independently here. Neither call links the task
		// to the list, and each obtains its own context.
		final RContext rContext = createRContext();
		return createBuildtasklist(doc, rContext);
	}

	/**
	 * BUILDTASK
	 */
	@Override
	public Buildtask createBuildtask(final Document doc) {
		// Same as createBuildtasklist: the context comes from this call's createRContext().
		final RContext rContext = createRContext();
		return createBuildtask(doc, rContext);
	}

	/**
	 * APPLICATIONCONTEXTCONFIG
	 */
	@Override
	public ApplicationContextConfig createApplicationContextConfig(final Document doc) {
		final RContext rContext = createRContext();
		return createApplicationContextConfig(doc, rContext);
	}

	/**
	 * SECURITY
	 */
	@Override
	public Security createSecurity(final Document doc) {
		final RContext rContext = createRContext();
		return createSecurity(doc, rContext);
	}

	/**
	 * LOGONUSERINFO
	 */
	@Override
	public Logonuserinfo createLogonuserinfo(final Document doc) {
		final RContext rContext = createRContext();
		return createLogonuserinfo(doc, rContext);
	}

	/**
	 * OPENAPI
	 */
	@Override
	public Openapi createOpenapi(final Document doc) {
		final RContext rContext = createRContext();
		return createOpenapi(doc, rContext);
	}

	/**
	 * MANIFESTLIST
	 */
	@Override
	public Manifestlist createManifestlist(final Document doc) {
		// Manifestlist, Manifest, Jarfilelist, Jarfile, Javascriptlist and Javascript each follow
		// the same rule. Every single-argument call obtains its context separately, so objects
		// from different calls are not bound to one context by this class.
		final RContext rContext = createRContext();
		return createManifestlist(doc, rContext);
	}

	/**
	 * MANIFEST
	 */
	@Override
	public Manifest createManifest(final Document doc) {
		final RContext rContext = createRContext();
		return createManifest(doc, rContext);
	}

	/**
	 * PROPERTYFILE
	 */
	@Override
	public Propertyfile createPropertyfile(final Document doc) {
		final RContext rContext = createRContext();
		return createPropertyfile(doc, rContext);
	}

	/**
	 * JARFILELIST
	 */
	@Override
	public Jarfilelist createJarfilelist(final Document doc) {
		final RContext rContext = createRContext();
		return createJarfilelist(doc, rContext);
	}

	/**
	 * JARFILE
	 */
	@Override
	public Jarfile createJarfile(final Document doc) {
		final RContext rContext = createRContext();
		return createJarfile(doc, rContext);
	}

	/**
	 * JAVASCRIPTLIST
	 */
	@Override
	public Javascriptlist createJavascriptlist(final Document doc) {
		final RContext rContext = createRContext();
		return createJavascriptlist(doc, rContext);
	}

	/**
	 * JAVASCRIPT
	 */
	@Override
	public Javascript createJavascript(final Document doc) {
		final RContext rContext = createRContext();
		return createJavascript(doc, rContext);
	}

	/**
	 * ACL
	 */
	@Override
	public Acl createAcl(final Document doc) {
		// Acl, Principal and Permission are built through three separate calls, each with its own
		// createRContext() result. Use the two-argument overloads to keep them under one context.
		final RContext rContext = createRContext();
		return createAcl(doc, rContext);
	}

	/**
	 * PRINCIPAL
	 */
	@Override
	public Principal createPrincipal(final Document doc) {
		final RContext rContext = createRContext();
		return createPrincipal(doc, rContext);
	}

	/**
	 * PERMISSION
	 */
	@Override
	public Permission createPermission(final Document doc) {
		final RContext rContext = createRContext();
		return createPermission(doc, rContext);
	}

	/**
	 * CATEGORY
	 */
	@Override
	public Category createCategory(final Document doc) {
		final RContext rContext = createRContext();
		return createCategory(doc, rContext);
	}

	/**
	 * MENUBAR
	 */
	@Override
	public Menubar createMenubar(final Document doc) {
		final RContext rContext = createRContext();
		return createMenubar(doc, rContext);
	}

	/**
	 * MENU
	 */
	@Override
	public Menu createMenu(final Document doc) {
		final RContext rContext = createRContext();
		return createMenu(doc, rContext);
	}

	/**
	 * JFCDOMAINS
	 */
	@Override
	public Jfcdomains createJfcdomains(final Document doc) {
		final RContext rContext = createRContext();
		return createJfcdomains(doc, rContext);
	}

	/**
	 * JFCDOMAIN
	 */
	@Override
	public Jfcdomain createJfcdomain(final Document doc) {
		final RContext rContext = createRContext();
		return createJfcdomain(doc, rContext);
	}

	/**
	 * JFCMODELS
	 */
	@Override
	public Jfcmodels createJfcmodels(final Document doc) {
		// Jfcmodels and Jfcmodel, like Jfcdomains and Jfcdomain above, are not tied together here.
		// Each call forwards with the context obtained on that call.
		final RContext rContext = createRContext();
		return createJfcmodels(doc, rContext);
	}

	/**
	 * JFCMODEL
	 */
	@Override
	public Jfcmodel createJfcmodel(final Document doc) {
		final RContext rContext = createRContext();
		return createJfcmodel(doc, rContext);
	}

	/**
	 * MODEL
	 */
	@Override
	public Model createModel(final Document doc) {
		// Model and Modelitem built through these methods do not share a context unless
		// createRContext() itself returns a shared one.
		final RContext rContext = createRContext();
		return createModel(doc, rContext);
	}

	/**
	 * MODELITEM
	 */
	@Override
	public Modelitem createModelitem(final Document doc) {
		final RContext rContext = createRContext();
		return createModelitem(doc, rContext);
	}

	/**
	 * RELATION
	 */
	@Override
	public Relation createRelation(final Document doc) {
		final RContext rContext = createRContext();
		return createRelation(doc, rContext);
	}

	/**
	 * RESTRICTPARAMLIST
	 */
	@Override
	public Restrictparamlist createRestrictparamlist(final Document doc) {
		final RContext rContext = createRContext();
		return createRestrictparamlist(doc, rContext);
	}

	/**
	 * RESTRICTPARAM
	 */
	@Override
	public Restrictparam createRestrictparam(final Document doc) {
		final RContext rContext = createRContext();
		return createRestrictparam(doc, rContext);
	}

	/**
	 * CSVOUTPUTPARAMETERMODELITEM
	 */
	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final Document doc) {
		final RContext rContext = createRContext();
		return createCsvoutputParameterModelitem(doc, rContext);
	}

	/**
	 * CONTROL
	 */
	@Override
	public Control createControl(final Document doc) {
		final RContext rContext = createRContext();
		return createControl(doc, rContext);
	}

	/**
	 * CONSTRAINT
	 */
	@Override
	public Constraint createConstraint(final Document doc) {
		final RContext rContext = createRContext();
		return createConstraint(doc, rContext);
	}

	/**
	 * NOTNULL
	 */
	@Override
	public Notnull createNotnull(final Document doc) {
		final RContext rContext = createRContext();
		return createNotnull(doc, rContext);
	}

	/**
	 * CSVCONTROL
	 */
	@Override
	public Csvcontrol createCsvcontrol(final Document doc) {
		final RContext rContext = createRContext();
		return createCsvcontrol(doc, rContext);
	}

	/**
	 * CHARTYPE
	 */
	@Override
	public Chartype createChartype(final Document doc) {
		final RContext rContext = createRContext();
		return createChartype(doc, rContext);
	}

	/**
	 * LIMIT
	 */
	@Override
	public Limit createLimit(final Document doc) {
		final RContext rContext = createRContext();
		return createLimit(doc, rContext);
	}

	/**
	 * CONSISTENCY
	 */
	@Override
	public Consistency createConsistency(final Document doc) {
		final RContext rContext = createRContext();
		return createConsistency(doc, rContext);
	}

	/**
	 * HIBERNATEPARAMETERMODELITEM
	 */
	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(final Document doc) {
		final RContext rContext = createRContext();
		return createHibernateParameterModelitem(doc, rContext);
	}

	/**
	 * AUTOCALC
	 */
	@Override
	public Autocalc createAutocalc(final Document doc) {
		final RContext rContext = createRContext();
		return createAutocalc(doc, rContext);
	}

	/**
	 * FILESIZE
	 */
	@Override
	public Filesize createFilesize(final Document doc) {
		final RContext rContext = createRContext();
		return createFilesize(doc, rContext);
	}

	/**
	 * NOTEQUAL
	 */
	@Override
	public Notequal createNotequal(final Document doc) {
		final RContext rContext = createRContext();
		return createNotequal(doc, rContext);
	}

	/**
	 * INHIBIT
	 */
	@Override
	public Inhibit createInhibit(final Document doc) {
		final RContext rContext = createRContext();
		return createInhibit(doc, rContext);
	}

	/**
	 * ZIPCODEINFO
	 */
	@Override
	public Zipcodeinfo createZipcodeinfo(final Document doc) {
		final RContext rContext = createRContext();
		return createZipcodeinfo(doc, rContext);
	}

	/**
	 * LATLONGINFO
	 */
	@Override
	public Latlonginfo createLatlonginfo(final Document doc) {
		final RContext rContext = createRContext();
		return createLatlonginfo(doc, rContext);
	}

	/**
	 * RANGE
	 */
	@Override
	public Range createRange(final Document doc) {
		final RContext rContext = createRContext();
		return createRange(doc, rContext);
	}

	/**
	 * CHECKURL
	 */
	@Override
	public Checkurl createCheckurl(final Document doc) {
		final RContext rContext = createRContext();
		return createCheckurl(doc, rContext);
	}

	/**
	 * DIRECTCOPY
	 */
	@Override
	public Directcopy createDirectcopy(final Document doc) {
		final RContext rContext = createRContext();
		return createDirectcopy(doc, rContext);
	}

	/**
	 * GENERICCHECK
	 */
	@Override
	public GenericCheck createGenericCheck(final Document doc) {
		final RContext rContext = createRContext();
		return createGenericCheck(doc, rContext);
	}

	/**
	 * SAME
	 */
	@Override
	public Same createSame(final Document doc) {
		final RContext rContext = createRContext();
		return createSame(doc, rContext);
	}

	/**
	 * REGEXP
	 */
	@Override
	public Regexp createRegexp(final Document doc) {
		final RContext rContext = createRContext();
		return createRegexp(doc, rContext);
	}

	/**
	 * CHECKREFERENCE
	 */
	@Override
	public CheckReference createCheckReference(final Document doc) {
		final RContext rContext = createRContext();
		return createCheckReference(doc, rContext);
	}

	/**
	 * OPTIONFILTER
	 */
	@Override
	public Optionfilter createOptionfilter(final Document doc) {
		final RContext rContext = createRContext();
		return createOptionfilter(doc, rContext);
	}

	/**
	 * EMBED
	 */
	@Override
	public Embed createEmbed(final Document doc) {
		final RContext rContext = createRContext();
		return createEmbed(doc, rContext);
	}

	/**
	 * DERIVE
	 */
	@Override
	public Derive createDerive(final Document doc) {
		final RContext rContext = createRContext();
		return createDerive(doc, rContext);
	}

	/**
	 * REFCOPY
	 */
	@Override
	public Refcopy createRefcopy(final Document doc) {
		final RContext rContext = createRContext();
		return createRefcopy(doc, rContext);
	}

	/**
	 * FORMAT
	 */
	@Override
	public Format createFormat(final Document doc) {
		final RContext rContext = createRContext();
		return createFormat(doc, rContext);
	}

	/**
	 * MAXLENGTH
	 */
	@Override
	public Maxlength createMaxlength(final Document doc) {
		final RContext rContext = createRContext();
		return createMaxlength(doc, rContext);
	}

	/**
	 * PRIMARYKEY
	 */
	@Override
	public PrimaryKey createPrimaryKey(final Document doc) {
		final RContext rContext = createRContext();
		return createPrimaryKey(doc, rContext);
	}

	/**
	 * KEYRULE
	 */
	@Override
	public KeyRule createKeyRule(final Document doc) {
		final RContext rContext = createRContext();
		return createKeyRule(doc, rContext);
	}

	/**
	 * FOREIGNKEY
	 */
	@Override
	public ForeignKey createForeignKey(final Document doc) {
		final RContext rContext = createRContext();
		return createForeignKey(doc, rContext);
	}

	/**
	 * DEFAULTVALUE
	 */
	@Override
	public DefaultValue createDefaultValue(final Document doc) {
		final RContext rContext = createRContext();
		return createDefaultValue(doc, rContext);
	}

	/**
	 * INITITEM
	 */
	@Override
	public Inititem createInititem(final Document doc) {
		final RContext rContext = createRContext();
		return createInititem(doc, rContext);
	}

	/**
	 * MODELITEMGROUP
	 */
	@Override
	public Modelitemgroup createModelitemgroup(final Document doc) {
		final RContext rContext = createRContext();
		return createModelitemgroup(doc, rContext);
	}

	/**
	 * DATALOCK
	 */
	@Override
	public Datalock createDatalock(final Document doc) {
		final RContext rContext = createRContext();
		return createDatalock(doc, rContext);
	}

	/**
	 * BUTTONFIELD
	 */
	@Override
	public Buttonfield createButtonfield(final Document doc) {
		final RContext rContext = createRContext();
		return createButtonfield(doc, rContext);
	}

	/**
	 * LINK
	 */
	@Override
	public Link createLink(final Document doc) {
		final RContext rContext = createRContext();
		return createLink(doc, rContext);
	}

	/**
	 * IMAGEBUTTON
	 */
	@Override
	public Imagebutton createImagebutton(final Document doc) {
		final RContext rContext = createRContext();
		return createImagebutton(doc, rContext);
	}

	/**
	 * LINKPARAM
	 */
	@Override
	public Linkparam createLinkparam(final Document doc) {
		final RContext rContext = createRContext();
		return createLinkparam(doc, rContext);
	}

	/**
	 * LINKSCRIPT
	 */
	@Override
	public Linkscript createLinkscript(final Document doc) {
		final RContext rContext = createRContext();
		return createLinkscript(doc, rContext);
	}

	/**
	 * VALIDATION
	 */
	@Override
	public Validation createValidation(final Document doc) {
		final RContext rContext = createRContext();
		return createValidation(doc, rContext);
	}

	/**
	 * CHECKLIST
	 */
	@Override
	public Checklist createChecklist(final Document doc) {
		// Checklist and Checkitem follow the same per-call context rule as the other list and item
		// pairs.
		final RContext rContext = createRContext();
		return createChecklist(doc, rContext);
	}

	/**
	 * CHECKITEM
	 */
	@Override
	public Checkitem createCheckitem(final Document doc) {
		final RContext rContext = createRContext();
		return createCheckitem(doc, rContext);
	}

	/**
	 * INITITEM2
	 */
	@Override
	public Inititem2 createInititem2(final Document doc) {
		// Inititem2 has its own creator, separate from createInititem. The two are independent
		// methods, and each obtains its own context.
		final RContext rContext = createRContext();
		return createInititem2(doc, rContext);
	}

	/**
	 * GENERATEFILE
	 */
	@Override
	public GenerateFile createGenerateFile(final Document doc) {
		final RContext rContext = createRContext();
		return createGenerateFile(doc, rContext);
	}

	/**
	 * GENERATEFILETYPE
	 */
	@Override
	public GenerateFileType createGenerateFileType(final Document doc) {
		final RContext rContext = createRContext();
		return createGenerateFileType(doc, rContext);
	}

	/**
	 * DOMAINS
	 */
	@Override
	public Domains createDomains(final Document doc) {
		final RContext rContext = createRContext();
		return createDomains(doc, rContext);
	}

	/**
	 * IMPORT
	 */
	@Override
	public Import createImport(final Document doc) {
		final RContext rContext = createRContext();
		return createImport(doc, rContext);
	}

	/**
	 * ACTION
	 */
	@Override
	public Action createAction(final Document doc) {
		final RContext rContext = createRContext();
		return createAction(doc, rContext);
	}

	/**
	 * CONDITIONLIST
	 */
	@Override
	public Conditionlist createConditionlist(final Document doc) {
		// Conditionlist, Condition and Conditiongroup are each forwarded separately with their own
		// context. Nothing here nests one inside another.
		final RContext rContext = createRContext();
		return createConditionlist(doc, rContext);
	}

	/**
	 * CONDITION
	 */
	@Override
	public Condition createCondition(final Document doc) {
		final RContext rContext = createRContext();
		return createCondition(doc, rContext);
	}

	/**
	 * USEPARAM
	 */
	@Override
	public Useparam createUseparam(final Document doc) {
		final RContext rContext = createRContext();
		return createUseparam(doc, rContext);
	}

	/**
	 * CONDITIONGROUP
	 */
	@Override
	public Conditiongroup createConditiongroup(final Document doc) {
		final RContext rContext = createRContext();
		return createConditiongroup(doc, rContext);
	}

	/**
	 * UPLOADUPDATE
	 */
	@Override
	public Uploadupdate createUploadupdate(final Document doc) {
		final RContext rContext = createRContext();
		return createUploadupdate(doc, rContext);
	}

	/**
	 * VIEW
	 */
	@Override
	public View createView(final Document doc) {
		final RContext rContext = createRContext();
		return createView(doc, rContext);
	}

	/**
	 * ITEM
	 */
	@Override
	public Item createItem(final Document doc) {
		final RContext rContext = createRContext();
		return createItem(doc, rContext);
	}

	/**
	 * DOWNLOAD
	 */
	@Override
	public Download createDownload(final Document doc) {
		final RContext rContext = createRContext();
		return createDownload(doc, rContext);
	}

	/**
	 * DOWNLOADLOCAL
	 */
	@Override
	public DownloadLocal createDownloadLocal(final Document doc) {
		final RContext rContext = createRContext();
		return createDownloadLocal(doc, rContext);
	}

	/**
	 * JOB
	 */
	@Override
	public Job createJob(final Document doc) {
		// Job, Jobparam and Jobrule follow the same rule. Each single-argument call obtains a
		// context and forwards to its two-argument overload.
		final RContext rContext = createRContext();
		return createJob(doc, rContext);
	}

	/**
	 * JOBPARAM
	 */
	@Override
	public Jobparam createJobparam(final Document doc) {
		final RContext rContext = createRContext();
		return createJobparam(doc, rContext);
	}

	/**
	 * USEBEAN
	 */
	@Override
	public Usebean createUsebean(final Document doc) {
		final RContext rContext = createRContext();
		return createUsebean(doc, rContext);
	}

	/**
	 * JOBRULE
	 */
	@Override
	public Jobrule createJobrule(final Document doc) {
		// Last of the document family. It obtains a context like the others and delegates all
		// document handling to the two-argument overload.
		final RContext rContext = createRContext();
		return createJobrule(doc, rContext);
	}

	/**
	 * This class does not define the no-argument creators these overloads call. Which concrete
	 * object comes back, and whether it is fresh, depends on the subclass or interface that
	 * supplies them. A subclass that overrides only createScript() still gets the context and
	 * setup steps below, through dynamic dispatch.
	 */
	public Script createScript(Document doc, RContext rContext){
		// If the no-argument creator returns null, the next line throws NullPointerException,
		// since nothing here checks for it.
		Script script_ = createScript();
		// The context is attached before setup, so it is already in place whenever setup reads the
		// document. Swapping these two lines would run setup on an object whose context is not yet
		// set.
		script_.rSetRContext(rContext);
		// Neither doc nor rContext is checked for null here; both are passed on exactly as given.
		// If setup throws, the exception leaves this method and the partly set up object never
		// reaches the caller.
		script_.setup(doc);
		// The caller gets the same reference that was created above, with its context set and
		// setup complete.
		return script_;
	}

	/**
	 * This repeats the three steps of createScript in the same order: create, attach the context,
	 * then set up from the document. Every method below does the same for its own type. A change
	 * to the order or to the steps has to be made in all of them, or objects of different types
	 * will be built differently.
	 */
	public Subdatabase createSubdatabase(Document doc, RContext rContext){
		Subdatabase subdatabase_ = createSubdatabase();
		subdatabase_.rSetRContext(rContext);
		subdatabase_.setup(doc);
		return subdatabase_;
	}

	public Init createInit(Document doc, RContext rContext){
		Init init_ = createInit();
		init_.rSetRContext(rContext);
		init_.setup(doc);
		return init_;
	}

	public Buildtasklist createBuildtasklist(Document doc, RContext rContext){
		Buildtasklist buildtasklist_ = createBuildtasklist();
		buildtasklist_.rSetRContext(rContext);
		buildtasklist_.setup(doc);
		return buildtasklist_;
	}

	public Buildtask createBuildtask(Document doc, RContext rContext){
		Buildtask buildtask_ = createBuildtask();
		buildtask_.rSetRContext(rContext);
		buildtask_.setup(doc);
		return buildtask_;
	}

	public ApplicationContextConfig createApplicationContextConfig(Document doc, RContext rContext){
		ApplicationContextConfig applicationContextConfig_ = createApplicationContextConfig();
		applicationContextConfig_.rSetRContext(rContext);
		applicationContextConfig_.setup(doc);
		return applicationContextConfig_;
	}

	public Security createSecurity(Document doc, RContext rContext){
		Security security_ = createSecurity();
		security_.rSetRContext(rContext);
		security_.setup(doc);
		return security_;
	}

	public Logonuserinfo createLogonuserinfo(Document doc, RContext rContext){
		Logonuserinfo logonuserinfo_ = createLogonuserinfo();
		logonuserinfo_.rSetRContext(rContext);
		logonuserinfo_.setup(doc);
		return logonuserinfo_;
	}

	public Openapi createOpenapi(Document doc, RContext rContext){
		Openapi openapi_ = createOpenapi();
		openapi_.rSetRContext(rContext);
		openapi_.setup(doc);
		return openapi_;
	}

	public Manifestlist createManifestlist(Document doc, RContext rContext){
		Manifestlist manifestlist_ = createManifestlist();
		manifestlist_.rSetRContext(rContext);
		manifestlist_.setup(doc);
		return manifestlist_;
	}

	public Manifest createManifest(Document doc, RContext rContext){
		Manifest manifest_ = createManifest();
		manifest_.rSetRContext(rContext);
		manifest_.setup(doc);
		return manifest_;
	}

	public Propertyfile createPropertyfile(Document doc, RContext rContext){
		Propertyfile propertyfile_ = createPropertyfile();
		propertyfile_.rSetRContext(rContext);
		propertyfile_.setup(doc);
		return propertyfile_;
	}

	public Jarfilelist createJarfilelist(Document doc, RContext rContext){
		Jarfilelist jarfilelist_ = createJarfilelist();
		jarfilelist_.rSetRContext(rContext);
		jarfilelist_.setup(doc);
		return jarfilelist_;
	}

	public Jarfile createJarfile(Document doc, RContext rContext){
		Jarfile jarfile_ = createJarfile();
		jarfile_.rSetRContext(rContext);
		jarfile_.setup(doc);
		return jarfile_;
	}

	public Javascriptlist createJavascriptlist(Document doc, RContext rContext){
		Javascriptlist javascriptlist_ = createJavascriptlist();
		javascriptlist_.rSetRContext(rContext);
		javascriptlist_.setup(doc);
		return javascriptlist_;
	}

	public Javascript createJavascript(Document doc, RContext rContext){
		Javascript javascript_ = createJavascript();
		javascript_.rSetRContext(rContext);
		javascript_.setup(doc);
		return javascript_;
	}

	public Acl createAcl(Document doc, RContext rContext){
		Acl acl_ = createAcl();
		acl_.rSetRContext(rContext);
		acl_.setup(doc);
		return acl_;
	}

	public Principal createPrincipal(Document doc, RContext rContext){
		Principal principal_ = createPrincipal();
		principal_.rSetRContext(rContext);
		principal_.setup(doc);
		return principal_;
	}

	public Permission createPermission(Document doc, RContext rContext){
		Permission permission_ = createPermission();
		permission_.rSetRContext(rContext);
		permission_.setup(doc);
		return permission_;
	}

	public Category createCategory(Document doc, RContext rContext){
		Category category_ = createCategory();
		category_.rSetRContext(rContext);
		category_.setup(doc);
		return category_;
	}

	public Menubar createMenubar(Document doc, RContext rContext){
		Menubar menubar_ = createMenubar();
		menubar_.rSetRContext(rContext);
		menubar_.setup(doc);
		return menubar_;
	}

	public Menu createMenu(Document doc, RContext rContext){
		Menu menu_ = createMenu();
		menu_.rSetRContext(rContext);
		menu_.setup(doc);
		return menu_;
	}

	public Jfcdomains createJfcdomains(Document doc, RContext rContext){
		Jfcdomains jfcdomains_ = createJfcdomains();
		jfcdomains_.rSetRContext(rContext);
		jfcdomains_.setup(doc);
		return jfcdomains_;
	}

	public Jfcdomain createJfcdomain(Document doc, RContext rContext){
		Jfcdomain jfcdomain_ = createJfcdomain();
		jfcdomain_.rSetRContext(rContext);
		jfcdomain_.setup(doc);
		return jfcdomain_;
	}

	public Jfcmodels createJfcmodels(Document doc, RContext rContext){
		Jfcmodels jfcmodels_ = createJfcmodels();
		jfcmodels_.rSetRContext(rContext);
		jfcmodels_.setup(doc);
		return jfcmodels_;
	}

	public Jfcmodel createJfcmodel(Document doc, RContext rContext){
		Jfcmodel jfcmodel_ = createJfcmodel();
		jfcmodel_.rSetRContext(rContext);
		jfcmodel_.setup(doc);
		return jfcmodel_;
	}

	public Model createModel(Document doc, RContext rContext){
		Model model_ = createModel();
		model_.rSetRContext(rContext);
		model_.setup(doc);
		return model_;
	}

	public Modelitem createModelitem(Document doc, RContext rContext){
		Modelitem modelitem_ = createModelitem();
		modelitem_.rSetRContext(rContext);
		modelitem_.setup(doc);
		return modelitem_;
	}

	public Relation createRelation(Document doc, RContext rContext){
		Relation relation_ = createRelation();
		relation_.rSetRContext(rContext);
		relation_.setup(doc);
		return relation_;
	}

	public Restrictparamlist createRestrictparamlist(Document doc, RContext rContext){
		Restrictparamlist restrictparamlist_ = createRestrictparamlist();
		restrictparamlist_.rSetRContext(rContext);
		restrictparamlist_.setup(doc);
		return restrictparamlist_;
	}

	public Restrictparam createRestrictparam(Document doc, RContext rContext){
		Restrictparam restrictparam_ = createRestrictparam();
		restrictparam_.rSetRContext(rContext);
		restrictparam_.setup(doc);
		return restrictparam_;
	}

	/**
	 * The overload keeps the full type name even when it is long, so each creator stays paired
	 * with the no-argument method of the same name. Renaming one side alone would make this method
	 * call a different creator or fail to compile.
	 */
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Document doc, RContext rContext){
		CsvoutputParameterModelitem csvoutputParameterModelitem_ = createCsvoutputParameterModelitem();
		csvoutputParameterModelitem_.rSetRContext(rContext);
		csvoutputParameterModelitem_.setup(doc);
		return csvoutputParameterModelitem_;
	}

	public Control createControl(Document doc, RContext rContext){
		Control control_ = createControl();
		control_.rSetRContext(rContext);
		control_.setup(doc);
		return control_;
	}

	public Constraint createConstraint(Document doc, RContext rContext){
		Constraint constraint_ = createConstraint();
		constraint_.rSetRContext(rContext);
		constraint_.setup(doc);
		return constraint_;
	}

	public Notnull createNotnull(Document doc, RContext rContext){
		Notnull notnull_ = createNotnull();
		notnull_.rSetRContext(rContext);
		notnull_.setup(doc);
		return notnull_;
	}

	public Csvcontrol createCsvcontrol(Document doc, RContext rContext){
		Csvcontrol csvcontrol_ = createCsvcontrol();
		csvcontrol_.rSetRContext(rContext);
		csvcontrol_.setup(doc);
		return csvcontrol_;
	}

	public Chartype createChartype(Document doc, RContext rContext){
		Chartype chartype_ = createChartype();
		chartype_.rSetRContext(rContext);
		chartype_.setup(doc);
		return chartype_;
	}

	public Limit createLimit(Document doc, RContext rContext){
		Limit limit_ = createLimit();
		limit_.rSetRContext(rContext);
		limit_.setup(doc);
		return limit_;
	}

	public Consistency createConsistency(Document doc, RContext rContext){
		Consistency consistency_ = createConsistency();
		consistency_.rSetRContext(rContext);
		consistency_.setup(doc);
		return consistency_;
	}

	/**
	 * Like the other creators, this one returns only after setup has finished on the new object.
	 * Code that reads the object right after this call can rely on the context being set and setup
	 * having run.
	 */
	public HibernateParameterModelitem createHibernateParameterModelitem(Document doc, RContext rContext){
		HibernateParameterModelitem hibernateParameterModelitem_ = createHibernateParameterModelitem();
		hibernateParameterModelitem_.rSetRContext(rContext);
		hibernateParameterModelitem_.setup(doc);
		return hibernateParameterModelitem_;
	}

	public Autocalc createAutocalc(Document doc, RContext rContext){
		Autocalc autocalc_ = createAutocalc();
		autocalc_.rSetRContext(rContext);
		autocalc_.setup(doc);
		return autocalc_;
	}

	public Filesize createFilesize(Document doc, RContext rContext){
		Filesize filesize_ = createFilesize();
		filesize_.rSetRContext(rContext);
		filesize_.setup(doc);
		return filesize_;
	}

	public Notequal createNotequal(Document doc, RContext rContext){
		Notequal notequal_ = createNotequal();
		notequal_.rSetRContext(rContext);
		notequal_.setup(doc);
		return notequal_;
	}

	public Inhibit createInhibit(Document doc, RContext rContext){
		Inhibit inhibit_ = createInhibit();
		inhibit_.rSetRContext(rContext);
		inhibit_.setup(doc);
		return inhibit_;
	}

	public Zipcodeinfo createZipcodeinfo(Document doc, RContext rContext){
		Zipcodeinfo zipcodeinfo_ = createZipcodeinfo();
		zipcodeinfo_.rSetRContext(rContext);
		zipcodeinfo_.setup(doc);
		return zipcodeinfo_;
	}

	public Latlonginfo createLatlonginfo(Document doc, RContext rContext){
		Latlonginfo latlonginfo_ = createLatlonginfo();
		latlonginfo_.rSetRContext(rContext);
		latlonginfo_.setup(doc);
		return latlonginfo_;
	}

	public Range createRange(Document doc, RContext rContext){
		Range range_ = createRange();
		range_.rSetRContext(rContext);
		range_.setup(doc);
		return range_;
	}

	public Checkurl createCheckurl(Document doc, RContext rContext){
		Checkurl checkurl_ = createCheckurl();
		checkurl_.rSetRContext(rContext);
		checkurl_.setup(doc);
		return checkurl_;
	}

	public Directcopy createDirectcopy(Document doc, RContext rContext){
		Directcopy directcopy_ = createDirectcopy();
		directcopy_.rSetRContext(rContext);
		directcopy_.setup(doc);
		return directcopy_;
	}

	public GenericCheck createGenericCheck(Document doc, RContext rContext){
		GenericCheck genericCheck_ = createGenericCheck();
		genericCheck_.rSetRContext(rContext);
		genericCheck_.setup(doc);
		return genericCheck_;
	}

	public Same createSame(Document doc, RContext rContext){
		Same same_ = createSame();
		same_.rSetRContext(rContext);
		same_.setup(doc);
		return same_;
	}

	public Regexp createRegexp(Document doc, RContext rContext){
		Regexp regexp_ = createRegexp();
		regexp_.rSetRContext(rContext);
		regexp_.setup(doc);
		return regexp_;
	}

	public CheckReference createCheckReference(Document doc, RContext rContext){
		CheckReference checkReference_ = createCheckReference();
		checkReference_.rSetRContext(rContext);
		checkReference_.setup(doc);
		return checkReference_;
	}

	public Optionfilter createOptionfilter(Document doc, RContext rContext){
		Optionfilter optionfilter_ = createOptionfilter();
		optionfilter_.rSetRContext(rContext);
		optionfilter_.setup(doc);
		return optionfilter_;
	}

	public Embed createEmbed(Document doc, RContext rContext){
		Embed embed_ = createEmbed();
		embed_.rSetRContext(rContext);
		embed_.setup(doc);
		return embed_;
	}

	public Derive createDerive(Document doc, RContext rContext){
		Derive derive_ = createDerive();
		derive_.rSetRContext(rContext);
		derive_.setup(doc);
		return derive_;
	}

	public Refcopy createRefcopy(Document doc, RContext rContext){
		Refcopy refcopy_ = createRefcopy();
		refcopy_.rSetRContext(rContext);
		refcopy_.setup(doc);
		return refcopy_;
	}

	public Format createFormat(Document doc, RContext rContext){
		Format format_ = createFormat();
		format_.rSetRContext(rContext);
		format_.setup(doc);
		return format_;
	}

	public Maxlength createMaxlength(Document doc, RContext rContext){
		Maxlength maxlength_ = createMaxlength();
		maxlength_.rSetRContext(rContext);
		maxlength_.setup(doc);
		return maxlength_;
	}

	public PrimaryKey createPrimaryKey(Document doc, RContext rContext){
		PrimaryKey primaryKey_ = createPrimaryKey();
		primaryKey_.rSetRContext(rContext);
		primaryKey_.setup(doc);
		return primaryKey_;
	}

	public KeyRule createKeyRule(Document doc, RContext rContext){
		KeyRule keyRule_ = createKeyRule();
		keyRule_.rSetRContext(rContext);
		keyRule_.setup(doc);
		return keyRule_;
	}

	public ForeignKey createForeignKey(Document doc, RContext rContext){
		ForeignKey foreignKey_ = createForeignKey();
		foreignKey_.rSetRContext(rContext);
		foreignKey_.setup(doc);
		return foreignKey_;
	}

	public DefaultValue createDefaultValue(Document doc, RContext rContext){
		DefaultValue defaultValue_ = createDefaultValue();
		defaultValue_.rSetRContext(rContext);
		defaultValue_.setup(doc);
		return defaultValue_;
	}

	public Inititem createInititem(Document doc, RContext rContext){
		Inititem inititem_ = createInititem();
		inititem_.rSetRContext(rContext);
		inititem_.setup(doc);
		return inititem_;
	}

	public Modelitemgroup createModelitemgroup(Document doc, RContext rContext){
		Modelitemgroup modelitemgroup_ = createModelitemgroup();
		modelitemgroup_.rSetRContext(rContext);
		modelitemgroup_.setup(doc);
		return modelitemgroup_;
	}

	public Datalock createDatalock(Document doc, RContext rContext){
		Datalock datalock_ = createDatalock();
		datalock_.rSetRContext(rContext);
		datalock_.setup(doc);
		return datalock_;
	}

	public Buttonfield createButtonfield(Document doc, RContext rContext){
		Buttonfield buttonfield_ = createButtonfield();
		buttonfield_.rSetRContext(rContext);
		buttonfield_.setup(doc);
		return buttonfield_;
	}

	public Link createLink(Document doc, RContext rContext){
		Link link_ = createLink();
		link_.rSetRContext(rContext);
		link_.setup(doc);
		return link_;
	}

	public Imagebutton createImagebutton(Document doc, RContext rContext){
		Imagebutton imagebutton_ = createImagebutton();
		imagebutton_.rSetRContext(rContext);
		imagebutton_.setup(doc);
		return imagebutton_;
	}

	public Linkparam createLinkparam(Document doc, RContext rContext){
		Linkparam linkparam_ = createLinkparam();
		linkparam_.rSetRContext(rContext);
		linkparam_.setup(doc);
		return linkparam_;
	}

	public Linkscript createLinkscript(Document doc, RContext rContext){
		Linkscript linkscript_ = createLinkscript();
		linkscript_.rSetRContext(rContext);
		linkscript_.setup(doc);
		return linkscript_;
	}

	public Validation createValidation(Document doc, RContext rContext){
		Validation validation_ = createValidation();
		validation_.rSetRContext(rContext);
		validation_.setup(doc);
		return validation_;
	}

	public Checklist createChecklist(Document doc, RContext rContext){
		Checklist checklist_ = createChecklist();
		checklist_.rSetRContext(rContext);
		checklist_.setup(doc);
		return checklist_;
	}

	public Checkitem createCheckitem(Document doc, RContext rContext){
		Checkitem checkitem_ = createCheckitem();
		checkitem_.rSetRContext(rContext);
		checkitem_.setup(doc);
		return checkitem_;
	}

	/**
	 * Inititem2 is a separate type from the Inititem built above and has its own no-argument
	 * creator. Calling createInititem here instead would return the other type and would not
	 * compile against this return type.
	 */
	public Inititem2 createInititem2(Document doc, RContext rContext){
		Inititem2 inititem2_ = createInititem2();
		inititem2_.rSetRContext(rContext);
		inititem2_.setup(doc);
		return inititem2_;
	}

	public GenerateFile createGenerateFile(Document doc, RContext rContext){
		GenerateFile generateFile_ = createGenerateFile();
		generateFile_.rSetRContext(rContext);
		generateFile_.setup(doc);
		return generateFile_;
	}

	public GenerateFileType createGenerateFileType(Document doc, RContext rContext){
		GenerateFileType generateFileType_ = createGenerateFileType();
		generateFileType_.rSetRContext(rContext);
		generateFileType_.setup(doc);
		return generateFileType_;
	}

	public Domains createDomains(Document doc, RContext rContext){
		Domains domains_ = createDomains();
		domains_.rSetRContext(rContext);
		domains_.setup(doc);
		return domains_;
	}

	public Import createImport(Document doc, RContext rContext){
		// import is a Java reserved word, so the trailing underscore is required for this local
		// name. Every other method uses the same suffix so that all of them read alike.
		Import import_ = createImport();
		import_.rSetRContext(rContext);
		import_.setup(doc);
		return import_;
	}

	public Action createAction(Document doc, RContext rContext){
		Action action_ = createAction();
		action_.rSetRContext(rContext);
		action_.setup(doc);
		return action_;
	}

	public Conditionlist createConditionlist(Document doc, RContext rContext){
		Conditionlist conditionlist_ = createConditionlist();
		conditionlist_.rSetRContext(rContext);
		conditionlist_.setup(doc);
		return conditionlist_;
	}

	public Condition createCondition(Document doc, RContext rContext){
		Condition condition_ = createCondition();
		condition_.rSetRContext(rContext);
		condition_.setup(doc);
		return condition_;
	}

	public Useparam createUseparam(Document doc, RContext rContext){
		Useparam useparam_ = createUseparam();
		useparam_.rSetRContext(rContext);
		useparam_.setup(doc);
		return useparam_;
	}

	public Conditiongroup createConditiongroup(Document doc, RContext rContext){
		Conditiongroup conditiongroup_ = createConditiongroup();
		conditiongroup_.rSetRContext(rContext);
		conditiongroup_.setup(doc);
		return conditiongroup_;
	}

	public Uploadupdate createUploadupdate(Document doc, RContext rContext){
		Uploadupdate uploadupdate_ = createUploadupdate();
		uploadupdate_.rSetRContext(rContext);
		uploadupdate_.setup(doc);
		return uploadupdate_;
	}

	public View createView(Document doc, RContext rContext){
		View view_ = createView();
		view_.rSetRContext(rContext);
		view_.setup(doc);
		return view_;
	}

	public Item createItem(Document doc, RContext rContext){
		Item item_ = createItem();
		item_.rSetRContext(rContext);
		item_.setup(doc);
		return item_;
	}

	public Download createDownload(Document doc, RContext rContext){
		Download download_ = createDownload();
		download_.rSetRContext(rContext);
		download_.setup(doc);
		return download_;
	}

	public DownloadLocal createDownloadLocal(Document doc, RContext rContext){
		DownloadLocal downloadLocal_ = createDownloadLocal();
		downloadLocal_.rSetRContext(rContext);
		downloadLocal_.setup(doc);
		return downloadLocal_;
	}

	public Job createJob(Document doc, RContext rContext){
		Job job_ = createJob();
		job_.rSetRContext(rContext);
		job_.setup(doc);
		return job_;
	}

	public Jobparam createJobparam(Document doc, RContext rContext){
		Jobparam jobparam_ = createJobparam();
		jobparam_.rSetRContext(rContext);
		jobparam_.setup(doc);
		return jobparam_;
	}

	public Usebean createUsebean(Document doc, RContext rContext){
		Usebean usebean_ = createUsebean();
		usebean_.rSetRContext(rContext);
		usebean_.setup(doc);
		return usebean_;
	}

	public Jobrule createJobrule(Document doc, RContext rContext){
		Jobrule jobrule_ = createJobrule();
		jobrule_.rSetRContext(rContext);
		jobrule_.setup(doc);
		return jobrule_;
	}

	public Jobdesc createJobdesc(Document doc, RContext rContext){
		Jobdesc jobdesc_ = createJobdesc();
		jobdesc_.rSetRContext(rContext);
		jobdesc_.setup(doc);
		return jobdesc_;
	}

	public Updatelist createUpdatelist(Document doc, RContext rContext){
		Updatelist updatelist_ = createUpdatelist();
		updatelist_.rSetRContext(rContext);
		updatelist_.setup(doc);
		return updatelist_;
	}

	/**
	 * Every create method in this class takes the same three steps in the same order. It gets a
	 * bare object from the matching no-argument create method, attaches rContext, then calls
	 * setup(doc). A new appschema type should follow the same steps so that all objects leave the
	 * factory in the same state.
	 */
	@Override
	public Cache createCache(Document doc, RContext rContext) {
		// The no-argument createCache() decides which concrete class and which instance come back.
		// Overriding it changes what this method returns without touching the wiring below.
		Cache cache_ = createCache();
		// The context is attached before setup(doc) runs, so setup always works on an object that
		// already holds rContext. Keep this order when adding or changing a create method, so
		// every object is wired the same way before it reads the document.
		cache_.rSetRContext(rContext);
		// The whole Document goes to setup unchanged. This factory makes no checks of its own, so
		// a null doc or a null rContext reaches the object as is. If setup throws, the exception
		// leaves this method and the half-built object is never returned.
		cache_.setup(doc);
		// This is the same object the no-argument factory gave, now with the context attached and
		// setup applied. No copy is made here.
		return cache_;
	}

	@Override
	public Page createPage(Document doc, RContext rContext) {
		Page Page_ = createPage();
		Page_.rSetRContext(rContext);
		Page_.setup(doc);
		return Page_;
	}

	@Override
	public Printall createPrintall(Document doc, RContext rContext) {
		Printall printall_ = createPrintall();
		printall_.rSetRContext(rContext);
		printall_.setup(doc);
		return printall_;
	}

	@Override
	public Sendmail createSendmail(Document doc, RContext rContext) {
		Sendmail sendmail_ = createSendmail();
		sendmail_.rSetRContext(rContext);
		sendmail_.setup(doc);
		return sendmail_;
	}

	@Override
	public Multipart createMultipart(Document doc, RContext rContext) {
		Multipart multipart_ = createMultipart();
		multipart_.rSetRContext(rContext);
		multipart_.setup(doc);
		return multipart_;
	}

	@Override
	public Messagejob createMessagejob(Document doc, RContext rContext) {
		Messagejob messagejob_ = createMessagejob();
		messagejob_.rSetRContext(rContext);
		messagejob_.setup(doc);
		return messagejob_;
	}

	@Override
	public Lock createLock(Document doc, RContext rContext) {
		Lock lock_ = createLock();
		lock_.rSetRContext(rContext);
		lock_.setup(doc);
		return lock_;
	}

	@Override
	public Print createPrint(Document doc, RContext rContext) {
		Print print_ = createPrint();
		print_.rSetRContext(rContext);
		print_.setup(doc);
		return print_;
	}

	@Override
	public Aggregatelist createAggregatelist(Document doc, RContext rContext) {
		Aggregatelist aggregatelist_ = createAggregatelist();
		aggregatelist_.rSetRContext(rContext);
		aggregatelist_.setup(doc);
		return aggregatelist_;
	}

	@Override
	public Aggregateitem createAggregateitem(Document doc, RContext rContext) {
		Aggregateitem aggregateitem_ = createAggregateitem();
		aggregateitem_.rSetRContext(rContext);
		aggregateitem_.setup(doc);
		return aggregateitem_;
	}

	@Override
	public Uifunction createUifunction(Document doc, RContext rContext) {
		Uifunction uifunction_ = createUifunction();
		uifunction_.rSetRContext(rContext);
		uifunction_.setup(doc);
		return uifunction_;
	}

	@Override
	public Command createCommand(Document doc, RContext rContext) {
		Command command_ = createCommand();
		command_.rSetRContext(rContext);
		command_.setup(doc);
		return command_;
	}

	@Override
	public Op createOp(Document doc, RContext rContext) {
		Op op_ = createOp();
		op_.rSetRContext(rContext);
		op_.setup(doc);
		return op_;
	}

	@Override
	public ProcessBean createProcessBean(Document doc, RContext rContext) {
		ProcessBean processbean_ = createProcessBean();
		processbean_.rSetRContext(rContext);
		processbean_.setup(doc);
		return processbean_;
	}

	@Override
	public Pbeanparams createPbeanparams(Document doc, RContext rContext) {
		Pbeanparams pbeanparams_ = createPbeanparams();
		pbeanparams_.rSetRContext(rContext);
		pbeanparams_.setup(doc);
		return pbeanparams_;
	}

	@Override
	public Pbeanparam createPbeanparam(Document doc, RContext rContext) {
		Pbeanparam pbeanparam_ = createPbeanparam();
		pbeanparam_.rSetRContext(rContext);
		pbeanparam_.setup(doc);
		return pbeanparam_;
	}

	@Override
	public Retrievekeylist createRetrievekeylist(Document doc, RContext rContext) {
		Retrievekeylist retrievekeylist_ = createRetrievekeylist();
		retrievekeylist_.rSetRContext(rContext);
		retrievekeylist_.setup(doc);
		return retrievekeylist_;
	}

	@Override
	public Retrievekey createRetrievekey(Document doc, RContext rContext) {
		Retrievekey retrievekey_ = createRetrievekey();
		retrievekey_.rSetRContext(rContext);
		retrievekey_.setup(doc);
		return retrievekey_;
	}

	@Override
	public Sort createSort(Document doc, RContext rContext) {
		Sort sort_ = createSort();
		sort_.rSetRContext(rContext);
		sort_.setup(doc);
		return sort_;
	}

	@Override
	public Sortkey createSortkey(Document doc, RContext rContext) {
		Sortkey sortkey_ = createSortkey();
		sortkey_.rSetRContext(rContext);
		sortkey_.setup(doc);
		return sortkey_;
	}

	@Override
	public Submenu createSubmenu(Document doc, RContext rContext) {
		Submenu submenu_ = createSubmenu();
		submenu_.rSetRContext(rContext);
		submenu_.setup(doc);
		return submenu_;
	}

	@Override
	public Extension createExtension(Document doc, RContext rContext) {
		Extension extension_ = createExtension();
		extension_.rSetRContext(rContext);
		extension_.setup(doc);
		return extension_;
	}

	@Override
	public Usermethod createUsermethod(Document doc, RContext rContext) {
		Usermethod usermethod_ = createUsermethod();
		usermethod_.rSetRContext(rContext);
		usermethod_.setup(doc);
		return usermethod_;
	}

	@Override
	public Externalcommand createExternalcommand(Document doc, RContext rContext) {
		Externalcommand externalcommand_ = createExternalcommand();
		externalcommand_.rSetRContext(rContext);
		externalcommand_.setup(doc);
		return externalcommand_;
	}

	@Override
	public Externalcommandparam createExternalcommandparam(Document doc, RContext rContext) {
		Externalcommandparam externalcommandparam_ = createExternalcommandparam();
		externalcommandparam_.rSetRContext(rContext);
		externalcommandparam_.setup(doc);
		return externalcommandparam_;
	}

	@Override
	public UsermethodDataitem createUsermethodDataitem(Document doc, RContext rContext) {
		UsermethodDataitem usermethoddataitem_ = createUsermethodDataitem();
		usermethoddataitem_.rSetRContext(rContext);
		usermethoddataitem_.setup(doc);
		return usermethoddataitem_;
	}

	@Override
	public Hooklist createHooklist(Document doc, RContext rContext) {
		Hooklist hooklist_ = createHooklist();
		hooklist_.rSetRContext(rContext);
		hooklist_.setup(doc);
		return hooklist_;
	}

	@Override
	public Hookitem createHookitem(Document doc, RContext rContext) {
		Hookitem hookitem_ = createHookitem();
		hookitem_.rSetRContext(rContext);
		hookitem_.setup(doc);
		return hookitem_;
	}

	@Override
	public Hookparam createHookparam(Document doc, RContext rContext) {
		Hookparam hookparam_ = createHookparam();
		hookparam_.rSetRContext(rContext);
		hookparam_.setup(doc);
		return hookparam_;
	}

	@Override
	public Hookret createHookret(Document doc, RContext rContext) {
		Hookret hookret_ = createHookret();
		hookret_.rSetRContext(rContext);
		hookret_.setup(doc);
		return hookret_;
	}

	@Override
	public Hookcode createHookcode(Document doc, RContext rContext) {
		Hookcode hookcode_ = createHookcode();
		hookcode_.rSetRContext(rContext);
		hookcode_.setup(doc);
		return hookcode_;
	}

	@Override
	public Datalist createDatalist(Document doc, RContext rContext) {
		Datalist datalist_ = createDatalist();
		datalist_.rSetRContext(rContext);
		datalist_.setup(doc);
		return datalist_;
	}

	@Override
	public Dataitem createDataitem(Document doc, RContext rContext) {
		Dataitem dataitem_ = createDataitem();
		dataitem_.rSetRContext(rContext);
		dataitem_.setup(doc);
		return dataitem_;
	}

	@Override
	public Relatedkey createRelatedkey(Document doc, RContext rContext) {
		Relatedkey relatedkey_ = createRelatedkey();
		relatedkey_.rSetRContext(rContext);
		relatedkey_.setup(doc);
		return relatedkey_;
	}

	@Override
	public Forward createForward(Document doc, RContext rContext) {
		Forward forward_ = createForward();
		forward_.rSetRContext(rContext);
		forward_.setup(doc);
		return forward_;
	}

	@Override
	public Mapping createMapping(Document doc, RContext rContext) {
		Mapping mapping_ = createMapping();
		mapping_.rSetRContext(rContext);
		mapping_.setup(doc);
		return mapping_;
	}

	@Override
	public Generaterule createGeneraterule(Document doc, RContext rContext) {
		Generaterule generaterule_ = createGeneraterule();
		generaterule_.rSetRContext(rContext);
		generaterule_.setup(doc);
		return generaterule_;
	}

	@Override
	public Gmethod createGmethod(Document doc, RContext rContext) {
		Gmethod gmethod_ = createGmethod();
		gmethod_.rSetRContext(rContext);
		gmethod_.setup(doc);
		return gmethod_;
	}

	@Override
	public GenerateProcessBean createGenerateProcessBean(Document doc, RContext rContext) {
		GenerateProcessBean generateprocessbean_ = createGenerateProcessBean();
		generateprocessbean_.rSetRContext(rContext);
		generateprocessbean_.setup(doc);
		return generateprocessbean_;
	}

	@Override
	public Referencelist createReferencelist(Document doc, RContext rContext) {
		Referencelist referencelist_ = createReferencelist();
		referencelist_.rSetRContext(rContext);
		referencelist_.setup(doc);
		return referencelist_;
	}

	@Override
	public Referenceitem createReferenceitem(Document doc, RContext rContext) {
		Referenceitem referenceitem_ = createReferenceitem();
		referenceitem_.rSetRContext(rContext);
		referenceitem_.setup(doc);
		return referenceitem_;
	}

	@Override
	public UserManagementExtension createUserManagementExtension(Document doc, RContext rContext) {
		UserManagementExtension usermanagementextension_ = createUserManagementExtension();
		usermanagementextension_.rSetRContext(rContext);
		usermanagementextension_.setup(doc);
		return usermanagementextension_;
	}

	@Override
	public Transaction createTransaction(Document doc, RContext rContext) {
		Transaction transaction_ = createTransaction();
		transaction_.rSetRContext(rContext);
		transaction_.setup(doc);
		return transaction_;
	}

	@Override
	public Jobschedule createJobschedule(Document doc, RContext rContext) {
		Jobschedule jobschedule_ = createJobschedule();
		jobschedule_.rSetRContext(rContext);
		jobschedule_.setup(doc);
		return jobschedule_;
	}

	@Override
	public Cascade createCascade(Document doc, RContext rContext) {
		Cascade cascade_ = createCascade();
		cascade_.rSetRContext(rContext);
		cascade_.setup(doc);
		return cascade_;
	}

	@Override
	public Menulinkaction createMenulinkaction(Document doc, RContext rContext) {
		Menulinkaction menulinkaction_ = createMenulinkaction();
		menulinkaction_.rSetRContext(rContext);
		menulinkaction_.setup(doc);
		return menulinkaction_;
	}

	@Override
	public Presentation createPresentation(Document doc, RContext rContext) {
		Presentation presentation_ = createPresentation();
		presentation_.rSetRContext(rContext);
		presentation_.setup(doc);
		return presentation_;
	}

	@Override
	public Layout createLayout(Document doc, RContext rContext) {
		Layout layout_ = createLayout();
		layout_.rSetRContext(rContext);
		layout_.setup(doc);
		return layout_;
	}

	@Override
	public Panel createPanel(Document doc, RContext rContext) {
		Panel panel_ = createPanel();
		panel_.rSetRContext(rContext);
		panel_.setup(doc);
		return panel_;
	}

	@Override
	public Displaymodel createDisplaymodel(Document doc, RContext rContext) {
		Displaymodel displaymodel_ = createDisplaymodel();
		displaymodel_.rSetRContext(rContext);
		displaymodel_.setup(doc);
		return displaymodel_;
	}

	@Override
	public Displayitem createDisplayitem(Document doc, RContext rContext) {
		Displayitem displayitem_ = createDisplayitem();
		displayitem_.rSetRContext(rContext);
		displayitem_.setup(doc);
		return displayitem_;
	}

	@Override
	public Displaytext createDisplaytext(Document doc, RContext rContext) {
		Displaytext displaytext_ = createDisplaytext();
		displaytext_.rSetRContext(rContext);
		displaytext_.setup(doc);
		return displaytext_;
	}

	@Override
	public Displaychart createDisplaychart(Document doc, RContext rContext) {
		Displaychart displaychart_ = createDisplaychart();
		displaychart_.rSetRContext(rContext);
		displaychart_.setup(doc);
		return displaychart_;
	}

	@Override
	public Displayimage createDisplayimage(Document doc, RContext rContext) {
		Displayimage displayimage_ = createDisplayimage();
		displayimage_.rSetRContext(rContext);
		displayimage_.setup(doc);
		return displayimage_;
	}

	@Override
	public Fbutton createFbutton(Document doc, RContext rContext) {
		Fbutton fbutton_ = createFbutton();
		fbutton_.rSetRContext(rContext);
		fbutton_.setup(doc);
		return fbutton_;
	}

	@Override
	public Searchparamlist createSearchparamlist(Document doc, RContext rContext) {
		Searchparamlist searchparamlist_ = createSearchparamlist();
		searchparamlist_.rSetRContext(rContext);
		searchparamlist_.setup(doc);
		return searchparamlist_;
	}

	@Override
	public Searchparam createSearchparam(Document doc, RContext rContext) {
		Searchparam searchparam_ = createSearchparam();
		searchparam_.rSetRContext(rContext);
		searchparam_.setup(doc);
		return searchparam_;
	}

	@Override
	public Displayitemgroup createDisplayitemgroup(Document doc, RContext rContext) {
		Displayitemgroup displayitemgroup_ = createDisplayitemgroup();
		displayitemgroup_.rSetRContext(rContext);
		displayitemgroup_.setup(doc);
		return displayitemgroup_;
	}

	@Override
	public Movebutton createMovebutton(Document doc, RContext rContext) {
		Movebutton movebutton_ = createMovebutton();
		movebutton_.rSetRContext(rContext);
		movebutton_.setup(doc);
		return movebutton_;
	}

	@Override
	public Displaycount createDisplaycount(Document doc, RContext rContext) {
		Displaycount displaycount_ = createDisplaycount();
		displaycount_.rSetRContext(rContext);
		displaycount_.setup(doc);
		return displaycount_;
	}

	@Override
	public Resultcase createResultcase(Document doc, RContext rContext) {
		Resultcase resultcase_ = createResultcase();
		resultcase_.rSetRContext(rContext);
		resultcase_.setup(doc);
		return resultcase_;
	}

	@Override
	public Displaypageindex createDisplaypageindex(Document doc, RContext rContext) {
		Displaypageindex displaypageindex_ = createDisplaypageindex();
		displaypageindex_.rSetRContext(rContext);
		displaypageindex_.setup(doc);
		return displaypageindex_;
	}

	@Override
	public Block createBlock(Document doc, RContext rContext) {
		Block block_ = createBlock();
		block_.rSetRContext(rContext);
		block_.setup(doc);
		return block_;
	}

	@Override
	public Linkgroup createLinkgroup(Document doc, RContext rContext) {
		Linkgroup linkgroup_ = createLinkgroup();
		linkgroup_.rSetRContext(rContext);
		linkgroup_.setup(doc);
		return linkgroup_;
	}

	@Override
	public Displaypagesize createDisplaypagesize(Document doc, RContext rContext) {
		Displaypagesize displaypagesize_ = createDisplaypagesize();
		displaypagesize_.rSetRContext(rContext);
		displaypagesize_.setup(doc);
		return displaypagesize_;
	}

	@Override
	public Displayflowselector createDisplayflowselector(Document doc, RContext rContext) {
		Displayflowselector displayflowselector_ = createDisplayflowselector();
		displayflowselector_.rSetRContext(rContext);
		displayflowselector_.setup(doc);
		return displayflowselector_;
	}

	@Override
	public Displaytotalratio createDisplaytotalratio(Document doc, RContext rContext) {
		Displaytotalratio displaytotalratio_ = createDisplaytotalratio();
		displaytotalratio_.rSetRContext(rContext);
		displaytotalratio_.setup(doc);
		return displaytotalratio_;
	}

	@Override
	public Displaycondition createDisplaycondition(Document doc, RContext rContext) {
		Displaycondition displaycondition_ = createDisplaycondition();
		displaycondition_.rSetRContext(rContext);
		displaycondition_.setup(doc);
		return displaycondition_;
	}

	@Override
	public Displayreportlist createDisplayreportlist(Document doc, RContext rContext) {
		Displayreportlist displayreportlist_ = createDisplayreportlist();
		displayreportlist_.rSetRContext(rContext);
		displayreportlist_.setup(doc);
		return displayreportlist_;
	}

	@Override
	public Displayreport createDisplayreport(Document doc, RContext rContext) {
		Displayreport displayreport_ = createDisplayreport();
		displayreport_.rSetRContext(rContext);
		displayreport_.setup(doc);
		return displayreport_;
	}

	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Document doc, RContext rContext) {
		Displaydownloadoutputmode displaydownloadoutputmode_ = createDisplaydownloadoutputmode();
		displaydownloadoutputmode_.rSetRContext(rContext);
		displaydownloadoutputmode_.setup(doc);
		return displaydownloadoutputmode_;
	}

	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(Document doc, RContext rContext) {
		Displaydownloadfileext displaydownloadfileext_ = createDisplaydownloadfileext();
		displaydownloadfileext_.rSetRContext(rContext);
		displaydownloadfileext_.setup(doc);
		return displaydownloadfileext_;
	}

	@Override
	public Displayworkstate createDisplayworkstate(Document doc, RContext rContext) {
		Displayworkstate displayworkstate_ = createDisplayworkstate();
		displayworkstate_.rSetRContext(rContext);
		displayworkstate_.setup(doc);
		return displayworkstate_;
	}

	@Override
	public Displaycalendar createDisplaycalendar(Document doc, RContext rContext) {
		Displaycalendar displaycalendar_ = createDisplaycalendar();
		displaycalendar_.rSetRContext(rContext);
		displaycalendar_.setup(doc);
		return displaycalendar_;
	}

	@Override
	public Displaygraph createDisplaygraph(Document doc, RContext rContext) {
		Displaygraph displaygraph_ = createDisplaygraph();
		displaygraph_.rSetRContext(rContext);
		displaygraph_.setup(doc);
		return displaygraph_;
	}

	@Override
	public Navigationbar createNavigationbar(Document doc, RContext rContext) {
		Navigationbar navigationbar_ = createNavigationbar();
		navigationbar_.rSetRContext(rContext);
		navigationbar_.setup(doc);
		return navigationbar_;
	}

	@Override
	public Logon createLogon(Document doc, RContext rContext) {
		Logon logon_ = createLogon();
		logon_.rSetRContext(rContext);
		logon_.setup(doc);
		return logon_;
	}

	@Override
	public Displaymodelgroup createDisplaymodelgroup(Document doc, RContext rContext) {
		Displaymodelgroup displaymodelgroup_ = createDisplaymodelgroup();
		displaymodelgroup_.rSetRContext(rContext);
		displaymodelgroup_.setup(doc);
		return displaymodelgroup_;
	}

	@Override
	public Displaymap createDisplaymap(Document doc, RContext rContext) {
		Displaymap displaymap_ = createDisplaymap();
		displaymap_.rSetRContext(rContext);
		displaymap_.setup(doc);
		return displaymap_;
	}

	@Override
	public Panelgroup createPanelgroup(Document doc, RContext rContext) {
		Panelgroup panelgroup_ = createPanelgroup();
		panelgroup_.rSetRContext(rContext);
		panelgroup_.setup(doc);
		return panelgroup_;
	}

	@Override
	public Include createInclude(Document doc, RContext rContext) {
		Include include_ = createInclude();
		include_.rSetRContext(rContext);
		include_.setup(doc);
		return include_;
	}

	@Override
	public Helplink createHelplink(Document doc, RContext rContext) {
		Helplink helplink_ = createHelplink();
		helplink_.rSetRContext(rContext);
		helplink_.setup(doc);
		return helplink_;
	}

	@Override
	public Displayscheduleview createDisplayscheduleview(Document doc, RContext rContext) {
		Displayscheduleview displayscheduleview_ = createDisplayscheduleview();
		displayscheduleview_.rSetRContext(rContext);
		displayscheduleview_.setup(doc);
		return displayscheduleview_;
	}

	@Override
	public Column createColumn(Document doc, RContext rContext) {
		Column column_ = createColumn();
		column_.rSetRContext(rContext);
		column_.setup(doc);
		return column_;
	}

	@Override
	public Displaymenubar createDisplaymenubar(Document doc, RContext rContext) {
		Displaymenubar displaymenubar_ = createDisplaymenubar();
		displaymenubar_.rSetRContext(rContext);
		displaymenubar_.setup(doc);
		return displaymenubar_;
	}

	@Override
	public Pagetitle createPagetitle(Document doc, RContext rContext) {
		Pagetitle pagetitle_ = createPagetitle();
		pagetitle_.rSetRContext(rContext);
		pagetitle_.setup(doc);
		return pagetitle_;
	}

	@Override
	public Displaymoveresult createDisplaymoveresult(Document doc, RContext rContext) {
		Displaymoveresult displaymoveresult_ = createDisplaymoveresult();
		displaymoveresult_.rSetRContext(rContext);
		displaymoveresult_.setup(doc);
		return displaymoveresult_;
	}

	@Override
	public Errormsg createErrormsg(Document doc, RContext rContext) {
		Errormsg errormsg_ = createErrormsg();
		errormsg_.rSetRContext(rContext);
		errormsg_.setup(doc);
		return errormsg_;
	}

	@Override
	public Htmlcontents createHtmlcontents(Document doc, RContext rContext) {
		Htmlcontents htmlcontents_ = createHtmlcontents();
		htmlcontents_.rSetRContext(rContext);
		htmlcontents_.setup(doc);
		return htmlcontents_;
	}

	@Override
	public Pankuzu createPankuzu(Document doc, RContext rContext) {
		Pankuzu pankuzu_ = createPankuzu();
		pankuzu_.rSetRContext(rContext);
		pankuzu_.setup(doc);
		return pankuzu_;
	}

    /* ================================================== *
     *     ProcessBean
     * ================================================== */
    @Override
    public ProcessBean createProcessBean(Element root_) {
        // Each call makes a new RContext, so objects built by separate Element-only calls never
        // share one. To build several objects under one context, call the two-argument overload
        // with the same RContext.
        RContext rContext = createRContext();
        // The fresh context is handed straight on. root_ is not checked here, so a null element
        // reaches the two-argument overload as is.
        return createProcessBean(root_, rContext);
    } //ProcessBean


    /* ================================================== *
     *     Pbeanparams
     * ================================================== */
    @Override
    public Pbeanparams createPbeanparams(Element root_) {
        // A Pbeanparams built here gets its own RContext, separate from one made for a ProcessBean
        // by another call.
        RContext rContext = createRContext();
        return createPbeanparams(root_, rContext);
    } //Pbeanparams


    /* ================================================== *
     *     Pbeanparam
     * ================================================== */
    @Override
    public Pbeanparam createPbeanparam(Element root_) {
        // A Pbeanparam built alone gets a context of its own, not the one of any Pbeanparams built
        // by a separate call.
        RContext rContext = createRContext();
        return createPbeanparam(root_, rContext);
    } //Pbeanparam


    /* ================================================== *
     *     Retrievekeylist
     * ================================================== */
    @Override
    public Retrievekeylist createRetrievekeylist(Element root_) {
        // Each call creates its own context, so a Retrievekeylist from here shares none with
        // Retrievekey objects from other calls.
        RContext rContext = createRContext();
        return createRetrievekeylist(root_, rContext);
    } //Retrievekeylist


    /* ================================================== *
     *     Retrievekey
     * ================================================== */
    @Override
    public Retrievekey createRetrievekey(Element root_) {
        // A single Retrievekey gets a new context here. Use the two-argument form to share one
        // with its list.
        RContext rContext = createRContext();
        return createRetrievekey(root_, rContext);
    } //Retrievekey


    /* ================================================== *
     *     Sort
     * ================================================== */
    @Override
    public Sort createSort(Element root_) {
        // Sort and Sortkey built through these one-argument forms end up with different RContext
        // instances.
        RContext rContext = createRContext();
        return createSort(root_, rContext);
    } //Sort


    /* ================================================== *
     *     Sortkey
     * ================================================== */
    @Override
    public Sortkey createSortkey(Element root_) {
        // The Sortkey gets a fresh RContext. This holds for every Element-only factory method in
        // this class.
        RContext rContext = createRContext();
        return createSortkey(root_, rContext);
    } //Sortkey


    /* ================================================== *
     *     Submenu
     * ================================================== */
    @Override
    public Submenu createSubmenu(Element root_) {
        RContext rContext = createRContext();
        return createSubmenu(root_, rContext);
    } //Submenu


    /* ================================================== *
     *     Extension
     * ================================================== */
    @Override
    public Extension createExtension(Element root_) {
        RContext rContext = createRContext();
        return createExtension(root_, rContext);
    } //Extension


    /* ================================================== *
     *     Usermethod
     * ================================================== */
    @Override
    public Usermethod createUsermethod(Element root_) {
        RContext rContext = createRContext();
        return createUsermethod(root_, rContext);
    } //Usermethod


    /* ================================================== *
     *     Externalcommand
     * ================================================== */
    @Override
    public Externalcommand createExternalcommand(Element root_) {
        RContext rContext = createRContext();
        return createExternalcommand(root_, rContext);
    } //Externalcommand


    /* ================================================== *
     *     Externalcommandparam
     * ================================================== */
    @Override
    public Externalcommandparam createExternalcommandparam(Element root_) {
        RContext rContext = createRContext();
        return createExternalcommandparam(root_, rContext);
    } //Externalcommandparam


    /* ================================================== *
     *     UsermethodDataitem
     * ================================================== */
    @Override
    public UsermethodDataitem createUsermethodDataitem(Element root_) {
        RContext rContext = createRContext();
        return createUsermethodDataitem(root_, rContext);
    } //UsermethodDataitem


    /* ================================================== *
     *     Hooklist
     * ================================================== */
    @Override
    public Hooklist createHooklist(Element root_) {
        // Hooklist, Hookitem, Hookparam, Hookret and Hookcode each get a distinct context when
        // built through their Element-only forms.
        RContext rContext = createRContext();
        return createHooklist(root_, rContext);
    } //Hooklist


    /* ================================================== *
     *     Hookitem
     * ================================================== */
    @Override
    public Hookitem createHookitem(Element root_) {
        RContext rContext = createRContext();
        return createHookitem(root_, rContext);
    } //Hookitem


    /* ================================================== *
     *     Hookparam
     * ================================================== */
    @Override
    public Hookparam createHookparam(Element root_) {
        RContext rContext = createRContext();
        return createHookparam(root_, rContext);
    } //Hookparam


    /* ================================================== *
     *     Hookret
     * ================================================== */
    @Override
    public Hookret createHookret(Element root_) {
        RContext rContext = createRContext();
        return createHookret(root_, rContext);
    } //Hookret


    /* ================================================== *
     *     Hookcode
     * ================================================== */
    @Override
    public Hookcode createHookcode(Element root_) {
        RContext rContext = createRContext();
        return createHookcode(root_, rContext);
    } //Hookcode


    /* ================================================== *
     *     Datalist
     * ================================================== */
    @Override
    public Datalist createDatalist(Element root_) {
        // A Datalist built here has its own context. A Dataitem built by another one-argument call
        // does not share it.
        RContext rContext = createRContext();
        return createDatalist(root_, rContext);
    } //Datalist


    /* ================================================== *
     *     Dataitem
     * ================================================== */
    @Override
    public Dataitem createDataitem(Element root_) {
        // A Dataitem built alone gets a fresh RContext, the same rule as for its list.
        RContext rContext = createRContext();
        return createDataitem(root_, rContext);
    } //Dataitem


    /* ================================================== *
     *     Relatedkey
     * ================================================== */
    @Override
    public Relatedkey createRelatedkey(Element root_) {
        RContext rContext = createRContext();
        return createRelatedkey(root_, rContext);
    } //Relatedkey


    /* ================================================== *
     *     Forward
     * ================================================== */
    @Override
    public Forward createForward(Element root_) {
        RContext rContext = createRContext();
        return createForward(root_, rContext);
    } //Forward


    /* ================================================== *
     *     Mapping
     * ================================================== */
    @Override
    public Mapping createMapping(Element root_) {
        RContext rContext = createRContext();
        return createMapping(root_, rContext);
    } //Mapping


    /* ================================================== *
     *     Generaterule
     * ================================================== */
    @Override
    public Generaterule createGeneraterule(Element root_) {
        RContext rContext = createRContext();
        return createGeneraterule(root_, rContext);
    } //Generaterule


    /* ================================================== *
     *     Gmethod
     * ================================================== */
    @Override
    public Gmethod createGmethod(Element root_) {
        RContext rContext = createRContext();
        return createGmethod(root_, rContext);
    } //Gmethod


    /* ================================================== *
     *     GenerateProcessBean
     * ================================================== */
    @Override
    public GenerateProcessBean createGenerateProcessBean(Element root_) {
        RContext rContext = createRContext();
        return createGenerateProcessBean(root_, rContext);
    } //GenerateProcessBean


    /* ================================================== *
     *     Referencelist
     * ================================================== */
    @Override
    public Referencelist createReferencelist(Element root_) {
        RContext rContext = createRContext();
        return createReferencelist(root_, rContext);
    } //Referencelist


    /* ================================================== *
     *     Referenceitem
     * ================================================== */
    @Override
    public Referenceitem createReferenceitem(Element root_) {
        RContext rContext = createRContext();
        return createReferenceitem(root_, rContext);
    } //Referenceitem


    /* ================================================== *
     *     UserManagementExtension
     * ================================================== */
    @Override
    public UserManagementExtension createUserManagementExtension(Element root_) {
        RContext rContext = createRContext();
        return createUserManagementExtension(root_, rContext);
    } //UserManagementExtension


    /* ================================================== *
     *     Transaction
     * ================================================== */
    @Override
    public Transaction createTransaction(Element root_) {
        RContext rContext = createRContext();
        return createTransaction(root_, rContext);
    } //Transaction


    /* ================================================== *
     *     Jobschedule
     * ================================================== */
    @Override
    public Jobschedule createJobschedule(Element root_) {
        RContext rContext = createRContext();
        return createJobschedule(root_, rContext);
    } //Jobschedule


    /* ================================================== *
     *     Cascade
     * ================================================== */
    @Override
    public Cascade createCascade(Element root_) {
        RContext rContext = createRContext();
        return createCascade(root_, rContext);
    } //Cascade


    /* ================================================== *
     *     Menulinkaction
     * ================================================== */
    @Override
    public Menulinkaction createMenulinkaction(Element root_) {
        RContext rContext = createRContext();
        return createMenulinkaction(root_, rContext);
    } //Menulinkaction


    /* ================================================== *
     *     Presentation
     * ================================================== */
    @Override
    public Presentation createPresentation(Element root_) {
        RContext rContext = createRContext();
        return createPresentation(root_, rContext);
    } //Presentation


    /* ================================================== *
     *     Layout
     * ================================================== */
    @Override
    public Layout createLayout(Element root_) {
        RContext rContext = createRContext();
        return createLayout(root_, rContext);
    } //Layout


    /* ================================================== *
     *     Panel
     * ================================================== */
    @Override
    public Panel createPanel(Element root_) {
        RContext rContext = createRContext();
        return createPanel(root_, rContext);
    } //Panel


    /* ================================================== *
     *     Displaymodel
     * ================================================== */
    @Override
    public Displaymodel createDisplaymodel(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymodel(root_, rContext);
    } //Displaymodel


    /* ================================================== *
     *     Displayitem
     * ================================================== */
    @Override
    public Displayitem createDisplayitem(Element root_) {
        RContext rContext = createRContext();
        return createDisplayitem(root_, rContext);
    } //Displayitem


    /* ================================================== *
     *     Displaytext
     * ================================================== */
    @Override
    public Displaytext createDisplaytext(Element root_) {
        RContext rContext = createRContext();
        return createDisplaytext(root_, rContext);
    } //Displaytext


    /* ================================================== *
     *     Displaychart
     * ================================================== */
    @Override
    public Displaychart createDisplaychart(Element root_) {
        RContext rContext = createRContext();
        return createDisplaychart(root_, rContext);
    } //Displaychart


    /* ================================================== *
     *     Displayimage
     * ================================================== */
    @Override
    public Displayimage createDisplayimage(Element root_) {
        RContext rContext = createRContext();
        return createDisplayimage(root_, rContext);
    } //Displayimage


    /* ================================================== *
     *     Fbutton
     * ================================================== */
    @Override
    public Fbutton createFbutton(Element root_) {
        RContext rContext = createRContext();
        return createFbutton(root_, rContext);
    } //Fbutton


    /* ================================================== *
     *     Searchparamlist
     * ================================================== */
    @Override
    public Searchparamlist createSearchparamlist(Element root_) {
        // Searchparamlist and Searchparam built separately here never share a context.
        RContext rContext = createRContext();
        return createSearchparamlist(root_, rContext);
    } //Searchparamlist


    /* ================================================== *
     *     Searchparam
     * ================================================== */
    @Override
    public Searchparam createSearchparam(Element root_) {
        RContext rContext = createRContext();
        return createSearchparam(root_, rContext);
    } //Searchparam


    /* ================================================== *
     *     Displayitemgroup
     * ================================================== */
    @Override
    public Displayitemgroup createDisplayitemgroup(Element root_) {
        RContext rContext = createRContext();
        return createDisplayitemgroup(root_, rContext);
    } //Displayitemgroup


    /* ================================================== *
     *     Movebutton
     * ================================================== */
    @Override
    public Movebutton createMovebutton(Element root_) {
        RContext rContext = createRContext();
        return createMovebutton(root_, rContext);
    } //Movebutton


    /* ================================================== *
     *     Displaycount
     * ================================================== */
    @Override
    public Displaycount createDisplaycount(Element root_) {
        RContext rContext = createRContext();
        return createDisplaycount(root_, rContext);
    } //Displaycount


    /* ================================================== *
     *     Resultcase
     * ================================================== */
    @Override
    public Resultcase createResultcase(Element root_) {
        RContext rContext = createRContext();
        return createResultcase(root_, rContext);
    } //Resultcase


    /* ================================================== *
     *     Displaypageindex
     * ================================================== */
    @Override
    public Displaypageindex createDisplaypageindex(Element root_) {
        RContext rContext = createRContext();
        return createDisplaypageindex(root_, rContext);
    } //Displaypageindex


    /* ================================================== *
     *     Block
     * ================================================== */
    @Override
    public Block createBlock(Element root_) {
        RContext rContext = createRContext();
        return createBlock(root_, rContext);
    } //Block


    /* ================================================== *
     *     Linkgroup
     * ================================================== */
    @Override
    public Linkgroup createLinkgroup(Element root_) {
        RContext rContext = createRContext();
        return createLinkgroup(root_, rContext);
    } //Linkgroup


    /* ================================================== *
     *     Displaypagesize
     * ================================================== */
    @Override
    public Displaypagesize createDisplaypagesize(Element root_) {
        RContext rContext = createRContext();
        return createDisplaypagesize(root_, rContext);
    } //Displaypagesize


    /* ================================================== *
     *     Displayflowselector
     * ================================================== */
    @Override
    public Displayflowselector createDisplayflowselector(Element root_) {
        RContext rContext = createRContext();
        return createDisplayflowselector(root_, rContext);
    } //Displayflowselector


    /* ================================================== *
     *     Displaytotalratio
     * ================================================== */
    @Override
    public Displaytotalratio createDisplaytotalratio(Element root_) {
        RContext rContext = createRContext();
        return createDisplaytotalratio(root_, rContext);
    } //Displaytotalratio


    /* ================================================== *
     *     Displaycondition
     * ================================================== */
    @Override
    public Displaycondition createDisplaycondition(Element root_) {
        RContext rContext = createRContext();
        return createDisplaycondition(root_, rContext);
    } //Displaycondition


    /* ================================================== *
     *     Displayreportlist
     * ================================================== */
    @Override
    public Displayreportlist createDisplayreportlist(Element root_) {
        // Displayreportlist and Displayreport from these one-argument calls each hold a separate
        // RContext.
        RContext rContext = createRContext();
        return createDisplayreportlist(root_, rContext);
    } //Displayreportlist


    /* ================================================== *
     *     Displayreport
     * ================================================== */
    @Override
    public Displayreport createDisplayreport(Element root_) {
        RContext rContext = createRContext();
        return createDisplayreport(root_, rContext);
    } //Displayreport


    /* ================================================== *
     *     Displaydownloadoutputmode
     * ================================================== */
    @Override
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(Element root_) {
        RContext rContext = createRContext();
        return createDisplaydownloadoutputmode(root_, rContext);
    } //Displaydownloadoutputmode


    /* ================================================== *
     *     Displaydownloadfileext
     * ================================================== */
    @Override
    public Displaydownloadfileext createDisplaydownloadfileext(Element root_) {
        RContext rContext = createRContext();
        return createDisplaydownloadfileext(root_, rContext);
    } //Displaydownloadfileext


    /* ================================================== *
     *     Displayworkstate
     * ================================================== */
    @Override
    public Displayworkstate createDisplayworkstate(Element root_) {
        RContext rContext = createRContext();
        return createDisplayworkstate(root_, rContext);
    } //Displayworkstate


    /* ================================================== *
     *     Displaycalendar
     * ================================================== */
    @Override
    public Displaycalendar createDisplaycalendar(Element root_) {
        RContext rContext = createRContext();
        return createDisplaycalendar(root_, rContext);
    } //Displaycalendar


    /* ================================================== *
     *     Displaygraph
     * ================================================== */
    @Override
    public Displaygraph createDisplaygraph(Element root_) {
        RContext rContext = createRContext();
        return createDisplaygraph(root_, rContext);
    } //Displaygraph


    /* ================================================== *
     *     Navigationbar
     * ================================================== */
    @Override
    public Navigationbar createNavigationbar(Element root_) {
        RContext rContext = createRContext();
        return createNavigationbar(root_, rContext);
    } //Navigationbar


    /* ================================================== *
     *     Logon
     * ================================================== */
    @Override
    public Logon createLogon(Element root_) {
        RContext rContext = createRContext();
        return createLogon(root_, rContext);
    } //Logon


    /* ================================================== *
     *     Displaymodelgroup
     * ================================================== */
    @Override
    public Displaymodelgroup createDisplaymodelgroup(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymodelgroup(root_, rContext);
    } //Displaymodelgroup


    /* ================================================== *
     *     Displaymap
     * ================================================== */
    @Override
    public Displaymap createDisplaymap(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymap(root_, rContext);
    } //Displaymap


    /* ================================================== *
     *     Panelgroup
     * ================================================== */
    @Override
    public Panelgroup createPanelgroup(Element root_) {
        RContext rContext = createRContext();
        return createPanelgroup(root_, rContext);
    } //Panelgroup


    /* ================================================== *
     *     Include
     * ================================================== */
    @Override
    public Include createInclude(Element root_) {
        RContext rContext = createRContext();
        return createInclude(root_, rContext);
    } //Include


    /* ================================================== *
     *     Helplink
     * ================================================== */
    @Override
    public Helplink createHelplink(Element root_) {
        RContext rContext = createRContext();
        return createHelplink(root_, rContext);
    } //Helplink


    /* ================================================== *
     *     Displayscheduleview
     * ================================================== */
    @Override
    public Displayscheduleview createDisplayscheduleview(Element root_) {
        RContext rContext = createRContext();
        return createDisplayscheduleview(root_, rContext);
    } //Displayscheduleview


    /* ================================================== *
     *     Column
     * ================================================== */
    @Override
    public Column createColumn(Element root_) {
        RContext rContext = createRContext();
        return createColumn(root_, rContext);
    } //Column


    /* ================================================== *
     *     Displaymenubar
     * ================================================== */
    @Override
    public Displaymenubar createDisplaymenubar(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymenubar(root_, rContext);
    } //Displaymenubar


    /* ================================================== *
     *     Pagetitle
     * ================================================== */
    @Override
    public Pagetitle createPagetitle(Element root_) {
        RContext rContext = createRContext();
        return createPagetitle(root_, rContext);
    } //Pagetitle


    /* ================================================== *
     *     Displaymoveresult
     * ================================================== */
    @Override
    public Displaymoveresult createDisplaymoveresult(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymoveresult(root_, rContext);
    } //Displaymoveresult


    /* ================================================== *
     *     Errormsg
     * ================================================== */
    @Override
    public Errormsg createErrormsg(Element root_) {
        RContext rContext = createRContext();
        return createErrormsg(root_, rContext);
    } //Errormsg


    /* ================================================== *
     *     Htmlcontents
     * ================================================== */
    @Override
    public Htmlcontents createHtmlcontents(Element root_) {
        RContext rContext = createRContext();
        return createHtmlcontents(root_, rContext);
    } //Htmlcontents


    /* ================================================== *
     *     Pankuzu
     * ================================================== */
    @Override
    public Pankuzu createPankuzu(Element root_) {
        RContext rContext = createRContext();
        return createPankuzu(root_, rContext);
    } //Pankuzu


    /* ================================================== *
     *     Displayuploadupdate
     * ================================================== */
    @Override
    public Displayuploadupdate createDisplayuploadupdate(Element root_) {
        RContext rContext = createRContext();
        return createDisplayuploadupdate(root_, rContext);
    } //Displayuploadupdate


    /* ================================================== *
     *     Footprint
     * ================================================== */
    @Override
    public Footprint createFootprint(Element root_) {
        RContext rContext = createRContext();
        return createFootprint(root_, rContext);
    } //Footprint


    /* ================================================== *
     *     Csslist
     * ================================================== */
    @Override
    public Csslist createCsslist(Element root_) {
        // Csslist and Css get separate contexts when each is built by its own Element-only call.
        RContext rContext = createRContext();
        return createCsslist(root_, rContext);
    } //Csslist


    /* ================================================== *
     *     Css
     * ================================================== */
    @Override
    public Css createCss(Element root_) {
        RContext rContext = createRContext();
        return createCss(root_, rContext);
    } //Css


    /* ================================================== *
     *     Printlayout
     * ================================================== */
    @Override
    public Printlayout createPrintlayout(Element root_) {
        RContext rContext = createRContext();
        return createPrintlayout(root_, rContext);
    } //Printlayout


    /* ================================================== *
     *     Filterlist
     * ================================================== */
    @Override
    public Filterlist createFilterlist(Element root_) {
        // Filterlist and Filteritem follow the same rule: one new context per call.
        RContext rContext = createRContext();
        return createFilterlist(root_, rContext);
    } //Filterlist


    /* ================================================== *
     *     Filteritem
     * ================================================== */
    @Override
    public Filteritem createFilteritem(Element root_) {
        RContext rContext = createRContext();
        return createFilteritem(root_, rContext);
    } //Filteritem


    /* ================================================== *
     *     Inhibitlist
     * ================================================== */
    @Override
    public Inhibitlist createInhibitlist(Element root_) {
        // Inhibitlist and Inhibititem built through these methods do not share a context.
        RContext rContext = createRContext();
        return createInhibitlist(root_, rContext);
    } //Inhibitlist


    /* ================================================== *
     *     Inhibititem
     * ================================================== */
    @Override
    public Inhibititem createInhibititem(Element root_) {
        RContext rContext = createRContext();
        return createInhibititem(root_, rContext);
    } //Inhibititem


    /* ================================================== *
     *     Propertiesfile
     * ================================================== */
    @Override
    public Propertiesfile createPropertiesfile(Element root_) {
        // Propertiesfile, PropertiesfileItem and PropertiesfileComment each get a new RContext per
        // call here.
        RContext rContext = createRContext();
        return createPropertiesfile(root_, rContext);
    } //Propertiesfile


    /* ================================================== *
     *     PropertiesfileItem
     * ================================================== */
    @Override
    public PropertiesfileItem createPropertiesfileItem(Element root_) {
        RContext rContext = createRContext();
        return createPropertiesfileItem(root_, rContext);
    } //PropertiesfileItem


    /* ================================================== *
     *     PropertiesfileComment
     * ================================================== */
    @Override
    public PropertiesfileComment createPropertiesfileComment(Element root_) {
        RContext rContext = createRContext();
        return createPropertiesfileComment(root_, rContext);
    } //PropertiesfileComment


    /* ================================================== *
     *     Keyevent
     * ================================================== */
    @Override
    public Keyevent createKeyevent(Element root_) {
        RContext rContext = createRContext();
        return createKeyevent(root_, rContext);
    } //Keyevent


    /* ================================================== *
     *     Wadgetlist
     * ================================================== */
    @Override
    public Wadgetlist createWadgetlist(Element root_) {
        // Wadgetlist and Wadgetitem built through the one-argument form hold separate contexts.
        RContext rContext = createRContext();
        return createWadgetlist(root_, rContext);
    } //Wadgetlist


    /* ================================================== *
     *     Wadgetitem
     * ================================================== */
    @Override
    public Wadgetitem createWadgetitem(Element root_) {
        RContext rContext = createRContext();
        return createWadgetitem(root_, rContext);
    } //Wadgetitem


    /**
     * Builds a Project bound to the given context. The order is fixed: first the instance from
     * createProject(), then rSetRContext, then setup(root_). Because of this order, anything setup
     * reads through the object's context sees rContext. Setting up first would run setup before
     * any context is bound. Every two-argument method below keeps this order.
     */
    @Override
    public Project createProject(Element root_, RContext rContext) {
        // The instance comes from the no-argument createProject(), so a subclass chooses the
        // concrete type. Context binding and setup stay in this class.
        Project project_ = createProject();
        // rContext is passed as is, with no null check. A null here is handed on to rSetRContext
        // unchanged.
        project_.rSetRContext(rContext);
        // Runs only after the context is bound. root_ is not checked, so a null element goes
        // straight to setup.
        project_.setup(root_);
        // The object returned is the one that was bound and set up, not a copy made here.
        return project_;
    } //createProject

    /**
     * Same order as createProject: bind the given context, then run setup on root_.
     */
    @Override
    public Environment createEnvironment(Element root_, RContext rContext) {
        Environment environment_ = createEnvironment();
        environment_.rSetRContext(rContext);
        environment_.setup(root_);
        return environment_;
    } //createEnvironment

    /**
     * The Database gets rContext before setup runs, so setup never runs on an unbound object.
     */
    @Override
    public Database createDatabase(Element root_, RContext rContext) {
        Database database_ = createDatabase();
        database_.rSetRContext(rContext);
        database_.setup(root_);
        return database_;
    } //createDatabase

    /**
     * Same create, bind, set up order. The caller's rContext is used, not a new one.
     */
    @Override
    public QuartzJDBCJobstore createQuartzJDBCJobstore(Element root_, RContext rContext) {
        QuartzJDBCJobstore quartzJDBCJobstore_ = createQuartzJDBCJobstore();
        quartzJDBCJobstore_.rSetRContext(rContext);
        quartzJDBCJobstore_.setup(root_);
        return quartzJDBCJobstore_;
    } //createQuartzJDBCJobstore

    /**
     * rSetRContext comes before setup here as well. Keep that order if this method changes.
     */
    @Override
    public SchemaMigration createSchemaMigration(Element root_, RContext rContext) {
        SchemaMigration schemaMigration_ = createSchemaMigration();
        schemaMigration_.rSetRContext(rContext);
        schemaMigration_.setup(root_);
        return schemaMigration_;
    } //createSchemaMigration

    /**
     * Binds rContext first, then sets up from root_. Neither argument is checked for null.
     */
    @Override
    public Notnulldefault createNotnulldefault(Element root_, RContext rContext) {
        Notnulldefault notnulldefault_ = createNotnulldefault();
        notnulldefault_.rSetRContext(rContext);
        notnulldefault_.setup(root_);
        return notnulldefault_;
    } //createNotnulldefault

    /**
     * Same three-step order: instance, context, setup.
     */
    @Override
    public RdbSetting createRdbSetting(Element root_, RContext rContext) {
        RdbSetting rdbSetting_ = createRdbSetting();
        rdbSetting_.rSetRContext(rContext);
        rdbSetting_.setup(root_);
        return rdbSetting_;
    } //createRdbSetting

    @Override
    public Rdbtypemap createRdbtypemap(Element root_, RContext rContext) {
        Rdbtypemap rdbtypemap_ = createRdbtypemap();
        rdbtypemap_.rSetRContext(rContext);
        rdbtypemap_.setup(root_);
        return rdbtypemap_;
    } //createRdbtypemap

    /**
     * The MessageQueue is bound to the caller's context before setup reads root_.
     */
    @Override
    public MessageQueue createMessageQueue(Element root_, RContext rContext) {
        MessageQueue messageQueue_ = createMessageQueue();
        messageQueue_.rSetRContext(rContext);
        messageQueue_.setup(root_);
        return messageQueue_;
    } //createMessageQueue

    /**
     * A Param gets rContext before setup. Objects built with the same rContext are bound to the
     * same context.
     */
    @Override
    public Param createParam(Element root_, RContext rContext) {
        Param param_ = createParam();
        param_.rSetRContext(rContext);
        param_.setup(root_);
        return param_;
    } //createParam

    @Override
    public Initloader createInitloader(Element root_, RContext rContext) {
        Initloader initloader_ = createInitloader();
        initloader_.rSetRContext(rContext);
        initloader_.setup(root_);
        return initloader_;
    } //createInitloader

    /**
     * Context binding precedes setup, as in every two-argument factory here.
     */
    @Override
    public Redisdatabase createRedisdatabase(Element root_, RContext rContext) {
        Redisdatabase redisdatabase_ = createRedisdatabase();
        redisdatabase_.rSetRContext(rContext);
        redisdatabase_.setup(root_);
        return redisdatabase_;
    } //createRedisdatabase

    @Override
    public Anormlib createAnormlib(Element root_, RContext rContext) {
        Anormlib anormlib_ = createAnormlib();
        anormlib_.rSetRContext(rContext);
        anormlib_.setup(root_);
        return anormlib_;
    } //createAnormlib

    /**
     * Cluster and ClusterMachine share a context only when both are built with the same rContext.
     */
    @Override
    public Cluster createCluster(Element root_, RContext rContext) {
        Cluster cluster_ = createCluster();
        cluster_.rSetRContext(rContext);
        cluster_.setup(root_);
        return cluster_;
    } //createCluster

    /**
     * Same create, bind, set up order. Pass the Cluster's rContext to keep them together.
     */
    @Override
    public ClusterMachine createClusterMachine(Element root_, RContext rContext) {
        ClusterMachine clusterMachine_ = createClusterMachine();
        clusterMachine_.rSetRContext(rContext);
        clusterMachine_.setup(root_);
        return clusterMachine_;
    } //createClusterMachine

    @Override
    public Baseaction createBaseaction(Element root_, RContext rContext) {
        Baseaction baseaction_ = createBaseaction();
        baseaction_.rSetRContext(rContext);
        baseaction_.setup(root_);
        return baseaction_;
    } //createBaseaction

    @Override
    public Cacheinfo createCacheinfo(Element root_, RContext rContext) {
        Cacheinfo cacheinfo_ = createCacheinfo();
        cacheinfo_.rSetRContext(rContext);
        cacheinfo_.setup(root_);
        return cacheinfo_;
    } //createCacheinfo

    /**
     * The Replication is bound to rContext before setup runs.
     */
    @Override
    public Replication createReplication(Element root_, RContext rContext) {
        Replication replication_ = createReplication();
        replication_.rSetRContext(rContext);
        replication_.setup(root_);
        return replication_;
    } //createReplication

    @Override
    public Activemq createActivemq(Element root_, RContext rContext) {
        Activemq activemq_ = createActivemq();
        activemq_.rSetRContext(rContext);
        activemq_.setup(root_);
        return activemq_;
    } //createActivemq

    /**
     * The instance comes from the no-argument factory, is bound to rContext, and only then is set
     * up from root_.
     */
    @Override
    public AwsConnectInfo createAwsConnectInfo(Element root_, RContext rContext) {
        AwsConnectInfo awsConnectInfo_ = createAwsConnectInfo();
        awsConnectInfo_.rSetRContext(rContext);
        awsConnectInfo_.setup(root_);
        return awsConnectInfo_;
    } //createAwsConnectInfo

    @Override
    public Filestore createFilestore(Element root_, RContext rContext) {
        Filestore filestore_ = createFilestore();
        filestore_.rSetRContext(rContext);
        filestore_.setup(root_);
        return filestore_;
    } //createFilestore

    /**
     * ConnectionInterface and ConnectionInterfaceParam share a context only when given the same
     * rContext.
     */
    @Override
    public ConnectionInterface createConnectionInterface(Element root_, RContext rContext) {
        ConnectionInterface connectionInterface_ = createConnectionInterface();
        connectionInterface_.rSetRContext(rContext);
        connectionInterface_.setup(root_);
        return connectionInterface_;
    } //createConnectionInterface

    /**
     * Binds the given context, then runs setup, as for its parent object.
     */
    @Override
    public ConnectionInterfaceParam createConnectionInterfaceParam(Element root_, RContext rContext) {
        ConnectionInterfaceParam connectionInterfaceParam_ = createConnectionInterfaceParam();
        connectionInterfaceParam_.rSetRContext(rContext);
        connectionInterfaceParam_.setup(root_);
        return connectionInterfaceParam_;
    } //createConnectionInterfaceParam

    @Override
    public Defaultlogon createDefaultlogon(Element root_, RContext rContext) {
        Defaultlogon defaultlogon_ = createDefaultlogon();
        defaultlogon_.rSetRContext(rContext);
        defaultlogon_.setup(root_);
        return defaultlogon_;
    } //createDefaultlogon

    @Override
    public Dblockmanager createDblockmanager(Element root_, RContext rContext) {
        Dblockmanager dblockmanager_ = createDblockmanager();
        dblockmanager_.rSetRContext(rContext);
        dblockmanager_.setup(root_);
        return dblockmanager_;
    } //createDblockmanager

    /**
     * The Script is bound to rContext before setup reads root_.
     */
    @Override
    public Script createScript(Element root_, RContext rContext) {
        Script script_ = createScript();
        script_.rSetRContext(rContext);
        script_.setup(root_);
        return script_;
    } //createScript

    @Override
    public Subdatabase createSubdatabase(Element root_, RContext rContext) {
        Subdatabase subdatabase_ = createSubdatabase();
        subdatabase_.rSetRContext(rContext);
        subdatabase_.setup(root_);
        return subdatabase_;
    } //createSubdatabase

    @Override
    public Init createInit(Element root_, RContext rContext) {
        Init init_ = createInit();
        init_.rSetRContext(rContext);
        init_.setup(root_);
        return init_;
    } //createInit

    /**
     * Buildtasklist and Buildtask are bound to whatever RContext each call receives. Pass one
     * instance to keep them together.
     */
    @Override
    public Buildtasklist createBuildtasklist(Element root_, RContext rContext) {
        Buildtasklist buildtasklist_ = createBuildtasklist();
        buildtasklist_.rSetRContext(rContext);
        buildtasklist_.setup(root_);
        return buildtasklist_;
    } //createBuildtasklist

    /**
     * Context first, then setup, the same as for the list.
     */
    @Override
    public Buildtask createBuildtask(Element root_, RContext rContext) {
        Buildtask buildtask_ = createBuildtask();
        buildtask_.rSetRContext(rContext);
        buildtask_.setup(root_);
        return buildtask_;
    } //createBuildtask

    @Override
    public ApplicationContextConfig createApplicationContextConfig(Element root_, RContext rContext) {
        ApplicationContextConfig applicationContextConfig_ = createApplicationContextConfig();
        applicationContextConfig_.rSetRContext(rContext);
        applicationContextConfig_.setup(root_);
        return applicationContextConfig_;
    } //createApplicationContextConfig

    /**
     * The Security object is bound to rContext before setup(root_) runs.
     */
    @Override
    public Security createSecurity(Element root_, RContext rContext) {
        Security security_ = createSecurity();
        security_.rSetRContext(rContext);
        security_.setup(root_);
        return security_;
    } //createSecurity

    @Override
    public Logonuserinfo createLogonuserinfo(Element root_, RContext rContext) {
        Logonuserinfo logonuserinfo_ = createLogonuserinfo();
        logonuserinfo_.rSetRContext(rContext);
        logonuserinfo_.setup(root_);
        return logonuserinfo_;
    } //createLogonuserinfo

    @Override
    public Openapi createOpenapi(Element root_, RContext rContext) {
        Openapi openapi_ = createOpenapi();
        openapi_.rSetRContext(rContext);
        openapi_.setup(root_);
        return openapi_;
    } //createOpenapi

    /**
     * Manifestlist and Manifest follow the shared-context rule: same rContext, same context.
     */
    @Override
    public Manifestlist createManifestlist(Element root_, RContext rContext) {
        Manifestlist manifestlist_ = createManifestlist();
        manifestlist_.rSetRContext(rContext);
        manifestlist_.setup(root_);
        return manifestlist_;
    } //createManifestlist

    /**
     * Binds the context before setup, as in every two-argument method in this class.
     */
    @Override
    public Manifest createManifest(Element root_, RContext rContext) {
        Manifest manifest_ = createManifest();
        manifest_.rSetRContext(rContext);
        manifest_.setup(root_);
        return manifest_;
    } //createManifest
	/**
	 * Every create method in this class follows this pattern. The no-argument overload chooses the
	 * concrete type, so a subclass overrides only that overload to supply its own subtype, and
	 * this method still runs the same build sequence for every element.
	 */
	@Override
	public Propertyfile createPropertyfile(final Element element_, final RContext rContext_) 
	{
		// This method keeps no reference to the result. Whether each call gets a fresh object
		// depends on the no-argument overload, not on this code.
		Propertyfile propertyfile_ = createPropertyfile();
		// The context is set before setup, so setup runs on an object that already holds it.
		// Moving this line below setup would leave the object without a context for its whole
		// setup. Neither argument is checked for null here, so a null context or element reaches
		// the object unchanged.
		propertyfile_.rSetRContext(rContext_);
		// Setup is the last step and runs once per call. The object is returned only after setup
		// finishes. If setup throws, the exception passes to the caller and nothing is returned.
		propertyfile_.setup(element_);
		return propertyfile_;
	}


	/**
	 * The methods from here on keep the same order: create through the overload, attach the
	 * context, then run setup on the element. A new element type added to this factory needs the
	 * same three steps in the same order, so its setup also sees the context.
	 */
	@Override
	public Jarfilelist createJarfilelist(final Element element_, final RContext rContext_) 
	{
		Jarfilelist jarfilelist_ = createJarfilelist();
		jarfilelist_.rSetRContext(rContext_);
		jarfilelist_.setup(element_);
		return jarfilelist_;
	}


	@Override
	public Jarfile createJarfile(final Element element_, final RContext rContext_) 
	{
		Jarfile jarfile_ = createJarfile();
		jarfile_.rSetRContext(rContext_);
		jarfile_.setup(element_);
		return jarfile_;
	}


	@Override
	public Javascriptlist createJavascriptlist(final Element element_, final RContext rContext_) 
	{
		Javascriptlist javascriptlist_ = createJavascriptlist();
		javascriptlist_.rSetRContext(rContext_);
		javascriptlist_.setup(element_);
		return javascriptlist_;
	}


	@Override
	public Javascript createJavascript(final Element element_, final RContext rContext_) 
	{
		Javascript javascript_ = createJavascript();
		javascript_.rSetRContext(rContext_);
		javascript_.setup(element_);
		return javascript_;
	}


	@Override
	public Acl createAcl(final Element element_, final RContext rContext_) 
	{
		Acl acl_ = createAcl();
		acl_.rSetRContext(rContext_);
		acl_.setup(element_);
		return acl_;
	}


	@Override
	public Principal createPrincipal(final Element element_, final RContext rContext_) 
	{
		Principal principal_ = createPrincipal();
		principal_.rSetRContext(rContext_);
		principal_.setup(element_);
		return principal_;
	}


	@Override
	public Permission createPermission(final Element element_, final RContext rContext_) 
	{
		Permission permission_ = createPermission();
		permission_.rSetRContext(rContext_);
		permission_.setup(element_);
		return permission_;
	}


	@Override
	public Category createCategory(final Element element_, final RContext rContext_) 
	{
		Category category_ = createCategory();
		category_.rSetRContext(rContext_);
		category_.setup(element_);
		return category_;
	}


	@Override
	public Menubar createMenubar(final Element element_, final RContext rContext_) 
	{
		Menubar menubar_ = createMenubar();
		menubar_.rSetRContext(rContext_);
		menubar_.setup(element_);
		return menubar_;
	}


	@Override
	public Menu createMenu(final Element element_, final RContext rContext_) 
	{
		Menu menu_ = createMenu();
		menu_.rSetRContext(rContext_);
		menu_.setup(element_);
		return menu_;
	}


	@Override
	public Jfcdomains createJfcdomains(final Element element_, final RContext rContext_) 
	{
		Jfcdomains jfcdomains_ = createJfcdomains();
		jfcdomains_.rSetRContext(rContext_);
		jfcdomains_.setup(element_);
		return jfcdomains_;
	}


	@Override
	public Jfcdomain createJfcdomain(final Element element_, final RContext rContext_) 
	{
		Jfcdomain jfcdomain_ = createJfcdomain();
		jfcdomain_.rSetRContext(rContext_);
		jfcdomain_.setup(element_);
		return jfcdomain_;
	}


	@Override
	public Jfcmodels createJfcmodels(final Element element_, final RContext rContext_) 
	{
		Jfcmodels jfcmodels_ = createJfcmodels();
		jfcmodels_.rSetRContext(rContext_);
		jfcmodels_.setup(element_);
		return jfcmodels_;
	}


	@Override
	public Jfcmodel createJfcmodel(final Element element_, final RContext rContext_) 
	{
		Jfcmodel jfcmodel_ = createJfcmodel();
		jfcmodel_.rSetRContext(rContext_);
		jfcmodel_.setup(element_);
		return jfcmodel_;
	}


	@Override
	public Model createModel(final Element element_, final RContext rContext_) 
	{
		Model model_ = createModel();
		model_.rSetRContext(rContext_);
		model_.setup(element_);
		return model_;
	}


	@Override
	public Modelitem createModelitem(final Element element_, final RContext rContext_) 
	{
		Modelitem modelitem_ = createModelitem();
		modelitem_.rSetRContext(rContext_);
		modelitem_.setup(element_);
		return modelitem_;
	}


	@Override
	public Relation createRelation(final Element element_, final RContext rContext_) 
	{
		Relation relation_ = createRelation();
		relation_.rSetRContext(rContext_);
		relation_.setup(element_);
		return relation_;
	}


	@Override
	public Restrictparamlist createRestrictparamlist(final Element element_, final RContext rContext_) 
	{
		Restrictparamlist restrictparamlist_ = createRestrictparamlist();
		restrictparamlist_.rSetRContext(rContext_);
		restrictparamlist_.setup(element_);
		return restrictparamlist_;
	}


	@Override
	public Restrictparam createRestrictparam(final Element element_, final RContext rContext_) 
	{
		Restrictparam restrictparam_ = createRestrictparam();
		restrictparam_.rSetRContext(rContext_);
		restrictparam_.setup(element_);
		return restrictparam_;
	}


	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final Element element_, final RContext rContext_) 
	{
		CsvoutputParameterModelitem csvoutputParameterModelitem_ = createCsvoutputParameterModelitem();
		csvoutputParameterModelitem_.rSetRContext(rContext_);
		csvoutputParameterModelitem_.setup(element_);
		return csvoutputParameterModelitem_;
	}


	@Override
	public Control createControl(final Element element_, final RContext rContext_) 
	{
		Control control_ = createControl();
		control_.rSetRContext(rContext_);
		control_.setup(element_);
		return control_;
	}


	@Override
	public Constraint createConstraint(final Element element_, final RContext rContext_) 
	{
		Constraint constraint_ = createConstraint();
		constraint_.rSetRContext(rContext_);
		constraint_.setup(element_);
		return constraint_;
	}


	@Override
	public Notnull createNotnull(final Element element_, final RContext rContext_) 
	{
		Notnull notnull_ = createNotnull();
		notnull_.rSetRContext(rContext_);
		notnull_.setup(element_);
		return notnull_;
	}


	@Override
	public Csvcontrol createCsvcontrol(final Element element_, final RContext rContext_) 
	{
		Csvcontrol csvcontrol_ = createCsvcontrol();
		csvcontrol_.rSetRContext(rContext_);
		csvcontrol_.setup(element_);
		return csvcontrol_;
	}


	@Override
	public Chartype createChartype(final Element element_, final RContext rContext_) 
	{
		Chartype chartype_ = createChartype();
		chartype_.rSetRContext(rContext_);
		chartype_.setup(element_);
		return chartype_;
	}


	@Override
	public Limit createLimit(final Element element_, final RContext rContext_) 
	{
		Limit limit_ = createLimit();
		limit_.rSetRContext(rContext_);
		limit_.setup(element_);
		return limit_;
	}


	@Override
	public Consistency createConsistency(final Element element_, final RContext rContext_) 
	{
		Consistency consistency_ = createConsistency();
		consistency_.rSetRContext(rContext_);
		consistency_.setup(element_);
		return consistency_;
	}


	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(final Element element_, final RContext rContext_) 
	{
		HibernateParameterModelitem hibernateParameterModelitem_ = createHibernateParameterModelitem();
		hibernateParameterModelitem_.rSetRContext(rContext_);
		hibernateParameterModelitem_.setup(element_);
		return hibernateParameterModelitem_;
	}


	@Override
	public Autocalc createAutocalc(final Element element_, final RContext rContext_) 
	{
		Autocalc autocalc_ = createAutocalc();
		autocalc_.rSetRContext(rContext_);
		autocalc_.setup(element_);
		return autocalc_;
	}


	@Override
	public Filesize createFilesize(final Element element_, final RContext rContext_) 
	{
		Filesize filesize_ = createFilesize();
		filesize_.rSetRContext(rContext_);
		filesize_.setup(element_);
		return filesize_;
	}


	@Override
	public Notequal createNotequal(final Element element_, final RContext rContext_) 
	{
		Notequal notequal_ = createNotequal();
		notequal_.rSetRContext(rContext_);
		notequal_.setup(element_);
		return notequal_;
	}


	@Override
	public Inhibit createInhibit(final Element element_, final RContext rContext_) 
	{
		Inhibit inhibit_ = createInhibit();
		inhibit_.rSetRContext(rContext_);
		inhibit_.setup(element_);
		return inhibit_;
	}


	@Override
	public Zipcodeinfo createZipcodeinfo(final Element element_, final RContext rContext_) 
	{
		Zipcodeinfo zipcodeinfo_ = createZipcodeinfo();
		zipcodeinfo_.rSetRContext(rContext_);
		zipcodeinfo_.setup(element_);
		return zipcodeinfo_;
	}


	@Override
	public Latlonginfo createLatlonginfo(final Element element_, final RContext rContext_) 
	{
		Latlonginfo latlonginfo_ = createLatlonginfo();
		latlonginfo_.rSetRContext(rContext_);
		latlonginfo_.setup(element_);
		return latlonginfo_;
	}


	@Override
	public Range createRange(final Element element_, final RContext rContext_) 
	{
		Range range_ = createRange();
		range_.rSetRContext(rContext_);
		range_.setup(element_);
		return range_;
	}


	@Override
	public Checkurl createCheckurl(final Element element_, final RContext rContext_) 
	{
		Checkurl checkurl_ = createCheckurl();
		checkurl_.rSetRContext(rContext_);
		checkurl_.setup(element_);
		return checkurl_;
	}


	@Override
	public Directcopy createDirectcopy(final Element element_, final RContext rContext_) 
	{
		Directcopy directcopy_ = createDirectcopy();
		directcopy_.rSetRContext(rContext_);
		directcopy_.setup(element_);
		return directcopy_;
	}


	@Override
	public GenericCheck createGenericCheck(final Element element_, final RContext rContext_) 
	{
		GenericCheck genericCheck_ = createGenericCheck();
		genericCheck_.rSetRContext(rContext_);
		genericCheck_.setup(element_);
		return genericCheck_;
	}


	@Override
	public Same createSame(final Element element_, final RContext rContext_) 
	{
		Same same_ = createSame();
		same_.rSetRContext(rContext_);
		same_.setup(element_);
		return same_;
	}


	@Override
	public Regexp createRegexp(final Element element_, final RContext rContext_) 
	{
		Regexp regexp_ = createRegexp();
		regexp_.rSetRContext(rContext_);
		regexp_.setup(element_);
		return regexp_;
	}


	@Override
	public CheckReference createCheckReference(final Element element_, final RContext rContext_) 
	{
		CheckReference checkReference_ = createCheckReference();
		checkReference_.rSetRContext(rContext_);
		checkReference_.setup(element_);
		return checkReference_;
	}


	@Override
	public Optionfilter createOptionfilter(final Element element_, final RContext rContext_) 
	{
		Optionfilter optionfilter_ = createOptionfilter();
		optionfilter_.rSetRContext(rContext_);
		optionfilter_.setup(element_);
		return optionfilter_;
	}


	@Override
	public Embed createEmbed(final Element element_, final RContext rContext_) 
	{
		Embed embed_ = createEmbed();
		embed_.rSetRContext(rContext_);
		embed_.setup(element_);
		return embed_;
	}


	@Override
	public Derive createDerive(final Element element_, final RContext rContext_) 
	{
		Derive derive_ = createDerive();
		derive_.rSetRContext(rContext_);
		derive_.setup(element_);
		return derive_;
	}


	@Override
	public Refcopy createRefcopy(final Element element_, final RContext rContext_) 
	{
		Refcopy refcopy_ = createRefcopy();
		refcopy_.rSetRContext(rContext_);
		refcopy_.setup(element_);
		return refcopy_;
	}


	@Override
	public Format createFormat(final Element element_, final RContext rContext_) 
	{
		Format format_ = createFormat();
		format_.rSetRContext(rContext_);
		format_.setup(element_);
		return format_;
	}


	@Override
	public Maxlength createMaxlength(final Element element_, final RContext rContext_) 
	{
		Maxlength maxlength_ = createMaxlength();
		maxlength_.rSetRContext(rContext_);
		maxlength_.setup(element_);
		return maxlength_;
	}


	@Override
	public PrimaryKey createPrimaryKey(final Element element_, final RContext rContext_) 
	{
		PrimaryKey primaryKey_ = createPrimaryKey();
		primaryKey_.rSetRContext(rContext_);
		primaryKey_.setup(element_);
		return primaryKey_;
	}


	@Override
	public KeyRule createKeyRule(final Element element_, final RContext rContext_) 
	{
		KeyRule keyRule_ = createKeyRule();
		keyRule_.rSetRContext(rContext_);
		keyRule_.setup(element_);
		return keyRule_;
	}


	@Override
	public ForeignKey createForeignKey(final Element element_, final RContext rContext_) 
	{
		ForeignKey foreignKey_ = createForeignKey();
		foreignKey_.rSetRContext(rContext_);
		foreignKey_.setup(element_);
		return foreignKey_;
	}


	@Override
	public DefaultValue createDefaultValue(final Element element_, final RContext rContext_) 
	{
		DefaultValue defaultValue_ = createDefaultValue();
		defaultValue_.rSetRContext(rContext_);
		defaultValue_.setup(element_);
		return defaultValue_;
	}


	@Override
	public Inititem createInititem(final Element element_, final RContext rContext_) 
	{
		Inititem inititem_ = createInititem();
		inititem_.rSetRContext(rContext_);
		inititem_.setup(element_);
		return inititem_;
	}


	@Override
	public Modelitemgroup createModelitemgroup(final Element element_, final RContext rContext_) 
	{
		Modelitemgroup modelitemgroup_ = createModelitemgroup();
		modelitemgroup_.rSetRContext(rContext_);
		modelitemgroup_.setup(element_);
		return modelitemgroup_;
	}


	@Override
	public Datalock createDatalock(final Element element_, final RContext rContext_) 
	{
		Datalock datalock_ = createDatalock();
		datalock_.rSetRContext(rContext_);
		datalock_.setup(element_);
		return datalock_;
	}


	@Override
	public Buttonfield createButtonfield(final Element element_, final RContext rContext_) 
	{
		Buttonfield buttonfield_ = createButtonfield();
		buttonfield_.rSetRContext(rContext_);
		buttonfield_.setup(element_);
		return buttonfield_;
	}


	@Override
	public Link createLink(final Element element_, final RContext rContext_) 
	{
		Link link_ = createLink();
		link_.rSetRContext(rContext_);
		link_.setup(element_);
		return link_;
	}


	@Override
	public Imagebutton createImagebutton(final Element element_, final RContext rContext_) 
	{
		Imagebutton imagebutton_ = createImagebutton();
		imagebutton_.rSetRContext(rContext_);
		imagebutton_.setup(element_);
		return imagebutton_;
	}


	@Override
	public Linkparam createLinkparam(final Element element_, final RContext rContext_) 
	{
		Linkparam linkparam_ = createLinkparam();
		linkparam_.rSetRContext(rContext_);
		linkparam_.setup(element_);
		return linkparam_;
	}


	@Override
	public Linkscript createLinkscript(final Element element_, final RContext rContext_) 
	{
		Linkscript linkscript_ = createLinkscript();
		linkscript_.rSetRContext(rContext_);
		linkscript_.setup(element_);
		return linkscript_;
	}


	@Override
	public Validation createValidation(final Element element_, final RContext rContext_) 
	{
		Validation validation_ = createValidation();
		validation_.rSetRContext(rContext_);
		validation_.setup(element_);
		return validation_;
	}


	@Override
	public Checklist createChecklist(final Element element_, final RContext rContext_) 
	{
		Checklist checklist_ = createChecklist();
		checklist_.rSetRContext(rContext_);
		checklist_.setup(element_);
		return checklist_;
	}


	@Override
	public Checkitem createCheckitem(final Element element_, final RContext rContext_) 
	{
		Checkitem checkitem_ = createCheckitem();
		checkitem_.rSetRContext(rContext_);
		checkitem_.setup(element_);
		return checkitem_;
	}


	@Override
	public Inititem2 createInititem2(final Element element_, final RContext rContext_) 
	{
		Inititem2 inititem2_ = createInititem2();
		inititem2_.rSetRContext(rContext_);
		inititem2_.setup(element_);
		return inititem2_;
	}


	@Override
	public GenerateFile createGenerateFile(final Element element_, final RContext rContext_) 
	{
		GenerateFile generateFile_ = createGenerateFile();
		generateFile_.rSetRContext(rContext_);
		generateFile_.setup(element_);
		return generateFile_;
	}


	@Override
	public GenerateFileType createGenerateFileType(final Element element_, final RContext rContext_) 
	{
		GenerateFileType generateFileType_ = createGenerateFileType();
		generateFileType_.rSetRContext(rContext_);
		generateFileType_.setup(element_);
		return generateFileType_;
	}


	@Override
	public Domains createDomains(final Element element_, final RContext rContext_) 
	{
		Domains domains_ = createDomains();
		domains_.rSetRContext(rContext_);
		domains_.setup(element_);
		return domains_;
	}


	@Override
	public Import createImport(final Element element_, final RContext rContext_) 
	{
		// The trailing underscore used on every local in this class is what makes this name legal,
		// because import is a reserved word in Java.
		Import import_ = createImport();
		import_.rSetRContext(rContext_);
		import_.setup(element_);
		return import_;
	}


	@Override
	public Action createAction(final Element element_, final RContext rContext_) 
	{
		Action action_ = createAction();
		action_.rSetRContext(rContext_);
		action_.setup(element_);
		return action_;
	}


	@Override
	public Conditionlist createConditionlist(final Element element_, final RContext rContext_) 
	{
		Conditionlist conditionlist_ = createConditionlist();
		conditionlist_.rSetRContext(rContext_);
		conditionlist_.setup(element_);
		return conditionlist_;
	}


	@Override
	public Condition createCondition(final Element element_, final RContext rContext_) 
	{
		Condition condition_ = createCondition();
		condition_.rSetRContext(rContext_);
		condition_.setup(element_);
		return condition_;
	}


	@Override
	public Useparam createUseparam(final Element element_, final RContext rContext_) 
	{
		Useparam useparam_ = createUseparam();
		useparam_.rSetRContext(rContext_);
		useparam_.setup(element_);
		return useparam_;
	}


	@Override
	public Conditiongroup createConditiongroup(final Element element_, final RContext rContext_) 
	{
		Conditiongroup conditiongroup_ = createConditiongroup();
		conditiongroup_.rSetRContext(rContext_);
		conditiongroup_.setup(element_);
		return conditiongroup_;
	}


	@Override
	public Uploadupdate createUploadupdate(final Element element_, final RContext rContext_) 
	{
		Uploadupdate uploadupdate_ = createUploadupdate();
		uploadupdate_.rSetRContext(rContext_);
		uploadupdate_.setup(element_);
		return uploadupdate_;
	}


	@Override
	public View createView(final Element element_, final RContext rContext_) 
	{
		View view_ = createView();
		view_.rSetRContext(rContext_);
		view_.setup(element_);
		return view_;
	}


	@Override
	public Item createItem(final Element element_, final RContext rContext_) 
	{
		Item item_ = createItem();
		item_.rSetRContext(rContext_);
		item_.setup(element_);
		return item_;
	}


	@Override
	public Download createDownload(final Element element_, final RContext rContext_) 
	{
		Download download_ = createDownload();
		download_.rSetRContext(rContext_);
		download_.setup(element_);
		return download_;
	}


	@Override
	public DownloadLocal createDownloadLocal(final Element element_, final RContext rContext_) 
	{
		DownloadLocal downloadLocal_ = createDownloadLocal();
		downloadLocal_.rSetRContext(rContext_);
		downloadLocal_.setup(element_);
		return downloadLocal_;
	}


	@Override
	public Job createJob(final Element element_, final RContext rContext_) 
	{
		Job job_ = createJob();
		job_.rSetRContext(rContext_);
		job_.setup(element_);
		return job_;
	}


	@Override
	public Jobparam createJobparam(final Element element_, final RContext rContext_) 
	{
		Jobparam jobparam_ = createJobparam();
		jobparam_.rSetRContext(rContext_);
		jobparam_.setup(element_);
		return jobparam_;
	}


	@Override
	public Usebean createUsebean(final Element element_, final RContext rContext_) 
	{
		Usebean usebean_ = createUsebean();
		usebean_.rSetRContext(rContext_);
		usebean_.setup(element_);
		return usebean_;
	}


	@Override
	public Jobrule createJobrule(final Element element_, final RContext rContext_) 
	{
		Jobrule jobrule_ = createJobrule();
		jobrule_.rSetRContext(rContext_);
		jobrule_.setup(element_);
		return jobrule_;
	}


	@Override
	public Jobdesc createJobdesc(final Element element_, final RContext rContext_) 
	{
		Jobdesc jobdesc_ = createJobdesc();
		jobdesc_.rSetRContext(rContext_);
		jobdesc_.setup(element_);
		return jobdesc_;
	}


	@Override
	public Updatelist createUpdatelist(final Element element_, final RContext rContext_) 
	{
		Updatelist updatelist_ = createUpdatelist();
		updatelist_.rSetRContext(rContext_);
		updatelist_.setup(element_);
		return updatelist_;
	}


	@Override
	public Cache createCache(final Element element_, final RContext rContext_) 
	{
		Cache cache_ = createCache();
		cache_.rSetRContext(rContext_);
		cache_.setup(element_);
		return cache_;
	}


	@Override
	public Page createPage(final Element element_, final RContext rContext_) 
	{
		Page page_ = createPage();
		page_.rSetRContext(rContext_);
		page_.setup(element_);
		return page_;
	}


	@Override
	public Printall createPrintall(final Element element_, final RContext rContext_) 
	{
		Printall printall_ = createPrintall();
		printall_.rSetRContext(rContext_);
		printall_.setup(element_);
		return printall_;
	}


	@Override
	public Sendmail createSendmail(final Element element_, final RContext rContext_) 
	{
		Sendmail sendmail_ = createSendmail();
		sendmail_.rSetRContext(rContext_);
		sendmail_.setup(element_);
		return sendmail_;
	}


	@Override
	public Multipart createMultipart(final Element element_, final RContext rContext_) 
	{
		Multipart multipart_ = createMultipart();
		multipart_.rSetRContext(rContext_);
		multipart_.setup(element_);
		return multipart_;
	}


	@Override
	public Messagejob createMessagejob(final Element element_, final RContext rContext_) 
	{
		Messagejob messagejob_ = createMessagejob();
		messagejob_.rSetRContext(rContext_);
		messagejob_.setup(element_);
		return messagejob_;
	}


	@Override
	public Lock createLock(final Element element_, final RContext rContext_) 
	{
		Lock lock_ = createLock();
		lock_.rSetRContext(rContext_);
		lock_.setup(element_);
		return lock_;
	}


	@Override
	public Print createPrint(final Element element_, final RContext rContext_) 
	{
		Print print_ = createPrint();
		print_.rSetRContext(rContext_);
		print_.setup(element_);
		return print_;
	}


	@Override
	public Aggregatelist createAggregatelist(final Element element_, final RContext rContext_) 
	{
		Aggregatelist aggregatelist_ = createAggregatelist();
		aggregatelist_.rSetRContext(rContext_);
		aggregatelist_.setup(element_);
		return aggregatelist_;
	}


	@Override
	public Aggregateitem createAggregateitem(final Element element_, final RContext rContext_) 
	{
		Aggregateitem aggregateitem_ = createAggregateitem();
		aggregateitem_.rSetRContext(rContext_);
		aggregateitem_.setup(element_);
		return aggregateitem_;
	}


	@Override
	public Uifunction createUifunction(final Element element_, final RContext rContext_) 
	{
		Uifunction uifunction_ = createUifunction();
		uifunction_.rSetRContext(rContext_);
		uifunction_.setup(element_);
		return uifunction_;
	}


	@Override
	public Command createCommand(final Element element_, final RContext rContext_) 
	{
		Command command_ = createCommand();
		command_.rSetRContext(rContext_);
		command_.setup(element_);
		return command_;
	}


	@Override
	public Op createOp(final Element element_, final RContext rContext_) 
	{
		Op op_ = createOp();
		op_.rSetRContext(rContext_);
		op_.setup(element_);
		return op_;
	}


	@Override
	public ProcessBean createProcessBean(final Element element_, final RContext rContext_) 
	{
		ProcessBean processBean_ = createProcessBean();
		processBean_.rSetRContext(rContext_);
		processBean_.setup(element_);
		return processBean_;
	}

    /**
     * None of the single-argument methods accepts a context from the caller; each one always makes
     * its own. To give several objects one shared context, call the two-argument overload with the
     * same RContext instead.
     */
    @Override
    public Datalist createDatalist(RStack rstack) {
        // A new context is made on every call and is never reused. Two objects built through these
        // single-argument methods never share a context through this path.
        RContext rcont = createRContext();
        // rstack is passed on unchanged, and this method does not read it. Whatever the
        // two-argument overload returns, including any exception it throws, reaches the caller as
        // is.
        return createDatalist(rstack, rcont);
    }

    @Override
    public Dataitem createDataitem(RStack rstack) {
        RContext rcont = createRContext();
        return createDataitem(rstack, rcont);
    }

    @Override
    public Relatedkey createRelatedkey(RStack rstack) {
        RContext rcont = createRContext();
        return createRelatedkey(rstack, rcont);
    }

    @Override
    public Forward createForward(RStack rstack) {
        RContext rcont = createRContext();
        return createForward(rstack, rcont);
    }

    @Override
    public Mapping createMapping(RStack rstack) {
        RContext rcont = createRContext();
        return createMapping(rstack, rcont);
    }

    @Override
    public Generaterule createGeneraterule(RStack rstack) {
        RContext rcont = createRContext();
        return createGeneraterule(rstack, rcont);
    }

    @Override
    public Gmethod createGmethod(RStack rstack) {
        RContext rcont = createRContext();
        return createGmethod(rstack, rcont);
    }

    @Override
    public GenerateProcessBean createGenerateProcessBean(RStack rstack) {
        RContext rcont = createRContext();
        return createGenerateProcessBean(rstack, rcont);
    }

    @Override
    public Referencelist createReferencelist(RStack rstack) {
        RContext rcont = createRContext();
        return createReferencelist(rstack, rcont);
    }

    @Override
    public Referenceitem createReferenceitem(RStack rstack) {
        RContext rcont = createRContext();
        return createReferenceitem(rstack, rcont);
    }

    @Override
    public UserManagementExtension createUserManagementExtension(RStack rstack) {
        RContext rcont = createRContext();
        return createUserManagementExtension(rstack, rcont);
    }

    @Override
    public Transaction createTransaction(RStack rstack) {
        RContext rcont = createRContext();
        return createTransaction(rstack, rcont);
    }

    @Override
    public Jobschedule createJobschedule(RStack rstack) {
        RContext rcont = createRContext();
        return createJobschedule(rstack, rcont);
    }

    @Override
    public Cascade createCascade(RStack rstack) {
        RContext rcont = createRContext();
        return createCascade(rstack, rcont);
    }

    @Override
    public Menulinkaction createMenulinkaction(RStack rstack) {
        RContext rcont = createRContext();
        return createMenulinkaction(rstack, rcont);
    }

    @Override
    public Presentation createPresentation(RStack rstack) {
        RContext rcont = createRContext();
        return createPresentation(rstack, rcont);
    }

    @Override
    public Layout createLayout(RStack rstack) {
        RContext rcont = createRContext();
        return createLayout(rstack, rcont);
    }

    @Override
    public Panel createPanel(RStack rstack) {
        RContext rcont = createRContext();
        return createPanel(rstack, rcont);
    }

    @Override
    public Displaymodel createDisplaymodel(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymodel(rstack, rcont);
    }

    @Override
    public Displayitem createDisplayitem(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayitem(rstack, rcont);
    }

    @Override
    public Displaytext createDisplaytext(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaytext(rstack, rcont);
    }

    @Override
    public Displaychart createDisplaychart(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaychart(rstack, rcont);
    }

    @Override
    public Displayimage createDisplayimage(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayimage(rstack, rcont);
    }

    @Override
    public Fbutton createFbutton(RStack rstack) {
        RContext rcont = createRContext();
        return createFbutton(rstack, rcont);
    }

    @Override
    public Searchparamlist createSearchparamlist(RStack rstack) {
        RContext rcont = createRContext();
        return createSearchparamlist(rstack, rcont);
    }

    @Override
    public Searchparam createSearchparam(RStack rstack) {
        RContext rcont = createRContext();
        return createSearchparam(rstack, rcont);
    }

    @Override
    public Displayitemgroup createDisplayitemgroup(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayitemgroup(rstack, rcont);
    }

    @Override
    public Movebutton createMovebutton(RStack rstack) {
        RContext rcont = createRContext();
        return createMovebutton(rstack, rcont);
    }

    @Override
    public Displaycount createDisplaycount(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaycount(rstack, rcont);
    }

    @Override
    public Resultcase createResultcase(RStack rstack) {
        RContext rcont = createRContext();
        return createResultcase(rstack, rcont);
    }

    @Override
    public Displaypageindex createDisplaypageindex(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaypageindex(rstack, rcont);
    }

    @Override
    public Block createBlock(RStack rstack) {
        RContext rcont = createRContext();
        return createBlock(rstack, rcont);
    }

    @Override
    public Linkgroup createLinkgroup(RStack rstack) {
        RContext rcont = createRContext();
        return createLinkgroup(rstack, rcont);
    }

    @Override
    public Displaypagesize createDisplaypagesize(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaypagesize(rstack, rcont);
    }

    @Override
    public Displayflowselector createDisplayflowselector(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayflowselector(rstack, rcont);
    }

    @Override
    public Displaytotalratio createDisplaytotalratio(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaytotalratio(rstack, rcont);
    }

    @Override
    public Displaycondition createDisplaycondition(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaycondition(rstack, rcont);
    }

    @Override
    public Displayreportlist createDisplayreportlist(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayreportlist(rstack, rcont);
    }

    @Override
    public Displayreport createDisplayreport(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayreport(rstack, rcont);
    }

    @Override
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaydownloadoutputmode(rstack, rcont);
    }

    @Override
    public Displaydownloadfileext createDisplaydownloadfileext(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaydownloadfileext(rstack, rcont);
    }

    @Override
    public Displayworkstate createDisplayworkstate(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayworkstate(rstack, rcont);
    }

    @Override
    public Displaycalendar createDisplaycalendar(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaycalendar(rstack, rcont);
    }

    @Override
    public Displaygraph createDisplaygraph(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaygraph(rstack, rcont);
    }

    @Override
    public Navigationbar createNavigationbar(RStack rstack) {
        RContext rcont = createRContext();
        return createNavigationbar(rstack, rcont);
    }

    @Override
    public Logon createLogon(RStack rstack) {
        RContext rcont = createRContext();
        return createLogon(rstack, rcont);
    }

    @Override
    public Displaymodelgroup createDisplaymodelgroup(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymodelgroup(rstack, rcont);
    }

    @Override
    public Displaymap createDisplaymap(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymap(rstack, rcont);
    }

    @Override
    public Panelgroup createPanelgroup(RStack rstack) {
        RContext rcont = createRContext();
        return createPanelgroup(rstack, rcont);
    }

    @Override
    public Include createInclude(RStack rstack) {
        RContext rcont = createRContext();
        return createInclude(rstack, rcont);
    }

    @Override
    public Helplink createHelplink(RStack rstack) {
        RContext rcont = createRContext();
        return createHelplink(rstack, rcont);
    }

    @Override
    public Displayscheduleview createDisplayscheduleview(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayscheduleview(rstack, rcont);
    }

    @Override
    public Column createColumn(RStack rstack) {
        RContext rcont = createRContext();
        return createColumn(rstack, rcont);
    }

    @Override
    public Displaymenubar createDisplaymenubar(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymenubar(rstack, rcont);
    }

    @Override
    public Pagetitle createPagetitle(RStack rstack) {
        RContext rcont = createRContext();
        return createPagetitle(rstack, rcont);
    }

    @Override
    public Displaymoveresult createDisplaymoveresult(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymoveresult(rstack, rcont);
    }

    @Override
    public Errormsg createErrormsg(RStack rstack) {
        RContext rcont = createRContext();
        return createErrormsg(rstack, rcont);
    }

    @Override
    public Htmlcontents createHtmlcontents(RStack rstack) {
        RContext rcont = createRContext();
        return createHtmlcontents(rstack, rcont);
    }

    @Override
    public Pankuzu createPankuzu(RStack rstack) {
        RContext rcont = createRContext();
        return createPankuzu(rstack, rcont);
    }

    @Override
    public Displayuploadupdate createDisplayuploadupdate(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayuploadupdate(rstack, rcont);
    }

    @Override
    public Footprint createFootprint(RStack rstack) {
        RContext rcont = createRContext();
        return createFootprint(rstack, rcont);
    }

    @Override
    public Csslist createCsslist(RStack rstack) {
        RContext rcont = createRContext();
        return createCsslist(rstack, rcont);
    }

    @Override
    public Css createCss(RStack rstack) {
        RContext rcont = createRContext();
        return createCss(rstack, rcont);
    }

    @Override
    public Printlayout createPrintlayout(RStack rstack) {
        RContext rcont = createRContext();
        return createPrintlayout(rstack, rcont);
    }

    @Override
    public Filterlist createFilterlist(RStack rstack) {
        RContext rcont = createRContext();
        return createFilterlist(rstack, rcont);
    }

    @Override
    public Filteritem createFilteritem(RStack rstack) {
        RContext rcont = createRContext();
        return createFilteritem(rstack, rcont);
    }

    @Override
    public Inhibitlist createInhibitlist(RStack rstack) {
        RContext rcont = createRContext();
        return createInhibitlist(rstack, rcont);
    }

    @Override
    public Inhibititem createInhibititem(RStack rstack) {
        RContext rcont = createRContext();
        return createInhibititem(rstack, rcont);
    }

    @Override
    public Propertiesfile createPropertiesfile(RStack rstack) {
        RContext rcont = createRContext();
        return createPropertiesfile(rstack, rcont);
    }

    @Override
    public PropertiesfileItem createPropertiesfileItem(RStack rstack) {
        RContext rcont = createRContext();
        return createPropertiesfileItem(rstack, rcont);
    }

    @Override
    public PropertiesfileComment createPropertiesfileComment(RStack rstack) {
        RContext rcont = createRContext();
        return createPropertiesfileComment(rstack, rcont);
    }

    @Override
    public Keyevent createKeyevent(RStack rstack) {
        RContext rcont = createRContext();
        return createKeyevent(rstack, rcont);
    }

    @Override
    public Wadgetlist createWadgetlist(RStack rstack) {
        RContext rcont = createRContext();
        return createWadgetlist(rstack, rcont);
    }

    @Override
    public Wadgetitem createWadgetitem(RStack rstack) {
        RContext rcont = createRContext();
        return createWadgetitem(rstack, rcont);
    }

    /**
     * Every method taking an RStack and an RContext follows the same fixed order as this one. It
     * obtains the instance, attaches rcont, sets it up from rstack, and returns the same object.
     * rcont is handed on exactly as given, with no null check and no copy made here. Objects built
     * with the same rcont therefore all receive that one context reference.
     */
    @Override
    public Project createProject(RStack rstack, RContext rcont) {
        Project iobj = createProject();
        // The context is attached before setup runs, so setup already finds it on the object.
        // Moving this line below setup would make setup run before any context from this call has
        // been attached.
        iobj.rSetRContext(rcont);
        // Setup reads from rstack. If it throws, the exception propagates and the object is not
        // returned, even though the context has already been attached to it.
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Environment createEnvironment(RStack rstack, RContext rcont) {
        Environment iobj = createEnvironment();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Database createDatabase(RStack rstack, RContext rcont) {
        Database iobj = createDatabase();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public QuartzJDBCJobstore createQuartzJDBCJobstore(RStack rstack, RContext rcont) {
        QuartzJDBCJobstore iobj = createQuartzJDBCJobstore();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public SchemaMigration createSchemaMigration(RStack rstack, RContext rcont) {
        SchemaMigration iobj = createSchemaMigration();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Notnulldefault createNotnulldefault(RStack rstack, RContext rcont) {
        Notnulldefault iobj = createNotnulldefault();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public RdbSetting createRdbSetting(RStack rstack, RContext rcont) {
        RdbSetting iobj = createRdbSetting();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Rdbtypemap createRdbtypemap(RStack rstack, RContext rcont) {
        Rdbtypemap iobj = createRdbtypemap();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public MessageQueue createMessageQueue(RStack rstack, RContext rcont) {
        MessageQueue iobj = createMessageQueue();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Param createParam(RStack rstack, RContext rcont) {
        Param iobj = createParam();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Initloader createInitloader(RStack rstack, RContext rcont) {
        Initloader iobj = createInitloader();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Redisdatabase createRedisdatabase(RStack rstack, RContext rcont) {
        Redisdatabase iobj = createRedisdatabase();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Anormlib createAnormlib(RStack rstack, RContext rcont) {
        Anormlib iobj = createAnormlib();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Cluster createCluster(RStack rstack, RContext rcont) {
        Cluster iobj = createCluster();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public ClusterMachine createClusterMachine(RStack rstack, RContext rcont) {
        ClusterMachine iobj = createClusterMachine();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Baseaction createBaseaction(RStack rstack, RContext rcont) {
        Baseaction iobj = createBaseaction();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Cacheinfo createCacheinfo(RStack rstack, RContext rcont) {
        Cacheinfo iobj = createCacheinfo();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Replication createReplication(RStack rstack, RContext rcont) {
        Replication iobj = createReplication();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Activemq createActivemq(RStack rstack, RContext rcont) {
        Activemq iobj = createActivemq();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public AwsConnectInfo createAwsConnectInfo(RStack rstack, RContext rcont) {
        AwsConnectInfo iobj = createAwsConnectInfo();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Filestore createFilestore(RStack rstack, RContext rcont) {
        Filestore iobj = createFilestore();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public ConnectionInterface createConnectionInterface(RStack rstack, RContext rcont) {
        ConnectionInterface iobj = createConnectionInterface();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public ConnectionInterfaceParam createConnectionInterfaceParam(RStack rstack, RContext rcont) {
        ConnectionInterfaceParam iobj = createConnectionInterfaceParam();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Defaultlogon createDefaultlogon(RStack rstack, RContext rcont) {
        Defaultlogon iobj = createDefaultlogon();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Dblockmanager createDblockmanager(RStack rstack, RContext rcont) {
        Dblockmanager iobj = createDblockmanager();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Script createScript(RStack rstack, RContext rcont) {
        Script iobj = createScript();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Subdatabase createSubdatabase(RStack rstack, RContext rcont) {
        Subdatabase iobj = createSubdatabase();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Init createInit(RStack rstack, RContext rcont) {
        Init iobj = createInit();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Buildtasklist createBuildtasklist(RStack rstack, RContext rcont) {
        Buildtasklist iobj = createBuildtasklist();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Buildtask createBuildtask(RStack rstack, RContext rcont) {
        Buildtask iobj = createBuildtask();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public ApplicationContextConfig createApplicationContextConfig(RStack rstack, RContext rcont) {
        ApplicationContextConfig iobj = createApplicationContextConfig();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Security createSecurity(RStack rstack, RContext rcont) {
        Security iobj = createSecurity();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Logonuserinfo createLogonuserinfo(RStack rstack, RContext rcont) {
        Logonuserinfo iobj = createLogonuserinfo();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Openapi createOpenapi(RStack rstack, RContext rcont) {
        Openapi iobj = createOpenapi();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Manifestlist createManifestlist(RStack rstack, RContext rcont) {
        Manifestlist iobj = createManifestlist();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Manifest createManifest(RStack rstack, RContext rcont) {
        Manifest iobj = createManifest();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Propertyfile createPropertyfile(RStack rstack, RContext rcont) {
        Propertyfile iobj = createPropertyfile();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Jarfilelist createJarfilelist(RStack rstack, RContext rcont) {
        Jarfilelist iobj = createJarfilelist();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Jarfile createJarfile(RStack rstack, RContext rcont) {
        Jarfile iobj = createJarfile();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Javascriptlist createJavascriptlist(RStack rstack, RContext rcont) {
        Javascriptlist iobj = createJavascriptlist();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Javascript createJavascript(RStack rstack, RContext rcont) {
        Javascript iobj = createJavascript();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Acl createAcl(RStack rstack, RContext rcont) {
        Acl iobj = createAcl();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Principal createPrincipal(RStack rstack, RContext rcont) {
        Principal iobj = createPrincipal();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Permission createPermission(RStack rstack, RContext rcont) {
        Permission iobj = createPermission();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }

}
