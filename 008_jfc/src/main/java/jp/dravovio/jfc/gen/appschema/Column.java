/*
 * Binds a column XML element, with optional columnClass and separate attributes and an ordered
 * list of Panel children, to a Java object and writes it back out. Every constructor and setup
 * overload that reads XML ends in init(Element). That method reads the attributes and then asks
 * the factory for one Panel per matching child. Output goes either into a DOM tree through
 * makeElement or into text through the three makeTextElement variants, which emit the same markup.
 * Panels added with addPanel get this column as their parent and this column's current context,
 * and rSetRContext later pushes a new context down to all panels.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class Column implements Serializable, Cloneable, IRNode, IPanelChoice {

//  XML Attributes
    private String columnClass_ ;
    /**
     * Attribute values are kept as raw strings; null means the attribute is absent, and
     * makeElement and makeTextElement then leave it out.
     */
    private String separate_ ;

//  XML Elements
    private List panel_ = new ArrayList();

    /**
     * Node that holds this column; rGetRContextResolved climbs through it when this column has no
     * context of its own.
     */
    private IRNode parentRNode_ ;

//  Context
    private RContext rContext_ ;

//  Default Constructor
    public Column() {
    }

//  Copy Constructor
    public Column(Column source) {
        setup(source);
    }

    public Column(RStack stack) {
        // Unlike setup(Element), this pops the element from the caller's stack, so a parent
        // reading sibling elements moves past this column.
        setup(stack);
    }

    public Column(Document doc) {
        setup(doc.getDocumentElement());
    }

    public Column(Element element) {
        setup(element);
    }
    
    public Column(File file)
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }
    
    public Column(String uri)
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(uri);
    }

    public Column(URL url) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }
    
    public Column(InputStream in) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    public Column(InputSource is) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(is);
    }

    public Column(java.io.Reader reader) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(reader);
    }
    
    /**
     * Copies both attribute strings as they are and replaces the panel list with clones of the
     * source's panels in the same order, so the two columns share no Panel objects; addPanel links
     * each clone to this column.
     */
    public void setup(Column source) {
        setColumnClass(source.getColumnClass());
        setSeparate(source.getSeparate());
        panel_.clear();
        for (int index = 0, size = source.panel_.size(); index < size; ++ index) {
            addPanel((Panel) source.getPanel(index).clone());
        }
    }

    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }


    public void setup(Element element) {
        init(element);
    }

    public void setup(RStack stack) {
        init(stack.popElement());
    }

    private void init(Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // A fresh stack over this element's children, separate from any stack the caller holds.
        RStack stack = new RStack(element);

        columnClass_ = URelaxer.getAttributePropertyAsString(element, "columnClass");
        separate_ = URelaxer.getAttributePropertyAsString(element, "separate");

        // Clearing first means that calling setup again on a used column replaces its panels
        // instead of appending to them.
        panel_.clear();
        // Children are read in document order, and the loop stops at the first child that
        // Panel.isMatch rejects; nothing after it is read. Each new panel gets this column's
        // current context, which is null on a fresh column until rSetRContext is called.
        while (Panel.isMatch(stack)) {
            addPanel(factory.createPanel(stack));
        }
    }

    public Object clone() {
        // The copy is whatever the factory's createColumn builds from this column.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createColumn(this);
    }

//  Make XML Element Node
    public void makeElement(org.w3c.dom.Node parent) {
        Document doc ;
        // The parent may be the document itself, when this column is the root, or a node already
        // inside one; either way the owning document creates the new element.
        if (parent instanceof Document) doc = (Document) parent;
        else doc = parent.getOwnerDocument();
        Element element = doc.createElement("column");

        if (columnClass_ != null) {
            URelaxer.setAttributePropertyByString(element, "columnClass", columnClass_);
        }
        if (separate_ != null) {
            URelaxer.setAttributePropertyByString(element, "separate", separate_);
        }

        {
            // Panels are written as child elements in list order, so parsing the result yields
            // them in the same order.
            for (int index = 0, size = panel_.size(); index < size; ++index) {
                Panel value = (Panel) panel_.get(index);
                value.makeElement(element);
            }
        }
        // The element is attached only after its attributes and children are filled in.
        parent.appendChild(element);
    }

