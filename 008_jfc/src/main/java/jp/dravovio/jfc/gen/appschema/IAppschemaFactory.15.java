package jp.dravovio.jfc.gen.appschema;

/**
 * Factory methods for the appschema model types, each creating an instance
 * from a context, from an existing instance, or from an existing instance
 * together with a context.
 */
public interface IAppschemaFactory {

	/**
	 * Datalockを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Datalock createDatalock(RContext context);





	/**
	 * Buttonfieldを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Buttonfield createButtonfield(RContext context);





	/**
	 * Linkを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Link createLink(RContext context);





	/**
	 * Imagebuttonを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Imagebutton createImagebutton(RContext context);





	/**
	 * Linkparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Linkparam createLinkparam(RContext context);





	/**
	 * Linkscriptを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Linkscript createLinkscript(RContext context);





	/**
	 * Validationを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Validation createValidation(RContext context);





	/**
	 * Checklistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Checklist createChecklist(RContext context);





	/**
	 * Checkitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Checkitem createCheckitem(RContext context);





	/**
	 * Inititem2を生成します
	 */
	jp.dravovio.jfc.gen.appschema.Inititem2 createInititem2(RContext context);





	/**
	 * GenerateFileを生成します
	 */
	jp.dravovio.jfc.gen.appschema.GenerateFile createGenerateFile(RContext context);





	/**
	 * GenerateFileTypeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.GenerateFileType createGenerateFileType(RContext context);





	/**
	 * Domainsを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Domains createDomains(RContext context);





	/**
	 * Importを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Import createImport(RContext context);





	/**
	 * Actionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Action createAction(RContext context);





	/**
	 * Conditionlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Conditionlist createConditionlist(RContext context);





	/**
	 * Conditionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Condition createCondition(RContext context);





	/**
	 * Useparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Useparam createUseparam(RContext context);





	/**
	 * Conditiongroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Conditiongroup createConditiongroup(RContext context);





	/**
	 * Uploadupdateを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Uploadupdate createUploadupdate(RContext context);





	/**
	 * Viewを生成します
	 */
	jp.dravovio.jfc.gen.appschema.View createView(RContext context);





	/**
	 * Itemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Item createItem(RContext context);





	/**
	 * Downloadを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Download createDownload(RContext context);





	/**
	 * DownloadLocalを生成します
	 */
	jp.dravovio.jfc.gen.appschema.DownloadLocal createDownloadLocal(RContext context);





	/**
	 * Jobを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Job createJob(RContext context);





	/**
	 * Jobparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Jobparam createJobparam(RContext context);





	/**
	 * Usebeanを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Usebean createUsebean(RContext context);





	/**
	 * Jobruleを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Jobrule createJobrule(RContext context);





	/**
	 * Jobdescを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Jobdesc createJobdesc(RContext context);





	/**
	 * Updatelistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Updatelist createUpdatelist(RContext context);





	/**
	 * Cacheを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Cache createCache(RContext context);





	/**
	 * Pageを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Page createPage(RContext context);





	/**
	 * Printallを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Printall createPrintall(RContext context);





	/**
	 * Sendmailを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Sendmail createSendmail(RContext context);





	/**
	 * Multipartを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Multipart createMultipart(RContext context);





	/**
	 * Messagejobを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Messagejob createMessagejob(RContext context);





	/**
	 * Lockを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Lock createLock(RContext context);





	/**
	 * Printを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Print createPrint(RContext context);





	/**
	 * Aggregatelistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Aggregatelist createAggregatelist(RContext context);





	/**
	 * Aggregateitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Aggregateitem createAggregateitem(RContext context);





	/**
	 * Uifunctionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Uifunction createUifunction(RContext context);





	/**
	 * Commandを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Command createCommand(RContext context);





	/**
	 * Opを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Op createOp(RContext context);





	/**
	 * ProcessBeanを生成します
	 */
	jp.dravovio.jfc.gen.appschema.ProcessBean createProcessBean(RContext context);





	/**
	 * Pbeanparamsを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Pbeanparams createPbeanparams(RContext context);





	/**
	 * Pbeanparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Pbeanparam createPbeanparam(RContext context);





	/**
	 * Retrievekeylistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Retrievekeylist createRetrievekeylist(RContext context);





	/**
	 * Retrievekeyを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Retrievekey createRetrievekey(RContext context);





	/**
	 * Sortを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Sort createSort(RContext context);





	/**
	 * Sortkeyを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Sortkey createSortkey(RContext context);





	/**
	 * Submenuを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Submenu createSubmenu(RContext context);





	/**
	 * Extensionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Extension createExtension(RContext context);





	/**
	 * Usermethodを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Usermethod createUsermethod(RContext context);





	/**
	 * Externalcommandを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Externalcommand createExternalcommand(RContext context);





	/**
	 * Externalcommandparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Externalcommandparam createExternalcommandparam(RContext context);





	/**
	 * UsermethodDataitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.UsermethodDataitem createUsermethodDataitem(RContext context);





	/**
	 * Hooklistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hooklist createHooklist(RContext context);





	/**
	 * Hookitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hookitem createHookitem(RContext context);





	/**
	 * Hookparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hookparam createHookparam(RContext context);





	/**
	 * Hookretを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hookret createHookret(RContext context);





	/**
	 * Hookcodeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Hookcode createHookcode(RContext context);





	/**
	 * Datalistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Datalist createDatalist(RContext context);





	/**
	 * Dataitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Dataitem createDataitem(RContext context);





	/**
	 * Relatedkeyを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Relatedkey createRelatedkey(RContext context);





	/**
	 * Forwardを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Forward createForward(RContext context);





	/**
	 * Mappingを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Mapping createMapping(RContext context);





	/**
	 * Generateruleを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Generaterule createGeneraterule(RContext context);





	/**
	 * Gmethodを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Gmethod createGmethod(RContext context);





	/**
	 * GenerateProcessBeanを生成します
	 */
	jp.dravovio.jfc.gen.appschema.GenerateProcessBean createGenerateProcessBean(RContext context);





