package jp.dravovio.jfc.gen.appschema;
import org.w3c.dom.Element;

// Factory methods that build application schema model objects from XML elements,
// with or without an additional context argument, or from a stack.
public interface IAppschemaFactory {
	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public PrimaryKey createPrimaryKey(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public KeyRule createKeyRule(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public ForeignKey createForeignKey(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public DefaultValue createDefaultValue(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Inititem createInititem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Modelitemgroup createModelitemgroup(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Datalock createDatalock(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Validation createValidation(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Checklist createChecklist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Checkitem createCheckitem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public GenerateFile createGenerateFile(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public GenerateFileType createGenerateFileType(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Buttonfield createButtonfield(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Link createLink(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Imagebutton createImagebutton(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Linkparam createLinkparam(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Linkscript createLinkscript(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Domains createDomains(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Import createImport(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Action createAction(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Conditionlist createConditionlist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Condition createCondition(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Useparam createUseparam(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Conditiongroup createConditiongroup(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Uploadupdate createUploadupdate(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Download createDownload(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public DownloadLocal createDownloadLocal(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public View createView(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Item createItem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Job createJob(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Jobparam createJobparam(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Usebean createUsebean(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Jobrule createJobrule(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Jobdesc createJobdesc(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Updatelist createUpdatelist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Cache createCache(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Multipart createMultipart(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Printall createPrintall(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Sendmail createSendmail(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Page createPage(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Messagejob createMessagejob(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Lock createLock(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Print createPrint(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Aggregatelist createAggregatelist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Aggregateitem createAggregateitem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Uifunction createUifunction(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Command createCommand(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Op createOp(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public ProcessBean createProcessBean(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Pbeanparams createPbeanparams(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Pbeanparam createPbeanparam(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Retrievekeylist createRetrievekeylist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Retrievekey createRetrievekey(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Sort createSort(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Sortkey createSortkey(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Submenu createSubmenu(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Extension createExtension(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Usermethod createUsermethod(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Externalcommand createExternalcommand(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Externalcommandparam createExternalcommandparam(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public UsermethodDataitem createUsermethodDataitem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Hooklist createHooklist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Hookitem createHookitem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Hookparam createHookparam(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Hookret createHookret(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Hookcode createHookcode(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Forward createForward(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Mapping createMapping(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Generaterule createGeneraterule(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Gmethod createGmethod(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public GenerateProcessBean createGenerateProcessBean(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Referencelist createReferencelist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Referenceitem createReferenceitem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public UserManagementExtension createUserManagementExtension(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Transaction createTransaction(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Jobschedule createJobschedule(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Cascade createCascade(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Datalist createDatalist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Dataitem createDataitem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Relatedkey createRelatedkey(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Menulinkaction createMenulinkaction(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Presentation createPresentation(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Layout createLayout(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Panel createPanel(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaymodel createDisplaymodel(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displayitem createDisplayitem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaytext createDisplaytext(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaychart createDisplaychart(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displayimage createDisplayimage(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Fbutton createFbutton(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Searchparamlist createSearchparamlist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Searchparam createSearchparam(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displayitemgroup createDisplayitemgroup(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Movebutton createMovebutton(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaycount createDisplaycount(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Resultcase createResultcase(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Block createBlock(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Linkgroup createLinkgroup(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaypagesize createDisplaypagesize(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displayflowselector createDisplayflowselector(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaypageindex createDisplaypageindex(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaytotalratio createDisplaytotalratio(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaycondition createDisplaycondition(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displayreportlist createDisplayreportlist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displayreport createDisplayreport(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaydownloadfileext createDisplaydownloadfileext(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displayworkstate createDisplayworkstate(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaycalendar createDisplaycalendar(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaygraph createDisplaygraph(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Logon createLogon(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Navigationbar createNavigationbar(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaymodelgroup createDisplaymodelgroup(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaymap createDisplaymap(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Panelgroup createPanelgroup(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Include createInclude(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Helplink createHelplink(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Column createColumn(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaymenubar createDisplaymenubar(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Pagetitle createPagetitle(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displaymoveresult createDisplaymoveresult(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Errormsg createErrormsg(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Htmlcontents createHtmlcontents(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Pankuzu createPankuzu(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Displayuploadupdate createDisplayuploadupdate(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Footprint createFootprint(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Csslist createCsslist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Css createCss(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Printlayout createPrintlayout(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Filterlist createFilterlist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Filteritem createFilteritem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Inhibitlist createInhibitlist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Inhibititem createInhibititem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Propertiesfile createPropertiesfile(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public PropertiesfileItem createPropertiesfileItem(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public PropertiesfileComment createPropertiesfileComment(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Keyevent createKeyevent(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Wadgetlist createWadgetlist(Element element);

	/**
	 * @param element 要素
	 * @return 内部構造オブジェクト
	 */
	public Wadgetitem createWadgetitem(Element element);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Project createProject(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Environment createEnvironment(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Database createDatabase(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public QuartzJDBCJobstore createQuartzJDBCJobstore(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public MessageQueue createMessageQueue(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Param createParam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Initloader createInitloader(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Redisdatabase createRedisdatabase(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Anormlib createAnormlib(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Cluster createCluster(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public ClusterMachine createClusterMachine(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Baseaction createBaseaction(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Cacheinfo createCacheinfo(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Replication createReplication(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Activemq createActivemq(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public ConnectionInterface createConnectionInterface(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public ConnectionInterfaceParam createConnectionInterfaceParam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Defaultlogon createDefaultlogon(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Script createScript(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Subdatabase createSubdatabase(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Init createInit(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Buildtasklist createBuildtasklist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Buildtask createBuildtask(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Dblockmanager createDblockmanager(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public ApplicationContextConfig createApplicationContextConfig(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Security createSecurity(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Logonuserinfo createLogonuserinfo(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Manifestlist createManifestlist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Manifest createManifest(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Propertyfile createPropertyfile(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jarfilelist createJarfilelist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jarfile createJarfile(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Javascriptlist createJavascriptlist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Javascript createJavascript(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Acl createAcl(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Principal createPrincipal(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Permission createPermission(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Category createCategory(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Menubar createMenubar(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Menu createMenu(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jfcdomains createJfcdomains(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jfcdomain createJfcdomain(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jfcmodels createJfcmodels(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jfcmodel createJfcmodel(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Model createModel(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Modelitem createModelitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Relation createRelation(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Restrictparamlist createRestrictparamlist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Restrictparam createRestrictparam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Control createControl(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Constraint createConstraint(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Notnull createNotnull(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Csvcontrol createCsvcontrol(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Chartype createChartype(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Limit createLimit(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Consistency createConsistency(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public HibernateParameterModelitem createHibernateParameterModelitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Autocalc createAutocalc(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Filesize createFilesize(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Notequal createNotequal(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Inhibit createInhibit(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Zipcodeinfo createZipcodeinfo(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Latlonginfo createLatlonginfo(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Range createRange(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Checkurl createCheckurl(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Directcopy createDirectcopy(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public GenericCheck createGenericCheck(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Same createSame(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Regexp createRegexp(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public CheckReference createCheckReference(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Optionfilter createOptionfilter(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Embed createEmbed(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Derive createDerive(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Refcopy createRefcopy(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Format createFormat(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Maxlength createMaxlength(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public PrimaryKey createPrimaryKey(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public KeyRule createKeyRule(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public ForeignKey createForeignKey(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public DefaultValue createDefaultValue(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Inititem createInititem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Modelitemgroup createModelitemgroup(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Datalock createDatalock(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Validation createValidation(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Checklist createChecklist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Checkitem createCheckitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public GenerateFile createGenerateFile(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public GenerateFileType createGenerateFileType(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Buttonfield createButtonfield(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Link createLink(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Imagebutton createImagebutton(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Linkparam createLinkparam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Linkscript createLinkscript(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Domains createDomains(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Import createImport(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Action createAction(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Conditionlist createConditionlist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Condition createCondition(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Useparam createUseparam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Conditiongroup createConditiongroup(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Uploadupdate createUploadupdate(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Download createDownload(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public DownloadLocal createDownloadLocal(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public View createView(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Item createItem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Job createJob(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jobparam createJobparam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Usebean createUsebean(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jobrule createJobrule(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jobdesc createJobdesc(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Updatelist createUpdatelist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Cache createCache(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Multipart createMultipart(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Printall createPrintall(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Sendmail createSendmail(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Page createPage(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Messagejob createMessagejob(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Lock createLock(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Print createPrint(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Aggregatelist createAggregatelist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Aggregateitem createAggregateitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Uifunction createUifunction(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Command createCommand(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Op createOp(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public ProcessBean createProcessBean(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Pbeanparams createPbeanparams(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Pbeanparam createPbeanparam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Retrievekeylist createRetrievekeylist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Retrievekey createRetrievekey(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Sort createSort(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Sortkey createSortkey(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Submenu createSubmenu(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Extension createExtension(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Usermethod createUsermethod(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Externalcommand createExternalcommand(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Externalcommandparam createExternalcommandparam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public UsermethodDataitem createUsermethodDataitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Hooklist createHooklist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Hookitem createHookitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Hookparam createHookparam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Hookret createHookret(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Hookcode createHookcode(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Forward createForward(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Mapping createMapping(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Generaterule createGeneraterule(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Gmethod createGmethod(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public GenerateProcessBean createGenerateProcessBean(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Referencelist createReferencelist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Referenceitem createReferenceitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public UserManagementExtension createUserManagementExtension(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Transaction createTransaction(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Jobschedule createJobschedule(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Cascade createCascade(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Datalist createDatalist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Dataitem createDataitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Relatedkey createRelatedkey(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Menulinkaction createMenulinkaction(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Presentation createPresentation(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Layout createLayout(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Panel createPanel(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaymodel createDisplaymodel(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displayitem createDisplayitem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaytext createDisplaytext(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaychart createDisplaychart(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displayimage createDisplayimage(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Fbutton createFbutton(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Searchparamlist createSearchparamlist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Searchparam createSearchparam(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displayitemgroup createDisplayitemgroup(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Movebutton createMovebutton(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaycount createDisplaycount(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Resultcase createResultcase(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Block createBlock(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Linkgroup createLinkgroup(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaypagesize createDisplaypagesize(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displayflowselector createDisplayflowselector(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaypageindex createDisplaypageindex(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaytotalratio createDisplaytotalratio(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaycondition createDisplaycondition(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displayreportlist createDisplayreportlist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displayreport createDisplayreport(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaydownloadfileext createDisplaydownloadfileext(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displayworkstate createDisplayworkstate(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaycalendar createDisplaycalendar(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaygraph createDisplaygraph(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Logon createLogon(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Navigationbar createNavigationbar(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaymodelgroup createDisplaymodelgroup(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaymap createDisplaymap(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Panelgroup createPanelgroup(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Include createInclude(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Helplink createHelplink(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Column createColumn(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaymenubar createDisplaymenubar(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Pagetitle createPagetitle(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displaymoveresult createDisplaymoveresult(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Errormsg createErrormsg(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Htmlcontents createHtmlcontents(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Pankuzu createPankuzu(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Displayuploadupdate createDisplayuploadupdate(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Footprint createFootprint(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Csslist createCsslist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Css createCss(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Printlayout createPrintlayout(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Filterlist createFilterlist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Filteritem createFilteritem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Inhibitlist createInhibitlist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Inhibititem createInhibititem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Propertiesfile createPropertiesfile(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public PropertiesfileItem createPropertiesfileItem(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public PropertiesfileComment createPropertiesfileComment(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Keyevent createKeyevent(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Wadgetlist createWadgetlist(Element element,RContext context);

	/**
	 * @param element 要素
	 * @param context コンテキスト
	 * @return 内部構造オブジェクト
	 */
	public Wadgetitem createWadgetitem(Element element,RContext context);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Project createProject(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Environment createEnvironment(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Database createDatabase(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public QuartzJDBCJobstore createQuartzJDBCJobstore(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public MessageQueue createMessageQueue(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Param createParam(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Initloader createInitloader(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Redisdatabase createRedisdatabase(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Anormlib createAnormlib(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Cluster createCluster(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public ClusterMachine createClusterMachine(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Baseaction createBaseaction(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Cacheinfo createCacheinfo(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Replication createReplication(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Activemq createActivemq(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public ConnectionInterface createConnectionInterface(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public ConnectionInterfaceParam createConnectionInterfaceParam(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Defaultlogon createDefaultlogon(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Script createScript(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Subdatabase createSubdatabase(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Init createInit(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Buildtasklist createBuildtasklist(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Buildtask createBuildtask(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Dblockmanager createDblockmanager(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public ApplicationContextConfig createApplicationContextConfig(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Security createSecurity(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Logonuserinfo createLogonuserinfo(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Manifestlist createManifestlist(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Manifest createManifest(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Propertyfile createPropertyfile(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Jarfilelist createJarfilelist(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Jarfile createJarfile(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Javascriptlist createJavascriptlist(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Javascript createJavascript(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Acl createAcl(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Principal createPrincipal(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Permission createPermission(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Category createCategory(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Menubar createMenubar(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Menu createMenu(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Jfcdomains createJfcdomains(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Jfcdomain createJfcdomain(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Jfcmodels createJfcmodels(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Jfcmodel createJfcmodel(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Model createModel(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Modelitem createModelitem(RStack stack);

	/**
	 * @param stack スタック
	 * @return 内部構造オブジェクト
	 */
	public Relation createRelation(RStack stack);
}
