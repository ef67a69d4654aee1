/*
 * Declares the contract by which callers obtain each of 209 package types from a configuration
 * source, without depending on any implementing class. The methods form two consecutive runs: the
 * first 42 take a URL together with an RContext, and the remaining 167 take only an InputStream.
 * The interface holds no fields and no default bodies, so any state shared between calls, such as
 * caching or reuse of a parser, lives in the implementation. Every method declares the same three
 * checked exceptions (java.io I/O failure, SAX error, JAXP parser configuration failure), so one
 * catch block or one throws clause covers a call to any of them.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

// Factory methods that build application schema objects from a URL with a context,
// or from an input stream.
public interface IAppschemaFactory {
  /**
   * First method of the run that needs both a URL and an RContext; the run ends at
   * createWadgetitem. Both arguments are part of every signature in the run, so a caller must
   * already hold an RContext before it can request any of these types. The stream-based methods
   * further down can be called without one. Linkgroup is reachable only here; createLink in the
   * stream run returns the separate type Link.
   */
  public Linkgroup createLinkgroup(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displaypagesize createDisplaypagesize(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displayflowselector createDisplayflowselector(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displaypageindex createDisplaypageindex(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displaytotalratio createDisplaytotalratio(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Displaycondition is built from a URL and context. The stream run has its own
   * createConditionlist, createCondition and createConditiongroup, which return three other
   * declared types. A caller that needs one of those cannot get it through this method, and
   * changing this signature leaves them untouched.
   */
  public Displaycondition createDisplaycondition(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displayreportlist createDisplayreportlist(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Displayreportlist and Displayreport come from two separate methods that take the same pair of
   * arguments. If a caller needs both, it calls both; nothing in the interface relates one result
   * to the other or fixes an order between the two calls.
   */
  public Displayreport createDisplayreport(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displaydownloadoutputmode createDisplaydownloadoutputmode(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displaydownloadfileext createDisplaydownloadfileext(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displayworkstate createDisplayworkstate(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displaycalendar createDisplaycalendar(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displaygraph createDisplaygraph(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Logon createLogon(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Navigationbar createNavigationbar(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Returns Displaymodelgroup from a URL and context. createDisplaymodel in the stream run returns
   * Displaymodel from an InputStream alone. The two have different parameter shapes, so a caller
   * cannot reach one by changing only the method name of the other.
   */
  public Displaymodelgroup createDisplaymodelgroup(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displaymap createDisplaymap(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Panelgroup is obtained with a URL and an RContext, while createPanel near the end of the
   * interface builds Panel from a stream with no context. Code that moves between the two must
   * supply a different kind of input, not only a different method name.
   */
  public Panelgroup createPanelgroup(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Include is a distinct return type from Import, which createImport produces from an
   * InputStream. Because all unqualified type names here resolve in this package, renaming either
   * type means updating this interface and every implementing class together.
   */
  public Include createInclude(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Helplink createHelplink(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Column createColumn(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Displaymenubar comes from the URL run. Menubar, Menu and Submenu are built by separate
   * stream-based methods. Each of them is its own declared return type, so none is produced as a
   * side result of this call.
   */
  public Displaymenubar createDisplaymenubar(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Pagetitle createPagetitle(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Displaymoveresult createDisplaymoveresult(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Errormsg createErrormsg(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Htmlcontents createHtmlcontents(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Pankuzu createPankuzu(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Displayuploadupdate is requested with a URL and context, while Uploadupdate has a stream-based
   * method of its own. The two names differ only by a prefix, so a caller should check the
   * parameter list to confirm it is calling the intended factory.
   */
  public Displayuploadupdate createDisplayuploadupdate(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Footprint createFootprint(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Csslist createCsslist(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Css createCss(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Printlayout createPrintlayout(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Filterlist createFilterlist(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Filteritem createFilteritem(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Inhibitlist and Inhibititem come from this URL run. The stream run separately declares
   * createInhibit returning Inhibit, a third type. Each of the three needs its own call, and they
   * take different inputs.
   */
  public Inhibitlist createInhibitlist(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Inhibititem createInhibititem(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Propertiesfile, built from a URL with a context, is a different type from Propertyfile, which
   * createPropertyfile builds from an InputStream. The names differ by only a few letters, and the
   * compiler will report a type mismatch if the two are swapped in calling code.
   */
  public Propertiesfile createPropertiesfile(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public PropertiesfileItem createPropertiesfileItem(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public PropertiesfileComment createPropertiesfileComment(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Keyevent createKeyevent(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  public Wadgetlist createWadgetlist(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Last method that takes a URL and an RContext. Because the interface has no default methods,
   * adding another method here or anywhere below forces every implementing class to provide it
   * before the code compiles. Adding it as a default method would avoid that.
   */
  public Wadgetitem createWadgetitem(URL configURL, RContext rcontext) throws IOException, SAXException, ParserConfigurationException;
  /**
   * First of the methods that receive only an InputStream, with no URL and no RContext. Nothing in
   * these signatures says whether the stream is read to its end or closed by the implementation,
   * so a caller should not assume either without checking the implementation in use.
   */
  public Project createProject(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Environment createEnvironment(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Database createDatabase(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public QuartzJDBCJobstore createQuartzJDBCJobstore(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public MessageQueue createMessageQueue(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * An implementing class may declare fewer of these three checked exceptions on this or any other
   * method, but it may not add a new checked exception. Any other checked failure has to be
   * wrapped in one of these or in an unchecked exception.
   */
  public Param createParam(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Initloader createInitloader(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Redisdatabase createRedisdatabase(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Anormlib createAnormlib(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Cluster createCluster(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public ClusterMachine createClusterMachine(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Baseaction createBaseaction(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Cacheinfo createCacheinfo(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Replication createReplication(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Activemq createActivemq(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public ConnectionInterface createConnectionInterface(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public ConnectionInterfaceParam createConnectionInterfaceParam(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Defaultlogon createDefaultlogon(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Script createScript(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Subdatabase createSubdatabase(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Init createInit(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Buildtasklist createBuildtasklist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Buildtask createBuildtask(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Dblockmanager createDblockmanager(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public ApplicationContextConfig createApplicationContextConfig(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * No import names Security, so this return type resolves to the Security type in this package,
   * not java.security.Security. A single-type import of the JDK class added to this file would
   * shadow the package type and silently change what this method returns. A wildcard import would
   * not shadow it.
   */
  public Security createSecurity(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Logonuserinfo createLogonuserinfo(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Manifestlist createManifestlist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Manifest here is this package's type, not java.util.jar.Manifest, because the file imports
   * neither it nor java.util.jar. Adding a single-type import of the JDK class would rebind every
   * use of the name in this file.
   */
  public Manifest createManifest(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Propertyfile is built from a stream alone, unlike Propertiesfile in the URL run. The two
   * methods are not overloads of each other: they have different names, different return types and
   * different parameters.
   */
  public Propertyfile createPropertyfile(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Jarfilelist createJarfilelist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Jarfile createJarfile(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Javascriptlist createJavascriptlist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Javascript createJavascript(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Acl createAcl(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Principal resolves to this package's type, not java.security.Principal, since neither that
   * class nor its package is imported. An explicit import of the JDK interface would shadow the
   * package type and break every implementation of this method.
   */
  public Principal createPrincipal(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Permission likewise names this package's type, not java.security.Permission. The same
   * shadowing rule applies: only a single-type import of that exact name would change the binding,
   * while a wildcard import of java.security would leave it pointing here.
   */
  public Permission createPermission(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Category createCategory(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Menubar createMenubar(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Menu createMenu(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Jfcdomains createJfcdomains(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Jfcdomain createJfcdomain(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Jfcmodels createJfcmodels(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Jfcmodel createJfcmodel(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Model, Jfcmodel, Jfcmodels and Displaymodel each have their own factory method and declared
   * return type. The interface states no relation among them, so code needing several of them
   * calls each method separately.
   */
  public Model createModel(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Modelitem createModelitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Relation createRelation(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Restrictparamlist createRestrictparamlist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Restrictparam createRestrictparam(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Control createControl(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * CsvoutputParameterModelitem and HibernateParameterModelitem are declared as return types apart
   * from Modelitem. A caller that holds the result of one of these methods must not assume it can
   * be used where a Modelitem is required, unless the type declarations elsewhere in the package
   * allow it.
   */
  public CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Constraint createConstraint(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Notnull createNotnull(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Csvcontrol createCsvcontrol(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Chartype createChartype(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Limit createLimit(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Consistency createConsistency(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public HibernateParameterModelitem createHibernateParameterModelitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Autocalc createAutocalc(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Filesize createFilesize(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Notequal createNotequal(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Inhibit createInhibit(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Zipcodeinfo createZipcodeinfo(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Latlonginfo createLatlonginfo(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Range createRange(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Checkurl createCheckurl(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Directcopy createDirectcopy(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public GenericCheck createGenericCheck(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Same createSame(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Regexp createRegexp(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public CheckReference createCheckReference(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Optionfilter createOptionfilter(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Embed createEmbed(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Derive createDerive(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Refcopy createRefcopy(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Format resolves to this package's type and not java.text.Format, because nothing from
   * java.text is imported. Code that also needs the JDK class in the same file must refer to it by
   * its fully qualified name.
   */
  public Format createFormat(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Maxlength createMaxlength(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public PrimaryKey createPrimaryKey(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public KeyRule createKeyRule(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public ForeignKey createForeignKey(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public DefaultValue createDefaultValue(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Inititem createInititem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Modelitemgroup createModelitemgroup(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Datalock createDatalock(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Validation createValidation(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Checklist createChecklist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Checkitem createCheckitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public GenerateFile createGenerateFile(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public GenerateFileType createGenerateFileType(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Buttonfield createButtonfield(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Link is returned from a stream. Linkgroup, near the top of the interface, needs a URL and an
   * RContext instead. Linkparam and Linkscript, which follow, are separate types with their own
   * calls.
   */
  public Link createLink(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Imagebutton createImagebutton(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Linkparam createLinkparam(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Linkscript createLinkscript(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Domains createDomains(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * A type may be named Import because Java keywords are lowercase and case-sensitive. This method
   * therefore compiles, and it returns this package's Import type from the given stream.
   */
  public Import createImport(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Action createAction(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Conditionlist createConditionlist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Condition createCondition(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Useparam createUseparam(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Conditiongroup createConditiongroup(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Uploadupdate createUploadupdate(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Download createDownload(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public DownloadLocal createDownloadLocal(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public View createView(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Item createItem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Job createJob(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Jobparam createJobparam(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Usebean createUsebean(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Jobrule createJobrule(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Jobdesc createJobdesc(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Updatelist createUpdatelist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Cache createCache(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Multipart createMultipart(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Printall createPrintall(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Sendmail createSendmail(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Page createPage(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Messagejob createMessagejob(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Lock here is this package's type, not java.util.concurrent.locks.Lock. Datalock and
   * Dblockmanager are separate return types with their own methods. Importing the concurrency
   * interface by name would rebind this return type.
   */
  public Lock createLock(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Print createPrint(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Aggregatelist createAggregatelist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Aggregateitem createAggregateitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Uifunction createUifunction(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Command createCommand(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Op createOp(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * ProcessBean and GenerateProcessBean are different declared types with separate methods.
   * Pbeanparams and Pbeanparam, which follow, are also built on their own from a stream, so none
   * of them comes back as part of this call's result.
   */
  public ProcessBean createProcessBean(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Pbeanparams createPbeanparams(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Pbeanparam createPbeanparam(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Retrievekeylist createRetrievekeylist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Retrievekey createRetrievekey(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Sort createSort(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Sortkey createSortkey(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Submenu createSubmenu(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Extension createExtension(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Usermethod createUsermethod(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Externalcommand createExternalcommand(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Externalcommandparam createExternalcommandparam(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public UsermethodDataitem createUsermethodDataitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Hooklist createHooklist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Hookitem createHookitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Hookparam createHookparam(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Hookret createHookret(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Hookcode createHookcode(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Forward createForward(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Mapping createMapping(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Generaterule createGeneraterule(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Gmethod createGmethod(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public GenerateProcessBean createGenerateProcessBean(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Referencelist createReferencelist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Referenceitem createReferenceitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public UserManagementExtension createUserManagementExtension(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Transaction createTransaction(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Jobschedule is built independently of Job, Jobparam, Jobrule and Jobdesc, each of which has
   * its own method taking a stream. The interface fixes no order in which they must be requested.
   */
  public Jobschedule createJobschedule(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Cascade createCascade(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Datalist createDatalist(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Dataitem createDataitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Relatedkey createRelatedkey(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Menulinkaction createMenulinkaction(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Presentation createPresentation(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Layout createLayout(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Panel createPanel(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Displaymodel createDisplaymodel(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Displayitem createDisplayitem(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Displaytext createDisplaytext(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Displaychart createDisplaychart(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  public Displayimage createDisplayimage(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
  /**
   * Last of the 209 abstract methods. Because the interface declares more than one abstract
   * method, it is not a functional interface and cannot be implemented by a lambda. A test double
   * must implement every method, or be generated, for example with java.lang.reflect.Proxy, which
   * works for every method here because all of them share the same exception list.
   */
  public Fbutton createFbutton(InputStream configIS) throws IOException, SAXException, ParserConfigurationException;
}
