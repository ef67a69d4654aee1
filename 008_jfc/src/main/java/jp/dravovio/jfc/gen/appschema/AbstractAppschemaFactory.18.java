package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base factory for appschema model objects, with two kinds of entry point. Overloads taking an
 * InputSource and an RContext parse the input into a DOM document and hand it to the new object's
 * setup. Overloads taking only an InputSource make a fresh RContext and delegate to the
 * two-argument form.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {
	
	
	/**
	 * Passed unchanged to every parse this factory performs. It has no initializer, so it is null
	 * until a subclass or caller assigns it. Each parse sees the value held at the moment of its
	 * call, and reassigning it later does not touch objects already built.
	 */
	protected ErrorHandler errorHandler;
	
	/**
	 * Same rule as errorHandler: read afresh on each parse, and null unless assigned.
	 */
	protected EntityResolver entityResolver;
	
	
	
	
	/**
	 * Builds an Init for the given context and fills it from the XML in is. Every two-argument
	 * create method down to createProject has this same shape: create from the context, parse, set
	 * up, return. An InputSource backed by a byte or character stream is used up by the parse, so
	 * the same one should not be handed to a second create call.
	 */
	@Override
	public Init createInit(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		// The object is made before the input is read, so the RContext-only factory runs even when
		// the document then fails to parse. In that case the exception propagates and the
		// half-built object is dropped, never returned.
		Init init_ = createInit(rContext);
		// The parsed document goes straight to setup. The parse uses whatever errorHandler and
		// entityResolver the factory holds at this moment. The literal 0 is passed to every parse
		// in this class alike. If it is changed, change it in every overload, or objects of
		// different types would be read under different settings.
		init_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		// Reached only when both the parse and setup finished without throwing.
		return init_;
	}
	
	
	@Override
	public Subdatabase createSubdatabase(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Subdatabase subdatabase_ = createSubdatabase(rContext);
		subdatabase_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return subdatabase_;
	}
	
	
	@Override
	public Script createScript(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Script script_ = createScript(rContext);
		script_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return script_;
	}
	
	
	@Override
	public Dblockmanager createDblockmanager(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Dblockmanager dblockmanager_ = createDblockmanager(rContext);
		dblockmanager_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return dblockmanager_;
	}
	
	
	@Override
	public Defaultlogon createDefaultlogon(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Defaultlogon defaultlogon_ = createDefaultlogon(rContext);
		defaultlogon_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return defaultlogon_;
	}
	
	
	@Override
	public ConnectionInterface createConnectionInterface(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		ConnectionInterface connectionInterface_ = createConnectionInterface(rContext);
		connectionInterface_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return connectionInterface_;
	}
	
	
	@Override
	public ConnectionInterfaceParam createConnectionInterfaceParam(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		ConnectionInterfaceParam connectionInterfaceParam_ = createConnectionInterfaceParam(rContext);
		connectionInterfaceParam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return connectionInterfaceParam_;
	}
	
	
	@Override
	public Filestore createFilestore(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Filestore filestore_ = createFilestore(rContext);
		filestore_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return filestore_;
	}
	
	
	@Override
	public AwsConnectInfo createAwsConnectInfo(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		AwsConnectInfo awsConnectInfo_ = createAwsConnectInfo(rContext);
		awsConnectInfo_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return awsConnectInfo_;
	}
	
	
	@Override
	public Activemq createActivemq(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Activemq activemq_ = createActivemq(rContext);
		activemq_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return activemq_;
	}
	
	
	@Override
	public Replication createReplication(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Replication replication_ = createReplication(rContext);
		replication_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return replication_;
	}
	
	
	@Override
	public Cacheinfo createCacheinfo(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Cacheinfo cacheinfo_ = createCacheinfo(rContext);
		cacheinfo_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return cacheinfo_;
	}
	
	
	@Override
	public Baseaction createBaseaction(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Baseaction baseaction_ = createBaseaction(rContext);
		baseaction_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return baseaction_;
	}
	
	
	@Override
	public ClusterMachine createClusterMachine(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		ClusterMachine clusterMachine_ = createClusterMachine(rContext);
		clusterMachine_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return clusterMachine_;
	}
	
	
	@Override
	public Cluster createCluster(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Cluster cluster_ = createCluster(rContext);
		cluster_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return cluster_;
	}
	
	
	@Override
	public Anormlib createAnormlib(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Anormlib anormlib_ = createAnormlib(rContext);
		anormlib_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return anormlib_;
	}
	
	
	@Override
	public Redisdatabase createRedisdatabase(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Redisdatabase redisdatabase_ = createRedisdatabase(rContext);
		redisdatabase_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return redisdatabase_;
	}
	
	
	@Override
	public Initloader createInitloader(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Initloader initloader_ = createInitloader(rContext);
		initloader_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return initloader_;
	}
	
	
	@Override
	public Param createParam(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Param param_ = createParam(rContext);
		param_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return param_;
	}
	
	
	@Override
	public MessageQueue createMessageQueue(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		MessageQueue messageQueue_ = createMessageQueue(rContext);
		messageQueue_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return messageQueue_;
	}
	
	
	@Override
	public Rdbtypemap createRdbtypemap(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Rdbtypemap rdbtypemap_ = createRdbtypemap(rContext);
		rdbtypemap_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return rdbtypemap_;
	}
	
	
	@Override
	public RdbSetting createRdbSetting(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		RdbSetting rdbSetting_ = createRdbSetting(rContext);
		rdbSetting_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return rdbSetting_;
	}
	
	
	@Override
	public Notnulldefault createNotnulldefault(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Notnulldefault notnulldefault_ = createNotnulldefault(rContext);
		notnulldefault_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return notnulldefault_;
	}
	
	
	@Override
	public SchemaMigration createSchemaMigration(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		SchemaMigration schemaMigration_ = createSchemaMigration(rContext);
		schemaMigration_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return schemaMigration_;
	}
	
	
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		QuartzJDBCJobstore quartzJDBCJobstore_ = createQuartzJDBCJobstore(rContext);
		quartzJDBCJobstore_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return quartzJDBCJobstore_;
	}
	
	
	@Override
	public Database createDatabase(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Database database_ = createDatabase(rContext);
		database_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return database_;
	}
	
	
	@Override
	public Environment createEnvironment(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Environment environment_ = createEnvironment(rContext);
		environment_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return environment_;
	}
	
	
	@Override
	public Project createProject(InputSource is, RContext rContext) throws IOException, SAXException, ParserConfigurationException {
		Project project_ = createProject(rContext);
		project_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return project_;
	}
	
	
	
	
	/**
	 * Form for callers without a context: it makes one and delegates. Every one-argument method
	 * from here to createJobschedule has this shape.
	 */
	@Override
	public Wadgetitem createWadgetitem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		// A new RContext is made on every call. Two objects built through these one-argument
		// methods never share context state. To build related objects against one context, create
		// it once and pass it to the two-argument overloads.
		RContext rContext = createRContext();
		// Delegates to the two-argument overload, so parsing and setup follow whatever that
		// overload does. Any IOException, SAXException or ParserConfigurationException it throws
		// passes through unchanged.
		return createWadgetitem(is, rContext);
	}
	
	
	@Override
	public Wadgetlist createWadgetlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createWadgetlist(is, rContext);
	}
	
	
	@Override
	public Keyevent createKeyevent(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createKeyevent(is, rContext);
	}
	
	
	@Override
	public PropertiesfileComment createPropertiesfileComment(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPropertiesfileComment(is, rContext);
	}
	
	
	@Override
	public PropertiesfileItem createPropertiesfileItem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPropertiesfileItem(is, rContext);
	}
	
	
	@Override
	public Propertiesfile createPropertiesfile(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPropertiesfile(is, rContext);
	}
	
	
	@Override
	public Inhibitlist createInhibitlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createInhibitlist(is, rContext);
	}
	
	
	@Override
	public Inhibititem createInhibititem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createInhibititem(is, rContext);
	}
	
	
	@Override
	public Filterlist createFilterlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createFilterlist(is, rContext);
	}
	
	
	@Override
	public Filteritem createFilteritem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createFilteritem(is, rContext);
	}
	
	
	@Override
	public Printlayout createPrintlayout(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPrintlayout(is, rContext);
	}
	
	
	@Override
	public Css createCss(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createCss(is, rContext);
	}
	
	
	@Override
	public Csslist createCsslist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createCsslist(is, rContext);
	}
	
	
	@Override
	public Footprint createFootprint(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createFootprint(is, rContext);
	}
	
	
	@Override
	public Displayuploadupdate createDisplayuploadupdate(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayuploadupdate(is, rContext);
	}
	
	
	@Override
	public Pankuzu createPankuzu(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPankuzu(is, rContext);
	}
	
	
	@Override
	public Htmlcontents createHtmlcontents(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createHtmlcontents(is, rContext);
	}
	
	
	@Override
	public Errormsg createErrormsg(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createErrormsg(is, rContext);
	}
	
	
	@Override
	public Displaymoveresult createDisplaymoveresult(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymoveresult(is, rContext);
	}
	
	
	@Override
	public Pagetitle createPagetitle(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPagetitle(is, rContext);
	}
	
	
	@Override
	public Displaymenubar createDisplaymenubar(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymenubar(is, rContext);
	}
	
	
	@Override
	public Column createColumn(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createColumn(is, rContext);
	}
	
	
	@Override
	public Displayscheduleview createDisplayscheduleview(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayscheduleview(is, rContext);
	}
	
	
	@Override
	public Helplink createHelplink(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createHelplink(is, rContext);
	}
	
	
	@Override
	public Include createInclude(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createInclude(is, rContext);
	}
	
	
	@Override
	public Panelgroup createPanelgroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPanelgroup(is, rContext);
	}
	
	
	@Override
	public Displaymap createDisplaymap(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymap(is, rContext);
	}
	
	
	@Override
	public Displaymodelgroup createDisplaymodelgroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymodelgroup(is, rContext);
	}
	
	
	@Override
	public Logon createLogon(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createLogon(is, rContext);
	}
	
	
	@Override
	public Navigationbar createNavigationbar(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createNavigationbar(is, rContext);
	}
	
	
	@Override
	public Displaygraph createDisplaygraph(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaygraph(is, rContext);
	}
	
	
	@Override
	public Displaycalendar createDisplaycalendar(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaycalendar(is, rContext);
	}
	
	
	@Override
	public Displayworkstate createDisplayworkstate(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayworkstate(is, rContext);
	}
	
	
	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaydownloadfileext(is, rContext);
	}
	
	
	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaydownloadoutputmode(is, rContext);
	}
	
	
	@Override
	public Displayreport createDisplayreport(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayreport(is, rContext);
	}
	
	
	@Override
	public Displayreportlist createDisplayreportlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayreportlist(is, rContext);
	}
	
	
	@Override
	public Displaycondition createDisplaycondition(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaycondition(is, rContext);
	}
	
	
	@Override
	public Displaytotalratio createDisplaytotalratio(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaytotalratio(is, rContext);
	}
	
	
	@Override
	public Displayflowselector createDisplayflowselector(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayflowselector(is, rContext);
	}
	
	
	@Override
	public Displaypagesize createDisplaypagesize(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaypagesize(is, rContext);
	}
	
	
	@Override
	public Linkgroup createLinkgroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createLinkgroup(is, rContext);
	}
	
	
	@Override
	public Block createBlock(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createBlock(is, rContext);
	}
	
	
	@Override
	public Displaypageindex createDisplaypageindex(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaypageindex(is, rContext);
	}
	
	
	@Override
	public Resultcase createResultcase(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createResultcase(is, rContext);
	}
	
	
	@Override
	public Displaycount createDisplaycount(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaycount(is, rContext);
	}
	
	
	@Override
	public Movebutton createMovebutton(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createMovebutton(is, rContext);
	}
	
	
	@Override
	public Displayitemgroup createDisplayitemgroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayitemgroup(is, rContext);
	}
	
	
	@Override
	public Searchparam createSearchparam(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createSearchparam(is, rContext);
	}
	
	
	@Override
	public Searchparamlist createSearchparamlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createSearchparamlist(is, rContext);
	}
	
	
	@Override
	public Fbutton createFbutton(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createFbutton(is, rContext);
	}
	
	
	@Override
	public Displayimage createDisplayimage(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayimage(is, rContext);
	}
	
	
	@Override
	public Displaychart createDisplaychart(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaychart(is, rContext);
	}
	
	
	@Override
	public Displaytext createDisplaytext(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaytext(is, rContext);
	}
	
	
	@Override
	public Displayitem createDisplayitem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplayitem(is, rContext);
	}
	
	
	@Override
	public Displaymodel createDisplaymodel(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createDisplaymodel(is, rContext);
	}
	
	
	@Override
	public Panel createPanel(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPanel(is, rContext);
	}
	
	
	@Override
	public Layout createLayout(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createLayout(is, rContext);
	}
	
	
	@Override
	public Presentation createPresentation(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createPresentation(is, rContext);
	}
	
	
	@Override
	public Menulinkaction createMenulinkaction(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createMenulinkaction(is, rContext);
	}
	
	
	@Override
	public Cascade createCascade(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createCascade(is, rContext);
	}
	
	
	@Override
	public Jobschedule createJobschedule(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		RContext rContext = createRContext();
		return createJobschedule(is, rContext);
	}
	
}
