package jp.dravovio.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;

/**
 * ディレクトリ＋サブディレクトリをハンドリングするクラス.
 * 
 */
@Deprecated
public class FileDirectory {

  private static final boolean debug = false;

  protected static Category logcat
      = Category.getInstance(FileDirectory.class.getName());

  /**
   * MessageFormat pattern; {0} takes the path string.
   */
  private static final String NotDirectoryMessage = "対象パスにディレクトリ以外のパスが指定されてます。 file:{0}";
  
  /**
   * ファイル
   */
  File dirpath;

  /**
   * リストMap
   */
  private Map srcmap;

  /**
   * ディレクトリを含めるかどうか （コンストラクターで設定）
   */
  private boolean includeDirectoryRecursiveFileList;

  /**
   * 親ディレクトリを含めるかどうか
   */
  private boolean includeParentDirectory;

  /**
   * テストメイン
   * 
   * @param argv
   * @throws IOException
   */
  public static void main(String argv[]) throws IOException {
    new FileDirectory(new File(argv[0]), true, false);
  }

  /**
   * コンストラクター
   * 
   * @param dirpath ディレクトリパス
   * @throws IOException IO例外
   */
  public FileDirectory(final String dirpath) throws IOException {
    this(new File(dirpath));
  }

  /**
   * コンストラクター
   * 
   * @param dirpath ディレクトリパス
   * @param includeDirectoryRecursiveFileList サブディクトリーの配列作成時にディレクトリも同時に取得したい場合に
   *        true 指定
   * @param includeParentDirectory サブディクトリーを配列作成時に、その親ディレクトリの文字列も含む場合は
   *        true 指定。 false ならディレクトリ名のみの名前を配列に取得する。
   * @exception IOException IO例外
   */
  public FileDirectory(final String dirpath,
                       final boolean includeDirectoryRecursiveFileList,
                       final boolean includeParentDirectory) throws IOException {
    this(new File(dirpath), includeDirectoryRecursiveFileList,
        includeParentDirectory);
  }

  /**
   * コンストラクター
   * @param dirpath ディレクトリパス
   * @throws IOException IO例外
   */
  public FileDirectory(final File dirpath) throws IOException {
    this(dirpath, true, false);
  }

  /**
   * コンストラクター
   * @param dirpath ディレクトリパス
   * @param includeDirectoryRecursiveFileList サブディクトリーの配列作成時にディレクトリも同時に取得したい場合に
   *        true 指定
   * @param includeParentDirectory サブディクトリーを配列作成時に、その親ディレクトリの文字列も含む場合は
   *        true 指定。 false ならディレクトリ名のみの名前を配列に取得する。
   * @exception IOException IO例外
   */
  public FileDirectory(final File dirpath,
                       final boolean includeDirectoryRecursiveFileList,
                       final boolean includeParentDirectory) throws IOException {
    // Rejects anything that is not an existing directory, so every instance starts from a
    // directory.
    if ( !dirpath.isDirectory()) {
      Object[] oa = new Object[] {dirpath.toString()};
      String msg = new MessageFormat(NotDirectoryMessage).format(oa);
      throw new IOException(msg);
    }
    this.dirpath = dirpath;
    this.includeDirectoryRecursiveFileList = includeDirectoryRecursiveFileList;
    this.includeParentDirectory = includeParentDirectory;
  }

  /**
   * ファイルを取得
   * <p>
   * 注意:<br>
   * ディレクトリのファイル処理を担っている関係上、設定しているファイルがディレクトリでない場合、文字列比較はでき
   * ますが、subdirectory以外の処理の場合は動きません。 指定しているファイルがディレクトリであることチェックして
   * from利用した方がいいです。
   * @return ファイル
   */
  public File getFile() {
    return this.dirpath;
  }

  /**
   * ディレクトリからファイルディレクトリを作成
   * @param file ベースのファイル
   * @return 新しいファイルディレクトリ
   * @exception IOException IO例外
   */
  public FileDirectory createFileDirectory(final File file) throws IOException {
    // Built with the defaults, then given this instance's flags so the whole tree is listed the
    // same way.
    FileDirectory dir = new FileDirectory(file);
    dir.includeDirectoryRecursiveFileList = isIncludeDirectoryRecursiveFileList();
    dir.includeParentDirectory = isIncludeParentDirectory();
    return dir;
  }

