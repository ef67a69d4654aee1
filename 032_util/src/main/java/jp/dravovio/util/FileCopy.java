package jp.dravovio.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * ファイル処理を行うクラス
 *
 */
public class FileCopy {


  /**
   * Message texts for the IOExceptions below are looked up here by key, with the offending File or
   * path passed as an argument.
   */
  private static ResourceManager rman = ResourceManager.getInstance("util");

  /**
   * 同一ファイル名かである。
   * <p/>
   * ファイル名、ディレクトリ名の比較を行っている。
   * @param src 比較対象のファイル名
   * @param dst 比較対象のファイル名
   * @return 同じ時 true
   * @exception IOException IO例外
   * @exception SecurityException セキュリティーエラー
   *
   */
  public static boolean checkSameFile(final File src, final File dst)
    throws IOException, SecurityException {
    // A null on either side gives "not the same" rather than an exception.
    if ((src == null) || (dst == null)) return false;
    // Canonical paths resolve ".", ".." and symbolic links, so "a/../b.txt" and "b.txt" in the
    // same working directory compare equal.
    String srcCanonicalPath = src.getCanonicalPath();
    String dstCanonicalPath = dst.getCanonicalPath();
    if ((srcCanonicalPath != null)
        && (srcCanonicalPath.equals(dstCanonicalPath))) {
      return true;
    }
    return false;
  }

  /**
   * ファイルコピー
   *
   * @param src コピーするファイル名
   * @param dst コピー後のファイル名
   * @throws IOException IO 例外
   *
   */
  public static void copyFile(final File src, final File dst)
      throws IOException {
    // The input is opened first, so a missing source fails before any destination file is created
    // or truncated.
    InputStream istream = new FileInputStream(src);
    File dstfile = dst;
    // A directory destination means copying into it under the source's own name: "a.txt" copied to
    // "out" is written as "out/a.txt".
    if (dstfile.isDirectory()) {
      dstfile = new File(dstfile, src.getName());
    }
    try {
      copyFile(istream, dstfile);
    } finally {
      // Only the input is closed here; the output is opened and closed by the overload called
      // above.
      istream.close();
    }
  }

  /**
   * ファイルコピー
   *
   * @param src コピーするストリーム
   * @param dst ストリーム
   * @throws IOException IO エラー
   *
   */
  public static void copyFile(final InputStream src, final File dst)
      throws IOException {
    // Creates or truncates dst. The caller keeps ownership of src and must close it.
    OutputStream ostream = new FileOutputStream(dst);
    try {
      copyFile(src, ostream);
    } finally {
      ostream.close();
    }
  }

  /**
   * ファイルコピー
   *
   * @param src コピーするストリーム
   * @param dst ストリーム
   * @throws IOException IO エラー
   *
   */
  public static void copyFile(final InputStream src,
                              final OutputStream dst) throws IOException {
    // Copies in 1024-byte chunks until end of stream. Neither stream is closed or flushed here;
    // both stay owned by the caller.
    try {
      byte[] buf = new byte[1024];
      int len;
      while ((len = src.read(buf)) != -1) {
        dst.write(buf, 0, len);
      }
    } catch (IOException ioe) {
      throw ioe;
    }
  }

  /**
   * ファイルコピー
   *
   * @param src コピーするストリーム
   * @param dst ストリーム
   * @return true ならコピーOK。サイズオーバーしていた場合などOKでない時は false
   * @param size 0 以上の場合、このサイズをオーバーしたものはコピーしない。
   * @throws IOException IO エラー
   *
   */
  public static boolean copyFile(final InputStream src,
                              final File dst, final long size)
      throws IOException {
    // dst is created or truncated before copying starts, so it exists even when the size limit is
    // then hit.
    OutputStream ostream = new FileOutputStream(dst);
    try {
      return copyFile(src, ostream, size);
    } finally {
      ostream.close();
    }
  }

