/*
 * Declares the create methods that an implementing factory must supply to build application schema
 * nodes, plus createRContext, the one method that yields an RContext. The methods fall into three
 * runs: methods taking only an RStack, methods for Project through Relation that exist only with
 * an added RContext, and two-argument twins of the first run in the same order. Callers choose
 * between a type's two forms only by passing or omitting the RContext, so the compiler decides
 * which implementation body runs. The file imports nothing, so RStack, RContext and every node
 * type named here resolve in this same package.
 */
package jp.dravovio.jfc.gen.appschema;

/*
 * Factory methods, each of which builds one application schema node from a
 * stack, with some also taking a context.
 */
public interface IAppschemaFactory {

    /**
     * Start of the stack-only run. Each name and return type in this run is declared again further
     * down with an RContext parameter added. An implementing class therefore has to supply two
     * bodies for every name here, and callers can use either one.
     */
    public Restrictparamlist createRestrictparamlist(RStack stack);

    /**
     * This is declared right after its plural-named counterpart. The same list-then-item order
     * recurs for Checklist and Checkitem, Conditionlist and Condition, and Hooklist and Hookitem,
     * and the two-argument run keeps that order.
     */
    public Restrictparam createRestrictparam(RStack stack);

    public Control createControl(RStack stack);

    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(RStack stack);

    public Constraint createConstraint(RStack stack);

    public Notnull createNotnull(RStack stack);

    public Csvcontrol createCsvcontrol(RStack stack);

    public Chartype createChartype(RStack stack);

    /**
     * Overloads are chosen at compile time by argument count. createLimit(stack) binds to this
     * declaration, and createLimit(stack, ctx) binds to its two-argument twin. createLimit(stack,
     * null) still selects the twin, because only one overload of this name has two parameters, so
     * the null literal is not ambiguous.
     */
    public Limit createLimit(RStack stack);

    public Consistency createConsistency(RStack stack);

    public HibernateParameterModelitem createHibernateParameterModelitem(RStack stack);

    public Autocalc createAutocalc(RStack stack);

    public Filesize createFilesize(RStack stack);

    public Notequal createNotequal(RStack stack);

    public Inhibit createInhibit(RStack stack);

    public Zipcodeinfo createZipcodeinfo(RStack stack);

    public Latlonginfo createLatlonginfo(RStack stack);

    public Range createRange(RStack stack);

    public Checkurl createCheckurl(RStack stack);

    public Directcopy createDirectcopy(RStack stack);

    /**
     * Because the name is overloaded, a method reference such as factory::createGenericCheck is
     * resolved by the target type. Function<RStack, GenericCheck> picks this declaration, and
     * BiFunction<RStack, RContext, GenericCheck> picks the later twin.
     */
    public GenericCheck createGenericCheck(RStack stack);

    public Same createSame(RStack stack);

    public Regexp createRegexp(RStack stack);

    public CheckReference createCheckReference(RStack stack);

    public Optionfilter createOptionfilter(RStack stack);

    public Embed createEmbed(RStack stack);

    public Derive createDerive(RStack stack);

    public Refcopy createRefcopy(RStack stack);

    public Format createFormat(RStack stack);

    public Maxlength createMaxlength(RStack stack);

    public PrimaryKey createPrimaryKey(RStack stack);

    public KeyRule createKeyRule(RStack stack);

    public ForeignKey createForeignKey(RStack stack);

    public DefaultValue createDefaultValue(RStack stack);

    /**
     * Inititem has both a stack-only and a context form. Init and Initloader are declared only in
     * the context-only run, so without an RContext this interface offers no way to build them.
     */
    public Inititem createInititem(RStack stack);

    /**
     * Modelitemgroup, CsvoutputParameterModelitem and HibernateParameterModelitem can all be built
     * from a stack alone. Model and Modelitem are declared only with an RContext, so code that
     * holds no context can build these three but cannot build a Model or Modelitem through this
     * interface.
     */
    public Modelitemgroup createModelitemgroup(RStack stack);

    public Datalock createDatalock(RStack stack);

    public Validation createValidation(RStack stack);

    public Checklist createChecklist(RStack stack);

