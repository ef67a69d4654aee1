/*
 * Accessor contract for a preference entry with a csname, a key and string content.
 */
package jp.dravovio.jfc.model.jfccspreferenceitem;

public interface IJfccspreferenceitem {

	String getCsname();
	void setCsname(String csname);

	String getKey();
	void setKey(String key);

	String getContent();
	void setContent(String content);

}
