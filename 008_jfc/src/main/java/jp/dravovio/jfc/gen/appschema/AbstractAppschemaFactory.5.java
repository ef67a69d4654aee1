package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Abstract factory that turns appschema XML files into model objects. Each method that takes only
 * a File creates a new RContext and passes it, with the file, to the matching overload that takes
 * a context. The context-taking overloads defined here all follow one order: record the file's URL
 * on the context, build the object from the context, then fill it from the parsed document.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {
	/**
	 * Passed unchanged to every document parse below. Nothing in this class assigns it, so a
	 * subclass or same-package code must set it before the first parse if parse errors should go
	 * to a handler.
	 */
	protected ErrorHandler errorHandler;
	/**
	 * Passed unchanged to every document parse below, like errorHandler. This class never assigns
	 * it either, so its value at parse time is whatever a subclass or same-package code last
	 * stored.
	 */
	protected EntityResolver entityResolver;

	/**
	 * Every File-only method below has this shape. A new RContext is made per call, so values
	 * written to the context while reading one file, such as its base URL, never carry over into
	 * the next call. To let several files share one context, call the overload that takes an
	 * RContext instead.
	 */
	@Override
	public Updatelist createUpdatelist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUpdatelist(cf, context);
	}


	@Override
	public Cache createCache(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCache(cf, context);
	}


	@Override
	public Page createPage(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPage(cf, context);
	}


	@Override
	public Printall createPrintall(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPrintall(cf, context);
	}


	@Override
	public Sendmail createSendmail(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSendmail(cf, context);
	}


	@Override
	public Multipart createMultipart(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMultipart(cf, context);
	}


	@Override
	public Messagejob createMessagejob(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMessagejob(cf, context);
	}


	@Override
	public Lock createLock(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createLock(cf, context);
	}


	@Override
	public Print createPrint(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPrint(cf, context);
	}


	@Override
	public Aggregatelist createAggregatelist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createAggregatelist(cf, context);
	}


	@Override
	public Aggregateitem createAggregateitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createAggregateitem(cf, context);
	}


	@Override
	public Uifunction createUifunction(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUifunction(cf, context);
	}


	@Override
	public Command createCommand(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCommand(cf, context);
	}


	@Override
	public Op createOp(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createOp(cf, context);
	}


	@Override
	public ProcessBean createProcessBean(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createProcessBean(cf, context);
	}


	@Override
	public Pbeanparams createPbeanparams(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPbeanparams(cf, context);
	}


	@Override
	public Pbeanparam createPbeanparam(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPbeanparam(cf, context);
	}


	@Override
	public Retrievekeylist createRetrievekeylist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createRetrievekeylist(cf, context);
	}


	@Override
	public Retrievekey createRetrievekey(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createRetrievekey(cf, context);
	}


	@Override
	public Sort createSort(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSort(cf, context);
	}


	@Override
	public Sortkey createSortkey(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSortkey(cf, context);
	}


	@Override
	public Submenu createSubmenu(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSubmenu(cf, context);
	}


	@Override
	public Extension createExtension(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createExtension(cf, context);
	}


	@Override
	public Usermethod createUsermethod(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUsermethod(cf, context);
	}


	@Override
	public Externalcommand createExternalcommand(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createExternalcommand(cf, context);
	}


	@Override
	public Externalcommandparam createExternalcommandparam(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createExternalcommandparam(cf, context);
	}


	@Override
	public UsermethodDataitem createUsermethodDataitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUsermethodDataitem(cf, context);
	}


	@Override
	public Hooklist createHooklist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHooklist(cf, context);
	}


	@Override
	public Hookitem createHookitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHookitem(cf, context);
	}


	@Override
	public Hookparam createHookparam(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHookparam(cf, context);
	}


	@Override
	public Hookret createHookret(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHookret(cf, context);
	}


	@Override
	public Hookcode createHookcode(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHookcode(cf, context);
	}


	@Override
	public Datalist createDatalist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDatalist(cf, context);
	}


	@Override
	public Dataitem createDataitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDataitem(cf, context);
	}


	@Override
	public Relatedkey createRelatedkey(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createRelatedkey(cf, context);
	}


	@Override
	public Forward createForward(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createForward(cf, context);
	}


	@Override
	public Mapping createMapping(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMapping(cf, context);
	}


	@Override
	public Generaterule createGeneraterule(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createGeneraterule(cf, context);
	}


	@Override
	public Gmethod createGmethod(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createGmethod(cf, context);
	}


	@Override
	public GenerateProcessBean createGenerateProcessBean(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createGenerateProcessBean(cf, context);
	}


	@Override
	public Referencelist createReferencelist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createReferencelist(cf, context);
	}


	@Override
	public Referenceitem createReferenceitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createReferenceitem(cf, context);
	}


	@Override
	public UserManagementExtension createUserManagementExtension(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createUserManagementExtension(cf, context);
	}


	@Override
	public Transaction createTransaction(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createTransaction(cf, context);
	}


	@Override
	public Jobschedule createJobschedule(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createJobschedule(cf, context);
	}


	@Override
	public Cascade createCascade(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCascade(cf, context);
	}


	@Override
	public Menulinkaction createMenulinkaction(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMenulinkaction(cf, context);
	}


	@Override
	public Presentation createPresentation(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPresentation(cf, context);
	}


	@Override
	public Layout createLayout(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createLayout(cf, context);
	}


	@Override
	public Panel createPanel(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPanel(cf, context);
	}


	@Override
	public Displaymodel createDisplaymodel(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymodel(cf, context);
	}


	@Override
	public Displayitem createDisplayitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayitem(cf, context);
	}


	@Override
	public Displaytext createDisplaytext(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaytext(cf, context);
	}


	@Override
	public Displaychart createDisplaychart(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaychart(cf, context);
	}


	@Override
	public Displayimage createDisplayimage(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayimage(cf, context);
	}


	@Override
	public Fbutton createFbutton(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createFbutton(cf, context);
	}


	@Override
	public Searchparamlist createSearchparamlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSearchparamlist(cf, context);
	}


	@Override
	public Searchparam createSearchparam(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createSearchparam(cf, context);
	}


	@Override
	public Displayitemgroup createDisplayitemgroup(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayitemgroup(cf, context);
	}


	@Override
	public Movebutton createMovebutton(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createMovebutton(cf, context);
	}


	@Override
	public Displaycount createDisplaycount(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaycount(cf, context);
	}


	@Override
	public Resultcase createResultcase(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createResultcase(cf, context);
	}


	@Override
	public Displaypageindex createDisplaypageindex(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaypageindex(cf, context);
	}


	@Override
	public Block createBlock(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createBlock(cf, context);
	}


	@Override
	public Linkgroup createLinkgroup(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createLinkgroup(cf, context);
	}


	@Override
	public Displaypagesize createDisplaypagesize(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaypagesize(cf, context);
	}


	@Override
	public Displayflowselector createDisplayflowselector(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayflowselector(cf, context);
	}


	@Override
	public Displaytotalratio createDisplaytotalratio(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaytotalratio(cf, context);
	}


	@Override
	public Displaycondition createDisplaycondition(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaycondition(cf, context);
	}


	@Override
	public Displayreportlist createDisplayreportlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayreportlist(cf, context);
	}


	@Override
	public Displayreport createDisplayreport(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayreport(cf, context);
	}


	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaydownloadoutputmode(cf, context);
	}


	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaydownloadfileext(cf, context);
	}


	@Override
	public Displayworkstate createDisplayworkstate(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayworkstate(cf, context);
	}


	@Override
	public Displaycalendar createDisplaycalendar(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaycalendar(cf, context);
	}


	@Override
	public Displaygraph createDisplaygraph(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaygraph(cf, context);
	}


	@Override
	public Navigationbar createNavigationbar(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createNavigationbar(cf, context);
	}


	@Override
	public Logon createLogon(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createLogon(cf, context);
	}


	@Override
	public Displaymodelgroup createDisplaymodelgroup(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymodelgroup(cf, context);
	}


	@Override
	public Displaymap createDisplaymap(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymap(cf, context);
	}


	@Override
	public Panelgroup createPanelgroup(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPanelgroup(cf, context);
	}


	@Override
	public Include createInclude(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createInclude(cf, context);
	}


	@Override
	public Helplink createHelplink(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHelplink(cf, context);
	}


	@Override
	public Displayscheduleview createDisplayscheduleview(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayscheduleview(cf, context);
	}


	@Override
	public Column createColumn(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createColumn(cf, context);
	}


	@Override
	public Displaymenubar createDisplaymenubar(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymenubar(cf, context);
	}


	@Override
	public Pagetitle createPagetitle(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPagetitle(cf, context);
	}


	@Override
	public Displaymoveresult createDisplaymoveresult(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplaymoveresult(cf, context);
	}


	@Override
	public Errormsg createErrormsg(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createErrormsg(cf, context);
	}


	@Override
	public Htmlcontents createHtmlcontents(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createHtmlcontents(cf, context);
	}


	@Override
	public Pankuzu createPankuzu(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPankuzu(cf, context);
	}


	@Override
	public Displayuploadupdate createDisplayuploadupdate(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createDisplayuploadupdate(cf, context);
	}


	@Override
	public Footprint createFootprint(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createFootprint(cf, context);
	}


	@Override
	public Csslist createCsslist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCsslist(cf, context);
	}


	@Override
	public Css createCss(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createCss(cf, context);
	}


	@Override
	public Printlayout createPrintlayout(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPrintlayout(cf, context);
	}


	@Override
	public Filterlist createFilterlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createFilterlist(cf, context);
	}


	@Override
	public Filteritem createFilteritem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createFilteritem(cf, context);
	}


	@Override
	public Inhibitlist createInhibitlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createInhibitlist(cf, context);
	}


	@Override
	public Inhibititem createInhibititem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createInhibititem(cf, context);
	}


	@Override
	public Propertiesfile createPropertiesfile(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPropertiesfile(cf, context);
	}


	@Override
	public PropertiesfileItem createPropertiesfileItem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPropertiesfileItem(cf, context);
	}


	@Override
	public PropertiesfileComment createPropertiesfileComment(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createPropertiesfileComment(cf, context);
	}


	@Override
	public Keyevent createKeyevent(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createKeyevent(cf, context);
	}


	@Override
	public Wadgetlist createWadgetlist(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createWadgetlist(cf, context);
	}


	@Override
	public Wadgetitem createWadgetitem(File cf) throws IOException, SAXException, ParserConfigurationException{
		RContext context = createRContext();
		return createWadgetitem(cf, context);
	}


	/**
	 * The RContext belongs to the caller and is changed in place. After return its base URL points
	 * at cf, and it stays that way when parsing fails, because the URL is written first. Reusing
	 * the same context for another file overwrites the URL with the later file's.
	 */
	@Override
	public Project createProject(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Set before the Project is created and before parsing, so construction and setup already
		// see this file's URL in the context. A null cf throws NullPointerException here, before
		// the context is changed.
		context.setBaseURL(cf.toURL());
		// The object is built from the context alone. The file's contents reach it only through
		// setup on the next line.
		Project result = createProject(context);
		// Parsing starts only after the object exists. If getDocument throws, the Project created
		// above is never returned and the IOException, SAXException or
		// ParserConfigurationException reaches the caller as is. The handler and resolver fields
		// are read at this point, so a change to them takes effect on the next parse.
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


	/**
	 * Same order as createProject: base URL first, then the object, then setup from the parsed
	 * file. The caller's context keeps this file's URL afterwards, even when parsing throws.
	 */
	@Override
	public Environment createEnvironment(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Must come before createEnvironment(context) so the new object is built from a context
		// that already names this file.
		context.setBaseURL(cf.toURL());
		Environment result = createEnvironment(context);
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


	/**
	 * Same order as createProject. The context is mutated before parsing, so a failed parse still
	 * leaves the caller's context pointing at cf.
	 */
	@Override
	public Database createDatabase(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Written before the object exists so construction and setup both see this file's URL.
		context.setBaseURL(cf.toURL());
		Database result = createDatabase(context);
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


	/**
	 * Same order as createProject: the URL goes on the caller's context first, the object is built
	 * from that context, then it is filled from the parsed file. Any parse exception propagates
	 * unchanged.
	 */
	@Override
	public QuartzJDBCJobstore createQuartzJDBCJobstore(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Done first so a context-dependent step in construction or setup sees this file's URL;
		// reordering would let them see an earlier value.
		context.setBaseURL(cf.toURL());
		QuartzJDBCJobstore result = createQuartzJDBCJobstore(context);
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


	/**
	 * Same order as createProject. A shared context ends up with this file's base URL whether or
	 * not parsing succeeds.
	 */
	@Override
	public SchemaMigration createSchemaMigration(File cf, RContext context) throws IOException, SAXException, ParserConfigurationException{
		// Kept ahead of the object creation and the parse so both run against a context that
		// already names cf.
		context.setBaseURL(cf.toURL());
		SchemaMigration result = createSchemaMigration(context);
		result.setup(UJAXP.getDocument(cf, 0, errorHandler, entityResolver));
		return result;
	}


}
