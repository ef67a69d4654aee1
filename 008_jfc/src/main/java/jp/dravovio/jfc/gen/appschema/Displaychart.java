/*
 * Maps a displaychart XML element to an object and back. Every setup overload that reads XML ends
 * in init, which reads the attributes and then consumes the leading item children from an RStack.
 * makeElement rebuilds a DOM node, and makeTextElement writes XML text directly without a DOM.
 * Items are attached only through addItem, which makes this chart their parent. That link lets an
 * item reach a context through rGetRContextResolved. rSetRContext pushes a context down to the
 * items already present.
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
 * Bound to the "displaychart" element: a chart drawn on a screen, in a panel or under a display
 * item. Its string attributes say what is drawn (id, idref of the model, name of the model item,
 * title, label, axisLabel, type, color, height, width, outputItemId); its item children name the
 * data items of a chart on a show screen.
 */
public class Displaychart implements Serializable, Cloneable, IRNode, IDisplayitemChoice, IPanelChoice {
    private String id_;
    private String idref_;
    private String name_;
    private String title_;
    private String label_;
    private String axisLabel_;
    private String type_;
    private String color_;
    private String height_;
    private String width_;
    private String outputItemId_;
    /**
     * Child items in document order; each one is added with this chart as its parent node.
     */
    private List<Item> item_ = new ArrayList<Item>();

    /**
     * Set by the owning node through rSetParentRNode; rGetRContextResolved walks up through it.
     */
    private IRNode parentRNode_;
    /**
     * A context set directly on this node; when it is null, the parent chain is consulted.
     */
    private RContext rContext_;

    public Displaychart() {
    }

    /** Copies the attributes and clones of the items; the copy starts without parent. */
    public void setup(Displaychart source) {
        id_ = source.id_;
        idref_ = source.idref_;
        name_ = source.name_;
        title_ = source.title_;
        label_ = source.label_;
        axisLabel_ = source.axisLabel_;
        type_ = source.type_;
        color_ = source.color_;
        height_ = source.height_;
        width_ = source.width_;
        outputItemId_ = source.outputItemId_;
        // Clearing first makes setup replace the items rather than add to them. Each source item
        // is cloned, so the copy and the source don't share item objects. Neither the parent nor
        // the context is copied.
        item_.clear();
        for (Item item : source.item_) {
            addItem((Item) item.clone());
        }
    }

    public void setup(Document doc) {
        // Reads the document's root element as the displaychart element.
        setup(doc.getDocumentElement());
    }

    public void setup(Element element) {
        init(element);
    }

    public void setup(RStack stack) {
        // Popping moves the caller's stack past this element, so a parent that reads its children
        // continues with the next sibling.
        init(stack.popElement());
    }

