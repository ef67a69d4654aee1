package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory methods that read an XML file and build the matching application schema objects.
 */
public interface IAppschemaFactory {

	/**
	 * 指定されたxmlファイル(File)からPropertiesfileオブジェクトを生成する。
	 * @param file 導入するファイル
	 */
	public Propertiesfile createPropertiesfile(File file) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPropertiesfileItemオブジェクトを生成する。
	 * @param file 導入するファイル
	 */
	public PropertiesfileItem createPropertiesfileItem(File file) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPropertiesfileCommentオブジェクトを生成する。
	 * @param file 導入するファイル
	 */
	public PropertiesfileComment createPropertiesfileComment(File file) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からKeyeventオブジェクトを生成する。
	 * @param file 導入するファイル
	 */
	public Keyevent createKeyevent(File file) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からWadgetlistオブジェクトを生成する。
	 * @param file 導入するファイル
	 */
	public Wadgetlist createWadgetlist(File file) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からWadgetitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 */
	public Wadgetitem createWadgetitem(File file) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からProjectオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Project createProject(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からEnvironmentオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Environment createEnvironment(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDatabaseオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Database createDatabase(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からQuartzJDBCJobstoreオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public QuartzJDBCJobstore createQuartzJDBCJobstore(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からMessageQueueオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public MessageQueue createMessageQueue(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からParamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Param createParam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からInitloaderオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Initloader createInitloader(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRedisdatabaseオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Redisdatabase createRedisdatabase(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からAnormlibオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Anormlib createAnormlib(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からClusterオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Cluster createCluster(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からClusterMachineオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public ClusterMachine createClusterMachine(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からBaseactionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Baseaction createBaseaction(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCacheinfoオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Cacheinfo createCacheinfo(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からReplicationオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Replication createReplication(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からActivemqオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Activemq createActivemq(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からConnectionInterfaceオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public ConnectionInterface createConnectionInterface(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からConnectionInterfaceParamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public ConnectionInterfaceParam createConnectionInterfaceParam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDefaultlogonオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Defaultlogon createDefaultlogon(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からScriptオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Script createScript(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からSubdatabaseオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Subdatabase createSubdatabase(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からInitオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Init createInit(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からBuildtasklistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Buildtasklist createBuildtasklist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からBuildtaskオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Buildtask createBuildtask(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDblockmanagerオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Dblockmanager createDblockmanager(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からApplicationContextConfigオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public ApplicationContextConfig createApplicationContextConfig(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からSecurityオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Security createSecurity(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLogonuserinfoオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Logonuserinfo createLogonuserinfo(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からManifestlistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Manifestlist createManifestlist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からManifestオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Manifest createManifest(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPropertyfileオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Propertyfile createPropertyfile(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJarfilelistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jarfilelist createJarfilelist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJarfileオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jarfile createJarfile(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJavascriptlistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Javascriptlist createJavascriptlist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJavascriptオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Javascript createJavascript(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からAclオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Acl createAcl(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPrincipalオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Principal createPrincipal(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPermissionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Permission createPermission(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCategoryオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Category createCategory(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からMenubarオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Menubar createMenubar(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からMenuオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Menu createMenu(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJfcdomainsオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jfcdomains createJfcdomains(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJfcdomainオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jfcdomain createJfcdomain(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJfcmodelsオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jfcmodels createJfcmodels(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJfcmodelオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jfcmodel createJfcmodel(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からModelオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Model createModel(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からModelitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Modelitem createModelitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRelationオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Relation createRelation(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRestrictparamlistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Restrictparamlist createRestrictparamlist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRestrictparamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Restrictparam createRestrictparam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からControlオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Control createControl(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCsvoutputParameterModelitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からConstraintオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Constraint createConstraint(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からNotnullオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Notnull createNotnull(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCsvcontrolオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Csvcontrol createCsvcontrol(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からChartypeオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Chartype createChartype(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLimitオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Limit createLimit(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からConsistencyオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Consistency createConsistency(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からHibernateParameterModelitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public HibernateParameterModelitem createHibernateParameterModelitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からAutocalcオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Autocalc createAutocalc(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からFilesizeオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Filesize createFilesize(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からNotequalオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Notequal createNotequal(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からInhibitオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Inhibit createInhibit(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からZipcodeinfoオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Zipcodeinfo createZipcodeinfo(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLatlonginfoオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Latlonginfo createLatlonginfo(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRangeオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Range createRange(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCheckurlオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Checkurl createCheckurl(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDirectcopyオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Directcopy createDirectcopy(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からGenericCheckオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public GenericCheck createGenericCheck(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からSameオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Same createSame(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRegexpオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Regexp createRegexp(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCheckReferenceオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public CheckReference createCheckReference(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からOptionfilterオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Optionfilter createOptionfilter(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からEmbedオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Embed createEmbed(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDeriveオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Derive createDerive(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRefcopyオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Refcopy createRefcopy(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からFormatオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Format createFormat(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からMaxlengthオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Maxlength createMaxlength(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPrimaryKeyオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public PrimaryKey createPrimaryKey(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からKeyRuleオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public KeyRule createKeyRule(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からForeignKeyオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public ForeignKey createForeignKey(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDefaultValueオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public DefaultValue createDefaultValue(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からInititemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Inititem createInititem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からModelitemgroupオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Modelitemgroup createModelitemgroup(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDatalockオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Datalock createDatalock(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からValidationオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Validation createValidation(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からChecklistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Checklist createChecklist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCheckitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Checkitem createCheckitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からGenerateFileオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public GenerateFile createGenerateFile(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からGenerateFileTypeオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public GenerateFileType createGenerateFileType(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からButtonfieldオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Buttonfield createButtonfield(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLinkオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Link createLink(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からImagebuttonオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Imagebutton createImagebutton(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLinkparamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Linkparam createLinkparam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLinkscriptオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Linkscript createLinkscript(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDomainsオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Domains createDomains(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からImportオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Import createImport(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からActionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Action createAction(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からConditionlistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Conditionlist createConditionlist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からConditionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Condition createCondition(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からUseparamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Useparam createUseparam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からConditiongroupオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Conditiongroup createConditiongroup(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からUploadupdateオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Uploadupdate createUploadupdate(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDownloadオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Download createDownload(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDownloadLocalオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public DownloadLocal createDownloadLocal(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からViewオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public View createView(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からItemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Item createItem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJobオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Job createJob(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJobparamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jobparam createJobparam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からUsebeanオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Usebean createUsebean(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJobruleオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jobrule createJobrule(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJobdescオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jobdesc createJobdesc(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からUpdatelistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Updatelist createUpdatelist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCacheオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Cache createCache(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からMultipartオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Multipart createMultipart(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPrintallオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Printall createPrintall(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からSendmailオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Sendmail createSendmail(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPageオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Page createPage(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からMessagejobオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Messagejob createMessagejob(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLockオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Lock createLock(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPrintオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Print createPrint(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からAggregatelistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Aggregatelist createAggregatelist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からAggregateitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Aggregateitem createAggregateitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からUifunctionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Uifunction createUifunction(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCommandオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Command createCommand(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からOpオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Op createOp(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からProcessBeanオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public ProcessBean createProcessBean(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPbeanparamsオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Pbeanparams createPbeanparams(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPbeanparamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Pbeanparam createPbeanparam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRetrievekeylistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Retrievekeylist createRetrievekeylist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRetrievekeyオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Retrievekey createRetrievekey(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からSortオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Sort createSort(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からSortkeyオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Sortkey createSortkey(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からSubmenuオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Submenu createSubmenu(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からExtensionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Extension createExtension(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からUsermethodオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Usermethod createUsermethod(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からExternalcommandオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Externalcommand createExternalcommand(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からExternalcommandparamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Externalcommandparam createExternalcommandparam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からUsermethodDataitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public UsermethodDataitem createUsermethodDataitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からHooklistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Hooklist createHooklist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からHookitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Hookitem createHookitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からHookparamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Hookparam createHookparam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からHookretオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Hookret createHookret(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からHookcodeオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Hookcode createHookcode(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からForwardオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Forward createForward(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からMappingオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Mapping createMapping(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からGenerateruleオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Generaterule createGeneraterule(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からGmethodオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Gmethod createGmethod(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からGenerateProcessBeanオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public GenerateProcessBean createGenerateProcessBean(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からReferencelistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Referencelist createReferencelist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からReferenceitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Referenceitem createReferenceitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からUserManagementExtensionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public UserManagementExtension createUserManagementExtension(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からTransactionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Transaction createTransaction(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からJobscheduleオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Jobschedule createJobschedule(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からCascadeオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Cascade createCascade(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDatalistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Datalist createDatalist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDataitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Dataitem createDataitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からRelatedkeyオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Relatedkey createRelatedkey(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からMenulinkactionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Menulinkaction createMenulinkaction(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPresentationオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Presentation createPresentation(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLayoutオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Layout createLayout(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPanelオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Panel createPanel(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaymodelオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaymodel createDisplaymodel(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplayitemオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displayitem createDisplayitem(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaytextオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaytext createDisplaytext(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaychartオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaychart createDisplaychart(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplayimageオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displayimage createDisplayimage(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からFbuttonオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Fbutton createFbutton(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からSearchparamlistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Searchparamlist createSearchparamlist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からSearchparamオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Searchparam createSearchparam(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplayitemgroupオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displayitemgroup createDisplayitemgroup(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からMovebuttonオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Movebutton createMovebutton(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaycountオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaycount createDisplaycount(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からResultcaseオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Resultcase createResultcase(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からBlockオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Block createBlock(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLinkgroupオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Linkgroup createLinkgroup(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaypagesizeオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaypagesize createDisplaypagesize(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplayflowselectorオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displayflowselector createDisplayflowselector(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaypageindexオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaypageindex createDisplaypageindex(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaytotalratioオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaytotalratio createDisplaytotalratio(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplayconditionオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaycondition createDisplaycondition(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplayreportlistオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displayreportlist createDisplayreportlist(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplayreportオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displayreport createDisplayreport(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaydownloadoutputmodeオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaydownloadfileextオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaydownloadfileext createDisplaydownloadfileext(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplayworkstateオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displayworkstate createDisplayworkstate(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaycalendarオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaycalendar createDisplaycalendar(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaygraphオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaygraph createDisplaygraph(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からLogonオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Logon createLogon(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からNavigationbarオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Navigationbar createNavigationbar(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaymodelgroupオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaymodelgroup createDisplaymodelgroup(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からDisplaymapオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Displaymap createDisplaymap(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からPanelgroupオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Panelgroup createPanelgroup(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * 指定されたxmlファイル(File)からIncludeオブジェクトを生成する。
	 * @param file 導入するファイル
	 * @param rc リソースローダー
	 */
	public Include createInclude(File file, RContext rc) throws IOException, SAXException, ParserConfigurationException;

}
