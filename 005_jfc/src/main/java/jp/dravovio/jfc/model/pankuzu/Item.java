/*
 * Holds one breadcrumb entry as three strings: title, url and querystring. JAXB maps them to XML
 * attributes through field access. The copy constructor and clone both copy through setup. Every
 * text form comes from JAXB marshalling: toString calls makeTextDocument, which fills a
 * StringBuilder through makeTextElement, and makeDocument passes that string to DomUtils.
 */
package jp.dravovio.jfc.model.pankuzu;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import jp.dravovio.jfc.core.support.xml.DomUtils;

/**
 * パンくずのアイテム
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="item")
public class Item
	implements java.io.Serializable, java.lang.Cloneable
{
	
	// title
	@XmlAttribute(name="title")
	private String title_;

	// url
	@XmlAttribute(name="url")
	private String url_;

	// querystring
	@XmlAttribute(name="querystring")
	private String querystring_;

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

		// title
		setTitle(src.getTitle());

		// url
		setUrl(src.getUrl());

		// querystring
		setQuerystring(src.getQuerystring());

		return;
	}

	/**
	 * クローン
	 */
	@Override
	public Object clone()
	{
		// Copies through the copy constructor rather than Object.clone. Sharing the field values
		// is enough because String is immutable.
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
	 * titleの取得
	 */
	public final String getTitle()
	{
		return title_;
	}

	/**
	 * titleの設定
	 */
	public final void setTitle(String title)
	{
		title_ = title;
	}



	/**
	 * urlの取得
	 */
	public final String getUrl()
	{
		return url_;
	}

	/**
	 * urlの設定
	 */
	public final void setUrl(String url)
	{
		url_ = url;
	}



	/**
	 * querystringの取得
	 */
	public final String getQuerystring()
	{
		return querystring_;
	}

	/**
	 * querystringの設定
	 */
	public final void setQuerystring(String querystring)
	{
		querystring_ = querystring;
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
		// Marshalling into a separate StringWriter means a DataBindingException leaves buf
		// untouched, so the caller never gets partial XML.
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
			// Marshals straight into the caller's writer, and a DataBindingException is rethrown
			// as an IOException that carries it as the cause.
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
		// This overload is chosen only when the argument's static type is PrintWriter. Like the
		// StringBuilder form, it buffers first and drops failures.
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
			// makeTextDocument already swallows DataBindingException, so a failed marshal returns
			// the buffer with nothing appended. The Object fallback below is reached only for
			// other exceptions.
			return makeTextDocument();
		}
		catch(Exception ignore)
		{
		}
		return super.toString();
	}


}
