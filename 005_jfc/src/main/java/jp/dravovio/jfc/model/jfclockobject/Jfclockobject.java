package jp.dravovio.jfc.model.jfclockobject;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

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
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.model.ContainerBase;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Jfclockobject Object
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "jfclockobject")
@XmlType(propOrder = {
		"modelname_"
		, "pkey_"
		, "lockForAll_"
		, "machinename_"
		, "userid_"
		, "sessionid_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Jfclockobject extends ContainerBase<Jfclockobject> implements Serializable, Cloneable {
	/** Model Name */
	@XmlElement(name = "modelname")
	private String modelname_;
	
	/** Key Name */
	@XmlElement(name = "pkey")
	private String pkey_;
	
	/** Lock for All User */
	@XmlElement(name = "lockForAll")
	private Integer lockForAll_;
	
	/** Machine Name */
	@XmlElement(name = "machinename")
	private String machinename_;
	
	/** User ID */
	@XmlElement(name = "userid")
	private String userid_;
	
	/** Session ID */
	@XmlElement(name = "sessionid")
	private String sessionid_;
	
	/**
	 * Default Constructor.
	 */
	public Jfclockobject() {
		// Model name and key start empty; the lock flag, machine, user and session start as null.
		modelname_ = "";
		pkey_ = "";
	}
	
	/**
	 * Copy Constructor.
	 */
	public Jfclockobject(final Jfclockobject src) {
		// This does not run the default constructor; setup assigns every field.
		setup(src);
	}
	
	/**
	 * Set Values.
	 * @param	src
	 */
	public void setup(final Jfclockobject src) {
		this.setModelname(src.getModelname());
		this.setPkey(src.getPkey());
		// Copies the Integer form so an unset lock flag stays null, where getLockForAll would turn
		// it into -1.
		this.setLockForAll(src.getLockForAllAsInteger());
		this.setMachinename(src.getMachinename());
		this.setUserid(src.getUserid());
		this.setSessionid(src.getSessionid());
	}
	
	/**
	 * Clone object (Deep Clone).
	 */
	public Object clone() {
		// The fields are immutable Strings and an Integer, so the copy is independent of this
		// object.
		return new Jfclockobject(this);
	}
	
	/**
	 * Append Xml Element to the parent node.
	 * @param	parent
	 */
	public void makeElement(final Node parent) {
		try {
			// The element comes from a document built by makeDocument and is imported and appended
			// under parent.
			Document document = makeDocument();
			Document owner = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
			parent.appendChild(owner.importNode(document.getDocumentElement(), true));
		} catch( ParserConfigurationException e) {
			;
		}
	}
	
	/**
	 * Gets Model Name.
	 * @return	Model Name
	 */
	public final String getModelname() {
		// Jackson is set to ignore getters and setters here and reads the private fields directly.
		return modelname_;
	}
	/**
	 * Sets Model Name.
	 * @param	modelname_	Model Name
	 */
	public final void setModelname(String modelname_) {
		this.modelname_ = modelname_;
	}
	/**
	 * Gets Key Name.
	 * @return	Key Name
	 */
	public final String getPkey() {
		return pkey_;
	}
	/**
	 * Sets Key Name.
	 * @param	pkey_	Key Name
	 */
	public final void setPkey(String pkey_) {
		this.pkey_ = pkey_;
	}
	/**
	 * Gets Lock for All User.
	 * @return	Lock for All User
	 */
	public int getLockForAll() {
		// An unset flag reads as -1, so a caller testing for 0 or 1 sees neither; checkLockForAll
		// tells unset apart.
		if( lockForAll_ == null ) {
			return -1;
		}
		return lockForAll_;
	}
	/**
	 * Gets Lock for All User.
	 * @return	Lock for All User
	 */
	public int getLockForAll( final int substitute ) {
		// For example, getLockForAll(0) yields 0 when unset and the stored value otherwise.
		if( lockForAll_ == null ) {
			return substitute;
		}
		return lockForAll_;
	}
	/**
	 * Gets Lock for All User.
	 * @return	Lock for All User
	 */
	public Integer getLockForAllAsInteger() {
		return lockForAll_;
	}
	/**
	 * Contains value of Lock for All User
	 */
	public boolean checkLockForAll() {
		return lockForAll_ != null;
	}
	/**
	 * Sets Lock for All User.
	 * @param	lockForAll_	Lock for All User
	 */
	public void setLockForAll(int lockForAll_) {
		this.lockForAll_ = new Integer( lockForAll_);
	}
	/**
	 * Sets Lock for All User.
	 * @param	lockForAll_	Lock for All User
	 */
	public void setLockForAll(Integer lockForAll_) {
		// Passing null clears the flag, after which checkLockForAll returns false.
		this.lockForAll_ = lockForAll_;
	}
	/**
	 * Gets Machine Name.
	 * @return	Machine Name
	 */
	public final String getMachinename() {
		return machinename_;
	}
	/**
	 * Sets Machine Name.
	 * @param	machinename_	Machine Name
	 */
	public final void setMachinename(String machinename_) {
		this.machinename_ = machinename_;
	}
	/**
	 * Gets User ID.
	 * @return	User ID
	 */
	public final String getUserid() {
		return userid_;
	}
	/**
	 * Sets User ID.
	 * @param	userid_	User ID
	 */
	public final void setUserid(String userid_) {
		this.userid_ = userid_;
	}
	/**
	 * Gets Session ID.
	 * @return	Session ID
	 */
	public final String getSessionid() {
		return sessionid_;
	}
	/**
	 * Sets Session ID.
	 * @param	sessionid_	Session ID
	 */
	public final void setSessionid(String sessionid_) {
		this.sessionid_ = sessionid_;
	}
	
	/**
	 * Generate Xml Text.
	 * @param	buffer
	 */
	public void makeTextElement(final StringBuilder buffer) {
		// The XML is built in a temporary writer first, so buffer receives the whole text in one
		// append, or nothing if marshalling throws.
		StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.append( writer.toString().toString());
		} catch( DataBindingException e) {
			;
		}
	}
	
	/**
	 * Generate Xml Text.
	 * @param	buffer
	 */
	public void makeTextElement(final Writer buffer) throws IOException {
		try {
			// This writes straight into the caller's writer, with no intermediate string.
			JAXB.marshal(this, buffer);
		} catch( DataBindingException e) {
			;
		}
	}
	
	/**
	 * Generate Xml Text.
	 * @param	buffer
	 */
	public void makeTextElement(final PrintWriter buffer) {
		// As with the StringBuilder form, print receives the complete text in one call.
		StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.print( writer.toString());
		} catch( DataBindingException e) {
			;
		}
	}
	
	/**
	 * Generate Xml Text.
	 * @return	Xml Text
	 */
	public String toString() {
		// String concatenation and logging of this object produce the text from makeTextDocument.
		return makeTextDocument();
	}
	
	/* *****************************************************************************
	 * Data Source [Key]
	 ***************************************************************************** */
	/**
	 * Jfclockobject Primary Key Object
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlRootElement(name = "jfclockobject.Key")
	@XmlType(propOrder = {
			"modelname_"
			, "pkey_"
			, "lockForAll_"
	})
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
	setterVisibility = JsonAutoDetect.Visibility.NONE,
	getterVisibility = JsonAutoDetect.Visibility.NONE,
	isGetterVisibility = JsonAutoDetect.Visibility.NONE)
	public static class Key extends ContainerBase<Key> implements Serializable, Cloneable {
		/** Model Name */
		@XmlElement(name = "modelname")
		private String modelname_;
		
		/** Key Name */
		@XmlElement(name = "pkey")
		private String pkey_;
		
		/** Lock for All User */
		@XmlElement(name = "lockForAll")
		private Integer lockForAll_;
		
		/**
		 * Default Constructor.
		 */
		public Key() {
			// These are the same defaults as the outer class uses for these three fields.
			modelname_ = "";
			pkey_ = "";
		}
		
		/**
		 * Copy Constructor.
		 */
		public Key(final Key src) {
			// This does not run the default constructor; setup assigns all three fields.
			setup(src);
		}
		
		/**
		 * Set Values.
		 * @param	src
		 */
		public void setup(final Key src) {
			// Key keeps its own fields and holds no link to a Jfclockobject, so a change to one
			// never reaches the other.
			this.setModelname(src.getModelname());
			this.setPkey(src.getPkey());
			// Copies the Integer form so an unset flag stays null rather than becoming -1.
			this.setLockForAll(src.getLockForAllAsInteger());
		}
		
		/**
		 * Clone object (Deep Clone).
		 */
		public Object clone() {
			// All three fields are immutable values, so the copy is independent.
			return new Key(this);
		}
		
		/**
		 * Append Xml Element to the parent node.
		 * @param	parent
		 */
		public void makeElement(final Node parent) {
			try {
				Document document = makeDocument();
				Document owner = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
				parent.appendChild(owner.importNode(document.getDocumentElement(), true));
			} catch( ParserConfigurationException e) {
				;
			}
		}
		
		/**
		 * Gets Model Name.
		 * @return	Model Name
		 */
		public final String getModelname() {
			return modelname_;
		}
		/**
		 * Sets Model Name.
		 * @param	modelname_	Model Name
		 */
		public final void setModelname(String modelname_) {
			this.modelname_ = modelname_;
		}
		/**
		 * Gets Key Name.
		 * @return	Key Name
		 */
		public final String getPkey() {
			return pkey_;
		}
		/**
		 * Sets Key Name.
		 * @param	pkey_	Key Name
		 */
		public final void setPkey(String pkey_) {
			this.pkey_ = pkey_;
		}
		/**
		 * Gets Lock for All User.
		 * @return	Lock for All User
		 */
		public int getLockForAll() {
			// As in the outer class, unset reads as -1; checkLockForAll tells that apart from a
			// stored -1.
			if( lockForAll_ == null ) {
				return -1;
			}
			return lockForAll_;
		}
		/**
		 * Gets Lock for All User.
		 * @return	Lock for All User
		 */
		public int getLockForAll( final int substitute ) {
			// The substitute is returned only when no value is stored.
			if( lockForAll_ == null ) {
				return substitute;
			}
			return lockForAll_;
		}
		/**
		 * Gets Lock for All User.
		 * @return	Lock for All User
		 */
		public Integer getLockForAllAsInteger() {
			return lockForAll_;
		}
		/**
		 * Contains value of Lock for All User
		 */
		public boolean checkLockForAll() {
			return lockForAll_ != null;
		}
		/**
		 * Sets Lock for All User.
		 * @param	lockForAll_	Lock for All User
		 */
		public void setLockForAll(int lockForAll_) {
			this.lockForAll_ = new Integer( lockForAll_);
		}
		/**
		 * Sets Lock for All User.
		 * @param	lockForAll_	Lock for All User
		 */
		public void setLockForAll(Integer lockForAll_) {
			this.lockForAll_ = lockForAll_;
		}
		
		/**
		 * Generate Xml Text.
		 * @param	buffer
		 */
		public void makeTextElement(final StringBuilder buffer) {
			StringWriter writer = new StringWriter();
			try {
				// The text is staged in a temporary writer so buffer gets one complete append, or
				// none if marshalling throws.
				JAXB.marshal(this, writer);
				buffer.append( writer.toString().toString());
			} catch( DataBindingException e) {
				;
			}
		}
		
		/**
		 * Generate Xml Text.
		 * @param	buffer
		 */
		public void makeTextElement(final Writer buffer) throws IOException {
			try {
				JAXB.marshal(this, buffer);
			} catch( DataBindingException e) {
				;
			}
		}
		
		/**
		 * Generate Xml Text.
		 * @param	buffer
		 */
		public void makeTextElement(final PrintWriter buffer) {
			StringWriter writer = new StringWriter();
			try {
				// The text is staged the same way, so print runs only with the finished text.
				JAXB.marshal(this, writer);
				buffer.print( writer.toString());
			} catch( DataBindingException e) {
				;
			}
		}
		
		/**
		 * Generate Xml Text.
		 * @return	Xml Text
		 */
		public String toString() {
			return makeTextDocument();
		}
		
	}
	
}
