/*
 * Declares accessors only: seven boolean flags, two strings, an int and a group of error strings,
 * with no behaviour of its own.
 */
package jp.dravovio.jfc.model;

public interface UpdateListPresentationItem {
	/**
	 * Interface fields are implicitly public static final, so these three strings are constants
	 * shared by every implementer.
	 */
	public String JFCUPDATETYPE_UPDATE = "update";
	public String JFCUPDATETYPE_INSERT = "insert";
	public String JFCUPDATETYPE_COPY = "copy";

	public boolean getJfclocked();

	public void setJfclocked(boolean jfclocked);

	public boolean getJfcedited();

	public void setJfcedited(boolean jfcedited);

	public boolean getJfcdelete();

	public void setJfcdelete(boolean jfcdelete);

	public String getJfcupdatetype();

	public void setJfcupdatetype(String jfcupdatetype);

	public String getJfcpkey();

	public void setJfcpkey(String jfcpkey);

	public int getJfcpkeygroupnum();

	public void setJfcpkeygroupnum(int jfcpkeygroupnum);

	public boolean getJfcdeleteable();

	public void setJfcdeleteable(boolean jfcdeleteable);

	public boolean getJfcinsertable();

	public void setJfcinsertable(boolean jfcinsertable);

	public boolean getJfccopyable();

	public void setJfccopyable(boolean jfccopyable);

	public boolean getJfceditable();

	public void setJfceditable(boolean jfceditable);

	/**
	 * Error accessors come in whole-array, single-string, indexed and by-value forms, alongside
	 * sizeJfcerror and clearJfcerror.
	 */
	public String[] getJfcerror();

	public void setJfcerror(String[] jfcerror);

	public void setJfcerror(String jfcerror);

	public void addJfcerror(String jfcerror);

	public void addJfcerror(String[] jfcerror);

	public int sizeJfcerror();

	public String getJfcerror(int index);

	public void setJfcerror(int index, String jfcerror);

	public void addJfcerror(int index, String jfcerror);

	public void removeJfcerror(int index);

	public void removeJfcerror(String jfcerror);

	public void clearJfcerror();

}
