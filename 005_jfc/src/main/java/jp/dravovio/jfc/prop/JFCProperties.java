/*
 * Holds an ordered list of JFCProperty entries and maps it to XML through JAXB field access,
 * writing each entry as a JFCProperty element under a JFCProperties root, and to JSON through the
 * Jackson name on the same field. The copy constructor, setup and clone make deep copies by
 * cloning each entry. The text methods marshal the whole object with JAXB. toString uses that
 * text, and makeDocument parses whatever toString returns, including an empty string when
 * marshalling fails.
 */
package jp.dravovio.jfc.prop;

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
 * JFCプロパティのリスト定義です。プロパティファイルのデータ構造です。
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "JFCProperties")
public class JFCProperties implements Serializable, Cloneable {

    /** プロパティのリスト */
    @XmlElement(name = "JFCProperty")
    @JsonProperty("JFCProperty")
    private List<JFCProperty> jFCProperty_ = new ArrayList<>();

    /**
     * コンストラクタ
     */
    public JFCProperties() {}

    /**
     * 引数付きコンストラクタ
     * 
     * @param source コピー元
     */
    public JFCProperties(JFCProperties source) {
        // Entries are cloned, not shared, so later edits to the entries of either object stay
        // separate.
        setup(source);
    }

    /**
     * 設定します。
     *
     * @param source コピー元
     */
    public void setup(JFCProperties source) {
        // Because the list is cleared first, calling setup with this object as its own source
        // empties it: the size read below is then zero and nothing is copied.
        jFCProperty_.clear();
        for (int i = 0, size = source.jFCProperty_.size(); i < size; ++i) {
            // Each clone result is cast back to JFCProperty; a null entry in the source throws
            // NullPointerException here.
            addJFCProperty((JFCProperty) source.getJFCProperty(i).clone());
        }
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // Builds the copy through the copy constructor rather than Object.clone, so the new
        // instance gets its own list and cloned entries.
        return new JFCProperties(this);
    }

    /**
     * ドキュメントを生成します。
     * 
     * @return ドキュメント
     * @throws ParserConfigurationException パーサ構成エラー
     */
    public Document makeDocument() throws ParserConfigurationException {
        // The XML text comes from toString, which falls back to another string rather than
        // throwing; the parsing itself is done by DomUtils.
        return DomUtils.makeDocument(toString());
    }

    /**
     * プロパティを取得します。
     * 
     * @return プロパティ
     */
    public final JFCProperty[] getJFCProperty() {
        JFCProperty[] array = new JFCProperty[jFCProperty_.size()];
        // An array of exactly the list's size makes toArray fill and return that new array, so
        // changing the array leaves the list alone, though the entries are the same objects.
        return jFCProperty_.toArray(array);
    }

    /**
     * プロパティを設定します。
     * 
     * @param jFCProperty プロパティ
     */
    public final void setJFCProperty(final JFCProperty[] jFCProperty) {
        // Since the list is cleared before the loop, a null array leaves it empty when the loop
        // throws NullPointerException.
        jFCProperty_.clear();
        for (int i = 0; i < jFCProperty.length; ++i) {
            addJFCProperty(jFCProperty[i]);
        }
    }

    /**
     * プロパティを設定します。
     * 
     * @param jFCProperty プロパティ
     */
    public final void setJFCProperty(final JFCProperty jFCProperty) {
        jFCProperty_.clear();
        // Replaces all entries with this single one; a null argument is stored as a null element.
        addJFCProperty(jFCProperty);
    }

    /**
     * プロパティを追加します。
     * 
     * @param jFCProperty プロパティ
     */
    public final void addJFCProperty(final JFCProperty jFCProperty) {
        jFCProperty_.add(jFCProperty);
    }

    /**
     * プロパティを追加します。
     * 
     * @param jFCProperty プロパティ
     */
    public final void addJFCProperty(final JFCProperty[] jFCProperty) {
        for (int i = 0; i < jFCProperty.length; ++i) {
            addJFCProperty(jFCProperty[i]);
        }
    }

    /**
     * プロパティのサイズを取得します。
     * 
     * @return サイズ
     */
    public final int sizeJFCProperty() {
        return jFCProperty_.size();
    }

    /**
     * プロパティを取得します。
     * 
     * @param index インデックス
     * @return プロパティ
     */
    public final JFCProperty getJFCProperty(final int index) {
        // Like the index-based set, add and remove below, this follows List rules and throws
        // IndexOutOfBoundsException for an index outside the list; add also accepts an index equal
        // to the size.
        return jFCProperty_.get(index);
    }

    /**
     * プロパティを設定します。
     * 
     * @param index インデックス
     * @param jFCProperty プロパティ
     */
    public final void setJFCProperty(final int index, final JFCProperty jFCProperty) {
        jFCProperty_.set(index, jFCProperty);
    }

    /**
     * プロパティを追加します。
     * 
     * @param index インデックス
     * @param jFCProperty プロパティ
     */
    public final void addJFCProperty(final int index, final JFCProperty jFCProperty) {
        jFCProperty_.add(index, jFCProperty);
    }

    /**
     * プロパティを削除します。
     * 
     * @param index インデックス
     */
    public final void removeJFCProperty(final int index) {
        jFCProperty_.remove(index);
    }

    /**
     * プロパティを削除します。
     * 
     * @param jFCProperty プロパティ
     */
    public final void removeJFCProperty(final JFCProperty jFCProperty) {
        // Removes only the first entry that is equal by equals, and does nothing when none
        // matches.
        jFCProperty_.remove(jFCProperty);
    }

    /**
     * プロパティをクリアします。
     * 
     */
    public final void clearJFCProperty() {
        jFCProperty_.clear();
    }

    /**
     * テキストドキュメントを生成します。
     * 
     * @return ドキュメント
     */
    public String makeTextDocument() {
        StringBuilder buffer = new StringBuilder();
        makeTextElement(buffer);
        // If marshalling failed, the builder is still empty and an empty string is returned.
        return new String(buffer);
    }

    /**
     * テキスト要素のドキュメントを生成します。
     * 
     * @param buffer バッファ
     */
    public void makeTextElement(StringBuilder buffer) {
        // Marshalling into a separate writer first means the builder receives either the whole XML
        // or nothing, because the DataBindingException is swallowed below.
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.append(writer.toString());
        } catch (DataBindingException e) {
        }
    }

    /**
     * テキスト要素のドキュメントを生成します。
     * 
     * @param buffer バッファ
     * @throws IOException IOエラー
     */
    public void makeTextElement(Writer buffer) throws IOException {
        try {
            // A DataBindingException is rethrown as the declared
            // IOException. Part of the XML may already be written.
            JAXB.marshal(this, buffer);
        } catch (DataBindingException e) {
            throw new IOException(e);
        }
    }

    /**
     * テキスト要素のドキュメントを生成します。
     * 
     * @param buffer バッファ
     */
    public void makeTextElement(PrintWriter buffer) {
        // Uses the same staging as the StringBuilder variant: on a marshal failure nothing is
        // printed and no error is reported.
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.print(writer.toString());
        } catch (DataBindingException e) {
        }
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // makeTextDocument already swallows DataBindingException, so this catch only covers other
        // runtime failures, which give Object's default class-name-and-hash string.
        try {
            return makeTextDocument();
        } catch (Exception e) {
        }
        return super.toString();
    }
}
