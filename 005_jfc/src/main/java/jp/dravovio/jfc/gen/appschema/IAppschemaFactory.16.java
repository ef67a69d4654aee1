/*
 * Declares the contract for building appschema tag objects from W3C DOM input: each abstract
 * method returns one tag type, and no method turns a tag object back into XML. The methods form
 * three overload families by argument shape: a Document alone, a Document with an RContext, and a
 * single Element. The RContext family spans every tag here, from Project through Wadgetitem. The
 * Document-only family mirrors its tail from Jobparam on, and the Element family mirrors its head
 * from Project through Maxlength. So which call compiles depends on the tag: createProject accepts
 * an Element, or a Document with an RContext, but not a Document alone.
 */
package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Appschemaで定義されたXMLのJavaBean(データクラス)とJavaBeanとXMLを変換するFactoryのインタフェースクラスです。<br>
 * Factoryクラスはappschemaを構成する各タグのクラスに定義されたメソッドを一通りすべてもっています。<br>
 * Implementsクラスにただ実装を実装しているだけです。interfaceを見ればFactoryクラスのメソッドのイメージをつかめます。
 *
 */
public interface IAppschemaFactory {

	//XML(text) → タグのオブジェクトを作成	
	public abstract Jobparam createJobparam( Document document);
	/**
	 * Together with createJobparam above, this run of Document-only factories pairs one to one, in
	 * the same order, with the Document-plus-RContext run that starts at createJobparam(Document,
	 * RContext). A caller can pick either form for these tags, and the compiler fixes the choice
	 * by argument count.
	 */
	public abstract Usebean createUsebean( Document document);
	/**
	 * No method here declares a throws clause, so an implementation cannot throw a checked
	 * exception, such as a parser or I/O exception, out of these calls. A failure reading the DOM
	 * has to be reported unchecked, returned as null, or carried inside the returned object.
	 */
	public abstract Jobrule createJobrule( Document document);
	/**
	 * The public and abstract modifiers are implicit on interface methods, so writing them changes
	 * nothing. Any implementing method must still be declared public.
	 */
	public abstract Jobdesc createJobdesc( Document document);
	public abstract Updatelist createUpdatelist( Document document);
	public abstract Cache createCache( Document document);
	public abstract Multipart createMultipart( Document document);
	public abstract Printall createPrintall( Document document);
	public abstract Sendmail createSendmail( Document document);
	public abstract Page createPage( Document document);
	public abstract Messagejob createMessagejob( Document document);
	public abstract Lock createLock( Document document);
	public abstract Print createPrint( Document document);
	public abstract Aggregatelist createAggregatelist( Document document);
	public abstract Aggregateitem createAggregateitem( Document document);
	public abstract Uifunction createUifunction( Document document);
	public abstract Command createCommand( Document document);
	public abstract Op createOp( Document document);
	public abstract ProcessBean createProcessBean( Document document);
	public abstract Pbeanparams createPbeanparams( Document document);
	public abstract Pbeanparam createPbeanparam( Document document);
	public abstract Retrievekeylist createRetrievekeylist( Document document);
	public abstract Retrievekey createRetrievekey( Document document);
	public abstract Sort createSort( Document document);
	public abstract Sortkey createSortkey( Document document);
	public abstract Submenu createSubmenu( Document document);
	/**
	 * Extension and UserManagementExtension below are separate return types with separate
	 * factories. Each has a Document-only form and an RContext form, and neither has an Element
	 * form.
	 */
	public abstract Extension createExtension( Document document);
	public abstract Usermethod createUsermethod( Document document);
	public abstract Externalcommand createExternalcommand( Document document);
	public abstract Externalcommandparam createExternalcommandparam( Document document);
	public abstract UsermethodDataitem createUsermethodDataitem( Document document);
	public abstract Hooklist createHooklist( Document document);
	public abstract Hookitem createHookitem( Document document);
	public abstract Hookparam createHookparam( Document document);
	public abstract Hookret createHookret( Document document);
	public abstract Hookcode createHookcode( Document document);
	public abstract Forward createForward( Document document);
	public abstract Mapping createMapping( Document document);
	/**
	 * Generaterule and GenerateProcessBean have Document-only and RContext forms. GenerateFile and
	 * GenerateFileType further down have only the RContext form, so the shared prefix does not
	 * mean the same set of overloads.
	 */
	public abstract Generaterule createGeneraterule( Document document);
	public abstract Gmethod createGmethod( Document document);
	public abstract GenerateProcessBean createGenerateProcessBean( Document document);
	public abstract Referencelist createReferencelist( Document document);
	public abstract Referenceitem createReferenceitem( Document document);
	public abstract UserManagementExtension createUserManagementExtension( Document document);
	public abstract Transaction createTransaction( Document document);
	/**
	 * Jobschedule, like Jobparam and Messagejob, can be built from a Document alone. createJob
	 * itself takes only a Document with an RContext.
	 */
	public abstract Jobschedule createJobschedule( Document document);
	public abstract Cascade createCascade( Document document);
	/**
	 * Datalist and Dataitem have Document-only and RContext forms. Datalock, declared only with an
	 * RContext, is a separate type rather than a member of this pair.
	 */
	public abstract  Datalist createDatalist(Document document);
	public abstract  Dataitem createDataitem(Document document);
	public abstract  Relatedkey createRelatedkey(Document document);
	/**
	 * Menulinkaction is distinct from Action and Baseaction. Baseaction has RContext and Element
	 * forms, Action has only the RContext form, and Menulinkaction has the Document-only and
	 * RContext forms.
	 */
	public abstract  Menulinkaction createMenulinkaction(Document document);
	public abstract  Presentation createPresentation(Document document);
	public abstract  Layout createLayout(Document document);
	public abstract  Panel createPanel(Document document);
	/**
	 * Every Display-prefixed factory from here on sits in the Document-only and RContext families,
	 * and none has an Element overload. Code holding only an Element for one of these tags cannot
	 * pass it to this interface directly.
	 */
	public abstract  Displaymodel createDisplaymodel(Document document);
	public abstract  Displayitem createDisplayitem(Document document);
	public abstract  Displaytext createDisplaytext(Document document);
	public abstract  Displaychart createDisplaychart(Document document);
	public abstract  Displayimage createDisplayimage(Document document);
	/**
	 * Fbutton and Movebutton can be built from a Document alone, while Buttonfield and Imagebutton
	 * below need an RContext. All four are separate return types.
	 */
	public abstract  Fbutton createFbutton(Document document);
	public abstract  Searchparamlist createSearchparamlist(Document document);
	public abstract  Searchparam createSearchparam(Document document);
	public abstract  Displayitemgroup createDisplayitemgroup(Document document);
	public abstract  Movebutton createMovebutton(Document document);
	public abstract  Displaycount createDisplaycount(Document document);
	public abstract  Resultcase createResultcase(Document document);
	public abstract  Block createBlock(Document document);
	/**
	 * Linkgroup is the only Link-prefixed tag with a Document-only factory. Link, Linkparam and
	 * Linkscript are declared with an RContext only.
	 */
	public abstract  Linkgroup createLinkgroup(Document document);
	public abstract  Displaypagesize createDisplaypagesize(Document document);
	public abstract  Displayflowselector createDisplayflowselector(Document document);
	public abstract  Displaypageindex createDisplaypageindex(Document document);
	public abstract  Displaytotalratio createDisplaytotalratio(Document document);
	public abstract  Displaycondition createDisplaycondition(Document document);
	public abstract  Displayreportlist createDisplayreportlist(Document document);
	public abstract  Displayreport createDisplayreport(Document document);
	public abstract  Displaydownloadoutputmode createDisplaydownloadoutputmode(Document document);
	public abstract  Displaydownloadfileext createDisplaydownloadfileext(Document document);
	public abstract  Displayworkstate createDisplayworkstate(Document document);
	public abstract  Displaycalendar createDisplaycalendar(Document document);
	public abstract  Displaygraph createDisplaygraph(Document document);
	/**
	 * createLogon is unrelated by signature to createDefaultlogon and createLogonuserinfo, which
	 * come in RContext and Element forms only. Because each returns its own type, calling the
	 * wrong one shows up as a compile-time type error rather than a runtime failure.
	 */
	public abstract  Logon createLogon(Document document);
	public abstract  Navigationbar createNavigationbar(Document document);
	public abstract  Displaymodelgroup createDisplaymodelgroup(Document document);
	public abstract  Displaymap createDisplaymap(Document document);
	public abstract  Panelgroup createPanelgroup(Document document);
	/**
	 * Include here and Import further down are different types. Include has both Document-based
	 * forms, while Import has only the RContext form.
	 */
	public abstract  Include createInclude(Document document);
	public abstract  Helplink createHelplink(Document document);
	public abstract  Column createColumn(Document document);
	public abstract  Displaymenubar createDisplaymenubar(Document document);
	public abstract  Pagetitle createPagetitle(Document document);
	public abstract  Displaymoveresult createDisplaymoveresult(Document document);
	public abstract  Errormsg createErrormsg(Document document);
	public abstract  Htmlcontents createHtmlcontents(Document document);
	public abstract  Pankuzu createPankuzu(Document document);
	public abstract  Displayuploadupdate createDisplayuploadupdate(Document document);
	public abstract  Footprint createFootprint(Document document);
	public abstract  Csslist createCsslist(Document document);
	public abstract  Css createCss(Document document);
	/**
	 * Printlayout, Print and Printall each have one Document-only factory and one RContext
	 * factory, and they share no return type.
	 */
	public abstract  Printlayout createPrintlayout(Document document);

