package jp.dravovio.jfc.gen.appschema;

/**
 * Declares factory methods that build the application schema element
 * objects, from a stack and, for the later group, also from a context.
 */
public interface IAppschemaFactory
{
    /**
     * Stack-only group. Each element type in this group also has a two-argument overload further
     * down, with the same name and return type, taking an RStack and an RContext. Java picks
     * between the two by argument count, so a call without a context never reaches the context
     * form. When an element type is added, renamed or removed, both overloads have to change
     * together.
     */
    public Embed createEmbed( RStack stack );

    public Derive createDerive( RStack stack );

    public Refcopy createRefcopy( RStack stack );

    public Format createFormat( RStack stack );

    public Maxlength createMaxlength( RStack stack );

    public PrimaryKey createPrimaryKey( RStack stack );

    public KeyRule createKeyRule( RStack stack );

    public ForeignKey createForeignKey( RStack stack );

    public DefaultValue createDefaultValue( RStack stack );

    public Inititem createInititem( RStack stack );

    public Modelitemgroup createModelitemgroup( RStack stack );

    public Datalock createDatalock( RStack stack );

    public Buttonfield createButtonfield( RStack stack );

    public Link createLink( RStack stack );

    public Imagebutton createImagebutton( RStack stack );

    public Linkparam createLinkparam( RStack stack );

    public Linkscript createLinkscript( RStack stack );

    public Validation createValidation( RStack stack );

    public Checklist createChecklist( RStack stack );

    public Checkitem createCheckitem( RStack stack );

    /**
     * Inititem2 is a distinct return type with its own pair of overloads. It does not overload
     * createInititem, so the two are never confused by argument type.
     */
    public Inititem2 createInititem2( RStack stack );

    public GenerateFile createGenerateFile( RStack stack );

    public GenerateFileType createGenerateFileType( RStack stack );

    public Domains createDomains( RStack stack );

    public Import createImport( RStack stack );

    public Action createAction( RStack stack );

    public Conditionlist createConditionlist( RStack stack );

    public Condition createCondition( RStack stack );

    public Useparam createUseparam( RStack stack );

    public Conditiongroup createConditiongroup( RStack stack );

    public Uploadupdate createUploadupdate( RStack stack );

    public View createView( RStack stack );

    public Item createItem( RStack stack );

    public Download createDownload( RStack stack );

    public DownloadLocal createDownloadLocal( RStack stack );

    public Job createJob( RStack stack );

    public Jobparam createJobparam( RStack stack );

    public Usebean createUsebean( RStack stack );

    public Jobrule createJobrule( RStack stack );

    public Jobdesc createJobdesc( RStack stack );

    public Updatelist createUpdatelist( RStack stack );

    public Cache createCache( RStack stack );

    public Page createPage( RStack stack );

    public Printall createPrintall( RStack stack );

    public Sendmail createSendmail( RStack stack );

    public Multipart createMultipart( RStack stack );

    public Messagejob createMessagejob( RStack stack );

    public Lock createLock( RStack stack );

    public Print createPrint( RStack stack );

    public Aggregatelist createAggregatelist( RStack stack );

    public Aggregateitem createAggregateitem( RStack stack );

    public Uifunction createUifunction( RStack stack );

    public Command createCommand( RStack stack );

    public Op createOp( RStack stack );

    public ProcessBean createProcessBean( RStack stack );

    public Pbeanparams createPbeanparams( RStack stack );

    public Pbeanparam createPbeanparam( RStack stack );

    public Retrievekeylist createRetrievekeylist( RStack stack );

    public Retrievekey createRetrievekey( RStack stack );

    public Sort createSort( RStack stack );

    public Sortkey createSortkey( RStack stack );

    public Submenu createSubmenu( RStack stack );

    public Extension createExtension( RStack stack );

    public Usermethod createUsermethod( RStack stack );

    public Externalcommand createExternalcommand( RStack stack );

    public Externalcommandparam createExternalcommandparam( RStack stack );

    public UsermethodDataitem createUsermethodDataitem( RStack stack );

    public Hooklist createHooklist( RStack stack );

