/*
 * Base for model classes that serialize themselves through JAXB, with toString, makeDocument,
 * makeElement, equals and hashCode all built on the XML text JAXB.marshal gives for the whole
 * object. Subclasses supply setup(RPathList), plGet and the pl*0 handlers. The public plSet,
 * plAdd, plSetByString and plAddByString split the path once with RPathList and pass the pieces
 * down to those handlers. The protected setup helpers fill fields reflectively by building setter
 * or adder names and invoking them. For nested values they first create the object and run its own
 * setup.
 */
package jp.dravovio.jfc.model;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import javax.xml.bind.JAXB;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;
import jp.dravovio.util.ClassUtils;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.beanutils.MethodUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** PresentationBaseは、標準インターフェース定義です。 **/
public abstract class PresentationBase<T extends PresentationBase<T>> {

	/** setup(RPathList) メソッドは、Setupします。 **/
	public abstract void setup(RPathList paths);

	/** setup(Map) メソッドは、Setupします。 **/
	public void setup(Map map) {
		// The map is wrapped in an RPathList and handed to the subclass's setup.
		setup(new RPathList(map));
	}

	/** setupAttributeString */
	protected void setupAttributeString(RPathList paths, String itemname, String accessor) {
		// Reads a single value; when the item is absent no setter is called and the field keeps
		// its value.
		String string = paths.getValue(itemname);
		if (string != null) {
			//setter
			{
				String setter = SourceGeneratorUtil.setterMethod(accessor);
				try {
					// Setter failures, including exceptions thrown inside it, are printed and not
					// rethrown, so the caller's setup goes on with its next item.
					MethodUtils.invokeMethod(this, setter, string);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** setupSingleString */
	protected void setupSingleString(RPathList paths, String itemname, String accessor) {
		// Takes the same steps as setupAttributeString.
		String string = paths.getValue(itemname);
		if (string != null) {
			//setter
			{
				String setter = SourceGeneratorUtil.setterMethod(accessor);
				try {
					MethodUtils.invokeMethod(this, setter, string);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** setupMultipleString */
	protected void setupMultipleString(RPathList paths, String itemname, String accessor) {
		// The adder is called once per value, in the order that getValues returns them.
		String adder = SourceGeneratorUtil.adderMethod(accessor);
		String[] strings = paths.getValues(itemname);
		// Example: two values under itemname give two adder calls, and an empty array gives none.
		// A failing call is printed and the loop continues, so later values are still added.
		for (int i = 0; i < strings.length; i++) {
			String string = strings[i];

			{
				try {
					MethodUtils.invokeMethod(this, adder, string);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** setupSingleValue */
	@SuppressWarnings("unchecked")
	protected <C> void setupSingleValue(RPathList paths, String itemname, Class<C> clazz) {

		// hasNode decides whether anything happens, so no nested object is built when the item is
		// absent.
		if (paths.hasNode(itemname)) {
			// Unlike the string helpers, this builds the setter name from itemname rather than
			// from a separate accessor.
			String setter = SourceGeneratorUtil.setterMethod(itemname);
			C ref = ClassUtils.newInstance(clazz);

			try {
				// The nested object's setup receives the whole paths object, so any narrowing to
				// its own element happens inside that setup, as newContext does in the string
				// model.
				MethodUtils.invokeMethod(ref, "setup", paths);
				// The object is set only after its setup returns, so a failing setup skips the
				// setter and leaves the field unchanged.
				MethodUtils.invokeMethod(this, setter, ref);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** setupMultipleValue */
	@SuppressWarnings("unchecked")
	protected <C> void setupMultipleValue(RPathList paths, String itemname, Class<C> clazz) {
		String adder = SourceGeneratorUtil.adderMethod(itemname);
		// Each RPathList is one occurrence of itemname and gets its own new instance, which is set
		// up and then passed to the adder.
		RPathList[] pathLists = paths.getRPathLists(itemname);
		for (int i = 0; i < pathLists.length; i++) {
			C ref = ClassUtils.newInstance(clazz);

			try {
				MethodUtils.invokeMethod(ref, "setup", pathLists[i]);
				MethodUtils.invokeMethod(this, adder, ref);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** plGet(String) */
	public abstract Object plGet(String path);

	/** plGetAsString(String) */
	public String plGetAsString(String path) {
		Object get = plGet(path);
		String string = URelaxer.getString(get);
		return string;
	}

	/** plSet(String, Object) */
	public void plSet(String path, Object value) {
		// The path is split here once, so every subclass handler receives the leaf flag, the
		// current name, its index and the remaining path without parsing it again.
		boolean isLeaf = RPathList.isLeaf(path);
		String contextName = RPathList.getCurrentContextName(path);
		int index = RPathList.getCurrentContextIndex(path);
		String nextPath = RPathList.getNextPath(path);
		plSet0(path, value, isLeaf, contextName, index, nextPath);
	}

	/** plSet(String, Object) */
	public abstract void plSet0(String path, Object value, boolean isLeaf, String contextName, int index, String nextPath);

	/** plAdd(String, Object) */
	public void plAdd(String path, Object value) {
		boolean isLeaf = RPathList.isLeaf(path);
		String contextName = RPathList.getCurrentContextName(path);
		int index = RPathList.getCurrentContextIndex(path);
		String nextPath = RPathList.getNextPath(path);
		plAdd0(path, value, isLeaf, contextName, index, nextPath);
	}

	/** plAdd(String, Object) */
	public abstract void plAdd0(String path, Object value, boolean isLeaf, String contextName, int index, String nextPath);

	/** plSetByString(String, String) */
	public void plSetByString(String path, String value) {
		boolean isLeaf = RPathList.isLeaf(path);
		String contextName = RPathList.getCurrentContextName(path);
		int index = RPathList.getCurrentContextIndex(path);
		String nextPath = RPathList.getNextPath(path);
		plSetByString0(path, value, isLeaf, contextName, index, nextPath);
	}

	/** plSetByString(String, String) */
	public abstract void plSetByString0(String path, String value, boolean isLeaf, String contextName, int index, String nextPath);

	/** plAddByString(String, String) */
	public void plAddByString(String path, String value) {
		boolean isLeaf = RPathList.isLeaf(path);
		String contextName = RPathList.getCurrentContextName(path);
		int index = RPathList.getCurrentContextIndex(path);
		String nextPath = RPathList.getNextPath(path);
		plAddByString0(path, value, isLeaf, contextName, index, nextPath);
	}

	/** plAddByString(String, String) */
	public abstract void plAddByString0(String path, String value, boolean isLeaf, String contextName, int index, String nextPath);

	/** makeDocument() メソッドは、Documentを作成します。 **/
	public Document makeDocument() throws ParserConfigurationException {

		// DomUtils turns the JAXB text from toString back into a DOM Document.
		Document document = DomUtils.makeDocument(toString());
		return document;
	}

	/** makeElement() メソッドは、要素追加します。 **/
	public void makeElement(Node parent) {
		try {
			Document document = makeDocument();
			// A Document has no owner document, so it serves as its own factory.
			Document owner = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
			// A node from another document cannot be appended directly under the DOM rules, so
			// importNode with deep true first copies the whole tree into the target document.
			parent.appendChild(owner.importNode(document.getDocumentElement(), true));
		} catch (ParserConfigurationException e) {
		}
		// If the Document cannot be built, the exception is dropped and parent is left unchanged.
		return;
	}

	/** makeTextDocument() メソッドは、Textを作成します。 **/
	public String makeTextDocument() {
		StringBuilder buffer = new StringBuilder();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/** makeTextElement()メソッドは、JAXBで変換したTextを StringBuilder に追加します。 */
	public void makeTextElement(StringBuilder buffer) {

		StringWriter writer = new StringWriter();
		// The whole object is marshalled into the StringWriter and then appended in one piece.
		JAXB.marshal(this, writer);

		buffer.append(writer.toString());
	}

	/** makeTextElement()メソッドは、JAXBで変換したTextを Writer に書き出します。 */
	public void makeTextElement(Writer buffer) throws IOException {

		// Marshals straight into the caller's Writer without an in-memory copy.
		JAXB.marshal(this, buffer);
	}

	/** makeTextElement()メソッドは、JAXBで変換したTextを PrintWriter に出力します。 */
	public void makeTextElement(PrintWriter buffer) {

		StringWriter writer = new StringWriter();
		JAXB.marshal(this, writer);

		buffer.print(writer.toString());
	}

	/** makeTextAttribute()メソッドは、StringBuilder 用の属性出力です（何もしません）。 **/
	public void makeTextAttribute(StringBuilder buffer) {
	}

	/** makeTextAttribute()メソッドは、Writer 用の属性出力です（何もしません）。 **/
	public void makeTextAttribute(Writer buffer) throws IOException {
	}

	/** makeTextAttribute()メソッドは、PrintWriter 用の属性出力です（何もしません）。 **/
	public void makeTextAttribute(PrintWriter buffer) {
	}

	/** toString() メソッドは、テキストを返します。 **/
	@Override
	public String toString()
	{
		// There is no catch here, unlike the string model, so a JAXB failure propagates out of
		// toString.
		return makeTextDocument();
	}

	/** isMatch() メソッドは、マッチ情報を返します。 */
	public static boolean isMatch (Element element) {
		// Static methods are not overridden, so isMatch(RStack) and isMatchHungry below always
		// reach this version and its false result.
		return false;
	}

	/** isMatch() メソッドは、マッチ情報を返します。 */
	public static boolean isMatch (RStack stack) {
		// peekElement leaves the stack unchanged, and a null top gives false.
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		else {
			return isMatch(element);
		}
	}

	/** isMatchHungry() メソッドは、マッチ情報を返します。 */
	public static boolean isMatchHungry (RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		else {
			if (isMatch(element)) {
				// Only a match consumes the element; a miss leaves the stack as it was.
				stack.popElement();
				return true;
			} else {
				return false;
			}
		}
	}

	/**  generate hashCode */
	@Override
	public int hashCode() {
		// Hashes the full XML text, so objects that marshal to the same text share a hash, in step
		// with equals. Each call marshals the whole object.
		return getPresentationBaseString(this).hashCode();
	}

	private static String getPresentationBaseString(Object object) {
		// The cast holds in equals, which checks that the classes match first.
		PresentationBase o = (PresentationBase)object;
		return o.makeTextDocument();
	}

	/**  generate equals */
	@Override
	public boolean equals(Object object) {
		if (object == null) return false;
		// Requires an exact class match, so instances of different subclasses are never equal even
		// when their text is the same.
		if (this.getClass().equals(object.getClass()) == false) return false;
		// Compares marshalled text, so equality covers every field JAXB writes and ignores any it
		// skips.
		return getPresentationBaseString(this).equals(getPresentationBaseString(object));
	}
}
