package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory methods that build schema element objects from a name and a context, or from a URL.
 */
public interface IAppschemaFactory {
	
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
	
}