    public Checkitem createCheckitem(RStack stack);

    public GenerateFile createGenerateFile(RStack stack);

    public GenerateFileType createGenerateFileType(RStack stack);

    public Buttonfield createButtonfield(RStack stack);

    public Link createLink(RStack stack);

    public Imagebutton createImagebutton(RStack stack);

    /**
     * Linkparam has both forms, as do Jobparam, Hookparam and Pbeanparam. Param and
     * ConnectionInterfaceParam appear only in the context-only run. Each is a separate return
     * type, so one cannot stand in for another.
     */
    public Linkparam createLinkparam(RStack stack);

    /**
     * Linkscript has a stack-only form. Script and Javascript are declared only with an RContext,
     * so a one-argument call for either of those does not compile.
     */
    public Linkscript createLinkscript(RStack stack);

    /**
     * Domains has both forms. Jfcdomains and Jfcdomain appear only in the context-only run and
     * need an RContext.
     */
    public Domains createDomains(RStack stack);

    public Import createImport(RStack stack);

    /**
     * Action can be built with or without a context. Baseaction is declared only in the
     * two-argument form.
     */
    public Action createAction(RStack stack);

    public Conditionlist createConditionlist(RStack stack);

    public Condition createCondition(RStack stack);

    public Useparam createUseparam(RStack stack);

    public Conditiongroup createConditiongroup(RStack stack);

    public Uploadupdate createUploadupdate(RStack stack);

    public Download createDownload(RStack stack);

    public DownloadLocal createDownloadLocal(RStack stack);

    public View createView(RStack stack);

    public Item createItem(RStack stack);

    public Job createJob(RStack stack);

    public Jobparam createJobparam(RStack stack);

    public Usebean createUsebean(RStack stack);

    public Jobrule createJobrule(RStack stack);

    public Jobdesc createJobdesc(RStack stack);

    public Updatelist createUpdatelist(RStack stack);

    /**
     * Cache has both forms, whereas Cacheinfo exists only in the context-only run. They are
     * distinct types, so a Cacheinfo cannot be obtained from createCache.
     */
    public Cache createCache(RStack stack);

    public Multipart createMultipart(RStack stack);

    public Printall createPrintall(RStack stack);

    public Sendmail createSendmail(RStack stack);

    public Page createPage(RStack stack);

    public Messagejob createMessagejob(RStack stack);

    public Lock createLock(RStack stack);

    public Print createPrint(RStack stack);

    public Aggregatelist createAggregatelist(RStack stack);

    public Aggregateitem createAggregateitem(RStack stack);

    public Uifunction createUifunction(RStack stack);

    public Command createCommand(RStack stack);

    public Op createOp(RStack stack);

    public ProcessBean createProcessBean(RStack stack);

    public Pbeanparams createPbeanparams(RStack stack);

    public Pbeanparam createPbeanparam(RStack stack);

    public Retrievekeylist createRetrievekeylist(RStack stack);

    public Retrievekey createRetrievekey(RStack stack);

    public Sort createSort(RStack stack);

    public Sortkey createSortkey(RStack stack);

    /**
     * Submenu, Displaymenubar and Menulinkaction each have both forms. Menubar and Menu are
     * declared only with an RContext.
     */
    public Submenu createSubmenu(RStack stack);

    public Extension createExtension(RStack stack);

    public Usermethod createUsermethod(RStack stack);

    public Externalcommand createExternalcommand(RStack stack);

    public Externalcommandparam createExternalcommandparam(RStack stack);

    public UsermethodDataitem createUsermethodDataitem(RStack stack);

    public Hooklist createHooklist(RStack stack);

    public Hookitem createHookitem(RStack stack);

    public Hookparam createHookparam(RStack stack);

    public Hookret createHookret(RStack stack);

    public Hookcode createHookcode(RStack stack);

    public Forward createForward(RStack stack);

    public Mapping createMapping(RStack stack);

    public Generaterule createGeneraterule(RStack stack);

    public Gmethod createGmethod(RStack stack);

    public GenerateProcessBean createGenerateProcessBean(RStack stack);

    public Referencelist createReferencelist(RStack stack);

    public Referenceitem createReferenceitem(RStack stack);