//  Setup XML Document
    public void setup(File file) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        // File input is turned into a URL, so the file path ends in the same parsing helper as the
        // URI, URL, stream and reader paths.
        setup(file.toURL());
    }
    
    public void setup(String uri) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 0));
    }
    
    public void setup(URL url) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(InputStream in) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }

 
    public void setup(InputSource is) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }
 
    
    public void setup(java.io.Reader reader) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }
    
//  Make XML Document
    public Document makeDocument() throws  ParserConfigurationException {
        // Builds a new empty document and makes this column its root element.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return  doc;
    }

    public final String getColumnClass() {
        return columnClass_ ;
    }

    public final void setColumnClass(String columnClass) {
        columnClass_ = columnClass;
    }

    public final String getSeparate() {
        return separate_ ;
    }

    public final void setSeparate(String separate) {
        separate_ = separate;
    }

    public final Panel[] getPanel() {
        Panel[] array = new Panel[panel_.size()];
        // Returns a new array each call; changing the array does not change the column's list, but
        // the Panel objects are shared.
        return (Panel[]) panel_.toArray(array);
    }

    public final void setPanel(Panel[] panel) {
        // A null array leaves the column with no panels. A null entry inside the array is stored
        // by addPanel, and the next loop then throws NullPointerException when it reaches that
        // entry.
        panel_.clear();
        if (panel != null) {
            for (int index = 0; index < panel.length; ++index) {
                addPanel(panel[index]);
            }
            for (int index = 0; index < panel.length; ++index) {
                panel[index].rSetParentRNode(this);
            }
            for (int index = 0; index < panel.length; ++index) {
                panel[index].rSetRContext(this.rGetRContext());
            }
        }
    }

    public final void setPanel(Panel panel) {
        // Leaves exactly one entry, which is a null entry rather than an empty list when panel is
        // null.
        panel_.clear();
        addPanel(panel);
	if (panel != null) panel.rSetParentRNode(this);
	if (panel != null) panel.rSetRContext(this.rGetRContext());
    }

    public final void addPanel(Panel panel) {
        // A null panel is stored as an entry but gets no parent or context link.
        panel_.add(panel);
	if (panel != null) panel.rSetParentRNode(this);
	if (panel != null) panel.rSetRContext(this.rGetRContext());
    }

    public final void addPanel(Panel[] panel) {
        // The array must not be null; with an array such as {a, null}, both entries are added
        // before the second loop throws on the null one.
        for (int index = 0; index < panel.length; ++index) {
            addPanel(panel[index]);
        }
        for (int index = 0; index < panel.length; ++index) {
			panel[index].rSetParentRNode(this);
        }
        for (int index = 0; index < panel.length; ++index) {
			panel[index].rSetRContext(this.rGetRContext());
        }
    }

    public final int sizePanel() {
        return  panel_.size();
    }

    public final Panel getPanel(int index) {
        return (Panel) panel_.get(index);
    }

    public final void setPanel(int index, Panel panel) {
        // Only the parent link is set, so the new panel keeps whatever context it had. The panel
        // that was at this index still refers to this column.
        panel_.set(index, panel);
	if (panel != null) panel.rSetParentRNode(this);
    }

    public final void addPanel(int index, Panel panel) {
        // Inserts before the panel now at index and shifts later panels right; as with
        // setPanel(int, Panel), the context is not passed on.
        panel_.add(index, panel);
	if (panel != null) panel.rSetParentRNode(this);
    }

    public final void removePanel(int index) {
        // Removal does not clear the removed panel's parent link.
        panel_.remove(index);
    }

    public final void removePanel(Panel panel) {
        // Matches by equals() and removes only the first equal entry.
        panel_.remove(panel);
    }

    public final void clearPanel() {
        panel_.clear();
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    public void makeTextElement(StringBuffer buffer) {
        // The StringBuffer, Writer and PrintWriter variants produce identical text. A column with
        // no panels still gets both tags, for example <column separate="x"></column>.
        buffer.append("<column");
        
        if (columnClass_ != null) {
            buffer.append(" columnClass=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getColumnClass())));
            buffer.append("\"");
        }
        if (separate_ != null) {
            buffer.append(" separate=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparate())));
            buffer.append("\"");
        }

        buffer.append(">");
        
        for (int index = 0, size = panel_.size(); index < size; ++index) {
            Panel value = (Panel) panel_.get(index);
            value.makeTextElement(buffer);
        }
        
        buffer.append("</column>");
    }

    public void makeTextElement(Writer buffer) throws IOException {
        buffer.write("<column");
        
        if (columnClass_ != null) {
            buffer.write(" columnClass=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getColumnClass())));
            buffer.write("\"");
        }
        if (separate_ != null) {
            buffer.write(" separate=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparate())));
            buffer.write("\"");
        }

        buffer.write(">");
        
        for (int index = 0, size = panel_.size(); index < size; ++index) {
            Panel value = (Panel) panel_.get(index);
            value.makeTextElement(buffer);
        }
        
        buffer.write("</column>");
    }

    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<column");
        
        if (columnClass_ != null) {
            buffer.print(" columnClass=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getColumnClass())));
            buffer.print("\"");
        }
        if (separate_ != null) {
            buffer.print(" separate=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparate())));
            buffer.print("\"");
        }

        buffer.print(">");
        
        for (int index = 0, size = panel_.size(); index < size; ++index) {
            Panel value = (Panel) panel_.get(index);
            value.makeTextElement(buffer);
        }
        
        buffer.print("</column>");
    }
 
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer buffer) throws IOException {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }
 
    public String getColumnClassAsString() {
        return  URelaxer.getString(getColumnClass());
    }

    public String getSeparateAsString() {
        return  URelaxer.getString(getSeparate());
    }

    public void setColumnClassByString(String string) {
        setColumnClass(string);
    }

    public void setSeparateByString(String string) {
        setSeparate(string);
    }

    public String toString() {
        // If building the text throws, for example from a panel's own output, the default Object
        // description is returned and the exception does not propagate.
        try {
            return  makeTextDocument();
        } catch (Exception e) {
            return  super.toString();
        }
    }

    public final IRNode rGetParentRNode() {
       return parentRNode_ ;
    }

    public final void rSetParentRNode(IRNode parentRNode) {
       parentRNode_ = parentRNode;
    }

    public IRNode[] rGetRNodes() {
        // The child nodes used for context propagation are exactly the panels, in list order,
        // returned as a new array.
        List classNodes = new ArrayList();
	classNodes.addAll(this.panel_);
	IRNode[] nodes = new IRNode[classNodes.size()];
	return (IRNode[]) classNodes.toArray(nodes);
    }

    public final RContext rGetRContext() {
       return rContext_ ;
    }

    public final void rSetRContext(RContext rContext) {
       // Stores the context here and then calls rSetRContext on every panel with it, so the nodes
       // below this column receive it through those calls.
       rContext_ = rContext;
       IRNode[] contextRNodes = this.rGetRNodes();
       for (int index = 0; index < contextRNodes.length; ++index) {
           contextRNodes[index].rSetRContext(this.rContext_);
       }
    }

    public RContext rGetRContextResolved() {
       // Looks upward through the parents. For example, a column with no context whose parent has
       // one returns the parent's context; if no node up to the root has one, the result is null.
       if (rContext_ != null) return rContext_ ;
       if (parentRNode_ == null) return  null;
       return parentRNode_.rGetRContextResolved();
    }
    
//  XML Matching
    public static boolean isMatch(Element e) {
	// A column matches only when its name is column and every child element is consumed as a
	// Panel. For example, two panels followed by one unrelated element fail the emptiness check
	// below.
	if (!URelaxer.isTargetElement(e, "column")) return false;
	RStack target = new RStack(e);
        boolean isMatching = false;
	while(Panel.isMatchHungry(target)) {
            isMatching = true;
        }
	
        if (!target.isEmptyElement()) return false;
	return true;
    }

    public static boolean isMatch(RStack stack) {
        Element element = stack.peekElement();
        // An empty stack never matches.
        if (element == null) return  false;
        return isMatch(element);
    }

    public static boolean isMatchHungry(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) return  false;
        if (isMatch(element)) {
            // On a match the element is consumed, so the next check looks at its following
            // sibling.
            stack.popElement();
            return true;
        }
        return false;
    }

}
