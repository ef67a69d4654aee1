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
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * This is the only root element of the model. Each Grant is written beneath it as a repeated grant
 * element, in list order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="subjectpolicy")
public class Subjectpolicy implements Serializable, Cloneable{
	@XmlElement(name="grant")
	@JsonProperty("grant")
	private List<Grant> grant_ = new ArrayList<Grant>();
	public Subjectpolicy() {
	 }
	/**
	 * Constructor.
	 * @param  src  The data of copy source.
	 * @category  Constructor.
	 */
	public Subjectpolicy(Subjectpolicy src) {
		setup(src);
	}
	/**
	 * Data setup.
	 * @param  src  The data of copy source.
	 * @category  Copy.
	 */
	public void setup(Subjectpolicy src) {
		// The list is cleared before src is read, so setup(this) empties it. A null src or a null
		// Grant in src throws NullPointerException.
		this.grant_.clear();
		for (int i=0, end=src.grant_.size(); i<end; ++i) {
			// Each Grant clone copies its own lists and their entries, so the whole tree is
			// copied.
			Grant p = src.getGrant(i);
			this.addGrant((Grant) p.clone());
		}
	}
	/**
	 * Create a clone.
	 * @category  Copy.
	 */
	public Object clone() {
		return new Subjectpolicy(this);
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
	 * Retrieves the value of the 'grant' property.
	 * @return  the value of the 'grant' property.
	 */
	public final Grant[] getGrant() {
		// The array is new, but the Grant objects are shared: changing a returned Grant changes
		// this policy.
		Grant[] p = new Grant[grant_.size()];
		return grant_.toArray(p);
	}
	/**
	 * Sets the 'Grant' property.
	 * @param  new_value  the new value of the 
	 * 'grant' property.
	 */
	public final void setGrant(Grant[] new_value) {
		// The list is cleared first, so a null array throws only after the old grants are gone.
		grant_.clear();
		for (int i=0; i<new_value.length; ++i) {
			this.addGrant(new_value[i]);
		}
	}
	public final void setGrant(Grant new_value) {
		grant_.clear();
		this.addGrant(new_value);
	}
	/**
	 * Adds the new value of the 'grant' property.
	 * @param  new_value  the new value of the 
	 * 'grant' property.
	 */
	public final void addGrant(Grant new_value) {
		grant_.add(new_value);
	}
	/**
	 * Adds the new value of the 'grant' property.
	 * @param  new_value  the new value of the 
	 * 'grant' property.
	 */
	public final void addGrant(Grant[] new_value) {
		for (int i=0; i<new_value.length; ++i) {
			this.addGrant(new_value[i]);
		}
	}
	/**
	 * Return the size of the 'grant' property.
	 * @return  the size of the 'grant' property.
	 */
	public final int sizeGrant() {
		return grant_.size();
	}
	/**
	 * Return the value of the 'grant[i]' property.
	 * @return  the value of the 'grant[i]' property.
	 */
	public final Grant getGrant(int i) {
		return grant_.get(i);
	}
	/**
	 * Sets the 'grant[i]' property.
	 * @param  i  the index of the list property.
	 * @param  new_value  the new value of the 
	 * 'grant[i]' property.
	 */
	public final void setGrant(int i, Grant new_value) {
		grant_.set(i,new_value);
	}
	/**
	 * Adds the new value of the 'grant[i]' property.
	 * @param  i  the index of the list property.
	 * @param  new_value  the new value of the 
	 * 'grant[i]' property.
	 */
	public final void addGrant(int i, Grant new_value) {
		grant_.add(i,new_value);
	}
	/**
	 * Removes the 'grant[i]' property.
	 * @param  i  the index of the list property.
	 */
	public final void removeGrant(int i) {
		grant_.remove(i);
	}
	public final void removeGrant(Grant removalValue) {
		// Grant keeps Object's equals, so only the first entry that is this very object is
		// removed. A clone of it is not matched.
		grant_.remove(removalValue);
	}
	/**
	 * Clears the 'grant' property.
	 */
	public final void clearGrant() {
		grant_.clear();
	}

    public String makeTextDocument() {
        StringBuilder sb = new StringBuilder();
        this.makeTextElement(sb);
        return new String(sb);
    }

    public void makeTextElement(StringBuilder sb) {
    	StringWriter w = new StringWriter();
        try {
            JAXB.marshal(this, w);
        	sb.append(w.toString());
          }
        catch(DataBindingException ex) {
        }
    }

    public void makeTextElement(Writer w) throws IOException {
        try {
            // Output goes straight to w, so a failure part way can leave a partial document there.
            JAXB.marshal(this, w);
          }
        catch(DataBindingException ex) {
        }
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
    	try {
			// Returns an empty string on a DataBindingException; Object.toString is used only for
			// other exceptions.
			return this.makeTextDocument();
		} catch (Exception e) {
		}
        return super.toString();
    }

}
