package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/*
 * Reader-based factory methods: each one creates a fresh RContext and delegates to the
 * matching overload that takes the reader and that context.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {
    /**
     * Every one-argument method in this class follows the same rule. Each call builds its own
     * context, so nothing recorded while reading one document carries over to the next. To share
     * context across several documents, callers must create one context and pass it to the
     * two-argument overloads themselves.
     */
    @Override
    public Anormlib createAnormlib(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        // The context is created before the reader is touched, so if createRContext throws, no
        // characters have been consumed. Its result goes straight to the overload with no null
        // check, so whatever it returns, null included, is what the overload receives.
        final RContext rContext = createRContext();
        // The reader is not wrapped, buffered or closed here. The caller keeps ownership and must
        // close it, including when one of the three declared exceptions escapes midway.
        return createAnormlib(reader, rContext);
    }

    /**
     * Like every method here, this one does not catch, wrap or translate exceptions. A parse
     * failure reaches the caller as the original IOException, SAXException or
     * ParserConfigurationException, and no partly built object is returned.
     */
    @Override
    public Cluster createCluster(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCluster(reader, rContext);
    }

    @Override
    public ClusterMachine createClusterMachine(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createClusterMachine(reader, rContext);
    }

    @Override
    public Baseaction createBaseaction(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createBaseaction(reader, rContext);
    }

    @Override
    public Cacheinfo createCacheinfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCacheinfo(reader, rContext);
    }

    @Override
    public Replication createReplication(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createReplication(reader, rContext);
    }

    @Override
    public Activemq createActivemq(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createActivemq(reader, rContext);
    }

    @Override
    public AwsConnectInfo createAwsConnectInfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createAwsConnectInfo(reader, rContext);
    }

    @Override
    public Filestore createFilestore(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createFilestore(reader, rContext);
    }

    @Override
    public ConnectionInterface createConnectionInterface(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConnectionInterface(reader, rContext);
    }

    @Override
    public ConnectionInterfaceParam createConnectionInterfaceParam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConnectionInterfaceParam(reader, rContext);
    }

    @Override
    public Defaultlogon createDefaultlogon(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDefaultlogon(reader, rContext);
    }

    @Override
    public Dblockmanager createDblockmanager(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDblockmanager(reader, rContext);
    }

    @Override
    public Script createScript(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createScript(reader, rContext);
    }

    @Override
    public Subdatabase createSubdatabase(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createSubdatabase(reader, rContext);
    }

    @Override
    public Init createInit(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createInit(reader, rContext);
    }

    @Override
    public Buildtasklist createBuildtasklist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createBuildtasklist(reader, rContext);
    }

    @Override
    public Buildtask createBuildtask(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createBuildtask(reader, rContext);
    }

    @Override
    public ApplicationContextConfig createApplicationContextConfig(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createApplicationContextConfig(reader, rContext);
    }

    @Override
    public Security createSecurity(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createSecurity(reader, rContext);
    }

    @Override
    public Logonuserinfo createLogonuserinfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLogonuserinfo(reader, rContext);
    }

    @Override
    public Openapi createOpenapi(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createOpenapi(reader, rContext);
    }

    /**
     * The list type and its item type each get a separate entry point with a separate context. A
     * Manifest read on its own therefore shares no context with any Manifestlist read before or
     * after it.
     */
    @Override
    public Manifestlist createManifestlist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createManifestlist(reader, rContext);
    }

    @Override
    public Manifest createManifest(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createManifest(reader, rContext);
    }

    @Override
    public Propertyfile createPropertyfile(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPropertyfile(reader, rContext);
    }

    /**
     * The same split applies to Jarfilelist and Jarfile. Reading an item standalone does not
     * require the enclosing list element to have been read first.
     */
    @Override
    public Jarfilelist createJarfilelist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJarfilelist(reader, rContext);
    }

    @Override
    public Jarfile createJarfile(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJarfile(reader, rContext);
    }

    @Override
    public Javascriptlist createJavascriptlist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJavascriptlist(reader, rContext);
    }

    @Override
    public Javascript createJavascript(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJavascript(reader, rContext);
    }

    @Override
    public Acl createAcl(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createAcl(reader, rContext);
    }

    /**
     * None of these methods is final, so a subclass may override a single one. For example, it
     * could reuse a context for one element type while the rest keep the one-context-per-call
     * behaviour.
     */
    @Override
    public Principal createPrincipal(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPrincipal(reader, rContext);
    }

    @Override
    public Permission createPermission(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPermission(reader, rContext);
    }

    @Override
    public Category createCategory(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCategory(reader, rContext);
    }

    @Override
    public Menubar createMenubar(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMenubar(reader, rContext);
    }

    @Override
    public Menu createMenu(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMenu(reader, rContext);
    }

    @Override
    public Jfcdomains createJfcdomains(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJfcdomains(reader, rContext);
    }

    @Override
    public Jfcdomain createJfcdomain(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJfcdomain(reader, rContext);
    }

    @Override
    public Jfcmodels createJfcmodels(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJfcmodels(reader, rContext);
    }

    @Override
    public Jfcmodel createJfcmodel(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJfcmodel(reader, rContext);
    }

    @Override
    public Model createModel(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createModel(reader, rContext);
    }

    @Override
    public Modelitem createModelitem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createModelitem(reader, rContext);
    }

    @Override
    public Relation createRelation(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRelation(reader, rContext);
    }

    @Override
    public Restrictparamlist createRestrictparamlist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRestrictparamlist(reader, rContext);
    }

    @Override
    public Restrictparam createRestrictparam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRestrictparam(reader, rContext);
    }

    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCsvoutputParameterModelitem(reader, rContext);
    }

    @Override
    public Control createControl(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createControl(reader, rContext);
    }

    @Override
    public Constraint createConstraint(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConstraint(reader, rContext);
    }

    @Override
    public Notnull createNotnull(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createNotnull(reader, rContext);
    }

    @Override
    public Csvcontrol createCsvcontrol(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCsvcontrol(reader, rContext);
    }

    @Override
    public Chartype createChartype(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createChartype(reader, rContext);
    }

    @Override
    public Limit createLimit(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLimit(reader, rContext);
    }

    @Override
    public Consistency createConsistency(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConsistency(reader, rContext);
    }

    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createHibernateParameterModelitem(reader, rContext);
    }

    @Override
    public Autocalc createAutocalc(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createAutocalc(reader, rContext);
    }

    @Override
    public Filesize createFilesize(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createFilesize(reader, rContext);
    }

    @Override
    public Notequal createNotequal(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createNotequal(reader, rContext);
    }

    @Override
    public Inhibit createInhibit(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createInhibit(reader, rContext);
    }

    @Override
    public Zipcodeinfo createZipcodeinfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createZipcodeinfo(reader, rContext);
    }

    @Override
    public Latlonginfo createLatlonginfo(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLatlonginfo(reader, rContext);
    }

    @Override
    public Range createRange(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRange(reader, rContext);
    }

    @Override
    public Checkurl createCheckurl(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCheckurl(reader, rContext);
    }

    @Override
    public Directcopy createDirectcopy(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDirectcopy(reader, rContext);
    }

    @Override
    public GenericCheck createGenericCheck(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createGenericCheck(reader, rContext);
    }

    @Override
    public Same createSame(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createSame(reader, rContext);
    }

    @Override
    public Regexp createRegexp(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRegexp(reader, rContext);
    }

    @Override
    public CheckReference createCheckReference(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCheckReference(reader, rContext);
    }

    @Override
    public Optionfilter createOptionfilter(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createOptionfilter(reader, rContext);
    }

    @Override
    public Embed createEmbed(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createEmbed(reader, rContext);
    }

    @Override
    public Derive createDerive(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDerive(reader, rContext);
    }

    @Override
    public Refcopy createRefcopy(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createRefcopy(reader, rContext);
    }

    @Override
    public Format createFormat(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createFormat(reader, rContext);
    }

    @Override
    public Maxlength createMaxlength(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMaxlength(reader, rContext);
    }

    @Override
    public PrimaryKey createPrimaryKey(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPrimaryKey(reader, rContext);
    }

    @Override
    public KeyRule createKeyRule(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createKeyRule(reader, rContext);
    }

    @Override
    public ForeignKey createForeignKey(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createForeignKey(reader, rContext);
    }

    @Override
    public DefaultValue createDefaultValue(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDefaultValue(reader, rContext);
    }

    /**
     * Inititem and Inititem2 are distinct return types with distinct two-argument overloads. A
     * call to one never falls back to the other, because the overload is chosen by name and not by
     * content.
     */
    @Override
    public Inititem createInititem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createInititem(reader, rContext);
    }

    @Override
    public Modelitemgroup createModelitemgroup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createModelitemgroup(reader, rContext);
    }

    @Override
    public Datalock createDatalock(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDatalock(reader, rContext);
    }

    @Override
    public Buttonfield createButtonfield(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createButtonfield(reader, rContext);
    }

    @Override
    public Link createLink(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLink(reader, rContext);
    }

    @Override
    public Imagebutton createImagebutton(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createImagebutton(reader, rContext);
    }

    @Override
    public Linkparam createLinkparam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLinkparam(reader, rContext);
    }

    @Override
    public Linkscript createLinkscript(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createLinkscript(reader, rContext);
    }

    @Override
    public Validation createValidation(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createValidation(reader, rContext);
    }

    @Override
    public Checklist createChecklist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createChecklist(reader, rContext);
    }

    @Override
    public Checkitem createCheckitem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCheckitem(reader, rContext);
    }

    /**
     * Inititem2 keeps the same create-then-delegate order as its neighbours. The context must
     * exist before the overload is called, since that overload has no other way to obtain one.
     */
    @Override
    public Inititem2 createInititem2(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createInititem2(reader, rContext);
    }

    @Override
    public GenerateFile createGenerateFile(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createGenerateFile(reader, rContext);
    }

    @Override
    public GenerateFileType createGenerateFileType(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createGenerateFileType(reader, rContext);
    }

    @Override
    public Domains createDomains(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDomains(reader, rContext);
    }

    @Override
    public Import createImport(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createImport(reader, rContext);
    }

    @Override
    public Action createAction(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createAction(reader, rContext);
    }

    @Override
    public Conditionlist createConditionlist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConditionlist(reader, rContext);
    }

    @Override
    public Condition createCondition(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCondition(reader, rContext);
    }

    @Override
    public Useparam createUseparam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createUseparam(reader, rContext);
    }

    @Override
    public Conditiongroup createConditiongroup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createConditiongroup(reader, rContext);
    }

    @Override
    public Uploadupdate createUploadupdate(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createUploadupdate(reader, rContext);
    }

    @Override
    public View createView(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createView(reader, rContext);
    }

    /**
     * Two calls on the same Reader do not rewind it. The second call sees only what the first left
     * unread, so each document needs its own reader or a reset stream.
     */
    @Override
    public Item createItem(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createItem(reader, rContext);
    }

    @Override
    public Download createDownload(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDownload(reader, rContext);
    }

    @Override
    public DownloadLocal createDownloadLocal(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createDownloadLocal(reader, rContext);
    }

    @Override
    public Job createJob(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJob(reader, rContext);
    }

    @Override
    public Jobparam createJobparam(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJobparam(reader, rContext);
    }

    @Override
    public Usebean createUsebean(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createUsebean(reader, rContext);
    }

    @Override
    public Jobrule createJobrule(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJobrule(reader, rContext);
    }

    @Override
    public Jobdesc createJobdesc(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createJobdesc(reader, rContext);
    }

    @Override
    public Updatelist createUpdatelist(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createUpdatelist(reader, rContext);
    }

    @Override
    public Cache createCache(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createCache(reader, rContext);
    }

    @Override
    public Page createPage(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPage(reader, rContext);
    }

    @Override
    public Printall createPrintall(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createPrintall(reader, rContext);
    }

    @Override
    public Sendmail createSendmail(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createSendmail(reader, rContext);
    }

    @Override
    public Multipart createMultipart(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMultipart(reader, rContext);
    }

    /**
     * When adding an element type, copy this two-line pattern exactly. Calling the two-argument
     * overload with a context from elsewhere would turn the one-argument form into a shared-state
     * entry point and break the per-call isolation the other methods provide.
     */
    @Override
    public Messagejob createMessagejob(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final RContext rContext = createRContext();
        return createMessagejob(reader, rContext);
    }
}
