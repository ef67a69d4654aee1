/*
 * Represents one mail header as a name and value pair, bound to XML through field annotations. The
 * makeTextElement overloads marshal it with JAXB. makeElement builds a standalone DOM for the
 * header and grafts its root element under a caller-supplied node. toString delegates to the
 * inherited makeTextDocument.
 */
package jp.dravovio.jfc.model.mailmessage;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.model.ContainerBase;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * メール送信ヘッダ要素
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"name_", "value_"})
public class Header extends ContainerBase<Header>
                        implements Serializable, Cloneable {

    //---------------------------------
    // コンストラクタ
    //---------------------------------

    public Header() {
        // Name and value start empty rather than null.
        super();
        this.name_ = "";
        this.value_ = "";
    }
    
    public Header(final Header source) {
        super();
        this.setup(source);
    }
    
    // Copies both strings, and the copy constructor and clone rely on it. A null source throws
    // NullPointerException.
    @Override
    public void setup(final Header source) {
        this.setName(source.getName());
        this.setValue(source.getValue());
    }

    @Override
    public Object clone() {
        return new Header(this);
    }
    
    /**
     * 要素を生成
     *
     * @param parent 親要素
     */
    @Override
    public void makeElement(final Node parent) {
        // Nodes cannot be appended across documents, so the header's root element is imported
        // deeply into the parent's owner document first. A Document has no owner document
        // (getOwnerDocument returns null), hence the instanceof check. A
        // ParserConfigurationException is swallowed, leaving the parent unchanged.
        try {
            final Document document = this.makeDocument();
            final Document owner = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
            parent.appendChild(owner.importNode(document.getDocumentElement(), true));
        } catch (final ParserConfigurationException ex) {
        }
    }

    //---------------------------------
    // 送信するメールヘッダー内容のフィールド名
    //---------------------------------

    @XmlElement(name = "name")
    private String name_;

    public final String getName() {
        return this.name_;
    }

    public final void setName(final String name__) {
        this.name_ = name__;
    }

    @XmlElement(name = "value")
    private String value_;

    public final String getValue() {
        return this.value_;
    }

    public final void setValue(final String value__) {
        this.value_ = value__;
    }
    
    /**
     * テキスト要素を生成
     *
     * @param buffer バッファ
     */
    @Override
    public void makeTextElement(final StringBuilder buffer) {
        // The buffer is appended to only if marshalling succeeds, and a DataBindingException is
        // dropped silently.
        final StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.append(writer.toString());
        } catch (DataBindingException ex) {
        }
    }
    
    /**
     * テキスト要素を生成
     *
     * @param buffer バッファ
     * @exception IOException 生成に失敗した場合
     */
    @Override
    public void makeTextElement(final Writer buffer) throws IOException {
        final StringWriter writer = new StringWriter();
        try {
            // Marshals into a scratch writer and writes only on success; a DataBindingException
            // is reported as an IOException.
            JAXB.marshal(this, writer);
        } catch (DataBindingException ex) {
            throw new IOException(ex);
        }
        buffer.write(writer.toString());
    }
    
    /**
     * テキスト要素を生成
     *
     * @param buffer バッファ
     */
    @Override
    public void makeTextElement(final PrintWriter buffer) {
        // Prints only on success. PrintWriter records its own write errors through checkError
        // instead of throwing.
        final StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.print(writer.toString());
        } catch (DataBindingException ex) {
        }
    }

    @Override
    public String toString() {
        // Nothing is caught here, so any exception from makeTextDocument reaches the caller of
        // toString.
        return this.makeTextDocument();
    }
}
