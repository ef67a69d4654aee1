/*
 * Holds one grant for JAXB XML binding: an ordered list of principal entries and an ordered list
 * of permission entries, each written as repeated child elements. Copying goes through setup,
 * which deep-copies both lists by cloning every element, while the array and single-element
 * setters store the given references as they are. Every text output path marshals the whole object
 * with JAXB; toString returns that XML and makeDocument passes it on to DomUtils.
 */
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
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * FIELD access makes JAXB read and write the private lists directly, and propOrder names those
 * fields, so all principalinfo elements come before all permissioninfo elements in the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="grant", propOrder={"principalinfo_","permissioninfo_"})
public class Grant implements Serializable, Cloneable
{
    
    /*  XmlElement */
    @XmlElement(name="principalinfo")
    private List<Principalinfo> principalinfo_ = new ArrayList<Principalinfo>();
    // Both lists start empty and the shown methods never replace them, only clear and refill them,
    // so every accessor here can rely on them being non-null.
    @XmlElement(name="permissioninfo")
    private List<Permissioninfo> permissioninfo_ = new ArrayList<Permissioninfo>();
    
    // Leaves both lists empty; JAXB also needs a no-argument constructor to create instances when
    // unmarshalling.
    public Grant() {
        
    }
    
    /**
     * @param data value
     */
    public Grant(Grant data) {
        // Builds an independent copy through setup; a null argument fails with
        // NullPointerException.
        setup(data);
    }
    
    /**
     * @param data value
     */
    public void setup(Grant data) {
        // Each source element is cloned, so later changes to an entry in data do not reach this
        // grant; for example, two principals and one permission in data give two new Principalinfo
        // objects and one new Permissioninfo object here. A null element in either list makes
        // clone throw NullPointerException partway through the copy.
        this.principalinfo_.clear();
        for (int index = 0, size = data.principalinfo_.size(); index < size; index++) {
            this.addPrincipalinfo((Principalinfo) data.getPrincipalinfo(index).clone());
        }
        // The permission list is cleared only after the principal copy has finished, so a failure
        // in the first loop leaves the old permissions in place.
        this.permissioninfo_.clear();
        for (int index = 0, size = data.permissioninfo_.size(); index < size; index++) {
            this.addPermissioninfo((Permissioninfo) data.getPermissioninfo(index).clone());
        }
    }
    
    /* (Non Java-doc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // Uses the copy constructor rather than Object.clone, so no CloneNotSupportedException can
        // arise and the result is a deep copy of both lists.
        return new Grant(this);
    }
    
    /**
     * @return XML
     * @throws ParserConfigurationException .
     */
    public Document makeDocument() throws ParserConfigurationException {
        // Relies on toString, so the text passed on is the JAXB output of makeTextDocument, or
        // Object's default text if that call throws.
        return DomUtils.makeDocument(this.toString());
    }

    /**
     * @return Principalinfo
     */
    public final Principalinfo[] getPrincipalinfo() {
        // toArray fills this exactly sized array and returns it, so each call gives a new array;
        // the array is separate from the list, but its elements are the same objects the grant
        // holds.
        Principalinfo[] result = new Principalinfo[principalinfo_.size()];
        return (Principalinfo[]) (Principalinfo[]) principalinfo_.toArray(result);
    }
    
    /**
     * @param data data
     */
    public final void setPrincipalinfo(Principalinfo[] data) {
        // The given elements are stored as references, not cloned as setup does. The list is
        // cleared before data.length is read, so a null array throws NullPointerException and
        // leaves the list empty.
        this.principalinfo_.clear();
        for (int index = 0; index < data.length; index++) {
            this.addPrincipalinfo(data[index]);
        }
    }
    
    /**
     * @param data data
     */
    public final void setPrincipalinfo(Principalinfo data) {
        // Afterwards the list holds exactly one entry; a null argument is stored as a null entry,
        // which setup and clone cannot copy.
        this.principalinfo_.clear();
        this.addPrincipalinfo(data);
    }
    
    /**
     * @param data data
     */
    public final void addPrincipalinfo(Principalinfo data) {
        this.principalinfo_.add(data);
    }
    
    /**
     * @param data data
     */
    public final void addPrincipalinfo(Principalinfo[] data) {
        // Appends in array order after the existing entries, without clearing them first.
        for (int index = 0; index < data.length; index++) {
            this.addPrincipalinfo(data[index]);
        }
    }
    
    /**
     * @return size
     */
    public final int sizePrincipalinfo() {
        return this.principalinfo_.size();
    }
    
    /**
     * @param index index
     * @return get Principalinfo
     */
    public final Principalinfo getPrincipalinfo(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
        return this.principalinfo_.get(index);
    }
    
