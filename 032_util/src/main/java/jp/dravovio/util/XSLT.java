/*
 * Applies an XSLT stylesheet file to an XML document. process parses the XML file into a
 * namespace-aware DOM and passes it to processXSLT, which writes the result to standard output;
 * processXSLTByDOM instead collects the result as a Document. Both routes end in the
 * three-argument processXSLT, which loads and compiles the stylesheet and then runs the
 * transformation into the given Result. A failure at any step is printed to standard error and the
 * method returns without throwing. getExceptionMessage builds those messages and follows wrapped
 * and cause exceptions recursively.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XSLを適用したものを出力する
 */
public class XSLT {

	/**
	 * main処理
	 * @param args
	 */
	public static void main(String[] args) {
		// With fewer than two arguments only the usage line is printed, and any arguments past the
		// second are ignored.
		if (args.length < 2) {
			System.err.println("Usage: java -jar XSLT.jar [input xml file] [xslt file]");
			return;
		}
		String xml_file = args[0];
		String xsl_file = args[1];

		process( xml_file, xsl_file );
	}

	/**
	 * 処理する
	 * @param xml_file XMLのファイル名
	 * @param xsl_file XSLのファイル名
	 */
	public static void process( String xml_file, String xsl_file ) {
		// A null file name makes process return without printing anything.
		if (xml_file == null || xsl_file == null) {
			return;
		}

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser;
		try {
			// XSLT patterns match namespace-qualified names, so the input DOM is built
			// namespace-aware.
			factory.setNamespaceAware( true );
			parser = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			System.err.println("error " + e.getMessage());
			return;
		}

	 	InputStream istream;
        try {
        	istream = new FileInputStream( xml_file );
		} catch (IOException e) {
			System.err.println("error " + e.getMessage());
			return;
		}
	 	InputSource source = new InputSource(istream);
		Document doc;
		try {
		    // A parse failure prints and returns before any transformation. The finally block
		    // closes the XML stream in every case, since the DOM is complete once parse returns.
		    doc = parser.parse(source);
		} catch (SAXException e) {
			System.err.println("error " + e.getMessage());
			return;
		} catch (IOException e) {
			System.err.println("error " + e.getMessage());
			return;
		} finally {
		    try {
		    	istream.close();
			} catch (IOException e) {
				System.err.println("error " + e.getMessage());
			}
		}
		processXSLT( doc, xsl_file );
	}

	/**
	 * 処理する
	 * @param doc DOM
	 * @param xsltfilename XSLのファイル名
	 */
	public static void processXSLT( Document doc, String xsltfilename ) {
		// The result is written to System.out.
		StreamResult result = new StreamResult( System.out );
		processXSLT( doc, result, xsltfilename );
	}

	/**
	 * 処理する
	 * @param doc DOM
	 * @param xsltfilename XSLのファイル名
	 * @return DOM
	 */
	public static Document processXSLTByDOM( Document doc, String xsltfilename ) {
		// A DOMResult with no node lets the transformer create the result node itself.
		DOMResult result = new DOMResult();
		processXSLT( doc, result, xsltfilename );
		Node resultnode = result.getNode();
		// The node stays null when processXSLT returned before transforming, for example because
		// the stylesheet could not be opened or compiled, so null here means no result.
		if (resultnode == null) {
			return null;
		}
		// When the result is not a Document, the node is appended to a new, empty Document so that
		// callers always receive a Document.
		if (resultnode instanceof Document) {
			return (Document)resultnode;
		} else {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			try {
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				System.err.print("parser configuration error ");
				printException(e);
				return null;
			}
			Document newdoc = builder.newDocument();
			newdoc.appendChild( resultnode );
			return newdoc;
		}
	}

