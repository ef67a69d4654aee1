package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory interface for application schema objects.
 * Declares creation methods that build schema element objects from a string,
 * either with the string alone or with a context argument.
 */
public interface IAppschemaFactory {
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
}
