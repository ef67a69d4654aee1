/*
 * Reads XML into DOM documents through one lazily built Xerces parser, writes documents back to
 * files with an identity transform, and walks DOM trees to find or process nodes. Both readXML
 * overloads share the static parser and its error handler: the first call builds and configures
 * them, and later calls clear the collected messages. Each call then resets the validation
 * features, parses, prints the messages, and throws IOException if any error was recorded. The
 * search, find and replace methods pair a node-type filter with a listener and hand both to the
 * recursive detectNode walk, which passes each matching descendant to the listener. The remaining
 * helpers navigate by child names, look up nodes depth-first and strip whitespace-only text.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * All members are static, so the parser state below is shared by every caller of the class.
 */
public class XMLManager {
    /**
     * Receives the messages for feature settings the parser refuses; those failures are logged,
     * not thrown.
     */
    protected static Logger logger = LogManager.getLogger();

    // Error message
    private static String errMsg = "XML文書 {0} には{1}個の警告、{2}個の不正が検出されました。";

    // Warning message
    private static String warnMsg = "XML文書 {0} には{1}個の警告が検出されました。";
    
    // Mode constant for detect specified element
    public static final int ALL = 0;
    /**
     * Filter modes for the detectNode walk: ALL (0) ignores nodelist, EXCEPT skips any visited
     * node whose name is in nodelist, and ONLY skips any visited node whose name is not in it.
     */
    public static final int EXCEPT = 1;
    public static final int ONLY = 2;

    //----------------------------------------------------------
    // Constant
    //----------------------------------------------------------
    private static final String FeatureName_CreateEntityRefNodes =
            "http://apache.org/xml/features/dom/create-entity-ref-nodes";
    /**
     * SAX feature URIs set on the shared parser; the two external-entity features are set to false
     * once, when the parser is created.
     */
    private static final String FeatureName_Validation =
            "http://xml.org/sax/features/validation";
    private static final String FeatureName_ExternalGeneralEntities =
            "http://xml.org/sax/features/external-general-entities";
    private static final String FeatureName_ExternalParameterEntities =
            "http://xml.org/sax/features/external-parameter-entities";

    /**
     * Public so callers can name the same Xerces features; readXML sets both to the validation
     * flag, so a non-validating read neither loads the DTD grammar nor fetches an external DTD.
     */
    public static final String FeatureName_LoadDTDGrammer =
            "http://apache.org/xml/features/nonvalidating/load-dtd-grammar";
    
    public static final String FeatureName_LoadExternalDTD =
            "http://apache.org/xml/features/nonvalidating/load-external-dtd";
    
    //----------------------------------------------------------
    // Static variable (parser shared between calls)
    //----------------------------------------------------------
	private static DOMParser domparser = null;
	/**
	 * Created together on the first readXML call and kept for every later call of either overload;
	 * the handler is registered on the parser, so its collections fill during each parse.
	 */
	private static XMLManagerErrorHandler errhandler = null;

	//==========================================================
	// Define inner class
	//==========================================================
	static class XMLManagerErrorHandler implements ErrorHandler {
		/**
		 * Name put in front of every message; readXML sets it before each parse.
		 */
		String filename = "";
		/**
		 * Errors and fatal errors land in ecoll, warnings in wcoll; both grow until clear is
		 * called.
		 */
		Collection<String> ecoll = new ArrayList<String>();
		Collection<String> wcoll = new ArrayList<String>();

		public XMLManagerErrorHandler() {
		}

        public void setFilename(String filename) {
            this.filename = filename;
        }
        
        /**
         * Must run before the handler is reused, or messages from an earlier parse would be
         * counted again.
         */
        public void clear() {
            ecoll.clear();
            wcoll.clear();
        }
        
        public int getNumberOfErrors() {
            return ecoll.size();
        }
        
        public int getNumberOfWarnings() {
            return wcoll.size();
        }
        
        /**
         * toArray returns a new array, so a later clear does not change what the caller holds.
         */
        public String[] getErrors() {
            return ecoll.toArray(new String[0]);
        }
        
        public String[] getWarnings() {
            return wcoll.toArray(new String[0]);
        }
        
		// SAX2 ErrorHandler methods
		@Override
        public void error(SAXParseException e) {
            // Recoverable errors count toward the error total that makes readXML throw.
            ecoll.add(new String("Error: " + getInformation(e)));
		}

