package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Base factory for appschema objects. The file-based creation methods parse a schema document
 * and set it up on the object built by the matching RContext-based creation method.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {


	/**
	 * ErrorHandler 
	 * のコンポーネント
	 * @uml.property  name="errorHandler"
	 */
	protected ErrorHandler errorHandler;


	/**
	 * EntityResolver 
	 * のコンポーネント
	 * @uml.property  name="entityResolver"
	 */
	protected EntityResolver entityResolver;


	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Autocalc createAutocalc(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// The base URL goes on the context before the object is built or the file parsed, so it is
		// already in place for both steps. It is never reset, so the caller's RContext keeps this
		// file's URL even when parsing later fails. A null file or context throws
		// NullPointerException here, before anything else runs. A MalformedURLException from
		// toURL() reaches the caller as the declared IOException.
		rContext.setBaseURL(in.toURL());

		// The concrete object comes from the RContext overload, so a subclass decides the type
		// returned, and setup is applied to whatever that overload gives back.
		Autocalc instance = createAutocalc(rContext);
		// Each call parses the file again; nothing here caches the document. The handler and
		// resolver are read from the protected fields at call time, so changing them affects only
		// later parses. If parsing or setup throws, the instance just built is dropped and never
		// returned.
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		// Reached only after setup has finished on the parsed document.
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Filesize createFilesize(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createFilesize(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Filesize instance = createFilesize(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Notequal createNotequal(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createNotequal(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Notequal instance = createNotequal(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Inhibit createInhibit(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createInhibit(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Inhibit instance = createInhibit(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Zipcodeinfo createZipcodeinfo(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createZipcodeinfo(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Zipcodeinfo instance = createZipcodeinfo(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Latlonginfo createLatlonginfo(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLatlonginfo(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Latlonginfo instance = createLatlonginfo(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Range createRange(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createRange(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Range instance = createRange(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Checkurl createCheckurl(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCheckurl(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Checkurl instance = createCheckurl(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Directcopy createDirectcopy(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDirectcopy(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Directcopy instance = createDirectcopy(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public GenericCheck createGenericCheck(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createGenericCheck(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		GenericCheck instance = createGenericCheck(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Same createSame(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createSame(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Same instance = createSame(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Regexp createRegexp(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createRegexp(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Regexp instance = createRegexp(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public CheckReference createCheckReference(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCheckReference(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		CheckReference instance = createCheckReference(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Optionfilter createOptionfilter(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createOptionfilter(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Optionfilter instance = createOptionfilter(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Embed createEmbed(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createEmbed(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Embed instance = createEmbed(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Derive createDerive(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDerive(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Derive instance = createDerive(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Refcopy createRefcopy(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createRefcopy(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Refcopy instance = createRefcopy(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Format createFormat(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createFormat(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Format instance = createFormat(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Maxlength createMaxlength(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createMaxlength(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Maxlength instance = createMaxlength(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public PrimaryKey createPrimaryKey(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createPrimaryKey(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		PrimaryKey instance = createPrimaryKey(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public KeyRule createKeyRule(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createKeyRule(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		KeyRule instance = createKeyRule(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public ForeignKey createForeignKey(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createForeignKey(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		ForeignKey instance = createForeignKey(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public DefaultValue createDefaultValue(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDefaultValue(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		DefaultValue instance = createDefaultValue(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Inititem createInititem(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createInititem(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Inititem instance = createInititem(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Modelitemgroup createModelitemgroup(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createModelitemgroup(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Modelitemgroup instance = createModelitemgroup(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Datalock createDatalock(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDatalock(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Datalock instance = createDatalock(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Buttonfield createButtonfield(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createButtonfield(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Buttonfield instance = createButtonfield(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Link createLink(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLink(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Link instance = createLink(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Imagebutton createImagebutton(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createImagebutton(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Imagebutton instance = createImagebutton(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Linkparam createLinkparam(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLinkparam(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Linkparam instance = createLinkparam(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Linkscript createLinkscript(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLinkscript(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Linkscript instance = createLinkscript(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Validation createValidation(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createValidation(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Validation instance = createValidation(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Checklist createChecklist(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createChecklist(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Checklist instance = createChecklist(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Checkitem createCheckitem(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCheckitem(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Checkitem instance = createCheckitem(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Inititem2 createInititem2(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createInititem2(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Inititem2 instance = createInititem2(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public GenerateFile createGenerateFile(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createGenerateFile(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		GenerateFile instance = createGenerateFile(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public GenerateFileType createGenerateFileType(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createGenerateFileType(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		GenerateFileType instance = createGenerateFileType(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Domains createDomains(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDomains(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Domains instance = createDomains(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Import createImport(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createImport(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Import instance = createImport(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Action createAction(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createAction(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Action instance = createAction(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Conditionlist createConditionlist(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createConditionlist(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Conditionlist instance = createConditionlist(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Condition createCondition(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCondition(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Condition instance = createCondition(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Useparam createUseparam(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createUseparam(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Useparam instance = createUseparam(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Conditiongroup createConditiongroup(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createConditiongroup(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Conditiongroup instance = createConditiongroup(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Uploadupdate createUploadupdate(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createUploadupdate(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Uploadupdate instance = createUploadupdate(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public View createView(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createView(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		View instance = createView(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Item createItem(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createItem(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Item instance = createItem(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Download createDownload(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDownload(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Download instance = createDownload(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public DownloadLocal createDownloadLocal(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createDownloadLocal(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		DownloadLocal instance = createDownloadLocal(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Job createJob(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createJob(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Job instance = createJob(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Jobparam createJobparam(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createJobparam(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Jobparam instance = createJobparam(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Usebean createUsebean(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createUsebean(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Usebean instance = createUsebean(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Jobrule createJobrule(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createJobrule(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Jobrule instance = createJobrule(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Jobdesc createJobdesc(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createJobdesc(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Jobdesc instance = createJobdesc(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Updatelist createUpdatelist(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createUpdatelist(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Updatelist instance = createUpdatelist(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Cache createCache(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createCache(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Cache instance = createCache(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Page createPage(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createPage(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Page instance = createPage(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Printall createPrintall(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createPrintall(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Printall instance = createPrintall(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Sendmail createSendmail(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createSendmail(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Sendmail instance = createSendmail(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Multipart createMultipart(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createMultipart(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Multipart instance = createMultipart(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Messagejob createMessagejob(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createMessagejob(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Messagejob instance = createMessagejob(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Lock createLock(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createLock(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Lock instance = createLock(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}

	/**
	 * ファイルからオブジェクトを生成する。
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	@Override
	public Print createPrint(
		File in,
		RContext rContext)
		throws IOException, SAXException, ParserConfigurationException {
		// Set before createPrint(rContext) runs, as in createAutocalc.
		rContext.setBaseURL(in.toURL());

		Print instance = createPrint(rContext);
		instance.setup(UJAXP.getDocument(
				in, 0,errorHandler,entityResolver));
		return instance;
	}
}
