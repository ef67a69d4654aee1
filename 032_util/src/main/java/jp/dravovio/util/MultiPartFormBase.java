/*
 * Holds the parsed result of one multipart/form-data request and the rules for writing its
 * uploaded files to disk, while a subclass does the parsing in readLocal. read resets the error
 * flag, then clears every collection and runs readLocal while holding all six collection locks.
 * The protected helpers check the count limits, append values to the shared maps and lists, and
 * copy an upload to a file whose path getFilename picks by applying the accept lists, collision
 * renaming and a directory-containment check. The getters read the collections afterwards, and
 * those that lock always take contentsMap before any list, the same order read and clear use.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * multipart/form-data データ解析用クラスの基底クラスです.<br>
 * <br>
 * このクラス自体は抽象クラスとなっており、プログラムは
 * <pre>
 * MultiPartForm hoge = create();
 * </pre>
 * のようにインスタンスを生成してください.<br>
 * 生成されるのはApache Commons FileUploadを使用する実装クラスです.<br>
 * <br>
 */
public abstract class MultiPartFormBase extends MultiPartForm {

  //■Static変数定義

  private static Logger logger = LogManager.getLogger(MultiPartFormBase.class);

 static protected final String UnknownParameterNameHeader =  "unknown";


  //■インスタンス変数定義

  private File currentdir;

  /**
   * Stored File objects are built from this value as given, so a relative directory here makes
   * returned files relative as well; getFilename resolves it against currentdir only for the
   * actual write.
   */
  private File savedir;

  private boolean isFilenameIgnoreCase;

  private String[] acceptfilenameList;

  private String[] acceptfileextList;

  /**
   * Cache of acceptfilenameList, upper-cased when isFilenameIgnoreCase is set; each setter that
   * changes its inputs resets it to null so the next check rebuilds it.
   */
  private HashSet<String> saveFilenameList;

  /**
   * Cache of acceptfileextList, upper-cased only in ignore-case mode and otherwise the very same
   * array; it is reset alongside saveFilenameList.
   */
  private String[] saveFileExtensionList;

  /**
   * Maps each parameter name to its values in arrival order, Strings for text parts and Files for
   * saved uploads, possibly mixed under one name; arrays are replaced rather than grown in place,
   * so every stored array has at least one element.
   */
  private HashMap<String, Object[]> contentsMap = new HashMap<>();

  /**
   * Every name passed to storeParamname, in order and with repeats; getParameterList returns a
   * copy of it.
   */
  private ArrayList<String> paramnamelist = new ArrayList<>();

  /**
   * Gets one entry per stored file, so a name repeats once per upload under it; its size is the
   * running file count that checkMaxFileNum compares.
   */
  private ArrayList<String> fileparamnamelist = new ArrayList<>();

  /**
   * Gets one entry per stored text value, repeats included, so its size is the text count that
   * checkMaxTextNum compares.
   */
  private ArrayList<String> textparamnamelist = new ArrayList<>();

  /**
   * Parallel to receivefilenameMap: index i in either array belongs to the i-th storeFileValue
   * call for that name.
   */
  private HashMap<String, String[]> srcfilenameMap = new HashMap<>();

  private HashMap<String, String[]> receivefilenameMap = new HashMap<>();

  private int MaxFileNum = 1;

  private int MaxTextNum = 1;

  /**
   * 100 * 1024 * 1024 is 104,857,600 bytes; no method shown here reads this field except its
   * getter, as saveFile takes its own limit argument.
   */
  private long MaxFileSize = 100 * 1024 * 1024; // 100MB

  private boolean useTempFile = false;

  private String tempFilePrefix = "__multi";

  private String tempFileSuffix = null;

  private boolean keepSuffix = false;

  private boolean overrideFilename = false;

  private String defaultCharEncoding = null;

  private boolean isReadError = false;

  private boolean isConvertAsciiFilename = true;


  //■コンストラクタ


  public static MultiPartForm create() {
    // Returns a new instance of the subclass named here, typed as MultiPartForm.
    return new MultiPartFormImpl_FileUpload();
  }


  public MultiPartFormBase() {
  }


  //■公開インスタンスメソッド (getter / setter)

  /**
   * 保存ディレクトリの場所を相対参照にする場合、その基準となるディレクトリを指定します.<br>
   * （これを指定すると保存先ディレクトリが絶対パスでない場合、<br>
   * ここで指定したディレクトリを基準にファイルを保存します. メソッドgetAbsoluteFileContentsで戻されるFileは
   * この場合このディレクトリを基準としたパスとして戻されます.）.<br>
   * nullを指定した場合基準ディレクトリは使用しません.<br>
   * デフォルトは基準ディレクトリを使用しません（従ってsavedirが相対指定だと相対指定のファイルが戻されます）.<br>
   *
   * @param currentdir 保存ディレクトリの指定方法が相対の場合それをもとめるための基準ディレクトリ
   */
  public void setCurrentDirectory(File currentdir) {
    this.currentdir = currentdir;
  }