    public UserManagementExtension createUserManagementExtension(RStack stack);

    public Transaction createTransaction(RStack stack);

    public Jobschedule createJobschedule(RStack stack);

    public Cascade createCascade(RStack stack);

    public Datalist createDatalist(RStack stack);

    public Dataitem createDataitem(RStack stack);

    public Relatedkey createRelatedkey(RStack stack);

    public Menulinkaction createMenulinkaction(RStack stack);

    public Presentation createPresentation(RStack stack);

    public Layout createLayout(RStack stack);

    public Panel createPanel(RStack stack);

    public Displaymodel createDisplaymodel(RStack stack);

    public Displayitem createDisplayitem(RStack stack);

    public Displaytext createDisplaytext(RStack stack);

    public Displaychart createDisplaychart(RStack stack);

    public Displayimage createDisplayimage(RStack stack);

    public Fbutton createFbutton(RStack stack);

    public Searchparamlist createSearchparamlist(RStack stack);

    public Searchparam createSearchparam(RStack stack);

    public Displayitemgroup createDisplayitemgroup(RStack stack);

    public Movebutton createMovebutton(RStack stack);

    public Displaycount createDisplaycount(RStack stack);

    public Resultcase createResultcase(RStack stack);

    public Block createBlock(RStack stack);

    public Linkgroup createLinkgroup(RStack stack);

    public Displaypagesize createDisplaypagesize(RStack stack);

    public Displayflowselector createDisplayflowselector(RStack stack);

    public Displaypageindex createDisplaypageindex(RStack stack);

    public Displaytotalratio createDisplaytotalratio(RStack stack);

    public Displaycondition createDisplaycondition(RStack stack);

    public Displayreportlist createDisplayreportlist(RStack stack);

    public Displayreport createDisplayreport(RStack stack);

    public Displaydownloadoutputmode createDisplaydownloadoutputmode(RStack stack);

    public Displaydownloadfileext createDisplaydownloadfileext(RStack stack);

    public Displayworkstate createDisplayworkstate(RStack stack);

    public Displaycalendar createDisplaycalendar(RStack stack);

    public Displaygraph createDisplaygraph(RStack stack);

    /**
     * Logon has both forms. Defaultlogon and Logonuserinfo appear only in the context-only run.
     */
    public Logon createLogon(RStack stack);

    public Navigationbar createNavigationbar(RStack stack);

    public Displaymodelgroup createDisplaymodelgroup(RStack stack);

    public Displaymap createDisplaymap(RStack stack);

    public Panelgroup createPanelgroup(RStack stack);

    public Include createInclude(RStack stack);

    public Helplink createHelplink(RStack stack);

    public Column createColumn(RStack stack);

    public Displaymenubar createDisplaymenubar(RStack stack);

    public Pagetitle createPagetitle(RStack stack);

    public Displaymoveresult createDisplaymoveresult(RStack stack);

    public Errormsg createErrormsg(RStack stack);

    public Htmlcontents createHtmlcontents(RStack stack);

    public Pankuzu createPankuzu(RStack stack);

    public Displayuploadupdate createDisplayuploadupdate(RStack stack);

    public Footprint createFootprint(RStack stack);

    public Csslist createCsslist(RStack stack);

    public Css createCss(RStack stack);

    public Printlayout createPrintlayout(RStack stack);

    public Filterlist createFilterlist(RStack stack);

    public Filteritem createFilteritem(RStack stack);

    public Inhibitlist createInhibitlist(RStack stack);

    public Inhibititem createInhibititem(RStack stack);

    /**
     * Propertiesfile, PropertiesfileItem and PropertiesfileComment each have both forms. The
     * similarly named Propertyfile is a different type, declared only with an RContext.
     */
    public Propertiesfile createPropertiesfile(RStack stack);

    public PropertiesfileItem createPropertiesfileItem(RStack stack);

    public PropertiesfileComment createPropertiesfileComment(RStack stack);

    public Keyevent createKeyevent(RStack stack);

    public Wadgetlist createWadgetlist(RStack stack);

