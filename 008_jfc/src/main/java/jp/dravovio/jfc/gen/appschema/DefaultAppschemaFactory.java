/*
 * Supplies every appschema object type by returning a fresh instance from that type's no-argument
 * constructor, with one factory method per type, and each method overrides its match in
 * AbstractAppschemaFactory. The class has no fields, so no call depends on an earlier one, and the
 * methods can be called in any order. Code written against the abstract factory gets these plain
 * instances. A subclass that overrides one method changes only what that method returns, and all
 * the others keep this behaviour. No method sets any property or links its result to another
 * object, so the caller must set up and connect everything it gets back.
 */
package jp.dravovio.jfc.gen.appschema;

/**
 * AbstractAppschemaFactoryのデフォルト実装クラスです。<br>
 * このクラスの振る舞いをカスタマイズする環境クラスはこの<br>
 * クラスを継承してfactoryメソッドを再定義できます。<br>
 * 
 */
public class DefaultAppschemaFactory extends AbstractAppschemaFactory {
	
    /**
     * コンストラクタです。<br>
     * 
     */
    public DefaultAppschemaFactory () {
    }

    /**
     * Each call builds a new Project, so two calls never return the same object and the results
     * share no state. A subclass overriding this method may return any subtype of Project, because
     * Java allows a covariant return here.
     */
    @Override
    public Project createProject() {
        // Nothing is set after construction, so the returned Project holds only what its own
        // no-argument constructor gives it. The caller must fill in its properties.
        return new Project();
    }

    @Override
    public Environment createEnvironment() {
        return new Environment();
    }

    @Override
    public Database createDatabase() {
        return new Database();
    }

    @Override
    public QuartzJDBCJobstore createQuartzJDBCJobstore() {
        return new QuartzJDBCJobstore();
    }

    @Override
    public SchemaMigration createSchemaMigration() {
        return new SchemaMigration();
    }

    /**
     * Notnulldefault here and Notnull from createNotnull are two distinct types with separate
     * factory methods. Overriding one of them leaves the other returning its default instance.
     */
    @Override
    public Notnulldefault createNotnulldefault() {
        return new Notnulldefault();
    }

    /**
     * RdbSetting and Rdbtypemap are created on their own. A new RdbSetting from here carries no
     * Rdbtypemap, because no method in this class links one created object to another.
     */
    @Override
    public RdbSetting createRdbSetting() {
        return new RdbSetting();
    }

    @Override
    public Rdbtypemap createRdbtypemap() {
        return new Rdbtypemap();
    }

    @Override
    public MessageQueue createMessageQueue() {
        return new MessageQueue();
    }

    @Override
    public Param createParam() {
        return new Param();
    }

    @Override
    public Initloader createInitloader() {
        return new Initloader();
    }

    @Override
    public Redisdatabase createRedisdatabase() {
        return new Redisdatabase();
    }

    @Override
    public Anormlib createAnormlib() {
        return new Anormlib();
    }

    /**
     * createCluster and createClusterMachine each return a standalone object. Any ClusterMachine
     * that a Cluster should hold has to be attached by the caller after both calls.
     */
    @Override
    public Cluster createCluster() {
        return new Cluster();
    }

    @Override
    public ClusterMachine createClusterMachine() {
        return new ClusterMachine();
    }

    @Override
    public Baseaction createBaseaction() {
        return new Baseaction();
    }

    @Override
    public Cacheinfo createCacheinfo() {
        return new Cacheinfo();
    }

    @Override
    public Replication createReplication() {
        return new Replication();
    }

    @Override
    public Activemq createActivemq() {
        return new Activemq();
    }

    @Override
    public AwsConnectInfo createAwsConnectInfo() {
        return new AwsConnectInfo();
    }

    @Override
    public Filestore createFilestore() {
        return new Filestore();
    }

    /**
     * ConnectionInterfaceParam has its own method just below. A ConnectionInterface built here
     * starts without any parameter objects from this factory.
     */
    @Override
    public ConnectionInterface createConnectionInterface() {
        return new ConnectionInterface();
    }

    @Override
    public ConnectionInterfaceParam createConnectionInterfaceParam() {
        return new ConnectionInterfaceParam();
    }

