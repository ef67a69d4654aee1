package jp.dravovio.jfc.core.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Properties;

import jp.dravovio.jfc.core.charset.Charsets;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * プロパティファイル用のユーティリティクラス。 <br/>
 * 全般的に {@link FileNotFoundException} を回避することを考慮したインタフェースとなっています。<br/>
 * {@link FileNotFoundException}を補足したい場合、クライアントは以下のように記載してください。
 * <ul>
 * <li>1:{@link PropertyUtils#load}を呼び出す</li>
 * <li>{@link PropertyUtils#load}にて{@link FileNotFoundException}が発生しない限りは
 * 何もしない</li>
 * <li>2:{@link FileNotFoundException}を補足したコードを記述する</li>
 * <li>1, 2は個別の補足になっていないことに注意してください</li>
 * </ul>
 */
public class PropertyUtils {

    /**
     * Used only to record, at debug level, the exceptions that the quiet methods suppress.
     */
    private static final Logger logger = LogManager.getLogger(PropertyUtils.class);

    /**
     * 非公開コンストラクタ
     */
    protected PropertyUtils() {

    }

    /**
     * {@link Reader}からプロパティファイルを読み込む。
     *
     * @param reader 読み込み元
     * @return 変換結果
     * @throws IOException {@link Reader}から読み込みに失敗した場合
     */
    static public Properties load(Reader reader) throws IOException {
        Properties properties = new Properties();
        properties.load(reader);
        return properties;
    }

    /**
     * 無視可能な例外を抑制しつつ、{@link Reader}からプロパティファイルを読み込む。
     *
     * @param reader 読み込み元
     * @return 変換結果
     */
    static public Properties loadQuietly(Reader reader) {
        // On any IOException this returns null, not an empty Properties, and the message is logged
        // only at debug level.
        Properties properties = null;
        try {
            properties = load(reader);
        } catch (IOException ioe) {
            logger.debug(ioe.getMessage());
        }
        return properties;
    }

    /**
     * {@link InputStream}からプロパティファイルを読み込む。<br/>
     * 文字コードはデフォルトとして、{@link Charsets#UTF8}を使用する。
     * 文字コードを指定する場合は、ラッパーしにいてください。
     *
     * @param inputstream 読み込み元
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     */
    static public Properties load(InputStream inputstream) throws IOException {
        // UTF-8 is the default here, whereas Properties.load(InputStream) itself assumes ISO
        // 8859-1.
        return load(inputstream, Charsets.UTF8.charset());
    }

    /**
     * {@link InputStream}からプロパティファイルを読み込む。
     *
     * @param inputstream 読み込み元
     * @param charset 文字セット
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     */
    static public Properties load(InputStream inputstream, Charset charset) throws IOException {
        InputStreamReader reader = null;
        Properties properties = null;
        try {
            // Wrapping the stream in a reader is what makes the charset apply, since
            // Properties.load(Reader) takes characters as given.
            reader = new InputStreamReader(inputstream, charset);
            properties = load(reader);
        } finally {
            // Closing the reader also closes the caller's stream, so the stream cannot be reused
            // after this call.
            IOUtils.closeQuietly(reader);
        }
        return properties;
    }

    /**
     * 指定のファイルからプロパティファイルを読み込む。<br/>
     * 文字コードはデフォルトとして、{@linkplain Charsets#UTF8}を使用する。
     * 文字コードを指定する場合は、ラッパーしにいてください。
     *
     * @param file {@link File}
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     * @throws FileNotFoundException ファイルが存在しない場合
     */
    static public Properties load(File file) throws IOException {
        return load(file, Charsets.UTF8.charset());
    }

    /**
     * 指定のファイルからプロパティファイルを読み込む。
     *
     * @param file {@link File}
     * @param charset 文字コード
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     * @throws FileNotFoundException ファイルが存在しない場合
     */
    static public Properties load(File file, Charset charset) throws IOException {
        FileInputStream inputstream = null;
        Properties properties = null;
        try {
            // FileInputStream throws FileNotFoundException when the file is missing, is a
            // directory or cannot be opened. The quiet variants depend on this exception.
            inputstream = new FileInputStream(file);
            properties = load(inputstream, charset);
        } finally {
            // closeQuietly accepts null, which is the case when the constructor above failed.
            IOUtils.closeQuietly(inputstream);
        }
        return properties;
    }

    /**
     * 指定のファイルからプロパティファイルを読み込む。<br/>
     * ファイルが無い場合は、nullを返す。<br/>
     * 文字コードはデフォルトとして、{@linkplain Charsets#UTF8}を使用する。
     * 文字コードを指定する場合は、ラッパーしにいてください。
     *
     * @param file {@link File}
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     */
    static public Properties loadQuietly(File file) throws IOException {
        // Only a missing file gives null; other read errors still propagate, hence the throws
        // clause.
        return loadQuietly(file, Charsets.UTF8.charset());
    }

    /**
     * 指定のファイルからプロパティファイルを読み込む。<br/>
     * ファイルが無い場合は、nullを返す。
     *
     * @param file {@link File}
     * @param charset 文字コード
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     */
    static public Properties loadQuietly(File file, Charset charset) throws IOException {
        Properties properties = null;
        try {
            // Only FileNotFoundException is suppressed here, so a missing or unopenable file
            // returns null and other IOExceptions reach the caller.
            properties = load(file, charset);
        } catch (FileNotFoundException fnfe) {
            logger.debug(fnfe.getMessage());
        }
        return properties;
    }

    /**
     * プロパティファイルを読み込む。<br/>
     * 文字コードはデフォルトとして、{@linkplain Charsets#UTF8}を使用する。
     * 文字コードを指定する場合は、ラッパーしにいてください。
     *
     * @param filePath ファイルパス
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     * @throws FileNotFoundException ファイルが存在しない場合
     */
    static public Properties load(String filePath) throws IOException {
        return load(filePath, Charsets.UTF8.charset());
    }

    /**
     * プロパティファイルを読み込む。
     *
     * @param filePath ファイルパス
     * @param charset 文字コード
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     * @throws FileNotFoundException ファイルが存在しない場合
     */
    static public Properties load(String filePath, Charset charset) throws IOException {
        // A relative path resolves against the process working directory.
        return load(new File(filePath), charset);
    }

    /**
     * プロパティファイルを読み込む。<br/>
     * ファイルが見つからない場合は、nullを返す。<br/>
     * 文字コードはデフォルトとして、{@linkplain Charsets#UTF8}を使用する。
     * 文字コードを指定する場合は、ラッパーしにいてください。
     *
     * @param filePath ファイルパス
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     */
    static public Properties loadQuietly(String filePath) throws IOException {
        return loadQuietly(filePath, Charsets.UTF8.charset());
    }

    /**
     * プロパティファイルを読み込む。<br/>
     * ファイルが見つからない場合は、nullを返す。
     *
     * @param filePath ファイルパス
     * @param charset 文字コード
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     */
    static public Properties loadQuietly(String filePath, Charset charset) throws IOException {
        return loadQuietly(new File(filePath), charset);
    }

    /**
     * リソースを読み込む。
     * 文字コードはデフォルトとして、{@linkplain Charsets#UTF8}を使用する。 
     * 文字コードを変えたい場合は {@link #loadResource(String, Charset)} を使用してください。
     *
     * @param filePath ファイルパス
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     * @throws FileNotFoundException ファイルが存在しない場合
     */
    static public Properties loadResource(String filePath) throws IOException {
        return loadResource(filePath, Charsets.UTF8.charset());
    }

    /**
     * リソースを読み込む。
     *
     * @param filePath ファイルパス
     * @param charset 文字コード
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     * @throws FileNotFoundException ファイルが存在しない場合
     */
    static public Properties loadResource(String filePath, Charset charset) throws IOException {
        InputStream inputstream = null;
        Properties properties = null;
        // The slash makes getResourceAsStream resolve from the classpath root instead of this
        // class's package; for example, "conf/a.properties" becomes "/conf/a.properties". A null
        // path is passed through unchanged, and Class.getResourceAsStream throws
        // NullPointerException for it.
        if (filePath != null && !filePath.startsWith("/")) {
            filePath = "/" + filePath;
        }

        try {
            inputstream = PropertyUtils.class.getResourceAsStream(filePath);
            // getResourceAsStream reports absence with null. Turning that into
            // FileNotFoundException lets missing resources be handled like missing files, and lets
            // loadResourceQuietly and PropertiesFactory recognise them.
            if (inputstream == null) {
                throw new FileNotFoundException(filePath);
            }

            properties = load(inputstream, charset);
        } finally {
            IOUtils.closeQuietly(inputstream);
        }
        return properties;
    }

    /**
     * リソースから無視可能な例外を抑制しつつ、プロパティファイルを読み込む。<br/>
     * 文字コードはデフォルトとして、{@linkplain Charsets#UTF8}を使用する。
     * 文字コードを指定する場合は、ラッパーしにいてください。
     *
     * @param filePath ファイルパス
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     */
    static public Properties loadResourceQuietly(String filePath) throws IOException {
        return loadResourceQuietly(filePath, Charsets.UTF8.charset());
    }

    /**
     * リソースから無視可能な例外を抑制しつつ、プロパティファイルを読み込む。
     *
     * @param filePath ファイルパス
     * @param charset 文字コード
     * @return 変換結果
     * @throws IOException {@link InputStream}から読み込みに失敗した場合
     */
    static public Properties loadResourceQuietly(String filePath, Charset charset)
            throws IOException {
        Properties properties = null;
        try {
            // A missing resource returns null; other IOExceptions propagate.
            properties = loadResource(filePath, charset);
        } catch (FileNotFoundException fnfe) {
            logger.debug(fnfe.getMessage());
        }
        return properties;
    }

    /**
     * 指定の{@link Properties}を出力する。<br/> 文字コードはデフォルトとして、{@linkplain Charsets#UTF8}を使用する。 
     * 文字コードを指定する場合は、ラッパーしにいてください。
     *
     * @param properties 対象のプロパティ
     * @param filePath ファイルパス
     * @throws IOException 書き込みの中で発生(出力先のファイルが存在しない場合など含む)
     */
    static public void store(Properties properties, String filePath) throws IOException {
        store(properties, new File(filePath), Charsets.UTF8.charset());
    }

    /**
     * 指定の{@link Properties}を出力する。
     *
     * @param properties 対象のプロパティ
     * @param filePath ファイルパス
     * @param charset 文字コード
     * @throws IOException 書き込みの中で発生(出力先のファイルが存在しない場合など含む)
     */
    static public void store(Properties properties, String filePath, Charset charset)
            throws IOException {
        store(properties, new File(filePath), charset);
    }

    /**
     * 指定の{@link Properties}を出力する。<br/> 文字コードはデフォルトとして、{@linkplain Charsets#UTF8}を使用する。 
     * 文字コードを指定する場合は、ラッパーしにいてください。
     *
     * @param properties 対象のプロパティ
     * @param file {@link File}
     * @throws IOException 書き込みの中で発生(出力先のファイルが存在しない場合など含む)
     */
    static public void store(Properties properties, File file) throws IOException {
        store(properties, file, Charsets.UTF8.charset());
    }

    /**
     * 指定の{@link Properties}を出力する。
     *
     * @param properties 対象のプロパティ
     * @param file {@link File}
     * @param charset 文字コード
     * @throws IOException 書き込みの中で発生(出力先のファイルが存在しない場合など含む)
     */
    static public void store(Properties properties, File file, Charset charset) throws IOException {
        FileOutputStream outputStream = null;
        try {
            // FileOutputStream creates or truncates the file. A missing parent directory throws
            // FileNotFoundException, and that exception propagates.
            outputStream = new FileOutputStream(file);
            store(properties, outputStream, charset);
        } finally {
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * 指定の{@link Properties}を出力する。<br/> 文字コードはデフォルトとして、{@linkplain Charsets#UTF8}を使用する。 
     * 文字コードを指定する場合は、ラッパーしにいてください。
     *
     * @param properties 対象のプロパティ
     * @param outputStream outputStream
     * @throws IOException 書き込みの中で発生(出力先が存在しない場合など含む)
     */
    static public void store(Properties properties, OutputStream outputStream) throws IOException {
        store(properties, outputStream, Charsets.UTF8.charset());
    }

    /**
     * 指定の{@link Properties}を出力する。
     *
     * @param properties 対象のプロパティ
     * @param outputStream outputStream
     * @param charset 文字コード
     * @throws IOException 書き込みの中で発生(出力先が存在しない場合など含む)
     */
    static public void store(Properties properties, OutputStream outputStream, Charset charset)
            throws IOException {
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(outputStream, charset);
            // A null comment means Properties.store writes only its date comment line before the
            // entries.
            properties.store(writer, null);
        } finally {
            // Closing the writer flushes its buffered text to the stream and also closes the
            // caller's stream.
            IOUtils.closeQuietly(writer);
        }
    }

    /**
     * プロパティを統合する。
     *
     * @param properties マージ対象のプロパティ
     * @return マージ結果
     */
    static public Properties combine(Properties... properties) {
        // This returns null when no argument is non-null, not an empty Properties. For a key
        // present in several arguments the later one wins: combine(a, b) with x=1 in a and x=2 in
        // b gives x=2.
        Properties base = null;
        // A null varargs array itself throws NullPointerException here; null elements are skipped.
        for (Properties merge : properties) {
            if (merge != null) {
                if (base == null) {
                    base = new Properties();
                }
                // putAll copies only the entries held directly by each Properties, not its
                // defaults.
                base.putAll(merge);
            }
        }
        return base;
    }
}
