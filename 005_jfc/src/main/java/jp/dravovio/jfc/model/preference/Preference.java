/*
 * Models a named set of preference entries: an id, mapped by JAXB to an XML attribute, and an
 * ordered list of Item objects written as item child elements. setup copies the id and deep-copies
 * the list by cloning each Item, and both the copy constructor and clone go through it. The list
 * accessors share Item references with callers. All XML output starts from JAXB marshalling of
 * this object, and makeDocument reaches it through toString.
 */
package jp.dravovio.jfc.model.preference;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jp.dravovio.jfc.core.support.xml.DomUtils;

/**
 * Preference
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="preference")
public class Preference
	implements java.io.Serializable, java.lang.Cloneable
{

	// id
	@XmlAttribute(name="id")
	private String id_;

	// 設定項目のリスト
	@XmlElement(name="item")
	private List<Item> item_ = new ArrayList<Item>();


	/**
	 * コンストラクタ
	 */
	public Preference()
	{
	}

	/**
	 * コンストラクタ
	 */
	public Preference(Preference src)
	{
		setup(src);
	}

	/**
	 * セットアップ
	 */
	public void setup(Preference src)
	{

		// id
		setId(src.getId());

		// item
		item_.clear();
		// The list is cleared before src is read, so src must be another instance. setup(this)
		// would keep the id but end with an empty list.
		int size = src.item_.size();
		for (int ii = 0; ii < size; ii++)
		{
			// Each Item is cloned, so the copy does not share entries with src. A null entry
			// throws NullPointerException here.
			addItem((Item)(src.getItem(ii)).clone());
		}

		return;
	}

	/**
	 * クローン
	 */
	@Override
	public Object clone()
	{
		return new Preference(this);
	}

	/**
	 * XMLドキュメントの作成
	 */
	public org.w3c.dom.Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException
	{
		return DomUtils.makeDocument(toString());
	}

	/**
	 * idの取得
	 */
	public final String getId()
	{
		return id_;
	}

	/**
	 * idの設定
	 */
	public final void setId(String id)
	{
		id_ = id;
	}

	/**
	 * itemの取得
	 */
	public final Item[] getItem()
	{
		Item[] rc = new Item[item_.size()];
		// Only the array is new. Its elements are the stored Item objects themselves.
		return item_.toArray(rc);
	}

	/**
	 * itemの設定
	 */
	public final void setItem(Item[] item)
	{
		// A null array throws NullPointerException after the existing entries are already gone.
		item_.clear();
		for (int ii = 0; ii < item.length; ii++)
		{
			addItem(item[ii]);
		}
		return;
	}

	/**
	 * itemの設定
	 */
	public final void setItem(Item item)
	{
		item_.clear();
		addItem(item);
		return;
	}

	/**
	 * itemの追加
	 */
	public final void addItem(Item item)
	{
		item_.add(item);
		return;
	}

	/**
	 * itemの追加
	 */
	public final void addItem(Item[] item)
	{
		for (int ii = 0; ii < item.length; ii++)
		{
			addItem(item[ii]);
		}
		return;
	}

	/**
	 * itemの数を取得
	 */
	public final int sizeItem()
	{
		return item_.size();
	}

	/**
	 * itemの取得
	 */
	public final Item getItem(int index)
	{
		// Valid indexes run from 0 to size-1. Anything else makes ArrayList throw
		// IndexOutOfBoundsException.
		return item_.get(index);
	}

	/**
	 * itemの設定
	 */
	public final void setItem(int index, Item item)
	{
		item_.set(index, item);
		return;
	}

	/**
	 * itemの追加
	 */
	public final void addItem(int index, Item item)
	{
		// The index may range up to size, which appends. For example, with 2 items, index 0 shifts
		// both right and index 2 adds at the end.
		item_.add(index, item);
		return;
	}

	/**
	 * itemの削除
	 */
	public final void removeItem(int index)
	{
		item_.remove(index);
		return;
	}

	/**
	 * itemの削除
	 */
	public final void removeItem(Item item)
	{
		// Item has no equals override, so only the first occurrence of this same instance is
		// removed, and nothing changes if it is absent.
		item_.remove(item);
		return;
	}

	/**
	 * itemのクリア
	 */
	public final void clearItem()
	{
		item_.clear();
		return;
	}

	/**
	 * XMLドキュメントの作成
	 */
	public String makeTextDocument()
	{
		java.lang.StringBuilder buf = new java.lang.StringBuilder();
		makeTextElement(buf);
		return new String(buf);
	}

	/**
	 * XMLドキュメントの作成
	 * @exclude
	 */
	public void makeTextElement(java.lang.StringBuilder buf)
	{
		java.io.StringWriter obj = new java.io.StringWriter();
		try
		{
			JAXB.marshal(this,obj);
			buf.append(obj.toString());
		}
		catch(javax.xml.bind.DataBindingException ignore)
		{
		}
		return;
	}

	/**
	 * XMLドキュメントの作成
	 * @exclude
	 */
	public void makeTextElement(java.io.Writer buf)
		throws java.io.IOException
	{
		try
		{
			JAXB.marshal(this,buf);
		}
		catch(javax.xml.bind.DataBindingException e)
		{
			// Unlike Pankuzu, which rethrows only an IOException found in the cause chain, this
			// always surfaces the failure as an IOException wrapping the DataBindingException.
			throw new java.io.IOException(e);
		}
		return;
	}

	/**
	 * XMLドキュメントの作成
	 * @exclude
	 */
	public void makeTextElement(java.io.PrintWriter buf)
	{
		java.io.StringWriter obj = new java.io.StringWriter();
		try
		{
			JAXB.marshal(this,obj);
			buf.print(obj.toString());
		}
		catch(javax.xml.bind.DataBindingException ignore)
		{
		}
		return;
	}

	/**
	 * このオブジェクトの文字列表現を取得する。
	 */
	@Override
	public String toString()
	{
		try
		{
			// Failed marshalling is already absorbed inside makeTextDocument, so the Object
			// fallback below applies only to other exceptions.
			return makeTextDocument();
		}
		catch(Exception ignore)
		{
		}
		return super.toString();
	}

}
