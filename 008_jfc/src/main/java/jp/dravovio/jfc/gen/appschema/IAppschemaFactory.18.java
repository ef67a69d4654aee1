package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Element;

/*
 * Factory methods that build application schema objects from DOM elements,
 * in both the Element-only and the Element plus RContext forms, and from an RStack.
 */
public interface IAppschemaFactory {
    
    /**
     * Each Element-only method here has a two-argument counterpart taking an RContext as well.
     * Every class implementing this interface has to define all three families unless it is
     * abstract. Adding any method here therefore requires a matching change in each
     * implementation.
     */
    public Externalcommand createExternalcommand(final Element element);
    
    public Externalcommandparam createExternalcommandparam(final Element element);

    public UsermethodDataitem createUsermethodDataitem(final Element element);

    public Hooklist createHooklist(final Element element);

    public Hookitem createHookitem(final Element element);

    public Hookparam createHookparam(final Element element);

    public Hookret createHookret(final Element element);

    public Hookcode createHookcode(final Element element);
    
    public Datalist createDatalist(final Element element);

    public Dataitem createDataitem(final Element element);

    public Relatedkey createRelatedkey(final Element element);

    public Forward createForward(final Element element);

    public Mapping createMapping(final Element element);
    
    public Generaterule createGeneraterule(final Element element);

    public Gmethod createGmethod(final Element element);

    public GenerateProcessBean createGenerateProcessBean(final Element element);
    
    public Referencelist createReferencelist(final Element element);
    
    public Referenceitem createReferenceitem(final Element element);

    public UserManagementExtension createUserManagementExtension(final Element element);
    
    public Transaction createTransaction(final Element element);
    
    public Jobschedule createJobschedule(final Element element);
    
    public Cascade createCascade(final Element element);
    
    public Menulinkaction createMenulinkaction(final Element element);
    
    public Presentation createPresentation(final Element element);
    
    public Layout createLayout(final Element element);
    
    public Panel createPanel(final Element element);
    
    public Displaymodel createDisplaymodel(final Element element);
    
    public Displayitem createDisplayitem(final Element element);
    
    public Displaytext createDisplaytext(final Element element);
    
    public Displaychart createDisplaychart(final Element element);

    public Displayimage createDisplayimage(final Element element);
    
    public Fbutton createFbutton(final Element element);
    
    public Searchparamlist createSearchparamlist(final Element element);
    
    public Searchparam createSearchparam(final Element element);
    
    public Displayitemgroup createDisplayitemgroup(final Element element);
    
    public Movebutton createMovebutton(final Element element);

    public Displaycount createDisplaycount(final Element element);
    
    public Resultcase createResultcase(final Element element);
    
    public Displaypageindex createDisplaypageindex(final Element element);
    
    public Block createBlock(final Element element);
    
    public Linkgroup createLinkgroup(final Element element);
    
    public Displaypagesize createDisplaypagesize(final Element element);
    
    public Displayflowselector createDisplayflowselector(final Element element);
    
    public Displaytotalratio createDisplaytotalratio(final Element element);
    
    public Displaycondition createDisplaycondition(final Element element);
    
    public Displayreportlist createDisplayreportlist(final Element element);
    
    public Displayreport createDisplayreport(final Element element);
    
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(final Element element);

    public Displaydownloadfileext createDisplaydownloadfileext(final Element element);

    public Displayworkstate createDisplayworkstate(final Element element);

    public Displaycalendar createDisplaycalendar(final Element element);

    public Displaygraph createDisplaygraph(final Element element);

    public Navigationbar createNavigationbar(final Element element);

    public Logon createLogon(final Element element);

    public Displaymodelgroup createDisplaymodelgroup(final Element element);

    public Displaymap createDisplaymap(final Element element);

    public Panelgroup createPanelgroup(final Element element);

    public Include createInclude(final Element element);

    public Helplink createHelplink(final Element element);

    public Displayscheduleview createDisplayscheduleview(final Element element);

    public Column createColumn(final Element element);
    
    public Displaymenubar createDisplaymenubar(final Element element);

    public Pagetitle createPagetitle(final Element element);
    
    public Displaymoveresult createDisplaymoveresult(final Element element);
    
    public Errormsg createErrormsg(final Element element);
    
    public Htmlcontents createHtmlcontents(final Element element);
    
    public Pankuzu createPankuzu(final Element element);
    
