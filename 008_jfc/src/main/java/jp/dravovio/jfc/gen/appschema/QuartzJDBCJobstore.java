/*
 * Maps an XML element named quartzJDBCJobstore, which carries three optional string attributes
 * (ddl, driverDelegateClass and JFCQuartzJobManagerType), to and from a Java object. Input given
 * as a file, URI, URL, stream, InputSource or Reader is parsed by UJAXP into a Document. Its root
 * element then goes through setup(Element) into init, which reads the three attributes; the RStack
 * entry point instead pops the next element off a shared stack. Output is either a DOM element via
 * makeElement/makeDocument or text via the makeTextElement overloads, and both write only the
 * non-null fields. The IRNode members keep a parent link and a context, and context lookup climbs
 * the parent chain when none is set locally.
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
 * QuatrzのJDBCJobstoreへの設定を行う.
 */
public class QuartzJDBCJobstore implements Serializable, Cloneable, IRNode {

	// =========================================================
	// フィールド
	// =========================================================

	/**
	 * ddl属性の値.
	 */
	private String ddl_;

	/**
	 * Quartzが作成するデータベースを操作するJobstoreDelegateClass .
	 */
	private String driverDelegateClass_;

	/**
	 * jFCQuartzJobManagerのタイプ.
	 */
	private String jFCQuartzJobManagerType_;

	// =========================================================
	// コンストラクタ。
	// =========================================================

	/**
	 * 引数なしコンストラクタ。
	 */
	public QuartzJDBCJobstore() {
	}

	/**
	 * コピーコンストラクタ。
	 */
	public QuartzJDBCJobstore(final QuartzJDBCJobstore source) {
		// Copies only the three attribute values through the source's getters; the parent node and
		// context of source are not carried over.
		setup(source);
	}

	/**
	 * RStack経由のコンストラクタ.
	 */
	public QuartzJDBCJobstore(final RStack stack) {
		// Consumes the top element of the stack, so the stack is one element shorter after
		// construction.
		setup(stack);
	}

	/**
	 * Documentオブジェクトコンストラクタ。
	 */
	public QuartzJDBCJobstore(final Document doc) {
		// Reads the document's root element directly, so the root itself is expected to be the
		// quartzJDBCJobstore element; init does not check the element name.
		setup(doc.getDocumentElement());
	}

	/**
	 * Elementオブジェクトコンストラクタ。
	 */
	public QuartzJDBCJobstore(final Element element) {
		setup(element);
	}

	/**
	 * ファイルオブジェクトコンストラクタ。
	 */
	public QuartzJDBCJobstore(final File file) throws IOException, SAXException, ParserConfigurationException {
		// Parser and I/O failures reach the caller as the declared exceptions, and no object is
		// produced.
		setup(file);
	}

