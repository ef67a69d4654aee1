package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// Factory methods that each create one schema element from an input source, using a given context.
public interface IAppschemaFactory{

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

}
