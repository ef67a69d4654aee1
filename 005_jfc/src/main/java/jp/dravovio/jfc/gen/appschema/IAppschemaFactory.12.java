package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory methods that read an application schema element from a Reader
 * and return the matching object.
 */
public interface IAppschemaFactory{
	/**
	 * Reads the XML from the Reader and produces an appropriate Page
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Page		createPage(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Validation
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Validation	createValidation(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Checklist
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Checklist	createChecklist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Checkitem
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Checkitem	createCheckitem(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Generatefile
	 * @param xml
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public GenerateFile createGenerateFile(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Generatefiletype
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public GenerateFileType	createGenerateFileType(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Buttonfield
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Buttonfield	createButtonfield(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Link
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Link	createLink(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Imagebutton
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Imagebutton	createImagebutton(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Linkparam
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Linkparam	createLinkparam(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Linkscript
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Linkscript	createLinkscript(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Domains
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Domains		createDomains(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Import
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Import	 	createImport(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Action
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Action	 	createAction(Reader xml) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Reads the XML from the Reader and produces an appropriate Conditionlist
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Conditionlist	createConditionlist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Condition
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Condition		createCondition(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Useparam
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Useparam			createUseparam(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Conditiongroup
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Conditiongroup	createConditiongroup(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Uploadupdate
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Uploadupdate		createUploadupdate(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Download
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Download	createDownload(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate DownloadLocal
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public DownloadLocal	createDownloadLocal(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate View
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public View				createView(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Item
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Item				createItem(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Job
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Job				createJob(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Jobparam
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Jobparam				createJobparam(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Usebean
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Usebean				createUsebean(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Jobrule
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Jobrule				createJobrule(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Jobdesc
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Jobdesc				createJobdesc(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Updatelist
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Updatelist		createUpdatelist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Cache
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Cache					createCache(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Multipart
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Multipart				createMultipart(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Printall
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Printall					createPrintall(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Sendmail
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Sendmail					createSendmail(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Messagejob
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Messagejob				createMessagejob(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Lock
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Lock						createLock(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Print
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Print					createPrint(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Aggregatelist
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Aggregatelist			createAggregatelist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Aggregateitem
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Aggregateitem			createAggregateitem(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Uifunction
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Uifunction				createUifunction(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Command
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Command					createCommand(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the XML from the Reader and produces an appropriate Op
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Op						createOp(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate ProcessBean
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public ProcessBean				createProcessBean(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Pbeanparams
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Pbeanparams				createPbeanparams(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Pbeanparam
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Pbeanparam				createPbeanparam(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Retrievekeylist
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Retrievekeylist				createRetrievekeylist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Retrievekey
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Retrievekey				createRetrievekey(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Sort
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Sort						createSort(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Sortkey
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Sortkey						createSortkey(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Submenu
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Submenu						createSubmenu(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Extension
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Extension				createExtension(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Usermethod
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Usermethod				createUsermethod(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Externalcommand
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Externalcommand			createExternalcommand(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Externalcommandparam
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Externalcommandparam	createExternalcommandparam(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate UsermethodDataitem
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public UsermethodDataitem		createUsermethodDataitem(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Hooklist
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Hooklist					createHooklist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Hookitem
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Hookitem					createHookitem(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Hookparam
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Hookparam				createHookparam(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Hookret
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Hookret					createHookret(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Hookcode
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Hookcode					createHookcode(Reader xml) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Reads the Reader containing the XML, and creates the appropriate Forward
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Forward					createForward(Reader xml) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Reads the Reader containing the XML, and creates the appropriate Mapping
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Mapping					createMapping(Reader xml) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Reads the Reader containing the XML, and creates the appropriate Generaterule
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Generaterule					createGeneraterule(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Gmethod
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Gmethod			createGmethod(Reader xml) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Reads the Reader containing the XML, and creates the appropriate GenerateProcessBean
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public GenerateProcessBean			createGenerateProcessBean(Reader xml) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Reads the Reader containing the XML, and creates the appropriate Referencelist
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Referencelist		createReferencelist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Reads the Reader containing the XML, and creates the appropriate Referenceitem
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public Referenceitem		createReferenceitem(Reader xml) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Reads the Reader containing the XML, and creates the appropriate UserManagementExtension
	 * @param xml
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public UserManagementExtension		createUserManagementExtension(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * Each method from here down to the RContext group reads the XML from the Reader alone and
	 * returns the named type. IOException comes from reading the Reader. SAXException comes when
	 * the parser rejects the text. ParserConfigurationException comes when JAXP cannot build a
	 * parser with the requested settings. An implementation may declare fewer of these but no
	 * other checked exception, because Java does not let an implementing method widen the throws
	 * clause. Removing one of them here would break implementations that throw it, and callers
	 * whose catch for it could then never be reached.
	 */
	public Transaction					createTransaction(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Jobschedule					createJobschedule(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Cascade						createCascade(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Datalist						createDatalist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Dataitem						createDataitem(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Relatedkey					createRelatedkey(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Menulinkaction				createMenulinkaction(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Presentation					createPresentation(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Layout						createLayout(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Panel is this package's type. An import of java.awt.Panel would take precedence over it and
	 * break the declaration.
	 */
	public Panel						createPanel(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaymodel					createDisplaymodel(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displayitem					createDisplayitem(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaytext					createDisplaytext(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaychart					createDisplaychart(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displayimage					createDisplayimage(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Fbutton						createFbutton(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Searchparamlist				createSearchparamlist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Searchparam					createSearchparam(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displayitemgroup				createDisplayitemgroup(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Movebutton					createMovebutton(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaycount					createDisplaycount(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Resultcase					createResultcase(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Block						createBlock(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Linkgroup					createLinkgroup(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaypagesize				createDisplaypagesize(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displayflowselector			createDisplayflowselector(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaypageindex				createDisplaypageindex(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaytotalratio			createDisplaytotalratio(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaycondition				createDisplaycondition(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displayreportlist			createDisplayreportlist(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displayreport				createDisplayreport(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaydownloadoutputmode	createDisplaydownloadoutputmode(Reader xml) throws IOException, SAXException, ParserConfigurationException;
	public Displaydownloadfileext		createDisplaydownloadfileext(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Displayworkstate				createDisplayworkstate(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Displaycalendar				createDisplaycalendar(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Displaygraph					createDisplaygraph(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Logon						createLogon(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Navigationbar				createNavigationbar(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Displaymodelgroup			createDisplaymodelgroup(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Displaymap					createDisplaymap(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Panelgroup					createPanelgroup(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Include						createInclude(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Helplink						createHelplink(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Column						createColumn(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Displaymenubar				createDisplaymenubar(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Pagetitle				createPagetitle(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Displaymoveresult				createDisplaymoveresult(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Errormsg				createErrormsg(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Htmlcontents				createHtmlcontents(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Pankuzu				createPankuzu(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Displayuploadupdate				createDisplayuploadupdate(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Footprint				createFootprint(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Csslist				createCsslist(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Css				createCss(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Printlayout				createPrintlayout(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Filterlist				createFilterlist(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Filteritem				createFilteritem(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Inhibitlist				createInhibitlist(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Inhibititem				createInhibititem(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	/**
	 * This is not createPropertyfile. This method returns Propertiesfile and takes only the
	 * Reader, while createPropertyfile, in the RContext group below, returns a different type and
	 * needs a second argument.
	 */
	public Propertiesfile				createPropertiesfile(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public PropertiesfileItem				createPropertiesfileItem(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public PropertiesfileComment				createPropertiesfileComment(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Keyevent				createKeyevent(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Wadgetlist				createWadgetlist(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	public Wadgetitem				createWadgetitem(Reader xml)throws IOException, SAXException, ParserConfigurationException;
	
	/**
	 * From here on, every method takes an RContext as well as the Reader. Moving a method between
	 * this group and the Reader-only group above changes its signature, so every implementation
	 * and every caller must change with it.
	 */
	public Project									createProject(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Environment								createEnvironment(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Database									createDatabase(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public QuartzJDBCJobstore						createQuartzJDBCJobstore(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public MessageQueue								createMessageQueue(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Param									createParam(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Initloader								createInitloader(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Redisdatabase							createRedisdatabase(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Anormlib									createAnormlib(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Cluster									createCluster(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public ClusterMachine							createClusterMachine(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Baseaction								createBaseaction(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Cacheinfo								createCacheinfo(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Replication								createReplication(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Activemq									createActivemq(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public ConnectionInterface						createConnectionInterface(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public ConnectionInterfaceParam					createConnectionInterfaceParam(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Defaultlogon								createDefaultlogon(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Script									createScript(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Subdatabase								createSubdatabase(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Init										createInit(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Buildtasklist							createBuildtasklist(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Buildtask								createBuildtask(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Dblockmanager							createDblockmanager(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public ApplicationContextConfig					createApplicationContextConfig(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Security binds to this package's own type. Importing java.security.Security here would
	 * shadow it and break every class that implements this method.
	 */
	public Security									createSecurity(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Logonuserinfo							createLogonuserinfo(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Manifestlist								createManifestlist(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Manifest resolves to the package's type, not java.util.jar.Manifest. Keep that import out of
	 * this file, or the declared return type changes.
	 */
	public Manifest									createManifest(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * This is not the same as createPropertiesfile, declared among the Reader-only methods. That
	 * one returns Propertiesfile and reads from the Reader alone, while this one returns
	 * Propertyfile and also needs the RContext.
	 */
	public Propertyfile								createPropertyfile(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Jarfilelist								createJarfilelist(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Jarfile									createJarfile(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Javascriptlist							createJavascriptlist(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Javascript								createJavascript(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Acl										createAcl(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Principal has no import in this file, so the name binds to the Principal type in this
	 * package. A single-type import such as java.security.Principal would shadow it and change
	 * this method's return type for every implementation and caller.
	 */
	public Principal								createPrincipal(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * The same holds for Permission: it resolves to this package's type only while no
	 * java.security.Permission import is added. Adding one would silently retarget the return
	 * type.
	 */
	public Permission								createPermission(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Category									createCategory(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Menubar									createMenubar(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Menu likewise binds to this package's type only while no java.awt.Menu import is present.
	 */
	public Menu										createMenu(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Jfcdomains								createJfcdomains(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Jfcdomain								createJfcdomain(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Jfcmodels								createJfcmodels(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Jfcmodel									createJfcmodel(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Model									createModel(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Modelitem								createModelitem(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Relation									createRelation(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Restrictparamlist						createRestrictparamlist(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Restrictparam							createRestrictparam(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Control									createControl(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public CsvoutputParameterModelitem				createCsvoutputParameterModelitem(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Constraint								createConstraint(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Notnull									createNotnull(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Csvcontrol								createCsvcontrol(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Chartype									createChartype(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Limit									createLimit(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Consistency								createConsistency(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public HibernateParameterModelitem				createHibernateParameterModelitem(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Autocalc									createAutocalc(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Filesize									createFilesize(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Notequal									createNotequal(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Inhibit is a separate type from Inhibitlist and Inhibititem, whose factory methods appear
	 * above without the RContext. Callers must pick the method by the exact name of the type they
	 * need.
	 */
	public Inhibit									createInhibit(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Zipcodeinfo								createZipcodeinfo(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Latlonginfo								createLatlonginfo(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Range									createRange(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Checkurl									createCheckurl(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Directcopy								createDirectcopy(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public GenericCheck								createGenericCheck(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Same										createSame(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Regexp									createRegexp(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public CheckReference							createCheckReference(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Optionfilter								createOptionfilter(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Embed									createEmbed(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	public Derive									createDerive(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
	/**
	 * Any factory method added to this interface must also be added to every implementing class.
	 * The interface gives no default bodies, so a class that lacks the new method no longer
	 * compiles.
	 */
	public Refcopy									createRefcopy(Reader xml, RContext pc) throws IOException, SAXException, ParserConfigurationException;
}