  /**
   * ファイルコピー
   *
   * @param src コピーするストリーム
   * @param dst ストリーム
   * @return true ならコピーOK。サイズオーバーしていた場合などOKでない時は false
   * @param size 0 以上の場合、このサイズをオーバーしたものはコピーしない。
   * @throws IOException IO エラー
   *
   */
  public static boolean copyFile(final InputStream src,
                                 final OutputStream dst, final long size)
      throws IOException {
    try {
      long sz = 0;
      byte[] buf = new byte[1024];
      int len;
      while ((len = src.read(buf)) != -1) {
        sz += len;
        // The limit is hit when the running total reaches size, not only when it passes it: with
        // size 2048, a 2048-byte stream returns false. A negative size turns the check off.
        if ((size >= 0) && (sz >= size)) {
          // Chunks written before this point stay in dst; a caller getting false has to deal with
          // the partial copy.
          return false;
        }
        dst.write(buf, 0, len);
      }
      return true;
    } catch (IOException ioe) {
      throw ioe;
    }
  }

  // /////////////Directory 関係////////////////


  /**
   * コピー (サブディレクトリも含み)<br/>
   * copy(src,dst,true) と同じ
   * @param src コピー元
   * @param dst コピー先
   * @throws IOException IO例外
   *
   */
  public static void copy(final File src, final File dst)
      throws IOException {
    // No filter, so every file and subdirectory is copied.
    copy(src, dst, true, (FilenameFilter) null);
  }


  /**
   * コピー（FileDirectoryものも含む）
   * @param src コピー元
   * @param dst コピー先
   * @param recursive true ならサブディレトクリも含める。<br/>
   *          false ならサブディレクトリは無視
   * @throws IOException IO例外
   *
   */
  public static void copy(final File src, final File dst,
                          final boolean recursive)
      throws IOException {
    copy(src, dst, recursive, (FilenameFilter) null);
  }

  /**
   * コピー（フィルター指定）
   * @param src コピー元
   * @param dst コピー先
   * @param recursive true ならサブディレトクリも含める。<br/>
   *          false ならサブディレクトリは無視
   * @param filter フィルター
   * @throws IOException IO例外
   *
   */
  public static void copy(final File src, final File dst,
                          final boolean recursive, final FilenameFilter filter)
      throws IOException {
    // A directory source aimed at an existing plain file is copied into that file's parent
    // directory instead.
    if (src.isDirectory()) {
      if ((dst.exists()) && (!dst.isDirectory())) {
        copyDirectory(src, dst.getParentFile(), recursive, filter);
      } else {
        copyDirectory(src, dst, recursive, filter);
      }
    } else {
      // A file source goes through copyFile, so an existing directory dst receives it under its
      // own name.
      copyFile(src, dst);
    }
  }

  /**
   * コピー（FileDirectoryものも含む）<br/>
   * ExtensionFileNameFilter を使って処理するのと同じ意味。<br/>
   * 詳細は ExtensionFileNameFilter クラスを参照してください。<br/>
   * copy(src, dst, recursive, exts, true);
   * @param src コピー元
   * @param dst コピー先
   * @param recursive サブディレトクリも含むかどうか
   * @param exts 拡張子指定
   * @throws IOException IO例外
   *
   */
  public static void copy(final File src, final File dst,
                          final boolean recursive, final String exts)
      throws IOException {
    copy(src, dst, recursive, exts, true);
  }


  /**
   * コピー
   * @param src コピー元
   * @param dst コピー先
   * @param recursive サブディレトクリも含むかどうか
   * @param exts 拡張子指定
   * @param ignoreCase true 大文字小文字を無視
   * @throws IOException IO例外
   *
   */
  public static void copy(final File src, final File dst,
                          final boolean recursive, final String exts,
                          final boolean ignoreCase)
      throws IOException {
    // Same rules as the filter overload: a directory onto an existing plain file goes into that
    // file's parent.
    if (src.isDirectory()) {
      if ((dst.exists()) && (!dst.isDirectory())) {
        copyDirectory(src, dst.getParentFile(), recursive, exts, ignoreCase);
      } else {
        copyDirectory(src, dst, recursive, exts, ignoreCase);
      }
    } else {
      copyFile(src, dst);
    }
  }

