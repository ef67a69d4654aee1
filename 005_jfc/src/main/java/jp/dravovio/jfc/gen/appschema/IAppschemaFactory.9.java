/*
 * Declares a factory contract with one creation method per schema object type, each building that
 * object from supplied input and returning it as its own concrete class. The methods form two
 * blocks: the first takes a byte InputStream together with an RContext, the second takes only a
 * SAX InputSource. Every method declares IOException, SAXException and
 * ParserConfigurationException, which in the JAXP and SAX libraries signal a failed read, XML that
 * cannot be parsed or is rejected, and a parser that cannot be configured. The interface fixes no
 * call order and holds no fields, so any state lives in the implementing class.
 */
package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * None of these methods has a default body, so an implementing class must define every one; adding
 * a method here breaks each existing implementation until it adds that method too, unless the new
 * method is given a default body. An implementation may narrow the throws clause of any method but
 * may not add a checked exception, so a new kind of failure means widening the signature here
 * first.
 */
public interface IAppschemaFactory {

	/**
	 * Starts the stream-based block, which runs down to createWadgetitem: each method takes raw
	 * bytes and an RContext. Callers must handle or declare all three checked exceptions even when
	 * an implementation throws fewer, because they compile against this signature.
	 */
	public Hookret createHookret(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Hookcode createHookcode(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Forward createForward(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Mapping createMapping(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Generaterule belongs to the stream-based block, while GenerateFile and GenerateFileType
	 * further down take an InputSource instead, so a caller holding only one form of input can
	 * reach only one of the two groups.
	 */
	public Generaterule createGeneraterule(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Gmethod createGmethod(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * GenerateProcessBean and the final method, createProcessBean, return different types and sit
	 * in different blocks; they are not overloads of each other and cannot be swapped at a call
	 * site.
	 */
	public GenerateProcessBean createGenerateProcessBean(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Referencelist and Referenceitem each get their own method, so either type can be requested
	 * directly from a stream; the signatures do not say whether building a list also builds its
	 * items. The same list-and-item pairing recurs for Datalist, Searchparamlist, Filterlist,
	 * Inhibitlist and Wadgetlist in this block.
	 */
	public Referencelist createReferencelist(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Referenceitem createReferenceitem(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public UserManagementExtension createUserManagementExtension(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Transaction createTransaction(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Jobschedule takes a stream and an RContext, whereas Job, Jobparam, Jobrule, Jobdesc and
	 * Messagejob later in the file take an InputSource; the two families share no parameter type.
	 */
	public Jobschedule createJobschedule(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Cascade createCascade(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Datalist createDatalist(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Dataitem createDataitem(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Relatedkey createRelatedkey(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Menulinkaction createMenulinkaction(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * From Presentation onward the stream block is mostly Layout, Panel and Display-prefixed
	 * types. Each has a separate method instead of one method keyed by a type name, so the result
	 * type is fixed at compile time and a misspelled type is a compile error rather than a runtime
	 * failure.
	 */
	public Presentation createPresentation(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Layout createLayout(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Panel createPanel(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaymodel createDisplaymodel(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displayitem createDisplayitem(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaytext createDisplaytext(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaychart createDisplaychart(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displayimage createDisplayimage(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Fbutton and Movebutton are stream-based, while Buttonfield and Imagebutton are built from an
	 * InputSource; these four are distinct return types with no shared supertype declared here.
	 */
	public Fbutton createFbutton(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Searchparamlist createSearchparamlist(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Searchparam createSearchparam(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displayitemgroup createDisplayitemgroup(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Movebutton createMovebutton(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaycount createDisplaycount(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Resultcase createResultcase(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Block createBlock(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Linkgroup takes a stream and an RContext, but Link, Linkparam and Linkscript take an
	 * InputSource, so a caller that needs both a group and its links must provide both input
	 * forms.
	 */
	public Linkgroup createLinkgroup(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaypagesize createDisplaypagesize(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displayflowselector createDisplayflowselector(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaypageindex createDisplaypageindex(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaytotalratio createDisplaytotalratio(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaycondition createDisplaycondition(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displayreportlist createDisplayreportlist(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displayreport createDisplayreport(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaydownloadfileext createDisplaydownloadfileext(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displayworkstate createDisplayworkstate(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaycalendar createDisplaycalendar(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaygraph createDisplaygraph(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Logon is a different type from Defaultlogon and Logonuserinfo in the InputSource block; each
	 * has its own return type, and the first takes a different parameter list from the other two.
	 */
	public Logon createLogon(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Navigationbar and Displaymenubar come from this block, whereas Menubar and Menu are created
	 * from an InputSource further down.
	 */
	public Navigationbar createNavigationbar(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaymodelgroup createDisplaymodelgroup(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaymap createDisplaymap(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Panelgroup createPanelgroup(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Include is a different type from Import in the InputSource block, and the two methods are
	 * unrelated by signature.
	 */
	public Include createInclude(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Helplink createHelplink(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Column createColumn(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaymenubar createDisplaymenubar(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Pagetitle createPagetitle(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Displaymoveresult createDisplaymoveresult(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Errormsg createErrormsg(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Htmlcontents createHtmlcontents(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Pankuzu createPankuzu(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Displayuploadupdate and the later Uploadupdate are separate types; the stream-based one
	 * needs an RContext and the other does not.
	 */
	public Displayuploadupdate createDisplayuploadupdate(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Footprint createFootprint(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Csslist and Css form another separately callable list-and-item pair in the stream block.
	 */
	public Csslist createCsslist(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Css createCss(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Printlayout is distinct from Print and Printall, both of which are built from an InputSource
	 * further down.
	 */
	public Printlayout createPrintlayout(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Filterlist createFilterlist(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Filteritem createFilteritem(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Inhibitlist and Inhibititem are stream-based, while Inhibit, with its own return type, is
	 * built from an InputSource further down.
	 */
	public Inhibitlist createInhibitlist(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Inhibititem createInhibititem(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Propertiesfile, PropertiesfileItem and PropertiesfileComment are easy to confuse with
	 * Propertyfile in the InputSource block; the spelling differs by a few letters, but the types
	 * and parameter lists are different.
	 */
	public Propertiesfile createPropertiesfile(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public PropertiesfileItem createPropertiesfileItem(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public PropertiesfileComment createPropertiesfileComment(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Keyevent createKeyevent(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	public Wadgetlist createWadgetlist(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Last stream-based method; everything after it takes an InputSource and no RContext.
	 */
	public Wadgetitem createWadgetitem(InputStream anInputStream, RContext aContext) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Starts the InputSource-based block. A SAX InputSource can carry a byte stream, a character
	 * stream or a system identifier, and per SAX a character stream is used in preference to a
	 * byte stream when both are set. A caller can therefore pass already decoded text, or let the
	 * parser work from a system identifier.
	 */
	public Project createProject(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * These methods have no RContext parameter, so whatever context they use besides the input
	 * must come from the implementing object itself.
	 */
	public Environment createEnvironment(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Database, Subdatabase and Redisdatabase each have their own method and return type, and
	 * these signatures declare no relation between them.
	 */
	public Database createDatabase(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public QuartzJDBCJobstore createQuartzJDBCJobstore(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public MessageQueue createMessageQueue(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Param is one of several distinct parameter-named types, alongside ConnectionInterfaceParam,
	 * Restrictparam, Linkparam, Useparam and Jobparam; each has its own method.
	 */
	public Param createParam(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Initloader createInitloader(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Redisdatabase createRedisdatabase(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Anormlib createAnormlib(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Cluster and ClusterMachine are requested by independent calls, as are ConnectionInterface
	 * and ConnectionInterfaceParam below; no signature takes the result of another.
	 */
	public Cluster createCluster(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public ClusterMachine createClusterMachine(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Baseaction createBaseaction(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Cacheinfo and the later Cache are separate types with separate methods.
	 */
	public Cacheinfo createCacheinfo(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Replication createReplication(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Activemq createActivemq(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public ConnectionInterface createConnectionInterface(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public ConnectionInterfaceParam createConnectionInterfaceParam(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Defaultlogon createDefaultlogon(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Script createScript(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Subdatabase createSubdatabase(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Init createInit(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Buildtasklist and Buildtask open a run of list-and-item pairs in this block, followed by
	 * Manifestlist and Manifest, Jarfilelist and Jarfile, and Javascriptlist and Javascript; as in
	 * the stream block, each member of a pair is callable alone.
	 */
	public Buildtasklist createBuildtasklist(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Buildtask createBuildtask(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Dblockmanager, Datalock and Lock are three distinct types spread through this block.
	 */
	public Dblockmanager createDblockmanager(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public ApplicationContextConfig createApplicationContextConfig(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Security createSecurity(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Logonuserinfo createLogonuserinfo(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Manifestlist createManifestlist(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Manifest createManifest(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Propertyfile createPropertyfile(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Jarfilelist createJarfilelist(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Jarfile createJarfile(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Javascriptlist createJavascriptlist(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Javascript createJavascript(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Acl, Principal and Permission resolve to types in this package, because only java.io,
	 * javax.xml.parsers and org.xml.sax types are imported; a single-type import of
	 * java.security.Principal or java.security.Permission would shadow them and change these
	 * return types.
	 */
	public Acl createAcl(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Principal createPrincipal(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Permission createPermission(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Category createCategory(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Menubar createMenubar(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Menu createMenu(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Jfcdomains and Jfcdomain, and Jfcmodels and Jfcmodel, pair a plural with a singular type;
	 * Domains, further down, is yet another separate type.
	 */
	public Jfcdomains createJfcdomains(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Jfcdomain createJfcdomain(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Jfcmodels createJfcmodels(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Jfcmodel createJfcmodel(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Model, Modelitem and Modelitemgroup are each created on their own; Modelitemgroup appears
	 * later, after the key and default-value methods.
	 */
	public Model createModel(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Modelitem createModelitem(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Relation createRelation(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Restrictparamlist and Restrictparam are another independently callable list-and-item pair.
	 */
	public Restrictparamlist createRestrictparamlist(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Restrictparam createRestrictparam(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Control createControl(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * From Constraint through CheckReference sits a long run of small types, each with its own
	 * method and the same single InputSource parameter; their declaration order has no effect on
	 * which method runs, since each call is bound by name and signature.
	 */
	public Constraint createConstraint(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Notnull createNotnull(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Csvcontrol createCsvcontrol(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Chartype createChartype(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Limit createLimit(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Consistency createConsistency(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public HibernateParameterModelitem createHibernateParameterModelitem(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Autocalc createAutocalc(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Filesize createFilesize(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Notequal createNotequal(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Inhibit createInhibit(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Zipcodeinfo createZipcodeinfo(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Latlonginfo createLatlonginfo(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Range, like Format, Link, Item, View, Page and Command below, has a short common name; each
	 * resolves to a type in this package, since none of these is imported and java.lang has no
	 * type of that name.
	 */
	public Range createRange(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Checkurl createCheckurl(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Directcopy createDirectcopy(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public GenericCheck createGenericCheck(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Same createSame(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Regexp createRegexp(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public CheckReference createCheckReference(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Optionfilter createOptionfilter(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Embed createEmbed(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Derive createDerive(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Refcopy createRefcopy(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * A single-type import of java.text.Format would shadow this package's Format and change this
	 * return type.
	 */
	public Format createFormat(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Maxlength createMaxlength(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * PrimaryKey, KeyRule and ForeignKey are separate types with separate methods.
	 */
	public PrimaryKey createPrimaryKey(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public KeyRule createKeyRule(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public ForeignKey createForeignKey(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public DefaultValue createDefaultValue(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Inititem createInititem(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Modelitemgroup createModelitemgroup(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Datalock createDatalock(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Validation is separate from Checklist and Checkitem, the list-and-item pair that follows it.
	 */
	public Validation createValidation(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Checklist createChecklist(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Checkitem createCheckitem(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public GenerateFile createGenerateFile(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public GenerateFileType createGenerateFileType(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Buttonfield createButtonfield(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Link createLink(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Imagebutton createImagebutton(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Linkparam createLinkparam(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Linkscript createLinkscript(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Domains here is a different type from Jfcdomains above, despite the similar name.
	 */
	public Domains createDomains(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Import createImport(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Action and Baseaction, declared further up, are distinct types; nothing in these signatures
	 * links the two.
	 */
	public Action createAction(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Conditionlist, Condition and Conditiongroup each have their own method. Condition resolves
	 * to this package's type; importing java.util.concurrent.locks.Condition by name would shadow
	 * it.
	 */
	public Conditionlist createConditionlist(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Condition createCondition(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Useparam createUseparam(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Conditiongroup createConditiongroup(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Uploadupdate createUploadupdate(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Download and DownloadLocal are separate return types, each with its own method.
	 */
	public Download createDownload(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public DownloadLocal createDownloadLocal(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public View createView(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Item createItem(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Job createJob(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Jobparam createJobparam(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Usebean createUsebean(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Jobrule createJobrule(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Jobdesc createJobdesc(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Updatelist createUpdatelist(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Cache createCache(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Multipart createMultipart(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Printall createPrintall(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Sendmail createSendmail(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Page createPage(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Messagejob createMessagejob(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * As with Condition, a single-type import of java.util.concurrent.locks.Lock would shadow this
	 * package's Lock and change this signature.
	 */
	public Lock createLock(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Print createPrint(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Aggregatelist and Aggregateitem are the last list-and-item pair in the file.
	 */
	public Aggregatelist createAggregatelist(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Aggregateitem createAggregateitem(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Uifunction createUifunction(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Command createCommand(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	public Op createOp(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Last method of the contract: like every InputSource-based method it returns one concrete
	 * type and declares the same three checked exceptions, so a caller that needs several types
	 * must still make one call per type.
	 */
	public ProcessBean createProcessBean(InputSource anInputSource) throws IOException, SAXException, ParserConfigurationException;

}
