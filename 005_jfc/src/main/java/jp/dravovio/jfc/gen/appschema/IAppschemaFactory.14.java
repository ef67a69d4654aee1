/*
 * Declares the contract for building application-schema elements, with one creation method per
 * element type. A form taking an RContext is declared for every type here. A form taking an
 * existing element of the same type builds from that source. A parameterless form exists for the
 * types from Searchparamlist through Wadgetitem. The interface has no fields, so it holds no
 * shared state and requires no call order; each call stands alone, and what each overload records
 * or carries over is left to the implementing class.
 */
package jp.dravovio.jfc.gen.appschema;

/**
 * The interface has no constants and no default methods, so every implementing class must supply
 * each declaration. Adding a new create method here breaks every implementation until it adds the
 * matching method, and removing one breaks every caller that uses it.
 */
public interface IAppschemaFactory {

	/**
	 * 検索条件フィールドセットエレメントを構築
	 */
	Searchparamlist createSearchparamlist();

	/**
	 * 検索条件ウインドウエレメントを構築
	 */
	Searchparam createSearchparam();

	/**
	 * 表示項目グループエレメントを構築
	 */
	Displayitemgroup createDisplayitemgroup();

	/**
	 * ページ移動エレメントを構築
	 */
	Movebutton createMovebutton();

	/**
	 * 該当データ数エレメントを構築
	 */
	Displaycount createDisplaycount();

	/**
	 * 条件付き処理エレメントを構築
	 */
	Resultcase createResultcase();

	/**
	 * 複数ボタンエレメントを構築
	 */
	Block createBlock();

	/**
	 * 複数リンクエレメントを構築
	 */
	Linkgroup createLinkgroup();

	/**
	 * ページ行数変更エレメントを構築
	 */
	Displaypagesize createDisplaypagesize();

	/**
	 * ワークフロー遷移先選択エレメントを構築
	 */
	Displayflowselector createDisplayflowselector();

	/**
	 * ページ番号選択エレメントを構築
	 */
	Displaypageindex createDisplaypageindex();

	/**
	 * 全体比率表示エレメントを構築
	 */
	Displaytotalratio createDisplaytotalratio();

	/**
	 * 検索条件表示エレメントを構築
	 */
	Displaycondition createDisplaycondition();

	/**
	 * 帳票表示エレメントを構築
	 */
	Displayreportlist createDisplayreportlist();

	/**
	 * 個別帳票定義エレメントを構築
	 */
	Displayreport createDisplayreport();

	/**
	 * ファイル出力子画面エレメントを構築
	 */
	Displaydownloadoutputmode createDisplaydownloadoutputmode();

	/**
	 * ファイル出力子画面ファイル拡張子選択エレメントを構築
	 */
	Displaydownloadfileext createDisplaydownloadfileext();

	/**
	 * 処理進歩状況エレメントを構築
	 */
	Displayworkstate createDisplayworkstate();

	/**
	 * カレンダー表示エレメントを構築
	 */
	Displaycalendar createDisplaycalendar();

	/**
	 * グラフ表示エレメントを構築
	 */
	Displaygraph createDisplaygraph();

	/**
	 * ログオン画面エレメントを構築
	 */
	Logon createLogon();

	/**
	 * ナビゲーションバーエレメントを構築
	 */
	Navigationbar createNavigationbar();

	/**
	 * 画面グループエレメントを構築
	 */
	Displaymodelgroup createDisplaymodelgroup();

	/**
	 * 地図表示エレメントを構築
	 */
	Displaymap createDisplaymap();

	/**
	 * レイアウトグループエレメントを構築
	 */
	Panelgroup createPanelgroup();

	/**
	 * 他画面インクルードエレメントを構築
	 */
	Include createInclude();

	/**
	 * ヘルプリンクエレメントを構築
	 */
	Helplink createHelplink();

	/**
	 * 列エレメントを構築
	 */
	Column createColumn();

	/**
	 * メニューバーエレメントを構築
	 */
	Displaymenubar createDisplaymenubar();

	/**
	 * ページタイトルエレメントを構築
	 */
	Pagetitle createPagetitle();

	/**
	 * ムーブモード選択エレメントを構築
	 */
	Displaymoveresult createDisplaymoveresult();