	/**
	 * Referencelistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Referencelist createReferencelist(RContext context);





	/**
	 * Referenceitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Referenceitem createReferenceitem(RContext context);





	/**
	 * UserManagementExtensionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.UserManagementExtension createUserManagementExtension(RContext context);





	/**
	 * Transactionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Transaction createTransaction(RContext context);





	/**
	 * Jobscheduleを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Jobschedule createJobschedule(RContext context);





	/**
	 * Cascadeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Cascade createCascade(RContext context);





	/**
	 * Menulinkactionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Menulinkaction createMenulinkaction(RContext context);





	/**
	 * Presentationを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Presentation createPresentation(RContext context);





	/**
	 * Layoutを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Layout createLayout(RContext context);





	/**
	 * Panelを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Panel createPanel(RContext context);





	/**
	 * Displaymodelを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymodel createDisplaymodel(RContext context);





	/**
	 * Displayitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayitem createDisplayitem(RContext context);





	/**
	 * Displaytextを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaytext createDisplaytext(RContext context);





	/**
	 * Displaychartを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaychart createDisplaychart(RContext context);





	/**
	 * Displayimageを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayimage createDisplayimage(RContext context);





	/**
	 * Fbuttonを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Fbutton createFbutton(RContext context);





	/**
	 * Searchparamlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Searchparamlist createSearchparamlist(RContext context);





	/**
	 * Searchparamを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Searchparam createSearchparam(RContext context);





	/**
	 * Displayitemgroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayitemgroup createDisplayitemgroup(RContext context);





	/**
	 * Movebuttonを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Movebutton createMovebutton(RContext context);





	/**
	 * Displaycountを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaycount createDisplaycount(RContext context);





	/**
	 * Resultcaseを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Resultcase createResultcase(RContext context);





	/**
	 * Displaypageindexを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaypageindex createDisplaypageindex(RContext context);





	/**
	 * Blockを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Block createBlock(RContext context);





	/**
	 * Linkgroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Linkgroup createLinkgroup(RContext context);





	/**
	 * Displaypagesizeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaypagesize createDisplaypagesize(RContext context);





	/**
	 * Displayflowselectorを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayflowselector createDisplayflowselector(RContext context);





	/**
	 * Displaytotalratioを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaytotalratio createDisplaytotalratio(RContext context);





	/**
	 * Displayconditionを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaycondition createDisplaycondition(RContext context);





	/**
	 * Displayreportlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayreportlist createDisplayreportlist(RContext context);





	/**
	 * Displayreportを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayreport createDisplayreport(RContext context);





	/**
	 * Displaydownloadoutputmodeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode createDisplaydownloadoutputmode(RContext context);





	/**
	 * Displaydownloadfileextを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaydownloadfileext createDisplaydownloadfileext(RContext context);





	/**
	 * Displayworkstateを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayworkstate createDisplayworkstate(RContext context);





	/**
	 * Displaycalendarを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaycalendar createDisplaycalendar(RContext context);





	/**
	 * Displaygraphを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaygraph createDisplaygraph(RContext context);





	/**
	 * Navigationbarを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Navigationbar createNavigationbar(RContext context);





	/**
	 * Logonを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Logon createLogon(RContext context);





	/**
	 * Displaymodelgroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymodelgroup createDisplaymodelgroup(RContext context);





	/**
	 * Displaymapを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymap createDisplaymap(RContext context);





	/**
	 * Panelgroupを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Panelgroup createPanelgroup(RContext context);





	/**
	 * Includeを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Include createInclude(RContext context);





	/**
	 * Helplinkを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Helplink createHelplink(RContext context);





	/**
	 * Displayscheduleviewを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayscheduleview createDisplayscheduleview(RContext context);





	/**
	 * Columnを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Column createColumn(RContext context);





	/**
	 * Displaymenubarを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymenubar createDisplaymenubar(RContext context);





	/**
	 * Pagetitleを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Pagetitle createPagetitle(RContext context);





	/**
	 * Displaymoveresultを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displaymoveresult createDisplaymoveresult(RContext context);





	/**
	 * Errormsgを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Errormsg createErrormsg(RContext context);





	/**
	 * Htmlcontentsを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Htmlcontents createHtmlcontents(RContext context);





	/**
	 * Pankuzuを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Pankuzu createPankuzu(RContext context);





	/**
	 * Displayuploadupdateを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Displayuploadupdate createDisplayuploadupdate(RContext context);





	/**
	 * Footprintを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Footprint createFootprint(RContext context);





	/**
	 * Csslistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Csslist createCsslist(RContext context);





	/**
	 * Cssを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Css createCss(RContext context);





	/**
	 * Printlayoutを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Printlayout createPrintlayout(RContext context);





	/**
	 * Filterlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Filterlist createFilterlist(RContext context);





	/**
	 * Filteritemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Filteritem createFilteritem(RContext context);





	/**
	 * Inhibitlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Inhibitlist createInhibitlist(RContext context);





	/**
	 * Inhibititemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Inhibititem createInhibititem(RContext context);





	/**
	 * Propertiesfileを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Propertiesfile createPropertiesfile(RContext context);





	/**
	 * PropertiesfileItemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.PropertiesfileItem createPropertiesfileItem(RContext context);





	/**
	 * PropertiesfileCommentを生成します
	 */
	jp.dravovio.jfc.gen.appschema.PropertiesfileComment createPropertiesfileComment(RContext context);





	/**
	 * Keyeventを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Keyevent createKeyevent(RContext context);





	/**
	 * Wadgetlistを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Wadgetlist createWadgetlist(RContext context);





	/**
	 * Wadgetitemを生成します
	 */
	jp.dravovio.jfc.gen.appschema.Wadgetitem createWadgetitem(RContext context);





    /**
     * Projectを生成します
     */
    jp.dravovio.jfc.gen.appschema.Project createProject(jp.dravovio.jfc.gen.appschema.Project entity);