		@Override
        public void fatalError(SAXParseException e) {
			ecoll.add(new String("Fatal Error: " + getInformation(e)));
		}

		@Override
        public void warning(SAXParseException e) {
			wcoll.add(new String("Warning: " + getInformation(e)));
		}

		protected String getInformation(SAXParseException e) {
			int line = e.getLineNumber();
			int column = e.getColumnNumber();
			String msg = e.getMessage();
			return "In file " + filename + " "
			       + line + "," + column + " : " + msg;
		}
	}

	public static Document createDocument() {
        return createDocument(false);
    }

    /**
     * Builds an empty DOM Document from the JAXP factory; any failure while creating the builder
     * yields null instead of an exception, so callers must check the result.
     */
    public static Document createDocument(boolean isAware) {
        DocumentBuilder builder;
        try {
            DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(isAware);
            builder = factory.newDocumentBuilder();
        } catch (Exception e) {
            return null;
        }
        return builder.newDocument();
    }

    /**
     * Validating read; a String argument is accepted and converted below.
     */
    public static Document readXML(Object file)
            throws IOException {
        return readXML(file, true);
    }

    public static Document readXML(Object file, boolean validation)
            throws IOException {

        // A String path is replaced by the object FileObjectManager returns for it, so the check
        // and the stream below use that object.
        if (file instanceof String) {
            file = FileObjectManager.getFileObject((String)file);
        }

        if (!FileObjectManager.isValidFileObject(file)) {
            throw
                new IOException("Invalid Parameter :" + file);
        }

		// Lazy setup on the first call of either overload: entity-reference nodes are turned off
		// so references are expanded into their content, and external entities are disabled before
		// any parse.
		if (domparser == null) {
			domparser = new DOMParser();
			errhandler = new XMLManagerErrorHandler();
			domparser.setErrorHandler(errhandler);
            disableExternalEntities(domparser);
            try {
                domparser.setFeature(FeatureName_CreateEntityRefNodes, false);
            } catch(SAXException e) {
                String msg =
                    "Cannot expand EntityReferences. "
                    + e.getLocalizedMessage();
                logger.error(msg);
            }
        } else {
            // Later calls reuse the handler, so its old messages are dropped first; without this,
            // the previous file's errors would make this read throw.
            errhandler.clear();
        }

		errhandler.setFilename(file.toString());

		try {
			// Set on every call because the shared parser keeps whatever the previous call chose;
			// a failure here is logged and the parse goes ahead with the old setting.
			domparser.setFeature(FeatureName_Validation, validation);
        } catch (SAXException e) {
            String msg =
                "Cannot " + (validation ? "enable" : "disable")
                + " validation. "
                + e.getLocalizedMessage();
            logger.error(msg);
        }

		try {
            // Failures to set these two DTD features are ignored without logging.
            domparser.setFeature(FeatureName_LoadDTDGrammer, validation);
		} catch (SAXException e) {}

		try {
		    domparser.setFeature(FeatureName_LoadExternalDTD, validation);
        } catch (SAXException e) {}

		// The stream is opened here and closed on the success path and on both failure paths.
		InputStream reader = FileObjectManager.createInputStream(file);
	    try {
            // A SAXException from parse becomes an IOException with the same message after the
            // stream is closed; in that case the collected messages below are neither printed nor
            // counted.
            domparser.parse(new InputSource(reader));
        } catch (SAXException e) {
            try {
                reader.close();
            } catch (IOException e1) {}
            throw new IOException(e.getLocalizedMessage());
        } catch (IOException e) {
            try {
                reader.close();
            } catch (IOException e1) {}
            throw e;
        }
	    reader.close();

	    int numwarn, numerr;
		// Errors go to standard error and warnings to standard output, one per line, before the
		// totals are checked.
		String[] warnings = errhandler.getWarnings();
		String[] errors = errhandler.getErrors();
		numwarn = warnings.length;
        numerr = errors.length;

        for (int i = 0; i < numerr; i++) {
            System.err.println(errors[i]);

        }
        for (int i = 0; i < numwarn; i++) {
            System.out.println(warnings[i]);
        }
		// Any error makes the read fail: with 2 warnings and 1 error, a message built from the
		// file name, 2 and 1 is printed and thrown. Warnings alone only print a summary, and the
		// document is still returned.
		if (numerr > 0) {
			String filename = FileObjectManager.getFilename(file);
			Object[] oa = new Object[3];
			oa[0] = filename;
			oa[1] = numwarn;
			oa[2] = numerr;
			System.err.println(new MessageFormat(errMsg).format(oa));
			throw new IOException(new MessageFormat(errMsg).format(oa));
		}
		if (numwarn > 0) {
		    String filename = FileObjectManager.getFilename(file);
		    Object[] oa = new Object[2];
		    oa[0] = filename;
		    oa[1] = numwarn;
		    System.out.println(new MessageFormat(warnMsg).format(oa));
		}

		// getDocument hands back the tree built by the parse above.
		Document doc = domparser.getDocument();
		
		return doc;
	}