  /**
   * 現在指定されている、保存可能ファイルの存在する基準ディレクトリを返します.<br>
   *
   * @return 保存ディレクトリの指定方法が相対の場合それをもとめるための基準ディレクトリ.未設定の場合はnullが
   *         戻ります.
   */
  public File getCurrentDirectory() {
    return currentdir;
  }

  /**
   * 保存可能ファイルの存在するフォルダを設定します.<br>
   * メソッドgetFileContentsで戻されるFileはここで設定されたディレクトリ＋保存ファイル名となります.<br>
   * デフォルトは保存フォルダを指定しません（null）.<br>
   *
   * @param savedir
   *          ファイルを保存するディレクトリ（絶対パスもしくは相対パスで指定可）
   */
  public void setSaveDirectory(File savedir) {
    this.savedir = savedir;
  }

  /**
   * 保存可能ファイルの存在するフォルダを取得します.<br>
   * 保存フォルダが指定されていない場合はnullが戻されます.<br>
   *
   * @return
   *          ファイルを保存するディレクトリ（絶対パスもしくは相対パスで指定可）
   */
  public File getSaveDirectory() {
    return savedir;
  }

  /**
   * ファイル名, ファイル名拡張子を比較するときに大文字と小文字を無視するかを切り替えます.<br>
   * デフォルトはfalse.<br>
   * <br>
   * @param ignoreCase
   *          ファイル名の大文字と小文字を区別しない場合にはtrueを設定
   */
  public void setFilenameIgnoreCase(boolean ignoreCase) {
    isFilenameIgnoreCase = ignoreCase;
    // Both caches were built under the old case rule, so they are dropped and rebuilt on the next
    // isAcceptSave.
    saveFilenameList = null;
    saveFileExtensionList = null;
  }

  /**
   * ファイル名, ファイル名拡張子を比較するときに大文字と小文字を無視するかを取得します.<br>
   * デフォルトはfalse.<br>
   * <br>
   * @return
   *          ignoreCase
   *          ファイル名の大文字と小文字を区別しない場合にはtrue
   */
  public boolean isFilenameIgnoreCase() {
    return isFilenameIgnoreCase;
  }


  /**
   * 保存可能ファイル名リストを設定します.<br>
   *
   * @param filenameList
   *          ファイル名リスト（"hogehoge.txt"などの形）
   */
  public void setAcceptFilenameList(String[] filenameList) {
    this.acceptfilenameList = filenameList;
    // Only the name cache depends on this list; the extension cache stays valid.
    saveFilenameList = null;
  }

  /**
   * 保存可能ファイル名リストを取得します.<br>
   *
   * @return
   *          acceptfilenameList
   *          ファイル名リスト（"hogehoge.txt"などの形）
   */
  public String[] setAcceptFilenameList() {
    // Despite the name this reads the list back; it returns the stored array as set, not the
    // cached upper-case copy.
    return this.acceptfilenameList;
  }

  /**
   * 保存可能ファイル拡張子リストを設定します.<br>
   *
   * @param fileextList
   *          ファイル拡張子リスト（"jpg","txt"など.ピリオドを含まない)
   */
  public void setAcceptFileExtensionList(String[] fileextList) {
    this.acceptfileextList = fileextList;
    saveFileExtensionList = null;
  }

  /**
   * 保存可能ファイル拡張子リストを取得します.<br>
   *
   * @return
   *        fileextList
   *        ファイル拡張子リスト（"jpg","txt"など.ピリオドを含まない)
   */
  public String[] setAcceptFileExtensionList() {
    return this.acceptfileextList;
  }


  //■内部インスタンスメソッド

  private HashSet<String> createSaveFilenameList() {
    // Returns the cached set when present; with no accept list it returns null every time, which
    // isAcceptSave reads as "no name restriction".
    HashSet<String> _saveFilenameList = saveFilenameList;
    if (_saveFilenameList != null) {
      return _saveFilenameList;
    }
    if (acceptfilenameList == null) {
      _saveFilenameList = null;
      saveFilenameList = null;
      return _saveFilenameList;
    }
    int len = acceptfilenameList.length;
    _saveFilenameList = new HashSet<>();
    for (int i = 0; i < len; ++i) {
      String filename;
      if (isFilenameIgnoreCase) {
        // Names are upper-cased here so that isAcceptSave, which also upper-cases the incoming
        // name, compares like with like.
        filename = acceptfilenameList[i].toUpperCase();
      } else {
        filename = acceptfilenameList[i];
      }
      _saveFilenameList.add(filename);
    }
    saveFilenameList = _saveFilenameList;
    return _saveFilenameList;
  }

  private String[] createSaveFileExtensionList() {
    String[] _saveFileExtensionList = saveFileExtensionList;
    if (_saveFileExtensionList != null) {
      return _saveFileExtensionList;
    }
    // Without ignore-case the accept array itself serves as the cache, so later changes to that
    // caller-owned array show up in checks.
    if (!isFilenameIgnoreCase || acceptfileextList == null) {
      _saveFileExtensionList = acceptfileextList;
      saveFileExtensionList = acceptfileextList;
      return _saveFileExtensionList;
    }
    int len = acceptfileextList.length;
    _saveFileExtensionList = new String[len];
    for (int i = 0; i < len; ++i) {
      _saveFileExtensionList[i] = acceptfileextList[i].toUpperCase();
    }
    saveFileExtensionList = _saveFileExtensionList;
    return _saveFileExtensionList;
  }


