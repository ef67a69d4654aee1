/*
 * Sets the common contract of the entries of a config: each carries a table name and three string
 * lists (groups, accepted commands, denied commands), and each list is reached by the same set of
 * whole-array, single-value, indexed and by-value operations. Each entry also renders itself as a
 * DOM document or as XML text.
 */
package jp.dravovio.jfc.initdb.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * An entry of the content of config in initdb.xml: an sql, a sequence or a directory, in
 * document order. Each names its table, the groups it belongs to and the commands it accepts or
 * refuses, and writes itself as XML.
 */
public interface IConfigChoice {

    /**
     * Object.clone is protected, so declaring it here lets callers that hold only this interface
     * copy an entry.
     */
    Object clone();

    /**
     * Building the DOM form can fail with ParserConfigurationException, unlike the text forms.
     */
    Document makeDocument() throws ParserConfigurationException;

    String getTablename();
    void setTablename(String tablename);

    String[] getGroup();
    void setGroup(String[] group);
    void setGroup(String group);
    void addGroup(String group);
    void addGroup(String[] group);
    int sizeGroup();
    String getGroup(int index);
    void setGroup(int index, String group);
    void addGroup(int index, String group);
    void removeGroup(int index);
    void removeGroup(String group);
    void clearGroup();

    String[] getAcceptcommand();
    void setAcceptcommand(String[] acceptcommand);
    void setAcceptcommand(String acceptcommand);
    void addAcceptcommand(String acceptcommand);
    void addAcceptcommand(String[] acceptcommand);
    int sizeAcceptcommand();
    String getAcceptcommand(int index);
    void setAcceptcommand(int index, String acceptcommand);
    void addAcceptcommand(int index, String acceptcommand);
    void removeAcceptcommand(int index);
    void removeAcceptcommand(String acceptcommand);
    void clearAcceptcommand();

    String[] getDenycommand();
    void setDenycommand(String[] denycommand);
    void setDenycommand(String denycommand);
    void addDenycommand(String denycommand);
    void addDenycommand(String[] denycommand);
    int sizeDenycommand();
    String getDenycommand(int index);
    void setDenycommand(int index, String denycommand);
    void addDenycommand(int index, String denycommand);
    void removeDenycommand(int index);
    void removeDenycommand(String denycommand);
    void clearDenycommand();

    /**
     * Text output goes either to a new String or into a StringBuilder, Writer or PrintWriter the
     * caller supplies; only the Writer form declares IOException.
     */
    String makeTextDocument();
    void makeTextElement(StringBuilder buffer);
    void makeTextElement(Writer buffer) throws IOException;
    void makeTextElement(PrintWriter buffer);

    String toString();
}
