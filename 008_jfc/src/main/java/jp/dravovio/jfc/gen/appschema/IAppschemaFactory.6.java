package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory for application schema objects, each created from the resource at a URL,
 * some of them also with an RContext.
 */
public interface IAppschemaFactory {

    /**
     * Every method in this interface declares the same three checked exceptions: IOException,
     * SAXException and ParserConfigurationException. Callers must catch or rethrow all three, even
     * when a given implementation never raises one of them. These are the exceptions the JDK's XML
     * parser factories and SAX handlers throw, so an implementation may let them pass through
     * unwrapped. None of the methods is a default method. Adding one here therefore forces every
     * implementing class to add a matching method before it compiles again. Methods from here down
     * to createWadgetlist and createWadgetitem take only the URL.
     */
    Submenu createSubmenu(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Extension createExtension(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Usermethod createUsermethod(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Externalcommand createExternalcommand(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Externalcommandparam createExternalcommandparam(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    UsermethodDataitem createUsermethodDataitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hooklist createHooklist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hookitem createHookitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hookparam createHookparam(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hookret createHookret(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Hookcode createHookcode(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Datalist createDatalist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Dataitem createDataitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Relatedkey createRelatedkey(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Forward createForward(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Mapping createMapping(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Generaterule createGeneraterule(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Gmethod createGmethod(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    GenerateProcessBean createGenerateProcessBean(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Referencelist createReferencelist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Referenceitem createReferenceitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    UserManagementExtension createUserManagementExtension(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Transaction createTransaction(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Jobschedule createJobschedule(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Cascade createCascade(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Menulinkaction createMenulinkaction(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Presentation createPresentation(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Layout createLayout(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Panel createPanel(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymodel createDisplaymodel(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayitem createDisplayitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaytext createDisplaytext(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaychart createDisplaychart(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayimage createDisplayimage(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Fbutton createFbutton(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Searchparamlist createSearchparamlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Searchparam createSearchparam(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayitemgroup createDisplayitemgroup(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Movebutton createMovebutton(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaycount createDisplaycount(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Resultcase createResultcase(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaypageindex createDisplaypageindex(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Block createBlock(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Linkgroup createLinkgroup(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaypagesize createDisplaypagesize(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayflowselector createDisplayflowselector(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaytotalratio createDisplaytotalratio(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaycondition createDisplaycondition(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayreportlist createDisplayreportlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayreport createDisplayreport(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaydownloadoutputmode createDisplaydownloadoutputmode(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaydownloadfileext createDisplaydownloadfileext(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayworkstate createDisplayworkstate(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaycalendar createDisplaycalendar(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaygraph createDisplaygraph(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Navigationbar createNavigationbar(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Logon createLogon(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymodelgroup createDisplaymodelgroup(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymap createDisplaymap(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Panelgroup createPanelgroup(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Include createInclude(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Helplink createHelplink(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayscheduleview createDisplayscheduleview(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Column createColumn(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymenubar createDisplaymenubar(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Pagetitle createPagetitle(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displaymoveresult createDisplaymoveresult(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Errormsg createErrormsg(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Htmlcontents createHtmlcontents(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Pankuzu createPankuzu(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Displayuploadupdate createDisplayuploadupdate(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Footprint createFootprint(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Csslist createCsslist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Css createCss(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Printlayout createPrintlayout(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Filterlist createFilterlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Filteritem createFilteritem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Inhibitlist createInhibitlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Inhibititem createInhibititem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Propertiesfile createPropertiesfile(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    PropertiesfileItem createPropertiesfileItem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    PropertiesfileComment createPropertiesfileComment(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Keyevent createKeyevent(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Wadgetlist createWadgetlist(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    Wadgetitem createWadgetitem(URL url) throws IOException,SAXException,
            ParserConfigurationException;

    /**
     * From this method to the end of the interface, each factory method also takes an RContext
     * next to the URL. The interface does not say what a method does when either argument is null,
     * or what it returns then. A new method placed in this group should keep the (URL, RContext)
     * order, like the methods around it. Moving an existing method between the URL-only group and
     * this one changes its signature, which breaks every caller and every implementation of it.
     */
    Project createProject(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Environment createEnvironment(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Database createDatabase(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    QuartzJDBCJobstore createQuartzJDBCJobstore(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    SchemaMigration createSchemaMigration(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Notnulldefault createNotnulldefault(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    RdbSetting createRdbSetting(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Rdbtypemap createRdbtypemap(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    MessageQueue createMessageQueue(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Param createParam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Initloader createInitloader(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Redisdatabase createRedisdatabase(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Anormlib createAnormlib(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Cluster createCluster(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ClusterMachine createClusterMachine(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Baseaction createBaseaction(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Cacheinfo createCacheinfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Replication createReplication(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Activemq createActivemq(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    AwsConnectInfo createAwsConnectInfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Filestore createFilestore(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ConnectionInterface createConnectionInterface(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ConnectionInterfaceParam createConnectionInterfaceParam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Defaultlogon createDefaultlogon(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Dblockmanager createDblockmanager(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Script createScript(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Subdatabase createSubdatabase(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Init createInit(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Buildtasklist createBuildtasklist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Buildtask createBuildtask(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ApplicationContextConfig createApplicationContextConfig(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Security createSecurity(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Logonuserinfo createLogonuserinfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Openapi createOpenapi(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Manifestlist createManifestlist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Manifest createManifest(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Propertyfile createPropertyfile(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jarfilelist createJarfilelist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jarfile createJarfile(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Javascriptlist createJavascriptlist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Javascript createJavascript(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Acl createAcl(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Principal createPrincipal(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Permission createPermission(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Category createCategory(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Menubar createMenubar(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Menu createMenu(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jfcdomains createJfcdomains(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jfcdomain createJfcdomain(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jfcmodels createJfcmodels(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jfcmodel createJfcmodel(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Model createModel(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Modelitem createModelitem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Relation createRelation(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Restrictparamlist createRestrictparamlist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Restrictparam createRestrictparam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    CsvoutputParameterModelitem createCsvoutputParameterModelitem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Control createControl(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Constraint createConstraint(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Notnull createNotnull(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Csvcontrol createCsvcontrol(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Chartype createChartype(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Limit createLimit(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Consistency createConsistency(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    HibernateParameterModelitem createHibernateParameterModelitem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Autocalc createAutocalc(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Filesize createFilesize(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Notequal createNotequal(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Inhibit createInhibit(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Zipcodeinfo createZipcodeinfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Latlonginfo createLatlonginfo(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Range createRange(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Checkurl createCheckurl(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Directcopy createDirectcopy(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    GenericCheck createGenericCheck(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Same createSame(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Regexp createRegexp(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    CheckReference createCheckReference(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Optionfilter createOptionfilter(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Embed createEmbed(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Derive createDerive(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Refcopy createRefcopy(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Format createFormat(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Maxlength createMaxlength(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    PrimaryKey createPrimaryKey(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    KeyRule createKeyRule(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    ForeignKey createForeignKey(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    DefaultValue createDefaultValue(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Inititem createInititem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Modelitemgroup createModelitemgroup(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Datalock createDatalock(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Buttonfield createButtonfield(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Link createLink(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Imagebutton createImagebutton(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Linkparam createLinkparam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Linkscript createLinkscript(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Validation createValidation(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Checklist createChecklist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Checkitem createCheckitem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Inititem2 createInititem2(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    GenerateFile createGenerateFile(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    GenerateFileType createGenerateFileType(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Domains createDomains(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Import createImport(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Action createAction(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Conditionlist createConditionlist(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Condition createCondition(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Useparam createUseparam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Conditiongroup createConditiongroup(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Uploadupdate createUploadupdate(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    View createView(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Item createItem(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Download createDownload(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    DownloadLocal createDownloadLocal(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Job createJob(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jobparam createJobparam(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Usebean createUsebean(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;

    Jobrule createJobrule(URL url, RContext rcontext) throws IOException,SAXException,
            ParserConfigurationException;
}