	/**
	 * エラーメッセージ表示エレメントを構築
	 */
	Errormsg createErrormsg();

	/**
	 * テキストエレメントを構築
	 */
	Htmlcontents createHtmlcontents();

	/**
	 * パンくずリストエレメントを構築
	 */
	Pankuzu createPankuzu();

	/**
	 * アップロードエレメントを構築
	 */
	Displayuploadupdate createDisplayuploadupdate();

	/**
	 * 足跡表示エレメントを構築
	 */
	Footprint createFootprint();

	/**
	 * スタイルシートリストエレメントを構築
	 */
	Csslist createCsslist();

	/**
	 * スタイルシートエレメントを構築
	 */
	Css createCss();

	/**
	 * 印刷レイアウトエレメントを構築
	 */
	Printlayout createPrintlayout();

	/**
	 * フィルタリストエレメントを構築
	 */
	Filterlist createFilterlist();

	/**
	 * フィルタエレメントを構築
	 */
	Filteritem createFilteritem();

	/**
	 * 抑制リストエレメントを構築
	 */
	Inhibitlist createInhibitlist();

	/**
	 * 抑制エレメントを構築
	 */
	Inhibititem createInhibititem();

	/**
	 * Windows用設定ファイルエレメントを構築
	 */
	Propertiesfile createPropertiesfile();

	/**
	 * Windows用設定ファイル内プロパティエレメントを構築
	 */
	PropertiesfileItem createPropertiesfileItem();

	/**
	 * Windows用設定ファイル内コメントエレメントを構築
	 */
	PropertiesfileComment createPropertiesfileComment();

	/**
	 * 画面配置コンポーネントイベントエレメントを構築
	 */
	Keyevent createKeyevent();

	/**
	 * ウィジェットリストエレメントを構築
	 */
	Wadgetlist createWadgetlist();

	/**
	 * ウィジェットエレメントを構築
	 */
	Wadgetitem createWadgetitem();

	// コンテキストを指定してエレメントを構築
	Project createProject(RContext context);

	/**
	 * The context is the only input to this overload. Any values the returned Environment starts
	 * with must therefore come from the implementation or from what it reads out of that context.
	 */
	Environment createEnvironment(RContext context);

	/**
	 * Each RContext overload has a same-named partner further down that takes an existing element.
	 * A call such as createDatabase(null) is therefore ambiguous, and fails to compile, when
	 * neither Database nor RContext extends the other. Cast the null to pick one form.
	 */
	Database createDatabase(RContext context);

	QuartzJDBCJobstore createQuartzJDBCJobstore(RContext context);

	/**
	 * Java picks overloads at compile time from the declared type of the argument. A variable
	 * typed as RContext always reaches this form, even if the object it holds is also a
	 * MessageQueue at run time.
	 */
	MessageQueue createMessageQueue(RContext context);

	/**
	 * <!-- begin-user-doc -->
	 * パラメータエレメントを構築
	 * <p>
	 * <!-- end-user-doc -->
	 */
	Param createParam(RContext context);

	/**
	 * Only the context is passed, so this method cannot be told which parent element the new
	 * Initloader belongs to. Attaching it to a parent is left to the caller or to whatever the
	 * implementation takes from the context.
	 */
	Initloader createInitloader(RContext context);

	Redisdatabase createRedisdatabase(RContext context);

	Anormlib createAnormlib(RContext context);

	Cluster createCluster(RContext context);

	ClusterMachine createClusterMachine(RContext context);

	/**
	 * The return type is the concrete element type, not a shared supertype, so callers need no
	 * cast. Java still lets an implementation declare a narrower subtype as its return when it
	 * overrides this method.
	 */
	Baseaction createBaseaction(RContext context);

	Cacheinfo createCacheinfo(RContext context);

	Replication createReplication(RContext context);

	Activemq createActivemq(RContext context);

	/**
	 * ConnectionInterface and ConnectionInterfaceParam are built by separate calls, and neither
	 * signature has an owner argument. Linking a param to a particular interface element can only
	 * go through the context or through a later call made by the caller.
	 */
	ConnectionInterface createConnectionInterface(RContext context);

	ConnectionInterfaceParam createConnectionInterfaceParam(RContext context);

	Defaultlogon createDefaultlogon(RContext context);

	Script createScript(RContext context);

