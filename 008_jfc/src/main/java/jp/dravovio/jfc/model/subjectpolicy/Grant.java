package jp.dravovio.jfc.model.subjectpolicy;

import com.fasterxml.jackson.annotation.JsonProperty;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "grant", propOrder = { "principalinfo_", "permissioninfo_" })
public class Grant implements Serializable, Cloneable{
	@XmlElement(name="principalinfo")
	@JsonProperty("principalinfo")
	private List<Principalinfo> principalinfo_ = new ArrayList<Principalinfo>();
	@XmlElement(name="permissioninfo")
	@JsonProperty("permissioninfo")
	private List<Permissioninfo> permissioninfo_ = new ArrayList<Permissioninfo>();
	public Grant() {
	 }
	/**
	 * Constructor.
	 * @param  src  The data of copy source.
	 * @category  Constructor.
	 */
	public Grant(Grant src) {
		// Gives a deep copy: later changes to src or its entries do not show in this object.
		setup(src);
	}
	/**
	 * Data setup.
	 * @param  src  The data of copy source.
	 * @category  Copy.
	 */
	public void setup(Grant src) {
		// Both lists are cleared before src is read, so passing this object as src leaves it
		// empty. A null src throws, and so does a null entry in src, part way through the copy.
		this.principalinfo_.clear();
		for (int i=0, end=src.principalinfo_.size(); i<end; ++i) {
			Principalinfo p = src.getPrincipalinfo(i);
			this.addPrincipalinfo((Principalinfo) p.clone());
		}
		this.permissioninfo_.clear();
		for (int i=0, end=src.permissioninfo_.size(); i<end; ++i) {
			Permissioninfo p = src.getPermissioninfo(i);
			this.addPermissioninfo((Permissioninfo) p.clone());
		}
	}
	/**
	 * Create a clone.
	 * @category  Copy.
	 */
	public Object clone() {
		// Copies through the copy constructor instead of Object.clone, so the lists are new and
		// every entry is cloned.
		return new Grant(this);
	}


	/**
	 * Make a document.
	 * @throws ParserConfigurationException 
	 * @category  Copy.
	 */
	 public Document makeDocument() throws ParserConfigurationException {
		return DomUtils.makeDocument(this.toString());
	}