  /**
   * コピー<br/>
   * ExtensionFileNameFilter を使って処理するのと同じ意味。<br/>
   * 詳細は ExtensionFileNameFilter クラスを参照してください。<br/>
   * copyDirectory(src,dst,recursive,exts,true)
   * @param src コピー元
   * @param dst コピー先
   * @param recursive サブディレトクリも含むかどうか
   * @param exts ファイル拡張子指定
   * @throws IOException IO例外
   *
   */
  public static void copyDirectory(final File src, final File dst,
                                   final boolean recursive,
                                   final String exts)
      throws IOException {
    copyDirectory(src, dst, recursive, exts, true);
  }


  /**
   * コピー
   * @param src コピー元
   * @param dst コピー先
   * @param recursive サブディレトクリも含むかどうか
   * @param exts ファイル拡張子（スペースで区切って複数指定可能）
   * @param ignoreCase true 大文字小文字を無視
   * @throws IOException IO例外
  *
   */
  public static void copyDirectory(final File src, final File dst,
                                   final boolean recursive, final String exts,
                                   final boolean ignoreCase)
      throws IOException {
    FilenameFilter filter = null;
    // A null exts means no filter, so every file is copied.
    if (exts != null) {
      // Default StringTokenizer delimiters are whitespace (space, tab, newline, carriage return,
      // form feed): "txt  java" gives {"txt", "java"}.
      StringTokenizer stk  = new StringTokenizer(exts);
      String[] extlist = new String[stk.countTokens()];
      int i = 0;
      while (stk.hasMoreTokens()) {
        extlist[i++] = stk.nextToken();
      }
      filter = new ExtensionFilenameFilter(extlist, recursive, ignoreCase);
    }
    copyDirectory(src, dst, recursive, filter);
  }

  /**
   * コピー<br>
   *
   * @param src コピー元
   * @param dst コピー先
   * @param recursive true ならサブディレトクリも含める。<br/>
   *          false ならサブディレクトリは無視
   * @param filter フィルター
   * @throws IOException IO例外
   *
   */
  public static void copyDirectory(final File src, final File dst,
                                   final boolean recursive,
                                   final FilenameFilter filter)
      throws IOException {
    // mkdirs also creates missing parents; false means the destination could not be created, and
    // nothing is copied.
    if ( !dst.exists()) {
      if ( !dst.mkdirs()) {
        Object[] oa = {dst};
        String msg = rman.getValue("FileCopy.MkdirsFailedMessage", oa);
        throw new IOException(msg);
      }
    }
    // The filter is applied to subdirectory names too, so a subdirectory is entered only when the
    // filter accepts it. null means src is not a directory or cannot be listed.
    File[] srcfiles = src.listFiles(filter);
    if (srcfiles == null) {
      Object[] oa = {src};
      String msg = rman.getValue("FileCopy.DirectoryWrongMessage", oa);
      throw new IOException(msg);
    }
    int srcfileslen = srcfiles.length;
    for (int i = 0; i < srcfileslen; i++) {
      File srcfile = srcfiles[i];
      File dstfile = new File(dst, srcfile.getName());
      if (srcfile.isDirectory()) {
        // Without recursion subdirectories are skipped entirely; no empty counterpart is made in
        // dst.
        if (recursive) {
          // The recursive call creates dstfile through the mkdirs step above.
          copyDirectory(srcfile, dstfile, recursive, filter);
        }
      } else {
        copyFile(srcfile, dstfile);
      }
    }
  }



  // //////////////////delete//////////////////////

  /**
   * 削除 (サブディレクトリも含み)<br/>
   * delete(src,true) と同じ
   * @param src 削除対象のディレクトリ
   * @throws IOException IO例外
   *
   */
  public static void delete(final File src)
      throws IOException {
    delete(src, true, (FilenameFilter) null);
  }


  /**
   * 削除（FileDirectoryものも含む）
   * @param src 削除対象のディレクトリ
   * @param recursive サブディレトクリも含むかどうか
   * @throws IOException IO例外
   *
   */
  public static void delete(final File src, final boolean recursive)
      throws IOException {
    delete(src, recursive, (FilenameFilter) null);
  }