	/**
	 * 処理する
	 * @param doc DOM
	 * @param result 出力先
	 * @param xsltfilename XSLのファイル名
	 */
	public static void processXSLT( Document doc, Result result, String xsltfilename ) {
		// A new factory is made on every call, and nothing is cached between transformations.
		TransformerFactory factory = TransformerFactory.newInstance();
		StreamSource xsltsource;
		InputStream xsltstream;
		try {
			 // The stylesheet is read with its file location as system ID, so relative xsl:include,
			 // xsl:import or document() URIs in it resolve against that location.
			 xsltstream = new FileInputStream( xsltfilename);
			 xsltsource = new StreamSource( xsltstream, new File( xsltfilename ).toURI().toString() );
		} catch (IOException e) {
			System.err.println("io error " + e.getMessage());
			return;
		}
		Transformer transformer;
		try {
			 // The finally block closes the stylesheet stream whether compilation succeeded or
			 // failed; the compiled Transformer no longer reads from it.
			 transformer = factory.newTransformer( xsltsource );
		} catch (TransformerConfigurationException e) {
			System.err.print("transformer configuration error ");
			 printException(e);
			 return;
		} finally {
			try {
				xsltstream.close();
			} catch (IOException e) {
				System.err.println("io error " + e.getMessage());
			}
		}
		DOMSource source = new DOMSource( doc ); // in the case of real file, use DOMSource(doc, systemID)
		try {
			 // A transformation error is printed, not thrown, so the caller cannot tell it failed
			 // except through an empty result.
			 transformer.transform( source, result );
		} catch (TransformerException e) {
			 System.err.print("transformer error ");
			 printException(e);
			 return;
		}
	}

	/**
	 * 例外の内容を出力する
	 * @param exception 例外
	 */
	public static void printException(Throwable exception) {
		System.err.println( getExceptionMessage(exception) );
	}

	/**
	 * 例外の内容を取得する
	 * @param exception 例外
	 * @return メッセージ
	 */
	public static String getExceptionMessage(Throwable exception) {
		// All messages, including those of nested and cause exceptions, are collected into one
		// buffer and returned as a single string.
		StringBuffer buf = new StringBuffer();
		getExceptionMessage( exception, buf );
		return buf.toString();
	}

	/**
	 * 例外の内容を取得する
	 * @param exception 例外
	 * @param buf メッセージの追加先
	 */
	public static void getExceptionMessage(Throwable exception, StringBuffer buf) {
		if (exception instanceof TransformerException) {
			buf.append("  XSL Conversion error ");
			TransformerException e2 = (TransformerException) exception;
			buf.append(e2.getMessageAndLocation());
			buf.append("\n");
		} else if (exception instanceof SAXException) {
			buf.append("  XML Grammer error ");
			if (exception instanceof SAXParseException) {
				SAXParseException e2 = (SAXParseException) exception;
				if (e2.getPublicId() != null) {
					buf.append("pub:" + e2.getPublicId() + " ");
				}
				if (e2.getSystemId() != null) {
					buf.append("sys:" + e2.getSystemId() + " ");
				}
				if (e2.getLineNumber() >= 0) {
					buf.append("line:" + e2.getLineNumber() + " ");
				}
				if (e2.getColumnNumber() >= 0) {
					buf.append("col:" + e2.getColumnNumber() + " ");
				}
			}
			buf.append(exception.getMessage());
			buf.append("\n");
			// The exception wrapped by the SAXException is appended recursively, after the outer
			// message.
			if (((SAXException)exception).getException() != null) {
				getExceptionMessage( ((SAXException)exception).getException(), buf  );
			}
		} else {
	    	buf.append("  ");
	    	buf.append(exception.getClass().getName());
	    	buf.append(": ");
	    	buf.append(exception.getMessage());
	    	buf.append("\n");
		}

		// 原因例外があれば、その内容も追加する
		Throwable cause = null;
		// getCause is looked up and called by reflection. Any exception during this is swallowed
		// and leaves cause null, so no cause is appended.
		try {
			Method method = exception.getClass().getMethod("getCause", null);
			cause = (Throwable)method.invoke(exception, null);
		} catch (Exception e) {
		}
		// The cause is skipped when it is the same object already appended as the SAXException's
		// wrapped exception, so that exception is not listed twice.
		if (cause != null && !(exception instanceof SAXException && cause == ((SAXException)exception).getException())) {
			getExceptionMessage( cause, buf  );
		}
    }
}
