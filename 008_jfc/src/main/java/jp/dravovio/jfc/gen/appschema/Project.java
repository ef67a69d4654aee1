/*
 * Maps a "project" XML element to a tree of Java objects and back. The File, String, URL,
 * InputStream, InputSource and Reader entry points parse into a Document, and the DOM entry points
 * pass an element to init. init copies the attributes into nullable fields, reads eight optional
 * child elements in a fixed order, then reads a repeating run of choice elements into content_,
 * building each child through the factory. makeElement and the makeTextElement overloads write the
 * same structure back out in the same order. Every child attached through a setter gets this
 * object as its parent node and its RContext, and rSetRContext pushes a new context down the tree.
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
 * Each instance owns its children: setters link them back through parentRNode_, and copying goes
 * through setup(Project), which clones every child rather than sharing it.
 */
public
class Project
	implements Serializable, Cloneable, IRNode
{
	/**
	 * Values for xslOutputMethod; getXslOutputMethod falls back to the same text as
	 * XSLOUTPUTMETHOD_HTML when the attribute is unset.
	 */
	public
	static final
	String XSLOUTPUTMETHOD_XML = "xml";
	public
	static final
	String XSLOUTPUTMETHOD_HTML = "html";

	/**
	 * Values for relaxSchemaType; getRelaxSchemaType falls back to the same text as
	 * RELAXSCHEMATYPE_NG when the attribute is unset.
	 */
	public
	static final
	String RELAXSCHEMATYPE_CORE = "Core";
	public
	static final
	String RELAXSCHEMATYPE_NG = "NG";

	/**
	 * Every attribute field stays null while its attribute is absent; the serializers test the
	 * field, not the getter, so a null field is omitted from output even where the getter reports
	 * a default.
	 */
	private
	String name_;
	private
	String title_;
	/**
	 * A boxed Boolean keeps three states: null for absent, TRUE or FALSE for an explicit value;
	 * only a non-null value is written back out.
	 */
	private
	Boolean fixedtitle_;
	private
	String basedir_;
	private
	Boolean useCVS_;
	private
	String package_;
	private
	String encoding_;
	private
	String webencoding_;
	private
	String contentTypeCharset_;
	private
	String author_;
	private
	Boolean debug_;
	private
	Boolean debugcompile_;
	private
	String version_;
	private
	String description_;
	private
	String relaxer_;
	private
	String relaxSchemaType_;
	private
	String xslOutputMethod_;
	private
	String licensekey_;
	private
	String webappname_;
	/**
	 * The eight single-valued children below are each optional and are read and written in the
	 * order they are declared here.
	 */
	private
	Environment environment_;
	private
	Manifestlist manifestlist_;
	private
	Jarfilelist jarfilelist_;
	private
	Javascriptlist javascriptlist_;
	private
	Acl acl_;
	private
	Menubar menubar_;
	private
	Jfcdomains jfcdomains_;
	private
	Jfcmodels jfcmodels_;
	/**
	 * Holds the repeating choice children in document order, mixed by type; it is a raw List, so
	 * every read casts to IProjectChoice.
	 */
	private
	List content_ = new ArrayList();
	/**
	 * Back link to the enclosing node, used by rGetRContextResolved to look upward for a context.
	 */
	private
	IRNode parentRNode_;
	/**
	 * Context given to this node; setters copy it to each newly attached child, and rSetRContext
	 * replaces it and pushes it down to all current children.
	 */
	private
	RContext rContext_;

	/**
	 * Leaves every attribute and child null and content_ empty, so serializing gives a bare
	 * project element.
	 */
	public Project()
	{

	}

	/**
	 * Builds a deep copy of source through setup(Project).
	 */
	public Project(Project source)
	{
		setup(source);
	}

	/**
	 * Consumes the next element from the caller's stack, since setup(RStack) pops it.
	 */
	public Project(RStack target)
	{
		setup(target);
	}

	/**
	 * Reads the document's root element as the project element.
	 */
	public Project(Document element)
	{
		setup(element.getDocumentElement());
	}

	public Project(Element element)
	{
		setup(element);
	}

	/**
	 * File input is turned into a URL and parsed; parse and I/O failures propagate unchanged.
	 */
	public Project(File file)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(file);
	}

	public Project(String filename)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(filename);
	}

	public Project(URL url)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(url);
	}

	public Project(InputStream input)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(input);
	}

	public Project(InputSource source)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(source);
	}

	public Project(Reader reader)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(reader);
	}

	/**
	 * Copies source into this object. Scalars are read through the getters, so an unset name,
	 * title, basedir, version, relaxer, relaxSchemaType or xslOutputMethod becomes that getter's
	 * default stored as an explicit value. For example, a null name is copied as "noname" and is
	 * then written as name="noname". Boolean attributes are passed through the boolean overloads,
	 * so an unset one becomes an explicit false.
	 */
	public
	void setup(Project source)
	{
		setName(source.getName());
		setTitle(source.getTitle());
		setFixedtitle(source.getFixedtitle());
		setBasedir(source.getBasedir());
		setUseCVS(source.getUseCVS());
		setPackage(source.getPackage());
		setEncoding(source.getEncoding());
		setWebencoding(source.getWebencoding());
		setContentTypeCharset(source.getContentTypeCharset());
		setAuthor(source.getAuthor());
		setDebug(source.getDebug());
		setDebugcompile(source.getDebugcompile());
		setVersion(source.getVersion());
		setDescription(source.getDescription());
		setRelaxer(source.getRelaxer());
		setRelaxSchemaType(source.getRelaxSchemaType());
		setXslOutputMethod(source.getXslOutputMethod());
		setLicensekey(source.getLicensekey());
		setWebappname(source.getWebappname());
		// Children are cloned only when present, and the setters then attach each clone to this
		// object and give it this object's context.
		if (source.environment_!=null) {
			setEnvironment((Environment)source.getEnvironment().clone());
		}
		if (source.manifestlist_!=null) {
			setManifestlist((Manifestlist)source.getManifestlist().clone());
		}
		if (source.jarfilelist_!=null) {
			setJarfilelist((Jarfilelist)source.getJarfilelist().clone());
		}
		if (source.javascriptlist_!=null) {
			setJavascriptlist((Javascriptlist)source.getJavascriptlist().clone());
		}
		if (source.acl_!=null) {
			setAcl((Acl)source.getAcl().clone());
		}
		if (source.menubar_!=null) {
			setMenubar((Menubar)source.getMenubar().clone());
		}
		if (source.jfcdomains_!=null) {
			setJfcdomains((Jfcdomains)source.getJfcdomains().clone());
		}
		if (source.jfcmodels_!=null) {
			setJfcmodels((Jfcmodels)source.getJfcmodels().clone());
		}
		// Clearing first makes setup replace the current choices instead of appending to them when
		// it is called on an existing object.
		content_.clear();
		int size_content = source.content_.size();
		for (int ci=0; ci<size_content; ci+=1) {
			// Each choice is cloned in index order, so the copy keeps the source's order.
			addContent((IProjectChoice)source.getContent(ci).clone());
		}
	}

	public
	void setup(Document element)
	{
		// Every parsing overload ends here and reaches init with the root element.
		init(element.getDocumentElement());
	}

	public
	void setup(Element element)
	{
		init(element);
	}

	public
	void setup(RStack target)
	{
		// Pops the element, so the caller's stack moves past the project element.
		init(target.popElement());
	}

	/**
	 * Fills this object from a project element. Attributes are read first, then the children are
	 * consumed from target in schema order.
	 */
	private
	void init(Element element)
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// target walks the element's content; each isMatch call checks the front of it and each
		// factory create call advances it.
		RStack target = new RStack(element);
		// A null result from these reads leaves the field null, so the getter's default still
		// applies and the attribute is not written back out.
		this.name_ = URelaxer.getAttributePropertyAsString(element, "name");
		this.title_ = URelaxer.getAttributePropertyAsString(element, "title");
		this.fixedtitle_ = URelaxer.getAttributePropertyAsBooleanObject(element, "fixedtitle");
		this.basedir_ = URelaxer.getAttributePropertyAsString(element, "basedir");
		this.useCVS_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useCVS");
		this.package_ = URelaxer.getAttributePropertyAsString(element, "package");
		this.encoding_ = URelaxer.getAttributePropertyAsString(element, "encoding");
		this.webencoding_ = URelaxer.getAttributePropertyAsString(element, "webencoding");
		this.contentTypeCharset_ = URelaxer.getAttributePropertyAsString(element, "contentTypeCharset");
		this.author_ = URelaxer.getAttributePropertyAsString(element, "author");
		this.debug_ = URelaxer.getAttributePropertyAsBooleanObject(element, "debug");
		this.debugcompile_ = URelaxer.getAttributePropertyAsBooleanObject(element, "debugcompile");
		this.version_ = URelaxer.getAttributePropertyAsString(element, "version");
		this.description_ = URelaxer.getAttributePropertyAsString(element, "description");
		this.relaxer_ = URelaxer.getAttributePropertyAsString(element, "relaxer");
		this.relaxSchemaType_ = URelaxer.getAttributePropertyAsString(element, "relaxSchemaType");
		this.xslOutputMethod_ = URelaxer.getAttributePropertyAsString(element, "xslOutputMethod");
		this.licensekey_ = URelaxer.getAttributePropertyAsString(element, "licensekey");
		this.webappname_ = URelaxer.getAttributePropertyAsString(element, "webappname");
		// Each optional child is checked once, in this order; a child that shows up out of order
		// is not taken here.
		if (Environment.isMatch(target))
			setEnvironment(factory.createEnvironment(target));
		if (Manifestlist.isMatch(target))
			setManifestlist(factory.createManifestlist(target));
		if (Jarfilelist.isMatch(target))
			setJarfilelist(factory.createJarfilelist(target));
		if (Javascriptlist.isMatch(target))
			setJavascriptlist(factory.createJavascriptlist(target));
		if (Acl.isMatch(target))
			setAcl(factory.createAcl(target));
		if (Menubar.isMatch(target))
			setMenubar(factory.createMenubar(target));
		if (Jfcdomains.isMatch(target))
			setJfcdomains(factory.createJfcdomains(target));
		if (Jfcmodels.isMatch(target))
			setJfcmodels(factory.createJfcmodels(target));
		// Cleared again so that running init on an existing object replaces its choices.
		this.content_.clear();
		// Tries the choice types in this fixed priority order, adds the first match and starts
		// over; the types may interleave freely. The loop ends only when nothing matches, so each
		// create call must consume the child it matched. The Wadgetlist branch has no continue,
		// but it falls to the end of the loop body and repeats the same way. Children still left
		// after the loop are not checked by init.
		while (true) {
			if (Model.isMatch(target)) {
				addContent(factory.createModel(target)); continue;
			} else if (Action.isMatch(target)) {
				addContent(factory.createAction(target)); continue;
			} else if (Menulinkaction.isMatch(target)) {
				addContent(factory.createMenulinkaction(target)); continue;
			} else if (Presentation.isMatch(target)) {
				addContent(factory.createPresentation(target)); continue;
			} else if (Printlayout.isMatch(target)) {
				addContent(factory.createPrintlayout(target)); continue;
			} else if (Job.isMatch(target)) {
				addContent(factory.createJob(target)); continue;
			} else if (Filterlist.isMatch(target)) {
				addContent(factory.createFilterlist(target)); continue;
			} else if (Inhibitlist.isMatch(target)) {
				addContent(factory.createInhibitlist(target)); continue;
			} else if (Propertiesfile.isMatch(target)) {
				addContent(factory.createPropertiesfile(target)); continue;
			} else if (Keyevent.isMatch(target)) {
				addContent(factory.createKeyevent(target)); continue;
			} else if (Wadgetlist.isMatch(target)) {
				addContent(factory.createWadgetlist(target));
			} else {
				break;
			}
		}
	}

	/**
	 * Copies through the factory instead of super.clone, so the installed factory decides the
	 * concrete type of the copy.
	 */
	public
	Object clone()
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createProject(this);
	}

	/**
	 * Builds a DOM element for this object and appends it to contextNode. contextNode may be a
	 * Document, in which case the element becomes its child, or any node that belongs to a
	 * document.
	 */
	public
	void makeElement(Node contextNode)
	{
		Document document;
		// A Document's getOwnerDocument returns null, so the Document itself has to be used to
		// create the element.
		if (contextNode instanceof Document) {
			document = (Document)contextNode;
		} else {
			document = contextNode.getOwnerDocument();
		}
		Element element = document.createElement("project");
		// Only non-null fields become attributes, so a value that was absent when read stays
		// absent when written.
		if (this.name_ != null) {
			URelaxer.setAttributePropertyByString(element, "name", this.name_);
		}
		if (this.title_ != null) {
			URelaxer.setAttributePropertyByString(element, "title", this.title_);
		}
		if (this.fixedtitle_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "fixedtitle", this.fixedtitle_);
		}
		if (this.basedir_ != null) {
			URelaxer.setAttributePropertyByString(element, "basedir", this.basedir_);
		}
		if (this.useCVS_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "useCVS", this.useCVS_);
		}
		if (this.package_ != null) {
			URelaxer.setAttributePropertyByString(element, "package", this.package_);
		}
		if (this.encoding_ != null) {
			URelaxer.setAttributePropertyByString(element, "encoding", this.encoding_);
		}
		if (this.webencoding_ != null) {
			URelaxer.setAttributePropertyByString(element, "webencoding", this.webencoding_);
		}
		if (this.contentTypeCharset_ != null) {
			URelaxer.setAttributePropertyByString(element, "contentTypeCharset", this.contentTypeCharset_);
		}
		if (this.author_ != null) {
			URelaxer.setAttributePropertyByString(element, "author", this.author_);
		}
		if (this.debug_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "debug", this.debug_);
		}
		if (this.debugcompile_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "debugcompile", this.debugcompile_);
		}
		if (this.version_ != null) {
			URelaxer.setAttributePropertyByString(element, "version", this.version_);
		}
		if (this.description_ != null) {
			URelaxer.setAttributePropertyByString(element, "description", this.description_);
		}
		if (this.relaxer_ != null) {
			URelaxer.setAttributePropertyByString(element, "relaxer", this.relaxer_);
		}
		if (this.relaxSchemaType_ != null) {
			URelaxer.setAttributePropertyByString(element, "relaxSchemaType", this.relaxSchemaType_);
		}
		if (this.xslOutputMethod_ != null) {
			URelaxer.setAttributePropertyByString(element, "xslOutputMethod", this.xslOutputMethod_);
		}
		if (this.licensekey_ != null) {
			URelaxer.setAttributePropertyByString(element, "licensekey", this.licensekey_);
		}
		if (this.webappname_ != null) {
			URelaxer.setAttributePropertyByString(element, "webappname", this.webappname_);
		}
		// Children are appended in the same order init reads them, so the output can be read back
		// into an equal tree.
		if (this.environment_ != null) {
			environment_.makeElement(element);
		}
		if (this.manifestlist_ != null) {
			manifestlist_.makeElement(element);
		}
		if (this.jarfilelist_ != null) {
			jarfilelist_.makeElement(element);
		}
		if (this.javascriptlist_ != null) {
			javascriptlist_.makeElement(element);
		}
		if (this.acl_ != null) {
			acl_.makeElement(element);
		}
		if (this.menubar_ != null) {
			menubar_.makeElement(element);
		}
		if (this.jfcdomains_ != null) {
			jfcdomains_.makeElement(element);
		}
		if (this.jfcmodels_ != null) {
			jfcmodels_.makeElement(element);
		}
		// Each choice appends its own element under this one, in list order.
		int size_content = this.content_.size();
		for (int ci=0; ci<size_content; ci+=1) {
			((IProjectChoice)this.content_.get(ci)).makeElement(element);
		}
		// Appended last, so the element is attached only after it is fully built.
		contextNode.appendChild(element);
	}

	public
	void setup(File file)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		// Goes through the URL overload, so files and URLs share one parsing path.
		setup(file.toURL());
	}

	public
	void setup(String filename)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		// The parsed Document goes through setup(Document) to init; a parse error surfaces as
		// SAXException before any field changes.
		setup(UJAXP.getDocument(filename, 0));
	}

	public
	void setup(URL url)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}

	public
	void setup(InputStream input)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(UJAXP.getDocument(input, 0));
	}

	public
	void setup(InputSource source)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(UJAXP.getDocument(source, 0));
	}

	public
	void setup(Reader reader)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Creates a new Document with this project as its root element; no other nodes are added.
	 */
	public
	Document makeDocument()
		throws
			ParserConfigurationException
	{
		Document document = UJAXP.makeDocument();
		makeElement(document);
		return document;
	}

	public
	final
	String getName()
	{
		// An unset name reads as "noname", while makeElement and makeTextElement still omit the
		// attribute.
		if (this.name_==null)
			return "noname";
		return this.name_;
	}

	public
	final
	void setName(String name)
	{
		this.name_ = name;
	}

	public
	final
	String getTitle()
	{
		// An unset title reads as "(No title)".
		if (this.title_==null)
			return "(No title)";
		return this.title_;
	}

	public
	final
	void setTitle(String title)
	{
		this.title_ = title;
	}

	/**
	 * Absent reads as false; use checkFixedtitle to tell an explicit false from absent.
	 */
	public boolean getFixedtitle()
	{
		if (this.fixedtitle_==null) {
			return false;
		}
		return this.fixedtitle_.booleanValue();
	}

	/**
	 * Returns defaultValue only when the attribute is absent; an explicit false stays false.
	 */
	public boolean getFixedtitle(boolean defaultValue)
	{
		if (this.fixedtitle_==null) {
			return defaultValue;
		}
		return this.fixedtitle_.booleanValue();
	}

	/**
	 * Returns the stored Boolean as is, null included.
	 */
	public Boolean getFixedtitleAsBoolean()
	{
		return this.fixedtitle_;
	}

	/**
	 * Reports whether the attribute is present, not what its value is.
	 */
	public boolean checkFixedtitle()
	{
		if (this.fixedtitle_==null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Always stores a non-null value, so the attribute will be written even when it is false.
	 */
	public void setFixedtitle(boolean fixedtitle)
	{
		this.fixedtitle_ = new Boolean(fixedtitle);
	}

	/**
	 * Passing null makes the attribute absent again.
	 */
	public void setFixedtitle(Boolean fixedtitle)
	{
		this.fixedtitle_ = fixedtitle;
	}

	public
	final
	String getBasedir()
	{
		// An unset basedir reads as ".".
		if (this.basedir_==null)
			return ".";
		return this.basedir_;
	}

	public
	final
	void setBasedir(String basedir)
	{
		this.basedir_ = basedir;
	}

	public boolean getUseCVS()
	{
		if (this.useCVS_==null) {
			return false;
		}
		return this.useCVS_.booleanValue();
	}

	public boolean getUseCVS(boolean defaultValue)
	{
		if (this.useCVS_==null) {
			return defaultValue;
		}
		return this.useCVS_.booleanValue();
	}

	public Boolean getUseCVSAsBoolean()
	{
		return this.useCVS_;
	}

	public boolean checkUseCVS()
	{
		if (this.useCVS_==null) {
			return false;
		} else {
			return true;
		}
	}

	public void setUseCVS(boolean useCVS)
	{
		this.useCVS_ = new Boolean(useCVS);
	}

	public void setUseCVS(Boolean useCVS)
	{
		this.useCVS_ = useCVS;
	}

	public
	final
	String getPackage()
	{
		// No default: returns null while unset, as do encoding, webencoding, contentTypeCharset,
		// author, description, licensekey and webappname.
		return this.package_;
	}

	public
	final
	void setPackage(String package_)
	{
		this.package_ = package_;
	}

	public
	final
	String getEncoding()
	{
		return this.encoding_;
	}

	public
	final
	void setEncoding(String encoding)
	{
		this.encoding_ = encoding;
	}

	public
	final
	String getWebencoding()
	{
		return this.webencoding_;
	}

	public
	final
	void setWebencoding(String webencoding)
	{
		this.webencoding_ = webencoding;
	}

	public
	final
	String getContentTypeCharset()
	{
		return this.contentTypeCharset_;
	}

	public
	final
	void setContentTypeCharset(String contentTypeCharset)
	{
		this.contentTypeCharset_ = contentTypeCharset;
	}

	public
	final
	String getAuthor()
	{
		return this.author_;
	}

	public
	final
	void setAuthor(String author)
	{
		this.author_ = author;
	}

	public boolean getDebug()
	{
		if (this.debug_==null) {
			return false;
		}
		return this.debug_.booleanValue();
	}

	public boolean getDebug(boolean defaultValue)
	{
		if (this.debug_==null) {
			return defaultValue;
		}
		return this.debug_.booleanValue();
	}

	public Boolean getDebugAsBoolean()
	{
		return this.debug_;
	}

	public boolean checkDebug()
	{
		if (this.debug_==null) {
			return false;
		} else {
			return true;
		}
	}

	public void setDebug(boolean debug)
	{
		this.debug_ = new Boolean(debug);
	}

	public void setDebug(Boolean debug)
	{
		this.debug_ = debug;
	}

	public boolean getDebugcompile()
	{
		if (this.debugcompile_==null) {
			return false;
		}
		return this.debugcompile_.booleanValue();
	}

	public boolean getDebugcompile(boolean defaultValue)
	{
		if (this.debugcompile_==null) {
			return defaultValue;
		}
		return this.debugcompile_.booleanValue();
	}

	public Boolean getDebugcompileAsBoolean()
	{
		return this.debugcompile_;
	}

	public boolean checkDebugcompile()
	{
		if (this.debugcompile_==null) {
			return false;
		} else {
			return true;
		}
	}

	public void setDebugcompile(boolean debugcompile)
	{
		this.debugcompile_ = new Boolean(debugcompile);
	}

	public void setDebugcompile(Boolean debugcompile)
	{
		this.debugcompile_ = debugcompile;
	}

	public
	final
	String getVersion()
	{
		// An unset version reads as the string "4".
		if (this.version_==null)
			return "4";
		return this.version_;
	}

	public
	final
	void setVersion(String version)
	{
		this.version_ = version;
	}

	public
	final
	String getDescription()
	{
		return this.description_;
	}

	public
	final
	void setDescription(String description)
	{
		this.description_ = description;
	}

	public
	final
	String getRelaxer()
	{
		// An unset relaxer reads as the string "1_0".
		if (this.relaxer_==null)
			return "1_0";
		return this.relaxer_;
	}

	public
	final
	void setRelaxer(String relaxer)
	{
		this.relaxer_ = relaxer;
	}

	public
	final
	String getRelaxSchemaType()
	{
		// Falls back to the same text as RELAXSCHEMATYPE_NG.
		if (this.relaxSchemaType_==null)
			return "NG";
		return this.relaxSchemaType_;
	}

	public
	final
	void setRelaxSchemaType(String relaxSchemaType)
	{
		this.relaxSchemaType_ = relaxSchemaType;
	}

	public
	final
	String getXslOutputMethod()
	{
		// Falls back to the same text as XSLOUTPUTMETHOD_HTML.
		if (this.xslOutputMethod_==null)
			return "html";
		return this.xslOutputMethod_;
	}

	public
	final
	void setXslOutputMethod(String xslOutputMethod)
	{
		this.xslOutputMethod_ = xslOutputMethod;
	}

	public
	final
	String getLicensekey()
	{
		return this.licensekey_;
	}

	public
	final
	void setLicensekey(String licensekey)
	{
		this.licensekey_ = licensekey;
	}

	public
	final
	String getWebappname()
	{
		return this.webappname_;
	}

	public
	final
	void setWebappname(String webappname)
	{
		this.webappname_ = webappname;
	}

	public
	final
	Environment getEnvironment()
	{
		return this.environment_;
	}

	public
	final
	void setEnvironment(Environment environment)
	{
		// Replaces the child and, when it is non-null, links it to this node and hands it this
		// node's own rContext_, which may be null, rather than the resolved context. The same
		// pattern applies to every single-child setter below.
		this.environment_ = environment;
		if (environment!=null) environment.rSetParentRNode(this);
		if (environment!=null) environment.rSetRContext(rGetRContext());
	}

	public
	final
	Manifestlist getManifestlist()
	{
		return this.manifestlist_;
	}

	public
	final
	void setManifestlist(Manifestlist manifestlist)
	{
		this.manifestlist_ = manifestlist;
		if (manifestlist!=null) manifestlist.rSetParentRNode(this);
		if (manifestlist!=null) manifestlist.rSetRContext(rGetRContext());
	}

	public
	final
	Jarfilelist getJarfilelist()
	{
		return this.jarfilelist_;
	}

	public
	final
	void setJarfilelist(Jarfilelist jarfilelist)
	{
		this.jarfilelist_ = jarfilelist;
		if (jarfilelist!=null) jarfilelist.rSetParentRNode(this);
		if (jarfilelist!=null) jarfilelist.rSetRContext(rGetRContext());
	}

	public
	final
	Javascriptlist getJavascriptlist()
	{
		return this.javascriptlist_;
	}

	public
	final
	void setJavascriptlist(Javascriptlist javascriptlist)
	{
		this.javascriptlist_ = javascriptlist;
		if (javascriptlist!=null) javascriptlist.rSetParentRNode(this);
		if (javascriptlist!=null) javascriptlist.rSetRContext(rGetRContext());
	}

	public
	final
	Acl getAcl()
	{
		return this.acl_;
	}

	public
	final
	void setAcl(Acl acl)
	{
		this.acl_ = acl;
		if (acl!=null) acl.rSetParentRNode(this);
		if (acl!=null) acl.rSetRContext(rGetRContext());
	}

	public
	final
	Menubar getMenubar()
	{
		return this.menubar_;
	}

	public
	final
	void setMenubar(Menubar menubar)
	{
		this.menubar_ = menubar;
		if (menubar!=null) menubar.rSetParentRNode(this);
		if (menubar!=null) menubar.rSetRContext(rGetRContext());
	}

	public
	final
	Jfcdomains getJfcdomains()
	{
		return this.jfcdomains_;
	}

	public
	final
	void setJfcdomains(Jfcdomains jfcdomains)
	{
		this.jfcdomains_ = jfcdomains;
		if (jfcdomains!=null) jfcdomains.rSetParentRNode(this);
		if (jfcdomains!=null) jfcdomains.rSetRContext(rGetRContext());
	}

	public
	final
	Jfcmodels getJfcmodels()
	{
		return this.jfcmodels_;
	}

	public
	final
	void setJfcmodels(Jfcmodels jfcmodels)
	{
		this.jfcmodels_ = jfcmodels;
		if (jfcmodels!=null) jfcmodels.rSetParentRNode(this);
		if (jfcmodels!=null) jfcmodels.rSetRContext(rGetRContext());
	}

	public
	final
	IProjectChoice[] getContent()
	{
		// Returns a new array, so reordering it leaves content_ unchanged; the elements themselves
		// are shared.
		IProjectChoice[] values = new IProjectChoice[this.content_.size()];
		return (IProjectChoice[])this.content_.toArray(values);
	}

	/**
	 * Replaces every choice with the array's entries in order; a null array just empties the list.
	 */
	public
	final
	void setContent(IProjectChoice[] content)
	{
		this.content_.clear();
		if (content!=null) {
			for (int i=0; i<content.length; i+=1) {
				// addContent already links the parent and context, so the two loops after this one
				// set the same values again.
				addContent(content[i]);
			}
			for (int i=0; i<content.length; i+=1) {
				content[i].rSetParentRNode(this);
			}
			for (int i=0; i<content.length; i+=1) {
				content[i].rSetRContext(rGetRContext());
			}
		}
	}

	public
	final
	void setContent(IProjectChoice content)
	{
		// Replaces the whole list with this single entry.
		this.content_.clear();
		addContent(content);
		if (content!=null) content.rSetParentRNode(this);
		if (content!=null) content.rSetRContext(rGetRContext());
	}

	/**
	 * Appends at the end. The entry's parent becomes this node and its context becomes this node's
	 * current rContext_.
	 */
	public
	final
	void addContent(IProjectChoice content)
	{
		this.content_.add(content);
		if (content!=null) content.rSetParentRNode(this);
		if (content!=null) content.rSetRContext(rGetRContext());
	}

	public
	final
	void addContent(IProjectChoice[] content)
	{
		// Appends the entries in array order.
		for (int i=0; i<content.length; i+=1) {
			addContent(content[i]);
		}
		for (int i=0; i<content.length; i+=1) {
			content[i].rSetParentRNode(this);
		}
		for (int i=0; i<content.length; i+=1) {
			content[i].rSetRContext(rGetRContext());
		}
	}

	public
	final
	int sizeContent()
	{
		return this.content_.size();
	}

	public
	final
	IProjectChoice getContent(int idx)
	{
		// Delegates to List.get, which throws IndexOutOfBoundsException when idx is outside 0 to
		// sizeContent()-1.
		return (IProjectChoice)this.content_.get(idx);
	}

	public
	final
	void setContent(int idx, IProjectChoice content)
	{
		// Replaces the entry at idx and links the new entry's parent; List.set throws when idx is
		// out of range.
		this.content_.set(idx, content);
		if (content!=null) content.rSetParentRNode(this);
	}

	public
	final
	void addContent(int idx, IProjectChoice content)
	{
		// Inserts before idx; idx equal to sizeContent() appends, and later entries shift up by
		// one.
		this.content_.add(idx, content);
		if (content!=null) content.rSetParentRNode(this);
	}

	public
	final
	void removeContent(int idx)
	{
		// Removes by position and shifts later entries down by one.
		this.content_.remove(idx);
	}

	public
	final
	void removeContent(IProjectChoice content)
	{
		// Removes the first entry equal to content, as judged by List.remove; the list is
		// unchanged when nothing matches.
		this.content_.remove(content);
	}

	public
	final
	void clearContent()
	{
		this.content_.clear();
	}

	public
	String makeTextDocument()
	{
		// Returns only the element text, with no XML declaration. An empty Project gives
		// "<project></project>", never a self-closing tag.
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Writes the same structure as makeElement, as text. String values are escaped for
	 * double-quoted attributes; boolean values are written unescaped. The getters are reached only
	 * when the field is non-null, so their defaults never appear here.
	 */
	public
	void makeTextElement(StringBuffer buffer)
	{
		buffer.append("<project");
		if (this.name_ != null) {
			buffer.append(" name=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.append("\"");
		}
		if (this.title_ != null) {
			buffer.append(" title=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTitle())));
			buffer.append("\"");
		}
		if (this.fixedtitle_ != null) {
			buffer.append(" fixedtitle=");
			buffer.append("\"");
			buffer.append(URelaxer.getString(getFixedtitle()));
			buffer.append("\"");
		}
		if (this.basedir_ != null) {
			buffer.append(" basedir=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBasedir())));
			buffer.append("\"");
		}
		if (this.useCVS_ != null) {
			buffer.append(" useCVS=");
			buffer.append("\"");
			buffer.append(URelaxer.getString(getUseCVS()));
			buffer.append("\"");
		}
		if (this.package_ != null) {
			buffer.append(" package=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPackage())));
			buffer.append("\"");
		}
		if (this.encoding_ != null) {
			buffer.append(" encoding=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getEncoding())));
			buffer.append("\"");
		}
		if (this.webencoding_ != null) {
			buffer.append(" webencoding=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWebencoding())));
			buffer.append("\"");
		}
		if (this.contentTypeCharset_ != null) {
			buffer.append(" contentTypeCharset=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getContentTypeCharset())));
			buffer.append("\"");
		}
		if (this.author_ != null) {
			buffer.append(" author=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthor())));
			buffer.append("\"");
		}
		if (this.debug_ != null) {
			buffer.append(" debug=");
			buffer.append("\"");
			buffer.append(URelaxer.getString(getDebug()));
			buffer.append("\"");
		}
		if (this.debugcompile_ != null) {
			buffer.append(" debugcompile=");
			buffer.append("\"");
			buffer.append(URelaxer.getString(getDebugcompile()));
			buffer.append("\"");
		}
		if (this.version_ != null) {
			buffer.append(" version=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getVersion())));
			buffer.append("\"");
		}
		if (this.description_ != null) {
			buffer.append(" description=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
			buffer.append("\"");
		}
		if (this.relaxer_ != null) {
			buffer.append(" relaxer=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRelaxer())));
			buffer.append("\"");
		}
		if (this.relaxSchemaType_ != null) {
			buffer.append(" relaxSchemaType=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRelaxSchemaType())));
			buffer.append("\"");
		}
		if (this.xslOutputMethod_ != null) {
			buffer.append(" xslOutputMethod=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getXslOutputMethod())));
			buffer.append("\"");
		}
		if (this.licensekey_ != null) {
			buffer.append(" licensekey=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLicensekey())));
			buffer.append("\"");
		}
		if (this.webappname_ != null) {
			buffer.append(" webappname=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWebappname())));
			buffer.append("\"");
		}
		// Choice entries may add attributes to the start tag through makeTextAttribute before '>'
		// closes it, which is why content_ is walked once here and again for the child elements.
		int size_content = this.content_.size();
		for (int ci=0; ci<size_content; ci+=1) {
			((IProjectChoice)this.content_.get(ci)).makeTextAttribute(buffer);
		}
		buffer.append(">");
		if (this.environment_ != null) {
			environment_.makeTextElement(buffer);
		}
		if (this.manifestlist_ != null) {
			manifestlist_.makeTextElement(buffer);
		}
		if (this.jarfilelist_ != null) {
			jarfilelist_.makeTextElement(buffer);
		}
		if (this.javascriptlist_ != null) {
			javascriptlist_.makeTextElement(buffer);
		}
		if (this.acl_ != null) {
			acl_.makeTextElement(buffer);
		}
		if (this.menubar_ != null) {
			menubar_.makeTextElement(buffer);
		}
		if (this.jfcdomains_ != null) {
			jfcdomains_.makeTextElement(buffer);
		}
		if (this.jfcmodels_ != null) {
			jfcmodels_.makeTextElement(buffer);
		}
		// The size is read again before the second pass over the choices.
		size_content = this.content_.size();
		for (int ci=0; ci<size_content; ci+=1) {
			((IProjectChoice)this.content_.get(ci)).makeTextElement(buffer);
		}
		buffer.append("</project>");
	}

	/**
	 * Produces the same text as the StringBuffer overload. An IOException stops writing partway,
	 * leaving partial output in the writer.
	 */
	public
	void makeTextElement(Writer writer)
		throws
			IOException
	{
		writer.write("<project");
		if (this.name_ != null) {
			writer.write(" name=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			writer.write("\"");
		}
		if (this.title_ != null) {
			writer.write(" title=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTitle())));
			writer.write("\"");
		}
		if (this.fixedtitle_ != null) {
			writer.write(" fixedtitle=");
			writer.write("\"");
			writer.write(URelaxer.getString(getFixedtitle()));
			writer.write("\"");
		}
		if (this.basedir_ != null) {
			writer.write(" basedir=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBasedir())));
			writer.write("\"");
		}
		if (this.useCVS_ != null) {
			writer.write(" useCVS=");
			writer.write("\"");
			writer.write(URelaxer.getString(getUseCVS()));
			writer.write("\"");
		}
		if (this.package_ != null) {
			writer.write(" package=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPackage())));
			writer.write("\"");
		}
		if (this.encoding_ != null) {
			writer.write(" encoding=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getEncoding())));
			writer.write("\"");
		}
		if (this.webencoding_ != null) {
			writer.write(" webencoding=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWebencoding())));
			writer.write("\"");
		}
		if (this.contentTypeCharset_ != null) {
			writer.write(" contentTypeCharset=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getContentTypeCharset())));
			writer.write("\"");
		}
		if (this.author_ != null) {
			writer.write(" author=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthor())));
			writer.write("\"");
		}
		if (this.debug_ != null) {
			writer.write(" debug=");
			writer.write("\"");
			writer.write(URelaxer.getString(getDebug()));
			writer.write("\"");
		}
		if (this.debugcompile_ != null) {
			writer.write(" debugcompile=");
			writer.write("\"");
			writer.write(URelaxer.getString(getDebugcompile()));
			writer.write("\"");
		}
		if (this.version_ != null) {
			writer.write(" version=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getVersion())));
			writer.write("\"");
		}
		if (this.description_ != null) {
			writer.write(" description=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
			writer.write("\"");
		}
		if (this.relaxer_ != null) {
			writer.write(" relaxer=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRelaxer())));
			writer.write("\"");
		}
		if (this.relaxSchemaType_ != null) {
			writer.write(" relaxSchemaType=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRelaxSchemaType())));
			writer.write("\"");
		}
		if (this.xslOutputMethod_ != null) {
			writer.write(" xslOutputMethod=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getXslOutputMethod())));
			writer.write("\"");
		}
		if (this.licensekey_ != null) {
			writer.write(" licensekey=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLicensekey())));
			writer.write("\"");
		}
		if (this.webappname_ != null) {
			writer.write(" webappname=");
			writer.write("\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWebappname())));
			writer.write("\"");
		}
		int size_content = this.content_.size();
		for (int ci=0; ci<size_content; ci+=1) {
			((IProjectChoice)this.content_.get(ci)).makeTextAttribute(writer);
		}
		writer.write(">");
		if (this.environment_ != null) {
			environment_.makeTextElement(writer);
		}
		if (this.manifestlist_ != null) {
			manifestlist_.makeTextElement(writer);
		}
		if (this.jarfilelist_ != null) {
			jarfilelist_.makeTextElement(writer);
		}
		if (this.javascriptlist_ != null) {
			javascriptlist_.makeTextElement(writer);
		}
		if (this.acl_ != null) {
			acl_.makeTextElement(writer);
		}
		if (this.menubar_ != null) {
			menubar_.makeTextElement(writer);
		}
		if (this.jfcdomains_ != null) {
			jfcdomains_.makeTextElement(writer);
		}
		if (this.jfcmodels_ != null) {
			jfcmodels_.makeTextElement(writer);
		}
		size_content = this.content_.size();
		for (int ci=0; ci<size_content; ci+=1) {
			((IProjectChoice)this.content_.get(ci)).makeTextElement(writer);
		}
		writer.write("</project>");
	}

	/**
	 * Same output again; PrintWriter methods do not throw IOException, so write errors have to be
	 * read from the writer's checkError.
	 */
	public
	void makeTextElement(PrintWriter writer)
	{
		writer.print("<project");
		if (this.name_ != null) {
			writer.print(" name=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			writer.print("\"");
		}
		if (this.title_ != null) {
			writer.print(" title=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTitle())));
			writer.print("\"");
		}
		if (this.fixedtitle_ != null) {
			writer.print(" fixedtitle=");
			writer.print("\"");
			writer.print(URelaxer.getString(getFixedtitle()));
			writer.print("\"");
		}
		if (this.basedir_ != null) {
			writer.print(" basedir=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBasedir())));
			writer.print("\"");
		}
		if (this.useCVS_ != null) {
			writer.print(" useCVS=");
			writer.print("\"");
			writer.print(URelaxer.getString(getUseCVS()));
			writer.print("\"");
		}
		if (this.package_ != null) {
			writer.print(" package=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPackage())));
			writer.print("\"");
		}
		if (this.encoding_ != null) {
			writer.print(" encoding=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getEncoding())));
			writer.print("\"");
		}
		if (this.webencoding_ != null) {
			writer.print(" webencoding=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWebencoding())));
			writer.print("\"");
		}
		if (this.contentTypeCharset_ != null) {
			writer.print(" contentTypeCharset=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getContentTypeCharset())));
			writer.print("\"");
		}
		if (this.author_ != null) {
			writer.print(" author=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAuthor())));
			writer.print("\"");
		}
		if (this.debug_ != null) {
			writer.print(" debug=");
			writer.print("\"");
			writer.print(URelaxer.getString(getDebug()));
			writer.print("\"");
		}
		if (this.debugcompile_ != null) {
			writer.print(" debugcompile=");
			writer.print("\"");
			writer.print(URelaxer.getString(getDebugcompile()));
			writer.print("\"");
		}
		if (this.version_ != null) {
			writer.print(" version=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getVersion())));
			writer.print("\"");
		}
		if (this.description_ != null) {
			writer.print(" description=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
			writer.print("\"");
		}
		if (this.relaxer_ != null) {
			writer.print(" relaxer=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRelaxer())));
			writer.print("\"");
		}
		if (this.relaxSchemaType_ != null) {
			writer.print(" relaxSchemaType=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRelaxSchemaType())));
			writer.print("\"");
		}
		if (this.xslOutputMethod_ != null) {
			writer.print(" xslOutputMethod=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getXslOutputMethod())));
			writer.print("\"");
		}
		if (this.licensekey_ != null) {
			writer.print(" licensekey=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLicensekey())));
			writer.print("\"");
		}
		if (this.webappname_ != null) {
			writer.print(" webappname=");
			writer.print("\"");
			writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWebappname())));
			writer.print("\"");
		}
		int size_content = this.content_.size();
		for (int ci=0; ci<size_content; ci+=1) {
			((IProjectChoice)this.content_.get(ci)).makeTextAttribute(writer);
		}
		writer.print(">");
		if (this.environment_ != null) {
			environment_.makeTextElement(writer);
		}
		if (this.manifestlist_ != null) {
			manifestlist_.makeTextElement(writer);
		}
		if (this.jarfilelist_ != null) {
			jarfilelist_.makeTextElement(writer);
		}
		if (this.javascriptlist_ != null) {
			javascriptlist_.makeTextElement(writer);
		}
		if (this.acl_ != null) {
			acl_.makeTextElement(writer);
		}
		if (this.menubar_ != null) {
			menubar_.makeTextElement(writer);
		}
		if (this.jfcdomains_ != null) {
			jfcdomains_.makeTextElement(writer);
		}
		if (this.jfcmodels_ != null) {
			jfcmodels_.makeTextElement(writer);
		}
		size_content = this.content_.size();
		for (int ci=0; ci<size_content; ci+=1) {
			((IProjectChoice)this.content_.get(ci)).makeTextElement(writer);
		}
		writer.print("</project>");
	}

	/**
	 * A project adds no attributes to an enclosing start tag; all three overloads write nothing.
	 */
	public
	void makeTextAttribute(StringBuffer buffer)
	{
	}

	public
	void makeTextAttribute(Writer writer)
		throws
			IOException
	{
	}

	public
	void makeTextAttribute(PrintWriter writer)
	{
	}

	public
	String getNameAsString()
	{
		// Passes through the getter, so an unset name is rendered as "noname" here.
		return URelaxer.getString(getName());
	}

	public
	String getTitleAsString()
	{
		return URelaxer.getString(getTitle());
	}

	public
	String getFixedtitleAsString()
	{
		// Renders the getter's boolean, so an absent attribute is rendered the same as false.
		return URelaxer.getString(getFixedtitle());
	}

	public
	String getBasedirAsString()
	{
		return URelaxer.getString(getBasedir());
	}

	public
	String getUseCVSAsString()
	{
		return URelaxer.getString(getUseCVS());
	}

	public
	String getPackageAsString()
	{
		return URelaxer.getString(getPackage());
	}

	public
	String getEncodingAsString()
	{
		return URelaxer.getString(getEncoding());
	}

	public
	String getWebencodingAsString()
	{
		return URelaxer.getString(getWebencoding());
	}

	public
	String getContentTypeCharsetAsString()
	{
		return URelaxer.getString(getContentTypeCharset());
	}

	public
	String getAuthorAsString()
	{
		return URelaxer.getString(getAuthor());
	}

	public
	String getDebugAsString()
	{
		return URelaxer.getString(getDebug());
	}

	public
	String getDebugcompileAsString()
	{
		return URelaxer.getString(getDebugcompile());
	}

	public
	String getVersionAsString()
	{
		return URelaxer.getString(getVersion());
	}

	public
	String getDescriptionAsString()
	{
		return URelaxer.getString(getDescription());
	}

	public
	String getRelaxerAsString()
	{
		return URelaxer.getString(getRelaxer());
	}

	public
	String getRelaxSchemaTypeAsString()
	{
		return URelaxer.getString(getRelaxSchemaType());
	}

	public
	String getXslOutputMethodAsString()
	{
		return URelaxer.getString(getXslOutputMethod());
	}

	public
	String getLicensekeyAsString()
	{
		return URelaxer.getString(getLicensekey());
	}

	public
	String getWebappnameAsString()
	{
		return URelaxer.getString(getWebappname());
	}

	public
	void setNameByString(String value)
	{
		setName(value);
	}

	public
	void setTitleByString(String value)
	{
		setTitle(value);
	}

	public
	void setFixedtitleByString(String value)
	{
		// Boolean's String constructor yields true only for "true" in any letter case; any other
		// value, null included, stores an explicit false. For example, "yes" gives false.
		setFixedtitle((new Boolean(value)).booleanValue());
	}

	public
	void setBasedirByString(String value)
	{
		setBasedir(value);
	}

	public
	void setUseCVSByString(String value)
	{
		setUseCVS((new Boolean(value)).booleanValue());
	}

	public
	void setPackageByString(String value)
	{
		setPackage(value);
	}

	public
	void setEncodingByString(String value)
	{
		setEncoding(value);
	}

	public
	void setWebencodingByString(String value)
	{
		setWebencoding(value);
	}

	public
	void setContentTypeCharsetByString(String value)
	{
		setContentTypeCharset(value);
	}

	public
	void setAuthorByString(String value)
	{
		setAuthor(value);
	}

	public
	void setDebugByString(String value)
	{
		setDebug((new Boolean(value)).booleanValue());
	}

	public
	void setDebugcompileByString(String value)
	{
		setDebugcompile((new Boolean(value)).booleanValue());
	}

	public
	void setVersionByString(String value)
	{
		setVersion(value);
	}

	public
	void setDescriptionByString(String value)
	{
		setDescription(value);
	}

	public
	void setRelaxerByString(String value)
	{
		setRelaxer(value);
	}

	public
	void setRelaxSchemaTypeByString(String value)
	{
		setRelaxSchemaType(value);
	}

	public
	void setXslOutputMethodByString(String value)
	{
		setXslOutputMethod(value);
	}

	public
	void setLicensekeyByString(String value)
	{
		setLicensekey(value);
	}

	public
	void setWebappnameByString(String value)
	{
		setWebappname(value);
	}

	public
	String toString()
	{
		// Any exception raised while rendering the text falls back to Object's toString, so
		// toString does not throw for it.
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	// The following methods are implementations of IRNode.

	public
	final
	IRNode rGetParentRNode()
	{
		// Returns null for a root project or one that was never attached through a parent's
		// setter.
		return this.parentRNode_;
	}

	public
	final
	void rSetParentRNode(IRNode parentRNode)
	{
		// Sets only the back link; the parent's own child fields are left unchanged.
		this.parentRNode_ = parentRNode;
	}

	public
	IRNode[] rGetRNodes()
	{
		// Lists the single children in declaration order, then every choice in order, in a new
		// array on each call.
		List list = new ArrayList();
		if (this.environment_ != null) {
			list.add(environment_);
		}
		if (this.manifestlist_ != null) {
			list.add(manifestlist_);
		}
		if (this.jarfilelist_ != null) {
			list.add(jarfilelist_);
		}
		if (this.javascriptlist_ != null) {
			list.add(javascriptlist_);
		}
		if (this.acl_ != null) {
			list.add(acl_);
		}
		if (this.menubar_ != null) {
			list.add(menubar_);
		}
		if (this.jfcdomains_ != null) {
			list.add(jfcdomains_);
		}
		if (this.jfcmodels_ != null) {
			list.add(jfcmodels_);
		}
		list.addAll(this.content_);
		IRNode[] values = new IRNode[list.size()];
		return (IRNode[])list.toArray(values);
	}

	public
	final
	RContext rGetRContext()
	{
		return this.rContext_;
	}

	public
	final
	void rSetRContext(RContext rContext)
	{
		// Stores the context first, then hands this same context to every current child; a child
		// attached later gets it from its setter.
		this.rContext_ = rContext;
		IRNode[] rNodes = rGetRNodes();
		for (int i=0; i<rNodes.length; i+=1) {
			rNodes[i].rSetRContext(this.rContext_);
		}
	}

	public
	RContext rGetRContextResolved()
	{
		// The nearest context wins: this node's own context, else the parent's resolved one. For
		// example, a project with no context under a parent that has one returns the parent's;
		// with no context and no parent the result is null.
		if (rContext_!=null) return rContext_;
		if (parentRNode_==null) return null;
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * Checks structurally that element is a project of this schema, without building objects. It
	 * runs the same sequence as init, but with the consuming isMatchHungry checks.
	 */
	public
	static
	boolean isMatch(Element element)
	{
		if (!URelaxer.isTargetElement(element, "project"))
			return false;
		// A private stack over the element's content, so the caller's stack is not moved by this
		// check.
		RStack target = new RStack(element);
		boolean matchedChoice = false;
		// These checks are optional, so their results are ignored; a matching child is consumed
		// and a missing one is simply skipped.
		Environment.isMatchHungry(target);
		Manifestlist.isMatchHungry(target);
		Jarfilelist.isMatchHungry(target);
		Javascriptlist.isMatchHungry(target);
		Acl.isMatchHungry(target);
		Menubar.isMatchHungry(target);
		Jfcdomains.isMatchHungry(target);
		Jfcmodels.isMatchHungry(target);
		// Consumes choices of any type and in any order until none match.
		while (true) {
			if (Model.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Action.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Menulinkaction.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Presentation.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Printlayout.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Job.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Filterlist.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Inhibitlist.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Propertiesfile.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Keyevent.isMatchHungry(target)) {
				matchedChoice |= true; continue;
			} else if (Wadgetlist.isMatchHungry(target)) {
				matchedChoice |= true;
			} else {
				break;
			}
		}
		// The element matches only when every child has been consumed; any child no check
		// accepted, such as one out of schema order, remains and makes the result false.
		if (target.isEmptyElement()) {
			return true;
		}
		return false;
	}

	public
	static
	boolean isMatch(RStack target)
	{
		// Peeks without consuming; an empty stack gives false.
		Element element = target.peekElement();
		if (element==null)
			return false;
		return isMatch(element);
	}

	public
	static
	boolean isMatchHungry(RStack target)
	{
		Element element = target.peekElement();
		if (element==null)
			return false;
		// Pops only on a match, so after a false result the caller's stack is unchanged.
		if (isMatch(element)) {
			target.popElement();
			return true;
		}
		return false;
	}
}
