/*
 * Serializes a Project's DOM as indented XML, either to a named file in a given encoding or to a
 * caller-supplied PrintWriter. format(Project) builds the document and delegates to
 * format(Document), which picks the output mode by whether writer_ is already set.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.dravovio.jfc.gen.appschema.Project;

import org.w3c.dom.Document;

/**
 * 簡単なFormatter。
 */

public class SimpleXMLFormatter implements XMLFormatter {

  private String outputfilename_;

  private String encoding_;

  private PrintWriter writer_;

  /**
   * File mode: writer_ stays null until format opens it, and it is closed and cleared after every
   * call, so one formatter can write repeatedly.
   */
  public SimpleXMLFormatter(String outputfilename, String encoding) {
    outputfilename_ = outputfilename;
    encoding_ = encoding;
  }

  /**
   * Writer mode: the caller owns the writer, format never closes it, and the output omits the XML
   * declaration.
   */
  public SimpleXMLFormatter(PrintWriter writer) {
    writer_ = writer;
  }

  /* (非 Javadoc)
   * @see jp.dravovio.jfc.tools.xls2appschema.XMLFormatter#format(jp.dravovio.jfc.gen.appschema.Project)
   */
  @Override
  public void format(Project project) {
    try {
      // A ParserConfigurationException from makeDocument ends the call with nothing written.
      format(project.makeDocument());
    } catch (ParserConfigurationException e) {
    }
  }

  public void format(Document doc) {
    // True only when this call opened the writer itself; it both keeps the XML declaration and
    // makes the finally block close the writer.
    boolean doNotForgetToDestroyWriterFlag = false; // writerを閉じるかどうかのフラグ
    try {
      if (writer_ == null) {
        writer_ = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputfilename_), encoding_)));
        doNotForgetToDestroyWriterFlag = true;
      }
      TransformerFactory transFactory = TransformerFactory.newInstance();
      Transformer transformer = transFactory.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT,            "yes");
      transformer.setOutputProperty(OutputKeys.METHOD,            "xml");
      if (!doNotForgetToDestroyWriterFlag) { // 外部から渡されたWriterへの出力時はXML宣言を省略する
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
                                      "yes");
      }
      // The indent width of 2 is set through the xalan-namespace property key, which takes effect
      // only in transformers that recognize it.
      transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
      DOMSource source = new DOMSource(doc);
      Result result = null;
      if (writer_ != null) {
        result = new StreamResult(writer_);
      } else {
        result = new StreamResult(System.out);
      }
      transformer.transform(source, result);
    } catch (Exception e) {
      // On any failure the document object goes to stderr and the error is passed on. The finally
      // block still closes a writer opened here.
      System.err.println(doc);
      throw new RuntimeException(e);
    } finally {
      if (doNotForgetToDestroyWriterFlag && writer_ != null) {
        writer_.close();
        writer_ = null;
      }
    }
  }

}
