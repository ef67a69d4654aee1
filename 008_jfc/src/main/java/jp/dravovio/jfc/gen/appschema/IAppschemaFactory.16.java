package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;

/**
 * Factory for application schema objects. Each object is created either from an
 * existing object and a context, or from a DOM document.
 */
public interface IAppschemaFactory
{
	/**
	 * Methods in this family take an existing object of the same type plus an RContext and return
	 * that type. This interface does not say whether the result is a new instance or the argument
	 * itself, so that is left to each implementation. Every method here is abstract, so adding one
	 * breaks each implementing class until it provides a body.
	 */
	public Javascriptlist createJavascriptlist(Javascriptlist entity, RContext context);
	public Javascript createJavascript(Javascript entity, RContext context);
	public Acl createAcl(Acl entity, RContext context);
	public Principal createPrincipal(Principal entity, RContext context);
	public Permission createPermission(Permission entity, RContext context);
	public Category createCategory(Category entity, RContext context);
	public Menubar createMenubar(Menubar entity, RContext context);
	public Menu createMenu(Menu entity, RContext context);
	public Jfcdomains createJfcdomains(Jfcdomains entity, RContext context);
	public Jfcdomain createJfcdomain(Jfcdomain entity, RContext context);
	public Jfcmodels createJfcmodels(Jfcmodels entity, RContext context);
	public Jfcmodel createJfcmodel(Jfcmodel entity, RContext context);
	public Model createModel(Model entity, RContext context);
	public Modelitem createModelitem(Modelitem entity, RContext context);
	public Relation createRelation(Relation entity, RContext context);
	public Restrictparamlist createRestrictparamlist(Restrictparamlist entity, RContext context);
	public Restrictparam createRestrictparam(Restrictparam entity, RContext context);
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(CsvoutputParameterModelitem entity, RContext context);
	public Control createControl(Control entity, RContext context);
	public Constraint createConstraint(Constraint entity, RContext context);
	public Notnull createNotnull(Notnull entity, RContext context);
	public Csvcontrol createCsvcontrol(Csvcontrol entity, RContext context);
	public Chartype createChartype(Chartype entity, RContext context);
	public Limit createLimit(Limit entity, RContext context);
	public Consistency createConsistency(Consistency entity, RContext context);
	public HibernateParameterModelitem createHibernateParameterModelitem(HibernateParameterModelitem entity, RContext context);
	public Autocalc createAutocalc(Autocalc entity, RContext context);
	public Filesize createFilesize(Filesize entity, RContext context);
	public Notequal createNotequal(Notequal entity, RContext context);
	public Inhibit createInhibit(Inhibit entity, RContext context);
	public Zipcodeinfo createZipcodeinfo(Zipcodeinfo entity, RContext context);
	public Latlonginfo createLatlonginfo(Latlonginfo entity, RContext context);
	public Range createRange(Range entity, RContext context);
	public Checkurl createCheckurl(Checkurl entity, RContext context);
	public Directcopy createDirectcopy(Directcopy entity, RContext context);
	public GenericCheck createGenericCheck(GenericCheck entity, RContext context);
	public Same createSame(Same entity, RContext context);
	public Regexp createRegexp(Regexp entity, RContext context);
	public CheckReference createCheckReference(CheckReference entity, RContext context);
	public Optionfilter createOptionfilter(Optionfilter entity, RContext context);
	public Embed createEmbed(Embed entity, RContext context);
	public Derive createDerive(Derive entity, RContext context);
	public Refcopy createRefcopy(Refcopy entity, RContext context);
	public Format createFormat(Format entity, RContext context);
	public Maxlength createMaxlength(Maxlength entity, RContext context);
	public PrimaryKey createPrimaryKey(PrimaryKey entity, RContext context);
	public KeyRule createKeyRule(KeyRule entity, RContext context);
	public ForeignKey createForeignKey(ForeignKey entity, RContext context);
	public DefaultValue createDefaultValue(DefaultValue entity, RContext context);
	public Inititem createInititem(Inititem entity, RContext context);
	public Modelitemgroup createModelitemgroup(Modelitemgroup entity, RContext context);
	public Datalock createDatalock(Datalock entity, RContext context);
	public Buttonfield createButtonfield(Buttonfield entity, RContext context);
	public Link createLink(Link entity, RContext context);
	public Imagebutton createImagebutton(Imagebutton entity, RContext context);
	public Linkparam createLinkparam(Linkparam entity, RContext context);
	public Linkscript createLinkscript(Linkscript entity, RContext context);
	public Validation createValidation(Validation entity, RContext context);
	public Checklist createChecklist(Checklist entity, RContext context);
	public Checkitem createCheckitem(Checkitem entity, RContext context);
	public Inititem2 createInititem2(Inititem2 entity, RContext context);
	public GenerateFile createGenerateFile(GenerateFile entity, RContext context);
	public GenerateFileType createGenerateFileType(GenerateFileType entity, RContext context);
	public Domains createDomains(Domains entity, RContext context);
	public Import createImport(Import entity, RContext context);
	public Action createAction(Action entity, RContext context);
	public Conditionlist createConditionlist(Conditionlist entity, RContext context);
	public Condition createCondition(Condition entity, RContext context);
	public Useparam createUseparam(Useparam entity, RContext context);
	public Conditiongroup createConditiongroup(Conditiongroup entity, RContext context);
	public Uploadupdate createUploadupdate(Uploadupdate entity, RContext context);
	public View createView(View entity, RContext context);
	public Item createItem(Item entity, RContext context);
	public Download createDownload(Download entity, RContext context);
	public DownloadLocal createDownloadLocal(DownloadLocal entity, RContext context);
	public Job createJob(Job entity, RContext context);
	public Jobparam createJobparam(Jobparam entity, RContext context);
	public Usebean createUsebean(Usebean entity, RContext context);
	public Jobrule createJobrule(Jobrule entity, RContext context);
	public Jobdesc createJobdesc(Jobdesc entity, RContext context);
	public Updatelist createUpdatelist(Updatelist entity, RContext context);
	public Cache createCache(Cache entity, RContext context);
	public Page createPage(Page entity, RContext context);
	public Printall createPrintall(Printall entity, RContext context);
	public Sendmail createSendmail(Sendmail entity, RContext context);
	public Multipart createMultipart(Multipart entity, RContext context);
	public Messagejob createMessagejob(Messagejob entity, RContext context);
	public Lock createLock(Lock entity, RContext context);
	public Print createPrint(Print entity, RContext context);
	public Aggregatelist createAggregatelist(Aggregatelist entity, RContext context);
	public Aggregateitem createAggregateitem(Aggregateitem entity, RContext context);
	public Uifunction createUifunction(Uifunction entity, RContext context);
	public Command createCommand(Command entity, RContext context);
	public Op createOp(Op entity, RContext context);
	public ProcessBean createProcessBean(ProcessBean entity, RContext context);
	public Pbeanparams createPbeanparams(Pbeanparams entity, RContext context);
	public Pbeanparam createPbeanparam(Pbeanparam entity, RContext context);
	public Retrievekeylist createRetrievekeylist(Retrievekeylist entity, RContext context);
	public Retrievekey createRetrievekey(Retrievekey entity, RContext context);
	public Sort createSort(Sort entity, RContext context);
	public Sortkey createSortkey(Sortkey entity, RContext context);
	public Submenu createSubmenu(Submenu entity, RContext context);
	public Extension createExtension(Extension entity, RContext context);
	public Usermethod createUsermethod(Usermethod entity, RContext context);
	public Externalcommand createExternalcommand(Externalcommand entity, RContext context);
	public Externalcommandparam createExternalcommandparam(Externalcommandparam entity, RContext context);
	public UsermethodDataitem createUsermethodDataitem(UsermethodDataitem entity, RContext context);
	public Hooklist createHooklist(Hooklist entity, RContext context);
	public Hookitem createHookitem(Hookitem entity, RContext context);
	public Hookparam createHookparam(Hookparam entity, RContext context);
	public Hookret createHookret(Hookret entity, RContext context);
	public Hookcode createHookcode(Hookcode entity, RContext context);
	public Datalist createDatalist(Datalist entity, RContext context);
	public Dataitem createDataitem(Dataitem entity, RContext context);
	public Relatedkey createRelatedkey(Relatedkey entity, RContext context);
	public Forward createForward(Forward entity, RContext context);
	public Mapping createMapping(Mapping entity, RContext context);
	public Generaterule createGeneraterule(Generaterule entity, RContext context);
	public Gmethod createGmethod(Gmethod entity, RContext context);
	public GenerateProcessBean createGenerateProcessBean(GenerateProcessBean entity, RContext context);
	public Referencelist createReferencelist(Referencelist entity, RContext context);
	public Referenceitem createReferenceitem(Referenceitem entity, RContext context);
	public UserManagementExtension createUserManagementExtension(UserManagementExtension entity, RContext context);
	public Transaction createTransaction(Transaction entity, RContext context);
	public Jobschedule createJobschedule(Jobschedule entity, RContext context);
	public Cascade createCascade(Cascade entity, RContext context);
	public Menulinkaction createMenulinkaction(Menulinkaction entity, RContext context);
	public Presentation createPresentation(Presentation entity, RContext context);
	public Layout createLayout(Layout entity, RContext context);
	public Panel createPanel(Panel entity, RContext context);
	public Displaymodel createDisplaymodel(Displaymodel entity, RContext context);
	public Displayitem createDisplayitem(Displayitem entity, RContext context);
	public Displaytext createDisplaytext(Displaytext entity, RContext context);
	public Displaychart createDisplaychart(Displaychart entity, RContext context);
	public Displayimage createDisplayimage(Displayimage entity, RContext context);
	public Fbutton createFbutton(Fbutton entity, RContext context);
	public Searchparamlist createSearchparamlist(Searchparamlist entity, RContext context);
	public Searchparam createSearchparam(Searchparam entity, RContext context);
	public Displayitemgroup createDisplayitemgroup(Displayitemgroup entity, RContext context);
	public Movebutton createMovebutton(Movebutton entity, RContext context);
	public Displaycount createDisplaycount(Displaycount entity, RContext context);
	public Resultcase createResultcase(Resultcase entity, RContext context);
	public Displaypageindex createDisplaypageindex(Displaypageindex entity, RContext context);
	public Block createBlock(Block entity, RContext context);
	public Linkgroup createLinkgroup(Linkgroup entity, RContext context);
	public Displaypagesize createDisplaypagesize(Displaypagesize entity, RContext context);
	public Displayflowselector createDisplayflowselector(Displayflowselector entity, RContext context);
	public Displaytotalratio createDisplaytotalratio(Displaytotalratio entity, RContext context);
	public Displaycondition createDisplaycondition(Displaycondition entity, RContext context);
	public Displayreportlist createDisplayreportlist(Displayreportlist entity, RContext context);
	public Displayreport createDisplayreport(Displayreport entity, RContext context);
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Displaydownloadoutputmode entity, RContext context);
	public Displaydownloadfileext createDisplaydownloadfileext(Displaydownloadfileext entity, RContext context);
	public Displayworkstate createDisplayworkstate(Displayworkstate entity, RContext context);
	public Displaycalendar createDisplaycalendar(Displaycalendar entity, RContext context);
	public Displaygraph createDisplaygraph(Displaygraph entity, RContext context);
	/**
	 * From Navigationbar to the end of this family, types have no Document overload in this
	 * interface. They can be built only from an existing object and an RContext.
	 */
	public Navigationbar createNavigationbar(Navigationbar entity, RContext context);
	public Logon createLogon(Logon entity, RContext context);
	public Displaymodelgroup createDisplaymodelgroup(Displaymodelgroup entity, RContext context);
	public Displaymap createDisplaymap(Displaymap entity, RContext context);
	public Panelgroup createPanelgroup(Panelgroup entity, RContext context);
	public Include createInclude(Include entity, RContext context);
	public Helplink createHelplink(Helplink entity, RContext context);
	public Displayscheduleview createDisplayscheduleview(Displayscheduleview entity, RContext context);
	public Column createColumn(Column entity, RContext context);
	public Displaymenubar createDisplaymenubar(Displaymenubar entity, RContext context);
	public Pagetitle createPagetitle(Pagetitle entity, RContext context);
	public Displaymoveresult createDisplaymoveresult(Displaymoveresult entity, RContext context);
	public Errormsg createErrormsg(Errormsg entity, RContext context);
	public Htmlcontents createHtmlcontents(Htmlcontents entity, RContext context);
	public Pankuzu createPankuzu(Pankuzu entity, RContext context);
	public Displayuploadupdate createDisplayuploadupdate(Displayuploadupdate entity, RContext context);
	public Footprint createFootprint(Footprint entity, RContext context);
	public Csslist createCsslist(Csslist entity, RContext context);
	public Css createCss(Css entity, RContext context);
	public Printlayout createPrintlayout(Printlayout entity, RContext context);
	public Filterlist createFilterlist(Filterlist entity, RContext context);
	public Filteritem createFilteritem(Filteritem entity, RContext context);
	public Inhibitlist createInhibitlist(Inhibitlist entity, RContext context);
	public Inhibititem createInhibititem(Inhibititem entity, RContext context);
	public Propertiesfile createPropertiesfile(Propertiesfile entity, RContext context);
	public PropertiesfileItem createPropertiesfileItem(PropertiesfileItem entity, RContext context);
	public PropertiesfileComment createPropertiesfileComment(PropertiesfileComment entity, RContext context);
	public Keyevent createKeyevent(Keyevent entity, RContext context);
	public Wadgetlist createWadgetlist(Wadgetlist entity, RContext context);
	public Wadgetitem createWadgetitem(Wadgetitem entity, RContext context);
	
	/**
	 * Methods in this family build an object from a whole org.w3c.dom.Document. The signature does
	 * not say which element is read, so that rule sits with the implementation. Types in this
	 * block and the next two, down to Jarfile, have only this Document form, with no
	 * entity-and-context overload.
	 */
	public Project createProject(Document document);
	public Environment createEnvironment(Document document);
	public Database createDatabase(Document document);
	public QuartzJDBCJobstore createQuartzJDBCJobstore(Document document);
	public SchemaMigration createSchemaMigration(Document document);
	public Notnulldefault createNotnulldefault(Document document);
	public RdbSetting createRdbSetting(Document document);
	public Rdbtypemap createRdbtypemap(Document document);
	public MessageQueue createMessageQueue(Document document);
	public Param createParam(Document document);
	public Initloader createInitloader(Document document);
	public Redisdatabase createRedisdatabase(Document document);
	public Anormlib createAnormlib(Document document);
	public Cluster createCluster(Document document);
	public ClusterMachine createClusterMachine(Document document);
	public Baseaction createBaseaction(Document document);
	public Cacheinfo createCacheinfo(Document document);
	public Replication createReplication(Document document);
	public Activemq createActivemq(Document document);
	public AwsConnectInfo createAwsConnectInfo(Document document);
	
	public Filestore createFilestore(Document document);
    public ConnectionInterface createConnectionInterface(Document document);
    public ConnectionInterfaceParam createConnectionInterfaceParam(Document document);
	public Defaultlogon createDefaultlogon(Document document);
	public Dblockmanager createDblockmanager(Document document);
	public Script createScript(Document document);
	public Subdatabase createSubdatabase(Document document);
	public Init createInit(Document document);
	public Buildtasklist createBuildtasklist(Document document);
	public Buildtask createBuildtask(Document document);
	public ApplicationContextConfig createApplicationContextConfig(Document document);
	public Security createSecurity(Document document);
	public Logonuserinfo createLogonuserinfo(Document document);
	public Openapi createOpenapi(Document document);
	
	public Manifestlist createManifestlist(Document document);
	public Manifest createManifest(Document document);
	public Propertyfile createPropertyfile(Document document);
	public Jarfilelist createJarfilelist(Document document);
	public Jarfile createJarfile(Document document);
	

	/**
	 * From here the types match the first family by name, so each has two overloads with the same
	 * method name. They differ in arity, so a one-argument call such as createMenu(null) compiles
	 * and always resolves to this Document form.
	 */
	public Javascriptlist createJavascriptlist(Document document);
	public Javascript createJavascript(Document document);
	public Acl createAcl(Document document);
	public Principal createPrincipal(Document document);
	public Permission createPermission(Document document);
	public Category createCategory(Document document);
	public Menubar createMenubar(Document document);
	public Menu createMenu(Document document);
	public Jfcdomains createJfcdomains(Document document);
	public Jfcdomain createJfcdomain(Document document);
	public Jfcmodels createJfcmodels(Document document);
	public Jfcmodel createJfcmodel(Document document);
	public Model createModel(Document document);
	public Modelitem createModelitem(Document document);
	public Relation createRelation(Document document);
	public Restrictparamlist createRestrictparamlist(Document document);
	public Restrictparam createRestrictparam(Document document);
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Document document);
	
	public Control createControl(Document document);
	public Constraint createConstraint(Document document);
	public Notnull createNotnull(Document document);
	public Csvcontrol createCsvcontrol(Document document);
	public Chartype createChartype(Document document);
	public Limit createLimit(Document document);
	public Consistency createConsistency(Document document);
	public HibernateParameterModelitem createHibernateParameterModelitem(Document document);
	public Autocalc createAutocalc(Document document);
	public Filesize createFilesize(Document document);

	public Notequal createNotequal(Document document);
	public Inhibit createInhibit(Document document);
	public Zipcodeinfo createZipcodeinfo(Document document);	
	public Latlonginfo createLatlonginfo(Document document);
	public Range createRange(Document document);
	public Checkurl createCheckurl(Document document);
	public Directcopy createDirectcopy(Document document);
	public GenericCheck createGenericCheck(Document document);
	
	public Same createSame(Document document);
	public Regexp createRegexp(Document document);
	public CheckReference createCheckReference(Document document);
	public Optionfilter createOptionfilter(Document document);
	public Embed createEmbed(Document document);
	public Derive createDerive(Document document);
	public Refcopy createRefcopy(Document document);
	public Format createFormat(Document document);
	public Maxlength createMaxlength(Document document);
	public PrimaryKey createPrimaryKey(Document document);
	public KeyRule createKeyRule(Document document);
	public ForeignKey createForeignKey(Document document);
	public DefaultValue createDefaultValue(Document document);
	public Inititem createInititem(Document document);
	public Modelitemgroup createModelitemgroup(Document document);
	public Datalock createDatalock(Document document);
	
	public Buttonfield createButtonfield(Document document);
	public Link createLink(Document document);
	public Imagebutton createImagebutton(Document document);
	public Linkparam createLinkparam(Document document);
	public Linkscript createLinkscript(Document document);
	public Validation createValidation(Document document);
	public Checklist createChecklist(Document document);
	public Checkitem createCheckitem(Document document);
	public Inititem2 createInititem2(Document document);
	public GenerateFile createGenerateFile(Document document);
	public GenerateFileType createGenerateFileType(Document document);
	public Domains createDomains(Document document);
	public Import createImport(Document document);
	public Action createAction(Document document);
	public Conditionlist createConditionlist(Document document);
	public Condition createCondition(Document document);
	public Useparam createUseparam(Document document);
	public Conditiongroup createConditiongroup(Document document);
	public Uploadupdate createUploadupdate(Document document);
	public View createView(Document document);
	public Item createItem(Document document);
	public Download createDownload(Document document);
	public DownloadLocal createDownloadLocal(Document document);
	public Job createJob(Document document);
	public Jobparam createJobparam(Document document);
	public Usebean createUsebean(Document document);
	public Jobrule createJobrule(Document document);
	public Jobdesc createJobdesc(Document document);
	public Updatelist createUpdatelist(Document document);
	public Cache createCache(Document document);
	public Page createPage(Document document);
	public Printall createPrintall(Document document);
	
	public Sendmail createSendmail(Document document);
	public Multipart createMultipart(Document document);
	public Messagejob createMessagejob(Document document);
	public Lock createLock(Document document);
	public Print createPrint(Document document);
	public Aggregatelist createAggregatelist(Document document);
	public Aggregateitem createAggregateitem(Document document);
	public Uifunction createUifunction(Document document);
	public Command createCommand(Document document);
	public Op createOp(Document document);
	public ProcessBean createProcessBean(Document document);
	public Pbeanparams createPbeanparams(Document document);
	public Pbeanparam createPbeanparam(Document document);
	public Retrievekeylist createRetrievekeylist(Document document);
	public Retrievekey createRetrievekey(Document document);
	public Sort createSort(Document document);
	public Sortkey createSortkey(Document document);
	public Submenu createSubmenu(Document document);
	public Extension createExtension(Document document);
	public Usermethod createUsermethod(Document document);
	public Externalcommand createExternalcommand(Document document);
	public Externalcommandparam createExternalcommandparam(Document document);
	public UsermethodDataitem createUsermethodDataitem(Document document);
	public Hooklist createHooklist(Document document);
	public Hookitem createHookitem(Document document);
	public Hookparam createHookparam(Document document);
	public Hookret createHookret(Document document);
	public Hookcode createHookcode(Document document);
	public Datalist createDatalist(Document document);
	public Dataitem createDataitem(Document document);
	public Relatedkey createRelatedkey(Document document);
	public Forward createForward(Document document);
	public Mapping createMapping(Document document);
	public Generaterule createGeneraterule(Document document);
	public Gmethod createGmethod(Document document);
	public GenerateProcessBean createGenerateProcessBean(Document document);
	public Referencelist createReferencelist(Document document);
	public Referenceitem createReferenceitem(Document document);
	public UserManagementExtension createUserManagementExtension(Document document);
	public Transaction createTransaction(Document document);
	public Jobschedule createJobschedule(Document document);
	public Cascade createCascade(Document document);
	public Menulinkaction createMenulinkaction(Document document);
	public Presentation createPresentation(Document document);
	public Layout createLayout(Document document);
	public Panel createPanel(Document document);
	public Displaymodel createDisplaymodel(Document document);
	public Displayitem createDisplayitem(Document document);
	public Displaytext createDisplaytext(Document document);
	public Displaychart createDisplaychart(Document document);
	public Displayimage createDisplayimage(Document document);
	public Fbutton createFbutton(Document document);
	public Searchparamlist createSearchparamlist(Document document);
	public Searchparam createSearchparam(Document document);
	public Displayitemgroup createDisplayitemgroup(Document document);
	public Movebutton createMovebutton(Document document);
	public Displaycount createDisplaycount(Document document);
	public Resultcase createResultcase(Document document);
	public Displaypageindex createDisplaypageindex(Document document);
	public Block createBlock(Document document);
	public Linkgroup createLinkgroup(Document document);
	public Displaypagesize createDisplaypagesize(Document document);
	public Displayflowselector createDisplayflowselector(Document document);
	public Displaytotalratio createDisplaytotalratio(Document document);
	public Displaycondition createDisplaycondition(Document document);
	public Displayreportlist createDisplayreportlist(Document document);
	public Displayreport createDisplayreport(Document document);
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Document document);
	public Displaydownloadfileext createDisplaydownloadfileext(Document document);
	public Displayworkstate createDisplayworkstate(Document document);
	public Displaycalendar createDisplaycalendar(Document document);
	/**
	 * Displaygraph is the last type that has both an entity-and-context form and a Document form.
	 */
	public Displaygraph createDisplaygraph(Document document);
	
}