	/**
	 * Same steps as the file overload, but for a caller-supplied InputSource: the name in messages
	 * is empty, IOExceptions from parse propagate unchanged, and the stream inside the InputSource
	 * is not closed here, so the caller keeps that duty.
	 */
	public static Document readXML(InputSource inputSource, boolean validation)
	        throws IOException {

        if (domparser == null) {
            domparser = new DOMParser();
            errhandler = new XMLManagerErrorHandler();
            domparser.setErrorHandler(errhandler);
            disableExternalEntities(domparser);
            try {
                domparser.setFeature(FeatureName_CreateEntityRefNodes, false);
            } catch(SAXException e) {
                String msg =
                    "Cannot expand EntityReferences. "
                    + e.getLocalizedMessage();
                logger.error(msg);
            }
        } else {
            errhandler.clear();
        }

        // No file name is known, so messages read "In file " followed directly by the position.
        errhandler.setFilename("");

        try {
            domparser.setFeature(FeatureName_Validation, validation);
        } catch (SAXException e) {
            String msg =
                "Cannot " + (validation ? "enable" : "disable")
                + " validation. "
                + e.getLocalizedMessage();
            logger.error(msg);
        }

        try {
            domparser.setFeature(FeatureName_LoadDTDGrammer, validation);
        } catch (SAXException e) {}

        try {
            domparser.setFeature(FeatureName_LoadExternalDTD, validation);
        } catch (SAXException e) {}

        try {
            domparser.parse(inputSource);
        } catch (SAXException e) {
            throw new IOException(e.getLocalizedMessage());
        }

        int numwarn, numerr;
        String[] warnings = errhandler.getWarnings();
        String[] errors = errhandler.getErrors();
        numwarn = warnings.length;
        numerr = errors.length;

        for (int i = 0; i < numerr; i++) {
            System.err.println(errors[i]);

        }
        for (int i = 0; i < numwarn; i++) {
            System.out.println(warnings[i]);
        }
        if (numerr > 0) {
            String filename = "";
            Object[] oa = new Object[3];
            oa[0] = filename;
            oa[1] = numwarn;
            oa[2] = numerr;
            System.err.println(new MessageFormat(errMsg).format(oa));
            throw new IOException(new MessageFormat(errMsg).format(oa));
        }
        if (numwarn > 0) {
            String filename = "";
            Object[] oa = new Object[2];
            oa[0] = filename;
            oa[1] = numwarn;
            System.out.println(new MessageFormat(warnMsg).format(oa));
        }

        Document doc = domparser.getDocument();

        return doc;
    }

    /**
     * Turns off external general and parameter entities; if the first setting fails, the second is
     * not tried and one error is logged.
     */
    private static void disableExternalEntities(DOMParser parser) {
        try {
            parser.setFeature(FeatureName_ExternalGeneralEntities, false);
            parser.setFeature(FeatureName_ExternalParameterEntities, false);
        } catch (SAXException e) {
            logger.error("Cannot disable external entities. "
                    + e.getLocalizedMessage());
        }
    }