    @Override
    public Defaultlogon createDefaultlogon() {
        return new Defaultlogon();
    }

    /**
     * In this class Dblockmanager has no tie to Datalock or Lock, which have their own methods
     * further down. Each of the three is overridden separately.
     */
    @Override
    public Dblockmanager createDblockmanager() {
        return new Dblockmanager();
    }

    @Override
    public Script createScript() {
        return new Script();
    }

    @Override
    public Subdatabase createSubdatabase() {
        return new Subdatabase();
    }

    @Override
    public Init createInit() {
        return new Init();
    }

    /**
     * Buildtasklist and Buildtask follow the list-and-item naming seen in later pairs such as
     * Manifestlist and Manifest, Jarfilelist and Jarfile, and Javascriptlist and Javascript. In
     * every pair the two methods are independent, and neither one puts an item into a list.
     */
    @Override
    public Buildtasklist createBuildtasklist() {
        return new Buildtasklist();
    }

    @Override
    public Buildtask createBuildtask() {
        return new Buildtask();
    }

    @Override
    public ApplicationContextConfig createApplicationContextConfig() {
        return new ApplicationContextConfig();
    }

    @Override
    public Security createSecurity() {
        return new Security();
    }

    @Override
    public Logonuserinfo createLogonuserinfo() {
        return new Logonuserinfo();
    }

    @Override
    public Openapi createOpenapi() {
        return new Openapi();
    }

    @Override
    public Manifestlist createManifestlist() {
        return new Manifestlist();
    }

    @Override
    public Manifest createManifest() {
        return new Manifest();
    }

    /**
     * Propertyfile here and Propertiesfile from createPropertiesfile are separate types. Calling
     * the wrong one of these two methods yields a different class.
     */
    @Override
    public Propertyfile createPropertyfile() {
        return new Propertyfile();
    }

    @Override
    public Jarfilelist createJarfilelist() {
        return new Jarfilelist();
    }

    @Override
    public Jarfile createJarfile() {
        return new Jarfile();
    }

    @Override
    public Javascriptlist createJavascriptlist() {
        return new Javascriptlist();
    }

    @Override
    public Javascript createJavascript() {
        return new Javascript();
    }

    /**
     * Acl, Principal and Permission come from three separate calls that take no arguments. An Acl
     * from here therefore contains no principals or permissions until the caller adds them.
     */
    @Override
    public Acl createAcl() {
        return new Acl();
    }

    @Override
    public Principal createPrincipal() {
        return new Principal();
    }

    @Override
    public Permission createPermission() {
        return new Permission();
    }

    @Override
    public Category createCategory() {
        return new Category();
    }

    @Override
    public Menubar createMenubar() {
        return new Menubar();
    }

    @Override
    public Menu createMenu() {
        return new Menu();
    }

    /**
     * Jfcdomains and Domains are different types with different methods, as are Jfcmodels,
     * Jfcmodel and Model. Pick the method by the exact type needed.
     */
    @Override
    public Jfcdomains createJfcdomains() {
        return new Jfcdomains();
    }

    @Override
    public Jfcdomain createJfcdomain() {
        return new Jfcdomain();
    }

    @Override
    public Jfcmodels createJfcmodels() {
        return new Jfcmodels();
    }

    @Override
    public Jfcmodel createJfcmodel() {
        return new Jfcmodel();
    }

    @Override
    public Model createModel() {
        return new Model();
    }

    /**
     * A Modelitem from here starts empty. The constraint types made by later methods, such as
     * Notnull, Maxlength, Range and Regexp, are not attached to it by this factory.
     */
    @Override
    public Modelitem createModelitem() {
        return new Modelitem();
    }

    @Override
    public Relation createRelation() {
        return new Relation();
    }

    @Override
    public Restrictparamlist createRestrictparamlist() {
        return new Restrictparamlist();
    }

    @Override
    public Restrictparam createRestrictparam() {
        return new Restrictparam();
    }

    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem() {
        return new CsvoutputParameterModelitem();
    }

    /**
     * Control and Csvcontrol are distinct types, and Csvcontrol has its own method three entries
     * below.
     */
    @Override
    public Control createControl() {
        return new Control();
    }