	Subdatabase createSubdatabase(RContext context);

	Init createInit(RContext context);

	/**
	 * The list type and its item type, here Buildtasklist and Buildtask, each get their own
	 * factory method. The list factory takes no items, so the returned list holds only what the
	 * implementation itself puts in it.
	 */
	Buildtasklist createBuildtasklist(RContext context);

	Buildtask createBuildtask(RContext context);

	Dblockmanager createDblockmanager(RContext context);

	ApplicationContextConfig createApplicationContextConfig(RContext context);

	Security createSecurity(RContext context);

	Logonuserinfo createLogonuserinfo(RContext context);

	/**
	 * Manifestlist and Manifest follow the same list-and-item split as the build task pair above.
	 * Callers create each item separately and add it to the list themselves.
	 */
	Manifestlist createManifestlist(RContext context);

	Manifest createManifest(RContext context);

	Propertyfile createPropertyfile(RContext context);

	Jarfilelist createJarfilelist(RContext context);

	Jarfile createJarfile(RContext context);

	Javascriptlist createJavascriptlist(RContext context);

	Javascript createJavascript(RContext context);

	/**
	 * Acl, Principal and Permission are three independent creations, each taking only the context.
	 * Nothing in these signatures enforces how they nest, so the element types or the caller must
	 * keep that structure.
	 */
	Acl createAcl(RContext context);

	Principal createPrincipal(RContext context);

	Permission createPermission(RContext context);

	Category createCategory(RContext context);

	Menubar createMenubar(RContext context);

	Menu createMenu(RContext context);

	Jfcdomains createJfcdomains(RContext context);

	Jfcdomain createJfcdomain(RContext context);

	Jfcmodels createJfcmodels(RContext context);

	Jfcmodel createJfcmodel(RContext context);

	/**
	 * Model and Modelitem each have an RContext form and a source form, but no parameterless form.
	 * The same holds for the check types that follow, such as Notnull, Limit, Range and Regexp, so
	 * they can only be built with a context or from an existing element.
	 */
	Model createModel(RContext context);

	Modelitem createModelitem(RContext context);

	Relation createRelation(RContext context);

	Restrictparamlist createRestrictparamlist(RContext context);

	Restrictparam createRestrictparam(RContext context);

	Control createControl(RContext context);

	CsvoutputParameterModelitem createCsvoutputParameterModelitem(RContext context);

	Constraint createConstraint(RContext context);

	Notnull createNotnull(RContext context);

	Csvcontrol createCsvcontrol(RContext context);

	Chartype createChartype(RContext context);

	Limit createLimit(RContext context);

	Consistency createConsistency(RContext context);

	HibernateParameterModelitem createHibernateParameterModelitem(RContext context);

	Autocalc createAutocalc(RContext context);

	Filesize createFilesize(RContext context);

	Notequal createNotequal(RContext context);

	Inhibit createInhibit(RContext context);

	Zipcodeinfo createZipcodeinfo(RContext context);

	Latlonginfo createLatlonginfo(RContext context);

	Range createRange(RContext context);

	Checkurl createCheckurl(RContext context);

	Directcopy createDirectcopy(RContext context);

	/**
	 * GenericCheck sits among the specific check types and is created the same way. Choosing it
	 * instead of a specific check is the caller's decision, since this factory only builds the
	 * element it is asked for.
	 */
	GenericCheck createGenericCheck(RContext context);

	Same createSame(RContext context);

	Regexp createRegexp(RContext context);

	CheckReference createCheckReference(RContext context);

	Optionfilter createOptionfilter(RContext context);

	Embed createEmbed(RContext context);

	Derive createDerive(RContext context);

	Refcopy createRefcopy(RContext context);

	Format createFormat(RContext context);

	Maxlength createMaxlength(RContext context);

	PrimaryKey createPrimaryKey(RContext context);

	KeyRule createKeyRule(RContext context);

	ForeignKey createForeignKey(RContext context);

	DefaultValue createDefaultValue(RContext context);

	Inititem createInititem(RContext context);

	Modelitemgroup createModelitemgroup(RContext context);

	Datalock createDatalock(RContext context);

	Validation createValidation(RContext context);

	Checklist createChecklist(RContext context);

	Checkitem createCheckitem(RContext context);

