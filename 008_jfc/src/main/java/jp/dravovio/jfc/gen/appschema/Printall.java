/*
 * Binds a "printall" XML element to an object with one optional attribute, default_output_method,
 * and up to four optional string children kept in the fixed order zip, sheet, pdf, rtf. Every
 * input source (file, URI, URL, stream, reader, InputSource) is parsed into a DOM Document by
 * UJAXP and then reaches init, which reads the attribute and then the children from a stack over
 * the element. Output goes either to DOM through makeElement or to text through the three
 * makeTextElement overloads; both leave out any field that is null. The static isMatch methods
 * test whether an element has this shape without building an object. The parent node and RContext
 * links let a context be looked up through the enclosing nodes.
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
 * As an IRNode it has no child nodes, so it only takes part in the tree as a leaf that keeps a
 * parent link and a context.
 */
public class Printall implements Serializable, Cloneable, IRNode, IActionChoice {
  public Printall() {
  }

  /**
   * Copies only the five data values through setup(Printall); the parent node and the context are
   * not copied.
   */
  public Printall(Printall source) {
    setup(source);
  }

  /**
   * Consumes the top element of the caller's stack, so the stack moves past this element.
   */
  public Printall(RStack stack) {
    setup(stack);
  }

  public Printall(Document doc) {
    setup(doc.getDocumentElement());
  }

  public Printall(Element element) {
    setup(element);
  }

