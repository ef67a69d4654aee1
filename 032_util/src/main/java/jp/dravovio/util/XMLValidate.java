/*
 * A command-line checker that parses each named XML file and prints to standard error, per file,
 * its name and then "[ok]", "[xml error]" or "[io error]". main turns the options into flags and
 * collects every other argument as a file name. It then hands them to one of two paths: a SAX
 * parser, or a DOM DocumentBuilder that can also turn on XML Schema validation and external schema
 * locations. Both paths attach MyErrorHandler, whose callbacks print each warning and error
 * through printException. A file that cannot be opened is reported and skipped, and the remaining
 * files are still checked.
 */
package jp.dravovio.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLの文法チェックおよびXML Schemaによる文法チェックを行う
 */
@Deprecated
public class XMLValidate {

	/**
	 * ヘルプ画面を表示する
	 */
	public static void help() {
		// All help text goes to standard error. main shows it for -h, for -esl or -ennsl given as
		// the last argument, and when no file name remains after the options.
		System.err.println("Usage: > command [options] [input xml file]");
		System.err.println("[options]");
 		System.err.println(" -nv :" );
 		System.err.println("  XML文法のチェックは行わず、Well formedであるかどうかをチェックする。");
 		System.err.println(" -xsd :" );
 		System.err.println("   XML SchemaによるXML文法チェックを行う。");
 		System.err.println(" -esl [filename] :");
 		System.err.println("   XML SchemaによるXML文法チェックを行うときの external schema locationを");
 		System.err.println("   指定する。");
 		System.err.println("   例: \"http://zgate.gsi.go.jp/ch/jmp/ ./JMP20.xsd\"");
 		System.err.println(" -ennsl [filename] :");
 		System.err.println("   XML SchemaによるXML文法チェックを行うときのexternal no namespace schema");
 		System.err.println("   locationを指定する。");
 		System.err.println(" -jmp20 :");
 		// main expands -jmp20 into exactly these settings: it turns schema validation on and sets
 		// the external schema location.
 		System.err.println("   '-xsd -esl \"http://zgate.gsi.go.jp/ch/jmp/ ./JMP20.xsd\"'と同じ");
	}

	/**
	 * main処理
	 * @param arg
	 */
	public static void main(String[] arg) {
	 	// With no options, the DOM path runs with validation on and no XML Schema. -nv turns
	 	// validation off, so only well-formedness is checked.
	 	boolean validate = true;
	 	boolean debug = false;
	 	boolean sax = false;
	 	boolean isXMLSchema = false;
	 	String externalSchemaLocation = null;
	 	String externalNoNamespaceSchemaLocation = null;

	 	// Any argument that matches no option is taken as a file name, including an unknown one
	 	// that starts with a dash.
	 	ArrayList filenames = new ArrayList();
	 	for (int i=0; i<arg.length; i++) {
	 		String value = arg[ i ];
	 		if (value.equals("-nv")) {
	 			validate = false;
	 		} else if (value.equals("-sax")) {
		 		sax = true;
	 		} else if (value.equals("-debug")) {
				debug = true;
	 		} else if (value.equals("-xsd")) {
				isXMLSchema = true;
	 		} else if (value.equals("-esl")) {
	 			// The pre-increment uses the next argument as the option's value. For args
	 			// {"-esl"}, i becomes 1 and 1 >= 1, so help is shown and nothing is parsed.
	 			if (++i >= arg.length) {
	 				help();
	 				return;
	 			}
				externalSchemaLocation = arg[ i ];
	 		} else if (value.equals("-ennsl")) {
	 			if (++i >= arg.length) {
	 				help();
	 				return;
	 			}
				externalNoNamespaceSchemaLocation = arg[ i ];
	 		} else if (value.equals("-jmp20")) {
				// The last assignment wins, so an -esl after -jmp20 replaces this location, and an
				// -esl before it is replaced.
				isXMLSchema = true;
				externalSchemaLocation = "http://zgate.gsi.go.jp/ch/jmp/ ./JMP20.xsd";
	 		} else if (value.equals("-h")) {
	 			help();
	 			return;
	 		} else {
	 			filenames.add(arg[ i ]);
	 		}
	 	}
	 	if (filenames.isEmpty()) {
	 		help();
	 		return;
	 	}
	 	// parseSAX receives only the validate and debug flags, so -xsd, -esl, -ennsl and -jmp20
	 	// take effect only on the DOM path.
	 	if (sax) {
			parseSAX(filenames, validate, debug);
	 	} else {
			parseDocumentBuilder(filenames, validate, isXMLSchema, debug, externalSchemaLocation, externalNoNamespaceSchemaLocation);
	 	}
	}