  /**
   * 保存可能ファイル名リスト、保存可能ファイル拡張子リストがともに未設定の場合は保存を許可します.<br>
   * それ以外はファイル名リストに含まれるか、拡張子リストのいずれかで終わる場合に許可します.<br>
   */
  protected boolean isAcceptSave(String filename) {
    // Each check rebuilds the caches only if a setter cleared them since the last call.
    HashSet<String> saveFilenameList = createSaveFilenameList();
    String[] saveFileExtensionList = createSaveFileExtensionList();
    String cmpfilename;
    if (isFilenameIgnoreCase) {
      cmpfilename = filename.toUpperCase();
    } else {
      cmpfilename = filename;
    }
    boolean isSave = false;
    // Both lists unset means no restriction at all; setting either one turns on filtering, so a
    // name then passes only through the set or through an extension.
    if (saveFilenameList == null && saveFileExtensionList == null) {
      isSave = true;
    } else if (saveFilenameList != null
        && saveFilenameList.contains(cmpfilename)) {
      isSave = true;
    } else if (saveFileExtensionList != null) {
      int len = saveFileExtensionList.length;
      for (int i = 0; i < len; ++i) {
        String ext = saveFileExtensionList[i];
        // This is a plain string suffix test with no dot added: with ignore-case and ext "jpg",
        // "photo.JPG" becomes "PHOTO.JPG", ends with "JPG" and is accepted.
        if (cmpfilename.endsWith(ext)) {
          isSave = true;
          break;
        }
      }
    }
    return isSave;
  }


  /**
   * 通信のなかで最大何ファイルまでのアップロードを許可するか数字でせっていします。
   * （これを越えたらattributeをstoreFileValueしない）.<br>
   * 制限しない場合は負の値をセットします.<br>
   * デフォルトは 1.
   *
   * @param num
   *          最大数
   */
  public void setMaxFileNum(int num) {
    // A negative value removes the limit and zero rejects every file, per the comparison in
    // checkMaxFileNum.
    MaxFileNum = num;
  }

  /**
   * 通信のなかで最大何ファイルまでのアップロードを許可するか数字を取得します。
   * （これを越えたらattributeをstoreFileValueしない）.<br>
   * 制限しない場合は負の値をセットします.<br>
   * デフォルトは 1.
   *
   * @return
   *          最大数
   */
  public int getMaxFileNum() {
    return MaxFileNum;
  }

  /**
   * 通信のなかで最大何個までのPOSTデータを許可するか(文字列も含めて)
   * 数字でせっていします。（これを越えたらattributeをstoreTextValueしない）.<br>
   * 制限しない場合は負の値をセットします.<br>
   * デフォルトは 1.
   *
   * @param num
   *          最大数
   */
  public void setMaxTextNum(int num) {
    // A negative value removes the limit and zero rejects every text part, per the comparison in
    // checkMaxTextNum.
    MaxTextNum = num;
  }

  /**
   * 通信のなかで最大何個までのPOSTデータを許可するか(文字列も含めて)
   * 数字を取得します。（これを越えたらattributeをstoreTextValueしない）.<br>
   * 制限しない場合は負の値をセットします.<br>
   * デフォルトは 1.
   *
   * @return
   *          最大数
   */
  public int getMaxTextNum() {
    return MaxTextNum;
  }

  /**
   * 各ファイルの最大ファイルサイズ（バイト数）を指定する.<br>
   * デフォルトは 100 * 1024 * 1024 (100MB)<br>
   *
   * @param num
   *          最大ファイルサイズ
   */
  public void setMaxFileSize(long num) {
    MaxFileSize = num;
  }

  /**
   * 各ファイルの最大ファイルサイズ（バイト数）を取得する.<br>
   * デフォルトは 100 * 1024 * 1024 (100MB)<br>
   * @return
   *          最大ファイルサイズ
   */
  public long getMaxFileSize() {
    return MaxFileSize;
  }

  /**
   * テキストのエンコーディングを指定する.<br>
   * 引数なしのreadで使用される.<br>
   * デフォルト = 未使用<br>
   *
   * @param encoding
   *          エンコード
   */
  @Override
  public void setDefaultCharEncoding(String encoding) {
    // A null value is passed straight on to readLocal by the one-argument read.
    defaultCharEncoding = encoding;
  }

  /**
   * readの前提で、テキストのエンコーディングを取得する.<br>
   * 通常状態では指定する必要はない<br>
   * デフォルト = 未使用<br>
   *
   * @return
   *          エンコード
   */
  public String getDefaultCharEncoding() {
    return defaultCharEncoding;
  }

