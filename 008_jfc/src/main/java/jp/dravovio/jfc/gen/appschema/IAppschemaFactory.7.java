package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Factory that builds one typed object per Appschema element. Every element has its own create
 * method, so adding an element means adding a method here and implementing it in every class that
 * implements this interface. Java otherwise refuses to compile those classes, unless the new
 * method is given a default body.
 */
public interface IAppschemaFactory {


	
	/**
	 * Appschema のjobdescエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jobdesc createJobdesc(URL url, RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のupdatelistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Updatelist createUpdatelist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のcacheエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Cache createCache(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のpageエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Page createPage(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のprintallエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Printall createPrintall(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のsendmailエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Sendmail createSendmail(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のmultipartエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Multipart createMultipart(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のmessagejobエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Messagejob createMessagejob(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のlockエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Lock createLock(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のprintエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Print createPrint(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のaggregatelistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Aggregatelist createAggregatelist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のaggregateitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Aggregateitem createAggregateitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;
	
	
	/**
	 * Appschema のuifunctionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Uifunction createUifunction(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcommandエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Command createCommand(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のopエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Op createOp(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のprocess-beanエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ProcessBean createProcessBean(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpbeanparamsエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Pbeanparams createPbeanparams(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpbeanparamエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Pbeanparam createPbeanparam(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のretrievekeylistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Retrievekeylist createRetrievekeylist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のretrievekeyエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Retrievekey createRetrievekey(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsortエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Sort createSort(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsortkeyエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Sortkey createSortkey(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsubmenuエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Submenu createSubmenu(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のextensionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Extension createExtension(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のusermethodエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Usermethod createUsermethod(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のexternalcommandエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Externalcommand createExternalcommand(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のexternalcommandparamエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Externalcommandparam createExternalcommandparam(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のusermethod/dataitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	UsermethodDataitem createUsermethodDataitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhooklistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hooklist createHooklist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhookitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hookitem createHookitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhookparamエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hookparam createHookparam(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhookretエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hookret createHookret(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhookcodeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Hookcode createHookcode(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdatalistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Datalist createDatalist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdataitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Dataitem createDataitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のrelatedkeyエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Relatedkey createRelatedkey(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のforwardエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Forward createForward(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のmappingエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Mapping createMapping(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のgenerateruleエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Generaterule createGeneraterule(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のgmethodエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Gmethod createGmethod(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のgenerate-process-beanエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	GenerateProcessBean createGenerateProcessBean(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のreferencelistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Referencelist createReferencelist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のreferenceitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Referenceitem createReferenceitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のuser-management-extensionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	UserManagementExtension createUserManagementExtension(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のtransactionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Transaction createTransaction(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のjobscheduleエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jobschedule createJobschedule(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcascadeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Cascade createCascade(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のmenulinkactionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Menulinkaction createMenulinkaction(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpresentationエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Presentation createPresentation(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のlayoutエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Layout createLayout(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpanelエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Panel createPanel(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymodelエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymodel createDisplaymodel(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayitem createDisplayitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaytextエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaytext createDisplaytext(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaychartエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaychart createDisplaychart(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayimageエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayimage createDisplayimage(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のfbuttonエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Fbutton createFbutton(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsearchparamlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Searchparamlist createSearchparamlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のsearchparamエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Searchparam createSearchparam(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayitemgroupエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayitemgroup createDisplayitemgroup(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のmovebuttonエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Movebutton createMovebutton(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaycountエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaycount createDisplaycount(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のresultcaseエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Resultcase createResultcase(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaypageindexエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaypageindex createDisplaypageindex(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のblockエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Block createBlock(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のlinkgroupエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Linkgroup createLinkgroup(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaypagesizeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaypagesize createDisplaypagesize(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayflowselectorエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayflowselector createDisplayflowselector(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaytotalratioエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaytotalratio createDisplaytotalratio(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayconditionエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaycondition createDisplaycondition(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayreportlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayreportlist createDisplayreportlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayreportエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayreport createDisplayreport(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaydownloadoutputmodeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaydownloadoutputmode createDisplaydownloadoutputmode(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaydownloadfileextエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaydownloadfileext createDisplaydownloadfileext(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayworkstateエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayworkstate createDisplayworkstate(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaycalendarエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaycalendar createDisplaycalendar(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaygraphエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaygraph createDisplaygraph(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のnavigationbarエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Navigationbar createNavigationbar(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のlogonエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Logon createLogon(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymodel-groupエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymodelgroup createDisplaymodelgroup(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymapエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymap createDisplaymap(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpanel-groupエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Panelgroup createPanelgroup(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のincludeエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Include createInclude(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhelplinkエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Helplink createHelplink(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayscheduleviewエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayscheduleview createDisplayscheduleview(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcolumnエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Column createColumn(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymenubarエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymenubar createDisplaymenubar(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpagetitleエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Pagetitle createPagetitle(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplaymoveresultエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displaymoveresult createDisplaymoveresult(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のerrormsgエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Errormsg createErrormsg(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のhtmlcontentsエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Htmlcontents createHtmlcontents(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpankuzuエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Pankuzu createPankuzu(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のdisplayuploadupdateエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Displayuploadupdate createDisplayuploadupdate(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のfootprintエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Footprint createFootprint(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcsslistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Csslist createCsslist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のcssエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Css createCss(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のprintlayoutエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Printlayout createPrintlayout(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のfilterlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Filterlist createFilterlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のfilteritemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Filteritem createFilteritem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のinhibitlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Inhibitlist createInhibitlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のinhibititemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Inhibititem createInhibititem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpropertiesfileエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Propertiesfile createPropertiesfile(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpropertiesfile/itemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	PropertiesfileItem createPropertiesfileItem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のpropertiesfile/commentエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	PropertiesfileComment createPropertiesfileComment(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のkeyeventエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Keyevent createKeyevent(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のwadgetlistエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Wadgetlist createWadgetlist(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;


	/**
	 * Appschema のwadgetitemエレメントを生成します。
	 * @param url
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Wadgetitem createWadgetitem(URL url,RContext context) throws IOException, SAXException, ParserConfigurationException;



// -----------------------
// 最上位のresource要素群
// -----------------------


	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Project createProject(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;


	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Environment createEnvironment(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Database createDatabase(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	QuartzJDBCJobstore createQuartzJDBCJobstore(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	SchemaMigration createSchemaMigration(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Notnulldefault createNotnulldefault(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	RdbSetting createRdbSetting(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Rdbtypemap createRdbtypemap(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	MessageQueue createMessageQueue(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Param createParam(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Initloader createInitloader(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Redisdatabase createRedisdatabase(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Anormlib createAnormlib(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Cluster createCluster(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ClusterMachine createClusterMachine(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Baseaction createBaseaction(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Cacheinfo createCacheinfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Replication createReplication(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Activemq createActivemq(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	AwsConnectInfo createAwsConnectInfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Filestore createFilestore(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ConnectionInterface createConnectionInterface(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ConnectionInterfaceParam createConnectionInterfaceParam(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Defaultlogon createDefaultlogon(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Dblockmanager createDblockmanager(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Script createScript(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Subdatabase createSubdatabase(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Init createInit(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Buildtasklist createBuildtasklist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Buildtask createBuildtask(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ApplicationContextConfig createApplicationContextConfig(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Security createSecurity(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Logonuserinfo createLogonuserinfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Openapi createOpenapi(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Manifestlist createManifestlist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Manifest createManifest(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Propertyfile createPropertyfile(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jarfilelist createJarfilelist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jarfile createJarfile(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Javascriptlist createJavascriptlist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Javascript createJavascript(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Acl createAcl(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Principal createPrincipal(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Permission createPermission(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Category createCategory(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Menubar createMenubar(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Menu createMenu(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jfcdomains createJfcdomains(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jfcdomain createJfcdomain(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jfcmodels createJfcmodels(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Jfcmodel createJfcmodel(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Model createModel(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Modelitem createModelitem(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Relation createRelation(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Restrictparamlist createRestrictparamlist(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Restrictparam createRestrictparam(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Control createControl(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Constraint createConstraint(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Notnull createNotnull(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Csvcontrol createCsvcontrol(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Chartype createChartype(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Limit createLimit(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Consistency createConsistency(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	HibernateParameterModelitem createHibernateParameterModelitem(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Autocalc createAutocalc(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Filesize createFilesize(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Notequal createNotequal(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Inhibit createInhibit(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Zipcodeinfo createZipcodeinfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Latlonginfo createLatlonginfo(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Range createRange(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Checkurl createCheckurl(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Directcopy createDirectcopy(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	GenericCheck createGenericCheck(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Same createSame(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Regexp createRegexp(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	CheckReference createCheckReference(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Optionfilter createOptionfilter(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Embed createEmbed(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Derive createDerive(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Refcopy createRefcopy(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Format createFormat(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Maxlength createMaxlength(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	PrimaryKey createPrimaryKey(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	KeyRule createKeyRule(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	ForeignKey createForeignKey(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	DefaultValue createDefaultValue(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Inititem createInititem(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Modelitemgroup createModelitemgroup(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Datalock createDatalock(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;



	
	/**
	 * Appschema のresourceエレメントを生成します。
	 * @param inputStream
	 * @return
	 * @exception java.io.IOException
	 * @exception org.xml.sax.SAXException
	 * @exception javax.xml.parsers.ParserConfigurationException
	 */
	Buttonfield createButtonfield(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException;

}
