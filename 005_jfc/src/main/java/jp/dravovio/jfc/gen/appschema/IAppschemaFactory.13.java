/*
 * Defines the factory contract for the appschema element model. A caller asks it either to build
 * an element by reading XML markup from a character stream together with an RContext, or to build
 * one from no input at all. Control goes from the caller straight into whichever implementation is
 * in use. The interface holds no fields, so it shares no state and imposes no order between calls.
 * Declarations come in three runs: elements with both overloads, elements with only the reader
 * overload, and elements with only the no-argument one.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Declares factory methods that parse schema elements from a reader and methods that create
 * empty schema elements.
 */
public interface IAppschemaFactory {

	//以下、Appschema要素配下の要素を生成するためのCreateメソッド群。

	public Format createFormat(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Companion to the reader overload just above. It takes neither stream nor context and
	 * declares no checked exception, so it can be called in field initializers or plain
	 * expressions without a try block. The same holds for every no-argument method in this
	 * interface.
	 */
	public Format createFormat();

	/**
	 * Each reader overload declares the same three checked exceptions, with their standard library
	 * meanings. IOException means reading the stream failed. SAXException means the parser
	 * rejected the markup or a handler aborted parsing. ParserConfigurationException means the
	 * JAXP factory could not build a parser with the requested settings. A caller must catch or
	 * redeclare all three.
	 */
	public Maxlength createMaxlength(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Both methods share a name and differ only in parameter count, so the compiler picks the
	 * overload at the call site. createMaxlength() binds here, while createMaxlength(r, ctx) binds
	 * to the two-parameter form even when both arguments are null literals, because no other
	 * two-parameter version exists.
	 */
	public Maxlength createMaxlength();

	/**
	 * The stream parameter is a java.io.Reader, so bytes are already decoded into characters
	 * before the call. Whatever charset the caller chose when wrapping an InputStream decides how
	 * non-ASCII text in the markup arrives.
	 */
	public PrimaryKey createPrimaryKey(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Every member is abstract with no default body, so each concrete implementing class must
	 * supply every declared method. Adding an element here breaks compilation of each implementer
	 * until it gains the new method, and removing one breaks any caller that uses it.
	 */
	public PrimaryKey createPrimaryKey();

	/**
	 * The rcontext argument travels with the stream in every reader overload. The interface states
	 * nothing about it, including whether null is allowed, so that rule belongs to the
	 * implementation a caller is given.
	 */
	public KeyRule createKeyRule(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public KeyRule createKeyRule();

	/**
	 * An implementing method may declare fewer checked exceptions than listed here, or subclasses
	 * of them, but not broader or additional ones. A parser that can raise some other checked
	 * exception must therefore be wrapped into one of these three.
	 */
	public ForeignKey createForeignKey(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * By the same language rule, an implementation of a no-argument method cannot add any checked
	 * exception, since none is declared here. A failure while building such an element can only
	 * surface as an unchecked exception.
	 */
	public ForeignKey createForeignKey();

	public DefaultValue createDefaultValue(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public DefaultValue createDefaultValue();

	/**
	 * When markup is malformed, the SAXException that reaches the caller may be a
	 * SAXParseException, which carries line and column numbers. Catching that subtype first lets
	 * an error report point at the offending position in the source text.
	 */
	public Inititem createInititem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Inititem createInititem();

	/**
	 * A caller holding markup in memory can wrap it in a StringReader, for example
	 * createModelitemgroup(new StringReader(xml), ctx). StringReader only throws IOException after
	 * it has been closed, yet the call site must still handle it because the declared exception is
	 * checked.
	 */
	public Modelitemgroup createModelitemgroup(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Modelitemgroup createModelitemgroup();

	/**
	 * Because the reader overloads throw checked exceptions, a method reference such as
	 * factory::createDatalock cannot target java.util.function.BiFunction directly. It needs a
	 * functional interface whose method declares these exceptions, or a wrapping lambda that
	 * converts them.
	 */
	public Datalock createDatalock(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Datalock createDatalock();

	/**
	 * Both overloads return the same declared type, so code that receives a Validation cannot tell
	 * from its type whether it was parsed or built without input. Anything that must know the
	 * source has to track it separately.
	 */
	public Validation createValidation(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Validation createValidation();

	public Checklist createChecklist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Checklist createChecklist();

	public Checkitem createCheckitem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Checkitem createCheckitem();

	public GenerateFile createGenerateFile(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * No-argument methods fit java.util.function.Supplier: factory::createGenerateFile can be
	 * passed where a Supplier<GenerateFile> is expected, because the method takes nothing and
	 * throws no checked exception.
	 */
	public GenerateFile createGenerateFile();

	public GenerateFileType createGenerateFileType(Reader reader,
			RContext rcontext) throws IOException, SAXException,
			ParserConfigurationException;

	public GenerateFileType createGenerateFileType();

	public Buttonfield createButtonfield(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Buttonfield createButtonfield();

	/**
	 * Return types are written without package names, and nothing beyond java.io and the two XML
	 * packages is imported. Link and every other element type here therefore resolve to classes in
	 * jp.dravovio.jfc.gen.appschema, and moving one out of that package requires an import in this
	 * interface.
	 */
	public Link createLink(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Link createLink();

	public Imagebutton createImagebutton(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Imagebutton createImagebutton();

	public Linkparam createLinkparam(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Linkparam createLinkparam();

	public Linkscript createLinkscript(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Linkscript createLinkscript();

	public Domains createDomains(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Domains createDomains();

	/**
	 * Import here is an ordinary element type of this package. The capital letter keeps it
	 * distinct from the Java keyword import, which is lowercase and cannot be used as a name.
	 */
	public Import createImport(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Import createImport();

	public Action createAction(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Action createAction();

	public Conditionlist createConditionlist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Conditionlist createConditionlist();

	public Condition createCondition(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Condition createCondition();

	public Useparam createUseparam(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Useparam createUseparam();

	public Conditiongroup createConditiongroup(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Conditiongroup createConditiongroup();

	public Uploadupdate createUploadupdate(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Uploadupdate createUploadupdate();

	public Download createDownload(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Download createDownload();

	public DownloadLocal createDownloadLocal(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public DownloadLocal createDownloadLocal();

	public View createView(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public View createView();

	public Item createItem(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Item createItem();

	public Job createJob(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Job createJob();

	public Jobparam createJobparam(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Jobparam createJobparam();

	public Usebean createUsebean(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Usebean createUsebean();

	public Jobrule createJobrule(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Jobrule createJobrule();

	public Jobdesc createJobdesc(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Jobdesc createJobdesc();

	public Updatelist createUpdatelist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Updatelist createUpdatelist();

	public Cache createCache(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Cache createCache();

	public Multipart createMultipart(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Multipart createMultipart();

	public Printall createPrintall(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Printall createPrintall();

	public Sendmail createSendmail(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Sendmail createSendmail();

	public Page createPage(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Page createPage();

	public Messagejob createMessagejob(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Messagejob createMessagejob();

	/**
	 * Lock resolves to this package's type, not to java.util.concurrent.locks.Lock, because that
	 * library interface is not imported. A single-type import of it would shadow the package type
	 * and make Lock in these signatures mean the library interface instead.
	 */
	public Lock createLock(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Lock createLock();

	public Print createPrint(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Print createPrint();

	public Aggregatelist createAggregatelist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Aggregatelist createAggregatelist();

	public Aggregateitem createAggregateitem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Aggregateitem createAggregateitem();

	public Uifunction createUifunction(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Uifunction createUifunction();

	public Command createCommand(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Command createCommand();

	public Op createOp(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Op createOp();

	public ProcessBean createProcessBean(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public ProcessBean createProcessBean();

	public Pbeanparams createPbeanparams(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Pbeanparams createPbeanparams();

	public Pbeanparam createPbeanparam(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Pbeanparam createPbeanparam();

	public Retrievekeylist createRetrievekeylist(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Retrievekeylist createRetrievekeylist();

	public Retrievekey createRetrievekey(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Retrievekey createRetrievekey();

	public Sort createSort(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Sort createSort();

	public Sortkey createSortkey(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Sortkey createSortkey();

	public Submenu createSubmenu(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Submenu createSubmenu();

	public Extension createExtension(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Extension createExtension();

	public Usermethod createUsermethod(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Usermethod createUsermethod();

	public Externalcommand createExternalcommand(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Externalcommand createExternalcommand();

	public Externalcommandparam createExternalcommandparam(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Externalcommandparam createExternalcommandparam();

	public UsermethodDataitem createUsermethodDataitem(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public UsermethodDataitem createUsermethodDataitem();

	public Hooklist createHooklist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Hooklist createHooklist();

	public Hookitem createHookitem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Hookitem createHookitem();

	public Hookparam createHookparam(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Hookparam createHookparam();

	public Hookret createHookret(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Hookret createHookret();

	public Hookcode createHookcode(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Hookcode createHookcode();

	public Forward createForward(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Forward createForward();

	public Mapping createMapping(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Mapping createMapping();

	public Generaterule createGeneraterule(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Generaterule createGeneraterule();

	public Gmethod createGmethod(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Gmethod createGmethod();

	public GenerateProcessBean createGenerateProcessBean(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public GenerateProcessBean createGenerateProcessBean();

	public Referencelist createReferencelist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Referencelist createReferencelist();

	public Referenceitem createReferenceitem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Referenceitem createReferenceitem();

	public UserManagementExtension createUserManagementExtension(
			Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public UserManagementExtension createUserManagementExtension();

	public Transaction createTransaction(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Transaction createTransaction();

	public Jobschedule createJobschedule(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Jobschedule createJobschedule();

	public Cascade createCascade(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Cascade createCascade();

	public Datalist createDatalist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Datalist createDatalist();

	public Dataitem createDataitem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Dataitem createDataitem();

	public Relatedkey createRelatedkey(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Relatedkey createRelatedkey();

	public Menulinkaction createMenulinkaction(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Menulinkaction createMenulinkaction();

	public Presentation createPresentation(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Presentation createPresentation();

	public Layout createLayout(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Layout createLayout();

	public Panel createPanel(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Panel createPanel();

	public Displaymodel createDisplaymodel(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymodel createDisplaymodel();

	public Displayitem createDisplayitem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayitem createDisplayitem();

	public Displaytext createDisplaytext(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaytext createDisplaytext();

	public Displaychart createDisplaychart(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaychart createDisplaychart();

	public Displayimage createDisplayimage(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayimage createDisplayimage();

	public Fbutton createFbutton(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Fbutton createFbutton();

	/**
	 * From Searchparamlist through Wadgetitem, each element has only the reader overload. This
	 * interface therefore offers no way to obtain one of them without supplying markup and
	 * handling the three parse-related exceptions.
	 */
	public Searchparamlist createSearchparamlist(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Searchparam createSearchparam(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displayitemgroup createDisplayitemgroup(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Movebutton createMovebutton(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaycount createDisplaycount(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Resultcase createResultcase(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Block createBlock(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Linkgroup createLinkgroup(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaypagesize createDisplaypagesize(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displayflowselector createDisplayflowselector(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaypageindex createDisplaypageindex(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaytotalratio createDisplaytotalratio(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaycondition createDisplaycondition(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displayreportlist createDisplayreportlist(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displayreport createDisplayreport(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaydownloadoutputmode createDisplaydownloadoutputmode(
			Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaydownloadfileext createDisplaydownloadfileext(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displayworkstate createDisplayworkstate(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaycalendar createDisplaycalendar(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaygraph createDisplaygraph(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Logon createLogon(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Navigationbar createNavigationbar(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymodelgroup createDisplaymodelgroup(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaymap createDisplaymap(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Panelgroup createPanelgroup(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Include createInclude(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Helplink createHelplink(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Column createColumn(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Displaymenubar createDisplaymenubar(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Pagetitle is its own return type, separate from Page above. Page can be built either way,
	 * while Pagetitle can only be parsed from a stream.
	 */
	public Pagetitle createPagetitle(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Displaymoveresult createDisplaymoveresult(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Errormsg createErrormsg(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Htmlcontents createHtmlcontents(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Pankuzu createPankuzu(Reader reader, RContext rcontext) throws IOException, SAXException,
			ParserConfigurationException;

	public Displayuploadupdate createDisplayuploadupdate(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Footprint createFootprint(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Csslist createCsslist(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Css createCss(Reader reader, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Printlayout is a distinct type from Print and Printall above. Of the three, only Printlayout
	 * lacks a no-argument form.
	 */
	public Printlayout createPrintlayout(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Filterlist createFilterlist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Filteritem createFilteritem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Inhibitlist createInhibitlist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Inhibititem createInhibititem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Propertiesfile createPropertiesfile(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Propertiesfile and its item and comment types are reader-only. They are separate types from
	 * the Propertyfile declared much further down, which has only a no-argument form, so the
	 * similar names lead to different factory methods.
	 */
	public PropertiesfileItem createPropertiesfileItem(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public PropertiesfileComment createPropertiesfileComment(Reader reader,
			RContext rcontext) throws IOException, SAXException, ParserConfigurationException;

	public Keyevent createKeyevent(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Wadgetlist createWadgetlist(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	public Wadgetitem createWadgetitem(Reader reader, RContext rcontext)
			throws IOException, SAXException, ParserConfigurationException;

	/**
	 * From Project to the end, every method takes no arguments and throws no checked exception.
	 * None of these element types can be parsed through this interface, so a caller holding their
	 * markup has no reader overload to call here.
	 */
	public Project createProject();

	public Environment createEnvironment();

	public Database createDatabase();

	public QuartzJDBCJobstore createQuartzJDBCJobstore();

	public MessageQueue createMessageQueue();

	public Param createParam();

	public Initloader createInitloader();
	
	public Redisdatabase createRedisdatabase();
	
	public Anormlib createAnormlib();

	public Cluster createCluster();

	public ClusterMachine createClusterMachine();

	public Baseaction createBaseaction();

	public Cacheinfo createCacheinfo();

	public Replication createReplication();

	public Activemq createActivemq();

	public ConnectionInterface createConnectionInterface();

	public ConnectionInterfaceParam createConnectionInterfaceParam();

	public Defaultlogon createDefaultlogon();

	/**
	 * Script is a separate type from the Linkscript declared among the paired methods, and only
	 * Linkscript can be parsed from a stream here.
	 */
	public Script createScript();

	public Subdatabase createSubdatabase();

	/**
	 * Init, the earlier Initloader and the Inititem near the top are three different return types.
	 * Only Inititem has a reader overload.
	 */
	public Init createInit();

	public Buildtasklist createBuildtasklist();

	public Buildtask createBuildtask();

	public Dblockmanager createDblockmanager();

	public ApplicationContextConfig createApplicationContextConfig();

	public Security createSecurity();

	public Logonuserinfo createLogonuserinfo();

	public Manifestlist createManifestlist();

	public Manifest createManifest();

	public Propertyfile createPropertyfile();

	public Jarfilelist createJarfilelist();

	public Jarfile createJarfile();

	public Javascriptlist createJavascriptlist();

	public Javascript createJavascript();

	public Acl createAcl();

	/**
	 * Principal and Permission name this package's types, not java.security.Principal or
	 * java.security.Permission, because neither library type is imported. Code that uses both
	 * families must qualify one of them.
	 */
	public Principal createPrincipal();

	public Permission createPermission();

	public Category createCategory();

	/**
	 * Menubar, with only a no-argument form, is distinct from Displaymenubar, which has only a
	 * reader form. Neither type can be obtained both ways through this interface.
	 */
	public Menubar createMenubar();

	public Menu createMenu();

	public Jfcdomains createJfcdomains();

	/**
	 * Jfcdomains and Jfcdomain differ from the Domains type near the top, which can be parsed from
	 * markup. These two can only be built without input.
	 */
	public Jfcdomain createJfcdomain();

	public Jfcmodels createJfcmodels();

	public Jfcmodel createJfcmodel();

	public Model createModel();

	/**
	 * Modelitem has no reader overload, whereas Modelitemgroup near the top has both forms.
	 */
	public Modelitem createModelitem();

	public Relation createRelation();

	public Restrictparamlist createRestrictparamlist();

	public Restrictparam createRestrictparam();

	public Control createControl();

	public CsvoutputParameterModelitem createCsvoutputParameterModelitem();

	public Constraint createConstraint();

	public Notnull createNotnull();

	public Csvcontrol createCsvcontrol();

	public Chartype createChartype();

	public Limit createLimit();

	public Consistency createConsistency();

	public HibernateParameterModelitem createHibernateParameterModelitem();
	
	public Autocalc createAutocalc();

	public Filesize createFilesize();

	public Notequal createNotequal();

	public Inhibit createInhibit();

	public Zipcodeinfo createZipcodeinfo();

	public Latlonginfo createLatlonginfo();

	public Range createRange();

	public Checkurl createCheckurl();

	public Directcopy createDirectcopy();

	public GenericCheck createGenericCheck();

	public Same createSame();

	/**
	 * Regexp is a type of this package and is unrelated to java.util.regex.Pattern, which is not
	 * imported here.
	 */
	public Regexp createRegexp();

	public CheckReference createCheckReference();

	public Optionfilter createOptionfilter();

	public Embed createEmbed();

	public Derive createDerive();

	/**
	 * Refcopy ends the no-argument run. Like Notnull, Range, Regexp and the others from Constraint
	 * onward, it has no reader overload, unlike Checklist and Checkitem among the paired methods.
	 */
	public Refcopy createRefcopy();
}