  /**
   * 削除（フィルター指定）
   * @param src 削除対象のディレクトリ
   * @param recursive サブディレトクリも含むかどうか
   * @param filter フィルター
   * @throws IOException IO例外
   *
   */
  public static void delete(final File src, final boolean recursive,
                            final FilenameFilter filter)
      throws IOException {
    // A plain file is deleted directly; a false from File.delete becomes an IOException.
    if (src.isDirectory()) {
      deleteDirectory(src, recursive, filter);
    } else {
      if ( !src.delete()) {
        Object[] oa = {src};
        String msg = rman.getValue("FileCopy.DeleteFileFailedMessage", oa);
        throw new IOException(msg);
      }
    }
  }

  /**
   * 検索したファイルを削除<br/>
   * ExtensionFileNameFilter を使って処理するのと同じ意味。<br/>
   * 詳細は ExtensionFileNameFilter クラスを参照してください。<br/>
   * @param src 削除対象のディレクトリ
   * @param recursive サブディレトクリも含むかどうか
   * @param exts 拡張子指定
   * @throws IOException IO例外
   *
   */
  public static void delete(final File src, final boolean recursive,
                             final String exts)
      throws IOException {
    delete(src, recursive, exts, true);
  }


  /**
   * 削除
   * @param src 削除対象のディレクトリ
   * @param recursive サブディレトクリも含むかどうか
   * @param exts 拡張子指定
   * @param ignoreCase true 大文字小文字を無視
   * @throws IOException IO例外
   *
   */
  public static void delete(final File src, final boolean recursive,
                            final String exts, final boolean ignoreCase)
      throws IOException {
    if (src.isDirectory()) {
      deleteDirectory(src, recursive, exts, ignoreCase);
    } else {
      if ( !src.delete()) {
        Object[] oa = {src};
        String msg = rman.getValue("FileCopy.DeleteFileFailedMessage", oa);
        throw new IOException(msg); 
      }
    }
  }


  /**
   * 検索したファイルを削除
   * @param src 削除対象のディレクトリ
   * @param recursive サブディレトクリも含むかどうか
   * @param exts 拡張子指定
   * @throws IOException IO例外
   *
   */
  public static void deleteDirectory(final File src, final boolean recursive,
                                     final String exts)
      throws IOException {
    deleteDirectory(src, recursive, exts, true);
  }


  /**
   * 削除
   * @param src 削除対象のディレクトリ
   * @param recursive サブディレトクリも含むかどうか
   * @param exts 拡張子指定
   * @param ignoreCase true 大文字小文字を無視
   * @throws IOException IO例外
   *
   */
  public static void deleteDirectory(final File src, final boolean recursive,
                                     final String exts, final boolean ignoreCase)
      throws IOException {
    FilenameFilter filter = null;
    if (exts != null) {
      StringTokenizer stk  = new StringTokenizer(exts);
      String[] extlist = new String[stk.countTokens()];
      int i = 0;
      while (stk.hasMoreTokens()) {
        extlist[i++] = stk.nextToken();
      }
      filter = new ExtensionFilenameFilter(extlist, recursive, ignoreCase);
    }
    deleteDirectory(src, recursive, filter);
  }