	/**
	 * GenerateFile and GenerateFileType are separate elements with separate factory methods. A
	 * file element built here has no type element until one is created with createGenerateFileType
	 * and attached to it.
	 */
	GenerateFile createGenerateFile(RContext context);

	GenerateFileType createGenerateFileType(RContext context);

	Buttonfield createButtonfield(RContext context);

	Link createLink(RContext context);

	Imagebutton createImagebutton(RContext context);

	Linkparam createLinkparam(RContext context);

	Linkscript createLinkscript(RContext context);

	Domains createDomains(RContext context);

	Import createImport(RContext context);

	/**
	 * createAction takes the same single context argument as every other RContext overload.
	 * Calling code can therefore pass one context to a run of create calls while it builds a tree
	 * of elements.
	 */
	Action createAction(RContext context);

	Conditionlist createConditionlist(RContext context);

	Condition createCondition(RContext context);

	Useparam createUseparam(RContext context);

	Conditiongroup createConditiongroup(RContext context);

	Uploadupdate createUploadupdate(RContext context);

	Download createDownload(RContext context);

	DownloadLocal createDownloadLocal(RContext context);

	View createView(RContext context);

	Item createItem(RContext context);

	/**
	 * Job, Jobparam, Usebean, Jobrule and Jobdesc are declared one after another but are created
	 * independently. Calling one of these methods does not create or attach any of the others.
	 */
	Job createJob(RContext context);

	Jobparam createJobparam(RContext context);

	Usebean createUsebean(RContext context);

	Jobrule createJobrule(RContext context);

	Jobdesc createJobdesc(RContext context);

	Updatelist createUpdatelist(RContext context);

	Cache createCache(RContext context);

	Multipart createMultipart(RContext context);

	Printall createPrintall(RContext context);

	Sendmail createSendmail(RContext context);

	Page createPage(RContext context);

	Messagejob createMessagejob(RContext context);

	Lock createLock(RContext context);

	Print createPrint(RContext context);

	/**
	 * Aggregatelist and Aggregateitem follow the list-and-item split. Every item must be created
	 * on its own with createAggregateitem, because the list factory takes no items.
	 */
	Aggregatelist createAggregatelist(RContext context);

	Aggregateitem createAggregateitem(RContext context);

	Uifunction createUifunction(RContext context);

	Command createCommand(RContext context);

	Op createOp(RContext context);

	ProcessBean createProcessBean(RContext context);

	Pbeanparams createPbeanparams(RContext context);

	Pbeanparam createPbeanparam(RContext context);

	/**
	 * Retrievekeylist and Retrievekey form another list-and-item pair, and Sort and Sortkey just
	 * below follow the same pattern. Keys are created one by one, and any ordering among them is
	 * up to the caller.
	 */
	Retrievekeylist createRetrievekeylist(RContext context);

	Retrievekey createRetrievekey(RContext context);

	Sort createSort(RContext context);

	Sortkey createSortkey(RContext context);

	Submenu createSubmenu(RContext context);

	Extension createExtension(RContext context);

	Usermethod createUsermethod(RContext context);

	Externalcommand createExternalcommand(RContext context);

	Externalcommandparam createExternalcommandparam(RContext context);

	UsermethodDataitem createUsermethodDataitem(RContext context);

	/**
	 * The hook types (Hooklist, Hookitem, Hookparam, Hookret and Hookcode) each have their own
	 * factory method. Building a full hook entry therefore takes one call per element, and the
	 * caller wires the results together.
	 */
	Hooklist createHooklist(RContext context);

	Hookitem createHookitem(RContext context);

	Hookparam createHookparam(RContext context);

	Hookret createHookret(RContext context);

	Hookcode createHookcode(RContext context);

	Forward createForward(RContext context);

	Mapping createMapping(RContext context);

	/**
	 * Generaterule and Gmethod sit next to GenerateProcessBean, whose declaration carries its own
	 * documentation. All three take only the context, so the relationships among them are not
	 * fixed by this interface.
	 */
	Generaterule createGeneraterule(RContext context);

	Gmethod createGmethod(RContext context);

	/**
	 * <!-- begin-user-doc -->
	 * GenerateProcessBeanエレメントを構築
	 * <p>
	 * <!-- end-user-doc -->
	 */
	GenerateProcessBean createGenerateProcessBean(RContext context);

