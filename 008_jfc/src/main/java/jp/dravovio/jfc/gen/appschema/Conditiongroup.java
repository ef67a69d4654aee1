/*
 * Models a "conditiongroup" XML element as a tree node with an optional operator attribute and an
 * ordered list of child choices, which are conditions or nested groups. A node can be built from
 * another node by deep copy, from an RStack, or from a DOM; files, URIs, URLs, streams, input
 * sources and readers are first parsed into a Document by UJAXP. Every parsing route ends in init,
 * which reads the operator and pops matching child elements off a stack. Output goes through
 * makeElement for DOM or makeTextElement for text, and each recurses into the children. Adding a
 * child sets its parent link and context, and setting a context pushes it down the whole subtree.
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

public  class Conditiongroup
			implements Serializable, Cloneable, IConditiongroupChoice, IRNode, IConditionlistChoice
		{
			
			private java.lang.String operator_;
			/**
			 * Children in document order; init adds only Condition and Conditiongroup objects, but
			 * the adders accept any IConditiongroupChoice, and addContent(object) also stores a
			 * null.
			 */
			private java.util.List content_;
			/**
			 * Set by the parent node when this node is added to it; rGetRContextResolved walks up
			 * through it.
			 */
			private IRNode parentRNode_;
			/**
			 * May be null, in which case rGetRContextResolved asks the ancestors.
			 */
			private RContext rContext_;

		    public Conditiongroup() {
				content_ = new ArrayList();
		    }

		    /**
		     * Deep copy: see setup(Conditiongroup).
		     */
		    public Conditiongroup(Conditiongroup source) {
				content_ = new ArrayList();
                setup(source);
		    }

			public Conditiongroup(RStack stack) {
				content_ = new ArrayList();
				setup(stack);
			}

	
			public Conditiongroup(Document doc) {
				content_ = new ArrayList();
				setup(doc.getDocumentElement());
			}

	
			public Conditiongroup(Element element) {
				content_ = new ArrayList();
				setup(element);
			}

	
			public Conditiongroup(File file) throws IOException, SAXException, ParserConfigurationException {
				content_ = new ArrayList();
				setup(file);
			}

	
			public Conditiongroup(String uri) throws IOException, SAXException, ParserConfigurationException {
				content_ = new ArrayList();
				setup(uri);
			}

	
			public Conditiongroup(URL url) throws IOException, SAXException, ParserConfigurationException {
				content_ = new ArrayList();
				setup(url);
			}

	
			public Conditiongroup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
				content_ = new ArrayList();
				setup(in);
			}

	
			public Conditiongroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
				content_ = new ArrayList();
				setup(is);
			}

	
			public Conditiongroup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
				content_ = new ArrayList();
				setup(reader);
			}

		    /**
		     * The operator String is shared, but each child is cloned, so the copy's subtree is
		     * independent of the source; a null child in the source would throw
		     * NullPointerException here.
		     */
		    public void setup(Conditiongroup source) {
				this.setOperator(source.getOperator());
				
				content_.clear();
				for(int i=0, size=source.content_.size(); i<size; ++i) {
					this.addContent((IConditiongroupChoice)source.getContent(i).clone());
				}
				
		    }
			
			public void setup(Document doc) {
				setup(doc.getDocumentElement());
			}

			public void setup(Element element) {
				init(element);
			}

			/**
			 * Consumes the top element of the stack, so callers test isMatch(stack) first, as init
			 * does for nested groups.
			 */
			public void setup(RStack stack) {
				init(stack.popElement());
			}

			/**
			 * Walks this element's children with a fresh RStack. Condition is tried before a
			 * nested group, and the loop stops at the first child that matches neither, leaving
			 * any later children unread; unlike isMatch, zero children are accepted here.
			 */
			private void init(Element element) {
				IAppschemaFactory fa = AppschemaFactory.getFactory();
				RStack stack = new RStack(element);

				this.operator_ = URelaxer.getAttributePropertyAsString(element,"operator");
								
				content_.clear();
				for(;;) {
					if (Condition.isMatch(stack))	{
						addContent(fa.createCondition(stack));
						continue;
					}
					if (isMatch(stack))	{
						addContent(fa.createConditiongroup(stack));
						continue;
					}
					break;
				}
				
			}

			/**
			 * The factory receives this node as the source, so the result depends on how the
			 * factory builds a group from an existing one.
			 */
			public Object clone() {
				IAppschemaFactory fa = AppschemaFactory.getFactory();
				return fa.createConditiongroup(this);
			}
	
			/**
			 * Uses parent itself when it is a Document, otherwise its owner document; children are
			 * built into the detached element, which is appended to parent only at the end.
			 */
			public void makeElement(Node parent) {
	
				Document doc =
					(parent instanceof Document) ? (Document)parent : parent.getOwnerDocument();
				Element element = doc.createElement("conditiongroup");
				IConditiongroupChoice value;
				int i, size;

				if (operator_!=null) {
					URelaxer.setAttributePropertyByString(element, "operator", operator_);
				}

				for(i=0, size=content_.size(); i<size; ++i) {
					value = (IConditiongroupChoice)content_.get(i);
					value.makeElement(element);
				}
	
				parent.appendChild(element);
			}

			/**
			 * Converts the file to a URL and parses it like any other URL.
			 */
			public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
				setup(file.toURL());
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

			public Document makeDocument() throws ParserConfigurationException {
				Document doc = UJAXP.makeDocument();

				makeElement(doc);
				return doc;
			}

			
			public final java.lang.String getOperator() {
				return operator_;
			}
			public final void setOperator(java.lang.String operator) {
					operator_ = operator;
			}
			
			/**
			 * Returns a fresh array, so reordering it does not change the list; the elements are
			 * the same objects.
			 */
			public final IConditiongroupChoice[] getContent() {
				IConditiongroupChoice[] array = new IConditiongroupChoice[content_.size()];
				return (IConditiongroupChoice[])content_.toArray(array);
			}

			/**
			 * A null array only clears the list. Each element must be non-null, because the loops
			 * after addContent call methods on it.
			 */
			public final void setContent(IConditiongroupChoice[] array) {
				content_.clear();
				if (array != null) {
					for(int i=0; i<array.length; ++i) {
						this.addContent(array[i]);
					}

					for(int i=0; i<array.length; ++i) {
						array[i].rSetParentRNode(this);
					}
					for(int i=0; i<array.length; ++i) {
						array[i].rSetRContext(this.rGetRContext());
					}
				}
			}

			/**
			 * Clears first, so a null argument leaves exactly one null entry.
			 */
			public final void setContent(IConditiongroupChoice object) {
				content_.clear();
				this.addContent(object);
				if (object != null) {
					object.rSetParentRNode(this);
				}
				if (object != null) {
					object.rSetRContext(rGetRContext());
				}
			}

			public final void addContent(IConditiongroupChoice object) {
				content_.add(object);
				if (object != null) {
					object.rSetParentRNode(this);
				}
				if (object != null) {
					object.rSetRContext(this.rGetRContext());
				}
			}

			/**
			 * Unlike setContent(array), a null array here throws NullPointerException.
			 */
			public final void addContent(IConditiongroupChoice[] array) {
				for(int i=0; i<array.length; ++i) {
					this.addContent(array[i]);
				}

				for(int i=0; i<array.length; ++i) {
					array[i].rSetParentRNode(this);
				}
				for(int i=0; i<array.length; ++i) {
					array[i].rSetRContext(this.rGetRContext());
				}
			}

			public final int sizeContent() {
				return content_.size();
			}

			public final IConditiongroupChoice getContent(int i) {
				return (IConditiongroupChoice)content_.get(i);
			}

			/**
			 * Sets the parent link but not the context, unlike addContent(object); the index must
			 * be within 0..size-1.
			 */
			public final void setContent(int i, IConditiongroupChoice object) {
				content_.set(i, object);
				if (object != null) {
					object.rSetParentRNode(this);
				}
			}

			/**
			 * The index may range from 0 to size, where size appends.
			 */
			public final void addContent(int i, IConditiongroupChoice object) {
				content_.add(i, object);
				if (object != null) {
					object.rSetParentRNode(this);
				}
			}

			/**
			 * The removed child keeps its parent and context links.
			 */
			public final void removeContent(int i) {
				content_.remove(i);
			}

			/**
			 * Removes only the first entry equal to object.
			 */
			public final void removeContent(IConditiongroupChoice object) {
				content_.remove(object);
			}

			public final void clearContent() {
				content_.clear();
			}

			public String makeTextDocument() {
				StringBuffer buffer = new StringBuffer();
				makeTextElement(buffer);
				return new String(buffer);
			}

			/**
			 * Each child's makeTextAttribute runs while the start tag is still open, then the
			 * children write their elements. For example, operator "and" with one empty nested
			 * group gives <conditiongroup
			 * operator="and"><conditiongroup></conditiongroup></conditiongroup>; an empty group is
			 * never written self-closed.
			 */
			public void makeTextElement(StringBuffer buffer) {
				buffer.append("<");
				buffer.append("conditiongroup");
				IConditiongroupChoice value;
				int i, size;

				if (operator_!=null) {
					buffer.append(" operator=\"");
					buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOperator())));
					buffer.append("\"");
				}
				

				for(i=0, size=content_.size(); i<size; ++i) {
					value = (IConditiongroupChoice)content_.get(i);
					value.makeTextAttribute(buffer);
				}

				buffer.append(">");

				for(i=0, size=content_.size(); i<size; ++i) {
					value = (IConditiongroupChoice)content_.get(i);
					value.makeTextElement(buffer);
				}
				buffer.append("</");
				buffer.append("conditiongroup");
				buffer.append(">");
				
			}

			/**
			 * Same layout as the StringBuffer version; IOException from the writer passes to the
			 * caller.
			 */
			public void makeTextElement(Writer buffer) throws IOException {
				buffer.write("<");
				buffer.write("conditiongroup");
				IConditiongroupChoice value;
				int i, size;

				if (operator_!=null) {
					buffer.write(" operator=\"");
					buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOperator())));
					buffer.write("\"");
				}
				

				for(i=0, size=content_.size(); i<size; ++i) {
					value = (IConditiongroupChoice)content_.get(i);
					value.makeTextAttribute(buffer);
				}

				buffer.write(">");

				for(i=0, size=content_.size(); i<size; ++i) {
					value = (IConditiongroupChoice)content_.get(i);
					value.makeTextElement(buffer);
				}
				buffer.write("</");
				buffer.write("conditiongroup");
				buffer.write(">");
				
			}

			/**
			 * Same layout again; PrintWriter throws no IOException, so write errors show only
			 * through its checkError.
			 */
			public void makeTextElement(PrintWriter buffer) {
				buffer.print("<");
				buffer.print("conditiongroup");
				IConditiongroupChoice value;
				int i, size;

				if (operator_!=null) {
					buffer.print(" operator=\"");
					buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOperator())));
					buffer.print("\"");
				}
				

				for(i=0, size=content_.size(); i<size; ++i) {
					value = (IConditiongroupChoice)content_.get(i);
					value.makeTextAttribute(buffer);
				}

				buffer.print(">");

				for(i=0, size=content_.size(); i<size; ++i) {
					value = (IConditiongroupChoice)content_.get(i);
					value.makeTextElement(buffer);
				}
				buffer.print("</");
				buffer.print("conditiongroup");
				buffer.print(">");
				
			}

			/**
			 * A group adds nothing to its parent's start tag, so all three variants are empty.
			 */
			public void makeTextAttribute(StringBuffer buffer) {
			}
			
			public void makeTextAttribute(Writer buffer) throws IOException {
			}
			
			public void makeTextAttribute(PrintWriter buffer) {
			}
			
			/**
			 * Converts the operator with URelaxer.getString, the same call makeTextElement uses.
			 */
			public String getOperatorAsString() {
				return URelaxer.getString(this.getOperator());
			}
						
						public void setOperatorByString(String str) {
			this.setOperator(str);
			}
									
			/**
			 * Falls back to the Object form if building the text throws, for example when a child
			 * entry is null.
			 */
			public String toString() {
				try {
					return makeTextDocument();
				}
				catch(Exception e) {
					return super.toString();
				}
			}
		
			public final IRNode rGetParentRNode() {
				return parentRNode_;
			}
			
			public final void rSetParentRNode(IRNode parent) {
				parentRNode_ = parent;
			}
	
			/**
			 * A snapshot of the children; the list copy keeps callers from changing content_.
			 */
			public IRNode[] rGetRNodes() {
				List classNodes = new ArrayList();
				classNodes.addAll(content_);
				IRNode[] nodes = new IRNode[classNodes.size()];
				return (IRNode[]) classNodes.toArray(nodes);
			}

			public final RContext rGetRContext() {
				return rContext_;
			}

			/**
			 * Recurses through every descendant, so one call sets the context for the whole
			 * subtree.
			 */
			public final void rSetRContext(RContext rcontext) {
				rContext_ = rcontext;

				IRNode[] children = rGetRNodes();
				for(int i=0; i<children.length; ++i) {
					children[i].rSetRContext(rContext_);
				}
			}

			/**
			 * Returns the first context found on this node or its ancestors, or null when none on
			 * the chain has one.
			 */
			public RContext rGetRContextResolved() {
				if ( rContext_ != null ) {
					return rContext_;
				}
				if ( parentRNode_ == null ) {
					return null;
				}

				return parentRNode_.rGetRContextResolved();
			}
	
			/**
			 * Requires the name "conditiongroup" and at least one child that is a full Condition
			 * or Conditiongroup match. Matching children are consumed greedily, then no child may
			 * remain. For example, children condition, condition give true; no children gives
			 * false; condition followed by an unknown element gives false. Nested groups are
			 * checked recursively through isMatchHungry.
			 */
			public static boolean isMatch(Element element) {
				if (!URelaxer.isTargetElement(element, "conditiongroup")) return false;
				RStack target = new RStack(element);
				boolean retval;

				retval = false;

				if (Condition.isMatchHungry(target)) 	{
					retval = true;
				} else {
					if (isMatchHungry(target)) {
						retval = true;
					} else {
						return false;
					}
				}

				for(;;) {
					if (Condition.isMatchHungry(target)) 	{
						retval = true;
						continue;
					}
					if (isMatchHungry(target)) 	{
						retval = true;
						continue;
					}
					break;
				}

				if (!target.isEmptyElement()) return false;
				return retval;
	
			}
	
			/**
			 * Only peeks, so the stack is unchanged; an empty stack gives false.
			 */
			public static boolean isMatch(RStack stack) {
				Element element = stack.peekElement();
				if (element == null) return false;
				return isMatch(element);
			}
	
			/**
			 * Pops only on a match, so a failed test leaves the stack as it was for the next
			 * alternative.
			 */
			public static boolean isMatchHungry(RStack stack) {
				Element element = stack.peekElement();
				if (element == null) return false;
				if (isMatch(element)) {
					stack.popElement();
					return true;
				}
				return false;
			}

		}
