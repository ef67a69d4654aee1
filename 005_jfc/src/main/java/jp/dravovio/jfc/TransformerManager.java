/*
 * Singleton that compiles XSLT files into Templates and caches one entry per path, recompiling
 * when the file's modification time is newer than the cached one. The first caller after a compile
 * gets the Transformer built at compile time; later cache hits get a fresh Transformer from the
 * cached Templates. The same instance holds a SAX error handler and entity resolver. DTDs are
 * resolved from an accessible local file, then from resources registered by file name, and
 * otherwise from empty input. Other entities come only from registered resources.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * XSLTファイルから生成したTransformerをキャッシュして提供するシングルトン
 */
public class TransformerManager
{
//  シングルトンインスタンス
    private static TransformerManager _instance = null;

//  XSLTテンプレートをキャッシュするMap
    private Map transformerMap = new HashMap();
    private static final Logger logger = Logger.getLogger(TransformerManager.class.getName());

//  コンストラクタ
    private TransformerManager()
        {}

//  TransformerManagerのインスタンスを取得
    public static synchronized TransformerManager getInstance()
    {
        // Lazy creation is guarded by the synchronized method, so only one instance is made.
        if (_instance == null){
            _instance = new TransformerManager();
        }
        return _instance;
    }

//  Transformerを生成
    public Transformer getTransformer(String path)
    {
//      現在のファイルの更新日附を取得
        File file = new File(path);
        // lastModified returns 0 for a missing file, so a cached entry, whose time is at least 0,
        // keeps being served after its file is deleted.
        long now = file.lastModified();

//      内部的に保持するXSLテンプレートの日附を取得
        XTransformer xtransformer;
        // The map is locked only around get and put, so two threads may compile the same stale
        // file at once; the last put wins.
        synchronized(transformerMap){
            xtransformer = (XTransformer) transformerMap.get(path);
        }

//      内部的に保持するXSLテンプレートが最新であればそれを返す
        if ((xtransformer != null) && (xtransformer.time >= now))
            return newTransformer(xtransformer);

//      Transformerを新規に作成
        xtransformer = new XTransformer();
        Source xsltSrc = new StreamSource(file);

        TransformerFactory transformerFactory = TransformerFactory.newInstance();

        try{
//          テンプレートからTransformerを生成して保持する
            xtransformer.templates = transformerFactory.newTemplates(xsltSrc);
            // A Transformer is built alongside the Templates and returned only to this caller;
            // cached hits use newTransformer because one Transformer object should not be shared
            // between threads.
            xtransformer.transformer = xtransformer.templates.newTransformer();
            xtransformer.time = now;
        }
        catch(TransformerConfigurationException e){
            logger.debug(e.getMessage());
            if (logger.isDebugEnabled()){
                e.printStackTrace();
            }
            // On a compile error the old map entry, if any, is left in place, so the next call
            // tries to compile again.
            return null;
        }

//      内部的にキャッシュするMapに保持
        synchronized(transformerMap){
            transformerMap.put(path, xtransformer);
        }

        // Only this caller receives this Transformer instance; later callers get new ones.
        return xtransformer.transformer;
    }

    private Transformer newTransformer(XTransformer xtransformer){
        try{
            // Cached Templates produce a new Transformer per call; a configuration error yields
            // null, as in getTransformer.
            return xtransformer.templates.newTransformer();
        }catch(TransformerConfigurationException e){
            logger.debug(e.getMessage());
            return null;
        }
    }

//  キャッシュするXSLテンプレートのデータ構造
    static class XTransformer {
        /**
         * Holds the file's lastModified at compile time and is compared with the current value to
         * decide whether to recompile.
         */
        long time;         // XSLテンプレートの最終更新日
        Transformer transformer;   // transformerオブジェクト
        Templates templates;
    }

//      ------------------------------------------------------- error/entity handler

    private ErrorHandler errorHandler;
    private EntityResolver entityResolver;

//      エラーハンドラーを返す
    public ErrorHandler getErrorHandler()
    {
        // Created lazily on first use unless setErrorHandler supplied one.
        if (errorHandler == null)
            errorHandler = new DefaultErrorHandler();
        return errorHandler;
    }

//      エンティティーリゾルバーを返す
    public EntityResolver getEntityResolver()
    {
        if (entityResolver == null)
            entityResolver = new DefaultEntityResolver();
        return entityResolver;
    }

//      ErrorHandler の実装クラス
    static class DefaultErrorHandler implements ErrorHandler{
        public void error(SAXParseException e){
            System.err.print("error : ");
            System.err.println(e.getMessage());
        }