  /**
   * 指定ディレクトリの指定ファイルだけの削除
   *
   * @param src 削除対象のディレクトリ
   * @param recursive サブディレトクリも含むかどうか
   * @param filter 開始ディレクトリは無視されます。
   * @throws IOException IO例外
   *
   */
  public static void deleteDirectory(final File src, final boolean recursive,
                                     final FilenameFilter filter)
      throws IOException {
    // Every failure throws at once; nothing is deferred to JVM exit.
    deleteDirOnExit(src, recursive, filter, false);
  }

  
  /**
   * 指定ディレクトリの指定ファイルだけの削除
   *
   * @param src 削除対象のディレクトリ
   * @param recursive サブディレトクリも含むかどうか
   * @param filter 開始ディレクトリは無視されます。
   * @param deleteOnExit trueなら JVMが終了する時に削除<br/>
   *          削除が失敗したときに、延期して削除する。
   * @throws IOException IO例外
   *
   */
  public static void deleteDirOnExit(final File src, final boolean recursive,
                                     final FilenameFilter filter, final boolean deleteOnExit)
      throws IOException {
    // As in copying, the filter applies to subdirectory names as well; the start directory itself
    // is never filtered.
    File[] srcfiles = src.listFiles(filter);
    if (srcfiles == null) {
      Object[] oa = {src};
      String msg = rman.getValue("FileCopy.DirectoryWrongMessage", oa);
      throw new IOException(msg);
    }
    int srcfileslen = srcfiles.length;
    for (int i = 0; i < srcfileslen; i++) {
      File srcfile = srcfiles[i];
      if (srcfile.isDirectory()) {
        if (recursive) {
            deleteDirOnExit(srcfile, recursive, filter, deleteOnExit);
        }
      } else {
          if ( !srcfile.delete()) {
            if (deleteOnExit == false) { 
              Object[] oa = {src, srcfile.getName()} ;
              String msg = rman.getValue("FileCopy.DeleteFailedMessage", oa);
              throw new IOException(msg);
            }
            // Deferred deletion happens only at normal JVM termination.
            srcfile.deleteOnExit();
          }
        }
    }
    // Listed again without the filter: the directory is removed only when nothing at all is left,
    // so files the filter skipped, or whose deletion was deferred, keep it in place without an
    // error.
    srcfiles = src.listFiles();
    if ((srcfiles == null) || (srcfiles.length == 0)) {
      if ( !src.delete()) {
        if (deleteOnExit == false) { 
          Object[] oa = {src} ;
          String msg = rman.getValue("FileCopy.DeleteDirFailedMessage", oa);
          throw new IOException(msg);
        }
        src.deleteOnExit();
      }
    }
  }

  // /////////move////////////////////////


  /**
   * 移動<br/>
   * 同じドライブ内ではrenameTo で処理 できないときのみ
   * コピーしてから削除。
   * @param src 移動対象のファイル
   * @param dst 移動先のディレクトリ
   * @throws IOException IO例外
   *
   */
  public static void moveFile(final File src, final File dst)
      throws IOException {
    // renameTo can fail, for example across file systems; only then does it copy and delete. If
    // the copy throws, src is left in place.
    if ( !src.renameTo(dst)) {
      copyFile(src, dst);
      delete(src);
    }
  }


  /**
   * 移動
   * @param src 移動対象のディレクトリ
   * @param dst 移動先のディレクトリ
   * @throws IOException IO例外
   *
   */
  public static void moveDirectory(final File src, final File dst)
      throws IOException {
    if ( !src.renameTo(dst)) {
      // The whole tree is copied recursively before the source tree is deleted recursively.
      copy(src, dst);
      delete(src);
    }
  }

  /**
   * ノンブロッキングなテンポラリディレクトリを作成する。<br/>
   * 同時に複数の要求があっても、作成できるディレクトリが異なるようにします。
   *
   * @param prefix ディレクトリ名のプレフィックス
   * @param directory ディレクトリを格納するルートディレクトリ
   * @return 作成したディレクトリ
   *
   */
  public static File createTempDirectory(String prefix, File directory) {
    String pre;
    if (prefix == null) {
      pre = "tmp";
    } else {
      pre = prefix;
    }
    // The millisecond timestamp separates names from different calls; the counter separates calls
    // in the same millisecond.
    String date = new SimpleDateFormat("yyyy-MM-dd_HHmmss_SSS_")
        .format(new Date());
    // The counter steps by 2 (1, 3, 5, ...), so names run prefix + timestamp + "1", then prefix +
    // timestamp + "3".
    for (int cnt = 1; cnt < Integer.MAX_VALUE; cnt++, cnt++) {
      File file  = new File(directory, pre + date + Integer.toString(cnt));
      // mkdirs returns false when another caller created the same directory first, so the loop
      // moves to the next number instead of sharing the directory.
      if ( !file.exists()) {
        if (file.mkdirs()) return file;
      }
    }
    // Reached only after every odd counter value failed.
    return null;
  }


  /**
   * ディレクトリのサイズを調べる<br/>
   * du -sk がわりの関数(サイズはバイトになる）
   * @param src 対象のファイルまたはディレクトリ
   * @return そのディレクトリファイルのサイズ
   *
   */
  public static long du(File src) {
    // A directory's own length is counted too, and that value depends on the platform. Negative
    // lengths are clamped to 0.
    long sum = src.length();
    if (sum < 0) {
      sum = 0;
    }
    if (src.isFile()) {
      return sum;
    }
    // An unreadable directory contributes only its own length. Recursion depth equals tree depth.
    File[] files = src.listFiles();
    if (files == null) {
      return sum;
    }
    int len = files.length;
    for (int i = 0; i < len; i++) {
      sum += du(files[i]);
    }
    return sum;
  }