  /**
   * サブディクトリーの配列作成時にディレクトリも同時に取得したいかの取得(def:true)
   * @return サブディクトリーの配列作成時にディレクトリも同時に取得したいかの取得
   */
  public boolean isIncludeDirectoryRecursiveFileList() {
    return this.includeDirectoryRecursiveFileList;
  }

  /**
   * サブディクトリーを配列作成時に、その親ディレクトリの文字列も含むかを取得(def:false)
   * @return サブディクトリーを配列作成時に、その親ディレクトリの文字列も含むかを取得
   */
  public boolean isIncludeParentDirectory() {
    return this.includeParentDirectory;
  }

  /**
   * 指定ディレクトリ以下の全ファイルの相対パス文字列の配列（ディレクトリも含んでいます）を
   * 作成します。
   * @return ベースのディレクトリ以下の、サブディレクトリを含めたファイルを配列にして返します。
   * @exception IOException IO例外
   */
  public File[] listRecursiveFiles() throws IOException {
    return listRecursiveFiles(null);
  }

  /**
   * 指定ディレクトリ以下の全ファイルの相対パス配列作成
   * @param filter ファイルフィルター
   * @return ベースのディレクトリ以下の、サブディレクトリを含めたファイルを配列にして返します。
   * @exception IOException IO例外
   */
  public File[] listRecursiveFiles(final FileFilter filter) throws IOException {
    List list = listRecursiveFileList(filter);
    if (list == null) return null;
    File[] files = (File[]) list.toArray(new File[0]);
    list.clear();
    return files;
  }

  /**
   * 指定ディレクトリ以下の全ファイルの相対パス文字列のリスト（ディレクトリも含んでいます）を作成します。
   * @return ベースのディレクトリ以下の、サブディレクトリを含めたファイルをリストにして返します。
   * @exception IOException IO例外
   */
  public List listRecursiveFileList() throws IOException {
    return listRecursiveFileList(null);
  }

  /**
   * 指定ディレクトリ以下の全ファイルの相対パス配列作成
   * @param filter ファイルフィルター
   * @return ベースのディレクトリ以下の、サブディレクトリを含めたファイルを配列にして返します。
   * @exception IOException IO例外
   */
  public List listRecursiveFileList(final FileFilter filter) throws IOException {
    // The filter also decides which subdirectories are entered. null means the base cannot be
    // listed.
    File[] files = getFile().listFiles(filter);
    if (files == null) {
      logcat.info("path is not directory. file:" + getFile().toString());
      return null;
    }
    int dirpathstrlen1 = getFile().toString().length() + 1;
    LinkedList filelist = new LinkedList();
    int len = files.length;
    for (int i = 0; i < len; i++) {
      File abfile = files[i];
      File file;
      // With includeParentDirectory the full File is kept; otherwise only the name, relative to
      // this directory.
      if (isIncludeParentDirectory()) {
        file = abfile;
      } else {
        file = new File(abfile.getName());
      }
      if (abfile.isDirectory()) {
        // A directory's own entry comes before its contents.
        if (this.isIncludeDirectoryRecursiveFileList()) {
          filelist.add(file);
        }
        // A directory that resolves to this directory or one of its ancestors is not entered.
        String abpath = abfile.getCanonicalPath();
        String herepath = getFile().getCanonicalPath();
        String abprefix = abpath.endsWith(File.separator) ? abpath : abpath + File.separator;
        if (herepath.equals(abpath) || herepath.startsWith(abprefix)) {
          continue;
        }
        List list = createFileDirectory(abfile).listRecursiveFileList(filter);
        // A subdirectory that cannot be listed contributes no entries.
        if (list == null) {
          continue;
        }
        if (isIncludeParentDirectory()) {
          filelist.addAll(list);
        } else {
          // Child paths are relative to the child directory, so its name is put in front: "b.txt"
          // under "a" becomes "a/b.txt", with the platform separator.
          Iterator j = list.iterator();
          while (j.hasNext()) {
            String childfilepath = ((File) j.next()).toString();
            filelist.add(new File(file, childfilepath));
          }
        }
        list.clear();
      } else {
        filelist.add(file);
      }
    }
    return filelist;
  }

