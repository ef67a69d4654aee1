/*
 * Holds one preference setting. JAXB maps key and type to XML attributes and content to the
 * element's text. Copying, cloning and XML output work as in the breadcrumb Item: setup copies the
 * three strings, and toString marshals through makeTextDocument and makeTextElement, which
 * makeDocument then hands to DomUtils.
 */
package jp.dravovio.jfc.model.preference;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import jp.dravovio.jfc.core.support.xml.DomUtils;

/**
 * Preference Item Bean
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="item")
public class Item
	implements java.io.Serializable, java.lang.Cloneable
{
	// タイプ：ユーザの設定
	public static final String TYPE_JUSER =
		"juser";

	// タイプ：プリファレンス項目
	public static final String TYPE_JFCPREFERENCEITEM =
		"jfcpreferenceitem";

	// keyname
	@XmlAttribute(name="key")
	private String key_;

	// テキスト内容
	@XmlValue()
	private String content_;

	// タイプ設定
	@XmlAttribute(name="type")
	private String type_;

	/**
	 * コンストラクタ
	 */
	public Item()
	{
	}

	/**
	 * コンストラクタ
	 */
	public Item(Item src)
	{
		// setup reads each getter on src, so a null src throws NullPointerException.
		setup(src);
	}

	/**
	 * セットアップ
	 */
	public void setup(Item src)
	{

		// content
		setContent(src.getContent());

		// key
		setKey(src.getKey());

		// type
		setType(src.getType());

		return;
	}

	/**
	 * クローン
	 */
	@Override
	public Object clone()
	{
		// Copies through the copy constructor. The three strings are immutable, so sharing them is
		// enough.
		return new Item(this);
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
	 * contentの取得
	 */
	public final String getContent()
	{
		return content_;
	}

	/**
	 * contentの設定
	 */
	public final void setContent(String content)
	{
		content_ = content;
	}

    /**
     * keyの取得
     */
    public final String getKey()
    {
        return key_;
    }

    /**
     * keyの設定
     */
    public final void setKey(String key)
    {
        key_ = key;
    }

    /**
     * typeの取得
     */
    public final String getType()
    {
        return type_;
    }

    /**
     * typeの設定
     */
    public final void setType(String type)
    {
        // The value is not checked against TYPE_JUSER or TYPE_JFCPREFERENCEITEM, so any string,
        // including null, is stored.
        type_ = type;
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
		// Buffering in a StringWriter keeps partial XML out of buf, and a DataBindingException
		// simply leaves buf as it was.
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
			// A DataBindingException is wrapped as the cause of an IOException and surfaces to the
			// caller.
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
		// Selected only when the argument's static type is PrintWriter. A PrintWriter passed as a
		// Writer goes to the throwing overload above.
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
