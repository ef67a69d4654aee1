package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;

/**
 * Factory methods that build appschema objects from a DOM document, attach the
 * run context to each one, and set each one up from the document.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * Every create method in this class takes the same three steps in the same order. It gets a
	 * bare object from the matching no-argument create method, attaches rContext, then calls
	 * setup(doc). A new appschema type should follow the same steps so that all objects leave the
	 * factory in the same state.
	 */
	@Override
	public Cache createCache(Document doc, RContext rContext) {
		// The no-argument createCache() decides which concrete class and which instance come back.
		// Overriding it changes what this method returns without touching the wiring below.
		Cache cache_ = createCache();
		// The context is attached before setup(doc) runs, so setup always works on an object that
		// already holds rContext. Keep this order when adding or changing a create method, so
		// every object is wired the same way before it reads the document.
		cache_.rSetRContext(rContext);
		// The whole Document goes to setup unchanged. This factory makes no checks of its own, so
		// a null doc or a null rContext reaches the object as is. If setup throws, the exception
		// leaves this method and the half-built object is never returned.
		cache_.setup(doc);
		// This is the same object the no-argument factory gave, now with the context attached and
		// setup applied. No copy is made here.
		return cache_;
	}

	@Override
	public Page createPage(Document doc, RContext rContext) {
		Page Page_ = createPage();
		Page_.rSetRContext(rContext);
		Page_.setup(doc);
		return Page_;
	}

	@Override
	public Printall createPrintall(Document doc, RContext rContext) {
		Printall printall_ = createPrintall();
		printall_.rSetRContext(rContext);
		printall_.setup(doc);
		return printall_;
	}

	@Override
	public Sendmail createSendmail(Document doc, RContext rContext) {
		Sendmail sendmail_ = createSendmail();
		sendmail_.rSetRContext(rContext);
		sendmail_.setup(doc);
		return sendmail_;
	}

	@Override
	public Multipart createMultipart(Document doc, RContext rContext) {
		Multipart multipart_ = createMultipart();
		multipart_.rSetRContext(rContext);
		multipart_.setup(doc);
		return multipart_;
	}

	@Override
	public Messagejob createMessagejob(Document doc, RContext rContext) {
		Messagejob messagejob_ = createMessagejob();
		messagejob_.rSetRContext(rContext);
		messagejob_.setup(doc);
		return messagejob_;
	}

	@Override
	public Lock createLock(Document doc, RContext rContext) {
		Lock lock_ = createLock();
		lock_.rSetRContext(rContext);
		lock_.setup(doc);
		return lock_;
	}

	@Override
	public Print createPrint(Document doc, RContext rContext) {
		Print print_ = createPrint();
		print_.rSetRContext(rContext);
		print_.setup(doc);
		return print_;
	}

	@Override
	public Aggregatelist createAggregatelist(Document doc, RContext rContext) {
		Aggregatelist aggregatelist_ = createAggregatelist();
		aggregatelist_.rSetRContext(rContext);
		aggregatelist_.setup(doc);
		return aggregatelist_;
	}

	@Override
	public Aggregateitem createAggregateitem(Document doc, RContext rContext) {
		Aggregateitem aggregateitem_ = createAggregateitem();
		aggregateitem_.rSetRContext(rContext);
		aggregateitem_.setup(doc);
		return aggregateitem_;
	}

	@Override
	public Uifunction createUifunction(Document doc, RContext rContext) {
		Uifunction uifunction_ = createUifunction();
		uifunction_.rSetRContext(rContext);
		uifunction_.setup(doc);
		return uifunction_;
	}

	@Override
	public Command createCommand(Document doc, RContext rContext) {
		Command command_ = createCommand();
		command_.rSetRContext(rContext);
		command_.setup(doc);
		return command_;
	}

	@Override
	public Op createOp(Document doc, RContext rContext) {
		Op op_ = createOp();
		op_.rSetRContext(rContext);
		op_.setup(doc);
		return op_;
	}

	@Override
	public ProcessBean createProcessBean(Document doc, RContext rContext) {
		ProcessBean processbean_ = createProcessBean();
		processbean_.rSetRContext(rContext);
		processbean_.setup(doc);
		return processbean_;
	}

	@Override
	public Pbeanparams createPbeanparams(Document doc, RContext rContext) {
		Pbeanparams pbeanparams_ = createPbeanparams();
		pbeanparams_.rSetRContext(rContext);
		pbeanparams_.setup(doc);
		return pbeanparams_;
	}

	@Override
	public Pbeanparam createPbeanparam(Document doc, RContext rContext) {
		Pbeanparam pbeanparam_ = createPbeanparam();
		pbeanparam_.rSetRContext(rContext);
		pbeanparam_.setup(doc);
		return pbeanparam_;
	}

	@Override
	public Retrievekeylist createRetrievekeylist(Document doc, RContext rContext) {
		Retrievekeylist retrievekeylist_ = createRetrievekeylist();
		retrievekeylist_.rSetRContext(rContext);
		retrievekeylist_.setup(doc);
		return retrievekeylist_;
	}

	@Override
	public Retrievekey createRetrievekey(Document doc, RContext rContext) {
		Retrievekey retrievekey_ = createRetrievekey();
		retrievekey_.rSetRContext(rContext);
		retrievekey_.setup(doc);
		return retrievekey_;
	}

	@Override
	public Sort createSort(Document doc, RContext rContext) {
		Sort sort_ = createSort();
		sort_.rSetRContext(rContext);
		sort_.setup(doc);
		return sort_;
	}

	@Override
	public Sortkey createSortkey(Document doc, RContext rContext) {
		Sortkey sortkey_ = createSortkey();
		sortkey_.rSetRContext(rContext);
		sortkey_.setup(doc);
		return sortkey_;
	}

	@Override
	public Submenu createSubmenu(Document doc, RContext rContext) {
		Submenu submenu_ = createSubmenu();
		submenu_.rSetRContext(rContext);
		submenu_.setup(doc);
		return submenu_;
	}

	@Override
	public Extension createExtension(Document doc, RContext rContext) {
		Extension extension_ = createExtension();
		extension_.rSetRContext(rContext);
		extension_.setup(doc);
		return extension_;
	}

	@Override
	public Usermethod createUsermethod(Document doc, RContext rContext) {
		Usermethod usermethod_ = createUsermethod();
		usermethod_.rSetRContext(rContext);
		usermethod_.setup(doc);
		return usermethod_;
	}

	@Override
	public Externalcommand createExternalcommand(Document doc, RContext rContext) {
		Externalcommand externalcommand_ = createExternalcommand();
		externalcommand_.rSetRContext(rContext);
		externalcommand_.setup(doc);
		return externalcommand_;
	}

	@Override
	public Externalcommandparam createExternalcommandparam(Document doc, RContext rContext) {
		Externalcommandparam externalcommandparam_ = createExternalcommandparam();
		externalcommandparam_.rSetRContext(rContext);
		externalcommandparam_.setup(doc);
		return externalcommandparam_;
	}

	@Override
	public UsermethodDataitem createUsermethodDataitem(Document doc, RContext rContext) {
		UsermethodDataitem usermethoddataitem_ = createUsermethodDataitem();
		usermethoddataitem_.rSetRContext(rContext);
		usermethoddataitem_.setup(doc);
		return usermethoddataitem_;
	}

	@Override
	public Hooklist createHooklist(Document doc, RContext rContext) {
		Hooklist hooklist_ = createHooklist();
		hooklist_.rSetRContext(rContext);
		hooklist_.setup(doc);
		return hooklist_;
	}

	@Override
	public Hookitem createHookitem(Document doc, RContext rContext) {
		Hookitem hookitem_ = createHookitem();
		hookitem_.rSetRContext(rContext);
		hookitem_.setup(doc);
		return hookitem_;
	}

	@Override
	public Hookparam createHookparam(Document doc, RContext rContext) {
		Hookparam hookparam_ = createHookparam();
		hookparam_.rSetRContext(rContext);
		hookparam_.setup(doc);
		return hookparam_;
	}

	@Override
	public Hookret createHookret(Document doc, RContext rContext) {
		Hookret hookret_ = createHookret();
		hookret_.rSetRContext(rContext);
		hookret_.setup(doc);
		return hookret_;
	}

	@Override
	public Hookcode createHookcode(Document doc, RContext rContext) {
		Hookcode hookcode_ = createHookcode();
		hookcode_.rSetRContext(rContext);
		hookcode_.setup(doc);
		return hookcode_;
	}

	@Override
	public Datalist createDatalist(Document doc, RContext rContext) {
		Datalist datalist_ = createDatalist();
		datalist_.rSetRContext(rContext);
		datalist_.setup(doc);
		return datalist_;
	}

	@Override
	public Dataitem createDataitem(Document doc, RContext rContext) {
		Dataitem dataitem_ = createDataitem();
		dataitem_.rSetRContext(rContext);
		dataitem_.setup(doc);
		return dataitem_;
	}

	@Override
	public Relatedkey createRelatedkey(Document doc, RContext rContext) {
		Relatedkey relatedkey_ = createRelatedkey();
		relatedkey_.rSetRContext(rContext);
		relatedkey_.setup(doc);
		return relatedkey_;
	}

	@Override
	public Forward createForward(Document doc, RContext rContext) {
		Forward forward_ = createForward();
		forward_.rSetRContext(rContext);
		forward_.setup(doc);
		return forward_;
	}

	@Override
	public Mapping createMapping(Document doc, RContext rContext) {
		Mapping mapping_ = createMapping();
		mapping_.rSetRContext(rContext);
		mapping_.setup(doc);
		return mapping_;
	}

	@Override
	public Generaterule createGeneraterule(Document doc, RContext rContext) {
		Generaterule generaterule_ = createGeneraterule();
		generaterule_.rSetRContext(rContext);
		generaterule_.setup(doc);
		return generaterule_;
	}

	@Override
	public Gmethod createGmethod(Document doc, RContext rContext) {
		Gmethod gmethod_ = createGmethod();
		gmethod_.rSetRContext(rContext);
		gmethod_.setup(doc);
		return gmethod_;
	}

	@Override
	public GenerateProcessBean createGenerateProcessBean(Document doc, RContext rContext) {
		GenerateProcessBean generateprocessbean_ = createGenerateProcessBean();
		generateprocessbean_.rSetRContext(rContext);
		generateprocessbean_.setup(doc);
		return generateprocessbean_;
	}

	@Override
	public Referencelist createReferencelist(Document doc, RContext rContext) {
		Referencelist referencelist_ = createReferencelist();
		referencelist_.rSetRContext(rContext);
		referencelist_.setup(doc);
		return referencelist_;
	}

	@Override
	public Referenceitem createReferenceitem(Document doc, RContext rContext) {
		Referenceitem referenceitem_ = createReferenceitem();
		referenceitem_.rSetRContext(rContext);
		referenceitem_.setup(doc);
		return referenceitem_;
	}

	@Override
	public UserManagementExtension createUserManagementExtension(Document doc, RContext rContext) {
		UserManagementExtension usermanagementextension_ = createUserManagementExtension();
		usermanagementextension_.rSetRContext(rContext);
		usermanagementextension_.setup(doc);
		return usermanagementextension_;
	}

	@Override
	public Transaction createTransaction(Document doc, RContext rContext) {
		Transaction transaction_ = createTransaction();
		transaction_.rSetRContext(rContext);
		transaction_.setup(doc);
		return transaction_;
	}

	@Override
	public Jobschedule createJobschedule(Document doc, RContext rContext) {
		Jobschedule jobschedule_ = createJobschedule();
		jobschedule_.rSetRContext(rContext);
		jobschedule_.setup(doc);
		return jobschedule_;
	}

	@Override
	public Cascade createCascade(Document doc, RContext rContext) {
		Cascade cascade_ = createCascade();
		cascade_.rSetRContext(rContext);
		cascade_.setup(doc);
		return cascade_;
	}

	@Override
	public Menulinkaction createMenulinkaction(Document doc, RContext rContext) {
		Menulinkaction menulinkaction_ = createMenulinkaction();
		menulinkaction_.rSetRContext(rContext);
		menulinkaction_.setup(doc);
		return menulinkaction_;
	}

	@Override
	public Presentation createPresentation(Document doc, RContext rContext) {
		Presentation presentation_ = createPresentation();
		presentation_.rSetRContext(rContext);
		presentation_.setup(doc);
		return presentation_;
	}

	@Override
	public Layout createLayout(Document doc, RContext rContext) {
		Layout layout_ = createLayout();
		layout_.rSetRContext(rContext);
		layout_.setup(doc);
		return layout_;
	}

	@Override
	public Panel createPanel(Document doc, RContext rContext) {
		Panel panel_ = createPanel();
		panel_.rSetRContext(rContext);
		panel_.setup(doc);
		return panel_;
	}

	@Override
	public Displaymodel createDisplaymodel(Document doc, RContext rContext) {
		Displaymodel displaymodel_ = createDisplaymodel();
		displaymodel_.rSetRContext(rContext);
		displaymodel_.setup(doc);
		return displaymodel_;
	}

	@Override
	public Displayitem createDisplayitem(Document doc, RContext rContext) {
		Displayitem displayitem_ = createDisplayitem();
		displayitem_.rSetRContext(rContext);
		displayitem_.setup(doc);
		return displayitem_;
	}

	@Override
	public Displaytext createDisplaytext(Document doc, RContext rContext) {
		Displaytext displaytext_ = createDisplaytext();
		displaytext_.rSetRContext(rContext);
		displaytext_.setup(doc);
		return displaytext_;
	}

	@Override
	public Displaychart createDisplaychart(Document doc, RContext rContext) {
		Displaychart displaychart_ = createDisplaychart();
		displaychart_.rSetRContext(rContext);
		displaychart_.setup(doc);
		return displaychart_;
	}

	@Override
	public Displayimage createDisplayimage(Document doc, RContext rContext) {
		Displayimage displayimage_ = createDisplayimage();
		displayimage_.rSetRContext(rContext);
		displayimage_.setup(doc);
		return displayimage_;
	}

	@Override
	public Fbutton createFbutton(Document doc, RContext rContext) {
		Fbutton fbutton_ = createFbutton();
		fbutton_.rSetRContext(rContext);
		fbutton_.setup(doc);
		return fbutton_;
	}

	@Override
	public Searchparamlist createSearchparamlist(Document doc, RContext rContext) {
		Searchparamlist searchparamlist_ = createSearchparamlist();
		searchparamlist_.rSetRContext(rContext);
		searchparamlist_.setup(doc);
		return searchparamlist_;
	}

	@Override
	public Searchparam createSearchparam(Document doc, RContext rContext) {
		Searchparam searchparam_ = createSearchparam();
		searchparam_.rSetRContext(rContext);
		searchparam_.setup(doc);
		return searchparam_;
	}

	@Override
	public Displayitemgroup createDisplayitemgroup(Document doc, RContext rContext) {
		Displayitemgroup displayitemgroup_ = createDisplayitemgroup();
		displayitemgroup_.rSetRContext(rContext);
		displayitemgroup_.setup(doc);
		return displayitemgroup_;
	}

	@Override
	public Movebutton createMovebutton(Document doc, RContext rContext) {
		Movebutton movebutton_ = createMovebutton();
		movebutton_.rSetRContext(rContext);
		movebutton_.setup(doc);
		return movebutton_;
	}

	@Override
	public Displaycount createDisplaycount(Document doc, RContext rContext) {
		Displaycount displaycount_ = createDisplaycount();
		displaycount_.rSetRContext(rContext);
		displaycount_.setup(doc);
		return displaycount_;
	}

	@Override
	public Resultcase createResultcase(Document doc, RContext rContext) {
		Resultcase resultcase_ = createResultcase();
		resultcase_.rSetRContext(rContext);
		resultcase_.setup(doc);
		return resultcase_;
	}

	@Override
	public Displaypageindex createDisplaypageindex(Document doc, RContext rContext) {
		Displaypageindex displaypageindex_ = createDisplaypageindex();
		displaypageindex_.rSetRContext(rContext);
		displaypageindex_.setup(doc);
		return displaypageindex_;
	}

	@Override
	public Block createBlock(Document doc, RContext rContext) {
		Block block_ = createBlock();
		block_.rSetRContext(rContext);
		block_.setup(doc);
		return block_;
	}

	@Override
	public Linkgroup createLinkgroup(Document doc, RContext rContext) {
		Linkgroup linkgroup_ = createLinkgroup();
		linkgroup_.rSetRContext(rContext);
		linkgroup_.setup(doc);
		return linkgroup_;
	}

	@Override
	public Displaypagesize createDisplaypagesize(Document doc, RContext rContext) {
		Displaypagesize displaypagesize_ = createDisplaypagesize();
		displaypagesize_.rSetRContext(rContext);
		displaypagesize_.setup(doc);
		return displaypagesize_;
	}

	@Override
	public Displayflowselector createDisplayflowselector(Document doc, RContext rContext) {
		Displayflowselector displayflowselector_ = createDisplayflowselector();
		displayflowselector_.rSetRContext(rContext);
		displayflowselector_.setup(doc);
		return displayflowselector_;
	}

	@Override
	public Displaytotalratio createDisplaytotalratio(Document doc, RContext rContext) {
		Displaytotalratio displaytotalratio_ = createDisplaytotalratio();
		displaytotalratio_.rSetRContext(rContext);
		displaytotalratio_.setup(doc);
		return displaytotalratio_;
	}

	@Override
	public Displaycondition createDisplaycondition(Document doc, RContext rContext) {
		Displaycondition displaycondition_ = createDisplaycondition();
		displaycondition_.rSetRContext(rContext);
		displaycondition_.setup(doc);
		return displaycondition_;
	}

	@Override
	public Displayreportlist createDisplayreportlist(Document doc, RContext rContext) {
		Displayreportlist displayreportlist_ = createDisplayreportlist();
		displayreportlist_.rSetRContext(rContext);
		displayreportlist_.setup(doc);
		return displayreportlist_;
	}

	@Override
	public Displayreport createDisplayreport(Document doc, RContext rContext) {
		Displayreport displayreport_ = createDisplayreport();
		displayreport_.rSetRContext(rContext);
		displayreport_.setup(doc);
		return displayreport_;
	}

	@Override
	public Displaydownloadoutputmode createDisplaydownloadoutputmode(Document doc, RContext rContext) {
		Displaydownloadoutputmode displaydownloadoutputmode_ = createDisplaydownloadoutputmode();
		displaydownloadoutputmode_.rSetRContext(rContext);
		displaydownloadoutputmode_.setup(doc);
		return displaydownloadoutputmode_;
	}

	@Override
	public Displaydownloadfileext createDisplaydownloadfileext(Document doc, RContext rContext) {
		Displaydownloadfileext displaydownloadfileext_ = createDisplaydownloadfileext();
		displaydownloadfileext_.rSetRContext(rContext);
		displaydownloadfileext_.setup(doc);
		return displaydownloadfileext_;
	}

	@Override
	public Displayworkstate createDisplayworkstate(Document doc, RContext rContext) {
		Displayworkstate displayworkstate_ = createDisplayworkstate();
		displayworkstate_.rSetRContext(rContext);
		displayworkstate_.setup(doc);
		return displayworkstate_;
	}

	@Override
	public Displaycalendar createDisplaycalendar(Document doc, RContext rContext) {
		Displaycalendar displaycalendar_ = createDisplaycalendar();
		displaycalendar_.rSetRContext(rContext);
		displaycalendar_.setup(doc);
		return displaycalendar_;
	}

	@Override
	public Displaygraph createDisplaygraph(Document doc, RContext rContext) {
		Displaygraph displaygraph_ = createDisplaygraph();
		displaygraph_.rSetRContext(rContext);
		displaygraph_.setup(doc);
		return displaygraph_;
	}

	@Override
	public Navigationbar createNavigationbar(Document doc, RContext rContext) {
		Navigationbar navigationbar_ = createNavigationbar();
		navigationbar_.rSetRContext(rContext);
		navigationbar_.setup(doc);
		return navigationbar_;
	}

	@Override
	public Logon createLogon(Document doc, RContext rContext) {
		Logon logon_ = createLogon();
		logon_.rSetRContext(rContext);
		logon_.setup(doc);
		return logon_;
	}

	@Override
	public Displaymodelgroup createDisplaymodelgroup(Document doc, RContext rContext) {
		Displaymodelgroup displaymodelgroup_ = createDisplaymodelgroup();
		displaymodelgroup_.rSetRContext(rContext);
		displaymodelgroup_.setup(doc);
		return displaymodelgroup_;
	}

	@Override
	public Displaymap createDisplaymap(Document doc, RContext rContext) {
		Displaymap displaymap_ = createDisplaymap();
		displaymap_.rSetRContext(rContext);
		displaymap_.setup(doc);
		return displaymap_;
	}

	@Override
	public Panelgroup createPanelgroup(Document doc, RContext rContext) {
		Panelgroup panelgroup_ = createPanelgroup();
		panelgroup_.rSetRContext(rContext);
		panelgroup_.setup(doc);
		return panelgroup_;
	}

	@Override
	public Include createInclude(Document doc, RContext rContext) {
		Include include_ = createInclude();
		include_.rSetRContext(rContext);
		include_.setup(doc);
		return include_;
	}

	@Override
	public Helplink createHelplink(Document doc, RContext rContext) {
		Helplink helplink_ = createHelplink();
		helplink_.rSetRContext(rContext);
		helplink_.setup(doc);
		return helplink_;
	}

	@Override
	public Displayscheduleview createDisplayscheduleview(Document doc, RContext rContext) {
		Displayscheduleview displayscheduleview_ = createDisplayscheduleview();
		displayscheduleview_.rSetRContext(rContext);
		displayscheduleview_.setup(doc);
		return displayscheduleview_;
	}

	@Override
	public Column createColumn(Document doc, RContext rContext) {
		Column column_ = createColumn();
		column_.rSetRContext(rContext);
		column_.setup(doc);
		return column_;
	}

	@Override
	public Displaymenubar createDisplaymenubar(Document doc, RContext rContext) {
		Displaymenubar displaymenubar_ = createDisplaymenubar();
		displaymenubar_.rSetRContext(rContext);
		displaymenubar_.setup(doc);
		return displaymenubar_;
	}

	@Override
	public Pagetitle createPagetitle(Document doc, RContext rContext) {
		Pagetitle pagetitle_ = createPagetitle();
		pagetitle_.rSetRContext(rContext);
		pagetitle_.setup(doc);
		return pagetitle_;
	}

	@Override
	public Displaymoveresult createDisplaymoveresult(Document doc, RContext rContext) {
		Displaymoveresult displaymoveresult_ = createDisplaymoveresult();
		displaymoveresult_.rSetRContext(rContext);
		displaymoveresult_.setup(doc);
		return displaymoveresult_;
	}

	@Override
	public Errormsg createErrormsg(Document doc, RContext rContext) {
		Errormsg errormsg_ = createErrormsg();
		errormsg_.rSetRContext(rContext);
		errormsg_.setup(doc);
		return errormsg_;
	}

	@Override
	public Htmlcontents createHtmlcontents(Document doc, RContext rContext) {
		Htmlcontents htmlcontents_ = createHtmlcontents();
		htmlcontents_.rSetRContext(rContext);
		htmlcontents_.setup(doc);
		return htmlcontents_;
	}

	@Override
	public Pankuzu createPankuzu(Document doc, RContext rContext) {
		Pankuzu pankuzu_ = createPankuzu();
		pankuzu_.rSetRContext(rContext);
		pankuzu_.setup(doc);
		return pankuzu_;
	}

}