        public void fatalError(SAXParseException e){
            System.err.print("fatal error : ");
            System.err.println(e.getMessage());
        }

        public void warning(SAXParseException e){
            System.err.print("warning : ");
            System.err.println(e.getMessage());
        }
    }

//      Entity Resolver
    class DefaultEntityResolver implements EntityResolver{
        public InputSource resolveEntity(String publicId, String systemId){
            // Only system ids ending in ".dtd" may resolve to a local file or to empty input.
            if (systemId.endsWith(".dtd")){
//              パスが直接登録されている場合
                if (canAccess(systemId)){
                    // An existing local file or file URL is handed to the parser as is.
                    return new InputSource(systemId);

//              リソースが登録されている場合
                }else{
                    URL url = TransformerManager.this.getEntityResource(systemId);
                    if (url != null){
                        return new InputSource(url.toExternalForm());

//              ダミーのEntityのみ返す
                    }else{
                        // An unregistered DTD resolves to empty content, so the parser reads no
                        // external DTD for it.
                        StringReader reader = new StringReader("");
                        return new InputSource(reader);
                    }
                }

//          Schemaの場合は systemId が URLのはず
            }else{
                URL url = TransformerManager.this.getEntityResource(systemId);
                if (url != null){
                    return new InputSource(url.toExternalForm());

//              指定されたSchemaが登録されていない場合
                }else{
                    // Returning null tells the SAX parser to use its default resolution for this
                    // entity.
                    return null;
                }
            }
        }
    }

    String adjustURI(String uri){
        try{
            URL url = makeURL(uri);
            // Plain paths become file URLs, and strings that already parse as URLs keep their
            // form.
            return url.toExternalForm();
        }catch (MalformedURLException murle){
            return uri;
        }
    }

    URL makeURL(String uri) throws MalformedURLException{
        URL url;
        try{
            // A string that is not a valid URL is treated as a file path, e.g. "conf/a.dtd"
            // becomes a file URL.
            url = new URL(uri);
            return url;
        }catch(MalformedURLException murle){
            File file = new File(uri);
            return file.toURL();
        }
    }

    boolean isURL(String uri){
        try{
            new URL(uri);
            return true;
        }catch (MalformedURLException murle){
            return false;
        }
    }

//      indicate URI is accessible
    boolean canAccess(String uri){
        try{
            //  url intepretation
            URL url = makeURL(uri);

            //  only FileProtocol can access
            if (! "file".equals(url.getProtocol())){
                return false;
            }

            //  absolute path
            String fileName = url.getFile();
            try{
                // The URI path decodes escapes such as "%20" to a space so the File check sees the
                // real name; if the URI cannot be built, the raw file part is used.
                String decoded = url.toURI().getPath();
                if (decoded != null) fileName = decoded;
            }catch(URISyntaxException use){
                // keep the raw file part
            }

            return new File(fileName).exists();
        }catch(IOException ioe){
            return false;
        }
    }

    public void setErrorHandler(ErrorHandler handler)
        { errorHandler = handler; }
    public void setEntityResolver(EntityResolver resolver)
        { entityResolver = resolver; }

    private Map entityMap;
    /**
     * Entries are looked up by the last segment of the system id, so they must be registered under
     * a bare file name such as "a.dtd" to be found.
     */
    public void setEntityResource(String systemId, URL resource){
        if (entityMap == null){
            entityMap = new HashMap();
        }
        entityMap.put(systemId, resource);
    }

    public URL getEntityResource(String systemId){
        if (entityMap == null) return null;

//      ファイル名(最後のデリミタ以降)を取り出す
        String filename = _getFilename(systemId);
        return (URL) entityMap.get(filename);
    }

    private String _getFilename(String pathname){
        // Only "/" is treated as a delimiter, so a system id containing backslashes is looked up
        // whole.
        int index = pathname.lastIndexOf("/");
        if (index == -1) return pathname;
        return pathname.substring(index+1);
    }


}
