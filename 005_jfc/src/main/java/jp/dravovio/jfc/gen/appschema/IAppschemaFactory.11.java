/*
 * Declares a factory contract that builds objects of this package's schema types from XML input,
 * with one create method per type. The methods fall into two groups: the earlier ones take a SAX
 * InputSource together with an RContext, and the later ones take only a character Reader. Every
 * method declares IOException, SAXException and ParserConfigurationException, so every caller must
 * catch or propagate all three. The interface holds no state and sets no order of calls. Whatever
 * the parsing depends on beyond the arguments is up to the implementing class.
 */
package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Every method follows one naming rule: create followed by the simple name of its return type, as
 * in createCss returning Css. None of the return types is imported, so each must resolve to a type
 * in this same package; moving one out of the package means adding an import here. There are no
 * default methods, so each implementing class has to supply every factory. Adding a method here
 * will stop each implementor from compiling until it adds that method too.
 */
public interface IAppschemaFactory {

	/**
	 * This is the first of the InputSource-and-RContext factories, which run down to
	 * createWadgetitem. An InputSource can carry a byte stream, a character stream or a system
	 * identifier. When it holds only a byte stream with no encoding set, a standard SAX parser
	 * works out the encoding from the document itself. To parse text already held in a String,
	 * wrap it as new InputSource(new StringReader(text)). The interface does not say how the
	 * RContext argument is used; that is up to each implementation.
	 */
	public View createView(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Item createItem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Job createJob(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Jobparam createJobparam(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Usebean createUsebean(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Jobrule createJobrule(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Jobdesc createJobdesc(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Updatelist createUpdatelist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Cache createCache(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Multipart createMultipart(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Printall createPrintall(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Sendmail createSendmail(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Page createPage(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Messagejob createMessagejob(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Lock createLock(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Print createPrint(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Aggregatelist createAggregatelist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Aggregateitem createAggregateitem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Uifunction createUifunction(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Command createCommand(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Op createOp(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Like its neighbours, this factory takes its input and context as separate arguments, so one
	 * RContext can be shared across calls for different element types. The input source itself is
	 * consumed as it is read, so each call needs a fresh or rewound source.
	 */
	public ProcessBean createProcessBean(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Pbeanparams createPbeanparams(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Pbeanparam createPbeanparam(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Retrievekeylist createRetrievekeylist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Retrievekey createRetrievekey(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Sort createSort(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Sortkey createSortkey(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Submenu createSubmenu(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Extension createExtension(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Usermethod createUsermethod(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Externalcommand createExternalcommand(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Externalcommandparam createExternalcommandparam(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public UsermethodDataitem createUsermethodDataitem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Hooklist createHooklist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Hookitem createHookitem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Hookparam createHookparam(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Hookret createHookret(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Hookcode createHookcode(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Forward createForward(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Mapping createMapping(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Generaterule createGeneraterule(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Gmethod createGmethod(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public GenerateProcessBean createGenerateProcessBean(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Referencelist createReferencelist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Referenceitem createReferenceitem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * The three declared exceptions mean different things, and a caller may want to handle them
	 * separately. ParserConfigurationException reports that a parser could not be set up with the
	 * required features, which is a setup problem and not bad input. SAXException, including its
	 * subclass SAXParseException, which carries a line and column, reports content that could not
	 * be parsed. IOException reports that the source itself could not be read, for example a
	 * system identifier that cannot be opened.
	 */
	public UserManagementExtension createUserManagementExtension(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Transaction createTransaction(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Jobschedule createJobschedule(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Cascade createCascade(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Datalist createDatalist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Dataitem createDataitem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Relatedkey createRelatedkey(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Menulinkaction createMenulinkaction(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Presentation createPresentation(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Layout createLayout(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Panel createPanel(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymodel createDisplaymodel(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayitem createDisplayitem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaytext createDisplaytext(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaychart createDisplaychart(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayimage createDisplayimage(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Fbutton createFbutton(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Searchparamlist createSearchparamlist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Searchparam createSearchparam(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayitemgroup createDisplayitemgroup(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Movebutton createMovebutton(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaycount createDisplaycount(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Resultcase createResultcase(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Block createBlock(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Linkgroup createLinkgroup(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaypagesize createDisplaypagesize(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayflowselector createDisplayflowselector(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaypageindex createDisplaypageindex(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaytotalratio createDisplaytotalratio(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaycondition createDisplaycondition(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayreportlist createDisplayreportlist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayreport createDisplayreport(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaydownloadoutputmode createDisplaydownloadoutputmode(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaydownloadfileext createDisplaydownloadfileext(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayworkstate createDisplayworkstate(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaycalendar createDisplaycalendar(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaygraph createDisplaygraph(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Logon createLogon(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Navigationbar createNavigationbar(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymodelgroup createDisplaymodelgroup(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymap createDisplaymap(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Panelgroup createPanelgroup(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Include createInclude(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Helplink createHelplink(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Column createColumn(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymenubar createDisplaymenubar(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Pagetitle createPagetitle(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymoveresult createDisplaymoveresult(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Errormsg createErrormsg(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Htmlcontents createHtmlcontents(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Pankuzu createPankuzu(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayuploadupdate createDisplayuploadupdate(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Footprint createFootprint(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Csslist createCsslist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Css createCss(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Printlayout createPrintlayout(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Filterlist createFilterlist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Filteritem createFilteritem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Inhibitlist createInhibitlist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Inhibititem createInhibititem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Propertiesfile createPropertiesfile(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public PropertiesfileItem createPropertiesfileItem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public PropertiesfileComment createPropertiesfileComment(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Keyevent createKeyevent(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	public Wadgetlist createWadgetlist(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * This is the last factory that takes an InputSource and an RContext. A new factory of this
	 * kind should keep the same two parameters and the same throws clause, so callers can treat
	 * every factory in the group alike.
	 */
	public Wadgetitem createWadgetitem(InputSource source, RContext rctx)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * This is the first of the Reader-only factories, which run to the end of the interface. None
	 * of them receives an RContext, so their results can depend only on the characters read and on
	 * the implementing object's own state. A Reader delivers characters that have already been
	 * decoded, so any encoding named inside the document cannot change how the bytes were decoded.
	 * The caller chooses the charset when opening the Reader, for example new
	 * InputStreamReader(stream, StandardCharsets.UTF_8). For text held in memory, pass new
	 * StringReader(text).
	 */
	public Project createProject(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * A Reader is consumed as it is read. Passing the same Reader to a second factory therefore
	 * starts wherever the first call stopped, not at the beginning of the document, unless the
	 * Reader supports mark and reset and has been reset. Open a new Reader for each call that
	 * needs the whole document.
	 */
	public Environment createEnvironment(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Database createDatabase(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public QuartzJDBCJobstore createQuartzJDBCJobstore(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public MessageQueue createMessageQueue(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Param createParam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Initloader createInitloader(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Redisdatabase createRedisdatabase(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Anormlib createAnormlib(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Cluster createCluster(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public ClusterMachine createClusterMachine(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Baseaction createBaseaction(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Cacheinfo createCacheinfo(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Replication createReplication(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Activemq createActivemq(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public ConnectionInterface createConnectionInterface(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public ConnectionInterfaceParam createConnectionInterfaceParam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Defaultlogon createDefaultlogon(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Script createScript(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Subdatabase createSubdatabase(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Init createInit(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Buildtasklist createBuildtasklist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Buildtask createBuildtask(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Dblockmanager createDblockmanager(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public ApplicationContextConfig createApplicationContextConfig(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Security createSecurity(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Logonuserinfo createLogonuserinfo(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Manifestlist createManifestlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Manifest createManifest(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Propertyfile createPropertyfile(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Jarfilelist createJarfilelist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Jarfile createJarfile(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Javascriptlist createJavascriptlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Javascript createJavascript(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Acl createAcl(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Principal createPrincipal(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Permission createPermission(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Category createCategory(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Menubar createMenubar(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Menu createMenu(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Jfcdomains createJfcdomains(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Jfcdomain createJfcdomain(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Jfcmodels createJfcmodels(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Jfcmodel createJfcmodel(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * The same three checked exceptions apply here as in the InputSource group. A failure while
	 * reading from the Reader arrives as IOException, and content that cannot be parsed arrives as
	 * SAXException.
	 */
	public Model createModel(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Modelitem createModelitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Relation createRelation(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Restrictparamlist createRestrictparamlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Restrictparam createRestrictparam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Control createControl(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Constraint createConstraint(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Notnull createNotnull(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Csvcontrol createCsvcontrol(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Chartype createChartype(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Limit createLimit(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Consistency createConsistency(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public HibernateParameterModelitem createHibernateParameterModelitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Autocalc createAutocalc(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Filesize createFilesize(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Notequal createNotequal(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Inhibit createInhibit(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Zipcodeinfo createZipcodeinfo(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Latlonginfo createLatlonginfo(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Range createRange(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Checkurl createCheckurl(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Directcopy createDirectcopy(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public GenericCheck createGenericCheck(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Same createSame(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Regexp createRegexp(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public CheckReference createCheckReference(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Optionfilter createOptionfilter(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Embed createEmbed(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Derive createDerive(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Refcopy createRefcopy(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Format createFormat(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Maxlength createMaxlength(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public PrimaryKey createPrimaryKey(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public KeyRule createKeyRule(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public ForeignKey createForeignKey(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public DefaultValue createDefaultValue(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	public Inititem createInititem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * This declaration sits on a single line but has the same Reader-only signature and throws
	 * clause as the factories above it, so it follows the same rules on encoding, on consuming the
	 * Reader and on handling exceptions.
	 */
	public Modelitemgroup createModelitemgroup(Reader reader) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * This is the last factory in the interface. It has the same Reader-only shape and checked
	 * exceptions, so the notes on the Reader group above apply to it as well.
	 */
	public Datalock createDatalock(Reader reader) throws IOException, SAXException, ParserConfigurationException;

}
