package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * {@link IAppschemaFactory}の実装となるAbstractクラス.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

    /*============================================================
     * PUBLIC
     =============================================================*/


    /** {@inheritDoc} */
    @Override
    public Jarfilelist createJarfilelist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // Every one-argument factory method in this class follows the same two steps: it obtains a
        // context from createRContext() and hands it, together with the URL, to the two-argument
        // overload of the same name. The context is requested on every call and never stored in a
        // field. State kept in a context therefore carries over between separate calls only if
        // createRContext() itself returns a shared instance. The URL is passed through without any
        // check, so a null URL is handled, or rejected, by the two-argument overload. Exceptions
        // thrown by createRContext() or by the overload propagate to the caller unchanged, which
        // is why each method declares IOException, SAXException and ParserConfigurationException.
        RContext context = createRContext();
        // The overload's result is returned as it is, with no copying or post-processing. Whatever
        // the overload returns, including null, reaches the caller.
        return createJarfilelist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jarfile createJarfile(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // The context must be created before the call, because the two-argument form takes it as a
        // required argument. Swapping in a context kept from an earlier call would change the
        // one-call-one-context rule shared by every method here.
        RContext context = createRContext();
        return createJarfile(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Javascriptlist createJavascriptlist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJavascriptlist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Javascript createJavascript(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJavascript(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Acl createAcl(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAcl(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Principal createPrincipal(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPrincipal(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Permission createPermission(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPermission(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Category createCategory(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCategory(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Menubar createMenubar(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMenubar(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Menu createMenu(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMenu(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jfcdomains createJfcdomains(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJfcdomains(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jfcdomain createJfcdomain(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJfcdomain(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jfcmodels createJfcmodels(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // Plural and singular names, such as Jfcmodels and Jfcmodel, are separate entry points,
        // each with its own context. Building both from one document therefore runs two
        // independent parses, one per call.
        RContext context = createRContext();
        return createJfcmodels(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jfcmodel createJfcmodel(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJfcmodel(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Model createModel(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createModel(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Modelitem createModelitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createModelitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Relation createRelation(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRelation(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Restrictparamlist createRestrictparamlist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRestrictparamlist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Restrictparam createRestrictparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRestrictparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCsvoutputParameterModelitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Control createControl(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createControl(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Constraint createConstraint(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createConstraint(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Notnull createNotnull(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createNotnull(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Csvcontrol createCsvcontrol(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCsvcontrol(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Chartype createChartype(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createChartype(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Limit createLimit(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLimit(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Consistency createConsistency(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createConsistency(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHibernateParameterModelitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Autocalc createAutocalc(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAutocalc(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Filesize createFilesize(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createFilesize(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Notequal createNotequal(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createNotequal(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Inhibit createInhibit(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createInhibit(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Zipcodeinfo createZipcodeinfo(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createZipcodeinfo(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Latlonginfo createLatlonginfo(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLatlonginfo(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Range createRange(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRange(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Checkurl createCheckurl(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCheckurl(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Directcopy createDirectcopy(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDirectcopy(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public GenericCheck createGenericCheck(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createGenericCheck(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Same createSame(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSame(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Regexp createRegexp(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRegexp(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public CheckReference createCheckReference(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCheckReference(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Optionfilter createOptionfilter(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createOptionfilter(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Embed createEmbed(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createEmbed(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Derive createDerive(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDerive(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Refcopy createRefcopy(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRefcopy(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Format createFormat(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createFormat(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Maxlength createMaxlength(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMaxlength(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public PrimaryKey createPrimaryKey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPrimaryKey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public KeyRule createKeyRule(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createKeyRule(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public ForeignKey createForeignKey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createForeignKey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public DefaultValue createDefaultValue(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDefaultValue(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Inititem createInititem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createInititem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Modelitemgroup createModelitemgroup(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createModelitemgroup(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Datalock createDatalock(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDatalock(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Buttonfield createButtonfield(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createButtonfield(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Link createLink(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLink(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Imagebutton createImagebutton(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createImagebutton(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Linkparam createLinkparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLinkparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Linkscript createLinkscript(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLinkscript(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Validation createValidation(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createValidation(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Checklist createChecklist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createChecklist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Checkitem createCheckitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCheckitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Inititem2 createInititem2(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // Inititem2 is a separate type from Inititem and has its own pair of factory methods.
        // Calling one never goes through the other.
        RContext context = createRContext();
        return createInititem2(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public GenerateFile createGenerateFile(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createGenerateFile(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public GenerateFileType createGenerateFileType(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createGenerateFileType(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Domains createDomains(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDomains(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Import createImport(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createImport(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Action createAction(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAction(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Conditionlist createConditionlist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createConditionlist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Condition createCondition(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCondition(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Useparam createUseparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUseparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Conditiongroup createConditiongroup(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createConditiongroup(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Uploadupdate createUploadupdate(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUploadupdate(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public View createView(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createView(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Item createItem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createItem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Download createDownload(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDownload(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public DownloadLocal createDownloadLocal(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDownloadLocal(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Job createJob(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJob(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jobparam createJobparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJobparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Usebean createUsebean(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUsebean(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jobrule createJobrule(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJobrule(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Jobdesc createJobdesc(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createJobdesc(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Updatelist createUpdatelist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUpdatelist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Cache createCache(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCache(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Page createPage(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPage(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Printall createPrintall(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPrintall(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Sendmail createSendmail(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSendmail(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Multipart createMultipart(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMultipart(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Messagejob createMessagejob(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createMessagejob(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Lock createLock(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createLock(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Print createPrint(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPrint(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Aggregatelist createAggregatelist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAggregatelist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Aggregateitem createAggregateitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createAggregateitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Uifunction createUifunction(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUifunction(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Command createCommand(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createCommand(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Op createOp(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createOp(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public ProcessBean createProcessBean(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createProcessBean(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Pbeanparams createPbeanparams(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPbeanparams(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Pbeanparam createPbeanparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createPbeanparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Retrievekeylist createRetrievekeylist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRetrievekeylist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Retrievekey createRetrievekey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRetrievekey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Sort createSort(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSort(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Sortkey createSortkey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSortkey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Submenu createSubmenu(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createSubmenu(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Extension createExtension(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createExtension(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Usermethod createUsermethod(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUsermethod(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Externalcommand createExternalcommand(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createExternalcommand(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Externalcommandparam createExternalcommandparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createExternalcommandparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public UsermethodDataitem createUsermethodDataitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createUsermethodDataitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hooklist createHooklist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHooklist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hookitem createHookitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHookitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hookparam createHookparam(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHookparam(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hookret createHookret(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHookret(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Hookcode createHookcode(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createHookcode(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Datalist createDatalist(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDatalist(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Dataitem createDataitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createDataitem(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Relatedkey createRelatedkey(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createRelatedkey(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Forward createForward(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        RContext context = createRContext();
        return createForward(url, context);
    }

    /** {@inheritDoc} */
    @Override
    public Mapping createMapping(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        // A new element type should follow the same shape as the rest: obtain a context, then
        // delegate to the two-argument overload. Then every one-argument entry point keeps the
        // same context lifetime and exception behavior.
        RContext context = createRContext();
        return createMapping(url, context);
    }

}