    /**
     * Writes without indentation and with the transformer's default encoding.
     */
    public static void writeXML(Document doc, File file)
            throws IOException {
        writeXML(doc, file, null, false);
    }
	/**
	 *  XML書き出し.
	 * 
	 * @param doc
	 * @param file
	 * @param encoding
	 * @param indenting
	 * @throws IOException
	 */
	public static void writeXML(Document doc, File file,
	                            String encoding,
	                            boolean indenting)
            throws IOException {
		// newTransformer with no stylesheet copies the DOM unchanged to the file; configuration
		// and transform failures are both rewrapped as IOException, so callers handle a single
		// type.
		TransformerFactory tff = TransformerFactory.newInstance();
	    Transformer tf;
	    try {
	        tf = tff.newTransformer();
	    } catch (TransformerConfigurationException e) {
	        throw new IOException(e);
	    }
	    if(indenting) {
	        tf.setOutputProperty(OutputKeys.INDENT, "yes");
	    }
	    // A null encoding leaves the transformer's default, which is what the two-argument
	    // overload uses.
	    if (encoding != null) {
	        tf.setOutputProperty(OutputKeys.ENCODING, encoding);
	    }
	    try {
	        tf.transform(new DOMSource(doc), new StreamResult(file));
	    } catch (TransformerException e) {
	        throw new IOException(e);
	    }
	}
	
	/**
	 * elem 以下の子孫から tagname のエレメントを探し、findelems に格納する.
	 * @param elem 解析対象エレメント
	 * @param tagname 対象エレメントの名称
	 * @param findelems 解析結果の格納先
	 */
	public static void searchElement(Node elem, String tagname,
                                     Collection<Node> findelems) {
	    // Mode 0 is ALL, so the null ignore list and null name set are never read.
	    searchElement(elem, tagname, findelems, null, 0, null);
	}
	/**
	 * Reports Element descendants of elem, never elem itself, to a DetectElementListener built
	 * from tagname and findelems. With EXCEPT or ONLY, nodelist must be non-null; subtrees
	 * rejected by the mode are skipped, and their top node is added to ignoreelem when that list
	 * is given.
	 */
	public static void searchElement(Node elem, String tagname,
	            Collection<Node> findelems,
	            List<Node> ignoreelem,
	            int findMode, Set<String> nodelist) {
		DetectListener listener =
		        new DetectElementListener(tagname, findelems);
		
		detectElement(elem, listener, ignoreelem, findMode, nodelist);
	}

	/**
	 * elem 以下の子孫エレメントから属性 attr に該当する Node を探し、findelems に格納する.
	 * @param elem 解析対象エレメント
	 * @param attr 対象属性の名称
	 * @param findelems 解析結果の格納先
	 */
	public static void searchAttribute(Node elem, String attr,
                                       Collection<Node> findelems) {
	    searchAttribute(elem, attr, findelems, null, 0, null);
	}
	/**
	 * Same walk and filtering as searchElement, but each Element descendant goes to a
	 * DetectAttributeListener built from attr and findelems.
	 */
	public static void searchAttribute(Node elem, String attr,
	        Collection<Node> findelems,
	        List<Node> ignoreelem,
	        int findMode, Set<String> nodelist) {
		DetectListener listener =
		          new DetectAttributeListener(attr, findelems);
		
		detectElement(elem, listener, ignoreelem, findMode, nodelist);
	}

	/**
	 * elem 以下の子孫から target の処理命令を探し、findnodes に格納する.
	 * @param elem 解析対象エレメント
	 * @param target 対象処理命令のターゲット
	 * @param findnodes 解析結果の格納先
	 */
	public static void searchProcessingInstruction(Node elem, String target,
	                                               Collection<Node> findnodes) {
		// Visits every ProcessingInstruction below elem with no name filter.
		DetectListener listener =
		        new DetectPIListener(target, findnodes);
		
		detectProcessingInstruction(elem, listener);
	}
	
	
	/**
	 * Passes each Text descendant of elem to a FindProcessor built from keyworddb and findelems;
	 * that processor decides what is stored.
	 */
	public static void find(Node elem,
	                        Collection<?> keyworddb,
	                        Map<String, List<Node>> findelems) {
		DetectListener listener =
		        new FindProcessor(keyworddb, findelems);
		
		detectText(elem, listener);
	}
	
	/**
	 * Passes each Text descendant of elem to a ReplaceProcessor built from table.
	 */
	public static void replace(Node elem, Map<?, ?> table) {
		DetectListener listener = new ReplaceProcessor(table);
		
		detectText(elem, listener);
	}