    public Hookitem createHookitem( RStack stack );

    public Hookparam createHookparam( RStack stack );

    public Hookret createHookret( RStack stack );

    public Hookcode createHookcode( RStack stack );

    public Datalist createDatalist( RStack stack );

    public Dataitem createDataitem( RStack stack );

    public Relatedkey createRelatedkey( RStack stack );

    public Forward createForward( RStack stack );

    public Mapping createMapping( RStack stack );

    public Generaterule createGeneraterule( RStack stack );

    public Gmethod createGmethod( RStack stack );

    public GenerateProcessBean createGenerateProcessBean( RStack stack );

    public Referencelist createReferencelist( RStack stack );

    public Referenceitem createReferenceitem( RStack stack );

    public UserManagementExtension createUserManagementExtension( RStack stack );

    public Transaction createTransaction( RStack stack );

    public Jobschedule createJobschedule( RStack stack );

    public Cascade createCascade( RStack stack );

    public Menulinkaction createMenulinkaction( RStack stack );

    public Presentation createPresentation( RStack stack );

    public Layout createLayout( RStack stack );

    public Panel createPanel( RStack stack );

    public Displaymodel createDisplaymodel( RStack stack );

    public Displayitem createDisplayitem( RStack stack );

    public Displaytext createDisplaytext( RStack stack );

    public Displaychart createDisplaychart( RStack stack );

    public Displayimage createDisplayimage( RStack stack );

    public Fbutton createFbutton( RStack stack );

    public Searchparamlist createSearchparamlist( RStack stack );

    public Searchparam createSearchparam( RStack stack );

    public Displayitemgroup createDisplayitemgroup( RStack stack );

    public Movebutton createMovebutton( RStack stack );

    public Displaycount createDisplaycount( RStack stack );

    public Resultcase createResultcase( RStack stack );

    public Displaypageindex createDisplaypageindex( RStack stack );

    public Block createBlock( RStack stack );

    public Linkgroup createLinkgroup( RStack stack );

    public Displaypagesize createDisplaypagesize( RStack stack );

    public Displayflowselector createDisplayflowselector( RStack stack );

    public Displaytotalratio createDisplaytotalratio( RStack stack );

    public Displaycondition createDisplaycondition( RStack stack );

    public Displayreportlist createDisplayreportlist( RStack stack );

    public Displayreport createDisplayreport( RStack stack );

    public Displaydownloadoutputmode createDisplaydownloadoutputmode( RStack stack );

    public Displaydownloadfileext createDisplaydownloadfileext( RStack stack );

    public Displayworkstate createDisplayworkstate( RStack stack );

    public Displaycalendar createDisplaycalendar( RStack stack );

    public Displaygraph createDisplaygraph( RStack stack );

    public Navigationbar createNavigationbar( RStack stack );

    public Logon createLogon( RStack stack );

    public Displaymodelgroup createDisplaymodelgroup( RStack stack );

    public Displaymap createDisplaymap( RStack stack );

    public Panelgroup createPanelgroup( RStack stack );

    public Include createInclude( RStack stack );

    public Helplink createHelplink( RStack stack );

    public Displayscheduleview createDisplayscheduleview( RStack stack );

    public Column createColumn( RStack stack );

    public Displaymenubar createDisplaymenubar( RStack stack );

    public Pagetitle createPagetitle( RStack stack );

    public Displaymoveresult createDisplaymoveresult( RStack stack );

    public Errormsg createErrormsg( RStack stack );

    public Htmlcontents createHtmlcontents( RStack stack );

    public Pankuzu createPankuzu( RStack stack );

    public Displayuploadupdate createDisplayuploadupdate( RStack stack );

    public Footprint createFootprint( RStack stack );

    public Csslist createCsslist( RStack stack );

    public Css createCss( RStack stack );

    public Printlayout createPrintlayout( RStack stack );

    public Filterlist createFilterlist( RStack stack );

    public Filteritem createFilteritem( RStack stack );

    public Inhibitlist createInhibitlist( RStack stack );

    public Inhibititem createInhibititem( RStack stack );

