package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Abstract base of the application schema factory.
 * Each overload that takes an input stream creates an object through the
 * matching factory method, parses the stream into a document, and sets that
 * document up on the new object.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

    /**
     * Every stream overload reads this field when it parses and passes it to UJAXP.getDocument
     * unchanged. No method in this class assigns it, so it stays null until a subclass or other
     * code sets it. A new value affects only documents parsed after the change, not objects
     * already set up.
     */
    protected ErrorHandler errorHandler;

    /**
     * The errorHandler rules apply here too. This field is read at each parse and passed unchanged
     * to UJAXP.getDocument. It is null until assigned, and a change affects only later parses.
     */
    protected EntityResolver entityResolver;

    /** {@inheritDoc} */
    @Override
    public Jfcmodel createJfcmodel(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        // The RContext overload must return a non-null object, because a null here makes the setup
        // call below throw NullPointerException. Every stream overload gets its object from the
        // matching RContext overload. A subclass that overrides one of those therefore decides the
        // concrete type the stream variant returns.
        Jfcmodel jfcmodel_ = createJfcmodel(rContext);
        // Parsing starts only after the RContext overload has returned, so if that call throws,
        // the stream is never read. If parsing throws IOException, SAXException or
        // ParserConfigurationException, the object already created is dropped and nothing is
        // returned. None of these overloads catch, wrap or retry.
        jfcmodel_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        // This is the same reference that received setup, not a copy. On this path setup runs
        // exactly once per returned object, and the object is returned only after setup finishes
        // without throwing.
        return jfcmodel_;
    }

    /** {@inheritDoc} */
    @Override
    public Model createModel(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        // The order matches createJfcmodel: create through the RContext overload, parse, set up,
        // return. Keep that order if any overload changes, so a failed creation never consumes the
        // stream.
        Model model_ = createModel(rContext);
        // Every overload passes the same three trailing arguments: 0, errorHandler and
        // entityResolver. If one overload changes its parse settings, the others still parse with
        // the old ones, so edit them together.
        model_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return model_;
    }

    /** {@inheritDoc} */
    @Override
    public Modelitem createModelitem(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Modelitem modelitem_ = createModelitem(rContext);
        modelitem_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return modelitem_;
    }

    /** {@inheritDoc} */
    @Override
    public Relation createRelation(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Relation relation_ = createRelation(rContext);
        relation_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return relation_;
    }

    /** {@inheritDoc} */
    @Override
    public Restrictparamlist createRestrictparamlist(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Restrictparamlist restrictparamlist_ = createRestrictparamlist(rContext);
        restrictparamlist_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return restrictparamlist_;
    }

    /** {@inheritDoc} */
    @Override
    public Restrictparam createRestrictparam(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Restrictparam restrictparam_ = createRestrictparam(rContext);
        restrictparam_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return restrictparam_;
    }

    /** {@inheritDoc} */
    @Override
    public CsvoutputParameterModelitem createCsvoutputParameterModelitem(
        final InputStream in, final RContext rContext) throws IOException,
        SAXException, ParserConfigurationException {
        // The object is created through the CsvoutputParameterModelitem RContext overload and then
        // set up from the parsed document. An exception from either step stops the method with
        // nothing returned.
        CsvoutputParameterModelitem csvoutputParameterModelitem_ = createCsvoutputParameterModelitem(rContext);
        csvoutputParameterModelitem_.setup(UJAXP.getDocument(in,
            0, errorHandler, entityResolver));
        return csvoutputParameterModelitem_;
    }

    /** {@inheritDoc} */
    @Override
    public Control createControl(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Control control_ = createControl(rContext);
        control_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return control_;
    }

    /** {@inheritDoc} */
    @Override
    public Constraint createConstraint(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Constraint constraint_ = createConstraint(rContext);
        constraint_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return constraint_;
    }

    /** {@inheritDoc} */
    @Override
    public Notnull createNotnull(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Notnull notnull_ = createNotnull(rContext);
        notnull_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return notnull_;
    }

    /** {@inheritDoc} */
    @Override
    public Csvcontrol createCsvcontrol(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Csvcontrol csvcontrol_ = createCsvcontrol(rContext);
        csvcontrol_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return csvcontrol_;
    }

    /** {@inheritDoc} */
    @Override
    public Chartype createChartype(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Chartype chartype_ = createChartype(rContext);
        chartype_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return chartype_;
    }

    /** {@inheritDoc} */
    @Override
    public Limit createLimit(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Limit limit_ = createLimit(rContext);
        limit_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return limit_;
    }

    /** {@inheritDoc} */
    @Override
    public Consistency createConsistency(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Consistency consistency_ = createConsistency(rContext);
        consistency_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return consistency_;
    }

    /** {@inheritDoc} */
    @Override
    public HibernateParameterModelitem createHibernateParameterModelitem(
        final InputStream in, final RContext rContext) throws IOException,
        SAXException, ParserConfigurationException {
        // The HibernateParameterModelitem overload follows the same create, parse, setup order. A
        // failure in the RContext overload leaves the stream unread.
        HibernateParameterModelitem hibernateParameterModelitem_ = createHibernateParameterModelitem(rContext);
        hibernateParameterModelitem_.setup(UJAXP.getDocument(in,
            0, errorHandler, entityResolver));
        return hibernateParameterModelitem_;
    }

    /** {@inheritDoc} */
    @Override
    public Autocalc createAutocalc(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Autocalc autocalc_ = createAutocalc(rContext);
        autocalc_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return autocalc_;
    }

    /** {@inheritDoc} */
    @Override
    public Filesize createFilesize(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Filesize filesize_ = createFilesize(rContext);
        filesize_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return filesize_;
    }

    /** {@inheritDoc} */
    @Override
    public Notequal createNotequal(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Notequal notequal_ = createNotequal(rContext);
        notequal_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return notequal_;
    }

    /** {@inheritDoc} */
    @Override
    public Inhibit createInhibit(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Inhibit inhibit_ = createInhibit(rContext);
        inhibit_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return inhibit_;
    }

    /** {@inheritDoc} */
    @Override
    public Zipcodeinfo createZipcodeinfo(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Zipcodeinfo zipcodeinfo_ = createZipcodeinfo(rContext);
        zipcodeinfo_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return zipcodeinfo_;
    }

    /** {@inheritDoc} */
    @Override
    public Latlonginfo createLatlonginfo(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Latlonginfo latlonginfo_ = createLatlonginfo(rContext);
        latlonginfo_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return latlonginfo_;
    }

    /** {@inheritDoc} */
    @Override
    public Range createRange(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Range range_ = createRange(rContext);
        range_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return range_;
    }

    /** {@inheritDoc} */
    @Override
    public Checkurl createCheckurl(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Checkurl checkurl_ = createCheckurl(rContext);
        checkurl_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return checkurl_;
    }

    /** {@inheritDoc} */
    @Override
    public Directcopy createDirectcopy(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Directcopy directcopy_ = createDirectcopy(rContext);
        directcopy_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return directcopy_;
    }

    /** {@inheritDoc} */
    @Override
    public GenericCheck createGenericCheck(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        GenericCheck genericCheck_ = createGenericCheck(rContext);
        genericCheck_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return genericCheck_;
    }

    /** {@inheritDoc} */
    @Override
    public Same createSame(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Same same_ = createSame(rContext);
        same_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return same_;
    }

    /** {@inheritDoc} */
    @Override
    public Regexp createRegexp(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Regexp regexp_ = createRegexp(rContext);
        regexp_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return regexp_;
    }

    /** {@inheritDoc} */
    @Override
    public CheckReference createCheckReference(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        CheckReference checkReference_ = createCheckReference(rContext);
        checkReference_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return checkReference_;
    }

    /** {@inheritDoc} */
    @Override
    public Optionfilter createOptionfilter(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Optionfilter optionfilter_ = createOptionfilter(rContext);
        optionfilter_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return optionfilter_;
    }

    /** {@inheritDoc} */
    @Override
    public Embed createEmbed(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Embed embed_ = createEmbed(rContext);
        embed_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return embed_;
    }

    /** {@inheritDoc} */
    @Override
    public Derive createDerive(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Derive derive_ = createDerive(rContext);
        derive_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return derive_;
    }

    /** {@inheritDoc} */
    @Override
    public Refcopy createRefcopy(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Refcopy refcopy_ = createRefcopy(rContext);
        refcopy_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return refcopy_;
    }

    /** {@inheritDoc} */
    @Override
    public Format createFormat(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Format format_ = createFormat(rContext);
        format_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return format_;
    }

    /** {@inheritDoc} */
    @Override
    public Maxlength createMaxlength(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Maxlength maxlength_ = createMaxlength(rContext);
        maxlength_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return maxlength_;
    }

    /** {@inheritDoc} */
    @Override
    public PrimaryKey createPrimaryKey(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        PrimaryKey primaryKey_ = createPrimaryKey(rContext);
        primaryKey_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return primaryKey_;
    }

    /** {@inheritDoc} */
    @Override
    public KeyRule createKeyRule(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        KeyRule keyRule_ = createKeyRule(rContext);
        keyRule_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return keyRule_;
    }

    /** {@inheritDoc} */
    @Override
    public ForeignKey createForeignKey(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        ForeignKey foreignKey_ = createForeignKey(rContext);
        foreignKey_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return foreignKey_;
    }

    /** {@inheritDoc} */
    @Override
    public DefaultValue createDefaultValue(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        DefaultValue defaultValue_ = createDefaultValue(rContext);
        defaultValue_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return defaultValue_;
    }

    /** {@inheritDoc} */
    @Override
    public Inititem createInititem(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Inititem inititem_ = createInititem(rContext);
        inititem_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return inititem_;
    }

    /** {@inheritDoc} */
    @Override
    public Modelitemgroup createModelitemgroup(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Modelitemgroup modelitemgroup_ = createModelitemgroup(rContext);
        modelitemgroup_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return modelitemgroup_;
    }

    /** {@inheritDoc} */
    @Override
    public Datalock createDatalock(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Datalock datalock_ = createDatalock(rContext);
        datalock_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return datalock_;
    }

    /** {@inheritDoc} */
    @Override
    public Buttonfield createButtonfield(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Buttonfield buttonfield_ = createButtonfield(rContext);
        buttonfield_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return buttonfield_;
    }

    /** {@inheritDoc} */
    @Override
    public Link createLink(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Link link_ = createLink(rContext);
        link_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return link_;
    }

    /** {@inheritDoc} */
    @Override
    public Imagebutton createImagebutton(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Imagebutton imagebutton_ = createImagebutton(rContext);
        imagebutton_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return imagebutton_;
    }

    /** {@inheritDoc} */
    @Override
    public Linkparam createLinkparam(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Linkparam linkparam_ = createLinkparam(rContext);
        linkparam_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return linkparam_;
    }

    /** {@inheritDoc} */
    @Override
    public Linkscript createLinkscript(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Linkscript linkscript_ = createLinkscript(rContext);
        linkscript_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return linkscript_;
    }

    /** {@inheritDoc} */
    @Override
    public Validation createValidation(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Validation validation_ = createValidation(rContext);
        validation_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return validation_;
    }

    /** {@inheritDoc} */
    @Override
    public Checklist createChecklist(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Checklist checklist_ = createChecklist(rContext);
        checklist_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return checklist_;
    }

    /** {@inheritDoc} */
    @Override
    public Checkitem createCheckitem(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Checkitem checkitem_ = createCheckitem(rContext);
        checkitem_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return checkitem_;
    }

    /** {@inheritDoc} */
    @Override
    public Inititem2 createInititem2(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        // Inititem2 has its own RContext overload, separate from createInititem. Each one decides
        // its own returned object, so overriding one does not affect the other.
        Inititem2 inititem2_ = createInititem2(rContext);
        inititem2_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return inititem2_;
    }

    /** {@inheritDoc} */
    @Override
    public GenerateFile createGenerateFile(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        GenerateFile generateFile_ = createGenerateFile(rContext);
        generateFile_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return generateFile_;
    }

    /** {@inheritDoc} */
    @Override
    public GenerateFileType createGenerateFileType(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        // GenerateFileType is created and set up independently of GenerateFile. Each stream
        // overload parses its own document from the stream passed to it.
        GenerateFileType generateFileType_ = createGenerateFileType(rContext);
        generateFileType_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return generateFileType_;
    }

    /** {@inheritDoc} */
    @Override
    public Domains createDomains(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Domains domains_ = createDomains(rContext);
        domains_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return domains_;
    }

    /** {@inheritDoc} */
    @Override
    public Import createImport(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Import import_ = createImport(rContext);
        import_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return import_;
    }

    /** {@inheritDoc} */
    @Override
    public Action createAction(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Action action_ = createAction(rContext);
        action_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return action_;
    }

    /** {@inheritDoc} */
    @Override
    public Conditionlist createConditionlist(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Conditionlist conditionlist_ = createConditionlist(rContext);
        conditionlist_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return conditionlist_;
    }

    /** {@inheritDoc} */
    @Override
    public Condition createCondition(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Condition condition_ = createCondition(rContext);
        condition_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return condition_;
    }

    /** {@inheritDoc} */
    @Override
    public Useparam createUseparam(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Useparam useparam_ = createUseparam(rContext);
        useparam_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return useparam_;
    }

    /** {@inheritDoc} */
    @Override
    public Conditiongroup createConditiongroup(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Conditiongroup conditiongroup_ = createConditiongroup(rContext);
        conditiongroup_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return conditiongroup_;
    }

    /** {@inheritDoc} */
    @Override
    public Uploadupdate createUploadupdate(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Uploadupdate uploadupdate_ = createUploadupdate(rContext);
        uploadupdate_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return uploadupdate_;
    }

    /** {@inheritDoc} */
    @Override
    public View createView(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        View view_ = createView(rContext);
        view_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return view_;
    }

    /** {@inheritDoc} */
    @Override
    public Item createItem(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Item item_ = createItem(rContext);
        item_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return item_;
    }

    /** {@inheritDoc} */
    @Override
    public Download createDownload(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Download download_ = createDownload(rContext);
        download_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return download_;
    }

    /** {@inheritDoc} */
    @Override
    public DownloadLocal createDownloadLocal(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        DownloadLocal downloadLocal_ = createDownloadLocal(rContext);
        downloadLocal_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return downloadLocal_;
    }

    /** {@inheritDoc} */
    @Override
    public Job createJob(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Job job_ = createJob(rContext);
        // Here the setup call is split across lines, but it behaves like the other overloads. The
        // document is parsed after creation and applied once before the object is returned.
        job_
            .setup(UJAXP.getDocument(in, 0, errorHandler,
                entityResolver));
        return job_;
    }

    /** {@inheritDoc} */
    @Override
    public Jobparam createJobparam(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Jobparam jobparam_ = createJobparam(rContext);
        jobparam_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return jobparam_;
    }

    /** {@inheritDoc} */
    @Override
    public Usebean createUsebean(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Usebean usebean_ = createUsebean(rContext);
        usebean_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return usebean_;
    }

    /** {@inheritDoc} */
    @Override
    public Jobrule createJobrule(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Jobrule jobrule_ = createJobrule(rContext);
        jobrule_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return jobrule_;
    }

    /** {@inheritDoc} */
    @Override
    public Jobdesc createJobdesc(final InputStream in, final RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        Jobdesc jobdesc_ = createJobdesc(rContext);
        jobdesc_.setup(UJAXP.getDocument(in, 0, errorHandler,
            entityResolver));
        return jobdesc_;
    }

    /** {@inheritDoc} */
    @Override
    public Updatelist createUpdatelist(final InputStream in,
        final RContext rContext) throws IOException, SAXException,
        ParserConfigurationException {
        Updatelist updatelist_ = createUpdatelist(rContext);
        updatelist_.setup(UJAXP.getDocument(in, 0,
            errorHandler, entityResolver));
        return updatelist_;
    }

}
