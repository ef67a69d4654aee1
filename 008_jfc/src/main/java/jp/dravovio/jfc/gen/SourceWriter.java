/*
 * Writes generated text to disk under a base directory and keeps running totals of files,
 * characters and lines written. The eight-argument write turns package names into a relative path
 * and adds the suffix. The four-argument write then normalizes that path, asks the generator
 * controller whether the file must be written, writes it in the chosen encoding and records it.
 * close commits the controller and resets the totals, so getFileNum, getTextSize and getLineSize
 * cover the writes since the last reset.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.gen.sourcefilemanager.GeneratorControllerFile;
import jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SourceWriter {
  /**
   * Appended to the output path when a customized file exists at that path, so the generated
   * version is written beside it instead of at that path.
   */
  private final static String CUSTOMIZED_FILE_SUFFIX = ".gen";  

  protected static Logger logger = LogManager.getLogger(SourceWriter.class.getName());
  /**
   * Static totals shared by every caller; they grow with each write that reaches the try block and
   * are cleared by reset or close.
   */
  private static int num_of_files = 0;
  private static long num_of_text = 0;
  private static long num_of_line = 0;
  
  public static void write(String basedir, 
                           String pkgname, 
                           String subpkgname, 
                           String filename, 
                           String suffix,
                           String contents, 
                           String enc) 
                               throws IOException {
      SourceWriter.write(basedir, pkgname, subpkgname, filename, suffix, contents, enc, null);
  }

  public static void write(String basedir, 
                           String pkgname, 
                           String subpkgname, 
                           String filename, 
                           String suffix,
                           String contents, 
                           String enc,
                           String modelpackagename) 
                               throws IOException {
    StringBuilder filepath = new StringBuilder();
    // A non-empty model package alone decides the directory, and pkgname and subpkgname are then
    // ignored. Otherwise each non-empty part, converted by convPackage2FilePath, adds one level,
    // giving package path, then subpackage path, then filename.
    if (modelpackagename != null && modelpackagename.length() > 0) {
      String _modelpkgname = JavaSourceGenerator.convPackage2FilePath(modelpackagename);
      filepath.append("/").append(_modelpkgname);
    }
    else {
      if (pkgname != null && pkgname.length() > 0) {
        String _pkgname = JavaSourceGenerator.convPackage2FilePath(pkgname);
        filepath.append("/").append(_pkgname);
      }
      
      if (subpkgname != null && subpkgname.length() > 0) {
        String _subpkgname = JavaSourceGenerator.convPackage2FilePath(subpkgname);
        filepath.append("/").append(_subpkgname);
      }
    }
    filepath.append("/").append(filename);
    
    // The suffix is added only when the path does not already end with it, so callers may pass the
    // filename with or without it.
    if (!filepath.toString().endsWith(suffix)) {
      filepath.append(suffix);
    }
    
    if (ApplicationContextBean.existsCustomizeFile(filepath.toString())) {// カスタマイズの適用
      filepath.append(CUSTOMIZED_FILE_SUFFIX);
    }
    write(basedir, filepath.toString(), contents, enc);
  }

  public static void write(String basedir, 
                           String filepath, 
                           String contents, 
                           String enc) 
                     throws IOException {
    // A null or empty encoding falls back to the JVM's file.encoding property.
    if(enc == null || enc.length() == 0) {
      enc = System.getProperty("file.encoding");
    }
    PrintWriter out = null;
    IGeneratorController controller
        = GeneratorControllerFile.getInstance(basedir, enc);

    // The leading '/' and normalization form the key the controller tracks; the full path is
    // basedir, a separator and that key, with duplicate separators collapsed.
    filepath = "/"+filepath;

    filepath = normalizeFilepath(filepath);
    
    File fullfilepath = new File(normalizeFilepath(basedir + "/" + filepath));
    // Parent directories are created before the controller check, so they exist even when the
    // write is skipped.
    fullfilepath.getParentFile().mkdirs();
    
    int hashCode = contents.hashCode();
    long time = new Date().getTime();
    // The controller gets the relative path, the current time and the content hash. When it
    // declines, the method returns before the try block, leaving the file and the counters
    // untouched.
    if (!controller.isCreate(filepath, time, hashCode)) {
      return;
    }
    
    // adjustFilePathCase is called only for paths the controller does not yet hold.
    if (!controller.hasContain(filepath)) {
        controller.adjustFilePathCase(fullfilepath);
    }
    
    try {
      FileOutputStream fos = new FileOutputStream(fullfilepath);
      // If building the writer fails, the raw stream is closed here, because out is still null and
      // the finally block cannot close it.
      try {
        out = new PrintWriter(new BufferedWriter(
            new OutputStreamWriter(fos, enc)));
      } catch (IOException e) {
        fos.close();
        throw e;
      }
      out.print(contents);
      out.close();
      // PrintWriter throws no IOException itself, so checkError after close turns a failed write
      // into one; the controller is updated only after this check passes.
      if (out.checkError()) {
        throw new IOException("failed to write " + fullfilepath);
      }
      controller.insertOrUpdate(filepath, time, hashCode);
    } catch (IOException e) {
      throw e;
    } finally {
      if(out != null) {
        out.close();
      }
      // These run in finally, so a write that throws after the file was opened is still counted.
      num_of_files++;
      num_of_text += contents.length();
      num_of_line += getNumOfLine(contents);
    }
  }
  
  /**
   * Converts both '/' and '\' to the platform separator, collapses runs of it into one, and drops
   * one leading "." plus separator. For example, on Linux "./gen//a\b" becomes "gen/a/b".
   */
  public static String normalizeFilepath(String path) {
    if (File.separatorChar != '/') { // for Windows
      path = path.replace('/', File.separatorChar);
    }
    if (File.separatorChar != '\\') { // for Linux & Mac
      path = path.replace('\\', File.separatorChar);
    }
    path = path.replaceAll("[" + Pattern.quote(File.separator) + "]+", Matcher.quoteReplacement(File.separator));// '\' or '/' 重複の置換
    path = StringUtils.removeStart(path, "." + File.separator);// ベースパス以下のディレクトリ指定で起こるので先頭から取り除く
    return path; 
  }
  

  public static int getFileNum() {
    return num_of_files;
  }
  public static long getTextSize() {
    return num_of_text;
  }
  public static long getLineSize() {
    return num_of_line;
  }
  /**
   * Counts every position where ISourceVariable.CR occurs, by comparing a window of its length;
   * null, or text shorter than CR, gives 0.
   */
  private static long getNumOfLine(String s) {
    long count = 0;
    if (s == null) return count;
    String _s = null ;
    for(int i = 0; i<s.length() - ISourceVariable.CR.length() + 1; i++){
      _s = s.substring(i, i+ ISourceVariable.CR.length() );
      if(ISourceVariable.CR.equals(_s)) count++;
    }
    return count;
  }
  
  /**
   * Commits the controller with the given model id set, then clears the totals.
   */
  public static void close(Set<String> targetModelIdSet) {
    IGeneratorController controller
    = GeneratorControllerFile.getInstance();
    controller.commit(targetModelIdSet);
    reset();
  }
  public static void reset() {
    num_of_files = 0;
    num_of_text = 0;
    num_of_line = 0;
  }
}
