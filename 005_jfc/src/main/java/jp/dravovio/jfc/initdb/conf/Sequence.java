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
 * <p>シーケンスの生成を行うデータ定義です。</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "sequence")
public class Sequence implements Serializable , Cloneable , IConfigChoice , XMLLoaderItem{
    
    /** テーブルの最大値を取得するテーブル名です。 */
    /** Statement file, read in place of the content when given. */
    @XmlAttribute(name = "file")
    private String file_;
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
    /** テーブルの最大値を取得するカラム名です。 */
    @XmlAttribute(name = "tablemaxcolumn")
    private String tablemaxcolumn_;
    /** シーケンス名です。 */
    @XmlAttribute(name = "seqname")
    private String seqname_;
    /** 増加する値です。 */
    @XmlAttribute(name = "increment")
    private Long increment_;
    /** 最小値です。 */
    @XmlAttribute(name = "minvalue")
    private Long minvalue_;
    /** 最大値です。 */
    @XmlAttribute(name = "maxvalue")
    private Long maxvalue_;
    /** 初期値です。 */
    @XmlAttribute(name = "start")
    private Long start_;
    /** キャッシュ値です。 */
    @XmlAttribute(name = "cache")
    private Long cache_;
    /** 最大値になったとき最小値に戻るか(真=最小値に戻る,偽=エラーで停止する) */
    @XmlAttribute(name = "cycle")
    private Boolean cycle_;
    /** 本文です。(SQL文などの記載) */
    @XmlValue
    private String content_;
    /**
     * デフォルトコンストラクタです。
     */
    public Sequence() {
        // JAXB creates instances through this no-argument constructor when unmarshalling and fills
        // the fields directly, because the access type is FIELD. The accessors below, with their
        // -1 and false defaults, play no part in reading or writing XML. Fields left null are
        // omitted as attributes.
        super();
    }
    /**
     * コピーコンストラクタです。
     *
     * @param source 元となるオブジェクトです。
     */
    public Sequence(Sequence source) {
        super();
        // Every list-valued field is rebuilt from a fresh array, so the copy and the source never
        // share a List. The strings inside are shared, which is harmless since String is
        // immutable.
        setup(source);
    }
    /**
     * コピーセットアップです。
     *
     * @param source 元となるオブジェクトです。
     */
    public void setup(Sequence source) {
        // An unset source list yields a null array, which setGroup(String[]) turns back into an
        // unset field rather than an empty list.
        setTablename(source.getTablename());
        setFile(source.getFile());
        setGroup(source.getGroup());
        setAcceptcommand(source.getAcceptcommand());
        setDenycommand(source.getDenycommand());
        acceptenvtype_ = source.acceptenvtype_ == null ? null : new ArrayList<String>(source.acceptenvtype_);
        setTablemaxcolumn(source.getTablemaxcolumn());
        setSeqname(source.getSeqname());
        setIncrement(source.getIncrementAsLong());
        setMinvalue(source.getMinvalueAsLong());
        setMaxvalue(source.getMaxvalueAsLong());
        setStart(source.getStartAsLong());
        setCache(source.getCacheAsLong());
        setCycle(source.getCycleAsBoolean());
        setContent(source.getContent());
    }
    /**
     * オブジェクトの複製(Clone)を作成します。
     *
     * @return 作成されたオブジェクトです。
     */
    @Override
    public Object clone() {
        // The copy goes through the copy constructor, not Object.clone, so no
        // CloneNotSupportedException can arise and the lists are rebuilt rather than shared.
        return new Sequence(this);
    }
    /**
     * XML DOMの組み込みドキュメントを作成します。
     *
     * @return 作成されたドキュメントです。
     * @throws ParserConfigurationException XML文法エラー
     */
    @Override
    public Document makeDocument() throws ParserConfigurationException {
        // The object is marshalled to XML text by toString and then parsed back into a DOM.
        // Because binding errors are swallowed, a binding failure hands DomUtils.makeDocument an
        // empty string, not an exception.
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
    public final String getFile() {
        return file_;
    }

    public final void setFile(String file) {
        file_ = file;
    }

    /**
     * フィールド：テーブルの最大値を取得するテーブル名です。
     * @return フィールドtablename_の値を返します。
     */
    @Override
    public final String getTablename() {
        return tablename_;
    }
    /**
     * フィールド：テーブルの最大値を取得するテーブル名です。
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
        // Each call returns a new array, so changing its elements never touches group_. Null and
        // an empty array are different answers: null means the attribute was never set.
        if(group_ == null) {
            return null;
        }
        // An exactly sized array lets toArray fill and return this same instance.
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
        // Null returns the field to the unset state, so sizeGroup() gives -1. An empty array
        // leaves an empty list, so sizeGroup() gives 0.
        if(group == null) {
            group_ = null;
            return ;
        }
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        // The existing list object is emptied and reused, so it ends up holding exactly the given
        // elements in their order. Null elements are stored as they are.
        group_.clear();
        for(int i = 0;i < group.length;i++) {
            // JAXB writes a List attribute as one space-separated value, so an element that itself
            // contains a space reads back as two entries.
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
        // Unlike setGroup(String[]), a null argument does not unset the field. It leaves a
        // one-element list holding null, so sizeGroup() returns 1.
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
        // There is no null check, so a null array throws NullPointerException. Elements go after
        // any existing ones, and duplicates are kept.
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
        // -1 separates "never set" from "set but empty" (0); a loop bounded by this value must
        // treat -1 as no elements.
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
        // Throws NullPointerException while the field is unset, and IndexOutOfBoundsException
        // unless 0 <= index < sizeGroup().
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
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        // List.set only replaces an existing slot, so index must be below the current size.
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
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        // index may run from 0 to the current size inclusive. Equal to the size appends; smaller
        // shifts later elements right.
        group_.add(index, group);
    }
    /**
     * フィールドgroup_のindex位置の値を削除します。(List型用)
     *
     * @param index 削除する位置です。0から始まります。
     */
    @Override
    public final void removeGroup(int index) {
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        // index must be below the current size; later elements shift left by one.
        group_.remove(index);
    }
    /**
     * フィールドgroup_から一致したString値を削除します。(List型用)
     *
     * @param group 削除する一致した値です。(null容認)
     */
    @Override
    public final void removeGroup(String group) {
        if(group_ == null) {
            group_ = new ArrayList<String>();
        }
        // Only the first element equal to the argument is removed, compared with equals. A null
        // argument removes the first null element, and an absent value changes nothing.
        group_.remove(group);
    }
    /**
     * フィールドgroup_の内容を抹消します。(List型用)
     */
    @Override
    public final void clearGroup() {
        // An unset field stays unset, so sizeGroup() keeps returning -1. A set field becomes
        // empty, so sizeGroup() returns 0.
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
        // Same rules as getGroup(): a fresh array per call, and null only when the field is unset.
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
        // A null argument stores a one-element list holding null rather than unsetting the field.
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
        // A null array throws NullPointerException; existing entries and duplicates are kept.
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
        // -1 means unset, 0 means set but empty.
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
        if(acceptcommand_ == null) {
            acceptcommand_ = new ArrayList<String>();
        }
        // Removes only the first equal entry; an absent value changes nothing.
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
        // A null argument stores a one-element list holding null rather than unsetting the field.
        if(denycommand_ == null) {
            denycommand_ = new ArrayList<String>();
        }
        denycommand_.clear();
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
        // A null array throws NullPointerException; existing entries and duplicates are kept.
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
        // -1 means unset, 0 means set but empty.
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
     * フィールド：テーブルの最大値を取得するカラム名です。
     * @return フィールドtablemaxcolumn_の値を返します。
     */
    public final String getTablemaxcolumn() {
        return tablemaxcolumn_;
    }
    /**
     * フィールド：テーブルの最大値を取得するカラム名です。
     * @param tablemaxcolumn 設定する tablemaxcolumn の値です。
     */
    public final void setTablemaxcolumn(String tablemaxcolumn) {
        tablemaxcolumn_ = tablemaxcolumn;
    }
    /**
     * フィールド：シーケンス名です。
     * @return フィールドseqname_の値を返します。
     */
    public final String getSeqname() {
        return seqname_;
    }
    /**
     * フィールド：シーケンス名です。
     * @param seqname 設定する seqname の値です。
     */
    public final void setSeqname(String seqname) {
        seqname_ = seqname;
    }
    /**
     * フィールド：増加する値です。フィールド値がnullの場合は -1 を返します。
     * @return フィールドincrement_の値を返します。
     * @see #checkIncrement()
     */
    public long getIncrement() {
        // -1 is also a legal stored value, so a result of -1 cannot tell "unset" from "set to -1".
        // Use checkIncrement() or getIncrementAsLong() when the difference matters. For example,
        // with increment unset, getIncrement() is -1, getIncrement(1) is 1, getIncrementAsLong()
        // is null and checkIncrement() is false.
        if(increment_ == null) {
            return -1L;
        }
        return increment_.longValue();
    }
    /**
     * フィールド：増加する値です。フィールド値がnullの場合は引数incrementを返します。
     * @param increment フィールド値がnullの場合に返す increment の値です。
     * @return フィールドincrement_の値を返します。
     * @see #checkIncrement()
     */
    public long getIncrement(long increment) {
        // The argument is only a fallback and is never stored; the field stays unset.
        if(increment_ == null) {
            return increment;
        }
        return increment_.longValue();
    }
    /**
     * フィールド：増加する値です。
     * @return フィールドincrement_の値を返します。
     * @see #checkIncrement()
     */
    public Long getIncrementAsLong() {
        return increment_;
    }
    /**
     * フィールド：増加する値です。このフィールドに値が存在するか確認します。
     * @return 存在する場合は真を返します。
     * @see #getIncrement()
     */
    public boolean checkIncrement() {
        if(increment_ == null) {
            return false;
        }
        return true;
    }
    /**
     * フィールド：増加する値です。
     * @param increment 設定する increment の値です。
     */
    public void setIncrement(long increment) {
        // This overload can never unset the field; pass a null Long to setIncrement(Long) for
        // that. A bare null literal selects the Long overload, since null cannot convert to long.
        increment_ = new Long(increment);
    }
    /**
     * フィールド：増加する値です。
     * @param increment 設定する increment の値です。
     */
    public void setIncrement(Long increment) {
        increment_ = increment;
    }
    /**
     * フィールド：最小値です。フィールド値がnullの場合は -1 を返します。
     * @return フィールドminvalue_の値を返します。
     * @see #checkMinvalue()
     */
    public long getMinvalue() {
        // The same -1 convention applies, and -1 is a plausible minimum, so test checkMinvalue()
        // before trusting this value.
        if(minvalue_ == null) {
            return -1L;
        }
        return minvalue_.longValue();
    }
    /**
     * フィールド：最小値です。フィールド値がnullの場合は引数minvalueを返します。
     * @param minvalue フィールド値がnullの場合に返す minvalue の値です。
     * @return フィールドminvalue_の値を返します。
     * @see #checkMinvalue()
     */
    public long getMinvalue(long minvalue) {
        if(minvalue_ == null) {
            return minvalue;
        }
        return minvalue_.longValue();
    }
    /**
     * フィールド：最小値です。
     * @return フィールドminvalue_の値を返します。
     * @see #checkMinvalue()
     */
    public Long getMinvalueAsLong() {
        return minvalue_;
    }
    /**
     * フィールド：最小値です。このフィールドに値が存在するか確認します。
     * @return 存在する場合は真を返します。
     * @see #getMinvalue()
     */
    public boolean checkMinvalue() {
        if(minvalue_ == null) {
            return false;
        }
        return true;
    }
    /**
     * フィールド：最小値です。
     * @param minvalue 設定する minvalue の値です。
     */
    public void setMinvalue(long minvalue) {
        minvalue_ = new Long(minvalue);
    }
    /**
     * フィールド：最小値です。
     * @param minvalue 設定する minvalue の値です。
     */
    public void setMinvalue(Long minvalue) {
        minvalue_ = minvalue;
    }
    /**
     * フィールド：最大値です。フィールド値がnullの場合は -1 を返します。
     * @return フィールドmaxvalue_の値を返します。
     * @see #checkMaxvalue()
     */
    public long getMaxvalue() {
        // With maxvalue unset, getMaxvalue() is -1 while getMaxvalue(Long.MAX_VALUE) is
        // Long.MAX_VALUE.
        if(maxvalue_ == null) {
            return -1L;
        }
        return maxvalue_.longValue();
    }
    /**
     * フィールド：最大値です。フィールド値がnullの場合は引数maxvalueを返します。
     * @param maxvalue フィールド値がnullの場合に返す maxvalue の値です。
     * @return フィールドmaxvalue_の値を返します。
     * @see #checkMaxvalue()
     */
    public long getMaxvalue(long maxvalue) {
        if(maxvalue_ == null) {
            return maxvalue;
        }
        return maxvalue_.longValue();
    }
    /**
     * フィールド：最大値です。
     * @return フィールドmaxvalue_の値を返します。
     * @see #checkMaxvalue()
     */
    public Long getMaxvalueAsLong() {
        return maxvalue_;
    }
    /**
     * フィールド：最大値です。このフィールドに値が存在するか確認します。
     * @return 存在する場合は真を返します。
     * @see #getMaxvalue()
     */
    public boolean checkMaxvalue() {
        if(maxvalue_ == null) {
            return false;
        }
        return true;
    }
    /**
     * フィールド：最大値です。
     * @param maxvalue 設定する maxvalue の値です。
     */
    public void setMaxvalue(long maxvalue) {
        maxvalue_ = new Long(maxvalue);
    }
    /**
     * フィールド：最大値です。
     * @param maxvalue 設定する maxvalue の値です。
     */
    public void setMaxvalue(Long maxvalue) {
        maxvalue_ = maxvalue;
    }
    /**
     * フィールド：初期値です。フィールド値がnullの場合は -1 を返します。
     * @return フィールドstart_の値を返します。
     * @see #checkStart()
     */
    public long getStart() {
        // The same -1 convention applies; a start of -1 is indistinguishable from an unset start
        // here.
        if(start_ == null) {
            return -1L;
        }
        return start_.longValue();
    }
    /**
     * フィールド：初期値です。フィールド値がnullの場合は引数startを返します。
     * @param start フィールド値がnullの場合に返す start の値です。
     * @return フィールドstart_の値を返します。
     * @see #checkStart()
     */
    public long getStart(long start) {
        if(start_ == null) {
            return start;
        }
        return start_.longValue();
    }
    /**
     * フィールド：初期値です。
     * @return フィールドstart_の値を返します。
     * @see #checkStart()
     */
    public Long getStartAsLong() {
        return start_;
    }
    /**
     * フィールド：初期値です。このフィールドに値が存在するか確認します。
     * @return 存在する場合は真を返します。
     * @see #getStart()
     */
    public boolean checkStart() {
        if(start_ == null) {
            return false;
        }
        return true;
    }
    /**
     * フィールド：初期値です。
     * @param start 設定する start の値です。
     */
    public void setStart(long start) {
        start_ = new Long(start);
    }
    /**
     * フィールド：初期値です。
     * @param start 設定する start の値です。
     */
    public void setStart(Long start) {
        start_ = start;
    }
    /**
     * フィールド：キャッシュ値です。フィールド値がnullの場合は -1 を返します。
     * @return フィールドcache_の値を返します。
     * @see #checkCache()
     */
    public long getCache() {
        // The same -1 convention applies; checkCache() separates a stored -1 from an unset cache.
        if(cache_ == null) {
            return -1L;
        }
        return cache_.longValue();
    }
    /**
     * フィールド：キャッシュ値です。フィールド値がnullの場合は引数cacheを返します。
     * @param cache フィールド値がnullの場合に返す cache の値です。
     * @return フィールドcache_の値を返します。
     * @see #checkCache()
     */
    public long getCache(long cache) {
        if(cache_ == null) {
            return cache;
        }
        return cache_.longValue();
    }
    /**
     * フィールド：キャッシュ値です。
     * @return フィールドcache_の値を返します。
     * @see #checkCache()
     */
    public Long getCacheAsLong() {
        return cache_;
    }
    /**
     * フィールド：キャッシュ値です。このフィールドに値が存在するか確認します。
     * @return 存在する場合は真を返します。
     * @see #getCache()
     */
    public boolean checkCache() {
        if(cache_ == null) {
            return false;
        }
        return true;
    }
    /**
     * フィールド：キャッシュ値です。
     * @param cache 設定する cache の値です。
     */
    public void setCache(long cache) {
        cache_ = new Long(cache);
    }
    /**
     * フィールド：キャッシュ値です。
     * @param cache 設定する cache の値です。
     */
    public void setCache(Long cache) {
        cache_ = cache;
    }
    /**
     * フィールド：最大値になったとき最小値に戻るか(true=最小値に戻る,false=エラーで停止する) フィールド値がnullの場合は false を返します。
     * @return フィールドcycle_の値を返します。
     * @see #checkCycle()
     */
    public boolean getCycle() {
        // An unset cycle reads as false, the same as an explicit false. checkCycle() or
        // getCycleAsBoolean() tells the two apart.
        if(cycle_ == null) {
            return false;
        }
        return cycle_.booleanValue();
    }
    /**
     * フィールド：最大値になったとき最小値に戻るか(true=最小値に戻る,false=エラーで停止する) フィールド値がnullの場合は引数cycleを返します。
     * @param cycle フィールド値がnullの場合に返す cycle の値です。
     * @return フィールドcycle_の値を返します。
     * @see #checkCycle()
     */
    public boolean getCycle(boolean cycle) {
        if(cycle_ == null) {
            return cycle;
        }
        return cycle_.booleanValue();
    }
    /**
     * フィールド：最大値になったとき最小値に戻るか(true=最小値に戻る,false=エラーで停止する)
     * @return フィールドcycle_の値を返します。
     * @see #checkCycle()
     */
    public Boolean getCycleAsBoolean() {
        return cycle_;
    }
    /**
     * フィールド：最大値になったとき最小値に戻るか(true=最小値に戻る,false=エラーで停止する) このフィールドに値が存在するか確認します。
     * @return 存在する場合は真を返します。
     * @see #getCycle()
     */
    public boolean checkCycle() {
        if(cycle_ == null) {
            return false;
        }
        return true;
    }
    /**
     * フィールド：最大値になったとき最小値に戻るか(true=最小値に戻る,false=エラーで停止する)
     * @param cycle 設定する cycle の値です。
     */
    public void setCycle(boolean cycle) {
        // Like the numeric primitive setters, this overload always leaves the field set.
        cycle_ = new Boolean(cycle);
    }
    /**
     * フィールド：最大値になったとき最小値に戻るか(true=最小値に戻る,false=エラーで停止する)
     * @param cycle 設定する cycle の値です。
     */
    public void setCycle(Boolean cycle) {
        cycle_ = cycle;
    }
    /**
     * XML形式の文章をテキスト文字列に変換して作成します。
     *
     * @return 作成された文章です。
     */
    @Override
    public String makeTextDocument() {
        StringBuilder buffer = new StringBuilder();
        // makeTextElement appends nothing when binding fails, so the result is then an empty
        // string rather than an exception.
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
        // Marshalling into a private StringWriter first means the caller's buffer receives either
        // the whole document or nothing. JAXB.marshal wraps its binding errors in
        // DataBindingException, and that exception leaves the buffer unchanged.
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
            // No intermediate buffer is used here: output goes straight to the caller's writer,
            // and a DataBindingException is swallowed unless an I/O error caused it.
            JAXB.marshal(this, buffer);
        } catch(DataBindingException e) {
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
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            // PrintWriter never throws IOException from print; a write failure shows only through
            // the writer's checkError().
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
        try {
            // makeTextDocument already swallows DataBindingException, so this catch only sees
            // other runtime exceptions. In that case the Object.toString form (class name and hash
            // code) is returned. A binding failure returns an empty string instead, not this
            // fallback.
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
        if (acceptenvtype_ == null) {
            return null;
        }
        return acceptenvtype_.toArray(new String[acceptenvtype_.size()]);
    }

    @Override
    public final Set<String> getAcceptenvtypeAsSet() {
        if (acceptenvtype_ == null) {
            return null;
        }
        return new HashSet<String>(acceptenvtype_);
    }
}
