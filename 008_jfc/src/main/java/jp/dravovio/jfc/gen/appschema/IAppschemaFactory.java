package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Factory that loads application schema nodes and creates the typed schema
 * objects from files, streams, readers, DOM nodes and other sources. It
 * declares the parser settings accessors and the create methods for the
 * schema types.
 */
public interface IAppschemaFactory {

	/**
	 * The error handler and entity resolver use the standard SAX callback types, so any SAX
	 * ErrorHandler or EntityResolver can be supplied here.
	 */
	void setErrorHandler(ErrorHandler errorHandler);
	ErrorHandler getErrorHandler();

	void setEntityResolver( EntityResolver entityResolver );
	EntityResolver getEntityResolver();

	/**
	 * The base URI is held as a plain String, so nothing in the type rejects a malformed value at
	 * this call.
	 */
	void setBaseUri(String baseUri);
	String getBaseUri();

	/**
	 * Each source type has a pair of overloads, one without and one with an RContext. A new source
	 * type should get both so the set stays symmetric. The parameter types are unrelated to each
	 * other, so a bare null literal matches several overloads and does not compile. Cast it to the
	 * intended type. Every overload that reads a source declares IOException, SAXException and
	 * ParserConfigurationException, which callers must catch or rethrow.
	 */
	IRNode create(File file) throws IOException, SAXException, ParserConfigurationException;
	IRNode create(File file, RContext context) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * A String argument always binds to this overload at compile time, never to create(File) or
	 * create(URL). A path held in a String must be turned into a File first if the File overload
	 * is wanted.
	 */
	IRNode create(String systemId) throws IOException, SAXException, ParserConfigurationException;
	IRNode create(String systemId, RContext context) throws IOException, SAXException, ParserConfigurationException;
	IRNode create(URL url) throws IOException, SAXException, ParserConfigurationException;
	IRNode create(URL url, RContext context) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * InputStream and Reader are separate overloads because one carries bytes and the other
	 * characters. An object that is neither cannot be passed without wrapping it first.
	 */
	IRNode create(InputStream stream) throws IOException, SAXException, ParserConfigurationException;
	IRNode create(InputStream stream, RContext context) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * InputSource is the SAX wrapper that can hold a byte stream, a character stream or a system
	 * identifier. It therefore covers, in one argument, what the stream, reader and String
	 * overloads take separately.
	 */
	IRNode create(InputSource in) throws IOException, SAXException, ParserConfigurationException;
	IRNode create(InputSource in, RContext context) throws IOException, SAXException, ParserConfigurationException;
	IRNode create(Reader reader) throws IOException, SAXException, ParserConfigurationException;
	IRNode create(Reader reader, RContext context) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Unlike every other create overload, the two IRNode forms declare no checked exceptions. An
	 * implementation can only report a failure here as an unchecked exception, and callers need no
	 * try block.
	 */
	IRNode create(IRNode mnode);
	IRNode create(IRNode mnode,RContext context);
	/**
	 * The Document and Element forms take a DOM tree that is already built, yet still declare the
	 * parser exceptions. Callers must handle them even though no text source is given.
	 */
	IRNode create(Document ownerDocument) throws IOException,  SAXException, ParserConfigurationException;
	IRNode create(Document ownerDocument, RContext context) throws IOException,  SAXException, ParserConfigurationException;
	/**
	 * Document and Element both extend the DOM Node interface, but no overload takes a plain Node.
	 * An argument whose static type is only Node does not compile and must first be cast to
	 * Document or Element.
	 */
	IRNode create(Element e) throws IOException, SAXException, ParserConfigurationException;
	IRNode create(Element e, RContext context) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Each typed method below takes only a File, with no RContext variant and no other source
	 * type. The return type fixes the schema class, so the caller gets a typed result at compile
	 * time instead of an IRNode. None of these are default methods, so adding one here forces
	 * every implementing class to provide it.
	 */
	Project createProject(File file) throws IOException, SAXException, ParserConfigurationException;
	Environment createEnvironment(File file) throws IOException, SAXException, ParserConfigurationException;
	Database createDatabase(File file) throws IOException, SAXException, ParserConfigurationException;
	QuartzJDBCJobstore createQuartzJDBCJobstore(File file) throws IOException, SAXException, ParserConfigurationException;
	SchemaMigration createSchemaMigration(File file) throws IOException, SAXException, ParserConfigurationException;
	Notnulldefault createNotnulldefault(File file) throws IOException, SAXException, ParserConfigurationException;
	RdbSetting createRdbSetting(File file) throws IOException, SAXException, ParserConfigurationException;
	Rdbtypemap createRdbtypemap(File file) throws IOException, SAXException, ParserConfigurationException;
	MessageQueue createMessageQueue(File file) throws IOException, SAXException, ParserConfigurationException;
	Param createParam(File file) throws IOException, SAXException, ParserConfigurationException;
	Initloader createInitloader(File file) throws IOException, SAXException, ParserConfigurationException;
	Redisdatabase createRedisdatabase(File file) throws IOException, SAXException, ParserConfigurationException;
	Anormlib createAnormlib(File file) throws IOException, SAXException, ParserConfigurationException;
	Cluster createCluster(File file) throws IOException, SAXException, ParserConfigurationException;
	ClusterMachine createClusterMachine(File file) throws IOException, SAXException, ParserConfigurationException;
	Baseaction createBaseaction(File file) throws IOException, SAXException, ParserConfigurationException;
	Cacheinfo createCacheinfo(File file) throws IOException, SAXException, ParserConfigurationException;
	Replication createReplication(File file) throws IOException, SAXException, ParserConfigurationException;
	Activemq createActivemq(File file) throws IOException, SAXException, ParserConfigurationException;
	AwsConnectInfo createAwsConnectInfo(File file) throws IOException, SAXException, ParserConfigurationException;
	Filestore createFilestore(File file) throws IOException, SAXException, ParserConfigurationException;
	ConnectionInterface createConnectionInterface(File file) throws IOException, SAXException, ParserConfigurationException;
	ConnectionInterfaceParam createConnectionInterfaceParam(File file) throws IOException, SAXException, ParserConfigurationException;
	Defaultlogon createDefaultlogon(File file) throws IOException, SAXException, ParserConfigurationException;
	Dblockmanager createDblockmanager(File file) throws IOException, SAXException, ParserConfigurationException;
	Script createScript(File file) throws IOException, SAXException, ParserConfigurationException;
	Subdatabase createSubdatabase(File file) throws IOException, SAXException, ParserConfigurationException;
	Init createInit(File file) throws IOException, SAXException, ParserConfigurationException;
	Buildtasklist createBuildtasklist(File file) throws IOException, SAXException, ParserConfigurationException;
	Buildtask createBuildtask(File file) throws IOException, SAXException, ParserConfigurationException;
	ApplicationContextConfig createApplicationContextConfig(File file) throws IOException, SAXException, ParserConfigurationException;
	Security createSecurity(File file) throws IOException, SAXException, ParserConfigurationException;
	Logonuserinfo createLogonuserinfo(File file) throws IOException, SAXException, ParserConfigurationException;
	Openapi createOpenapi(File file) throws IOException, SAXException, ParserConfigurationException;
	Manifestlist createManifestlist(File file) throws IOException, SAXException, ParserConfigurationException;
	Manifest createManifest(File file) throws IOException, SAXException, ParserConfigurationException;
	Propertyfile createPropertyfile(File file) throws IOException, SAXException, ParserConfigurationException;
	Jarfilelist createJarfilelist(File file) throws IOException, SAXException, ParserConfigurationException;
	Jarfile createJarfile(File file) throws IOException, SAXException, ParserConfigurationException;
	Javascriptlist createJavascriptlist(File file) throws IOException, SAXException, ParserConfigurationException;
	Javascript createJavascript(File file) throws IOException, SAXException, ParserConfigurationException;
	Acl createAcl(File file) throws IOException, SAXException, ParserConfigurationException;
	Principal createPrincipal(File file) throws IOException, SAXException, ParserConfigurationException;
	Permission createPermission(File file) throws IOException, SAXException, ParserConfigurationException;
	Category createCategory(File file) throws IOException, SAXException, ParserConfigurationException;
	Menubar createMenubar(File file) throws IOException, SAXException, ParserConfigurationException;
	Menu createMenu(File file) throws IOException, SAXException, ParserConfigurationException;
	Jfcdomains createJfcdomains(File file) throws IOException, SAXException, ParserConfigurationException;
	Jfcdomain createJfcdomain(File file) throws IOException, SAXException, ParserConfigurationException;
	Jfcmodels createJfcmodels(File file) throws IOException, SAXException, ParserConfigurationException;
	Jfcmodel createJfcmodel(File file) throws IOException, SAXException, ParserConfigurationException;
	Model createModel(File file) throws IOException, SAXException, ParserConfigurationException;
	Modelitem createModelitem(File file) throws IOException, SAXException, ParserConfigurationException;
	Relation createRelation(File file) throws IOException, SAXException, ParserConfigurationException;
	Restrictparamlist createRestrictparamlist(File file) throws IOException, SAXException, ParserConfigurationException;
	Restrictparam createRestrictparam(File file) throws IOException, SAXException, ParserConfigurationException;
	CsvoutputParameterModelitem createCsvoutputParameterModelitem(File file) throws IOException, SAXException,
			ParserConfigurationException;
	Control createControl(File file) throws IOException, SAXException, ParserConfigurationException;
	Constraint createConstraint(File file) throws IOException, SAXException, ParserConfigurationException;
	Notnull createNotnull(File file) throws IOException, SAXException, ParserConfigurationException;
	Csvcontrol createCsvcontrol(File file) throws IOException, SAXException, ParserConfigurationException;
	Chartype createChartype(File file) throws IOException, SAXException, ParserConfigurationException;
	Limit createLimit(File file) throws IOException, SAXException, ParserConfigurationException;
	Consistency createConsistency(File file) throws IOException, SAXException, ParserConfigurationException;
	HibernateParameterModelitem createHibernateParameterModelitem(File file) throws IOException, SAXException,
			ParserConfigurationException;
	Autocalc createAutocalc(File file) throws IOException, SAXException, ParserConfigurationException;
	Filesize createFilesize(File file) throws IOException, SAXException, ParserConfigurationException;
	Notequal createNotequal(File file) throws IOException, SAXException, ParserConfigurationException;
	Inhibit createInhibit(File file) throws IOException, SAXException, ParserConfigurationException;
	Zipcodeinfo createZipcodeinfo(File file) throws IOException, SAXException, ParserConfigurationException;
	Latlonginfo createLatlonginfo(File file) throws IOException, SAXException, ParserConfigurationException;
	Range createRange(File file) throws IOException, SAXException, ParserConfigurationException;
	Checkurl createCheckurl(File file) throws IOException, SAXException, ParserConfigurationException;
	Directcopy createDirectcopy(File file) throws IOException, SAXException, ParserConfigurationException;
	GenericCheck createGenericCheck(File file) throws IOException, SAXException, ParserConfigurationException;
	Same createSame(File file) throws IOException, SAXException, ParserConfigurationException;
	Regexp createRegexp(File file) throws IOException, SAXException, ParserConfigurationException;
	CheckReference createCheckReference(File file) throws IOException, SAXException, ParserConfigurationException;
	Optionfilter createOptionfilter(File file) throws IOException, SAXException, ParserConfigurationException;
	Embed createEmbed(File file) throws IOException, SAXException, ParserConfigurationException;
	Derive createDerive(File file) throws IOException, SAXException, ParserConfigurationException;
	Refcopy createRefcopy(File file) throws IOException, SAXException, ParserConfigurationException;
	Format createFormat(File file) throws IOException, SAXException, ParserConfigurationException;
	Maxlength createMaxlength(File file) throws IOException, SAXException, ParserConfigurationException;
	PrimaryKey createPrimaryKey(File file) throws IOException, SAXException, ParserConfigurationException;
	KeyRule createKeyRule(File file) throws IOException, SAXException, ParserConfigurationException;
	ForeignKey createForeignKey(File file) throws IOException, SAXException, ParserConfigurationException;
	DefaultValue createDefaultValue(File file) throws IOException, SAXException, ParserConfigurationException;
	Inititem createInititem(File file) throws IOException, SAXException, ParserConfigurationException;
	Modelitemgroup createModelitemgroup(File file) throws IOException, SAXException, ParserConfigurationException;
	Datalock createDatalock(File file) throws IOException, SAXException, ParserConfigurationException;
	Buttonfield createButtonfield(File file) throws IOException, SAXException, ParserConfigurationException;
	Link createLink(File file) throws IOException, SAXException, ParserConfigurationException;
	Imagebutton createImagebutton(File file) throws IOException, SAXException, ParserConfigurationException;
	Linkparam createLinkparam(File file) throws IOException, SAXException, ParserConfigurationException;
	Linkscript createLinkscript(File file) throws IOException, SAXException, ParserConfigurationException;
	Validation createValidation(File file) throws IOException, SAXException, ParserConfigurationException;
	Checklist createChecklist(File file) throws IOException, SAXException, ParserConfigurationException;
	Checkitem createCheckitem(File file) throws IOException, SAXException, ParserConfigurationException;
	Inititem2 createInititem2(File file) throws IOException, SAXException, ParserConfigurationException;
	GenerateFile createGenerateFile(File file) throws IOException, SAXException, ParserConfigurationException;
	GenerateFileType createGenerateFileType(File file) throws IOException, SAXException, ParserConfigurationException;
	Domains createDomains(File file) throws IOException, SAXException, ParserConfigurationException;
	Import createImport(File file) throws IOException, SAXException, ParserConfigurationException;
	Action createAction(File file) throws IOException, SAXException, ParserConfigurationException;
	Conditionlist createConditionlist(File file) throws IOException, SAXException, ParserConfigurationException;
	Condition createCondition(File file) throws IOException, SAXException, ParserConfigurationException;
	Useparam createUseparam(File file) throws IOException, SAXException, ParserConfigurationException;
	Conditiongroup createConditiongroup(File file) throws IOException, SAXException, ParserConfigurationException;
	Uploadupdate createUploadupdate(File file) throws IOException, SAXException, ParserConfigurationException;
	View createView(File file) throws IOException, SAXException, ParserConfigurationException;
	Item createItem(File file) throws IOException, SAXException, ParserConfigurationException;
	Download createDownload(File file) throws IOException, SAXException, ParserConfigurationException;
	DownloadLocal createDownloadLocal(File file) throws IOException, SAXException, ParserConfigurationException;
	Job createJob(File file) throws IOException, SAXException, ParserConfigurationException;
	Jobparam createJobparam(File file) throws IOException, SAXException, ParserConfigurationException;
	Usebean createUsebean(File file) throws IOException, SAXException, ParserConfigurationException;
	Jobrule createJobrule(File file) throws IOException, SAXException, ParserConfigurationException;
	Jobdesc createJobdesc(File file) throws IOException, SAXException, ParserConfigurationException;
	Updatelist createUpdatelist(File file) throws IOException, SAXException, ParserConfigurationException;
	Cache createCache(File file) throws IOException, SAXException, ParserConfigurationException;
	Page createPage(File file) throws IOException, SAXException, ParserConfigurationException;
	Printall createPrintall(File file) throws IOException, SAXException, ParserConfigurationException;
	Sendmail createSendmail(File file) throws IOException, SAXException, ParserConfigurationException;
	Multipart createMultipart(File file) throws IOException, SAXException, ParserConfigurationException;
	Messagejob createMessagejob(File file) throws IOException, SAXException, ParserConfigurationException;
	Lock createLock(File file) throws IOException, SAXException, ParserConfigurationException;
	Print createPrint(File file) throws IOException, SAXException, ParserConfigurationException;
	Aggregatelist createAggregatelist(File file) throws IOException, SAXException, ParserConfigurationException;
	Aggregateitem createAggregateitem(File file) throws IOException, SAXException, ParserConfigurationException;
	Uifunction createUifunction(File file) throws IOException, SAXException, ParserConfigurationException;
	Command createCommand(File file) throws IOException, SAXException, ParserConfigurationException;
	Op createOp(File file) throws IOException, SAXException, ParserConfigurationException;
	ProcessBean createProcessBean(File file) throws IOException, SAXException, ParserConfigurationException;
	Pbeanparams createPbeanparams(File file) throws IOException, SAXException, ParserConfigurationException;
	Pbeanparam createPbeanparam(File file) throws IOException, SAXException, ParserConfigurationException;
	Retrievekeylist createRetrievekeylist(File file) throws IOException, SAXException, ParserConfigurationException;
	Retrievekey createRetrievekey(File file) throws IOException, SAXException, ParserConfigurationException;
	Sort createSort(File file) throws IOException, SAXException, ParserConfigurationException;
	Sortkey createSortkey(File file) throws IOException, SAXException, ParserConfigurationException;
	Submenu createSubmenu(File file) throws IOException, SAXException, ParserConfigurationException;
	Extension createExtension(File file) throws IOException, SAXException, ParserConfigurationException;
	Usermethod createUsermethod(File file) throws IOException, SAXException, ParserConfigurationException;
	Externalcommand createExternalcommand(File file) throws IOException, SAXException, ParserConfigurationException;
	Externalcommandparam createExternalcommandparam(File file) throws IOException, SAXException,
			ParserConfigurationException;
	UsermethodDataitem createUsermethodDataitem(File file) throws IOException, SAXException, ParserConfigurationException;
	Hooklist createHooklist(File file) throws IOException, SAXException, ParserConfigurationException;
	Hookitem createHookitem(File file) throws IOException, SAXException, ParserConfigurationException;
	Hookparam createHookparam(File file) throws IOException, SAXException, ParserConfigurationException;
	Hookret createHookret(File file) throws IOException, SAXException, ParserConfigurationException;
	Hookcode createHookcode(File file) throws IOException, SAXException, ParserConfigurationException;
	Datalist createDatalist(File file) throws IOException, SAXException, ParserConfigurationException;
	Dataitem createDataitem(File file) throws IOException, SAXException, ParserConfigurationException;
	Relatedkey createRelatedkey(File file) throws IOException, SAXException, ParserConfigurationException;
	Forward createForward(File file) throws IOException, SAXException, ParserConfigurationException;
	Mapping createMapping(File file) throws IOException, SAXException, ParserConfigurationException;
	Generaterule createGeneraterule(File file) throws IOException, SAXException, ParserConfigurationException;
	Gmethod createGmethod(File file) throws IOException, SAXException, ParserConfigurationException;
	GenerateProcessBean createGenerateProcessBean(File file) throws IOException, SAXException,
			ParserConfigurationException;
	Referencelist createReferencelist(File file) throws IOException, SAXException, ParserConfigurationException;
	Referenceitem createReferenceitem(File file) throws IOException, SAXException, ParserConfigurationException;
	UserManagementExtension createUserManagementExtension(File file) throws IOException, SAXException,
			ParserConfigurationException;
	Transaction createTransaction(File file) throws IOException, SAXException, ParserConfigurationException;
	Jobschedule createJobschedule(File file) throws IOException, SAXException, ParserConfigurationException;
	Cascade createCascade(File file) throws IOException, SAXException, ParserConfigurationException;
	Menulinkaction createMenulinkaction(File file) throws IOException, SAXException, ParserConfigurationException;
	Presentation createPresentation(File file) throws IOException, SAXException, ParserConfigurationException;
	Layout createLayout(File file) throws IOException, SAXException, ParserConfigurationException;
	Panel createPanel(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaymodel createDisplaymodel(File file) throws IOException, SAXException, ParserConfigurationException;
	Displayitem createDisplayitem(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaytext createDisplaytext(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaychart createDisplaychart(File file) throws IOException, SAXException, ParserConfigurationException;
	Displayimage createDisplayimage(File file) throws IOException, SAXException, ParserConfigurationException;
	Fbutton createFbutton(File file) throws IOException, SAXException, ParserConfigurationException;
	Searchparamlist createSearchparamlist(File file) throws IOException, SAXException, ParserConfigurationException;
	Searchparam createSearchparam(File file) throws IOException, SAXException, ParserConfigurationException;
	Displayitemgroup createDisplayitemgroup(File file) throws IOException, SAXException, ParserConfigurationException;
	Movebutton createMovebutton(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaycount createDisplaycount(File file) throws IOException, SAXException, ParserConfigurationException;
	Resultcase createResultcase(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaypageindex createDisplaypageindex(File file) throws IOException, SAXException, ParserConfigurationException;
	Block createBlock(File file) throws IOException, SAXException, ParserConfigurationException;
	Linkgroup createLinkgroup(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaypagesize createDisplaypagesize(File file) throws IOException, SAXException, ParserConfigurationException;
	Displayflowselector createDisplayflowselector(File file) throws IOException, SAXException,
			ParserConfigurationException;
	Displaytotalratio createDisplaytotalratio(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaycondition createDisplaycondition(File file) throws IOException, SAXException, ParserConfigurationException;
	Displayreportlist createDisplayreportlist(File file) throws IOException, SAXException, ParserConfigurationException;
	Displayreport createDisplayreport(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaydownloadoutputmode createDisplaydownloadoutputmode(File file) throws IOException, SAXException,
			ParserConfigurationException;
	Displaydownloadfileext createDisplaydownloadfileext(File file) throws IOException, SAXException,
			ParserConfigurationException;
	Displayworkstate createDisplayworkstate(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaycalendar createDisplaycalendar(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaygraph createDisplaygraph(File file) throws IOException, SAXException, ParserConfigurationException;
	Navigationbar createNavigationbar(File file) throws IOException, SAXException, ParserConfigurationException;
	Logon createLogon(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaymodelgroup createDisplaymodelgroup(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaymap createDisplaymap(File file) throws IOException, SAXException, ParserConfigurationException;
	Panelgroup createPanelgroup(File file) throws IOException, SAXException, ParserConfigurationException;
	Include createInclude(File file) throws IOException, SAXException, ParserConfigurationException;
	Helplink createHelplink(File file) throws IOException, SAXException, ParserConfigurationException;
	Displayscheduleview createDisplayscheduleview(File file) throws IOException, SAXException,
			ParserConfigurationException;
	Column createColumn(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaymenubar createDisplaymenubar(File file) throws IOException, SAXException, ParserConfigurationException;
	Pagetitle createPagetitle(File file) throws IOException, SAXException, ParserConfigurationException;
	Displaymoveresult createDisplaymoveresult(File file) throws IOException, SAXException, ParserConfigurationException;

    /**
     * Every method declares the same three checked exceptions. A caller must therefore catch or
     * declare IOException, SAXException and ParserConfigurationException, even where one of them
     * cannot occur for that type. SAXException and ParserConfigurationException belong to the
     * standard XML parsing APIs, so the file passed in is read as XML. None of these methods has a
     * default body, so adding or changing a signature here leaves every implementing class
     * uncompilable until it matches. The order of the declarations has no effect on behaviour.
     */
    public Errormsg createErrormsg ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Htmlcontents createHtmlcontents ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Pankuzu createPankuzu ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Displayuploadupdate createDisplayuploadupdate ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Footprint createFootprint ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Csslist createCsslist ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Css createCss ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Printlayout createPrintlayout ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Filterlist createFilterlist ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Filteritem createFilteritem ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Inhibitlist createInhibitlist ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Inhibititem createInhibititem ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Propertiesfile createPropertiesfile ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public PropertiesfileItem createPropertiesfileItem ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public PropertiesfileComment createPropertiesfileComment ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Keyevent createKeyevent ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Wadgetlist createWadgetlist ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Wadgetitem createWadgetitem ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    /**
     * From here on every method also takes an RContext along with the file, while the methods
     * above build their object from the file alone. A new method has to join the group whose
     * signature its implementation needs, because every implementing class must declare the exact
     * same parameter list.
     */
    public Project createProject ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Environment createEnvironment ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Database createDatabase ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public QuartzJDBCJobstore createQuartzJDBCJobstore ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public SchemaMigration createSchemaMigration ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Notnulldefault createNotnulldefault ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public RdbSetting createRdbSetting ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Rdbtypemap createRdbtypemap ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public MessageQueue createMessageQueue ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Param createParam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Initloader createInitloader ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Redisdatabase createRedisdatabase ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Anormlib createAnormlib ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Cluster createCluster ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ClusterMachine createClusterMachine ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Baseaction createBaseaction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Cacheinfo createCacheinfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Replication createReplication ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Activemq createActivemq ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public AwsConnectInfo createAwsConnectInfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Filestore createFilestore ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ConnectionInterface createConnectionInterface ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ConnectionInterfaceParam createConnectionInterfaceParam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Defaultlogon createDefaultlogon ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Dblockmanager createDblockmanager ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Script createScript ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Subdatabase createSubdatabase ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Init createInit ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Buildtasklist createBuildtasklist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Buildtask createBuildtask ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ApplicationContextConfig createApplicationContextConfig ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Security createSecurity ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Logonuserinfo createLogonuserinfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Openapi createOpenapi ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Manifestlist createManifestlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Manifest createManifest ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Propertyfile createPropertyfile ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jarfilelist createJarfilelist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jarfile createJarfile ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Javascriptlist createJavascriptlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Javascript createJavascript ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Acl createAcl ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Principal createPrincipal ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Permission createPermission ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Category createCategory ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Menubar createMenubar ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Menu createMenu ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jfcdomains createJfcdomains ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jfcdomain createJfcdomain ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jfcmodels createJfcmodels ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jfcmodel createJfcmodel ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Model createModel ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Modelitem createModelitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Relation createRelation ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Restrictparamlist createRestrictparamlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Restrictparam createRestrictparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Control createControl ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Constraint createConstraint ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Notnull createNotnull ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Csvcontrol createCsvcontrol ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Chartype createChartype ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Limit createLimit ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Consistency createConsistency ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public HibernateParameterModelitem createHibernateParameterModelitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Autocalc createAutocalc ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Filesize createFilesize ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Notequal createNotequal ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Inhibit createInhibit ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Zipcodeinfo createZipcodeinfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Latlonginfo createLatlonginfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Range createRange ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Checkurl createCheckurl ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Directcopy createDirectcopy ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public GenericCheck createGenericCheck ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Same createSame ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Regexp createRegexp ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public CheckReference createCheckReference ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Optionfilter createOptionfilter ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Embed createEmbed ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Derive createDerive ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Refcopy createRefcopy ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Format createFormat ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Maxlength createMaxlength ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public PrimaryKey createPrimaryKey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public KeyRule createKeyRule ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ForeignKey createForeignKey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public DefaultValue createDefaultValue ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Inititem createInititem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Modelitemgroup createModelitemgroup ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Datalock createDatalock ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Buttonfield createButtonfield ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Link createLink ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Imagebutton createImagebutton ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Linkparam createLinkparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Linkscript createLinkscript ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Validation createValidation ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Checklist createChecklist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Checkitem createCheckitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Inititem2 has its own factory method apart from createInititem. The two return different
     * types, so one cannot be used where the other is expected.
     */
    public Inititem2 createInititem2 ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public GenerateFile createGenerateFile ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public GenerateFileType createGenerateFileType ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Domains createDomains ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Import createImport ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Action createAction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Conditionlist createConditionlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Condition createCondition ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Useparam createUseparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Conditiongroup createConditiongroup ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Uploadupdate createUploadupdate ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public View createView ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Item createItem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Download createDownload ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public DownloadLocal createDownloadLocal ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Job createJob ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jobparam createJobparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Usebean createUsebean ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jobrule createJobrule ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jobdesc createJobdesc ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Updatelist createUpdatelist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Cache createCache ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Page createPage ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Printall createPrintall ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Sendmail createSendmail ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Multipart createMultipart ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Messagejob createMessagejob ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Lock createLock ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Print createPrint ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Aggregatelist createAggregatelist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Aggregateitem createAggregateitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Uifunction createUifunction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Command createCommand ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Op createOp ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ProcessBean createProcessBean ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Pbeanparams createPbeanparams ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Pbeanparam createPbeanparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Retrievekeylist createRetrievekeylist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Retrievekey createRetrievekey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Sort createSort ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Sortkey createSortkey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Submenu createSubmenu ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Extension createExtension ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Usermethod createUsermethod ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Externalcommand createExternalcommand ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Externalcommandparam createExternalcommandparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public UsermethodDataitem createUsermethodDataitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hooklist createHooklist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hookitem createHookitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hookparam createHookparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hookret createHookret ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hookcode createHookcode ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Datalist createDatalist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Dataitem createDataitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Relatedkey createRelatedkey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Forward createForward ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Mapping createMapping ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Generaterule createGeneraterule ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Gmethod createGmethod ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public GenerateProcessBean createGenerateProcessBean ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Referencelist createReferencelist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Referenceitem createReferenceitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public UserManagementExtension createUserManagementExtension ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Transaction createTransaction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jobschedule createJobschedule ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Cascade createCascade ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Menulinkaction createMenulinkaction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Presentation createPresentation ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Layout createLayout ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Panel createPanel ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaymodel createDisplaymodel ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displayitem createDisplayitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaytext createDisplaytext ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaychart createDisplaychart ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displayimage createDisplayimage ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Fbutton createFbutton ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Searchparamlist createSearchparamlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Searchparam createSearchparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displayitemgroup createDisplayitemgroup ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Movebutton createMovebutton ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaycount createDisplaycount ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Resultcase createResultcase ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaypageindex createDisplaypageindex ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * The methods from here through createWadgetitem take the root as a java.io.File plus an
	 * RContext. Nothing in this interface says whether either argument may be null; that rule
	 * belongs to each implementation, and callers should not assume a null is accepted.
	 */
	public Block createBlock(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Linkgroup createLinkgroup(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaypagesize createDisplaypagesize(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayflowselector createDisplayflowselector(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Displaytotalratio createDisplaytotalratio(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Displaycondition createDisplaycondition(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Displayreportlist createDisplayreportlist(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Displayreport createDisplayreport(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaydownloadoutputmode createDisplaydownloadoutputmode(
			File rootDir, RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Displaydownloadfileext createDisplaydownloadfileext(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Displayworkstate createDisplayworkstate(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Displaycalendar createDisplaycalendar(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Displaygraph createDisplaygraph(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Navigationbar createNavigationbar(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Logon createLogon(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymodelgroup createDisplaymodelgroup(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Displaymap createDisplaymap(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Panelgroup createPanelgroup(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Include createInclude(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Helplink createHelplink(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayscheduleview createDisplayscheduleview(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Column createColumn(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymenubar createDisplaymenubar(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Pagetitle createPagetitle(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymoveresult createDisplaymoveresult(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Errormsg createErrormsg(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Htmlcontents createHtmlcontents(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Pankuzu createPankuzu(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayuploadupdate createDisplayuploadupdate(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Footprint createFootprint(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Csslist createCsslist(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Css createCss(File rootDir, RContext context) throws IOException,
			SAXException, ParserConfigurationException;

	public Printlayout createPrintlayout(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Filterlist createFilterlist(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Filteritem createFilteritem(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Inhibitlist createInhibitlist(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Inhibititem createInhibititem(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Propertiesfile createPropertiesfile(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public PropertiesfileItem createPropertiesfileItem(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public PropertiesfileComment createPropertiesfileComment(File rootDir,
			RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	public Keyevent createKeyevent(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Wadgetlist createWadgetlist(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	public Wadgetitem createWadgetitem(File rootDir, RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * From here to the end, the methods take the root as a String and receive no RContext. A
	 * caller holding a File has to pass its path string, and cannot hand over a context through
	 * these methods. A new method should match the parameter shape of the group it joins, so
	 * callers of that group need no special case.
	 */
	public Project createProject(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Environment createEnvironment(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Database createDatabase(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public QuartzJDBCJobstore createQuartzJDBCJobstore(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public SchemaMigration createSchemaMigration(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Notnulldefault createNotnulldefault(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public RdbSetting createRdbSetting(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Rdbtypemap createRdbtypemap(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public MessageQueue createMessageQueue(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Param createParam(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Initloader createInitloader(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Redisdatabase createRedisdatabase(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Anormlib createAnormlib(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Cluster createCluster(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public ClusterMachine createClusterMachine(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Baseaction createBaseaction(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Cacheinfo createCacheinfo(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Replication createReplication(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Activemq createActivemq(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public AwsConnectInfo createAwsConnectInfo(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Filestore createFilestore(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public ConnectionInterface createConnectionInterface(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public ConnectionInterfaceParam createConnectionInterfaceParam(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Defaultlogon createDefaultlogon(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;
	public Dblockmanager createDblockmanager(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;
	public Script createScript(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;
	public Subdatabase createSubdatabase(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;


	public Init createInit(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Buildtasklist createBuildtasklist(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Buildtask createBuildtask(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public ApplicationContextConfig createApplicationContextConfig(
			String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Security createSecurity(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Logonuserinfo createLogonuserinfo(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Openapi createOpenapi(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Manifestlist createManifestlist(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Manifest createManifest(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Propertyfile createPropertyfile(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Jarfilelist createJarfilelist(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Jarfile createJarfile(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Javascriptlist createJavascriptlist(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Javascript createJavascript(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Acl createAcl(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Principal createPrincipal(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Permission createPermission(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Category createCategory(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Menubar createMenubar(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Menu createMenu(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Jfcdomains createJfcdomains(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Jfcdomain createJfcdomain(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Jfcmodels createJfcmodels(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Jfcmodel createJfcmodel(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Model createModel(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Modelitem createModelitem(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Relation createRelation(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Restrictparamlist createRestrictparamlist(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Restrictparam createRestrictparam(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(
			String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Control createControl(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Constraint createConstraint(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Notnull createNotnull(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Csvcontrol createCsvcontrol(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Chartype createChartype(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Limit createLimit(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Consistency createConsistency(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public HibernateParameterModelitem createHibernateParameterModelitem(
			String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Autocalc createAutocalc(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Filesize createFilesize(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Notequal createNotequal(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Inhibit createInhibit(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Zipcodeinfo createZipcodeinfo(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Latlonginfo createLatlonginfo(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Range createRange(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Checkurl createCheckurl(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Directcopy createDirectcopy(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public GenericCheck createGenericCheck(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Same createSame(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Regexp createRegexp(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public CheckReference createCheckReference(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Optionfilter createOptionfilter(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Embed createEmbed(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Derive createDerive(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Refcopy createRefcopy(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Format createFormat(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Maxlength createMaxlength(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public PrimaryKey createPrimaryKey(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public KeyRule createKeyRule(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public ForeignKey createForeignKey(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public DefaultValue createDefaultValue(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Inititem createInititem(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Modelitemgroup createModelitemgroup(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Datalock createDatalock(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Buttonfield createButtonfield(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Link createLink(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Imagebutton createImagebutton(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Linkparam createLinkparam(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Linkscript createLinkscript(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Validation createValidation(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Checklist createChecklist(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Checkitem createCheckitem(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Inititem2 createInititem2(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public GenerateFile createGenerateFile(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public GenerateFileType createGenerateFileType(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Domains createDomains(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Import createImport(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Action createAction(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Conditionlist createConditionlist(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Condition createCondition(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Useparam createUseparam(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Conditiongroup createConditiongroup(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Uploadupdate createUploadupdate(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public View createView(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Item createItem(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Download createDownload(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public DownloadLocal createDownloadLocal(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Job createJob(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Jobparam createJobparam(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Usebean createUsebean(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Jobrule createJobrule(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Jobdesc createJobdesc(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Updatelist createUpdatelist(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Cache createCache(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Page createPage(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Printall createPrintall(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Sendmail createSendmail(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Multipart createMultipart(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Messagejob createMessagejob(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Lock createLock(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Print createPrint(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Aggregatelist createAggregatelist(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Aggregateitem createAggregateitem(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Uifunction createUifunction(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Command createCommand(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Op createOp(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public ProcessBean createProcessBean(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Pbeanparams createPbeanparams(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Pbeanparam createPbeanparam(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Retrievekeylist createRetrievekeylist(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Retrievekey createRetrievekey(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Sort createSort(String rootDir) throws IOException, SAXException,
			ParserConfigurationException;

	public Sortkey createSortkey(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Submenu createSubmenu(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Extension createExtension(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Usermethod createUsermethod(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Externalcommand createExternalcommand(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Externalcommandparam createExternalcommandparam(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public UsermethodDataitem createUsermethodDataitem(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Hooklist createHooklist(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Hookitem createHookitem(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Hookparam createHookparam(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Hookret createHookret(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Hookcode createHookcode(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Datalist createDatalist(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Dataitem createDataitem(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Relatedkey createRelatedkey(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Forward createForward(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Mapping createMapping(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Generaterule createGeneraterule(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Gmethod createGmethod(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public GenerateProcessBean createGenerateProcessBean(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Referencelist createReferencelist(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Referenceitem createReferenceitem(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public UserManagementExtension createUserManagementExtension(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Transaction createTransaction(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Jobschedule createJobschedule(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Cascade createCascade(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Menulinkaction createMenulinkaction(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Presentation createPresentation(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Layout createLayout(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Panel createPanel(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Displaymodel createDisplaymodel(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Displayitem createDisplayitem(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Displaytext createDisplaytext(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Displaychart createDisplaychart(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Displayimage createDisplayimage(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Fbutton createFbutton(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;

	public Searchparamlist createSearchparamlist(String rootDir)
			throws IOException, SAXException, ParserConfigurationException;

	public Searchparam createSearchparam(String rootDir) throws IOException,
			SAXException, ParserConfigurationException;
	/**
	 * Every method declares the same three checked exceptions, and the interface fixes them for
	 * all implementations. SAXException and ParserConfigurationException are the JAXP parse and
	 * parser-setup failures, and IOException covers reading the input. Callers must catch or
	 * rethrow all three for every element type, and an implementation cannot add another checked
	 * exception without changing this interface.
	 */
	public Displayitemgroup createDisplayitemgroup(String src) throws IOException, SAXException, ParserConfigurationException;
	public Movebutton createMovebutton(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaycount createDisplaycount(String src) throws IOException, SAXException, ParserConfigurationException;
	public Resultcase createResultcase(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaypageindex createDisplaypageindex(String src) throws IOException, SAXException, ParserConfigurationException;
	public Block createBlock(String src) throws IOException, SAXException, ParserConfigurationException;
	public Linkgroup createLinkgroup(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaypagesize createDisplaypagesize(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displayflowselector createDisplayflowselector(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaytotalratio createDisplaytotalratio(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaycondition createDisplaycondition(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displayreportlist createDisplayreportlist(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displayreport createDisplayreport(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaydownloadfileext createDisplaydownloadfileext(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displayworkstate createDisplayworkstate(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaycalendar createDisplaycalendar(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaygraph createDisplaygraph(String src) throws IOException, SAXException, ParserConfigurationException;
	public Navigationbar createNavigationbar(String src) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Logon is built without a context. Defaultlogon and Logonuserinfo, further down, are separate
	 * types that require an RContext, so their calls are not interchangeable with this one.
	 */
	public Logon createLogon(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaymodelgroup createDisplaymodelgroup(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaymap createDisplaymap(String src) throws IOException, SAXException, ParserConfigurationException;
	public Panelgroup createPanelgroup(String src) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Include takes only the source string. Import is a separate type whose factory method also
	 * requires an RContext.
	 */
	public Include createInclude(String src) throws IOException, SAXException, ParserConfigurationException;
	public Helplink createHelplink(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displayscheduleview createDisplayscheduleview(String src) throws IOException, SAXException, ParserConfigurationException;
	public Column createColumn(String src) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Displaymenubar takes only the source string. Menubar, Menu and Submenu are distinct types in
	 * the context-taking group.
	 */
	public Displaymenubar createDisplaymenubar(String src) throws IOException, SAXException, ParserConfigurationException;
	public Pagetitle createPagetitle(String src) throws IOException, SAXException, ParserConfigurationException;
	public Displaymoveresult createDisplaymoveresult(String src) throws IOException, SAXException, ParserConfigurationException;
	public Errormsg createErrormsg(String src) throws IOException, SAXException, ParserConfigurationException;
	public Htmlcontents createHtmlcontents(String src) throws IOException, SAXException, ParserConfigurationException;
	public Pankuzu createPankuzu(String src) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Displayuploadupdate is a different type from Uploadupdate, which is created further down
	 * with an RContext.
	 */
	public Displayuploadupdate createDisplayuploadupdate(String src) throws IOException, SAXException, ParserConfigurationException;
	public Footprint createFootprint(String src) throws IOException, SAXException, ParserConfigurationException;
	public Csslist createCsslist(String src) throws IOException, SAXException, ParserConfigurationException;
	public Css createCss(String src) throws IOException, SAXException, ParserConfigurationException;
	public Printlayout createPrintlayout(String src) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Filterlist and Filteritem are created without a context. They are separate types from
	 * Optionfilter, which requires an RContext.
	 */
	public Filterlist createFilterlist(String src) throws IOException, SAXException, ParserConfigurationException;
	public Filteritem createFilteritem(String src) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Inhibitlist and Inhibititem are created without a context. Inhibit is a separate type in the
	 * context-taking group.
	 */
	public Inhibitlist createInhibitlist(String src) throws IOException, SAXException, ParserConfigurationException;
	public Inhibititem createInhibititem(String src) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Propertiesfile, PropertiesfileItem and PropertiesfileComment form the context-free family.
	 * Propertyfile, spelled without the "ies", is a different type created with an RContext, so
	 * the two names are easy to mix up at a call site.
	 */
	public Propertiesfile createPropertiesfile(String src) throws IOException, SAXException, ParserConfigurationException;
	public PropertiesfileItem createPropertiesfileItem(String src) throws IOException, SAXException, ParserConfigurationException;
	public PropertiesfileComment createPropertiesfileComment(String src) throws IOException, SAXException, ParserConfigurationException;
	public Keyevent createKeyevent(String src) throws IOException, SAXException, ParserConfigurationException;
	public Wadgetlist createWadgetlist(String src) throws IOException, SAXException, ParserConfigurationException;
	public Wadgetitem createWadgetitem(String src) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * From here on every method also takes an RContext, while the methods above take only the
	 * source string. Which group an element belongs to is part of its signature. Moving an element
	 * between the groups breaks every implementation and every call site of that method. Adding
	 * any method to this interface likewise requires every implementing class to provide it.
	 */
	public Project createProject(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Environment createEnvironment(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Database createDatabase(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public QuartzJDBCJobstore createQuartzJDBCJobstore(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public SchemaMigration createSchemaMigration(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Notnulldefault createNotnulldefault(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public RdbSetting createRdbSetting(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Rdbtypemap createRdbtypemap(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public MessageQueue createMessageQueue(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Param createParam(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Initloader createInitloader(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Redisdatabase createRedisdatabase(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Anormlib createAnormlib(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Cluster createCluster(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public ClusterMachine createClusterMachine(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Baseaction createBaseaction(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Cacheinfo createCacheinfo(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Replication createReplication(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Activemq createActivemq(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public AwsConnectInfo createAwsConnectInfo(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Filestore createFilestore(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public ConnectionInterface createConnectionInterface(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public ConnectionInterfaceParam createConnectionInterfaceParam(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Defaultlogon createDefaultlogon(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Dblockmanager createDblockmanager(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Script createScript(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Subdatabase createSubdatabase(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Init createInit(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Buildtasklist createBuildtasklist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Buildtask createBuildtask(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public ApplicationContextConfig createApplicationContextConfig(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Security createSecurity(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Logonuserinfo createLogonuserinfo(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Openapi createOpenapi(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Manifestlist createManifestlist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Manifest createManifest(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Propertyfile is a distinct type from Propertiesfile, which is created above without a
	 * context.
	 */
	public Propertyfile createPropertyfile(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Jarfilelist createJarfilelist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Jarfile createJarfile(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Javascriptlist createJavascriptlist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Javascript createJavascript(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Acl createAcl(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Principal createPrincipal(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Permission createPermission(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Category createCategory(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Menubar is a separate type from Displaymenubar, which is created without a context.
	 */
	public Menubar createMenubar(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Menu createMenu(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Jfcdomains createJfcdomains(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Jfcdomain createJfcdomain(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Jfcmodels createJfcmodels(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Jfcmodel createJfcmodel(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Model createModel(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Modelitem createModelitem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Relation createRelation(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Restrictparamlist createRestrictparamlist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Restrictparam createRestrictparam(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Control createControl(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Constraint createConstraint(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Notnull createNotnull(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Csvcontrol createCsvcontrol(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Chartype createChartype(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Limit createLimit(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Consistency createConsistency(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public HibernateParameterModelitem createHibernateParameterModelitem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Autocalc createAutocalc(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Filesize createFilesize(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Notequal createNotequal(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Inhibit is created with an RContext. Inhibitlist and Inhibititem, created above without one,
	 * are different types.
	 */
	public Inhibit createInhibit(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Zipcodeinfo createZipcodeinfo(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Latlonginfo createLatlonginfo(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Range createRange(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Checkurl createCheckurl(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Directcopy createDirectcopy(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public GenericCheck createGenericCheck(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Same createSame(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Regexp createRegexp(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public CheckReference createCheckReference(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Optionfilter createOptionfilter(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Embed createEmbed(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Derive createDerive(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Refcopy createRefcopy(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Format createFormat(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Maxlength createMaxlength(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public PrimaryKey createPrimaryKey(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public KeyRule createKeyRule(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public ForeignKey createForeignKey(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public DefaultValue createDefaultValue(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Inititem and Inititem2 are separate types with separate factory methods; one cannot stand in
	 * for the other.
	 */
	public Inititem createInititem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Modelitemgroup createModelitemgroup(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Datalock createDatalock(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Buttonfield createButtonfield(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Link createLink(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Imagebutton createImagebutton(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Linkparam createLinkparam(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Linkscript createLinkscript(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Validation createValidation(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Checklist createChecklist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Checkitem createCheckitem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Inititem2 is a distinct type from Inititem above; both belong to the context-taking group.
	 */
	public Inititem2 createInititem2(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public GenerateFile createGenerateFile(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public GenerateFileType createGenerateFileType(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Domains createDomains(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Import createImport(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Action createAction(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Conditionlist createConditionlist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Condition createCondition(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Useparam createUseparam(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Conditiongroup createConditiongroup(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Uploadupdate createUploadupdate(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public View createView(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Item createItem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Download createDownload(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public DownloadLocal createDownloadLocal(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Job createJob(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Jobparam createJobparam(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Usebean createUsebean(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Jobrule createJobrule(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Jobdesc createJobdesc(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Updatelist createUpdatelist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Cache createCache(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Page createPage(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Printall createPrintall(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Sendmail createSendmail(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Multipart createMultipart(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Messagejob createMessagejob(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Lock createLock(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Print createPrint(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Aggregatelist createAggregatelist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Aggregateitem createAggregateitem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Uifunction createUifunction(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Command createCommand(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Op createOp(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public ProcessBean createProcessBean(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Pbeanparams createPbeanparams(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Pbeanparam createPbeanparam(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Retrievekeylist createRetrievekeylist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Retrievekey createRetrievekey(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Sort createSort(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Sortkey createSortkey(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Submenu createSubmenu(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Extension createExtension(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Usermethod createUsermethod(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Externalcommand createExternalcommand(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Externalcommandparam createExternalcommandparam(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public UsermethodDataitem createUsermethodDataitem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Hooklist createHooklist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Hookitem createHookitem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Hookparam createHookparam(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Hookret createHookret(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Hookcode createHookcode(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Datalist createDatalist(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Dataitem createDataitem(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	public Relatedkey createRelatedkey(String src, RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Name-based family, up to createWadgetitem. Each method takes an element name plus the
	 * RContext current at the call. This interface sets no rule for a null or empty name or a null
	 * context, so each implementation decides that. Callers should not assume one behaviour.
	 */
	public Forward createForward(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Mapping createMapping(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Generaterule createGeneraterule(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Gmethod createGmethod(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * This name-based method is separate from createProcessBean, which takes a URL. Changing one
	 * does not change the other.
	 */
	public GenerateProcessBean createGenerateProcessBean(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Referencelist createReferencelist(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Referenceitem createReferenceitem(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public UserManagementExtension createUserManagementExtension(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Transaction createTransaction(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Jobschedule createJobschedule(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Cascade createCascade(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Menulinkaction createMenulinkaction(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Presentation createPresentation(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Layout createLayout(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Panel createPanel(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaymodel createDisplaymodel(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displayitem createDisplayitem(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaytext createDisplaytext(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaychart createDisplaychart(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displayimage createDisplayimage(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Fbutton createFbutton(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Searchparamlist createSearchparamlist(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Searchparam createSearchparam(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displayitemgroup createDisplayitemgroup(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Movebutton createMovebutton(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaycount createDisplaycount(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Resultcase createResultcase(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaypageindex createDisplaypageindex(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Block createBlock(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Linkgroup createLinkgroup(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaypagesize createDisplaypagesize(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displayflowselector createDisplayflowselector(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaytotalratio createDisplaytotalratio(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaycondition createDisplaycondition(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displayreportlist createDisplayreportlist(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displayreport createDisplayreport(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaydownloadfileext createDisplaydownloadfileext(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displayworkstate createDisplayworkstate(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaycalendar createDisplaycalendar(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaygraph createDisplaygraph(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Navigationbar createNavigationbar(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Logon is built from a name and context. Defaultlogon and Logonuserinfo are built from a URL.
	 * They are three separate methods with different inputs.
	 */
	public Logon createLogon(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaymodelgroup createDisplaymodelgroup(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaymap createDisplaymap(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Panelgroup createPanelgroup(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Include createInclude(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Helplink createHelplink(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displayscheduleview createDisplayscheduleview(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Column createColumn(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Displaymenubar comes from a name and context. Menubar and Menu come from a URL. Do not merge
	 * them on the strength of the similar names.
	 */
	public Displaymenubar createDisplaymenubar(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Pagetitle createPagetitle(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displaymoveresult createDisplaymoveresult(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Errormsg createErrormsg(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Htmlcontents createHtmlcontents(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Pankuzu createPankuzu(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Displayuploadupdate createDisplayuploadupdate(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Footprint createFootprint(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Csslist createCsslist(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Css createCss(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Printlayout createPrintlayout(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Filterlist createFilterlist(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Filteritem createFilteritem(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Inhibitlist and Inhibititem are built by name here. Inhibit is built separately from a URL.
	 */
	public Inhibitlist createInhibitlist(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Inhibititem createInhibititem(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Propertiesfile, PropertiesfileItem and PropertiesfileComment belong to the name-based
	 * family. Propertyfile, spelled without "ies", belongs to the URL family. They are different
	 * return types, so picking the wrong one is a compile error, not a silent mix-up.
	 */
	public Propertiesfile createPropertiesfile(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public PropertiesfileItem createPropertiesfileItem(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public PropertiesfileComment createPropertiesfileComment(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Keyevent createKeyevent(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Wadgetlist createWadgetlist(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Wadgetitem createWadgetitem(String name, RContext currentContext)
			throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * URL-based family, from here to the end. None of these methods receives an RContext, so
	 * nothing here passes the caller's context to them. Their result depends only on the URL and
	 * on whatever the implementation holds.
	 */
	public Project createProject(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Environment createEnvironment(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Database createDatabase(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public QuartzJDBCJobstore createQuartzJDBCJobstore(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public SchemaMigration createSchemaMigration(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Notnulldefault createNotnulldefault(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public RdbSetting createRdbSetting(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Rdbtypemap createRdbtypemap(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public MessageQueue createMessageQueue(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Param createParam(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Initloader createInitloader(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Redisdatabase createRedisdatabase(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Anormlib createAnormlib(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Cluster createCluster(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public ClusterMachine createClusterMachine(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Baseaction createBaseaction(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Cacheinfo createCacheinfo(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Replication createReplication(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Activemq createActivemq(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public AwsConnectInfo createAwsConnectInfo(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Filestore createFilestore(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public ConnectionInterface createConnectionInterface(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public ConnectionInterfaceParam createConnectionInterfaceParam(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Defaultlogon createDefaultlogon(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Dblockmanager createDblockmanager(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Script createScript(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Subdatabase createSubdatabase(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Init createInit(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Buildtasklist createBuildtasklist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Buildtask createBuildtask(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public ApplicationContextConfig createApplicationContextConfig(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Security createSecurity(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Logonuserinfo createLogonuserinfo(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Openapi createOpenapi(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Manifestlist createManifestlist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Manifest createManifest(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Propertyfile createPropertyfile(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	
	public Jarfilelist createJarfilelist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Jarfile createJarfile(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Javascriptlist createJavascriptlist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Javascript createJavascript(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	
	public Acl createAcl(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Principal createPrincipal(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Permission createPermission(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Category createCategory(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Menubar createMenubar(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Menu createMenu(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	
	public Jfcdomains createJfcdomains(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Jfcdomain createJfcdomain(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Jfcmodels createJfcmodels(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Jfcmodel createJfcmodel(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Model createModel(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Modelitem createModelitem(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Relation createRelation(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Restrictparamlist createRestrictparamlist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Restrictparam createRestrictparam(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Control createControl(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Constraint createConstraint(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Notnull createNotnull(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Csvcontrol createCsvcontrol(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Chartype createChartype(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Limit createLimit(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Consistency createConsistency(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public HibernateParameterModelitem createHibernateParameterModelitem(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Autocalc createAutocalc(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Filesize createFilesize(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Notequal createNotequal(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Inhibit createInhibit(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Zipcodeinfo createZipcodeinfo(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Latlonginfo createLatlonginfo(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Range createRange(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Checkurl createCheckurl(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Directcopy createDirectcopy(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public GenericCheck createGenericCheck(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Same createSame(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Regexp createRegexp(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public CheckReference createCheckReference(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Optionfilter createOptionfilter(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Embed createEmbed(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Derive createDerive(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Refcopy createRefcopy(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Format createFormat(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Maxlength createMaxlength(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	
	public PrimaryKey createPrimaryKey(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public KeyRule createKeyRule(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public ForeignKey createForeignKey(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public DefaultValue createDefaultValue(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Inititem and Inititem2 are distinct return types with their own methods. Changing one leaves
	 * the other untouched.
	 */
	public Inititem createInititem(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	
	public Modelitemgroup createModelitemgroup(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Datalock createDatalock(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Buttonfield createButtonfield(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Link createLink(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Imagebutton createImagebutton(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Linkparam createLinkparam(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Linkscript createLinkscript(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Validation createValidation(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Checklist createChecklist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Checkitem createCheckitem(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Separate from createInititem. Both take only a URL, so callers choose between them by the
	 * return type they need.
	 */
	public Inititem2 createInititem2(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	
	public GenerateFile createGenerateFile(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public GenerateFileType createGenerateFileType(URL url)
			throws IOException, SAXException, ParserConfigurationException;
		
	
	public Domains createDomains(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Import createImport(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Action createAction(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Conditionlist createConditionlist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Condition createCondition(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Useparam createUseparam(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Conditiongroup createConditiongroup(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Uploadupdate createUploadupdate(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public View createView(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Item createItem(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Download createDownload(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public DownloadLocal createDownloadLocal(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Job createJob(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Jobparam createJobparam(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Usebean createUsebean(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Jobrule createJobrule(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Jobdesc createJobdesc(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Updatelist createUpdatelist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Cache createCache(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Page createPage(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Printall createPrintall(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Sendmail createSendmail(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Multipart createMultipart(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Messagejob createMessagejob(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Lock createLock(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Print createPrint(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Aggregatelist createAggregatelist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Aggregateitem createAggregateitem(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Uifunction createUifunction(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Command createCommand(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Op createOp(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Takes only a URL, unlike createGenerateProcessBean, which takes a name and context.
	 */
	public ProcessBean createProcessBean(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	
	public Pbeanparams createPbeanparams(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Pbeanparam createPbeanparam(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Retrievekeylist createRetrievekeylist(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Retrievekey createRetrievekey(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Sort createSort(URL url)
			throws IOException, SAXException, ParserConfigurationException;
	
	public Sortkey createSortkey(URL url)
			throws IOException, SAXException, ParserConfigurationException;

    /**
     * Every method in this interface declares the same three checked exceptions: IOException,
     * SAXException and ParserConfigurationException. Callers must catch or rethrow all three, even
     * when a given implementation never raises one of them. These are the exceptions the JDK's XML
     * parser factories and SAX handlers throw, so an implementation may let them pass through
     * unwrapped. None of the methods is a default method. Adding one here therefore forces every
     * implementing class to add a matching method before it compiles again. Methods from here down
     * to createWadgetlist and createWadgetitem take only the URL.
     */
    Submenu createSubmenu(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Extension createExtension(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Usermethod createUsermethod(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Externalcommand createExternalcommand(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Externalcommandparam createExternalcommandparam(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    UsermethodDataitem createUsermethodDataitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hooklist createHooklist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hookitem createHookitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hookparam createHookparam(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hookret createHookret(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hookcode createHookcode(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Datalist createDatalist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Dataitem createDataitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Relatedkey createRelatedkey(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Forward createForward(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Mapping createMapping(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Generaterule createGeneraterule(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Gmethod createGmethod(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    GenerateProcessBean createGenerateProcessBean(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Referencelist createReferencelist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Referenceitem createReferenceitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    UserManagementExtension createUserManagementExtension(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Transaction createTransaction(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Jobschedule createJobschedule(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Cascade createCascade(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Menulinkaction createMenulinkaction(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Presentation createPresentation(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Layout createLayout(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Panel createPanel(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymodel createDisplaymodel(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayitem createDisplayitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaytext createDisplaytext(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaychart createDisplaychart(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayimage createDisplayimage(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Fbutton createFbutton(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Searchparamlist createSearchparamlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Searchparam createSearchparam(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayitemgroup createDisplayitemgroup(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Movebutton createMovebutton(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaycount createDisplaycount(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Resultcase createResultcase(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaypageindex createDisplaypageindex(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Block createBlock(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Linkgroup createLinkgroup(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaypagesize createDisplaypagesize(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayflowselector createDisplayflowselector(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaytotalratio createDisplaytotalratio(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaycondition createDisplaycondition(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayreportlist createDisplayreportlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayreport createDisplayreport(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaydownloadoutputmode createDisplaydownloadoutputmode(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaydownloadfileext createDisplaydownloadfileext(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayworkstate createDisplayworkstate(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaycalendar createDisplaycalendar(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaygraph createDisplaygraph(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Navigationbar createNavigationbar(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Logon createLogon(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymodelgroup createDisplaymodelgroup(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymap createDisplaymap(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Panelgroup createPanelgroup(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Include createInclude(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Helplink createHelplink(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayscheduleview createDisplayscheduleview(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Column createColumn(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymenubar createDisplaymenubar(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Pagetitle createPagetitle(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymoveresult createDisplaymoveresult(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Errormsg createErrormsg(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Htmlcontents createHtmlcontents(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Pankuzu createPankuzu(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayuploadupdate createDisplayuploadupdate(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Footprint createFootprint(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Csslist createCsslist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Css createCss(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Printlayout createPrintlayout(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Filterlist createFilterlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Filteritem createFilteritem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Inhibitlist createInhibitlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Inhibititem createInhibititem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Propertiesfile createPropertiesfile(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    PropertiesfileItem createPropertiesfileItem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    PropertiesfileComment createPropertiesfileComment(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Keyevent createKeyevent(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Wadgetlist createWadgetlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Wadgetitem createWadgetitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    /**
     * From this method to the end of the interface, each factory method also takes an RContext
     * next to the URL. The interface does not say what a method does when either argument is null,
     * or what it returns then. A new method placed in this group should keep the (URL, RContext)
     * order, like the methods around it. Moving an existing method between the URL-only group and
     * this one changes its signature, which breaks every caller and every implementation of it.
     */
    Project createProject(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Environment createEnvironment(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Database createDatabase(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    QuartzJDBCJobstore createQuartzJDBCJobstore(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    SchemaMigration createSchemaMigration(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Notnulldefault createNotnulldefault(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    RdbSetting createRdbSetting(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Rdbtypemap createRdbtypemap(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    MessageQueue createMessageQueue(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Param createParam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Initloader createInitloader(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Redisdatabase createRedisdatabase(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Anormlib createAnormlib(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Cluster createCluster(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ClusterMachine createClusterMachine(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Baseaction createBaseaction(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Cacheinfo createCacheinfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Replication createReplication(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Activemq createActivemq(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    AwsConnectInfo createAwsConnectInfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Filestore createFilestore(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ConnectionInterface createConnectionInterface(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ConnectionInterfaceParam createConnectionInterfaceParam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Defaultlogon createDefaultlogon(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Dblockmanager createDblockmanager(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Script createScript(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Subdatabase createSubdatabase(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Init createInit(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Buildtasklist createBuildtasklist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Buildtask createBuildtask(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ApplicationContextConfig createApplicationContextConfig(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Security createSecurity(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Logonuserinfo createLogonuserinfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Openapi createOpenapi(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Manifestlist createManifestlist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Manifest createManifest(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Propertyfile createPropertyfile(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jarfilelist createJarfilelist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jarfile createJarfile(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Javascriptlist createJavascriptlist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Javascript createJavascript(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Acl createAcl(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Principal createPrincipal(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Permission createPermission(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Category createCategory(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Menubar createMenubar(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Menu createMenu(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jfcdomains createJfcdomains(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jfcdomain createJfcdomain(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jfcmodels createJfcmodels(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jfcmodel createJfcmodel(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Model createModel(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Modelitem createModelitem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Relation createRelation(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Restrictparamlist createRestrictparamlist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Restrictparam createRestrictparam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    CsvoutputParameterModelitem createCsvoutputParameterModelitem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Control createControl(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Constraint createConstraint(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Notnull createNotnull(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Csvcontrol createCsvcontrol(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Chartype createChartype(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Limit createLimit(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Consistency createConsistency(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    HibernateParameterModelitem createHibernateParameterModelitem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Autocalc createAutocalc(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Filesize createFilesize(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Notequal createNotequal(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Inhibit createInhibit(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Zipcodeinfo createZipcodeinfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Latlonginfo createLatlonginfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Range createRange(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Checkurl createCheckurl(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Directcopy createDirectcopy(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    GenericCheck createGenericCheck(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Same createSame(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Regexp createRegexp(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    CheckReference createCheckReference(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Optionfilter createOptionfilter(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Embed createEmbed(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Derive createDerive(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Refcopy createRefcopy(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Format createFormat(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Maxlength createMaxlength(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    PrimaryKey createPrimaryKey(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    KeyRule createKeyRule(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ForeignKey createForeignKey(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    DefaultValue createDefaultValue(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Inititem createInititem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Modelitemgroup createModelitemgroup(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Datalock createDatalock(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Buttonfield createButtonfield(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Link createLink(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Imagebutton createImagebutton(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Linkparam createLinkparam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Linkscript createLinkscript(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Validation createValidation(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Checklist createChecklist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Checkitem createCheckitem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Inititem2 createInititem2(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    GenerateFile createGenerateFile(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    GenerateFileType createGenerateFileType(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Domains createDomains(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Import createImport(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Action createAction(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Conditionlist createConditionlist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Condition createCondition(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Useparam createUseparam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Conditiongroup createConditiongroup(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Uploadupdate createUploadupdate(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    View createView(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Item createItem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Download createDownload(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    DownloadLocal createDownloadLocal(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Job createJob(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jobparam createJobparam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Usebean createUsebean(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jobrule createJobrule(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;


	
	/**
	 * Appschema のjobdescエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jobdesc createJobdesc(URL url, RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のupdatelistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Updatelist createUpdatelist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のcacheエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Cache createCache(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のpageエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Page createPage(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のprintallエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Printall createPrintall(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のsendmailエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Sendmail createSendmail(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のmultipartエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Multipart createMultipart(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のmessagejobエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Messagejob createMessagejob(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のlockエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Lock createLock(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のprintエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Print createPrint(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のaggregatelistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Aggregatelist createAggregatelist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のaggregateitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Aggregateitem createAggregateitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のuifunctionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Uifunction createUifunction(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcommandエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Command createCommand(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のopエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Op createOp(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のprocess-beanエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ProcessBean createProcessBean(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpbeanparamsエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Pbeanparams createPbeanparams(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpbeanparamエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Pbeanparam createPbeanparam(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のretrievekeylistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Retrievekeylist createRetrievekeylist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のretrievekeyエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Retrievekey createRetrievekey(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsortエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Sort createSort(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsortkeyエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Sortkey createSortkey(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsubmenuエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Submenu createSubmenu(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のextensionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Extension createExtension(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のusermethodエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Usermethod createUsermethod(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のexternalcommandエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Externalcommand createExternalcommand(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のexternalcommandparamエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Externalcommandparam createExternalcommandparam(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のusermethod/dataitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	UsermethodDataitem createUsermethodDataitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhooklistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hooklist createHooklist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhookitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hookitem createHookitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhookparamエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hookparam createHookparam(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhookretエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hookret createHookret(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhookcodeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hookcode createHookcode(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdatalistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Datalist createDatalist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdataitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Dataitem createDataitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のrelatedkeyエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Relatedkey createRelatedkey(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のforwardエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Forward createForward(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のmappingエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Mapping createMapping(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のgenerateruleエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Generaterule createGeneraterule(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のgmethodエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Gmethod createGmethod(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のgenerate-process-beanエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	GenerateProcessBean createGenerateProcessBean(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のreferencelistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Referencelist createReferencelist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のreferenceitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Referenceitem createReferenceitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のuser-management-extensionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	UserManagementExtension createUserManagementExtension(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のtransactionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Transaction createTransaction(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のjobscheduleエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jobschedule createJobschedule(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcascadeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Cascade createCascade(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のmenulinkactionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Menulinkaction createMenulinkaction(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpresentationエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Presentation createPresentation(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のlayoutエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Layout createLayout(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpanelエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Panel createPanel(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymodelエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymodel createDisplaymodel(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayitem createDisplayitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaytextエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaytext createDisplaytext(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaychartエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaychart createDisplaychart(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayimageエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayimage createDisplayimage(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のfbuttonエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Fbutton createFbutton(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsearchparamlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Searchparamlist createSearchparamlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsearchparamエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Searchparam createSearchparam(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayitemgroupエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayitemgroup createDisplayitemgroup(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のmovebuttonエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Movebutton createMovebutton(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaycountエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaycount createDisplaycount(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のresultcaseエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Resultcase createResultcase(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaypageindexエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaypageindex createDisplaypageindex(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のblockエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Block createBlock(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のlinkgroupエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Linkgroup createLinkgroup(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaypagesizeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaypagesize createDisplaypagesize(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayflowselectorエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayflowselector createDisplayflowselector(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaytotalratioエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaytotalratio createDisplaytotalratio(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayconditionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaycondition createDisplaycondition(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayreportlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayreportlist createDisplayreportlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayreportエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayreport createDisplayreport(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaydownloadoutputmodeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaydownloadoutputmode createDisplaydownloadoutputmode(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaydownloadfileextエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaydownloadfileext createDisplaydownloadfileext(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayworkstateエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayworkstate createDisplayworkstate(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaycalendarエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaycalendar createDisplaycalendar(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaygraphエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaygraph createDisplaygraph(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のnavigationbarエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Navigationbar createNavigationbar(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のlogonエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Logon createLogon(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymodel-groupエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymodelgroup createDisplaymodelgroup(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymapエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymap createDisplaymap(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpanel-groupエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Panelgroup createPanelgroup(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のincludeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Include createInclude(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhelplinkエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Helplink createHelplink(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayscheduleviewエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayscheduleview createDisplayscheduleview(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcolumnエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Column createColumn(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymenubarエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymenubar createDisplaymenubar(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpagetitleエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Pagetitle createPagetitle(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymoveresultエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymoveresult createDisplaymoveresult(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のerrormsgエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Errormsg createErrormsg(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhtmlcontentsエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Htmlcontents createHtmlcontents(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpankuzuエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Pankuzu createPankuzu(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayuploadupdateエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayuploadupdate createDisplayuploadupdate(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のfootprintエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Footprint createFootprint(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcsslistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Csslist createCsslist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcssエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Css createCss(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のprintlayoutエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Printlayout createPrintlayout(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のfilterlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Filterlist createFilterlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のfilteritemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Filteritem createFilteritem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のinhibitlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Inhibitlist createInhibitlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のinhibititemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Inhibititem createInhibititem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpropertiesfileエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Propertiesfile createPropertiesfile(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpropertiesfile/itemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	PropertiesfileItem createPropertiesfileItem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpropertiesfile/commentエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	PropertiesfileComment createPropertiesfileComment(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のkeyeventエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Keyevent createKeyevent(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のwadgetlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Wadgetlist createWadgetlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のwadgetitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Wadgetitem createWadgetitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;



// -----------------------
// 最上位のresource要素群
// -----------------------


	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Project createProject(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;


	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Environment createEnvironment(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Database createDatabase(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	QuartzJDBCJobstore createQuartzJDBCJobstore(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	SchemaMigration createSchemaMigration(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Notnulldefault createNotnulldefault(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	RdbSetting createRdbSetting(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Rdbtypemap createRdbtypemap(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	MessageQueue createMessageQueue(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Param createParam(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Initloader createInitloader(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Redisdatabase createRedisdatabase(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Anormlib createAnormlib(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Cluster createCluster(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ClusterMachine createClusterMachine(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Baseaction createBaseaction(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Cacheinfo createCacheinfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Replication createReplication(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Activemq createActivemq(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	AwsConnectInfo createAwsConnectInfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Filestore createFilestore(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ConnectionInterface createConnectionInterface(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ConnectionInterfaceParam createConnectionInterfaceParam(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Defaultlogon createDefaultlogon(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Dblockmanager createDblockmanager(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Script createScript(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Subdatabase createSubdatabase(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Init createInit(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Buildtasklist createBuildtasklist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Buildtask createBuildtask(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ApplicationContextConfig createApplicationContextConfig(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Security createSecurity(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Logonuserinfo createLogonuserinfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Openapi createOpenapi(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Manifestlist createManifestlist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Manifest createManifest(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Propertyfile createPropertyfile(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jarfilelist createJarfilelist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jarfile createJarfile(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Javascriptlist createJavascriptlist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Javascript createJavascript(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Acl createAcl(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Principal createPrincipal(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Permission createPermission(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Category createCategory(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Menubar createMenubar(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Menu createMenu(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jfcdomains createJfcdomains(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jfcdomain createJfcdomain(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jfcmodels createJfcmodels(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jfcmodel createJfcmodel(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Model createModel(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Modelitem createModelitem(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Relation createRelation(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Restrictparamlist createRestrictparamlist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Restrictparam createRestrictparam(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Control createControl(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Constraint createConstraint(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Notnull createNotnull(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Csvcontrol createCsvcontrol(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Chartype createChartype(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Limit createLimit(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Consistency createConsistency(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	HibernateParameterModelitem createHibernateParameterModelitem(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Autocalc createAutocalc(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Filesize createFilesize(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Notequal createNotequal(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Inhibit createInhibit(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Zipcodeinfo createZipcodeinfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Latlonginfo createLatlonginfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Range createRange(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Checkurl createCheckurl(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Directcopy createDirectcopy(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	GenericCheck createGenericCheck(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Same createSame(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Regexp createRegexp(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	CheckReference createCheckReference(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Optionfilter createOptionfilter(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Embed createEmbed(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Derive createDerive(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Refcopy createRefcopy(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Format createFormat(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Maxlength createMaxlength(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	PrimaryKey createPrimaryKey(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	KeyRule createKeyRule(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ForeignKey createForeignKey(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	DefaultValue createDefaultValue(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Inititem createInititem(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Modelitemgroup createModelitemgroup(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Datalock createDatalock(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Buttonfield createButtonfield(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;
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

  /**
   * Methods from here to createWadgetitem share one shape: they read a raw byte InputStream
   * together with an RContext and return the object of the named type. All declare the same three
   * checked exceptions, so a caller that handles them once for one method handles them for any of
   * these. IOException comes from reading the stream. SAXException reports input the XML parser
   * rejects. ParserConfigurationException means a parser with the requested settings could not be
   * created.
   */
  public Filesize createFilesize(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Notequal createNotequal(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Inhibit createInhibit(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Zipcodeinfo createZipcodeinfo(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Latlonginfo createLatlonginfo(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Range createRange(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Checkurl createCheckurl(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Directcopy createDirectcopy(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public GenericCheck createGenericCheck(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Same createSame(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Regexp createRegexp(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public CheckReference createCheckReference(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Optionfilter createOptionfilter(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Embed createEmbed(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Derive createDerive(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Refcopy createRefcopy(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Format createFormat(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Maxlength createMaxlength(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public PrimaryKey createPrimaryKey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public KeyRule createKeyRule(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public ForeignKey createForeignKey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public DefaultValue createDefaultValue(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Inititem createInititem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Modelitemgroup createModelitemgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Datalock createDatalock(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Buttonfield createButtonfield(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Link createLink(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Imagebutton createImagebutton(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Linkparam createLinkparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Linkscript createLinkscript(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Validation createValidation(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Checklist createChecklist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Checkitem createCheckitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  /**
   * Inititem2 is its own type with its own factory method, separate from createInititem above.
   * Code that needs one cannot call the other.
   */
  public Inititem2 createInititem2(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public GenerateFile createGenerateFile(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public GenerateFileType createGenerateFileType(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Domains createDomains(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Import createImport(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Action createAction(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Conditionlist createConditionlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Condition createCondition(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Useparam createUseparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Conditiongroup createConditiongroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Uploadupdate createUploadupdate(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public View createView(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Item createItem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Download createDownload(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public DownloadLocal createDownloadLocal(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Job createJob(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Jobparam createJobparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Usebean createUsebean(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Jobrule createJobrule(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Jobdesc createJobdesc(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Updatelist createUpdatelist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Cache createCache(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Page createPage(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Printall createPrintall(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Sendmail createSendmail(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Multipart createMultipart(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Messagejob createMessagejob(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Lock createLock(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Print createPrint(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Aggregatelist createAggregatelist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Aggregateitem createAggregateitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Uifunction createUifunction(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Command createCommand(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Op createOp(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public ProcessBean createProcessBean(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Pbeanparams createPbeanparams(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Pbeanparam createPbeanparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Retrievekeylist createRetrievekeylist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Retrievekey createRetrievekey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Sort createSort(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Sortkey createSortkey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Submenu createSubmenu(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Extension createExtension(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Usermethod createUsermethod(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Externalcommand createExternalcommand(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Externalcommandparam createExternalcommandparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public UsermethodDataitem createUsermethodDataitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hooklist createHooklist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hookitem createHookitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hookparam createHookparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hookret createHookret(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hookcode createHookcode(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Datalist createDatalist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Dataitem createDataitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Relatedkey createRelatedkey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Forward createForward(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Mapping createMapping(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Generaterule createGeneraterule(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Gmethod createGmethod(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public GenerateProcessBean createGenerateProcessBean(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Referencelist createReferencelist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Referenceitem createReferenceitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public UserManagementExtension createUserManagementExtension(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Transaction createTransaction(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Jobschedule createJobschedule(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Cascade createCascade(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Menulinkaction createMenulinkaction(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Presentation createPresentation(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Layout createLayout(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Panel createPanel(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymodel createDisplaymodel(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayitem createDisplayitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaytext createDisplaytext(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaychart createDisplaychart(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayimage createDisplayimage(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Fbutton createFbutton(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Searchparamlist createSearchparamlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Searchparam createSearchparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayitemgroup createDisplayitemgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Movebutton createMovebutton(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaycount createDisplaycount(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Resultcase createResultcase(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaypageindex createDisplaypageindex(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Block createBlock(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Linkgroup createLinkgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaypagesize createDisplaypagesize(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayflowselector createDisplayflowselector(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaytotalratio createDisplaytotalratio(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaycondition createDisplaycondition(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayreportlist createDisplayreportlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayreport createDisplayreport(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaydownloadoutputmode createDisplaydownloadoutputmode(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaydownloadfileext createDisplaydownloadfileext(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayworkstate createDisplayworkstate(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaycalendar createDisplaycalendar(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaygraph createDisplaygraph(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Navigationbar createNavigationbar(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Logon createLogon(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymodelgroup createDisplaymodelgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymap createDisplaymap(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Panelgroup createPanelgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Include createInclude(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Helplink createHelplink(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayscheduleview createDisplayscheduleview(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Column createColumn(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymenubar createDisplaymenubar(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Pagetitle createPagetitle(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymoveresult createDisplaymoveresult(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Errormsg createErrormsg(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Htmlcontents createHtmlcontents(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Pankuzu createPankuzu(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayuploadupdate createDisplayuploadupdate(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Footprint createFootprint(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Csslist createCsslist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Css createCss(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Printlayout createPrintlayout(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Filterlist createFilterlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Filteritem createFilteritem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Inhibitlist createInhibitlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Inhibititem createInhibititem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Propertiesfile createPropertiesfile(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public PropertiesfileItem createPropertiesfileItem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public PropertiesfileComment createPropertiesfileComment(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Keyevent createKeyevent(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Wadgetlist createWadgetlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Wadgetitem createWadgetitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;

  /**
   * Methods from here to the end take a SAX InputSource and no RContext, so they cannot use
   * anything an RContext would provide. An InputSource may wrap a byte stream, a character Reader
   * or a system identifier, and may also carry an explicit encoding. That lets the caller fix how
   * the text is decoded instead of leaving it to the parser. A character Reader, if present, is
   * used in place of any byte stream, and the encoding setting is then ignored.
   */
  public Project createProject(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Environment createEnvironment(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Database createDatabase(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public QuartzJDBCJobstore createQuartzJDBCJobstore(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public SchemaMigration createSchemaMigration(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Notnulldefault createNotnulldefault(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public RdbSetting createRdbSetting(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Rdbtypemap createRdbtypemap(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public MessageQueue createMessageQueue(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Param createParam(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Initloader createInitloader(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Redisdatabase createRedisdatabase(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Anormlib createAnormlib(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Cluster createCluster(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public ClusterMachine createClusterMachine(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Baseaction createBaseaction(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Cacheinfo createCacheinfo(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Replication createReplication(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Activemq createActivemq(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public AwsConnectInfo createAwsConnectInfo(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Filestore createFilestore(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public ConnectionInterface createConnectionInterface(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public ConnectionInterfaceParam createConnectionInterfaceParam(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Defaultlogon createDefaultlogon(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Dblockmanager createDblockmanager(InputSource is) throws IOException,SAXException,ParserConfigurationException;

	/**
	 * Contract shared by every method below. The input comes as a SAX InputSource, which may hold
	 * a byte stream, a character stream or only a system id. The three checked exceptions are the
	 * ones a JAXP parse can raise. IOException covers a failure to read the source. SAXException
	 * covers content the parser rejects, such as input that is not well formed.
	 * ParserConfigurationException covers a parser that cannot be built with the requested
	 * configuration. Callers must catch or declare all three. An implementing class may declare
	 * fewer of them, but no other or broader checked exceptions.
	 */
	Script createScript(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * A stream held by an InputSource is consumed as it is read. Once one call has read such an
	 * instance, handing it to a second create call gives that call only what is left of the
	 * stream. A fresh InputSource is needed for each call unless it carries only a system id.
	 */
	Subdatabase createSubdatabase(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Init createInit(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Buildtasklist createBuildtasklist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Buildtask createBuildtask(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	ApplicationContextConfig createApplicationContextConfig(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Security createSecurity(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Logonuserinfo createLogonuserinfo(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Openapi createOpenapi(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Manifestlist createManifestlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Manifest createManifest(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Propertyfile createPropertyfile(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jarfilelist createJarfilelist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jarfile createJarfile(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Javascriptlist createJavascriptlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Javascript createJavascript(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Acl createAcl(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Principal createPrincipal(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Permission createPermission(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Category createCategory(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Menubar createMenubar(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Menu createMenu(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jfcdomains createJfcdomains(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jfcdomain createJfcdomain(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jfcmodels createJfcmodels(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jfcmodel createJfcmodel(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Model createModel(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Modelitem createModelitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Relation createRelation(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Restrictparamlist createRestrictparamlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Restrictparam createRestrictparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Control createControl(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Constraint createConstraint(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Notnull createNotnull(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Csvcontrol createCsvcontrol(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Chartype createChartype(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Limit createLimit(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Consistency createConsistency(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	HibernateParameterModelitem createHibernateParameterModelitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Autocalc createAutocalc(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Filesize createFilesize(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Notequal createNotequal(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inhibit createInhibit(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Zipcodeinfo createZipcodeinfo(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Latlonginfo createLatlonginfo(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Range createRange(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Checkurl createCheckurl(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Directcopy createDirectcopy(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	GenericCheck createGenericCheck(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Same createSame(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Regexp createRegexp(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	CheckReference createCheckReference(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Optionfilter createOptionfilter(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Embed createEmbed(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Derive createDerive(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Refcopy createRefcopy(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Format createFormat(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Maxlength createMaxlength(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	PrimaryKey createPrimaryKey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	KeyRule createKeyRule(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	ForeignKey createForeignKey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	DefaultValue createDefaultValue(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inititem createInititem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Modelitemgroup createModelitemgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Datalock createDatalock(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Buttonfield createButtonfield(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Link createLink(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Imagebutton createImagebutton(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Linkparam createLinkparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Linkscript createLinkscript(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Validation createValidation(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Checklist createChecklist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Checkitem createCheckitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inititem2 createInititem2(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	GenerateFile createGenerateFile(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	GenerateFileType createGenerateFileType(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Domains createDomains(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Import createImport(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Action createAction(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Conditionlist createConditionlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Condition createCondition(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Useparam createUseparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Conditiongroup createConditiongroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Uploadupdate createUploadupdate(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	View createView(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Item createItem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Download createDownload(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	DownloadLocal createDownloadLocal(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Job createJob(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jobparam createJobparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Usebean createUsebean(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jobrule createJobrule(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jobdesc createJobdesc(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Updatelist createUpdatelist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Cache createCache(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Page createPage(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Printall createPrintall(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Sendmail createSendmail(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Multipart createMultipart(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Messagejob createMessagejob(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Lock createLock(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Print createPrint(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Aggregatelist createAggregatelist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Aggregateitem createAggregateitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Uifunction createUifunction(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Command createCommand(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Op createOp(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	ProcessBean createProcessBean(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Pbeanparams createPbeanparams(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Pbeanparam createPbeanparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Retrievekeylist createRetrievekeylist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Retrievekey createRetrievekey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Sort createSort(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Sortkey createSortkey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Submenu createSubmenu(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Extension createExtension(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Usermethod createUsermethod(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Externalcommand createExternalcommand(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Externalcommandparam createExternalcommandparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	UsermethodDataitem createUsermethodDataitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hooklist createHooklist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hookitem createHookitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hookparam createHookparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hookret createHookret(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hookcode createHookcode(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Datalist createDatalist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Dataitem createDataitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Relatedkey createRelatedkey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Forward createForward(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Mapping createMapping(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Generaterule createGeneraterule(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Gmethod createGmethod(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	GenerateProcessBean createGenerateProcessBean(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Referencelist createReferencelist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Referenceitem createReferenceitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	UserManagementExtension createUserManagementExtension(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Transaction createTransaction(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jobschedule createJobschedule(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Cascade createCascade(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Menulinkaction createMenulinkaction(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Presentation createPresentation(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Layout createLayout(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Panel createPanel(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymodel createDisplaymodel(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayitem createDisplayitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaytext createDisplaytext(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaychart createDisplaychart(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayimage createDisplayimage(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Fbutton createFbutton(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Searchparamlist createSearchparamlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Searchparam createSearchparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayitemgroup createDisplayitemgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Movebutton createMovebutton(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaycount createDisplaycount(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Resultcase createResultcase(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaypageindex createDisplaypageindex(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Block createBlock(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Linkgroup createLinkgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaypagesize createDisplaypagesize(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayflowselector createDisplayflowselector(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaytotalratio createDisplaytotalratio(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaycondition createDisplaycondition(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayreportlist createDisplayreportlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayreport createDisplayreport(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaydownloadoutputmode createDisplaydownloadoutputmode(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaydownloadfileext createDisplaydownloadfileext(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayworkstate createDisplayworkstate(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaycalendar createDisplaycalendar(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaygraph createDisplaygraph(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Navigationbar createNavigationbar(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Logon createLogon(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymodelgroup createDisplaymodelgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymap createDisplaymap(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Panelgroup createPanelgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Include createInclude(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Helplink createHelplink(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayscheduleview createDisplayscheduleview(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Column createColumn(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymenubar createDisplaymenubar(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Pagetitle createPagetitle(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymoveresult createDisplaymoveresult(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Errormsg createErrormsg(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Htmlcontents createHtmlcontents(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Pankuzu createPankuzu(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayuploadupdate createDisplayuploadupdate(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Footprint createFootprint(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Csslist createCsslist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Css createCss(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Printlayout createPrintlayout(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Filterlist createFilterlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Filteritem createFilteritem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inhibitlist createInhibitlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inhibititem createInhibititem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Propertiesfile createPropertiesfile(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	PropertiesfileItem createPropertiesfileItem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	PropertiesfileComment createPropertiesfileComment(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Keyevent createKeyevent(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Wadgetlist createWadgetlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Wadgetitem createWadgetitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * From here to the end of the interface each method takes an RContext as well as the input.
	 * These nine are the only create methods with a second parameter, so a caller building any of
	 * these types must already hold a context before asking the factory for it. Moving a type into
	 * or out of this group changes its signature for every caller and every implementation.
	 */
	Project createProject(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	Environment createEnvironment(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	Database createDatabase(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	QuartzJDBCJobstore createQuartzJDBCJobstore(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	SchemaMigration createSchemaMigration(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	Notnulldefault createNotnulldefault(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	RdbSetting createRdbSetting(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	Rdbtypemap createRdbtypemap(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	MessageQueue createMessageQueue(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Every factory method here takes the same two arguments and declares the same three checked
	 * exceptions, so a caller can wrap any of them in one shared handler. In the standard XML
	 * parsing API, IOException means the input could not be read, SAXException means the content
	 * could not be parsed, and ParserConfigurationException means a parser could not be built with
	 * the requested settings.
	 */
	public Param createParam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * An override in an implementing class may declare fewer of these checked exceptions, but
	 * never one outside this set, so widening the throws clause of any method here changes the
	 * contract for every caller.
	 */
	public Initloader createInitloader(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Any method added to this interface must be implemented by every concrete class that
	 * implements it, or that class stops compiling.
	 */
	public Redisdatabase createRedisdatabase(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Anormlib createAnormlib(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Cluster createCluster(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public ClusterMachine createClusterMachine(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Baseaction createBaseaction(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Cacheinfo createCacheinfo(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Replication createReplication(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Activemq createActivemq(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public AwsConnectInfo createAwsConnectInfo(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Filestore createFilestore(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public ConnectionInterface createConnectionInterface(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public ConnectionInterfaceParam createConnectionInterfaceParam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Defaultlogon createDefaultlogon(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Dblockmanager createDblockmanager(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Script createScript(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Subdatabase createSubdatabase(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Init createInit(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Buildtasklist createBuildtasklist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Buildtask createBuildtask(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public ApplicationContextConfig createApplicationContextConfig(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Security createSecurity(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Logonuserinfo createLogonuserinfo(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Openapi createOpenapi(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Manifestlist createManifestlist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Manifest createManifest(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Propertyfile createPropertyfile(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Jarfilelist createJarfilelist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Jarfile createJarfile(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Javascriptlist createJavascriptlist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Javascript createJavascript(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Acl createAcl(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Principal createPrincipal(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Permission createPermission(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Category createCategory(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Menubar createMenubar(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Menu createMenu(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Jfcdomains createJfcdomains(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Jfcdomain createJfcdomain(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Jfcmodels createJfcmodels(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Jfcmodel createJfcmodel(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Model createModel(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Modelitem createModelitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Relation createRelation(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Restrictparamlist createRestrictparamlist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Restrictparam createRestrictparam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Control createControl(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Constraint createConstraint(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Notnull createNotnull(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Csvcontrol createCsvcontrol(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Chartype createChartype(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Limit createLimit(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Consistency createConsistency(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public HibernateParameterModelitem createHibernateParameterModelitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Autocalc createAutocalc(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Filesize createFilesize(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Notequal createNotequal(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Inhibit createInhibit(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Zipcodeinfo createZipcodeinfo(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Latlonginfo createLatlonginfo(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Range createRange(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Checkurl createCheckurl(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Directcopy createDirectcopy(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public GenericCheck createGenericCheck(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Same createSame(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Regexp createRegexp(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public CheckReference createCheckReference(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Optionfilter createOptionfilter(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Embed createEmbed(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Derive createDerive(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Refcopy createRefcopy(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Format createFormat(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Maxlength createMaxlength(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public PrimaryKey createPrimaryKey(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public KeyRule createKeyRule(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public ForeignKey createForeignKey(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public DefaultValue createDefaultValue(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Inititem createInititem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Modelitemgroup createModelitemgroup(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Datalock createDatalock(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Buttonfield createButtonfield(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Link createLink(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Imagebutton createImagebutton(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Linkparam createLinkparam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Linkscript createLinkscript(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Validation createValidation(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Checklist createChecklist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Checkitem createCheckitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Inititem2 createInititem2(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public GenerateFile createGenerateFile(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public GenerateFileType createGenerateFileType(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Domains createDomains(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Import createImport(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Action createAction(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Conditionlist createConditionlist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Condition createCondition(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Useparam createUseparam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Conditiongroup createConditiongroup(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Uploadupdate createUploadupdate(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public View createView(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Item createItem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Download createDownload(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public DownloadLocal createDownloadLocal(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Job createJob(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Jobparam createJobparam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Usebean createUsebean(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Jobrule createJobrule(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Jobdesc createJobdesc(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Updatelist createUpdatelist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Cache createCache(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Page createPage(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Printall createPrintall(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Sendmail createSendmail(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Multipart createMultipart(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Messagejob createMessagejob(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Lock createLock(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Print createPrint(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Aggregatelist createAggregatelist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Aggregateitem createAggregateitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Uifunction createUifunction(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Command createCommand(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Op createOp(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public ProcessBean createProcessBean(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Pbeanparams createPbeanparams(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Pbeanparam createPbeanparam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Retrievekeylist createRetrievekeylist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Retrievekey createRetrievekey(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Sort createSort(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Sortkey createSortkey(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Submenu createSubmenu(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Extension createExtension(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Usermethod createUsermethod(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Externalcommand createExternalcommand(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Externalcommandparam createExternalcommandparam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public UsermethodDataitem createUsermethodDataitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Hooklist createHooklist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Hookitem createHookitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Hookparam createHookparam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Hookret createHookret(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Hookcode createHookcode(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Datalist createDatalist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Dataitem createDataitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Relatedkey createRelatedkey(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Forward createForward(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Mapping createMapping(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Generaterule createGeneraterule(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Gmethod createGmethod(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public GenerateProcessBean createGenerateProcessBean(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Referencelist createReferencelist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Referenceitem createReferenceitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public UserManagementExtension createUserManagementExtension(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Transaction createTransaction(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Jobschedule createJobschedule(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Cascade createCascade(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Menulinkaction createMenulinkaction(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Presentation createPresentation(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Layout createLayout(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Panel createPanel(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Displaymodel createDisplaymodel(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Displayitem createDisplayitem(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaytext createDisplaytext(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaychart createDisplaychart(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displayimage createDisplayimage(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Fbutton createFbutton(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Searchparamlist createSearchparamlist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Searchparam createSearchparam(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displayitemgroup createDisplayitemgroup(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Movebutton createMovebutton(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaycount createDisplaycount(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Resultcase createResultcase(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaypageindex createDisplaypageindex(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Block createBlock(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Linkgroup createLinkgroup(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Only the types and order of the parameters bind implementations; the parameter name used
	 * here has no effect on overriding classes or on callers.
	 */
	public Displaypagesize createDisplaypagesize(InputSource Source, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Displayflowselector createDisplayflowselector(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Displaytotalratio createDisplaytotalratio(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Displaycondition createDisplaycondition(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displayreportlist createDisplayreportlist(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displayreport createDisplayreport(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
	
	public Displaydownloadfileext createDisplaydownloadfileext(InputSource inputSource, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

  /**
   * The methods down to createWadgetitem take an InputSource plus an RContext; the rest take only
   * a Reader. A caller has to pick the form that matches the element, because no element type here
   * has both forms. Every factory declares the same three checked exceptions. IOException covers
   * failures while reading the source. SAXException covers input that cannot be parsed.
   * ParserConfigurationException covers a parser that cannot be set up at all, so a caller can see
   * it even for well-formed input.
   */
  public Displayworkstate createDisplayworkstate(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaycalendar createDisplaycalendar(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaygraph createDisplaygraph(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Navigationbar createNavigationbar(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Logon createLogon(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * The group type is read from an InputSource with an RContext, while createDisplaymodel near the
   * end of this interface reads from a bare Reader. Code that loads a group and its models
   * therefore needs both kinds of input at hand.
   */
  public Displaymodelgroup createDisplaymodelgroup(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaymap createDisplaymap(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * As with the model group, Panelgroup takes the InputSource and RContext form, while createPanel
   * further down takes a Reader.
   */
  public Panelgroup createPanelgroup(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Include createInclude(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Helplink createHelplink(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayscheduleview createDisplayscheduleview(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Column createColumn(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Displaymenubar takes the InputSource and RContext form. Menubar, Menu and Submenu are separate
   * types and are each read from a Reader.
   */
  public Displaymenubar createDisplaymenubar(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Pagetitle createPagetitle(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaymoveresult createDisplaymoveresult(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Errormsg createErrormsg(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Htmlcontents createHtmlcontents(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Pankuzu createPankuzu(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayuploadupdate createDisplayuploadupdate(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Footprint createFootprint(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Csslist and Css each have their own factory, so a single Css element can be read without its
   * enclosing list. The same list-and-item split holds for Filterlist and Filteritem, for
   * Inhibitlist and Inhibititem, and for Wadgetlist and Wadgetitem.
   */
  public Csslist createCsslist(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Css createCss(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Printlayout createPrintlayout(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Filterlist createFilterlist(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Filteritem createFilteritem(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Inhibitlist createInhibitlist(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Inhibititem createInhibititem(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Propertiesfile, PropertiesfileItem and PropertiesfileComment each have a factory of their own.
   * Any one of them can be read alone, as long as the caller supplies the RContext as well.
   */
  public Propertiesfile createPropertiesfile(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public PropertiesfileItem createPropertiesfileItem(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public PropertiesfileComment createPropertiesfileComment(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Keyevent createKeyevent(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Wadgetlist createWadgetlist(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Wadgetitem createWadgetitem(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * From here on the factories take a java.io.Reader and no RContext. A Reader already delivers
   * characters, so the charset was chosen when the Reader was opened. An encoding named in the XML
   * declaration cannot change how these characters are decoded. The interface does not say whether
   * the factory closes the Reader, so that choice lies with the implementation and its callers.
   */
  public Project createProject(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Environment createEnvironment(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Database createDatabase(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public QuartzJDBCJobstore createQuartzJDBCJobstore(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public SchemaMigration createSchemaMigration(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Notnulldefault createNotnulldefault(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public RdbSetting createRdbSetting(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Rdbtypemap createRdbtypemap(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public MessageQueue createMessageQueue(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Param createParam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Initloader createInitloader(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Redisdatabase createRedisdatabase(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Anormlib createAnormlib(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Cluster and ClusterMachine are read by separate factories, so a machine entry can be read
   * without its cluster.
   */
  public Cluster createCluster(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ClusterMachine createClusterMachine(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Baseaction createBaseaction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Cacheinfo createCacheinfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Replication createReplication(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Activemq createActivemq(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public AwsConnectInfo createAwsConnectInfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Filestore createFilestore(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ConnectionInterface createConnectionInterface(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ConnectionInterfaceParam createConnectionInterfaceParam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Defaultlogon createDefaultlogon(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Dblockmanager createDblockmanager(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Script createScript(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Subdatabase createSubdatabase(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Init createInit(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Buildtasklist and Buildtask follow the same list-and-item split. Manifestlist and Manifest,
   * Jarfilelist and Jarfile, and Javascriptlist and Javascript do as well.
   */
  public Buildtasklist createBuildtasklist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Buildtask createBuildtask(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ApplicationContextConfig createApplicationContextConfig(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Security createSecurity(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Logonuserinfo createLogonuserinfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Openapi createOpenapi(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Manifestlist createManifestlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Manifest createManifest(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Propertyfile createPropertyfile(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jarfilelist createJarfilelist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jarfile createJarfile(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Javascriptlist createJavascriptlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Javascript createJavascript(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Acl, Principal and Permission each have their own factory, so any one of them can be built
   * from a Reader of its own.
   */
  public Acl createAcl(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Principal createPrincipal(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Permission createPermission(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Category createCategory(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Menubar createMenubar(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Menu createMenu(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Jfcdomains and Jfcdomain, and Jfcmodels and Jfcmodel, are separate list and item types, each
   * with its own factory.
   */
  public Jfcdomains createJfcdomains(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jfcdomain createJfcdomain(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jfcmodels createJfcmodels(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jfcmodel createJfcmodel(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Model createModel(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Modelitem createModelitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Relation createRelation(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Restrictparamlist createRestrictparamlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Restrictparam createRestrictparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public CsvoutputParameterModelitem createCsvoutputParameterModelitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Control and the checks that follow it, down to PrimaryKey, KeyRule, ForeignKey and
   * DefaultValue, are each read from their own Reader. None of these factories takes a context, so
   * nothing from an enclosing element is passed to them through this interface.
   */
  public Control createControl(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Constraint createConstraint(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Notnull createNotnull(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Csvcontrol createCsvcontrol(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Chartype createChartype(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Limit createLimit(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Consistency createConsistency(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public HibernateParameterModelitem createHibernateParameterModelitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Autocalc createAutocalc(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Filesize createFilesize(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Notequal createNotequal(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Inhibit createInhibit(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Zipcodeinfo createZipcodeinfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Latlonginfo createLatlonginfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Range createRange(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Checkurl createCheckurl(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Directcopy createDirectcopy(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public GenericCheck createGenericCheck(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Same createSame(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Regexp createRegexp(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public CheckReference createCheckReference(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Optionfilter createOptionfilter(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Embed createEmbed(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Derive createDerive(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Refcopy createRefcopy(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Format createFormat(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Maxlength createMaxlength(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public PrimaryKey createPrimaryKey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public KeyRule createKeyRule(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ForeignKey createForeignKey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public DefaultValue createDefaultValue(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Inititem and Inititem2 are distinct return types with separate factories. A caller must call
   * the one whose type it expects.
   */
  public Inititem createInititem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Modelitemgroup createModelitemgroup(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Datalock createDatalock(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Buttonfield createButtonfield(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Link createLink(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Imagebutton createImagebutton(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Linkparam createLinkparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Linkscript createLinkscript(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Validation createValidation(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Checklist createChecklist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Checkitem createCheckitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Inititem2 createInititem2(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public GenerateFile createGenerateFile(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public GenerateFileType createGenerateFileType(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Domains createDomains(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Import createImport(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Action and the types that follow, such as Condition, View, Job and Page, are each read alone
   * from a Reader. They share the three declared exceptions, so one handler can serve all of them.
   */
  public Action createAction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Conditionlist createConditionlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Condition createCondition(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Useparam createUseparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Conditiongroup createConditiongroup(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Uploadupdate createUploadupdate(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public View createView(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Item createItem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Download createDownload(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public DownloadLocal createDownloadLocal(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Job createJob(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jobparam createJobparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Usebean createUsebean(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jobrule createJobrule(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jobdesc createJobdesc(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Updatelist createUpdatelist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Cache createCache(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Page createPage(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Printall createPrintall(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Sendmail createSendmail(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Multipart createMultipart(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Messagejob createMessagejob(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Lock createLock(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Print createPrint(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Aggregatelist and Aggregateitem, Retrievekeylist and Retrievekey, and Sort and Sortkey are
   * list and item pairs, each with its own factory.
   */
  public Aggregatelist createAggregatelist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Aggregateitem createAggregateitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Uifunction createUifunction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Command createCommand(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Op createOp(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ProcessBean createProcessBean(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Pbeanparams createPbeanparams(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Pbeanparam createPbeanparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Retrievekeylist createRetrievekeylist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Retrievekey createRetrievekey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Sort createSort(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Sortkey createSortkey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Submenu createSubmenu(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Extension createExtension(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Usermethod createUsermethod(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Externalcommand createExternalcommand(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Externalcommandparam createExternalcommandparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public UsermethodDataitem createUsermethodDataitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Hooklist, Hookitem, Hookparam, Hookret and Hookcode each have a factory, so any one of them
   * can be read from a Reader alone.
   */
  public Hooklist createHooklist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Hookitem createHookitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Hookparam createHookparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Hookret createHookret(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Hookcode createHookcode(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Datalist createDatalist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Dataitem createDataitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Relatedkey createRelatedkey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Forward createForward(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Mapping createMapping(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Generaterule createGeneraterule(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Gmethod createGmethod(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public GenerateProcessBean createGenerateProcessBean(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Referencelist createReferencelist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Referenceitem createReferenceitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public UserManagementExtension createUserManagementExtension(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Transaction createTransaction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jobschedule createJobschedule(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Cascade createCascade(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Menulinkaction createMenulinkaction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Presentation createPresentation(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Layout createLayout(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Panel createPanel(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Displaymodel takes a Reader, unlike Displaymodelgroup, which takes an InputSource with an
   * RContext. The same split separates Panel from Panelgroup.
   */
  public Displaymodel createDisplaymodel(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayitem createDisplayitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaytext createDisplaytext(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaychart createDisplaychart(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayimage createDisplayimage(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Fbutton createFbutton(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Searchparamlist and Searchparam are another list and item pair read by separate factories.
   */
  public Searchparamlist createSearchparamlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Searchparam createSearchparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayitemgroup createDisplayitemgroup(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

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

    /**
     * Generates a new instance of Hooklist.
     *
     * @return Generated Hooklist.
     */
    Hooklist createHooklist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Hookitem.
     *
     * @return Generated Hookitem.
     */
    Hookitem createHookitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Hookparam.
     *
     * @return Generated Hookparam.
     */
    Hookparam createHookparam(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Hookret.
     *
     * @return Generated Hookret.
     */
    Hookret createHookret(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Hookcode.
     *
     * @return Generated Hookcode.
     */
    Hookcode createHookcode(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Datalist.
     *
     * @return Generated Datalist.
     */
    Datalist createDatalist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Dataitem.
     *
     * @return Generated Dataitem.
     */
    Dataitem createDataitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Relatedkey.
     *
     * @return Generated Relatedkey.
     */
    Relatedkey createRelatedkey(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Forward.
     *
     * @return Generated Forward.
     */
    Forward createForward(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Mapping.
     *
     * @return Generated Mapping.
     */
    Mapping createMapping(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Generaterule.
     *
     * @return Generated Generaterule.
     */
    Generaterule createGeneraterule(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Gmethod.
     *
     * @return Generated Gmethod.
     */
    Gmethod createGmethod(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of GenerateProcessBean.
     *
     * @return Generated GenerateProcessBean.
     */
    GenerateProcessBean createGenerateProcessBean(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Referencelist.
     *
     * @return Generated Referencelist.
     */
    Referencelist createReferencelist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Referenceitem.
     *
     * @return Generated Referenceitem.
     */
    Referenceitem createReferenceitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of UserManagementExtension.
     *
     * @return Generated UserManagementExtension.
     */
    UserManagementExtension createUserManagementExtension(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Transaction.
     *
     * @return Generated Transaction.
     */
    Transaction createTransaction(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Jobschedule.
     *
     * @return Generated Jobschedule.
     */
    Jobschedule createJobschedule(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Cascade.
     *
     * @return Generated Cascade.
     */
    Cascade createCascade(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Menulinkaction.
     *
     * @return Generated Menulinkaction.
     */
    Menulinkaction createMenulinkaction(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Presentation.
     *
     * @return Generated Presentation.
     */
    Presentation createPresentation(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Layout.
     *
     * @return Generated Layout.
     */
    Layout createLayout(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Panel.
     *
     * @return Generated Panel.
     */
    Panel createPanel(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymodel.
     *
     * @return Generated Displaymodel.
     */
    Displaymodel createDisplaymodel(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayitem.
     *
     * @return Generated Displayitem.
     */
    Displayitem createDisplayitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaytext.
     *
     * @return Generated Displaytext.
     */
    Displaytext createDisplaytext(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaychart.
     *
     * @return Generated Displaychart.
     */
    Displaychart createDisplaychart(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayimage.
     *
     * @return Generated Displayimage.
     */
    Displayimage createDisplayimage(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Fbutton.
     *
     * @return Generated Fbutton.
     */
    Fbutton createFbutton(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Searchparamlist.
     *
     * @return Generated Searchparamlist.
     */
    Searchparamlist createSearchparamlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Searchparam.
     *
     * @return Generated Searchparam.
     */
    Searchparam createSearchparam(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayitemgroup.
     *
     * @return Generated Displayitemgroup.
     */
    Displayitemgroup createDisplayitemgroup(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Movebutton.
     *
     * @return Generated Movebutton.
     */
    Movebutton createMovebutton(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaycount.
     *
     * @return Generated Displaycount.
     */
    Displaycount createDisplaycount(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Resultcase.
     *
     * @return Generated Resultcase.
     */
    Resultcase createResultcase(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaypageindex.
     *
     * @return Generated Displaypageindex.
     */
    Displaypageindex createDisplaypageindex(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Block.
     *
     * @return Generated Block.
     */
    Block createBlock(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Linkgroup.
     *
     * @return Generated Linkgroup.
     */
    Linkgroup createLinkgroup(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaypagesize.
     *
     * @return Generated Displaypagesize.
     */
    Displaypagesize createDisplaypagesize(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayflowselector.
     *
     * @return Generated Displayflowselector.
     */
    Displayflowselector createDisplayflowselector(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaytotalratio.
     *
     * @return Generated Displaytotalratio.
     */
    Displaytotalratio createDisplaytotalratio(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaycondition.
     *
     * @return Generated Displaycondition.
     */
    Displaycondition createDisplaycondition(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayreportlist.
     *
     * @return Generated Displayreportlist.
     */
    Displayreportlist createDisplayreportlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayreport.
     *
     * @return Generated Displayreport.
     */
    Displayreport createDisplayreport(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaydownloadoutputmode.
     *
     * @return Generated Displaydownloadoutputmode.
     */
    Displaydownloadoutputmode createDisplaydownloadoutputmode(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaydownloadfileext.
     *
     * @return Generated Displaydownloadfileext.
     */
    Displaydownloadfileext createDisplaydownloadfileext(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayworkstate.
     *
     * @return Generated Displayworkstate.
     */
    Displayworkstate createDisplayworkstate(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaycalendar.
     *
     * @return Generated Displaycalendar.
     */
    Displaycalendar createDisplaycalendar(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaygraph.
     *
     * @return Generated Displaygraph.
     */
    Displaygraph createDisplaygraph(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Navigationbar.
     *
     * @return Generated Navigationbar.
     */
    Navigationbar createNavigationbar(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Logon.
     *
     * @return Generated Logon.
     */
    Logon createLogon(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymodelgroup.
     *
     * @return Generated Displaymodelgroup.
     */
    Displaymodelgroup createDisplaymodelgroup(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymap.
     *
     * @return Generated Displaymap.
     */
    Displaymap createDisplaymap(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Panelgroup.
     *
     * @return Generated Panelgroup.
     */
    Panelgroup createPanelgroup(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Include.
     *
     * @return Generated Include.
     */
    Include createInclude(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Helplink.
     *
     * @return Generated Helplink.
     */
    Helplink createHelplink(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayscheduleview.
     *
     * @return Generated Displayscheduleview.
     */
    Displayscheduleview createDisplayscheduleview(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Column.
     *
     * @return Generated Column.
     */
    Column createColumn(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymenubar.
     *
     * @return Generated Displaymenubar.
     */
    Displaymenubar createDisplaymenubar(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Pagetitle.
     *
     * @return Generated Pagetitle.
     */
    Pagetitle createPagetitle(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymoveresult.
     *
     * @return Generated Displaymoveresult.
     */
    Displaymoveresult createDisplaymoveresult(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Errormsg.
     *
     * @return Generated Errormsg.
     */
    Errormsg createErrormsg(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Htmlcontents.
     *
     * @return Generated Htmlcontents.
     */
    Htmlcontents createHtmlcontents(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Pankuzu.
     *
     * @return Generated Pankuzu.
     */
    Pankuzu createPankuzu(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayuploadupdate.
     *
     * @return Generated Displayuploadupdate.
     */
    Displayuploadupdate createDisplayuploadupdate(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Footprint.
     *
     * @return Generated Footprint.
     */
    Footprint createFootprint(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Csslist.
     *
     * @return Generated Csslist.
     */
    Csslist createCsslist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Css.
     *
     * @return Generated Css.
     */
    Css createCss(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Printlayout.
     *
     * @return Generated Printlayout.
     */
    Printlayout createPrintlayout(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Filterlist.
     *
     * @return Generated Filterlist.
     */
    Filterlist createFilterlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Filteritem.
     *
     * @return Generated Filteritem.
     */
    Filteritem createFilteritem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Inhibitlist.
     *
     * @return Generated Inhibitlist.
     */
    Inhibitlist createInhibitlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Inhibititem.
     *
     * @return Generated Inhibititem.
     */
    Inhibititem createInhibititem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Propertiesfile.
     *
     * @return Generated Propertiesfile.
     */
    Propertiesfile createPropertiesfile(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of PropertiesfileItem.
     *
     * @return Generated PropertiesfileItem.
     */
    PropertiesfileItem createPropertiesfileItem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of PropertiesfileComment.
     *
     * @return Generated PropertiesfileComment.
     */
    PropertiesfileComment createPropertiesfileComment(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Keyevent.
     *
     * @return Generated Keyevent.
     */
    Keyevent createKeyevent(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Wadgetlist.
     *
     * @return Generated Wadgetlist.
     */
    Wadgetlist createWadgetlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Wadgetitem.
     *
     * @return Generated Wadgetitem.
     */
    Wadgetitem createWadgetitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Project.
     *
     * @return Generated Project.
     */
    Project createProject();

    /**
     * Generates a new instance of Environment.
     *
     * @return Generated Environment.
     */
    Environment createEnvironment();

    /**
     * Generates a new instance of Database.
     *
     * @return Generated Database.
     */
    Database createDatabase();

    /**
     * Generates a new instance of QuartzJDBCJobstore.
     *
     * @return Generated QuartzJDBCJobstore.
     */
    QuartzJDBCJobstore createQuartzJDBCJobstore();

    /**
     * Generates a new instance of SchemaMigration.
     *
     * @return Generated SchemaMigration.
     */
    SchemaMigration createSchemaMigration();

    /**
     * Generates a new instance of Notnulldefault.
     *
     * @return Generated Notnulldefault.
     */
    Notnulldefault createNotnulldefault();

    /**
     * Generates a new instance of RdbSetting.
     *
     * @return Generated RdbSetting.
     */
    RdbSetting createRdbSetting();

    /**
     * Generates a new instance of Rdbtypemap.
     *
     * @return Generated Rdbtypemap.
     */
    Rdbtypemap createRdbtypemap();

    /**
     * Generates a new instance of MessageQueue.
     *
     * @return Generated MessageQueue.
     */
    MessageQueue createMessageQueue();

    /**
     * Generates a new instance of Param.
     *
     * @return Generated Param.
     */
    Param createParam();

    /**
     * Generates a new instance of Initloader.
     *
     * @return Generated Initloader.
     */
    Initloader createInitloader();

    /**
     * Generates a new instance of Redisdatabase.
     *
     * @return Generated Redisdatabase.
     */
    Redisdatabase createRedisdatabase();

    /**
     * Generates a new instance of Anormlib.
     *
     * @return Generated Anormlib.
     */
    Anormlib createAnormlib();

    /**
     * Generates a new instance of Cluster.
     *
     * @return Generated Cluster.
     */
    Cluster createCluster();

    /**
     * Generates a new instance of ClusterMachine.
     *
     * @return Generated ClusterMachine.
     */
    ClusterMachine createClusterMachine();

    /**
     * Generates a new instance of Baseaction.
     *
     * @return Generated Baseaction.
     */
    Baseaction createBaseaction();

    /**
     * Generates a new instance of Cacheinfo.
     *
     * @return Generated Cacheinfo.
     */
    Cacheinfo createCacheinfo();

    /**
     * Generates a new instance of Replication.
     *
     * @return Generated Replication.
     */
    Replication createReplication();

    /**
     * Generates a new instance of Activemq.
     *
     * @return Generated Activemq.
     */
    Activemq createActivemq();

    /**
     * Generates a new instance of AwsConnectInfo.
     *
     * @return Generated AwsConnectInfo.
     */
    AwsConnectInfo createAwsConnectInfo();

    /**
     * Generates a new instance of Filestore.
     *
     * @return Generated Filestore.
     */
    Filestore createFilestore();

    /**
     * Generates a new instance of ConnectionInterface.
     *
     * @return Generated ConnectionInterface.
     */
    ConnectionInterface createConnectionInterface();

    /**
     * Generates a new instance of ConnectionInterfaceParam.
     *
     * @return Generated ConnectionInterfaceParam.
     */
    ConnectionInterfaceParam createConnectionInterfaceParam();

    /**
     * Generates a new instance of Defaultlogon.
     *
     * @return Generated Defaultlogon.
     */
    Defaultlogon createDefaultlogon();

    /**
     * Generates a new instance of Dblockmanager.
     *
     * @return Generated Dblockmanager.
     */
    Dblockmanager createDblockmanager();

    /**
     * Generates a new instance of Script.
     *
     * @return Generated Script.
     */
    Script createScript();

    /**
     * Generates a new instance of Subdatabase.
     *
     * @return Generated Subdatabase.
     */
    Subdatabase createSubdatabase();

    /**
     * Generates a new instance of Init.
     *
     * @return Generated Init.
     */
    Init createInit();

    /**
     * Generates a new instance of Buildtasklist.
     *
     * @return Generated Buildtasklist.
     */
    Buildtasklist createBuildtasklist();

    /**
     * Generates a new instance of Buildtask.
     *
     * @return Generated Buildtask.
     */
    Buildtask createBuildtask();

    /**
     * Generates a new instance of ApplicationContextConfig.
     *
     * @return Generated ApplicationContextConfig.
     */
    ApplicationContextConfig createApplicationContextConfig();

    /**
     * Generates a new instance of Security.
     *
     * @return Generated Security.
     */
    Security createSecurity();

    /**
     * Generates a new instance of Logonuserinfo.
     *
     * @return Generated Logonuserinfo.
     */
    Logonuserinfo createLogonuserinfo();

    /**
     * Generates a new instance of Openapi.
     *
     * @return Generated Openapi.
     */
    Openapi createOpenapi();

    /**
     * Generates a new instance of Manifestlist.
     *
     * @return Generated Manifestlist.
     */
    Manifestlist createManifestlist();

    /**
     * Generates a new instance of Manifest.
     *
     * @return Generated Manifest.
     */
    Manifest createManifest();

    /**
     * Generates a new instance of Propertyfile.
     *
     * @return Generated Propertyfile.
     */
    Propertyfile createPropertyfile();

    /**
     * Generates a new instance of Jarfilelist.
     *
     * @return Generated Jarfilelist.
     */
    Jarfilelist createJarfilelist();

    /**
     * Generates a new instance of Jarfile.
     *
     * @return Generated Jarfile.
     */
    Jarfile createJarfile();

    /**
     * Generates a new instance of Javascriptlist.
     *
     * @return Generated Javascriptlist.
     */
    Javascriptlist createJavascriptlist();

    /**
     * Generates a new instance of Javascript.
     *
     * @return Generated Javascript.
     */
    Javascript createJavascript();

    /**
     * Generates a new instance of Acl.
     *
     * @return Generated Acl.
     */
    Acl createAcl();

    /**
     * Generates a new instance of Principal.
     *
     * @return Generated Principal.
     */
    Principal createPrincipal();

    /**
     * Generates a new instance of Permission.
     *
     * @return Generated Permission.
     */
    Permission createPermission();

    /**
     * Generates a new instance of Category.
     *
     * @return Generated Category.
     */
    Category createCategory();

    /**
     * Generates a new instance of Menubar.
     *
     * @return Generated Menubar.
     */
    Menubar createMenubar();

    /**
     * Generates a new instance of Menu.
     *
     * @return Generated Menu.
     */
    Menu createMenu();

    /**
     * Generates a new instance of Jfcdomains.
     *
     * @return Generated Jfcdomains.
     */
    Jfcdomains createJfcdomains();

    /**
     * Generates a new instance of Jfcdomain.
     *
     * @return Generated Jfcdomain.
     */
    Jfcdomain createJfcdomain();

    /**
     * Generates a new instance of Jfcmodels.
     *
     * @return Generated Jfcmodels.
     */
    Jfcmodels createJfcmodels();

    /**
     * Generates a new instance of Jfcmodel.
     *
     * @return Generated Jfcmodel.
     */
    Jfcmodel createJfcmodel();

    /**
     * Generates a new instance of Model.
     *
     * @return Generated Model.
     */
    Model createModel();

    /**
     * Generates a new instance of Modelitem.
     *
     * @return Generated Modelitem.
     */
    Modelitem createModelitem();

    /**
     * Generates a new instance of Relation.
     *
     * @return Generated Relation.
     */
    Relation createRelation();

    /**
     * Generates a new instance of Restrictparamlist.
     *
     * @return Generated Restrictparamlist.
     */
    Restrictparamlist createRestrictparamlist();

    /**
     * Generates a new instance of Restrictparam.
     *
     * @return Generated Restrictparam.
     */
    Restrictparam createRestrictparam();

    /**
     * Generates a new instance of CsvoutputParameterModelitem.
     *
     * @return Generated CsvoutputParameterModelitem.
     */
    CsvoutputParameterModelitem createCsvoutputParameterModelitem();

    /**
     * Generates a new instance of Control.
     *
     * @return Generated Control.
     */
    Control createControl();

    /**
     * Generates a new instance of Constraint.
     *
     * @return Generated Constraint.
     */
    Constraint createConstraint();

    /**
     * Generates a new instance of Notnull.
     *
     * @return Generated Notnull.
     */
    Notnull createNotnull();

    /**
     * Generates a new instance of Csvcontrol.
     *
     * @return Generated Csvcontrol.
     */
    Csvcontrol createCsvcontrol();

    /**
     * Generates a new instance of Chartype.
     *
     * @return Generated Chartype.
     */
    Chartype createChartype();

    /**
     * Generates a new instance of Limit.
     *
     * @return Generated Limit.
     */
    Limit createLimit();

    /**
     * Generates a new instance of Consistency.
     *
     * @return Generated Consistency.
     */
    Consistency createConsistency();

    /**
     * Generates a new instance of HibernateParameterModelitem.
     *
     * @return Generated HibernateParameterModelitem.
     */
    HibernateParameterModelitem createHibernateParameterModelitem();

    /**
     * Generates a new instance of Autocalc.
     *
     * @return Generated Autocalc.
     */
    Autocalc createAutocalc();

    /**
     * Generates a new instance of Filesize.
     *
     * @return Generated Filesize.
     */
    Filesize createFilesize();

    /**
     * Generates a new instance of Notequal.
     *
     * @return Generated Notequal.
     */
    Notequal createNotequal();

    /**
     * Generates a new instance of Inhibit.
     *
     * @return Generated Inhibit.
     */
    Inhibit createInhibit();

    /**
     * Generates a new instance of Zipcodeinfo.
     *
     * @return Generated Zipcodeinfo.
     */
    Zipcodeinfo createZipcodeinfo();

    /**
     * Generates a new instance of Latlonginfo.
     *
     * @return Generated Latlonginfo.
     */
    Latlonginfo createLatlonginfo();

    /**
     * Generates a new instance of Range.
     *
     * @return Generated Range.
     */
    Range createRange();

    /**
     * Generates a new instance of Checkurl.
     *
     * @return Generated Checkurl.
     */
    Checkurl createCheckurl();

    /**
     * Generates a new instance of Directcopy.
     *
     * @return Generated Directcopy.
     */
    Directcopy createDirectcopy();

    /**
     * Generates a new instance of GenericCheck.
     *
     * @return Generated GenericCheck.
     */
    GenericCheck createGenericCheck();

    /**
     * Generates a new instance of Same.
     *
     * @return Generated Same.
     */
    Same createSame();

    /**
     * Generates a new instance of Regexp.
     *
     * @return Generated Regexp.
     */
    Regexp createRegexp();

    /**
     * Generates a new instance of CheckReference.
     *
     * @return Generated CheckReference.
     */
    CheckReference createCheckReference();

    /**
     * Generates a new instance of Optionfilter.
     *
     * @return Generated Optionfilter.
     */
    Optionfilter createOptionfilter();

    /**
     * Generates a new instance of Embed.
     *
     * @return Generated Embed.
     */
    Embed createEmbed();

    /**
     * Generates a new instance of Derive.
     *
     * @return Generated Derive.
     */
    Derive createDerive();

    /**
     * Generates a new instance of Refcopy.
     *
     * @return Generated Refcopy.
     */
    Refcopy createRefcopy();

    /**
     * Generates a new instance of Format.
     *
     * @return Generated Format.
     */
    Format createFormat();

    /**
     * Generates a new instance of Maxlength.
     *
     * @return Generated Maxlength.
     */
    Maxlength createMaxlength();

    /**
     * Generates a new instance of PrimaryKey.
     *
     * @return Generated PrimaryKey.
     */
    PrimaryKey createPrimaryKey();

    /**
     * Generates a new instance of KeyRule.
     *
     * @return Generated KeyRule.
     */
    KeyRule createKeyRule();

    /**
     * Generates a new instance of ForeignKey.
     *
     * @return Generated ForeignKey.
     */
    ForeignKey createForeignKey();

    /**
     * Generates a new instance of DefaultValue.
     *
     * @return Generated DefaultValue.
     */
    DefaultValue createDefaultValue();

    /**
     * Generates a new instance of Inititem.
     *
     * @return Generated Inititem.
     */
    Inititem createInititem();

    /**
     * Generates a new instance of Modelitemgroup.
     *
     * @return Generated Modelitemgroup.
     */
    Modelitemgroup createModelitemgroup();

    /**
     * Generates a new instance of Datalock.
     *
     * @return Generated Datalock.
     */
    Datalock createDatalock();

    /**
     * Generates a new instance of Buttonfield.
     *
     * @return Generated Buttonfield.
     */
    Buttonfield createButtonfield();

    /**
     * Generates a new instance of Link.
     *
     * @return Generated Link.
     */
    Link createLink();

    /**
     * Generates a new instance of Imagebutton.
     *
     * @return Generated Imagebutton.
     */
    Imagebutton createImagebutton();

    /**
     * Generates a new instance of Linkparam.
     *
     * @return Generated Linkparam.
     */
    Linkparam createLinkparam();

    /**
     * Generates a new instance of Linkscript.
     *
     * @return Generated Linkscript.
     */
    Linkscript createLinkscript();

    /**
     * Generates a new instance of Validation.
     *
     * @return Generated Validation.
     */
    Validation createValidation();

    /**
     * Generates a new instance of Checklist.
     *
     * @return Generated Checklist.
     */
    Checklist createChecklist();

    /**
     * Generates a new instance of Checkitem.
     *
     * @return Generated Checkitem.
     */
    Checkitem createCheckitem();

    /**
     * Generates a new instance of Inititem2.
     *
     * @return Generated Inititem2.
     */
    Inititem2 createInititem2();

    /**
     * Generates a new instance of GenerateFile.
     *
     * @return Generated GenerateFile.
     */
    GenerateFile createGenerateFile();

    /**
     * Generates a new instance of GenerateFileType.
     *
     * @return Generated GenerateFileType.
     */
    GenerateFileType createGenerateFileType();

    /**
     * Generates a new instance of Domains.
     *
     * @return Generated Domains.
     */
    Domains createDomains();

    /**
     * Generates a new instance of Import.
     *
     * @return Generated Import.
     */
    Import createImport();

    /**
     * Generates a new instance of Action.
     *
     * @return Generated Action.
     */
    Action createAction();

    /**
     * Generates a new instance of Conditionlist.
     *
     * @return Generated Conditionlist.
     */
    Conditionlist createConditionlist();

    /**
     * Generates a new instance of Condition.
     *
     * @return Generated Condition.
     */
    Condition createCondition();

    /**
     * Generates a new instance of Useparam.
     *
     * @return Generated Useparam.
     */
    Useparam createUseparam();

    /**
     * Generates a new instance of Conditiongroup.
     *
     * @return Generated Conditiongroup.
     */
    Conditiongroup createConditiongroup();

    /**
     * Generates a new instance of Uploadupdate.
     *
     * @return Generated Uploadupdate.
     */
    Uploadupdate createUploadupdate();

    /**
     * Generates a new instance of View.
     *
     * @return Generated View.
     */
    View createView();

    /**
     * Generates a new instance of Item.
     *
     * @return Generated Item.
     */
    Item createItem();

    /**
     * Generates a new instance of Download.
     *
     * @return Generated Download.
     */
    Download createDownload();

    /**
     * Generates a new instance of DownloadLocal.
     *
     * @return Generated DownloadLocal.
     */
    DownloadLocal createDownloadLocal();

    /**
     * Generates a new instance of Job.
     *
     * @return Generated Job.
     */
    Job createJob();

    /**
     * Generates a new instance of Jobparam.
     *
     * @return Generated Jobparam.
     */
    Jobparam createJobparam();

    /**
     * Generates a new instance of Usebean.
     *
     * @return Generated Usebean.
     */
    Usebean createUsebean();

    /**
     * Generates a new instance of Jobrule.
     *
     * @return Generated Jobrule.
     */
    Jobrule createJobrule();

    /**
     * Generates a new instance of Jobdesc.
     *
     * @return Generated Jobdesc.
     */
    Jobdesc createJobdesc();

    /**
     * Generates a new instance of Updatelist.
     *
     * @return Generated Updatelist.
     */
    Updatelist createUpdatelist();

    /**
     * Generates a new instance of Cache.
     *
     * @return Generated Cache.
     */
    Cache createCache();

    /**
     * Generates a new instance of Page.
     *
     * @return Generated Page.
     */
    Page createPage();

    /**
     * Generates a new instance of Printall.
     *
     * @return Generated Printall.
     */
    Printall createPrintall();

    /**
     * Generates a new instance of Sendmail.
     *
     * @return Generated Sendmail.
     */
    Sendmail createSendmail();

    /**
     * Generates a new instance of Multipart.
     *
     * @return Generated Multipart.
     */
    Multipart createMultipart();

    /**
     * Generates a new instance of Messagejob.
     *
     * @return Generated Messagejob.
     */
    Messagejob createMessagejob();

    /**
     * Generates a new instance of Lock.
     *
     * @return Generated Lock.
     */
    Lock createLock();

    /**
     * Generates a new instance of Print.
     *
     * @return Generated Print.
     */
    Print createPrint();

    /**
     * Generates a new instance of Aggregatelist.
     *
     * @return Generated Aggregatelist.
     */
    Aggregatelist createAggregatelist();

    /**
     * Generates a new instance of Aggregateitem.
     *
     * @return Generated Aggregateitem.
     */
    Aggregateitem createAggregateitem();

    /**
     * Generates a new instance of Uifunction.
     *
     * @return Generated Uifunction.
     */
    Uifunction createUifunction();

    /**
     * Generates a new instance of Command.
     *
     * @return Generated Command.
     */
    Command createCommand();

    /**
     * Generates a new instance of Op.
     *
     * @return Generated Op.
     */
    Op createOp();

    /**
     * Generates a new instance of ProcessBean.
     *
     * @return Generated ProcessBean.
     */
    ProcessBean createProcessBean();

    /**
     * Generates a new instance of Pbeanparams.
     *
     * @return Generated Pbeanparams.
     */
    Pbeanparams createPbeanparams();

    /**
     * Generates a new instance of Pbeanparam.
     *
     * @return Generated Pbeanparam.
     */
    Pbeanparam createPbeanparam();

    /**
     * Generates a new instance of Retrievekeylist.
     *
     * @return Generated Retrievekeylist.
     */
    Retrievekeylist createRetrievekeylist();

    /**
     * Generates a new instance of Retrievekey.
     *
     * @return Generated Retrievekey.
     */
    Retrievekey createRetrievekey();

    /**
     * Generates a new instance of Sort.
     *
     * @return Generated Sort.
     */
    Sort createSort();

    /**
     * Generates a new instance of Sortkey.
     *
     * @return Generated Sortkey.
     */
    Sortkey createSortkey();

    /**
     * Generates a new instance of Submenu.
     *
     * @return Generated Submenu.
     */
    Submenu createSubmenu();

    /**
     * Generates a new instance of Extension.
     *
     * @return Generated Extension.
     */
    Extension createExtension();

    /**
     * Generates a new instance of Usermethod.
     *
     * @return Generated Usermethod.
     */
    Usermethod createUsermethod();

    /**
     * Generates a new instance of Externalcommand.
     *
     * @return Generated Externalcommand.
     */
    Externalcommand createExternalcommand();

    /**
     * Generates a new instance of Externalcommandparam.
     *
     * @return Generated Externalcommandparam.
     */
    Externalcommandparam createExternalcommandparam();

    /**
     * Generates a new instance of UsermethodDataitem.
     *
     * @return Generated UsermethodDataitem.
     */
    UsermethodDataitem createUsermethodDataitem();

    /**
     * Generates a new instance of Hooklist.
     *
     * @return Generated Hooklist.
     */
    Hooklist createHooklist();

    /**
     * Generates a new instance of Hookitem.
     *
     * @return Generated Hookitem.
     */
    Hookitem createHookitem();

    /**
     * Generates a new instance of Hookparam.
     *
     * @return Generated Hookparam.
     */
    Hookparam createHookparam();

    /**
     * Generates a new instance of Hookret.
     *
     * @return Generated Hookret.
     */
    Hookret createHookret();

    /**
     * Generates a new instance of Hookcode.
     *
     * @return Generated Hookcode.
     */
    Hookcode createHookcode();

    /**
     * Generates a new instance of Datalist.
     *
     * @return Generated Datalist.
     */
    Datalist createDatalist();

    /**
     * Generates a new instance of Dataitem.
     *
     * @return Generated Dataitem.
     */
    Dataitem createDataitem();

    /**
     * Generates a new instance of Relatedkey.
     *
     * @return Generated Relatedkey.
     */
    Relatedkey createRelatedkey();

    /**
     * Generates a new instance of Forward.
     *
     * @return Generated Forward.
     */
    Forward createForward();

    /**
     * Generates a new instance of Mapping.
     *
     * @return Generated Mapping.
     */
    Mapping createMapping();

    /**
     * Generates a new instance of Generaterule.
     *
     * @return Generated Generaterule.
     */
    Generaterule createGeneraterule();

    /**
     * Generates a new instance of Gmethod.
     *
     * @return Generated Gmethod.
     */
    Gmethod createGmethod();

    /**
     * Generates a new instance of GenerateProcessBean.
     *
     * @return Generated GenerateProcessBean.
     */
    GenerateProcessBean createGenerateProcessBean();

    /**
     * Generates a new instance of Referencelist.
     *
     * @return Generated Referencelist.
     */
    Referencelist createReferencelist();

    /**
     * Generates a new instance of Referenceitem.
     *
     * @return Generated Referenceitem.
     */
    Referenceitem createReferenceitem();

    /**
     * Generates a new instance of UserManagementExtension.
     *
     * @return Generated UserManagementExtension.
     */
    UserManagementExtension createUserManagementExtension();

    /**
     * Generates a new instance of Transaction.
     *
     * @return Generated Transaction.
     */
    Transaction createTransaction();

    /**
     * Generates a new instance of Jobschedule.
     *
     * @return Generated Jobschedule.
     */
    Jobschedule createJobschedule();

    /**
     * Generates a new instance of Cascade.
     *
     * @return Generated Cascade.
     */
    Cascade createCascade();

    /**
     * Generates a new instance of Menulinkaction.
     *
     * @return Generated Menulinkaction.
     */
    Menulinkaction createMenulinkaction();

    /**
     * Generates a new instance of Presentation.
     *
     * @return Generated Presentation.
     */
    Presentation createPresentation();

    /**
     * Generates a new instance of Layout.
     *
     * @return Generated Layout.
     */
    Layout createLayout();

    /**
     * Generates a new instance of Panel.
     *
     * @return Generated Panel.
     */
    Panel createPanel();

    /**
     * Generates a new instance of Displaymodel.
     *
     * @return Generated Displaymodel.
     */
    Displaymodel createDisplaymodel();

    /**
     * Generates a new instance of Displayitem.
     *
     * @return Generated Displayitem.
     */
    Displayitem createDisplayitem();

    /**
     * Generates a new instance of Displaytext.
     *
     * @return Generated Displaytext.
     */
    Displaytext createDisplaytext();

    /**
     * Generates a new instance of Displaychart.
     *
     * @return Generated Displaychart.
     */
    Displaychart createDisplaychart();

    /**
     * Generates a new instance of Displayimage.
     *
     * @return Generated Displayimage.
     */
    Displayimage createDisplayimage();

    /**
     * Generates a new instance of Fbutton.
     *
     * @return Generated Fbutton.
     */
    Fbutton createFbutton();

    /**
     * Generates a new instance of Searchparamlist.
     *
     * @return Generated Searchparamlist.
     */
    Searchparamlist createSearchparamlist();

    /**
     * Generates a new instance of Searchparam.
     *
     * @return Generated Searchparam.
     */
    Searchparam createSearchparam();

    /**
     * Generates a new instance of Displayitemgroup.
     *
     * @return Generated Displayitemgroup.
     */
    Displayitemgroup createDisplayitemgroup();

    /**
     * Generates a new instance of Movebutton.
     *
     * @return Generated Movebutton.
     */
    Movebutton createMovebutton();

    /**
     * Generates a new instance of Displaycount.
     *
     * @return Generated Displaycount.
     */
    Displaycount createDisplaycount();

    /**
     * Generates a new instance of Resultcase.
     *
     * @return Generated Resultcase.
     */
    Resultcase createResultcase();

    /**
     * Generates a new instance of Displaypageindex.
     *
     * @return Generated Displaypageindex.
     */
    Displaypageindex createDisplaypageindex();

    /**
     * Generates a new instance of Block.
     *
     * @return Generated Block.
     */
    Block createBlock();

    /**
     * Generates a new instance of Linkgroup.
     *
     * @return Generated Linkgroup.
     */
    Linkgroup createLinkgroup();

    /**
     * Generates a new instance of Displaypagesize.
     *
     * @return Generated Displaypagesize.
     */
    Displaypagesize createDisplaypagesize();

    /**
     * Generates a new instance of Displayflowselector.
     *
     * @return Generated Displayflowselector.
     */
    Displayflowselector createDisplayflowselector();

    /**
     * Generates a new instance of Displaytotalratio.
     *
     * @return Generated Displaytotalratio.
     */
    Displaytotalratio createDisplaytotalratio();

    /**
     * Generates a new instance of Displaycondition.
     *
     * @return Generated Displaycondition.
     */
    Displaycondition createDisplaycondition();

    /**
     * Generates a new instance of Displayreportlist.
     *
     * @return Generated Displayreportlist.
     */
    Displayreportlist createDisplayreportlist();

    /**
     * Generates a new instance of Displayreport.
     *
     * @return Generated Displayreport.
     */
    Displayreport createDisplayreport();

    /**
     * Generates a new instance of Displaydownloadoutputmode.
     *
     * @return Generated Displaydownloadoutputmode.
     */
    Displaydownloadoutputmode createDisplaydownloadoutputmode();

    /**
     * Generates a new instance of Displaydownloadfileext.
     *
     * @return Generated Displaydownloadfileext.
     */
    Displaydownloadfileext createDisplaydownloadfileext();

    /**
     * Generates a new instance of Displayworkstate.
     *
     * @return Generated Displayworkstate.
     */
    Displayworkstate createDisplayworkstate();

    /**
     * Generates a new instance of Displaycalendar.
     *
     * @return Generated Displaycalendar.
     */
    Displaycalendar createDisplaycalendar();

    /**
     * Generates a new instance of Displaygraph.
     *
     * @return Generated Displaygraph.
     */
    Displaygraph createDisplaygraph();

    /**
     * Generates a new instance of Navigationbar.
     *
     * @return Generated Navigationbar.
     */
    Navigationbar createNavigationbar();

    /**
     * Generates a new instance of Logon.
     *
     * @return Generated Logon.
     */
    Logon createLogon();

    /**
     * Generates a new instance of Displaymodelgroup.
     *
     * @return Generated Displaymodelgroup.
     */
    Displaymodelgroup createDisplaymodelgroup();

    /**
     * Generates a new instance of Displaymap.
     *
     * @return Generated Displaymap.
     */
    Displaymap createDisplaymap();

    /**
     * Generates a new instance of Panelgroup.
     *
     * @return Generated Panelgroup.
     */
    Panelgroup createPanelgroup();

    /**
     * Generates a new instance of Include.
     *
     * @return Generated Include.
     */
    Include createInclude();

    /**
     * Generates a new instance of Helplink.
     *
     * @return Generated Helplink.
     */
    Helplink createHelplink();

    /**
     * Generates a new instance of Displayscheduleview.
     *
     * @return Generated Displayscheduleview.
     */
    Displayscheduleview createDisplayscheduleview();

    /**
     * Generates a new instance of Column.
     *
     * @return Generated Column.
     */
    Column createColumn();

    /**
     * Generates a new instance of Displaymenubar.
     *
     * @return Generated Displaymenubar.
     */
    Displaymenubar createDisplaymenubar();

    /**
     * Generates a new instance of Pagetitle.
     *
     * @return Generated Pagetitle.
     */
    Pagetitle createPagetitle();

    /**
     * Generates a new instance of Displaymoveresult.
     *
     * @return Generated Displaymoveresult.
     */
    Displaymoveresult createDisplaymoveresult();

    /**
     * Generates a new instance of Errormsg.
     *
     * @return Generated Errormsg.
     */
    Errormsg createErrormsg();

    /**
     * Generates a new instance of Htmlcontents.
     *
     * @return Generated Htmlcontents.
     */
    Htmlcontents createHtmlcontents();

    /**
     * Generates a new instance of Pankuzu.
     *
     * @return Generated Pankuzu.
     */
    Pankuzu createPankuzu();

    /**
     * Generates a new instance of Displayuploadupdate.
     *
     * @return Generated Displayuploadupdate.
     */
    Displayuploadupdate createDisplayuploadupdate();

    /**
     * Generates a new instance of Footprint.
     *
     * @return Generated Footprint.
     */
    Footprint createFootprint();

    /**
     * Generates a new instance of Csslist.
     *
     * @return Generated Csslist.
     */
    Csslist createCsslist();

    /**
     * Generates a new instance of Css.
     *
     * @return Generated Css.
     */
    Css createCss();

    /**
     * Generates a new instance of Printlayout.
     *
     * @return Generated Printlayout.
     */
    Printlayout createPrintlayout();

    /**
     * Generates a new instance of Filterlist.
     *
     * @return Generated Filterlist.
     */
    Filterlist createFilterlist();

    /**
     * Generates a new instance of Filteritem.
     *
     * @return Generated Filteritem.
     */
    Filteritem createFilteritem();

    /**
     * Generates a new instance of Inhibitlist.
     *
     * @return Generated Inhibitlist.
     */
    Inhibitlist createInhibitlist();

    /**
     * Generates a new instance of Inhibititem.
     *
     * @return Generated Inhibititem.
     */
    Inhibititem createInhibititem();

    /**
     * Generates a new instance of Propertiesfile.
     *
     * @return Generated Propertiesfile.
     */
    Propertiesfile createPropertiesfile();

    /**
     * Generates a new instance of PropertiesfileItem.
     *
     * @return Generated PropertiesfileItem.
     */
    PropertiesfileItem createPropertiesfileItem();

    /**
     * Generates a new instance of PropertiesfileComment.
     *
     * @return Generated PropertiesfileComment.
     */
    PropertiesfileComment createPropertiesfileComment();

    /**
     * Generates a new instance of Keyevent.
     *
     * @return Generated Keyevent.
     */
    Keyevent createKeyevent();

    /**
     * Generates a new instance of Wadgetlist.
     *
     * @return Generated Wadgetlist.
     */
    Wadgetlist createWadgetlist();

    /**
     * Generates a new instance of Wadgetitem.
     *
     * @return Generated Wadgetitem.
     */
    Wadgetitem createWadgetitem();

    /**
     * Generates a new instance of Project.
     *
     * @return Generated Project.
     */
    Project createProject(RContext context);

    /**
     * Generates a new instance of Environment.
     *
     * @return Generated Environment.
     */
    Environment createEnvironment(RContext context);

    /**
     * Generates a new instance of Database.
     *
     * @return Generated Database.
     */
    Database createDatabase(RContext context);

    /**
     * Generates a new instance of QuartzJDBCJobstore.
     *
     * @return Generated QuartzJDBCJobstore.
     */
    QuartzJDBCJobstore createQuartzJDBCJobstore(RContext context);

    /**
     * Generates a new instance of SchemaMigration.
     *
     * @return Generated SchemaMigration.
     */
    SchemaMigration createSchemaMigration(RContext context);

    /**
     * Generates a new instance of Notnulldefault.
     *
     * @return Generated Notnulldefault.
     */
    Notnulldefault createNotnulldefault(RContext context);

    /**
     * Generates a new instance of RdbSetting.
     *
     * @return Generated RdbSetting.
     */
    RdbSetting createRdbSetting(RContext context);

    /**
     * Generates a new instance of Rdbtypemap.
     *
     * @return Generated Rdbtypemap.
     */
    Rdbtypemap createRdbtypemap(RContext context);

    /**
     * Generates a new instance of MessageQueue.
     *
     * @return Generated MessageQueue.
     */
    MessageQueue createMessageQueue(RContext context);

    /**
     * Generates a new instance of Param.
     *
     * @return Generated Param.
     */
    Param createParam(RContext context);

    /**
     * Generates a new instance of Initloader.
     *
     * @return Generated Initloader.
     */
    Initloader createInitloader(RContext context);

    /**
     * Generates a new instance of Redisdatabase.
     *
     * @return Generated Redisdatabase.
     */
    Redisdatabase createRedisdatabase(RContext context);

    /**
     * Generates a new instance of Anormlib.
     *
     * @return Generated Anormlib.
     */
    Anormlib createAnormlib(RContext context);

    /**
     * Generates a new instance of Cluster.
     *
     * @return Generated Cluster.
     */
    Cluster createCluster(RContext context);

    /**
     * Generates a new instance of ClusterMachine.
     *
     * @return Generated ClusterMachine.
     */
    ClusterMachine createClusterMachine(RContext context);

    /**
     * Generates a new instance of Baseaction.
     *
     * @return Generated Baseaction.
     */
    Baseaction createBaseaction(RContext context);

    /**
     * Generates a new instance of Cacheinfo.
     *
     * @return Generated Cacheinfo.
     */
    Cacheinfo createCacheinfo(RContext context);

    /**
     * Generates a new instance of Replication.
     *
     * @return Generated Replication.
     */
    Replication createReplication(RContext context);

    /**
     * Generates a new instance of Activemq.
     *
     * @return Generated Activemq.
     */
    Activemq createActivemq(RContext context);

    /**
     * Generates a new instance of AwsConnectInfo.
     *
     * @return Generated AwsConnectInfo.
     */
    AwsConnectInfo createAwsConnectInfo(RContext context);

    /**
     * Generates a new instance of Filestore.
     *
     * @return Generated Filestore.
     */
    Filestore createFilestore(RContext context);

    /**
     * Generates a new instance of ConnectionInterface.
     *
     * @return Generated ConnectionInterface.
     */
    ConnectionInterface createConnectionInterface(RContext context);

    /**
     * Generates a new instance of ConnectionInterfaceParam.
     *
     * @return Generated ConnectionInterfaceParam.
     */
    ConnectionInterfaceParam createConnectionInterfaceParam(RContext context);

    /**
     * Generates a new instance of Defaultlogon.
     *
     * @return Generated Defaultlogon.
     */
    Defaultlogon createDefaultlogon(RContext context);

    /**
     * Generates a new instance of Dblockmanager.
     *
     * @return Generated Dblockmanager.
     */
    Dblockmanager createDblockmanager(RContext context);

    /**
     * Generates a new instance of Script.
     *
     * @return Generated Script.
     */
    Script createScript(RContext context);

    /**
     * Generates a new instance of Subdatabase.
     *
     * @return Generated Subdatabase.
     */
    Subdatabase createSubdatabase(RContext context);

    /**
     * Generates a new instance of Init.
     *
     * @return Generated Init.
     */
    Init createInit(RContext context);

    /**
     * Generates a new instance of Buildtasklist.
     *
     * @return Generated Buildtasklist.
     */
    Buildtasklist createBuildtasklist(RContext context);

    /**
     * Generates a new instance of Buildtask.
     *
     * @return Generated Buildtask.
     */
    Buildtask createBuildtask(RContext context);

    /**
     * Generates a new instance of ApplicationContextConfig.
     *
     * @return Generated ApplicationContextConfig.
     */
    ApplicationContextConfig createApplicationContextConfig(RContext context);

    /**
     * Generates a new instance of Security.
     *
     * @return Generated Security.
     */
    Security createSecurity(RContext context);

    /**
     * Generates a new instance of Logonuserinfo.
     *
     * @return Generated Logonuserinfo.
     */
    Logonuserinfo createLogonuserinfo(RContext context);

    /**
     * Generates a new instance of Openapi.
     *
     * @return Generated Openapi.
     */
    Openapi createOpenapi(RContext context);

    /**
     * Generates a new instance of Manifestlist.
     *
     * @return Generated Manifestlist.
     */
    Manifestlist createManifestlist(RContext context);

    /**
     * Generates a new instance of Manifest.
     *
     * @return Generated Manifest.
     */
    Manifest createManifest(RContext context);

    /**
     * Generates a new instance of Propertyfile.
     *
     * @return Generated Propertyfile.
     */
    Propertyfile createPropertyfile(RContext context);

    /**
     * Generates a new instance of Jarfilelist.
     *
     * @return Generated Jarfilelist.
     */
    Jarfilelist createJarfilelist(RContext context);

    /**
     * Generates a new instance of Jarfile.
     *
     * @return Generated Jarfile.
     */
    Jarfile createJarfile(RContext context);

    /**
     * Generates a new instance of Javascriptlist.
     *
     * @return Generated Javascriptlist.
     */
    Javascriptlist createJavascriptlist(RContext context);

    /**
     * Generates a new instance of Javascript.
     *
     * @return Generated Javascript.
     */
    Javascript createJavascript(RContext context);

    /**
     * Generates a new instance of Acl.
     *
     * @return Generated Acl.
     */
    Acl createAcl(RContext context);

    /**
     * Generates a new instance of Principal.
     *
     * @return Generated Principal.
     */
    Principal createPrincipal(RContext context);

    /**
     * Generates a new instance of Permission.
     *
     * @return Generated Permission.
     */
    Permission createPermission(RContext context);

    /**
     * Generates a new instance of Category.
     *
     * @return Generated Category.
     */
    Category createCategory(RContext context);

    /**
     * Generates a new instance of Menubar.
     *
     * @return Generated Menubar.
     */
    Menubar createMenubar(RContext context);

    /**
     * Generates a new instance of Menu.
     *
     * @return Generated Menu.
     */
    Menu createMenu(RContext context);

    /**
     * Generates a new instance of Jfcdomains.
     *
     * @return Generated Jfcdomains.
     */
    Jfcdomains createJfcdomains(RContext context);

    /**
     * Generates a new instance of Jfcdomain.
     *
     * @return Generated Jfcdomain.
     */
    Jfcdomain createJfcdomain(RContext context);

    /**
     * Generates a new instance of Jfcmodels.
     *
     * @return Generated Jfcmodels.
     */
    Jfcmodels createJfcmodels(RContext context);

    /**
     * Generates a new instance of Jfcmodel.
     *
     * @return Generated Jfcmodel.
     */
    Jfcmodel createJfcmodel(RContext context);

    /**
     * Generates a new instance of Model.
     *
     * @return Generated Model.
     */
    Model createModel(RContext context);

    /**
     * Generates a new instance of Modelitem.
     *
     * @return Generated Modelitem.
     */
    Modelitem createModelitem(RContext context);

    /**
     * Generates a new instance of Relation.
     *
     * @return Generated Relation.
     */
    Relation createRelation(RContext context);

    /**
     * Generates a new instance of Restrictparamlist.
     *
     * @return Generated Restrictparamlist.
     */
    Restrictparamlist createRestrictparamlist(RContext context);

    /**
     * Generates a new instance of Restrictparam.
     *
     * @return Generated Restrictparam.
     */
    Restrictparam createRestrictparam(RContext context);

    /**
     * Generates a new instance of CsvoutputParameterModelitem.
     *
     * @return Generated CsvoutputParameterModelitem.
     */
    CsvoutputParameterModelitem createCsvoutputParameterModelitem(RContext context);

    /**
     * Generates a new instance of Control.
     *
     * @return Generated Control.
     */
    Control createControl(RContext context);

    /**
     * Generates a new instance of Constraint.
     *
     * @return Generated Constraint.
     */
    Constraint createConstraint(RContext context);

    /**
     * Generates a new instance of Notnull.
     *
     * @return Generated Notnull.
     */
    Notnull createNotnull(RContext context);

    /**
     * Generates a new instance of Csvcontrol.
     *
     * @return Generated Csvcontrol.
     */
    Csvcontrol createCsvcontrol(RContext context);

    /**
     * Generates a new instance of Chartype.
     *
     * @return Generated Chartype.
     */
    Chartype createChartype(RContext context);

    /**
     * Generates a new instance of Limit.
     *
     * @return Generated Limit.
     */
    Limit createLimit(RContext context);

    /**
     * Generates a new instance of Consistency.
     *
     * @return Generated Consistency.
     */
    Consistency createConsistency(RContext context);

    /**
     * Generates a new instance of HibernateParameterModelitem.
     *
     * @return Generated HibernateParameterModelitem.
     */
    HibernateParameterModelitem createHibernateParameterModelitem(RContext context);

    /**
     * Generates a new instance of Autocalc.
     *
     * @return Generated Autocalc.
     */
    Autocalc createAutocalc(RContext context);

    /**
     * Generates a new instance of Filesize.
     *
     * @return Generated Filesize.
     */
    Filesize createFilesize(RContext context);

    /**
     * Generates a new instance of Notequal.
     *
     * @return Generated Notequal.
     */
    Notequal createNotequal(RContext context);

    /**
     * Generates a new instance of Inhibit.
     *
     * @return Generated Inhibit.
     */
    Inhibit createInhibit(RContext context);

    /**
     * Generates a new instance of Zipcodeinfo.
     *
     * @return Generated Zipcodeinfo.
     */
    Zipcodeinfo createZipcodeinfo(RContext context);

    /**
     * Generates a new instance of Latlonginfo.
     *
     * @return Generated Latlonginfo.
     */
    Latlonginfo createLatlonginfo(RContext context);

    /**
     * Generates a new instance of Range.
     *
     * @return Generated Range.
     */
    Range createRange(RContext context);

    /**
     * Generates a new instance of Checkurl.
     *
     * @return Generated Checkurl.
     */
    Checkurl createCheckurl(RContext context);

    /**
     * Generates a new instance of Directcopy.
     *
     * @return Generated Directcopy.
     */
    Directcopy createDirectcopy(RContext context);

    /**
     * Generates a new instance of GenericCheck.
     *
     * @return Generated GenericCheck.
     */
    GenericCheck createGenericCheck(RContext context);

    /**
     * Generates a new instance of Same.
     *
     * @return Generated Same.
     */
    Same createSame(RContext context);

    /**
     * Generates a new instance of Regexp.
     *
     * @return Generated Regexp.
     */
    Regexp createRegexp(RContext context);

    /**
     * Generates a new instance of CheckReference.
     *
     * @return Generated CheckReference.
     */
    CheckReference createCheckReference(RContext context);

    /**
     * Generates a new instance of Optionfilter.
     *
     * @return Generated Optionfilter.
     */
    Optionfilter createOptionfilter(RContext context);

    /**
     * Generates a new instance of Embed.
     *
     * @return Generated Embed.
     */
    Embed createEmbed(RContext context);

    /**
     * Generates a new instance of Derive.
     *
     * @return Generated Derive.
     */
    Derive createDerive(RContext context);

    /**
     * Generates a new instance of Refcopy.
     *
     * @return Generated Refcopy.
     */
    Refcopy createRefcopy(RContext context);

    /**
     * Generates a new instance of Format.
     *
     * @return Generated Format.
     */
    Format createFormat(RContext context);

    /**
     * Generates a new instance of Maxlength.
     *
     * @return Generated Maxlength.
     */
    Maxlength createMaxlength(RContext context);

    /**
     * Generates a new instance of PrimaryKey.
     *
     * @return Generated PrimaryKey.
     */
    PrimaryKey createPrimaryKey(RContext context);

    /**
     * Generates a new instance of KeyRule.
     *
     * @return Generated KeyRule.
     */
    KeyRule createKeyRule(RContext context);

    /**
     * Generates a new instance of ForeignKey.
     *
     * @return Generated ForeignKey.
     */
    ForeignKey createForeignKey(RContext context);

    /**
     * Generates a new instance of DefaultValue.
     *
     * @return Generated DefaultValue.
     */
    DefaultValue createDefaultValue(RContext context);

    /**
     * Generates a new instance of Inititem.
     *
     * @return Generated Inititem.
     */
    Inititem createInititem(RContext context);

    /**
     * Generates a new instance of Modelitemgroup.
     *
     * @return Generated Modelitemgroup.
     */
    Modelitemgroup createModelitemgroup(RContext context);

	/**
	 * Datalockを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Datalock createDatalock(RContext context);





	/**
	 * Buttonfieldを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Buttonfield createButtonfield(RContext context);





	/**
	 * Linkを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Link createLink(RContext context);





	/**
	 * Imagebuttonを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Imagebutton createImagebutton(RContext context);





	/**
	 * Linkparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Linkparam createLinkparam(RContext context);





	/**
	 * Linkscriptを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Linkscript createLinkscript(RContext context);





	/**
	 * Validationを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Validation createValidation(RContext context);





	/**
	 * Checklistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Checklist createChecklist(RContext context);





	/**
	 * Checkitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Checkitem createCheckitem(RContext context);





	/**
	 * Inititem2を生成します
	 */
	jp.dravovio.jfc.gen.appschema.Inititem2 createInititem2(RContext context);





	/**
	 * GenerateFileを生成します
	 */
	jp.dravovio.jfc.gen.appschema.GenerateFile createGenerateFile(RContext context);





	/**
	 * GenerateFileTypeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.GenerateFileType createGenerateFileType(RContext context);





	/**
	 * Domainsを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Domains createDomains(RContext context);





	/**
	 * Importを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Import createImport(RContext context);





	/**
	 * Actionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Action createAction(RContext context);





	/**
	 * Conditionlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Conditionlist createConditionlist(RContext context);





	/**
	 * Conditionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Condition createCondition(RContext context);





	/**
	 * Useparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Useparam createUseparam(RContext context);





	/**
	 * Conditiongroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Conditiongroup createConditiongroup(RContext context);





	/**
	 * Uploadupdateを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Uploadupdate createUploadupdate(RContext context);





	/**
	 * Viewを生成します
	 */
	jp.dravovio.jfc.gen.appschema.View createView(RContext context);





	/**
	 * Itemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Item createItem(RContext context);





	/**
	 * Downloadを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Download createDownload(RContext context);





	/**
	 * DownloadLocalを生成します
	 */
	jp.dravovio.jfc.gen.appschema.DownloadLocal createDownloadLocal(RContext context);





	/**
	 * Jobを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Job createJob(RContext context);





	/**
	 * Jobparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Jobparam createJobparam(RContext context);





	/**
	 * Usebeanを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Usebean createUsebean(RContext context);





	/**
	 * Jobruleを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Jobrule createJobrule(RContext context);





	/**
	 * Jobdescを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Jobdesc createJobdesc(RContext context);





	/**
	 * Updatelistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Updatelist createUpdatelist(RContext context);





	/**
	 * Cacheを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Cache createCache(RContext context);





	/**
	 * Pageを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Page createPage(RContext context);





	/**
	 * Printallを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Printall createPrintall(RContext context);





	/**
	 * Sendmailを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Sendmail createSendmail(RContext context);





	/**
	 * Multipartを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Multipart createMultipart(RContext context);





	/**
	 * Messagejobを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Messagejob createMessagejob(RContext context);





	/**
	 * Lockを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Lock createLock(RContext context);





	/**
	 * Printを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Print createPrint(RContext context);





	/**
	 * Aggregatelistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Aggregatelist createAggregatelist(RContext context);





	/**
	 * Aggregateitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Aggregateitem createAggregateitem(RContext context);





	/**
	 * Uifunctionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Uifunction createUifunction(RContext context);





	/**
	 * Commandを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Command createCommand(RContext context);





	/**
	 * Opを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Op createOp(RContext context);





	/**
	 * ProcessBeanを生成します
	 */
	jp.dravovio.jfc.gen.appschema.ProcessBean createProcessBean(RContext context);





	/**
	 * Pbeanparamsを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Pbeanparams createPbeanparams(RContext context);





	/**
	 * Pbeanparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Pbeanparam createPbeanparam(RContext context);





	/**
	 * Retrievekeylistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Retrievekeylist createRetrievekeylist(RContext context);





	/**
	 * Retrievekeyを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Retrievekey createRetrievekey(RContext context);





	/**
	 * Sortを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Sort createSort(RContext context);





	/**
	 * Sortkeyを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Sortkey createSortkey(RContext context);





	/**
	 * Submenuを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Submenu createSubmenu(RContext context);





	/**
	 * Extensionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Extension createExtension(RContext context);





	/**
	 * Usermethodを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Usermethod createUsermethod(RContext context);





	/**
	 * Externalcommandを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Externalcommand createExternalcommand(RContext context);





	/**
	 * Externalcommandparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Externalcommandparam createExternalcommandparam(RContext context);





	/**
	 * UsermethodDataitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.UsermethodDataitem createUsermethodDataitem(RContext context);





	/**
	 * Hooklistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hooklist createHooklist(RContext context);





	/**
	 * Hookitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hookitem createHookitem(RContext context);





	/**
	 * Hookparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hookparam createHookparam(RContext context);





	/**
	 * Hookretを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hookret createHookret(RContext context);





	/**
	 * Hookcodeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hookcode createHookcode(RContext context);





	/**
	 * Datalistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Datalist createDatalist(RContext context);





	/**
	 * Dataitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Dataitem createDataitem(RContext context);





	/**
	 * Relatedkeyを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Relatedkey createRelatedkey(RContext context);





	/**
	 * Forwardを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Forward createForward(RContext context);





	/**
	 * Mappingを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Mapping createMapping(RContext context);





	/**
	 * Generateruleを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Generaterule createGeneraterule(RContext context);





	/**
	 * Gmethodを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Gmethod createGmethod(RContext context);





	/**
	 * GenerateProcessBeanを生成します
	 */
	jp.dravovio.jfc.gen.appschema.GenerateProcessBean createGenerateProcessBean(RContext context);





	/**
	 * Referencelistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Referencelist createReferencelist(RContext context);





	/**
	 * Referenceitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Referenceitem createReferenceitem(RContext context);





	/**
	 * UserManagementExtensionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.UserManagementExtension createUserManagementExtension(RContext context);





	/**
	 * Transactionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Transaction createTransaction(RContext context);





	/**
	 * Jobscheduleを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Jobschedule createJobschedule(RContext context);





	/**
	 * Cascadeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Cascade createCascade(RContext context);





	/**
	 * Menulinkactionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Menulinkaction createMenulinkaction(RContext context);





	/**
	 * Presentationを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Presentation createPresentation(RContext context);





	/**
	 * Layoutを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Layout createLayout(RContext context);





	/**
	 * Panelを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Panel createPanel(RContext context);





	/**
	 * Displaymodelを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymodel createDisplaymodel(RContext context);





	/**
	 * Displayitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayitem createDisplayitem(RContext context);





	/**
	 * Displaytextを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaytext createDisplaytext(RContext context);





	/**
	 * Displaychartを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaychart createDisplaychart(RContext context);





	/**
	 * Displayimageを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayimage createDisplayimage(RContext context);





	/**
	 * Fbuttonを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Fbutton createFbutton(RContext context);





	/**
	 * Searchparamlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Searchparamlist createSearchparamlist(RContext context);





	/**
	 * Searchparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Searchparam createSearchparam(RContext context);





	/**
	 * Displayitemgroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayitemgroup createDisplayitemgroup(RContext context);





	/**
	 * Movebuttonを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Movebutton createMovebutton(RContext context);





	/**
	 * Displaycountを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaycount createDisplaycount(RContext context);





	/**
	 * Resultcaseを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Resultcase createResultcase(RContext context);





	/**
	 * Displaypageindexを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaypageindex createDisplaypageindex(RContext context);





	/**
	 * Blockを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Block createBlock(RContext context);





	/**
	 * Linkgroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Linkgroup createLinkgroup(RContext context);





	/**
	 * Displaypagesizeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaypagesize createDisplaypagesize(RContext context);





	/**
	 * Displayflowselectorを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayflowselector createDisplayflowselector(RContext context);





	/**
	 * Displaytotalratioを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaytotalratio createDisplaytotalratio(RContext context);





	/**
	 * Displayconditionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaycondition createDisplaycondition(RContext context);





	/**
	 * Displayreportlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayreportlist createDisplayreportlist(RContext context);





	/**
	 * Displayreportを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayreport createDisplayreport(RContext context);





	/**
	 * Displaydownloadoutputmodeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode createDisplaydownloadoutputmode(RContext context);





	/**
	 * Displaydownloadfileextを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaydownloadfileext createDisplaydownloadfileext(RContext context);





	/**
	 * Displayworkstateを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayworkstate createDisplayworkstate(RContext context);





	/**
	 * Displaycalendarを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaycalendar createDisplaycalendar(RContext context);





	/**
	 * Displaygraphを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaygraph createDisplaygraph(RContext context);





	/**
	 * Navigationbarを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Navigationbar createNavigationbar(RContext context);





	/**
	 * Logonを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Logon createLogon(RContext context);





	/**
	 * Displaymodelgroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymodelgroup createDisplaymodelgroup(RContext context);





	/**
	 * Displaymapを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymap createDisplaymap(RContext context);





	/**
	 * Panelgroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Panelgroup createPanelgroup(RContext context);





	/**
	 * Includeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Include createInclude(RContext context);





	/**
	 * Helplinkを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Helplink createHelplink(RContext context);





	/**
	 * Displayscheduleviewを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayscheduleview createDisplayscheduleview(RContext context);





	/**
	 * Columnを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Column createColumn(RContext context);





	/**
	 * Displaymenubarを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymenubar createDisplaymenubar(RContext context);





	/**
	 * Pagetitleを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Pagetitle createPagetitle(RContext context);





	/**
	 * Displaymoveresultを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymoveresult createDisplaymoveresult(RContext context);





	/**
	 * Errormsgを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Errormsg createErrormsg(RContext context);





	/**
	 * Htmlcontentsを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Htmlcontents createHtmlcontents(RContext context);





	/**
	 * Pankuzuを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Pankuzu createPankuzu(RContext context);





	/**
	 * Displayuploadupdateを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayuploadupdate createDisplayuploadupdate(RContext context);





	/**
	 * Footprintを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Footprint createFootprint(RContext context);





	/**
	 * Csslistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Csslist createCsslist(RContext context);





	/**
	 * Cssを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Css createCss(RContext context);





	/**
	 * Printlayoutを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Printlayout createPrintlayout(RContext context);





	/**
	 * Filterlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Filterlist createFilterlist(RContext context);





	/**
	 * Filteritemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Filteritem createFilteritem(RContext context);





	/**
	 * Inhibitlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Inhibitlist createInhibitlist(RContext context);





	/**
	 * Inhibititemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Inhibititem createInhibititem(RContext context);





	/**
	 * Propertiesfileを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Propertiesfile createPropertiesfile(RContext context);





	/**
	 * PropertiesfileItemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.PropertiesfileItem createPropertiesfileItem(RContext context);





	/**
	 * PropertiesfileCommentを生成します
	 */
	jp.dravovio.jfc.gen.appschema.PropertiesfileComment createPropertiesfileComment(RContext context);





	/**
	 * Keyeventを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Keyevent createKeyevent(RContext context);





	/**
	 * Wadgetlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Wadgetlist createWadgetlist(RContext context);





	/**
	 * Wadgetitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Wadgetitem createWadgetitem(RContext context);





    /**
     * Projectを生成します
     */
    jp.dravovio.jfc.gen.appschema.Project createProject(jp.dravovio.jfc.gen.appschema.Project entity);

    /**
     * Projectを生成します
     */
    jp.dravovio.jfc.gen.appschema.Project createProject(jp.dravovio.jfc.gen.appschema.Project entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Environmentを生成します
     */
    jp.dravovio.jfc.gen.appschema.Environment createEnvironment(jp.dravovio.jfc.gen.appschema.Environment entity);

    /**
     * Environmentを生成します
     */
    jp.dravovio.jfc.gen.appschema.Environment createEnvironment(jp.dravovio.jfc.gen.appschema.Environment entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Databaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Database createDatabase(jp.dravovio.jfc.gen.appschema.Database entity);

    /**
     * Databaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Database createDatabase(jp.dravovio.jfc.gen.appschema.Database entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * QuartzJDBCJobstoreを生成します
     */
    jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore createQuartzJDBCJobstore(jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore entity);

    /**
     * QuartzJDBCJobstoreを生成します
     */
    jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore createQuartzJDBCJobstore(jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * SchemaMigrationを生成します
     */
    jp.dravovio.jfc.gen.appschema.SchemaMigration createSchemaMigration(jp.dravovio.jfc.gen.appschema.SchemaMigration entity);

    /**
     * SchemaMigrationを生成します
     */
    jp.dravovio.jfc.gen.appschema.SchemaMigration createSchemaMigration(jp.dravovio.jfc.gen.appschema.SchemaMigration entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Notnulldefaultを生成します
     */
    jp.dravovio.jfc.gen.appschema.Notnulldefault createNotnulldefault(jp.dravovio.jfc.gen.appschema.Notnulldefault entity);

    /**
     * Notnulldefaultを生成します
     */
    jp.dravovio.jfc.gen.appschema.Notnulldefault createNotnulldefault(jp.dravovio.jfc.gen.appschema.Notnulldefault entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * RdbSettingを生成します
     */
    jp.dravovio.jfc.gen.appschema.RdbSetting createRdbSetting(jp.dravovio.jfc.gen.appschema.RdbSetting entity);

    /**
     * RdbSettingを生成します
     */
    jp.dravovio.jfc.gen.appschema.RdbSetting createRdbSetting(jp.dravovio.jfc.gen.appschema.RdbSetting entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Rdbtypemapを生成します
     */
    jp.dravovio.jfc.gen.appschema.Rdbtypemap createRdbtypemap(jp.dravovio.jfc.gen.appschema.Rdbtypemap entity);

    /**
     * Rdbtypemapを生成します
     */
    jp.dravovio.jfc.gen.appschema.Rdbtypemap createRdbtypemap(jp.dravovio.jfc.gen.appschema.Rdbtypemap entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * MessageQueueを生成します
     */
    jp.dravovio.jfc.gen.appschema.MessageQueue createMessageQueue(jp.dravovio.jfc.gen.appschema.MessageQueue entity);

    /**
     * MessageQueueを生成します
     */
    jp.dravovio.jfc.gen.appschema.MessageQueue createMessageQueue(jp.dravovio.jfc.gen.appschema.MessageQueue entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Paramを生成します
     */
    jp.dravovio.jfc.gen.appschema.Param createParam(jp.dravovio.jfc.gen.appschema.Param entity);

    /**
     * Paramを生成します
     */
    jp.dravovio.jfc.gen.appschema.Param createParam(jp.dravovio.jfc.gen.appschema.Param entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Initloaderを生成します
     */
    jp.dravovio.jfc.gen.appschema.Initloader createInitloader(jp.dravovio.jfc.gen.appschema.Initloader entity);

    /**
     * Initloaderを生成します
     */
    jp.dravovio.jfc.gen.appschema.Initloader createInitloader(jp.dravovio.jfc.gen.appschema.Initloader entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Redisdatabaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Redisdatabase createRedisdatabase(jp.dravovio.jfc.gen.appschema.Redisdatabase entity);

    /**
     * Redisdatabaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Redisdatabase createRedisdatabase(jp.dravovio.jfc.gen.appschema.Redisdatabase entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Anormlibを生成します
     */
    jp.dravovio.jfc.gen.appschema.Anormlib createAnormlib(jp.dravovio.jfc.gen.appschema.Anormlib entity);

    /**
     * Anormlibを生成します
     */
    jp.dravovio.jfc.gen.appschema.Anormlib createAnormlib(jp.dravovio.jfc.gen.appschema.Anormlib entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Clusterを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cluster createCluster(jp.dravovio.jfc.gen.appschema.Cluster entity);

    /**
     * Clusterを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cluster createCluster(jp.dravovio.jfc.gen.appschema.Cluster entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * ClusterMachineを生成します
     */
    jp.dravovio.jfc.gen.appschema.ClusterMachine createClusterMachine(jp.dravovio.jfc.gen.appschema.ClusterMachine entity);

    /**
     * ClusterMachineを生成します
     */
    jp.dravovio.jfc.gen.appschema.ClusterMachine createClusterMachine(jp.dravovio.jfc.gen.appschema.ClusterMachine entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Baseactionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Baseaction createBaseaction(jp.dravovio.jfc.gen.appschema.Baseaction entity);

    /**
     * Baseactionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Baseaction createBaseaction(jp.dravovio.jfc.gen.appschema.Baseaction entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Cacheinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cacheinfo createCacheinfo(jp.dravovio.jfc.gen.appschema.Cacheinfo entity);

    /**
     * Cacheinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cacheinfo createCacheinfo(jp.dravovio.jfc.gen.appschema.Cacheinfo entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Replicationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Replication createReplication(jp.dravovio.jfc.gen.appschema.Replication entity);

    /**
     * Replicationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Replication createReplication(jp.dravovio.jfc.gen.appschema.Replication entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Activemqを生成します
     */
    jp.dravovio.jfc.gen.appschema.Activemq createActivemq(jp.dravovio.jfc.gen.appschema.Activemq entity);

    /**
     * Activemqを生成します
     */
    jp.dravovio.jfc.gen.appschema.Activemq createActivemq(jp.dravovio.jfc.gen.appschema.Activemq entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * AwsConnectInfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.AwsConnectInfo createAwsConnectInfo(jp.dravovio.jfc.gen.appschema.AwsConnectInfo entity);

    /**
     * AwsConnectInfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.AwsConnectInfo createAwsConnectInfo(jp.dravovio.jfc.gen.appschema.AwsConnectInfo entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Filestoreを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filestore createFilestore(jp.dravovio.jfc.gen.appschema.Filestore entity);

    /**
     * Filestoreを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filestore createFilestore(jp.dravovio.jfc.gen.appschema.Filestore entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * ConnectionInterfaceを生成します
     */
    jp.dravovio.jfc.gen.appschema.ConnectionInterface createConnectionInterface(jp.dravovio.jfc.gen.appschema.ConnectionInterface entity);

    /**
     * ConnectionInterfaceを生成します
     */
    jp.dravovio.jfc.gen.appschema.ConnectionInterface createConnectionInterface(jp.dravovio.jfc.gen.appschema.ConnectionInterface entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * ConnectionInterfaceParamを生成します
     */
    jp.dravovio.jfc.gen.appschema.ConnectionInterfaceParam createConnectionInterfaceParam(jp.dravovio.jfc.gen.appschema.ConnectionInterfaceParam entity);

    /**
     * ConnectionInterfaceParamを生成します
     */
    jp.dravovio.jfc.gen.appschema.ConnectionInterfaceParam createConnectionInterfaceParam(jp.dravovio.jfc.gen.appschema.ConnectionInterfaceParam entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Defaultlogonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Defaultlogon createDefaultlogon(jp.dravovio.jfc.gen.appschema.Defaultlogon entity);

    /**
     * Defaultlogonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Defaultlogon createDefaultlogon(jp.dravovio.jfc.gen.appschema.Defaultlogon entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Dblockmanagerを生成します
     */
    jp.dravovio.jfc.gen.appschema.Dblockmanager createDblockmanager(jp.dravovio.jfc.gen.appschema.Dblockmanager entity);

    /**
     * Dblockmanagerを生成します
     */
    jp.dravovio.jfc.gen.appschema.Dblockmanager createDblockmanager(jp.dravovio.jfc.gen.appschema.Dblockmanager entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Scriptを生成します
     */
    jp.dravovio.jfc.gen.appschema.Script createScript(jp.dravovio.jfc.gen.appschema.Script entity);

    /**
     * Scriptを生成します
     */
    jp.dravovio.jfc.gen.appschema.Script createScript(jp.dravovio.jfc.gen.appschema.Script entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Subdatabaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Subdatabase createSubdatabase(jp.dravovio.jfc.gen.appschema.Subdatabase entity);

    /**
     * Subdatabaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Subdatabase createSubdatabase(jp.dravovio.jfc.gen.appschema.Subdatabase entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Initを生成します
     */
    jp.dravovio.jfc.gen.appschema.Init createInit(jp.dravovio.jfc.gen.appschema.Init entity);

    /**
     * Initを生成します
     */
    jp.dravovio.jfc.gen.appschema.Init createInit(jp.dravovio.jfc.gen.appschema.Init entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Buildtasklistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buildtasklist createBuildtasklist(jp.dravovio.jfc.gen.appschema.Buildtasklist entity);

    /**
     * Buildtasklistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buildtasklist createBuildtasklist(jp.dravovio.jfc.gen.appschema.Buildtasklist entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Buildtaskを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buildtask createBuildtask(jp.dravovio.jfc.gen.appschema.Buildtask entity);

    /**
     * Buildtaskを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buildtask createBuildtask(jp.dravovio.jfc.gen.appschema.Buildtask entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * ApplicationContextConfigを生成します
     */
    jp.dravovio.jfc.gen.appschema.ApplicationContextConfig createApplicationContextConfig(jp.dravovio.jfc.gen.appschema.ApplicationContextConfig entity);

    /**
     * ApplicationContextConfigを生成します
     */
    jp.dravovio.jfc.gen.appschema.ApplicationContextConfig createApplicationContextConfig(jp.dravovio.jfc.gen.appschema.ApplicationContextConfig entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Securityを生成します
     */
    jp.dravovio.jfc.gen.appschema.Security createSecurity(jp.dravovio.jfc.gen.appschema.Security entity);

    /**
     * Securityを生成します
     */
    jp.dravovio.jfc.gen.appschema.Security createSecurity(jp.dravovio.jfc.gen.appschema.Security entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Logonuserinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Logonuserinfo createLogonuserinfo(jp.dravovio.jfc.gen.appschema.Logonuserinfo entity);

    /**
     * Logonuserinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Logonuserinfo createLogonuserinfo(jp.dravovio.jfc.gen.appschema.Logonuserinfo entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Openapiを生成します
     */
    jp.dravovio.jfc.gen.appschema.Openapi createOpenapi(jp.dravovio.jfc.gen.appschema.Openapi entity);

    /**
     * Openapiを生成します
     */
    jp.dravovio.jfc.gen.appschema.Openapi createOpenapi(jp.dravovio.jfc.gen.appschema.Openapi entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Manifestlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Manifestlist createManifestlist(jp.dravovio.jfc.gen.appschema.Manifestlist entity);

    /**
     * Manifestlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Manifestlist createManifestlist(jp.dravovio.jfc.gen.appschema.Manifestlist entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Manifestを生成します
     */
    jp.dravovio.jfc.gen.appschema.Manifest createManifest(jp.dravovio.jfc.gen.appschema.Manifest entity);

    /**
     * Manifestを生成します
     */
    jp.dravovio.jfc.gen.appschema.Manifest createManifest(jp.dravovio.jfc.gen.appschema.Manifest entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Propertyfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Propertyfile createPropertyfile(jp.dravovio.jfc.gen.appschema.Propertyfile entity);

    /**
     * Propertyfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Propertyfile createPropertyfile(jp.dravovio.jfc.gen.appschema.Propertyfile entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Jarfilelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jarfilelist createJarfilelist(jp.dravovio.jfc.gen.appschema.Jarfilelist entity);

    /**
     * Jarfilelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jarfilelist createJarfilelist(jp.dravovio.jfc.gen.appschema.Jarfilelist entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Jarfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jarfile createJarfile(jp.dravovio.jfc.gen.appschema.Jarfile entity);

    /**
     * Jarfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jarfile createJarfile(jp.dravovio.jfc.gen.appschema.Jarfile entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Javascriptlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Javascriptlist createJavascriptlist(jp.dravovio.jfc.gen.appschema.Javascriptlist entity);

    /**
     * Javascriptを生成します
     */
    jp.dravovio.jfc.gen.appschema.Javascript createJavascript(jp.dravovio.jfc.gen.appschema.Javascript entity);

    /**
     * Aclを生成します
     */
    jp.dravovio.jfc.gen.appschema.Acl createAcl(jp.dravovio.jfc.gen.appschema.Acl entity);

    /**
     * Principalを生成します
     */
    jp.dravovio.jfc.gen.appschema.Principal createPrincipal(jp.dravovio.jfc.gen.appschema.Principal entity);

    /**
     * Permissionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Permission createPermission(jp.dravovio.jfc.gen.appschema.Permission entity);

    /**
     * Categoryを生成します
     */
    jp.dravovio.jfc.gen.appschema.Category createCategory(jp.dravovio.jfc.gen.appschema.Category entity);

    /**
     * Menubarを生成します
     */
    jp.dravovio.jfc.gen.appschema.Menubar createMenubar(jp.dravovio.jfc.gen.appschema.Menubar entity);

    /**
     * Menuを生成します
     */
    jp.dravovio.jfc.gen.appschema.Menu createMenu(jp.dravovio.jfc.gen.appschema.Menu entity);

    /**
     * Jfcdomainsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jfcdomains createJfcdomains(jp.dravovio.jfc.gen.appschema.Jfcdomains entity);

    /**
     * Jfcdomainを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jfcdomain createJfcdomain(jp.dravovio.jfc.gen.appschema.Jfcdomain entity);

    /**
     * Jfcmodelsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jfcmodels createJfcmodels(jp.dravovio.jfc.gen.appschema.Jfcmodels entity);

    /**
     * Jfcmodelを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jfcmodel createJfcmodel(jp.dravovio.jfc.gen.appschema.Jfcmodel entity);

    /**
     * Modelを生成します
     */
    jp.dravovio.jfc.gen.appschema.Model createModel(jp.dravovio.jfc.gen.appschema.Model entity);

    /**
     * Modelitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Modelitem createModelitem(jp.dravovio.jfc.gen.appschema.Modelitem entity);

    /**
     * Relationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Relation createRelation(jp.dravovio.jfc.gen.appschema.Relation entity);

    /**
     * Restrictparamlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Restrictparamlist createRestrictparamlist(jp.dravovio.jfc.gen.appschema.Restrictparamlist entity);

    /**
     * Restrictparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Restrictparam createRestrictparam(jp.dravovio.jfc.gen.appschema.Restrictparam entity);

    /**
     * CsvoutputParameterModelitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem createCsvoutputParameterModelitem(jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem entity);

    /**
     * Controlを生成します
     */
    jp.dravovio.jfc.gen.appschema.Control createControl(jp.dravovio.jfc.gen.appschema.Control entity);

    /**
     * Constraintを生成します
     */
    jp.dravovio.jfc.gen.appschema.Constraint createConstraint(jp.dravovio.jfc.gen.appschema.Constraint entity);

    /**
     * Notnullを生成します
     */
    jp.dravovio.jfc.gen.appschema.Notnull createNotnull(jp.dravovio.jfc.gen.appschema.Notnull entity);

    /**
     * Csvcontrolを生成します
     */
    jp.dravovio.jfc.gen.appschema.Csvcontrol createCsvcontrol(jp.dravovio.jfc.gen.appschema.Csvcontrol entity);

    /**
     * Chartypeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Chartype createChartype(jp.dravovio.jfc.gen.appschema.Chartype entity);

    /**
     * Limitを生成します
     */
    jp.dravovio.jfc.gen.appschema.Limit createLimit(jp.dravovio.jfc.gen.appschema.Limit entity);

    /**
     * Consistencyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Consistency createConsistency(jp.dravovio.jfc.gen.appschema.Consistency entity);

    /**
     * HibernateParameterModelitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem createHibernateParameterModelitem(jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem entity);

    /**
     * Autocalcを生成します
     */
    jp.dravovio.jfc.gen.appschema.Autocalc createAutocalc(jp.dravovio.jfc.gen.appschema.Autocalc entity);

    /**
     * Filesizeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filesize createFilesize(jp.dravovio.jfc.gen.appschema.Filesize entity);

    /**
     * Notequalを生成します
     */
    jp.dravovio.jfc.gen.appschema.Notequal createNotequal(jp.dravovio.jfc.gen.appschema.Notequal entity);

    /**
     * Inhibitを生成します
     */
    jp.dravovio.jfc.gen.appschema.Inhibit createInhibit(jp.dravovio.jfc.gen.appschema.Inhibit entity);

    /**
     * Zipcodeinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Zipcodeinfo createZipcodeinfo(jp.dravovio.jfc.gen.appschema.Zipcodeinfo entity);

    /**
     * Latlonginfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Latlonginfo createLatlonginfo(jp.dravovio.jfc.gen.appschema.Latlonginfo entity);

    /**
     * Rangeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Range createRange(jp.dravovio.jfc.gen.appschema.Range entity);

    /**
     * Checkurlを生成します
     */
    jp.dravovio.jfc.gen.appschema.Checkurl createCheckurl(jp.dravovio.jfc.gen.appschema.Checkurl entity);

    /**
     * Directcopyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Directcopy createDirectcopy(jp.dravovio.jfc.gen.appschema.Directcopy entity);

    /**
     * GenericCheckを生成します
     */
    jp.dravovio.jfc.gen.appschema.GenericCheck createGenericCheck(jp.dravovio.jfc.gen.appschema.GenericCheck entity);

    /**
     * Sameを生成します
     */
    jp.dravovio.jfc.gen.appschema.Same createSame(jp.dravovio.jfc.gen.appschema.Same entity);

    /**
     * Regexpを生成します
     */
    jp.dravovio.jfc.gen.appschema.Regexp createRegexp(jp.dravovio.jfc.gen.appschema.Regexp entity);

    /**
     * CheckReferenceを生成します
     */
    jp.dravovio.jfc.gen.appschema.CheckReference createCheckReference(jp.dravovio.jfc.gen.appschema.CheckReference entity);

    /**
     * Optionfilterを生成します
     */
    jp.dravovio.jfc.gen.appschema.Optionfilter createOptionfilter(jp.dravovio.jfc.gen.appschema.Optionfilter entity);

    /**
     * Embedを生成します
     */
    jp.dravovio.jfc.gen.appschema.Embed createEmbed(jp.dravovio.jfc.gen.appschema.Embed entity);

    /**
     * Deriveを生成します
     */
    jp.dravovio.jfc.gen.appschema.Derive createDerive(jp.dravovio.jfc.gen.appschema.Derive entity);

    /**
     * Refcopyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Refcopy createRefcopy(jp.dravovio.jfc.gen.appschema.Refcopy entity);

    /**
     * Formatを生成します
     */
    jp.dravovio.jfc.gen.appschema.Format createFormat(jp.dravovio.jfc.gen.appschema.Format entity);

    /**
     * Maxlengthを生成します
     */
    jp.dravovio.jfc.gen.appschema.Maxlength createMaxlength(jp.dravovio.jfc.gen.appschema.Maxlength entity);

    /**
     * PrimaryKeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.PrimaryKey createPrimaryKey(jp.dravovio.jfc.gen.appschema.PrimaryKey entity);

    /**
     * KeyRuleを生成します
     */
    jp.dravovio.jfc.gen.appschema.KeyRule createKeyRule(jp.dravovio.jfc.gen.appschema.KeyRule entity);

    /**
     * ForeignKeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.ForeignKey createForeignKey(jp.dravovio.jfc.gen.appschema.ForeignKey entity);

    /**
     * DefaultValueを生成します
     */
    jp.dravovio.jfc.gen.appschema.DefaultValue createDefaultValue(jp.dravovio.jfc.gen.appschema.DefaultValue entity);

    /**
     * Inititemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Inititem createInititem(jp.dravovio.jfc.gen.appschema.Inititem entity);

    /**
     * Modelitemgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Modelitemgroup createModelitemgroup(jp.dravovio.jfc.gen.appschema.Modelitemgroup entity);

    /**
     * Datalockを生成します
     */
    jp.dravovio.jfc.gen.appschema.Datalock createDatalock(jp.dravovio.jfc.gen.appschema.Datalock entity);

    /**
     * Buttonfieldを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buttonfield createButtonfield(jp.dravovio.jfc.gen.appschema.Buttonfield entity);

    /**
     * Linkを生成します
     */
    jp.dravovio.jfc.gen.appschema.Link createLink(jp.dravovio.jfc.gen.appschema.Link entity);

    /**
     * Imagebuttonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Imagebutton createImagebutton(jp.dravovio.jfc.gen.appschema.Imagebutton entity);

    /**
     * Linkparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Linkparam createLinkparam(jp.dravovio.jfc.gen.appschema.Linkparam entity);

    /**
     * Linkscriptを生成します
     */
    jp.dravovio.jfc.gen.appschema.Linkscript createLinkscript(jp.dravovio.jfc.gen.appschema.Linkscript entity);

    /**
     * Validationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Validation createValidation(jp.dravovio.jfc.gen.appschema.Validation entity);

    /**
     * Checklistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Checklist createChecklist(jp.dravovio.jfc.gen.appschema.Checklist entity);

    /**
     * Checkitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Checkitem createCheckitem(jp.dravovio.jfc.gen.appschema.Checkitem entity);

    /**
     * Inititem2を生成します
     */
    jp.dravovio.jfc.gen.appschema.Inititem2 createInititem2(jp.dravovio.jfc.gen.appschema.Inititem2 entity);

    /**
     * GenerateFileを生成します
     */
    jp.dravovio.jfc.gen.appschema.GenerateFile createGenerateFile(jp.dravovio.jfc.gen.appschema.GenerateFile entity);

    /**
     * GenerateFileTypeを生成します
     */
    jp.dravovio.jfc.gen.appschema.GenerateFileType createGenerateFileType(jp.dravovio.jfc.gen.appschema.GenerateFileType entity);

    /**
     * Domainsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Domains createDomains(jp.dravovio.jfc.gen.appschema.Domains entity);

    /**
     * Importを生成します
     */
    jp.dravovio.jfc.gen.appschema.Import createImport(jp.dravovio.jfc.gen.appschema.Import entity);

    /**
     * Actionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Action createAction(jp.dravovio.jfc.gen.appschema.Action entity);

    /**
     * Conditionlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Conditionlist createConditionlist(jp.dravovio.jfc.gen.appschema.Conditionlist entity);

    /**
     * Conditionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Condition createCondition(jp.dravovio.jfc.gen.appschema.Condition entity);

    /**
     * Useparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Useparam createUseparam(jp.dravovio.jfc.gen.appschema.Useparam entity);

    /**
     * Conditiongroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Conditiongroup createConditiongroup(jp.dravovio.jfc.gen.appschema.Conditiongroup entity);

    /**
     * Uploadupdateを生成します
     */
    jp.dravovio.jfc.gen.appschema.Uploadupdate createUploadupdate(jp.dravovio.jfc.gen.appschema.Uploadupdate entity);

    /**
     * Viewを生成します
     */
    jp.dravovio.jfc.gen.appschema.View createView(jp.dravovio.jfc.gen.appschema.View entity);

    /**
     * Itemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Item createItem(jp.dravovio.jfc.gen.appschema.Item entity);

    /**
     * Downloadを生成します
     */
    jp.dravovio.jfc.gen.appschema.Download createDownload(jp.dravovio.jfc.gen.appschema.Download entity);

    /**
     * DownloadLocalを生成します
     */
    jp.dravovio.jfc.gen.appschema.DownloadLocal createDownloadLocal(jp.dravovio.jfc.gen.appschema.DownloadLocal entity);

    /**
     * Jobを生成します
     */
    jp.dravovio.jfc.gen.appschema.Job createJob(jp.dravovio.jfc.gen.appschema.Job entity);

    /**
     * Jobparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jobparam createJobparam(jp.dravovio.jfc.gen.appschema.Jobparam entity);

    /**
     * Usebeanを生成します
     */
    jp.dravovio.jfc.gen.appschema.Usebean createUsebean(jp.dravovio.jfc.gen.appschema.Usebean entity);

    /**
     * Jobruleを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jobrule createJobrule(jp.dravovio.jfc.gen.appschema.Jobrule entity);

    /**
     * Jobdescを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jobdesc createJobdesc(jp.dravovio.jfc.gen.appschema.Jobdesc entity);

    /**
     * Updatelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Updatelist createUpdatelist(jp.dravovio.jfc.gen.appschema.Updatelist entity);

    /**
     * Cacheを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cache createCache(jp.dravovio.jfc.gen.appschema.Cache entity);

    /**
     * Pageを生成します
     */
    jp.dravovio.jfc.gen.appschema.Page createPage(jp.dravovio.jfc.gen.appschema.Page entity);

    /**
     * Printallを生成します
     */
    jp.dravovio.jfc.gen.appschema.Printall createPrintall(jp.dravovio.jfc.gen.appschema.Printall entity);

    /**
     * Sendmailを生成します
     */
    jp.dravovio.jfc.gen.appschema.Sendmail createSendmail(jp.dravovio.jfc.gen.appschema.Sendmail entity);

    /**
     * Multipartを生成します
     */
    jp.dravovio.jfc.gen.appschema.Multipart createMultipart(jp.dravovio.jfc.gen.appschema.Multipart entity);

    /**
     * Messagejobを生成します
     */
    jp.dravovio.jfc.gen.appschema.Messagejob createMessagejob(jp.dravovio.jfc.gen.appschema.Messagejob entity);

    /**
     * Lockを生成します
     */
    jp.dravovio.jfc.gen.appschema.Lock createLock(jp.dravovio.jfc.gen.appschema.Lock entity);

    /**
     * Printを生成します
     */
    jp.dravovio.jfc.gen.appschema.Print createPrint(jp.dravovio.jfc.gen.appschema.Print entity);

    /**
     * Aggregatelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Aggregatelist createAggregatelist(jp.dravovio.jfc.gen.appschema.Aggregatelist entity);

    /**
     * Aggregateitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Aggregateitem createAggregateitem(jp.dravovio.jfc.gen.appschema.Aggregateitem entity);

    /**
     * Uifunctionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Uifunction createUifunction(jp.dravovio.jfc.gen.appschema.Uifunction entity);

    /**
     * Commandを生成します
     */
    jp.dravovio.jfc.gen.appschema.Command createCommand(jp.dravovio.jfc.gen.appschema.Command entity);

    /**
     * Opを生成します
     */
    jp.dravovio.jfc.gen.appschema.Op createOp(jp.dravovio.jfc.gen.appschema.Op entity);

    /**
     * ProcessBeanを生成します
     */
    jp.dravovio.jfc.gen.appschema.ProcessBean createProcessBean(jp.dravovio.jfc.gen.appschema.ProcessBean entity);

    /**
     * Pbeanparamsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Pbeanparams createPbeanparams(jp.dravovio.jfc.gen.appschema.Pbeanparams entity);

    /**
     * Pbeanparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Pbeanparam createPbeanparam(jp.dravovio.jfc.gen.appschema.Pbeanparam entity);

    /**
     * Retrievekeylistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Retrievekeylist createRetrievekeylist(jp.dravovio.jfc.gen.appschema.Retrievekeylist entity);

    /**
     * Retrievekeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Retrievekey createRetrievekey(jp.dravovio.jfc.gen.appschema.Retrievekey entity);

    /**
     * Sortを生成します
     */
    jp.dravovio.jfc.gen.appschema.Sort createSort(jp.dravovio.jfc.gen.appschema.Sort entity);

    /**
     * Sortkeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Sortkey createSortkey(jp.dravovio.jfc.gen.appschema.Sortkey entity);

    /**
     * Submenuを生成します
     */
    jp.dravovio.jfc.gen.appschema.Submenu createSubmenu(jp.dravovio.jfc.gen.appschema.Submenu entity);

    /**
     * Extensionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Extension createExtension(jp.dravovio.jfc.gen.appschema.Extension entity);

    /**
     * Usermethodを生成します
     */
    jp.dravovio.jfc.gen.appschema.Usermethod createUsermethod(jp.dravovio.jfc.gen.appschema.Usermethod entity);

    /**
     * Externalcommandを生成します
     */
    jp.dravovio.jfc.gen.appschema.Externalcommand createExternalcommand(jp.dravovio.jfc.gen.appschema.Externalcommand entity);

    /**
     * Externalcommandparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Externalcommandparam createExternalcommandparam(jp.dravovio.jfc.gen.appschema.Externalcommandparam entity);

    /**
     * UsermethodDataitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.UsermethodDataitem createUsermethodDataitem(jp.dravovio.jfc.gen.appschema.UsermethodDataitem entity);

    /**
     * Hooklistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hooklist createHooklist(jp.dravovio.jfc.gen.appschema.Hooklist entity);

    /**
     * Hookitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hookitem createHookitem(jp.dravovio.jfc.gen.appschema.Hookitem entity);

    /**
     * Hookparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hookparam createHookparam(jp.dravovio.jfc.gen.appschema.Hookparam entity);

    /**
     * Hookretを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hookret createHookret(jp.dravovio.jfc.gen.appschema.Hookret entity);

    /**
     * Hookcodeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hookcode createHookcode(jp.dravovio.jfc.gen.appschema.Hookcode entity);

    /**
     * Datalistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Datalist createDatalist(jp.dravovio.jfc.gen.appschema.Datalist entity);

    /**
     * Dataitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Dataitem createDataitem(jp.dravovio.jfc.gen.appschema.Dataitem entity);

    /**
     * Relatedkeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Relatedkey createRelatedkey(jp.dravovio.jfc.gen.appschema.Relatedkey entity);

    /**
     * Forwardを生成します
     */
    jp.dravovio.jfc.gen.appschema.Forward createForward(jp.dravovio.jfc.gen.appschema.Forward entity);

    /**
     * Mappingを生成します
     */
    jp.dravovio.jfc.gen.appschema.Mapping createMapping(jp.dravovio.jfc.gen.appschema.Mapping entity);

    /**
     * Generateruleを生成します
     */
    jp.dravovio.jfc.gen.appschema.Generaterule createGeneraterule(jp.dravovio.jfc.gen.appschema.Generaterule entity);

    /**
     * Gmethodを生成します
     */
    jp.dravovio.jfc.gen.appschema.Gmethod createGmethod(jp.dravovio.jfc.gen.appschema.Gmethod entity);

    /**
     * GenerateProcessBeanを生成します
     */
    jp.dravovio.jfc.gen.appschema.GenerateProcessBean createGenerateProcessBean(jp.dravovio.jfc.gen.appschema.GenerateProcessBean entity);

    /**
     * Referencelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Referencelist createReferencelist(jp.dravovio.jfc.gen.appschema.Referencelist entity);

    /**
     * Referenceitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Referenceitem createReferenceitem(jp.dravovio.jfc.gen.appschema.Referenceitem entity);

    /**
     * UserManagementExtensionを生成します
     */
    jp.dravovio.jfc.gen.appschema.UserManagementExtension createUserManagementExtension(jp.dravovio.jfc.gen.appschema.UserManagementExtension entity);

    /**
     * Transactionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Transaction createTransaction(jp.dravovio.jfc.gen.appschema.Transaction entity);

    /**
     * Jobscheduleを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jobschedule createJobschedule(jp.dravovio.jfc.gen.appschema.Jobschedule entity);

    /**
     * Cascadeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cascade createCascade(jp.dravovio.jfc.gen.appschema.Cascade entity);

    /**
     * Menulinkactionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Menulinkaction createMenulinkaction(jp.dravovio.jfc.gen.appschema.Menulinkaction entity);

    /**
     * Presentationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Presentation createPresentation(jp.dravovio.jfc.gen.appschema.Presentation entity);

    /**
     * Layoutを生成します
     */
    jp.dravovio.jfc.gen.appschema.Layout createLayout(jp.dravovio.jfc.gen.appschema.Layout entity);

    /**
     * Panelを生成します
     */
    jp.dravovio.jfc.gen.appschema.Panel createPanel(jp.dravovio.jfc.gen.appschema.Panel entity);

    /**
     * Displaymodelを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymodel createDisplaymodel(jp.dravovio.jfc.gen.appschema.Displaymodel entity);

    /**
     * Displayitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayitem createDisplayitem(jp.dravovio.jfc.gen.appschema.Displayitem entity);

    /**
     * Displaytextを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaytext createDisplaytext(jp.dravovio.jfc.gen.appschema.Displaytext entity);

    /**
     * Displaychartを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaychart createDisplaychart(jp.dravovio.jfc.gen.appschema.Displaychart entity);

    /**
     * Displayimageを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayimage createDisplayimage(jp.dravovio.jfc.gen.appschema.Displayimage entity);

    /**
     * Fbuttonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Fbutton createFbutton(jp.dravovio.jfc.gen.appschema.Fbutton entity);

    /**
     * Searchparamlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Searchparamlist createSearchparamlist(jp.dravovio.jfc.gen.appschema.Searchparamlist entity);

    /**
     * Searchparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Searchparam createSearchparam(jp.dravovio.jfc.gen.appschema.Searchparam entity);

    /**
     * Displayitemgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayitemgroup createDisplayitemgroup(jp.dravovio.jfc.gen.appschema.Displayitemgroup entity);

    /**
     * Movebuttonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Movebutton createMovebutton(jp.dravovio.jfc.gen.appschema.Movebutton entity);

    /**
     * Displaycountを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaycount createDisplaycount(jp.dravovio.jfc.gen.appschema.Displaycount entity);

    /**
     * Resultcaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Resultcase createResultcase(jp.dravovio.jfc.gen.appschema.Resultcase entity);

    /**
     * Displaypageindexを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaypageindex createDisplaypageindex(jp.dravovio.jfc.gen.appschema.Displaypageindex entity);

    /**
     * Blockを生成します
     */
    jp.dravovio.jfc.gen.appschema.Block createBlock(jp.dravovio.jfc.gen.appschema.Block entity);

    /**
     * Linkgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Linkgroup createLinkgroup(jp.dravovio.jfc.gen.appschema.Linkgroup entity);

    /**
     * Displaypagesizeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaypagesize createDisplaypagesize(jp.dravovio.jfc.gen.appschema.Displaypagesize entity);

    /**
     * Displayflowselectorを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayflowselector createDisplayflowselector(jp.dravovio.jfc.gen.appschema.Displayflowselector entity);

    /**
     * Displaytotalratioを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaytotalratio createDisplaytotalratio(jp.dravovio.jfc.gen.appschema.Displaytotalratio entity);

    /**
     * Displayconditionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaycondition createDisplaycondition(jp.dravovio.jfc.gen.appschema.Displaycondition entity);

    /**
     * Displayreportlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayreportlist createDisplayreportlist(jp.dravovio.jfc.gen.appschema.Displayreportlist entity);

    /**
     * Displayreportを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayreport createDisplayreport(jp.dravovio.jfc.gen.appschema.Displayreport entity);

    /**
     * Displaydownloadoutputmodeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode createDisplaydownloadoutputmode(jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode entity);

    /**
     * Displaydownloadfileextを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaydownloadfileext createDisplaydownloadfileext(jp.dravovio.jfc.gen.appschema.Displaydownloadfileext entity);

    /**
     * Displayworkstateを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayworkstate createDisplayworkstate(jp.dravovio.jfc.gen.appschema.Displayworkstate entity);

    /**
     * Displaycalendarを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaycalendar createDisplaycalendar(jp.dravovio.jfc.gen.appschema.Displaycalendar entity);

    /**
     * Displaygraphを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaygraph createDisplaygraph(jp.dravovio.jfc.gen.appschema.Displaygraph entity);

    /**
     * Navigationbarを生成します
     */
    jp.dravovio.jfc.gen.appschema.Navigationbar createNavigationbar(jp.dravovio.jfc.gen.appschema.Navigationbar entity);

    /**
     * Logonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Logon createLogon(jp.dravovio.jfc.gen.appschema.Logon entity);

    /**
     * Displaymodelgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymodelgroup createDisplaymodelgroup(jp.dravovio.jfc.gen.appschema.Displaymodelgroup entity);

    /**
     * Displaymapを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymap createDisplaymap(jp.dravovio.jfc.gen.appschema.Displaymap entity);

    /**
     * Panelgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Panelgroup createPanelgroup(jp.dravovio.jfc.gen.appschema.Panelgroup entity);

    /**
     * Includeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Include createInclude(jp.dravovio.jfc.gen.appschema.Include entity);

    /**
     * Helplinkを生成します
     */
    jp.dravovio.jfc.gen.appschema.Helplink createHelplink(jp.dravovio.jfc.gen.appschema.Helplink entity);

    /**
     * Displayscheduleviewを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayscheduleview createDisplayscheduleview(jp.dravovio.jfc.gen.appschema.Displayscheduleview entity);

    /**
     * Columnを生成します
     */
    jp.dravovio.jfc.gen.appschema.Column createColumn(jp.dravovio.jfc.gen.appschema.Column entity);

    /**
     * Displaymenubarを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymenubar createDisplaymenubar(jp.dravovio.jfc.gen.appschema.Displaymenubar entity);

    /**
     * Pagetitleを生成します
     */
    jp.dravovio.jfc.gen.appschema.Pagetitle createPagetitle(jp.dravovio.jfc.gen.appschema.Pagetitle entity);

    /**
     * Displaymoveresultを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymoveresult createDisplaymoveresult(jp.dravovio.jfc.gen.appschema.Displaymoveresult entity);

    /**
     * Errormsgを生成します
     */
    jp.dravovio.jfc.gen.appschema.Errormsg createErrormsg(jp.dravovio.jfc.gen.appschema.Errormsg entity);

    /**
     * Htmlcontentsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Htmlcontents createHtmlcontents(jp.dravovio.jfc.gen.appschema.Htmlcontents entity);

    /**
     * Pankuzuを生成します
     */
    jp.dravovio.jfc.gen.appschema.Pankuzu createPankuzu(jp.dravovio.jfc.gen.appschema.Pankuzu entity);

    /**
     * Displayuploadupdateを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayuploadupdate createDisplayuploadupdate(jp.dravovio.jfc.gen.appschema.Displayuploadupdate entity);

    /**
     * Footprintを生成します
     */
    jp.dravovio.jfc.gen.appschema.Footprint createFootprint(jp.dravovio.jfc.gen.appschema.Footprint entity);

    /**
     * Csslistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Csslist createCsslist(jp.dravovio.jfc.gen.appschema.Csslist entity);

    /**
     * Cssを生成します
     */
    jp.dravovio.jfc.gen.appschema.Css createCss(jp.dravovio.jfc.gen.appschema.Css entity);

    /**
     * Printlayoutを生成します
     */
    jp.dravovio.jfc.gen.appschema.Printlayout createPrintlayout(jp.dravovio.jfc.gen.appschema.Printlayout entity);

    /**
     * Filterlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filterlist createFilterlist(jp.dravovio.jfc.gen.appschema.Filterlist entity);

    /**
     * Filteritemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filteritem createFilteritem(jp.dravovio.jfc.gen.appschema.Filteritem entity);

    /**
     * Inhibitlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Inhibitlist createInhibitlist(jp.dravovio.jfc.gen.appschema.Inhibitlist entity);

    /**
     * Inhibititemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Inhibititem createInhibititem(jp.dravovio.jfc.gen.appschema.Inhibititem entity);

    /**
     * Propertiesfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Propertiesfile createPropertiesfile(jp.dravovio.jfc.gen.appschema.Propertiesfile entity);

    /**
     * PropertiesfileItemを生成します
     */
    jp.dravovio.jfc.gen.appschema.PropertiesfileItem createPropertiesfileItem(jp.dravovio.jfc.gen.appschema.PropertiesfileItem entity);

    /**
     * PropertiesfileCommentを生成します
     */
    jp.dravovio.jfc.gen.appschema.PropertiesfileComment createPropertiesfileComment(jp.dravovio.jfc.gen.appschema.PropertiesfileComment entity);

    /**
     * Keyeventを生成します
     */
    jp.dravovio.jfc.gen.appschema.Keyevent createKeyevent(jp.dravovio.jfc.gen.appschema.Keyevent entity);

    /**
     * Wadgetlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Wadgetlist createWadgetlist(jp.dravovio.jfc.gen.appschema.Wadgetlist entity);

    /**
     * Wadgetitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Wadgetitem createWadgetitem(jp.dravovio.jfc.gen.appschema.Wadgetitem entity);
	/**
	 * Methods in this family take an existing object of the same type plus an RContext and return
	 * that type. This interface does not say whether the result is a new instance or the argument
	 * itself, so that is left to each implementation. Every method here is abstract, so adding one
	 * breaks each implementing class until it provides a body.
	 */
	public Javascriptlist createJavascriptlist(Javascriptlist entity, RContext context);
	public Javascript createJavascript(Javascript entity, RContext context);
	public Acl createAcl(Acl entity, RContext context);
	public Principal createPrincipal(Principal entity, RContext context);
	public Permission createPermission(Permission entity, RContext context);
	public Category createCategory(Category entity, RContext context);
	public Menubar createMenubar(Menubar entity, RContext context);
	public Menu createMenu(Menu entity, RContext context);
	public Jfcdomains createJfcdomains(Jfcdomains entity, RContext context);
	public Jfcdomain createJfcdomain(Jfcdomain entity, RContext context);
	public Jfcmodels createJfcmodels(Jfcmodels entity, RContext context);
	public Jfcmodel createJfcmodel(Jfcmodel entity, RContext context);
	public Model createModel(Model entity, RContext context);
	public Modelitem createModelitem(Modelitem entity, RContext context);
	public Relation createRelation(Relation entity, RContext context);
	public Restrictparamlist createRestrictparamlist(Restrictparamlist entity, RContext context);
	public Restrictparam createRestrictparam(Restrictparam entity, RContext context);
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(CsvoutputParameterModelitem entity, RContext context);
	public Control createControl(Control entity, RContext context);
	public Constraint createConstraint(Constraint entity, RContext context);
	public Notnull createNotnull(Notnull entity, RContext context);
	public Csvcontrol createCsvcontrol(Csvcontrol entity, RContext context);
	public Chartype createChartype(Chartype entity, RContext context);
	public Limit createLimit(Limit entity, RContext context);
	public Consistency createConsistency(Consistency entity, RContext context);
	public HibernateParameterModelitem createHibernateParameterModelitem(HibernateParameterModelitem entity, RContext context);
	public Autocalc createAutocalc(Autocalc entity, RContext context);
	public Filesize createFilesize(Filesize entity, RContext context);
	public Notequal createNotequal(Notequal entity, RContext context);
	public Inhibit createInhibit(Inhibit entity, RContext context);
	public Zipcodeinfo createZipcodeinfo(Zipcodeinfo entity, RContext context);
	public Latlonginfo createLatlonginfo(Latlonginfo entity, RContext context);
	public Range createRange(Range entity, RContext context);
	public Checkurl createCheckurl(Checkurl entity, RContext context);
	public Directcopy createDirectcopy(Directcopy entity, RContext context);
	public GenericCheck createGenericCheck(GenericCheck entity, RContext context);
	public Same createSame(Same entity, RContext context);
	public Regexp createRegexp(Regexp entity, RContext context);
	public CheckReference createCheckReference(CheckReference entity, RContext context);
	public Optionfilter createOptionfilter(Optionfilter entity, RContext context);
	public Embed createEmbed(Embed entity, RContext context);
	public Derive createDerive(Derive entity, RContext context);
	public Refcopy createRefcopy(Refcopy entity, RContext context);
	public Format createFormat(Format entity, RContext context);
	public Maxlength createMaxlength(Maxlength entity, RContext context);
	public PrimaryKey createPrimaryKey(PrimaryKey entity, RContext context);
	public KeyRule createKeyRule(KeyRule entity, RContext context);
	public ForeignKey createForeignKey(ForeignKey entity, RContext context);
	public DefaultValue createDefaultValue(DefaultValue entity, RContext context);
	public Inititem createInititem(Inititem entity, RContext context);
	public Modelitemgroup createModelitemgroup(Modelitemgroup entity, RContext context);
	public Datalock createDatalock(Datalock entity, RContext context);
	public Buttonfield createButtonfield(Buttonfield entity, RContext context);
	public Link createLink(Link entity, RContext context);
	public Imagebutton createImagebutton(Imagebutton entity, RContext context);
	public Linkparam createLinkparam(Linkparam entity, RContext context);
	public Linkscript createLinkscript(Linkscript entity, RContext context);
	public Validation createValidation(Validation entity, RContext context);
	public Checklist createChecklist(Checklist entity, RContext context);
	public Checkitem createCheckitem(Checkitem entity, RContext context);
	public Inititem2 createInititem2(Inititem2 entity, RContext context);
	public GenerateFile createGenerateFile(GenerateFile entity, RContext context);
	public GenerateFileType createGenerateFileType(GenerateFileType entity, RContext context);
	public Domains createDomains(Domains entity, RContext context);
	public Import createImport(Import entity, RContext context);
	public Action createAction(Action entity, RContext context);
	public Conditionlist createConditionlist(Conditionlist entity, RContext context);
	public Condition createCondition(Condition entity, RContext context);
	public Useparam createUseparam(Useparam entity, RContext context);
	public Conditiongroup createConditiongroup(Conditiongroup entity, RContext context);
	public Uploadupdate createUploadupdate(Uploadupdate entity, RContext context);
	public View createView(View entity, RContext context);
	public Item createItem(Item entity, RContext context);
	public Download createDownload(Download entity, RContext context);
	public DownloadLocal createDownloadLocal(DownloadLocal entity, RContext context);
	public Job createJob(Job entity, RContext context);
	public Jobparam createJobparam(Jobparam entity, RContext context);
	public Usebean createUsebean(Usebean entity, RContext context);
	public Jobrule createJobrule(Jobrule entity, RContext context);
	public Jobdesc createJobdesc(Jobdesc entity, RContext context);
	public Updatelist createUpdatelist(Updatelist entity, RContext context);
	public Cache createCache(Cache entity, RContext context);
	public Page createPage(Page entity, RContext context);
	public Printall createPrintall(Printall entity, RContext context);
	public Sendmail createSendmail(Sendmail entity, RContext context);
	public Multipart createMultipart(Multipart entity, RContext context);
	public Messagejob createMessagejob(Messagejob entity, RContext context);
	public Lock createLock(Lock entity, RContext context);
	public Print createPrint(Print entity, RContext context);
	public Aggregatelist createAggregatelist(Aggregatelist entity, RContext context);
	public Aggregateitem createAggregateitem(Aggregateitem entity, RContext context);
	public Uifunction createUifunction(Uifunction entity, RContext context);
	public Command createCommand(Command entity, RContext context);
	public Op createOp(Op entity, RContext context);
	public ProcessBean createProcessBean(ProcessBean entity, RContext context);
	public Pbeanparams createPbeanparams(Pbeanparams entity, RContext context);
	public Pbeanparam createPbeanparam(Pbeanparam entity, RContext context);
	public Retrievekeylist createRetrievekeylist(Retrievekeylist entity, RContext context);
	public Retrievekey createRetrievekey(Retrievekey entity, RContext context);
	public Sort createSort(Sort entity, RContext context);
	public Sortkey createSortkey(Sortkey entity, RContext context);
	public Submenu createSubmenu(Submenu entity, RContext context);
	public Extension createExtension(Extension entity, RContext context);
	public Usermethod createUsermethod(Usermethod entity, RContext context);
	public Externalcommand createExternalcommand(Externalcommand entity, RContext context);
	public Externalcommandparam createExternalcommandparam(Externalcommandparam entity, RContext context);
	public UsermethodDataitem createUsermethodDataitem(UsermethodDataitem entity, RContext context);
	public Hooklist createHooklist(Hooklist entity, RContext context);
	public Hookitem createHookitem(Hookitem entity, RContext context);
	public Hookparam createHookparam(Hookparam entity, RContext context);
	public Hookret createHookret(Hookret entity, RContext context);
	public Hookcode createHookcode(Hookcode entity, RContext context);
	public Datalist createDatalist(Datalist entity, RContext context);
	public Dataitem createDataitem(Dataitem entity, RContext context);
	public Relatedkey createRelatedkey(Relatedkey entity, RContext context);
	public Forward createForward(Forward entity, RContext context);
	public Mapping createMapping(Mapping entity, RContext context);
	public Generaterule createGeneraterule(Generaterule entity, RContext context);
	public Gmethod createGmethod(Gmethod entity, RContext context);
	public GenerateProcessBean createGenerateProcessBean(GenerateProcessBean entity, RContext context);
	public Referencelist createReferencelist(Referencelist entity, RContext context);
	public Referenceitem createReferenceitem(Referenceitem entity, RContext context);
	public UserManagementExtension createUserManagementExtension(UserManagementExtension entity, RContext context);
	public Transaction createTransaction(Transaction entity, RContext context);
	public Jobschedule createJobschedule(Jobschedule entity, RContext context);
	public Cascade createCascade(Cascade entity, RContext context);
	public Menulinkaction createMenulinkaction(Menulinkaction entity, RContext context);
	public Presentation createPresentation(Presentation entity, RContext context);
	public Layout createLayout(Layout entity, RContext context);
	public Panel createPanel(Panel entity, RContext context);
	public Displaymodel createDisplaymodel(Displaymodel entity, RContext context);
	public Displayitem createDisplayitem(Displayitem entity, RContext context);
	public Displaytext createDisplaytext(Displaytext entity, RContext context);
	public Displaychart createDisplaychart(Displaychart entity, RContext context);
	public Displayimage createDisplayimage(Displayimage entity, RContext context);
	public Fbutton createFbutton(Fbutton entity, RContext context);
	public Searchparamlist createSearchparamlist(Searchparamlist entity, RContext context);
	public Searchparam createSearchparam(Searchparam entity, RContext context);
	public Displayitemgroup createDisplayitemgroup(Displayitemgroup entity, RContext context);
	public Movebutton createMovebutton(Movebutton entity, RContext context);
	public Displaycount createDisplaycount(Displaycount entity, RContext context);
	public Resultcase createResultcase(Resultcase entity, RContext context);
	public Displaypageindex createDisplaypageindex(Displaypageindex entity, RContext context);
	public Block createBlock(Block entity, RContext context);
	public Linkgroup createLinkgroup(Linkgroup entity, RContext context);
	public Displaypagesize createDisplaypagesize(Displaypagesize entity, RContext context);
	public Displayflowselector createDisplayflowselector(Displayflowselector entity, RContext context);
	public Displaytotalratio createDisplaytotalratio(Displaytotalratio entity, RContext context);
	public Displaycondition createDisplaycondition(Displaycondition entity, RContext context);
	public Displayreportlist createDisplayreportlist(Displayreportlist entity, RContext context);
	public Displayreport createDisplayreport(Displayreport entity, RContext context);
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Displaydownloadoutputmode entity, RContext context);
	public Displaydownloadfileext createDisplaydownloadfileext(Displaydownloadfileext entity, RContext context);
	public Displayworkstate createDisplayworkstate(Displayworkstate entity, RContext context);
	public Displaycalendar createDisplaycalendar(Displaycalendar entity, RContext context);
	public Displaygraph createDisplaygraph(Displaygraph entity, RContext context);
	/**
	 * From Navigationbar to the end of this family, types have no Document overload in this
	 * interface. They can be built only from an existing object and an RContext.
	 */
	public Navigationbar createNavigationbar(Navigationbar entity, RContext context);
	public Logon createLogon(Logon entity, RContext context);
	public Displaymodelgroup createDisplaymodelgroup(Displaymodelgroup entity, RContext context);
	public Displaymap createDisplaymap(Displaymap entity, RContext context);
	public Panelgroup createPanelgroup(Panelgroup entity, RContext context);
	public Include createInclude(Include entity, RContext context);
	public Helplink createHelplink(Helplink entity, RContext context);
	public Displayscheduleview createDisplayscheduleview(Displayscheduleview entity, RContext context);
	public Column createColumn(Column entity, RContext context);
	public Displaymenubar createDisplaymenubar(Displaymenubar entity, RContext context);
	public Pagetitle createPagetitle(Pagetitle entity, RContext context);
	public Displaymoveresult createDisplaymoveresult(Displaymoveresult entity, RContext context);
	public Errormsg createErrormsg(Errormsg entity, RContext context);
	public Htmlcontents createHtmlcontents(Htmlcontents entity, RContext context);
	public Pankuzu createPankuzu(Pankuzu entity, RContext context);
	public Displayuploadupdate createDisplayuploadupdate(Displayuploadupdate entity, RContext context);
	public Footprint createFootprint(Footprint entity, RContext context);
	public Csslist createCsslist(Csslist entity, RContext context);
	public Css createCss(Css entity, RContext context);
	public Printlayout createPrintlayout(Printlayout entity, RContext context);
	public Filterlist createFilterlist(Filterlist entity, RContext context);
	public Filteritem createFilteritem(Filteritem entity, RContext context);
	public Inhibitlist createInhibitlist(Inhibitlist entity, RContext context);
	public Inhibititem createInhibititem(Inhibititem entity, RContext context);
	public Propertiesfile createPropertiesfile(Propertiesfile entity, RContext context);
	public PropertiesfileItem createPropertiesfileItem(PropertiesfileItem entity, RContext context);
	public PropertiesfileComment createPropertiesfileComment(PropertiesfileComment entity, RContext context);
	public Keyevent createKeyevent(Keyevent entity, RContext context);
	public Wadgetlist createWadgetlist(Wadgetlist entity, RContext context);
	public Wadgetitem createWadgetitem(Wadgetitem entity, RContext context);
	
	/**
	 * Methods in this family build an object from a whole org.w3c.dom.Document. The signature does
	 * not say which element is read, so that rule sits with the implementation. Types in this
	 * block and the next two, down to Jarfile, have only this Document form, with no
	 * entity-and-context overload.
	 */
	public Project createProject(Document document);
	public Environment createEnvironment(Document document);
	public Database createDatabase(Document document);
	public QuartzJDBCJobstore createQuartzJDBCJobstore(Document document);
	public SchemaMigration createSchemaMigration(Document document);
	public Notnulldefault createNotnulldefault(Document document);
	public RdbSetting createRdbSetting(Document document);
	public Rdbtypemap createRdbtypemap(Document document);
	public MessageQueue createMessageQueue(Document document);
	public Param createParam(Document document);
	public Initloader createInitloader(Document document);
	public Redisdatabase createRedisdatabase(Document document);
	public Anormlib createAnormlib(Document document);
	public Cluster createCluster(Document document);
	public ClusterMachine createClusterMachine(Document document);
	public Baseaction createBaseaction(Document document);
	public Cacheinfo createCacheinfo(Document document);
	public Replication createReplication(Document document);
	public Activemq createActivemq(Document document);
	public AwsConnectInfo createAwsConnectInfo(Document document);
	
	public Filestore createFilestore(Document document);
    public ConnectionInterface createConnectionInterface(Document document);
    public ConnectionInterfaceParam createConnectionInterfaceParam(Document document);
	public Defaultlogon createDefaultlogon(Document document);
	public Dblockmanager createDblockmanager(Document document);
	public Script createScript(Document document);
	public Subdatabase createSubdatabase(Document document);
	public Init createInit(Document document);
	public Buildtasklist createBuildtasklist(Document document);
	public Buildtask createBuildtask(Document document);
	public ApplicationContextConfig createApplicationContextConfig(Document document);
	public Security createSecurity(Document document);
	public Logonuserinfo createLogonuserinfo(Document document);
	public Openapi createOpenapi(Document document);
	
	public Manifestlist createManifestlist(Document document);
	public Manifest createManifest(Document document);
	public Propertyfile createPropertyfile(Document document);
	public Jarfilelist createJarfilelist(Document document);
	public Jarfile createJarfile(Document document);
	

	/**
	 * From here the types match the first family by name, so each has two overloads with the same
	 * method name. They differ in arity, so a one-argument call such as createMenu(null) compiles
	 * and always resolves to this Document form.
	 */
	public Javascriptlist createJavascriptlist(Document document);
	public Javascript createJavascript(Document document);
	public Acl createAcl(Document document);
	public Principal createPrincipal(Document document);
	public Permission createPermission(Document document);
	public Category createCategory(Document document);
	public Menubar createMenubar(Document document);
	public Menu createMenu(Document document);
	public Jfcdomains createJfcdomains(Document document);
	public Jfcdomain createJfcdomain(Document document);
	public Jfcmodels createJfcmodels(Document document);
	public Jfcmodel createJfcmodel(Document document);
	public Model createModel(Document document);
	public Modelitem createModelitem(Document document);
	public Relation createRelation(Document document);
	public Restrictparamlist createRestrictparamlist(Document document);
	public Restrictparam createRestrictparam(Document document);
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Document document);
	
	public Control createControl(Document document);
	public Constraint createConstraint(Document document);
	public Notnull createNotnull(Document document);
	public Csvcontrol createCsvcontrol(Document document);
	public Chartype createChartype(Document document);
	public Limit createLimit(Document document);
	public Consistency createConsistency(Document document);
	public HibernateParameterModelitem createHibernateParameterModelitem(Document document);
	public Autocalc createAutocalc(Document document);
	public Filesize createFilesize(Document document);

	public Notequal createNotequal(Document document);
	public Inhibit createInhibit(Document document);
	public Zipcodeinfo createZipcodeinfo(Document document);	
	public Latlonginfo createLatlonginfo(Document document);
	public Range createRange(Document document);
	public Checkurl createCheckurl(Document document);
	public Directcopy createDirectcopy(Document document);
	public GenericCheck createGenericCheck(Document document);
	
	public Same createSame(Document document);
	public Regexp createRegexp(Document document);
	public CheckReference createCheckReference(Document document);
	public Optionfilter createOptionfilter(Document document);
	public Embed createEmbed(Document document);
	public Derive createDerive(Document document);
	public Refcopy createRefcopy(Document document);
	public Format createFormat(Document document);
	public Maxlength createMaxlength(Document document);
	public PrimaryKey createPrimaryKey(Document document);
	public KeyRule createKeyRule(Document document);
	public ForeignKey createForeignKey(Document document);
	public DefaultValue createDefaultValue(Document document);
	public Inititem createInititem(Document document);
	public Modelitemgroup createModelitemgroup(Document document);
	public Datalock createDatalock(Document document);
	
	public Buttonfield createButtonfield(Document document);
	public Link createLink(Document document);
	public Imagebutton createImagebutton(Document document);
	public Linkparam createLinkparam(Document document);
	public Linkscript createLinkscript(Document document);
	public Validation createValidation(Document document);
	public Checklist createChecklist(Document document);
	public Checkitem createCheckitem(Document document);
	public Inititem2 createInititem2(Document document);
	public GenerateFile createGenerateFile(Document document);
	public GenerateFileType createGenerateFileType(Document document);
	public Domains createDomains(Document document);
	public Import createImport(Document document);
	public Action createAction(Document document);
	public Conditionlist createConditionlist(Document document);
	public Condition createCondition(Document document);
	public Useparam createUseparam(Document document);
	public Conditiongroup createConditiongroup(Document document);
	public Uploadupdate createUploadupdate(Document document);
	public View createView(Document document);
	public Item createItem(Document document);
	public Download createDownload(Document document);
	public DownloadLocal createDownloadLocal(Document document);
	public Job createJob(Document document);
	public Jobparam createJobparam(Document document);
	public Usebean createUsebean(Document document);
	public Jobrule createJobrule(Document document);
	public Jobdesc createJobdesc(Document document);
	public Updatelist createUpdatelist(Document document);
	public Cache createCache(Document document);
	public Page createPage(Document document);
	public Printall createPrintall(Document document);
	
	public Sendmail createSendmail(Document document);
	public Multipart createMultipart(Document document);
	public Messagejob createMessagejob(Document document);
	public Lock createLock(Document document);
	public Print createPrint(Document document);
	public Aggregatelist createAggregatelist(Document document);
	public Aggregateitem createAggregateitem(Document document);
	public Uifunction createUifunction(Document document);
	public Command createCommand(Document document);
	public Op createOp(Document document);
	public ProcessBean createProcessBean(Document document);
	public Pbeanparams createPbeanparams(Document document);
	public Pbeanparam createPbeanparam(Document document);
	public Retrievekeylist createRetrievekeylist(Document document);
	public Retrievekey createRetrievekey(Document document);
	public Sort createSort(Document document);
	public Sortkey createSortkey(Document document);
	public Submenu createSubmenu(Document document);
	public Extension createExtension(Document document);
	public Usermethod createUsermethod(Document document);
	public Externalcommand createExternalcommand(Document document);
	public Externalcommandparam createExternalcommandparam(Document document);
	public UsermethodDataitem createUsermethodDataitem(Document document);
	public Hooklist createHooklist(Document document);
	public Hookitem createHookitem(Document document);
	public Hookparam createHookparam(Document document);
	public Hookret createHookret(Document document);
	public Hookcode createHookcode(Document document);
	public Datalist createDatalist(Document document);
	public Dataitem createDataitem(Document document);
	public Relatedkey createRelatedkey(Document document);
	public Forward createForward(Document document);
	public Mapping createMapping(Document document);
	public Generaterule createGeneraterule(Document document);
	public Gmethod createGmethod(Document document);
	public GenerateProcessBean createGenerateProcessBean(Document document);
	public Referencelist createReferencelist(Document document);
	public Referenceitem createReferenceitem(Document document);
	public UserManagementExtension createUserManagementExtension(Document document);
	public Transaction createTransaction(Document document);
	public Jobschedule createJobschedule(Document document);
	public Cascade createCascade(Document document);
	public Menulinkaction createMenulinkaction(Document document);
	public Presentation createPresentation(Document document);
	public Layout createLayout(Document document);
	public Panel createPanel(Document document);
	public Displaymodel createDisplaymodel(Document document);
	public Displayitem createDisplayitem(Document document);
	public Displaytext createDisplaytext(Document document);
	public Displaychart createDisplaychart(Document document);
	public Displayimage createDisplayimage(Document document);
	public Fbutton createFbutton(Document document);
	public Searchparamlist createSearchparamlist(Document document);
	public Searchparam createSearchparam(Document document);
	public Displayitemgroup createDisplayitemgroup(Document document);
	public Movebutton createMovebutton(Document document);
	public Displaycount createDisplaycount(Document document);
	public Resultcase createResultcase(Document document);
	public Displaypageindex createDisplaypageindex(Document document);
	public Block createBlock(Document document);
	public Linkgroup createLinkgroup(Document document);
	public Displaypagesize createDisplaypagesize(Document document);
	public Displayflowselector createDisplayflowselector(Document document);
	public Displaytotalratio createDisplaytotalratio(Document document);
	public Displaycondition createDisplaycondition(Document document);
	public Displayreportlist createDisplayreportlist(Document document);
	public Displayreport createDisplayreport(Document document);
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Document document);
	public Displaydownloadfileext createDisplaydownloadfileext(Document document);
	public Displayworkstate createDisplayworkstate(Document document);
	public Displaycalendar createDisplaycalendar(Document document);
	/**
	 * Displaygraph is the last type that has both an entity-and-context form and a Document form.
	 */
	public Displaygraph createDisplaygraph(Document document);

    /**
     * Each method is abstract, so every implementing class must define all of them, and adding a
     * method without a default body stops every implementation from compiling. These Document-only
     * overloads exist only for the types from Navigationbar to Wadgetitem. Each of those types
     * also has a Document-plus-RContext overload further down, so the two calls differ by argument
     * count alone.
     */
    public Navigationbar createNavigationbar(Document doc);

    public Logon createLogon(Document doc);

    public Displaymodelgroup createDisplaymodelgroup(Document doc);

    public Displaymap createDisplaymap(Document doc);

    public Panelgroup createPanelgroup(Document doc);

    public Include createInclude(Document doc);

    public Helplink createHelplink(Document doc);

    public Displayscheduleview createDisplayscheduleview(Document doc);

    public Column createColumn(Document doc);

    public Displaymenubar createDisplaymenubar(Document doc);

    public Pagetitle createPagetitle(Document doc);

    public Displaymoveresult createDisplaymoveresult(Document doc);

    public Errormsg createErrormsg(Document doc);

    public Htmlcontents createHtmlcontents(Document doc);

    public Pankuzu createPankuzu(Document doc);

    public Displayuploadupdate createDisplayuploadupdate(Document doc);

    public Footprint createFootprint(Document doc);

    public Csslist createCsslist(Document doc);

    public Css createCss(Document doc);

    public Printlayout createPrintlayout(Document doc);

    public Filterlist createFilterlist(Document doc);

    public Filteritem createFilteritem(Document doc);

    public Inhibitlist createInhibitlist(Document doc);

    public Inhibititem createInhibititem(Document doc);

    public Propertiesfile createPropertiesfile(Document doc);

    public PropertiesfileItem createPropertiesfileItem(Document doc);

    public PropertiesfileComment createPropertiesfileComment(Document doc);

    public Keyevent createKeyevent(Document doc);

    public Wadgetlist createWadgetlist(Document doc);

    public Wadgetitem createWadgetitem(Document doc);

    /**
     * From here each overload takes an RContext alongside the Document. The interface sets no rule
     * on either argument, so whether null is accepted for the document or the run context is left
     * to each implementation.
     */
    public Project createProject(Document doc, RContext runContext);

    public Environment createEnvironment(Document doc, RContext runContext);

    public Database createDatabase(Document doc, RContext runContext);

    public QuartzJDBCJobstore createQuartzJDBCJobstore(Document doc, RContext runContext);

    public SchemaMigration createSchemaMigration(Document doc, RContext runContext);

    public Notnulldefault createNotnulldefault(Document doc, RContext runContext);

    public RdbSetting createRdbSetting(Document doc, RContext runContext);

    public Rdbtypemap createRdbtypemap(Document doc, RContext runContext);

    public MessageQueue createMessageQueue(Document doc, RContext runContext);

    public Param createParam(Document doc, RContext runContext);

    public Initloader createInitloader(Document doc, RContext runContext);

    public Redisdatabase createRedisdatabase(Document doc, RContext runContext);

    public Anormlib createAnormlib(Document doc, RContext runContext);

    public Cluster createCluster(Document doc, RContext runContext);

    public ClusterMachine createClusterMachine(Document doc, RContext runContext);

    public Baseaction createBaseaction(Document doc, RContext runContext);

    public Cacheinfo createCacheinfo(Document doc, RContext runContext);

    public Replication createReplication(Document doc, RContext runContext);

    public Activemq createActivemq(Document doc, RContext runContext);

    public AwsConnectInfo createAwsConnectInfo(Document doc, RContext runContext);

    public Filestore createFilestore(Document doc, RContext runContext);

    public ConnectionInterface createConnectionInterface(Document doc, RContext runContext);

    public ConnectionInterfaceParam createConnectionInterfaceParam(Document doc, RContext runContext);

    public Defaultlogon createDefaultlogon(Document doc, RContext runContext);

    public Dblockmanager createDblockmanager(Document doc, RContext runContext);

    public Script createScript(Document doc, RContext runContext);

    public Subdatabase createSubdatabase(Document doc, RContext runContext);

    public Init createInit(Document doc, RContext runContext);

    public Buildtasklist createBuildtasklist(Document doc, RContext runContext);

    public Buildtask createBuildtask(Document doc, RContext runContext);

    public ApplicationContextConfig createApplicationContextConfig(Document doc, RContext runContext);

    public Security createSecurity(Document doc, RContext runContext);

    public Logonuserinfo createLogonuserinfo(Document doc, RContext runContext);

    public Openapi createOpenapi(Document doc, RContext runContext);

    public Manifestlist createManifestlist(Document doc, RContext runContext);

    public Manifest createManifest(Document doc, RContext runContext);

    public Propertyfile createPropertyfile(Document doc, RContext runContext);

    public Jarfilelist createJarfilelist(Document doc, RContext runContext);

    public Jarfile createJarfile(Document doc, RContext runContext);

    public Javascriptlist createJavascriptlist(Document doc, RContext runContext);

    public Javascript createJavascript(Document doc, RContext runContext);

    public Acl createAcl(Document doc, RContext runContext);

    public Principal createPrincipal(Document doc, RContext runContext);

    public Permission createPermission(Document doc, RContext runContext);

    public Category createCategory(Document doc, RContext runContext);

    public Menubar createMenubar(Document doc, RContext runContext);

    public Menu createMenu(Document doc, RContext runContext);

    public Jfcdomains createJfcdomains(Document doc, RContext runContext);

    public Jfcdomain createJfcdomain(Document doc, RContext runContext);

    public Jfcmodels createJfcmodels(Document doc, RContext runContext);

    public Jfcmodel createJfcmodel(Document doc, RContext runContext);

    public Model createModel(Document doc, RContext runContext);

    public Modelitem createModelitem(Document doc, RContext runContext);

    public Relation createRelation(Document doc, RContext runContext);

    public Restrictparamlist createRestrictparamlist(Document doc, RContext runContext);

    public Restrictparam createRestrictparam(Document doc, RContext runContext);

    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Document doc, RContext runContext);

    public Control createControl(Document doc, RContext runContext);

    public Constraint createConstraint(Document doc, RContext runContext);

    public Notnull createNotnull(Document doc, RContext runContext);

    public Csvcontrol createCsvcontrol(Document doc, RContext runContext);

    public Chartype createChartype(Document doc, RContext runContext);

    public Limit createLimit(Document doc, RContext runContext);

    public Consistency createConsistency(Document doc, RContext runContext);

    public HibernateParameterModelitem createHibernateParameterModelitem(Document doc, RContext runContext);

    public Autocalc createAutocalc(Document doc, RContext runContext);

    public Filesize createFilesize(Document doc, RContext runContext);

    public Notequal createNotequal(Document doc, RContext runContext);

    public Inhibit createInhibit(Document doc, RContext runContext);

    public Zipcodeinfo createZipcodeinfo(Document doc, RContext runContext);

    public Latlonginfo createLatlonginfo(Document doc, RContext runContext);

    public Range createRange(Document doc, RContext runContext);

    public Checkurl createCheckurl(Document doc, RContext runContext);

    public Directcopy createDirectcopy(Document doc, RContext runContext);

    public GenericCheck createGenericCheck(Document doc, RContext runContext);

    public Same createSame(Document doc, RContext runContext);

    public Regexp createRegexp(Document doc, RContext runContext);

    public CheckReference createCheckReference(Document doc, RContext runContext);

    public Optionfilter createOptionfilter(Document doc, RContext runContext);

    public Embed createEmbed(Document doc, RContext runContext);

    public Derive createDerive(Document doc, RContext runContext);

    public Refcopy createRefcopy(Document doc, RContext runContext);

    public Format createFormat(Document doc, RContext runContext);

    public Maxlength createMaxlength(Document doc, RContext runContext);

    public PrimaryKey createPrimaryKey(Document doc, RContext runContext);

    public KeyRule createKeyRule(Document doc, RContext runContext);

    public ForeignKey createForeignKey(Document doc, RContext runContext);

    public DefaultValue createDefaultValue(Document doc, RContext runContext);

    public Inititem createInititem(Document doc, RContext runContext);

    public Modelitemgroup createModelitemgroup(Document doc, RContext runContext);

    public Datalock createDatalock(Document doc, RContext runContext);

    public Buttonfield createButtonfield(Document doc, RContext runContext);

    public Link createLink(Document doc, RContext runContext);

    public Imagebutton createImagebutton(Document doc, RContext runContext);

    public Linkparam createLinkparam(Document doc, RContext runContext);

    public Linkscript createLinkscript(Document doc, RContext runContext);

    public Validation createValidation(Document doc, RContext runContext);

    public Checklist createChecklist(Document doc, RContext runContext);

    public Checkitem createCheckitem(Document doc, RContext runContext);

    public Inititem2 createInititem2(Document doc, RContext runContext);

    public GenerateFile createGenerateFile(Document doc, RContext runContext);

    public GenerateFileType createGenerateFileType(Document doc, RContext runContext);

    public Domains createDomains(Document doc, RContext runContext);

    public Import createImport(Document doc, RContext runContext);

    public Action createAction(Document doc, RContext runContext);

    public Conditionlist createConditionlist(Document doc, RContext runContext);

    public Condition createCondition(Document doc, RContext runContext);

    public Useparam createUseparam(Document doc, RContext runContext);

    public Conditiongroup createConditiongroup(Document doc, RContext runContext);

    public Uploadupdate createUploadupdate(Document doc, RContext runContext);

    public View createView(Document doc, RContext runContext);

    public Item createItem(Document doc, RContext runContext);

    public Download createDownload(Document doc, RContext runContext);

    public DownloadLocal createDownloadLocal(Document doc, RContext runContext);

    public Job createJob(Document doc, RContext runContext);

    public Jobparam createJobparam(Document doc, RContext runContext);

    public Usebean createUsebean(Document doc, RContext runContext);

    public Jobrule createJobrule(Document doc, RContext runContext);

    public Jobdesc createJobdesc(Document doc, RContext runContext);

    public Updatelist createUpdatelist(Document doc, RContext runContext);

    public Cache createCache(Document doc, RContext runContext);

    public Page createPage(Document doc, RContext runContext);

    public Printall createPrintall(Document doc, RContext runContext);

    public Sendmail createSendmail(Document doc, RContext runContext);

    public Multipart createMultipart(Document doc, RContext runContext);

    public Messagejob createMessagejob(Document doc, RContext runContext);

    public Lock createLock(Document doc, RContext runContext);

    public Print createPrint(Document doc, RContext runContext);

    public Aggregatelist createAggregatelist(Document doc, RContext runContext);

    public Aggregateitem createAggregateitem(Document doc, RContext runContext);

    public Uifunction createUifunction(Document doc, RContext runContext);

    public Command createCommand(Document doc, RContext runContext);

    public Op createOp(Document doc, RContext runContext);

    public ProcessBean createProcessBean(Document doc, RContext runContext);

    public Pbeanparams createPbeanparams(Document doc, RContext runContext);

    public Pbeanparam createPbeanparam(Document doc, RContext runContext);

    public Retrievekeylist createRetrievekeylist(Document doc, RContext runContext);

    public Retrievekey createRetrievekey(Document doc, RContext runContext);

    public Sort createSort(Document doc, RContext runContext);

    public Sortkey createSortkey(Document doc, RContext runContext);

    public Submenu createSubmenu(Document doc, RContext runContext);

    public Extension createExtension(Document doc, RContext runContext);

    public Usermethod createUsermethod(Document doc, RContext runContext);

    public Externalcommand createExternalcommand(Document doc, RContext runContext);

    public Externalcommandparam createExternalcommandparam(Document doc, RContext runContext);

    public UsermethodDataitem createUsermethodDataitem(Document doc, RContext runContext);

    public Hooklist createHooklist(Document doc, RContext runContext);

    public Hookitem createHookitem(Document doc, RContext runContext);

    public Hookparam createHookparam(Document doc, RContext runContext);

    public Hookret createHookret(Document doc, RContext runContext);

    public Hookcode createHookcode(Document doc, RContext runContext);

    public Datalist createDatalist(Document doc, RContext runContext);

    public Dataitem createDataitem(Document doc, RContext runContext);

    public Relatedkey createRelatedkey(Document doc, RContext runContext);

    public Forward createForward(Document doc, RContext runContext);

    public Mapping createMapping(Document doc, RContext runContext);

    public Generaterule createGeneraterule(Document doc, RContext runContext);

    public Gmethod createGmethod(Document doc, RContext runContext);

    public GenerateProcessBean createGenerateProcessBean(Document doc, RContext runContext);

    public Referencelist createReferencelist(Document doc, RContext runContext);

    public Referenceitem createReferenceitem(Document doc, RContext runContext);

    public UserManagementExtension createUserManagementExtension(Document doc, RContext runContext);

    public Transaction createTransaction(Document doc, RContext runContext);

    public Jobschedule createJobschedule(Document doc, RContext runContext);

    public Cascade createCascade(Document doc, RContext runContext);

    public Menulinkaction createMenulinkaction(Document doc, RContext runContext);

    public Presentation createPresentation(Document doc, RContext runContext);

    public Layout createLayout(Document doc, RContext runContext);

    public Panel createPanel(Document doc, RContext runContext);

    public Displaymodel createDisplaymodel(Document doc, RContext runContext);

    public Displayitem createDisplayitem(Document doc, RContext runContext);

    public Displaytext createDisplaytext(Document doc, RContext runContext);

    public Displaychart createDisplaychart(Document doc, RContext runContext);

    public Displayimage createDisplayimage(Document doc, RContext runContext);

    public Fbutton createFbutton(Document doc, RContext runContext);

    public Searchparamlist createSearchparamlist(Document doc, RContext runContext);

    public Searchparam createSearchparam(Document doc, RContext runContext);

    public Displayitemgroup createDisplayitemgroup(Document doc, RContext runContext);

    public Movebutton createMovebutton(Document doc, RContext runContext);

    public Displaycount createDisplaycount(Document doc, RContext runContext);

    public Resultcase createResultcase(Document doc, RContext runContext);

    public Displaypageindex createDisplaypageindex(Document doc, RContext runContext);

    public Block createBlock(Document doc, RContext runContext);

    public Linkgroup createLinkgroup(Document doc, RContext runContext);

    public Displaypagesize createDisplaypagesize(Document doc, RContext runContext);

    public Displayflowselector createDisplayflowselector(Document doc, RContext runContext);

    public Displaytotalratio createDisplaytotalratio(Document doc, RContext runContext);

    public Displaycondition createDisplaycondition(Document doc, RContext runContext);

    public Displayreportlist createDisplayreportlist(Document doc, RContext runContext);

    public Displayreport createDisplayreport(Document doc, RContext runContext);

    public Displaydownloadoutputmode createDisplaydownloadoutputmode(Document doc, RContext runContext);

    public Displaydownloadfileext createDisplaydownloadfileext(Document doc, RContext runContext);

    public Displayworkstate createDisplayworkstate(Document doc, RContext runContext);

    public Displaycalendar createDisplaycalendar(Document doc, RContext runContext);

    public Displaygraph createDisplaygraph(Document doc, RContext runContext);

    /**
     * This block repeats, with an RContext, exactly the types that have Document-only overloads at
     * the top. An implementation must define both forms for each of them. Nothing here ties one
     * form to the other, so changing only one lets the two results differ.
     */
    public Navigationbar createNavigationbar(Document doc, RContext runContext);

    public Logon createLogon(Document doc, RContext runContext);

    public Displaymodelgroup createDisplaymodelgroup(Document doc, RContext runContext);

    public Displaymap createDisplaymap(Document doc, RContext runContext);

    public Panelgroup createPanelgroup(Document doc, RContext runContext);

    public Include createInclude(Document doc, RContext runContext);

    public Helplink createHelplink(Document doc, RContext runContext);

    public Displayscheduleview createDisplayscheduleview(Document doc, RContext runContext);

    public Column createColumn(Document doc, RContext runContext);

    public Displaymenubar createDisplaymenubar(Document doc, RContext runContext);

    public Pagetitle createPagetitle(Document doc, RContext runContext);

    public Displaymoveresult createDisplaymoveresult(Document doc, RContext runContext);

    public Errormsg createErrormsg(Document doc, RContext runContext);

    public Htmlcontents createHtmlcontents(Document doc, RContext runContext);

    public Pankuzu createPankuzu(Document doc, RContext runContext);

    public Displayuploadupdate createDisplayuploadupdate(Document doc, RContext runContext);

    public Footprint createFootprint(Document doc, RContext runContext);

    public Csslist createCsslist(Document doc, RContext runContext);

    public Css createCss(Document doc, RContext runContext);

    public Printlayout createPrintlayout(Document doc, RContext runContext);

    public Filterlist createFilterlist(Document doc, RContext runContext);

    public Filteritem createFilteritem(Document doc, RContext runContext);

    public Inhibitlist createInhibitlist(Document doc, RContext runContext);

    public Inhibititem createInhibititem(Document doc, RContext runContext);

    public Propertiesfile createPropertiesfile(Document doc, RContext runContext);

    public PropertiesfileItem createPropertiesfileItem(Document doc, RContext runContext);

    public PropertiesfileComment createPropertiesfileComment(Document doc, RContext runContext);

    public Keyevent createKeyevent(Document doc, RContext runContext);

    public Wadgetlist createWadgetlist(Document doc, RContext runContext);

    public Wadgetitem createWadgetitem(Document doc, RContext runContext);

    /**
     * Element-based overloads cover only the types from Project to Usermethod, the same order as
     * the RContext block above. For each of these names the only other overload takes two
     * arguments, so a call such as createProject(null) still resolves. Adding a Document-only
     * overload to one of these names, or an Element overload to a name from Navigationbar to
     * Wadgetitem, would make a null single argument ambiguous, because Document and Element are
     * unrelated subtypes of Node.
     */
    public Project createProject(Element element);

    public Environment createEnvironment(Element element);

    public Database createDatabase(Element element);

    public QuartzJDBCJobstore createQuartzJDBCJobstore(Element element);

    public SchemaMigration createSchemaMigration(Element element);

    public Notnulldefault createNotnulldefault(Element element);

    public RdbSetting createRdbSetting(Element element);

    public Rdbtypemap createRdbtypemap(Element element);

    public MessageQueue createMessageQueue(Element element);

    public Param createParam(Element element);

    public Initloader createInitloader(Element element);

    public Redisdatabase createRedisdatabase(Element element);

    public Anormlib createAnormlib(Element element);

    public Cluster createCluster(Element element);

    public ClusterMachine createClusterMachine(Element element);

    public Baseaction createBaseaction(Element element);

    public Cacheinfo createCacheinfo(Element element);

    public Replication createReplication(Element element);

    public Activemq createActivemq(Element element);

    public AwsConnectInfo createAwsConnectInfo(Element element);

    public Filestore createFilestore(Element element);

    public ConnectionInterface createConnectionInterface(Element element);

    public ConnectionInterfaceParam createConnectionInterfaceParam(Element element);

    public Defaultlogon createDefaultlogon(Element element);

    public Dblockmanager createDblockmanager(Element element);

    public Script createScript(Element element);

    public Subdatabase createSubdatabase(Element element);

    public Init createInit(Element element);

    public Buildtasklist createBuildtasklist(Element element);

    public Buildtask createBuildtask(Element element);

    public ApplicationContextConfig createApplicationContextConfig(Element element);

    public Security createSecurity(Element element);

    public Logonuserinfo createLogonuserinfo(Element element);

    public Openapi createOpenapi(Element element);

    public Manifestlist createManifestlist(Element element);

    public Manifest createManifest(Element element);

    public Propertyfile createPropertyfile(Element element);

    public Jarfilelist createJarfilelist(Element element);

    public Jarfile createJarfile(Element element);

    public Javascriptlist createJavascriptlist(Element element);

    public Javascript createJavascript(Element element);

    public Acl createAcl(Element element);

    public Principal createPrincipal(Element element);

    public Permission createPermission(Element element);

    public Category createCategory(Element element);

    public Menubar createMenubar(Element element);

    public Menu createMenu(Element element);

    public Jfcdomains createJfcdomains(Element element);

    public Jfcdomain createJfcdomain(Element element);

    public Jfcmodels createJfcmodels(Element element);

    public Jfcmodel createJfcmodel(Element element);

    public Model createModel(Element element);

    public Modelitem createModelitem(Element element);

    public Relation createRelation(Element element);

    public Restrictparamlist createRestrictparamlist(Element element);

    public Restrictparam createRestrictparam(Element element);

    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Element element);

    public Control createControl(Element element);

    public Constraint createConstraint(Element element);

    public Notnull createNotnull(Element element);

    public Csvcontrol createCsvcontrol(Element element);

    public Chartype createChartype(Element element);

    public Limit createLimit(Element element);

    public Consistency createConsistency(Element element);

    public HibernateParameterModelitem createHibernateParameterModelitem(Element element);

    public Autocalc createAutocalc(Element element);

    public Filesize createFilesize(Element element);

    public Notequal createNotequal(Element element);

    public Inhibit createInhibit(Element element);

    public Zipcodeinfo createZipcodeinfo(Element element);

    public Latlonginfo createLatlonginfo(Element element);

    public Range createRange(Element element);

    public Checkurl createCheckurl(Element element);

    public Directcopy createDirectcopy(Element element);

    public GenericCheck createGenericCheck(Element element);

    public Same createSame(Element element);

    public Regexp createRegexp(Element element);

    public CheckReference createCheckReference(Element element);

    public Optionfilter createOptionfilter(Element element);

    public Embed createEmbed(Element element);

    public Derive createDerive(Element element);

    public Refcopy createRefcopy(Element element);

    public Format createFormat(Element element);

    public Maxlength createMaxlength(Element element);

    public PrimaryKey createPrimaryKey(Element element);

    public KeyRule createKeyRule(Element element);

    public ForeignKey createForeignKey(Element element);

    public DefaultValue createDefaultValue(Element element);

    public Inititem createInititem(Element element);

    public Modelitemgroup createModelitemgroup(Element element);

    public Datalock createDatalock(Element element);

    public Buttonfield createButtonfield(Element element);

    public Link createLink(Element element);

    public Imagebutton createImagebutton(Element element);

    public Linkparam createLinkparam(Element element);

    public Linkscript createLinkscript(Element element);

    public Validation createValidation(Element element);

    public Checklist createChecklist(Element element);

    public Checkitem createCheckitem(Element element);

    public Inititem2 createInititem2(Element element);

    public GenerateFile createGenerateFile(Element element);

    public GenerateFileType createGenerateFileType(Element element);

    public Domains createDomains(Element element);

    public Import createImport(Element element);

    public Action createAction(Element element);

    public Conditionlist createConditionlist(Element element);

    public Condition createCondition(Element element);

    public Useparam createUseparam(Element element);

    public Conditiongroup createConditiongroup(Element element);

    public Uploadupdate createUploadupdate(Element element);

    public View createView(Element element);

    public Item createItem(Element element);

    public Download createDownload(Element element);

    public DownloadLocal createDownloadLocal(Element element);

    public Job createJob(Element element);

    public Jobparam createJobparam(Element element);

    public Usebean createUsebean(Element element);

    public Jobrule createJobrule(Element element);

    public Jobdesc createJobdesc(Element element);

    public Updatelist createUpdatelist(Element element);

    public Cache createCache(Element element);

    public Page createPage(Element element);

    public Printall createPrintall(Element element);

    public Sendmail createSendmail(Element element);

    public Multipart createMultipart(Element element);

    public Messagejob createMessagejob(Element element);

    public Lock createLock(Element element);

    public Print createPrint(Element element);

    public Aggregatelist createAggregatelist(Element element);

    public Aggregateitem createAggregateitem(Element element);

    public Uifunction createUifunction(Element element);

    public Command createCommand(Element element);

    public Op createOp(Element element);

    public ProcessBean createProcessBean(Element element);

    public Pbeanparams createPbeanparams(Element element);

    public Pbeanparam createPbeanparam(Element element);

    public Retrievekeylist createRetrievekeylist(Element element);

    public Retrievekey createRetrievekey(Element element);

    public Sort createSort(Element element);

    public Sortkey createSortkey(Element element);

    public Submenu createSubmenu(Element element);

    public Extension createExtension(Element element);

    /**
     * The Element list ends here. Types after Usermethod in the RContext block, from
     * Externalcommand to Wadgetitem, can be created here only from a Document.
     */
    public Usermethod createUsermethod(Element element);
    
    /**
     * Each Element-only method here has a two-argument counterpart taking an RContext as well.
     * Every class implementing this interface has to define all three families unless it is
     * abstract. Adding any method here therefore requires a matching change in each
     * implementation.
     */
    public Externalcommand createExternalcommand(final Element element);
    
    public Externalcommandparam createExternalcommandparam(final Element element);

    public UsermethodDataitem createUsermethodDataitem(final Element element);

    public Hooklist createHooklist(final Element element);

    public Hookitem createHookitem(final Element element);

    public Hookparam createHookparam(final Element element);

    public Hookret createHookret(final Element element);

    public Hookcode createHookcode(final Element element);
    
    public Datalist createDatalist(final Element element);

    public Dataitem createDataitem(final Element element);

    public Relatedkey createRelatedkey(final Element element);

    public Forward createForward(final Element element);

    public Mapping createMapping(final Element element);
    
    public Generaterule createGeneraterule(final Element element);

    public Gmethod createGmethod(final Element element);

    public GenerateProcessBean createGenerateProcessBean(final Element element);
    
    public Referencelist createReferencelist(final Element element);
    
    public Referenceitem createReferenceitem(final Element element);

    public UserManagementExtension createUserManagementExtension(final Element element);
    
    public Transaction createTransaction(final Element element);
    
    public Jobschedule createJobschedule(final Element element);
    
    public Cascade createCascade(final Element element);
    
    public Menulinkaction createMenulinkaction(final Element element);
    
    public Presentation createPresentation(final Element element);
    
    public Layout createLayout(final Element element);
    
    public Panel createPanel(final Element element);
    
    public Displaymodel createDisplaymodel(final Element element);
    
    public Displayitem createDisplayitem(final Element element);
    
    public Displaytext createDisplaytext(final Element element);
    
    public Displaychart createDisplaychart(final Element element);

    public Displayimage createDisplayimage(final Element element);
    
    public Fbutton createFbutton(final Element element);
    
    public Searchparamlist createSearchparamlist(final Element element);
    
    public Searchparam createSearchparam(final Element element);
    
    public Displayitemgroup createDisplayitemgroup(final Element element);
    
    public Movebutton createMovebutton(final Element element);

    public Displaycount createDisplaycount(final Element element);
    
    public Resultcase createResultcase(final Element element);
    
    public Displaypageindex createDisplaypageindex(final Element element);
    
    public Block createBlock(final Element element);
    
    public Linkgroup createLinkgroup(final Element element);
    
    public Displaypagesize createDisplaypagesize(final Element element);
    
    public Displayflowselector createDisplayflowselector(final Element element);
    
    public Displaytotalratio createDisplaytotalratio(final Element element);
    
    public Displaycondition createDisplaycondition(final Element element);
    
    public Displayreportlist createDisplayreportlist(final Element element);
    
    public Displayreport createDisplayreport(final Element element);
    
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(final Element element);

    public Displaydownloadfileext createDisplaydownloadfileext(final Element element);

    public Displayworkstate createDisplayworkstate(final Element element);

    public Displaycalendar createDisplaycalendar(final Element element);

    public Displaygraph createDisplaygraph(final Element element);

    public Navigationbar createNavigationbar(final Element element);

    public Logon createLogon(final Element element);

    public Displaymodelgroup createDisplaymodelgroup(final Element element);

    public Displaymap createDisplaymap(final Element element);

    public Panelgroup createPanelgroup(final Element element);

    public Include createInclude(final Element element);

    public Helplink createHelplink(final Element element);

    public Displayscheduleview createDisplayscheduleview(final Element element);

    public Column createColumn(final Element element);
    
    public Displaymenubar createDisplaymenubar(final Element element);

    public Pagetitle createPagetitle(final Element element);
    
    public Displaymoveresult createDisplaymoveresult(final Element element);
    
    public Errormsg createErrormsg(final Element element);
    
    public Htmlcontents createHtmlcontents(final Element element);
    
    public Pankuzu createPankuzu(final Element element);
    
    public Displayuploadupdate createDisplayuploadupdate(final Element element);
    
    public Footprint createFootprint(final Element element);
    
    public Csslist createCsslist(final Element element);
    
    public Css createCss(final Element element);
    
    public Printlayout createPrintlayout(final Element element);
    
    public Filterlist createFilterlist(final Element element);
    
    public Filteritem createFilteritem(final Element element);
    
    public Inhibitlist createInhibitlist(final Element element);
    
    public Inhibititem createInhibititem(final Element element);

    public Propertiesfile createPropertiesfile(final Element element);

    public PropertiesfileItem createPropertiesfileItem(final Element element);

    public PropertiesfileComment createPropertiesfileComment(final Element element);

    public Keyevent createKeyevent(final Element element);

    public Wadgetlist createWadgetlist(final Element element);

    public Wadgetitem createWadgetitem(final Element element);

    /**
     * From here through Usermethod, each type can be built only from an Element together with an
     * RContext. None of these types has an Element-only overload, so a caller holding just an
     * Element will not compile against them.
     */
    public Project createProject(final Element element, final RContext child);
    public Environment createEnvironment(final Element element, final RContext child);
    public Database createDatabase(final Element element, final RContext child);
    public QuartzJDBCJobstore createQuartzJDBCJobstore(final Element element, final RContext child);
    public SchemaMigration createSchemaMigration(final Element element, final RContext child);
    public Notnulldefault createNotnulldefault(final Element element, final RContext child);
    public RdbSetting createRdbSetting(final Element element, final RContext child);
    public Rdbtypemap createRdbtypemap(final Element element, final RContext child);
    public MessageQueue createMessageQueue(final Element element, final RContext child);
    public Param createParam(final Element element, final RContext child);
    public Initloader createInitloader(final Element element, final RContext child);
    public Redisdatabase createRedisdatabase(final Element element, final RContext child);
    public Anormlib createAnormlib(final Element element, final RContext child);
    public Cluster createCluster(final Element element, final RContext child);
    public ClusterMachine createClusterMachine(final Element element, final RContext child);
    public Baseaction createBaseaction(final Element element, final RContext child);
    public Cacheinfo createCacheinfo(final Element element, final RContext child);
    public Replication createReplication(final Element element, final RContext child);
    public Activemq createActivemq(final Element element, final RContext child);
    public AwsConnectInfo createAwsConnectInfo(final Element element, final RContext child);
    public Filestore createFilestore(final Element element, final RContext child);    
    public ConnectionInterface createConnectionInterface(final Element element, final RContext child);
    public ConnectionInterfaceParam createConnectionInterfaceParam(final Element element, final RContext child);
    public Defaultlogon createDefaultlogon(final Element element, final RContext child);
    public Dblockmanager createDblockmanager(final Element element, final RContext child);
    public Script createScript(final Element element, final RContext child);
    public Subdatabase createSubdatabase(final Element element, final RContext child);
    public Init createInit(final Element element, final RContext child);
    public Buildtasklist createBuildtasklist(final Element element, final RContext child);
    public Buildtask createBuildtask(final Element element, final RContext child);
    public ApplicationContextConfig createApplicationContextConfig(final Element element, final RContext child);
    public Security createSecurity(final Element element, final RContext child);
    public Logonuserinfo createLogonuserinfo(final Element element, final RContext child);
    public Openapi createOpenapi(final Element element, final RContext child);
    public Manifestlist createManifestlist(final Element element, final RContext child);
    public Manifest createManifest(final Element element, final RContext child);
    public Propertyfile createPropertyfile(final Element element, final RContext child);
    public Jarfilelist createJarfilelist(final Element element, final RContext child);
    public Jarfile createJarfile(final Element element, final RContext child);
    public Javascriptlist createJavascriptlist(final Element element, final RContext child);
    public Javascript createJavascript(final Element element, final RContext child);
    public Acl createAcl(final Element element, final RContext child);
    public Principal createPrincipal(final Element element, final RContext child);
    public Permission createPermission(final Element element, final RContext child);
    public Category createCategory(final Element element, final RContext child);
    public Menubar createMenubar(final Element element, final RContext child);
    public Menu createMenu(final Element element, final RContext child);
    public Jfcdomains createJfcdomains(final Element element, final RContext child);
    public Jfcdomain createJfcdomain(final Element element, final RContext child);
    public Jfcmodels createJfcmodels(final Element element, final RContext child);
    public Jfcmodel createJfcmodel(final Element element, final RContext child);
    public Model createModel(final Element element, final RContext child);
    public Modelitem createModelitem(final Element element, final RContext child);
    public Relation createRelation(final Element element, final RContext child);
    public Restrictparamlist createRestrictparamlist(final Element element, final RContext child);
    public Restrictparam createRestrictparam(final Element element, final RContext child);
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final Element element, final RContext child);
    public Control createControl(final Element element, final RContext child);
    public Constraint createConstraint(final Element element, final RContext child);
    public Notnull createNotnull(final Element element, final RContext child);
    public Csvcontrol createCsvcontrol(final Element element, final RContext child);
    public Chartype createChartype(final Element element, final RContext child);
    public Limit createLimit(final Element element, final RContext child);
    public Consistency createConsistency(final Element element, final RContext child);
    public HibernateParameterModelitem createHibernateParameterModelitem(final Element element, final RContext child);
    public Autocalc createAutocalc(final Element element, final RContext child);
    public Filesize createFilesize(final Element element, final RContext child);
    public Notequal createNotequal(final Element element, final RContext child);
    public Inhibit createInhibit(final Element element, final RContext child);
    public Zipcodeinfo createZipcodeinfo(final Element element, final RContext child);
    public Latlonginfo createLatlonginfo(final Element element, final RContext child);
    public Range createRange(final Element element, final RContext child);
    public Checkurl createCheckurl(final Element element, final RContext child);
    public Directcopy createDirectcopy(final Element element, final RContext child);
    public GenericCheck createGenericCheck(final Element element, final RContext child);
    public Same createSame(final Element element, final RContext child);
    public Regexp createRegexp(final Element element, final RContext child);
    public CheckReference createCheckReference(final Element element, final RContext child);
    public Optionfilter createOptionfilter(final Element element, final RContext child);
    public Embed createEmbed(final Element element, final RContext child);
    public Derive createDerive(final Element element, final RContext child);
    public Refcopy createRefcopy(final Element element, final RContext child);
    public Format createFormat(final Element element, final RContext child);
    public Maxlength createMaxlength(final Element element, final RContext child);
    public PrimaryKey createPrimaryKey(final Element element, final RContext child);
    /**
     * Overloads are chosen by the declared argument types, so this name must match the other
     * KeyRule factory forms exactly.
     */
    public KeyRule  createKeyRule (final Element element, final RContext child);
    public ForeignKey createForeignKey(final Element element, final RContext child);
    public DefaultValue createDefaultValue(final Element element, final RContext child);
    public Inititem createInititem(final Element element, final RContext child);
    public Modelitemgroup createModelitemgroup(final Element element, final RContext child);
    public Datalock createDatalock(final Element element, final RContext child);
    public Buttonfield createButtonfield(final Element element, final RContext child);
    public Link createLink(final Element element, final RContext child);
    public Imagebutton createImagebutton(final Element element, final RContext child);
    public Linkparam createLinkparam(final Element element, final RContext child);
    public Linkscript createLinkscript(final Element element, final RContext child);
    public Validation createValidation(final Element element, final RContext child);
    public Checklist createChecklist(final Element element, final RContext child);
    public Checkitem createCheckitem(final Element element, final RContext child);
    public Inititem2 createInititem2(final Element element, final RContext child);
    public GenerateFile createGenerateFile(final Element element, final RContext child);
    public GenerateFileType createGenerateFileType(final Element element, final RContext child);
    public Domains createDomains(final Element element, final RContext child);
    public Import createImport(final Element element, final RContext child);
    public Action createAction(final Element element, final RContext child);
    public Conditionlist createConditionlist(final Element element, final RContext child);
    public Condition createCondition(final Element element, final RContext child);
    public Useparam createUseparam(final Element element, final RContext child);
    public Conditiongroup createConditiongroup(final Element element, final RContext child);
    public Uploadupdate createUploadupdate(final Element element, final RContext child);
    public View createView(final Element element, final RContext child);
    public Item createItem(final Element element, final RContext child);
    public Download createDownload(final Element element, final RContext child);
    public DownloadLocal createDownloadLocal(final Element element, final RContext child);
    public Job createJob(final Element element, final RContext child);
    public Jobparam createJobparam(final Element element, final RContext child);
    public Usebean createUsebean(final Element element, final RContext child);
    public Jobrule createJobrule(final Element element, final RContext child);
    public Jobdesc createJobdesc(final Element element, final RContext child);
    public Updatelist createUpdatelist(final Element element, final RContext child);
    public Cache createCache(final Element element, final RContext child);
    public Page createPage(final Element element, final RContext child);
    public Printall createPrintall(final Element element, final RContext child);
    public Sendmail createSendmail(final Element element, final RContext child);
    public Multipart createMultipart(final Element element, final RContext child);
    public Messagejob createMessagejob(final Element element, final RContext child);
    public Lock createLock(final Element element, final RContext child);
    public Print createPrint(final Element element, final RContext child);
    public Aggregatelist createAggregatelist(final Element element, final RContext child);
    public Aggregateitem createAggregateitem(final Element element, final RContext child);
    public Uifunction createUifunction(final Element element, final RContext child);
    public Command createCommand(final Element element, final RContext child);
    public Op createOp(final Element element, final RContext child);
    public ProcessBean createProcessBean(final Element element, final RContext child);
    public Pbeanparams createPbeanparams(final Element element, final RContext child);
    public Pbeanparam createPbeanparam(final Element element, final RContext child);
    public Retrievekeylist createRetrievekeylist(final Element element, final RContext child);
    public Retrievekey createRetrievekey(final Element element, final RContext child);
    public Sort createSort(final Element element, final RContext child);
    public Sortkey createSortkey(final Element element, final RContext child);
    public Submenu createSubmenu(final Element element, final RContext child);
    public Extension createExtension(final Element element, final RContext child);
    public Usermethod createUsermethod(final Element element, final RContext child);

    /**
     * Each method from here through Wadgetitem mirrors an Element-only method above with the same
     * name and the same return type, in the same order. Callers pick the form by argument count.
     * Keep both lists in step when a type is added or removed, so every one of these types stays
     * buildable both ways.
     */
    public Externalcommand createExternalcommand(final Element element, final RContext child);
    public Externalcommandparam createExternalcommandparam(final Element element, final RContext child);
    public UsermethodDataitem createUsermethodDataitem(final Element element, final RContext child);

    public Hooklist createHooklist(final Element element, final RContext child);
    public Hookitem createHookitem(final Element element, final RContext child);
    public Hookparam createHookparam(final Element element, final RContext child);
    public Hookret createHookret(final Element element, final RContext child);
    public Hookcode createHookcode(final Element element, final RContext child);
    
    public Datalist createDatalist(final Element element, final RContext child);
    public Dataitem createDataitem(final Element element, final RContext child);
    public Relatedkey createRelatedkey(final Element element, final RContext child);
    public Forward createForward(final Element element, final RContext child);
    public Mapping createMapping(final Element element, final RContext child);

    public Generaterule createGeneraterule(final Element element, final RContext child);
    public Gmethod createGmethod(final Element element, final RContext child);
    public GenerateProcessBean createGenerateProcessBean(final Element element, final RContext child);
    public Referencelist createReferencelist(final Element element, final RContext child);
    public Referenceitem createReferenceitem(final Element element, final RContext child);

    /**
     * UserManagementExtension also has an Element-only form above. Its return type must stay the
     * same in both, or the pair stops being a matching overload.
     */
    public UserManagementExtension createUserManagementExtension(final Element element, final RContext child);
    
    public Transaction createTransaction(final Element element, final RContext child);
    public Jobschedule createJobschedule(final Element element, final RContext child);
    public Cascade createCascade(final Element element, final RContext child);
    public Menulinkaction createMenulinkaction(final Element element, final RContext child);
    public Presentation createPresentation(final Element element, final RContext child);
    public Layout createLayout(final Element element, final RContext child);
    public Panel createPanel(final Element element, final RContext child);
    public Displaymodel createDisplaymodel(final Element element, final RContext child);
    public Displayitem createDisplayitem(final Element element, final RContext child);
    public Displaytext createDisplaytext(final Element element, final RContext child);
    public Displaychart createDisplaychart(final Element element, final RContext child);
    public Displayimage createDisplayimage(final Element element, final RContext child);
    public Fbutton createFbutton(final Element element, final RContext child);
    public Searchparamlist createSearchparamlist(final Element element, final RContext child);
    public Searchparam createSearchparam(final Element element, final RContext child);
    public Displayitemgroup createDisplayitemgroup(final Element element, final RContext child);
    public Movebutton createMovebutton(final Element element, final RContext child);
    public Displaycount createDisplaycount(final Element element, final RContext child);
    public Resultcase createResultcase(final Element element, final RContext child);
    public Displaypageindex createDisplaypageindex(final Element element, final RContext child);
    public Block createBlock(final Element element, final RContext child);
    public Linkgroup createLinkgroup(final Element element, final RContext child);
    public Displaypagesize createDisplaypagesize(final Element element, final RContext child);
    public Displayflowselector createDisplayflowselector(final Element element, final RContext child);
    public Displaytotalratio createDisplaytotalratio(final Element element, final RContext child);
    public Displaycondition createDisplaycondition(final Element element, final RContext child);
    public Displayreportlist createDisplayreportlist(final Element element, final RContext child);
    public Displayreport createDisplayreport(final Element element, final RContext child);
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(final Element element, final RContext child);
    public Displaydownloadfileext createDisplaydownloadfileext(final Element element, final RContext child);
    public Displayworkstate createDisplayworkstate(final Element element, final RContext child);
    public Displaycalendar createDisplaycalendar(final Element element, final RContext child);
    public Displaygraph createDisplaygraph(final Element element, final RContext child);
    public Navigationbar createNavigationbar(final Element element, final RContext child);
    public Logon createLogon(final Element element, final RContext child);
    public Displaymodelgroup createDisplaymodelgroup(final Element element, final RContext child);
    public Displaymap createDisplaymap(final Element element, final RContext child);
    public Panelgroup createPanelgroup(final Element element, final RContext child);
    public Include createInclude(final Element element, final RContext child);
    public Helplink createHelplink(final Element element, final RContext child);
    public Displayscheduleview createDisplayscheduleview(final Element element, final RContext child);
    public Column createColumn(final Element element, final RContext child);
    public Displaymenubar createDisplaymenubar(final Element element, final RContext child);
    public Pagetitle createPagetitle(final Element element, final RContext child);
    public Displaymoveresult createDisplaymoveresult(final Element element, final RContext child);
    public Errormsg createErrormsg(final Element element, final RContext child);
    public Htmlcontents createHtmlcontents(final Element element, final RContext child);
    public Pankuzu createPankuzu(final Element element, final RContext child);
    public Displayuploadupdate createDisplayuploadupdate(final Element element, final RContext child);
    public Footprint createFootprint(final Element element, final RContext child);
    public Csslist createCsslist(final Element element, final RContext child);
    public Css createCss(final Element element, final RContext child);
    public Printlayout createPrintlayout(final Element element, final RContext child);
    public Filterlist createFilterlist(final Element element, final RContext child);
    public Filteritem createFilteritem(final Element element, final RContext child);
    public Inhibitlist createInhibitlist(final Element element, final RContext child);
    public Inhibititem createInhibititem(final Element element, final RContext child);
    public Propertiesfile createPropertiesfile(final Element element, final RContext child);
    public PropertiesfileItem createPropertiesfileItem(final Element element, final RContext child);
    public PropertiesfileComment createPropertiesfileComment(final Element element, final RContext child);


    /**
     * Keyevent, Wadgetlist and Wadgetitem close both the Element-only list and this list. New
     * types for the paired families go after them in both places.
     */
    public Keyevent createKeyevent(final Element element, final RContext child);
    public Wadgetlist createWadgetlist(final Element element, final RContext child);
    public Wadgetitem createWadgetitem(final Element element, final RContext child);

    /**
     * The RStack forms cover only Project through Optionfilter, in the same order as the start of
     * the two-argument list. Any other type here must be built from an Element. Because each of
     * these takes a single argument of a different type from the Element-only methods, a call with
     * an Element never resolves to them.
     */
    public Project createProject(final RStack rStack);
    public Environment createEnvironment(final RStack rStack);
    public Database createDatabase(final RStack rStack);
    public QuartzJDBCJobstore createQuartzJDBCJobstore(final RStack rStack);
    public SchemaMigration createSchemaMigration(final RStack rStack);
    public Notnulldefault createNotnulldefault(final RStack rStack);
    public RdbSetting createRdbSetting(final RStack rStack);
    public Rdbtypemap createRdbtypemap(final RStack rStack);
    public MessageQueue createMessageQueue(final RStack rStack);
    public Param createParam(final RStack rStack);
    public Initloader createInitloader(final RStack rStack);

    public Redisdatabase createRedisdatabase(final RStack rStack);

    public Anormlib createAnormlib(final RStack rStack);

    /**
     * Cluster and ClusterMachine are built separately. Each RStack call returns only its own type.
     */
    public Cluster createCluster(final RStack rStack);
    public ClusterMachine createClusterMachine(final RStack rStack);

    public Baseaction createBaseaction(final RStack rStack);

    public Cacheinfo createCacheinfo(final RStack rStack);

    public Replication createReplication(final RStack rStack);

    public Activemq createActivemq(final RStack rStack);

    public AwsConnectInfo createAwsConnectInfo(final RStack rStack);

    public Filestore createFilestore(final RStack rStack);

    public ConnectionInterface createConnectionInterface(final RStack rStack);
    public ConnectionInterfaceParam createConnectionInterfaceParam(final RStack rStack);
    public Defaultlogon createDefaultlogon(final RStack rStack);
    public Dblockmanager createDblockmanager(final RStack rStack);
    public Script createScript(final RStack rStack);

    public Subdatabase createSubdatabase(final RStack rStack);
    public Init createInit(final RStack rStack);
    public Buildtasklist createBuildtasklist(final RStack rStack);
    public Buildtask createBuildtask(final RStack rStack);
    public ApplicationContextConfig createApplicationContextConfig(final RStack rStack);

    /**
     * Security and Logonuserinfo follow the same pairing as in the two-argument list, so the order
     * of the two lists can be checked against each other.
     */
    public Security createSecurity(final RStack rStack);
    public Logonuserinfo createLogonuserinfo(final RStack rStack);


    public Openapi createOpenapi(final RStack rStack);

    public Manifestlist createManifestlist(final RStack rStack);
    public Manifest createManifest(final RStack rStack);
    public Propertyfile createPropertyfile(final RStack rStack);
    public Jarfilelist createJarfilelist(final RStack rStack);
    public Jarfile createJarfile(final RStack rStack);
    public Javascriptlist createJavascriptlist(final RStack rStack);
    public Javascript createJavascript(final RStack rStack);

    public Acl createAcl(final RStack rStack);
    public Principal createPrincipal(final RStack rStack);
    public Permission createPermission(final RStack rStack);
    public Category createCategory(final RStack rStack);

    public Menubar createMenubar(final RStack rStack);
    public Menu createMenu(final RStack rStack);
    
    public Jfcdomains createJfcdomains(final RStack rStack);
    public Jfcdomain createJfcdomain(final RStack rStack);
    public Jfcmodels createJfcmodels(final RStack rStack);
    public Jfcmodel createJfcmodel(final RStack rStack);
    
    
    /**
     * Model through Optionfilter have RStack forms just as they do in the two-argument list. Types
     * after Optionfilter in that list can be built only from an Element and an RContext.
     */
    public Model createModel(final RStack rStack);
    public Modelitem createModelitem(final RStack rStack);
    public Relation createRelation(final RStack rStack);
    public Restrictparamlist createRestrictparamlist(final RStack rStack);
    public Restrictparam createRestrictparam(final RStack rStack);
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final RStack rStack);
    public Control createControl(final RStack rStack);
    public Constraint createConstraint(final RStack rStack);
    public Notnull createNotnull(final RStack rStack);
    public Csvcontrol createCsvcontrol(final RStack rStack);
    public Chartype createChartype(final RStack rStack);
    public Limit createLimit(final RStack rStack);
    public Consistency createConsistency(final RStack rStack);
    public HibernateParameterModelitem createHibernateParameterModelitem(final RStack rStack);
    public Autocalc createAutocalc(final RStack rStack);
    public Filesize createFilesize(final RStack rStack);
    public Notequal createNotequal(final RStack rStack);
    public Inhibit createInhibit(final RStack rStack);
    public Zipcodeinfo createZipcodeinfo(final RStack rStack);
    public Latlonginfo createLatlonginfo(final RStack rStack);
    public Range createRange(final RStack rStack);
    public Checkurl createCheckurl(final RStack rStack);
    public Directcopy createDirectcopy(final RStack rStack);
    public GenericCheck createGenericCheck(final RStack rStack);
    public Same createSame(final RStack rStack);
    public Regexp createRegexp(final RStack rStack);
    public CheckReference createCheckReference(final RStack rStack);
    public Optionfilter createOptionfilter(final RStack rStack);
    /**
     * Stack-only group. Each element type in this group also has a two-argument overload further
     * down, with the same name and return type, taking an RStack and an RContext. Java picks
     * between the two by argument count, so a call without a context never reaches the context
     * form. When an element type is added, renamed or removed, both overloads have to change
     * together.
     */
    public Embed createEmbed( RStack stack );

    public Derive createDerive( RStack stack );

    public Refcopy createRefcopy( RStack stack );

    public Format createFormat( RStack stack );

    public Maxlength createMaxlength( RStack stack );

    public PrimaryKey createPrimaryKey( RStack stack );

    public KeyRule createKeyRule( RStack stack );

    public ForeignKey createForeignKey( RStack stack );

    public DefaultValue createDefaultValue( RStack stack );

    public Inititem createInititem( RStack stack );

    public Modelitemgroup createModelitemgroup( RStack stack );

    public Datalock createDatalock( RStack stack );

    public Buttonfield createButtonfield( RStack stack );

    public Link createLink( RStack stack );

    public Imagebutton createImagebutton( RStack stack );

    public Linkparam createLinkparam( RStack stack );

    public Linkscript createLinkscript( RStack stack );

    public Validation createValidation( RStack stack );

    public Checklist createChecklist( RStack stack );

    public Checkitem createCheckitem( RStack stack );

    /**
     * Inititem2 is a distinct return type with its own pair of overloads. It does not overload
     * createInititem, so the two are never confused by argument type.
     */
    public Inititem2 createInititem2( RStack stack );

    public GenerateFile createGenerateFile( RStack stack );

    public GenerateFileType createGenerateFileType( RStack stack );

    public Domains createDomains( RStack stack );

    public Import createImport( RStack stack );

    public Action createAction( RStack stack );

    public Conditionlist createConditionlist( RStack stack );

    public Condition createCondition( RStack stack );

    public Useparam createUseparam( RStack stack );

    public Conditiongroup createConditiongroup( RStack stack );

    public Uploadupdate createUploadupdate( RStack stack );

    public View createView( RStack stack );

    public Item createItem( RStack stack );

    public Download createDownload( RStack stack );

    public DownloadLocal createDownloadLocal( RStack stack );

    public Job createJob( RStack stack );

    public Jobparam createJobparam( RStack stack );

    public Usebean createUsebean( RStack stack );

    public Jobrule createJobrule( RStack stack );

    public Jobdesc createJobdesc( RStack stack );

    public Updatelist createUpdatelist( RStack stack );

    public Cache createCache( RStack stack );

    public Page createPage( RStack stack );

    public Printall createPrintall( RStack stack );

    public Sendmail createSendmail( RStack stack );

    public Multipart createMultipart( RStack stack );

    public Messagejob createMessagejob( RStack stack );

    public Lock createLock( RStack stack );

    public Print createPrint( RStack stack );

    public Aggregatelist createAggregatelist( RStack stack );

    public Aggregateitem createAggregateitem( RStack stack );

    public Uifunction createUifunction( RStack stack );

    public Command createCommand( RStack stack );

    public Op createOp( RStack stack );

    public ProcessBean createProcessBean( RStack stack );

    public Pbeanparams createPbeanparams( RStack stack );

    public Pbeanparam createPbeanparam( RStack stack );

    public Retrievekeylist createRetrievekeylist( RStack stack );

    public Retrievekey createRetrievekey( RStack stack );

    public Sort createSort( RStack stack );

    public Sortkey createSortkey( RStack stack );

    public Submenu createSubmenu( RStack stack );

    public Extension createExtension( RStack stack );

    public Usermethod createUsermethod( RStack stack );

    public Externalcommand createExternalcommand( RStack stack );

    public Externalcommandparam createExternalcommandparam( RStack stack );

    public UsermethodDataitem createUsermethodDataitem( RStack stack );

    public Hooklist createHooklist( RStack stack );

    public Hookitem createHookitem( RStack stack );

    public Hookparam createHookparam( RStack stack );

    public Hookret createHookret( RStack stack );

    public Hookcode createHookcode( RStack stack );

    public Datalist createDatalist( RStack stack );

    public Dataitem createDataitem( RStack stack );

    public Relatedkey createRelatedkey( RStack stack );

    public Forward createForward( RStack stack );

    public Mapping createMapping( RStack stack );

    public Generaterule createGeneraterule( RStack stack );

    public Gmethod createGmethod( RStack stack );

    public GenerateProcessBean createGenerateProcessBean( RStack stack );

    public Referencelist createReferencelist( RStack stack );

    public Referenceitem createReferenceitem( RStack stack );

    public UserManagementExtension createUserManagementExtension( RStack stack );

    public Transaction createTransaction( RStack stack );

    public Jobschedule createJobschedule( RStack stack );

    public Cascade createCascade( RStack stack );

    public Menulinkaction createMenulinkaction( RStack stack );

    public Presentation createPresentation( RStack stack );

    public Layout createLayout( RStack stack );

    public Panel createPanel( RStack stack );

    public Displaymodel createDisplaymodel( RStack stack );

    public Displayitem createDisplayitem( RStack stack );

    public Displaytext createDisplaytext( RStack stack );

    public Displaychart createDisplaychart( RStack stack );

    public Displayimage createDisplayimage( RStack stack );

    public Fbutton createFbutton( RStack stack );

    public Searchparamlist createSearchparamlist( RStack stack );

    public Searchparam createSearchparam( RStack stack );

    public Displayitemgroup createDisplayitemgroup( RStack stack );

    public Movebutton createMovebutton( RStack stack );

    public Displaycount createDisplaycount( RStack stack );

    public Resultcase createResultcase( RStack stack );

    public Displaypageindex createDisplaypageindex( RStack stack );

    public Block createBlock( RStack stack );

    public Linkgroup createLinkgroup( RStack stack );

    public Displaypagesize createDisplaypagesize( RStack stack );

    public Displayflowselector createDisplayflowselector( RStack stack );

    public Displaytotalratio createDisplaytotalratio( RStack stack );

    public Displaycondition createDisplaycondition( RStack stack );

    public Displayreportlist createDisplayreportlist( RStack stack );

    public Displayreport createDisplayreport( RStack stack );

    public Displaydownloadoutputmode createDisplaydownloadoutputmode( RStack stack );

    public Displaydownloadfileext createDisplaydownloadfileext( RStack stack );

    public Displayworkstate createDisplayworkstate( RStack stack );

    public Displaycalendar createDisplaycalendar( RStack stack );

    public Displaygraph createDisplaygraph( RStack stack );

    public Navigationbar createNavigationbar( RStack stack );

    public Logon createLogon( RStack stack );

    public Displaymodelgroup createDisplaymodelgroup( RStack stack );

    public Displaymap createDisplaymap( RStack stack );

    public Panelgroup createPanelgroup( RStack stack );

    public Include createInclude( RStack stack );

    public Helplink createHelplink( RStack stack );

    public Displayscheduleview createDisplayscheduleview( RStack stack );

    public Column createColumn( RStack stack );

    public Displaymenubar createDisplaymenubar( RStack stack );

    public Pagetitle createPagetitle( RStack stack );

    public Displaymoveresult createDisplaymoveresult( RStack stack );

    public Errormsg createErrormsg( RStack stack );

    public Htmlcontents createHtmlcontents( RStack stack );

    public Pankuzu createPankuzu( RStack stack );

    public Displayuploadupdate createDisplayuploadupdate( RStack stack );

    public Footprint createFootprint( RStack stack );

    public Csslist createCsslist( RStack stack );

    public Css createCss( RStack stack );

    public Printlayout createPrintlayout( RStack stack );

    public Filterlist createFilterlist( RStack stack );

    public Filteritem createFilteritem( RStack stack );

    public Inhibitlist createInhibitlist( RStack stack );

    public Inhibititem createInhibititem( RStack stack );

    public Propertiesfile createPropertiesfile( RStack stack );

    public PropertiesfileItem createPropertiesfileItem( RStack stack );

    public PropertiesfileComment createPropertiesfileComment( RStack stack );

    public Keyevent createKeyevent( RStack stack );

    public Wadgetlist createWadgetlist( RStack stack );

    /**
     * This is the last stack-only method. Project through Optionfilter below have no one-argument
     * form, so they can only be created when an RContext is at hand.
     */
    public Wadgetitem createWadgetitem( RStack stack );

    /**
     * Context-only group, running from Project to Optionfilter. These types exist here only with
     * both an RStack and an RContext, so a one-argument call such as createProject(stack) does not
     * compile.
     */
    public Project createProject( RStack stack, RContext context );

    public Environment createEnvironment( RStack stack, RContext context );

    public Database createDatabase( RStack stack, RContext context );

    public QuartzJDBCJobstore createQuartzJDBCJobstore( RStack stack, RContext context );

    public SchemaMigration createSchemaMigration( RStack stack, RContext context );

    public Notnulldefault createNotnulldefault( RStack stack, RContext context );

    public RdbSetting createRdbSetting( RStack stack, RContext context );

    public Rdbtypemap createRdbtypemap( RStack stack, RContext context );

    public MessageQueue createMessageQueue( RStack stack, RContext context );

    public Param createParam( RStack stack, RContext context );

    public Initloader createInitloader( RStack stack, RContext context );

    public Redisdatabase createRedisdatabase( RStack stack, RContext context );

    public Anormlib createAnormlib( RStack stack, RContext context );

    public Cluster createCluster( RStack stack, RContext context );

    public ClusterMachine createClusterMachine( RStack stack, RContext context );

    public Baseaction createBaseaction( RStack stack, RContext context );

    public Cacheinfo createCacheinfo( RStack stack, RContext context );

    public Replication createReplication( RStack stack, RContext context );

    public Activemq createActivemq( RStack stack, RContext context );

    public AwsConnectInfo createAwsConnectInfo( RStack stack, RContext context );

    public Filestore createFilestore( RStack stack, RContext context );

    public ConnectionInterface createConnectionInterface( RStack stack, RContext context );

    public ConnectionInterfaceParam createConnectionInterfaceParam( RStack stack, RContext context );

    public Defaultlogon createDefaultlogon( RStack stack, RContext context );

    public Dblockmanager createDblockmanager( RStack stack, RContext context );

    public Script createScript( RStack stack, RContext context );

    public Subdatabase createSubdatabase( RStack stack, RContext context );

    public Init createInit( RStack stack, RContext context );

    public Buildtasklist createBuildtasklist( RStack stack, RContext context );

    public Buildtask createBuildtask( RStack stack, RContext context );

    public ApplicationContextConfig createApplicationContextConfig( RStack stack, RContext context );

    public Security createSecurity( RStack stack, RContext context );

    public Logonuserinfo createLogonuserinfo( RStack stack, RContext context );

    public Openapi createOpenapi( RStack stack, RContext context );

    public Manifestlist createManifestlist( RStack stack, RContext context );

    public Manifest createManifest( RStack stack, RContext context );

    public Propertyfile createPropertyfile( RStack stack, RContext context );

    public Jarfilelist createJarfilelist( RStack stack, RContext context );

    public Jarfile createJarfile( RStack stack, RContext context );

    public Javascriptlist createJavascriptlist( RStack stack, RContext context );

    public Javascript createJavascript( RStack stack, RContext context );

    public Acl createAcl( RStack stack, RContext context );

    public Principal createPrincipal( RStack stack, RContext context );

    public Permission createPermission( RStack stack, RContext context );

    public Category createCategory( RStack stack, RContext context );

    public Menubar createMenubar( RStack stack, RContext context );

    public Menu createMenu( RStack stack, RContext context );

    public Jfcdomains createJfcdomains( RStack stack, RContext context );

    public Jfcdomain createJfcdomain( RStack stack, RContext context );

    public Jfcmodels createJfcmodels( RStack stack, RContext context );

    public Jfcmodel createJfcmodel( RStack stack, RContext context );

    public Model createModel( RStack stack, RContext context );

    public Modelitem createModelitem( RStack stack, RContext context );

    public Relation createRelation( RStack stack, RContext context );

    public Restrictparamlist createRestrictparamlist( RStack stack, RContext context );

    public Restrictparam createRestrictparam( RStack stack, RContext context );

    public CsvoutputParameterModelitem createCsvoutputParameterModelitem( RStack stack, RContext context );

    public Control createControl( RStack stack, RContext context );

    public Constraint createConstraint( RStack stack, RContext context );

    public Notnull createNotnull( RStack stack, RContext context );

    public Csvcontrol createCsvcontrol( RStack stack, RContext context );

    public Chartype createChartype( RStack stack, RContext context );

    public Limit createLimit( RStack stack, RContext context );

    public Consistency createConsistency( RStack stack, RContext context );

    public HibernateParameterModelitem createHibernateParameterModelitem( RStack stack, RContext context );

    public Autocalc createAutocalc( RStack stack, RContext context );

    public Filesize createFilesize( RStack stack, RContext context );

    public Notequal createNotequal( RStack stack, RContext context );

    public Inhibit createInhibit( RStack stack, RContext context );

    public Zipcodeinfo createZipcodeinfo( RStack stack, RContext context );

    public Latlonginfo createLatlonginfo( RStack stack, RContext context );

    public Range createRange( RStack stack, RContext context );

    public Checkurl createCheckurl( RStack stack, RContext context );

    public Directcopy createDirectcopy( RStack stack, RContext context );

    public GenericCheck createGenericCheck( RStack stack, RContext context );

    public Same createSame( RStack stack, RContext context );

    public Regexp createRegexp( RStack stack, RContext context );

    public CheckReference createCheckReference( RStack stack, RContext context );

    /**
     * Optionfilter is the last of the context-only types. Every method from Embed onward takes the
     * same two arguments.
     */
    public Optionfilter createOptionfilter( RStack stack, RContext context );

    /**
     * From here to Wadgetitem, the two-argument overloads mirror the stack-only methods at the top
     * of the interface, in the same order and with the same return types. Keeping the order
     * matched makes a missing twin easy to spot when the lists are compared.
     */
    public Embed createEmbed( RStack stack, RContext context );

    public Derive createDerive( RStack stack, RContext context );

    public Refcopy createRefcopy( RStack stack, RContext context );

    public Format createFormat( RStack stack, RContext context );

    public Maxlength createMaxlength( RStack stack, RContext context );

    public PrimaryKey createPrimaryKey( RStack stack, RContext context );

    public KeyRule createKeyRule( RStack stack, RContext context );

    public ForeignKey createForeignKey( RStack stack, RContext context );

    public DefaultValue createDefaultValue( RStack stack, RContext context );

    public Inititem createInititem( RStack stack, RContext context );

    public Modelitemgroup createModelitemgroup( RStack stack, RContext context );

    public Datalock createDatalock( RStack stack, RContext context );

    public Buttonfield createButtonfield( RStack stack, RContext context );

    public Link createLink( RStack stack, RContext context );

    public Imagebutton createImagebutton( RStack stack, RContext context );

    public Linkparam createLinkparam( RStack stack, RContext context );

    public Linkscript createLinkscript( RStack stack, RContext context );

    public Validation createValidation( RStack stack, RContext context );

    public Checklist createChecklist( RStack stack, RContext context );

    public Checkitem createCheckitem( RStack stack, RContext context );

    public Inititem2 createInititem2( RStack stack, RContext context );

    public GenerateFile createGenerateFile( RStack stack, RContext context );

    public GenerateFileType createGenerateFileType( RStack stack, RContext context );

    public Domains createDomains( RStack stack, RContext context );

    public Import createImport( RStack stack, RContext context );

    public Action createAction( RStack stack, RContext context );

    public Conditionlist createConditionlist( RStack stack, RContext context );

    public Condition createCondition( RStack stack, RContext context );

    public Useparam createUseparam( RStack stack, RContext context );

    public Conditiongroup createConditiongroup( RStack stack, RContext context );

    public Uploadupdate createUploadupdate( RStack stack, RContext context );

    public View createView( RStack stack, RContext context );

    public Item createItem( RStack stack, RContext context );

    public Download createDownload( RStack stack, RContext context );

    public DownloadLocal createDownloadLocal( RStack stack, RContext context );

    public Job createJob( RStack stack, RContext context );

    public Jobparam createJobparam( RStack stack, RContext context );

    public Usebean createUsebean( RStack stack, RContext context );

    public Jobrule createJobrule( RStack stack, RContext context );

    public Jobdesc createJobdesc( RStack stack, RContext context );

    public Updatelist createUpdatelist( RStack stack, RContext context );

    public Cache createCache( RStack stack, RContext context );

    public Page createPage( RStack stack, RContext context );

    public Printall createPrintall( RStack stack, RContext context );

    public Sendmail createSendmail( RStack stack, RContext context );

    public Multipart createMultipart( RStack stack, RContext context );

    public Messagejob createMessagejob( RStack stack, RContext context );

    public Lock createLock( RStack stack, RContext context );

    public Print createPrint( RStack stack, RContext context );

    public Aggregatelist createAggregatelist( RStack stack, RContext context );

    public Aggregateitem createAggregateitem( RStack stack, RContext context );

    public Uifunction createUifunction( RStack stack, RContext context );

    public Command createCommand( RStack stack, RContext context );

    public Op createOp( RStack stack, RContext context );

    public ProcessBean createProcessBean( RStack stack, RContext context );

    public Pbeanparams createPbeanparams( RStack stack, RContext context );

    public Pbeanparam createPbeanparam( RStack stack, RContext context );

    public Retrievekeylist createRetrievekeylist( RStack stack, RContext context );

    public Retrievekey createRetrievekey( RStack stack, RContext context );

    public Sort createSort( RStack stack, RContext context );

    public Sortkey createSortkey( RStack stack, RContext context );

    public Submenu createSubmenu( RStack stack, RContext context );

    public Extension createExtension( RStack stack, RContext context );

    public Usermethod createUsermethod( RStack stack, RContext context );

    public Externalcommand createExternalcommand( RStack stack, RContext context );

    public Externalcommandparam createExternalcommandparam( RStack stack, RContext context );

    public UsermethodDataitem createUsermethodDataitem( RStack stack, RContext context );

    public Hooklist createHooklist( RStack stack, RContext context );

    public Hookitem createHookitem( RStack stack, RContext context );

    public Hookparam createHookparam( RStack stack, RContext context );

    public Hookret createHookret( RStack stack, RContext context );

    public Hookcode createHookcode( RStack stack, RContext context );

    public Datalist createDatalist( RStack stack, RContext context );

    public Dataitem createDataitem( RStack stack, RContext context );

    public Relatedkey createRelatedkey( RStack stack, RContext context );

    public Forward createForward( RStack stack, RContext context );

    public Mapping createMapping( RStack stack, RContext context );

    public Generaterule createGeneraterule( RStack stack, RContext context );

    public Gmethod createGmethod( RStack stack, RContext context );

    public GenerateProcessBean createGenerateProcessBean( RStack stack, RContext context );

    public Referencelist createReferencelist( RStack stack, RContext context );

    public Referenceitem createReferenceitem( RStack stack, RContext context );

    public UserManagementExtension createUserManagementExtension( RStack stack, RContext context );

    public Transaction createTransaction( RStack stack, RContext context );

    public Jobschedule createJobschedule( RStack stack, RContext context );

    public Cascade createCascade( RStack stack, RContext context );

    public Menulinkaction createMenulinkaction( RStack stack, RContext context );

    public Presentation createPresentation( RStack stack, RContext context );

    public Layout createLayout( RStack stack, RContext context );

    public Panel createPanel( RStack stack, RContext context );

    public Displaymodel createDisplaymodel( RStack stack, RContext context );

    public Displayitem createDisplayitem( RStack stack, RContext context );

    public Displaytext createDisplaytext( RStack stack, RContext context );

    public Displaychart createDisplaychart( RStack stack, RContext context );

    public Displayimage createDisplayimage( RStack stack, RContext context );

    public Fbutton createFbutton( RStack stack, RContext context );

    public Searchparamlist createSearchparamlist( RStack stack, RContext context );

    public Searchparam createSearchparam( RStack stack, RContext context );

    public Displayitemgroup createDisplayitemgroup( RStack stack, RContext context );

    public Movebutton createMovebutton( RStack stack, RContext context );

    public Displaycount createDisplaycount( RStack stack, RContext context );

    public Resultcase createResultcase( RStack stack, RContext context );

    public Displaypageindex createDisplaypageindex( RStack stack, RContext context );

    public Block createBlock( RStack stack, RContext context );

    public Linkgroup createLinkgroup( RStack stack, RContext context );

    public Displaypagesize createDisplaypagesize( RStack stack, RContext context );

    public Displayflowselector createDisplayflowselector( RStack stack, RContext context );

    public Displaytotalratio createDisplaytotalratio( RStack stack, RContext context );

    public Displaycondition createDisplaycondition( RStack stack, RContext context );

    public Displayreportlist createDisplayreportlist( RStack stack, RContext context );

    public Displayreport createDisplayreport( RStack stack, RContext context );

    public Displaydownloadoutputmode createDisplaydownloadoutputmode( RStack stack, RContext context );

    public Displaydownloadfileext createDisplaydownloadfileext( RStack stack, RContext context );

    public Displayworkstate createDisplayworkstate( RStack stack, RContext context );

    public Displaycalendar createDisplaycalendar( RStack stack, RContext context );

    public Displaygraph createDisplaygraph( RStack stack, RContext context );

    public Navigationbar createNavigationbar( RStack stack, RContext context );

    public Logon createLogon( RStack stack, RContext context );

    public Displaymodelgroup createDisplaymodelgroup( RStack stack, RContext context );

    public Displaymap createDisplaymap( RStack stack, RContext context );

    public Panelgroup createPanelgroup( RStack stack, RContext context );

    public Include createInclude( RStack stack, RContext context );

    public Helplink createHelplink( RStack stack, RContext context );

    public Displayscheduleview createDisplayscheduleview( RStack stack, RContext context );

    public Column createColumn( RStack stack, RContext context );

    public Displaymenubar createDisplaymenubar( RStack stack, RContext context );

    public Pagetitle createPagetitle( RStack stack, RContext context );

    public Displaymoveresult createDisplaymoveresult( RStack stack, RContext context );

    public Errormsg createErrormsg( RStack stack, RContext context );

    public Htmlcontents createHtmlcontents( RStack stack, RContext context );

    public Pankuzu createPankuzu( RStack stack, RContext context );

    public Displayuploadupdate createDisplayuploadupdate( RStack stack, RContext context );

    public Footprint createFootprint( RStack stack, RContext context );

    public Csslist createCsslist( RStack stack, RContext context );

    public Css createCss( RStack stack, RContext context );

    public Printlayout createPrintlayout( RStack stack, RContext context );

    public Filterlist createFilterlist( RStack stack, RContext context );

    public Filteritem createFilteritem( RStack stack, RContext context );

    public Inhibitlist createInhibitlist( RStack stack, RContext context );

    public Inhibititem createInhibititem( RStack stack, RContext context );

    public Propertiesfile createPropertiesfile( RStack stack, RContext context );

    public PropertiesfileItem createPropertiesfileItem( RStack stack, RContext context );

    public PropertiesfileComment createPropertiesfileComment( RStack stack, RContext context );

    public Keyevent createKeyevent( RStack stack, RContext context );

    public Wadgetlist createWadgetlist( RStack stack, RContext context );

    /**
     * Wadgetitem is the last type of both mirrored lists. A new element type with both forms
     * belongs after it in each list.
     */
    public Wadgetitem createWadgetitem( RStack stack, RContext context );

    /**
     * This is the only method here that takes no arguments. It is also the only one returning
     * RContext, so this factory can supply the context the two-argument methods expect.
     */
    public RContext createRContext();

}
