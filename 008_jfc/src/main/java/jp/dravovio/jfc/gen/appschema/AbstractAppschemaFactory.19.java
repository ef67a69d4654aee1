package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base for appschema factories that turn an XML InputSource into a set-up model object. This class
 * supplies only the parsing half. Creating each object is left to the matching one-argument create
 * method, so each element type here needs both an InputSource form and an RContext form.
 */
public abstract class AbstractAppschemaFactory implements
		IAppschemaFactory {

	/**
	 * Passed to every parse in this class. Nothing here assigns it, so it has to be set before a
	 * create call for that parse to use it. It is read fresh on each call, so reassigning it
	 * affects only later parses.
	 */
	protected ErrorHandler errorHandler;

	/**
	 * Follows the same rules as errorHandler: nothing in this class sets it, it is handed to every
	 * parse alongside errorHandler, and it is read anew on each call.
	 */
	protected EntityResolver entityResolver;

	/**
	 * Builds a Checklist from XML by obtaining an instance for rContext, parsing the input into a
	 * DOM document and passing that document to setup. Every create method taking an InputSource
	 * below repeats this create, parse, setup, return order. Exceptions from parsing or setup are
	 * not caught here and reach the caller unchanged.
	 */
	public Checklist createChecklist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		// The one-argument overload creates the bare object and is not defined in this class.
		// rContext is used only by that call and is never passed to the parser.
		final Checklist checklist_ = createChecklist(rContext);
		// The instance is created before the input is parsed. If parsing or setup throws, that new
		// object is dropped, so the caller never receives one whose setup did not finish.
		checklist_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		// This line runs only after setup returns normally, so the returned object has always had
		// its parsed document applied.
		return checklist_;
	}

	/**
	 * The given InputSource is parsed once per call. A source backed by a byte or character stream
	 * is used up by that parse, so building several objects needs a fresh source for each.
	 */
	public Checkitem createCheckitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		// The bare Checkitem comes only from the one-argument overload. Any state that overload
		// sets is in place before setup sees the parsed document.
		final Checkitem checkitem_ = createCheckitem(rContext);
		checkitem_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return checkitem_;
	}

	public Inititem2 createInititem2(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Inititem2 inititem2_ = createInititem2(rContext);
		inititem2_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return inititem2_;
	}

	public GenerateFile createGenerateFile(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final GenerateFile generateFile_ = createGenerateFile(rContext);
		generateFile_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return generateFile_;
	}

	public GenerateFileType createGenerateFileType(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		// Only the line wrapping differs from the shorter methods. The create, parse, setup,
		// return order is the same.
		final GenerateFileType generateFileType_ = createGenerateFileType(rContext);
		generateFileType_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return generateFileType_;
	}

	public Domains createDomains(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Domains domains_ = createDomains(rContext);
		domains_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return domains_;
	}

	public Import createImport(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Import import_ = createImport(rContext);
		import_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return import_;
	}

	public Action createAction(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Action action_ = createAction(rContext);
		action_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return action_;
	}

	public Conditionlist createConditionlist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Conditionlist conditionlist_ = createConditionlist(rContext);
		conditionlist_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return conditionlist_;
	}

	public Condition createCondition(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Condition condition_ = createCondition(rContext);
		condition_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return condition_;
	}

	public Useparam createUseparam(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Useparam useparam_ = createUseparam(rContext);
		useparam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return useparam_;
	}

	public Conditiongroup createConditiongroup(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Conditiongroup conditiongroup_ = createConditiongroup(rContext);
		conditiongroup_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return conditiongroup_;
	}

	public Uploadupdate createUploadupdate(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Uploadupdate uploadupdate_ = createUploadupdate(rContext);
		uploadupdate_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return uploadupdate_;
	}

	public View createView(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final View view_ = createView(rContext);
		view_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return view_;
	}

	public Item createItem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Item item_ = createItem(rContext);
		item_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return item_;
	}

	public Download createDownload(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Download download_ = createDownload(rContext);
		download_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return download_;
	}

	public DownloadLocal createDownloadLocal(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final DownloadLocal downloadLocal_ = createDownloadLocal(rContext);
		downloadLocal_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return downloadLocal_;
	}

	public Job createJob(InputSource is, RContext rContext) throws IOException,
			SAXException, ParserConfigurationException {
		final Job job_ = createJob(rContext);
		job_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return job_;
	}

	public Jobparam createJobparam(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Jobparam jobparam_ = createJobparam(rContext);
		jobparam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return jobparam_;
	}

	public Usebean createUsebean(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Usebean usebean_ = createUsebean(rContext);
		usebean_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return usebean_;
	}

	public Jobrule createJobrule(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Jobrule jobrule_ = createJobrule(rContext);
		jobrule_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return jobrule_;
	}

	public Jobdesc createJobdesc(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Jobdesc jobdesc_ = createJobdesc(rContext);
		jobdesc_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return jobdesc_;
	}

	public Updatelist createUpdatelist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Updatelist updatelist_ = createUpdatelist(rContext);
		updatelist_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return updatelist_;
	}

	public Cache createCache(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Cache cache_ = createCache(rContext);
		cache_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return cache_;
	}

	public Page createPage(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Page page_ = createPage(rContext);
		page_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return page_;
	}

	public Printall createPrintall(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Printall printall_ = createPrintall(rContext);
		printall_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return printall_;
	}

	public Sendmail createSendmail(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Sendmail sendmail_ = createSendmail(rContext);
		sendmail_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return sendmail_;
	}

	public Multipart createMultipart(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Multipart multipart_ = createMultipart(rContext);
		multipart_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return multipart_;
	}

	public Messagejob createMessagejob(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Messagejob messagejob_ = createMessagejob(rContext);
		messagejob_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return messagejob_;
	}

	public Lock createLock(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Lock lock_ = createLock(rContext);
		lock_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return lock_;
	}

	public Print createPrint(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Print print_ = createPrint(rContext);
		print_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return print_;
	}

	public Aggregatelist createAggregatelist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Aggregatelist aggregatelist_ = createAggregatelist(rContext);
		aggregatelist_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return aggregatelist_;
	}

	public Aggregateitem createAggregateitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Aggregateitem aggregateitem_ = createAggregateitem(rContext);
		aggregateitem_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return aggregateitem_;
	}

	public Uifunction createUifunction(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Uifunction uifunction_ = createUifunction(rContext);
		uifunction_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return uifunction_;
	}

	public Command createCommand(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Command command_ = createCommand(rContext);
		command_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return command_;
	}

	public Op createOp(InputSource is, RContext rContext) throws IOException,
			SAXException, ParserConfigurationException {
		final Op op_ = createOp(rContext);
		op_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return op_;
	}

	public ProcessBean createProcessBean(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final ProcessBean processBean_ = createProcessBean(rContext);
		processBean_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return processBean_;
	}

	public Pbeanparams createPbeanparams(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Pbeanparams pbeanparams_ = createPbeanparams(rContext);
		pbeanparams_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return pbeanparams_;
	}

	public Pbeanparam createPbeanparam(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Pbeanparam pbeanparam_ = createPbeanparam(rContext);
		pbeanparam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return pbeanparam_;
	}

	public Retrievekeylist createRetrievekeylist(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final Retrievekeylist retrievekeylist_ = createRetrievekeylist(rContext);
		retrievekeylist_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return retrievekeylist_;
	}

	public Retrievekey createRetrievekey(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Retrievekey retrievekey_ = createRetrievekey(rContext);
		retrievekey_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return retrievekey_;
	}

	public Sort createSort(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Sort sort_ = createSort(rContext);
		sort_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return sort_;
	}

	public Sortkey createSortkey(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Sortkey sortkey_ = createSortkey(rContext);
		sortkey_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return sortkey_;
	}

	public Submenu createSubmenu(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Submenu submenu_ = createSubmenu(rContext);
		submenu_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return submenu_;
	}

	public Extension createExtension(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Extension extension_ = createExtension(rContext);
		extension_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return extension_;
	}

	public Usermethod createUsermethod(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Usermethod usermethod_ = createUsermethod(rContext);
		usermethod_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return usermethod_;
	}

	public Externalcommand createExternalcommand(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final Externalcommand externalcommand_ = createExternalcommand(rContext);
		externalcommand_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return externalcommand_;
	}

	public Externalcommandparam createExternalcommandparam(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final Externalcommandparam externalcommandparam_ = createExternalcommandparam(rContext);
		externalcommandparam_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return externalcommandparam_;
	}

	public UsermethodDataitem createUsermethodDataitem(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final UsermethodDataitem usermethodDataitem_ = createUsermethodDataitem(rContext);
		usermethodDataitem_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return usermethodDataitem_;
	}

	public Hooklist createHooklist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hooklist hooklist_ = createHooklist(rContext);
		hooklist_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hooklist_;
	}

	public Hookitem createHookitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hookitem hookitem_ = createHookitem(rContext);
		hookitem_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hookitem_;
	}

	public Hookparam createHookparam(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hookparam hookparam_ = createHookparam(rContext);
		hookparam_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hookparam_;
	}

	public Hookret createHookret(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hookret hookret_ = createHookret(rContext);
		hookret_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hookret_;
	}

	public Hookcode createHookcode(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Hookcode hookcode_ = createHookcode(rContext);
		hookcode_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return hookcode_;
	}

	public Datalist createDatalist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Datalist datalist_ = createDatalist(rContext);
		datalist_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return datalist_;
	}

	public Dataitem createDataitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Dataitem dataitem_ = createDataitem(rContext);
		dataitem_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return dataitem_;
	}

	public Relatedkey createRelatedkey(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Relatedkey relatedkey_ = createRelatedkey(rContext);
		relatedkey_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return relatedkey_;
	}

	public Forward createForward(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Forward forward_ = createForward(rContext);
		forward_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return forward_;
	}

	public Mapping createMapping(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Mapping mapping_ = createMapping(rContext);
		mapping_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return mapping_;
	}

	public Generaterule createGeneraterule(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Generaterule generaterule_ = createGeneraterule(rContext);
		generaterule_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return generaterule_;
	}

	public Gmethod createGmethod(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Gmethod gmethod_ = createGmethod(rContext);
		gmethod_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return gmethod_;
	}

	public GenerateProcessBean createGenerateProcessBean(InputSource is,
			RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		final GenerateProcessBean generateProcessBean_ = createGenerateProcessBean(rContext);
		generateProcessBean_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return generateProcessBean_;
	}

	public Referencelist createReferencelist(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Referencelist referencelist_ = createReferencelist(rContext);
		referencelist_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return referencelist_;
	}

	public Referenceitem createReferenceitem(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Referenceitem referenceitem_ = createReferenceitem(rContext);
		referenceitem_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return referenceitem_;
	}

	public UserManagementExtension createUserManagementExtension(
			InputSource is, RContext rContext) throws IOException, SAXException,
			ParserConfigurationException {
		// Follows the same order as every other method here. The object is handed back only once
		// setup has completed.
		final UserManagementExtension userManagementExtension_ = createUserManagementExtension(rContext);
		userManagementExtension_.setup(
				UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return userManagementExtension_;
	}

	public Transaction createTransaction(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Transaction transaction_ = createTransaction(rContext);
		transaction_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return transaction_;
	}

	public Jobschedule createJobschedule(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Jobschedule jobschedule_ = createJobschedule(rContext);
		jobschedule_
				.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return jobschedule_;
	}

	public Cascade createCascade(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Cascade cascade_ = createCascade(rContext);
		cascade_.setup(UJAXP.getDocument(is, 0, errorHandler, entityResolver));
		return cascade_;
	}

	public Menulinkaction createMenulinkaction(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Menulinkaction menulinkaction_ = createMenulinkaction(rContext);
		menulinkaction_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		return menulinkaction_;
	}

	public Presentation createPresentation(InputSource is, RContext rContext)
			throws IOException, SAXException, ParserConfigurationException {
		final Presentation presentation_ = createPresentation(rContext);
		presentation_.setup(UJAXP.getDocument(is, 0, errorHandler,
				entityResolver));
		// Every public create method in this class returns a fresh object from its one-argument
		// overload, so nothing is cached or shared between calls by this class itself.
		return presentation_;
	}

}