	/**
	 * ファイル名コンストラクタ。
	 */
	public QuartzJDBCJobstore(final String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	/**
	 * URLコンストラクタ。
	 */
	public QuartzJDBCJobstore(final URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	/**
	 * InputStreamコンストラクタ。
	 */
	public QuartzJDBCJobstore(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	/**
	 * InputSourceコンストラクタ。
	 */
	public QuartzJDBCJobstore(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	/**
	 * Readerコンストラクタ。
	 */
	public QuartzJDBCJobstore(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	// ==========================================================
	// セットアップ
	// ==========================================================

	/**
	 * コピー元オブジェクトからのセットアップ。
	 */
	public void setup(final QuartzJDBCJobstore source) {
		// The String references are shared, but strings are immutable, so a later setter call on
		// either object leaves the other unchanged.
		setDdl(source.getDdl());
		setDriverDelegateClass(source.getDriverDelegateClass());
		setJFCQuartzJobManagerType(source.getJFCQuartzJobManagerType());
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
		// Pops rather than peeks, so the element is removed from the shared stack; isMatch(RStack)
		// inspects the same top element without removing it.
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
			// Each of the three fields is assigned unconditionally, so calling setup on an
			// existing object replaces all values rather than merging with the old ones.
			ddl_ = URelaxer.getAttributePropertyAsString(element, "ddl");
		}
		{
			driverDelegateClass_ = URelaxer.getAttributePropertyAsString(element, "driverDelegateClass");
		}
		{
			// The attribute name here, with its capital J, must match the name written by
			// makeElement and makeTextElement, or the value is lost on a round trip.
			jFCQuartzJobManagerType_ = URelaxer.getAttributePropertyAsString(element, "JFCQuartzJobManagerType");
		}
	}

	// ==========================================================
	// クローン
	// ==========================================================

	public Object clone() {
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		// Builds the copy through the shared factory rather than Object.clone, so the factory
		// decides which instance is returned.
		return factory.createQuartzJDBCJobstore(this);
	}

	// ==========================================================
	// エレメント作成
	// ==========================================================

	public void makeElement(final Node parent) {
		Document doc;

		// A Document is used directly because a Document node's getOwnerDocument() returns null
		// under DOM, and createElement would then fail.
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		Element element = doc.createElement("quartzJDBCJobstore");

		// A null field produces no attribute, so an unset field and an absent attribute end up the
		// same after writing and reading back.
		if (ddl_ != null) {
			URelaxer.setAttributePropertyByString(element, "ddl", ddl_);
		}
		if (driverDelegateClass_ != null) {
			URelaxer.setAttributePropertyByString(element, "driverDelegateClass", driverDelegateClass_);
		}
		if (jFCQuartzJobManagerType_ != null) {
			URelaxer.setAttributePropertyByString(element, "JFCQuartzJobManagerType", jFCQuartzJobManagerType_);
		}

		// The element is appended only after all of its attributes are set. When parent is a
		// Document that already has a root element, DOM rejects a second root.
		parent.appendChild(element);
	}

	// ==========================================================
	// ファイル操作
	// ==========================================================

	public void setup(final File file) throws IOException, SAXException, ParserConfigurationException {
		// Converts the file to a URL and reuses the URL overload, so both paths parse the same
		// way.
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
	 * ddlプロパティを取得</br>
	 * @return ddl
	 */
	public final String getDdl() {
		return ddl_;
	}

	/**
	 * ddlプロパティを設定</br>
	 * @param ddl 新しい ddl
	 */
	public final void setDdl(String ddl) {
		ddl_ = ddl;
	}

	/**
	 * driverDelegateClassプロパティを取得</br>
	 * @return driverDelegateClass
	 */
	public final String getDriverDelegateClass() {
		return driverDelegateClass_;
	}

	/**
	 * driverDelegateClassプロパティを設定</br>
	 * @param driverDelegateClass 新しい driverDelegateClass
	 */
	public final void setDriverDelegateClass(String driverDelegateClass) {
		driverDelegateClass_ = driverDelegateClass;
	}

	/**
	 * JFCQuartzJobManagerTypeプロパティを取得</br>
	 * @return JFCQuartzJobManagerType
	 */
	public final String getJFCQuartzJobManagerType() {
		return jFCQuartzJobManagerType_;
	}

	/**
	 * JFCQuartzJobManagerTypeプロパティを設定</br>
	 * @param jFCQuartzJobManagerType 新しい JFCQuartzJobManagerType
	 */
	public final void setJFCQuartzJobManagerType(String jFCQuartzJobManagerType) {
		jFCQuartzJobManagerType_ = jFCQuartzJobManagerType;
	}

	// =============================================================
	// テキストドキュメント出力
	// =============================================================

	/**
	 * XMLドキュメント形式のテキスト出力を行う。
	 * @return ドキュメントの文字列
	 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		// The result holds only the element text, with no XML declaration in front of it.
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * XMLドキュメント形式のテキスト出力したものを渡された StringBUffer に追記する。
	 * @param buffer 追記される StringBuffer
	 */
	public void makeTextElement(final StringBuffer buffer) {
		// Attributes are written in the fixed order ddl, driverDelegateClass,
		// JFCQuartzJobManagerType, each one only when its field is non-null. The element always
		// gets an explicit end tag and no content.
		buffer.append("<quartzJDBCJobstore");
		if (ddl_ != null) {
			buffer.append(" ddl=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDdl())));
			buffer.append("\"");
		}
		if (driverDelegateClass_ != null) {
			buffer.append(" driverDelegateClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDriverDelegateClass())));
			buffer.append("\"");
		}
		if (jFCQuartzJobManagerType_ != null) {
			buffer.append(" JFCQuartzJobManagerType=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getJFCQuartzJobManagerType())));
			buffer.append("\"");
		}

		buffer.append(">");
		buffer.append("</quartzJDBCJobstore>");
	}

	/**
	 * XMLドキュメント形式のテキスト出力したものを渡された Writer に追記する。
	 * @param buffer 追記される Writer
	 */
	public void makeTextElement(final Writer buffer) throws IOException {
		// Writes the same sequence as the StringBuffer overload. An IOException from the writer
		// stops the method midway, and any text already written stays in the writer.
		buffer.write("<quartzJDBCJobstore");
		if (ddl_ != null) {
			buffer.write(" ddl=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDdl())));
			buffer.write("\"");
		}
		if (driverDelegateClass_ != null) {
			buffer.write(" driverDelegateClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDriverDelegateClass())));
			buffer.write("\"");
		}
		if (jFCQuartzJobManagerType_ != null) {
			buffer.write(" JFCQuartzJobManagerType=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJFCQuartzJobManagerType())));
			buffer.write("\"");
		}

		buffer.write(">");
		buffer.write("</quartzJDBCJobstore>");
	}

	/**
	 * XMLドキュメント形式のテキスト出力したものを渡された PrintWriter に追記する。
	 * @param buffer 追記される PrintWriter
	 */
	public void makeTextElement(final PrintWriter buffer) {
		// PrintWriter does not throw on write errors; it records them, and callers learn of them
		// through checkError().
		buffer.print("<quartzJDBCJobstore");
		if (ddl_ != null) {
			buffer.print(" ddl=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDdl())));
			buffer.print("\"");
		}
		if (driverDelegateClass_ != null) {
			buffer.print(" driverDelegateClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDriverDelegateClass())));
			buffer.print("\"");
		}
		if (jFCQuartzJobManagerType_ != null) {
			buffer.print(" JFCQuartzJobManagerType=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJFCQuartzJobManagerType())));
			buffer.print("\"");
		}

		buffer.print(">");
		buffer.print("</quartzJDBCJobstore>");
	}

	/**
	 * 追加で出力する属性はない。
	 * @param buffer 追記される StringBuffer
	 */
	public void makeTextAttribute(final StringBuffer buffer) {
	}

	/**
	 * 追加で出力する属性はない。
	 * @param buffer 追記される Writer
	 */
	public void makeTextAttribute(final Writer buffer) throws IOException {
	}

	/**
	 * 追加で出力する属性はない。
	 * @param buffer 追記される PrintWriter
	 */
	public void makeTextAttribute(final PrintWriter buffer) {
	}

	// =====================================================
	// 各プロパティの String としてのプロパティアクセス
	// =====================================================

	/**
	 * ddlプロパティをStringで取得。
	 */
	public String getDdlAsString() {
		// Hands the raw field, null included, to URelaxer.getString, so handling of the null case
		// is up to that helper.
		return URelaxer.getString(getDdl());
	}

	/**
	 * driverDelegateClassプロパティをStringで取得。
	 */
	public String getDriverDelegateClassAsString() {
		return URelaxer.getString(getDriverDelegateClass());
	}

	/**
	 * JFCQuartzJobManagerTypeプロパティをStringで取得。
	 */
	public String getJFCQuartzJobManagerTypeAsString() {
		return URelaxer.getString(getJFCQuartzJobManagerType());
	}

	/**
	 * ddlプロパティをString引数で設定。
	 */
	public void setDdlByString(final String string) {
		// Stores the string unchanged, exactly as setDdl does.
		setDdl(string);
	}

	/**
	 * driverDelegateClassプロパティをString引数で設定。
	 */
	public void setDriverDelegateClassByString(final String string) {
		setDriverDelegateClass(string);
	}

	/**
	 * JFCQuartzJobManagerTypeプロパティをString引数で設定。
	 */
	public void setJFCQuartzJobManagerTypeByString(final String string) {
		setJFCQuartzJobManagerType(string);
	}

	// =====================================================
	// クラス情報取得
	// =====================================================

	public String toString() {
		try {
			// Falls back to Object.toString if text building throws, so toString itself never
			// propagates an exception.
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

	public final void rSetParentRNode(final IRNode parentRNode) {
		// Only stores the link and does not register this node with the parent;
		// rGetRContextResolved follows this link upward.
		parentRNode_ = parentRNode;
	}

	public IRNode[] rGetRNodes() {
		// Nothing is added to the list, so the result is a zero-length array and the loop in
		// rSetRContext runs no iterations.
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
		// Walks up the chain: for a node with no context whose parent has none but whose
		// grandparent has context C, the result is C, and it is null when the root is reached with
		// none set.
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
		if (!URelaxer.isTargetElement(element, "quartzJDBCJobstore")) {
			// Matching first requires the element name to be quartzJDBCJobstore.
			return false;
		}
		RStack target = new RStack(element);
		// ネームクラス ＆ 制約の判定
		boolean $match$ = false;
		// The element is accepted only when the stack built from it reports isEmptyElement as
		// true.
		$match$ = target.isEmptyElement();
		if (!$match$) {
			return false;

		} else {

			return true;
		}
	}

	public static boolean isMatch(RStack stack) {
		// Peeking leaves the stack unchanged; an empty top yields false rather than an exception.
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
			// The element is popped only on a match, so a failed test leaves the stack as it was
			// for trying other candidates.
			stack.popElement();
			return true;
		} else {

			return false;
		}
	}
}
