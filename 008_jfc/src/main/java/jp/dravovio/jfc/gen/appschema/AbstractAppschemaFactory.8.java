package jp.dravovio.jfc.gen.appschema;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Abstract factory. The String-based create methods each make a fresh
 * context and delegate to the matching overload that takes that context.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

    /* (非 Javadoc)
     * @see IAppschemaFactory#createAcl(String)
     */
    @Override
    public Acl createAcl(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	// A new context is made on every call and is never stored, so nothing from one read
    	// carries into the next. Two calls with the same uri each get their own context and
    	// produce separate results. Callers that need several reads to share one context must call
    	// the two-argument overload themselves with the same context, because no method of this
    	// class ever reuses one.
    	RContext rContext = createRContext();
        // The uri is handed on as given, with no null or empty check here; what happens with such
        // input is decided by the two-argument overload. Its IOException, SAXException and
        // ParserConfigurationException reach the caller unchanged, because nothing is caught. When
        // a read fails, the fresh context is simply dropped. If createRContext itself throws, the
        // overload is never reached.
        return createAcl(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Principal createPrincipal(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	// Every String-based method below has the same two steps: make a context first, then
    	// delegate. The context must exist before the delegating call because it is that call's
    	// second argument. To add a new element type, keep this pairing so the String form stays a
    	// pure shortcut for the context form.
    	RContext rContext = createRContext();
        // The result is whatever the two-argument overload returns, including null if it returns
        // null. This method adds no check or wrapping of its own.
        return createPrincipal(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Permission createPermission(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPermission(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Category createCategory(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCategory(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Menubar createMenubar(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMenubar(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Menu createMenu(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMenu(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jfcdomains createJfcdomains(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJfcdomains(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jfcdomain createJfcdomain(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJfcdomain(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jfcmodels createJfcmodels(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJfcmodels(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jfcmodel createJfcmodel(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJfcmodel(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Model createModel(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createModel(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Modelitem createModelitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createModelitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Relation createRelation(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRelation(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Restrictparamlist createRestrictparamlist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRestrictparamlist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Restrictparam createRestrictparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRestrictparam(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCsvoutputParameterModelitem(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Control createControl(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createControl(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Constraint createConstraint(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createConstraint(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createNotnull(String)
     */
    @Override
    public Notnull createNotnull(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	// The older comment style above does not change the behaviour. This method follows the
    	// same context-then-delegate rule as the methods marked with inheritDoc.
    	RContext rContext = createRContext();
        return createNotnull(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Csvcontrol createCsvcontrol(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCsvcontrol(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Chartype createChartype(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createChartype(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Limit createLimit(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLimit(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Consistency createConsistency(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createConsistency(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHibernateParameterModelitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Autocalc createAutocalc(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createAutocalc(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Filesize createFilesize(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createFilesize(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createNotequal(String)
     */
    @Override
    public Notequal createNotequal(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createNotequal(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Inhibit createInhibit(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createInhibit(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Zipcodeinfo createZipcodeinfo(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createZipcodeinfo(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Latlonginfo createLatlonginfo(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLatlonginfo(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range createRange(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRange(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createCheckurl(String)
     */
    @Override
    public Checkurl createCheckurl(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCheckurl(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Directcopy createDirectcopy(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDirectcopy(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public GenericCheck createGenericCheck(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGenericCheck(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Same createSame(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSame(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Regexp createRegexp(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRegexp(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CheckReference createCheckReference(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCheckReference(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createOptionfilter(String)
     */
    @Override
    public Optionfilter createOptionfilter(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createOptionfilter(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Embed createEmbed(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createEmbed(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Derive createDerive(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDerive(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Refcopy createRefcopy(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRefcopy(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createFormat(String)
     */
    @Override
    public Format createFormat(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createFormat(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Maxlength createMaxlength(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMaxlength(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public PrimaryKey createPrimaryKey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPrimaryKey(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public KeyRule createKeyRule(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createKeyRule(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ForeignKey createForeignKey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createForeignKey(uri, rContext);
    }
    
    /* (非 Javadoc)
     * @see IAppschemaFactory#createDefaultValue(String)
     */
    @Override
    public DefaultValue createDefaultValue(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDefaultValue(uri, rContext);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Inititem createInititem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createInititem(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Modelitemgroup createModelitemgroup(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createModelitemgroup(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Datalock createDatalock(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDatalock(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Buttonfield createButtonfield(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createButtonfield(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Link createLink(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLink(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Imagebutton createImagebutton(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createImagebutton(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Linkparam createLinkparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLinkparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Linkscript createLinkscript(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLinkscript(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Validation createValidation(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createValidation(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Checklist createChecklist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createChecklist(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Checkitem createCheckitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCheckitem(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Inititem2 createInititem2(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createInititem2(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public GenerateFile createGenerateFile(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGenerateFile(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public GenerateFileType createGenerateFileType(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGenerateFileType(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Domains createDomains(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDomains(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Import createImport(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createImport(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Action createAction(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createAction(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Conditionlist createConditionlist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createConditionlist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Condition createCondition(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCondition(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Useparam createUseparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUseparam(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Conditiongroup createConditiongroup(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createConditiongroup(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uploadupdate createUploadupdate(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUploadupdate(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View createView(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createView(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Item createItem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createItem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Download createDownload(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDownload(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DownloadLocal createDownloadLocal(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDownloadLocal(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Job createJob(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJob(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jobparam createJobparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJobparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Usebean createUsebean(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUsebean(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jobrule createJobrule(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJobrule(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jobdesc createJobdesc(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createJobdesc(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Updatelist createUpdatelist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUpdatelist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cache createCache(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCache(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Page createPage(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPage(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Printall createPrintall(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPrintall(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Sendmail createSendmail(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSendmail(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Multipart createMultipart(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMultipart(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Messagejob createMessagejob(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMessagejob(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Lock createLock(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createLock(uri, rContext);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Print createPrint(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPrint(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Aggregatelist createAggregatelist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createAggregatelist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Aggregateitem createAggregateitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createAggregateitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uifunction createUifunction(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUifunction(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Command createCommand(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createCommand(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Op createOp(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createOp(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProcessBean createProcessBean(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createProcessBean(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pbeanparams createPbeanparams(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPbeanparams(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pbeanparam createPbeanparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createPbeanparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Retrievekeylist createRetrievekeylist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRetrievekeylist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Retrievekey createRetrievekey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRetrievekey(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Sort createSort(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSort(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Sortkey createSortkey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSortkey(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Submenu createSubmenu(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createSubmenu(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Extension createExtension(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createExtension(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Usermethod createUsermethod(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUsermethod(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Externalcommand createExternalcommand(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createExternalcommand(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Externalcommandparam createExternalcommandparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createExternalcommandparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UsermethodDataitem createUsermethodDataitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createUsermethodDataitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hooklist createHooklist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHooklist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hookitem createHookitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHookitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hookparam createHookparam(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHookparam(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hookret createHookret(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHookret(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Hookcode createHookcode(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createHookcode(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Datalist createDatalist(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDatalist(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dataitem createDataitem(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createDataitem(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Relatedkey createRelatedkey(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createRelatedkey(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Forward createForward(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createForward(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Mapping createMapping(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createMapping(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Generaterule createGeneraterule(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGeneraterule(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Gmethod createGmethod(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	RContext rContext = createRContext();
        return createGmethod(uri, rContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GenerateProcessBean createGenerateProcessBean(String uri)
        throws java.io.IOException, SAXException,
        ParserConfigurationException {
    	// This is the last shortcut. The class holds no fields, so any state a read needs lives
    	// only in the context passed along here.
    	RContext rContext = createRContext();
        return createGenerateProcessBean(uri, rContext);
    }

}
