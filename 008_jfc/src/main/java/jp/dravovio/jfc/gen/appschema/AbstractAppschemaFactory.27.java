package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;

/*
 * Each method here creates a new object of one kind, attaches the given
 * context, and sets it up from a DOM document.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * This class does not define the no-argument creators these overloads call. Which concrete
	 * object comes back, and whether it is fresh, depends on the subclass or interface that
	 * supplies them. A subclass that overrides only createScript() still gets the context and
	 * setup steps below, through dynamic dispatch.
	 */
	public Script createScript(Document doc, RContext rContext){
		// If the no-argument creator returns null, the next line throws NullPointerException,
		// since nothing here checks for it.
		Script script_ = createScript();
		// The context is attached before setup, so it is already in place whenever setup reads the
		// document. Swapping these two lines would run setup on an object whose context is not yet
		// set.
		script_.rSetRContext(rContext);
		// Neither doc nor rContext is checked for null here; both are passed on exactly as given.
		// If setup throws, the exception leaves this method and the partly set up object never
		// reaches the caller.
		script_.setup(doc);
		// The caller gets the same reference that was created above, with its context set and
		// setup complete.
		return script_;
	}

	/**
	 * This repeats the three steps of createScript in the same order: create, attach the context,
	 * then set up from the document. Every method below does the same for its own type. A change
	 * to the order or to the steps has to be made in all of them, or objects of different types
	 * will be built differently.
	 */
	public Subdatabase createSubdatabase(Document doc, RContext rContext){
		Subdatabase subdatabase_ = createSubdatabase();
		subdatabase_.rSetRContext(rContext);
		subdatabase_.setup(doc);
		return subdatabase_;
	}

	public Init createInit(Document doc, RContext rContext){
		Init init_ = createInit();
		init_.rSetRContext(rContext);
		init_.setup(doc);
		return init_;
	}

	public Buildtasklist createBuildtasklist(Document doc, RContext rContext){
		Buildtasklist buildtasklist_ = createBuildtasklist();
		buildtasklist_.rSetRContext(rContext);
		buildtasklist_.setup(doc);
		return buildtasklist_;
	}

	public Buildtask createBuildtask(Document doc, RContext rContext){
		Buildtask buildtask_ = createBuildtask();
		buildtask_.rSetRContext(rContext);
		buildtask_.setup(doc);
		return buildtask_;
	}

	public ApplicationContextConfig createApplicationContextConfig(Document doc, RContext rContext){
		ApplicationContextConfig applicationContextConfig_ = createApplicationContextConfig();
		applicationContextConfig_.rSetRContext(rContext);
		applicationContextConfig_.setup(doc);
		return applicationContextConfig_;
	}

	public Security createSecurity(Document doc, RContext rContext){
		Security security_ = createSecurity();
		security_.rSetRContext(rContext);
		security_.setup(doc);
		return security_;
	}

	public Logonuserinfo createLogonuserinfo(Document doc, RContext rContext){
		Logonuserinfo logonuserinfo_ = createLogonuserinfo();
		logonuserinfo_.rSetRContext(rContext);
		logonuserinfo_.setup(doc);
		return logonuserinfo_;
	}

	public Openapi createOpenapi(Document doc, RContext rContext){
		Openapi openapi_ = createOpenapi();
		openapi_.rSetRContext(rContext);
		openapi_.setup(doc);
		return openapi_;
	}

	public Manifestlist createManifestlist(Document doc, RContext rContext){
		Manifestlist manifestlist_ = createManifestlist();
		manifestlist_.rSetRContext(rContext);
		manifestlist_.setup(doc);
		return manifestlist_;
	}

	public Manifest createManifest(Document doc, RContext rContext){
		Manifest manifest_ = createManifest();
		manifest_.rSetRContext(rContext);
		manifest_.setup(doc);
		return manifest_;
	}

	public Propertyfile createPropertyfile(Document doc, RContext rContext){
		Propertyfile propertyfile_ = createPropertyfile();
		propertyfile_.rSetRContext(rContext);
		propertyfile_.setup(doc);
		return propertyfile_;
	}

	public Jarfilelist createJarfilelist(Document doc, RContext rContext){
		Jarfilelist jarfilelist_ = createJarfilelist();
		jarfilelist_.rSetRContext(rContext);
		jarfilelist_.setup(doc);
		return jarfilelist_;
	}

	public Jarfile createJarfile(Document doc, RContext rContext){
		Jarfile jarfile_ = createJarfile();
		jarfile_.rSetRContext(rContext);
		jarfile_.setup(doc);
		return jarfile_;
	}

	public Javascriptlist createJavascriptlist(Document doc, RContext rContext){
		Javascriptlist javascriptlist_ = createJavascriptlist();
		javascriptlist_.rSetRContext(rContext);
		javascriptlist_.setup(doc);
		return javascriptlist_;
	}

	public Javascript createJavascript(Document doc, RContext rContext){
		Javascript javascript_ = createJavascript();
		javascript_.rSetRContext(rContext);
		javascript_.setup(doc);
		return javascript_;
	}

	public Acl createAcl(Document doc, RContext rContext){
		Acl acl_ = createAcl();
		acl_.rSetRContext(rContext);
		acl_.setup(doc);
		return acl_;
	}

	public Principal createPrincipal(Document doc, RContext rContext){
		Principal principal_ = createPrincipal();
		principal_.rSetRContext(rContext);
		principal_.setup(doc);
		return principal_;
	}

	public Permission createPermission(Document doc, RContext rContext){
		Permission permission_ = createPermission();
		permission_.rSetRContext(rContext);
		permission_.setup(doc);
		return permission_;
	}

	public Category createCategory(Document doc, RContext rContext){
		Category category_ = createCategory();
		category_.rSetRContext(rContext);
		category_.setup(doc);
		return category_;
	}

	public Menubar createMenubar(Document doc, RContext rContext){
		Menubar menubar_ = createMenubar();
		menubar_.rSetRContext(rContext);
		menubar_.setup(doc);
		return menubar_;
	}

	public Menu createMenu(Document doc, RContext rContext){
		Menu menu_ = createMenu();
		menu_.rSetRContext(rContext);
		menu_.setup(doc);
		return menu_;
	}

	public Jfcdomains createJfcdomains(Document doc, RContext rContext){
		Jfcdomains jfcdomains_ = createJfcdomains();
		jfcdomains_.rSetRContext(rContext);
		jfcdomains_.setup(doc);
		return jfcdomains_;
	}

	public Jfcdomain createJfcdomain(Document doc, RContext rContext){
		Jfcdomain jfcdomain_ = createJfcdomain();
		jfcdomain_.rSetRContext(rContext);
		jfcdomain_.setup(doc);
		return jfcdomain_;
	}

	public Jfcmodels createJfcmodels(Document doc, RContext rContext){
		Jfcmodels jfcmodels_ = createJfcmodels();
		jfcmodels_.rSetRContext(rContext);
		jfcmodels_.setup(doc);
		return jfcmodels_;
	}

	public Jfcmodel createJfcmodel(Document doc, RContext rContext){
		Jfcmodel jfcmodel_ = createJfcmodel();
		jfcmodel_.rSetRContext(rContext);
		jfcmodel_.setup(doc);
		return jfcmodel_;
	}

	public Model createModel(Document doc, RContext rContext){
		Model model_ = createModel();
		model_.rSetRContext(rContext);
		model_.setup(doc);
		return model_;
	}

	public Modelitem createModelitem(Document doc, RContext rContext){
		Modelitem modelitem_ = createModelitem();
		modelitem_.rSetRContext(rContext);
		modelitem_.setup(doc);
		return modelitem_;
	}

	public Relation createRelation(Document doc, RContext rContext){
		Relation relation_ = createRelation();
		relation_.rSetRContext(rContext);
		relation_.setup(doc);
		return relation_;
	}

	public Restrictparamlist createRestrictparamlist(Document doc, RContext rContext){
		Restrictparamlist restrictparamlist_ = createRestrictparamlist();
		restrictparamlist_.rSetRContext(rContext);
		restrictparamlist_.setup(doc);
		return restrictparamlist_;
	}

	public Restrictparam createRestrictparam(Document doc, RContext rContext){
		Restrictparam restrictparam_ = createRestrictparam();
		restrictparam_.rSetRContext(rContext);
		restrictparam_.setup(doc);
		return restrictparam_;
	}

	/**
	 * The overload keeps the full type name even when it is long, so each creator stays paired
	 * with the no-argument method of the same name. Renaming one side alone would make this method
	 * call a different creator or fail to compile.
	 */
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(Document doc, RContext rContext){
		CsvoutputParameterModelitem csvoutputParameterModelitem_ = createCsvoutputParameterModelitem();
		csvoutputParameterModelitem_.rSetRContext(rContext);
		csvoutputParameterModelitem_.setup(doc);
		return csvoutputParameterModelitem_;
	}

	public Control createControl(Document doc, RContext rContext){
		Control control_ = createControl();
		control_.rSetRContext(rContext);
		control_.setup(doc);
		return control_;
	}

	public Constraint createConstraint(Document doc, RContext rContext){
		Constraint constraint_ = createConstraint();
		constraint_.rSetRContext(rContext);
		constraint_.setup(doc);
		return constraint_;
	}

	public Notnull createNotnull(Document doc, RContext rContext){
		Notnull notnull_ = createNotnull();
		notnull_.rSetRContext(rContext);
		notnull_.setup(doc);
		return notnull_;
	}

	public Csvcontrol createCsvcontrol(Document doc, RContext rContext){
		Csvcontrol csvcontrol_ = createCsvcontrol();
		csvcontrol_.rSetRContext(rContext);
		csvcontrol_.setup(doc);
		return csvcontrol_;
	}

	public Chartype createChartype(Document doc, RContext rContext){
		Chartype chartype_ = createChartype();
		chartype_.rSetRContext(rContext);
		chartype_.setup(doc);
		return chartype_;
	}

	public Limit createLimit(Document doc, RContext rContext){
		Limit limit_ = createLimit();
		limit_.rSetRContext(rContext);
		limit_.setup(doc);
		return limit_;
	}

	public Consistency createConsistency(Document doc, RContext rContext){
		Consistency consistency_ = createConsistency();
		consistency_.rSetRContext(rContext);
		consistency_.setup(doc);
		return consistency_;
	}

	/**
	 * Like the other creators, this one returns only after setup has finished on the new object.
	 * Code that reads the object right after this call can rely on the context being set and setup
	 * having run.
	 */
	public HibernateParameterModelitem createHibernateParameterModelitem(Document doc, RContext rContext){
		HibernateParameterModelitem hibernateParameterModelitem_ = createHibernateParameterModelitem();
		hibernateParameterModelitem_.rSetRContext(rContext);
		hibernateParameterModelitem_.setup(doc);
		return hibernateParameterModelitem_;
	}

	public Autocalc createAutocalc(Document doc, RContext rContext){
		Autocalc autocalc_ = createAutocalc();
		autocalc_.rSetRContext(rContext);
		autocalc_.setup(doc);
		return autocalc_;
	}

	public Filesize createFilesize(Document doc, RContext rContext){
		Filesize filesize_ = createFilesize();
		filesize_.rSetRContext(rContext);
		filesize_.setup(doc);
		return filesize_;
	}

	public Notequal createNotequal(Document doc, RContext rContext){
		Notequal notequal_ = createNotequal();
		notequal_.rSetRContext(rContext);
		notequal_.setup(doc);
		return notequal_;
	}

	public Inhibit createInhibit(Document doc, RContext rContext){
		Inhibit inhibit_ = createInhibit();
		inhibit_.rSetRContext(rContext);
		inhibit_.setup(doc);
		return inhibit_;
	}

	public Zipcodeinfo createZipcodeinfo(Document doc, RContext rContext){
		Zipcodeinfo zipcodeinfo_ = createZipcodeinfo();
		zipcodeinfo_.rSetRContext(rContext);
		zipcodeinfo_.setup(doc);
		return zipcodeinfo_;
	}

	public Latlonginfo createLatlonginfo(Document doc, RContext rContext){
		Latlonginfo latlonginfo_ = createLatlonginfo();
		latlonginfo_.rSetRContext(rContext);
		latlonginfo_.setup(doc);
		return latlonginfo_;
	}

	public Range createRange(Document doc, RContext rContext){
		Range range_ = createRange();
		range_.rSetRContext(rContext);
		range_.setup(doc);
		return range_;
	}

	public Checkurl createCheckurl(Document doc, RContext rContext){
		Checkurl checkurl_ = createCheckurl();
		checkurl_.rSetRContext(rContext);
		checkurl_.setup(doc);
		return checkurl_;
	}

	public Directcopy createDirectcopy(Document doc, RContext rContext){
		Directcopy directcopy_ = createDirectcopy();
		directcopy_.rSetRContext(rContext);
		directcopy_.setup(doc);
		return directcopy_;
	}

	public GenericCheck createGenericCheck(Document doc, RContext rContext){
		GenericCheck genericCheck_ = createGenericCheck();
		genericCheck_.rSetRContext(rContext);
		genericCheck_.setup(doc);
		return genericCheck_;
	}

	public Same createSame(Document doc, RContext rContext){
		Same same_ = createSame();
		same_.rSetRContext(rContext);
		same_.setup(doc);
		return same_;
	}

	public Regexp createRegexp(Document doc, RContext rContext){
		Regexp regexp_ = createRegexp();
		regexp_.rSetRContext(rContext);
		regexp_.setup(doc);
		return regexp_;
	}

	public CheckReference createCheckReference(Document doc, RContext rContext){
		CheckReference checkReference_ = createCheckReference();
		checkReference_.rSetRContext(rContext);
		checkReference_.setup(doc);
		return checkReference_;
	}

	public Optionfilter createOptionfilter(Document doc, RContext rContext){
		Optionfilter optionfilter_ = createOptionfilter();
		optionfilter_.rSetRContext(rContext);
		optionfilter_.setup(doc);
		return optionfilter_;
	}

	public Embed createEmbed(Document doc, RContext rContext){
		Embed embed_ = createEmbed();
		embed_.rSetRContext(rContext);
		embed_.setup(doc);
		return embed_;
	}

	public Derive createDerive(Document doc, RContext rContext){
		Derive derive_ = createDerive();
		derive_.rSetRContext(rContext);
		derive_.setup(doc);
		return derive_;
	}

	public Refcopy createRefcopy(Document doc, RContext rContext){
		Refcopy refcopy_ = createRefcopy();
		refcopy_.rSetRContext(rContext);
		refcopy_.setup(doc);
		return refcopy_;
	}

	public Format createFormat(Document doc, RContext rContext){
		Format format_ = createFormat();
		format_.rSetRContext(rContext);
		format_.setup(doc);
		return format_;
	}

	public Maxlength createMaxlength(Document doc, RContext rContext){
		Maxlength maxlength_ = createMaxlength();
		maxlength_.rSetRContext(rContext);
		maxlength_.setup(doc);
		return maxlength_;
	}

	public PrimaryKey createPrimaryKey(Document doc, RContext rContext){
		PrimaryKey primaryKey_ = createPrimaryKey();
		primaryKey_.rSetRContext(rContext);
		primaryKey_.setup(doc);
		return primaryKey_;
	}

	public KeyRule createKeyRule(Document doc, RContext rContext){
		KeyRule keyRule_ = createKeyRule();
		keyRule_.rSetRContext(rContext);
		keyRule_.setup(doc);
		return keyRule_;
	}

	public ForeignKey createForeignKey(Document doc, RContext rContext){
		ForeignKey foreignKey_ = createForeignKey();
		foreignKey_.rSetRContext(rContext);
		foreignKey_.setup(doc);
		return foreignKey_;
	}

	public DefaultValue createDefaultValue(Document doc, RContext rContext){
		DefaultValue defaultValue_ = createDefaultValue();
		defaultValue_.rSetRContext(rContext);
		defaultValue_.setup(doc);
		return defaultValue_;
	}

	public Inititem createInititem(Document doc, RContext rContext){
		Inititem inititem_ = createInititem();
		inititem_.rSetRContext(rContext);
		inititem_.setup(doc);
		return inititem_;
	}

	public Modelitemgroup createModelitemgroup(Document doc, RContext rContext){
		Modelitemgroup modelitemgroup_ = createModelitemgroup();
		modelitemgroup_.rSetRContext(rContext);
		modelitemgroup_.setup(doc);
		return modelitemgroup_;
	}

	public Datalock createDatalock(Document doc, RContext rContext){
		Datalock datalock_ = createDatalock();
		datalock_.rSetRContext(rContext);
		datalock_.setup(doc);
		return datalock_;
	}

	public Buttonfield createButtonfield(Document doc, RContext rContext){
		Buttonfield buttonfield_ = createButtonfield();
		buttonfield_.rSetRContext(rContext);
		buttonfield_.setup(doc);
		return buttonfield_;
	}

	public Link createLink(Document doc, RContext rContext){
		Link link_ = createLink();
		link_.rSetRContext(rContext);
		link_.setup(doc);
		return link_;
	}

	public Imagebutton createImagebutton(Document doc, RContext rContext){
		Imagebutton imagebutton_ = createImagebutton();
		imagebutton_.rSetRContext(rContext);
		imagebutton_.setup(doc);
		return imagebutton_;
	}

	public Linkparam createLinkparam(Document doc, RContext rContext){
		Linkparam linkparam_ = createLinkparam();
		linkparam_.rSetRContext(rContext);
		linkparam_.setup(doc);
		return linkparam_;
	}

	public Linkscript createLinkscript(Document doc, RContext rContext){
		Linkscript linkscript_ = createLinkscript();
		linkscript_.rSetRContext(rContext);
		linkscript_.setup(doc);
		return linkscript_;
	}

	public Validation createValidation(Document doc, RContext rContext){
		Validation validation_ = createValidation();
		validation_.rSetRContext(rContext);
		validation_.setup(doc);
		return validation_;
	}

	public Checklist createChecklist(Document doc, RContext rContext){
		Checklist checklist_ = createChecklist();
		checklist_.rSetRContext(rContext);
		checklist_.setup(doc);
		return checklist_;
	}

	public Checkitem createCheckitem(Document doc, RContext rContext){
		Checkitem checkitem_ = createCheckitem();
		checkitem_.rSetRContext(rContext);
		checkitem_.setup(doc);
		return checkitem_;
	}

	/**
	 * Inititem2 is a separate type from the Inititem built above and has its own no-argument
	 * creator. Calling createInititem here instead would return the other type and would not
	 * compile against this return type.
	 */
	public Inititem2 createInititem2(Document doc, RContext rContext){
		Inititem2 inititem2_ = createInititem2();
		inititem2_.rSetRContext(rContext);
		inititem2_.setup(doc);
		return inititem2_;
	}

	public GenerateFile createGenerateFile(Document doc, RContext rContext){
		GenerateFile generateFile_ = createGenerateFile();
		generateFile_.rSetRContext(rContext);
		generateFile_.setup(doc);
		return generateFile_;
	}

	public GenerateFileType createGenerateFileType(Document doc, RContext rContext){
		GenerateFileType generateFileType_ = createGenerateFileType();
		generateFileType_.rSetRContext(rContext);
		generateFileType_.setup(doc);
		return generateFileType_;
	}

	public Domains createDomains(Document doc, RContext rContext){
		Domains domains_ = createDomains();
		domains_.rSetRContext(rContext);
		domains_.setup(doc);
		return domains_;
	}

	public Import createImport(Document doc, RContext rContext){
		// import is a Java reserved word, so the trailing underscore is required for this local
		// name. Every other method uses the same suffix so that all of them read alike.
		Import import_ = createImport();
		import_.rSetRContext(rContext);
		import_.setup(doc);
		return import_;
	}

	public Action createAction(Document doc, RContext rContext){
		Action action_ = createAction();
		action_.rSetRContext(rContext);
		action_.setup(doc);
		return action_;
	}

	public Conditionlist createConditionlist(Document doc, RContext rContext){
		Conditionlist conditionlist_ = createConditionlist();
		conditionlist_.rSetRContext(rContext);
		conditionlist_.setup(doc);
		return conditionlist_;
	}

	public Condition createCondition(Document doc, RContext rContext){
		Condition condition_ = createCondition();
		condition_.rSetRContext(rContext);
		condition_.setup(doc);
		return condition_;
	}

	public Useparam createUseparam(Document doc, RContext rContext){
		Useparam useparam_ = createUseparam();
		useparam_.rSetRContext(rContext);
		useparam_.setup(doc);
		return useparam_;
	}

	public Conditiongroup createConditiongroup(Document doc, RContext rContext){
		Conditiongroup conditiongroup_ = createConditiongroup();
		conditiongroup_.rSetRContext(rContext);
		conditiongroup_.setup(doc);
		return conditiongroup_;
	}

	public Uploadupdate createUploadupdate(Document doc, RContext rContext){
		Uploadupdate uploadupdate_ = createUploadupdate();
		uploadupdate_.rSetRContext(rContext);
		uploadupdate_.setup(doc);
		return uploadupdate_;
	}

	public View createView(Document doc, RContext rContext){
		View view_ = createView();
		view_.rSetRContext(rContext);
		view_.setup(doc);
		return view_;
	}

	public Item createItem(Document doc, RContext rContext){
		Item item_ = createItem();
		item_.rSetRContext(rContext);
		item_.setup(doc);
		return item_;
	}

	public Download createDownload(Document doc, RContext rContext){
		Download download_ = createDownload();
		download_.rSetRContext(rContext);
		download_.setup(doc);
		return download_;
	}

	public DownloadLocal createDownloadLocal(Document doc, RContext rContext){
		DownloadLocal downloadLocal_ = createDownloadLocal();
		downloadLocal_.rSetRContext(rContext);
		downloadLocal_.setup(doc);
		return downloadLocal_;
	}

	public Job createJob(Document doc, RContext rContext){
		Job job_ = createJob();
		job_.rSetRContext(rContext);
		job_.setup(doc);
		return job_;
	}

	public Jobparam createJobparam(Document doc, RContext rContext){
		Jobparam jobparam_ = createJobparam();
		jobparam_.rSetRContext(rContext);
		jobparam_.setup(doc);
		return jobparam_;
	}

	public Usebean createUsebean(Document doc, RContext rContext){
		Usebean usebean_ = createUsebean();
		usebean_.rSetRContext(rContext);
		usebean_.setup(doc);
		return usebean_;
	}

	public Jobrule createJobrule(Document doc, RContext rContext){
		Jobrule jobrule_ = createJobrule();
		jobrule_.rSetRContext(rContext);
		jobrule_.setup(doc);
		return jobrule_;
	}

	public Jobdesc createJobdesc(Document doc, RContext rContext){
		Jobdesc jobdesc_ = createJobdesc();
		jobdesc_.rSetRContext(rContext);
		jobdesc_.setup(doc);
		return jobdesc_;
	}

	public Updatelist createUpdatelist(Document doc, RContext rContext){
		Updatelist updatelist_ = createUpdatelist();
		updatelist_.rSetRContext(rContext);
		updatelist_.setup(doc);
		return updatelist_;
	}

}