	/**
	 * Referencelist and Referenceitem follow the list-and-item split, and each also has a
	 * source-based overload later in the interface for building from an existing element.
	 */
	Referencelist createReferencelist(RContext context);

	Referenceitem createReferenceitem(RContext context);

	/**
	 * <!-- begin-user-doc -->
	 * ログインユーザ情報Hookの設定を情報を構築
	 * <p>
	 * <!-- end-user-doc -->
	 */
	UserManagementExtension createUserManagementExtension(RContext context);

	/**
	 * Transaction and Jobschedule are created without any link to a Job. If a transaction or
	 * schedule must belong to a particular job, the caller has to establish that link after
	 * creation.
	 */
	Transaction createTransaction(RContext context);

	Jobschedule createJobschedule(RContext context);

	Cascade createCascade(RContext context);

	Datalist createDatalist(RContext context);

	Dataitem createDataitem(RContext context);

	Relatedkey createRelatedkey(RContext context);

	Menulinkaction createMenulinkaction(RContext context);

	/**
	 * Presentation, Layout and Panel begin the run of display-related types. Every one of them
	 * takes the same RContext, and none of these methods accepts a parent element.
	 */
	Presentation createPresentation(RContext context);

	Layout createLayout(RContext context);

	Panel createPanel(RContext context);

	Displaymodel createDisplaymodel(RContext context);

	Displayitem createDisplayitem(RContext context);

	Displaytext createDisplaytext(RContext context);

	Displaychart createDisplaychart(RContext context);

	Displayimage createDisplayimage(RContext context);

	Fbutton createFbutton(RContext context);

	/**
	 * From here through createWadgetitem, each type also has a parameterless overload declared
	 * near the top of the interface. These are distinct methods, so an implementation may treat
	 * them differently. Callers should not assume that leaving out the context gives the same
	 * result.
	 */
	Searchparamlist createSearchparamlist(RContext context);

	Searchparam createSearchparam(RContext context);

	Displayitemgroup createDisplayitemgroup(RContext context);

	Movebutton createMovebutton(RContext context);

	Displaycount createDisplaycount(RContext context);

	Resultcase createResultcase(RContext context);

	Block createBlock(RContext context);

	Linkgroup createLinkgroup(RContext context);

	Displaypagesize createDisplaypagesize(RContext context);

	Displayflowselector createDisplayflowselector(RContext context);

	Displaypageindex createDisplaypageindex(RContext context);

	Displaytotalratio createDisplaytotalratio(RContext context);

	Displaycondition createDisplaycondition(RContext context);

	Displayreportlist createDisplayreportlist(RContext context);

	Displayreport createDisplayreport(RContext context);

	Displaydownloadoutputmode createDisplaydownloadoutputmode(RContext context);

	Displaydownloadfileext createDisplaydownloadfileext(RContext context);

	Displayworkstate createDisplayworkstate(RContext context);

	Displaycalendar createDisplaycalendar(RContext context);

	Displaygraph createDisplaygraph(RContext context);

	/**
	 * Logon and Navigationbar can be built with or without a context. When a context matters to
	 * the element's contents, code should call this overload rather than the parameterless
	 * createLogon.
	 */
	Logon createLogon(RContext context);

	Navigationbar createNavigationbar(RContext context);

	Displaymodelgroup createDisplaymodelgroup(RContext context);

	Displaymap createDisplaymap(RContext context);

	Panelgroup createPanelgroup(RContext context);

	Include createInclude(RContext context);

	Helplink createHelplink(RContext context);

	Column createColumn(RContext context);

	Displaymenubar createDisplaymenubar(RContext context);

	Pagetitle createPagetitle(RContext context);

	Displaymoveresult createDisplaymoveresult(RContext context);

	Errormsg createErrormsg(RContext context);

	Htmlcontents createHtmlcontents(RContext context);

	Pankuzu createPankuzu(RContext context);

	Displayuploadupdate createDisplayuploadupdate(RContext context);

	Footprint createFootprint(RContext context);

	Csslist createCsslist(RContext context);

	Css createCss(RContext context);

	Printlayout createPrintlayout(RContext context);

	Filterlist createFilterlist(RContext context);

	Filteritem createFilteritem(RContext context);

	Inhibitlist createInhibitlist(RContext context);

