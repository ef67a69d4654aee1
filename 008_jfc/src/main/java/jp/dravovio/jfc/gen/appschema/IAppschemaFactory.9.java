package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Factory for the appschema model objects. Every method builds one object of the type it returns
 * from XML input. Because this is an interface with no default methods, adding a method here makes
 * every implementing class fail to compile until it supplies that method too. So a new model type
 * means changing this file and each implementation together.
 */
public interface IAppschemaFactory {

  /**
   * Methods from here to createWadgetitem share one shape: they read a raw byte InputStream
   * together with an RContext and return the object of the named type. All declare the same three
   * checked exceptions, so a caller that handles them once for one method handles them for any of
   * these. IOException comes from reading the stream. SAXException reports input the XML parser
   * rejects. ParserConfigurationException means a parser with the requested settings could not be
   * created.
   */
  public Filesize createFilesize(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Notequal createNotequal(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Inhibit createInhibit(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Zipcodeinfo createZipcodeinfo(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Latlonginfo createLatlonginfo(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Range createRange(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Checkurl createCheckurl(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Directcopy createDirectcopy(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public GenericCheck createGenericCheck(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Same createSame(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Regexp createRegexp(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public CheckReference createCheckReference(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Optionfilter createOptionfilter(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Embed createEmbed(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Derive createDerive(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Refcopy createRefcopy(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Format createFormat(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Maxlength createMaxlength(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public PrimaryKey createPrimaryKey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public KeyRule createKeyRule(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public ForeignKey createForeignKey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public DefaultValue createDefaultValue(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Inititem createInititem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Modelitemgroup createModelitemgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Datalock createDatalock(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Buttonfield createButtonfield(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Link createLink(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Imagebutton createImagebutton(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Linkparam createLinkparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Linkscript createLinkscript(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Validation createValidation(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Checklist createChecklist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Checkitem createCheckitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  /**
   * Inititem2 is its own type with its own factory method, separate from createInititem above.
   * Code that needs one cannot call the other.
   */
  public Inititem2 createInititem2(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public GenerateFile createGenerateFile(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public GenerateFileType createGenerateFileType(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Domains createDomains(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Import createImport(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Action createAction(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Conditionlist createConditionlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Condition createCondition(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Useparam createUseparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Conditiongroup createConditiongroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Uploadupdate createUploadupdate(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public View createView(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Item createItem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Download createDownload(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public DownloadLocal createDownloadLocal(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Job createJob(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Jobparam createJobparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Usebean createUsebean(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Jobrule createJobrule(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Jobdesc createJobdesc(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Updatelist createUpdatelist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Cache createCache(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Page createPage(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Printall createPrintall(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Sendmail createSendmail(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Multipart createMultipart(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Messagejob createMessagejob(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Lock createLock(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Print createPrint(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Aggregatelist createAggregatelist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Aggregateitem createAggregateitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Uifunction createUifunction(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Command createCommand(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Op createOp(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public ProcessBean createProcessBean(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Pbeanparams createPbeanparams(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Pbeanparam createPbeanparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Retrievekeylist createRetrievekeylist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Retrievekey createRetrievekey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Sort createSort(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Sortkey createSortkey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Submenu createSubmenu(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Extension createExtension(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Usermethod createUsermethod(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Externalcommand createExternalcommand(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Externalcommandparam createExternalcommandparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public UsermethodDataitem createUsermethodDataitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hooklist createHooklist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hookitem createHookitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hookparam createHookparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hookret createHookret(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Hookcode createHookcode(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Datalist createDatalist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Dataitem createDataitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Relatedkey createRelatedkey(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Forward createForward(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Mapping createMapping(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Generaterule createGeneraterule(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Gmethod createGmethod(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public GenerateProcessBean createGenerateProcessBean(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Referencelist createReferencelist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Referenceitem createReferenceitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public UserManagementExtension createUserManagementExtension(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Transaction createTransaction(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Jobschedule createJobschedule(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Cascade createCascade(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Menulinkaction createMenulinkaction(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Presentation createPresentation(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Layout createLayout(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Panel createPanel(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymodel createDisplaymodel(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayitem createDisplayitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaytext createDisplaytext(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaychart createDisplaychart(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayimage createDisplayimage(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Fbutton createFbutton(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Searchparamlist createSearchparamlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Searchparam createSearchparam(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayitemgroup createDisplayitemgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Movebutton createMovebutton(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaycount createDisplaycount(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Resultcase createResultcase(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaypageindex createDisplaypageindex(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Block createBlock(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Linkgroup createLinkgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaypagesize createDisplaypagesize(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayflowselector createDisplayflowselector(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaytotalratio createDisplaytotalratio(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaycondition createDisplaycondition(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayreportlist createDisplayreportlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayreport createDisplayreport(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaydownloadoutputmode createDisplaydownloadoutputmode(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaydownloadfileext createDisplaydownloadfileext(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayworkstate createDisplayworkstate(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaycalendar createDisplaycalendar(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaygraph createDisplaygraph(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Navigationbar createNavigationbar(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Logon createLogon(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymodelgroup createDisplaymodelgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymap createDisplaymap(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Panelgroup createPanelgroup(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Include createInclude(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Helplink createHelplink(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayscheduleview createDisplayscheduleview(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Column createColumn(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymenubar createDisplaymenubar(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Pagetitle createPagetitle(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displaymoveresult createDisplaymoveresult(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Errormsg createErrormsg(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Htmlcontents createHtmlcontents(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Pankuzu createPankuzu(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Displayuploadupdate createDisplayuploadupdate(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Footprint createFootprint(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Csslist createCsslist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Css createCss(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Printlayout createPrintlayout(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Filterlist createFilterlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Filteritem createFilteritem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Inhibitlist createInhibitlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Inhibititem createInhibititem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Propertiesfile createPropertiesfile(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public PropertiesfileItem createPropertiesfileItem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public PropertiesfileComment createPropertiesfileComment(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Keyevent createKeyevent(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Wadgetlist createWadgetlist(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;
  public Wadgetitem createWadgetitem(InputStream in,RContext c) throws IOException,SAXException,ParserConfigurationException;

  /**
   * Methods from here to the end take a SAX InputSource and no RContext, so they cannot use
   * anything an RContext would provide. An InputSource may wrap a byte stream, a character Reader
   * or a system identifier, and may also carry an explicit encoding. That lets the caller fix how
   * the text is decoded instead of leaving it to the parser. A character Reader, if present, is
   * used in place of any byte stream, and the encoding setting is then ignored.
   */
  public Project createProject(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Environment createEnvironment(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Database createDatabase(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public QuartzJDBCJobstore createQuartzJDBCJobstore(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public SchemaMigration createSchemaMigration(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Notnulldefault createNotnulldefault(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public RdbSetting createRdbSetting(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Rdbtypemap createRdbtypemap(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public MessageQueue createMessageQueue(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Param createParam(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Initloader createInitloader(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Redisdatabase createRedisdatabase(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Anormlib createAnormlib(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Cluster createCluster(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public ClusterMachine createClusterMachine(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Baseaction createBaseaction(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Cacheinfo createCacheinfo(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Replication createReplication(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Activemq createActivemq(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public AwsConnectInfo createAwsConnectInfo(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Filestore createFilestore(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public ConnectionInterface createConnectionInterface(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public ConnectionInterfaceParam createConnectionInterfaceParam(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Defaultlogon createDefaultlogon(InputSource is) throws IOException,SAXException,ParserConfigurationException;
  public Dblockmanager createDblockmanager(InputSource is) throws IOException,SAXException,ParserConfigurationException;

}