	/**
	 * List tags such as Filterlist, Inhibitlist and Wadgetlist have a factory separate from their
	 * item tag, so building a list and building one item are separate calls. Whether the list
	 * factory also fills in its items is left to the implementing class.
	 */
	public abstract  Filterlist createFilterlist(Document document);
	public abstract  Filteritem createFilteritem(Document document);

	public abstract  Inhibitlist createInhibitlist(Document document);
	public abstract  Inhibititem createInhibititem(Document document);
	/**
	 * Propertiesfile, with its PropertiesfileItem and PropertiesfileComment factories, is a
	 * different type from Propertyfile in the RContext and Element families. Propertiesfile has no
	 * Element form, and Propertyfile has no Document-only form.
	 */
	public abstract  Propertiesfile createPropertiesfile(Document document);
	public abstract  PropertiesfileItem createPropertiesfileItem(Document document);
	public abstract  PropertiesfileComment createPropertiesfileComment(Document document);
 	public abstract  Keyevent createKeyevent(Document document);

	public abstract  Wadgetlist createWadgetlist(Document document);
	/**
	 * createWadgetitem ends the Document-only family. Every name in that family reappears, in the
	 * same order, at the tail of the RContext family ending at createWadgetitem(Document,
	 * RContext).
	 */
	public abstract  Wadgetitem createWadgetitem(Document document);
	//XML(text) → タグのオブジェクトを作成 (RContext付き)
	public abstract Project createProject( Document document, RContext rContext);
	public abstract Environment createEnvironment( Document document, RContext rContext);
	/**
	 * Database, Subdatabase and Redisdatabase are separate return types, each with one RContext
	 * factory and one Element factory.
	 */
	public abstract Database createDatabase( Document document, RContext rContext);
	public abstract QuartzJDBCJobstore createQuartzJDBCJobstore( Document document, RContext rContext);
	public abstract MessageQueue createMessageQueue( Document document, RContext rContext);
	public abstract Param createParam( Document document, RContext rContext);
	/**
	 * Initloader and Init have both RContext and Element factories, while Inititem, declared
	 * further down, has only the RContext form.
	 */
	public abstract Initloader createInitloader( Document document, RContext rContext);
	public abstract Redisdatabase createRedisdatabase( Document document, RContext rContext);
	public abstract Anormlib createAnormlib( Document document, RContext rContext);
	public abstract Cluster createCluster( Document document, RContext rContext);
	public abstract ClusterMachine createClusterMachine( Document document, RContext rContext);
	public abstract Baseaction createBaseaction( Document document, RContext rContext);
	/**
	 * Cacheinfo has RContext and Element factories, while the similarly named Cache has
	 * Document-only and RContext factories instead. The two cannot be swapped just by changing the
	 * argument.
	 */
	public abstract Cacheinfo createCacheinfo( Document document, RContext rContext);
	public abstract Replication createReplication( Document document, RContext rContext);
	public abstract Activemq createActivemq( Document document, RContext rContext);
	public abstract ConnectionInterface createConnectionInterface( Document document, RContext rContext);
	public abstract ConnectionInterfaceParam createConnectionInterfaceParam( Document document, RContext rContext);
	public abstract Defaultlogon createDefaultlogon( Document document, RContext rContext);
	public abstract Script createScript( Document document, RContext rContext);
	public abstract Subdatabase createSubdatabase( Document document, RContext rContext);
	public abstract Init createInit( Document document, RContext rContext);
	public abstract Buildtasklist createBuildtasklist( Document document, RContext rContext);
	public abstract Buildtask createBuildtask( Document document, RContext rContext);
	public abstract Dblockmanager createDblockmanager( Document document, RContext rContext);
	public abstract ApplicationContextConfig createApplicationContextConfig( Document document, RContext rContext);
	public abstract Security createSecurity( Document document, RContext rContext);
	public abstract Logonuserinfo createLogonuserinfo( Document document, RContext rContext);
	public abstract Manifestlist createManifestlist( Document document, RContext rContext);
	public abstract Manifest createManifest( Document document, RContext rContext);
	public abstract Propertyfile createPropertyfile( Document document, RContext rContext);
	public abstract Jarfilelist createJarfilelist( Document document, RContext rContext);
	public abstract Jarfile createJarfile( Document document, RContext rContext);
	public abstract Javascriptlist createJavascriptlist( Document document, RContext rContext);
	public abstract Javascript createJavascript( Document document, RContext rContext);