    /**
     * This is the last method of the stack-only run, and its twin is the last method of the
     * two-argument run. When a node type is added here, its RContext twin belongs at the matching
     * place in that later run. Every implementing class then needs both new bodies, because
     * interface methods without a default body are abstract.
     */
    public Wadgetitem createWadgetitem(RStack stack);

    /**
     * Start of the context-only run, which ends at Relation. None of these types has a stack-only
     * overload, so each must be built with an RContext, for example one returned by
     * createRContext.
     */
    public Project createProject(RStack stack, RContext rContext);

    public Environment createEnvironment(RStack stack, RContext rContext);

    public Database createDatabase(RStack stack, RContext rContext);

    public QuartzJDBCJobstore createQuartzJDBCJobstore(RStack stack, RContext rContext);

    public MessageQueue createMessageQueue(RStack stack, RContext rContext);

    /**
     * Param is declared only here, with an RContext, unlike the many param-named types in the
     * stack-only run that also have a one-argument form.
     */
    public Param createParam(RStack stack, RContext rContext);

    public Initloader createInitloader(RStack stack, RContext rContext);

    public Redisdatabase createRedisdatabase(RStack stack, RContext rContext);

    public Anormlib createAnormlib(RStack stack, RContext rContext);

    public Cluster createCluster(RStack stack, RContext rContext);

    public ClusterMachine createClusterMachine(RStack stack, RContext rContext);

    public Baseaction createBaseaction(RStack stack, RContext rContext);

    public Cacheinfo createCacheinfo(RStack stack, RContext rContext);

    public Replication createReplication(RStack stack, RContext rContext);

    public Activemq createActivemq(RStack stack, RContext rContext);

    public ConnectionInterface createConnectionInterface(RStack stack, RContext rContext);

    public ConnectionInterfaceParam createConnectionInterfaceParam(RStack stack, RContext rContext);

    public Defaultlogon createDefaultlogon(RStack stack, RContext rContext);

    public Script createScript(RStack stack, RContext rContext);

    public Subdatabase createSubdatabase(RStack stack, RContext rContext);

    public Init createInit(RStack stack, RContext rContext);

    /**
     * Buildtasklist, Manifestlist, Jarfilelist and Javascriptlist each sit right before their
     * singular-named type, following the same pairing seen in the stack-only run. All of these
     * exist only in two-argument form.
     */
    public Buildtasklist createBuildtasklist(RStack stack, RContext rContext);

    public Buildtask createBuildtask(RStack stack, RContext rContext);

    public Dblockmanager createDblockmanager(RStack stack, RContext rContext);

    public ApplicationContextConfig createApplicationContextConfig(RStack stack, RContext rContext);

    public Security createSecurity(RStack stack, RContext rContext);

    public Logonuserinfo createLogonuserinfo(RStack stack, RContext rContext);

    public Manifestlist createManifestlist(RStack stack, RContext rContext);

    public Manifest createManifest(RStack stack, RContext rContext);

    public Propertyfile createPropertyfile(RStack stack, RContext rContext);

    public Jarfilelist createJarfilelist(RStack stack, RContext rContext);

    public Jarfile createJarfile(RStack stack, RContext rContext);

    public Javascriptlist createJavascriptlist(RStack stack, RContext rContext);

    public Javascript createJavascript(RStack stack, RContext rContext);

    public Acl createAcl(RStack stack, RContext rContext);

    public Principal createPrincipal(RStack stack, RContext rContext);

    public Permission createPermission(RStack stack, RContext rContext);

    public Category createCategory(RStack stack, RContext rContext);

    public Menubar createMenubar(RStack stack, RContext rContext);

    public Menu createMenu(RStack stack, RContext rContext);

    public Jfcdomains createJfcdomains(RStack stack, RContext rContext);

    public Jfcdomain createJfcdomain(RStack stack, RContext rContext);

    public Jfcmodels createJfcmodels(RStack stack, RContext rContext);

    public Jfcmodel createJfcmodel(RStack stack, RContext rContext);

    public Model createModel(RStack stack, RContext rContext);

    public Modelitem createModelitem(RStack stack, RContext rContext);

    public Relation createRelation(RStack stack, RContext rContext);

