/*
 * Represents one model XML element as an object, with its attributes in nullable fields and an
 * ordered list of children of thirteen kinds. The constructors and setup overloads turn files,
 * URLs, strings, streams or readers into a DOM element. init then reads that element's attributes
 * and consumes its children from an RStack through isMatch checks and factory calls. makeElement
 * and the makeTextElement overloads write the data back, emitting only non-null attributes. Many
 * getters substitute defaults for unset values, while the check and As accessors expose the raw
 * state. An RContext pushed down through rSetRContext registers nodes by id, so idref-style
 * attributes can be resolved to other nodes.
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

/**
 * Implements IRNode so instances can sit in a tree of nodes sharing one RContext. Implements
 * Cloneable through clone, which asks the shared factory for a new instance instead of calling
 * Object.clone.
 */
public class Model implements Serializable, Cloneable, IRNode, IProjectChoice {

    // ==========
    // constants
    // ==========

    public static final String TYPE_STORE = "store";

    /**
     * Values of the type attribute. TYPE_STORE, above, is what getType returns when no type was
     * read or set. getType spells that value as a literal rather than referring to the constant,
     * so a change to one has to be repeated in the other. Nothing in this class checks that type_
     * holds one of these values.
     */
    public static final String TYPE_MASTER = "master";

    public static final String TYPE_PRESENTATION = "presentation";

    public static final String TYPE_CONDITION = "condition";

    public static final String TYPE_LIST = "list";

    public static final String TYPE_TOTAL = "total";

    public static final String TYPE_RESERVED = "reserved";

    /**
     * Values for cacheMethod. getCacheMethod falls back to the same text as CACHEMETHOD_EHCACHE
     * when the field is null, and any other string is stored as given.
     */
    public static final String CACHEMETHOD_EHCACHE = "EhCache";

    public static final String CACHEMETHOD_THREADLOCAL = "ThreadLocal";

    /**
     * Values for storage. getStorage answers with the text of STORAGE_JDBC when the field is
     * unset.
     */
    public static final String STORAGE_JDBC = "jdbc";

    public static final String STORAGE_STATIC = "static";

    public static final String STORAGE_HIBERNATE = "hibernate";

    /**
     * Values for seqStorage. The getter's fallback equals SEQSTORAGE_JDBC_SEQUENCE.
     */
    public static final String SEQSTORAGE_JDBC_SEQUENCE = "jdbc_sequence";

    public static final String SEQSTORAGE_JDBC_TABLE = "jdbc_table";

    /**
     * Values for columnNameRule. When the field is null, getColumnNameRule returns the same text
     * as COLUMNNAMERULE_LABEL.
     */
    public static final String COLUMNNAMERULE_LABEL = "label";

    public static final String COLUMNNAMERULE_NAME = "name";

    /**
     * Values for logtype. The fallback in getLogtype matches LOGTYPE_DEFAULT.
     */
    public static final String LOGTYPE_DEFAULT = "default";

    public static final String LOGTYPE_STANDARD = "standard";

    public static final String LOGTYPE_CHANGELOG = "changelog";

    /**
     * Values for the beforeDelete_checkOtherModelRef attribute. getBeforeDeleteCheckOtherModelRef
     * returns the text of BEFOREDELETECHECKOTHERMODELREF_STANDARD when the field is null.
     */
    public static final String BEFOREDELETECHECKOTHERMODELREF_FORCE = "force";

    public static final String BEFOREDELETECHECKOTHERMODELREF_IGNORE = "ignore";

    public static final String BEFOREDELETECHECKOTHERMODELREF_STANDARD = "standard";

    // ================
    // instance fields
    // ================

    private String id_;
    /**
     * Each attribute lives in a reference type so that null can mean the attribute is absent.
     * makeElement and the makeTextElement overloads skip null fields, while the primitive getters
     * and several String getters substitute a default. A caller that must tell unset from
     * set-to-the-default has to use the check, AsBoolean or AsInteger accessors, or a plain String
     * getter without a fallback.
     */
    private String idref_;
    /**
     * Null makes getType report "store" but keeps the attribute out of serialized output.
     */
    private String type_;
    private String package_;
    private String classname_;
    private String masterclassname_;
    private String tablename_;
    /**
     * An unset value reads as true through getCreatetable(). The same holds for useRelax_,
     * noUseRelaxer_, cache_, useQuoteid_ and pessimisticLock_. Every other Boolean field here
     * reads as false when unset.
     */
    private Boolean createtable_;
    private Boolean csvOutput_;
    private Boolean mailMessage_;
    private Boolean useRelax_;
    private Boolean noUseRelaxer_;
    private String description_;
    private String group_;
    private Boolean insertwizard_;
    private Boolean updatewizard_;
    private Boolean cache_;
    private String cacheMethod_;
    /**
     * Read and written as an integer attribute. getCacheSize() turns null into 0, so a stored 0
     * and an absent value look the same unless checkCacheSize is used.
     */
    private Integer cacheSize_;
    private Boolean weakCache_;
    private String storage_;
    private Boolean static_;
    private String seqStorage_;
    private Boolean selectable_;
    private String realFilenameRefModelitemFooter_;
    /**
     * Holds an id that getMainmodelidrefAsIRNode looks up in this node's RContext. idref_ and
     * genmodelidref_ are looked up the same way by their own accessors.
     */
    private String mainmodelidref_;
    private Boolean updatelist_;
    private Boolean textsearch_;
    private Boolean workflow_;
    private String columnNameRule_;
    private String srcfilename_;
    private String useGeneration_;
    private String implement_;
    private String logtype_;
    private String initialDataSaveDir_;
    private Boolean logicalDelete_;
    private Boolean useQuoteid_;
    private Boolean pessimisticLock_;
    private String optimisticLock_;
    private String subdatabase_;
    private String restapiversion_;
    private String outline_;
    private String note_;
    private String genmodelidref_;
    private Boolean restV3_;
    /**
     * Serialized under the attribute name beforeDelete_checkOtherModelRef, with an underscore the
     * field name lacks. init, makeElement and the three text writers all use that spelling, so
     * renaming it in one place alone would break the round trip.
     */
    private String beforeDeleteCheckOtherModelRef_;
    private Boolean keepOriginal_;
    /**
     * Child items in document order, held in a raw List whose entries the access methods cast to
     * IModelChoice. Every serializer walks this list front to back, so its order is the order of
     * child elements in the output.
     */
    private List content_ = new ArrayList();

    // ==========
    // rContext
    // ==========

    private IRNode parentRNode_;
    /**
     * The parent link is set by whoever adds this node as a child, and the context is the id
     * registry shared with children. rSetRContext pushes the context down the tree, while
     * rGetRContextResolved climbs through parents when this node has no context of its own.
     */
    private RContext rContext_;

    // ============
    // constructor
    // ============

    public Model() {
        // Only id_ gets a value here; every other field starts null and is omitted from output.
        // Because the id is the empty string rather than null, makeElement and the text writers
        // emit id="" for a fresh instance. rSetRContext also will not request an automatic id for
        // it. setId is bypassed, so no context registration happens.
        id_ = "";
    }

    public Model(Model source) {
        // Copies every attribute from source and adds a clone of each of its children through
        // setup(Model). The new instance itself has no parent and no context until a caller sets
        // them.
        setup(source);
    }

    public Model(RStack source) {
        // Takes the element that popElement returns, so the caller's stack moves past it.
        setup(source);
    }

    public Model(Document source) {
        // Reads only the document's root element, the same path as setup(Document).
        setup(source.getDocumentElement());
    }

    public Model(Element source) {
        // Reads attributes and children straight from source without checking its tag name.
        // Callers that need that check can call isMatch(Element) first.
        setup(source);
    }

    public Model(File source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        // The File, String, URL, InputStream, InputSource and Reader constructors each delegate to
        // the matching setup overload, which parses through UJAXP and then reads the root element.
        // Parse and I/O failures propagate as the declared exceptions, so no instance reaches the
        // caller.
        setup(source);
    }

    public Model(String source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        // The string goes to UJAXP.getDocument unchanged; how it is interpreted is decided there.
        setup(source);
    }

    public Model(URL source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        setup(source);
    }

    public Model(InputStream source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        setup(source);
    }

    public Model(InputSource source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        setup(source);
    }

    public Model(Reader source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        setup(source);
    }

    // ============
    // setup
    // ============

    public void setup(Model source) {
        // Copies through the public getters, not the fields, so defaults become explicit values in
        // the copy. For a source whose type_ is null, getType returns "store" and the copy's type_
        // becomes "store". For a source with createtable_ null, getCreatetable returns true and
        // the copy stores a true Boolean. A copy can therefore write attributes its source left
        // out. setId runs first, so if this instance already has a context the copied id is
        // registered in it.
        setId(source.getId());
        setIdref(source.getIdref());
        setType(source.getType());
        setPackage(source.getPackage());
        setClassname(source.getClassname());
        setMasterclassname(source.getMasterclassname());
        setTablename(source.getTablename());
        // getCreatetable() returns a primitive, so Java picks setCreatetable(boolean) here and the
        // source's null state is lost. The same overload choice applies to every Boolean attribute
        // below and to setCacheSize, where an unset size becomes 0.
        setCreatetable(source.getCreatetable());
        setCsvOutput(source.getCsvOutput());
        setMailMessage(source.getMailMessage());
        setUseRelax(source.getUseRelax());
        setNoUseRelaxer(source.getNoUseRelaxer());
        setDescription(source.getDescription());
        setGroup(source.getGroup());
        setInsertwizard(source.getInsertwizard());
        setUpdatewizard(source.getUpdatewizard());
        setCache(source.getCache());
        // getCacheMethod supplies "EhCache" for an unset source. getStorage, getSeqStorage,
        // getColumnNameRule, getLogtype and getBeforeDeleteCheckOtherModelRef likewise supply
        // their fallbacks. Plain String getters such as getPackage pass null through, so those
        // fields stay unset in the copy.
        setCacheMethod(source.getCacheMethod());
        setCacheSize(source.getCacheSize());
        setWeakCache(source.getWeakCache());
        setStorage(source.getStorage());
        setStatic(source.getStatic());
        setSeqStorage(source.getSeqStorage());
        setSelectable(source.getSelectable());
        setRealFilenameRefModelitemFooter(source.getRealFilenameRefModelitemFooter());
        setMainmodelidref(source.getMainmodelidref());
        setUpdatelist(source.getUpdatelist());
        setTextsearch(source.getTextsearch());
        setWorkflow(source.getWorkflow());
        setColumnNameRule(source.getColumnNameRule());
        setSrcfilename(source.getSrcfilename());
        setUseGeneration(source.getUseGeneration());
        setImplement(source.getImplement());
        setLogtype(source.getLogtype());
        setInitialDataSaveDir(source.getInitialDataSaveDir());
        setLogicalDelete(source.getLogicalDelete());
        setUseQuoteid(source.getUseQuoteid());
        setPessimisticLock(source.getPessimisticLock());
        setOptimisticLock(source.getOptimisticLock());
        setSubdatabase(source.getSubdatabase());
        setRestapiversion(source.getRestapiversion());
        setOutline(source.getOutline());
        setNote(source.getNote());
        setGenmodelidref(source.getGenmodelidref());
        setRestV3(source.getRestV3());
        setBeforeDeleteCheckOtherModelRef(source.getBeforeDeleteCheckOtherModelRef());
        setKeepOriginal(source.getKeepOriginal());

        // content_
        content_.clear();
          // Reads the source list's size directly and adds a clone of each child, made by that
          // child's own clone method. addContent then makes this instance the parent of each
          // clone. The clear just before means that calling setup(Model) on a filled instance
          // replaces its children instead of appending to them.
          for (int $i$ = 0, $size$ = source.content_.size();
            $i$ < $size$; $i$++) {

            IModelChoice _item_ = source.getContent($i$);
            addContent((IModelChoice)_item_.clone());
          }
    }

