/*
 * Holds one name and value pair for XML, the name as an attribute and the value as element text.
 * Both fields start null. The copy constructor copies both references, and clone returns such a
 * copy. The final accessors cannot be overridden by subclasses.
 */
package jp.dravovio.jfc.prop;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * One property of JFCProperties: &lt;JFCProperty name="key"&gt;value&lt;/JFCProperty&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JFCProperty implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "name")
	private String name_;

	@XmlValue
	private String content_;

	public JFCProperty() {
	}

	public JFCProperty(JFCProperty source) {
		this.name_ = source.name_;
		this.content_ = source.content_;
	}

	@Override
	public Object clone() {
		return new JFCProperty(this);
	}

	public final String getName() {
		return name_;
	}

	public final void setName(String name) {
		this.name_ = name;
	}

	public final String getContent() {
		return content_;
	}

	public final void setContent(String content) {
		this.content_ = content;
	}
}