    /**
     * Start of the two-argument twins. The names and return types match the stack-only run one for
     * one and in identical order, from Restrictparamlist first to Wadgetitem last. Keeping the
     * runs aligned makes a missing twin easy to spot when node types are added or removed.
     */
    public Restrictparamlist createRestrictparamlist(RStack stack, RContext rContext);

    public Restrictparam createRestrictparam(RStack stack, RContext rContext);

    public Control createControl(RStack stack, RContext rContext);

    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(RStack stack,
            RContext rContext);

    public Constraint createConstraint(RStack stack, RContext rContext);

    public Notnull createNotnull(RStack stack, RContext rContext);

    public Csvcontrol createCsvcontrol(RStack stack, RContext rContext);

    public Chartype createChartype(RStack stack, RContext rContext);

    public Limit createLimit(RStack stack, RContext rContext);

    public Consistency createConsistency(RStack stack, RContext rContext);

    public HibernateParameterModelitem createHibernateParameterModelitem(RStack stack,
            RContext rContext);

    public Autocalc createAutocalc(RStack stack, RContext rContext);

    public Filesize createFilesize(RStack stack, RContext rContext);

    public Notequal createNotequal(RStack stack, RContext rContext);

    public Inhibit createInhibit(RStack stack, RContext rContext);

    public Zipcodeinfo createZipcodeinfo(RStack stack, RContext rContext);

    public Latlonginfo createLatlonginfo(RStack stack, RContext rContext);

    public Range createRange(RStack stack, RContext rContext);

    public Checkurl createCheckurl(RStack stack, RContext rContext);

    public Directcopy createDirectcopy(RStack stack, RContext rContext);

    public GenericCheck createGenericCheck(RStack stack, RContext rContext);

    public Same createSame(RStack stack, RContext rContext);

    public Regexp createRegexp(RStack stack, RContext rContext);

    public CheckReference createCheckReference(RStack stack, RContext rContext);

    public Optionfilter createOptionfilter(RStack stack, RContext rContext);

    public Embed createEmbed(RStack stack, RContext rContext);

    public Derive createDerive(RStack stack, RContext rContext);

    public Refcopy createRefcopy(RStack stack, RContext rContext);

    public Format createFormat(RStack stack, RContext rContext);

    public Maxlength createMaxlength(RStack stack, RContext rContext);

    public PrimaryKey createPrimaryKey(RStack stack, RContext rContext);

    public KeyRule createKeyRule(RStack stack, RContext rContext);

    public ForeignKey createForeignKey(RStack stack, RContext rContext);

    public DefaultValue createDefaultValue(RStack stack, RContext rContext);

    public Inititem createInititem(RStack stack, RContext rContext);

    public Modelitemgroup createModelitemgroup(RStack stack, RContext rContext);

    public Datalock createDatalock(RStack stack, RContext rContext);

    public Validation createValidation(RStack stack, RContext rContext);

    public Checklist createChecklist(RStack stack, RContext rContext);

    public Checkitem createCheckitem(RStack stack, RContext rContext);

    public GenerateFile createGenerateFile(RStack stack, RContext rContext);

    public GenerateFileType createGenerateFileType(RStack stack, RContext rContext);

    public Buttonfield createButtonfield(RStack stack, RContext rContext);

    public Link createLink(RStack stack, RContext rContext);

    public Imagebutton createImagebutton(RStack stack, RContext rContext);

    public Linkparam createLinkparam(RStack stack, RContext rContext);

    public Linkscript createLinkscript(RStack stack, RContext rContext);

    public Domains createDomains(RStack stack, RContext rContext);

    public Import createImport(RStack stack, RContext rContext);

    public Action createAction(RStack stack, RContext rContext);

    public Conditionlist createConditionlist(RStack stack, RContext rContext);

    public Condition createCondition(RStack stack, RContext rContext);

    public Useparam createUseparam(RStack stack, RContext rContext);

    public Conditiongroup createConditiongroup(RStack stack, RContext rContext);

    public Uploadupdate createUploadupdate(RStack stack, RContext rContext);

    public Download createDownload(RStack stack, RContext rContext);

    public DownloadLocal createDownloadLocal(RStack stack, RContext rContext);

    public View createView(RStack stack, RContext rContext);