  /**
   * 保存ファイルをテンポラリファイルとして作成するかを設定する.<br>
   * デフォルトfalse<br>
   * @param useTempFile
   *            useTempFile
   */
  public void setUseTempFile(boolean useTempFile) {
      // When true, getFilename ignores the original name for the path and skips renaming and the
      // containment check, using File.createTempFile instead.
      this.useTempFile = useTempFile;
  }

  public boolean isUseTempFile() {
      return useTempFile;
  }

  /**
   * テンポラリファイルに元のファイル名のサフィックスを残す.<br>
   * デフォルトfalse<br>
   * @param keepSuffix
   *            keepSuffix
   */
  public void setKeepSuffix(boolean keepSuffix) {
      // Only takes effect with useTempFile; the original extension then replaces tempFileSuffix.
      this.keepSuffix = keepSuffix;
  }

  public boolean isKeepSuffix() {
      return keepSuffix;
  }

  /**
   * 同名のファイルが存在する場合に上書きする.<br>
   * デフォルトfalse<br>
   * @param overrideFilename
   *            overrideFilename
   */
  public void setOverrideFilename(boolean overrideFilename) {
      // Only takes effect without temp files; when false an existing name gets a numeric suffix
      // instead.
      this.overrideFilename = overrideFilename;
  }

  public boolean isOverrideFilename() {
      return overrideFilename;
  }

  /**
   * テンポラリファイルのプレフィックスを設定する.<br>
   * @param tempFilePrefix
   *            tempFilePrefix
   */
  public void setTempFilePrefix(String tempFilePrefix) {
      this.tempFilePrefix = tempFilePrefix;
  }

  public String getTempFilePrefix() {
      return tempFilePrefix;
  }

  /**
   * テンポラリファイルのサフィックスを設定する.<br>
   * @param tempFileSuffix
   *            tempFileSuffix
   */
  public void setTempFileSuffix(String tempFileSuffix) {
      // A null suffix makes File.createTempFile fall back to ".tmp".
      this.tempFileSuffix = tempFileSuffix;
  }

  public String getTempFileSuffix() {
      return tempFileSuffix;
  }

  /**
   * ASCII以外のアップロードファイル名をAsciiに変換します.<br>
   * @param isConvertAsciiFilename
   *            isConvertAsciiFilename
   */
  public void setConvertAsciiFilename(boolean isConvertAsciiFilename) {
      // Defaults to true, so getFilename converts the name before the accept checks; accept lists
      // must therefore match the converted form.
      this.isConvertAsciiFilename = isConvertAsciiFilename;
  }

  public boolean isConvertAsciiFilename() {
      return isConvertAsciiFilename;
  }

  /**
   * 割り当てられたテキストの出現順最初を返します.<br>
   *
   * @return テキスト
   */
  @Override
  public String getText() {
    String text;
    // Uses the first text name in arrival order, then the first String stored under it, skipping
    // any File under the same name.
    List<String> pnamelist = textparamnamelist;
    Object[] oa = null;
    synchronized (contentsMap) {
      synchronized (pnamelist) {
        if (pnamelist.size() > 0) {
          oa = contentsMap.get(pnamelist.get(0));
        }
      }
    }
    if (oa == null) {
      return null;
    }
    for (int i = 0; i < oa.length; ++i) {
      if (oa[i] instanceof String) {
        text = (String) oa[i];
        return text;
      }
    }
    // Reached when the first text name holds only Files, which happens when a file part shared
    // that name.
    text = null;
    return text;
  }

  /**
   * 割り当てられたファイルの出現順最初を返します.<br>
   *
   * @return ファイル
   */
  @Override
  public File getFile() {
    File file;
    // Mirrors getText: first file name in arrival order, then the first File under it.
    List<String> pnamelist = fileparamnamelist;
    Object[] oa = null;
    synchronized (contentsMap) {
      synchronized (pnamelist) {
        if (pnamelist.size() > 0) {
          oa = contentsMap.get(pnamelist.get(0));
        }
      }
    }
    if (oa == null) {
      return null;
    }
    for (int i = 0; i < oa.length; ++i) {
      if (oa[i] instanceof File) {
        file = (File) oa[i];
        return file;
      }
    }
    file = null;
    return file;
  }

