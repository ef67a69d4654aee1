package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Base for factories that turn one appschema XML file into one model object. Every one-argument
 * method here follows the same rule: build a new RContext with createRContext(), then hand the
 * file and that context to the two-argument overload of the same name. Neither createRContext()
 * nor the two-argument overloads are implemented in this class, so a concrete subclass decides how
 * contexts are made and how each file is read. To load several files against one shared context,
 * callers must use the two-argument overloads directly; the methods here never share a context
 * between calls.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Project createProject(File file) throws IOException, SAXException, ParserConfigurationException {
		// A new context is made on every call, so whatever one load leaves in its RContext is not
		// seen by the next, even for the same file read twice. The context is built before the
		// file is touched, so if createRContext() throws, nothing is read.
		final RContext rContext = createRContext();
		// The file is passed on as given, with no null or existence check here. IOException,
		// SAXException and ParserConfigurationException are neither caught nor wrapped, so the
		// caller sees the overload's own failure. The returned object is whatever the overload
		// returns, including null if it returns null.
		return createProject(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Environment createEnvironment(File file) throws IOException, SAXException, ParserConfigurationException {
		// Same rule as createProject: a new context per call, then the two-argument overload.
		final RContext rContext = createRContext();
		return createEnvironment(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Database createDatabase(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDatabase(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(File file) throws IOException, SAXException,
			ParserConfigurationException {
		// This signature also declares ParserConfigurationException, so the XML parser setup may
		// fail before any of the file is read.
		final RContext rContext = createRContext();
		return createQuartzJDBCJobstore(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public SchemaMigration createSchemaMigration(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createSchemaMigration(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Notnulldefault createNotnulldefault(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createNotnulldefault(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public RdbSetting createRdbSetting(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRdbSetting(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Rdbtypemap createRdbtypemap(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRdbtypemap(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public MessageQueue createMessageQueue(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createMessageQueue(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Param createParam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createParam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Initloader createInitloader(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createInitloader(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Redisdatabase createRedisdatabase(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRedisdatabase(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Anormlib createAnormlib(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAnormlib(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Cluster createCluster(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCluster(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ClusterMachine createClusterMachine(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createClusterMachine(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Baseaction createBaseaction(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createBaseaction(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Cacheinfo createCacheinfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCacheinfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Replication createReplication(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createReplication(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Activemq createActivemq(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createActivemq(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public AwsConnectInfo createAwsConnectInfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAwsConnectInfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Filestore createFilestore(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createFilestore(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ConnectionInterface createConnectionInterface(File file) throws IOException, SAXException, ParserConfigurationException {
		// ConnectionInterface and ConnectionInterfaceParam are loaded with separate contexts when
		// read through these methods, even if one file refers to the other.
		final RContext rContext = createRContext();
		return createConnectionInterface(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ConnectionInterfaceParam createConnectionInterfaceParam(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConnectionInterfaceParam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Defaultlogon createDefaultlogon(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDefaultlogon(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Dblockmanager createDblockmanager(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDblockmanager(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Script createScript(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createScript(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Subdatabase createSubdatabase(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createSubdatabase(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Init createInit(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createInit(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Buildtasklist createBuildtasklist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createBuildtasklist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Buildtask createBuildtask(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createBuildtask(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ApplicationContextConfig createApplicationContextConfig(File file) throws IOException, SAXException,
			ParserConfigurationException {
		// As with every method here, the context made for this load is dropped once the overload
		// returns.
		final RContext rContext = createRContext();
		return createApplicationContextConfig(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Security createSecurity(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createSecurity(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Logonuserinfo createLogonuserinfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLogonuserinfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Openapi createOpenapi(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createOpenapi(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Manifestlist createManifestlist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createManifestlist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Manifest createManifest(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createManifest(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Propertyfile createPropertyfile(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createPropertyfile(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jarfilelist createJarfilelist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJarfilelist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jarfile createJarfile(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJarfile(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Javascriptlist createJavascriptlist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJavascriptlist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Javascript createJavascript(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJavascript(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Acl createAcl(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAcl(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Principal createPrincipal(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createPrincipal(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Permission createPermission(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createPermission(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Category createCategory(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCategory(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Menubar createMenubar(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createMenubar(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Menu createMenu(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createMenu(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jfcdomains createJfcdomains(File file) throws IOException, SAXException, ParserConfigurationException {
		// Jfcdomains and Jfcdomain, like the other list and item pairs here, each get their own
		// context. A list loaded here shares nothing with items loaded by a later call.
		final RContext rContext = createRContext();
		return createJfcdomains(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jfcdomain createJfcdomain(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJfcdomain(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jfcmodels createJfcmodels(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJfcmodels(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jfcmodel createJfcmodel(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJfcmodel(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Model createModel(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createModel(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Modelitem createModelitem(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createModelitem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Relation createRelation(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRelation(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Restrictparamlist createRestrictparamlist(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRestrictparamlist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Restrictparam createRestrictparam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRestrictparam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCsvoutputParameterModelitem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Control createControl(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createControl(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Constraint createConstraint(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConstraint(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Notnull createNotnull(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createNotnull(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Csvcontrol createCsvcontrol(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCsvcontrol(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Chartype createChartype(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createChartype(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Limit createLimit(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLimit(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Consistency createConsistency(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConsistency(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(File file) throws IOException, SAXException,
			ParserConfigurationException {
		final RContext rContext = createRContext();
		return createHibernateParameterModelitem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Autocalc createAutocalc(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAutocalc(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Filesize createFilesize(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createFilesize(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Notequal createNotequal(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createNotequal(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Inhibit createInhibit(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createInhibit(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Zipcodeinfo createZipcodeinfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createZipcodeinfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Latlonginfo createLatlonginfo(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLatlonginfo(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Range createRange(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRange(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Checkurl createCheckurl(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCheckurl(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Directcopy createDirectcopy(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDirectcopy(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public GenericCheck createGenericCheck(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createGenericCheck(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Same createSame(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createSame(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Regexp createRegexp(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRegexp(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public CheckReference createCheckReference(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCheckReference(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Optionfilter createOptionfilter(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createOptionfilter(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Embed createEmbed(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createEmbed(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Derive createDerive(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDerive(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Refcopy createRefcopy(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createRefcopy(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Format createFormat(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createFormat(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Maxlength createMaxlength(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createMaxlength(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public PrimaryKey createPrimaryKey(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createPrimaryKey(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public KeyRule createKeyRule(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createKeyRule(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ForeignKey createForeignKey(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createForeignKey(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public DefaultValue createDefaultValue(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDefaultValue(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Inititem createInititem(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createInititem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Modelitemgroup createModelitemgroup(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createModelitemgroup(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Datalock createDatalock(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDatalock(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Buttonfield createButtonfield(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createButtonfield(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Link createLink(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLink(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Imagebutton createImagebutton(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createImagebutton(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Linkparam createLinkparam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLinkparam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Linkscript createLinkscript(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createLinkscript(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Validation createValidation(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createValidation(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Checklist createChecklist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createChecklist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Checkitem createCheckitem(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCheckitem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Inititem2 createInititem2(File file) throws IOException, SAXException, ParserConfigurationException {
		// Inititem2 follows the same pattern as Inititem. Only the two-argument overload chosen
		// differs.
		final RContext rContext = createRContext();
		return createInititem2(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public GenerateFile createGenerateFile(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createGenerateFile(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public GenerateFileType createGenerateFileType(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createGenerateFileType(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Domains createDomains(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDomains(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Import createImport(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createImport(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Action createAction(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createAction(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Conditionlist createConditionlist(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConditionlist(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Condition createCondition(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createCondition(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Useparam createUseparam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createUseparam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Conditiongroup createConditiongroup(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createConditiongroup(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Uploadupdate createUploadupdate(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createUploadupdate(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public View createView(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createView(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Item createItem(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createItem(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Download createDownload(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDownload(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public DownloadLocal createDownloadLocal(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createDownloadLocal(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Job createJob(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJob(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jobparam createJobparam(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJobparam(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Usebean createUsebean(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createUsebean(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jobrule createJobrule(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		return createJobrule(file, rContext);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Jobdesc createJobdesc(File file) throws IOException, SAXException, ParserConfigurationException {
		final RContext rContext = createRContext();
		// Last of the one-argument loaders. A new method added to the interface with a File
		// parameter keeps this class consistent only if it also builds its own context first.
		return createJobdesc(file, rContext);
	}

}
