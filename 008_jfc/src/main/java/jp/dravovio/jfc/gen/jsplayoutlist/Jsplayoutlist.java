/*
 * Binds a jsplayoutlist XML element to an ordered list of Jsplayoutitem children that callers can
 * read, edit and serialize. Parsing overloads reach init through setup(Document) and
 * setup(Element). init walks the children with an RStack and builds one Jsplayoutitem per matching
 * child until the first child that does not match. One list backs the accessors, the DOM writer
 * makeElement and the text writers, and all of them keep list order. isMatch requires at least one
 * item and nothing else, while init, the setters and the writers also accept an empty list.
 */
package jp.dravovio.jfc.gen.jsplayoutlist;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Jsplayoutlist
    implements Serializable, Cloneable
    {
    // member
    // @param jsplayoutitem
    private List jsplayoutitem_ = new ArrayList();

    // setup call setup(Jsplayoutlist)
    
    public Jsplayoutlist()
        {
        super();
        }
        
    public Jsplayoutlist(Jsplayoutlist source)
        {
        setup(source);    
        }
    
    public Jsplayoutlist(RStack pStack)
        {
        setup(pStack);
        }
    
    public Jsplayoutlist(Document doc) 
        { 
        setup(doc.getDocumentElement()); 
        }
    
    public Jsplayoutlist(Element eldoc) 
        { 
        setup(eldoc); 
        }
    
    public Jsplayoutlist(File file) 
        throws IOException, SAXException, ParserConfigurationException
        {   
        setup(file);
        }
    
    public Jsplayoutlist(String uri) 
        throws IOException, SAXException, ParserConfigurationException
        {   
        setup(uri);
        }
    
    public Jsplayoutlist(java.net.URL url) 
        throws IOException, SAXException, ParserConfigurationException
        {   
        setup(url);
        }
    
    public Jsplayoutlist(java.io.InputStream inpStream) 
        throws IOException, SAXException, ParserConfigurationException
        {   
        setup(inpStream);
        }

    public Jsplayoutlist(org.xml.sax.InputSource inpSource) 
            throws IOException, SAXException, ParserConfigurationException
        {   
        setup(inpSource);
        }
        
    public Jsplayoutlist(java.io.Reader inpReader) 
        throws IOException, SAXException, ParserConfigurationException
        {   
        setup(inpReader);
        }

    public void setup(Jsplayoutlist source) 
        {   
	    // The list is cleared first, so setup on a used object replaces its items instead of
	    // appending. Each added entry is what the source item's clone() returns, not the source's
	    // own list entry.
	    jsplayoutitem_.clear();
	    for (int i = 0, n = source.jsplayoutitem_.size(); i < n ; i ++)
    		addJsplayoutitem((Jsplayoutitem)((Jsplayoutitem)source.jsplayoutitem_.get(i)).clone());
    	}
    
    public void setup(Document doc) 
        { 
        setup(doc.getDocumentElement()); 
        }
    
    public void setup(Element element)
        { 
        init(element); 
        }
    
    public void setup(RStack pStack)
        { 
        init(pStack.popElement());
        }
    
    private void init(Element element)
        {
	    // The loop depends on new Jsplayoutitem(stack) taking the matched element off the stack;
	    // otherwise isMatch would keep seeing the same element. It stops silently at the first
	    // child that does not match, and later children are ignored.
	    RStack stack = new RStack(element);
    	    
	    jsplayoutitem_.clear();
	    while (Jsplayoutitem.isMatch(stack))
	    	addJsplayoutitem(new Jsplayoutitem(stack));
        }
    
     // implements Cloneable
    public Object clone()
        {
	    // Uses the copy constructor, so items are cloned too through setup(Jsplayoutlist).
	    return new Jsplayoutlist(this);
        }
               
    // treewalk
    public void makeElement(Node parent)
        {
	    Document doc;
    	// A Document parent has no owner document under DOM, so it creates the element itself; any
    	// other parent uses its owner document.
    	if (parent instanceof Document)
    	    doc = (Document)parent;
    	else
    		doc = parent.getOwnerDocument();
  
    	Element element = doc.createElement("jsplayoutlist");
  
    	// Each item appends its own element under the new list element before that element is
    	// attached to parent.
    	for (int i = 0, n = jsplayoutitem_.size(); i < n ; i ++)
    	    {
    	    Jsplayoutitem value = (Jsplayoutitem)jsplayoutitem_.get(i);
    	    value.makeElement(element);
    	    }
    	  	    	   	    
        parent.appendChild(element);
        }

    public void setup(File file) 
        throws IOException, SAXException, ParserConfigurationException
        {   
        setup(file.toURL());
        }
    
    public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException
        {   
        setup(UJAXP.getDocument(uri, 0));
        }
    
    public void setup(java.net.URL url)
        throws IOException, SAXException, ParserConfigurationException
        {   
        setup(UJAXP.getDocument(url, 0));        
        }
               
    public void setup(java.io.InputStream inpStream)         
        throws IOException, SAXException, ParserConfigurationException
        {  
        setup(UJAXP.getDocument(inpStream, 0));
        }

    public void setup(org.xml.sax.InputSource inpSource)         
        throws IOException, SAXException, ParserConfigurationException
        {  
        setup(UJAXP.getDocument(inpSource, 0));
        }
                
    public void setup(java.io.Reader inpReader)         
        throws IOException, SAXException, ParserConfigurationException
        {  
        setup(UJAXP.getDocument(inpReader, 0));
        }
               
    public Document makeDocument()
        throws ParserConfigurationException
        {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
        }
    
    
   // jsplayoutitem
    public final Jsplayoutitem[] getJsplayoutitem()
        {
        // Returns a new array filled from the list. Reassigning slots in it leaves the list
        // unchanged, but the Jsplayoutitem objects are the same ones.
        Jsplayoutitem[] ary = new Jsplayoutitem[jsplayoutitem_.size()];
        return (Jsplayoutitem[])jsplayoutitem_.toArray(ary);
        }
        
    public final void setJsplayoutitem(Jsplayoutitem[] ary)
        {
        // Clears before adding. A null array therefore leaves the list empty, the same as an empty
        // array.
        jsplayoutitem_ .clear();
        if (ary != null)
            for(int i = 0; i < ary.length; i ++)
                addJsplayoutitem(ary[i]);
        }
    
    public final void setJsplayoutitem(Jsplayoutitem val) 
        {
        // Replaces the whole list with this one item.
        jsplayoutitem_ .clear();
        addJsplayoutitem(val);
        }
    
    public final void addJsplayoutitem(Jsplayoutitem val)
        {
        jsplayoutitem_ .add(val);
        }
    
    public final void addJsplayoutitem(Jsplayoutitem[] val)
        {
        // A null array throws NullPointerException here, unlike setJsplayoutitem(Jsplayoutitem[]),
        // which treats null as empty.
        for (int i = 0; i < val.length; i++)
            addJsplayoutitem(val[i]);
        }
    
    public final int sizeJsplayoutitem() 
        {
        return jsplayoutitem_.size();
        }
        
    public final Jsplayoutitem getJsplayoutitem(int index) 
        {
        // Follows ArrayList: an index below 0 or at least sizeJsplayoutitem() throws
        // IndexOutOfBoundsException.
        return (Jsplayoutitem)jsplayoutitem_.get(index);
        }
    
    public final void setJsplayoutitem(int index, Jsplayoutitem val) 
        {
        jsplayoutitem_.set(index, val);
        }
    
    public final void addJsplayoutitem(int index, Jsplayoutitem val)
        {
        // Inserts before the item now at index and shifts the later items up; an index equal to
        // the size appends.
        jsplayoutitem_.add(index, val);
        }

    public final void removeJsplayoutitem(int index) 
        {
        jsplayoutitem_ .remove(index);
        }    
                
    public final void removeJsplayoutitem(Jsplayoutitem val) 
        {
        // Removes only the first entry that List.remove finds equal to val, and does nothing if
        // there is none.
        jsplayoutitem_ .remove(val); 
        }    
                
    public final void clearJsplayoutitem()
        {
        jsplayoutitem_ .clear();
        }    
                
    // treewalk
    public String makeTextDocument()
        {
        StringBuffer buf = new StringBuffer();
        makeTextElement(buf);
        return new String(buf);
        }
        
    // treewalk
    public void makeTextElement(StringBuffer buf)
        {
        // An empty list gives "<jsplayoutlist></jsplayoutlist>". Items write their own text
        // between the tags in list order.
        buf.append("<" + "jsplayoutlist");

        buf.append(">");  
        
        for (int i = 0, n = jsplayoutitem_.size(); i < n ; i ++)
    	    {
    	    Jsplayoutitem value = (Jsplayoutitem)jsplayoutitem_.get(i);
    	    value.makeTextElement(buf);
    	    }

        buf.append("</" + "jsplayoutlist" + ">");
        }
          
    // treewalk
    public void makeTextElement(java.io.Writer buf)
        throws IOException
        {
        // Same output as the StringBuffer version; an IOException from the Writer or from an item
        // stops the output partway.
        buf.write("<" + "jsplayoutlist");

        buf.write(">");  
        
        for (int i = 0, n = jsplayoutitem_.size(); i < n ; i ++)
    	    {
    	    Jsplayoutitem value = (Jsplayoutitem)jsplayoutitem_.get(i);
    	    value.makeTextElement(buf);
    	    }

        buf.write("</" + "jsplayoutlist" + ">");
        }
          
    // treewalk
    public void makeTextElement(java.io.PrintWriter pw)
        {
        pw.print("<" + "jsplayoutlist");

        pw.print(">");  
        
        for (int i = 0, n = jsplayoutitem_.size(); i < n ; i ++)
    	    {
    	    Jsplayoutitem value = (Jsplayoutitem)jsplayoutitem_.get(i);
    	    value.makeTextElement(pw);
    	    }

        pw.print("</" + "jsplayoutlist" + ">");
        }
          
    // treewalk
    public void makeTextAttribute(StringBuffer buf)
        {
        }

    public void makeTextAttribute(java.io.Writer buf)
        throws IOException
        {
        }

    public void makeTextAttribute(java.io.PrintWriter pw)
        {
        }

    public String toString() 
        {
        try {
            // If building the text throws, the result falls back to Object's class-and-hash
            // string.
            return makeTextDocument();
        }
        catch (Exception ignore) {
        
        }  
        return super.toString();  
        }
    

    public static boolean isMatch(Element element)
        {
        // Checked against a fresh RStack, so the caller's stack is untouched. For children item,
        // item, the first isMatchHungry takes one item and the loop takes the second; the third
        // try finds nothing, the stack is empty and the result is true. For item, other, the loop
        // stops at other and the non-empty stack gives false. With no children, the first
        // isMatchHungry fails, so an empty list never matches.
        if (!URelaxer.isTargetElement(element, "jsplayoutlist"))
          return false;
        RStack target = new RStack(element);
        boolean $match$ = false;
        if (!Jsplayoutitem.isMatchHungry(target)) return false;
        $match$ = true; 
        while(Jsplayoutitem.isMatchHungry(target)) ;
        if (!target.isEmptyElement()) return false;
        return true;
        }
    public static boolean isMatch(RStack stack)
        {
        // Only peeks; a null top of stack gives false.
        Element element = stack.peekElement();
        if (element == null) return false;
        return isMatch(element);
        }
    public static boolean isMatchHungry(RStack stack)
        {
        Element element = stack.peekElement();
        if (element == null) return false;
        // The element is taken off the stack only after a match, so a failed try leaves it for the
        // next candidate.
        if (isMatch(element)) 
          { stack.popElement(); return true; }
        return false;
        }
    }
