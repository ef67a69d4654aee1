package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// Factory methods that build application schema objects from a DOM Document or Element.
public interface IAppschemaFactory {

    /**
     * Each method is abstract, so every implementing class must define all of them, and adding a
     * method without a default body stops every implementation from compiling. These Document-only
     * overloads exist only for the types from Navigationbar to Wadgetitem. Each of those types
     * also has a Document-plus-RContext overload further down, so the two calls differ by argument
     * count alone.
     */
    public Navigationbar createNavigationbar(Document doc);

    public Logon createLogon(Document doc);

    public Displaymodelgroup createDisplaymodelgroup(Document doc);

    public Displaymap createDisplaymap(Document doc);

    public Panelgroup createPanelgroup(Document doc);

    public Include createInclude(Document doc);

    public Helplink createHelplink(Document doc);

    public Displayscheduleview createDisplayscheduleview(Document doc);

    public Column createColumn(Document doc);

    public Displaymenubar createDisplaymenubar(Document doc);

    public Pagetitle createPagetitle(Document doc);

    public Displaymoveresult createDisplaymoveresult(Document doc);

    public Errormsg createErrormsg(Document doc);

    public Htmlcontents createHtmlcontents(Document doc);

    public Pankuzu createPankuzu(Document doc);

    public Displayuploadupdate createDisplayuploadupdate(Document doc);

    public Footprint createFootprint(Document doc);

    public Csslist createCsslist(Document doc);

    public Css createCss(Document doc);

    public Printlayout createPrintlayout(Document doc);

    public Filterlist createFilterlist(Document doc);

    public Filteritem createFilteritem(Document doc);

    public Inhibitlist createInhibitlist(Document doc);

    public Inhibititem createInhibititem(Document doc);

    public Propertiesfile createPropertiesfile(Document doc);

    public PropertiesfileItem createPropertiesfileItem(Document doc);

    public PropertiesfileComment createPropertiesfileComment(Document doc);

    public Keyevent createKeyevent(Document doc);

    public Wadgetlist createWadgetlist(Document doc);

    public Wadgetitem createWadgetitem(Document doc);

    /**
     * From here each overload takes an RContext alongside the Document. The interface sets no rule
     * on either argument, so whether null is accepted for the document or the run context is left
     * to each implementation.
     */
    public Project createProject(Document doc, RContext runContext);

    public Environment createEnvironment(Document doc, RContext runContext);

    public Database createDatabase(Document doc, RContext runContext);

    public QuartzJDBCJobstore createQuartzJDBCJobstore(Document doc, RContext runContext);

    public SchemaMigration createSchemaMigration(Document doc, RContext runContext);

    public Notnulldefault createNotnulldefault(Document doc, RContext runContext);

    public RdbSetting createRdbSetting(Document doc, RContext runContext);

    public Rdbtypemap createRdbtypemap(Document doc, RContext runContext);

    public MessageQueue createMessageQueue(Document doc, RContext runContext);

    public Param createParam(Document doc, RContext runContext);

    public Initloader createInitloader(Document doc, RContext runContext);

    public Redisdatabase createRedisdatabase(Document doc, RContext runContext);

    public Anormlib createAnormlib(Document doc, RContext runContext);

    public Cluster createCluster(Document doc, RContext runContext);

    public ClusterMachine createClusterMachine(Document doc, RContext runContext);

    public Baseaction createBaseaction(Document doc, RContext runContext);

    public Cacheinfo createCacheinfo(Document doc, RContext runContext);

    public Replication createReplication(Document doc, RContext runContext);

    public Activemq createActivemq(Document doc, RContext runContext);

    public AwsConnectInfo createAwsConnectInfo(Document doc, RContext runContext);

    public Filestore createFilestore(Document doc, RContext runContext);

    public ConnectionInterface createConnectionInterface(Document doc, RContext runContext);

    public ConnectionInterfaceParam createConnectionInterfaceParam(Document doc, RContext runContext);

    public Defaultlogon createDefaultlogon(Document doc, RContext runContext);

    public Dblockmanager createDblockmanager(Document doc, RContext runContext);

    public Script createScript(Document doc, RContext runContext);

    public Subdatabase createSubdatabase(Document doc, RContext runContext);