    /**
     * elemから子を辿ってelemnameの各名前に順に一致するエレメントを返却する(同階層に同名が複数ある場合は先頭のもの)
     * 
     * @param elem 対象ノード
     * @param elemname 子のノード名の並び
     * @return 最後に見つかったノード
     * @throws IllegalStateException 指定したエレメントが存在しない
     */
    public static Node getChildNode(Node elem, String[] elemname) {
        // Each name is matched among the current node's children only, taking the first Element
        // with that name, so the walk descends one level per name; an empty array returns elem
        // unchanged.
        for(int i=0;i<elemname.length;i++) {
            if(elem.hasChildNodes()) {
                elem = searchChildren(elem, elemname[i]);
            } else {
                elem = null;
            }
            // The failure message lists the names matched so far plus the missing one: for names
            // a, b, c where b is absent, it reads "children a.b is not found".
            if (elem == null) {
                //例外メッセージ用に辿ったパスを組み立てる
                StringBuilder sb = new StringBuilder();
                for(int j=0;j<=i;j++) {
                    sb.append(elemname[j]);
                    if(j!=i) {
                        sb.append(".");
                    }
                }
                String s1 = "children "+sb.toString()+" is not found";

                throw new IllegalStateException(s1);

            }
        }
        return elem;
    }
    
    /**
     * srcnodeの子供にelemnameと同じ名前があり、かつElementである場合にNodeを返す
     * @param srcnode
     * @param elemname
     * @return
     */
    protected static Element searchChildren(Node srcnode, String elemname) {
        // Non-Element children such as text are skipped even when their node name matches; null
        // comes back when no child matches.
        NodeList nl = srcnode.getChildNodes();
        int len = nl.getLength();
        Element dstnode = null;
        for(int j = 0;j<len;j++) {
            Node child = nl.item(j);
            if(child instanceof Element &&
                    child.getNodeName().equals(elemname)) {
                dstnode = (Element)child;
                break;
            }
        }
        return dstnode;
    }
    
    /**
     * 第1引数（Nodeの先頭要素）から指定したノード名と同じ名前の先頭の要素を返す.
     * @param child 対象ノード
     * @param search_elemname 検索するノード名
     * @return searchNodeのNode、searchNodeの実在しない場合はnull
     */
    public static Node getNode(Node child, String search_elemname) {

        // Walks depth-first in document order starting at child, comparing names only on nodes
        // that have children, so an empty element with the searched name is never returned. For
        // <a><b>x</b></a> searching b: a has children but does not match, the walk enters b, and b
        // has a text child and matches, so b is returned.
        Node root = child.getParentNode();
        String elemname = null;

        while (child != null) {
            if (child.hasChildNodes()) {
                elemname = child.getNodeName();
                if (elemname.equals(search_elemname)) {
                    return child;
                }
                // A non-matching node with children is entered at its first child.
                child = child.getFirstChild();
            } else if (child.getNextSibling() != null) {
                child = child.getNextSibling();
            } else {
                // At a leaf with no next sibling, climb through ancestors until one has a next
                // sibling to continue from.
                while (child.getParentNode() != root) {
                    if (child.getParentNode().getNextSibling() != null) {
                        child = child.getParentNode().getNextSibling();
                        break;
                    } else {
                        child = child.getParentNode();
                        elemname = child.getNodeName();
                    }
                }
                // Ending on a node whose parent is the starting node's parent stops the search
                // with null.
                if (child.getParentNode() == root) {
                    //該当なし
                    return null;
                }
            }
        }
        //該当なし
        return null;
    }
    
    /**
     * ノード名から値を返す
     * 指定したノード名と同じ名前の先頭の要素の値を返す.
     * @param child 対象ノード
     * @param search_elemname 検索するノード名
     * @return 子ノードの値
     */
    public static String getNodeValue(Node child, String search_elemname) {
        // Returns the value of the found node's first child, which for an element holding text is
        // that text; null comes back when no node is found or it has no children.
        Node node = getNode(child, search_elemname);
        if(node != null && node.hasChildNodes()) {
            return node.getFirstChild().getNodeValue();
        }
        return null;
    }
    
