package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/** ファクトリ */
public interface IAppschemaFactory
{
	/**
	 * Every factory here declares the same three checked exceptions, so a caller can handle any of
	 * them with one catch block. ParserConfigurationException comes from the javax.xml.parsers
	 * factories when a parser cannot be built. SAXException comes from SAX parsing. IOException
	 * comes from reading the stream. An implementing class may declare fewer of these but no other
	 * checked exception. A new method should keep this throws clause so callers stay uniform.
	 */
	public Link createLink( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	/**
	 * Reading consumes the stream, so one stream feeds one factory call. To build two objects from
	 * the same content, open a fresh stream for each call.
	 */
	public Imagebutton createImagebutton( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	public Linkparam createLinkparam( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	public Linkscript createLinkscript( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	public Validation createValidation( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	public Checklist createChecklist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	public Checkitem createCheckitem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	public Inititem2 createInititem2( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	public GenerateFile createGenerateFile( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	public GenerateFileType createGenerateFileType( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException; 

	/**
	 * Domains is distinct from Jfcdomains and Jfcdomain in the RContext group. Each has its own
	 * factory, and only the latter two take an RContext.
	 */
	public Domains createDomains( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Import createImport( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Action createAction( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Conditionlist createConditionlist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * As with Lock, Condition resolves to this package's type rather than
	 * java.util.concurrent.locks.Condition. An explicit import of the library type would change
	 * what this method returns.
	 */
	public Condition createCondition( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Useparam createUseparam( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Conditiongroup createConditiongroup( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Uploadupdate is built from the stream alone, the same as Displayuploadupdate.
	 */
	public Uploadupdate createUploadupdate( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public View createView( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Item createItem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Download createDownload( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public DownloadLocal createDownloadLocal( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Job createJob( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Jobparam createJobparam( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Usebean createUsebean( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Jobrule createJobrule( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Jobdesc createJobdesc( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Updatelist createUpdatelist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Cache and Cacheinfo are separate types. Cache is built from the stream alone, while
	 * Cacheinfo needs an RContext.
	 */
	public Cache createCache( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Page createPage( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Printall createPrintall( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Sendmail createSendmail( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Multipart createMultipart( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Messagejob createMessagejob( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Lock here is this package's type, not java.util.concurrent.locks.Lock, because neither is
	 * imported and same-package types win over on-demand imports. A single-type import of that
	 * name would take precedence and silently change this return type.
	 */
	public Lock createLock( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Print, Printall and Printlayout each have their own factory and return type. None of them
	 * takes an RContext.
	 */
	public Print createPrint( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Aggregatelist createAggregatelist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Aggregateitem createAggregateitem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Uifunction createUifunction( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Command createCommand( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Op createOp( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * ProcessBean and GenerateProcessBean are distinct types. Each is built by its own factory
	 * from the stream alone.
	 */
	public ProcessBean createProcessBean( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Pbeanparams createPbeanparams( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Pbeanparam createPbeanparam( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Retrievekeylist createRetrievekeylist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Retrievekey createRetrievekey( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Sort createSort( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Sortkey createSortkey( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Submenu createSubmenu( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Extension createExtension( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Usermethod and UsermethodDataitem are separate types, and each has its own factory.
	 */
	public Usermethod createUsermethod( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Externalcommand createExternalcommand( InputStream aIStream )
			throws IOException, SAXException, ParserConfigurationException;

	public Externalcommandparam createExternalcommandparam( InputStream aIStream )
			throws IOException, SAXException, ParserConfigurationException;

	public UsermethodDataitem createUsermethodDataitem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Hooklist createHooklist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Hookitem createHookitem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Hookparam createHookparam( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Hookret createHookret( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Hookcode createHookcode( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Datalist createDatalist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Dataitem createDataitem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Relatedkey createRelatedkey( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Forward createForward( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Mapping createMapping( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Generaterule createGeneraterule( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Gmethod createGmethod( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * GenerateProcessBean is built from the stream alone, like ProcessBean.
	 */
	public GenerateProcessBean createGenerateProcessBean( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Referencelist createReferencelist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Referenceitem createReferenceitem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public UserManagementExtension createUserManagementExtension( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Transaction createTransaction( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Jobschedule createJobschedule( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Cascade createCascade( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Menulinkaction createMenulinkaction( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Presentation createPresentation( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Layout createLayout( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Panel createPanel( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymodel createDisplaymodel( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displayitem createDisplayitem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaytext createDisplaytext( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaychart createDisplaychart( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displayimage createDisplayimage( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Fbutton createFbutton( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Searchparamlist createSearchparamlist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Searchparam createSearchparam( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displayitemgroup createDisplayitemgroup( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Movebutton createMovebutton( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaycount createDisplaycount( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Resultcase createResultcase( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaypageindex createDisplaypageindex( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Block createBlock( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Linkgroup createLinkgroup( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaypagesize createDisplaypagesize( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displayflowselector createDisplayflowselector( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaytotalratio createDisplaytotalratio( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaycondition createDisplaycondition( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displayreportlist createDisplayreportlist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displayreport createDisplayreport( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaydownloadoutputmode createDisplaydownloadoutputmode( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaydownloadfileext createDisplaydownloadfileext( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displayworkstate createDisplayworkstate( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaycalendar createDisplaycalendar( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaygraph createDisplaygraph( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Navigationbar createNavigationbar( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Logon createLogon( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymodelgroup createDisplaymodelgroup( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymap createDisplaymap( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Panelgroup createPanelgroup( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Include createInclude( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Helplink createHelplink( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displayscheduleview createDisplayscheduleview( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Column createColumn( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymenubar createDisplaymenubar( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Pagetitle createPagetitle( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymoveresult createDisplaymoveresult( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Errormsg createErrormsg( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Htmlcontents createHtmlcontents( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Pankuzu createPankuzu( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Displayuploadupdate and Uploadupdate are separate types with separate factories, and both
	 * take the stream alone.
	 */
	public Displayuploadupdate createDisplayuploadupdate( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Footprint createFootprint( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Csslist createCsslist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Css createCss( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Printlayout createPrintlayout( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Filterlist createFilterlist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Filteritem createFilteritem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Inhibitlist createInhibitlist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Inhibititem createInhibititem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Propertiesfile and PropertiesfileItem are separate types from Propertyfile further down.
	 * Only Propertyfile takes an RContext, so the two names are not interchangeable.
	 */
	public Propertiesfile createPropertiesfile( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public PropertiesfileItem createPropertiesfileItem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public PropertiesfileComment createPropertiesfileComment( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Keyevent createKeyevent( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Wadgetlist createWadgetlist( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	public Wadgetitem createWadgetitem( InputStream aIStream ) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * From this method on, each factory also takes an RContext alongside the stream, while every
	 * method above takes the stream alone. Which group a type belongs to is part of its signature.
	 * Moving a method from one group to the other breaks every caller and every implementing class
	 * at compile time, so the RContext must be supplied or dropped everywhere at once.
	 */
	public Project createProject( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Environment createEnvironment( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Database createDatabase( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public QuartzJDBCJobstore createQuartzJDBCJobstore( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public SchemaMigration createSchemaMigration( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Notnulldefault and Notnull are separate types, and both take an RContext. Neither factory
	 * can stand in for the other.
	 */
	public Notnulldefault createNotnulldefault( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public RdbSetting createRdbSetting( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Rdbtypemap createRdbtypemap( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public MessageQueue createMessageQueue( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Param createParam( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Initloader createInitloader( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Redisdatabase createRedisdatabase( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Anormlib createAnormlib( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Cluster createCluster( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public ClusterMachine createClusterMachine( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Baseaction createBaseaction( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Cacheinfo needs an RContext, unlike Cache in the first group.
	 */
	public Cacheinfo createCacheinfo( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Replication createReplication( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Activemq createActivemq( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public AwsConnectInfo createAwsConnectInfo( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Filestore createFilestore( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public ConnectionInterface createConnectionInterface( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public ConnectionInterfaceParam createConnectionInterfaceParam( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Defaultlogon createDefaultlogon( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Dblockmanager is a different type from Lock in the first group, and only Dblockmanager needs
	 * an RContext.
	 */
	public Dblockmanager createDblockmanager( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Script createScript( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Subdatabase createSubdatabase( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Init is unrelated by signature to Inititem2 above. Init takes an RContext, and Inititem2
	 * does not.
	 */
	public Init createInit( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Buildtasklist createBuildtasklist( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Buildtask createBuildtask( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public ApplicationContextConfig createApplicationContextConfig( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Security resolves to this package's type, not java.security.Security, for the same reason:
	 * no single-type import of that name exists in this file.
	 */
	public Security createSecurity( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Logonuserinfo createLogonuserinfo( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Openapi createOpenapi( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Manifestlist createManifestlist( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Manifest here is this package's type, not java.util.jar.Manifest. A single-type import of
	 * the latter would shadow it and break implementations.
	 */
	public Manifest createManifest( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * This is a different type from Propertiesfile above and needs an RContext. Picking the wrong
	 * one of the two similar names still compiles only if the argument list happens to match.
	 */
	public Propertyfile createPropertyfile( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Jarfilelist createJarfilelist( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Jarfile createJarfile( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Javascriptlist createJavascriptlist( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Javascript createJavascript( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Acl createAcl( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Principal resolves to this package's type rather than java.security.Principal, since the
	 * file imports neither.
	 */
	public Principal createPrincipal( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Permission resolves to this package's type rather than java.security.Permission. It stays
	 * correct only while no single-type import of that name is added.
	 */
	public Permission createPermission( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Category createCategory( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Menubar and Menu need an RContext. Submenu and Displaymenubar are built from the stream
	 * alone, so code handling the whole menu family has to supply an RContext for two of the four.
	 */
	public Menubar createMenubar( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Menu createMenu( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Jfcdomains holds a separate type from Domains in the first group. Only this one and
	 * Jfcdomain need an RContext.
	 */
	public Jfcdomains createJfcdomains( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Jfcdomain takes an RContext, like Jfcdomains, but returns a separate type.
	 */
	public Jfcdomain createJfcdomain( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Jfcmodels createJfcmodels( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Jfcmodel createJfcmodel( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Model, Modelitem and Jfcmodel are three distinct types, and each of them is built with an
	 * RContext.
	 */
	public Model createModel( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Modelitem createModelitem( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Relation createRelation( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Restrictparamlist createRestrictparamlist( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Restrictparam createRestrictparam( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public CsvoutputParameterModelitem createCsvoutputParameterModelitem( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Control createControl( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Constraint createConstraint( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Notnull and Notnulldefault above are both built with an RContext, and they return different
	 * types.
	 */
	public Notnull createNotnull( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Csvcontrol createCsvcontrol( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Chartype createChartype( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Limit createLimit( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Consistency createConsistency( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public HibernateParameterModelitem createHibernateParameterModelitem( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;

	public Autocalc createAutocalc( InputStream aIStream
			, RContext aRContext) 
			throws IOException, SAXException, ParserConfigurationException;
}
