package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * フレームワークアプリケーションスキーマのコンポーネントの生成
 *
 */
public interface IAppschemaFactory {

    /**
     * Generates a new instance of Hooklist.
     *
     * @return Generated Hooklist.
     */
    Hooklist createHooklist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Hookitem.
     *
     * @return Generated Hookitem.
     */
    Hookitem createHookitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Hookparam.
     *
     * @return Generated Hookparam.
     */
    Hookparam createHookparam(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Hookret.
     *
     * @return Generated Hookret.
     */
    Hookret createHookret(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Hookcode.
     *
     * @return Generated Hookcode.
     */
    Hookcode createHookcode(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Datalist.
     *
     * @return Generated Datalist.
     */
    Datalist createDatalist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Dataitem.
     *
     * @return Generated Dataitem.
     */
    Dataitem createDataitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Relatedkey.
     *
     * @return Generated Relatedkey.
     */
    Relatedkey createRelatedkey(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Forward.
     *
     * @return Generated Forward.
     */
    Forward createForward(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Mapping.
     *
     * @return Generated Mapping.
     */
    Mapping createMapping(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Generaterule.
     *
     * @return Generated Generaterule.
     */
    Generaterule createGeneraterule(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Gmethod.
     *
     * @return Generated Gmethod.
     */
    Gmethod createGmethod(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of GenerateProcessBean.
     *
     * @return Generated GenerateProcessBean.
     */
    GenerateProcessBean createGenerateProcessBean(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Referencelist.
     *
     * @return Generated Referencelist.
     */
    Referencelist createReferencelist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Referenceitem.
     *
     * @return Generated Referenceitem.
     */
    Referenceitem createReferenceitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of UserManagementExtension.
     *
     * @return Generated UserManagementExtension.
     */
    UserManagementExtension createUserManagementExtension(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Transaction.
     *
     * @return Generated Transaction.
     */
    Transaction createTransaction(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Jobschedule.
     *
     * @return Generated Jobschedule.
     */
    Jobschedule createJobschedule(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Cascade.
     *
     * @return Generated Cascade.
     */
    Cascade createCascade(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Menulinkaction.
     *
     * @return Generated Menulinkaction.
     */
    Menulinkaction createMenulinkaction(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Presentation.
     *
     * @return Generated Presentation.
     */
    Presentation createPresentation(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Layout.
     *
     * @return Generated Layout.
     */
    Layout createLayout(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Panel.
     *
     * @return Generated Panel.
     */
    Panel createPanel(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymodel.
     *
     * @return Generated Displaymodel.
     */
    Displaymodel createDisplaymodel(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayitem.
     *
     * @return Generated Displayitem.
     */
    Displayitem createDisplayitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaytext.
     *
     * @return Generated Displaytext.
     */
    Displaytext createDisplaytext(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaychart.
     *
     * @return Generated Displaychart.
     */
    Displaychart createDisplaychart(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayimage.
     *
     * @return Generated Displayimage.
     */
    Displayimage createDisplayimage(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Fbutton.
     *
     * @return Generated Fbutton.
     */
    Fbutton createFbutton(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Searchparamlist.
     *
     * @return Generated Searchparamlist.
     */
    Searchparamlist createSearchparamlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Searchparam.
     *
     * @return Generated Searchparam.
     */
    Searchparam createSearchparam(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayitemgroup.
     *
     * @return Generated Displayitemgroup.
     */
    Displayitemgroup createDisplayitemgroup(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Movebutton.
     *
     * @return Generated Movebutton.
     */
    Movebutton createMovebutton(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaycount.
     *
     * @return Generated Displaycount.
     */
    Displaycount createDisplaycount(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Resultcase.
     *
     * @return Generated Resultcase.
     */
    Resultcase createResultcase(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaypageindex.
     *
     * @return Generated Displaypageindex.
     */
    Displaypageindex createDisplaypageindex(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Block.
     *
     * @return Generated Block.
     */
    Block createBlock(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Linkgroup.
     *
     * @return Generated Linkgroup.
     */
    Linkgroup createLinkgroup(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaypagesize.
     *
     * @return Generated Displaypagesize.
     */
    Displaypagesize createDisplaypagesize(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayflowselector.
     *
     * @return Generated Displayflowselector.
     */
    Displayflowselector createDisplayflowselector(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaytotalratio.
     *
     * @return Generated Displaytotalratio.
     */
    Displaytotalratio createDisplaytotalratio(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaycondition.
     *
     * @return Generated Displaycondition.
     */
    Displaycondition createDisplaycondition(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayreportlist.
     *
     * @return Generated Displayreportlist.
     */
    Displayreportlist createDisplayreportlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayreport.
     *
     * @return Generated Displayreport.
     */
    Displayreport createDisplayreport(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaydownloadoutputmode.
     *
     * @return Generated Displaydownloadoutputmode.
     */
    Displaydownloadoutputmode createDisplaydownloadoutputmode(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaydownloadfileext.
     *
     * @return Generated Displaydownloadfileext.
     */
    Displaydownloadfileext createDisplaydownloadfileext(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayworkstate.
     *
     * @return Generated Displayworkstate.
     */
    Displayworkstate createDisplayworkstate(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaycalendar.
     *
     * @return Generated Displaycalendar.
     */
    Displaycalendar createDisplaycalendar(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaygraph.
     *
     * @return Generated Displaygraph.
     */
    Displaygraph createDisplaygraph(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Navigationbar.
     *
     * @return Generated Navigationbar.
     */
    Navigationbar createNavigationbar(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Logon.
     *
     * @return Generated Logon.
     */
    Logon createLogon(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymodelgroup.
     *
     * @return Generated Displaymodelgroup.
     */
    Displaymodelgroup createDisplaymodelgroup(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymap.
     *
     * @return Generated Displaymap.
     */
    Displaymap createDisplaymap(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Panelgroup.
     *
     * @return Generated Panelgroup.
     */
    Panelgroup createPanelgroup(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Include.
     *
     * @return Generated Include.
     */
    Include createInclude(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Helplink.
     *
     * @return Generated Helplink.
     */
    Helplink createHelplink(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayscheduleview.
     *
     * @return Generated Displayscheduleview.
     */
    Displayscheduleview createDisplayscheduleview(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Column.
     *
     * @return Generated Column.
     */
    Column createColumn(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymenubar.
     *
     * @return Generated Displaymenubar.
     */
    Displaymenubar createDisplaymenubar(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Pagetitle.
     *
     * @return Generated Pagetitle.
     */
    Pagetitle createPagetitle(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displaymoveresult.
     *
     * @return Generated Displaymoveresult.
     */
    Displaymoveresult createDisplaymoveresult(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Errormsg.
     *
     * @return Generated Errormsg.
     */
    Errormsg createErrormsg(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Htmlcontents.
     *
     * @return Generated Htmlcontents.
     */
    Htmlcontents createHtmlcontents(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Pankuzu.
     *
     * @return Generated Pankuzu.
     */
    Pankuzu createPankuzu(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Displayuploadupdate.
     *
     * @return Generated Displayuploadupdate.
     */
    Displayuploadupdate createDisplayuploadupdate(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Footprint.
     *
     * @return Generated Footprint.
     */
    Footprint createFootprint(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Csslist.
     *
     * @return Generated Csslist.
     */
    Csslist createCsslist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Css.
     *
     * @return Generated Css.
     */
    Css createCss(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Printlayout.
     *
     * @return Generated Printlayout.
     */
    Printlayout createPrintlayout(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Filterlist.
     *
     * @return Generated Filterlist.
     */
    Filterlist createFilterlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Filteritem.
     *
     * @return Generated Filteritem.
     */
    Filteritem createFilteritem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Inhibitlist.
     *
     * @return Generated Inhibitlist.
     */
    Inhibitlist createInhibitlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Inhibititem.
     *
     * @return Generated Inhibititem.
     */
    Inhibititem createInhibititem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Propertiesfile.
     *
     * @return Generated Propertiesfile.
     */
    Propertiesfile createPropertiesfile(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of PropertiesfileItem.
     *
     * @return Generated PropertiesfileItem.
     */
    PropertiesfileItem createPropertiesfileItem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of PropertiesfileComment.
     *
     * @return Generated PropertiesfileComment.
     */
    PropertiesfileComment createPropertiesfileComment(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Keyevent.
     *
     * @return Generated Keyevent.
     */
    Keyevent createKeyevent(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Wadgetlist.
     *
     * @return Generated Wadgetlist.
     */
    Wadgetlist createWadgetlist(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Wadgetitem.
     *
     * @return Generated Wadgetitem.
     */
    Wadgetitem createWadgetitem(Reader reader, RContext context) throws IOException, SAXException,
            ParserConfigurationException;

    /**
     * Generates a new instance of Project.
     *
     * @return Generated Project.
     */
    Project createProject();

    /**
     * Generates a new instance of Environment.
     *
     * @return Generated Environment.
     */
    Environment createEnvironment();

    /**
     * Generates a new instance of Database.
     *
     * @return Generated Database.
     */
    Database createDatabase();

    /**
     * Generates a new instance of QuartzJDBCJobstore.
     *
     * @return Generated QuartzJDBCJobstore.
     */
    QuartzJDBCJobstore createQuartzJDBCJobstore();

    /**
     * Generates a new instance of SchemaMigration.
     *
     * @return Generated SchemaMigration.
     */
    SchemaMigration createSchemaMigration();

    /**
     * Generates a new instance of Notnulldefault.
     *
     * @return Generated Notnulldefault.
     */
    Notnulldefault createNotnulldefault();

    /**
     * Generates a new instance of RdbSetting.
     *
     * @return Generated RdbSetting.
     */
    RdbSetting createRdbSetting();

    /**
     * Generates a new instance of Rdbtypemap.
     *
     * @return Generated Rdbtypemap.
     */
    Rdbtypemap createRdbtypemap();

    /**
     * Generates a new instance of MessageQueue.
     *
     * @return Generated MessageQueue.
     */
    MessageQueue createMessageQueue();

    /**
     * Generates a new instance of Param.
     *
     * @return Generated Param.
     */
    Param createParam();

    /**
     * Generates a new instance of Initloader.
     *
     * @return Generated Initloader.
     */
    Initloader createInitloader();

    /**
     * Generates a new instance of Redisdatabase.
     *
     * @return Generated Redisdatabase.
     */
    Redisdatabase createRedisdatabase();

    /**
     * Generates a new instance of Anormlib.
     *
     * @return Generated Anormlib.
     */
    Anormlib createAnormlib();

    /**
     * Generates a new instance of Cluster.
     *
     * @return Generated Cluster.
     */
    Cluster createCluster();

    /**
     * Generates a new instance of ClusterMachine.
     *
     * @return Generated ClusterMachine.
     */
    ClusterMachine createClusterMachine();

    /**
     * Generates a new instance of Baseaction.
     *
     * @return Generated Baseaction.
     */
    Baseaction createBaseaction();

    /**
     * Generates a new instance of Cacheinfo.
     *
     * @return Generated Cacheinfo.
     */
    Cacheinfo createCacheinfo();

    /**
     * Generates a new instance of Replication.
     *
     * @return Generated Replication.
     */
    Replication createReplication();

    /**
     * Generates a new instance of Activemq.
     *
     * @return Generated Activemq.
     */
    Activemq createActivemq();

    /**
     * Generates a new instance of AwsConnectInfo.
     *
     * @return Generated AwsConnectInfo.
     */
    AwsConnectInfo createAwsConnectInfo();

    /**
     * Generates a new instance of Filestore.
     *
     * @return Generated Filestore.
     */
    Filestore createFilestore();

    /**
     * Generates a new instance of ConnectionInterface.
     *
     * @return Generated ConnectionInterface.
     */
    ConnectionInterface createConnectionInterface();

    /**
     * Generates a new instance of ConnectionInterfaceParam.
     *
     * @return Generated ConnectionInterfaceParam.
     */
    ConnectionInterfaceParam createConnectionInterfaceParam();

    /**
     * Generates a new instance of Defaultlogon.
     *
     * @return Generated Defaultlogon.
     */
    Defaultlogon createDefaultlogon();

    /**
     * Generates a new instance of Dblockmanager.
     *
     * @return Generated Dblockmanager.
     */
    Dblockmanager createDblockmanager();

    /**
     * Generates a new instance of Script.
     *
     * @return Generated Script.
     */
    Script createScript();

    /**
     * Generates a new instance of Subdatabase.
     *
     * @return Generated Subdatabase.
     */
    Subdatabase createSubdatabase();

    /**
     * Generates a new instance of Init.
     *
     * @return Generated Init.
     */
    Init createInit();

    /**
     * Generates a new instance of Buildtasklist.
     *
     * @return Generated Buildtasklist.
     */
    Buildtasklist createBuildtasklist();

    /**
     * Generates a new instance of Buildtask.
     *
     * @return Generated Buildtask.
     */
    Buildtask createBuildtask();

    /**
     * Generates a new instance of ApplicationContextConfig.
     *
     * @return Generated ApplicationContextConfig.
     */
    ApplicationContextConfig createApplicationContextConfig();

    /**
     * Generates a new instance of Security.
     *
     * @return Generated Security.
     */
    Security createSecurity();

    /**
     * Generates a new instance of Logonuserinfo.
     *
     * @return Generated Logonuserinfo.
     */
    Logonuserinfo createLogonuserinfo();

    /**
     * Generates a new instance of Openapi.
     *
     * @return Generated Openapi.
     */
    Openapi createOpenapi();

    /**
     * Generates a new instance of Manifestlist.
     *
     * @return Generated Manifestlist.
     */
    Manifestlist createManifestlist();

    /**
     * Generates a new instance of Manifest.
     *
     * @return Generated Manifest.
     */
    Manifest createManifest();

    /**
     * Generates a new instance of Propertyfile.
     *
     * @return Generated Propertyfile.
     */
    Propertyfile createPropertyfile();

    /**
     * Generates a new instance of Jarfilelist.
     *
     * @return Generated Jarfilelist.
     */
    Jarfilelist createJarfilelist();

    /**
     * Generates a new instance of Jarfile.
     *
     * @return Generated Jarfile.
     */
    Jarfile createJarfile();

    /**
     * Generates a new instance of Javascriptlist.
     *
     * @return Generated Javascriptlist.
     */
    Javascriptlist createJavascriptlist();

    /**
     * Generates a new instance of Javascript.
     *
     * @return Generated Javascript.
     */
    Javascript createJavascript();

    /**
     * Generates a new instance of Acl.
     *
     * @return Generated Acl.
     */
    Acl createAcl();

    /**
     * Generates a new instance of Principal.
     *
     * @return Generated Principal.
     */
    Principal createPrincipal();

    /**
     * Generates a new instance of Permission.
     *
     * @return Generated Permission.
     */
    Permission createPermission();

    /**
     * Generates a new instance of Category.
     *
     * @return Generated Category.
     */
    Category createCategory();

    /**
     * Generates a new instance of Menubar.
     *
     * @return Generated Menubar.
     */
    Menubar createMenubar();

    /**
     * Generates a new instance of Menu.
     *
     * @return Generated Menu.
     */
    Menu createMenu();

    /**
     * Generates a new instance of Jfcdomains.
     *
     * @return Generated Jfcdomains.
     */
    Jfcdomains createJfcdomains();

    /**
     * Generates a new instance of Jfcdomain.
     *
     * @return Generated Jfcdomain.
     */
    Jfcdomain createJfcdomain();

    /**
     * Generates a new instance of Jfcmodels.
     *
     * @return Generated Jfcmodels.
     */
    Jfcmodels createJfcmodels();

    /**
     * Generates a new instance of Jfcmodel.
     *
     * @return Generated Jfcmodel.
     */
    Jfcmodel createJfcmodel();

    /**
     * Generates a new instance of Model.
     *
     * @return Generated Model.
     */
    Model createModel();

    /**
     * Generates a new instance of Modelitem.
     *
     * @return Generated Modelitem.
     */
    Modelitem createModelitem();

    /**
     * Generates a new instance of Relation.
     *
     * @return Generated Relation.
     */
    Relation createRelation();

    /**
     * Generates a new instance of Restrictparamlist.
     *
     * @return Generated Restrictparamlist.
     */
    Restrictparamlist createRestrictparamlist();

    /**
     * Generates a new instance of Restrictparam.
     *
     * @return Generated Restrictparam.
     */
    Restrictparam createRestrictparam();

    /**
     * Generates a new instance of CsvoutputParameterModelitem.
     *
     * @return Generated CsvoutputParameterModelitem.
     */
    CsvoutputParameterModelitem createCsvoutputParameterModelitem();

    /**
     * Generates a new instance of Control.
     *
     * @return Generated Control.
     */
    Control createControl();

    /**
     * Generates a new instance of Constraint.
     *
     * @return Generated Constraint.
     */
    Constraint createConstraint();

    /**
     * Generates a new instance of Notnull.
     *
     * @return Generated Notnull.
     */
    Notnull createNotnull();

    /**
     * Generates a new instance of Csvcontrol.
     *
     * @return Generated Csvcontrol.
     */
    Csvcontrol createCsvcontrol();

    /**
     * Generates a new instance of Chartype.
     *
     * @return Generated Chartype.
     */
    Chartype createChartype();

    /**
     * Generates a new instance of Limit.
     *
     * @return Generated Limit.
     */
    Limit createLimit();

    /**
     * Generates a new instance of Consistency.
     *
     * @return Generated Consistency.
     */
    Consistency createConsistency();

    /**
     * Generates a new instance of HibernateParameterModelitem.
     *
     * @return Generated HibernateParameterModelitem.
     */
    HibernateParameterModelitem createHibernateParameterModelitem();

    /**
     * Generates a new instance of Autocalc.
     *
     * @return Generated Autocalc.
     */
    Autocalc createAutocalc();

    /**
     * Generates a new instance of Filesize.
     *
     * @return Generated Filesize.
     */
    Filesize createFilesize();

    /**
     * Generates a new instance of Notequal.
     *
     * @return Generated Notequal.
     */
    Notequal createNotequal();

    /**
     * Generates a new instance of Inhibit.
     *
     * @return Generated Inhibit.
     */
    Inhibit createInhibit();

    /**
     * Generates a new instance of Zipcodeinfo.
     *
     * @return Generated Zipcodeinfo.
     */
    Zipcodeinfo createZipcodeinfo();

    /**
     * Generates a new instance of Latlonginfo.
     *
     * @return Generated Latlonginfo.
     */
    Latlonginfo createLatlonginfo();

    /**
     * Generates a new instance of Range.
     *
     * @return Generated Range.
     */
    Range createRange();

    /**
     * Generates a new instance of Checkurl.
     *
     * @return Generated Checkurl.
     */
    Checkurl createCheckurl();

    /**
     * Generates a new instance of Directcopy.
     *
     * @return Generated Directcopy.
     */
    Directcopy createDirectcopy();

    /**
     * Generates a new instance of GenericCheck.
     *
     * @return Generated GenericCheck.
     */
    GenericCheck createGenericCheck();

    /**
     * Generates a new instance of Same.
     *
     * @return Generated Same.
     */
    Same createSame();

    /**
     * Generates a new instance of Regexp.
     *
     * @return Generated Regexp.
     */
    Regexp createRegexp();

    /**
     * Generates a new instance of CheckReference.
     *
     * @return Generated CheckReference.
     */
    CheckReference createCheckReference();

    /**
     * Generates a new instance of Optionfilter.
     *
     * @return Generated Optionfilter.
     */
    Optionfilter createOptionfilter();

    /**
     * Generates a new instance of Embed.
     *
     * @return Generated Embed.
     */
    Embed createEmbed();

    /**
     * Generates a new instance of Derive.
     *
     * @return Generated Derive.
     */
    Derive createDerive();

    /**
     * Generates a new instance of Refcopy.
     *
     * @return Generated Refcopy.
     */
    Refcopy createRefcopy();

    /**
     * Generates a new instance of Format.
     *
     * @return Generated Format.
     */
    Format createFormat();

    /**
     * Generates a new instance of Maxlength.
     *
     * @return Generated Maxlength.
     */
    Maxlength createMaxlength();

    /**
     * Generates a new instance of PrimaryKey.
     *
     * @return Generated PrimaryKey.
     */
    PrimaryKey createPrimaryKey();

    /**
     * Generates a new instance of KeyRule.
     *
     * @return Generated KeyRule.
     */
    KeyRule createKeyRule();

    /**
     * Generates a new instance of ForeignKey.
     *
     * @return Generated ForeignKey.
     */
    ForeignKey createForeignKey();

    /**
     * Generates a new instance of DefaultValue.
     *
     * @return Generated DefaultValue.
     */
    DefaultValue createDefaultValue();

    /**
     * Generates a new instance of Inititem.
     *
     * @return Generated Inititem.
     */
    Inititem createInititem();

    /**
     * Generates a new instance of Modelitemgroup.
     *
     * @return Generated Modelitemgroup.
     */
    Modelitemgroup createModelitemgroup();

    /**
     * Generates a new instance of Datalock.
     *
     * @return Generated Datalock.
     */
    Datalock createDatalock();

    /**
     * Generates a new instance of Buttonfield.
     *
     * @return Generated Buttonfield.
     */
    Buttonfield createButtonfield();

    /**
     * Generates a new instance of Link.
     *
     * @return Generated Link.
     */
    Link createLink();

    /**
     * Generates a new instance of Imagebutton.
     *
     * @return Generated Imagebutton.
     */
    Imagebutton createImagebutton();

    /**
     * Generates a new instance of Linkparam.
     *
     * @return Generated Linkparam.
     */
    Linkparam createLinkparam();

    /**
     * Generates a new instance of Linkscript.
     *
     * @return Generated Linkscript.
     */
    Linkscript createLinkscript();

    /**
     * Generates a new instance of Validation.
     *
     * @return Generated Validation.
     */
    Validation createValidation();

    /**
     * Generates a new instance of Checklist.
     *
     * @return Generated Checklist.
     */
    Checklist createChecklist();

    /**
     * Generates a new instance of Checkitem.
     *
     * @return Generated Checkitem.
     */
    Checkitem createCheckitem();

    /**
     * Generates a new instance of Inititem2.
     *
     * @return Generated Inititem2.
     */
    Inititem2 createInititem2();

    /**
     * Generates a new instance of GenerateFile.
     *
     * @return Generated GenerateFile.
     */
    GenerateFile createGenerateFile();

    /**
     * Generates a new instance of GenerateFileType.
     *
     * @return Generated GenerateFileType.
     */
    GenerateFileType createGenerateFileType();

    /**
     * Generates a new instance of Domains.
     *
     * @return Generated Domains.
     */
    Domains createDomains();

    /**
     * Generates a new instance of Import.
     *
     * @return Generated Import.
     */
    Import createImport();

    /**
     * Generates a new instance of Action.
     *
     * @return Generated Action.
     */
    Action createAction();

    /**
     * Generates a new instance of Conditionlist.
     *
     * @return Generated Conditionlist.
     */
    Conditionlist createConditionlist();

    /**
     * Generates a new instance of Condition.
     *
     * @return Generated Condition.
     */
    Condition createCondition();

    /**
     * Generates a new instance of Useparam.
     *
     * @return Generated Useparam.
     */
    Useparam createUseparam();

    /**
     * Generates a new instance of Conditiongroup.
     *
     * @return Generated Conditiongroup.
     */
    Conditiongroup createConditiongroup();

    /**
     * Generates a new instance of Uploadupdate.
     *
     * @return Generated Uploadupdate.
     */
    Uploadupdate createUploadupdate();

    /**
     * Generates a new instance of View.
     *
     * @return Generated View.
     */
    View createView();

    /**
     * Generates a new instance of Item.
     *
     * @return Generated Item.
     */
    Item createItem();

    /**
     * Generates a new instance of Download.
     *
     * @return Generated Download.
     */
    Download createDownload();

    /**
     * Generates a new instance of DownloadLocal.
     *
     * @return Generated DownloadLocal.
     */
    DownloadLocal createDownloadLocal();

    /**
     * Generates a new instance of Job.
     *
     * @return Generated Job.
     */
    Job createJob();

    /**
     * Generates a new instance of Jobparam.
     *
     * @return Generated Jobparam.
     */
    Jobparam createJobparam();

    /**
     * Generates a new instance of Usebean.
     *
     * @return Generated Usebean.
     */
    Usebean createUsebean();

    /**
     * Generates a new instance of Jobrule.
     *
     * @return Generated Jobrule.
     */
    Jobrule createJobrule();

    /**
     * Generates a new instance of Jobdesc.
     *
     * @return Generated Jobdesc.
     */
    Jobdesc createJobdesc();

    /**
     * Generates a new instance of Updatelist.
     *
     * @return Generated Updatelist.
     */
    Updatelist createUpdatelist();

    /**
     * Generates a new instance of Cache.
     *
     * @return Generated Cache.
     */
    Cache createCache();

    /**
     * Generates a new instance of Page.
     *
     * @return Generated Page.
     */
    Page createPage();

    /**
     * Generates a new instance of Printall.
     *
     * @return Generated Printall.
     */
    Printall createPrintall();

    /**
     * Generates a new instance of Sendmail.
     *
     * @return Generated Sendmail.
     */
    Sendmail createSendmail();

    /**
     * Generates a new instance of Multipart.
     *
     * @return Generated Multipart.
     */
    Multipart createMultipart();

    /**
     * Generates a new instance of Messagejob.
     *
     * @return Generated Messagejob.
     */
    Messagejob createMessagejob();

    /**
     * Generates a new instance of Lock.
     *
     * @return Generated Lock.
     */
    Lock createLock();

    /**
     * Generates a new instance of Print.
     *
     * @return Generated Print.
     */
    Print createPrint();

    /**
     * Generates a new instance of Aggregatelist.
     *
     * @return Generated Aggregatelist.
     */
    Aggregatelist createAggregatelist();

    /**
     * Generates a new instance of Aggregateitem.
     *
     * @return Generated Aggregateitem.
     */
    Aggregateitem createAggregateitem();

    /**
     * Generates a new instance of Uifunction.
     *
     * @return Generated Uifunction.
     */
    Uifunction createUifunction();

    /**
     * Generates a new instance of Command.
     *
     * @return Generated Command.
     */
    Command createCommand();

    /**
     * Generates a new instance of Op.
     *
     * @return Generated Op.
     */
    Op createOp();

    /**
     * Generates a new instance of ProcessBean.
     *
     * @return Generated ProcessBean.
     */
    ProcessBean createProcessBean();

    /**
     * Generates a new instance of Pbeanparams.
     *
     * @return Generated Pbeanparams.
     */
    Pbeanparams createPbeanparams();

    /**
     * Generates a new instance of Pbeanparam.
     *
     * @return Generated Pbeanparam.
     */
    Pbeanparam createPbeanparam();

    /**
     * Generates a new instance of Retrievekeylist.
     *
     * @return Generated Retrievekeylist.
     */
    Retrievekeylist createRetrievekeylist();

    /**
     * Generates a new instance of Retrievekey.
     *
     * @return Generated Retrievekey.
     */
    Retrievekey createRetrievekey();

    /**
     * Generates a new instance of Sort.
     *
     * @return Generated Sort.
     */
    Sort createSort();

    /**
     * Generates a new instance of Sortkey.
     *
     * @return Generated Sortkey.
     */
    Sortkey createSortkey();

    /**
     * Generates a new instance of Submenu.
     *
     * @return Generated Submenu.
     */
    Submenu createSubmenu();

    /**
     * Generates a new instance of Extension.
     *
     * @return Generated Extension.
     */
    Extension createExtension();

    /**
     * Generates a new instance of Usermethod.
     *
     * @return Generated Usermethod.
     */
    Usermethod createUsermethod();

    /**
     * Generates a new instance of Externalcommand.
     *
     * @return Generated Externalcommand.
     */
    Externalcommand createExternalcommand();

    /**
     * Generates a new instance of Externalcommandparam.
     *
     * @return Generated Externalcommandparam.
     */
    Externalcommandparam createExternalcommandparam();

    /**
     * Generates a new instance of UsermethodDataitem.
     *
     * @return Generated UsermethodDataitem.
     */
    UsermethodDataitem createUsermethodDataitem();

    /**
     * Generates a new instance of Hooklist.
     *
     * @return Generated Hooklist.
     */
    Hooklist createHooklist();

    /**
     * Generates a new instance of Hookitem.
     *
     * @return Generated Hookitem.
     */
    Hookitem createHookitem();

    /**
     * Generates a new instance of Hookparam.
     *
     * @return Generated Hookparam.
     */
    Hookparam createHookparam();

    /**
     * Generates a new instance of Hookret.
     *
     * @return Generated Hookret.
     */
    Hookret createHookret();

    /**
     * Generates a new instance of Hookcode.
     *
     * @return Generated Hookcode.
     */
    Hookcode createHookcode();

    /**
     * Generates a new instance of Datalist.
     *
     * @return Generated Datalist.
     */
    Datalist createDatalist();

    /**
     * Generates a new instance of Dataitem.
     *
     * @return Generated Dataitem.
     */
    Dataitem createDataitem();

    /**
     * Generates a new instance of Relatedkey.
     *
     * @return Generated Relatedkey.
     */
    Relatedkey createRelatedkey();

    /**
     * Generates a new instance of Forward.
     *
     * @return Generated Forward.
     */
    Forward createForward();

    /**
     * Generates a new instance of Mapping.
     *
     * @return Generated Mapping.
     */
    Mapping createMapping();

    /**
     * Generates a new instance of Generaterule.
     *
     * @return Generated Generaterule.
     */
    Generaterule createGeneraterule();

    /**
     * Generates a new instance of Gmethod.
     *
     * @return Generated Gmethod.
     */
    Gmethod createGmethod();

    /**
     * Generates a new instance of GenerateProcessBean.
     *
     * @return Generated GenerateProcessBean.
     */
    GenerateProcessBean createGenerateProcessBean();

    /**
     * Generates a new instance of Referencelist.
     *
     * @return Generated Referencelist.
     */
    Referencelist createReferencelist();

    /**
     * Generates a new instance of Referenceitem.
     *
     * @return Generated Referenceitem.
     */
    Referenceitem createReferenceitem();

    /**
     * Generates a new instance of UserManagementExtension.
     *
     * @return Generated UserManagementExtension.
     */
    UserManagementExtension createUserManagementExtension();

    /**
     * Generates a new instance of Transaction.
     *
     * @return Generated Transaction.
     */
    Transaction createTransaction();

    /**
     * Generates a new instance of Jobschedule.
     *
     * @return Generated Jobschedule.
     */
    Jobschedule createJobschedule();

    /**
     * Generates a new instance of Cascade.
     *
     * @return Generated Cascade.
     */
    Cascade createCascade();

    /**
     * Generates a new instance of Menulinkaction.
     *
     * @return Generated Menulinkaction.
     */
    Menulinkaction createMenulinkaction();

    /**
     * Generates a new instance of Presentation.
     *
     * @return Generated Presentation.
     */
    Presentation createPresentation();

    /**
     * Generates a new instance of Layout.
     *
     * @return Generated Layout.
     */
    Layout createLayout();

    /**
     * Generates a new instance of Panel.
     *
     * @return Generated Panel.
     */
    Panel createPanel();

    /**
     * Generates a new instance of Displaymodel.
     *
     * @return Generated Displaymodel.
     */
    Displaymodel createDisplaymodel();

    /**
     * Generates a new instance of Displayitem.
     *
     * @return Generated Displayitem.
     */
    Displayitem createDisplayitem();

    /**
     * Generates a new instance of Displaytext.
     *
     * @return Generated Displaytext.
     */
    Displaytext createDisplaytext();

    /**
     * Generates a new instance of Displaychart.
     *
     * @return Generated Displaychart.
     */
    Displaychart createDisplaychart();

    /**
     * Generates a new instance of Displayimage.
     *
     * @return Generated Displayimage.
     */
    Displayimage createDisplayimage();

    /**
     * Generates a new instance of Fbutton.
     *
     * @return Generated Fbutton.
     */
    Fbutton createFbutton();

    /**
     * Generates a new instance of Searchparamlist.
     *
     * @return Generated Searchparamlist.
     */
    Searchparamlist createSearchparamlist();

    /**
     * Generates a new instance of Searchparam.
     *
     * @return Generated Searchparam.
     */
    Searchparam createSearchparam();

    /**
     * Generates a new instance of Displayitemgroup.
     *
     * @return Generated Displayitemgroup.
     */
    Displayitemgroup createDisplayitemgroup();

    /**
     * Generates a new instance of Movebutton.
     *
     * @return Generated Movebutton.
     */
    Movebutton createMovebutton();

    /**
     * Generates a new instance of Displaycount.
     *
     * @return Generated Displaycount.
     */
    Displaycount createDisplaycount();

    /**
     * Generates a new instance of Resultcase.
     *
     * @return Generated Resultcase.
     */
    Resultcase createResultcase();

    /**
     * Generates a new instance of Displaypageindex.
     *
     * @return Generated Displaypageindex.
     */
    Displaypageindex createDisplaypageindex();

    /**
     * Generates a new instance of Block.
     *
     * @return Generated Block.
     */
    Block createBlock();

    /**
     * Generates a new instance of Linkgroup.
     *
     * @return Generated Linkgroup.
     */
    Linkgroup createLinkgroup();

    /**
     * Generates a new instance of Displaypagesize.
     *
     * @return Generated Displaypagesize.
     */
    Displaypagesize createDisplaypagesize();

    /**
     * Generates a new instance of Displayflowselector.
     *
     * @return Generated Displayflowselector.
     */
    Displayflowselector createDisplayflowselector();

    /**
     * Generates a new instance of Displaytotalratio.
     *
     * @return Generated Displaytotalratio.
     */
    Displaytotalratio createDisplaytotalratio();

    /**
     * Generates a new instance of Displaycondition.
     *
     * @return Generated Displaycondition.
     */
    Displaycondition createDisplaycondition();

    /**
     * Generates a new instance of Displayreportlist.
     *
     * @return Generated Displayreportlist.
     */
    Displayreportlist createDisplayreportlist();

    /**
     * Generates a new instance of Displayreport.
     *
     * @return Generated Displayreport.
     */
    Displayreport createDisplayreport();

    /**
     * Generates a new instance of Displaydownloadoutputmode.
     *
     * @return Generated Displaydownloadoutputmode.
     */
    Displaydownloadoutputmode createDisplaydownloadoutputmode();

    /**
     * Generates a new instance of Displaydownloadfileext.
     *
     * @return Generated Displaydownloadfileext.
     */
    Displaydownloadfileext createDisplaydownloadfileext();

    /**
     * Generates a new instance of Displayworkstate.
     *
     * @return Generated Displayworkstate.
     */
    Displayworkstate createDisplayworkstate();

    /**
     * Generates a new instance of Displaycalendar.
     *
     * @return Generated Displaycalendar.
     */
    Displaycalendar createDisplaycalendar();

    /**
     * Generates a new instance of Displaygraph.
     *
     * @return Generated Displaygraph.
     */
    Displaygraph createDisplaygraph();

    /**
     * Generates a new instance of Navigationbar.
     *
     * @return Generated Navigationbar.
     */
    Navigationbar createNavigationbar();

    /**
     * Generates a new instance of Logon.
     *
     * @return Generated Logon.
     */
    Logon createLogon();

    /**
     * Generates a new instance of Displaymodelgroup.
     *
     * @return Generated Displaymodelgroup.
     */
    Displaymodelgroup createDisplaymodelgroup();

    /**
     * Generates a new instance of Displaymap.
     *
     * @return Generated Displaymap.
     */
    Displaymap createDisplaymap();

    /**
     * Generates a new instance of Panelgroup.
     *
     * @return Generated Panelgroup.
     */
    Panelgroup createPanelgroup();

    /**
     * Generates a new instance of Include.
     *
     * @return Generated Include.
     */
    Include createInclude();

    /**
     * Generates a new instance of Helplink.
     *
     * @return Generated Helplink.
     */
    Helplink createHelplink();

    /**
     * Generates a new instance of Displayscheduleview.
     *
     * @return Generated Displayscheduleview.
     */
    Displayscheduleview createDisplayscheduleview();

    /**
     * Generates a new instance of Column.
     *
     * @return Generated Column.
     */
    Column createColumn();

    /**
     * Generates a new instance of Displaymenubar.
     *
     * @return Generated Displaymenubar.
     */
    Displaymenubar createDisplaymenubar();

    /**
     * Generates a new instance of Pagetitle.
     *
     * @return Generated Pagetitle.
     */
    Pagetitle createPagetitle();

    /**
     * Generates a new instance of Displaymoveresult.
     *
     * @return Generated Displaymoveresult.
     */
    Displaymoveresult createDisplaymoveresult();

    /**
     * Generates a new instance of Errormsg.
     *
     * @return Generated Errormsg.
     */
    Errormsg createErrormsg();

    /**
     * Generates a new instance of Htmlcontents.
     *
     * @return Generated Htmlcontents.
     */
    Htmlcontents createHtmlcontents();

    /**
     * Generates a new instance of Pankuzu.
     *
     * @return Generated Pankuzu.
     */
    Pankuzu createPankuzu();

    /**
     * Generates a new instance of Displayuploadupdate.
     *
     * @return Generated Displayuploadupdate.
     */
    Displayuploadupdate createDisplayuploadupdate();

    /**
     * Generates a new instance of Footprint.
     *
     * @return Generated Footprint.
     */
    Footprint createFootprint();

    /**
     * Generates a new instance of Csslist.
     *
     * @return Generated Csslist.
     */
    Csslist createCsslist();

    /**
     * Generates a new instance of Css.
     *
     * @return Generated Css.
     */
    Css createCss();

    /**
     * Generates a new instance of Printlayout.
     *
     * @return Generated Printlayout.
     */
    Printlayout createPrintlayout();

    /**
     * Generates a new instance of Filterlist.
     *
     * @return Generated Filterlist.
     */
    Filterlist createFilterlist();

    /**
     * Generates a new instance of Filteritem.
     *
     * @return Generated Filteritem.
     */
    Filteritem createFilteritem();

    /**
     * Generates a new instance of Inhibitlist.
     *
     * @return Generated Inhibitlist.
     */
    Inhibitlist createInhibitlist();

    /**
     * Generates a new instance of Inhibititem.
     *
     * @return Generated Inhibititem.
     */
    Inhibititem createInhibititem();

    /**
     * Generates a new instance of Propertiesfile.
     *
     * @return Generated Propertiesfile.
     */
    Propertiesfile createPropertiesfile();

    /**
     * Generates a new instance of PropertiesfileItem.
     *
     * @return Generated PropertiesfileItem.
     */
    PropertiesfileItem createPropertiesfileItem();

    /**
     * Generates a new instance of PropertiesfileComment.
     *
     * @return Generated PropertiesfileComment.
     */
    PropertiesfileComment createPropertiesfileComment();

    /**
     * Generates a new instance of Keyevent.
     *
     * @return Generated Keyevent.
     */
    Keyevent createKeyevent();

    /**
     * Generates a new instance of Wadgetlist.
     *
     * @return Generated Wadgetlist.
     */
    Wadgetlist createWadgetlist();

    /**
     * Generates a new instance of Wadgetitem.
     *
     * @return Generated Wadgetitem.
     */
    Wadgetitem createWadgetitem();

    /**
     * Generates a new instance of Project.
     *
     * @return Generated Project.
     */
    Project createProject(RContext context);

    /**
     * Generates a new instance of Environment.
     *
     * @return Generated Environment.
     */
    Environment createEnvironment(RContext context);

    /**
     * Generates a new instance of Database.
     *
     * @return Generated Database.
     */
    Database createDatabase(RContext context);

    /**
     * Generates a new instance of QuartzJDBCJobstore.
     *
     * @return Generated QuartzJDBCJobstore.
     */
    QuartzJDBCJobstore createQuartzJDBCJobstore(RContext context);

    /**
     * Generates a new instance of SchemaMigration.
     *
     * @return Generated SchemaMigration.
     */
    SchemaMigration createSchemaMigration(RContext context);

    /**
     * Generates a new instance of Notnulldefault.
     *
     * @return Generated Notnulldefault.
     */
    Notnulldefault createNotnulldefault(RContext context);

    /**
     * Generates a new instance of RdbSetting.
     *
     * @return Generated RdbSetting.
     */
    RdbSetting createRdbSetting(RContext context);

    /**
     * Generates a new instance of Rdbtypemap.
     *
     * @return Generated Rdbtypemap.
     */
    Rdbtypemap createRdbtypemap(RContext context);

    /**
     * Generates a new instance of MessageQueue.
     *
     * @return Generated MessageQueue.
     */
    MessageQueue createMessageQueue(RContext context);

    /**
     * Generates a new instance of Param.
     *
     * @return Generated Param.
     */
    Param createParam(RContext context);

    /**
     * Generates a new instance of Initloader.
     *
     * @return Generated Initloader.
     */
    Initloader createInitloader(RContext context);

    /**
     * Generates a new instance of Redisdatabase.
     *
     * @return Generated Redisdatabase.
     */
    Redisdatabase createRedisdatabase(RContext context);

    /**
     * Generates a new instance of Anormlib.
     *
     * @return Generated Anormlib.
     */
    Anormlib createAnormlib(RContext context);

    /**
     * Generates a new instance of Cluster.
     *
     * @return Generated Cluster.
     */
    Cluster createCluster(RContext context);

    /**
     * Generates a new instance of ClusterMachine.
     *
     * @return Generated ClusterMachine.
     */
    ClusterMachine createClusterMachine(RContext context);

    /**
     * Generates a new instance of Baseaction.
     *
     * @return Generated Baseaction.
     */
    Baseaction createBaseaction(RContext context);

    /**
     * Generates a new instance of Cacheinfo.
     *
     * @return Generated Cacheinfo.
     */
    Cacheinfo createCacheinfo(RContext context);

    /**
     * Generates a new instance of Replication.
     *
     * @return Generated Replication.
     */
    Replication createReplication(RContext context);

    /**
     * Generates a new instance of Activemq.
     *
     * @return Generated Activemq.
     */
    Activemq createActivemq(RContext context);

    /**
     * Generates a new instance of AwsConnectInfo.
     *
     * @return Generated AwsConnectInfo.
     */
    AwsConnectInfo createAwsConnectInfo(RContext context);

    /**
     * Generates a new instance of Filestore.
     *
     * @return Generated Filestore.
     */
    Filestore createFilestore(RContext context);

    /**
     * Generates a new instance of ConnectionInterface.
     *
     * @return Generated ConnectionInterface.
     */
    ConnectionInterface createConnectionInterface(RContext context);

    /**
     * Generates a new instance of ConnectionInterfaceParam.
     *
     * @return Generated ConnectionInterfaceParam.
     */
    ConnectionInterfaceParam createConnectionInterfaceParam(RContext context);

    /**
     * Generates a new instance of Defaultlogon.
     *
     * @return Generated Defaultlogon.
     */
    Defaultlogon createDefaultlogon(RContext context);

    /**
     * Generates a new instance of Dblockmanager.
     *
     * @return Generated Dblockmanager.
     */
    Dblockmanager createDblockmanager(RContext context);

    /**
     * Generates a new instance of Script.
     *
     * @return Generated Script.
     */
    Script createScript(RContext context);

    /**
     * Generates a new instance of Subdatabase.
     *
     * @return Generated Subdatabase.
     */
    Subdatabase createSubdatabase(RContext context);

    /**
     * Generates a new instance of Init.
     *
     * @return Generated Init.
     */
    Init createInit(RContext context);

    /**
     * Generates a new instance of Buildtasklist.
     *
     * @return Generated Buildtasklist.
     */
    Buildtasklist createBuildtasklist(RContext context);

    /**
     * Generates a new instance of Buildtask.
     *
     * @return Generated Buildtask.
     */
    Buildtask createBuildtask(RContext context);

    /**
     * Generates a new instance of ApplicationContextConfig.
     *
     * @return Generated ApplicationContextConfig.
     */
    ApplicationContextConfig createApplicationContextConfig(RContext context);

    /**
     * Generates a new instance of Security.
     *
     * @return Generated Security.
     */
    Security createSecurity(RContext context);

    /**
     * Generates a new instance of Logonuserinfo.
     *
     * @return Generated Logonuserinfo.
     */
    Logonuserinfo createLogonuserinfo(RContext context);

    /**
     * Generates a new instance of Openapi.
     *
     * @return Generated Openapi.
     */
    Openapi createOpenapi(RContext context);

    /**
     * Generates a new instance of Manifestlist.
     *
     * @return Generated Manifestlist.
     */
    Manifestlist createManifestlist(RContext context);

    /**
     * Generates a new instance of Manifest.
     *
     * @return Generated Manifest.
     */
    Manifest createManifest(RContext context);

    /**
     * Generates a new instance of Propertyfile.
     *
     * @return Generated Propertyfile.
     */
    Propertyfile createPropertyfile(RContext context);

    /**
     * Generates a new instance of Jarfilelist.
     *
     * @return Generated Jarfilelist.
     */
    Jarfilelist createJarfilelist(RContext context);

    /**
     * Generates a new instance of Jarfile.
     *
     * @return Generated Jarfile.
     */
    Jarfile createJarfile(RContext context);

    /**
     * Generates a new instance of Javascriptlist.
     *
     * @return Generated Javascriptlist.
     */
    Javascriptlist createJavascriptlist(RContext context);

    /**
     * Generates a new instance of Javascript.
     *
     * @return Generated Javascript.
     */
    Javascript createJavascript(RContext context);

    /**
     * Generates a new instance of Acl.
     *
     * @return Generated Acl.
     */
    Acl createAcl(RContext context);

    /**
     * Generates a new instance of Principal.
     *
     * @return Generated Principal.
     */
    Principal createPrincipal(RContext context);

    /**
     * Generates a new instance of Permission.
     *
     * @return Generated Permission.
     */
    Permission createPermission(RContext context);

    /**
     * Generates a new instance of Category.
     *
     * @return Generated Category.
     */
    Category createCategory(RContext context);

    /**
     * Generates a new instance of Menubar.
     *
     * @return Generated Menubar.
     */
    Menubar createMenubar(RContext context);

    /**
     * Generates a new instance of Menu.
     *
     * @return Generated Menu.
     */
    Menu createMenu(RContext context);

    /**
     * Generates a new instance of Jfcdomains.
     *
     * @return Generated Jfcdomains.
     */
    Jfcdomains createJfcdomains(RContext context);

    /**
     * Generates a new instance of Jfcdomain.
     *
     * @return Generated Jfcdomain.
     */
    Jfcdomain createJfcdomain(RContext context);

    /**
     * Generates a new instance of Jfcmodels.
     *
     * @return Generated Jfcmodels.
     */
    Jfcmodels createJfcmodels(RContext context);

    /**
     * Generates a new instance of Jfcmodel.
     *
     * @return Generated Jfcmodel.
     */
    Jfcmodel createJfcmodel(RContext context);

    /**
     * Generates a new instance of Model.
     *
     * @return Generated Model.
     */
    Model createModel(RContext context);

    /**
     * Generates a new instance of Modelitem.
     *
     * @return Generated Modelitem.
     */
    Modelitem createModelitem(RContext context);

    /**
     * Generates a new instance of Relation.
     *
     * @return Generated Relation.
     */
    Relation createRelation(RContext context);

    /**
     * Generates a new instance of Restrictparamlist.
     *
     * @return Generated Restrictparamlist.
     */
    Restrictparamlist createRestrictparamlist(RContext context);

    /**
     * Generates a new instance of Restrictparam.
     *
     * @return Generated Restrictparam.
     */
    Restrictparam createRestrictparam(RContext context);

    /**
     * Generates a new instance of CsvoutputParameterModelitem.
     *
     * @return Generated CsvoutputParameterModelitem.
     */
    CsvoutputParameterModelitem createCsvoutputParameterModelitem(RContext context);

    /**
     * Generates a new instance of Control.
     *
     * @return Generated Control.
     */
    Control createControl(RContext context);

    /**
     * Generates a new instance of Constraint.
     *
     * @return Generated Constraint.
     */
    Constraint createConstraint(RContext context);

    /**
     * Generates a new instance of Notnull.
     *
     * @return Generated Notnull.
     */
    Notnull createNotnull(RContext context);

    /**
     * Generates a new instance of Csvcontrol.
     *
     * @return Generated Csvcontrol.
     */
    Csvcontrol createCsvcontrol(RContext context);

    /**
     * Generates a new instance of Chartype.
     *
     * @return Generated Chartype.
     */
    Chartype createChartype(RContext context);

    /**
     * Generates a new instance of Limit.
     *
     * @return Generated Limit.
     */
    Limit createLimit(RContext context);

    /**
     * Generates a new instance of Consistency.
     *
     * @return Generated Consistency.
     */
    Consistency createConsistency(RContext context);

    /**
     * Generates a new instance of HibernateParameterModelitem.
     *
     * @return Generated HibernateParameterModelitem.
     */
    HibernateParameterModelitem createHibernateParameterModelitem(RContext context);

    /**
     * Generates a new instance of Autocalc.
     *
     * @return Generated Autocalc.
     */
    Autocalc createAutocalc(RContext context);

    /**
     * Generates a new instance of Filesize.
     *
     * @return Generated Filesize.
     */
    Filesize createFilesize(RContext context);

    /**
     * Generates a new instance of Notequal.
     *
     * @return Generated Notequal.
     */
    Notequal createNotequal(RContext context);

    /**
     * Generates a new instance of Inhibit.
     *
     * @return Generated Inhibit.
     */
    Inhibit createInhibit(RContext context);

    /**
     * Generates a new instance of Zipcodeinfo.
     *
     * @return Generated Zipcodeinfo.
     */
    Zipcodeinfo createZipcodeinfo(RContext context);

    /**
     * Generates a new instance of Latlonginfo.
     *
     * @return Generated Latlonginfo.
     */
    Latlonginfo createLatlonginfo(RContext context);

    /**
     * Generates a new instance of Range.
     *
     * @return Generated Range.
     */
    Range createRange(RContext context);

    /**
     * Generates a new instance of Checkurl.
     *
     * @return Generated Checkurl.
     */
    Checkurl createCheckurl(RContext context);

    /**
     * Generates a new instance of Directcopy.
     *
     * @return Generated Directcopy.
     */
    Directcopy createDirectcopy(RContext context);

    /**
     * Generates a new instance of GenericCheck.
     *
     * @return Generated GenericCheck.
     */
    GenericCheck createGenericCheck(RContext context);

    /**
     * Generates a new instance of Same.
     *
     * @return Generated Same.
     */
    Same createSame(RContext context);

    /**
     * Generates a new instance of Regexp.
     *
     * @return Generated Regexp.
     */
    Regexp createRegexp(RContext context);

    /**
     * Generates a new instance of CheckReference.
     *
     * @return Generated CheckReference.
     */
    CheckReference createCheckReference(RContext context);

    /**
     * Generates a new instance of Optionfilter.
     *
     * @return Generated Optionfilter.
     */
    Optionfilter createOptionfilter(RContext context);

    /**
     * Generates a new instance of Embed.
     *
     * @return Generated Embed.
     */
    Embed createEmbed(RContext context);

    /**
     * Generates a new instance of Derive.
     *
     * @return Generated Derive.
     */
    Derive createDerive(RContext context);

    /**
     * Generates a new instance of Refcopy.
     *
     * @return Generated Refcopy.
     */
    Refcopy createRefcopy(RContext context);

    /**
     * Generates a new instance of Format.
     *
     * @return Generated Format.
     */
    Format createFormat(RContext context);

    /**
     * Generates a new instance of Maxlength.
     *
     * @return Generated Maxlength.
     */
    Maxlength createMaxlength(RContext context);

    /**
     * Generates a new instance of PrimaryKey.
     *
     * @return Generated PrimaryKey.
     */
    PrimaryKey createPrimaryKey(RContext context);

    /**
     * Generates a new instance of KeyRule.
     *
     * @return Generated KeyRule.
     */
    KeyRule createKeyRule(RContext context);

    /**
     * Generates a new instance of ForeignKey.
     *
     * @return Generated ForeignKey.
     */
    ForeignKey createForeignKey(RContext context);

    /**
     * Generates a new instance of DefaultValue.
     *
     * @return Generated DefaultValue.
     */
    DefaultValue createDefaultValue(RContext context);

    /**
     * Generates a new instance of Inititem.
     *
     * @return Generated Inititem.
     */
    Inititem createInititem(RContext context);

    /**
     * Generates a new instance of Modelitemgroup.
     *
     * @return Generated Modelitemgroup.
     */
    Modelitemgroup createModelitemgroup(RContext context);

}
