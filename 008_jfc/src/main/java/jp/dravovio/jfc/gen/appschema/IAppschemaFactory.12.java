package jp.dravovio.jfc.gen.appschema;

/**
 * Factory methods that read the app schema elements from an input source or a reader.
 */
public interface IAppschemaFactory  {

  /**
   * The methods down to createWadgetitem take an InputSource plus an RContext; the rest take only
   * a Reader. A caller has to pick the form that matches the element, because no element type here
   * has both forms. Every factory declares the same three checked exceptions. IOException covers
   * failures while reading the source. SAXException covers input that cannot be parsed.
   * ParserConfigurationException covers a parser that cannot be set up at all, so a caller can see
   * it even for well-formed input.
   */
  public Displayworkstate createDisplayworkstate(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaycalendar createDisplaycalendar(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaygraph createDisplaygraph(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Navigationbar createNavigationbar(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Logon createLogon(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * The group type is read from an InputSource with an RContext, while createDisplaymodel near the
   * end of this interface reads from a bare Reader. Code that loads a group and its models
   * therefore needs both kinds of input at hand.
   */
  public Displaymodelgroup createDisplaymodelgroup(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaymap createDisplaymap(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * As with the model group, Panelgroup takes the InputSource and RContext form, while createPanel
   * further down takes a Reader.
   */
  public Panelgroup createPanelgroup(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Include createInclude(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Helplink createHelplink(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayscheduleview createDisplayscheduleview(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Column createColumn(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Displaymenubar takes the InputSource and RContext form. Menubar, Menu and Submenu are separate
   * types and are each read from a Reader.
   */
  public Displaymenubar createDisplaymenubar(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Pagetitle createPagetitle(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaymoveresult createDisplaymoveresult(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Errormsg createErrormsg(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Htmlcontents createHtmlcontents(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Pankuzu createPankuzu(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayuploadupdate createDisplayuploadupdate(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Footprint createFootprint(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Csslist and Css each have their own factory, so a single Css element can be read without its
   * enclosing list. The same list-and-item split holds for Filterlist and Filteritem, for
   * Inhibitlist and Inhibititem, and for Wadgetlist and Wadgetitem.
   */
  public Csslist createCsslist(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Css createCss(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Printlayout createPrintlayout(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Filterlist createFilterlist(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Filteritem createFilteritem(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Inhibitlist createInhibitlist(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Inhibititem createInhibititem(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Propertiesfile, PropertiesfileItem and PropertiesfileComment each have a factory of their own.
   * Any one of them can be read alone, as long as the caller supplies the RContext as well.
   */
  public Propertiesfile createPropertiesfile(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public PropertiesfileItem createPropertiesfileItem(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public PropertiesfileComment createPropertiesfileComment(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Keyevent createKeyevent(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Wadgetlist createWadgetlist(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Wadgetitem createWadgetitem(org.xml.sax.InputSource source, RContext context) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * From here on the factories take a java.io.Reader and no RContext. A Reader already delivers
   * characters, so the charset was chosen when the Reader was opened. An encoding named in the XML
   * declaration cannot change how these characters are decoded. The interface does not say whether
   * the factory closes the Reader, so that choice lies with the implementation and its callers.
   */
  public Project createProject(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Environment createEnvironment(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Database createDatabase(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public QuartzJDBCJobstore createQuartzJDBCJobstore(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public SchemaMigration createSchemaMigration(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Notnulldefault createNotnulldefault(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public RdbSetting createRdbSetting(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Rdbtypemap createRdbtypemap(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public MessageQueue createMessageQueue(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Param createParam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Initloader createInitloader(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Redisdatabase createRedisdatabase(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Anormlib createAnormlib(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Cluster and ClusterMachine are read by separate factories, so a machine entry can be read
   * without its cluster.
   */
  public Cluster createCluster(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ClusterMachine createClusterMachine(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Baseaction createBaseaction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Cacheinfo createCacheinfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Replication createReplication(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Activemq createActivemq(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public AwsConnectInfo createAwsConnectInfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Filestore createFilestore(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ConnectionInterface createConnectionInterface(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ConnectionInterfaceParam createConnectionInterfaceParam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Defaultlogon createDefaultlogon(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Dblockmanager createDblockmanager(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Script createScript(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Subdatabase createSubdatabase(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Init createInit(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Buildtasklist and Buildtask follow the same list-and-item split. Manifestlist and Manifest,
   * Jarfilelist and Jarfile, and Javascriptlist and Javascript do as well.
   */
  public Buildtasklist createBuildtasklist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Buildtask createBuildtask(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ApplicationContextConfig createApplicationContextConfig(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Security createSecurity(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Logonuserinfo createLogonuserinfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Openapi createOpenapi(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Manifestlist createManifestlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Manifest createManifest(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Propertyfile createPropertyfile(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jarfilelist createJarfilelist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jarfile createJarfile(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Javascriptlist createJavascriptlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Javascript createJavascript(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Acl, Principal and Permission each have their own factory, so any one of them can be built
   * from a Reader of its own.
   */
  public Acl createAcl(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Principal createPrincipal(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Permission createPermission(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Category createCategory(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Menubar createMenubar(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Menu createMenu(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Jfcdomains and Jfcdomain, and Jfcmodels and Jfcmodel, are separate list and item types, each
   * with its own factory.
   */
  public Jfcdomains createJfcdomains(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jfcdomain createJfcdomain(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jfcmodels createJfcmodels(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jfcmodel createJfcmodel(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Model createModel(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Modelitem createModelitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Relation createRelation(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Restrictparamlist createRestrictparamlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Restrictparam createRestrictparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public CsvoutputParameterModelitem createCsvoutputParameterModelitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Control and the checks that follow it, down to PrimaryKey, KeyRule, ForeignKey and
   * DefaultValue, are each read from their own Reader. None of these factories takes a context, so
   * nothing from an enclosing element is passed to them through this interface.
   */
  public Control createControl(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Constraint createConstraint(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Notnull createNotnull(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Csvcontrol createCsvcontrol(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Chartype createChartype(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Limit createLimit(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Consistency createConsistency(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public HibernateParameterModelitem createHibernateParameterModelitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Autocalc createAutocalc(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Filesize createFilesize(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Notequal createNotequal(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Inhibit createInhibit(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Zipcodeinfo createZipcodeinfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Latlonginfo createLatlonginfo(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Range createRange(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Checkurl createCheckurl(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Directcopy createDirectcopy(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public GenericCheck createGenericCheck(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Same createSame(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Regexp createRegexp(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public CheckReference createCheckReference(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Optionfilter createOptionfilter(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Embed createEmbed(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Derive createDerive(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Refcopy createRefcopy(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Format createFormat(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Maxlength createMaxlength(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public PrimaryKey createPrimaryKey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public KeyRule createKeyRule(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ForeignKey createForeignKey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public DefaultValue createDefaultValue(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Inititem and Inititem2 are distinct return types with separate factories. A caller must call
   * the one whose type it expects.
   */
  public Inititem createInititem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Modelitemgroup createModelitemgroup(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Datalock createDatalock(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Buttonfield createButtonfield(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Link createLink(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Imagebutton createImagebutton(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Linkparam createLinkparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Linkscript createLinkscript(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Validation createValidation(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Checklist createChecklist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Checkitem createCheckitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Inititem2 createInititem2(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public GenerateFile createGenerateFile(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public GenerateFileType createGenerateFileType(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Domains createDomains(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Import createImport(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Action and the types that follow, such as Condition, View, Job and Page, are each read alone
   * from a Reader. They share the three declared exceptions, so one handler can serve all of them.
   */
  public Action createAction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Conditionlist createConditionlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Condition createCondition(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Useparam createUseparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Conditiongroup createConditiongroup(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Uploadupdate createUploadupdate(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public View createView(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Item createItem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Download createDownload(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public DownloadLocal createDownloadLocal(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Job createJob(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jobparam createJobparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Usebean createUsebean(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jobrule createJobrule(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jobdesc createJobdesc(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Updatelist createUpdatelist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Cache createCache(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Page createPage(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Printall createPrintall(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Sendmail createSendmail(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Multipart createMultipart(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Messagejob createMessagejob(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Lock createLock(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Print createPrint(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Aggregatelist and Aggregateitem, Retrievekeylist and Retrievekey, and Sort and Sortkey are
   * list and item pairs, each with its own factory.
   */
  public Aggregatelist createAggregatelist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Aggregateitem createAggregateitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Uifunction createUifunction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Command createCommand(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Op createOp(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public ProcessBean createProcessBean(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Pbeanparams createPbeanparams(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Pbeanparam createPbeanparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Retrievekeylist createRetrievekeylist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Retrievekey createRetrievekey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Sort createSort(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Sortkey createSortkey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Submenu createSubmenu(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Extension createExtension(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Usermethod createUsermethod(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Externalcommand createExternalcommand(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Externalcommandparam createExternalcommandparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public UsermethodDataitem createUsermethodDataitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Hooklist, Hookitem, Hookparam, Hookret and Hookcode each have a factory, so any one of them
   * can be read from a Reader alone.
   */
  public Hooklist createHooklist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Hookitem createHookitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Hookparam createHookparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Hookret createHookret(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Hookcode createHookcode(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Datalist createDatalist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Dataitem createDataitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Relatedkey createRelatedkey(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Forward createForward(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Mapping createMapping(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Generaterule createGeneraterule(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Gmethod createGmethod(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public GenerateProcessBean createGenerateProcessBean(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Referencelist createReferencelist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Referenceitem createReferenceitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public UserManagementExtension createUserManagementExtension(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Transaction createTransaction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Jobschedule createJobschedule(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Cascade createCascade(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Menulinkaction createMenulinkaction(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Presentation createPresentation(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Layout createLayout(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Panel createPanel(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Displaymodel takes a Reader, unlike Displaymodelgroup, which takes an InputSource with an
   * RContext. The same split separates Panel from Panelgroup.
   */
  public Displaymodel createDisplaymodel(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayitem createDisplayitem(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaytext createDisplaytext(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displaychart createDisplaychart(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayimage createDisplayimage(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Fbutton createFbutton(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  /**
   * Searchparamlist and Searchparam are another list and item pair read by separate factories.
   */
  public Searchparamlist createSearchparamlist(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Searchparam createSearchparam(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;

  public Displayitemgroup createDisplayitemgroup(java.io.Reader reader) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException;
}