    public Propertiesfile createPropertiesfile( RStack stack );

    public PropertiesfileItem createPropertiesfileItem( RStack stack );

    public PropertiesfileComment createPropertiesfileComment( RStack stack );

    public Keyevent createKeyevent( RStack stack );

    public Wadgetlist createWadgetlist( RStack stack );

    /**
     * This is the last stack-only method. Project through Optionfilter below have no one-argument
     * form, so they can only be created when an RContext is at hand.
     */
    public Wadgetitem createWadgetitem( RStack stack );

    /**
     * Context-only group, running from Project to Optionfilter. These types exist here only with
     * both an RStack and an RContext, so a one-argument call such as createProject(stack) does not
     * compile.
     */
    public Project createProject( RStack stack, RContext context );

    public Environment createEnvironment( RStack stack, RContext context );

    public Database createDatabase( RStack stack, RContext context );

    public QuartzJDBCJobstore createQuartzJDBCJobstore( RStack stack, RContext context );

    public SchemaMigration createSchemaMigration( RStack stack, RContext context );

    public Notnulldefault createNotnulldefault( RStack stack, RContext context );

    public RdbSetting createRdbSetting( RStack stack, RContext context );

    public Rdbtypemap createRdbtypemap( RStack stack, RContext context );

    public MessageQueue createMessageQueue( RStack stack, RContext context );

    public Param createParam( RStack stack, RContext context );

    public Initloader createInitloader( RStack stack, RContext context );

    public Redisdatabase createRedisdatabase( RStack stack, RContext context );

    public Anormlib createAnormlib( RStack stack, RContext context );

    public Cluster createCluster( RStack stack, RContext context );

    public ClusterMachine createClusterMachine( RStack stack, RContext context );

    public Baseaction createBaseaction( RStack stack, RContext context );

    public Cacheinfo createCacheinfo( RStack stack, RContext context );

    public Replication createReplication( RStack stack, RContext context );

    public Activemq createActivemq( RStack stack, RContext context );

    public AwsConnectInfo createAwsConnectInfo( RStack stack, RContext context );

    public Filestore createFilestore( RStack stack, RContext context );

    public ConnectionInterface createConnectionInterface( RStack stack, RContext context );

    public ConnectionInterfaceParam createConnectionInterfaceParam( RStack stack, RContext context );

    public Defaultlogon createDefaultlogon( RStack stack, RContext context );

    public Dblockmanager createDblockmanager( RStack stack, RContext context );

    public Script createScript( RStack stack, RContext context );

    public Subdatabase createSubdatabase( RStack stack, RContext context );

    public Init createInit( RStack stack, RContext context );

    public Buildtasklist createBuildtasklist( RStack stack, RContext context );

    public Buildtask createBuildtask( RStack stack, RContext context );

    public ApplicationContextConfig createApplicationContextConfig( RStack stack, RContext context );

    public Security createSecurity( RStack stack, RContext context );

    public Logonuserinfo createLogonuserinfo( RStack stack, RContext context );

    public Openapi createOpenapi( RStack stack, RContext context );

    public Manifestlist createManifestlist( RStack stack, RContext context );

    public Manifest createManifest( RStack stack, RContext context );

    public Propertyfile createPropertyfile( RStack stack, RContext context );

    public Jarfilelist createJarfilelist( RStack stack, RContext context );

    public Jarfile createJarfile( RStack stack, RContext context );

    public Javascriptlist createJavascriptlist( RStack stack, RContext context );

    public Javascript createJavascript( RStack stack, RContext context );

    public Acl createAcl( RStack stack, RContext context );

    public Principal createPrincipal( RStack stack, RContext context );

    public Permission createPermission( RStack stack, RContext context );

    public Category createCategory( RStack stack, RContext context );

    public Menubar createMenubar( RStack stack, RContext context );

    public Menu createMenu( RStack stack, RContext context );

    public Jfcdomains createJfcdomains( RStack stack, RContext context );

    public Jfcdomain createJfcdomain( RStack stack, RContext context );

    public Jfcmodels createJfcmodels( RStack stack, RContext context );

