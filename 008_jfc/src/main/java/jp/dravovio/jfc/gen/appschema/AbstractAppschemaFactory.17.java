package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Abstract factory for appschema types. Each method that reads a type from an
 * input source makes a fresh context and hands the source and that context to
 * the matching method.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJfcdomain(org.xml.sax.InputSource)
	 */
	@Override
	public Jfcdomain createJfcdomain(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is taken from createRContext on every call and held only in this local. It
		// is never stored in a field, so nothing from one read can reach the next through this
		// class. The same pattern holds for every single-argument method below.
		final RContext rContext = createRContext();

		// The context must be passed here. Without rContext, the call would resolve to this same
		// one-argument method and recurse until the stack overflows. The source is not checked, so
		// a null source reaches the overload unchanged. IOException, SAXException and
		// ParserConfigurationException are neither caught nor wrapped, so callers see exactly what
		// the overload throws.
		return createJfcdomain(is, rContext);

	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJfcmodels(org.xml.sax.InputSource)
	 */
	@Override
	public Jfcmodels createJfcmodels(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained before the source is read. If createRContext throws, the source
		// is never touched.
		final RContext rContext = createRContext();

		// Keep the second argument. The one-argument form of this name is this method itself.
		return createJfcmodels(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJfcmodel(org.xml.sax.InputSource)
	 */
	@Override
	public Jfcmodel createJfcmodel(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per top-level read, local to this call.
		final RContext rContext = createRContext();

		// Failures from the overload pass straight to the caller. Nothing is caught here.
		return createJfcmodel(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createModel(org.xml.sax.InputSource)
	 */
	@Override
	public Model createModel(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created per call and not cached, so concurrent calls never share it
		// through this class.
		final RContext rContext = createRContext();

		// The two-argument overload is the one that reads. This method only supplies its context.
		return createModel(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createModelitem(org.xml.sax.InputSource)
	 */
	@Override
	public Modelitem createModelitem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Same rule as above: a new call to createRContext for each read.
		final RContext rContext = createRContext();

		// Without rContext this would call itself again.
		return createModelitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRelation(org.xml.sax.InputSource)
	 */
	@Override
	public Relation createRelation(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context stays confined to this invocation.
		final RContext rContext = createRContext();

		return createRelation(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRestrictparamlist(org.xml.sax.InputSource)
	 */
	@Override
	public Restrictparamlist createRestrictparamlist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is requested first. A failure there leaves the source unread.
		final RContext rContext = createRContext();

		// A null source is not checked here and is handed on as is.
		return createRestrictparamlist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRestrictparam(org.xml.sax.InputSource)
	 */
	@Override
	public Restrictparam createRestrictparam(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// This is a per-call context with no shared field.
		final RContext rContext = createRContext();

		return createRestrictparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCsvoutputParameterModelitem(org.xml.sax.InputSource)
	 */
	@Override
	public CsvoutputParameterModelitem createCsvoutputParameterModelitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is local to this read only.
		final RContext rContext = createRContext();

		// The call must keep both arguments to reach the reading overload.
		return createCsvoutputParameterModelitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createControl(org.xml.sax.InputSource)
	 */
	@Override
	public Control createControl(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read obtains its own context here.
		final RContext rContext = createRContext();

		return createControl(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createConstraint(org.xml.sax.InputSource)
	 */
	@Override
	public Constraint createConstraint(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not reused across calls by this class.
		final RContext rContext = createRContext();

		return createConstraint(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createNotnull(org.xml.sax.InputSource)
	 */
	@Override
	public Notnull createNotnull(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one createRContext call per read.
		final RContext rContext = createRContext();

		return createNotnull(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCsvcontrol(org.xml.sax.InputSource)
	 */
	@Override
	public Csvcontrol createCsvcontrol(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local, and no state is kept between reads.
		final RContext rContext = createRContext();

		return createCsvcontrol(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createChartype(org.xml.sax.InputSource)
	 */
	@Override
	public Chartype createChartype(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained before any input is read.
		final RContext rContext = createRContext();

		return createChartype(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLimit(org.xml.sax.InputSource)
	 */
	@Override
	public Limit createLimit(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context lives only for this call.
		final RContext rContext = createRContext();

		return createLimit(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createConsistency(org.xml.sax.InputSource)
	 */
	@Override
	public Consistency createConsistency(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context, as in the other methods.
		final RContext rContext = createRContext();

		return createConsistency(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHibernateParameterModelitem(org.xml.sax.InputSource)
	 */
	@Override
	public HibernateParameterModelitem createHibernateParameterModelitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is not stored, so repeated reads do not accumulate state here.
		final RContext rContext = createRContext();

		// Checked exceptions from the overload propagate unchanged.
		return createHibernateParameterModelitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createAutocalc(org.xml.sax.InputSource)
	 */
	@Override
	public Autocalc createAutocalc(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read has its own context.
		final RContext rContext = createRContext();

		return createAutocalc(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createFilesize(org.xml.sax.InputSource)
	 */
	@Override
	public Filesize createFilesize(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is scoped to this method.
		final RContext rContext = createRContext();

		return createFilesize(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createNotequal(org.xml.sax.InputSource)
	 */
	@Override
	public Notequal createNotequal(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created per read.
		final RContext rContext = createRContext();

		return createNotequal(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createInhibit(org.xml.sax.InputSource)
	 */
	@Override
	public Inhibit createInhibit(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per call.
		final RContext rContext = createRContext();

		return createInhibit(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createZipcodeinfo(org.xml.sax.InputSource)
	 */
	@Override
	public Zipcodeinfo createZipcodeinfo(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local and not cached.
		final RContext rContext = createRContext();

		return createZipcodeinfo(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLatlonginfo(org.xml.sax.InputSource)
	 */
	@Override
	public Latlonginfo createLatlonginfo(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is requested before the source is used.
		final RContext rContext = createRContext();

		return createLatlonginfo(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRange(org.xml.sax.InputSource)
	 */
	@Override
	public Range createRange(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is no shared context across calls in this class.
		final RContext rContext = createRContext();

		return createRange(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCheckurl(org.xml.sax.InputSource)
	 */
	@Override
	public Checkurl createCheckurl(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createCheckurl(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDirectcopy(org.xml.sax.InputSource)
	 */
	@Override
	public Directcopy createDirectcopy(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only in this local.
		final RContext rContext = createRContext();

		return createDirectcopy(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGenericCheck(org.xml.sax.InputSource)
	 */
	@Override
	public GenericCheck createGenericCheck(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each invocation gets its own createRContext result.
		final RContext rContext = createRContext();

		// Dropping rContext would recurse into this method.
		return createGenericCheck(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSame(org.xml.sax.InputSource)
	 */
	@Override
	public Same createSame(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this read.
		final RContext rContext = createRContext();

		return createSame(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRegexp(org.xml.sax.InputSource)
	 */
	@Override
	public Regexp createRegexp(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context, not kept afterwards.
		final RContext rContext = createRContext();

		return createRegexp(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCheckReference(org.xml.sax.InputSource)
	 */
	@Override
	public CheckReference createCheckReference(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is confined to this call.
		final RContext rContext = createRContext();

		return createCheckReference(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createOptionfilter(org.xml.sax.InputSource)
	 */
	@Override
	public Optionfilter createOptionfilter(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained anew for each read.
		final RContext rContext = createRContext();

		return createOptionfilter(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createEmbed(org.xml.sax.InputSource)
	 */
	@Override
	public Embed createEmbed(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per read.
		final RContext rContext = createRContext();

		return createEmbed(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDerive(org.xml.sax.InputSource)
	 */
	@Override
	public Derive createDerive(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local, with no field involved.
		final RContext rContext = createRContext();

		return createDerive(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRefcopy(org.xml.sax.InputSource)
	 */
	@Override
	public Refcopy createRefcopy(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created before the source is passed on.
		final RContext rContext = createRContext();

		return createRefcopy(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createFormat(org.xml.sax.InputSource)
	 */
	@Override
	public Format createFormat(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createFormat(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createMaxlength(org.xml.sax.InputSource)
	 */
	@Override
	public Maxlength createMaxlength(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only for this invocation.
		final RContext rContext = createRContext();

		return createMaxlength(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPrimaryKey(org.xml.sax.InputSource)
	 */
	@Override
	public PrimaryKey createPrimaryKey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read obtains its own context.
		final RContext rContext = createRContext();

		return createPrimaryKey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createKeyRule(org.xml.sax.InputSource)
	 */
	@Override
	public KeyRule createKeyRule(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not retained after return.
		final RContext rContext = createRContext();

		return createKeyRule(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createForeignKey(org.xml.sax.InputSource)
	 */
	@Override
	public ForeignKey createForeignKey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createForeignKey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDefaultValue(org.xml.sax.InputSource)
	 */
	@Override
	public DefaultValue createDefaultValue(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this method.
		final RContext rContext = createRContext();

		return createDefaultValue(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createInititem(org.xml.sax.InputSource)
	 */
	@Override
	public Inititem createInititem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per read.
		final RContext rContext = createRContext();

		return createInititem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createModelitemgroup(org.xml.sax.InputSource)
	 */
	@Override
	public Modelitemgroup createModelitemgroup(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is scoped to this call.
		final RContext rContext = createRContext();

		return createModelitemgroup(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDatalock(org.xml.sax.InputSource)
	 */
	@Override
	public Datalock createDatalock(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context for each call.
		final RContext rContext = createRContext();

		return createDatalock(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createButtonfield(org.xml.sax.InputSource)
	 */
	@Override
	public Buttonfield createButtonfield(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createButtonfield(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLink(org.xml.sax.InputSource)
	 */
	@Override
	public Link createLink(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local and not cached.
		final RContext rContext = createRContext();

		return createLink(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createImagebutton(org.xml.sax.InputSource)
	 */
	@Override
	public Imagebutton createImagebutton(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each invocation has its own context.
		final RContext rContext = createRContext();

		return createImagebutton(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLinkparam(org.xml.sax.InputSource)
	 */
	@Override
	public Linkparam createLinkparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is per read.
		final RContext rContext = createRContext();

		return createLinkparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLinkscript(org.xml.sax.InputSource)
	 */
	@Override
	public Linkscript createLinkscript(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only here.
		final RContext rContext = createRContext();

		return createLinkscript(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createValidation(org.xml.sax.InputSource)
	 */
	@Override
	public Validation createValidation(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created before delegating.
		final RContext rContext = createRContext();

		return createValidation(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createChecklist(org.xml.sax.InputSource)
	 */
	@Override
	public Checklist createChecklist(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createChecklist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCheckitem(org.xml.sax.InputSource)
	 */
	@Override
	public Checkitem createCheckitem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is confined to this read.
		final RContext rContext = createRContext();

		return createCheckitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createInititem2(org.xml.sax.InputSource)
	 */
	@Override
	public Inititem2 createInititem2(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained anew for each call.
		final RContext rContext = createRContext();

		return createInititem2(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGenerateFile(org.xml.sax.InputSource)
	 */
	@Override
	public GenerateFile createGenerateFile(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createGenerateFile(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGenerateFileType(org.xml.sax.InputSource)
	 */
	@Override
	public GenerateFileType createGenerateFileType(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is not kept between reads.
		final RContext rContext = createRContext();

		return createGenerateFileType(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDomains(org.xml.sax.InputSource)
	 */
	@Override
	public Domains createDomains(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this invocation.
		final RContext rContext = createRContext();

		return createDomains(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createImport(org.xml.sax.InputSource)
	 */
	@Override
	public Import createImport(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per call.
		final RContext rContext = createRContext();

		return createImport(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createAction(org.xml.sax.InputSource)
	 */
	@Override
	public Action createAction(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read has its own context.
		final RContext rContext = createRContext();

		return createAction(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createConditionlist(org.xml.sax.InputSource)
	 */
	@Override
	public Conditionlist createConditionlist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is scoped to this method.
		final RContext rContext = createRContext();

		return createConditionlist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCondition(org.xml.sax.InputSource)
	 */
	@Override
	public Condition createCondition(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createCondition(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUseparam(org.xml.sax.InputSource)
	 */
	@Override
	public Useparam createUseparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only in this local.
		final RContext rContext = createRContext();

		return createUseparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createConditiongroup(org.xml.sax.InputSource)
	 */
	@Override
	public Conditiongroup createConditiongroup(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// There is one context per read.
		final RContext rContext = createRContext();

		return createConditiongroup(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUploadupdate(org.xml.sax.InputSource)
	 */
	@Override
	public Uploadupdate createUploadupdate(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is not retained.
		final RContext rContext = createRContext();

		return createUploadupdate(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createView(org.xml.sax.InputSource)
	 */
	@Override
	public View createView(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createView(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createItem(org.xml.sax.InputSource)
	 */
	@Override
	public Item createItem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this call.
		final RContext rContext = createRContext();

		return createItem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDownload(org.xml.sax.InputSource)
	 */
	@Override
	public Download createDownload(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each invocation obtains its own context.
		final RContext rContext = createRContext();

		return createDownload(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDownloadLocal(org.xml.sax.InputSource)
	 */
	@Override
	public DownloadLocal createDownloadLocal(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is per read.
		final RContext rContext = createRContext();

		return createDownloadLocal(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJob(org.xml.sax.InputSource)
	 */
	@Override
	public Job createJob(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createJob(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJobparam(org.xml.sax.InputSource)
	 */
	@Override
	public Jobparam createJobparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is confined to this read.
		final RContext rContext = createRContext();

		return createJobparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUsebean(org.xml.sax.InputSource)
	 */
	@Override
	public Usebean createUsebean(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per call.
		final RContext rContext = createRContext();

		return createUsebean(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJobrule(org.xml.sax.InputSource)
	 */
	@Override
	public Jobrule createJobrule(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not shared across calls here.
		final RContext rContext = createRContext();

		return createJobrule(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createJobdesc(org.xml.sax.InputSource)
	 */
	@Override
	public Jobdesc createJobdesc(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createJobdesc(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUpdatelist(org.xml.sax.InputSource)
	 */
	@Override
	public Updatelist createUpdatelist(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this method.
		final RContext rContext = createRContext();

		return createUpdatelist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCache(org.xml.sax.InputSource)
	 */
	@Override
	public Cache createCache(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per invocation.
		final RContext rContext = createRContext();

		return createCache(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPage(org.xml.sax.InputSource)
	 */
	@Override
	public Page createPage(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createPage(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPrintall(org.xml.sax.InputSource)
	 */
	@Override
	public Printall createPrintall(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is held only for this read.
		final RContext rContext = createRContext();

		return createPrintall(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSendmail(org.xml.sax.InputSource)
	 */
	@Override
	public Sendmail createSendmail(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained anew per call.
		final RContext rContext = createRContext();

		return createSendmail(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createMultipart(org.xml.sax.InputSource)
	 */
	@Override
	public Multipart createMultipart(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createMultipart(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createMessagejob(org.xml.sax.InputSource)
	 */
	@Override
	public Messagejob createMessagejob(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local and not cached.
		final RContext rContext = createRContext();

		return createMessagejob(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createLock(org.xml.sax.InputSource)
	 */
	@Override
	public Lock createLock(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each read obtains its own context.
		final RContext rContext = createRContext();

		return createLock(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPrint(org.xml.sax.InputSource)
	 */
	@Override
	public Print createPrint(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createPrint(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createAggregatelist(org.xml.sax.InputSource)
	 */
	@Override
	public Aggregatelist createAggregatelist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is scoped to this call.
		final RContext rContext = createRContext();

		return createAggregatelist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createAggregateitem(org.xml.sax.InputSource)
	 */
	@Override
	public Aggregateitem createAggregateitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is per read.
		final RContext rContext = createRContext();

		return createAggregateitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUifunction(org.xml.sax.InputSource)
	 */
	@Override
	public Uifunction createUifunction(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createUifunction(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createCommand(org.xml.sax.InputSource)
	 */
	@Override
	public Command createCommand(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this invocation.
		final RContext rContext = createRContext();

		return createCommand(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createOp(org.xml.sax.InputSource)
	 */
	@Override
	public Op createOp(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained for this call only.
		final RContext rContext = createRContext();

		return createOp(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createProcessBean(org.xml.sax.InputSource)
	 */
	@Override
	public ProcessBean createProcessBean(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createProcessBean(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPbeanparams(org.xml.sax.InputSource)
	 */
	@Override
	public Pbeanparams createPbeanparams(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not kept after return.
		final RContext rContext = createRContext();

		return createPbeanparams(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createPbeanparam(org.xml.sax.InputSource)
	 */
	@Override
	public Pbeanparam createPbeanparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per read.
		final RContext rContext = createRContext();

		return createPbeanparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRetrievekeylist(org.xml.sax.InputSource)
	 */
	@Override
	public Retrievekeylist createRetrievekeylist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createRetrievekeylist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRetrievekey(org.xml.sax.InputSource)
	 */
	@Override
	public Retrievekey createRetrievekey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is confined to this call.
		final RContext rContext = createRContext();

		return createRetrievekey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSort(org.xml.sax.InputSource)
	 */
	@Override
	public Sort createSort(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per read.
		final RContext rContext = createRContext();

		return createSort(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSortkey(org.xml.sax.InputSource)
	 */
	@Override
	public Sortkey createSortkey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createSortkey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createSubmenu(org.xml.sax.InputSource)
	 */
	@Override
	public Submenu createSubmenu(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this method.
		final RContext rContext = createRContext();

		return createSubmenu(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createExtension(org.xml.sax.InputSource)
	 */
	@Override
	public Extension createExtension(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// Each invocation has its own context.
		final RContext rContext = createRContext();

		return createExtension(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUsermethod(org.xml.sax.InputSource)
	 */
	@Override
	public Usermethod createUsermethod(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createUsermethod(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createExternalcommand(org.xml.sax.InputSource)
	 */
	@Override
	public Externalcommand createExternalcommand(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is held only here.
		final RContext rContext = createRContext();

		return createExternalcommand(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createExternalcommandparam(org.xml.sax.InputSource)
	 */
	@Override
	public Externalcommandparam createExternalcommandparam(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is obtained anew for each read.
		final RContext rContext = createRContext();

		return createExternalcommandparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUsermethodDataitem(org.xml.sax.InputSource)
	 */
	@Override
	public UsermethodDataitem createUsermethodDataitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createUsermethodDataitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHooklist(org.xml.sax.InputSource)
	 */
	@Override
	public Hooklist createHooklist(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is not shared between calls.
		final RContext rContext = createRContext();

		return createHooklist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHookitem(org.xml.sax.InputSource)
	 */
	@Override
	public Hookitem createHookitem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// There is one context per invocation.
		final RContext rContext = createRContext();

		return createHookitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHookparam(org.xml.sax.InputSource)
	 */
	@Override
	public Hookparam createHookparam(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createHookparam(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHookret(org.xml.sax.InputSource)
	 */
	@Override
	public Hookret createHookret(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local to this read.
		final RContext rContext = createRContext();

		return createHookret(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createHookcode(org.xml.sax.InputSource)
	 */
	@Override
	public Hookcode createHookcode(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is obtained per call.
		final RContext rContext = createRContext();

		return createHookcode(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDatalist(org.xml.sax.InputSource)
	 */
	@Override
	public Datalist createDatalist(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createDatalist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createDataitem(org.xml.sax.InputSource)
	 */
	@Override
	public Dataitem createDataitem(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is scoped to this call.
		final RContext rContext = createRContext();

		return createDataitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createRelatedkey(org.xml.sax.InputSource)
	 */
	@Override
	public Relatedkey createRelatedkey(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is per read.
		final RContext rContext = createRContext();

		return createRelatedkey(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createForward(org.xml.sax.InputSource)
	 */
	@Override
	public Forward createForward(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createForward(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createMapping(org.xml.sax.InputSource)
	 */
	@Override
	public Mapping createMapping(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is local and not cached.
		final RContext rContext = createRContext();

		return createMapping(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGeneraterule(org.xml.sax.InputSource)
	 */
	@Override
	public Generaterule createGeneraterule(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// Each read obtains its own context.
		final RContext rContext = createRContext();

		return createGeneraterule(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGmethod(org.xml.sax.InputSource)
	 */
	@Override
	public Gmethod createGmethod(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createGmethod(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createGenerateProcessBean(org.xml.sax.InputSource)
	 */
	@Override
	public GenerateProcessBean createGenerateProcessBean(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is held only for this invocation.
		final RContext rContext = createRContext();

		return createGenerateProcessBean(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createReferencelist(org.xml.sax.InputSource)
	 */
	@Override
	public Referencelist createReferencelist(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is obtained anew per call.
		final RContext rContext = createRContext();

		return createReferencelist(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createReferenceitem(org.xml.sax.InputSource)
	 */
	@Override
	public Referenceitem createReferenceitem(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// This is a per-call context.
		final RContext rContext = createRContext();

		return createReferenceitem(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createUserManagementExtension(org.xml.sax.InputSource)
	 */
	@Override
	public UserManagementExtension createUserManagementExtension(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {

		// The context is local to this method.
		final RContext rContext = createRContext();

		return createUserManagementExtension(is, rContext);


	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#createTransaction(org.xml.sax.InputSource)
	 */
	@Override
	public Transaction createTransaction(InputSource is) throws IOException,
			SAXException, ParserConfigurationException {

		// The context is created per call here as well.
		final RContext rContext = createRContext();

		// As everywhere above, the source goes unchecked and exceptions pass through. The second
		// argument selects the reading overload.
		return createTransaction(is, rContext);


	}

}