    @Override
    public Constraint createConstraint() {
        return new Constraint();
    }

    @Override
    public Notnull createNotnull() {
        return new Notnull();
    }

    @Override
    public Csvcontrol createCsvcontrol() {
        return new Csvcontrol();
    }

    @Override
    public Chartype createChartype() {
        return new Chartype();
    }

    @Override
    public Limit createLimit() {
        return new Limit();
    }

    @Override
    public Consistency createConsistency() {
        return new Consistency();
    }

    /**
     * HibernateParameterModelitem and CsvoutputParameterModelitem are separate types, each with
     * its own override, so a subclass can replace either one alone.
     */
    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem() {
        return new HibernateParameterModelitem();
    }

    @Override
    public Autocalc createAutocalc() {
        return new Autocalc();
    }

    @Override
    public Filesize createFilesize() {
        return new Filesize();
    }

    @Override
    public Notequal createNotequal() {
        return new Notequal();
    }

    @Override
    public Inhibit createInhibit() {
        return new Inhibit();
    }

    @Override
    public Zipcodeinfo createZipcodeinfo() {
        return new Zipcodeinfo();
    }

    @Override
    public Latlonginfo createLatlonginfo() {
        return new Latlonginfo();
    }

    @Override
    public Range createRange() {
        return new Range();
    }

    @Override
    public Checkurl createCheckurl() {
        return new Checkurl();
    }

    @Override
    public Directcopy createDirectcopy() {
        return new Directcopy();
    }

    @Override
    public GenericCheck createGenericCheck() {
        return new GenericCheck();
    }

    @Override
    public Same createSame() {
        return new Same();
    }

    @Override
    public Regexp createRegexp() {
        return new Regexp();
    }

    @Override
    public CheckReference createCheckReference() {
        return new CheckReference();
    }

    @Override
    public Optionfilter createOptionfilter() {
        return new Optionfilter();
    }

    @Override
    public Embed createEmbed() {
        return new Embed();
    }

    @Override
    public Derive createDerive() {
        return new Derive();
    }

    @Override
    public Refcopy createRefcopy() {
        return new Refcopy();
    }

    @Override
    public Format createFormat() {
        return new Format();
    }

    @Override
    public Maxlength createMaxlength() {
        return new Maxlength();
    }

    /**
     * PrimaryKey, KeyRule and ForeignKey are created independently. None of the three returned
     * objects refers to the others when it leaves this factory.
     */
    @Override
    public PrimaryKey createPrimaryKey() {
        return new PrimaryKey();
    }

    @Override
    public KeyRule createKeyRule() {
        return new KeyRule();
    }

    @Override
    public ForeignKey createForeignKey() {
        return new ForeignKey();
    }

    @Override
    public DefaultValue createDefaultValue() {
        return new DefaultValue();
    }

    /**
     * Inititem here and Inititem2 further down are two different classes. Overriding
     * createInititem has no effect on createInititem2.
     */
    @Override
    public Inititem createInititem() {
        return new Inititem();
    }

    @Override
    public Modelitemgroup createModelitemgroup() {
        return new Modelitemgroup();
    }

    @Override
    public Datalock createDatalock() {
        return new Datalock();
    }

    @Override
    public Buttonfield createButtonfield() {
        return new Buttonfield();
    }

    @Override
    public Link createLink() {
        return new Link();
    }

    @Override
    public Imagebutton createImagebutton() {
        return new Imagebutton();
    }

    @Override
    public Linkparam createLinkparam() {
        return new Linkparam();
    }

    @Override
    public Linkscript createLinkscript() {
        return new Linkscript();
    }

    /**
     * Validation, Checklist and Checkitem come back unconnected. Any Checklist that a Validation
     * should hold has to be set by the caller.
     */
    @Override
    public Validation createValidation() {
        return new Validation();
    }

    @Override
    public Checklist createChecklist() {
        return new Checklist();
    }

    @Override
    public Checkitem createCheckitem() {
        return new Checkitem();
    }

    @Override
    public Inititem2 createInititem2() {
        return new Inititem2();
    }

    @Override
    public GenerateFile createGenerateFile() {
        return new GenerateFile();
    }

    @Override
    public GenerateFileType createGenerateFileType() {
        return new GenerateFileType();
    }

