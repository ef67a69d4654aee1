/*
 * Represents an HTML-like img element with src, width, height, alt and style attributes, which
 * JAXB binds from the annotated fields. It is a leaf node in a tree of IRNode objects: it takes
 * part in visitor traversal through enter and leave, and it records its parent. Its text form
 * comes from JAXB marshalling, and makeDocument parses that same text back into a DOM Document.
 */
package jp.dravovio.jfc.menu;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * FIELD access makes JAXB read and write the private fields directly, so the getters and setters
 * play no part in binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "img")
public class Img implements Serializable, Cloneable, IRVisitable, IRNode {

    @XmlAttribute(name = "src", required = true)
    private String src_;

    @XmlAttribute(name = "width")
    private Integer width_;

    @XmlAttribute(name = "height")
    private Integer height_;

    @XmlAttribute(name = "alt")
    private String alt_;

    @XmlAttribute(name = "style")
    private String style_;

    /**
     * The parent link is excluded from XML so marshalling does not follow the tree upward.
     */
    @XmlTransient
    private IRNode parentRNode_;

    /**
     * src starts with a value so that the required src attribute is present even before setSrc is
     * called.
     */
    public Img() {
        this.src_ = "";
    }

    public Img(Img source) {
        this.setup(source);
    }

    /**
     * Copies width and height as Integer objects, so an unset dimension stays null in the copy;
     * the parent link is not copied.
     */
    public void setup(Img source) {
        this.setSrc(source.getSrc());
        this.setWidth(source.getWidthAsInteger());
        this.setHeight(source.getHeightAsInteger());
        this.setAlt(source.getAlt());
        this.setStyle(source.getStyle());
    }

    @Override
    public Object clone() {
        return new Img(this);
    }

    /**
     * Parses the output of toString. If marshalling fails, that text is empty or is Object's
     * default string.
     */
    public Document makeDocument() throws ParserConfigurationException {
        return DomUtils.makeDocument(this.toString());
    }

    public final String getSrc() {
        return this.src_;
    }

    public final void setSrc(final String src) {
        this.src_ = src;
    }

    /**
     * Returns -1 when width is unset; checkWidth tells an unset width apart from a stored -1.
     */
    public int getWidth() {
        if (this.width_ == null) {
            return -1;
        }
        return this.width_.intValue();
    }

    /**
     * The argument is a fallback for an unset width. For example, with no width, getWidth(100)
     * returns 100.
     */
    public int getWidth(final int width) {
        if (this.width_ == null) {
            return width;
        }
        return this.width_.intValue();
    }

    public Integer getWidthAsInteger() {
        return this.width_;
    }

    public boolean checkWidth() {
        return this.width_ != null;
    }

    public void setWidth(final int width) {
        this.width_ = Integer.valueOf(width);
    }

    public void setWidth(Integer width) {
        this.width_ = width;
    }

    public int getHeight() {
        if (this.height_ == null) {
            return -1;
        }
        return this.height_.intValue();
    }

    public int getHeight(final int height) {
        if (this.height_ == null) {
            return height;
        }
        return this.height_.intValue();
    }

    public Integer getHeightAsInteger() {
        return this.height_;
    }

    public boolean checkHeight() {
        return this.height_ != null;
    }

    public void setHeight(int height) {
        this.height_ = Integer.valueOf(height);
    }

    public void setHeight(final Integer height) {
        this.height_ = height;
    }

    public final String getAlt() {
        return this.alt_;
    }

    public final void setAlt(final String alt) {
        this.alt_ = alt;
    }

    public final String getStyle() {
        return this.style_;
    }

    public final void setStyle(final String style) {
        this.style_ = style;
    }

    @Override
    public boolean enter(IRVisitor visitor) {
        return visitor.enter(this);
    }

    @Override
    public void leave(IRVisitor visitor) {
        visitor.leave(this);
    }

    @Override
    public final IRNode rGetParentRNode() {
        return this.parentRNode_;
    }

    @Override
    public final void rSetParentRNode(IRNode parentRNode) {
        this.parentRNode_ = parentRNode;
    }

    @Override
    public IRNode[] rGetRNodes() {
        // An img has no child nodes, so this always returns a zero-length array.
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }

    public String makeTextDocument() {
        StringBuilder buffer = new StringBuilder();
        this.makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Marshals into a separate StringWriter first, so nothing is appended to buffer when a
     * DataBindingException occurs.
     */
    public void makeTextElement(StringBuilder buffer) {
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.append(writer.toString());
        } catch (DataBindingException e) {
            // 変換に失敗した場合は何も出力しない
        }
    }

    /**
     * Writes straight to the caller's writer, so any text written before a DataBindingException
     * stays in it.
     */
    public void makeTextElement(Writer buffer) throws IOException {
        try {
            JAXB.marshal(this, buffer);
        } catch (DataBindingException e) {
            // 変換に失敗した場合は何も出力しない
        }
    }

    /**
     * Prints only after marshalling succeeds, so a failure leaves the PrintWriter untouched.
     */
    public void makeTextElement(PrintWriter buffer) {
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.print(writer.toString());
        } catch (DataBindingException e) {
            // 変換に失敗した場合は何も出力しない
        }
    }

    @Override
    public String toString() {
        // A DataBindingException is already absorbed inside makeTextDocument and yields an empty
        // string. The Object.toString fallback is reached only through other exceptions.
        try {
            return this.makeTextDocument();
        } catch (Exception e) {
            // 既定の文字列表現を返す
        }
        return super.toString();
    }
}
