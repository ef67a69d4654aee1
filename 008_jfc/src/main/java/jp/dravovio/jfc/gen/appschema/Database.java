/*
 * Holds one database configuration entry of an XML application schema as a mutable bean and
 * converts it to and from a "database" element. Input arrives through constructors or setup
 * overloads that parse a file, URL, stream, reader or system id into a DOM document; init then
 * reads every attribute and up to three optional child elements, which are built through the
 * factory from an RStack. Output runs the other way: makeElement builds DOM nodes and the
 * makeTextElement overloads write the same markup as text, each emitting only attributes whose
 * field is non-null. Getters supply fixed defaults for several unset attributes without storing
 * them, and each child is linked back to this node and shares its RContext.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Database implements java.io.Serializable, Cloneable, IRNode
										, IEnvironmentChoice{

//***************** properties of this class ******************
    // type="hsqldb"
    private java.lang.String type_;

    // name="jdbc/jfc"
    private java.lang.String name_;

    // version
    private java.lang.String version_;

    // driver="org.hsqldb.jdbcDriver"
    private java.lang.String driver_;

    // url="jdbc:hsqldb:sampledb"
    private java.lang.String url_;

    // user=""
    private java.lang.String user_;

    // password=""
    private java.lang.String password_;

    // maxCount="20"
    private java.lang.Integer maxCount_;

    // minCount="2"
    private java.lang.Integer minCount_;

    // maxActive="30"
    private java.lang.Integer maxActive_;

    // maxIdle="10"
    private java.lang.Integer maxIdle_;

    // maxWait="5000"
    private java.lang.Integer maxWait_;

    // quoteid
    private java.lang.String quoteid_;

    // quotewhere
    private java.lang.String quotewhere_;

    // quoteidinwhere
    private java.lang.String quoteidinwhere_;

    // quoteid_for_hibernate
    private java.lang.String quoteidForHibernate_;

    // tablename_separator_for_hibernate
    private java.lang.String tablenameSeparatorForHibernate_;

    // jdbc2="true"
    private java.lang.Boolean jdbc2_;

    // hibernate_dialect
    private java.lang.String hibernateDialect_;

    // charencoding
    private java.lang.String charencoding_;

    // autoReconnect="false"
    private java.lang.Boolean autoReconnect_;

    // maxTablenameLength="-1"
    private java.lang.Integer maxTablenameLength_;

    // maxIndexnameLength="-1"
    private java.lang.Integer maxIndexnameLength_;

    // maxColumnnameLength="-1"
    private java.lang.Integer maxColumnnameLength_;

    // maxLengthStringDataType
    private java.lang.String maxLengthStringDataType_;

    // characterLargeObjectDataType
    private java.lang.String characterLargeObjectDataType_;

    // supportTimeDataType="true"
    private java.lang.Boolean supportTimeDataType_;

    // searchStringEscapeInLike
    private java.lang.String searchStringEscapeInLike_;

    // createSequenceDDL
    private java.lang.String createSequenceDDL_;

    // sequenceDML
    private java.lang.String sequenceDML_;

    // dropIndexDDL
    private java.lang.String dropIndexDDL_;

    // springBatchDDL
    private java.lang.String springBatchDDL_;

    // masterDDL
    private java.lang.String masterDDL_;

    // validationQuery
    private java.lang.String validationQuery_;

    // connectionInitSqls
    private java.lang.String connectionInitSqls_;

    // sessionFactory
    private java.lang.String sessionFactory_;

    // transactionManager
    private java.lang.String transactionManager_;

    // hibernate_schema
    private java.lang.String hibernateSchema_;

    // columnDefault="false"
    private java.lang.Boolean columnDefault_;

    // encryptopassword="false"
    private java.lang.Boolean encryptopassword_;

    // dropSequenceDDL
    private java.lang.String dropSequenceDDL_;

    // createIndexDDL
    private java.lang.String createIndexDDL_;

    // jfcworkstateCreateIndexDDL
    private java.lang.String jfcworkstateCreateIndexDDL_;

    // jfcworkstateDropIndexDDL
    private java.lang.String jfcworkstateDropIndexDDL_;

// quartzJDBCJobstore
private jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore quartzJDBCJobstore_;

    // schemaMigration
    private jp.dravovio.jfc.gen.appschema.SchemaMigration schemaMigration_;

// rdbSetting
private jp.dravovio.jfc.gen.appschema.RdbSetting rdbSetting_;

    /**
     * Back-link to the enclosing node in the tree. It is set by the parent's child setters through
     * rSetParentRNode, and rGetRContextResolved climbs it when this node has no context of its
     * own. No copy or parse path in this class fills it in, so a freshly built or cloned Database
     * starts with no parent.
     */
    private IRNode parentRNode_;

    /**
     * Context object shared across the node tree. rSetRContext stores it here and pushes it down
     * to every present child. The child setters also hand the current value to a newly attached
     * child. A null value means rGetRContextResolved will ask the parent chain instead.
     */
    private RContext rContext_;



//***************** constructor of this class ******************
    public Database() {
        super();
        // Only the no-argument constructor pre-fills user and password with empty strings. Because
        // the serializers test the field and not the getter, a bean built this way writes user=""
        // and password="" even when nobody set them. Every other constructor leaves these fields
        // to setup, so a parsed element carries whatever the parse step stored.
        user_ = "";

        password_ = "";

    }
    
    public Database(Database source) {
        super();
        // Copies another instance field by field via setup(Database). Child nodes are cloned
        // rather than shared, so changing a child of the copy does not touch the source's child.
        setup(source);
    }
    
    public Database(RStack stack) {
        super();
        // Consumes the element on top of the stack, because setup(RStack) pops it. After this
        // constructor returns, the caller's stack has moved past this "database" element. Call
        // isMatch(stack) first if the top element might be something else.
        setup(stack);
    }

    public Database(Document document) {
        super();
        // Reads from the document's root element. The root is taken as the "database" element
        // itself; no name check is done on this path.
        setup(document.getDocumentElement());
    }

    public Database(Element element) {
        super();
        setup(element);
    }

    public Database(File file)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        super();
        // Each parsing constructor delegates to the matching setup overload, which builds a DOM
        // document through UJAXP and then reads its root element. I/O, SAX and
        // parser-configuration failures propagate to the caller, and no partially built object is
        // returned.
        setup(file);
    }

    public Database(String systemId)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        super();
        // The string is treated as a system id and handed to the parser, not taken as XML text.
        // Passing raw markup here will not parse it as content.
        setup(systemId);
    }

    public Database(URL url)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        super();
        setup(url);
    }

    public Database(InputStream in)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        super();
        setup(in);
    }

    public Database(InputSource is)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        super();
        setup(is);
    }

    public Database(java.io.Reader reader)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        super();
        setup(reader);
    }


