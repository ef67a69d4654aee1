package jp.dravovio.jfc.gen.jsplayoutlist;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The child elements of one element, taken one by one in document order. Text, comments and
 * processing instructions between them are passed over.
 */
public class RStack {

    private final Element[] elements_;
    private int index_;

    public RStack(Element element) {
        int count = 0;
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                count++;
            }
        }
        elements_ = new Element[count];
        int i = 0;
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                elements_[i++] = (Element) node;
            }
        }
    }

    /** The next child without taking it, or null when none is left. */
    public Element peekElement() {
        return index_ < elements_.length ? elements_[index_] : null;
    }

    /** Takes the next child, or returns null when none is left. */
    public Element popElement() {
        return index_ < elements_.length ? elements_[index_++] : null;
    }

    /** True when every child has been taken. */
    public boolean isEmptyElement() {
        return index_ >= elements_.length;
    }
}
