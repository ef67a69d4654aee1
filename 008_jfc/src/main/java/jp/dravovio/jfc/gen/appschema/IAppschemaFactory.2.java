package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory methods that read a file and build the matching application schema objects from it.
 */
public interface IAppschemaFactory
{

    /**
     * Every method declares the same three checked exceptions. A caller must therefore catch or
     * declare IOException, SAXException and ParserConfigurationException, even where one of them
     * cannot occur for that type. SAXException and ParserConfigurationException belong to the
     * standard XML parsing APIs, so the file passed in is read as XML. None of these methods has a
     * default body, so adding or changing a signature here leaves every implementing class
     * uncompilable until it matches. The order of the declarations has no effect on behaviour.
     */
    public Errormsg createErrormsg ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Htmlcontents createHtmlcontents ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Pankuzu createPankuzu ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Displayuploadupdate createDisplayuploadupdate ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Footprint createFootprint ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Csslist createCsslist ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Css createCss ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Printlayout createPrintlayout ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Filterlist createFilterlist ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Filteritem createFilteritem ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Inhibitlist createInhibitlist ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Inhibititem createInhibititem ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Propertiesfile createPropertiesfile ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public PropertiesfileItem createPropertiesfileItem ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public PropertiesfileComment createPropertiesfileComment ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Keyevent createKeyevent ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Wadgetlist createWadgetlist ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    public Wadgetitem createWadgetitem ( File xml ) throws IOException, SAXException, ParserConfigurationException;
    /**
     * From here on every method also takes an RContext along with the file, while the methods
     * above build their object from the file alone. A new method has to join the group whose
     * signature its implementation needs, because every implementing class must declare the exact
     * same parameter list.
     */
    public Project createProject ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Environment createEnvironment ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Database createDatabase ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public QuartzJDBCJobstore createQuartzJDBCJobstore ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public SchemaMigration createSchemaMigration ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Notnulldefault createNotnulldefault ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public RdbSetting createRdbSetting ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Rdbtypemap createRdbtypemap ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public MessageQueue createMessageQueue ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Param createParam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Initloader createInitloader ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Redisdatabase createRedisdatabase ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Anormlib createAnormlib ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Cluster createCluster ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ClusterMachine createClusterMachine ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Baseaction createBaseaction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Cacheinfo createCacheinfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Replication createReplication ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Activemq createActivemq ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public AwsConnectInfo createAwsConnectInfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Filestore createFilestore ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ConnectionInterface createConnectionInterface ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ConnectionInterfaceParam createConnectionInterfaceParam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Defaultlogon createDefaultlogon ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Dblockmanager createDblockmanager ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Script createScript ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Subdatabase createSubdatabase ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Init createInit ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Buildtasklist createBuildtasklist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Buildtask createBuildtask ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ApplicationContextConfig createApplicationContextConfig ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Security createSecurity ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Logonuserinfo createLogonuserinfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Openapi createOpenapi ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Manifestlist createManifestlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Manifest createManifest ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Propertyfile createPropertyfile ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jarfilelist createJarfilelist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jarfile createJarfile ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Javascriptlist createJavascriptlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Javascript createJavascript ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Acl createAcl ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Principal createPrincipal ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Permission createPermission ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Category createCategory ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Menubar createMenubar ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Menu createMenu ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jfcdomains createJfcdomains ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jfcdomain createJfcdomain ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jfcmodels createJfcmodels ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jfcmodel createJfcmodel ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Model createModel ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Modelitem createModelitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Relation createRelation ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Restrictparamlist createRestrictparamlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Restrictparam createRestrictparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Control createControl ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Constraint createConstraint ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Notnull createNotnull ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Csvcontrol createCsvcontrol ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Chartype createChartype ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Limit createLimit ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Consistency createConsistency ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public HibernateParameterModelitem createHibernateParameterModelitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Autocalc createAutocalc ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Filesize createFilesize ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Notequal createNotequal ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Inhibit createInhibit ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Zipcodeinfo createZipcodeinfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Latlonginfo createLatlonginfo ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Range createRange ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Checkurl createCheckurl ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Directcopy createDirectcopy ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public GenericCheck createGenericCheck ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Same createSame ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Regexp createRegexp ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public CheckReference createCheckReference ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Optionfilter createOptionfilter ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Embed createEmbed ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Derive createDerive ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Refcopy createRefcopy ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Format createFormat ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Maxlength createMaxlength ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public PrimaryKey createPrimaryKey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public KeyRule createKeyRule ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ForeignKey createForeignKey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public DefaultValue createDefaultValue ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Inititem createInititem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Modelitemgroup createModelitemgroup ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Datalock createDatalock ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Buttonfield createButtonfield ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Link createLink ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Imagebutton createImagebutton ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Linkparam createLinkparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Linkscript createLinkscript ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Validation createValidation ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Checklist createChecklist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Checkitem createCheckitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Inititem2 has its own factory method apart from createInititem. The two return different
     * types, so one cannot be used where the other is expected.
     */
    public Inititem2 createInititem2 ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public GenerateFile createGenerateFile ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public GenerateFileType createGenerateFileType ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Domains createDomains ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Import createImport ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Action createAction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Conditionlist createConditionlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Condition createCondition ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Useparam createUseparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Conditiongroup createConditiongroup ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Uploadupdate createUploadupdate ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public View createView ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Item createItem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Download createDownload ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public DownloadLocal createDownloadLocal ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Job createJob ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jobparam createJobparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Usebean createUsebean ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jobrule createJobrule ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jobdesc createJobdesc ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Updatelist createUpdatelist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Cache createCache ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Page createPage ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Printall createPrintall ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Sendmail createSendmail ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Multipart createMultipart ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Messagejob createMessagejob ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Lock createLock ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Print createPrint ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Aggregatelist createAggregatelist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Aggregateitem createAggregateitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Uifunction createUifunction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Command createCommand ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Op createOp ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public ProcessBean createProcessBean ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Pbeanparams createPbeanparams ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Pbeanparam createPbeanparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Retrievekeylist createRetrievekeylist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Retrievekey createRetrievekey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Sort createSort ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Sortkey createSortkey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Submenu createSubmenu ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Extension createExtension ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Usermethod createUsermethod ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Externalcommand createExternalcommand ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Externalcommandparam createExternalcommandparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public UsermethodDataitem createUsermethodDataitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hooklist createHooklist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hookitem createHookitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hookparam createHookparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hookret createHookret ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Hookcode createHookcode ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Datalist createDatalist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Dataitem createDataitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Relatedkey createRelatedkey ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Forward createForward ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Mapping createMapping ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Generaterule createGeneraterule ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Gmethod createGmethod ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public GenerateProcessBean createGenerateProcessBean ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Referencelist createReferencelist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Referenceitem createReferenceitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public UserManagementExtension createUserManagementExtension ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Transaction createTransaction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Jobschedule createJobschedule ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Cascade createCascade ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Menulinkaction createMenulinkaction ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Presentation createPresentation ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Layout createLayout ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Panel createPanel ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaymodel createDisplaymodel ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displayitem createDisplayitem ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaytext createDisplaytext ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaychart createDisplaychart ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displayimage createDisplayimage ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Fbutton createFbutton ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Searchparamlist createSearchparamlist ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Searchparam createSearchparam ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displayitemgroup createDisplayitemgroup ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Movebutton createMovebutton ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaycount createDisplaycount ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Resultcase createResultcase ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
    public Displaypageindex createDisplaypageindex ( File xml, RContext rcontext ) throws IOException, SAXException, ParserConfigurationException;
}