    public Init createInit(Document doc, RContext runContext);

    public Buildtasklist createBuildtasklist(Document doc, RContext runContext);

    public Buildtask createBuildtask(Document doc, RContext runContext);

    public ApplicationContextConfig createApplicationContextConfig(Document doc, RContext runContext);

    public Security createSecurity(Document doc, RContext runContext);

    public Logonuserinfo createLogonuserinfo(Document doc, RContext runContext);

    public Openapi createOpenapi(Document doc, RContext runContext);

    public Manifestlist createManifestlist(Document doc, RContext runContext);

    public Manifest createManifest(Document doc, RContext runContext);

    public Propertyfile createPropertyfile(Document doc, RContext runContext);

    public Jarfilelist createJarfilelist(Document doc, RContext runContext);

    public Jarfile createJarfile(Document doc, RContext runContext);

    public Javascriptlist createJavascriptlist(Document doc, RContext runContext);

    public Javascript createJavascript(Document doc, RContext runContext);

    public Acl createAcl(Document doc, RContext runContext);

    public Principal createPrincipal(Document doc, RContext runContext);

    public Permission createPermission(Document doc, RContext runContext);

    public Category createCategory(Document doc, RContext runContext);

    public Menubar createMenubar(Document doc, RContext runContext);

    public Menu createMenu(Document doc, RContext runContext);

    public Jfcdomains createJfcdomains(Document doc, RContext runContext);

    public Jfcdomain createJfcdomain(Document doc, RContext runContext);

    public Jfcmodels createJfcmodels(Document doc, RContext runContext);

    public Jfcmodel createJfcmodel(Document doc, RContext runContext);

    public Model createModel(Document doc, RContext runContext);

    public Modelitem createModelitem(Document doc, RContext runContext);

    public Relation createRelation(Document doc, RContext runContext);

    public Restrictparamlist createRestrictparamlist(Document doc, RContext runContext);

