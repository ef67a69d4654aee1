/*
 * Maps a command XML element, with an optional default attribute and an ordered list of Op
 * children, to an object that can be edited and written back as XML. Reading from a file, URI,
 * URL, stream, input source, reader, document or element always leads to init(Element). That
 * method fills the attribute and asks the factory for one Op per matching child. makeElement
 * builds DOM nodes, and the makeTextElement variants build markup text with the same content. Ops
 * added with addOp hold this command as their parent and take its context; rSetRContext pushes a
 * context down to them, and rGetRContextResolved looks one up through the parents.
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

public class Command implements Serializable, Cloneable, IRNode, IActionChoice {

//  XML Attributes
    private String default_ ;

//  XML Elements
    private List op_ = new ArrayList();

    /**
     * Node that holds this command, used by rGetRContextResolved only when this command has no
     * context of its own.
     */
    private IRNode parentRNode_ ;

//  Context
    private RContext rContext_ ;

//  Default Constructor
    public Command() {
    }

//  Copy Constructor
    public Command(Command source) {
        setup(source);
    }

    public Command(RStack stack) {
        // Pops this command's element from the caller's stack, so the caller moves on to the next
        // sibling.
        setup(stack);
    }

    public Command(Document doc) {
        setup(doc.getDocumentElement());
    }

    public Command(Element element) {
        setup(element);
    }
    
    public Command(File file)
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }
    
    public Command(String uri)
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(uri);
    }

    public Command(URL url) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }
    
    public Command(InputStream in) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    public Command(InputSource is) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(is);
    }

    public Command(java.io.Reader reader) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(reader);
    }
    
    /**
     * The attribute is copied as is, and each op is cloned in order, so the two commands share no
     * Op objects; addOp links the clones to this command.
     */
    public void setup(Command source) {
        setDefault(source.getDefault());
        op_.clear();
        for (int index = 0, size = source.op_.size(); index < size; ++ index) {
            addOp((Op) source.getOp(index).clone());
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
        // Walks this element's children, not the caller's stack.
        RStack stack = new RStack(element);

        default_ = URelaxer.getAttributePropertyAsString(element, "default");

        // Existing ops are dropped, so running setup again replaces the ops rather than merging
        // them.
        op_.clear();
        // Reading stops at the first child that Op.isMatch rejects. New ops get this command's
        // context as it is now, which is null on a fresh command until rSetRContext is called.
        while (Op.isMatch(stack)) {
            addOp(factory.createOp(stack));
        }
    }

    public Object clone() {
        // The copy is whatever the factory's createCommand produces from this command.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createCommand(this);
    }

//  Make XML Element Node
    public void makeElement(org.w3c.dom.Node parent) {
        Document doc ;
        // Accepts either a document, when this command is the root, or a node already inside a
        // document.
        if (parent instanceof Document) doc = (Document) parent;
        else doc = parent.getOwnerDocument();
        Element element = doc.createElement("command");

        if (default_ != null) {
            URelaxer.setAttributePropertyByString(element, "default", default_);
        }

        {
            // Ops become child elements in list order.
            for (int index = 0, size = op_.size(); index < size; ++index) {
                Op value = (Op) op_.get(index);
                value.makeElement(element);
            }
        }
        // The element is attached only once its attribute and ops are in place.
        parent.appendChild(element);
    }

//  Setup XML Document
    public void setup(File file) 
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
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
        // Creates a new document whose root element is this command.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return  doc;
    }

    public final String getDefault() {
        return default_ ;
    }

    public final void setDefault(String default_) {
        this.default_ = default_;
    }

    public final Op[] getOp() {
        Op[] array = new Op[op_.size()];
        // Returns a new array each call; the Op objects themselves are shared.
        return (Op[]) op_.toArray(array);
    }

    public final void setOp(Op[] op) {
        // A null array clears all ops. A null entry in the array is stored by addOp, and the next
        // loop then throws NullPointerException when it reaches that entry.
        op_.clear();
        if (op != null) {
            for (int index = 0; index < op.length; ++index) {
                addOp(op[index]);
            }
            for (int index = 0; index < op.length; ++index) {
                op[index].rSetParentRNode(this);
            }
            for (int index = 0; index < op.length; ++index) {
                op[index].rSetRContext(this.rGetRContext());
            }
        }
    }

    public final void setOp(Op op) {
        // Leaves exactly one entry, which is null if op is null.
        op_.clear();
        addOp(op);
	if (op != null) op.rSetParentRNode(this);
	if (op != null) op.rSetRContext(this.rGetRContext());
    }

    public final void addOp(Op op) {
        // A null op is stored but gets no parent or context.
        op_.add(op);
	if (op != null) op.rSetParentRNode(this);
	if (op != null) op.rSetRContext(this.rGetRContext());
    }

    public final void addOp(Op[] op) {
        // The array must be non-null; with an array such as {a, null}, both entries are added
        // before the second loop throws on the null one.
        for (int index = 0; index < op.length; ++index) {
            addOp(op[index]);
        }
        for (int index = 0; index < op.length; ++index) {
			op[index].rSetParentRNode(this);
        }
        for (int index = 0; index < op.length; ++index) {
			op[index].rSetRContext(this.rGetRContext());
        }
    }

    public final int sizeOp() {
        return  op_.size();
    }

    public final Op getOp(int index) {
        return (Op) op_.get(index);
    }

    public final void setOp(int index, Op op) {
        // Sets the parent only, so the context is not passed on. The op previously at this index
        // still refers to this command.
        op_.set(index, op);
	if (op != null) op.rSetParentRNode(this);
    }

    public final void addOp(int index, Op op) {
        // Inserts at index and shifts the op there and later ones right; the context is not passed
        // on.
        op_.add(index, op);
	if (op != null) op.rSetParentRNode(this);
    }

    public final void removeOp(int index) {
        // The removed op keeps its parent link.
        op_.remove(index);
    }

    public final void removeOp(Op op) {
        op_.remove(op);
    }

    public final void clearOp() {
        op_.clear();
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    public void makeTextElement(StringBuffer buffer) {
        // The three variants emit the same markup; with no default and no ops the result is
        // <command></command>.
        buffer.append("<command");
        
        if (default_ != null) {
            buffer.append(" default=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDefault())));
            buffer.append("\"");
        }

        buffer.append(">");
        
        for (int index = 0, size = op_.size(); index < size; ++index) {
            Op value = (Op) op_.get(index);
            value.makeTextElement(buffer);
        }
        
        buffer.append("</command>");
    }

    public void makeTextElement(Writer buffer) throws IOException {
        buffer.write("<command");
        
        if (default_ != null) {
            buffer.write(" default=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDefault())));
            buffer.write("\"");
        }

        buffer.write(">");
        
        for (int index = 0, size = op_.size(); index < size; ++index) {
            Op value = (Op) op_.get(index);
            value.makeTextElement(buffer);
        }
        
        buffer.write("</command>");
    }

    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<command");
        
        if (default_ != null) {
            buffer.print(" default=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDefault())));
            buffer.print("\"");
        }

        buffer.print(">");
        
        for (int index = 0, size = op_.size(); index < size; ++index) {
            Op value = (Op) op_.get(index);
            value.makeTextElement(buffer);
        }
        
        buffer.print("</command>");
    }
 
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer buffer) throws IOException {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }
 
    public String getDefaultAsString() {
        return  URelaxer.getString(getDefault());
    }

    public void setDefaultByString(String string) {
        setDefault(string);
    }

    public String toString() {
        // If text building throws, the default Object description is returned instead.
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
        // The child nodes used for context propagation are the ops, in list order.
        List classNodes = new ArrayList();
	classNodes.addAll(this.op_);
	IRNode[] nodes = new IRNode[classNodes.size()];
	return (IRNode[]) classNodes.toArray(nodes);
    }

    public final RContext rGetRContext() {
       return rContext_ ;
    }

    public final void rSetRContext(RContext rContext) {
       // Saves the context and hands it to every op through the op's rSetRContext, so a context
       // set here reaches all ops.
       rContext_ = rContext;
       IRNode[] contextRNodes = this.rGetRNodes();
       for (int index = 0; index < contextRNodes.length; ++index) {
           contextRNodes[index].rSetRContext(this.rContext_);
       }
    }

    public RContext rGetRContextResolved() {
       // A command's own context wins; otherwise each parent is asked in turn, and null comes back
       // if none has one.
       if (rContext_ != null) return rContext_ ;
       if (parentRNode_ == null) return  null;
       return parentRNode_.rGetRContextResolved();
    }
    
//  XML Matching
    public static boolean isMatch(Element e) {
	// Matches only a command element whose children are all Op elements. For example, two ops
	// followed by any other child fail the emptiness check.
	if (!URelaxer.isTargetElement(e, "command")) return false;
	RStack target = new RStack(e);
        boolean isMatching = false;
	while(Op.isMatchHungry(target)) {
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
            // On success the element is consumed, so the caller's next check sees the next
            // sibling.
            stack.popElement();
            return true;
        }
        return false;
    }

}