    public Jfcmodel createJfcmodel( RStack stack, RContext context );

    public Model createModel( RStack stack, RContext context );

    public Modelitem createModelitem( RStack stack, RContext context );

    public Relation createRelation( RStack stack, RContext context );

    public Restrictparamlist createRestrictparamlist( RStack stack, RContext context );

    public Restrictparam createRestrictparam( RStack stack, RContext context );

    public CsvoutputParameterModelitem createCsvoutputParameterModelitem( RStack stack, RContext context );

    public Control createControl( RStack stack, RContext context );

    public Constraint createConstraint( RStack stack, RContext context );

    public Notnull createNotnull( RStack stack, RContext context );

    public Csvcontrol createCsvcontrol( RStack stack, RContext context );

    public Chartype createChartype( RStack stack, RContext context );

    public Limit createLimit( RStack stack, RContext context );

    public Consistency createConsistency( RStack stack, RContext context );

    public HibernateParameterModelitem createHibernateParameterModelitem( RStack stack, RContext context );

    public Autocalc createAutocalc( RStack stack, RContext context );

    public Filesize createFilesize( RStack stack, RContext context );

    public Notequal createNotequal( RStack stack, RContext context );

    public Inhibit createInhibit( RStack stack, RContext context );

    public Zipcodeinfo createZipcodeinfo( RStack stack, RContext context );

    public Latlonginfo createLatlonginfo( RStack stack, RContext context );

    public Range createRange( RStack stack, RContext context );

    public Checkurl createCheckurl( RStack stack, RContext context );

    public Directcopy createDirectcopy( RStack stack, RContext context );

    public GenericCheck createGenericCheck( RStack stack, RContext context );

    public Same createSame( RStack stack, RContext context );

    public Regexp createRegexp( RStack stack, RContext context );

    public CheckReference createCheckReference( RStack stack, RContext context );

    /**
     * Optionfilter is the last of the context-only types. Every method from Embed onward takes the
     * same two arguments.
     */
    public Optionfilter createOptionfilter( RStack stack, RContext context );

    /**
     * From here to Wadgetitem, the two-argument overloads mirror the stack-only methods at the top
     * of the interface, in the same order and with the same return types. Keeping the order
     * matched makes a missing twin easy to spot when the lists are compared.
     */
    public Embed createEmbed( RStack stack, RContext context );

    public Derive createDerive( RStack stack, RContext context );

    public Refcopy createRefcopy( RStack stack, RContext context );

    public Format createFormat( RStack stack, RContext context );

    public Maxlength createMaxlength( RStack stack, RContext context );

    public PrimaryKey createPrimaryKey( RStack stack, RContext context );

    public KeyRule createKeyRule( RStack stack, RContext context );

    public ForeignKey createForeignKey( RStack stack, RContext context );

    public DefaultValue createDefaultValue( RStack stack, RContext context );

    public Inititem createInititem( RStack stack, RContext context );

    public Modelitemgroup createModelitemgroup( RStack stack, RContext context );

    public Datalock createDatalock( RStack stack, RContext context );

    public Buttonfield createButtonfield( RStack stack, RContext context );

    public Link createLink( RStack stack, RContext context );

    public Imagebutton createImagebutton( RStack stack, RContext context );

    public Linkparam createLinkparam( RStack stack, RContext context );

    public Linkscript createLinkscript( RStack stack, RContext context );

    public Validation createValidation( RStack stack, RContext context );

    public Checklist createChecklist( RStack stack, RContext context );

    public Checkitem createCheckitem( RStack stack, RContext context );

    public Inititem2 createInititem2( RStack stack, RContext context );

    public GenerateFile createGenerateFile( RStack stack, RContext context );

    public GenerateFileType createGenerateFileType( RStack stack, RContext context );

    public Domains createDomains( RStack stack, RContext context );

    public Import createImport( RStack stack, RContext context );

    public Action createAction( RStack stack, RContext context );

    public Conditionlist createConditionlist( RStack stack, RContext context );

    public Condition createCondition( RStack stack, RContext context );

    public Useparam createUseparam( RStack stack, RContext context );