  /**
   * 割り当てられたテキストの出現順の全リスト(type=file以外)を返します.<br>
   *
   * @return テキストリスト
   */
  @Override
  public List<String> getTextList() {
    List<String> list;
    List<String> pnamelist = textparamnamelist;
    synchronized (contentsMap) {
      synchronized (pnamelist) {
        list = new ArrayList<>(pnamelist.size());
        HashSet<String> seen = new HashSet<>();
        Iterator<String> i = pnamelist.iterator();
        while (i.hasNext()) {
          String pname = i.next();
          // The list holds one entry per value, so a name sent twice appears twice; without this
          // check its values would be added twice.
          if (!seen.add(pname)) {
            continue;
          }
          Object[] oa = contentsMap.get(pname);
          // Only Strings are collected, so Files filed under a text name are left out.
          for (int j = 0; j < oa.length; ++j) {
            if (oa[j] instanceof String) {
              list.add((String) oa[j]);
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * 割り当てられたファイルの出現順の全リスト(type=file)を返します.<br>
   *
   * @return ファイルリスト
   */
  @Override
  public List<File> getFileList() {
    List<File> list;
    List<String> pnamelist = fileparamnamelist;
    synchronized (contentsMap) {
      synchronized (pnamelist) {
        list = new ArrayList<>(pnamelist.size());
        HashSet<String> seen = new HashSet<>();
        Iterator<String> i = pnamelist.iterator();
        while (i.hasNext()) {
          String pname = i.next();
          // Same de-duplication as getTextList, since storeFileValue adds the name once per file.
          if (!seen.add(pname)) {
            continue;
          }
          Object[] oa = contentsMap.get(pname);
          for (int j = 0; j < oa.length; ++j) {
            if (oa[j] instanceof File) {
              list.add((File) oa[j]);
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * 割り当てられたすべてのコンテンツを返します(HashMap&lt;String,Object[]>).<br>
   * この戻り値はcloneなので戻り値のmapを変更してもなんら影響はないことに注意.<br>
   * Objects[]の内容はtypeがfileの場合はFile、それ以外はStringが
   * 出現順に並んで格納される.<br>
   *
   * @return コンテンツHashMap
   */
  @Override
  public Map<String, Object[]> getContentsListMap() {
    Map<String, Object[]> map;
    synchronized (contentsMap) {
      // Copies only the map; each Object[] is shared with the internal map, though the store
      // methods never write into an existing array.
      map = new HashMap<>(contentsMap);
    }
    return map;
  }

  /**
   * 割り当てられたすべてのコンテンツを返します(HashMap&lt;String,Object).<br>
   * この戻り値はcloneなので戻り値のmapを変更してもなんら影響はないことに注意.<br>
   * Objects[]の内容はtypeがfileの場合はJavaのFile、それ以外はStringと
   * して、各パラメータの最初の値が割り当てられます.<br>
   *
   * @return コンテンツHashMap
   */
  @Override
  public Map<String, Object> getContentsMap() {
    Map<String, Object> cmap;
    synchronized (contentsMap) {
      cmap = new HashMap<>();
      Iterator<String> i = contentsMap.keySet().iterator();
      while (i.hasNext()) {
        String key = i.next();
        Object[] oa = contentsMap.get(key);
        // Safe to take index 0 because stored arrays are never empty; the value may be a String or
        // a File.
        cmap.put(key, oa[0]);
      }
    }
    return cmap;
  }

  /**
   * contentListのファイルが複数ある場合にはその最初の値のファイルを返します.<br>
   * type=fileのcontentが無い場合にはnullが戻されます.<br>
   * （複数ファイルが存在する場合はそれをすべて取得するメソッドgetContentsListでObject[]をもとめます）.<br>
   * 戻されるFileは「保存ディレクトリ」＋「戻りファイル名」となります.<br>
   *
   * @param paramname パラメータ名
   * @return File
   */
  @Override
  public File getFileContents(String paramname) {
    File file;
    // Looks up one parameter and returns its first File, skipping any text stored under the same
    // name.
    Object[] oa = getContentsList(paramname);
    if (oa == null) {
      return null;
    }
    for (int i = 0; i < oa.length; ++i) {
      if (oa[i] instanceof File) {
        file = (File) oa[i];
        return file;
      }
    }
    file = null;
    return file;
  }

  /**
   * getFileContentsと同じファイルですが、それが相対パスの場合は基準ディレクトリを付加して返します.<br>
   * 例えば保存ディレクトリ＝tmpで基準ディレクトリ＝c:/my directoryの場合、保存ファイル名がhogehoge.txtだった場合
   * ここで戻されるJavaのFileオブジェクトは
   * c:/my directory/tmp/hogehoge.txtとなります。一方基準ディレクトリ＝nullの場合は保存ディレクトリ/保存ファイル名、つまりは相対パスが戻されます.<br>
   * 割り当てられたファイルの出現順最初を返します.<br>
   *
   *
   * @param paramname パラメータ名
   * @return Fileオブジェクト
   */
  @Override
  public File getAbsoluteFileContents(String paramname) {
      File file = getFileContents(paramname);
      // A null currentdir makes new File(null, path) equal new File(path), so the result stays
      // relative as the Javadoc describes.
      if (file != null && !file.isAbsolute()) {
          file = new File(getCurrentDirectory(), file.toString());
      }
      return file;
  }

  /**
   * 割り当てられたファイルなり、テキストなりの内容を指定したパラメータの値を配列として返します.<br>
   * 内容はtypeがfileの場合はFile、それ以外はStringになります.<br>
   *
   * @param paramname パラメータ名
   * @return ContentsListのStringもしくはFile
   */
  @Override
  public Object[] getContentsList(String paramname) {
    Object[] os;
    synchronized (contentsMap) {
      // Returns the internal array itself, not a copy.
      os = contentsMap.get(paramname);
    }
    return os;
  }

  /**
   * 割り当てられたファイルなり、テキストなりの内容を指定したパラメータの出現最初の値を返します.<br>
   * 内容はtypeがfileの場合はFile、それ以外はStringになります.<br>
   *
   * @param paramname パラメータ名
   * @return ContentsListのStringもしくはFile
   */
  @Override
  public Object getContents(String paramname) {
    Object[] oa = getContentsList(paramname);
    if (oa == null) {
      return null;
    } else {
      // The first value in arrival order, which may be text or a file.
      return oa[0];
    }
  }

  /**
   * 割り当てられたファイルなどが複数あった場合にFilename attributeを配列で返します.<br>
   *
   * @param paramname パラメータ名
   * @return Filename attributeの値
   */
  @Override
  public String[] getSrcFilenameList(String paramname) {
    // Returns the stored array unlocked and uncopied; index i matches the i-th stored file of that
    // name.
    return srcfilenameMap.get(paramname);
  }

  /**
   * 割り当てられたファイルの最初の値のFilename attributeを返します.<br>
   *
   * @param paramname パラメータ名
   * @return Filename attributeの値
   */
  @Override
  public String getSrcFilename(String paramname) {
    String[] sa = getSrcFilenameList(paramname);
    if (sa == null) {
      return null;
    } else {
      // Null when no file was stored under the name, even if text was.
      return sa[0];
    }
  }

  /**
   * 割り当てられたファイルが複数ある場合にその実際のファイル名を配列で返します.<br>
   *
   * @param paramname パラメータ名
   * @return 保存ファイル名
   */
  @Override
  public String[] getReceiveFilenameList(String paramname) {
    return receivefilenameMap.get(paramname);
  }

  /**
   * 保存ディレクトリを含まないfile名のみ返します.<br>
   * 割り当てられたファイルの出現順最初を返します.<br>
   *
   *
   * @param paramname パラメータ名
   * @return 保存ファイル名
   */
  @Override
  public String getReceiveFilename(String paramname) {
      String[] sa = getReceiveFilenameList(paramname);
      if (sa == null) {
          return null;
      } else {
          // The name as written to disk after renaming or temp-file creation, without the
          // directory.
          return sa[0];
      }
  }

  /**
   * 割り当てられたテキストの出現順最初を返します.<br>
   * getTextの別名+paramnameで指定した特定のPOSTパラメータ.<br>
   * type=file以外を対象とする.<br>
   *
   * @param paramname パラメータ名
   * @return テキスト
   */
  @Override
  public String getTextContents(String paramname) {
      // Like getText but for a named parameter: the first String, skipping any File.
      Object[] oa = getContentsList(paramname);
      if (oa == null) {
          return null;
      }
      for (int i = 0; i < oa.length; ++i) {
          if (oa[i] instanceof String) {
              return (String) oa[i];
          }
      }
      return null;
  }

  /**
   * 割り当てられたパラメータ名の出現順リストを返します.<br>
   *
   * @return パラメータ名リスト
   */
  @Override
  public List<String> getParameterList() {
      List<String> list;
      synchronized (paramnamelist) {
          // Copied under the lock so callers can iterate while a later read clears the original.
          list = new ArrayList<>(paramnamelist);
      }
      return list;
  }

  public void clear() {
    // Takes every lock in the same order as read, so it can run inside read without deadlock, the
    // monitors being reentrant.
    synchronized (contentsMap) {
      synchronized (paramnamelist) {
        synchronized (fileparamnamelist) {
          synchronized (textparamnamelist) {
            synchronized (srcfilenameMap) {
              synchronized (receivefilenameMap) {
                contentsMap.clear();
                paramnamelist.clear();
                fileparamnamelist.clear();
                textparamnamelist.clear();
                srcfilenameMap.clear();
                receivefilenameMap.clear();
              }
            }
          }
        }
      }
    }
  }

  /**
   * アップロードしたファイルを削除します.<br>
   *
   */
  public void deleteAllFiles() {
    synchronized (contentsMap) {
      Iterator<Object[]> i = contentsMap.values().iterator();
      while (i.hasNext()) {
        Object[] values = i.next();
        for (int j = 0; j < values.length; j++) {
          Object value = values[j];
          if (value != null && value instanceof File) {
            File file = (File)value;
            // Stored files carry the unresolved save directory, so a relative one is rebuilt
            // against currentdir as getFilename did when writing; with currentdir null the path
            // stays relative.
            if (!file.isAbsolute() && getSaveDirectory() != null) {
              file = new File(getCurrentDirectory(), file.toString());
            }
            if (file.delete() == false) {
              logger.debug("failed to delete " + file);
            }
            // Logged even after a failed delete, right after the failure message.
            logger.debug("delete " + file);
          }
        }
      }
    }
  }

  /**
   * マルチパート形式かどうかを調べる.
   * @param httpreq HttpServletRequest
   * @return マルチパート形式の場合はtrueが返ります.
   */
  abstract public boolean isMultipartContent(HttpServletRequest httpreq);

  /**
   * リクエストデータを解析して本マルチパートのオブジェクトにセットします.<br>
   * @param request HttpServletRequest
   * @param charenc エンコード
   */
  abstract protected void readLocal(HttpServletRequest request, String charenc)  throws Exception, IOException ;

  /**
   * リクエストデータを解析して本マルチパートのオブジェクトにセットします.<br>
   * @param request HttpServletRequest
   */
  @Override
  public void read(HttpServletRequest request) throws Exception, IOException {
    // Uses the default encoding, null when it was never set.
    read(request, getDefaultCharEncoding());
  }

  /**
   * リクエストデータを解析して本マルチパートのオブジェクトにセットします.<br>
   * @param request HttpServletRequest
   * @param charenc エンコード
   */
  @Override
  public void read(HttpServletRequest request, String charenc) throws Exception, IOException {
    // Reset first so the flag reflects only this call; it stays true after a failure until the
    // next read.
    setReadError(false);
    try {
      synchronized (contentsMap) {
        synchronized (paramnamelist) {
          synchronized (fileparamnamelist) {
            synchronized (textparamnamelist) {
              synchronized (srcfilenameMap) {
                synchronized (receivefilenameMap) {
                  // Clearing and parsing under all locks means the locking getters never see a
                  // half-filled result; clear re-enters the monitors already held.
                  clear();
                  readLocal(request, charenc);
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      if ( logger.isDebugEnabled()) {
        logger.debug("read error", e);
      }
      setReadError(true);
      // The exception is rethrown after logging, and any data readLocal stored before failing is
      // kept.
      throw e;
    }
  }

  protected boolean checkMaxTextNum() {
    // True while one more text value fits: with the default limit 1, size 0 passes and after one
    // stored value size 1 fails.
    return (getMaxTextNum() < 0 || textparamnamelist.size() < getMaxTextNum());
  }

  protected boolean checkMaxFileNum() {
    // Same rule for files, counted as entries in fileparamnamelist.
    return (getMaxFileNum() < 0 || fileparamnamelist.size() < getMaxFileNum());
  }

  protected void storeParamname(String paramname) {
    // Only this list is touched, so the name is not counted in either limit check.
    paramnamelist.add(paramname);
  }

  protected void storeTextValue(String paramname, String value) {
    // The name is logged once per value, which is what the count limit and the de-duplication in
    // getTextList rely on.
    textparamnamelist.add(paramname);
    Object[] oa = contentsMap.get(paramname);
    Object[] newoa;
    if (oa == null) {
      newoa = new Object[] { value };
    } else {
      int oalen = oa.length;
      // Grows by copying into a new array one slot longer, so arrays earlier handed out by
      // getContentsList are never changed.
      newoa = new Object[oalen + 1];
      System.arraycopy(oa, 0, newoa, 0, oalen);
      newoa[oalen] = value;
    }
    contentsMap.put(paramname, newoa);
    return;
  }

  protected void storeFileValue(String paramname, String filename, String srcfilename, File file) {
    // The name is recorded once per file, so each upload counts against MaxFileNum.
    fileparamnamelist.add(paramname);
    Object[] oa = contentsMap.get(paramname);
    Object[] newoa;
    if (oa == null) {
      newoa = new Object[] { file };
    } else {
      int oalen = oa.length;
      newoa = new Object[oalen + 1];
      System.arraycopy(oa, 0, newoa, 0, oalen);
      newoa[oalen] = file;
    }
    contentsMap.put(paramname, newoa);
    // The source and received name arrays grow in step with each call, so their indexes line up
    // with each other.
    String[] sa = srcfilenameMap.get(paramname);
    String[] newsa;
    if (sa == null) {
      newsa = new String[] { srcfilename };
    } else {
      int salen = sa.length;
      newsa = new String[salen + 1];
      System.arraycopy(sa, 0, newsa, 0, salen);
      newsa[salen] = srcfilename;
    }
    srcfilenameMap.put(paramname, newsa);
    sa = receivefilenameMap.get(paramname);
    if (sa == null) {
      newsa = new String[] { filename };
    } else {
      int salen = sa.length;
      newsa = new String[salen + 1];
      System.arraycopy(sa, 0, newsa, 0, salen);
      newsa[salen] = filename;
    }
    receivefilenameMap.put(paramname, newsa);
    return;
  }

  /**
   * リクエストデータの各ファイルデータを実際にファイル保存します.<br>
   * @param filename ファイル名
   * @param istream InputStream
   * @param maxFileSize 最大サイズ
   * @param isRemoveOverMaxFileSize サイズ超過で保存しない.
   * @return 戻りファイルオプジェクト（保存しなかった場合はnull）
   */
  protected File saveFile(String filename, InputStream istream, long maxFileSize, boolean isRemoveOverMaxFileSize) throws Exception {
    // A null here means the name failed the accept lists or left the save directory, and nothing
    // is written.
    File dstfile = getFilename(filename);
    if (dstfile == null) {
        return null;
    }
    File returndir = getSaveDirectory();
    File returnfile;
    if (returndir != null) {
        // The returned File keeps the save directory as configured, possibly relative, while
        // dstfile is the resolved path actually written; with no save directory the two are the
        // same.
        returnfile = new File(returndir, dstfile.getName());
    } else {
        returnfile = dstfile;
    }
    logger.debug("save filename = " + dstfile.getName());
    boolean isSuccess;
    try {
        // The copy is capped at the given size; a false result is acted on below only when the
        // caller asks for removal.
        isSuccess = FileCopy.copyFile(istream, dstfile, maxFileSize);
    } catch (IOException e) {
      // A failed copy may leave a partial file, so it is deleted before the exception is rethrown.
      if (dstfile.delete() == false) {
        logger.debug("failed to delete(1) " + dstfile);
      }
      throw e;
    }
    // With the flag off, a copy that returned false is kept and its File is still returned.
    if (!isSuccess && isRemoveOverMaxFileSize) {
      if (dstfile.delete() == false) {
        logger.debug("failed to delete(2) " + dstfile);
      }
      return null;
    }
    logger.debug("return filename = " + returnfile.getName());
    return returnfile;
  }

  /**
   * 保存先のファイルを決定します.<br>
   * 保存が許可されないファイル名の場合はnullを返します.<br>
   * @param filename ファイル名
   * @return 戻りファイルオプジェクト
   */
  @Override
  public File getFilename(String filename) throws IOException {
    if (isConvertAsciiFilename()) {
      // Conversion happens before the accept check, so the lists are tested against the converted
      // name.
      filename = AsciiFilenameUtilities.encodeString(filename);
    }
    logger.debug("check filename = " + filename);
    if (!isAcceptSave(filename)) {
      return null;
    }
    File savedir = getSaveDirectory();
    if (savedir != null) {
      // Resolves a relative save directory against currentdir only for writing; stored Files keep
      // the unresolved form.
      if (!savedir.isAbsolute()) {
        File currentdir = getCurrentDirectory();
        if (currentdir != null) {
          savedir = new File(currentdir, savedir.toString());
        }
      }
      if (!savedir.exists()) {
        // A failed mkdirs is only logged; the later file creation or copy then fails on its own.
        boolean isSuccess = savedir.mkdirs();
        if (!isSuccess) {
          logger.debug("failed to mkdir, savedir=" + savedir);
        }
      }
    }
    //suffixを取得
    String tempfile_suffix = null;
    String suffix = null;
    if (filename.indexOf(".") >= 0) {
      suffix = StringUtil.lastToken(filename, ".");
    }
    if (suffix == null || suffix.length() == 0) {
        suffix = null;
    } else {
        // The suffix is normalized to start with a dot, so for "report.pdf" it is ".pdf" either
        // way, and its length can be cut off the name below.
        if (suffix.charAt(0) != '.') {
            suffix = "." + suffix;
        }
    }
    if (isKeepSuffix()) {
        tempfile_suffix = suffix;
    } else {
        tempfile_suffix = getTempFileSuffix();
    }
    File dstfile;
    if (isUseTempFile()) {
        // A null savedir makes File.createTempFile use the system temporary directory.
        dstfile = File.createTempFile(getTempFilePrefix(), tempfile_suffix, savedir);
    } else {
        if (savedir != null) {
            dstfile = new File(savedir, filename);
        } else {
            dstfile = new File(filename);
        }

        boolean exists = dstfile.exists();
        if (exists && !isOverrideFilename()) {
            int count = 1;
            String _filename = null;
            if (suffix != null) {
              // For "a.txt" with suffix ".txt" this gives "a", so candidates become "a_1.txt",
              // "a_2.txt" and so on.
              _filename = filename.substring(0, filename.length() - suffix.length());
            } else {
              _filename = filename;
            }
            String _filename0;
            // Probes counts from 1 upward until a free name turns up; another writer could still
            // create that name before the copy.
            do {
              _filename0 = _filename + "_" + count + (suffix != null ? suffix : "");
              if (savedir != null) {
                dstfile = new File(savedir, _filename0);
              } else {
                dstfile = new File(_filename0);
              }
              ++count;
              exists = dstfile.exists();
            } while (exists);
        }
        // Rejects names that normalize to outside the save directory, or to the directory itself,
        // such as "../x" or ".".
        if (!isInsideDirectory(savedir, dstfile)) {
            return null;
        }
    }
    return dstfile;
  }

  private static boolean isInsideDirectory(File dir, File file) {
    // With no save directory the base is the current working directory, the same place new
    // File(filename) resolves to.
    Path base = (dir != null ? dir : new File("")).getAbsoluteFile().toPath().normalize();
    Path target = file.getAbsoluteFile().toPath().normalize();
    // Both paths are made absolute and normalized first, so ".." segments are removed before the
    // prefix test; startsWith compares whole path elements, so "/up" does not contain "/upload".
    return !target.equals(base) && target.startsWith(base);
  }

  @Override
  public boolean isReadError() {
      // True only when the most recent read threw.
      return isReadError;
  }

  protected void setReadError(boolean isReadError) {
      this.isReadError = isReadError;
  }

}