    public Restrictparam createRestrictparam(Document doc, RContext runContext);

    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Document doc, RContext runContext);

    public Control createControl(Document doc, RContext runContext);

    public Constraint createConstraint(Document doc, RContext runContext);

    public Notnull createNotnull(Document doc, RContext runContext);

    public Csvcontrol createCsvcontrol(Document doc, RContext runContext);

    public Chartype createChartype(Document doc, RContext runContext);

    public Limit createLimit(Document doc, RContext runContext);

    public Consistency createConsistency(Document doc, RContext runContext);

    public HibernateParameterModelitem createHibernateParameterModelitem(Document doc, RContext runContext);

    public Autocalc createAutocalc(Document doc, RContext runContext);

    public Filesize createFilesize(Document doc, RContext runContext);

    public Notequal createNotequal(Document doc, RContext runContext);

    public Inhibit createInhibit(Document doc, RContext runContext);

    public Zipcodeinfo createZipcodeinfo(Document doc, RContext runContext);

    public Latlonginfo createLatlonginfo(Document doc, RContext runContext);

    public Range createRange(Document doc, RContext runContext);

    public Checkurl createCheckurl(Document doc, RContext runContext);

    public Directcopy createDirectcopy(Document doc, RContext runContext);

    public GenericCheck createGenericCheck(Document doc, RContext runContext);

    public Same createSame(Document doc, RContext runContext);

    public Regexp createRegexp(Document doc, RContext runContext);

    public CheckReference createCheckReference(Document doc, RContext runContext);

    public Optionfilter createOptionfilter(Document doc, RContext runContext);

    public Embed createEmbed(Document doc, RContext runContext);

    public Derive createDerive(Document doc, RContext runContext);

    public Refcopy createRefcopy(Document doc, RContext runContext);

    public Format createFormat(Document doc, RContext runContext);

    public Maxlength createMaxlength(Document doc, RContext runContext);

    public PrimaryKey createPrimaryKey(Document doc, RContext runContext);

    public KeyRule createKeyRule(Document doc, RContext runContext);

    public ForeignKey createForeignKey(Document doc, RContext runContext);

    public DefaultValue createDefaultValue(Document doc, RContext runContext);

    public Inititem createInititem(Document doc, RContext runContext);

    public Modelitemgroup createModelitemgroup(Document doc, RContext runContext);

    public Datalock createDatalock(Document doc, RContext runContext);

    public Buttonfield createButtonfield(Document doc, RContext runContext);

    public Link createLink(Document doc, RContext runContext);

    public Imagebutton createImagebutton(Document doc, RContext runContext);

    public Linkparam createLinkparam(Document doc, RContext runContext);

    public Linkscript createLinkscript(Document doc, RContext runContext);

    public Validation createValidation(Document doc, RContext runContext);

    public Checklist createChecklist(Document doc, RContext runContext);

    public Checkitem createCheckitem(Document doc, RContext runContext);

    public Inititem2 createInititem2(Document doc, RContext runContext);

    public GenerateFile createGenerateFile(Document doc, RContext runContext);

    public GenerateFileType createGenerateFileType(Document doc, RContext runContext);

    public Domains createDomains(Document doc, RContext runContext);

    public Import createImport(Document doc, RContext runContext);

    public Action createAction(Document doc, RContext runContext);

    public Conditionlist createConditionlist(Document doc, RContext runContext);

    public Condition createCondition(Document doc, RContext runContext);

    public Useparam createUseparam(Document doc, RContext runContext);

    public Conditiongroup createConditiongroup(Document doc, RContext runContext);

    public Uploadupdate createUploadupdate(Document doc, RContext runContext);

    public View createView(Document doc, RContext runContext);

    public Item createItem(Document doc, RContext runContext);

    public Download createDownload(Document doc, RContext runContext);

    public DownloadLocal createDownloadLocal(Document doc, RContext runContext);

    public Job createJob(Document doc, RContext runContext);

    public Jobparam createJobparam(Document doc, RContext runContext);

    public Usebean createUsebean(Document doc, RContext runContext);

    public Jobrule createJobrule(Document doc, RContext runContext);

    public Jobdesc createJobdesc(Document doc, RContext runContext);

    public Updatelist createUpdatelist(Document doc, RContext runContext);

    public Cache createCache(Document doc, RContext runContext);

    public Page createPage(Document doc, RContext runContext);

    public Printall createPrintall(Document doc, RContext runContext);

    public Sendmail createSendmail(Document doc, RContext runContext);

    public Multipart createMultipart(Document doc, RContext runContext);

    public Messagejob createMessagejob(Document doc, RContext runContext);

    public Lock createLock(Document doc, RContext runContext);

    public Print createPrint(Document doc, RContext runContext);

    public Aggregatelist createAggregatelist(Document doc, RContext runContext);

    public Aggregateitem createAggregateitem(Document doc, RContext runContext);

    public Uifunction createUifunction(Document doc, RContext runContext);

    public Command createCommand(Document doc, RContext runContext);

    public Op createOp(Document doc, RContext runContext);

    public ProcessBean createProcessBean(Document doc, RContext runContext);

    public Pbeanparams createPbeanparams(Document doc, RContext runContext);

    public Pbeanparam createPbeanparam(Document doc, RContext runContext);

    public Retrievekeylist createRetrievekeylist(Document doc, RContext runContext);

    public Retrievekey createRetrievekey(Document doc, RContext runContext);

    public Sort createSort(Document doc, RContext runContext);

    public Sortkey createSortkey(Document doc, RContext runContext);

    public Submenu createSubmenu(Document doc, RContext runContext);

    public Extension createExtension(Document doc, RContext runContext);

    public Usermethod createUsermethod(Document doc, RContext runContext);

    public Externalcommand createExternalcommand(Document doc, RContext runContext);

    public Externalcommandparam createExternalcommandparam(Document doc, RContext runContext);

    public UsermethodDataitem createUsermethodDataitem(Document doc, RContext runContext);

    public Hooklist createHooklist(Document doc, RContext runContext);

    public Hookitem createHookitem(Document doc, RContext runContext);

    public Hookparam createHookparam(Document doc, RContext runContext);

    public Hookret createHookret(Document doc, RContext runContext);

    public Hookcode createHookcode(Document doc, RContext runContext);

    public Datalist createDatalist(Document doc, RContext runContext);

    public Dataitem createDataitem(Document doc, RContext runContext);

    public Relatedkey createRelatedkey(Document doc, RContext runContext);

    public Forward createForward(Document doc, RContext runContext);

    public Mapping createMapping(Document doc, RContext runContext);

    public Generaterule createGeneraterule(Document doc, RContext runContext);

    public Gmethod createGmethod(Document doc, RContext runContext);

    public GenerateProcessBean createGenerateProcessBean(Document doc, RContext runContext);

    public Referencelist createReferencelist(Document doc, RContext runContext);

    public Referenceitem createReferenceitem(Document doc, RContext runContext);

    public UserManagementExtension createUserManagementExtension(Document doc, RContext runContext);

    public Transaction createTransaction(Document doc, RContext runContext);

    public Jobschedule createJobschedule(Document doc, RContext runContext);

    public Cascade createCascade(Document doc, RContext runContext);

    public Menulinkaction createMenulinkaction(Document doc, RContext runContext);

    public Presentation createPresentation(Document doc, RContext runContext);

    public Layout createLayout(Document doc, RContext runContext);

    public Panel createPanel(Document doc, RContext runContext);

    public Displaymodel createDisplaymodel(Document doc, RContext runContext);

    public Displayitem createDisplayitem(Document doc, RContext runContext);

    public Displaytext createDisplaytext(Document doc, RContext runContext);

    public Displaychart createDisplaychart(Document doc, RContext runContext);

    public Displayimage createDisplayimage(Document doc, RContext runContext);

    public Fbutton createFbutton(Document doc, RContext runContext);

    public Searchparamlist createSearchparamlist(Document doc, RContext runContext);

    public Searchparam createSearchparam(Document doc, RContext runContext);

    public Displayitemgroup createDisplayitemgroup(Document doc, RContext runContext);

    public Movebutton createMovebutton(Document doc, RContext runContext);

    public Displaycount createDisplaycount(Document doc, RContext runContext);

    public Resultcase createResultcase(Document doc, RContext runContext);

    public Displaypageindex createDisplaypageindex(Document doc, RContext runContext);

    public Block createBlock(Document doc, RContext runContext);

    public Linkgroup createLinkgroup(Document doc, RContext runContext);

    public Displaypagesize createDisplaypagesize(Document doc, RContext runContext);

    public Displayflowselector createDisplayflowselector(Document doc, RContext runContext);

    public Displaytotalratio createDisplaytotalratio(Document doc, RContext runContext);

    public Displaycondition createDisplaycondition(Document doc, RContext runContext);

    public Displayreportlist createDisplayreportlist(Document doc, RContext runContext);

    public Displayreport createDisplayreport(Document doc, RContext runContext);

    public Displaydownloadoutputmode createDisplaydownloadoutputmode(Document doc, RContext runContext);

    public Displaydownloadfileext createDisplaydownloadfileext(Document doc, RContext runContext);

    public Displayworkstate createDisplayworkstate(Document doc, RContext runContext);

    public Displaycalendar createDisplaycalendar(Document doc, RContext runContext);

    public Displaygraph createDisplaygraph(Document doc, RContext runContext);

    /**
     * This block repeats, with an RContext, exactly the types that have Document-only overloads at
     * the top. An implementation must define both forms for each of them. Nothing here ties one
     * form to the other, so changing only one lets the two results differ.
     */
    public Navigationbar createNavigationbar(Document doc, RContext runContext);

    public Logon createLogon(Document doc, RContext runContext);

    public Displaymodelgroup createDisplaymodelgroup(Document doc, RContext runContext);

    public Displaymap createDisplaymap(Document doc, RContext runContext);

    public Panelgroup createPanelgroup(Document doc, RContext runContext);

    public Include createInclude(Document doc, RContext runContext);

    public Helplink createHelplink(Document doc, RContext runContext);

    public Displayscheduleview createDisplayscheduleview(Document doc, RContext runContext);

    public Column createColumn(Document doc, RContext runContext);

    public Displaymenubar createDisplaymenubar(Document doc, RContext runContext);

    public Pagetitle createPagetitle(Document doc, RContext runContext);

    public Displaymoveresult createDisplaymoveresult(Document doc, RContext runContext);

    public Errormsg createErrormsg(Document doc, RContext runContext);

    public Htmlcontents createHtmlcontents(Document doc, RContext runContext);

    public Pankuzu createPankuzu(Document doc, RContext runContext);

    public Displayuploadupdate createDisplayuploadupdate(Document doc, RContext runContext);

    public Footprint createFootprint(Document doc, RContext runContext);

    public Csslist createCsslist(Document doc, RContext runContext);

    public Css createCss(Document doc, RContext runContext);

    public Printlayout createPrintlayout(Document doc, RContext runContext);

    public Filterlist createFilterlist(Document doc, RContext runContext);

    public Filteritem createFilteritem(Document doc, RContext runContext);

    public Inhibitlist createInhibitlist(Document doc, RContext runContext);

    public Inhibititem createInhibititem(Document doc, RContext runContext);

    public Propertiesfile createPropertiesfile(Document doc, RContext runContext);

    public PropertiesfileItem createPropertiesfileItem(Document doc, RContext runContext);

    public PropertiesfileComment createPropertiesfileComment(Document doc, RContext runContext);

    public Keyevent createKeyevent(Document doc, RContext runContext);

    public Wadgetlist createWadgetlist(Document doc, RContext runContext);

    public Wadgetitem createWadgetitem(Document doc, RContext runContext);

    /**
     * Element-based overloads cover only the types from Project to Usermethod, the same order as
     * the RContext block above. For each of these names the only other overload takes two
     * arguments, so a call such as createProject(null) still resolves. Adding a Document-only
     * overload to one of these names, or an Element overload to a name from Navigationbar to
     * Wadgetitem, would make a null single argument ambiguous, because Document and Element are
     * unrelated subtypes of Node.
     */
    public Project createProject(Element element);

    public Environment createEnvironment(Element element);

    public Database createDatabase(Element element);

    public QuartzJDBCJobstore createQuartzJDBCJobstore(Element element);

    public SchemaMigration createSchemaMigration(Element element);

    public Notnulldefault createNotnulldefault(Element element);

    public RdbSetting createRdbSetting(Element element);

    public Rdbtypemap createRdbtypemap(Element element);

    public MessageQueue createMessageQueue(Element element);

    public Param createParam(Element element);

    public Initloader createInitloader(Element element);

    public Redisdatabase createRedisdatabase(Element element);

    public Anormlib createAnormlib(Element element);

    public Cluster createCluster(Element element);

    public ClusterMachine createClusterMachine(Element element);

    public Baseaction createBaseaction(Element element);

    public Cacheinfo createCacheinfo(Element element);

    public Replication createReplication(Element element);

    public Activemq createActivemq(Element element);

    public AwsConnectInfo createAwsConnectInfo(Element element);

    public Filestore createFilestore(Element element);

    public ConnectionInterface createConnectionInterface(Element element);

    public ConnectionInterfaceParam createConnectionInterfaceParam(Element element);

    public Defaultlogon createDefaultlogon(Element element);

    public Dblockmanager createDblockmanager(Element element);

    public Script createScript(Element element);

    public Subdatabase createSubdatabase(Element element);

    public Init createInit(Element element);

    public Buildtasklist createBuildtasklist(Element element);

    public Buildtask createBuildtask(Element element);

    public ApplicationContextConfig createApplicationContextConfig(Element element);

    public Security createSecurity(Element element);

    public Logonuserinfo createLogonuserinfo(Element element);

    public Openapi createOpenapi(Element element);

    public Manifestlist createManifestlist(Element element);

    public Manifest createManifest(Element element);

    public Propertyfile createPropertyfile(Element element);

    public Jarfilelist createJarfilelist(Element element);

    public Jarfile createJarfile(Element element);

    public Javascriptlist createJavascriptlist(Element element);

    public Javascript createJavascript(Element element);

    public Acl createAcl(Element element);

    public Principal createPrincipal(Element element);

    public Permission createPermission(Element element);

    public Category createCategory(Element element);

    public Menubar createMenubar(Element element);

    public Menu createMenu(Element element);

    public Jfcdomains createJfcdomains(Element element);

    public Jfcdomain createJfcdomain(Element element);

    public Jfcmodels createJfcmodels(Element element);

    public Jfcmodel createJfcmodel(Element element);

    public Model createModel(Element element);

    public Modelitem createModelitem(Element element);

    public Relation createRelation(Element element);

    public Restrictparamlist createRestrictparamlist(Element element);

    public Restrictparam createRestrictparam(Element element);

    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Element element);

    public Control createControl(Element element);

    public Constraint createConstraint(Element element);

    public Notnull createNotnull(Element element);

    public Csvcontrol createCsvcontrol(Element element);

    public Chartype createChartype(Element element);

    public Limit createLimit(Element element);

    public Consistency createConsistency(Element element);

    public HibernateParameterModelitem createHibernateParameterModelitem(Element element);

    public Autocalc createAutocalc(Element element);

    public Filesize createFilesize(Element element);

    public Notequal createNotequal(Element element);

    public Inhibit createInhibit(Element element);

    public Zipcodeinfo createZipcodeinfo(Element element);

    public Latlonginfo createLatlonginfo(Element element);

    public Range createRange(Element element);

    public Checkurl createCheckurl(Element element);

    public Directcopy createDirectcopy(Element element);

    public GenericCheck createGenericCheck(Element element);

    public Same createSame(Element element);

    public Regexp createRegexp(Element element);

    public CheckReference createCheckReference(Element element);

    public Optionfilter createOptionfilter(Element element);

    public Embed createEmbed(Element element);

    public Derive createDerive(Element element);

    public Refcopy createRefcopy(Element element);

    public Format createFormat(Element element);

    public Maxlength createMaxlength(Element element);

    public PrimaryKey createPrimaryKey(Element element);

    public KeyRule createKeyRule(Element element);

    public ForeignKey createForeignKey(Element element);

    public DefaultValue createDefaultValue(Element element);

    public Inititem createInititem(Element element);

    public Modelitemgroup createModelitemgroup(Element element);

    public Datalock createDatalock(Element element);

    public Buttonfield createButtonfield(Element element);

    public Link createLink(Element element);

    public Imagebutton createImagebutton(Element element);

    public Linkparam createLinkparam(Element element);

    public Linkscript createLinkscript(Element element);

    public Validation createValidation(Element element);

    public Checklist createChecklist(Element element);

    public Checkitem createCheckitem(Element element);

    public Inititem2 createInititem2(Element element);

    public GenerateFile createGenerateFile(Element element);

    public GenerateFileType createGenerateFileType(Element element);

    public Domains createDomains(Element element);

    public Import createImport(Element element);

    public Action createAction(Element element);

    public Conditionlist createConditionlist(Element element);

    public Condition createCondition(Element element);

    public Useparam createUseparam(Element element);

    public Conditiongroup createConditiongroup(Element element);

    public Uploadupdate createUploadupdate(Element element);

    public View createView(Element element);

    public Item createItem(Element element);

    public Download createDownload(Element element);

    public DownloadLocal createDownloadLocal(Element element);

    public Job createJob(Element element);

    public Jobparam createJobparam(Element element);

    public Usebean createUsebean(Element element);

    public Jobrule createJobrule(Element element);

    public Jobdesc createJobdesc(Element element);

    public Updatelist createUpdatelist(Element element);

    public Cache createCache(Element element);

    public Page createPage(Element element);

    public Printall createPrintall(Element element);

    public Sendmail createSendmail(Element element);

    public Multipart createMultipart(Element element);

    public Messagejob createMessagejob(Element element);

    public Lock createLock(Element element);

    public Print createPrint(Element element);

    public Aggregatelist createAggregatelist(Element element);

    public Aggregateitem createAggregateitem(Element element);

    public Uifunction createUifunction(Element element);

    public Command createCommand(Element element);

    public Op createOp(Element element);

    public ProcessBean createProcessBean(Element element);

    public Pbeanparams createPbeanparams(Element element);

    public Pbeanparam createPbeanparam(Element element);

    public Retrievekeylist createRetrievekeylist(Element element);

    public Retrievekey createRetrievekey(Element element);

    public Sort createSort(Element element);

    public Sortkey createSortkey(Element element);

    public Submenu createSubmenu(Element element);

    public Extension createExtension(Element element);

    /**
     * The Element list ends here. Types after Usermethod in the RContext block, from
     * Externalcommand to Wadgetitem, can be created here only from a Document.
     */
    public Usermethod createUsermethod(Element element);

}