	Inhibititem createInhibititem(RContext context);

	Propertiesfile createPropertiesfile(RContext context);

	PropertiesfileItem createPropertiesfileItem(RContext context);

	PropertiesfileComment createPropertiesfileComment(RContext context);

	Keyevent createKeyevent(RContext context);

	Wadgetlist createWadgetlist(RContext context);

	/**
	 * This is the last RContext overload. Wadgetlist and Wadgetitem are spelled as shown, and
	 * because the names appear in both the types and the method names, renaming them means
	 * changing every implementation and caller together.
	 */
	Wadgetitem createWadgetitem(RContext context);

	// 既存のエレメントを元にエレメントを構築
	Project createProject(Project source);

	/**
	 * Builds from an existing Environment. The signature does not fix whether the result is the
	 * source itself, a shallow copy or a deep copy of its children. Callers that later change
	 * either object should check the implementation before relying on the two being independent.
	 */
	Environment createEnvironment(Environment source);

	Database createDatabase(Database source);

	QuartzJDBCJobstore createQuartzJDBCJobstore(QuartzJDBCJobstore source);

	MessageQueue createMessageQueue(MessageQueue source);

	/**
	 * Source overloads take no RContext. Any context the result needs must come from the source
	 * element or from the implementation, and whether a null source is accepted is also left to
	 * the implementation.
	 */
	Param createParam(Param source);

	Initloader createInitloader(Initloader source);

	Redisdatabase createRedisdatabase(Redisdatabase source);

	Anormlib createAnormlib(Anormlib source);

	Cluster createCluster(Cluster source);

	ClusterMachine createClusterMachine(ClusterMachine source);

	Baseaction createBaseaction(Baseaction source);

	Cacheinfo createCacheinfo(Cacheinfo source);

	Replication createReplication(Replication source);

	Activemq createActivemq(Activemq source);

	ConnectionInterface createConnectionInterface(ConnectionInterface source);

	/**
	 * The parameter type and the return type are the same for every source overload. A copy of a
	 * ConnectionInterfaceParam is therefore typed exactly like its source and can replace it
	 * wherever that type is expected.
	 */
	ConnectionInterfaceParam createConnectionInterfaceParam(ConnectionInterfaceParam source);

	Defaultlogon createDefaultlogon(Defaultlogon source);

	Script createScript(Script source);

	Subdatabase createSubdatabase(Subdatabase source);

	Init createInit(Init source);

	Buildtasklist createBuildtasklist(Buildtasklist source);

	Buildtask createBuildtask(Buildtask source);

	Dblockmanager createDblockmanager(Dblockmanager source);

	ApplicationContextConfig createApplicationContextConfig(ApplicationContextConfig source);

	Security createSecurity(Security source);

	Logonuserinfo createLogonuserinfo(Logonuserinfo source);

	Manifestlist createManifestlist(Manifestlist source);

	Manifest createManifest(Manifest source);

	Propertyfile createPropertyfile(Propertyfile source);

	Jarfilelist createJarfilelist(Jarfilelist source);

	Jarfile createJarfile(Jarfile source);

	Javascriptlist createJavascriptlist(Javascriptlist source);

	Javascript createJavascript(Javascript source);

	Acl createAcl(Acl source);

	Principal createPrincipal(Principal source);

	Permission createPermission(Permission source);

	Category createCategory(Category source);

	Menubar createMenubar(Menubar source);

	Menu createMenu(Menu source);

	Jfcdomains createJfcdomains(Jfcdomains source);

	Jfcdomain createJfcdomain(Jfcdomain source);

	Jfcmodels createJfcmodels(Jfcmodels source);

	Jfcmodel createJfcmodel(Jfcmodel source);

	/**
	 * Copying a Model through this method says nothing about its Modelitem children. If those must
	 * be duplicated separately, each can be passed to createModelitem with the item as its source.
	 */
	Model createModel(Model source);

	Modelitem createModelitem(Modelitem source);

	Relation createRelation(Relation source);

	Restrictparamlist createRestrictparamlist(Restrictparamlist source);

	Restrictparam createRestrictparam(Restrictparam source);

	Control createControl(Control source);

	CsvoutputParameterModelitem createCsvoutputParameterModelitem(CsvoutputParameterModelitem source);

