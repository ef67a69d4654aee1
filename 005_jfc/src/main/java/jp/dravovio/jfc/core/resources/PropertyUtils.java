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
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * 設定クラス(Properties)に関するユーティリティクラスです。
 *
 * <p>
 * ＜本クラスにおける【Quietly】メソッドについて＞ <br />
 * I/Oに関するXxxQuietly系のメソッドは、org.apache.commons.io.IOUtilsにも準じ、
 * 一部の例外をスローせずに処理するものです。
 * 該当の例外発生時はdebugログ出力とともにnullを返します。
 * </p>
 *
 * @see org.apache.commons.io.IOUtils
 */
public class PropertyUtils {


  private static final Log logger = LogFactory
    .getLog(PropertyUtils.class);

  /**
   * Only static methods. The constructor is protected so the class can be subclassed but not
   * instantiated directly.
   */
  protected PropertyUtils() {
  }

  // *************************************************************************************************
  // load
  // *************************************************************************************************

  /**
   *
   * Readerから設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   *
   * @param reader Readerクラス
   * @return Propertiesクラス
   * @throws IOException <ul>
   *           <li>reader で読み取りを行う場合にI/Oエラーが発生</li>
   *           <li>読み取り元の文字データの形式が正しくない</li>
   *           </ul>
   */
  public static Properties load(Reader reader) throws IOException {
    Properties properties = new Properties();
    // The reader is not closed here; the caller still owns it.
    properties.load(reader);
    return properties;

  }

  /**
   *
   * 【Quietly】Readerから設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 読み込み時にIOExceptionが発生した場合、nullを返します。
   * </p>
   *
   * @param reader Readerクラス
   * @return Propertiesクラス
   */
  public static Properties loadQuietly(Reader reader) {
    Properties properties = null;
    try {
      // Any IOException gives null, including a read failure, not just a missing source.
      properties = load(reader);
    } catch (IOException ioe) {
      // Quietlyのため、スローせずにdebugに留める。
      logger.debug(ioe.getMessage());
    }
    return properties;
  }


  /**
   *
   * InputStreamから設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 文字コードは【UTF-8】ですのでご注意ください。
   * </p>
   *
   * @param inputstream InputStreamクラス
   * @return Propertiesクラス
   * @throws IOException <ul>
   *           <li>inputstream で読み取りを行う場合にI/Oエラーが発生</li>
   *           <li>読み取り元の文字データの形式が正しくない</li>
   *           </ul>
   */
  public static Properties load(InputStream inputstream) throws IOException {
    return load(inputstream, Charsets.UTF8.charset());
  }


  /**
   *
   * InputStreamから設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   *
   * @param inputstream InputStreamクラス
   * @return Propertiesクラス
   * @throws IOException <ul>
   *           <li>inputstream で読み取りを行う場合にI/Oエラーが発生</li>
   *           <li>読み取り元の文字データの形式が正しくない</li>
   *           </ul>
   */
  public static Properties load(InputStream inputstream, Charset charset) throws IOException {
    InputStreamReader reader = null;
    Properties properties = null;
    try {
      // Closing this reader also closes inputstream, so the caller's stream is closed when this
      // returns, even on failure.
      reader = new InputStreamReader(inputstream, charset);
      properties = load(reader);
    } finally {
      // closeQuietly ignores null, which covers the case where the reader constructor failed.
      IOUtils.closeQuietly(reader);
    }
    return properties;
  }


  /**
   *
   * Fileクラスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 文字コードは【UTF-8】ですのでご注意ください。
   * </p>
   *
   * @param file Fileクラス
   * @return Propertiesクラス
   * @throws IOException <ul>
   *           <li>file に対する読み込みアクセスの場合に拒否された</li>
   *           <li>file で読み取りを行う場合にI/Oエラーが発生</li>
   *           <li>読み取り元の文字データの形式が正しくない</li>
   *           </ul>
   */
  public static Properties load(File file) throws IOException {
    return load(file, Charsets.UTF8.charset());
  }


  /**
   *
   * Fileクラスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   *
   * @param file Fileクラス
   * @return Propertiesクラス
   * @throws IOException <ul>
   *           <li>file に対する読み込みアクセスの場合に拒否された</li>
   *           <li>file で読み取りを行う場合にI/Oエラーが発生</li>
   *           <li>読み取り元の文字データの形式が正しくない</li>
   *           </ul>
   */
  public static Properties load(File file, Charset charset) throws IOException {
    FileInputStream inputstream = null;
    Properties properties = null;
    try {
      // A missing or unreadable file throws FileNotFoundException here, and the quiet variants
      // rely on that.
      inputstream = new FileInputStream(file);
      properties = load(inputstream, charset);
    } finally {
      IOUtils.closeQuietly(inputstream);
    }
    return properties;
  }