    @Override
    public Domains createDomains() {
        return new Domains();
    }

    @Override
    public Import createImport() {
        return new Import();
    }

    @Override
    public Action createAction() {
        return new Action();
    }

    /**
     * Conditionlist, Condition and Conditiongroup each get a fresh object, and this factory builds
     * no hierarchy between them.
     */
    @Override
    public Conditionlist createConditionlist() {
        return new Conditionlist();
    }

    @Override
    public Condition createCondition() {
        return new Condition();
    }

    @Override
    public Useparam createUseparam() {
        return new Useparam();
    }

    @Override
    public Conditiongroup createConditiongroup() {
        return new Conditiongroup();
    }

    /**
     * Uploadupdate is a different type from Displayuploadupdate, which createDisplayuploadupdate
     * produces near the end of the class.
     */
    @Override
    public Uploadupdate createUploadupdate() {
        return new Uploadupdate();
    }

    @Override
    public View createView() {
        return new View();
    }

    @Override
    public Item createItem() {
        return new Item();
    }

    @Override
    public Download createDownload() {
        return new Download();
    }

    @Override
    public DownloadLocal createDownloadLocal() {
        return new DownloadLocal();
    }

    /**
     * Job, Jobparam, Jobrule, Jobdesc and the later Jobschedule all come from separate methods.
     * Each returned object starts without any of the others.
     */
    @Override
    public Job createJob() {
        return new Job();
    }

    @Override
    public Jobparam createJobparam() {
        return new Jobparam();
    }

    @Override
    public Usebean createUsebean() {
        return new Usebean();
    }

    @Override
    public Jobrule createJobrule() {
        return new Jobrule();
    }

    @Override
    public Jobdesc createJobdesc() {
        return new Jobdesc();
    }

    @Override
    public Updatelist createUpdatelist() {
        return new Updatelist();
    }

    @Override
    public Cache createCache() {
        return new Cache();
    }

    @Override
    public Page createPage() {
        return new Page();
    }

    @Override
    public Printall createPrintall() {
        return new Printall();
    }

    @Override
    public Sendmail createSendmail() {
        return new Sendmail();
    }

    @Override
    public Multipart createMultipart() {
        return new Multipart();
    }

    @Override
    public Messagejob createMessagejob() {
        return new Messagejob();
    }

    /**
     * Lock is its own type, separate from Datalock made earlier. Overriding this method does not
     * change createDatalock.
     */
    @Override
    public Lock createLock() {
        return new Lock();
    }

    @Override
    public Print createPrint() {
        return new Print();
    }

    @Override
    public Aggregatelist createAggregatelist() {
        return new Aggregatelist();
    }

    @Override
    public Aggregateitem createAggregateitem() {
        return new Aggregateitem();
    }

    @Override
    public Uifunction createUifunction() {
        return new Uifunction();
    }

    @Override
    public Command createCommand() {
        return new Command();
    }

    @Override
    public Op createOp() {
        return new Op();
    }

    /**
     * ProcessBean and GenerateProcessBean are distinct types with separate overrides. Pbeanparams
     * and Pbeanparam below are likewise returned unlinked.
     */
    @Override
    public ProcessBean createProcessBean() {
        return new ProcessBean();
    }

    @Override
    public Pbeanparams createPbeanparams() {
        return new Pbeanparams();
    }

    @Override
    public Pbeanparam createPbeanparam() {
        return new Pbeanparam();
    }

    @Override
    public Retrievekeylist createRetrievekeylist() {
        return new Retrievekeylist();
    }

    @Override
    public Retrievekey createRetrievekey() {
        return new Retrievekey();
    }

    @Override
    public Sort createSort() {
        return new Sort();
    }

    @Override
    public Sortkey createSortkey() {
        return new Sortkey();
    }

    @Override
    public Submenu createSubmenu() {
        return new Submenu();
    }

    @Override
    public Extension createExtension() {
        return new Extension();
    }

    @Override
    public Usermethod createUsermethod() {
        return new Usermethod();
    }

    @Override
    public Externalcommand createExternalcommand() {
        return new Externalcommand();
    }

    @Override
    public Externalcommandparam createExternalcommandparam() {
        return new Externalcommandparam();
    }