    public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
        // Parsing errors from these overloads reach the caller as IOException, SAXException or
        // ParserConfigurationException.
        setup(file.toURI().toURL());
    }

    public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }

    private void init(Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // The stack is built over this element's children; attributes are read from the element
        // itself.
        RStack stack = new RStack(element);
        id_ = URelaxer.getAttributePropertyAsString(element, "id");
        idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
        name_ = URelaxer.getAttributePropertyAsString(element, "name");
        title_ = URelaxer.getAttributePropertyAsString(element, "title");
        label_ = URelaxer.getAttributePropertyAsString(element, "label");
        axisLabel_ = URelaxer.getAttributePropertyAsString(element, "axisLabel");
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        color_ = URelaxer.getAttributePropertyAsString(element, "color");
        height_ = URelaxer.getAttributePropertyAsString(element, "height");
        width_ = URelaxer.getAttributePropertyAsString(element, "width");
        outputItemId_ = URelaxer.getAttributePropertyAsString(element, "outputItemId");
        item_.clear();
        // Consumes item children while the next one matches and stops at the first child that is
        // not an item. Any children left after that are not read here.
        while (Item.isMatch(stack)) {
            addItem(factory.createItem(stack));
        }
    }

    public Object clone() {
        // The copy is made through the shared factory rather than by Object.clone.
        return AppschemaFactory.getFactory().createDisplaychart(this);
    }

    public void makeElement(Node parent) {
        // The parent may be the document itself, as in makeDocument, or an element inside a
        // document.
        Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        Element element = doc.createElement("displaychart");
        URelaxer.setAttributePropertyByString(element, "id", id_);
        URelaxer.setAttributePropertyByString(element, "idref", idref_);
        URelaxer.setAttributePropertyByString(element, "name", name_);
        URelaxer.setAttributePropertyByString(element, "title", title_);
        URelaxer.setAttributePropertyByString(element, "label", label_);
        URelaxer.setAttributePropertyByString(element, "axisLabel", axisLabel_);
        URelaxer.setAttributePropertyByString(element, "type", type_);
        URelaxer.setAttributePropertyByString(element, "color", color_);
        URelaxer.setAttributePropertyByString(element, "height", height_);
        URelaxer.setAttributePropertyByString(element, "width", width_);
        URelaxer.setAttributePropertyByString(element, "outputItemId", outputItemId_);
        // Items are written after the attributes, in list order, each as a child of the new
        // element.
        for (Item item : item_) {
            item.makeElement(element);
        }
        parent.appendChild(element);
    }

    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final String getId() {
        return id_;
    }

    public final void setId(String id) {
        id_ = id;
    }

    public final String getIdref() {
        return idref_;
    }

    public final void setIdref(String idref) {
        idref_ = idref;
    }

    public final String getName() {
        return name_;
    }

    public final void setName(String name) {
        name_ = name;
    }

    public final String getTitle() {
        return title_;
    }

    public final void setTitle(String title) {
        title_ = title;
    }

    public final String getLabel() {
        return label_;
    }

    public final void setLabel(String label) {
        label_ = label;
    }

    public final String getAxisLabel() {
        return axisLabel_;
    }

    public final void setAxisLabel(String axisLabel) {
        axisLabel_ = axisLabel;
    }

    public final String getType() {
        return type_;
    }

    public final void setType(String type) {
        type_ = type;
    }

    public final String getColor() {
        return color_;
    }

    public final void setColor(String color) {
        color_ = color;
    }

    public final String getHeight() {
        return height_;
    }

    public final void setHeight(String height) {
        height_ = height;
    }

    public final String getWidth() {
        return width_;
    }

    public final void setWidth(String width) {
        width_ = width;
    }

    public final String getOutputItemId() {
        return outputItemId_;
    }

    public final void setOutputItemId(String outputItemId) {
        outputItemId_ = outputItemId;
    }

    /**
     * Returns a new array, so changing the array leaves the list unchanged, though the item
     * objects are the same ones.
     */
    public final Item[] getItem() {
        return item_.toArray(new Item[item_.size()]);
    }

    public final void addItem(Item item) {
        item_.add(item);
        // Setting the parent here is what lets the item resolve its context through this chart.
        item.rSetParentRNode(this);
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return buffer.toString();
    }

    public void makeTextElement(StringBuffer buffer) {
        // A chart with no items still gets separate open and close tags. For example, id "c1"
        // alone gives <displaychart id="c1"></displaychart>.
        buffer.append("<displaychart");
        makeTextAttribute(buffer);
        buffer.append(">");
        for (Item item : item_) {
            item.makeTextElement(buffer);
        }
        buffer.append("</displaychart>");
    }

    public void makeTextElement(Writer buffer) throws IOException {
        // The whole text is built in memory before anything is written.
        buffer.write(makeTextDocument());
    }

    public void makeTextElement(PrintWriter buffer) {
        buffer.print(makeTextDocument());
    }

    public void makeTextAttribute(StringBuffer buffer) {
        // Null attributes are left out entirely, and values have quotes escaped. The attribute
        // order is the same as in makeElement.
        if (id_ != null) {
            buffer.append(" id=\"").append(URelaxer.escapeAttrQuot(id_)).append("\"");
        }
        if (idref_ != null) {
            buffer.append(" idref=\"").append(URelaxer.escapeAttrQuot(idref_)).append("\"");
        }
        if (name_ != null) {
            buffer.append(" name=\"").append(URelaxer.escapeAttrQuot(name_)).append("\"");
        }
        if (title_ != null) {
            buffer.append(" title=\"").append(URelaxer.escapeAttrQuot(title_)).append("\"");
        }
        if (label_ != null) {
            buffer.append(" label=\"").append(URelaxer.escapeAttrQuot(label_)).append("\"");
        }
        if (axisLabel_ != null) {
            buffer.append(" axisLabel=\"").append(URelaxer.escapeAttrQuot(axisLabel_)).append("\"");
        }
        if (type_ != null) {
            buffer.append(" type=\"").append(URelaxer.escapeAttrQuot(type_)).append("\"");
        }
        if (color_ != null) {
            buffer.append(" color=\"").append(URelaxer.escapeAttrQuot(color_)).append("\"");
        }
        if (height_ != null) {
            buffer.append(" height=\"").append(URelaxer.escapeAttrQuot(height_)).append("\"");
        }
        if (width_ != null) {
            buffer.append(" width=\"").append(URelaxer.escapeAttrQuot(width_)).append("\"");
        }
        if (outputItemId_ != null) {
            buffer.append(" outputItemId=\"").append(URelaxer.escapeAttrQuot(outputItemId_)).append("\"");
        }
    }

    public void makeTextAttribute(Writer buffer) throws IOException {
        StringBuffer sb = new StringBuffer();
        makeTextAttribute(sb);
        buffer.write(sb.toString());
    }

    public void makeTextAttribute(PrintWriter buffer) {
        StringBuffer sb = new StringBuffer();
        makeTextAttribute(sb);
        buffer.print(sb.toString());
    }

    public String toString() {
        // If building the text throws any exception, the default Object form is returned instead.
        try {
            return makeTextDocument();
        } catch (Exception ignore) {
        }
        return super.toString();
    }

    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /**
     * Only the items count as child nodes, so context propagation and traversal reach nothing
     * else.
     */
    public IRNode[] rGetRNodes() {
        return item_.toArray(new IRNode[item_.size()]);
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    public final void rSetRContext(RContext rContext) {
        // Only the items present at this moment receive the context; addItem does not pass it to
        // items added later.
        rContext_ = rContext;
        for (IRNode node : rGetRNodes()) {
            node.rSetRContext(rContext);
        }
    }

    public RContext rGetRContextResolved() {
        // Returns its own context first, otherwise the nearest ancestor's, and null when no node
        // up the chain has one.
        if (rContext_ != null) {
            return rContext_;
        }
        return parentRNode_ == null ? null : parentRNode_.rGetRContextResolved();
    }

    /** A displaychart element whose children are all items. */
    public static boolean isMatch(Element element) {
        // The element must be named displaychart, and every child must be an item.
        if (!URelaxer.isTargetElement(element, "displaychart")) {
            return false;
        }
        RStack stack = new RStack(element);
        // The loop body is empty because each successful check pops one item. The loop ends at the
        // first non-item or when the children run out, and the element only matches if nothing is
        // left.
        while (Item.isMatchHungry(stack)) {
        }
        return stack.isEmptyElement();
    }

    public static boolean isMatch(RStack stack) {
        // peekElement does not consume, so a failed check leaves the caller's stack unchanged.
        Element element = stack.peekElement();
        return element != null && isMatch(element);
    }

    public static boolean isMatchHungry(RStack stack) {
        if (isMatch(stack)) {
            // On a match the element is consumed, so a caller looping on this method moves past
            // it.
            stack.popElement();
            return true;
        }
        return false;
    }
}
