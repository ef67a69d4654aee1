/*
 * Holds the attributes and child entries of an XML environment element, reads them from a DOM tree
 * or any parsable source, and writes them back as DOM nodes or as markup text. Input goes through
 * UJAXP into a Document, then init copies each attribute into a nullable field and pulls
 * recognised children off an RStack, building them through the shared factory into content_.
 * Getters replace unset fields with fixed fallbacks, while every writer emits only non-null
 * fields, so unset and explicitly set values stay distinct across a round trip. Entries in
 * content_ get this object as parent and its context, and rSetRContext pushes a new context down.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Takes part in a node tree through IRNode: parentRNode_ points up, content_ holds the nodes
 * below, and rContext_ is handed downward. Copies come from clone(), which goes through the
 * factory rather than Object's field-by-field copy.
 */
public class Environment implements Serializable,Cloneable,IRNode
{
    //
    // Constant Value
    //
    public final static String TEXTSEARCHTEXTEXTRACTOR_TEXTPORTERTEXTEXTRACTOR = "TextPorterTextExtractor";

    /**
     * Candidate texts for textsearchTextExtractor_. The getter's fallback is the same text as the
     * SampleTextExtractor constant; setters accept any string, and nothing in this class compares
     * a stored value with these constants.
     */
    public final static String TEXTSEARCHTEXTEXTRACTOR_XDOC2TXTTEXTEXTRACTOR = "Xdoc2txtTextExtractor";

    public final static String TEXTSEARCHTEXTEXTRACTOR_TIKATEXTEXTRACTOR = "TikaTextExtractor";

    public final static String TEXTSEARCHTEXTEXTRACTOR_SAMPLETEXTEXTRACTOR = "SampleTextExtractor";

    /**
     * Texts for logtype_; getLogtype() falls back to the same text as LOGTYPE_STANDARD while the
     * field is unset.
     */
    public final static String LOGTYPE_STANDARD = "standard";

    public final static String LOGTYPE_CHANGELOG = "changelog";

    /**
     * Texts for httpSessionStoreType_. That field has no getter fallback, so while unset it reads
     * as null rather than as any of these values.
     */
    public final static String HTTPSESSIONSTORETYPE_HTTPSESSION = "httpsession";

    public final static String HTTPSESSIONSTORETYPE_SPRINGSESSION_HASHMAP = "springsession_hashmap";

    public final static String HTTPSESSIONSTORETYPE_SPRINGSESSION_REDIS = "springsession_redis";

    /**
     * Texts for appModeManagerType_; getAppModeManagerType() falls back to the same text as
     * APPMODEMANAGERTYPE_SINGLE.
     */
    public final static String APPMODEMANAGERTYPE_SINGLE = "single";

    public final static String APPMODEMANAGERTYPE_AUTOSCALE = "autoscale";

    //
    // Member Variable
    //
    // invalid mark
    private String invalidMark_; // CDATA
    // Tomcat Version
    private String tomcat_; // CDATA (Default='7.0')
    // Tomcat Directory
    private String tomcatdir_; // CDATA (Default='jakarta-tomcat-7.0.42')
    // tomcat_package
    private String tomcatpac_; // CDATA (Default='jakarta-tomcat-7.0.42')
    // mx-memory of Tomcat
    private String mxmem_; // CDATA
    // ms-memory of Tomcat
    private String msmem_; // CDATA
    // maximum RAM Percentage. MaxRAM : -XX:MaxRAM
    private Double maxRAMPercentage_; // double
    // minimum RAM Percentage. InitialRAM : -XX:InitialRAM
    private Double initialRAMPercentage_; // double
    // Tomcat option
    private String tomcatOption_; // CDATA
    // http-port of Tomcat
    private String tomcatHttpPort_; // CDATA
    // AJP13 port of Tomcat
    private String tomcatAJP13Port_; // CDATA
    // AJP13 secret of Tomcat
    private String tomcatAJP13Secret_; // CDATA
    // Server port of Tomcat
    private String tomcatServerPort_; // CDATA
    // Server shutdown of Tomcat
    private String tomcatServerShutdown_; // CDATA
    // Redirect port of Tomcat
    private String tomcatRedirectPort_; // CDATA (Default='8443')
    // MaxHttpHeaderSize of Tomcat
    private String tomcatMaxHttpHeaderSize_; // CDATA (Default='8192')
    // MaxParameterCount of Tomcat
    private String tomcatMaxParameterCount_; // CDATA (Default='20000')
    // MaxPostSize of Tomcat
    private String tomcatMaxPostSize_; // CDATA
    // CacheMaxSize of Tomcat
    private String tomcatCacheMaxSize_; // CDATA (Default='10240')
    // CacheTtl of Tomcat
    private String tomcatCacheTtl_; // CDATA (Default='5000')
    // Is ROOT deployment?
    private Boolean isROOTdeployment_; // boolean (Default='false')
    // The Content-type of WebPage is text/plain and add no-cache option.
    private Boolean forceOutputNoCache_; // boolean (Default='true')
    // check session id of client? If true, check the difference of session of client and server.
    private Boolean checkClientSessionId_; // boolean (Default='false')
    // Authentication method
    private String authenticationType_; // CDATA
    // LDAP url
    private String authLDAPUrl_; // CDATA
    // LDAP filter
    private String authLDAPFilter_; // CDATA
    // LDAP searchbase
    private String authLDAPSearchbase_; // CDATA
    // LDAP scope
    private String authLDAPScope_; // CDATA
    // CAS url prefix
    private String authCASUrlPrefix_; // CDATA
    // CAS service url
    private String authCASServiceUrl_; // CDATA
    // LDAP UserDn
    private String authLDAPUserDn_; // CDATA
    // LDAP Password
    private String authLDAPPassword_; // CDATA
    // -Xmx parameter of javac
    private String javacMaxMemory_; // CDATA (Default='512')
    // -Xmx parameter of javadoc
    private String javadocMaxMemory_; // CDATA (Default='512')
    // -XX:MaxPermSize parameter of java
    private String jvmMaxPermSize_; // CDATA (Default='192')
    // -target parameter of javac
    private String javacTarget_; // CDATA (Default='1.6')
    // -source parameter of javac
    private String javacSource_; // CDATA (Default='1.6')
    // Max-Age of Browser Cache
    private Integer browserCacheMaxAge_; // int
    // The directory that contain dojo
    private String dojoExtractDir_; // CDATA (Default='dojo-release-1.17.3')
    // The package name of "Change dojo" function
    private String dojopac_; // CDATA (Default='dojo-release-1.17.3')
    // The default value of dojo webpage directory
    private String dojoWebpageDir_; // CDATA (Default='dojo')
    // Change AjaxElement when SQL excuted?
    private Boolean changeAjaxElement_; // boolean (Default='true')
    // The maxchar per data when extract text of binary
    private Integer textsearchMaxcharPerData_; // int (Default='3300000')
    // The class name for extract text of binary
    private String textsearchTextExtractor_; // CDATA (Default='SampleTextExtractor')
    // The type of logging.
    private String logtype_; // CDATA (Default='standard')
    // The message of "Remind Password" button
    private String remindPassword_; // CDATA
    // api-key of google-maps api service
    private String googlmapsapikey_; // CDATA
    // default REST API version
    private String defaultrestapiversion_; // CDATA
    // httpSession strore type
    private String httpSessionStoreType_; // CDATA
    // The format for date
    private String dateformat_; // CDATA (Default='yyyy-MM-dd')
    // The format for time
    private String timeformat_; // CDATA (Default='HH:mm:ss')
    // The format for datetime
    private String datetimeformat_; // CDATA (Default='yyyy-MM-dd HH:mm:ss')
    // App Mode Manager type
    private String appModeManagerType_; // CDATA (Default='single')
    // SessionCookie Domain
    private String sessionCookieDomain_; // CDATA
    // Domain.
    // none : -1
    // basic: 0
    // interface : 1
    private Integer domain_; // int (Default='-1')
    // check modelReference before delete? If true, check reference when delete model.
    private Boolean beforeDeleteCheckOtherModelRef_; // boolean (Default='false')
    // choice Start
    private List content_ = new ArrayList();
    // choice End
    private IRNode parentRNode_;
    /**
     * Context stored by rSetRContext, possibly null; rGetRContextResolved then climbs through
     * parentRNode_ instead. Neither this link nor the parent link is taken from the source by
     * setup(Environment), so an object keeps its own place in the tree when it copies another.
     */
    private RContext rContext_;

    //
    // Constructor
    //
    public Environment()
    {
    }

    /**
     * Starts from an empty object and copies source into it; setup(Environment) decides how unset
     * fields and content entries are carried over.
     */
    public Environment(Environment source)
    {
        setup(source);
    }

    /**
     * Reads the element on top of stack and pops it, so the caller's stack moves past this
     * element.
     */
    public Environment(RStack stack)
    {
        setup(stack);
    }

    public Environment(Document doc)
    {
        // Reads the document's root element as the environment element; the root's name is not
        // checked on this path.
        setup(doc.getDocumentElement());
    }

    public Environment(Element element)
    {
        // Reads the attributes and children of element without checking its name; callers that
        // need that check use isMatch(Element) first.
        setup(element);
    }

