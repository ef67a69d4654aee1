/*
 * Declares one factory contract whose create methods each return an instance of one like-named
 * type from this package. There are two call shapes: 23 methods take a java.io.File plus an
 * RContext, and 203 take a single String named file. Ten types, Helplink through Footprint, have
 * both shapes, and every other type has exactly one. Every method declares the same three checked
 * exceptions, the ones the JAXP and SAX APIs use for read failures, malformed XML and parser-setup
 * failures, so each call site must catch or rethrow all three.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Members of an interface are implicitly public and abstract, and none here has a default body. An
 * implementing class must therefore supply all 226 methods as public, and adding a declaration
 * breaks every implementer until it adds the match. An implementation may declare fewer of the
 * three exceptions on a method. It cannot add another checked exception unless this declaration is
 * widened first.
 */
public interface IAppschemaFactory
{
    /**
     * The signature sets no null rule for either argument, so each implementation decides that.
     * SAXException and ParserConfigurationException do not extend IOException. A catch of
     * IOException alone still leaves those two to be caught or declared by the caller.
     */
    Helplink createHelplink(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    /**
     * This method and the next eight, like createHelplink, also have a one-argument String
     * overload at the bottom of the interface. A call with two arguments and a call with one
     * argument therefore resolve to different methods, and the String call passes no RContext.
     */
    Column createColumn(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Displaymenubar createDisplaymenubar(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Pagetitle createPagetitle(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Displaymoveresult createDisplaymoveresult(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Errormsg createErrormsg(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Htmlcontents createHtmlcontents(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Pankuzu createPankuzu(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Displayuploadupdate createDisplayuploadupdate(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Footprint createFootprint(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    /**
     * The thirteen types from Csslist through Wadgetitem exist only in the File-and-RContext
     * shape, with no String overload. A caller that holds only a String must build a File and also
     * supply an RContext before it can obtain one of these.
     */
    Csslist createCsslist(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Css createCss(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Printlayout createPrintlayout(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Filterlist createFilterlist(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Filteritem createFilteritem(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Inhibitlist and Inhibititem have no String form. The String method createInhibit further
     * down returns a separate type named Inhibit. A one-argument call therefore never reaches
     * these two.
     */
    Inhibitlist createInhibitlist(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Inhibititem createInhibititem(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Propertiesfile createPropertiesfile(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    PropertiesfileItem createPropertiesfileItem(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    PropertiesfileComment createPropertiesfileComment(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Keyevent, Wadgetlist and Wadgetitem are the last File-only declarations. Renaming any of
     * these types means changing this declaration and every implementing method at the same time.
     */
    Keyevent createKeyevent(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Wadgetlist createWadgetlist(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    Wadgetitem createWadgetitem(File file, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
    /**
     * The String-only shape starts here and runs to the end. A call such as createProject(null)
     * still compiles without ambiguity, because each method name here has only one
     * single-parameter overload. The File variants of the ten dual types take two parameters, so
     * they never compete with these.
     */
    Project createProject(String file) throws IOException, SAXException, ParserConfigurationException;
    Environment createEnvironment(String file) throws IOException, SAXException, ParserConfigurationException;
    Database createDatabase(String file) throws IOException, SAXException, ParserConfigurationException;
    QuartzJDBCJobstore createQuartzJDBCJobstore(String file) throws IOException, SAXException, ParserConfigurationException;
    MessageQueue createMessageQueue(String file) throws IOException, SAXException, ParserConfigurationException;
    Param createParam(String file) throws IOException, SAXException, ParserConfigurationException;
    Initloader createInitloader(String file) throws IOException, SAXException, ParserConfigurationException;
    Redisdatabase createRedisdatabase(String file) throws IOException, SAXException, ParserConfigurationException;
    Anormlib createAnormlib(String file) throws IOException, SAXException, ParserConfigurationException;
    Cluster createCluster(String file) throws IOException, SAXException, ParserConfigurationException;
    ClusterMachine createClusterMachine(String file) throws IOException, SAXException, ParserConfigurationException;
    Baseaction createBaseaction(String file) throws IOException, SAXException, ParserConfigurationException;
    Cacheinfo createCacheinfo(String file) throws IOException, SAXException, ParserConfigurationException;
    Replication createReplication(String file) throws IOException, SAXException, ParserConfigurationException;
    Activemq createActivemq(String file) throws IOException, SAXException, ParserConfigurationException;
    ConnectionInterface createConnectionInterface(String file) throws IOException, SAXException, ParserConfigurationException;
    ConnectionInterfaceParam createConnectionInterfaceParam(String file) throws IOException, SAXException, ParserConfigurationException;
    Defaultlogon createDefaultlogon(String file) throws IOException, SAXException, ParserConfigurationException;
    Script createScript(String file) throws IOException, SAXException, ParserConfigurationException;
    Subdatabase createSubdatabase(String file) throws IOException, SAXException, ParserConfigurationException;
    Init createInit(String file) throws IOException, SAXException, ParserConfigurationException;
    Buildtasklist createBuildtasklist(String file) throws IOException, SAXException, ParserConfigurationException;
    Buildtask createBuildtask(String file) throws IOException, SAXException, ParserConfigurationException;
    Dblockmanager createDblockmanager(String file) throws IOException, SAXException, ParserConfigurationException;
    ApplicationContextConfig createApplicationContextConfig(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * The name Security is resolved from this package, because java.security is not imported. A
     * single-type import of java.security.Security would shadow it and silently change this return
     * type for every implementer.
     */
    Security createSecurity(String file) throws IOException, SAXException, ParserConfigurationException;
    Logonuserinfo createLogonuserinfo(String file) throws IOException, SAXException, ParserConfigurationException;
    Manifestlist createManifestlist(String file) throws IOException, SAXException, ParserConfigurationException;
    Manifest createManifest(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Propertyfile is a different type from the Propertiesfile returned by the File-only
     * createPropertiesfile above. The spellings differ by a few letters, so a call to one of them
     * never resolves to the other.
     */
    Propertyfile createPropertyfile(String file) throws IOException, SAXException, ParserConfigurationException;
    Jarfilelist createJarfilelist(String file) throws IOException, SAXException, ParserConfigurationException;
    Jarfile createJarfile(String file) throws IOException, SAXException, ParserConfigurationException;
    Javascriptlist createJavascriptlist(String file) throws IOException, SAXException, ParserConfigurationException;
    Javascript createJavascript(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Principal and Permission also resolve within this package rather than from java.security. A
     * single-type import of either library class would shadow the local type and break the
     * implementations.
     */
    Acl createAcl(String file) throws IOException, SAXException, ParserConfigurationException;
    Principal createPrincipal(String file) throws IOException, SAXException, ParserConfigurationException;
    Permission createPermission(String file) throws IOException, SAXException, ParserConfigurationException;
    Category createCategory(String file) throws IOException, SAXException, ParserConfigurationException;
    Menubar createMenubar(String file) throws IOException, SAXException, ParserConfigurationException;
    Menu createMenu(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Jfcdomains, Jfcdomain, Jfcmodels and Jfcmodel are four separate return types. Nothing in
     * this interface relates them to the Domains or Model types declared elsewhere in it.
     */
    Jfcdomains createJfcdomains(String file) throws IOException, SAXException, ParserConfigurationException;
    Jfcdomain createJfcdomain(String file) throws IOException, SAXException, ParserConfigurationException;
    Jfcmodels createJfcmodels(String file) throws IOException, SAXException, ParserConfigurationException;
    Jfcmodel createJfcmodel(String file) throws IOException, SAXException, ParserConfigurationException;
    Model createModel(String file) throws IOException, SAXException, ParserConfigurationException;
    Modelitem createModelitem(String file) throws IOException, SAXException, ParserConfigurationException;
    Relation createRelation(String file) throws IOException, SAXException, ParserConfigurationException;
    Restrictparamlist createRestrictparamlist(String file) throws IOException, SAXException, ParserConfigurationException;
    Restrictparam createRestrictparam(String file) throws IOException, SAXException, ParserConfigurationException;
    Control createControl(String file) throws IOException, SAXException, ParserConfigurationException;
    CsvoutputParameterModelitem createCsvoutputParameterModelitem(String file) throws IOException, SAXException, ParserConfigurationException;
    Constraint createConstraint(String file) throws IOException, SAXException, ParserConfigurationException;
    Notnull createNotnull(String file) throws IOException, SAXException, ParserConfigurationException;
    Csvcontrol createCsvcontrol(String file) throws IOException, SAXException, ParserConfigurationException;
    Chartype createChartype(String file) throws IOException, SAXException, ParserConfigurationException;
    Limit createLimit(String file) throws IOException, SAXException, ParserConfigurationException;
    Consistency createConsistency(String file) throws IOException, SAXException, ParserConfigurationException;
    HibernateParameterModelitem createHibernateParameterModelitem(String file) throws IOException, SAXException, ParserConfigurationException;
    Autocalc createAutocalc(String file) throws IOException, SAXException, ParserConfigurationException;
    Filesize createFilesize(String file) throws IOException, SAXException, ParserConfigurationException;
    Notequal createNotequal(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Inhibit is the only Inhibit-named type with a String factory. The Inhibitlist and
     * Inhibititem types declared near the top can be obtained only with a File and an RContext.
     */
    Inhibit createInhibit(String file) throws IOException, SAXException, ParserConfigurationException;
    Zipcodeinfo createZipcodeinfo(String file) throws IOException, SAXException, ParserConfigurationException;
    Latlonginfo createLatlonginfo(String file) throws IOException, SAXException, ParserConfigurationException;
    Range createRange(String file) throws IOException, SAXException, ParserConfigurationException;
    Checkurl createCheckurl(String file) throws IOException, SAXException, ParserConfigurationException;
    Directcopy createDirectcopy(String file) throws IOException, SAXException, ParserConfigurationException;
    GenericCheck createGenericCheck(String file) throws IOException, SAXException, ParserConfigurationException;
    Same createSame(String file) throws IOException, SAXException, ParserConfigurationException;
    Regexp createRegexp(String file) throws IOException, SAXException, ParserConfigurationException;
    CheckReference createCheckReference(String file) throws IOException, SAXException, ParserConfigurationException;
    Optionfilter createOptionfilter(String file) throws IOException, SAXException, ParserConfigurationException;
    Embed createEmbed(String file) throws IOException, SAXException, ParserConfigurationException;
    Derive createDerive(String file) throws IOException, SAXException, ParserConfigurationException;
    Refcopy createRefcopy(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Format is resolved in this package, not from java.text, which is not imported. The same
     * shadowing risk applies as for Security if a single-type import is ever added.
     */
    Format createFormat(String file) throws IOException, SAXException, ParserConfigurationException;
    Maxlength createMaxlength(String file) throws IOException, SAXException, ParserConfigurationException;
    PrimaryKey createPrimaryKey(String file) throws IOException, SAXException, ParserConfigurationException;
    KeyRule createKeyRule(String file) throws IOException, SAXException, ParserConfigurationException;
    ForeignKey createForeignKey(String file) throws IOException, SAXException, ParserConfigurationException;
    DefaultValue createDefaultValue(String file) throws IOException, SAXException, ParserConfigurationException;
    Inititem createInititem(String file) throws IOException, SAXException, ParserConfigurationException;
    Modelitemgroup createModelitemgroup(String file) throws IOException, SAXException, ParserConfigurationException;
    Datalock createDatalock(String file) throws IOException, SAXException, ParserConfigurationException;
    Validation createValidation(String file) throws IOException, SAXException, ParserConfigurationException;
    Checklist createChecklist(String file) throws IOException, SAXException, ParserConfigurationException;
    Checkitem createCheckitem(String file) throws IOException, SAXException, ParserConfigurationException;
    GenerateFile createGenerateFile(String file) throws IOException, SAXException, ParserConfigurationException;
    GenerateFileType createGenerateFileType(String file) throws IOException, SAXException, ParserConfigurationException;
    Buttonfield createButtonfield(String file) throws IOException, SAXException, ParserConfigurationException;
    Link createLink(String file) throws IOException, SAXException, ParserConfigurationException;
    Imagebutton createImagebutton(String file) throws IOException, SAXException, ParserConfigurationException;
    Linkparam createLinkparam(String file) throws IOException, SAXException, ParserConfigurationException;
    Linkscript createLinkscript(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Domains is independent of the Jfcdomains type above. The two have separate factory methods
     * and separate return types.
     */
    Domains createDomains(String file) throws IOException, SAXException, ParserConfigurationException;
    Import createImport(String file) throws IOException, SAXException, ParserConfigurationException;
    Action createAction(String file) throws IOException, SAXException, ParserConfigurationException;
    Conditionlist createConditionlist(String file) throws IOException, SAXException, ParserConfigurationException;
    Condition createCondition(String file) throws IOException, SAXException, ParserConfigurationException;
    Useparam createUseparam(String file) throws IOException, SAXException, ParserConfigurationException;
    Conditiongroup createConditiongroup(String file) throws IOException, SAXException, ParserConfigurationException;
    Uploadupdate createUploadupdate(String file) throws IOException, SAXException, ParserConfigurationException;
    Download createDownload(String file) throws IOException, SAXException, ParserConfigurationException;
    DownloadLocal createDownloadLocal(String file) throws IOException, SAXException, ParserConfigurationException;
    View createView(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Generic names such as Item, View, Page and Lock resolve here without qualification. Only
     * File, IOException, ParserConfigurationException and SAXException are imported, so no library
     * type of the same simple name is in scope.
     */
    Item createItem(String file) throws IOException, SAXException, ParserConfigurationException;
    Job createJob(String file) throws IOException, SAXException, ParserConfigurationException;
    Jobparam createJobparam(String file) throws IOException, SAXException, ParserConfigurationException;
    Usebean createUsebean(String file) throws IOException, SAXException, ParserConfigurationException;
    Jobrule createJobrule(String file) throws IOException, SAXException, ParserConfigurationException;
    Jobdesc createJobdesc(String file) throws IOException, SAXException, ParserConfigurationException;
    Updatelist createUpdatelist(String file) throws IOException, SAXException, ParserConfigurationException;
    Cache createCache(String file) throws IOException, SAXException, ParserConfigurationException;
    Multipart createMultipart(String file) throws IOException, SAXException, ParserConfigurationException;
    Printall createPrintall(String file) throws IOException, SAXException, ParserConfigurationException;
    Sendmail createSendmail(String file) throws IOException, SAXException, ParserConfigurationException;
    Page createPage(String file) throws IOException, SAXException, ParserConfigurationException;
    Messagejob createMessagejob(String file) throws IOException, SAXException, ParserConfigurationException;
    Lock createLock(String file) throws IOException, SAXException, ParserConfigurationException;
    Print createPrint(String file) throws IOException, SAXException, ParserConfigurationException;
    Aggregatelist createAggregatelist(String file) throws IOException, SAXException, ParserConfigurationException;
    Aggregateitem createAggregateitem(String file) throws IOException, SAXException, ParserConfigurationException;
    Uifunction createUifunction(String file) throws IOException, SAXException, ParserConfigurationException;
    Command createCommand(String file) throws IOException, SAXException, ParserConfigurationException;
    Op createOp(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * ProcessBean and the later GenerateProcessBean are distinct return types. Each has its own
     * factory method, and neither is declared as an overload of the other.
     */
    ProcessBean createProcessBean(String file) throws IOException, SAXException, ParserConfigurationException;
    Pbeanparams createPbeanparams(String file) throws IOException, SAXException, ParserConfigurationException;
    Pbeanparam createPbeanparam(String file) throws IOException, SAXException, ParserConfigurationException;
    Retrievekeylist createRetrievekeylist(String file) throws IOException, SAXException, ParserConfigurationException;
    Retrievekey createRetrievekey(String file) throws IOException, SAXException, ParserConfigurationException;
    Sort createSort(String file) throws IOException, SAXException, ParserConfigurationException;
    Sortkey createSortkey(String file) throws IOException, SAXException, ParserConfigurationException;
    Submenu createSubmenu(String file) throws IOException, SAXException, ParserConfigurationException;
    Extension createExtension(String file) throws IOException, SAXException, ParserConfigurationException;
    Usermethod createUsermethod(String file) throws IOException, SAXException, ParserConfigurationException;
    Externalcommand createExternalcommand(String file) throws IOException, SAXException, ParserConfigurationException;
    Externalcommandparam createExternalcommandparam(String file) throws IOException, SAXException, ParserConfigurationException;
    UsermethodDataitem createUsermethodDataitem(String file) throws IOException, SAXException, ParserConfigurationException;
    Hooklist createHooklist(String file) throws IOException, SAXException, ParserConfigurationException;
    Hookitem createHookitem(String file) throws IOException, SAXException, ParserConfigurationException;
    Hookparam createHookparam(String file) throws IOException, SAXException, ParserConfigurationException;
    Hookret createHookret(String file) throws IOException, SAXException, ParserConfigurationException;
    Hookcode createHookcode(String file) throws IOException, SAXException, ParserConfigurationException;
    Forward createForward(String file) throws IOException, SAXException, ParserConfigurationException;
    Mapping createMapping(String file) throws IOException, SAXException, ParserConfigurationException;
    Generaterule createGeneraterule(String file) throws IOException, SAXException, ParserConfigurationException;
    Gmethod createGmethod(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * GenerateProcessBean is a different return type from the ProcessBean created earlier.
     * Changing the signature of one of these methods does not affect the other.
     */
    GenerateProcessBean createGenerateProcessBean(String file) throws IOException, SAXException, ParserConfigurationException;
    Referencelist createReferencelist(String file) throws IOException, SAXException, ParserConfigurationException;
    Referenceitem createReferenceitem(String file) throws IOException, SAXException, ParserConfigurationException;
    UserManagementExtension createUserManagementExtension(String file) throws IOException, SAXException, ParserConfigurationException;
    Transaction createTransaction(String file) throws IOException, SAXException, ParserConfigurationException;
    Jobschedule createJobschedule(String file) throws IOException, SAXException, ParserConfigurationException;
    Cascade createCascade(String file) throws IOException, SAXException, ParserConfigurationException;
    Datalist createDatalist(String file) throws IOException, SAXException, ParserConfigurationException;
    Dataitem createDataitem(String file) throws IOException, SAXException, ParserConfigurationException;
    Relatedkey createRelatedkey(String file) throws IOException, SAXException, ParserConfigurationException;
    Menulinkaction createMenulinkaction(String file) throws IOException, SAXException, ParserConfigurationException;
    Presentation createPresentation(String file) throws IOException, SAXException, ParserConfigurationException;
    Layout createLayout(String file) throws IOException, SAXException, ParserConfigurationException;
    Panel createPanel(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaymodel createDisplaymodel(String file) throws IOException, SAXException, ParserConfigurationException;
    Displayitem createDisplayitem(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaytext createDisplaytext(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaychart createDisplaychart(String file) throws IOException, SAXException, ParserConfigurationException;
    Displayimage createDisplayimage(String file) throws IOException, SAXException, ParserConfigurationException;
    Fbutton createFbutton(String file) throws IOException, SAXException, ParserConfigurationException;
    Searchparamlist createSearchparamlist(String file) throws IOException, SAXException, ParserConfigurationException;
    Searchparam createSearchparam(String file) throws IOException, SAXException, ParserConfigurationException;
    Displayitemgroup createDisplayitemgroup(String file) throws IOException, SAXException, ParserConfigurationException;
    Movebutton createMovebutton(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaycount createDisplaycount(String file) throws IOException, SAXException, ParserConfigurationException;
    Resultcase createResultcase(String file) throws IOException, SAXException, ParserConfigurationException;
    Block createBlock(String file) throws IOException, SAXException, ParserConfigurationException;
    Linkgroup createLinkgroup(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaypagesize createDisplaypagesize(String file) throws IOException, SAXException, ParserConfigurationException;
    Displayflowselector createDisplayflowselector(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaypageindex createDisplaypageindex(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaytotalratio createDisplaytotalratio(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaycondition createDisplaycondition(String file) throws IOException, SAXException, ParserConfigurationException;
    Displayreportlist createDisplayreportlist(String file) throws IOException, SAXException, ParserConfigurationException;
    Displayreport createDisplayreport(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaydownloadoutputmode createDisplaydownloadoutputmode(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaydownloadfileext createDisplaydownloadfileext(String file) throws IOException, SAXException, ParserConfigurationException;
    Displayworkstate createDisplayworkstate(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaycalendar createDisplaycalendar(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaygraph createDisplaygraph(String file) throws IOException, SAXException, ParserConfigurationException;
    Logon createLogon(String file) throws IOException, SAXException, ParserConfigurationException;
    Navigationbar createNavigationbar(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaymodelgroup createDisplaymodelgroup(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaymap createDisplaymap(String file) throws IOException, SAXException, ParserConfigurationException;
    Panelgroup createPanelgroup(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Include is the last String-only type. The declarations after it are String overloads for
     * types that already have a File form at the top.
     */
    Include createInclude(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * From here to the end, the ten String overloads mirror createHelplink through createFootprint
     * at the top. They appear in the same order and return the same types, which keeps a missing
     * counterpart easy to spot. Unlike the top block they take no RContext. A caller that moves
     * from the File form to this form drops that argument.
     */
    Helplink createHelplink(String file) throws IOException, SAXException, ParserConfigurationException;
    Column createColumn(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaymenubar createDisplaymenubar(String file) throws IOException, SAXException, ParserConfigurationException;
    Pagetitle createPagetitle(String file) throws IOException, SAXException, ParserConfigurationException;
    Displaymoveresult createDisplaymoveresult(String file) throws IOException, SAXException, ParserConfigurationException;
    Errormsg createErrormsg(String file) throws IOException, SAXException, ParserConfigurationException;
    Htmlcontents createHtmlcontents(String file) throws IOException, SAXException, ParserConfigurationException;
    Pankuzu createPankuzu(String file) throws IOException, SAXException, ParserConfigurationException;
    Displayuploadupdate createDisplayuploadupdate(String file) throws IOException, SAXException, ParserConfigurationException;
    /**
     * This is the last declaration. The interface holds no constants, nested types or default
     * methods, so all creation behaviour lives in the implementing classes.
     */
    Footprint createFootprint(String file) throws IOException, SAXException, ParserConfigurationException;

}
