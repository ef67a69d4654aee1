package jp.dravovio.jfc.model.subjectpolicy;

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
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * The only class here with XmlRootElement, so its XML starts with a subjectpolicy element holding
 * one grant element per list entry, in list order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "subjectpolicy")
public class Subjectpolicy implements Serializable, Cloneable
{
    
    /*  XmlElement */
    @XmlElement(name="grant")
    private List<Grant> grant_ = new ArrayList<Grant>();
    
    public Subjectpolicy() {
        
    }
    
    /**
     * @param data value
     */
    public Subjectpolicy(Subjectpolicy data) {
        setup(data);
    }
    
    /**
     * @param data value
     */
    public void setup(Subjectpolicy data) {
        // data must not be this: clearing first would empty the source before the loop copies it.
        this.grant_.clear();
        for (int index = 0, size = data.grant_.size(); index < size; index++) {
            // Each Grant is cloned, which in turn clones its principalinfo and permissioninfo
            // entries, so the copy shares no list or entry objects with data. A null entry throws
            // NullPointerException.
            this.addGrant((Grant) data.getGrant(index).clone());
        }
    }
    
    /* (Non Java-doc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        return new Subjectpolicy(this);
    }
    
    /**
     * @return XML
     * @throws ParserConfigurationException .
     */
    public Document makeDocument() throws ParserConfigurationException {
        // DomUtils gets the toString text, which is not XML when marshalling failed.
        return DomUtils.makeDocument(this.toString());
    }

    /**
     * @return get Grant
     */
    public final Grant[] getGrant() {
        Grant[] result = new Grant[grant_.size()];
        // The array is new but holds the same Grant objects, so editing one changes this policy.
        return (Grant[]) (Grant[]) grant_.toArray(result);
    }
    
    /**
     * @param data set Grant
     */
    public final void setGrant(Grant[] data) {
        // Grants are stored as given, not copied. A null array throws NullPointerException after
        // the list is already cleared.
        this.grant_.clear();
        for (int index = 0; index < data.length; index++) {
            this.addGrant(data[index]);
        }
    }
    
    /**
     * @param data data
     */
    public final void setGrant(Grant data) {
        this.grant_.clear();
        this.addGrant(data);
    }
    
    /**
     * @param data set Grant
     */
    public final void addGrant(Grant data) {
        this.grant_.add(data);
    }
    
    /**
     * @param data set Grant
     */    
    public final void addGrant(Grant[] data) {
        for (int index = 0; index < data.length; index++) {
            this.addGrant(data[index]);
        }
    }
    
    /**
     * @return size
     */
    public final int sizeGrant() {
        return this.grant_.size();
    }
    
    /**
     * @param index index
     * @return get Grant
     */
    public final Grant getGrant(int index) {
        return this.grant_.get(index);
    }
    
    /**
     * @param index set Grant
     * @param data set Grant
     */
    public final void setGrant(int index, Grant data) {
        this.grant_.set(index, data);
    }
    
    /**
     * @param index set Grant
     * @param data set Grant
     */
    public final void addGrant(int index, Grant data) {
        this.grant_.add(index, data);
    }
    
    /**
     * @param index index to remove Grant
     */
    public final void removeGrant(int index) {
        this.grant_.remove(index);
    }
    
    /**
     * @param data remove data
     */
    public final void removeGrant(Grant data) {
        // Grant does not override equals, so only the identical instance is removed, first
        // occurrence only.
        this.grant_.remove(data);
    }
    
    /**
     * Remove all list entries in the list
     */
    public final void clearGrant() {
        this.grant_.clear();
    }
    
    /**
     * @return XML
     */
    public String makeTextDocument() {
        StringBuilder buffer = new StringBuilder();
        this.makeTextElement(buffer);
        return new String(buffer);
    }
    
    /**
     * @param buffer buffer
     */
    public void makeTextElement(StringBuilder buffer) {
        StringWriter writer = new StringWriter();
        // Buffering in a StringWriter means a failed marshal adds nothing to buffer.
        try {
            JAXB.marshal(this, writer);
            buffer.append(writer.toString());
        } catch (DataBindingException e) {
        }
    }

    /**
     * @param buffer buffer
     * @throws IOException IOException
     */
    public void makeTextElement(Writer buffer) throws IOException {
        try {
            // Writes straight to buffer, so a failure can leave partial output. The
            // DataBindingException is caught here.
            JAXB.marshal(this, buffer);
        } catch (DataBindingException e) {
        }
    }

    /**
     * @param buffer buffer
     */
    public void makeTextElement(PrintWriter buffer) {
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.print(writer.toString());
        } catch (DataBindingException e) {
        }
    }
    
    /* (Non Java-doc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        try {
            // On a marshalling failure this returns an empty string. super.toString covers other
            // runtime exceptions only.
            return this.makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }
    
}
