package jp.dravovio.jfc.gen.appschema;

/**
 * Factory methods that read a document from a URI or a URL and return the matching appschema object.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * Handler passed to every parse in the create methods that take a String and an RContext.
	 * Nothing in this class assigns it. The parser receives whatever value it holds when the call
	 * is made, so it has to be set before parsing if a particular handler is wanted.
	 */
	protected org.xml.sax.ErrorHandler errorHandler;

	/**
	 * Resolver passed to every parse alongside errorHandler. Like errorHandler, it is only read in
	 * this class and never written.
	 */
	protected org.xml.sax.EntityResolver entityResolver;

	/**
	 * Passed to every parse together with the document location. One value serves every document
	 * read through this factory. The base URL on the RContext, by contrast, is reset from each
	 * xmlUrl.
	 */
	protected String baseUri;

	/**
	 * Reads the document at xmlUrl and returns a Displayreport set up from it. The context is
	 * dereferenced at once, so a null rContext fails with a NullPointerException before any
	 * document is read. Every create method that takes a String and an RContext repeats the same
	 * three steps in the same order. A change to one should be carried to all, or the element
	 * types stop behaving alike.
	 */
	@Override
	public Displayreport createDisplayreport(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		// The caller's rContext is changed before anything else: its base URL is replaced by the
		// one made from xmlUrl. The change stays even if parsing later fails. A context shared
		// across calls therefore keeps the base URL of the last document attempted, not the last
		// one read successfully.
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		// Created only after the base URL is set, so the new object is built against a context
		// that already points at this document. Swapping this line with the one above would build
		// it against whatever base URL the context held before.
		Displayreport displayreport_ = createDisplayreport(rContext);
		// Parsing comes last. An IOException, SAXException or ParserConfigurationException here
		// means the object created above is never returned and is dropped. The same xmlUrl string
		// feeds both the context's base URL and the parser, so the two always name the same
		// document. Passing different strings to the two calls would let them disagree.
		displayreport_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displayreport_;
	}

	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(String xmlUrl,
			RContext rContext) throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaydownloadoutputmode displaydownloadoutputmode_ = createDisplaydownloadoutputmode(rContext);
		displaydownloadoutputmode_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaydownloadoutputmode_;
	}

	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaydownloadfileext displaydownloadfileext_ = createDisplaydownloadfileext(rContext);
		displaydownloadfileext_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaydownloadfileext_;
	}

	@Override
	public Displayworkstate createDisplayworkstate(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displayworkstate displayworkstate_ = createDisplayworkstate(rContext);
		displayworkstate_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displayworkstate_;
	}

	@Override
	public Displaycalendar createDisplaycalendar(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaycalendar displaycalendar_ = createDisplaycalendar(rContext);
		displaycalendar_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaycalendar_;
	}

	@Override
	public Displaygraph createDisplaygraph(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaygraph displaygraph_ = createDisplaygraph(rContext);
		displaygraph_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaygraph_;
	}

	@Override
	public Navigationbar createNavigationbar(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Navigationbar navigationbar_ = createNavigationbar(rContext);
		navigationbar_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return navigationbar_;
	}

	@Override
	public Logon createLogon(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Logon logon_ = createLogon(rContext);
		logon_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return logon_;
	}

	@Override
	public Displaymodelgroup createDisplaymodelgroup(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaymodelgroup displaymodelgroup_ = createDisplaymodelgroup(rContext);
		displaymodelgroup_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaymodelgroup_;
	}

	@Override
	public Displaymap createDisplaymap(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaymap displaymap_ = createDisplaymap(rContext);
		displaymap_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaymap_;
	}

	@Override
	public Panelgroup createPanelgroup(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Panelgroup panelgroup_ = createPanelgroup(rContext);
		panelgroup_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return panelgroup_;
	}

	@Override
	public Include createInclude(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Include include_ = createInclude(rContext);
		include_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return include_;
	}

	@Override
	public Helplink createHelplink(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Helplink helplink_ = createHelplink(rContext);
		helplink_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return helplink_;
	}

	@Override
	public Displayscheduleview createDisplayscheduleview(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displayscheduleview displayscheduleview_ = createDisplayscheduleview(rContext);
		displayscheduleview_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displayscheduleview_;
	}

	@Override
	public Column createColumn(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Column column_ = createColumn(rContext);
		column_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return column_;
	}

	@Override
	public Displaymenubar createDisplaymenubar(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaymenubar displaymenubar_ = createDisplaymenubar(rContext);
		displaymenubar_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaymenubar_;
	}

	@Override
	public Pagetitle createPagetitle(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Pagetitle pagetitle_ = createPagetitle(rContext);
		pagetitle_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return pagetitle_;
	}

	@Override
	public Displaymoveresult createDisplaymoveresult(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displaymoveresult displaymoveresult_ = createDisplaymoveresult(rContext);
		displaymoveresult_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displaymoveresult_;
	}

	@Override
	public Errormsg createErrormsg(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Errormsg errormsg_ = createErrormsg(rContext);
		errormsg_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return errormsg_;
	}

	@Override
	public Htmlcontents createHtmlcontents(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Htmlcontents htmlcontents_ = createHtmlcontents(rContext);
		htmlcontents_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return htmlcontents_;
	}

	@Override
	public Pankuzu createPankuzu(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Pankuzu pankuzu_ = createPankuzu(rContext);
		pankuzu_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return pankuzu_;
	}

	@Override
	public Displayuploadupdate createDisplayuploadupdate(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Displayuploadupdate displayuploadupdate_ = createDisplayuploadupdate(rContext);
		displayuploadupdate_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return displayuploadupdate_;
	}

	@Override
	public Footprint createFootprint(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Footprint footprint_ = createFootprint(rContext);
		footprint_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return footprint_;
	}

	@Override
	public Csslist createCsslist(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Csslist csslist_ = createCsslist(rContext);
		csslist_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return csslist_;
	}

	@Override
	public Css createCss(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Css css_ = createCss(rContext);
		css_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return css_;
	}

	@Override
	public Printlayout createPrintlayout(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Printlayout printlayout_ = createPrintlayout(rContext);
		printlayout_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return printlayout_;
	}

	@Override
	public Filterlist createFilterlist(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Filterlist filterlist_ = createFilterlist(rContext);
		filterlist_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return filterlist_;
	}

	@Override
	public Filteritem createFilteritem(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Filteritem filteritem_ = createFilteritem(rContext);
		filteritem_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return filteritem_;
	}

	@Override
	public Inhibitlist createInhibitlist(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Inhibitlist inhibitlist_ = createInhibitlist(rContext);
		inhibitlist_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return inhibitlist_;
	}

	@Override
	public Inhibititem createInhibititem(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Inhibititem inhibititem_ = createInhibititem(rContext);
		inhibititem_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return inhibititem_;
	}

	@Override
	public Propertiesfile createPropertiesfile(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Propertiesfile propertiesfile_ = createPropertiesfile(rContext);
		propertiesfile_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return propertiesfile_;
	}

	@Override
	public PropertiesfileItem createPropertiesfileItem(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		PropertiesfileItem propertiesfileItem_ = createPropertiesfileItem(rContext);
		propertiesfileItem_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return propertiesfileItem_;
	}

	@Override
	public PropertiesfileComment createPropertiesfileComment(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		PropertiesfileComment propertiesfileComment_ = createPropertiesfileComment(rContext);
		propertiesfileComment_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return propertiesfileComment_;
	}

	@Override
	public Keyevent createKeyevent(String xmlUrl, RContext rContext) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Keyevent keyevent_ = createKeyevent(rContext);
		keyevent_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return keyevent_;
	}

	@Override
	public Wadgetlist createWadgetlist(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Wadgetlist wadgetlist_ = createWadgetlist(rContext);
		wadgetlist_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return wadgetlist_;
	}

	@Override
	public Wadgetitem createWadgetitem(String xmlUrl, RContext rContext)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		rContext.setBaseURL(URelaxer.makeURL(xmlUrl));
		Wadgetitem wadgetitem_ = createWadgetitem(rContext);
		wadgetitem_.setup(UJAXP.getDocument(xmlUrl, baseUri, 0, errorHandler, entityResolver));
		return wadgetitem_;
	}

	/**
	 * Entry point for callers that have no context. Each call builds its own RContext, so nothing
	 * set on one call's context can carry into another. The create methods taking only a URL all
	 * follow this pattern. Reading the document, and setting any base URL, is left to the overload
	 * that takes the context.
	 */
	@Override
	public Project createProject(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// A fresh context for every call. Unlike in the string-based methods, the caller never
		// sees or shares it, so no base URL is left behind on a caller's object.
		RContext rContext = createRContext();
		// The result is exactly what the two-argument overload returns. Nothing here catches
		// exceptions, so anything it throws reaches the caller unchanged.
		return createProject(metaURL, rContext);
	}

	@Override
	public Environment createEnvironment(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createEnvironment(metaURL, rContext);
	}

	@Override
	public Database createDatabase(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createDatabase(metaURL, rContext);
	}

	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(java.net.URL metaURL)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createQuartzJDBCJobstore(metaURL, rContext);
	}

	@Override
	public SchemaMigration createSchemaMigration(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createSchemaMigration(metaURL, rContext);
	}

	@Override
	public Notnulldefault createNotnulldefault(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createNotnulldefault(metaURL, rContext);
	}

	@Override
	public RdbSetting createRdbSetting(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createRdbSetting(metaURL, rContext);
	}

	@Override
	public Rdbtypemap createRdbtypemap(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createRdbtypemap(metaURL, rContext);
	}

	@Override
	public MessageQueue createMessageQueue(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createMessageQueue(metaURL, rContext);
	}

	@Override
	public Param createParam(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createParam(metaURL, rContext);
	}

	@Override
	public Initloader createInitloader(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createInitloader(metaURL, rContext);
	}

	@Override
	public Redisdatabase createRedisdatabase(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createRedisdatabase(metaURL, rContext);
	}

	@Override
	public Anormlib createAnormlib(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createAnormlib(metaURL, rContext);
	}

	@Override
	public Cluster createCluster(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createCluster(metaURL, rContext);
	}

	@Override
	public ClusterMachine createClusterMachine(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createClusterMachine(metaURL, rContext);
	}

	@Override
	public Baseaction createBaseaction(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createBaseaction(metaURL, rContext);
	}

	@Override
	public Cacheinfo createCacheinfo(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createCacheinfo(metaURL, rContext);
	}

	@Override
	public Replication createReplication(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createReplication(metaURL, rContext);
	}

	@Override
	public Activemq createActivemq(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createActivemq(metaURL, rContext);
	}

	@Override
	public AwsConnectInfo createAwsConnectInfo(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createAwsConnectInfo(metaURL, rContext);
	}

	@Override
	public Filestore createFilestore(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createFilestore(metaURL, rContext);
	}

	@Override
	public ConnectionInterface createConnectionInterface(java.net.URL metaURL)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createConnectionInterface(metaURL, rContext);
	}

	@Override
	public ConnectionInterfaceParam createConnectionInterfaceParam(java.net.URL metaURL)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createConnectionInterfaceParam(metaURL, rContext);
	}

	@Override
	public Defaultlogon createDefaultlogon(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createDefaultlogon(metaURL, rContext);
	}

	@Override
	public Dblockmanager createDblockmanager(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createDblockmanager(metaURL, rContext);
	}

	@Override
	public Script createScript(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createScript(metaURL, rContext);
	}

	@Override
	public Subdatabase createSubdatabase(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createSubdatabase(metaURL, rContext);
	}

	@Override
	public Init createInit(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createInit(metaURL, rContext);
	}

	@Override
	public Buildtasklist createBuildtasklist(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createBuildtasklist(metaURL, rContext);
	}

	@Override
	public Buildtask createBuildtask(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createBuildtask(metaURL, rContext);
	}

	@Override
	public ApplicationContextConfig createApplicationContextConfig(java.net.URL metaURL)
			throws java.io.IOException, org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createApplicationContextConfig(metaURL, rContext);
	}

	@Override
	public Security createSecurity(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createSecurity(metaURL, rContext);
	}

	@Override
	public Logonuserinfo createLogonuserinfo(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createLogonuserinfo(metaURL, rContext);
	}

	@Override
	public Openapi createOpenapi(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createOpenapi(metaURL, rContext);
	}

	@Override
	public Manifestlist createManifestlist(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createManifestlist(metaURL, rContext);
	}

	@Override
	public Manifest createManifest(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createManifest(metaURL, rContext);
	}

	@Override
	public Propertyfile createPropertyfile(java.net.URL metaURL) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		RContext rContext = createRContext();
		return createPropertyfile(metaURL, rContext);
	}
}
