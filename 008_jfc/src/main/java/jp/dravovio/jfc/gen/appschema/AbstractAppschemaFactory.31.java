package jp.dravovio.jfc.gen.appschema;

/**
 * Base factory for the application schema types. The single-argument
 * methods create a fresh context and delegate to the matching overload,
 * which creates the object, attaches the context and sets it up from the
 * stack.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

    /**
     * None of the single-argument methods accepts a context from the caller; each one always makes
     * its own. To give several objects one shared context, call the two-argument overload with the
     * same RContext instead.
     */
    @Override
    public Datalist createDatalist(RStack rstack) {
        // A new context is made on every call and is never reused. Two objects built through these
        // single-argument methods never share a context through this path.
        RContext rcont = createRContext();
        // rstack is passed on unchanged, and this method does not read it. Whatever the
        // two-argument overload returns, including any exception it throws, reaches the caller as
        // is.
        return createDatalist(rstack, rcont);
    }

    @Override
    public Dataitem createDataitem(RStack rstack) {
        RContext rcont = createRContext();
        return createDataitem(rstack, rcont);
    }

    @Override
    public Relatedkey createRelatedkey(RStack rstack) {
        RContext rcont = createRContext();
        return createRelatedkey(rstack, rcont);
    }

    @Override
    public Forward createForward(RStack rstack) {
        RContext rcont = createRContext();
        return createForward(rstack, rcont);
    }

    @Override
    public Mapping createMapping(RStack rstack) {
        RContext rcont = createRContext();
        return createMapping(rstack, rcont);
    }

    @Override
    public Generaterule createGeneraterule(RStack rstack) {
        RContext rcont = createRContext();
        return createGeneraterule(rstack, rcont);
    }

    @Override
    public Gmethod createGmethod(RStack rstack) {
        RContext rcont = createRContext();
        return createGmethod(rstack, rcont);
    }

    @Override
    public GenerateProcessBean createGenerateProcessBean(RStack rstack) {
        RContext rcont = createRContext();
        return createGenerateProcessBean(rstack, rcont);
    }

    @Override
    public Referencelist createReferencelist(RStack rstack) {
        RContext rcont = createRContext();
        return createReferencelist(rstack, rcont);
    }

    @Override
    public Referenceitem createReferenceitem(RStack rstack) {
        RContext rcont = createRContext();
        return createReferenceitem(rstack, rcont);
    }

    @Override
    public UserManagementExtension createUserManagementExtension(RStack rstack) {
        RContext rcont = createRContext();
        return createUserManagementExtension(rstack, rcont);
    }

    @Override
    public Transaction createTransaction(RStack rstack) {
        RContext rcont = createRContext();
        return createTransaction(rstack, rcont);
    }

    @Override
    public Jobschedule createJobschedule(RStack rstack) {
        RContext rcont = createRContext();
        return createJobschedule(rstack, rcont);
    }

    @Override
    public Cascade createCascade(RStack rstack) {
        RContext rcont = createRContext();
        return createCascade(rstack, rcont);
    }

    @Override
    public Menulinkaction createMenulinkaction(RStack rstack) {
        RContext rcont = createRContext();
        return createMenulinkaction(rstack, rcont);
    }

    @Override
    public Presentation createPresentation(RStack rstack) {
        RContext rcont = createRContext();
        return createPresentation(rstack, rcont);
    }

    @Override
    public Layout createLayout(RStack rstack) {
        RContext rcont = createRContext();
        return createLayout(rstack, rcont);
    }

    @Override
    public Panel createPanel(RStack rstack) {
        RContext rcont = createRContext();
        return createPanel(rstack, rcont);
    }

    @Override
    public Displaymodel createDisplaymodel(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymodel(rstack, rcont);
    }

    @Override
    public Displayitem createDisplayitem(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayitem(rstack, rcont);
    }

    @Override
    public Displaytext createDisplaytext(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaytext(rstack, rcont);
    }

    @Override
    public Displaychart createDisplaychart(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaychart(rstack, rcont);
    }

    @Override
    public Displayimage createDisplayimage(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayimage(rstack, rcont);
    }

    @Override
    public Fbutton createFbutton(RStack rstack) {
        RContext rcont = createRContext();
        return createFbutton(rstack, rcont);
    }

    @Override
    public Searchparamlist createSearchparamlist(RStack rstack) {
        RContext rcont = createRContext();
        return createSearchparamlist(rstack, rcont);
    }

    @Override
    public Searchparam createSearchparam(RStack rstack) {
        RContext rcont = createRContext();
        return createSearchparam(rstack, rcont);
    }

    @Override
    public Displayitemgroup createDisplayitemgroup(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayitemgroup(rstack, rcont);
    }

    @Override
    public Movebutton createMovebutton(RStack rstack) {
        RContext rcont = createRContext();
        return createMovebutton(rstack, rcont);
    }

    @Override
    public Displaycount createDisplaycount(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaycount(rstack, rcont);
    }

    @Override
    public Resultcase createResultcase(RStack rstack) {
        RContext rcont = createRContext();
        return createResultcase(rstack, rcont);
    }

    @Override
    public Displaypageindex createDisplaypageindex(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaypageindex(rstack, rcont);
    }

    @Override
    public Block createBlock(RStack rstack) {
        RContext rcont = createRContext();
        return createBlock(rstack, rcont);
    }

    @Override
    public Linkgroup createLinkgroup(RStack rstack) {
        RContext rcont = createRContext();
        return createLinkgroup(rstack, rcont);
    }

    @Override
    public Displaypagesize createDisplaypagesize(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaypagesize(rstack, rcont);
    }

    @Override
    public Displayflowselector createDisplayflowselector(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayflowselector(rstack, rcont);
    }

    @Override
    public Displaytotalratio createDisplaytotalratio(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaytotalratio(rstack, rcont);
    }

    @Override
    public Displaycondition createDisplaycondition(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaycondition(rstack, rcont);
    }

    @Override
    public Displayreportlist createDisplayreportlist(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayreportlist(rstack, rcont);
    }

    @Override
    public Displayreport createDisplayreport(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayreport(rstack, rcont);
    }

    @Override
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaydownloadoutputmode(rstack, rcont);
    }

    @Override
    public Displaydownloadfileext createDisplaydownloadfileext(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaydownloadfileext(rstack, rcont);
    }

    @Override
    public Displayworkstate createDisplayworkstate(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayworkstate(rstack, rcont);
    }

    @Override
    public Displaycalendar createDisplaycalendar(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaycalendar(rstack, rcont);
    }

    @Override
    public Displaygraph createDisplaygraph(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaygraph(rstack, rcont);
    }

    @Override
    public Navigationbar createNavigationbar(RStack rstack) {
        RContext rcont = createRContext();
        return createNavigationbar(rstack, rcont);
    }

    @Override
    public Logon createLogon(RStack rstack) {
        RContext rcont = createRContext();
        return createLogon(rstack, rcont);
    }

    @Override
    public Displaymodelgroup createDisplaymodelgroup(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymodelgroup(rstack, rcont);
    }

    @Override
    public Displaymap createDisplaymap(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymap(rstack, rcont);
    }

    @Override
    public Panelgroup createPanelgroup(RStack rstack) {
        RContext rcont = createRContext();
        return createPanelgroup(rstack, rcont);
    }

    @Override
    public Include createInclude(RStack rstack) {
        RContext rcont = createRContext();
        return createInclude(rstack, rcont);
    }

    @Override
    public Helplink createHelplink(RStack rstack) {
        RContext rcont = createRContext();
        return createHelplink(rstack, rcont);
    }

    @Override
    public Displayscheduleview createDisplayscheduleview(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayscheduleview(rstack, rcont);
    }

    @Override
    public Column createColumn(RStack rstack) {
        RContext rcont = createRContext();
        return createColumn(rstack, rcont);
    }

    @Override
    public Displaymenubar createDisplaymenubar(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymenubar(rstack, rcont);
    }

    @Override
    public Pagetitle createPagetitle(RStack rstack) {
        RContext rcont = createRContext();
        return createPagetitle(rstack, rcont);
    }

    @Override
    public Displaymoveresult createDisplaymoveresult(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplaymoveresult(rstack, rcont);
    }

    @Override
    public Errormsg createErrormsg(RStack rstack) {
        RContext rcont = createRContext();
        return createErrormsg(rstack, rcont);
    }

    @Override
    public Htmlcontents createHtmlcontents(RStack rstack) {
        RContext rcont = createRContext();
        return createHtmlcontents(rstack, rcont);
    }

    @Override
    public Pankuzu createPankuzu(RStack rstack) {
        RContext rcont = createRContext();
        return createPankuzu(rstack, rcont);
    }

    @Override
    public Displayuploadupdate createDisplayuploadupdate(RStack rstack) {
        RContext rcont = createRContext();
        return createDisplayuploadupdate(rstack, rcont);
    }

    @Override
    public Footprint createFootprint(RStack rstack) {
        RContext rcont = createRContext();
        return createFootprint(rstack, rcont);
    }

    @Override
    public Csslist createCsslist(RStack rstack) {
        RContext rcont = createRContext();
        return createCsslist(rstack, rcont);
    }

    @Override
    public Css createCss(RStack rstack) {
        RContext rcont = createRContext();
        return createCss(rstack, rcont);
    }

    @Override
    public Printlayout createPrintlayout(RStack rstack) {
        RContext rcont = createRContext();
        return createPrintlayout(rstack, rcont);
    }

    @Override
    public Filterlist createFilterlist(RStack rstack) {
        RContext rcont = createRContext();
        return createFilterlist(rstack, rcont);
    }

    @Override
    public Filteritem createFilteritem(RStack rstack) {
        RContext rcont = createRContext();
        return createFilteritem(rstack, rcont);
    }

    @Override
    public Inhibitlist createInhibitlist(RStack rstack) {
        RContext rcont = createRContext();
        return createInhibitlist(rstack, rcont);
    }

    @Override
    public Inhibititem createInhibititem(RStack rstack) {
        RContext rcont = createRContext();
        return createInhibititem(rstack, rcont);
    }

    @Override
    public Propertiesfile createPropertiesfile(RStack rstack) {
        RContext rcont = createRContext();
        return createPropertiesfile(rstack, rcont);
    }

    @Override
    public PropertiesfileItem createPropertiesfileItem(RStack rstack) {
        RContext rcont = createRContext();
        return createPropertiesfileItem(rstack, rcont);
    }

    @Override
    public PropertiesfileComment createPropertiesfileComment(RStack rstack) {
        RContext rcont = createRContext();
        return createPropertiesfileComment(rstack, rcont);
    }

    @Override
    public Keyevent createKeyevent(RStack rstack) {
        RContext rcont = createRContext();
        return createKeyevent(rstack, rcont);
    }

    @Override
    public Wadgetlist createWadgetlist(RStack rstack) {
        RContext rcont = createRContext();
        return createWadgetlist(rstack, rcont);
    }

    @Override
    public Wadgetitem createWadgetitem(RStack rstack) {
        RContext rcont = createRContext();
        return createWadgetitem(rstack, rcont);
    }

    /**
     * Every method taking an RStack and an RContext follows the same fixed order as this one. It
     * obtains the instance, attaches rcont, sets it up from rstack, and returns the same object.
     * rcont is handed on exactly as given, with no null check and no copy made here. Objects built
     * with the same rcont therefore all receive that one context reference.
     */
    @Override
    public Project createProject(RStack rstack, RContext rcont) {
        Project iobj = createProject();
        // The context is attached before setup runs, so setup already finds it on the object.
        // Moving this line below setup would make setup run before any context from this call has
        // been attached.
        iobj.rSetRContext(rcont);
        // Setup reads from rstack. If it throws, the exception propagates and the object is not
        // returned, even though the context has already been attached to it.
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Environment createEnvironment(RStack rstack, RContext rcont) {
        Environment iobj = createEnvironment();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Database createDatabase(RStack rstack, RContext rcont) {
        Database iobj = createDatabase();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public QuartzJDBCJobstore createQuartzJDBCJobstore(RStack rstack, RContext rcont) {
        QuartzJDBCJobstore iobj = createQuartzJDBCJobstore();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public SchemaMigration createSchemaMigration(RStack rstack, RContext rcont) {
        SchemaMigration iobj = createSchemaMigration();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Notnulldefault createNotnulldefault(RStack rstack, RContext rcont) {
        Notnulldefault iobj = createNotnulldefault();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public RdbSetting createRdbSetting(RStack rstack, RContext rcont) {
        RdbSetting iobj = createRdbSetting();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Rdbtypemap createRdbtypemap(RStack rstack, RContext rcont) {
        Rdbtypemap iobj = createRdbtypemap();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public MessageQueue createMessageQueue(RStack rstack, RContext rcont) {
        MessageQueue iobj = createMessageQueue();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Param createParam(RStack rstack, RContext rcont) {
        Param iobj = createParam();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Initloader createInitloader(RStack rstack, RContext rcont) {
        Initloader iobj = createInitloader();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Redisdatabase createRedisdatabase(RStack rstack, RContext rcont) {
        Redisdatabase iobj = createRedisdatabase();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Anormlib createAnormlib(RStack rstack, RContext rcont) {
        Anormlib iobj = createAnormlib();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Cluster createCluster(RStack rstack, RContext rcont) {
        Cluster iobj = createCluster();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public ClusterMachine createClusterMachine(RStack rstack, RContext rcont) {
        ClusterMachine iobj = createClusterMachine();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Baseaction createBaseaction(RStack rstack, RContext rcont) {
        Baseaction iobj = createBaseaction();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Cacheinfo createCacheinfo(RStack rstack, RContext rcont) {
        Cacheinfo iobj = createCacheinfo();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Replication createReplication(RStack rstack, RContext rcont) {
        Replication iobj = createReplication();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Activemq createActivemq(RStack rstack, RContext rcont) {
        Activemq iobj = createActivemq();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public AwsConnectInfo createAwsConnectInfo(RStack rstack, RContext rcont) {
        AwsConnectInfo iobj = createAwsConnectInfo();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Filestore createFilestore(RStack rstack, RContext rcont) {
        Filestore iobj = createFilestore();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public ConnectionInterface createConnectionInterface(RStack rstack, RContext rcont) {
        ConnectionInterface iobj = createConnectionInterface();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public ConnectionInterfaceParam createConnectionInterfaceParam(RStack rstack, RContext rcont) {
        ConnectionInterfaceParam iobj = createConnectionInterfaceParam();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Defaultlogon createDefaultlogon(RStack rstack, RContext rcont) {
        Defaultlogon iobj = createDefaultlogon();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Dblockmanager createDblockmanager(RStack rstack, RContext rcont) {
        Dblockmanager iobj = createDblockmanager();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Script createScript(RStack rstack, RContext rcont) {
        Script iobj = createScript();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Subdatabase createSubdatabase(RStack rstack, RContext rcont) {
        Subdatabase iobj = createSubdatabase();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Init createInit(RStack rstack, RContext rcont) {
        Init iobj = createInit();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Buildtasklist createBuildtasklist(RStack rstack, RContext rcont) {
        Buildtasklist iobj = createBuildtasklist();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Buildtask createBuildtask(RStack rstack, RContext rcont) {
        Buildtask iobj = createBuildtask();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public ApplicationContextConfig createApplicationContextConfig(RStack rstack, RContext rcont) {
        ApplicationContextConfig iobj = createApplicationContextConfig();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Security createSecurity(RStack rstack, RContext rcont) {
        Security iobj = createSecurity();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Logonuserinfo createLogonuserinfo(RStack rstack, RContext rcont) {
        Logonuserinfo iobj = createLogonuserinfo();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Openapi createOpenapi(RStack rstack, RContext rcont) {
        Openapi iobj = createOpenapi();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Manifestlist createManifestlist(RStack rstack, RContext rcont) {
        Manifestlist iobj = createManifestlist();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Manifest createManifest(RStack rstack, RContext rcont) {
        Manifest iobj = createManifest();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Propertyfile createPropertyfile(RStack rstack, RContext rcont) {
        Propertyfile iobj = createPropertyfile();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Jarfilelist createJarfilelist(RStack rstack, RContext rcont) {
        Jarfilelist iobj = createJarfilelist();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Jarfile createJarfile(RStack rstack, RContext rcont) {
        Jarfile iobj = createJarfile();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Javascriptlist createJavascriptlist(RStack rstack, RContext rcont) {
        Javascriptlist iobj = createJavascriptlist();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Javascript createJavascript(RStack rstack, RContext rcont) {
        Javascript iobj = createJavascript();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Acl createAcl(RStack rstack, RContext rcont) {
        Acl iobj = createAcl();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Principal createPrincipal(RStack rstack, RContext rcont) {
        Principal iobj = createPrincipal();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


    @Override
    public Permission createPermission(RStack rstack, RContext rcont) {
        Permission iobj = createPermission();
        iobj.rSetRContext(rcont);
        iobj.setup(rstack);
        return iobj;
    }


}