    /**
     * Projectを生成します
     */
    jp.dravovio.jfc.gen.appschema.Project createProject(jp.dravovio.jfc.gen.appschema.Project entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Environmentを生成します
     */
    jp.dravovio.jfc.gen.appschema.Environment createEnvironment(jp.dravovio.jfc.gen.appschema.Environment entity);

    /**
     * Environmentを生成します
     */
    jp.dravovio.jfc.gen.appschema.Environment createEnvironment(jp.dravovio.jfc.gen.appschema.Environment entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Databaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Database createDatabase(jp.dravovio.jfc.gen.appschema.Database entity);

    /**
     * Databaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Database createDatabase(jp.dravovio.jfc.gen.appschema.Database entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * QuartzJDBCJobstoreを生成します
     */
    jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore createQuartzJDBCJobstore(jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore entity);

    /**
     * QuartzJDBCJobstoreを生成します
     */
    jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore createQuartzJDBCJobstore(jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * SchemaMigrationを生成します
     */
    jp.dravovio.jfc.gen.appschema.SchemaMigration createSchemaMigration(jp.dravovio.jfc.gen.appschema.SchemaMigration entity);

    /**
     * SchemaMigrationを生成します
     */
    jp.dravovio.jfc.gen.appschema.SchemaMigration createSchemaMigration(jp.dravovio.jfc.gen.appschema.SchemaMigration entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Notnulldefaultを生成します
     */
    jp.dravovio.jfc.gen.appschema.Notnulldefault createNotnulldefault(jp.dravovio.jfc.gen.appschema.Notnulldefault entity);

    /**
     * Notnulldefaultを生成します
     */
    jp.dravovio.jfc.gen.appschema.Notnulldefault createNotnulldefault(jp.dravovio.jfc.gen.appschema.Notnulldefault entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * RdbSettingを生成します
     */
    jp.dravovio.jfc.gen.appschema.RdbSetting createRdbSetting(jp.dravovio.jfc.gen.appschema.RdbSetting entity);

    /**
     * RdbSettingを生成します
     */
    jp.dravovio.jfc.gen.appschema.RdbSetting createRdbSetting(jp.dravovio.jfc.gen.appschema.RdbSetting entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Rdbtypemapを生成します
     */
    jp.dravovio.jfc.gen.appschema.Rdbtypemap createRdbtypemap(jp.dravovio.jfc.gen.appschema.Rdbtypemap entity);

    /**
     * Rdbtypemapを生成します
     */
    jp.dravovio.jfc.gen.appschema.Rdbtypemap createRdbtypemap(jp.dravovio.jfc.gen.appschema.Rdbtypemap entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * MessageQueueを生成します
     */
    jp.dravovio.jfc.gen.appschema.MessageQueue createMessageQueue(jp.dravovio.jfc.gen.appschema.MessageQueue entity);

    /**
     * MessageQueueを生成します
     */
    jp.dravovio.jfc.gen.appschema.MessageQueue createMessageQueue(jp.dravovio.jfc.gen.appschema.MessageQueue entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Paramを生成します
     */
    jp.dravovio.jfc.gen.appschema.Param createParam(jp.dravovio.jfc.gen.appschema.Param entity);

    /**
     * Paramを生成します
     */
    jp.dravovio.jfc.gen.appschema.Param createParam(jp.dravovio.jfc.gen.appschema.Param entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Initloaderを生成します
     */
    jp.dravovio.jfc.gen.appschema.Initloader createInitloader(jp.dravovio.jfc.gen.appschema.Initloader entity);

    /**
     * Initloaderを生成します
     */
    jp.dravovio.jfc.gen.appschema.Initloader createInitloader(jp.dravovio.jfc.gen.appschema.Initloader entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Redisdatabaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Redisdatabase createRedisdatabase(jp.dravovio.jfc.gen.appschema.Redisdatabase entity);

    /**
     * Redisdatabaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Redisdatabase createRedisdatabase(jp.dravovio.jfc.gen.appschema.Redisdatabase entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Anormlibを生成します
     */
    jp.dravovio.jfc.gen.appschema.Anormlib createAnormlib(jp.dravovio.jfc.gen.appschema.Anormlib entity);

    /**
     * Anormlibを生成します
     */
    jp.dravovio.jfc.gen.appschema.Anormlib createAnormlib(jp.dravovio.jfc.gen.appschema.Anormlib entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Clusterを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cluster createCluster(jp.dravovio.jfc.gen.appschema.Cluster entity);

    /**
     * Clusterを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cluster createCluster(jp.dravovio.jfc.gen.appschema.Cluster entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * ClusterMachineを生成します
     */
    jp.dravovio.jfc.gen.appschema.ClusterMachine createClusterMachine(jp.dravovio.jfc.gen.appschema.ClusterMachine entity);

    /**
     * ClusterMachineを生成します
     */
    jp.dravovio.jfc.gen.appschema.ClusterMachine createClusterMachine(jp.dravovio.jfc.gen.appschema.ClusterMachine entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Baseactionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Baseaction createBaseaction(jp.dravovio.jfc.gen.appschema.Baseaction entity);

    /**
     * Baseactionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Baseaction createBaseaction(jp.dravovio.jfc.gen.appschema.Baseaction entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Cacheinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cacheinfo createCacheinfo(jp.dravovio.jfc.gen.appschema.Cacheinfo entity);

    /**
     * Cacheinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cacheinfo createCacheinfo(jp.dravovio.jfc.gen.appschema.Cacheinfo entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Replicationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Replication createReplication(jp.dravovio.jfc.gen.appschema.Replication entity);

    /**
     * Replicationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Replication createReplication(jp.dravovio.jfc.gen.appschema.Replication entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Activemqを生成します
     */
    jp.dravovio.jfc.gen.appschema.Activemq createActivemq(jp.dravovio.jfc.gen.appschema.Activemq entity);

    /**
     * Activemqを生成します
     */
    jp.dravovio.jfc.gen.appschema.Activemq createActivemq(jp.dravovio.jfc.gen.appschema.Activemq entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * AwsConnectInfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.AwsConnectInfo createAwsConnectInfo(jp.dravovio.jfc.gen.appschema.AwsConnectInfo entity);

    /**
     * AwsConnectInfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.AwsConnectInfo createAwsConnectInfo(jp.dravovio.jfc.gen.appschema.AwsConnectInfo entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Filestoreを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filestore createFilestore(jp.dravovio.jfc.gen.appschema.Filestore entity);

    /**
     * Filestoreを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filestore createFilestore(jp.dravovio.jfc.gen.appschema.Filestore entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * ConnectionInterfaceを生成します
     */
    jp.dravovio.jfc.gen.appschema.ConnectionInterface createConnectionInterface(jp.dravovio.jfc.gen.appschema.ConnectionInterface entity);

    /**
     * ConnectionInterfaceを生成します
     */
    jp.dravovio.jfc.gen.appschema.ConnectionInterface createConnectionInterface(jp.dravovio.jfc.gen.appschema.ConnectionInterface entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * ConnectionInterfaceParamを生成します
     */
    jp.dravovio.jfc.gen.appschema.ConnectionInterfaceParam createConnectionInterfaceParam(jp.dravovio.jfc.gen.appschema.ConnectionInterfaceParam entity);

    /**
     * ConnectionInterfaceParamを生成します
     */
    jp.dravovio.jfc.gen.appschema.ConnectionInterfaceParam createConnectionInterfaceParam(jp.dravovio.jfc.gen.appschema.ConnectionInterfaceParam entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Defaultlogonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Defaultlogon createDefaultlogon(jp.dravovio.jfc.gen.appschema.Defaultlogon entity);

    /**
     * Defaultlogonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Defaultlogon createDefaultlogon(jp.dravovio.jfc.gen.appschema.Defaultlogon entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Dblockmanagerを生成します
     */
    jp.dravovio.jfc.gen.appschema.Dblockmanager createDblockmanager(jp.dravovio.jfc.gen.appschema.Dblockmanager entity);

    /**
     * Dblockmanagerを生成します
     */
    jp.dravovio.jfc.gen.appschema.Dblockmanager createDblockmanager(jp.dravovio.jfc.gen.appschema.Dblockmanager entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Scriptを生成します
     */
    jp.dravovio.jfc.gen.appschema.Script createScript(jp.dravovio.jfc.gen.appschema.Script entity);

    /**
     * Scriptを生成します
     */
    jp.dravovio.jfc.gen.appschema.Script createScript(jp.dravovio.jfc.gen.appschema.Script entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Subdatabaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Subdatabase createSubdatabase(jp.dravovio.jfc.gen.appschema.Subdatabase entity);

    /**
     * Subdatabaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Subdatabase createSubdatabase(jp.dravovio.jfc.gen.appschema.Subdatabase entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Initを生成します
     */
    jp.dravovio.jfc.gen.appschema.Init createInit(jp.dravovio.jfc.gen.appschema.Init entity);

    /**
     * Initを生成します
     */
    jp.dravovio.jfc.gen.appschema.Init createInit(jp.dravovio.jfc.gen.appschema.Init entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Buildtasklistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buildtasklist createBuildtasklist(jp.dravovio.jfc.gen.appschema.Buildtasklist entity);

    /**
     * Buildtasklistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buildtasklist createBuildtasklist(jp.dravovio.jfc.gen.appschema.Buildtasklist entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Buildtaskを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buildtask createBuildtask(jp.dravovio.jfc.gen.appschema.Buildtask entity);

    /**
     * Buildtaskを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buildtask createBuildtask(jp.dravovio.jfc.gen.appschema.Buildtask entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * ApplicationContextConfigを生成します
     */
    jp.dravovio.jfc.gen.appschema.ApplicationContextConfig createApplicationContextConfig(jp.dravovio.jfc.gen.appschema.ApplicationContextConfig entity);

    /**
     * ApplicationContextConfigを生成します
     */
    jp.dravovio.jfc.gen.appschema.ApplicationContextConfig createApplicationContextConfig(jp.dravovio.jfc.gen.appschema.ApplicationContextConfig entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Securityを生成します
     */
    jp.dravovio.jfc.gen.appschema.Security createSecurity(jp.dravovio.jfc.gen.appschema.Security entity);

    /**
     * Securityを生成します
     */
    jp.dravovio.jfc.gen.appschema.Security createSecurity(jp.dravovio.jfc.gen.appschema.Security entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Logonuserinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Logonuserinfo createLogonuserinfo(jp.dravovio.jfc.gen.appschema.Logonuserinfo entity);

    /**
     * Logonuserinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Logonuserinfo createLogonuserinfo(jp.dravovio.jfc.gen.appschema.Logonuserinfo entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Openapiを生成します
     */
    jp.dravovio.jfc.gen.appschema.Openapi createOpenapi(jp.dravovio.jfc.gen.appschema.Openapi entity);

    /**
     * Openapiを生成します
     */
    jp.dravovio.jfc.gen.appschema.Openapi createOpenapi(jp.dravovio.jfc.gen.appschema.Openapi entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Manifestlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Manifestlist createManifestlist(jp.dravovio.jfc.gen.appschema.Manifestlist entity);

    /**
     * Manifestlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Manifestlist createManifestlist(jp.dravovio.jfc.gen.appschema.Manifestlist entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Manifestを生成します
     */
    jp.dravovio.jfc.gen.appschema.Manifest createManifest(jp.dravovio.jfc.gen.appschema.Manifest entity);

    /**
     * Manifestを生成します
     */
    jp.dravovio.jfc.gen.appschema.Manifest createManifest(jp.dravovio.jfc.gen.appschema.Manifest entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Propertyfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Propertyfile createPropertyfile(jp.dravovio.jfc.gen.appschema.Propertyfile entity);

    /**
     * Propertyfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Propertyfile createPropertyfile(jp.dravovio.jfc.gen.appschema.Propertyfile entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Jarfilelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jarfilelist createJarfilelist(jp.dravovio.jfc.gen.appschema.Jarfilelist entity);

    /**
     * Jarfilelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jarfilelist createJarfilelist(jp.dravovio.jfc.gen.appschema.Jarfilelist entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Jarfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jarfile createJarfile(jp.dravovio.jfc.gen.appschema.Jarfile entity);

    /**
     * Jarfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jarfile createJarfile(jp.dravovio.jfc.gen.appschema.Jarfile entity , jp.dravovio.jfc.gen.appschema.RContext context );

    /**
     * Javascriptlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Javascriptlist createJavascriptlist(jp.dravovio.jfc.gen.appschema.Javascriptlist entity);

    /**
     * Javascriptを生成します
     */
    jp.dravovio.jfc.gen.appschema.Javascript createJavascript(jp.dravovio.jfc.gen.appschema.Javascript entity);

    /**
     * Aclを生成します
     */
    jp.dravovio.jfc.gen.appschema.Acl createAcl(jp.dravovio.jfc.gen.appschema.Acl entity);

    /**
     * Principalを生成します
     */
    jp.dravovio.jfc.gen.appschema.Principal createPrincipal(jp.dravovio.jfc.gen.appschema.Principal entity);

    /**
     * Permissionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Permission createPermission(jp.dravovio.jfc.gen.appschema.Permission entity);

    /**
     * Categoryを生成します
     */
    jp.dravovio.jfc.gen.appschema.Category createCategory(jp.dravovio.jfc.gen.appschema.Category entity);

    /**
     * Menubarを生成します
     */
    jp.dravovio.jfc.gen.appschema.Menubar createMenubar(jp.dravovio.jfc.gen.appschema.Menubar entity);

    /**
     * Menuを生成します
     */
    jp.dravovio.jfc.gen.appschema.Menu createMenu(jp.dravovio.jfc.gen.appschema.Menu entity);

    /**
     * Jfcdomainsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jfcdomains createJfcdomains(jp.dravovio.jfc.gen.appschema.Jfcdomains entity);

    /**
     * Jfcdomainを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jfcdomain createJfcdomain(jp.dravovio.jfc.gen.appschema.Jfcdomain entity);

    /**
     * Jfcmodelsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jfcmodels createJfcmodels(jp.dravovio.jfc.gen.appschema.Jfcmodels entity);

    /**
     * Jfcmodelを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jfcmodel createJfcmodel(jp.dravovio.jfc.gen.appschema.Jfcmodel entity);

    /**
     * Modelを生成します
     */
    jp.dravovio.jfc.gen.appschema.Model createModel(jp.dravovio.jfc.gen.appschema.Model entity);

    /**
     * Modelitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Modelitem createModelitem(jp.dravovio.jfc.gen.appschema.Modelitem entity);

    /**
     * Relationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Relation createRelation(jp.dravovio.jfc.gen.appschema.Relation entity);

    /**
     * Restrictparamlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Restrictparamlist createRestrictparamlist(jp.dravovio.jfc.gen.appschema.Restrictparamlist entity);

    /**
     * Restrictparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Restrictparam createRestrictparam(jp.dravovio.jfc.gen.appschema.Restrictparam entity);

    /**
     * CsvoutputParameterModelitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem createCsvoutputParameterModelitem(jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem entity);

    /**
     * Controlを生成します
     */
    jp.dravovio.jfc.gen.appschema.Control createControl(jp.dravovio.jfc.gen.appschema.Control entity);

    /**
     * Constraintを生成します
     */
    jp.dravovio.jfc.gen.appschema.Constraint createConstraint(jp.dravovio.jfc.gen.appschema.Constraint entity);

    /**
     * Notnullを生成します
     */
    jp.dravovio.jfc.gen.appschema.Notnull createNotnull(jp.dravovio.jfc.gen.appschema.Notnull entity);

    /**
     * Csvcontrolを生成します
     */
    jp.dravovio.jfc.gen.appschema.Csvcontrol createCsvcontrol(jp.dravovio.jfc.gen.appschema.Csvcontrol entity);

    /**
     * Chartypeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Chartype createChartype(jp.dravovio.jfc.gen.appschema.Chartype entity);

    /**
     * Limitを生成します
     */
    jp.dravovio.jfc.gen.appschema.Limit createLimit(jp.dravovio.jfc.gen.appschema.Limit entity);

    /**
     * Consistencyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Consistency createConsistency(jp.dravovio.jfc.gen.appschema.Consistency entity);

    /**
     * HibernateParameterModelitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem createHibernateParameterModelitem(jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem entity);

    /**
     * Autocalcを生成します
     */
    jp.dravovio.jfc.gen.appschema.Autocalc createAutocalc(jp.dravovio.jfc.gen.appschema.Autocalc entity);

    /**
     * Filesizeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filesize createFilesize(jp.dravovio.jfc.gen.appschema.Filesize entity);

    /**
     * Notequalを生成します
     */
    jp.dravovio.jfc.gen.appschema.Notequal createNotequal(jp.dravovio.jfc.gen.appschema.Notequal entity);

    /**
     * Inhibitを生成します
     */
    jp.dravovio.jfc.gen.appschema.Inhibit createInhibit(jp.dravovio.jfc.gen.appschema.Inhibit entity);

    /**
     * Zipcodeinfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Zipcodeinfo createZipcodeinfo(jp.dravovio.jfc.gen.appschema.Zipcodeinfo entity);

    /**
     * Latlonginfoを生成します
     */
    jp.dravovio.jfc.gen.appschema.Latlonginfo createLatlonginfo(jp.dravovio.jfc.gen.appschema.Latlonginfo entity);

    /**
     * Rangeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Range createRange(jp.dravovio.jfc.gen.appschema.Range entity);

    /**
     * Checkurlを生成します
     */
    jp.dravovio.jfc.gen.appschema.Checkurl createCheckurl(jp.dravovio.jfc.gen.appschema.Checkurl entity);

    /**
     * Directcopyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Directcopy createDirectcopy(jp.dravovio.jfc.gen.appschema.Directcopy entity);

    /**
     * GenericCheckを生成します
     */
    jp.dravovio.jfc.gen.appschema.GenericCheck createGenericCheck(jp.dravovio.jfc.gen.appschema.GenericCheck entity);

    /**
     * Sameを生成します
     */
    jp.dravovio.jfc.gen.appschema.Same createSame(jp.dravovio.jfc.gen.appschema.Same entity);

    /**
     * Regexpを生成します
     */
    jp.dravovio.jfc.gen.appschema.Regexp createRegexp(jp.dravovio.jfc.gen.appschema.Regexp entity);

    /**
     * CheckReferenceを生成します
     */
    jp.dravovio.jfc.gen.appschema.CheckReference createCheckReference(jp.dravovio.jfc.gen.appschema.CheckReference entity);

    /**
     * Optionfilterを生成します
     */
    jp.dravovio.jfc.gen.appschema.Optionfilter createOptionfilter(jp.dravovio.jfc.gen.appschema.Optionfilter entity);

    /**
     * Embedを生成します
     */
    jp.dravovio.jfc.gen.appschema.Embed createEmbed(jp.dravovio.jfc.gen.appschema.Embed entity);

    /**
     * Deriveを生成します
     */
    jp.dravovio.jfc.gen.appschema.Derive createDerive(jp.dravovio.jfc.gen.appschema.Derive entity);

    /**
     * Refcopyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Refcopy createRefcopy(jp.dravovio.jfc.gen.appschema.Refcopy entity);

    /**
     * Formatを生成します
     */
    jp.dravovio.jfc.gen.appschema.Format createFormat(jp.dravovio.jfc.gen.appschema.Format entity);

    /**
     * Maxlengthを生成します
     */
    jp.dravovio.jfc.gen.appschema.Maxlength createMaxlength(jp.dravovio.jfc.gen.appschema.Maxlength entity);

    /**
     * PrimaryKeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.PrimaryKey createPrimaryKey(jp.dravovio.jfc.gen.appschema.PrimaryKey entity);

    /**
     * KeyRuleを生成します
     */
    jp.dravovio.jfc.gen.appschema.KeyRule createKeyRule(jp.dravovio.jfc.gen.appschema.KeyRule entity);

    /**
     * ForeignKeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.ForeignKey createForeignKey(jp.dravovio.jfc.gen.appschema.ForeignKey entity);

    /**
     * DefaultValueを生成します
     */
    jp.dravovio.jfc.gen.appschema.DefaultValue createDefaultValue(jp.dravovio.jfc.gen.appschema.DefaultValue entity);

    /**
     * Inititemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Inititem createInititem(jp.dravovio.jfc.gen.appschema.Inititem entity);

    /**
     * Modelitemgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Modelitemgroup createModelitemgroup(jp.dravovio.jfc.gen.appschema.Modelitemgroup entity);

    /**
     * Datalockを生成します
     */
    jp.dravovio.jfc.gen.appschema.Datalock createDatalock(jp.dravovio.jfc.gen.appschema.Datalock entity);

    /**
     * Buttonfieldを生成します
     */
    jp.dravovio.jfc.gen.appschema.Buttonfield createButtonfield(jp.dravovio.jfc.gen.appschema.Buttonfield entity);

    /**
     * Linkを生成します
     */
    jp.dravovio.jfc.gen.appschema.Link createLink(jp.dravovio.jfc.gen.appschema.Link entity);

    /**
     * Imagebuttonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Imagebutton createImagebutton(jp.dravovio.jfc.gen.appschema.Imagebutton entity);

    /**
     * Linkparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Linkparam createLinkparam(jp.dravovio.jfc.gen.appschema.Linkparam entity);

    /**
     * Linkscriptを生成します
     */
    jp.dravovio.jfc.gen.appschema.Linkscript createLinkscript(jp.dravovio.jfc.gen.appschema.Linkscript entity);

    /**
     * Validationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Validation createValidation(jp.dravovio.jfc.gen.appschema.Validation entity);

    /**
     * Checklistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Checklist createChecklist(jp.dravovio.jfc.gen.appschema.Checklist entity);

    /**
     * Checkitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Checkitem createCheckitem(jp.dravovio.jfc.gen.appschema.Checkitem entity);

    /**
     * Inititem2を生成します
     */
    jp.dravovio.jfc.gen.appschema.Inititem2 createInititem2(jp.dravovio.jfc.gen.appschema.Inititem2 entity);

    /**
     * GenerateFileを生成します
     */
    jp.dravovio.jfc.gen.appschema.GenerateFile createGenerateFile(jp.dravovio.jfc.gen.appschema.GenerateFile entity);

    /**
     * GenerateFileTypeを生成します
     */
    jp.dravovio.jfc.gen.appschema.GenerateFileType createGenerateFileType(jp.dravovio.jfc.gen.appschema.GenerateFileType entity);

    /**
     * Domainsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Domains createDomains(jp.dravovio.jfc.gen.appschema.Domains entity);

    /**
     * Importを生成します
     */
    jp.dravovio.jfc.gen.appschema.Import createImport(jp.dravovio.jfc.gen.appschema.Import entity);

    /**
     * Actionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Action createAction(jp.dravovio.jfc.gen.appschema.Action entity);

    /**
     * Conditionlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Conditionlist createConditionlist(jp.dravovio.jfc.gen.appschema.Conditionlist entity);

    /**
     * Conditionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Condition createCondition(jp.dravovio.jfc.gen.appschema.Condition entity);

    /**
     * Useparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Useparam createUseparam(jp.dravovio.jfc.gen.appschema.Useparam entity);

    /**
     * Conditiongroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Conditiongroup createConditiongroup(jp.dravovio.jfc.gen.appschema.Conditiongroup entity);

    /**
     * Uploadupdateを生成します
     */
    jp.dravovio.jfc.gen.appschema.Uploadupdate createUploadupdate(jp.dravovio.jfc.gen.appschema.Uploadupdate entity);

    /**
     * Viewを生成します
     */
    jp.dravovio.jfc.gen.appschema.View createView(jp.dravovio.jfc.gen.appschema.View entity);

    /**
     * Itemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Item createItem(jp.dravovio.jfc.gen.appschema.Item entity);

    /**
     * Downloadを生成します
     */
    jp.dravovio.jfc.gen.appschema.Download createDownload(jp.dravovio.jfc.gen.appschema.Download entity);

    /**
     * DownloadLocalを生成します
     */
    jp.dravovio.jfc.gen.appschema.DownloadLocal createDownloadLocal(jp.dravovio.jfc.gen.appschema.DownloadLocal entity);

    /**
     * Jobを生成します
     */
    jp.dravovio.jfc.gen.appschema.Job createJob(jp.dravovio.jfc.gen.appschema.Job entity);

    /**
     * Jobparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jobparam createJobparam(jp.dravovio.jfc.gen.appschema.Jobparam entity);

    /**
     * Usebeanを生成します
     */
    jp.dravovio.jfc.gen.appschema.Usebean createUsebean(jp.dravovio.jfc.gen.appschema.Usebean entity);

    /**
     * Jobruleを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jobrule createJobrule(jp.dravovio.jfc.gen.appschema.Jobrule entity);

    /**
     * Jobdescを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jobdesc createJobdesc(jp.dravovio.jfc.gen.appschema.Jobdesc entity);

    /**
     * Updatelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Updatelist createUpdatelist(jp.dravovio.jfc.gen.appschema.Updatelist entity);

    /**
     * Cacheを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cache createCache(jp.dravovio.jfc.gen.appschema.Cache entity);

    /**
     * Pageを生成します
     */
    jp.dravovio.jfc.gen.appschema.Page createPage(jp.dravovio.jfc.gen.appschema.Page entity);

    /**
     * Printallを生成します
     */
    jp.dravovio.jfc.gen.appschema.Printall createPrintall(jp.dravovio.jfc.gen.appschema.Printall entity);

    /**
     * Sendmailを生成します
     */
    jp.dravovio.jfc.gen.appschema.Sendmail createSendmail(jp.dravovio.jfc.gen.appschema.Sendmail entity);

    /**
     * Multipartを生成します
     */
    jp.dravovio.jfc.gen.appschema.Multipart createMultipart(jp.dravovio.jfc.gen.appschema.Multipart entity);

    /**
     * Messagejobを生成します
     */
    jp.dravovio.jfc.gen.appschema.Messagejob createMessagejob(jp.dravovio.jfc.gen.appschema.Messagejob entity);

    /**
     * Lockを生成します
     */
    jp.dravovio.jfc.gen.appschema.Lock createLock(jp.dravovio.jfc.gen.appschema.Lock entity);

    /**
     * Printを生成します
     */
    jp.dravovio.jfc.gen.appschema.Print createPrint(jp.dravovio.jfc.gen.appschema.Print entity);

    /**
     * Aggregatelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Aggregatelist createAggregatelist(jp.dravovio.jfc.gen.appschema.Aggregatelist entity);

    /**
     * Aggregateitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Aggregateitem createAggregateitem(jp.dravovio.jfc.gen.appschema.Aggregateitem entity);

    /**
     * Uifunctionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Uifunction createUifunction(jp.dravovio.jfc.gen.appschema.Uifunction entity);

    /**
     * Commandを生成します
     */
    jp.dravovio.jfc.gen.appschema.Command createCommand(jp.dravovio.jfc.gen.appschema.Command entity);

    /**
     * Opを生成します
     */
    jp.dravovio.jfc.gen.appschema.Op createOp(jp.dravovio.jfc.gen.appschema.Op entity);

    /**
     * ProcessBeanを生成します
     */
    jp.dravovio.jfc.gen.appschema.ProcessBean createProcessBean(jp.dravovio.jfc.gen.appschema.ProcessBean entity);

    /**
     * Pbeanparamsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Pbeanparams createPbeanparams(jp.dravovio.jfc.gen.appschema.Pbeanparams entity);

    /**
     * Pbeanparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Pbeanparam createPbeanparam(jp.dravovio.jfc.gen.appschema.Pbeanparam entity);

    /**
     * Retrievekeylistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Retrievekeylist createRetrievekeylist(jp.dravovio.jfc.gen.appschema.Retrievekeylist entity);

    /**
     * Retrievekeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Retrievekey createRetrievekey(jp.dravovio.jfc.gen.appschema.Retrievekey entity);

    /**
     * Sortを生成します
     */
    jp.dravovio.jfc.gen.appschema.Sort createSort(jp.dravovio.jfc.gen.appschema.Sort entity);

    /**
     * Sortkeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Sortkey createSortkey(jp.dravovio.jfc.gen.appschema.Sortkey entity);

    /**
     * Submenuを生成します
     */
    jp.dravovio.jfc.gen.appschema.Submenu createSubmenu(jp.dravovio.jfc.gen.appschema.Submenu entity);

    /**
     * Extensionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Extension createExtension(jp.dravovio.jfc.gen.appschema.Extension entity);

    /**
     * Usermethodを生成します
     */
    jp.dravovio.jfc.gen.appschema.Usermethod createUsermethod(jp.dravovio.jfc.gen.appschema.Usermethod entity);

    /**
     * Externalcommandを生成します
     */
    jp.dravovio.jfc.gen.appschema.Externalcommand createExternalcommand(jp.dravovio.jfc.gen.appschema.Externalcommand entity);

    /**
     * Externalcommandparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Externalcommandparam createExternalcommandparam(jp.dravovio.jfc.gen.appschema.Externalcommandparam entity);

    /**
     * UsermethodDataitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.UsermethodDataitem createUsermethodDataitem(jp.dravovio.jfc.gen.appschema.UsermethodDataitem entity);

    /**
     * Hooklistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hooklist createHooklist(jp.dravovio.jfc.gen.appschema.Hooklist entity);

    /**
     * Hookitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hookitem createHookitem(jp.dravovio.jfc.gen.appschema.Hookitem entity);

    /**
     * Hookparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hookparam createHookparam(jp.dravovio.jfc.gen.appschema.Hookparam entity);

    /**
     * Hookretを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hookret createHookret(jp.dravovio.jfc.gen.appschema.Hookret entity);

    /**
     * Hookcodeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Hookcode createHookcode(jp.dravovio.jfc.gen.appschema.Hookcode entity);

    /**
     * Datalistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Datalist createDatalist(jp.dravovio.jfc.gen.appschema.Datalist entity);

    /**
     * Dataitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Dataitem createDataitem(jp.dravovio.jfc.gen.appschema.Dataitem entity);

    /**
     * Relatedkeyを生成します
     */
    jp.dravovio.jfc.gen.appschema.Relatedkey createRelatedkey(jp.dravovio.jfc.gen.appschema.Relatedkey entity);

    /**
     * Forwardを生成します
     */
    jp.dravovio.jfc.gen.appschema.Forward createForward(jp.dravovio.jfc.gen.appschema.Forward entity);

    /**
     * Mappingを生成します
     */
    jp.dravovio.jfc.gen.appschema.Mapping createMapping(jp.dravovio.jfc.gen.appschema.Mapping entity);

    /**
     * Generateruleを生成します
     */
    jp.dravovio.jfc.gen.appschema.Generaterule createGeneraterule(jp.dravovio.jfc.gen.appschema.Generaterule entity);

    /**
     * Gmethodを生成します
     */
    jp.dravovio.jfc.gen.appschema.Gmethod createGmethod(jp.dravovio.jfc.gen.appschema.Gmethod entity);

    /**
     * GenerateProcessBeanを生成します
     */
    jp.dravovio.jfc.gen.appschema.GenerateProcessBean createGenerateProcessBean(jp.dravovio.jfc.gen.appschema.GenerateProcessBean entity);

    /**
     * Referencelistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Referencelist createReferencelist(jp.dravovio.jfc.gen.appschema.Referencelist entity);

    /**
     * Referenceitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Referenceitem createReferenceitem(jp.dravovio.jfc.gen.appschema.Referenceitem entity);

    /**
     * UserManagementExtensionを生成します
     */
    jp.dravovio.jfc.gen.appschema.UserManagementExtension createUserManagementExtension(jp.dravovio.jfc.gen.appschema.UserManagementExtension entity);

    /**
     * Transactionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Transaction createTransaction(jp.dravovio.jfc.gen.appschema.Transaction entity);

    /**
     * Jobscheduleを生成します
     */
    jp.dravovio.jfc.gen.appschema.Jobschedule createJobschedule(jp.dravovio.jfc.gen.appschema.Jobschedule entity);

    /**
     * Cascadeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Cascade createCascade(jp.dravovio.jfc.gen.appschema.Cascade entity);

    /**
     * Menulinkactionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Menulinkaction createMenulinkaction(jp.dravovio.jfc.gen.appschema.Menulinkaction entity);

    /**
     * Presentationを生成します
     */
    jp.dravovio.jfc.gen.appschema.Presentation createPresentation(jp.dravovio.jfc.gen.appschema.Presentation entity);

    /**
     * Layoutを生成します
     */
    jp.dravovio.jfc.gen.appschema.Layout createLayout(jp.dravovio.jfc.gen.appschema.Layout entity);

    /**
     * Panelを生成します
     */
    jp.dravovio.jfc.gen.appschema.Panel createPanel(jp.dravovio.jfc.gen.appschema.Panel entity);

    /**
     * Displaymodelを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymodel createDisplaymodel(jp.dravovio.jfc.gen.appschema.Displaymodel entity);

    /**
     * Displayitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayitem createDisplayitem(jp.dravovio.jfc.gen.appschema.Displayitem entity);

    /**
     * Displaytextを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaytext createDisplaytext(jp.dravovio.jfc.gen.appschema.Displaytext entity);

    /**
     * Displaychartを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaychart createDisplaychart(jp.dravovio.jfc.gen.appschema.Displaychart entity);

    /**
     * Displayimageを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayimage createDisplayimage(jp.dravovio.jfc.gen.appschema.Displayimage entity);

    /**
     * Fbuttonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Fbutton createFbutton(jp.dravovio.jfc.gen.appschema.Fbutton entity);

    /**
     * Searchparamlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Searchparamlist createSearchparamlist(jp.dravovio.jfc.gen.appschema.Searchparamlist entity);

    /**
     * Searchparamを生成します
     */
    jp.dravovio.jfc.gen.appschema.Searchparam createSearchparam(jp.dravovio.jfc.gen.appschema.Searchparam entity);

    /**
     * Displayitemgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayitemgroup createDisplayitemgroup(jp.dravovio.jfc.gen.appschema.Displayitemgroup entity);

    /**
     * Movebuttonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Movebutton createMovebutton(jp.dravovio.jfc.gen.appschema.Movebutton entity);

    /**
     * Displaycountを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaycount createDisplaycount(jp.dravovio.jfc.gen.appschema.Displaycount entity);

    /**
     * Resultcaseを生成します
     */
    jp.dravovio.jfc.gen.appschema.Resultcase createResultcase(jp.dravovio.jfc.gen.appschema.Resultcase entity);

    /**
     * Displaypageindexを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaypageindex createDisplaypageindex(jp.dravovio.jfc.gen.appschema.Displaypageindex entity);

    /**
     * Blockを生成します
     */
    jp.dravovio.jfc.gen.appschema.Block createBlock(jp.dravovio.jfc.gen.appschema.Block entity);

    /**
     * Linkgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Linkgroup createLinkgroup(jp.dravovio.jfc.gen.appschema.Linkgroup entity);

    /**
     * Displaypagesizeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaypagesize createDisplaypagesize(jp.dravovio.jfc.gen.appschema.Displaypagesize entity);

    /**
     * Displayflowselectorを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayflowselector createDisplayflowselector(jp.dravovio.jfc.gen.appschema.Displayflowselector entity);

    /**
     * Displaytotalratioを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaytotalratio createDisplaytotalratio(jp.dravovio.jfc.gen.appschema.Displaytotalratio entity);

    /**
     * Displayconditionを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaycondition createDisplaycondition(jp.dravovio.jfc.gen.appschema.Displaycondition entity);

    /**
     * Displayreportlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayreportlist createDisplayreportlist(jp.dravovio.jfc.gen.appschema.Displayreportlist entity);

    /**
     * Displayreportを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayreport createDisplayreport(jp.dravovio.jfc.gen.appschema.Displayreport entity);

    /**
     * Displaydownloadoutputmodeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode createDisplaydownloadoutputmode(jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode entity);

    /**
     * Displaydownloadfileextを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaydownloadfileext createDisplaydownloadfileext(jp.dravovio.jfc.gen.appschema.Displaydownloadfileext entity);

    /**
     * Displayworkstateを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayworkstate createDisplayworkstate(jp.dravovio.jfc.gen.appschema.Displayworkstate entity);

    /**
     * Displaycalendarを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaycalendar createDisplaycalendar(jp.dravovio.jfc.gen.appschema.Displaycalendar entity);

    /**
     * Displaygraphを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaygraph createDisplaygraph(jp.dravovio.jfc.gen.appschema.Displaygraph entity);

    /**
     * Navigationbarを生成します
     */
    jp.dravovio.jfc.gen.appschema.Navigationbar createNavigationbar(jp.dravovio.jfc.gen.appschema.Navigationbar entity);

    /**
     * Logonを生成します
     */
    jp.dravovio.jfc.gen.appschema.Logon createLogon(jp.dravovio.jfc.gen.appschema.Logon entity);

    /**
     * Displaymodelgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymodelgroup createDisplaymodelgroup(jp.dravovio.jfc.gen.appschema.Displaymodelgroup entity);

    /**
     * Displaymapを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymap createDisplaymap(jp.dravovio.jfc.gen.appschema.Displaymap entity);

    /**
     * Panelgroupを生成します
     */
    jp.dravovio.jfc.gen.appschema.Panelgroup createPanelgroup(jp.dravovio.jfc.gen.appschema.Panelgroup entity);

    /**
     * Includeを生成します
     */
    jp.dravovio.jfc.gen.appschema.Include createInclude(jp.dravovio.jfc.gen.appschema.Include entity);

    /**
     * Helplinkを生成します
     */
    jp.dravovio.jfc.gen.appschema.Helplink createHelplink(jp.dravovio.jfc.gen.appschema.Helplink entity);

    /**
     * Displayscheduleviewを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayscheduleview createDisplayscheduleview(jp.dravovio.jfc.gen.appschema.Displayscheduleview entity);

    /**
     * Columnを生成します
     */
    jp.dravovio.jfc.gen.appschema.Column createColumn(jp.dravovio.jfc.gen.appschema.Column entity);

    /**
     * Displaymenubarを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymenubar createDisplaymenubar(jp.dravovio.jfc.gen.appschema.Displaymenubar entity);

    /**
     * Pagetitleを生成します
     */
    jp.dravovio.jfc.gen.appschema.Pagetitle createPagetitle(jp.dravovio.jfc.gen.appschema.Pagetitle entity);

    /**
     * Displaymoveresultを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displaymoveresult createDisplaymoveresult(jp.dravovio.jfc.gen.appschema.Displaymoveresult entity);

    /**
     * Errormsgを生成します
     */
    jp.dravovio.jfc.gen.appschema.Errormsg createErrormsg(jp.dravovio.jfc.gen.appschema.Errormsg entity);

    /**
     * Htmlcontentsを生成します
     */
    jp.dravovio.jfc.gen.appschema.Htmlcontents createHtmlcontents(jp.dravovio.jfc.gen.appschema.Htmlcontents entity);

    /**
     * Pankuzuを生成します
     */
    jp.dravovio.jfc.gen.appschema.Pankuzu createPankuzu(jp.dravovio.jfc.gen.appschema.Pankuzu entity);

    /**
     * Displayuploadupdateを生成します
     */
    jp.dravovio.jfc.gen.appschema.Displayuploadupdate createDisplayuploadupdate(jp.dravovio.jfc.gen.appschema.Displayuploadupdate entity);

    /**
     * Footprintを生成します
     */
    jp.dravovio.jfc.gen.appschema.Footprint createFootprint(jp.dravovio.jfc.gen.appschema.Footprint entity);

    /**
     * Csslistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Csslist createCsslist(jp.dravovio.jfc.gen.appschema.Csslist entity);

    /**
     * Cssを生成します
     */
    jp.dravovio.jfc.gen.appschema.Css createCss(jp.dravovio.jfc.gen.appschema.Css entity);

    /**
     * Printlayoutを生成します
     */
    jp.dravovio.jfc.gen.appschema.Printlayout createPrintlayout(jp.dravovio.jfc.gen.appschema.Printlayout entity);

    /**
     * Filterlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filterlist createFilterlist(jp.dravovio.jfc.gen.appschema.Filterlist entity);

    /**
     * Filteritemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Filteritem createFilteritem(jp.dravovio.jfc.gen.appschema.Filteritem entity);

    /**
     * Inhibitlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Inhibitlist createInhibitlist(jp.dravovio.jfc.gen.appschema.Inhibitlist entity);

    /**
     * Inhibititemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Inhibititem createInhibititem(jp.dravovio.jfc.gen.appschema.Inhibititem entity);

    /**
     * Propertiesfileを生成します
     */
    jp.dravovio.jfc.gen.appschema.Propertiesfile createPropertiesfile(jp.dravovio.jfc.gen.appschema.Propertiesfile entity);

    /**
     * PropertiesfileItemを生成します
     */
    jp.dravovio.jfc.gen.appschema.PropertiesfileItem createPropertiesfileItem(jp.dravovio.jfc.gen.appschema.PropertiesfileItem entity);

    /**
     * PropertiesfileCommentを生成します
     */
    jp.dravovio.jfc.gen.appschema.PropertiesfileComment createPropertiesfileComment(jp.dravovio.jfc.gen.appschema.PropertiesfileComment entity);

    /**
     * Keyeventを生成します
     */
    jp.dravovio.jfc.gen.appschema.Keyevent createKeyevent(jp.dravovio.jfc.gen.appschema.Keyevent entity);

    /**
     * Wadgetlistを生成します
     */
    jp.dravovio.jfc.gen.appschema.Wadgetlist createWadgetlist(jp.dravovio.jfc.gen.appschema.Wadgetlist entity);

    /**
     * Wadgetitemを生成します
     */
    jp.dravovio.jfc.gen.appschema.Wadgetitem createWadgetitem(jp.dravovio.jfc.gen.appschema.Wadgetitem entity);

}