    public Conditiongroup createConditiongroup( RStack stack, RContext context );

    public Uploadupdate createUploadupdate( RStack stack, RContext context );

    public View createView( RStack stack, RContext context );

    public Item createItem( RStack stack, RContext context );

    public Download createDownload( RStack stack, RContext context );

    public DownloadLocal createDownloadLocal( RStack stack, RContext context );

    public Job createJob( RStack stack, RContext context );

    public Jobparam createJobparam( RStack stack, RContext context );

    public Usebean createUsebean( RStack stack, RContext context );

    public Jobrule createJobrule( RStack stack, RContext context );

    public Jobdesc createJobdesc( RStack stack, RContext context );

    public Updatelist createUpdatelist( RStack stack, RContext context );

    public Cache createCache( RStack stack, RContext context );

    public Page createPage( RStack stack, RContext context );

    public Printall createPrintall( RStack stack, RContext context );

    public Sendmail createSendmail( RStack stack, RContext context );

    public Multipart createMultipart( RStack stack, RContext context );

    public Messagejob createMessagejob( RStack stack, RContext context );

    public Lock createLock( RStack stack, RContext context );

    public Print createPrint( RStack stack, RContext context );

    public Aggregatelist createAggregatelist( RStack stack, RContext context );

    public Aggregateitem createAggregateitem( RStack stack, RContext context );

    public Uifunction createUifunction( RStack stack, RContext context );

    public Command createCommand( RStack stack, RContext context );

    public Op createOp( RStack stack, RContext context );

    public ProcessBean createProcessBean( RStack stack, RContext context );

    public Pbeanparams createPbeanparams( RStack stack, RContext context );

    public Pbeanparam createPbeanparam( RStack stack, RContext context );

    public Retrievekeylist createRetrievekeylist( RStack stack, RContext context );

    public Retrievekey createRetrievekey( RStack stack, RContext context );

    public Sort createSort( RStack stack, RContext context );

    public Sortkey createSortkey( RStack stack, RContext context );

    public Submenu createSubmenu( RStack stack, RContext context );

    public Extension createExtension( RStack stack, RContext context );

    public Usermethod createUsermethod( RStack stack, RContext context );

    public Externalcommand createExternalcommand( RStack stack, RContext context );

    public Externalcommandparam createExternalcommandparam( RStack stack, RContext context );

    public UsermethodDataitem createUsermethodDataitem( RStack stack, RContext context );

    public Hooklist createHooklist( RStack stack, RContext context );

    public Hookitem createHookitem( RStack stack, RContext context );

    public Hookparam createHookparam( RStack stack, RContext context );

    public Hookret createHookret( RStack stack, RContext context );

    public Hookcode createHookcode( RStack stack, RContext context );

    public Datalist createDatalist( RStack stack, RContext context );

    public Dataitem createDataitem( RStack stack, RContext context );

    public Relatedkey createRelatedkey( RStack stack, RContext context );

    public Forward createForward( RStack stack, RContext context );

    public Mapping createMapping( RStack stack, RContext context );

    public Generaterule createGeneraterule( RStack stack, RContext context );

    public Gmethod createGmethod( RStack stack, RContext context );

    public GenerateProcessBean createGenerateProcessBean( RStack stack, RContext context );

    public Referencelist createReferencelist( RStack stack, RContext context );

    public Referenceitem createReferenceitem( RStack stack, RContext context );

    public UserManagementExtension createUserManagementExtension( RStack stack, RContext context );

    public Transaction createTransaction( RStack stack, RContext context );

    public Jobschedule createJobschedule( RStack stack, RContext context );

    public Cascade createCascade( RStack stack, RContext context );

    public Menulinkaction createMenulinkaction( RStack stack, RContext context );

    public Presentation createPresentation( RStack stack, RContext context );

    public Layout createLayout( RStack stack, RContext context );

    public Panel createPanel( RStack stack, RContext context );

    public Displaymodel createDisplaymodel( RStack stack, RContext context );

    public Displayitem createDisplayitem( RStack stack, RContext context );

    public Displaytext createDisplaytext( RStack stack, RContext context );

