package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;

/**
 * Base for the schema factories, with two families of methods. The copy family builds an empty
 * object, binds it to a given context and fills it from a source object of the same type. The
 * document family only obtains a context and forwards to the two-argument overload. Both families
 * reach their concrete types through the methods they call on this. A subclass that overrides one
 * of those creators therefore changes the produced class on every path that uses it.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * Returns a new Pagetitle bound to the caller's rContext and filled from source. The copy gets
	 * the context passed in here, not one taken from source. source goes to setup unchecked, so
	 * how a null source ends up is decided by setup alone.
	 */
	@Override
	public Pagetitle createPagetitle(final Pagetitle source, final RContext rContext) {
		// The no-argument creator is dispatched on this, so an overriding subclass decides the
		// concrete type of the copy.
		final Pagetitle pagetitle_ = this.createPagetitle();
		// The context is attached before setup, so setup already runs on an object bound to
		// rContext. Moving this after setup would let setup run before this call has set any
		// context.
		pagetitle_.rSetRContext(rContext);
		pagetitle_.setup(source);
		return pagetitle_;
	}

	/**
	 * Same build, bind, then setup sequence as createPagetitle. Keep the context step ahead of
	 * setup here as well.
	 */
	@Override
	public Displaymoveresult createDisplaymoveresult(final Displaymoveresult source, final RContext rContext) {
		final Displaymoveresult displaymoveresult_ = this.createDisplaymoveresult();
		displaymoveresult_.rSetRContext(rContext);
		displaymoveresult_.setup(source);
		return displaymoveresult_;
	}

	/**
	 * Copies source into a fresh Errormsg under rContext. As with the other copy methods, setup
	 * sees the target context, and source is not checked for null.
	 */
	@Override
	public Errormsg createErrormsg(final Errormsg source, final RContext rContext) {
		final Errormsg errormsg_ = this.createErrormsg();
		errormsg_.rSetRContext(rContext);
		errormsg_.setup(source);
		return errormsg_;
	}

	@Override
	public Htmlcontents createHtmlcontents(final Htmlcontents source, final RContext rContext) {
		final Htmlcontents htmlcontents_ = this.createHtmlcontents();
		htmlcontents_.rSetRContext(rContext);
		htmlcontents_.setup(source);
		return htmlcontents_;
	}

	/**
	 * Same sequence as the other copy methods: the copy gets rContext before setup reads source.
	 */
	@Override
	public Pankuzu createPankuzu(final Pankuzu source, final RContext rContext) {
		final Pankuzu pankuzu_ = this.createPankuzu();
		pankuzu_.rSetRContext(rContext);
		pankuzu_.setup(source);
		return pankuzu_;
	}

	@Override
	public Displayuploadupdate createDisplayuploadupdate(final Displayuploadupdate source, final RContext rContext) {
		final Displayuploadupdate displayuploadupdate_ = this.createDisplayuploadupdate();
		displayuploadupdate_.rSetRContext(rContext);
		displayuploadupdate_.setup(source);
		return displayuploadupdate_;
	}

	@Override
	public Footprint createFootprint(final Footprint source, final RContext rContext) {
		final Footprint footprint_ = this.createFootprint();
		footprint_.rSetRContext(rContext);
		footprint_.setup(source);
		return footprint_;
	}

	@Override
	public Csslist createCsslist(final Csslist source, final RContext rContext) {
		final Csslist csslist_ = this.createCsslist();
		csslist_.rSetRContext(rContext);
		csslist_.setup(source);
		return csslist_;
	}

	@Override
	public Css createCss(final Css source, final RContext rContext) {
		final Css css_ = this.createCss();
		css_.rSetRContext(rContext);
		css_.setup(source);
		return css_;
	}

	@Override
	public Printlayout createPrintlayout(final Printlayout source, final RContext rContext) {
		final Printlayout printlayout_ = this.createPrintlayout();
		printlayout_.rSetRContext(rContext);
		printlayout_.setup(source);
		return printlayout_;
	}

	/**
	 * The list and item copies are separate calls. Copying a Filterlist here does not itself call
	 * createFilteritem; any item handling is left to setup.
	 */
	@Override
	public Filterlist createFilterlist(final Filterlist source, final RContext rContext) {
		final Filterlist filterlist_ = this.createFilterlist();
		filterlist_.rSetRContext(rContext);
		filterlist_.setup(source);
		return filterlist_;
	}

	@Override
	public Filteritem createFilteritem(final Filteritem source, final RContext rContext) {
		final Filteritem filteritem_ = this.createFilteritem();
		filteritem_.rSetRContext(rContext);
		filteritem_.setup(source);
		return filteritem_;
	}

	@Override
	public Inhibitlist createInhibitlist(final Inhibitlist source, final RContext rContext) {
		final Inhibitlist inhibitlist_ = this.createInhibitlist();
		inhibitlist_.rSetRContext(rContext);
		inhibitlist_.setup(source);
		return inhibitlist_;
	}

	@Override
	public Inhibititem createInhibititem(final Inhibititem source, final RContext rContext) {
		final Inhibititem inhibititem_ = this.createInhibititem();
		inhibititem_.rSetRContext(rContext);
		inhibititem_.setup(source);
		return inhibititem_;
	}

	/**
	 * Same order as the other copies. The item and comment types have their own copy methods
	 * below, and this method calls neither of them directly.
	 */
	@Override
	public Propertiesfile createPropertiesfile(final Propertiesfile source, final RContext rContext) {
		final Propertiesfile propertiesfile_ = this.createPropertiesfile();
		propertiesfile_.rSetRContext(rContext);
		propertiesfile_.setup(source);
		return propertiesfile_;
	}

	@Override
	public PropertiesfileItem createPropertiesfileItem(final PropertiesfileItem source, final RContext rContext) {
		final PropertiesfileItem propertiesfileItem_ = this.createPropertiesfileItem();
		propertiesfileItem_.rSetRContext(rContext);
		propertiesfileItem_.setup(source);
		return propertiesfileItem_;
	}

	@Override
	public PropertiesfileComment createPropertiesfileComment(final PropertiesfileComment source, final RContext rContext) {
		final PropertiesfileComment propertiesfileComment_ = this.createPropertiesfileComment();
		propertiesfileComment_.rSetRContext(rContext);
		propertiesfileComment_.setup(source);
		return propertiesfileComment_;
	}

	@Override
	public Keyevent createKeyevent(final Keyevent source, final RContext rContext) {
		final Keyevent keyevent_ = this.createKeyevent();
		keyevent_.rSetRContext(rContext);
		keyevent_.setup(source);
		return keyevent_;
	}

	/**
	 * Same context-then-setup order. Wadgetitem is copied through createWadgetitem, which this
	 * method does not call.
	 */
	@Override
	public Wadgetlist createWadgetlist(final Wadgetlist source, final RContext rContext) {
		final Wadgetlist wadgetlist_ = this.createWadgetlist();
		wadgetlist_.rSetRContext(rContext);
		wadgetlist_.setup(source);
		return wadgetlist_;
	}

	@Override
	public Wadgetitem createWadgetitem(final Wadgetitem source, final RContext rContext) {
		final Wadgetitem wadgetitem_ = this.createWadgetitem();
		wadgetitem_.rSetRContext(rContext);
		wadgetitem_.setup(source);
		return wadgetitem_;
	}

	/**
	 * PROJECT
	 */
	@Override
	public Project createProject(final Document doc) {
		// Each single-argument call asks createRContext() for the context it uses and never
		// returns it to the caller. To build several objects that must share one context, call
		// createProject(doc, rContext) with that context instead.
		final RContext rContext = createRContext();
		// This resolves by arity to the two-argument overload, not back to this method, so it does
		// not recurse. doc is passed on unchecked, so a null document is handled, or not, by that
		// overload.
		return createProject(doc, rContext);
	}

	/**
	 * ENVIRONMENT
	 */
	@Override
	public Environment createEnvironment(final Document doc) {
		// Like createProject: the context comes from createRContext() on this call only, and the
		// work is done by the two-argument overload.
		final RContext rContext = createRContext();
		return createEnvironment(doc, rContext);
	}

	/**
	 * DATABASE
	 */
	@Override
	public Database createDatabase(final Document doc) {
		// A Database built here and a Subdatabase built through createSubdatabase(doc) each get
		// whatever createRContext() returns on their own call. Use the two-argument overloads with
		// one RContext if they must share it.
		final RContext rContext = createRContext();
		return createDatabase(doc, rContext);
	}

	/**
	 * QUARTZJDBCJOBSTORE
	 */
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(final Document doc) {
		final RContext rContext = createRContext();
		return createQuartzJDBCJobstore(doc, rContext);
	}

	/**
	 * SCHEMAMIGRATION
	 */
	@Override
	public SchemaMigration createSchemaMigration(final Document doc) {
		final RContext rContext = createRContext();
		return createSchemaMigration(doc, rContext);
	}

	/**
	 * NOTNULLDEFAULT
	 */
	@Override
	public Notnulldefault createNotnulldefault(final Document doc) {
		final RContext rContext = createRContext();
		return createNotnulldefault(doc, rContext);
	}

	/**
	 * RDBSETTING
	 */
	@Override
	public RdbSetting createRdbSetting(final Document doc) {
		final RContext rContext = createRContext();
		return createRdbSetting(doc, rContext);
	}

	/**
	 * RDBTYPEMAP
	 */
	@Override
	public Rdbtypemap createRdbtypemap(final Document doc) {
		final RContext rContext = createRContext();
		return createRdbtypemap(doc, rContext);
	}

	/**
	 * MESSAGEQUEUE
	 */
	@Override
	public MessageQueue createMessageQueue(final Document doc) {
		final RContext rContext = createRContext();
		return createMessageQueue(doc, rContext);
	}

	/**
	 * PARAM
	 */
	@Override
	public Param createParam(final Document doc) {
		final RContext rContext = createRContext();
		return createParam(doc, rContext);
	}

	/**
	 * INITLOADER
	 */
	@Override
	public Initloader createInitloader(final Document doc) {
		final RContext rContext = createRContext();
		return createInitloader(doc, rContext);
	}

	/**
	 * REDISDATABASE
	 */
	@Override
	public Redisdatabase createRedisdatabase(final Document doc) {
		final RContext rContext = createRContext();
		return createRedisdatabase(doc, rContext);
	}

	/**
	 * ANORMLIB
	 */
	@Override
	public Anormlib createAnormlib(final Document doc) {
		final RContext rContext = createRContext();
		return createAnormlib(doc, rContext);
	}

	/**
	 * CLUSTER
	 */
	@Override
	public Cluster createCluster(final Document doc) {
		// Building a Cluster and a ClusterMachine through these single-argument methods calls
		// createRContext() once for each. Pass one RContext to the two-argument overloads when
		// both need the same context.
		final RContext rContext = createRContext();
		return createCluster(doc, rContext);
	}

	/**
	 * CLUSTERMACHINE
	 */
	@Override
	public ClusterMachine createClusterMachine(final Document doc) {
		// Same forwarding as createCluster, with a context obtained on this call.
		final RContext rContext = createRContext();
		return createClusterMachine(doc, rContext);
	}

	/**
	 * BASEACTION
	 */
	@Override
	public Baseaction createBaseaction(final Document doc) {
		final RContext rContext = createRContext();
		return createBaseaction(doc, rContext);
	}

	/**
	 * CACHEINFO
	 */
	@Override
	public Cacheinfo createCacheinfo(final Document doc) {
		final RContext rContext = createRContext();
		return createCacheinfo(doc, rContext);
	}

	/**
	 * REPLICATION
	 */
	@Override
	public Replication createReplication(final Document doc) {
		final RContext rContext = createRContext();
		return createReplication(doc, rContext);
	}

	/**
	 * ACTIVEMQ
	 */
	@Override
	public Activemq createActivemq(final Document doc) {
		final RContext rContext = createRContext();
		return createActivemq(doc, rContext);
	}

	/**
	 * AWSCONNECTINFO
	 */
	@Override
	public AwsConnectInfo createAwsConnectInfo(final Document doc) {
		final RContext rContext = createRContext();
		return createAwsConnectInfo(doc, rContext);
	}

	/**
	 * FILESTORE
	 */
	@Override
	public Filestore createFilestore(final Document doc) {
		final RContext rContext = createRContext();
		return createFilestore(doc, rContext);
	}

	/**
	 * CONNECTIONINTERFACE
	 */
	@Override
	public ConnectionInterface createConnectionInterface(final Document doc) {
		final RContext rContext = createRContext();
		return createConnectionInterface(doc, rContext);
	}

	/**
	 * CONNECTIONINTERFACEPARAM
	 */
	@Override
	public ConnectionInterfaceParam createConnectionInterfaceParam(final Document doc) {
		final RContext rContext = createRContext();
		return createConnectionInterfaceParam(doc, rContext);
	}

	/**
	 * DEFAULTLOGON
	 */
	@Override
	public Defaultlogon createDefaultlogon(final Document doc) {
		final RContext rContext = createRContext();
		return createDefaultlogon(doc, rContext);
	}

	/**
	 * DBLOCKMANAGER
	 */
	@Override
	public Dblockmanager createDblockmanager(final Document doc) {
		final RContext rContext = createRContext();
		return createDblockmanager(doc, rContext);
	}

	/**
	 * SCRIPT
	 */
	@Override
	public Script createScript(final Document doc) {
		final RContext rContext = createRContext();
		return createScript(doc, rContext);
	}

	/**
	 * SUBDATABASE
	 */
	@Override
	public Subdatabase createSubdatabase(final Document doc) {
		final RContext rContext = createRContext();
		return createSubdatabase(doc, rContext);
	}

	/**
	 * INIT
	 */
	@Override
	public Init createInit(final Document doc) {
		final RContext rContext = createRContext();
		return createInit(doc, rContext);
	}

	/**
	 * BUILDTASKLIST
	 */
	@Override
	public Buildtasklist createBuildtasklist(final Document doc) {
		// Buildtasklist and Buildtask are created independently here. Neither call links the task
		// to the list, and each obtains its own context.
		final RContext rContext = createRContext();
		return createBuildtasklist(doc, rContext);
	}

	/**
	 * BUILDTASK
	 */
	@Override
	public Buildtask createBuildtask(final Document doc) {
		// Same as createBuildtasklist: the context comes from this call's createRContext().
		final RContext rContext = createRContext();
		return createBuildtask(doc, rContext);
	}

	/**
	 * APPLICATIONCONTEXTCONFIG
	 */
	@Override
	public ApplicationContextConfig createApplicationContextConfig(final Document doc) {
		final RContext rContext = createRContext();
		return createApplicationContextConfig(doc, rContext);
	}

	/**
	 * SECURITY
	 */
	@Override
	public Security createSecurity(final Document doc) {
		final RContext rContext = createRContext();
		return createSecurity(doc, rContext);
	}

	/**
	 * LOGONUSERINFO
	 */
	@Override
	public Logonuserinfo createLogonuserinfo(final Document doc) {
		final RContext rContext = createRContext();
		return createLogonuserinfo(doc, rContext);
	}

	/**
	 * OPENAPI
	 */
	@Override
	public Openapi createOpenapi(final Document doc) {
		final RContext rContext = createRContext();
		return createOpenapi(doc, rContext);
	}

	/**
	 * MANIFESTLIST
	 */
	@Override
	public Manifestlist createManifestlist(final Document doc) {
		// Manifestlist, Manifest, Jarfilelist, Jarfile, Javascriptlist and Javascript each follow
		// the same rule. Every single-argument call obtains its context separately, so objects
		// from different calls are not bound to one context by this class.
		final RContext rContext = createRContext();
		return createManifestlist(doc, rContext);
	}

	/**
	 * MANIFEST
	 */
	@Override
	public Manifest createManifest(final Document doc) {
		final RContext rContext = createRContext();
		return createManifest(doc, rContext);
	}

	/**
	 * PROPERTYFILE
	 */
	@Override
	public Propertyfile createPropertyfile(final Document doc) {
		final RContext rContext = createRContext();
		return createPropertyfile(doc, rContext);
	}

	/**
	 * JARFILELIST
	 */
	@Override
	public Jarfilelist createJarfilelist(final Document doc) {
		final RContext rContext = createRContext();
		return createJarfilelist(doc, rContext);
	}

	/**
	 * JARFILE
	 */
	@Override
	public Jarfile createJarfile(final Document doc) {
		final RContext rContext = createRContext();
		return createJarfile(doc, rContext);
	}

	/**
	 * JAVASCRIPTLIST
	 */
	@Override
	public Javascriptlist createJavascriptlist(final Document doc) {
		final RContext rContext = createRContext();
		return createJavascriptlist(doc, rContext);
	}

	/**
	 * JAVASCRIPT
	 */
	@Override
	public Javascript createJavascript(final Document doc) {
		final RContext rContext = createRContext();
		return createJavascript(doc, rContext);
	}

	/**
	 * ACL
	 */
	@Override
	public Acl createAcl(final Document doc) {
		// Acl, Principal and Permission are built through three separate calls, each with its own
		// createRContext() result. Use the two-argument overloads to keep them under one context.
		final RContext rContext = createRContext();
		return createAcl(doc, rContext);
	}

	/**
	 * PRINCIPAL
	 */
	@Override
	public Principal createPrincipal(final Document doc) {
		final RContext rContext = createRContext();
		return createPrincipal(doc, rContext);
	}

	/**
	 * PERMISSION
	 */
	@Override
	public Permission createPermission(final Document doc) {
		final RContext rContext = createRContext();
		return createPermission(doc, rContext);
	}

	/**
	 * CATEGORY
	 */
	@Override
	public Category createCategory(final Document doc) {
		final RContext rContext = createRContext();
		return createCategory(doc, rContext);
	}

	/**
	 * MENUBAR
	 */
	@Override
	public Menubar createMenubar(final Document doc) {
		final RContext rContext = createRContext();
		return createMenubar(doc, rContext);
	}

	/**
	 * MENU
	 */
	@Override
	public Menu createMenu(final Document doc) {
		final RContext rContext = createRContext();
		return createMenu(doc, rContext);
	}

	/**
	 * JFCDOMAINS
	 */
	@Override
	public Jfcdomains createJfcdomains(final Document doc) {
		final RContext rContext = createRContext();
		return createJfcdomains(doc, rContext);
	}

	/**
	 * JFCDOMAIN
	 */
	@Override
	public Jfcdomain createJfcdomain(final Document doc) {
		final RContext rContext = createRContext();
		return createJfcdomain(doc, rContext);
	}

	/**
	 * JFCMODELS
	 */
	@Override
	public Jfcmodels createJfcmodels(final Document doc) {
		// Jfcmodels and Jfcmodel, like Jfcdomains and Jfcdomain above, are not tied together here.
		// Each call forwards with the context obtained on that call.
		final RContext rContext = createRContext();
		return createJfcmodels(doc, rContext);
	}

	/**
	 * JFCMODEL
	 */
	@Override
	public Jfcmodel createJfcmodel(final Document doc) {
		final RContext rContext = createRContext();
		return createJfcmodel(doc, rContext);
	}

	/**
	 * MODEL
	 */
	@Override
	public Model createModel(final Document doc) {
		// Model and Modelitem built through these methods do not share a context unless
		// createRContext() itself returns a shared one.
		final RContext rContext = createRContext();
		return createModel(doc, rContext);
	}

	/**
	 * MODELITEM
	 */
	@Override
	public Modelitem createModelitem(final Document doc) {
		final RContext rContext = createRContext();
		return createModelitem(doc, rContext);
	}

	/**
	 * RELATION
	 */
	@Override
	public Relation createRelation(final Document doc) {
		final RContext rContext = createRContext();
		return createRelation(doc, rContext);
	}

	/**
	 * RESTRICTPARAMLIST
	 */
	@Override
	public Restrictparamlist createRestrictparamlist(final Document doc) {
		final RContext rContext = createRContext();
		return createRestrictparamlist(doc, rContext);
	}

	/**
	 * RESTRICTPARAM
	 */
	@Override
	public Restrictparam createRestrictparam(final Document doc) {
		final RContext rContext = createRContext();
		return createRestrictparam(doc, rContext);
	}

	/**
	 * CSVOUTPUTPARAMETERMODELITEM
	 */
	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final Document doc) {
		final RContext rContext = createRContext();
		return createCsvoutputParameterModelitem(doc, rContext);
	}

	/**
	 * CONTROL
	 */
	@Override
	public Control createControl(final Document doc) {
		final RContext rContext = createRContext();
		return createControl(doc, rContext);
	}

	/**
	 * CONSTRAINT
	 */
	@Override
	public Constraint createConstraint(final Document doc) {
		final RContext rContext = createRContext();
		return createConstraint(doc, rContext);
	}

	/**
	 * NOTNULL
	 */
	@Override
	public Notnull createNotnull(final Document doc) {
		final RContext rContext = createRContext();
		return createNotnull(doc, rContext);
	}

	/**
	 * CSVCONTROL
	 */
	@Override
	public Csvcontrol createCsvcontrol(final Document doc) {
		final RContext rContext = createRContext();
		return createCsvcontrol(doc, rContext);
	}

	/**
	 * CHARTYPE
	 */
	@Override
	public Chartype createChartype(final Document doc) {
		final RContext rContext = createRContext();
		return createChartype(doc, rContext);
	}

	/**
	 * LIMIT
	 */
	@Override
	public Limit createLimit(final Document doc) {
		final RContext rContext = createRContext();
		return createLimit(doc, rContext);
	}

	/**
	 * CONSISTENCY
	 */
	@Override
	public Consistency createConsistency(final Document doc) {
		final RContext rContext = createRContext();
		return createConsistency(doc, rContext);
	}

	/**
	 * HIBERNATEPARAMETERMODELITEM
	 */
	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(final Document doc) {
		final RContext rContext = createRContext();
		return createHibernateParameterModelitem(doc, rContext);
	}

	/**
	 * AUTOCALC
	 */
	@Override
	public Autocalc createAutocalc(final Document doc) {
		final RContext rContext = createRContext();
		return createAutocalc(doc, rContext);
	}

	/**
	 * FILESIZE
	 */
	@Override
	public Filesize createFilesize(final Document doc) {
		final RContext rContext = createRContext();
		return createFilesize(doc, rContext);
	}

	/**
	 * NOTEQUAL
	 */
	@Override
	public Notequal createNotequal(final Document doc) {
		final RContext rContext = createRContext();
		return createNotequal(doc, rContext);
	}

	/**
	 * INHIBIT
	 */
	@Override
	public Inhibit createInhibit(final Document doc) {
		final RContext rContext = createRContext();
		return createInhibit(doc, rContext);
	}

	/**
	 * ZIPCODEINFO
	 */
	@Override
	public Zipcodeinfo createZipcodeinfo(final Document doc) {
		final RContext rContext = createRContext();
		return createZipcodeinfo(doc, rContext);
	}

	/**
	 * LATLONGINFO
	 */
	@Override
	public Latlonginfo createLatlonginfo(final Document doc) {
		final RContext rContext = createRContext();
		return createLatlonginfo(doc, rContext);
	}

	/**
	 * RANGE
	 */
	@Override
	public Range createRange(final Document doc) {
		final RContext rContext = createRContext();
		return createRange(doc, rContext);
	}

	/**
	 * CHECKURL
	 */
	@Override
	public Checkurl createCheckurl(final Document doc) {
		final RContext rContext = createRContext();
		return createCheckurl(doc, rContext);
	}

	/**
	 * DIRECTCOPY
	 */
	@Override
	public Directcopy createDirectcopy(final Document doc) {
		final RContext rContext = createRContext();
		return createDirectcopy(doc, rContext);
	}

	/**
	 * GENERICCHECK
	 */
	@Override
	public GenericCheck createGenericCheck(final Document doc) {
		final RContext rContext = createRContext();
		return createGenericCheck(doc, rContext);
	}

	/**
	 * SAME
	 */
	@Override
	public Same createSame(final Document doc) {
		final RContext rContext = createRContext();
		return createSame(doc, rContext);
	}

	/**
	 * REGEXP
	 */
	@Override
	public Regexp createRegexp(final Document doc) {
		final RContext rContext = createRContext();
		return createRegexp(doc, rContext);
	}

	/**
	 * CHECKREFERENCE
	 */
	@Override
	public CheckReference createCheckReference(final Document doc) {
		final RContext rContext = createRContext();
		return createCheckReference(doc, rContext);
	}

	/**
	 * OPTIONFILTER
	 */
	@Override
	public Optionfilter createOptionfilter(final Document doc) {
		final RContext rContext = createRContext();
		return createOptionfilter(doc, rContext);
	}

	/**
	 * EMBED
	 */
	@Override
	public Embed createEmbed(final Document doc) {
		final RContext rContext = createRContext();
		return createEmbed(doc, rContext);
	}

	/**
	 * DERIVE
	 */
	@Override
	public Derive createDerive(final Document doc) {
		final RContext rContext = createRContext();
		return createDerive(doc, rContext);
	}

	/**
	 * REFCOPY
	 */
	@Override
	public Refcopy createRefcopy(final Document doc) {
		final RContext rContext = createRContext();
		return createRefcopy(doc, rContext);
	}

	/**
	 * FORMAT
	 */
	@Override
	public Format createFormat(final Document doc) {
		final RContext rContext = createRContext();
		return createFormat(doc, rContext);
	}

	/**
	 * MAXLENGTH
	 */
	@Override
	public Maxlength createMaxlength(final Document doc) {
		final RContext rContext = createRContext();
		return createMaxlength(doc, rContext);
	}

	/**
	 * PRIMARYKEY
	 */
	@Override
	public PrimaryKey createPrimaryKey(final Document doc) {
		final RContext rContext = createRContext();
		return createPrimaryKey(doc, rContext);
	}

	/**
	 * KEYRULE
	 */
	@Override
	public KeyRule createKeyRule(final Document doc) {
		final RContext rContext = createRContext();
		return createKeyRule(doc, rContext);
	}

	/**
	 * FOREIGNKEY
	 */
	@Override
	public ForeignKey createForeignKey(final Document doc) {
		final RContext rContext = createRContext();
		return createForeignKey(doc, rContext);
	}

	/**
	 * DEFAULTVALUE
	 */
	@Override
	public DefaultValue createDefaultValue(final Document doc) {
		final RContext rContext = createRContext();
		return createDefaultValue(doc, rContext);
	}

	/**
	 * INITITEM
	 */
	@Override
	public Inititem createInititem(final Document doc) {
		final RContext rContext = createRContext();
		return createInititem(doc, rContext);
	}

	/**
	 * MODELITEMGROUP
	 */
	@Override
	public Modelitemgroup createModelitemgroup(final Document doc) {
		final RContext rContext = createRContext();
		return createModelitemgroup(doc, rContext);
	}

	/**
	 * DATALOCK
	 */
	@Override
	public Datalock createDatalock(final Document doc) {
		final RContext rContext = createRContext();
		return createDatalock(doc, rContext);
	}

	/**
	 * BUTTONFIELD
	 */
	@Override
	public Buttonfield createButtonfield(final Document doc) {
		final RContext rContext = createRContext();
		return createButtonfield(doc, rContext);
	}

	/**
	 * LINK
	 */
	@Override
	public Link createLink(final Document doc) {
		final RContext rContext = createRContext();
		return createLink(doc, rContext);
	}

	/**
	 * IMAGEBUTTON
	 */
	@Override
	public Imagebutton createImagebutton(final Document doc) {
		final RContext rContext = createRContext();
		return createImagebutton(doc, rContext);
	}

	/**
	 * LINKPARAM
	 */
	@Override
	public Linkparam createLinkparam(final Document doc) {
		final RContext rContext = createRContext();
		return createLinkparam(doc, rContext);
	}

	/**
	 * LINKSCRIPT
	 */
	@Override
	public Linkscript createLinkscript(final Document doc) {
		final RContext rContext = createRContext();
		return createLinkscript(doc, rContext);
	}

	/**
	 * VALIDATION
	 */
	@Override
	public Validation createValidation(final Document doc) {
		final RContext rContext = createRContext();
		return createValidation(doc, rContext);
	}

	/**
	 * CHECKLIST
	 */
	@Override
	public Checklist createChecklist(final Document doc) {
		// Checklist and Checkitem follow the same per-call context rule as the other list and item
		// pairs.
		final RContext rContext = createRContext();
		return createChecklist(doc, rContext);
	}

	/**
	 * CHECKITEM
	 */
	@Override
	public Checkitem createCheckitem(final Document doc) {
		final RContext rContext = createRContext();
		return createCheckitem(doc, rContext);
	}

	/**
	 * INITITEM2
	 */
	@Override
	public Inititem2 createInititem2(final Document doc) {
		// Inititem2 has its own creator, separate from createInititem. The two are independent
		// methods, and each obtains its own context.
		final RContext rContext = createRContext();
		return createInititem2(doc, rContext);
	}

	/**
	 * GENERATEFILE
	 */
	@Override
	public GenerateFile createGenerateFile(final Document doc) {
		final RContext rContext = createRContext();
		return createGenerateFile(doc, rContext);
	}

	/**
	 * GENERATEFILETYPE
	 */
	@Override
	public GenerateFileType createGenerateFileType(final Document doc) {
		final RContext rContext = createRContext();
		return createGenerateFileType(doc, rContext);
	}

	/**
	 * DOMAINS
	 */
	@Override
	public Domains createDomains(final Document doc) {
		final RContext rContext = createRContext();
		return createDomains(doc, rContext);
	}

	/**
	 * IMPORT
	 */
	@Override
	public Import createImport(final Document doc) {
		final RContext rContext = createRContext();
		return createImport(doc, rContext);
	}

	/**
	 * ACTION
	 */
	@Override
	public Action createAction(final Document doc) {
		final RContext rContext = createRContext();
		return createAction(doc, rContext);
	}

	/**
	 * CONDITIONLIST
	 */
	@Override
	public Conditionlist createConditionlist(final Document doc) {
		// Conditionlist, Condition and Conditiongroup are each forwarded separately with their own
		// context. Nothing here nests one inside another.
		final RContext rContext = createRContext();
		return createConditionlist(doc, rContext);
	}

	/**
	 * CONDITION
	 */
	@Override
	public Condition createCondition(final Document doc) {
		final RContext rContext = createRContext();
		return createCondition(doc, rContext);
	}

	/**
	 * USEPARAM
	 */
	@Override
	public Useparam createUseparam(final Document doc) {
		final RContext rContext = createRContext();
		return createUseparam(doc, rContext);
	}

	/**
	 * CONDITIONGROUP
	 */
	@Override
	public Conditiongroup createConditiongroup(final Document doc) {
		final RContext rContext = createRContext();
		return createConditiongroup(doc, rContext);
	}

	/**
	 * UPLOADUPDATE
	 */
	@Override
	public Uploadupdate createUploadupdate(final Document doc) {
		final RContext rContext = createRContext();
		return createUploadupdate(doc, rContext);
	}

	/**
	 * VIEW
	 */
	@Override
	public View createView(final Document doc) {
		final RContext rContext = createRContext();
		return createView(doc, rContext);
	}

	/**
	 * ITEM
	 */
	@Override
	public Item createItem(final Document doc) {
		final RContext rContext = createRContext();
		return createItem(doc, rContext);
	}

	/**
	 * DOWNLOAD
	 */
	@Override
	public Download createDownload(final Document doc) {
		final RContext rContext = createRContext();
		return createDownload(doc, rContext);
	}

	/**
	 * DOWNLOADLOCAL
	 */
	@Override
	public DownloadLocal createDownloadLocal(final Document doc) {
		final RContext rContext = createRContext();
		return createDownloadLocal(doc, rContext);
	}

	/**
	 * JOB
	 */
	@Override
	public Job createJob(final Document doc) {
		// Job, Jobparam and Jobrule follow the same rule. Each single-argument call obtains a
		// context and forwards to its two-argument overload.
		final RContext rContext = createRContext();
		return createJob(doc, rContext);
	}

	/**
	 * JOBPARAM
	 */
	@Override
	public Jobparam createJobparam(final Document doc) {
		final RContext rContext = createRContext();
		return createJobparam(doc, rContext);
	}

	/**
	 * USEBEAN
	 */
	@Override
	public Usebean createUsebean(final Document doc) {
		final RContext rContext = createRContext();
		return createUsebean(doc, rContext);
	}

	/**
	 * JOBRULE
	 */
	@Override
	public Jobrule createJobrule(final Document doc) {
		// Last of the document family. It obtains a context like the others and delegates all
		// document handling to the two-argument overload.
		final RContext rContext = createRContext();
		return createJobrule(doc, rContext);
	}

}