    public Displayuploadupdate createDisplayuploadupdate(final Element element);
    
    public Footprint createFootprint(final Element element);
    
    public Csslist createCsslist(final Element element);
    
    public Css createCss(final Element element);
    
    public Printlayout createPrintlayout(final Element element);
    
    public Filterlist createFilterlist(final Element element);
    
    public Filteritem createFilteritem(final Element element);
    
    public Inhibitlist createInhibitlist(final Element element);
    
    public Inhibititem createInhibititem(final Element element);

    public Propertiesfile createPropertiesfile(final Element element);

    public PropertiesfileItem createPropertiesfileItem(final Element element);

    public PropertiesfileComment createPropertiesfileComment(final Element element);

    public Keyevent createKeyevent(final Element element);

    public Wadgetlist createWadgetlist(final Element element);

    public Wadgetitem createWadgetitem(final Element element);

    /**
     * From here through Usermethod, each type can be built only from an Element together with an
     * RContext. None of these types has an Element-only overload, so a caller holding just an
     * Element will not compile against them.
     */
    public Project createProject(final Element element, final RContext child);
    public Environment createEnvironment(final Element element, final RContext child);
    public Database createDatabase(final Element element, final RContext child);
    public QuartzJDBCJobstore createQuartzJDBCJobstore(final Element element, final RContext child);
    public SchemaMigration createSchemaMigration(final Element element, final RContext child);
    public Notnulldefault createNotnulldefault(final Element element, final RContext child);
    public RdbSetting createRdbSetting(final Element element, final RContext child);
    public Rdbtypemap createRdbtypemap(final Element element, final RContext child);
    public MessageQueue createMessageQueue(final Element element, final RContext child);
    public Param createParam(final Element element, final RContext child);
    public Initloader createInitloader(final Element element, final RContext child);
    public Redisdatabase createRedisdatabase(final Element element, final RContext child);
    public Anormlib createAnormlib(final Element element, final RContext child);
    public Cluster createCluster(final Element element, final RContext child);
    public ClusterMachine createClusterMachine(final Element element, final RContext child);
    public Baseaction createBaseaction(final Element element, final RContext child);
    public Cacheinfo createCacheinfo(final Element element, final RContext child);
    public Replication createReplication(final Element element, final RContext child);
    public Activemq createActivemq(final Element element, final RContext child);
    public AwsConnectInfo createAwsConnectInfo(final Element element, final RContext child);
    public Filestore createFilestore(final Element element, final RContext child);    
    public ConnectionInterface createConnectionInterface(final Element element, final RContext child);
    public ConnectionInterfaceParam createConnectionInterfaceParam(final Element element, final RContext child);
    public Defaultlogon createDefaultlogon(final Element element, final RContext child);
    public Dblockmanager createDblockmanager(final Element element, final RContext child);
    public Script createScript(final Element element, final RContext child);
    public Subdatabase createSubdatabase(final Element element, final RContext child);
    public Init createInit(final Element element, final RContext child);
    public Buildtasklist createBuildtasklist(final Element element, final RContext child);
    public Buildtask createBuildtask(final Element element, final RContext child);
    public ApplicationContextConfig createApplicationContextConfig(final Element element, final RContext child);
    public Security createSecurity(final Element element, final RContext child);
    public Logonuserinfo createLogonuserinfo(final Element element, final RContext child);
    public Openapi createOpenapi(final Element element, final RContext child);
    public Manifestlist createManifestlist(final Element element, final RContext child);
    public Manifest createManifest(final Element element, final RContext child);
    public Propertyfile createPropertyfile(final Element element, final RContext child);
    public Jarfilelist createJarfilelist(final Element element, final RContext child);
    public Jarfile createJarfile(final Element element, final RContext child);
    public Javascriptlist createJavascriptlist(final Element element, final RContext child);
    public Javascript createJavascript(final Element element, final RContext child);
    public Acl createAcl(final Element element, final RContext child);
    public Principal createPrincipal(final Element element, final RContext child);
    public Permission createPermission(final Element element, final RContext child);
    public Category createCategory(final Element element, final RContext child);
    public Menubar createMenubar(final Element element, final RContext child);
    public Menu createMenu(final Element element, final RContext child);
    public Jfcdomains createJfcdomains(final Element element, final RContext child);
    public Jfcdomain createJfcdomain(final Element element, final RContext child);
    public Jfcmodels createJfcmodels(final Element element, final RContext child);
    public Jfcmodel createJfcmodel(final Element element, final RContext child);
    public Model createModel(final Element element, final RContext child);
    public Modelitem createModelitem(final Element element, final RContext child);
    public Relation createRelation(final Element element, final RContext child);
    public Restrictparamlist createRestrictparamlist(final Element element, final RContext child);
    public Restrictparam createRestrictparam(final Element element, final RContext child);
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final Element element, final RContext child);
    public Control createControl(final Element element, final RContext child);
    public Constraint createConstraint(final Element element, final RContext child);
    public Notnull createNotnull(final Element element, final RContext child);
    public Csvcontrol createCsvcontrol(final Element element, final RContext child);
    public Chartype createChartype(final Element element, final RContext child);
    public Limit createLimit(final Element element, final RContext child);
    public Consistency createConsistency(final Element element, final RContext child);
    public HibernateParameterModelitem createHibernateParameterModelitem(final Element element, final RContext child);
    public Autocalc createAutocalc(final Element element, final RContext child);
    public Filesize createFilesize(final Element element, final RContext child);
    public Notequal createNotequal(final Element element, final RContext child);
    public Inhibit createInhibit(final Element element, final RContext child);
    public Zipcodeinfo createZipcodeinfo(final Element element, final RContext child);
    public Latlonginfo createLatlonginfo(final Element element, final RContext child);
    public Range createRange(final Element element, final RContext child);
    public Checkurl createCheckurl(final Element element, final RContext child);
    public Directcopy createDirectcopy(final Element element, final RContext child);
    public GenericCheck createGenericCheck(final Element element, final RContext child);
    public Same createSame(final Element element, final RContext child);
    public Regexp createRegexp(final Element element, final RContext child);
    public CheckReference createCheckReference(final Element element, final RContext child);
    public Optionfilter createOptionfilter(final Element element, final RContext child);
    public Embed createEmbed(final Element element, final RContext child);
    public Derive createDerive(final Element element, final RContext child);
    public Refcopy createRefcopy(final Element element, final RContext child);
    public Format createFormat(final Element element, final RContext child);
    public Maxlength createMaxlength(final Element element, final RContext child);
    public PrimaryKey createPrimaryKey(final Element element, final RContext child);
    /**
     * Overloads are chosen by the declared argument types, so this name must match the other
     * KeyRule factory forms exactly.
     */
    public KeyRule  createKeyRule (final Element element, final RContext child);
    public ForeignKey createForeignKey(final Element element, final RContext child);
    public DefaultValue createDefaultValue(final Element element, final RContext child);
    public Inititem createInititem(final Element element, final RContext child);
    public Modelitemgroup createModelitemgroup(final Element element, final RContext child);
    public Datalock createDatalock(final Element element, final RContext child);
    public Buttonfield createButtonfield(final Element element, final RContext child);
    public Link createLink(final Element element, final RContext child);
    public Imagebutton createImagebutton(final Element element, final RContext child);
    public Linkparam createLinkparam(final Element element, final RContext child);
    public Linkscript createLinkscript(final Element element, final RContext child);
    public Validation createValidation(final Element element, final RContext child);
    public Checklist createChecklist(final Element element, final RContext child);
    public Checkitem createCheckitem(final Element element, final RContext child);
    public Inititem2 createInititem2(final Element element, final RContext child);
    public GenerateFile createGenerateFile(final Element element, final RContext child);
    public GenerateFileType createGenerateFileType(final Element element, final RContext child);
    public Domains createDomains(final Element element, final RContext child);
    public Import createImport(final Element element, final RContext child);
    public Action createAction(final Element element, final RContext child);
    public Conditionlist createConditionlist(final Element element, final RContext child);
    public Condition createCondition(final Element element, final RContext child);
    public Useparam createUseparam(final Element element, final RContext child);
    public Conditiongroup createConditiongroup(final Element element, final RContext child);
    public Uploadupdate createUploadupdate(final Element element, final RContext child);
    public View createView(final Element element, final RContext child);
    public Item createItem(final Element element, final RContext child);
    public Download createDownload(final Element element, final RContext child);
    public DownloadLocal createDownloadLocal(final Element element, final RContext child);
    public Job createJob(final Element element, final RContext child);
    public Jobparam createJobparam(final Element element, final RContext child);
    public Usebean createUsebean(final Element element, final RContext child);
    public Jobrule createJobrule(final Element element, final RContext child);
    public Jobdesc createJobdesc(final Element element, final RContext child);
    public Updatelist createUpdatelist(final Element element, final RContext child);
    public Cache createCache(final Element element, final RContext child);
    public Page createPage(final Element element, final RContext child);
    public Printall createPrintall(final Element element, final RContext child);
    public Sendmail createSendmail(final Element element, final RContext child);
    public Multipart createMultipart(final Element element, final RContext child);
    public Messagejob createMessagejob(final Element element, final RContext child);
    public Lock createLock(final Element element, final RContext child);
    public Print createPrint(final Element element, final RContext child);
    public Aggregatelist createAggregatelist(final Element element, final RContext child);
    public Aggregateitem createAggregateitem(final Element element, final RContext child);
    public Uifunction createUifunction(final Element element, final RContext child);
    public Command createCommand(final Element element, final RContext child);
    public Op createOp(final Element element, final RContext child);
    public ProcessBean createProcessBean(final Element element, final RContext child);
    public Pbeanparams createPbeanparams(final Element element, final RContext child);
    public Pbeanparam createPbeanparam(final Element element, final RContext child);
    public Retrievekeylist createRetrievekeylist(final Element element, final RContext child);
    public Retrievekey createRetrievekey(final Element element, final RContext child);
    public Sort createSort(final Element element, final RContext child);
    public Sortkey createSortkey(final Element element, final RContext child);
    public Submenu createSubmenu(final Element element, final RContext child);
    public Extension createExtension(final Element element, final RContext child);
    public Usermethod createUsermethod(final Element element, final RContext child);

    /**
     * Each method from here through Wadgetitem mirrors an Element-only method above with the same
     * name and the same return type, in the same order. Callers pick the form by argument count.
     * Keep both lists in step when a type is added or removed, so every one of these types stays
     * buildable both ways.
     */
    public Externalcommand createExternalcommand(final Element element, final RContext child);
    public Externalcommandparam createExternalcommandparam(final Element element, final RContext child);
    public UsermethodDataitem createUsermethodDataitem(final Element element, final RContext child);

    public Hooklist createHooklist(final Element element, final RContext child);
    public Hookitem createHookitem(final Element element, final RContext child);
    public Hookparam createHookparam(final Element element, final RContext child);
    public Hookret createHookret(final Element element, final RContext child);
    public Hookcode createHookcode(final Element element, final RContext child);
    
    public Datalist createDatalist(final Element element, final RContext child);
    public Dataitem createDataitem(final Element element, final RContext child);
    public Relatedkey createRelatedkey(final Element element, final RContext child);
    public Forward createForward(final Element element, final RContext child);
    public Mapping createMapping(final Element element, final RContext child);

    public Generaterule createGeneraterule(final Element element, final RContext child);
    public Gmethod createGmethod(final Element element, final RContext child);
    public GenerateProcessBean createGenerateProcessBean(final Element element, final RContext child);
    public Referencelist createReferencelist(final Element element, final RContext child);
    public Referenceitem createReferenceitem(final Element element, final RContext child);

    /**
     * UserManagementExtension also has an Element-only form above. Its return type must stay the
     * same in both, or the pair stops being a matching overload.
     */
    public UserManagementExtension createUserManagementExtension(final Element element, final RContext child);
    
    public Transaction createTransaction(final Element element, final RContext child);
    public Jobschedule createJobschedule(final Element element, final RContext child);
    public Cascade createCascade(final Element element, final RContext child);
    public Menulinkaction createMenulinkaction(final Element element, final RContext child);
    public Presentation createPresentation(final Element element, final RContext child);
    public Layout createLayout(final Element element, final RContext child);
    public Panel createPanel(final Element element, final RContext child);
    public Displaymodel createDisplaymodel(final Element element, final RContext child);
    public Displayitem createDisplayitem(final Element element, final RContext child);
    public Displaytext createDisplaytext(final Element element, final RContext child);
    public Displaychart createDisplaychart(final Element element, final RContext child);
    public Displayimage createDisplayimage(final Element element, final RContext child);
    public Fbutton createFbutton(final Element element, final RContext child);
    public Searchparamlist createSearchparamlist(final Element element, final RContext child);
    public Searchparam createSearchparam(final Element element, final RContext child);
    public Displayitemgroup createDisplayitemgroup(final Element element, final RContext child);
    public Movebutton createMovebutton(final Element element, final RContext child);
    public Displaycount createDisplaycount(final Element element, final RContext child);
    public Resultcase createResultcase(final Element element, final RContext child);
    public Displaypageindex createDisplaypageindex(final Element element, final RContext child);
    public Block createBlock(final Element element, final RContext child);
    public Linkgroup createLinkgroup(final Element element, final RContext child);
    public Displaypagesize createDisplaypagesize(final Element element, final RContext child);
    public Displayflowselector createDisplayflowselector(final Element element, final RContext child);
    public Displaytotalratio createDisplaytotalratio(final Element element, final RContext child);
    public Displaycondition createDisplaycondition(final Element element, final RContext child);
    public Displayreportlist createDisplayreportlist(final Element element, final RContext child);
    public Displayreport createDisplayreport(final Element element, final RContext child);
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(final Element element, final RContext child);
    public Displaydownloadfileext createDisplaydownloadfileext(final Element element, final RContext child);
    public Displayworkstate createDisplayworkstate(final Element element, final RContext child);
    public Displaycalendar createDisplaycalendar(final Element element, final RContext child);
    public Displaygraph createDisplaygraph(final Element element, final RContext child);
    public Navigationbar createNavigationbar(final Element element, final RContext child);
    public Logon createLogon(final Element element, final RContext child);
    public Displaymodelgroup createDisplaymodelgroup(final Element element, final RContext child);
    public Displaymap createDisplaymap(final Element element, final RContext child);
    public Panelgroup createPanelgroup(final Element element, final RContext child);
    public Include createInclude(final Element element, final RContext child);
    public Helplink createHelplink(final Element element, final RContext child);
    public Displayscheduleview createDisplayscheduleview(final Element element, final RContext child);
    public Column createColumn(final Element element, final RContext child);
    public Displaymenubar createDisplaymenubar(final Element element, final RContext child);
    public Pagetitle createPagetitle(final Element element, final RContext child);
    public Displaymoveresult createDisplaymoveresult(final Element element, final RContext child);
    public Errormsg createErrormsg(final Element element, final RContext child);
    public Htmlcontents createHtmlcontents(final Element element, final RContext child);
    public Pankuzu createPankuzu(final Element element, final RContext child);
    public Displayuploadupdate createDisplayuploadupdate(final Element element, final RContext child);
    public Footprint createFootprint(final Element element, final RContext child);
    public Csslist createCsslist(final Element element, final RContext child);
    public Css createCss(final Element element, final RContext child);
    public Printlayout createPrintlayout(final Element element, final RContext child);
    public Filterlist createFilterlist(final Element element, final RContext child);
    public Filteritem createFilteritem(final Element element, final RContext child);
    public Inhibitlist createInhibitlist(final Element element, final RContext child);
    public Inhibititem createInhibititem(final Element element, final RContext child);
    public Propertiesfile createPropertiesfile(final Element element, final RContext child);
    public PropertiesfileItem createPropertiesfileItem(final Element element, final RContext child);
    public PropertiesfileComment createPropertiesfileComment(final Element element, final RContext child);


    /**
     * Keyevent, Wadgetlist and Wadgetitem close both the Element-only list and this list. New
     * types for the paired families go after them in both places.
     */
    public Keyevent createKeyevent(final Element element, final RContext child);
    public Wadgetlist createWadgetlist(final Element element, final RContext child);
    public Wadgetitem createWadgetitem(final Element element, final RContext child);

    /**
     * The RStack forms cover only Project through Optionfilter, in the same order as the start of
     * the two-argument list. Any other type here must be built from an Element. Because each of
     * these takes a single argument of a different type from the Element-only methods, a call with
     * an Element never resolves to them.
     */
    public Project createProject(final RStack rStack);
    public Environment createEnvironment(final RStack rStack);
    public Database createDatabase(final RStack rStack);
    public QuartzJDBCJobstore createQuartzJDBCJobstore(final RStack rStack);
    public SchemaMigration createSchemaMigration(final RStack rStack);
    public Notnulldefault createNotnulldefault(final RStack rStack);
    public RdbSetting createRdbSetting(final RStack rStack);
    public Rdbtypemap createRdbtypemap(final RStack rStack);
    public MessageQueue createMessageQueue(final RStack rStack);
    public Param createParam(final RStack rStack);
    public Initloader createInitloader(final RStack rStack);

    public Redisdatabase createRedisdatabase(final RStack rStack);

    public Anormlib createAnormlib(final RStack rStack);

    /**
     * Cluster and ClusterMachine are built separately. Each RStack call returns only its own type.
     */
    public Cluster createCluster(final RStack rStack);
    public ClusterMachine createClusterMachine(final RStack rStack);

    public Baseaction createBaseaction(final RStack rStack);

    public Cacheinfo createCacheinfo(final RStack rStack);

    public Replication createReplication(final RStack rStack);

    public Activemq createActivemq(final RStack rStack);

    public AwsConnectInfo createAwsConnectInfo(final RStack rStack);

    public Filestore createFilestore(final RStack rStack);

    public ConnectionInterface createConnectionInterface(final RStack rStack);
    public ConnectionInterfaceParam createConnectionInterfaceParam(final RStack rStack);
    public Defaultlogon createDefaultlogon(final RStack rStack);
    public Dblockmanager createDblockmanager(final RStack rStack);
    public Script createScript(final RStack rStack);

    public Subdatabase createSubdatabase(final RStack rStack);
    public Init createInit(final RStack rStack);
    public Buildtasklist createBuildtasklist(final RStack rStack);
    public Buildtask createBuildtask(final RStack rStack);
    public ApplicationContextConfig createApplicationContextConfig(final RStack rStack);

    /**
     * Security and Logonuserinfo follow the same pairing as in the two-argument list, so the order
     * of the two lists can be checked against each other.
     */
    public Security createSecurity(final RStack rStack);
    public Logonuserinfo createLogonuserinfo(final RStack rStack);


    public Openapi createOpenapi(final RStack rStack);

    public Manifestlist createManifestlist(final RStack rStack);
    public Manifest createManifest(final RStack rStack);
    public Propertyfile createPropertyfile(final RStack rStack);
    public Jarfilelist createJarfilelist(final RStack rStack);
    public Jarfile createJarfile(final RStack rStack);
    public Javascriptlist createJavascriptlist(final RStack rStack);
    public Javascript createJavascript(final RStack rStack);

    public Acl createAcl(final RStack rStack);
    public Principal createPrincipal(final RStack rStack);
    public Permission createPermission(final RStack rStack);
    public Category createCategory(final RStack rStack);

    public Menubar createMenubar(final RStack rStack);
    public Menu createMenu(final RStack rStack);
    
    public Jfcdomains createJfcdomains(final RStack rStack);
    public Jfcdomain createJfcdomain(final RStack rStack);
    public Jfcmodels createJfcmodels(final RStack rStack);
    public Jfcmodel createJfcmodel(final RStack rStack);
    
    
    /**
     * Model through Optionfilter have RStack forms just as they do in the two-argument list. Types
     * after Optionfilter in that list can be built only from an Element and an RContext.
     */
    public Model createModel(final RStack rStack);
    public Modelitem createModelitem(final RStack rStack);
    public Relation createRelation(final RStack rStack);
    public Restrictparamlist createRestrictparamlist(final RStack rStack);
    public Restrictparam createRestrictparam(final RStack rStack);
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final RStack rStack);
    public Control createControl(final RStack rStack);
    public Constraint createConstraint(final RStack rStack);
    public Notnull createNotnull(final RStack rStack);
    public Csvcontrol createCsvcontrol(final RStack rStack);
    public Chartype createChartype(final RStack rStack);
    public Limit createLimit(final RStack rStack);
    public Consistency createConsistency(final RStack rStack);
    public HibernateParameterModelitem createHibernateParameterModelitem(final RStack rStack);
    public Autocalc createAutocalc(final RStack rStack);
    public Filesize createFilesize(final RStack rStack);
    public Notequal createNotequal(final RStack rStack);
    public Inhibit createInhibit(final RStack rStack);
    public Zipcodeinfo createZipcodeinfo(final RStack rStack);
    public Latlonginfo createLatlonginfo(final RStack rStack);
    public Range createRange(final RStack rStack);
    public Checkurl createCheckurl(final RStack rStack);
    public Directcopy createDirectcopy(final RStack rStack);
    public GenericCheck createGenericCheck(final RStack rStack);
    public Same createSame(final RStack rStack);
    public Regexp createRegexp(final RStack rStack);
    public CheckReference createCheckReference(final RStack rStack);
    public Optionfilter createOptionfilter(final RStack rStack);
}
