package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
* Declares factory methods that build the application schema objects from a URL,
* with or without a context.
*/
public interface IAppschemaFactory {

/**
* Creates Displaymap object.
*/
public Displaymap createDisplaymap(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Panelgroup object.
*/
public Panelgroup createPanelgroup(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Include object.
*/
public Include createInclude(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Helplink object.
*/
public Helplink createHelplink(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Column object.
*/
public Column createColumn(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displaymenubar object.
*/
public Displaymenubar createDisplaymenubar(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Pagetitle object.
*/
public Pagetitle createPagetitle(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displaymoveresult object.
*/
public Displaymoveresult createDisplaymoveresult(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Errormsg object.
*/
public Errormsg createErrormsg(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Htmlcontents object.
*/
public Htmlcontents createHtmlcontents(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Pankuzu object.
*/
public Pankuzu createPankuzu(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displayuploadupdate object.
*/
public Displayuploadupdate createDisplayuploadupdate(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Footprint object.
*/
public Footprint createFootprint(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Csslist object.
*/
public Csslist createCsslist(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Css object.
*/
public Css createCss(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Printlayout object.
*/
public Printlayout createPrintlayout(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Filterlist object.
*/
public Filterlist createFilterlist(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Filteritem object.
*/
public Filteritem createFilteritem(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Inhibitlist object.
*/
public Inhibitlist createInhibitlist(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Inhibititem object.
*/
public Inhibititem createInhibititem(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Propertiesfile object.
*/
public Propertiesfile createPropertiesfile(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates PropertiesfileItem object.
*/
public PropertiesfileItem createPropertiesfileItem(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates PropertiesfileComment object.
*/
public PropertiesfileComment createPropertiesfileComment(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Keyevent object.
*/
public Keyevent createKeyevent(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Wadgetlist object.
*/
public Wadgetlist createWadgetlist(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Wadgetitem object.
*/
public Wadgetitem createWadgetitem(URL source)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Project object.
*/
public Project createProject(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Environment object.
*/
public Environment createEnvironment(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Database object.
*/
public Database createDatabase(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates QuartzJDBCJobstore object.
*/
public QuartzJDBCJobstore createQuartzJDBCJobstore(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates MessageQueue object.
*/
public MessageQueue createMessageQueue(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Param object.
*/
public Param createParam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Initloader object.
*/
public Initloader createInitloader(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Redisdatabase object.
*/
public Redisdatabase createRedisdatabase(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Anormlib object.
*/
public Anormlib createAnormlib(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Cluster object.
*/
public Cluster createCluster(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates ClusterMachine object.
*/
public ClusterMachine createClusterMachine(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Baseaction object.
*/
public Baseaction createBaseaction(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Cacheinfo object.
*/
public Cacheinfo createCacheinfo(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Replication object.
*/
public Replication createReplication(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Activemq object.
*/
public Activemq createActivemq(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates ConnectionInterface object.
*/
public ConnectionInterface createConnectionInterface(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates ConnectionInterfaceParam object.
*/
public ConnectionInterfaceParam createConnectionInterfaceParam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Defaultlogon object.
*/
public Defaultlogon createDefaultlogon(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Script object.
*/
public Script createScript(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Subdatabase object.
*/
public Subdatabase createSubdatabase(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Init object.
*/
public Init createInit(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Buildtasklist object.
*/
public Buildtasklist createBuildtasklist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Buildtask object.
*/
public Buildtask createBuildtask(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Dblockmanager object.
*/
public Dblockmanager createDblockmanager(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates ApplicationContextConfig object.
*/
public ApplicationContextConfig createApplicationContextConfig(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Security object.
*/
public Security createSecurity(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Logonuserinfo object.
*/
public Logonuserinfo createLogonuserinfo(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Manifestlist object.
*/
public Manifestlist createManifestlist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Manifest object.
*/
public Manifest createManifest(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Propertyfile object.
*/
public Propertyfile createPropertyfile(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jarfilelist object.
*/
public Jarfilelist createJarfilelist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jarfile object.
*/
public Jarfile createJarfile(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Javascriptlist object.
*/
public Javascriptlist createJavascriptlist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Javascript object.
*/
public Javascript createJavascript(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Acl object.
*/
public Acl createAcl(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Principal object.
*/
public Principal createPrincipal(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Permission object.
*/
public Permission createPermission(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Category object.
*/
public Category createCategory(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Menubar object.
*/
public Menubar createMenubar(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Menu object.
*/
public Menu createMenu(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jfcdomains object.
*/
public Jfcdomains createJfcdomains(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jfcdomain object.
*/
public Jfcdomain createJfcdomain(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jfcmodels object.
*/
public Jfcmodels createJfcmodels(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jfcmodel object.
*/
public Jfcmodel createJfcmodel(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Model object.
*/
public Model createModel(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Modelitem object.
*/
public Modelitem createModelitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Relation object.
*/
public Relation createRelation(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Restrictparamlist object.
*/
public Restrictparamlist createRestrictparamlist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Restrictparam object.
*/
public Restrictparam createRestrictparam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Control object.
*/
public Control createControl(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates CsvoutputParameterModelitem object.
*/
public CsvoutputParameterModelitem createCsvoutputParameterModelitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Constraint object.
*/
public Constraint createConstraint(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Notnull object.
*/
public Notnull createNotnull(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Csvcontrol object.
*/
public Csvcontrol createCsvcontrol(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Chartype object.
*/
public Chartype createChartype(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Limit object.
*/
public Limit createLimit(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Consistency object.
*/
public Consistency createConsistency(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates HibernateParameterModelitem object.
*/
public HibernateParameterModelitem createHibernateParameterModelitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Autocalc object.
*/
public Autocalc createAutocalc(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Filesize object.
*/
public Filesize createFilesize(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Notequal object.
*/
public Notequal createNotequal(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Inhibit object.
*/
public Inhibit createInhibit(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Zipcodeinfo object.
*/
public Zipcodeinfo createZipcodeinfo(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Latlonginfo object.
*/
public Latlonginfo createLatlonginfo(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Range object.
*/
public Range createRange(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Checkurl object.
*/
public Checkurl createCheckurl(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Directcopy object.
*/
public Directcopy createDirectcopy(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates GenericCheck object.
*/
public GenericCheck createGenericCheck(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Same object.
*/
public Same createSame(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Regexp object.
*/
public Regexp createRegexp(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates CheckReference object.
*/
public CheckReference createCheckReference(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Optionfilter object.
*/
public Optionfilter createOptionfilter(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Embed object.
*/
public Embed createEmbed(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Derive object.
*/
public Derive createDerive(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Refcopy object.
*/
public Refcopy createRefcopy(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Format object.
*/
public Format createFormat(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Maxlength object.
*/
public Maxlength createMaxlength(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates PrimaryKey object.
*/
public PrimaryKey createPrimaryKey(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates KeyRule object.
*/
public KeyRule createKeyRule(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates ForeignKey object.
*/
public ForeignKey createForeignKey(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates DefaultValue object.
*/
public DefaultValue createDefaultValue(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Inititem object.
*/
public Inititem createInititem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Modelitemgroup object.
*/
public Modelitemgroup createModelitemgroup(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Datalock object.
*/
public Datalock createDatalock(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Validation object.
*/
public Validation createValidation(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Checklist object.
*/
public Checklist createChecklist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Checkitem object.
*/
public Checkitem createCheckitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates GenerateFile object.
*/
public GenerateFile createGenerateFile(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates GenerateFileType object.
*/
public GenerateFileType createGenerateFileType(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Buttonfield object.
*/
public Buttonfield createButtonfield(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Link object.
*/
public Link createLink(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Imagebutton object.
*/
public Imagebutton createImagebutton(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Linkparam object.
*/
public Linkparam createLinkparam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Linkscript object.
*/
public Linkscript createLinkscript(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Domains object.
*/
public Domains createDomains(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Import object.
*/
public Import createImport(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Action object.
*/
public Action createAction(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Conditionlist object.
*/
public Conditionlist createConditionlist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Condition object.
*/
public Condition createCondition(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Useparam object.
*/
public Useparam createUseparam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Conditiongroup object.
*/
public Conditiongroup createConditiongroup(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Uploadupdate object.
*/
public Uploadupdate createUploadupdate(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Download object.
*/
public Download createDownload(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates DownloadLocal object.
*/
public DownloadLocal createDownloadLocal(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates View object.
*/
public View createView(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Item object.
*/
public Item createItem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Job object.
*/
public Job createJob(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jobparam object.
*/
public Jobparam createJobparam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Usebean object.
*/
public Usebean createUsebean(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jobrule object.
*/
public Jobrule createJobrule(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jobdesc object.
*/
public Jobdesc createJobdesc(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Updatelist object.
*/
public Updatelist createUpdatelist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Cache object.
*/
public Cache createCache(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Multipart object.
*/
public Multipart createMultipart(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Printall object.
*/
public Printall createPrintall(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Sendmail object.
*/
public Sendmail createSendmail(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Page object.
*/
public Page createPage(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Messagejob object.
*/
public Messagejob createMessagejob(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Lock object.
*/
public Lock createLock(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Print object.
*/
public Print createPrint(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Aggregatelist object.
*/
public Aggregatelist createAggregatelist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Aggregateitem object.
*/
public Aggregateitem createAggregateitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Uifunction object.
*/
public Uifunction createUifunction(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Command object.
*/
public Command createCommand(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Op object.
*/
public Op createOp(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates ProcessBean object.
*/
public ProcessBean createProcessBean(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Pbeanparams object.
*/
public Pbeanparams createPbeanparams(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Pbeanparam object.
*/
public Pbeanparam createPbeanparam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Retrievekeylist object.
*/
public Retrievekeylist createRetrievekeylist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Retrievekey object.
*/
public Retrievekey createRetrievekey(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Sort object.
*/
public Sort createSort(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Sortkey object.
*/
public Sortkey createSortkey(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Submenu object.
*/
public Submenu createSubmenu(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Extension object.
*/
public Extension createExtension(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Usermethod object.
*/
public Usermethod createUsermethod(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Externalcommand object.
*/
public Externalcommand createExternalcommand(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Externalcommandparam object.
*/
public Externalcommandparam createExternalcommandparam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates UsermethodDataitem object.
*/
public UsermethodDataitem createUsermethodDataitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Hooklist object.
*/
public Hooklist createHooklist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Hookitem object.
*/
public Hookitem createHookitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Hookparam object.
*/
public Hookparam createHookparam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Hookret object.
*/
public Hookret createHookret(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Hookcode object.
*/
public Hookcode createHookcode(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Forward object.
*/
public Forward createForward(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Mapping object.
*/
public Mapping createMapping(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Generaterule object.
*/
public Generaterule createGeneraterule(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Gmethod object.
*/
public Gmethod createGmethod(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates GenerateProcessBean object.
*/
public GenerateProcessBean createGenerateProcessBean(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Referencelist object.
*/
public Referencelist createReferencelist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Referenceitem object.
*/
public Referenceitem createReferenceitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates UserManagementExtension object.
*/
public UserManagementExtension createUserManagementExtension(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Transaction object.
*/
public Transaction createTransaction(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Jobschedule object.
*/
public Jobschedule createJobschedule(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Cascade object.
*/
public Cascade createCascade(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Datalist object.
*/
public Datalist createDatalist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Dataitem object.
*/
public Dataitem createDataitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Relatedkey object.
*/
public Relatedkey createRelatedkey(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Menulinkaction object.
*/
public Menulinkaction createMenulinkaction(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Presentation object.
*/
public Presentation createPresentation(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Layout object.
*/
public Layout createLayout(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Panel object.
*/
public Panel createPanel(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displaymodel object.
*/
public Displaymodel createDisplaymodel(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displayitem object.
*/
public Displayitem createDisplayitem(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displaytext object.
*/
public Displaytext createDisplaytext(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displaychart object.
*/
public Displaychart createDisplaychart(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displayimage object.
*/
public Displayimage createDisplayimage(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Fbutton object.
*/
public Fbutton createFbutton(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Searchparamlist object.
*/
public Searchparamlist createSearchparamlist(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Searchparam object.
*/
public Searchparam createSearchparam(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displayitemgroup object.
*/
public Displayitemgroup createDisplayitemgroup(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Movebutton object.
*/
public Movebutton createMovebutton(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Displaycount object.
*/
public Displaycount createDisplaycount(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Resultcase object.
*/
public Resultcase createResultcase(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

/**
* Creates Block object.
*/
public Block createBlock(URL source, RContext r)
throws IOException, SAXException, ParserConfigurationException;

}
