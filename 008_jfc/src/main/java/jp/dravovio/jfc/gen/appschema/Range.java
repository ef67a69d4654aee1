/*
 * Maps an XML element named range, with text content plus optional delimiter and warning
 * attributes, to and from a Java object. Parsing entry points turn a file, URI, URL, stream,
 * InputSource or Reader into a Document through UJAXP and pass its root element to init. The
 * RStack path instead pops an element from a shared stack. init takes the text as content, the
 * delimiter as a string and warning as a Boolean object, so warning can be unset as well as true
 * or false. Output is written as a DOM element or as text, skipping a null delimiter or warning.
 * The IRNode members keep a parent link and a context that is resolved up the parent chain.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p/>
 * 値の範囲を規定.
 */
public class Range implements Serializable, Cloneable, IRNode, IModelitemChoice {

	// =========================================================
	// フィールド
	// =========================================================

	/**
	 * 範囲値. 成立する値を記述
	 */
	private String content_;

	/**
	 * 範囲値の区切り記号.
	 */
	private String delimiter_;

	/**
	 * 警告フラグ.
	 */
	private Boolean warning_;

	// =========================================================
	// コンストラクタ。
	// =========================================================

	/**
	 * 引数なしコンストラクタ。
	 */
	public Range() {
	}

	/**
	 * コピーコンストラクタ。
	 */
	public Range(final Range source) {
		// Copies the three values from source; the parent node and context of source are not
		// carried over.
		setup(source);
	}

	/**
	 * RStack経由のコンストラクタ.
	 */
	public Range(final RStack stack) {
		// Consumes the top element of the stack.
		setup(stack);
	}

	/**
	 * Documentオブジェクトコンストラクタ。
	 */
	public Range(final Document doc) {
		// Reads the document's root element directly, without checking that it is named range.
		setup(doc.getDocumentElement());
	}

	/**
	 * Elementオブジェクトコンストラクタ。
	 */
	public Range(final Element element) {
		setup(element);
	}

	/**
	 * ファイルオブジェクトコンストラクタ。
	 */
	public Range(final File file) throws IOException, SAXException, ParserConfigurationException {
		// Parser and I/O failures reach the caller as the declared exceptions.
		setup(file);
	}