    @Override
    public UsermethodDataitem createUsermethodDataitem() {
        return new UsermethodDataitem();
    }

    /**
     * The five hook methods from here through createHookcode each return a standalone object.
     * Nothing created here is registered anywhere, because the factory keeps no reference to what
     * it returns.
     */
    @Override
    public Hooklist createHooklist() {
        return new Hooklist();
    }

    @Override
    public Hookitem createHookitem() {
        return new Hookitem();
    }

    @Override
    public Hookparam createHookparam() {
        return new Hookparam();
    }

    @Override
    public Hookret createHookret() {
        return new Hookret();
    }

    @Override
    public Hookcode createHookcode() {
        return new Hookcode();
    }

    @Override
    public Datalist createDatalist() {
        return new Datalist();
    }

    @Override
    public Dataitem createDataitem() {
        return new Dataitem();
    }

    @Override
    public Relatedkey createRelatedkey() {
        return new Relatedkey();
    }

    @Override
    public Forward createForward() {
        return new Forward();
    }

    @Override
    public Mapping createMapping() {
        return new Mapping();
    }

    @Override
    public Generaterule createGeneraterule() {
        return new Generaterule();
    }

    @Override
    public Gmethod createGmethod() {
        return new Gmethod();
    }

    @Override
    public GenerateProcessBean createGenerateProcessBean() {
        return new GenerateProcessBean();
    }

    @Override
    public Referencelist createReferencelist() {
        return new Referencelist();
    }

    @Override
    public Referenceitem createReferenceitem() {
        return new Referenceitem();
    }

    @Override
    public UserManagementExtension createUserManagementExtension() {
        return new UserManagementExtension();
    }

    /**
     * Transaction is returned with only its constructor's state. Any configuration it needs is
     * applied by the caller after this method returns.
     */
    @Override
    public Transaction createTransaction() {
        return new Transaction();
    }

    @Override
    public Jobschedule createJobschedule() {
        return new Jobschedule();
    }

    @Override
    public Cascade createCascade() {
        return new Cascade();
    }

    @Override
    public Menulinkaction createMenulinkaction() {
        return new Menulinkaction();
    }

    /**
     * A Presentation, Layout, Panel or Displaymodel from these methods starts with no child
     * objects supplied by this factory. Each one must be filled by the caller.
     */
    @Override
    public Presentation createPresentation() {
        return new Presentation();
    }

    @Override
    public Layout createLayout() {
        return new Layout();
    }

    @Override
    public Panel createPanel() {
        return new Panel();
    }

    @Override
    public Displaymodel createDisplaymodel() {
        return new Displaymodel();
    }

    @Override
    public Displayitem createDisplayitem() {
        return new Displayitem();
    }

    @Override
    public Displaytext createDisplaytext() {
        return new Displaytext();
    }

    @Override
    public Displaychart createDisplaychart() {
        return new Displaychart();
    }

    @Override
    public Displayimage createDisplayimage() {
        return new Displayimage();
    }

    @Override
    public Fbutton createFbutton() {
        return new Fbutton();
    }

    @Override
    public Searchparamlist createSearchparamlist() {
        return new Searchparamlist();
    }

    @Override
    public Searchparam createSearchparam() {
        return new Searchparam();
    }

    @Override
    public Displayitemgroup createDisplayitemgroup() {
        return new Displayitemgroup();
    }

    @Override
    public Movebutton createMovebutton() {
        return new Movebutton();
    }

    @Override
    public Displaycount createDisplaycount() {
        return new Displaycount();
    }

    @Override
    public Resultcase createResultcase() {
        return new Resultcase();
    }

    @Override
    public Displaypageindex createDisplaypageindex() {
        return new Displaypageindex();
    }

    @Override
    public Block createBlock() {
        return new Block();
    }

    @Override
    public Linkgroup createLinkgroup() {
        return new Linkgroup();
    }

    @Override
    public Displaypagesize createDisplaypagesize() {
        return new Displaypagesize();
    }

    @Override
    public Displayflowselector createDisplayflowselector() {
        return new Displayflowselector();
    }

    @Override
    public Displaytotalratio createDisplaytotalratio() {
        return new Displaytotalratio();
    }

