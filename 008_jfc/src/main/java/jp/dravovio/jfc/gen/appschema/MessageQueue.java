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
 * メッセージキューへの接続情報を定義します。
 */
public class MessageQueue implements Serializable, Cloneable, IRNode, IEnvironmentChoice
{
    /**
     * A constant expressing {@link MessageQueue#getType MessageQueue.type} attribute is RabbitMQ.
     */
    public static final String TYPE_RABBITMQ = "RabbitMQ";

    /**
     * A constant expressing {@link MessageQueue#getType MessageQueue.type} attribute is ActiveMQ.
     */
    public static final String TYPE_ACTIVEMQ = "ActiveMQ";

    //
    // Constructors
    //

    /**
     * Creates a new instance of this class.
     */
    public MessageQueue()
    {
    }

    /**
     * Creates a new instance of this class with its original.
     * @param source an original XML node
     */
    public MessageQueue(final MessageQueue source)
    {
        // Copies the source as setup(MessageQueue) does, keeping absent attributes absent.
        setup(source);
    }

    /**
     * Creates a new instance of this class with an element.
     * @param stack a stack whose top is sensible as this object
     */
    public MessageQueue(final RStack stack)
    {
        setup(stack);
    }

    /**
     * Creates a new instance of this class with an XML tree.
     * @param doc an XML tree
     */
    public MessageQueue(final Document doc)
    {
        // Only the document's root element is read.
        setup(doc.getDocumentElement());
    }

    /**
     * Creates a new instance of this class with an XML node.
     * @param element a XML element
     */
    public MessageQueue(final Element element)
    {
        setup(element);
    }

