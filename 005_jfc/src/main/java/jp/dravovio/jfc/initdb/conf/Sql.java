/*
 * Holds one JAXB-bound sql element: scalar attributes for table name and file, list attributes for
 * group, accept command, deny command and accept environment type, and the element text as the
 * statement content. JAXB reads and writes each List attribute as one whitespace-separated
 * attribute value. Across the list fields, a null list means the attribute is unset, which differs
 * from a present but empty list. The list helpers create a list when needed, and the size methods
 * report -1 for unset. Copying goes through setup, which rebuilds every list. XML output flows
 * from makeTextDocument or toString into makeTextElement and then JAXB.marshal, and makeDocument
 * reuses that text.
 */
package jp.dravovio.jfc.initdb.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;
import jp.dravovio.jfc.initdb.XMLLoaderItem;

import org.w3c.dom.Document;

/**
 * <p>SQL実行を行うデータ定義です。</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "sql")
public class Sql implements Serializable , Cloneable , IConfigChoice , XMLLoaderItem{
    
    /** テーブル名です。 */
    /** Statement file, read in place of the content when given. */
    @XmlAttribute(name = "file")
    private String file_;
    /**
     * Table name attribute, read and written only through the overridden getTablename and
     * setTablename; the table-name Javadoc above the file_ field refers to this field.
     */
    @XmlAttribute(name = "tablename")
    private String tablename_;
    /** 所属しているグループを指定します。 */
    @XmlAttribute(name = "group")
    private List<String> group_ = null;
    /** 実行可能なコマンドを指定します。 */
    @XmlAttribute(name = "acceptcommand")
    private List<String> acceptcommand_ = null;
    /** 実行不可能なコマンドを指定します。 */
    @XmlAttribute(name = "denycommand")
    private List<String> denycommand_ = null;
    /** 本文です。(SQL文などの記載) */
    @XmlValue
    private String content_;
    /**
     * デフォルトコンストラクタです。
     */
    public Sql() {
        super();
    }
    /**
     * コピーコンストラクタです。
     *
     * @param source 元となるオブジェクトです。
     */
    public Sql(Sql source) {
        super();
        // Delegates to setup, so the copy constructor and clone both go through one copy path and
        // produce identical results.
        setup(source);
    }
    /**
     * コピーセットアップです。
     *
     * @param source 元となるオブジェクトです。
     */
    public void setup(Sql source) {
        // Scalars are shared references to immutable Strings. Lists go through the array getters
        // and setters: getGroup returns a fresh array and setGroup(String[]) fills a new or
        // cleared list. Source and copy therefore never share a list, and an unset source list
        // stays null in the copy rather than becoming empty.
        setContent(source.getContent());
        setTablename(source.getTablename());
        setFile(source.getFile());
        setGroup(source.getGroup());
        setAcceptcommand(source.getAcceptcommand());
        setDenycommand(source.getDenycommand());
        // acceptenvtype_ has no setter, so it is copied straight from the source's private field
        // into a new ArrayList; null stays null.
        acceptenvtype_ = source.acceptenvtype_ == null ? null : new ArrayList<String>(source.acceptenvtype_);
    }
    /**
     * オブジェクトの複製(Clone)を作成します。
     *
     * @return 作成されたオブジェクトです。
     */
    @Override
    public Object clone() {
        // Uses the copy constructor rather than super.clone(), so no CloneNotSupportedException
        // can arise and the clone gets its own lists.
        return new Sql(this);
    }
    /**
     * XML DOMの組み込みドキュメントを作成します。
     *
     * @return 作成されたドキュメントです。
     * @throws ParserConfigurationException XML文法エラー
     */
    @Override
    public Document makeDocument() throws ParserConfigurationException {
        // Builds the DOM from the marshalled text returned by toString. If marshalling fails,
        // toString returns Object's default text instead, and that text is what DomUtils receives.
        return DomUtils.makeDocument(toString());
    }
    /**
     * フィールド：本文です。(SQL文などの記載)
     * @return フィールドcontent_の値を返します。
     */
    public final String getContent() {
        return content_;
    }
    /**
     * フィールド：本文です。(SQL文などの記載)
     * @param content 設定する content の値です。
     */
    public final void setContent(String content) {
        content_ = content;
    }
    /**
     * Returns the file attribute as stored; null when the attribute was absent.
     */
    public final String getFile() {
        return file_;
    }

    public final void setFile(String file) {
        file_ = file;
    }

    /**
     * フィールド：テーブル名です。
     * @return フィールドtablename_の値を返します。
     */
    @Override
    public final String getTablename() {
        return tablename_;
    }
    /**
     * フィールド：テーブル名です。
     * @param tablename 設定する tablename の値です。
     */
    @Override
    public final void setTablename(String tablename) {
        tablename_ = tablename;
    }
    /**
     * フィールドgroup_からString[]型で配列を取得します。(List型の補助用)
     * @see #setGroup(String[])
     * @return フィールドgroup_の内容の配列です。未設定の場合はnullを返します。
     */
    @Override
    public final String[] getGroup() {
        // Null is returned for an unset list so callers can tell an absent attribute from an empty
        // one.
        if(group_ == null) {
            return null;
        }
        // toArray fills a new array, so changing the returned array does not alter group_.
        String[] array = new String[group_.size()];
        return group_.toArray(array);
    }
    /**
     * フィールドgroup_にString[]の配列を設定します。(List型の補助用)
     * @see #getGroup()
     * @param group 設定する配列の値です。nullの場合はフィールドを未設定にします。
     */
    @Override
    public final void setGroup(String[] group) {
        // A null argument unsets the field entirely, and sizeGroup then returns -1. A non-null
        // array reuses the existing list after clearing it.
        if(group == null) {
            group_ = null;
            return ;
        }
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        // Replaces rather than merges. For example, with group_ = [a], setGroup({b, c}) leaves [b,
        // c], and an empty array leaves an empty but set list.
        group_.clear();
        for(int i = 0;i < group.length;i++) {
            addGroup(group[i]);
        }
    }
    /**
     * フィールドgroup_にString値を設定します。(List型を単一扱いするための補助用)
     * @see #addGroup(String)
     * @param group 設定する値です。(null容認)
     */
    @Override
    public final void setGroup(String group) {
        // Unlike the array form, a null argument does not unset the field. setGroup((String) null)
        // leaves a list holding one null element, so sizeGroup returns 1.
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        group_.clear();
        addGroup(group);
    }
    /**
     * フィールドgroup_にString値を追加します。(List型用)
     * @see #setGroup(String)
     * @param group 追加する値です。(null容認)
     */
    @Override
    public final void addGroup(String group) {
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        group_.add(group);
    }
    /** 
     * フィールドgroup_にString[]の配列を追加します。(List型の補助用)
     * @param group 追加する配列の値です。
     */
    @Override
    public final void addGroup(String[] group) {
        // Appends after any existing entries and creates the list through addGroup(String) if it
        // is unset. A null array throws NullPointerException at group.length.
        for(int i = 0;i < group.length;i++) {
            addGroup(group[i]);
        }
    }
    /**
     * フィールドgroup_の格納数を取得します。(List型用)
     * @return このインスタンスのフィールドgroup_格納数を返します。未設定の場合は-1を返します。
     */
    @Override
    public final int sizeGroup() {
        // -1 means the attribute is unset, and 0 means it is set but holds no values.
        if(group_ == null) {
            return -1;
        }
        return group_.size();
    }
    /**
     * フィールドgroup_からString値を取得します。(List型用)
     *
     * @param index 取得位置です。0から始まります。
     * @return フィールドgroup_のindex位置にあるString値を返します。
     */
    @Override
    public final String getGroup(int index) {
        // No lazy creation here, so calling this while group_ is null throws NullPointerException.
        // Any index outside 0 to size-1 throws IndexOutOfBoundsException.
        return group_.get(index);
    }
    /**
     * フィールドgroup_のindex位置にString値を設定します。(List型用)
     *
     * @param index 設定位置です。0から始まります。
     * @param group 設定する値です。(null容認)
     */
    @Override
    public final void setGroup(int index, String group) {
        // On a list that was just created and is empty, set(0, x) still throws
        // IndexOutOfBoundsException. set only replaces existing positions.
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        group_.set(index, group);
    }
    /**
     * フィールドgroup_のindex位置にString値を追加します。(List型用)
     *
     * @param index 追加位置です。0から始まります。
     * @param group 追加する値です。(null容認)
     */
    @Override
    public final void addGroup(int index, String group) {
        // Inserts and shifts later entries right; index may range from 0 to size. For example, [a,
        // b] with addGroup(1, x) becomes [a, x, b].
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        group_.add(index, group);
    }
    /**
     * フィールドgroup_のindex位置の値を削除します。(List型用)
     *
     * @param index 削除する位置です。0から始まります。
     */
    @Override
    public final void removeGroup(int index) {
        // Calling this while unset turns the field into an empty list before remove throws
        // IndexOutOfBoundsException. The int parameter makes List.remove pick the by-position
        // overload.
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        group_.remove(index);
    }
    /**
     * フィールドgroup_から一致したString値を削除します。(List型用)
     *
     * @param group 削除する一致した値です。(null容認)
     */
    @Override
    public final void removeGroup(String group) {
        // Removes only the first equal entry. For example, [a, b, a] becomes [b, a], and a missing
        // value changes nothing. An unset field becomes an empty list, so sizeGroup moves from -1
        // to 0.
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        group_.remove(group);
    }
    /**
     * フィールドgroup_の内容を抹消します。(List型用)
     */
    @Override
    public final void clearGroup() {
        // Unlike the remove methods, an unset field stays unset here.
        if(group_ == null) {
            return ;
        }
        group_.clear();
    }
    /**
     * フィールドacceptcommand_からString[]型で配列を取得します。(List型の補助用)
     * @see #setAcceptcommand(String[])
     * @return フィールドacceptcommand_の内容の配列です。未設定の場合はnullを返します。
     */
    @Override
    public final String[] getAcceptcommand() {
        // acceptcommand_ follows the same null-versus-empty contract as group_: null for unset,
        // and otherwise a fresh array copy.
        if(acceptcommand_ == null) {
            return null;
        }
        String[] array = new String[acceptcommand_.size()];
        return acceptcommand_.toArray(array);
    }
    /**
     * フィールドacceptcommand_にString[]の配列を設定します。(List型の補助用)
     * @see #getAcceptcommand()
     * @param acceptcommand 設定する配列の値です。nullの場合はフィールドを未設定にします。
     */
    @Override
    public final void setAcceptcommand(String[] acceptcommand) {
        // A null argument unsets acceptcommand_; otherwise its contents are replaced with the
        // array's values in order.
        if(acceptcommand == null) {
            acceptcommand_ = null;
            return ;
        }
        if(acceptcommand_ == null) {
            acceptcommand_ = new ArrayList<String>();
        }
        acceptcommand_.clear();
        for(int i = 0;i < acceptcommand.length;i++) {
            addAcceptcommand(acceptcommand[i]);
        }
    }
    /**
     * フィールドacceptcommand_にString値を設定します。(List型を単一扱いするための補助用)
     * @see #addAcceptcommand(String)
     * @param acceptcommand 設定する値です。(null容認)
     */
    @Override
    public final void setAcceptcommand(String acceptcommand) {
        // Leaves exactly one element, even when the argument is null.
        if(acceptcommand_ == null) {
            acceptcommand_ = new ArrayList<String>();
        }
        acceptcommand_.clear();
        addAcceptcommand(acceptcommand);
    }
    /**
     * フィールドacceptcommand_にString値を追加します。(List型用)
     * @see #setAcceptcommand(String)
     * @param acceptcommand 追加する値です。(null容認)
     */
    @Override
    public final void addAcceptcommand(String acceptcommand) {
        if(acceptcommand_ == null) {
            acceptcommand_ = new ArrayList<String>();
        }
        acceptcommand_.add(acceptcommand);
    }
    /** 
     * フィールドacceptcommand_にString[]の配列を追加します。(List型の補助用)
     * @param acceptcommand 追加する配列の値です。
     */
    @Override
    public final void addAcceptcommand(String[] acceptcommand) {
        for(int i = 0;i < acceptcommand.length;i++) {
            addAcceptcommand(acceptcommand[i]);
        }
    }
    /**
     * フィールドacceptcommand_の格納数を取得します。(List型用)
     * @return このインスタンスのフィールドacceptcommand_格納数を返します。未設定の場合は-1を返します。
     */
    @Override
    public final int sizeAcceptcommand() {
        // -1 for unset and 0 for set but empty, matching sizeGroup.
        if(acceptcommand_ == null) {
            return -1;
        }
        return acceptcommand_.size();
    }
    /**
     * フィールドacceptcommand_からString値を取得します。(List型用)
     *
     * @param index 取得位置です。0から始まります。
     * @return フィールドacceptcommand_のindex位置にあるString値を返します。
     */
    @Override
    public final String getAcceptcommand(int index) {
        return acceptcommand_.get(index);
    }
    /**
     * フィールドacceptcommand_のindex位置にString値を設定します。(List型用)
     *
     * @param index 設定位置です。0から始まります。
     * @param acceptcommand 設定する値です。(null容認)
     */
    @Override
    public final void setAcceptcommand(int index, String acceptcommand) {
        if(acceptcommand_ == null) {
            acceptcommand_ = new ArrayList<String>();
        }
        acceptcommand_.set(index, acceptcommand);
    }
    /**
     * フィールドacceptcommand_のindex位置にString値を追加します。(List型用)
     *
     * @param index 追加位置です。0から始まります。
     * @param acceptcommand 追加する値です。(null容認)
     */
    @Override
    public final void addAcceptcommand(int index, String acceptcommand) {
        if(acceptcommand_ == null) {
            acceptcommand_ = new ArrayList<String>();
        }
        acceptcommand_.add(index, acceptcommand);
    }
    /**
     * フィールドacceptcommand_のindex位置の値を削除します。(List型用)
     *
     * @param index 削除する位置です。0から始まります。
     */
    @Override
    public final void removeAcceptcommand(int index) {
        if(acceptcommand_ == null) {
            acceptcommand_ = new ArrayList<String>();
        }
        acceptcommand_.remove(index);
    }
    /**
     * フィールドacceptcommand_から一致したString値を削除します。(List型用)
     *
     * @param acceptcommand 削除する一致した値です。(null容認)
     */
    @Override
    public final void removeAcceptcommand(String acceptcommand) {
        // As with removeGroup, an unset field becomes an empty list and only the first matching
        // entry is removed.
        if(acceptcommand_ == null) {
            acceptcommand_ = new ArrayList<String>();
        }
        acceptcommand_.remove(acceptcommand);
    }
    /**
     * フィールドacceptcommand_の内容を抹消します。(List型用)
     */
    @Override
    public final void clearAcceptcommand() {
        if(acceptcommand_ == null) {
            return ;
        }
        acceptcommand_.clear();
    }
    /**
     * フィールドdenycommand_からString[]型で配列を取得します。(List型の補助用)
     * @see #setDenycommand(String[])
     * @return フィールドdenycommand_の内容の配列です。未設定の場合はnullを返します。
     */
    @Override
    public final String[] getDenycommand() {
        // denycommand_ uses the same accessor rules as group_ and acceptcommand_, including null
        // for unset and array copies on read.
        if(denycommand_ == null) {
            return null;
        }
        String[] array = new String[denycommand_.size()];
        return denycommand_.toArray(array);
    }
    /**
     * フィールドdenycommand_にString[]の配列を設定します。(List型の補助用)
     * @see #getDenycommand()
     * @param denycommand 設定する配列の値です。nullの場合はフィールドを未設定にします。
     */
    @Override
    public final void setDenycommand(String[] denycommand) {
        // Null unsets denycommand_; a non-null array clears it and re-adds every element, so
        // duplicates in the array are kept.
        if(denycommand == null) {
            denycommand_ = null;
            return ;
        }
        if(denycommand_ == null) {
            denycommand_ = new ArrayList<String>();
        }
        denycommand_.clear();
        for(int i = 0;i < denycommand.length;i++) {
            addDenycommand(denycommand[i]);
        }
    }
    /**
     * フィールドdenycommand_にString値を設定します。(List型を単一扱いするための補助用)
     * @see #addDenycommand(String)
     * @param denycommand 設定する値です。(null容認)
     */
    @Override
    public final void setDenycommand(String denycommand) {
        if(denycommand_ == null) {
            denycommand_ = new ArrayList<String>();
        }
        denycommand_.clear();
        // The cleared list ends with exactly this one value.
        addDenycommand(denycommand);
    }
    /**
     * フィールドdenycommand_にString値を追加します。(List型用)
     * @see #setDenycommand(String)
     * @param denycommand 追加する値です。(null容認)
     */
    @Override
    public final void addDenycommand(String denycommand) {
        if(denycommand_ == null) {
            denycommand_ = new ArrayList<String>();
        }
        denycommand_.add(denycommand);
    }
    /** 
     * フィールドdenycommand_にString[]の配列を追加します。(List型の補助用)
     * @param denycommand 追加する配列の値です。
     */
    @Override
    public final void addDenycommand(String[] denycommand) {
        for(int i = 0;i < denycommand.length;i++) {
            addDenycommand(denycommand[i]);
        }
    }
    /**
     * フィールドdenycommand_の格納数を取得します。(List型用)
     * @return このインスタンスのフィールドdenycommand_格納数を返します。未設定の場合は-1を返します。
     */
    @Override
    public final int sizeDenycommand() {
        if(denycommand_ == null) {
            return -1;
        }
        return denycommand_.size();
    }
    /**
     * フィールドdenycommand_からString値を取得します。(List型用)
     *
     * @param index 取得位置です。0から始まります。
     * @return フィールドdenycommand_のindex位置にあるString値を返します。
     */
    @Override
    public final String getDenycommand(int index) {
        // Throws NullPointerException if denycommand_ was never set, because this getter does not
        // create the list.
        return denycommand_.get(index);
    }
    /**
     * フィールドdenycommand_のindex位置にString値を設定します。(List型用)
     *
     * @param index 設定位置です。0から始まります。
     * @param denycommand 設定する値です。(null容認)
     */
    @Override
    public final void setDenycommand(int index, String denycommand) {
        if(denycommand_ == null) {
            denycommand_ = new ArrayList<String>();
        }
        denycommand_.set(index, denycommand);
    }
    /**
     * フィールドdenycommand_のindex位置にString値を追加します。(List型用)
     *
     * @param index 追加位置です。0から始まります。
     * @param denycommand 追加する値です。(null容認)
     */
    @Override
    public final void addDenycommand(int index, String denycommand) {
        if(denycommand_ == null) {
            denycommand_ = new ArrayList<String>();
        }
        denycommand_.add(index, denycommand);
    }
    /**
     * フィールドdenycommand_のindex位置の値を削除します。(List型用)
     *
     * @param index 削除する位置です。0から始まります。
     */
    @Override
    public final void removeDenycommand(int index) {
        if(denycommand_ == null) {
            denycommand_ = new ArrayList<String>();
        }
        denycommand_.remove(index);
    }
    /**
     * フィールドdenycommand_から一致したString値を削除します。(List型用)
     *
     * @param denycommand 削除する一致した値です。(null容認)
     */
    @Override
    public final void removeDenycommand(String denycommand) {
        // An unset denycommand_ becomes empty, so sizeDenycommand changes from -1 to 0 even though
        // nothing was removed.
        if(denycommand_ == null) {
            denycommand_ = new ArrayList<String>();
        }
        denycommand_.remove(denycommand);
    }
    /**
     * フィールドdenycommand_の内容を抹消します。(List型用)
     */
    @Override
    public final void clearDenycommand() {
        if(denycommand_ == null) {
            return ;
        }
        denycommand_.clear();
    }
    /**
     * XML形式の文章をテキスト文字列に変換して作成します。
     *
     * @return 作成された文章です。
     */
    @Override
    public String makeTextDocument() {
        // If marshalling fails, makeTextElement appends nothing, so this returns an empty string
        // rather than throwing.
        StringBuilder buffer = new StringBuilder();
        makeTextElement(buffer);
        return new String(buffer);
    }
    /**
     * XML形式の文章をテキストバッファに変換して作成します。
     *
     * @param buffer 書き込まれるバッファです。
     */
    @Override
    public void makeTextElement(StringBuilder buffer) {
        // Marshals into a private StringWriter first, so the caller's builder receives either the
        // whole XML text or nothing when JAXB throws DataBindingException.
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.append(writer.toString());
        } catch(DataBindingException ignored) {}
    }
    /**
     * XML形式の文章をテキストバッファに変換して作成します。
     *
     * @param buffer 書き込まれるバッファです。
     * @throws IOException 書き込みエラー
     */
    @Override
    public void makeTextElement(Writer buffer) throws IOException {
        try {
            // No intermediate buffer is used: output goes straight to the caller's writer, and a
            // DataBindingException is swallowed unless an I/O error caused it.
            JAXB.marshal(this, buffer);
        } catch(DataBindingException e) {
            // Walks the cause chain and rethrows the first IOException found. Any other binding
            // failure returns normally, possibly after part of the XML was already written to the
            // caller's writer.
            for(Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                if(cause instanceof IOException) {
                    throw (IOException) cause;
                }
            }
        }
    }
    /**
     * XML形式の文章をテキストバッファに変換して作成します。
     *
     * @param buffer 書き込まれるバッファです。
     */
    @Override
    public void makeTextElement(PrintWriter buffer) {
        // Buffers the output like the StringBuilder form. PrintWriter.print does not throw on
        // write errors; they surface only through the caller's checkError.
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.print(writer.toString());
        } catch(DataBindingException ignored) {}
    }
    /**
     * このオブジェクトの文字列表現を生成します。
     *
     * @return 文字列表現です。
     */
    @Override
    public String toString() {
        // Any exception from makeTextDocument is caught, so toString always returns a String. An
        // empty marshal result is still returned as is, and only a thrown exception falls back to
        // Object's class-and-hash text.
        try {
            return makeTextDocument();
        } catch(Exception ignored) {}
        return super.toString();
    }

    /** 実行可能な環境種別を指定します。(XMLLoaderItem) */
    @XmlAttribute(name = "acceptenvtype")
    private List<String> acceptenvtype_ = null;

    /**
     * The environment types, such as commandline, in which this entry runs; null when the
     * attribute is absent.
     */
    @Override
    public final String[] getAcceptenvtype() {
        // Returns null when the acceptenvtype attribute is absent, otherwise a new array in
        // attribute order.
        if (acceptenvtype_ == null) {
            return null;
        }
        return acceptenvtype_.toArray(new String[acceptenvtype_.size()]);
    }

    /**
     * Builds a new HashSet on each call, which drops duplicates and order. For example, [batch,
     * batch, web] yields a two-element set.
     */
    @Override
    public final Set<String> getAcceptenvtypeAsSet() {
        if (acceptenvtype_ == null) {
            return null;
        }
        // Changes to the returned set do not affect acceptenvtype_.
        return new HashSet<String>(acceptenvtype_);
    }
}