    @Override
    public Displaycondition createDisplaycondition() {
        return new Displaycondition();
    }

    @Override
    public Displayreportlist createDisplayreportlist() {
        return new Displayreportlist();
    }

    @Override
    public Displayreport createDisplayreport() {
        return new Displayreport();
    }

    @Override
    public Displaydownloadoutputmode createDisplaydownloadoutputmode() {
        return new Displaydownloadoutputmode();
    }

    @Override
    public Displaydownloadfileext createDisplaydownloadfileext() {
        return new Displaydownloadfileext();
    }

    @Override
    public Displayworkstate createDisplayworkstate() {
        return new Displayworkstate();
    }

    @Override
    public Displaycalendar createDisplaycalendar() {
        return new Displaycalendar();
    }

    @Override
    public Displaygraph createDisplaygraph() {
        return new Displaygraph();
    }

    @Override
    public Navigationbar createNavigationbar() {
        return new Navigationbar();
    }

    @Override
    public Logon createLogon() {
        return new Logon();
    }

    /**
     * Displaymodelgroup and Panelgroup are built apart from Displaymodel and Panel. The factory
     * puts no members into a group.
     */
    @Override
    public Displaymodelgroup createDisplaymodelgroup() {
        return new Displaymodelgroup();
    }

    @Override
    public Displaymap createDisplaymap() {
        return new Displaymap();
    }

    @Override
    public Panelgroup createPanelgroup() {
        return new Panelgroup();
    }

    @Override
    public Include createInclude() {
        return new Include();
    }

    @Override
    public Helplink createHelplink() {
        return new Helplink();
    }

    @Override
    public Displayscheduleview createDisplayscheduleview() {
        return new Displayscheduleview();
    }

    @Override
    public Column createColumn() {
        return new Column();
    }

    @Override
    public Displaymenubar createDisplaymenubar() {
        return new Displaymenubar();
    }

    @Override
    public Pagetitle createPagetitle() {
        return new Pagetitle();
    }

    @Override
    public Displaymoveresult createDisplaymoveresult() {
        return new Displaymoveresult();
    }

    @Override
    public Errormsg createErrormsg() {
        return new Errormsg();
    }

    @Override
    public Htmlcontents createHtmlcontents() {
        return new Htmlcontents();
    }

    @Override
    public Pankuzu createPankuzu() {
        return new Pankuzu();
    }

    @Override
    public Displayuploadupdate createDisplayuploadupdate() {
        return new Displayuploadupdate();
    }

    @Override
    public Footprint createFootprint() {
        return new Footprint();
    }

    @Override
    public Csslist createCsslist() {
        return new Csslist();
    }

    @Override
    public Css createCss() {
        return new Css();
    }

    @Override
    public Printlayout createPrintlayout() {
        return new Printlayout();
    }

    @Override
    public Filterlist createFilterlist() {
        return new Filterlist();
    }

    @Override
    public Filteritem createFilteritem() {
        return new Filteritem();
    }

    @Override
    public Inhibitlist createInhibitlist() {
        return new Inhibitlist();
    }

    @Override
    public Inhibititem createInhibititem() {
        return new Inhibititem();
    }

    /**
     * Propertiesfile, PropertiesfileItem and PropertiesfileComment are three separate types. An
     * item or comment from here is not added to any Propertiesfile.
     */
    @Override
    public Propertiesfile createPropertiesfile() {
        return new Propertiesfile();
    }

    @Override
    public PropertiesfileItem createPropertiesfileItem() {
        return new PropertiesfileItem();
    }

    @Override
    public PropertiesfileComment createPropertiesfileComment() {
        return new PropertiesfileComment();
    }

    @Override
    public Keyevent createKeyevent() {
        return new Keyevent();
    }

    /**
     * Wadgetlist and Wadgetitem come from two independent calls, like every other pair in this
     * class.
     */
    @Override
    public Wadgetlist createWadgetlist() {
        return new Wadgetlist();
    }

    @Override
    public Wadgetitem createWadgetitem() {
        // This is the last factory method. A subclass that must change several types overrides
        // each matching method, since no method here delegates to another.
        return new Wadgetitem();
    }

}
