package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory with one create method per element type, each returning an instance of the type it is
 * named for. Every method declares IOException, SAXException and ParserConfigurationException, the
 * checked exceptions of java.io and the JAXP/SAX parsing API. An implementation may therefore read
 * and parse input while building the object. Every caller must catch or declare all three, even if
 * a given implementation never throws one of them. The interface has no default methods, so each
 * method added here must be implemented by every implementing class before it compiles again.
 */
public interface IAppschemaFactory {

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

}
