package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Factory for application schema nodes. Declares the accessors for the error handler,
 * entity resolver and base URI, and the factory methods that build application schema nodes
 * and their typed elements from files, strings, streams, readers, URLs, DOM nodes and
 * existing nodes.
 */
public interface IAppschemaFactory {

    // -- Variable Accessors --

    void setErrorHandler(ErrorHandler pArgErrorHandler);

    /**
     * Returns the SAX error handler last passed to the setter. This interface fixes no default, so
     * a caller that never set one must not assume the result is non-null.
     */
    ErrorHandler getErrorHandler();

    /**
     * An EntityResolver lets a SAX parser be handed the content of an external entity, such as a
     * DTD, instead of fetching it from the entity's system identifier. Set it before any create
     * call that parses, because a setting cannot affect a document that has already been read.
     */
    void setEntityResolver(EntityResolver pArgEntityResolver);

    /**
     * Returns the resolver last set. As with getErrorHandler, no default is fixed here, so a null
     * result has to be allowed for.
     */
    EntityResolver getEntityResolver();

    /**
     * Relative references inside a document need a base to resolve against. A File or URL carries
     * its own location, but an InputStream or Reader does not, so any base for those inputs has to
     * come from somewhere other than the input itself.
     */
    void setBaseUri(String pArgBaseUri);

    /**
     * Returns the base URI last set. No default is fixed here, so a caller that never set one must
     * not rely on a particular value.
     */
    String getBaseUri();

    // -- Model Element Creation Methods --