    public Item createItem(RStack stack, RContext rContext);

    public Job createJob(RStack stack, RContext rContext);

    public Jobparam createJobparam(RStack stack, RContext rContext);

    public Usebean createUsebean(RStack stack, RContext rContext);

    public Jobrule createJobrule(RStack stack, RContext rContext);

    public Jobdesc createJobdesc(RStack stack, RContext rContext);

    public Updatelist createUpdatelist(RStack stack, RContext rContext);

    public Cache createCache(RStack stack, RContext rContext);

    public Multipart createMultipart(RStack stack, RContext rContext);

    public Printall createPrintall(RStack stack, RContext rContext);

    public Sendmail createSendmail(RStack stack, RContext rContext);

    public Page createPage(RStack stack, RContext rContext);

    public Messagejob createMessagejob(RStack stack, RContext rContext);

    public Lock createLock(RStack stack, RContext rContext);

    public Print createPrint(RStack stack, RContext rContext);

    public Aggregatelist createAggregatelist(RStack stack, RContext rContext);

    public Aggregateitem createAggregateitem(RStack stack, RContext rContext);

    public Uifunction createUifunction(RStack stack, RContext rContext);

    public Command createCommand(RStack stack, RContext rContext);

    public Op createOp(RStack stack, RContext rContext);

    public ProcessBean createProcessBean(RStack stack, RContext rContext);

    public Pbeanparams createPbeanparams(RStack stack, RContext rContext);

    public Pbeanparam createPbeanparam(RStack stack, RContext rContext);

    public Retrievekeylist createRetrievekeylist(RStack stack, RContext rContext);

    public Retrievekey createRetrievekey(RStack stack, RContext rContext);

    public Sort createSort(RStack stack, RContext rContext);

    public Sortkey createSortkey(RStack stack, RContext rContext);

    public Submenu createSubmenu(RStack stack, RContext rContext);

    public Extension createExtension(RStack stack, RContext rContext);

    public Usermethod createUsermethod(RStack stack, RContext rContext);

    public Externalcommand createExternalcommand(RStack stack, RContext rContext);

    public Externalcommandparam createExternalcommandparam(RStack stack, RContext rContext);

    public UsermethodDataitem createUsermethodDataitem(RStack stack, RContext rContext);

    public Hooklist createHooklist(RStack stack, RContext rContext);

    public Hookitem createHookitem(RStack stack, RContext rContext);

    public Hookparam createHookparam(RStack stack, RContext rContext);

    public Hookret createHookret(RStack stack, RContext rContext);

    public Hookcode createHookcode(RStack stack, RContext rContext);

    public Forward createForward(RStack stack, RContext rContext);

    public Mapping createMapping(RStack stack, RContext rContext);

    public Generaterule createGeneraterule(RStack stack, RContext rContext);

    public Gmethod createGmethod(RStack stack, RContext rContext);

    public GenerateProcessBean createGenerateProcessBean(RStack stack, RContext rContext);

    public Referencelist createReferencelist(RStack stack, RContext rContext);

    public Referenceitem createReferenceitem(RStack stack, RContext rContext);

    public UserManagementExtension createUserManagementExtension(RStack stack, RContext rContext);

    public Transaction createTransaction(RStack stack, RContext rContext);

    public Jobschedule createJobschedule(RStack stack, RContext rContext);

    public Cascade createCascade(RStack stack, RContext rContext);

    public Datalist createDatalist(RStack stack, RContext rContext);

    public Dataitem createDataitem(RStack stack, RContext rContext);

    public Relatedkey createRelatedkey(RStack stack, RContext rContext);

    public Menulinkaction createMenulinkaction(RStack stack, RContext rContext);

    public Presentation createPresentation(RStack stack, RContext rContext);

    public Layout createLayout(RStack stack, RContext rContext);

    public Panel createPanel(RStack stack, RContext rContext);

    public Displaymodel createDisplaymodel(RStack stack, RContext rContext);

    public Displayitem createDisplayitem(RStack stack, RContext rContext);

    public Displaytext createDisplaytext(RStack stack, RContext rContext);

    public Displaychart createDisplaychart(RStack stack, RContext rContext);