	Constraint createConstraint(Constraint source);

	Notnull createNotnull(Notnull source);

	Csvcontrol createCsvcontrol(Csvcontrol source);

	Chartype createChartype(Chartype source);

	Limit createLimit(Limit source);

	Consistency createConsistency(Consistency source);

	HibernateParameterModelitem createHibernateParameterModelitem(HibernateParameterModelitem source);

	Autocalc createAutocalc(Autocalc source);

	Filesize createFilesize(Filesize source);

	Notequal createNotequal(Notequal source);

	Inhibit createInhibit(Inhibit source);

	Zipcodeinfo createZipcodeinfo(Zipcodeinfo source);

	Latlonginfo createLatlonginfo(Latlonginfo source);

	Range createRange(Range source);

	Checkurl createCheckurl(Checkurl source);

	Directcopy createDirectcopy(Directcopy source);

	GenericCheck createGenericCheck(GenericCheck source);

	Same createSame(Same source);

	Regexp createRegexp(Regexp source);

	CheckReference createCheckReference(CheckReference source);

	Optionfilter createOptionfilter(Optionfilter source);

	Embed createEmbed(Embed source);

	Derive createDerive(Derive source);

	Refcopy createRefcopy(Refcopy source);

	/**
	 * The check and format types each have a matching source overload, such as Format, Maxlength
	 * and the key types nearby. This lets an existing rule be used as the template for a new one
	 * without knowing its fields.
	 */
	Format createFormat(Format source);

	Maxlength createMaxlength(Maxlength source);

	PrimaryKey createPrimaryKey(PrimaryKey source);

	KeyRule createKeyRule(KeyRule source);

	ForeignKey createForeignKey(ForeignKey source);

	DefaultValue createDefaultValue(DefaultValue source);

	Inititem createInititem(Inititem source);

	Modelitemgroup createModelitemgroup(Modelitemgroup source);

	Datalock createDatalock(Datalock source);

	Validation createValidation(Validation source);

	Checklist createChecklist(Checklist source);

	Checkitem createCheckitem(Checkitem source);

	GenerateFile createGenerateFile(GenerateFile source);

	GenerateFileType createGenerateFileType(GenerateFileType source);

	Buttonfield createButtonfield(Buttonfield source);

	Link createLink(Link source);

	Imagebutton createImagebutton(Imagebutton source);

	Linkparam createLinkparam(Linkparam source);

	Linkscript createLinkscript(Linkscript source);

	Domains createDomains(Domains source);

	Import createImport(Import source);

	Action createAction(Action source);

	Conditionlist createConditionlist(Conditionlist source);

	Condition createCondition(Condition source);

	Useparam createUseparam(Useparam source);

	Conditiongroup createConditiongroup(Conditiongroup source);

	/**
	 * Uploadupdate, Download and DownloadLocal each have their own source overload. A copy made
	 * here is typed as the same concrete class as its source and is never widened to a shared
	 * supertype.
	 */
	Uploadupdate createUploadupdate(Uploadupdate source);

	Download createDownload(Download source);

	DownloadLocal createDownloadLocal(DownloadLocal source);

	View createView(View source);

	Item createItem(Item source);

	Job createJob(Job source);

	Jobparam createJobparam(Jobparam source);

	Usebean createUsebean(Usebean source);

	Jobrule createJobrule(Jobrule source);

	Jobdesc createJobdesc(Jobdesc source);

	Updatelist createUpdatelist(Updatelist source);

	Cache createCache(Cache source);

	Multipart createMultipart(Multipart source);

	Printall createPrintall(Printall source);

	Sendmail createSendmail(Sendmail source);

	Page createPage(Page source);

	Messagejob createMessagejob(Messagejob source);

	Lock createLock(Lock source);

	Print createPrint(Print source);

	Aggregatelist createAggregatelist(Aggregatelist source);

	Aggregateitem createAggregateitem(Aggregateitem source);

	Uifunction createUifunction(Uifunction source);

	Command createCommand(Command source);

	Op createOp(Op source);

	ProcessBean createProcessBean(ProcessBean source);

	Pbeanparams createPbeanparams(Pbeanparams source);

	Pbeanparam createPbeanparam(Pbeanparam source);

	Retrievekeylist createRetrievekeylist(Retrievekeylist source);