  public Printall(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

  public Printall(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

  public Printall(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public Printall(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public Printall(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }

  public Printall(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

  /**
   * Because getDefaultOutputMethod returns "zip" when the attribute is unset, a copy made from a
   * source with no attribute stores an explicit "zip" and will then write
   * default_output_method="zip" when serialized.
   */
  public void setup(Printall source) {
    this.setDefaultOutputMethod(source.getDefaultOutputMethod());
    this.setPrintallOutputMethodZip(source.getPrintallOutputMethodZip());
    this.setPrintallOutputMethodSheet(source.getPrintallOutputMethodSheet());
    this.setPrintallOutputMethodPdf(source.getPrintallOutputMethodPdf());
    this.setPrintallOutputMethodRtf(source.getPrintallOutputMethodRtf());
  }

  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(Element element) {
    init(element);
  }

  /**
   * popElement removes the element from the caller's stack before it is parsed, which is how a
   * sequence of siblings is read one after another.
   */
  public void setup(RStack stack) {
    init(stack.popElement());
  }

  private void init(Element element) {
    AppschemaFactory.getFactory();
    // This is a new stack over this element's content and is separate from any stack the caller
    // holds; the four reads below use it in the same zip, sheet, pdf, rtf order that makeElement
    // writes and isMatch checks, so all three must change together.
    RStack stack = new RStack(element);

    defaultOutputMethod_=URelaxer.getAttributePropertyAsString(element, "default_output_method");
    printallOutputMethodZip_=URelaxer.getElementPropertyAsStringByStack(stack, "printall_output_method_zip");
    printallOutputMethodSheet_=URelaxer.getElementPropertyAsStringByStack(stack, "printall_output_method_sheet");
    printallOutputMethodPdf_=URelaxer.getElementPropertyAsStringByStack(stack, "printall_output_method_pdf");
    printallOutputMethodRtf_=URelaxer.getElementPropertyAsStringByStack(stack, "printall_output_method_rtf");
  }

  /**
   * Copies through the factory's createPrintall(this) instead of Object.clone, so the result is
   * built by the copy path in setup(Printall), with its "zip" default behaviour.
   */
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createPrintall(this);
  }

  public void makeElement(Node parent) {
    Document doc;
    // The check is needed because a Document's getOwnerDocument returns null in DOM, so a Document
    // parent must be used directly as the factory for the new element.
    if (parent instanceof Document) doc = (Document)parent;
    else doc = parent.getOwnerDocument();
    Element element = doc.createElement("printall");
    if (defaultOutputMethod_ != null) URelaxer.setAttributePropertyByString(element, "default_output_method", defaultOutputMethod_);
    if (printallOutputMethodZip_ != null) URelaxer.setElementPropertyByString(element, "printall_output_method_zip", printallOutputMethodZip_);
    if (printallOutputMethodSheet_ != null) URelaxer.setElementPropertyByString(element, "printall_output_method_sheet", printallOutputMethodSheet_);
    if (printallOutputMethodPdf_ != null) URelaxer.setElementPropertyByString(element, "printall_output_method_pdf", printallOutputMethodPdf_);
    if (printallOutputMethodRtf_ != null) URelaxer.setElementPropertyByString(element, "printall_output_method_rtf", printallOutputMethodRtf_);
    // The element is attached only after its attribute and children are set, and it is appended
    // after any children the parent already has.
    parent.appendChild(element);
  }

  public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
    // The File is turned into a URL and then follows the URL path, so parse errors surface as
    // SAXException and read errors as IOException.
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

  /**
   * Builds a new empty Document whose root element is this printall element.
   */
  public Document makeDocument() throws ParserConfigurationException {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  /**
   * Only DEFAULTOUTPUTMETHOD_ZIP is used in this class, as the value the getter returns when the
   * attribute is unset; nothing here checks set values against these four.
   */
  public static final String DEFAULTOUTPUTMETHOD_ZIP="zip";
  public static final String DEFAULTOUTPUTMETHOD_SHEET="sheet";
  public static final String DEFAULTOUTPUTMETHOD_PDF="pdf";
  public static final String DEFAULTOUTPUTMETHOD_RTF="rtf";

  /**
   * The getter never returns null, but the field can be null; the serializers test the field and
   * not the getter, so an unset attribute is left out of the output even though this method
   * reports "zip".
   */
  public final String getDefaultOutputMethod() {
    if (defaultOutputMethod_ == null) return DEFAULTOUTPUTMETHOD_ZIP;
    return defaultOutputMethod_;
  }

  public final void setDefaultOutputMethod(String defaultOutputMethod) {
    defaultOutputMethod_=defaultOutputMethod;
  }

  public final String getPrintallOutputMethodZip() {
    return printallOutputMethodZip_;
  }

  public final void setPrintallOutputMethodZip(String printallOutputMethodZip) {
    printallOutputMethodZip_=printallOutputMethodZip;
  }

  public final String getPrintallOutputMethodSheet() {
    return printallOutputMethodSheet_;
  }

  public final void setPrintallOutputMethodSheet(String printallOutputMethodSheet) {
    printallOutputMethodSheet_=printallOutputMethodSheet;
  }

  public final String getPrintallOutputMethodPdf() {
    return printallOutputMethodPdf_;
  }

  public final void setPrintallOutputMethodPdf(String printallOutputMethodPdf) {
    printallOutputMethodPdf_=printallOutputMethodPdf;
  }

  public final String getPrintallOutputMethodRtf() {
    return printallOutputMethodRtf_;
  }

  public final void setPrintallOutputMethodRtf(String printallOutputMethodRtf) {
    printallOutputMethodRtf_=printallOutputMethodRtf;
  }

  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * The attribute value is escaped with escapeAttrQuot because it sits inside double quotes, while
   * the children are escaped as character data. For example, with default "pdf" and only rtf set,
   * the output is the opening tag with the attribute, one rtf child, and the closing tag; with
   * every field null it is just an empty open and close pair.
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<printall");
    if (defaultOutputMethod_ != null) {
      buffer.append(" default_output_method=");
      buffer.append("\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDefaultOutputMethod())));
      buffer.append("\"");
    }
    buffer.append(">");
    if (printallOutputMethodZip_ != null) {
      buffer.append("<printall_output_method_zip>");
      buffer.append(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodZip())));
      buffer.append("</printall_output_method_zip>");
    }
    if (printallOutputMethodSheet_ != null) {
      buffer.append("<printall_output_method_sheet>");
      buffer.append(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodSheet())));
      buffer.append("</printall_output_method_sheet>");
    }
    if (printallOutputMethodPdf_ != null) {
      buffer.append("<printall_output_method_pdf>");
      buffer.append(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodPdf())));
      buffer.append("</printall_output_method_pdf>");
    }
    if (printallOutputMethodRtf_ != null) {
      buffer.append("<printall_output_method_rtf>");
      buffer.append(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodRtf())));
      buffer.append("</printall_output_method_rtf>");
    }
    buffer.append("</printall>");
  }

  /**
   * Produces the same text as the StringBuffer version; an IOException from the writer stops
   * output part way and leaves a partial element written.
   */
  public void makeTextElement(Writer buffer) throws IOException {
    buffer.write("<printall");
    if (defaultOutputMethod_ != null) {
      buffer.write(" default_output_method=");
      buffer.write("\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDefaultOutputMethod())));
      buffer.write("\"");
    }
    buffer.write(">");
    if (printallOutputMethodZip_ != null) {
      buffer.write("<printall_output_method_zip>");
      buffer.write(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodZip())));
      buffer.write("</printall_output_method_zip>");
    }
    if (printallOutputMethodSheet_ != null) {
      buffer.write("<printall_output_method_sheet>");
      buffer.write(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodSheet())));
      buffer.write("</printall_output_method_sheet>");
    }
    if (printallOutputMethodPdf_ != null) {
      buffer.write("<printall_output_method_pdf>");
      buffer.write(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodPdf())));
      buffer.write("</printall_output_method_pdf>");
    }
    if (printallOutputMethodRtf_ != null) {
      buffer.write("<printall_output_method_rtf>");
      buffer.write(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodRtf())));
      buffer.write("</printall_output_method_rtf>");
    }
    buffer.write("</printall>");
  }

  /**
   * PrintWriter reports no IOException, so write failures are not thrown here and can only be seen
   * through the writer's checkError.
   */
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<printall");
    if (defaultOutputMethod_ != null) {
      buffer.print(" default_output_method=");
      buffer.print("\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDefaultOutputMethod())));
      buffer.print("\"");
    }
    buffer.print(">");
    if (printallOutputMethodZip_ != null) {
      buffer.print("<printall_output_method_zip>");
      buffer.print(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodZip())));
      buffer.print("</printall_output_method_zip>");
    }
    if (printallOutputMethodSheet_ != null) {
      buffer.print("<printall_output_method_sheet>");
      buffer.print(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodSheet())));
      buffer.print("</printall_output_method_sheet>");
    }
    if (printallOutputMethodPdf_ != null) {
      buffer.print("<printall_output_method_pdf>");
      buffer.print(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodPdf())));
      buffer.print("</printall_output_method_pdf>");
    }
    if (printallOutputMethodRtf_ != null) {
      buffer.print("<printall_output_method_rtf>");
      buffer.print(URelaxer.escapeCharData(URelaxer.getString(getPrintallOutputMethodRtf())));
      buffer.print("</printall_output_method_rtf>");
    }
    buffer.print("</printall>");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  /**
   * For the attribute this goes through the defaulting getter, so it yields the "zip" path when
   * the attribute is unset.
   */
  public String getDefaultOutputMethodAsString() {
    return URelaxer.getString(getDefaultOutputMethod());
  }

  public String getPrintallOutputMethodZipAsString() {
    return URelaxer.getString(getPrintallOutputMethodZip());
  }

  public String getPrintallOutputMethodSheetAsString() {
    return URelaxer.getString(getPrintallOutputMethodSheet());
  }

  public String getPrintallOutputMethodPdfAsString() {
    return URelaxer.getString(getPrintallOutputMethodPdf());
  }

  public String getPrintallOutputMethodRtfAsString() {
    return URelaxer.getString(getPrintallOutputMethodRtf());
  }

  public void setDefaultOutputMethodByString(String string) {
    setDefaultOutputMethod(string);
  }

  public void setPrintallOutputMethodZipByString(String string) {
    setPrintallOutputMethodZip(string);
  }

  public void setPrintallOutputMethodSheetByString(String string) {
    setPrintallOutputMethodSheet(string);
  }

  public void setPrintallOutputMethodPdfByString(String string) {
    setPrintallOutputMethodPdf(string);
  }

  public void setPrintallOutputMethodRtfByString(String string) {
    setPrintallOutputMethodRtf(string);
  }

  /**
   * If building the text throws, this falls back to Object's identity string so that toString
   * itself never fails.
   */
  public String toString() {
    try {
      return makeTextDocument();
    }
    catch (Exception e) {
      return super.toString();
    }
  }

  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  public final void rSetParentRNode(IRNode parentRNode) {
    parentRNode_=parentRNode;
  }

  /**
   * The list is never filled, so this always returns an empty array.
   */
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * The context is stored first and then pushed to the child nodes; since there are none, only
   * this node is set.
   */
  public final void rSetRContext(RContext rContext) {
    rContext_=rContext;

    IRNode[] contextRNodes = rGetRNodes();
    for (int i=0; i<contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * Walks up the parent links until a node has its own context and returns null when no node in
   * the chain has one.
   */
  public RContext rGetRContextResolved() {
    if (rContext_ != null) return rContext_;
    if (parentRNode_ == null) return null;
    return parentRNode_.rGetRContextResolved();
  }

  /**
   * A null field means the value is absent and is left out of both DOM and text output.
   */
  private String defaultOutputMethod_;
  private String printallOutputMethodZip_;
  private String printallOutputMethodSheet_;
  private String printallOutputMethodPdf_;
  private String printallOutputMethodRtf_;
  /**
   * The parent link is set only through rSetParentRNode; neither parsing nor copying sets it.
   */
  private IRNode parentRNode_;
  private RContext rContext_;

  /**
   * Checks only the child structure and not the attribute value. Each optional child is consumed
   * only if it is next in the order zip, sheet, pdf, rtf. For example, children [pdf, zip] go like
   * this: the zip check sees pdf and skips, sheet skips, pdf is popped, the rtf check sees zip and
   * skips, and zip is left over, so the result is false.
   */
  public static boolean isMatch(Element element) {
    if (!URelaxer.isTargetElement(element, "printall")) return false;
    // A private stack is used so that testing does not consume anything from a caller's stack.
    RStack target = new RStack(element);
    boolean match = false;

    Element child = target.peekElement();

    if (child != null && URelaxer.isTargetElement(child, "printall_output_method_zip")) {
      target.popElement();
    }
    match = true;

    child = target.peekElement();

    if (child != null && URelaxer.isTargetElement(child, "printall_output_method_sheet")) {
      target.popElement();
    }
    match = true;

    child = target.peekElement();

    if (child != null && URelaxer.isTargetElement(child, "printall_output_method_pdf")) {
      target.popElement();
    }
    match = true;

    child = target.peekElement();

    if (child != null && URelaxer.isTargetElement(child, "printall_output_method_rtf")) {
      target.popElement();
    }
    match = true;

    // Any element left after the four optional checks, whether out of order, repeated or unknown,
    // makes the element fail to match.
    if (!target.isEmptyElement()) return false;
    return true;
  }

  /**
   * Only peeks, so the stack is unchanged whatever the result.
   */
  public static boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) return false;
    return isMatch(element);
  }

  /**
   * Pops the element only on a match, so a failed test leaves the stack unchanged for the next
   * candidate.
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
