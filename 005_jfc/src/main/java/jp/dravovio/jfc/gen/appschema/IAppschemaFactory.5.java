package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory methods that build application schema objects from a name and a context,
 * or from a URL, and report parsing failures through the declared exceptions.
 */
public interface IAppschemaFactory {
    /**
     * create Displaygraph object
     * 
     * @param appId application id
     * @param rcontext RContext object
     * @return Displaygraph
     * @throws IOException
     */
    public Displaygraph createDisplaygraph(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Logon object
     * 
     * @param appId
     * @param rcontext
     * @return Logon
     * @throws IOException
     */
    public Logon createLogon(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Navigationbar object
     * 
     * @param appId application id
     * @param rcontext RContext object
     * @return Navigationbar
     * @throws IOException
     */
    public Navigationbar createNavigationbar(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Displaymodelgroup object
     * 
     * @param appId application id
     * @param rcontext RContext object
     * @return Displaymodelgroup
     * @throws IOException
     */
    public Displaymodelgroup createDisplaymodelgroup(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Displaymap object
     * 
     * @param appId application id
     * @param rcontext RContext object
     * @return Displaymap
     * @throws IOException
     */
    public Displaymap createDisplaymap(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Panelgroup object
     * 
     * @param appId
     * @param rcontext
     * @return Panelgroup
     * @throws IOException
     */
    public Panelgroup createPanelgroup(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Include object
     * 
     * @param appId
     * @param rcontext
     * @return Include
     * @throws IOException
     */
    public Include createInclude(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Helplink object
     * 
     * @param appId
     * @param rcontext
     * @return Helplink
     * @throws IOException
     */
    public Helplink createHelplink(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Column object
     * 
     * @param reference
     * @param rcontext
     * @return Column
     * @throws IOException
     */
    public Column createColumn(String reference, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displaymenubar object
     * 
     * @param appId
     * @param rcontext
     * @return Displaymenubar
     * @throws IOException
     */
    public Displaymenubar createDisplaymenubar(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Pagetitle object
     * 
     * @param appId
     * @param rcontext
     * @return Pagetitle
     * @throws IOException
     */
    public Pagetitle createPagetitle(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displaymoveresult object
     * 
     * @param appId
     * @param rcontext
     * @return Displaymoveresult
     * @throws IOException
     */
    public Displaymoveresult createDisplaymoveresult(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Errormsg object
     * 
     * @param appId
     * @param rcontext
     * @return Errormsg
     * @throws IOException
     */
    public Errormsg createErrormsg(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Htmlcontents object
     * 
     * @param appId
     * @param rcontext
     * @return Htmlcontents
     * @throws IOException
     */
    public Htmlcontents createHtmlcontents(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Pankuzu object
     * 
     * @param appId
     * @param rcontext
     * @return Pankuzu
     * @throws IOException
     */
    public Pankuzu createPankuzu(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displayuploadupdate object
     * 
     * @param appId
     * @param rcontext
     * @return Displayuploadupdate
     * @throws IOException
     */
    public Displayuploadupdate createDisplayuploadupdate(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Footprint object
     * 
     * @param appId
     * @param rcontext
     * @return Footprint
     * @throws IOException
     */
    public Footprint createFootprint(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Csslist object
     * 
     * @param appId
     * @param rcontext
     * @return Csslist
     * @throws IOException
     */
    public Csslist createCsslist(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Css object
     * 
     * @param reference
     * @param rcontext
     * @return Css
     * @throws IOException
     */
    public Css createCss(String reference, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Printlayout object
     * 
     * @param appId
     * @param rcontext
     * @return Printlayout
     * @throws IOException
     */
    public Printlayout createPrintlayout(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Filterlist object
     * 
     * @param appId
     * @param rcontext
     * @return Filterlist
     * @throws IOException
     */
    public Filterlist createFilterlist(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Filteritem object
     * 
     * @param appId
     * @param rcontext
     * @return Filteritem
     * @throws IOException
     */
    public Filteritem createFilteritem(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Inhibitlist object
     * 
     * @param appId
     * @param rcontext
     * @return Inhibitlist
     * @throws IOException
     */
    public Inhibitlist createInhibitlist(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Inhibititem object
     * 
     * @param appId
     * @param rcontext
     * @return Inhibititem
     * @throws IOException
     */
    public Inhibititem createInhibititem(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Propertiesfile object
     * 
     * @param appId
     * @param rcontext
     * @return Propertiesfile
     * @throws IOException
     */
    public Propertiesfile createPropertiesfile(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create PropertiesfileItem object
     * 
     * @param appId
     * @param rcontext
     * @return PropertiesfileItem
     * @throws IOException
     */
    public PropertiesfileItem createPropertiesfileItem(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create PropertiesfileComment object
     * 
     * @param appId
     * @param rcontext
     * @return PropertiesfileComment
     * @throws IOException
     */
    public PropertiesfileComment createPropertiesfileComment(String appId, RContext rcontext)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Keyevent object
     * 
     * @param appId
     * @param rcontext
     * @return Keyevent
     * @throws IOException
     */
    public Keyevent createKeyevent(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Wadgetlist object
     * 
     * @param appId
     * @param rcontext
     * @return Wadgetlist
     * @throws IOException
     */
    public Wadgetlist createWadgetlist(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Wadgetitem object
     * 
     * @param appId
     * @param rcontext
     * @return Wadgetitem
     * @throws IOException
     */
    public Wadgetitem createWadgetitem(String appId, RContext rcontext) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Project object
     * 
     * @param xmlfile XML file
     * @return Project object
     * @throws IOException
     */
    public Project createProject(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Environment object
     * 
     * @param xmlfile XML file
     * @return Environment object
     * @throws IOException
     */
    public Environment createEnvironment(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Database object
     * 
     * @param xmlfile XML file
     * @return Database object
     * @throws IOException
     */
    public Database createDatabase(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create QuartzJDBCJobstore object
     * 
     * @param xmlfile XML file
     * @return QuartzJDBCJobstore object
     * @throws IOException
     */
    public QuartzJDBCJobstore createQuartzJDBCJobstore(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create MessageQueue object
     * 
     * @param xmlfile XML file
     * @return MessageQueue object
     * @throws IOException
     */
    public MessageQueue createMessageQueue(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Param object
     * 
     * @param xmlfile XML file
     * @return Param object
     * @throws IOException
     */
    public Param createParam(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Initloader object
     * 
     * @param xmlfile XML file
     * @return Initloader object
     * @throws IOException
     */
    public Initloader createInitloader(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Redisdatabase object
     * 
     * @param xmlfile XML file
     * @return Redisdatabase object
     * @throws IOException
     */
    public Redisdatabase createRedisdatabase(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Anormlib object
     * 
     * @param xmlfile XML file
     * @return Anormlib object
     * @throws IOException
     */
    public Anormlib createAnormlib(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Cluster object
     * 
     * @param xmlfile XML file
     * @return Cluster object
     * @throws IOException
     */
    public Cluster createCluster(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create ClusterMachine object
     * 
     * @param xmlfile XML file
     * @return ClusterMachine object
     * @throws IOException
     */
    public ClusterMachine createClusterMachine(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Baseaction object
     * 
     * @param xmlfile XML file
     * @return Baseaction object
     * @throws IOException
     */
    public Baseaction createBaseaction(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Cacheinfo object
     * 
     * @param xmlfile XML file
     * @return Cacheinfo object
     * @throws IOException
     */
    public Cacheinfo createCacheinfo(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Replication object
     * 
     * @param xmlfile XML file
     * @return Replication object
     * @throws IOException
     */
    public Replication createReplication(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Activemq object
     * 
     * @param xmlfile XML file
     * @return Activemq object
     * @throws IOException
     */
    public Activemq createActivemq(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create ConnectionInterface object
     * 
     * @param xmlfile XML file
     * @return ConnectionInterface object
     * @throws IOException
     */
    public ConnectionInterface createConnectionInterface(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create ConnectionInterfaceParam object
     * 
     * @param xmlfile XML file
     * @return ConnectionInterfaceParam object
     * @throws IOException
     */
    public ConnectionInterfaceParam createConnectionInterfaceParam(URL xmlfile)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Defaultlogon object
     * 
     * @param xmlfile XML file
     * @return Defaultlogon object
     * @throws IOException
     */
    public Defaultlogon createDefaultlogon(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Script object
     * 
     * @param xmlfile XML file
     * @return Script object
     * @throws IOException
     */
    public Script createScript(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Subdatabase object
     * 
     * @param xmlfile XML file
     * @return Subdatabase object
     * @throws IOException
     */
    public Subdatabase createSubdatabase(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Init object
     * 
     * @param xmlfile XML file
     * @return Init object
     * @throws IOException
     */
    public Init createInit(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Buildtasklist object
     * 
     * @param xmlfile XML file
     * @return Buildtasklist object
     * @throws IOException
     */
    public Buildtasklist createBuildtasklist(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Buildtask object
     * 
     * @param xmlfile XML file
     * @return Buildtask object
     * @throws IOException
     */
    public Buildtask createBuildtask(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Dblockmanager object
     * 
     * @param xmlfile XML file
     * @return Dblockmanager object
     * @throws IOException
     */
    public Dblockmanager createDblockmanager(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create ApplicationContextConfig object
     * 
     * @param xmlfile XML file
     * @return ApplicationContextConfig object
     * @throws IOException
     */
    public ApplicationContextConfig createApplicationContextConfig(URL xmlfile)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Security object
     * 
     * @param xmlfile XML file
     * @return Security object
     * @throws IOException
     */
    public Security createSecurity(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Logonuserinfo object
     * 
     * @param xmlfile XML file
     * @return Logonuserinfo object
     * @throws IOException
     */
    public Logonuserinfo createLogonuserinfo(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Manifestlist object
     * 
     * @param xmlfile XML file
     * @return Manifestlist object
     * @throws IOException
     */
    public Manifestlist createManifestlist(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Manifest object
     * 
     * @param xmlfile XML file
     * @return Manifest object
     * @throws IOException
     */
    public Manifest createManifest(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Propertyfile object
     * 
     * @param xmlfile XML file
     * @return Propertyfile object
     * @throws IOException
     */
    public Propertyfile createPropertyfile(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jarfilelist object
     * 
     * @param xmlfile XML file
     * @return Jarfilelist object
     * @throws IOException
     */
    public Jarfilelist createJarfilelist(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jarfile object
     * 
     * @param xmlfile XML file
     * @return Jarfile object
     * @throws IOException
     */
    public Jarfile createJarfile(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Javascriptlist object
     * 
     * @param xmlfile XML file
     * @return Javascriptlist object
     * @throws IOException
     */
    public Javascriptlist createJavascriptlist(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Javascript object
     * 
     * @param xmlfile XML file
     * @return Javascript object
     * @throws IOException
     */
    public Javascript createJavascript(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Acl object
     * 
     * @param xmlfile XML file
     * @return Acl object
     * @throws IOException
     */
    public Acl createAcl(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Principal object
     * 
     * @param xmlfile XML file
     * @return Principal object
     * @throws IOException
     */
    public Principal createPrincipal(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Permission object
     * 
     * @param xmlfile XML file
     * @return Permission object
     * @throws IOException
     */
    public Permission createPermission(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Category object
     * 
     * @param xmlfile XML file
     * @return Category object
     * @throws IOException
     */
    public Category createCategory(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Menubar object
     * 
     * @param xmlfile XML file
     * @return Menubar object
     * @throws IOException
     */
    public Menubar createMenubar(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Menu object
     * 
     * @param xmlfile XML file
     * @return Menu object
     * @throws IOException
     */
    public Menu createMenu(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jfcdomains object
     * 
     * @param xmlfile XML file
     * @return Jfcdomains object
     * @throws IOException
     */
    public Jfcdomains createJfcdomains(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jfcdomain object
     * 
     * @param xmlfile XML file
     * @return Jfcdomain object
     * @throws IOException
     */
    public Jfcdomain createJfcdomain(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jfcmodels object
     * 
     * @param xmlfile XML file
     * @return Jfcmodels object
     * @throws IOException
     */
    public Jfcmodels createJfcmodels(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jfcmodel object
     * 
     * @param xmlfile XML file
     * @return Jfcmodel object
     * @throws IOException
     */
    public Jfcmodel createJfcmodel(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Model object
     * 
     * @param xmlfile XML file
     * @return Model object
     * @throws IOException
     */
    public Model createModel(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Modelitem object
     * 
     * @param xmlfile XML file
     * @return Modelitem object
     * @throws IOException
     */
    public Modelitem createModelitem(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Relation object
     * 
     * @param xmlfile XML file
     * @return Relation object
     * @throws IOException
     */
    public Relation createRelation(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Restrictparamlist object
     * 
     * @param xmlfile XML file
     * @return Restrictparamlist object
     * @throws IOException
     */
    public Restrictparamlist createRestrictparamlist(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Restrictparam object
     * 
     * @param xmlfile XML file
     * @return Restrictparam object
     * @throws IOException
     */
    public Restrictparam createRestrictparam(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Control object
     * 
     * @param xmlfile XML file
     * @return Control object
     * @throws IOException
     */
    public Control createControl(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create CsvoutputParameterModelitem object
     * 
     * @param xmlfile XML file
     * @return CsvoutputParameterModelitem object
     * @throws IOException
     */
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(URL xmlfile)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Constraint object
     * 
     * @param xmlfile XML file
     * @return Constraint object
     * @throws IOException
     */
    public Constraint createConstraint(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Notnull object
     * 
     * @param xmlfile XML file
     * @return Notnull object
     * @throws IOException
     */
    public Notnull createNotnull(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Csvcontrol object
     * 
     * @param xmlfile XML file
     * @return Csvcontrol object
     * @throws IOException
     */
    public Csvcontrol createCsvcontrol(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Chartype object
     * 
     * @param xmlfile XML file
     * @return Chartype object
     * @throws IOException
     */
    public Chartype createChartype(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Limit object
     * 
     * @param xmlfile XML file
     * @return Limit object
     * @throws IOException
     */
    public Limit createLimit(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Consistency object
     * 
     * @param xmlfile XML file
     * @return Consistency object
     * @throws IOException
     */
    public Consistency createConsistency(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create HibernateParameterModelitem object
     * 
     * @param xmlfile XML file
     * @return HibernateParameterModelitem object
     * @throws IOException
     */
    public HibernateParameterModelitem createHibernateParameterModelitem(URL xmlfile)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Autocalc object
     * 
     * @param xmlfile XML file
     * @return Autocalc object
     * @throws IOException
     */
    public Autocalc createAutocalc(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Filesize object
     * 
     * @param xmlfile XML file
     * @return Filesize object
     * @throws IOException
     */
    public Filesize createFilesize(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Notequal object
     * 
     * @param xmlfile XML file
     * @return Notequal object
     * @throws IOException
     */
    public Notequal createNotequal(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Inhibit object
     * 
     * @param xmlfile XML file
     * @return Inhibit object
     * @throws IOException
     */
    public Inhibit createInhibit(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Zipcodeinfo object
     * 
     * @param xmlfile XML file
     * @return Zipcodeinfo object
     * @throws IOException
     */
    public Zipcodeinfo createZipcodeinfo(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Latlonginfo object
     * 
     * @param xmlfile XML file
     * @return Latlonginfo object
     * @throws IOException
     */
    public Latlonginfo createLatlonginfo(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Range object
     * 
     * @param xmlfile XML file
     * @return Range object
     * @throws IOException
     */
    public Range createRange(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Checkurl object
     * 
     * @param xmlfile XML file
     * @return Checkurl object
     * @throws IOException
     */
    public Checkurl createCheckurl(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Directcopy object
     * 
     * @param xmlfile XML file
     * @return Directcopy object
     * @throws IOException
     */
    public Directcopy createDirectcopy(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create GenericCheck object
     * 
     * @param xmlfile XML file
     * @return GenericCheck object
     * @throws IOException
     */
    public GenericCheck createGenericCheck(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Same object
     * 
     * @param xmlfile XML file
     * @return Same object
     * @throws IOException
     */
    public Same createSame(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Regexp object
     * 
     * @param xmlfile XML file
     * @return Regexp object
     * @throws IOException
     */
    public Regexp createRegexp(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create CheckReference object
     * 
     * @param xmlfile XML file
     * @return CheckReference object
     * @throws IOException
     */
    public CheckReference createCheckReference(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Optionfilter object
     * 
     * @param xmlfile XML file
     * @return Optionfilter object
     * @throws IOException
     */
    public Optionfilter createOptionfilter(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Embed object
     * 
     * @param xmlfile XML file
     * @return Embed object
     * @throws IOException
     */
    public Embed createEmbed(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Derive object
     * 
     * @param xmlfile XML file
     * @return Derive object
     * @throws IOException
     */
    public Derive createDerive(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Refcopy object
     * 
     * @param xmlfile XML file
     * @return Refcopy object
     * @throws IOException
     */
    public Refcopy createRefcopy(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Format object
     * 
     * @param xmlfile XML file
     * @return Format object
     * @throws IOException
     */
    public Format createFormat(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Maxlength object
     * 
     * @param xmlfile XML file
     * @return Maxlength object
     * @throws IOException
     */
    public Maxlength createMaxlength(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create PrimaryKey object
     * 
     * @param xmlfile XML file
     * @return PrimaryKey object
     * @throws IOException
     */
    public PrimaryKey createPrimaryKey(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create KeyRule object
     * 
     * @param xmlfile XML file
     * @return KeyRule object
     * @throws IOException
     */
    public KeyRule createKeyRule(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create ForeignKey object
     * 
     * @param xmlfile XML file
     * @return ForeignKey object
     * @throws IOException
     */
    public ForeignKey createForeignKey(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create DefaultValue object
     * 
     * @param xmlfile XML file
     * @return DefaultValue object
     * @throws IOException
     */
    public DefaultValue createDefaultValue(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Inititem object
     * 
     * @param xmlfile XML file
     * @return Inititem object
     * @throws IOException
     */
    public Inititem createInititem(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Modelitemgroup object
     * 
     * @param xmlfile XML file
     * @return Modelitemgroup object
     * @throws IOException
     */
    public Modelitemgroup createModelitemgroup(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Datalock object
     * 
     * @param xmlfile XML file
     * @return Datalock object
     * @throws IOException
     */
    public Datalock createDatalock(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Validation object
     * 
     * @param xmlfile XML file
     * @return Validation object
     * @throws IOException
     */
    public Validation createValidation(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Checklist object
     * 
     * @param xmlfile XML file
     * @return Checklist object
     * @throws IOException
     */
    public Checklist createChecklist(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Checkitem object
     * 
     * @param xmlfile XML file
     * @return Checkitem object
     * @throws IOException
     */
    public Checkitem createCheckitem(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create GenerateFile object
     * 
     * @param xmlfile XML file
     * @return GenerateFile object
     * @throws IOException
     */
    public GenerateFile createGenerateFile(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create GenerateFileType object
     * 
     * @param xmlfile XML file
     * @return GenerateFileType object
     * @throws IOException
     */
    public GenerateFileType createGenerateFileType(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Buttonfield object
     * 
     * @param xmlfile XML file
     * @return Buttonfield object
     * @throws IOException
     */
    public Buttonfield createButtonfield(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Link object
     * 
     * @param xmlfile XML file
     * @return Link object
     * @throws IOException
     */
    public Link createLink(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Imagebutton object
     * 
     * @param xmlfile XML file
     * @return Imagebutton object
     * @throws IOException
     */
    public Imagebutton createImagebutton(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Linkparam object
     * 
     * @param xmlfile XML file
     * @return Linkparam object
     * @throws IOException
     */
    public Linkparam createLinkparam(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Linkscript object
     * 
     * @param xmlfile XML file
     * @return Linkscript object
     * @throws IOException
     */
    public Linkscript createLinkscript(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Domains object
     * 
     * @param xmlfile XML file
     * @return Domains object
     * @throws IOException
     */
    public Domains createDomains(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Import object
     * 
     * @param xmlfile XML file
     * @return Import object
     * @throws IOException
     */
    public Import createImport(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Action object
     * 
     * @param xmlfile XML file
     * @return Action object
     * @throws IOException
     */
    public Action createAction(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Conditionlist object
     * 
     * @param xmlfile XML file
     * @return Conditionlist object
     * @throws IOException
     */
    public Conditionlist createConditionlist(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Condition object
     * 
     * @param xmlfile XML file
     * @return Condition object
     * @throws IOException
     */
    public Condition createCondition(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Useparam object
     * 
     * @param xmlfile XML file
     * @return Useparam object
     * @throws IOException
     */
    public Useparam createUseparam(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Conditiongroup object
     * 
     * @param xmlfile XML file
     * @return Conditiongroup object
     * @throws IOException
     */
    public Conditiongroup createConditiongroup(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Uploadupdate object
     * 
     * @param xmlfile XML file
     * @return Uploadupdate object
     * @throws IOException
     */
    public Uploadupdate createUploadupdate(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Download object
     * 
     * @param xmlfile XML file
     * @return Download object
     * @throws IOException
     */
    public Download createDownload(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create DownloadLocal object
     * 
     * @param xmlfile XML file
     * @return DownloadLocal object
     * @throws IOException
     */
    public DownloadLocal createDownloadLocal(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create View object
     * 
     * @param xmlfile XML file
     * @return View object
     * @throws IOException
     */
    public View createView(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Item object
     * 
     * @param xmlfile XML file
     * @return Item object
     * @throws IOException
     */
    public Item createItem(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Job object
     * 
     * @param xmlfile XML file
     * @return Job object
     * @throws IOException
     */
    public Job createJob(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jobparam object
     * 
     * @param xmlfile XML file
     * @return Jobparam object
     * @throws IOException
     */
    public Jobparam createJobparam(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Usebean object
     * 
     * @param xmlfile XML file
     * @return Usebean object
     * @throws IOException
     */
    public Usebean createUsebean(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jobrule object
     * 
     * @param xmlfile XML file
     * @return Jobrule object
     * @throws IOException
     */
    public Jobrule createJobrule(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jobdesc object
     * 
     * @param xmlfile XML file
     * @return Jobdesc object
     * @throws IOException
     */
    public Jobdesc createJobdesc(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Updatelist object
     * 
     * @param xmlfile XML file
     * @return Updatelist object
     * @throws IOException
     */
    public Updatelist createUpdatelist(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Cache object
     * 
     * @param xmlfile XML file
     * @return Cache object
     * @throws IOException
     */
    public Cache createCache(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Multipart object
     * 
     * @param xmlfile XML file
     * @return Multipart object
     * @throws IOException
     */
    public Multipart createMultipart(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Printall object
     * 
     * @param xmlfile XML file
     * @return Printall object
     * @throws IOException
     */
    public Printall createPrintall(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Sendmail object
     * 
     * @param xmlfile XML file
     * @return Sendmail object
     * @throws IOException
     */
    public Sendmail createSendmail(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Page object
     * 
     * @param xmlfile XML file
     * @return Page object
     * @throws IOException
     */
    public Page createPage(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Messagejob object
     * 
     * @param xmlfile XML file
     * @return Messagejob object
     * @throws IOException
     */
    public Messagejob createMessagejob(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Lock object
     * 
     * @param xmlfile XML file
     * @return Lock object
     * @throws IOException
     */
    public Lock createLock(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Print object
     * 
     * @param xmlfile XML file
     * @return Print object
     * @throws IOException
     */
    public Print createPrint(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Aggregatelist object
     * 
     * @param xmlfile XML file
     * @return Aggregatelist object
     * @throws IOException
     */
    public Aggregatelist createAggregatelist(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Aggregateitem object
     * 
     * @param xmlfile XML file
     * @return Aggregateitem object
     * @throws IOException
     */
    public Aggregateitem createAggregateitem(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Uifunction object
     * 
     * @param xmlfile XML file
     * @return Uifunction object
     * @throws IOException
     */
    public Uifunction createUifunction(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Command object
     * 
     * @param xmlfile XML file
     * @return Command object
     * @throws IOException
     */
    public Command createCommand(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Op object
     * 
     * @param xmlfile XML file
     * @return Op object
     * @throws IOException
     */
    public Op createOp(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create ProcessBean object
     * 
     * @param xmlfile XML file
     * @return ProcessBean object
     * @throws IOException
     */
    public ProcessBean createProcessBean(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Pbeanparams object
     * 
     * @param xmlfile XML file
     * @return Pbeanparams object
     * @throws IOException
     */
    public Pbeanparams createPbeanparams(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Pbeanparam object
     * 
     * @param xmlfile XML file
     * @return Pbeanparam object
     * @throws IOException
     */
    public Pbeanparam createPbeanparam(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Retrievekeylist object
     * 
     * @param xmlfile XML file
     * @return Retrievekeylist object
     * @throws IOException
     */
    public Retrievekeylist createRetrievekeylist(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Retrievekey object
     * 
     * @param xmlfile XML file
     * @return Retrievekey object
     * @throws IOException
     */
    public Retrievekey createRetrievekey(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Sort object
     * 
     * @param xmlfile XML file
     * @return Sort object
     * @throws IOException
     */
    public Sort createSort(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Sortkey object
     * 
     * @param xmlfile XML file
     * @return Sortkey object
     * @throws IOException
     */
    public Sortkey createSortkey(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Submenu object
     * 
     * @param xmlfile XML file
     * @return Submenu object
     * @throws IOException
     */
    public Submenu createSubmenu(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Extension object
     * 
     * @param xmlfile XML file
     * @return Extension object
     * @throws IOException
     */
    public Extension createExtension(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Usermethod object
     * 
     * @param xmlfile XML file
     * @return Usermethod object
     * @throws IOException
     */
    public Usermethod createUsermethod(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Externalcommand object
     * 
     * @param xmlfile XML file
     * @return Externalcommand object
     * @throws IOException
     */
    public Externalcommand createExternalcommand(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Externalcommandparam object
     * 
     * @param xmlfile XML file
     * @return Externalcommandparam object
     * @throws IOException
     */
    public Externalcommandparam createExternalcommandparam(URL xmlfile)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create UsermethodDataitem object
     * 
     * @param xmlfile XML file
     * @return UsermethodDataitem object
     * @throws IOException
     */
    public UsermethodDataitem createUsermethodDataitem(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Hooklist object
     * 
     * @param xmlfile XML file
     * @return Hooklist object
     * @throws IOException
     */
    public Hooklist createHooklist(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Hookitem object
     * 
     * @param xmlfile XML file
     * @return Hookitem object
     * @throws IOException
     */
    public Hookitem createHookitem(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Hookparam object
     * 
     * @param xmlfile XML file
     * @return Hookparam object
     * @throws IOException
     */
    public Hookparam createHookparam(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Hookret object
     * 
     * @param xmlfile XML file
     * @return Hookret object
     * @throws IOException
     */
    public Hookret createHookret(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Hookcode object
     * 
     * @param xmlfile XML file
     * @return Hookcode object
     * @throws IOException
     */
    public Hookcode createHookcode(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Forward object
     * 
     * @param xmlfile XML file
     * @return Forward object
     * @throws IOException
     */
    public Forward createForward(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Mapping object
     * 
     * @param xmlfile XML file
     * @return Mapping object
     * @throws IOException
     */
    public Mapping createMapping(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Generaterule object
     * 
     * @param xmlfile XML file
     * @return Generaterule object
     * @throws IOException
     */
    public Generaterule createGeneraterule(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Gmethod object
     * 
     * @param xmlfile XML file
     * @return Gmethod object
     * @throws IOException
     */
    public Gmethod createGmethod(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create GenerateProcessBean object
     * 
     * @param xmlfile XML file
     * @return GenerateProcessBean object
     * @throws IOException
     */
    public GenerateProcessBean createGenerateProcessBean(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Referencelist object
     * 
     * @param xmlfile XML file
     * @return Referencelist object
     * @throws IOException
     */
    public Referencelist createReferencelist(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Referenceitem object
     * 
     * @param xmlfile XML file
     * @return Referenceitem object
     * @throws IOException
     */
    public Referenceitem createReferenceitem(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create UserManagementExtension object
     * 
     * @param xmlfile XML file
     * @return UserManagementExtension object
     * @throws IOException
     */
    public UserManagementExtension createUserManagementExtension(URL xmlfile)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Transaction object
     * 
     * @param xmlfile XML file
     * @return Transaction object
     * @throws IOException
     */
    public Transaction createTransaction(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Jobschedule object
     * 
     * @param xmlfile XML file
     * @return Jobschedule object
     * @throws IOException
     */
    public Jobschedule createJobschedule(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Cascade object
     * 
     * @param xmlfile XML file
     * @return Cascade object
     * @throws IOException
     */
    public Cascade createCascade(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Datalist object
     * 
     * @param xmlfile XML file
     * @return Datalist object
     * @throws IOException
     */
    public Datalist createDatalist(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Dataitem object
     * 
     * @param xmlfile XML file
     * @return Dataitem object
     * @throws IOException
     */
    public Dataitem createDataitem(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Relatedkey object
     * 
     * @param xmlfile XML file
     * @return Relatedkey object
     * @throws IOException
     */
    public Relatedkey createRelatedkey(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Menulinkaction object
     * 
     * @param xmlfile XML file
     * @return Menulinkaction object
     * @throws IOException
     */
    public Menulinkaction createMenulinkaction(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Presentation object
     * 
     * @param xmlfile XML file
     * @return Presentation object
     * @throws IOException
     */
    public Presentation createPresentation(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Layout object
     * 
     * @param xmlfile XML file
     * @return Layout object
     * @throws IOException
     */
    public Layout createLayout(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Panel object
     * 
     * @param xmlfile XML file
     * @return Panel object
     * @throws IOException
     */
    public Panel createPanel(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Displaymodel object
     * 
     * @param xmlfile XML file
     * @return Displaymodel object
     * @throws IOException
     */
    public Displaymodel createDisplaymodel(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Displayitem object
     * 
     * @param xmlfile XML file
     * @return Displayitem object
     * @throws IOException
     */
    public Displayitem createDisplayitem(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Displaytext object
     * 
     * @param xmlfile XML file
     * @return Displaytext object
     * @throws IOException
     */
    public Displaytext createDisplaytext(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Displaychart object
     * 
     * @param xmlfile XML file
     * @return Displaychart object
     * @throws IOException
     */
    public Displaychart createDisplaychart(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Displayimage object
     * 
     * @param xmlfile XML file
     * @return Displayimage object
     * @throws IOException
     */
    public Displayimage createDisplayimage(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Fbutton object
     * 
     * @param xmlfile XML file
     * @return Fbutton object
     * @throws IOException
     */
    public Fbutton createFbutton(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Searchparamlist object
     * 
     * @param xmlfile XML file
     * @return Searchparamlist object
     * @throws IOException
     */
    public Searchparamlist createSearchparamlist(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Searchparam object
     * 
     * @param xmlfile XML file
     * @return Searchparam object
     * @throws IOException
     */
    public Searchparam createSearchparam(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Displayitemgroup object
     * 
     * @param xmlfile XML file
     * @return Displayitemgroup object
     * @throws IOException
     */
    public Displayitemgroup createDisplayitemgroup(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Movebutton object
     * 
     * @param xmlfile XML file
     * @return Movebutton object
     * @throws IOException
     */
    public Movebutton createMovebutton(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Displaycount object
     * 
     * @param xmlfile XML file
     * @return Displaycount object
     * @throws IOException
     */
    public Displaycount createDisplaycount(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Resultcase object
     * 
     * @param xmlfile XML file
     * @return Resultcase object
     * @throws IOException
     */
    public Resultcase createResultcase(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Block object
     * 
     * @param xmlfile XML file
     * @return Block object
     * @throws IOException
     */
    public Block createBlock(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Linkgroup object
     * 
     * @param xmlfile XML file
     * @return Linkgroup object
     * @throws IOException
     */
    public Linkgroup createLinkgroup(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Displaypagesize object
     * 
     * @param xmlfile XML file
     * @return Displaypagesize object
     * @throws IOException
     */
    public Displaypagesize createDisplaypagesize(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displayflowselector object
     * 
     * @param xmlfile XML file
     * @return Displayflowselector object
     * @throws IOException
     */
    public Displayflowselector createDisplayflowselector(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displaypageindex object
     * 
     * @param xmlfile XML file
     * @return Displaypageindex object
     * @throws IOException
     */
    public Displaypageindex createDisplaypageindex(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displaytotalratio object
     * 
     * @param xmlfile XML file
     * @return Displaytotalratio object
     * @throws IOException
     */
    public Displaytotalratio createDisplaytotalratio(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displaycondition object
     * 
     * @param xmlfile XML file
     * @return Displaycondition object
     * @throws IOException
     */
    public Displaycondition createDisplaycondition(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displayreportlist object
     * 
     * @param xmlfile XML file
     * @return Displayreportlist object
     * @throws IOException
     */
    public Displayreportlist createDisplayreportlist(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displayreport object
     * 
     * @param xmlfile XML file
     * @return Displayreport object
     * @throws IOException
     */
    public Displayreport createDisplayreport(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Displaydownloadoutputmode object
     * 
     * @param xmlfile XML file
     * @return Displaydownloadoutputmode object
     * @throws IOException
     */
    public Displaydownloadoutputmode createDisplaydownloadoutputmode(URL xmlfile)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Displaydownloadfileext object
     * 
     * @param xmlfile XML file
     * @return Displaydownloadfileext object
     * @throws IOException
     */
    public Displaydownloadfileext createDisplaydownloadfileext(URL xmlfile)
        throws IOException, SAXException, ParserConfigurationException;

    /**
     * create Displayworkstate object
     * 
     * @param xmlfile XML file
     * @return Displayworkstate object
     * @throws IOException
     */
    public Displayworkstate createDisplayworkstate(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displaycalendar object
     * 
     * @param xmlfile XML file
     * @return Displaycalendar object
     * @throws IOException
     */
    public Displaycalendar createDisplaycalendar(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displaygraph object
     * 
     * @param xmlfile XML file
     * @return Displaygraph object
     * @throws IOException
     */
    public Displaygraph createDisplaygraph(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Logon object
     * 
     * @param xmlfile XML file
     * @return Logon object
     * @throws IOException
     */
    public Logon createLogon(URL xmlfile) throws IOException, SAXException,
        ParserConfigurationException;

    /**
     * create Navigationbar object
     * 
     * @param xmlfile XML file
     * @return Navigationbar object
     * @throws IOException
     */
    public Navigationbar createNavigationbar(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

    /**
     * create Displaymodelgroup object
     * 
     * @param xmlfile XML file
     * @return Displaymodelgroup object
     * @throws IOException
     */
    public Displaymodelgroup createDisplaymodelgroup(URL xmlfile) throws IOException,
        SAXException, ParserConfigurationException;

}