	Retrievekey createRetrievekey(Retrievekey source);

	Sort createSort(Sort source);

	Sortkey createSortkey(Sortkey source);

	Submenu createSubmenu(Submenu source);

	Extension createExtension(Extension source);

	Usermethod createUsermethod(Usermethod source);

	Externalcommand createExternalcommand(Externalcommand source);

	Externalcommandparam createExternalcommandparam(Externalcommandparam source);

	UsermethodDataitem createUsermethodDataitem(UsermethodDataitem source);

	Hooklist createHooklist(Hooklist source);

	Hookitem createHookitem(Hookitem source);

	Hookparam createHookparam(Hookparam source);

	Hookret createHookret(Hookret source);

	Hookcode createHookcode(Hookcode source);

	Forward createForward(Forward source);

	Mapping createMapping(Mapping source);

	Generaterule createGeneraterule(Generaterule source);

	/**
	 * Gmethod is the last of the generation-related source overloads before GenerateProcessBean.
	 * As with the RContext forms, building from one of these elements does not pull in the others.
	 */
	Gmethod createGmethod(Gmethod source);

	/**
	 * <!-- begin-user-doc -->
	 * GenerateProcessBeanエレメントを構築
	 * <p>
	 * <!-- end-user-doc -->
	 */
	GenerateProcessBean createGenerateProcessBean(GenerateProcessBean source);

	/**
	 * Referencelist and Referenceitem can be built from an existing element. Whether building from
	 * a list also covers its items is not stated by this signature, so it must be checked in the
	 * implementing class.
	 */
	Referencelist createReferencelist(Referencelist source);

	Referenceitem createReferenceitem(Referenceitem source);

	/**
	 * <!-- begin-user-doc -->
	 * ログインユーザ情報Hookの設定を情報を構築
	 * <p>
	 * <!-- end-user-doc -->
	 */
	UserManagementExtension createUserManagementExtension(UserManagementExtension source);

	/**
	 * Building from an existing Transaction takes no context, unlike createTransaction(RContext).
	 * Code that holds only a context must use the other overload, and code that holds only a
	 * Transaction must use this one.
	 */
	Transaction createTransaction(Transaction source);

	Jobschedule createJobschedule(Jobschedule source);

	Cascade createCascade(Cascade source);

	Datalist createDatalist(Datalist source);

	Dataitem createDataitem(Dataitem source);

	Relatedkey createRelatedkey(Relatedkey source);

	Menulinkaction createMenulinkaction(Menulinkaction source);

	Presentation createPresentation(Presentation source);

	Layout createLayout(Layout source);

	Panel createPanel(Panel source);

	Displaymodel createDisplaymodel(Displaymodel source);

	Displayitem createDisplayitem(Displayitem source);

	Displaytext createDisplaytext(Displaytext source);

	Displaychart createDisplaychart(Displaychart source);

	Displayimage createDisplayimage(Displayimage source);

	Fbutton createFbutton(Fbutton source);

	/**
	 * Searchparamlist is one of the types declared in all three forms: parameterless, RContext and
	 * source. When the behaviour of one form changes, the other two for the same type should be
	 * checked so they stay consistent.
	 */
	Searchparamlist createSearchparamlist(Searchparamlist source);

	Searchparam createSearchparam(Searchparam source);

	Displayitemgroup createDisplayitemgroup(Displayitemgroup source);

	Movebutton createMovebutton(Movebutton source);

	Displaycount createDisplaycount(Displaycount source);

	Resultcase createResultcase(Resultcase source);

	/**
	 * Block, Linkgroup and the paging types that follow also have all three forms. Which one is
	 * called depends only on the argument passed, since Java resolves the choice at compile time.
	 */
	Block createBlock(Block source);

	Linkgroup createLinkgroup(Linkgroup source);

	Displaypagesize createDisplaypagesize(Displaypagesize source);

	Displayflowselector createDisplayflowselector(Displayflowselector source);

	Displaypageindex createDisplaypageindex(Displaypageindex source);

	/**
	 * Last declaration in the interface. Displaytotalratio can be built with no argument, from a
	 * context, or from an existing Displaytotalratio, and every implementation must supply all
	 * three of these methods.
	 */
	Displaytotalratio createDisplaytotalratio(Displaytotalratio source);

}
