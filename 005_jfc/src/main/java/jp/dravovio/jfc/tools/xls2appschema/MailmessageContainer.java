/*
 * Declares setters for a name and per-language row/column elements, plus postProcess.
 */
package jp.dravovio.jfc.tools.xls2appschema;

public interface MailmessageContainer {
	public void setName(String name);
	public void setElement(String lang, int row, int col);
	public void postProcess();
}