    /**
     * Same path as the Document constructor: only the root element is read.
     */
    public void setup(Document source) {
        setup(source.getDocumentElement());
    }

    /**
     * Public entry for reading an element. Every parsing overload ends here or in setup(RStack),
     * and both go through init.
     */
    public void setup(Element source) {
        init(source);
    }

    /**
     * Pops the current element from the caller's stack and reads it. init then walks that
     * element's children with a fresh RStack of its own, separate from the caller's.
     */
    public void setup(RStack source) {
        init(source.popElement());
    }

    /**
     * Overwrites every attribute field from source, so values set earlier are replaced by whatever
     * the attribute helpers return. Children are then matched in a fixed priority order against a
     * new RStack built on source.
     */
    private void init(Element source) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack rstack = new RStack(source);

        // Assigned directly rather than through setId, so an attached RContext is not told about
        // the new id. Registration happens later in rSetRContext.
        id_ = URelaxer.getAttributePropertyAsString(source, "id");
        idref_ = URelaxer.getAttributePropertyAsString(source, "idref");
        type_ = URelaxer.getAttributePropertyAsString(source, "type");
        package_ = URelaxer.getAttributePropertyAsString(source, "package");
        classname_ = URelaxer.getAttributePropertyAsString(source, "classname");
        masterclassname_ = URelaxer.getAttributePropertyAsString(source, "masterclassname");
        tablename_ = URelaxer.getAttributePropertyAsString(source, "tablename");
        // Boolean attributes are kept as wrapper objects, leaving room for null, which the getters
        // and serializers treat as unset.
        createtable_ = URelaxer.getAttributePropertyAsBooleanObject(source, "createtable");
        csvOutput_ = URelaxer.getAttributePropertyAsBooleanObject(source, "csvOutput");
        mailMessage_ = URelaxer.getAttributePropertyAsBooleanObject(source, "mailMessage");
        useRelax_ = URelaxer.getAttributePropertyAsBooleanObject(source, "useRelax");
        noUseRelaxer_ = URelaxer.getAttributePropertyAsBooleanObject(source, "noUseRelaxer");
        description_ = URelaxer.getAttributePropertyAsString(source, "description");
        group_ = URelaxer.getAttributePropertyAsString(source, "group");
        insertwizard_ = URelaxer.getAttributePropertyAsBooleanObject(source, "insertwizard");
        updatewizard_ = URelaxer.getAttributePropertyAsBooleanObject(source, "updatewizard");
        cache_ = URelaxer.getAttributePropertyAsBooleanObject(source, "cache");
        cacheMethod_ = URelaxer.getAttributePropertyAsString(source, "cacheMethod");
        // Read as an Integer object, matching setAttributePropertyByInt in makeElement and keeping
        // null distinct from 0.
        cacheSize_ = URelaxer.getAttributePropertyAsIntObject(source, "cacheSize");
        weakCache_ = URelaxer.getAttributePropertyAsBooleanObject(source, "weakCache");
        storage_ = URelaxer.getAttributePropertyAsString(source, "storage");
        static_ = URelaxer.getAttributePropertyAsBooleanObject(source, "static");
        seqStorage_ = URelaxer.getAttributePropertyAsString(source, "seqStorage");
        selectable_ = URelaxer.getAttributePropertyAsBooleanObject(source, "selectable");
        realFilenameRefModelitemFooter_ = URelaxer.getAttributePropertyAsString(source, "realFilenameRefModelitemFooter");
        mainmodelidref_ = URelaxer.getAttributePropertyAsString(source, "mainmodelidref");
        updatelist_ = URelaxer.getAttributePropertyAsBooleanObject(source, "updatelist");
        textsearch_ = URelaxer.getAttributePropertyAsBooleanObject(source, "textsearch");
        workflow_ = URelaxer.getAttributePropertyAsBooleanObject(source, "workflow");
        columnNameRule_ = URelaxer.getAttributePropertyAsString(source, "columnNameRule");
        srcfilename_ = URelaxer.getAttributePropertyAsString(source, "srcfilename");
        useGeneration_ = URelaxer.getAttributePropertyAsString(source, "useGeneration");
        implement_ = URelaxer.getAttributePropertyAsString(source, "implement");
        logtype_ = URelaxer.getAttributePropertyAsString(source, "logtype");
        initialDataSaveDir_ = URelaxer.getAttributePropertyAsString(source, "initialDataSaveDir");
        logicalDelete_ = URelaxer.getAttributePropertyAsBooleanObject(source, "logicalDelete");
        useQuoteid_ = URelaxer.getAttributePropertyAsBooleanObject(source, "useQuoteid");
        pessimisticLock_ = URelaxer.getAttributePropertyAsBooleanObject(source, "pessimisticLock");
        optimisticLock_ = URelaxer.getAttributePropertyAsString(source, "optimisticLock");
        subdatabase_ = URelaxer.getAttributePropertyAsString(source, "subdatabase");
        restapiversion_ = URelaxer.getAttributePropertyAsString(source, "restapiversion");
        outline_ = URelaxer.getAttributePropertyAsString(source, "outline");
        note_ = URelaxer.getAttributePropertyAsString(source, "note");
        genmodelidref_ = URelaxer.getAttributePropertyAsString(source, "genmodelidref");
        restV3_ = URelaxer.getAttributePropertyAsBooleanObject(source, "restV3");
        // The XML name carries an underscore and must stay in step with makeElement and the text
        // writers.
        beforeDeleteCheckOtherModelRef_ = URelaxer.getAttributePropertyAsString(source, "beforeDelete_checkOtherModelRef");
        keepOriginal_ = URelaxer.getAttributePropertyAsBooleanObject(source, "keepOriginal");