	/**
	 * The block from Acl through Maxlength continues the two-overload pattern begun at
	 * createProject. Its Element twins start at createAcl(Element) and follow the same order.
	 */
	public abstract Acl createAcl( Document document, RContext rContext);
	public abstract Principal createPrincipal( Document document, RContext rContext);
	public abstract Permission createPermission( Document document, RContext rContext);
	public abstract Category createCategory( Document document, RContext rContext);
	public abstract Menubar createMenubar( Document document, RContext rContext);
	public abstract Menu createMenu( Document document, RContext rContext);
	public abstract Jfcdomains createJfcdomains( Document document, RContext rContext);
	public abstract Jfcdomain createJfcdomain( Document document, RContext rContext);
	/**
	 * Jfcmodels, Jfcmodel, Model and Modelitem are four distinct types, each with RContext and
	 * Element factories. Modelitemgroup, declared later, has only the RContext form.
	 */
	public abstract Jfcmodels createJfcmodels( Document document, RContext rContext);
	public abstract Jfcmodel createJfcmodel( Document document, RContext rContext);
	public abstract Model createModel( Document document, RContext rContext);
	public abstract Modelitem createModelitem( Document document, RContext rContext);
	public abstract Relation createRelation( Document document, RContext rContext);
	public abstract Restrictparamlist createRestrictparamlist( Document document, RContext rContext);
	public abstract Restrictparam createRestrictparam( Document document, RContext rContext);
	public abstract Control createControl( Document document, RContext rContext);
	public abstract CsvoutputParameterModelitem createCsvoutputParameterModelitem( Document document, RContext rContext);
	public abstract Constraint createConstraint( Document document, RContext rContext);
	public abstract Notnull createNotnull( Document document, RContext rContext);
	public abstract Csvcontrol createCsvcontrol( Document document, RContext rContext);
	public abstract Chartype createChartype( Document document, RContext rContext);
	public abstract Limit createLimit( Document document, RContext rContext);
	public abstract Consistency createConsistency( Document document, RContext rContext);
	public abstract HibernateParameterModelitem createHibernateParameterModelitem( Document document, RContext rContext);
	public abstract Autocalc createAutocalc( Document document, RContext rContext);
	public abstract Filesize createFilesize( Document document, RContext rContext);
	public abstract Notequal createNotequal( Document document, RContext rContext);
	/**
	 * Inhibit has RContext and Element factories, unlike Inhibitlist and Inhibititem, which have
	 * Document-only and RContext factories. A caller working from an Element that needs the list
	 * tags has to supply a Document instead.
	 */
	public abstract Inhibit createInhibit( Document document, RContext rContext);
	public abstract Zipcodeinfo createZipcodeinfo( Document document, RContext rContext);
	public abstract Latlonginfo createLatlonginfo( Document document, RContext rContext);
	public abstract Range createRange( Document document, RContext rContext);
	/**
	 * Checkurl and CheckReference have Element forms, whereas Checklist and Checkitem further down
	 * take only a Document with an RContext.
	 */
	public abstract Checkurl createCheckurl( Document document, RContext rContext);
	public abstract Directcopy createDirectcopy( Document document, RContext rContext);
	public abstract GenericCheck createGenericCheck( Document document, RContext rContext);
	public abstract Same createSame( Document document, RContext rContext);

