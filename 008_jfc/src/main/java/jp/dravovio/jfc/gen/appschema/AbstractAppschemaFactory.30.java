package jp.dravovio.jfc.gen.appschema;
import org.w3c.dom.Element;

/**
 * Abstract factory that builds appschema model objects from DOM elements.
 * Each method here creates an object through its no-argument factory method,
 * gives it the context, and runs its setup on the element.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory 
{
	/**
	 * Every create method in this class follows this pattern. The no-argument overload chooses the
	 * concrete type, so a subclass overrides only that overload to supply its own subtype, and
	 * this method still runs the same build sequence for every element.
	 */
	@Override
	public Propertyfile createPropertyfile(final Element element_, final RContext rContext_) 
	{
		// This method keeps no reference to the result. Whether each call gets a fresh object
		// depends on the no-argument overload, not on this code.
		Propertyfile propertyfile_ = createPropertyfile();
		// The context is set before setup, so setup runs on an object that already holds it.
		// Moving this line below setup would leave the object without a context for its whole
		// setup. Neither argument is checked for null here, so a null context or element reaches
		// the object unchanged.
		propertyfile_.rSetRContext(rContext_);
		// Setup is the last step and runs once per call. The object is returned only after setup
		// finishes. If setup throws, the exception passes to the caller and nothing is returned.
		propertyfile_.setup(element_);
		return propertyfile_;
	}


	/**
	 * The methods from here on keep the same order: create through the overload, attach the
	 * context, then run setup on the element. A new element type added to this factory needs the
	 * same three steps in the same order, so its setup also sees the context.
	 */
	@Override
	public Jarfilelist createJarfilelist(final Element element_, final RContext rContext_) 
	{
		Jarfilelist jarfilelist_ = createJarfilelist();
		jarfilelist_.rSetRContext(rContext_);
		jarfilelist_.setup(element_);
		return jarfilelist_;
	}


	@Override
	public Jarfile createJarfile(final Element element_, final RContext rContext_) 
	{
		Jarfile jarfile_ = createJarfile();
		jarfile_.rSetRContext(rContext_);
		jarfile_.setup(element_);
		return jarfile_;
	}


	@Override
	public Javascriptlist createJavascriptlist(final Element element_, final RContext rContext_) 
	{
		Javascriptlist javascriptlist_ = createJavascriptlist();
		javascriptlist_.rSetRContext(rContext_);
		javascriptlist_.setup(element_);
		return javascriptlist_;
	}


	@Override
	public Javascript createJavascript(final Element element_, final RContext rContext_) 
	{
		Javascript javascript_ = createJavascript();
		javascript_.rSetRContext(rContext_);
		javascript_.setup(element_);
		return javascript_;
	}


	@Override
	public Acl createAcl(final Element element_, final RContext rContext_) 
	{
		Acl acl_ = createAcl();
		acl_.rSetRContext(rContext_);
		acl_.setup(element_);
		return acl_;
	}


	@Override
	public Principal createPrincipal(final Element element_, final RContext rContext_) 
	{
		Principal principal_ = createPrincipal();
		principal_.rSetRContext(rContext_);
		principal_.setup(element_);
		return principal_;
	}


	@Override
	public Permission createPermission(final Element element_, final RContext rContext_) 
	{
		Permission permission_ = createPermission();
		permission_.rSetRContext(rContext_);
		permission_.setup(element_);
		return permission_;
	}


	@Override
	public Category createCategory(final Element element_, final RContext rContext_) 
	{
		Category category_ = createCategory();
		category_.rSetRContext(rContext_);
		category_.setup(element_);
		return category_;
	}


	@Override
	public Menubar createMenubar(final Element element_, final RContext rContext_) 
	{
		Menubar menubar_ = createMenubar();
		menubar_.rSetRContext(rContext_);
		menubar_.setup(element_);
		return menubar_;
	}


	@Override
	public Menu createMenu(final Element element_, final RContext rContext_) 
	{
		Menu menu_ = createMenu();
		menu_.rSetRContext(rContext_);
		menu_.setup(element_);
		return menu_;
	}


	@Override
	public Jfcdomains createJfcdomains(final Element element_, final RContext rContext_) 
	{
		Jfcdomains jfcdomains_ = createJfcdomains();
		jfcdomains_.rSetRContext(rContext_);
		jfcdomains_.setup(element_);
		return jfcdomains_;
	}


	@Override
	public Jfcdomain createJfcdomain(final Element element_, final RContext rContext_) 
	{
		Jfcdomain jfcdomain_ = createJfcdomain();
		jfcdomain_.rSetRContext(rContext_);
		jfcdomain_.setup(element_);
		return jfcdomain_;
	}


	@Override
	public Jfcmodels createJfcmodels(final Element element_, final RContext rContext_) 
	{
		Jfcmodels jfcmodels_ = createJfcmodels();
		jfcmodels_.rSetRContext(rContext_);
		jfcmodels_.setup(element_);
		return jfcmodels_;
	}


	@Override
	public Jfcmodel createJfcmodel(final Element element_, final RContext rContext_) 
	{
		Jfcmodel jfcmodel_ = createJfcmodel();
		jfcmodel_.rSetRContext(rContext_);
		jfcmodel_.setup(element_);
		return jfcmodel_;
	}


	@Override
	public Model createModel(final Element element_, final RContext rContext_) 
	{
		Model model_ = createModel();
		model_.rSetRContext(rContext_);
		model_.setup(element_);
		return model_;
	}


	@Override
	public Modelitem createModelitem(final Element element_, final RContext rContext_) 
	{
		Modelitem modelitem_ = createModelitem();
		modelitem_.rSetRContext(rContext_);
		modelitem_.setup(element_);
		return modelitem_;
	}


	@Override
	public Relation createRelation(final Element element_, final RContext rContext_) 
	{
		Relation relation_ = createRelation();
		relation_.rSetRContext(rContext_);
		relation_.setup(element_);
		return relation_;
	}


	@Override
	public Restrictparamlist createRestrictparamlist(final Element element_, final RContext rContext_) 
	{
		Restrictparamlist restrictparamlist_ = createRestrictparamlist();
		restrictparamlist_.rSetRContext(rContext_);
		restrictparamlist_.setup(element_);
		return restrictparamlist_;
	}


	@Override
	public Restrictparam createRestrictparam(final Element element_, final RContext rContext_) 
	{
		Restrictparam restrictparam_ = createRestrictparam();
		restrictparam_.rSetRContext(rContext_);
		restrictparam_.setup(element_);
		return restrictparam_;
	}


	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final Element element_, final RContext rContext_) 
	{
		CsvoutputParameterModelitem csvoutputParameterModelitem_ = createCsvoutputParameterModelitem();
		csvoutputParameterModelitem_.rSetRContext(rContext_);
		csvoutputParameterModelitem_.setup(element_);
		return csvoutputParameterModelitem_;
	}


	@Override
	public Control createControl(final Element element_, final RContext rContext_) 
	{
		Control control_ = createControl();
		control_.rSetRContext(rContext_);
		control_.setup(element_);
		return control_;
	}


	@Override
	public Constraint createConstraint(final Element element_, final RContext rContext_) 
	{
		Constraint constraint_ = createConstraint();
		constraint_.rSetRContext(rContext_);
		constraint_.setup(element_);
		return constraint_;
	}


	@Override
	public Notnull createNotnull(final Element element_, final RContext rContext_) 
	{
		Notnull notnull_ = createNotnull();
		notnull_.rSetRContext(rContext_);
		notnull_.setup(element_);
		return notnull_;
	}


	@Override
	public Csvcontrol createCsvcontrol(final Element element_, final RContext rContext_) 
	{
		Csvcontrol csvcontrol_ = createCsvcontrol();
		csvcontrol_.rSetRContext(rContext_);
		csvcontrol_.setup(element_);
		return csvcontrol_;
	}


	@Override
	public Chartype createChartype(final Element element_, final RContext rContext_) 
	{
		Chartype chartype_ = createChartype();
		chartype_.rSetRContext(rContext_);
		chartype_.setup(element_);
		return chartype_;
	}


	@Override
	public Limit createLimit(final Element element_, final RContext rContext_) 
	{
		Limit limit_ = createLimit();
		limit_.rSetRContext(rContext_);
		limit_.setup(element_);
		return limit_;
	}


	@Override
	public Consistency createConsistency(final Element element_, final RContext rContext_) 
	{
		Consistency consistency_ = createConsistency();
		consistency_.rSetRContext(rContext_);
		consistency_.setup(element_);
		return consistency_;
	}


	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(final Element element_, final RContext rContext_) 
	{
		HibernateParameterModelitem hibernateParameterModelitem_ = createHibernateParameterModelitem();
		hibernateParameterModelitem_.rSetRContext(rContext_);
		hibernateParameterModelitem_.setup(element_);
		return hibernateParameterModelitem_;
	}


	@Override
	public Autocalc createAutocalc(final Element element_, final RContext rContext_) 
	{
		Autocalc autocalc_ = createAutocalc();
		autocalc_.rSetRContext(rContext_);
		autocalc_.setup(element_);
		return autocalc_;
	}


	@Override
	public Filesize createFilesize(final Element element_, final RContext rContext_) 
	{
		Filesize filesize_ = createFilesize();
		filesize_.rSetRContext(rContext_);
		filesize_.setup(element_);
		return filesize_;
	}


	@Override
	public Notequal createNotequal(final Element element_, final RContext rContext_) 
	{
		Notequal notequal_ = createNotequal();
		notequal_.rSetRContext(rContext_);
		notequal_.setup(element_);
		return notequal_;
	}


	@Override
	public Inhibit createInhibit(final Element element_, final RContext rContext_) 
	{
		Inhibit inhibit_ = createInhibit();
		inhibit_.rSetRContext(rContext_);
		inhibit_.setup(element_);
		return inhibit_;
	}


	@Override
	public Zipcodeinfo createZipcodeinfo(final Element element_, final RContext rContext_) 
	{
		Zipcodeinfo zipcodeinfo_ = createZipcodeinfo();
		zipcodeinfo_.rSetRContext(rContext_);
		zipcodeinfo_.setup(element_);
		return zipcodeinfo_;
	}


	@Override
	public Latlonginfo createLatlonginfo(final Element element_, final RContext rContext_) 
	{
		Latlonginfo latlonginfo_ = createLatlonginfo();
		latlonginfo_.rSetRContext(rContext_);
		latlonginfo_.setup(element_);
		return latlonginfo_;
	}


	@Override
	public Range createRange(final Element element_, final RContext rContext_) 
	{
		Range range_ = createRange();
		range_.rSetRContext(rContext_);
		range_.setup(element_);
		return range_;
	}


	@Override
	public Checkurl createCheckurl(final Element element_, final RContext rContext_) 
	{
		Checkurl checkurl_ = createCheckurl();
		checkurl_.rSetRContext(rContext_);
		checkurl_.setup(element_);
		return checkurl_;
	}


	@Override
	public Directcopy createDirectcopy(final Element element_, final RContext rContext_) 
	{
		Directcopy directcopy_ = createDirectcopy();
		directcopy_.rSetRContext(rContext_);
		directcopy_.setup(element_);
		return directcopy_;
	}


	@Override
	public GenericCheck createGenericCheck(final Element element_, final RContext rContext_) 
	{
		GenericCheck genericCheck_ = createGenericCheck();
		genericCheck_.rSetRContext(rContext_);
		genericCheck_.setup(element_);
		return genericCheck_;
	}


	@Override
	public Same createSame(final Element element_, final RContext rContext_) 
	{
		Same same_ = createSame();
		same_.rSetRContext(rContext_);
		same_.setup(element_);
		return same_;
	}


	@Override
	public Regexp createRegexp(final Element element_, final RContext rContext_) 
	{
		Regexp regexp_ = createRegexp();
		regexp_.rSetRContext(rContext_);
		regexp_.setup(element_);
		return regexp_;
	}


	@Override
	public CheckReference createCheckReference(final Element element_, final RContext rContext_) 
	{
		CheckReference checkReference_ = createCheckReference();
		checkReference_.rSetRContext(rContext_);
		checkReference_.setup(element_);
		return checkReference_;
	}


	@Override
	public Optionfilter createOptionfilter(final Element element_, final RContext rContext_) 
	{
		Optionfilter optionfilter_ = createOptionfilter();
		optionfilter_.rSetRContext(rContext_);
		optionfilter_.setup(element_);
		return optionfilter_;
	}


	@Override
	public Embed createEmbed(final Element element_, final RContext rContext_) 
	{
		Embed embed_ = createEmbed();
		embed_.rSetRContext(rContext_);
		embed_.setup(element_);
		return embed_;
	}


	@Override
	public Derive createDerive(final Element element_, final RContext rContext_) 
	{
		Derive derive_ = createDerive();
		derive_.rSetRContext(rContext_);
		derive_.setup(element_);
		return derive_;
	}


	@Override
	public Refcopy createRefcopy(final Element element_, final RContext rContext_) 
	{
		Refcopy refcopy_ = createRefcopy();
		refcopy_.rSetRContext(rContext_);
		refcopy_.setup(element_);
		return refcopy_;
	}


	@Override
	public Format createFormat(final Element element_, final RContext rContext_) 
	{
		Format format_ = createFormat();
		format_.rSetRContext(rContext_);
		format_.setup(element_);
		return format_;
	}


	@Override
	public Maxlength createMaxlength(final Element element_, final RContext rContext_) 
	{
		Maxlength maxlength_ = createMaxlength();
		maxlength_.rSetRContext(rContext_);
		maxlength_.setup(element_);
		return maxlength_;
	}


	@Override
	public PrimaryKey createPrimaryKey(final Element element_, final RContext rContext_) 
	{
		PrimaryKey primaryKey_ = createPrimaryKey();
		primaryKey_.rSetRContext(rContext_);
		primaryKey_.setup(element_);
		return primaryKey_;
	}


	@Override
	public KeyRule createKeyRule(final Element element_, final RContext rContext_) 
	{
		KeyRule keyRule_ = createKeyRule();
		keyRule_.rSetRContext(rContext_);
		keyRule_.setup(element_);
		return keyRule_;
	}


	@Override
	public ForeignKey createForeignKey(final Element element_, final RContext rContext_) 
	{
		ForeignKey foreignKey_ = createForeignKey();
		foreignKey_.rSetRContext(rContext_);
		foreignKey_.setup(element_);
		return foreignKey_;
	}


	@Override
	public DefaultValue createDefaultValue(final Element element_, final RContext rContext_) 
	{
		DefaultValue defaultValue_ = createDefaultValue();
		defaultValue_.rSetRContext(rContext_);
		defaultValue_.setup(element_);
		return defaultValue_;
	}


	@Override
	public Inititem createInititem(final Element element_, final RContext rContext_) 
	{
		Inititem inititem_ = createInititem();
		inititem_.rSetRContext(rContext_);
		inititem_.setup(element_);
		return inititem_;
	}


	@Override
	public Modelitemgroup createModelitemgroup(final Element element_, final RContext rContext_) 
	{
		Modelitemgroup modelitemgroup_ = createModelitemgroup();
		modelitemgroup_.rSetRContext(rContext_);
		modelitemgroup_.setup(element_);
		return modelitemgroup_;
	}


	@Override
	public Datalock createDatalock(final Element element_, final RContext rContext_) 
	{
		Datalock datalock_ = createDatalock();
		datalock_.rSetRContext(rContext_);
		datalock_.setup(element_);
		return datalock_;
	}


	@Override
	public Buttonfield createButtonfield(final Element element_, final RContext rContext_) 
	{
		Buttonfield buttonfield_ = createButtonfield();
		buttonfield_.rSetRContext(rContext_);
		buttonfield_.setup(element_);
		return buttonfield_;
	}


	@Override
	public Link createLink(final Element element_, final RContext rContext_) 
	{
		Link link_ = createLink();
		link_.rSetRContext(rContext_);
		link_.setup(element_);
		return link_;
	}


	@Override
	public Imagebutton createImagebutton(final Element element_, final RContext rContext_) 
	{
		Imagebutton imagebutton_ = createImagebutton();
		imagebutton_.rSetRContext(rContext_);
		imagebutton_.setup(element_);
		return imagebutton_;
	}


	@Override
	public Linkparam createLinkparam(final Element element_, final RContext rContext_) 
	{
		Linkparam linkparam_ = createLinkparam();
		linkparam_.rSetRContext(rContext_);
		linkparam_.setup(element_);
		return linkparam_;
	}


	@Override
	public Linkscript createLinkscript(final Element element_, final RContext rContext_) 
	{
		Linkscript linkscript_ = createLinkscript();
		linkscript_.rSetRContext(rContext_);
		linkscript_.setup(element_);
		return linkscript_;
	}


	@Override
	public Validation createValidation(final Element element_, final RContext rContext_) 
	{
		Validation validation_ = createValidation();
		validation_.rSetRContext(rContext_);
		validation_.setup(element_);
		return validation_;
	}


	@Override
	public Checklist createChecklist(final Element element_, final RContext rContext_) 
	{
		Checklist checklist_ = createChecklist();
		checklist_.rSetRContext(rContext_);
		checklist_.setup(element_);
		return checklist_;
	}


	@Override
	public Checkitem createCheckitem(final Element element_, final RContext rContext_) 
	{
		Checkitem checkitem_ = createCheckitem();
		checkitem_.rSetRContext(rContext_);
		checkitem_.setup(element_);
		return checkitem_;
	}


	@Override
	public Inititem2 createInititem2(final Element element_, final RContext rContext_) 
	{
		Inititem2 inititem2_ = createInititem2();
		inititem2_.rSetRContext(rContext_);
		inititem2_.setup(element_);
		return inititem2_;
	}


	@Override
	public GenerateFile createGenerateFile(final Element element_, final RContext rContext_) 
	{
		GenerateFile generateFile_ = createGenerateFile();
		generateFile_.rSetRContext(rContext_);
		generateFile_.setup(element_);
		return generateFile_;
	}


	@Override
	public GenerateFileType createGenerateFileType(final Element element_, final RContext rContext_) 
	{
		GenerateFileType generateFileType_ = createGenerateFileType();
		generateFileType_.rSetRContext(rContext_);
		generateFileType_.setup(element_);
		return generateFileType_;
	}


	@Override
	public Domains createDomains(final Element element_, final RContext rContext_) 
	{
		Domains domains_ = createDomains();
		domains_.rSetRContext(rContext_);
		domains_.setup(element_);
		return domains_;
	}


	@Override
	public Import createImport(final Element element_, final RContext rContext_) 
	{
		// The trailing underscore used on every local in this class is what makes this name legal,
		// because import is a reserved word in Java.
		Import import_ = createImport();
		import_.rSetRContext(rContext_);
		import_.setup(element_);
		return import_;
	}


	@Override
	public Action createAction(final Element element_, final RContext rContext_) 
	{
		Action action_ = createAction();
		action_.rSetRContext(rContext_);
		action_.setup(element_);
		return action_;
	}


	@Override
	public Conditionlist createConditionlist(final Element element_, final RContext rContext_) 
	{
		Conditionlist conditionlist_ = createConditionlist();
		conditionlist_.rSetRContext(rContext_);
		conditionlist_.setup(element_);
		return conditionlist_;
	}


	@Override
	public Condition createCondition(final Element element_, final RContext rContext_) 
	{
		Condition condition_ = createCondition();
		condition_.rSetRContext(rContext_);
		condition_.setup(element_);
		return condition_;
	}


	@Override
	public Useparam createUseparam(final Element element_, final RContext rContext_) 
	{
		Useparam useparam_ = createUseparam();
		useparam_.rSetRContext(rContext_);
		useparam_.setup(element_);
		return useparam_;
	}


	@Override
	public Conditiongroup createConditiongroup(final Element element_, final RContext rContext_) 
	{
		Conditiongroup conditiongroup_ = createConditiongroup();
		conditiongroup_.rSetRContext(rContext_);
		conditiongroup_.setup(element_);
		return conditiongroup_;
	}


	@Override
	public Uploadupdate createUploadupdate(final Element element_, final RContext rContext_) 
	{
		Uploadupdate uploadupdate_ = createUploadupdate();
		uploadupdate_.rSetRContext(rContext_);
		uploadupdate_.setup(element_);
		return uploadupdate_;
	}


	@Override
	public View createView(final Element element_, final RContext rContext_) 
	{
		View view_ = createView();
		view_.rSetRContext(rContext_);
		view_.setup(element_);
		return view_;
	}


	@Override
	public Item createItem(final Element element_, final RContext rContext_) 
	{
		Item item_ = createItem();
		item_.rSetRContext(rContext_);
		item_.setup(element_);
		return item_;
	}


	@Override
	public Download createDownload(final Element element_, final RContext rContext_) 
	{
		Download download_ = createDownload();
		download_.rSetRContext(rContext_);
		download_.setup(element_);
		return download_;
	}


	@Override
	public DownloadLocal createDownloadLocal(final Element element_, final RContext rContext_) 
	{
		DownloadLocal downloadLocal_ = createDownloadLocal();
		downloadLocal_.rSetRContext(rContext_);
		downloadLocal_.setup(element_);
		return downloadLocal_;
	}


	@Override
	public Job createJob(final Element element_, final RContext rContext_) 
	{
		Job job_ = createJob();
		job_.rSetRContext(rContext_);
		job_.setup(element_);
		return job_;
	}


	@Override
	public Jobparam createJobparam(final Element element_, final RContext rContext_) 
	{
		Jobparam jobparam_ = createJobparam();
		jobparam_.rSetRContext(rContext_);
		jobparam_.setup(element_);
		return jobparam_;
	}


	@Override
	public Usebean createUsebean(final Element element_, final RContext rContext_) 
	{
		Usebean usebean_ = createUsebean();
		usebean_.rSetRContext(rContext_);
		usebean_.setup(element_);
		return usebean_;
	}


	@Override
	public Jobrule createJobrule(final Element element_, final RContext rContext_) 
	{
		Jobrule jobrule_ = createJobrule();
		jobrule_.rSetRContext(rContext_);
		jobrule_.setup(element_);
		return jobrule_;
	}


	@Override
	public Jobdesc createJobdesc(final Element element_, final RContext rContext_) 
	{
		Jobdesc jobdesc_ = createJobdesc();
		jobdesc_.rSetRContext(rContext_);
		jobdesc_.setup(element_);
		return jobdesc_;
	}


	@Override
	public Updatelist createUpdatelist(final Element element_, final RContext rContext_) 
	{
		Updatelist updatelist_ = createUpdatelist();
		updatelist_.rSetRContext(rContext_);
		updatelist_.setup(element_);
		return updatelist_;
	}


	@Override
	public Cache createCache(final Element element_, final RContext rContext_) 
	{
		Cache cache_ = createCache();
		cache_.rSetRContext(rContext_);
		cache_.setup(element_);
		return cache_;
	}


	@Override
	public Page createPage(final Element element_, final RContext rContext_) 
	{
		Page page_ = createPage();
		page_.rSetRContext(rContext_);
		page_.setup(element_);
		return page_;
	}


	@Override
	public Printall createPrintall(final Element element_, final RContext rContext_) 
	{
		Printall printall_ = createPrintall();
		printall_.rSetRContext(rContext_);
		printall_.setup(element_);
		return printall_;
	}


	@Override
	public Sendmail createSendmail(final Element element_, final RContext rContext_) 
	{
		Sendmail sendmail_ = createSendmail();
		sendmail_.rSetRContext(rContext_);
		sendmail_.setup(element_);
		return sendmail_;
	}


	@Override
	public Multipart createMultipart(final Element element_, final RContext rContext_) 
	{
		Multipart multipart_ = createMultipart();
		multipart_.rSetRContext(rContext_);
		multipart_.setup(element_);
		return multipart_;
	}


	@Override
	public Messagejob createMessagejob(final Element element_, final RContext rContext_) 
	{
		Messagejob messagejob_ = createMessagejob();
		messagejob_.rSetRContext(rContext_);
		messagejob_.setup(element_);
		return messagejob_;
	}


	@Override
	public Lock createLock(final Element element_, final RContext rContext_) 
	{
		Lock lock_ = createLock();
		lock_.rSetRContext(rContext_);
		lock_.setup(element_);
		return lock_;
	}


	@Override
	public Print createPrint(final Element element_, final RContext rContext_) 
	{
		Print print_ = createPrint();
		print_.rSetRContext(rContext_);
		print_.setup(element_);
		return print_;
	}


	@Override
	public Aggregatelist createAggregatelist(final Element element_, final RContext rContext_) 
	{
		Aggregatelist aggregatelist_ = createAggregatelist();
		aggregatelist_.rSetRContext(rContext_);
		aggregatelist_.setup(element_);
		return aggregatelist_;
	}


	@Override
	public Aggregateitem createAggregateitem(final Element element_, final RContext rContext_) 
	{
		Aggregateitem aggregateitem_ = createAggregateitem();
		aggregateitem_.rSetRContext(rContext_);
		aggregateitem_.setup(element_);
		return aggregateitem_;
	}


	@Override
	public Uifunction createUifunction(final Element element_, final RContext rContext_) 
	{
		Uifunction uifunction_ = createUifunction();
		uifunction_.rSetRContext(rContext_);
		uifunction_.setup(element_);
		return uifunction_;
	}


	@Override
	public Command createCommand(final Element element_, final RContext rContext_) 
	{
		Command command_ = createCommand();
		command_.rSetRContext(rContext_);
		command_.setup(element_);
		return command_;
	}


	@Override
	public Op createOp(final Element element_, final RContext rContext_) 
	{
		Op op_ = createOp();
		op_.rSetRContext(rContext_);
		op_.setup(element_);
		return op_;
	}


	@Override
	public ProcessBean createProcessBean(final Element element_, final RContext rContext_) 
	{
		ProcessBean processBean_ = createProcessBean();
		processBean_.rSetRContext(rContext_);
		processBean_.setup(element_);
		return processBean_;
	}


}