  /**
   *
   * 【Quietly】Fileクラスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 該当のfileが開けない場合、nullを返します。
   * </p>
   *
   * @param file Fileクラス
   * @return Propertiesクラス
   * @throws IOException file で読み取りを行う場合にI/Oエラーが発生
   */
  public static Properties loadQuietly(File file) throws IOException {
    return loadQuietly(file, Charsets.UTF8.charset());
  }


  /**
   *
   * 【Quietly】Fileクラスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 該当のfileが開けない場合、nullを返します。
   * </p>
   *
   * @param file Fileクラス
   * @return Propertiesクラス
   * @throws IOException file で読み取りを行う場合にI/Oエラーが発生
   */
  public static Properties loadQuietly(File file, Charset charset) throws IOException {
    Properties properties = null;
    // Only FileNotFoundException gives null. Other IOExceptions still reach the caller.
    try {
      properties = load(file, charset);
    } catch (FileNotFoundException fnfe) {
      // Quietlyのため、スローせずにdebugに留める。
      logger.debug(fnfe.getMessage());
    }
    return properties;
  }


  /**
   *
   * ファイルパスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   *
   * @param filePath ファイルパス名
   * @return Propertiesクラス
   * @throws IOException <ul>
   *           <li>filePath に対する読み込みアクセスの場合に拒否された</li>
   *           <li>filePath で読み取りを行う場合にI/Oエラーが発生</li>
   *           <li>読み取り元の文字データの形式が正しくない</li>
   *           </ul>
   */
  public static Properties load(String filePath) throws IOException {
    return load(filePath, Charsets.UTF8.charset());
  }


  /**
   *
   * ファイルパスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   *
   * @param filePath ファイルパス名
   * @return Propertiesクラス
   * @throws IOException <ul>
   *           <li>filePath に対する読み込みアクセスの場合に拒否された</li>
   *           <li>filePath で読み取りを行う場合にI/Oエラーが発生</li>
   *           <li>読み取り元の文字データの形式が正しくない</li>
   *           </ul>
   */
  public static Properties load(String filePath, Charset charset) throws IOException {
    // A relative path is resolved against the working directory, not the classpath.
    return load(new File(filePath), charset);
  }


  /**
   *
   * 【Quietly】ファイルパスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 該当のfileが開けない場合、nullを返します。
   * </p>
   *
   * @param filePath ファイルパス名
   * @return Propertiesクラス
   * @throws IOException filePath で読み取りを行う場合にI/Oエラーが発生
   */
  public static Properties loadQuietly(String filePath) throws IOException {
    return loadQuietly(filePath, Charsets.UTF8.charset());
  }


  /**
   *
   * 【Quietly】ファイルパスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 該当のfileが開けない場合、nullを返します。
   * </p>
   *
   * @param filePath ファイルパス名
   * @return Propertiesクラス
   * @throws IOException filePath で読み取りを行う場合にI/Oエラーが発生
   */
  public static Properties loadQuietly(String filePath, Charset charset) throws IOException {
    return loadQuietly(new File(filePath), charset);
  }


  /**
   *
   * リソースのクラスパスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 存在しない場合等はFileNotFoundExceptionがスローされます。
   * </p>
   *
   * @param filePath リソースのクラスパス名
   * @return Propertiesクラス
   * @throws IOException <ul>
   *           <li>該当のリソースが存在しない場合。</li>
   *           <li>filePath で読み取りを行う場合にI/Oエラーが発生</li>
   *           <li>読み取り元の文字データの形式が正しくない</li>
   *           </ul>
   */
  public static Properties loadResource(String filePath) throws IOException {
    return loadResource(filePath, Charsets.UTF8.charset());
  }


