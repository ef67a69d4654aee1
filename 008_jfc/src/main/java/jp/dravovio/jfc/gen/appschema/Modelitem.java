/*
 * Models one modelitem XML element as a mutable object: fifty-nine optional attributes in nullable
 * fields, plus an ordered list of IModelitemChoice children. An object is filled in one of two
 * ways: by copying another Modelitem, or by parsing XML from a file, URI, URL, stream, InputSource
 * or Reader into a DOM document. In the parsing case, init reads every attribute and takes
 * children off an RStack, trying each child kind in a fixed order. Output goes either to DOM
 * through makeElement or to markup text through three makeTextElement overloads. Each output path
 * writes only the attributes whose field is non-null. Children get this node as parent and its
 * RContext, and rSetRContext pushes a new context down the tree.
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
 * Implements IRNode, whose parent and context methods sit at the end of the class, and
 * IModelChoice. clone does not call Object.clone but asks the factory, so the result is whatever
 * createModelitem returns for this object.
 */
public class Modelitem implements Serializable, Cloneable, IRNode,
		IModelChoice {
	/**
	 * Candidate values for the type attribute. getType falls back to TYPE_STRING when no type is
	 * set, but neither setType nor init checks that a value is one of these, so any string read
	 * from XML is kept as it is.
	 */
	public static final String TYPE_STRING = "string";

	public static final String TYPE_BYTE = "byte";

	public static final String TYPE_SHORT = "short";

	public static final String TYPE_INT = "int";

	public static final String TYPE_FLOAT = "float";

	public static final String TYPE_DOUBLE = "double";

	public static final String TYPE_LONG = "long";

	public static final String TYPE_DATE = "date";

	public static final String TYPE_TIME = "time";

	public static final String TYPE_DATETIME = "dateTime";

	public static final String TYPE_STOREREF = "storeref";

	public static final String TYPE_MASTERREF = "masterref";

	public static final String TYPE_ZIPCODE = "zipcode";

	public static final String TYPE_BOOLEAN = "boolean";

	/**
	 * Candidate values for textsearchSuggestMethod. getTextsearchSuggestMethod returns
	 * TEXTSEARCHSUGGESTMETHOD_PREFIX when the attribute is absent, and the setters accept any
	 * string.
	 */
	public static final String TEXTSEARCHSUGGESTMETHOD_PREFIX = "prefix";

	public static final String TEXTSEARCHSUGGESTMETHOD_PARTIAL = "partial";

	public static final String TEXTSEARCHSUGGESTMETHOD_SELECT = "select";

	/**
	 * Candidate values for groupDataType. GROUPDATATYPE_NONE is what getGroupDataType reports for
	 * an unset attribute.
	 */
	public static final String GROUPDATATYPE_NONE = "none";

	public static final String GROUPDATATYPE_OWNER = "owner";

	public static final String GROUPDATATYPE_GROUP = "group";

	/**
	 * Candidate values for edabantype. Unlike the groups above, getEdabantype applies no default,
	 * so an unset attribute reads back as null.
	 */
	public static final String EDABANTYPE_EDABAN = "edaban";

	public static final String EDABANTYPE_EDABANUPDATEONLY = "edabanUpdateOnly";

	/**
	 * Each attribute field is null when the attribute is unset. Getters that apply a default never
	 * store it back, so null survives until a setter or setup(Modelitem) replaces it.
	 */
	private String name_;

	private String oldName_;

	private String type_;

	private String filter_;

	private String label_;

	/**
	 * Boolean wrappers give three states: null for unset, TRUE or FALSE. The primitive getter
	 * collapses null to a default, getXAsBoolean returns the raw wrapper, and checkX reports
	 * whether the field is set.
	 */
	private Boolean multiple_;

	private Boolean hasChild_;

	/**
	 * Integer attributes follow the same null-means-unset rule. Their primitive getters substitute
	 * -1 for maxOccurs, 0 for pagenum and 20 for textsearchSuggestPageSize.
	 */
	private Integer maxOccurs_;

	private Boolean copy_;

	private String icopy_;

	private String icopyaction_;

	private String defaultValue_;

	private String defaultSize_;

	private String fixSize_;

	private Boolean zeroClear_;

	private Boolean calendarinput_;

	private Boolean dateautoformat_;

	private String selectinput_;

	private Boolean autokey_;

	private Boolean validcheck_;

	private Boolean autodefault_;

	private Boolean unique_;

	private Boolean keep_;

	private Boolean standalone_;

	private Boolean must_;

	private Integer pagenum_;

	private Boolean csvOutput_;

	private Boolean csvUploadUpdate_;

	private String csvUploadUpdateNumberformat_;

	private Boolean csvUploadUpdateTrimCompare_;

	private Boolean mailMessage_;

	private String alloption_;

	private String noselection_;

	private String dualinputmethod_;

	private String rdbcolumnname_;

	private String rdbdatatype_;

	private Boolean inherit_;

	private Boolean transient_;

	private Boolean useRelax_;

	private String classname_;

	private String uniqueKey_;

	private Boolean textsearch_;

	private String textsearchSuggestMethod_;

	private Integer textsearchSuggestPageSize_;

	private Boolean textsearchTitle_;

	private Boolean existCheck_;

	private String srcgen_;

	private String action_;

	private String syncadd_;

	private String syncremove_;

	private String formula_;

	private Boolean logicalDelete_;

	private String groupDataType_;

	private Boolean i18n_;

	private String note_;

	private Boolean layout_;

	private Boolean generation_;

	private String realfield_;

	private String edabantype_;

	/**
	 * Children in document order. Every insertion goes through the typed addContent and setContent
	 * methods, so the casts to IModelitemChoice on read match what was stored.
	 */
	private List content_ = new ArrayList();

	/**
	 * Back-link to the node that holds this one. It is set through rSetParentRNode, which this
	 * class also calls on each child it adopts, and rGetRContextResolved follows it upward.
	 */
	private IRNode parentRNode_;

	/**
	 * Context attached directly to this node; it may be null, in which case rGetRContextResolved
	 * asks the ancestors. rSetRContext also hands it to every current child.
	 */
	private RContext rContext_;

	/**
	 * Leaves every attribute null and the content list empty. Each getter then returns its
	 * built-in default, and makeElement would write a modelitem element with no attributes and no
	 * children.
	 */
	public Modelitem() {
	}

	/**
	 * Copy constructor; see setup(Modelitem) for the fields that arrive as stored defaults rather
	 * than as null.
	 */
	public Modelitem(Modelitem source) {
		setup(source);
	}

	/**
	 * Builds from the element that setup(RStack) obtains with stack.popElement(), the same call
	 * isMatchHungry makes after a successful match.
	 */
	public Modelitem(RStack stack) {
		setup(stack);
	}

	/**
	 * Only the document's root element is parsed; the document itself is not kept.
	 */
	public Modelitem(Document doc) {
		setup(doc.getDocumentElement());
	}

	/**
	 * Parses attributes and children from an already built element. Nothing here checks that its
	 * name is modelitem; isMatch(Element) is the method that tests it.
	 */
	public Modelitem(Element element) {
		setup(element);
	}

	/**
	 * Each source-based constructor parses into a DOM document first and then follows the element
	 * path. Failures from parsing or I/O surface as the declared checked exceptions.
	 */
	public Modelitem(File file) throws IOException, SAXException,
			ParserConfigurationException {
		setup(file);
	}

	public Modelitem(String uri) throws IOException, SAXException,
			ParserConfigurationException {
		setup(uri);
	}

	public Modelitem(URL url) throws IOException, SAXException,
			ParserConfigurationException {
		setup(url);
	}

	public Modelitem(InputStream in) throws IOException, SAXException,
			ParserConfigurationException {
		setup(in);
	}

	/**
	 * An InputSource lets the caller set a byte stream, character stream or system ID before
	 * parsing; it reaches the parser through UJAXP.getDocument.
	 */
	public Modelitem(InputSource is) throws IOException, SAXException,
			ParserConfigurationException {
		setup(is);
	}

	public Modelitem(Reader reader) throws IOException, SAXException,
			ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Copies through the public getters, not the fields, so defaults become real values in the
	 * copy. A source with no type yields type_ "string". The primitive getters select the
	 * primitive setters, so an unset multiple becomes Boolean.FALSE and checkMultiple() turns
	 * true, and the copy's makeElement writes those attributes. String fields with no default,
	 * such as name, stay null.
	 */
	public void setup(Modelitem source) {
		setName(source.getName());
		setOldName(source.getOldName());
		setType(source.getType());
		setFilter(source.getFilter());
		setLabel(source.getLabel());
		setMultiple(source.getMultiple());
		setHasChild(source.getHasChild());
		// Worked case: source maxOccurs_ is null, getMaxOccurs() returns -1, and setMaxOccurs(int)
		// stores Integer(-1). The copy's makeElement then passes -1 to setAttributePropertyByInt,
		// where the source wrote nothing.
		setMaxOccurs(source.getMaxOccurs());
		setCopy(source.getCopy());
		setIcopy(source.getIcopy());
		setIcopyaction(source.getIcopyaction());
		setDefaultValue(source.getDefaultValue());
		setDefaultSize(source.getDefaultSize());
		setFixSize(source.getFixSize());
		setZeroClear(source.getZeroClear());
		setCalendarinput(source.getCalendarinput());
		setDateautoformat(source.getDateautoformat());
		setSelectinput(source.getSelectinput());
		setAutokey(source.getAutokey());
		setValidcheck(source.getValidcheck());
		setAutodefault(source.getAutodefault());
		setUnique(source.getUnique());
		setKeep(source.getKeep());
		setStandalone(source.getStandalone());
		setMust(source.getMust());
		// In the same way, an unset pagenum arrives as 0, and an unset textsearchSuggestPageSize
		// further down arrives as 20.
		setPagenum(source.getPagenum());
		// csvOutput, csvUploadUpdate_trimCompare, mailMessage, useRelax and existCheck default to
		// true. An unset source attribute of these five therefore becomes Boolean.TRUE in the
		// copy, not FALSE.
		setCsvOutput(source.getCsvOutput());
		setCsvUploadUpdate(source.getCsvUploadUpdate());
		setCsvUploadUpdateNumberformat(source.getCsvUploadUpdateNumberformat());
		setCsvUploadUpdateTrimCompare(source.getCsvUploadUpdateTrimCompare());
		setMailMessage(source.getMailMessage());
		setAlloption(source.getAlloption());
		setNoselection(source.getNoselection());
		setDualinputmethod(source.getDualinputmethod());
		setRdbcolumnname(source.getRdbcolumnname());
		setRdbdatatype(source.getRdbdatatype());
		setInherit(source.getInherit());
		setTransient(source.getTransient());
		setUseRelax(source.getUseRelax());
		setClassname(source.getClassname());
		setUniqueKey(source.getUniqueKey());
		setTextsearch(source.getTextsearch());
		setTextsearchSuggestMethod(source.getTextsearchSuggestMethod());
		setTextsearchSuggestPageSize(source.getTextsearchSuggestPageSize());
		setTextsearchTitle(source.getTextsearchTitle());
		setExistCheck(source.getExistCheck());
		setSrcgen(source.getSrcgen());
		setAction(source.getAction());
		setSyncadd(source.getSyncadd());
		setSyncremove(source.getSyncremove());
		setFormula(source.getFormula());
		setLogicalDelete(source.getLogicalDelete());
		setGroupDataType(source.getGroupDataType());
		setI18n(source.getI18n());
		setNote(source.getNote());
		setLayout(source.getLayout());
		setGeneration(source.getGeneration());
		setRealfield(source.getRealfield());
		setEdabantype(source.getEdabantype());
		// Clearing first makes setup replace any existing children rather than add to them, so a
		// filled object ends up holding only the source's children.
		content_.clear();
		// Reads the source list size directly; getContent(i) on the next line returns the same
		// entries by index.
		int size = source.content_.size();
		for (int i = 0; i < size; i++) {
			// Each child is cloned, so the two trees share no child objects. addContent then makes
			// this object the clone's parent and hands the clone this object's current rContext_;
			// setup never changes rContext_, so that is whatever context was already set here.
			addContent((IModelitemChoice) source
					.getContent(i).clone());
		}
	}

	/**
	 * Same path as the Document constructor: only the root element is parsed.
	 */
	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	/**
	 * Delegates to init, which overwrites every attribute field with what URelaxer reads from the
	 * element and rebuilds the children.
	 */
	public void setup(Element element) {
		init(element);
	}

	/**
	 * Takes the element from stack.popElement() and parses it. The pop is what moves the caller's
	 * stack on, as in isMatchHungry.
	 */
	public void setup(RStack stack) {
		init(stack.popElement());
	}

	/**
	 * Reads all fifty-nine attributes, then rebuilds the child list from a new RStack over the
	 * element. The XML attribute names spelled here must match those in makeElement and the three
	 * makeTextElement overloads, or a round trip loses the value.
	 */
	private void init(Element element) {
		// Children are created by whatever factory getFactory returns, not by constructors here,
		// so that factory decides the concrete child objects.
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// This stack belongs to the element being parsed and is separate from any stack a caller
		// passed to setup(RStack).
		RStack stack = new RStack(element);
		// String attributes come back from getAttributePropertyAsString and are stored without any
		// further check in this method.
		name_ = URelaxer.getAttributePropertyAsString(element, "name");
		// The XML name old_name has an underscore that the field name lacks; keep that spelling in
		// every writer.
		oldName_ = URelaxer.getAttributePropertyAsString(element, "old_name");
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		filter_ = URelaxer.getAttributePropertyAsString(element, "filter");
		label_ = URelaxer.getAttributePropertyAsString(element, "label");
		// Boolean and int attributes are read into wrapper objects so the field can also hold
		// null, which every writer treats as unset.
		multiple_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"multiple");
		hasChild_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"hasChild");
		maxOccurs_ = URelaxer.getAttributePropertyAsIntObject(element,
				"maxOccurs");
		copy_ = URelaxer.getAttributePropertyAsBooleanObject(element, "copy");
		icopy_ = URelaxer.getAttributePropertyAsString(element, "icopy");
		icopyaction_ = URelaxer.getAttributePropertyAsString(element,
				"icopyaction");
		defaultValue_ = URelaxer.getAttributePropertyAsString(element,
				"defaultValue");
		defaultSize_ = URelaxer.getAttributePropertyAsString(element,
				"defaultSize");
		fixSize_ = URelaxer.getAttributePropertyAsString(element, "fixSize");
		zeroClear_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"zeroClear");
		calendarinput_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"calendarinput");
		dateautoformat_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"dateautoformat");
		selectinput_ = URelaxer.getAttributePropertyAsString(element,
				"selectinput");
		autokey_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"autokey");
		validcheck_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"validcheck");
		autodefault_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"autodefault");
		unique_ = URelaxer.getAttributePropertyAsBooleanObject(element, "unique");
		keep_ = URelaxer.getAttributePropertyAsBooleanObject(element, "keep");
		standalone_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"standalone");
		must_ = URelaxer.getAttributePropertyAsBooleanObject(element, "must");
		pagenum_ = URelaxer.getAttributePropertyAsIntObject(element, "pagenum");
		csvOutput_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"csvOutput");
		csvUploadUpdate_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"csvUploadUpdate");
		// The XML names csvUploadUpdate_numberformat and csvUploadUpdate_trimCompare keep
		// underscores that the Java names drop.
		csvUploadUpdateNumberformat_ = URelaxer.getAttributePropertyAsString(
				element, "csvUploadUpdate_numberformat");
		csvUploadUpdateTrimCompare_ = URelaxer
				.getAttributePropertyAsBooleanObject(element,
						"csvUploadUpdate_trimCompare");
		mailMessage_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"mailMessage");
		alloption_ = URelaxer.getAttributePropertyAsString(element, "alloption");
		noselection_ = URelaxer
				.getAttributePropertyAsString(element, "noselection");
		dualinputmethod_ = URelaxer.getAttributePropertyAsString(element,
				"dualinputmethod");
		rdbcolumnname_ = URelaxer.getAttributePropertyAsString(element,
				"rdbcolumnname");
		rdbdatatype_ = URelaxer.getAttributePropertyAsString(element,
				"rdbdatatype");
		inherit_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"inherit");
		transient_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"transient");
		useRelax_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"useRelax");
		classname_ = URelaxer.getAttributePropertyAsString(element, "classname");
		uniqueKey_ = URelaxer.getAttributePropertyAsString(element, "uniqueKey");
		textsearch_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"textsearch");
		textsearchSuggestMethod_ = URelaxer.getAttributePropertyAsString(
				element, "textsearchSuggestMethod");
		textsearchSuggestPageSize_ = URelaxer.getAttributePropertyAsIntObject(
				element, "textsearchSuggestPageSize");
		textsearchTitle_ = URelaxer.getAttributePropertyAsBooleanObject(
				element, "textsearchTitle");
		existCheck_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"existCheck");
		srcgen_ = URelaxer.getAttributePropertyAsString(element, "srcgen");
		action_ = URelaxer.getAttributePropertyAsString(element, "action");
		syncadd_ = URelaxer.getAttributePropertyAsString(element, "syncadd");
		syncremove_ = URelaxer
				.getAttributePropertyAsString(element, "syncremove");
		formula_ = URelaxer.getAttributePropertyAsString(element, "formula");
		logicalDelete_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"logicalDelete");
		groupDataType_ = URelaxer.getAttributePropertyAsString(element,
				"groupDataType");
		i18n_ = URelaxer.getAttributePropertyAsBooleanObject(element, "i18n");
		note_ = URelaxer.getAttributePropertyAsString(element, "note");
		layout_ = URelaxer.getAttributePropertyAsBooleanObject(element, "layout");
		generation_ = URelaxer.getAttributePropertyAsBooleanObject(element,
				"generation");
		realfield_ = URelaxer.getAttributePropertyAsString(element, "realfield");
		edabantype_ = URelaxer
				.getAttributePropertyAsString(element, "edabantype");
		// init can run on an object that already holds children through a setup call, so clearing
		// here makes the element's children the only content.
		content_.clear();
		// Each pass tries the child kinds in a fixed order, adds the first match through the
		// factory and starts again from the top. Children may therefore come in any order and any
		// count, and the loop ends on the first pass where no kind matches.
		for (;;) {
			// Order decides ties: if two kinds' isMatch both accept the same element, the earlier
			// test here wins. isMatch(Element) below tries the kinds in the same order, so parsing
			// and matching agree.
			if (Relation.isMatch(stack)) {
				addContent(factory.createRelation(stack));
				continue;
			}
			if (CsvoutputParameterModelitem.isMatch(stack)) {
				addContent(factory.createCsvoutputParameterModelitem(stack));
				continue;
			}
			if (Control.isMatch(stack)) {
				addContent(factory.createControl(stack));
				continue;
			}
			if (Constraint.isMatch(stack)) {
				addContent(factory.createConstraint(stack));
				continue;
			}
			if (Csvcontrol.isMatch(stack)) {
				addContent(factory.createCsvcontrol(stack));
				continue;
			}
			if (Chartype.isMatch(stack)) {
				addContent(factory.createChartype(stack));
				continue;
			}
			if (Limit.isMatch(stack)) {
				addContent(factory.createLimit(stack));
				continue;
			}
			if (Consistency.isMatch(stack)) {
				addContent(factory.createConsistency(stack));
				continue;
			}
			if (HibernateParameterModelitem.isMatch(stack)) {
				addContent(factory.createHibernateParameterModelitem(stack));
				continue;
			}
			if (Autocalc.isMatch(stack)) {
				addContent(factory.createAutocalc(stack));
				continue;
			}
			if (Filesize.isMatch(stack)) {
				addContent(factory.createFilesize(stack));
				continue;
			}
			if (Notequal.isMatch(stack)) {
				addContent(factory.createNotequal(stack));
				continue;
			}
			if (Inhibit.isMatch(stack)) {
				addContent(factory.createInhibit(stack));
				continue;
			}
			if (Zipcodeinfo.isMatch(stack)) {
				addContent(factory.createZipcodeinfo(stack));
				continue;
			}
			if (Latlonginfo.isMatch(stack)) {
				addContent(factory.createLatlonginfo(stack));
				continue;
			}
			if (Range.isMatch(stack)) {
				addContent(factory.createRange(stack));
				continue;
			}
			if (Checkurl.isMatch(stack)) {
				addContent(factory.createCheckurl(stack));
				continue;
			}
			if (Directcopy.isMatch(stack)) {
				addContent(factory.createDirectcopy(stack));
				continue;
			}
			if (GenericCheck.isMatch(stack)) {
				addContent(factory.createGenericCheck(stack));
				continue;
			}
			if (Notnull.isMatch(stack)) {
				addContent(factory.createNotnull(stack));
				continue;
			}
			if (Same.isMatch(stack)) {
				addContent(factory.createSame(stack));
				continue;
			}
			if (Regexp.isMatch(stack)) {
				addContent(factory.createRegexp(stack));
				continue;
			}
			if (CheckReference.isMatch(stack)) {
				addContent(factory.createCheckReference(stack));
				continue;
			}
			if (Optionfilter.isMatch(stack)) {
				addContent(factory.createOptionfilter(stack));
				continue;
			}
			if (Embed.isMatch(stack)) {
				addContent(factory.createEmbed(stack));
				continue;
			}
			if (Derive.isMatch(stack)) {
				addContent(factory.createDerive(stack));
				continue;
			}
			if (Refcopy.isMatch(stack)) {
				addContent(factory.createRefcopy(stack));
				continue;
			}
			if (Format.isMatch(stack)) {
				addContent(factory.createFormat(stack));
				continue;
			}
			if (Maxlength.isMatch(stack)) {
				addContent(factory.createMaxlength(stack));
				continue;
			}
			// Once no kind matches, parsing stops without checking whether the stack still holds
			// elements, so unknown children raise no error here. isMatch(Element) is where
			// leftover children make the match fail.
			break;
		}
	}

	/**
	 * Hands this object to the factory. createModelitem decides the concrete result, and callers
	 * cast it, as setup(Modelitem) does with child clones.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createModelitem(this);
	}

	/**
	 * Builds a modelitem element, writes each non-null attribute, gives each child this element as
	 * parent, and finally appends the result to parent. Null fields produce no attribute, so
	 * getter defaults appear in the output only when a setter or setup(Modelitem) stored them.
	 */
	public void makeElement(Node parent) {
		Document doc;
		Element element;
		// Under DOM, a Document's getOwnerDocument() returns null, so a Document parent must be
		// used directly; any other node supplies its owner document.
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		// The element is created unattached. Attributes and children are added before the single
		// appendChild at the end.
		element = doc.createElement("modelitem");
		// Each attribute is guarded on the field, not the getter, so defaults such as getType's
		// "string" are not written for unset fields.
		if (name_ != null) {
			URelaxer.setAttributePropertyByString(element, "name", name_);
		}
		if (oldName_ != null) {
			URelaxer.setAttributePropertyByString(element, "old_name", oldName_);
		}
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if (filter_ != null) {
			URelaxer.setAttributePropertyByString(element, "filter", filter_);
		}
		if (label_ != null) {
			URelaxer.setAttributePropertyByString(element, "label", label_);
		}
		// Boolean and Integer fields are unwrapped for the call, which is why each one is guarded
		// by a null test.
		if (multiple_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "multiple",
					multiple_.booleanValue());
		}
		if (hasChild_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "hasChild",
					hasChild_.booleanValue());
		}
		// maxOccurs, pagenum and textsearchSuggestPageSize are the only three attributes written
		// with setAttributePropertyByInt.
		if (maxOccurs_ != null) {
			URelaxer.setAttributePropertyByInt(element, "maxOccurs",
					maxOccurs_.intValue());
		}
		if (copy_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "copy",
					copy_.booleanValue());
		}
		if (icopy_ != null) {
			URelaxer.setAttributePropertyByString(element, "icopy", icopy_);
		}
		if (icopyaction_ != null) {
			URelaxer.setAttributePropertyByString(element, "icopyaction",
					icopyaction_);
		}
		if (defaultValue_ != null) {
			URelaxer.setAttributePropertyByString(element, "defaultValue",
					defaultValue_);
		}
		if (defaultSize_ != null) {
			URelaxer.setAttributePropertyByString(element, "defaultSize",
					defaultSize_);
		}
		if (fixSize_ != null) {
			URelaxer.setAttributePropertyByString(element, "fixSize", fixSize_);
		}
		if (zeroClear_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "zeroClear",
					zeroClear_.booleanValue());
		}
		if (calendarinput_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "calendarinput",
					calendarinput_.booleanValue());
		}
		if (dateautoformat_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "dateautoformat",
					dateautoformat_.booleanValue());
		}
		if (selectinput_ != null) {
			URelaxer.setAttributePropertyByString(element, "selectinput",
					selectinput_);
		}
		if (autokey_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "autokey",
					autokey_.booleanValue());
		}
		if (validcheck_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "validcheck",
					validcheck_.booleanValue());
		}
		if (autodefault_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "autodefault",
					autodefault_.booleanValue());
		}
		if (unique_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "unique",
					unique_.booleanValue());
		}
		if (keep_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "keep",
					keep_.booleanValue());
		}
		if (standalone_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "standalone",
					standalone_.booleanValue());
		}
		if (must_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "must",
					must_.booleanValue());
		}
		if (pagenum_ != null) {
			URelaxer.setAttributePropertyByInt(element, "pagenum",
					pagenum_.intValue());
		}
		if (csvOutput_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "csvOutput",
					csvOutput_.booleanValue());
		}
		if (csvUploadUpdate_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "csvUploadUpdate",
					csvUploadUpdate_.booleanValue());
		}
		if (csvUploadUpdateNumberformat_ != null) {
			URelaxer.setAttributePropertyByString(element,
					"csvUploadUpdate_numberformat",
					csvUploadUpdateNumberformat_);
		}
		if (csvUploadUpdateTrimCompare_ != null) {
			URelaxer.setAttributePropertyByBoolean(element,
					"csvUploadUpdate_trimCompare",
					csvUploadUpdateTrimCompare_.booleanValue());
		}
		if (mailMessage_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "mailMessage",
					mailMessage_.booleanValue());
		}
		if (alloption_ != null) {
			URelaxer.setAttributePropertyByString(element, "alloption",
					alloption_);
		}
		if (noselection_ != null) {
			URelaxer.setAttributePropertyByString(element, "noselection",
					noselection_);
		}
		if (dualinputmethod_ != null) {
			URelaxer.setAttributePropertyByString(element, "dualinputmethod",
					dualinputmethod_);
		}
		if (rdbcolumnname_ != null) {
			URelaxer.setAttributePropertyByString(element, "rdbcolumnname",
					rdbcolumnname_);
		}
		if (rdbdatatype_ != null) {
			URelaxer.setAttributePropertyByString(element, "rdbdatatype",
					rdbdatatype_);
		}
		if (inherit_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "inherit",
					inherit_.booleanValue());
		}
		if (transient_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "transient",
					transient_.booleanValue());
		}
		if (useRelax_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "useRelax",
					useRelax_.booleanValue());
		}
		if (classname_ != null) {
			URelaxer.setAttributePropertyByString(element, "classname",
					classname_);
		}
		if (uniqueKey_ != null) {
			URelaxer.setAttributePropertyByString(element, "uniqueKey",
					uniqueKey_);
		}
		if (textsearch_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "textsearch",
					textsearch_.booleanValue());
		}
		if (textsearchSuggestMethod_ != null) {
			URelaxer.setAttributePropertyByString(element,
					"textsearchSuggestMethod", textsearchSuggestMethod_);
		}
		if (textsearchSuggestPageSize_ != null) {
			URelaxer.setAttributePropertyByInt(element,
					"textsearchSuggestPageSize",
					textsearchSuggestPageSize_.intValue());
		}
		if (textsearchTitle_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "textsearchTitle",
					textsearchTitle_.booleanValue());
		}
		if (existCheck_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "existCheck",
					existCheck_.booleanValue());
		}
		if (srcgen_ != null) {
			URelaxer.setAttributePropertyByString(element, "srcgen", srcgen_);
		}
		if (action_ != null) {
			URelaxer.setAttributePropertyByString(element, "action", action_);
		}
		if (syncadd_ != null) {
			URelaxer.setAttributePropertyByString(element, "syncadd", syncadd_);
		}
		if (syncremove_ != null) {
			URelaxer.setAttributePropertyByString(element, "syncremove",
					syncremove_);
		}
		if (formula_ != null) {
			URelaxer.setAttributePropertyByString(element, "formula", formula_);
		}
		if (logicalDelete_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "logicalDelete",
					logicalDelete_.booleanValue());
		}
		if (groupDataType_ != null) {
			URelaxer.setAttributePropertyByString(element, "groupDataType",
					groupDataType_);
		}
		if (i18n_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "i18n",
					i18n_.booleanValue());
		}
		if (note_ != null) {
			URelaxer.setAttributePropertyByString(element, "note", note_);
		}
		if (layout_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "layout",
					layout_.booleanValue());
		}
		if (generation_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "generation",
					generation_.booleanValue());
		}
		if (realfield_ != null) {
			URelaxer.setAttributePropertyByString(element, "realfield",
					realfield_);
		}
		if (edabantype_ != null) {
			URelaxer.setAttributePropertyByString(element, "edabantype",
					edabantype_);
		}
		// Each child gets this element as its parent node, in list order, so its output follows
		// the order of content_.
		int size = content_.size();
		for (int i = 0; i < size; i++) {
			IModelitemChoice value = (IModelitemChoice) content_.get(i);
			value.makeElement(element);
		}
		// Appending last means a Document parent receives a complete root. DOM refuses a second
		// element child on a Document that already has a root element.
		parent.appendChild(element);
	}

	/**
	 * Converts the file with File.toURL and continues through the URL overload.
	 */
	public void setup(File file) throws IOException, SAXException,
			ParserConfigurationException {
		setup(file.toURL());
	}

	/**
	 * UJAXP.getDocument finishes parsing before setup(Document) runs, so a parse or I/O exception
	 * leaves every field of this object as it was. Every source overload passes the same second
	 * argument, 0.
	 */
	public void setup(String uri) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}

	/**
	 * The URL, including one built from a File, is read and parsed by UJAXP.getDocument.
	 */
	public void setup(URL url) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(InputStream in) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(InputSource is) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(Reader reader) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Creates an empty document through UJAXP and makes this element its root through
	 * makeElement's Document branch.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	public final String getName() {
		return name_;
	}

	public final void setName(String name) {
		name_ = name;
	}

	public final String getOldName() {
		return oldName_;
	}

	public final void setOldName(String oldName) {
		oldName_ = oldName;
	}

	/**
	 * An unset type reads as TYPE_STRING, but type_ stays null, so makeElement and makeTextElement
	 * still leave the attribute out.
	 */
	public final String getType() {
		if (type_ == null) {
			return TYPE_STRING;
		}
		return type_;
	}

	public final void setType(String type) {
		type_ = type;
	}

	public final String getFilter() {
		return filter_;
	}

	public final void setFilter(String filter) {
		filter_ = filter;
	}

	public final String getLabel() {
		return label_;
	}

	public final void setLabel(String label) {
		label_ = label;
	}

	/**
	 * Returns false when unset. The same pattern, with a default chosen per attribute, repeats for
	 * every Boolean attribute below.
	 */
	public boolean getMultiple() {
		if (multiple_ == null) {
			return false;
		}
		return multiple_.booleanValue();
	}

	/**
	 * The caller chooses the default: getMultiple(true) returns true for an unset attribute and
	 * the stored value otherwise, ignoring the built-in false.
	 */
	public boolean getMultiple(boolean multiple) {
		if (multiple_ == null) {
			return multiple;
		}
		return multiple_.booleanValue();
	}

	/**
	 * Returns the raw field, null when unset. Use this or checkMultiple to tell an unset attribute
	 * apart from an explicit false.
	 */
	public Boolean getMultipleAsBoolean() {
		return multiple_;
	}

	public boolean checkMultiple() {
		return multiple_ != null;
	}

	/**
	 * Stores a non-null wrapper, so afterwards checkMultiple() is true and the writers emit the
	 * attribute even when its value is false.
	 */
	public void setMultiple(boolean multiple) {
		multiple_ = new Boolean(multiple);
	}

	/**
	 * Accepts null, which returns the attribute to the unset state and drops it from output.
	 */
	public void setMultiple(Boolean multiple) {
		multiple_ = multiple;
	}

	public boolean getHasChild() {
		if (hasChild_ == null) {
			return false;
		}
		return hasChild_.booleanValue();
	}

	public boolean getHasChild(boolean hasChild) {
		if (hasChild_ == null) {
			return hasChild;
		}
		return hasChild_.booleanValue();
	}

	public Boolean getHasChildAsBoolean() {
		return hasChild_;
	}

	public boolean checkHasChild() {
		return hasChild_ != null;
	}

	public void setHasChild(boolean hasChild) {
		hasChild_ = new Boolean(hasChild);
	}

	public void setHasChild(Boolean hasChild) {
		hasChild_ = hasChild;
	}

	/**
	 * An unset maxOccurs reads as -1, while getMaxOccursAsInteger returns null in that case. A -1
	 * from this getter can therefore mean either unset or an explicit -1.
	 */
	public int getMaxOccurs() {
		if (maxOccurs_ == null) {
			return -1;
		}
		return maxOccurs_.intValue();
	}

	public int getMaxOccurs(int maxOccurs) {
		if (maxOccurs_ == null) {
			return maxOccurs;
		}
		return maxOccurs_.intValue();
	}

	public Integer getMaxOccursAsInteger() {
		return maxOccurs_;
	}

	public boolean checkMaxOccurs() {
		return maxOccurs_ != null;
	}

	public void setMaxOccurs(int maxOccurs) {
		maxOccurs_ = new Integer(maxOccurs);
	}

	public void setMaxOccurs(Integer maxOccurs) {
		maxOccurs_ = maxOccurs;
	}

	/**
	 * copy is a Boolean attribute, whereas icopy just below is free text whose getter defaults to
	 * the string "true".
	 */
	public boolean getCopy() {
		if (copy_ == null) {
			return false;
		}
		return copy_.booleanValue();
	}

	public boolean getCopy(boolean copy) {
		if (copy_ == null) {
			return copy;
		}
		return copy_.booleanValue();
	}

	public Boolean getCopyAsBoolean() {
		return copy_;
	}

	public boolean checkCopy() {
		return copy_ != null;
	}

	public void setCopy(boolean copy) {
		copy_ = new Boolean(copy);
	}

	public void setCopy(Boolean copy) {
		copy_ = copy;
	}

	/**
	 * Returns the string "true", not a Boolean, when icopy is unset. icopy is kept as text, so
	 * callers compare strings.
	 */
	public final String getIcopy() {
		if (icopy_ == null) {
			return "true";
		}
		return icopy_;
	}

	public final void setIcopy(String icopy) {
		icopy_ = icopy;
	}

	public final String getIcopyaction() {
		return icopyaction_;
	}

	public final void setIcopyaction(String icopyaction) {
		icopyaction_ = icopyaction;
	}

	public final String getDefaultValue() {
		return defaultValue_;
	}

	public final void setDefaultValue(String defaultValue) {
		defaultValue_ = defaultValue;
	}

	/**
	 * The default size is the string "1" when unset. The value is stored and returned as text,
	 * with no numeric check.
	 */
	public final String getDefaultSize() {
		if (defaultSize_ == null) {
			return "1";
		}
		return defaultSize_;
	}

	public final void setDefaultSize(String defaultSize) {
		defaultSize_ = defaultSize;
	}

	/**
	 * Unlike defaultSize, fixSize has no default and reads back as null when unset.
	 */
	public final String getFixSize() {
		return fixSize_;
	}

	public final void setFixSize(String fixSize) {
		fixSize_ = fixSize;
	}

	public boolean getZeroClear() {
		if (zeroClear_ == null) {
			return false;
		}
		return zeroClear_.booleanValue();
	}

	public boolean getZeroClear(boolean zeroClear) {
		if (zeroClear_ == null) {
			return zeroClear;
		}
		return zeroClear_.booleanValue();
	}

	public Boolean getZeroClearAsBoolean() {
		return zeroClear_;
	}

	public boolean checkZeroClear() {
		return zeroClear_ != null;
	}

	public void setZeroClear(boolean zeroClear) {
		zeroClear_ = new Boolean(zeroClear);
	}

	public void setZeroClear(Boolean zeroClear) {
		zeroClear_ = zeroClear;
	}

	public boolean getCalendarinput() {
		if (calendarinput_ == null) {
			return false;
		}
		return calendarinput_.booleanValue();
	}

	public boolean getCalendarinput(boolean calendarinput) {
		if (calendarinput_ == null) {
			return calendarinput;
		}
		return calendarinput_.booleanValue();
	}

	public Boolean getCalendarinputAsBoolean() {
		return calendarinput_;
	}

	public boolean checkCalendarinput() {
		return calendarinput_ != null;
	}

	public void setCalendarinput(boolean calendarinput) {
		calendarinput_ = new Boolean(calendarinput);
	}

	public void setCalendarinput(Boolean calendarinput) {
		calendarinput_ = calendarinput;
	}

	public boolean getDateautoformat() {
		if (dateautoformat_ == null) {
			return false;
		}
		return dateautoformat_.booleanValue();
	}

	public boolean getDateautoformat(boolean dateautoformat) {
		if (dateautoformat_ == null) {
			return dateautoformat;
		}
		return dateautoformat_.booleanValue();
	}

	public Boolean getDateautoformatAsBoolean() {
		return dateautoformat_;
	}

	public boolean checkDateautoformat() {
		return dateautoformat_ != null;
	}

	public void setDateautoformat(boolean dateautoformat) {
		dateautoformat_ = new Boolean(dateautoformat);
	}

	public void setDateautoformat(Boolean dateautoformat) {
		dateautoformat_ = dateautoformat;
	}

	public final String getSelectinput() {
		return selectinput_;
	}

	public final void setSelectinput(String selectinput) {
		selectinput_ = selectinput;
	}

	public boolean getAutokey() {
		if (autokey_ == null) {
			return false;
		}
		return autokey_.booleanValue();
	}

	public boolean getAutokey(boolean autokey) {
		if (autokey_ == null) {
			return autokey;
		}
		return autokey_.booleanValue();
	}

	public Boolean getAutokeyAsBoolean() {
		return autokey_;
	}

	public boolean checkAutokey() {
		return autokey_ != null;
	}

	public void setAutokey(boolean autokey) {
		autokey_ = new Boolean(autokey);
	}

	public void setAutokey(Boolean autokey) {
		autokey_ = autokey;
	}

	public boolean getValidcheck() {
		if (validcheck_ == null) {
			return false;
		}
		return validcheck_.booleanValue();
	}

	public boolean getValidcheck(boolean validcheck) {
		if (validcheck_ == null) {
			return validcheck;
		}
		return validcheck_.booleanValue();
	}

	public Boolean getValidcheckAsBoolean() {
		return validcheck_;
	}

	public boolean checkValidcheck() {
		return validcheck_ != null;
	}

	public void setValidcheck(boolean validcheck) {
		validcheck_ = new Boolean(validcheck);
	}

	public void setValidcheck(Boolean validcheck) {
		validcheck_ = validcheck;
	}

	public boolean getAutodefault() {
		if (autodefault_ == null) {
			return false;
		}
		return autodefault_.booleanValue();
	}

	public boolean getAutodefault(boolean autodefault) {
		if (autodefault_ == null) {
			return autodefault;
		}
		return autodefault_.booleanValue();
	}

	public Boolean getAutodefaultAsBoolean() {
		return autodefault_;
	}

	public boolean checkAutodefault() {
		return autodefault_ != null;
	}

	public void setAutodefault(boolean autodefault) {
		autodefault_ = new Boolean(autodefault);
	}

	public void setAutodefault(Boolean autodefault) {
		autodefault_ = autodefault;
	}

	/**
	 * unique is a Boolean flag, and uniqueKey further down is a separate text attribute; nothing
	 * in this class keeps the two consistent.
	 */
	public boolean getUnique() {
		if (unique_ == null) {
			return false;
		}
		return unique_.booleanValue();
	}

	public boolean getUnique(boolean unique) {
		if (unique_ == null) {
			return unique;
		}
		return unique_.booleanValue();
	}

	public Boolean getUniqueAsBoolean() {
		return unique_;
	}

	public boolean checkUnique() {
		return unique_ != null;
	}

	public void setUnique(boolean unique) {
		unique_ = new Boolean(unique);
	}

	public void setUnique(Boolean unique) {
		unique_ = unique;
	}

	public boolean getKeep() {
		if (keep_ == null) {
			return false;
		}
		return keep_.booleanValue();
	}

	public boolean getKeep(boolean keep) {
		if (keep_ == null) {
			return keep;
		}
		return keep_.booleanValue();
	}

	public Boolean getKeepAsBoolean() {
		return keep_;
	}

	public boolean checkKeep() {
		return keep_ != null;
	}

	public void setKeep(boolean keep) {
		keep_ = new Boolean(keep);
	}

	public void setKeep(Boolean keep) {
		keep_ = keep;
	}

	public boolean getStandalone() {
		if (standalone_ == null) {
			return false;
		}
		return standalone_.booleanValue();
	}

	public boolean getStandalone(boolean standalone) {
		if (standalone_ == null) {
			return standalone;
		}
		return standalone_.booleanValue();
	}

	public Boolean getStandaloneAsBoolean() {
		return standalone_;
	}

	public boolean checkStandalone() {
		return standalone_ != null;
	}

	public void setStandalone(boolean standalone) {
		standalone_ = new Boolean(standalone);
	}

	public void setStandalone(Boolean standalone) {
		standalone_ = standalone;
	}

	public boolean getMust() {
		if (must_ == null) {
			return false;
		}
		return must_.booleanValue();
	}

	public boolean getMust(boolean must) {
		if (must_ == null) {
			return must;
		}
		return must_.booleanValue();
	}

	public Boolean getMustAsBoolean() {
		return must_;
	}

	public boolean checkMust() {
		return must_ != null;
	}

	public void setMust(boolean must) {
		must_ = new Boolean(must);
	}

	public void setMust(Boolean must) {
		must_ = must;
	}

	/**
	 * An unset pagenum reads as 0, which cannot be told apart from an explicit 0 without
	 * checkPagenum.
	 */
	public int getPagenum() {
		if (pagenum_ == null) {
			return 0;
		}
		return pagenum_.intValue();
	}

	public int getPagenum(int pagenum) {
		if (pagenum_ == null) {
			return pagenum;
		}
		return pagenum_.intValue();
	}

	public Integer getPagenumAsInteger() {
		return pagenum_;
	}

	public boolean checkPagenum() {
		return pagenum_ != null;
	}

	public void setPagenum(int pagenum) {
		pagenum_ = new Integer(pagenum);
	}

	public void setPagenum(Integer pagenum) {
		pagenum_ = pagenum;
	}

	/**
	 * Defaults to true: an unset csvOutput counts as on, so getCsvOutputAsBoolean() returning null
	 * goes with getCsvOutput() returning true.
	 */
	public boolean getCsvOutput() {
		if (csvOutput_ == null) {
			return true;
		}
		return csvOutput_.booleanValue();
	}

	public boolean getCsvOutput(boolean csvOutput) {
		if (csvOutput_ == null) {
			return csvOutput;
		}
		return csvOutput_.booleanValue();
	}

	public Boolean getCsvOutputAsBoolean() {
		return csvOutput_;
	}

	public boolean checkCsvOutput() {
		return csvOutput_ != null;
	}

	public void setCsvOutput(boolean csvOutput) {
		csvOutput_ = new Boolean(csvOutput);
	}

	public void setCsvOutput(Boolean csvOutput) {
		csvOutput_ = csvOutput;
	}

	public boolean getCsvUploadUpdate() {
		if (csvUploadUpdate_ == null) {
			return false;
		}
		return csvUploadUpdate_.booleanValue();
	}

	public boolean getCsvUploadUpdate(boolean csvUploadUpdate) {
		if (csvUploadUpdate_ == null) {
			return csvUploadUpdate;
		}
		return csvUploadUpdate_.booleanValue();
	}

	public Boolean getCsvUploadUpdateAsBoolean() {
		return csvUploadUpdate_;
	}

	public boolean checkCsvUploadUpdate() {
		return csvUploadUpdate_ != null;
	}

	public void setCsvUploadUpdate(boolean csvUploadUpdate) {
		csvUploadUpdate_ = new Boolean(csvUploadUpdate);
	}

	public void setCsvUploadUpdate(Boolean csvUploadUpdate) {
		csvUploadUpdate_ = csvUploadUpdate;
	}

	public final String getCsvUploadUpdateNumberformat() {
		return csvUploadUpdateNumberformat_;
	}

	public final void setCsvUploadUpdateNumberformat(
			String csvUploadUpdateNumberformat) {
		csvUploadUpdateNumberformat_ = csvUploadUpdateNumberformat;
	}

	/**
	 * Defaults to true when unset, like csvOutput and unlike csvUploadUpdate just above, which
	 * defaults to false.
	 */
	public boolean getCsvUploadUpdateTrimCompare() {
		if (csvUploadUpdateTrimCompare_ == null) {
			return true;
		}
		return csvUploadUpdateTrimCompare_.booleanValue();
	}

	public boolean getCsvUploadUpdateTrimCompare(boolean csvUploadUpdateTrimCompare) {
		if (csvUploadUpdateTrimCompare_ == null) {
			return csvUploadUpdateTrimCompare;
		}
		return csvUploadUpdateTrimCompare_.booleanValue();
	}

	public Boolean getCsvUploadUpdateTrimCompareAsBoolean() {
		return csvUploadUpdateTrimCompare_;
	}

	public boolean checkCsvUploadUpdateTrimCompare() {
		return csvUploadUpdateTrimCompare_ != null;
	}

	public void setCsvUploadUpdateTrimCompare(boolean csvUploadUpdateTrimCompare) {
		csvUploadUpdateTrimCompare_ = new Boolean(csvUploadUpdateTrimCompare);
	}

	public void setCsvUploadUpdateTrimCompare(Boolean csvUploadUpdateTrimCompare) {
		csvUploadUpdateTrimCompare_ = csvUploadUpdateTrimCompare;
	}

	/**
	 * Defaults to true when unset; getMailMessage(false) returns false instead for the same unset
	 * field.
	 */
	public boolean getMailMessage() {
		if (mailMessage_ == null) {
			return true;
		}
		return mailMessage_.booleanValue();
	}

	public boolean getMailMessage(boolean mailMessage) {
		if (mailMessage_ == null) {
			return mailMessage;
		}
		return mailMessage_.booleanValue();
	}

	public Boolean getMailMessageAsBoolean() {
		return mailMessage_;
	}

	public boolean checkMailMessage() {
		return mailMessage_ != null;
	}

	public void setMailMessage(boolean mailMessage) {
		mailMessage_ = new Boolean(mailMessage);
	}

	public void setMailMessage(Boolean mailMessage) {
		mailMessage_ = mailMessage;
	}

	public final String getAlloption() {
		return alloption_;
	}

	public final void setAlloption(String alloption) {
		alloption_ = alloption;
	}

	public final String getNoselection() {
		return noselection_;
	}

	public final void setNoselection(String noselection) {
		noselection_ = noselection;
	}

	public final String getDualinputmethod() {
		return dualinputmethod_;
	}

	public final void setDualinputmethod(String dualinputmethod) {
		dualinputmethod_ = dualinputmethod;
	}

	public final String getRdbcolumnname() {
		return rdbcolumnname_;
	}

	public final void setRdbcolumnname(String rdbcolumnname) {
		rdbcolumnname_ = rdbcolumnname;
	}

	public final String getRdbdatatype() {
		return rdbdatatype_;
	}

	public final void setRdbdatatype(String rdbdatatype) {
		rdbdatatype_ = rdbdatatype;
	}

	public boolean getInherit() {
		if (inherit_ == null) {
			return false;
		}
		return inherit_.booleanValue();
	}

	public boolean getInherit(boolean inherit) {
		if (inherit_ == null) {
			return inherit;
		}
		return inherit_.booleanValue();
	}

	public Boolean getInheritAsBoolean() {
		return inherit_;
	}

	public boolean checkInherit() {
		return inherit_ != null;
	}

	public void setInherit(boolean inherit) {
		inherit_ = new Boolean(inherit);
	}

	public void setInherit(Boolean inherit) {
		inherit_ = inherit;
	}

	/**
	 * The parameter is named transientValue in these overloads because transient is a Java
	 * keyword.
	 */
	public boolean getTransient() {
		if (transient_ == null) {
			return false;
		}
		return transient_.booleanValue();
	}

	public boolean getTransient(boolean transientValue) {
		if (transient_ == null) {
			return transientValue;
		}
		return transient_.booleanValue();
	}

	public Boolean getTransientAsBoolean() {
		return transient_;
	}

	public boolean checkTransient() {
		return transient_ != null;
	}

	public void setTransient(boolean transientValue) {
		transient_ = new Boolean(transientValue);
	}

	public void setTransient(Boolean transientValue) {
		transient_ = transientValue;
	}

	/**
	 * Defaults to true when unset, so only an explicit false turns it off.
	 */
	public boolean getUseRelax() {
		if (useRelax_ == null) {
			return true;
		}
		return useRelax_.booleanValue();
	}

	public boolean getUseRelax(boolean useRelax) {
		if (useRelax_ == null) {
			return useRelax;
		}
		return useRelax_.booleanValue();
	}

	public Boolean getUseRelaxAsBoolean() {
		return useRelax_;
	}

	public boolean checkUseRelax() {
		return useRelax_ != null;
	}

	public void setUseRelax(boolean useRelax) {
		useRelax_ = new Boolean(useRelax);
	}

	public void setUseRelax(Boolean useRelax) {
		useRelax_ = useRelax;
	}

	public final String getClassname() {
		return classname_;
	}

	public final void setClassname(String classname) {
		classname_ = classname;
	}

	public final String getUniqueKey() {
		return uniqueKey_;
	}

	public final void setUniqueKey(String uniqueKey) {
		uniqueKey_ = uniqueKey;
	}

	public boolean getTextsearch() {
		if (textsearch_ == null) {
			return false;
		}
		return textsearch_.booleanValue();
	}

	public boolean getTextsearch(boolean textsearch) {
		if (textsearch_ == null) {
			return textsearch;
		}
		return textsearch_.booleanValue();
	}

	public Boolean getTextsearchAsBoolean() {
		return textsearch_;
	}

	public boolean checkTextsearch() {
		return textsearch_ != null;
	}

	public void setTextsearch(boolean textsearch) {
		textsearch_ = new Boolean(textsearch);
	}

	public void setTextsearch(Boolean textsearch) {
		textsearch_ = textsearch;
	}

	/**
	 * An unset method reads as TEXTSEARCHSUGGESTMETHOD_PREFIX, yet the field stays null and is not
	 * written out.
	 */
	public final String getTextsearchSuggestMethod() {
		if (textsearchSuggestMethod_ == null) {
			return TEXTSEARCHSUGGESTMETHOD_PREFIX;
		}
		return textsearchSuggestMethod_;
	}

	public final void setTextsearchSuggestMethod(
			String textsearchSuggestMethod) {
		textsearchSuggestMethod_ = textsearchSuggestMethod;
	}

	/**
	 * An unset page size reads as 20, whereas getTextsearchSuggestPageSize(10) returns 10 for the
	 * same unset field.
	 */
	public int getTextsearchSuggestPageSize() {
		if (textsearchSuggestPageSize_ == null) {
			return 20;
		}
		return textsearchSuggestPageSize_.intValue();
	}

	public int getTextsearchSuggestPageSize(int textsearchSuggestPageSize) {
		if (textsearchSuggestPageSize_ == null) {
			return textsearchSuggestPageSize;
		}
		return textsearchSuggestPageSize_.intValue();
	}

	public Integer getTextsearchSuggestPageSizeAsInteger() {
		return textsearchSuggestPageSize_;
	}

	public boolean checkTextsearchSuggestPageSize() {
		return textsearchSuggestPageSize_ != null;
	}

	public void setTextsearchSuggestPageSize(int textsearchSuggestPageSize) {
		textsearchSuggestPageSize_ = new Integer(textsearchSuggestPageSize);
	}

	public void setTextsearchSuggestPageSize(Integer textsearchSuggestPageSize) {
		textsearchSuggestPageSize_ = textsearchSuggestPageSize;
	}

	public boolean getTextsearchTitle() {
		if (textsearchTitle_ == null) {
			return false;
		}
		return textsearchTitle_.booleanValue();
	}

	public boolean getTextsearchTitle(boolean textsearchTitle) {
		if (textsearchTitle_ == null) {
			return textsearchTitle;
		}
		return textsearchTitle_.booleanValue();
	}

	public Boolean getTextsearchTitleAsBoolean() {
		return textsearchTitle_;
	}

	public boolean checkTextsearchTitle() {
		return textsearchTitle_ != null;
	}

	public void setTextsearchTitle(boolean textsearchTitle) {
		textsearchTitle_ = new Boolean(textsearchTitle);
	}

	public void setTextsearchTitle(Boolean textsearchTitle) {
		textsearchTitle_ = textsearchTitle;
	}

	/**
	 * Defaults to true when unset, unlike most Boolean attributes here, which default to false.
	 */
	public boolean getExistCheck() {
		if (existCheck_ == null) {
			return true;
		}
		return existCheck_.booleanValue();
	}

	public boolean getExistCheck(boolean existCheck) {
		if (existCheck_ == null) {
			return existCheck;
		}
		return existCheck_.booleanValue();
	}

	public Boolean getExistCheckAsBoolean() {
		return existCheck_;
	}

	public boolean checkExistCheck() {
		return existCheck_ != null;
	}

	public void setExistCheck(boolean existCheck) {
		existCheck_ = new Boolean(existCheck);
	}

	public void setExistCheck(Boolean existCheck) {
		existCheck_ = existCheck;
	}

	public final String getSrcgen() {
		return srcgen_;
	}

	public final void setSrcgen(String srcgen) {
		srcgen_ = srcgen;
	}

	public final String getAction() {
		return action_;
	}

	public final void setAction(String action) {
		action_ = action;
	}

	public final String getSyncadd() {
		return syncadd_;
	}

	public final void setSyncadd(String syncadd) {
		syncadd_ = syncadd;
	}

	public final String getSyncremove() {
		return syncremove_;
	}

	public final void setSyncremove(String syncremove) {
		syncremove_ = syncremove;
	}

	/**
	 * formula is held as text; nothing in this class parses or checks it.
	 */
	public final String getFormula() {
		return formula_;
	}

	public final void setFormula(String formula) {
		formula_ = formula;
	}

	public boolean getLogicalDelete() {
		if (logicalDelete_ == null) {
			return false;
		}
		return logicalDelete_.booleanValue();
	}

	public boolean getLogicalDelete(boolean logicalDelete) {
		if (logicalDelete_ == null) {
			return logicalDelete;
		}
		return logicalDelete_.booleanValue();
	}

	public Boolean getLogicalDeleteAsBoolean() {
		return logicalDelete_;
	}

	public boolean checkLogicalDelete() {
		return logicalDelete_ != null;
	}

	public void setLogicalDelete(boolean logicalDelete) {
		logicalDelete_ = new Boolean(logicalDelete);
	}

	public void setLogicalDelete(Boolean logicalDelete) {
		logicalDelete_ = logicalDelete;
	}

	/**
	 * An unset groupDataType reads as GROUPDATATYPE_NONE.
	 */
	public final String getGroupDataType() {
		if (groupDataType_ == null) {
			return GROUPDATATYPE_NONE;
		}
		return groupDataType_;
	}

	public final void setGroupDataType(String groupDataType) {
		groupDataType_ = groupDataType;
	}

	public boolean getI18n() {
		if (i18n_ == null) {
			return false;
		}
		return i18n_.booleanValue();
	}

	public boolean getI18n(boolean i18n) {
		if (i18n_ == null) {
			return i18n;
		}
		return i18n_.booleanValue();
	}

	public Boolean getI18nAsBoolean() {
		return i18n_;
	}

	public boolean checkI18n() {
		return i18n_ != null;
	}

	public void setI18n(boolean i18n) {
		i18n_ = new Boolean(i18n);
	}

	public void setI18n(Boolean i18n) {
		i18n_ = i18n;
	}

	public final String getNote() {
		return note_;
	}

	public final void setNote(String note) {
		note_ = note;
	}

	public boolean getLayout() {
		if (layout_ == null) {
			return false;
		}
		return layout_.booleanValue();
	}

	public boolean getLayout(boolean layout) {
		if (layout_ == null) {
			return layout;
		}
		return layout_.booleanValue();
	}

	public Boolean getLayoutAsBoolean() {
		return layout_;
	}

	public boolean checkLayout() {
		return layout_ != null;
	}

	public void setLayout(boolean layout) {
		layout_ = new Boolean(layout);
	}

	public void setLayout(Boolean layout) {
		layout_ = layout;
	}

	public boolean getGeneration() {
		if (generation_ == null) {
			return false;
		}
		return generation_.booleanValue();
	}

	public boolean getGeneration(boolean generation) {
		if (generation_ == null) {
			return generation;
		}
		return generation_.booleanValue();
	}

	public Boolean getGenerationAsBoolean() {
		return generation_;
	}

	public boolean checkGeneration() {
		return generation_ != null;
	}

	public void setGeneration(boolean generation) {
		generation_ = new Boolean(generation);
	}

	public void setGeneration(Boolean generation) {
		generation_ = generation;
	}

	public final String getRealfield() {
		return realfield_;
	}

	public final void setRealfield(String realfield) {
		realfield_ = realfield;
	}

	/**
	 * No default is applied, so an unset edabantype is null here and in getEdabantypeAsString's
	 * input.
	 */
	public final String getEdabantype() {
		return edabantype_;
	}

	public final void setEdabantype(String edabantype) {
		edabantype_ = edabantype;
	}

	/**
	 * Returns a new array of the current children each call. Replacing entries in it does not
	 * change this object, though the child objects themselves are shared.
	 */
	public final IModelitemChoice[] getContent() {
		IModelitemChoice[] array = new IModelitemChoice[content_.size()];
		return (IModelitemChoice[]) content_.toArray(array);
	}

	/**
	 * Replaces all children. A null array leaves the list empty; otherwise each element becomes a
	 * child with this node as parent and this node's rContext_.
	 */
	public final void setContent(IModelitemChoice[] content) {
		content_.clear();
		if (content != null) {
			for (int i = 0; i < content.length; i++) {
				addContent(content[i]);
			}
			for (int i = 0; i < content.length; i++) {
				content[i].rSetParentRNode(this);
			}
			for (int i = 0; i < content.length; i++) {
				content[i].rSetRContext(rGetRContext());
			}
		}
	}

	/**
	 * Replaces all children with exactly one. Parent and context are set only when the argument is
	 * non-null.
	 */
	public final void setContent(IModelitemChoice content) {
		content_.clear();
		addContent(content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
		if (content != null) {
			content.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Adds at the end and adopts the child: its parent becomes this node and its context becomes
	 * this node's own rContext_, which may be null. The context resolved from ancestors is not
	 * used.
	 */
	public final void addContent(IModelitemChoice content) {
		content_.add(content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
		if (content != null) {
			content.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Adds each element in order. The array must be non-null because its length is read directly.
	 */
	public final void addContent(IModelitemChoice[] content) {
		for (int i = 0; i < content.length; i++) {
			addContent(content[i]);
		}
		for (int i = 0; i < content.length; i++) {
			content[i].rSetParentRNode(this);
		}
		for (int i = 0; i < content.length; i++) {
			content[i].rSetRContext(rGetRContext());
		}
	}

	public final int sizeContent() {
		return content_.size();
	}

	/**
	 * The index must lie in 0..sizeContent()-1; otherwise the List throws
	 * IndexOutOfBoundsException.
	 */
	public final IModelitemChoice getContent(int index) {
		return (IModelitemChoice) content_.get(index);
	}

	/**
	 * Replaces one child and sets its parent, but unlike addContent it does not pass down the
	 * RContext, so the new child keeps whatever context it had. The replaced child's parent link
	 * is left as it was.
	 */
	public final void setContent(int index, IModelitemChoice content) {
		content_.set(index, content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
	}

	/**
	 * Inserts before the child now at index and shifts later ones; an index equal to sizeContent()
	 * adds at the end. As with setContent(int, ...), only the parent link is set, not the context.
	 */
	public final void addContent(int index, IModelitemChoice content) {
		content_.add(index, content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
	}

	/**
	 * Removing a child does not clear its parent link or its context.
	 */
	public final void removeContent(int index) {
		content_.remove(index);
	}

	/**
	 * Removes the first entry equal to the argument by equals; nothing changes if none matches.
	 */
	public final void removeContent(IModelitemChoice content) {
		content_.remove(content);
	}

	/**
	 * Empties the list without touching the former children's parent links or contexts.
	 */
	public final void clearContent() {
		content_.clear();
	}

	/**
	 * Builds the whole element as markup text in memory; toString relies on it.
	 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Writes the start tag with each non-null attribute, lets every child add to that start tag
	 * through makeTextAttribute, then closes the tag. It then writes each child's own text and
	 * ends with a closing tag. The closing tag is written even with no children, so no
	 * self-closing form is produced.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<modelitem");
		// String values go through URelaxer.getString and then escapeAttrQuot before being placed
		// inside the double quotes.
		if (name_ != null) {
			buffer.append(" name=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getName())));
			buffer.append("\"");
		}
		if (oldName_ != null) {
			buffer.append(" old_name=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getOldName())));
			buffer.append("\"");
		}
		// The guard tests type_, so getType's fallback is never reached here; the getter just
		// returns type_.
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getType())));
			buffer.append("\"");
		}
		if (filter_ != null) {
			buffer.append(" filter=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getFilter())));
			buffer.append("\"");
		}
		if (label_ != null) {
			buffer.append(" label=\"");
			buffer.append(URelaxer
					.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.append("\"");
		}
		// Boolean and int values are rendered with getString alone, without escapeAttrQuot, since
		// they come from primitives.
		if (multiple_ != null) {
			buffer.append(" multiple=\"");
			buffer.append(URelaxer.getString(getMultiple()));
			buffer.append("\"");
		}
		if (hasChild_ != null) {
			buffer.append(" hasChild=\"");
			buffer.append(URelaxer.getString(getHasChild()));
			buffer.append("\"");
		}
		// maxOccurs_ is non-null inside this guard, so getMaxOccurs returns the stored value, not
		// -1. Every default-bearing getter in this method likewise returns only stored values.
		if (maxOccurs_ != null) {
			buffer.append(" maxOccurs=\"");
			buffer.append(URelaxer.getString(getMaxOccurs()));
			buffer.append("\"");
		}
		if (copy_ != null) {
			buffer.append(" copy=\"");
			buffer.append(URelaxer.getString(getCopy()));
			buffer.append("\"");
		}
		if (icopy_ != null) {
			buffer.append(" icopy=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getIcopy())));
			buffer.append("\"");
		}
		if (icopyaction_ != null) {
			buffer.append(" icopyaction=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getIcopyaction())));
			buffer.append("\"");
		}
		if (defaultValue_ != null) {
			buffer.append(" defaultValue=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getDefaultValue())));
			buffer.append("\"");
		}
		if (defaultSize_ != null) {
			buffer.append(" defaultSize=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getDefaultSize())));
			buffer.append("\"");
		}
		if (fixSize_ != null) {
			buffer.append(" fixSize=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getFixSize())));
			buffer.append("\"");
		}
		if (zeroClear_ != null) {
			buffer.append(" zeroClear=\"");
			buffer.append(URelaxer.getString(getZeroClear()));
			buffer.append("\"");
		}
		if (calendarinput_ != null) {
			buffer.append(" calendarinput=\"");
			buffer.append(URelaxer.getString(getCalendarinput()));
			buffer.append("\"");
		}
		if (dateautoformat_ != null) {
			buffer.append(" dateautoformat=\"");
			buffer.append(URelaxer.getString(getDateautoformat()));
			buffer.append("\"");
		}
		if (selectinput_ != null) {
			buffer.append(" selectinput=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSelectinput())));
			buffer.append("\"");
		}
		if (autokey_ != null) {
			buffer.append(" autokey=\"");
			buffer.append(URelaxer.getString(getAutokey()));
			buffer.append("\"");
		}
		if (validcheck_ != null) {
			buffer.append(" validcheck=\"");
			buffer.append(URelaxer.getString(getValidcheck()));
			buffer.append("\"");
		}
		if (autodefault_ != null) {
			buffer.append(" autodefault=\"");
			buffer.append(URelaxer.getString(getAutodefault()));
			buffer.append("\"");
		}
		if (unique_ != null) {
			buffer.append(" unique=\"");
			buffer.append(URelaxer.getString(getUnique()));
			buffer.append("\"");
		}
		if (keep_ != null) {
			buffer.append(" keep=\"");
			buffer.append(URelaxer.getString(getKeep()));
			buffer.append("\"");
		}
		if (standalone_ != null) {
			buffer.append(" standalone=\"");
			buffer.append(URelaxer.getString(getStandalone()));
			buffer.append("\"");
		}
		if (must_ != null) {
			buffer.append(" must=\"");
			buffer.append(URelaxer.getString(getMust()));
			buffer.append("\"");
		}
		if (pagenum_ != null) {
			buffer.append(" pagenum=\"");
			buffer.append(URelaxer.getString(getPagenum()));
			buffer.append("\"");
		}
		if (csvOutput_ != null) {
			buffer.append(" csvOutput=\"");
			buffer.append(URelaxer.getString(getCsvOutput()));
			buffer.append("\"");
		}
		if (csvUploadUpdate_ != null) {
			buffer.append(" csvUploadUpdate=\"");
			buffer.append(URelaxer.getString(getCsvUploadUpdate()));
			buffer.append("\"");
		}
		if (csvUploadUpdateNumberformat_ != null) {
			buffer.append(" csvUploadUpdate_numberformat=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getCsvUploadUpdateNumberformat())));
			buffer.append("\"");
		}
		if (csvUploadUpdateTrimCompare_ != null) {
			buffer.append(" csvUploadUpdate_trimCompare=\"");
			buffer.append(URelaxer.getString(getCsvUploadUpdateTrimCompare()));
			buffer.append("\"");
		}
		if (mailMessage_ != null) {
			buffer.append(" mailMessage=\"");
			buffer.append(URelaxer.getString(getMailMessage()));
			buffer.append("\"");
		}
		if (alloption_ != null) {
			buffer.append(" alloption=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getAlloption())));
			buffer.append("\"");
		}
		if (noselection_ != null) {
			buffer.append(" noselection=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getNoselection())));
			buffer.append("\"");
		}
		if (dualinputmethod_ != null) {
			buffer.append(" dualinputmethod=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getDualinputmethod())));
			buffer.append("\"");
		}
		if (rdbcolumnname_ != null) {
			buffer.append(" rdbcolumnname=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getRdbcolumnname())));
			buffer.append("\"");
		}
		if (rdbdatatype_ != null) {
			buffer.append(" rdbdatatype=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getRdbdatatype())));
			buffer.append("\"");
		}
		if (inherit_ != null) {
			buffer.append(" inherit=\"");
			buffer.append(URelaxer.getString(getInherit()));
			buffer.append("\"");
		}
		if (transient_ != null) {
			buffer.append(" transient=\"");
			buffer.append(URelaxer.getString(getTransient()));
			buffer.append("\"");
		}
		if (useRelax_ != null) {
			buffer.append(" useRelax=\"");
			buffer.append(URelaxer.getString(getUseRelax()));
			buffer.append("\"");
		}
		if (classname_ != null) {
			buffer.append(" classname=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getClassname())));
			buffer.append("\"");
		}
		if (uniqueKey_ != null) {
			buffer.append(" uniqueKey=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getUniqueKey())));
			buffer.append("\"");
		}
		if (textsearch_ != null) {
			buffer.append(" textsearch=\"");
			buffer.append(URelaxer.getString(getTextsearch()));
			buffer.append("\"");
		}
		if (textsearchSuggestMethod_ != null) {
			buffer.append(" textsearchSuggestMethod=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getTextsearchSuggestMethod())));
			buffer.append("\"");
		}
		if (textsearchSuggestPageSize_ != null) {
			buffer.append(" textsearchSuggestPageSize=\"");
			buffer
					.append(URelaxer
							.getString(getTextsearchSuggestPageSize()));
			buffer.append("\"");
		}
		if (textsearchTitle_ != null) {
			buffer.append(" textsearchTitle=\"");
			buffer.append(URelaxer.getString(getTextsearchTitle()));
			buffer.append("\"");
		}
		if (existCheck_ != null) {
			buffer.append(" existCheck=\"");
			buffer.append(URelaxer.getString(getExistCheck()));
			buffer.append("\"");
		}
		if (srcgen_ != null) {
			buffer.append(" srcgen=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSrcgen())));
			buffer.append("\"");
		}
		if (action_ != null) {
			buffer.append(" action=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getAction())));
			buffer.append("\"");
		}
		if (syncadd_ != null) {
			buffer.append(" syncadd=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSyncadd())));
			buffer.append("\"");
		}
		if (syncremove_ != null) {
			buffer.append(" syncremove=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSyncremove())));
			buffer.append("\"");
		}
		if (formula_ != null) {
			buffer.append(" formula=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getFormula())));
			buffer.append("\"");
		}
		if (logicalDelete_ != null) {
			buffer.append(" logicalDelete=\"");
			buffer.append(URelaxer.getString(getLogicalDelete()));
			buffer.append("\"");
		}
		if (groupDataType_ != null) {
			buffer.append(" groupDataType=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getGroupDataType())));
			buffer.append("\"");
		}
		if (i18n_ != null) {
			buffer.append(" i18n=\"");
			buffer.append(URelaxer.getString(getI18n()));
			buffer.append("\"");
		}
		if (note_ != null) {
			buffer.append(" note=\"");
			buffer.append(URelaxer
					.escapeAttrQuot(URelaxer.getString(getNote())));
			buffer.append("\"");
		}
		if (layout_ != null) {
			buffer.append(" layout=\"");
			buffer.append(URelaxer.getString(getLayout()));
			buffer.append("\"");
		}
		if (generation_ != null) {
			buffer.append(" generation=\"");
			buffer.append(URelaxer.getString(getGeneration()));
			buffer.append("\"");
		}
		if (realfield_ != null) {
			buffer.append(" realfield=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getRealfield())));
			buffer.append("\"");
		}
		if (edabantype_ != null) {
			buffer.append(" edabantype=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer
					.getString(getEdabantype())));
			buffer.append("\"");
		}
		// This first pass over the children runs before ">" is written, so anything a child writes
		// through makeTextAttribute lands inside this start tag.
		int size = content_.size();
		for (int i = 0; i < size; i++) {
			IModelitemChoice value = (IModelitemChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}
		// Closes the start tag; from here on only the children's element text is written.
		buffer.append(">");
		// The size is read again. The list does not change in between, so it equals the first
		// pass's count.
		size = content_.size();
		for (int i = 0; i < size; i++) {
			IModelitemChoice value = (IModelitemChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</modelitem>");
	}

	/**
	 * Same output as the StringBuffer overload, written straight to a Writer. An IOException from
	 * the writer stops this method partway, leaving a partial element in the destination.
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<modelitem");
		if (name_ != null) {
			buffer.write(" name=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getName())));
			buffer.write("\"");
		}
		if (oldName_ != null) {
			buffer.write(" old_name=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getOldName())));
			buffer.write("\"");
		}
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getType())));
			buffer.write("\"");
		}
		if (filter_ != null) {
			buffer.write(" filter=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getFilter())));
			buffer.write("\"");
		}
		if (label_ != null) {
			buffer.write(" label=\"");
			buffer.write(URelaxer
					.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.write("\"");
		}
		// Mirrors the StringBuffer overload attribute for attribute. A change to one attribute's
		// spelling or escaping has to be made in all three overloads and in makeElement and init.
		if (multiple_ != null) {
			buffer.write(" multiple=\"");
			buffer.write(URelaxer.getString(getMultiple()));
			buffer.write("\"");
		}
		if (hasChild_ != null) {
			buffer.write(" hasChild=\"");
			buffer.write(URelaxer.getString(getHasChild()));
			buffer.write("\"");
		}
		if (maxOccurs_ != null) {
			buffer.write(" maxOccurs=\"");
			buffer.write(URelaxer.getString(getMaxOccurs()));
			buffer.write("\"");
		}
		if (copy_ != null) {
			buffer.write(" copy=\"");
			buffer.write(URelaxer.getString(getCopy()));
			buffer.write("\"");
		}
		if (icopy_ != null) {
			buffer.write(" icopy=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getIcopy())));
			buffer.write("\"");
		}
		if (icopyaction_ != null) {
			buffer.write(" icopyaction=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getIcopyaction())));
			buffer.write("\"");
		}
		if (defaultValue_ != null) {
			buffer.write(" defaultValue=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getDefaultValue())));
			buffer.write("\"");
		}
		if (defaultSize_ != null) {
			buffer.write(" defaultSize=\"");
			buffer
					.write(URelaxer.escapeAttrQuot(URelaxer
							.getString(getDefaultSize())));
			buffer.write("\"");
		}
		if (fixSize_ != null) {
			buffer.write(" fixSize=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getFixSize())));
			buffer.write("\"");
		}
		if (zeroClear_ != null) {
			buffer.write(" zeroClear=\"");
			buffer.write(URelaxer.getString(getZeroClear()));
			buffer.write("\"");
		}
		if (calendarinput_ != null) {
			buffer.write(" calendarinput=\"");
			buffer.write(URelaxer.getString(getCalendarinput()));
			buffer.write("\"");
		}
		if (dateautoformat_ != null) {
			buffer.write(" dateautoformat=\"");
			buffer.write(URelaxer.getString(getDateautoformat()));
			buffer.write("\"");
		}
		if (selectinput_ != null) {
			buffer.write(" selectinput=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSelectinput())));
			buffer.write("\"");
		}
		if (autokey_ != null) {
			buffer.write(" autokey=\"");
			buffer.write(URelaxer.getString(getAutokey()));
			buffer.write("\"");
		}
		if (validcheck_ != null) {
			buffer.write(" validcheck=\"");
			buffer.write(URelaxer.getString(getValidcheck()));
			buffer.write("\"");
		}
		if (autodefault_ != null) {
			buffer.write(" autodefault=\"");
			buffer.write(URelaxer.getString(getAutodefault()));
			buffer.write("\"");
		}
		if (unique_ != null) {
			buffer.write(" unique=\"");
			buffer.write(URelaxer.getString(getUnique()));
			buffer.write("\"");
		}
		if (keep_ != null) {
			buffer.write(" keep=\"");
			buffer.write(URelaxer.getString(getKeep()));
			buffer.write("\"");
		}
		if (standalone_ != null) {
			buffer.write(" standalone=\"");
			buffer.write(URelaxer.getString(getStandalone()));
			buffer.write("\"");
		}
		if (must_ != null) {
			buffer.write(" must=\"");
			buffer.write(URelaxer.getString(getMust()));
			buffer.write("\"");
		}
		if (pagenum_ != null) {
			buffer.write(" pagenum=\"");
			buffer.write(URelaxer.getString(getPagenum()));
			buffer.write("\"");
		}
		if (csvOutput_ != null) {
			buffer.write(" csvOutput=\"");
			buffer.write(URelaxer.getString(getCsvOutput()));
			buffer.write("\"");
		}
		if (csvUploadUpdate_ != null) {
			buffer.write(" csvUploadUpdate=\"");
			buffer.write(URelaxer.getString(getCsvUploadUpdate()));
			buffer.write("\"");
		}
		if (csvUploadUpdateNumberformat_ != null) {
			buffer.write(" csvUploadUpdate_numberformat=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getCsvUploadUpdateNumberformat())));
			buffer.write("\"");
		}
		if (csvUploadUpdateTrimCompare_ != null) {
			buffer.write(" csvUploadUpdate_trimCompare=\"");
			buffer.write(URelaxer.getString(getCsvUploadUpdateTrimCompare()));
			buffer.write("\"");
		}
		if (mailMessage_ != null) {
			buffer.write(" mailMessage=\"");
			buffer.write(URelaxer.getString(getMailMessage()));
			buffer.write("\"");
		}
		if (alloption_ != null) {
			buffer.write(" alloption=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getAlloption())));
			buffer.write("\"");
		}
		if (noselection_ != null) {
			buffer.write(" noselection=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getNoselection())));
			buffer.write("\"");
		}
		if (dualinputmethod_ != null) {
			buffer.write(" dualinputmethod=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getDualinputmethod())));
			buffer.write("\"");
		}
		if (rdbcolumnname_ != null) {
			buffer.write(" rdbcolumnname=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getRdbcolumnname())));
			buffer.write("\"");
		}
		if (rdbdatatype_ != null) {
			buffer.write(" rdbdatatype=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getRdbdatatype())));
			buffer.write("\"");
		}
		if (inherit_ != null) {
			buffer.write(" inherit=\"");
			buffer.write(URelaxer.getString(getInherit()));
			buffer.write("\"");
		}
		if (transient_ != null) {
			buffer.write(" transient=\"");
			buffer.write(URelaxer.getString(getTransient()));
			buffer.write("\"");
		}
		if (useRelax_ != null) {
			buffer.write(" useRelax=\"");
			buffer.write(URelaxer.getString(getUseRelax()));
			buffer.write("\"");
		}
		if (classname_ != null) {
			buffer.write(" classname=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getClassname())));
			buffer.write("\"");
		}
		if (uniqueKey_ != null) {
			buffer.write(" uniqueKey=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getUniqueKey())));
			buffer.write("\"");
		}
		if (textsearch_ != null) {
			buffer.write(" textsearch=\"");
			buffer.write(URelaxer.getString(getTextsearch()));
			buffer.write("\"");
		}
		if (textsearchSuggestMethod_ != null) {
			buffer.write(" textsearchSuggestMethod=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getTextsearchSuggestMethod())));
			buffer.write("\"");
		}
		if (textsearchSuggestPageSize_ != null) {
			buffer.write(" textsearchSuggestPageSize=\"");
			buffer
					.write(URelaxer
							.getString(getTextsearchSuggestPageSize()));
			buffer.write("\"");
		}
		if (textsearchTitle_ != null) {
			buffer.write(" textsearchTitle=\"");
			buffer.write(URelaxer.getString(getTextsearchTitle()));
			buffer.write("\"");
		}
		if (existCheck_ != null) {
			buffer.write(" existCheck=\"");
			buffer.write(URelaxer.getString(getExistCheck()));
			buffer.write("\"");
		}
		if (srcgen_ != null) {
			buffer.write(" srcgen=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSrcgen())));
			buffer.write("\"");
		}
		if (action_ != null) {
			buffer.write(" action=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getAction())));
			buffer.write("\"");
		}
		if (syncadd_ != null) {
			buffer.write(" syncadd=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSyncadd())));
			buffer.write("\"");
		}
		if (syncremove_ != null) {
			buffer.write(" syncremove=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSyncremove())));
			buffer.write("\"");
		}
		if (formula_ != null) {
			buffer.write(" formula=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getFormula())));
			buffer.write("\"");
		}
		if (logicalDelete_ != null) {
			buffer.write(" logicalDelete=\"");
			buffer.write(URelaxer.getString(getLogicalDelete()));
			buffer.write("\"");
		}
		if (groupDataType_ != null) {
			buffer.write(" groupDataType=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getGroupDataType())));
			buffer.write("\"");
		}
		if (i18n_ != null) {
			buffer.write(" i18n=\"");
			buffer.write(URelaxer.getString(getI18n()));
			buffer.write("\"");
		}
		if (note_ != null) {
			buffer.write(" note=\"");
			buffer.write(URelaxer
					.escapeAttrQuot(URelaxer.getString(getNote())));
			buffer.write("\"");
		}
		if (layout_ != null) {
			buffer.write(" layout=\"");
			buffer.write(URelaxer.getString(getLayout()));
			buffer.write("\"");
		}
		if (generation_ != null) {
			buffer.write(" generation=\"");
			buffer.write(URelaxer.getString(getGeneration()));
			buffer.write("\"");
		}
		if (realfield_ != null) {
			buffer.write(" realfield=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getRealfield())));
			buffer.write("\"");
		}
		if (edabantype_ != null) {
			buffer.write(" edabantype=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer
					.getString(getEdabantype())));
			buffer.write("\"");
		}
		// As in the StringBuffer overload, child attributes are written before ">" so they belong
		// to this start tag.
		int size = content_.size();
		for (int i = 0; i < size; i++) {
			IModelitemChoice value = (IModelitemChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}
		buffer.write(">");
		size = content_.size();
		for (int i = 0; i < size; i++) {
			IModelitemChoice value = (IModelitemChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</modelitem>");
	}

	/**
	 * PrintWriter overload with the same output. PrintWriter reports write errors through
	 * checkError rather than throwing, so this method declares no exception.
	 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<modelitem");
		if (name_ != null) {
			buffer.print(" name=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getName())));
			buffer.print("\"");
		}
		if (oldName_ != null) {
			buffer.print(" old_name=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getOldName())));
			buffer.print("\"");
		}
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getType())));
			buffer.print("\"");
		}
		if (filter_ != null) {
			buffer.print(" filter=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getFilter())));
			buffer.print("\"");
		}
		if (label_ != null) {
			buffer.print(" label=\"");
			buffer.print(URelaxer
					.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.print("\"");
		}
		if (multiple_ != null) {
			buffer.print(" multiple=\"");
			buffer.print(URelaxer.getString(getMultiple()));
			buffer.print("\"");
		}
		if (hasChild_ != null) {
			buffer.print(" hasChild=\"");
			buffer.print(URelaxer.getString(getHasChild()));
			buffer.print("\"");
		}
		if (maxOccurs_ != null) {
			buffer.print(" maxOccurs=\"");
			buffer.print(URelaxer.getString(getMaxOccurs()));
			buffer.print("\"");
		}
		if (copy_ != null) {
			buffer.print(" copy=\"");
			buffer.print(URelaxer.getString(getCopy()));
			buffer.print("\"");
		}
		if (icopy_ != null) {
			buffer.print(" icopy=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getIcopy())));
			buffer.print("\"");
		}
		if (icopyaction_ != null) {
			buffer.print(" icopyaction=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getIcopyaction())));
			buffer.print("\"");
		}
		if (defaultValue_ != null) {
			buffer.print(" defaultValue=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getDefaultValue())));
			buffer.print("\"");
		}
		if (defaultSize_ != null) {
			buffer.print(" defaultSize=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getDefaultSize())));
			buffer.print("\"");
		}
		if (fixSize_ != null) {
			buffer.print(" fixSize=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getFixSize())));
			buffer.print("\"");
		}
		if (zeroClear_ != null) {
			buffer.print(" zeroClear=\"");
			buffer.print(URelaxer.getString(getZeroClear()));
			buffer.print("\"");
		}
		if (calendarinput_ != null) {
			buffer.print(" calendarinput=\"");
			buffer.print(URelaxer.getString(getCalendarinput()));
			buffer.print("\"");
		}
		if (dateautoformat_ != null) {
			buffer.print(" dateautoformat=\"");
			buffer.print(URelaxer.getString(getDateautoformat()));
			buffer.print("\"");
		}
		if (selectinput_ != null) {
			buffer.print(" selectinput=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSelectinput())));
			buffer.print("\"");
		}
		if (autokey_ != null) {
			buffer.print(" autokey=\"");
			buffer.print(URelaxer.getString(getAutokey()));
			buffer.print("\"");
		}
		if (validcheck_ != null) {
			buffer.print(" validcheck=\"");
			buffer.print(URelaxer.getString(getValidcheck()));
			buffer.print("\"");
		}
		if (autodefault_ != null) {
			buffer.print(" autodefault=\"");
			buffer.print(URelaxer.getString(getAutodefault()));
			buffer.print("\"");
		}
		if (unique_ != null) {
			buffer.print(" unique=\"");
			buffer.print(URelaxer.getString(getUnique()));
			buffer.print("\"");
		}
		if (keep_ != null) {
			buffer.print(" keep=\"");
			buffer.print(URelaxer.getString(getKeep()));
			buffer.print("\"");
		}
		if (standalone_ != null) {
			buffer.print(" standalone=\"");
			buffer.print(URelaxer.getString(getStandalone()));
			buffer.print("\"");
		}
		if (must_ != null) {
			buffer.print(" must=\"");
			buffer.print(URelaxer.getString(getMust()));
			buffer.print("\"");
		}
		if (pagenum_ != null) {
			buffer.print(" pagenum=\"");
			buffer.print(URelaxer.getString(getPagenum()));
			buffer.print("\"");
		}
		if (csvOutput_ != null) {
			buffer.print(" csvOutput=\"");
			buffer.print(URelaxer.getString(getCsvOutput()));
			buffer.print("\"");
		}
		if (csvUploadUpdate_ != null) {
			buffer.print(" csvUploadUpdate=\"");
			buffer.print(URelaxer.getString(getCsvUploadUpdate()));
			buffer.print("\"");
		}
		if (csvUploadUpdateNumberformat_ != null) {
			buffer.print(" csvUploadUpdate_numberformat=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getCsvUploadUpdateNumberformat())));
			buffer.print("\"");
		}
		if (csvUploadUpdateTrimCompare_ != null) {
			buffer.print(" csvUploadUpdate_trimCompare=\"");
			buffer.print(URelaxer.getString(getCsvUploadUpdateTrimCompare()));
			buffer.print("\"");
		}
		if (mailMessage_ != null) {
			buffer.print(" mailMessage=\"");
			buffer.print(URelaxer.getString(getMailMessage()));
			buffer.print("\"");
		}
		if (alloption_ != null) {
			buffer.print(" alloption=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getAlloption())));
			buffer.print("\"");
		}
		if (noselection_ != null) {
			buffer.print(" noselection=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getNoselection())));
			buffer.print("\"");
		}
		if (dualinputmethod_ != null) {
			buffer.print(" dualinputmethod=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getDualinputmethod())));
			buffer.print("\"");
		}
		if (rdbcolumnname_ != null) {
			buffer.print(" rdbcolumnname=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getRdbcolumnname())));
			buffer.print("\"");
		}
		if (rdbdatatype_ != null) {
			buffer.print(" rdbdatatype=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getRdbdatatype())));
			buffer.print("\"");
		}
		if (inherit_ != null) {
			buffer.print(" inherit=\"");
			buffer.print(URelaxer.getString(getInherit()));
			buffer.print("\"");
		}
		if (transient_ != null) {
			buffer.print(" transient=\"");
			buffer.print(URelaxer.getString(getTransient()));
			buffer.print("\"");
		}
		if (useRelax_ != null) {
			buffer.print(" useRelax=\"");
			buffer.print(URelaxer.getString(getUseRelax()));
			buffer.print("\"");
		}
		if (classname_ != null) {
			buffer.print(" classname=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getClassname())));
			buffer.print("\"");
		}
		if (uniqueKey_ != null) {
			buffer.print(" uniqueKey=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getUniqueKey())));
			buffer.print("\"");
		}
		if (textsearch_ != null) {
			buffer.print(" textsearch=\"");
			buffer.print(URelaxer.getString(getTextsearch()));
			buffer.print("\"");
		}
		if (textsearchSuggestMethod_ != null) {
			buffer.print(" textsearchSuggestMethod=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getTextsearchSuggestMethod())));
			buffer.print("\"");
		}
		if (textsearchSuggestPageSize_ != null) {
			buffer.print(" textsearchSuggestPageSize=\"");
			buffer
					.print(URelaxer
							.getString(getTextsearchSuggestPageSize()));
			buffer.print("\"");
		}
		if (textsearchTitle_ != null) {
			buffer.print(" textsearchTitle=\"");
			buffer.print(URelaxer.getString(getTextsearchTitle()));
			buffer.print("\"");
		}
		if (existCheck_ != null) {
			buffer.print(" existCheck=\"");
			buffer.print(URelaxer.getString(getExistCheck()));
			buffer.print("\"");
		}
		if (srcgen_ != null) {
			buffer.print(" srcgen=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSrcgen())));
			buffer.print("\"");
		}
		if (action_ != null) {
			buffer.print(" action=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getAction())));
			buffer.print("\"");
		}
		if (syncadd_ != null) {
			buffer.print(" syncadd=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSyncadd())));
			buffer.print("\"");
		}
		if (syncremove_ != null) {
			buffer.print(" syncremove=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getSyncremove())));
			buffer.print("\"");
		}
		if (formula_ != null) {
			buffer.print(" formula=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getFormula())));
			buffer.print("\"");
		}
		if (logicalDelete_ != null) {
			buffer.print(" logicalDelete=\"");
			buffer.print(URelaxer.getString(getLogicalDelete()));
			buffer.print("\"");
		}
		if (groupDataType_ != null) {
			buffer.print(" groupDataType=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getGroupDataType())));
			buffer.print("\"");
		}
		if (i18n_ != null) {
			buffer.print(" i18n=\"");
			buffer.print(URelaxer.getString(getI18n()));
			buffer.print("\"");
		}
		if (note_ != null) {
			buffer.print(" note=\"");
			buffer.print(URelaxer
					.escapeAttrQuot(URelaxer.getString(getNote())));
			buffer.print("\"");
		}
		if (layout_ != null) {
			buffer.print(" layout=\"");
			buffer.print(URelaxer.getString(getLayout()));
			buffer.print("\"");
		}
		if (generation_ != null) {
			buffer.print(" generation=\"");
			buffer.print(URelaxer.getString(getGeneration()));
			buffer.print("\"");
		}
		if (realfield_ != null) {
			buffer.print(" realfield=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getRealfield())));
			buffer.print("\"");
		}
		if (edabantype_ != null) {
			buffer.print(" edabantype=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer
					.getString(getEdabantype())));
			buffer.print("\"");
		}
		// Children get the same PrintWriter, so their attributes and text follow this element's
		// attributes in one stream.
		int size = content_.size();
		for (int i = 0; i < size; i++) {
			IModelitemChoice value = (IModelitemChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}
		buffer.print(">");
		size = content_.size();
		for (int i = 0; i < size; i++) {
			IModelitemChoice value = (IModelitemChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</modelitem>");
	}

	/**
	 * When a caller invokes makeTextAttribute on a Modelitem, nothing is added to the caller's
	 * start tag; the Writer and PrintWriter overloads below are empty in the same way.
	 */
	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(Writer buffer) throws IOException {
	}

	public void makeTextAttribute(PrintWriter buffer) {
	}

	/**
	 * The AsString getters go through the defaulting getters, so for an attribute with a default
	 * the string is built from that default. For example, getTypeAsString on an unset type
	 * converts "string".
	 */
	public String getNameAsString() {
		return URelaxer.getString(getName());
	}

	public String getOldNameAsString() {
		return URelaxer.getString(getOldName());
	}

	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}

	public String getFilterAsString() {
		return URelaxer.getString(getFilter());
	}

	public String getLabelAsString() {
		return URelaxer.getString(getLabel());
	}

	public String getMultipleAsString() {
		return URelaxer.getString(getMultiple());
	}

	public String getHasChildAsString() {
		return URelaxer.getString(getHasChild());
	}

	/**
	 * getMaxOccurs returns -1 when unset, so in that case this string is built from -1.
	 */
	public String getMaxOccursAsString() {
		return URelaxer.getString(getMaxOccurs());
	}

	public String getCopyAsString() {
		return URelaxer.getString(getCopy());
	}

	public String getIcopyAsString() {
		return URelaxer.getString(getIcopy());
	}

	public String getIcopyactionAsString() {
		return URelaxer.getString(getIcopyaction());
	}

	public String getDefaultValueAsString() {
		return URelaxer.getString(getDefaultValue());
	}

	public String getDefaultSizeAsString() {
		return URelaxer.getString(getDefaultSize());
	}

	public String getFixSizeAsString() {
		return URelaxer.getString(getFixSize());
	}

	public String getZeroClearAsString() {
		return URelaxer.getString(getZeroClear());
	}

	public String getCalendarinputAsString() {
		return URelaxer.getString(getCalendarinput());
	}

	public String getDateautoformatAsString() {
		return URelaxer.getString(getDateautoformat());
	}

	public String getSelectinputAsString() {
		return URelaxer.getString(getSelectinput());
	}

	public String getAutokeyAsString() {
		return URelaxer.getString(getAutokey());
	}

	public String getValidcheckAsString() {
		return URelaxer.getString(getValidcheck());
	}

	public String getAutodefaultAsString() {
		return URelaxer.getString(getAutodefault());
	}

	public String getUniqueAsString() {
		return URelaxer.getString(getUnique());
	}

	public String getKeepAsString() {
		return URelaxer.getString(getKeep());
	}

	public String getStandaloneAsString() {
		return URelaxer.getString(getStandalone());
	}

	public String getMustAsString() {
		return URelaxer.getString(getMust());
	}

	public String getPagenumAsString() {
		return URelaxer.getString(getPagenum());
	}

	public String getCsvOutputAsString() {
		return URelaxer.getString(getCsvOutput());
	}

	public String getCsvUploadUpdateAsString() {
		return URelaxer.getString(getCsvUploadUpdate());
	}

	public String getCsvUploadUpdateNumberformatAsString() {
		return URelaxer.getString(getCsvUploadUpdateNumberformat());
	}

	public String getCsvUploadUpdateTrimCompareAsString() {
		return URelaxer.getString(getCsvUploadUpdateTrimCompare());
	}

	public String getMailMessageAsString() {
		return URelaxer.getString(getMailMessage());
	}

	public String getAlloptionAsString() {
		return URelaxer.getString(getAlloption());
	}

	public String getNoselectionAsString() {
		return URelaxer.getString(getNoselection());
	}

	public String getDualinputmethodAsString() {
		return URelaxer.getString(getDualinputmethod());
	}

	public String getRdbcolumnnameAsString() {
		return URelaxer.getString(getRdbcolumnname());
	}

	public String getRdbdatatypeAsString() {
		return URelaxer.getString(getRdbdatatype());
	}

	public String getInheritAsString() {
		return URelaxer.getString(getInherit());
	}

	public String getTransientAsString() {
		return URelaxer.getString(getTransient());
	}

	public String getUseRelaxAsString() {
		return URelaxer.getString(getUseRelax());
	}

	public String getClassnameAsString() {
		return URelaxer.getString(getClassname());
	}

	public String getUniqueKeyAsString() {
		return URelaxer.getString(getUniqueKey());
	}

	public String getTextsearchAsString() {
		return URelaxer.getString(getTextsearch());
	}

	public String getTextsearchSuggestMethodAsString() {
		return URelaxer.getString(getTextsearchSuggestMethod());
	}

	public String getTextsearchSuggestPageSizeAsString() {
		return URelaxer.getString(getTextsearchSuggestPageSize());
	}

	public String getTextsearchTitleAsString() {
		return URelaxer.getString(getTextsearchTitle());
	}

	public String getExistCheckAsString() {
		return URelaxer.getString(getExistCheck());
	}

	public String getSrcgenAsString() {
		return URelaxer.getString(getSrcgen());
	}

	public String getActionAsString() {
		return URelaxer.getString(getAction());
	}

	public String getSyncaddAsString() {
		return URelaxer.getString(getSyncadd());
	}

	public String getSyncremoveAsString() {
		return URelaxer.getString(getSyncremove());
	}

	public String getFormulaAsString() {
		return URelaxer.getString(getFormula());
	}

	public String getLogicalDeleteAsString() {
		return URelaxer.getString(getLogicalDelete());
	}

	public String getGroupDataTypeAsString() {
		return URelaxer.getString(getGroupDataType());
	}

	public String getI18nAsString() {
		return URelaxer.getString(getI18n());
	}

	public String getNoteAsString() {
		return URelaxer.getString(getNote());
	}

	public String getLayoutAsString() {
		return URelaxer.getString(getLayout());
	}

	public String getGenerationAsString() {
		return URelaxer.getString(getGeneration());
	}

	public String getRealfieldAsString() {
		return URelaxer.getString(getRealfield());
	}

	public String getEdabantypeAsString() {
		return URelaxer.getString(getEdabantype());
	}

	/**
	 * The ByString setters for text attributes store the string unchanged; passing null clears the
	 * attribute, as the plain setters do.
	 */
	public void setNameByString(String string) {
		setName(string);
	}

	public void setOldNameByString(String string) {
		setOldName(string);
	}

	public void setTypeByString(String string) {
		setType(string);
	}

	public void setFilterByString(String string) {
		setFilter(string);
	}

	public void setLabelByString(String string) {
		setLabel(string);
	}

	/**
	 * new Boolean(String) yields true only for "true" in any letter case. "yes", "1", an empty
	 * string or null all store FALSE, so the attribute becomes set to false rather than cleared.
	 */
	public void setMultipleByString(String string) {
		setMultiple(new Boolean(string).booleanValue());
	}

	public void setHasChildByString(String string) {
		setHasChild(new Boolean(string).booleanValue());
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and then
	 * maxOccurs_ stays unchanged. " 5" with a space also fails, since parseInt does not trim.
	 */
	public void setMaxOccursByString(String string) {
		setMaxOccurs(Integer.parseInt(string));
	}

	public void setCopyByString(String string) {
		setCopy(new Boolean(string).booleanValue());
	}

	public void setIcopyByString(String string) {
		setIcopy(string);
	}

	public void setIcopyactionByString(String string) {
		setIcopyaction(string);
	}

	public void setDefaultValueByString(String string) {
		setDefaultValue(string);
	}

	public void setDefaultSizeByString(String string) {
		setDefaultSize(string);
	}

	public void setFixSizeByString(String string) {
		setFixSize(string);
	}

	public void setZeroClearByString(String string) {
		setZeroClear(new Boolean(string).booleanValue());
	}

	public void setCalendarinputByString(String string) {
		setCalendarinput(new Boolean(string).booleanValue());
	}

	public void setDateautoformatByString(String string) {
		setDateautoformat(new Boolean(string).booleanValue());
	}

	public void setSelectinputByString(String string) {
		setSelectinput(string);
	}

	public void setAutokeyByString(String string) {
		setAutokey(new Boolean(string).booleanValue());
	}

	public void setValidcheckByString(String string) {
		setValidcheck(new Boolean(string).booleanValue());
	}

	public void setAutodefaultByString(String string) {
		setAutodefault(new Boolean(string).booleanValue());
	}

	public void setUniqueByString(String string) {
		setUnique(new Boolean(string).booleanValue());
	}

	public void setKeepByString(String string) {
		setKeep(new Boolean(string).booleanValue());
	}

	public void setStandaloneByString(String string) {
		setStandalone(new Boolean(string).booleanValue());
	}

	public void setMustByString(String string) {
		setMust(new Boolean(string).booleanValue());
	}

	/**
	 * Same parsing rule as setMaxOccursByString. "-3" is accepted and stored as -3, since no range
	 * is checked.
	 */
	public void setPagenumByString(String string) {
		setPagenum(Integer.parseInt(string));
	}

	public void setCsvOutputByString(String string) {
		setCsvOutput(new Boolean(string).booleanValue());
	}

	public void setCsvUploadUpdateByString(String string) {
		setCsvUploadUpdate(new Boolean(string).booleanValue());
	}

	public void setCsvUploadUpdateNumberformatByString(String string) {
		setCsvUploadUpdateNumberformat(string);
	}

	public void setCsvUploadUpdateTrimCompareByString(String string) {
		setCsvUploadUpdateTrimCompare(new Boolean(string).booleanValue());
	}

	public void setMailMessageByString(String string) {
		setMailMessage(new Boolean(string).booleanValue());
	}

	public void setAlloptionByString(String string) {
		setAlloption(string);
	}

	public void setNoselectionByString(String string) {
		setNoselection(string);
	}

	public void setDualinputmethodByString(String string) {
		setDualinputmethod(string);
	}

	public void setRdbcolumnnameByString(String string) {
		setRdbcolumnname(string);
	}

	public void setRdbdatatypeByString(String string) {
		setRdbdatatype(string);
	}

	public void setInheritByString(String string) {
		setInherit(new Boolean(string).booleanValue());
	}

	public void setTransientByString(String string) {
		setTransient(new Boolean(string).booleanValue());
	}

	public void setUseRelaxByString(String string) {
		setUseRelax(new Boolean(string).booleanValue());
	}

	public void setClassnameByString(String string) {
		setClassname(string);
	}

	public void setUniqueKeyByString(String string) {
		setUniqueKey(string);
	}

	public void setTextsearchByString(String string) {
		setTextsearch(new Boolean(string).booleanValue());
	}

	public void setTextsearchSuggestMethodByString(String string) {
		setTextsearchSuggestMethod(string);
	}

	/**
	 * The page size is parsed the same way, and a value of 0 or below is stored as given.
	 */
	public void setTextsearchSuggestPageSizeByString(String string) {
		setTextsearchSuggestPageSize(Integer.parseInt(string));
	}

	public void setTextsearchTitleByString(String string) {
		setTextsearchTitle(new Boolean(string).booleanValue());
	}

	public void setExistCheckByString(String string) {
		setExistCheck(new Boolean(string).booleanValue());
	}

	public void setSrcgenByString(String string) {
		setSrcgen(string);
	}

	public void setActionByString(String string) {
		setAction(string);
	}

	public void setSyncaddByString(String string) {
		setSyncadd(string);
	}

	public void setSyncremoveByString(String string) {
		setSyncremove(string);
	}

	public void setFormulaByString(String string) {
		setFormula(string);
	}

	public void setLogicalDeleteByString(String string) {
		setLogicalDelete(new Boolean(string).booleanValue());
	}

	public void setGroupDataTypeByString(String string) {
		setGroupDataType(string);
	}

	public void setI18nByString(String string) {
		setI18n(new Boolean(string).booleanValue());
	}

	public void setNoteByString(String string) {
		setNote(string);
	}

	public void setLayoutByString(String string) {
		setLayout(new Boolean(string).booleanValue());
	}

	public void setGenerationByString(String string) {
		setGeneration(new Boolean(string).booleanValue());
	}

	public void setRealfieldByString(String string) {
		setRealfield(string);
	}

	public void setEdabantypeByString(String string) {
		setEdabantype(string);
	}

	/**
	 * Falls back to Object.toString if building the text throws, so a child that fails while
	 * rendering does not make toString itself throw.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	/**
	 * Only sets the link; it does not add this node to the new parent's content.
	 */
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * Returns a snapshot of the current children as IRNodes; later changes to content_ do not
	 * affect the returned array.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		classNodes.addAll(content_);
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	/**
	 * Returns only the context set on this node; rGetRContextResolved is the method that inherits
	 * from ancestors.
	 */
	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * Stores the context and calls rSetRContext on every current child. Children added later
	 * receive it from addContent or setContent, but not from the index-based setContent or
	 * addContent.
	 */
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Looks for the nearest context: this node's own, otherwise the parent's resolved context,
	 * going up until one is set; a root with none gives null. Example: a child with no context
	 * under a Modelitem holding context C resolves to C.
	 */
	public RContext rGetRContextResolved() {
		if (rContext_ != null) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * Looks the filter attribute up in this node's own context only, not the resolved one. It
	 * therefore returns null when rContext_ is unset, even if an ancestor has a context.
	 */
	public IRNode getFilterAsIRNode() {
		if (rContext_ == null) {
			return null;
		}
		return rContext_.getIRNode(getFilter());
	}

	/**
	 * True when the element is named modelitem and the known child kinds consume every child
	 * element. The same ordered list as init is tried greedily, and each hungry test removes what
	 * it matches from the local stack.
	 */
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "modelitem")) {
			return false;
		}
		// A new stack over the element's children, so this test does not disturb any stack the
		// caller holds.
		RStack target = new RStack(element);
		boolean $match$ = false;
		// Loops until a pass matches nothing, so any kind may match any number of times and in any
		// order.
		for (;;) {
			if (Relation.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (CsvoutputParameterModelitem.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Control.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Constraint.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Csvcontrol.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Chartype.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Limit.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Consistency.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (HibernateParameterModelitem.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Autocalc.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Filesize.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Notequal.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Inhibit.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Zipcodeinfo.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Latlonginfo.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Range.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Checkurl.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Directcopy.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (GenericCheck.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Notnull.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Same.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Regexp.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (CheckReference.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Optionfilter.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Embed.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Derive.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Refcopy.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Format.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Maxlength.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			break;
		}
		// Leftover children mean some child is not a known kind, so the whole element fails to
		// match, even though init would simply stop reading at that point.
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}

	/**
	 * Peeks without consuming, so the element stays on the stack for a following setup(RStack) or
	 * factory call. It returns false when peekElement gives null.
	 */
	public static boolean isMatch(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}

	/**
	 * Consuming form: on a match the element is popped, and on no match the stack is left as it
	 * was. isMatch(Element) relies on this form for each child kind, so the next test sees the
	 * following sibling.
	 */
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(element)) {
			stack.popElement();
			return true;
		}
		return false;
	}
}
