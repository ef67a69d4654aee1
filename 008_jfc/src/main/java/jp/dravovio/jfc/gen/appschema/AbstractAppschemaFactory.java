package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base for factories that build an IRNode tree from XML. Every source type is parsed into a
 * document with the handler and resolver held here, and then handed to the document overload with
 * a scope.
 */
abstract public class AbstractAppschemaFactory implements IAppschemaFactory {
    /**
     * Passed unchanged to every parse. Changing it affects later create calls only.
     */
    protected ErrorHandler errorHandler;

    protected EntityResolver entityResolver;

    /**
     * Used only by the String overloads.
     */
    protected String baseUri;

    /**
     * ErrorHandlerの設定
     */
    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * ErrorHandlerの取得
     */
    public ErrorHandler getErrorHandler() {
        return this.errorHandler;
    }

    /**
     * EntityResolverの設定
     */
    public void setEntityResolver(EntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    /**
     * EntityResolverの取得
     */
    public EntityResolver getEntityResolver() {
        return this.entityResolver;
    }

    /**
     * baseUriの設定
     */
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * baseUriの取得
     */
    public String getBaseUri() {
        return this.baseUri;
    }

    /**
     * ファイルからIRNodeを生成します。
     *
     * @param file XMLファイル
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(File file)
            throws IOException, SAXException, ParserConfigurationException {
        // Each call without a scope gets a fresh one from createRContext, so nothing is shared
        // between separate calls.
        RContext rContext = createRContext();
        return create(file, rContext);
    }

    /**
     * ファイルからIRNodeを生成します。
     *
     * @param file XMLファイル
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(File file, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // The base URL is set before parsing, so a caller-supplied scope keeps the new base URL
        // even when parsing throws.
        rContext.setBaseURL(file.toURL());
        IRNode node = create(UJAXP.getDocument(file, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * URIからIRNodeを生成します。
     *
     * @param uri URIを表す文字列
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(String uri)
			throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(uri, rContext);
	}

    /**
     * URIからIRNodeを生成します。
     *
     * @param uri URIを表す文字列
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(String uri, RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        // The scope's base URL comes from uri alone. The baseUri field is passed only to the
        // parser call below, so the two can differ when uri is relative.
        rContext.setBaseURL(URelaxer.makeURL(uri));
        IRNode node = create(UJAXP.getDocument(uri, baseUri, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * URLからIRNodeを生成します。
     *
     * @param url URL
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(URL url)
		    throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(url, rContext);
	}

    /**
     * URLからIRNodeを生成します。
     *
     * @param url URL
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(URL url, RContext rContext)
        throws IOException, SAXException, ParserConfigurationException {
        rContext.setBaseURL(url);
        IRNode node = create(UJAXP.getDocument(url, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * InputStreamからIRNodeを生成します。
     *
     * @param in InputStream
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
	public IRNode create(InputStream in)
			throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(in, rContext);
	}

    /**
     * InputStreamからIRNodeを生成します。
     *
     * @param in InputStream
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(InputStream in, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // Stream input carries no location, so the scope's base URL is left as it was. Pass a
        // scope that already has one if the tree needs it.
        IRNode node = create(UJAXP.getDocument(in, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * InputSourceからIRNodeを生成します。
     *
     * @param is InputSource
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
	public IRNode create(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(is, rContext);
	}

    /**
     * InputSourceからIRNodeを生成します。
     *
     * @param is InputSource
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(InputSource is, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // As with the stream overload, the scope's base URL is not changed here.
        IRNode node = create(UJAXP.getDocument(is, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * ReaderからIRNodeを生成します。
     *
     * @param reader Reader
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        RContext rContext = createRContext();
        return create(reader, rContext);
    }

    /**
     * ReaderからIRNodeを生成します。
     *
     * @param reader Reader
     * @param rContext スコープ
     * @return IRNode
     * @throws IOException 入出力例外
     * @throws SAXException パースエラーが発生した場合
     * @throws ParserConfigurationException パーサーが所望の設定を実現できなかった場合
     */
    public IRNode create(Reader reader, RContext rContext)
            throws IOException, SAXException, ParserConfigurationException {
        // As with the stream overload, the scope's base URL is not changed here.
        IRNode node = create(UJAXP.getDocument(reader, 0, errorHandler, entityResolver), rContext);
        return node;
    }

    /**
     * IRNodeからIRNodeを生成します。
     *
     * @param source 元になるIRNode
     * @return IRNode
     */
    public IRNode create(IRNode source) {
        // A new scope is made here too, then the node is handed to the two-argument overload.
        RContext rContext = createRContext();
        return create(source, rContext);
    }

}