	/**
	 * Retrieves the value of the 'principalinfo' property.
	 * @return  the value of the 'principalinfo' property.
	 */
	public final Principalinfo[] getPrincipalinfo() {
		// The array is new, but its entries are the same objects held in the list.
		Principalinfo[] p = new Principalinfo[principalinfo_.size()];
		return principalinfo_.toArray(p);
	}
	/**
	 * Sets the 'Principalinfo' property.
	 * @param  new_value  the new value of the 
	 * 'principalinfo' property.
	 */
	public final void setPrincipalinfo(Principalinfo[] new_value) {
		// The list is emptied before the array is read, so a null array throws after the old
		// contents are gone.
		principalinfo_.clear();
		for (int i=0; i<new_value.length; ++i) {
			this.addPrincipalinfo(new_value[i]);
		}
	}
	public final void setPrincipalinfo(Principalinfo new_value) {
		// Leaves exactly one entry, which is null when null is passed.
		principalinfo_.clear();
		this.addPrincipalinfo(new_value);
	}
	/**
	 * Adds the new value of the 'principalinfo' property.
	 * @param  new_value  the new value of the 
	 * 'principalinfo' property.
	 */
	public final void addPrincipalinfo(Principalinfo new_value) {
		// There is no null or duplicate check, so the same object may appear more than once.
		principalinfo_.add(new_value);
	}
	/**
	 * Adds the new value of the 'principalinfo' property.
	 * @param  new_value  the new value of the 
	 * 'principalinfo' property.
	 */
	public final void addPrincipalinfo(Principalinfo[] new_value) {
		for (int i=0; i<new_value.length; ++i) {
			this.addPrincipalinfo(new_value[i]);
		}
	}
	/**
	 * Return the size of the 'principalinfo' property.
	 * @return  the size of the 'principalinfo' property.
	 */
	public final int sizePrincipalinfo() {
		return principalinfo_.size();
	}
	/**
	 * Return the value of the 'principalinfo[i]' property.
	 * @return  the value of the 'principalinfo[i]' property.
	 */
	public final Principalinfo getPrincipalinfo(int i) {
		// Valid i runs from 0 to size minus one; any other value throws IndexOutOfBoundsException.
		return principalinfo_.get(i);
	}
	/**
	 * Sets the 'principalinfo[i]' property.
	 * @param  i  the index of the list property.
	 * @param  new_value  the new value of the 
	 * 'principalinfo[i]' property.
	 */
	public final void setPrincipalinfo(int i, Principalinfo new_value) {
		principalinfo_.set(i,new_value);
	}
	/**
	 * Adds the new value of the 'principalinfo[i]' property.
	 * @param  i  the index of the list property.
	 * @param  new_value  the new value of the 
	 * 'principalinfo[i]' property.
	 */
	public final void addPrincipalinfo(int i, Principalinfo new_value) {
		// Here i may also equal the size, which appends.
		principalinfo_.add(i,new_value);
	}
	/**
	 * Removes the 'principalinfo[i]' property.
	 * @param  i  the index of the list property.
	 */
	public final void removePrincipalinfo(int i) {
		principalinfo_.remove(i);
	}
	public final void removePrincipalinfo(Principalinfo removalValue) {
		// Principalinfo keeps Object's equals, so only the first entry that is this very object is
		// removed. A clone is not matched, and a miss changes nothing.
		principalinfo_.remove(removalValue);
	}
	/**
	 * Clears the 'principalinfo' property.
	 */
	public final void clearPrincipalinfo() {
		principalinfo_.clear();
	}
	/**
	 * Retrieves the value of the 'permissioninfo' property.
	 * @return  the value of the 'permissioninfo' property.
	 */
	public final Permissioninfo[] getPermissioninfo() {
		Permissioninfo[] p = new Permissioninfo[permissioninfo_.size()];
		return permissioninfo_.toArray(p);
	}
	/**
	 * Sets the 'Permissioninfo' property.
	 * @param  new_value  the new value of the 
	 * 'permissioninfo' property.
	 */
	public final void setPermissioninfo(Permissioninfo[] new_value) {
		permissioninfo_.clear();
		for (int i=0; i<new_value.length; ++i) {
			this.addPermissioninfo(new_value[i]);
		}
	}
	public final void setPermissioninfo(Permissioninfo new_value) {
		permissioninfo_.clear();
		this.addPermissioninfo(new_value);
	}
	/**
	 * Adds the new value of the 'permissioninfo' property.
	 * @param  new_value  the new value of the 
	 * 'permissioninfo' property.
	 */
	public final void addPermissioninfo(Permissioninfo new_value) {
		permissioninfo_.add(new_value);
	}
	/**
	 * Adds the new value of the 'permissioninfo' property.
	 * @param  new_value  the new value of the 
	 * 'permissioninfo' property.
	 */
	public final void addPermissioninfo(Permissioninfo[] new_value) {
		for (int i=0; i<new_value.length; ++i) {
			this.addPermissioninfo(new_value[i]);
		}
	}
	/**
	 * Return the size of the 'permissioninfo' property.
	 * @return  the size of the 'permissioninfo' property.
	 */
	public final int sizePermissioninfo() {
		return permissioninfo_.size();
	}
	/**
	 * Return the value of the 'permissioninfo[i]' property.
	 * @return  the value of the 'permissioninfo[i]' property.
	 */
	public final Permissioninfo getPermissioninfo(int i) {
		return permissioninfo_.get(i);
	}
	/**
	 * Sets the 'permissioninfo[i]' property.
	 * @param  i  the index of the list property.
	 * @param  new_value  the new value of the 
	 * 'permissioninfo[i]' property.
	 */
	public final void setPermissioninfo(int i, Permissioninfo new_value) {
		permissioninfo_.set(i,new_value);
	}
	/**
	 * Adds the new value of the 'permissioninfo[i]' property.
	 * @param  i  the index of the list property.
	 * @param  new_value  the new value of the 
	 * 'permissioninfo[i]' property.
	 */
	public final void addPermissioninfo(int i, Permissioninfo new_value) {
		permissioninfo_.add(i,new_value);
	}
	/**
	 * Removes the 'permissioninfo[i]' property.
	 * @param  i  the index of the list property.
	 */
	public final void removePermissioninfo(int i) {
		permissioninfo_.remove(i);
	}
	public final void removePermissioninfo(Permissioninfo removalValue) {
		// The same rule applies here: only the first identical Permissioninfo is removed.
		permissioninfo_.remove(removalValue);
	}
	/**
	 * Clears the 'permissioninfo' property.
	 */
	public final void clearPermissioninfo() {
		permissioninfo_.clear();
	}

    public String makeTextDocument() {
        // Returns an empty string when marshalling fails, because makeTextElement appends nothing
        // then.
        StringBuilder sb = new StringBuilder();
        this.makeTextElement(sb);
        return new String(sb);
    }

    public void makeTextElement(StringBuilder sb) {
    	// Marshals into a scratch writer so that sb gets either the whole XML or nothing.
    	StringWriter w = new StringWriter();
        try {
            JAXB.marshal(this, w);
        	sb.append(w.toString());
          }
        catch(DataBindingException ex) {
        }
    }

    public void makeTextElement(Writer w) throws IOException {
        // Marshals into a StringWriter first, so a failure writes nothing to w and reaches the
        // caller as an IOException.
        StringWriter sw = new StringWriter();
        try {
            JAXB.marshal(this, sw);
          }
        catch(DataBindingException ex) {
            throw new IOException(ex);
        }
        w.write(sw.toString());
    }

    public void makeTextElement(PrintWriter out) {
    	StringWriter w = new StringWriter();
        try {
            JAXB.marshal(this, w);
        	out.print(w.toString());
          }
        catch(DataBindingException ex) {
        }
    }

    /**
     * @category  Convert.
     */
    public String toString() {
    	// A DataBindingException already gives an empty string here; the Object.toString fallback
    	// covers only other exceptions.
    	try {
			return this.makeTextDocument();
		} catch (Exception e) {
		}
        return super.toString();
    }

}