	public abstract Regexp createRegexp( Document document, RContext rContext);
	public abstract CheckReference createCheckReference( Document document, RContext rContext);
	public abstract Optionfilter createOptionfilter( Document document, RContext rContext);
	public abstract Embed createEmbed( Document document, RContext rContext);
	public abstract Derive createDerive( Document document, RContext rContext);
	public abstract Refcopy createRefcopy( Document document, RContext rContext);
	public abstract Format createFormat( Document document, RContext rContext);
	/**
	 * createMaxlength is the last tag that also has an Element factory. Nothing declared after it
	 * in the RContext family has one.
	 */
	public abstract Maxlength createMaxlength( Document document, RContext rContext);


	/**
	 * From PrimaryKey through Job, each tag has only this RContext factory, so neither a bare
	 * Document call nor an Element call compiles for them. For example, createAction(document,
	 * rContext) is accepted, while createAction(document) and createAction(element) are rejected.
	 */
	public abstract PrimaryKey createPrimaryKey( Document document, RContext rContext);
	public abstract KeyRule createKeyRule( Document document, RContext rContext);
	public abstract ForeignKey createForeignKey( Document document, RContext rContext);
	public abstract DefaultValue createDefaultValue( Document document, RContext rContext);
	public abstract Inititem createInititem( Document document, RContext rContext);
	public abstract Modelitemgroup createModelitemgroup( Document document, RContext rContext);
	public abstract Datalock createDatalock( Document document, RContext rContext);
	/**
	 * Validation, Checklist and Checkitem sit in the RContext-only run, so a caller that wants
	 * them must already hold an RContext value to pass, even if that value is null.
	 */
	public abstract  Validation createValidation(Document document, RContext rContext);
	public abstract  Checklist createChecklist(Document document, RContext rContext);
	public abstract  Checkitem createCheckitem(Document document, RContext rContext);
	public abstract GenerateFile createGenerateFile( Document document, RContext rContext);
	public abstract GenerateFileType createGenerateFileType( Document document, RContext rContext);

