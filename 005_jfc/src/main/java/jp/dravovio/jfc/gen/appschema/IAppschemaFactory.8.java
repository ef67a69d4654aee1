/*
 * Declares a stateless contract that turns an InputStream into one typed object per method, and
 * leaves all behaviour to implementing classes; the interface itself requires no call order. Every
 * method before createProject takes only the stream. Every method from createProject to the end
 * also takes an RContext, so a caller needs an RContext before it can build any of those later
 * types. Each method declares IOException, SAXException and ParserConfigurationException, the
 * checked failures of reading a stream, parsing XML and configuring a JAXP parser, so every call
 * site must catch or rethrow all three.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory methods that read an application schema element from an input stream, with or
 * without a context object.
 */
public interface IAppschemaFactory {

	// Search
	Searchparamlist createSearchparamlist(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Interface methods are implicitly public and abstract, so an implementation of
	 * createSearchparam must itself be declared public; leaving the modifier off gives weaker
	 * access, and the implementing class then fails to compile.
	 */
	Searchparam createSearchparam(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;

	// Display(View)
	Displayitemgroup createDisplayitemgroup(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * The final on the stream parameter has no effect in an abstract declaration and does not bind
	 * implementers, who may declare the parameter with or without final.
	 */
	Movebutton createMovebutton(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * An implementation may narrow this throws clause, for example declaring only IOException, but
	 * cannot add another checked exception, because an overriding method may not throw checked
	 * types that this declaration omits.
	 */
	Displaycount createDisplaycount(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * A caller can handle the three exceptions in one multi-catch, because none of IOException,
	 * SAXException and ParserConfigurationException is a subclass of another; catching
	 * SAXException also catches SAXParseException, which carries the line and column of a parse
	 * error.
	 */
	Resultcase createResultcase(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * An implementer may override createBlock to return a subclass of Block, since Java allows
	 * covariant return types; callers that use only this interface still see the result as Block.
	 */
	Block createBlock(final InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException;
	/**
	 * Because every method here throws checked exceptions, a reference such as
	 * IAppschemaFactory::createLinkgroup cannot be passed where java.util.function.Function is
	 * expected without a wrapper that catches or rethrows those exceptions.
	 */
	Linkgroup createLinkgroup(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Nothing in this declaration states whether the method closes the stream or reads it to the
	 * end, so a caller that opens the stream cannot rely on the factory to release it; a
	 * try-with-resources block around the call keeps closing with the caller.
	 */
	Displaypagesize createDisplaypagesize(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Adding a new abstract method anywhere in this interface forces every non-abstract
	 * implementing class to supply a body before it compiles again; declaring the new method as
	 * default avoids that.
	 */
	Displayflowselector createDisplayflowselector(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reordering or regrouping these declarations changes nothing at runtime, because calls bind
	 * by method name and parameter types, not by position; the grouping comments only help
	 * readers.
	 */
	Displaypageindex createDisplaypageindex(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Displaytotalratio createDisplaytotalratio(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createDisplaycondition takes only the stream, while createCondition, createConditionlist and
	 * createConditiongroup further down also need an RContext, so these similar names cannot be
	 * swapped at a call site.
	 */
	Displaycondition createDisplaycondition(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createDisplayreportlist and createDisplayreport both take the stream alone, and this
	 * contract defines no link between their results; each call yields its own object.
	 */
	Displayreportlist createDisplayreportlist(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Displayreport createDisplayreport(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Each name ending in create is declared once with no overloads, so a reflective lookup by
	 * name alone finds exactly one method in this interface.
	 */
	Displaydownloadoutputmode createDisplaydownloadoutputmode(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Displaydownloadfileext createDisplaydownloadfileext(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Displayworkstate createDisplayworkstate(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Displaycalendar createDisplaycalendar(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Displaygraph createDisplaygraph(final InputStream inputStream)
					throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createLogon needs only the stream, whereas createDefaultlogon and createLogonuserinfo
	 * further down also take an RContext, so they cannot be called where no RContext is available.
	 */
	Logon createLogon(final InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException;
	Navigationbar createNavigationbar(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Displaymodelgroup createDisplaymodelgroup(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Displaymap createDisplaymap(final InputStream inputStream)
				throws IOException, SAXException, ParserConfigurationException;
	Panelgroup createPanelgroup(final InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException;
	Include createInclude(final InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException;
	Helplink createHelplink(final InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException;
	Column createColumn(final InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException;
	/**
	 * createDisplaymenubar takes only a stream, unlike createMenubar, createMenu and
	 * createSubmenu, which all require an RContext as their second argument.
	 */
	Displaymenubar createDisplaymenubar(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Pagetitle createPagetitle(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Displaymoveresult createDisplaymoveresult(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Errormsg createErrormsg(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Htmlcontents createHtmlcontents(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Pankuzu createPankuzu(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createDisplayuploadupdate is the stream-only method; createUploadupdate, declared later, has
	 * the two-parameter shape with an RContext.
	 */
	Displayuploadupdate createDisplayuploadupdate(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Footprint createFootprint(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createCsslist and createCss share the stream-only shape, so both can be called before any
	 * RContext exists.
	 */
	Csslist createCsslist(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Css createCss(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createPrintlayout takes only the stream, while createPrint and createPrintall further down
	 * also take an RContext.
	 */
	Printlayout createPrintlayout(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createFilterlist and createFilteritem both have the stream-only shape, even though a
	 * grouping comment separates them.
	 */
	Filterlist createFilterlist(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Inhibit
	Filteritem createFilteritem(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createInhibitlist and createInhibititem take only the stream, whereas createInhibit in the
	 * later block also requires an RContext.
	 */
	Inhibitlist createInhibitlist(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	Inhibititem createInhibititem(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Properties
	Propertiesfile createPropertiesfile(final InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException;
	/**
	 * createPropertiesfile and createPropertiesfileItem are stream-only, while createPropertyfile
	 * further down, which differs by only a few letters, also takes an RContext; it is easy to
	 * call the wrong one.
	 */
	PropertiesfileItem createPropertiesfileItem(final InputStream inputStream) 
			throws IOException, SAXException, ParserConfigurationException;
	PropertiesfileComment createPropertiesfileComment(final InputStream inputStream)
			throws IOException, SAXException, ParserConfigurationException;
			
	// Keyevent
	Keyevent createKeyevent(final InputStream inputStream) throws IOException,
				SAXException, ParserConfigurationException;
	
	// Wadget
	Wadgetlist createWadgetlist(final InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException;
	/**
	 * createWadgetitem is the last stream-only declaration; every method after it takes an
	 * InputStream followed by an RContext.
	 */
	Wadgetitem createWadgetitem(final InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException;

	// // System.xml ////
	Project createProject(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * The RContext is always the second parameter. The interface does not state whether null is
	 * accepted for it or for the stream, so passing null depends on the chosen implementation.
	 */
	Environment createEnvironment(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createDatabase, createSubdatabase and createRedisdatabase are three separate methods with
	 * the same parameter shape, each returning its own type, so the compiler catches a result
	 * assigned to the wrong variable type.
	 */
	Database createDatabase(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	QuartzJDBCJobstore createQuartzJDBCJobstore(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	MessageQueue createMessageQueue(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Param createParam(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createInitloader, createInit and createInititem are distinct methods; only their return
	 * types tell them apart at a call site, and all three take an RContext.
	 */
	Initloader createInitloader(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Redisdatabase createRedisdatabase(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Anormlib createAnormlib(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Cluster createCluster(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	ClusterMachine createClusterMachine(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Baseaction createBaseaction(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createCacheinfo and createCache, declared much further down, are separate methods with
	 * different return types, though both take an RContext.
	 */
	Cacheinfo createCacheinfo(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Replication createReplication(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Activemq createActivemq(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createConnectionInterface and createConnectionInterfaceParam wrap their parameters across
	 * lines differently from most declarations here, but their parameter list and throws clause
	 * have the same shape as the rest of this block.
	 */
	ConnectionInterface createConnectionInterface(
			final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	ConnectionInterfaceParam createConnectionInterfaceParam(
			final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Defaultlogon createDefaultlogon(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Script createScript(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Subdatabase createSubdatabase(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Init createInit(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Buildtasklist createBuildtasklist(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Buildtask createBuildtask(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Dblockmanager createDblockmanager(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createApplicationContextConfig ends the run of two-parameter methods headed for system
	 * settings; the security-related methods that follow keep the same parameter order.
	 */
	ApplicationContextConfig createApplicationContextConfig(
			final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Security
	Security createSecurity(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Logonuserinfo createLogonuserinfo(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Manifestlist createManifestlist(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Manifest createManifest(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createPropertyfile takes an RContext, unlike the stream-only createPropertiesfile declared
	 * earlier; the two return different types.
	 */
	Propertyfile createPropertyfile(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Jarfilelist createJarfilelist(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Jarfile createJarfile(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Javascriptlist createJavascriptlist(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Javascript createJavascript(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createAcl, createPrincipal and createPermission all share one signature shape, so an
	 * implementer can route them through one helper that takes the stream and RContext.
	 */
	Acl createAcl(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Principal createPrincipal(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Permission createPermission(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	// // Menu
	Category createCategory(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Menubar createMenubar(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Menu createMenu(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // DomainModel
	Jfcdomains createJfcdomains(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createJfcdomain, createJfcdomains and the later createDomains are three separate methods
	 * returning three different types, despite their similar names.
	 */
	Jfcdomain createJfcdomain(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Jfcmodels createJfcmodels(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Jfcmodel createJfcmodel(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createModel, createModelitem, createJfcmodel, createJfcmodels and createModelitemgroup are
	 * distinct methods; choosing among them is by the expected return type.
	 */
	Model createModel(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Modelitem createModelitem(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Relation createRelation(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	// // Restrict
	Restrictparamlist createRestrictparamlist(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createRestrictparamlist and createRestrictparam both take an RContext; this contract does
	 * not tie one result to the other.
	 */
	Restrictparam createRestrictparam(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	// // CheckBean
	Control createControl(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	CsvoutputParameterModelitem createCsvoutputParameterModelitem(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Constraint createConstraint(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * The methods from createControl through createOptionfilter all take a stream and an RContext,
	 * so a caller that builds several of these can reuse one RContext instance across calls, as
	 * far as this contract shows.
	 */
	Notnull createNotnull(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Csvcontrol createCsvcontrol(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Chartype createChartype(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Limit createLimit(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Consistency createConsistency(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	HibernateParameterModelitem createHibernateParameterModelitem(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Autocalc createAutocalc(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Filesize createFilesize(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Notequal createNotequal(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createInhibit is the two-parameter counterpart in name only to the stream-only
	 * createInhibitlist and createInhibititem declared earlier; their return types differ.
	 */
	Inhibit createInhibit(final InputStream inputStream, 
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Zipcodeinfo createZipcodeinfo(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Latlonginfo createLatlonginfo(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Range createRange(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Checkurl createCheckurl(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Directcopy createDirectcopy(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	GenericCheck createGenericCheck(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Same createSame(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Regexp createRegexp(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	CheckReference createCheckReference(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	Optionfilter createOptionfilter(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	// // Embed
	Embed createEmbed(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Derive
	Derive createDerive(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // RefReplace
	Refcopy createRefcopy(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Format
	Format createFormat(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // D/B
	Maxlength createMaxlength(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createPrimaryKey, createKeyRule and createForeignKey are separate methods; none is an
	 * overload of another, so each needs its own implementation.
	 */
	PrimaryKey createPrimaryKey(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	KeyRule createKeyRule(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	ForeignKey createForeignKey(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createDefaultValue ends this block; the single-method groups that follow each add one more
	 * two-parameter declaration that every implementer must supply.
	 */
	DefaultValue createDefaultValue(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;

	// // Init
	Inititem createInititem(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
		
	// // Modelitemgroup
	Modelitemgroup createModelitemgroup(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Datalock
	Datalock createDatalock(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Validation
	Validation createValidation(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Checklist
	Checklist createChecklist(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Checkitem
	Checkitem createCheckitem(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;	
	
	// // GenerateFile
	GenerateFile createGenerateFile(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // GenerateFileType
	GenerateFileType createGenerateFileType(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;	
	
	// // Buttonfield
	Buttonfield createButtonfield(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Link
	Link createLink(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Imagebutton
	Imagebutton createImagebutton(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;	
	
	// // JsParam
	Linkparam createLinkparam(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // JsKeys
	Linkscript createLinkscript(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Domains
	Domains createDomains(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Import
	Import createImport(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Action
	Action createAction(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Conditionlist
	Conditionlist createConditionlist(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;	
	
	// // Condition
	Condition createCondition(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Useparam
	Useparam createUseparam(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Conditiongroup
	Conditiongroup createConditiongroup(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Uploadupdate
	Uploadupdate createUploadupdate(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Download
	Download createDownload(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// DownloadLocal
	DownloadLocal createDownloadLocal(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// View
	View createView(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Exec
	// Item
	Item createItem(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Job
	Job createJob(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Jobparam
	Jobparam createJobparam(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Usebean
	Usebean createUsebean(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Alert
	// Jobrule
	Jobrule createJobrule(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// Jobdesc
	Jobdesc createJobdesc(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Cache
	// Updatelist
	Updatelist createUpdatelist(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	// Cache
	Cache createCache(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Multipart
	Multipart createMultipart(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Printall
	Printall createPrintall(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // SendMail
	Sendmail createSendmail(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Page
	Page createPage(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Messagejob
	Messagejob createMessagejob(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Lock
	Lock createLock(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;

	// // Print
	Print createPrint(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Aggregate
	Aggregatelist createAggregatelist(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	/**
	 * createAggregatelist and createAggregateitem are declared side by side but return unrelated
	 * types as far as this interface shows.
	 */
	Aggregateitem createAggregateitem(final InputStream inputStream,
			final RContext context) throws IOException, SAXException,
			ParserConfigurationException;
	
	// // Uifunction
	Uifunction createUifunction(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;	

	// // Action(UserDefine)
	Command createCommand(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Op createOp(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // ProcessBean
	ProcessBean createProcessBean(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createPbeanparams and createPbeanparam differ only by a trailing s in their names and return
	 * different types, so a mix-up is caught by the compiler only if the result is assigned to the
	 * declared type.
	 */
	Pbeanparams createPbeanparams(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createPbeanparam, like every method in this section, needs an RContext; the interface gives
	 * it no default.
	 */
	Pbeanparam createPbeanparam(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Retrieve
	Retrievekeylist createRetrievekeylist(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createRetrievekeylist and createRetrievekey both take an RContext and have no overloads, so
	 * each maps to a single implementation method.
	 */
	Retrievekey createRetrievekey(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Sort
	Sort createSort(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createSort and createSortkey are independent declarations; an implementer must provide both.
	 */
	Sortkey createSortkey(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Submenu
	Submenu createSubmenu(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Extension
	Extension createExtension(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Usermethod
	Usermethod createUsermethod(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	
	// // Externalcommand
	Externalcommand createExternalcommand(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createExternalcommandparam follows createExternalcommand with the same two-parameter shape;
	 * the interface states no order in which they must be called.
	 */
	Externalcommandparam createExternalcommandparam(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	UsermethodDataitem createUsermethodDataitem(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createHooklist, createHookitem and createHookparam make up the last group; like all
	 * two-parameter methods here, each declares the same three checked exceptions.
	 */
	Hooklist createHooklist(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	Hookitem createHookitem(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
	/**
	 * createHookparam is the final declaration. Any method added after it has to be implemented by
	 * every non-abstract implementer, unless it is declared default.
	 */
	Hookparam createHookparam(final InputStream inputStream, final RContext context)
			throws IOException, SAXException, ParserConfigurationException;
}