  /**
   *
   * リソースのクラスパスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 存在しない場合等はFileNotFoundExceptionがスローされます。
   * </p>
   *
   * @param filePath リソースのクラスパス名
   * @return Propertiesクラス
   * @throws IOException <ul>
   *           <li>該当のリソースが存在しない場合。</li>
   *           <li>filePath で読み取りを行う場合にI/Oエラーが発生</li>
   *           <li>読み取り元の文字データの形式が正しくない</li>
   *           </ul>
   */
  public static Properties loadResource(String filePath, Charset charset) throws IOException {
    InputStream inputstream = null;
    Properties properties = null;

    // 先頭に/がなければ付与する
    if (filePath != null && !filePath.startsWith("/")) {
      // Without the leading "/", getResourceAsStream would resolve relative to this class's
      // package. For example, "app.properties" becomes "/app.properties", which is looked up at
      // the classpath root.
      filePath = "/" + filePath;
    }

    try {
      inputstream = PropertyUtils.class.getResourceAsStream(filePath);
      // A missing resource gives null rather than an exception. It is turned into
      // FileNotFoundException so callers can tell "missing" apart from other I/O errors.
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
   *
   * 【Quietly】リソースのクラスパスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 該当のリソースが存在しない場合、nullを返し、Fileパスを指定した場合でも同様にnullを返します。
   * <p>
   * リソースパスが先頭/で始まらない場合、/を先頭に付与します。
   * </p>
   *
   * @param filePath 設定ファイル名
   * @return Propertiesクラス
   * @throws IOException filePath で読み取りを行う場合にI/Oエラーが発生
   */
  public static Properties loadResourceQuietly(String filePath) throws IOException {
    return loadResourceQuietly(filePath, Charsets.UTF8.charset());
  }


  /**
   *
   * 【Quietly】リソースのクラスパスを元に設定クラス(Properties)の読み込みを行い、Propertiesを新規生成します。
   * <p>
   * 該当のリソースが存在しない場合、nullを返し、Fileパスを指定した場合でも同様にnullを返します。
   * <p>
   * リソースパスが先頭/で始まらない場合、/を先頭に付与します。
   * </p>
   *
   * @param filePath 設定ファイル名
   * @return Propertiesクラス
   * @throws IOException filePath で読み取りを行う場合にI/Oエラーが発生
   */
  public static Properties loadResourceQuietly(String filePath, Charset charset) throws IOException {
    // A missing resource gives null, but a read or format failure still throws.
    Properties properties = null;
    try {
      properties = loadResource(filePath, charset);
    } catch (FileNotFoundException fnfe) {
      // Quietlyのため、スローせずにdebugに留める。
      logger.debug(fnfe.getMessage());
    }
    return properties;
  }


  // *************************************************************************************************
  // store
  // *************************************************************************************************

  /**
   *
   * 設定クラス(Properties)をファイルへ保存します。
   *
   * @param properties Propertiesクラス
   * @param filePath ファイルパス
   * @throws IOException ファイルを開く時にエラーが発生した場合
   */
  public static void store(Properties properties, String filePath) throws IOException {
    store(properties, new File(filePath), Charsets.UTF8.charset());
  }

  public static void store(Properties properties, String filePath, Charset charset) throws IOException {
    store(properties, new File(filePath), charset);
  }


  /**
   *
   * 設定クラス(Properties)をファイルへ保存します。
   *
   * @param properties Propertiesクラス
   * @param file Fileクラス
   * @throws IOException ファイルを開く時にエラーが発生した場合
   */
  public static void store(Properties properties, File file) throws IOException {
    store(properties, file, Charsets.UTF8.charset());
  }

  /**
   *
   * 設定クラス(Properties)をファイルへ保存します。
   *
   * @param properties Propertiesクラス
   * @param file Fileクラス
   * @throws IOException ファイルを開く時にエラーが発生した場合
   */
  public static void store(Properties properties, File file, Charset charset) throws IOException {
    FileOutputStream outputStream = null;
    try {
      // FileOutputStream creates the file or truncates an existing one before anything is written.
      outputStream = new FileOutputStream(file);
      store(properties, outputStream, charset);
    } finally {
      IOUtils.closeQuietly(outputStream);
    }
  }


  /**
   *
   * 設定クラス(Properties)を出力ストリームへ保存します。
   *
   * @param properties Propertiesクラス
   * @param outputStream 出力ストリーム
   * @throws IOException 書き込み時にエラーが発生した場合
   */
  public static void store(Properties properties, OutputStream outputStream) throws IOException {
    store(properties, outputStream, Charsets.UTF8.charset());
  }


  /**
   *
   * 設定クラス(Properties)を出力ストリームへ保存します。
   *
   * @param properties Propertiesクラス
   * @param outputStream 出力ストリーム
   * @throws IOException 書き込み時にエラーが発生した場合
   */
  public static void store(Properties properties, OutputStream outputStream, Charset charset) throws IOException {
    OutputStreamWriter writer = null;
    try {
      writer = new OutputStreamWriter(outputStream, charset);
      properties.store(writer, null);
    } finally {
      // Closing the writer also closes the caller's outputStream.
      IOUtils.closeQuietly(writer);
    }

  }


// *************************************************************************************************
// combine
// *************************************************************************************************

  public static Properties combine(Properties... properties) {
    Properties base = null;
    // Null entries are skipped. Later arguments override earlier ones: for example, {x=1}, null,
    // {x=2} gives {x=2}.
    for(Properties merge : properties) {
      if(merge != null) {
        if(base == null){
          base = new Properties();
        }
        // putAll copies only each object's own entries, not its defaults.
        base.putAll(merge);
      }
    }
    // Returns null when there are no arguments or all of them are null. Otherwise it returns a new
    // object and the inputs are left unchanged.
    return base;
  }
}
