/*
 * Accessor contract for a preference entry with a numeric id, a user id, a key and string content.
 */
package jp.dravovio.jfc.model.jfcpreferenceitem;

public interface IJfcpreferenceitem {

	int getId();
	void setId(int id);

	String getUserid();
	void setUserid(String userid);

	String getKey();
	void setKey(String key);

	String getContent();
	void setContent(String content);

}