    public Displaychart createDisplaychart( RStack stack, RContext context );

    public Displayimage createDisplayimage( RStack stack, RContext context );

    public Fbutton createFbutton( RStack stack, RContext context );

    public Searchparamlist createSearchparamlist( RStack stack, RContext context );

    public Searchparam createSearchparam( RStack stack, RContext context );

    public Displayitemgroup createDisplayitemgroup( RStack stack, RContext context );

    public Movebutton createMovebutton( RStack stack, RContext context );

    public Displaycount createDisplaycount( RStack stack, RContext context );

    public Resultcase createResultcase( RStack stack, RContext context );

    public Displaypageindex createDisplaypageindex( RStack stack, RContext context );

    public Block createBlock( RStack stack, RContext context );

    public Linkgroup createLinkgroup( RStack stack, RContext context );

    public Displaypagesize createDisplaypagesize( RStack stack, RContext context );

    public Displayflowselector createDisplayflowselector( RStack stack, RContext context );

    public Displaytotalratio createDisplaytotalratio( RStack stack, RContext context );

    public Displaycondition createDisplaycondition( RStack stack, RContext context );

    public Displayreportlist createDisplayreportlist( RStack stack, RContext context );

    public Displayreport createDisplayreport( RStack stack, RContext context );

    public Displaydownloadoutputmode createDisplaydownloadoutputmode( RStack stack, RContext context );

    public Displaydownloadfileext createDisplaydownloadfileext( RStack stack, RContext context );

    public Displayworkstate createDisplayworkstate( RStack stack, RContext context );

    public Displaycalendar createDisplaycalendar( RStack stack, RContext context );

    public Displaygraph createDisplaygraph( RStack stack, RContext context );

    public Navigationbar createNavigationbar( RStack stack, RContext context );

    public Logon createLogon( RStack stack, RContext context );

    public Displaymodelgroup createDisplaymodelgroup( RStack stack, RContext context );

    public Displaymap createDisplaymap( RStack stack, RContext context );

    public Panelgroup createPanelgroup( RStack stack, RContext context );

    public Include createInclude( RStack stack, RContext context );

    public Helplink createHelplink( RStack stack, RContext context );

    public Displayscheduleview createDisplayscheduleview( RStack stack, RContext context );

    public Column createColumn( RStack stack, RContext context );

    public Displaymenubar createDisplaymenubar( RStack stack, RContext context );

    public Pagetitle createPagetitle( RStack stack, RContext context );

    public Displaymoveresult createDisplaymoveresult( RStack stack, RContext context );

    public Errormsg createErrormsg( RStack stack, RContext context );

    public Htmlcontents createHtmlcontents( RStack stack, RContext context );

    public Pankuzu createPankuzu( RStack stack, RContext context );

    public Displayuploadupdate createDisplayuploadupdate( RStack stack, RContext context );

    public Footprint createFootprint( RStack stack, RContext context );

    public Csslist createCsslist( RStack stack, RContext context );

    public Css createCss( RStack stack, RContext context );

    public Printlayout createPrintlayout( RStack stack, RContext context );

    public Filterlist createFilterlist( RStack stack, RContext context );

    public Filteritem createFilteritem( RStack stack, RContext context );

    public Inhibitlist createInhibitlist( RStack stack, RContext context );

    public Inhibititem createInhibititem( RStack stack, RContext context );

    public Propertiesfile createPropertiesfile( RStack stack, RContext context );

    public PropertiesfileItem createPropertiesfileItem( RStack stack, RContext context );

    public PropertiesfileComment createPropertiesfileComment( RStack stack, RContext context );

    public Keyevent createKeyevent( RStack stack, RContext context );

    public Wadgetlist createWadgetlist( RStack stack, RContext context );

    /**
     * Wadgetitem is the last type of both mirrored lists. A new element type with both forms
     * belongs after it in each list.
     */
    public Wadgetitem createWadgetitem( RStack stack, RContext context );

    /**
     * This is the only method here that takes no arguments. It is also the only one returning
     * RContext, so this factory can supply the context the two-argument methods expect.
     */
    public RContext createRContext();
}