    /**
     * @param index index
     * @param data data
     */
    public final void setPrincipalinfo(int index, Principalinfo data) {
        this.principalinfo_.set(index, data);
    }
    
    /**
     * @param index index
     * @param data data
     */
    public final void addPrincipalinfo(int index, Principalinfo data) {
        // The index may equal the size, which appends; entries at and after the index shift up by
        // one.
        this.principalinfo_.add(index, data);
    }
    
    /**
     * @param index index
     */
    public final void removePrincipalinfo(int index) {
        this.principalinfo_.remove(index);
    }
    
    /**
     * @param data data
     */
    public final void removePrincipalinfo(Principalinfo data) {
        // Principalinfo does not override equals, so this removes only the first entry that is the
        // same instance, and does nothing if there is none.
        this.principalinfo_.remove(data);
    }
    
    public final void clearPrincipalinfo() {
        this.principalinfo_.clear();
    }

    /**
     * @return Permissioninfo
     */
    public final Permissioninfo[] getPermissioninfo() {
        // Same array copying as getPrincipalinfo: a fresh array that shares the stored
        // Permissioninfo objects.
        Permissioninfo[] result = new Permissioninfo[permissioninfo_.size()];
        return (Permissioninfo[]) (Permissioninfo[]) permissioninfo_.toArray(result);
    }
    
    /**
     * @param data data
     */
    public final void setPermissioninfo(Permissioninfo[] data) {
        // As with principals, references are stored without cloning, and a null array leaves the
        // list already cleared.
        this.permissioninfo_.clear();
        for (int index = 0; index < data.length; index++) {
            this.addPermissioninfo(data[index]);
        }
    }
    
    /**
     * @param data data
     */
    public final void setPermissioninfo(Permissioninfo data) {
        this.permissioninfo_.clear();
        this.addPermissioninfo(data);
    }
    
    /**
     * @param data data
     */
    public final void addPermissioninfo(Permissioninfo data) {
        this.permissioninfo_.add(data);
    }
    
    /**
     * @param data data
     */
    public final void addPermissioninfo(Permissioninfo[] data) {
        for (int index = 0; index < data.length; index++) {
            this.addPermissioninfo(data[index]);
        }
    }
    
    /**
     * @return size
     */
    public final int sizePermissioninfo() {
        return this.permissioninfo_.size();
    }
    
    /**
     * @param index index
     * @return get Permissioninfo
     */
    public final Permissioninfo getPermissioninfo(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
        return this.permissioninfo_.get(index);
    }
    
    /**
     * @param index index
     * @param data data
     */
    public final void setPermissioninfo(int index, Permissioninfo data) {
        this.permissioninfo_.set(index, data);
    }
    
    /**
     * @param index index
     * @param data data
     */
    public final void addPermissioninfo(int index, Permissioninfo data) {
        this.permissioninfo_.add(index, data);
    }
    
    /**
     * @param index index
     */
    public final void removePermissioninfo(int index) {
        this.permissioninfo_.remove(index);
    }
    
    /**
     * @param data data
     */
    public final void removePermissioninfo(Permissioninfo data) {
        // Permissioninfo has no equals override either, so removal matches by identity and drops
        // at most one entry.
        this.permissioninfo_.remove(data);
    }
    
    public final void clearPermissioninfo() {
        this.permissioninfo_.clear();
    }
    
    /**
     * @return XML
     */
    public String makeTextDocument() {
        // makeTextElement appends nothing when marshalling fails, so the result is then an empty
        // string rather than an exception.
        StringBuilder buffer = new StringBuilder();
        this.makeTextElement(buffer);
        return new String(buffer);
    }
    
    /**
     * @param buffer buffer
     */
    public void makeTextElement(StringBuilder buffer) {
        // Marshals into a separate StringWriter and appends only on success, so a
        // DataBindingException leaves buffer untouched and the exception is dropped.
        StringWriter writer = new StringWriter();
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
        // Like the other overloads, this marshals into a StringWriter first, so a failure writes
        // nothing to buffer. The DataBindingException reaches the caller as an IOException.
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
        } catch (DataBindingException e) {
            throw new IOException(e);
        }
        // Runs only after marshalling succeeded; an IOException from buffer itself propagates
        // unchanged.
        buffer.write(writer.toString());
    }

    /**
     * @param buffer buffer
     */
    public void makeTextElement(PrintWriter buffer) {
        // Same pattern as the StringBuilder overload; PrintWriter.print does not throw
        // IOException, so this overload declares none.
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
        // The catch covers any other runtime exception from marshalling and falls back to Object's
        // class-and-hash text, so toString does not pass such exceptions on.
        try {
            return this.makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }
    
}
