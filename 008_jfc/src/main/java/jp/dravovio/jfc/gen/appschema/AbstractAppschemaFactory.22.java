package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/*
 * Factory methods that read a schema object from a Reader, creating it with a fresh
 * context and delegating to the context-aware overloads, plus loaders that parse the
 * document into newly created objects.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * Error handler passed to every document parse in the loaders below. It is read at each call
	 * rather than captured once, so a value assigned after construction applies to every later
	 * load. This class never assigns it; a subclass or caller owns setting it before parsing.
	 */
	protected ErrorHandler errorHandler;

	/**
	 * Entity resolver used the same way as errorHandler. It is read on each parse and never
	 * assigned in this class, so its value at call time decides how every loader below resolves
	 * external entities.
	 */
	protected EntityResolver entityResolver;

	/**
	 * Every Reader-only overload in this class follows the same pattern. It makes a new RContext
	 * per call, so objects read by separate calls never share a context. To have several objects
	 * share state, create one context and call the overloads that take it instead.
	 */
	@Override
	public Lock createLock(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		// The context is created before any input is read. It is built even when the reader turns
		// out to hold malformed input, and is then simply dropped along with the exception.
		RContext	rContext = this.createRContext();
		// Parsing, object creation and any failure belong to the context-aware overload.
		// IOException, SAXException and ParserConfigurationException pass through unchanged, since
		// nothing here catches or wraps them.
		return this.createLock(reader, rContext);
	}

	/**
	 * Same per-call context as createLock. A Print read this way cannot see state from a Lock read
	 * by a separate call.
	 */
	@Override
	public Print createPrint(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPrint(reader, rContext);
	}

	@Override
	public Aggregatelist createAggregatelist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createAggregatelist(reader, rContext);
	}

	@Override
	public Aggregateitem createAggregateitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createAggregateitem(reader, rContext);
	}

	@Override
	public Uifunction createUifunction(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createUifunction(reader, rContext);
	}

	@Override
	public Command createCommand(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createCommand(reader, rContext);
	}

	@Override
	public Op createOp(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createOp(reader, rContext);
	}

	@Override
	public ProcessBean createProcessBean(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createProcessBean(reader, rContext);
	}

	@Override
	public Pbeanparams createPbeanparams(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPbeanparams(reader, rContext);
	}

	@Override
	public Pbeanparam createPbeanparam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPbeanparam(reader, rContext);
	}

	@Override
	public Retrievekeylist createRetrievekeylist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createRetrievekeylist(reader, rContext);
	}

	@Override
	public Retrievekey createRetrievekey(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createRetrievekey(reader, rContext);
	}

	@Override
	public Sort createSort(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSort(reader, rContext);
	}

	@Override
	public Sortkey createSortkey(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSortkey(reader, rContext);
	}

	@Override
	public Submenu createSubmenu(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSubmenu(reader, rContext);
	}

	/**
	 * Extension, Usermethod and the hook types each get their own fresh context here too. Code
	 * that needs them linked must build one RContext and pass it to the two-argument overloads.
	 */
	@Override
	public Extension createExtension(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createExtension(reader, rContext);
	}

	@Override
	public Usermethod createUsermethod(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createUsermethod(reader, rContext);
	}

	@Override
	public Externalcommand createExternalcommand(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createExternalcommand(reader, rContext);
	}

	@Override
	public Externalcommandparam createExternalcommandparam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createExternalcommandparam(reader, rContext);
	}

	@Override
	public UsermethodDataitem createUsermethodDataitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createUsermethodDataitem(reader, rContext);
	}

	@Override
	public Hooklist createHooklist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHooklist(reader, rContext);
	}

	@Override
	public Hookitem createHookitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHookitem(reader, rContext);
	}

	@Override
	public Hookparam createHookparam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHookparam(reader, rContext);
	}

	@Override
	public Hookret createHookret(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHookret(reader, rContext);
	}

	@Override
	public Hookcode createHookcode(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHookcode(reader, rContext);
	}

	@Override
	public Datalist createDatalist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDatalist(reader, rContext);
	}

	@Override
	public Dataitem createDataitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDataitem(reader, rContext);
	}

	@Override
	public Relatedkey createRelatedkey(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createRelatedkey(reader, rContext);
	}

	@Override
	public Forward createForward(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createForward(reader, rContext);
	}

	@Override
	public Mapping createMapping(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createMapping(reader, rContext);
	}

	@Override
	public Generaterule createGeneraterule(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createGeneraterule(reader, rContext);
	}

	@Override
	public Gmethod createGmethod(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createGmethod(reader, rContext);
	}

	@Override
	public GenerateProcessBean createGenerateProcessBean(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createGenerateProcessBean(reader, rContext);
	}

	@Override
	public Referencelist createReferencelist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createReferencelist(reader, rContext);
	}

	@Override
	public Referenceitem createReferenceitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createReferenceitem(reader, rContext);
	}

	@Override
	public UserManagementExtension createUserManagementExtension(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createUserManagementExtension(reader, rContext);
	}

	@Override
	public Transaction createTransaction(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createTransaction(reader, rContext);
	}

	@Override
	public Jobschedule createJobschedule(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createJobschedule(reader, rContext);
	}

	@Override
	public Cascade createCascade(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createCascade(reader, rContext);
	}

	@Override
	public Menulinkaction createMenulinkaction(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createMenulinkaction(reader, rContext);
	}

	/**
	 * The presentation-related overloads from here down add no behaviour of their own. Each one is
	 * only a fresh context plus delegation, so a change to how contexts are made belongs in
	 * createRContext, not in these methods.
	 */
	@Override
	public Presentation createPresentation(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPresentation(reader, rContext);
	}

	@Override
	public Layout createLayout(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createLayout(reader, rContext);
	}

	@Override
	public Panel createPanel(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPanel(reader, rContext);
	}

	@Override
	public Displaymodel createDisplaymodel(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymodel(reader, rContext);
	}

	@Override
	public Displayitem createDisplayitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayitem(reader, rContext);
	}

	@Override
	public Displaytext createDisplaytext(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaytext(reader, rContext);
	}

	@Override
	public Displaychart createDisplaychart(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaychart(reader, rContext);
	}

	@Override
	public Displayimage createDisplayimage(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayimage(reader, rContext);
	}

	@Override
	public Fbutton createFbutton(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createFbutton(reader, rContext);
	}

	@Override
	public Searchparamlist createSearchparamlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSearchparamlist(reader, rContext);
	}

	@Override
	public Searchparam createSearchparam(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createSearchparam(reader, rContext);
	}

	@Override
	public Displayitemgroup createDisplayitemgroup(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayitemgroup(reader, rContext);
	}

	@Override
	public Movebutton createMovebutton(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createMovebutton(reader, rContext);
	}

	@Override
	public Displaycount createDisplaycount(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaycount(reader, rContext);
	}

	@Override
	public Resultcase createResultcase(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createResultcase(reader, rContext);
	}

	@Override
	public Displaypageindex createDisplaypageindex(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaypageindex(reader, rContext);
	}

	@Override
	public Block createBlock(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createBlock(reader, rContext);
	}

	@Override
	public Linkgroup createLinkgroup(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createLinkgroup(reader, rContext);
	}

	@Override
	public Displaypagesize createDisplaypagesize(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaypagesize(reader, rContext);
	}

	@Override
	public Displayflowselector createDisplayflowselector(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayflowselector(reader, rContext);
	}

	@Override
	public Displaytotalratio createDisplaytotalratio(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaytotalratio(reader, rContext);
	}

	@Override
	public Displaycondition createDisplaycondition(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaycondition(reader, rContext);
	}

	@Override
	public Displayreportlist createDisplayreportlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayreportlist(reader, rContext);
	}

	@Override
	public Displayreport createDisplayreport(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayreport(reader, rContext);
	}

	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaydownloadoutputmode(reader, rContext);
	}

	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaydownloadfileext(reader, rContext);
	}

	@Override
	public Displayworkstate createDisplayworkstate(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayworkstate(reader, rContext);
	}

	@Override
	public Displaycalendar createDisplaycalendar(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaycalendar(reader, rContext);
	}

	@Override
	public Displaygraph createDisplaygraph(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaygraph(reader, rContext);
	}

	@Override
	public Navigationbar createNavigationbar(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createNavigationbar(reader, rContext);
	}

	@Override
	public Logon createLogon(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createLogon(reader, rContext);
	}

	@Override
	public Displaymodelgroup createDisplaymodelgroup(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymodelgroup(reader, rContext);
	}

	@Override
	public Displaymap createDisplaymap(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymap(reader, rContext);
	}

	@Override
	public Panelgroup createPanelgroup(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPanelgroup(reader, rContext);
	}

	@Override
	public Include createInclude(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createInclude(reader, rContext);
	}

	@Override
	public Helplink createHelplink(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHelplink(reader, rContext);
	}

	@Override
	public Displayscheduleview createDisplayscheduleview(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayscheduleview(reader, rContext);
	}

	@Override
	public Column createColumn(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createColumn(reader, rContext);
	}

	@Override
	public Displaymenubar createDisplaymenubar(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymenubar(reader, rContext);
	}

	@Override
	public Pagetitle createPagetitle(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPagetitle(reader, rContext);
	}

	@Override
	public Displaymoveresult createDisplaymoveresult(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplaymoveresult(reader, rContext);
	}

	@Override
	public Errormsg createErrormsg(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createErrormsg(reader, rContext);
	}

	@Override
	public Htmlcontents createHtmlcontents(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createHtmlcontents(reader, rContext);
	}

	@Override
	public Pankuzu createPankuzu(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPankuzu(reader, rContext);
	}

	@Override
	public Displayuploadupdate createDisplayuploadupdate(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createDisplayuploadupdate(reader, rContext);
	}

	@Override
	public Footprint createFootprint(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createFootprint(reader, rContext);
	}

	@Override
	public Csslist createCsslist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createCsslist(reader, rContext);
	}

	@Override
	public Css createCss(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createCss(reader, rContext);
	}

	@Override
	public Printlayout createPrintlayout(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPrintlayout(reader, rContext);
	}

	@Override
	public Filterlist createFilterlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createFilterlist(reader, rContext);
	}

	@Override
	public Filteritem createFilteritem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createFilteritem(reader, rContext);
	}

	@Override
	public Inhibitlist createInhibitlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createInhibitlist(reader, rContext);
	}

	@Override
	public Inhibititem createInhibititem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createInhibititem(reader, rContext);
	}

	@Override
	public Propertiesfile createPropertiesfile(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPropertiesfile(reader, rContext);
	}

	@Override
	public PropertiesfileItem createPropertiesfileItem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPropertiesfileItem(reader, rContext);
	}

	@Override
	public PropertiesfileComment createPropertiesfileComment(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createPropertiesfileComment(reader, rContext);
	}

	@Override
	public Keyevent createKeyevent(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createKeyevent(reader, rContext);
	}

	@Override
	public Wadgetlist createWadgetlist(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		return this.createWadgetlist(reader, rContext);
	}

	@Override
	public Wadgetitem createWadgetitem(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		RContext	rContext = this.createRContext();
		// Like every overload above, this returns whatever the delegate returns, with no null
		// check or further setup here.
		return this.createWadgetitem(reader, rContext);
	}

	/**
	 * The loaders from here on do the parsing themselves. Each creates the object through the
	 * one-argument factory and then hands it the parsed document. The object exists before parsing
	 * starts. If getDocument throws, that instance is discarded and the exception propagates, so
	 * the caller never receives an object whose setup did not run.
	 */
	@Override
	public Project createProject(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		// Construction goes through the overridable factory method rather than a constructor. A
		// subclass that returns its own Project type therefore still receives the parsed document.
		Project	project_ = this.createProject(rContext);
		// The whole parsed Document is handed to setup, which decides which elements it reads. The
		// parse uses this factory's errorHandler and entityResolver as they stand at this moment.
		// Setup only runs after getDocument has returned without throwing.
		project_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		// Returns the same instance created above. Any state that setup placed on it, or on the
		// supplied context, is what the caller gets.
		return project_;
	}

	/**
	 * Same create-then-setup order as createProject. The caller's rContext goes to the factory
	 * method, so this Environment shares context with anything else built from the same RContext.
	 */
	@Override
	public Environment createEnvironment(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		// Created through the overridable factory before parsing. A parse failure leaves this
		// instance unreachable rather than returning it half set up.
		Environment	environment_ = this.createEnvironment(rContext);
		environment_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return environment_;
	}

	/**
	 * Same pattern again. The Database object is created with the caller's context, then filled
	 * from the document parsed with the shared handler and resolver.
	 */
	@Override
	public Database createDatabase(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		Database	database_ = this.createDatabase(rContext);
		database_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return database_;
	}

	/**
	 * Same pattern as createProject. Only the type and the factory method it calls differ.
	 */
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		QuartzJDBCJobstore	quartzJDBCJobstore_ = this.createQuartzJDBCJobstore(rContext);
		quartzJDBCJobstore_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return quartzJDBCJobstore_;
	}

	/**
	 * Same create, parse, setup and return sequence. Any exception from the parse or from setup
	 * reaches the caller and no SchemaMigration is returned.
	 */
	@Override
	public SchemaMigration createSchemaMigration(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		SchemaMigration	schemaMigration_ = this.createSchemaMigration(rContext);
		schemaMigration_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return schemaMigration_;
	}

	/**
	 * Last loader of this kind; it follows the identical order. Changing the parse arguments here
	 * without changing the other loaders would make this type parse differently from the rest.
	 */
	@Override
	public Notnulldefault createNotnulldefault(Reader reader, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		Notnulldefault	notnulldefault_ = this.createNotnulldefault(rContext);
		notnulldefault_.setup(UJAXP.getDocument(reader, 0, this.errorHandler, this.entityResolver));
		return notnulldefault_;
	}

}
