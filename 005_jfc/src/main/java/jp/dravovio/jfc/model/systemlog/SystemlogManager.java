/*
 * Finds the log file that a SystemlogCondition points to, including dated and compressed variants,
 * and reads it line by line into Systemlog objects that pass the condition's filters. getLogData
 * picks the file and sets the read status. readLogFile opens a plain, zip, gzip or bzip2 stream
 * according to the file suffix, applies the match window and the size cap, and writes the count
 * and window back into the condition. The encoding and the size cap are per-instance settings used
 * by every later read.
 */
package jp.dravovio.jfc.model.systemlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.log4j.Logger;

/**
 * システムログ設定の管理クラス
 * 
 * 
 */
public class SystemlogManager {
  // 定数
  /** システムログページのデフォルトエンコーディング */
  public final static String DEFAULT_ENCODING = System
      .getProperty("file.encoding");

  /** デフォルトファイル設定 */
  public final static String DEFAULT_FILENAME = "logs" + File.separator
      + "system.log";

  /** デフォルトの最大保持数 */
  public final static int DEFAULT_LIMIT_SIZE = 65536;

  /** デフォルトエンコーディング */
  private String enc = DEFAULT_ENCODING;

  /** デフォルトリミットサイズ */
  private int limitSize = DEFAULT_LIMIT_SIZE;

  /** ロガー */
  private static final Logger logger = Logger
      .getLogger(SystemlogManager.class.getName());

  /**
   * ログファイルの読み込み用エンコーディングを指定します。
   * 
   * @param enc
   *          エンコーディング
   */
  public final void setEncoding(String enc) {
    this.enc = enc;
  }

  /**
   * ログファイルの保持上限数を指定します。
   * 
   * @param limitSize
   *          保持上限数
   */
  public final void setLimitSize(int limitSize) {
    // A value of 0 or less removes the cap; a positive value stops reading once that many lines
    // are held.
    this.limitSize = limitSize;
  }

  /**
   * returns the Date object for the current date.
   * 
   * @return Date
   */
  public Date getNowDate() {
    // Only the year, month and day are copied, and the time fields of cal keep the current clock
    // values. getLogData formats the result with the condition's date pattern.
    Calendar calnow = Calendar.getInstance();
    calnow.setTime(new Date());

    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, calnow.get(Calendar.YEAR));
    cal.set(Calendar.MONTH, calnow.get(Calendar.MONTH));
    cal.set(Calendar.DAY_OF_MONTH, calnow.get(Calendar.DAY_OF_MONTH));