  // ベースからの相対ファイル名をキーにした比較用マップを作成
  private Map createCompareDirectoryMap(final FileFilter filter)
      throws IOException {
    List filelist = listRecursiveFileList(filter);
    if (filelist == null) {
      Object[] oa = {getFile().toString()};
      String msg = new MessageFormat(NotDirectoryMessage).format(oa);
      throw new IOException(msg);
    }
    HashMap map = new HashMap();
    // Keys are paths relative to the base. With full paths, base "/d/src" (length 6) and file
    // "/d/src/a/b.txt" give substring(7) = "a/b.txt".
    String parentfilename = getFile().getCanonicalPath();
    int parentfilenamelen1 = parentfilename.length() + 1;
    for (Iterator i = filelist.iterator(); i.hasNext();) {
      File file = (File) i.next();
      String filename;
      if (isIncludeParentDirectory()) {
        filename = file.getCanonicalPath();
        // Canonical paths resolve links, so an entry whose real path lies outside the base is
        // logged and skipped.
        if ( !filename.startsWith(parentfilename)) {
          logcat.info("wrong filename. file:" + filename + " parent:" + parentfilename);
          continue;
        }
        // A path no longer than base plus separator would leave an empty key.
        if (filename.length() <= parentfilenamelen1) {
          logcat.info("wrong filename length.  file:" + filename + " parent:" + parentfilename);
          continue;
        }
        filename = filename.substring(parentfilenamelen1);
      } else {
        // Relative mode: the key is the listed relative path, and the value is rebuilt as a File
        // under the base so lastModified reads the real file.
        filename = file.toString();
        file = new File(getFile(), file.toString());
      }
      map.put(filename, file);
    }
    filelist.clear();
    return map;
  }

  /**
   * 比較用のマップ作成初期化.<br/>
   * 特に明示的に行う必要はない。<br/>
   * compareFileDirectory が初めて呼ばれた時に比較マップを作るので。
   * 
   * 
   * @throws IOException
   */
  public void initCompareFileDirectory() throws IOException {
    initCompareFileDirectory(null);
  }

  /**
   * 比較用マップの作成時のみ指定できるFilter 最初のものがそのまま比較用マップの対象となる
   * 
   * 特に明示的に行う必要はない。<br/>
   * compareFileDirectory が初めて呼ばれた時に比較マップを作るので。<br/>
   * つまり、別にFilterを指定して行わないと、compareFileDirectory*.
   * を行った時にはnullのfilterが使われてしまう。<br/>
   * 
   * @param filter ファイルフィルタ
   * @throws IOException IO例外
   */
  public void initCompareFileDirectory(final FileFilter filter)
      throws IOException {
    // The filter given here is the only one used for the cached map; later compare calls ignore
    // their own filter for this side.
    clear(); // 以前のデータを消す
    srcmap = createCompareDirectoryMap(filter);
  }

  /**
   * データクリア.<br/>
   * 内部的に持っている比較マップなどをクリアする。
   * compareFileDirectory*を行えばまた大きなメモリーが必要となる。
   * 
   */
  public void clear() {
    if (srcmap != null) {
      srcmap.clear();
      srcmap = null;
    }
  }

  /**
   * 両方のディレクトリの比較を行う（ファイル名と更新日時）<br/>
   * 
   * @param dstdir 比較先のディレクトリ
   * @param srcupdatefile 比較元(this)の更新日時が新しいファイル名
   * @param dstupdatefile 比較先(dstdir)の更新日時が新しいファイル名
   * @param noupdatefile 比較元と比較先で更新日時が同じファイル名
   * @param removefile dstdir (比較先)にあるがsrcdir (比較元)にない
   * @param createfile srcdir (比較元)にあるがdstdir(比較先)にない
   * @throws IOException
   */
  public void compareFileDirectory(final File dstdir,
                                   final List srcupdatefile,
                                   final List dstupdatefile,
                                   final List noupdatefile,
                                   final List removefile,
                                   final List createfile)
      throws IOException {
    compareFileDirectory(dstdir, srcupdatefile, dstupdatefile, noupdatefile,
        removefile, createfile, null);
  }

