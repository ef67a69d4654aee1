/*
 * Represents a breadcrumb trail as an ordered list of Item entries, which JAXB marshals as a root
 * element with one item child per entry. setup, shared by the copy constructor and clone,
 * deep-copies the list by cloning each Item. The list accessors below hand out and accept Item
 * references without copying them. Text and DOM output follow the same chain as in Item: toString,
 * makeTextDocument, makeTextElement, then DomUtils for makeDocument.
 */
package jp.dravovio.jfc.model.pankuzu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jp.dravovio.jfc.core.support.xml.DomUtils;

/**
 * パンくず
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="pankuzu")
public class Pankuzu
	implements java.io.Serializable, java.lang.Cloneable
{
	
	// itemを格納するリスト
	@XmlElement(name="item")
	private List<Item> item_ = new ArrayList<Item>();

	/**
	 * コンストラクタ
	 */
	public Pankuzu()
	{
	}

	/**
	 * コンストラクタ
	 */
	public Pankuzu(Pankuzu src)
	{
		setup(src);
	}

	/**
	 * セットアップ
	 */
	public void setup(Pankuzu src)
	{

		// item
		item_.clear();
		// The list is cleared before src is read, so src must be another instance. setup(this)
		// would see size 0 and leave the trail empty.
		int size = src.item_.size();
		for (int ii = 0; ii < size; ii++)
		{
			// Each entry is cloned, so later edits to src's items do not reach this copy. A null
			// entry in src throws NullPointerException here.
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
		return new Pankuzu(this);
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
	 * itemの取得
	 */
	public final Item[] getItem()
	{
		// The array is new, but its elements are the stored Item objects, so changing one changes
		// the trail.
		Item[] rc = new Item[item_.size()];
		return item_.toArray(rc);
	}

	/**
	 * itemの設定
	 */
	public final void setItem(Item[] item)
	{
		// A null array throws NullPointerException after the list has already been cleared.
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
		// The index must be in 0..size-1, or ArrayList throws IndexOutOfBoundsException.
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
		// Here the index may equal size, which appends. For example, with 3 entries, index 3 adds
		// a fourth entry at the end.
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
		// Item does not override equals, so this removes the first occurrence of this exact
		// instance, not an entry with equal fields.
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
		StringBuilder buf = new StringBuilder();
		makeTextElement(buf);
		return new String(buf);
	}

	/**
	 * XMLドキュメントの作成
	 * @exclude
	 */
	public void makeTextElement(StringBuilder buf)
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
			// The cause chain is searched for the first IOException, which is rethrown. If none is
			// found, the failure is swallowed and the method returns normally.
			for (Throwable t = e.getCause(); t != null; t = t.getCause())
			{
				if (t instanceof java.io.IOException)
				{
					throw (java.io.IOException)t;
				}
			}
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
			return makeTextDocument();
		}
		catch(Exception ignore)
		{
		}
		return super.toString();
	}


}