	/**
	 * ファイル名コンストラクタ。
	 */
	public Range(final String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	/**
	 * URLコンストラクタ。
	 */
	public Range(final URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	/**
	 * InputStreamコンストラクタ。
	 */
	public Range(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	/**
	 * InputSourceコンストラクタ。
	 */
	public Range(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	/**
	 * Readerコンストラクタ。
	 */
	public Range(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	// ==========================================================
	// セットアップ
	// ==========================================================

	/**
	 * コピー元オブジェクトからのセットアップ。
	 */
	public void setup(final Range source) {
		// Content and delimiter are shared String references, and strings are immutable, so later
		// setter calls stay independent.
		setContent(source.getContent());
		setDelimiter(source.getDelimiter());
		// getWarningAsBoolean() keeps null, so the setWarning(Boolean) overload runs here and a
		// source with no warning becomes a copy with no warning, whose checkWarning() is false.
		setWarning(source.getWarningAsBoolean());
	}

	/**
	 * Documentオブジェクト用セットアップ。
	 */
	public void setup(final Document doc) {
		setup(doc.getDocumentElement());
	}

	/**
	 * Elementオブジェクト用セットアップ。
	 */
	public void setup(final Element element) {
		init(element);
	}

	/**
	 * Elementスタックから初期化。
	 */
	public void setup(final RStack stack) {
		// Pops rather than peeks, so the element leaves the shared stack; isMatch(RStack) tests
		// the same top element without removing it.
		init(stack.popElement());
	}

	/**
	 * 初期化ロジック。
	 * @param element DOMElementオブジェクト
	 */
	private void init(final Element element) {

		// ==============================
		// 処理
		// ==============================

		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack target = new RStack(element);

		{
			// Content comes from the element itself rather than from an attribute. Every field is
			// reassigned, so re-running setup replaces all old values.
			content_ = URelaxer.getElementPropertyAsString(element);
		}
		{
			delimiter_ = URelaxer.getAttributePropertyAsString(element, "delimiter");
		}
		{
			// Warning is read as a Boolean object so the field can hold null, which getWarning,
			// checkWarning and makeElement treat as unset.
			warning_ = URelaxer.getAttributePropertyAsBooleanObject(element, "warning");
		}
	}

	// ==========================================================
	// クローン
	// ==========================================================

	public Object clone() {
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		// Builds the copy through the shared factory rather than Object.clone, so the factory
		// decides which instance is returned.
		return factory.createRange(this);
	}

	// ==========================================================
	// エレメント作成
	// ==========================================================

	public void makeElement(final Node parent) {
		Document doc;

		// A Document is used directly because a Document node's getOwnerDocument() returns null
		// under DOM.
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		Element element = doc.createElement("range");

		// Content is passed even when it is null, unlike the two attributes, so handling of null
		// text is left to URelaxer.
		URelaxer.setElementPropertyByString(element, content_);
		if (delimiter_ != null) {
			URelaxer.setAttributePropertyByString(element, "delimiter", delimiter_);
		}
		if (warning_ != null) {
			// Writes the stored Boolean; a null warning writes no attribute, so unset and absent
			// stay equivalent on a round trip.
			URelaxer.setAttributePropertyByBoolean(element, "warning", warning_);
		}

		parent.appendChild(element);
	}

	// ==========================================================
	// ファイル操作
	// ==========================================================

	public void setup(final File file) throws IOException, SAXException, ParserConfigurationException {
		// Converts the file to a URL and reuses the URL overload.
		setup(file.toURL());
	}

	public void setup(final String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(final URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	// ==============================================================
	// ドキュメント文作成
	// ==============================================================

	/**
	 * RelaxのElement をWrapした Document を作成する。
	 * @return Relaxノードをもった新規ドキュメント
	 */
	public Document makeDocument() throws ParserConfigurationException {
		// Needs a fresh, empty document because makeElement appends the element as that document's
		// root.
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	// =========================================================
	// プロパティアクセス
	// =========================================================

	/**
	 * contentプロパティを取得</br>
	 * @return content
	 */
	public final String getContent() {
		return content_;
	}

	/**
	 * contentプロパティを設定</br>
	 * @param content 新しい content
	 */
	public final void setContent(String content) {
		content_ = content;
	}

	/**
	 * delimiterプロパティを取得</br>
	 * @return delimiter
	 */
	public final String getDelimiter() {
		return delimiter_;
	}

	/**
	 * delimiterプロパティを設定</br>
	 * @param delimiter 新しい delimiter
	 */
	public final void setDelimiter(String delimiter) {
		delimiter_ = delimiter;
	}

	/**
	 * warningプロパティを取得</br>
	 * nullのときは false を返す。</br>
	 * @return warning
	 */
	public boolean getWarning() {
		// Unset counts as false, so callers cannot tell unset from FALSE here; checkWarning or
		// getWarningAsBoolean makes that distinction.
		if (warning_ == null) {
			return false;
		} else {
			return warning_.booleanValue();
		}
	}

	/**
	 * warningプロパティをデフォルト付きで取得 nullのときは引数の値を返す。</br>
	 * @param default_warning デフォルトの値
	 * @return プロパティの値
	 */
	public boolean getWarning(final boolean default_warning) {
		// For example, with warning unset, getWarning(true) returns true; with warning set to
		// FALSE, it returns false whatever the default.
		if (warning_ == null) {
			return default_warning;
		} else {
			return warning_.booleanValue();
		}
	}

	/**
	 * warningプロパティをBooleanオブジェクトで取得(null 入りのため)</br>
	 * @return warning
	 */
	public Boolean getWarningAsBoolean() {
		return warning_;
	}

	/**
	 * warningプロパティの存在チェック</br>
	 * @return 存在するかどうか
	 */
	public boolean checkWarning() {
		// Returns false only for null; it returns true for both TRUE and FALSE.
		return (warning_ != null);
	}

	/**
	 * warningプロパティを設定</br>
	 * プリミティブ値を Boolean型にしてセットする。</br>
	 * @param warning 新しい warning
	 */
	public void setWarning(final boolean warning) {
		// After this call the field is never null, so checkWarning becomes true.
		warning_ = new Boolean(warning);
	}

	/**
	 * warningプロパティをBoolean型で設定(null も可)</br>
	 * @param warning 新しい warning
	 */
	public void setWarning(final Boolean warning) {
		warning_ = warning;
	}

	// =============================================================
	// テキストドキュメント出力
	// =============================================================

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		// The result holds only the element text, with no XML declaration.
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(final StringBuffer buffer) {
		// Attributes come in the fixed order delimiter, then warning, each only when non-null. The
		// delimiter is quote-escaped, while warning is written from getWarning() without escaping.
		// Content is always written between the tags as escaped character data.
		buffer.append("<range");
		if (delimiter_ != null) {
			buffer.append(" delimiter=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDelimiter())));
			buffer.append("\"");
		}
		if (warning_ != null) {
			buffer.append(" warning=\"");
			buffer.append(URelaxer.getString(getWarning()));
			buffer.append("\"");
		}

		buffer.append(">");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</range>");
	}

	/**
	 * Writes the same sequence as the StringBuffer overload. An IOException stops the method
	 * midway, and any partial output stays in the writer.
	 */
	public void makeTextElement(final Writer buffer) throws IOException {
		buffer.write("<range");
		if (delimiter_ != null) {
			buffer.write(" delimiter=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDelimiter())));
			buffer.write("\"");
		}
		if (warning_ != null) {
			buffer.write(" warning=\"");
			buffer.write(URelaxer.getString(getWarning()));
			buffer.write("\"");
		}

		buffer.write(">");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</range>");
	}

	/**
	 * PrintWriter records write errors instead of throwing them; callers read them through
	 * checkError().
	 */
	public void makeTextElement(final PrintWriter buffer) {
		buffer.print("<range");
		if (delimiter_ != null) {
			buffer.print(" delimiter=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDelimiter())));
			buffer.print("\"");
		}
		if (warning_ != null) {
			buffer.print(" warning=\"");
			buffer.print(URelaxer.getString(getWarning()));
			buffer.print("\"");
		}

		buffer.print(">");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</range>");
	}

	public void makeTextAttribute(final StringBuffer buffer) {
	}

	public void makeTextAttribute(final Writer buffer) throws IOException {
	}

	public void makeTextAttribute(final PrintWriter buffer) {
	}

	// =====================================================
	// 各プロパティのプロパティアクセス
	// =====================================================

	/**
	 * contentプロパティを取得</br>
	 * @return content
	 */
	public String getContentAsString() {
		// Hands the raw content, null included, to URelaxer.getString.
		return URelaxer.getString(getContent());
	}

	/**
	 * delimiterプロパティを取得</br>
	 * @return delimiter
	 */
	public String getDelimiterAsString() {
		return URelaxer.getString(getDelimiter());
	}

	/**
	 * warningプロパティを取得</br>
	 * @return warning
	 */
	public String getWarningAsString() {
		// Goes through getWarning(), so an unset warning is converted the same way as false.
		return URelaxer.getString(getWarning());
	}

	/**
	 * contentプロパティを設定する。</br>
	 * @param string 新しい content
	 */
	public void setContentByString(final String string) {
		setContent(string);
	}

	/**
	 * delimiterプロパティを設定する。</br>
	 * @param string 新しい delimiter
	 */
	public void setDelimiterByString(final String string) {
		setDelimiter(string);
	}

	/**
	 * warningプロパティを設定する。</br>
	 * @param string 新しい warning
	 */
	public void setWarningByString(final String string) {
		// Boolean(String) is true only for "true" in any letter case. "TRUE" gives true, while
		// "yes" and null give false, and in every case the field becomes non-null, so checkWarning
		// turns true.
		setWarning((new Boolean(string).booleanValue()));
	}

	// =====================================================
	// クラス情報取得
	// =====================================================

	public String toString() {
		try {
			// Falls back to Object.toString if text building throws.
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	// =====================================================
	// IRNode 関連
	// =====================================================

	private IRNode parentRNode_;

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	/**
	 * Only stores the link; rGetRContextResolved follows it upward.
	 */
	public final void rSetParentRNode(final IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	public IRNode[] rGetRNodes() {
		// Nothing is added to the list, so the result is a zero-length array and rSetRContext's
		// loop runs no iterations.
		List classNodes = new ArrayList();

		IRNode[] result = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(result);
	}

	private RContext rContext_;

	public final RContext rGetRContext() {
		return rContext_;
	}

	public final void rSetRContext(final RContext rContext) {
		// Stores the context locally first, then hands it to each node returned by rGetRNodes.
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();

		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	public RContext rGetRContextResolved() {
		// Climbs parent links until a node with a context is found; it returns null when the root
		// has none.
		if (rContext_ != null) {
			return rContext_;
		}

		if (parentRNode_ == null) {
			return null;
		} else {
			return parentRNode_.rGetRContextResolved();
		}
	}

	// =====================================================
	// マッチング
	// =====================================================

	/**
	 * Elementマッチ(バリデーション)
	 */
	public static boolean isMatch(Element element) {

		// Element 判定。
		if (!URelaxer.isTargetElement(element, "range")) {
			return false;
		}
		RStack target = new RStack(element);
		// ネームクラス ＆ 制約の判定
		boolean $match$ = false;
		// Besides the name range, acceptance requires isEmptyElement to be true on the stack built
		// from the element.
		$match$ = target.isEmptyElement();
		if (!$match$) {
			return false;

		} else {

			return true;
		}
	}

	public static boolean isMatch(RStack stack) {
		// Peeking leaves the stack unchanged; an empty top yields false.
		Element target = stack.peekElement();
		if (target == null) {
			return false;

		} else {
			return isMatch(target);
		}
	}

	public static boolean isMatchHungry(RStack stack) {
		Element target = stack.peekElement();
		if (target == null) {
			return false;
		}
		// hungry な選択。
		if (isMatch(target)) {
			// Pops only on a match, so a failed test leaves the stack intact for other candidates.
			stack.popElement();
			return true;
		} else {

			return false;
		}
	}
}
