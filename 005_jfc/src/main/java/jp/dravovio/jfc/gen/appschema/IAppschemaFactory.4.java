package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory interface for schema objects. Its methods each build one
 * schema object from a source string, and some also take a context.
 */
public interface IAppschemaFactory {

    /**
     * Csslist object creation method
     * @param sopurce  source
     * @return Csslist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Csslist createCsslist(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Css object creation method
     * @param sopurce  source
     * @return Css object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Css createCss(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Printlayout object creation method
     * @param sopurce  source
     * @return Printlayout object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Printlayout createPrintlayout(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Filterlist object creation method
     * @param sopurce  source
     * @return Filterlist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Filterlist createFilterlist(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Filteritem object creation method
     * @param sopurce  source
     * @return Filteritem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Filteritem createFilteritem(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Inhibitlist object creation method
     * @param sopurce  source
     * @return Inhibitlist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Inhibitlist createInhibitlist(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Inhibititem object creation method
     * @param sopurce  source
     * @return Inhibititem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Inhibititem createInhibititem(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Propertiesfile object creation method
     * @param sopurce  source
     * @return Propertiesfile object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Propertiesfile createPropertiesfile(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * PropertiesfileItem object creation method
     * @param sopurce  source
     * @return PropertiesfileItem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public PropertiesfileItem createPropertiesfileItem(String sopurce) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * PropertiesfileComment object creation method
     * @param sopurce  source
     * @return PropertiesfileComment object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public PropertiesfileComment createPropertiesfileComment(String sopurce) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Keyevent object creation method
     * @param sopurce  source
     * @return Keyevent object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Keyevent createKeyevent(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Wadgetlist object creation method
     * @param sopurce  source
     * @return Wadgetlist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Wadgetlist createWadgetlist(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Wadgetitem object creation method
     * @param sopurce  source
     * @return Wadgetitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Wadgetitem createWadgetitem(String sopurce) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Project object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Project object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Project createProject(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Environment object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Environment object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Environment createEnvironment(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Database object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Database object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Database createDatabase(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * QuartzJDBCJobstore object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return QuartzJDBCJobstore object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public QuartzJDBCJobstore createQuartzJDBCJobstore(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * MessageQueue object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return MessageQueue object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public MessageQueue createMessageQueue(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Param object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Param object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Param createParam(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Initloader object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Initloader object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Initloader createInitloader(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Redisdatabase object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Redisdatabase object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Redisdatabase createRedisdatabase(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Anormlib object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Anormlib object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Anormlib createAnormlib(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Cluster object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Cluster object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Cluster createCluster(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * ClusterMachine object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return ClusterMachine object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public ClusterMachine createClusterMachine(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Baseaction object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Baseaction object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Baseaction createBaseaction(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Cacheinfo object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Cacheinfo object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Cacheinfo createCacheinfo(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Replication object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Replication object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Replication createReplication(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Activemq object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Activemq object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Activemq createActivemq(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * ConnectionInterface object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return ConnectionInterface object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public ConnectionInterface createConnectionInterface(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * ConnectionInterfaceParam object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return ConnectionInterfaceParam object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public ConnectionInterfaceParam createConnectionInterfaceParam(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Defaultlogon object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Defaultlogon object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Defaultlogon createDefaultlogon(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Script object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Script object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Script createScript(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Subdatabase object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Subdatabase object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Subdatabase createSubdatabase(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Init object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Init object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Init createInit(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Buildtasklist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Buildtasklist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Buildtasklist createBuildtasklist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Buildtask object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Buildtask object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Buildtask createBuildtask(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Dblockmanager object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Dblockmanager object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Dblockmanager createDblockmanager(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * ApplicationContextConfig object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return ApplicationContextConfig object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public ApplicationContextConfig createApplicationContextConfig(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Security object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Security object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Security createSecurity(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Logonuserinfo object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Logonuserinfo object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Logonuserinfo createLogonuserinfo(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Manifestlist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Manifestlist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Manifestlist createManifestlist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Manifest object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Manifest object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Manifest createManifest(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Propertyfile object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Propertyfile object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Propertyfile createPropertyfile(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Jarfilelist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jarfilelist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jarfilelist createJarfilelist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Jarfile object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jarfile object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jarfile createJarfile(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Javascriptlist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Javascriptlist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Javascriptlist createJavascriptlist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Javascript object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Javascript object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Javascript createJavascript(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Acl object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Acl object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Acl createAcl(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Principal object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Principal object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Principal createPrincipal(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Permission object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Permission object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Permission createPermission(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Category object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Category object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Category createCategory(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Menubar object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Menubar object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Menubar createMenubar(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Menu object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Menu object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Menu createMenu(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Jfcdomains object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jfcdomains object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jfcdomains createJfcdomains(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Jfcdomain object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jfcdomain object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jfcdomain createJfcdomain(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Jfcmodels object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jfcmodels object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jfcmodels createJfcmodels(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Jfcmodel object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jfcmodel object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jfcmodel createJfcmodel(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Model object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Model object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Model createModel(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Modelitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Modelitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Modelitem createModelitem(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Relation object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Relation object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Relation createRelation(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Restrictparamlist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Restrictparamlist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Restrictparamlist createRestrictparamlist(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Restrictparam object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Restrictparam object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Restrictparam createRestrictparam(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Control object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Control object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Control createControl(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * CsvoutputParameterModelitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return CsvoutputParameterModelitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(String sopurce,
                                                                         RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Constraint object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Constraint object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Constraint createConstraint(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Notnull object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Notnull object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Notnull createNotnull(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Csvcontrol object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Csvcontrol object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Csvcontrol createCsvcontrol(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Chartype object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Chartype object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Chartype createChartype(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Limit object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Limit object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Limit createLimit(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Consistency object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Consistency object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Consistency createConsistency(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * HibernateParameterModelitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return HibernateParameterModelitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public HibernateParameterModelitem createHibernateParameterModelitem(String sopurce,
                                                                         RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Autocalc object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Autocalc object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Autocalc createAutocalc(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Filesize object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Filesize object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Filesize createFilesize(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Notequal object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Notequal object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Notequal createNotequal(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Inhibit object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Inhibit object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Inhibit createInhibit(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Zipcodeinfo object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Zipcodeinfo object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Zipcodeinfo createZipcodeinfo(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Latlonginfo object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Latlonginfo object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Latlonginfo createLatlonginfo(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Range object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Range object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Range createRange(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Checkurl object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Checkurl object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Checkurl createCheckurl(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Directcopy object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Directcopy object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Directcopy createDirectcopy(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * GenericCheck object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return GenericCheck object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public GenericCheck createGenericCheck(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Same object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Same object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Same createSame(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Regexp object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Regexp object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Regexp createRegexp(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * CheckReference object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return CheckReference object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public CheckReference createCheckReference(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Optionfilter object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Optionfilter object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Optionfilter createOptionfilter(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Embed object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Embed object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Embed createEmbed(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Derive object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Derive object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Derive createDerive(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Refcopy object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Refcopy object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Refcopy createRefcopy(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Format object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Format object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Format createFormat(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Maxlength object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Maxlength object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Maxlength createMaxlength(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * PrimaryKey object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return PrimaryKey object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public PrimaryKey createPrimaryKey(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * KeyRule object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return KeyRule object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public KeyRule createKeyRule(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * ForeignKey object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return ForeignKey object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public ForeignKey createForeignKey(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * DefaultValue object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return DefaultValue object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public DefaultValue createDefaultValue(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Inititem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Inititem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Inititem createInititem(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Modelitemgroup object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Modelitemgroup object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Modelitemgroup createModelitemgroup(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Datalock object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Datalock object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Datalock createDatalock(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Validation object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Validation object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Validation createValidation(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Checklist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Checklist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Checklist createChecklist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Checkitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Checkitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Checkitem createCheckitem(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * GenerateFile object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return GenerateFile object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public GenerateFile createGenerateFile(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * GenerateFileType object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return GenerateFileType object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public GenerateFileType createGenerateFileType(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Buttonfield object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Buttonfield object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Buttonfield createButtonfield(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Link object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Link object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Link createLink(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Imagebutton object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Imagebutton object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Imagebutton createImagebutton(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Linkparam object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Linkparam object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Linkparam createLinkparam(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Linkscript object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Linkscript object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Linkscript createLinkscript(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Domains object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Domains object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Domains createDomains(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Import object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Import object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Import createImport(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Action object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Action object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Action createAction(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Conditionlist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Conditionlist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Conditionlist createConditionlist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Condition object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Condition object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Condition createCondition(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Useparam object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Useparam object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Useparam createUseparam(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Conditiongroup object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Conditiongroup object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Conditiongroup createConditiongroup(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Uploadupdate object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Uploadupdate object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Uploadupdate createUploadupdate(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Download object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Download object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Download createDownload(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * DownloadLocal object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return DownloadLocal object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public DownloadLocal createDownloadLocal(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * View object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return View object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public View createView(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Item object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Item object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Item createItem(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Job object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Job object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Job createJob(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Jobparam object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jobparam object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jobparam createJobparam(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Usebean object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Usebean object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Usebean createUsebean(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Jobrule object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jobrule object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jobrule createJobrule(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Jobdesc object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jobdesc object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jobdesc createJobdesc(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Updatelist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Updatelist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Updatelist createUpdatelist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Cache object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Cache object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Cache createCache(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Multipart object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Multipart object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Multipart createMultipart(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Printall object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Printall object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Printall createPrintall(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Sendmail object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Sendmail object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Sendmail createSendmail(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Page object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Page object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Page createPage(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Messagejob object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Messagejob object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Messagejob createMessagejob(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Lock object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Lock object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Lock createLock(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Print object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Print object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Print createPrint(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Aggregatelist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Aggregatelist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Aggregatelist createAggregatelist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Aggregateitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Aggregateitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Aggregateitem createAggregateitem(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Uifunction object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Uifunction object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Uifunction createUifunction(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Command object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Command object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Command createCommand(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Op object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Op object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Op createOp(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * ProcessBean object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return ProcessBean object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public ProcessBean createProcessBean(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Pbeanparams object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Pbeanparams object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Pbeanparams createPbeanparams(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Pbeanparam object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Pbeanparam object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Pbeanparam createPbeanparam(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Retrievekeylist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Retrievekeylist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Retrievekeylist createRetrievekeylist(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Retrievekey object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Retrievekey object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Retrievekey createRetrievekey(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Sort object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Sort object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Sort createSort(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Sortkey object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Sortkey object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Sortkey createSortkey(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Submenu object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Submenu object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Submenu createSubmenu(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Extension object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Extension object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Extension createExtension(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Usermethod object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Usermethod object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Usermethod createUsermethod(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Externalcommand object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Externalcommand object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Externalcommand createExternalcommand(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Externalcommandparam object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Externalcommandparam object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Externalcommandparam createExternalcommandparam(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * UsermethodDataitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return UsermethodDataitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public UsermethodDataitem createUsermethodDataitem(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Hooklist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Hooklist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Hooklist createHooklist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Hookitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Hookitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Hookitem createHookitem(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Hookparam object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Hookparam object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Hookparam createHookparam(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Hookret object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Hookret object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Hookret createHookret(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Hookcode object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Hookcode object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Hookcode createHookcode(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Forward object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Forward object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Forward createForward(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Mapping object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Mapping object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Mapping createMapping(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Generaterule object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Generaterule object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Generaterule createGeneraterule(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Gmethod object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Gmethod object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Gmethod createGmethod(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * GenerateProcessBean object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return GenerateProcessBean object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public GenerateProcessBean createGenerateProcessBean(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Referencelist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Referencelist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Referencelist createReferencelist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Referenceitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Referenceitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Referenceitem createReferenceitem(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * UserManagementExtension object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return UserManagementExtension object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public UserManagementExtension createUserManagementExtension(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Transaction object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Transaction object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Transaction createTransaction(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Jobschedule object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Jobschedule object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Jobschedule createJobschedule(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Cascade object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Cascade object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Cascade createCascade(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Datalist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Datalist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Datalist createDatalist(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Dataitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Dataitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Dataitem createDataitem(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Relatedkey object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Relatedkey object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Relatedkey createRelatedkey(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Menulinkaction object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Menulinkaction object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Menulinkaction createMenulinkaction(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Presentation object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Presentation object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Presentation createPresentation(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Layout object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Layout object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Layout createLayout(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Panel object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Panel object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Panel createPanel(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Displaymodel object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaymodel object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaymodel createDisplaymodel(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Displayitem object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displayitem object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displayitem createDisplayitem(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Displaytext object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaytext object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaytext createDisplaytext(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Displaychart object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaychart object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaychart createDisplaychart(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Displayimage object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displayimage object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displayimage createDisplayimage(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Fbutton object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Fbutton object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Fbutton createFbutton(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Searchparamlist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Searchparamlist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Searchparamlist createSearchparamlist(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Searchparam object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Searchparam object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Searchparam createSearchparam(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Displayitemgroup object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displayitemgroup object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displayitemgroup createDisplayitemgroup(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Movebutton object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Movebutton object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Movebutton createMovebutton(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Displaycount object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaycount object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaycount createDisplaycount(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Resultcase object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Resultcase object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Resultcase createResultcase(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Block object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Block object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Block createBlock(String sopurce, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Linkgroup object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Linkgroup object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Linkgroup createLinkgroup(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Displaypagesize object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaypagesize object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaypagesize createDisplaypagesize(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Displayflowselector object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displayflowselector object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displayflowselector createDisplayflowselector(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Displaypageindex object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaypageindex object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaypageindex createDisplaypageindex(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Displaytotalratio object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaytotalratio object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaytotalratio createDisplaytotalratio(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Displaycondition object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaycondition object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaycondition createDisplaycondition(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Displayreportlist object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displayreportlist object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displayreportlist createDisplayreportlist(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Displayreport object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displayreport object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displayreport createDisplayreport(String sopurce, RContext context) throws IOException,
            SAXException, ParserConfigurationException;

    /**
     * Displaydownloadoutputmode object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaydownloadoutputmode object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(String sopurce,
                                                                     RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Displaydownloadfileext object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaydownloadfileext object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaydownloadfileext createDisplaydownloadfileext(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Displayworkstate object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displayworkstate object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displayworkstate createDisplayworkstate(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Displaycalendar object creation method
     * @param sopurce  source
     * @param context RContext object
     * @return Displaycalendar object
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public Displaycalendar createDisplaycalendar(String sopurce, RContext context)
            throws IOException, SAXException, ParserConfigurationException;

}