    IRNode create(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Every input kind comes as a pair: a one-argument form and a form that also takes an
     * RContext. Change both members of a pair together so that callers of either form see the same
     * signature and exceptions. Here IOException covers reading the file, SAXException covers
     * malformed content reported by the parser, and ParserConfigurationException covers a parser
     * that cannot be built with the requested settings.
     */
    IRNode create(File pArgInput, RContext pArgContext)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * The signature alone does not say whether this String is a location or the XML text itself.
     * Check the implementation before passing either. Callers must handle the same three checked
     * exceptions as for the file and stream forms.
     */
    IRNode create(String pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * RContext variant of the String form. The same caution applies about what the String holds.
     */
    IRNode create(String pArgInput, RContext pArgContext)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Opening a URL may go over the network, so IOException here can also mean a failed
     * connection, not only a missing resource.
     */
    IRNode create(URL pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * RContext variant of the URL form. It has the same exception list, so network failures also
     * surface as IOException.
     */
    IRNode create(URL pArgInput, RContext pArgContext)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * An InputStream supplies raw bytes, so the parser works out the encoding from a byte order
     * mark or the XML declaration. The stream has no location of its own, so relative references
     * cannot be resolved from it alone. Nothing in this interface says who closes the stream.
     */
    IRNode create(InputStream pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * RContext variant of the InputStream form. The same encoding and location rules apply.
     */
    IRNode create(InputStream pArgInput, RContext pArgContext)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * An InputSource can hold a character stream, a byte stream and a system identifier at once. A
     * SAX parser uses the character stream first, then the byte stream, and opens the system
     * identifier only when neither stream is set. The system identifier still serves as the base
     * for relative references when a stream is given.
     */
    IRNode create(InputSource pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * RContext variant of the InputSource form. The same precedence among the three sources
     * applies.
     */
    IRNode create(InputSource pArgInput, RContext pArgContext)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * A Reader delivers characters that are already decoded, so the encoding named in the XML
     * declaration no longer changes how the text is read. For example, a document that declares
     * ISO-8859-1 but is read through a Reader built for UTF-8 is decoded as UTF-8. As with
     * InputStream, there is no location for relative references.
     */
    IRNode create(Reader pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * RContext variant of the Reader form. Decoding is still fixed by the Reader, not by the
     * document's declaration.
     */
    IRNode create(Reader pArgInput, RContext pArgContext)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * This pair is the only one that declares no checked exceptions, so an implementation cannot
     * throw IOException, SAXException or ParserConfigurationException from it. Any failure here
     * has to surface as an unchecked exception.
     */
    IRNode create(IRNode pArgInput);

    /**
     * RContext variant of create(IRNode). The same rule holds: only unchecked exceptions can leave
     * it.
     */
    IRNode create(IRNode pArgInput, RContext pArgContext);

    /**
     * Although a Document is already parsed, this form still declares all three parse exceptions,
     * so callers must handle them exactly as for raw input. Removing them from the interface would
     * stop any implementing class that declares them from compiling.
     */
    IRNode create(Document pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * RContext variant of the Document form, with the same three checked exceptions.
     */
    IRNode create(Document pArgInput, RContext pArgContext)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * An Element may be any node in a tree, not only the document root. This form declares the
     * same three checked exceptions as the Document form.
     */
    IRNode create(Element pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * RContext variant of the Element form, with the same three checked exceptions.
     */
    IRNode create(Element pArgInput, RContext pArgContext)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Project model.
     */
    Project createProject(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Environment model.
     */
    Environment createEnvironment(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Database model.
     */
    Database createDatabase(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new QuartzJDBCJobstore model.
     */
    QuartzJDBCJobstore createQuartzJDBCJobstore(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new MessageQueue model.
     */
    MessageQueue createMessageQueue(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Param model.
     */
    Param createParam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Initloader model.
     */
    Initloader createInitloader(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Redisdatabase model.
     */
    Redisdatabase createRedisdatabase(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Anormlib model.
     */
    Anormlib createAnormlib(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Cluster model.
     */
    Cluster createCluster(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new ClusterMachine model.
     */
    ClusterMachine createClusterMachine(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Baseaction model.
     */
    Baseaction createBaseaction(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Cacheinfo model.
     */
    Cacheinfo createCacheinfo(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Replication model.
     */
    Replication createReplication(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Activemq model.
     */
    Activemq createActivemq(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new ConnectionInterface model.
     */
    ConnectionInterface createConnectionInterface(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new ConnectionInterfaceParam model.
     */
    ConnectionInterfaceParam createConnectionInterfaceParam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Defaultlogon model.
     */
    Defaultlogon createDefaultlogon(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Script model.
     */
    Script createScript(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Subdatabase model.
     */
    Subdatabase createSubdatabase(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Init model.
     */
    Init createInit(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Buildtasklist model.
     */
    Buildtasklist createBuildtasklist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Buildtask model.
     */
    Buildtask createBuildtask(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Dblockmanager model.
     */
    Dblockmanager createDblockmanager(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new ApplicationContextConfig model.
     */
    ApplicationContextConfig createApplicationContextConfig(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Security model.
     */
    Security createSecurity(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Logonuserinfo model.
     */
    Logonuserinfo createLogonuserinfo(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Manifestlist model.
     */
    Manifestlist createManifestlist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Manifest model.
     */
    Manifest createManifest(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Propertyfile model.
     */
    Propertyfile createPropertyfile(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jarfilelist model.
     */
    Jarfilelist createJarfilelist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jarfile model.
     */
    Jarfile createJarfile(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Javascriptlist model.
     */
    Javascriptlist createJavascriptlist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Javascript model.
     */
    Javascript createJavascript(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Acl model.
     */
    Acl createAcl(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Principal model.
     */
    Principal createPrincipal(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Permission model.
     */
    Permission createPermission(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Category model.
     */
    Category createCategory(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Menubar model.
     */
    Menubar createMenubar(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Menu model.
     */
    Menu createMenu(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jfcdomains model.
     */
    Jfcdomains createJfcdomains(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jfcdomain model.
     */
    Jfcdomain createJfcdomain(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jfcmodels model.
     */
    Jfcmodels createJfcmodels(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jfcmodel model.
     */
    Jfcmodel createJfcmodel(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Model model.
     */
    Model createModel(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Modelitem model.
     */
    Modelitem createModelitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Relation model.
     */
    Relation createRelation(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Restrictparamlist model.
     */
    Restrictparamlist createRestrictparamlist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Restrictparam model.
     */
    Restrictparam createRestrictparam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Control model.
     */
    Control createControl(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new CsvoutputParameterModelitem model.
     */
    CsvoutputParameterModelitem createCsvoutputParameterModelitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Constraint model.
     */
    Constraint createConstraint(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Notnull model.
     */
    Notnull createNotnull(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Csvcontrol model.
     */
    Csvcontrol createCsvcontrol(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Chartype model.
     */
    Chartype createChartype(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Limit model.
     */
    Limit createLimit(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Consistency model.
     */
    Consistency createConsistency(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new HibernateParameterModelitem model.
     */
    HibernateParameterModelitem createHibernateParameterModelitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Autocalc model.
     */
    Autocalc createAutocalc(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Filesize model.
     */
    Filesize createFilesize(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Notequal model.
     */
    Notequal createNotequal(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Inhibit model.
     */
    Inhibit createInhibit(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Zipcodeinfo model.
     */
    Zipcodeinfo createZipcodeinfo(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Latlonginfo model.
     */
    Latlonginfo createLatlonginfo(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Range model.
     */
    Range createRange(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Checkurl model.
     */
    Checkurl createCheckurl(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Directcopy model.
     */
    Directcopy createDirectcopy(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new GenericCheck model.
     */
    GenericCheck createGenericCheck(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Same model.
     */
    Same createSame(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Regexp model.
     */
    Regexp createRegexp(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new CheckReference model.
     */
    CheckReference createCheckReference(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Optionfilter model.
     */
    Optionfilter createOptionfilter(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Embed model.
     */
    Embed createEmbed(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Derive model.
     */
    Derive createDerive(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Refcopy model.
     */
    Refcopy createRefcopy(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Format model.
     */
    Format createFormat(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Maxlength model.
     */
    Maxlength createMaxlength(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new PrimaryKey model.
     */
    PrimaryKey createPrimaryKey(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new KeyRule model.
     */
    KeyRule createKeyRule(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new ForeignKey model.
     */
    ForeignKey createForeignKey(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new DefaultValue model.
     */
    DefaultValue createDefaultValue(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Inititem model.
     */
    Inititem createInititem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Modelitemgroup model.
     */
    Modelitemgroup createModelitemgroup(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Datalock model.
     */
    Datalock createDatalock(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Validation model.
     */
    Validation createValidation(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Checklist model.
     */
    Checklist createChecklist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Checkitem model.
     */
    Checkitem createCheckitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new GenerateFile model.
     */
    GenerateFile createGenerateFile(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new GenerateFileType model.
     */
    GenerateFileType createGenerateFileType(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Buttonfield model.
     */
    Buttonfield createButtonfield(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Link model.
     */
    Link createLink(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Imagebutton model.
     */
    Imagebutton createImagebutton(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Linkparam model.
     */
    Linkparam createLinkparam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Linkscript model.
     */
    Linkscript createLinkscript(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Domains model.
     */
    Domains createDomains(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Import model.
     */
    Import createImport(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Action model.
     */
    Action createAction(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Conditionlist model.
     */
    Conditionlist createConditionlist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Condition model.
     */
    Condition createCondition(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Useparam model.
     */
    Useparam createUseparam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Conditiongroup model.
     */
    Conditiongroup createConditiongroup(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Uploadupdate model.
     */
    Uploadupdate createUploadupdate(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Download model.
     */
    Download createDownload(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new DownloadLocal model.
     */
    DownloadLocal createDownloadLocal(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new View model.
     */
    View createView(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Item model.
     */
    Item createItem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Job model.
     */
    Job createJob(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jobparam model.
     */
    Jobparam createJobparam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Usebean model.
     */
    Usebean createUsebean(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jobrule model.
     */
    Jobrule createJobrule(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jobdesc model.
     */
    Jobdesc createJobdesc(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Updatelist model.
     */
    Updatelist createUpdatelist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Cache model.
     */
    Cache createCache(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Multipart model.
     */
    Multipart createMultipart(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Printall model.
     */
    Printall createPrintall(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Sendmail model.
     */
    Sendmail createSendmail(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Page model.
     */
    Page createPage(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Messagejob model.
     */
    Messagejob createMessagejob(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Lock model.
     */
    Lock createLock(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Print model.
     */
    Print createPrint(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Aggregatelist model.
     */
    Aggregatelist createAggregatelist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Aggregateitem model.
     */
    Aggregateitem createAggregateitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Uifunction model.
     */
    Uifunction createUifunction(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Command model.
     */
    Command createCommand(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Op model.
     */
    Op createOp(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new ProcessBean model.
     */
    ProcessBean createProcessBean(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Pbeanparams model.
     */
    Pbeanparams createPbeanparams(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Pbeanparam model.
     */
    Pbeanparam createPbeanparam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Retrievekeylist model.
     */
    Retrievekeylist createRetrievekeylist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Retrievekey model.
     */
    Retrievekey createRetrievekey(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Sort model.
     */
    Sort createSort(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Sortkey model.
     */
    Sortkey createSortkey(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Submenu model.
     */
    Submenu createSubmenu(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Extension model.
     */
    Extension createExtension(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Usermethod model.
     */
    Usermethod createUsermethod(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Externalcommand model.
     */
    Externalcommand createExternalcommand(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Externalcommandparam model.
     */
    Externalcommandparam createExternalcommandparam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new UsermethodDataitem model.
     */
    UsermethodDataitem createUsermethodDataitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Hooklist model.
     */
    Hooklist createHooklist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Hookitem model.
     */
    Hookitem createHookitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Hookparam model.
     */
    Hookparam createHookparam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Hookret model.
     */
    Hookret createHookret(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Hookcode model.
     */
    Hookcode createHookcode(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Forward model.
     */
    Forward createForward(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Mapping model.
     */
    Mapping createMapping(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Generaterule model.
     */
    Generaterule createGeneraterule(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Gmethod model.
     */
    Gmethod createGmethod(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new GenerateProcessBean model.
     */
    GenerateProcessBean createGenerateProcessBean(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Referencelist model.
     */
    Referencelist createReferencelist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Referenceitem model.
     */
    Referenceitem createReferenceitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new UserManagementExtension model.
     */
    UserManagementExtension createUserManagementExtension(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Transaction model.
     */
    Transaction createTransaction(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Jobschedule model.
     */
    Jobschedule createJobschedule(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Cascade model.
     */
    Cascade createCascade(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Datalist model.
     */
    Datalist createDatalist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Dataitem model.
     */
    Dataitem createDataitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Relatedkey model.
     */
    Relatedkey createRelatedkey(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Menulinkaction model.
     */
    Menulinkaction createMenulinkaction(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Presentation model.
     */
    Presentation createPresentation(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Layout model.
     */
    Layout createLayout(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Panel model.
     */
    Panel createPanel(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaymodel model.
     */
    Displaymodel createDisplaymodel(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displayitem model.
     */
    Displayitem createDisplayitem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaytext model.
     */
    Displaytext createDisplaytext(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaychart model.
     */
    Displaychart createDisplaychart(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displayimage model.
     */
    Displayimage createDisplayimage(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Fbutton model.
     */
    Fbutton createFbutton(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Searchparamlist model.
     */
    Searchparamlist createSearchparamlist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Searchparam model.
     */
    Searchparam createSearchparam(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displayitemgroup model.
     */
    Displayitemgroup createDisplayitemgroup(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Movebutton model.
     */
    Movebutton createMovebutton(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaycount model.
     */
    Displaycount createDisplaycount(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Resultcase model.
     */
    Resultcase createResultcase(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Block model.
     */
    Block createBlock(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Linkgroup model.
     */
    Linkgroup createLinkgroup(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaypagesize model.
     */
    Displaypagesize createDisplaypagesize(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displayflowselector model.
     */
    Displayflowselector createDisplayflowselector(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaypageindex model.
     */
    Displaypageindex createDisplaypageindex(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaytotalratio model.
     */
    Displaytotalratio createDisplaytotalratio(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaycondition model.
     */
    Displaycondition createDisplaycondition(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displayreportlist model.
     */
    Displayreportlist createDisplayreportlist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displayreport model.
     */
    Displayreport createDisplayreport(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaydownloadoutputmode model.
     */
    Displaydownloadoutputmode createDisplaydownloadoutputmode(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaydownloadfileext model.
     */
    Displaydownloadfileext createDisplaydownloadfileext(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displayworkstate model.
     */
    Displayworkstate createDisplayworkstate(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaycalendar model.
     */
    Displaycalendar createDisplaycalendar(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaygraph model.
     */
    Displaygraph createDisplaygraph(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Logon model.
     */
    Logon createLogon(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Navigationbar model.
     */
    Navigationbar createNavigationbar(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaymodelgroup model.
     */
    Displaymodelgroup createDisplaymodelgroup(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaymap model.
     */
    Displaymap createDisplaymap(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Panelgroup model.
     */
    Panelgroup createPanelgroup(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Include model.
     */
    Include createInclude(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Helplink model.
     */
    Helplink createHelplink(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Column model.
     */
    Column createColumn(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaymenubar model.
     */
    Displaymenubar createDisplaymenubar(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Pagetitle model.
     */
    Pagetitle createPagetitle(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displaymoveresult model.
     */
    Displaymoveresult createDisplaymoveresult(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Errormsg model.
     */
    Errormsg createErrormsg(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Htmlcontents model.
     */
    Htmlcontents createHtmlcontents(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Pankuzu model.
     */
    Pankuzu createPankuzu(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Displayuploadupdate model.
     */
    Displayuploadupdate createDisplayuploadupdate(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Footprint model.
     */
    Footprint createFootprint(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Csslist model.
     */
    Csslist createCsslist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Css model.
     */
    Css createCss(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Printlayout model.
     */
    Printlayout createPrintlayout(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Filterlist model.
     */
    Filterlist createFilterlist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Filteritem model.
     */
    Filteritem createFilteritem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Inhibitlist model.
     */
    Inhibitlist createInhibitlist(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

    /**
     * Creates a new Inhibititem model.
     */
    Inhibititem createInhibititem(File pArgInput)
            throws IOException, SAXException, ParserConfigurationException;

}