	public abstract Buttonfield createButtonfield( Document document, RContext rContext);
	public abstract Link createLink( Document document, RContext rContext);
	public abstract Imagebutton createImagebutton( Document document, RContext rContext);
	public abstract Linkparam createLinkparam( Document document, RContext rContext);
	public abstract Linkscript createLinkscript( Document document, RContext rContext);



	/**
	 * Domains is a separate type from Jfcdomains and Jfcdomain, which also have Element factories.
	 * Domains has only this RContext factory.
	 */
	public abstract Domains createDomains( Document document, RContext rContext);
	public abstract Import createImport( Document document, RContext rContext);
	public abstract Action createAction( Document document, RContext rContext);
	public abstract  Conditionlist createConditionlist(Document document, RContext rContext);
	public abstract  Condition createCondition(Document document, RContext rContext);
	public abstract  Useparam createUseparam(Document document, RContext rContext);
	public abstract  Conditiongroup createConditiongroup(Document document, RContext rContext);
	/**
	 * Uploadupdate, Download and DownloadLocal are RContext-only, whereas the Displayuploadupdate
	 * and Displaydownload factories above also have Document-only forms.
	 */
	public abstract Uploadupdate createUploadupdate( Document document, RContext rContext);
	public abstract Download createDownload( Document document, RContext rContext);
	public abstract DownloadLocal createDownloadLocal( Document document, RContext rContext);
	public abstract View createView( Document document, RContext rContext);
	public abstract Item createItem( Document document, RContext rContext);
	/**
	 * createJob closes the RContext-only run. The next declaration starts the block that mirrors
	 * the Document-only family.
	 */
	public abstract Job createJob( Document document, RContext rContext);
	/**
	 * From createJobparam to createWadgetitem, each method overloads a Document-only method of the
	 * same name, told apart only by the RContext argument. Passing a null literal as that second
	 * argument still selects this overload, because it is the only two-argument one.
	 */
	public abstract Jobparam createJobparam( Document document, RContext rContext);
	public abstract Usebean createUsebean( Document document, RContext rContext);
	public abstract Jobrule createJobrule( Document document, RContext rContext);
	public abstract Jobdesc createJobdesc( Document document, RContext rContext);
	public abstract Updatelist createUpdatelist( Document document, RContext rContext);
	public abstract Cache createCache( Document document, RContext rContext);
	public abstract Multipart createMultipart( Document document, RContext rContext);
	public abstract Printall createPrintall( Document document, RContext rContext);
	public abstract Sendmail createSendmail( Document document, RContext rContext);
	public abstract Page createPage( Document document, RContext rContext);
	public abstract Messagejob createMessagejob( Document document, RContext rContext);
	public abstract Lock createLock( Document document, RContext rContext);
	public abstract Print createPrint( Document document, RContext rContext);
	public abstract Aggregatelist createAggregatelist( Document document, RContext rContext);
	public abstract Aggregateitem createAggregateitem( Document document, RContext rContext);
	public abstract Uifunction createUifunction( Document document, RContext rContext);
	public abstract Command createCommand( Document document, RContext rContext);
	public abstract Op createOp( Document document, RContext rContext);
	/**
	 * ProcessBean and GenerateProcessBean are separate types, each with a Document-only twin and
	 * this RContext form. Pbeanparams and Pbeanparam follow the same pattern.
	 */
	public abstract ProcessBean createProcessBean( Document document, RContext rContext);
	public abstract Pbeanparams createPbeanparams( Document document, RContext rContext);
	public abstract Pbeanparam createPbeanparam( Document document, RContext rContext);
	public abstract Retrievekeylist createRetrievekeylist( Document document, RContext rContext);
	public abstract Retrievekey createRetrievekey( Document document, RContext rContext);
	public abstract Sort createSort( Document document, RContext rContext);
	public abstract Sortkey createSortkey( Document document, RContext rContext);
	public abstract Submenu createSubmenu( Document document, RContext rContext);
	public abstract Extension createExtension( Document document, RContext rContext);
	public abstract Usermethod createUsermethod( Document document, RContext rContext);
	public abstract Externalcommand createExternalcommand( Document document, RContext rContext);
	public abstract Externalcommandparam createExternalcommandparam( Document document, RContext rContext);
	public abstract UsermethodDataitem createUsermethodDataitem( Document document, RContext rContext);
	public abstract Hooklist createHooklist( Document document, RContext rContext);
	public abstract Hookitem createHookitem( Document document, RContext rContext);
	public abstract Hookparam createHookparam( Document document, RContext rContext);
	public abstract Hookret createHookret( Document document, RContext rContext);
	public abstract Hookcode createHookcode( Document document, RContext rContext);
	public abstract Forward createForward( Document document, RContext rContext);
	public abstract Mapping createMapping( Document document, RContext rContext);
	public abstract Generaterule createGeneraterule( Document document, RContext rContext);
	public abstract Gmethod createGmethod( Document document, RContext rContext);
	public abstract GenerateProcessBean createGenerateProcessBean( Document document, RContext rContext);
	public abstract Referencelist createReferencelist( Document document, RContext rContext);
	public abstract Referenceitem createReferenceitem( Document document, RContext rContext);
	public abstract UserManagementExtension createUserManagementExtension( Document document, RContext rContext);
	public abstract Transaction createTransaction( Document document, RContext rContext);
	public abstract Jobschedule createJobschedule( Document document, RContext rContext);
	public abstract Cascade createCascade( Document document, RContext rContext);
	public abstract  Datalist createDatalist(Document document, RContext rContext);
	public abstract  Dataitem createDataitem(Document document, RContext rContext);
	public abstract  Relatedkey createRelatedkey(Document document, RContext rContext);
	public abstract  Menulinkaction createMenulinkaction(Document document, RContext rContext);
	public abstract  Presentation createPresentation(Document document, RContext rContext);
	public abstract  Layout createLayout(Document document, RContext rContext);
	public abstract  Panel createPanel(Document document, RContext rContext);
	public abstract  Displaymodel createDisplaymodel(Document document, RContext rContext);
	public abstract  Displayitem createDisplayitem(Document document, RContext rContext);
	public abstract  Displaytext createDisplaytext(Document document, RContext rContext);
	public abstract  Displaychart createDisplaychart(Document document, RContext rContext);
	public abstract  Displayimage createDisplayimage(Document document, RContext rContext);
	public abstract  Fbutton createFbutton(Document document, RContext rContext);
	public abstract  Searchparamlist createSearchparamlist(Document document, RContext rContext);
	public abstract  Searchparam createSearchparam(Document document, RContext rContext);
	public abstract  Displayitemgroup createDisplayitemgroup(Document document, RContext rContext);
	public abstract  Movebutton createMovebutton(Document document, RContext rContext);
	public abstract  Displaycount createDisplaycount(Document document, RContext rContext);
	public abstract  Resultcase createResultcase(Document document, RContext rContext);
	public abstract  Block createBlock(Document document, RContext rContext);
	public abstract  Linkgroup createLinkgroup(Document document, RContext rContext);
	public abstract  Displaypagesize createDisplaypagesize(Document document, RContext rContext);
	public abstract  Displayflowselector createDisplayflowselector(Document document, RContext rContext);
	public abstract  Displaypageindex createDisplaypageindex(Document document, RContext rContext);
	public abstract  Displaytotalratio createDisplaytotalratio(Document document, RContext rContext);
	public abstract  Displaycondition createDisplaycondition(Document document, RContext rContext);
	public abstract  Displayreportlist createDisplayreportlist(Document document, RContext rContext);
	public abstract  Displayreport createDisplayreport(Document document, RContext rContext);
	public abstract  Displaydownloadoutputmode createDisplaydownloadoutputmode(Document document, RContext rContext);
	public abstract  Displaydownloadfileext createDisplaydownloadfileext(Document document, RContext rContext);
	public abstract  Displayworkstate createDisplayworkstate(Document document, RContext rContext);
	public abstract  Displaycalendar createDisplaycalendar(Document document, RContext rContext);
	public abstract  Displaygraph createDisplaygraph(Document document, RContext rContext);
	public abstract  Logon createLogon(Document document, RContext rContext);
	public abstract  Navigationbar createNavigationbar(Document document, RContext rContext);
	public abstract  Displaymodelgroup createDisplaymodelgroup(Document document, RContext rContext);
	public abstract  Displaymap createDisplaymap(Document document, RContext rContext);
	public abstract  Panelgroup createPanelgroup(Document document, RContext rContext);
	public abstract  Include createInclude(Document document, RContext rContext);
	public abstract  Helplink createHelplink(Document document, RContext rContext);
	public abstract  Column createColumn(Document document, RContext rContext);
	public abstract  Displaymenubar createDisplaymenubar(Document document, RContext rContext);
	public abstract  Pagetitle createPagetitle(Document document, RContext rContext);
	public abstract  Displaymoveresult createDisplaymoveresult(Document document, RContext rContext);
	public abstract  Errormsg createErrormsg(Document document, RContext rContext);
	public abstract  Htmlcontents createHtmlcontents(Document document, RContext rContext);
	public abstract  Pankuzu createPankuzu(Document document, RContext rContext);
	public abstract  Displayuploadupdate createDisplayuploadupdate(Document document, RContext rContext);
	public abstract  Footprint createFootprint(Document document, RContext rContext);
	public abstract  Csslist createCsslist(Document document, RContext rContext);
	public abstract  Css createCss(Document document, RContext rContext);
	public abstract  Printlayout createPrintlayout(Document document, RContext rContext);
	public abstract  Filterlist createFilterlist(Document document, RContext rContext);
	public abstract  Filteritem createFilteritem(Document document, RContext rContext);
	public abstract  Inhibitlist createInhibitlist(Document document, RContext rContext);
	public abstract  Inhibititem createInhibititem(Document document, RContext rContext);
	public abstract  Propertiesfile createPropertiesfile(Document document, RContext rContext);
	public abstract  PropertiesfileItem createPropertiesfileItem(Document document, RContext rContext);
	public abstract  PropertiesfileComment createPropertiesfileComment(Document document, RContext rContext);
	public abstract  Keyevent createKeyevent(Document document, RContext rContext);
	public abstract  Wadgetlist createWadgetlist(Document document, RContext rContext);
	/**
	 * createWadgetitem(Document, RContext) ends the widest family. The Element family that follows
	 * covers only the tags from Project through Maxlength.
	 */
	public abstract  Wadgetitem createWadgetitem(Document document, RContext rContext);
	//XML(Element) → タグのオブジェクトを作成
	public abstract Project createProject( Element element);
	public abstract Environment createEnvironment( Element element);
	public abstract Database createDatabase( Element element);
	public abstract QuartzJDBCJobstore createQuartzJDBCJobstore( Element element);
	public abstract MessageQueue createMessageQueue( Element element);
	/**
	 * Param, ConnectionInterfaceParam and Restrictparam are the only param-named tags with Element
	 * factories. Jobparam, Pbeanparam, Hookparam, Searchparam and the other param tags need a
	 * Document.
	 */
	public abstract Param createParam( Element element);
	public abstract Initloader createInitloader( Element element);
	public abstract Redisdatabase createRedisdatabase( Element element);
	public abstract Anormlib createAnormlib( Element element);
	public abstract Cluster createCluster( Element element);
	public abstract ClusterMachine createClusterMachine( Element element);
	public abstract Baseaction createBaseaction( Element element);
	public abstract Cacheinfo createCacheinfo( Element element);
	public abstract Replication createReplication( Element element);
	public abstract Activemq createActivemq( Element element);
	public abstract ConnectionInterface createConnectionInterface( Element element);
	public abstract ConnectionInterfaceParam createConnectionInterfaceParam( Element element);
	public abstract Defaultlogon createDefaultlogon( Element element);
	public abstract Script createScript( Element element);
	public abstract Subdatabase createSubdatabase( Element element);
	public abstract Init createInit( Element element);
	public abstract Buildtasklist createBuildtasklist( Element element);
	public abstract Buildtask createBuildtask( Element element);
	public abstract Dblockmanager createDblockmanager( Element element);
	public abstract ApplicationContextConfig createApplicationContextConfig( Element element);
	public abstract Security createSecurity( Element element);
	public abstract Logonuserinfo createLogonuserinfo( Element element);
	public abstract Manifestlist createManifestlist( Element element);
	public abstract Manifest createManifest( Element element);
	public abstract Propertyfile createPropertyfile( Element element);
	public abstract Jarfilelist createJarfilelist( Element element);
	public abstract Jarfile createJarfile( Element element);
	public abstract Javascriptlist createJavascriptlist( Element element);
	public abstract Javascript createJavascript( Element element);

