package jp.dravovio.jfc.initdb.conf;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Maps to &lt;datasource_param key="..."&gt;text&lt;/datasource_param&gt; in the database element of
 * initdb.xml: one property of the data source, its name in the key attribute and its value as
 * the element text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datasource_param")
public class DatasourceParam implements Serializable, Cloneable {

	@XmlValue
	private String content_;

	@XmlAttribute(name = "key")
	private String key_;

	public final String getContent() {
		return content_;
	}

	public final String getKey() {
		return key_;
	}

	public Object clone() {
		DatasourceParam copy = new DatasourceParam();
		copy.content_ = content_;
		copy.key_ = key_;
		return copy;
	}
}
