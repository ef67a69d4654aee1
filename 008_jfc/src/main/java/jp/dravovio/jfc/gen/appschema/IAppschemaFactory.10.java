package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Single point through which each appschema type in this package is built from an InputSource,
 * with one create method per type and each method returning that type directly. Adding a type
 * means adding a method here, and the compiler then requires it in every class that implements
 * this interface. The order of the methods carries no meaning.
 */
public interface IAppschemaFactory {

	/**
	 * Contract shared by every method below. The input comes as a SAX InputSource, which may hold
	 * a byte stream, a character stream or only a system id. The three checked exceptions are the
	 * ones a JAXP parse can raise. IOException covers a failure to read the source. SAXException
	 * covers content the parser rejects, such as input that is not well formed.
	 * ParserConfigurationException covers a parser that cannot be built with the requested
	 * configuration. Callers must catch or declare all three. An implementing class may declare
	 * fewer of them, but no other or broader checked exceptions.
	 */
	Script createScript(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * A stream held by an InputSource is consumed as it is read. Once one call has read such an
	 * instance, handing it to a second create call gives that call only what is left of the
	 * stream. A fresh InputSource is needed for each call unless it carries only a system id.
	 */
	Subdatabase createSubdatabase(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Init createInit(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Buildtasklist createBuildtasklist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Buildtask createBuildtask(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	ApplicationContextConfig createApplicationContextConfig(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Security createSecurity(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Logonuserinfo createLogonuserinfo(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Openapi createOpenapi(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Manifestlist createManifestlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Manifest createManifest(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Propertyfile createPropertyfile(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jarfilelist createJarfilelist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jarfile createJarfile(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Javascriptlist createJavascriptlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Javascript createJavascript(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Acl createAcl(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Principal createPrincipal(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Permission createPermission(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Category createCategory(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Menubar createMenubar(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Menu createMenu(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jfcdomains createJfcdomains(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jfcdomain createJfcdomain(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jfcmodels createJfcmodels(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jfcmodel createJfcmodel(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Model createModel(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Modelitem createModelitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Relation createRelation(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Restrictparamlist createRestrictparamlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Restrictparam createRestrictparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Control createControl(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Constraint createConstraint(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Notnull createNotnull(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Csvcontrol createCsvcontrol(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Chartype createChartype(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Limit createLimit(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Consistency createConsistency(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	HibernateParameterModelitem createHibernateParameterModelitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Autocalc createAutocalc(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Filesize createFilesize(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Notequal createNotequal(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inhibit createInhibit(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Zipcodeinfo createZipcodeinfo(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Latlonginfo createLatlonginfo(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Range createRange(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Checkurl createCheckurl(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Directcopy createDirectcopy(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	GenericCheck createGenericCheck(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Same createSame(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Regexp createRegexp(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	CheckReference createCheckReference(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Optionfilter createOptionfilter(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Embed createEmbed(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Derive createDerive(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Refcopy createRefcopy(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Format createFormat(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Maxlength createMaxlength(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	PrimaryKey createPrimaryKey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	KeyRule createKeyRule(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	ForeignKey createForeignKey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	DefaultValue createDefaultValue(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inititem createInititem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Modelitemgroup createModelitemgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Datalock createDatalock(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Buttonfield createButtonfield(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Link createLink(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Imagebutton createImagebutton(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Linkparam createLinkparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Linkscript createLinkscript(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Validation createValidation(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Checklist createChecklist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Checkitem createCheckitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inititem2 createInititem2(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	GenerateFile createGenerateFile(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	GenerateFileType createGenerateFileType(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Domains createDomains(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Import createImport(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Action createAction(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Conditionlist createConditionlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Condition createCondition(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Useparam createUseparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Conditiongroup createConditiongroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Uploadupdate createUploadupdate(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	View createView(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Item createItem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Download createDownload(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	DownloadLocal createDownloadLocal(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Job createJob(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jobparam createJobparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Usebean createUsebean(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jobrule createJobrule(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jobdesc createJobdesc(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Updatelist createUpdatelist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Cache createCache(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Page createPage(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Printall createPrintall(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Sendmail createSendmail(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Multipart createMultipart(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Messagejob createMessagejob(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Lock createLock(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Print createPrint(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Aggregatelist createAggregatelist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Aggregateitem createAggregateitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Uifunction createUifunction(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Command createCommand(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Op createOp(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	ProcessBean createProcessBean(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Pbeanparams createPbeanparams(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Pbeanparam createPbeanparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Retrievekeylist createRetrievekeylist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Retrievekey createRetrievekey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Sort createSort(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Sortkey createSortkey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Submenu createSubmenu(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Extension createExtension(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Usermethod createUsermethod(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Externalcommand createExternalcommand(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Externalcommandparam createExternalcommandparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	UsermethodDataitem createUsermethodDataitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hooklist createHooklist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hookitem createHookitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hookparam createHookparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hookret createHookret(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Hookcode createHookcode(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Datalist createDatalist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Dataitem createDataitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Relatedkey createRelatedkey(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Forward createForward(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Mapping createMapping(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Generaterule createGeneraterule(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Gmethod createGmethod(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	GenerateProcessBean createGenerateProcessBean(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Referencelist createReferencelist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Referenceitem createReferenceitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	UserManagementExtension createUserManagementExtension(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Transaction createTransaction(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Jobschedule createJobschedule(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Cascade createCascade(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Menulinkaction createMenulinkaction(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Presentation createPresentation(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Layout createLayout(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Panel createPanel(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymodel createDisplaymodel(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayitem createDisplayitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaytext createDisplaytext(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaychart createDisplaychart(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayimage createDisplayimage(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Fbutton createFbutton(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Searchparamlist createSearchparamlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Searchparam createSearchparam(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayitemgroup createDisplayitemgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Movebutton createMovebutton(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaycount createDisplaycount(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Resultcase createResultcase(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaypageindex createDisplaypageindex(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Block createBlock(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Linkgroup createLinkgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaypagesize createDisplaypagesize(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayflowselector createDisplayflowselector(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaytotalratio createDisplaytotalratio(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaycondition createDisplaycondition(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayreportlist createDisplayreportlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayreport createDisplayreport(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaydownloadoutputmode createDisplaydownloadoutputmode(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaydownloadfileext createDisplaydownloadfileext(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayworkstate createDisplayworkstate(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaycalendar createDisplaycalendar(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaygraph createDisplaygraph(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Navigationbar createNavigationbar(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Logon createLogon(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymodelgroup createDisplaymodelgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymap createDisplaymap(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Panelgroup createPanelgroup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Include createInclude(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Helplink createHelplink(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayscheduleview createDisplayscheduleview(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Column createColumn(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymenubar createDisplaymenubar(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Pagetitle createPagetitle(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displaymoveresult createDisplaymoveresult(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Errormsg createErrormsg(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Htmlcontents createHtmlcontents(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Pankuzu createPankuzu(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Displayuploadupdate createDisplayuploadupdate(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Footprint createFootprint(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Csslist createCsslist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Css createCss(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Printlayout createPrintlayout(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Filterlist createFilterlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Filteritem createFilteritem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inhibitlist createInhibitlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Inhibititem createInhibititem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Propertiesfile createPropertiesfile(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	PropertiesfileItem createPropertiesfileItem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	PropertiesfileComment createPropertiesfileComment(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Keyevent createKeyevent(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Wadgetlist createWadgetlist(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	Wadgetitem createWadgetitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * From here to the end of the interface each method takes an RContext as well as the input.
	 * These nine are the only create methods with a second parameter, so a caller building any of
	 * these types must already hold a context before asking the factory for it. Moving a type into
	 * or out of this group changes its signature for every caller and every implementation.
	 */
	Project createProject(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	Environment createEnvironment(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	Database createDatabase(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	QuartzJDBCJobstore createQuartzJDBCJobstore(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	SchemaMigration createSchemaMigration(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	Notnulldefault createNotnulldefault(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	RdbSetting createRdbSetting(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	Rdbtypemap createRdbtypemap(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

	MessageQueue createMessageQueue(InputSource inputSource, RContext context) throws IOException, SAXException, ParserConfigurationException;

}