    public Displayimage createDisplayimage(RStack stack, RContext rContext);

    public Fbutton createFbutton(RStack stack, RContext rContext);

    public Searchparamlist createSearchparamlist(RStack stack, RContext rContext);

    public Searchparam createSearchparam(RStack stack, RContext rContext);

    public Displayitemgroup createDisplayitemgroup(RStack stack, RContext rContext);

    public Movebutton createMovebutton(RStack stack, RContext rContext);

    public Displaycount createDisplaycount(RStack stack, RContext rContext);

    public Resultcase createResultcase(RStack stack, RContext rContext);

    public Block createBlock(RStack stack, RContext rContext);

    public Linkgroup createLinkgroup(RStack stack, RContext rContext);

    public Displaypagesize createDisplaypagesize(RStack stack, RContext rContext);

    public Displayflowselector createDisplayflowselector(RStack stack, RContext rContext);

    public Displaypageindex createDisplaypageindex(RStack stack, RContext rContext);

    public Displaytotalratio createDisplaytotalratio(RStack stack, RContext rContext);

    public Displaycondition createDisplaycondition(RStack stack, RContext rContext);

    public Displayreportlist createDisplayreportlist(RStack stack, RContext rContext);

    public Displayreport createDisplayreport(RStack stack, RContext rContext);

    public Displaydownloadoutputmode createDisplaydownloadoutputmode(RStack stack,
            RContext rContext);

    public Displaydownloadfileext createDisplaydownloadfileext(RStack stack, RContext rContext);

    public Displayworkstate createDisplayworkstate(RStack stack, RContext rContext);

    public Displaycalendar createDisplaycalendar(RStack stack, RContext rContext);

    public Displaygraph createDisplaygraph(RStack stack, RContext rContext);

    public Logon createLogon(RStack stack, RContext rContext);

    public Navigationbar createNavigationbar(RStack stack, RContext rContext);

    public Displaymodelgroup createDisplaymodelgroup(RStack stack, RContext rContext);

    public Displaymap createDisplaymap(RStack stack, RContext rContext);

    public Panelgroup createPanelgroup(RStack stack, RContext rContext);

    public Include createInclude(RStack stack, RContext rContext);

    public Helplink createHelplink(RStack stack, RContext rContext);

    public Column createColumn(RStack stack, RContext rContext);

    public Displaymenubar createDisplaymenubar(RStack stack, RContext rContext);

    public Pagetitle createPagetitle(RStack stack, RContext rContext);

    public Displaymoveresult createDisplaymoveresult(RStack stack, RContext rContext);

    public Errormsg createErrormsg(RStack stack, RContext rContext);

    public Htmlcontents createHtmlcontents(RStack stack, RContext rContext);

    public Pankuzu createPankuzu(RStack stack, RContext rContext);

    public Displayuploadupdate createDisplayuploadupdate(RStack stack, RContext rContext);

    public Footprint createFootprint(RStack stack, RContext rContext);

    public Csslist createCsslist(RStack stack, RContext rContext);

    public Css createCss(RStack stack, RContext rContext);

    public Printlayout createPrintlayout(RStack stack, RContext rContext);

    public Filterlist createFilterlist(RStack stack, RContext rContext);

    public Filteritem createFilteritem(RStack stack, RContext rContext);

    public Inhibitlist createInhibitlist(RStack stack, RContext rContext);

    public Inhibititem createInhibititem(RStack stack, RContext rContext);

    public Propertiesfile createPropertiesfile(RStack stack, RContext rContext);

    public PropertiesfileItem createPropertiesfileItem(RStack stack, RContext rContext);

    public PropertiesfileComment createPropertiesfileComment(RStack stack, RContext rContext);

    public Keyevent createKeyevent(RStack stack, RContext rContext);

    public Wadgetlist createWadgetlist(RStack stack, RContext rContext);

    public Wadgetitem createWadgetitem(RStack stack, RContext rContext);

    /**
     * This is the only method with no parameters and the only one returning an RContext. Within
     * this interface it is therefore the sole source of the context that the two-argument methods
     * take. Whether each call returns a new object is left to the implementation.
     */
    public RContext createRContext();

}
