/*
 * Models one mail attachment: a file name, a physical path, an optional sort order and an optional
 * multipart subtype, bound to XML through field annotations. JAXB marshalling produces the XML in
 * each makeTextElement overload, toString returns that XML, and makeDocument parses toString into
 * a DOM. The order is a nullable Integer, so unset and set can be told apart, and the accessors
 * map null onto defaults.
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

import jp.dravovio.jfc.core.support.xml.DomUtils;
import jp.dravovio.jfc.model.ContainerBase;

import org.w3c.dom.Document;

/**
 * メール添付ファイル要素
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"filename_", "filepath_", "order_", "multipartsubtype_"})
public class Attachment extends ContainerBase<Attachment>
                        implements Serializable, Cloneable {

    // Order and multipart subtype are left null, so checkOrder is false and getOrder returns -1
    // until an order is set.
    public Attachment() {
        super();
        this.filename_ = "";
        this.filepath_ = "";
    }
    
    public Attachment(final Attachment source) {
        super();
        this.setup(source);
    }
    
    @Override
    public void setup(final Attachment source) {
        this.setFilename(source.getFilename());
        this.setFilepath(source.getFilepath());
        // The raw Integer is copied, so an unset order stays unset in the copy.
        this.setOrder(source.getOrderAsInteger());
        this.setMultipartsubtype(source.getMultipartsubtype());
    }

    @Override
    public Object clone() {
        return new Attachment(this);
    }
    
    /**
     * DOMドキュメントを構築
     *
     * @exception ParserConfigurationException 設定の構築に失敗した場合
     * @return DOMドキュメント
     */
    @Override
    public Document makeDocument() throws ParserConfigurationException {
        // The DOM is rebuilt from the marshalled text. If marshalling fails, toString does not
        // throw and returns the fallback text, which is what gets parsed.
        return DomUtils.makeDocument(this.toString());
    }
    
    /**
     * ファイル名
     */
    @XmlElement(name = "filename", required = true)
    private String filename_;
    
    public final String getFilename() {
        return this.filename_;
    }
    
    /**
     * ファイル名
     */
    public final void setFilename(final String filename__) {
        this.filename_ = filename__;
    }
    
    /**
     * ファイル物理パス
     */
    @XmlElement(name = "filepath", required = true)
    private String filepath_;
    
    public final String getFilepath() {
        return this.filepath_;
    }
    
    /**
     * ファイル物理パス
     */
    public final void setFilepath(final String filepath__) {
        this.filepath_ = filepath__;
    }

    /**
     * ファイルの並び順
     */
    @XmlElement(name = "order")
    private Integer order_;

    // -1 stands for unset, so it cannot be told apart from an explicit setOrder(-1); checkOrder
    // makes that distinction.
    public int getOrder() {
        if (this.order_ == null) {
            return -1;
        }
        else {
            return this.order_.intValue();
        }
    }

    // For example, getOrder(0) returns 0 while no order is set, and returns 3 after setOrder(3),
    // whatever the default.
    public int getOrder(final int defaultValue) {
        if (this.order_ == null) {
            return defaultValue;
        }
        else {
            return this.order_.intValue();
        }
    }

    // Returns null when no order is set; setup relies on this to copy the unset state.
    public Integer getOrderAsInteger() {
        return this.order_;
    }

    public boolean checkOrder() {
        if (this.order_ == null) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * ファイルの並び順
     */
    public void setOrder(final int order__) {
        // Boxes the value, so the order always becomes set.
        this.order_ = new Integer(order__);
    }

    /**
     * ファイルの並び順
     */
    public void setOrder(final Integer order__) {
        // Passing null clears the order back to unset.
        this.order_ = order__;
    }

    /**
     * マルチパートメッセージのサブタイプ
     */
    @XmlElement(name = "multipartsubtype")
    private String multipartsubtype_;
    
    public final String getMultipartsubtype() {
        return this.multipartsubtype_;
    }
    
    /**
     * マルチパートメッセージのサブタイプ
     */
    public final void setMultipartsubtype(final String multipartsubtype__) {
        this.multipartsubtype_ = multipartsubtype__;
    }
    
    /**
     * テキスト要素を生成
     *
     * @return テキスト要素
     */
    @Override
    public String makeTextDocument() {
        // The result is empty if marshalling fails, because the StringBuilder overload swallows
        // the exception.
        final StringBuilder buffer = new StringBuilder();
        this.makeTextElement(buffer);
        final String xml = new String(buffer);
        return xml;
    }
    
    /**
     * テキスト要素を生成
     *
     * @param buffer バッファ
     */
    @Override
    public void makeTextElement(final StringBuilder buffer) {
        // JAXB.marshal writes a whole XML document into a scratch writer. The buffer is only
        // appended to on success, and a DataBindingException is dropped without trace.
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
            // Marshals into a scratch writer first, so buffer receives either the complete XML or
            // nothing; a failure is reported as an IOException.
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
        // Same scratch-writer approach as the StringBuilder overload. PrintWriter reports its own
        // write errors through checkError rather than by throwing.
        final StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.print(writer.toString());
        } catch (DataBindingException ex) {
        }
    }

    @Override
    public String toString() {
        // Any exception from makeTextDocument is swallowed and the superclass's toString is
        // returned instead, so toString never fails for marshalling reasons.
        try {
            return this.makeTextDocument();
        } catch (Exception ex) {
        }
        return super.toString();
    }
}