    return cal.getTime();
  }

  /**
   * 条件に従ってログ情報を読み込みます。
   *
   * @param cond
   *          検索条件(読み込み結果を取得します)
   * @return ログ情報(配列)
   */
  public synchronized Systemlog[] getLogData(SystemlogCondition cond) {
    String filename = cond.getFilename();
    if( filename == null || filename.length() == 0 ) {
      cond.setCount(0);
      cond.setReadStatus(SystemlogCondition.ReadStatus.UnsetFilename);
      return (new Systemlog[0]);
    }

    // --------------------------------------------------------
    // 選択された日付によってファイルを特定します。
    // --------------------------------------------------------
    String nowdate = null; // 現在の日付（日付パターン形式）
    String conddate = null; // 選択された日付（日付パターン形式）
    // 日付パターンが指定されていた場合には、指定された日付で比較します。
    if( cond.getDatePattern() != null ) {
      // Today and the target day are formatted with the same pattern, so a target day equal to
      // today selects the undated file first.
      SimpleDateFormat sf = new SimpleDateFormat(cond.getDatePattern());
      nowdate = sf.format(this.getNowDate());
      conddate = sf.format(cond.getTargetDay());
    }
    // Candidates are tried in this order for each base name, so an uncompressed file wins over its
    // .zip, .gz or .bz2 copies.
    String[] exts = { "", ".zip", ".gz", ".bz2" };
    File f = null;
    boolean validFlag = false;
    // 本日分のファイルを確認します。
    if( conddate == null || conddate.equals(nowdate) ) {
      for( String ext : exts ) {
        f = new File(filename + ext);
        if( f.exists() && f.canRead() ) {
          filename = filename + ext;
          validFlag = true;
          break;
        }
      }
    }
    // 本日以外の日付を指定した場合。
    if( conddate != null && (validFlag == false) ) {
      // The formatted day is appended directly to the name; for example, with pattern yyyy-MM-dd
      // the base logs/system.log becomes logs/system.log2004-10-06, which is then tried with each
      // suffix.
      String filename1 = filename + conddate;
      // 無圧縮,zip,gz,bz2の順にファイルがあるか確認します。
      for( String ext : exts ) {
        f = new File(filename1 + ext);
        if( f.exists() && f.canRead() ) {
          filename = filename1 + ext;
          validFlag = true;
          break;
        }
      }
      // 日付付きのファイルがなければ、当日のログを読み込み対象とします。
      if( !validFlag ) {
        // If no dated file exists, the undated current log is read instead.
        for( String ext : exts ) {
          f = new File(filename + ext);
          if( f.exists() && f.canRead() ) {
            filename = filename + ext;
            validFlag = true;
            break;
          }
        }
      }
    }
    // ログの読み込みができない場合終了です。
    if( !validFlag ) {
      // The status comes from the last candidate checked: a missing file gives NotExistsFile, and
      // a file that exists but cannot be read gives CantReadFile.
      if( f == null ) {
        cond.setReadStatus(SystemlogCondition.ReadStatus.UnsetFilename);
      } else if( !f.exists() ) {
        cond.setReadStatus(SystemlogCondition.ReadStatus.NotExistsFile);
      } else {
        cond.setReadStatus(SystemlogCondition.ReadStatus.CantReadFile);
      }
      cond.setCount(0);
      return (new Systemlog[0]);
    }

    // --------------------------------------------------------
    // ログを読み込みます。
    // --------------------------------------------------------
    Systemlog[] logs = null;
    // On an IOException, the condition gets ReadError and a count of zero, and an empty array is
    // returned instead of the exception.
    try {
      logs = readLogFile(filename, cond, enc);
      cond.setReadStatus(SystemlogCondition.ReadStatus.Success);
    } catch( IOException e ) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00240),
          LogCodeManager.getMessage(LogCode.JFC00240, filename));
      cond.setReadStatus(SystemlogCondition.ReadStatus.ReadError);
      cond.setCount(0);
      logs = new Systemlog[0];
    }
    return logs;
  }

  /**
   * 指定されたファイル名からログ情報を読み込みます。
   * 
   * @param logfilename
   *          ログファイル名
   * @param cond
   *          検索条件(読み込み結果を取得します)
   * @param enc
   *          エンコーディング
   * @return ログ情報(配列)
   * @throws IOException
   */
  private Systemlog[] readLogFile(String logfilename, SystemlogCondition cond,
      String enc) throws IOException {
    BufferedReader reader = null;
    List<Systemlog> list = new ArrayList<Systemlog>();
    String line = null;
    int count = 0;
    // The window bounds become 0-based so they can be compared with count, the number of matches
    // before the current one; an unset -1 becomes -2, which disables the check.
    int begin = cond.getBeginNumber() - 1;
    int end = cond.getEndNumber() - 1;

    InputStream stream = null;
    ZipInputStream zipStream = null;
    FileInputStream fileStream = null;
    try {
      fileStream = new FileInputStream(logfilename);
      if( logfilename.endsWith(".bz2") ) {
        stream = new BZip2CompressorInputStream(fileStream);
      } else if( logfilename.endsWith(".gz") ) {
        stream = new GZIPInputStream(fileStream);
      } else if( logfilename.endsWith(".zip") ) {
        zipStream = new ZipInputStream(fileStream);
        // Only the first entry of a zip archive is read. An archive with no entries leaves stream
        // and reader null, so no lines are read and the count stays zero.
        ZipEntry entry = zipStream.getNextEntry();
        if( entry != null ) {
          stream = zipStream;
        }
      } else {
        stream = fileStream;
      }
      if( stream != null ) {
        reader = new BufferedReader(new InputStreamReader(stream, enc));
      }

      Systemlog slog = null;
      boolean saveFlag = true;
      while( reader != null && (line = reader.readLine()) != null ) {
        try {
          saveFlag = true;
          slog = new Systemlog(line);
          if( slog.match(cond) ) {
            // Matches outside the window are still counted but not stored, so count ends as the
            // number of matches seen.
            if( begin >= 0 && count < begin ) {
              saveFlag = false;
            }

            if( end >= 0 && count > end ) {
              saveFlag = false;
            }
            // limitSizeだけ読み込んだら終了します。
            if( this.limitSize > 0 ) {
              // Once the list holds limitSize lines, the next match ends the read, so count then
              // covers only the matches seen up to that point.
              if( list.size() >= this.limitSize ) {
                break;
              } else if( saveFlag ) {
                list.add(slog);
              }
            } else if( saveFlag ) {
              list.add(slog);
            }
            count++;
          }
        } catch( IllegalSystemlogFormatException ex ) {
          logger.debug("illegal systemlog format", ex);
        }
      } // while
      // Unset bounds are replaced by 1 and the match count, so the condition describes the window
      // actually read.
      if( begin < 0 ) {
        cond.setBeginNumber(1);
      }
      if( end < 0 ) {
        cond.setEndNumber(count);
      }
      // マッチングした総数
      cond.setCount(count);
    } catch( IOException e ) {
      // 圧縮ファイルなどが中途半端なデータを読み込んだときに例外が発生する可能性があります。
      throw e;
    } finally {
      // Each close is attempted separately and its failure is ignored, so one failing close does
      // not skip the others.
      try {
        if( reader != null ) {
          reader.close();
        }
      } catch( IOException e ) {
      }
      try {
        if( zipStream != null ) {
          zipStream.closeEntry();
          zipStream.close();
        }
      } catch( IOException e ) {
      }
      try {
        if( stream != null ) {
          stream.close();
        }
      } catch( IOException e ) {
      }
      try {
        if( fileStream != null ) {
          fileStream.close();
        }
      } catch( IOException e ) {
      }
    }

    // Lines keep their order in the file.
    return (Systemlog[]) list.toArray(new Systemlog[0]);
  }
}
