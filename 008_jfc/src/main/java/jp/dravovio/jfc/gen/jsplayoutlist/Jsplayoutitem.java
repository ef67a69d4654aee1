/*
 * Reads one layout item from a DOM element and writes it back out, either as a DOM element or as
 * escaped XML text. The RStack constructor takes the element off the caller's stack and keeps its
 * name attribute and its text. isMatch only peeks at the stack, while isMatchHungry also pops the
 * element when it matches. Each text writer builds the whole element in a StringBuffer first and
 * then hands it to the Writer or PrintWriter in one call.
 */
package jp.dravovio.jfc.gen.jsplayoutlist;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Binds the "jsplayoutitem" element: one layout of the generated screens, with its name in the
 * name attribute and the file name of its base JSP as text, for example
 * &lt;jsplayoutitem name="simple"&gt;base_simple.jsp&lt;/jsplayoutitem&gt;.
 */
public class Jsplayoutitem implements Serializable, Cloneable {

    private String name_;
    private String content_;

    public Jsplayoutitem() {
    }

    /**
     * Both fields are Strings, which are immutable, so the copy shares nothing that can change;
     * clone() goes through this constructor instead of Object.clone.
     */
    public Jsplayoutitem(Jsplayoutitem source) {
        name_ = source.name_;
        content_ = source.content_;
    }

    /** Reads the next element of the stack. */
    public Jsplayoutitem(RStack stack) {
        // Popping moves the caller's stack past this element, and any child elements inside it are
        // ignored. name_ is null when the attribute is absent, and content_ is the text and CDATA
        // joined, or "" when there is none.
        Element element = stack.popElement();
        name_ = URelaxer.getAttributePropertyAsString(element, "name");
        content_ = URelaxer.getElementPropertyAsString(element);
    }

    public Object clone() {
        return new Jsplayoutitem(this);
    }

    public final String getName() {
        return name_;
    }

    public final void setName(String name) {
        name_ = name;
    }

    public final String getContent() {
        return content_;
    }

    public final void setContent(String content) {
        content_ = content;
    }

    public void makeElement(Node parent) {
        // The parent can be the Document itself when this is the root element, and a Document's
        // getOwnerDocument() is null, so that case is taken directly.
        Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        Element element = doc.createElement("jsplayoutitem");
        URelaxer.setAttributePropertyByString(element, "name", name_);
        // A null content_ still appends an empty text node.
        URelaxer.setElementPropertyByString(element, content_);
        parent.appendChild(element);
    }

    public void makeTextElement(StringBuffer buf) {
        buf.append("<jsplayoutitem");
        // A null name leaves the attribute out, which the reader turns back into null.
        if (name_ != null) {
            buf.append(" name=\"").append(URelaxer.escapeAttrQuot(name_)).append("\"");
        }
        // escapeCharData turns null into "", so a null content is written as an open and close tag
        // with nothing between, never as a self-closing tag.
        buf.append(">").append(URelaxer.escapeCharData(content_)).append("</jsplayoutitem>");
    }

    public void makeTextElement(Writer buf) throws IOException {
        StringBuffer text = new StringBuffer();
        makeTextElement(text);
        buf.write(text.toString());
    }

    public void makeTextElement(PrintWriter pw) {
        StringBuffer text = new StringBuffer();
        makeTextElement(text);
        pw.print(text);
    }

    /** A jsplayoutitem element holding text only. */
    public static boolean isMatch(RStack stack) {
        Element element = stack.peekElement();
        // The second RStack walks the element's own children, so an element with text only
        // matches, while one with a child element fails, for example a jsplayoutitem that holds an
        // empty x element.
        return URelaxer.isTargetElement(element, "jsplayoutitem") && new RStack(element).isEmptyElement();
    }

    public static boolean isMatchHungry(RStack stack) {
        // The stack is popped only on a match; otherwise it is left where it was.
        if (isMatch(stack)) {
            stack.popElement();
            return true;
        }
        return false;
    }
}
