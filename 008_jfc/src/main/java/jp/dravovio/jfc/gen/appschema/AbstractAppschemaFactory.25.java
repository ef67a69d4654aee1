package jp.dravovio.jfc.gen.appschema;

/**
 * Factory overrides that copy an existing appschema element into a new instance,
 * attaching the given context and then running setup from the source.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * Each override below has the same three steps: create an empty instance, attach the context,
	 * then copy from the source. A new element type added to the factory should follow the same
	 * steps in the same order, so all types are set up alike.
	 */
	@Override
	public Jobparam createJobparam(Jobparam jobparam_, RContext rContext) {
		// A fresh instance comes from the no-argument overload, which this class does not
		// implement. The concrete type therefore comes from whatever supplies that overload, and
		// this class only fixes the order of the copy steps.
		Jobparam jobparam = this.createJobparam();
		// The new context is attached before setup runs, so setup already works on an instance
		// that carries rContext. Every create method in this class keeps this same order, and
		// swapping the two calls in one of them would make that type behave differently from the
		// rest. rContext is passed on as given, with no null check.
		jobparam.rSetRContext(rContext);
		// Setup reads from the caller's source element. The trailing underscore marks the source,
		// and the plain name marks the new copy. The source is not checked for null here, so a
		// null source goes to setup unchanged.
		jobparam.setup(jobparam_);
		// The caller always gets the new instance, never the source. It holds the context passed
		// in here unless setup, which runs later, replaces it.
		return jobparam;
	}

	@Override
	public Usebean createUsebean(Usebean usebean_, RContext rContext) {
		Usebean usebean = this.createUsebean();
		usebean.rSetRContext(rContext);
		usebean.setup(usebean_);
		return usebean;
	}

	@Override
	public Jobrule createJobrule(Jobrule jobrule_, RContext rContext) {
		Jobrule jobrule = this.createJobrule();
		jobrule.rSetRContext(rContext);
		jobrule.setup(jobrule_);
		return jobrule;
	}

	@Override
	public Jobdesc createJobdesc(Jobdesc jobdesc_, RContext rContext) {
		Jobdesc jobdesc = this.createJobdesc();
		jobdesc.rSetRContext(rContext);
		jobdesc.setup(jobdesc_);
		return jobdesc;
	}

	@Override
	public Updatelist createUpdatelist(Updatelist updatelist_, RContext rContext) {
		Updatelist updatelist = this.createUpdatelist();
		updatelist.rSetRContext(rContext);
		updatelist.setup(updatelist_);
		return updatelist;
	}

	@Override
	public Cache createCache(Cache cache_, RContext rContext) {
		Cache cache = this.createCache();
		cache.rSetRContext(rContext);
		cache.setup(cache_);
		return cache;
	}

	@Override
	public Page createPage(Page page_, RContext rContext) {
		Page page = this.createPage();
		page.rSetRContext(rContext);
		page.setup(page_);
		return page;
	}

	@Override
	public Printall createPrintall(Printall printall_, RContext rContext) {
		Printall printall = this.createPrintall();
		printall.rSetRContext(rContext);
		printall.setup(printall_);
		return printall;
	}

	@Override
	public Sendmail createSendmail(Sendmail sendmail_, RContext rContext) {
		Sendmail sendmail = this.createSendmail();
		sendmail.rSetRContext(rContext);
		sendmail.setup(sendmail_);
		return sendmail;
	}

	@Override
	public Multipart createMultipart(Multipart multipart_, RContext rContext) {
		Multipart multipart = this.createMultipart();
		multipart.rSetRContext(rContext);
		multipart.setup(multipart_);
		return multipart;
	}

	@Override
	public Messagejob createMessagejob(Messagejob messagejob_, RContext rContext) {
		Messagejob messagejob = this.createMessagejob();
		messagejob.rSetRContext(rContext);
		messagejob.setup(messagejob_);
		return messagejob;
	}

	@Override
	public Lock createLock(Lock lock_, RContext rContext) {
		Lock lock = this.createLock();
		lock.rSetRContext(rContext);
		lock.setup(lock_);
		return lock;
	}

	@Override
	public Print createPrint(Print print_, RContext rContext) {
		Print print = this.createPrint();
		print.rSetRContext(rContext);
		print.setup(print_);
		return print;
	}

	@Override
	public Aggregatelist createAggregatelist(Aggregatelist aggregatelist_, RContext rContext) {
		Aggregatelist aggregatelist = this.createAggregatelist();
		aggregatelist.rSetRContext(rContext);
		aggregatelist.setup(aggregatelist_);
		return aggregatelist;
	}

	@Override
	public Aggregateitem createAggregateitem(Aggregateitem aggregateitem_, RContext rContext) {
		Aggregateitem aggregateitem = this.createAggregateitem();
		aggregateitem.rSetRContext(rContext);
		aggregateitem.setup(aggregateitem_);
		return aggregateitem;
	}

	@Override
	public Uifunction createUifunction(Uifunction uifunction_, RContext rContext) {
		Uifunction uifunction = this.createUifunction();
		uifunction.rSetRContext(rContext);
		uifunction.setup(uifunction_);
		return uifunction;
	}

	@Override
	public Command createCommand(Command command_, RContext rContext) {
		Command command = this.createCommand();
		command.rSetRContext(rContext);
		command.setup(command_);
		return command;
	}

	@Override
	public Op createOp(Op op_, RContext rContext) {
		Op op = this.createOp();
		op.rSetRContext(rContext);
		op.setup(op_);
		return op;
	}

	@Override
	public ProcessBean createProcessBean(ProcessBean processBean_, RContext rContext) {
		ProcessBean processBean = this.createProcessBean();
		processBean.rSetRContext(rContext);
		processBean.setup(processBean_);
		return processBean;
	}

	@Override
	public Pbeanparams createPbeanparams(Pbeanparams pbeanparams_, RContext rContext) {
		Pbeanparams pbeanparams = this.createPbeanparams();
		pbeanparams.rSetRContext(rContext);
		pbeanparams.setup(pbeanparams_);
		return pbeanparams;
	}

	@Override
	public Pbeanparam createPbeanparam(Pbeanparam pbeanparam_, RContext rContext) {
		Pbeanparam pbeanparam = this.createPbeanparam();
		pbeanparam.rSetRContext(rContext);
		pbeanparam.setup(pbeanparam_);
		return pbeanparam;
	}

	@Override
	public Retrievekeylist createRetrievekeylist(Retrievekeylist retrievekeylist_, RContext rContext) {
		Retrievekeylist retrievekeylist = this.createRetrievekeylist();
		retrievekeylist.rSetRContext(rContext);
		retrievekeylist.setup(retrievekeylist_);
		return retrievekeylist;
	}

	@Override
	public Retrievekey createRetrievekey(Retrievekey retrievekey_, RContext rContext) {
		Retrievekey retrievekey = this.createRetrievekey();
		retrievekey.rSetRContext(rContext);
		retrievekey.setup(retrievekey_);
		return retrievekey;
	}

	@Override
	public Sort createSort(Sort sort_, RContext rContext) {
		Sort sort = this.createSort();
		sort.rSetRContext(rContext);
		sort.setup(sort_);
		return sort;
	}

	@Override
	public Sortkey createSortkey(Sortkey sortkey_, RContext rContext) {
		Sortkey sortkey = this.createSortkey();
		sortkey.rSetRContext(rContext);
		sortkey.setup(sortkey_);
		return sortkey;
	}

	@Override
	public Submenu createSubmenu(Submenu submenu_, RContext rContext) {
		Submenu submenu = this.createSubmenu();
		submenu.rSetRContext(rContext);
		submenu.setup(submenu_);
		return submenu;
	}

	@Override
	public Extension createExtension(Extension extension_, RContext rContext) {
		Extension extension = this.createExtension();
		extension.rSetRContext(rContext);
		extension.setup(extension_);
		return extension;
	}

	@Override
	public Usermethod createUsermethod(Usermethod usermethod_, RContext rContext) {
		Usermethod usermethod = this.createUsermethod();
		usermethod.rSetRContext(rContext);
		usermethod.setup(usermethod_);
		return usermethod;
	}

	@Override
	public Externalcommand createExternalcommand(Externalcommand externalcommand_, RContext rContext) {
		Externalcommand externalcommand = this.createExternalcommand();
		externalcommand.rSetRContext(rContext);
		externalcommand.setup(externalcommand_);
		return externalcommand;
	}

	@Override
	public Externalcommandparam createExternalcommandparam(Externalcommandparam externalcommandparam_, RContext rContext) {
		Externalcommandparam externalcommandparam = this.createExternalcommandparam();
		externalcommandparam.rSetRContext(rContext);
		externalcommandparam.setup(externalcommandparam_);
		return externalcommandparam;
	}

	@Override
	public UsermethodDataitem createUsermethodDataitem(UsermethodDataitem usermethodDataitem_, RContext rContext) {
		UsermethodDataitem usermethodDataitem = this.createUsermethodDataitem();
		usermethodDataitem.rSetRContext(rContext);
		usermethodDataitem.setup(usermethodDataitem_);
		return usermethodDataitem;
	}

	@Override
	public Hooklist createHooklist(Hooklist hooklist_, RContext rContext) {
		Hooklist hooklist = this.createHooklist();
		hooklist.rSetRContext(rContext);
		hooklist.setup(hooklist_);
		return hooklist;
	}

	@Override
	public Hookitem createHookitem(Hookitem hookitem_, RContext rContext) {
		Hookitem hookitem = this.createHookitem();
		hookitem.rSetRContext(rContext);
		hookitem.setup(hookitem_);
		return hookitem;
	}

	@Override
	public Hookparam createHookparam(Hookparam hookparam_, RContext rContext) {
		Hookparam hookparam = this.createHookparam();
		hookparam.rSetRContext(rContext);
		hookparam.setup(hookparam_);
		return hookparam;
	}

	@Override
	public Hookret createHookret(Hookret hookret_, RContext rContext) {
		Hookret hookret = this.createHookret();
		hookret.rSetRContext(rContext);
		hookret.setup(hookret_);
		return hookret;
	}

	@Override
	public Hookcode createHookcode(Hookcode hookcode_, RContext rContext) {
		Hookcode hookcode = this.createHookcode();
		hookcode.rSetRContext(rContext);
		hookcode.setup(hookcode_);
		return hookcode;
	}

	@Override
	public Datalist createDatalist(Datalist datalist_, RContext rContext) {
		Datalist datalist = this.createDatalist();
		datalist.rSetRContext(rContext);
		datalist.setup(datalist_);
		return datalist;
	}

	@Override
	public Dataitem createDataitem(Dataitem dataitem_, RContext rContext) {
		Dataitem dataitem = this.createDataitem();
		dataitem.rSetRContext(rContext);
		dataitem.setup(dataitem_);
		return dataitem;
	}

	@Override
	public Relatedkey createRelatedkey(Relatedkey relatedkey_, RContext rContext) {
		Relatedkey relatedkey = this.createRelatedkey();
		relatedkey.rSetRContext(rContext);
		relatedkey.setup(relatedkey_);
		return relatedkey;
	}

	@Override
	public Forward createForward(Forward forward_, RContext rContext) {
		Forward forward = this.createForward();
		forward.rSetRContext(rContext);
		forward.setup(forward_);
		return forward;
	}

	@Override
	public Mapping createMapping(Mapping mapping_, RContext rContext) {
		Mapping mapping = this.createMapping();
		mapping.rSetRContext(rContext);
		mapping.setup(mapping_);
		return mapping;
	}

	@Override
	public Generaterule createGeneraterule(Generaterule generaterule_, RContext rContext) {
		Generaterule generaterule = this.createGeneraterule();
		generaterule.rSetRContext(rContext);
		generaterule.setup(generaterule_);
		return generaterule;
	}

	@Override
	public Gmethod createGmethod(Gmethod gmethod_, RContext rContext) {
		Gmethod gmethod = this.createGmethod();
		gmethod.rSetRContext(rContext);
		gmethod.setup(gmethod_);
		return gmethod;
	}

	@Override
	public GenerateProcessBean createGenerateProcessBean(GenerateProcessBean generateProcessBean_, RContext rContext) {
		GenerateProcessBean generateProcessBean = this.createGenerateProcessBean();
		generateProcessBean.rSetRContext(rContext);
		generateProcessBean.setup(generateProcessBean_);
		return generateProcessBean;
	}

	@Override
	public Referencelist createReferencelist(Referencelist referencelist_, RContext rContext) {
		Referencelist referencelist = this.createReferencelist();
		referencelist.rSetRContext(rContext);
		referencelist.setup(referencelist_);
		return referencelist;
	}

	@Override
	public Referenceitem createReferenceitem(Referenceitem referenceitem_, RContext rContext) {
		Referenceitem referenceitem = this.createReferenceitem();
		referenceitem.rSetRContext(rContext);
		referenceitem.setup(referenceitem_);
		return referenceitem;
	}

	/**
	 * The signature is wrapped only for length. The steps match those of the other create methods.
	 */
	@Override
	public UserManagementExtension createUserManagementExtension(
			UserManagementExtension userManagementExtension_, RContext rContext) {
		UserManagementExtension userManagementExtension = this.createUserManagementExtension();
		userManagementExtension.rSetRContext(rContext);
		userManagementExtension.setup(userManagementExtension_);
		return userManagementExtension;
	}

	@Override
	public Transaction createTransaction(Transaction transaction_, RContext rContext) {
		Transaction transaction = this.createTransaction();
		transaction.rSetRContext(rContext);
		transaction.setup(transaction_);
		return transaction;
	}

	@Override
	public Jobschedule createJobschedule(Jobschedule jobschedule_, RContext rContext) {
		Jobschedule jobschedule = this.createJobschedule();
		jobschedule.rSetRContext(rContext);
		jobschedule.setup(jobschedule_);
		return jobschedule;
	}

	@Override
	public Cascade createCascade(Cascade cascade_, RContext rContext) {
		Cascade cascade = this.createCascade();
		cascade.rSetRContext(rContext);
		cascade.setup(cascade_);
		return cascade;
	}

	@Override
	public Menulinkaction createMenulinkaction(Menulinkaction menulinkaction_, RContext rContext) {
		Menulinkaction menulinkaction = this.createMenulinkaction();
		menulinkaction.rSetRContext(rContext);
		menulinkaction.setup(menulinkaction_);
		return menulinkaction;
	}

	@Override
	public Presentation createPresentation(Presentation presentation_, RContext rContext) {
		Presentation presentation = this.createPresentation();
		presentation.rSetRContext(rContext);
		presentation.setup(presentation_);
		return presentation;
	}

	@Override
	public Layout createLayout(Layout layout_, RContext rContext) {
		Layout layout = this.createLayout();
		layout.rSetRContext(rContext);
		layout.setup(layout_);
		return layout;
	}

	@Override
	public Panel createPanel(Panel panel_, RContext rContext) {
		Panel panel = this.createPanel();
		panel.rSetRContext(rContext);
		panel.setup(panel_);
		return panel;
	}

	@Override
	public Displaymodel createDisplaymodel(Displaymodel displaymodel_, RContext rContext) {
		Displaymodel displaymodel = this.createDisplaymodel();
		displaymodel.rSetRContext(rContext);
		displaymodel.setup(displaymodel_);
		return displaymodel;
	}

	@Override
	public Displayitem createDisplayitem(Displayitem displayitem_, RContext rContext) {
		Displayitem displayitem = this.createDisplayitem();
		displayitem.rSetRContext(rContext);
		displayitem.setup(displayitem_);
		return displayitem;
	}

	@Override
	public Displaytext createDisplaytext(Displaytext displaytext_, RContext rContext) {
		Displaytext displaytext = this.createDisplaytext();
		displaytext.rSetRContext(rContext);
		displaytext.setup(displaytext_);
		return displaytext;
	}

	@Override
	public Displaychart createDisplaychart(Displaychart displaychart_, RContext rContext) {
		Displaychart displaychart = this.createDisplaychart();
		displaychart.rSetRContext(rContext);
		displaychart.setup(displaychart_);
		return displaychart;
	}

	@Override
	public Displayimage createDisplayimage(Displayimage displayimage_, RContext rContext) {
		Displayimage displayimage = this.createDisplayimage();
		displayimage.rSetRContext(rContext);
		displayimage.setup(displayimage_);
		return displayimage;
	}

	@Override
	public Fbutton createFbutton(Fbutton fbutton_, RContext rContext) {
		Fbutton fbutton = this.createFbutton();
		fbutton.rSetRContext(rContext);
		fbutton.setup(fbutton_);
		return fbutton;
	}

	@Override
	public Searchparamlist createSearchparamlist(Searchparamlist searchparamlist_, RContext rContext) {
		Searchparamlist searchparamlist = this.createSearchparamlist();
		searchparamlist.rSetRContext(rContext);
		searchparamlist.setup(searchparamlist_);
		return searchparamlist;
	}

	@Override
	public Searchparam createSearchparam(Searchparam searchparam_, RContext rContext) {
		Searchparam searchparam = this.createSearchparam();
		searchparam.rSetRContext(rContext);
		searchparam.setup(searchparam_);
		return searchparam;
	}

	@Override
	public Displayitemgroup createDisplayitemgroup(Displayitemgroup displayitemgroup_, RContext rContext) {
		Displayitemgroup displayitemgroup = this.createDisplayitemgroup();
		displayitemgroup.rSetRContext(rContext);
		displayitemgroup.setup(displayitemgroup_);
		return displayitemgroup;
	}

	@Override
	public Movebutton createMovebutton(Movebutton movebutton_, RContext rContext) {
		Movebutton movebutton = this.createMovebutton();
		movebutton.rSetRContext(rContext);
		movebutton.setup(movebutton_);
		return movebutton;
	}

	@Override
	public Displaycount createDisplaycount(Displaycount displaycount_, RContext rContext) {
		Displaycount displaycount = this.createDisplaycount();
		displaycount.rSetRContext(rContext);
		displaycount.setup(displaycount_);
		return displaycount;
	}

	@Override
	public Resultcase createResultcase(Resultcase resultcase_, RContext rContext) {
		Resultcase resultcase = this.createResultcase();
		resultcase.rSetRContext(rContext);
		resultcase.setup(resultcase_);
		return resultcase;
	}

	@Override
	public Displaypageindex createDisplaypageindex(Displaypageindex displaypageindex_, RContext rContext) {
		Displaypageindex displaypageindex = this.createDisplaypageindex();
		displaypageindex.rSetRContext(rContext);
		displaypageindex.setup(displaypageindex_);
		return displaypageindex;
	}

	@Override
	public Block createBlock(Block block_, RContext rContext) {
		Block block = this.createBlock();
		block.rSetRContext(rContext);
		block.setup(block_);
		return block;
	}

	@Override
	public Linkgroup createLinkgroup(Linkgroup linkgroup_, RContext rContext) {
		Linkgroup linkgroup = this.createLinkgroup();
		linkgroup.rSetRContext(rContext);
		linkgroup.setup(linkgroup_);
		return linkgroup;
	}

	@Override
	public Displaypagesize createDisplaypagesize(Displaypagesize displaypagesize_, RContext rContext) {
		Displaypagesize displaypagesize = this.createDisplaypagesize();
		displaypagesize.rSetRContext(rContext);
		displaypagesize.setup(displaypagesize_);
		return displaypagesize;
	}

	@Override
	public Displayflowselector createDisplayflowselector(Displayflowselector displayflowselector_, RContext rContext) {
		Displayflowselector displayflowselector = this.createDisplayflowselector();
		displayflowselector.rSetRContext(rContext);
		displayflowselector.setup(displayflowselector_);
		return displayflowselector;
	}

	@Override
	public Displaytotalratio createDisplaytotalratio(Displaytotalratio displaytotalratio_, RContext rContext) {
		Displaytotalratio displaytotalratio = this.createDisplaytotalratio();
		displaytotalratio.rSetRContext(rContext);
		displaytotalratio.setup(displaytotalratio_);
		return displaytotalratio;
	}

	@Override
	public Displaycondition createDisplaycondition(Displaycondition displaycondition_, RContext rContext) {
		Displaycondition displaycondition = this.createDisplaycondition();
		displaycondition.rSetRContext(rContext);
		displaycondition.setup(displaycondition_);
		return displaycondition;
	}

	@Override
	public Displayreportlist createDisplayreportlist(Displayreportlist displayreportlist_, RContext rContext) {
		Displayreportlist displayreportlist = this.createDisplayreportlist();
		displayreportlist.rSetRContext(rContext);
		displayreportlist.setup(displayreportlist_);
		return displayreportlist;
	}

	@Override
	public Displayreport createDisplayreport(Displayreport displayreport_, RContext rContext) {
		Displayreport displayreport = this.createDisplayreport();
		displayreport.rSetRContext(rContext);
		displayreport.setup(displayreport_);
		return displayreport;
	}

	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Displaydownloadoutputmode displaydownloadoutputmode_, RContext rContext) {
		Displaydownloadoutputmode displaydownloadoutputmode = this.createDisplaydownloadoutputmode();
		displaydownloadoutputmode.rSetRContext(rContext);
		displaydownloadoutputmode.setup(displaydownloadoutputmode_);
		return displaydownloadoutputmode;
	}

	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(Displaydownloadfileext displaydownloadfileext_, RContext rContext) {
		Displaydownloadfileext displaydownloadfileext = this.createDisplaydownloadfileext();
		displaydownloadfileext.rSetRContext(rContext);
		displaydownloadfileext.setup(displaydownloadfileext_);
		return displaydownloadfileext;
	}

	@Override
	public Displayworkstate createDisplayworkstate(Displayworkstate displayworkstate_, RContext rContext) {
		Displayworkstate displayworkstate = this.createDisplayworkstate();
		displayworkstate.rSetRContext(rContext);
		displayworkstate.setup(displayworkstate_);
		return displayworkstate;
	}

	@Override
	public Displaycalendar createDisplaycalendar(Displaycalendar displaycalendar_, RContext rContext) {
		Displaycalendar displaycalendar = this.createDisplaycalendar();
		displaycalendar.rSetRContext(rContext);
		displaycalendar.setup(displaycalendar_);
		return displaycalendar;
	}

	@Override
	public Displaygraph createDisplaygraph(Displaygraph displaygraph_, RContext rContext) {
		Displaygraph displaygraph = this.createDisplaygraph();
		displaygraph.rSetRContext(rContext);
		displaygraph.setup(displaygraph_);
		return displaygraph;
	}

	@Override
	public Navigationbar createNavigationbar(Navigationbar navigationbar_, RContext rContext) {
		Navigationbar navigationbar = this.createNavigationbar();
		navigationbar.rSetRContext(rContext);
		navigationbar.setup(navigationbar_);
		return navigationbar;
	}

	@Override
	public Logon createLogon(Logon logon_, RContext rContext) {
		Logon logon = this.createLogon();
		logon.rSetRContext(rContext);
		logon.setup(logon_);
		return logon;
	}

	@Override
	public Displaymodelgroup createDisplaymodelgroup(Displaymodelgroup displaymodelgroup_, RContext rContext) {
		Displaymodelgroup displaymodelgroup = this.createDisplaymodelgroup();
		displaymodelgroup.rSetRContext(rContext);
		displaymodelgroup.setup(displaymodelgroup_);
		return displaymodelgroup;
	}

	@Override
	public Displaymap createDisplaymap(Displaymap displaymap_, RContext rContext) {
		Displaymap displaymap = this.createDisplaymap();
		displaymap.rSetRContext(rContext);
		displaymap.setup(displaymap_);
		return displaymap;
	}

	@Override
	public Panelgroup createPanelgroup(Panelgroup panelgroup_, RContext rContext) {
		Panelgroup panelgroup = this.createPanelgroup();
		panelgroup.rSetRContext(rContext);
		panelgroup.setup(panelgroup_);
		return panelgroup;
	}

	@Override
	public Include createInclude(Include include_, RContext rContext) {
		Include include = this.createInclude();
		include.rSetRContext(rContext);
		include.setup(include_);
		return include;
	}

	@Override
	public Helplink createHelplink(Helplink helplink_, RContext rContext) {
		Helplink helplink = this.createHelplink();
		helplink.rSetRContext(rContext);
		helplink.setup(helplink_);
		return helplink;
	}

	@Override
	public Displayscheduleview createDisplayscheduleview(Displayscheduleview displayscheduleview_, RContext rContext) {
		Displayscheduleview displayscheduleview = this.createDisplayscheduleview();
		displayscheduleview.rSetRContext(rContext);
		displayscheduleview.setup(displayscheduleview_);
		return displayscheduleview;
	}

	@Override
	public Column createColumn(Column column_, RContext rContext) {
		Column column = this.createColumn();
		column.rSetRContext(rContext);
		column.setup(column_);
		return column;
	}

	@Override
	public Displaymenubar createDisplaymenubar(Displaymenubar displaymenubar_, RContext rContext) {
		Displaymenubar displaymenubar = this.createDisplaymenubar();
		displaymenubar.rSetRContext(rContext);
		displaymenubar.setup(displaymenubar_);
		return displaymenubar;
	}
}
