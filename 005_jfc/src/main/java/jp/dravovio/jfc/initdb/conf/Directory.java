/*
 * JAXB-bound settings for one "directory" entry: a text body, a table name, group, accept-command
 * and deny-command lists, a storage kind, XSL and DDL file names, a replace-DDL flag that can also
 * be unset, and accepted environment types. Field access binds the private fields directly, so a
 * null field is left out of the XML, and each list field is written as one space-separated
 * attribute. toString marshals the object with JAXB, and makeDocument parses that text into a DOM.
 * The copy constructor and clone both go through setup, which copies each field into lists owned
 * by the new object.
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
 * フォルダ。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="directory")
public class Directory
	implements Serializable, Cloneable, IConfigChoice, XMLLoaderItem
{
	/**
	 * Copies through setup only, so tablename_ is taken from source instead of being preset to the
	 * empty string as in the default constructor.
	 */
	public Directory( Directory source )
	{
		setup( source );
	}

	/** 既定のコンストラクタ。 */
	public Directory()
	{
		// Only tablename_ gets a value here, so a new instance returns "" from getTablename while
		// every other string and list field stays null.
		tablename_ = "";
	}

	/**
	 * Overwrites the scalar fields unconditionally. A list field is replaced only when the source
	 * list is non-null, so on a reused target an unset source list leaves the target's old entries
	 * in place. Each copied list is a new ArrayList, so the two objects never share list state.
	 */
	public void setup( Directory source )
	{
		setContent( source.getContent() );
		setTablename( source.getTablename() );
		// Skipping null keeps the absent state on a fresh copy, so sizeGroup still returns -1
		// there instead of 0.
		if ( source.getGroup() != null ){ setGroup( source.getGroup() ); }
		if ( source.getAcceptcommand() != null ){ setAcceptcommand( source.getAcceptcommand() ); }
		if ( source.getDenycommand() != null ){ setDenycommand( source.getDenycommand() ); }
		// acceptenvtype_ has no setter, so it is copied straight into a new list, or left null.
		acceptenvtype_ = source.acceptenvtype_ == null ? null : new ArrayList<String>(source.acceptenvtype_);
		// getStorage returns STORAGE_JDBC for an unset value, so a source with null storage_ gives
		// a copy with storage_ set to "jdbc", which then appears as an attribute when the copy is
		// marshalled.
		setStorage( source.getStorage() );
		setImportxslfilename( source.getImportxslfilename() );
		setConvertimportxslfilename( source.getConvertimportxslfilename() );
		setCreateddlfilename( source.getCreateddlfilename() );
		setDropddlfilename( source.getDropddlfilename() );
		// getReplaceddlAsBoolean keeps an unset value as null, so checkReplaceddl matches the
		// source.
		setReplaceddl( source.getReplaceddlAsBoolean() );
	}

	/**
	 * オブジェクトを複製する。
	 *
	 * @return 複製したオブジェクト。
	 */
	@Override
	public Object clone()
	{
		// Builds a new instance instead of calling super.clone, so the copy's lists are separate
		// from this object's lists.
		return new Directory( this );
	}

	/**
	 * ドキュメントを取り出す。
	 * @return ドキュメント。
	 * @throws ParserConfigurationException 構文解析器の設定に深刻なエラーが発生した場合。
	 */
	public Document makeDocument()
		throws ParserConfigurationException
	{
		// The DOM holds whatever toString produced. If marshalling failed, that text is empty or
		// falls back to Object.toString.
		return DomUtils.makeDocument( toString() );
	}

	/** ストレージ。 JDBC */
	public static final String STORAGE_JDBC = "jdbc";
	/** ストレージ。 conint */
	public static final String STORAGE_CONINT = "conint";
	/** ストレージ。 Hibernate */
	public static final String STORAGE_HIBERNATE = "hibernate";
	/** ストレージ。 JDBC マスター */
	public static final String STORAGE_JDBC_MASTER = "jdbc_master";

	/** フラグメント内容。 */
	@XmlValue
	private String content_;
	/**
	 * フラグメント内容を取り出す。
	 * @return フラグメント内容。
	 */
	public final String getContent()
	{
		 return content_;
	}
	/**
	 * フラグメント内容を設定する。
	 * @param content フラグメント内容。
	 */
	public final void setContent( String content )
	{
		content_ = content;
	}

	/** テーブル名。 */
	@XmlAttribute(name="tablename")
	private String tablename_;
	/** テーブル名を取り出す。 */
	public final String getTablename()
	{
		return tablename_;
	}
	/** テーブル名を設定する。 */
	public final void setTablename( String tablename )
	{
		tablename_ = tablename;
	}

	/** グループ。　*/
	@XmlAttribute(name="group")
	private List<String> group_ = null;
	/** グループを取り出す。　*/
	public final String[] getGroup()
	{
		// Returns a new array on each call, so changing it leaves the list unchanged. A null
		// result means the attribute was never set, and an empty array means it was set with no
		// entries.
		if (group_ == null){return null;}
		String[] val = new String[group_.size()];
		return group_.toArray(val);
	}
	/**　グループを設定する。　*/
	public final void setGroup( String[] group )
	{
		// Replaces the whole contents. A null array creates and empties the list first and then
		// throws NullPointerException at group.length.
		if ( group_ == null ){ group_ = new ArrayList<String>(); }
		group_.clear();
		for (int i=0; i < group.length; ++i)
		{
			addGroup( group[i] );
		}
	}
	/**　グループを設定する。　*/
	public final void setGroup( String group )
	{
		if ( group_ == null ){ group_ = new ArrayList<String>(); }
		group_.clear();
		addGroup( group );
	}
	/** グループを追加する。 */
	public final void addGroup( String group )
	{
		if ( group_ == null ){ group_ = new ArrayList<String>(); }
		// Entries are not checked, so duplicates and null elements are stored as given.
		group_.add( group );
	}
	/** グループを追加する。 */
	public final void addGroup( String[] group )
	{
		for (int i=0; i < group.length; ++i)
		{
			addGroup( group[i] );
		}
	}
	/** グループ数を取り出す。 */
	public final int sizeGroup()
	{
		// -1 marks a list that was never created and 0 an empty one, so callers can tell an absent
		// attribute from an empty one.
		if (group_ == null){return -1;}
		return group_.size();
	}
	/** グループを取り出す。 */
	public final String getGroup( int index )
	{
		// Has no null guard: it throws NullPointerException while the list is unset and
		// IndexOutOfBoundsException for a bad index.
		return group_.get( index );
	}
	/** グループを設定する。 */
	public final void setGroup( int index, String group )
	{
		if ( group_ == null ){ group_ = new ArrayList<String>(); }
		group_.set( index, group );
	}
	/** グループを追加する。 */
	public final void addGroup( int index, String group )
	{
		if ( group_ == null ){ group_ = new ArrayList<String>(); }
		group_.add( index, group );
	}
	/** グループを削除する。 */
	public final void removeGroup( int index )
	{
		// Creating the list first means that even a failing call moves the state from absent to
		// empty. For example, removeGroup(0) on a new object throws IndexOutOfBoundsException, but
		// sizeGroup then returns 0 instead of -1.
		if ( group_ == null ){ group_ = new ArrayList<String>(); }
		group_.remove( index );
	}
	/** グループを削除する。 */
	public final void removeGroup( String group )
	{
		if ( group_ == null ){ group_ = new ArrayList<String>(); }
		// List.remove(Object) drops only the first equal entry, so one call on ["a","a"] leaves
		// ["a"].
		group_.remove( group );
	}
	/** グループをクリアする。 */
	public final void clearGroup()
	{
		// Leaves an unset list null, so after clearGroup sizeGroup still returns -1 unless the
		// list existed.
		if (group_ == null){return;}
		group_.clear();
	}

	/** 受け入れるコマンド。　*/
	@XmlAttribute(name="acceptcommand")
	private List<String> acceptcommand_ = null;
	/** 受け入れるコマンドを取り出す。　*/
	public final String[] getAcceptcommand()
	{
		// The accept-command accessors follow the same null, array-copy and -1 rules as the group
		// accessors.
		if (acceptcommand_ == null){return null;}
		String[] val = new String[acceptcommand_.size()];
		return acceptcommand_.toArray(val);
	}
	/**　受け入れるコマンドを設定する。　*/
	public final void setAcceptcommand( String[] acceptcommand )
	{
		if ( acceptcommand_ == null ){ acceptcommand_ = new ArrayList<String>(); }
		acceptcommand_.clear();
		for (int i=0; i < acceptcommand.length; ++i)
		{
			addAcceptcommand( acceptcommand[i] );
		}
	}
	/**　受け入れるコマンドを設定する。　*/
	public final void setAcceptcommand( String acceptcommand )
	{
		if ( acceptcommand_ == null ){ acceptcommand_ = new ArrayList<String>(); }
		acceptcommand_.clear();
		addAcceptcommand( acceptcommand );
	}
	/** 受け入れるコマンドを追加する。 */
	public final void addAcceptcommand( String acceptcommand )
	{
		if ( acceptcommand_ == null ){ acceptcommand_ = new ArrayList<String>(); }
		acceptcommand_.add( acceptcommand );
	}
	/** 受け入れるコマンドを追加する。 */
	public final void addAcceptcommand( String[] acceptcommand )
	{
		for (int i=0; i < acceptcommand.length; ++i)
		{
			addAcceptcommand( acceptcommand[i] );
		}
	}
	/** 受け入れるコマンド数を取り出す。 */
	public final int sizeAcceptcommand()
	{
		if (acceptcommand_ == null){return -1;}
		return acceptcommand_.size();
	}
	/** 受け入れるコマンドを取り出す。 */
	public final String getAcceptcommand( int index )
	{
		// Throws NullPointerException until some setter or adder has created the list.
		return acceptcommand_.get( index );
	}
	/** 受け入れるコマンドを設定する。 */
	public final void setAcceptcommand( int index, String acceptcommand )
	{
		if ( acceptcommand_ == null ){ acceptcommand_ = new ArrayList<String>(); }
		acceptcommand_.set( index, acceptcommand );
	}
	/** 受け入れるコマンドを追加する。 */
	public final void addAcceptcommand( int index, String acceptcommand )
	{
		if ( acceptcommand_ == null ){ acceptcommand_ = new ArrayList<String>(); }
		acceptcommand_.add( index, acceptcommand );
	}
	/** 受け入れるコマンドを削除する。 */
	public final void removeAcceptcommand( int index )
	{
		if ( acceptcommand_ == null ){ acceptcommand_ = new ArrayList<String>(); }
		acceptcommand_.remove( index );
	}
	/** 受け入れるコマンドを削除する。 */
	public final void removeAcceptcommand( String acceptcommand )
	{
		if ( acceptcommand_ == null ){ acceptcommand_ = new ArrayList<String>(); }
		acceptcommand_.remove( acceptcommand );
	}
	/** 受け入れるコマンドをクリアする。 */
	public final void clearAcceptcommand()
	{
		if (acceptcommand_ == null){return;}
		acceptcommand_.clear();
	}

	/** 拒否するコマンド。　*/
	@XmlAttribute(name="denycommand")
	private List<String> denycommand_ = null;
	/** 拒否するコマンドを取り出す。　*/
	public final String[] getDenycommand()
	{
		// The deny-command accessors mirror the accept-command ones, with a separate list that is
		// marshalled as its own attribute.
		if (denycommand_ == null){return null;}
		String[] val = new String[denycommand_.size()];
		return denycommand_.toArray(val);
	}
	/**　拒否するコマンドを設定する。　*/
	public final void setDenycommand( String[] denycommand )
	{
		if ( denycommand_ == null ){ denycommand_ = new ArrayList<String>(); }
		denycommand_.clear();
		for (int i=0; i < denycommand.length; ++i)
		{
			addDenycommand( denycommand[i] );
		}
	}
	/**　拒否するコマンドを設定する。　*/
	public final void setDenycommand( String denycommand )
	{
		if ( denycommand_ == null ){ denycommand_ = new ArrayList<String>(); }
		denycommand_.clear();
		addDenycommand( denycommand );
	}
	/** 拒否するコマンドを追加する。 */
	public final void addDenycommand( String denycommand )
	{
		if ( denycommand_ == null ){ denycommand_ = new ArrayList<String>(); }
		denycommand_.add( denycommand );
	}
	/** 拒否するコマンドを追加する。 */
	public final void addDenycommand( String[] denycommand )
	{
		for (int i=0; i < denycommand.length; ++i)
		{
			addDenycommand( denycommand[i] );
		}
	}
	/** 拒否するコマンド数を取り出す。 */
	public final int sizeDenycommand()
	{
		if (denycommand_ == null){return -1;}
		return denycommand_.size();
	}
	/** 拒否するコマンドを取り出す。 */
	public final String getDenycommand( int index )
	{
		// Throws NullPointerException while denycommand_ is null, as the accept-command and group
		// versions do.
		return denycommand_.get( index );
	}
	/** 拒否するコマンドを設定する。 */
	public final void setDenycommand( int index, String denycommand )
	{
		if ( denycommand_ == null ){ denycommand_ = new ArrayList<String>(); }
		denycommand_.set( index, denycommand );
	}
	/** 拒否するコマンドを追加する。 */
	public final void addDenycommand( int index, String denycommand )
	{
		if ( denycommand_ == null ){ denycommand_ = new ArrayList<String>(); }
		denycommand_.add( index, denycommand );
	}
	/** 拒否するコマンドを削除する。 */
	public final void removeDenycommand( int index )
	{
		if ( denycommand_ == null ){ denycommand_ = new ArrayList<String>(); }
		denycommand_.remove( index );
	}
	/** 拒否するコマンドを削除する。 */
	public final void removeDenycommand( String denycommand )
	{
		if ( denycommand_ == null ){ denycommand_ = new ArrayList<String>(); }
		denycommand_.remove( denycommand );
	}
	/** 拒否するコマンドをクリアする。 */
	public final void clearDenycommand()
	{
		if (denycommand_ == null){return;}
		denycommand_.clear();
	}
	/** ストレージ。 */
	@XmlAttribute(name="storage")
	private String storage_;
	/** ストレージを取り出す。 */
	public final String getStorage()
	{
		// The default is applied only on read. The field stays null, so marshalling omits storage
		// while this getter still reports "jdbc".
		if ( storage_ == null ){ return STORAGE_JDBC; }
		return storage_;
	}
	/** ストレージを設定する。 */
	public final void setStorage( String storage )
	{
		storage_ = storage;
	}

	/** データを読み込むファイル名。 */
	@XmlAttribute(name="importxslfilename")
	private String importxslfilename_;
	/** データを読み込むファイル名を取り出す。 */
	public final String getImportxslfilename()
	{
		return importxslfilename_;
	}
	/** データを読み込むファイル名を設定する。 */
	public final void setImportxslfilename( String importxslfilename )
	{
		importxslfilename_ = importxslfilename;
	}

	/** データを読み込むための変換ファイル名（XSL）。 */
	@XmlAttribute(name="convertimportxslfilename")
	private String convertimportxslfilename_;
	/** データを読み込むための変換ファイル名（XSL）を取り出す。 */
	public final String getConvertimportxslfilename()
	{
		return convertimportxslfilename_;
	}
	/** データを読み込むための変換ファイル名（XSL）を設定する。 */
	public final void setConvertimportxslfilename( String convertimportxslfilename )
	{
		convertimportxslfilename_ = convertimportxslfilename;
	}

	/** 作成用のDDLのファイル名。 */
	@XmlAttribute(name="createddlfilename")
	private String createddlfilename_;
	/** 作成用のDDLのファイル名を取出す。 */
	public final String getCreateddlfilename()
	{
		return createddlfilename_;
	}
	/** 作成用のDDLのファイル名を設定する。 */
	public final void setCreateddlfilename( String createddlfilename )
	{
		createddlfilename_ = createddlfilename;
	}

	/** 削除用のDDLのファイル名。 */
	@XmlAttribute(name="dropddlfilename")
	private String dropddlfilename_;
	/** 削除用のDDLのファイル名を取出す。 */
	public final String getDropddlfilename()
	{
		return dropddlfilename_;
	}
	/** 削除用のDDLのファイル名を設定する。 */
	public final void setDropddlfilename( String dropddlfilename )
	{
		dropddlfilename_ = dropddlfilename;
	}

	/** DDLを置き換えるかどうか。 */
	@XmlAttribute(name="replaceddl")
	private Boolean replaceddl_;
	/** DDLを置き換える設定を取出す（未設定時はfalse）。 */
	public boolean getReplaceddl()
	{
		// Unset reads as false here, so use checkReplaceddl or getReplaceddlAsBoolean to tell
		// unset from an explicit false.
		if ( replaceddl_ == null ){ return false; }
		return replaceddl_.booleanValue();
	}
	/** DDLを置き換える設定を取出す（既定値付き）。 */
	public boolean getReplaceddl( boolean defaultValue )
	{
		// With defaultValue true, an unset flag returns true, but an explicit false still returns
		// false.
		if ( replaceddl_ == null ){ return defaultValue; }
		return replaceddl_.booleanValue();
	}
	/** DDLを置き換える設定を取出す（nullが有効）。 */
	public Boolean getReplaceddlAsBoolean()
	{
		return replaceddl_;
	}
	/** DDLを置き換える設定項目があるか判断する。 */
	public boolean checkReplaceddl()
	{
		return replaceddl_ == null ? false : true;
	}
	/** DDLを置き換える設定を設定する。 */
	public void setReplaceddl( boolean replaceddl )
	{
		// After this call checkReplaceddl is true whatever value is passed.
		replaceddl_ = new Boolean( replaceddl );
	}
	/** DDLを置き換える設定を設定する。 */
	public void setReplaceddl( Boolean replaceddl )
	{
		// Passing null returns the flag to unset, and the attribute is then left out of the XML.
		replaceddl_ = replaceddl;
	}

	/**
	 * ドキュメントをテキストとして実装する。
	 *
	 * @return 実装したドキュメントを表すテキスト
	 */
	public String makeTextDocument()
	{
		// If JAXB marshalling fails, makeTextElement appends nothing, so the result is an empty
		// string.
		StringBuilder buffer = new StringBuilder();
		makeTextElement( buffer );
		return new String(buffer);
	}

	/** 要素をテキストとして実装する。 */
	public void makeTextElement( StringBuilder buffer )
	{
		StringWriter _temp_ = new StringWriter();
		// Marshalling into a temporary writer means a failed marshal appends nothing to buffer.
		try {
			JAXB.marshal( this, _temp_);
			buffer.append( _temp_.toString() );
		}catch( DataBindingException _ignore_ ) {
		}
	}

	/** 要素をテキストとして実装する。 */
	public void makeTextElement( Writer buffer )
		throws IOException
	{
		try {
			// Marshals straight into the caller's writer, so a failure partway through can leave
			// partial text there, and the DataBindingException is discarded.
			JAXB.marshal( this, buffer);
		}catch( DataBindingException _ignore_ ) {
		}
	}

	/** 要素をテキストとして実装する。 */
	public void makeTextElement( PrintWriter buffer )
	{
		StringWriter _temp_ = new StringWriter();
		try {
			JAXB.marshal( this, _temp_);
			// Only complete text is printed. PrintWriter does not throw on output errors and
			// reports them through checkError instead.
			buffer.print( _temp_.toString() );
		}catch( DataBindingException _ignore_ ) {
		}
	}

	/** このオブジェクトをテキストとして実装する。 */
	@Override
	public String toString( )
	{
		try {
			// makeTextDocument already swallows DataBindingException, so this fallback to the
			// identity string only runs for other runtime exceptions.
			return makeTextDocument( );
		}catch( Exception ex ) {
			return super.toString();
		}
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
		// Returns a new array each call, so callers cannot change the stored list through it.
		if (acceptenvtype_ == null) {
			return null;
		}
		return acceptenvtype_.toArray(new String[acceptenvtype_.size()]);
	}

	/**
	 * Returns a new HashSet, so duplicates collapse and order is lost:
	 * ["commandline","commandline"] becomes {"commandline"}. The result is null, not empty, when
	 * the attribute is absent.
	 */
	@Override
	public final Set<String> getAcceptenvtypeAsSet() {
		if (acceptenvtype_ == null) {
			return null;
		}
		return new HashSet<String>(acceptenvtype_);
	}
}
