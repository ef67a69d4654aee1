package jp.dravovio.jfc.model.dbqueryresult;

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
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * rowクラス
 * <p><strong>詳細説明</strong></p> 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "row")
public class Row
	implements Serializable, Cloneable
{
// -----------------------------------------------------------------------------
// field
// -----------------------------------------------------------------------------
	/**
     * <code>column_</code> : column
	 * getter/setter : {@link #getColumn()}, 
	 * {@link #setColumn(Column[] column_ )}, 
	 * {@link #setColumn(Column column_ )}, 
	 * {@link #addColumn(Column column)}, 
	 * {@link #addColumn(Column[] column)}, 
	 * {@link #getColumn(int)}, 
	 * {@link #setColumn(int, Column column_)}, 
	 * {@link #addColumn(int , Column column)}
	 * {@link #removeColumn(int index)}, 
	 * {@link #removeColumn(Column column_)}, 
	 * {@link #sizeColumn()}, 
	 * {@link #clearColumn()}
	 */
	@XmlElement(name = "column")
	private List<Column> column_ = new ArrayList<Column>();

// -----------------------------------------------------------------------------
// constructor
// -----------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public Row()
	{
	}

	/**
	 * コンストラクタ
	 * @param source
	 */
	public Row(Row source)
	{
		setup(source);
	}

// -----------------------------------------------------------------------------
// setup
// -----------------------------------------------------------------------------
	public void setup(Row source)
	{
		// Clearing before reading source makes this a replace, not an append. Called with this row
		// itself, the row ends up empty.
		column_.clear();
		int size = source.column_.size();
		for (int i = 0; i < size; i++) {
			// Each column is copied through its own clone, so the new row shares no Column
			// instances with source. A null entry in source throws here.
			addColumn((Column) (source.getColumn(i).clone()));
		}
	}

	/**
	 * clone実装
	 * <p><strong>詳細説明</strong> 各 column も複製した新しい Row を返す。</p>
	 * 
	 * @return Object
	 */
	@Override
	public Object clone()
	{
		// The copy is built through the copy constructor rather than super.clone, so the clone
		// gets its own column list.
		return new Row(this);
	}

	/**
	 * Document生成
	 * <p><strong>詳細説明</strong></p>
	 * 
	 * @return Document
	 * @throws ParserConfigurationException
	 */
	public Document makeDocument() throws ParserConfigurationException
	{
		// The document is parsed from the JAXB text. A marshalling failure reaches DomUtils as an
		// empty string.
		return DomUtils.makeDocument(this.toString());
	}  

// -----------------------------------------------------------------------------
// method
// -----------------------------------------------------------------------------

	/**
	 * セレクタ(column List)
	 * @return Column array型
	 * @see java.util.List
	 */
	public final Column[] getColumn()
	{
		// The array is new on each call, but it holds the same Column instances as the row.
		Column[] array = new Column[column_.size()];
		return column_.toArray(array);
	}
	/**
	 * {@link #getColumn()}参照
	 * @param column Column array型
	 * @see java.util.List
	 */
	public final void setColumn(Column[] column)
	{
		column_.clear();
		// The list is cleared before column.length is read, so a null array throws only after the
		// row has been emptied.
		for (int i = 0; i < (column.length); i++) {
			addColumn(column[i]);
		}
	}
	/**
	 * {@link #getColumn()}参照
	 * @param column Column型
	 * @see java.util.List
	 */
	public final void setColumn(Column column)
	{
		column_.clear();
		addColumn(column);
	}
	/**
	 * リスト追加処理(column)
	 * @param column Column型
	 * @see java.util.List
	 */
	public final void addColumn(Column column)
	{
		// No null or duplicate check is made, so the same Column instance may appear more than
		// once.
		column_.add(column);
	}
	/**
	 * リスト追加処理
	 * @param column Column array型
	 * @see java.util.List
	 */
	public final void addColumn(Column[] column)
	{
		for (int i = 0; i < (column.length); i++) {
			addColumn(column[i]);
		}
	}
	/**
	 * size
	 * @return column_.size()
	 */
	public final int sizeColumn()
	{
		return column_.size();
	}
	/**
	 * 要素取得(column)
	 * @return Column 型
	 * @param index int
	 * @see java.util.List
	 */
	public final Column getColumn(int index)
	{
		// An index outside 0..sizeColumn()-1 throws IndexOutOfBoundsException.
		return column_.get(index);
	}
	/**
	 * 要素置き換え(column)
	 * @param index int
	 * @param column Column型
	 * @see java.util.List
	 */
	public final void setColumn(int index, Column column)
	{
		column_.set(index, column);
	}
	/**
	 * 要素挿入(column)
	 * @param index int
	 * @param column Column型
	 * @see java.util.List
	 */
	public final void addColumn(int index, Column column)
	{
		column_.add(index, column);
	}
	/**
	 * リスト削除処理
	 * @param index int
	 * @see java.util.List
	 */
	public final void removeColumn(int index)
	{
		column_.remove(index);
	}
	/**
	 * リスト削除処理(column)
	 * @param column Column型
	 * @see java.util.List
	 */
	public final void removeColumn(Column column)
	{
		// Only the first column equal to the argument is removed.
		column_.remove(column);
	}
	/**
	 * リスト全削除処理
	 * 
	 * @see java.util.List
	 */
	public final void clearColumn()
	{
		column_.clear();
	}

// -----------------------------------------------------------------------------
// text output
// -----------------------------------------------------------------------------
	/**
	 * XML文字列生成
	 * <p><strong>詳細説明</strong></p>
	 * 
	 * @return String
	 */
	public String makeTextDocument()
	{
		StringBuilder buffer = new StringBuilder();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Virtual Element実装(StringBuilder)
	 * <p>
	 * <strong>詳細説明</strong> JAXB で生成したXML文字列を追加する。<br>
	 * </p>
	 * 
	 * @param buffer java.lang.StringBuilder
	 */
	public void makeTextElement(StringBuilder buffer)
	{
		StringWriter sw = new StringWriter();
		try {
			JAXB.marshal(this, sw);
			// On DataBindingException the buffer is left untouched.
			buffer.append(sw.toString());
		} catch (DataBindingException e) {
			// marshalling failures are ignored
		}
	}

	/**
	 * Virtual Element実装(writer)
	 * <p>
	 * <strong>詳細説明</strong> JAXB で生成したXML文字列を書き出す。<br>
	 * 
	 * @param buffer java.io.Writer
	 * @throws IOException
	 */
	public void makeTextElement(Writer buffer) throws IOException
	{
		try {
			JAXB.marshal(this, buffer);
		} catch (DataBindingException e) {
			// marshalling failures are ignored
		}
	}

	/**
	 * Virtual Element実装(PrintWriter)
	 * 
	 * <p>
	 * <strong>詳細説明</strong> JAXB で生成したXML文字列を出力する。<br>
	 * </p>
	 * 
	 * @param buffer java.io.PrintWriter
	 */
	public void makeTextElement(PrintWriter buffer)
	{
		StringWriter sw = new StringWriter();
		try {
			// Marshalling goes into a StringWriter first, so the PrintWriter receives either the
			// whole text or nothing.
			JAXB.marshal(this, sw);
			buffer.print(sw.toString());
		} catch (DataBindingException e) {
			// marshalling failures are ignored
		}
	}

	/**
	 * toString実装
	 * 
	 * @return XML文字列
	 */
	@Override
	public String toString()
	{
		try {
			// A failed marshal yields "" here, not the fallback, because makeTextElement swallows
			// DataBindingException. Only other exceptions reach the fallback.
			return makeTextDocument();
		} catch (Exception e) {
			// fall back to the default representation
		}
		return super.toString();
	}

}