  /**
   * ファイルの件数をカウント.
   * ただしディレクトリは含まない。
   * @param file カウント対象のファイルかディレクトリ
   * @param filter 対象ファイルの絞込（EmptyFileProcessor をベース）
   * @return 件数
   */
  public static ProcessFileResult getProcessFileResult(File file, FileFilter filter) {
    return processFile(file, new EmptyFileProcessor(filter), null);
  }
  
  /**
   * ファイルを処理する.<br/>
   * ファイル（ディレクトリは含まない）のみを対象とする.<br/>
   * 内部的にはループで処理するので、サブディクトリが多重になっている場合では、
   * StackOverFlow などにならない、さらに大量のファイルでもメモリーを消費しない。<br/>
   * @param file 処理対象のディレクトリ
   * @param processor プロセッサ
   * @return 処理してファイル数
   */
  public static int processFile(File file, FileProcessor processor) {
    ProcessFileResult result = processFile(file, processor, null);
    return result.getCount();
  }
  
  
  /**
   * Core walk. A result passed in supplies the stack size recorded by an earlier walk; its count
   * is reset here.
   */
  public static ProcessFileResult processFile(File file, FileProcessor processor, ProcessFileResult result) {
    // 初期処理
    if (result == null) {
      result = new ProcessFileResult();
    }
    // null, or a path that is neither a file nor a directory, gives a count of 0.
    if (file == null) {
      result.clearCount();
      return result;
    }
    // A single file is processed with index 0 without calling accept.
    if (file.isFile()) {
      result.clearCount();
      processor.process(0, file);
      result.incCount();
      return result;
    }
    if (file.isDirectory() == false) {
      result.clearCount();
      return result;
    }
    
    // ディレクトリの場合は 擬似的なスタックで処理。
    List list;
    // After an earlier walk the recorded maximum stack depth presizes an ArrayList; otherwise a
    // LinkedList grows on demand.
    if (result.getMaxstacksize() == 0) {
      list = new LinkedList();
    } else {
      list = new ArrayList(result.getMaxstacksize());
    }
    list.add(file);
    result.clearCount();

    // Last in, first out: the most recently found subdirectory is walked next, depth first,
    // without recursion.
    while (list.isEmpty() == false) {
      if (list instanceof LinkedList) {
        file = (File) ((LinkedList)list).removeLast();
      } else {
        file = (File) list.remove(list.size() - 1);
      }
      String[] childs = file.list();
      // 読めないディレクトリは飛ばす
      if (childs == null) {
        continue;
      }
      int childslen = childs.length;
      for (int i = 0; i < childslen; i++) {
        File child = new File(file, childs[i]);
        // Directories are pushed whatever accept says; only regular files go through accept, and
        // directories are never counted.
        if (child.isDirectory()) {
          list.add(child);
          // Records the deepest stack seen, which presizes the list on the next walk with this
          // result.
          int size = list.size();
          if (result.getMaxstacksize() < size) {
            result.setMaxstacksize(size);
          }
        } else if (   child.isFile()
                   && processor.accept(child)) {
          // The index is the count so far, starting at 0: the third accepted file gets 2.
          processor.process(result.getCount(), child);
          result.incCount();
        }
      }
    }
    return result;
  }
  

  /**
   * テストメイン<br/>
   * 指定ディレクトリ以下のファイルを processFile で一覧表示する。
   * 
   * @param arg
   */
  public static void main(String[] arg) {
    System.out.println("processFile Test:");
    // Needs a path as arg[0]; every file is accepted and printed.
    int cnt = processFile(new File(arg[0]), new FileProcessor() {
      @Override
      public boolean accept(File file) {
        return true;
      }
      @Override
      public void process(int cnt, File file) {
        System.out.println(cnt + " : " + file);
      }
    });
    System.out.println("count " + cnt);
  }
  

  
}
