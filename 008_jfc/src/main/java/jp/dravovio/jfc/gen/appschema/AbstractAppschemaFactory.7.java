package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Every createXxx(File, RContext) here runs the same three steps in the same order. It points
 * rContext's base URL at the file, builds the element through the createXxx(RContext) overload,
 * and then hands the element a Document parsed from that same file. A new element type should keep
 * this order; only the single-argument overload differs per type.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {
	/**
	 * Passed to UJAXP.getDocument on every load. The field is read at call time, so assigning it
	 * affects only loads that start afterwards; this class never assigns it.
	 */
	protected ErrorHandler errorHandler;
	/**
	 * Passed to UJAXP.getDocument alongside errorHandler, under the same read-at-call-time rule;
	 * this class never assigns it either.
	 */
	protected EntityResolver entityResolver;
	
	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Aggregatelist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Aggregatelist createAggregatelist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL goes into rContext before the element is built. Anything that reads it
		// during createAggregatelist(rContext) or setup therefore sees this file's location rather
		// than the one left by an earlier load. The setter changes the caller's own context, so
		// the URL stays there after return, and a shared RContext ends up holding whichever file
		// was loaded last. A null file or null rContext throws NullPointerException here, before
		// anything is built. If toURL throws MalformedURLException, an IOException, rContext is
		// left untouched.
		rContext.setBaseURL(file.toURL());
		// The element is created before the file is parsed. If parsing fails, the element is
		// dropped without setup, and only the base URL change in rContext remains.
		Aggregatelist me = createAggregatelist(rContext);
		// The file is parsed anew on every call and nothing is cached, so two calls give two
		// separate Documents and two elements. A parse exception propagates to the caller, and
		// setup is not reached.
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		// Returned only after setup has run with the parsed Document.
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Aggregateitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Aggregateitem createAggregateitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order as createAggregatelist: base URL first, then the overload, then setup.
		rContext.setBaseURL(file.toURL());
		Aggregateitem me = createAggregateitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Uifunction
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Uifunction createUifunction(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL is set before createUifunction(rContext), so creation already sees this
		// file.
		rContext.setBaseURL(file.toURL());
		Uifunction me = createUifunction(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Command
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Command createCommand(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext keeps this file's URL after return, whether or not parsing succeeds.
		rContext.setBaseURL(file.toURL());
		Command me = createCommand(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Op
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Op createOp(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup from a fresh parse, as in createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Op me = createOp(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return ProcessBean
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public ProcessBean createProcessBean(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Setting the URL after creation would let createProcessBean(rContext) see the previous
		// file's URL.
		rContext.setBaseURL(file.toURL());
		ProcessBean me = createProcessBean(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Pbeanparams
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Pbeanparams createPbeanparams(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A null file fails here with NullPointerException before anything is created.
		rContext.setBaseURL(file.toURL());
		Pbeanparams me = createPbeanparams(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Pbeanparam
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Pbeanparam createPbeanparam(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call re-reads the file; the result is never shared with earlier calls.
		rContext.setBaseURL(file.toURL());
		Pbeanparam me = createPbeanparam(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Retrievekeylist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Retrievekeylist createRetrievekeylist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The context change survives a parse failure further down.
		rContext.setBaseURL(file.toURL());
		Retrievekeylist me = createRetrievekeylist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Retrievekey
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Retrievekey createRetrievekey(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; only the createRetrievekey(rContext) overload is type specific.
		rContext.setBaseURL(file.toURL());
		Retrievekey me = createRetrievekey(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Sort
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Sort createSort(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL first, so both creation and setup see this file's location.
		rContext.setBaseURL(file.toURL());
		Sort me = createSort(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Sortkey
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Sortkey createSortkey(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext is modified in place and still holds this URL after return.
		rContext.setBaseURL(file.toURL());
		Sortkey me = createSortkey(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Submenu
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Submenu createSubmenu(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A MalformedURLException from toURL leaves rContext unchanged.
		rContext.setBaseURL(file.toURL());
		Submenu me = createSubmenu(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Extension
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Extension createExtension(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order as the other loaders: URL, overload, then setup.
		rContext.setBaseURL(file.toURL());
		Extension me = createExtension(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Usermethod
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Usermethod createUsermethod(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Set before createUsermethod(rContext) so creation sees this file.
		rContext.setBaseURL(file.toURL());
		Usermethod me = createUsermethod(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Externalcommand
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Externalcommand createExternalcommand(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A parse failure discards the new element, but the URL stays in rContext.
		rContext.setBaseURL(file.toURL());
		Externalcommand me = createExternalcommand(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Externalcommandparam
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Externalcommandparam createExternalcommandparam(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call parses the file again and builds a new element.
		rContext.setBaseURL(file.toURL());
		Externalcommandparam me = createExternalcommandparam(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return UsermethodDataitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public UsermethodDataitem createUsermethodDataitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; the element is returned only after setup.
		rContext.setBaseURL(file.toURL());
		UsermethodDataitem me = createUsermethodDataitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hooklist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hooklist createHooklist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL must precede creation for anything that reads it then.
		rContext.setBaseURL(file.toURL());
		Hooklist me = createHooklist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hookitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hookitem createHookitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Shared contexts keep the URL of whichever file was loaded last.
		rContext.setBaseURL(file.toURL());
		Hookitem me = createHookitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hookparam
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hookparam createHookparam(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same sequence as createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Hookparam me = createHookparam(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hookret
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hookret createHookret(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A null rContext throws NullPointerException here.
		rContext.setBaseURL(file.toURL());
		Hookret me = createHookret(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Hookcode
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Hookcode createHookcode(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup, in that order.
		rContext.setBaseURL(file.toURL());
		Hookcode me = createHookcode(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Datalist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Datalist createDatalist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The context is updated before the element exists and stays updated.
		rContext.setBaseURL(file.toURL());
		Datalist me = createDatalist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Dataitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Dataitem createDataitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call parses the file afresh, with no caching.
		rContext.setBaseURL(file.toURL());
		Dataitem me = createDataitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Relatedkey
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Relatedkey createRelatedkey(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; only the overload differs.
		rContext.setBaseURL(file.toURL());
		Relatedkey me = createRelatedkey(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Forward
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Forward createForward(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The URL is set first, so createForward(rContext) already sees it.
		rContext.setBaseURL(file.toURL());
		Forward me = createForward(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Mapping
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Mapping createMapping(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Parse exceptions propagate after rContext has been changed.
		rContext.setBaseURL(file.toURL());
		Mapping me = createMapping(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Generaterule
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Generaterule createGeneraterule(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order as the other loaders.
		rContext.setBaseURL(file.toURL());
		Generaterule me = createGeneraterule(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Gmethod
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Gmethod createGmethod(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL before creation, and setup last.
		rContext.setBaseURL(file.toURL());
		Gmethod me = createGmethod(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return GenerateProcessBean
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public GenerateProcessBean createGenerateProcessBean(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext keeps this URL after return.
		rContext.setBaseURL(file.toURL());
		GenerateProcessBean me = createGenerateProcessBean(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Referencelist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Referencelist createReferencelist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call yields a new element from a new parse.
		rContext.setBaseURL(file.toURL());
		Referencelist me = createReferencelist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Referenceitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Referenceitem createReferenceitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps as createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Referenceitem me = createReferenceitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return UserManagementExtension
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public UserManagementExtension createUserManagementExtension(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL must be in place before createUserManagementExtension(rContext) runs.
		rContext.setBaseURL(file.toURL());
		UserManagementExtension me = createUserManagementExtension(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Transaction
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Transaction createTransaction(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The URL change persists in rContext even if parsing fails.
		rContext.setBaseURL(file.toURL());
		Transaction me = createTransaction(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Jobschedule
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Jobschedule createJobschedule(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order: URL, overload, setup.
		rContext.setBaseURL(file.toURL());
		Jobschedule me = createJobschedule(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Cascade
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Cascade createCascade(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// A null file fails here before creation.
		rContext.setBaseURL(file.toURL());
		Cascade me = createCascade(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Menulinkaction
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Menulinkaction createMenulinkaction(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The base URL is set first for anything read during creation or setup.
		rContext.setBaseURL(file.toURL());
		Menulinkaction me = createMenulinkaction(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Presentation
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Presentation createPresentation(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call re-reads the file.
		rContext.setBaseURL(file.toURL());
		Presentation me = createPresentation(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Layout
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Layout createLayout(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; the element is returned only after setup.
		rContext.setBaseURL(file.toURL());
		Layout me = createLayout(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Panel
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Panel createPanel(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext is changed in place here.
		rContext.setBaseURL(file.toURL());
		Panel me = createPanel(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaymodel
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaymodel createDisplaymodel(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup from a fresh parse.
		rContext.setBaseURL(file.toURL());
		Displaymodel me = createDisplaymodel(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displayitem
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displayitem createDisplayitem(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same sequence as the other loaders.
		rContext.setBaseURL(file.toURL());
		Displayitem me = createDisplayitem(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaytext
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaytext createDisplaytext(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The URL stays in rContext after a parse failure.
		rContext.setBaseURL(file.toURL());
		Displaytext me = createDisplaytext(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaychart
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaychart createDisplaychart(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Set before createDisplaychart(rContext) so creation sees this file.
		rContext.setBaseURL(file.toURL());
		Displaychart me = createDisplaychart(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displayimage
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displayimage createDisplayimage(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps as createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Displayimage me = createDisplayimage(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Fbutton
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Fbutton createFbutton(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call parses anew and returns a new element.
		rContext.setBaseURL(file.toURL());
		Fbutton me = createFbutton(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Searchparamlist
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Searchparamlist createSearchparamlist(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL first, then creation, then setup.
		rContext.setBaseURL(file.toURL());
		Searchparamlist me = createSearchparamlist(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Searchparam
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Searchparam createSearchparam(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// rContext keeps this file's URL afterwards.
		rContext.setBaseURL(file.toURL());
		Searchparam me = createSearchparam(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displayitemgroup
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displayitemgroup createDisplayitemgroup(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same order as the other loaders.
		rContext.setBaseURL(file.toURL());
		Displayitemgroup me = createDisplayitemgroup(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Movebutton
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Movebutton createMovebutton(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The URL is set before creation so nothing sees a stale one.
		rContext.setBaseURL(file.toURL());
		Movebutton me = createMovebutton(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaycount
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaycount createDisplaycount(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Parse exceptions reach the caller after rContext has changed.
		rContext.setBaseURL(file.toURL());
		Displaycount me = createDisplaycount(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Resultcase
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Resultcase createResultcase(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps; only the overload is type specific.
		rContext.setBaseURL(file.toURL());
		Resultcase me = createResultcase(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaypageindex
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaypageindex createDisplaypageindex(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each call reads and parses the file again.
		rContext.setBaseURL(file.toURL());
		Displaypageindex me = createDisplaypageindex(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Block
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Block createBlock(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup.
		rContext.setBaseURL(file.toURL());
		Block me = createBlock(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Linkgroup
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Linkgroup createLinkgroup(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// The context still holds this URL after return.
		rContext.setBaseURL(file.toURL());
		Linkgroup me = createLinkgroup(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaypagesize
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaypagesize createDisplaypagesize(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same sequence as createAggregatelist.
		rContext.setBaseURL(file.toURL());
		Displaypagesize me = createDisplaypagesize(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displayflowselector
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displayflowselector createDisplayflowselector(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Set first so createDisplayflowselector(rContext) sees this file.
		rContext.setBaseURL(file.toURL());
		Displayflowselector me = createDisplayflowselector(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaytotalratio
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaytotalratio createDisplaytotalratio(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Same three steps as the other loaders.
		rContext.setBaseURL(file.toURL());
		Displaytotalratio me = createDisplaytotalratio(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

	/** グローバルエレメント引数を作成します。
	 * @param file Documentを取得するFile
	 * @param rContext RContext
	 * @return Displaycondition
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Displaycondition createDisplaycondition(File file, RContext rContext) 
			throws IOException, SAXException, ParserConfigurationException
	{
		// Base URL, creation, then setup from a fresh parse; the URL remains in rContext.
		rContext.setBaseURL(file.toURL());
		Displaycondition me = createDisplaycondition(rContext);
		me.setup(UJAXP.getDocument(file, 0, errorHandler, entityResolver));
		return me;
	}

}