    public Environment(File file)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        // Parses the file and reads its root; the declared I/O, SAX and parser configuration
        // exceptions propagate out of the constructor, so no object reaches the caller on failure.
        setup(file);
    }

    public Environment(String uri)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        // Parses the document the string names through setup(String) and reads its root element.
        setup(uri);
    }

    public Environment(URL url)throws IOException,
                                       SAXException,
                                       ParserConfigurationException
    {
        setup(url);
    }

    public Environment(InputStream in)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        // The stream is parsed into a whole Document before any field is read, through
        // setup(InputStream).
        setup(in);
    }

    public Environment(InputSource is)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        setup(is);
    }

    public Environment(Reader reader)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        setup(reader);
    }

    //
    // Setup Method
    //  (1) Copy Constructor
    //  (2) Another Read Method and Setup Methods
    //      setup(File)
    //      setup(String)
    //      setup(URL)
    //      setup(InputStream)
    //      setup(InputSource)
    //      setup(Reader)
    //      setup(Document)
    //      setup(Element)
    //      setup(RStack)
    //  (3) private void init(Element element) method
    //
    public void setup(Environment source)
    {
        // Copies each field through the source's getter, so fallbacks surface as stored values: a
        // source with tomcat_ unset gives this object tomcat_ = "7.0", which the writers then
        // emit. Getters without a fallback, such as getMxmem(), return null, so those fields stay
        // unset. Existing state here is overwritten field by field.
        setInvalidMark(source.getInvalidMark());
        setTomcat(source.getTomcat());
        setTomcatdir(source.getTomcatdir());
        setTomcatpac(source.getTomcatpac());
        setMxmem(source.getMxmem());
        setMsmem(source.getMsmem());
        setMaxRAMPercentage(source.getMaxRAMPercentage());
        setInitialRAMPercentage(source.getInitialRAMPercentage());
        setTomcatOption(source.getTomcatOption());
        setTomcatHttpPort(source.getTomcatHttpPort());
        setTomcatAJP13Port(source.getTomcatAJP13Port());
        setTomcatAJP13Secret(source.getTomcatAJP13Secret());
        setTomcatServerPort(source.getTomcatServerPort());
        setTomcatServerShutdown(source.getTomcatServerShutdown());
        setTomcatRedirectPort(source.getTomcatRedirectPort());
        setTomcatMaxHttpHeaderSize(source.getTomcatMaxHttpHeaderSize());
        setTomcatMaxParameterCount(source.getTomcatMaxParameterCount());
        setTomcatMaxPostSize(source.getTomcatMaxPostSize());
        setTomcatCacheMaxSize(source.getTomcatCacheMaxSize());
        setTomcatCacheTtl(source.getTomcatCacheTtl());
        // Boolean getters return primitives, so the primitive setter overload runs and the copied
        // field is always non-null; checkIsROOTdeployment() on the copy reports true even when the
        // source never set it.
        setIsROOTdeployment(source.getIsROOTdeployment());
        setForceOutputNoCache(source.getForceOutputNoCache());
        setCheckClientSessionId(source.getCheckClientSessionId());
        setAuthenticationType(source.getAuthenticationType());
        setAuthLDAPUrl(source.getAuthLDAPUrl());
        setAuthLDAPFilter(source.getAuthLDAPFilter());
        setAuthLDAPSearchbase(source.getAuthLDAPSearchbase());
        setAuthLDAPScope(source.getAuthLDAPScope());
        setAuthCASUrlPrefix(source.getAuthCASUrlPrefix());
        setAuthCASServiceUrl(source.getAuthCASServiceUrl());
        setAuthLDAPUserDn(source.getAuthLDAPUserDn());
        setAuthLDAPPassword(source.getAuthLDAPPassword());
        setJavacMaxMemory(source.getJavacMaxMemory());
        setJavadocMaxMemory(source.getJavadocMaxMemory());
        setJvmMaxPermSize(source.getJvmMaxPermSize());
        setJavacTarget(source.getJavacTarget());
        setJavacSource(source.getJavacSource());
        // getBrowserCacheMaxAge() yields -1 for an unset source, so the copy stores -1 as an
        // explicit value.
        setBrowserCacheMaxAge(source.getBrowserCacheMaxAge());
        setDojoExtractDir(source.getDojoExtractDir());
        setDojopac(source.getDojopac());
        setDojoWebpageDir(source.getDojoWebpageDir());
        setChangeAjaxElement(source.getChangeAjaxElement());
        setTextsearchMaxcharPerData(source.getTextsearchMaxcharPerData());
        setTextsearchTextExtractor(source.getTextsearchTextExtractor());
        setLogtype(source.getLogtype());
        setRemindPassword(source.getRemindPassword());
        setGooglmapsapikey(source.getGooglmapsapikey());
        setDefaultrestapiversion(source.getDefaultrestapiversion());
        setHttpSessionStoreType(source.getHttpSessionStoreType());
        setDateformat(source.getDateformat());
        setTimeformat(source.getTimeformat());
        setDatetimeformat(source.getDatetimeformat());
        setAppModeManagerType(source.getAppModeManagerType());
        setSessionCookieDomain(source.getSessionCookieDomain());
        // getDomain() gives -1 for an unset source, so the copy holds -1 explicitly and its
        // writers emit a domain attribute the source would have left out.
        setDomain(source.getDomain());
        setBeforeDeleteCheckOtherModelRef(source.getBeforeDeleteCheckOtherModelRef());
        // Clears first, so calling this on an already filled object replaces its entries instead
        // of appending to them.
        content_.clear();
        int size = source.content_.size();
        for (int i = 0; i < size; i++)
        {
            // Each entry is replaced by its clone(); addContent then sets the clone's parent to
            // this object and gives it this object's current context. The cast assumes every clone
            // is still an IEnvironmentChoice.
            addContent((IEnvironmentChoice)source.getContent(i).clone());
        }
    }

    public void setup(Document doc)
    {
        // Delegates to setup(Element) with the root element; as there, the root's name is not
        // checked.
        setup(doc.getDocumentElement());
    }

    public void setup(Element element)
    {
        // init overwrites every attribute field and clears content_, so calling setup again on a
        // used object replaces its state rather than merging into it.
        init(element);
    }

    public void setup(RStack stack)
    {
        // Pops before reading, so the caller's stack advances past this element; init walks the
        // element's own children on a fresh RStack and does not touch the caller's.
        init(stack.popElement());
    }

    private void init(Element element)
    {
        // Child entries are built through the factory from AppschemaFactory rather than by calling
        // their constructors here.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // A private stack over this element's contents, consumed by the child loop below; the
        // attribute reads above it do not use it.
        RStack stack = new RStack(element);
        // invalidMark_
        invalidMark_ = URelaxer.getAttributePropertyAsString(element, "invalidMark");
        // tomcat_
        tomcat_ = URelaxer.getAttributePropertyAsString(element, "tomcat");
        // tomcatdir_
        tomcatdir_ = URelaxer.getAttributePropertyAsString(element, "tomcatdir");
        // tomcatpac_
        tomcatpac_ = URelaxer.getAttributePropertyAsString(element, "tomcatpac");
        // mxmem_
        mxmem_ = URelaxer.getAttributePropertyAsString(element, "mxmem");
        // msmem_
        msmem_ = URelaxer.getAttributePropertyAsString(element, "msmem");
        // maxRAMPercentage_
        maxRAMPercentage_ = URelaxer.getAttributePropertyAsDoubleObject(element, "maxRAMPercentage");
        // initialRAMPercentage_
        initialRAMPercentage_ = URelaxer.getAttributePropertyAsDoubleObject(element, "initialRAMPercentage");
        // tomcatOption_
        tomcatOption_ = URelaxer.getAttributePropertyAsString(element, "tomcatOption");
        // tomcatHttpPort_
        tomcatHttpPort_ = URelaxer.getAttributePropertyAsString(element, "tomcatHttpPort");
        // tomcatAJP13Port_
        tomcatAJP13Port_ = URelaxer.getAttributePropertyAsString(element, "tomcatAJP13Port");
        // tomcatAJP13Secret_
        tomcatAJP13Secret_ = URelaxer.getAttributePropertyAsString(element, "tomcatAJP13Secret");
        // tomcatServerPort_
        tomcatServerPort_ = URelaxer.getAttributePropertyAsString(element, "tomcatServerPort");
        // tomcatServerShutdown_
        tomcatServerShutdown_ = URelaxer.getAttributePropertyAsString(element, "tomcatServerShutdown");
        // tomcatRedirectPort_
        tomcatRedirectPort_ = URelaxer.getAttributePropertyAsString(element, "tomcatRedirectPort");
        // tomcatMaxHttpHeaderSize_
        tomcatMaxHttpHeaderSize_ = URelaxer.getAttributePropertyAsString(element, "tomcatMaxHttpHeaderSize");
        // tomcatMaxParameterCount_
        tomcatMaxParameterCount_ = URelaxer.getAttributePropertyAsString(element, "tomcatMaxParameterCount");
        // tomcatMaxPostSize_
        tomcatMaxPostSize_ = URelaxer.getAttributePropertyAsString(element, "tomcatMaxPostSize");
        // tomcatCacheMaxSize_
        tomcatCacheMaxSize_ = URelaxer.getAttributePropertyAsString(element, "tomcatCacheMaxSize");
        // tomcatCacheTtl_
        tomcatCacheTtl_ = URelaxer.getAttributePropertyAsString(element, "tomcatCacheTtl");
        // isROOTdeployment_
        isROOTdeployment_ = URelaxer.getAttributePropertyAsBooleanObject(element, "isROOTdeployment");
        // forceOutputNoCache_
        forceOutputNoCache_ = URelaxer.getAttributePropertyAsBooleanObject(element, "forceOutputNoCache");
        // checkClientSessionId_
        checkClientSessionId_ = URelaxer.getAttributePropertyAsBooleanObject(element, "checkClientSessionId");
        // authenticationType_
        authenticationType_ = URelaxer.getAttributePropertyAsString(element, "authenticationType");
        // authLDAPUrl_
        authLDAPUrl_ = URelaxer.getAttributePropertyAsString(element, "auth_LDAP_url");
        // authLDAPFilter_
        authLDAPFilter_ = URelaxer.getAttributePropertyAsString(element, "auth_LDAP_filter");
        // authLDAPSearchbase_
        authLDAPSearchbase_ = URelaxer.getAttributePropertyAsString(element, "auth_LDAP_searchbase");
        // authLDAPScope_
        authLDAPScope_ = URelaxer.getAttributePropertyAsString(element, "auth_LDAP_scope");
        // authCASUrlPrefix_
        authCASUrlPrefix_ = URelaxer.getAttributePropertyAsString(element, "auth_CAS_url_prefix");
        // authCASServiceUrl_
        authCASServiceUrl_ = URelaxer.getAttributePropertyAsString(element, "auth_CAS_service_url");
        // authLDAPUserDn_
        authLDAPUserDn_ = URelaxer.getAttributePropertyAsString(element, "auth_LDAP_userDn");
        // authLDAPPassword_
        authLDAPPassword_ = URelaxer.getAttributePropertyAsString(element, "auth_LDAP_password");
        // javacMaxMemory_
        javacMaxMemory_ = URelaxer.getAttributePropertyAsString(element, "javacMaxMemory");
        // javadocMaxMemory_
        javadocMaxMemory_ = URelaxer.getAttributePropertyAsString(element, "javadocMaxMemory");
        // jvmMaxPermSize_
        jvmMaxPermSize_ = URelaxer.getAttributePropertyAsString(element, "jvmMaxPermSize");
        // javacTarget_
        javacTarget_ = URelaxer.getAttributePropertyAsString(element, "javacTarget");
        // javacSource_
        javacSource_ = URelaxer.getAttributePropertyAsString(element, "javacSource");
        // browserCacheMaxAge_
        browserCacheMaxAge_ = URelaxer.getAttributePropertyAsIntObject(element, "browserCacheMaxAge");
        // dojoExtractDir_
        dojoExtractDir_ = URelaxer.getAttributePropertyAsString(element, "dojo_extract_dir");
        // dojopac_
        dojopac_ = URelaxer.getAttributePropertyAsString(element, "dojopac");
        // dojoWebpageDir_
        dojoWebpageDir_ = URelaxer.getAttributePropertyAsString(element, "dojo_webpage_dir");
        // changeAjaxElement_
        changeAjaxElement_ = URelaxer.getAttributePropertyAsBooleanObject(element, "change_ajax_element");
        // textsearchMaxcharPerData_
        textsearchMaxcharPerData_ = URelaxer.getAttributePropertyAsIntObject(element, "textsearch_maxchar_per_data");
        // textsearchTextExtractor_
        textsearchTextExtractor_ = URelaxer.getAttributePropertyAsString(element, "textsearch_text_extractor");
        // logtype_
        logtype_ = URelaxer.getAttributePropertyAsString(element, "logtype");
        // remindPassword_
        remindPassword_ = URelaxer.getAttributePropertyAsString(element, "remind_password");
        // googlmapsapikey_
        googlmapsapikey_ = URelaxer.getAttributePropertyAsString(element, "googlmapsapikey");
        // defaultrestapiversion_
        defaultrestapiversion_ = URelaxer.getAttributePropertyAsString(element, "defaultrestapiversion");
        // httpSessionStoreType_
        httpSessionStoreType_ = URelaxer.getAttributePropertyAsString(element, "httpSessionStoreType");
        // dateformat_
        dateformat_ = URelaxer.getAttributePropertyAsString(element, "dateformat");
        // timeformat_
        timeformat_ = URelaxer.getAttributePropertyAsString(element, "timeformat");
        // datetimeformat_
        datetimeformat_ = URelaxer.getAttributePropertyAsString(element, "datetimeformat");
        // appModeManagerType_
        appModeManagerType_ = URelaxer.getAttributePropertyAsString(element, "appModeManagerType");
        // sessionCookieDomain_
        sessionCookieDomain_ = URelaxer.getAttributePropertyAsString(element, "sessionCookieDomain");
        // domain_
        domain_ = URelaxer.getAttributePropertyAsIntObject(element, "domain");
        // beforeDeleteCheckOtherModelRef_
        beforeDeleteCheckOtherModelRef_ = URelaxer.getAttributePropertyAsBooleanObject(element, "beforeDelete_checkOtherModelRef");
        // content_
        content_.clear();
        // Children are read in document order. For each one the first test that accepts it wins,
        // so the order of these tests decides the type when more than one could match. The loop
        // ends at the first child no test accepts, leaving any children after it unread;
        // isMatch(Element) rejects such input, so an element that passed isMatch is read in full.
        // Each create call must consume its element for the loop to move on.
        while (true)
        {
            if (Database.isMatch(stack) == true)
            {
                // Appended through addContent, so the new entry's parent is this object and its
                // context is whatever this object holds at that moment.
                addContent(factory.createDatabase(stack));
            }
            else if (MessageQueue.isMatch(stack) == true)
            {
                addContent(factory.createMessageQueue(stack));
            }
            else if (Initloader.isMatch(stack) == true)
            {
                addContent(factory.createInitloader(stack));
            }
            else if (Redisdatabase.isMatch(stack) == true)
            {
                addContent(factory.createRedisdatabase(stack));
            }
            else if (Anormlib.isMatch(stack) == true)
            {
                addContent(factory.createAnormlib(stack));
            }
            else if (Cluster.isMatch(stack) == true)
            {
                addContent(factory.createCluster(stack));
            }
            else if (Baseaction.isMatch(stack) == true)
            {
                // Several Baseaction children in a row are read one per pass of the loop, each
                // becoming its own entry in content_.
                addContent(factory.createBaseaction(stack));
            }
            else if (Cacheinfo.isMatch(stack) == true)
            {
                addContent(factory.createCacheinfo(stack));
            }
            else if (AwsConnectInfo.isMatch(stack) == true)
            {
                addContent(factory.createAwsConnectInfo(stack));
            }
            else if (Filestore.isMatch(stack) == true)
            {
                addContent(factory.createFilestore(stack));
            }
            else if (ConnectionInterface.isMatch(stack) == true)
            {
                addContent(factory.createConnectionInterface(stack));
            }
            else if (Defaultlogon.isMatch(stack) == true)
            {
                addContent(factory.createDefaultlogon(stack));
            }
            else if (Dblockmanager.isMatch(stack) == true)
            {
                addContent(factory.createDblockmanager(stack));
            }
            else if (Script.isMatch(stack) == true)
            {
                addContent(factory.createScript(stack));
            }
            else if (Subdatabase.isMatch(stack) == true)
            {
                addContent(factory.createSubdatabase(stack));
            }
            else if (Init.isMatch(stack) == true)
            {
                addContent(factory.createInit(stack));
            }
            else if (Buildtasklist.isMatch(stack) == true)
            {
                addContent(factory.createBuildtasklist(stack));
            }
            else if (ApplicationContextConfig.isMatch(stack) == true)
            {
                addContent(factory.createApplicationContextConfig(stack));
            }
            else if (Security.isMatch(stack) == true)
            {
                addContent(factory.createSecurity(stack));
            }
            else if (Logonuserinfo.isMatch(stack) == true)
            {
                addContent(factory.createLogonuserinfo(stack));
            }
            else if (Openapi.isMatch(stack) == true)
            {
                // Openapi is the last type tried; when nothing matched, the else branch ends the
                // loop.
                addContent(factory.createOpenapi(stack));
            }
            else
                break;
        }
    }

    //
    // Clone Method
    //
    public Object clone()
    {
        // Builds the copy through the factory with this object as the source; Object.clone is not
        // called, so the Cloneable field copy never runs here.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createEnvironment(this);
    }

    //
    // Make Element Method
    //  (1) makeElement(Node parent)
    //
    public void makeElement(Node parent)
    {
        Document doc;
        // Accepts either a Document or any node inside one; for the latter the owner document
        // creates the new element so that it can be appended to parent.
        if (parent instanceof Document)
        {
            doc = (Document)parent;
        }
        else
        {
            // getOwnerDocument is a standard DOM call; for a node not attached to any document the
            // result is null and createElement below would fail.
            doc = parent.getOwnerDocument();
        }
        // The element name is fixed to environment, the same name isMatch(Element) requires when
        // reading back.
        Element element = doc.createElement("environment");
        // invalidMark_
        if (invalidMark_ != null)
        {
            // Only non-null fields become attributes, so reading the element back leaves absent
            // fields null and their getters fall back to defaults again.
            URelaxer.setAttributePropertyByString(element, "invalidMark", invalidMark_);
        }
        // tomcat_
        if (tomcat_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcat", tomcat_);
        }
        // tomcatdir_
        if (tomcatdir_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatdir", tomcatdir_);
        }
        // tomcatpac_
        if (tomcatpac_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatpac", tomcatpac_);
        }
        // mxmem_
        if (mxmem_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "mxmem", mxmem_);
        }
        // msmem_
        if (msmem_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "msmem", msmem_);
        }
        // maxRAMPercentage_
        if (maxRAMPercentage_ != null)
        {
            // Numbers go through the typed URelaxer setters, so the text form of the value is
            // decided there, not in this class.
            URelaxer.setAttributePropertyByDouble(element, "maxRAMPercentage", maxRAMPercentage_);
        }
        // initialRAMPercentage_
        if (initialRAMPercentage_ != null)
        {
            URelaxer.setAttributePropertyByDouble(element, "initialRAMPercentage", initialRAMPercentage_);
        }
        // tomcatOption_
        if (tomcatOption_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatOption", tomcatOption_);
        }
        // tomcatHttpPort_
        if (tomcatHttpPort_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatHttpPort", tomcatHttpPort_);
        }
        // tomcatAJP13Port_
        if (tomcatAJP13Port_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatAJP13Port", tomcatAJP13Port_);
        }
        // tomcatAJP13Secret_
        if (tomcatAJP13Secret_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatAJP13Secret", tomcatAJP13Secret_);
        }
        // tomcatServerPort_
        if (tomcatServerPort_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatServerPort", tomcatServerPort_);
        }
        // tomcatServerShutdown_
        if (tomcatServerShutdown_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatServerShutdown", tomcatServerShutdown_);
        }
        // tomcatRedirectPort_
        if (tomcatRedirectPort_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatRedirectPort", tomcatRedirectPort_);
        }
        // tomcatMaxHttpHeaderSize_
        if (tomcatMaxHttpHeaderSize_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatMaxHttpHeaderSize", tomcatMaxHttpHeaderSize_);
        }
        // tomcatMaxParameterCount_
        if (tomcatMaxParameterCount_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatMaxParameterCount", tomcatMaxParameterCount_);
        }
        // tomcatMaxPostSize_
        if (tomcatMaxPostSize_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatMaxPostSize", tomcatMaxPostSize_);
        }
        // tomcatCacheMaxSize_
        if (tomcatCacheMaxSize_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatCacheMaxSize", tomcatCacheMaxSize_);
        }
        // tomcatCacheTtl_
        if (tomcatCacheTtl_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "tomcatCacheTtl", tomcatCacheTtl_);
        }
        // isROOTdeployment_
        if (isROOTdeployment_ != null)
        {
            // A stored false is written as an attribute, unlike an unset field, which is left out
            // entirely.
            URelaxer.setAttributePropertyByBoolean(element, "isROOTdeployment", isROOTdeployment_);
        }
        // forceOutputNoCache_
        if (forceOutputNoCache_ != null)
        {
            URelaxer.setAttributePropertyByBoolean(element, "forceOutputNoCache", forceOutputNoCache_);
        }
        // checkClientSessionId_
        if (checkClientSessionId_ != null)
        {
            URelaxer.setAttributePropertyByBoolean(element, "checkClientSessionId", checkClientSessionId_);
        }
        // authenticationType_
        if (authenticationType_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "authenticationType", authenticationType_);
        }
        // authLDAPUrl_
        if (authLDAPUrl_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "auth_LDAP_url", authLDAPUrl_);
        }
        // authLDAPFilter_
        if (authLDAPFilter_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "auth_LDAP_filter", authLDAPFilter_);
        }
        // authLDAPSearchbase_
        if (authLDAPSearchbase_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "auth_LDAP_searchbase", authLDAPSearchbase_);
        }
        // authLDAPScope_
        if (authLDAPScope_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "auth_LDAP_scope", authLDAPScope_);
        }
        // authCASUrlPrefix_
        if (authCASUrlPrefix_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "auth_CAS_url_prefix", authCASUrlPrefix_);
        }
        // authCASServiceUrl_
        if (authCASServiceUrl_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "auth_CAS_service_url", authCASServiceUrl_);
        }
        // authLDAPUserDn_
        if (authLDAPUserDn_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "auth_LDAP_userDn", authLDAPUserDn_);
        }
        // authLDAPPassword_
        if (authLDAPPassword_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "auth_LDAP_password", authLDAPPassword_);
        }
        // javacMaxMemory_
        if (javacMaxMemory_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "javacMaxMemory", javacMaxMemory_);
        }
        // javadocMaxMemory_
        if (javadocMaxMemory_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "javadocMaxMemory", javadocMaxMemory_);
        }
        // jvmMaxPermSize_
        if (jvmMaxPermSize_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "jvmMaxPermSize", jvmMaxPermSize_);
        }
        // javacTarget_
        if (javacTarget_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "javacTarget", javacTarget_);
        }
        // javacSource_
        if (javacSource_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "javacSource", javacSource_);
        }
        // browserCacheMaxAge_
        if (browserCacheMaxAge_ != null)
        {
            URelaxer.setAttributePropertyByInt(element, "browserCacheMaxAge", browserCacheMaxAge_);
        }
        // dojoExtractDir_
        if (dojoExtractDir_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "dojo_extract_dir", dojoExtractDir_);
        }
        // dojopac_
        if (dojopac_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "dojopac", dojopac_);
        }
        // dojoWebpageDir_
        if (dojoWebpageDir_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "dojo_webpage_dir", dojoWebpageDir_);
        }
        // changeAjaxElement_
        if (changeAjaxElement_ != null)
        {
            URelaxer.setAttributePropertyByBoolean(element, "change_ajax_element", changeAjaxElement_);
        }
        // textsearchMaxcharPerData_
        if (textsearchMaxcharPerData_ != null)
        {
            URelaxer.setAttributePropertyByInt(element, "textsearch_maxchar_per_data", textsearchMaxcharPerData_);
        }
        // textsearchTextExtractor_
        if (textsearchTextExtractor_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "textsearch_text_extractor", textsearchTextExtractor_);
        }
        // logtype_
        if (logtype_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "logtype", logtype_);
        }
        // remindPassword_
        if (remindPassword_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "remind_password", remindPassword_);
        }
        // googlmapsapikey_
        if (googlmapsapikey_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "googlmapsapikey", googlmapsapikey_);
        }
        // defaultrestapiversion_
        if (defaultrestapiversion_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "defaultrestapiversion", defaultrestapiversion_);
        }
        // httpSessionStoreType_
        if (httpSessionStoreType_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "httpSessionStoreType", httpSessionStoreType_);
        }
        // dateformat_
        if (dateformat_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "dateformat", dateformat_);
        }
        // timeformat_
        if (timeformat_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "timeformat", timeformat_);
        }
        // datetimeformat_
        if (datetimeformat_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "datetimeformat", datetimeformat_);
        }
        // appModeManagerType_
        if (appModeManagerType_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "appModeManagerType", appModeManagerType_);
        }
        // sessionCookieDomain_
        if (sessionCookieDomain_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "sessionCookieDomain", sessionCookieDomain_);
        }
        // domain_
        if (domain_ != null)
        {
            URelaxer.setAttributePropertyByInt(element, "domain", domain_);
        }
        // beforeDeleteCheckOtherModelRef_
        if (beforeDeleteCheckOtherModelRef_ != null)
        {
            URelaxer.setAttributePropertyByBoolean(element, "beforeDelete_checkOtherModelRef", beforeDeleteCheckOtherModelRef_);
        }
        // content_
        int size = content_.size();
        // Children are written after all attributes, in the order of content_.
        for (int i = 0; i < size; i++)
        {
            IEnvironmentChoice value = (IEnvironmentChoice)content_.get(i);
            // Each entry is handed the new element as its parent node, so its output lands inside
            // environment.
            value.makeElement(element);
        }
        // The element is attached only after its attributes and children are in place; if a child
        // throws first, parent is left unchanged.
        parent.appendChild(element);
    }

    //
    // Setup Method family
    //
    public void setup(File file)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        // Converts the file to a URL and parses it through setup(URL).
        setup(file.toURL());
    }

    public void setup(String uri)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        // Parses the whole input into a Document through UJAXP, then reads its root element; the
        // second argument is passed to UJAXP as given.
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(URL url)throws IOException,
                                       SAXException,
                                       ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(InputStream in)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        // The whole stream is parsed before any field is touched, so a parse failure leaves this
        // object's earlier state as it was.
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(InputSource is)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(Reader reader)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, 0));
    }

    public Document makeDocument()
    throws ParserConfigurationException
    {
        // Starts from an empty Document from UJAXP.
        Document doc = UJAXP.makeDocument();
        // The Document branch of makeElement runs, so environment becomes the document's root
        // element.
        makeElement(doc);
        return doc;
    }

    //
    // Accessor Methods
    //
    // invalidMark_ : invalid mark
    public final String getInvalidMark()
    {
        if (invalidMark_ == null)
        {
            // Fallback text while unset; the field itself stays null, so the writers still omit
            // the attribute.
            return " (-)"; // default
        }
        return invalidMark_;
    }

    public final void setInvalidMark(String invalidMark)
    {
        invalidMark_ = invalidMark;
    }

    // tomcat_ : Tomcat Version
    public final String getTomcat()
    {
        if (tomcat_ == null)
        {
            // Each call returns the literal fallback when tomcat_ is null; the fallback is never
            // stored, so setting tomcat_ to null later brings it back.
            return "7.0"; // default
        }
        return tomcat_;
    }

    public final void setTomcat(String tomcat)
    {
        tomcat_ = tomcat;
    }

    // tomcatdir_ : Tomcat Directory
    public final String getTomcatdir()
    {
        if (tomcatdir_ == null)
        {
            // Same fallback text as getTomcatpac(); the two fields are still read, stored and
            // written separately.
            return "jakarta-tomcat-7.0.42"; // default
        }
        return tomcatdir_;
    }

    public final void setTomcatdir(String tomcatdir)
    {
        tomcatdir_ = tomcatdir;
    }

    // tomcatpac_ : tomcat_package
    public final String getTomcatpac()
    {
        if (tomcatpac_ == null)
        {
            return "jakarta-tomcat-7.0.42"; // default
        }
        return tomcatpac_;
    }

    public final void setTomcatpac(String tomcatpac)
    {
        tomcatpac_ = tomcatpac;
    }

    // mxmem_ : mx-memory of Tomcat
    public final String getMxmem()
    {
        // No fallback: returns null while unset, so callers must handle null here.
        return mxmem_;
    }

    public final void setMxmem(String mxmem)
    {
        mxmem_ = mxmem;
    }

    // msmem_ : ms-memory of Tomcat
    public final String getMsmem()
    {
        return msmem_;
    }

    public final void setMsmem(String msmem)
    {
        msmem_ = msmem;
    }

    // maxRAMPercentage_ : maximum RAM Percentage. MaxRAM : -XX:MaxRAM
    public double getMaxRAMPercentage()
    {
        // NaN marks an unset value for the primitive getter. Test with checkMaxRAMPercentage() or
        // Double.isNaN, since NaN == NaN is false in Java.
        if (maxRAMPercentage_ == null)
        {
            return Double.NaN; // default
        }
        return maxRAMPercentage_.doubleValue();
    }

    /**
     * Lets the caller choose the fallback: with the field unset, getMaxRAMPercentage(75.0) returns
     * 75.0; once the field holds 50.0 it returns 50.0 whatever the argument.
     */
    public double getMaxRAMPercentage(double maxRAMPercentage)
    {
        if (maxRAMPercentage_ == null)
        {
            return maxRAMPercentage;
        }
        return maxRAMPercentage_.doubleValue();
    }

    public Double getMaxRAMPercentageAsDouble()
    {
        // Raw field, null while unset; unlike getMaxRAMPercentage() it does not hide absence
        // behind NaN.
        return maxRAMPercentage_;
    }

    public boolean checkMaxRAMPercentage()
    {
        // Presence test used to tell an unset field from a stored value that happens to match the
        // fallback.
        return maxRAMPercentage_ != null;
    }

    public void setMaxRAMPercentage(double maxRAMPercentage)
    {
        // The primitive overload always leaves the field non-null; only the Double overload can
        // clear it, by passing null.
        maxRAMPercentage_ = new Double(maxRAMPercentage);
    }

    public void setMaxRAMPercentage(Double maxRAMPercentage)
    {
        // Passing null returns the field to unset, so the primitive getter reports NaN and the
        // writers skip the attribute.
        maxRAMPercentage_ = maxRAMPercentage;
    }

    // initialRAMPercentage_ : minimum RAM Percentage. InitialRAM : -XX:InitialRAM
    public double getInitialRAMPercentage()
    {
        if (initialRAMPercentage_ == null)
        {
            // Same NaN convention as getMaxRAMPercentage(); checkInitialRAMPercentage() is the
            // reliable presence test.
            return Double.NaN; // default
        }
        return initialRAMPercentage_.doubleValue();
    }

    public double getInitialRAMPercentage(double initialRAMPercentage)
    {
        if (initialRAMPercentage_ == null)
        {
            // With the field unset, getInitialRAMPercentage(25.0) returns 25.0.
            return initialRAMPercentage;
        }
        return initialRAMPercentage_.doubleValue();
    }

    public Double getInitialRAMPercentageAsDouble()
    {
        return initialRAMPercentage_;
    }

    public boolean checkInitialRAMPercentage()
    {
        return initialRAMPercentage_ != null;
    }

    public void setInitialRAMPercentage(double initialRAMPercentage)
    {
        initialRAMPercentage_ = new Double(initialRAMPercentage);
    }

    public void setInitialRAMPercentage(Double initialRAMPercentage)
    {
        initialRAMPercentage_ = initialRAMPercentage;
    }

    // tomcatOption_ : Tomcat option
    public final String getTomcatOption()
    {
        return tomcatOption_;
    }

    public final void setTomcatOption(String tomcatOption)
    {
        tomcatOption_ = tomcatOption;
    }

    // tomcatHttpPort_ : http-port of Tomcat
    public final String getTomcatHttpPort()
    {
        // Ports are held as text, so no numeric or range check happens here; whatever string was
        // read or set is returned unchanged, or null while unset.
        return tomcatHttpPort_;
    }

    public final void setTomcatHttpPort(String tomcatHttpPort)
    {
        tomcatHttpPort_ = tomcatHttpPort;
    }

    // tomcatAJP13Port_ : AJP13 port of Tomcat
    public final String getTomcatAJP13Port()
    {
        return tomcatAJP13Port_;
    }

    public final void setTomcatAJP13Port(String tomcatAJP13Port)
    {
        tomcatAJP13Port_ = tomcatAJP13Port;
    }

    // tomcatAJP13Secret_ : AJP13 secret of Tomcat
    public final String getTomcatAJP13Secret()
    {
        // Returned exactly as stored, null while unset; no fallback applies.
        return tomcatAJP13Secret_;
    }

    public final void setTomcatAJP13Secret(String tomcatAJP13Secret)
    {
        tomcatAJP13Secret_ = tomcatAJP13Secret;
    }

    // tomcatServerPort_ : Server port of Tomcat
    public final String getTomcatServerPort()
    {
        return tomcatServerPort_;
    }

    public final void setTomcatServerPort(String tomcatServerPort)
    {
        tomcatServerPort_ = tomcatServerPort;
    }

    // tomcatServerShutdown_ : Server shutdown of Tomcat
    public final String getTomcatServerShutdown()
    {
        return tomcatServerShutdown_;
    }

    public final void setTomcatServerShutdown(String tomcatServerShutdown)
    {
        tomcatServerShutdown_ = tomcatServerShutdown;
    }

    // tomcatRedirectPort_ : Redirect port of Tomcat
    public final String getTomcatRedirectPort()
    {
        if (tomcatRedirectPort_ == null)
        {
            // The fallback "8443" is computed on each call and never stored, so checking
            // tomcatRedirectPort_ against null still tells whether a value was given.
            return "8443"; // default
        }
        return tomcatRedirectPort_;
    }

    public final void setTomcatRedirectPort(String tomcatRedirectPort)
    {
        tomcatRedirectPort_ = tomcatRedirectPort;
    }

    // tomcatMaxHttpHeaderSize_ : MaxHttpHeaderSize of Tomcat
    public final String getTomcatMaxHttpHeaderSize()
    {
        if (tomcatMaxHttpHeaderSize_ == null)
        {
            // Kept as a string, so callers that need a number parse it themselves; the fallback
            // "8192" parses cleanly.
            return "8192"; // default
        }
        return tomcatMaxHttpHeaderSize_;
    }

    public final void setTomcatMaxHttpHeaderSize(String tomcatMaxHttpHeaderSize)
    {
        tomcatMaxHttpHeaderSize_ = tomcatMaxHttpHeaderSize;
    }

    // tomcatMaxParameterCount_ : MaxParameterCount of Tomcat
    public final String getTomcatMaxParameterCount()
    {
        if (tomcatMaxParameterCount_ == null)
        {
            // Fallback "20000" while unset; a stored value is returned unchanged, even if it is
            // not numeric.
            return "20000"; // default
        }
        return tomcatMaxParameterCount_;
    }

    public final void setTomcatMaxParameterCount(String tomcatMaxParameterCount)
    {
        tomcatMaxParameterCount_ = tomcatMaxParameterCount;
    }

    // tomcatMaxPostSize_ : MaxPostSize of Tomcat
    public final String getTomcatMaxPostSize()
    {
        // Unlike its neighbours, this getter has no fallback and returns null while unset.
        return tomcatMaxPostSize_;
    }

    public final void setTomcatMaxPostSize(String tomcatMaxPostSize)
    {
        tomcatMaxPostSize_ = tomcatMaxPostSize;
    }

    // tomcatCacheMaxSize_ : CacheMaxSize of Tomcat
    public final String getTomcatCacheMaxSize()
    {
        if (tomcatCacheMaxSize_ == null)
        {
            return "10240"; // default
        }
        return tomcatCacheMaxSize_;
    }

    public final void setTomcatCacheMaxSize(String tomcatCacheMaxSize)
    {
        tomcatCacheMaxSize_ = tomcatCacheMaxSize;
    }

    // tomcatCacheTtl_ : CacheTtl of Tomcat
    public final String getTomcatCacheTtl()
    {
        if (tomcatCacheTtl_ == null)
        {
            return "5000"; // default
        }
        return tomcatCacheTtl_;
    }

    public final void setTomcatCacheTtl(String tomcatCacheTtl)
    {
        tomcatCacheTtl_ = tomcatCacheTtl;
    }

    // isROOTdeployment_ : Is ROOT deployment?
    public boolean getIsROOTdeployment()
    {
        if (isROOTdeployment_ == null)
        {
            // Unset and false both give false here; use checkIsROOTdeployment() or
            // getIsROOTdeploymentAsBoolean() to tell them apart.
            return false; // default
        }
        return isROOTdeployment_.booleanValue();
    }

    public boolean getIsROOTdeployment(boolean isROOTdeployment)
    {
        if (isROOTdeployment_ == null)
        {
            // The caller's argument is returned only while the field is unset; a stored false wins
            // over an argument of true.
            return isROOTdeployment;
        }
        return isROOTdeployment_.booleanValue();
    }

    public Boolean getIsROOTdeploymentAsBoolean()
    {
        // Raw three-state value: null, TRUE or FALSE.
        return isROOTdeployment_;
    }

    public boolean checkIsROOTdeployment()
    {
        return isROOTdeployment_ != null;
    }

    public void setIsROOTdeployment(boolean isROOTdeployment)
    {
        // The primitive overload always stores a non-null value, so after
        // setIsROOTdeployment(false) the writers emit the attribute, unlike the unset case.
        isROOTdeployment_ = new Boolean(isROOTdeployment);
    }

    public void setIsROOTdeployment(Boolean isROOTdeployment)
    {
        // Passing null returns the field to unset, so getters fall back and writers skip the
        // attribute.
        isROOTdeployment_ = isROOTdeployment;
    }

    // forceOutputNoCache_ : The Content-type of WebPage is text/plain and add no-cache option.
    public boolean getForceOutputNoCache()
    {
        if (forceOutputNoCache_ == null)
        {
            // Fallback is true, so an unset field behaves as enabled; only an explicit false turns
            // it off.
            return true; // default
        }
        return forceOutputNoCache_.booleanValue();
    }

    public boolean getForceOutputNoCache(boolean forceOutputNoCache)
    {
        if (forceOutputNoCache_ == null)
        {
            return forceOutputNoCache;
        }
        return forceOutputNoCache_.booleanValue();
    }

    public Boolean getForceOutputNoCacheAsBoolean()
    {
        return forceOutputNoCache_;
    }

    public boolean checkForceOutputNoCache()
    {
        return forceOutputNoCache_ != null;
    }

    public void setForceOutputNoCache(boolean forceOutputNoCache)
    {
        forceOutputNoCache_ = new Boolean(forceOutputNoCache);
    }

    public void setForceOutputNoCache(Boolean forceOutputNoCache)
    {
        forceOutputNoCache_ = forceOutputNoCache;
    }

    // checkClientSessionId_ : check session id of client? If true, check the difference of session of client and server.
    public boolean getCheckClientSessionId()
    {
        if (checkClientSessionId_ == null)
        {
            // Fallback false while unset; getCheckClientSessionId(true) returns true in that case.
            return false; // default
        }
        return checkClientSessionId_.booleanValue();
    }

    public boolean getCheckClientSessionId(boolean checkClientSessionId)
    {
        if (checkClientSessionId_ == null)
        {
            return checkClientSessionId;
        }
        return checkClientSessionId_.booleanValue();
    }

    public Boolean getCheckClientSessionIdAsBoolean()
    {
        return checkClientSessionId_;
    }

    public boolean checkCheckClientSessionId()
    {
        // True only when a value was read or set, whatever that value is.
        return checkClientSessionId_ != null;
    }

    public void setCheckClientSessionId(boolean checkClientSessionId)
    {
        checkClientSessionId_ = new Boolean(checkClientSessionId);
    }

    public void setCheckClientSessionId(Boolean checkClientSessionId)
    {
        checkClientSessionId_ = checkClientSessionId;
    }

    // authenticationType_ : Authentication method
    public final String getAuthenticationType()
    {
        // No fallback: null while unset.
        return authenticationType_;
    }

    public final void setAuthenticationType(String authenticationType)
    {
        authenticationType_ = authenticationType;
    }

    // authLDAPUrl_ : LDAP url
    public final String getAuthLDAPUrl()
    {
        return authLDAPUrl_;
    }

    public final void setAuthLDAPUrl(String authLDAPUrl)
    {
        authLDAPUrl_ = authLDAPUrl;
    }

    // authLDAPFilter_ : LDAP filter
    public final String getAuthLDAPFilter()
    {
        return authLDAPFilter_;
    }

    public final void setAuthLDAPFilter(String authLDAPFilter)
    {
        authLDAPFilter_ = authLDAPFilter;
    }

    // authLDAPSearchbase_ : LDAP searchbase
    public final String getAuthLDAPSearchbase()
    {
        return authLDAPSearchbase_;
    }

    public final void setAuthLDAPSearchbase(String authLDAPSearchbase)
    {
        authLDAPSearchbase_ = authLDAPSearchbase;
    }

    // authLDAPScope_ : LDAP scope
    public final String getAuthLDAPScope()
    {
        return authLDAPScope_;
    }

    public final void setAuthLDAPScope(String authLDAPScope)
    {
        authLDAPScope_ = authLDAPScope;
    }

    // authCASUrlPrefix_ : CAS url prefix
    public final String getAuthCASUrlPrefix()
    {
        return authCASUrlPrefix_;
    }

    public final void setAuthCASUrlPrefix(String authCASUrlPrefix)
    {
        authCASUrlPrefix_ = authCASUrlPrefix;
    }

    // authCASServiceUrl_ : CAS service url
    public final String getAuthCASServiceUrl()
    {
        return authCASServiceUrl_;
    }

    public final void setAuthCASServiceUrl(String authCASServiceUrl)
    {
        authCASServiceUrl_ = authCASServiceUrl;
    }

    // authLDAPUserDn_ : LDAP UserDn
    public final String getAuthLDAPUserDn()
    {
        return authLDAPUserDn_;
    }

    public final void setAuthLDAPUserDn(String authLDAPUserDn)
    {
        authLDAPUserDn_ = authLDAPUserDn;
    }

    // authLDAPPassword_ : LDAP Password
    public final String getAuthLDAPPassword()
    {
        // Returned exactly as stored, null while unset.
        return authLDAPPassword_;
    }

    public final void setAuthLDAPPassword(String authLDAPPassword)
    {
        authLDAPPassword_ = authLDAPPassword;
    }

    // javacMaxMemory_ : -Xmx parameter of javac
    public final String getJavacMaxMemory()
    {
        if (javacMaxMemory_ == null)
        {
            // Fallback "512" as text with no unit; a stored value is returned unchanged.
            return "512"; // default
        }
        return javacMaxMemory_;
    }

    public final void setJavacMaxMemory(String javacMaxMemory)
    {
        javacMaxMemory_ = javacMaxMemory;
    }

    // javadocMaxMemory_ : -Xmx parameter of javadoc
    public final String getJavadocMaxMemory()
    {
        if (javadocMaxMemory_ == null)
        {
            return "512"; // default
        }
        return javadocMaxMemory_;
    }

    public final void setJavadocMaxMemory(String javadocMaxMemory)
    {
        javadocMaxMemory_ = javadocMaxMemory;
    }

    // jvmMaxPermSize_ : -XX:MaxPermSize parameter of java
    public final String getJvmMaxPermSize()
    {
        if (jvmMaxPermSize_ == null)
        {
            // Fallback "192" while unset; the value is plain text and not checked as a number.
            return "192"; // default
        }
        return jvmMaxPermSize_;
    }

    public final void setJvmMaxPermSize(String jvmMaxPermSize)
    {
        jvmMaxPermSize_ = jvmMaxPermSize;
    }

    // javacTarget_ : -target parameter of javac
    public final String getJavacTarget()
    {
        if (javacTarget_ == null)
        {
            // Fallback "1.6" while unset, the same text as getJavacSource()'s fallback; the two
            // fields are stored and written separately.
            return "1.6"; // default
        }
        return javacTarget_;
    }

    public final void setJavacTarget(String javacTarget)
    {
        javacTarget_ = javacTarget;
    }

    // javacSource_ : -source parameter of javac
    public final String getJavacSource()
    {
        if (javacSource_ == null)
        {
            return "1.6"; // default
        }
        return javacSource_;
    }

    public final void setJavacSource(String javacSource)
    {
        javacSource_ = javacSource;
    }

    // browserCacheMaxAge_ : Max-Age of Browser Cache
    public int getBrowserCacheMaxAge()
    {
        if (browserCacheMaxAge_ == null)
        {
            // -1 serves as the unset marker for the primitive getter, but a stored -1 looks the
            // same; use checkBrowserCacheMaxAge() to tell them apart.
            return -1; // default
        }
        return browserCacheMaxAge_.intValue();
    }

    public int getBrowserCacheMaxAge(int browserCacheMaxAge)
    {
        if (browserCacheMaxAge_ == null)
        {
            // With the field unset, getBrowserCacheMaxAge(3600) returns 3600; with 600 stored it
            // returns 600.
            return browserCacheMaxAge;
        }
        return browserCacheMaxAge_.intValue();
    }

    public Integer getBrowserCacheMaxAgeAsInteger()
    {
        return browserCacheMaxAge_;
    }

    public boolean checkBrowserCacheMaxAge()
    {
        return browserCacheMaxAge_ != null;
    }

    public void setBrowserCacheMaxAge(int browserCacheMaxAge)
    {
        // The primitive overload always stores a non-null value, so the writers emit it
        // afterwards.
        browserCacheMaxAge_ = new Integer(browserCacheMaxAge);
    }

    public void setBrowserCacheMaxAge(Integer browserCacheMaxAge)
    {
        browserCacheMaxAge_ = browserCacheMaxAge;
    }

    // dojoExtractDir_ : The directory that contain dojo
    public final String getDojoExtractDir()
    {
        if (dojoExtractDir_ == null)
        {
            // Same fallback text as getDojopac(); the two fields are read, stored and written
            // separately.
            return "dojo-release-1.17.3"; // default
        }
        return dojoExtractDir_;
    }

    public final void setDojoExtractDir(String dojoExtractDir)
    {
        dojoExtractDir_ = dojoExtractDir;
    }

    // dojopac_ : The package name of "Change dojo" function
    public final String getDojopac()
    {
        if (dojopac_ == null)
        {
            return "dojo-release-1.17.3"; // default
        }
        return dojopac_;
    }

    public final void setDojopac(String dojopac)
    {
        dojopac_ = dojopac;
    }

    // dojoWebpageDir_ : The default value of dojo webpage directory
    public final String getDojoWebpageDir()
    {
        if (dojoWebpageDir_ == null)
        {
            // Fallback "dojo" while unset.
            return "dojo"; // default
        }
        return dojoWebpageDir_;
    }

    public final void setDojoWebpageDir(String dojoWebpageDir)
    {
        dojoWebpageDir_ = dojoWebpageDir;
    }

    // changeAjaxElement_ : Change AjaxElement when SQL excuted?
    public boolean getChangeAjaxElement()
    {
        if (changeAjaxElement_ == null)
        {
            // Fallback true while unset, so only an explicit false turns this off.
            return true; // default
        }
        return changeAjaxElement_.booleanValue();
    }

    public boolean getChangeAjaxElement(boolean changeAjaxElement)
    {
        if (changeAjaxElement_ == null)
        {
            return changeAjaxElement;
        }
        return changeAjaxElement_.booleanValue();
    }

    public Boolean getChangeAjaxElementAsBoolean()
    {
        return changeAjaxElement_;
    }

    public boolean checkChangeAjaxElement()
    {
        return changeAjaxElement_ != null;
    }

    public void setChangeAjaxElement(boolean changeAjaxElement)
    {
        changeAjaxElement_ = new Boolean(changeAjaxElement);
    }

    public void setChangeAjaxElement(Boolean changeAjaxElement)
    {
        changeAjaxElement_ = changeAjaxElement;
    }

    // textsearchMaxcharPerData_ : The maxchar per data when extract text of binary
    public int getTextsearchMaxcharPerData()
    {
        if (textsearchMaxcharPerData_ == null)
        {
            // Fallback 3300000 while unset; a stored value of any int, including zero or a
            // negative number, is returned as is, with no bound applied.
            return 3300000; // default
        }
        return textsearchMaxcharPerData_.intValue();
    }

    public int getTextsearchMaxcharPerData(int textsearchMaxcharPerData)
    {
        if (textsearchMaxcharPerData_ == null)
        {
            return textsearchMaxcharPerData;
        }
        return textsearchMaxcharPerData_.intValue();
    }

    public Integer getTextsearchMaxcharPerDataAsInteger()
    {
        return textsearchMaxcharPerData_;
    }

    public boolean checkTextsearchMaxcharPerData()
    {
        return textsearchMaxcharPerData_ != null;
    }

    public void setTextsearchMaxcharPerData(int textsearchMaxcharPerData)
    {
        textsearchMaxcharPerData_ = new Integer(textsearchMaxcharPerData);
    }

    public void setTextsearchMaxcharPerData(Integer textsearchMaxcharPerData)
    {
        textsearchMaxcharPerData_ = textsearchMaxcharPerData;
    }

    // textsearchTextExtractor_ : The class name for extract text of binary
    public final String getTextsearchTextExtractor()
    {
        if (textsearchTextExtractor_ == null)
        {
            // Fallback text equals TEXTSEARCHTEXTEXTRACTOR_SAMPLETEXTEXTRACTOR; a stored name is
            // returned unchecked.
            return "SampleTextExtractor"; // default
        }
        return textsearchTextExtractor_;
    }

    public final void setTextsearchTextExtractor(String textsearchTextExtractor)
    {
        textsearchTextExtractor_ = textsearchTextExtractor;
    }

    // logtype_ : The type of logging.
    public final String getLogtype()
    {
        if (logtype_ == null)
        {
            // Fallback text equals LOGTYPE_STANDARD.
            return "standard"; // default
        }
        return logtype_;
    }

    public final void setLogtype(String logtype)
    {
        logtype_ = logtype;
    }

    // remindPassword_ : The message of "Remind Password" button
    public final String getRemindPassword()
    {
        return remindPassword_;
    }

    public final void setRemindPassword(String remindPassword)
    {
        remindPassword_ = remindPassword;
    }

    // googlmapsapikey_ : api-key of google-maps api service
    public final String getGooglmapsapikey()
    {
        return googlmapsapikey_;
    }

    public final void setGooglmapsapikey(String googlmapsapikey)
    {
        googlmapsapikey_ = googlmapsapikey;
    }

    // defaultrestapiversion_ : default REST API version
    public final String getDefaultrestapiversion()
    {
        return defaultrestapiversion_;
    }

    public final void setDefaultrestapiversion(String defaultrestapiversion)
    {
        defaultrestapiversion_ = defaultrestapiversion;
    }

    // httpSessionStoreType_ : httpSession strore type
    public final String getHttpSessionStoreType()
    {
        // No fallback, so null while unset even though HTTPSESSIONSTORETYPE_ constants exist.
        return httpSessionStoreType_;
    }

    public final void setHttpSessionStoreType(String httpSessionStoreType)
    {
        httpSessionStoreType_ = httpSessionStoreType;
    }

    // dateformat_ : The format for date
    public final String getDateformat()
    {
        if (dateformat_ == null)
        {
            // Fallback pattern while unset; a stored pattern is returned without any check of its
            // syntax.
            return "yyyy-MM-dd"; // default
        }
        return dateformat_;
    }

    public final void setDateformat(String dateformat)
    {
        dateformat_ = dateformat;
    }

    // timeformat_ : The format for time
    public final String getTimeformat()
    {
        if (timeformat_ == null)
        {
            // Fallback "HH:mm:ss" while unset.
            return "HH:mm:ss"; // default
        }
        return timeformat_;
    }

    public final void setTimeformat(String timeformat)
    {
        timeformat_ = timeformat;
    }

    // datetimeformat_ : The format for datetime
    public final String getDatetimeformat()
    {
        if (datetimeformat_ == null)
        {
            // Fallback "yyyy-MM-dd HH:mm:ss" while unset, the date and time fallbacks joined by
            // one space.
            return "yyyy-MM-dd HH:mm:ss"; // default
        }
        return datetimeformat_;
    }

    public final void setDatetimeformat(String datetimeformat)
    {
        datetimeformat_ = datetimeformat;
    }

    // appModeManagerType_ : App Mode Manager type
    public final String getAppModeManagerType()
    {
        if (appModeManagerType_ == null)
        {
            // Fallback text equals APPMODEMANAGERTYPE_SINGLE.
            return "single"; // default
        }
        return appModeManagerType_;
    }

    public final void setAppModeManagerType(String appModeManagerType)
    {
        appModeManagerType_ = appModeManagerType;
    }

    // sessionCookieDomain_ : SessionCookie Domain
    public final String getSessionCookieDomain()
    {
        // No fallback: null while unset.
        return sessionCookieDomain_;
    }

    public final void setSessionCookieDomain(String sessionCookieDomain)
    {
        sessionCookieDomain_ = sessionCookieDomain;
    }

    // domain_ : Domain.<br> none : -1<br> basic: 0<br> interface : 1
    public int getDomain()
    {
        if (domain_ == null)
        {
            // The unset fallback is -1, so an explicit -1 and an unset field read alike here;
            // checkDomain() tells them apart.
            return -1; // default
        }
        return domain_.intValue();
    }

    public int getDomain(int domain)
    {
        if (domain_ == null)
        {
            // The caller's argument is used only while the field is unset.
            return domain;
        }
        return domain_.intValue();
    }

    public Integer getDomainAsInteger()
    {
        return domain_;
    }

    public boolean checkDomain()
    {
        return domain_ != null;
    }

    public void setDomain(int domain)
    {
        // Any int is accepted; nothing limits the value to the ones listed in the field's comment.
        domain_ = new Integer(domain);
    }

    public void setDomain(Integer domain)
    {
        domain_ = domain;
    }

    // beforeDeleteCheckOtherModelRef_ : check modelReference before delete? If true, check reference when delete model.
    public boolean getBeforeDeleteCheckOtherModelRef()
    {
        if (beforeDeleteCheckOtherModelRef_ == null)
        {
            // Fallback false while unset.
            return false; // default
        }
        return beforeDeleteCheckOtherModelRef_.booleanValue();
    }

    public boolean getBeforeDeleteCheckOtherModelRef(boolean beforeDeleteCheckOtherModelRef)
    {
        if (beforeDeleteCheckOtherModelRef_ == null)
        {
            return beforeDeleteCheckOtherModelRef;
        }
        return beforeDeleteCheckOtherModelRef_.booleanValue();
    }

    public Boolean getBeforeDeleteCheckOtherModelRefAsBoolean()
    {
        return beforeDeleteCheckOtherModelRef_;
    }

    public boolean checkBeforeDeleteCheckOtherModelRef()
    {
        return beforeDeleteCheckOtherModelRef_ != null;
    }

    public void setBeforeDeleteCheckOtherModelRef(boolean beforeDeleteCheckOtherModelRef)
    {
        beforeDeleteCheckOtherModelRef_ = new Boolean(beforeDeleteCheckOtherModelRef);
    }

    public void setBeforeDeleteCheckOtherModelRef(Boolean beforeDeleteCheckOtherModelRef)
    {
        beforeDeleteCheckOtherModelRef_ = beforeDeleteCheckOtherModelRef;
    }

    // content_
    public final IEnvironmentChoice[] getContent()
    {
        // Returns a new array each call; reordering or replacing its slots does not change
        // content_, though the entries themselves are the same objects.
        IEnvironmentChoice[] array = new IEnvironmentChoice[content_.size()];
        return (IEnvironmentChoice[])content_.toArray(array);
    }

    public final void setContent(IEnvironmentChoice[] content)
    {
        // Clears before adding, so passing null leaves the list empty rather than unchanged.
        content_.clear();
        if (content != null)
        {
            for (int i = 0; i < content.length; i++)
            {
                // addContent already links each item to this object and its context; the two
                // passes below apply the same links again and dereference every item, so entries
                // must be non-null.
                addContent(content[i]);
            }
            for (int i = 0; i < content.length; i++)
            {
                content[i].rSetParentRNode(this);
            }
            for (int i = 0; i < content.length; i++)
            {
                content[i].rSetRContext(rGetRContext());
            }
        }
    }

    public final void setContent(IEnvironmentChoice content)
    {
        // Replaces the whole list with one entry; a null entry is still stored, leaving a list of
        // size one.
        content_.clear();
        addContent(content);
        if (content != null)
        {
            content.rSetParentRNode(this);
        }
        if (content != null)
        {
            content.rSetRContext(rGetRContext());
        }
    }

    public final void addContent(IEnvironmentChoice[] content)
    {
        // Appends in array order; the array itself must be non-null, and each item must be
        // non-null for the link passes below.
        for (int i = 0; i < content.length; i++)
        {
            addContent(content[i]);
        }
        for (int i = 0; i < content.length; i++)
        {
            content[i].rSetParentRNode(this);
        }
        for (int i = 0; i < content.length; i++)
        {
            content[i].rSetRContext(rGetRContext());
        }
    }

    public final void addContent(IEnvironmentChoice content)
    {
        // The entry is appended even when null; only the link calls are skipped. A child added
        // before this object gets its context holds the earlier context until rSetRContext on this
        // object pushes the new one down.
        content_.add(content);
        if (content != null)
        {
            content.rSetParentRNode(this);
        }
        if (content != null)
        {
            content.rSetRContext(rGetRContext());
        }
    }

    public final int sizeContent()
    {
        // Counts null entries too, since addContent stores them.
        return content_.size();
    }

    public final IEnvironmentChoice getContent(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1, from the
        // underlying ArrayList.
        return (IEnvironmentChoice)content_.get(index);
    }

    public final void setContent(int index, IEnvironmentChoice content)
    {
        // Replaces in place and sets the new entry's parent link only; its context is not set by
        // this method, and the replaced entry's links are left untouched.
        content_.set(index, content);
        if (content != null)
        {
            content.rSetParentRNode(this);
        }
    }

    public final void addContent(int index, IEnvironmentChoice content)
    {
        // Inserts at index, shifting later entries right; an index equal to the size appends.
        content_.add(index, content);
        if (content != null)
        {
            content.rSetParentRNode(this);
        }
    }

    public final void removeContent(int index)
    {
        // Removes by position and shifts later entries left; the removed entry's parent link is
        // not cleared.
        content_.remove(index);
    }

    public final void removeContent(IEnvironmentChoice content)
    {
        // Removes the first entry equal to content by equals, if any; nothing happens when it is
        // absent.
        content_.remove(content);
    }

    public final void clearContent()
    {
        // Empties the list without changing the removed entries' links.
        content_.clear();
    }

    //
    //  TextElement
    //
    public String makeTextDocument()
    {
        // Builds the markup in memory through makeTextElement(StringBuffer); toString uses this.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    public void makeTextElement(StringBuffer buffer)
    {
        // With no fields set and no content the output is exactly <environment></environment>;
        // there is no self-closing form.
        buffer.append("<environment");
        // invalidMark_ : invalid mark
        if (invalidMark_ != null)
        {
            buffer.append(" invalidMark=");
            // The getter runs only inside the null check, so its fallback never reaches the
            // output; the value passes through URelaxer.escapeAttrQuot before being quoted.
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getInvalidMark()))).append("\"");
        }
        // tomcat_ : Tomcat Version
        if (tomcat_ != null)
        {
            buffer.append(" tomcat=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcat()))).append("\"");
        }
        // tomcatdir_ : Tomcat Directory
        if (tomcatdir_ != null)
        {
            buffer.append(" tomcatdir=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatdir()))).append("\"");
        }
        // tomcatpac_ : tomcat_package
        if (tomcatpac_ != null)
        {
            buffer.append(" tomcatpac=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatpac()))).append("\"");
        }
        // mxmem_ : mx-memory of Tomcat
        if (mxmem_ != null)
        {
            buffer.append(" mxmem=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getMxmem()))).append("\"");
        }
        // msmem_ : ms-memory of Tomcat
        if (msmem_ != null)
        {
            buffer.append(" msmem=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getMsmem()))).append("\"");
        }
        // maxRAMPercentage_ : maximum RAM Percentage. MaxRAM : -XX:MaxRAM
        if (maxRAMPercentage_ != null)
        {
            buffer.append(" maxRAMPercentage=");
            // Number and boolean values are written without escapeAttrQuot, only through
            // URelaxer.getString.
            buffer.append("\"").append(URelaxer.getString(getMaxRAMPercentage())).append("\"");
        }
        // initialRAMPercentage_ : minimum RAM Percentage. InitialRAM : -XX:InitialRAM
        if (initialRAMPercentage_ != null)
        {
            buffer.append(" initialRAMPercentage=");
            buffer.append("\"").append(URelaxer.getString(getInitialRAMPercentage())).append("\"");
        }
        // tomcatOption_ : Tomcat option
        if (tomcatOption_ != null)
        {
            buffer.append(" tomcatOption=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatOption()))).append("\"");
        }
        // tomcatHttpPort_ : http-port of Tomcat
        if (tomcatHttpPort_ != null)
        {
            buffer.append(" tomcatHttpPort=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatHttpPort()))).append("\"");
        }
        // tomcatAJP13Port_ : AJP13 port of Tomcat
        if (tomcatAJP13Port_ != null)
        {
            buffer.append(" tomcatAJP13Port=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatAJP13Port()))).append("\"");
        }
        // tomcatAJP13Secret_ : AJP13 secret of Tomcat
        if (tomcatAJP13Secret_ != null)
        {
            buffer.append(" tomcatAJP13Secret=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatAJP13Secret()))).append("\"");
        }
        // tomcatServerPort_ : Server port of Tomcat
        if (tomcatServerPort_ != null)
        {
            buffer.append(" tomcatServerPort=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatServerPort()))).append("\"");
        }
        // tomcatServerShutdown_ : Server shutdown of Tomcat
        if (tomcatServerShutdown_ != null)
        {
            buffer.append(" tomcatServerShutdown=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatServerShutdown()))).append("\"");
        }
        // tomcatRedirectPort_ : Redirect port of Tomcat
        if (tomcatRedirectPort_ != null)
        {
            buffer.append(" tomcatRedirectPort=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatRedirectPort()))).append("\"");
        }
        // tomcatMaxHttpHeaderSize_ : MaxHttpHeaderSize of Tomcat
        if (tomcatMaxHttpHeaderSize_ != null)
        {
            buffer.append(" tomcatMaxHttpHeaderSize=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatMaxHttpHeaderSize()))).append("\"");
        }
        // tomcatMaxParameterCount_ : MaxParameterCount of Tomcat
        if (tomcatMaxParameterCount_ != null)
        {
            buffer.append(" tomcatMaxParameterCount=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatMaxParameterCount()))).append("\"");
        }
        // tomcatMaxPostSize_ : MaxPostSize of Tomcat
        if (tomcatMaxPostSize_ != null)
        {
            buffer.append(" tomcatMaxPostSize=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatMaxPostSize()))).append("\"");
        }
        // tomcatCacheMaxSize_ : CacheMaxSize of Tomcat
        if (tomcatCacheMaxSize_ != null)
        {
            buffer.append(" tomcatCacheMaxSize=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatCacheMaxSize()))).append("\"");
        }
        // tomcatCacheTtl_ : CacheTtl of Tomcat
        if (tomcatCacheTtl_ != null)
        {
            buffer.append(" tomcatCacheTtl=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatCacheTtl()))).append("\"");
        }
        // isROOTdeployment_ : Is ROOT deployment?
        if (isROOTdeployment_ != null)
        {
            buffer.append(" isROOTdeployment=");
            // Inside this check the field is non-null, so the primitive getter returns the stored
            // value, never the fallback.
            buffer.append("\"").append(URelaxer.getString(getIsROOTdeployment())).append("\"");
        }
        // forceOutputNoCache_ : The Content-type of WebPage is text/plain and add no-cache option.
        if (forceOutputNoCache_ != null)
        {
            buffer.append(" forceOutputNoCache=");
            buffer.append("\"").append(URelaxer.getString(getForceOutputNoCache())).append("\"");
        }
        // checkClientSessionId_ : check session id of client? If true, check the difference of session of client and server.
        if (checkClientSessionId_ != null)
        {
            buffer.append(" checkClientSessionId=");
            buffer.append("\"").append(URelaxer.getString(getCheckClientSessionId())).append("\"");
        }
        // authenticationType_ : Authentication method
        if (authenticationType_ != null)
        {
            buffer.append(" authenticationType=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthenticationType()))).append("\"");
        }
        // authLDAPUrl_ : LDAP url
        if (authLDAPUrl_ != null)
        {
            buffer.append(" auth_LDAP_url=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPUrl()))).append("\"");
        }
        // authLDAPFilter_ : LDAP filter
        if (authLDAPFilter_ != null)
        {
            buffer.append(" auth_LDAP_filter=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPFilter()))).append("\"");
        }
        // authLDAPSearchbase_ : LDAP searchbase
        if (authLDAPSearchbase_ != null)
        {
            buffer.append(" auth_LDAP_searchbase=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPSearchbase()))).append("\"");
        }
        // authLDAPScope_ : LDAP scope
        if (authLDAPScope_ != null)
        {
            buffer.append(" auth_LDAP_scope=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPScope()))).append("\"");
        }
        // authCASUrlPrefix_ : CAS url prefix
        if (authCASUrlPrefix_ != null)
        {
            buffer.append(" auth_CAS_url_prefix=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthCASUrlPrefix()))).append("\"");
        }
        // authCASServiceUrl_ : CAS service url
        if (authCASServiceUrl_ != null)
        {
            buffer.append(" auth_CAS_service_url=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthCASServiceUrl()))).append("\"");
        }
        // authLDAPUserDn_ : LDAP UserDn
        if (authLDAPUserDn_ != null)
        {
            buffer.append(" auth_LDAP_userDn=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPUserDn()))).append("\"");
        }
        // authLDAPPassword_ : LDAP Password
        if (authLDAPPassword_ != null)
        {
            buffer.append(" auth_LDAP_password=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPPassword()))).append("\"");
        }
        // javacMaxMemory_ : -Xmx parameter of javac
        if (javacMaxMemory_ != null)
        {
            buffer.append(" javacMaxMemory=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getJavacMaxMemory()))).append("\"");
        }
        // javadocMaxMemory_ : -Xmx parameter of javadoc
        if (javadocMaxMemory_ != null)
        {
            buffer.append(" javadocMaxMemory=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getJavadocMaxMemory()))).append("\"");
        }
        // jvmMaxPermSize_ : -XX:MaxPermSize parameter of java
        if (jvmMaxPermSize_ != null)
        {
            buffer.append(" jvmMaxPermSize=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getJvmMaxPermSize()))).append("\"");
        }
        // javacTarget_ : -target parameter of javac
        if (javacTarget_ != null)
        {
            buffer.append(" javacTarget=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getJavacTarget()))).append("\"");
        }
        // javacSource_ : -source parameter of javac
        if (javacSource_ != null)
        {
            buffer.append(" javacSource=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getJavacSource()))).append("\"");
        }
        // browserCacheMaxAge_ : Max-Age of Browser Cache
        if (browserCacheMaxAge_ != null)
        {
            buffer.append(" browserCacheMaxAge=");
            buffer.append("\"").append(URelaxer.getString(getBrowserCacheMaxAge())).append("\"");
        }
        // dojoExtractDir_ : The directory that contain dojo
        if (dojoExtractDir_ != null)
        {
            buffer.append(" dojo_extract_dir=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getDojoExtractDir()))).append("\"");
        }
        // dojopac_ : The package name of "Change dojo" function
        if (dojopac_ != null)
        {
            buffer.append(" dojopac=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getDojopac()))).append("\"");
        }
        // dojoWebpageDir_ : The default value of dojo webpage directory
        if (dojoWebpageDir_ != null)
        {
            buffer.append(" dojo_webpage_dir=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getDojoWebpageDir()))).append("\"");
        }
        // changeAjaxElement_ : Change AjaxElement when SQL excuted?
        if (changeAjaxElement_ != null)
        {
            buffer.append(" change_ajax_element=");
            buffer.append("\"").append(URelaxer.getString(getChangeAjaxElement())).append("\"");
        }
        // textsearchMaxcharPerData_ : The maxchar per data when extract text of binary
        if (textsearchMaxcharPerData_ != null)
        {
            buffer.append(" textsearch_maxchar_per_data=");
            buffer.append("\"").append(URelaxer.getString(getTextsearchMaxcharPerData())).append("\"");
        }
        // textsearchTextExtractor_ : The class name for extract text of binary
        if (textsearchTextExtractor_ != null)
        {
            buffer.append(" textsearch_text_extractor=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTextsearchTextExtractor()))).append("\"");
        }
        // logtype_ : The type of logging.
        if (logtype_ != null)
        {
            buffer.append(" logtype=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getLogtype()))).append("\"");
        }
        // remindPassword_ : The message of "Remind Password" button
        if (remindPassword_ != null)
        {
            buffer.append(" remind_password=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getRemindPassword()))).append("\"");
        }
        // googlmapsapikey_ : api-key of google-maps api service
        if (googlmapsapikey_ != null)
        {
            buffer.append(" googlmapsapikey=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getGooglmapsapikey()))).append("\"");
        }
        // defaultrestapiversion_ : default REST API version
        if (defaultrestapiversion_ != null)
        {
            buffer.append(" defaultrestapiversion=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getDefaultrestapiversion()))).append("\"");
        }
        // httpSessionStoreType_ : httpSession strore type
        if (httpSessionStoreType_ != null)
        {
            buffer.append(" httpSessionStoreType=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getHttpSessionStoreType()))).append("\"");
        }
        // dateformat_ : The format for date
        if (dateformat_ != null)
        {
            buffer.append(" dateformat=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getDateformat()))).append("\"");
        }
        // timeformat_ : The format for time
        if (timeformat_ != null)
        {
            buffer.append(" timeformat=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getTimeformat()))).append("\"");
        }
        // datetimeformat_ : The format for datetime
        if (datetimeformat_ != null)
        {
            buffer.append(" datetimeformat=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getDatetimeformat()))).append("\"");
        }
        // appModeManagerType_ : App Mode Manager type
        if (appModeManagerType_ != null)
        {
            buffer.append(" appModeManagerType=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getAppModeManagerType()))).append("\"");
        }
        // sessionCookieDomain_ : SessionCookie Domain
        if (sessionCookieDomain_ != null)
        {
            buffer.append(" sessionCookieDomain=");
            buffer.append("\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getSessionCookieDomain()))).append("\"");
        }
        // domain_ : Domain.<br> none : -1<br> basic: 0<br> interface : 1
        if (domain_ != null)
        {
            buffer.append(" domain=");
            buffer.append("\"").append(URelaxer.getString(getDomain())).append("\"");
        }
        // beforeDeleteCheckOtherModelRef_ : check modelReference before delete? If true, check reference when delete model.
        if (beforeDeleteCheckOtherModelRef_ != null)
        {
            buffer.append(" beforeDelete_checkOtherModelRef=");
            buffer.append("\"").append(URelaxer.getString(getBeforeDeleteCheckOtherModelRef())).append("\"");
        }
        // content_
        int size = content_.size();
        // Entries may add attributes to this start tag: each one's makeTextAttribute runs before >
        // is written, and a second pass in the same order writes each entry's element body.
        for (int i = 0; i < size; i++)
        {
            IEnvironmentChoice value = (IEnvironmentChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }
        // Closes the start tag only after both attributes and entry attributes are out.
        buffer.append(">");
        // content_
        size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IEnvironmentChoice value = (IEnvironmentChoice)content_.get(i);
            value.makeTextElement(buffer);
        }
        // The end tag is always written, even with an empty content_.
        buffer.append("</environment>");
    }

    public void makeTextElement(Writer buffer)
    throws IOException
    {
        // Produces the same text as the StringBuffer variant, written straight to the Writer; an
        // IOException stops output partway, leaving a partial element in the writer.
        buffer.write("<environment");
        // invalidMark_ : invalid mark
        if (invalidMark_ != null)
        {
            buffer.write(" invalidMark=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getInvalidMark())));
            buffer.write("\"");
        }
        // tomcat_ : Tomcat Version
        if (tomcat_ != null)
        {
            buffer.write(" tomcat=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcat())));
            buffer.write("\"");
        }
        // tomcatdir_ : Tomcat Directory
        if (tomcatdir_ != null)
        {
            buffer.write(" tomcatdir=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatdir())));
            buffer.write("\"");
        }
        // tomcatpac_ : tomcat_package
        if (tomcatpac_ != null)
        {
            buffer.write(" tomcatpac=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatpac())));
            buffer.write("\"");
        }
        // mxmem_ : mx-memory of Tomcat
        if (mxmem_ != null)
        {
            buffer.write(" mxmem=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMxmem())));
            buffer.write("\"");
        }
        // msmem_ : ms-memory of Tomcat
        if (msmem_ != null)
        {
            buffer.write(" msmem=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMsmem())));
            buffer.write("\"");
        }
        // maxRAMPercentage_ : maximum RAM Percentage. MaxRAM : -XX:MaxRAM
        if (maxRAMPercentage_ != null)
        {
            buffer.write(" maxRAMPercentage=");
            buffer.write("\"");
            // Double values are printed through URelaxer.getString without attribute escaping.
            buffer.write(URelaxer.getString(getMaxRAMPercentage()));
            buffer.write("\"");
        }
        // initialRAMPercentage_ : minimum RAM Percentage. InitialRAM : -XX:InitialRAM
        if (initialRAMPercentage_ != null)
        {
            buffer.write(" initialRAMPercentage=");
            buffer.write("\"");
            buffer.write(URelaxer.getString(getInitialRAMPercentage()));
            buffer.write("\"");
        }
        // tomcatOption_ : Tomcat option
        if (tomcatOption_ != null)
        {
            buffer.write(" tomcatOption=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatOption())));
            buffer.write("\"");
        }
        // tomcatHttpPort_ : http-port of Tomcat
        if (tomcatHttpPort_ != null)
        {
            buffer.write(" tomcatHttpPort=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatHttpPort())));
            buffer.write("\"");
        }
        // tomcatAJP13Port_ : AJP13 port of Tomcat
        if (tomcatAJP13Port_ != null)
        {
            buffer.write(" tomcatAJP13Port=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatAJP13Port())));
            buffer.write("\"");
        }
        // tomcatAJP13Secret_ : AJP13 secret of Tomcat
        if (tomcatAJP13Secret_ != null)
        {
            buffer.write(" tomcatAJP13Secret=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatAJP13Secret())));
            buffer.write("\"");
        }
        // tomcatServerPort_ : Server port of Tomcat
        if (tomcatServerPort_ != null)
        {
            buffer.write(" tomcatServerPort=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatServerPort())));
            buffer.write("\"");
        }
        // tomcatServerShutdown_ : Server shutdown of Tomcat
        if (tomcatServerShutdown_ != null)
        {
            buffer.write(" tomcatServerShutdown=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatServerShutdown())));
            buffer.write("\"");
        }
        // tomcatRedirectPort_ : Redirect port of Tomcat
        if (tomcatRedirectPort_ != null)
        {
            buffer.write(" tomcatRedirectPort=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatRedirectPort())));
            buffer.write("\"");
        }
        // tomcatMaxHttpHeaderSize_ : MaxHttpHeaderSize of Tomcat
        if (tomcatMaxHttpHeaderSize_ != null)
        {
            buffer.write(" tomcatMaxHttpHeaderSize=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatMaxHttpHeaderSize())));
            buffer.write("\"");
        }
        // tomcatMaxParameterCount_ : MaxParameterCount of Tomcat
        if (tomcatMaxParameterCount_ != null)
        {
            buffer.write(" tomcatMaxParameterCount=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatMaxParameterCount())));
            buffer.write("\"");
        }
        // tomcatMaxPostSize_ : MaxPostSize of Tomcat
        if (tomcatMaxPostSize_ != null)
        {
            buffer.write(" tomcatMaxPostSize=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatMaxPostSize())));
            buffer.write("\"");
        }
        // tomcatCacheMaxSize_ : CacheMaxSize of Tomcat
        if (tomcatCacheMaxSize_ != null)
        {
            buffer.write(" tomcatCacheMaxSize=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatCacheMaxSize())));
            buffer.write("\"");
        }
        // tomcatCacheTtl_ : CacheTtl of Tomcat
        if (tomcatCacheTtl_ != null)
        {
            buffer.write(" tomcatCacheTtl=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatCacheTtl())));
            buffer.write("\"");
        }
        // isROOTdeployment_ : Is ROOT deployment?
        if (isROOTdeployment_ != null)
        {
            buffer.write(" isROOTdeployment=");
            buffer.write("\"");
            buffer.write(URelaxer.getString(getIsROOTdeployment()));
            buffer.write("\"");
        }
        // forceOutputNoCache_ : The Content-type of WebPage is text/plain and add no-cache option.
        if (forceOutputNoCache_ != null)
        {
            buffer.write(" forceOutputNoCache=");
            buffer.write("\"");
            buffer.write(URelaxer.getString(getForceOutputNoCache()));
            buffer.write("\"");
        }
        // checkClientSessionId_ : check session id of client? If true, check the difference of session of client and server.
        if (checkClientSessionId_ != null)
        {
            buffer.write(" checkClientSessionId=");
            buffer.write("\"");
            buffer.write(URelaxer.getString(getCheckClientSessionId()));
            buffer.write("\"");
        }
        // authenticationType_ : Authentication method
        if (authenticationType_ != null)
        {
            buffer.write(" authenticationType=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthenticationType())));
            buffer.write("\"");
        }
        // authLDAPUrl_ : LDAP url
        if (authLDAPUrl_ != null)
        {
            buffer.write(" auth_LDAP_url=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPUrl())));
            buffer.write("\"");
        }
        // authLDAPFilter_ : LDAP filter
        if (authLDAPFilter_ != null)
        {
            buffer.write(" auth_LDAP_filter=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPFilter())));
            buffer.write("\"");
        }
        // authLDAPSearchbase_ : LDAP searchbase
        if (authLDAPSearchbase_ != null)
        {
            buffer.write(" auth_LDAP_searchbase=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPSearchbase())));
            buffer.write("\"");
        }
        // authLDAPScope_ : LDAP scope
        if (authLDAPScope_ != null)
        {
            buffer.write(" auth_LDAP_scope=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPScope())));
            buffer.write("\"");
        }
        // authCASUrlPrefix_ : CAS url prefix
        if (authCASUrlPrefix_ != null)
        {
            buffer.write(" auth_CAS_url_prefix=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthCASUrlPrefix())));
            buffer.write("\"");
        }
        // authCASServiceUrl_ : CAS service url
        if (authCASServiceUrl_ != null)
        {
            buffer.write(" auth_CAS_service_url=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthCASServiceUrl())));
            buffer.write("\"");
        }
        // authLDAPUserDn_ : LDAP UserDn
        if (authLDAPUserDn_ != null)
        {
            buffer.write(" auth_LDAP_userDn=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPUserDn())));
            buffer.write("\"");
        }
        // authLDAPPassword_ : LDAP Password
        if (authLDAPPassword_ != null)
        {
            buffer.write(" auth_LDAP_password=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPPassword())));
            buffer.write("\"");
        }
        // javacMaxMemory_ : -Xmx parameter of javac
        if (javacMaxMemory_ != null)
        {
            buffer.write(" javacMaxMemory=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJavacMaxMemory())));
            buffer.write("\"");
        }
        // javadocMaxMemory_ : -Xmx parameter of javadoc
        if (javadocMaxMemory_ != null)
        {
            buffer.write(" javadocMaxMemory=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJavadocMaxMemory())));
            buffer.write("\"");
        }
        // jvmMaxPermSize_ : -XX:MaxPermSize parameter of java
        if (jvmMaxPermSize_ != null)
        {
            buffer.write(" jvmMaxPermSize=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJvmMaxPermSize())));
            buffer.write("\"");
        }
        // javacTarget_ : -target parameter of javac
        if (javacTarget_ != null)
        {
            buffer.write(" javacTarget=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJavacTarget())));
            buffer.write("\"");
        }
        // javacSource_ : -source parameter of javac
        if (javacSource_ != null)
        {
            buffer.write(" javacSource=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJavacSource())));
            buffer.write("\"");
        }
        // browserCacheMaxAge_ : Max-Age of Browser Cache
        if (browserCacheMaxAge_ != null)
        {
            buffer.write(" browserCacheMaxAge=");
            buffer.write("\"");
            buffer.write(URelaxer.getString(getBrowserCacheMaxAge()));
            buffer.write("\"");
        }
        // dojoExtractDir_ : The directory that contain dojo
        if (dojoExtractDir_ != null)
        {
            buffer.write(" dojo_extract_dir=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDojoExtractDir())));
            buffer.write("\"");
        }
        // dojopac_ : The package name of "Change dojo" function
        if (dojopac_ != null)
        {
            buffer.write(" dojopac=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDojopac())));
            buffer.write("\"");
        }
        // dojoWebpageDir_ : The default value of dojo webpage directory
        if (dojoWebpageDir_ != null)
        {
            buffer.write(" dojo_webpage_dir=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDojoWebpageDir())));
            buffer.write("\"");
        }
        // changeAjaxElement_ : Change AjaxElement when SQL excuted?
        if (changeAjaxElement_ != null)
        {
            buffer.write(" change_ajax_element=");
            buffer.write("\"");
            buffer.write(URelaxer.getString(getChangeAjaxElement()));
            buffer.write("\"");
        }
        // textsearchMaxcharPerData_ : The maxchar per data when extract text of binary
        if (textsearchMaxcharPerData_ != null)
        {
            buffer.write(" textsearch_maxchar_per_data=");
            buffer.write("\"");
            buffer.write(URelaxer.getString(getTextsearchMaxcharPerData()));
            buffer.write("\"");
        }
        // textsearchTextExtractor_ : The class name for extract text of binary
        if (textsearchTextExtractor_ != null)
        {
            buffer.write(" textsearch_text_extractor=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTextsearchTextExtractor())));
            buffer.write("\"");
        }
        // logtype_ : The type of logging.
        if (logtype_ != null)
        {
            buffer.write(" logtype=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLogtype())));
            buffer.write("\"");
        }
        // remindPassword_ : The message of "Remind Password" button
        if (remindPassword_ != null)
        {
            buffer.write(" remind_password=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRemindPassword())));
            buffer.write("\"");
        }
        // googlmapsapikey_ : api-key of google-maps api service
        if (googlmapsapikey_ != null)
        {
            buffer.write(" googlmapsapikey=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getGooglmapsapikey())));
            buffer.write("\"");
        }
        // defaultrestapiversion_ : default REST API version
        if (defaultrestapiversion_ != null)
        {
            buffer.write(" defaultrestapiversion=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDefaultrestapiversion())));
            buffer.write("\"");
        }
        // httpSessionStoreType_ : httpSession strore type
        if (httpSessionStoreType_ != null)
        {
            buffer.write(" httpSessionStoreType=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHttpSessionStoreType())));
            buffer.write("\"");
        }
        // dateformat_ : The format for date
        if (dateformat_ != null)
        {
            buffer.write(" dateformat=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDateformat())));
            buffer.write("\"");
        }
        // timeformat_ : The format for time
        if (timeformat_ != null)
        {
            buffer.write(" timeformat=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTimeformat())));
            buffer.write("\"");
        }
        // datetimeformat_ : The format for datetime
        if (datetimeformat_ != null)
        {
            buffer.write(" datetimeformat=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDatetimeformat())));
            buffer.write("\"");
        }
        // appModeManagerType_ : App Mode Manager type
        if (appModeManagerType_ != null)
        {
            buffer.write(" appModeManagerType=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAppModeManagerType())));
            buffer.write("\"");
        }
        // sessionCookieDomain_ : SessionCookie Domain
        if (sessionCookieDomain_ != null)
        {
            buffer.write(" sessionCookieDomain=");
            buffer.write("\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSessionCookieDomain())));
            buffer.write("\"");
        }
        // domain_ : Domain.<br> none : -1<br> basic: 0<br> interface : 1
        if (domain_ != null)
        {
            buffer.write(" domain=");
            buffer.write("\"");
            buffer.write(URelaxer.getString(getDomain()));
            buffer.write("\"");
        }
        // beforeDeleteCheckOtherModelRef_ : check modelReference before delete? If true, check reference when delete model.
        if (beforeDeleteCheckOtherModelRef_ != null)
        {
            buffer.write(" beforeDelete_checkOtherModelRef=");
            buffer.write("\"");
            buffer.write(URelaxer.getString(getBeforeDeleteCheckOtherModelRef()));
            buffer.write("\"");
        }
        // content_
        int size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IEnvironmentChoice value = (IEnvironmentChoice)content_.get(i);
            // Entries receive the same Writer, so their output is interleaved into this element's
            // start tag.
            value.makeTextAttribute(buffer);
        }
        buffer.write(">");
        // content_
        size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IEnvironmentChoice value = (IEnvironmentChoice)content_.get(i);
            value.makeTextElement(buffer);
        }
        // Reached only if no write before it threw.
        buffer.write("</environment>");
    }

    public void makeTextElement(PrintWriter buffer)
    {
        // Same text again; PrintWriter does not throw IOException, so a failed write shows up only
        // through its checkError method.
        buffer.print("<environment");
        // invalidMark_ : invalid mark
        if (invalidMark_ != null)
        {
            buffer.print(" invalidMark=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getInvalidMark())));
            buffer.print("\"");
        }
        // tomcat_ : Tomcat Version
        if (tomcat_ != null)
        {
            buffer.print(" tomcat=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcat())));
            buffer.print("\"");
        }
        // tomcatdir_ : Tomcat Directory
        if (tomcatdir_ != null)
        {
            buffer.print(" tomcatdir=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatdir())));
            buffer.print("\"");
        }
        // tomcatpac_ : tomcat_package
        if (tomcatpac_ != null)
        {
            buffer.print(" tomcatpac=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatpac())));
            buffer.print("\"");
        }
        // mxmem_ : mx-memory of Tomcat
        if (mxmem_ != null)
        {
            buffer.print(" mxmem=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMxmem())));
            buffer.print("\"");
        }
        // msmem_ : ms-memory of Tomcat
        if (msmem_ != null)
        {
            buffer.print(" msmem=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMsmem())));
            buffer.print("\"");
        }
        // maxRAMPercentage_ : maximum RAM Percentage. MaxRAM : -XX:MaxRAM
        if (maxRAMPercentage_ != null)
        {
            buffer.print(" maxRAMPercentage=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getMaxRAMPercentage()));
            buffer.print("\"");
        }
        // initialRAMPercentage_ : minimum RAM Percentage. InitialRAM : -XX:InitialRAM
        if (initialRAMPercentage_ != null)
        {
            buffer.print(" initialRAMPercentage=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getInitialRAMPercentage()));
            buffer.print("\"");
        }
        // tomcatOption_ : Tomcat option
        if (tomcatOption_ != null)
        {
            buffer.print(" tomcatOption=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatOption())));
            buffer.print("\"");
        }
        // tomcatHttpPort_ : http-port of Tomcat
        if (tomcatHttpPort_ != null)
        {
            buffer.print(" tomcatHttpPort=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatHttpPort())));
            buffer.print("\"");
        }
        // tomcatAJP13Port_ : AJP13 port of Tomcat
        if (tomcatAJP13Port_ != null)
        {
            buffer.print(" tomcatAJP13Port=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatAJP13Port())));
            buffer.print("\"");
        }
        // tomcatAJP13Secret_ : AJP13 secret of Tomcat
        if (tomcatAJP13Secret_ != null)
        {
            buffer.print(" tomcatAJP13Secret=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatAJP13Secret())));
            buffer.print("\"");
        }
        // tomcatServerPort_ : Server port of Tomcat
        if (tomcatServerPort_ != null)
        {
            buffer.print(" tomcatServerPort=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatServerPort())));
            buffer.print("\"");
        }
        // tomcatServerShutdown_ : Server shutdown of Tomcat
        if (tomcatServerShutdown_ != null)
        {
            buffer.print(" tomcatServerShutdown=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatServerShutdown())));
            buffer.print("\"");
        }
        // tomcatRedirectPort_ : Redirect port of Tomcat
        if (tomcatRedirectPort_ != null)
        {
            buffer.print(" tomcatRedirectPort=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatRedirectPort())));
            buffer.print("\"");
        }
        // tomcatMaxHttpHeaderSize_ : MaxHttpHeaderSize of Tomcat
        if (tomcatMaxHttpHeaderSize_ != null)
        {
            buffer.print(" tomcatMaxHttpHeaderSize=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatMaxHttpHeaderSize())));
            buffer.print("\"");
        }
        // tomcatMaxParameterCount_ : MaxParameterCount of Tomcat
        if (tomcatMaxParameterCount_ != null)
        {
            buffer.print(" tomcatMaxParameterCount=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatMaxParameterCount())));
            buffer.print("\"");
        }
        // tomcatMaxPostSize_ : MaxPostSize of Tomcat
        if (tomcatMaxPostSize_ != null)
        {
            buffer.print(" tomcatMaxPostSize=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatMaxPostSize())));
            buffer.print("\"");
        }
        // tomcatCacheMaxSize_ : CacheMaxSize of Tomcat
        if (tomcatCacheMaxSize_ != null)
        {
            buffer.print(" tomcatCacheMaxSize=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatCacheMaxSize())));
            buffer.print("\"");
        }
        // tomcatCacheTtl_ : CacheTtl of Tomcat
        if (tomcatCacheTtl_ != null)
        {
            buffer.print(" tomcatCacheTtl=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTomcatCacheTtl())));
            buffer.print("\"");
        }
        // isROOTdeployment_ : Is ROOT deployment?
        if (isROOTdeployment_ != null)
        {
            buffer.print(" isROOTdeployment=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getIsROOTdeployment()));
            buffer.print("\"");
        }
        // forceOutputNoCache_ : The Content-type of WebPage is text/plain and add no-cache option.
        if (forceOutputNoCache_ != null)
        {
            buffer.print(" forceOutputNoCache=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getForceOutputNoCache()));
            buffer.print("\"");
        }
        // checkClientSessionId_ : check session id of client? If true, check the difference of session of client and server.
        if (checkClientSessionId_ != null)
        {
            buffer.print(" checkClientSessionId=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getCheckClientSessionId()));
            buffer.print("\"");
        }
        // authenticationType_ : Authentication method
        if (authenticationType_ != null)
        {
            buffer.print(" authenticationType=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthenticationType())));
            buffer.print("\"");
        }
        // authLDAPUrl_ : LDAP url
        if (authLDAPUrl_ != null)
        {
            buffer.print(" auth_LDAP_url=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPUrl())));
            buffer.print("\"");
        }
        // authLDAPFilter_ : LDAP filter
        if (authLDAPFilter_ != null)
        {
            buffer.print(" auth_LDAP_filter=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPFilter())));
            buffer.print("\"");
        }
        // authLDAPSearchbase_ : LDAP searchbase
        if (authLDAPSearchbase_ != null)
        {
            buffer.print(" auth_LDAP_searchbase=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPSearchbase())));
            buffer.print("\"");
        }
        // authLDAPScope_ : LDAP scope
        if (authLDAPScope_ != null)
        {
            buffer.print(" auth_LDAP_scope=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPScope())));
            buffer.print("\"");
        }
        // authCASUrlPrefix_ : CAS url prefix
        if (authCASUrlPrefix_ != null)
        {
            buffer.print(" auth_CAS_url_prefix=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthCASUrlPrefix())));
            buffer.print("\"");
        }
        // authCASServiceUrl_ : CAS service url
        if (authCASServiceUrl_ != null)
        {
            buffer.print(" auth_CAS_service_url=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthCASServiceUrl())));
            buffer.print("\"");
        }
        // authLDAPUserDn_ : LDAP UserDn
        if (authLDAPUserDn_ != null)
        {
            buffer.print(" auth_LDAP_userDn=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPUserDn())));
            buffer.print("\"");
        }
        // authLDAPPassword_ : LDAP Password
        if (authLDAPPassword_ != null)
        {
            buffer.print(" auth_LDAP_password=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthLDAPPassword())));
            buffer.print("\"");
        }
        // javacMaxMemory_ : -Xmx parameter of javac
        if (javacMaxMemory_ != null)
        {
            buffer.print(" javacMaxMemory=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJavacMaxMemory())));
            buffer.print("\"");
        }
        // javadocMaxMemory_ : -Xmx parameter of javadoc
        if (javadocMaxMemory_ != null)
        {
            buffer.print(" javadocMaxMemory=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJavadocMaxMemory())));
            buffer.print("\"");
        }
        // jvmMaxPermSize_ : -XX:MaxPermSize parameter of java
        if (jvmMaxPermSize_ != null)
        {
            buffer.print(" jvmMaxPermSize=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJvmMaxPermSize())));
            buffer.print("\"");
        }
        // javacTarget_ : -target parameter of javac
        if (javacTarget_ != null)
        {
            buffer.print(" javacTarget=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJavacTarget())));
            buffer.print("\"");
        }
        // javacSource_ : -source parameter of javac
        if (javacSource_ != null)
        {
            buffer.print(" javacSource=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJavacSource())));
            buffer.print("\"");
        }
        // browserCacheMaxAge_ : Max-Age of Browser Cache
        if (browserCacheMaxAge_ != null)
        {
            buffer.print(" browserCacheMaxAge=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getBrowserCacheMaxAge()));
            buffer.print("\"");
        }
        // dojoExtractDir_ : The directory that contain dojo
        if (dojoExtractDir_ != null)
        {
            buffer.print(" dojo_extract_dir=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDojoExtractDir())));
            buffer.print("\"");
        }
        // dojopac_ : The package name of "Change dojo" function
        if (dojopac_ != null)
        {
            buffer.print(" dojopac=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDojopac())));
            buffer.print("\"");
        }
        // dojoWebpageDir_ : The default value of dojo webpage directory
        if (dojoWebpageDir_ != null)
        {
            buffer.print(" dojo_webpage_dir=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDojoWebpageDir())));
            buffer.print("\"");
        }
        // changeAjaxElement_ : Change AjaxElement when SQL excuted?
        if (changeAjaxElement_ != null)
        {
            buffer.print(" change_ajax_element=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getChangeAjaxElement()));
            buffer.print("\"");
        }
        // textsearchMaxcharPerData_ : The maxchar per data when extract text of binary
        if (textsearchMaxcharPerData_ != null)
        {
            buffer.print(" textsearch_maxchar_per_data=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getTextsearchMaxcharPerData()));
            buffer.print("\"");
        }
        // textsearchTextExtractor_ : The class name for extract text of binary
        if (textsearchTextExtractor_ != null)
        {
            buffer.print(" textsearch_text_extractor=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTextsearchTextExtractor())));
            buffer.print("\"");
        }
        // logtype_ : The type of logging.
        if (logtype_ != null)
        {
            buffer.print(" logtype=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLogtype())));
            buffer.print("\"");
        }
        // remindPassword_ : The message of "Remind Password" button
        if (remindPassword_ != null)
        {
            buffer.print(" remind_password=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRemindPassword())));
            buffer.print("\"");
        }
        // googlmapsapikey_ : api-key of google-maps api service
        if (googlmapsapikey_ != null)
        {
            buffer.print(" googlmapsapikey=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getGooglmapsapikey())));
            buffer.print("\"");
        }
        // defaultrestapiversion_ : default REST API version
        if (defaultrestapiversion_ != null)
        {
            buffer.print(" defaultrestapiversion=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDefaultrestapiversion())));
            buffer.print("\"");
        }
        // httpSessionStoreType_ : httpSession strore type
        if (httpSessionStoreType_ != null)
        {
            buffer.print(" httpSessionStoreType=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHttpSessionStoreType())));
            buffer.print("\"");
        }
        // dateformat_ : The format for date
        if (dateformat_ != null)
        {
            buffer.print(" dateformat=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDateformat())));
            buffer.print("\"");
        }
        // timeformat_ : The format for time
        if (timeformat_ != null)
        {
            buffer.print(" timeformat=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTimeformat())));
            buffer.print("\"");
        }
        // datetimeformat_ : The format for datetime
        if (datetimeformat_ != null)
        {
            buffer.print(" datetimeformat=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDatetimeformat())));
            buffer.print("\"");
        }
        // appModeManagerType_ : App Mode Manager type
        if (appModeManagerType_ != null)
        {
            buffer.print(" appModeManagerType=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAppModeManagerType())));
            buffer.print("\"");
        }
        // sessionCookieDomain_ : SessionCookie Domain
        if (sessionCookieDomain_ != null)
        {
            buffer.print(" sessionCookieDomain=");
            buffer.print("\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSessionCookieDomain())));
            buffer.print("\"");
        }
        // domain_ : Domain.<br> none : -1<br> basic: 0<br> interface : 1
        if (domain_ != null)
        {
            buffer.print(" domain=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getDomain()));
            buffer.print("\"");
        }
        // beforeDeleteCheckOtherModelRef_ : check modelReference before delete? If true, check reference when delete model.
        if (beforeDeleteCheckOtherModelRef_ != null)
        {
            buffer.print(" beforeDelete_checkOtherModelRef=");
            buffer.print("\"");
            buffer.print(URelaxer.getString(getBeforeDeleteCheckOtherModelRef()));
            buffer.print("\"");
        }
        // content_
        int size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IEnvironmentChoice value = (IEnvironmentChoice)content_.get(i);
            // Entries get the same PrintWriter for their attributes before the start tag closes.
            value.makeTextAttribute(buffer);
        }
        buffer.print(">");
        // content_
        size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IEnvironmentChoice value = (IEnvironmentChoice)content_.get(i);
            value.makeTextElement(buffer);
        }
        // Closing tag, written after every entry's body.
        buffer.print("</environment>");
    }

    /**
     * Contributes no attributes to an enclosing start tag; all of this object's text comes from
     * makeTextElement.
     */
    public void makeTextAttribute(StringBuffer buffer)
    {
    }

    /**
     * Writes nothing, so no IOException can come from this body.
     */
    public void makeTextAttribute(Writer buffer)
    throws IOException
    {
    }

    /**
     * Writes nothing; the environment element carries its attributes in its own start tag.
     */
    public void makeTextAttribute(PrintWriter buffer)
    {
    }

    public String getInvalidMarkAsString()
    {
        // Passes the getter's result, fallback included, to URelaxer.getString, so unlike the
        // writers these AsString methods report defaults for unset fields.
        return URelaxer.getString(getInvalidMark());
    }

    public String getTomcatAsString()
    {
        return URelaxer.getString(getTomcat());
    }

    public String getTomcatdirAsString()
    {
        return URelaxer.getString(getTomcatdir());
    }

    public String getTomcatpacAsString()
    {
        return URelaxer.getString(getTomcatpac());
    }

    public String getMxmemAsString()
    {
        // getMxmem() has no fallback, so null is what URelaxer.getString receives while the field
        // is unset.
        return URelaxer.getString(getMxmem());
    }

    public String getMsmemAsString()
    {
        return URelaxer.getString(getMsmem());
    }

    public String getMaxRAMPercentageAsString()
    {
        // An unset field reaches URelaxer.getString as NaN.
        return URelaxer.getString(getMaxRAMPercentage());
    }

    public String getInitialRAMPercentageAsString()
    {
        return URelaxer.getString(getInitialRAMPercentage());
    }

    public String getTomcatOptionAsString()
    {
        return URelaxer.getString(getTomcatOption());
    }

    public String getTomcatHttpPortAsString()
    {
        return URelaxer.getString(getTomcatHttpPort());
    }

    public String getTomcatAJP13PortAsString()
    {
        return URelaxer.getString(getTomcatAJP13Port());
    }

    public String getTomcatAJP13SecretAsString()
    {
        return URelaxer.getString(getTomcatAJP13Secret());
    }

    public String getTomcatServerPortAsString()
    {
        return URelaxer.getString(getTomcatServerPort());
    }

    public String getTomcatServerShutdownAsString()
    {
        return URelaxer.getString(getTomcatServerShutdown());
    }

    public String getTomcatRedirectPortAsString()
    {
        return URelaxer.getString(getTomcatRedirectPort());
    }

    public String getTomcatMaxHttpHeaderSizeAsString()
    {
        return URelaxer.getString(getTomcatMaxHttpHeaderSize());
    }

    public String getTomcatMaxParameterCountAsString()
    {
        return URelaxer.getString(getTomcatMaxParameterCount());
    }

    public String getTomcatMaxPostSizeAsString()
    {
        return URelaxer.getString(getTomcatMaxPostSize());
    }

    public String getTomcatCacheMaxSizeAsString()
    {
        return URelaxer.getString(getTomcatCacheMaxSize());
    }

    public String getTomcatCacheTtlAsString()
    {
        return URelaxer.getString(getTomcatCacheTtl());
    }

    public String getIsROOTdeploymentAsString()
    {
        // An unset field reaches URelaxer.getString as false, the getter's fallback.
        return URelaxer.getString(getIsROOTdeployment());
    }

    public String getForceOutputNoCacheAsString()
    {
        return URelaxer.getString(getForceOutputNoCache());
    }

    public String getCheckClientSessionIdAsString()
    {
        return URelaxer.getString(getCheckClientSessionId());
    }

    public String getAuthenticationTypeAsString()
    {
        return URelaxer.getString(getAuthenticationType());
    }

    public String getAuthLDAPUrlAsString()
    {
        return URelaxer.getString(getAuthLDAPUrl());
    }

    public String getAuthLDAPFilterAsString()
    {
        return URelaxer.getString(getAuthLDAPFilter());
    }

    public String getAuthLDAPSearchbaseAsString()
    {
        return URelaxer.getString(getAuthLDAPSearchbase());
    }

    public String getAuthLDAPScopeAsString()
    {
        return URelaxer.getString(getAuthLDAPScope());
    }

    public String getAuthCASUrlPrefixAsString()
    {
        return URelaxer.getString(getAuthCASUrlPrefix());
    }

    public String getAuthCASServiceUrlAsString()
    {
        return URelaxer.getString(getAuthCASServiceUrl());
    }

    public String getAuthLDAPUserDnAsString()
    {
        return URelaxer.getString(getAuthLDAPUserDn());
    }

    public String getAuthLDAPPasswordAsString()
    {
        return URelaxer.getString(getAuthLDAPPassword());
    }

    public String getJavacMaxMemoryAsString()
    {
        return URelaxer.getString(getJavacMaxMemory());
    }

    public String getJavadocMaxMemoryAsString()
    {
        return URelaxer.getString(getJavadocMaxMemory());
    }

    public String getJvmMaxPermSizeAsString()
    {
        return URelaxer.getString(getJvmMaxPermSize());
    }

    public String getJavacTargetAsString()
    {
        return URelaxer.getString(getJavacTarget());
    }

    public String getJavacSourceAsString()
    {
        return URelaxer.getString(getJavacSource());
    }

    public String getBrowserCacheMaxAgeAsString()
    {
        // An unset field reaches URelaxer.getString as -1.
        return URelaxer.getString(getBrowserCacheMaxAge());
    }

    public String getDojoExtractDirAsString()
    {
        return URelaxer.getString(getDojoExtractDir());
    }

    public String getDojopacAsString()
    {
        return URelaxer.getString(getDojopac());
    }

    public String getDojoWebpageDirAsString()
    {
        return URelaxer.getString(getDojoWebpageDir());
    }

    public String getChangeAjaxElementAsString()
    {
        return URelaxer.getString(getChangeAjaxElement());
    }

    public String getTextsearchMaxcharPerDataAsString()
    {
        return URelaxer.getString(getTextsearchMaxcharPerData());
    }

    public String getTextsearchTextExtractorAsString()
    {
        return URelaxer.getString(getTextsearchTextExtractor());
    }

    public String getLogtypeAsString()
    {
        return URelaxer.getString(getLogtype());
    }

    public String getRemindPasswordAsString()
    {
        return URelaxer.getString(getRemindPassword());
    }

    public String getGooglmapsapikeyAsString()
    {
        return URelaxer.getString(getGooglmapsapikey());
    }

    public String getDefaultrestapiversionAsString()
    {
        return URelaxer.getString(getDefaultrestapiversion());
    }

    public String getHttpSessionStoreTypeAsString()
    {
        return URelaxer.getString(getHttpSessionStoreType());
    }

    public String getDateformatAsString()
    {
        return URelaxer.getString(getDateformat());
    }

    public String getTimeformatAsString()
    {
        return URelaxer.getString(getTimeformat());
    }

    public String getDatetimeformatAsString()
    {
        return URelaxer.getString(getDatetimeformat());
    }

    public String getAppModeManagerTypeAsString()
    {
        return URelaxer.getString(getAppModeManagerType());
    }

    public String getSessionCookieDomainAsString()
    {
        return URelaxer.getString(getSessionCookieDomain());
    }

    public String getDomainAsString()
    {
        // An unset field reaches URelaxer.getString as -1, the same as an explicit -1.
        return URelaxer.getString(getDomain());
    }

    public String getBeforeDeleteCheckOtherModelRefAsString()
    {
        return URelaxer.getString(getBeforeDeleteCheckOtherModelRef());
    }

    public void setInvalidMarkByString(String string)
    {
        // String fields are stored as given; passing null returns the field to unset.
        setInvalidMark(string);
    }

    public void setTomcatByString(String string)
    {
        setTomcat(string);
    }

    public void setTomcatdirByString(String string)
    {
        setTomcatdir(string);
    }

    public void setTomcatpacByString(String string)
    {
        setTomcatpac(string);
    }

    public void setMxmemByString(String string)
    {
        setMxmem(string);
    }

    public void setMsmemByString(String string)
    {
        setMsmem(string);
    }

    public void setMaxRAMPercentageByString(String string)
    {
        // Double.parseDouble turns "75" into 75.0; text that is not a number throws
        // NumberFormatException and null throws NullPointerException, leaving the field unchanged
        // either way.
        setMaxRAMPercentage(Double.parseDouble(string));
    }

    public void setInitialRAMPercentageByString(String string)
    {
        setInitialRAMPercentage(Double.parseDouble(string));
    }

    public void setTomcatOptionByString(String string)
    {
        setTomcatOption(string);
    }

    public void setTomcatHttpPortByString(String string)
    {
        setTomcatHttpPort(string);
    }

    public void setTomcatAJP13PortByString(String string)
    {
        setTomcatAJP13Port(string);
    }

    public void setTomcatAJP13SecretByString(String string)
    {
        setTomcatAJP13Secret(string);
    }

    public void setTomcatServerPortByString(String string)
    {
        setTomcatServerPort(string);
    }

    public void setTomcatServerShutdownByString(String string)
    {
        setTomcatServerShutdown(string);
    }

    public void setTomcatRedirectPortByString(String string)
    {
        setTomcatRedirectPort(string);
    }

    public void setTomcatMaxHttpHeaderSizeByString(String string)
    {
        setTomcatMaxHttpHeaderSize(string);
    }

    public void setTomcatMaxParameterCountByString(String string)
    {
        setTomcatMaxParameterCount(string);
    }

    public void setTomcatMaxPostSizeByString(String string)
    {
        setTomcatMaxPostSize(string);
    }

    public void setTomcatCacheMaxSizeByString(String string)
    {
        setTomcatCacheMaxSize(string);
    }

    public void setTomcatCacheTtlByString(String string)
    {
        setTomcatCacheTtl(string);
    }

    public void setIsROOTdeploymentByString(String string)
    {
        // new Boolean(string) is true only for "true" in any letter case; "yes", "1", an empty
        // string or null all store false, never unset.
        setIsROOTdeployment(new Boolean(string).booleanValue());
    }

    public void setForceOutputNoCacheByString(String string)
    {
        setForceOutputNoCache(new Boolean(string).booleanValue());
    }

    public void setCheckClientSessionIdByString(String string)
    {
        setCheckClientSessionId(new Boolean(string).booleanValue());
    }

    public void setAuthenticationTypeByString(String string)
    {
        setAuthenticationType(string);
    }

    public void setAuthLDAPUrlByString(String string)
    {
        setAuthLDAPUrl(string);
    }

    public void setAuthLDAPFilterByString(String string)
    {
        setAuthLDAPFilter(string);
    }

    public void setAuthLDAPSearchbaseByString(String string)
    {
        setAuthLDAPSearchbase(string);
    }

    public void setAuthLDAPScopeByString(String string)
    {
        setAuthLDAPScope(string);
    }

    public void setAuthCASUrlPrefixByString(String string)
    {
        setAuthCASUrlPrefix(string);
    }

    public void setAuthCASServiceUrlByString(String string)
    {
        setAuthCASServiceUrl(string);
    }

    public void setAuthLDAPUserDnByString(String string)
    {
        setAuthLDAPUserDn(string);
    }

    public void setAuthLDAPPasswordByString(String string)
    {
        setAuthLDAPPassword(string);
    }

    public void setJavacMaxMemoryByString(String string)
    {
        setJavacMaxMemory(string);
    }

    public void setJavadocMaxMemoryByString(String string)
    {
        setJavadocMaxMemory(string);
    }

    public void setJvmMaxPermSizeByString(String string)
    {
        setJvmMaxPermSize(string);
    }

    public void setJavacTargetByString(String string)
    {
        setJavacTarget(string);
    }

    public void setJavacSourceByString(String string)
    {
        setJavacSource(string);
    }

    public void setBrowserCacheMaxAgeByString(String string)
    {
        // Integer.parseInt accepts an optional sign and decimal digits only: "3600" stores 3600,
        // while "3600s" or null throws NumberFormatException and leaves the field unchanged.
        setBrowserCacheMaxAge(Integer.parseInt(string));
    }

    public void setDojoExtractDirByString(String string)
    {
        setDojoExtractDir(string);
    }

    public void setDojopacByString(String string)
    {
        setDojopac(string);
    }

    public void setDojoWebpageDirByString(String string)
    {
        setDojoWebpageDir(string);
    }

    public void setChangeAjaxElementByString(String string)
    {
        // Any text other than "true" in some letter case stores false, which overrides the
        // getter's fallback of true.
        setChangeAjaxElement(new Boolean(string).booleanValue());
    }

    public void setTextsearchMaxcharPerDataByString(String string)
    {
        // "3300000" stores 3300000; a value beyond int range throws NumberFormatException.
        setTextsearchMaxcharPerData(Integer.parseInt(string));
    }

    public void setTextsearchTextExtractorByString(String string)
    {
        setTextsearchTextExtractor(string);
    }

    public void setLogtypeByString(String string)
    {
        setLogtype(string);
    }

    public void setRemindPasswordByString(String string)
    {
        setRemindPassword(string);
    }

    public void setGooglmapsapikeyByString(String string)
    {
        setGooglmapsapikey(string);
    }

    public void setDefaultrestapiversionByString(String string)
    {
        setDefaultrestapiversion(string);
    }

    public void setHttpSessionStoreTypeByString(String string)
    {
        setHttpSessionStoreType(string);
    }

    public void setDateformatByString(String string)
    {
        setDateformat(string);
    }

    public void setTimeformatByString(String string)
    {
        setTimeformat(string);
    }

    public void setDatetimeformatByString(String string)
    {
        setDatetimeformat(string);
    }

    public void setAppModeManagerTypeByString(String string)
    {
        setAppModeManagerType(string);
    }

    public void setSessionCookieDomainByString(String string)
    {
        setSessionCookieDomain(string);
    }

    public void setDomainByString(String string)
    {
        // "-1" parses to -1, the same value the getter reports while unset.
        setDomain(Integer.parseInt(string));
    }

    public void setBeforeDeleteCheckOtherModelRefByString(String string)
    {
        // Stores false for anything but "true" in some letter case, so the field becomes non-null
        // either way.
        setBeforeDeleteCheckOtherModelRef(new Boolean(string).booleanValue());
    }

    //
    // toString Method
    //
    public String toString()
    {
        try {
            // Builds the full markup of this element and every entry below it.
            return makeTextDocument();
        } catch (Exception ex){
            // Any Exception while building the markup falls back to Object's class-and-hash text,
            // so a failing entry does not make printing this object throw.
            return super.toString();
        }
    }

    //
    // Implements Methods - Interface IRNode
    //
    public final IRNode rGetParentRNode()
    {
        // Null for an object not placed under any node.
        return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode)
    {
        // Sets only the upward link; the parent's content list is not changed here.
        parentRNode_ = parentRNode;
    }

    public IRNode[] rGetRNodes()
    {
        // Lists the content entries as nodes in list order; the array is a new copy, so changing
        // it does not reach content_.
        List classNodes = new ArrayList();
        classNodes.addAll(content_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext()
    {
        return rContext_;
    }

    public final void rSetRContext(RContext rContext)
    {
        // Stores the context first, then passes it to every entry, each of which may pass it
        // further down; one call at the top therefore reaches the whole tree below.
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++){
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    public RContext rGetRContextResolved()
    {
        // Uses this node's own context if one is set, otherwise asks the parent chain upward,
        // ending with null at a top node without a context.
        if (rContext_ != null) return rContext_;
        if (parentRNode_ == null) return null;
        return parentRNode_.rGetRContextResolved();
    }

    //
    // Access Class Member Methods
    //
    public static boolean isMatch(Element element)
    {
        // Rejects at once any element not named environment.
        if (URelaxer.isTargetElement(element, "environment") == false)
        {
            return false;
        }
        // A private stack over the element's contents, so testing does not consume anything the
        // caller holds.
        RStack target = new RStack(element);
        boolean $match$ = false;
        // Unlike init, each test here consumes what it accepts, so children may come in any order
        // and any number before the loop stops.
        while (true)
        {
            if (Database.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (MessageQueue.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Initloader.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Redisdatabase.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Anormlib.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Cluster.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Baseaction.isMatchHungry(target) == true)
            {
                $match$ = true;
                // Takes any further Baseaction children in a row before trying the other types
                // again; the loop body is empty because each successful isMatchHungry call pops
                // one element itself.
                while (Baseaction.isMatchHungry(target) == true)
                {
                }
            }
            else if (Cacheinfo.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (AwsConnectInfo.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Filestore.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (ConnectionInterface.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Defaultlogon.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Dblockmanager.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Script.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Subdatabase.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Init.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Buildtasklist.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (ApplicationContextConfig.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Security.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Logonuserinfo.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else if (Openapi.isMatchHungry(target) == true)
            {
                $match$ = true;
            }
            else
                break;
        }
        // Succeeds only if every child was taken by some test; one leftover or unrecognised child
        // fails the whole element.
        if (target.isEmptyElement() == false)
        {
            return false;
        }
        return true;
    }

    public static boolean isMatch(RStack stack)
    {
        // Peeks without popping, so a caller can test first and parse afterwards from the same
        // position.
        Element element = stack.peekElement();
        if (element == null)
        {
            return false;
        }
        return isMatch(element);
    }

    public static boolean isMatchHungry(RStack stack)
    {
        Element element = stack.peekElement();
        if (element == null)
        {
            return false;
        }
        // A failed match returns before the pop, so the stack is left as it was for the caller's
        // next test.
        if (isMatch(element) == false)
        {
            return false;
        }
        // Consumes the element only after a full match, letting the caller's loop move on to the
        // next child.
        stack.popElement();
        return true;
    }
}