    /**
     * Creates a new instance of this class with an XML document file.
     * @param file a XML document file
     * @throws IOException when an IO error
     * @throws SAXException when a SAX error
     * @throws ParserConfigurationException when a XML parser config error
     */
    public MessageQueue(final File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file);
    }

    /**
     * Creates a new instance of this class with an XML document file specified by a URI.
     * @param uri a URI of an XML document file
     * @throws IOException when an IO error
     * @throws SAXException when a SAX error
     * @throws ParserConfigurationException when a XML parser config error
     */
    public MessageQueue(final String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(uri);
    }

    /**
     * Creates a new instance of this class with an XML document file specified by a URL.
     * @param url a URL of an XML document file
     * @throws IOException when an IO error
     * @throws SAXException when a SAX error
     * @throws ParserConfigurationException when a XML parser config error
     */
    public MessageQueue(final URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(url);
    }

    /**
     * Creates a new instance of this class with an XML document read from an input stream.
     * @param in an input stream of an XML document
     * @throws IOException when an IO error
     * @throws SAXException when a SAX error
     * @throws ParserConfigurationException when a XML parser config error
     */
    public MessageQueue(final InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(in);
    }

    /**
     * Creates a new instance of this class with an XML document file specified by an input source.
     * @param is an input source to an XML document
     * @throws IOException when an IO error
     * @throws SAXException when a SAX error
     * @throws ParserConfigurationException when a XML parser config error
     */
    public MessageQueue(final InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(is);
    }

    /**
     * Creates a new instance of this class with an XML document file specified by a reader.
     * @param reader an XML document file specified by a reader
     * @throws IOException when an IO error
     * @throws SAXException when a SAX error
     * @throws ParserConfigurationException when a XML parser config error
     */
    public MessageQueue(final Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Copies a original object to this object.
     */
    public void setup(final MessageQueue source)
    {
        // Copies the raw attribute values, so an attribute absent in the source stays absent in
        // the copy rather than taking its getter default.
        setType(source.type_);
        setHost(source.getHost());
        setPort(source.getPortAsInteger());
        setUsername(source.getUsername());
        setPassword(source.getPassword());
        setCreateQueues(source.getCreateQueues());
        setEnableJob(source.getEnableJobAsBoolean());
        setListenJobQueues(source.getListenJobQueues());
        setPrimary(source.getPrimaryAsBoolean());
        // Cleared first, so setting up an existing object replaces its params instead of appending
        // to them.
        param_.clear();
        for (int i = 0, size = source.param_.size(); i < size; i++)
        {
            // Each param is cloned, so the two objects never share Param instances. addParam then
            // makes this object the clone's parent.
            addParam((Param)source.getParam(i).clone());
        }
    }

    /**
     * Initialize this object with an XML Document.
     */
    public void setup(final Document doc)
    {
        setup(doc.getDocumentElement());
    }

    /**
     * Initialize this object with an XML element.
     */
    public void setup(final Element element)
    {
        init(element);
    }

    /**
     * Initialize this object with an XML element.
     */
    public void setup(final RStack stack)
    {
        // Pops the element, so the caller's stack moves past it. The constructor taking an RStack
        // does the same.
        init(stack.popElement());
    }

    private void init(final Element element)
    {
        final IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory();
        // The element's children are read through a stack of their own, separate from any stack
        // the element came from.
        final RStack stack = new RStack(element);

    // Every attribute field is reassigned from the element, so nothing from an earlier setup
    // carries over.
    type_ = URelaxer.getAttributePropertyAsString(element, "type");

    host_ = URelaxer.getAttributePropertyAsString(element, "host");

    port_ = URelaxer.getAttributePropertyAsIntObject(element, "port");

    username_ = URelaxer.getAttributePropertyAsString(element, "username");

    password_ = URelaxer.getAttributePropertyAsString(element, "password");

    createQueues_ = URelaxer.getAttributePropertyAsString(element, "createQueues");

    enableJob_ = URelaxer.getAttributePropertyAsBooleanObject(element, "enableJob");

    listenJobQueues_ = URelaxer.getAttributePropertyAsString(element, "listenJobQueues");

    primary_ = URelaxer.getAttributePropertyAsBooleanObject(element, "primary");

        param_.clear();
        // Reads params in document order and stops at the first child that is not a param.
        // Anything after it is ignored here, whereas isMatch rejects such an element.
        while (Param.isMatch(stack))
        {
            addParam(appschemaFactory.createParam(stack));
        }
    }

    /**
     * Creates an new MessageQueue instance which have same attribute values and tree as this object.
     * @return the new generated object
     */
    public Object clone()
    {
        // The copy is built by the factory, so its class is whatever the factory creates. See
        // setup(MessageQueue) for how absent attributes are copied.
        final IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory();
        return appschemaFactory.createMessageQueue(this);
    }

    /**
     * Creates an XML element representing this object.
     * @param parent a parent(Document or Element) of the result element
     */
    public void makeElement(final Node parent)
    {
        final Document doc;
        // A Document's getOwnerDocument returns null, so a Document parent is used directly as the
        // owner.
        if (parent instanceof Document)
        {
            doc = (Document)parent;
        }
        else
        {
            doc = parent.getOwnerDocument();
        }
        final Element element = doc.createElement("messageQueue");
        // Only fields that were set are written. A value seen through a getter default, such as
        // type RabbitMQ or port -1, is never emitted for an object that lacks it.
        if (type_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }
        if (host_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "host", host_);
        }
        if (port_ != null)
        {
            URelaxer.setAttributePropertyByInt(element, "port", port_);
        }
        if (username_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "username", username_);
        }
        if (password_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "password", password_);
        }
        if (createQueues_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "createQueues", createQueues_);
        }
        if (enableJob_ != null)
        {
            URelaxer.setAttributePropertyByBoolean(element, "enableJob", enableJob_);
        }
        if (listenJobQueues_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "listenJobQueues", listenJobQueues_);
        }
        if (primary_ != null)
        {
            URelaxer.setAttributePropertyByBoolean(element, "primary", primary_);
        }
        // Params are written as child elements in list order, and the element is attached to
        // parent only after they are all in place.
        for (int i = 0, size = param_.size(); i < size; i++)
        {
            final Param param = (Param)param_.get(i);
            param.makeElement(element);
        }
        parent.appendChild(element);
    }

    /**
     * Initialize this objects with an XML document file.
     */
    public void setup(final File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        // The file is turned into a URL and parsed through the URL overload.
        setup(file.toURL());
    }

    /**
     * Initialize this objects with an XML document file specified by a URI.
     */
    public void setup(final String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(uri, 0));
    }

    /**
     * Initialize this objects with an XML document file specified by a URL.
     */
    public void setup(final URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, 0));
    }

    /**
     * Initialize this objects with an XML document file specified by an input stream.
     */
    public void setup(final InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(in, 0));
    }

    /**
     * Initialize this objects with an XML document file specified by an input sourrce.
     */
    public void setup(final InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(is, 0));
    }

    /**
     * Initialize this objects with an XML document file specified by a reader.
     */
    public void setup(final Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Creates an XML document represented by this object.
     */
    public Document makeDocument()
        throws ParserConfigurationException
    {
        final Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    //
    // Setter and Getter of type_
    //

    /**
     * The "type" attribute.
     * - attribute description -
     * This attribute setting is RabbitMQ or ActiveMQ.
     * - end -
     * Default value is RabbitMQ.
     * @return a returned value
     */
    public final String getType()
    {
        // Never returns null. An absent type reads as RabbitMQ, the same as an explicit RabbitMQ.
        if (type_ == null)
        {
            return TYPE_RABBITMQ;
        }
        return type_;
    }

    /**
     * Sets a value to the {@link #getType "type" attribute}.
     * @param type a value to be set
     */
    public final void setType(final String type)
    {
        type_ = type;
    }

    //
    // Setter and Getter of host_
    //

    /**
     * The "host" attribute.
     * - attribute description -
     * This attribute setting is IP address or domain name.
     * - end -
     * @return a returned value, or null when not exists
     */
    public final String getHost()
    {
        return host_;
    }

    /**
     * Sets a value to the {@link #getHost "host" attribute}.
     * @param host a value to be set
     */
    public final void setHost(final String host)
    {
        host_ = host;
    }

    //
    // Setter and Getter of port_
    //

    /**
     * The "port" attribute.
     * - attribute description -
     * A port number this application connects.
     * - end -
     * Default value is -1.
     * @return a returned value
     */
    public int getPort()
    {
        // -1 stands for an absent port here. Use checkPort or getPortAsInteger to tell absence
        // apart from an explicit -1.
        if (port_ == null)
        {
            return -1;
        }
        return port_.intValue();
    }

    /**
     * The "port" attribute.
     * - attribute description -
     * A port number this application connects.
     * - end -
     * Default value is {@link #getPort}().
     * @param defaultValue default value to be returned when not exist
     * @return a returned value
     */
    public int getPort(final int defaultValue)
    {
        // The caller's default applies only when the attribute is absent. An explicit value, even
        // -1, is returned as is.
        if (port_ == null)
        {
            return defaultValue;
        }
        return port_.intValue();
    }

    /**
     * Returns the {@link #getPort "port" attribute} as a Integer object.
     * The returned object is null when not exist.
     * @return a returned value, or null when not exists
     */
    public Integer getPortAsInteger()
    {
        return port_;
    }

    /**
     * The existence flag of {@link #getPort "port" attribute}.
     * @return true when exists
     */
    public boolean checkPort()
    {
        return port_ != null;
    }

    /**
     * Sets a value to the {@link #getPort "port" attribute}.
     * @param port a value to be set
     */
    public void setPort(final int port)
    {
        port_ = new Integer(port);
    }

    /**
     * Sets a value to the {@link #getPort "port" attribute}.
     * @param port a value to be set
     */
    public void setPort(final Integer port)
    {
        port_ = port;
    }

    //
    // Setter and Getter of username_
    //

    /**
     * The "username" attribute.
     * - attribute description -
     * A user name of message queue host.
     * - end -
     * @return a returned value, or null when not exists
     */
    public final String getUsername()
    {
        return username_;
    }

    /**
     * Sets a value to the {@link #getUsername "username" attribute}.
     * @param username a value to be set
     */
    public final void setUsername(final String username)
    {
        username_ = username;
    }

    //
    // Setter and Getter of password_
    //

    /**
     * The "password" attribute.
     * - attribute description -
     * A password of message queue host.
     * - end -
     * @return a returned value, or null when not exists
     */
    public final String getPassword()
    {
        return password_;
    }

    /**
     * Sets a value to the {@link #getPassword "password" attribute}.
     * @param password a value to be set
     */
    public final void setPassword(final String password)
    {
        password_ = password;
    }

    //
    // Setter and Getter of createQueues_
    //

    /**
     * The "createQueues" attribute.
     * - attribute description -
     * List of queues to be created.
     * - end -
     * @return a returned value, or null when not exists
     */
    public final String getCreateQueues()
    {
        return createQueues_;
    }

    /**
     * Sets a value to the {@link #getCreateQueues "createQueues" attribute}.
     * @param createQueues a value to be set
     */
    public final void setCreateQueues(final String createQueues)
    {
        createQueues_ = createQueues;
    }

    //
    // Setter and Getter of enableJob_
    //

    /**
     * The "enableJob" attribute.
     * - attribute description -
     * Whether to execute a job, or not.
     * - end -
     * Default value is false.
     * @return a returned value
     */
    public boolean getEnableJob()
    {
        // Absent reads as false. Use checkEnableJob or getEnableJobAsBoolean to tell absence apart
        // from an explicit false.
        if (enableJob_ == null)
        {
            return false;
        }
        return enableJob_.booleanValue();
    }

    /**
     * The "enableJob" attribute.
     * - attribute description -
     * Whether to execute a job, or not.
     * - end -
     * Default value is {@link #getEnableJob}().
     * @param defaultValue default value to be returned when not exist
     * @return a returned value
     */
    public boolean getEnableJob(final boolean defaultValue)
    {
        if (enableJob_ == null)
        {
            return defaultValue;
        }
        return enableJob_.booleanValue();
    }

    /**
     * Returns the {@link #getEnableJob "enableJob" attribute} as a Boolean object.
     * The returned object is null when not exist.
     * @return a returned value, or null when not exists
     */
    public Boolean getEnableJobAsBoolean()
    {
        return enableJob_;
    }

    /**
     * The existence flag of {@link #getEnableJob "enableJob" attribute}.
     * @return true when exists
     */
    public boolean checkEnableJob()
    {
        return enableJob_ != null;
    }

    /**
     * Sets a value to the {@link #getEnableJob "enableJob" attribute}.
     * @param enableJob a value to be set
     */
    public void setEnableJob(final boolean enableJob)
    {
        enableJob_ = new Boolean(enableJob);
    }

    /**
     * Sets a value to the {@link #getEnableJob "enableJob" attribute}.
     * @param enableJob a value to be set
     */
    public void setEnableJob(final Boolean enableJob)
    {
        enableJob_ = enableJob;
    }

    //
    // Setter and Getter of listenJobQueues_
    //

    /**
     * The "listenJobQueues" attribute.
     * - attribute description -
     * Names of message queues to handle job messages.
     * - end -
     * @return a returned value, or null when not exists
     */
    public final String getListenJobQueues()
    {
        return listenJobQueues_;
    }

    /**
     * Sets a value to the {@link #getListenJobQueues "listenJobQueues" attribute}.
     * @param listenJobQueues a value to be set
     */
    public final void setListenJobQueues(final String listenJobQueues)
    {
        listenJobQueues_ = listenJobQueues;
    }

    //
    // Setter and Getter of primary_
    //

    /**
     * The "primary" attribute.
     * - attribute description -
     * Whether to use this message queue connector as primary, or not.
     * - end -
     * Default value is false.
     * @return a returned value
     */
    public boolean getPrimary()
    {
        // Absent reads as false. Use checkPrimary or getPrimaryAsBoolean to tell absence apart
        // from an explicit false.
        if (primary_ == null)
        {
            return false;
        }
        return primary_.booleanValue();
    }

    /**
     * The "primary" attribute.
     * - attribute description -
     * Whether to use this message queue connector as primary, or not.
     * - end -
     * Default value is {@link #getPrimary}().
     * @param defaultValue default value to be returned when not exist
     * @return a returned value
     */
    public boolean getPrimary(final boolean defaultValue)
    {
        if (primary_ == null)
        {
            return defaultValue;
        }
        return primary_.booleanValue();
    }

    /**
     * Returns the {@link #getPrimary "primary" attribute} as a Boolean object.
     * The returned object is null when not exist.
     * @return a returned value, or null when not exists
     */
    public Boolean getPrimaryAsBoolean()
    {
        return primary_;
    }

    /**
     * The existence flag of {@link #getPrimary "primary" attribute}.
     * @return true when exists
     */
    public boolean checkPrimary()
    {
        return primary_ != null;
    }

    /**
     * Sets a value to the {@link #getPrimary "primary" attribute}.
     * @param primary a value to be set
     */
    public void setPrimary(final boolean primary)
    {
        primary_ = new Boolean(primary);
    }

    /**
     * Sets a value to the {@link #getPrimary "primary" attribute}.
     * @param primary a value to be set
     */
    public void setPrimary(final Boolean primary)
    {
        primary_ = primary;
    }

    //
    // Handling for param_
    //

    /**
     * Returns the param as an array.
     * @return a returned value
     */
    public final Param[] getParam()
    {
        // Returns a new array on each call, so changing the array does not change the list, though
        // the Param objects themselves are shared.
        final Param[] array = new Param[param_.size()];
        return (Param[])param_.toArray(array);
    }

    /**
     * Sets the param by an array.
     * @param param a given value
     */
    public final void setParam(final Param[] param)
    {
        // Replaces the whole list, and a null array leaves it empty. Every element then gets this
        // node as parent and this node's current context.
        param_.clear();
        if (param == null) return;
        for (int i = 0; i < param.length; i++)
        {
            addParam(param[i]);
        }
        for (int i = 0; i < param.length; i++)
        {
            param[i].rSetParentRNode(this);
        }
        for (int i = 0; i < param.length; i++)
        {
            param[i].rSetRContext(rGetRContext());
        }
    }

    /**
     * Sets the param.
     * @param param a given value
     */
    public final void setParam(final Param param)
    {
        // Replaces the whole list with this single param.
        param_.clear();
        addParam(param);
        if (param != null) param.rSetParentRNode(this);
        if (param != null) param.rSetRContext(rGetRContext());
    }

    /**
     * Appends the param.
     * @param param a given value
     */
    public final void addParam(final Param param)
    {
        param_.add(param);
        if (param != null) param.rSetParentRNode(this);
        // The param takes this node's current context. If this node gets a context later,
        // rSetRContext pushes it down to the params again.
        if (param != null) param.rSetRContext(rGetRContext());
    }

    /**
     * Appends each param.
     * @param param a given array of values
     */
    public final void addParam(final Param[] param)
    {
        // Appends to the existing list in array order without clearing it.
        for (int i = 0; i < param.length; i++)
        {
            addParam(param[i]);
        }
        for (int i = 0; i < param.length; i++)
        {
            param[i].rSetParentRNode(this);
        }
        for (int i = 0; i < param.length; i++)
        {
            param[i].rSetRContext(rGetRContext());
        }
   }

    /**
     * Returns the number of the param.
     * @return a returned value
     */
    public final int sizeParam()
    {
        return param_.size();
    }

    /**
     * Returns the param at the index.
     * @param index an index of the value
     * @return a returned value
     */
    public final Param getParam(final int index)
    {
        return (Param)param_.get(index);
    }

    /**
     * Sets the param at the index.
     * @param index an index of the value
     * @param param a given value
     */
    public final void setParam(final int index, final Param param)
    {
        // Only the parent link is set here, and the param's context is left as it was, unlike
        // addParam(Param). An index outside 0..sizeParam()-1 throws IndexOutOfBoundsException.
        param_.set(index, param);
        if (param != null) param.rSetParentRNode(this);
    }

    /**
     * Inserts the param at the index.
     * @param index an index of the value
     * @param param a given value
     */
    public final void addParam(final int index, final Param param)
    {
        // Sets only the parent link, as setParam(int, Param) does, and leaves the context
        // unchanged. An index equal to sizeParam() appends, and a larger one throws
        // IndexOutOfBoundsException.
        param_.add(index, param);
        if (param != null) param.rSetParentRNode(this);
    }

    /**
     * Removes the param at the index.
     * @param index an index of the value
     */
    public final void removeParam(final int index)
    {
        // The removed param keeps its parent and context links. An index out of range throws
        // IndexOutOfBoundsException.
        param_.remove(index);
    }

    /**
     * Removes the given param.
     * @param param a given value
     */
    public final void removeParam(final Param param)
    {
        // Removes only the first entry equal to param by equals. Nothing changes when there is no
        // such entry.
        param_.remove(param);
    }

    /**
     * Removes all params.
     */
    public final void clearParam()
    {
        param_.clear();
    }

    //
    // Utility methods
    //

    /**
     * Generates an XML text representing this object.
     */
    public String makeTextDocument()
    {
        final StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Generates an XML snippet like as an element.
     */
    public void makeTextElement(final StringBuffer buffer)
    {
        // Writes attributes in the same order and under the same null checks as makeElement. The
        // element always gets an explicit end tag, so an object with nothing set yields
        // <messageQueue></messageQueue>.
        buffer.append("<messageQueue");
        if (type_ != null)
        {
            buffer.append(" type=\"");
            // String values go through escapeAttrQuot because they sit between double quotes. Port
            // and the two flags are written from the int and boolean getters without escaping.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }
        if (host_ != null)
        {
            buffer.append(" host=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHost())));
            buffer.append("\"");
        }
        if (port_ != null)
        {
            buffer.append(" port=\"");
            buffer.append(URelaxer.getString(getPort()));
            buffer.append("\"");
        }
        if (username_ != null)
        {
            buffer.append(" username=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUsername())));
            buffer.append("\"");
        }
        if (password_ != null)
        {
            buffer.append(" password=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
            buffer.append("\"");
        }
        if (createQueues_ != null)
        {
            buffer.append(" createQueues=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateQueues())));
            buffer.append("\"");
        }
        if (enableJob_ != null)
        {
            buffer.append(" enableJob=\"");
            buffer.append(URelaxer.getString(getEnableJob()));
            buffer.append("\"");
        }
        if (listenJobQueues_ != null)
        {
            buffer.append(" listenJobQueues=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getListenJobQueues())));
            buffer.append("\"");
        }
        if (primary_ != null)
        {
            buffer.append(" primary=\"");
            buffer.append(URelaxer.getString(getPrimary()));
            buffer.append("\"");
        }
        buffer.append(">");
        for (int i = 0, size = param_.size(); i < size; i++)
        {
            final Param param = (Param)param_.get(i);
            param.makeTextElement(buffer);
        }
        buffer.append("</messageQueue>");
    }

    /**
     * Generates an XML snippet like as an element.
     * @throws IOException an error at writing
     */
    public void makeTextElement(final Writer buffer)
        throws IOException
    {
        // Mirrors the StringBuffer variant. A write error propagates as IOException and can leave
        // a partial element in the writer.
        buffer.write("<messageQueue");
        if (type_ != null)
        {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        if (host_ != null)
        {
            buffer.write(" host=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHost())));
            buffer.write("\"");
        }
        if (port_ != null)
        {
            buffer.write(" port=\"");
            buffer.write(URelaxer.getString(getPort()));
            buffer.write("\"");
        }
        if (username_ != null)
        {
            buffer.write(" username=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUsername())));
            buffer.write("\"");
        }
        if (password_ != null)
        {
            buffer.write(" password=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
            buffer.write("\"");
        }
        if (createQueues_ != null)
        {
            buffer.write(" createQueues=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateQueues())));
            buffer.write("\"");
        }
        if (enableJob_ != null)
        {
            buffer.write(" enableJob=\"");
            buffer.write(URelaxer.getString(getEnableJob()));
            buffer.write("\"");
        }
        if (listenJobQueues_ != null)
        {
            buffer.write(" listenJobQueues=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getListenJobQueues())));
            buffer.write("\"");
        }
        if (primary_ != null)
        {
            buffer.write(" primary=\"");
            buffer.write(URelaxer.getString(getPrimary()));
            buffer.write("\"");
        }
        buffer.write(">");
        for (int i = 0, size = param_.size(); i < size; i++)
        {
            final Param param = (Param)param_.get(i);
            param.makeTextElement(buffer);
        }
        buffer.write("</messageQueue>");
    }

    /**
     * Generates an XML snippet like as an element.
     */
    public void makeTextElement(final PrintWriter buffer)
    {
        // Mirrors the StringBuffer variant. PrintWriter does not throw on write failure, so
        // callers must use checkError to detect one.
        buffer.print("<messageQueue");
        if (type_ != null)
        {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        if (host_ != null)
        {
            buffer.print(" host=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHost())));
            buffer.print("\"");
        }
        if (port_ != null)
        {
            buffer.print(" port=\"");
            buffer.print(URelaxer.getString(getPort()));
            buffer.print("\"");
        }
        if (username_ != null)
        {
            buffer.print(" username=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUsername())));
            buffer.print("\"");
        }
        if (password_ != null)
        {
            buffer.print(" password=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
            buffer.print("\"");
        }
        if (createQueues_ != null)
        {
            buffer.print(" createQueues=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateQueues())));
            buffer.print("\"");
        }
        if (enableJob_ != null)
        {
            buffer.print(" enableJob=\"");
            buffer.print(URelaxer.getString(getEnableJob()));
            buffer.print("\"");
        }
        if (listenJobQueues_ != null)
        {
            buffer.print(" listenJobQueues=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getListenJobQueues())));
            buffer.print("\"");
        }
        if (primary_ != null)
        {
            buffer.print(" primary=\"");
            buffer.print(URelaxer.getString(getPrimary()));
            buffer.print("\"");
        }
        buffer.print(">");
        for (int i = 0, size = param_.size(); i < size; i++)
        {
            final Param param = (Param)param_.get(i);
            param.makeTextElement(buffer);
        }
        buffer.print("</messageQueue>");
    }

    /**
     * Generates a XML snippet like as an attribute.
     */
    public void makeTextAttribute(final StringBuffer buffer)
    {
    }

    /**
     * Generates a XML snippet like as an attribute.
     * @throws IOException an error at writing
     */
    public void makeTextAttribute(final Writer buffer)
        throws IOException
    {
    }

    /**
     * Generates a XML snippet like as an attribute.
     */
    public void makeTextAttribute(final PrintWriter buffer)
    {
    }

    /**
     * Returns the {@link #getType "type" attribute} as a String object.
     * @return a returned value
     */
    public String getTypeAsString()
    {
        // Built from getType(), so an unset type gives the text of RabbitMQ rather than reflecting
        // absence.
        return URelaxer.getString(getType());
    }

    /**
     * Returns the {@link #getHost "host" attribute} as a String object.
     * @return a returned value
     */
    public String getHostAsString()
    {
        return URelaxer.getString(getHost());
    }

    /**
     * Returns the {@link #getPort "port" attribute} as a String object.
     * @return a returned value
     */
    public String getPortAsString()
    {
        // Built from getPort(), so an absent port gives the text of -1 rather than null.
        return URelaxer.getString(getPort());
    }

    /**
     * Returns the {@link #getUsername "username" attribute} as a String object.
     * @return a returned value
     */
    public String getUsernameAsString()
    {
        return URelaxer.getString(getUsername());
    }

    /**
     * Returns the {@link #getPassword "password" attribute} as a String object.
     * @return a returned value
     */
    public String getPasswordAsString()
    {
        return URelaxer.getString(getPassword());
    }

    /**
     * Returns the {@link #getCreateQueues "createQueues" attribute} as a String object.
     * @return a returned value
     */
    public String getCreateQueuesAsString()
    {
        return URelaxer.getString(getCreateQueues());
    }

    /**
     * Returns the {@link #getEnableJob "enableJob" attribute} as a String object.
     * @return a returned value
     */
    public String getEnableJobAsString()
    {
        // Built from getEnableJob(), so an absent flag gives the text of false.
        return URelaxer.getString(getEnableJob());
    }

    /**
     * Returns the {@link #getListenJobQueues "listenJobQueues" attribute} as a String object.
     * @return a returned value
     */
    public String getListenJobQueuesAsString()
    {
        return URelaxer.getString(getListenJobQueues());
    }

    /**
     * Returns the {@link #getPrimary "primary" attribute} as a String object.
     * @return a returned value
     */
    public String getPrimaryAsString()
    {
        // Built from getPrimary(), so an absent flag gives the text of false.
        return URelaxer.getString(getPrimary());
    }

    /**
     * Sets a value to the {@link #getType "type" attribute}.
     * @param string a value to be set
     */
    public void setTypeByString(final String string)
    {
        setType(string);
    }

    /**
     * Sets a value to the {@link #getHost "host" attribute}.
     * @param string a value to be set
     */
    public void setHostByString(final String string)
    {
        setHost(string);
    }

    /**
     * Sets a value to the {@link #getPort "port" attribute}.
     * @param string a value to be set
     */
    public void setPortByString(final String string)
    {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and
        // the current port is then left unchanged. "100" sets 100.
        setPort(Integer.parseInt(string));
    }

    /**
     * Sets a value to the {@link #getUsername "username" attribute}.
     * @param string a value to be set
     */
    public void setUsernameByString(final String string)
    {
        setUsername(string);
    }

    /**
     * Sets a value to the {@link #getPassword "password" attribute}.
     * @param string a value to be set
     */
    public void setPasswordByString(final String string)
    {
        setPassword(string);
    }

    /**
     * Sets a value to the {@link #getCreateQueues "createQueues" attribute}.
     * @param string a value to be set
     */
    public void setCreateQueuesByString(final String string)
    {
        setCreateQueues(string);
    }

    /**
     * Sets a value to the {@link #getEnableJob "enableJob" attribute}.
     * @param string a value to be set
     */
    public void setEnableJobByString(final String string)
    {
        // new Boolean(String) is true only for "true" in any letter case. "TRUE" gives true, while
        // "yes", "1", an empty string or null all give an explicit false, never an absent value.
        setEnableJob((new Boolean(string)).booleanValue());
    }

    /**
     * Sets a value to the {@link #getListenJobQueues "listenJobQueues" attribute}.
     * @param string a value to be set
     */
    public void setListenJobQueuesByString(final String string)
    {
        setListenJobQueues(string);
    }

    /**
     * Sets a value to the {@link #getPrimary "primary" attribute}.
     * @param string a value to be set
     */
    public void setPrimaryByString(final String string)
    {
        // Parses the same way as setEnableJobByString: only "true" in any case gives true.
        setPrimary((new Boolean(string)).booleanValue());
    }

    /**
     * Returns a readable string of this object.
     * @return a readable string of this object
     */
    public String toString()
    {
        try
        {
            // Any exception while building the text falls back to Object's default string.
            return makeTextDocument();
        }
        catch(final Exception e)
        {
            return super.toString();
        }
    }

    //
    // IRNode methods
    //

    /**
     * Parent node for IRNode.
     */
    private IRNode parentRNode_;

    /**
     * RContext for IRNode.
     */
    private RContext context_;

    /**
     * Gets IRNode parent rnode of this object.
     * @return IRNode parent rnode of this object
     */
    public final IRNode rGetParentRNode()
    {
        return parentRNode_;
    }

    /**
     * Sets IRNode parent rnode of this object.
     * @param parentRNode IRNode parent rnode of this object
     */
    public final void rSetParentRNode(final IRNode parentRNode)
    {
        this.parentRNode_ = parentRNode;
    }

    /**
     * Gets all IRNode children of this object.
     * @return all IRNode children of this object
     */
    public IRNode[] rGetRNodes()
    {
        final List rnodes = new ArrayList();
        // Params are the only child nodes, so context propagation through rSetRContext reaches
        // only them.
        rnodes.addAll(param_);
        final IRNode[] ret = new IRNode[rnodes.size()];
        return (IRNode[])rnodes.toArray(ret);
    }

    /**
     * Gets IRNode rcontext of this object.
     * @return IRNode rcontext of this object
     */
    public final RContext rGetRContext()
    {
        return context_;
    }

    /**
     * Sets IRNode rcontext of this object.
     * @param context IRNode rcontext of this object
     */
    public final void rSetRContext(final RContext context)
    {
        // Stores this node's context first, then pushes it down to every param, replacing whatever
        // context each param had. Passing null clears the context on the whole subtree.
        this.context_ = context;
        final IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++)
        {
            contextRNodes[i].rSetRContext(this.context_);
        }
    }

    /**
     * Gets evaluated rcontext of this object,
     * @return evaluated rcontext of this object
     */
    public RContext rGetRContextResolved()
    {
        // Resolution order is this node's own context, then the nearest ancestor that has one. The
        // result is null only when no node up the parent chain has a context.
        if (this.context_ != null)
        {
            return this.context_;
        }
        if (this.parentRNode_ == null)
        {
            return null;
        }
        return this.parentRNode_.rGetRContextResolved();
    }

    //
    // Static methods
    //

    /**
     * <code>messageQueue</code> 要素がマッチするか評価します。
     * @param element 評価する対象 element
     */
    public static boolean isMatch(final Element element)
    {
        // Rejects any element that isTargetElement does not accept for the name messageQueue,
        // before children are examined.
        if (!URelaxer.isTargetElement(element, "messageQueue"))
        {
            return false;
        }

        final RStack target = new RStack(element);

        // Evaluates the child element param
        boolean unused_param;
        // The loop body is empty and runs only for its side effect: each leading child that
        // matches Param is popped off the target stack.
        for (unused_param = false; Param.isMatchHungry(target); unused_param = true);

        // Any child left after the params makes the whole element fail to match. This is stricter
        // than init, which just stops reading at the first non-param child.
        if (!target.isEmptyElement())
        {
            return false;
        }
        return true;
    }

    /**
     * <code>messageQueue</code> 要素がマッチするか評価します。
     * @param stack 評価する対象 stack
     */
    public static boolean isMatch(final RStack stack)
    {
        // Peeks without popping, so the stack is unchanged whatever the result. An empty stack
        // gives false.
        final Element element = stack.peekElement();
        if (element == null)
        {
            return false;
        }
        return isMatch(element);
    }

    /**
     * <code>messageQueue</code> 要素がマッチするか評価します。
     * マッチした場合は要素をスタックから取り出します。
     * @param stack 評価する対象 stack
     */
    public static boolean isMatchHungry(final RStack stack)
    {
        final Element element = stack.peekElement();
        if (element == null)
        {
            return false;
        }
        if (isMatch(element))
        {
            // Only a successful match consumes the element. On failure the stack is left as it
            // was, so the caller can try another element type on the same top.
            stack.popElement();
            return true;
        }
        return false;
    }

    //
    // Data fields (including sub elements)
    //

    private String type_;
    /**
     * A null field means the attribute is absent: it is not written by makeElement or
     * makeTextElement, and getters with defaults substitute their default.
     */
    private String host_;
    private Integer port_;
    private String username_;
    private String password_;
    private String createQueues_;
    private Boolean enableJob_;
    private String listenJobQueues_;
    private Boolean primary_;
    /**
     * Holds Param entries in list order. It is initialized at declaration, so it already exists
     * when a constructor calls setup.
     */
    private List param_ = new ArrayList();
}
