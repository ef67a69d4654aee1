package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;

/*
 * Declares factory methods that build application schema objects, either from an
 * existing object, from an object with a context, or with a DOM document.
 */
public interface IAppschemaFactory {

	/**
	 * Displayconditionオブジェクトを生成します。
	 * @param proto コピー元Displayconditionオブジェクト
	 * @return 生成されたDisplayconditionオブジェクト
	 */
	public Displaycondition createDisplaycondition(Displaycondition proto);
	/**
	 * Displayreportlistオブジェクトを生成します。
	 * @param proto コピー元Displayreportlistオブジェクト
	 * @return 生成されたDisplayreportlistオブジェクト
	 */
	public Displayreportlist createDisplayreportlist(Displayreportlist proto);
	/**
	 * Displayreportオブジェクトを生成します。
	 * @param proto コピー元Displayreportオブジェクト
	 * @return 生成されたDisplayreportオブジェクト
	 */
	public Displayreport createDisplayreport(Displayreport proto);
	/**
	 * Displaydownloadoutputmodeオブジェクトを生成します。
	 * @param proto コピー元Displaydownloadoutputmodeオブジェクト
	 * @return 生成されたDisplaydownloadoutputmodeオブジェクト
	 */
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Displaydownloadoutputmode proto);
	/**
	 * Displaydownloadfileextオブジェクトを生成します。
	 * @param proto コピー元Displaydownloadfileextオブジェクト
	 * @return 生成されたDisplaydownloadfileextオブジェクト
	 */
	public Displaydownloadfileext createDisplaydownloadfileext(Displaydownloadfileext proto);
	/**
	 * Displayworkstateオブジェクトを生成します。
	 * @param proto コピー元Displayworkstateオブジェクト
	 * @return 生成されたDisplayworkstateオブジェクト
	 */
	public Displayworkstate createDisplayworkstate(Displayworkstate proto);
	/**
	 * Displaycalendarオブジェクトを生成します。
	 * @param proto コピー元Displaycalendarオブジェクト
	 * @return 生成されたDisplaycalendarオブジェクト
	 */
	public Displaycalendar createDisplaycalendar(Displaycalendar proto);
	/**
	 * Displaygraphオブジェクトを生成します。
	 * @param proto コピー元Displaygraphオブジェクト
	 * @return 生成されたDisplaygraphオブジェクト
	 */
	public Displaygraph createDisplaygraph(Displaygraph proto);
	/**
	 * Logonオブジェクトを生成します。
	 * @param proto コピー元Logonオブジェクト
	 * @return 生成されたLogonオブジェクト
	 */
	public Logon createLogon(Logon proto);
	/**
	 * Navigationbarオブジェクトを生成します。
	 * @param proto コピー元Navigationbarオブジェクト
	 * @return 生成されたNavigationbarオブジェクト
	 */
	public Navigationbar createNavigationbar(Navigationbar proto);
	/**
	 * Displaymodelgroupオブジェクトを生成します。
	 * @param proto コピー元Displaymodelgroupオブジェクト
	 * @return 生成されたDisplaymodelgroupオブジェクト
	 */
	public Displaymodelgroup createDisplaymodelgroup(Displaymodelgroup proto);
	/**
	 * Displaymapオブジェクトを生成します。
	 * @param proto コピー元Displaymapオブジェクト
	 * @return 生成されたDisplaymapオブジェクト
	 */
	public Displaymap createDisplaymap(Displaymap proto);
	/**
	 * Panelgroupオブジェクトを生成します。
	 * @param proto コピー元Panelgroupオブジェクト
	 * @return 生成されたPanelgroupオブジェクト
	 */
	public Panelgroup createPanelgroup(Panelgroup proto);
	/**
	 * Includeオブジェクトを生成します。
	 * @param proto コピー元Includeオブジェクト
	 * @return 生成されたIncludeオブジェクト
	 */
	public Include createInclude(Include proto);
	/**
	 * Helplinkオブジェクトを生成します。
	 * @param proto コピー元Helplinkオブジェクト
	 * @return 生成されたHelplinkオブジェクト
	 */
	public Helplink createHelplink(Helplink proto);
	/**
	 * Columnオブジェクトを生成します。
	 * @param proto コピー元Columnオブジェクト
	 * @return 生成されたColumnオブジェクト
	 */
	public Column createColumn(Column proto);
	/**
	 * Displaymenubarオブジェクトを生成します。
	 * @param proto コピー元Displaymenubarオブジェクト
	 * @return 生成されたDisplaymenubarオブジェクト
	 */
	public Displaymenubar createDisplaymenubar(Displaymenubar proto);
	/**
	 * Pagetitleオブジェクトを生成します。
	 * @param proto コピー元Pagetitleオブジェクト
	 * @return 生成されたPagetitleオブジェクト
	 */
	public Pagetitle createPagetitle(Pagetitle proto);
	/**
	 * Displaymoveresultオブジェクトを生成します。
	 * @param proto コピー元Displaymoveresultオブジェクト
	 * @return 生成されたDisplaymoveresultオブジェクト
	 */
	public Displaymoveresult createDisplaymoveresult(Displaymoveresult proto);
	/**
	 * Errormsgオブジェクトを生成します。
	 * @param proto コピー元Errormsgオブジェクト
	 * @return 生成されたErrormsgオブジェクト
	 */
	public Errormsg createErrormsg(Errormsg proto);
	/**
	 * Htmlcontentsオブジェクトを生成します。
	 * @param proto コピー元Htmlcontentsオブジェクト
	 * @return 生成されたHtmlcontentsオブジェクト
	 */
	public Htmlcontents createHtmlcontents(Htmlcontents proto);
	/**
	 * Pankuzuオブジェクトを生成します。
	 * @param proto コピー元Pankuzuオブジェクト
	 * @return 生成されたPankuzuオブジェクト
	 */
	public Pankuzu createPankuzu(Pankuzu proto);
	/**
	 * Displayuploadupdateオブジェクトを生成します。
	 * @param proto コピー元Displayuploadupdateオブジェクト
	 * @return 生成されたDisplayuploadupdateオブジェクト
	 */
	public Displayuploadupdate createDisplayuploadupdate(Displayuploadupdate proto);
	/**
	 * Footprintオブジェクトを生成します。
	 * @param proto コピー元Footprintオブジェクト
	 * @return 生成されたFootprintオブジェクト
	 */
	public Footprint createFootprint(Footprint proto);
	/**
	 * Csslistオブジェクトを生成します。
	 * @param proto コピー元Csslistオブジェクト
	 * @return 生成されたCsslistオブジェクト
	 */
	public Csslist createCsslist(Csslist proto);
	/**
	 * Cssオブジェクトを生成します。
	 * @param proto コピー元Cssオブジェクト
	 * @return 生成されたCssオブジェクト
	 */
	public Css createCss(Css proto);
	/**
	 * Printlayoutオブジェクトを生成します。
	 * @param proto コピー元Printlayoutオブジェクト
	 * @return 生成されたPrintlayoutオブジェクト
	 */
	public Printlayout createPrintlayout(Printlayout proto);
	/**
	 * Filterlistオブジェクトを生成します。
	 * @param proto コピー元Filterlistオブジェクト
	 * @return 生成されたFilterlistオブジェクト
	 */
	public Filterlist createFilterlist(Filterlist proto);
	/**
	 * Filteritemオブジェクトを生成します。
	 * @param proto コピー元Filteritemオブジェクト
	 * @return 生成されたFilteritemオブジェクト
	 */
	public Filteritem createFilteritem(Filteritem proto);
	/**
	 * Inhibitlistオブジェクトを生成します。
	 * @param proto コピー元Inhibitlistオブジェクト
	 * @return 生成されたInhibitlistオブジェクト
	 */
	public Inhibitlist createInhibitlist(Inhibitlist proto);
	/**
	 * Inhibititemオブジェクトを生成します。
	 * @param proto コピー元Inhibititemオブジェクト
	 * @return 生成されたInhibititemオブジェクト
	 */
	public Inhibititem createInhibititem(Inhibititem proto);
	/**
	 * propertiesファイルオブジェクトを生成します。
	 * @param proto コピー元propertiesファイルオブジェクト
	 * @return 生成されたpropertiesファイルオブジェクト
	 */
	public Propertiesfile createPropertiesfile(Propertiesfile proto);
	/**
	 * propertiesファイル項目オブジェクトを生成します。
	 * @param proto コピー元propertiesファイル項目オブジェクト
	 * @return 生成されたpropertiesファイル項目オブジェクト
	 */
	public PropertiesfileItem createPropertiesfileItem(PropertiesfileItem proto);
	/**
	 * propertiesファイルコメントオブジェクトを生成します。
	 * @param proto コピー元propertiesファイルコメントオブジェクト
	 * @return 生成されたpropertiesファイルコメントオブジェクト
	 */
	public PropertiesfileComment createPropertiesfileComment(PropertiesfileComment proto);
	/**
	 * Keyeventオブジェクトを生成します。
	 * @param proto コピー元Keyeventオブジェクト
	 * @return 生成されたKeyeventオブジェクト
	 */
	public Keyevent createKeyevent(Keyevent proto);
	/**
	 * Wadgetlistオブジェクトを生成します。
	 * @param proto コピー元Wadgetlistオブジェクト
	 * @return 生成されたWadgetlistオブジェクト
	 */
	public Wadgetlist createWadgetlist(Wadgetlist proto);
	/**
	 * Wadgetitemオブジェクトを生成します。
	 * @param proto コピー元Wadgetitemオブジェクト
	 * @return 生成されたWadgetitemオブジェクト
	 */
	public Wadgetitem createWadgetitem(Wadgetitem proto);
	/**
	 * Projectオブジェクトを生成します。
	 * @param proto コピー元Projectオブジェクト
	 * @return 生成されたProjectオブジェクト
	 */
	public Project createProject(Project proto, RContext context);
	/**
	 * Environmentオブジェクトを生成します。
	 * @param proto コピー元Environmentオブジェクト
	 * @return 生成されたEnvironmentオブジェクト
	 */
	public Environment createEnvironment(Environment proto, RContext context);
	/**
	 * Databaseオブジェクトを生成します。
	 * @param proto コピー元Databaseオブジェクト
	 * @return 生成されたDatabaseオブジェクト
	 */
	public Database createDatabase(Database proto, RContext context);
	/**
	 * QuartzJDBCJobstoreオブジェクトを生成します。
	 * @param proto コピー元QuartzJDBCJobstoreオブジェクト
	 * @return 生成されたQuartzJDBCJobstoreオブジェクト
	 */
	public QuartzJDBCJobstore createQuartzJDBCJobstore(QuartzJDBCJobstore proto, RContext context);
	/**
	 * MessageQueueオブジェクトを生成します。
	 * @param proto コピー元MessageQueueオブジェクト
	 * @return 生成されたMessageQueueオブジェクト
	 */
	public MessageQueue createMessageQueue(MessageQueue proto, RContext context);
	/**
	 * Paramオブジェクトを生成します。
	 * @param proto コピー元Paramオブジェクト
	 * @return 生成されたParamオブジェクト
	 */
	public Param createParam(Param proto, RContext context);
	/**
	 * Initloaderオブジェクトを生成します。
	 * @param proto コピー元Initloaderオブジェクト
	 * @return 生成されたInitloaderオブジェクト
	 */
	public Initloader createInitloader(Initloader proto, RContext context);
	/**
	 * Redisdatabaseオブジェクトを生成します。
	 * @param proto コピー元Redisdatabaseオブジェクト
	 * @return 生成されたRedisdatabaseオブジェクト
	 */
	public Redisdatabase createRedisdatabase(Redisdatabase proto, RContext context);
	/**
	 * Anormlibオブジェクトを生成します。
	 * @param proto コピー元Anormlibオブジェクト
	 * @return 生成されたAnormlibオブジェクト
	 */
	public Anormlib createAnormlib(Anormlib proto, RContext context);
	/**
	 * Clusterオブジェクトを生成します。
	 * @param proto コピー元Clusterオブジェクト
	 * @return 生成されたClusterオブジェクト
	 */
	public Cluster createCluster(Cluster proto, RContext context);
	/**
	 * ClusterMachineオブジェクトを生成します。
	 * @param proto コピー元ClusterMachineオブジェクト
	 * @return 生成されたClusterMachineオブジェクト
	 */
	public ClusterMachine createClusterMachine(ClusterMachine proto, RContext context);
	/**
	 * Baseactionオブジェクトを生成します。
	 * @param proto コピー元Baseactionオブジェクト
	 * @return 生成されたBaseactionオブジェクト
	 */
	public Baseaction createBaseaction(Baseaction proto, RContext context);
	/**
	 * Cacheinfoオブジェクトを生成します。
	 * @param proto コピー元Cacheinfoオブジェクト
	 * @return 生成されたCacheinfoオブジェクト
	 */
	public Cacheinfo createCacheinfo(Cacheinfo proto, RContext context);
	/**
	 * Replicationオブジェクトを生成します。
	 * @param proto コピー元Replicationオブジェクト
	 * @return 生成されたReplicationオブジェクト
	 */
	public Replication createReplication(Replication proto, RContext context);
	/**
	 * Activemqオブジェクトを生成します。
	 * @param proto コピー元Activemqオブジェクト
	 * @return 生成されたActivemqオブジェクト
	 */
	public Activemq createActivemq(Activemq proto, RContext context);
	/**
	 * ConnectionInterfaceオブジェクトを生成します。
	 * @param proto コピー元ConnectionInterfaceオブジェクト
	 * @return 生成されたConnectionInterfaceオブジェクト
	 */
	public ConnectionInterface createConnectionInterface(ConnectionInterface proto, RContext context);
	/**
	 * ConnectionInterfaceParamオブジェクトを生成します。
	 * @param proto コピー元ConnectionInterfaceParamオブジェクト
	 * @return 生成されたConnectionInterfaceParamオブジェクト
	 */
	public ConnectionInterfaceParam createConnectionInterfaceParam(ConnectionInterfaceParam proto, RContext context);
	/**
	 * Defaultlogonオブジェクトを生成します。
	 * @param proto コピー元Defaultlogonオブジェクト
	 * @return 生成されたDefaultlogonオブジェクト
	 */
	public Defaultlogon createDefaultlogon(Defaultlogon proto, RContext context);
	/**
	 * Scriptオブジェクトを生成します。
	 * @param proto コピー元Scriptオブジェクト
	 * @return 生成されたScriptオブジェクト
	 */
	public Script createScript(Script proto, RContext context);
	/**
	 * Subdatabaseオブジェクトを生成します。
	 * @param proto コピー元Subdatabaseオブジェクト
	 * @return 生成されたSubdatabaseオブジェクト
	 */
	public Subdatabase createSubdatabase(Subdatabase proto, RContext context);
	/**
	 * Initオブジェクトを生成します。
	 * @param proto コピー元Initオブジェクト
	 * @return 生成されたInitオブジェクト
	 */
	public Init createInit(Init proto, RContext context);
	/**
	 * Buildtasklistオブジェクトを生成します。
	 * @param proto コピー元Buildtasklistオブジェクト
	 * @return 生成されたBuildtasklistオブジェクト
	 */
	public Buildtasklist createBuildtasklist(Buildtasklist proto, RContext context);
	/**
	 * Buildtaskオブジェクトを生成します。
	 * @param proto コピー元Buildtaskオブジェクト
	 * @return 生成されたBuildtaskオブジェクト
	 */
	public Buildtask createBuildtask(Buildtask proto, RContext context);
	/**
	 * Dblockmanagerオブジェクトを生成します。
	 * @param proto コピー元Dblockmanagerオブジェクト
	 * @return 生成されたDblockmanagerオブジェクト
	 */
	public Dblockmanager createDblockmanager(Dblockmanager proto, RContext context);
	/**
	 * ApplicationContextConfigオブジェクトを生成します。
	 * @param proto コピー元ApplicationContextConfigオブジェクト
	 * @return 生成されたApplicationContextConfigオブジェクト
	 */
	public ApplicationContextConfig createApplicationContextConfig(ApplicationContextConfig proto, RContext context);
	/**
	 * Securityオブジェクトを生成します。
	 * @param proto コピー元Securityオブジェクト
	 * @return 生成されたSecurityオブジェクト
	 */
	public Security createSecurity(Security proto, RContext context);
	/**
	 * Logonuserinfoオブジェクトを生成します。
	 * @param proto コピー元Logonuserinfoオブジェクト
	 * @return 生成されたLogonuserinfoオブジェクト
	 */
	public Logonuserinfo createLogonuserinfo(Logonuserinfo proto, RContext context);
	/**
	 * Manifestlistオブジェクトを生成します。
	 * @param proto コピー元Manifestlistオブジェクト
	 * @return 生成されたManifestlistオブジェクト
	 */
	public Manifestlist createManifestlist(Manifestlist proto, RContext context);
	/**
	 * Manifestオブジェクトを生成します。
	 * @param proto コピー元Manifestオブジェクト
	 * @return 生成されたManifestオブジェクト
	 */
	public Manifest createManifest(Manifest proto, RContext context);
	/**
	 * 定型プロパティファイルを生成します。
	 * @param proto コピー元定型プロパティファイル
	 * @return 生成された定型プロパティファイル
	 */
	public Propertyfile createPropertyfile(Propertyfile proto, RContext context);
	/**
	 * Jarファイルリストオブジェクトを生成します。
	 * @param proto コピー元Jarファイルリストオブジェクト
	 * @return 生成されたJarファイルリストオブジェクト
	 */
	public Jarfilelist createJarfilelist(Jarfilelist proto, RContext context);
	/**
	 * Jarファイルオブジェクトを生成します。
	 * @param proto コピー元Jarファイルオブジェクト
	 * @return 生成されたJarファイルオブジェクト
	 */
	public Jarfile createJarfile(Jarfile proto, RContext context);
	/**
	 * Javascriptlistオブジェクトを生成します。
	 * @param proto コピー元Javascriptlistオブジェクト
	 * @return 生成されたJavascriptlistオブジェクト
	 */
	public Javascriptlist createJavascriptlist(Javascriptlist proto, RContext context);
	/**
	 * Javascriptオブジェクトを生成します。
	 * @param proto コピー元Javascriptオブジェクト
	 * @return 生成されたJavascriptオブジェクト
	 */
	public Javascript createJavascript(Javascript proto, RContext context);
	/**
	 * Aclオブジェクトを生成します。
	 * @param proto コピー元Aclオブジェクト
	 * @return 生成されたAclオブジェクト
	 */
	public Acl createAcl(Acl proto, RContext context);
	/**
	 * Principalオブジェクトを生成します。
	 * @param proto コピー元Principalオブジェクト
	 * @return 生成されたPrincipalオブジェクト
	 */
	public Principal createPrincipal(Principal proto, RContext context);
	/**
	 * Permissionオブジェクトを生成します。
	 * @param proto コピー元Permissionオブジェクト
	 * @return 生成されたPermissionオブジェクト
	 */
	public Permission createPermission(Permission proto, RContext context);
	/**
	 * Categoryオブジェクトを生成します。
	 * @param proto コピー元Categoryオブジェクト
	 * @return 生成されたCategoryオブジェクト
	 */
	public Category createCategory(Category proto, RContext context);
	/**
	 * Menubarオブジェクトを生成します。
	 * @param proto コピー元Menubarオブジェクト
	 * @return 生成されたMenubarオブジェクト
	 */
	public Menubar createMenubar(Menubar proto, RContext context);
	/**
	 * Menuオブジェクトを生成します。
	 * @param proto コピー元Menuオブジェクト
	 * @return 生成されたMenuオブジェクト
	 */
	public Menu createMenu(Menu proto, RContext context);
	/**
	 * Jfcdomainsオブジェクトを生成します。
	 * @param proto コピー元Jfcdomainsオブジェクト
	 * @return 生成されたJfcdomainsオブジェクト
	 */
	public Jfcdomains createJfcdomains(Jfcdomains proto, RContext context);
	/**
	 * Jfcdomainオブジェクトを生成します。
	 * @param proto コピー元jfcdomainオブジェクト
	 * @return 生成されたjfcdomainオブジェクト
	 */
	public Jfcdomain createJfcdomain(Jfcdomain proto, RContext context);
	/**
	 * Jfcmodelsオブジェクトを生成します。
	 * @param proto コピー元jfcmodelsオブジェクト
	 * @return 生成されたjfcmodelsオブジェクト
	 */
	public Jfcmodels createJfcmodels(Jfcmodels proto, RContext context);
	/**
	 * Jfcmodelオブジェクトを生成します。
	 * @param proto コピー元Jfcmodelオブジェクト
	 * @return 生成されたJfcmodelオブジェクト
	 */
	public Jfcmodel createJfcmodel(Jfcmodel proto, RContext context);
	/**
	 * Modelオブジェクトを生成します。
	 * @param proto コピー元Modelオブジェクト
	 * @return 生成されたModelオブジェクト
	 */
	public Model createModel(Model proto, RContext context);
	/**
	 * Modelitemオブジェクトを生成します。
	 * @param proto コピー元Modelitem
	 * @return 生成されたModelitem
	 */
	public Modelitem createModelitem(Modelitem proto, RContext context);
	/**
	 * Relationを生成します。
	 * @param proto コピー元Relation
	 * @return 生成されたRelation
	 */
	public Relation createRelation(Relation proto, RContext context);
	/**
	 * Restrictparamlistを生成します。
	 * @param proto コピー元Restrictparamlist
	 * @return 生成されたRestrictparamlist
	 */
	public Restrictparamlist createRestrictparamlist(Restrictparamlist proto, RContext context);
	/**
	 * Restrictparamを生成します。
	 * @param proto コピー元Restrictparam
	 * @return 生成されたRestrictparam
	 */
	public Restrictparam createRestrictparam(Restrictparam proto, RContext context);
	/**
	 * Controlを生成します。
	 * @param proto コピー元Control
	 * @return 生成されたControl
	 */
	public Control createControl(Control proto, RContext context);
	/**
	 * CSV出力パラメータ項目定義オブジェクトを生成します。
	 * @param proto コピー元CSV出力パラメータ項目定義オブジェクト
	 * @return 生成されたCSV出力パラメータ項目定義オブジェクト
	 */
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(CsvoutputParameterModelitem proto, RContext context);
	/**
	 * 制約チェックを生成します。
	 * @param proto コピー元constraint
	 * @return 生成されたconstraint
	 */
	public Constraint createConstraint(Constraint proto, RContext context);
	/**
	 * 必須チェックを生成します。
	 * @param proto コピー元Notnull
	 * @return 生成されたNotnull
	 */
	public Notnull createNotnull(Notnull proto, RContext context);
	/**
	 * Csvcontrolを生成します。
	 * @param proto コピー元Csvcontrol
	 * @return 生成されたCsvcontrol
	 */
	public Csvcontrol createCsvcontrol(Csvcontrol proto, RContext context);
	/**
	 * 特殊文字チェックを生成します。
	 * @param proto コピー元Chartype
	 * @return 生成されたChartype
	 */
	public Chartype createChartype(Chartype proto, RContext context);
	/**
	 * 大小チェックを生成します。
	 * @param proto コピー元Limit
	 * @return 生成されたLimit
	 */
	public Limit createLimit(Limit proto, RContext context);
	/**
	 * 検算チェックを生成します。
	 * @param proto コピー元consistency
	 * @return 生成されたconsistency
	 */
	public Consistency createConsistency(Consistency proto, RContext context);
	/**
	 * Hibernate用のパラメータ項目定義オブジェクトを生成します。
	 * @param proto コピー元Hibernate用のパラメータ項目定義オブジェクト
	 * @return 生成されたHibernate用のパラメータ項目定義オブジェクト
	 */
	public HibernateParameterModelitem createHibernateParameterModelitem(HibernateParameterModelitem proto, RContext context);
	/**
	 * Autocalcを生成します。
	 * @param proto コピー元Autocalc
	 * @return 生成されたAutocalc
	 */
	public Autocalc createAutocalc(Autocalc proto, RContext context);
	/**
	 * Filesizeを生成します。
	 * @param proto コピー元filesize
	 * @return 生成されたfilesize
	 */
	public Filesize createFilesize(Filesize proto, RContext context);
	/**
	 * Notequalを生成します。
	 * @param proto コピー元Notequal
	 * @return 生成されたNotequal
	 */
	public Notequal createNotequal(Notequal proto, RContext context);
	/**
	 * Inhibitを生成します。
	 * @param proto コピー元Inhibit
	 * @return 生成されたInhibit
	 */
	public Inhibit createInhibit(Inhibit proto, RContext context);
	/**
	 * Zipcodeinfoを生成します。
	 * @param proto コピー元Zipcodeinfo
	 * @return 生成されたZipcodeinfo
	 */
	public Zipcodeinfo createZipcodeinfo(Zipcodeinfo proto, RContext context);
	/**
	 * Latlonginfoを生成します。
	 * @param proto コピー元latlonginfo
	 * @return 生成されたlatlonginfo
	 */
	public Latlonginfo createLatlonginfo(Latlonginfo proto, RContext context);
	/**
	 * Rangeを生成します。
	 * @param proto コピー元Range
	 * @return 生成されたRange
	 */
	public Range createRange(Range proto, RContext context);
	/**
	 * HTTPアクセスチェックを生成します。
	 * @param proto コピー元Checkurl
	 * @return 生成されたCheckurl
	 */
	public Checkurl createCheckurl(Checkurl proto, RContext context);
	/**
	 * Directcopyを生成します。
	 * @param proto コピー元Directcopy
	 * @return 生成されたDirectcopy
	 */
	public Directcopy createDirectcopy(Directcopy proto, RContext context);
	/**
	 * 汎用業務チェックを生成します。
	 * @param proto コピー元genericCheck
	 * @return 生成されたgenericCheck
	 */
	public GenericCheck createGenericCheck(GenericCheck proto, RContext context);
	/**
	 * Sameを生成します。
	 * @param proto コピー元Same
	 * @return 生成されたSame
	 */
	public Same createSame(Same proto, RContext context);
	/**
	 * Regexpを生成します。
	 * @param proto コピー元Regexp
	 * @return 生成されたRegexp
	 */
	public Regexp createRegexp(Regexp proto, RContext context);
	/**
	 * CheckReferenceを生成します。
	 * @param proto コピー元CheckReference
	 * @return 生成されたCheckReference
	 */
	public CheckReference createCheckReference(CheckReference proto, RContext context);
	/**
	 * Optionfilterを生成します。
	 * @param proto コピー元Optionfilter
	 * @return 生成されたOptionfilter
	 */
	public Optionfilter createOptionfilter(Optionfilter proto, RContext context);
	/**
	 * Embedを生成します。
	 * @param proto コピー元Embed
	 * @return 生成されたEmbed
	 */
	public Embed createEmbed(Embed proto, RContext context);
	/**
	 * 自動計算を生成します。
	 * @param proto コピー元derive
	 * @return 生成されたderive
	 */
	public Derive createDerive(Derive proto, RContext context);
	/**
	 * 項目転送を生成します。
	 * @param proto コピー元Refcopy
	 * @return 生成されたRefcopy
	 */
	public Refcopy createRefcopy(Refcopy proto, RContext context);
	/**
	 * Formatを生成します。
	 * @param proto コピー元Format
	 * @return 生成されたFormat
	 */
	public Format createFormat(Format proto, RContext context);
	/**
	 * 長さ制限を生成します。
	 * @param proto コピー元Maxlength
	 * @return 生成されたMaxlength
	 */
	public Maxlength createMaxlength(Maxlength proto, RContext context);
	/**
	 * PrimaryKeyを生成します。
	 * @param proto コピー元PrimaryKey
	 * @return 生成されたPrimaryKey
	 */
	public PrimaryKey createPrimaryKey(PrimaryKey proto, RContext context);
	/**
	 * KeyRuleを生成します。
	 * @param proto コピー元KeyRule
	 * @return 生成されたKeyRule
	 */
	public KeyRule createKeyRule(KeyRule proto, RContext context);
	/**
	 * ForeignKeyを生成します。
	 * @param proto コピー元ForeignKey
	 * @return 生成されたForeignKey
	 */
	public ForeignKey createForeignKey(ForeignKey proto, RContext context);
	/**
	 * 規定値を生成します。
	 * @param proto コピー元defaultvalue
	 * @return 生成されたdefaultvalue
	 */
	public DefaultValue createDefaultValue(DefaultValue proto, RContext context);
	/**
	 * Inititemを生成します。
	 * @param proto コピー元Inititem
	 * @return 生成されたInititem
	 */
	public Inititem createInititem(Inititem proto, RContext context);
	/**
	 * モデル項目グループ(テーブルごとのモデル項目リストを保持)を生成します。
	 * @param proto コピー元モデル項目グループ
	 * @return 生成されたモデル項目グループ
	 */
	public Modelitemgroup createModelitemgroup(Modelitemgroup proto, RContext context);
	/**
	 * DataLockを生成します。
	 * @param proto コピー元datalock
	 * @return 生成されたdatalock
	 */
	public Datalock createDatalock(Datalock proto, RContext context);
	/**
	 * 汎用チェックグループを生成します。
	 * @param proto コピー元validation
	 * @return 生成されたvalidation
	 */
	public Validation createValidation(Validation proto, RContext context);
	/**
	 * 汎用チェックリストを生成します。
	 * @param proto コピー元checklist
	 * @return 生成されたchecklist
	 */
	public Checklist createChecklist(Checklist proto, RContext context);
	/**
	 * Check itemを生成します。
	 * @param proto コピー元checkitem
	 * @return 生成されたcheckitem
	 */
	public Checkitem createCheckitem(Checkitem proto, RContext context);
	/**
	 * GenerateFileを生成します。
	 * @param proto コピー元GenerateFile
	 * @return 生成されたGenerateFile
	 */
	public GenerateFile createGenerateFile(GenerateFile proto, RContext context);
	/**
	 * テンプレートファイルオブジェクトを生成します。
	 * @param proto コピー元テンプレートファイルオブジェクト
	 * @return 生成されたテンプレートファイルオブジェクト
	 */
	public GenerateFileType createGenerateFileType(GenerateFileType proto, RContext context);
	/**
	 * ボタンを生成します。
	 * @param proto コピー元ButtonField
	 * @return 生成されたButtonField 
	 */
	public Buttonfield createButtonfield(Buttonfield proto, RContext context);
	/**
	 * クリックリンク項目を生成します。
	 * @param proto コピー元Link
	 * @return 生成されたLink
	 */
	public Link createLink(Link proto, RContext context);
	/**
	 * ImageButtonを生成します。
	 * @param proto コピー元ImageButton
	 * @return 生成されたImagebutton
	 */
	public Imagebutton createImagebutton(Imagebutton proto, RContext context);
	/**
	 * Linkparamを生成します。
	 * @param proto コピー元Linkparam
	 * @return 生成されたLinkparam
	 */
	public Linkparam createLinkparam(Linkparam proto, RContext context);
	/**
	 * Linkscriptを生成します。
	 * @param proto コピー元Linkscript
	 * @return 生成されたLinkscript
	 */
	public Linkscript createLinkscript(Linkscript proto, RContext context);
	/**
	 * Domainsを生成します。
	 * @param proto コピー元Domains
	 * @return 生成されたDomains
	 */
	public Domains createDomains(Domains proto, RContext context);
	/**
	 * Importを生成します。
	 * @param proto コピー元Import
	 * @return 生成されたImport
	 */
	public Import createImport(Import proto, RContext context);
	/**
	 * Actionを生成します。
	 * @param proto コピー元Action
	 * @return 生成されたAction
	 */
	public Action createAction(Action proto, RContext context);
	/**
	 * Conditionlistを生成します。
	 * @param proto コピー元Conditionlist
	 * @return 生成されたConditionlist
	 */
	public Conditionlist createConditionlist(Conditionlist proto, RContext context);
	/**
	 * Conditionを生成します。
	 * @param proto コピー元Condition
	 * @return 生成されたCondition
	 */
	public Condition createCondition(Condition proto, RContext context);
	/**
	 * Useparamを生成します。
	 * @param proto コピー元Useparam
	 * @return 生成されたUseparam
	 */
	public Useparam createUseparam(Useparam proto, RContext context);
	/**
	 * Conditiongroupを生成します。
	 * @param proto コピー元Conditiongroup
	 * @return 生成されたConditiongroup
	 */
	public Conditiongroup createConditiongroup(Conditiongroup proto, RContext context);
	/**
	 * Uploadupdateを生成します。
	 * @param proto コピー元Uploadupdate
	 * @return 生成されたUploadupdate
	 */
	public Uploadupdate createUploadupdate(Uploadupdate proto, RContext context);
	/**
	 * Downloadを生成します。
	 * @param proto コピー元Download
	 * @return 生成されたDownload
	 */
	public Download createDownload(Download proto, RContext context);
	/**
	 * DownloadLocalを生成します。
	 * @param proto コピー元DownloadLocal
	 * @return 生成されたDownloadLocal
	 */
	public DownloadLocal createDownloadLocal(DownloadLocal proto, RContext context);
	/**
	 * Viewを生成します。
	 * @param proto コピー元View
	 * @return 生成されたView
	 */
	public View createView(View proto, RContext context);
	/**
	 * Itemを生成します。
	 * @param proto コピー元Item
	 * @return 生成されたItem
	 */
	public Item createItem(Item proto, RContext context);
	/**
	 * Jobを生成します。
	 * @param proto コピー元Job
	 * @return 生成されたJob
	 */
	public Job createJob(Job proto, RContext context);
	/**
	 * Jobparamを生成します。
	 * @param proto コピー元Jobparam
	 * @return 生成されたJobparam
	 */
	public Jobparam createJobparam(Jobparam proto, RContext context);
	/**
	 * Usebeanを生成します。
	 * @param proto コピー元Usebean
	 * @return 生成されたUsebean
	 */
	public Usebean createUsebean(Usebean proto, RContext context);
	/**
	 * Jobruleを生成します。
	 * @param proto コピー元Jobrule
	 * @return 生成されたJobrule
	 */
	public Jobrule createJobrule(Jobrule proto, RContext context);
	/**
	 * Jobdescを生成します。
	 * @param proto コピー元Jobdesc
	 * @return 生成されたJobdesc
	 */
	public Jobdesc createJobdesc(Jobdesc proto, RContext context);
	/**
	 * Updatelistを生成します。
	 * @param proto コピー元Updatelist
	 * @return 生成されたUpdatelist
	 */
	public Updatelist createUpdatelist(Updatelist proto, RContext context);
	/**
	 * Cacheを生成します。
	 * @param proto コピー元Cache
	 * @return 生成されたCache
	 */
	public Cache createCache(Cache proto, RContext context);
	/**
	 * Multipartを生成します。
	 * @param proto コピー元Multipart
	 * @return 生成されたMultipart
	 */
	public Multipart createMultipart(Multipart proto, RContext context);
	/**
	 * Printallを生成します。
	 * @param proto コピー元Printall
	 * @return 生成されたPrintall
	 */
	public Printall createPrintall(Printall proto, RContext context);
	/**
	 * Sendmailを生成します。
	 * @param proto コピー元Sendmail
	 * @return 生成されたSendmail
	 */
	public Sendmail createSendmail(Sendmail proto, RContext context);
	/**
	 * Pageを生成します。
	 * @param proto コピー元Page
	 * @return 生成されたPage
	 */
	public Page createPage(Page proto, RContext context);
	/**
	 * Messagejobを生成します。
	 * @param proto コピー元Messagejob
	 * @return 生成されたMessagejob
	 */
	public Messagejob createMessagejob(Messagejob proto, RContext context);
	/**
	 * Lockを生成します。
	 * @param proto コピー元Lock
	 * @return 生成されたLock
	 */
	public Lock createLock(Lock proto, RContext context);
	/**
	 * Printを生成します。
	 * @param proto コピー元Print
	 * @return 生成されたPrint
	 */
	public Print createPrint(Print proto, RContext context);
	/**
	 * Aggregatelistオブジェクトを生成します。
	 * @param proto コピー元Aggregatelistオブジェクト
	 * @return 生成されたAggregatelistオブジェクト
	 */
	public Aggregatelist createAggregatelist(Aggregatelist proto, RContext context);
	/**
	 * Aggregateitemオブジェクトを生成します。
	 * @param proto コピー元Aggregateitemオブジェクト
	 * @return 生成されたAggregateitemオブジェクト
	 */
	public Aggregateitem createAggregateitem(Aggregateitem proto, RContext context);
	/**
	 * Uifunctionオブジェクトを生成します。
	 * @param proto コピー元Uifunctionオブジェクト
	 * @return 生成されたUifunctionオブジェクト
	 */
	public Uifunction createUifunction(Uifunction proto, RContext context);
	/**
	 * Commandオブジェクトを生成します。
	 * @param proto コピー元command
	 * @return 生成されたcommand
	 */
	public Command createCommand(Command proto, RContext context);
	/**
	 * Opオブジェクトを生成します。
	 * @param proto コピー元op
	 * @return 生成されたop
	 */
	public Op createOp(Op proto, RContext context);
	/**
	 * ProcessBeanオブジェクトを生成します。
	 * @param proto コピー元processbean
	 * @return 生成されたprocessbean
	 */
	public ProcessBean createProcessBean(ProcessBean proto, RContext context);
	/**
	 * Pbeanparamsオブジェクトを生成します。
	 * @param proto コピー元pbeanparams
	 * @return 生成されたpbeanparams
	 */
	public Pbeanparams createPbeanparams(Pbeanparams proto, RContext context);
	/**
	 * Pbeanparamオブジェクトを生成します。
	 * @param proto コピー元pbeanparam
	 * @return 生成されたpbeanparam
	 */
	public Pbeanparam createPbeanparam(Pbeanparam proto, RContext context);
	/**
	 * Retrievekeylistオブジェクトを生成します。
	 * @param proto コピー元retrievekeylist
	 * @return 生成されたretrievekeylist
	 */
	public Retrievekeylist createRetrievekeylist(Retrievekeylist proto, RContext context);
	/**
	 * Retrievekeyオブジェクトを生成します。
	 * @param proto コピー元retrievekey
	 * @return 生成されたretrievekey
	 */
	public Retrievekey createRetrievekey(Retrievekey proto, RContext context);
	/**
	 * Sortオブジェクトを生成します。
	 * @param proto コピー元sort
	 * @return 生成されたsort
	 */
	public Sort createSort(Sort proto, RContext context);
	/**
	 * Sortkeyオブジェクトを生成します。
	 * @param proto コピー元sortkey
	 * @return 生成されたsortkey
	 */
	public Sortkey createSortkey(Sortkey proto, RContext context);
	/**
	 * メニュー項目を生成します。
	 * @param proto コピー元submenu
	 * @return 生成されたSubmenu
	 */
	public Submenu createSubmenu(Submenu proto, RContext context);
	/**
	 * extensionを生成します。
	 * @param proto コピー元extension
	 * @return 生成されたextension
	 */
	public Extension createExtension(Extension proto, RContext context);
	/**
	 * usermethodを生成します。
	 * @param proto コピー元usermethod
	 * @return 生成されたusermethod
	 */
	public Usermethod createUsermethod(Usermethod proto, RContext context);
	/**
	 * 外部コマンド実行を生成します。
	 * @param proto コピー元externalcommand
	 * @return 生成されたexternalcommand
	 */
	public Externalcommand createExternalcommand(Externalcommand proto, RContext context);
	/**
	 * externalcommandparamを生成します。
	 * @param proto コピー元externalcommandparam
	 * @return 生成されたexternalcommandparam
	 */
	public Externalcommandparam createExternalcommandparam(Externalcommandparam proto, RContext context);
	/**
	 * usermethodのデータを生成します。
	 * @param proto コピー元usermethodのデータ
	 * @return 生成された  usermethodのデータ
	 */
	public UsermethodDataitem createUsermethodDataitem(UsermethodDataitem proto, RContext context);
	/**
	 * hooklistを生成します。
	 * @param proto コピー元hooklist
	 * @return 生成されたhooklist
	 */
	public Hooklist createHooklist(Hooklist proto, RContext context);
	/**
	 * hookitemを生成します。
	 * @param proto コピー元hookitem
	 * @return 生成されたhookitem
	 */
	public Hookitem createHookitem(Hookitem proto, RContext context);
	/**
	 * hookparamを生成します。
	 * @param proto コピー元hookparam
	 * @return 生成されたhookparam
	 */
	public Hookparam createHookparam(Hookparam proto, RContext context);
	/**
	 * hookretを生成します。
	 * @param proto コピー元hookret
	 * @return 生成されたhookret
	 */
	public Hookret createHookret(Hookret proto, RContext context);
	/**
	 * hookcodeを生成します。
	 * @param proto コピー元hookcode
	 * @return 生成されたhookcode
	 */
	public Hookcode createHookcode(Hookcode proto, RContext context);
	/**
	 * forwardを生成します。
	 * @param proto コピー元forward
	 * @return 生成されたforward
	 */
	public Forward createForward(Forward proto, RContext context);
	/**
	 * mappingを生成します。
	 * @param proto コピー元mapping
	 * @return 生成されたmapping
	 */
	public Mapping createMapping(Mapping proto, RContext context);
	/**
	 * generateruleを生成します。
	 * @param proto コピー元generaterule
	 * @return 生成されたgeneraterule
	 */
	public Generaterule createGeneraterule(Generaterule proto, RContext context);
	/**
	 * gmethodを生成します。
	 * @param proto コピー元gmethod
	 * @return 生成されたgmethod
	 */
	public Gmethod createGmethod(Gmethod proto, RContext context);
	/**
	 * 汎用Bean処理を生成します。
	 * @param proto コピー元generateProcessBean
	 * @return 生成されたgenerateProcessBean
	 */
	public GenerateProcessBean createGenerateProcessBean(GenerateProcessBean proto, RContext context);
	/**
	 * 参照リストを生成します。
	 * @param proto コピー元referencelist
	 * @return 生成されたreferencelist
	 */
	public Referencelist createReferencelist(Referencelist proto, RContext context);
	/**
	 * 参照項目を生成します。
	 * @param proto コピー元referenceitem
	 * @return 生成されたreferenceitem
	 */
	public Referenceitem createReferenceitem(Referenceitem proto, RContext context);
	/**
	 * ユーザ登録Beanを生成します。
	 * @param proto コピー元usermanagementextension
	 * @return 生成されたusermanagementextension
	 */
	public UserManagementExtension createUserManagementExtension(UserManagementExtension proto, RContext context);
	/**
	 * トランザクションを生成します。
	 * @param proto コピー元transaction
	 * @return 生成されたtransaction
	 */
	public Transaction createTransaction(Transaction proto, RContext context);
	/**
	 * ジョブスケジュールを生成します。
	 * @param proto コピー元job schedule
	 * @return 生成されたjob schedule
	 */
	public Jobschedule createJobschedule(Jobschedule proto, RContext context);
	/**
	 * 関連データ項目を生成します。
	 * @param proto コピー元cascade
	 * @return 生成されたcascade
	 */
	public Cascade createCascade(Cascade proto, RContext context);
	/**
	 * データリストを生成します。
	 * @param proto コピー元datalist
	 * @return 生成されたdatalist
	 */
	public Datalist createDatalist(Datalist proto, RContext context);
	/**
	 * データ項目を生成します。
	 * @param proto コピー元dataitem
	 * @return 生成されたdataitem
	 */
	public Dataitem createDataitem(Dataitem proto, RContext context);
	/**
	 * Dataitemに紐付く主キー項目リストを生成します。
	 * @param proto コピー元relatedkey
	 * @return 生成されたrelatedkey
	 */
	public Relatedkey createRelatedkey(Relatedkey proto, RContext context);
	/** 
	 * メニューリンクアクションを生成します。
	 * @param proto コピー元menulinkaction
	 * @return 生成されたmenulinkaction
	 */
	public Menulinkaction createMenulinkaction(Menulinkaction proto, RContext context);

	/**
	 * プレゼンテーションを生成します。
	 * @param proto コピー元presentationオブジェクト
	 * @return	presentationオブジェクト
	 */
	public Presentation createPresentation(Presentation proto, RContext context);
	/**
	 * レイアウトを生成します。
	 * @param proto コピー元layoutオブジェクト
	 * @return layoutオブジェクト
	 */
	public Layout createLayout(Layout proto, RContext context);
	/**
	 * パネルを生成します。
	 * @param proto コピー元panelオブジェクト
	 * @return	panelオブジェクト
	 */
	public Panel createPanel(Panel proto, RContext context);
	/**
	 * 表示項目モデルを生成します。
	 * @param proto コピー元displaymodelオブジェクト
	 * @return displaymodelオブジェクト
	 */
	public Displaymodel createDisplaymodel(Displaymodel proto, RContext context);

	/**
	 * 表示項目オブジェクトを生成します。
	 *
	 * @param proto コピー元displayitemオブジェクト
	 * @return  生成されたdisplayitemオブジェクト
	 */
	public Displayitem createDisplayitem(Displayitem proto, RContext context);
	/**
	 * 文字列表示項目を生成します。
	 * @param proto コピー元textオブジェクト
	 * @return textオブジェクト
	 */
	public Displaytext createDisplaytext(Displaytext proto, RContext context);
	/**
	 * 図表項目オブジェクトを生成します。
	 * @param proto コピー元chartオブジェクト
	 * @return chartオブジェクト
	 */
	public Displaychart createDisplaychart(Displaychart proto, RContext context);
	/**
	 * 画像表示モデルを生成します。
	 * @param proto コピー元imageデータ項目
	 * @return    imageデータ項目
	 */
	public Displayimage createDisplayimage(Displayimage proto, RContext context);
	/**
	 * フローボタンオブジェクトを生成します。
	 * @param proto コピー元fbuttonオブジェクト
	 * @return fbuttonオブジェクト
	 */
	public Fbutton createFbutton(Fbutton proto, RContext context);
	/**
	 * searchparamlistを生成します。
	 * @param proto コピー元searchparamlist
	 * @return 生成されたsearchparamlist
	 */
	public Searchparamlist createSearchparamlist(Searchparamlist proto, RContext context);
	/**
	 * searchparamを生成します。
	 * @param proto コピー元searchparam
	 * @return 生成された searchparam
	 */
	public Searchparam createSearchparam(Searchparam proto, RContext context);
	/**
	 * displayitemgroupを生成します。
	 * @param proto コピー元クラス
	 * @return displayitemgroupクラス。
	 */
	public Displayitemgroup createDisplayitemgroup(Displayitemgroup proto, RContext context);
	/**
	 * 移動ボタンを生成します。
	 * @param proto コピー元movebuttonクラス
	 * @return movebuttonクラス
	 */
	public Movebutton createMovebutton(Movebutton proto, RContext context);
	/**
	 * 件数表示ボタンを生成します。
	 * @param proto コピー元displaycount
	 * @return displaycount
	 */
	public Displaycount createDisplaycount(Displaycount proto, RContext context);
	/**
	 * 実行ケースを生成します。
	 * @param proto コピー元resultcaseオブジェクト
	 * @return resultcaseオブジェクト
	 */
	public Resultcase createResultcase(Resultcase proto, RContext context);
	/**
	 * ブロックを生成します。
	 * @param proto コピー元ブロッククラス
	 * @return ブロッククラス
	 *
	 */
	public Block createBlock(Block proto, RContext context);
	/**
	 * リンクグループを生成します。
	 * @param proto コピー元リンクグループクラス
	 * @return リンクグループクラス
	 *
	 */
	public Linkgroup createLinkgroup(Linkgroup proto, RContext context);
	/**
	 * ページングサイズを生成します。
	 * @param proto コピー元displaypagesize
	 * @return displaypagesize
	 */
	public Displaypagesize createDisplaypagesize(Displaypagesize proto, RContext context);
	/**
	 * フロー実行の動的切替を生成します。
	 * @param proto コピー元displayflowselector
	 * @return displayflowselector
	 */
	public Displayflowselector createDisplayflowselector(Displayflowselector proto, RContext context);
	/**
	 * ページ遷移を生成します。
	 * @param proto コピー元displaypageindex
	 * @return displaypageindex
	 */
	public Displaypageindex createDisplaypageindex(Displaypageindex proto, RContext context);
	/**
	 * 全体の面積に対する値の比率を生成します。
	 * @param proto コピー元displaytotalratio
	 * @return displaytotalratio
	 */
	public Displaytotalratio createDisplaytotalratio(Displaytotalratio proto, RContext context);
	/**
	 * Displayconditionオブジェクトを生成します。
	 * @param proto コピー元Displayconditionオブジェクト
	 * @return 生成されたDisplayconditionオブジェクト
	 */
	public Displaycondition createDisplaycondition(Displaycondition proto, RContext context);
	/**
	 * Displayreportlistオブジェクトを生成します。
	 * @param proto コピー元Displayreportlistオブジェクト
	 * @return 生成されたDisplayreportlistオブジェクト
	 */
	public Displayreportlist createDisplayreportlist(Displayreportlist proto, RContext context);
	/**
	 * Displayreportオブジェクトを生成します。
	 * @param proto コピー元Displayreportオブジェクト
	 * @return 生成されたDisplayreportオブジェクト
	 */
	public Displayreport createDisplayreport(Displayreport proto, RContext context);
	/**
	 * Displaydownloadoutputmodeオブジェクトを生成します。
	 * @param proto コピー元Displaydownloadoutputmodeオブジェクト
	 * @return 生成されたDisplaydownloadoutputmodeオブジェクト
	 */
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Displaydownloadoutputmode proto, RContext context);
	/**
	 * Displaydownloadfileextオブジェクトを生成します。
	 * @param proto コピー元Displaydownloadfileextオブジェクト
	 * @return 生成されたDisplaydownloadfileextオブジェクト
	 */
	public Displaydownloadfileext createDisplaydownloadfileext(Displaydownloadfileext proto, RContext context);
	/**
	 * Displayworkstateオブジェクトを生成します。
	 * @param proto コピー元Displayworkstateオブジェクト
	 * @return 生成されたDisplayworkstateオブジェクト
	 */
	public Displayworkstate createDisplayworkstate(Displayworkstate proto, RContext context);
	/**
	 * Displaycalendarオブジェクトを生成します。
	 * @param proto コピー元Displaycalendarオブジェクト
	 * @return 生成されたDisplaycalendarオブジェクト
	 */
	public Displaycalendar createDisplaycalendar(Displaycalendar proto, RContext context);
	/**
	 * Displaygraphオブジェクトを生成します。
	 * @param proto コピー元Displaygraphオブジェクト
	 * @return 生成されたDisplaygraphオブジェクト
	 */
	public Displaygraph createDisplaygraph(Displaygraph proto, RContext context);
	/**
	 * Logonオブジェクトを生成します。
	 * @param proto コピー元Logonオブジェクト
	 * @return 生成されたLogonオブジェクト
	 */
	public Logon createLogon(Logon proto, RContext context);
	/**
	 * Navigationbarオブジェクトを生成します。
	 * @param proto コピー元Navigationbarオブジェクト
	 * @return 生成されたNavigationbarオブジェクト
	 */
	public Navigationbar createNavigationbar(Navigationbar proto, RContext context);
	/**
	 * Displaymodelgroupオブジェクトを生成します。
	 * @param proto コピー元Displaymodelgroupオブジェクト
	 * @return 生成されたDisplaymodelgroupオブジェクト
	 */
	public Displaymodelgroup createDisplaymodelgroup(Displaymodelgroup proto, RContext context);
	/**
	 * Displaymapオブジェクトを生成します。
	 * @param proto コピー元Displaymapオブジェクト
	 * @return 生成されたDisplaymapオブジェクト
	 */
	public Displaymap createDisplaymap(Displaymap proto, RContext context);
	/**
	 * Panelgroupオブジェクトを生成します。
	 * @param proto コピー元Panelgroupオブジェクト
	 * @return 生成されたPanelgroupオブジェクト
	 */
	public Panelgroup createPanelgroup(Panelgroup proto, RContext context);
	/**
	 * Includeオブジェクトを生成します。
	 * @param proto コピー元Includeオブジェクト
	 * @return 生成されたIncludeオブジェクト
	 */
	public Include createInclude(Include proto, RContext context);
	/**
	 * Helplinkオブジェクトを生成します。
	 * @param proto コピー元Helplinkオブジェクト
	 * @return 生成されたHelplinkオブジェクト
	 */
	public Helplink createHelplink(Helplink proto, RContext context);
	/**
	 * Columnオブジェクトを生成します。
	 * @param proto コピー元Columnオブジェクト
	 * @return 生成されたColumnオブジェクト
	 */
	public Column createColumn(Column proto, RContext context);
	/**
	 * Displaymenubarオブジェクトを生成します。
	 * @param proto コピー元Displaymenubarオブジェクト
	 * @return 生成されたDisplaymenubarオブジェクト
	 */
	public Displaymenubar createDisplaymenubar(Displaymenubar proto, RContext context);
	/**
	 * Pagetitleオブジェクトを生成します。
	 * @param proto コピー元Pagetitleオブジェクト
	 * @return 生成されたPagetitleオブジェクト
	 */
	public Pagetitle createPagetitle(Pagetitle proto, RContext context);
	/**
	 * Displaymoveresultオブジェクトを生成します。
	 * @param proto コピー元Displaymoveresultオブジェクト
	 * @return 生成されたDisplaymoveresultオブジェクト
	 */
	public Displaymoveresult createDisplaymoveresult(Displaymoveresult proto, RContext context);
	/**
	 * Errormsgオブジェクトを生成します。
	 * @param proto コピー元Errormsgオブジェクト
	 * @return 生成されたErrormsgオブジェクト
	 */
	public Errormsg createErrormsg(Errormsg proto, RContext context);
	/**
	 * Htmlcontentsオブジェクトを生成します。
	 * @param proto コピー元Htmlcontentsオブジェクト
	 * @return 生成されたHtmlcontentsオブジェクト
	 */
	public Htmlcontents createHtmlcontents(Htmlcontents proto, RContext context);
	/**
	 * Pankuzuオブジェクトを生成します。
	 * @param proto コピー元Pankuzuオブジェクト
	 * @return 生成されたPankuzuオブジェクト
	 */
	public Pankuzu createPankuzu(Pankuzu proto, RContext context);
	/**
	 * Displayuploadupdateオブジェクトを生成します。
	 * @param proto コピー元Displayuploadupdateオブジェクト
	 * @return 生成されたDisplayuploadupdateオブジェクト
	 */
	public Displayuploadupdate createDisplayuploadupdate(Displayuploadupdate proto, RContext context);
	/**
	 * Footprintオブジェクトを生成します。
	 * @param proto コピー元Footprintオブジェクト
	 * @return 生成されたFootprintオブジェクト
	 */
	public Footprint createFootprint(Footprint proto, RContext context);
	/**
	 * Csslistオブジェクトを生成します。
	 * @param proto コピー元Csslistオブジェクト
	 * @return 生成されたCsslistオブジェクト
	 */
	public Csslist createCsslist(Csslist proto, RContext context);
	/**
	 * Cssオブジェクトを生成します。
	 * @param proto コピー元Cssオブジェクト
	 * @return 生成されたCssオブジェクト
	 */
	public Css createCss(Css proto, RContext context);
	/**
	 * Printlayoutオブジェクトを生成します。
	 * @param proto コピー元Printlayoutオブジェクト
	 * @return 生成されたPrintlayoutオブジェクト
	 */
	public Printlayout createPrintlayout(Printlayout proto, RContext context);
	/**
	 * Filterlistオブジェクトを生成します。
	 * @param proto コピー元Filterlistオブジェクト
	 * @return 生成されたFilterlistオブジェクト
	 */
	public Filterlist createFilterlist(Filterlist proto, RContext context);
	/**
	 * Filteritemオブジェクトを生成します。
	 * @param proto コピー元Filteritemオブジェクト
	 * @return 生成されたFilteritemオブジェクト
	 */
	public Filteritem createFilteritem(Filteritem proto, RContext context);
	/**
	 * Inhibitlistオブジェクトを生成します。
	 * @param proto コピー元Inhibitlistオブジェクト
	 * @return 生成されたInhibitlistオブジェクト
	 */
	public Inhibitlist createInhibitlist(Inhibitlist proto, RContext context);
	/**
	 * Inhibititemオブジェクトを生成します。
	 * @param proto コピー元Inhibititemオブジェクト
	 * @return 生成されたInhibititemオブジェクト
	 */
	public Inhibititem createInhibititem(Inhibititem proto, RContext context);
	/**
	 * propertiesファイルオブジェクトを生成します。
	 * @param proto コピー元propertiesファイルオブジェクト
	 * @return 生成されたpropertiesファイルオブジェクト
	 */
	public Propertiesfile createPropertiesfile(Propertiesfile proto, RContext context);
	/**
	 * propertiesファイル項目オブジェクトを生成します。
	 * @param proto コピー元propertiesファイル項目オブジェクト
	 * @return 生成されたpropertiesファイル項目オブジェクト
	 */
	public PropertiesfileItem createPropertiesfileItem(PropertiesfileItem proto, RContext context);
	/**
	 * propertiesファイルコメントオブジェクトを生成します。
	 * @param proto コピー元propertiesファイルコメントオブジェクト
	 * @return 生成されたpropertiesファイルコメントオブジェクト
	 */
	public PropertiesfileComment createPropertiesfileComment(PropertiesfileComment proto, RContext context);
	/**
	 * Keyeventオブジェクトを生成します。
	 * @param proto コピー元Keyeventオブジェクト
	 * @return 生成されたKeyeventオブジェクト
	 */
	public Keyevent createKeyevent(Keyevent proto, RContext context);
	/**
	 * Wadgetlistオブジェクトを生成します。
	 * @param proto コピー元Wadgetlistオブジェクト
	 * @return 生成されたWadgetlistオブジェクト
	 */
	public Wadgetlist createWadgetlist(Wadgetlist proto, RContext context);
	/**
	 * Wadgetitemオブジェクトを生成します。
	 * @param proto コピー元Wadgetitemオブジェクト
	 * @return 生成されたWadgetitemオブジェクト
	 */
	public Wadgetitem createWadgetitem(Wadgetitem proto, RContext context);
	/**
	 * Projectオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたProjectオブジェクト
	 */
	public Project createProject(Document doc);
	/**
	 * Environmentオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたEnvironmentオブジェクト
	 */
	public Environment createEnvironment(Document doc);
	/**
	 * Databaseオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたDatabaseオブジェクト
	 */
	public Database createDatabase(Document doc);
	/**
	 * QuartzJDBCJobstoreオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたQuartzJDBCJobstoreオブジェクト
	 */
	public QuartzJDBCJobstore createQuartzJDBCJobstore(Document doc);
	/**
	 * MessageQueueオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたMessageQueueオブジェクト
	 */
	public MessageQueue createMessageQueue(Document doc);
	/**
	 * Paramオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたParamオブジェクト
	 */
	public Param createParam(Document doc);
	/**
	 * Initloaderオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたInitloaderオブジェクト
	 */
	public Initloader createInitloader(Document doc);
	/**
	 * Redisdatabaseオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたRedisdatabaseオブジェクト
	 */
	public Redisdatabase createRedisdatabase(Document doc);
	/**
	 * Anormlibオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたAnormlibオブジェクト
	 */
	public Anormlib createAnormlib(Document doc);
	/**
	 * Clusterオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたClusterオブジェクト
	 */
	public Cluster createCluster(Document doc);
	/**
	 * ClusterMachineオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたClusterMachineオブジェクト
	 */
	public ClusterMachine createClusterMachine(Document doc);
	/**
	 * Baseactionオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたBaseactionオブジェクト
	 */
	public Baseaction createBaseaction(Document doc);
	/**
	 * Cacheinfoオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたCacheinfoオブジェクト
	 */
	public Cacheinfo createCacheinfo(Document doc);
	/**
	 * Replicationオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたReplicationオブジェクト
	 */
	public Replication createReplication(Document doc);
	/**
	 * Activemqオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたActivemqオブジェクト
	 */
	public Activemq createActivemq(Document doc);
	/**
	 * ConnectionInterfaceオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたConnectionInterfaceオブジェクト
	 */
	public ConnectionInterface createConnectionInterface(Document doc);
	/**
	 * ConnectionInterfaceParamオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたConnectionInterfaceParamオブジェクト
	 */
	public ConnectionInterfaceParam createConnectionInterfaceParam(Document doc);
	/**
	 * Defaultlogonオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたDefaultlogonオブジェクト
	 */
	public Defaultlogon createDefaultlogon(Document doc);
	/**
	 * Scriptオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたScriptオブジェクト
	 */
	public Script createScript(Document doc);
	/**
	 * Subdatabaseオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたSubdatabaseオブジェクト
	 */
	public Subdatabase createSubdatabase(Document doc);
	/**
	 * Initオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたInitオブジェクト
	 */
	public Init createInit(Document doc);
	/**
	 * Buildtasklistオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたBuildtasklistオブジェクト
	 */
	public Buildtasklist createBuildtasklist(Document doc);
	/**
	 * Buildtaskオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたBuildtaskオブジェクト
	 */
	public Buildtask createBuildtask(Document doc);
	/**
	 * Dblockmanagerオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたDblockmanagerオブジェクト
	 */
	public Dblockmanager createDblockmanager(Document doc);
	/**
	 * ApplicationContextConfigオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたApplicationContextConfigオブジェクト
	 */
	public ApplicationContextConfig createApplicationContextConfig(Document doc);
	/**
	 * Securityオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたSecurityオブジェクト
	 */
	public Security createSecurity(Document doc);
	/**
	 * Logonuserinfoオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたLogonuserinfoオブジェクト
	 */
	public Logonuserinfo createLogonuserinfo(Document doc);
	/**
	 * Manifestlistオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたManifestlistオブジェクト
	 */
	public Manifestlist createManifestlist(Document doc);
	/**
	 * Manifestオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたManifestオブジェクト
	 */
	public Manifest createManifest(Document doc);
	/**
	 * 定型プロパティファイルを生成します。
	 * @param doc Document
	 * @return 生成された定型プロパティファイル
	 */
	public Propertyfile createPropertyfile(Document doc);
	/**
	 * Jarファイルリストオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたJarファイルリストオブジェクト
	 */
	public Jarfilelist createJarfilelist(Document doc);
	/**
	 * Jarファイルオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたJarファイルオブジェクト
	 */
	public Jarfile createJarfile(Document doc);
	/**
	 * Javascriptlistオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたJavascriptlistオブジェクト
	 */
	public Javascriptlist createJavascriptlist(Document doc);
	/**
	 * Javascriptオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたJavascriptオブジェクト
	 */
	public Javascript createJavascript(Document doc);
	/**
	 * Aclオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたAclオブジェクト
	 */
	public Acl createAcl(Document doc);
	/**
	 * Principalオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたPrincipalオブジェクト
	 */
	public Principal createPrincipal(Document doc);
	/**
	 * Permissionオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたPermissionオブジェクト
	 */
	public Permission createPermission(Document doc);
	/**
	 * Categoryオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたCategoryオブジェクト
	 */
	public Category createCategory(Document doc);
	/**
	 * Menubarオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたMenubarオブジェクト
	 */
	public Menubar createMenubar(Document doc);
	/**
	 * Menuオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたMenuオブジェクト
	 */
	public Menu createMenu(Document doc);
	/**
	 * Jfcdomainsオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたJfcdomainsオブジェクト
	 */
	public Jfcdomains createJfcdomains(Document doc);
	/**
	 * Jfcdomainオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたJfcdomainオブジェクト
	 */
	public Jfcdomain createJfcdomain(Document doc);
	/**
	 * Jfcmodelsオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたJfcmodelsオブジェクト
	 */
	public Jfcmodels createJfcmodels(Document doc);
	/**
	 * Jfcmodelオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたJfcmodelオブジェクト
	 */
	public Jfcmodel createJfcmodel(Document doc);
	/**
	 * Modelオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたModelオブジェクト
	 */
	public Model createModel(Document doc);
	/**
	 * Modelitemオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたModelitem
	 */
	public Modelitem createModelitem(Document doc);
	/**
	 * Relationを生成します。
	 * @param doc Document
	 * @return 生成されたRelation
	 */
	public Relation createRelation(Document doc);
	/**
	 * Restrictparamlistを生成します。
	 * @param doc Document
	 * @return 生成されたRestrictparamlist
	 */
	public Restrictparamlist createRestrictparamlist(Document doc);
	/**
	 * Restrictparamを生成します。
	 * @param doc Document
	 * @return 生成されたRestrictparam
	 */
	public Restrictparam createRestrictparam(Document doc);
	/**
	 * Controlを生成します。
	 * @param doc Document
	 * @return 生成されたControl
	 */
	public Control createControl(Document doc);
	/**
	 * CSV出力パラメータ項目定義オブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたCSV出力パラメータ項目定義オブジェクト
	 */
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Document doc);
	/**
	 * 制約チェックを生成します。
	 * @param doc Document
	 * @return 生成されたconstraint
	 */
	public Constraint createConstraint(Document doc);
	/**
	 * 必須チェックを生成します。
	 * @param doc Document
	 * @return 生成されたNotnull
	 */
	public Notnull createNotnull(Document doc);
	/**
	 * Csvcontrolを生成します。
	 * @param doc Document
	 * @return 生成されたCsvcontrol
	 */
	public Csvcontrol createCsvcontrol(Document doc);
	/**
	 * 特殊文字チェックを生成します。
	 * @param doc Document
	 * @return 生成されたChartype
	 */
	public Chartype createChartype(Document doc);
	/**
	 * 大小チェックを生成します。
	 * @param doc Document
	 * @return 生成されたLimit
	 */
	public Limit createLimit(Document doc);
	/**
	 * 検算チェックを生成します。
	 * @param doc Document
	 * @return 生成されたconsistency
	 */
	public Consistency createConsistency(Document doc);
	/**
	 * Hibernate用のパラメータ項目定義オブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたHibernate用のパラメータ項目定義オブジェクト
	 */
	public HibernateParameterModelitem createHibernateParameterModelitem(Document doc);
	/**
	 * Autocalcを生成します。
	 * @param doc Document
	 * @return 生成されたAutocalc
	 */
	public Autocalc createAutocalc(Document doc);
	/**
	 * Filesizeを生成します。
	 * @param doc Document
	 * @return 生成されたfilesize
	 */
	public Filesize createFilesize(Document doc);
	/**
	 * Notequalを生成します。
	 * @param doc Document
	 * @return 生成されたNotequal
	 */
	public Notequal createNotequal(Document doc);
	/**
	 * Inhibitを生成します。
	 * @param doc Document
	 * @return 生成されたInhibit
	 */
	public Inhibit createInhibit(Document doc);
	/**
	 * Zipcodeinfoを生成します。
	 * @param doc Document
	 * @return 生成されたZipcodeinfo
	 */
	public Zipcodeinfo createZipcodeinfo(Document doc);
	/**
	 * Latlonginfoを生成します。
	 * @param doc Document
	 * @return 生成されたlatlonginfo
	 */
	public Latlonginfo createLatlonginfo(Document doc);
	/**
	 * Rangeを生成します。
	 * @param doc Document
	 * @return 生成されたRange
	 */
	public Range createRange(Document doc);
	/**
	 * HTTPアクセスチェックを生成します。
	 * @param doc Document
	 * @return 生成されたCheckurl
	 */
	public Checkurl createCheckurl(Document doc);
	/**
	 * Directcopyを生成します。
	 * @param doc Document
	 * @return 生成されたDirectcopy
	 */
	public Directcopy createDirectcopy(Document doc);
	/**
	 * 汎用業務チェックを生成します。
	 * @param doc Document
	 * @return 生成されたgenericCheck
	 */
	public GenericCheck createGenericCheck(Document doc);
	/**
	 * Sameを生成します。
	 * @param doc Document
	 * @return 生成されたSame
	 */
	public Same createSame(Document doc);
	/**
	 * Regexpを生成します。
	 * @param doc Document
	 * @return 生成されたRegexp
	 */
	public Regexp createRegexp(Document doc);
	/**
	 * CheckReferenceを生成します。
	 * @param doc Document
	 * @return 生成されたCheckReference
	 */
	public CheckReference createCheckReference(Document doc);
	/**
	 * Optionfilterを生成します。
	 * @param doc Document
	 * @return 生成されたOptionfilter
	 */
	public Optionfilter createOptionfilter(Document doc);
	/**
	 * Embedを生成します。
	 * @param doc Document
	 * @return 生成されたEmbed
	 */
	public Embed createEmbed(Document doc);
	/**
	 * 自動計算を生成します。
	 * @param doc Document
	 * @return 生成されたderive
	 */
	public Derive createDerive(Document doc);
	/**
	 * 項目転送を生成します。
	 * @param doc Document
	 * @return 生成されたRefcopy
	 */
	public Refcopy createRefcopy(Document doc);
	/**
	 * Formatを生成します。
	 * @param doc Document
	 * @return 生成されたFormat
	 */
	public Format createFormat(Document doc);
	/**
	 * 長さ制限を生成します。
	 * @param doc Document
	 * @return 生成されたMaxlength
	 */
	public Maxlength createMaxlength(Document doc);
	/**
	 * PrimaryKeyを生成します。
	 * @param doc Document
	 * @return 生成されたPrimaryKey
	 */
	public PrimaryKey createPrimaryKey(Document doc);
	/**
	 * KeyRuleを生成します。
	 * @param doc Document
	 * @return 生成されたKeyRule
	 */
	public KeyRule createKeyRule(Document doc);
	/**
	 * ForeignKeyを生成します。
	 * @param doc Document
	 * @return 生成されたForeignKey
	 */
	public ForeignKey createForeignKey(Document doc);
	/**
	 * 規定値を生成します。
	 * @param doc Document
	 * @return 生成されたdefaultvalue
	 */
	public DefaultValue createDefaultValue(Document doc);
	/**
	 * Inititemを生成します。
	 * @param doc Document
	 * @return 生成されたInititem
	 */
	public Inititem createInititem(Document doc);
	/**
	 * モデル項目グループを生成します。
	 * @param doc Document
	 * @return 生成されたモデル項目グループ
	 */
	public Modelitemgroup createModelitemgroup(Document doc);
	/**
	 * DataLockを生成します。
	 * @param doc Document
	 * @return 生成されたdatalock
	 */
	public Datalock createDatalock(Document doc);
	/**
	 * 汎用チェックグループを生成します。
	 * @param doc Document
	 * @return 生成されたvalidation
	 */
	public Validation createValidation(Document doc);
	/**
	 * 汎用チェックリストを生成します。
	 * @param doc Document
	 * @return 生成されたchecklist
	 */
	public Checklist createChecklist(Document doc);
	/**
	 * Check itemを生成します。
	 * @param doc Document
	 * @return 生成されたcheckitem
	 */
	public Checkitem createCheckitem(Document doc);
	/**
	 * GenerateFileを生成します。
	 * @param doc Document
	 * @return 生成されたGenerateFile
	 */
	public GenerateFile createGenerateFile(Document doc);
	/**
	 * テンプレートファイルオブジェクトを生成します。
	 * @param doc Document
	 * @return 生成されたテンプレートファイルオブジェクト
	 */
	public GenerateFileType createGenerateFileType(Document doc);
	/**
	 * ボタンを生成します。
	 * @param doc Document
	 * @return 生成されたButtonField
	 */
	public Buttonfield createButtonfield(Document doc);
	/**
	 * クリックリンク項目を生成します。
	 * @param doc Document
	 * @return 生成されたLink
	 */
	public Link createLink(Document doc);
	/**
	 * ImageButtonを生成します。
	 * @param doc Document
	 * @return 生成されたImagebutton
	 */
	public Imagebutton createImagebutton(Document doc);
	/**
	 * Linkparamを生成します。
	 * @param doc Document
	 * @return 生成されたLinkparam
	 */
	public Linkparam createLinkparam(Document doc);
	/**
	 * Linkscriptを生成します。
	 * @param doc Document
	 * @return 生成されたLinkscript
	 */
	public Linkscript createLinkscript(Document doc);
	/**
	 * Domainsを生成します。
	 * @param doc Document
	 * @return 生成されたDomains
	 */
	public Domains createDomains(Document doc);
	/**
	 * Importを生成します。
	 * @param doc Document
	 * @return 生成されたImport
	 */
	public Import createImport(Document doc);
	/**
	 * Actionを生成します。
	 * @param doc Document
	 * @return 生成されたAction
	 */
	public Action createAction(Document doc);
	/**
	 * Conditionlistを生成します。
	 * @param doc Document
	 * @return 生成されたConditionlist
	 */
	public Conditionlist createConditionlist(Document doc);
	/**
	 * Conditionを生成します。
	 * @param doc Document
	 * @return 生成されたCondition
	 */
	public Condition createCondition(Document doc);
	/**
	 * Useparamを生成します。
	 * @param doc Document
	 * @return 生成されたUseparam
	 */
	public Useparam createUseparam(Document doc);
	/**
	 * Conditiongroupを生成します。
	 * @param doc Document
	 * @return 生成されたConditiongroup
	 */
	public Conditiongroup createConditiongroup(Document doc);
	/**
	 * Uploadupdateを生成します。
	 * @param doc Document
	 * @return 生成されたUploadupdate
	 */
	public Uploadupdate createUploadupdate(Document doc);
	/**
	 * Downloadを生成します。
	 * @param doc Document
	 * @return 生成されたDownload
	 */
	public Download createDownload(Document doc);
	/**
	 * DownloadLocalを生成します。
	 * @param doc Document
	 * @return 生成されたDownloadLocal
	 */
	public DownloadLocal createDownloadLocal(Document doc);
	/**
	 * Viewを生成します。
	 * @param doc Document
	 * @return 生成されたView
	 */
	public View createView(Document doc);
	/**
	 * Itemを生成します。
	 * @param doc Document
	 * @return 生成されたItem
	 */
	public Item createItem(Document doc);
	/**
	 * Jobを生成します。
	 * @param doc Document
	 * @return 生成されたJob
	 */
	public Job createJob(Document doc);

}