    /**
     * p（Nodeの先頭要素）以下のノードの空白（改行、空白、タブ等）を除去する.
     * @param p Nodeの先頭要素
     */
    public static void removeWhitespace(Node p) {

        // Whitespace text nodes are collected first and removed after the loop, because the child
        // NodeList is live, and removing during the index walk would shift later children and skip
        // some.
        List<Node> removelist = new ArrayList<Node>();
        NodeList nl = p.getChildNodes();
        int len = nl.getLength();
        for (int i = 0; i < len; i++) {
            Node n = nl.item(i);
            if (n == null) {
                continue;
            }

            if (n instanceof Text) {
                String s = n.getNodeValue();
                if (isWhitespace(s)) {
                    removelist.add(n);
                }
            } else if (n.hasChildNodes()) {
                // Children with content are cleaned recursively, so the whole subtree loses
                // whitespace-only text, while text nodes holding any other character stay whole.
                removeWhitespace(n);
            }
        }

        //見つけた空白ノードを削除
        Iterator<Node> it = removelist.iterator();
        while (it.hasNext()) {
            Node n = it.next();
            p.removeChild(n);
        }
    }
    
    /**
     * True when every character passes Character.isWhitespace; for " x" the loop stops at j = 1,
     * which is not the length 2, so the result is false.
     */
    public static boolean isWhitespace(String s) {
        int j;
        for (j = 0; j < s.length()
                && Character.isWhitespace(s.charAt(j)); j++);
        return j == s.length();
    }

	/**
	 * Runs the walk in ALL mode with no ignore list or name set, so every descendant of the
	 * findclass type is reported.
	 */
	private static void detectNode(
	        Node elem, Class<? extends Node> findclass,
                                   DetectListener listener) {
	    List<Node> ignoreelem = null;
	    int findMode = ALL;
	    Set<String> nodelist = null;
	    detectNode(elem, findclass, listener, ignoreelem, ALL, nodelist);
	}
    
	
	/**
	 * Core recursive walk: elem's own name is checked against the mode, then each child that is an
	 * instance of findclass goes to listener.detect, and each child with children is walked in
	 * turn. The name check happens only on entry, so a childless node is reported by type alone
	 * even when its name is in an EXCEPT set; a parent is reported before its descendants.
	 */
	private static void detectNode(
				Node elem, Class<? extends Node> findclass,
		        DetectListener listener,
		        List<Node> ignoreelem,
                int findMode, Set<String> nodelist) {
		String tagname = elem.getNodeName();

		// On rejection the whole subtree is skipped, its root is recorded in ignoreelem if that
		// list is given, and nothing below it reaches the listener.
		if (findMode == EXCEPT) {
			if (nodelist.contains(tagname)) {
				if (ignoreelem != null) ignoreelem.add(elem);
				return;
			}
		} else if (findMode == ONLY) {
			if (!nodelist.contains(tagname)) {
				if (ignoreelem != null) ignoreelem.add(elem);
				return;
			}
		}
	
		NodeList nl = elem.getChildNodes();
		int len = nl.getLength();
		for (int i = 0; i < len; i++) {
			Node child = nl.item(i);
			// A null findclass reports nothing but still walks the tree.
			if ((findclass != null) && findclass.isInstance(child)) {
				listener.detect(child);

			}
			if (child.hasChildNodes()) {
				detectNode(child, findclass, listener, ignoreelem, findMode, nodelist);
			}
		}
	}
	
	/**
	 * Reports every Text descendant of elem with no name filter.
	 */
	private static void detectText(Node elem, DetectListener listener) {

		Class<Text> src = Text.class;
        
        detectNode(elem, src, listener);
	}
	
	/**
	 * Element-only walk that carries the caller's mode, name set and ignore list through to
	 * detectNode.
	 */
	private static void detectElement(Node elem, DetectListener listener,
                                       List<Node> ignoreelem, int findMode,
                                       Set<String> nodelist) {
        Class<Element> src = Element.class;
        detectNode(elem, src, listener, ignoreelem, findMode, nodelist);
    }
	
	/**
	 * Public entry for the processing-instruction walk; any listener can be passed, and no name
	 * filter applies.
	 */
	public static void detectProcessingInstruction(Node elem, DetectListener listener) {
		Class<ProcessingInstruction> src = ProcessingInstruction.class;
		detectNode(elem, src, listener);
	}

    /**
     * Command-line copy: reads the first file without validation and rewrites it to the second as
     * UTF-8 without indentation; with fewer than two arguments it prints usage and returns.
     */
    public static void main(String[] argv) throws Exception {

        if (argv.length < 2) {
            System.err.println(
                    "Usage: > command [input xml file] [output xml file]");
            return;
        }

        File f = new File(argv[0]);
        File f2 = new File(argv[1]);

        Document doc;
        doc = readXML(f, false);
        writeXML(doc, f2, "UTF-8", false);
    }
}