	/**
	 * XMLの文法チェックおよびXML Schemaによる文法チェックを行う
	 * @see #parseDocumentBuilder(ArrayList,boolean,boolean,boolean,String,String)
	 */
	public static void parseDocumentBuilder(ArrayList filenames, boolean validate, boolean isXMLSchema, boolean debug) {
		// Passing null for both locations means neither external-schema attribute is set on the
		// factory.
		parseDocumentBuilder(filenames, validate, isXMLSchema, debug, null, null);
	}

	/**
	 * XMLの文法チェックおよびXML Schemaによる文法チェックを行う
	 * @param filenames ファイル名のリスト
	 * @param validate XMLの文法チェックを行う
	 * @param isXMLSchema XML Schemaの文法チェックを行う
	 * @param debug デバッグメッセージを出力する
	 * @param externalSchemaLocation
	 * @param externalNoNamespaceSchemaLocation
	 */
	public static void parseDocumentBuilder(ArrayList filenames, boolean validate, boolean isXMLSchema, boolean debug, String externalSchemaLocation, String externalNoNamespaceSchemaLocation) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser;
		try {
			// With validation on, the parser checks against the DTD, or against XML Schema once
			// the schemaLanguage attribute below is set.
			factory.setValidating(validate);
			if (isXMLSchema) {
				// XML Schema validation works on namespace-qualified names, so namespace awareness
				// is switched on together with the schema language.
				factory.setNamespaceAware( true );
				// for built in xml schema
				factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
				// for external schema
				if (externalSchemaLocation != null) {
				 	// The value is pairs of namespace URI and schema location separated by
				 	// whitespace, as in the -jmp20 preset, where one namespace is followed by
				 	// ./JMP20.xsd.
				 	factory.setAttribute("http://apache.org/xml/properties/schema/external-schemaLocation", externalSchemaLocation);
				}
				if (externalNoNamespaceSchemaLocation != null) {
				 	factory.setAttribute("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", externalNoNamespaceSchemaLocation);
				}
			}
			// The builder is created after all factory settings so that it carries them. This
			// single builder and its error handler are reused for every file.
			parser = factory.newDocumentBuilder();
	        parser.setErrorHandler(new MyErrorHandler());
		} catch (ParserConfigurationException e) {
			System.err.println("error " + e.getMessage());
			return;
		} catch (IllegalArgumentException e) {
			System.err.println("Use XML Schema parser. (ex. Xerces-2)");
			System.err.println("error " + e.getMessage());
			return;
		}
	 	for (Iterator i=filenames.iterator(); i.hasNext(); ) {
	 		String filename = (String)i.next();
		 	// The name is printed before parsing so that messages from the handler and the status
		 	// line appear under it.
		 	System.err.println(filename + " : ");
		 	InputStream istream;
	        try {
	        	istream = new FileInputStream(filename);
			} catch (IOException e) {
				System.err.println("  open error " + e.getMessage());
				continue;
			}
		 	InputSource source = new InputSource(istream);
			try {
			    // The handler prints warnings and errors without rethrowing them, so a validity
			    // error is reported and parsing goes on. Only an exception thrown out of parse
			    // leads to "[xml error]".
			    parser.parse(source);
				System.err.println("  [ok]");
			} catch (SAXException e) {
				System.err.println("  [xml error]");
				// The detail of a SAX exception is printed only with -debug, while an I/O failure
				// always prints its detail.
				if (debug) {
					printException(e);
				}
			} catch (IOException e) {
				System.err.println("  [io error]");
				printException(e);
			} finally {
			    // The finally block closes the stream whichever branch ran, so each opened file is
			    // closed before the next one is opened.
			    try {
			    	istream.close();
				} catch (IOException e) {
					System.err.println("error " + e.getMessage());
				}
			}
		}
	}

	/**
	 * XMLの文法チェックを行う
	 * @param filenames ファイル名のリスト
	 * @param validate XMLの文法チェックを行う
	 * @param debug デバッグメッセージを出力する
	 */
	public static void parseSAX(ArrayList filenames, boolean validate, boolean debug) {
		// Follows the same per-file loop as parseDocumentBuilder, but builds the SAXParser with
		// only the validate flag applied.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		try {
			factory.setValidating(validate);
			parser = factory.newSAXParser();
		} catch (SAXException e) {
			System.err.println("sax error " + e.getMessage());
			return;
		} catch (ParserConfigurationException e) {
			System.err.println("error " + e.getMessage());
			return;
		}
		// One handler is shared by all files. It keeps no state, and parse uses it both to receive
		// content, which it ignores, and to receive errors.
		MyErrorHandler handler = new MyErrorHandler();
	 	for (Iterator i=filenames.iterator(); i.hasNext(); ) {
	 		String filename = (String)i.next();
		 	System.err.println(filename + " : ");
		 	InputStream istream;
	        try {
	        	istream = new FileInputStream(filename);
			} catch (IOException e) {
				System.err.println("  open error " + e.getMessage());
				continue;
			}
			try {
			    parser.parse(istream, handler);
				System.err.println("  [ok]");
			} catch (SAXException e) {
				System.err.println("  [xml error]");
				if (debug) {
					printException(e);
				}
			} catch (IOException e) {
				System.err.println("  [io error]");
				printException(e);
			} finally {
			    try {
			    	istream.close();
				} catch (IOException e) {
					System.err.println("error " + e.getMessage());
				}
			}
		}
	}

    /**
     * Each callback only prints the exception and none rethrows, so after a warning or a
     * recoverable error the parser keeps going.
     */
    static class MyErrorHandler extends DefaultHandler {
	    public void warning(SAXParseException exception) throws SAXException {
	    	printException(exception);
	    }
	    public void fatalError(SAXParseException exception) throws SAXException {
	    	printException(exception);
	    }
	    public void error(SAXParseException exception) throws SAXException {
	    	printException(exception);
	    }
    }

	private static void printException(Throwable e) {
		if (e instanceof TransformerException) {
			System.err.print("  XSL変換エラー ");
			TransformerException e2 = (TransformerException)e;
			System.err.println(e2.getMessageAndLocation());
		} else if (e instanceof SAXParseException) {
			System.err.print("  XML文法エラー ");
			SAXParseException e2 = (SAXParseException)e;
			if (e2.getPublicId() != null) {
				System.err.print("pub:" + e2.getPublicId() + " ");
			}
			if (e2.getSystemId() != null) {
				System.err.print("sys:" + e2.getSystemId() + " ");
			}
			if (e2.getLineNumber() >= 0) {
				System.err.print("line:" + e2.getLineNumber() + " ");
			}
			if (e2.getColumnNumber() >= 0) {
				System.err.print("col:" + e2.getColumnNumber() + " ");
			}
			System.err.println(e2.getMessage());
		} else {
	    	System.err.print("  " + e.getClass().getName() + ": ");
	    	System.err.println(e.getMessage());
		}
	}
}
