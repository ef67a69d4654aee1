/*
 * Declares a factory contract with one create method per schema element type, each taking a SAX
 * InputSource that holds XML and returning an object of that type. The methods come in two shapes:
 * every method up to the one for Wadgetitem takes only the InputSource, and every later method
 * also takes an RContext from the caller. The interface declares no fields, setters or required
 * call order, so any state shared between calls belongs to implementations. Every method declares
 * the same three checked exceptions, so callers must catch or rethrow all of them whichever type
 * they build.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// Factory methods that read XML input sources and return the matching application schema objects.
public interface IAppschemaFactory {
	
	/**
	 * Methods in this first group need nothing from the caller but the XML source. Under the JAXP
	 * and SAX conventions these signatures follow, IOException signals that the input could not be
	 * read, SAXException signals XML that could not be parsed or was rejected during parsing, and
	 * ParserConfigurationException signals that a parser could not be created with the requested
	 * settings. An InputSource may carry a character stream, a byte stream or a system identifier,
	 * and a SAX parser prefers them in that order. Give each call its own source, because a stream
	 * that one call has read to the end has nothing left for the next.
	 */
	public Pbeanparams createPbeanparams(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Like every method here, this has the implicit public abstract modifiers of interface members
	 * and no default body. Any class that implements the interface must supply it or be declared
	 * abstract.
	 */
	public Pbeanparam createPbeanparam(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Retrievekeylist createRetrievekeylist(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Retrievekey createRetrievekey(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Sort createSort(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Sortkey createSortkey(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Submenu createSubmenu(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Extension createExtension(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Usermethod createUsermethod(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Externalcommand createExternalcommand(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Externalcommandparam createExternalcommandparam(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public UsermethodDataitem createUsermethodDataitem(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Hooklist createHooklist(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Hookitem createHookitem(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Hookparam createHookparam(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Hookret createHookret(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Hookcode createHookcode(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Forward createForward(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Mapping createMapping(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Generaterule createGeneraterule(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Gmethod createGmethod(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public GenerateProcessBean createGenerateProcessBean(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Referencelist createReferencelist(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Referenceitem createReferenceitem(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public UserManagementExtension createUserManagementExtension(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Transaction createTransaction(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Jobschedule createJobschedule(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Cascade createCascade(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Datalist createDatalist(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Dataitem createDataitem(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Relatedkey createRelatedkey(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Menulinkaction createMenulinkaction(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Presentation createPresentation(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Layout createLayout(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Panel createPanel(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaymodel createDisplaymodel(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displayitem createDisplayitem(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaytext createDisplaytext(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaychart createDisplaychart(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displayimage createDisplayimage(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Fbutton createFbutton(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Searchparamlist createSearchparamlist(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Searchparam createSearchparam(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displayitemgroup createDisplayitemgroup(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Movebutton createMovebutton(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaycount createDisplaycount(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Resultcase createResultcase(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Block createBlock(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Linkgroup createLinkgroup(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaypagesize createDisplaypagesize(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displayflowselector createDisplayflowselector(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaypageindex createDisplaypageindex(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaytotalratio createDisplaytotalratio(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaycondition createDisplaycondition(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displayreportlist createDisplayreportlist(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displayreport createDisplayreport(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaydownloadoutputmode createDisplaydownloadoutputmode(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaydownloadfileext createDisplaydownloadfileext(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displayworkstate createDisplayworkstate(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaycalendar createDisplaycalendar(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaygraph createDisplaygraph(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Logon createLogon(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Navigationbar createNavigationbar(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaymodelgroup createDisplaymodelgroup(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaymap createDisplaymap(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Panelgroup createPanelgroup(InputSource is)throws IOException, SAXException, ParserConfigurationException;
	
	public Include createInclude(InputSource is)throws IOException, SAXException, ParserConfigurationException;
	
	public Helplink createHelplink(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Column createColumn(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaymenubar createDisplaymenubar(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Pagetitle createPagetitle(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displaymoveresult createDisplaymoveresult(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Errormsg createErrormsg(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Htmlcontents createHtmlcontents(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Pankuzu createPankuzu(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Displayuploadupdate createDisplayuploadupdate(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Footprint createFootprint(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Csslist createCsslist(InputSource is)throws IOException, SAXException, ParserConfigurationException;
	
	public Css createCss(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Printlayout createPrintlayout(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Filterlist createFilterlist(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Filteritem createFilteritem(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Inhibitlist createInhibitlist(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Inhibititem createInhibititem(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Propertiesfile createPropertiesfile(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public PropertiesfileItem createPropertiesfileItem(InputSource is)throws IOException, SAXException, ParserConfigurationException;
	
	public PropertiesfileComment createPropertiesfileComment(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Keyevent createKeyevent(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	public Wadgetlist createWadgetlist(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	/**
	 * This is the last method that needs only the InputSource. A caller that has XML but no
	 * RContext can use this method and those above it, but none of the methods that follow.
	 */
	public Wadgetitem createWadgetitem(InputSource is)throws IOException, SAXException, ParserConfigurationException;

	/**
	 * From here to the end of the interface, every method also takes an RContext next to the XML
	 * source. The context is passed on each call, not stored through any member of this interface,
	 * so the contract does not tie a factory instance to one context. A caller may pass a
	 * different RContext on different calls, and it must have one before it can build any of these
	 * types.
	 */
	public Project createProject(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Environment createEnvironment(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Database createDatabase(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public QuartzJDBCJobstore createQuartzJDBCJobstore(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public MessageQueue createMessageQueue(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Each create method has a distinct name and a distinct return type, so no call depends on
	 * overload resolution. A caller gets back exactly the declared type and needs no cast.
	 */
	public Param createParam(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Initloader createInitloader(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Redisdatabase createRedisdatabase(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Anormlib createAnormlib(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Cluster createCluster(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	
	public ClusterMachine createClusterMachine(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Baseaction createBaseaction(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Cacheinfo createCacheinfo(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Replication createReplication(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Activemq createActivemq(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public ConnectionInterface createConnectionInterface(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public ConnectionInterfaceParam createConnectionInterfaceParam(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Defaultlogon createDefaultlogon(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Script createScript(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Subdatabase createSubdatabase(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Init createInit(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Buildtasklist createBuildtasklist(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Buildtask createBuildtask(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Dblockmanager createDblockmanager(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public ApplicationContextConfig createApplicationContextConfig(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Security createSecurity(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Logonuserinfo createLogonuserinfo(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Manifestlist createManifestlist(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Manifest createManifest(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Propertyfile createPropertyfile(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Jarfilelist createJarfilelist(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Jarfile createJarfile(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Javascriptlist createJavascriptlist(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Javascript createJavascript(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	
	public Acl createAcl(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Principal createPrincipal(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Permission createPermission(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Category createCategory(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Menubar createMenubar(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Menu createMenu(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Jfcdomains createJfcdomains(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	
	public Jfcdomain createJfcdomain(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Jfcmodels createJfcmodels(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Jfcmodel createJfcmodel(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Model createModel(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Modelitem createModelitem(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Relation createRelation(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Restrictparamlist createRestrictparamlist(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Restrictparam createRestrictparam(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Control createControl(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Constraint createConstraint(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Notnull createNotnull(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Csvcontrol createCsvcontrol(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Chartype createChartype(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Limit createLimit(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Consistency createConsistency(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public HibernateParameterModelitem createHibernateParameterModelitem(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Autocalc createAutocalc(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Filesize createFilesize(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * The declarations from here through the one for Maxlength are written without blank lines
	 * between them. They still have the same two-argument shape and the same exception list as the
	 * rest of this group.
	 */
	public Notequal createNotequal(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Inhibit createInhibit(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Zipcodeinfo createZipcodeinfo(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Latlonginfo createLatlonginfo(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Range createRange(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Checkurl createCheckurl(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Directcopy createDirectcopy(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public GenericCheck createGenericCheck(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Same createSame(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Regexp createRegexp(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public CheckReference createCheckReference(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Optionfilter createOptionfilter(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Embed createEmbed(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Derive createDerive(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Refcopy createRefcopy(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Format createFormat(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public Maxlength createMaxlength(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	/**
	 * These three declarations are grouped together without spacing but follow the same contract.
	 * Each takes an InputSource and an RContext, returns its own type, and declares the same three
	 * exceptions.
	 */
	public PrimaryKey createPrimaryKey(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public KeyRule createKeyRule(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;
	public ForeignKey createForeignKey(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public DefaultValue createDefaultValue(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Inititem createInititem(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Modelitemgroup createModelitemgroup(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Datalock createDatalock(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Validation createValidation(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Checklist createChecklist(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Checkitem createCheckitem(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public GenerateFile createGenerateFile(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public GenerateFileType createGenerateFileType(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Buttonfield createButtonfield(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Link createLink(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Imagebutton createImagebutton(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Linkparam createLinkparam(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Linkscript createLinkscript(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Domains createDomains(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Import createImport(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Action createAction(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

    /**
     * Some declarations from here on are indented with spaces instead of tabs. The indentation has
     * no effect on the contract, which is the same two-argument form as the methods around them.
     */
    public Conditionlist createConditionlist(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

    public Condition createCondition(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Useparam createUseparam(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

    public Conditiongroup createConditiongroup(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Uploadupdate createUploadupdate(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	public Download createDownload(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

	/**
	 * No method in the interface has a default body. Adding a declaration therefore breaks every
	 * implementing class until it gains a matching method, and removing one breaks every caller
	 * that uses it. An implementation may declare fewer of the three checked exceptions. Code that
	 * calls through this interface must still handle all three, because it sees only these
	 * signatures.
	 */
	public DownloadLocal createDownloadLocal(InputSource is, RContext rContext)throws IOException, SAXException, ParserConfigurationException;

}
