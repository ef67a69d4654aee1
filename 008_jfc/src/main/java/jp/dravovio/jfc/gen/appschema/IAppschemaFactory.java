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

}