	/**
	 * The Element twins continue from Acl in the same order as the RContext declarations from
	 * createAcl(Document, RContext), so matching entries can be compared line for line.
	 */
	public abstract Acl createAcl( Element element);
	public abstract Principal createPrincipal( Element element);
	public abstract Permission createPermission( Element element);
	public abstract Category createCategory( Element element);
	public abstract Menubar createMenubar( Element element);
	public abstract Menu createMenu( Element element);
	public abstract Jfcdomains createJfcdomains( Element element);
	public abstract Jfcdomain createJfcdomain( Element element);
	public abstract Jfcmodels createJfcmodels( Element element);
	public abstract Jfcmodel createJfcmodel( Element element);
	public abstract Model createModel( Element element);
	public abstract Modelitem createModelitem( Element element);
	public abstract Relation createRelation( Element element);
	public abstract Restrictparamlist createRestrictparamlist( Element element);
	public abstract Restrictparam createRestrictparam( Element element);
	public abstract Control createControl( Element element);
	public abstract CsvoutputParameterModelitem createCsvoutputParameterModelitem( Element element);
	public abstract Constraint createConstraint( Element element);
	public abstract Notnull createNotnull( Element element);
	public abstract Csvcontrol createCsvcontrol( Element element);
	public abstract Chartype createChartype( Element element);
	public abstract Limit createLimit( Element element);
	public abstract Consistency createConsistency( Element element);
	public abstract HibernateParameterModelitem createHibernateParameterModelitem( Element element);
	public abstract Autocalc createAutocalc( Element element);
	public abstract Filesize createFilesize( Element element);
	public abstract Notequal createNotequal( Element element);
	public abstract Inhibit createInhibit( Element element);
	public abstract Zipcodeinfo createZipcodeinfo( Element element);
	public abstract Latlonginfo createLatlonginfo( Element element);
	public abstract Range createRange( Element element);
	public abstract Checkurl createCheckurl( Element element);
	public abstract Directcopy createDirectcopy( Element element);
	public abstract GenericCheck createGenericCheck( Element element);
	public abstract Same createSame( Element element);
	public abstract Regexp createRegexp( Element element);
	public abstract CheckReference createCheckReference( Element element);
	public abstract Optionfilter createOptionfilter( Element element);
	public abstract Embed createEmbed( Element element);
	public abstract Derive createDerive( Element element);
	public abstract Refcopy createRefcopy( Element element);
	public abstract Format createFormat( Element element);
	/**
	 * With no default methods here, every concrete class implementing this interface must define
	 * all the factories in all three families. Adding a declaration anywhere in the interface
	 * stops each such class from compiling until it supplies a body.
	 */
	public abstract Maxlength createMaxlength( Element element);

}