  /**
   * 比較
   * @param dstdir 比較先のディレクトリ
   * @param srcupdatefile 比較元(this)の更新日時が新しいファイル名
   * @param dstupdatefile 比較先(dstdir)の更新日時が新しいファイル名
   * @param noupdatefile 比較元と比較先で更新日時が同じファイル名
   * @param removefile dstdir (比較先)にあるがsrcdir (比較元)にない
   * @param createfile srcdir (比較元)にあるがdstdir(比較先)にない
   * @param filter ファイルの絞り込み ((この時、 initCompareFileDirectory
   * のfilterとあわせて共通項だけが比較されます)
   * @throws IOException IO例外
   */
  public void compareFileDirectory(final File dstdir,
                                   final List srcupdatefile,
                                   final List dstupdatefile,
                                   final List noupdatefile,
                                   final List removefile,
                                   final List createfile,
                                   final FileFilter filter)
      throws IOException {
    // The destination is opened with the default flags (directories listed, relative names),
    // whatever this instance's flags are.
    FileDirectory filedir = new FileDirectory(dstdir);
    compareFileDirectory(filedir, srcupdatefile, dstupdatefile, noupdatefile,
        removefile, createfile, filter);
  }

  /**
   * 比較<br/>
   * 
   * @param dstdir 比較先のディレクトリ(1つだけの時)
   * @param srcupdatefile 比較元(this)の更新日時が新しいファイル名
   * @param dstupdatefile 比較先(dstdir)の更新日時が新しいファイル名
   * @param noupdatefile 比較元と比較先で更新日時が同じファイル名
   * @param removefile dstdir (比較先)にあるがsrcdir (比較元)にない
   * @param createfile srcdir (比較元)にあるがdstdir(比較先)にない
   * @throws IOException
   */
  public void compareFileDirectory(final FileDirectory dstdir,
                                   final List srcupdatefile, 
                                   final List dstupdatefile,
                                   final List noupdatefile,
                                   final List removefile,
                                   final List createfile)
      throws IOException {
    compareFileDirectory(dstdir, srcupdatefile, dstupdatefile, noupdatefile,
        removefile, createfile, null);
  }

  /**
   * 比較
   * 
   * @param dstdir 比較先のディレクトリ
   * @param srcupdatefile 比較元(this)の更新日時が新しいファイル名
   * @param dstupdatefile 比較先(dstdir)の更新日時が新しいファイル名
   * @param noupdatefile 比較元と比較先で更新日時が同じファイル名
   * @param removefile dstdir (比較先)にあるがsrcdir (比較元)にない
   * @param createfile srcdir (比較元)にあるがdstdir(比較先)にない
   * @param filter ファイルの絞り込み((この時、 initCompareFileDirectory
   *        のfilterとあわせて共通項だけが比較されます)
   * @throws IOException IO例外
   */
  public void compareFileDirectory(final FileDirectory dstdir,
                                   final List srcupdatefile, 
                                   final List dstupdatefile,
                                   final List noupdatefile, 
                                   final List removefile,
                                   final List createfile, 
                                   final FileFilter filter)
      throws IOException {
    Map srcmap;
    // Without a cached map, one is built with this call's filter and cleared at the end.
    if (this.srcmap == null) {
      srcmap = createCompareDirectoryMap(filter);
    } else {
      srcmap = this.srcmap;
    }
    Map dstmap;
    // A cached map on dstdir is copied because matched keys are removed below, which leaves the
    // cached one intact.
    if (dstdir.srcmap == null) {
      dstmap = dstdir.createCompareDirectoryMap(filter);
    } else {
      // ベースとなる比較ディレクトリ上のマップは削除する必要があるので
      // 新しく作成
      dstmap = new HashMap(dstdir.srcmap);
    }
    // srcmap のディレクトリ表によって処理。
    Set set = srcmap.keySet();
    for (Iterator i = set.iterator(); i.hasNext();) {
      String filename = (String) i.next();
      File srcfile = (File) srcmap.get(filename);
      File dstfile = (File) dstmap.get(filename);
      // The lists receive String keys, not Files. Any list may be null to skip that category.
      if (dstfile == null) {
        if (createfile != null) createfile.add(filename);
        continue;
      }
      // Removing matched keys leaves only the names that exist just in the destination.
      dstmap.remove(filename);
      long srctime = srcfile.lastModified();
      long dsttime = dstfile.lastModified();
      // Classified by lastModified alone; equal times, including 0 on both sides when neither time
      // can be read, count as no update.
      if (srctime > dsttime) {
        if (srcupdatefile != null) srcupdatefile.add(filename);
      } else if (srctime < dsttime) {
        if (dstupdatefile != null) dstupdatefile.add(filename);
      } else {
        if (noupdatefile != null) noupdatefile.add(filename);
      }
    }
    if (removefile != null) removefile.addAll(dstmap.keySet());
    dstmap.clear();
    // A cached map on this instance is kept for the next comparison.
    if (this.srcmap == null) srcmap.clear();
  }

}