        // content_
        content_.clear();
        // Each pass tests the thirteen kinds in the order written, takes the first that matches,
        // adds it, and starts over from the first kind. The first child that no kind accepts ends
        // the loop, and children after it are not read. Order matters only when two kinds could
        // accept the same element, in which case the earlier test wins.
        for (;;) {
            if (Modelitem.isMatch(rstack)) {
                // The factory builds the item from the same stack. The loop only advances if this
                // creation step moves the stack past the element it read, the way setup(RStack)
                // does with popElement.
                Modelitem _item_ = factory.createModelitem(rstack);
                // addContent sets this model as parent and passes along the current context, which
                // during parsing is whatever rContext_ already holds.
                addContent(_item_);
                continue;
            }
            if (PrimaryKey.isMatch(rstack)) {
                PrimaryKey _item_ = factory.createPrimaryKey(rstack);
                addContent(_item_);
                continue;
            }
            if (ForeignKey.isMatch(rstack)) {
                ForeignKey _item_ = factory.createForeignKey(rstack);
                addContent(_item_);
                continue;
            }
            if (DefaultValue.isMatch(rstack)) {
                DefaultValue _item_ = factory.createDefaultValue(rstack);
                addContent(_item_);
                continue;
            }
            if (Inititem.isMatch(rstack)) {
                Inititem _item_ = factory.createInititem(rstack);
                addContent(_item_);
                continue;
            }
            if (Modelitemgroup.isMatch(rstack)) {
                Modelitemgroup _item_ = factory.createModelitemgroup(rstack);
                addContent(_item_);
                continue;
            }
            if (Datalock.isMatch(rstack)) {
                Datalock _item_ = factory.createDatalock(rstack);
                addContent(_item_);
                continue;
            }
            if (Buttonfield.isMatch(rstack)) {
                Buttonfield _item_ = factory.createButtonfield(rstack);
                addContent(_item_);
                continue;
            }
            if (Validation.isMatch(rstack)) {
                Validation _item_ = factory.createValidation(rstack);
                addContent(_item_);
                continue;
            }
            if (Inititem2.isMatch(rstack)) {
                Inititem2 _item_ = factory.createInititem2(rstack);
                addContent(_item_);
                continue;
            }
            if (GenerateFile.isMatch(rstack)) {
                GenerateFile _item_ = factory.createGenerateFile(rstack);
                addContent(_item_);
                continue;
            }
            if (Domains.isMatch(rstack)) {
                Domains _item_ = factory.createDomains(rstack);
                addContent(_item_);
                continue;
            }
            if (Import.isMatch(rstack)) {
                Import _item_ = factory.createImport(rstack);
                addContent(_item_);
                continue;
            }
            // Reached when no kind accepts the current element or nothing is left. Unlike
            // isMatch(Element), init does not require the stack to be empty, so unrecognized
            // trailing children are skipped without an error.
            break;
        }
    }

    /**
     * Delegates to the factory's createModel with this instance, so the installed factory decides
     * the concrete type of the copy. The result is returned as Object and needs a cast.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createModel(this);
    }

    // ============
    // makeElement
    // ============

    public void makeElement(Node node) {
        // Works with either a Document or any node inside one. With a Document, the new element
        // becomes its direct child, which makes it the root of an empty document as in
        // makeDocument. Otherwise it is created in the node's owner document so it can be appended
        // there.
        Document doc;

        if ((node instanceof Document)) {
            doc = (Document)node;
        } else {
            doc = node.getOwnerDocument();
        }

        // The element is filled completely, attributes first and then children, before it is
        // attached at the end of the method.
        Element element = doc.createElement("model");

        // Each attribute is written only when its field is non-null, so defaults supplied by the
        // getters never appear in the output. A model built with the default constructor still
        // writes id with an empty value, because id_ starts as the empty string.
        if (id_ != null) {
            URelaxer.setAttributePropertyByString(element, "id", id_);
        }

        if (idref_ != null) {
            URelaxer.setAttributePropertyByString(element, "idref", idref_);
        }

        if (type_ != null) {
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }

        if (package_ != null) {
            URelaxer.setAttributePropertyByString(element, "package", package_);
        }

        if (classname_ != null) {
            URelaxer.setAttributePropertyByString(element, "classname", classname_);
        }

        if (masterclassname_ != null) {
            URelaxer.setAttributePropertyByString(element, "masterclassname", masterclassname_);
        }

        if (tablename_ != null) {
            URelaxer.setAttributePropertyByString(element, "tablename", tablename_);
        }

        // Boolean fields use URelaxer's Boolean setter; the same pattern repeats for every Boolean
        // attribute below.
        if (createtable_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "createtable", createtable_);
        }

        if (csvOutput_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "csvOutput", csvOutput_);
        }

        if (mailMessage_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "mailMessage", mailMessage_);
        }

        if (useRelax_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "useRelax", useRelax_);
        }

        if (noUseRelaxer_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "noUseRelaxer", noUseRelaxer_);
        }

        if (description_ != null) {
            URelaxer.setAttributePropertyByString(element, "description", description_);
        }

        if (group_ != null) {
            URelaxer.setAttributePropertyByString(element, "group", group_);
        }

        if (insertwizard_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "insertwizard", insertwizard_);
        }

        if (updatewizard_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "updatewizard", updatewizard_);
        }

        if (cache_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "cache", cache_);
        }

        if (cacheMethod_ != null) {
            URelaxer.setAttributePropertyByString(element, "cacheMethod", cacheMethod_);
        }

        // cacheSize is the only numeric attribute and goes through the integer helper.
        if (cacheSize_ != null) {
            URelaxer.setAttributePropertyByInt(element, "cacheSize", cacheSize_);
        }

        if (weakCache_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "weakCache", weakCache_);
        }

        if (storage_ != null) {
            URelaxer.setAttributePropertyByString(element, "storage", storage_);
        }

        if (static_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "static", static_);
        }

        if (seqStorage_ != null) {
            URelaxer.setAttributePropertyByString(element, "seqStorage", seqStorage_);
        }

        if (selectable_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "selectable", selectable_);
        }

        if (realFilenameRefModelitemFooter_ != null) {
            URelaxer.setAttributePropertyByString(element, "realFilenameRefModelitemFooter", realFilenameRefModelitemFooter_);
        }

        if (mainmodelidref_ != null) {
            URelaxer.setAttributePropertyByString(element, "mainmodelidref", mainmodelidref_);
        }

        if (updatelist_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "updatelist", updatelist_);
        }

        if (textsearch_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "textsearch", textsearch_);
        }

        if (workflow_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "workflow", workflow_);
        }

        if (columnNameRule_ != null) {
            URelaxer.setAttributePropertyByString(element, "columnNameRule", columnNameRule_);
        }

        if (srcfilename_ != null) {
            URelaxer.setAttributePropertyByString(element, "srcfilename", srcfilename_);
        }

        if (useGeneration_ != null) {
            URelaxer.setAttributePropertyByString(element, "useGeneration", useGeneration_);
        }

        if (implement_ != null) {
            URelaxer.setAttributePropertyByString(element, "implement", implement_);
        }

        if (logtype_ != null) {
            URelaxer.setAttributePropertyByString(element, "logtype", logtype_);
        }

        if (initialDataSaveDir_ != null) {
            URelaxer.setAttributePropertyByString(element, "initialDataSaveDir", initialDataSaveDir_);
        }

        if (logicalDelete_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "logicalDelete", logicalDelete_);
        }

        if (useQuoteid_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "useQuoteid", useQuoteid_);
        }

        if (pessimisticLock_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "pessimisticLock", pessimisticLock_);
        }

        if (optimisticLock_ != null) {
            URelaxer.setAttributePropertyByString(element, "optimisticLock", optimisticLock_);
        }

        if (subdatabase_ != null) {
            URelaxer.setAttributePropertyByString(element, "subdatabase", subdatabase_);
        }

        if (restapiversion_ != null) {
            URelaxer.setAttributePropertyByString(element, "restapiversion", restapiversion_);
        }

        if (outline_ != null) {
            URelaxer.setAttributePropertyByString(element, "outline", outline_);
        }

        if (note_ != null) {
            URelaxer.setAttributePropertyByString(element, "note", note_);
        }

        if (genmodelidref_ != null) {
            URelaxer.setAttributePropertyByString(element, "genmodelidref", genmodelidref_);
        }

        if (restV3_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "restV3", restV3_);
        }

        // Uses the underscored XML name, matching init and the text writers.
        if (beforeDeleteCheckOtherModelRef_ != null) {
            URelaxer.setAttributePropertyByString(element, "beforeDelete_checkOtherModelRef", beforeDeleteCheckOtherModelRef_);
        }

        if (keepOriginal_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "keepOriginal", keepOriginal_);
        }

        // Children append their own elements under this one in list order. A null entry in
        // content_ stops the method with a NullPointerException before the model element is
        // attached.
        for (int $i$ = 0, $size$ = content_.size(); $i$ < $size$; $i$++) {
            IModelChoice value = (IModelChoice)content_.get($i$);
            value.makeElement(element);
        }

        // Attaching last means that a failure while building the children leaves node unchanged.
        node.appendChild(element);
    }

    public void setup(File source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        // Converts the file to a URL with File.toURL and continues through setup(URL); the file
        // itself is not opened here.
        setup(source.toURL());
    }

    public void setup(String source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        // The String, URL, InputStream, InputSource and Reader overloads pass their source to
        // UJAXP.getDocument with the same second argument. setup(Document) then reads the root
        // element, so the overloads differ only in source type.
        setup(UJAXP.getDocument(source, 0));
    }

    public void setup(URL source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(source, 0));
    }

    public void setup(InputStream source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(source, 0));
    }

    public void setup(InputSource source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(source, 0));
    }

    public void setup(Reader source)
        throws          java.io.IOException
                        ,org.xml.sax.SAXException
                        ,javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(source, 0));
    }

    /**
     * Creates an empty Document and lets makeElement append the model element as its root. The
     * result carries this model and all of its children.
     */
    public Document makeDocument()
        throws          ParserConfigurationException
    {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    // ==============
    // access methods
    // ==============

    public final String getId() {
        return id_;
    }

    /**
     * Besides storing the id, registers this node under it in the attached RContext, if there is
     * one, so id lookups elsewhere in the tree can find it. Without a context the value is only
     * stored. rSetRContext calls setId again later, so the registration still happens once a
     * context arrives. When a context is present, a null id is passed to setIRNode as is.
     */
    public final void setId(String id) {
        id_ = id;
        if (rContext_ != null) {
            rContext_.setIRNode(id_, this);
        }
    }

    public final String getIdref() {
        return idref_;
    }

    public final void setIdref(String idref) {
        idref_ = idref;
    }

    public final String getType() {
        // Returns "store" when type_ is null. The serializers check the field, not this getter, so
        // that default is never written out.
        if (type_ == null) {
            return "store";
        }
        return type_;
    }

    public final void setType(String type) {
        type_ = type;
    }

    public final String getPackage() {
        return package_;
    }

    public final void setPackage(String package_) {
        this.package_ = package_;
    }

    public final String getClassname() {
        return classname_;
    }

    public final void setClassname(String classname) {
        classname_ = classname;
    }

    public final String getMasterclassname() {
        return masterclassname_;
    }

    public final void setMasterclassname(String masterclassname) {
        masterclassname_ = masterclassname;
    }

    public final String getTablename() {
        return tablename_;
    }

    public final void setTablename(String tablename) {
        tablename_ = tablename;
    }

    /**
     * The no-argument form falls back to true when the attribute is unset.
     */
    public boolean getCreatetable() {
        if ((createtable_ == null)) {
            return true;
        }
        return createtable_.booleanValue();
    }

    /**
     * Lets the caller choose the fallback. For example, getCreatetable(false) returns false for an
     * unset field but true once setCreatetable(true) has run.
     */
    public boolean getCreatetable(boolean nullValue) {
        if ((createtable_ == null)) {
            return nullValue;
        }
        return createtable_.booleanValue();
    }

    /**
     * Returns the raw field, null when unset. Unlike getCreatetable() it keeps absent and true
     * apart.
     */
    public Boolean getCreatetableAsBoolean() {
        return createtable_;
    }

    /**
     * True exactly when a value is stored, whatever that value is.
     */
    public boolean checkCreatetable() {
        return (createtable_ != null);
    }

    /**
     * Allocates a fresh Boolean on each call. Storing any value makes checkCreatetable true and
     * causes the attribute to be written.
     */
    public void setCreatetable(boolean createtable) {
        createtable_ = new Boolean(createtable);
    }

    /**
     * Accepts null, which clears the value. The attribute is then dropped from output and the
     * getters return their default again.
     */
    public void setCreatetable(Boolean createtable) {
        createtable_ = createtable;
    }

    /**
     * An unset value reads as false here, the reverse of getCreatetable. Every other Boolean
     * accessor group follows one of these two patterns.
     */
    public boolean getCsvOutput() {
        if ((csvOutput_ == null)) {
            return false;
        }
        return csvOutput_.booleanValue();
    }

    public boolean getCsvOutput(boolean nullValue) {
        if ((csvOutput_ == null)) {
            return nullValue;
        }
        return csvOutput_.booleanValue();
    }

    public Boolean getCsvOutputAsBoolean() {
        return csvOutput_;
    }

    public boolean checkCsvOutput() {
        return (csvOutput_ != null);
    }

    public void setCsvOutput(boolean csvOutput) {
        csvOutput_ = new Boolean(csvOutput);
    }

    public void setCsvOutput(Boolean csvOutput) {
        csvOutput_ = csvOutput;
    }

    public boolean getMailMessage() {
        if ((mailMessage_ == null)) {
            return false;
        }
        return mailMessage_.booleanValue();
    }

    public boolean getMailMessage(boolean nullValue) {
        if ((mailMessage_ == null)) {
            return nullValue;
        }
        return mailMessage_.booleanValue();
    }

    public Boolean getMailMessageAsBoolean() {
        return mailMessage_;
    }

    public boolean checkMailMessage() {
        return (mailMessage_ != null);
    }

    public void setMailMessage(boolean mailMessage) {
        mailMessage_ = new Boolean(mailMessage);
    }

    public void setMailMessage(Boolean mailMessage) {
        mailMessage_ = mailMessage;
    }

    /**
     * An unset value reads as true.
     */
    public boolean getUseRelax() {
        if ((useRelax_ == null)) {
            return true;
        }
        return useRelax_.booleanValue();
    }

    public boolean getUseRelax(boolean nullValue) {
        if ((useRelax_ == null)) {
            return nullValue;
        }
        return useRelax_.booleanValue();
    }

    public Boolean getUseRelaxAsBoolean() {
        return useRelax_;
    }

    public boolean checkUseRelax() {
        return (useRelax_ != null);
    }

    public void setUseRelax(boolean useRelax) {
        useRelax_ = new Boolean(useRelax);
    }

    public void setUseRelax(Boolean useRelax) {
        useRelax_ = useRelax;
    }

    /**
     * Also reads as true when unset, the same default as getUseRelax, so a model with neither
     * attribute reports both as true.
     */
    public boolean getNoUseRelaxer() {
        if ((noUseRelaxer_ == null)) {
            return true;
        }
        return noUseRelaxer_.booleanValue();
    }

    public boolean getNoUseRelaxer(boolean nullValue) {
        if ((noUseRelaxer_ == null)) {
            return nullValue;
        }
        return noUseRelaxer_.booleanValue();
    }

    public Boolean getNoUseRelaxerAsBoolean() {
        return noUseRelaxer_;
    }

    public boolean checkNoUseRelaxer() {
        return (noUseRelaxer_ != null);
    }

    public void setNoUseRelaxer(boolean noUseRelaxer) {
        noUseRelaxer_ = new Boolean(noUseRelaxer);
    }

    public void setNoUseRelaxer(Boolean noUseRelaxer) {
        noUseRelaxer_ = noUseRelaxer;
    }

    public final String getDescription() {
        return description_;
    }

    public final void setDescription(String description) {
        description_ = description;
    }

    public final String getGroup() {
        return group_;
    }

    public final void setGroup(String group) {
        group_ = group;
    }

    public boolean getInsertwizard() {
        if ((insertwizard_ == null)) {
            return false;
        }
        return insertwizard_.booleanValue();
    }

    public boolean getInsertwizard(boolean nullValue) {
        if ((insertwizard_ == null)) {
            return nullValue;
        }
        return insertwizard_.booleanValue();
    }

    public Boolean getInsertwizardAsBoolean() {
        return insertwizard_;
    }

    public boolean checkInsertwizard() {
        return (insertwizard_ != null);
    }

    public void setInsertwizard(boolean insertwizard) {
        insertwizard_ = new Boolean(insertwizard);
    }

    public void setInsertwizard(Boolean insertwizard) {
        insertwizard_ = insertwizard;
    }

    public boolean getUpdatewizard() {
        if ((updatewizard_ == null)) {
            return false;
        }
        return updatewizard_.booleanValue();
    }

    public boolean getUpdatewizard(boolean nullValue) {
        if ((updatewizard_ == null)) {
            return nullValue;
        }
        return updatewizard_.booleanValue();
    }

    public Boolean getUpdatewizardAsBoolean() {
        return updatewizard_;
    }

    public boolean checkUpdatewizard() {
        return (updatewizard_ != null);
    }

    public void setUpdatewizard(boolean updatewizard) {
        updatewizard_ = new Boolean(updatewizard);
    }

    public void setUpdatewizard(Boolean updatewizard) {
        updatewizard_ = updatewizard;
    }

    /**
     * An unset value reads as true, so getCache() callers see caching enabled by default.
     */
    public boolean getCache() {
        if ((cache_ == null)) {
            return true;
        }
        return cache_.booleanValue();
    }

    public boolean getCache(boolean nullValue) {
        if ((cache_ == null)) {
            return nullValue;
        }
        return cache_.booleanValue();
    }

    public Boolean getCacheAsBoolean() {
        return cache_;
    }

    public boolean checkCache() {
        return (cache_ != null);
    }

    public void setCache(boolean cache) {
        cache_ = new Boolean(cache);
    }

    public void setCache(Boolean cache) {
        cache_ = cache;
    }

    /**
     * Returns "EhCache" for a null field; an empty string is returned as it is.
     */
    public final String getCacheMethod() {
        if (cacheMethod_ == null) {
            return "EhCache";
        }
        return cacheMethod_;
    }

    public final void setCacheMethod(String cacheMethod) {
        cacheMethod_ = cacheMethod;
    }

    /**
     * An unset size reads as 0, which this getter does not distinguish from a stored 0.
     */
    public int getCacheSize() {
        if ((cacheSize_ == null)) {
            return 0;
        }
        return cacheSize_.intValue();
    }

    /**
     * With nothing stored, getCacheSize(100) returns 100. After setCacheSize(0) it returns 0.
     */
    public int getCacheSize(int nullValue) {
        if ((cacheSize_ == null)) {
            return nullValue;
        }
        return cacheSize_.intValue();
    }

    public Integer getCacheSizeAsInteger() {
        return cacheSize_;
    }

    public boolean checkCacheSize() {
        return (cacheSize_ != null);
    }

    /**
     * Boxes the int in a new Integer. Negative values are accepted as given.
     */
    public void setCacheSize(int cacheSize) {
        cacheSize_ = new Integer(cacheSize);
    }

    public void setCacheSize(Integer cacheSize) {
        cacheSize_ = cacheSize;
    }

    public boolean getWeakCache() {
        if ((weakCache_ == null)) {
            return false;
        }
        return weakCache_.booleanValue();
    }

    public boolean getWeakCache(boolean nullValue) {
        if ((weakCache_ == null)) {
            return nullValue;
        }
        return weakCache_.booleanValue();
    }

    public Boolean getWeakCacheAsBoolean() {
        return weakCache_;
    }

    public boolean checkWeakCache() {
        return (weakCache_ != null);
    }

    public void setWeakCache(boolean weakCache) {
        weakCache_ = new Boolean(weakCache);
    }

    public void setWeakCache(Boolean weakCache) {
        weakCache_ = weakCache;
    }

    /**
     * Falls back to "jdbc" when the field is unset.
     */
    public final String getStorage() {
        if (storage_ == null) {
            return "jdbc";
        }
        return storage_;
    }

    public final void setStorage(String storage) {
        storage_ = storage;
    }

    public boolean getStatic() {
        if ((static_ == null)) {
            return false;
        }
        return static_.booleanValue();
    }

    public boolean getStatic(boolean nullValue) {
        if ((static_ == null)) {
            return nullValue;
        }
        return static_.booleanValue();
    }

    public Boolean getStaticAsBoolean() {
        return static_;
    }

    public boolean checkStatic() {
        return (static_ != null);
    }

    /**
     * The parameter shadows the field, hence the explicit this.static_ in both setters.
     */
    public void setStatic(boolean static_) {
        this.static_ = new Boolean(static_);
    }

    public void setStatic(Boolean static_) {
        this.static_ = static_;
    }

    /**
     * Falls back to "jdbc_sequence" when the field is unset.
     */
    public final String getSeqStorage() {
        if (seqStorage_ == null) {
            return "jdbc_sequence";
        }
        return seqStorage_;
    }

    public final void setSeqStorage(String seqStorage) {
        seqStorage_ = seqStorage;
    }

    public boolean getSelectable() {
        if ((selectable_ == null)) {
            return false;
        }
        return selectable_.booleanValue();
    }

    public boolean getSelectable(boolean nullValue) {
        if ((selectable_ == null)) {
            return nullValue;
        }
        return selectable_.booleanValue();
    }

    public Boolean getSelectableAsBoolean() {
        return selectable_;
    }

    public boolean checkSelectable() {
        return (selectable_ != null);
    }

    public void setSelectable(boolean selectable) {
        selectable_ = new Boolean(selectable);
    }

    public void setSelectable(Boolean selectable) {
        selectable_ = selectable;
    }

    public final String getRealFilenameRefModelitemFooter() {
        return realFilenameRefModelitemFooter_;
    }

    public final void setRealFilenameRefModelitemFooter(String realFilenameRefModelitemFooter) {
        realFilenameRefModelitemFooter_ = realFilenameRefModelitemFooter;
    }

    public final String getMainmodelidref() {
        return mainmodelidref_;
    }

    public final void setMainmodelidref(String mainmodelidref) {
        mainmodelidref_ = mainmodelidref;
    }

    public boolean getUpdatelist() {
        if ((updatelist_ == null)) {
            return false;
        }
        return updatelist_.booleanValue();
    }

    public boolean getUpdatelist(boolean nullValue) {
        if ((updatelist_ == null)) {
            return nullValue;
        }
        return updatelist_.booleanValue();
    }

    public Boolean getUpdatelistAsBoolean() {
        return updatelist_;
    }

    public boolean checkUpdatelist() {
        return (updatelist_ != null);
    }

    public void setUpdatelist(boolean updatelist) {
        updatelist_ = new Boolean(updatelist);
    }

    public void setUpdatelist(Boolean updatelist) {
        updatelist_ = updatelist;
    }

    public boolean getTextsearch() {
        if ((textsearch_ == null)) {
            return false;
        }
        return textsearch_.booleanValue();
    }

    public boolean getTextsearch(boolean nullValue) {
        if ((textsearch_ == null)) {
            return nullValue;
        }
        return textsearch_.booleanValue();
    }

    public Boolean getTextsearchAsBoolean() {
        return textsearch_;
    }

    public boolean checkTextsearch() {
        return (textsearch_ != null);
    }

    public void setTextsearch(boolean textsearch) {
        textsearch_ = new Boolean(textsearch);
    }

    public void setTextsearch(Boolean textsearch) {
        textsearch_ = textsearch;
    }

    public boolean getWorkflow() {
        if ((workflow_ == null)) {
            return false;
        }
        return workflow_.booleanValue();
    }

    public boolean getWorkflow(boolean nullValue) {
        if ((workflow_ == null)) {
            return nullValue;
        }
        return workflow_.booleanValue();
    }

    public Boolean getWorkflowAsBoolean() {
        return workflow_;
    }

    public boolean checkWorkflow() {
        return (workflow_ != null);
    }

    public void setWorkflow(boolean workflow) {
        workflow_ = new Boolean(workflow);
    }

    public void setWorkflow(Boolean workflow) {
        workflow_ = workflow;
    }

    /**
     * Falls back to "label" when the field is unset.
     */
    public final String getColumnNameRule() {
        if (columnNameRule_ == null) {
            return "label";
        }
        return columnNameRule_;
    }

    public final void setColumnNameRule(String columnNameRule) {
        columnNameRule_ = columnNameRule;
    }

    public final String getSrcfilename() {
        return srcfilename_;
    }

    public final void setSrcfilename(String srcfilename) {
        srcfilename_ = srcfilename;
    }

    public final String getUseGeneration() {
        return useGeneration_;
    }

    public final void setUseGeneration(String useGeneration) {
        useGeneration_ = useGeneration;
    }

    public final String getImplement() {
        return implement_;
    }

    public final void setImplement(String implement) {
        implement_ = implement;
    }

    /**
     * Falls back to "default" when the field is unset.
     */
    public final String getLogtype() {
        if (logtype_ == null) {
            return "default";
        }
        return logtype_;
    }

    public final void setLogtype(String logtype) {
        logtype_ = logtype;
    }

    public final String getInitialDataSaveDir() {
        return initialDataSaveDir_;
    }

    public final void setInitialDataSaveDir(String initialDataSaveDir) {
        initialDataSaveDir_ = initialDataSaveDir;
    }

    public boolean getLogicalDelete() {
        if ((logicalDelete_ == null)) {
            return false;
        }
        return logicalDelete_.booleanValue();
    }

    public boolean getLogicalDelete(boolean nullValue) {
        if ((logicalDelete_ == null)) {
            return nullValue;
        }
        return logicalDelete_.booleanValue();
    }

    public Boolean getLogicalDeleteAsBoolean() {
        return logicalDelete_;
    }

    public boolean checkLogicalDelete() {
        return (logicalDelete_ != null);
    }

    public void setLogicalDelete(boolean logicalDelete) {
        logicalDelete_ = new Boolean(logicalDelete);
    }

    public void setLogicalDelete(Boolean logicalDelete) {
        logicalDelete_ = logicalDelete;
    }

    /**
     * An unset value reads as true.
     */
    public boolean getUseQuoteid() {
        if ((useQuoteid_ == null)) {
            return true;
        }
        return useQuoteid_.booleanValue();
    }

    public boolean getUseQuoteid(boolean nullValue) {
        if ((useQuoteid_ == null)) {
            return nullValue;
        }
        return useQuoteid_.booleanValue();
    }

    public Boolean getUseQuoteidAsBoolean() {
        return useQuoteid_;
    }

    public boolean checkUseQuoteid() {
        return (useQuoteid_ != null);
    }

    public void setUseQuoteid(boolean useQuoteid) {
        useQuoteid_ = new Boolean(useQuoteid);
    }

    public void setUseQuoteid(Boolean useQuoteid) {
        useQuoteid_ = useQuoteid;
    }

    /**
     * An unset value reads as true.
     */
    public boolean getPessimisticLock() {
        if ((pessimisticLock_ == null)) {
            return true;
        }
        return pessimisticLock_.booleanValue();
    }

    public boolean getPessimisticLock(boolean nullValue) {
        if ((pessimisticLock_ == null)) {
            return nullValue;
        }
        return pessimisticLock_.booleanValue();
    }

    public Boolean getPessimisticLockAsBoolean() {
        return pessimisticLock_;
    }

    public boolean checkPessimisticLock() {
        return (pessimisticLock_ != null);
    }

    public void setPessimisticLock(boolean pessimisticLock) {
        pessimisticLock_ = new Boolean(pessimisticLock);
    }

    public void setPessimisticLock(Boolean pessimisticLock) {
        pessimisticLock_ = pessimisticLock;
    }

    /**
     * Held as a String, unlike pessimisticLock_, and returned without any fallback.
     */
    public final String getOptimisticLock() {
        return optimisticLock_;
    }

    public final void setOptimisticLock(String optimisticLock) {
        optimisticLock_ = optimisticLock;
    }

    public final String getSubdatabase() {
        return subdatabase_;
    }

    public final void setSubdatabase(String subdatabase) {
        subdatabase_ = subdatabase;
    }

    public final String getRestapiversion() {
        return restapiversion_;
    }

    public final void setRestapiversion(String restapiversion) {
        restapiversion_ = restapiversion;
    }

    public final String getOutline() {
        return outline_;
    }

    public final void setOutline(String outline) {
        outline_ = outline;
    }

    public final String getNote() {
        return note_;
    }

    public final void setNote(String note) {
        note_ = note;
    }

    public final String getGenmodelidref() {
        return genmodelidref_;
    }

    public final void setGenmodelidref(String genmodelidref) {
        genmodelidref_ = genmodelidref;
    }

    public boolean getRestV3() {
        if ((restV3_ == null)) {
            return false;
        }
        return restV3_.booleanValue();
    }

    public boolean getRestV3(boolean nullValue) {
        if ((restV3_ == null)) {
            return nullValue;
        }
        return restV3_.booleanValue();
    }

    public Boolean getRestV3AsBoolean() {
        return restV3_;
    }

    public boolean checkRestV3() {
        return (restV3_ != null);
    }

    public void setRestV3(boolean restV3) {
        restV3_ = new Boolean(restV3);
    }

    public void setRestV3(Boolean restV3) {
        restV3_ = restV3;
    }

    /**
     * Falls back to "standard" when the field is unset.
     */
    public final String getBeforeDeleteCheckOtherModelRef() {
        if (beforeDeleteCheckOtherModelRef_ == null) {
            return "standard";
        }
        return beforeDeleteCheckOtherModelRef_;
    }

    public final void setBeforeDeleteCheckOtherModelRef(
        String beforeDeleteCheckOtherModelRef) {
        beforeDeleteCheckOtherModelRef_ = beforeDeleteCheckOtherModelRef;
    }

    public boolean getKeepOriginal() {
        if ((keepOriginal_ == null)) {
            return false;
        }
        return keepOriginal_.booleanValue();
    }

    public boolean getKeepOriginal(boolean nullValue) {
        if ((keepOriginal_ == null)) {
            return nullValue;
        }
        return keepOriginal_.booleanValue();
    }

    public Boolean getKeepOriginalAsBoolean() {
        return keepOriginal_;
    }

    public boolean checkKeepOriginal() {
        return (keepOriginal_ != null);
    }

    public void setKeepOriginal(boolean keepOriginal) {
        keepOriginal_ = new Boolean(keepOriginal);
    }

    public void setKeepOriginal(Boolean keepOriginal) {
        keepOriginal_ = keepOriginal;
    }

    /**
     * Returns a new array sized to the list. List.toArray fills and returns that same array when
     * the size fits, so the result is a snapshot. Changing the array does not change this model,
     * though the items themselves are shared.
     */
    public final IModelChoice[] getContent() {
        IModelChoice[] content =
            new IModelChoice[content_.size()];
        content = (IModelChoice[])content_.toArray(content);
        return content;
    }

    /**
     * Replaces all children; a null array leaves the model with none. Each item goes through
     * addContent, which already sets parent and context, and the two loops that follow repeat
     * those calls for every element.
     */
    public final void setContent(IModelChoice[] content) {
        content_.clear();
        if (content != null) {
            for (int $i$ = 0; $i$ < content.length; $i$++) {
                addContent(content[$i$]);
            }
        }
        if ((content != null)) {
            for (int $i$ = 0; $i$ < content.length; $i$++) {
                content[$i$].rSetParentRNode(this);
            }
        }
        if ((content != null)) {
            for (int $i$ = 0; $i$ < content.length; $i$++) {
                content[$i$].rSetRContext(rGetRContext());
            }
        }
    }

    /**
     * Replaces all children with the single item. Passing null empties the list and then stores
     * one null entry, because addContent adds before it checks for null.
     */
    public final void setContent(IModelChoice content) {
        content_.clear();
        addContent(content);
        if ((content != null)) {
            content.rSetParentRNode(this);
        }
        if ((content != null)) {
            content.rSetRContext(rGetRContext());
        }
    }

    /**
     * Appends at the end, then makes this model the item's parent. The item receives this model's
     * own context, not the resolved one, so a model with no context passes null down.
     */
    public final void addContent(IModelChoice content) {
        content_.add(content);
        if ((content != null)) {
            content.rSetParentRNode(this);
        }
        if ((content != null)) {
            content.rSetRContext(rGetRContext());
        }
    }

    /**
     * Appends every item in order, with the same parent and context handling as
     * addContent(IModelChoice). A null array throws NullPointerException on content.length. A null
     * element is added by the first loop and then throws in the second.
     */
    public final void addContent(IModelChoice[] content) {
        for (int $i$ = 0; $i$ < content.length; $i$++) {
            addContent(content[$i$]);
        }
        for (int $i$ = 0; $i$ < content.length; $i$++) {
            content[$i$].rSetParentRNode(this);
        }
        for (int $i$ = 0; $i$ < content.length; $i$++) {
            content[$i$].rSetRContext(rGetRContext());
        }
    }

    public final int sizeContent() {
        return content_.size();
    }

    /**
     * The index must lie between 0 and sizeContent() minus one; otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public final IModelChoice getContent(int index) {
        return (IModelChoice)content_.get(index);
    }

    /**
     * Replaces the item at index and sets its parent but, unlike addContent(IModelChoice), does
     * not pass on the context. The replaced item keeps its own parent reference.
     */
    public final void setContent(int index, IModelChoice content) {
        content_.set(index, content);
        if ((content != null)) {
            content.rSetParentRNode(this);
        }
    }

    /**
     * Inserts at index and shifts later items up by one; as with setContent(int, IModelChoice),
     * only the parent is set. For example, with items [a, b], addContent(1, c) gives [a, c, b].
     */
    public final void addContent(int index, IModelChoice content) {
        content_.add(index, content);
        if ((content != null)) {
            content.rSetParentRNode(this);
        }
    }

    /**
     * Removes by position and shifts later items down. The removed item keeps its parent and
     * context references.
     */
    public final void removeContent(int index) {
        content_.remove(index);
    }

    /**
     * Removes only the first entry equal to content according to its equals method; nothing
     * happens if no entry matches.
     */
    public final void removeContent(IModelChoice content) {
        content_.remove(content);
    }

    /**
     * Drops every child without resetting their parent links.
     */
    public final void clearContent() {
        content_.clear();
    }

    // ================
    // make text format
    // ================

    public String makeTextDocument() {
        // Builds the text form in memory through the StringBuffer overload of makeTextElement.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Writes the element by hand rather than through DOM. Output is the start tag with its
     * non-null attributes, any attributes the children contribute, each child's text, and the end
     * tag. Even with no children it is an open and close tag pair, such as <model id=""></model>
     * for a freshly constructed model. String values pass through escapeAttrQuot before being
     * placed between double quotes.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<model");

        if (id_ != null) {
            buffer.append(" id=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            buffer.append("\"");
        }

        if (idref_ != null) {
            buffer.append(" idref=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
            buffer.append("\"");
        }

        if (type_ != null) {
            buffer.append(" type=\"");
            // Guarded by the field but written through getType. Since the field is non-null at
            // this point, the default never applies and the stored text is written.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }

        if (package_ != null) {
            buffer.append(" package=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPackage())));
            buffer.append("\"");
        }

        if (classname_ != null) {
            buffer.append(" classname=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
            buffer.append("\"");
        }

        if (masterclassname_ != null) {
            buffer.append(" masterclassname=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMasterclassname())));
            buffer.append("\"");
        }

        if (tablename_ != null) {
            buffer.append(" tablename=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTablename())));
            buffer.append("\"");
        }

        // Boolean and integer values are converted by URelaxer.getString and written without
        // attribute escaping; their text forms hold no quote characters.
        if (createtable_ != null) {
            buffer.append(" createtable=\"");
            buffer.append(URelaxer.getString(getCreatetable()));
            buffer.append("\"");
        }

        if (csvOutput_ != null) {
            buffer.append(" csvOutput=\"");
            buffer.append(URelaxer.getString(getCsvOutput()));
            buffer.append("\"");
        }

        if (mailMessage_ != null) {
            buffer.append(" mailMessage=\"");
            buffer.append(URelaxer.getString(getMailMessage()));
            buffer.append("\"");
        }

        if (useRelax_ != null) {
            buffer.append(" useRelax=\"");
            buffer.append(URelaxer.getString(getUseRelax()));
            buffer.append("\"");
        }

        if (noUseRelaxer_ != null) {
            buffer.append(" noUseRelaxer=\"");
            buffer.append(URelaxer.getString(getNoUseRelaxer()));
            buffer.append("\"");
        }

        if (description_ != null) {
            buffer.append(" description=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
            buffer.append("\"");
        }

        if (group_ != null) {
            buffer.append(" group=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getGroup())));
            buffer.append("\"");
        }

        if (insertwizard_ != null) {
            buffer.append(" insertwizard=\"");
            buffer.append(URelaxer.getString(getInsertwizard()));
            buffer.append("\"");
        }

        if (updatewizard_ != null) {
            buffer.append(" updatewizard=\"");
            buffer.append(URelaxer.getString(getUpdatewizard()));
            buffer.append("\"");
        }

        if (cache_ != null) {
            buffer.append(" cache=\"");
            buffer.append(URelaxer.getString(getCache()));
            buffer.append("\"");
        }

        if (cacheMethod_ != null) {
            buffer.append(" cacheMethod=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCacheMethod())));
            buffer.append("\"");
        }

        if (cacheSize_ != null) {
            buffer.append(" cacheSize=\"");
            buffer.append(URelaxer.getString(getCacheSize()));
            buffer.append("\"");
        }

        if (weakCache_ != null) {
            buffer.append(" weakCache=\"");
            buffer.append(URelaxer.getString(getWeakCache()));
            buffer.append("\"");
        }

        if (storage_ != null) {
            buffer.append(" storage=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getStorage())));
            buffer.append("\"");
        }

        if (static_ != null) {
            buffer.append(" static=\"");
            buffer.append(URelaxer.getString(getStatic()));
            buffer.append("\"");
        }

        if (seqStorage_ != null) {
            buffer.append(" seqStorage=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSeqStorage())));
            buffer.append("\"");
        }

        if (selectable_ != null) {
            buffer.append(" selectable=\"");
            buffer.append(URelaxer.getString(getSelectable()));
            buffer.append("\"");
        }

        if (realFilenameRefModelitemFooter_ != null) {
            buffer.append(" realFilenameRefModelitemFooter=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRealFilenameRefModelitemFooter())));
            buffer.append("\"");
        }

        if (mainmodelidref_ != null) {
            buffer.append(" mainmodelidref=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMainmodelidref())));
            buffer.append("\"");
        }

        if (updatelist_ != null) {
            buffer.append(" updatelist=\"");
            buffer.append(URelaxer.getString(getUpdatelist()));
            buffer.append("\"");
        }

        if (textsearch_ != null) {
            buffer.append(" textsearch=\"");
            buffer.append(URelaxer.getString(getTextsearch()));
            buffer.append("\"");
        }

        if (workflow_ != null) {
            buffer.append(" workflow=\"");
            buffer.append(URelaxer.getString(getWorkflow()));
            buffer.append("\"");
        }

        if (columnNameRule_ != null) {
            buffer.append(" columnNameRule=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getColumnNameRule())));
            buffer.append("\"");
        }

        if (srcfilename_ != null) {
            buffer.append(" srcfilename=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSrcfilename())));
            buffer.append("\"");
        }

        if (useGeneration_ != null) {
            buffer.append(" useGeneration=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUseGeneration())));
            buffer.append("\"");
        }

        if (implement_ != null) {
            buffer.append(" implement=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getImplement())));
            buffer.append("\"");
        }

        if (logtype_ != null) {
            buffer.append(" logtype=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLogtype())));
            buffer.append("\"");
        }

        if (initialDataSaveDir_ != null) {
            buffer.append(" initialDataSaveDir=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getInitialDataSaveDir())));
            buffer.append("\"");
        }

        if (logicalDelete_ != null) {
            buffer.append(" logicalDelete=\"");
            buffer.append(URelaxer.getString(getLogicalDelete()));
            buffer.append("\"");
        }

        if (useQuoteid_ != null) {
            buffer.append(" useQuoteid=\"");
            buffer.append(URelaxer.getString(getUseQuoteid()));
            buffer.append("\"");
        }

        if (pessimisticLock_ != null) {
            buffer.append(" pessimisticLock=\"");
            buffer.append(URelaxer.getString(getPessimisticLock()));
            buffer.append("\"");
        }

        if (optimisticLock_ != null) {
            buffer.append(" optimisticLock=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOptimisticLock())));
            buffer.append("\"");
        }

        if (subdatabase_ != null) {
            buffer.append(" subdatabase=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSubdatabase())));
            buffer.append("\"");
        }

        if (restapiversion_ != null) {
            buffer.append(" restapiversion=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRestapiversion())));
            buffer.append("\"");
        }

        if (outline_ != null) {
            buffer.append(" outline=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOutline())));
            buffer.append("\"");
        }

        if (note_ != null) {
            buffer.append(" note=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getNote())));
            buffer.append("\"");
        }

        if (genmodelidref_ != null) {
            buffer.append(" genmodelidref=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getGenmodelidref())));
            buffer.append("\"");
        }

        if (restV3_ != null) {
            buffer.append(" restV3=\"");
            buffer.append(URelaxer.getString(getRestV3()));
            buffer.append("\"");
        }

        if (beforeDeleteCheckOtherModelRef_ != null) {
            buffer.append(" beforeDelete_checkOtherModelRef=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBeforeDeleteCheckOtherModelRef())));
            buffer.append("\"");
        }

        if (keepOriginal_ != null) {
            buffer.append(" keepOriginal=\"");
            buffer.append(URelaxer.getString(getKeepOriginal()));
            buffer.append("\"");
        }

        // Each child may add attributes to this start tag before it is closed, so this pass has to
        // run before the > is appended. A second pass below writes the children's element text.
        for (int $i$ = 0, $size$ = content_.size(); $i$ < $size$; $i$++) {
            IModelChoice value = (IModelChoice)content_.get($i$);
            value.makeTextAttribute(buffer);
        }

        buffer.append(">");

        // A second walk over the same list, now writing each child's element text inside this one.
        for (int $i$ = 0, $size$ = content_.size(); $i$ < $size$; $i$++) {
            IModelChoice value = (IModelChoice)content_.get($i$);
            value.makeTextElement(buffer);
        }

        buffer.append("</model>");
    }

    /**
     * Writer variant producing the same output attribute for attribute. An IOException from the
     * writer stops output midway and propagates, leaving a partial element in the writer.
     */
    public void makeTextElement(Writer buffer)
        throws          IOException {

        buffer.write("<model");

        if (id_ != null) {
            buffer.write(" id=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            buffer.write("\"");
        }

        if (idref_ != null) {
            buffer.write(" idref=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
            buffer.write("\"");
        }

        if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }

        if (package_ != null) {
            buffer.write(" package=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPackage())));
            buffer.write("\"");
        }

        if (classname_ != null) {
            buffer.write(" classname=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
            buffer.write("\"");
        }

        if (masterclassname_ != null) {
            buffer.write(" masterclassname=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMasterclassname())));
            buffer.write("\"");
        }

        if (tablename_ != null) {
            buffer.write(" tablename=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTablename())));
            buffer.write("\"");
        }

        if (createtable_ != null) {
            buffer.write(" createtable=\"");
            buffer.write(URelaxer.getString(getCreatetable()));
            buffer.write("\"");
        }

        if (csvOutput_ != null) {
            buffer.write(" csvOutput=\"");
            buffer.write(URelaxer.getString(getCsvOutput()));
            buffer.write("\"");
        }

        if (mailMessage_ != null) {
            buffer.write(" mailMessage=\"");
            buffer.write(URelaxer.getString(getMailMessage()));
            buffer.write("\"");
        }

        if (useRelax_ != null) {
            buffer.write(" useRelax=\"");
            buffer.write(URelaxer.getString(getUseRelax()));
            buffer.write("\"");
        }

        if (noUseRelaxer_ != null) {
            buffer.write(" noUseRelaxer=\"");
            buffer.write(URelaxer.getString(getNoUseRelaxer()));
            buffer.write("\"");
        }

        if (description_ != null) {
            buffer.write(" description=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
            buffer.write("\"");
        }

        if (group_ != null) {
            buffer.write(" group=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getGroup())));
            buffer.write("\"");
        }

        if (insertwizard_ != null) {
            buffer.write(" insertwizard=\"");
            buffer.write(URelaxer.getString(getInsertwizard()));
            buffer.write("\"");
        }

        if (updatewizard_ != null) {
            buffer.write(" updatewizard=\"");
            buffer.write(URelaxer.getString(getUpdatewizard()));
            buffer.write("\"");
        }

        if (cache_ != null) {
            buffer.write(" cache=\"");
            buffer.write(URelaxer.getString(getCache()));
            buffer.write("\"");
        }

        if (cacheMethod_ != null) {
            buffer.write(" cacheMethod=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCacheMethod())));
            buffer.write("\"");
        }

        if (cacheSize_ != null) {
            buffer.write(" cacheSize=\"");
            buffer.write(URelaxer.getString(getCacheSize()));
            buffer.write("\"");
        }

        if (weakCache_ != null) {
            buffer.write(" weakCache=\"");
            buffer.write(URelaxer.getString(getWeakCache()));
            buffer.write("\"");
        }

        if (storage_ != null) {
            buffer.write(" storage=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getStorage())));
            buffer.write("\"");
        }

        if (static_ != null) {
            buffer.write(" static=\"");
            buffer.write(URelaxer.getString(getStatic()));
            buffer.write("\"");
        }

        if (seqStorage_ != null) {
            buffer.write(" seqStorage=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSeqStorage())));
            buffer.write("\"");
        }

        if (selectable_ != null) {
            buffer.write(" selectable=\"");
            buffer.write(URelaxer.getString(getSelectable()));
            buffer.write("\"");
        }

        if (realFilenameRefModelitemFooter_ != null) {
            buffer.write(" realFilenameRefModelitemFooter=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRealFilenameRefModelitemFooter())));
            buffer.write("\"");
        }

        if (mainmodelidref_ != null) {
            buffer.write(" mainmodelidref=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMainmodelidref())));
            buffer.write("\"");
        }

        if (updatelist_ != null) {
            buffer.write(" updatelist=\"");
            buffer.write(URelaxer.getString(getUpdatelist()));
            buffer.write("\"");
        }

        if (textsearch_ != null) {
            buffer.write(" textsearch=\"");
            buffer.write(URelaxer.getString(getTextsearch()));
            buffer.write("\"");
        }

        if (workflow_ != null) {
            buffer.write(" workflow=\"");
            buffer.write(URelaxer.getString(getWorkflow()));
            buffer.write("\"");
        }

        if (columnNameRule_ != null) {
            buffer.write(" columnNameRule=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getColumnNameRule())));
            buffer.write("\"");
        }

        if (srcfilename_ != null) {
            buffer.write(" srcfilename=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSrcfilename())));
            buffer.write("\"");
        }

        if (useGeneration_ != null) {
            buffer.write(" useGeneration=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUseGeneration())));
            buffer.write("\"");
        }

        if (implement_ != null) {
            buffer.write(" implement=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getImplement())));
            buffer.write("\"");
        }

        if (logtype_ != null) {
            buffer.write(" logtype=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLogtype())));
            buffer.write("\"");
        }

        if (initialDataSaveDir_ != null) {
            buffer.write(" initialDataSaveDir=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getInitialDataSaveDir())));
            buffer.write("\"");
        }

        if (logicalDelete_ != null) {
            buffer.write(" logicalDelete=\"");
            buffer.write(URelaxer.getString(getLogicalDelete()));
            buffer.write("\"");
        }

        if (useQuoteid_ != null) {
            buffer.write(" useQuoteid=\"");
            buffer.write(URelaxer.getString(getUseQuoteid()));
            buffer.write("\"");
        }

        if (pessimisticLock_ != null) {
            buffer.write(" pessimisticLock=\"");
            buffer.write(URelaxer.getString(getPessimisticLock()));
            buffer.write("\"");
        }

        if (optimisticLock_ != null) {
            buffer.write(" optimisticLock=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOptimisticLock())));
            buffer.write("\"");
        }

        if (subdatabase_ != null) {
            buffer.write(" subdatabase=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSubdatabase())));
            buffer.write("\"");
        }

        if (restapiversion_ != null) {
            buffer.write(" restapiversion=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRestapiversion())));
            buffer.write("\"");
        }

        if (outline_ != null) {
            buffer.write(" outline=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOutline())));
            buffer.write("\"");
        }

        if (note_ != null) {
            buffer.write(" note=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getNote())));
            buffer.write("\"");
        }

        if (genmodelidref_ != null) {
            buffer.write(" genmodelidref=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getGenmodelidref())));
            buffer.write("\"");
        }

        if (restV3_ != null) {
            buffer.write(" restV3=\"");
            buffer.write(URelaxer.getString(getRestV3()));
            buffer.write("\"");
        }

        if (beforeDeleteCheckOtherModelRef_ != null) {
            buffer.write(" beforeDelete_checkOtherModelRef=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBeforeDeleteCheckOtherModelRef())));
            buffer.write("\"");
        }

        if (keepOriginal_ != null) {
            buffer.write(" keepOriginal=\"");
            buffer.write(URelaxer.getString(getKeepOriginal()));
            buffer.write("\"");
        }

        // Same two-pass child handling as the StringBuffer form.
        for (int $i$ = 0, $size$ = content_.size(); $i$ < $size$; $i$++) {
            IModelChoice value = (IModelChoice)content_.get($i$);
            value.makeTextAttribute(buffer);
        }

        buffer.write(">");

        for (int $i$ = 0, $size$ = content_.size(); $i$ < $size$; $i$++) {
            IModelChoice value = (IModelChoice)content_.get($i$);
            value.makeTextElement(buffer);
        }

        buffer.write("</model>");
    }

    /**
     * PrintWriter variant. PrintWriter does not throw IOException, so write errors have to be
     * detected by the caller through checkError.
     */
    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<model");

        if (id_ != null) {
            buffer.print(" id=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            buffer.print("\"");
        }

        if (idref_ != null) {
            buffer.print(" idref=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
            buffer.print("\"");
        }

        if (type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }

        if (package_ != null) {
            buffer.print(" package=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPackage())));
            buffer.print("\"");
        }

        if (classname_ != null) {
            buffer.print(" classname=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
            buffer.print("\"");
        }

        if (masterclassname_ != null) {
            buffer.print(" masterclassname=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMasterclassname())));
            buffer.print("\"");
        }

        if (tablename_ != null) {
            buffer.print(" tablename=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTablename())));
            buffer.print("\"");
        }

        if (createtable_ != null) {
            buffer.print(" createtable=\"");
            buffer.print(URelaxer.getString(getCreatetable()));
            buffer.print("\"");
        }

        if (csvOutput_ != null) {
            buffer.print(" csvOutput=\"");
            buffer.print(URelaxer.getString(getCsvOutput()));
            buffer.print("\"");
        }

        if (mailMessage_ != null) {
            buffer.print(" mailMessage=\"");
            buffer.print(URelaxer.getString(getMailMessage()));
            buffer.print("\"");
        }

        if (useRelax_ != null) {
            buffer.print(" useRelax=\"");
            buffer.print(URelaxer.getString(getUseRelax()));
            buffer.print("\"");
        }

        if (noUseRelaxer_ != null) {
            buffer.print(" noUseRelaxer=\"");
            buffer.print(URelaxer.getString(getNoUseRelaxer()));
            buffer.print("\"");
        }

        if (description_ != null) {
            buffer.print(" description=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
            buffer.print("\"");
        }

        if (group_ != null) {
            buffer.print(" group=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getGroup())));
            buffer.print("\"");
        }

        if (insertwizard_ != null) {
            buffer.print(" insertwizard=\"");
            buffer.print(URelaxer.getString(getInsertwizard()));
            buffer.print("\"");
        }

        if (updatewizard_ != null) {
            buffer.print(" updatewizard=\"");
            buffer.print(URelaxer.getString(getUpdatewizard()));
            buffer.print("\"");
        }

        if (cache_ != null) {
            buffer.print(" cache=\"");
            buffer.print(URelaxer.getString(getCache()));
            buffer.print("\"");
        }

        if (cacheMethod_ != null) {
            buffer.print(" cacheMethod=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCacheMethod())));
            buffer.print("\"");
        }

        if (cacheSize_ != null) {
            buffer.print(" cacheSize=\"");
            buffer.print(URelaxer.getString(getCacheSize()));
            buffer.print("\"");
        }

        if (weakCache_ != null) {
            buffer.print(" weakCache=\"");
            buffer.print(URelaxer.getString(getWeakCache()));
            buffer.print("\"");
        }

        if (storage_ != null) {
            buffer.print(" storage=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getStorage())));
            buffer.print("\"");
        }

        if (static_ != null) {
            buffer.print(" static=\"");
            buffer.print(URelaxer.getString(getStatic()));
            buffer.print("\"");
        }

        if (seqStorage_ != null) {
            buffer.print(" seqStorage=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSeqStorage())));
            buffer.print("\"");
        }

        if (selectable_ != null) {
            buffer.print(" selectable=\"");
            buffer.print(URelaxer.getString(getSelectable()));
            buffer.print("\"");
        }

        if (realFilenameRefModelitemFooter_ != null) {
            buffer.print(" realFilenameRefModelitemFooter=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRealFilenameRefModelitemFooter())));
            buffer.print("\"");
        }

        if (mainmodelidref_ != null) {
            buffer.print(" mainmodelidref=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMainmodelidref())));
            buffer.print("\"");
        }

        if (updatelist_ != null) {
            buffer.print(" updatelist=\"");
            buffer.print(URelaxer.getString(getUpdatelist()));
            buffer.print("\"");
        }

        if (textsearch_ != null) {
            buffer.print(" textsearch=\"");
            buffer.print(URelaxer.getString(getTextsearch()));
            buffer.print("\"");
        }

        if (workflow_ != null) {
            buffer.print(" workflow=\"");
            buffer.print(URelaxer.getString(getWorkflow()));
            buffer.print("\"");
        }

        if (columnNameRule_ != null) {
            buffer.print(" columnNameRule=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getColumnNameRule())));
            buffer.print("\"");
        }

        if (srcfilename_ != null) {
            buffer.print(" srcfilename=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSrcfilename())));
            buffer.print("\"");
        }

        if (useGeneration_ != null) {
            buffer.print(" useGeneration=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUseGeneration())));
            buffer.print("\"");
        }

        if (implement_ != null) {
            buffer.print(" implement=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getImplement())));
            buffer.print("\"");
        }

        if (logtype_ != null) {
            buffer.print(" logtype=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLogtype())));
            buffer.print("\"");
        }

        if (initialDataSaveDir_ != null) {
            buffer.print(" initialDataSaveDir=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getInitialDataSaveDir())));
            buffer.print("\"");
        }

        if (logicalDelete_ != null) {
            buffer.print(" logicalDelete=\"");
            buffer.print(URelaxer.getString(getLogicalDelete()));
            buffer.print("\"");
        }

        if (useQuoteid_ != null) {
            buffer.print(" useQuoteid=\"");
            buffer.print(URelaxer.getString(getUseQuoteid()));
            buffer.print("\"");
        }

        if (pessimisticLock_ != null) {
            buffer.print(" pessimisticLock=\"");
            buffer.print(URelaxer.getString(getPessimisticLock()));
            buffer.print("\"");
        }

        if (optimisticLock_ != null) {
            buffer.print(" optimisticLock=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOptimisticLock())));
            buffer.print("\"");
        }

        if (subdatabase_ != null) {
            buffer.print(" subdatabase=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSubdatabase())));
            buffer.print("\"");
        }

        if (restapiversion_ != null) {
            buffer.print(" restapiversion=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRestapiversion())));
            buffer.print("\"");
        }

        if (outline_ != null) {
            buffer.print(" outline=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOutline())));
            buffer.print("\"");
        }

        if (note_ != null) {
            buffer.print(" note=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getNote())));
            buffer.print("\"");
        }

        if (genmodelidref_ != null) {
            buffer.print(" genmodelidref=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getGenmodelidref())));
            buffer.print("\"");
        }

        if (restV3_ != null) {
            buffer.print(" restV3=\"");
            buffer.print(URelaxer.getString(getRestV3()));
            buffer.print("\"");
        }

        if (beforeDeleteCheckOtherModelRef_ != null) {
            buffer.print(" beforeDelete_checkOtherModelRef=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBeforeDeleteCheckOtherModelRef())));
            buffer.print("\"");
        }

        if (keepOriginal_ != null) {
            buffer.print(" keepOriginal=\"");
            buffer.print(URelaxer.getString(getKeepOriginal()));
            buffer.print("\"");
        }

        for (int $i$ = 0, $size$ = content_.size(); $i$ < $size$; $i$++) {
            IModelChoice value = (IModelChoice)content_.get($i$);
            value.makeTextAttribute(buffer);
        }

        buffer.print(">");

        for (int $i$ = 0, $size$ = content_.size(); $i$ < $size$; $i$++) {
            IModelChoice value = (IModelChoice)content_.get($i$);
            value.makeTextElement(buffer);
        }

        buffer.print("</model>");
    }

    /**
     * Empty, so a model adds no attributes to an enclosing element's start tag when it is itself
     * written as a child. The Writer and PrintWriter forms below are empty for the same reason.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer buffer) throws IOException {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }

    // ======================
    // make text format (sub)
    // ======================

    public String getIdAsString() {
        // The AsString accessors pass each getter's result, default included, to
        // URelaxer.getString. Unset values are therefore reported through their defaults.
        return URelaxer.getString(getId());
    }

    public String getIdrefAsString() {
        return URelaxer.getString(getIdref());
    }

    public String getTypeAsString() {
        // On a model whose type is unset, this converts "store", not null.
        return URelaxer.getString(getType());
    }

    public String getPackageAsString() {
        return URelaxer.getString(getPackage());
    }

    public String getClassnameAsString() {
        return URelaxer.getString(getClassname());
    }

    public String getMasterclassnameAsString() {
        return URelaxer.getString(getMasterclassname());
    }

    public String getTablenameAsString() {
        return URelaxer.getString(getTablename());
    }

    public String getCreatetableAsString() {
        // Converts the primitive from getCreatetable(), so an unset value yields the text for
        // true.
        return URelaxer.getString(getCreatetable());
    }

    public String getCsvOutputAsString() {
        return URelaxer.getString(getCsvOutput());
    }

    public String getMailMessageAsString() {
        return URelaxer.getString(getMailMessage());
    }

    public String getUseRelaxAsString() {
        return URelaxer.getString(getUseRelax());
    }

    public String getNoUseRelaxerAsString() {
        return URelaxer.getString(getNoUseRelaxer());
    }

    public String getDescriptionAsString() {
        return URelaxer.getString(getDescription());
    }

    public String getGroupAsString() {
        return URelaxer.getString(getGroup());
    }

    public String getInsertwizardAsString() {
        return URelaxer.getString(getInsertwizard());
    }

    public String getUpdatewizardAsString() {
        return URelaxer.getString(getUpdatewizard());
    }

    public String getCacheAsString() {
        return URelaxer.getString(getCache());
    }

    public String getCacheMethodAsString() {
        return URelaxer.getString(getCacheMethod());
    }

    public String getCacheSizeAsString() {
        // Converts getCacheSize(), so an unset size becomes the text for 0.
        return URelaxer.getString(getCacheSize());
    }

    public String getWeakCacheAsString() {
        return URelaxer.getString(getWeakCache());
    }

    public String getStorageAsString() {
        return URelaxer.getString(getStorage());
    }

    public String getStaticAsString() {
        return URelaxer.getString(getStatic());
    }

    public String getSeqStorageAsString() {
        return URelaxer.getString(getSeqStorage());
    }

    public String getSelectableAsString() {
        return URelaxer.getString(getSelectable());
    }

    public String getRealFilenameRefModelitemFooterAsString() {
        return URelaxer.getString(getRealFilenameRefModelitemFooter());
    }

    public String getMainmodelidrefAsString() {
        return URelaxer.getString(getMainmodelidref());
    }

    public String getUpdatelistAsString() {
        return URelaxer.getString(getUpdatelist());
    }

    public String getTextsearchAsString() {
        return URelaxer.getString(getTextsearch());
    }

    public String getWorkflowAsString() {
        return URelaxer.getString(getWorkflow());
    }

    public String getColumnNameRuleAsString() {
        return URelaxer.getString(getColumnNameRule());
    }

    public String getSrcfilenameAsString() {
        return URelaxer.getString(getSrcfilename());
    }

    public String getUseGenerationAsString() {
        return URelaxer.getString(getUseGeneration());
    }

    public String getImplementAsString() {
        return URelaxer.getString(getImplement());
    }

    public String getLogtypeAsString() {
        return URelaxer.getString(getLogtype());
    }

    public String getInitialDataSaveDirAsString() {
        return URelaxer.getString(getInitialDataSaveDir());
    }

    public String getLogicalDeleteAsString() {
        return URelaxer.getString(getLogicalDelete());
    }

    public String getUseQuoteidAsString() {
        return URelaxer.getString(getUseQuoteid());
    }

    public String getPessimisticLockAsString() {
        return URelaxer.getString(getPessimisticLock());
    }

    public String getOptimisticLockAsString() {
        return URelaxer.getString(getOptimisticLock());
    }

    public String getSubdatabaseAsString() {
        return URelaxer.getString(getSubdatabase());
    }

    public String getRestapiversionAsString() {
        return URelaxer.getString(getRestapiversion());
    }

    public String getOutlineAsString() {
        return URelaxer.getString(getOutline());
    }

    public String getNoteAsString() {
        return URelaxer.getString(getNote());
    }

    public String getGenmodelidrefAsString() {
        return URelaxer.getString(getGenmodelidref());
    }

    public String getRestV3AsString() {
        return URelaxer.getString(getRestV3());
    }

    public String getBeforeDeleteCheckOtherModelRefAsString() {
        return URelaxer.getString(getBeforeDeleteCheckOtherModelRef());
    }

    public String getKeepOriginalAsString() {
        return URelaxer.getString(getKeepOriginal());
    }

    // ===================
    // use string methods
    // ===================

    public void setIdByString(String string) {
        // Goes through setId, so the id is also registered in an attached context.
        setId(string);
    }

    public void setIdrefByString(String string) {
        setIdref(string);
    }

    public void setTypeByString(String string) {
        setType(string);
    }

    public void setPackageByString(String string) {
        setPackage(string);
    }

    public void setClassnameByString(String string) {
        setClassname(string);
    }

    public void setMasterclassnameByString(String string) {
        setMasterclassname(string);
    }

    public void setTablenameByString(String string) {
        setTablename(string);
    }

    public void setCreatetableByString(String string) {
        // new Boolean(String) is true only for "true" in any letter case. Any other text, null
        // included, stores false, so the field is never left unset.
        setCreatetable(new Boolean(string).booleanValue());
    }

    public void setCsvOutputByString(String string) {
        setCsvOutput(new Boolean(string).booleanValue());
    }

    public void setMailMessageByString(String string) {
        setMailMessage(new Boolean(string).booleanValue());
    }

    public void setUseRelaxByString(String string) {
        setUseRelax(new Boolean(string).booleanValue());
    }

    public void setNoUseRelaxerByString(String string) {
        setNoUseRelaxer(new Boolean(string).booleanValue());
    }

    public void setDescriptionByString(String string) {
        setDescription(string);
    }

    public void setGroupByString(String string) {
        setGroup(string);
    }

    public void setInsertwizardByString(String string) {
        setInsertwizard(new Boolean(string).booleanValue());
    }

    public void setUpdatewizardByString(String string) {
        setUpdatewizard(new Boolean(string).booleanValue());
    }

    public void setCacheByString(String string) {
        setCache(new Boolean(string).booleanValue());
    }

    public void setCacheMethodByString(String string) {
        setCacheMethod(string);
    }

    public void setCacheSizeByString(String string) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, which leaves
        // the old value in place. "42" stores 42.
        setCacheSize(Integer.parseInt(string));
    }

    public void setWeakCacheByString(String string) {
        setWeakCache(new Boolean(string).booleanValue());
    }

    public void setStorageByString(String string) {
        setStorage(string);
    }

    public void setStaticByString(String string) {
        setStatic(new Boolean(string).booleanValue());
    }

    public void setSeqStorageByString(String string) {
        setSeqStorage(string);
    }

    public void setSelectableByString(String string) {
        setSelectable(new Boolean(string).booleanValue());
    }

    public void setRealFilenameRefModelitemFooterByString(String string) {
        setRealFilenameRefModelitemFooter(string);
    }

    public void setMainmodelidrefByString(String string) {
        setMainmodelidref(string);
    }

    public void setUpdatelistByString(String string) {
        setUpdatelist(new Boolean(string).booleanValue());
    }

    public void setTextsearchByString(String string) {
        setTextsearch(new Boolean(string).booleanValue());
    }

    public void setWorkflowByString(String string) {
        setWorkflow(new Boolean(string).booleanValue());
    }

    public void setColumnNameRuleByString(String string) {
        setColumnNameRule(string);
    }

    public void setSrcfilenameByString(String string) {
        setSrcfilename(string);
    }

    public void setUseGenerationByString(String string) {
        setUseGeneration(string);
    }

    public void setImplementByString(String string) {
        setImplement(string);
    }

    public void setLogtypeByString(String string) {
        setLogtype(string);
    }

    public void setInitialDataSaveDirByString(String string) {
        setInitialDataSaveDir(string);
    }

    public void setLogicalDeleteByString(String string) {
        setLogicalDelete(new Boolean(string).booleanValue());
    }

    public void setUseQuoteidByString(String string) {
        setUseQuoteid(new Boolean(string).booleanValue());
    }

    public void setPessimisticLockByString(String string) {
        setPessimisticLock(new Boolean(string).booleanValue());
    }

    public void setOptimisticLockByString(String string) {
        setOptimisticLock(string);
    }

    public void setSubdatabaseByString(String string) {
        setSubdatabase(string);
    }

    public void setRestapiversionByString(String string) {
        setRestapiversion(string);
    }

    public void setOutlineByString(String string) {
        setOutline(string);
    }

    public void setNoteByString(String string) {
        setNote(string);
    }

    public void setGenmodelidrefByString(String string) {
        setGenmodelidref(string);
    }

    public void setRestV3ByString(String string) {
        setRestV3(new Boolean(string).booleanValue());
    }

    public void setBeforeDeleteCheckOtherModelRefByString(String string) {
        setBeforeDeleteCheckOtherModelRef(string);
    }

    public void setKeepOriginalByString(String string) {
        setKeepOriginal(new Boolean(string).booleanValue());
    }

    /**
     * Returns the text from makeTextDocument. If building it throws, for example because a child
     * fails, the default Object representation is returned instead.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception ex) {
            return super.toString();
        }
    }

    // ==========
    // rContext
    // ==========

    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    /**
     * Sets only the upward link. The context is handled separately by rSetRContext, and nothing is
     * registered here.
     */
    public final void rSetParentRNode(IRNode rNode) {
        parentRNode_ = rNode;
    }

    /**
     * Returns the children in list order as a new array; rSetRContext pushes the context into
     * exactly this set.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        classNodes.addAll(content_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * The order matters: the context is stored, pushed down to every child, and only then is this
     * node's id settled. If the id is null and a context is given, the context creates one with
     * makeAutoID, and setId registers the node under the final id. The empty id from the default
     * constructor is not null, so no automatic id is made for it. Passing null clears the context
     * here and in all children, and setId then just reassigns the id.
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int $i$ = 0; $i$ < contextRNodes.length; $i$++) {
            // A null child in content_ stops this loop with a NullPointerException before this
            // node is registered.
            contextRNodes[$i$].rSetRContext(rContext_);
        }
        String id = getId();
        if ((id == null)
            && (rContext != null)) {
            id = rContext.makeAutoID();
        }
        setId(id);
    }

    /**
     * Walks up through parents until a node with its own context is found. For example, a child
     * without a context under a model whose context is c returns c, while a root without one
     * returns null.
     */
    public RContext rGetRContextResolved() {
        if (rContext_ != null) {
            return rContext_;
        } else if (parentRNode_ == null) {
            return null;
        } else {
            return parentRNode_.rGetRContextResolved();
        }
    }

    /**
     * Looks up idref in this node's own context, not the resolved one, so a node that only
     * inherits a context through its parent gets null. An unset idref is passed to getIRNode as
     * null.
     */
    public IRNode getIdrefAsIRNode() {
        if (rContext_ == null) {
            return null;
        }
        return rContext_.getIRNode(getIdref());
    }

    /**
     * Same own-context lookup as getIdrefAsIRNode, using mainmodelidref.
     */
    public IRNode getMainmodelidrefAsIRNode() {
        if (rContext_ == null) {
            return null;
        }
        return rContext_.getIRNode(getMainmodelidref());
    }

    /**
     * Same own-context lookup as getIdrefAsIRNode, using genmodelidref.
     */
    public IRNode getGenmodelidrefAsIRNode() {
        if (rContext_ == null) {
            return null;
        }
        return rContext_.getIRNode(getGenmodelidref());
    }

    // ==============
    // URelax things
    // ==============

    public static boolean isMatch(Element source) {
        // Checks structure only: the tag must be the model element and every child must be
        // consumed by one of the thirteen kinds. Attribute values are not examined.
        if (!URelaxer.isTargetElement(source, "model")) {
            return false;
        }
        // A new stack over the element's children lets matching consume them without moving any
        // caller's stack.
        RStack rstack = new RStack(source);

        // model's content
        boolean matchLoop = false;
        boolean $match$ = false;
        // Each pass tries all thirteen kinds in turn, and each hungry check consumes a matching
        // element, so several can succeed in one pass. This differs from init, which restarts from
        // the first kind after each match. The loop stops after a pass in which nothing matched,
        // for example when the next child is an unknown element.
        for (;;) {
            matchLoop = false;
            if (Modelitem.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (PrimaryKey.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (ForeignKey.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (DefaultValue.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (Inititem.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (Modelitemgroup.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (Datalock.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (Buttonfield.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (Validation.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (Inititem2.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (GenerateFile.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (Domains.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            if (Import.isMatchHungry(rstack)) {
                matchLoop = true;
                $match$ = true;
            }
            // matchLoop is reset at the top of each pass, so it records only whether this pass
            // made progress.
            if (!matchLoop) {
                break;
            }
        }
        // Leftover children mean some element fit no kind, and the whole model is rejected.
        if (!rstack.isEmptyElement()) {
            return false;
        }

        return true;
    }

    /**
     * Peeks without consuming, so the caller's stack stays where it was whatever the result. When
     * peekElement returns null the answer is false.
     */
    public static boolean isMatch(RStack source) {
        Element element = source.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /**
     * The consuming form, used by an enclosing element's matching loop. It pops the element only
     * on a match, so a failed test leaves the stack in place for the next candidate kind.
     */
    public static boolean isMatchHungry(RStack source) {
        Element element = source.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            source.popElement();
            return true;
        }
        return false;
    }

}
