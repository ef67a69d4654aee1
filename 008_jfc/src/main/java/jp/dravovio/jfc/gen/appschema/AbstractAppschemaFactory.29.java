package jp.dravovio.jfc.gen.appschema;
import org.w3c.dom.Element;

/**
 * Element-based factory methods that create each schema object and bind it to an RContext.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

    /* ================================================== *
     *     ProcessBean
     * ================================================== */
    @Override
    public ProcessBean createProcessBean(Element root_) {
        // Each call makes a new RContext, so objects built by separate Element-only calls never
        // share one. To build several objects under one context, call the two-argument overload
        // with the same RContext.
        RContext rContext = createRContext();
        // The fresh context is handed straight on. root_ is not checked here, so a null element
        // reaches the two-argument overload as is.
        return createProcessBean(root_, rContext);
    } //ProcessBean


    /* ================================================== *
     *     Pbeanparams
     * ================================================== */
    @Override
    public Pbeanparams createPbeanparams(Element root_) {
        // A Pbeanparams built here gets its own RContext, separate from one made for a ProcessBean
        // by another call.
        RContext rContext = createRContext();
        return createPbeanparams(root_, rContext);
    } //Pbeanparams


    /* ================================================== *
     *     Pbeanparam
     * ================================================== */
    @Override
    public Pbeanparam createPbeanparam(Element root_) {
        // A Pbeanparam built alone gets a context of its own, not the one of any Pbeanparams built
        // by a separate call.
        RContext rContext = createRContext();
        return createPbeanparam(root_, rContext);
    } //Pbeanparam


    /* ================================================== *
     *     Retrievekeylist
     * ================================================== */
    @Override
    public Retrievekeylist createRetrievekeylist(Element root_) {
        // Each call creates its own context, so a Retrievekeylist from here shares none with
        // Retrievekey objects from other calls.
        RContext rContext = createRContext();
        return createRetrievekeylist(root_, rContext);
    } //Retrievekeylist


    /* ================================================== *
     *     Retrievekey
     * ================================================== */
    @Override
    public Retrievekey createRetrievekey(Element root_) {
        // A single Retrievekey gets a new context here. Use the two-argument form to share one
        // with its list.
        RContext rContext = createRContext();
        return createRetrievekey(root_, rContext);
    } //Retrievekey


    /* ================================================== *
     *     Sort
     * ================================================== */
    @Override
    public Sort createSort(Element root_) {
        // Sort and Sortkey built through these one-argument forms end up with different RContext
        // instances.
        RContext rContext = createRContext();
        return createSort(root_, rContext);
    } //Sort


    /* ================================================== *
     *     Sortkey
     * ================================================== */
    @Override
    public Sortkey createSortkey(Element root_) {
        // The Sortkey gets a fresh RContext. This holds for every Element-only factory method in
        // this class.
        RContext rContext = createRContext();
        return createSortkey(root_, rContext);
    } //Sortkey


    /* ================================================== *
     *     Submenu
     * ================================================== */
    @Override
    public Submenu createSubmenu(Element root_) {
        RContext rContext = createRContext();
        return createSubmenu(root_, rContext);
    } //Submenu


    /* ================================================== *
     *     Extension
     * ================================================== */
    @Override
    public Extension createExtension(Element root_) {
        RContext rContext = createRContext();
        return createExtension(root_, rContext);
    } //Extension


    /* ================================================== *
     *     Usermethod
     * ================================================== */
    @Override
    public Usermethod createUsermethod(Element root_) {
        RContext rContext = createRContext();
        return createUsermethod(root_, rContext);
    } //Usermethod


    /* ================================================== *
     *     Externalcommand
     * ================================================== */
    @Override
    public Externalcommand createExternalcommand(Element root_) {
        RContext rContext = createRContext();
        return createExternalcommand(root_, rContext);
    } //Externalcommand


    /* ================================================== *
     *     Externalcommandparam
     * ================================================== */
    @Override
    public Externalcommandparam createExternalcommandparam(Element root_) {
        RContext rContext = createRContext();
        return createExternalcommandparam(root_, rContext);
    } //Externalcommandparam


    /* ================================================== *
     *     UsermethodDataitem
     * ================================================== */
    @Override
    public UsermethodDataitem createUsermethodDataitem(Element root_) {
        RContext rContext = createRContext();
        return createUsermethodDataitem(root_, rContext);
    } //UsermethodDataitem


    /* ================================================== *
     *     Hooklist
     * ================================================== */
    @Override
    public Hooklist createHooklist(Element root_) {
        // Hooklist, Hookitem, Hookparam, Hookret and Hookcode each get a distinct context when
        // built through their Element-only forms.
        RContext rContext = createRContext();
        return createHooklist(root_, rContext);
    } //Hooklist


    /* ================================================== *
     *     Hookitem
     * ================================================== */
    @Override
    public Hookitem createHookitem(Element root_) {
        RContext rContext = createRContext();
        return createHookitem(root_, rContext);
    } //Hookitem


    /* ================================================== *
     *     Hookparam
     * ================================================== */
    @Override
    public Hookparam createHookparam(Element root_) {
        RContext rContext = createRContext();
        return createHookparam(root_, rContext);
    } //Hookparam


    /* ================================================== *
     *     Hookret
     * ================================================== */
    @Override
    public Hookret createHookret(Element root_) {
        RContext rContext = createRContext();
        return createHookret(root_, rContext);
    } //Hookret


    /* ================================================== *
     *     Hookcode
     * ================================================== */
    @Override
    public Hookcode createHookcode(Element root_) {
        RContext rContext = createRContext();
        return createHookcode(root_, rContext);
    } //Hookcode


    /* ================================================== *
     *     Datalist
     * ================================================== */
    @Override
    public Datalist createDatalist(Element root_) {
        // A Datalist built here has its own context. A Dataitem built by another one-argument call
        // does not share it.
        RContext rContext = createRContext();
        return createDatalist(root_, rContext);
    } //Datalist


    /* ================================================== *
     *     Dataitem
     * ================================================== */
    @Override
    public Dataitem createDataitem(Element root_) {
        // A Dataitem built alone gets a fresh RContext, the same rule as for its list.
        RContext rContext = createRContext();
        return createDataitem(root_, rContext);
    } //Dataitem


    /* ================================================== *
     *     Relatedkey
     * ================================================== */
    @Override
    public Relatedkey createRelatedkey(Element root_) {
        RContext rContext = createRContext();
        return createRelatedkey(root_, rContext);
    } //Relatedkey


    /* ================================================== *
     *     Forward
     * ================================================== */
    @Override
    public Forward createForward(Element root_) {
        RContext rContext = createRContext();
        return createForward(root_, rContext);
    } //Forward


    /* ================================================== *
     *     Mapping
     * ================================================== */
    @Override
    public Mapping createMapping(Element root_) {
        RContext rContext = createRContext();
        return createMapping(root_, rContext);
    } //Mapping


    /* ================================================== *
     *     Generaterule
     * ================================================== */
    @Override
    public Generaterule createGeneraterule(Element root_) {
        RContext rContext = createRContext();
        return createGeneraterule(root_, rContext);
    } //Generaterule


    /* ================================================== *
     *     Gmethod
     * ================================================== */
    @Override
    public Gmethod createGmethod(Element root_) {
        RContext rContext = createRContext();
        return createGmethod(root_, rContext);
    } //Gmethod


    /* ================================================== *
     *     GenerateProcessBean
     * ================================================== */
    @Override
    public GenerateProcessBean createGenerateProcessBean(Element root_) {
        RContext rContext = createRContext();
        return createGenerateProcessBean(root_, rContext);
    } //GenerateProcessBean


    /* ================================================== *
     *     Referencelist
     * ================================================== */
    @Override
    public Referencelist createReferencelist(Element root_) {
        RContext rContext = createRContext();
        return createReferencelist(root_, rContext);
    } //Referencelist


    /* ================================================== *
     *     Referenceitem
     * ================================================== */
    @Override
    public Referenceitem createReferenceitem(Element root_) {
        RContext rContext = createRContext();
        return createReferenceitem(root_, rContext);
    } //Referenceitem


    /* ================================================== *
     *     UserManagementExtension
     * ================================================== */
    @Override
    public UserManagementExtension createUserManagementExtension(Element root_) {
        RContext rContext = createRContext();
        return createUserManagementExtension(root_, rContext);
    } //UserManagementExtension


    /* ================================================== *
     *     Transaction
     * ================================================== */
    @Override
    public Transaction createTransaction(Element root_) {
        RContext rContext = createRContext();
        return createTransaction(root_, rContext);
    } //Transaction


    /* ================================================== *
     *     Jobschedule
     * ================================================== */
    @Override
    public Jobschedule createJobschedule(Element root_) {
        RContext rContext = createRContext();
        return createJobschedule(root_, rContext);
    } //Jobschedule


    /* ================================================== *
     *     Cascade
     * ================================================== */
    @Override
    public Cascade createCascade(Element root_) {
        RContext rContext = createRContext();
        return createCascade(root_, rContext);
    } //Cascade


    /* ================================================== *
     *     Menulinkaction
     * ================================================== */
    @Override
    public Menulinkaction createMenulinkaction(Element root_) {
        RContext rContext = createRContext();
        return createMenulinkaction(root_, rContext);
    } //Menulinkaction


    /* ================================================== *
     *     Presentation
     * ================================================== */
    @Override
    public Presentation createPresentation(Element root_) {
        RContext rContext = createRContext();
        return createPresentation(root_, rContext);
    } //Presentation


    /* ================================================== *
     *     Layout
     * ================================================== */
    @Override
    public Layout createLayout(Element root_) {
        RContext rContext = createRContext();
        return createLayout(root_, rContext);
    } //Layout


    /* ================================================== *
     *     Panel
     * ================================================== */
    @Override
    public Panel createPanel(Element root_) {
        RContext rContext = createRContext();
        return createPanel(root_, rContext);
    } //Panel


    /* ================================================== *
     *     Displaymodel
     * ================================================== */
    @Override
    public Displaymodel createDisplaymodel(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymodel(root_, rContext);
    } //Displaymodel


    /* ================================================== *
     *     Displayitem
     * ================================================== */
    @Override
    public Displayitem createDisplayitem(Element root_) {
        RContext rContext = createRContext();
        return createDisplayitem(root_, rContext);
    } //Displayitem


    /* ================================================== *
     *     Displaytext
     * ================================================== */
    @Override
    public Displaytext createDisplaytext(Element root_) {
        RContext rContext = createRContext();
        return createDisplaytext(root_, rContext);
    } //Displaytext


    /* ================================================== *
     *     Displaychart
     * ================================================== */
    @Override
    public Displaychart createDisplaychart(Element root_) {
        RContext rContext = createRContext();
        return createDisplaychart(root_, rContext);
    } //Displaychart


    /* ================================================== *
     *     Displayimage
     * ================================================== */
    @Override
    public Displayimage createDisplayimage(Element root_) {
        RContext rContext = createRContext();
        return createDisplayimage(root_, rContext);
    } //Displayimage


    /* ================================================== *
     *     Fbutton
     * ================================================== */
    @Override
    public Fbutton createFbutton(Element root_) {
        RContext rContext = createRContext();
        return createFbutton(root_, rContext);
    } //Fbutton


    /* ================================================== *
     *     Searchparamlist
     * ================================================== */
    @Override
    public Searchparamlist createSearchparamlist(Element root_) {
        // Searchparamlist and Searchparam built separately here never share a context.
        RContext rContext = createRContext();
        return createSearchparamlist(root_, rContext);
    } //Searchparamlist


    /* ================================================== *
     *     Searchparam
     * ================================================== */
    @Override
    public Searchparam createSearchparam(Element root_) {
        RContext rContext = createRContext();
        return createSearchparam(root_, rContext);
    } //Searchparam


    /* ================================================== *
     *     Displayitemgroup
     * ================================================== */
    @Override
    public Displayitemgroup createDisplayitemgroup(Element root_) {
        RContext rContext = createRContext();
        return createDisplayitemgroup(root_, rContext);
    } //Displayitemgroup


    /* ================================================== *
     *     Movebutton
     * ================================================== */
    @Override
    public Movebutton createMovebutton(Element root_) {
        RContext rContext = createRContext();
        return createMovebutton(root_, rContext);
    } //Movebutton


    /* ================================================== *
     *     Displaycount
     * ================================================== */
    @Override
    public Displaycount createDisplaycount(Element root_) {
        RContext rContext = createRContext();
        return createDisplaycount(root_, rContext);
    } //Displaycount


    /* ================================================== *
     *     Resultcase
     * ================================================== */
    @Override
    public Resultcase createResultcase(Element root_) {
        RContext rContext = createRContext();
        return createResultcase(root_, rContext);
    } //Resultcase


    /* ================================================== *
     *     Displaypageindex
     * ================================================== */
    @Override
    public Displaypageindex createDisplaypageindex(Element root_) {
        RContext rContext = createRContext();
        return createDisplaypageindex(root_, rContext);
    } //Displaypageindex


    /* ================================================== *
     *     Block
     * ================================================== */
    @Override
    public Block createBlock(Element root_) {
        RContext rContext = createRContext();
        return createBlock(root_, rContext);
    } //Block


    /* ================================================== *
     *     Linkgroup
     * ================================================== */
    @Override
    public Linkgroup createLinkgroup(Element root_) {
        RContext rContext = createRContext();
        return createLinkgroup(root_, rContext);
    } //Linkgroup


    /* ================================================== *
     *     Displaypagesize
     * ================================================== */
    @Override
    public Displaypagesize createDisplaypagesize(Element root_) {
        RContext rContext = createRContext();
        return createDisplaypagesize(root_, rContext);
    } //Displaypagesize


    /* ================================================== *
     *     Displayflowselector
     * ================================================== */
    @Override
    public Displayflowselector createDisplayflowselector(Element root_) {
        RContext rContext = createRContext();
        return createDisplayflowselector(root_, rContext);
    } //Displayflowselector


    /* ================================================== *
     *     Displaytotalratio
     * ================================================== */
    @Override
    public Displaytotalratio createDisplaytotalratio(Element root_) {
        RContext rContext = createRContext();
        return createDisplaytotalratio(root_, rContext);
    } //Displaytotalratio


    /* ================================================== *
     *     Displaycondition
     * ================================================== */
    @Override
    public Displaycondition createDisplaycondition(Element root_) {
        RContext rContext = createRContext();
        return createDisplaycondition(root_, rContext);
    } //Displaycondition


    /* ================================================== *
     *     Displayreportlist
     * ================================================== */
    @Override
    public Displayreportlist createDisplayreportlist(Element root_) {
        // Displayreportlist and Displayreport from these one-argument calls each hold a separate
        // RContext.
        RContext rContext = createRContext();
        return createDisplayreportlist(root_, rContext);
    } //Displayreportlist


    /* ================================================== *
     *     Displayreport
     * ================================================== */
    @Override
    public Displayreport createDisplayreport(Element root_) {
        RContext rContext = createRContext();
        return createDisplayreport(root_, rContext);
    } //Displayreport


    /* ================================================== *
     *     Displaydownloadoutputmode
     * ================================================== */
    @Override
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(Element root_) {
        RContext rContext = createRContext();
        return createDisplaydownloadoutputmode(root_, rContext);
    } //Displaydownloadoutputmode


    /* ================================================== *
     *     Displaydownloadfileext
     * ================================================== */
    @Override
    public Displaydownloadfileext createDisplaydownloadfileext(Element root_) {
        RContext rContext = createRContext();
        return createDisplaydownloadfileext(root_, rContext);
    } //Displaydownloadfileext


    /* ================================================== *
     *     Displayworkstate
     * ================================================== */
    @Override
    public Displayworkstate createDisplayworkstate(Element root_) {
        RContext rContext = createRContext();
        return createDisplayworkstate(root_, rContext);
    } //Displayworkstate


    /* ================================================== *
     *     Displaycalendar
     * ================================================== */
    @Override
    public Displaycalendar createDisplaycalendar(Element root_) {
        RContext rContext = createRContext();
        return createDisplaycalendar(root_, rContext);
    } //Displaycalendar


    /* ================================================== *
     *     Displaygraph
     * ================================================== */
    @Override
    public Displaygraph createDisplaygraph(Element root_) {
        RContext rContext = createRContext();
        return createDisplaygraph(root_, rContext);
    } //Displaygraph


    /* ================================================== *
     *     Navigationbar
     * ================================================== */
    @Override
    public Navigationbar createNavigationbar(Element root_) {
        RContext rContext = createRContext();
        return createNavigationbar(root_, rContext);
    } //Navigationbar


    /* ================================================== *
     *     Logon
     * ================================================== */
    @Override
    public Logon createLogon(Element root_) {
        RContext rContext = createRContext();
        return createLogon(root_, rContext);
    } //Logon


    /* ================================================== *
     *     Displaymodelgroup
     * ================================================== */
    @Override
    public Displaymodelgroup createDisplaymodelgroup(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymodelgroup(root_, rContext);
    } //Displaymodelgroup


    /* ================================================== *
     *     Displaymap
     * ================================================== */
    @Override
    public Displaymap createDisplaymap(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymap(root_, rContext);
    } //Displaymap


    /* ================================================== *
     *     Panelgroup
     * ================================================== */
    @Override
    public Panelgroup createPanelgroup(Element root_) {
        RContext rContext = createRContext();
        return createPanelgroup(root_, rContext);
    } //Panelgroup


    /* ================================================== *
     *     Include
     * ================================================== */
    @Override
    public Include createInclude(Element root_) {
        RContext rContext = createRContext();
        return createInclude(root_, rContext);
    } //Include


    /* ================================================== *
     *     Helplink
     * ================================================== */
    @Override
    public Helplink createHelplink(Element root_) {
        RContext rContext = createRContext();
        return createHelplink(root_, rContext);
    } //Helplink


    /* ================================================== *
     *     Displayscheduleview
     * ================================================== */
    @Override
    public Displayscheduleview createDisplayscheduleview(Element root_) {
        RContext rContext = createRContext();
        return createDisplayscheduleview(root_, rContext);
    } //Displayscheduleview


    /* ================================================== *
     *     Column
     * ================================================== */
    @Override
    public Column createColumn(Element root_) {
        RContext rContext = createRContext();
        return createColumn(root_, rContext);
    } //Column


    /* ================================================== *
     *     Displaymenubar
     * ================================================== */
    @Override
    public Displaymenubar createDisplaymenubar(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymenubar(root_, rContext);
    } //Displaymenubar


    /* ================================================== *
     *     Pagetitle
     * ================================================== */
    @Override
    public Pagetitle createPagetitle(Element root_) {
        RContext rContext = createRContext();
        return createPagetitle(root_, rContext);
    } //Pagetitle


    /* ================================================== *
     *     Displaymoveresult
     * ================================================== */
    @Override
    public Displaymoveresult createDisplaymoveresult(Element root_) {
        RContext rContext = createRContext();
        return createDisplaymoveresult(root_, rContext);
    } //Displaymoveresult


    /* ================================================== *
     *     Errormsg
     * ================================================== */
    @Override
    public Errormsg createErrormsg(Element root_) {
        RContext rContext = createRContext();
        return createErrormsg(root_, rContext);
    } //Errormsg


    /* ================================================== *
     *     Htmlcontents
     * ================================================== */
    @Override
    public Htmlcontents createHtmlcontents(Element root_) {
        RContext rContext = createRContext();
        return createHtmlcontents(root_, rContext);
    } //Htmlcontents


    /* ================================================== *
     *     Pankuzu
     * ================================================== */
    @Override
    public Pankuzu createPankuzu(Element root_) {
        RContext rContext = createRContext();
        return createPankuzu(root_, rContext);
    } //Pankuzu


    /* ================================================== *
     *     Displayuploadupdate
     * ================================================== */
    @Override
    public Displayuploadupdate createDisplayuploadupdate(Element root_) {
        RContext rContext = createRContext();
        return createDisplayuploadupdate(root_, rContext);
    } //Displayuploadupdate


    /* ================================================== *
     *     Footprint
     * ================================================== */
    @Override
    public Footprint createFootprint(Element root_) {
        RContext rContext = createRContext();
        return createFootprint(root_, rContext);
    } //Footprint


    /* ================================================== *
     *     Csslist
     * ================================================== */
    @Override
    public Csslist createCsslist(Element root_) {
        // Csslist and Css get separate contexts when each is built by its own Element-only call.
        RContext rContext = createRContext();
        return createCsslist(root_, rContext);
    } //Csslist


    /* ================================================== *
     *     Css
     * ================================================== */
    @Override
    public Css createCss(Element root_) {
        RContext rContext = createRContext();
        return createCss(root_, rContext);
    } //Css


    /* ================================================== *
     *     Printlayout
     * ================================================== */
    @Override
    public Printlayout createPrintlayout(Element root_) {
        RContext rContext = createRContext();
        return createPrintlayout(root_, rContext);
    } //Printlayout


    /* ================================================== *
     *     Filterlist
     * ================================================== */
    @Override
    public Filterlist createFilterlist(Element root_) {
        // Filterlist and Filteritem follow the same rule: one new context per call.
        RContext rContext = createRContext();
        return createFilterlist(root_, rContext);
    } //Filterlist


    /* ================================================== *
     *     Filteritem
     * ================================================== */
    @Override
    public Filteritem createFilteritem(Element root_) {
        RContext rContext = createRContext();
        return createFilteritem(root_, rContext);
    } //Filteritem


    /* ================================================== *
     *     Inhibitlist
     * ================================================== */
    @Override
    public Inhibitlist createInhibitlist(Element root_) {
        // Inhibitlist and Inhibititem built through these methods do not share a context.
        RContext rContext = createRContext();
        return createInhibitlist(root_, rContext);
    } //Inhibitlist


    /* ================================================== *
     *     Inhibititem
     * ================================================== */
    @Override
    public Inhibititem createInhibititem(Element root_) {
        RContext rContext = createRContext();
        return createInhibititem(root_, rContext);
    } //Inhibititem


    /* ================================================== *
     *     Propertiesfile
     * ================================================== */
    @Override
    public Propertiesfile createPropertiesfile(Element root_) {
        // Propertiesfile, PropertiesfileItem and PropertiesfileComment each get a new RContext per
        // call here.
        RContext rContext = createRContext();
        return createPropertiesfile(root_, rContext);
    } //Propertiesfile


    /* ================================================== *
     *     PropertiesfileItem
     * ================================================== */
    @Override
    public PropertiesfileItem createPropertiesfileItem(Element root_) {
        RContext rContext = createRContext();
        return createPropertiesfileItem(root_, rContext);
    } //PropertiesfileItem


    /* ================================================== *
     *     PropertiesfileComment
     * ================================================== */
    @Override
    public PropertiesfileComment createPropertiesfileComment(Element root_) {
        RContext rContext = createRContext();
        return createPropertiesfileComment(root_, rContext);
    } //PropertiesfileComment


    /* ================================================== *
     *     Keyevent
     * ================================================== */
    @Override
    public Keyevent createKeyevent(Element root_) {
        RContext rContext = createRContext();
        return createKeyevent(root_, rContext);
    } //Keyevent


    /* ================================================== *
     *     Wadgetlist
     * ================================================== */
    @Override
    public Wadgetlist createWadgetlist(Element root_) {
        // Wadgetlist and Wadgetitem built through the one-argument form hold separate contexts.
        RContext rContext = createRContext();
        return createWadgetlist(root_, rContext);
    } //Wadgetlist


    /* ================================================== *
     *     Wadgetitem
     * ================================================== */
    @Override
    public Wadgetitem createWadgetitem(Element root_) {
        RContext rContext = createRContext();
        return createWadgetitem(root_, rContext);
    } //Wadgetitem


    /**
     * Builds a Project bound to the given context. The order is fixed: first the instance from
     * createProject(), then rSetRContext, then setup(root_). Because of this order, anything setup
     * reads through the object's context sees rContext. Setting up first would run setup before
     * any context is bound. Every two-argument method below keeps this order.
     */
    @Override
    public Project createProject(Element root_, RContext rContext) {
        // The instance comes from the no-argument createProject(), so a subclass chooses the
        // concrete type. Context binding and setup stay in this class.
        Project project_ = createProject();
        // rContext is passed as is, with no null check. A null here is handed on to rSetRContext
        // unchanged.
        project_.rSetRContext(rContext);
        // Runs only after the context is bound. root_ is not checked, so a null element goes
        // straight to setup.
        project_.setup(root_);
        // The object returned is the one that was bound and set up, not a copy made here.
        return project_;
    } //createProject

    /**
     * Same order as createProject: bind the given context, then run setup on root_.
     */
    @Override
    public Environment createEnvironment(Element root_, RContext rContext) {
        Environment environment_ = createEnvironment();
        environment_.rSetRContext(rContext);
        environment_.setup(root_);
        return environment_;
    } //createEnvironment

    /**
     * The Database gets rContext before setup runs, so setup never runs on an unbound object.
     */
    @Override
    public Database createDatabase(Element root_, RContext rContext) {
        Database database_ = createDatabase();
        database_.rSetRContext(rContext);
        database_.setup(root_);
        return database_;
    } //createDatabase

    /**
     * Same create, bind, set up order. The caller's rContext is used, not a new one.
     */
    @Override
    public QuartzJDBCJobstore createQuartzJDBCJobstore(Element root_, RContext rContext) {
        QuartzJDBCJobstore quartzJDBCJobstore_ = createQuartzJDBCJobstore();
        quartzJDBCJobstore_.rSetRContext(rContext);
        quartzJDBCJobstore_.setup(root_);
        return quartzJDBCJobstore_;
    } //createQuartzJDBCJobstore

    /**
     * rSetRContext comes before setup here as well. Keep that order if this method changes.
     */
    @Override
    public SchemaMigration createSchemaMigration(Element root_, RContext rContext) {
        SchemaMigration schemaMigration_ = createSchemaMigration();
        schemaMigration_.rSetRContext(rContext);
        schemaMigration_.setup(root_);
        return schemaMigration_;
    } //createSchemaMigration

    /**
     * Binds rContext first, then sets up from root_. Neither argument is checked for null.
     */
    @Override
    public Notnulldefault createNotnulldefault(Element root_, RContext rContext) {
        Notnulldefault notnulldefault_ = createNotnulldefault();
        notnulldefault_.rSetRContext(rContext);
        notnulldefault_.setup(root_);
        return notnulldefault_;
    } //createNotnulldefault

    /**
     * Same three-step order: instance, context, setup.
     */
    @Override
    public RdbSetting createRdbSetting(Element root_, RContext rContext) {
        RdbSetting rdbSetting_ = createRdbSetting();
        rdbSetting_.rSetRContext(rContext);
        rdbSetting_.setup(root_);
        return rdbSetting_;
    } //createRdbSetting

    @Override
    public Rdbtypemap createRdbtypemap(Element root_, RContext rContext) {
        Rdbtypemap rdbtypemap_ = createRdbtypemap();
        rdbtypemap_.rSetRContext(rContext);
        rdbtypemap_.setup(root_);
        return rdbtypemap_;
    } //createRdbtypemap

    /**
     * The MessageQueue is bound to the caller's context before setup reads root_.
     */
    @Override
    public MessageQueue createMessageQueue(Element root_, RContext rContext) {
        MessageQueue messageQueue_ = createMessageQueue();
        messageQueue_.rSetRContext(rContext);
        messageQueue_.setup(root_);
        return messageQueue_;
    } //createMessageQueue

    /**
     * A Param gets rContext before setup. Objects built with the same rContext are bound to the
     * same context.
     */
    @Override
    public Param createParam(Element root_, RContext rContext) {
        Param param_ = createParam();
        param_.rSetRContext(rContext);
        param_.setup(root_);
        return param_;
    } //createParam

    @Override
    public Initloader createInitloader(Element root_, RContext rContext) {
        Initloader initloader_ = createInitloader();
        initloader_.rSetRContext(rContext);
        initloader_.setup(root_);
        return initloader_;
    } //createInitloader

    /**
     * Context binding precedes setup, as in every two-argument factory here.
     */
    @Override
    public Redisdatabase createRedisdatabase(Element root_, RContext rContext) {
        Redisdatabase redisdatabase_ = createRedisdatabase();
        redisdatabase_.rSetRContext(rContext);
        redisdatabase_.setup(root_);
        return redisdatabase_;
    } //createRedisdatabase

    @Override
    public Anormlib createAnormlib(Element root_, RContext rContext) {
        Anormlib anormlib_ = createAnormlib();
        anormlib_.rSetRContext(rContext);
        anormlib_.setup(root_);
        return anormlib_;
    } //createAnormlib

    /**
     * Cluster and ClusterMachine share a context only when both are built with the same rContext.
     */
    @Override
    public Cluster createCluster(Element root_, RContext rContext) {
        Cluster cluster_ = createCluster();
        cluster_.rSetRContext(rContext);
        cluster_.setup(root_);
        return cluster_;
    } //createCluster

    /**
     * Same create, bind, set up order. Pass the Cluster's rContext to keep them together.
     */
    @Override
    public ClusterMachine createClusterMachine(Element root_, RContext rContext) {
        ClusterMachine clusterMachine_ = createClusterMachine();
        clusterMachine_.rSetRContext(rContext);
        clusterMachine_.setup(root_);
        return clusterMachine_;
    } //createClusterMachine

    @Override
    public Baseaction createBaseaction(Element root_, RContext rContext) {
        Baseaction baseaction_ = createBaseaction();
        baseaction_.rSetRContext(rContext);
        baseaction_.setup(root_);
        return baseaction_;
    } //createBaseaction

    @Override
    public Cacheinfo createCacheinfo(Element root_, RContext rContext) {
        Cacheinfo cacheinfo_ = createCacheinfo();
        cacheinfo_.rSetRContext(rContext);
        cacheinfo_.setup(root_);
        return cacheinfo_;
    } //createCacheinfo

    /**
     * The Replication is bound to rContext before setup runs.
     */
    @Override
    public Replication createReplication(Element root_, RContext rContext) {
        Replication replication_ = createReplication();
        replication_.rSetRContext(rContext);
        replication_.setup(root_);
        return replication_;
    } //createReplication

    @Override
    public Activemq createActivemq(Element root_, RContext rContext) {
        Activemq activemq_ = createActivemq();
        activemq_.rSetRContext(rContext);
        activemq_.setup(root_);
        return activemq_;
    } //createActivemq

    /**
     * The instance comes from the no-argument factory, is bound to rContext, and only then is set
     * up from root_.
     */
    @Override
    public AwsConnectInfo createAwsConnectInfo(Element root_, RContext rContext) {
        AwsConnectInfo awsConnectInfo_ = createAwsConnectInfo();
        awsConnectInfo_.rSetRContext(rContext);
        awsConnectInfo_.setup(root_);
        return awsConnectInfo_;
    } //createAwsConnectInfo

    @Override
    public Filestore createFilestore(Element root_, RContext rContext) {
        Filestore filestore_ = createFilestore();
        filestore_.rSetRContext(rContext);
        filestore_.setup(root_);
        return filestore_;
    } //createFilestore

    /**
     * ConnectionInterface and ConnectionInterfaceParam share a context only when given the same
     * rContext.
     */
    @Override
    public ConnectionInterface createConnectionInterface(Element root_, RContext rContext) {
        ConnectionInterface connectionInterface_ = createConnectionInterface();
        connectionInterface_.rSetRContext(rContext);
        connectionInterface_.setup(root_);
        return connectionInterface_;
    } //createConnectionInterface

    /**
     * Binds the given context, then runs setup, as for its parent object.
     */
    @Override
    public ConnectionInterfaceParam createConnectionInterfaceParam(Element root_, RContext rContext) {
        ConnectionInterfaceParam connectionInterfaceParam_ = createConnectionInterfaceParam();
        connectionInterfaceParam_.rSetRContext(rContext);
        connectionInterfaceParam_.setup(root_);
        return connectionInterfaceParam_;
    } //createConnectionInterfaceParam

    @Override
    public Defaultlogon createDefaultlogon(Element root_, RContext rContext) {
        Defaultlogon defaultlogon_ = createDefaultlogon();
        defaultlogon_.rSetRContext(rContext);
        defaultlogon_.setup(root_);
        return defaultlogon_;
    } //createDefaultlogon

    @Override
    public Dblockmanager createDblockmanager(Element root_, RContext rContext) {
        Dblockmanager dblockmanager_ = createDblockmanager();
        dblockmanager_.rSetRContext(rContext);
        dblockmanager_.setup(root_);
        return dblockmanager_;
    } //createDblockmanager

    /**
     * The Script is bound to rContext before setup reads root_.
     */
    @Override
    public Script createScript(Element root_, RContext rContext) {
        Script script_ = createScript();
        script_.rSetRContext(rContext);
        script_.setup(root_);
        return script_;
    } //createScript

    @Override
    public Subdatabase createSubdatabase(Element root_, RContext rContext) {
        Subdatabase subdatabase_ = createSubdatabase();
        subdatabase_.rSetRContext(rContext);
        subdatabase_.setup(root_);
        return subdatabase_;
    } //createSubdatabase

    @Override
    public Init createInit(Element root_, RContext rContext) {
        Init init_ = createInit();
        init_.rSetRContext(rContext);
        init_.setup(root_);
        return init_;
    } //createInit

    /**
     * Buildtasklist and Buildtask are bound to whatever RContext each call receives. Pass one
     * instance to keep them together.
     */
    @Override
    public Buildtasklist createBuildtasklist(Element root_, RContext rContext) {
        Buildtasklist buildtasklist_ = createBuildtasklist();
        buildtasklist_.rSetRContext(rContext);
        buildtasklist_.setup(root_);
        return buildtasklist_;
    } //createBuildtasklist

    /**
     * Context first, then setup, the same as for the list.
     */
    @Override
    public Buildtask createBuildtask(Element root_, RContext rContext) {
        Buildtask buildtask_ = createBuildtask();
        buildtask_.rSetRContext(rContext);
        buildtask_.setup(root_);
        return buildtask_;
    } //createBuildtask

    @Override
    public ApplicationContextConfig createApplicationContextConfig(Element root_, RContext rContext) {
        ApplicationContextConfig applicationContextConfig_ = createApplicationContextConfig();
        applicationContextConfig_.rSetRContext(rContext);
        applicationContextConfig_.setup(root_);
        return applicationContextConfig_;
    } //createApplicationContextConfig

    /**
     * The Security object is bound to rContext before setup(root_) runs.
     */
    @Override
    public Security createSecurity(Element root_, RContext rContext) {
        Security security_ = createSecurity();
        security_.rSetRContext(rContext);
        security_.setup(root_);
        return security_;
    } //createSecurity

    @Override
    public Logonuserinfo createLogonuserinfo(Element root_, RContext rContext) {
        Logonuserinfo logonuserinfo_ = createLogonuserinfo();
        logonuserinfo_.rSetRContext(rContext);
        logonuserinfo_.setup(root_);
        return logonuserinfo_;
    } //createLogonuserinfo

    @Override
    public Openapi createOpenapi(Element root_, RContext rContext) {
        Openapi openapi_ = createOpenapi();
        openapi_.rSetRContext(rContext);
        openapi_.setup(root_);
        return openapi_;
    } //createOpenapi

    /**
     * Manifestlist and Manifest follow the shared-context rule: same rContext, same context.
     */
    @Override
    public Manifestlist createManifestlist(Element root_, RContext rContext) {
        Manifestlist manifestlist_ = createManifestlist();
        manifestlist_.rSetRContext(rContext);
        manifestlist_.setup(root_);
        return manifestlist_;
    } //createManifestlist

    /**
     * Binds the context before setup, as in every two-argument method in this class.
     */
    @Override
    public Manifest createManifest(Element root_, RContext rContext) {
        Manifest manifest_ = createManifest();
        manifest_.rSetRContext(rContext);
        manifest_.setup(root_);
        return manifest_;
    } //createManifest

}
