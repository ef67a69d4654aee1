/*
 * Base for service containers that serialize themselves as XML text, which subclasses write
 * through makeTextElement. makeTextDocument collects that text in a StringBuilder, makeDocument
 * parses it with DomUtils, and makeElement copies the parsed root into another DOM tree. equals
 * and hashCode both compare this same text, so they stay consistent with each other.
 */
package jp.dravovio.jfc.app;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.xml.bind.annotation.XmlTransient;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * サービスで使用するコンテナの基底クラスです.<br>
 * equals/hashCodeはテキスト形式のXML出力結果で比較します.<br>
 */
@XmlTransient
public abstract class ContainerBase<T extends ContainerBase<T>> {

	public abstract void setup(T target);

	public Document makeDocument() throws ParserConfigurationException {
		// The document is parsed from the text returned by makeTextDocument().
		return DomUtils.makeDocument(makeTextDocument());
	}

	/**
	 * テキスト型のXML要素を一時Documentを使って取り込みます.<br>
	 */
	public void makeElement(Node parent) {
		// If the Document cannot be created, the exception is swallowed and nothing is appended to
		// the parent.
		try {
			// Documentを作成
			Document document = makeDocument();
			// 一時生成したDocumentから生成したタグを取り込む
			Document owner = (parent instanceof Document) ? (Document) parent : parent.getOwnerDocument();
			parent.appendChild(owner.importNode(document.getDocumentElement(), true));

		} catch (ParserConfigurationException e) {
			// Documentの作成時にエラーが発生.
		}
	}

	/**
	 * makeTextElementでStringBuilderを生成するラッパー<br>
	 */
	public String makeTextDocument() {
		StringBuilder buffer = new StringBuilder();
		makeTextElement(buffer);
		return buffer.toString();
	}

	/**
	 * テキスト形式のXMLを出力します.<br>
	 */
	public abstract void makeTextElement(StringBuilder buffer);

	/**
	 * テキスト形式のXMLを出力します.<br>
	 */
	public abstract void makeTextElement(Writer buffer) throws IOException;

	/**
	 * テキスト形式のXMLを出力します.<br>
	 */
	public abstract void makeTextElement(PrintWriter buffer);

	/**
	 * テキスト形式のXMLの属性部を出力します.<br>
	 */
	public void makeTextAttribute(StringBuilder buffer) {
	}

	/**
	 * テキスト形式のXMLの属性部を出力します.<br>
	 */
	public void makeTextAttribute(Writer buffer) throws IOException {
	}

	/**
	 * テキスト形式のXMLの属性部を出力します.<br>
	 */
	public void makeTextAttribute(PrintWriter buffer) {
	}

	private static String getContainerBaseString(ContainerBase value) {
		return value.makeTextDocument();
	}

	@Override
	public int hashCode() {
		return getContainerBaseString(this).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		// The runtime classes must match exactly, so a subclass instance is never equal to an
		// instance of its parent class, even when both produce the same text.
		if(!getClass().equals(obj.getClass())) {
			return false;
		}

		return getContainerBaseString(this).equals(getContainerBaseString((ContainerBase) obj));
	}
}
