package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Builds appschema objects from a URL.
 * Each factory method here loads a document and hands it to the object's setup step.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * This class never assigns this field. Whatever value it holds when a factory method runs is
	 * passed to every document load, so setting it partway through a series of loads affects only
	 * the later ones.
	 */
	protected ErrorHandler		errorHandler;

	/**
	 * Like errorHandler, this is read at the start of every load and passed on unchanged, so one
	 * value serves every document type this factory builds.
	 */
	protected EntityResolver	entityResolver;

	/**
	 * Every URL-taking factory method in this class keeps the same four steps in the same order.
	 * First it points rContext at the URL, then it builds the object from the context, then it
	 * parses the document at the URL, and last it lets the object read that document. None of
	 * these methods is final, so a subclass can replace the loading for one type without touching
	 * the others.
	 */
	@Override
	public Defaultlogon createDefaultlogon(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		// The base URL is set before the object is created and before parsing. Anything that reads
		// rContext during either step therefore sees this URL. The change stays on the caller's
		// context after the method returns and is not undone if a later step throws. A context
		// shared across calls always holds the URL of the most recent call, including one that
		// failed. A null rContext fails here with a NullPointerException before anything is
		// created or loaded.
		rContext.setBaseURL(url);
		// This call resolves to the single-argument overload, not to this method, because the two
		// differ in arity. Dropping the rContext argument, or giving the overload this method's
		// parameter list, would turn the call into unbounded recursion.
		final Defaultlogon defaultlogon_ = this.createDefaultlogon(rContext);
		// The document is loaded only after the object exists. If the load throws IOException,
		// SAXException or ParserConfigurationException, the object already built is discarded and
		// nothing is returned. The base URL set on rContext stays in place.
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		// The object is returned only after setup has run on the loaded document, so callers never
		// receive one that has not read its source. Nothing setup throws is caught here, so it
		// reaches the caller as it is.
		defaultlogon_.setup(doc);
		return defaultlogon_;
	}

	/**
	 * This method follows createDefaultlogon step for step, as does every method after it. The
	 * steps are written out in each method rather than shared through a helper. A change to the
	 * order, or to the arguments passed to UJAXP.getDocument, therefore has to be repeated in
	 * every copy, or one document type will load differently from the rest.
	 */
	@Override
	public Dblockmanager createDblockmanager(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		// As in createDefaultlogon, the base URL has to be in place before the context is used to
		// build the object and before the document is fetched.
		rContext.setBaseURL(url);
		final Dblockmanager dblockmanager_ = this.createDblockmanager(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		dblockmanager_.setup(doc);
		return dblockmanager_;
	}

	@Override
	public Script createScript(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Script script_ = this.createScript(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		script_.setup(doc);
		return script_;
	}

	@Override
	public Subdatabase createSubdatabase(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Subdatabase subdatabase_ = this.createSubdatabase(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		subdatabase_.setup(doc);
		return subdatabase_;
	}

	@Override
	public Init createInit(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Init init_ = this.createInit(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		init_.setup(doc);
		return init_;
	}

	@Override
	public Buildtasklist createBuildtasklist(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Buildtasklist buildtasklist_ = this.createBuildtasklist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		buildtasklist_.setup(doc);
		return buildtasklist_;
	}

	@Override
	public Buildtask createBuildtask(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Buildtask buildtask_ = this.createBuildtask(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		buildtask_.setup(doc);
		return buildtask_;
	}

	/**
	 * The longer signature only wraps differently. The body keeps the same order and the same
	 * failure behaviour as the methods above it.
	 */
	@Override
	public ApplicationContextConfig createApplicationContextConfig(final URL url, final RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		rContext.setBaseURL(url);
		final ApplicationContextConfig applicationContextConfig_ = this.createApplicationContextConfig(rContext);
		// The same errorHandler and entityResolver fields are used here as for every other type,
		// so no document type gets its own handler or resolver.
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		applicationContextConfig_.setup(doc);
		return applicationContextConfig_;
	}

	@Override
	public Security createSecurity(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Security security_ = this.createSecurity(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		security_.setup(doc);
		return security_;
	}

	@Override
	public Logonuserinfo createLogonuserinfo(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Logonuserinfo logonuserinfo_ = this.createLogonuserinfo(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		logonuserinfo_.setup(doc);
		return logonuserinfo_;
	}

	@Override
	public Openapi createOpenapi(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Openapi openapi_ = this.createOpenapi(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		openapi_.setup(doc);
		return openapi_;
	}

	@Override
	public Manifestlist createManifestlist(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Manifestlist manifestlist_ = this.createManifestlist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		manifestlist_.setup(doc);
		return manifestlist_;
	}

	@Override
	public Manifest createManifest(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Manifest manifest_ = this.createManifest(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		manifest_.setup(doc);
		return manifest_;
	}

	@Override
	public Propertyfile createPropertyfile(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Propertyfile propertyfile_ = this.createPropertyfile(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		propertyfile_.setup(doc);
		return propertyfile_;
	}

	@Override
	public Jarfilelist createJarfilelist(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jarfilelist jarfilelist_ = this.createJarfilelist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jarfilelist_.setup(doc);
		return jarfilelist_;
	}

	@Override
	public Jarfile createJarfile(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jarfile jarfile_ = this.createJarfile(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jarfile_.setup(doc);
		return jarfile_;
	}

	@Override
	public Javascriptlist createJavascriptlist(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Javascriptlist javascriptlist_ = this.createJavascriptlist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		javascriptlist_.setup(doc);
		return javascriptlist_;
	}

	@Override
	public Javascript createJavascript(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Javascript javascript_ = this.createJavascript(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		javascript_.setup(doc);
		return javascript_;
	}

	@Override
	public Acl createAcl(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Acl acl_ = this.createAcl(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		acl_.setup(doc);
		return acl_;
	}

	@Override
	public Principal createPrincipal(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Principal principal_ = this.createPrincipal(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		principal_.setup(doc);
		return principal_;
	}

	@Override
	public Permission createPermission(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Permission permission_ = this.createPermission(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		permission_.setup(doc);
		return permission_;
	}

	@Override
	public Category createCategory(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Category category_ = this.createCategory(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		category_.setup(doc);
		return category_;
	}

	@Override
	public Menubar createMenubar(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Menubar menubar_ = this.createMenubar(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		menubar_.setup(doc);
		return menubar_;
	}

	@Override
	public Menu createMenu(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Menu menu_ = this.createMenu(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		menu_.setup(doc);
		return menu_;
	}

	@Override
	public Jfcdomains createJfcdomains(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jfcdomains jfcdomains_ = this.createJfcdomains(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jfcdomains_.setup(doc);
		return jfcdomains_;
	}

	@Override
	public Jfcdomain createJfcdomain(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jfcdomain jfcdomain_ = this.createJfcdomain(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jfcdomain_.setup(doc);
		return jfcdomain_;
	}

	@Override
	public Jfcmodels createJfcmodels(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jfcmodels jfcmodels_ = this.createJfcmodels(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jfcmodels_.setup(doc);
		return jfcmodels_;
	}

	@Override
	public Jfcmodel createJfcmodel(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Jfcmodel jfcmodel_ = this.createJfcmodel(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		jfcmodel_.setup(doc);
		return jfcmodel_;
	}

	@Override
	public Model createModel(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Model model_ = this.createModel(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		model_.setup(doc);
		return model_;
	}

	@Override
	public Modelitem createModelitem(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Modelitem modelitem_ = this.createModelitem(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		modelitem_.setup(doc);
		return modelitem_;
	}

	@Override
	public Relation createRelation(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Relation relation_ = this.createRelation(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		relation_.setup(doc);
		return relation_;
	}

	@Override
	public Restrictparamlist createRestrictparamlist(final URL url, final RContext rContext) throws IOException,
			SAXException, ParserConfigurationException {
		rContext.setBaseURL(url);
		final Restrictparamlist restrictparamlist_ = this.createRestrictparamlist(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		restrictparamlist_.setup(doc);
		return restrictparamlist_;
	}

	@Override
	public Restrictparam createRestrictparam(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Restrictparam restrictparam_ = this.createRestrictparam(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		restrictparam_.setup(doc);
		return restrictparam_;
	}

	/**
	 * The body is the same as in the shorter methods. The object is built from the context before
	 * the document is loaded, and it is returned only after setup has run.
	 */
	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final URL url, final RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		rContext.setBaseURL(url);
		final CsvoutputParameterModelitem csvoutputParameterModelitem_ = this.createCsvoutputParameterModelitem(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		csvoutputParameterModelitem_.setup(doc);
		return csvoutputParameterModelitem_;
	}

	@Override
	public Control createControl(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Control control_ = this.createControl(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		control_.setup(doc);
		return control_;
	}

	@Override
	public Constraint createConstraint(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Constraint constraint_ = this.createConstraint(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		constraint_.setup(doc);
		return constraint_;
	}

	@Override
	public Notnull createNotnull(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Notnull notnull_ = this.createNotnull(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		notnull_.setup(doc);
		return notnull_;
	}

	@Override
	public Csvcontrol createCsvcontrol(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Csvcontrol csvcontrol_ = this.createCsvcontrol(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		csvcontrol_.setup(doc);
		return csvcontrol_;
	}

	@Override
	public Chartype createChartype(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Chartype chartype_ = this.createChartype(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		chartype_.setup(doc);
		return chartype_;
	}

	@Override
	public Limit createLimit(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Limit limit_ = this.createLimit(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		limit_.setup(doc);
		return limit_;
	}

	@Override
	public Consistency createConsistency(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Consistency consistency_ = this.createConsistency(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		consistency_.setup(doc);
		return consistency_;
	}

	/**
	 * This follows the same steps as createCsvoutputParameterModelitem. A failed load leaves
	 * rContext pointing at this URL and returns nothing.
	 */
	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(final URL url, final RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		rContext.setBaseURL(url);
		final HibernateParameterModelitem hibernateParameterModelitem_ = this.createHibernateParameterModelitem(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		hibernateParameterModelitem_.setup(doc);
		return hibernateParameterModelitem_;
	}

	@Override
	public Autocalc createAutocalc(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Autocalc autocalc_ = this.createAutocalc(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		autocalc_.setup(doc);
		return autocalc_;
	}

	@Override
	public Filesize createFilesize(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Filesize filesize_ = this.createFilesize(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		filesize_.setup(doc);
		return filesize_;
	}

	@Override
	public Notequal createNotequal(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Notequal notequal_ = this.createNotequal(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		notequal_.setup(doc);
		return notequal_;
	}

	@Override
	public Inhibit createInhibit(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Inhibit inhibit_ = this.createInhibit(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		inhibit_.setup(doc);
		return inhibit_;
	}

	@Override
	public Zipcodeinfo createZipcodeinfo(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Zipcodeinfo zipcodeinfo_ = this.createZipcodeinfo(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		zipcodeinfo_.setup(doc);
		return zipcodeinfo_;
	}

	@Override
	public Latlonginfo createLatlonginfo(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Latlonginfo latlonginfo_ = this.createLatlonginfo(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		latlonginfo_.setup(doc);
		return latlonginfo_;
	}

	@Override
	public Range createRange(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Range range_ = this.createRange(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		range_.setup(doc);
		return range_;
	}

	@Override
	public Checkurl createCheckurl(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Checkurl checkurl_ = this.createCheckurl(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		checkurl_.setup(doc);
		return checkurl_;
	}

	@Override
	public Directcopy createDirectcopy(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Directcopy directcopy_ = this.createDirectcopy(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		directcopy_.setup(doc);
		return directcopy_;
	}

	@Override
	public GenericCheck createGenericCheck(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final GenericCheck genericCheck_ = this.createGenericCheck(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		genericCheck_.setup(doc);
		return genericCheck_;
	}

	@Override
	public Same createSame(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Same same_ = this.createSame(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		same_.setup(doc);
		return same_;
	}

	@Override
	public Regexp createRegexp(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Regexp regexp_ = this.createRegexp(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		regexp_.setup(doc);
		return regexp_;
	}

	@Override
	public CheckReference createCheckReference(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final CheckReference checkReference_ = this.createCheckReference(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		checkReference_.setup(doc);
		return checkReference_;
	}

	@Override
	public Optionfilter createOptionfilter(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Optionfilter optionfilter_ = this.createOptionfilter(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		optionfilter_.setup(doc);
		return optionfilter_;
	}

	@Override
	public Embed createEmbed(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Embed embed_ = this.createEmbed(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		embed_.setup(doc);
		return embed_;
	}

	@Override
	public Derive createDerive(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Derive derive_ = this.createDerive(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		derive_.setup(doc);
		return derive_;
	}

	@Override
	public Refcopy createRefcopy(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Refcopy refcopy_ = this.createRefcopy(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		refcopy_.setup(doc);
		return refcopy_;
	}

	@Override
	public Format createFormat(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Format format_ = this.createFormat(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		format_.setup(doc);
		return format_;
	}

	@Override
	public Maxlength createMaxlength(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final Maxlength maxlength_ = this.createMaxlength(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		maxlength_.setup(doc);
		return maxlength_;
	}

	@Override
	public PrimaryKey createPrimaryKey(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final PrimaryKey primaryKey_ = this.createPrimaryKey(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		primaryKey_.setup(doc);
		return primaryKey_;
	}

	/**
	 * This is the last factory method in the class. Any new document type added to
	 * IAppschemaFactory needs its own copy of these four steps in the same order.
	 */
	@Override
	public KeyRule createKeyRule(final URL url, final RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		rContext.setBaseURL(url);
		final KeyRule keyRule_ = this.createKeyRule(rContext);
		final Document doc = UJAXP.getDocument(url, 0, this.errorHandler, this.entityResolver);
		keyRule_.setup(doc);
		return keyRule_;
	}

}