//***************** method of this class ******************
    // USetup
    public void setup(Database source) {
        // Copies through the public getters, so defaults become explicit values in the copy. For
        // example, if the source's type field is null, getType() returns "hsqldb" and the copy
        // stores "hsqldb". The copy then writes type="hsqldb" on output, although the source wrote
        // no type attribute at all. Fields without a getter default, such as version, stay null in
        // the copy.
        setType(source.getType()); // "hsqldb"
        setName(source.getName()); // "jdbc/jfc"
        setVersion(source.getVersion()); // null
        setDriver(source.getDriver()); // "org.hsqldb.jdbcDriver"
        setUrl(source.getUrl()); // "jdbc:hsqldb:sampledb"
        setUser(source.getUser()); // ""
        setPassword(source.getPassword()); // ""
        // The int-returning getter selects the int setter, which boxes the value. A source with no
        // maxCount therefore yields a copy where checkMaxCount() is true and
        // getMaxCountAsInteger() is 20. The same widening happens to every int and boolean
        // property copied below.
        setMaxCount(source.getMaxCount()); // "20"
        setMinCount(source.getMinCount()); // "2"
        setMaxActive(source.getMaxActive()); // "30"
        setMaxIdle(source.getMaxIdle()); // "10"
        setMaxWait(source.getMaxWait()); // "5000"
        setQuoteid(source.getQuoteid());
        setQuotewhere(source.getQuotewhere());
        setQuoteidinwhere(source.getQuoteidinwhere());
        setQuoteidForHibernate(source.getQuoteidForHibernate());
        setTablenameSeparatorForHibernate(source.getTablenameSeparatorForHibernate());
        setJdbc2(source.getJdbc2()); // "true"
        setHibernateDialect(source.getHibernateDialect());
        setCharencoding(source.getCharencoding());
        setAutoReconnect(source.getAutoReconnect()); // "false"
        setMaxTablenameLength(source.getMaxTablenameLength()); // "-1"
        setMaxIndexnameLength(source.getMaxIndexnameLength()); // "-1"
        setMaxColumnnameLength(source.getMaxColumnnameLength()); // "-1"
        setMaxLengthStringDataType(source.getMaxLengthStringDataType());
        setCharacterLargeObjectDataType(source.getCharacterLargeObjectDataType());
        setSupportTimeDataType(source.getSupportTimeDataType()); // "true"
        setSearchStringEscapeInLike(source.getSearchStringEscapeInLike());
        setCreateSequenceDDL(source.getCreateSequenceDDL());
        setSequenceDML(source.getSequenceDML());
        setDropIndexDDL(source.getDropIndexDDL());
        setSpringBatchDDL(source.getSpringBatchDDL());
        setMasterDDL(source.getMasterDDL());
        setValidationQuery(source.getValidationQuery());
        setConnectionInitSqls(source.getConnectionInitSqls());
        setSessionFactory(source.getSessionFactory());
        setTransactionManager(source.getTransactionManager());
        setHibernateSchema(source.getHibernateSchema());
        setColumnDefault(source.getColumnDefault()); // "false"
        setEncryptopassword(source.getEncryptopassword()); // "false"
        setDropSequenceDDL(source.getDropSequenceDDL());
        setCreateIndexDDL(source.getCreateIndexDDL());
        setJfcworkstateCreateIndexDDL(source.getJfcworkstateCreateIndexDDL());
        setJfcworkstateDropIndexDDL(source.getJfcworkstateDropIndexDDL());
        // The source field is tested directly, since the getter would give the same null here.
        // Each present child is cloned, and its setter re-parents the clone onto this copy. The
        // clone receives this object's current RContext, which is still null when this runs from
        // the copy constructor. Absent children are left as they were on this object, so reusing
        // setup on a populated instance keeps old children the source lacks.
        if (source.quartzJDBCJobstore_ != null) {
            // quartzJDBCJobstore
            setQuartzJDBCJobstore((jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore) source.getQuartzJDBCJobstore().clone());
        }
        if (source.schemaMigration_ != null) {
            // schemaMigration
            setSchemaMigration((jp.dravovio.jfc.gen.appschema.SchemaMigration) source.getSchemaMigration().clone());
        }
        if (source.rdbSetting_ != null) {
            // rdbSetting
            setRdbSetting((jp.dravovio.jfc.gen.appschema.RdbSetting) source.getRdbSetting().clone());
        }
    }
    
    /**
     * Reads from the document's root element, just as the Document constructor does.
     */
    public void setup(Document document) {
        setup(document.getDocumentElement());
    }
    /**
     * Re-reads this object from an element. Every attribute field is overwritten with the parsed
     * result. A child field, however, is replaced only when a matching child element is found, so
     * old children survive if the new element has none.
     */
    public void setup(Element element) {
        init(element);
    }

    /**
     * Pops the element before reading it, so the caller's stack advances by one. This is how a
     * parent's factory call can consume exactly this "database" entry from a shared child stack.
     */
    public void setup(RStack stack) {
        init(stack.popElement());
    }

    private void init(Element element) {
        // Child objects are created through the factory rather than with new, so whatever
        // IAppschemaFactory is installed decides the concrete classes built here.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // A fresh RStack over this element feeds the child-node checks below. The attribute reads
        // above it do not use the stack; they take values straight from the element.
        RStack stack = new RStack(element);
        // attribute
        // type
        type_= URelaxer.getAttributePropertyAsString(element, "type");
        // name
        name_= URelaxer.getAttributePropertyAsString(element, "name");
        // version
        version_= URelaxer.getAttributePropertyAsString(element, "version");
        // driver
        driver_= URelaxer.getAttributePropertyAsString(element, "driver");
        // url
        url_= URelaxer.getAttributePropertyAsString(element, "url");
        // user
        user_= URelaxer.getAttributePropertyAsString(element, "user");
        // password
        password_= URelaxer.getAttributePropertyAsString(element, "password");
        // maxCount
        maxCount_= URelaxer.getAttributePropertyAsIntObject(element, "maxCount");
        // minCount
        minCount_= URelaxer.getAttributePropertyAsIntObject(element, "minCount");
        // maxActive
        maxActive_= URelaxer.getAttributePropertyAsIntObject(element, "maxActive");
        // maxIdle
        maxIdle_= URelaxer.getAttributePropertyAsIntObject(element, "maxIdle");
        // maxWait
        maxWait_= URelaxer.getAttributePropertyAsIntObject(element, "maxWait");
        // quoteid
        quoteid_= URelaxer.getAttributePropertyAsString(element, "quoteid");
        // quotewhere
        quotewhere_= URelaxer.getAttributePropertyAsString(element, "quotewhere");
        // quoteidinwhere
        quoteidinwhere_= URelaxer.getAttributePropertyAsString(element, "quoteidinwhere");
        // quoteid_for_hibernate
        quoteidForHibernate_= URelaxer.getAttributePropertyAsString(element, "quoteid_for_hibernate");
        // tablename_separator_for_hibernate
        tablenameSeparatorForHibernate_= URelaxer.getAttributePropertyAsString(element, "tablename_separator_for_hibernate");
        // jdbc2
        jdbc2_= URelaxer.getAttributePropertyAsBooleanObject(element, "jdbc2");
        // hibernate_dialect
        hibernateDialect_= URelaxer.getAttributePropertyAsString(element, "hibernate_dialect");
        // charencoding
        charencoding_= URelaxer.getAttributePropertyAsString(element, "charencoding");
        // autoReconnect
        autoReconnect_= URelaxer.getAttributePropertyAsBooleanObject(element, "autoReconnect");
        // maxTablenameLength
        maxTablenameLength_= URelaxer.getAttributePropertyAsIntObject(element, "maxTablenameLength");
        // maxIndexnameLength
        maxIndexnameLength_= URelaxer.getAttributePropertyAsIntObject(element, "maxIndexnameLength");
        // maxColumnnameLength
        maxColumnnameLength_= URelaxer.getAttributePropertyAsIntObject(element, "maxColumnnameLength");
        // maxLengthStringDataType
        maxLengthStringDataType_= URelaxer.getAttributePropertyAsString(element, "maxLengthStringDataType");
        // characterLargeObjectDataType
        characterLargeObjectDataType_= URelaxer.getAttributePropertyAsString(element, "characterLargeObjectDataType");
        // supportTimeDataType
        supportTimeDataType_= URelaxer.getAttributePropertyAsBooleanObject(element, "supportTimeDataType");
        // searchStringEscapeInLike
        searchStringEscapeInLike_= URelaxer.getAttributePropertyAsString(element, "searchStringEscapeInLike");
        // createSequenceDDL
        createSequenceDDL_= URelaxer.getAttributePropertyAsString(element, "createSequenceDDL");
        // sequenceDML
        sequenceDML_= URelaxer.getAttributePropertyAsString(element, "sequenceDML");
        // dropIndexDDL
        dropIndexDDL_= URelaxer.getAttributePropertyAsString(element, "dropIndexDDL");
        // springBatchDDL
        springBatchDDL_= URelaxer.getAttributePropertyAsString(element, "springBatchDDL");
        // masterDDL
        masterDDL_= URelaxer.getAttributePropertyAsString(element, "masterDDL");
        // validationQuery
        validationQuery_= URelaxer.getAttributePropertyAsString(element, "validationQuery");
        // connectionInitSqls
        connectionInitSqls_= URelaxer.getAttributePropertyAsString(element, "connectionInitSqls");
        // sessionFactory
        sessionFactory_= URelaxer.getAttributePropertyAsString(element, "sessionFactory");
        // transactionManager
        transactionManager_= URelaxer.getAttributePropertyAsString(element, "transactionManager");
        // hibernate_schema
        hibernateSchema_= URelaxer.getAttributePropertyAsString(element, "hibernate_schema");
        // columnDefault
        columnDefault_= URelaxer.getAttributePropertyAsBooleanObject(element, "columnDefault");
        // encryptopassword
        encryptopassword_= URelaxer.getAttributePropertyAsBooleanObject(element, "encryptopassword");
        // dropSequenceDDL
        dropSequenceDDL_= URelaxer.getAttributePropertyAsString(element, "dropSequenceDDL");
        // createIndexDDL
        createIndexDDL_= URelaxer.getAttributePropertyAsString(element, "createIndexDDL");
        // jfcworkstateCreateIndexDDL
        jfcworkstateCreateIndexDDL_= URelaxer.getAttributePropertyAsString(element, "jfcworkstateCreateIndexDDL");
        // jfcworkstateDropIndexDDL
        jfcworkstateDropIndexDDL_= URelaxer.getAttributePropertyAsString(element, "jfcworkstateDropIndexDDL");
        // class nodes
        if (QuartzJDBCJobstore.isMatch(stack)) {
            // quartzJDBCJobstore
            setQuartzJDBCJobstore(factory.createQuartzJDBCJobstore(stack));
        }
        // Children are tried in a fixed order: quartzJDBCJobstore, then schemaMigration, then
        // rdbSetting. Each isMatch only peeks at the stack's top. So a child appearing out of that
        // order, for example rdbSetting before schemaMigration, blocks the later checks and is not
        // read. Each child is read at most once.
        if (SchemaMigration.isMatch(stack)) {
            // schemaMigration
            setSchemaMigration(factory.createSchemaMigration(stack));
        }
        // Last optional child. Any element still left on the stack after this check is ignored
        // here without error, unlike isMatch, which rejects it.
        if (RdbSetting.isMatch(stack)) {
            // rdbSetting
            setRdbSetting(factory.createRdbSetting(stack));
        }
    }

    // UClone
    public Object clone() {
        // Creation goes through the installed factory with this object as the source. The factory
        // therefore decides the concrete result, and the plain Object.clone mechanism is not used.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createDatabase(this);
    }

    // UMake
    public void makeElement(Node parent) {
        Document document;
        // A Document parent owns itself, while any other node reports its owner document. Either
        // way the new element is created in the same document it will be appended to.
        if (parent instanceof Document) {
            document = (Document) parent;
        } else {
            document = parent.getOwnerDocument();
        }
        // The element is built detached and filled with attributes and children first. Only at the
        // end is it attached to the parent.
        Element element = document.createElement("database");

        // attribute
        // type
        if (type_ != null)
            URelaxer.setAttributePropertyByString(element, "type", type_);
        // name
        if (name_ != null)
            URelaxer.setAttributePropertyByString(element, "name", name_);
        // version
        if (version_ != null)
            URelaxer.setAttributePropertyByString(element, "version", version_);
        // driver
        if (driver_ != null)
            URelaxer.setAttributePropertyByString(element, "driver", driver_);
        // url
        if (url_ != null)
            URelaxer.setAttributePropertyByString(element, "url", url_);
        // user
        if (user_ != null)
            URelaxer.setAttributePropertyByString(element, "user", user_);
        // password
        if (password_ != null)
            URelaxer.setAttributePropertyByString(element, "password", password_);
        // maxCount
        if (maxCount_ != null)
            URelaxer.setAttributePropertyByInt(element, "maxCount", maxCount_);
        // minCount
        if (minCount_ != null)
            URelaxer.setAttributePropertyByInt(element, "minCount", minCount_);
        // maxActive
        if (maxActive_ != null)
            URelaxer.setAttributePropertyByInt(element, "maxActive", maxActive_);
        // maxIdle
        if (maxIdle_ != null)
            URelaxer.setAttributePropertyByInt(element, "maxIdle", maxIdle_);
        // maxWait
        if (maxWait_ != null)
            URelaxer.setAttributePropertyByInt(element, "maxWait", maxWait_);
        // quoteid
        if (quoteid_ != null)
            URelaxer.setAttributePropertyByString(element, "quoteid", quoteid_);
        // quotewhere
        if (quotewhere_ != null)
            URelaxer.setAttributePropertyByString(element, "quotewhere", quotewhere_);
        // quoteidinwhere
        if (quoteidinwhere_ != null)
            URelaxer.setAttributePropertyByString(element, "quoteidinwhere", quoteidinwhere_);
        // quoteid_for_hibernate
        if (quoteidForHibernate_ != null)
            URelaxer.setAttributePropertyByString(element, "quoteid_for_hibernate", quoteidForHibernate_);
        // tablename_separator_for_hibernate
        if (tablenameSeparatorForHibernate_ != null)
            URelaxer.setAttributePropertyByString(element, "tablename_separator_for_hibernate", tablenameSeparatorForHibernate_);
        // jdbc2
        if (jdbc2_ != null)
            URelaxer.setAttributePropertyByBoolean(element, "jdbc2", jdbc2_);
        // hibernate_dialect
        if (hibernateDialect_ != null)
            URelaxer.setAttributePropertyByString(element, "hibernate_dialect", hibernateDialect_);
        // charencoding
        if (charencoding_ != null)
            URelaxer.setAttributePropertyByString(element, "charencoding", charencoding_);
        // autoReconnect
        if (autoReconnect_ != null)
            URelaxer.setAttributePropertyByBoolean(element, "autoReconnect", autoReconnect_);
        // maxTablenameLength
        if (maxTablenameLength_ != null)
            URelaxer.setAttributePropertyByInt(element, "maxTablenameLength", maxTablenameLength_);
        // maxIndexnameLength
        if (maxIndexnameLength_ != null)
            URelaxer.setAttributePropertyByInt(element, "maxIndexnameLength", maxIndexnameLength_);
        // maxColumnnameLength
        if (maxColumnnameLength_ != null)
            URelaxer.setAttributePropertyByInt(element, "maxColumnnameLength", maxColumnnameLength_);
        // maxLengthStringDataType
        if (maxLengthStringDataType_ != null)
            URelaxer.setAttributePropertyByString(element, "maxLengthStringDataType", maxLengthStringDataType_);
        // characterLargeObjectDataType
        if (characterLargeObjectDataType_ != null)
            URelaxer.setAttributePropertyByString(element, "characterLargeObjectDataType", characterLargeObjectDataType_);
        // supportTimeDataType
        if (supportTimeDataType_ != null)
            URelaxer.setAttributePropertyByBoolean(element, "supportTimeDataType", supportTimeDataType_);
        // searchStringEscapeInLike
        if (searchStringEscapeInLike_ != null)
            URelaxer.setAttributePropertyByString(element, "searchStringEscapeInLike", searchStringEscapeInLike_);
        // createSequenceDDL
        if (createSequenceDDL_ != null)
            URelaxer.setAttributePropertyByString(element, "createSequenceDDL", createSequenceDDL_);
        // sequenceDML
        if (sequenceDML_ != null)
            URelaxer.setAttributePropertyByString(element, "sequenceDML", sequenceDML_);
        // dropIndexDDL
        if (dropIndexDDL_ != null)
            URelaxer.setAttributePropertyByString(element, "dropIndexDDL", dropIndexDDL_);
        // springBatchDDL
        if (springBatchDDL_ != null)
            URelaxer.setAttributePropertyByString(element, "springBatchDDL", springBatchDDL_);
        // masterDDL
        if (masterDDL_ != null)
            URelaxer.setAttributePropertyByString(element, "masterDDL", masterDDL_);
        // validationQuery
        if (validationQuery_ != null)
            URelaxer.setAttributePropertyByString(element, "validationQuery", validationQuery_);
        // connectionInitSqls
        if (connectionInitSqls_ != null)
            URelaxer.setAttributePropertyByString(element, "connectionInitSqls", connectionInitSqls_);
        // sessionFactory
        if (sessionFactory_ != null)
            URelaxer.setAttributePropertyByString(element, "sessionFactory", sessionFactory_);
        // transactionManager
        if (transactionManager_ != null)
            URelaxer.setAttributePropertyByString(element, "transactionManager", transactionManager_);
        // hibernate_schema
        if (hibernateSchema_ != null)
            URelaxer.setAttributePropertyByString(element, "hibernate_schema", hibernateSchema_);
        // columnDefault
        if (columnDefault_ != null)
            URelaxer.setAttributePropertyByBoolean(element, "columnDefault", columnDefault_);
        // encryptopassword
        if (encryptopassword_ != null)
            URelaxer.setAttributePropertyByBoolean(element, "encryptopassword", encryptopassword_);
        // dropSequenceDDL
        if (dropSequenceDDL_ != null)
            URelaxer.setAttributePropertyByString(element, "dropSequenceDDL", dropSequenceDDL_);
        // createIndexDDL
        if (createIndexDDL_ != null)
            URelaxer.setAttributePropertyByString(element, "createIndexDDL", createIndexDDL_);
        // jfcworkstateCreateIndexDDL
        if (jfcworkstateCreateIndexDDL_ != null)
            URelaxer.setAttributePropertyByString(element, "jfcworkstateCreateIndexDDL", jfcworkstateCreateIndexDDL_);
        // jfcworkstateDropIndexDDL
        if (jfcworkstateDropIndexDDL_ != null)
            URelaxer.setAttributePropertyByString(element, "jfcworkstateDropIndexDDL", jfcworkstateDropIndexDDL_);
        // class nodes
        // quartzJDBCJobstore
        if (quartzJDBCJobstore_ != null)
            quartzJDBCJobstore_.makeElement(element);
        // schemaMigration
        if (schemaMigration_ != null)
            schemaMigration_.makeElement(element);
        // rdbSetting
        if (rdbSetting_ != null)
            rdbSetting_.makeElement(element);
        // Appended last, after all attributes and child elements are in place. A failure midway
        // therefore leaves the parent unchanged.
        parent.appendChild(element);
    }

    public void setup(File file)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
   {
       // A File is turned into a URL and parsed by the URL overload. Relative paths resolve
       // against the JVM working directory during that conversion.
       setup(file.toURL());
   }

    public void setup(String systemId)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        // Parses into a DOM document and then reads its root through setup(Document). Parse errors
        // and I/O errors propagate unchanged.
        setup(UJAXP.getDocument(systemId, 0));
    }

    public void setup(URL url)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        // Same flow as the other parsing overloads, with the parser opening the URL itself.
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(InputStream in)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        // Same flow, reading from an already open stream. This method does not close the stream.
        setup(UJAXP.getDocument(in, 0));
    }
    public void setup(InputSource is)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        // Same flow for a SAX InputSource, which can carry a stream, a reader or a system id.
        setup(UJAXP.getDocument(is, 0));
    }
    public void setup(Reader reader)
        throws IOException,
               org.xml.sax.SAXException,
               ParserConfigurationException
    {
        // Same flow, reading characters from the reader. This method does not close the reader.
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Builds a new empty document and lets makeElement append a "database" element as its root.
     * The document node is passed as the parent, which takes the Document branch of makeElement.
     */
    public Document makeDocument()
        throws ParserConfigurationException
    {
        Document document = UJAXP.makeDocument();
        makeElement(document);
        return document;
    }

    /* for an attribute property */
    public final java.lang.String getType() {
        // Returns the default only when no value is stored, and leaves the field null. Serializers
        // check the field, so this default is never written out unless a copy through
        // setup(Database) stores it first.
        if (type_ == null) {
            return "hsqldb";
        }
        return type_;
	}
    /**
     * Null is accepted and restores the default seen by getType(). It also drops the attribute
     * from makeElement and makeTextElement output.
     */
    public final void setType(final java.lang.String type) {
        type_ = type;
	}

    /* for an attribute property */
    public final java.lang.String getName() {
        // Default used when no name was parsed or set. Like every getter default, it is not kept
        // in the field.
        if (name_ == null) {
            return "jdbc/jfc";
        }
        return name_;
	}
    public final void setName(final java.lang.String name) {
        name_ = name;
	}

    /* for an attribute property */
    public final java.lang.String getVersion() {
        return version_;
	}
    public final void setVersion(final java.lang.String version) {
        version_ = version;
	}

    /* for an attribute property */
    public final java.lang.String getDriver() {
        // Default used when no driver was given. The field remains null, so output omits the
        // driver attribute.
        if (driver_ == null) {
            return "org.hsqldb.jdbcDriver";
        }
        return driver_;
	}
    public final void setDriver(final java.lang.String driver) {
        driver_ = driver;
	}

    /* for an attribute property */
    public final java.lang.String getUrl() {
        // Default used when no url was given. Output still omits the url attribute while the field
        // is null.
        if (url_ == null) {
            return "jdbc:hsqldb:sampledb";
        }
        return url_;
	}
    public final void setUrl(final java.lang.String url) {
        url_ = url;
	}

    /* for an attribute property */
    public final java.lang.String getUser() {
        // No default here: a parsed element without a user attribute returns whatever the parse
        // stored. Only the no-argument constructor guarantees the empty string.
        return user_;
	}
    public final void setUser(final java.lang.String user) {
        user_ = user;
	}

    /* for an attribute property */
    public final java.lang.String getPassword() {
        return password_;
	}
    public final void setPassword(final java.lang.String password) {
        password_ = password;
	}

    /**
     * Falls back to 20 when unset. For example, with no attribute, getMaxCount() gives 20,
     * getMaxCount(7) gives 7, getMaxCountAsInteger() gives null and checkMaxCount() gives false.
     * After setMaxCount(5), all four calls report 5 or true.
     */
    public int getMaxCount() {
        if (maxCount_ == null) {
            return 20;
        }
        return maxCount_.intValue();
    }
    /**
     * Lets the caller choose the fallback instead of the built-in 20. A stored value always wins
     * over the argument.
     */
    public int getMaxCount(int defaultValue) {
        if (maxCount_ == null) {
            return defaultValue;
        }
        return maxCount_.intValue();
    }
    /**
     * Raw field, null when unset. Use this, or checkMaxCount, to tell "absent" apart from an
     * explicit 20.
     */
    public java.lang.Integer getMaxCountAsInteger() {
        return maxCount_;
    }

    /**
     * True only when a value is stored, whether it came from parsing, a setter or a copy. A copy
     * made with setup(Database) always reports true here.
     */
    public boolean checkMaxCount() {
        return maxCount_ != null;
    }
    /**
     * Boxes into a new Integer, so any int, including zero and negatives, counts as present
     * afterwards.
     */
    public void setMaxCount(int maxCount) {
        maxCount_ = new Integer(maxCount);
    }
    /**
     * Passing null clears the value, so getMaxCount() returns 20 again and the attribute is left
     * out of output.
     */
    public void setMaxCount(java.lang.Integer maxCount) {
        this.maxCount_ = maxCount;
    }

    /**
     * Same pattern as maxCount, with 2 as the built-in fallback. No check ties minCount to
     * maxCount: any pair of values is stored as given.
     */
    public int getMinCount() {
        if (minCount_ == null) {
            return 2;
        }
        return minCount_.intValue();
    }
    public int getMinCount(int defaultValue) {
        if (minCount_ == null) {
            return defaultValue;
        }
        return minCount_.intValue();
    }
    public java.lang.Integer getMinCountAsInteger() {
        return minCount_;
    }

    public boolean checkMinCount() {
        return minCount_ != null;
    }
    public void setMinCount(int minCount) {
        minCount_ = new Integer(minCount);
    }
    public void setMinCount(java.lang.Integer minCount) {
        this.minCount_ = minCount;
    }

    /**
     * Same pattern, with 30 as the fallback when no value is stored.
     */
    public int getMaxActive() {
        if (maxActive_ == null) {
            return 30;
        }
        return maxActive_.intValue();
    }
    public int getMaxActive(int defaultValue) {
        if (maxActive_ == null) {
            return defaultValue;
        }
        return maxActive_.intValue();
    }
    public java.lang.Integer getMaxActiveAsInteger() {
        return maxActive_;
    }

    public boolean checkMaxActive() {
        return maxActive_ != null;
    }
    public void setMaxActive(int maxActive) {
        maxActive_ = new Integer(maxActive);
    }
    public void setMaxActive(java.lang.Integer maxActive) {
        this.maxActive_ = maxActive;
    }

    /**
     * Same pattern, with 10 as the fallback when no value is stored.
     */
    public int getMaxIdle() {
        if (maxIdle_ == null) {
            return 10;
        }
        return maxIdle_.intValue();
    }
    public int getMaxIdle(int defaultValue) {
        if (maxIdle_ == null) {
            return defaultValue;
        }
        return maxIdle_.intValue();
    }
    public java.lang.Integer getMaxIdleAsInteger() {
        return maxIdle_;
    }

    public boolean checkMaxIdle() {
        return maxIdle_ != null;
    }
    public void setMaxIdle(int maxIdle) {
        maxIdle_ = new Integer(maxIdle);
    }
    public void setMaxIdle(java.lang.Integer maxIdle) {
        this.maxIdle_ = maxIdle;
    }

    /**
     * Same pattern, with 5000 as the fallback when no value is stored.
     */
    public int getMaxWait() {
        if (maxWait_ == null) {
            return 5000;
        }
        return maxWait_.intValue();
    }
    public int getMaxWait(int defaultValue) {
        if (maxWait_ == null) {
            return defaultValue;
        }
        return maxWait_.intValue();
    }
    public java.lang.Integer getMaxWaitAsInteger() {
        return maxWait_;
    }

    public boolean checkMaxWait() {
        return maxWait_ != null;
    }
    public void setMaxWait(int maxWait) {
        maxWait_ = new Integer(maxWait);
    }
    public void setMaxWait(java.lang.Integer maxWait) {
        this.maxWait_ = maxWait;
    }

    /* for an attribute property */
    public final java.lang.String getQuoteid() {
        return quoteid_;
	}
    public final void setQuoteid(final java.lang.String quoteid) {
        quoteid_ = quoteid;
	}

    /* for an attribute property */
    public final java.lang.String getQuotewhere() {
        return quotewhere_;
	}
    public final void setQuotewhere(final java.lang.String quotewhere) {
        quotewhere_ = quotewhere;
	}

    /* for an attribute property */
    public final java.lang.String getQuoteidinwhere() {
        return quoteidinwhere_;
	}
    public final void setQuoteidinwhere(final java.lang.String quoteidinwhere) {
        quoteidinwhere_ = quoteidinwhere;
	}

    /* for an attribute property */
    public final java.lang.String getQuoteidForHibernate() {
        return quoteidForHibernate_;
	}
    public final void setQuoteidForHibernate(final java.lang.String quoteidForHibernate) {
        quoteidForHibernate_ = quoteidForHibernate;
	}

    /* for an attribute property */
    public final java.lang.String getTablenameSeparatorForHibernate() {
        return tablenameSeparatorForHibernate_;
	}
    public final void setTablenameSeparatorForHibernate(final java.lang.String tablenameSeparatorForHibernate) {
        tablenameSeparatorForHibernate_ = tablenameSeparatorForHibernate;
	}

    /**
     * Unset reads as true. So a document that omits jdbc2 behaves like jdbc2="true", though output
     * still omits the attribute. Only an explicit false changes the result.
     */
    public boolean getJdbc2() {
        if (jdbc2_ == null) {
            return true;
        }
        return jdbc2_.booleanValue();
    }
    public boolean getJdbc2(boolean defaultValue) {
        if (jdbc2_ == null) {
            return defaultValue;
        }
        return jdbc2_.booleanValue();
    }
    public java.lang.Boolean getJdbc2AsBoolean() {
        return jdbc2_;
    }

    public boolean checkJdbc2() {
        return jdbc2_ != null;
    }
    /**
     * Boxes the primitive, which makes checkJdbc2() true even when the value equals the default.
     */
    public void setJdbc2(boolean jdbc2) {
        jdbc2_ = new Boolean(jdbc2);
    }
    public void setJdbc2(java.lang.Boolean jdbc2) {
        this.jdbc2_ = jdbc2;
    }

    /* for an attribute property */
    public final java.lang.String getHibernateDialect() {
        return hibernateDialect_;
	}
    public final void setHibernateDialect(final java.lang.String hibernateDialect) {
        hibernateDialect_ = hibernateDialect;
	}

    /* for an attribute property */
    public final java.lang.String getCharencoding() {
        return charencoding_;
	}
    public final void setCharencoding(final java.lang.String charencoding) {
        charencoding_ = charencoding;
	}

    /**
     * Unset reads as false. Explicitly storing false still differs from unset in
     * checkAutoReconnect() and in whether the attribute is written.
     */
    public boolean getAutoReconnect() {
        if (autoReconnect_ == null) {
            return false;
        }
        return autoReconnect_.booleanValue();
    }
    public boolean getAutoReconnect(boolean defaultValue) {
        if (autoReconnect_ == null) {
            return defaultValue;
        }
        return autoReconnect_.booleanValue();
    }
    public java.lang.Boolean getAutoReconnectAsBoolean() {
        return autoReconnect_;
    }

    public boolean checkAutoReconnect() {
        return autoReconnect_ != null;
    }
    public void setAutoReconnect(boolean autoReconnect) {
        autoReconnect_ = new Boolean(autoReconnect);
    }
    public void setAutoReconnect(java.lang.Boolean autoReconnect) {
        this.autoReconnect_ = autoReconnect;
    }

    /**
     * Returns -1 when no value is stored. The getter does not clamp or validate, so any stored
     * int, negative or not, comes back unchanged.
     */
    public int getMaxTablenameLength() {
        if (maxTablenameLength_ == null) {
            return -1;
        }
        return maxTablenameLength_.intValue();
    }
    public int getMaxTablenameLength(int defaultValue) {
        if (maxTablenameLength_ == null) {
            return defaultValue;
        }
        return maxTablenameLength_.intValue();
    }
    public java.lang.Integer getMaxTablenameLengthAsInteger() {
        return maxTablenameLength_;
    }

    public boolean checkMaxTablenameLength() {
        return maxTablenameLength_ != null;
    }
    public void setMaxTablenameLength(int maxTablenameLength) {
        maxTablenameLength_ = new Integer(maxTablenameLength);
    }
    public void setMaxTablenameLength(java.lang.Integer maxTablenameLength) {
        this.maxTablenameLength_ = maxTablenameLength;
    }

    /**
     * Same pattern as maxTablenameLength, with -1 returned when unset.
     */
    public int getMaxIndexnameLength() {
        if (maxIndexnameLength_ == null) {
            return -1;
        }
        return maxIndexnameLength_.intValue();
    }
    public int getMaxIndexnameLength(int defaultValue) {
        if (maxIndexnameLength_ == null) {
            return defaultValue;
        }
        return maxIndexnameLength_.intValue();
    }
    public java.lang.Integer getMaxIndexnameLengthAsInteger() {
        return maxIndexnameLength_;
    }

    public boolean checkMaxIndexnameLength() {
        return maxIndexnameLength_ != null;
    }
    public void setMaxIndexnameLength(int maxIndexnameLength) {
        maxIndexnameLength_ = new Integer(maxIndexnameLength);
    }
    public void setMaxIndexnameLength(java.lang.Integer maxIndexnameLength) {
        this.maxIndexnameLength_ = maxIndexnameLength;
    }

    /**
     * Same pattern as maxTablenameLength, with -1 returned when unset.
     */
    public int getMaxColumnnameLength() {
        if (maxColumnnameLength_ == null) {
            return -1;
        }
        return maxColumnnameLength_.intValue();
    }
    public int getMaxColumnnameLength(int defaultValue) {
        if (maxColumnnameLength_ == null) {
            return defaultValue;
        }
        return maxColumnnameLength_.intValue();
    }
    public java.lang.Integer getMaxColumnnameLengthAsInteger() {
        return maxColumnnameLength_;
    }

    public boolean checkMaxColumnnameLength() {
        return maxColumnnameLength_ != null;
    }
    public void setMaxColumnnameLength(int maxColumnnameLength) {
        maxColumnnameLength_ = new Integer(maxColumnnameLength);
    }
    public void setMaxColumnnameLength(java.lang.Integer maxColumnnameLength) {
        this.maxColumnnameLength_ = maxColumnnameLength;
    }

    /* for an attribute property */
    public final java.lang.String getMaxLengthStringDataType() {
        return maxLengthStringDataType_;
	}
    public final void setMaxLengthStringDataType(final java.lang.String maxLengthStringDataType) {
        maxLengthStringDataType_ = maxLengthStringDataType;
	}

    /* for an attribute property */
    public final java.lang.String getCharacterLargeObjectDataType() {
        return characterLargeObjectDataType_;
	}
    public final void setCharacterLargeObjectDataType(final java.lang.String characterLargeObjectDataType) {
        characterLargeObjectDataType_ = characterLargeObjectDataType;
	}

    /**
     * Unset reads as true, matching the jdbc2 pattern. An explicit false is needed to turn it off.
     */
    public boolean getSupportTimeDataType() {
        if (supportTimeDataType_ == null) {
            return true;
        }
        return supportTimeDataType_.booleanValue();
    }
    public boolean getSupportTimeDataType(boolean defaultValue) {
        if (supportTimeDataType_ == null) {
            return defaultValue;
        }
        return supportTimeDataType_.booleanValue();
    }
    public java.lang.Boolean getSupportTimeDataTypeAsBoolean() {
        return supportTimeDataType_;
    }

    public boolean checkSupportTimeDataType() {
        return supportTimeDataType_ != null;
    }
    public void setSupportTimeDataType(boolean supportTimeDataType) {
        supportTimeDataType_ = new Boolean(supportTimeDataType);
    }
    public void setSupportTimeDataType(java.lang.Boolean supportTimeDataType) {
        this.supportTimeDataType_ = supportTimeDataType;
    }

    /* for an attribute property */
    public final java.lang.String getSearchStringEscapeInLike() {
        return searchStringEscapeInLike_;
	}
    public final void setSearchStringEscapeInLike(final java.lang.String searchStringEscapeInLike) {
        searchStringEscapeInLike_ = searchStringEscapeInLike;
	}

    /* for an attribute property */
    public final java.lang.String getCreateSequenceDDL() {
        return createSequenceDDL_;
	}
    public final void setCreateSequenceDDL(final java.lang.String createSequenceDDL) {
        createSequenceDDL_ = createSequenceDDL;
	}

    /* for an attribute property */
    public final java.lang.String getSequenceDML() {
        return sequenceDML_;
	}
    public final void setSequenceDML(final java.lang.String sequenceDML) {
        sequenceDML_ = sequenceDML;
	}

    /* for an attribute property */
    public final java.lang.String getDropIndexDDL() {
        return dropIndexDDL_;
	}
    public final void setDropIndexDDL(final java.lang.String dropIndexDDL) {
        dropIndexDDL_ = dropIndexDDL;
	}

    /* for an attribute property */
    public final java.lang.String getSpringBatchDDL() {
        return springBatchDDL_;
	}
    public final void setSpringBatchDDL(final java.lang.String springBatchDDL) {
        springBatchDDL_ = springBatchDDL;
	}

    /* for an attribute property */
    public final java.lang.String getMasterDDL() {
        return masterDDL_;
	}
    public final void setMasterDDL(final java.lang.String masterDDL) {
        masterDDL_ = masterDDL;
	}

    /* for an attribute property */
    public final java.lang.String getValidationQuery() {
        return validationQuery_;
	}
    public final void setValidationQuery(final java.lang.String validationQuery) {
        validationQuery_ = validationQuery;
	}

    /* for an attribute property */
    public final java.lang.String getConnectionInitSqls() {
        return connectionInitSqls_;
	}
    public final void setConnectionInitSqls(final java.lang.String connectionInitSqls) {
        connectionInitSqls_ = connectionInitSqls;
	}

    /* for an attribute property */
    public final java.lang.String getSessionFactory() {
        return sessionFactory_;
	}
    public final void setSessionFactory(final java.lang.String sessionFactory) {
        sessionFactory_ = sessionFactory;
	}

    /* for an attribute property */
    public final java.lang.String getTransactionManager() {
        return transactionManager_;
	}
    public final void setTransactionManager(final java.lang.String transactionManager) {
        transactionManager_ = transactionManager;
	}

    /* for an attribute property */
    public final java.lang.String getHibernateSchema() {
        return hibernateSchema_;
	}
    public final void setHibernateSchema(final java.lang.String hibernateSchema) {
        hibernateSchema_ = hibernateSchema;
	}

    /**
     * Unset reads as false. getColumnDefault(true) lets the caller flip that fallback without
     * storing anything.
     */
    public boolean getColumnDefault() {
        if (columnDefault_ == null) {
            return false;
        }
        return columnDefault_.booleanValue();
    }
    public boolean getColumnDefault(boolean defaultValue) {
        if (columnDefault_ == null) {
            return defaultValue;
        }
        return columnDefault_.booleanValue();
    }
    public java.lang.Boolean getColumnDefaultAsBoolean() {
        return columnDefault_;
    }

    public boolean checkColumnDefault() {
        return columnDefault_ != null;
    }
    public void setColumnDefault(boolean columnDefault) {
        columnDefault_ = new Boolean(columnDefault);
    }
    public void setColumnDefault(java.lang.Boolean columnDefault) {
        this.columnDefault_ = columnDefault;
    }

    /**
     * Unset reads as false. The flag is only stored and reported by this class; nothing here acts
     * on it.
     */
    public boolean getEncryptopassword() {
        if (encryptopassword_ == null) {
            return false;
        }
        return encryptopassword_.booleanValue();
    }
    public boolean getEncryptopassword(boolean defaultValue) {
        if (encryptopassword_ == null) {
            return defaultValue;
        }
        return encryptopassword_.booleanValue();
    }
    public java.lang.Boolean getEncryptopasswordAsBoolean() {
        return encryptopassword_;
    }

    public boolean checkEncryptopassword() {
        return encryptopassword_ != null;
    }
    public void setEncryptopassword(boolean encryptopassword) {
        encryptopassword_ = new Boolean(encryptopassword);
    }
    public void setEncryptopassword(java.lang.Boolean encryptopassword) {
        this.encryptopassword_ = encryptopassword;
    }

    /* for an attribute property */
    public final java.lang.String getDropSequenceDDL() {
        return dropSequenceDDL_;
	}
    public final void setDropSequenceDDL(final java.lang.String dropSequenceDDL) {
        dropSequenceDDL_ = dropSequenceDDL;
	}

    /* for an attribute property */
    public final java.lang.String getCreateIndexDDL() {
        return createIndexDDL_;
	}
    public final void setCreateIndexDDL(final java.lang.String createIndexDDL) {
        createIndexDDL_ = createIndexDDL;
	}

    /* for an attribute property */
    public final java.lang.String getJfcworkstateCreateIndexDDL() {
        return jfcworkstateCreateIndexDDL_;
	}
    public final void setJfcworkstateCreateIndexDDL(final java.lang.String jfcworkstateCreateIndexDDL) {
        jfcworkstateCreateIndexDDL_ = jfcworkstateCreateIndexDDL;
	}

    /* for an attribute property */
    public final java.lang.String getJfcworkstateDropIndexDDL() {
        return jfcworkstateDropIndexDDL_;
	}
    public final void setJfcworkstateDropIndexDDL(final java.lang.String jfcworkstateDropIndexDDL) {
        jfcworkstateDropIndexDDL_ = jfcworkstateDropIndexDDL;
	}

    /* for a class property */
    public final jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore getQuartzJDBCJobstore() {
        return quartzJDBCJobstore_;
    }
    /**
     * Replaces the child and, when it is non-null, makes this node its parent and gives it this
     * node's current context. A previously attached child is dropped without its parent link being
     * reset. Null simply detaches the field.
     */
    public final void setQuartzJDBCJobstore(final jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore quartzJDBCJobstore) {
        quartzJDBCJobstore_ = quartzJDBCJobstore;
        if (quartzJDBCJobstore != null) {
            quartzJDBCJobstore.rSetParentRNode(this);
        }
        if (quartzJDBCJobstore!= null ) {
            // The context handed over is this node's own field, which may be null even when an
            // ancestor holds one. A later rSetRContext on this node reaches the child anyway
            // through rGetRNodes.
            quartzJDBCJobstore.rSetRContext(rGetRContext());
        }
    }

    /* for a class property */
    public final jp.dravovio.jfc.gen.appschema.SchemaMigration getSchemaMigration() {
        return schemaMigration_;
    }
    /**
     * Same attach rules as setQuartzJDBCJobstore: stores the child, sets its parent to this node
     * and passes down the current context.
     */
    public final void setSchemaMigration(final jp.dravovio.jfc.gen.appschema.SchemaMigration schemaMigration) {
        schemaMigration_ = schemaMigration;
        if (schemaMigration != null) {
            schemaMigration.rSetParentRNode(this);
        }
        if (schemaMigration!= null ) {
            schemaMigration.rSetRContext(rGetRContext());
        }
    }

    /* for a class property */
    public final jp.dravovio.jfc.gen.appschema.RdbSetting getRdbSetting() {
        return rdbSetting_;
    }
    /**
     * Same attach rules as setQuartzJDBCJobstore: stores the child, sets its parent to this node
     * and passes down the current context.
     */
    public final void setRdbSetting(final jp.dravovio.jfc.gen.appschema.RdbSetting rdbSetting) {
        rdbSetting_ = rdbSetting;
        if (rdbSetting != null) {
            rdbSetting.rSetParentRNode(this);
        }
        if (rdbSetting!= null ) {
            rdbSetting.rSetRContext(rGetRContext());
        }
    }


    // UAsText
    public String makeTextDocument() {
        // Serializes into an in-memory buffer and returns its contents. The text holds only the
        // element itself, with no XML declaration.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    public void makeTextElement(StringBuffer buffer) {
        // Writes attributes in the same fixed order as makeElement, so the DOM and text outputs
        // list them alike. Each attribute is written only when its field is non-null.
        buffer.append("<database");
        // attribute
        // type
        if (type_ != null) {
            // Presence is decided by the field, while the value comes from the getter. Since the
            // field is non-null at this point, the getter returns it and never a default.
            buffer.append(" type=\"");
                // String values pass through URelaxer.escapeAttrQuot before being placed between
                // the double quotes that delimit the attribute.
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }
        // name
        if (name_ != null) {
            buffer.append(" name=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.append("\"");
        }
        // version
        if (version_ != null) {
            buffer.append(" version=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getVersion())));
            buffer.append("\"");
        }
        // driver
        if (driver_ != null) {
            buffer.append(" driver=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDriver())));
            buffer.append("\"");
        }
        // url
        if (url_ != null) {
            buffer.append(" url=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUrl())));
            buffer.append("\"");
        }
        // user
        if (user_ != null) {
            buffer.append(" user=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUser())));
            buffer.append("\"");
        }
        // password
        if (password_ != null) {
            buffer.append(" password=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
            buffer.append("\"");
        }
        // maxCount
        if (maxCount_ != null) {
            buffer.append(" maxCount=\"");
                // Integer values are converted with URelaxer.getString and written without the
                // escaping step used for string attributes.
                buffer.append(URelaxer.getString(getMaxCount()));
            buffer.append("\"");
        }
        // minCount
        if (minCount_ != null) {
            buffer.append(" minCount=\"");
                buffer.append(URelaxer.getString(getMinCount()));
            buffer.append("\"");
        }
        // maxActive
        if (maxActive_ != null) {
            buffer.append(" maxActive=\"");
                buffer.append(URelaxer.getString(getMaxActive()));
            buffer.append("\"");
        }
        // maxIdle
        if (maxIdle_ != null) {
            buffer.append(" maxIdle=\"");
                buffer.append(URelaxer.getString(getMaxIdle()));
            buffer.append("\"");
        }
        // maxWait
        if (maxWait_ != null) {
            buffer.append(" maxWait=\"");
                buffer.append(URelaxer.getString(getMaxWait()));
            buffer.append("\"");
        }
        // quoteid
        if (quoteid_ != null) {
            buffer.append(" quoteid=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getQuoteid())));
            buffer.append("\"");
        }
        // quotewhere
        if (quotewhere_ != null) {
            buffer.append(" quotewhere=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getQuotewhere())));
            buffer.append("\"");
        }
        // quoteidinwhere
        if (quoteidinwhere_ != null) {
            buffer.append(" quoteidinwhere=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getQuoteidinwhere())));
            buffer.append("\"");
        }
        // quoteid_for_hibernate
        if (quoteidForHibernate_ != null) {
            buffer.append(" quoteid_for_hibernate=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getQuoteidForHibernate())));
            buffer.append("\"");
        }
        // tablename_separator_for_hibernate
        if (tablenameSeparatorForHibernate_ != null) {
            buffer.append(" tablename_separator_for_hibernate=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTablenameSeparatorForHibernate())));
            buffer.append("\"");
        }
        // jdbc2
        if (jdbc2_ != null) {
            buffer.append(" jdbc2=\"");
                buffer.append(URelaxer.getString(getJdbc2()));
            buffer.append("\"");
        }
        // hibernate_dialect
        if (hibernateDialect_ != null) {
            buffer.append(" hibernate_dialect=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHibernateDialect())));
            buffer.append("\"");
        }
        // charencoding
        if (charencoding_ != null) {
            buffer.append(" charencoding=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCharencoding())));
            buffer.append("\"");
        }
        // autoReconnect
        if (autoReconnect_ != null) {
            buffer.append(" autoReconnect=\"");
                buffer.append(URelaxer.getString(getAutoReconnect()));
            buffer.append("\"");
        }
        // maxTablenameLength
        if (maxTablenameLength_ != null) {
            buffer.append(" maxTablenameLength=\"");
                buffer.append(URelaxer.getString(getMaxTablenameLength()));
            buffer.append("\"");
        }
        // maxIndexnameLength
        if (maxIndexnameLength_ != null) {
            buffer.append(" maxIndexnameLength=\"");
                buffer.append(URelaxer.getString(getMaxIndexnameLength()));
            buffer.append("\"");
        }
        // maxColumnnameLength
        if (maxColumnnameLength_ != null) {
            buffer.append(" maxColumnnameLength=\"");
                buffer.append(URelaxer.getString(getMaxColumnnameLength()));
            buffer.append("\"");
        }
        // maxLengthStringDataType
        if (maxLengthStringDataType_ != null) {
            buffer.append(" maxLengthStringDataType=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMaxLengthStringDataType())));
            buffer.append("\"");
        }
        // characterLargeObjectDataType
        if (characterLargeObjectDataType_ != null) {
            buffer.append(" characterLargeObjectDataType=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCharacterLargeObjectDataType())));
            buffer.append("\"");
        }
        // supportTimeDataType
        if (supportTimeDataType_ != null) {
            buffer.append(" supportTimeDataType=\"");
                buffer.append(URelaxer.getString(getSupportTimeDataType()));
            buffer.append("\"");
        }
        // searchStringEscapeInLike
        if (searchStringEscapeInLike_ != null) {
            buffer.append(" searchStringEscapeInLike=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSearchStringEscapeInLike())));
            buffer.append("\"");
        }
        // createSequenceDDL
        if (createSequenceDDL_ != null) {
            buffer.append(" createSequenceDDL=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateSequenceDDL())));
            buffer.append("\"");
        }
        // sequenceDML
        if (sequenceDML_ != null) {
            buffer.append(" sequenceDML=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSequenceDML())));
            buffer.append("\"");
        }
        // dropIndexDDL
        if (dropIndexDDL_ != null) {
            buffer.append(" dropIndexDDL=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDropIndexDDL())));
            buffer.append("\"");
        }
        // springBatchDDL
        if (springBatchDDL_ != null) {
            buffer.append(" springBatchDDL=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSpringBatchDDL())));
            buffer.append("\"");
        }
        // masterDDL
        if (masterDDL_ != null) {
            buffer.append(" masterDDL=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMasterDDL())));
            buffer.append("\"");
        }
        // validationQuery
        if (validationQuery_ != null) {
            buffer.append(" validationQuery=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValidationQuery())));
            buffer.append("\"");
        }
        // connectionInitSqls
        if (connectionInitSqls_ != null) {
            buffer.append(" connectionInitSqls=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getConnectionInitSqls())));
            buffer.append("\"");
        }
        // sessionFactory
        if (sessionFactory_ != null) {
            buffer.append(" sessionFactory=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSessionFactory())));
            buffer.append("\"");
        }
        // transactionManager
        if (transactionManager_ != null) {
            buffer.append(" transactionManager=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTransactionManager())));
            buffer.append("\"");
        }
        // hibernate_schema
        if (hibernateSchema_ != null) {
            buffer.append(" hibernate_schema=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHibernateSchema())));
            buffer.append("\"");
        }
        // columnDefault
        if (columnDefault_ != null) {
            buffer.append(" columnDefault=\"");
                buffer.append(URelaxer.getString(getColumnDefault()));
            buffer.append("\"");
        }
        // encryptopassword
        if (encryptopassword_ != null) {
            buffer.append(" encryptopassword=\"");
                buffer.append(URelaxer.getString(getEncryptopassword()));
            buffer.append("\"");
        }
        // dropSequenceDDL
        if (dropSequenceDDL_ != null) {
            buffer.append(" dropSequenceDDL=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDropSequenceDDL())));
            buffer.append("\"");
        }
        // createIndexDDL
        if (createIndexDDL_ != null) {
            buffer.append(" createIndexDDL=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateIndexDDL())));
            buffer.append("\"");
        }
        // jfcworkstateCreateIndexDDL
        if (jfcworkstateCreateIndexDDL_ != null) {
            buffer.append(" jfcworkstateCreateIndexDDL=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getJfcworkstateCreateIndexDDL())));
            buffer.append("\"");
        }
        // jfcworkstateDropIndexDDL
        if (jfcworkstateDropIndexDDL_ != null) {
            buffer.append(" jfcworkstateDropIndexDDL=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getJfcworkstateDropIndexDDL())));
            buffer.append("\"");
        }
        // The start tag is always closed with ">" and a separate end tag follows. An element
        // without children comes out as "<database ...></database>", never as a self-closing tag.
        buffer.append(">");
        // class nodes
        // quartzJDBCJobstore
        if (quartzJDBCJobstore_ != null)
            quartzJDBCJobstore_.makeTextElement(buffer);
        // schemaMigration
        if (schemaMigration_ != null)
            schemaMigration_.makeTextElement(buffer);
        // rdbSetting
        if (rdbSetting_ != null)
            rdbSetting_.makeTextElement(buffer);
        // Written after the children, which must each append a complete element of their own for
        // the text to stay well formed.
        buffer.append("</database>");
    }

    /**
     * Same output as the StringBuffer overload, streamed to a Writer. The first write failure
     * aborts with IOException and leaves partial text in the sink. The writer is neither flushed
     * nor closed here.
     */
    public void makeTextElement(Writer buffer) throws IOException {
        buffer.write("<database");
        // attribute
        // type
        if (type_ != null) {
            buffer.write(" type=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        // name
        if (name_ != null) {
            buffer.write(" name=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.write("\"");
        }
        // version
        if (version_ != null) {
            buffer.write(" version=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getVersion())));
            buffer.write("\"");
        }
        // driver
        if (driver_ != null) {
            buffer.write(" driver=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDriver())));
            buffer.write("\"");
        }
        // url
        if (url_ != null) {
            buffer.write(" url=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUrl())));
            buffer.write("\"");
        }
        // user
        if (user_ != null) {
            buffer.write(" user=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUser())));
            buffer.write("\"");
        }
        // password
        if (password_ != null) {
            buffer.write(" password=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
            buffer.write("\"");
        }
        // maxCount
        if (maxCount_ != null) {
            buffer.write(" maxCount=\"");
                buffer.write(URelaxer.getString(getMaxCount()));
            buffer.write("\"");
        }
        // minCount
        if (minCount_ != null) {
            buffer.write(" minCount=\"");
                buffer.write(URelaxer.getString(getMinCount()));
            buffer.write("\"");
        }
        // maxActive
        if (maxActive_ != null) {
            buffer.write(" maxActive=\"");
                buffer.write(URelaxer.getString(getMaxActive()));
            buffer.write("\"");
        }
        // maxIdle
        if (maxIdle_ != null) {
            buffer.write(" maxIdle=\"");
                buffer.write(URelaxer.getString(getMaxIdle()));
            buffer.write("\"");
        }
        // maxWait
        if (maxWait_ != null) {
            buffer.write(" maxWait=\"");
                buffer.write(URelaxer.getString(getMaxWait()));
            buffer.write("\"");
        }
        // quoteid
        if (quoteid_ != null) {
            buffer.write(" quoteid=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getQuoteid())));
            buffer.write("\"");
        }
        // quotewhere
        if (quotewhere_ != null) {
            buffer.write(" quotewhere=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getQuotewhere())));
            buffer.write("\"");
        }
        // quoteidinwhere
        if (quoteidinwhere_ != null) {
            buffer.write(" quoteidinwhere=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getQuoteidinwhere())));
            buffer.write("\"");
        }
        // quoteid_for_hibernate
        if (quoteidForHibernate_ != null) {
            buffer.write(" quoteid_for_hibernate=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getQuoteidForHibernate())));
            buffer.write("\"");
        }
        // tablename_separator_for_hibernate
        if (tablenameSeparatorForHibernate_ != null) {
            buffer.write(" tablename_separator_for_hibernate=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTablenameSeparatorForHibernate())));
            buffer.write("\"");
        }
        // jdbc2
        if (jdbc2_ != null) {
            buffer.write(" jdbc2=\"");
                buffer.write(URelaxer.getString(getJdbc2()));
            buffer.write("\"");
        }
        // hibernate_dialect
        if (hibernateDialect_ != null) {
            buffer.write(" hibernate_dialect=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHibernateDialect())));
            buffer.write("\"");
        }
        // charencoding
        if (charencoding_ != null) {
            buffer.write(" charencoding=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCharencoding())));
            buffer.write("\"");
        }
        // autoReconnect
        if (autoReconnect_ != null) {
            buffer.write(" autoReconnect=\"");
                buffer.write(URelaxer.getString(getAutoReconnect()));
            buffer.write("\"");
        }
        // maxTablenameLength
        if (maxTablenameLength_ != null) {
            buffer.write(" maxTablenameLength=\"");
                buffer.write(URelaxer.getString(getMaxTablenameLength()));
            buffer.write("\"");
        }
        // maxIndexnameLength
        if (maxIndexnameLength_ != null) {
            buffer.write(" maxIndexnameLength=\"");
                buffer.write(URelaxer.getString(getMaxIndexnameLength()));
            buffer.write("\"");
        }
        // maxColumnnameLength
        if (maxColumnnameLength_ != null) {
            buffer.write(" maxColumnnameLength=\"");
                buffer.write(URelaxer.getString(getMaxColumnnameLength()));
            buffer.write("\"");
        }
        // maxLengthStringDataType
        if (maxLengthStringDataType_ != null) {
            buffer.write(" maxLengthStringDataType=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMaxLengthStringDataType())));
            buffer.write("\"");
        }
        // characterLargeObjectDataType
        if (characterLargeObjectDataType_ != null) {
            buffer.write(" characterLargeObjectDataType=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCharacterLargeObjectDataType())));
            buffer.write("\"");
        }
        // supportTimeDataType
        if (supportTimeDataType_ != null) {
            buffer.write(" supportTimeDataType=\"");
                buffer.write(URelaxer.getString(getSupportTimeDataType()));
            buffer.write("\"");
        }
        // searchStringEscapeInLike
        if (searchStringEscapeInLike_ != null) {
            buffer.write(" searchStringEscapeInLike=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSearchStringEscapeInLike())));
            buffer.write("\"");
        }
        // createSequenceDDL
        if (createSequenceDDL_ != null) {
            buffer.write(" createSequenceDDL=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateSequenceDDL())));
            buffer.write("\"");
        }
        // sequenceDML
        if (sequenceDML_ != null) {
            buffer.write(" sequenceDML=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSequenceDML())));
            buffer.write("\"");
        }
        // dropIndexDDL
        if (dropIndexDDL_ != null) {
            buffer.write(" dropIndexDDL=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDropIndexDDL())));
            buffer.write("\"");
        }
        // springBatchDDL
        if (springBatchDDL_ != null) {
            buffer.write(" springBatchDDL=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSpringBatchDDL())));
            buffer.write("\"");
        }
        // masterDDL
        if (masterDDL_ != null) {
            buffer.write(" masterDDL=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMasterDDL())));
            buffer.write("\"");
        }
        // validationQuery
        if (validationQuery_ != null) {
            buffer.write(" validationQuery=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValidationQuery())));
            buffer.write("\"");
        }
        // connectionInitSqls
        if (connectionInitSqls_ != null) {
            buffer.write(" connectionInitSqls=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getConnectionInitSqls())));
            buffer.write("\"");
        }
        // sessionFactory
        if (sessionFactory_ != null) {
            buffer.write(" sessionFactory=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSessionFactory())));
            buffer.write("\"");
        }
        // transactionManager
        if (transactionManager_ != null) {
            buffer.write(" transactionManager=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTransactionManager())));
            buffer.write("\"");
        }
        // hibernate_schema
        if (hibernateSchema_ != null) {
            buffer.write(" hibernate_schema=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHibernateSchema())));
            buffer.write("\"");
        }
        // columnDefault
        if (columnDefault_ != null) {
            buffer.write(" columnDefault=\"");
                buffer.write(URelaxer.getString(getColumnDefault()));
            buffer.write("\"");
        }
        // encryptopassword
        if (encryptopassword_ != null) {
            buffer.write(" encryptopassword=\"");
                buffer.write(URelaxer.getString(getEncryptopassword()));
            buffer.write("\"");
        }
        // dropSequenceDDL
        if (dropSequenceDDL_ != null) {
            buffer.write(" dropSequenceDDL=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDropSequenceDDL())));
            buffer.write("\"");
        }
        // createIndexDDL
        if (createIndexDDL_ != null) {
            buffer.write(" createIndexDDL=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateIndexDDL())));
            buffer.write("\"");
        }
        // jfcworkstateCreateIndexDDL
        if (jfcworkstateCreateIndexDDL_ != null) {
            buffer.write(" jfcworkstateCreateIndexDDL=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJfcworkstateCreateIndexDDL())));
            buffer.write("\"");
        }
        // jfcworkstateDropIndexDDL
        if (jfcworkstateDropIndexDDL_ != null) {
            buffer.write(" jfcworkstateDropIndexDDL=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJfcworkstateDropIndexDDL())));
            buffer.write("\"");
        }
        buffer.write(">");
        // class nodes
        // quartzJDBCJobstore
        if (quartzJDBCJobstore_ != null)
            quartzJDBCJobstore_.makeTextElement(buffer);
        // schemaMigration
        if (schemaMigration_ != null)
            schemaMigration_.makeTextElement(buffer);
        // rdbSetting
        if (rdbSetting_ != null)
            rdbSetting_.makeTextElement(buffer);
        buffer.write("</database>");
    }

    /**
     * Same output, sent to a PrintWriter. PrintWriter does not throw IOException, so any write
     * failure is only visible through its checkError method.
     */
    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<database");
        // attribute
        // type
        if (type_ != null) {
            buffer.print(" type=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        // name
        if (name_ != null) {
            buffer.print(" name=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.print("\"");
        }
        // version
        if (version_ != null) {
            buffer.print(" version=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getVersion())));
            buffer.print("\"");
        }
        // driver
        if (driver_ != null) {
            buffer.print(" driver=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDriver())));
            buffer.print("\"");
        }
        // url
        if (url_ != null) {
            buffer.print(" url=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUrl())));
            buffer.print("\"");
        }
        // user
        if (user_ != null) {
            buffer.print(" user=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUser())));
            buffer.print("\"");
        }
        // password
        if (password_ != null) {
            buffer.print(" password=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
            buffer.print("\"");
        }
        // maxCount
        if (maxCount_ != null) {
            buffer.print(" maxCount=\"");
                buffer.print(URelaxer.getString(getMaxCount()));
            buffer.print("\"");
        }
        // minCount
        if (minCount_ != null) {
            buffer.print(" minCount=\"");
                buffer.print(URelaxer.getString(getMinCount()));
            buffer.print("\"");
        }
        // maxActive
        if (maxActive_ != null) {
            buffer.print(" maxActive=\"");
                buffer.print(URelaxer.getString(getMaxActive()));
            buffer.print("\"");
        }
        // maxIdle
        if (maxIdle_ != null) {
            buffer.print(" maxIdle=\"");
                buffer.print(URelaxer.getString(getMaxIdle()));
            buffer.print("\"");
        }
        // maxWait
        if (maxWait_ != null) {
            buffer.print(" maxWait=\"");
                buffer.print(URelaxer.getString(getMaxWait()));
            buffer.print("\"");
        }
        // quoteid
        if (quoteid_ != null) {
            buffer.print(" quoteid=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getQuoteid())));
            buffer.print("\"");
        }
        // quotewhere
        if (quotewhere_ != null) {
            buffer.print(" quotewhere=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getQuotewhere())));
            buffer.print("\"");
        }
        // quoteidinwhere
        if (quoteidinwhere_ != null) {
            buffer.print(" quoteidinwhere=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getQuoteidinwhere())));
            buffer.print("\"");
        }
        // quoteid_for_hibernate
        if (quoteidForHibernate_ != null) {
            buffer.print(" quoteid_for_hibernate=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getQuoteidForHibernate())));
            buffer.print("\"");
        }
        // tablename_separator_for_hibernate
        if (tablenameSeparatorForHibernate_ != null) {
            buffer.print(" tablename_separator_for_hibernate=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTablenameSeparatorForHibernate())));
            buffer.print("\"");
        }
        // jdbc2
        if (jdbc2_ != null) {
            buffer.print(" jdbc2=\"");
                buffer.print(URelaxer.getString(getJdbc2()));
            buffer.print("\"");
        }
        // hibernate_dialect
        if (hibernateDialect_ != null) {
            buffer.print(" hibernate_dialect=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHibernateDialect())));
            buffer.print("\"");
        }
        // charencoding
        if (charencoding_ != null) {
            buffer.print(" charencoding=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCharencoding())));
            buffer.print("\"");
        }
        // autoReconnect
        if (autoReconnect_ != null) {
            buffer.print(" autoReconnect=\"");
                buffer.print(URelaxer.getString(getAutoReconnect()));
            buffer.print("\"");
        }
        // maxTablenameLength
        if (maxTablenameLength_ != null) {
            buffer.print(" maxTablenameLength=\"");
                buffer.print(URelaxer.getString(getMaxTablenameLength()));
            buffer.print("\"");
        }
        // maxIndexnameLength
        if (maxIndexnameLength_ != null) {
            buffer.print(" maxIndexnameLength=\"");
                buffer.print(URelaxer.getString(getMaxIndexnameLength()));
            buffer.print("\"");
        }
        // maxColumnnameLength
        if (maxColumnnameLength_ != null) {
            buffer.print(" maxColumnnameLength=\"");
                buffer.print(URelaxer.getString(getMaxColumnnameLength()));
            buffer.print("\"");
        }
        // maxLengthStringDataType
        if (maxLengthStringDataType_ != null) {
            buffer.print(" maxLengthStringDataType=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMaxLengthStringDataType())));
            buffer.print("\"");
        }
        // characterLargeObjectDataType
        if (characterLargeObjectDataType_ != null) {
            buffer.print(" characterLargeObjectDataType=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCharacterLargeObjectDataType())));
            buffer.print("\"");
        }
        // supportTimeDataType
        if (supportTimeDataType_ != null) {
            buffer.print(" supportTimeDataType=\"");
                buffer.print(URelaxer.getString(getSupportTimeDataType()));
            buffer.print("\"");
        }
        // searchStringEscapeInLike
        if (searchStringEscapeInLike_ != null) {
            buffer.print(" searchStringEscapeInLike=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSearchStringEscapeInLike())));
            buffer.print("\"");
        }
        // createSequenceDDL
        if (createSequenceDDL_ != null) {
            buffer.print(" createSequenceDDL=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateSequenceDDL())));
            buffer.print("\"");
        }
        // sequenceDML
        if (sequenceDML_ != null) {
            buffer.print(" sequenceDML=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSequenceDML())));
            buffer.print("\"");
        }
        // dropIndexDDL
        if (dropIndexDDL_ != null) {
            buffer.print(" dropIndexDDL=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDropIndexDDL())));
            buffer.print("\"");
        }
        // springBatchDDL
        if (springBatchDDL_ != null) {
            buffer.print(" springBatchDDL=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSpringBatchDDL())));
            buffer.print("\"");
        }
        // masterDDL
        if (masterDDL_ != null) {
            buffer.print(" masterDDL=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMasterDDL())));
            buffer.print("\"");
        }
        // validationQuery
        if (validationQuery_ != null) {
            buffer.print(" validationQuery=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValidationQuery())));
            buffer.print("\"");
        }
        // connectionInitSqls
        if (connectionInitSqls_ != null) {
            buffer.print(" connectionInitSqls=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getConnectionInitSqls())));
            buffer.print("\"");
        }
        // sessionFactory
        if (sessionFactory_ != null) {
            buffer.print(" sessionFactory=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSessionFactory())));
            buffer.print("\"");
        }
        // transactionManager
        if (transactionManager_ != null) {
            buffer.print(" transactionManager=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTransactionManager())));
            buffer.print("\"");
        }
        // hibernate_schema
        if (hibernateSchema_ != null) {
            buffer.print(" hibernate_schema=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHibernateSchema())));
            buffer.print("\"");
        }
        // columnDefault
        if (columnDefault_ != null) {
            buffer.print(" columnDefault=\"");
                buffer.print(URelaxer.getString(getColumnDefault()));
            buffer.print("\"");
        }
        // encryptopassword
        if (encryptopassword_ != null) {
            buffer.print(" encryptopassword=\"");
                buffer.print(URelaxer.getString(getEncryptopassword()));
            buffer.print("\"");
        }
        // dropSequenceDDL
        if (dropSequenceDDL_ != null) {
            buffer.print(" dropSequenceDDL=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDropSequenceDDL())));
            buffer.print("\"");
        }
        // createIndexDDL
        if (createIndexDDL_ != null) {
            buffer.print(" createIndexDDL=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateIndexDDL())));
            buffer.print("\"");
        }
        // jfcworkstateCreateIndexDDL
        if (jfcworkstateCreateIndexDDL_ != null) {
            buffer.print(" jfcworkstateCreateIndexDDL=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJfcworkstateCreateIndexDDL())));
            buffer.print("\"");
        }
        // jfcworkstateDropIndexDDL
        if (jfcworkstateDropIndexDDL_ != null) {
            buffer.print(" jfcworkstateDropIndexDDL=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJfcworkstateDropIndexDDL())));
            buffer.print("\"");
        }
        buffer.print(">");
        // class nodes
        // quartzJDBCJobstore
        if (quartzJDBCJobstore_ != null)
            quartzJDBCJobstore_.makeTextElement(buffer);
        // schemaMigration
        if (schemaMigration_ != null)
            schemaMigration_.makeTextElement(buffer);
        // rdbSetting
        if (rdbSetting_ != null)
            rdbSetting_.makeTextElement(buffer);
        buffer.print("</database>");
    }
    // UAsTextAttribute
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer buffer) throws IOException {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }

    /**
     * Goes through the getter, so an unset type yields the string form of "hsqldb", not an empty
     * result.
     */
    public java.lang.String getTypeAsString() {
        return URelaxer.getString(getType());
    }

    public java.lang.String getNameAsString() {
        return URelaxer.getString(getName());
    }

    /**
     * version has no default, so an unset value reaches URelaxer.getString as null.
     */
    public java.lang.String getVersionAsString() {
        return URelaxer.getString(getVersion());
    }

    public java.lang.String getDriverAsString() {
        return URelaxer.getString(getDriver());
    }

    public java.lang.String getUrlAsString() {
        return URelaxer.getString(getUrl());
    }

    public java.lang.String getUserAsString() {
        return URelaxer.getString(getUser());
    }

    public java.lang.String getPasswordAsString() {
        return URelaxer.getString(getPassword());
    }

    /**
     * Goes through the int getter, so an unset maxCount is rendered as 20.
     */
    public java.lang.String getMaxCountAsString() {
        return URelaxer.getString(getMaxCount());
    }

    public java.lang.String getMinCountAsString() {
        return URelaxer.getString(getMinCount());
    }

    public java.lang.String getMaxActiveAsString() {
        return URelaxer.getString(getMaxActive());
    }

    public java.lang.String getMaxIdleAsString() {
        return URelaxer.getString(getMaxIdle());
    }

    public java.lang.String getMaxWaitAsString() {
        return URelaxer.getString(getMaxWait());
    }

    public java.lang.String getQuoteidAsString() {
        return URelaxer.getString(getQuoteid());
    }

    public java.lang.String getQuotewhereAsString() {
        return URelaxer.getString(getQuotewhere());
    }

    public java.lang.String getQuoteidinwhereAsString() {
        return URelaxer.getString(getQuoteidinwhere());
    }

    public java.lang.String getQuoteidForHibernateAsString() {
        return URelaxer.getString(getQuoteidForHibernate());
    }

    public java.lang.String getTablenameSeparatorForHibernateAsString() {
        return URelaxer.getString(getTablenameSeparatorForHibernate());
    }

    /**
     * Goes through the boolean getter, so an unset jdbc2 is rendered from true.
     */
    public java.lang.String getJdbc2AsString() {
        return URelaxer.getString(getJdbc2());
    }

    public java.lang.String getHibernateDialectAsString() {
        return URelaxer.getString(getHibernateDialect());
    }

    public java.lang.String getCharencodingAsString() {
        return URelaxer.getString(getCharencoding());
    }

    public java.lang.String getAutoReconnectAsString() {
        return URelaxer.getString(getAutoReconnect());
    }

    public java.lang.String getMaxTablenameLengthAsString() {
        return URelaxer.getString(getMaxTablenameLength());
    }

    public java.lang.String getMaxIndexnameLengthAsString() {
        return URelaxer.getString(getMaxIndexnameLength());
    }

    public java.lang.String getMaxColumnnameLengthAsString() {
        return URelaxer.getString(getMaxColumnnameLength());
    }

    public java.lang.String getMaxLengthStringDataTypeAsString() {
        return URelaxer.getString(getMaxLengthStringDataType());
    }

    public java.lang.String getCharacterLargeObjectDataTypeAsString() {
        return URelaxer.getString(getCharacterLargeObjectDataType());
    }

    public java.lang.String getSupportTimeDataTypeAsString() {
        return URelaxer.getString(getSupportTimeDataType());
    }

    public java.lang.String getSearchStringEscapeInLikeAsString() {
        return URelaxer.getString(getSearchStringEscapeInLike());
    }

    public java.lang.String getCreateSequenceDDLAsString() {
        return URelaxer.getString(getCreateSequenceDDL());
    }

    public java.lang.String getSequenceDMLAsString() {
        return URelaxer.getString(getSequenceDML());
    }

    public java.lang.String getDropIndexDDLAsString() {
        return URelaxer.getString(getDropIndexDDL());
    }

    public java.lang.String getSpringBatchDDLAsString() {
        return URelaxer.getString(getSpringBatchDDL());
    }

    public java.lang.String getMasterDDLAsString() {
        return URelaxer.getString(getMasterDDL());
    }

    public java.lang.String getValidationQueryAsString() {
        return URelaxer.getString(getValidationQuery());
    }

    public java.lang.String getConnectionInitSqlsAsString() {
        return URelaxer.getString(getConnectionInitSqls());
    }

    public java.lang.String getSessionFactoryAsString() {
        return URelaxer.getString(getSessionFactory());
    }

    public java.lang.String getTransactionManagerAsString() {
        return URelaxer.getString(getTransactionManager());
    }

    public java.lang.String getHibernateSchemaAsString() {
        return URelaxer.getString(getHibernateSchema());
    }

    public java.lang.String getColumnDefaultAsString() {
        return URelaxer.getString(getColumnDefault());
    }

    public java.lang.String getEncryptopasswordAsString() {
        return URelaxer.getString(getEncryptopassword());
    }

    public java.lang.String getDropSequenceDDLAsString() {
        return URelaxer.getString(getDropSequenceDDL());
    }

    public java.lang.String getCreateIndexDDLAsString() {
        return URelaxer.getString(getCreateIndexDDL());
    }

    public java.lang.String getJfcworkstateCreateIndexDDLAsString() {
        return URelaxer.getString(getJfcworkstateCreateIndexDDL());
    }

    public java.lang.String getJfcworkstateDropIndexDDLAsString() {
        return URelaxer.getString(getJfcworkstateDropIndexDDL());
    }

    /**
     * String-typed properties are stored as given, including null.
     */
    public void setTypeByString(final java.lang.String string) {
            setType(string);
    }

    public void setNameByString(final java.lang.String string) {
            setName(string);
    }

    public void setVersionByString(final java.lang.String string) {
            setVersion(string);
    }

    public void setDriverByString(final java.lang.String string) {
            setDriver(string);
    }

    public void setUrlByString(final java.lang.String string) {
            setUrl(string);
    }

    public void setUserByString(final java.lang.String string) {
            setUser(string);
    }

    public void setPasswordByString(final java.lang.String string) {
            setPassword(string);
    }

    /**
     * Integer.parseInt is used, so null, blank or non-numeric text such as "20 " throws
     * NumberFormatException and leaves the old value in place. "-5" parses and is stored.
     */
    public void setMaxCountByString(final java.lang.String string) {
            setMaxCount(Integer.parseInt(string));
    }

    public void setMinCountByString(final java.lang.String string) {
            setMinCount(Integer.parseInt(string));
    }

    public void setMaxActiveByString(final java.lang.String string) {
            setMaxActive(Integer.parseInt(string));
    }

    public void setMaxIdleByString(final java.lang.String string) {
            setMaxIdle(Integer.parseInt(string));
    }

    public void setMaxWaitByString(final java.lang.String string) {
            setMaxWait(Integer.parseInt(string));
    }

    public void setQuoteidByString(final java.lang.String string) {
            setQuoteid(string);
    }

    public void setQuotewhereByString(final java.lang.String string) {
            setQuotewhere(string);
    }

    public void setQuoteidinwhereByString(final java.lang.String string) {
            setQuoteidinwhere(string);
    }

    public void setQuoteidForHibernateByString(final java.lang.String string) {
            setQuoteidForHibernate(string);
    }

    public void setTablenameSeparatorForHibernateByString(final java.lang.String string) {
            setTablenameSeparatorForHibernate(string);
    }

    /**
     * The Boolean string constructor yields true only for "true" in any letter case. "TRUE" gives
     * true, while "yes", "1", an empty string or null all store false and make checkJdbc2() true.
     */
    public void setJdbc2ByString(final java.lang.String string) {
            setJdbc2(new Boolean(string).booleanValue());
    }

    public void setHibernateDialectByString(final java.lang.String string) {
            setHibernateDialect(string);
    }

    public void setCharencodingByString(final java.lang.String string) {
            setCharencoding(string);
    }

    public void setAutoReconnectByString(final java.lang.String string) {
            setAutoReconnect(new Boolean(string).booleanValue());
    }

    public void setMaxTablenameLengthByString(final java.lang.String string) {
            setMaxTablenameLength(Integer.parseInt(string));
    }

    public void setMaxIndexnameLengthByString(final java.lang.String string) {
            setMaxIndexnameLength(Integer.parseInt(string));
    }

    public void setMaxColumnnameLengthByString(final java.lang.String string) {
            setMaxColumnnameLength(Integer.parseInt(string));
    }

    public void setMaxLengthStringDataTypeByString(final java.lang.String string) {
            setMaxLengthStringDataType(string);
    }

    public void setCharacterLargeObjectDataTypeByString(final java.lang.String string) {
            setCharacterLargeObjectDataType(string);
    }

    public void setSupportTimeDataTypeByString(final java.lang.String string) {
            setSupportTimeDataType(new Boolean(string).booleanValue());
    }

    public void setSearchStringEscapeInLikeByString(final java.lang.String string) {
            setSearchStringEscapeInLike(string);
    }

    public void setCreateSequenceDDLByString(final java.lang.String string) {
            setCreateSequenceDDL(string);
    }

    public void setSequenceDMLByString(final java.lang.String string) {
            setSequenceDML(string);
    }

    public void setDropIndexDDLByString(final java.lang.String string) {
            setDropIndexDDL(string);
    }

    public void setSpringBatchDDLByString(final java.lang.String string) {
            setSpringBatchDDL(string);
    }

    public void setMasterDDLByString(final java.lang.String string) {
            setMasterDDL(string);
    }

    public void setValidationQueryByString(final java.lang.String string) {
            setValidationQuery(string);
    }

    public void setConnectionInitSqlsByString(final java.lang.String string) {
            setConnectionInitSqls(string);
    }

    public void setSessionFactoryByString(final java.lang.String string) {
            setSessionFactory(string);
    }

    public void setTransactionManagerByString(final java.lang.String string) {
            setTransactionManager(string);
    }

    public void setHibernateSchemaByString(final java.lang.String string) {
            setHibernateSchema(string);
    }

    public void setColumnDefaultByString(final java.lang.String string) {
            setColumnDefault(new Boolean(string).booleanValue());
    }

    public void setEncryptopasswordByString(final java.lang.String string) {
            setEncryptopassword(new Boolean(string).booleanValue());
    }

    public void setDropSequenceDDLByString(final java.lang.String string) {
            setDropSequenceDDL(string);
    }

    public void setCreateIndexDDLByString(final java.lang.String string) {
            setCreateIndexDDL(string);
    }

    public void setJfcworkstateCreateIndexDDLByString(final java.lang.String string) {
            setJfcworkstateCreateIndexDDL(string);
    }

    public void setJfcworkstateDropIndexDDLByString(final java.lang.String string) {
            setJfcworkstateDropIndexDDL(string);
    }

    /**
     * Renders the element as markup text. If serialization throws, the exception is dropped and
     * the default Object string is returned instead.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception e) {}
        return super.toString();
    }

    // implementation of IRNode class

    public final IRNode rGetParentRNode() {
        // Null unless a parent attached this node through one of its child setters.
        return parentRNode_;
    }

    /**
     * Only updates the link; it does not add this node to the new parent's children.
     */
    public final void rSetParentRNode(IRNode node) {
        parentRNode_ = node;
    }

    /**
     * Collects the present children in the fixed order quartzJDBCJobstore, schemaMigration,
     * rdbSetting. The array length runs from 0 to 3 and never holds null entries.
     */
    public IRNode[] rGetRNodes() {
        java.util.List classNodes = new java.util.ArrayList();
        if (quartzJDBCJobstore_ != null) {
            classNodes.add( quartzJDBCJobstore_);
        }
        if (schemaMigration_ != null) {
            classNodes.add( schemaMigration_);
        }
        if (rdbSetting_ != null) {
            classNodes.add( rdbSetting_);
        }
        IRNode[] nodes = new IRNode[classNodes.size()];
        // The pre-sized array is filled in place and returned, so the caller gets a plain IRNode
        // array.
        return (IRNode[]) classNodes.toArray(nodes);
    }

    final public RContext rGetRContext() {
        return rContext_;
    }
    final public void rSetRContext(RContext context) {
        // Stores the context first and then pushes it to each child present at this moment. Each
        // child's own rSetRContext carries it further down, so one call updates the whole subtree.
        rContext_ = context;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i=0;i<contextRNodes.length;i++) {
            contextRNodes[i].rSetRContext( rContext_);
        }
    }

    /**
     * Walks up the parent chain until some node holds a context. For example, if this node has
     * none but its parent does, the parent's context is returned. Null comes back only when no
     * node up to the root has one.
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

    // static method
    // UMatch
    public static boolean isMatch(Element element) {
        // Rejects any element that is not a "database" target before looking at its children.
        if (!URelaxer.isTargetElement( element, "database")) {
            return false;
        }
        RStack target;
        // A separate RStack over the candidate lets the greedy checks below consume children
        // without touching the stack used later by init.
        target = new RStack(element);
        boolean $match$ = false;
        // class nodes
        if (jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore.isMatchHungry(target)) {
        }
        // Each optional child may be consumed at most once, and only in this order. For children
        // [schemaMigration, quartzJDBCJobstore], schemaMigration is consumed but
        // quartzJDBCJobstore is left over, so the match fails.
        if (jp.dravovio.jfc.gen.appschema.SchemaMigration.isMatchHungry(target)) {
        }
        if (jp.dravovio.jfc.gen.appschema.RdbSetting.isMatchHungry(target)) {
        }
        // Anything left unconsumed, such as an unknown child or a repeated one, makes the element
        // not match.
        if (!target.isEmptyElement()) {
            return false;
        }
        return true;
    }

    public static boolean isMatch(RStack stack) {
        // Only peeks, so the stack is unchanged whatever the result. An empty stack gives false.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    public static boolean isMatchHungry(RStack stack) {
        // Peeks first; an empty stack gives false without touching it.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch( element)) {
            // Consumes the element only on a successful match, so a failed check leaves the stack
            // as it was for the next candidate type.
            stack.popElement();
            return true;
        }
        return false;
    }
}
